/*
 * A Swing dialog for creating or editing a scheduled statistics job held in a StJobCon. The caller
 * first loads the lookup data through the public setters: statistic types and profiles,
 * organisations, media types, object codes, locations, languages, group-by settings, and the
 * available users and roles. Only then does it call setDlgInfo and setData. Role and user
 * membership is edited as two pending delta tables, added and removed, measured against the job's
 * saved chosen tables, and the left and right lists are rebuilt from those deltas after every
 * move. checkEnable keeps OK disabled until the input is complete. getData writes the fields and
 * deltas back into the same StJobCon, which okBtn_Action hands to parentFrame.dlgCallback; Cancel
 * hands null instead.
 */
package se.obteza.humlan.administration;

import java.awt.Color;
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
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.CodeValue;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.stat.StGroupByCon;
import se.obteza.humlan.database.stat.StJobCon;
import se.obteza.humlan.database.stat.StTemplateCon;
import se.obteza.humlan.database.sy.SyRoleCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * ScheduleStatisticsDlg.java
 */
public class ScheduleStatisticsDlg extends BookitJDialog {

    private static final long serialVersionUID = -8251018062956083422L;

    /**
     * Key stored in unitTypChoice and written to StJobCon.unitTypeId when the counter is given in
     * days.
     */
    private static final int UNIT_DAYS = 1;

    /**
     * Key stored in unitTypChoice and written to StJobCon.unitTypeId when the counter is given in
     * months.
     */
    private static final int UNIT_MONTH = 2;

    /**
     * Display text for UNIT_DAYS, loaded in initTexts and read by fillUnitTypChoice.
     */
    private String unitDaysStr;

    private String unitMonthStr;

    /**
     * Window titles picked by reInitiate and setDlgInfo from the dialog type, ADD or MODIFY.
     */
    private String modifyTitleStr;
    private String addTitleStr;

    /**
     * Branch organisation looked up in setGeOrgTab; its id is preselected in orgChoice.
     */
    private GeOrganisationCon geOrganisationCon;
    /**
     * Template of the profile currently selected, or null; its locMarcbool decides whether the
     * location fields are editable.
     */
    private StTemplateCon stTemplateCon;

    /**
     * Roles shown on the left; entries leave it when added or when already chosen, and return when
     * removed.
     */
    private OrderedTable<Integer, String> availableRoleOrdTab; //available role orted table
    private OrderedTable<Integer, String> choosenRoleOrdTab; //choosen role orted table
    /**
     * Roles from the saved chosen set that the user has taken off since setData; getData passes
     * them on as remStJobRoleTab.
     */
    private OrderedTable<Integer, String> remRoleOrdTab; //remove role ordred tab
    /**
     * Roles not in the saved chosen set that the user has moved right since setData; getData
     * passes them on as addStJobRoleTab.
     */
    private OrderedTable<Integer, String> addRoleOrdTab; //add role ordred tab

    /**
     * Users shown on the left, keyed and valued by the user id string; kept in step with the user
     * deltas the same way as the role tables.
     */
    private OrderedTable<String, String> availableUserOrdTab; //available user ordered tab
    private OrderedTable<String, String> choosenUserOrdTab; //choosen user orted table
    /**
     * Saved users taken off in this session; a user who is added back is removed from here instead
     * of being recorded as added.
     */
    private OrderedTable<String, String> remUserOrdTab; //remove user ordred tab
    private OrderedTable<String, String> addUserOrdTab; //add user ordred tab

    /**
     * Statistic type id to display name; the source of stTypeChoice.
     */
    private OrderedTable<Integer, String> stTypeOrdTab;
    /**
     * Every template by template id, used to resolve the selected profile into its StTemplateCon.
     */
    private OrderedTable<Integer, StTemplateCon> stTemplateAllOrdTab;
    /**
     * Statistic type id to the profiles of that type; fillProfileChoice reads it with the selected
     * type key.
     */
    private Map<Integer, OrderedTable<Integer, String>> stTemplateMap;
    /**
     * Object code to name, in the same order as objCodeChoice after its leading no-choice entry;
     * getObjectCode depends on that alignment.
     */
    private OrderedTable<String, String> objCodeOrdTab; //object code ordered tab
    /**
     * Language id, code and name; languageChoice lists the names and getLangId maps back by index.
     */
    private IdCodeNameTable<String, String, String> langTable;
    /**
     * Statistic type id to its group-by settings, read by setEnabledForFilterChoice.
     */
    private Map<Integer, StGroupByCon> stGroupByMap;

    /**
     * Titles for the scroll-pane borders of the four user and role tables, loaded in initTexts
     * before the constructor builds the borders.
     */
    private String head_user_available;

    private String head_user_choosen;

    private String head_role_available;

    private String head_role_choosen;

    /**
     * Passed in through setGeOrgGroupId and copied unchanged into the job by getData.
     */
    private Integer geOrgGroupId;

    /**
     * checkEnable requires at least one of these two counts to be above zero.
     */
    private int choosenUserLen = 0; //number of chosen users, from the user table
    private int choosenRoleLen = 0; //number of chosen roles, from the role table

    /* GUI-variables */
    private JLabel statisticsLbl = new JLabel();
    private JLabel profileLbl = new JLabel();
    private JLabel nameLbl = new JLabel();
    private JLabel orgLbl = new JLabel();
    private JLabel unitsLbl = new JLabel();
    private JLabel locMarcLbl = new JLabel();
    private JLabel locMarcLengthLbl = new JLabel();
    private JLabel descLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();
    private JLabel intervalLbl = new JLabel();
    private JLabel intervalExampleLbl = new JLabel();
    private JLabel userLbl = new JLabel();

    /**
     * Empty placeholder for the middle grid column beside the top-left panel, so that the
     * top-right panel lines up with the right-hand tables.
     */
    private JLabel dummyLbl = new JLabel();

    /* filter choice -- labels and values */
    private JLabel medieTypLbl = new JLabel();
    private JLabel objCodeLbl = new JLabel();
    private JLabel locationLbl = new JLabel();
    private JLabel languageLbl = new JLabel();
    private BookitJComboBox medieTypChoice = new BookitJComboBox();
    private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();
    private BookitJComboBox locationChoice = new BookitJComboBox();
    private JComboBox<String> languageChoice = new JComboBox<String>();

    private BookitJComboBox stTypeChoice = new BookitJComboBox();
    private BookitJComboBox profileChoice = new BookitJComboBox();
    private JComboBox<String> userChoice = new JComboBox<String>();
    private JTextField nameTxtFld = new JTextField();
    private BookitJComboBox orgChoice = new BookitJComboBox();
    private JTextField unitsTxtFld = new JTextField();
    private BookitJComboBox unitTypChoice = new BookitJComboBox();

    private JTextField locMarcTxtFld = new JTextField();
    private JTextField locMarcLengthTxtFld = new JTextField();

    private JTextField descTxtFld = new JTextField();
    private JTextField createdTxtFld = new BookitJTextField();
    private JTextField modifiedTxtFld = new JTextField();
    private JTextField intervalTxtFld = new JTextField();

    /**
     * Preset repeat expressions; picking one writes its text into intervalTxtFld by selected
     * index.
     */
    private JComboBox<String> intervalExampleChoice = new JComboBox<String>();

    private JCheckBox enableCheckBox = new JCheckBox();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    private JButton addRoleBtn = new JButton(); // => --- >
    private JButton remRoleBtn = new JButton(); // <= --- <

    /* buttons for choosing users */
    private JButton addUserBtn = new JButton(); // => --- >
    private JButton remUserBtn = new JButton(); // <= --- <

    private BookitJTable<Integer, String> leftRoleTable;
    private BookitJTable<Integer, String> rightRoleTable;

    private BookitJTable<String, String> leftUserTable;
    private BookitJTable<String, String> rightUserTable;

    private OrderedTableModel<Integer, String> leftRoleTableModel;
    private OrderedTableModel<Integer, String> rightRoleTableModel;

    private OrderedTableModel<String, String> leftUserTableModel;
    private OrderedTableModel<String, String> rightUserTableModel;

    private String[] leftRoleHeaders;
    private String[] rightRoleHeaders;
    private String[] leftUserHeaders;
    private String[] rightUserHeaders;

    /**
     * Builds the whole layout and wires every listener; the dialog stays hidden and empty until
     * the caller supplies lookup data and a job. marcStdId must not be null, because its intValue
     * is read to choose between the media type and object code filters.
     */
    public ScheduleStatisticsDlg(JFrame parent, boolean modal, Integer marcStdId) {
        super(parent, modal);

        // The close and cancel buttons are registered with the base dialog before the general
        // initialisation runs.
        initBTJOnce();
        initBTJ(); //base method.Initiation of strings texts and other.

        // Reads unitDaysStr and unitMonthStr, which initTexts assigns, so it has to run after the
        // text initialisation above.
        fillUnitTypChoice(); //fill unit type choice
        // Grid of three columns: the left table, the narrow arrow-button column and the right
        // table; the two top panels and dummyLbl fill the first row.
        setLayout(new MigLayout("fill"));

        // Customise
        setVisible(false);
        // Has to run before the scroll panes below wrap the tables; it also reads the header
        // arrays that initTexts fills.
        createTables();

        fillIntervalExampleChoice();

        JPanel topLeftPanel = new JPanel(new MigLayout("ins 0"));
        statisticsLbl.setFont(boldFontS);
        topLeftPanel.add(statisticsLbl);
        topLeftPanel.add(stTypeChoice, "span 4, w 200, growx, pushx, wrap");

        profileLbl.setFont(boldFontS);
        topLeftPanel.add(profileLbl);
        topLeftPanel.add(profileChoice, "span 4, w 200, growx, pushx, wrap");

        nameLbl.setFont(boldFontS);
        topLeftPanel.add(nameLbl);
        topLeftPanel.add(nameTxtFld, "span 4, w 200, growx, pushx, wrap");

        topLeftPanel.add(descLbl);
        topLeftPanel.add(descTxtFld, "span 4, w 200, growx, pushx, wrap");

        orgLbl.setFont(boldFontS);
        topLeftPanel.add(orgLbl);
        topLeftPanel.add(orgChoice, "span 4, w 200, growx, pushx, wrap");

        unitsLbl.setFont(boldFontS);
        topLeftPanel.add(unitsLbl);
        // The counter field is fixed at 40 pixels and the unit type combo sits right after it, so
        // a counter reads like "12 months".
        topLeftPanel.add(unitsTxtFld, "w 40!");
        topLeftPanel.add(unitTypChoice);

        userLbl.setFont(boldFontS);
        topLeftPanel.add(userLbl);
        topLeftPanel.add(userChoice, "w 200:300:1000, growx, pushx, wrap");

        intervalLbl.setFont(boldFontS);
        topLeftPanel.add(intervalLbl);
        topLeftPanel.add(intervalTxtFld, "span 4, w 200, growx, pushx, wrap");

        topLeftPanel.add(intervalExampleLbl);
        topLeftPanel.add(intervalExampleChoice, "span 4, w 200, growx, pushx, wrap");

        // Goes into column one; dummyLbl takes column two so that topRightPanel, with its wrap,
        // lands in column three.
        add(topLeftPanel, "grow, push");
        add(dummyLbl);


        // Top - Right
        JPanel topRightPanel = new JPanel(new MigLayout("ins 0"));
        topRightPanel.add(locMarcLbl);
        topRightPanel.add(locMarcTxtFld, "w 80, growx, pushx");
        topRightPanel.add(locMarcLengthLbl);
        topRightPanel.add(locMarcLengthTxtFld, "w 80, growx, pushx, wrap");
        
        // When marcStdId is 3 the media type filter is laid out; for any other value the object
        // code filter takes that row. Both combos still get listeners and values, but only one is
        // visible.
        if(marcStdId.intValue() == 3) {            
            topRightPanel.add(medieTypLbl);
            topRightPanel.add(medieTypChoice, "span 3, w 200, growx, pushx, wrap");            
        }else {
            topRightPanel.add(objCodeLbl);
            topRightPanel.add(objCodeChoice, "span 3, w 200, growx, pushx, wrap");
        }
        topRightPanel.add(locationLbl);
        topRightPanel.add(locationChoice, "span 3, w 200, growx, pushx, wrap");
        topRightPanel.add(languageLbl);
        topRightPanel.add(languageChoice, "span 3, w 200, growx, pushx, wrap");
        // Skips the label column so the checkbox lines up under the input fields.
        topRightPanel.add(enableCheckBox, "skip 1, wrap");

        topRightPanel.add(createdLbl);
        // Created and modified stamps come from the job and are read-only here.
        createdTxtFld.setEditable(false);
        topRightPanel.add(createdTxtFld, "span 3, w 200, growx, pushx, wrap");

        topRightPanel.add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        topRightPanel.add(modifiedTxtFld, "span 3, w 200, growx, pushx, wrap");
        add(topRightPanel, "grow, push, wrap");


        // Scroll Panes for Left and Right role tables.
        JScrollPane leftRoleScrPane = new JScrollPane(leftRoleTable);
        // The border titles come from initTexts, so the text initialisation must have run before
        // this point.
        leftRoleScrPane.setBorder(BorderFactory.createTitledBorder(head_role_available));
        add(leftRoleScrPane, "height 150, grow");

        // The add and remove buttons are stacked in the single middle cell by flowy with split 2;
        // both start disabled until a row on the matching side is selected.
        add(addRoleBtn, "flowy, split 2, center, width 28!");
        addRoleBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
        addRoleBtn.setEnabled(false);

        add(remRoleBtn, "center, width 28!");
        remRoleBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        remRoleBtn.setEnabled(false);

        JScrollPane rightRoleScrPane = new JScrollPane(rightRoleTable);
        rightRoleScrPane.setBorder(BorderFactory.createTitledBorder(head_role_choosen));
        add(rightRoleScrPane, "height 150, grow, wrap");


        // Scroll Panes for Left and Right user tables.
        JScrollPane leftUserScrPane = new JScrollPane(leftUserTable);
        leftUserScrPane.setBorder(BorderFactory.createTitledBorder(head_user_available));
        add(leftUserScrPane, "height 150, grow");

        // Same stacked arrow pair for users; enabled by the selection handlers of the user tables.
        add(addUserBtn, "flowy, split 2, center, width 28!");
        addUserBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
        addUserBtn.setEnabled(false);

        add(remUserBtn, "center, width 28!");
        remUserBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        remUserBtn.setEnabled(false);

        JScrollPane rightUserScrPane = new JScrollPane(rightUserTable);
        rightUserScrPane.setBorder(BorderFactory.createTitledBorder(head_user_choosen));
        add(rightUserScrPane, "height 150, grow, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        // Spans all three columns and aligns right, under the right-hand tables.
        add(buttonPanel, "span 3, align right");


        // One shared action listener tells its sources apart by reference.
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        addRoleBtn.addActionListener(lSymAction);
        remRoleBtn.addActionListener(lSymAction);
        addUserBtn.addActionListener(lSymAction);
        remUserBtn.addActionListener(lSymAction);

        // Each text field gets its own DSymText so the listener knows which field changed; the
        // units and location length fields are sent to their validators, the rest to checkEnable.
        nameTxtFld.getDocument().addDocumentListener(new DSymText(nameTxtFld));
        unitsTxtFld.getDocument().addDocumentListener(new DSymText(unitsTxtFld));

        locMarcTxtFld.getDocument().addDocumentListener(new DSymText(locMarcTxtFld));
        locMarcLengthTxtFld.getDocument().addDocumentListener(new DSymText(locMarcLengthTxtFld));

        descTxtFld.getDocument().addDocumentListener(new DSymText(descTxtFld));
        intervalTxtFld.getDocument().addDocumentListener(new DSymText(descTxtFld));

        // One shared item listener for every combo and the checkbox; it acts only on SELECTED
        // events for the combos.
        SymItem lSymItem = new SymItem();

        orgChoice.addItemListener(lSymItem);
        stTypeChoice.addItemListener(lSymItem);
        profileChoice.addItemListener(lSymItem);
        enableCheckBox.addItemListener(lSymItem);
        medieTypChoice.addItemListener(lSymItem);
        objCodeChoice.addItemListener(lSymItem);
        locationChoice.addItemListener(lSymItem);
        languageChoice.addItemListener(lSymItem);
        intervalExampleChoice.addItemListener(lSymItem);
        userChoice.addItemListener(lSymItem);

        pack();
    }

    /**
     * Initiation of text strings
     */
    @Override
    public void initTexts() {

        // Loads the localised texts. The header arrays hold a single blank column title each; the
        // tables' headers are removed in createTables anyway, but the models need one column name.
        modifyTitleStr = getString("title_mod_schedule_stat");
        addTitleStr = getString("title_add_schedule_stat");

        // Buttons
        okBtn.setText(getString("btn_ok"));
        // Button texts are set here, while the buttons themselves are created at field
        // initialisation.
        cancelBtn.setText(getString("btn_cancel"));

        // Labels
        statisticsLbl.setText(getString("lbl_statistics"));
        profileLbl.setText(getString("lbl_statistics_profile"));
        nameLbl.setText(getString("lbl_name"));
        orgLbl.setText(getString("lbl_org"));
        unitsLbl.setText(getString("lbl_counter"));

        locMarcLbl.setText(getString("lbl_location"));
        locMarcLengthLbl.setText(getString("lbl_nof_chars"));
        descLbl.setText(getString("lbl_desc"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
        intervalLbl.setText(getString("lbl_interval"));

        // user
        userLbl.setText(getString("lbl_user"));

        //enable/disable
        enableCheckBox.setText(getString("lbl_active"));

        // These are read as border titles when the constructor builds the scroll panes.
        head_user_available = getString("head_user_available");
        head_user_choosen = getString("head_user_choosen");
        head_role_available = getString("head_role_available");
        head_role_choosen = getString("head_role_choosen");

        medieTypLbl.setText(getString("lbl_media_type"));
        objCodeLbl.setText(getString("lbl_obj_type"));
        locationLbl.setText(getString("lbl_loc"));
        languageLbl.setText(getString("lbl_language"));

        intervalExampleLbl.setText(getString("lbl_interval_exampel"));

        // Used by fillUnitTypChoice as the visible text for the UNIT_DAYS and UNIT_MONTH keys.
        unitDaysStr = getString("head_days");
        unitMonthStr = getString("head_months");

        leftRoleHeaders = new String[1];
        rightRoleHeaders = new String[1];

        leftUserHeaders = new String[1];
        rightUserHeaders = new String[1];

        leftRoleHeaders[0] = " ";
        rightRoleHeaders[0] = " ";

        leftUserHeaders[0] = " ";
        rightUserHeaders[0] = " ";

    }

    /**
     * Initiates the toolkit. (should be called once).
     */
    private void initBTJOnce() {
        // The base dialog is told which buttons close and which cancel.
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Reinitiates the dialog and sets the title from the dialog type.
     */
    @Override
    public void reInitiate() {
        // Dialog types other than ADD and MODIFY leave the current title unchanged.
        super.reInitiate();

        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else if (getDialogType() == MODIFY) {
            setTitle(modifyTitleStr);
        }
    }

    /**
     * @param data the data to be shown
     * @param type the type of dialog
     */
    @Override
    public void setDlgInfo(Object data, int type) {

        // OK starts disabled and Cancel becomes the default button until checkEnable finds the
        // input complete, so Enter cannot submit a half-filled job.
        super.setDlgInfo(data, type);

        if (type == ADD) {
            setTitle(addTitleStr);
        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);
        }

        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);

        // The focus request is queued on the event thread so it runs after the pending layout and
        // show events; a direct call could be ignored while the window is not yet focusable.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                nameTxtFld.requestFocusInWindow();
            }
        });

        // Repacks because the title and field contents may have changed the preferred size.
        pack();
    }

    /**
     * What to do after an error in setData.
     */
    @Override
    public void handleError() {
    // errorCodeint, set by the base class after a failed save, picks the field to focus: 1 puts
    // focus on the interval field, 2 on the user combo, and any other value on the name field.
    // Each request is deferred through invokeLater like the one in setDlgInfo.
    if (errorCodeint == 1) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                intervalTxtFld.requestFocusInWindow();
            }
        });
    } else if (errorCodeint == 2){
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                userChoice.requestFocusInWindow();
            }
        });
    } else {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                nameTxtFld.requestFocusInWindow();
            }
        });
    }
}

    /**
     * Enables or disables okBtn dependent on the values of the
     * specified text fields.
     */
    void checkEnable() {
        // Every condition has to hold: a non-empty name, a counter that parses as an int, a
        // location length that is empty or an int, a non-empty interval, a profile other than the
        // missing-value entry, and at least one chosen user or role. For example, name "Loans",
        // counter "12", empty length, interval "FREQ=DAILY; BYHOUR=22;", a real profile and one
        // chosen role enable OK; a counter of "1a" disables it.
        if (nameTxtFld.getText().length() > 0 &&
        		isInteger(unitsTxtFld.getText()) &&
        		(locMarcLengthTxtFld.getText().length() == 0 || isInteger(locMarcLengthTxtFld.getText())) &&
        		intervalTxtFld.getText().length() > 0 &&
                !profileChoice.getSelectedValue().equals(GlobalParams.PARAM_MISSING_VALUE) &&
                (choosenUserLen > 0 || choosenRoleLen > 0)) {

            // The default button is switched only on the transition to enabled, so the repeated
            // calls made while typing leave it alone.
            if (!okBtn.isEnabled()) {
                okBtn.setEnabled(true);
                setDefaultBtn(okBtn);
            }
        } else {
            okBtn.setEnabled(false);
            setDefaultBtn(cancelBtn);
        }
    }

    /**
     * Integer.parseInt accepts an optional sign, so "-5" passes, while "", "12 " with a trailing
     * space, and "9999999999", which exceeds the int range, are rejected.
     */
    private boolean isInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Loads a StJobCon into the fields and resets the role and user deltas. The template, role,
     * user, object code and language lookups must have been set through their setters first,
     * because this method reads them without null checks.
     */
    @Override
    public void setData(Object data) {
        super.setData(data);

        StJobCon stJobCon = (StJobCon)data;

        // set combobox value
        stTemplateCon = stTemplateAllOrdTab.get(stJobCon.stTemplateId);
        // The type is selected before the profile because the profile list depends on the selected
        // type through fillProfileChoice. The location text and the filters are set afterwards,
        // since profileChoice_ItemStateChanged resets them to their defaults.
        if (stTemplateCon != null) {
            stTypeChoice.setSelectedKey(stTemplateCon.typeIdInt);
            profileChoice.setSelectedKey(stJobCon.stTemplateId);
        }

   	    nameTxtFld.setText(stJobCon.stJobName);

   	    orgChoice.setSelectedKey(stJobCon.geOrgId);

   	    // A job without a counter leaves the units field unchanged.
   	    if (stJobCon.nofUnits != null) {
   		unitsTxtFld.setText(stJobCon.nofUnits.toString());
        }
        unitTypChoice.setSelectedKey(stJobCon.unitTypeId);
        // With a template whose locMarcbool is set, the stored location is shown, or "*" when none
        // is stored. A template without it locks both location fields at "*" and an empty length.
        // Filter values are restored only when a template was found.
        if (stTemplateCon != null) {
	        if (stTemplateCon.locMarcbool) {
	     	    if (stJobCon.locationMarc != null) {
	       	   		locMarcTxtFld.setText(stJobCon.locationMarc);
	    	   	} else {
	    	   		locMarcTxtFld.setText("*");
	    	   	}
	     	    if (stJobCon.locMarcLength != null) {
	     	    	locMarcLengthTxtFld.setText(stJobCon.locMarcLength.toString());
                }
	        } else {
	        	locMarcTxtFld.setEditable(false);
	        	locMarcTxtFld.setText("*");
	        	locMarcLengthTxtFld.setEditable(false);
	        	locMarcLengthTxtFld.setText("");
	        }
	        if(stJobCon.mediaTypeId != null){
	        	medieTypChoice.setSelectedKey(stJobCon.mediaTypeId);
	        }
	        if(stJobCon.objectCode != null){
	        	objCodeChoice.setSelectedItem(objCodeOrdTab.get(stJobCon.objectCode));
	        }
	        if(stJobCon.caLocId != null){
	        	locationChoice.setSelectedKey(stJobCon.caLocId);
	        }
	        if(stJobCon.languageId != null) {
	        	languageChoice.setSelectedItem(langTable.getNameById(stJobCon.languageId));
	        }
        } else {
	       	locMarcTxtFld.setEditable(false);
	       	locMarcTxtFld.setText("*");
        	locMarcLengthTxtFld.setEditable(false);
        	locMarcLengthTxtFld.setText("");
        	medieTypChoice.setEnabled(false);
        	objCodeChoice.setEnabled(false);
        	locationChoice.setEnabled(false);
        	languageChoice.setEnabled(false);
        }

   	    descTxtFld.setText(stJobCon.descr);
   	    intervalTxtFld.setText(stJobCon.repeatInterval);

        // A job without a user is assigned to the user who is logged in.
        if (stJobCon.syUserId == null) {
            userChoice.setSelectedItem(GlobalInfo.getUserId());
        } else {
            userChoice.setSelectedItem(stJobCon.syUserId);
        }

        enableCheckBox.setSelected(stJobCon.enable);
        modifiedTxtFld.setText(stJobCon.modifiedStr);
        createdTxtFld.setText(stJobCon.createdStr);

        /* set tables : roles and users */
        if (stJobCon.choosenStJobRoleTab != null) {
            // Chosen tables are taken over from the job only when present; the four deltas are
            // then reset, so editing always begins with no pending changes.
            choosenRoleOrdTab = new OrderedTable<Integer, String>(stJobCon.choosenStJobRoleTab);
        }
        if (stJobCon.choosenStJobUserTab != null) {
            choosenUserOrdTab = new OrderedTable<String, String>(stJobCon.choosenStJobUserTab);
        }
        addRoleOrdTab = new OrderedTable<Integer, String>();
        addUserOrdTab = new OrderedTable<String, String>();
        remRoleOrdTab = new OrderedTable<Integer, String>();
        remUserOrdTab = new OrderedTable<String, String>();

        // Rebuilds both sides of the role and user lists from the chosen tables, the empty deltas
        // and the available tables.
        setRoleJTableValue();
        setUserJTablesValues();
   }

   /**
    * Fills the role tables: chosen roles (minus removed, plus added) to the right,
    * the remaining available roles to the left.
    */
   private void setRoleJTableValue() {
       // Computes right side = saved chosen minus removed plus added, and strips those entries
       // from availableRoleOrdTab. For example, with available {1:A, 2:B, 3:C, 4:D} and chosen {1,
       // 2}, the right side shows A and B and the left shows C and D. Removing B puts 2 into
       // remRoleOrdTab and back into available, so the right shows A, the left shows C, D, B, and
       // choosenRoleLen becomes 1.
       OrderedTable<Integer, String> tmpChoosenRoleOrdTab = new OrderedTable<Integer, String>();

       leftRoleTable.clear();
       rightRoleTable.clear();

       int sizeChoosen = 0;
       int sizeAdd = 0;
       // Null chosen or add tables count as empty.
       if (choosenRoleOrdTab != null) {
           sizeChoosen = choosenRoleOrdTab.size();
       }
       if (addRoleOrdTab != null) {
           sizeAdd = addRoleOrdTab.size();
       }

       for (int i = 0; i < sizeChoosen; i++) {
           if (remRoleOrdTab == null || !remRoleOrdTab.containsKey(choosenRoleOrdTab.getKeyAt(i))) {
               tmpChoosenRoleOrdTab.put(choosenRoleOrdTab.getKeyAt(i), choosenRoleOrdTab.getAt(i));
               // availableRoleOrdTab is changed in place, so the left side stays consistent across
               // calls; remRole and addRole make the matching opposite changes.
               availableRoleOrdTab.remove(choosenRoleOrdTab.getKeyAt(i));
           }
       }
       for (int i = 0; i < sizeAdd; i++) {
           tmpChoosenRoleOrdTab.put(addRoleOrdTab.getKeyAt(i), addRoleOrdTab.getAt(i));
           availableRoleOrdTab.remove(addRoleOrdTab.getKeyAt(i));
       }

       // Kept for checkEnable, which needs this count after every move.
       choosenRoleLen = tmpChoosenRoleOrdTab.size();
       rightRoleTableModel.setData(tmpChoosenRoleOrdTab);
       // The left model receives a new OrderedTable built from availableRoleOrdTab, not the field
       // itself.
       leftRoleTableModel.setData(new OrderedTable<Integer, String>(availableRoleOrdTab));
   }

   /**
    * Fills the user tables: chosen users (minus removed, plus added) to the right,
    * the remaining available users to the left.
    */
   private void setUserJTablesValues() {
       // Same computation as setRoleJTableValue for users: saved chosen minus removed plus added
       // on the right, the rest of availableUserOrdTab on the left, and choosenUserLen updated for
       // checkEnable.
       OrderedTable<String, String> tmpChoosenUserOrdTab = new OrderedTable<String, String>();

       leftUserTable.clear();
       rightUserTable.clear();

       int sizeChoosen = 0;
       int sizeAdd = 0;
       if (choosenUserOrdTab != null) {
           sizeChoosen = choosenUserOrdTab.size();
       }
       if (addUserOrdTab != null) {
           sizeAdd = addUserOrdTab.size();
       }

       for (int i = 0; i < sizeChoosen; i++) {
           if (remUserOrdTab == null || !remUserOrdTab.containsKey(choosenUserOrdTab.getKeyAt(i))) {
               tmpChoosenUserOrdTab.put(choosenUserOrdTab.getKeyAt(i), choosenUserOrdTab.getAt(i));
               availableUserOrdTab.remove(choosenUserOrdTab.getKeyAt(i));
           }
       }
       for (int i = 0; i < sizeAdd; i++) {
           tmpChoosenUserOrdTab.put(addUserOrdTab.getKeyAt(i), addUserOrdTab.getAt(i));
           availableUserOrdTab.remove(addUserOrdTab.getKeyAt(i));
       }

       choosenUserLen = tmpChoosenUserOrdTab.size();
       rightUserTableModel.setData(tmpChoosenUserOrdTab);
       leftUserTableModel.setData(new OrderedTable<String, String>(availableUserOrdTab));
   }

   /**
    * Writes every field back into the same StJobCon that setData received and returns it. The
    * units text is converted with new Integer, which throws NumberFormatException on non-numeric
    * text; OK is enabled only when checkEnable has seen a valid integer there.
    */
   @Override
   public Object getData() {
       StJobCon stJobCon = (StJobCon) data;

       stJobCon.stTypeId = stTypeChoice.getSelectedKey();
       stJobCon.stTemplateId = profileChoice.getSelectedKey();
       stJobCon.stJobName = nameTxtFld.getText();
       stJobCon.geOrgId = orgChoice.getSelectedKey();
       stJobCon.geOrgGroupID = geOrgGroupId;
       stJobCon.syUserId = (String) userChoice.getSelectedItem();
       stJobCon.nofUnits = new Integer(unitsTxtFld.getText());
       stJobCon.unitTypeId = unitTypChoice.getSelectedKey();
       stJobCon.locationMarc = locMarcTxtFld.getText();
       // An empty length is stored as null rather than 0.
       if (locMarcLengthTxtFld.getText() != null && locMarcLengthTxtFld.getText().length() > 0) {
           stJobCon.locMarcLength = new Integer(locMarcLengthTxtFld.getText());
       } else {
           stJobCon.locMarcLength = null;
       }
       // The four filter getters turn the leading no-choice entry at index 0 into null.
       stJobCon.caLocId = getCaLocId();
       stJobCon.mediaTypeId = getMedieTypeId();
       stJobCon.objectCode = getObjectCode();
       stJobCon.languageId = getLangId();
       stJobCon.descr = descTxtFld.getText();
       stJobCon.repeatInterval = intervalTxtFld.getText();
       stJobCon.enable = enableCheckBox.isSelected();

       // The saved chosen tables go back unchanged, together with the add and remove deltas, so
       // the receiver can apply the changes against what was stored.
       if (choosenRoleOrdTab != null) {
           stJobCon.choosenStJobRoleTab = new OrderedTable<Integer, String>(choosenRoleOrdTab);
       }
       if (remRoleOrdTab != null) {
           stJobCon.remStJobRoleTab = new OrderedTable<Integer, String>(remRoleOrdTab);
       }
       if (addRoleOrdTab != null) {
           stJobCon.addStJobRoleTab = new OrderedTable<Integer, String>(addRoleOrdTab);
       }
       if (choosenUserOrdTab != null) {
           stJobCon.choosenStJobUserTab = new OrderedTable<String, String>(choosenUserOrdTab);
       }
       if (remUserOrdTab != null) {
           stJobCon.remStJobUserTab = new OrderedTable<String, String>(remUserOrdTab);
       }
       if (addUserOrdTab != null) {
           stJobCon.addStJobUserTab = new OrderedTable<String, String>(addUserOrdTab);
       }
       return stJobCon;
   }

   /**
    * This class is used to handle general GUI Events such as
    * a trig of a button e.g. okBtn_Action
    */
   class SymAction implements ActionListener {

       /**
        * Dispatches button clicks by source. Each add or remove is followed by checkEnable,
        * because it changes choosenRoleLen or choosenUserLen.
        */
       @Override
       public void actionPerformed(ActionEvent event) {
           Object object = event.getSource();
           if (object == okBtn)
               okBtn_Action();
           else if (object == cancelBtn)
               cancelBtn_Action();
           else if (object == addRoleBtn) {
               addRole();
               checkEnable();
           } else if (object == remRoleBtn) {
               remRole();
               checkEnable();
           } else if (object == addUserBtn) {
               addUser();
               checkEnable();
           } else if (object == remUserBtn) {
               remUser();
               checkEnable();
           }
       }
   }

   /**
    * Combo boxes fire DESELECTED for the old item and SELECTED for the new one; acting only on
    * SELECTED handles each change once. The checkbox is handled on both states, because unticking
    * must also re-run checkEnable.
    */
   private class SymItem implements ItemListener {
       @Override
       public void itemStateChanged(ItemEvent event) {
           Object object = event.getSource();

           // These selections do not feed into any checkEnable condition but re-run it anyway.
           if (object == orgChoice || object == medieTypChoice || object == objCodeChoice || object == locationChoice ||
                   object == languageChoice || object == userChoice) {
               if (event.getStateChange() == ItemEvent.SELECTED) {
                   checkEnable();
               }
           } else if (object == stTypeChoice) {
               // A new type refills the profile list and resets the filters before the enable
               // state is checked again.
               if (event.getStateChange() == ItemEvent.SELECTED) {
                   stTypeChoice_ItemStateChanged();
                   checkEnable();
               }
           } else if (object == profileChoice) {
	           	if (event.getStateChange() == ItemEvent.SELECTED) {
	           		profileChoice_ItemStateChanged();
	           		checkEnable();
	           	}
           } else if (object == intervalExampleChoice) {
               // Only fills the interval text; the text change itself then triggers checkEnable
               // through the document listener.
               if (event.getStateChange() == ItemEvent.SELECTED) {
                   intervalExampleChoice_ItemStateChanged();
               }
           } else if (object == enableCheckBox) {
               checkEnable();
           }
       }
   }

   /**
    * This class is used to handle keystroke in the different
    * TextFields e.g. <code>nameTxtFld</code>
    * Calls <code>textValueChanged</code> in the outerclass to check if
    * the okBtn could be enabled or not.
    */
   private class DSymText implements DocumentListener {
       /**
        * The component this listener was registered for; textValueChanged compares it by reference
        * to choose the handler.
        */
       private final Object parentComponent;

       public DSymText(Object p) {
           parentComponent = p;
       }

       /* Document events */
       public void textValueChanged() {
           // The units and location length fields get their own validators, which also colour the
           // text; every other field goes straight to checkEnable.
           if (parentComponent == unitsTxtFld) {
               unitsTxtFld_TextValueChanged();
           } else if (parentComponent == locMarcLengthTxtFld) {
               locMarcLengthTxtFld_TextValueChanged();
           } else {
               checkEnable();
           }
       }

       /**
        * Insert, remove and attribute changes all lead to the same re-check.
        */
       @Override
       public void insertUpdate(DocumentEvent e) {
           textValueChanged();
       }

       @Override
       public void removeUpdate(DocumentEvent e) {
           textValueChanged();
       }

       @Override
       public void changedUpdate(DocumentEvent e) {
           textValueChanged();
       }
   }

   /**
    * getData fills the job before the callback, so the caller receives the edited StJobCon with
    * the current dialog type.
    */
   private void okBtn_Action() {
       parentFrame.dlgCallback(getData(), getDialogType());
   }

   /**
    * Passing null as data tells the caller the dialog was cancelled.
    */
   private void cancelBtn_Action() {
       parentFrame.dlgCallback(null, getDialogType());
   }

   /**
    * Colours the counter black when it parses as an int and red otherwise, for example "1a", or an
    * empty field, since parseInt rejects "". Invalid text disables OK at once without consulting
    * checkEnable.
    */
   private void unitsTxtFld_TextValueChanged() {
       String input = unitsTxtFld.getText();
       if (input != null) {
           try {
               Integer.parseInt(input);
               unitsTxtFld.setForeground(Color.BLACK);
               checkEnable();
           } catch (NumberFormatException nfe) {
               unitsTxtFld.setForeground(Color.RED);
               okBtn.setEnabled(false);
               setDefaultBtn(cancelBtn);
           }
       }
   }

   /**
    * Same colouring and disabling as the counter field, applied to the location length text.
    */
   private void locMarcLengthTxtFld_TextValueChanged() {
       String input = locMarcLengthTxtFld.getText();
       if (input != null) {
           try {
               Integer.parseInt(input);
               locMarcLengthTxtFld.setForeground(Color.BLACK);
               checkEnable();
           } catch (NumberFormatException nfe) {
               locMarcLengthTxtFld.setForeground(Color.RED);
               okBtn.setEnabled(false);
               setDefaultBtn(cancelBtn);
           }
       }
   }

   /**
    * Called if the stTypeChoice is changed.
    * Set dependent drop down menus for statistic templates (profiles).
    */
   void stTypeChoice_ItemStateChanged() {

       // The profile list is rebuilt from stTemplateMap for the new type and enabled again.
       setWaitCursor();
       fillProfileChoice();
       profileChoice.setEnabled(true);

       // Called directly so that the location fields and filters match whichever profile is
       // selected after the refill.
       profileChoice_ItemStateChanged();
       setDefaultCursor();
   }

   /**
    * Called if the <code>profileChoice</code> is changed.
    * Resets the location fields and filter choices for the selected profile.
    */
   void profileChoice_ItemStateChanged() {

       // Each profile change resets the location to "*", clears the length and returns every
       // filter combo to index 0, its no-choice entry. When the new profile has a template, its
       // locMarcbool decides whether the location fields can be edited and the group-by settings
       // decide which filters are enabled; otherwise all of them are locked.
       stTemplateCon = stTemplateAllOrdTab.get(profileChoice.getSelectedKey());

       //Default values for Marclocation Fields
	   locMarcTxtFld.setText("*");
	   locMarcLengthTxtFld.setText("");

	   // The item count checks keep setSelectedIndex(0) from running on a combo that has not been
	   // filled yet.
	   if(medieTypChoice.getItemCount() > 0){
		   medieTypChoice.setSelectedIndex(0);
	   }
	   if(objCodeChoice.getItemCount() > 0){
		   objCodeChoice.setSelectedIndex(0);
	   }
	   if(locationChoice.getItemCount() > 0){
		   locationChoice.setSelectedIndex(0);
	   }
	   if(languageChoice.getItemCount() > 0){
		   languageChoice.setSelectedIndex(0);
	   }

       // A null template occurs when the selected key is missing from stTemplateAllOrdTab, for
       // example for the missing-value placeholder, whose key is null.
       if (stTemplateCon != null) {
	       locMarcTxtFld.setEditable(stTemplateCon.locMarcbool);
	       locMarcLengthTxtFld.setEditable(stTemplateCon.locMarcbool);

	       setEnabledForFilterChoice();
       } else {
	       locMarcTxtFld.setEditable(false);
	       locMarcLengthTxtFld.setEditable(false);

	       medieTypChoice.setEnabled(false);
	       objCodeChoice.setEnabled(false);
	       locationChoice.setEnabled(false);
	       languageChoice.setEnabled(false);
       }
    }

   /**
    * Moves the selected left-hand role to the right. A role that is in remRoleOrdTab was saved and
    * then removed in this session, so adding it back just cancels the removal. Any other role is
    * recorded in addRoleOrdTab under its name from availableRoleOrdTab.
    */
   void addRole() {

       // Does nothing when no row is selected, which is -1.
       int fromRow = leftRoleTable.getSelectedRow();
       if (fromRow >= 0) {
           Integer id = leftRoleTableModel.getKeyAt(fromRow);
           // the role is previously removed
           if (remRoleOrdTab != null && remRoleOrdTab.containsKey(id)) {
               //remove from remRoleOrdTab
               remRoleOrdTab.remove(id);
               // Removed here and again in setRoleJTableValue, so the role leaves the left side
               // either way.
               availableRoleOrdTab.remove(id);
           } else {
               // the role are not previously removed
               if (addRoleOrdTab == null) {
                   addRoleOrdTab = new OrderedTable<Integer, String>();
               }
               //add to addRoleOrdTab
               addRoleOrdTab.put(id, availableRoleOrdTab.get(id));
               availableRoleOrdTab.remove(id);
           }

           // After the rebuild the same row index stays selected, which now points at the next
           // role. If the last row was moved, the selection steps up one: with 3 rows and row 2
           // moved, 2 rows remain and the selection goes to row 1.
           setRoleJTableValue();

           if (fromRow == leftRoleTable.getNumberOfRows())
               fromRow--;
           leftRoleTable.changeSelection(fromRow, fromRow);
       }
   }

   /**
    * Add user to the list of chosen users.
    */
   void addUser() {
       // Same as addRole for users: re-adding a user who is in remUserOrdTab cancels the removal,
       // and any other user is recorded in addUserOrdTab.
       int fromRow = leftUserTable.getSelectedRow();
       if (fromRow >= 0) {
           String id = leftUserTableModel.getKeyAt(fromRow);

           // the user is previously removed
           if (remUserOrdTab != null && remUserOrdTab.containsKey(id)) {
               //remove from remUserOrdTab
               remUserOrdTab.remove(id);
               availableUserOrdTab.remove(id);
           } else {
              // the user are not previously removed
              if (addUserOrdTab == null) {
                  addUserOrdTab = new OrderedTable<String, String>();
              }
              //add to addUserOrdTab
              addUserOrdTab.put(id, availableUserOrdTab.get(id));
              availableUserOrdTab.remove(id);
           }

           // Rebuilds both user lists, then keeps the selection on the same row index, or one row
           // up when the last row was moved.
           setUserJTablesValues();

           if (fromRow == leftUserTable.getNumberOfRows())
               fromRow--;
           leftUserTable.changeSelection(fromRow, fromRow);
       }
   }

   /**
    * Remove the selected role from the chosen roles and put it into availableRoleOrdTab.
    */
   void remRole() {
       // Moves the selected right-hand role back to the left. A role from the saved chosen set is
       // recorded in remRoleOrdTab; a role that only sits in addRoleOrdTab is taken out of it,
       // which undoes the pending add.
       int fromRow = rightRoleTable.getSelectedRow();
       if (fromRow >= 0) {
           Integer id = rightRoleTableModel.getKeyAt(fromRow);

           // the role is previous saved
           if (choosenRoleOrdTab != null && choosenRoleOrdTab.containsKey(id)) {
               // The table is created on demand because remRoleOrdTab can be null before the first
               // setData.
               if (remRoleOrdTab == null) {
                   remRoleOrdTab = new OrderedTable<Integer, String>();
               }
               remRoleOrdTab.put(id, choosenRoleOrdTab.get(id));
               availableRoleOrdTab.put(id, choosenRoleOrdTab.get(id));
           } else {
              // the role is previous added
              availableRoleOrdTab.put(id, addRoleOrdTab.get(id));
              // A role on the right that is not in the saved chosen set can only have come from
              // addRoleOrdTab, since setRoleJTableValue builds the right side from those two
              // tables.
              addRoleOrdTab.remove(id);
           }

           // Selection handling after the rebuild is the same as in addRole, stepping up one row
           // when the last row was moved.
           setRoleJTableValue();
           if (fromRow == rightRoleTable.getNumberOfRows())
               fromRow--;
           rightRoleTable.changeSelection(fromRow, fromRow);
       }
   }

   /**
    * Remove the selected user from the chosen users and put it into availableUserOrdTab.
    */
   void remUser() {
       // Mirror of remRole for users: saved users go into remUserOrdTab and back to the available
       // list, and users added in this session simply leave addUserOrdTab.
       int fromRow = rightUserTable.getSelectedRow();
       if (fromRow >= 0) {
           String id = rightUserTableModel.getKeyAt(fromRow);

           // the user is previous saved
           if (choosenUserOrdTab != null && choosenUserOrdTab.containsKey(id)) {
               if (remUserOrdTab == null) {
                   remUserOrdTab = new OrderedTable<String, String>();
               }
               remUserOrdTab.put(id, choosenUserOrdTab.get(id));
               availableUserOrdTab.put(id, choosenUserOrdTab.get(id));
           } else {
              // the user is previous added
              availableUserOrdTab.put(id, addUserOrdTab.get(id));
              addUserOrdTab.remove(id);
           }
           setUserJTablesValues();
           if (fromRow == rightUserTable.getNumberOfRows())
               fromRow--;
           rightUserTable.changeSelection(fromRow, fromRow);
       }
   }

   /**
    * set the geOrgTab
    */
   public void setGeOrgTab(OrderedTable<Integer, String> orgOrdTab) {
       // Fills the organisation combo, then preselects the branch organisation reported by
       // GlobalInfo; an SQLException from that lookup is shown in an exception dialog.
       orgChoice.addData(orgOrdTab);
       try {
           geOrganisationCon = GlobalInfo.getBranchOrgInfo();
       } catch (SQLException se1) {
           displayExceptionDlg(se1);
       }
       orgChoice.setSelectedKey(geOrganisationCon.getOrgIdInt());
   }

   /**
    * Stored only so that getData can copy it into the job.
    */
   public void setGeOrgGroupId(Integer geOrgGroupId) {
       this.geOrgGroupId = geOrgGroupId;
   }


   /**
    * set the statistic template info
    */
   public void setTemplateInfo(OrderedTable<Integer, String> stTypeOrdTab,
                               OrderedTable<Integer, StTemplateCon> stTemplateAllOrdTab,
                               Map<Integer, OrderedTable<Integer, String>> stTemplateMap) {
       // The three tables must be set before setData or any type change, because the profile
       // lookup and fillProfileChoice read them.
       this.stTypeOrdTab = stTypeOrdTab;
       this.stTemplateAllOrdTab = stTemplateAllOrdTab;
       this.stTemplateMap = stTemplateMap;

       // The type list is filled before the profile list, because fillProfileChoice uses the
       // selected type key; when that key has no entry in stTemplateMap the profile list shows
       // only the missing-value entry.
       fillStTypeChoice();
       fillProfileChoice();
   }


   /**
    * set the media type info
    */
   public void setMediaTypesTab(OrderedTable<Integer, String> mediaTypesOrdTab) {
       // The no-choice entry goes in first, at index 0, which getMedieTypeId turns into null.
       medieTypChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
       medieTypChoice.addData(mediaTypesOrdTab);


   }


   /**
    * set the object code info
    */
   public void setObjCodeTab(OrderedTable<String, String> objCodeOrdTab) {
       // Index 0 is the no-choice CodeValue and entry i of objCodeOrdTab lands at combo index i +
       // 1; getObjectCode subtracts one to map back. For example, combo index 3 returns
       // objCodeOrdTab.getKeyAt(2).
       this.objCodeOrdTab = objCodeOrdTab;
       CodeValue codeValue = new CodeValue(null, GlobalParams.PARAM_NO_CHOICE_MADE);
       objCodeChoice.addItem(codeValue);
       for(int i = 0; i < objCodeOrdTab.size(); i++){
    	   codeValue = new CodeValue(objCodeOrdTab.getKeyAt(i), objCodeOrdTab.getAt(i));
    	   objCodeChoice.addItem(codeValue);
       }
   }

   /**
    * set the location info
    */
   public void setLocationTab(IdCodeNameTable<Integer, String, String> locICNTab) {

       // Fills the location combo with a no-choice entry followed by "code - name" texts, keyed by
       // location id.
       locationChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
       for(int i = 0; i < locICNTab.size(); i++){
           StringBuilder loctxt = new StringBuilder();
           loctxt.append(locICNTab.getCodeAt(i));
           // Codes shorter than three characters are padded with underscores so the dash lines up:
           // "AB" becomes "AB_ - name" and "A" becomes "A__ - name". Longer codes, and an empty
           // code, get no padding.
           int len = locICNTab.getCodeAt(i).length();
           if(len == 2){
               loctxt.append("_"); //add a underscore to call attention to 2 digit alpha-value.
           }else if(len == 1){
               loctxt.append("__"); //add 2 underscores to call attention to 1 digit alpha-value.
           }
           loctxt.append(" - ");
           loctxt.append(locICNTab.getNameAt(i));
           locationChoice.addItem(locICNTab.getIdAt(i),loctxt.toString());
       }       

   }

   /**
    * Set the language info
    */
   public void setLanguageTab(IdCodeNameTable<String, String, String> langTable) {

       // The names are listed after a no-choice entry. getLangId maps the combo index minus one
       // through langTable.getIdAt, so the order of names() has to match the table's index order.
       this.langTable = langTable;
       languageChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
       Enumeration<String> enu = langTable.names();
       while(enu.hasMoreElements()){
           languageChoice.addItem(enu.nextElement());
       }

   }

   /**
    * Set statistik group by
    *
    */
   public void setStGroupByMap(Map<Integer, StGroupByCon> stGroupByMap) {
       // Must be set before a profile with a template is chosen, because setEnabledForFilterChoice
       // looks up the selected type in this map.
       this.stGroupByMap = stGroupByMap;
   }

   /**
    * get the syUserTab and setthe value in the available list of the users
    * using SyUserCon table
    */
   public void setOrgAvilSyUser(OrderedTable<String, SyUserCon> syUserTable) {
       // Builds a new available-user table keyed and valued by the user id, and adds each id to
       // userChoice as well; this has to precede setData, which removes chosen users from this
       // table.
       availableUserOrdTab = new OrderedTable<String, String>();

       for (int i = 0; i < syUserTable.size(); i++) {
           availableUserOrdTab.put(syUserTable.getAt(i).useridStr, syUserTable.getAt(i).useridStr);
           userChoice.addItem(syUserTable.getAt(i).useridStr);
       }
   }

   /**
    * get the roleTab and setthe value in the available list of the roles,
    * using SyRoleCon table
    */
   public void setOrgAvilSyRole(OrderedTable<Integer, SyRoleCon> syRoleTable) {
       // Builds a new available-role table from role id to role name; this has to precede setData,
       // which removes chosen roles from it.
       availableRoleOrdTab = new OrderedTable<Integer, String>();

       for (int i = 0; i < syRoleTable.size(); i++) {
           availableRoleOrdTab.put(syRoleTable.getAt(i).idint, syRoleTable.getAt(i).nameStr);
       }

   }

   /**
    * Fill the <code>stTypeChoice</code> drop down list.
    */
   private void fillStTypeChoice() {
       
       // Index 0 is a no-choice entry with a null key, followed by the types from stTypeOrdTab.
       stTypeChoice.removeAllItems();
       stTypeChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
       stTypeChoice.addData(stTypeOrdTab);
       
   }

   /**
    * Fill the <code>profileChoice</code> drop down list.
    */
   private void fillProfileChoice() {
       // A type with no entry in stTemplateMap, the null no-choice key included, gets a single
       // missing-value entry, and checkEnable keeps OK disabled while that entry is selected.
       Integer statTypeId = stTypeChoice.getSelectedKey();
       OrderedTable<Integer, String> stTemplateOrdTab = stTemplateMap.get(statTypeId);

       // The combo is hidden while its items are replaced and shown again afterwards.
       profileChoice.setVisible(false);
       profileChoice.removeAllItems();
       if (stTemplateOrdTab != null) {
          profileChoice.addData(stTemplateOrdTab);
       } else {
           profileChoice.addItem(null, GlobalParams.PARAM_MISSING_VALUE);
       }
       profileChoice.setVisible(true);
   }

   /**
    * Fills a blank entry at index 0 and thirteen localised examples at indexes 1 to 13;
    * intervalExampleChoice_ItemStateChanged maps each index to a fixed expression, so the order
    * here has to match its cases.
    */
   private void fillIntervalExampleChoice() {
       intervalExampleChoice.addItem("");

       intervalExampleChoice.addItem(
               getString("txt_interval_ex_1"));

       intervalExampleChoice.addItem(
               getString("txt_interval_ex_2"));

       intervalExampleChoice.addItem(
               getString("txt_interval_ex_3"));

       intervalExampleChoice.addItem(
               getString("txt_interval_ex_4"));

       intervalExampleChoice.addItem(
               getString("txt_interval_ex_5"));

       intervalExampleChoice.addItem(
               getString("txt_interval_ex_6"));

       intervalExampleChoice.addItem(
               getString("txt_interval_ex_7"));

       intervalExampleChoice.addItem(
               getString("txt_interval_ex_8"));

       intervalExampleChoice.addItem(
               getString("txt_interval_ex_9"));

       intervalExampleChoice.addItem(
               getString("txt_interval_ex_10"));

       intervalExampleChoice.addItem(
               getString("txt_interval_ex_11"));

       intervalExampleChoice.addItem(
               getString("txt_interval_ex_12"));

       intervalExampleChoice.addItem(
               getString("txt_interval_ex_13"));
   }

   /**
    * Fill the <code>unitTypChoice</code> drop down list.
    */
   private void fillUnitTypChoice() {
       // Days are listed first, so a new job that sets no unit type starts on days.
       unitTypChoice.removeAllItems();
       unitTypChoice.addItem(Integer.valueOf(UNIT_DAYS), unitDaysStr);
       unitTypChoice.addItem(Integer.valueOf(UNIT_MONTH), unitMonthStr);

   }

   /**
    * Writes the expression for the selected example index into intervalTxtFld; index 0, the blank
    * entry, clears the field. Indexes outside 0 to 13 match no case and leave the text unchanged.
    */
   private void intervalExampleChoice_ItemStateChanged() {

       int index = intervalExampleChoice.getSelectedIndex();

       switch (index) {
           case 0:
               intervalTxtFld.setText("");
               break;
           // Indexes 1 and 2 run daily, at hour 22 and at 23:50.
           case 1:
               //daily
               intervalTxtFld.setText("FREQ=DAILY; BYHOUR=22;");
               break;
           case 2:
               //daily
               intervalTxtFld.setText("FREQ=DAILY; BYHOUR=23; BYMINUTE=50;");
               break;
           // Indexes 3 to 9 run weekly, one per weekday from Monday to Sunday, each at its own
           // late hour and minute.
           case 3:
               //weekly
               intervalTxtFld.setText("FREQ=WEEKLY; BYDAY=MON; BYHOUR=21;");
               break;
           case 4:
               //weekly
               intervalTxtFld.setText("FREQ=WEEKLY; BYDAY=TUE; BYHOUR=22; BYMINUTE=15;");
               break;
           case 5:
               //weekly
               intervalTxtFld.setText("FREQ=WEEKLY; BYDAY=WED; BYHOUR=23;");
               break;
           case 6:
               //weekly
               intervalTxtFld.setText("FREQ=WEEKLY; BYDAY=THU; BYHOUR=23; BYMINUTE=30;");
               break;
           case 7:
               //weekly
               intervalTxtFld.setText("FREQ=WEEKLY; BYDAY=FRI; BYHOUR=23; BYMINUTE=45;");
               break;
           case 8:
               //weekly
               intervalTxtFld.setText("FREQ=WEEKLY; BYDAY=SAT; BYHOUR=23; BYMINUTE=50;");
               break;
           case 9:
               //weekly
               intervalTxtFld.setText("FREQ=WEEKLY; BYDAY=SUN; BYHOUR=23; BYMINUTE=59;");
               break;
           // Indexes 10 to 12 run monthly on day 1, on day 15 and on day -1, which in this syntax
           // counts back from the end of the month.
           case 10:
               //monthly
               intervalTxtFld.setText("FREQ=MONTHLY; BYMONTHDAY=1; BYHOUR=1;");
               break;
           case 11:
               //monthly
               intervalTxtFld.setText("FREQ=MONTHLY; BYMONTHDAY=15; BYHOUR=23; BYMINUTE=35;");
               break;
           case 12:
               //monthly
               intervalTxtFld.setText("FREQ=MONTHLY; BYMONTHDAY=-1; BYHOUR=23; BYMINUTE=45;");
               break;
           // Index 13 runs yearly on 31 December at 23:30.
           case 13:
               //yearly, the 31 dec
               intervalTxtFld.setText("FREQ=YEARLY; BYDATE=1231; BYHOUR=23; BYMINUTE=30;");
               break;
       }
   }

   /**
    * Returns the Id from chosen caLocation.
    */
   private Integer getCaLocId() {

       // Index 0 is the no-choice entry added in setLocationTab and maps to null.
       if(locationChoice.getSelectedIndex() == 0){
           return null;
       }
       return locationChoice.getSelectedKey();

   }

   /**
    * Returns the Id from chosen mediaType.
    */
   private Integer getMedieTypeId() {

       // Index 0 is the no-choice entry added in setMediaTypesTab and maps to null.
       if(medieTypChoice.getSelectedIndex() == 0){
           return null;
       }
       return medieTypChoice.getSelectedKey();

   }

   /**
    * Returns the Id from chosen objectCode.
    * Index 0 is the "no choice" entry, so the table index is one less.
    */
   private String getObjectCode() {

       if(objCodeChoice.getSelectedIndex() == 0){
           return null;
       }
       // Combo index minus one gives the objCodeOrdTab position, because setObjCodeTab added the
       // no-choice entry first.
       return objCodeOrdTab.getKeyAt(objCodeChoice.getSelectedIndex() - 1);

   }


   /**
    * Returns the Id from chosen preferred language.
    * Index 0 is the "no choice" entry, so the table index is one less.
    */
   private String getLangId() {

       if(languageChoice.getSelectedIndex() == 0){
           return null;
       }
       // Combo index minus one gives the langTable position, relying on names() and getIdAt
       // sharing one order.
       return langTable.getIdAt(languageChoice.getSelectedIndex() - 1);

   }

   /**
    * Enable filter user interface depending on selected
    * group_by characteristics.
    */
   private void setEnabledForFilterChoice() {

       // Each filter combo is enabled when its token is found in any key of the group-by settings
       // for the selected type; all four start disabled. For example, a key "MEDIA_TYPE_ID"
       // enables only the media type combo. stGroupByMap must hold an entry for the selected type,
       // since the result is used without a null check.
       boolean objectCodebool = false;
       boolean mediatypebool = false;
       boolean caLocbool = false;
       boolean languagebool = false;

       StGroupByCon stGroupByCon = stGroupByMap.get(stTypeChoice.getSelectedKey());

       String stGroupById;
       Iterator<String> it = stGroupByCon.groupByNormOrdTab.getKeys();


       // Keys are matched by substring, so a key holding several tokens enables several filters.
       while (it.hasNext()) {
           stGroupById = it.next();
           if(stGroupById.contains("MEDIA_TYPE_")) mediatypebool = true;
           if(stGroupById.contains("LANG_")) languagebool = true;
           if(stGroupById.contains("OBJECT_CODE_")) objectCodebool = true;
           if(stGroupById.contains("CA_LOC_")) caLocbool = true;
       }

       // Organisation-level group-by keys are scanned with the same tokens; a match in either
       // table is enough.
       Iterator<String> it1 = stGroupByCon.groupByOrgOrdTab.getKeys();
       while (it1.hasNext()) {
           stGroupById = it1.next();
           if(stGroupById.contains("MEDIA_TYPE_")) mediatypebool = true;
           if(stGroupById.contains("LANG_")) languagebool = true;
           if(stGroupById.contains("OBJECT_CODE_")) objectCodebool = true;
           if(stGroupById.contains("CA_LOC_")) caLocbool = true;
       }

       medieTypChoice.setEnabled(mediatypebool);
       objCodeChoice.setEnabled(objectCodebool);
       locationChoice.setEnabled(caLocbool);
       languageChoice.setEnabled(languagebool);
   }

   /**
    * This method is needed to comply with the super class.
    */
   @Override
   public void setHandler(JPanel handler) {
   }

   /**
    * Creates the left and right tables for choosing roles and users.
    */
   private void createTables() {
       // Each model is created before its table, and the models read the header arrays, so this
       // must run after initTexts.
       leftRoleTableModel = createLeftRoleTableModel();
       leftRoleTable = createLeftRoleTable(leftRoleTableModel);

       rightRoleTableModel = createRightRoleTableModel();
       rightRoleTable = createRightRoleTable(rightRoleTableModel);

       leftUserTableModel = createLeftUserTableModel();
       leftUserTable = createLeftUserTable(leftUserTableModel);

       rightUserTableModel = createRightUserTableModel();
       rightUserTable = createRightUserTable(rightUserTableModel);

       // The single-column lists are shown without headers; the scroll-pane borders carry their
       // titles instead.
       leftRoleTable.setTableHeader(null);
  	   rightRoleTable.setTableHeader(null);
  	   leftUserTable.setTableHeader(null);
  	   rightUserTable.setTableHeader(null);
   }

   /**
    * Enables the add-role button exactly while a left-hand row is selected; called on every
    * selection change of that table.
    */
   void leftRoleTable_ItemStateChanged() {

       int row = leftRoleTable.getSelectedRow();

       if (row >= 0) {
           if (!addRoleBtn.isEnabled()) {
               addRoleBtn.setEnabled(true);
           }
       } else {
           if (addRoleBtn.isEnabled()) {
               addRoleBtn.setEnabled(false);
           }
       }
   }

   /**
    * Enables the remove-role button exactly while a right-hand row is selected.
    */
   void rightRoleTable_ItemStateChanged() {

       int row = rightRoleTable.getSelectedRow();

       if (row >= 0) {
           if (!remRoleBtn.isEnabled()) {
               remRoleBtn.setEnabled(true);
           }
       } else {
           if (remRoleBtn.isEnabled()) {
               remRoleBtn.setEnabled(false);
           }
       }
   }

   /**
    * Enables the add-user button exactly while a left-hand user row is selected.
    */
   void leftUserTable_ItemStateChanged() {

       int row = leftUserTable.getSelectedRow();

       if (row >= 0) {
           if (!addUserBtn.isEnabled()) {
               addUserBtn.setEnabled(true);
           }
       } else {
           if (addUserBtn.isEnabled()) {
               addUserBtn.setEnabled(false);
           }
       }
   }

   /**
    * Enables the remove-user button exactly while a right-hand user row is selected.
    */
   void rightUserTable_ItemStateChanged() {

       int row = rightUserTable.getSelectedRow();

       if (row >= 0) {
           if (!remUserBtn.isEnabled()) {
               remUserBtn.setEnabled(true);
           }
       } else {
           if (remUserBtn.isEnabled()) {
               remUserBtn.setEnabled(false);
           }
       }
   }

   /**
    * Performs the final layout of the left role table.
    */
   private BookitJTable<Integer, String> createLeftRoleTable(OrderedTableModel<Integer, String> model) {

       // BookitJTable reports Enter and selection changes as property changes under its own names.
       // Enter here adds the selected role, like the arrow button, followed by checkEnable, and a
       // selection change updates the add button.
       BookitJTable<Integer, String> table = new BookitJTable<Integer, String>(model);

       table.addPropertyChangeListener(new PropertyChangeListener() {

           @Override
           public void propertyChange(PropertyChangeEvent evt) {
               String propertyName = evt.getPropertyName();
               if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                   addRole();
                   checkEnable();
               } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                   leftRoleTable_ItemStateChanged();
               }
           }
       });
       // One column, given a wide preferred width so the name fills the scroll pane.
       table.setPreferredColumnWidths(Arrays.asList(
               new Integer[]{600}));
       return table;
   }

   /**
    * Create the model for the left role table.
    */
    private OrderedTableModel<Integer, String> createLeftRoleTableModel() {
        // Single-column model: column 0 shows the entry's value, which is the role name, and rows
        // without data show nothing.
        return new OrderedTableModel<Integer, String>(new OrderedTable<Integer, String>(), leftRoleHeaders) {
            private static final long serialVersionUID = 1L;

            // Any column other than 0 yields null.
            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                String leftRoleData = getAt(rowIndex);
                if (leftRoleData == null) {
                    return null;
                }
                Object ret = null;
                switch (columnIndex) {
                    case 0:
                        ret = leftRoleData;
                        break;
                }
                return ret;
            }

            // Delegates unchanged to the base model's tooltip.
            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

   /**
    * Performs the final layout of the right role table.
    */
   private BookitJTable<Integer, String> createRightRoleTable(OrderedTableModel<Integer, String> model) {
       // Enter on the right role table removes the selected role, and a selection change updates
       // the remove button.
       BookitJTable<Integer, String> table = new BookitJTable<Integer, String>(model);

       table.addPropertyChangeListener(new PropertyChangeListener() {

           @Override
           public void propertyChange(PropertyChangeEvent evt) {
               String propertyName = evt.getPropertyName();
               if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                   remRole();
                   checkEnable();
               } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                   rightRoleTable_ItemStateChanged();
               }
           }
       });
       table.setPreferredColumnWidths(Arrays.asList(
               new Integer[]{600}));
       return table;
   }

   /**
     * Create the model for the right role table.
     */
    private OrderedTableModel<Integer, String> createRightRoleTableModel() {
        // Same single-column layout as the left role model, showing the role name.
        return new OrderedTableModel<Integer, String>(new OrderedTable<Integer, String>(), rightRoleHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                String rightRoleData = getAt(rowIndex);
                if (rightRoleData == null) {
                    return null;
                }
                Object ret = null;
                switch (columnIndex) {
                    case 0:
                        ret = rightRoleData;
                        break;
                }
                return ret;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

  /**
    * Performs the final layout of the left user table.
    */
   private BookitJTable<String, String> createLeftUserTable(OrderedTableModel<String, String> model) {

       // Enter on the left user table adds the selected user, and a selection change updates the
       // add-user button.
       BookitJTable<String, String> table = new BookitJTable<String, String>(model);

       table.addPropertyChangeListener(new PropertyChangeListener() {

           @Override
           public void propertyChange(PropertyChangeEvent evt) {
               String propertyName = evt.getPropertyName();
               if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                   addUser();
                   checkEnable();
               } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                   leftUserTable_ItemStateChanged();
               }
           }
       });
       table.setPreferredColumnWidths(Arrays.asList(
               new Integer[]{600}));
       return table;
   }

   /**
     * Create the model for the left user table.
     */
    private OrderedTableModel<String, String> createLeftUserTableModel() {

        // Single-column model showing the value of each entry, which for users is the user id
        // itself.
        return new OrderedTableModel<String, String>(new OrderedTable<String, String>(), leftUserHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                String leftUserData = getAt(rowIndex);
                if (leftUserData == null) {
                    return null;
                }
                Object ret = null;
                switch (columnIndex) {
                    case 0:
                        ret = leftUserData;
                        break;
                }
                return ret;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

   /**
    * Performs the final layout of the right user table.
    */
   private BookitJTable<String, String> createRightUserTable(OrderedTableModel<String, String> model) {

       // Enter on the right user table removes the selected user, and a selection change updates
       // the remove-user button.
       BookitJTable<String, String> table = new BookitJTable<String, String>(model);

       table.addPropertyChangeListener(new PropertyChangeListener() {

           @Override
           public void propertyChange(PropertyChangeEvent evt) {
               String propertyName = evt.getPropertyName();
               if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                   remUser();
                   checkEnable();
               } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                   rightUserTable_ItemStateChanged();
               }
           }
       });
       table.setPreferredColumnWidths(Arrays.asList(
               new Integer[]{600}));
       return table;
   }

   /**
     * Create the model for the right user table.
     */
    private OrderedTableModel<String, String> createRightUserTableModel() {
        // Same single-column model for the chosen users, showing the user id in column 0.
        return new OrderedTableModel<String, String>(new OrderedTable<String, String>(), rightUserHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                String rightUserData = getAt(rowIndex);
                if (rightUserData == null) {
                    return null;
                }
                Object ret = null;
                switch (columnIndex) {
                    case 0:
                        ret = rightUserData;
                        break;
                }
                return ret;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }
}
