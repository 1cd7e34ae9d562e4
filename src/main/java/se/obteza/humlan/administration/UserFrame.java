/*
 * Provides a window for searching system users, listing the hits in a table and adding, editing or
 * deleting users and their access rights through separate dialogs. The constructor first builds
 * the database helpers around one DBConn, then the table model, table and search panel. Dialogs
 * report back through dlgCallback. Each change is written at once through those helpers, but it
 * only becomes final when dbConn.commit runs from Save, OK or the unsaved-items question in
 * canClose; the enabled Save button marks work that has not been committed yet. The table shows 10
 * or 11 columns depending on whether the account's organisation has org groups, and both the value
 * lookup and the renderers adjust for that.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcUserCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.la.OpLangCon;
import se.obteza.humlan.database.opac.OpacUser;
import se.obteza.humlan.database.sy.SyRole;
import se.obteza.humlan.database.sy.SyRoleCon;
import se.obteza.humlan.database.sy.SyUser;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.database.sy.SyUserHelpSetting;
import se.obteza.humlan.database.sy.SyUserHelpSettingsCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.langindep.LangTable;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Each open dialog is held in a field and set back to null when it closes. The isModRestricted and
 * isDelRestricted flags, set by enableMod, decide whether later selection changes may enable the
 * edit and delete buttons.
 */
public class UserFrame extends BookitJFrame {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Used both as the starting size and as the smallest size the frame may shrink to.
	 */
	private static final int MIN_WIDTH = 1024;
	private static final int MIN_HEIGHT = 620;
	
	//column indices
	private static final int COL_USER_NAME = 0;
    /**
     * These indices follow the full 11-column layout. When the account has no org groups the unit
     * group column is left out, and getValueAt adds one to any view index from 5 upward to reach
     * these values.
     */
    private static final int COL_FIRST_NAME = 1;
    private static final int COL_SURNAME = 2;
    private static final int COL_ROLE = 3;
    private static final int COL_FORMAT = 4;
    private static final int COL_UNIT_GROUP = 5;
    private static final int COL_BRANCH = 6;
    private static final int COL_CI_UNIT = 7;
    private static final int COL_LATEST_LOGIN = 8;
    private static final int COL_IF = 9;
    private static final int COL_TEMPLATE = 10;
    /**
     * Sizes columnTooltip, so the array has a slot for every column of the full layout.
     */
    private static final int NO_OF_COL = 11;
	
    //data
	private SyUser syUser = null;
	LangTable langTable = null;
	private SyUserHelpSetting syUserHelpSetting = null;
	private GeOrg geOrg = null;
	private AcFunding acFunding = null;
	private AcRestricted acRestricted = null;
	private OpacUser opUser = null;
	private GeOrgGroup geOrgGroup;
	private SyRole role;
	
	//dialogs
	private UserDlg userDlg = null;
	private AcUserDlg acUserDlg = null;
	private TemplateDlg templateDlg = null;
	
	/**
	 * Holds the result of the latest search and stays null until the first search. setUserId looks
	 * up row positions in it.
	 */
	private OrderedTable <String, SyUserCon> syUserOrderedTable = null;
	private OrderedTableModel<String, SyUserCon> syUserTableModel;
	private BookitJTable<String, SyUserCon> syUserTable;
    /**
     * Both are filled by initChoises and feed the role and branch combo boxes.
     */
    private OrderedTable <Integer, SyRoleCon> roleOrdTab;
    private OrderedTable <Integer, String> orgOrdTab;
    
	/**
	 * Set only by okBtn_Action: the user id of the selected row when OK succeeds, or null if no
	 * row was selected.
	 */
	private String userIdStr;
	
	// labels
	private Boolean haveOrgGroup;
	/**
	 * Read once by the constructor for the search panel's border title, so it must hold its text
	 * before that point.
	 */
	private String lbl_search_user;
	private JLabel usernameLbl = new JLabel();
	private JLabel firstnameLbl = new JLabel();
	private JLabel surnameLbl = new JLabel();
	private JLabel roleLbl = new JLabel();
	private JLabel branchLbl = new JLabel();
	private JLabel latestLoginFromLbl = new JLabel();
	private JLabel latestLoginToLbl = new JLabel();
	
	//text fields, combo boxes 
    private BookitJTextField usernameTxtFld = new BookitJTextField();
    private BookitJTextField firstnameTxtFld = new BookitJTextField();
    private BookitJTextField surnameTxtFld = new BookitJTextField();
    private BookitJComboBox roleChoice = new BookitJComboBox();
    private BookitJComboBox branchChoice = new BookitJComboBox();
    private DateJTextField latestLoginFromTxtFld = new DateJTextField(this);
    private DateJTextField latestLoginToTxtFld = new DateJTextField(this);
    
    //buttons
    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private JButton ifBtn = new DefaultActionButton(); 
    private JButton okBtn = new DefaultActionButton();	
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    private JButton templateBtn = new DefaultActionButton();
    private JButton searchBtn = new DefaultActionButton();
    private JButton resetSearchBtn = new DefaultActionButton();
    
    /**
     * Holds 10 headers, or 11 when haveOrgGroup is true. It must be built before createTableModel
     * is called, because the model receives this list.
     */
    private List<String> columnNames;
    /**
     * Has room for all 11 columns, but only the IF and template slots get text; the other slots
     * stay null.
     */
    private String[] columnTooltip;
	
    /**
     * True when the edit (or delete) right is restricted. The table's selection listener reads
     * these flags so that it never enables a button the user's rights forbid.
     */
    private boolean isModRestricted;
    private boolean isDelRestricted;
    
    /**
     * The order of the steps matters. initBTJ creates the database helpers, sets haveOrgGroup and
     * builds columnNames, and createTableModel and createSyUserTable read all three, so they must
     * run after it.
     */
    public UserFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
    	
    	setLayout(new MigLayout("fill"));
    	setVisible(false);
    	setSize(MIN_WIDTH, MIN_HEIGHT);
    	setMinWidth(MIN_WIDTH);
    	setMinHeight(MIN_HEIGHT);
    	
    	changeMinWidthHeight();  
		ensureMinSize(); 
    	
    	// initBTJOnce registers the standard buttons with the base frame and links the two date
    	// fields. initBTJ then sets the buttons' starting states and opens the data access
    	// objects.
    	initBTJOnce();
    	initBTJ();
		
		// The model starts with an empty OrderedTable; rows only appear after a search.
		syUserTableModel = createTableModel();
		syUserTable = createSyUserTable(syUserTableModel);
		
		    // ---------------------------------------------
			// ---- user search panel section
			
			JPanel seachePanel = new JPanel(new MigLayout(""));
			seachePanel.setBorder(BorderFactory.createTitledBorder(lbl_search_user));		
						
			//left column components 
			seachePanel.add(usernameLbl, "cell 0 0");
			seachePanel.add(usernameTxtFld, "cell 1 0, w 230!");
			// Limits the user name search field to 10 characters.
			usernameTxtFld.setMaxNumbersOfChar(this, 10);
			seachePanel.add(firstnameLbl, "cell 0 1");
			seachePanel.add(firstnameTxtFld, "cell 1 1, w 230!");
			seachePanel.add(surnameLbl, "cell 0 2");
			seachePanel.add(surnameTxtFld, "cell 1 2, w 230!");			
			//center column
			seachePanel.add(branchLbl, "cell 2 0");
			seachePanel.add(branchChoice, "cell 3 0, w 230!");
			seachePanel.add(roleLbl, "cell 2 1");
			seachePanel.add(roleChoice, "cell 3 1, w 230!");
			//right column
			seachePanel.add(latestLoginFromLbl, "cell 4 0");
			seachePanel.add(latestLoginFromTxtFld, "cell 5 0, w 230!");
			seachePanel.add(latestLoginToLbl, "cell 4 1");
			seachePanel.add(latestLoginToTxtFld, "cell 5 1, w 230!");
			// The split places the search and reset buttons in the same cell, side by side at the
			// right.
			seachePanel.add(searchBtn, "cell 5 2, align right, split 2");
			seachePanel.add(resetSearchBtn, "cell 5 2, align right");	
			
			
			// The search panel only grows sideways, while the result table below takes all the
			// spare height.
			add(seachePanel, "growx, pushx, wrap");
			// ---------------------------------------------
			
			//result table section
			JScrollPane scrollPane = new JScrollPane(syUserTable);
			add(scrollPane, "grow, push, wrap");
			
		    
		    // ---------------------------------------------
			// buttons section with constraints
			JPanel buttonPanel = new JPanel(new MigLayout(""));
			buttonPanel.add(ifBtn, "cell 0 0");
			buttonPanel.add(addBtn, "cell 1 0");
			buttonPanel.add(modBtn, "cell 2 0");
			buttonPanel.add(delBtn, "cell 3 0");
			buttonPanel.add(templateBtn, "cell 0 1");
			buttonPanel.add(okBtn, "cell 1 1");
			buttonPanel.add(cancelBtn, "cell 2 1");
			buttonPanel.add(saveBtn, "cell 3 1");
			
			add(buttonPanel, "align right");
			
			// ---------------------------------------------
			initChoises();
			
			UserFrameActionListener userFrameActionListener = new UserFrameActionListener();
			addBtn.addActionListener(userFrameActionListener);
			modBtn.addActionListener(userFrameActionListener);
			delBtn.addActionListener(userFrameActionListener);
			okBtn.addActionListener(userFrameActionListener);
			cancelBtn.addActionListener(userFrameActionListener);
			saveBtn.addActionListener(userFrameActionListener);
			ifBtn.addActionListener(userFrameActionListener);
			templateBtn.addActionListener(userFrameActionListener); 
			searchBtn.addActionListener(userFrameActionListener); 
			resetSearchBtn.addActionListener(userFrameActionListener);
			
			// Changing either combo box makes Search the default button again.
			roleChoice.addItemListener(itemListener);
			branchChoice.addItemListener(itemListener);
			
			// Each listener remembers its own field, so that the date fields can be handled
			// differently from the text fields.
			usernameTxtFld.getDocument().addDocumentListener(new UserFrameDocumentListener(usernameTxtFld));
			firstnameTxtFld.getDocument().addDocumentListener(new UserFrameDocumentListener(firstnameTxtFld));
			surnameTxtFld.getDocument().addDocumentListener(new UserFrameDocumentListener(surnameTxtFld));
			latestLoginFromTxtFld.getDocument().addDocumentListener(new UserFrameDocumentListener(latestLoginFromTxtFld));
			latestLoginToTxtFld.getDocument().addDocumentListener(new UserFrameDocumentListener(latestLoginToTxtFld));
			
			// Search starts as the default button, so Enter in the search panel runs a search.
			setDefaultBtn(searchBtn);
    }
    
    /**
     * Fills the role and branch combo boxes. Each box starts with a null-keyed "no choice" entry
     * at index 0, so getSelectedKey returns null when no filter is chosen;
     * resetSearchBtn_ActionPerformed relies on that entry by selecting index 0.
     */
    private void initChoises() {
        try {
            roleOrdTab = role.getAllRoles();
            orgOrdTab = GlobalInfo.getAllBranches();
        }
        catch (SQLException e1) {
            displayExceptionDlg(e1);
        }
        Enumeration<SyRoleCon> e = roleOrdTab.elements();
        roleChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        while (e.hasMoreElements()) {
            SyRoleCon syRoleCon = e.nextElement();
            roleChoice.addItem(syRoleCon.idint, syRoleCon.nameStr);
        }
        branchChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        // Branches are added as a whole table of id and name pairs after the null entry, so the
        // entry stays first.
        branchChoice.addData(orgOrdTab);
    }   
    
	/**
	 * Header order must match the view order that getValueAt produces. The unit group header is
	 * only added when the account has org groups, giving 11 headers, and otherwise 10.
	 */
	public void initColumnNames() {
		columnNames = new ArrayList<String>();
		columnNames.add(getString("head_username"));
		columnNames.add(getString("head_firstname"));
		columnNames.add(getString("head_surname"));
		columnNames.add(getString("head_role"));
		columnNames.add(getString("head_format"));
		// haveOrgGroup is a Boolean that is unboxed here, so initBTJ must have set it before this
		// runs.
		if (haveOrgGroup) {
			  columnNames.add(getString("head_ge_org_group"));
		}
		columnNames.add(getString("head_branch_short"));
		columnNames.add(getString("head_ci_unit_short"));
		columnNames.add(getString("head_latest_login"));
		columnNames.add(getString("head_if"));
		columnNames.add(getString("head_template_authorization"));
	}

	/**
	 * init all text fields, labels, buttons with texts
	 */
	@Override
	public void initTexts() {
		ifBtn.setText(getString("btn_ac_authority"));
		cancelBtn.setText(getString("btn_cancel"));
		okBtn.setText(getString("btn_ok"));
		saveBtn.setText(getString("btn_save"));
		templateBtn.setText(getString("btn_user_templates"));
		usernameLbl.setText(getString("lbl_username"));
		firstnameLbl.setText(getString("lbl_firstname"));
		surnameLbl.setText(getString("lbl_surname"));
		roleLbl.setText(getString("lbl_role"));
		branchLbl.setText(getString("lbl_org"));
		latestLoginFromLbl.setText(getString("lbl_latest_login_fom"));
		latestLoginToLbl.setText(getString("lbl_latest_login_to"));
		searchBtn.setText(getString("btn_search2"));
		resetSearchBtn.setText(getString("btn_clear"));
		
		// Kept in a field rather than applied to a component, because the constructor uses it
		// later as the search panel's border title.
		lbl_search_user = getString("lbl_search_user");
		// The array is rebuilt on each call, so the tooltips follow the current language strings.
		columnTooltip = new String [NO_OF_COL];
		columnTooltip[COL_IF] = getString("btn_ac_authority");
		columnTooltip[COL_TEMPLATE] = getString("lbl_users_templates");
	}
	
    /**
     * Runs once from the constructor. Linking the from and to date fields both ways lets each
     * DateJTextField know its partner.
     */
    private void initBTJOnce() {
	    setCloseBtn(okBtn);
	    setCancelBtn(cancelBtn);
	    setDeleteBtn(delBtn);
	    setInsertBtn(addBtn);
	    setSaveBtn(saveBtn);
	    setClearBtn(resetSearchBtn);
	    latestLoginFromTxtFld.setToDateField(latestLoginToTxtFld);
	    latestLoginToTxtFld.setFromDateField(latestLoginFromTxtFld);
    }
    
    /**
     * Sets the button states, opens a new DBConn and builds every data access object on it, so
     * they all share that one connection and its commit. It then decides haveOrgGroup and builds
     * the column names. IF, template, edit and delete start disabled until a row is selected,
     * while Add depends only on the "add" restriction.
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException  {
        super.initBTJ();
        if (isRestricted("add")) {
        	addBtn.setEnabled(false);
        } else {
        	addBtn.setEnabled(true);
        }
        ifBtn.setEnabled(false);
        templateBtn.setEnabled(false);
    	enableMod(false);
    	enableSave(false);

		dbConn = new DBConn(this);        
    	syUser = new SyUser(dbConn);
    	langTable = new LangTable(dbConn);
    	syUserHelpSetting = new SyUserHelpSetting(dbConn);
    	geOrg = new GeOrg(dbConn);
		acFunding = new AcFunding(dbConn);
		acRestricted = new AcRestricted(dbConn);
		opUser = new OpacUser(dbConn);
    	geOrgGroup = new GeOrgGroup(dbConn);
    	role = new SyRole(dbConn);
    	// True when the org-group lookup for the current account organisation returns at least one
    	// entry. For example, an empty result gives 10 columns and no unit group column.
    	haveOrgGroup = geOrgGroup.getGeOrgGroupAccount(GlobalInfo.getAcctOrgId()).size() > 0 ? true : false;
    	
    	initColumnNames();
    } //initBTJ
    
    /**
     * Re-initiates the frame and any open dialogs.
     */	
    @Override
    public void reInitiate() {
       // Each dialog is only refreshed while it exists; a closed dialog has already been set to
       // null.
       super.reInitiate();
       if (acUserDlg != null) {
    	   acUserDlg.reInitiate();
       }
       if (userDlg != null) {
    	   userDlg.reInitiate();
       }
       if (templateDlg != null) {
    	   templateDlg.reInitiate();
       }
    }//reInitiate()
    
    /**
     * Returns true if it is ok to close window, false if not.
     */
    @Override
    public boolean canClose() {
    	// An enabled Save button is the only sign of uncommitted changes. With none pending, the
    	// window may close without asking.
    	if (saveBtn.isEnabled()){
    	    int answer = displayWarningDlg(getString("txt_unsaved_items"));
    	    // Yes commits before closing, and a failed commit keeps the window open. Cancel keeps
    	    // it open. Any other answer closes without committing.
    	    if (answer == JOptionPane.YES_OPTION) {
    	        try {
    	            dbConn.commit();
    	        } catch (SQLException e){
    	            displayExceptionDlg(e);
    	            return false;
    	        }
            }else if (answer == JOptionPane.CANCEL_OPTION){
                return false;
            }
    	}
        return true;
    }
    
    @Override
    public void close() {
    	  // Dialogs are closed before the frame's own close. Their fields are not set to null
    	  // here.
    	  if (userDlg != null) {
    		  userDlg.close();
    	  }
          if (acUserDlg != null) {
    		  acUserDlg.close();
    	  }
    	  if (templateDlg != null) {
    		  templateDlg.close();
    	  }
    	  super.close();
    }//close
   
    private void enableSave(boolean state) {
		// Does nothing when the button already has the requested state.
		if (state == saveBtn.isEnabled()) return;
		saveBtn.setEnabled(state);
	} //enableSave()
	
	private void enableMod(boolean state) {
		if (state == modBtn.isEnabled()) return;
		// The early return above means the restriction checks and the two flags are only refreshed
		// when the edit button's enabled state actually changes. A "mod" restriction blocks both
		// edit and delete; otherwise "rem" decides only delete.
		if (isRestricted("mod")) {
        	modBtn.setEnabled(false);
        	delBtn.setEnabled(false);
        	isModRestricted = true;
        	isDelRestricted = true;
        } else {
        	modBtn.setEnabled(state);
        	isModRestricted = false;
            if (isRestricted("rem")) {
            	delBtn.setEnabled(false);
            	isDelRestricted = true;
            } else {
            	delBtn.setEnabled(state);
            	isDelRestricted = false;
            }
        }
	} //enableMod
	
	//insert and update methods
	private String insertValue(Object data) throws SQLException {
	    // Stores a new user along with its help settings, languages, allowed units and default
	    // units, all on the shared connection without committing, then enables Save. It returns
	    // the user id.
	    SyUserCon syUserCon = (SyUserCon) data;
		syUser.addUser(syUserCon);
        // Called right after the user row is written, so that the global user info is loaded again
        // when next needed.
        GlobalInfo.resetAllUserInfo();
        insertUserHelpSettings(data);
        saveLanguageSettings(syUserCon);
        // Each key of addUnitOrdTab is a unit id that gets one row for this user. A null or empty
        // table adds nothing.
        if (syUserCon.addUnitOrdTab != null){
            if(syUserCon.addUnitOrdTab.size() > 0){
                Iterator<Integer> it = syUserCon.addUnitOrdTab.getKeys();
                while(it.hasNext()){
                    opUser.insert(it.next()
                            .intValue(), syUserCon.useridStr);
                }
            }
        }
        if(syUserCon.addStandardUnitOrdTab != null){
            if(syUserCon.addStandardUnitOrdTab.size() > 0) {
                Iterator<Integer> it = syUserCon.addStandardUnitOrdTab.getKeys();
                while(it.hasNext()){
                    opUser.insertDefault(it.next().intValue(), syUserCon.useridStr);
                }
            }
        }
        // The inserts stay uncommitted until Save or OK, so Save is switched on to show pending
        // work.
        enableSave(true);
        return syUserCon.useridStr;		
	}

	/**
	 * Adds one row per key in languagesToAdd. For deletions it loads the user's current language
	 * rows once and compares each of them with every key to delete. Both lists must not be null.
	 */
	private void saveLanguageSettings(SyUserCon userCon) throws SQLException {
        if(userCon.languagesToAdd.size() > 0){
            for(int i = 0; i < userCon.languagesToAdd.size(); i++){
                langTable.insertOpUserLang(userCon.useridStr, userCon.languagesToAdd.getKeyAt(i));
            }
        }
        if(userCon.languagesToDelete.size() > 0){
            // The second argument is passed as 1 without further meaning here. The loaded rows
            // provide the row ids that deleteOpUserLangId needs.
            OrderedTable<Integer, OpLangCon> tempCon = langTable.getAllLanguagesForSyUser(userCon.useridStr, 1);
            for(int i = 0; i < userCon.languagesToDelete.size(); i++){
                for(int j = 0; j < tempCon.size(); j++){
                    // The comparison ignores case, and every matching row is deleted, so duplicate
                    // rows for one language all go. For example, "SV" to delete removes both the
                    // "sv" and the "Sv" rows.
                    if(tempCon.getAt(j).getLanguageId().equalsIgnoreCase(userCon.languagesToDelete.getKeyAt(i))){
                        langTable.deleteOpUserLangId(tempCon.getAt(j).getOpUserLangId()); 
                    }
                }
            }
        }
	}

	/**
	 * Works like insertValue, but for an existing user. Units and default units are each added and
	 * then removed, from their own add and remove tables. Help settings are updated or inserted
	 * last, and Save is enabled.
	 */
	private String updateValue(Object data) throws SQLException {
	    SyUserCon syUserCon = (SyUserCon) data;
        syUser.updateUser(syUserCon);
        GlobalInfo.resetAllUserInfo();
        // Languages go through the same add and delete path as for new users.
        saveLanguageSettings(syUserCon);
        if (syUserCon.addUnitOrdTab != null){
            if(syUserCon.addUnitOrdTab.size() > 0){
                Iterator<Integer> it = syUserCon.addUnitOrdTab.getKeys();
                while(it.hasNext()){
                    opUser.insert(it.next().intValue(), syUserCon.useridStr);
                }
            }
        }
        // Each key of remUnitOrdTab is a unit id whose row for this user is deleted. A null or
        // empty table removes nothing.
        if (syUserCon.remUnitOrdTab != null){
            if(syUserCon.remUnitOrdTab.size() > 0){
                Iterator<Integer> it = syUserCon.remUnitOrdTab.getKeys();
                while(it.hasNext()){
                    opUser.delete(it.next().intValue(), syUserCon.useridStr);
                }
            }
        }
        if (syUserCon.addStandardUnitOrdTab != null){
            if(syUserCon.addStandardUnitOrdTab.size() > 0){
                Iterator<Integer> it = syUserCon.addStandardUnitOrdTab.getKeys();
                while(it.hasNext()){
                    opUser.insertDefault(it.next().intValue(), syUserCon.useridStr);
                }
            }
        }        
        if (syUserCon.remStandardUnitOrdTab != null){
            if(syUserCon.remStandardUnitOrdTab.size() > 0){
                Iterator<Integer> it = syUserCon.remStandardUnitOrdTab.getKeys();
                while(it.hasNext()){
                    opUser.deleteDefault(it.next().intValue(), syUserCon.useridStr);
                }
            }
        }
        updateUserHelpSettings(data);
        enableSave(true);
        return syUserCon.useridStr;
	}

    /**
     * An entry that already has a row id is updated in place; an entry with a null id gets a new
     * row for this user. For example, a setting added in the dialog has no id yet and is inserted.
     */
    private void updateUserHelpSettings(Object data) throws SQLException {
        SyUserCon syUserCon = (SyUserCon)data;
        
        Iterator<SyUserHelpSettingsCon> it = syUserCon.syUserHelpSettingsVec.iterator();
        SyUserHelpSettingsCon tempCon = null;
        while(it.hasNext()){
            tempCon = it.next();
            if(tempCon.getSyUserHelpSettingsId() != null){
                syUserHelpSetting.updateUserHelpSetting(tempCon.getSyUserHelpSettingsId(), 
                        tempCon.getSyHelpSettingId(), 
                        tempCon.getSyHelpUrlStr());
            }else{
                syUserHelpSetting.insertUserHelpSetting(syUserCon.useridStr, 
                        tempCon.getSyHelpSettingId(), 
                        tempCon.getSyHelpUrlStr());
            }
        }
    }

    /**
     * Every entry is inserted for the new user, whatever id it holds.
     */
    private void insertUserHelpSettings(Object data) throws SQLException {
        SyUserCon syUserCon = (SyUserCon)data;
        
        Iterator<SyUserHelpSettingsCon> it = syUserCon.syUserHelpSettingsVec.iterator();
        SyUserHelpSettingsCon tempCon = null;
        while(it.hasNext()){
            tempCon = it.next();
            syUserHelpSetting.insertUserHelpSetting(syUserCon.useridStr, 
                    tempCon.getSyHelpSettingId(), 
                    tempCon.getSyHelpUrlStr());
        }
    }

	/**
	 * The row argument is not used: the result is always the table's selected object.
	 */
	private Object getOneRow(int row){
	      SyUserCon userCon = syUserTable.getSelectedObject();
		 return userCon;
	    }

	// type 0 = insert, type 1 = edit
	private void showDlg(int type) {
		// type 0 always opens an empty dialog for a new user. type 1 only opens when a row is
		// selected. A new UserDlg replaces the userDlg field each time.
		int row = syUserTable.getSelectedRow();
		if (type == 0 ||
			  (type == 1 && row >= 0)) {
			try {
				setWaitCursor();
				userDlg = new UserDlg(this, false, type);
				switch (type) {
		    	case 0:
		    		userDlg.setDlgInfo(new SyUserCon(), type, null, null, null, null);
		    		break;
		    	case 1:
		    	    SyUserCon userCon = syUserTable.getSelectedObject();
		    	    String userId = userCon.useridStr;
					Integer roleID = userCon.roleIdint;
					Integer unitID = userCon.ciUnitIdint;
					Integer acctOrgId = userCon.accOrgIdint;
					// Editing works on a clone, so the table row stays as it was until
					// userCallback writes back the saved data.
					SyUserCon tmpcon = (SyUserCon)((SyUserCon)getOneRow(row)).clone();
					OrderedTable<Integer, String> orgOrdTab =
						opUser.getAllAllowedOrgs(tmpcon.useridStr);
                    OrderedTable<Integer, String> orgDefaultOrdTab = 
                        opUser.getAllAllowedDefaultOrgs(tmpcon.useridStr);
					// The allowed units are copied into new OrderedTables for the dialog; a null
					// result stays null.
					if (orgOrdTab != null) {
						tmpcon.choosenUnitOrdTab = new OrderedTable<Integer, String>(orgOrdTab);
					} else {
						tmpcon.choosenUnitOrdTab = null;
					}
                    if (orgDefaultOrdTab != null) {
                        tmpcon.choosenStandardUnitOrdTab = new OrderedTable<Integer, String>(orgDefaultOrdTab);
                    } else {
                        tmpcon.choosenStandardUnitOrdTab = null;
                    }
					userDlg.setDlgInfo(tmpcon, type, userId, roleID, acctOrgId, unitID);
					break;
		    	default:
				}
				userDlg.show();
			}
			catch (SQLException sE) {
				// The wait cursor is only reset here on failure; on success it is reset when
				// closeUserDlg runs.
				setDefaultCursor();
				displayExceptionDlg(sE);
			}			
		}
	} //showDlg

	private void showAcUserDlg() {
		// Does nothing when no row is selected.
		int row = syUserTable.getSelectedRow();
		if (row >= 0) {
			SyUserCon syUserCon;
			try {
				setWaitCursor();
				// Unlike the user dialog, this dialog is reused while the field still holds it.
				if (acUserDlg == null) {
					acUserDlg = new AcUserDlg(this, false);
				}
				syUserCon = (SyUserCon)getOneRow(row);
		      // The choice list is the organisation hierarchy from id 0, and the accounts are the
		      // funding names for the selected user's account organisation.
		      OrderedTable<Integer, String> orgOrdTab =
		      		geOrg.getOrgHierarchy(new Integer(0));
		      OrderedTable<Integer, String> acctOrdTab =
		      		acFunding.getAllNamesForOrgYear(new Integer(syUserCon.accOrgIdint));
	        // Carries the selected user's currently allowed organisations and accounts, so the
	        // dialog can show them.
	        AcUserCon acUserCon = new AcUserCon();
          String userId = syUserTable.getSelectedObject().useridStr;
	        acUserCon.userIdStr = userId;
	        acUserCon.orgOrdTab = acRestricted.getAllAllowedOTOrgs(userId);
	        acUserCon.acctOrdTab = acRestricted.getAllAllowedOTAccounts(userId);

		      acUserDlg.setOrgOrdTab(orgOrdTab);
		      acUserDlg.setAcctOrdTab(acctOrdTab);
	        acUserDlg.setDlgInfo(acUserCon, 0);
	        acUserDlg.show();
		    }
			catch (SQLException sE) {
				setDefaultCursor();
				displayExceptionDlg(sE);
			}			
		}
	}

	private void showTemplateDlg() {
		// The template dialog is created with the user id of the row selected at that moment.
		// While it exists, later calls show the same dialog again without passing a new user.
		int row = syUserTable.getSelectedRow();
		if (row >= 0) {
			setWaitCursor();
			if (templateDlg == null) {
				templateDlg = new TemplateDlg(this, false, dbConn, ((SyUserCon)getOneRow(row)).useridStr);
			}
			templateDlg.show();
		}
    }

	//use when another dialog is shown ///////////////////////////////////////////////////
	public void dlgCallback(Object data, int type, Object caller) {
		// Routes by the caller's class, so each dialog type reaches its own handler.
		if (caller instanceof UserDlg) {
			userCallback(data, type);
		}
		if (caller instanceof AcUserDlg) {
			acUserCallback(data);
		}
		if (caller instanceof TemplateDlg) {
			templateCallback(data);
		}
	}
	
	public void dlgCallback() {
        // Without arguments, brings the visible user dialog or account dialog back to the front;
        // when neither is visible the base frame handles it.
        if ((userDlg != null)&&(userDlg.isVisible())) { 
            userDlg.setDefaultCursor();
            userDlg.toFront();
            userDlg.setDefaultCursor();
        } else if ((acUserDlg != null)&&(acUserDlg.isVisible())) {
            acUserDlg.setDefaultCursor();
            acUserDlg.toFront();
            acUserDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }
	
	private void userCallback(Object data, int type) {
		  // A null data value means the dialog was dismissed, so it is closed with nothing stored.
		  if (data != null) {
			  SyUserCon syUserCon = (SyUserCon)data;
			  // A user without a password is not stored. Error code 2 is set and the dialog stays
			  // open for correction.
			  if (syUserCon.passwordStr == null) {
				  userDlg.setDefaultCursor();
				  userDlg.setErrorCode(2);
				  userDlg.handleError(); 
			  } else {
				  try {
					  userDlg.setWaitCursor();
					  SyUserCon rowData;				  
					  SyUserCon newData = (SyUserCon)data;
					  switch (type) {
					  	case 0:
					  		// The new user is stored first, and the table row is only added when
					  		// storing did not throw.
					  		insertValue(newData);
					  		syUserTable.addRow(newData.useridStr, newData);
					  		break;
					  	case 1:
					  		updateValue(newData);      
					  		rowData = syUserTable.getSelectedObject();
					  		// A clone goes into the table, so the dialog's object and the row
					  		// never share state. The row is updated at the selected index under
					  		// the user id.
					  		rowData = (SyUserCon)newData.clone();
					  		int rowIndex = syUserTable.getSelectedRow();
					  		syUserTable.updateRow(rowData.useridStr, rowIndex, rowData);
					  		break;
					  	default:
					  }
					  // Only reached when storing succeeded; on SQLException the dialog stays
					  // open.
					  closeUserDlg();
				  }
				  catch (SQLException e) {
					  // Error code 1 marks a database failure, after which the dialog can retry.
					  userDlg.setDefaultCursor();
					  userDlg.setErrorCode(1);
					  displayExceptionDlg(e);
					  userDlg.handleError();			  	
				  }
			  }
		  } else {
		  	  closeUserDlg();	    	
		  }
	}
	
	private void closeUserDlg() {
		// Hides the dialog and resets both cursors before closing it. Setting the field to null
		// makes the next showDlg create a new dialog.
		userDlg.setVisible(false);
		userDlg.setDefaultCursor();
		setDefaultCursor();
		if (userDlg != null) {
			userDlg.close();
			userDlg = null; // do not keep a reference for gc possibility
		}
		
		// Focus is requested later on the event thread, after the dialog's closing has been
		// processed, so the table receives it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
					syUserTable.requestFocusInWindow();
				}
		});
		
		toFront(); 
	} //closeUserDlg
	
	private void acUserCallback(Object data) {
		  if (data != null) {
			  try {
					acUserDlg.setWaitCursor();
					AcUserCon acUserCon = (AcUserCon)data;
					// Both an organisation restriction and an account restriction are stored for
					// the user from the dialog's choice. Save is enabled only when both inserts
					// succeed.
					acRestricted.insertOrg(acUserCon.orgIdStr, acUserCon.userIdStr); 
					acRestricted.insertAcct(acUserCon.acctIdStr, acUserCon.userIdStr);
					enableSave(true);
					closeAcUserDlg();
		      }
				catch (SQLException e) {
					acUserDlg.setDefaultCursor();
					// The dialog receives the vendor error code of the SQLException.
					acUserDlg.setErrorCode(e.getErrorCode());
					displayExceptionDlg(e);
					acUserDlg.handleError();			  	
		      }
		  } else {
		  	closeAcUserDlg();	    	
		  }
	}
	
	private void templateCallback(Object data) {
		  if (data != null) {
			  // data must be a Boolean here. True enables Save and closes the dialog; false leaves
			  // it open with nothing changed.
			  if ((Boolean)data) {
					enableSave(true);
					closetemplateDlg();							  				
			  }
		  } else {
		  	closetemplateDlg();	    	
		  }
	}
	
	private void closeAcUserDlg() {
		acUserDlg.setVisible(false);
		acUserDlg.setDefaultCursor();
		setDefaultCursor();
		if (acUserDlg != null) {
			acUserDlg.close();
			acUserDlg = null;
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
					syUserTable.requestFocusInWindow();
				}
		});
		
		toFront();
	} //closeAcUserDlg
	
	private void closetemplateDlg() {
		templateDlg.setVisible(false);
		templateDlg.setDefaultCursor();
		setDefaultCursor();
		if (templateDlg != null) {
			templateDlg.close();
			templateDlg = null;
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
					syUserTable.requestFocusInWindow();
				}
		});
		
		toFront();
	} //closeTemplateDlg
	
	//return the currently selected user
	public String getUserId() {
		// Null until OK has been pressed successfully.
		return userIdStr;
	}

	//set the currently selected user
	public void setUserId(String userId) {
		// A null id leaves the selection as it is and only restores focus.
		if (userId != null) {
			// syUserOrderedTable holds the latest search result, so a search must have run first;
			// the position in that result is used as the table row.
			int row = syUserOrderedTable.indexOf(userId);
		    syUserTable.changeSelection(row, 0, false, false);
		}

		// Focus and bringing the window to the front are delayed on the event thread, so they
		// happen after the selection change has been handled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
					syUserTable.requestFocusInWindow();
			        toFront();
				}
		});
	}
	
	private class UserFrameActionListener implements ActionListener {
		
		/**
		 * Buttons are matched by identity against the event source. A source that matches none of
		 * them is ignored.
		 */
		public void actionPerformed(ActionEvent event){
			Object object = event.getSource();
			if(object == addBtn){
				addBtn_Action();
			} else if(object == modBtn){
				modBtn_Action();
			} else if(object == delBtn){
				remBtn_Action();
			} else if(object == okBtn){
				okBtn_Action();
			} else if(object == cancelBtn){
				cancelBtn_Action();
            } else if(object == saveBtn) {
				saveBtn_Action();
			} else if(object == ifBtn) {
				ifBtn_ActionPerformed();
			} else if(object == templateBtn) {
				templateBtn_ActionPerformed();
			} else if(object == searchBtn) {
				searchBtn_ActionPerformed();
			} else if(object == resetSearchBtn) {
				resetSearchBtn_ActionPerformed();
			}
			}
	}
	
	private ItemListener itemListener = new ItemListener() {
		  
	     public void itemStateChanged(ItemEvent e) {
	    	 // Any combo change puts Enter back on Search, after a search had removed it.
	    	 setDefaultBtn(searchBtn);
	     }
	};
	 
	private class UserFrameDocumentListener implements DocumentListener {
		
		private Object parentComponent;
		
		public UserFrameDocumentListener(Object parentComponent) {
			this.parentComponent = parentComponent;
		}
		
		public void insertUpdate(DocumentEvent e) {
			handleEvent();
		}

		public void removeUpdate(DocumentEvent e) {
			handleEvent();			
		}

		public void changedUpdate(DocumentEvent e) {
			handleEvent();			
		}

		private void handleEvent() {
			// Search is only possible when both date fields hold valid dates. For example, a
			// half-typed date disables Search and removes it as the default button, so Enter runs
			// nothing until the date is complete.
			if (parentComponent == latestLoginFromTxtFld || parentComponent == latestLoginToTxtFld) {
				if (latestLoginFromTxtFld.isValidDate() && latestLoginToTxtFld.isValidDate()) {
					searchBtn.setEnabled(true);
					setDefaultBtn(searchBtn);
				} else {
				    removeDefaultBtn();
					searchBtn.setEnabled(false);
				}
			} else {
				setDefaultBtn(searchBtn);
			}
		}		
	}
	
	void addBtn_Action() {
		showDlg(0);
	}
	
	void modBtn_Action() {
		showDlg(1);
	}
	
	void remBtn_Action() {
		// Focus goes to the table first, so the selected row refers to the table the user is
		// working in.
		syUserTable.requestFocusInWindow();
		int row = syUserTable.getSelectedRow();
		if (row >= 0) {
			setWaitCursor();
			try {
				SyUserCon selectedObject = syUserTable.getSelectedObject();
				// The delete and the global refresh run at once on the shared connection; only the
				// commit waits for Save or OK.
				syUser.deleteUser(selectedObject.useridStr);
				GlobalInfo.resetAllUserInfo();
				syUserTable.deleteRow(row);
				setDefaultCursor();
				// A successful delete leaves work uncommitted, so Save is switched on and focused.
				enableSave(true);
				requestFocusInWindow(saveBtn);
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			setDefaultCursor();
		}
	}
	
	void okBtn_Action(){
		setWaitCursor();
	    try {
			// OK commits all pending changes before closing. A failed commit shows the error and
			// keeps the window open.
			dbConn.commit();
			if (syUserTable.getSelectedRow() >= 0) {
			    SyUserCon userCon = syUserTable.getSelectedObject();
	            // The selected user's id is remembered, so getUserId can return it after the
	            // window has closed.
	            userIdStr = userCon.useridStr;
			} else {
	            userIdStr = null;
	        }
			close();	      
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}
	
	void cancelBtn_Action(){
            setWaitCursor();
	        // canClose asks about unsaved changes and may commit them first. A false result keeps
	        // the window open.
	        if(canClose()){ 
				close();
            }
		setDefaultCursor();
	} 

    void saveBtn_Action(){
        setWaitCursor();
        try {
            // The global user info is reset before the commit. Save is only disabled when the
            // commit succeeds, so a failed commit leaves it enabled.
            GlobalInfo.resetAllUserInfo();
            dbConn.commit();
	    	enableSave(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
	    setDefaultCursor();
    }

	void ifBtn_ActionPerformed() {
		showAcUserDlg();
	}

	void templateBtn_ActionPerformed() {
		showTemplateDlg();
	}

	void searchBtn_ActionPerformed() {
		// Empty text fields are passed on as empty strings, not as null.
		String useridStr = usernameTxtFld.getText();
		String firstnameStr = firstnameTxtFld.getText();
		String surnameStr = surnameTxtFld.getText();
		// The null key of the "no choice" entry means no filter on role or branch.
		Integer roleIdint = roleChoice.getSelectedKey();
		Integer unitIdint = branchChoice.getSelectedKey(); 
		
		try {
			// The result replaces syUserOrderedTable and becomes the model's data. On SQLException
			// the previous data stays in the table.
			syUserOrderedTable = syUser.searchUsers(useridStr, firstnameStr, surnameStr, latestLoginFromTxtFld.getDate(), latestLoginToTxtFld.getDate(), roleIdint, unitIdint);
			syUserTableModel.setData(syUserOrderedTable);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		// With hits, the first row is selected and focused. With none, the edit buttons are
		// disabled and a no-hits message is shown.
		if (syUserTable.getNumberOfRows() > 0) {
			syUserTable.changeSelection(0, 0);
            requestFocusInWindow(syUserTable);
		} else {
			enableMod(false);
			displayInfoDlg(getString("txt_no_hits"));
		}
		
		// Search stops being the default button after each run, until editing a field or changing
		// a combo makes it the default again.
		removeDefaultBtn();
	}

	private void resetSearchBtn_ActionPerformed() {
		// Clears the result rows; syUserOrderedTable itself is not reset.
		syUserTable.clear();
		usernameTxtFld.setText("");
		firstnameTxtFld.setText("");
		surnameTxtFld.setText("");
		// Index 0 is the null-keyed "no choice" entry that initChoises adds first.
		branchChoice.setSelectedIndex(0);
		roleChoice.setSelectedIndex(0);
		// Emptying the date fields also fires their document listeners, which decide again whether
		// Search is enabled.
		latestLoginFromTxtFld.setText("");
		latestLoginToTxtFld.setText("");
		requestFocusInWindow(usernameTxtFld);		
	}

	private OrderedTableModel<String, SyUserCon> createTableModel(){
		// The model maps view columns onto SyUserCon fields through the column constants. Cell and
		// header tooltips are limited per column.
		return new OrderedTableModel<String, SyUserCon>(new OrderedTable<String, SyUserCon>(), columnNames) {
			
			private static final long serialVersionUID = 1L;					
			
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				SyUserCon userCon = getAt(rowIndex);
				Object ret = null;
				// Without org groups every view index from COL_UNIT_GROUP upward is moved one
				// place. For example, view column 5 becomes 6 (branch) and view 9 becomes 10
				// (template).
				int corrIndex = columnIndex;
				
				// without org groups the unit group column is not shown
				if (columnIndex >= COL_UNIT_GROUP && !haveOrgGroup) {
					corrIndex++;
				}	
				
				if (userCon != null) {
					if (corrIndex == COL_USER_NAME) {
						ret = userCon.useridStr;
					} else if (corrIndex == COL_FIRST_NAME) {
						ret = userCon.firstnameStr;
					} else if (corrIndex == COL_SURNAME) {
						ret = userCon.surnameStr;
					} else if (corrIndex == COL_ROLE) {
						ret = userCon.roleNameStr;
					} else if (corrIndex == COL_FORMAT) {
						ret = userCon.formatStr;
					} else if (corrIndex == COL_UNIT_GROUP) {
						ret = userCon.getGe_org_group_name();
					} else if (corrIndex == COL_BRANCH) {
						ret = userCon.branchStr;
					} else if (corrIndex == COL_CI_UNIT) {
						ret = userCon.ciUnitStr;
					} else if (corrIndex == COL_LATEST_LOGIN) {
						// The last login time is shown as a formatted date-time string, not as the
						// raw value.
						ret = Validate.formatDateTime(userCon.latestLogin);
					} else if (corrIndex == COL_IF) {
						// The IF and template columns return Booleans, which the tick renderers
						// set in createSyUserTable display.
						ret = userCon.ifUserbool;
					} else if (corrIndex == COL_TEMPLATE) {
						ret = userCon.templateUserbool;
					} 					
				}
				return ret;
			}
			
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				// Cell tooltips are left out for the last columns. With org groups that means view
				// columns 9 and 10 (IF and template); without them, view columns 7 to 9 (last
				// login, IF and template).
				if (haveOrgGroup) {
					if (colIndex >= COL_IF) return null;
				} else {
					if (colIndex >= COL_CI_UNIT) return null;
				}
				return super.getTooltipText(rowIndex, colIndex);
			}

			@Override
			public String getHeadToolTipText(int colIndex) {
				// The view column index is used as given, with none of the shift that getValueAt
				// applies.
				return columnTooltip[colIndex];
			}
		};
	}
	
    private BookitJTable<String, SyUserCon> createSyUserTable(final BookitJTableModel<String, SyUserCon> model) {
		
    	// The table reports its events as named property changes, which this listener turns into
    	// button actions and button states.
    	final BookitJTable<String, SyUserCon> table = new BookitJTable<String, SyUserCon>(model);
		
		table.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				
				String propertyName = evt.getPropertyName();
	            
	            // Enter in the table opens the edit dialog, unless editing is restricted.
	            if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
	            	if (!isModRestricted) {
	            		modBtn_Action(); // same function
	            	}
	            } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")){
	            	// The buttons follow whether any row is selected. Edit, IF and template depend
	            	// only on the edit restriction, and delete on its own restriction.
	            	boolean isRowSelected = !syUserTable.getSelectionModel().isSelectionEmpty();
	            	if (!isModRestricted) {
		            	modBtn.setEnabled(isRowSelected);
		            	ifBtn.setEnabled(isRowSelected);
		            	templateBtn.setEnabled(isRowSelected);
	            	}
	            	if (!isDelRestricted) {
	            		delBtn.setEnabled(isRowSelected);
	            	}
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }				
			}
		});
		// The constants are used as view indices. With org groups, IF and template are view
		// columns 9 and 10. Without them, each column sits one place earlier, so COL_LATEST_LOGIN
		// (8) is the IF column and COL_IF (9) is the template column.
		table.getColumnModel().getColumn(haveOrgGroup ? COL_IF : COL_LATEST_LOGIN).setCellRenderer(new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(haveOrgGroup ? COL_TEMPLATE : COL_IF).setCellRenderer(new BooleanTickTableCellRenderer());
        return table;
    }

}
