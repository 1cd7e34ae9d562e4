/*
 * Shows the Stat2 records in a two-column table of name and description, with add, edit and delete
 * buttons that open a Stat2Dlg or delete the selected row at once. The dialog reports back through
 * dlgCallback, which writes through stat2 on the frame's own dbConn and then updates the table
 * row. Writes happen at once, but dbConn.commit runs only from saveBtn_Action, so the enabled
 * state of the save button serves as the flag for uncommitted work, which canClose checks. Table
 * events arrive as named property changes: Enter acts as the edit button, and a selection change
 * toggles edit and delete.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.pe.Stat2;
import se.obteza.humlan.database.pe.Stat2Con;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;


public class Stat2Frame extends BookitJFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * The column indices serve both the header array and getValueAt, and NO_OF_COL sizes the
	 * header array.
	 */
	private static final int  COL_NAME = 0,
							 COL_DESCR = 1,
							 NO_OF_COL = 2;
	private Stat2		 stat2;
	private Stat2Dlg	 stat2Dlg;
	/**
	 * Row index stored by showDlg when an edit starts, so dlgCallback can update that same row; -1
	 * until the first edit.
	 */
	private int		 editRow = -1;
	private OrderedTable<Integer, Stat2Con>
					 stat2OrdTab;
	private AddJButton		 addBtn = new AddJButton();
	private EditJButton		 modBtn = new EditJButton();
	private DeleteJButton		 delBtn = new DeleteJButton();
	private JButton		 okBtn = new DefaultActionButton();
	private JButton		 cancelBtn = new DefaultActionButton();
	private JButton		 saveBtn = new DefaultActionButton();
	private BookitJTable<Integer,Stat2Con>
					 stat2Table;
	private OrderedTableModel<Integer, Stat2Con>
					stat2TableModel;
	private String[] 		 stat2Headers;

	public Stat2Frame() throws SQLException, ConnectionException, BTJCreateFrameException {
		super();
		// initBTJ creates dbConn and stat2, which fillStat2s needs, so it must run before that
		// call.
		initBTJ();

		setLayout(new MigLayout( "fill" ));
		// stat2Table is null until createTables runs, so this must come before the scroll pane is
		// added.
		createTables();
		add(new JScrollPane(this.stat2Table), "grow, push, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout( "ins 0" ));
		buttonPanel.add(this.addBtn);
		buttonPanel.add(this.modBtn);
		buttonPanel.add(this.delBtn,"wrap");

		buttonPanel.add(this.okBtn);
		buttonPanel.add(this.cancelBtn);
		buttonPanel.add(this.saveBtn);

		add(buttonPanel,"align right");
		fillStat2s();
		// A fresh load has nothing to commit, so saving starts disabled.
		saveBtn.setEnabled(false);
		setInsertBtn(addBtn);
		setDeleteBtn(delBtn);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		// One listener instance serves all six buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		delBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		pack();
		
	}

	@Override
	public void initTexts() {
		this.stat2Headers = new String[NO_OF_COL];
		this.stat2Headers[COL_NAME] = this.getString("head_name");
		this.stat2Headers[COL_DESCR] = this.getString("head_desc");
		okBtn.setText(this.getString("btn_ok"));
   		cancelBtn.setText(this.getString("btn_cancel"));
		saveBtn.setText(this.getString("btn_save"));
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		super.initBTJ();
		// stat2 is built on this connection, so a commit on dbConn covers every write stat2 made.
		this.dbConn		= new DBConn(this);
		this.stat2		= new Stat2(this.dbConn);
	}

	@Override
	public boolean canClose()
	{
		int res = 0;
		
		// A disabled save button means nothing is pending, and closing is then always allowed.
		if(saveBtn.isEnabled()){
			res = displayWarningDlg(getString("txt_unsaved_items"));
			// A warning result of 0 commits before closing, or keeps the frame open if the commit
			// fails, and 2 keeps the frame open. Any other result closes without committing.
			if(res == 0){
 				saveBtn_Action();
				// saveBtn_Action leaves the button enabled when the commit throws, so it still
				// being enabled here means the commit failed.
				if(saveBtn.isEnabled()){
					return false;
				}
			}else if(res == 2){
				return false;
			}
		}
		return true;
	}	

	@Override
	public void close()
	{
		if(stat2Dlg != null)
		{
			this.stat2Dlg.close();
		}
		super.close();
	}
	
	@Override
	public void reInitiate()
	{
		super.reInitiate();
		if(stat2Dlg != null)
		{
			this.stat2Dlg.reInitiate();
		}
	}

	@Override
	public void dlgCallback(Object data, int type)
	{
		// Try to add or update. On error, display it and put the dialog in error state.
		// Else set the result in Frame.
		if(data != null)
		{
			try {
				this.stat2Dlg.setWaitCursor();
				// Save is enabled before the write, so it stays enabled even if the write throws.
				if(! saveBtn.isEnabled()){
					this.saveBtn.setEnabled(true);
				}
				// The type codes match showDlg: 0 inserts and 1 edits; any other value only closes
				// the dialog.
				switch(type)
				{
				case 0: // insert
					this.stat2.addStat2((Stat2Con)data);
					this.stat2Table.addRow(((Stat2Con)data).idint,(Stat2Con)data);
					break;
				case 1: // edit
					this.stat2.updateStat2((Stat2Con)data);
					// id kan ha ändrats......
					stat2Table.updateRow(((Stat2Con)data).idint,editRow,(Stat2Con)data);
					break;
				}
				// Reached only when the write succeeded; on SQLException the dialog stays open in
				// its error state.
				closeDlg();
			} catch (SQLException e)
			{
				this.stat2Dlg.setDefaultCursor();
				this.stat2Dlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				this.stat2Dlg.handleError();
			}
		}else{
			closeDlg();
		}
	}

	private void closeDlg()
	{
		// Expects an open dialog, since stat2Dlg is used before the null check below.
		this.stat2Dlg.setVisible(false);
		this.stat2Dlg.setDefaultCursor();
		this.setDefaultCursor();
		
		if(this.stat2Dlg != null)
		{
			stat2Dlg.close();
			// Clearing the field makes the next showDlg build a new dialog.
			stat2Dlg = null;
		}
		
		// The focus request is deferred to a later event so the table gets focus after the dialog
		// has been hidden.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run(){
				stat2Table.requestFocusInWindow();
			}
		});
		toFront();
	}

	@Override
	public void dlgCallback()
	{
		// If the dialog is open, bring it to front and show the error
		if(this.stat2Dlg != null && this.stat2Dlg.isVisible())
		{
			this.stat2Dlg.setDefaultCursor();
			this.stat2Dlg.toFront();
			this.stat2Dlg.handleError();
		}
		else
		{
			super.dlgCallback();
		}
	}

	private void showDlg(int type)
	{
		int row = stat2Table.getSelectedRow();
		setWaitCursor();
		if(this.stat2Dlg == null)
		{
			this.stat2Dlg = new Stat2Dlg(this, false);
		}
		switch(type)
		{
		case 0: // insert
			this.stat2Dlg.setDlgInfo(new Stat2Con(), type);
			break;
		case 1: // edit
			editRow = row;
			// The dialog gets a clone, so the table row keeps its values until dlgCallback writes
			// the edited copy back.
			this.stat2Dlg.setDlgInfo(stat2Table.getAt(row).clone(), type);
			break;
		}
		this.stat2Dlg.show();
	}

	public void fillStat2s()
	{
		setWaitCursor();

		try {
			// Edit and delete stay disabled until a selection change event re-enables them; on
			// SQLException the table is left empty.
			this.stat2Table.clear();
			modBtn.setEnabled(false);
			delBtn.setEnabled(false);
			stat2OrdTab = this.stat2.getAllStat2();
			stat2TableModel.setData(stat2OrdTab);
			if(stat2Table.getNumberOfRows() > 0){
				// Selecting the first row makes edit and delete usable without a click when any
				// rows were loaded.
				stat2Table.changeSelection(0,0);
			}
		} catch(SQLException sE)
		{
			displayExceptionDlg(sE);
		}
		setDefaultCursor();
	}

	/***********************************************************************
	* The SymAction Inner Class
	***********************************************************************/

	class SymAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// Object variable that contains the event source
			Object object = event.getSource();
			
			if (object == addBtn)
			addBtn_Action();
			else if (object == modBtn)
			modBtn_Action();
			else if (object == delBtn)
			delBtn_Action();
			else if (object == okBtn)
			okBtn_Action();
			else if (object == cancelBtn)
			cancelBtn_Action();
			else if (object == saveBtn)
			saveBtn_Action();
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


	void delBtn_Action()
	{
		stat2Table.requestFocusInWindow();
		int selrow = stat2Table.getSelectedRow();


		if(selrow != -1)
		{
			setWaitCursor();

			try {
				// The database delete comes first, so a failing delete leaves the row shown in the
				// table.
				this.stat2.delStat2(stat2Table.getAt(selrow).idint);
				stat2Table.deleteRow(selrow);
				if(! saveBtn.isEnabled())
					this.saveBtn.setEnabled(true);
			} catch(SQLException sE)
			{
				displayExceptionDlg(sE);
			}
			setDefaultCursor();
		}
	}


	void okBtn_Action()
	{
		// If this commit fails, save stays enabled and canClose inside cancelBtn_Action asks again
		// with the unsaved-items warning.
		if(saveBtn.isEnabled())
			saveBtn_Action();

		cancelBtn_Action();
	}



	void cancelBtn_Action()
	{
		if (canClose())
			close();
	}



	void saveBtn_Action()
	{
		try {
			// One commit covers every insert, update and delete made since the last commit; the
			// button is disabled only if it succeeds.
			this.dbConn.commit();
			saveBtn.setEnabled(false);
		} catch(SQLException sE)
		{
			displayExceptionDlg(sE);
		}
	}



	/**
	 * doClick goes through the button, so Enter starts an edit only while the edit button is
	 * enabled.
	 */
	void stat2Table_actionPerformed()
	{
		// Behaves as if ModBtn was selected
		modBtn.doClick();
	}


	void stat2Table_itemStateChanged()
	{
		// A selected row of -1 means no selection.
		if(stat2Table.getSelectedRow() >= 0)
		{
			modBtn.setEnabled(true);
			delBtn.setEnabled(true);
		}
		else
		{
			modBtn.setEnabled(false);
			delBtn.setEnabled(false);
		}
	}


	//Create the tables
	private void createTables()
	{
		stat2TableModel = createStat2TableModel();
		stat2Table = createStat2Table(stat2TableModel);
	}


	//Create table to show Stat2 entries in
	private BookitJTable<Integer,Stat2Con> createStat2Table(BookitJTableModel<Integer,Stat2Con> model)
	{
		BookitJTable<Integer,Stat2Con> table = new BookitJTable<Integer,Stat2Con>(model);


		// The table reports Enter and selection changes as property changes with these names
		// rather than through listeners of its own.
		table.addPropertyChangeListener(
				new PropertyChangeListener(){
					@Override
					public void propertyChange(PropertyChangeEvent evt){
						String propertyName = evt.getPropertyName();

						if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
							{
							Stat2Frame.this.stat2Table_actionPerformed();
							}
						else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
							{
							Stat2Frame.this.stat2Table_itemStateChanged();
							}
					}
				}
		);

		// The widths 110 and 204 apply to the name and description columns in order.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] {110, 204}));

		return table;
	}


	//Create the tablemodel to use for stat2Table
	private OrderedTableModel<Integer,Stat2Con> createStat2TableModel()
	{
		// The model starts with an empty table; fillStat2s later replaces its data with the rows
		// loaded from the database.
		return new OrderedTableModel<Integer, Stat2Con>(new OrderedTable<Integer, Stat2Con>(), stat2Headers) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				Stat2Con stat2Con = getAt(rowIndex);

				if (stat2Con == null)
					return null;

				Object obj = null;

				// A column index other than the two constants yields null.
				switch (columnIndex) {
				case COL_NAME:
					obj = stat2Con.nameStr;
					break;
				case COL_DESCR:
					obj = stat2Con.descrStr;
					break;
				}
				return obj;
			}


			@Override
			public String getTooltipText(int rowIndex, int colIndex)
			{
				return super.getTooltipText(rowIndex, colIndex);
			}
		};

	}
}
