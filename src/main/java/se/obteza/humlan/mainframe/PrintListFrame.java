package se.obteza.humlan.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ci.BorrCatBorrGrp;
import se.obteza.humlan.database.ci.BorrClassCon;
import se.obteza.humlan.database.ci.CiClassOrg;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.ge.GeReport;
import se.obteza.humlan.database.ge.PrintListCon;
import se.obteza.humlan.database.sy.SyList;
import se.obteza.humlan.database.sy.SyListCon;
import se.obteza.humlan.database.sy.SyListType;
import se.obteza.humlan.database.sy.SyListTypeCon;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class PrintListFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	
	/**
	 * logger for this class
	 */
	static Logger logger = Logger.getLogger(PrintListFrame.class);

	/** The <code>SyList</code> classe. */
	private SyList syList = null;

	/** The <code>GeReport</code> class. */
	private GeReport geReport = null;

	/** All departments */
	private Vector<AcRestricted.OrgEntry> departments = null;

	/** All list types. */
	private OrderedTable<Integer,SyListTypeCon> listTypes = null;
	/** All lists. */
	private OrderedTable<Integer,SyListCon> syLists = null;

	/** all borrcats */
	private OrderedTable<Integer,String> borrCatOrdTable = null;
	/** all borrgrps */
	private OrderedTable<Integer,String> borrGrpOrdTable = null;
	/** all branches */
	private OrderedTable<Integer,String> branchOrdTab = null;

    private OrderedTable<Integer,GeOrgGroupCon> geOrgGroupTab;
	
	/** All classes for an unit */
    private OrderedTable<Integer,BorrClassCon> unitClassTab = null;
	
    /** The <code>AcRestricted</code> classe. */
	private AcRestricted acRestricted = null;
	
    /** The <code>GeOrg</code> classe. */
	private GeOrg geOrg;
	
    /** The <code>BorrCatBorrGrp</code> classe. */
	private BorrCatBorrGrp borrCatBorrGrp;
	
    /** The <code>GeOrgGroup</code> classe. */
	private GeOrgGroup geOrgGroup;
	
    /** The <code>CiClassOrg</code> classes. */
	private CiClassOrg ciClassOrg = null;

	/** Listener to keyevents, for enabling buttons */
	private InfoKeyListener infoKeyListener = new InfoKeyListener();
	/** Listener to organisation ComboBox, for enabling buttons */
	private OrganisationItemListener organisationItemListener = new OrganisationItemListener();
	/** Listener to listType ComboBox, for rebuilding lists and departments */
	private ListTypeItemListener listTypeItemListener = new ListTypeItemListener();
	/** Listener to Lists ComboBox, for enabling buttons */
	private ListItemListener listItemListener = new ListItemListener();
	/** Listener to BorrCat ComboBox, for rebuilding borrower groups */
	private BorrCatItemListener borrCatItemListener = new BorrCatItemListener();
	/** Listener to GeOrgUnit ComboBox, for rebuilding classes */
	private GeOrgUnitItemListener geOrgUnitItemListener = new GeOrgUnitItemListener();

	private JLabel arrivalDateFromLbl = new JLabel();
	private DateJTextField arrivalDateFromTxtFld = new DateJTextField(this);
	private JLabel arrivalDateToLbl = new JLabel();
	private DateJTextField arrivalDateToTxtFld = new DateJTextField(this);

	// Buttons
	private JButton closeBtn = new DefaultActionButton();
	private JButton generateBtn = new DefaultActionButton();
	
	private JComboBox<String> borrCatChoice = new JComboBox<>();
	private JComboBox<String> borrGrpChoice = new JComboBox<>();
	private BookitJComboBox geOrgUnitChoice = new BookitJComboBox();
	private BookitJComboBox ciClassChoice = new BookitJComboBox();

	private JLabel borrCatLbl = new JLabel();
	private JLabel borrGrpLbl = new JLabel();
	private JLabel geOrgUnitLbl = new JLabel();
	private JLabel ciClassLbl = new JLabel();
	
	private JComboBox<String> listChoice = new JComboBox<>();
	private JLabel listLbl = new JLabel();
	
	private JComboBox<String> listTypeChoice = new JComboBox<>();
	private JLabel listTypeLbl = new JLabel();
	
	private JLabel orgLbl = new JLabel();	
	private JComboBox<String> organisationChoice = new JComboBox<>();

	private static final int CIRC_TYPE = 2;
	private static final int PER_TYPE = 1;
	
	/**
	 * Creates a new PrintListFrame. Builds nessesarry data structures.
	 * @throws BTJCreateFrameException if failed to create BookitFrame.
	 * @throws ConnectionException if unable to get connection to database.
	 * @throws SQLException if any DBBase method fails.
	 */
	public PrintListFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		try {
			jbInit();
		} catch (Exception ex) {
			logger.warn(ex, ex);
			throw new BTJCreateFrameException(ex.getMessage());
		}
		// initBTJ runs after jbInit so the combos and layout exist before data is loaded into
		// them.
		initBTJ();

	}
	
	private void jbInit() throws Exception {
		setLayout(new MigLayout("fill"));
		
		add(listTypeLbl);
		add(listTypeChoice, "w 300!, wrap");
		
		add(listLbl);
		add(listChoice, "w 300!, wrap");
		
		add(orgLbl);
		add(organisationChoice, "w 300!, wrap");
		
		add(borrCatLbl);
		add(borrCatChoice, "w 300!, wrap");
		
		add(borrGrpLbl);
		add(borrGrpChoice, "w 300!, wrap");
		
		add(geOrgUnitLbl);
		add(geOrgUnitChoice, "w 300!, wrap");
		
		add(ciClassLbl);
		add(ciClassChoice, "w 300!, wrap");

		add(arrivalDateFromLbl);
		add(arrivalDateFromTxtFld, "w 300!, wrap");
		
		add(arrivalDateToLbl);
		add(arrivalDateToTxtFld, "w 300!, wrap");
		
		listTypeLbl.setFont(BookitJFrame.boldFontS);
		listLbl.setFont(BookitJFrame.boldFontS);
		orgLbl.setFont(BookitJFrame.boldFontS);

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(generateBtn);
		buttonPanel.add(closeBtn);
		
		add(buttonPanel, "span 2, align right");
				
		pack();
	}

	private void initListeners() {
		generateBtn.addActionListener(new GenerateBtnActionListener());
		closeBtn.addActionListener(new CloseActionListener());
	}
	
	/** 
	 * Sets all text-components of the PrintListFrame to localized texts. 
	 */
	public void initTexts() {
		generateBtn.setText(getString("btn_generate"));
		closeBtn.setText(getString("btn_close"));
		orgLbl.setText(getString("lbl_organisation"));
		listTypeLbl.setText(getString("lbl_lit_list_type"));
		listLbl.setText(getString("lbl_list"));
		arrivalDateFromLbl.setText(getString("lbl_from_date"));
		arrivalDateToLbl.setText(getString("lbl_to_date"));
		borrCatLbl.setText(getString("lbl_borr_cat"));
		borrGrpLbl.setText(getString("lbl_borr_grp"));
		geOrgUnitLbl.setText(getString("lbl_unit_or_school"));
		ciClassLbl.setText(getString("lbl_ci_class"));	
	}
	
	/** 
	 * Initialises BookitJFrame-specific information, such as buttons, etc. 
	 * @throws SQLException 
	 * @throws ConnectionException 
	 * @throws BTJCreateFrameException 
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		
		super.initBTJ();
		
		initValues();
		initListeners();
		
		// Starts disabled because nothing is selected yet; checkEnable turns it on once input is
		// complete.
		generateBtn.setEnabled(false);
		
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);

		// Links the two date fields to each other, so each one knows the other end of the range.
		arrivalDateFromTxtFld.setToDateField(arrivalDateToTxtFld);
		arrivalDateToTxtFld.setFromDateField(arrivalDateFromTxtFld);

		pack();
	}
	
	/** 
	 * Initialises information used by this class. 
	 * @throws SQLException if any DBBase method fails.
	 * @throws ConnectionException if unable to get connection to database.
	 */
	public void initValues() throws SQLException, ConnectionException {
		dbConn = new DBConn(this);
		
		acRestricted = new AcRestricted(dbConn);
		SyListType listType = new SyListType(dbConn);
		geOrg = new GeOrg(dbConn);
		syList = new SyList(dbConn);
		geReport = new GeReport(dbConn);
		borrCatBorrGrp = new BorrCatBorrGrp(dbConn);
		geOrgGroup = new GeOrgGroup(dbConn);
		ciClassOrg = new CiClassOrg(dbConn);
		
		borrCatOrdTable = GlobalInfo.getAllBorrCat();
		borrGrpOrdTable = GlobalInfo.getAllBorrGrp();		
		branchOrdTab = GlobalInfo.getAllBranchForOrg();
		
		// Departments are first built for the personal list type; choosing a list type later
		// rebuilds them for that type.
		setDepartments(PER_TYPE);
		setListTypes(listType.getAll());
		// A null table leaves the list combo with only the no-choice entry until a list type is
		// chosen.
		setLists(null);
		setBorrCats();
		setBorrGrps();
		
		// Must run before any circulation department list is built, since fillDepartmentsCirk
		// reads geOrgGroupTab.
		fillGeOrgGroupTab();
		
		geOrgUnitChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		geOrgUnitChoice.addData(branchOrdTab);
		
		ciClassChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		
		// Listeners are attached only after all combos are filled, so the initial fills fire no
		// rebuilds or checks.
		addInternalListeners();
		
		// Runs after the listeners are added, so the reset to index 0 here can trigger the unit
		// listener and rebuild the class combo.
		enableBorrChoices(false);
	}
				
	/** 
	 * Checks if an PrintListFrame is allowed to close. 
	 * Removes listeners.
	 * <p>
	 * This method always returns <code>true</code>, overriding a superclass method. 
	 * This implies that a PrintListFrame is always allowed to close. 
	 * @return <code>true</code> always
	 */
	public boolean canClose() {
		// Listeners are removed before closing so later item or key events cannot reach this
		// frame's handlers.
		removeInternalListeners();
		return true;
	}
	
	/** Removes itemListeners */
	private void removeInternalListeners() {
		organisationChoice.removeItemListener(organisationItemListener);
		listTypeChoice.removeItemListener(listTypeItemListener);
		listChoice.removeItemListener(listItemListener);
		borrCatChoice.removeItemListener(borrCatItemListener);
		geOrgUnitChoice.removeItemListener(geOrgUnitItemListener);
		arrivalDateFromTxtFld.removeKeyListener(infoKeyListener);
		arrivalDateToTxtFld.removeKeyListener(infoKeyListener);
	}
	
	/** Adds itemListeners */
	private void addInternalListeners() {
		organisationChoice.addItemListener(organisationItemListener);
		listTypeChoice.addItemListener(listTypeItemListener);
		listChoice.addItemListener(listItemListener);
		borrCatChoice.addItemListener(borrCatItemListener);
		geOrgUnitChoice.addItemListener(geOrgUnitItemListener);
		arrivalDateFromTxtFld.addKeyListener(infoKeyListener);
		arrivalDateToTxtFld.addKeyListener(infoKeyListener);
	}

	/**
	 * Enables or disables the borrower choices; resets them when disabled.
	 */
	private void enableBorrChoices(boolean enable) {
		// Resetting to index 0 before disabling keeps hidden borrower filters from being sent with
		// a non-circulation list.
		if (!enable) {
			borrCatChoice.setSelectedIndex(0);
			borrGrpChoice.setSelectedIndex(0);
			geOrgUnitChoice.setSelectedIndex(0);
			ciClassChoice.setSelectedIndex(0);
		}
		borrCatChoice.setEnabled(enable);
		borrGrpChoice.setEnabled(enable);
		// The default unit is preselected only on the transition from disabled to enabled, so a
		// unit the user picked later is not overwritten on each call.
		if (!geOrgUnitChoice.isEnabled() && enable && GlobalParams.DEF_UNIT_SELECTED) {
			geOrgUnitChoice.setSelectedKey(GlobalInfo.getBranchId());
		}
		geOrgUnitChoice.setEnabled(enable);
		
		// Class choice depends on a unit being selected; index 0 is the no-choice entry, so
		// classes stay disabled until a unit is chosen.
		if (geOrgUnitChoice.getSelectedIndex() == 0) {
			ciClassChoice.setEnabled(false);
		} else {
			ciClassChoice.setEnabled(enable);
		}
	}


	/**
	 * Builds  department-list.
	 */
	public void setDepartments(Integer type) {
		try {
			if (type.intValue() == PER_TYPE) {
				fillDepartmentsPer(acRestricted.getAllAllowedOrgs(GlobalInfo.getUserId()));
			} else {
				fillDepartmentsCirk(geOrg.getInfoForReport(GlobalInfo.getAcctOrgId()));
			}
		} catch (SQLException ex) {
			displayExceptionDlg(ex);
		}
	}

	/**
	 * Builds PERSONAL departments-list.
	 */
	private void fillDepartmentsPer(Vector<AcRestricted.OrgEntry> departments) {
		this.departments = departments;
		organisationChoice.removeAllItems();
		organisationChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		AcRestricted.OrgEntry entry = null;
		Iterator<AcRestricted.OrgEntry> it = departments.iterator();
		while (it.hasNext()) { 
			entry = it.next();
			organisationChoice.addItem(entry.name);
		}
	}

	/**
	 * Builds CIRK departments-list.
	 */
	private void fillDepartmentsCirk(Vector<AcRestricted.OrgEntry> departments) {
		this.departments = departments;
		organisationChoice.removeAllItems();
		organisationChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		
		Integer geOrgGroupId = GlobalInfo.getOrgGrpId();
		// With no organisation group, the generic "all" entry is shown; otherwise the group's name
		// is taken from geOrgGroupTab, which must already be filled by fillGeOrgGroupTab.
		if (geOrgGroupId == null)
			organisationChoice.addItem(GlobalParams.PARAM_ALL_CHOICES);
		else
			organisationChoice.addItem(
				getString("lbl_all_unitgroup") + geOrgGroupTab.get(geOrgGroupId).getGrpName()); 
		
		AcRestricted.OrgEntry entry = null;
		Iterator<AcRestricted.OrgEntry> it = departments.iterator();
		while (it.hasNext()) { 
			entry = it.next();
			organisationChoice.addItem(entry.name);
		}

	}

	/** 
	 * Builds GeOrgGroupAccounts ordered table
	 */
    private void fillGeOrgGroupTab() {

    	try {
	        geOrgGroupTab = geOrgGroup.getGeOrgGroupAccount(GlobalInfo.getAcctOrgId());
    	} catch (SQLException sE) {
    		displayExceptionDlg(sE);
    	}
    }

	/**
	 * Builds list types list.
	 */
	public void setListTypes(OrderedTable<Integer,SyListTypeCon> listTypes) {
		this.listTypes = listTypes;
		listTypeChoice.removeAllItems();
		listTypeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		
		Iterator<SyListTypeCon> it = listTypes.getValues();
		while (it.hasNext()) {
			SyListTypeCon listTypeCon = it.next(); 
			listTypeChoice.addItem(listTypeCon.getListTypeName());
		}
	}

	/**
	 * Builds lists list.
	 */
	public void setLists(OrderedTable<Integer,SyListCon> syLists) {
		this.syLists = syLists;
		listChoice.removeAllItems();
		listChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		if (syLists != null) {
			SyListCon listCon;
			Iterator<SyListCon> it = syLists.getValues();
			while (it.hasNext()) {
				listCon = it.next(); 
				listChoice.addItem(listCon.getListName());
			}
		}
		// Forcing index 0 fires the list listener and makes checkEnable disable generate and the
		// borrower choices.
		listChoice.setSelectedIndex(0);
	}

	/**
	 * Builds borrCats choice list.
	 */
	public void setBorrCats() {
		borrCatChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		Iterator<String> it = borrCatOrdTable.getValues();
		while (it.hasNext()) {
			borrCatChoice.addItem(it.next());
		}
	}

	/**
	 * Builds borrGrps choice list.
	 */
	public void setBorrGrps() {
		borrGrpChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		Iterator<String> it = borrGrpOrdTable.getValues();
		while (it.hasNext()) {
			borrGrpChoice.addItem(it.next());
		}
	}

	/**
	 * Listens to the generateBtn.
	 * Starts PrintListFrame.doGenerateBtn in an own thread.
	 */
	private class GenerateBtnActionListener implements ActionListener {

		/**
		 * Listens to the generateBtn.
		 * Disables the generateBtn and starts new thread that executes
		 * PrintListFrame.doGenerateBtn. 
		 *
		 * @param event the ActionEvent that has occured
		 */
		public void actionPerformed(ActionEvent event) {
			// Disabled before the worker starts so a second click cannot start a parallel
			// generation.
			generateBtn.setEnabled(false);
			new Thread(doGenerateBtn).start();
		}
	}

	/**
	 * Closes the frame when the closeBtn is pushed.
	 */
	private class CloseActionListener implements ActionListener {

		/**
		 * Closes the frame if it is allowed to close.
		 *
		 * @param event the ActionEvent that has occured
		 */
		public void actionPerformed(ActionEvent event) {
			if (canClose())
				close();
		}
	}
	
	/** 
	 * Listens to keys pressed. 
	 */
	private class InfoKeyListener extends KeyAdapter {
	
		/** Invoked when a key has been typed. Enable/disable buttons for info-entry. */
		public void keyTyped(KeyEvent e) {
			char ch = e.getKeyChar();
			
			// Backspace, minus, 'm', delete and arrow keys are let through and trigger a re-check;
			// digits do too; any other typed character is consumed so it never reaches the date
			// field.
			if (ch == '\b' || ch == '-' || ch == 'm' || 
				ch == '\u007f' ||
				e.getKeyCode() == KeyEvent.VK_LEFT || 
				e.getKeyCode() == KeyEvent.VK_RIGHT) {
					// The check is posted with invokeLater so it runs after the field has applied
					// the keystroke and sees the new text.
					SwingUtilities.invokeLater(doInfoChange);
			} else if ((ch >= '0' && ch <= '9') || ch == '\b') {
				SwingUtilities.invokeLater(doInfoChange);
			} else {
					e.consume();  
			}
		}
	}

	/** 
	 * runtime handling - components enabled 
	 */
	final Runnable doInfoChange = new Runnable() { 
		public void run() {
			checkEnable();
		}
	};
		
	/**
	 * Checks if generateBtn should be enabled. 
	 * Enables the generateBtn if the data input is OK, disables it otherwise. 
	 * The generateBtn is the default button if it is currently enabled. 
	 * Otherwise, closeBtn is defalt.
	 * Also checks if the borrower choices should be enabled.
	 */
	private void checkEnable() {
		
		boolean enable = false;
		// Generate needs an organisation, list type and list past the no-choice entry plus two
		// valid dates.
		if ((organisationChoice.getSelectedIndex() >0) &&
			(listTypeChoice.getSelectedIndex() >0 ) &&	
			(listChoice.getSelectedIndex() >0 ) &&
			(arrivalDateFromTxtFld.isValidDate()) &&
			(arrivalDateToTxtFld.isValidDate()))
			enable = true;
		else
			enable = false;

		if (enable) {
			generateBtn.setEnabled(true);
			setDefaultBtn(generateBtn);
		} else {
			generateBtn.setEnabled(false);
			setDefaultBtn(closeBtn);
		}

		if (listChoice.getSelectedIndex() > 0) {
			// Borrower choices are enabled only when the selected list's ID equals CIRC_TYPE; for
			// other lists they are disabled and reset.
			if (syLists.getAt(listChoice.getSelectedIndex() -1).getListID().intValue() == CIRC_TYPE)
				enableBorrChoices(true);
			else
				enableBorrChoices(false);
		} else 
			enableBorrChoices(false);
	}
	
	/**
	 * rebuild borrGrp choice list when borrCat changed
	 */
	public void rebuildborrGrpChoice() {
		int borrCatInd;
		borrGrpChoice.removeAllItems();
		// Category index 0 is no-choice, so any other index maps to the table key at index - 1;
		// e.g. combo index 2 reads key at 1.
		if (borrCatChoice.getSelectedIndex() != 0) {
			borrCatInd = borrCatOrdTable.getKeyAt(borrCatChoice.getSelectedIndex() -1).intValue();
			try {
				borrGrpOrdTable =
					borrCatBorrGrp.getGrpIdOrdTab(borrCatInd);
				// An empty group set for the chosen category falls back to all groups so the group
				// combo is never left with only the no-choice entry.
				if (borrGrpOrdTable.isEmpty()) {
					borrGrpOrdTable = GlobalInfo.getAllBorrGrp();
				}
				
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		} else {
			try {
				borrGrpOrdTable = GlobalInfo.getAllBorrGrp();
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		} 
		// setBorrGrps adds a fresh no-choice entry; the combo was emptied above, so the order
		// removeAllItems then setBorrGrps keeps index 0 as no-choice.
		setBorrGrps();
	}	

	/**
	 * Rebuilds the ciClassgroup when another schoolunit is selected
	 */
	public void rebuildCiClassChoice() {
		Integer geOrgIdUnit;
		geOrgIdUnit = geOrgUnitChoice.getSelectedKey();
		ciClassChoice.removeAllItems();
		ciClassChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		if (geOrgIdUnit == null) {
			ciClassChoice.setEnabled(false);
		} else {
			try {
				unitClassTab = ciClassOrg.getAllClassForOrg(geOrgIdUnit);
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			
			// If the class lookup failed, unitClassTab still holds the previous unit's classes (or
			// null on the first call), and those are listed here.
			Iterator<BorrClassCon> it = unitClassTab.getValues();
			while (it.hasNext()) { 
				BorrClassCon borrClassCon = it.next();
				ciClassChoice.addItem(borrClassCon.getId(),
						borrClassCon.nameStr);
			}

			ciClassChoice.setEnabled(true);
		}
	}	
	
	/** 
	 * Listens to the organisationChoice.
	 * Invokes doInfoChange to handle button enable/disable
	 */
	private class OrganisationItemListener implements ItemListener {
	
		/**
		 * Listens to the organisationChoice.
		 * Checks button enabling when a new organisation is selected.
		 *
		 * @param event the ItemEvent that has occured
		 */
		public void itemStateChanged(ItemEvent event) {
			if (ItemEvent.SELECTED == event.getStateChange())
			{
				SwingUtilities.invokeLater(doInfoChange);	

			}

		}
	}

	/** 
	 * Listens to the listTypeChoice list. 
	 * Rebuilds lists and departments when a list type is selected.
	 */
	private class ListTypeItemListener implements ItemListener {
	
		/**
		 * Listens to the listTypeChoice list. 
		 * Rebuilds lists and departments when a list type is selected.
		 *
		 * @param event the ItemEvent that has occured
		 */
		public void itemStateChanged(ItemEvent event) {
			if (ItemEvent.SELECTED == event.getStateChange())
			{
				SwingUtilities.invokeLater(doListTypeInfoChange);	
			}
		}
	}
	
	/** 
	 * Listens to the listChoice. 
	 * Disable buttons if selection is removed,
	 * else enables buttons if input is OK.
	 */
	private class ListItemListener implements ItemListener {

		/**
		 * Listens to the listChoice list. 
		 * Disable buttons if selection is removed,
		 * else enables buttons if input is OK.
		 *
		 * @param event the ItemEvent that has occured
		 */
		public void itemStateChanged(ItemEvent event) {
			if (ItemEvent.SELECTED == event.getStateChange())
			{
					SwingUtilities.invokeLater(doInfoChange);	
			}
		}
	}
	
	private class BorrCatItemListener implements ItemListener {

		/**
		 * Listens to the borrCatChoice list. 
		 * Rebuilds the borrGrp choice list.
		 *
		 * @param event the ItemEvent that has occured
		 */
		public void itemStateChanged(ItemEvent event) {
			rebuildborrGrpChoice();
		}
	}
	
	private class GeOrgUnitItemListener implements ItemListener {

		/**
		 * Listens to the geOrgUnitChoice list. 
		 * Rebuilds the ciClass choice list.
		 *
		 * @param event the ItemEvent that has occured
		 */
		public void itemStateChanged(ItemEvent event) {
			
			rebuildCiClassChoice();
		}
	}
	
	/** 
	 * runtime handling listTypeChoice
	 */
	final Runnable doListTypeInfoChange = new Runnable() { 
		public void run() {
			int index = listTypeChoice.getSelectedIndex();
			if (index > 0 ) {
				// Types are stored in the same order as the combo after its no-choice entry, hence
				// index - 1.
				SyListTypeCon listTypeCon = listTypes.getAt(index -1);
				try {
					setLists(syList.getAllForListType(listTypeCon.getListTypeID()));
					// The list type ID also selects the department source: PER_TYPE uses the
					// user's allowed organisations, any other value the circulation report
					// organisations.
					setDepartments(listTypeCon.getListTypeID());
				} catch (SQLException e) {
					// On failure the list combo is reset to only the no-choice entry so no list
					// from the previous type stays selectable.
					setLists(null);
					logger.debug(e, e);
					displayExceptionDlg(e);
				}
			} else {
				setLists(null);
			}
		}
	};
	
	/** 
	 * Generates the selected list and opens it in the browser
	 */
	final Runnable doGenerateBtn = new Runnable() { 
		public void run() {
			PrintListCon printListCon = new PrintListCon();
			AcRestricted.OrgEntry entry;
			int indexSyList = listChoice.getSelectedIndex();
			int indexOrg;
			// The list selection is offset by one because index 0 is the no-choice entry; the
			// generate button is only enabled when the list index is above 0, so indexSyList - 1
			// is never negative here.
			SyListCon listCon = syLists.getAt(indexSyList -1);
			indexOrg = organisationChoice.getSelectedIndex();
			if (listCon.getListID().intValue() == CIRC_TYPE) {  //circulation
				// For circulation lists the organisation combo has two leading entries, no-choice
				// and the "all" entry added in fillDepartmentsCirk, so index 1 means all
				// organisations or the whole unit group and departments start at combo index 2.
				if (indexOrg == 1) {  // all on unitgroup selected
					printListCon.setOrgType(10);
					Integer geOrgGroupId = GlobalInfo.getOrgGrpId();
					if (geOrgGroupId == null) {
						printListCon.setPremOrgID(null);
						printListCon.setGeOrgGprId(null);
					} else {
						printListCon.setPremOrgID(null);
						printListCon.setGeOrgGprId(geOrgGroupId);
					}
				} else {
					// Offset of 2 matches the two fixed entries in the circulation combo; with
					// index 3 the second department, elementAt(1), is used.
					entry = departments.elementAt(indexOrg - 2);
					printListCon.setOrgType(entry.orgType);
					printListCon.setPremOrgID(entry.premOrgId);
				}
			} else {
				// Non-circulation department lists have only the no-choice entry in front, so the
				// offset is 1 instead of 2.
				entry = departments.elementAt(indexOrg - 1);
				printListCon.setOrgType(entry.orgType);
				printListCon.setPremOrgID(entry.premOrgId);
			}

			printListCon.setListID(listCon.getListID());
			
			//getBorrCat and borrGrp
			printListCon.setBorrCatID(borrCatOrdTable.getKeyAt(borrCatChoice.getSelectedIndex() -1));
			printListCon.setBorrGrpID(borrGrpOrdTable.getKeyAt(borrGrpChoice.getSelectedIndex() -1));
			
			printListCon.setUnitOrSchoolID(geOrgUnitChoice.getSelectedKey());
			printListCon.setCiClassID(ciClassChoice.getSelectedKey());
			
			printListCon.setArrivalDateFrom(arrivalDateFromTxtFld.getDate());
			printListCon.setArrivalDateTo(arrivalDateToTxtFld.getDate());

			String url = null;
			try {
				url = geReport.printList(printListCon);
				if (url != null) GlobalInfo.launchBrowser(url, false);
			} catch (SQLException e) {
				logger.debug(e, e);
				displayExceptionDlg(e);
			} catch (BTJBrowserException e) {
				logger.debug(e, e);
				displayExceptionDlg(e);
			}
			// This runnable runs on a worker thread, so re-enabling the button is posted back to
			// the event thread; it happens after both success and failure so the user can retry.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					generateBtn.setEnabled(true);
				}
			});
		}
	};
	
}
