/*
 * Swing frame for managing the addresses of an account organization, which the user picks from a
 * combo box whose first entry is a "no choice" item. Picking an organization loads its addresses
 * through GeAddr into valueOrdTab and shows them as AddressItem rows in a sortable table. Add and
 * modify open an AddrAdminDlg, which reports back through dlgCallback; delete acts at once. All
 * changes run on this frame's DBConn and are committed only by save, OK, or the unsaved-items
 * prompt, and an enabled save button marks uncommitted changes.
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiCountry;
import se.obteza.humlan.database.ge.GeAddr;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

@SuppressWarnings("serial")
public class AddrAdminFrame extends BookitJFrame {
    private static final long serialVersionUID = 2597045295103805100L;
    /**
     * Column indexes shared by the header array, getValueAt and the width list in createTable, so
     * all three must keep the same order.
     */
    private static final int COL_ADDR_NAME = 0;
    private static final int COL_NAME = 1;
    private static final int COL_STREET = 2;
    private static final int COL_ZIP = 3;
    private static final int COL_CITY = 4;
    private GeAddr geAddr;
    private AddrAdminDlg addrAdminDlg;
    /**
     * Organizations keyed by id; position i here is combo index i + 1 because of the leading "no
     * choice" item.
     */
    private OrderedTable<Integer, String> orgOrdTab;
    /**
     * Addresses of the shown organization keyed by address id; rows reach their GeAddrCon by id
     * through getOneRow.
     */
    private OrderedTable<Integer, GeAddrCon> valueOrdTab;
    private String noChoiceMadeStr;
    /**
     * Address id chosen when OK closed the frame, or null if no row was selected; read through
     * getAddrId.
     */
    private Integer addrIdInt;
    private OrderedTableModel<Integer, AddressItem> addressTableModel;
    private BookitJTable<Integer, AddressItem> addressTable;
    private JComboBox<String> orgComboBox = new JComboBox<>();
    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    private JLabel orgLbl = new JLabel();
    private String[] addressTableHeaders;

    public AddrAdminFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
	setLayout(new MigLayout("fill"));
	setVisible(false);
	add(orgLbl, "split 2"); //$NON-NLS-1$
	add(orgComboBox, "gapbefore 10px, wrap"); //$NON-NLS-1$
	/*
	 * API initialization.
	 */
	initBTJOnce();
	initBTJ();

	// The model takes addressTableHeaders, which initTexts fills, so initTexts must have run
	// before this line or the headers are null.
	addressTableModel = createTableModel();
	addressTable = createTable(addressTableModel);
	add(new JScrollPane(addressTable), "width 700, height 250, spanx, grow, pushy, wrap");

	JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0")); //$NON-NLS-1$
	buttonPanel.add(addBtn);
	buttonPanel.add(modBtn);
	buttonPanel.add(remBtn, "wrap"); //$NON-NLS-1$
	buttonPanel.add(okBtn);
	buttonPanel.add(cancelBtn);
	buttonPanel.add(saveBtn);
	add(buttonPanel, "align right"); //$NON-NLS-1$
	pack();

	// Tab order
	addTabComponent(orgComboBox);
	addTabComponent(addressTable.getTableHeader());
	addTabComponent(addressTable);
	addTabComponent(addBtn);
	addTabComponent(modBtn);
	addTabComponent(remBtn);
	addTabComponent(okBtn);
	addTabComponent(cancelBtn);
	addTabComponent(saveBtn);

	// Events
	OrgComboBoxItemListener lSymItem = new OrgComboBoxItemListener();
	// The listener is attached only after initBTJ has filled the combo box, so the selection made
	// while filling it does not load a table.
	orgComboBox.addItemListener(lSymItem);

	SymAction lSymAction = new SymAction();
	addBtn.addActionListener(lSymAction);
	modBtn.addActionListener(lSymAction);
	remBtn.addActionListener(lSymAction);
	okBtn.addActionListener(lSymAction);
	cancelBtn.addActionListener(lSymAction);
	saveBtn.addActionListener(lSymAction);
    }

    private OrderedTableModel<Integer, AddressItem> createTableModel() {
	// Rows hold AddressItem snapshots; an empty row or a column outside the five constants shows
	// as null.
	return new OrderedTableModel<Integer, AddressItem>(new OrderedTable<Integer, AddressItem>(), addressTableHeaders) {
	    private static final long serialVersionUID = 1L;

	    @Override
	    public Object getValueAt(int rowIndex, int columnIndex) {
		AddressItem item = getAt(rowIndex);
		if (item == null) {
		    return null;
		}
		switch (columnIndex) {
		case COL_ADDR_NAME:
		    return item.addressName;
		case COL_NAME:
		    return item.name;
		case COL_STREET:
		    return item.streetAddress;
		case COL_ZIP:
		    return item.zipCode;
		case COL_CITY:
		    return item.city;
		}
		return null;
	    }
	};
    }

    private BookitJTable<Integer, AddressItem> createTable(OrderedTableModel<Integer, AddressItem> model) {
	final BookitJTable<Integer, AddressItem> table = new BookitJTable<>(model);
	// Five widths, one per column constant in order: description, name, street, zip, city.
	table.setPreferredColumnWidths(Arrays.asList(140, 294, 150, 70, 130));
	table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	table.clearSelection();
	table.toggleSorting(true);
	// Enter in the table is routed to the modify button, and a selection change turns modify and
	// delete on or off.
	table.addPropertyChangeListener(new PropertyChangeListener() {
	    @Override
	    public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
		    addressTable_actionPerformed();
		} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
		    addressTable_itemStateChanged();
		}
	    }
	});
	return table;
    }

    @Override
    public void initTexts() {
	orgLbl.setText(getString("lbl_acct_org")); //$NON-NLS-1$
	okBtn.setText(getString("btn_ok")); //$NON-NLS-1$
	cancelBtn.setText(getString("btn_cancel")); //$NON-NLS-1$
	saveBtn.setText(getString("btn_save")); //$NON-NLS-1$
	noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;

	// Sized and indexed by the column constants.
	addressTableHeaders = new String[5];
	addressTableHeaders[COL_ADDR_NAME] = getString("head_desc"); //$NON-NLS-1$
	addressTableHeaders[COL_NAME] = getString("head_name"); //$NON-NLS-1$
	addressTableHeaders[COL_STREET] = getString("head_street_address"); //$NON-NLS-1$
	addressTableHeaders[COL_ZIP] = getString("head_zip"); //$NON-NLS-1$
	addressTableHeaders[COL_CITY] = getString("head_city"); //$NON-NLS-1$
    }

    @Override
    public void addNotify() {
	super.addNotify();

	// Under the "mod" restriction the add button stays disabled and is not registered as the
	// global insert button.
	if (isRestricted("mod")) { //$NON-NLS-1$
	    addBtn.setEnabled(false);
	} else {
	    setInsertBtn(addBtn);
	}
    }

    private void initBTJOnce() {
	/*
	 * Global buttons.
	 */
	setCloseBtn(okBtn);
	setCancelBtn(cancelBtn);
	setSaveBtn(saveBtn);
	enableMod(false);
	enableSave(false);
    }

    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
	super.initBTJ();
	// Each initBTJ creates a fresh connection; every insert, update and delete below goes through
	// it uncommitted.
	dbConn = new DBConn(this);
	geAddr = new GeAddr(dbConn);
	// A failure to load organizations is shown but does not stop the frame from being built.
	try {
	    fillOrgChoice();
	} catch (SQLException e) {
	    displayExceptionDlg(e);
	}
	// Deferred so the focus request runs after the pending layout events.
	SwingUtilities.invokeLater(new Runnable() {
	    @Override
	    public void run() {
		orgComboBox.requestFocusInWindow();
	    }
	});
    }

    @Override
    public void reInitiate() {
	super.reInitiate();
	if (addrAdminDlg != null) {
	    addrAdminDlg.reInitiate();
	}
    }

    @Override
    public boolean canClose() {
	// Check for unsaved information.
	if (saveBtn.isEnabled()) {
	    // There is unsaved information: 0 commits it, 2 cancels closing.
	    int answer = displayWarningDlg(getString("txt_unsaved_items")); //$NON-NLS-1$
	    if (answer == 0) {
		try {
		    dbConn.commit();
		} catch (SQLException e) {
		    displayExceptionDlg(e);
		    return false;
		}
	    } else if (answer == 2) {
		return false;
	    }
	}

	return true;
    }

    @Override
    public void close() {
	// The dialog is closed before the frame, and the insert button is deregistered afterwards.
	if (addrAdminDlg != null) {
	    addrAdminDlg.close();
	}
	super.close();
	removeInsertBtn();
    }

    @Override
    public void dlgCallback() {
	// If the address dialog is visible, let it handle the error
	if (addrAdminDlg != null && addrAdminDlg.isVisible()) {
	    addrAdminDlg.setDefaultCursor();
	    addrAdminDlg.toFront();
	    addrAdminDlg.handleError();
	} else {
	    super.dlgCallback();
	}
    }

    @Override
    public void dlgCallback(final Object data, final int type) {
	// Null data means the dialog ended without a change, so it is only closed.
	if (data != null) {
	    addrAdminDlg.setWaitCursor();
	    try {
		GeAddrCon geAddrCon = (GeAddrCon) data;
		// 0 = insert, 1 = modify
		switch (type) {
		case 0:
		    Integer insertValueInt = insertValue(geAddrCon);
		    // Reloads the current organization and reselects the inserted row by its id; if the id
		    // is not found, row 0 is selected.
		    fillTable(null, insertValueInt, 0);
		    break;
		case 1:
		    Integer updateValueInt = updateValue(geAddrCon);
		    fillTable(null, updateValueInt, 0);
		    break;
		default:
		}
		closeDlg();
	    } catch (SQLException e) {
		addrAdminDlg.setDefaultCursor();
		addrAdminDlg.setErrorCode(e.getErrorCode());
		displayExceptionDlg(e);
		addrAdminDlg.handleError();
	    }
	} else {
	    closeDlg();
	}
    }

    private void closeDlg() {
	// Disposes the dialog and clears the field, so the next showDlg builds a new one and reloads
	// the country list.
	addrAdminDlg.setVisible(false);
	addrAdminDlg.setDefaultCursor();
	setDefaultCursor();
	if (addrAdminDlg != null) {
	    addrAdminDlg.close();
	    addrAdminDlg = null;
	}
	SwingUtilities.invokeLater(new Runnable() {
	    @Override
	    public void run() {
		addressTable.requestFocusInWindow();
	    }
	});
	toFront();
    }

    private void enableSave(boolean state) {
	// Returns early when the button already has the requested state.
	if (state && saveBtn.isEnabled() || (!state && !saveBtn.isEnabled())) {
	    return;
	}

	saveBtn.setEnabled(state);
    }

    private void enableMod(boolean state) {
	// The early return matters because each real change also registers or removes the global
	// delete and default buttons; under the "mod" restriction both buttons stay disabled whatever
	// state is asked for.
	if (state && modBtn.isEnabled() || (!state && !modBtn.isEnabled())) {
	    return;
	}

	if (isRestricted("mod")) { //$NON-NLS-1$
	    modBtn.setEnabled(false);
	    remBtn.setEnabled(false);
	} else {
	    modBtn.setEnabled(state);
	    remBtn.setEnabled(state);

	    if (state) {
		setDeleteBtn(remBtn);
		setDefaultBtn(modBtn);
	    } else {
		removeDeleteBtn();
		removeDefaultBtn();
	    }
	}
    }

    private Integer insertValue(GeAddrCon geAddrCon) throws SQLException {
	// Needs a real organization selected: combo index 1 or higher maps to orgOrdTab index 0 or
	// higher.
	geAddr.insert(geAddrCon, orgOrdTab.getKeyAt(orgComboBox.getSelectedIndex() - 1));
	enableSave(true);
	// Returns idInt as geAddrCon holds it after the insert call; fillTable uses it to reselect the
	// row.
	return geAddrCon.idInt;
    }

    private Integer updateValue(GeAddrCon geAddrCon) throws SQLException {
	geAddr.update(geAddrCon);
	enableSave(true);
	return geAddrCon.idInt;
    }

    private void deleteValue(Object data) throws SQLException {
	GeAddrCon geAddrCon = (GeAddrCon) data;
	// Deletes by id only, and save is enabled because the delete is not yet committed.
	geAddr.delete(geAddrCon.idInt);
	enableSave(true);
    }

    private Object getOneRow(int row) {
	// Goes from the table row to its AddressItem id, then to valueOrdTab by key, not by position.
	return valueOrdTab.get(addressTable.getAt(row).id);
    }

    private void getOrg() throws SQLException {
	orgOrdTab = GlobalInfo.getAllAcctOrg();
    }

    private void fillOrgChoice() throws SQLException {
	getOrg();
	int size = orgOrdTab.size();
	// The "no choice" item goes first, so with three organizations the combo holds four items and
	// the organization at orgOrdTab index 2 sits at combo index 3.
	orgComboBox.setVisible(false);
	orgComboBox.addItem(noChoiceMadeStr);
	for (int i = 0; i < size; i++) {
	    orgComboBox.addItem(orgOrdTab.getAt(i));
	}
	orgComboBox.setVisible(true);
    }

    private void showDlg(int type) {
	// Insert (type 0) needs no selected row; modify (type 1) does.
	int row = addressTable.getSelectedRow();
	if (row >= 0 || type == 0) {
	    setWaitCursor();
	    if (addrAdminDlg == null) {
		// The dialog is created on demand and gets the country list once per instance; if loading
		// fails, nothing is shown.
		addrAdminDlg = new AddrAdminDlg(this, false);
		try {
		    addrAdminDlg.fillCountryChoice(new CiCountry(dbConn).getAllInfo());
		} catch (SQLException e) {
		    setDefaultCursor();
		    displayExceptionDlg(e);
		    return;
		}
	    }
	    switch (type) {
	    case 0:
		addrAdminDlg.setDlgInfo(new GeAddrCon(), type);
		break;
	    case 1:
		// The dialog receives a clone rather than the GeAddrCon held in valueOrdTab.
		addrAdminDlg.setDlgInfo(((GeAddrCon) getOneRow(row)).clone(), type);
		break;
	    default:
	    }
	    addrAdminDlg.show();
	}
    }

    private void getValues(Integer acctOrgId) throws SQLException {
	// A null id means "use the organization selected in the combo box", again shifted by one for
	// the "no choice" item.
	if (acctOrgId != null) {
	    valueOrdTab = geAddr.getAllForOrg(acctOrgId);
	} else {
	    valueOrdTab = geAddr.getAllForOrg(orgOrdTab.getKeyAt(orgComboBox.getSelectedIndex() - 1));
	}
    }

    private AddressItem makeAddressItem(int row) {
	GeAddrCon geAddrCon = valueOrdTab.getAt(row);
	Integer valueId = valueOrdTab.getKeyAt(row);
	AddressItem addressItem = new AddressItem(valueId, geAddrCon.addrNameStr, geAddrCon.nameStr, geAddrCon.addressStr, geAddrCon.zipStr, geAddrCon.cityStr);
	return addressItem;
    }

    /**
     * Table keys are positions 0..size-1; a row whose id equals selectedId overrides selectedRow,
     * and a selectedRow past the end is clamped. Example: deleting row 4 of 5 leaves 4 rows, so
     * selectedRow 4 becomes 3. An empty result disables modify and delete.
     */
    private void fillTable(Integer acctOrgId, Integer selectedId, int selectedRow) throws SQLException {
	getValues(acctOrgId);
	addressTableModel.clear();
	int size = valueOrdTab.size();
	OrderedTable<Integer, AddressItem> orderedTable = new OrderedTable<Integer, AddressItem>();
	for (int i = 0; i < size; i++) {
	    AddressItem addressItem = makeAddressItem(i);
	    if (addressItem.id.equals(selectedId)) {
		selectedRow = i;
	    }
	    orderedTable.put(i, addressItem);
	}
	addressTableModel.setData(orderedTable);
	if (size == 0) {
	    enableMod(false);
	} else if (selectedRow >= 0) {
	    if (selectedRow >= size) {
		selectedRow = size - 1;
	    }
	    addressTable.changeSelection(selectedRow, selectedRow);
	    enableMod(true);
	}
    }

    /**
     * Selects the account organization in the organization combobox, locks the combobox and fills the address
     * table with the addresses of the organization.
     *
     * @param acctOrgId
     *            the account organization.
     */
    public void setAcctOrg(Integer acctOrgId) {
	orgComboBox.setVisible(false);
	orgComboBox.setVisible(true);
	getToolkit().sync();
	// The first combobox item is the "no choice" entry
	int orgIndex = orgOrdTab.indexOf(acctOrgId);
	if (orgIndex >= 0) {
	    // Selecting the item fires the item listener, which loads the table once before the
	    // explicit load below.
	    orgComboBox.setSelectedIndex(orgIndex + 1);
	}
	// The combo box is locked so the user cannot switch organization.
	orgComboBox.setEnabled(false);

	try {
	    fillTable(acctOrgId, null, 0);
	} catch (SQLException e) {
	    displayExceptionDlg(e);
	}
    }

    public Integer getAddrId() {
	return addrIdInt;
    }

    public void setAddrId(Integer addrId) {
	if (addrId != null) {
	    // Uses the address's position in valueOrdTab as the table row, the same index fillTable
	    // gave it.
	    int selectIndex = valueOrdTab.indexOf(addrId);
	    addressTable.changeSelection(selectIndex, selectIndex);
	}
	SwingUtilities.invokeLater(new Runnable() {

	    @Override
	    public void run() {
		addressTable.requestFocusInWindow();
		toFront();
	    }
	});
    }

    private class OrgComboBoxItemListener implements ItemListener {
	@Override
	public void itemStateChanged(ItemEvent event) {
	    // Only SELECTED is handled, so the DESELECTED event of the previous item does not load the
	    // table a second time.
	    if (event.getStateChange() == ItemEvent.SELECTED) {
		orgChoice_ItemStateChanged();
	    }
	}
    }

    private class SymAction implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent event) {
	    Object object = event.getSource();
	    // Dispatches by the identity of the source button.
	    if (object == addBtn) {
		addBtn_Action();
	    } else if (object == modBtn) {
		modBtn_Action();
	    } else if (object == remBtn) {
		remBtn_Action();
	    } else if (object == okBtn) {
		okBtn_Action();
	    } else if (object == cancelBtn) {
		cancelBtn_Action();
	    } else if (object == saveBtn) {
		saveBtn_Action();
	    }
	}
    }

    private void orgChoice_ItemStateChanged() {
	setWaitCursor();
	// Get the index of selected item
	int selectedIndex = orgComboBox.getSelectedIndex();
	// Get OrgId corresponding to position
	Integer keyAt = orgOrdTab.getKeyAt(selectedIndex - 1);
	try {
	    fillTable(keyAt, null, 0);
	} catch (SQLException e) {
	    displayExceptionDlg(e);
	}
	setDefaultCursor();
    }

    private void addressTable_itemStateChanged() {
	// Modify and delete are on while at least one row is selected.
	int count = addressTable.getSelectedRowCount();
	enableMod(count > 0);
    }

    private void addressTable_actionPerformed() {
	// Under the "mod" restriction Enter does nothing; otherwise doClick goes through SymAction and
	// opens the modify dialog.
	if (!isRestricted("mod")) {//$NON-NLS-1$
	    modBtn.doClick();
	}
    }

    private void addBtn_Action() {
	showDlg(0);
    }

    private void modBtn_Action() {
	showDlg(1);
    }

    private void remBtn_Action() {
	// Deletes at once, with no confirmation, and passes the row to fillTable so the selection
	// stays at that position.
	int row = addressTable.getSelectedRow();
	if (row >= 0) {
	    setWaitCursor();
	    try {
		deleteValue(getOneRow(row));
		fillTable(null, null, row);
		addressTable.requestFocusInWindow();
	    } catch (SQLException e) {
		displayExceptionDlg(e);
	    }
	    setDefaultCursor();
	}
    }

    private void okBtn_Action() {
	setWaitCursor();
	try {
	    // Commits first; if the commit fails the frame stays open. The selected id is stored
	    // before close so getAddrId can report it afterwards.
	    dbConn.commit();
	    if (addressTable.getSelectedRow() >= 0) {
		addrIdInt = addressTable.getSelectedObject().id;
	    } else {
		addrIdInt = null;
	    }
	    close();
	    setDefaultCursor();
	} catch (SQLException e) {
	    setDefaultCursor();
	    displayExceptionDlg(e);
	}
    }

    private void cancelBtn_Action() {
	setWaitCursor();
	// canClose may commit or veto closing through the unsaved-items prompt.
	if (canClose()) {
	    close();
	}
	setDefaultCursor();
    }

    private void saveBtn_Action() {
	setWaitCursor();
	try {
	    // Save is disabled only after a successful commit, so a failed commit leaves the changes
	    // marked as unsaved.
	    dbConn.commit();
	    enableSave(false);
	} catch (SQLException e) {
	    displayExceptionDlg(e);
	}
	setDefaultCursor();
    }

    /**
     * Immutable row snapshot; id is the address key in valueOrdTab and is what getOneRow and OK
     * use to find the address.
     */
    private static class AddressItem {
	final Integer id;
	final String addressName;
	final String name;
	final String streetAddress;
	final String zipCode;
	final String city;

	public AddressItem(Integer id, String addressName, String name, String streetAddress, String zipCode, String city) {
	    this.id = id;
	    this.addressName = addressName;
	    this.name = name;
	    this.streetAddress = streetAddress;
	    this.zipCode = zipCode;
	    this.city = city;
	}
    }
}
