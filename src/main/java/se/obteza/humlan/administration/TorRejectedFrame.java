package se.obteza.humlan.administration;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BooleanNullValueTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.OrgCircCon;
import se.obteza.humlan.database.tor.Tor;
import se.obteza.humlan.database.tor.TorRejectedCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class TorRejectedFrame extends BookitJFrame {
    private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(TorRejectedFrame.class); 

	// Value used for an empty primary key
	private final static Integer NO_VALUE = new Integer(-1);

	// Reference to the database connection object
	private Tor tor;
	private GeOrg geOrg;
	
	// Reference to the rejection dialog
	private TorRejectedDlg torRejectedDlg;
	
	// Column indexes for the table with desensitisation objects
	private final static int COL_ORG_CIRK_NAME = 0;
	private final static int COL_OBJ_MEDIA_CODE = 1;
	private final static int COL_DEP_NAME = 2;
	private final static int COL_LOC_NAME = 3;
	private final static int COL_MAG_MEDIA = 4;
	private final static int COL_IN_HANDLE = 5;
	private final static int COL_OUT_HANDLE = 6;
	// The number of columns
	private final static int NO_OF_COL = COL_OUT_HANDLE + 1;	
	
	// Used for representing a “null” value in the GUI
	private static String NULL_STRING = "*";

	// Hashtable containing deparments id, display name, description
	private IdCodeNameTable<Integer, String, String> depIdTable = new IdCodeNameTable<Integer, String, String>();

	// Hashtable containing locations id, display name, description
	private IdCodeNameTable<Integer, String, String> locIdTable = new IdCodeNameTable<Integer, String, String>();

	// Ordered table containing all object codes and their descriptions
	private OrderedTable<String, String> objCodeOrdTab = new OrderedTable<String, String>();
	
	// Hashtable containing ALL media codes id, codes, description
	private IdCodeNameTable<Integer, String, String> medieCodeTab = new IdCodeNameTable<Integer, String, String>();

	// Vector containing OrgCircCon objects
	private Vector<OrgCircCon> orgCircVec;
	private Vector<OrgCircCon> dialogOrgCircVec;

	// Sorted Hashtable to set desensitisation in list 
	private OrderedTable<Integer,TorRejectedCon> ordTab;

	private String allValuesStr;
	private int lastSelectedint = -1;
	private boolean disableItemListner = false;
	private int marcStdId;
	
	// Panels
	private JPanel sortIllAndResBpnl = new JPanel();

	// Choices
	private JComboBox<String> orgChoice = new JComboBox<String>();
	private JComboBox<String> depChoice = new JComboBox<String>();
	private JComboBox<String> locChoice = new JComboBox<String>();
	private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();
	private BookitJComboBox medieCodeChoice = new BookitJComboBox();

	// Buttons
	private AddJButton addBtn = new AddJButton();
	private EditJButton updateBtn = new EditJButton();
	private DeleteJButton removeBtn = new DeleteJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	// Labels
	private JLabel createdLbl = new JLabel();
	private JLabel changedLbl = new JLabel();

	private BookitJTextField createdTxtFld = new BookitJTextField();
	private BookitJTextField changedTxtFld = new BookitJTextField();
	
	// Table
	BookitJTable<Integer,TorRejectedCon> rejectTable;
	OrderedTableModel<Integer,TorRejectedCon> rejectTableModel;

	// Headers for the table
	private String[] rejectHeaders;

	public TorRejectedFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// TO GET MARC STANDARD ID
		marcStdId = GlobalInfo.getMarcStdId();
		
		initBTJ();
		createTables();
		setLayout(new MigLayout("fill"));

		sortIllAndResBpnl.setLayout(new MigLayout("fill", "[192!]0[192!]0[192!]0[191!]0[pref:pref:max]",
				"[pref!]0[pref:pref:max]"));

		sortIllAndResBpnl.setBorder(BorderFactory.createTitledBorder(""));

		sortIllAndResBpnl.add(orgChoice, "w 192!");
		if(marcStdId == 3){
			sortIllAndResBpnl.add(medieCodeChoice, "w 192!");
		}else{
			sortIllAndResBpnl.add(objCodeChoice, "w 192!");
		}
		sortIllAndResBpnl.add(depChoice, "w 192!");
		sortIllAndResBpnl.add(locChoice, "w 191!");
		sortIllAndResBpnl.add(new JLabel(), "growx, pushx, wrap");

		// Put in a JScrollPane
		JScrollPane rejectScrollPane = new JScrollPane(rejectTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// Add the list to the sortIllAndResBpnl
		sortIllAndResBpnl.add(rejectScrollPane, "span 5,w min:950:max, grow, push, wrap");

		// Add the sortIllAndResBpnl to the frame
		add(sortIllAndResBpnl, "span 2, grow, push, wrap");
		// Create the panel with two buttons
		JPanel buttonLeftPanel = new JPanel(new MigLayout("ins 0"));
		
		buttonLeftPanel.add(createdLbl);
		buttonLeftPanel.add(createdTxtFld, "w 200!, wrap");
		
		buttonLeftPanel.add(changedLbl);
		buttonLeftPanel.add(changedTxtFld, "w 200!, wrap");
		
		createdTxtFld.setEditable(false);
		changedTxtFld.setEditable(false);
		

		add(buttonLeftPanel, "align left");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));

		buttonPanel.add(addBtn);
		buttonPanel.add(updateBtn);
		buttonPanel.add(removeBtn, "wrap");

		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "align right");

		// SET UP THE DEFAULT CLOSE AND CANCEL BUTTONS
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		
		enableSave(false);
		
		//Disabling buttons at start
	    addBtn.setEnabled(false);
		updateBtn.setEnabled(false);
		removeBtn.setEnabled(false);
				
		// Set choice drop-down boxes. Fills them and selects first item in each list
		setChoices();
		initValues();

		// Fill the information for the first load
		try {
			fillOrgFilterChoice();
		} catch (SQLException sqle) {
			//TODO: check catch class
			logger.debug("Exception: ", sqle);
		}

		// Add event listeners
		SymItem lSymItem = new SymItem();
		orgChoice.addItemListener(lSymItem);
		objCodeChoice.addItemListener(lSymItem);
		medieCodeChoice.addItemListener(lSymItem);
		depChoice.addItemListener(lSymItem);
		locChoice.addItemListener(lSymItem);

		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		updateBtn.addActionListener(lSymAction);
		removeBtn.addActionListener(lSymAction);
		
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		pack();

	}

	/**
	 * Sets the text on all components when the frame is initialised and also when
	 * the language is changed.
	 */
	public void initTexts() {
		// Buttons
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		
		changedLbl.setText(getString("lbl_changed"));
		createdLbl.setText(getString("lbl_created"));

		// Add headers text to the rejectHeaders used in table...
		rejectHeaders = new String[NO_OF_COL];
		rejectHeaders[COL_ORG_CIRK_NAME] = getString("head_org_circ_unit");
		if(marcStdId == 3)
			rejectHeaders[COL_OBJ_MEDIA_CODE] = getString("head_media_type");
		else
			rejectHeaders[COL_OBJ_MEDIA_CODE] = getString("head_obj_code");
		rejectHeaders[COL_DEP_NAME] = getString("head_department");
		rejectHeaders[COL_LOC_NAME] = getString("head_location");
		rejectHeaders[COL_MAG_MEDIA] = getString("head_desensitize");
		rejectHeaders[COL_IN_HANDLE] = getString("head_tor_in_handle");
		rejectHeaders[COL_OUT_HANDLE] = getString("head_tor_out_handle");

		allValuesStr = getString("txt_all_values");
	}

	/**
	 * Initiates the database connection and adds some additional initialisation
	 * code. This methid overrides the default instantiation in BookitJFrame
	 * 
	 * @throws SQLException        if a problem occurs in connecting to the database
	 * @throws ConnectionException if there is no connection to the database	
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		// Create the database connection
		dbConn = new DBConn(this);

		// Create the objects handling database communication
		tor = new Tor(dbConn);
		
		geOrg = new GeOrg(dbConn);
		
	}

	/**
	 * Reinitiates the frame and the open rejection dialog.
	 */
	public void reInitiate() {
		super.reInitiate();
		if(torRejectedDlg != null){
			torRejectedDlg.reInitiate();
		}
	}

	/**
	 * Checks if the frame can be closed. In case there are unsaved items in
	 * dialog, the user is prompted with a dialog asking about what to do.
	 * 
	 * @return <code>true</code> if the frame can be closed and <code>false</code>
	 *         otherwise
	 */
	public boolean canClose() {
		// An enabled save button is the only marker of uncommitted deletes, inserts or updates on
		// dbConn.
		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
			// Yes commits and No rolls back before closing. If either fails, or the dialog is
			// cancelled, the frame stays open.
			if (answer == JOptionPane.YES_OPTION) {
				try {
					dbConn.commit();
					return true;
				} catch (SQLException e) {
					// In case of an error display an error dialog and don´t close this frame
					displayExceptionDlg(e);
					return false;
				}
			} else if (answer == JOptionPane.NO_OPTION) {
				try {
					dbConn.rollback();
					return true;
				} catch (SQLException e) {
					// In case of an error display an error dialog and don´t close this frame
					displayExceptionDlg(e);
					return false;
				}
			} else {
				return false;
			}
		} else {
			// Nothing to save
			return true;
		}

	}

	/**
	 * If the state is <code>true</code> the save button is enabled and if not, it
	 * is disabled. This method is called when the state of the save button is to be
	 * changed.
	 * 
	 * @param state the state of the save button
	 */
	private void enableSave(boolean state) {
		// No-op when the button is already in the requested state, so focus is moved only on a
		// real enabled-to-disabled change.
		if ((state == true && saveBtn.isEnabled() == true) || (state == false && saveBtn.isEnabled() == false)) {
			return;
		} else {
			saveBtn.setEnabled(state);
			if (state == false) {
				// The focus move is deferred to the event queue so it runs after the current event
				// has finished handling.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Move the focus to the cancel button when the save button is disabled
						cancelBtn.requestFocusInWindow();
					}
				});
			}
		}
	}

	/**
	 * Fills the organisational choice date with values from the database
	 * 
	 * @throws SQLException if a problem occurs when communicating with the database
	 */
	private void fillOrgFilterChoice() throws SQLException {
		orgChoice.removeAllItems();
		// So that we can use this later...
		orgCircVec = geOrg.getAllOrgUnit();
		// Keeps orgChoice indexes one ahead of orgCircVec, which getRejectListInfo relies on.
		orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		for (OrgCircCon tempCon : orgCircVec) {
			if(tempCon.unitIdInt == null) {
				orgChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgNameStr, null));
			}else{
				orgChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgNameStr, tempCon.unitDescStr));
			}
		}
	}
	
	/**
	 * Set the data for the choice drop-down boxes
	 */
	private void setChoices() {
		try {
			if(marcStdId == 3)
				getAllMediaCodes();
			else			
				getAllObjCodes();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	
	/**
	 * Fills the object code chooser box with object codes from the database.
	 */
	private void getAllObjCodes() throws SQLException {
		
			// Init the chooser
			objCodeChoice.removeAllItems();
			
			// Code "" stands for no filter and NULL_STRING for rows without an object code.
			objCodeChoice.addItem("", allValuesStr);
			objCodeChoice.addItem(NULL_STRING, NULL_STRING);
			
			objCodeOrdTab = GlobalInfo.getAllCaObjCodes(1);
			Iterator<String> iter = objCodeOrdTab.getKeys();
			while (iter.hasNext()) {
				String code = iter.next();
				objCodeChoice.addItem(code, code + " - " + objCodeOrdTab.get(code));

			}
			// Marc standard 3 uses media types and the others use object codes. The unused chooser
			// gets one blank entry so reading its selection gives no filter.
			medieCodeChoice.removeAllItems();
			medieCodeChoice.addItem(null, "");

	}
	
	
	/**
	 * Fills the media chooser box with media types from the database.
	 */
	private void getAllMediaCodes() throws SQLException {
			
			// Init the chooser
			medieCodeChoice.removeAllItems();
			
			medieCodeChoice.addItem(null, allValuesStr);
			// A null key means no filter, and NO_VALUE (-1) asks for rows without a media type.
			medieCodeChoice.addItem(NO_VALUE, NULL_STRING);

			medieCodeTab = GlobalInfo.getAllMediaTypesICNTab();
			for (int i = 0; i < medieCodeTab.size(); i++) {
				medieCodeChoice.addItem(medieCodeTab.getIdAt(i),
						medieCodeTab.getCodeAt(i) + " - " + medieCodeTab.getNameAt(i));
			}
			
			objCodeChoice.removeAllItems();
			objCodeChoice.addItem("", "");
	}
	
	
	/**
	 * In the case that the organisational unit is set to no choice then the
	 * filter choosers should be disabled and set to their default value
	 */
	private void initValues() {
		
		// Disable choosers
		objCodeChoice.setEnabled(false);
		medieCodeChoice.setEnabled(false);
		depChoice.setEnabled(false);
		locChoice.setEnabled(false);
		
		fillDepFilterChoice(null);
	}
	
	/**
	 * Helper method to fill department choice
	 * 
	 * @param geOrgAccountId
	 */
	private void fillDepFilterChoice(Integer geOrgAccountId) {
		// Ignore item events while the choices are reset
		if(geOrgAccountId == null) {
			disableItemListner = true;
		}

		// Fill department filter choice
		locChoice.removeAllItems();
		locChoice.addItem(allValuesStr);
		locChoice.addItem(NULL_STRING);
		locChoice.setEnabled(false);
		
		if(geOrgAccountId != null){
			try {		
				depIdTable = tor.getPremValues(geOrgAccountId);
			} catch (SQLException sqle) {
				// On a query failure the department table is dropped and the chooser falls back to
				// the two fixed entries.
				depIdTable = null;
			}
		} else {
			depIdTable = null;
		}
		//Add no department information
		depChoice.removeAllItems();
		depChoice.addItem(allValuesStr);
		depChoice.addItem(NULL_STRING);
		if(depIdTable != null){
			for (Enumeration<String> e = depIdTable.names(); e.hasMoreElements();) {
				String x = e.nextElement();
				depChoice.addItem(x);
			}
		}

		// The first two entries are always "all values" and NULL_STRING. With no departments
		// loaded, including after a failed query, the chooser stays disabled.
		if(depChoice.getItemCount() > 2){
			depChoice.setEnabled(true);
		} else {
			depChoice.setEnabled(false);
		}
		
		disableItemListner = false;
	}	
	
	/**
	 * Helper method to fill location choice for a selected department
	 * 
	 * @param index the index to read choice from
	 */
	private void getAllFilterLocForDep(int index) throws SQLException {
		// Clear previous results
		locIdTable.removeAll();
		
		// Get selected department id
		Integer depIdInt = depIdTable.getIdAt(index);
		
		// Get locations for department
		locIdTable = tor.getLocForPrem(depIdInt);
		

		// Refresh locations choice
		locChoice.removeAllItems();
		locChoice.addItem(allValuesStr);
		locChoice.addItem(NULL_STRING);
		for (Enumeration<String> e = locIdTable.names(); e.hasMoreElements();) {
			locChoice.addItem(e.nextElement());
		}
	}

	/**
	 * Loads desensitisation info into the tor_rejected table.
	 */
	private void getRejectListInfo() {
		
		Integer geOrgIdInt = null;
		Integer ciUnitIdInt = null;
		Integer premIdInt = null;
		Integer caLocIdInt = null;
		String objCodeStr = null;
		Integer medieCodeId = null;
		
		
		// Clear list
		rejectTable.clear();
		updateBtn.setEnabled(false);
		removeBtn.setEnabled(false);
		
		// Get selected organisational unit and its level
		int index = orgChoice.getSelectedIndex();
		// Index 0 of orgChoice is the no-choice entry, so list entry i maps to orgCircVec element
		// i-1. Callers only reach this with an organisation selected; at index 0 elementAt(-1)
		// would throw.
		OrgCircCon orgCircCon = orgCircVec.elementAt(index - 1);
		geOrgIdInt = orgCircCon.geOrgIdInt;
		ciUnitIdInt = orgCircCon.unitIdInt;

		// Get other filter choice values;
		objCodeStr = objCodeChoice.getSelectedCode();
		medieCodeId = medieCodeChoice.getSelectedKey();
		
		index = depChoice.getSelectedIndex();		
		// depChoice holds "all values" at 0 and NULL_STRING at 1 before the department names, so
		// index 3 maps to depIdTable entry 1. Index 1 sends NO_VALUE (-1) to ask for rows with no
		// department, and index 0 sends null for no filter.
		if(index > 1){
			premIdInt = depIdTable.getIdAt(index - 2);
		} else if(index == 1){
			premIdInt = NO_VALUE;
		} else {
			premIdInt = null;
		}

		index = locChoice.getSelectedIndex();		
		// Same offset of two as for departments: index 0 means no location filter, index 1 sends
		// NO_VALUE for rows without a location, and higher indexes map to locIdTable entry
		// index-2.
		if(index > 1){
			caLocIdInt = locIdTable.getIdAt(index - 2);
		} else if(index == 1){
			caLocIdInt = NO_VALUE;
		} else {
			caLocIdInt = null;
		}
		
		try {
			ordTab = tor.getAllRejectedInfo(geOrgIdInt, ciUnitIdInt, objCodeStr, medieCodeId,  premIdInt, caLocIdInt);
			// Add all rows to the iTable model
			rejectTableModel.setData(ordTab);
		} catch (SQLException ex) {
			displayExceptionDlg(ex);
		}
	}

	/**
	 * Inner class that reacts when a item in a item choice is selected.
	 */
	private class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			// If the dialog is disabled do nothing at all...
			if(event.getStateChange() == ItemEvent.SELECTED && disableItemListner == false){
				Object object = event.getSource();

				if (object == orgChoice) {
					orgChoice_itemStateChanged();
				} else if (object == depChoice) {
					depChoice_itemStateChanged();
				} else if (object == locChoice) {
					locChoice_itemStateChanged();
				} else if (object == objCodeChoice) {
					objCodeChoice_itemStateChanged();
				} else if (object == medieCodeChoice) {
					medieCodeChoice_itemStateChanged();
				}
			}
		}
	}

	/**
	 * Inner class that ract when a button is clicked.
	 */
	private class SymAction implements java.awt.event.ActionListener {

		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == addBtn) {
				addBtn_ActionPerformed();
			} else if (object == updateBtn) {
				updateBtn_ActionPerformed();
			} else if (object == removeBtn) {
				removeBtn_ActionPerformed();
			} else if (object == okBtn) {
				okBtn_ActionPerformed();
			} else if (object == cancelBtn) {
				cancelBtn_ActionPerformed();
			} else if (object == saveBtn) {
				saveBtn_ActionPerformed();
			}
		}
	}

	/**
	 * Performs the actual action for the organisational choice drop down box. In
	 * case something is selected all information available for the selected
	 * <code>OrgCircCon</code> is fetched and also the organisational units for
	 * the dialog are fetched aswell
	 */
	void orgChoice_itemStateChanged() {
		// don´t update list when the same choice is selected.
		int index = orgChoice.getSelectedIndex();
		// Reselecting the same organisation does not reload the list. lastSelectedint starts at
		// -1, so the first real selection always loads.
		if (index != lastSelectedint) {
			// clear the list.
			if (index == 0) {

				lastSelectedint = index;
				// disable all other filter choosers
				initValues();
				
				addBtn.setEnabled(false);
				updateBtn.setEnabled(false);
				removeBtn.setEnabled(false);
								
				rejectTable.clear();
			} else {
				lastSelectedint = index;
				// Refill the departments before loading the list, because getRejectListInfo reads
				// depChoice's index. The dialog's organisation list is prepared for later add and
				// update calls.
				OrgCircCon orgCircCon = orgCircVec.elementAt(index - 1);
				fillDepFilterChoice(orgCircCon.geOrgIdInt);
				fillOrgChoiceForDialog(orgCircCon.geOrgIdInt, orgCircCon.unitIdInt);
				if(marcStdId == 3){
					medieCodeChoice.setEnabled(true);
				}else{
					objCodeChoice.setEnabled(true);
				}
				addBtn.setEnabled(true);
				getRejectListInfo();
			}
		}
	}
	
	
	/**
	 * Creates a list of organisational units to show in dialogs related to
	 * desensitisation
	 * 
	 * @param geOrgIdInt
	 * @param unitId
	 */
	private void fillOrgChoiceForDialog(Integer geOrgIdInt, Integer unitId){
		if(geOrgIdInt != null) {
			try {
				dialogOrgCircVec = geOrg.getAllOverOrgUnit(geOrgIdInt, unitId);
			} catch (SQLException sqle) {
				dialogOrgCircVec = null;
			}
		} else {
			dialogOrgCircVec = null;
		}
	}

	
	/**
	 * Performs the actual action for the department choice drop down box.
	 */
	void depChoice_itemStateChanged() {
		
		setWaitCursor();

		try {
			int index = depChoice.getSelectedIndex();
			
			// "All values" or NULL_STRING is selected, so no location can be chosen. The location
			// chooser is reset to its fixed entries and reset to "all values".
			if(index < 2){
				locChoice.removeAllItems();
				locChoice.addItem(allValuesStr);
				locChoice.addItem(NULL_STRING);
				locChoice.setSelectedIndex(0);
				locChoice.setEnabled(false);
			} else {
				// Subtract the two fixed entries to get the department's position in depIdTable.
				getAllFilterLocForDep(depChoice.getSelectedIndex() - 2);
				locChoice.setEnabled(true);
			}
						
			getRejectListInfo();
			
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		
		setDefaultCursor();

	}

	
	/**
	 * Performs the actual action for the location choice drop down box.
	 */
	void locChoice_itemStateChanged() {

		setWaitCursor();
		
		// When the location is chosen then only get the cirk info, there is nothing
		// else to get
		getRejectListInfo();
		
		setDefaultCursor();		

	}
	
	
	/**
	 * Performs the actual action for the object choice drop down box.
	 */
	void objCodeChoice_itemStateChanged() {
		setWaitCursor();
		// Get the reject list
		getRejectListInfo();
		setDefaultCursor();

	}
	
	/**
	 * Performs the actual action for the media type choice drop down box.
	 */
	void medieCodeChoice_itemStateChanged() {
		setWaitCursor();
		// Get the reject list
		getRejectListInfo();
		setDefaultCursor();

	}

	
	/**
	 * Display desensitisation info when an row is selected in the list
	 */
	void rejectTable_itemStateChanged() {
		int row = rejectTable.getSelectedRow();
		TorRejectedCon torRejectedCon = null;
		if (row != -1) {
			// Get always selected row because the selection determins
			// which values that will be shown in the controlbox below the list
			torRejectedCon = rejectTable.getAt(row);

			changedTxtFld.setText(torRejectedCon.modifiedStr);
			createdTxtFld.setText(torRejectedCon.createdStr);
			
			//Disable buttons depending on the org unit chosen
			int index = orgChoice.getSelectedIndex();
			// Reached only from a table selection, so an organisation is selected and index-1 is
			// at least 0.
			OrgCircCon orgCircCon = orgCircVec.elementAt(index - 1);
			
			//Buttons should be disabled when an organisation is chosen from an upper level 
			if(torRejectedCon.geOrgIdInt > 0 || orgCircCon.geOrgIdInt == 0){
				removeBtn.setEnabled(true);
				updateBtn.setEnabled(true);
			} else {
				removeBtn.setEnabled(false);
				updateBtn.setEnabled(false);
			}
		} else {
			changedTxtFld.setText("");
			createdTxtFld.setText("");

			removeBtn.setEnabled(false);
			updateBtn.setEnabled(false);
		}
	}

	/**
	 * Add new desensitisation
	 */
	void addBtn_ActionPerformed() {
		showDlg(0);
	}

	/**
	 * Update desensitisation
	 */
	void updateBtn_ActionPerformed() {
		showDlg(1);
	}

	/**
	 * Remove desensitisation
	 */
	void removeBtn_ActionPerformed() {
		int row = rejectTable.getSelectedRow();
		if(row >= 0){
			setWaitCursor();
			try {
				// The delete is sent to the database at once but stays uncommitted until Save or
				// OK, which is why Save is enabled here.
				tor.rejectedDelete(rejectTable.getAt(row).torRejectedIdInt);
				rejectTable.deleteRow(row);
				rejectTable.requestFocusInWindow();
				enableSave(true);
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			setDefaultCursor();
		}
	}

	/**
	 * Stores all unsaved data and closes the frame
	 */
	void okBtn_ActionPerformed() {
		try {
			// OK commits and closes. If the commit fails the frame stays open.
			dbConn.commit();
		} catch (SQLException e) {
			displayExceptionDlg(e);
			return;
		}
		close();
	}

	/**
	 * Closes the frame without saving any unsaved data
	 */
	void cancelBtn_ActionPerformed() {
		if (canClose()) {
			close();
		}
	}

	/**
	 * close dialogs
	 */
	public void close() {
		if (torRejectedDlg != null) {
			torRejectedDlg.close();
		}
		super.close();
	}

	/**
	 * Stores all unsaved changes to user has saved them
	 */
	void saveBtn_ActionPerformed() {
		try {
			dbConn.commit();
			enableSave(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
			return;
		}
		// The list is reloaded after a commit so the rows reflect the stored state.
		getRejectListInfo();
	}

	 /**
     * Shows the reject dialog
     * @param type, dialog type
     */
	private void showDlg(int type) {
		int row = rejectTable.getSelectedRow();
		// Type 0 is insert and always allowed. Type 1 is update and needs a selected row.
		if(type == 0 || (type == 1 && row >= 0)){
			setWaitCursor();
			// The dialog is built once per open period, with the lookup tables current at that
			// moment. closeDlg discards it, so the next open picks up the latest organisation and
			// department data.
			if (torRejectedDlg == null) {
				torRejectedDlg = new TorRejectedDlg(this, false, marcStdId);
				torRejectedDlg.setOrgCircVec(dialogOrgCircVec);
				if(marcStdId == 3){
					torRejectedDlg.setMedieCodeTab(medieCodeTab);
					torRejectedDlg.setObjCodeOrdTab(null);
				} else {
					torRejectedDlg.setObjCodeOrdTab(objCodeOrdTab);
					torRejectedDlg.setMedieCodeTab(null);
				}
				torRejectedDlg.setDepIdTable(depIdTable);
			}
			// TODO: is it ok to send selection row??
			switch (type) {
			case 0:			
				torRejectedDlg.setDlgInfo(null, type);
				break;
			case 1:
				// The dialog gets a clone, so edits it makes do not touch the row shown in the
				// table until dlgCallback stores the result.
				torRejectedDlg.setDlgInfo(rejectTable.getAt(row).clone(), type);
				break;
			}
			torRejectedDlg.show();
		}
	}

    /**
     * This method is overriden. It is called when the reject dialog 
     * needs to pass information back to the table when any of the dialog buttons has been pressed.
     * @param data The modified or newly created object.
     * @param type The dialog type (0 = insert, 1 = update).
     */
    public void dlgCallback(Object data, int type){
		if (data != null) {
			try {
				torRejectedDlg.setWaitCursor();
				TorRejectedCon con = (TorRejectedCon)data;
				switch (type){
					case 0:
						// The insert returns the new primary key. It is also used as the table row
						// key, so the row can be updated later.
						Integer torRejectedIdInt = tor.rejectedInsert(con);
						//set primaty key to new object
						con.torRejectedIdInt = torRejectedIdInt;
						// Create the creation and modified strings
						con.createdStr = Validate.formatCreateModInfo(GlobalInfo.getDateTime(),GlobalInfo.getUserId());
						con.modifiedStr = Validate.formatCreateModInfo(GlobalInfo.getDateTime(),GlobalInfo.getUserId());
						// Null codes are replaced with NULL_STRING because the table model calls
						// objCodeIdStr.equals and would throw on null.
						if(con.mediaTypeCodeStr == null){
							con.mediaTypeCodeStr = NULL_STRING;
						}
						if(con.objCodeIdStr== null){
							con.objCodeIdStr = NULL_STRING;
						}
						rejectTable.addRow(torRejectedIdInt, con);
						enableSave(true);
						break;
					case 1:
						tor.rejectedUpdate(con.torRejectedIdInt, con.magMediabool, con.torInbool, con.torOutbool);
						con.modifiedStr = Validate.formatCreateModInfo(GlobalInfo.getDateTime(),GlobalInfo.getUserId());
						if(con.mediaTypeCodeStr == null){
							con.mediaTypeCodeStr = NULL_STRING;
						}
						if(con.objCodeIdStr== null){
							con.objCodeIdStr = NULL_STRING;
						}
						// The update replaces the row with the same id, since the selection (or the
						// filtered list) may have changed while the dialog was open, then refreshes
						// the detail fields and button states from the selection.
						int row = rejectTableModel.getData().indexOf(con.torRejectedIdInt);
						if (row >= 0) {
							rejectTableModel.updateRow(con.torRejectedIdInt, row, con);
						}
						rejectTable_itemStateChanged();
						enableSave(true);
						break;
				}
				closeDlg();
			} catch (SQLException e) {
				torRejectedDlg.setDefaultCursor();
				torRejectedDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				torRejectedDlg.handleError();
			}
		} else {
			closeDlg();
		}
	}
	
	/**
	 * closes the reject dialog
	 */
	private void closeDlg() {
		// torRejectedDlg is dereferenced before the null check, so this method requires an open
		// dialog.
		torRejectedDlg.setVisible(false);
		torRejectedDlg.setDefaultCursor();
		setDefaultCursor();
		if(torRejectedDlg != null){
			torRejectedDlg.close();
			torRejectedDlg = null;
		}
		
		// Focus is returned to the table after the dialog has fully closed.
		SwingUtilities.invokeLater(new Runnable() { 
        	public void run() { 
        		rejectTable.requestFocusInWindow();
     		} 
     	}); 
		this.toFront();
	}

	/**
	 * Show error from reject dialog
	 */
	public void dlgCallback(){
		// Errors go to the dialog only while it is shown; otherwise the frame's default handling
		// applies.
		if ( torRejectedDlg != null && torRejectedDlg.isVisible() ) {
			torRejectedDlg.setDefaultCursor();
			torRejectedDlg.toFront();
			torRejectedDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}
	
	
	/**
	 * Creates the table
	 */
	private void createTables() {
		rejectTableModel = createRejectTableModel();
		rejectTable = createRejectTable(rejectTableModel);
	}

	/**
	 * Creates the table model that is used in the list with the rules for
	 * desensitising.
	 * 
	 * @return the newly created table model
	 */
	private OrderedTableModel<Integer,TorRejectedCon> createRejectTableModel() {
		// rejectHeaders must already be filled here, which is why initBTJ, and so initTexts, runs
		// before createTables in the constructor.
		OrderedTableModel<Integer,TorRejectedCon> model = new OrderedTableModel<Integer,TorRejectedCon>(new OrderedTable<Integer,TorRejectedCon>(),
				rejectHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				TorRejectedCon torRejectedCon = getAt(rowIndex);
				if (torRejectedCon == null) {
					return null;
				} else {
					switch (columnIndex) {
					case COL_ORG_CIRK_NAME:
						if (torRejectedCon.ciUnitNameStr != null) {
							return torRejectedCon.geOrgShortNameStr + " - " + torRejectedCon.ciUnitNameStr;
						} else {
							return torRejectedCon.geOrgShortNameStr;
						}
					case COL_OBJ_MEDIA_CODE:
						if(marcStdId == 3){
							if(torRejectedCon.mediaTypeId == null){
								return NULL_STRING;
							} else{

								return  medieCodeTab.getCodeById(torRejectedCon.mediaTypeId) +  " - " + 
									medieCodeTab.getNameById(torRejectedCon.mediaTypeId);

							}
						}else{
							// Inserted and updated rows have had null codes replaced with
							// NULL_STRING. A null here from a loaded row would throw.
							if(torRejectedCon.objCodeIdStr.equals(NULL_STRING)){
								return NULL_STRING;
							} else{
								return torRejectedCon.objCodeIdStr + " - " + objCodeOrdTab.get(torRejectedCon.objCodeIdStr);
							}
						}
					case COL_DEP_NAME:
						return torRejectedCon.premisesNameStr;
					case COL_LOC_NAME:
						return torRejectedCon.caLocNameStr;
					case COL_MAG_MEDIA:
						return torRejectedCon.magMediabool;
					case COL_IN_HANDLE:
						return torRejectedCon.torInbool;
					case COL_OUT_HANDLE:
						return torRejectedCon.torOutbool;
					default:
						return null;
					}
				}
			}

			public String getTooltipText(int rowIndex, int colIndex) {
				// The boolean columns show no tooltip.
				if (colIndex == COL_MAG_MEDIA || colIndex == COL_IN_HANDLE || colIndex == COL_OUT_HANDLE) {
					return null;
				} else {
					return super.getTooltipText(rowIndex, colIndex);
				}
			}
		};
		return model;
	}
	
	private BookitJTable<Integer,TorRejectedCon> createRejectTable(OrderedTableModel<Integer, TorRejectedCon> model) {
		// Create the table using a table model
		BookitJTable<Integer, TorRejectedCon> table = new BookitJTable<Integer, TorRejectedCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent evt){
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					// Enter acts as Update only when updating is allowed for the selected row.
					if(updateBtn.isEnabled()){
						updateBtn.doClick();
					}
				} else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					rejectTable_itemStateChanged();
				} 
			}
		});
			

		
		
		// The widths match the filter choosers' 192/192/192/191 column widths so each chooser
		// lines up above its column.
		table.setPreferredColumnWidths(Arrays.asList(192, 192, 192,
				191, 70, 41, 43));

		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);		
		table.getColumnModel().getColumn(COL_MAG_MEDIA).setCellRenderer(new BooleanNullValueTableCellRenderer());
		table.getColumnModel().getColumn(COL_IN_HANDLE).setCellRenderer(new BooleanNullValueTableCellRenderer());
		table.getColumnModel().getColumn(COL_OUT_HANDLE).setCellRenderer(new BooleanNullValueTableCellRenderer());

		return table;
	}
}
