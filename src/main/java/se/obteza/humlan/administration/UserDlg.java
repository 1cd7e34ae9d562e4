/*
 * Swing dialog for adding or editing a system user, laid out in three tabs: user details with
 * search options, OPAC display settings, and two unit filter lists. setDlgInfo loads the lookup
 * tables through the database helpers and fills the combo boxes; the role, organisation, group,
 * branch, circulation unit, format and pickup place combos start with a PARAM_NO_CHOICE_MADE
 * entry, so their index is the table position plus one. setData copies a SyUserCon into the
 * widgets, and getData writes the widgets back into that same object. Item, document, focus and
 * table listeners keep dependent lists in step (org, group, branch, circulation unit) and call
 * checkEnable, which enables OK only when every required field is set. OK and Cancel report to
 * parentFrame.dlgCallback, and print renders the selected tab.
 */
package se.obteza.humlan.administration;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ci.CiUnit;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.sy.SyHelpSettings;
import se.obteza.humlan.database.sy.SyUser;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.database.sy.SyUserHelpSettingsCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class controls a Dialog Box for adding and modifying users.
 */
public class UserDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
	static Logger logger = Logger.getLogger(UserDlg.class);
	public static final int DIALOG_WIDTH = 825;
	public static final int DIALOG_HEIGHT = 577;
	
	// error types
	public static final int ERR_DB = 1; 
	public static final int ERR_PASSWORD = 2; 
	
	/**
	 * Database helpers created in initBTJ on the parent frame's connection; the org, branch and
	 * setDlgInfo code all query through them, and close drops geOrg and ciUnit again.
	 */
	private GeOrg geOrg = null;
	private CiUnit ciUnit = null;
	private SyUser syUser = null;
	private GeOrgGroup geOrgGroup;

	Vector<JTextField> requiredVec= new Vector<JTextField>();

	/**
	 * Lookup tables filled in one call by syUser.initializeDetailFrame in setDlgInfo. The combo
	 * boxes are built from them in the same order, which getData relies on when it maps a selected
	 * index or displayed text back to a key.
	 */
	private OrderedTable<Integer,String> rolesOrdTab=new OrderedTable<Integer,String>();
	private OrderedTable<Integer,CaFormCon> formatsOrdTab = new OrderedTable<Integer,CaFormCon>();
	private OrderedTable<Integer,String> orgAccountsOrdTab=new OrderedTable<Integer,String>();
	private OrderedTable<String,String> languagesOrdTab = new OrderedTable<String,String>();
	private OrderedTable<Integer,String> mediaTypesOrdTab = new OrderedTable<Integer,String>();
	private OrderedTable<String,String> caLangOrdTab = new OrderedTable<String,String>();
	private OrderedTable<Integer,SyHelpSettings> helpSettingsOrdTab = new OrderedTable<Integer,SyHelpSettings>();
	private OrderedTable<Integer,String> pickupPlacesOrdTab = new OrderedTable<Integer,String>();
	private OrderedTable<Integer,String> orgHierarchyOrdTab = new OrderedTable<Integer,String>();
	/**
	 * Branch and circulation unit tables: filled by getUserDetail in modify mode and replaced by
	 * the org, group and branch handlers, so getData resolves ids against whatever list the branch
	 * and circulation unit combos were last built from.
	 */
	private OrderedTable<Integer,String> geOrgUnitOrdTab = new OrderedTable<Integer,String>();
	private OrderedTable<Integer,String> ciUnitOrdTab= new OrderedTable<Integer,String>();
	/**
	 * The user's saved help settings; getUserHelpSettingID looks up row ids here, and a type with
	 * no saved row gives null.
	 */
	private OrderedTable<Integer,SyUserHelpSettingsCon> userHelpSettingsOrdTab = new OrderedTable<Integer,SyUserHelpSettingsCon>();
	private OrderedTable<Integer,String> allowedOrgOrdTab = new OrderedTable<Integer,String>();
	private OrderedTable<Integer,String> allowedOrgDefOrdTab = new OrderedTable<Integer,String>();
	/**
	 * Groups of the currently chosen accounting org, replaced on every org change;
	 * geOrgGroupChoice lists them after its placeholder in the same order, so combo index i maps
	 * to getKeyAt(i - 1).
	 */
	private OrderedTable<Integer,GeOrgGroupCon> geOrgGroupTab;
	private String userId;
	
	/**
	 * Working sets for the two unit filter lists: choosen holds what the user has saved, add holds
	 * units moved right during this edit, and rem holds saved units moved left. The available
	 * tables are rebuilt from orgHierarchyOrdTab on every redraw, and setData resets add and rem
	 * to empty tables.
	 */
	private OrderedTable<Integer,String> availableUnitOrdTab;
	private OrderedTable<Integer,String> choosenUnitOrdTab;
	private OrderedTable<Integer,String> remUnitOrdTab;
	private OrderedTable<Integer,String> addUnitOrdTab;
	private OrderedTable<Integer,String> availableStandardUnitOrdTab;
	private OrderedTable<Integer,String> choosenStandardUnitOrdTab;
	private OrderedTable<Integer,String> remStandardUnitOrdTab;
	private OrderedTable<Integer,String> addStandardUnitOrdTab;	
	/**
	 * Handed to the data object as languagesToAdd and languagesToDelete in getData.
	 */
	private OrderedTable<String,String> currentSelectedLang= new OrderedTable<String,String>();
	private OrderedTable<String,String> toDeleteLang=new OrderedTable<String,String>();
	
	/**
	 * One listener instance serves every checkbox and combo registered in the constructor.
	 */
	private SymItem lSymItem = new SymItem();
	
	/**
	 * Localized titles and messages, assigned in initTexts and read by reInitiate, setDlgInfo and
	 * okBtn_Action.
	 */
	private String modifyTitleStr;
	private String addTitleStr;
	private String txtPwdExpTooLongStr;
	
	// help settings id in db
	private static final int HELP_CLIENT = 1;
	/**
	 * These type ids decide which of the four help combos a SyHelpSettings row goes into in
	 * setDlgInfo, and which row getHelpSettingID and getUserHelpSettingID return.
	 */
	private static final int HELP_CLIENT_WINDOW = 2;
	private static final int HELP_FORMAT = 3;
	private static final int HELP_FREELIB = 6;
	
	/**
	 * Longest text accepted in the password expiry field; okBtn_Action rejects, for example,
	 * 123456 (six characters) before getData tries to parse it.
	 */
	private static final int MAX_EXP_PWD_LENGTH = 5;
	
	/**
	 * Indicates that we are modifing a User and not adding a new one.
	 */
	private boolean modify = false;

	private String notValidPasswordStr;
	private String pwdAndConfPwdNotEqual;
	/**
	 * Set by any document change in either password field, and cleared by setData after it writes
	 * its dummy password. In modify mode false makes getData send -1 so the stored password stays;
	 * in add mode checkEnable keeps OK disabled until it is true.
	 */
	private boolean passwordChanged = false;
	
	/** Index of the user info tab (first tab) */
	private static final int TAB_USER = 0;
 
	/** Index of the opac display format tab (second tab) */
	private static final int TAB_DEFAULT = 1;
	
	/** Index of the opac filter tab (third tab) */
	private static final int TAB_FILTER = 2;
	
	/** Number of tabs */
	private static final int NR_OF_TABS = 3;
	private static final int SY_USER_HELP_ID = 3;
	
	/** Components needed */
	 
	JTabbedPane tabbedPaneUser = new JTabbedPane();
	
	/**
	 * Filled by initTexts at TAB_USER, TAB_DEFAULT and TAB_FILTER; initTabs uses these entries as
	 * tab captions, so they are null if initTexts has not run yet.
	 */
	private String[] tabTitles = new String[NR_OF_TABS];
	private JPanel tabUserInfo;
	private JPanel tabOpacInfo;	//tabDefault
	private JPanel tabOpacFilter;
	private JPanel tabbedPaneButtons;
	
	/** Components used to display user info */
	private JLabel usrNameLbl = new JLabel(); 				//User
	private JLabel firstNameLbl = new JLabel(); 			//Name
	private JLabel sureNameLbl = new JLabel(); 				//Surname
	private JLabel formatLbl = new JLabel(); 				//Op.Display
	private JLabel accOrgLbl = new JLabel(); 				//Organisation
	private JLabel branchLbl = new JLabel(); 				//Loan Unit
	private JLabel roleLbl = new JLabel(); 					//Role
	private JLabel ciUnitLbl = new JLabel(); 				//Circulation Unit
	private JLabel geOrgGroupLbl = new JLabel(); 			//Unit group
	private JLabel mustSelectCircCatLbl = new JLabel();//must select Circulation Category/Profile
	private JLabel pwdLbl = new JLabel(); 					//Password
	private JLabel confPwdLbl = new JLabel(); 				//Re-enter Password
	private JLabel createdLbl = new JLabel(); 				//Created
	private JLabel modifiedLbl = new JLabel(); 				//Modified
	private JLabel pwdExpireLbl = new JLabel(); 			//Password expires in
	private JLabel phoneLbl = new JLabel(); 				//Telephone no.
	private JLabel faxLbl = new JLabel();					//Fax no.
	private JLabel eMailLbl = new JLabel();					//E-mail
	
	private JTextField userNameTxtFld = new JTextField(); 	//User
	private JTextField firstNameTxtFld = new JTextField(); //Name;
	private JTextField surNameTxtFld = new JTextField(); 	//Surname
	private JTextField eMailTxtFld = new JTextField(); 		//E-mail
	private JTextField phoneTxtFld = new JTextField();		//Telephone no.
	private JTextField faxTxtFld = new JTextField(); 		//Fax no.
	private JPasswordField pwdTxtFld = new JPasswordField();	//Password
	private JPasswordField confPwdTxtFld = new JPasswordField(); 	//Re-enter password
	private JTextField pwdExpireTxtFld = new JTextField();	//Password expiration
	private JTextField createdTxtFld = new JTextField(); 	//Created
	private JTextField modifiedTxtFld = new JTextField(); 	//Modified

	private JComboBox<String> roleChoice = new JComboBox<String>(); 			//Role
	private JComboBox<String> accOrgChoice = new JComboBox<String>(); 			//Accounting org
	private JComboBox<String> geOrgGroupChoice = new JComboBox<String>(); 		//Organization group
	private JComboBox<String> branchChoice = new JComboBox<String>(); 			//Loan Unit
	private JComboBox<String> ciUnitChoice = new JComboBox<String>(); 			//CI Unit
	private JComboBox<String> formatChoice = new JComboBox<String>();

	private JCheckBox userBlockedChkbox = new JCheckBox();					// User Blocked.
	private JCheckBox oneTimePwdChkbox = new JCheckBox();					// One time password
	private JCheckBox useBorrPickupChkbox = new JCheckBox();				// Use BorrowerPickUp in Booking
	private JCheckBox almaCrdShowOrgChkbox = new JCheckBox();				// alma_crd_show_org
	private JCheckBox facetAuthorChkbox = new JCheckBox();					// Facet Author
	private JCheckBox facetLanguageChkbox = new JCheckBox();				// Facet Language
	private JCheckBox facetLocMarcChkbox = new JCheckBox();					// Facet Location Marc
	private JCheckBox facetMediaTypeChkbox = new JCheckBox();				// Facet Media Type
	private JCheckBox facetPublYearChkbox = new JCheckBox();				// Facet Publ Year
	private JCheckBox chooseUnitChkbox = new JCheckBox();					// Choose unit to borrow at
	private JCheckBox fuzzyZeroHitsChkbox = new JCheckBox();				// fuzzy zero hits
	private JCheckBox extSearchSuggestionChkbox = new JCheckBox();			// External search suggestion
	private JCheckBox intSearchSuggestionChkbox = new JCheckBox();			// Local search suggestion
	private JCheckBox useFuzzyPatronSearchChkbox = new JCheckBox();			// use fuzzy patron search
	private JCheckBox showOnWayNewAsInChkbox = new JCheckBox();				// Show on way, new as in/expected a visit
	
	/** Buttons */
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton opacBtn = new DefaultActionButton();
	
	/** Logo Image and and URL */
	private JLabel logoImageLbl = new JLabel();
	private JLabel logoUrlLbl = new JLabel();
	
	private JTextField logoImageTxtFld = new JTextField();
	private JTextField logoUrlTxtFld = new JTextField();
	
	/** Filtrering i OPAC (The third tab) */
	private JButton addUnitBtn = new JButton();
	private JButton remUnitBtn = new JButton();
	private JButton addStandardUnitBtn = new JButton();
	private JButton remStandardUnitBtn = new JButton();

	private JLabel leftUnitLbl = new JLabel();
	private JLabel availableLangLbl = new JLabel();
	private JLabel rightUnitLbl = new JLabel();
	private JLabel selectedLangLbl = new JLabel();
	private JLabel leftStandardUnitLbl = new JLabel();
	private JLabel rightStandardUnitLbl = new JLabel();
	
	/** Default pickup place */
	private JLabel opacDefPickupPlaceLbl = new JLabel();
	private JComboBox<String> opacDefPickupPlaceChoice = new JComboBox<String>();

	/** Maps */
	private JCheckBox opacShowMapChkbox = new JCheckBox();
	private JLabel opacMapUrlLbl = new JLabel();
	private JTextField opacMapUrlTxtFld = new JTextField();

	/** Permit overdue warning */
	private JCheckBox permitOverdueWarningChkbox = new JCheckBox();
	
	// Help settings components
	private JLabel helpClientLbl = new JLabel();
	private JComboBox<String> helpClientChoice = new JComboBox<String>(); // patron info settings
	
	private JLabel helpClientWindowLbl = new JLabel();
	private JComboBox<String> helpClientWindowChoice = new JComboBox<String>(); // window settings
	
	private JLabel helpFormatLbl = new JLabel();
	private JComboBox<String> helpFormatChoice = new JComboBox<String>(); // format tab
	
	private JLabel helpFreelibLbl = new JLabel();
	private JComboBox<String> helpFreelibChoice = new JComboBox<String>(); // freelib
	
	/**
	 * URL fields for the four help types; they become editable only when the chosen help format
	 * has id 3, and getData copies non-empty text into the help setting objects it builds.
	 */
	private JTextField helpClientTxtFld = new JTextField();
	private JTextField helpClientWindowTxtFld = new JTextField();
	private JTextField helpFormatTxtFld = new JTextField();
	private JTextField helpFreelibTxtFld = new JTextField();

	/** Title format in opac **/
	private JLabel opTitleFormLbl = new JLabel();
	private JComboBox<String> opTitleFormChoice = new JComboBox<String>();
	
	/** Heads **/
	private String head_map; //map
	/**
	 * Border titles for the OPAC tab panels; only initTexts assigns them, so createTab_OpacInfo
	 * shows their text only if initTexts ran before initTabs.
	 */
	private String head_freelib;//freelib
	private String head_show_format; //display format
	private String head_bookit_pub; //Bookit PUB
	
	/**
	 * The four one-column unit tables on the filter tab: each left table lists available units and
	 * each right table the chosen ones, backed by the matching model below.
	 */
	BookitJTable<Integer, String> leftUnitTable;
	BookitJTable<Integer, String> rightUnitTable;
	BookitJTable<Integer, String> leftStandardUnitTable;
	BookitJTable<Integer, String> rightStandardUnitTable;

	OrderedTableModel<Integer, String> leftUnitTableModel;
	OrderedTableModel<Integer, String> rightUnitTableModel;
	OrderedTableModel<Integer, String> leftStandardUnitTableModel;
	OrderedTableModel<Integer, String> rightStandardUnitTableModel;
	
	/**
	 * One blank header per table, assigned in initTexts and handed to the table models;
	 * createTables removes the header rows anyway.
	 */
	private String[] leftUnitHeaders;
	private String[] rightUnitHeaders;
	private String[] leftStandardUnitHeaders;
	private String[] rightStandardUnitHeaders;
	private String[] availableLangHeaders;
	private String[] selectedLangHeaders;

	/**
	 * Creates a new UserDlg object (for a dialog box).
	 *
	 * @param parent 		the parent frame (only used for MDI),
	 *						and for setting up dialog position
	 * @param modal 		true => modal dialog
	 *						false => modeless dialog (only possible if a parent frame is specified)
	 * @param dialogType	The dialog type must be sent -	0 (new)
	 *														1 (modify)
	 */
	public UserDlg(JFrame parent, boolean modal, int dialogType) {
		// The base dialog is set up first. Below, only dialogType 1 selects modify mode, so any
		// other value, not only 0, opens the dialog for a new user.
		super(parent,modal);

		// To indicate that the user should be modified and not a new one added.
		if(dialogType == 1)
			modify = true;
		else
			modify = false;
			
		// Order matters: OK and Cancel are registered, initBTJ creates the database helpers,
		// createTables builds the unit tables that createTab_OpacFilter wraps in scroll panes, and
		// only then are the tabs built. The null layout is replaced by MigLayout inside initTabs.
		setLayout(null);
		initBTJOnce();
		initBTJ();

		createTables();
		// add all tabs
		initTabs();
		pack();

		// Listeners are attached after initTabs, because tabUserInfo, tabOpacInfo and
		// tabOpacFilter are only created by the tab builders; the component listeners at the end
		// would hit null panels if moved above it.
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		opacBtn.addActionListener(lSymAction);
		// Every checkbox and combo below reports to the same SymItem, whose SELECTED branch runs a
		// per-source handler where one exists and then checkEnable.
		userBlockedChkbox.addItemListener(lSymItem);
		oneTimePwdChkbox.addItemListener(lSymItem);
		useBorrPickupChkbox.addItemListener(lSymItem);
		almaCrdShowOrgChkbox.addItemListener(lSymItem);
		facetAuthorChkbox.addItemListener(lSymItem);
		facetLanguageChkbox.addItemListener(lSymItem);
		facetLocMarcChkbox.addItemListener(lSymItem);
		facetMediaTypeChkbox.addItemListener(lSymItem);
		facetPublYearChkbox.addItemListener(lSymItem);
		extSearchSuggestionChkbox.addItemListener(lSymItem);
		intSearchSuggestionChkbox.addItemListener(lSymItem);
		useFuzzyPatronSearchChkbox.addItemListener(lSymItem);
		showOnWayNewAsInChkbox.addItemListener(lSymItem);
		fuzzyZeroHitsChkbox.addItemListener(lSymItem);
		chooseUnitChkbox.addItemListener(lSymItem);
		opTitleFormChoice.addItemListener(lSymItem);
		roleChoice.addItemListener(lSymItem);
		accOrgChoice.addItemListener(lSymItem);
		geOrgGroupChoice.addItemListener(lSymItem);
		branchChoice.addItemListener(lSymItem);
		ciUnitChoice.addItemListener(lSymItem);
		formatChoice.addItemListener(lSymItem);
		opacShowMapChkbox.addItemListener(lSymItem);
		permitOverdueWarningChkbox.addItemListener(lSymItem);
		opacDefPickupPlaceChoice.addItemListener(lSymItem);
		helpClientChoice.addItemListener(lSymItem);
		helpClientWindowChoice.addItemListener(lSymItem);
		helpFormatChoice.addItemListener(lSymItem);
		helpFreelibChoice.addItemListener(lSymItem);

		// The four arrow buttons share buttonListener, which moves one unit between the filter
		// lists and then runs checkEnable.
		addUnitBtn.addActionListener(buttonListener);
	    remUnitBtn.addActionListener(buttonListener);
    	addStandardUnitBtn.addActionListener(buttonListener);
  	    remStandardUnitBtn.addActionListener(buttonListener);
  	    
	    // the check enable add listeners
	    userNameTxtFld.getDocument().addDocumentListener(new DSymText(userNameTxtFld));
		// Each document gets its own DSymText bound to its field, so email and the two password
		// fields reach their own handlers and every other field goes straight to checkEnable.
		firstNameTxtFld.getDocument().addDocumentListener(new DSymText(firstNameTxtFld));
		surNameTxtFld.getDocument().addDocumentListener(new DSymText(surNameTxtFld));
		eMailTxtFld.getDocument().addDocumentListener(new DSymText(eMailTxtFld));
		phoneTxtFld.getDocument().addDocumentListener(new DSymText(phoneTxtFld));
		faxTxtFld.getDocument().addDocumentListener(new DSymText(faxTxtFld));
		pwdTxtFld.getDocument().addDocumentListener(new DSymText(pwdTxtFld));
		confPwdTxtFld.getDocument().addDocumentListener(new DSymText(confPwdTxtFld));
		pwdExpireTxtFld.getDocument().addDocumentListener(new DSymText(pwdExpireTxtFld));
		helpClientTxtFld.getDocument().addDocumentListener(new DSymText(helpClientTxtFld));
		helpClientWindowTxtFld.getDocument().addDocumentListener(new DSymText(helpClientWindowTxtFld));
		logoUrlTxtFld.getDocument().addDocumentListener(new DSymText(logoUrlTxtFld));
		logoImageTxtFld.getDocument().addDocumentListener(new DSymText(logoImageTxtFld));
		opacMapUrlTxtFld.getDocument().addDocumentListener(new DSymText(opacMapUrlTxtFld));

	    // Add focus listeners to all the JTextFields
		SymFocus lSymFocus = new SymFocus();

		// Selects the whole text on focus gain and clears the selection when focus is lost for
		// good.
		userNameTxtFld.addFocusListener(lSymFocus);
		firstNameTxtFld.addFocusListener(lSymFocus);
		surNameTxtFld.addFocusListener(lSymFocus);
		eMailTxtFld.addFocusListener(lSymFocus);
		phoneTxtFld.addFocusListener(lSymFocus);
		faxTxtFld.addFocusListener(lSymFocus);
		pwdTxtFld.addFocusListener(lSymFocus);
		confPwdTxtFld.addFocusListener(lSymFocus);
		pwdExpireTxtFld.addFocusListener(lSymFocus);
		logoUrlTxtFld.addFocusListener(lSymFocus);
		logoImageTxtFld.addFocusListener(lSymFocus);
		// Sets the focus when a tab is shown
	    SymComponent aSymComponent = new SymComponent();
	    // Showing a tab moves focus to its first field through SymComponent.
	    tabUserInfo.addComponentListener(aSymComponent);
	    tabOpacInfo.addComponentListener(aSymComponent);
	    tabOpacFilter.addComponentListener(aSymComponent);
	}	
	
	/**
	 * Initializes tabs in this jdialog box.
	 */	
	private void initTabs() {
		// Replaces the null layout set in the constructor; the tabbed pane fills the dialog and
		// the OK/Cancel row is docked below it.
		setLayout(new MigLayout("fill, insets 10"));

		add(tabbedPaneUser,"grow");
		tabbedPaneUser.addTab(tabTitles[TAB_USER], createTab_UserInfo ());
		tabbedPaneUser.addTab(tabTitles[TAB_DEFAULT], createTab_OpacInfo ());
		tabbedPaneUser.addTab(tabTitles[TAB_FILTER], createTab_OpacFilter ());
		add(createTabbedPaneButtons (), "dock south");
		tabbedPaneUser.setSelectedIndex(0);
	}

	/**
	 * Initializes buttons on tabbedpane in this jdialog box.
	 */
	
	private JPanel createTabbedPaneButtons(){

		tabbedPaneButtons = new JPanel(new MigLayout());
		
		tabbedPaneButtons.add (okBtn,"cell 0 0");
		tabbedPaneButtons.add (cancelBtn,"cell 1 0");
		
		return tabbedPaneButtons;
	}

	/**
	 * Customized MigLayout for Tab page 1
	 */
	
	private JPanel createTab_UserInfo (){
		// Builds two columns: the left holds the user fields as label/field pairs, the right holds
		// titled groups of search option checkboxes. Fixed widths such as width 130! keep short
		// fields narrow, and split 2 or split 3 puts the following components in the same cell,
		// for example the blocked checkbox beside the user name.
		JPanel tabUserInfoLeft = new JPanel(new MigLayout("fill, ins 0"));
		JPanel tabUserInfoRight = new JPanel(new MigLayout("fill, ins 0"));
		
		JPanel facetPanel = new JPanel(new MigLayout("fill, ins 0"));
		facetPanel.setBorder(BorderFactory.createTitledBorder(getString("btn_show_facets")));

		JPanel advSearchFramePanel = new JPanel(new MigLayout("fill, ins 0"));
		advSearchFramePanel.setBorder(BorderFactory.createTitledBorder(getString("menupoint_advsearch")));

		JPanel searchBorrowerFramePanel = new JPanel(new MigLayout("fill, ins 0"));
		searchBorrowerFramePanel.setBorder(BorderFactory.createTitledBorder(getString("txt_search_borrower")));
		
		tabUserInfo = new JPanel(new MigLayout());

		tabUserInfoLeft.add(usrNameLbl);
		tabUserInfoLeft.add(userNameTxtFld,"width 130!, split 2");
		tabUserInfoLeft.add(userBlockedChkbox,"wrap");
		tabUserInfoLeft.add(firstNameLbl);
		tabUserInfoLeft.add(firstNameTxtFld,"width 330!, wrap");
		tabUserInfoLeft.add(sureNameLbl);
		tabUserInfoLeft.add(surNameTxtFld,"width 330!, wrap");
		tabUserInfoLeft.add(roleLbl);
		tabUserInfoLeft.add(roleChoice,"width 330!, wrap");
		tabUserInfoLeft.add(accOrgLbl);
		tabUserInfoLeft.add(accOrgChoice,"width 330!, wrap");
		tabUserInfoLeft.add(geOrgGroupLbl);
		tabUserInfoLeft.add(geOrgGroupChoice,"width 330!, wrap");
		tabUserInfoLeft.add(branchLbl);
		tabUserInfoLeft.add(branchChoice,"width 330!, wrap");
		tabUserInfoLeft.add(ciUnitLbl);
		tabUserInfoLeft.add(ciUnitChoice,"width 330!, wrap");
		tabUserInfoLeft.add(mustSelectCircCatLbl);
		tabUserInfoLeft.add(chooseUnitChkbox,"width 330!, wrap");
		tabUserInfoLeft.add(eMailLbl);
		tabUserInfoLeft.add(eMailTxtFld,"width 330!, wrap");
		tabUserInfoLeft.add(phoneLbl);
		tabUserInfoLeft.add(phoneTxtFld,"width 130!, split 3");
		tabUserInfoLeft.add(faxLbl);
		tabUserInfoLeft.add(faxTxtFld,"width 130!, wrap");
		tabUserInfoLeft.add(pwdLbl);
		tabUserInfoLeft.add(pwdTxtFld,"width 130!, wrap");
		tabUserInfoLeft.add(confPwdLbl);
		tabUserInfoLeft.add(confPwdTxtFld,"width 130!, split 2");
		tabUserInfoLeft.add(oneTimePwdChkbox,"wrap");
		tabUserInfoLeft.add(pwdExpireLbl);
		tabUserInfoLeft.add(pwdExpireTxtFld,"width 330!, wrap");
		tabUserInfoLeft.add(formatLbl);
		tabUserInfoLeft.add(formatChoice,"width 330!, wrap");
		tabUserInfoLeft.add(createdLbl);
		tabUserInfoLeft.add(createdTxtFld,"width 330!, wrap");
		// Created and modified dates are display-only: setData fills them and getData never reads
		// them.
		createdTxtFld.setEditable(false);
		tabUserInfoLeft.add(modifiedLbl);
		tabUserInfoLeft.add(modifiedTxtFld,"width 330!");
		modifiedTxtFld.setEditable(false);
			
		
		// The bold labels are exactly the fields checkEnable requires before OK can be used.
		usrNameLbl.setFont(boldFontS);
		firstNameLbl.setFont(boldFontS);
		sureNameLbl.setFont(boldFontS);
		pwdLbl.setFont(boldFontS);
		pwdExpireLbl.setFont(boldFontS);
		confPwdLbl.setFont(boldFontS);
		roleLbl.setFont(boldFontS);			
		accOrgLbl.setFont(boldFontS);			
		branchLbl.setFont(boldFontS);			
		ciUnitLbl.setFont(boldFontS);			
		formatLbl.setFont(boldFontS);
		
		// The facet checkboxes sit in their own titled panel nested inside the advanced search
		// panel, which growx stretches to the column width.
		facetPanel.add (facetAuthorChkbox,"wrap");
		facetPanel.add (facetLanguageChkbox,"wrap");
		facetPanel.add (facetLocMarcChkbox,"wrap");	
		facetPanel.add (facetMediaTypeChkbox,"wrap");
		facetPanel.add (facetPublYearChkbox,"wrap");
		advSearchFramePanel.add (facetPanel,"growx, wrap");
		advSearchFramePanel.add (intSearchSuggestionChkbox,"wrap");
		advSearchFramePanel.add (extSearchSuggestionChkbox,"wrap");
		advSearchFramePanel.add (showOnWayNewAsInChkbox,"wrap");
		advSearchFramePanel.add (fuzzyZeroHitsChkbox,"wrap");
		
		tabUserInfoRight.add (advSearchFramePanel,"growx, wrap");
		
		searchBorrowerFramePanel.add(useFuzzyPatronSearchChkbox,"wrap");

		tabUserInfoRight.add (searchBorrowerFramePanel,"growx, wrap");
		
		tabUserInfo.add(tabUserInfoLeft);
		// The right column is aligned to the top and given the spare horizontal width.
		tabUserInfo.add (tabUserInfoRight,"aligny top, growx, pushx");
		
		return tabUserInfo;
	}

	/**
	 * Customized MigLayout for Tab page 2
	 */
	
	private JPanel createTab_OpacInfo (){
		// Stacks four titled panels whose border texts come from the head_ fields: logo image and
		// URL, map toggle and map URL, the title format combo, and two further checkboxes.
		tabOpacInfo = new JPanel(new MigLayout());
		
		JPanel freeLibPanel = new JPanel(new MigLayout("fillx"));
		freeLibPanel.setBorder(BorderFactory.createTitledBorder(head_freelib));
		
		JPanel mapPanel = new JPanel(new MigLayout("fillx"));
		mapPanel.setBorder(BorderFactory.createTitledBorder(head_map));

		JPanel borderedPanel_DisplayFormat = new JPanel(new MigLayout());
		borderedPanel_DisplayFormat.setBorder(BorderFactory.createTitledBorder(head_show_format));

		JPanel borderedPanel_BookitPUB = new JPanel(new MigLayout());
		borderedPanel_BookitPUB.setBorder(BorderFactory.createTitledBorder(head_bookit_pub));
		
		// freeLibPanel
		freeLibPanel.add(logoImageLbl,"gapafter 10");
		// span 3 with growx and pushx lets the text field take the rest of the row after its
		// label.
		freeLibPanel.add(logoImageTxtFld,"span 3, align left, gapafter, growx, pushx, wrap");
						
		freeLibPanel.add(logoUrlLbl,"gapafter 10");
		freeLibPanel.add(logoUrlTxtFld,"span 3, align left, gapafter, growx, pushx, wrap");
		
		tabOpacInfo.add(freeLibPanel,"growx, pushx, wrap");
		
		//mapPanel					
		mapPanel.add(opacShowMapChkbox);
		mapPanel.add(opacMapUrlLbl,"align right, gapafter 10");		
		mapPanel.add(opacMapUrlTxtFld,"align left, gapafter, growx, pushx, wrap");
		
		tabOpacInfo.add(mapPanel,"growx, pushx, wrap");
		
		//borderedPanel_DisplayFormat
		borderedPanel_DisplayFormat.add(opTitleFormLbl,"gapafter 10");
		borderedPanel_DisplayFormat.add(opTitleFormChoice,"width 300!, wrap");
		
		tabOpacInfo.add(borderedPanel_DisplayFormat,"spanx, growx, pushx, wrap");
		        	
		//borderedPanel_BookitPub
		borderedPanel_BookitPUB.add(useBorrPickupChkbox,"wrap");					
		borderedPanel_BookitPUB.add(almaCrdShowOrgChkbox);
		
		tabOpacInfo.add(borderedPanel_BookitPUB,"spanx, growx, pushx, wrap");
		
		return tabOpacInfo;
	}

	/**
	 * Builds the filter tab: the default pickup place combo, then two rows, each with an
	 * available-units table, a pair of arrow buttons and a chosen-units table. The upper row works
	 * on choosenUnitOrdTab and the lower on choosenStandardUnitOrdTab. The arrow buttons start
	 * disabled and are switched on by the table selection handlers when a row is selected.
	 */
	private JPanel createTab_OpacFilter (){

		tabOpacFilter = new JPanel(new MigLayout("fill"));

		tabOpacFilter.add(opacDefPickupPlaceLbl);
		tabOpacFilter.add(opacDefPickupPlaceChoice,"wrap");
		
		JScrollPane leftUnitScrPane = new JScrollPane(leftUnitTable);
		leftUnitScrPane.setBorder(BorderFactory.createTitledBorder(getString("lbl_av_org")));

		tabOpacFilter.add(leftUnitScrPane, "height 150, spanx 2, grow");
						
		// flowy with split 2 stacks the add and remove buttons vertically in one cell between the
		// two tables.
		tabOpacFilter.add(addUnitBtn,"flowy, split 2, center, width 28!");
		
		addUnitBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
		addUnitBtn.setEnabled(false);
		
		tabOpacFilter.add(remUnitBtn,"center, width 28!");
		remUnitBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
		remUnitBtn.setEnabled(false);

		JScrollPane rightUnitScrPane = new JScrollPane(rightUnitTable);
		rightUnitScrPane.setBorder(BorderFactory.createTitledBorder(getString("head_del_on")));

		tabOpacFilter.add(rightUnitScrPane, "height 150, grow, wrap");
		
		JScrollPane leftStandardUnitScrPane = new JScrollPane(leftStandardUnitTable);
		leftStandardUnitScrPane.setBorder(BorderFactory.createTitledBorder(getString("lbl_av_org")));

		tabOpacFilter.add(leftStandardUnitScrPane, "height 150, spanx 2, grow");
						
		tabOpacFilter.add(addStandardUnitBtn, "flowy, split 2, center, width 28!");
		addStandardUnitBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
		addStandardUnitBtn.setEnabled(false);
		
		tabOpacFilter.add(remStandardUnitBtn, "center, width 28!");
		remStandardUnitBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
		remStandardUnitBtn.setEnabled(false);
		
		JScrollPane rightStandardUnitScrPane = new JScrollPane(rightStandardUnitTable);
		rightStandardUnitScrPane.setBorder(BorderFactory.createTitledBorder(getString("head_advanced_search")));

		tabOpacFilter.add(rightStandardUnitScrPane, "height 150, grow, wrap");
		
		return tabOpacFilter;
	}

	/**
	 * Compares the event source with each arrow button, moves the selected unit in that direction,
	 * and then runs checkEnable whichever button fired.
	 */
	private ActionListener buttonListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(e.getSource() == addUnitBtn) {
				addUnit();
			}
			else if(e.getSource() == remUnitBtn) {
				remUnit();
			}
			else if(e.getSource() == addStandardUnitBtn) {
				addStandardUnit();
			}
			else if(e.getSource() == remStandardUnitBtn) {
				remStandardUnit();
			}
			checkEnable();
		}
	};
		
	/**
	 * Creates a new UserDlg object (for a dialog box).
	 *
	 * @param parent 		 the parent frame (only used for MDI),
	 *						 and for setting up dialog position
	 * @param title			 the title of the dialog
	 * @param modal 		 true => modal dialog
	 *						 false => modeless dialog (only possible if a parent frame is specified)
	 * @param dialogType 	 the dialog type - 0 (new)
	 *						 				   1 (modify)
	 */
	public UserDlg(JFrame parent, String title, boolean modal, int dialogType) {
		// Delegates all setup, then overrides the title; reInitiate and setDlgInfo may set the
		// title again from the dialog type.
		this(parent, modal, dialogType);
		setTitle(title);
	}

	/**
	 * Gets the data to be displayed in the dialog from a string resource file.
	 */
	public void initTexts() {
		// Loads every label, button text and message through getString. The loop below renames
		// tabs that already exist, so calling this after initTabs refreshes the captions, while
		// before initTabs it only fills tabTitles.
		tabTitles[TAB_USER] = getString("head_general");
		tabTitles[TAB_DEFAULT] = getString("head_standard");
		tabTitles[TAB_FILTER] = getString("head_opac_filter");
		
		for (int i=0; i < tabbedPaneUser.getTabCount(); i++) {
			tabbedPaneUser.setTitleAt(i,tabTitles[i]);
		}
		
		cancelBtn.setText(getString("btn_cancel"));
		okBtn.setText(getString("btn_ok"));

		accOrgLbl.setText(getString("lbl_acct_org"));
		modifiedLbl.setText(getString("lbl_changed"));
		ciUnitLbl.setText(getString("lbl_circ_unit"));
		geOrgGroupLbl.setText(getString("lbl_unitgroup"));
		mustSelectCircCatLbl.setText(getString("lbl_mustSelectCircCat"));
		confPwdLbl.setText(getString("lbl_confpassword"));
		createdLbl.setText(getString("lbl_created"));
		eMailLbl.setText(getString("lbl_email"));
		faxLbl.setText(getString("lbl_fax_no"));
		firstNameLbl.setText(getString("lbl_firstname"));
		formatLbl.setText(getString("lbl_format"));
		branchLbl.setText(getString("lbl_loan_unit"));
		pwdLbl.setText(getString("lbl_password"));
		pwdExpireLbl.setText(getString("lbl_pwd_expired"));
		roleLbl.setText(getString("lbl_role"));
		sureNameLbl.setText(getString("lbl_surname"));
		phoneLbl.setText(getString("lbl_tel_no"));
		usrNameLbl.setText(getString("lbl_username"));
		modifyTitleStr = getString("title_moduser");
		addTitleStr = getString("title_newuser");
		txtPwdExpTooLongStr = getString("txt_pwd_exp_too_long");

		userBlockedChkbox.setText(getString("lbl_user_blocked"));
		oneTimePwdChkbox.setText(getString("lbl_one_time_password"));

		opacBtn.setText(getString("btn_opac_open"));
		logoImageLbl.setText(getString("opac_logo_image"));
		logoUrlLbl.setText(getString("opac_logo_url"));
		
		opacDefPickupPlaceLbl.setText(getString("lbl_opac_def_pickup_place"));
		leftUnitLbl.setText(getString("lbl_av_org"));
		rightUnitLbl.setText(getString("lbl_choosable_org_filter"));
		leftStandardUnitLbl.setText(getString("lbl_av_org"));
		rightStandardUnitLbl.setText(getString("lbl_chosen_standard_units"));
		
		opTitleFormLbl.setText(getString("lbl_title_format_rule"));
		
		// help settings
		helpClientLbl.setText(getString("lbl_client_help"));
		helpClientWindowLbl.setText(getString("lbl_client_help_win"));
		helpFormatLbl.setText(getString("lbl_format_help"));
		helpFreelibLbl.setText(getString("lbl_freelib_help"));


		permitOverdueWarningChkbox.setText(getString("lbl_chbx_permit_overdue_warning"));
		
		opacShowMapChkbox.setText(getString("lbl_show_map"));
		opacMapUrlLbl.setText(getString("lbl_url"));

		availableLangLbl.setText(getString("lbl_curr_languages"));
		selectedLangLbl.setText(getString("lbl_chosen_languages"));

		pwdAndConfPwdNotEqual = getString("txt_notvallidpassword");
		notValidPasswordStr = getString("txt_password_do_not_match_rule");
		// The head_ strings are only stored here; they reach the screen when createTab_OpacInfo
		// uses them as panel borders.
		head_freelib = getString("head_freelib");
		head_map = getString("head_map");
		head_show_format = getString("head_show_format");
		head_bookit_pub = getString("head_bookit_pub");
		useBorrPickupChkbox.setText(getString("lbl_use_borr_pickup"));
		almaCrdShowOrgChkbox.setText(getString("lbl_alma_crd_show_org"));

		facetAuthorChkbox.setText(getString("head_author"));
		facetLanguageChkbox.setText(getString("head_language"));
		facetLocMarcChkbox.setText(getString("head_sign"));
		facetMediaTypeChkbox.setText(getString("head_media_type"));
		facetPublYearChkbox.setText(getString("head_year"));
		
		extSearchSuggestionChkbox.setText(getString("ext_search_suggestion_lbl"));
		intSearchSuggestionChkbox.setText(getString("int_search_suggestion_lbl"));
		useFuzzyPatronSearchChkbox.setText(getString("use_fuzzy_patron_search_lbl"));
		showOnWayNewAsInChkbox.setText(getString("lbl_show_on_way_new_as_in"));
		fuzzyZeroHitsChkbox.setText(getString("lbl_fuzzy_zero_hits"));
		
		// Each unit and language table has a single column, so one blank header per table is
		// enough.
		leftUnitHeaders = new String[1];
		rightUnitHeaders = new String[1];
		leftStandardUnitHeaders = new String[1];
		rightStandardUnitHeaders = new String[1];
		availableLangHeaders = new String[1];
		selectedLangHeaders = new String[1];

		leftUnitHeaders[0] = " ";
		rightUnitHeaders[0] = " ";
		leftStandardUnitHeaders[0] = " ";
		rightStandardUnitHeaders[0] = " ";
		availableLangHeaders[0] = " ";
		selectedLangHeaders[0] = " ";

	}

	/**
	 * Sets the close and cancel buttons of the dialog.
	 */
	private void initBTJOnce() {

		// Registers OK and Cancel with the base dialog as its close and cancel buttons; the
		// constructor calls this before initBTJ.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	public void initBTJ() {
		// Runs the base setup and the module-dependent enabling, then creates new database helpers
		// on the parent frame's connection. setDlgInfo and the org, group and branch handlers all
		// query through these helpers, so this has to run before any of them.
		super.initBTJ();
		setAvailableModules();
		syUser = new SyUser(parentFrame.dbConn);
		geOrg = new GeOrg(parentFrame.dbConn);
		ciUnit = new CiUnit(parentFrame.dbConn);
		geOrgGroup = new GeOrgGroup(parentFrame.dbConn);
	}

	public void reInitiate() {
		// After the base reset the title follows the dialog type: ADD gives the new-user title,
		// MODIFY the modify title, and any other type keeps the current one.
		super.reInitiate();
		if ( getDialogType() == ADD) {
			setTitle(addTitleStr);
		}
		else if ( getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}

	}
	
	public void close () {
		// Closes through the base class and drops the org and circulation unit helpers; initBTJ
		// creates new ones.
		super.close ();
		geOrg = null;
		ciUnit = null;
	}
	
	/**
	 * Sets common mandatory information in the add and modify user dialog boxes.
	 *
	 * @param dialogType 	the dialog type - 0 (new)
	 *						 				   1 (modify)
	 */
	 
	public void setDlgInfo(Object syUserCon,int dialogType , String userID, Integer roleID, Integer accOrgID, Integer unitID) {
	
		this.userId = userID;
		
		try {

			// initializeDetailFrame fills all nine lookup tables passed in. On an SQLException the
			// error is shown and the method carries on with whatever those tables hold. The group
			// table is first loaded for the logged-in user's accounting org.
			syUser.initializeDetailFrame(rolesOrdTab,formatsOrdTab,
				orgAccountsOrdTab,languagesOrdTab,mediaTypesOrdTab,caLangOrdTab, helpSettingsOrdTab, pickupPlacesOrdTab, orgHierarchyOrdTab);
			geOrgGroupTab=geOrgGroup.getGeOrgGroupAccount(GlobalInfo.getAcctOrgId());
			
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
				
		Iterator<SyHelpSettings> helpSettingsIt = helpSettingsOrdTab.getValues();
		while (helpSettingsIt.hasNext()) {
			SyHelpSettings helpSettings = helpSettingsIt.next();
			// Help settings are sorted into the four combos by type id; a type outside the four
			// cases is skipped.
			switch(helpSettings.getSyHelpTypeId()) {
				case HELP_CLIENT:
					helpClientChoice.addItem(helpSettings.getSyHelpFormatNameStr());
					break;
				case HELP_CLIENT_WINDOW:
					helpClientWindowChoice.addItem(helpSettings.getSyHelpFormatNameStr());
					break;
				case HELP_FORMAT:
					helpFormatChoice.addItem(helpSettings.getSyHelpFormatNameStr());
					break;
				case HELP_FREELIB:
					helpFreelibChoice.addItem(helpSettings.getSyHelpFormatNameStr());
			}
		}

		// fetch the format values - add the data to the format table (and choices)
		Iterator<CaFormCon> formatsIt = formatsOrdTab.getValues();
		while (formatsIt.hasNext()) {
			CaFormCon caFormCon = formatsIt.next();
			// The title format combo gets no placeholder, so its index equals the position in
			// formatsOrdTab.
			opTitleFormChoice.addItem(caFormCon.descrStr);
		}

		// fill the format choice
		// send empty choice for no choice
		formatChoice.removeAllItems();
		// The placeholder at index 0 shifts every format by one: the format at table position 2
		// sits at combo index 3, which setData relies on when it selects indexOf + 1.
		formatChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		CaFormCon caFormCon =  null;
		Enumeration<CaFormCon> enu = formatsOrdTab.elements();
		while ( enu.hasMoreElements() ) {
			caFormCon = enu.nextElement();
			formatChoice.addItem(caFormCon.descrStr);			
		}

		// fetch the accounting organisations - add the data to the org choices
		accOrgChoice.removeAllItems();
		// Accounting orgs use the same layout; in modify mode the user's org is selected further
		// down as indexOf + 1.
		accOrgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		Iterator<String> orgAccountsIt = orgAccountsOrdTab.getValues();
		while (orgAccountsIt.hasNext()) {
			String accOrgStr = orgAccountsIt.next();
			accOrgChoice.addItem(accOrgStr);
		}

		
		// fetch the organisation groups - add the data to the org group choices
		geOrgGroupChoice.removeAllItems();
		// Groups use the same layout; getData maps a combo index i above 0 back to
		// geOrgGroupTab.getKeyAt(i - 1).
		geOrgGroupChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		Iterator<GeOrgGroupCon> geOrgGroupsIt = geOrgGroupTab.getValues();
		while (geOrgGroupsIt.hasNext()) {
			String accOrgStr = geOrgGroupsIt.next().getGrpName();
			geOrgGroupChoice.addItem(accOrgStr);
		}

		// fetch the list of roles - add the data to the roles table (and choices)
		roleChoice.removeAllItems();
		// Roles too: getData takes rolesOrdTab.getKeyAt(index - 1), so combo index 2 stores the
		// role key at position 1.
		roleChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		// send empty choice for no choice
		Iterator<String> rolesIt = rolesOrdTab.getValues();
		
		while (rolesIt.hasNext()) {
			String roleStr = rolesIt.next();
			roleChoice.addItem(roleStr);
		}

		// Pickup places follow the same scheme; getData subtracts one, so index 0 stores null as
		// the default pickup place.
		opacDefPickupPlaceChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		Iterator<String> pickupPlacesIt = pickupPlacesOrdTab.getValues();
		while (pickupPlacesIt.hasNext()) {
			String pickupPlacesDescrStr = pickupPlacesIt.next();
			opacDefPickupPlaceChoice.addItem(pickupPlacesDescrStr);
		}

		// Add mode: the branch and circulation unit combos get only the placeholder, and they are
		// filled by the item handlers once an accounting org and then a branch are picked.
		if ( dialogType == 0 ) {
			setTitle(addTitleStr);
			
			accOrgChoice.setSelectedIndex(0);
			branchChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
			branchChoice.setSelectedIndex(0);
			ciUnitChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
			ciUnitChoice.setSelectedIndex(0);
			geOrgGroupChoice.setSelectedIndex(0);
			userNameTxtFld.setEditable(true);

			requestFocusInWindow (userNameTxtFld);			
		
		}
		// Modify values 
		else if ( dialogType == 1 ) {
				
			setTitle(modifyTitleStr);
			// Cannot modify user id 
			userNameTxtFld.setEditable(false);

			// Selecting the user's org, when the index changes, fires the item listener and so
			// accOrgChoice_ItemStateChanged, which reloads groups and branches. The group table is
			// then read again for that org, and getUserDetail fills the user's branch, circulation
			// unit, help and allowed org tables.
			int index = orgAccountsOrdTab.indexOf(new Integer(((SyUserCon) syUserCon).accOrgIdint));
			accOrgChoice.setSelectedIndex(index + 1);					

			try {
				geOrgGroupTab=geOrgGroup.getGeOrgGroupAccount(orgAccountsOrdTab.getKey((String)accOrgChoice.getSelectedItem()));
				syUser.getUserDetail(userID,roleID,accOrgID,unitID,geOrgUnitOrdTab ,ciUnitOrdTab,
					userHelpSettingsOrdTab, allowedOrgOrdTab, allowedOrgDefOrdTab);
					
			} catch ( SQLException sE ) {
				displayExceptionDlg (sE);
				logger.debug (sE);
			}

			// With no groups for this org, the group label and combo are disabled.
			if (geOrgGroupTab.isEmpty()){
				geOrgGroupLbl.setEnabled(false);				
				geOrgGroupChoice.setEnabled(false);
			}
			
			// A null group id selects the placeholder; otherwise the group is selected by the name
			// stored under its id in geOrgGroupTab.
			Integer ge_org_group_id = ((SyUserCon) syUserCon).getGe_org_group_id();
			if ( ge_org_group_id == null ){
				geOrgGroupChoice.setSelectedIndex(0);				
				
			}
			else{
				geOrgGroupChoice.setSelectedItem(geOrgGroupTab.get(ge_org_group_id).getGrpName());				

			}

			// Branch and circulation unit lists are rebuilt from the tables getUserDetail just
			// filled, then the saved names are selected by text; a name missing from the list
			// leaves the placeholder selected.
			branchChoice.removeAllItems();
			branchChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

			Iterator<String> geOrgUnitsIt = geOrgUnitOrdTab.getValues();

			while (geOrgUnitsIt.hasNext()) {
				String accOrgStr = geOrgUnitsIt.next();
				branchChoice.addItem(accOrgStr);					
			}

			branchChoice.setSelectedItem (((SyUserCon) syUserCon).branchStr);

			ciUnitChoice.removeAllItems ();
			ciUnitChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

			Iterator<String> ciUnitsIt = ciUnitOrdTab.getValues();
			
			while (ciUnitsIt.hasNext()) {
				String ciUnitStr = ciUnitsIt.next();
				ciUnitChoice.addItem(ciUnitStr);					
			}			
			
			ciUnitChoice.setSelectedItem (((SyUserCon) syUserCon).ciUnitStr);

			requestFocusInWindow (firstNameTxtFld);

			// The user's saved help choices are selected by format name; for format id 3 the
			// matching URL field becomes editable and shows the saved URL.
			Iterator<SyUserHelpSettingsCon> userHelpSettingsIt = userHelpSettingsOrdTab.getValues();
			while(userHelpSettingsIt.hasNext()) {
				SyUserHelpSettingsCon userHelpSettings = userHelpSettingsIt.next();
				
				switch(userHelpSettings.getSyHelpTypeId()) {
					case HELP_CLIENT:
						helpClientChoice.setSelectedItem(userHelpSettings.getSyHelpFormatNameStr());
						if(userHelpSettings.getSyHelpFormatId() == 3) {
							helpClientTxtFld.setEditable(true);
							helpClientTxtFld.setText(userHelpSettings.getSyHelpUrlStr());
						}
						break;
					case HELP_CLIENT_WINDOW:
						helpClientWindowChoice.setSelectedItem(userHelpSettings.getSyHelpFormatNameStr());
						if(userHelpSettings.getSyHelpFormatId() == 3) {
							helpClientWindowTxtFld.setEditable(true);
							helpClientWindowTxtFld.setText(userHelpSettings.getSyHelpUrlStr());
						}
						break;
					case HELP_FORMAT:
						helpFormatChoice.setSelectedItem(userHelpSettings.getSyHelpFormatNameStr());
						if(userHelpSettings.getSyHelpFormatId() == 3) {
							helpFormatTxtFld.setEditable(true);
							helpFormatTxtFld.setText(userHelpSettings.getSyHelpUrlStr());
						}
						break;
					case HELP_FREELIB:
						helpFreelibChoice.setSelectedItem(userHelpSettings.getSyHelpFormatNameStr());
						if(userHelpSettings.getSyHelpFormatId() == 3) {
							helpFreelibTxtFld.setEditable(true);
							helpFreelibTxtFld.setText(userHelpSettings.getSyHelpUrlStr());
						}
						
				}
			}

		}

		// The base class takes over with the data object and dialog type; after that restrictions
		// are applied, and OK starts disabled with Cancel as the default button until checkEnable
		// enables it.
		super.setDlgInfo(syUserCon,dialogType);
		
		setRestriction();
			
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

	}
	
	private void setAvailableModules() {
		try {
			boolean available = GlobalInfo.isAvailableModule("module_map");
			if (available) {
				opacShowMapChkbox.setEnabled(true);
				opacMapUrlTxtFld.setEnabled(true);
			} else {
				opacShowMapChkbox.setEnabled(false);
				opacMapUrlTxtFld.setEnabled(false);
			} // if

			available = GlobalInfo.isAvailableModule("module_sms");
			if (available) {
				permitOverdueWarningChkbox.setEnabled(true);
			} else {
				permitOverdueWarningChkbox.setEnabled(true);
			} // if
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	} // setAvailableModules

	public void handleError(){
			// ERR_DB sends focus to the user name while it is editable (add mode) and to the first
			// name otherwise; any other code sends it to the password field.
			if ( getErrorCode() == ERR_DB) {
				if ( userNameTxtFld.isEditable()) {
					requestFocusInWindow (userNameTxtFld);
				} 
				else {
					requestFocusInWindow (firstNameTxtFld);
				}
			} 
			// other errors, e.g. ERR_PASSWORD
			else {
				requestFocusInWindow (pwdTxtFld);
			}	
	}
	
	void checkEnable() {	
		// OK is enabled only when user name, first and last name, both password fields and
		// password expiry are non-empty, the role, org, branch, circulation unit and format combos
		// are past their placeholder at index 0, and the password was edited or the dialog is in
		// modify mode. Email, phone, fax and the group are optional. setDefaultBtn runs only on
		// the switch from disabled to enabled, not on every keystroke.
		if (	( ! userNameTxtFld.getText().equals ("")) &&	 
			  ( ! firstNameTxtFld.getText().equals ("")) &&
			  ( ! surNameTxtFld.getText().equals ("")) &&
			  ( pwdTxtFld.getPassword().length > 0) &&
			  ( ! pwdExpireTxtFld.getText().equals ("")) &&
			  ( confPwdTxtFld.getPassword().length > 0) &&				  
			  ( roleChoice.getSelectedIndex() > 0 ) &&
			  ( accOrgChoice.getSelectedIndex() > 0) &&
			  ( branchChoice.getSelectedIndex() > 0 ) &&
			  ( ciUnitChoice.getSelectedIndex() > 0 ) &&
			  ( formatChoice.getSelectedIndex() > 0 ) &&
			  ( passwordChanged || modify )) {	  	
				  if(! okBtn.isEnabled()) {
					okBtn.setEnabled(true);
					setDefaultBtn(okBtn);
				  }
		} else {
					okBtn.setEnabled(false);				
					setDefaultBtn(cancelBtn);
		}			
							
	}

	/**
	 * Displays the data for this coding object in the GUI.
	 *
	 */

	public void setData(Object syUserCon) {
		super.setData(syUserCon);

		// Every field is read through a cast to SyUserCon. The lookup tables must already be
		// filled by setDlgInfo, because format, role and pickup place are resolved through them.
		userBlockedChkbox.setSelected(((SyUserCon) syUserCon).isUserBlocked()); // isUserBlocked

		userNameTxtFld.setText(((SyUserCon) syUserCon).useridStr);
		firstNameTxtFld.setText(((SyUserCon) syUserCon).firstnameStr);
		surNameTxtFld.setText(((SyUserCon) syUserCon).surnameStr);

		// A format id of 0 selects the placeholder; otherwise the id is looked up in formatsOrdTab
		// and shifted by one past the placeholder, so position 0 becomes combo index 1.
		if (((SyUserCon)syUserCon).formatIdint != 0) {
			Integer formInt = new Integer (((SyUserCon) syUserCon).formatIdint);
			int index = formatsOrdTab.indexOf(formInt);
			formatChoice.setSelectedIndex(index + 1);	
		} else {
			formatChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		}

		// A null role name leaves the role combo on whatever it showed before.
		if (((SyUserCon) syUserCon).roleNameStr != null) {
			roleChoice.setSelectedItem (((SyUserCon) syUserCon).roleNameStr);
		}

		eMailTxtFld.setText(((SyUserCon) syUserCon).eMailStr);
		phoneTxtFld.setText(((SyUserCon) syUserCon).phoneStr);
		faxTxtFld.setText(((SyUserCon) syUserCon).faxStr);

		// Placeholder password when modifying
		if ( modify ) {
			// In modify mode both password fields get a dummy value so the non-empty checks in
			// checkEnable pass without the real password. Writing it fires the document listeners,
			// which set passwordChanged, so the flag is cleared again right after; getData then
			// sends -1 unless a password field is edited.
			pwdTxtFld.setText("xxxxxx");
			confPwdTxtFld.setText("xxxxxx");
		}
		passwordChanged = false;

		modifiedTxtFld.setText(((SyUserCon) syUserCon).modifiedStr);
		createdTxtFld.setText(((SyUserCon) syUserCon).createdStr);
		// Expiry is shown in base 10, and 0 becomes an empty field, so with no expiry stored
		// checkEnable keeps OK disabled until a value is typed.
		pwdExpireTxtFld.setText(Integer.toString (((SyUserCon) syUserCon).pwdExpireInt, 10));
		
		if(pwdExpireTxtFld.getText().equals("0")){
			pwdExpireTxtFld.setText("");
		}

		logoImageTxtFld.setText(((SyUserCon) syUserCon).logoImageStr);
		logoUrlTxtFld.setText(((SyUserCon) syUserCon).logoUrlStr);
		opacShowMapChkbox.setSelected(((SyUserCon) syUserCon).opacShowMap);
		opacMapUrlTxtFld.setText(((SyUserCon) syUserCon).getOpacMapUrl());
		
		permitOverdueWarningChkbox.setSelected(((SyUserCon) syUserCon).isPermitOverdueWarning());

		// The title format is matched by generic form id; if no format has that id the combo keeps
		// its current selection.
		String formatNameStr = getFormatName(((SyUserCon) syUserCon).opacTitleFormId);
		if (formatNameStr != null) {
			opTitleFormChoice.setSelectedItem(formatNameStr);
		}

		// A null default pickup place selects the placeholder; otherwise the place name is looked
		// up by id and selected by text.
		if(((SyUserCon) syUserCon).opacDefPickupPlaceInt == null){
			opacDefPickupPlaceChoice.setSelectedIndex(0);			
		}else {
			opacDefPickupPlaceChoice.setSelectedItem(pickupPlacesOrdTab.get(((SyUserCon) syUserCon).opacDefPickupPlaceInt));			
		}

		// The chosen unit tables are replaced only when the data object has them, while the add
		// and remove sets always start empty, so each setData begins an edit with no pending
		// moves.
		if ( ((SyUserCon) syUserCon).choosenUnitOrdTab != null ) {
			choosenUnitOrdTab = new OrderedTable(((SyUserCon) syUserCon).choosenUnitOrdTab);
		}

		if ( ((SyUserCon) syUserCon).choosenStandardUnitOrdTab != null ) {
			choosenStandardUnitOrdTab = new OrderedTable(((SyUserCon) syUserCon).choosenStandardUnitOrdTab);
		}

		chooseUnitChkbox.setSelected(((SyUserCon) syUserCon).chooseUnit);
		addUnitOrdTab = new OrderedTable<Integer,String>();
		addStandardUnitOrdTab = new OrderedTable<Integer,String>();
		remUnitOrdTab = new OrderedTable<Integer,String>();
		remStandardUnitOrdTab = new OrderedTable<Integer,String>();

		useBorrPickupChkbox.setSelected(((SyUserCon) syUserCon).useBorrPickup);
		almaCrdShowOrgChkbox.setSelected(((SyUserCon) syUserCon).almaCrdShowOrg);
		oneTimePwdChkbox.setSelected(((SyUserCon) syUserCon).temporaryPasswordbool);
		facetAuthorChkbox.setSelected(((SyUserCon) syUserCon).facetAuthorBool);
		facetLanguageChkbox.setSelected(((SyUserCon) syUserCon).facetLanguageBool);
		facetLocMarcChkbox.setSelected(((SyUserCon) syUserCon).facetLocMarcBool);
		facetMediaTypeChkbox.setSelected(((SyUserCon) syUserCon).facetMediaTypeBool);
		facetPublYearChkbox.setSelected(((SyUserCon) syUserCon).facetPublYearBool);
		extSearchSuggestionChkbox.setSelected(((SyUserCon) syUserCon).extSearchSuggestion);
		intSearchSuggestionChkbox.setSelected(((SyUserCon) syUserCon).intSearchSuggestion);
		useFuzzyPatronSearchChkbox.setSelected(((SyUserCon) syUserCon).fuzzyPatronSearch);
		showOnWayNewAsInChkbox.setSelected(((SyUserCon) syUserCon).showOnWayNewAsIn);
		fuzzyZeroHitsChkbox.setSelected(((SyUserCon) syUserCon).fuzzyZeroHitsBool);

		dispose();
		// Both filter list pairs are redrawn from the saved choices and the now empty add and
		// remove sets.
		setUnitJTableValue();
		setStandardUnitJTablesValues();
	}

	private void setUnitJTableValue() {
		// Rebuilds both unit lists from the working sets: the right list is the saved units minus
		// remUnitOrdTab plus addUnitOrdTab, and the left list is orgHierarchyOrdTab minus
		// everything on the right. Example: hierarchy {1,2,3,4}, saved {1,2}, removed {2}, added
		// {4} gives right {1,4} and left {2,3}.
		OrderedTable<Integer,String> tmpChoosenUnitOrdTab = new OrderedTable<Integer,String>();

		leftUnitTable.clear();
		rightUnitTable.clear();

		int sizeChoosen = 0;
		int sizeAdd = 0;

		// The available table is recreated from the full hierarchy on every call, so the changes
		// addUnit and remUnit make to it are replaced here.
		if (orgHierarchyOrdTab != null) {
			availableUnitOrdTab = new OrderedTable<Integer,String>(orgHierarchyOrdTab);
		}

		if ( choosenUnitOrdTab != null ) {
			sizeChoosen = choosenUnitOrdTab.size();
		}

		if ( addUnitOrdTab != null ) {
			sizeAdd = addUnitOrdTab.size();			
		}
			
		// Saved units stay on the right unless marked removed, and each one kept is taken out of
		// the available list.
		for (int i = 0; i < sizeChoosen; i++) {
			if ( remUnitOrdTab == null || ! remUnitOrdTab.containsKey(choosenUnitOrdTab.getKeyAt(i))) {
				tmpChoosenUnitOrdTab.put(choosenUnitOrdTab.getKeyAt(i),choosenUnitOrdTab.getAt(i));
				availableUnitOrdTab.remove(choosenUnitOrdTab.getKeyAt(i));
			}
		}

		// Units added during this edit follow the saved ones.
		for (int i = 0; i < sizeAdd; i++) {
			tmpChoosenUnitOrdTab.put(addUnitOrdTab.getKeyAt(i), addUnitOrdTab.getAt(i));
			availableUnitOrdTab.remove(addUnitOrdTab.getKeyAt(i));
		}

		// tmpChoosenUnitOrdTab is local to this call, so what the right model shows is never
		// written back into the working sets.
		rightUnitTableModel.setData(tmpChoosenUnitOrdTab);
		leftUnitTableModel.setData(availableUnitOrdTab);

	}

	private void setStandardUnitJTablesValues() {
		// Same rebuild as setUnitJTableValue, using the standard unit working sets and their own
		// available table built from orgHierarchyOrdTab.
		OrderedTable<Integer,String> tmpChoosenStandardUnitOrdTab = new OrderedTable<Integer,String>();

		leftStandardUnitTable.clear();
		rightStandardUnitTable.clear();

		int sizeChoosen = 0;
		int sizeAdd = 0;

		if (orgHierarchyOrdTab != null) {
			availableStandardUnitOrdTab = new OrderedTable<Integer,String>(orgHierarchyOrdTab);
		}

		if ( choosenStandardUnitOrdTab != null ) {
			sizeChoosen = choosenStandardUnitOrdTab.size();
		}

		if ( addStandardUnitOrdTab != null ) {
			sizeAdd = addStandardUnitOrdTab.size();			
		}
			
		for (int i = 0; i < sizeChoosen; i++) {
			if ( remStandardUnitOrdTab == null || ! remStandardUnitOrdTab.containsKey(choosenStandardUnitOrdTab.getKeyAt(i))) {
				tmpChoosenStandardUnitOrdTab.put(choosenStandardUnitOrdTab.getKeyAt(i), choosenStandardUnitOrdTab.getAt(i));
				availableStandardUnitOrdTab.remove(choosenStandardUnitOrdTab.getKeyAt(i));
			}
		}

		for (int i = 0; i < sizeAdd; i++) {
			tmpChoosenStandardUnitOrdTab.put(addStandardUnitOrdTab.getKeyAt(i), addStandardUnitOrdTab.getAt(i));
			availableStandardUnitOrdTab.remove(addStandardUnitOrdTab.getKeyAt(i));
		}

		rightStandardUnitTableModel.setData(tmpChoosenStandardUnitOrdTab);
		leftStandardUnitTableModel.setData(availableStandardUnitOrdTab);
	}
	

	private void setRestriction() {

		// Only in modify mode, and only when the parent frame restricts mod_user, are expiry,
		// role, one-time password, the blocked flag and opacBtn locked; add mode is never locked
		// here.
		if ((getDialogType() == MODIFY ) && (parentFrame.isRestricted("mod_user"))) {
				pwdExpireTxtFld.setEditable(false);
				roleChoice.setEnabled(false);				
				oneTimePwdChkbox.setEnabled(false);	
				userBlockedChkbox.setEnabled(false);	
				opacBtn.setEnabled(false);							
		
		}
	}
	
	/**
	 * Gets the data from the GUI for this coding object in the GUI.
	 *
	 * @return the Object Data
	 * @throws NumberFormatException, NullPointerException
	 */
	
	public Object getData() throws NumberFormatException {

		// Writes the widget values back into the same data object the base dialog holds. The key
		// lookups below assume the role, org, branch and circulation unit combos are past their
		// placeholder, which checkEnable requires before OK is enabled.
		SyUserCon syUserCon  = (SyUserCon) data;	
		
		syUserCon.useridStr = userNameTxtFld.getText();
		syUserCon.setUserBlocked(userBlockedChkbox.isSelected());
		syUserCon.firstnameStr = firstNameTxtFld.getText();
		syUserCon.surnameStr = surNameTxtFld.getText();
		// The format is stored as the generic form id of the first format whose description equals
		// the selected text, or -1 when none matches.
		syUserCon.formatIdint = getGenericFormatId(formatChoice.getSelectedItem().toString());
		syUserCon.formatStr = formatChoice.getSelectedItem().toString();
		// Org, branch and circulation unit ids are found by displayed name in the table each combo
		// was built from.
		syUserCon.accOrgIdint = orgAccountsOrdTab.getKey((String)accOrgChoice.getSelectedItem()).intValue();
		syUserCon.accOrgStr = accOrgChoice.getSelectedItem().toString();
		syUserCon.branchIdint = geOrgUnitOrdTab.getKey((String)branchChoice.getSelectedItem()).intValue();
		syUserCon.branchStr = (String)branchChoice.getSelectedItem();
		syUserCon.ciUnitIdint = ciUnitOrdTab.getKey((String)ciUnitChoice.getSelectedItem()).intValue();
		syUserCon.ciUnitStr = (String)ciUnitChoice.getSelectedItem();
		syUserCon.chooseUnit = chooseUnitChkbox.isSelected();		
		syUserCon.roleIdint = rolesOrdTab.getKeyAt(roleChoice.getSelectedIndex() - 1).intValue();
		syUserCon.roleNameStr = (String)roleChoice.getSelectedItem();
		
		// Group index 0 clears both group id and name; index i stores the key at position i - 1 of
		// geOrgGroupTab.
		if ( geOrgGroupChoice.getSelectedIndex() ==  0 ){
			syUserCon.setGe_org_group_id(null);
			syUserCon.setGe_org_group_name(null);
		}
		else{
			syUserCon.setGe_org_group_id(geOrgGroupTab.getKeyAt(geOrgGroupChoice.getSelectedIndex() - 1));
			syUserCon.setGe_org_group_name((String) geOrgGroupChoice.getSelectedItem());
		}
		// Every space is removed from the email text before it is stored.
		syUserCon.eMailStr = eMailTxtFld.getText().replaceAll(" ", "");
		syUserCon.phoneStr = phoneTxtFld.getText(); 
		syUserCon.faxStr = faxTxtFld.getText(); 	

		syUserCon.languagesToAdd = currentSelectedLang;
		syUserCon.languagesToDelete = toDeleteLang;
		
		// An empty expiry is written back into the field as 0. Then 0, an empty field and
		// non-numeric text all end in NumberFormatException (the last from parseInt), which leaves
		// getData with the fields above already written and the password untouched, and propagates
		// out of okBtn_Action.
		requestFocusInWindow (pwdExpireTxtFld);
			//if pwd exp. is null or empty set it to 0
			
			if(pwdExpireTxtFld.getText().equals("") ||pwdExpireTxtFld.getText().equals(null) ){
				pwdExpireTxtFld.setText("0");			
			}

			syUserCon.pwdExpireInt = Integer.parseInt (pwdExpireTxtFld.getText()); 			
			// When the pwd exp. int is 0 give the error message
			if(syUserCon.pwdExpireInt == 0){

					throw new NumberFormatException();
			}

			// A password that differs from its confirmation or does not match
			// GlobalParams.VALID_PASSWORD_CHAR shows a message and returns at once with
			// passwordStr null; the caller still gets the object, but the settings below are not
			// copied. In modify mode an untouched password is sent as -1 and neither check runs.
			String pwdStr = arrToString (pwdTxtFld.getPassword());
			String confPwdStr = arrToString (confPwdTxtFld.getPassword());
			// save pwd string if modify
			if ( modify ) {
				//If pwd set to -1 then pwd has not changed, otherwise save new pwd
				if ( ! passwordChanged) {
					syUserCon.passwordStr = "-1";
				}
				else {
					syUserCon.passwordStr = pwdStr;
					
					if ( ! pwdStr.equals(confPwdStr)) {
						displayInfoDlg(pwdAndConfPwdNotEqual);
						syUserCon.passwordStr = null;
						return syUserCon;
					}
					if (!pwdStr.matches(GlobalParams.VALID_PASSWORD_CHAR)) {
						displayInfoDlg(notValidPasswordStr);
						syUserCon.passwordStr = null;
						return syUserCon;
					}
				}								
			} 
			// Add new user , add pwd
			else {
				syUserCon.passwordStr = pwdStr;
				if ( ! pwdStr.equals(confPwdStr)) {
					displayInfoDlg(pwdAndConfPwdNotEqual);
					syUserCon.passwordStr = null;						
					return syUserCon;
				}
				if (!pwdStr.matches(GlobalParams.VALID_PASSWORD_CHAR)) {
					displayInfoDlg(notValidPasswordStr);
					syUserCon.passwordStr = null;						
					return syUserCon;
				}
			}
			syUserCon.temporaryPasswordbool = oneTimePwdChkbox.isSelected();

			// logo image and logo URL
			syUserCon.logoImageStr = logoImageTxtFld.getText();
			syUserCon.logoUrlStr = logoUrlTxtFld.getText();
			syUserCon.caMediaTypeIdInt = null;

			// add and removed units
			if ( choosenUnitOrdTab != null ) {
				// The unit sets are handed over as new OrderedTable objects built from the working
				// sets; a null working set leaves the data object's field as it was.
				syUserCon.choosenUnitOrdTab = new OrderedTable(choosenUnitOrdTab);
			}
			if ( remUnitOrdTab != null ) {
				syUserCon.remUnitOrdTab = new OrderedTable(remUnitOrdTab);
			}
			if ( addUnitOrdTab != null ) {
				syUserCon.addUnitOrdTab = new OrderedTable(addUnitOrdTab);
			}
			if ( choosenStandardUnitOrdTab != null ) {
				syUserCon.choosenStandardUnitOrdTab = new OrderedTable(choosenStandardUnitOrdTab);
			}
			if ( remStandardUnitOrdTab != null ) {
				syUserCon.remStandardUnitOrdTab = new OrderedTable(remStandardUnitOrdTab);
			}
			if ( addStandardUnitOrdTab != null ) {
				syUserCon.addStandardUnitOrdTab = new OrderedTable(addStandardUnitOrdTab);
			}

			//Default pickup place = UnitId
			// index - 1, because of the "välj"-choice
			int index = opacDefPickupPlaceChoice.getSelectedIndex()-1;
			// Example: combo index 3 stores the pickup place id at position 2 of
			// pickupPlacesOrdTab, while index 0 gives -1 and so a null default.
			if(index==-1) {
				syUserCon.opacDefPickupPlaceInt=null;
			} else {
				syUserCon.opacDefPickupPlaceInt=pickupPlacesOrdTab.getKeyAt(index);
			}

			syUserCon.opacShowMap = opacShowMapChkbox.isSelected();
			syUserCon.setOpacMapUrl(opacMapUrlTxtFld.getText());
			
			syUserCon.setPermitOverdueWarning(permitOverdueWarningChkbox.isSelected());
			// title format in OPAC
			syUserCon.opacTitleFormId = getFormatId((String)opTitleFormChoice.getSelectedItem());
			
			// put focus back on the ok button
			requestFocusInWindow(okBtn);

			// help
			// Client
			SyUserHelpSettingsCon clientCon = new SyUserHelpSettingsCon();
			// Each help type becomes one SyUserHelpSettingsCon appended to syUserHelpSettingsVec:
			// the setting id whose format name matches its combo, the user's saved row id or null
			// when none exists, and the URL only when its field is non-empty.
			clientCon.setSyHelpSettingId(getHelpSettingID(HELP_CLIENT));
			clientCon.setSyUserHelpSettingsId(getUserHelpSettingID(HELP_CLIENT));
			if(helpClientTxtFld.getText().length() > 0) {
				clientCon.setSyHelpUrlStr(helpClientTxtFld.getText());
			}
			syUserCon.syUserHelpSettingsVec.addElement(clientCon);

			// Client Window
			SyUserHelpSettingsCon clientWinCon = new SyUserHelpSettingsCon();
			clientWinCon.setSyHelpSettingId(getHelpSettingID(HELP_CLIENT_WINDOW));
			clientWinCon.setSyUserHelpSettingsId(getUserHelpSettingID(HELP_CLIENT_WINDOW));
			if(helpClientWindowTxtFld.getText().length() > 0) {
				clientWinCon.setSyHelpUrlStr(helpClientWindowTxtFld.getText());
			}
			syUserCon.syUserHelpSettingsVec.addElement(clientWinCon);

			// Format
			SyUserHelpSettingsCon formatCon = new SyUserHelpSettingsCon();
			formatCon.setSyHelpSettingId(getHelpSettingID(HELP_FORMAT));
			formatCon.setSyUserHelpSettingsId(getUserHelpSettingID(HELP_FORMAT));
			if(helpFormatTxtFld.getText().length() > 0) {
				formatCon.setSyHelpUrlStr(helpFormatTxtFld.getText());
			}
			syUserCon.syUserHelpSettingsVec.addElement(formatCon);

			// Free library
			SyUserHelpSettingsCon freelibCon = new SyUserHelpSettingsCon();
			freelibCon.setSyHelpSettingId(getHelpSettingID(HELP_FREELIB));
			freelibCon.setSyUserHelpSettingsId(getUserHelpSettingID(HELP_FREELIB));
			if(helpFreelibTxtFld.getText().length() > 0) {
				freelibCon.setSyHelpUrlStr(helpFreelibTxtFld.getText());
			}
			syUserCon.syUserHelpSettingsVec.addElement(freelibCon);
								
			syUserCon.useBorrPickup = useBorrPickupChkbox.isSelected();

			syUserCon.almaCrdShowOrg = almaCrdShowOrgChkbox.isSelected();

		syUserCon.facetAuthorBool = facetAuthorChkbox.isSelected();
		syUserCon.facetLanguageBool = facetLanguageChkbox.isSelected();
		syUserCon.facetLocMarcBool = facetLocMarcChkbox.isSelected();
		syUserCon.facetMediaTypeBool = facetMediaTypeChkbox.isSelected();
		syUserCon.facetPublYearBool = facetPublYearChkbox.isSelected();
		
		syUserCon.extSearchSuggestion = extSearchSuggestionChkbox.isSelected();
		syUserCon.intSearchSuggestion = intSearchSuggestionChkbox.isSelected();
		syUserCon.fuzzyPatronSearch = useFuzzyPatronSearchChkbox.isSelected();
		syUserCon.showOnWayNewAsIn = showOnWayNewAsInChkbox.isSelected();
		syUserCon.fuzzyZeroHitsBool = fuzzyZeroHitsChkbox.isSelected();

		return syUserCon;
	}	

	void addUnit() { 
		// Moves the selected available unit to the chosen side. If it is a saved unit removed
		// earlier in this edit, the removal is undone; otherwise it is recorded in addUnitOrdTab
		// with its name. After the redraw the same row index is selected, or the new last row when
		// the moved row was last: with 5 rows and row 4 selected, 4 rows remain and row 3 is
		// selected.
		int fromRow = leftUnitTable.getSelectedRow();

		if ( fromRow >= 0 ) {
			Integer id = leftUnitTableModel.getKeyAt(fromRow);
			
			if ( remUnitOrdTab != null && remUnitOrdTab.containsKey(id) ) {
				remUnitOrdTab.remove(id);
				availableUnitOrdTab.remove(id);

			} else {
				if ( addUnitOrdTab == null ) {
					addUnitOrdTab = new OrderedTable<Integer,String>();
				}

				addUnitOrdTab.put(id,availableUnitOrdTab.get(id));
				availableUnitOrdTab.remove(id);
			}
			setUnitJTableValue();

			if  ( fromRow ==  leftUnitTable.getNumberOfRows()) {
				fromRow--;
			}

			leftUnitTable.changeSelection(fromRow,fromRow);

		} 
	}

	void addStandardUnit() { 
		// Same steps as addUnit for the standard unit lists and their working sets.
		int fromRow = leftStandardUnitTable.getSelectedRow();

		if ( fromRow >= 0 ) {
			Integer id = leftStandardUnitTableModel.getKeyAt(fromRow);
			
			if ( remStandardUnitOrdTab != null && remStandardUnitOrdTab.containsKey(id) ) {
				remStandardUnitOrdTab.remove(id);
				availableStandardUnitOrdTab.remove(id);

			} else {
				if ( addStandardUnitOrdTab == null ) {
					addStandardUnitOrdTab = new OrderedTable<Integer,String>();
				}
				addStandardUnitOrdTab.put(id, availableStandardUnitOrdTab.get(id));
				availableStandardUnitOrdTab.remove(id);
			}
			setStandardUnitJTablesValues();
			if  ( fromRow ==  leftStandardUnitTable.getNumberOfRows()) {
				fromRow--;
			}

			leftStandardUnitTable.changeSelection(fromRow,fromRow);
		} 
	}

	void remUnit() { 
		// Moves the selected chosen unit back to the available side. A saved unit is recorded in
		// remUnitOrdTab, which getData passes on; a unit added during this edit is just dropped
		// from addUnitOrdTab. The row selection is kept as in addUnit.
		int fromRow = rightUnitTable.getSelectedRow();

		if ( fromRow >= 0 ) {
			Integer id = rightUnitTableModel.getKeyAt(fromRow);
			
			if ( choosenUnitOrdTab != null && choosenUnitOrdTab.containsKey(id) ) {
				if ( remUnitOrdTab == null ) {
					remUnitOrdTab = new OrderedTable<Integer,String>();
				}
				remUnitOrdTab.put(id,choosenUnitOrdTab.get(id));
				availableUnitOrdTab.put(id,choosenUnitOrdTab.get(id));
			} else {
				availableUnitOrdTab.put(id,addUnitOrdTab.get(id));
				addUnitOrdTab.remove(id);
			}
			setUnitJTableValue();

			if  ( fromRow ==  rightUnitTable.getNumberOfRows()) {
				fromRow--;
			}
			rightUnitTable.changeSelection(fromRow,fromRow);
		} 
	}	

	void remStandardUnit() { 
		// Same steps as remUnit for the standard unit lists and their working sets.
		int fromRow = rightStandardUnitTable.getSelectedRow();

		if ( fromRow >= 0 ) {
			Integer id = rightStandardUnitTableModel.getKeyAt(fromRow);
			
			if ( choosenStandardUnitOrdTab != null && choosenStandardUnitOrdTab.containsKey(id) ) {
				if ( remStandardUnitOrdTab == null ) {
					remStandardUnitOrdTab = new OrderedTable<Integer,String>();
				}
				remStandardUnitOrdTab.put(id, choosenStandardUnitOrdTab.get(id));
				availableStandardUnitOrdTab.put(id, choosenStandardUnitOrdTab.get(id));
			} else {
				availableStandardUnitOrdTab.put(id, addStandardUnitOrdTab.get(id));
				addStandardUnitOrdTab.remove(id);
			}
			setStandardUnitJTablesValues();
			if  ( fromRow ==  rightStandardUnitTable.getNumberOfRows()) {
				fromRow--;
			}
			rightStandardUnitTable.changeSelection(fromRow,fromRow);
		} 
	}

	// This is for connecting the descriptions to the generic formats
	private int getGenericFormatId(String descrStr) {
		// Linear search of formatsOrdTab by description; the first exact match wins and -1 means
		// none matched.
		CaFormCon cFC = null;
		Enumeration<CaFormCon> enumeration = formatsOrdTab.elements();
		while (enumeration.hasMoreElements()) {
			cFC = enumeration.nextElement();
			if (descrStr.equals(cFC.descrStr)) {  
				return cFC.caGenericFormIdInt;
			}
		}
		return -1;
	}

	private int getFormatId(String formatName){
		// Same lookup as getGenericFormatId, comparing with compareTo; used for the OPAC title
		// format.
		Iterator<CaFormCon> it = formatsOrdTab.getValues();
		while(it.hasNext()){
			CaFormCon caFormCon = it.next();
			if(caFormCon.descrStr.compareTo(formatName) == 0){
				return caFormCon.caGenericFormIdInt;
			}
		}
		return -1;
	}

	private String getFormatName(int formId){
		// Reverse lookup from generic form id to description; null for an unknown id, which
		// setData treats as nothing to select.
		Iterator<CaFormCon> it = formatsOrdTab.getValues();
		while(it.hasNext()){
			CaFormCon caFormCon = it.next();
			if(caFormCon.caGenericFormIdInt == formId){
				return caFormCon.descrStr;
			}
		}
		return null;
	}

	/** Calculates the number of pages needed when printing a page.
	 * 
	 */
	protected int getNrOfPages(){
		// Only the filter tab can span pages: the rows of both chosen-unit tables are added,
		// divided by getRowsPerPage and rounded up, with at least one page. Example: 30 + 25 rows
		// at 50 rows per page gives ceil(55 / 50) = 2; every other tab is one page.
		int pages = 0;
		int panelSelected = tabbedPaneUser.getSelectedIndex();

		switch (panelSelected) {
			case TAB_FILTER:
				pages =(int) Math.ceil ((double) (rightUnitTable.getNumberOfRows() + rightStandardUnitTable.getNumberOfRows()) / getRowsPerPage());
				if (pages <= 0) {
					pages = 1;
				}
				break;
			default:
				pages = 1;
				break;
		}

		return pages;
	}

	/**
	 * Set once a tab has been drawn without running out of page; print then answers NO_SUCH_PAGE
	 * for later page indexes until a call for page 0 starts over.
	 */
	private boolean allPrinted = false;

	/** Handles the printing of a page showing the selected tab.
	 * */
	 
	 public int print (Graphics graphics, PageFormat pageFormat, int pageIndex)
		 throws PrinterException {

		 // Run of spaces put before each printed value so it is shifted to the right of its label.
		 String start = "                                                    ";

		 // After a complete print, a page index above 0 has nothing left, while page 0 resets the
		 // flag so a new print run starts from the top.
		 if (allPrinted) {
			 if (pageIndex > 0) {
				 return Printable.NO_SUCH_PAGE;
			 } else {
				 allPrinted = false;
			 }
		 }
		 initYPosition ();

		 // test alternates on every call that gets this far: when set, the call just clears it and
		 // reports the page without drawing; the next call sets it and draws, so drawing happens
		 // on every second call.
		 if (test) {
			 test = false;
			 return Printable.PAGE_EXISTS;
		 }

		 test = true;

		 int panelSelected = tabbedPaneUser.getSelectedIndex();

		 try {
			 // Set the font used when printing values
			 graphics.setFont (Print.PE_ORDER_PRINT_FONT);
			 fontMetrics = graphics.getFontMetrics ();

			 newLine ();
			 
			 printHeader (graphics,pageFormat,pageIndex,getTitle());

			 // Only the selected tab is printed; each field is a bold label call followed by a
			 // value call prefixed with start.
			 switch (panelSelected) {
					 case TAB_USER:
						 printParagraph(graphics,pageFormat,tabbedPaneUser.getTitleAt(TAB_USER) ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,true);			
						 newLine();

						 printParagraph(graphics,pageFormat,usrNameLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,false);			
						 printParagraph(graphics,pageFormat,start +userNameTxtFld.getText() ,Print.PE_ORDER_PRINT_FONT,-2,true);			
						
						 printParagraph(graphics,pageFormat,firstNameLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,false);			
						 printParagraph(graphics,pageFormat,start +firstNameTxtFld.getText() ,Print.PE_ORDER_PRINT_FONT,-2,true);			
						 
						 printParagraph(graphics,pageFormat,sureNameLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,false);			
						 printParagraph(graphics,pageFormat,start +surNameTxtFld.getText() ,Print.PE_ORDER_PRINT_FONT,-2,true);			
									 
						 printParagraph(graphics,pageFormat,roleLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,false);			
						 printParagraph(graphics,pageFormat,start +roleChoice.getSelectedItem() ,Print.PE_ORDER_PRINT_FONT,-2,true);			

						 printParagraph(graphics,pageFormat,formatLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,false);			
						 printParagraph(graphics,pageFormat,start +formatChoice.getSelectedItem() ,Print.PE_ORDER_PRINT_FONT,-2,true);					
						 
						 printParagraph(graphics,pageFormat,accOrgLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,false);			
						 printParagraph(graphics,pageFormat,start +accOrgChoice.getSelectedItem() ,Print.PE_ORDER_PRINT_FONT,-2,true);			

						 printParagraph(graphics,pageFormat,branchLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,false);			
						 printParagraph(graphics,pageFormat,start +branchChoice.getSelectedItem() ,Print.PE_ORDER_PRINT_FONT,-2,true);				
						 
						 printParagraph(graphics,pageFormat,ciUnitLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,false);			
						 printParagraph(graphics,pageFormat,start +ciUnitChoice.getSelectedItem() ,Print.PE_ORDER_PRINT_FONT,-2,true);					 

						 printParagraph(graphics,pageFormat,eMailLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,false);			
						 printParagraph(graphics,pageFormat,start +eMailTxtFld.getText() ,Print.PE_ORDER_PRINT_FONT,-2,true);
						 
						 printParagraph(graphics,pageFormat,phoneLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,false);			
						 printParagraph(graphics,pageFormat,start +phoneTxtFld.getText() ,Print.PE_ORDER_PRINT_FONT,-2,true);						 

						 printParagraph(graphics,pageFormat,faxLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,false);			
						 printParagraph(graphics,pageFormat,start +faxTxtFld.getText() ,Print.PE_ORDER_PRINT_FONT,-2,true);						 

						 printParagraph(graphics,pageFormat,pwdExpireLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,false);			
						 printParagraph(graphics,pageFormat,start +pwdExpireTxtFld.getText() ,Print.PE_ORDER_PRINT_FONT,-2,true);
						 
						 break;

					case TAB_DEFAULT:
						 printParagraph(graphics,pageFormat,tabbedPaneUser.getTitleAt(TAB_DEFAULT) ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,true);			
						 newLine();
						 
						 printParagraph(graphics,pageFormat,logoImageLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,false);			
						 printParagraph(graphics,pageFormat,start +logoImageTxtFld.getText() ,Print.PE_ORDER_PRINT_FONT,-2,true);
						 
						 printParagraph(graphics,pageFormat,logoUrlLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,false);			
						 printParagraph(graphics,pageFormat,start +logoUrlTxtFld.getText() ,Print.PE_ORDER_PRINT_FONT,-2,true);

						 printParagraph(graphics,pageFormat,start +opacDefPickupPlaceChoice.getSelectedItem() ,Print.PE_ORDER_PRINT_FONT,-2,true);
						 break;
					 case TAB_FILTER:
						 printParagraph(graphics,pageFormat,tabbedPaneUser.getTitleAt(TAB_FILTER) ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,true);			
						 newLine();
						 
						 printParagraph(graphics,pageFormat,rightUnitLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,true);						 
						 newLine();
						 
						 printParagraph(graphics,pageFormat,rightStandardUnitLbl.getText() ,Print.PE_ORDER_PRINT_FONT_BOLD,-2,true);						 
						 

						 break;
						 
					 default:
				 	break;
			 }
			 // An EndOfPageException leaves allPrinted false and reports the page as existing, so
			 // printing goes on with the next page index; any other exception is logged and ends
			 // printing.
			 allPrinted = true;
		 } catch (EndOfPageException e) {
			 return Printable.PAGE_EXISTS;
		 } catch (Exception e2) {
			 logger.warn ("printerproblem2: " + e2, e2);
			 return Printable.NO_SUCH_PAGE;
		 }

		 return Printable.PAGE_EXISTS;
	 }

	/**
	 * 
	 *  Interaction actions 
	 * 
	 */

  	private class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
				
			// Routes OK and Cancel clicks to their handlers by comparing the event source.
			Object object = event.getSource();
			if ( object == okBtn  )
				okBtn_Action();
			else if ( object == cancelBtn ) 
				cancelBtn_Action();
		}
	}
	
	private class SymItem implements java.awt.event.ItemListener {

		public void itemStateChanged(ItemEvent event) {
			
			// On SELECTED, a combo with its own handler runs it first (the org, group and branch
			// handlers reload dependent lists), the map checkbox sets whether the map URL can be
			// edited, help combos update their URL field, and checkEnable runs for every source.
			if (event.getStateChange() == ItemEvent.SELECTED) {
					Object object = event.getSource();
					if ( object == roleChoice)
						roleChoice_ItemStateChanged();
					
					else if (object == formatChoice ) 
						formatChoice_ItemStateChanged();
					
					else if (object == branchChoice)
						branchChoice_ItemStateChanged();

					else if ( object == accOrgChoice) 
						accOrgChoice_ItemStateChanged();
					
					else if ( object == geOrgGroupChoice)
						geOrgGroupChoice_ItemStateChanged();
					
					else if ( object == opacShowMapChkbox) {
						if(opacShowMapChkbox.isSelected()) {
							opacMapUrlTxtFld.setEditable(true);
						} else {
							opacMapUrlTxtFld.setEditable(false);
						}
					}
					else if (	object == helpClientChoice ||
								object == helpClientWindowChoice ||
								object == helpFormatChoice ||
								object == helpFreelibChoice ) {
						helpClientChoice_ItemStateChanged(object);
					}

				// Call main check enable	
				allChoice_itemStateChanged();
			}
			
			else 	if(event.getStateChange() == ItemEvent.DESELECTED)  {
					// DESELECTED is acted on only for checkboxes, because unchecking a box fires
					// no SELECTED event, whereas a combo change that picks a new item also fires
					// SELECTED, which is handled above.
					Object object = event.getSource();
					if(object instanceof JCheckBox) {
						if ( object == opacShowMapChkbox) {
							if(opacShowMapChkbox.isSelected()) {
								opacMapUrlTxtFld.setEditable(true);
							} else {
								opacMapUrlTxtFld.setEditable(false);
							}
						}

						// Call main check enable	
						allChoice_itemStateChanged();
					}
				}
		
		}

	}

 	private class DSymText implements DocumentListener {

		/**
		 * The field whose document this listener watches, so the shared dispatch can tell the
		 * fields apart.
		 */
		private final Object parentComponent;

		public DSymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		/**
		 * Email and the two password fields have their own handlers; every other field only
		 * re-runs checkEnable.
		 */
		public void textValueChanged() {
			if (parentComponent == eMailTxtFld) 
				eMailTxtFld_TextValueChanged();
			else if (parentComponent == pwdTxtFld) 
					pwdTxtFld_TextValueChanged();
				
				else if (parentComponent == confPwdTxtFld) 
					confPwdTxt_TextValueChanged();

				else 
					otherField_TextValueChanged();			
		}
		
		/**
		 * Insert, remove and attribute changes all count as an edit.
		 */
		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void changedUpdate(DocumentEvent e) {
			textValueChanged();
		}

	}

 	private class SymComponent extends ComponentAdapter {

		/**
		 * When a tab becomes visible, focus goes to its first field: the user name when editable
		 * (add mode) or else the first name, the logo image field on the OPAC tab, and the
		 * available units table on the filter tab.
		 */
		public void componentShown(ComponentEvent event) {
			Object object = event.getSource();
			
			if ( object == tabUserInfo) {
				if ( userNameTxtFld.isEditable()) {   
					requestFocusInWindow(userNameTxtFld);
				} 
				else {
					requestFocusInWindow(firstNameTxtFld);
				}				
			}
			else if ( object == tabOpacInfo) {
				requestFocusInWindow(logoImageTxtFld);
			}

			else if ( object == tabOpacFilter) {
				requestFocusInWindow(leftUnitTable);
			}
		}
	}

	/**
	 * Checks run before getData: a format still on the placeholder, or expiry text longer than
	 * MAX_EXP_PWD_LENGTH characters, shows a message and goes back to the first tab. The tab
	 * switch and focus request are posted with invokeLater so they run after the current event.
	 * Otherwise getData's result goes to parentFrame.dlgCallback; a NumberFormatException from
	 * getData skips the callback.
	 */
	void okBtn_Action() {	

		// Makes sure formatChoice is selected before closing
		if ( formatChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
			displayInfoDlg (getString ("txt_obligatory"));
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tabbedPaneUser.setSelectedIndex(0);
					formatChoice.requestFocusInWindow();					
				}
			});
		}
		else if (pwdExpireTxtFld.getText().length() > MAX_EXP_PWD_LENGTH) {
			displayInfoDlg (txtPwdExpTooLongStr);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tabbedPaneUser.setSelectedIndex(0);
					pwdExpireTxtFld.requestFocusInWindow();					
				}
			});
		}
		else {
			parentFrame.dlgCallback(getData(),getDialogType(),this);
		}
		
	}
	
	/**
	 * Reports cancellation with null data and the current dialog type.
	 */
	void cancelBtn_Action() {	
		// Notifies the parent frame without any data
		parentFrame.dlgCallback(null ,getDialogType(),this);
	}

  	private class SymFocus implements FocusListener {
		//General handler, takes components focused
		
		/* Method will automatically selects all the text focused. */

		public void focusGained(FocusEvent e) {
			// The whole text is selected on focus gain so typing replaces it; on a permanent loss
			// the selection is cleared, while a temporary loss such as switching windows keeps it.
			// Password fields are JTextField subclasses, so they are handled too.
			if ( e.getSource() instanceof JTextField) {  
			  	((JTextField) e.getSource()).selectAll ();
			}
		}
		public void focusLost(FocusEvent e) {
		 	if ( e.getSource() instanceof JTextField) {  
			  	if ( ! e.isTemporary()) {
			  		((JTextField) e.getSource()).select(0,0);
			  	}
		 	}
		}
	}

	/**
	 * Makes the url field of the changed help choice editable when format 3 is chosen.
	 */
	
	void helpClientChoice_ItemStateChanged(Object object) {	
		// The format id is found by name across all help settings, so the first setting with that
		// name decides. Id 3 makes the matching URL field editable and focuses it; any other id,
		// including -1 for an unknown name, locks the field and clears its text. OK is then
		// enabled directly rather than through checkEnable.
		String selectedStr = (String)((JComboBox)object).getSelectedItem();
		int id = getHelpFormatID(selectedStr);
			 
		if(object == helpClientChoice) {
			if(id == 3) {
				helpClientTxtFld.setEditable(true);
				helpClientTxtFld.requestFocusInWindow();
			}
			else {
				helpClientTxtFld.setEditable(false);
				helpClientTxtFld.setText("");				
			}
		}			
		else if(object == helpClientWindowChoice) {
			if(id == 3) {
				helpClientWindowTxtFld.setEditable(true);
				helpClientWindowTxtFld.requestFocusInWindow();
			}
			else {
				helpClientWindowTxtFld.setEditable(false);
				helpClientWindowTxtFld.setText("");			
			}
		}			
		else if(object == helpFormatChoice) {
			if(id == 3) {
				helpFormatTxtFld.setEditable(true);
				helpFormatTxtFld.requestFocusInWindow();
			}
			else {
				helpFormatTxtFld.setEditable(false);
				helpFormatTxtFld.setText("");
			}
		}			
		else if(object == helpFreelibChoice) {
			if(id == 3) {
				helpFreelibTxtFld.setEditable(true);
				helpFreelibTxtFld.requestFocusInWindow();
			}
			else {
				helpFreelibTxtFld.setEditable(false);
				helpFreelibTxtFld.setText("");			
			}
		}
		okBtn.setEnabled(true);
		
	}	

	private int getHelpFormatID(String formatName){
		// Returns the format id of the first help setting whose format name equals the given text,
		// or -1 if none does.
		Iterator<SyHelpSettings> it = helpSettingsOrdTab.getValues();
		while(it.hasNext()){
			SyHelpSettings helpSettings = it.next();
			if(helpSettings.getSyHelpFormatNameStr().compareTo(formatName) == 0){
				return helpSettings.getSyHelpFormatId().intValue();
			}
		}
		return -1;
	}

	private Integer getUserHelpSettingID(int key){
		
		// Returns the id of the user's saved row for the given help type, or null when none is
		// saved.
		Iterator<SyUserHelpSettingsCon> it = userHelpSettingsOrdTab.getValues();
		while(it.hasNext()){
			SyUserHelpSettingsCon helpSettings = it.next();
			if(helpSettings.getSyHelpTypeId().intValue() == key){
				return helpSettings.getSyUserHelpSettingsId();
			} 
		}
		return null;
	}

	
	private Integer getHelpSettingID(int key){
		// Finds the help setting of the given type whose format name equals the text selected in
		// that type's combo and returns its id; null when no setting of that type has that name,
		// or for a type outside the four handled.
		Iterator<SyHelpSettings> it = helpSettingsOrdTab.getValues();
		while(it.hasNext()){
			SyHelpSettings helpSettings = it.next();
			if(helpSettings.getSyHelpTypeId().intValue() == key) {
				switch(key) {
					case HELP_CLIENT:
						if(helpSettings.getSyHelpFormatNameStr().compareTo(
							(String)helpClientChoice.getSelectedItem()) == 0){
								return helpSettings.getSyHelpSettingsId();
						}
						break;
					case HELP_CLIENT_WINDOW:
						if(helpSettings.getSyHelpFormatNameStr().compareTo(
							(String)helpClientWindowChoice.getSelectedItem()) == 0){
								return helpSettings.getSyHelpSettingsId();
						}
						break;
					case HELP_FORMAT:
						if(helpSettings.getSyHelpFormatNameStr().compareTo(
							(String)helpFormatChoice.getSelectedItem()) == 0){
								return helpSettings.getSyHelpSettingsId();
						}
						break;
					case HELP_FREELIB:
						if(helpSettings.getSyHelpFormatNameStr().compareTo(
							(String)helpFreelibChoice.getSelectedItem()) == 0){
								return helpSettings.getSyHelpSettingsId();
						}
						break;
					default:
						break;
				}
			}
		}
		return null;
	}

	

			
	/* ( void ) method for choices.
	 */

	void roleChoice_ItemStateChanged() {
		// do nothing
		
	}

	void formatChoice_ItemStateChanged() {
		//do nothing
	}

	void branchChoice_ItemStateChanged() {
		// Reloads circulation units for the selected branch, keeping the previous unit if its name
		// is still offered. The default cursor is restored at the end whether or not the query
		// failed.
		setWaitCursor();

		// Skipped for an empty combo or the placeholder, which becomes selected whenever the org
		// and group handlers rebuild the branch list.
		if ( branchChoice.getSelectedItem() != null &&
			 ! branchChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
 
			try {
				String ciUnitStr = (String)ciUnitChoice.getSelectedItem(); 
				ciUnitChoice.removeAllItems();
 
				ciUnitOrdTab = ciUnit.getAllForOrg(geOrgUnitOrdTab.getKey((String)branchChoice.getSelectedItem()).intValue());			 

				int size = ciUnitOrdTab.size();
				int index = 0;
				ciUnitChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

				// The old unit name is searched while refilling; if it is gone, index stays 0 and
				// the placeholder, as the first item added, stays selected. Example: the old unit
				// at table position 2 gives combo index 3.
				for(int i = 0; i < size; i++) { 
					ciUnitChoice.addItem(ciUnitOrdTab.getAt(i));

					if(ciUnitOrdTab.getAt(i).equals(ciUnitStr)) {
						index = (i + 1); //+1 because of the "välj..."
					}
				}

				if(index > 0){
					ciUnitChoice.setSelectedIndex(index);
				}

			} catch (SQLException sE) {
				displayExceptionDlg (sE);
			}
		}
		setDefaultCursor();
	}

	/**
	 * Action when an account organisation is chosen from the organisation choice.
	 *
	 */

	void accOrgChoice_ItemStateChanged()  {
		setWaitCursor();
				
		// For a real org, the group list is rebuilt, branches are reloaded for the org and group,
		// and the one-time password checkbox follows the org's setting; the placeholder only hides
		// and unchecks that checkbox.
		if ( ! accOrgChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
			try {
				geOrgGroupTab=geOrgGroup.getGeOrgGroupAccount(orgAccountsOrdTab.getKey((String)accOrgChoice.getSelectedItem()));
				// Group label and combo are disabled when the org has no groups.
				geOrgGroupLbl.setEnabled(! geOrgGroupTab.isEmpty());				
				geOrgGroupChoice.setEnabled(! geOrgGroupTab.isEmpty());
				
				geOrgGroupChoice.removeAllItems();
				geOrgGroupChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
				
				Iterator<GeOrgGroupCon> it = geOrgGroupTab.getValues();
				while (it.hasNext()) {
					geOrgGroupChoice.addItem(it.next().getGrpName());
				}

				// The current branch id is read before the list is cleared, so the same branch can
				// be selected again if the new list still has it.
				Integer branchIdint = geOrgUnitOrdTab.getKey((String)branchChoice.getSelectedItem());
				branchChoice.removeAllItems();

					Integer accOrgId = orgAccountsOrdTab.getKey((String)accOrgChoice.getSelectedItem());
				
				// The group combo was just refilled, so it shows its placeholder here and the
				// branches are loaded with a null group id.
				Integer geOrgGroupId;
				if ( geOrgGroupChoice.getSelectedIndex() == 0 )
					geOrgGroupId = null;
				else
					geOrgGroupId = geOrgGroupTab.getKeyAt(geOrgGroupChoice.getSelectedIndex()-1);

				geOrgUnitOrdTab = geOrg.getAllBranchForOrg(accOrgId.intValue(), geOrgGroupId);
				int size = geOrgUnitOrdTab.size();
				int index = 0;
				branchChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
				for(int i = 0; i < size; i++) {
					branchChoice.addItem(geOrgUnitOrdTab.getAt(i));
					if(geOrgUnitOrdTab.getKeyAt(i).equals(branchIdint)) {
						index = (i + 1); //+1 because of the "välj..."
					}
				}
				if(index > 0){
					branchChoice.setSelectedIndex(index);
				}

			} catch (SQLException sE) {
				displayExceptionDlg (sE);
			}
			try{
				// A failed lookup hides and unchecks the one-time password checkbox as well as
				// showing the error.
				boolean tempbool = geOrg.isUsingTemporaryPassword(orgAccountsOrdTab.getKey((String)accOrgChoice.getSelectedItem()));
				if(tempbool){
					oneTimePwdChkbox.setSelected(true);
					oneTimePwdChkbox.setVisible(true);
				}else{
					oneTimePwdChkbox.setSelected(false);
					oneTimePwdChkbox.setVisible(false);
				}
			}catch(SQLException sE){
				oneTimePwdChkbox.setSelected(false);
				oneTimePwdChkbox.setVisible(false);
				displayExceptionDlg (sE);
			}
		}
		else{
			oneTimePwdChkbox.setSelected(false);
			oneTimePwdChkbox.setVisible(false);
		}
	setDefaultCursor();
	}

	
	void geOrgGroupChoice_ItemStateChanged(){		

		setWaitCursor();
		
		// With a real accounting org, reloads its branches for the selected group (null for the
		// placeholder) and reselects the previous branch by id when it is still listed.
		if ( ! accOrgChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
			try {
				
				Integer branchIdint = geOrgUnitOrdTab.getKey((String)branchChoice.getSelectedItem());
				branchChoice.removeAllItems();
				
				Integer accOrgId = orgAccountsOrdTab.getKey((String)accOrgChoice.getSelectedItem());
				Integer geOrgGroupId;
				
				if ( geOrgGroupChoice.getSelectedIndex() == 0 )
					geOrgGroupId = null;
				else
					geOrgGroupId = geOrgGroupTab.getKeyAt(geOrgGroupChoice.getSelectedIndex()-1);
				
				geOrgUnitOrdTab = geOrg.getAllBranchForOrg(accOrgId.intValue(), geOrgGroupId);
				int size = geOrgUnitOrdTab.size();
				int index = 0;
				branchChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
				for(int i = 0; i < size; i++) {
					branchChoice.addItem(geOrgUnitOrdTab.getAt(i));
					if(geOrgUnitOrdTab.getKeyAt(i).equals(branchIdint)) {
						index = (i + 1); //+1 because of the "välj..."
					}
				}
				if(index > 0){
					branchChoice.setSelectedIndex(index);
				}

			} catch (SQLException sE) {
				displayExceptionDlg (sE);
			}
		}

	setDefaultCursor();

	}
	
	/**
	 * Re-checks whether the OK button should be enabled.
	 */
	
	void allChoice_itemStateChanged() {
		// Common tail for every item event handled by SymItem.
		checkEnable();
	}


	/**
	 * Only check if email has been editet (checks if the email is valid).
	 */
	
	void eMailTxtFld_TextValueChanged() {
		
		// A non-empty email that Validate.isValidEmails rejects forces OK off and Cancel to
		// default; an empty or valid email falls back to the full checkEnable.
		if (eMailTxtFld.getText().length() != 0 && !Validate.isValidEmails(eMailTxtFld.getText())) {
			if(okBtn.isEnabled()) {
				okBtn.setEnabled(false);			
				setDefaultBtn(cancelBtn);
			}
		}
		else {
			// Call main check enable	
			checkEnable();
		}
	}
	
	/**
	 * Only check if password has been editet.
	 */
	
	void pwdTxtFld_TextValueChanged() {
		// Any edit, including text set by code, marks the password as changed; setData clears the
		// flag after writing its dummy value.
		passwordChanged = true;
		checkEnable();		
	}
	
	/**
	 * Only check if confPassword has been editet
	 */
	
	void confPwdTxt_TextValueChanged() {
		// Call main check enable	
		passwordChanged = true;
		// The confirmation field counts as a password edit too, so editing either field makes
		// getData send and check the typed password in modify mode.
		checkEnable();		
	}

	/**
	 *  Only check if any other textfiels has changed
	 */
	
	void otherField_TextValueChanged() {
		// Call main check enable	
		checkEnable();		
		
	}
	
	/**
	 * Transform a char array to a string.
	 * @param arr the array to convert
	 * @return a converted string
	 */
	String arrToString (char[] arr) {
		// Appends each char in order; an empty array gives an empty string.
		int i;
		StringBuilder buff = new StringBuilder();

		for (i = 0; i < arr.length; i++)
			buff.append(arr[i]);
		return buff.toString();
	}

	public void setHandler(JPanel handler) {

	}

	private void createTables() {
		// Each model is created before its table; the models receive the header arrays that
		// initTexts assigns, and every table's header row is then removed.
		leftUnitTableModel = createLeftUnitTableModel();
		leftUnitTable = createLeftUnitTable(leftUnitTableModel);

		rightUnitTableModel = createRightUnitTableModel();
		rightUnitTable = createRightUnitTable(rightUnitTableModel);
		
		leftStandardUnitTableModel = createLeftStandardUnitTableModel();
		leftStandardUnitTable = createLeftStandardUnitTable(leftStandardUnitTableModel);

		rightStandardUnitTableModel = createRightStandardUnitTableModel();
		rightStandardUnitTable = createRightStandardUnitTable(rightStandardUnitTableModel);

		leftUnitTable.setTableHeader(null);
		rightUnitTable.setTableHeader(null);

		leftStandardUnitTable.setTableHeader(null);
		rightStandardUnitTable.setTableHeader(null);
	}

	void leftUnitTable_ItemStateChanged() {
		// Enables the add button while a row is selected and disables it when nothing is; the
		// other three selection handlers do the same for their own button.
		int row = leftUnitTable.getSelectedRow();

		if ( row >= 0) {
			if ( ! addUnitBtn.isEnabled()) {
				addUnitBtn.setEnabled(true);
			}
		} else {
			if ( addUnitBtn.isEnabled()) {
				addUnitBtn.setEnabled(false);
			}
		}
	}

	void rightUnitTable_ItemStateChanged() {
		int row = rightUnitTable.getSelectedRow();

		if ( row >= 0) {
			if ( ! remUnitBtn.isEnabled()) {
				remUnitBtn.setEnabled(true);
			}
		} else {
			if ( remUnitBtn.isEnabled()) {
				remUnitBtn.setEnabled(false);
			}
		}
	}

	void leftStandardUnitTable_ItemStateChanged() {
		int row = leftStandardUnitTable.getSelectedRow();

		if ( row >= 0) {
			if ( ! addStandardUnitBtn.isEnabled()) {
				addStandardUnitBtn.setEnabled(true);
			}
		} else {
			if ( addStandardUnitBtn.isEnabled()) {
				addStandardUnitBtn.setEnabled(false);
			}
		}
	}

	void rightStandardUnitTable_ItemStateChanged() {
		int row = rightStandardUnitTable.getSelectedRow();

		if ( row >= 0) {
			if ( ! remStandardUnitBtn.isEnabled()) {
				remStandardUnitBtn.setEnabled(true);
			}
		} else {
			if ( remStandardUnitBtn.isEnabled()) {
				remStandardUnitBtn.setEnabled(false);
			}
		}
	}


	private BookitJTable<Integer, String> createLeftUnitTable(OrderedTableModel<Integer, String> model) {
		// The table reports through property change events: the enter action moves the selected
		// unit like the arrow button and re-runs checkEnable, and a selection change updates the
		// add button. The single column gets a preferred width of 600.
		BookitJTable<Integer, String> table = new BookitJTable<Integer, String>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String	propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					addUnit();
					checkEnable();
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					leftUnitTable_ItemStateChanged();
				}
			}
		});

		table.setPreferredColumnWidths(Arrays.asList(new Integer[] {600}));

		return table;
	}

	private OrderedTableModel<Integer, String> createLeftUnitTableModel() {
		// Starts empty and is filled by the redraws in setData, addUnit and remUnit. Column 0
		// shows the unit name; any other column, and a row with no data, show nothing.
		return new OrderedTableModel<Integer, String>(new OrderedTable<Integer, String>(), leftUnitHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				String leftUnitData = getAt(rowIndex);
				if(leftUnitData == null) {
					return null;
				}

				Object ret = null;

				if (columnIndex == 0) {
					ret = leftUnitData; 
				}
				
				return ret;
			}
			
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}

	private BookitJTable<Integer, String> createRightUnitTable(OrderedTableModel<Integer, String> model) {
		// Mirror of createLeftUnitTable for the chosen side: Enter removes the selected unit and a
		// selection change updates the remove button.
		BookitJTable<Integer, String> table = new BookitJTable<Integer, String>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String	propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					remUnit();
					checkEnable();
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					rightUnitTable_ItemStateChanged();
				}
			}
		});

		table.setPreferredColumnWidths(Arrays.asList(new Integer[] {600}));
		
		return table;
	}

	private OrderedTableModel<Integer, String> createRightUnitTableModel() {
		// Same single-column model as the left unit list, for the chosen units.
		return new OrderedTableModel<Integer, String>(new OrderedTable<Integer, String>(), rightUnitHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				String rightUnitData = getAt(rowIndex);
				if(rightUnitData == null) {
					return null;
				}

				Object ret = null;

				if (columnIndex == 0) {
					ret = rightUnitData; 
				}
				return ret;
			}

			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}

	private BookitJTable<Integer, String> createLeftStandardUnitTable(OrderedTableModel<Integer, String> model) {
		// Same wiring as createLeftUnitTable for the standard unit lists, calling addStandardUnit
		// and its selection handler.
		BookitJTable<Integer, String> table = new BookitJTable<Integer, String>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String	propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					addStandardUnit();
					checkEnable();
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					leftStandardUnitTable_ItemStateChanged();
				}
			}
		});

		table.setPreferredColumnWidths(Arrays.asList(new Integer[] {600}));

		return table;
	}

	private OrderedTableModel<Integer, String> createLeftStandardUnitTableModel() {
		// Same single-column model, for the available standard units.
		return new OrderedTableModel<Integer, String>(new OrderedTable<Integer, String>(), leftStandardUnitHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				String leftStandardUnitData = getAt(rowIndex);
				if(leftStandardUnitData == null) {
					return null;
				}

				Object ret = null;

				if (columnIndex == 0) {
					ret = leftStandardUnitData; 
				}
				
				return ret;
			}
			
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}

	private BookitJTable<Integer, String> createRightStandardUnitTable(OrderedTableModel<Integer, String> model) {
		// Same wiring as createRightUnitTable for the standard unit lists, calling remStandardUnit
		// and its selection handler.
		BookitJTable<Integer, String> table = new BookitJTable<Integer, String>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String	propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					remStandardUnit();
					checkEnable();
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					rightStandardUnitTable_ItemStateChanged();
				}
			}
		});

		table.setPreferredColumnWidths(Arrays.asList(new Integer[] {600}));
		
		return table;
	}

	private OrderedTableModel<Integer, String> createRightStandardUnitTableModel() {
		// Same single-column model, for the chosen standard units.
		return new OrderedTableModel<Integer, String>(new OrderedTable<Integer, String>(), rightStandardUnitHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				String rightStandardUnitData = getAt(rowIndex);
				if(rightStandardUnitData == null) {
					return null;
				}

				Object ret = null;

				if (columnIndex == 0) {
					ret = rightStandardUnitData; 
				}
				return ret;
			}

			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}

} 




// End of UserDlg.java
