/*
 * Shows the stored diacrite records in an eight-column table and lets the user add, modify and
 * remove them, with each change held in an open database transaction until it is committed.
 * initBTJ creates the connection and the CaDiacrite accessor, createTables builds the model and
 * table, and fillValueMLst loads the rows. Add and modify open DiacriteDlg through showDlg, and
 * the dialog reports back through dlgCallback(data, type), which writes to the database, updates
 * the table and closes the dialog. Every write enables the save button, and that enabled state is
 * the unsaved-changes flag that canClose, save and ok depend on.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitCatalogJTable;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaDiacrite;
import se.obteza.humlan.database.ca.CaDiacriteCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class DiacriteFrame extends BookitJFrame {
	
	private static final long serialVersionUID = 1L;

	// Constants used for the columns of the diacrite table
	private static final int COL_DIACRITE = 0;
	private static final int COL_PRINT_AS = 1;
	private static final int COL_CODE_EDIT = 2;
	private static final int COL_CODE_INDEX = 3;
	private static final int COL_CODE_EXPORT = 4;
	private static final int COL_CODE_SORT = 5;
	private static final int COL_CODE_AUTHOR = 6;
	private static final int COL_NOTE = 7;
	/**
	 * Must equal the number of column constants above, because initTexts sizes the header array
	 * with it and the widths list in createDiacriteTable holds the same number of entries.
	 */
	private static final int NO_OF_COL = 8; 	// Total number of columns
	
	private CaDiacrite caDiacrite;
		
	private DiacriteDlg diacriteDlg;
	/**
	 * Row index that showDlg records for a modify and that dlgCallback later replaces. It is -1
	 * until the first modify.
	 */
	private int modRow = -1;
	
	/**
	 * Latest result of getDiacrites, keyed by Integer and handed to the table model as its data.
	 */
	private OrderedTable<Integer, CaDiacriteCon> valueOrdTab;
	
	private AddJButton addBtn = new AddJButton();
	
	private EditJButton modBtn = new EditJButton();
	
	private DeleteJButton remBtn = new DeleteJButton();
	
	private JButton okBtn = new DefaultActionButton();
	
	private JButton cancelBtn = new DefaultActionButton();
	
	/**
	 * Its enabled state marks uncommitted changes: each insert, update or delete enables it, and a
	 * successful commit in saveBtn_Action disables it.
	 */
	private JButton saveBtn = new DefaultActionButton();
		
	BookitCatalogJTable<Integer, CaDiacriteCon> diacriteTable;
	OrderedTableModel<Integer, CaDiacriteCon> diacriteTableModel;
	
	private String[] diacriteHeaders;
	
	public DiacriteFrame() 
	throws SQLException, ConnectionException, BTJCreateFrameException {
	
		super();
		// Must run before fillValueMLst, which reads through caDiacrite. createTables must run
		// before the scroll pane is built, because the pane wraps diacriteTable.
		initBTJ();
		createTables();
		setLayout(new MigLayout("fill"));

		JScrollPane diacriteScrollPane = new JScrollPane(diacriteTable);
		// Sets a minimum width of 700 pixels and lets the table grow to fill the frame.
		add(diacriteScrollPane, "w 700:pref:max, "+
		"grow, push, wrap");
		
		JPanel buttonPanel = new JPanel();
		// Zero insets; the "wrap" puts add, modify and remove on the first row and ok, cancel and
		// save on the second.
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(addBtn); 
		buttonPanel.add(modBtn);
		buttonPanel.add(remBtn, "wrap");
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "align right");
			
		//Create an instance of the inner class to use as action listener
		// (defined at the end of this class).
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		
		// Ok button is used as close button
		setCloseBtn(okBtn);
		
		setCancelBtn(cancelBtn);
		
		setSaveBtn(saveBtn);
		
		// Edit/remove button disabled before value is clicked:
		enableMod(false);
		enableSave(false);
		
		pack();
		
		// Fills the table with the diacrites:
		fillValueMLst();	
		SwingUtilities.invokeLater(new Runnable() {
			public void run () {
				diacriteTable.requestFocusInWindow();
			}
		});		
	}
	
	public void initTexts()
	{
		// Column headers for the diacrite table:
		diacriteHeaders = new String[NO_OF_COL];
		// Each header is indexed by its column constant, so header order matches the switch in
		// getValueAt.
		diacriteHeaders[COL_DIACRITE] = getString("head_diacrite_diacrite");
		diacriteHeaders[COL_PRINT_AS] = getString("head_print_as_diacrite");
		diacriteHeaders[COL_CODE_EDIT] = getString("head_code_edit_diacrite");
		diacriteHeaders[COL_CODE_INDEX] = getString("head_code_index_diacrite");
		diacriteHeaders[COL_CODE_EXPORT] = getString("head_code_export_diacrite");
		diacriteHeaders[COL_CODE_SORT] = getString("head_code_sort_diacrite");
		diacriteHeaders[COL_CODE_AUTHOR] = getString("head_code_author_diacrite");
		diacriteHeaders[COL_NOTE] = getString("head_note_diacrite");
		
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
	}
	
	//Called when a component is added to a parent
	public void addNotify()
		{
			super.addNotify();
			// The insert button is registered only when "add" is not restricted, while
			// fillValueMLst enables addBtn according to the "mod" restriction.
			if (!isRestricted("add")) {
				setInsertBtn(addBtn);
			}
		}
	
	public void initBTJ()
	throws SQLException, ConnectionException, BTJCreateFrameException
	{
		super.initBTJ();
		// dbConn is inherited. Every write in this frame goes through it and stays uncommitted
		// until commit or rollback.
		dbConn = new DBConn(this);
		caDiacrite = new CaDiacrite(dbConn);
	}
	

	public void reInitiate()
	{
		super.reInitiate();
		if ( diacriteDlg != null )
		{
			diacriteDlg.reInitiate();
		}
	}
	
	public boolean canClose() {
	
		// An enabled save button means uncommitted changes. YES commits, CANCEL or a closed dialog
		// aborts the close, and any other answer rolls back. If commit or rollback fails, the
		// error is shown and the frame stays open.
		if ( saveBtn.isEnabled() )
		{
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
			
			if ( answer == JOptionPane.YES_OPTION )
			{
				try
				{
					dbConn.commit();
				}
				catch (SQLException exception)
				{
					displayExceptionDlg(exception);
					return false;
				}
			}
			else if ( answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION )
			{
				return false;
			}
			else
			{
				try
				{
					dbConn.rollback();
				}
				catch (SQLException exception2)
				{
					displayExceptionDlg(exception2);
					return false;
				}
			}
		}
		
		return true;
		
	}
	
	
	public void close()     
	{
		if (diacriteDlg!=null)  
		{
			diacriteDlg.close();
		}
		
		super.close();
		caDiacrite = null;
		
		removeInsertBtn();
		
	}
	
	public void dlgCallback()
	{
		
		// While the dialog is showing, the error goes back to it so the user can correct the
		// input. Otherwise the base frame handles it.
		if (diacriteDlg != null && diacriteDlg.isVisible())
		{
			diacriteDlg.setDefaultCursor();
			diacriteDlg.toFront();
			diacriteDlg.handleError();
		}
		else
		{
			super.dlgCallback();
		}
		
	}
	
	
	
	public void dlgCallback(Object data, int type)
	{
		
		// A null data value means the dialog ended without a result, so it is only closed.
		if ( data != null )
		{
			try
			{
				diacriteDlg.setWaitCursor();
				
				CaDiacriteCon caDiacriteCon = (CaDiacriteCon)data;
				
				switch ( type )
				{
					// Type 0 adds and 1 modifies. Any other type writes nothing but still closes
					// the dialog.
					case 0 : // add
							
						// The database write comes first. If it throws, the table row is never
						// added or replaced. The row key is read from getDiacriteId after the
						// insert has run.
						insertValue(caDiacriteCon);
						diacriteTable.addRow(caDiacriteCon.getDiacriteId(), caDiacriteCon);
						
						break;
					case 1 : // modify
						updateValue(caDiacriteCon);
						// Replaces the row that was selected when showDlg opened the dialog for
						// modify.
						diacriteTable.updateRow(caDiacriteCon.getDiacriteId(), modRow, caDiacriteCon);
						
						break;
				}

				closeDlg();
				
			}
			catch (SQLException exception)
			{
				// On failure the dialog stays open and receives the SQL error code for its own
				// handleError.
				diacriteDlg.setDefaultCursor();
				diacriteDlg.setErrorCode(exception.getErrorCode());
				displayExceptionDlg(exception);
				diacriteDlg.handleError();
			}
		}
		else
		{
			closeDlg();
		}
	}
	
	private void closeDlg()
	{
		// Dereferences diacriteDlg before the null check, so callers must ensure a dialog exists.
		// Closing it and setting it to null makes the next showDlg create a new one.
		diacriteDlg.setVisible(false);
		diacriteDlg.setDefaultCursor();
		setDefaultCursor();
		
		if ( diacriteDlg != null )
		{
			diacriteDlg.close();
			diacriteDlg = null;
		}	
		SwingUtilities.invokeLater(new Runnable() {
			public void run () {
				diacriteTable.requestFocusInWindow();
			}
		});			
		toFront();
	}

	private void enableSave(boolean state) {
		
		// No change when the button already has the requested state.
		if ( (state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled()) )
		{
			return;
		}
		
		saveBtn.setEnabled(state);
		
	}

	/*
	 * Enables or disables the modify and remove buttons
	 */
	private void enableMod(boolean state)
	{
		
		// Returns early when modBtn already matches. When "mod" is restricted, both buttons stay
		// disabled whatever is requested. Otherwise the delete button is registered with the base
		// frame only while it is enabled.
		if ( (state && modBtn.isEnabled()) || (!state && !modBtn.isEnabled()) ) {
			return;
		}
					
		if ( isRestricted("mod") )
		{
			modBtn.setEnabled(false);
			remBtn.setEnabled(false);
		}
		else
		{

			modBtn.setEnabled(state);
			remBtn.setEnabled(state);
			
			if (state) {
				setDeleteBtn(remBtn);
			} else {
				removeDeleteBtn();
			}
		}

	}
	
	
	/*
	 *  insertValue and updateValue are called from dlgCallback,
	 *  deleteValue is called from remBtn_Action
	 */
	private void insertValue(CaDiacriteCon caDiacriteCon)
	throws SQLException
	{		
		// Writes inside the open transaction. Enabling save marks the change as uncommitted.
		caDiacrite.insert(caDiacriteCon);
		enableSave(true);
	}
	
	private void updateValue(CaDiacriteCon caDiacriteCon)
	throws SQLException
	{		
		caDiacrite.update(caDiacriteCon);
		enableSave(true);
	}
	
	private void deleteValue(Object data) 
	throws SQLException
	{		
		// data must be a CaDiacriteCon, otherwise the cast throws ClassCastException.
		CaDiacriteCon caDiacriteCon = (CaDiacriteCon)data;
		caDiacrite.delete(caDiacriteCon);
		enableSave(true);
	}
	
	// aType: 0 = add, 1 = modify
	private void showDlg(int aType)
	{
		int row = diacriteTable.getSelectedRow();
		
		// Adding needs no selection, but modifying needs a selected row. Otherwise nothing
		// happens, not even a cursor change.
		if ( aType == 0 || ( aType == 1 && row >= 0 ) )
		{
			setWaitCursor();
			
			if ( diacriteDlg == null )
			{
				diacriteDlg = new DiacriteDlg(this,false);
			}

			switch ( aType )
			{
				case 0 :
					diacriteDlg.setDlgInfo(new CaDiacriteCon(), aType);
					break;
				case 1 :
					modRow = row;
					// The dialog receives clone() of the selected object, and modRow remembers
					// which row dlgCallback must replace.
					diacriteDlg.setDlgInfo(diacriteTable.getSelectedObject().clone(), aType);
					break;
			}
			
			diacriteDlg.show();
		}
		
	}
	
	private void getValues()
	throws SQLException
	{
		valueOrdTab = caDiacrite.getDiacrites();
	}
	
	private void fillValueMLst()
	throws SQLException
	{
		getValues();
		
		int size = valueOrdTab.size();
			
		// When the result is empty the model is not given the new data and the table stays
		// cleared.
		diacriteTable.clear();
		
		if ( !isRestricted("mod") )
		{
			addBtn.setEnabled(true);
		}
		
		if ( size == 0 )
		{
			enableMod(false);
		}
		else
		{
			diacriteTableModel.setData(valueOrdTab);
			 
			if ( !isRestricted("mod") )
			{
				enableMod(true);
			}
			// Selects the first row so that modify and remove have a target.
			diacriteTable.changeSelection(0,0);
		}
		
	}
	
	
	/**
	 * Inner class for action events
	 */

	class SymAction implements java.awt.event.ActionListener {

		public void actionPerformed(ActionEvent event) {
			
			// Dispatches by the identity of the event source. Events from other sources are
			// ignored.
			Object object = event.getSource();
			
			if (object == addBtn) {
				addBtn_Action();
			} 
			else if (object == modBtn) 
			{
				modBtn_Action();
			}
			else if (object == remBtn) 
			{
				remBtn_Action();
			}
			else if (object == okBtn) 
			{
				okBtn_Action();
			}
			else if (object == cancelBtn) 
			{
				cancelBtn_Action();
			}
			else if (object == saveBtn) 
			{
				saveBtn_Action();
			}
		}
	}
	
	
	/**
	 * Keeps modify and remove enabled only while a row is selected.
	 */
	void valueMLst_itemStateChanged() 
	{
					
		int selectedRow = diacriteTable.getSelectedRow();
	
		if ( selectedRow >= 0 ){
		
			if ( !modBtn.isEnabled() )
			{
				enableMod(true);
			}
			
		}
		else
		{
			enableMod(false);
		}
	
	}
	
	
	void valueMLst_actionPerformed() 
	{
		
		// Enter on a row acts as a click on modify, when modify is allowed and enabled.
		if ( !isRestricted("mod") && modBtn.isEnabled())
		{
			modBtn.doClick();
		}
		
	}
	
	
	void addBtn_Action()
	{
		showDlg(0);
	}
	
	
	void modBtn_Action() 
	{
		
		showDlg(1);
		
	}
	
	
	void remBtn_Action() 
	{
		
		int row = diacriteTable.getSelectedRow();
		
		if ( row >= 0 ){
				
			setWaitCursor();
			
			try
			{
				// The row is removed from the table only after the database delete succeeds.
				deleteValue(diacriteTable.getSelectedObject());
				diacriteTable.deleteRow(row);
				diacriteTable.requestFocusInWindow();
			}
			catch (SQLException exception)
			{
				displayExceptionDlg(exception);
			}
		}
		
		// The cursor is reset whether or not a row was selected.
		setDefaultCursor();
		
	}
	
	
	void okBtn_Action() 
	{
		
		setWaitCursor();
		
		try
		{
			// Commits and then closes, so the frame stays open if the commit fails.
			dbConn.commit();
			close();
			setDefaultCursor();
		}
		catch (SQLException exception)
		{
			setDefaultCursor();
			displayExceptionDlg(exception);
		}
				
	}
	
	
	void cancelBtn_Action() 
	{
		setWaitCursor();
		
		// Going through canClose means unsaved changes trigger the commit, discard or cancel
		// prompt.
		if ( canClose() )
		{
			this.close();
		}
		
		setDefaultCursor();
	}
	
	
	void saveBtn_Action() 
	{
		setWaitCursor();
		
		try
		{
			dbConn.commit();
			// Save is disabled only when the commit succeeds, so after a failure the changes still
			// count as unsaved.
			enableSave(false);
		}
		catch (SQLException exception)
		{
			displayExceptionDlg(exception);
		}
		
		setDefaultCursor();
	}
	
	/**
	 *  The tables to be used. Each call to this method recreates all tables
	 */
	private void createTables(){ 
		// The model is built first because the table wraps it.
		diacriteTableModel = createDiacriteTableModel();
		diacriteTable = createDiacriteTable(diacriteTableModel);
		
	}
	
	private BookitCatalogJTable<Integer, CaDiacriteCon> createDiacriteTable(BookitJTableModel<Integer, CaDiacriteCon> model){
		BookitCatalogJTable<Integer, CaDiacriteCon> table = new BookitCatalogJTable<Integer, CaDiacriteCon>(model);
		
		// Method for handling the events which occur whilst traversing the table 
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// The table reports events as property changes: Enter triggers modify, a selection
				// change updates the buttons, and data-modified events are ignored.
				if ( propertyName.equals("BOOKITJTABLE_ENTER_ACTION") ) {	
					valueMLst_actionPerformed();
				}
				else if ( propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED") ) {
					valueMLst_itemStateChanged();
				}
				else if ( propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED"))	{
				}
			}
		});
		
		// Eight widths in column order, with the note column wider at 140.
		table.setPreferredColumnWidths(java.util.Arrays.asList(80, 80, 80, 80, 80, 80, 80, 140));
		
		return table;
	}
	private OrderedTableModel<Integer, CaDiacriteCon> createDiacriteTableModel(){
		// Starts with an empty OrderedTable and the header array as it stands when this runs.
		// fillValueMLst later supplies the data through setData.
		return new OrderedTableModel<Integer, CaDiacriteCon> (new OrderedTable(), diacriteHeaders) {
	
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
	        	CaDiacriteCon caDiacriteCon = getAt(rowIndex);
				
	        	// A missing row object gives null in every column, and an unknown column index
	        	// also gives null.
	        	if (caDiacriteCon == null) return null;
	        	Object obj = null;
	        	
				switch (columnIndex) {
				
				case COL_DIACRITE:
					obj = caDiacriteCon.getDiacrite();
        			break;
				case COL_PRINT_AS:
					obj = caDiacriteCon.getPrintAs();
        			break;
				case COL_CODE_EDIT:
					obj = caDiacriteCon.getCodeEdit();
					break;
				case COL_CODE_INDEX:
					obj = caDiacriteCon.getCodeIndex();
					break;
				case COL_CODE_EXPORT:
					obj = caDiacriteCon.getCodeExport();
					break;
				case COL_CODE_SORT:
					obj = caDiacriteCon.getCodeSort();
					break;
				case COL_CODE_AUTHOR:
					obj = caDiacriteCon.getCodeAuthor();
					break;
				case COL_NOTE:
					obj = caDiacriteCon.getNote();
					break;

				}
        	
	            return  obj;
	        }
	        
	        
	        /**
	         * If the text string contains only one character then 
	         * the tooltip shows the character followed by its code
	         * in four-digit hexadecimal notation, e.g. "a (0061)".
	         */
	        public String getTooltipText(int rowIndex, int colIndex) {
	        	if (colIndex == COL_NOTE) {
	        		// The note column always uses the default tooltip.
	        		return super.getTooltipText(rowIndex, colIndex);
	        	}
	        	// Non-note values are cast to String. A single character gets its hex code padded
	        	// to four digits: 'é' gives "e9", which is padded to "00e9" and shown as "é
	        	// (00e9)".
	        	if (((String)getValueAt(rowIndex, colIndex)).length() == 1) {
	        		char ch = ((String)getValueAt(rowIndex, colIndex)).charAt(0);
	        		String hexString = Integer.toHexString(ch);
	        		switch(hexString.length()) {
	        		case 1: 
	        			hexString = "000"+hexString;
	        			break;
	        		case 2: 
	        			hexString = "00"+hexString;
	        			break;
	        		case 3: 
	        			hexString = "0"+hexString;
	        		}
	        		return ch+" ("+hexString+")";
	        	}
	        	// Strings that are empty or longer than one character fall back to the default
	        	// tooltip.
	        	return super.getTooltipText(rowIndex, colIndex);
	        }

		};
	
	}	

}
