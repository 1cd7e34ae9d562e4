/*
 * A Swing frame that links borrower classes to the organisation units of an account organisation,
 * and creates, edits and deletes the classes themselves. Choosing an account organisation loads
 * its units into the left table. Selecting a unit loads the classes linked to it into the middle
 * table, while the right table lists every class not linked to that unit. The arrow buttons add or
 * delete one link through CiClassOrg and move the class row between the two lists. Every change
 * goes through one DBConn and waits for a commit from OK, Save or the unsaved-items warning; an
 * enabled Save button marks pending changes.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ci.BorrClass;
import se.obteza.humlan.database.ci.BorrClassCon;
import se.obteza.humlan.database.ci.CiClassOrg;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class UnitClassFrame extends BookitJFrame{

	private static final long serialVersionUID = 1L;

	
	/**
	 * Column indexes of the unit table; they index both geOrgUnitTableHeaders and the switch in
	 * its model's getValueAt.
	 */
	private static final int COL_CODE			= 0;
	private static final int COL_SHORT_NAME		= 1;
	private static final int COL_NAME			= 2;
	
	/**
	 * Column indexes of the right-hand table of classes that the selected unit lacks.
	 */
	private static final int COL_CLASS_NAME		= 0;
	private static final int COL_CLASS_DESC		= 1;
	
	/**
	 * Column indexes of the middle table of classes linked to the selected unit.
	 */
	private static final int COL_CLASS_UNIT_NAME		= 0;
	private static final int COL_CLASS_UNIT_DESC		= 1;

	private String			noChoiceMadeStr;

	private GeOrg	geOrg;
	private BorrClass borrClass;
	private CiClassOrg ciClassOrg;

	private BorrClassDlg borrClassDlg;

	/**
	 * Account organisations shown in acctOrgChoice, keyed by the same keys that getSelectedKey
	 * returns.
	 */
	private OrderedTable<Integer,String> acctOrgOrdTab;
	private OrderedTable<Integer,IdCodeNameCon> geOrgUnitTab;
	/**
	 * classTab holds every class from borrClass.getAllInfo and is kept in step on insert, modify
	 * and delete; unitClassTab holds the classes linked to the selected unit and is the filter
	 * that updateClassMultiList applies.
	 */
	private OrderedTable<Integer,BorrClassCon> classTab;
	private OrderedTable<Integer,BorrClassCon> unitClassTab;

	private JLabel 					orgLbl			= new JLabel();
	private BookitJComboBox			acctOrgChoice	= new BookitJComboBox();
	private AddJButton		 		addBtn 			= new AddJButton();
	private EditJButton				modBtn			= new EditJButton();
	private DeleteJButton			remBtn			= new DeleteJButton();

	private JButton					okBtn			= new DefaultActionButton();
	private JButton					cancelBtn 		= new DefaultActionButton();
	private JButton					saveBtn 		= new DefaultActionButton();
	private JButton					rightBtn		= new DefaultActionButton();
	private JButton					leftBtn			= new DefaultActionButton();

	private TitledBorder	geOrgUnitTitledBorder 	= BookitBorderFactory.createTitledBorder();
	private JPanel geOrgUnitBorderPanel 					= new JPanel();
	private String[] 	geOrgUnitTableHeaders;	
	private OrderedTableModel <Integer, IdCodeNameCon> geOrgUnitTableModel;
	private BookitJTable<Integer, IdCodeNameCon> geOrgUnitTable;

	private TitledBorder	classUnitTitledBorder 	= BookitBorderFactory.createTitledBorder();
	private JPanel classUnitPanel 					= new JPanel();
	private String[] 	classUnitTableHeaders;	
	private OrderedTableModel<Integer, BorrClassCon> classUnitTableModel;
	private DTOBaseJTable<Integer, BorrClassCon> classUnitTable;

	private TitledBorder	classTitledBorder 	= BookitBorderFactory.createTitledBorder();
	private JPanel classPanel 					= new JPanel();
	private String[] 	classTableHeaders;	
	private OrderedTableModel<Integer, BorrClassCon> classTableModel;
	private DTOBaseJTable<Integer, BorrClassCon> classTable;

	
	/**
	 * initBTJ must run before updateOrgChoice and getAllInfo below, because it creates dbConn,
	 * geOrg, ciClassOrg and borrClass.
	 */
	public UnitClassFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		
		super();
		
		initBTJOnce();
		initBTJ();

		setLayout(new MigLayout("fill"));
		setVisible(false);
		
		// -------------------------------------
		// topPanel
		// -------------------------------------
		JPanel topPanel = new JPanel(new MigLayout());
		// The label and the account-organisation combo box sit on one row that spans all four
		// columns of the frame grid.
		topPanel.add(orgLbl);
		topPanel.add(acctOrgChoice, "pushx");
		
		add(topPanel, "aligny top, span 4, wrap");

		geOrgUnitBorderPanel.setBorder(geOrgUnitTitledBorder);
		geOrgUnitBorderPanel.setLayout(new MigLayout("fill"));
		add(geOrgUnitBorderPanel, "aligny top, grow");
		
		geOrgUnitTableModel = createGeOrgUnitTableModel();
		geOrgUnitTable = createGeOrgUnitTable(geOrgUnitTableModel);
		
		geOrgUnitBorderPanel.add(new JScrollPane(geOrgUnitTable), "span 3, pushy, grow, w 350, h 270, wrap");
		
		
		classUnitPanel.setBorder(classUnitTitledBorder);
		classUnitPanel.setLayout(new MigLayout("fill"));
		add(classUnitPanel, "aligny top, grow");
		
		classUnitTableModel = createClassUnitTableModel();
		classUnitTable = createClassUnitTable(classUnitTableModel);
		
		classUnitPanel.add(new JScrollPane(classUnitTable), "pushy, w 250,  h 270, grow");
		
		
		// -----------------------------------------------------------------
		// addRemovePanel
		// -----------------------------------------------------------------
		JPanel addRemovePanel = new JPanel(new MigLayout("flowy"));
		// The arrow column between the middle and right tables; both arrows stay disabled until a
		// selection in the tables enables them.
		rightBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
		addRemovePanel.add(rightBtn, "width 28!");
		leftBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
		addRemovePanel.add(leftBtn, "width 28!");
		add(addRemovePanel);
		rightBtn.setEnabled(false);
		leftBtn.setEnabled(false);

		classPanel.setBorder(classTitledBorder);
		classPanel.setLayout(new MigLayout("fill"));
		add(classPanel, "aligny top, grow, wrap");
		
		classTableModel = createClassTableModel();
		classTable = createClassTable(classTableModel);
		
		classPanel.add(new JScrollPane(classTable), "span 3, pushy, w 250,  h 270, grow, wrap");
		
		classPanel.add(addBtn);
		classPanel.add(modBtn);
		classPanel.add(remBtn);
		// Modify and delete need a selected class, so they are enabled only from
		// grpMultiList_itemStateChanged.
		modBtn.setEnabled(false);
		remBtn.setEnabled(false);
		
		// -------------------------------------------------
		// buttonPanel
		// -------------------------------------------------
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));

		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		saveBtn.setEnabled(false);
		buttonPanel.add(saveBtn);

		add(buttonPanel, "span 4, align right");
		
		// -------------------------------------------------
		// Action listeners
		// -------------------------------------------------
		SymAction lSymAction = new SymAction();
		// One shared listener dispatches every button by comparing the event source.
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		rightBtn.addActionListener(lSymAction);
		leftBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		// -------------------------------------------------
		// Item listeners
		// -------------------------------------------------
		SymItem lSymItem = new SymItem();
		acctOrgChoice.addItemListener(lSymItem);

		
		
		// -------------------------------------------------
		// Updatera formuläret
		// -------------------------------------------------
		updateOrgChoice();				// Kontot

		// updateOrgChoice has just cleared the class model, so it is refilled with all classes;
		// with no unit selected, nothing is filtered out.
		classTab 	= borrClass.getAllInfo();
		classTableModel.setData(classTab);
		
		pack();
		
	}
	
	/**
	 * Builds the unit model; getValueAt maps each column constant to a field of the IdCodeNameCon
	 * at that row and returns null for an empty row or an unknown column.
	 */
	private OrderedTableModel<Integer, IdCodeNameCon> createGeOrgUnitTableModel() {
		
		return new OrderedTableModel<Integer, IdCodeNameCon>(
				new OrderedTable<Integer, IdCodeNameCon>(), 
				geOrgUnitTableHeaders) {

			private static final long serialVersionUID = 1L;


			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				IdCodeNameCon item = this.getAt(rowIndex);
				if(item == null) return null;

				switch (columnIndex) {
				case COL_CODE:
					return item.codeStr;
				case COL_SHORT_NAME:
					return item.shortNameStr;
				case COL_NAME:
					return item.nameStr;
				default:
					return null;
				}
			}
		};
	}
	
	private BookitJTable<Integer, IdCodeNameCon> createGeOrgUnitTable(
			OrderedTableModel<Integer, IdCodeNameCon> model) {
		
		BookitJTable<Integer, IdCodeNameCon> table = new BookitJTable<Integer, IdCodeNameCon>(model);

		// Three widths, one for each of the code, short name and name columns.
		table.setPreferredColumnWidths(Arrays.asList(70, 100, 180));

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					// Enter does nothing in this table
				} else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// A new unit selection reloads the middle and right tables through
					// updateCatGrp.
					UnitClassFrame.this.catMultiList_itemStateChanged();
				}
			}
		});

		return table;
	}

	private OrderedTableModel<Integer, BorrClassCon> createClassUnitTableModel() {

		return new OrderedTableModel<Integer, BorrClassCon>(
				new OrderedTable<Integer, BorrClassCon>(), 
				classUnitTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				BorrClassCon item = this.getAt(rowIndex);
				if(item == null) return null;

				switch (columnIndex) {
				case COL_CLASS_UNIT_NAME:
					return item.nameStr;
				case COL_CLASS_UNIT_DESC:
					return item.descStr;
				default:
					return null;
				}
			}
		};
	}

	private DTOBaseJTable<Integer, BorrClassCon> createClassUnitTable(
			OrderedTableModel<Integer, BorrClassCon> model) {
		
		DTOBaseJTable<Integer, BorrClassCon> table = new DTOBaseJTable<Integer, BorrClassCon>(model);

		table.setPreferredColumnWidths(Arrays.asList(50, 115));

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					// Pressing Enter in the middle table acts like the right arrow and unlinks the
					// selected class.
					UnitClassFrame.this.catGrpMultiList_actionPerformed();
				} else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					UnitClassFrame.this.catGrpMultiList_itemStateChanged();
				}
			}
		});

		return table;
	}

	
	private OrderedTableModel<Integer, BorrClassCon> createClassTableModel() {

		return new OrderedTableModel<Integer, BorrClassCon>(
				new OrderedTable<Integer, BorrClassCon>(), 
				classTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				BorrClassCon item = this.getAt(rowIndex);
				if(item == null) return null;

				switch (columnIndex) {
				case COL_CLASS_NAME:
					return item.nameStr;
				case COL_CLASS_DESC:
					return item.descStr;
				default:
					return null;
				}
			}
		};
	}

	private DTOBaseJTable<Integer, BorrClassCon> createClassTable(
			OrderedTableModel<Integer, BorrClassCon> model) {
		
		DTOBaseJTable<Integer, BorrClassCon> table = new DTOBaseJTable<Integer, BorrClassCon>(model);

		table.setPreferredColumnWidths(Arrays.asList(50, 115));

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					// Pressing Enter in the class table acts like the left arrow and links the
					// selected class to the selected unit.
					UnitClassFrame.this.grpMultiList_actionPerformed();
				} else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					UnitClassFrame.this.grpMultiList_itemStateChanged();
				}
			}
		});

		return table;
	}

	
	/**
	 * The header arrays filled here are passed to the table models in the constructor, so they
	 * must be set before those models are created.
	 */
	public void initTexts(){
		
		orgLbl.setText(getString("lbl_acct_org"));
		geOrgUnitTitledBorder.setTitle(getString("head_organisation"));
		classUnitTitledBorder.setTitle(getString("head_ci_class_org"));
		classTitledBorder.setTitle(getString("head_ci_classes"));

		geOrgUnitTableHeaders = new String[3];
		geOrgUnitTableHeaders[COL_CODE] 		= getString("head_org_code");
		geOrgUnitTableHeaders[COL_SHORT_NAME]	= getString("head_org_short_name");
		geOrgUnitTableHeaders[COL_NAME] 		= getString("head_org_name");

		classUnitTableHeaders = new String[2];
		classUnitTableHeaders[COL_CLASS_UNIT_NAME] 	= getString("head_name");
		classUnitTableHeaders[COL_CLASS_UNIT_DESC] 	= getString("head_desc");

		classTableHeaders = new String[2];
		classTableHeaders[COL_CLASS_NAME] 	= getString("head_name");
		classTableHeaders[COL_CLASS_DESC] 	= getString("head_desc");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	}
	
	/**
	 * Hands the frame's buttons to BookitJFrame and starts with Save disabled, meaning nothing is
	 * pending.
	 */
	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		setInsertBtn(addBtn);
		enableSave(false);
	}
	
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException{
		super.initBTJ();
		dbConn = new DBConn(this);
		geOrg = new GeOrg(dbConn);
		ciClassOrg = new CiClassOrg(dbConn);
		borrClass = new BorrClass(dbConn);
		
		// The focus request is queued on the event dispatch thread, so it runs after the events
		// already pending there.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				acctOrgChoice.requestFocusInWindow();		
			}
		});
		
	}
	
	// ---------------------------------------------------------------
	// Overrides BookitJFrame
	// ---------------------------------------------------------------
	public void reInitiate() {
		// Reloading the account organisations also clears all three tables, so the user starts
		// again from the organisation choice.
		super.reInitiate();
		
		if (borrClassDlg != null) borrClassDlg.reInitiate();
		updateOrgChoice();
	}
	
	public boolean canClose() {
		
		// Save is enabled only while uncommitted changes exist. YES commits and lets the frame
		// close, CANCEL keeps it open, and any other answer closes without calling commit. A
		// failed commit also keeps the frame open.
		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
			if (answer == JOptionPane.YES_OPTION) {
				try {
					dbConn.commit();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
			} 
			else if (answer == JOptionPane.CANCEL_OPTION) return false;
		}
		return true;
	}
	
	public void close() {
		// The class dialog is closed first, so it does not outlive the frame.
		if (borrClassDlg != null) borrClassDlg.close();
		super.close();
		removeInsertBtn();
	}

    public void dlgCallback() {
    	// While the class dialog is visible, an error callback goes to the dialog so the user can
    	// correct the input there.
    	if (borrClassDlg != null && borrClassDlg.isVisible()) {
    		borrClassDlg.setDefaultCursor();
    		borrClassDlg.toFront();
    		borrClassDlg.handleError();
    	} else {
    		super.dlgCallback();
    	}

    }

	
	public void dlgCallback(Object data, int type) {
		
		// A null data value means the dialog ended without a result, so it is only closed.
		// Otherwise type 0 inserts a new class and type 1 updates an existing one.
		if (data != null) {
			BorrClassCon classCon = (BorrClassCon)data;
			
			try {
				borrClassDlg.setWaitCursor();
				// A duplicate name is thrown as a plain Exception, so it reaches the second catch,
				// which sets error code 0 on the dialog.
				if (checkDuplicate(classCon, type)) throw (new Exception(getString("txt_name_already_exists")));

				// 0 = new, 1 = modify
				switch(type) {
				case 0:
					// The class is written to the database first; the view and classTab change
					// only if insert does not throw.
					insertValue(classCon);
					classTable.addRow(classCon.getId(), classCon);
					classTab.put(classCon.getId(), classCon);
					break;
				case 1:
					updateValue(classCon);
					// The row to replace is found by the class id, since the selection (or the rows
					// shown) may have changed while the dialog was open.
					int row = classTableModel.getData().indexOf(classCon.getId());
					if (row >= 0) {
						classTableModel.updateRow(classCon.getId(), row, classCon);
					}
					// classTab keeps its order because the entry is replaced at its current index.
					classTab.setAt(classCon.getId(), classCon, classTab.indexOf(classCon.getId()));
					break;
				}
				
				closeDlg();
				
			} catch (SQLException e){
				borrClassDlg.setDefaultCursor();
				borrClassDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				borrClassDlg.handleError();
			} catch (Exception e){
				borrClassDlg.setDefaultCursor();
				displayExceptionDlg(e);
				borrClassDlg.setErrorCode(0);
				borrClassDlg.handleError();
			}
		} else closeDlg();
	}
	
	/**
	 * Scans only the rows now in the class table's model. For a modify (type 1), the row with the
	 * same id is skipped. Example: editing id 5, named "A", and keeping "A" gives false, but a new
	 * class named "A" gives true.
	 */
	private boolean checkDuplicate(BorrClassCon classCon, int type) {
		boolean ret = false;
		OrderedTable<Integer, BorrClassCon> oTab 	= classTableModel.getData();
		
		for (Iterator<BorrClassCon> it = oTab.getValues(); it.hasNext();) {
			BorrClassCon cCon = it.next();
			if (!(type == 1 && cCon.getId().equals(classCon.getId())) && 
					cCon.nameStr.equals(classCon.nameStr)) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}

	private void insertValue(BorrClassCon borrClassCon) throws SQLException {
		// The new class is stored under the organisation selected in acctOrgChoice.
		borrClass.insert(borrClassCon, acctOrgChoice.getSelectedKey());
		enableSave(true);
	}
	
	private void updateValue(BorrClassCon borrClassCon) throws SQLException {
		borrClass.update(borrClassCon);
		enableSave(true);
	}
	
	/**
	 * The dialog is closed and the field set to null, so the next showDlg builds a fresh dialog.
	 */
	private void closeDlg(){
		borrClassDlg.setVisible(false);
		borrClassDlg.setDefaultCursor();
		setDefaultCursor();
		if (borrClassDlg != null) {
			borrClassDlg.close();
			borrClassDlg = null;
		}
		requestFocusInWindow(classTable);
		toFront();
	}
	
	private void enableSave(boolean state) {
		// Returns early when the state is already the requested one.
		if ((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled())) return;
		saveBtn.setEnabled(state);
	}
	
	private void getValues() throws SQLException{
		// Loads the units of the selected account organisation into geOrgUnitTab.
		geOrgUnitTab = geOrg.getBranchNameCodeForOrg(acctOrgChoice.getSelectedKey(), null);
	}
	
	private void fillcatMultiList() throws SQLException{
		getValues();
		// The model is cleared before new data is set, so no rows from the earlier organisation
		// remain.
		geOrgUnitTableModel.clear();
		geOrgUnitTableModel.setData(geOrgUnitTab);
	}
	
	// ---------------------------------------------------------------
	// Listeners
	// ---------------------------------------------------------------
	class SymItem implements ItemListener{
		/**
		 * Routes combo-box changes to acctOrgChoice_ItemStateChanged.
		 */
		public void itemStateChanged(ItemEvent event){
			Object object = event.getSource();
			if (object == acctOrgChoice)
				acctOrgChoice_ItemStateChanged();
		}
	}

	class SymAction implements ActionListener{
		public void actionPerformed(ActionEvent event){
			Object object = event.getSource();
			if  (object == addBtn)
				addBtn_Action();
			else if (object == modBtn)
				modBtn_Action();
			else if (object == remBtn)
				remBtn_Action();
			else if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == saveBtn)
				saveBtn_Action();
			else if (object == rightBtn)
				rightBtn_Action();
			else if (object == leftBtn)
				leftBtn_Action();
		}
	}

	void acctOrgChoice_ItemStateChanged() {
		// The null key belongs to the no-choice entry that updateOrgChoice adds. Choosing it
		// empties the unit table and disables both arrows instead of querying the database.
		if (acctOrgChoice.getSelectedKey() != null) {
			setWaitCursor();
			try {
				fillcatMultiList();
				setDefaultCursor();
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		} else {
			geOrgUnitTableModel.clear();
			leftBtn.setEnabled(false);
			rightBtn.setEnabled(false);
		}
	}
	
	void catMultiList_itemStateChanged() {
		updateCatGrp();
	}

	void addBtn_Action() {
		showDlg(0);
	}

	void modBtn_Action() {
		showDlg(1);
	}
	
	void remBtn_Action() {
		
		// Nothing happens without a selected row, but the cursor is reset either way.
		int row = classTable.getSelectedRow();
		if (row >= 0) {
			setWaitCursor();
			try {
				// The delete runs against the database first; classTab and the table lose the row
				// only if it succeeds.
				deleteValue(classTable.getSelectedObject());
				classTab.remove(classTable.getSelectedObject().getId());
				classTable.deleteRow(row);
				requestFocusInWindow(classTable);
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
		
		setDefaultCursor();
	
	}
	
	private void deleteValue(Object data) throws SQLException {
		BorrClassCon borrClassCon = (BorrClassCon)data;
		borrClass.delete(borrClassCon.getId());
		enableSave(true);
	}

	void okBtn_Action() {
		setWaitCursor();
		try {
			// The frame closes only after a successful commit; if commit throws, the frame stays
			// open with its changes pending.
			dbConn.commit();
			close();
			setDefaultCursor();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}
	
	void cancelBtn_Action(){
		setWaitCursor();
		if (canClose()) close();
		setDefaultCursor();
	}
	
	void saveBtn_Action(){
		setWaitCursor();
		try {
			// Commits and disables Save while the frame stays open. On failure Save stays enabled,
			// because the changes are still pending.
			dbConn.commit();
			enableSave(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}
	
	// type: 0 = new, 1 = modify
	private void showDlg(int type) {
		// Type 0 always opens the dialog with an empty BorrClassCon. Type 1 needs a selected row
		// and passes the selected object's clone(). One dialog instance is reused until closeDlg
		// clears it.
		int row = classTable.getSelectedRow();
		if (type == 0 || (type == 1 && row >= 0)) {
			setWaitCursor();
			if (borrClassDlg == null) borrClassDlg = new BorrClassDlg(this, false);
			switch(type) {
			case 0:
				borrClassDlg.setDlgInfo(new BorrClassCon(null), type);
				break;
			case 1:
				borrClassDlg.setDlgInfo(classTable.getSelectedObject().clone(), type);
				break;
			} 
			borrClassDlg.show();
		}
	}
	
	private void updateClassMultiList() throws SQLException {
		// Clearing the model drops the class selection, so the left arrow is disabled to match.
		classTableModel.clear();

		leftBtn.setEnabled(false);

		// Rebuilds from the database and leaves out every class whose id is in unitClassTab.
		// Example: with classes 1, 2 and 3 and unit links {2}, the table shows 1 and 3.
		// unitClassTab must be non-null; updateCatGrp sets it on both paths.
		classTab = borrClass.getAllInfo();
		Enumeration<BorrClassCon> e = classTab.elements();
		OrderedTable<Integer, BorrClassCon> orderedTable = new OrderedTable<>();
		
		while (e.hasMoreElements()) {
			BorrClassCon borrClassCon = e.nextElement();
			if (!unitClassTab.containsKey(borrClassCon.getId())) {			
				// Each row is a new BorrClassCon, built from the id, that copies the four fields
				// shown.
				final BorrClassCon tmpBorrClassCon = new BorrClassCon(borrClassCon.getId());
				tmpBorrClassCon.nameStr = borrClassCon.nameStr;
				tmpBorrClassCon.descStr = borrClassCon.descStr;
				tmpBorrClassCon.createdStr = borrClassCon.createdStr;
				tmpBorrClassCon.modifiedStr = borrClassCon.modifiedStr;
				orderedTable.put(tmpBorrClassCon.getId(), tmpBorrClassCon);
			}
		}
		classTableModel.setData(orderedTable);
	}
	
	private void updateOrgChoice() {
		
		acctOrgChoice.removeAllItems();
		geOrgUnitTableModel.clear();
		classUnitTableModel.clear();
		classTableModel.clear();
	    
	    // The first item always has a null key and the no-choice text, so the user can deselect
	    // the organisation.
	    acctOrgChoice.addItem(null, noChoiceMadeStr);
		try {
            
			acctOrgOrdTab = GlobalInfo.getAllAcctOrg();
			
			acctOrgChoice.addData(acctOrgOrdTab);
		}
		catch (SQLException sE) {
			// If loading fails, the combo box keeps only the no-choice item.
			displayExceptionDlg(sE);
		}
	}
	
	private void updateCatGrp() {
		
		setWaitCursor();

		// The middle table and the right arrow are reset before anything reloads, so a failed load
		// leaves no stale links shown.
		classUnitTableModel.clear();
		rightBtn.setEnabled(false);

		IdCodeNameCon selectedObject = geOrgUnitTable.getSelectedObject();
		// With no unit selected, unitClassTab is set to an empty table, so the right table lists
		// every class.
		if(selectedObject == null) {

			setDefaultCursor();
			unitClassTab = new OrderedTable<>();

			try {

				updateClassMultiList();

			} catch (SQLException e) {
				displayExceptionDlg(e);
				displayMsg(this,"");
			}

			return;
		}
		
		try {

			// The unit's links are loaded before updateClassMultiList, which needs them to filter
			// the right table.
			unitClassTab = ciClassOrg.getAllClassForOrg(geOrgUnitTable.getSelectedObject().idInt);
			classUnitTableModel.setData(unitClassTab);

			setDefaultCursor();
			updateClassMultiList();
			// Selecting the first class row, or else the first linked row, fires the tables'
			// selection listeners, which then enable the matching arrow and buttons.
			if (classTable.getNumberOfRows() > 0) {
				classTable.changeSelection(0, 0);
			} else if (classUnitTable.getNumberOfRows() > 0) {
				classUnitTable.changeSelection(0, 0);
			}

		} catch (SQLException sE) {
			setDefaultCursor();
			displayExceptionDlg(sE);
			displayMsg(this,"");
		} 
		
	}
	
	void catGrpMultiList_itemStateChanged() {
		// The right arrow needs only a selected row in the middle table.
		rightBtn.setEnabled(classUnitTable.getSelectedRow()!=-1);
	}
	
	void grpMultiList_itemStateChanged() {
		// Linking needs both a class and a unit, while modify and delete need only a selected
		// class.
		leftBtn.setEnabled(classTable.getSelectedRow()!=-1 && 
				geOrgUnitTable.getSelectedRow()!=-1);
		modBtn.setEnabled(classTable.getSelectedRow()!=-1);
		remBtn.setEnabled(classTable.getSelectedRow()!=-1);
	}
	
	void catGrpMultiList_actionPerformed() {
		rightBtn_Action();
	}
	
	void grpMultiList_actionPerformed() {
		leftBtn_Action();
	}

	void rightBtn_Action() {
		// Unlinks the selected middle-table class from the selected unit. The link row is deleted
		// in the database before the tables change.
		int selrow = classUnitTable.getSelectedRow();
		
		if (selrow != -1) {
			try {
				
				Integer classUnitId = classUnitTable.getSelectedObject().getId();
				ciClassOrg.delCiClassOrg(geOrgUnitTable.getSelectedObject().idInt, classUnitId);

				classUnitTable.deleteRow(selrow);
				rightBtn.setEnabled(false);
				if (!saveBtn.isEnabled()) saveBtn.setEnabled(true);

				// The class is removed from unitClassTab before the right table is rebuilt, so it
				// reappears there. Example: links {2,4}, unlink 2, then the right table again
				// includes class 2.
				unitClassTab.remove(classUnitId);
				updateClassMultiList();
										
			} catch (SQLException sE) {
				displayExceptionDlg(sE);
			}
		}
	}
	
	/**
	 * Links the selected class to the selected unit. The class moves from the class table into the
	 * unit's class list. It does nothing unless both tables have a selection.
	 */
	void leftBtn_Action() {
		int grpRow = classTable.getSelectedRow();
		if (grpRow != -1 && geOrgUnitTable.getSelectedObject() != null) {
			try {
				setWaitCursor();
				Integer geOrgId = geOrgUnitTable.getSelectedObject().idInt;
				ciClassOrg.addCiClassOrg(geOrgId, classTable.getSelectedObject().getId());
				if (!saveBtn.isEnabled()) saveBtn.setEnabled(true);
				
				BorrClassCon newClassCon = (BorrClassCon) classTable.getSelectedObject().clone();
				// The clone of the selected class is added to the middle table, and its row is
				// then deleted from the right table.
				classUnitTableModel.addRow(newClassCon.getId(), newClassCon);
				classTable.deleteRow(grpRow);
				leftBtn.setEnabled(false);
                                              
				// Adding the class to unitClassTab keeps it out of the right table on a later
				// rebuild, such as the one after an unlink.
				unitClassTab.put(newClassCon.getId(), newClassCon);
				
				setDefaultCursor();
			} catch (SQLException sE) {
				setDefaultCursor();
				displayExceptionDlg(sE);
				displayMsg(this,"");
			} 
		}
	}

}
