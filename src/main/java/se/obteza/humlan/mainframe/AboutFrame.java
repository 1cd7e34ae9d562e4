/*
 * Builds and fills a Swing window that shows client and server version, the logged-in user, the
 * account organisation, the branch, the catalogue unit, licence counts, the connection target, the
 * log file and JVM memory. The constructor lays out titled panels, collapses the detail panels,
 * wires one shared listener to the four buttons, and then calls initBTJ. initBTJ opens a new
 * DBConn, recreates the licence objects, clears every field and refills it from global session
 * state and the database. One button toggles the detail panels. Another opens a child window for
 * sending the log, and canClose and killChild coordinate with that child's lifetime.
 */
package se.obteza.humlan.mainframe;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiUnitCon;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.sy.Licence;
import se.obteza.humlan.database.sy.LicenceCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Validate;

/**
 * Frame med information om Humle.
 * T.ex. klientversion, användare, roll, organisation, avdelning, katalogiseringsenhet.
 */
public class AboutFrame extends BookitJFrame {

    private static final long serialVersionUID = 2265882262794049410L;
    /**
     * Divisor for byte-to-megabyte conversion in setValues; it is decimal, so 268435456 bytes
     * shows as 268, not 256.
     */
    private static final int MEGABYTES = 1000000;
    /**
     * Recreated on each initBTJ around the newly opened DBConn; setValues uses it to fill licCon
     * with licence counts.
     */
    private Licence licence;
    /**
     * Output holder that licence.getCount fills; it is replaced along with licence on every
     * initBTJ, so counts never carry over between logins.
     */
    private LicenceCon licCon;

    /*--Declaration of the GUI components------------------------------------------START-----*/
    JButton closeBtn = new DefaultActionButton();

    /* Version Panel */
    JPanel versionPanel = new JPanel();
    /**
     * Each panel's TitledBorder is kept as a field so initTexts can change its title later without
     * rebuilding the panel.
     */
    TitledBorder versionBorder = BookitBorderFactory.createTitledBorder();
    JLabel clientVerLbl = new JLabel("", JLabel.LEFT);
    /**
     * getLabelField runs during field initialisation, in declaration order, before the constructor
     * body, so every value label already exists when the layout code adds it.
     */
    JLabel clientVerTxtFld = getLabelField();
    JLabel serverVerLbl = new JLabel("", JLabel.LEFT);
    JLabel serverVerTxtFld = getLabelField();

    /* User Panel */
    JPanel userPanel = new JPanel();
    TitledBorder userBorder = BookitBorderFactory.createTitledBorder();
    JLabel userNameTxtFld = getLabelField();
    JLabel userNameLbl = new JLabel("", JLabel.LEFT);
    JLabel userIdLbl = new JLabel("", JLabel.LEFT);
    JLabel userIdTxtFld = getLabelField();
    JLabel roleLbl = new JLabel("", JLabel.LEFT);
    JLabel roleTxtFld = getLabelField();
    JLabel loginLbl = new JLabel("", JLabel.LEFT);
    JLabel loginTxtFld = getLabelField();

    /* Misc Panel */
    JPanel miscPanel = new JPanel();
    TitledBorder miscBorder = BookitBorderFactory.createTitledBorder();
    JLabel serverLbl = new JLabel("", JLabel.LEFT);
    /**
     * Three rows by fifty columns; the constructor later makes it read-only and line-wrapped so
     * long connection URLs or driver strings fit inside the misc panel.
     */
    JTextArea serverTxtFld = new JTextArea(3, 50);
    JLabel maxMemoryAvailableLbl = new JLabel("", JLabel.LEFT);
    JLabel maxMemoryAvailableTxtFld = getLabelField();
    JLabel totalMemoryAvailableLbl = new JLabel("", JLabel.LEFT);
    JLabel totalMemoryAvailableTxtFld = getLabelField();
    JLabel freeMemoryLbl = new JLabel("", JLabel.LEFT);
    /**
     * Along with the total-memory pair above, this pair is created but never added to a panel or
     * given text, so it stays off screen.
     */
    JLabel freeMemoryTxtFld = getLabelField();

    /**
     * Filled from GlobalParams.CURRENT_LOG_FILE in setValues.
     */
    JLabel loggfileLbl = new JLabel("", JLabel.LEFT);
    JLabel loggfileTxtFld = getLabelField();

    JButton sendLogBtn = new DefaultActionButton();
    /**
     * Opens the view of JVM system properties; see propBtn_ActionPerformed.
     */
    JButton propBtn = new DefaultActionButton();

    /* Organisation */
    JPanel accountPanel = new JPanel();
    TitledBorder accountBorder = BookitBorderFactory.createTitledBorder();
    JLabel acctNameLbl = new JLabel("", JLabel.LEFT);
    JLabel acctShortNameLbl = new JLabel("", JLabel.LEFT);
    JLabel acctIdLbl = new JLabel("", JLabel.LEFT);
    JLabel acctNameTxtFld = getLabelField();
    JLabel acctShortNameTxtFld = getLabelField();
    JLabel acctIdTxtFld = getLabelField();
    JLabel acctCodeTxtFld = getLabelField();
    JLabel acctLicNoLbl = new JLabel("", JLabel.LEFT);
    JLabel acctLicNoTxtFld = getLabelField();
    /**
     * Shows only licCon.noZ3970Lic, which setValues writes as a bare number.
     */
    JLabel z3970LicenceLbl = new JLabel("", JLabel.LEFT);
    JLabel z3970LicenceTxtFld = getLabelField();
    JLabel acctCodeLbl = new JLabel("", JLabel.LEFT);

    /* Avdelning */
    JPanel branchPanel = new JPanel();
    TitledBorder branchBorder = BookitBorderFactory.createTitledBorder();
    JLabel branchNameLbl = new JLabel("", JLabel.LEFT);
    JLabel branchShortNameLbl = new JLabel("", JLabel.LEFT);
    JLabel branchCodeLbl = new JLabel("", JLabel.LEFT);
    JLabel branchIdLbl = new JLabel("", JLabel.LEFT);
    JLabel branchNameTxtFld = getLabelField();
    JLabel branchShortNameTxtFld = getLabelField();
    JLabel branchCodeTxtFld = getLabelField();
    JLabel branchIdTxtFld = getLabelField();

    /*Katalogiseringsenhet */
    JPanel unitPanel = new JPanel();
    TitledBorder unitBorder = BookitBorderFactory.createTitledBorder();
    /**
     * Unlike the other captions, this label has no explicit left alignment.
     */
    JLabel unitNameLbl = new JLabel("");
    JLabel unitDescLbl = new JLabel("", JLabel.LEFT);
    JLabel unitNameTxtFld = getLabelField();
    JLabel unitDescTxtFld = getLabelField();

    JLabel unitIdLbl = new JLabel("", JLabel.LEFT);
    JLabel unitIdTxtFld = getLabelField();

    JLabel iconLabel = new JLabel("", JLabel.LEFT);
    /**
     * Toggles the four detail panels; its action command holds the state the next click should
     * leave.
     */
    JButton hideButton = new DefaultActionButton();
    /**
     * Both texts start empty and are replaced by initTexts; hideComponents copies whichever
     * applies onto hideButton each time it runs.
     */
    private String hideDetailButtonText = "";
    private String showDetailButtonText = "";


    /**
     * Action commands for hideButton. SymAction compares against HIDE to decide the new state, so
     * these two strings must stay distinct.
     */
    private static final String ACTION_COMMAND_DETAIL_BUTTON_HIDE = "hide";
    private static final String ACTION_COMMAND_DETAIL_BUTTON_SHOW = "show";
    /**
     * MigLayout constraints shared by every label/value pair: the caption gets an 8 pixel gap
     * after it, and the value cell takes the spare width and stays left-aligned.
     */
    private static final String LAYOUT_LABEL_SETTING = "gapafter 8";
    private static final String LAYOUT_FIELD_SETTING = "growx, pushx, align left";

    /*--Declaration of the GUI components------------------------------------------END-------*/

    /**
     * Constructor som skapar och konfigurerar alla komponenter
     * i fönstret.
     *
     * @exception   SQLException
     * @exception   ConnectionException Om anslutning till databasen misslyckas
     * @exception   BTJCreateFrameException
     */
    public AboutFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

        /*--Construct the GUI components--------------------------------START -----*/

        setLayout(new MigLayout("hidemode 2, fill"));

        // The image is loaded from the classpath root; getResource returns null if it is absent,
        // and ImageIcon then throws.
        iconLabel.setIcon(new ImageIcon(this.getClass().getResource("/images/Startbild_small.png")));
        iconLabel.setBorder(BorderFactory.createEmptyBorder(10,10,10,20));
        // With the frame layout's hidemode 2, hidden components shrink to zero size and their gaps
        // collapse, so the window really shrinks when details are hidden.
        add(iconLabel, "align left, wrap");

        // Version Panel
        versionPanel.setLayout(new MigLayout("fill, wrap 2"));
        versionBorder.setTitleFont(boldFontS);
        versionPanel.setBorder(versionBorder);
        versionPanel.add(clientVerLbl, LAYOUT_LABEL_SETTING);
        clientVerTxtFld.setBorder(null);
        versionPanel.add(clientVerTxtFld, LAYOUT_FIELD_SETTING);
        versionPanel.add(serverVerLbl, LAYOUT_LABEL_SETTING);
        serverVerTxtFld.setBorder(null);
        versionPanel.add(serverVerTxtFld, LAYOUT_FIELD_SETTING);
        add(versionPanel, "grow, wrap");

        // User Panel
        userPanel.setLayout(new MigLayout("fill, wrap 2"));
        userBorder.setTitleFont(boldFontS);
        userPanel.setBorder(userBorder);
        userPanel.add(userNameLbl, LAYOUT_LABEL_SETTING);
        userNameTxtFld.setBorder(null);
        userPanel.add(userNameTxtFld, LAYOUT_FIELD_SETTING);
        userPanel.add(userIdLbl, LAYOUT_LABEL_SETTING);
        userIdTxtFld.setBorder(null);
        userPanel.add(userIdTxtFld, LAYOUT_FIELD_SETTING);
        userPanel.add(roleLbl, LAYOUT_LABEL_SETTING);
        roleTxtFld.setBorder(null);
        userPanel.add(roleTxtFld, LAYOUT_FIELD_SETTING);
        userPanel.add(loginLbl, LAYOUT_LABEL_SETTING);
        loginTxtFld.setBorder(null);
        userPanel.add(loginTxtFld, LAYOUT_FIELD_SETTING);
        add(userPanel, "grow, wrap");

        // Sits between the always-visible user panel and the collapsible panels below it.
        add(hideButton, "align left, wrap");

        // Account Panel
        accountPanel.setLayout(new MigLayout("wrap 2"));
        accountBorder.setTitleFont(boldFontS);
        accountPanel.setBorder(accountBorder);
        accountPanel.add(acctNameLbl, LAYOUT_LABEL_SETTING);
        acctNameTxtFld.setBorder(null);
        accountPanel.add(acctNameTxtFld, LAYOUT_FIELD_SETTING);
        accountPanel.add(acctShortNameLbl, LAYOUT_LABEL_SETTING);
        acctShortNameTxtFld.setBorder(null);
        accountPanel.add(acctShortNameTxtFld, LAYOUT_FIELD_SETTING);
        accountPanel.add(acctIdLbl, LAYOUT_LABEL_SETTING);
        acctIdTxtFld.setBorder(null);
        accountPanel.add(acctIdTxtFld, LAYOUT_FIELD_SETTING);
        accountPanel.add(acctCodeLbl, LAYOUT_LABEL_SETTING);
        acctCodeTxtFld.setBorder(null);
        accountPanel.add(acctCodeTxtFld, LAYOUT_FIELD_SETTING);
        accountPanel.add(acctLicNoLbl, LAYOUT_LABEL_SETTING);
        acctLicNoTxtFld.setBorder(null);
        accountPanel.add(acctLicNoTxtFld, LAYOUT_FIELD_SETTING);
        accountPanel.add(z3970LicenceLbl, LAYOUT_LABEL_SETTING);
        z3970LicenceTxtFld.setBorder(null);
        accountPanel.add(z3970LicenceTxtFld, LAYOUT_FIELD_SETTING);
        // No wrap here, so the branch panel lands in the next cell and sits beside the account
        // panel on the same row.
        add(accountPanel, "grow");

        // Branch Panel
        branchPanel.setLayout(new MigLayout("wrap 2"));
        branchBorder.setTitleFont(boldFontS);
        branchPanel.setBorder(branchBorder);
        branchPanel.add(branchNameLbl, LAYOUT_LABEL_SETTING);
        branchPanel.add(branchNameTxtFld, LAYOUT_FIELD_SETTING);
        branchPanel.add(branchShortNameLbl, LAYOUT_LABEL_SETTING);
        branchPanel.add(branchShortNameTxtFld, LAYOUT_FIELD_SETTING);
        branchPanel.add(branchCodeLbl, LAYOUT_LABEL_SETTING);
        branchPanel.add(branchCodeTxtFld, LAYOUT_FIELD_SETTING);
        branchPanel.add(branchIdLbl, LAYOUT_LABEL_SETTING);
        branchPanel.add(branchIdTxtFld, LAYOUT_FIELD_SETTING);
        // Branch value labels keep the null border set in getLabelField, so they need no setBorder
        // call here.
        add(branchPanel, "grow, wrap");

        // Unit Panel
        unitPanel.setLayout(new MigLayout("wrap 2"));
        unitBorder.setTitleFont(boldFontS);
        unitPanel.setBorder(unitBorder);
        unitPanel.add(unitNameLbl, LAYOUT_LABEL_SETTING);
        unitPanel.add(unitNameTxtFld, LAYOUT_FIELD_SETTING);
        unitPanel.add(unitDescLbl, LAYOUT_LABEL_SETTING);
        unitPanel.add(unitDescTxtFld, LAYOUT_FIELD_SETTING);
        unitPanel.add(unitIdLbl, LAYOUT_LABEL_SETTING);
        unitPanel.add(unitIdTxtFld, LAYOUT_FIELD_SETTING);
        // Again no wrap, so the misc panel shares this row with the unit panel.
        add(unitPanel, "grow");


        // Misc Panel
        miscPanel.setLayout(new MigLayout("fill, wrap 2"));
        miscBorder.setTitleFont(boldFontS);
        miscPanel.setBorder(miscBorder);
        miscPanel.add(serverLbl, LAYOUT_LABEL_SETTING);
        miscPanel.add(serverTxtFld, LAYOUT_FIELD_SETTING);
        // Disabled and non-editable, so the text area acts as a display only and cannot be typed
        // into.
        serverTxtFld.setEnabled(false);
        serverTxtFld.setEditable(false);
        serverTxtFld.setLineWrap(true);

        miscPanel.add(loggfileLbl, LAYOUT_LABEL_SETTING);
        miscPanel.add(loggfileTxtFld, LAYOUT_FIELD_SETTING);

        miscPanel.add(maxMemoryAvailableLbl, LAYOUT_LABEL_SETTING);
        miscPanel.add(maxMemoryAvailableTxtFld, LAYOUT_FIELD_SETTING);

        // span 2 and split 2 put both buttons in one cell across both columns, right-aligned next
        // to each other.
        miscPanel.add(sendLogBtn, "span 2, split2, align right");
        miscPanel.add(propBtn, "align right");
        add(miscPanel, "grow, wrap");



        // Spans both frame columns so the button sits at the far right under the side-by-side
        // panels.
        add(closeBtn, "span 2, align right");

        // Starts collapsed. Because this runs before any initTexts call in this class, the button
        // text here is whatever showDetailButtonText holds at this point.
        hideComponents(true);


        /*--Construct the GUI components--------------------------------END-------*/

        /*--Add "action listeners"--------------------------------START-----*/
        SymAction lSymAction = new SymAction();
        // A single SymAction serves all four buttons and tells them apart by event source.
        closeBtn.addActionListener(lSymAction);
        sendLogBtn.addActionListener(lSymAction);
        propBtn.addActionListener(lSymAction);
        hideButton.addActionListener(lSymAction);
        /*--Add "action listeners"--------------------------------END-----*/

        initBTJOnce();

        // Does the database-dependent filling, so a constructor failure here comes out as the
        // declared SQLException or ConnectionException.
        initBTJ();
    } // AboutFrame()


    public void setLocation(int xPos, int yPos) {

        // pack runs first so getSize returns the packed size used in the centring maths.
        pack();
        // Worked example: a 1920 by 1080 screen and a 600 by 400 window give x = 960 - 300 = 660
        // and y = 360 - 200 = 160.
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension windowDim = this.getSize();

        // Centered horizontally, a third down the screen; the given position is ignored
        super.setLocation(((screenDim.width / 2) - (windowDim.width / 2)), (screenDim.height / 3 - windowDim.height / 2));
    }


    /**
     * Shows or hides the account, branch, unit and misc panels and all their direct children. It
     * then flips hideButton's text and action command so the next click reverses the state, and
     * repacks.
     */
    private void hideComponents(boolean hide) {

        List<Component> hideComponents = new ArrayList<Component>();
        // Children are toggled as well as the panels themselves, so a panel shown again also has
        // its own labels and buttons visible.
        hideComponents.addAll(Arrays.asList(miscPanel.getComponents()));
        hideComponents.addAll(Arrays.asList(unitPanel.getComponents()));
        hideComponents.addAll(Arrays.asList(branchPanel.getComponents()));
        hideComponents.addAll(Arrays.asList(accountPanel.getComponents()));

        hideComponents.add(miscPanel);
        hideComponents.add(unitPanel);
        hideComponents.add(branchPanel);
        hideComponents.add(accountPanel);

        for (Component comp : hideComponents) {
            comp.setVisible(!hide);
        }

        // When hiding, the button offers show and carries the command show; when showing, it
        // offers hide and carries hide.
        if (hide) {
            hideButton.setText(showDetailButtonText);
            hideButton.setActionCommand(ACTION_COMMAND_DETAIL_BUTTON_SHOW);
        } else {
            hideButton.setText(hideDetailButtonText);
            hideButton.setActionCommand(ACTION_COMMAND_DETAIL_BUTTON_HIDE);
        }

        // Repacks so the frame shrinks or grows to match the new set of visible panels.
        pack();
    }


    /**
     * Metod som sätter titlar, etiketter och knappars texter enligt den
     * inställda lokalen.
     */
    public void initTexts() {
        closeBtn.setText(getString("btn_close"));
        versionBorder.setTitle(getString("head_version"));
        userBorder.setTitle(getString("head_user"));
        miscBorder.setTitle(getString("head_other"));
        accountBorder.setTitle(getString("head_acct_org"));
        branchBorder.setTitle(getString("head_ci_unit"));
        // The branch border uses head_ci_unit and the unit border uses title_ci_unit; these keys
        // decide the panel titles on screen.
        unitBorder.setTitle(getString("title_ci_unit"));

        clientVerLbl.setText(getString("lbl_client"));
        serverVerLbl.setText(getString("lbl_server"));
        userNameLbl.setText(getString("lbl_name"));
        userIdLbl.setText(getString("lbl_form_id"));
        roleLbl.setText(getString("lbl_role"));
        loginLbl.setText(getString("lbl_login_date"));
        serverLbl.setText(getString("lbl_server"));
        acctNameLbl.setText(getString("lbl_name"));
        acctShortNameLbl.setText(getString("lbl_org_short_name"));
        acctCodeLbl.setText(getString("lbl_code"));
        acctIdLbl.setText(getString("lbl_form_id"));

        branchNameLbl.setText(getString("lbl_name"));
        branchShortNameLbl.setText(getString("lbl_org_short_name"));
        branchCodeLbl.setText(getString("lbl_code"));
        branchIdLbl.setText(getString("lbl_form_id"));

        unitNameLbl.setText(getString("lbl_name"));
        unitDescLbl.setText(getString("lbl_desc"));
        unitIdLbl.setText(getString("lbl_form_id"));

        loggfileLbl.setText(getString("lbl_loggfile"));

        acctLicNoLbl.setText(getString("lbl_no_licences"));

        sendLogBtn.setText(getString("btn_send_log"));
        propBtn.setText(getString("btn_properties"));

        // The single memory row is labelled with lbl_used_memory, while setValues writes "total of
        // max" into it.
        maxMemoryAvailableLbl.setText(getString("lbl_used_memory"));
        z3970LicenceLbl.setText(getString("lbl_z3970_licence"));

        // Stored rather than set on the button directly; hideComponents picks the one that fits
        // the current state.
        hideDetailButtonText = getString("btn_hide_details");
        showDetailButtonText = getString("btn_show_details");
    } // initTexts()


    /**
     * Metod som gör om initieringar som måste göras efter inloggning.
     *
     * @exception   SQLException
     * @exception   ConnectionException Om anslutning till databasen misslyckas
     * @exception   BTJCreateFrameException
     * @see se.obteza.humlan.components.BookitJFrame#initBTJ
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

        // The base initialisation runs first; a new DBConn is then opened for this frame, and the
        // licence objects are rebuilt on top of it.
        super.initBTJ();
        dbConn = new DBConn(this);
        licence = new Licence(dbConn);
        licCon = new LicenceCon();

        /* Nollställ alla fält här */
        hideComponents(true);

        // Clearing first means values from an earlier session cannot remain when the new lookup
        // leaves a field unset, for example when an organisation is null.
        clearAll();
        try {

            setValues();
        } catch (SQLException e) {
            // An SQL failure while filling fields is shown in a dialog and not rethrown, so the
            // frame still opens with whatever was filled before the failure.
            displayExceptionDlg(e);
        }

        // Deferred to the event queue so the focus request is made after the current layout and
        // show steps have been processed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                closeBtn.requestFocusInWindow();
            }
        });


    } // initBTJ()

    /**
     * Returns false when a visible send-log child refuses to close. If the child agrees, it is
     * closed before this frame reports it can close.
     */
    public boolean canClose() {
        if (sendMsgFrame != null && sendMsgFrame.isVisible()) {
            if (!sendMsgFrame.canClose())
                return false;
            else
                sendMsgFrame.close();
        }
        return true;
    }//canClose

    /**
     * The base class handles its own bookkeeping first; a call about this frame itself stops
     * there.
     */
    public void killChild(Object child) {
        super.killChild(child);
        if (child == this)
            return;

        // When the send-log child goes away, the reference is dropped, this frame comes to the
        // front, and the wait cursor set by sendLogBtn_ActionPerformed is restored.
        if (child instanceof SendMsgFrame) {
            sendMsgFrame = null;
            toFront();
            setDefaultCursor();
        }
    }//killChild

    /**
     * Tömmer de visade textfälten.
     */
    private void clearAll() {
        // The license, log file and memory labels are not cleared here; setValues rewrites them on
        // every run.
        clientVerTxtFld.setText("");
        serverVerTxtFld.setText("");
        acctNameTxtFld.setText("");
        acctShortNameTxtFld.setText("");
        acctCodeTxtFld.setText("");
        acctIdTxtFld.setText("");
        branchNameTxtFld.setText("");
        branchShortNameTxtFld.setText("");
        branchCodeTxtFld.setText("");
        branchIdTxtFld.setText("");
        unitNameTxtFld.setText("");
        unitDescTxtFld.setText("");
        userNameTxtFld.setText("");
        userIdTxtFld.setText("");
        roleTxtFld.setText("");
        loginTxtFld.setText("");
        serverTxtFld.setText("");
    }


    /**
     * Sätter värden i de läsbara textfälten.
     *
     * @exception   SQLException
     */
    private void setValues() throws SQLException {

        // Fills each value label from static session data, licence counts from the database, the
        // connection settings and the JVM runtime.
        GeOrganisationCon geOrganisationCon;
        CiUnitCon ciUnitCon;
        SyUserCon syUserCon;

        clientVerTxtFld.setText(GlobalParams.CLIENT_VERSION_INTERNAL);
        serverVerTxtFld.setText(GlobalParams.S_VERSION);

        // Provisional value: it is replaced by the formatted first and last name further down when
        // user info exists.
        userNameTxtFld.setText(GlobalInfo.getUserId());

        geOrganisationCon = GlobalInfo.getAcctOrgInfo();
        // A null organisation leaves the account fields empty as clearAll left them; the same
        // holds for the branch and unit blocks below.
        if (geOrganisationCon != null) {
            acctNameTxtFld.setText(geOrganisationCon.getNameStr());
            acctShortNameTxtFld.setText(geOrganisationCon.getShortNameStr());
            acctCodeTxtFld.setText(geOrganisationCon.getCodeStr());
            acctIdTxtFld.setText(geOrganisationCon.getOrgIdInt().toString());
        }

        geOrganisationCon = GlobalInfo.getBranchOrgInfo();
        if (geOrganisationCon != null) {
            branchNameTxtFld.setText(geOrganisationCon.getNameStr());
            branchShortNameTxtFld.setText(geOrganisationCon.getShortNameStr());
            branchCodeTxtFld.setText(geOrganisationCon.getCodeStr());
            branchIdTxtFld.setText(geOrganisationCon.getOrgIdInt().toString());
        }

        ciUnitCon = GlobalInfo.getUnitInfo();
        if (ciUnitCon != null) {
            unitNameTxtFld.setText(ciUnitCon.nameStr);
            unitDescTxtFld.setText(ciUnitCon.descStr);
            unitIdTxtFld.setText(ciUnitCon.getId().toString());
        }

        syUserCon = GlobalInfo.getUserInfo();

        // The id row and login time always come from GlobalInfo, even when syUserCon is null.
        userIdTxtFld.setText(GlobalInfo.getUserId());
        loginTxtFld.setText(GlobalInfo.getLoginDateTimeString());

        if (syUserCon != null) {
            userNameTxtFld.setText(Validate.formatBorrName(syUserCon.firstnameStr, syUserCon.surnameStr));
            roleTxtFld.setText(syUserCon.roleNameStr);
        }

        // The HTTP connection method shows the HTTP database URL; any other method shows the
        // driver information.
        if (ConnectionParams.getConnectionMethod().equals(ConnectionParams.ConnectionMethods.HTTP)) {
            serverTxtFld.setText(ConnectionParams.getHttpDbConnUrl());
        } else {
            serverTxtFld.setText(ConnectionParams.getDriverInfo());
        }

        loggfileTxtFld.setText(GlobalParams.CURRENT_LOG_FILE);

        // Caught here on its own, so a licence lookup failure still lets the memory row below be
        // filled.
        try {
            licence.getCount(licCon);
            // Written as in-use over total, for example 3 in use of 10 shows as 3/10.
            acctLicNoTxtFld.setText(licCon.noLicInUseint + "/" + licCon.noLicint);
            z3970LicenceTxtFld.setText("" + licCon.noZ3970Lic);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        // Example: maxMemory 536870912 bytes gives 536; the long quotient is cast to int after
        // division, so it fits.
        int maxMemoryInMbytes = (int) (Runtime.getRuntime().maxMemory() / MEGABYTES);
        int totalMemoryInMbytes = (int) (Runtime.getRuntime().totalMemory() / MEGABYTES);

        // Produces text like "120 MB of 536 MB", with unit and connector words from the resources;
        // it reports the current heap size against the heap limit.
        maxMemoryAvailableTxtFld.setText(new String(totalMemoryInMbytes + getString("txt_mbytes") + " " +
                getString("txt_of") + " " +
                maxMemoryInMbytes + getString("txt_mbytes")));


    } // setValues()


    /**
     * Kopplar stängknappen som stäng-, avbryt- och standardknapp.
     */
    private void initBTJOnce() {
        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn);
        setDefaultBtn(closeBtn);
    } // initBTJOnce()


    ///////////// ACTIONS ///////////////////////////////////

    /**
     * Hanterar events.
     * Dessa orsakas av ett tryck på någon av knapparna i fönstret.
     */

    class SymAction implements ActionListener {

        /**
         * Dispatches by comparing the event source to each button reference.
         */
        public void actionPerformed(ActionEvent event) {

            Object object = event.getSource();
            if (object == closeBtn)
                closeBtn_Action();
            else if (object == sendLogBtn)
                sendLogBtn_ActionPerformed();
            else if (object == propBtn)
                propBtn_ActionPerformed();
            else if (object == hideButton) {
                // Passes true when the current command is hide, so the details shown now get
                // hidden; any other command, such as show, reveals them.
                AboutFrame.this.hideComponents(AboutFrame.this.hideButton.getActionCommand().equals(ACTION_COMMAND_DETAIL_BUTTON_HIDE));
            }

        } // actionPerformed
    } // SymAction


    /**
     * Hanterar tryck på stängknappen.
     */
    void closeBtn_Action() {
        // The wait cursor is set before close.
        setWaitCursor();
        close();
    } //closeBtn_Action

    /**
     * The open send-log child, or null when none is open; canClose asks it first, and killChild
     * clears it.
     */
    private SendMsgFrame sendMsgFrame;

    /**
     * Öppnar fönstret för att skicka loggen.
     */
    void sendLogBtn_ActionPerformed() {
        // On success the wait cursor stays until killChild restores it when the child frame is
        // removed; only the failure path resets it here.
        setWaitCursor();
        try {
            // The child frame is created by the base class from the class name string and cast to
            // SendMsgFrame; a null result opens no window.
            sendMsgFrame = (SendMsgFrame) this.createFrame(this, "se.obteza.humlan.mainframe.SendMsgFrame.class");
            if (sendMsgFrame != null) {
                sendMsgFrame.setVisible(true);
            }
        } catch (BTJCreateFrameException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }

    } //sendLogBtn_ActionPerformed

    /**
     * Collects every JVM system property into two parallel vectors, where index i in both refers
     * to the same property. It then hands them to the base class to display.
     */
    void propBtn_ActionPerformed() {
        Enumeration<?> e = System.getProperties().propertyNames();

        Vector<String> propVec = new Vector<String>();
        Vector<String> valueVec = new Vector<String>();
        String propName;
        String propValue;

        while (e.hasMoreElements()) {
            // Names are cast to String, so this relies on every system property key being a
            // String.
            propName = (String) e.nextElement();
            propValue = System.getProperty(propName);
            propVec.addElement(propName);
            valueVec.addElement(propValue);
        }

        // The two vectors must stay the same length and order, since values are matched to names
        // by position.
        setProperties(propVec, valueVec);

        showProperties();
    }


    // *****************************************************************************************
    // constructor aux methods / privatemethods
    // *****************************************************************************************

    private JLabel getLabelField() {
        // Gives each value label no border so it reads as plain text beside its caption.
        JLabel LabelField = new JLabel();
        LabelField.setBorder(null);
        return LabelField;
    }


} // class AboutFrame
