/*
 * Lets a user view and edit the address and contact-person connections of organisations in the
 * account organisation's hierarchy. Choosing an organisation in the combo box loads its connection
 * rows into the value list through getValues. Selecting a value row loads its address and contact
 * rows through fillAddrMLst and fillContactMLst. Add and modify open AddrConnDlg or
 * ContactConnDlg, which report back through dlgCallback; the result is written through GeAddrConn
 * and the tables are refilled. Each write enables Save, and dbConn.commit() is called from OK,
 * Save or a yes answer in canClose. The fields selectedAddr, selectedContact and fillingValueList
 * carry state between refills and the list listener.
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
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.PropertyJWindow;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeAddr;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrConnCon;
import se.obteza.humlan.database.ge.GeAddrSelCon;
import se.obteza.humlan.database.ge.GeContactSelCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.OrgCircCon;
import se.obteza.humlan.database.sy.SyAddrType;
import se.obteza.humlan.database.sy.SyContactType;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Builds its layout in the constructor, then loads data through initBTJ before the first
 * fillValueList call.
 */
public class AddressFrame extends BookitJFrame {

	private static final long serialVersionUID = -9120258320267262881L;

	/**
	 * Column indexes of the address table, in the same order as addressTableHeaders and the four
	 * preferred column widths.
	 */
	private static final int COL_ADDR_TYPE = 0;
	private static final int COL_ADDR_NAME = 1;
	private static final int COL_ADDR_CONN_ID = 2;
	private static final int COL_INH_ADDR_NAME = 3;

	/**
	 * Column indexes of the contact table, in the same order as contactTableHeaders.
	 */
	private static final int COL_CONTACT_TYPE = 0;
	private static final int COL_CONTACT_NAME = 1;
	private static final int COL_INH_CONTACT_ORG = 2;
	private static final int COL_INH_CONTACT_NAME = 3;

	/**
	 * Data access objects bound to this frame's dbConn; created in initBTJ and set to null in
	 * close.
	 */
	private GeAddrConn geAddrConn;
	private GeAddr geAddr;
	/**
	 * Child frames and dialogs, each null while not open; killChild, the callbacks and close reset
	 * them to null.
	 */
	private AddrAdminFrame addrAdminFrame;
	private UserFrame userFrame;
	private AddrConnDlg addrConnDlg;
	private ContactConnDlg contactConnDlg;
	/**
	 * Rows behind the value list: index i here matches index i of valueModel, because addOneRow
	 * appends in the same order.
	 */
	private OrderedTable<Integer, GeAddrConnCon> valueOrdTab;
	/**
	 * User data given to the contact dialog; reloaded when that dialog is first created and when
	 * the user frame returns a user id.
	 */
	private OrderedTable<String, SyUserCon> userOrdTab;
	/**
	 * Address names of the account organisation given to the address dialog; reloaded when that
	 * dialog is created and when the address admin frame returns an id.
	 */
	private OrderedTable<Integer, String> addrOrdTab;
	/**
	 * All address types, loaded once in initBTJ; getAvAddrTypes filters it for the add dialog.
	 */
	private OrderedTable<Integer, String> addrTypeOrdTab;
	/**
	 * All contact types, loaded once in initBTJ; getAvContactTypes filters it for the add dialog.
	 */
	private OrderedTable<Integer, String> contactTypeOrdTab;
	/**
	 * Contact rows of the selected value row; replaced by each fillContactMLst call.
	 */
	private OrderedTable<Integer, GeContactSelCon> contactOrdTab;
	/**
	 * Address rows of the selected value row; replaced by each fillAddrMLst call.
	 */
	private OrderedTable<Integer, GeAddrSelCon> addressOrdTab;

	/**
	 * Organisation hierarchy; its index i matches combo box index i, because fillChoices adds the
	 * names in this order.
	 */
	private Vector<OrgCircCon> orgVec;

	/**
	 * Text shown in the value list for rows that have no organisation.
	 */
	private String noValueStr;

	/**
	 * Table row to reselect after the next value-list refill or selection change; -1 means none,
	 * and the value is reset to -1 once used.
	 */
	private int selectedAddr = -1;
	private int selectedContact = -1;

	/**
	 * True while fillValueList changes the list, so ValueListener ignores those selection events.
	 */
	private boolean fillingValueList = false;

	//----- CONSTRUCTOR --------------------------------------------------

	public AddressFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// The summary panel and the detail panel sit side by side; the dialog button row spans
		// both columns below them.
		setLayout(new MigLayout("fill"));

		summaryBPnl.setBorder(summaryTitledBorder);
		add(summaryBPnl, "grow");
		summaryBPnl.add(orgLbl, "wrap");
		summaryBPnl.add(orgComboBox, "gapright 10, growx, wrap");

		summaryBPnl.add(new JSeparator(), "gaptop 10, gapbottom 10, growx, wrap");

		// Sets single selection and registers ValueListener before the list is placed in its
		// scroll pane.
		configureValueList();
		summaryBPnl.add(new JScrollPane(valueList), "w 108, h 200, growx, aligny top, pushy"); //$NON-NLS-1$

		detailBPnl.setBorder(detailsTitledBorder);
		
		// initBTJOnce sets button states and registers the OK, cancel and save buttons with the
		// base frame; initBTJ then opens dbConn and loads the organisations and types that
		// fillValueList needs.
		initBTJOnce();
		initBTJ();

		addressTableModel = createAddressTableModel();
		addressTable = createAddressTable(addressTableModel);

		detailBPnl.add(addressLbl, "wrap");
		detailBPnl.add(new JScrollPane(addressTable), "height 180, width 600, grow, pushy, wrap"); //$NON-NLS-1$
		
		JPanel addressButtonPanel = new JPanel(new MigLayout("fill, ins 0")); //$NON-NLS-1$
		addressButtonPanel.add(addAddrBtn);
		addressButtonPanel.add(modAddrBtn);
		addressButtonPanel.add(remAddrBtn);
		detailBPnl.add(addressButtonPanel, "align right, wrap"); //$NON-NLS-1$

		detailBPnl.add(contactLbl, "wrap"); //$NON-NLS-1$

		contactTableModel = createContactTableModel();
		contactTable = createContactTable(contactTableModel);
		detailBPnl.add(new JScrollPane(contactTable), "height 180, width 600, grow, pushy, wrap"); //$NON-NLS-1$

		JPanel contactButtonPanel = new JPanel(new MigLayout("fill, ins 0")); //$NON-NLS-1$
		contactButtonPanel.add(addContactBtn);
		contactButtonPanel.add(modContactBtn);
		contactButtonPanel.add(remContactBtn, "wrap"); //$NON-NLS-1$
		detailBPnl.add(contactButtonPanel, "align right, wrap"); //$NON-NLS-1$

		add(detailBPnl, "grow, wrap"); //$NON-NLS-1$

		JPanel dialogButtonPanel = new JPanel(new MigLayout("fill, ins 0")); //$NON-NLS-1$
		dialogButtonPanel.add(okBtn);
		dialogButtonPanel.add(cancelBtn);
		dialogButtonPanel.add(saveBtn);
		add(dialogButtonPanel, "span 2, align right"); //$NON-NLS-1$

		// One SymAction instance serves all nine buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		addAddrBtn.addActionListener(lSymAction);
		modAddrBtn.addActionListener(lSymAction);
		remAddrBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		addContactBtn.addActionListener(lSymAction);
		modContactBtn.addActionListener(lSymAction);
		remContactBtn.addActionListener(lSymAction);
		// Registered after initBTJ has already filled and selected the combo box, so that first
		// selection triggers no reload; the call to fillValueList below does the first load.
		orgComboBox.addItemListener(new OrgComboBoxItemListener());

		SymPropertyRequested lSymPropertyRequested = new SymPropertyRequested();
		addressTable.addPropertyRequestedListener(lSymPropertyRequested);
		contactTable.addPropertyRequestedListener(lSymPropertyRequested);

		pack();

		try {
			// No preferred id and row -1, so fillValueList selects the value row whose
			// organisation matches the combo box.
			fillValueList(null, -1);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Serves AddressItem fields as cells and returns null for a missing row or an unknown column.
	 * The case for column 2 is written with the contact constant COL_INH_CONTACT_ORG, which has
	 * the same value 2, and returns the parent organisation name.
	 */
	private OrderedTableModel<Integer, AddressItem> createAddressTableModel() {
		return new OrderedTableModel<Integer, AddressItem>(new OrderedTable<Integer, AddressItem>(), addressTableHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				AddressItem item = this.getAt(rowIndex);

				if(item == null){ 
					return null; 
				} 

				switch (columnIndex) {
				case COL_ADDR_TYPE:
					return item.type;
				case COL_ADDR_NAME:
					return item.name;
				case COL_INH_CONTACT_ORG:
					return item.inheritedContactOrg;
				case COL_INH_ADDR_NAME:
					return item.inheritedAddressName;
				default:
					return null;
				}
			}   

		};
	}

	/**
	 * Single-selection, sortable address table. The Enter property event opens add or modify
	 * through addrMLst_actionPerformed, and a selection change updates the modify and delete
	 * buttons through addrMLst_itemStateChanged.
	 */
	private BookitJTable<Integer, AddressItem> createAddressTable(OrderedTableModel<Integer, AddressItem> model) {
		BookitJTable<Integer, AddressItem> table = new BookitJTable<Integer, AddressItem>(model);

		// One preferred width per column, in column index order 0 to 3.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[]{210,140,82,140}));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName=evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					addrMLst_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					addrMLst_itemStateChanged();
				}
			}
		});

		table.initShowProperties();

		return table;
	}

	/**
	 * Same cell mapping as the address model, reading ContactItem fields by the contact column
	 * constants.
	 */
	private OrderedTableModel<Integer, ContactItem> createContactTableModel() {
		return new OrderedTableModel<Integer, ContactItem>(new OrderedTable<Integer, ContactItem>(), contactTableHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				ContactItem item = this.getAt(rowIndex);

				if(item == null){ 
					return null; 
				} 

				switch (columnIndex) {
				case COL_CONTACT_TYPE:
					return item.type;
				case COL_CONTACT_NAME:
					return item.name;
				case COL_INH_CONTACT_ORG:
					return item.inheritedContactOrg;
				case COL_INH_CONTACT_NAME:
					return item.inheritedContactName;
				default:
					return null;
				}
			}   

		};
	}

	/**
	 * Contact counterpart of createAddressTable: Enter calls contactMLst_actionPerformed, and a
	 * selection change calls contactMLst_itemStateChanged.
	 */
	private BookitJTable<Integer, ContactItem> createContactTable(OrderedTableModel<Integer, ContactItem> model) {
		BookitJTable<Integer, ContactItem> table = new BookitJTable<Integer, ContactItem>(model);

		table.setPreferredColumnWidths(Arrays.asList(new Integer[]{210,140,82,140}));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName=evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					contactMLst_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					contactMLst_itemStateChanged();
				}
			}
		});

		table.initShowProperties();

		return table;
	}

	/**
	 * Only one value row can be selected at a time, because getOneRow and the loaders work on a
	 * single selected index.
	 */
	private void configureValueList() {
		valueList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		valueList.setLayoutOrientation(JList.VERTICAL);
		valueList.addListSelectionListener(new ValueListener());
	}

	//####################################################################
	//##########     INIT TEXTS                              #############
	//####################################################################

	private String[] addressTableHeaders;
	private OrderedTableModel<Integer, AddressItem> addressTableModel;
	private BookitJTable<Integer, AddressItem> addressTable;

	private String[] contactTableHeaders;
	private OrderedTableModel<Integer, ContactItem> contactTableModel;
	private BookitJTable<Integer, ContactItem> contactTable;
	
	/**
	 * Fills the header arrays read by createAddressTableModel and createContactTableModel, and
	 * sets the fixed texts from resource keys.
	 */
	public void initTexts() {
		addressTableHeaders = new String[4];
		addressTableHeaders[0] = getString("head_type"); //$NON-NLS-1$
		addressTableHeaders[1] = getString("head_specific_address"); //$NON-NLS-1$
		addressTableHeaders[2] = getString("head_parent_org"); //$NON-NLS-1$
		addressTableHeaders[3] = getString("head_inherited_address"); //$NON-NLS-1$

		contactTableHeaders = new String[4];
		contactTableHeaders[0] = getString("head_type"); //$NON-NLS-1$
		contactTableHeaders[1] = getString("head_specific_contact"); //$NON-NLS-1$
		contactTableHeaders[2] = getString("head_parent_org"); //$NON-NLS-1$
		contactTableHeaders[3] = getString("head_inherited_contact"); //$NON-NLS-1$

		summaryTitledBorder.setTitle(getString("head_overview")); //$NON-NLS-1$
		okBtn.setText(getString("btn_ok")); //$NON-NLS-1$
		cancelBtn.setText(getString("btn_cancel")); //$NON-NLS-1$
		saveBtn.setText(getString("btn_save")); //$NON-NLS-1$
		// noValueStr is read by addOneRow when a value row has no organisation.
		noValueStr = getString("txt_no_value"); //$NON-NLS-1$
		orgLbl.setText(getString("lbl_organisation")); //$NON-NLS-1$

		addressLbl.setText(getString("lbl_addresses")); //$NON-NLS-1$
		contactLbl.setText(getString("lbl_contact_persons")); //$NON-NLS-1$
	}

	/**
	 * With the "mod" restriction both add buttons start disabled. Save starts disabled because no
	 * change has been written yet.
	 */
	private void initBTJOnce() {
		if (isRestricted("mod")) { //$NON-NLS-1$
			addAddrBtn.setEnabled(false);
			addContactBtn.setEnabled(false);
		} else {
			addAddrBtn.setEnabled(true);
			addContactBtn.setEnabled(true);
		}

		enableSave(false);

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
	}

	/**
	 * Order matters: super.initBTJ first, then dbConn and the data access objects, then
	 * getFilterValues, which loads orgVec. fillChoices and setFilterValues both read orgVec.
	 */
	public void initBTJ() throws SQLException, BTJCreateFrameException,
	ConnectionException {
		super.initBTJ();

		dbConn = new DBConn(this);
		geAddrConn = new GeAddrConn(dbConn);
		geAddr = new GeAddr(dbConn);

		userOrdTab = new OrderedTable<String, SyUserCon>(); 

		try {
			getFilterValues();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		fillChoices();
		// A null id selects the account organisation in the combo box.
		setFilterValues(null);

		// Each type table is loaded in its own try, so a failure on one is shown and the other
		// still loads.
		try {
			SyAddrType syAddrType = new SyAddrType(dbConn);
			addrTypeOrdTab = syAddrType.getAll();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		try {
			SyContactType syContactType = new SyContactType(dbConn);
			contactTypeOrdTab = syContactType.getAll();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		

		// Focus is requested later on the event thread, after the current setup work has finished.
		SwingUtilities.invokeLater(new Runnable(){
            public void run(){
        		orgComboBox.requestFocusInWindow();
            }
		});
	}

	/**
	 * Passes the re-initiation on to each child frame or dialog that is currently open.
	 */
	public void reInitiate() {
		super.reInitiate();

		if (addrAdminFrame != null) {
			addrAdminFrame.reInitiate();
		}

		if (userFrame != null) {
			userFrame.reInitiate();
		}

		if (addrConnDlg != null) {
			addrConnDlg.reInitiate();
		}

		if (contactConnDlg != null) {
			contactConnDlg.reInitiate();
		}
	}

	/**
	 * Refuses to close while the address admin frame or user frame is visible. When Save is
	 * enabled, YES commits and closes, CANCEL keeps the frame open, and any other answer closes
	 * without committing; a failed commit keeps the frame open.
	 */
	public boolean canClose() {
		if(addrAdminFrame != null && addrAdminFrame.isVisible()) {
			return false;
		}

		if(userFrame != null && userFrame.isVisible()) {
			return false;
		}

		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items")); //$NON-NLS-1$

			if (answer == JOptionPane.YES_OPTION) {
				try {
					dbConn.commit();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
			} else if (answer == JOptionPane.CANCEL_OPTION) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Closes the connection dialogs before super.close, then drops the data access objects.
	 */
	public void close() {
		if(addrConnDlg!=null){
			addrConnDlg.close();
			addrConnDlg=null;
		}
		if(contactConnDlg!=null){
			contactConnDlg.close();
			contactConnDlg=null;
		}

		super.close();

		geAddrConn = null;
		geAddr = null;
	}

	/**
	 * Called when a child closes. A closing AddrAdminFrame with an address id reloads the address
	 * names and preselects that id in the address dialog; a closing UserFrame with a user id does
	 * the same for the contact dialog. The dialog is used without a null check because these
	 * frames are only opened from the dialog callbacks.
	 */
	public void killChild(Object child) {
		super.killChild(child);
		if (child == this) {
			return;
		}

		if (child instanceof AddrAdminFrame && addrAdminFrame != null) {
			Integer addrId = addrAdminFrame.getAddrId();
			
			if(addrId != null) {
				try {
					addrOrdTab = geAddr.getAllNamesForOrg(new Integer(GlobalInfo.getAcctOrgId()));
				} catch (SQLException e) {
					displayExceptionDlg(e);
				}
				
				addrConnDlg.setAddrOrdTab(addrOrdTab);
				addrConnDlg.setAddr(addrId);
			}
			
			addrAdminFrame = null;
			addrConnDlg.setDefaultCursor();
			addrConnDlg.toFront();
		}

		if (child instanceof UserFrame && userFrame != null) {
			String userId = userFrame.getUserId();
			
			if(userId != null) {
				try {
					userOrdTab = GlobalInfo.getAllUserInfo();
				} catch (SQLException e) {
					displayExceptionDlg(e);
				}
	
				contactConnDlg.setContactOrdTab(userOrdTab);
				contactConnDlg.setContact(userId);
			}
			
			userFrame = null;
			contactConnDlg.setDefaultCursor();
			contactConnDlg.toFront();
		}

	}

	//	----- PUBLIC METHODS 	--------------------------------------------
	public void setFilterValues(Integer orgId) {
		// Selects the combo entry whose organisation id equals orgId; a null orgId selects the
		// account organisation, and no match selects index 0. Example: ids [10, 20, 30] with orgId
		// 20 select index 1. After construction a changed selection also fires
		// OrgComboBoxItemListener, which reloads the value list.
		int size = orgVec.size();
		int selectedInd = 0;

		for (int i = 0; i < size; i++) {
			OrgCircCon orgCircCon = orgVec.elementAt(i);

			// A null orgId never equals a non-null id, so the null case always falls to the
			// account-organisation test.
			if (orgCircCon.geOrgIdInt != null && orgCircCon.geOrgIdInt.equals(orgId)) {
				selectedInd = i;

				break;
			} else if (orgId == null && orgCircCon.geOrgIdInt.intValue() == GlobalInfo.getAcctOrgId()) {
				selectedInd = i;

				break;
			}
		}

		orgComboBox.setSelectedIndex(selectedInd);
		updateDetailsTitle(orgComboBox.getSelectedItem().toString());
	}

	//----- PRIVATE METHODS ---------------------------------------------
	private void getFilterValues() throws SQLException {
		// Loads the organisation hierarchy, starting from the account organisation, into orgVec.
		Integer acctOrgId = new Integer(GlobalInfo.getAcctOrgId());

		GeOrg geOrg = new GeOrg(dbConn);
		orgVec = geOrg.getCircOrgHierarchy(acctOrgId);
	}

	private void fillChoices() {
		// Hidden during the refill and shown again after it; names are added in orgVec order to
		// keep the indexes aligned.
		orgComboBox.setVisible(false);
		orgComboBox.removeAllItems();
		
		int size = orgVec.size();

		for (int i = 0; i < size; i++) {
			OrgCircCon orgCircCon = orgVec.elementAt(i);
			orgComboBox.addItem(orgCircCon.geOrgNameStr);
		}
		orgComboBox.setVisible(true);
	}

	/**
	 * Acts only when the state changes. The address and contact add buttons share the single
	 * insert-button slot of the base frame, so the one enabled last holds it.
	 */
	private void enableAddrAdd(boolean state){
		if((state && addAddrBtn.isEnabled()) || (!state && !addAddrBtn.isEnabled())){ return; }		
		
		addAddrBtn.setEnabled(state);	
		
		if(state){
			setInsertBtn(addAddrBtn);
		}
		else{
			removeInsertBtn();
		}
		
	}
	
	/**
	 * Modify and delete are enabled together, and the delete button is registered in the base
	 * frame's delete slot.
	 */
	private void enableAddrMod(boolean state){

		if((state && modAddrBtn.isEnabled()) || (!state && !modAddrBtn.isEnabled())){ return; }
		
		modAddrBtn.setEnabled(state);
		remAddrBtn.setEnabled(state);
		
		if(state){
			setDeleteBtn(remAddrBtn);
		}
		else{
			removeDeleteBtn();
		}
		
	}
	
	private void enableContactAdd(boolean state){
		if((state && addContactBtn.isEnabled()) || (!state && !addContactBtn.isEnabled())){ return; }		
		
		addContactBtn.setEnabled(state);	
		
		if(state){
			setInsertBtn(addContactBtn);
		}
		else{
			removeInsertBtn();
		}
		
	}
	
	private void enableContactMod(boolean state){

		if((state && modContactBtn.isEnabled()) || (!state && !modContactBtn.isEnabled())){ return; }
		
		modContactBtn.setEnabled(state);
		remContactBtn.setEnabled(state);
		
		if(state){
			setDeleteBtn(remContactBtn);
		}
		else{
			removeDeleteBtn();
		}
		
	}
	
	/**
	 * Does nothing when Save is already in the requested state.
	 */
	private void enableSave(boolean state){
		if((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled())){ return; }
		
		saveBtn.setEnabled(state);
	}

	/**
	 * True when the selected value row has an organisation. With no selection getOneRow(-1) uses
	 * the combo organisation, so the result then depends on that id being non-null.
	 */
	private boolean isValidFilters(){
		int valueRow = valueList.getSelectedIndex();
		GeAddrConnCon geAddrConnCon = (GeAddrConnCon)getOneRow(valueRow);

		if(geAddrConnCon.orgIdInt == null){ return(false); }
		else{ return(true); }

	}

	/**
	 * Returns the address types the value row does not yet hold directly; types held only by an
	 * inherited row stay available. Example: types {1, 2, 3}, with type 1 held directly and type 2
	 * only inherited, give {2, 3}.
	 */
	private OrderedTable<Integer, String> getAvAddrTypes(){
		OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
		int sizeTOT = addrTypeOrdTab.size();
		int sizeOT = addressOrdTab.size();
		for(int i = 0; i < sizeTOT; i++){
			boolean putbool = true;
			for(int j = 0; j < sizeOT; j++){
				GeAddrSelCon geAddrSelCon = addressOrdTab.getAt(j);
				if(addrTypeOrdTab.getKeyAt(i).equals(geAddrSelCon.addrTypeIdInt) && geAddrSelCon.inhAddrConnIdInt == null){
					putbool = false;
				}
			}
			if(putbool){
				ordTab.put(addrTypeOrdTab.getKeyAt(i), addrTypeOrdTab.getAt(i));
			}
		}
		return(ordTab);
	}

	/**
	 * Contact version of getAvAddrTypes: a type is dropped only when a non-inherited contact row
	 * already uses it.
	 */
	private OrderedTable<Integer, String> getAvContactTypes(){
		OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
		int sizeTOT = contactTypeOrdTab.size();
		int sizeOT = contactOrdTab.size();
		for(int i = 0; i < sizeTOT; i++){
			boolean putbool = true;
			for(int j = 0; j < sizeOT; j++){
				GeContactSelCon geContactSelCon = contactOrdTab.getAt(j);
				if(contactTypeOrdTab.getKeyAt(i).equals(geContactSelCon.contactTypeIdInt) && geContactSelCon.inhAddrConnIdInt == null){
					putbool = false;
				}
			}
			if(putbool){
				ordTab.put(contactTypeOrdTab.getKeyAt(i), contactTypeOrdTab.getAt(i));
			}
		}
		return(ordTab);
	}


	//**************************************************
	//*****        CALLBACK
	//**************************************************
	public void dlgCallback(Object data, int type, Object caller){
		// Routes dialog results by the class of the calling dialog; other callers are ignored.
		if(caller instanceof AddrConnDlg){
			addrConnCallback(data, type);
		}
		else if(caller instanceof ContactConnDlg){
			contactConnCallback(data, type);
		}
	}

	/**
	 * No-argument form: brings the visible connection dialog to front and lets it handle the
	 * error, or defers to the base frame when neither dialog is visible.
	 */
	public void dlgCallback(){
		if(addrConnDlg != null && addrConnDlg.isVisible()){
			addrConnDlg.setDefaultCursor();
			addrConnDlg.toFront();
			addrConnDlg.handleError();
		}
		else if(contactConnDlg != null && contactConnDlg.isVisible()){
			contactConnDlg.setDefaultCursor();
			contactConnDlg.toFront();
			contactConnDlg.handleError();
		}
		else{
			super.dlgCallback();
		}
	}

	/**
	 * Type -5 opens AddrAdminFrame with data as the address id. With data present, type 0 inserts
	 * and type 1 updates, and the address table is refilled before the dialog is closed. Null data
	 * just closes the dialog. On SQLException the dialog stays open with the error code.
	 */
	public void addrConnCallback(Object data, int type){
		
		if (type == -5){
			try {
				addrAdminFrame = (AddrAdminFrame)createFrame(this, "se.obteza.humlan.administration.AddrAdminFrame.class"); //$NON-NLS-1$
				if(addrAdminFrame != null){
					addrAdminFrame.setAcctOrg(new Integer(GlobalInfo.getAcctOrgId()));
					addrAdminFrame.setVisible(true);
					addrAdminFrame.setAddrId((Integer)data);
				}
			} catch (BTJCreateFrameException e) {
				displayExceptionDlg(e);
			}
			return;
		} 
		else if (data != null){
			addrConnDlg.setWaitCursor();

			try{
				switch(type){
				case 0:
					// Stores the current row so that the next value-list refill or selection
					// change reselects it.
					selectedAddr = addressTable.getSelectedRow();
					// The returned id is matched against address item ids to pick the row to
					// select; row 0 is used when none matches.
					fillAddrMLst(insertAddr(data), 0);
					break;
				case 1:
					fillAddrMLst(updateAddr(data), 0);
					break;
				}

				closeAddrConDlg();

			} 
			catch(SQLException e){
				addrConnDlg.setDefaultCursor();
				addrConnDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				if(addrConnDlg != null){
					addrConnDlg.handleError();
				}
			}
		}
		else{
			closeAddrConDlg();
		}
	}

	/**
	 * Hides the dialog, resets both cursors, then closes and drops the dialog so the next
	 * showAddrDlg creates a new one. Table focus is requested later on the event thread.
	 */
	private void closeAddrConDlg(){
		addrConnDlg.setVisible(false);
		addrConnDlg.setDefaultCursor();
		setDefaultCursor();

		if(addrConnDlg!=null){
			addrConnDlg.close();
			addrConnDlg=null;
		}

        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
        		addressTable.requestFocusInWindow();
            }
    		});

		toFront();
	}

	public void contactConnCallback(Object data, int type){
		if (type == -5){
			
			// A searched user was not found: open the user frame for it, or bring an open one to front.
			try {
				if(userFrame == null){
					userFrame = (UserFrame)createFrame(this, "se.obteza.humlan.administration.UserFrame.class"); //$NON-NLS-1$

					if(userFrame != null) {
						userFrame.searchBtn_ActionPerformed();
						userFrame.setVisible(true);
						userFrame.setUserId((String)data);
					}
				} 
				else {
	                // An already open user frame is only brought to front, later on the event
	                // thread.
	                SwingUtilities.invokeLater(() -> userFrame.toFront());
				}
			} catch (BTJCreateFrameException e) {
				displayExceptionDlg(e);
			}
			return;
		} 
		else if (type == -6){
			if(userFrame != null){
				userFrame.setVisible(false);
				userFrame.close();
				userFrame = null;
				setDefaultCursor();
			}
		}
		else if (data != null){
			// Types 0 and 1 mirror addrConnCallback: insert or update, refill the contact table,
			// then close the dialog. Failures keep the dialog open.
			contactConnDlg.setWaitCursor();

			try{
				switch(type){
				case 0:
					selectedContact = contactTable.getSelectedRow();
					fillContactMLst(insertContact(data), 0);
					break;
				case 1:
					fillContactMLst(updateContact(data), 0);
					break;
				}
				closeContactConnDlg();
			} 
			catch(SQLException e){
				contactConnDlg.setDefaultCursor();
				contactConnDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				if(contactConnDlg != null){
					contactConnDlg.handleError();
				}
			}
		}
		else{
			closeContactConnDlg();
		}
	}

	/**
	 * Contact counterpart of closeAddrConDlg, ending with focus on the contact table.
	 */
	private void closeContactConnDlg(){
		contactConnDlg.setVisible(false);
		contactConnDlg.setDefaultCursor();
		setDefaultCursor();

		if(contactConnDlg!=null){
			contactConnDlg.close();
			contactConnDlg=null;
		}

        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
        		contactTable.requestFocusInWindow();
            }
    		});

		toFront();
	}
	
	/**
	 * Type 0 (add) always proceeds; type 1 (modify) needs a selected row, because && binds tighter
	 * than ||. The dialog is created once and reused while open, and the address names are loaded
	 * only on creation. Add offers only the available types and a new empty row; modify offers all
	 * types and a clone of the selected row.
	 */
	private void showAddrDlg(int type){
		int row = addressTable.getSelectedRow();
		
		if(type == 0 || type == 1 && row >= 0){
			setWaitCursor();
			if(addrConnDlg == null){
				try {
					addrOrdTab = geAddr.getAllNamesForOrg(new Integer(GlobalInfo.getAcctOrgId()));
				} catch (SQLException e) {
					setDefaultCursor();
					displayExceptionDlg(e);
					return;
				}
				addrConnDlg = new AddrConnDlg(this, false);
			}
			addrConnDlg.setAddrOrdTab(addrOrdTab);
			switch(type){
			case 0:
				addrConnDlg.setAddrTypeOrdTab(getAvAddrTypes());
				addrConnDlg.setDlgInfo(new GeAddrSelCon(), type);
				break;
			case 1:
				addrConnDlg.setAddrTypeOrdTab(addrTypeOrdTab);
				addrConnDlg.setDlgInfo(((GeAddrSelCon)getSelectedAddressObject()).clone(), type);
				break;
			}

			addrConnDlg.show();
		}
	}

	/**
	 * Same flow as showAddrDlg for contacts, loading the user data only when the dialog is first
	 * created.
	 */
	private void showContactDlg(int type){
		int row = contactTable.getSelectedRow();
		
		if(type == 0 || type == 1 && row >= 0){
			setWaitCursor();
			if(contactConnDlg == null){
				try {
					userOrdTab = GlobalInfo.getAllUserInfo();
				} catch (SQLException e) {
					setDefaultCursor();
					displayExceptionDlg(e);
					return;
				}
				contactConnDlg = new ContactConnDlg(this, false);
			}
			contactConnDlg.setContactOrdTab(userOrdTab);
			switch(type){
			case 0:
				contactConnDlg.setContactTypeOrdTab(getAvContactTypes());
				contactConnDlg.setDlgInfo(new GeContactSelCon(), type);
				break;
			case 1:
				contactConnDlg.setContactTypeOrdTab(contactTypeOrdTab);
				contactConnDlg.setDlgInfo(((GeContactSelCon)getSelectedContact()).clone(), type);
				break;
			}
			
			contactConnDlg.show();
		}
	}

	/**
	 * Inserts against the selected value row, or against a row built from the combo organisation
	 * when nothing is selected. It returns that row's idInt, which is null for a freshly built
	 * row.
	 */
	private Integer insertAddr(Object data) throws SQLException{
		GeAddrSelCon geAddrSelCon = (GeAddrSelCon)data;
		GeAddrConnCon geAddrConnCon = (GeAddrConnCon)getOneRow(valueList.getSelectedIndex());

		geAddrConn.insertAddr(geAddrConnCon, new Integer(GlobalInfo.getAcctOrgId()), geAddrSelCon.addrTypeIdInt,
				geAddrSelCon.addrIdInt);

		enableSave(true);

		return(geAddrConnCon.idInt);
	}

	/**
	 * Returns the address type id, which fillAddrMLst then compares with the address row ids.
	 */
	private Integer updateAddr(Object data) throws SQLException{
		GeAddrSelCon geAddrSelCon = (GeAddrSelCon)data;

		geAddrConn.updateAddr(geAddrSelCon.addrConnIdInt, geAddrSelCon.addrIdInt, geAddrSelCon.addrTypeIdInt);

		enableSave(true);

		return(geAddrSelCon.addrTypeIdInt);
	}

	/**
	 * Removes the connection identified by the row's connection id and type, then enables Save.
	 */
	private void deleteAddr(Object data) throws SQLException{
		GeAddrSelCon geAddrSelCon =(GeAddrSelCon)data;

		geAddrConn.deleteAddr(geAddrSelCon.addrConnIdInt, geAddrSelCon.addrTypeIdInt);
		enableSave(true);
	}

	/**
	 * Contact counterpart of insertAddr, with the user id in place of the address id.
	 */
	private Integer insertContact(Object data) throws SQLException{
		GeContactSelCon geContactSelCon = (GeContactSelCon)data;
		GeAddrConnCon geAddrConnCon = (GeAddrConnCon)getOneRow(valueList.getSelectedIndex());

		geAddrConn.insertContact(geAddrConnCon, new Integer(GlobalInfo.getAcctOrgId()), geContactSelCon.contactTypeIdInt,
				geContactSelCon.userIdStr);

		enableSave(true);

		return(geAddrConnCon.idInt);
	}

	private Integer updateContact(Object data) throws SQLException{
		GeContactSelCon geContactSelCon = (GeContactSelCon)data;

		geAddrConn.updateContact(geContactSelCon.addrConnIdInt, geContactSelCon.userIdStr,
				geContactSelCon.contactTypeIdInt);

		enableSave(true);

		return(geContactSelCon.contactTypeIdInt);
	}

	private void deleteContact(Object data) throws SQLException{
		GeContactSelCon geContactSelCon = (GeContactSelCon)data;

		geAddrConn.deleteContact(geContactSelCon.addrConnIdInt, geContactSelCon.contactTypeIdInt);
		enableSave(true);
	}

	/**
	 * Reads the organisation at the combo index. When it is the account organisation, null is
	 * passed as the organisation to getAllForOrg.
	 */
	private void getValues() throws SQLException {
		Integer orgId = null;

		Integer accountOrg = new Integer(GlobalInfo.getAcctOrgId());
		OrgCircCon orgCircCon = orgVec.elementAt(orgComboBox.getSelectedIndex());
		orgId = orgCircCon.geOrgIdInt;

		if (accountOrg.equals(orgId)) {
			orgId = null;
		}

		valueOrdTab = geAddrConn.getAllForOrg(accountOrg, orgId);
	}

	/**
	 * Loads the addresses for the selected value row's organisation and unit; with no selection
	 * getOneRow(-1) supplies the combo organisation.
	 */
	private void getAddresses() throws SQLException{
		int row = valueList.getSelectedIndex();
		GeAddrConnCon geAddrConnCon = (GeAddrConnCon)getOneRow(row);

		addressOrdTab = geAddrConn.getAddrForSelection(new Integer(GlobalInfo.getAcctOrgId()), geAddrConnCon.orgIdInt, geAddrConnCon.ciUnitIdInt, null);
	}

	/**
	 * Same selection rule as getAddresses, loading contacts instead.
	 */
	private void getContacts() throws SQLException{
		int row = valueList.getSelectedIndex();
		GeAddrConnCon geAddrConnCon = (GeAddrConnCon)getOneRow(row);
		
		contactOrdTab = geAddrConn.getContactForSelection(new Integer(GlobalInfo.getAcctOrgId()), geAddrConnCon.orgIdInt,
				geAddrConnCon.ciUnitIdInt);
	}

	/**
	 * Appends the list item for valueOrdTab row `row` and returns its key, which fillValueList
	 * compares with the preferred id.
	 */
	private Integer addOneRow(int row){
		GeAddrConnCon geAddrConnCon = valueOrdTab.getAt(row);
		Integer valueId = valueOrdTab.getKeyAt(row);
		
		ValueItem valueItem;

		if (geAddrConnCon.orgIdInt != null) {
			valueItem = new ValueItem(valueId, geAddrConnCon.orgShortnameStr);
		} else {
			valueItem = new ValueItem(valueId, noValueStr);
		}

		valueModel.addElement(valueItem);
		return(valueId);
	}

	/**
	 * inheritedContactOrg is empty for rows the value row holds directly;
	 * addrMLst_itemStateChanged and isHerited test that emptiness to tell own rows from inherited
	 * ones.
	 */
	private AddressItem createAddressItem(int row){
		GeAddrSelCon geAddrSelCon = addressOrdTab.getAt(row);
		AddressItem addressItem = new AddressItem();

		addressItem.type = geAddrSelCon.addrTypeNameStr;
		addressItem.name = geAddrSelCon.addrDescStr;
		if (geAddrSelCon.inhAddrConnIdInt != null) {
			addressItem.inheritedContactOrg = geAddrSelCon.inhOrgSortNameStr;
		} else {
			addressItem.inheritedContactOrg = ""; //$NON-NLS-1$
		}
		addressItem.inheritedAddressName = geAddrSelCon.inhAddrDescStr;

		// The key of addressOrdTab becomes the item id, which getSelectedAddressObject uses to
		// look the row up again.
		Integer valueId = addressOrdTab.getKeyAt(row);
		addressItem.id = valueId;
		return addressItem;
	}

	/**
	 * Same layout as createAddressItem: the user id is the name, and the org short name is set
	 * only for inherited rows.
	 */
	private ContactItem createContactItem(int row){
		ContactItem contactItem = new ContactItem();

		GeContactSelCon geContactSelCon = contactOrdTab.getAt(row);

		contactItem.type = geContactSelCon.contactTypeNameStr;
		contactItem.name = geContactSelCon.userIdStr;

		if (geContactSelCon.inhAddrConnIdInt != null) {
			contactItem.inheritedContactOrg = geContactSelCon.orgShortnameStr;
		} else {
			contactItem.inheritedContactOrg = ""; //$NON-NLS-1$
		}

		contactItem.inheritedContactName = geContactSelCon.inhUserIdStr;
		Integer valueId = contactOrdTab.getKeyAt(row);
		contactItem.id = valueId;
		
		return contactItem;
	}

	/**
	 * A row of zero or more returns the stored value row. A negative row builds a new
	 * GeAddrConnCon whose only field set is orgIdInt, taken from the combo box.
	 */
	private Object getOneRow(int row){

		Integer orgId = null;
		GeAddrConnCon geAddrConnCon;

		if(row >= 0){
			geAddrConnCon = valueOrdTab.getAt(row);
		}
		else{
			geAddrConnCon = new GeAddrConnCon();

			OrgCircCon orgCircCon = orgVec.elementAt(orgComboBox.getSelectedIndex());
			orgId = orgCircCon.geOrgIdInt;

			geAddrConnCon.orgIdInt = orgId;
		}
		return geAddrConnCon;
	}

	/**
	 * Looks up by the id of the selected table item, so a row must be selected.
	 */
	private Object getSelectedAddressObject(){
		return(addressOrdTab.get(addressTable.getSelectedObject().id));
	}

	/**
	 * Same lookup as getSelectedAddressObject, in contactOrdTab.
	 */
	private Object getSelectedContact(){
		return(contactOrdTab.get(contactTable.getSelectedObject().id));
	}

	/**
	 * Reloads the value rows for the combo organisation and clears both tables. A row whose key
	 * equals selectedId wins over selectedRow. Otherwise a non-negative selectedRow is used,
	 * clamped to the last row (size 3 with row 5 gives row 2). Otherwise the row matching the
	 * combo organisation is selected. The detail tables are then refilled.
	 */
	private void fillValueList(Integer selectedId, int selectedRow) throws SQLException {
		// The flag is set while clearing, so the deselect event does not reload the tables from a
		// model that no longer matches valueOrdTab.
		fillingValueList = true;
		valueModel.clear();
		fillingValueList = false;
	
		getValues();
		int size = valueOrdTab.size();
		addressTableModel.clear();
		contactTableModel.clear();

		fillingValueList = true;
		for (int i = 0; i < size; i++) {
			// A null selectedId never matches, so selectedRow is kept.
			if(addOneRow(i).equals(selectedId)){
				selectedRow = i;
			}
		}

		// No value rows: every add, modify and delete button is disabled.
		if (size == 0) {
			enableAddrMod(false);
			enableContactMod(false);
			enableAddrAdd(false);
			enableContactAdd(false);
		} else if (selectedRow >= 0) {
			if(selectedRow >= size){
				selectedRow = size-1;
			}
			try{
				valueList.setSelectedIndex(selectedRow);
			}
			catch(Exception e){
				// selection errors are ignored
			}

		} else{
			// A null combo organisation matches rows with a null organisation. The loop does not
			// break, so the last matching row stays selected.
			GeAddrConnCon filterGeAddrConnCon = (GeAddrConnCon)getOneRow(-1); 
			for(int i = 0; i < size; i++){
				GeAddrConnCon valueGeAddrConnCon = (GeAddrConnCon)getOneRow(i);
				if(valueGeAddrConnCon.orgIdInt == null && filterGeAddrConnCon.orgIdInt == null ||
						(valueGeAddrConnCon.orgIdInt != null && valueGeAddrConnCon.orgIdInt.equals(filterGeAddrConnCon.orgIdInt))){
					valueList.setSelectedIndex(i);
				}
			}           
		}
		// Cleared before the table refill; the listener ignored the selection above, so this is
		// the only place the tables are refilled.
		fillingValueList = false;
	
		// selectedAddr and selectedContact are used once and then reset to -1.
		if(selectedAddr >= 0){
			fillAddrMLst(null, selectedAddr);
			selectedAddr = -1;
		} else{
			fillAddrMLst(null, 0);
		}
		if(selectedContact >= 0){
			fillContactMLst(null, selectedContact);
			selectedContact = -1;
		} else{
			fillContactMLst(null, 0);
		}
	}

	/**
	 * Reloads the addresses of the selected value row into a new OrderedTable keyed by row id. A
	 * row whose id equals selectedId overrides selectedRow, and the row is clamped to the last
	 * index. The selection is applied later on the event thread, after the model change. Add is
	 * enabled when the filter is valid, a type is still available and "mod" is not restricted.
	 */
	private void fillAddrMLst(Integer selectedId, int selectedRow) throws SQLException {

		getAddresses();

		int size = addressOrdTab.size();

		addressTableModel.clear();
		
		OrderedTable<Integer, AddressItem> orderedTable = new OrderedTable<Integer, AddressItem>();
		for (int i = 0; i < size; i++) {
			AddressItem addressItem = createAddressItem(i);

			if(addressItem.id.equals(selectedId)){
				selectedRow = i;
			}

			orderedTable.put(addressItem.id, addressItem);
		}

		addressTableModel.setData(orderedTable);

		// Empty table: modify and delete are disabled here, since no selection change will do it.
		if (size == 0) {
			enableAddrMod(false);
		} else if (selectedRow >= 0) {
			if (selectedRow >= size) {
				selectedRow = size -1;
			}

			final int sr = selectedRow;

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					addressTable.changeSelection(sr, sr);
				}
			});
		}

		if(isValidFilters() && getAvAddrTypes().size() > 0){
			if(!isRestricted("mod")){ //$NON-NLS-1$
				enableAddrAdd(true);
			}
		}
		else{
			enableAddrAdd(false);
		}

	}

	/**
	 * Contact counterpart of fillAddrMLst, with the same selection, clamping and add-button rules.
	 */
	private void fillContactMLst(Integer selectedId, int selectedRow) throws SQLException {

		getContacts();

		int size = contactOrdTab.size();

		contactTableModel.clear();

		OrderedTable<Integer, ContactItem> orderedTable = new OrderedTable<Integer, ContactItem>();
		for (int i = 0; i < size; i++) {
			ContactItem contactItem = createContactItem(i);

			if(contactItem.id.equals(selectedId)){
				selectedRow = i;
			}
			orderedTable.put(contactItem.id, contactItem);
		}

		contactTableModel.setData(orderedTable);

		if (size == 0) {
			enableContactMod(false);
		} else if (selectedRow >= 0) {
			if (selectedRow >= size) {
				selectedRow = size -1;
			}

			final int sr = selectedRow;
			
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					contactTable.changeSelection(sr, sr);
				}
			});
		}

		if(isValidFilters() && getAvContactTypes().size() > 0){
			if(!isRestricted("mod")){ //$NON-NLS-1$
				enableContactAdd(true);
			}
		}
		else{
			enableContactAdd(false);
		}
		
	}

	// #################################################################
	// ######     INNER CLASS   	   	    #############################
	// #################################################################

	private class ValueListener implements ListSelectionListener{
		public void valueChanged(ListSelectionEvent event) {
			// Reacts only to settled selection events, so adjusting events are skipped. A
			// selection set from code in fillValueList does not refill the detail tables here;
			// fillValueList refills them itself after selecting.
			if(event.getValueIsAdjusting() || fillingValueList){
				return;
			}

			
			try
			{
				// The wait cursor is reset both on success and on failure.
				setWaitCursor();
				if(selectedAddr >= 0){
					fillAddrMLst(null, selectedAddr);
					selectedAddr = -1;
				} else{
					fillAddrMLst(null, 0);
				}
				if(selectedContact >= 0){
					fillContactMLst(null, selectedContact);
					selectedContact = -1;
				} else{
					fillContactMLst(null, 0);
				}

				setDefaultCursor();
				
				// The title shows the selected item's text (short name or noValueStr), or an empty
				// string when nothing is selected.
				updateDetailsTitle(valueList.getSelectedValue() != null ? valueList.getSelectedValue().toString() : ""); //$NON-NLS-1$
				
			}
			catch (SQLException e)
			{
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}
	
	private class SymAction implements ActionListener{
		/**
		 * Dispatches by object identity of the event source.
		 */
		public void actionPerformed(ActionEvent event){
			Object object = event.getSource();
			
			if(object == addAddrBtn){			addAddrBtn_Action(); }
			else if(object == modAddrBtn){		modAddrBtn_Action(); }
			else if(object == remAddrBtn){		remAddrBtn_Action(); }
			else if(object == okBtn){			okBtn_Action(); }
			else if(object == cancelBtn){		cancelBtn_Action(); }
			else if(object == saveBtn){			saveBtn_Action(); }
			else if(object == addContactBtn){	addContactBtn_ActionPerformed(); }
			else if(object == modContactBtn){	modContactBtn_ActionPerformed(); }
			else if(object == remContactBtn){	remContactBtn_ActionPerformed(); }
		}
	}

	private class SymPropertyRequested implements PropertyRequestedListener{
		/**
		 * Shows the property window for whichever table raised the request.
		 */
		public void propertyRequested(PropertyRequestedEvent event) {
			Object object =  event.getSource();

			if(object == addressTable){ addrMLst_propertyRequested(event); }
			else if(object == contactTable){ contactMLst_propertyRequested(event); }
		}
	}

	private class OrgComboBoxItemListener implements ItemListener{
		/**
		 * Combo boxes also report DESELECTED for the previous item, so only SELECTED reloads. Row
		 * -1 makes the value list follow the new combo organisation.
		 */
		public void itemStateChanged(ItemEvent event){
			final ItemEvent itemEvent = event;

			if(itemEvent.getStateChange() == ItemEvent.SELECTED){
				setWaitCursor();
				try {
					fillValueList(null, -1);
					setDefaultCursor();
				}
				catch (SQLException e) {
					setDefaultCursor();
					displayExceptionDlg(e);
				}
				updateDetailsTitle(orgComboBox.getSelectedItem().toString());
			}
		}
	}

		/**
		 * Modify and delete are enabled only for a selected row the value row holds directly
		 * (empty inherited org), and only without the "mod" restriction.
		 */
		private void addrMLst_itemStateChanged(){
			AddressItem selectedObject = addressTable.getSelectedObject();
			if(!isRestricted("mod") && (selectedObject != null) && (selectedObject.inheritedContactOrg.length()==0)){ //$NON-NLS-1$
				enableAddrMod(true);
			}
			else{
				enableAddrMod(false);
			}
		}
	
		/**
		 * Same rule as addrMLst_itemStateChanged, for the contact buttons.
		 */
		private void contactMLst_itemStateChanged(){
			ContactItem selectedObject = contactTable.getSelectedObject();
			if(!isRestricted("mod") && (selectedObject != null) && (selectedObject.inheritedContactOrg.length()==0)){ //$NON-NLS-1$
				enableContactMod(true);
			}
			else{
				enableContactMod(false);
			}
		}

	
	/**
	 * Commits and closes without asking; a failed commit keeps the frame open.
	 */
	private void okBtn_Action(){
		setWaitCursor();
		try {
			dbConn.commit();
			close();
			setDefaultCursor();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * canClose decides whether unsaved changes are committed, discarded, or keep the frame open.
	 */
	private void cancelBtn_Action(){
		setWaitCursor();
		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}
	
	/**
	 * After a successful commit Save is disabled until the next write.
	 */
	private void saveBtn_Action(){
		setWaitCursor();
		try {
			dbConn.commit();
			setDefaultCursor();
			enableSave(false);
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}
	
	private void addAddrBtn_Action(){
		showAddrDlg(0);
	}
	
	private void modAddrBtn_Action() {
		showAddrDlg(1);
	}

	/**
	 * The value row and its key are read before the delete, because getValues replaces
	 * valueOrdTab. When that key no longer exists after the delete, the combo box is reset to the
	 * old row's organisation and valueId becomes null, so selection falls back to that
	 * organisation. selectedAddr keeps the same row index, which fillAddrMLst clamps; deleting row
	 * 3 of 4 reselects row 2.
	 */
	private void remAddrBtn_Action() {
		int row = addressTable.getSelectedRow();
		int valueRow = valueList.getSelectedIndex();
		GeAddrConnCon geAddrConnCon = (GeAddrConnCon)getOneRow(valueRow);

		Integer valueId = valueOrdTab.getKeyAt(valueRow);

		if (row >= 0) {
			setWaitCursor();
			try {
				deleteAddr(getSelectedAddressObject());
				getValues();
				
				int size = valueOrdTab.size();

				boolean connDeleted = true;

				for(int i = 0; i < size; i++){
					if(valueOrdTab.getKeyAt(i).equals(valueId)){
						connDeleted = false;
						break;
					}
				}
				if(connDeleted){
					setFilterValues(geAddrConnCon.orgIdInt);
					valueId = null;
				}
				selectedAddr = row;

				fillValueList(valueId, -1);
				
				setDefaultCursor();
				
				addressTable.requestFocusInWindow();
				
				return;
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}

	private void addContactBtn_ActionPerformed() {
		showContactDlg(0);
	}
	
	private void modContactBtn_ActionPerformed() {
		showContactDlg(1);
	}
	
	/**
	 * Same flow as remAddrBtn_Action for contacts, restoring the row through selectedContact.
	 */
	private void remContactBtn_ActionPerformed() {
		int row = contactTable.getSelectedRow();
		int valueRow = valueList.getSelectedIndex();
		GeAddrConnCon geAddrConnCon = (GeAddrConnCon)getOneRow(valueRow);

		Integer valueId = valueOrdTab.getKeyAt(valueRow);

		if (row >= 0) {
			setWaitCursor();
			try {
				deleteContact(getSelectedContact());
				getValues();
				int size = valueOrdTab.size();

				boolean connDeleted = true;

				for(int i = 0; i < size; i++){
					if(valueOrdTab.getKeyAt(i).equals(valueId)){
						connDeleted = false;
						break;
					}
				}
				if(connDeleted){
					setFilterValues(geAddrConnCon.orgIdInt);
					valueId = null;
				}

				selectedContact = row;

				fillValueList(valueId, -1);

				setDefaultCursor();
				
				contactTable.requestFocusInWindow();
				
				return;
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}
	
	/**
	 * Enter on an inherited row clicks add instead of modify, since modify stays disabled for
	 * inherited rows.
	 */
	private void addrMLst_actionPerformed() {
		AddressItem addressItem = addressTable.getSelectedObject();
		
		if(addressItem != null && addressItem.isHerited()) {
			addAddrBtn.doClick();
		} else {
			modAddrBtn.doClick();
		}
	}

	/**
	 * Enter on a contact row always clicks modify, whatever the row kind.
	 */
	private void contactMLst_actionPerformed() {
		modContactBtn.doClick();
	}

	/**
	 * Own rows show the row's own address fields. Inherited rows show the parent organisation code
	 * first, then the inherited address fields under the same labels.
	 */
	private void addrMLst_propertyRequested(PropertyRequestedEvent event) {
		int row = addressTable.getSelectedRow();
		if (row < 0) {
			return;
		}
		
		List<PropertyJWindow.PropertyPair> properties = new LinkedList<PropertyJWindow.PropertyPair>();
		
		GeAddrSelCon geAddrSelCon = (GeAddrSelCon) getSelectedAddressObject();
		
		if (geAddrSelCon.inhAddrConnIdInt == null) { // no herited
			properties.add(new PropertyJWindow.PropertyPair(getString("lbl_address_type"), geAddrSelCon.addrTypeNameStr)); //$NON-NLS-1$
			properties.add(new PropertyJWindow.PropertyPair(getString("lbl_desc"), geAddrSelCon.addrDescStr)); //$NON-NLS-1$
			properties.add(new PropertyJWindow.PropertyPair(getString("lbl_name"), geAddrSelCon.addrNameStr)); //$NON-NLS-1$
			properties.add(new PropertyJWindow.PropertyPair(getString("lbl_main_address"), geAddrSelCon.addrStr)); //$NON-NLS-1$
			properties.add(new PropertyJWindow.PropertyPair(getString("lbl_zip"), geAddrSelCon.zipStr)); //$NON-NLS-1$
			properties.add(new PropertyJWindow.PropertyPair(getString("lbl_city"), geAddrSelCon.cityStr)); //$NON-NLS-1$
		} else { // herited
			properties.add(new PropertyJWindow.PropertyPair(getString("lbl_parent_org"), geAddrSelCon.inhOrgCodeStr)); //$NON-NLS-1$
			properties.add(new PropertyJWindow.PropertyPair(getString("lbl_address_type"), geAddrSelCon.addrTypeNameStr)); //$NON-NLS-1$
			properties.add(new PropertyJWindow.PropertyPair(getString("lbl_desc"), geAddrSelCon.inhAddrDescStr)); //$NON-NLS-1$
			properties.add(new PropertyJWindow.PropertyPair(getString("lbl_name"), geAddrSelCon.inhAddrNameStr)); //$NON-NLS-1$
			properties.add(new PropertyJWindow.PropertyPair(getString("lbl_main_address"), geAddrSelCon.inhAddrStr)); //$NON-NLS-1$
			properties.add(new PropertyJWindow.PropertyPair(getString("lbl_zip"), geAddrSelCon.inhZipStr)); //$NON-NLS-1$
			properties.add(new PropertyJWindow.PropertyPair(getString("lbl_city"), geAddrSelCon.inhCityStr)); //$NON-NLS-1$
		}
		
		setProperties(properties);
		showProperties(event);
	}

	/**
	 * Own rows show the contact's own fields. Inherited rows show the parent org short name first,
	 * then the inherited user's fields.
	 */
	private void contactMLst_propertyRequested(PropertyRequestedEvent event) {
		int row = contactTable.getSelectedRow();
		if (row < 0) {
			return;
		}
		
		GeContactSelCon geContactSelCon = (GeContactSelCon) getSelectedContact();
		LinkedList<PropertyJWindow.PropertyPair> propertyList = new LinkedList<PropertyJWindow.PropertyPair>();
		
		if (geContactSelCon.inhAddrConnIdInt == null) { // no herited
			propertyList.add(new PropertyJWindow.PropertyPair(getString("lbl_contact_type"), geContactSelCon.contactTypeNameStr)); //$NON-NLS-1$
			propertyList.add(new PropertyJWindow.PropertyPair(getString("lbl_username"), geContactSelCon.userIdStr)); //$NON-NLS-1$
			propertyList.add(new PropertyJWindow.PropertyPair(getString("lbl_firstname"), geContactSelCon.firstNameStr)); //$NON-NLS-1$
			propertyList.add(new PropertyJWindow.PropertyPair(getString("lbl_surname"), geContactSelCon.surnameStr)); //$NON-NLS-1$
			propertyList.add(new PropertyJWindow.PropertyPair(getString("lbl_tel_no"), geContactSelCon.phoneStr)); //$NON-NLS-1$
			propertyList.add(new PropertyJWindow.PropertyPair(getString("lbl_fax_no"), geContactSelCon.faxStr)); //$NON-NLS-1$
			propertyList.add(new PropertyJWindow.PropertyPair(getString("lbl_email"), geContactSelCon.emailStr)); //$NON-NLS-1$
		} else {
			propertyList.add(new PropertyJWindow.PropertyPair(getString("lbl_parent_org"), geContactSelCon.orgShortnameStr)); //$NON-NLS-1$
			propertyList.add(new PropertyJWindow.PropertyPair(getString("lbl_contact_type"), geContactSelCon.contactTypeNameStr)); //$NON-NLS-1$
			propertyList.add(new PropertyJWindow.PropertyPair(getString("lbl_username"), geContactSelCon.inhUserIdStr)); //$NON-NLS-1$
			propertyList.add(new PropertyJWindow.PropertyPair(getString("lbl_firstname"), geContactSelCon.inhFirstNameStr)); //$NON-NLS-1$
			propertyList.add(new PropertyJWindow.PropertyPair(getString("lbl_surname"), geContactSelCon.inhSurnameStr)); //$NON-NLS-1$
			propertyList.add(new PropertyJWindow.PropertyPair(getString("lbl_tel_no"), geContactSelCon.inhPhoneStr)); //$NON-NLS-1$
			propertyList.add(new PropertyJWindow.PropertyPair(getString("lbl_fax_no"), geContactSelCon.inhFaxStr)); //$NON-NLS-1$
			propertyList.add(new PropertyJWindow.PropertyPair(getString("lbl_email"), geContactSelCon.inhEmailStr)); //$NON-NLS-1$
		}
		
		setProperties(propertyList);
		showProperties(event);
	}
	
	/**
	 * List entry holding the value row key; toString supplies the text shown in the list and the
	 * detail title.
	 */
	private static class ValueItem{
		final Integer key;
		final String orgShortnameStr;
		
		public ValueItem(Integer key, String orgShortnameStr) {
			this.key = key;
			this.orgShortnameStr = orgShortnameStr;
		}

		@Override
		public String toString() {
			return orgShortnameStr;
		}
		
	}
	
    /**
     * Table row for one address; id is the addressOrdTab key. isHerited treats a null or empty
     * parent org as an own row.
     */
    private static class AddressItem {
        protected String type;
        protected String name;
        protected String inheritedContactOrg;
        protected String inheritedAddressName;
        public Integer id;
        
        public boolean isHerited() {
        	return (inheritedContactOrg != null && inheritedContactOrg.length()!=0);
        }
        
    }

    /**
     * Table row for one contact; id is the contactOrdTab key.
     */
    private static class ContactItem {
        protected String type;
        protected String name;
        protected String inheritedContactOrg;
        protected String inheritedContactName;
        public Integer id;
    }
	
	// ****************************************************************
	// ********************  COMPONENTS     ***************************
	// ****************************************************************

	private TitledBorder summaryTitledBorder = BookitBorderFactory.createTitledBorder();
	/**
	 * Border titles are set by initTexts and updateDetailsTitle.
	 */
	private JPanel summaryBPnl = new JPanel(new MigLayout("fill")); //$NON-NLS-1$
	private TitledBorder detailsTitledBorder = BookitBorderFactory.createTitledBorder();
	private JPanel detailBPnl = new JPanel(new MigLayout("fill")); //$NON-NLS-1$

	/**
	 * Entries are organisation names in orgVec order.
	 */
	private JComboBox<String> orgComboBox = new JComboBox<String>();
	
	/**
	 * Kept parallel to valueOrdTab by addOneRow.
	 */
	private DefaultListModel<ValueItem> valueModel = new DefaultListModel<ValueItem>();
	private JList<ValueItem> valueList = new JList<ValueItem>(valueModel);

	/**
	 * Enablement follows enableAddrAdd and enableAddrMod; modify and delete are always switched
	 * together.
	 */
	private AddJButton addAddrBtn = new AddJButton();
	private EditJButton modAddrBtn = new EditJButton();
	private DeleteJButton remAddrBtn = new DeleteJButton();

	private AddJButton addContactBtn = new AddJButton();
	private EditJButton modContactBtn = new EditJButton();
	private DeleteJButton remContactBtn = new DeleteJButton();
	
	/**
	 * Registered with the base frame as close, cancel and save buttons in initBTJOnce.
	 */
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	private JLabel orgLbl = new JLabel();
	private JLabel addressLbl = new JLabel();
	private JLabel contactLbl = new JLabel();

	/**
	 * Formats the detail title with the given organisation text and repaints the panel so the
	 * border shows the new title.
	 */
	private void updateDetailsTitle(String part) {
		detailsTitledBorder.setTitle(getString("txt_detail_for_org", part)); //$NON-NLS-1$
		detailBPnl.repaint();
	}
}
