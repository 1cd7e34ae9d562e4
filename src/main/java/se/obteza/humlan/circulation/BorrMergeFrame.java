/*
 * Shows two borrower records side by side, read-only, and merges one into the other when asked.
 * fillValues loads both borrowers over one shared database connection and fills two matching
 * panels of fields and tables. The radio buttons choose which record is kept. The merge runs on a
 * SwingWorker thread through Borrower.merge and stays uncommitted until Save or OK commits the
 * connection; answering No to the close prompt rolls it back. The save button's enabled state
 * serves as the pending-change flag that canClose and okBtn_Action read, and close reports the
 * outcome and the kept id to the parent search frame.
 */
package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableCellRenderer;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBooleanTableCellRenderer;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ci.BorrAddrCon;
import se.obteza.humlan.database.ci.BorrCardCon;
import se.obteza.humlan.database.ci.BorrContactCon;
import se.obteza.humlan.database.ci.BorrEmailCon;
import se.obteza.humlan.database.ci.BorrFrameCon;
import se.obteza.humlan.database.ci.BorrPhoneCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiBorrAttrCon;
import se.obteza.humlan.database.ci.CiBorrContact;
import se.obteza.humlan.database.ci.GeBorrExtra1;
import se.obteza.humlan.database.ci.GeBorrExtra1Con;
import se.obteza.humlan.database.ci.GeBorrExtra2;
import se.obteza.humlan.database.ci.GeBorrExtra2Con;
import se.obteza.humlan.database.ge.GeMsgLanguage;
import se.obteza.humlan.database.ge.GeMsgLanguageCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 *  Frame for merging two borrower records into one.
 */
public class BorrMergeFrame
    extends BookitJFrame
{
    private final static long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(BorrMergeFrame.class);
    /**
     * Column indexes of the card table. The model's getValueAt, the red or black renderer and the
     * preferred-width list all index by these, so changing the order means changing all three
     * together.
     */
    private static final int COL_CARD_ID = 0;
    private static final int COL_CARD_ACTIVE = 1;
    private static final int COL_CARD_DISABLED = 2;
    private static final int COL_CARD_VALID_TO = 3;
    /**
     * Each *_MLIST_COUNT or *_COUNT constant equals its table's column count: 4 for cards, 7 for
     * addresses, 4 for phones, 3 for emails, 1 for contact-for and 5 for contacts. These match the
     * header array sizes built in initTexts.
     */
    private static final int COL_CARD_MLIST_COUNT = 4;
    private static final int COL_ADDR_ACTIVE = 0;
    private static final int COL_ADDR_PLACE = 1;
    private static final int COL_ADDR_CARE_OF = 2;
    private static final int COL_ADDR_STREET = 3;
    private static final int COL_ADDR_ZIP = 4;
    private static final int COL_ADDR_CITY = 5;
    private static final int COL_ADDR_COUNTRY = 6;
    private static final int COL_ADDR_MLIST_COUNT = 7;
    private static final int COL_PHONE_NUMBER = 0;
    private static final int COL_PHONE_COUNTRY = 1;
    private static final int COL_PHONE_DESC = 2;
    private static final int COL_PHONE_SMS = 3;
    private static final int COL_PHONE_MLIST_COUNT = 4;
    private static final int COL_EMAIL_ACTIVE = 0;
    private static final int COL_EMAIL_EMAIL = 1;
    private static final int COL_EMAIL_DESC = 2;
    private static final int COL_EMAIL_MLIST_COUNT = 3;
    /**
     * The contact-for table has a single name column, and its rows are plain strings rather than
     * record objects.
     */
    private static final int COL_CONTACT_FOR_NAME = 0;
    private static final int COL_CONTACT_FOR_COUNT = 1;
    /**
     * Contact table columns; the account and borrower columns hold booleans and get a
     * checkbox-style renderer in createContactTable.
     */
    private static final int COL_CONTACT_TYPE = 0;
    private static final int COL_CONTACT_ID = 1;
    private static final int COL_CONTACT_NAME = 2;
    private static final int COL_CONTACT_HAS_ACCOUNT = 3;
    private static final int COL_IS_BORROWER = 4;
    private static final int COL_CONTACT_COUNT = 5;
    /**
     * Frame data for borrower one and borrower two. fillValues loads them and reads them only
     * while filling the panels; cards and contact-for rows come from these objects.
     */
    private BorrFrameCon borrOneCon = null; // the borrower information
    private BorrFrameCon borrTwoCon = null; // the borrower information
    /**
     * Set in the worker's done() when a merge succeeds. close passes it to the parent frame, and
     * canClose clears it after a rollback so the parent is told nothing was merged.
     */
    private boolean hasBeenMerged = false;
    private boolean ignoreItemStateChanged = false;
    /**
     * Chooses between the lbl_navet and lbl_spar texts for the auto-update label. initBTJ sets it
     * from the module check and initTexts reads it.
     */
    private boolean NAVETModuleExists = false;
    /**
     * The open borrower detail child frame, or null after killChild sees it close. reInitiate
     * forwards only while it is set.
     */
    private BorrowerFrame borrowerFrame; // Borrower detail screen
    private Borrower borrower; // Object which is communicating with the db
    private GeOrg geOrg;
    private GeBorrExtra1 geBorrExtra1;
    private GeBorrExtra2 geBorrExtra2;
    private GeMsgLanguage geMsgLanguage;
    private CiBorrContact ciBorrContact;
    // private string from properties file
    private String saveTxtStr;
    private String gettingBorrInfoStr;
    // ordered tables
    private OrderedTable<Integer, String> sexOrdTab = null;
    /**
     * Lookup tables loaded once in initBTJ for the account's organisation. fillValues uses them to
     * turn stored ids into display names.
     */
    private OrderedTable<Integer, IdCodeNameCon> branchOrdTab;
    private OrderedTable<Integer, GeBorrExtra1Con> extra1OrdTab;
    private OrderedTable<Integer, GeBorrExtra2Con> extra2OrdTab;
    private OrderedTable<Integer, GeMsgLanguageCon> langOrdTab;
    /**
     * Per-borrower address, email, phone and contact tables, filled by fillValues and handed
     * straight to the ordered table models.
     */
    private OrderedTable<Integer, BorrAddrCon> borrAddr1OrdTab;
    private OrderedTable<Integer, BorrAddrCon> borrAddr2OrdTab;
    private OrderedTable<Integer, BorrEmailCon> borrEmail1OrdTab;
    private OrderedTable<Integer, BorrEmailCon> borrEmail2OrdTab;
    private OrderedTable<Integer, BorrPhoneCon> borrPhone1OrdTab;
    private OrderedTable<Integer, BorrPhoneCon> borrPhone2OrdTab;
    private OrderedTable<Integer, BorrContactCon> borrContact1OrdTab;
    private OrderedTable<Integer, BorrContactCon> borrContact2OrdTab;
    /**
     * Ids given to fillValues. The info buttons open these borrowers, and the radio selection
     * decides which one mergeBorrower keeps.
     */
    private int firstId; // Borrower Id
    private int secondId; // Borrower Id
    /**
     * Id of the borrower merged away. It is set only after Borrower.merge returns without an
     * exception and stays null until then. After a successful commit it is dropped from the global
     * latest-borrower list.
     */
    private Integer removedBorrId = null;
    private JLabel orgLbl1 = new JLabel();
    private JLabel firstNameLbl1 = new JLabel();
    private JLabel surnameLbl1 = new JLabel();
    private JLabel socSecNoLbl1 = new JLabel();
    private JLabel sexLbl1 = new JLabel();
    private JLabel birthDateLbl1 = new JLabel();
    private JLabel ageGroupLbl1 = new JLabel();
    private JLabel commLbl1 = new JLabel();
    private JLabel borrIdLbl1 = new JLabel();
    private JLabel externBorrIdLbl1 = new JLabel();
    private JLabel sparCodeLbl1 = new JLabel(); // label to change depending on if spar or navet is used.
    private JLabel loanLbl1 = new JLabel();
    private JLabel loanThisYearLbl1 = new JLabel();
    private JLabel latestDateLbl1 = new JLabel();
    private JLabel defPickupLbl1 = new JLabel();
    private JLabel cathLbl1 = new JLabel();
    private JLabel groupLbl1 = new JLabel();
    private JLabel geOrgUnitLbl1 = new JLabel();
    private JLabel ciClassLbl1 = new JLabel();
    private JLabel extra1Lbl1 = new JLabel();
    private JLabel extra2Lbl1 = new JLabel();
    private JLabel validToLbl1 = new JLabel();
    private JLabel languageLbl1 = new JLabel();
    private JLabel cardLbl1 = new JLabel();
    private JLabel addressLbl1 = new JLabel();
    private JLabel emailLbl1 = new JLabel();
    private JLabel phoneLbl1 = new JLabel();
    private JLabel contactForLbl1 = new JLabel();
    private JLabel contactLbl1 = new JLabel();
    /**
     * Display fields for borrower one. Each is set non-editable or disabled in createborrOne, and
     * nothing here reads their text back.
     */
    private BookitJTextField instTxtFld1 = new BookitJTextField();
    private BookitJTextField firstNameTxtFld1 = new BookitJTextField();
    private BookitJTextField surnameTxtFld1 = new BookitJTextField();
    private BookitJTextField socSecNoTxtFld1 = new BookitJTextField();
    private BookitJTextField sexTxtFld1 = new BookitJTextField();
    private BookitJTextField birthDateTxtFld1 = new BookitJTextField();
    private BookitJTextArea commentTxtArea1 = new BookitJTextArea(4, 20);
    private BookitJTextField borrIdTxtFld1 = new BookitJTextField();
    private BookitJTextField externBorrIdTxtFld1 = new BookitJTextField();
    /**
     * Ticked only when the borrower's auto-update value is exactly 1, so 0 or any other number
     * leaves it clear; it is disabled and only displays.
     */
    private JCheckBox sparChkBox1 = new JCheckBox();
    private BookitJTextField sparCodeTxtFld1 = new BookitJTextField();
    private BookitJTextField sparDescTxtFld1 = new BookitJTextField();
    private BookitJTextField loanTotalChangableTxtFld1 = new BookitJTextField();
    private BookitJTextField loanThisYearChangableTxtFld1 = new BookitJTextField();
    private BookitJTextField latestDateTxtFld1 = new BookitJTextField();
    private BookitJTextField defPickupPlaceTxtFld1 = new BookitJTextField();
    private JCheckBox overdueChkBox1 = new JCheckBox();
    private JCheckBox acceptMailingsChkBox1 = new JCheckBox();
    private JCheckBox extraEligibilityChkBox1 = new JCheckBox();
    private JCheckBox borrImportChkBox1 = new JCheckBox();
    private JCheckBox loanHistoryChkBox1 = new JCheckBox();
    private BookitJTextField cathTxtFld1 = new BookitJTextField();
    private BookitJTextField groupTxtFld1 = new BookitJTextField();
    private BookitJTextField geOrgUnitTxtFld1 = new BookitJTextField();
    private BookitJTextField ciClassTxtFld1 = new BookitJTextField();
    private BookitJTextField extra1TxtFld1 = new BookitJTextField();
    private BookitJTextField extra2TxtFld1 = new BookitJTextField();
    private BookitJTextField validToTxtFld1 = new BookitJTextField();
    private BookitJTextField langTxtFld1 = new BookitJTextField();
    private JLabel orgLbl2 = new JLabel();
    private JLabel firstNameLbl2 = new JLabel();
    private JLabel surnameLbl2 = new JLabel();
    private JLabel socSecNoLbl2 = new JLabel();
    private JLabel sexLbl2 = new JLabel();
    private JLabel birthDateLbl2 = new JLabel();
    private JLabel ageGroupLbl2 = new JLabel();
    private JLabel commLbl2 = new JLabel();
    private JLabel borrIdLbl2 = new JLabel();
    private JLabel externBorrIdLbl2 = new JLabel();
    private JLabel sparCodeLbl2 = new JLabel(); // label to change depending on if spar or navet is used.
    private JLabel loanLbl2 = new JLabel();
    private JLabel loanThisYearLbl2 = new JLabel();
    private JLabel latestDateLbl2 = new JLabel();
    private JLabel defPickupLbl2 = new JLabel();
    private JLabel cathLbl2 = new JLabel();
    private JLabel groupLbl2 = new JLabel();
    private JLabel geOrgUnitLbl2 = new JLabel();
    private JLabel ciClassLbl2 = new JLabel();
    private JLabel extra1Lbl2 = new JLabel();
    private JLabel extra2Lbl2 = new JLabel();
    private JLabel validToLbl2 = new JLabel();
    private JLabel languageLbl2 = new JLabel();
    private JLabel cardLbl2 = new JLabel();
    private JLabel addressLbl2 = new JLabel();
    private JLabel emailLbl2 = new JLabel();
    private JLabel phoneLbl2 = new JLabel();
    private JLabel contactForLbl2 = new JLabel();
    private JLabel contactLbl2 = new JLabel();
    private BookitJTextField instTxtFld2 = new BookitJTextField();
    private BookitJTextField firstNameTxtFld2 = new BookitJTextField();
    private BookitJTextField surnameTxtFld2 = new BookitJTextField();
    private BookitJTextField socSecNoTxtFld2 = new BookitJTextField();
    private BookitJTextField sexTxtFld2 = new BookitJTextField();
    private BookitJTextField birthDateTxtFld2 = new BookitJTextField();
    private BookitJTextArea commentTxtArea2 = new BookitJTextArea(4, 20);
    private BookitJTextField borrIdTxtFld2 = new BookitJTextField();
    private BookitJTextField externBorrIdTxtFld2 = new BookitJTextField();
    private JCheckBox sparChkBox2 = new JCheckBox();
    private BookitJTextField sparCodeTxtFld2 = new BookitJTextField();
    private BookitJTextField sparDescTxtFld2 = new BookitJTextField();
    private BookitJTextField loanTotalChangableTxtFld2 = new BookitJTextField();
    private BookitJTextField loanThisYearChangableTxtFld2 = new BookitJTextField();
    private BookitJTextField latestDateTxtFld2 = new BookitJTextField();
    private BookitJTextField defPickupPlaceTxtFld2 = new BookitJTextField();
    private JCheckBox overdueChkBox2 = new JCheckBox();
    private JCheckBox acceptMailingsChkBox2 = new JCheckBox();
    private JCheckBox extraEligibilityChkBox2 = new JCheckBox();
    private JCheckBox borrImportChkBox2 = new JCheckBox();
    private JCheckBox loanHistoryChkBox2 = new JCheckBox();
    private BookitJTextField cathTxtFld2 = new BookitJTextField();
    private BookitJTextField groupTxtFld2 = new BookitJTextField();
    private BookitJTextField geOrgUnitTxtFld2 = new BookitJTextField();
    private BookitJTextField ciClassTxtFld2 = new BookitJTextField();
    private BookitJTextField extra1TxtFld2 = new BookitJTextField();
    private BookitJTextField extra2TxtFld2 = new BookitJTextField();
    private BookitJTextField validToTxtFld2 = new BookitJTextField();
    private BookitJTextField langTxtFld2 = new BookitJTextField();
    /**
     * Titled containers for each side: a radio button and info button on top, and the scrolling
     * field panel below.
     */
    private JPanel borrOnePanel = new JPanel();
    private JPanel borrTwoPanel = new JPanel();
    /**
     * okBtn, abortBtn and saveBtn are also handed to the base class in initBTJ as its close,
     * cancel and save buttons.
     */
    private JButton mergeBtn = new DefaultActionButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton abortBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    /**
     * Groups the two radio buttons so exactly one is selected. The selected side is the record the
     * merge keeps.
     */
    private ButtonGroup recordCbg = new ButtonGroup();
    private JRadioButton borrOneChkBx = new JRadioButton();
    private JRadioButton borrTwoChkBx = new JRadioButton();
    private BorrowerJButton borrInfoOneBtn = new BorrowerJButton();
    private BorrowerJButton borrInfoTwoBtn = new BorrowerJButton();
    /**
     * Progress display shown by replaceBtn_Action while the background merge runs and stopped in
     * the worker's done().
     */
    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
    /* JTABLES BEGIN */
    private BookitJTable<Integer, BorrCardCon> cardTable1;
    private BookitJTable<Integer, BorrCardCon> cardTable2;
    private BookitJTable<Integer, BorrAddrCon> addressTable1;
    private BookitJTable<Integer, BorrAddrCon> addressTable2;
    private BookitJTable<Integer, BorrEmailCon> emailTable1;
    private BookitJTable<Integer, BorrEmailCon> emailTable2;
    private BookitJTable<Integer, BorrPhoneCon> phoneTable1;
    private BookitJTable<Integer, BorrPhoneCon> phoneTable2;
    private BookitJTable<Integer, String> contactForTable1;
    private BookitJTable<Integer, String> contactForTable2;
    private BookitJTable<Integer, BorrContactCon> contactTable1;
    private BookitJTable<Integer, BorrContactCon> contactTable2;
    /**
     * The card model is list based while the others wrap an OrderedTable, which is why fillValues
     * copies card values into a List.
     */
    private ListTableModel<Integer, BorrCardCon> cardTableModel1;
    private ListTableModel<Integer, BorrCardCon> cardTableModel2;
    private OrderedTableModel<Integer, BorrAddrCon> addressTableModel1;
    private OrderedTableModel<Integer, BorrAddrCon> addressTableModel2;
    private OrderedTableModel<Integer, BorrEmailCon> emailTableModel1;
    private OrderedTableModel<Integer, BorrEmailCon> emailTableModel2;
    private OrderedTableModel<Integer, BorrPhoneCon> phoneTableModel1;
    private OrderedTableModel<Integer, BorrPhoneCon> phoneTableModel2;
    private OrderedTableModel<Integer, String> contactForTableModel1;
    private OrderedTableModel<Integer, String> contactForTableModel2;
    private OrderedTableModel<Integer, BorrContactCon> contactTableModel1;
    private OrderedTableModel<Integer, BorrContactCon> contactTableModel2;
    /**
     * Header texts filled in initTexts and indexed by the COL_ constants. createTables passes
     * these arrays to the models, so the models hold whatever the arrays are at that moment.
     */
    private String[] cardHeaders;
    private String[] addressHeaders;
    private String[] emailHeaders;
    private String[] phoneHeaders;
    private String[] contactForHeaders;
    private String[] contactHeaders;
    /**
     * Header tooltips for the contact table. Only the account and borrower entries are filled; the
     * rest stay null.
     */
    private String[] contactHeadersTooltip;


    /**
     *  Constructor for the BorrMergeFrame object
     *
     * @exception  SQLException             if a database error occurs
     * @exception  ConnectionException      if the connection fails
     * @exception  BTJCreateFrameException  if the frame cannot be created
     */
    public BorrMergeFrame()
        throws SQLException, ConnectionException, BTJCreateFrameException
    {
        // Must run first: it opens the connection, creates the data access objects and loads the
        // lookup tables that later steps and fillValues depend on.
        initBTJ();
        // Tables are built before hideShowFields, which hides a card column, and before
        // createborrOne and createborrTwo, which wrap them in scroll panes.
        createTables();
        CiBorrAttrCon ciBorrAttrCon = GlobalInfo.getBorrAttr();
        // Applies the borrower attribute settings to both sides, hiding fields and the card
        // valid-to column that the installation does not use.
        hideShowFields(ciBorrAttrCon);

        // gui
        setLayout(new MigLayout("fill"));
        setSize(1024, 620);

        // The minimum matches the initial size, so the two side-by-side panels never shrink below
        // 1024 by 620.
        setMinWidth(1024);
        setMinHeight(620);
        changeMinWidthHeight();
        ensureMinSize();

        borrOnePanel.setLayout(new MigLayout("fill"));
        borrOnePanel.add(borrOneChkBx);
        borrOnePanel.add(borrInfoOneBtn, "align right, wrap");
        // The vertical scroll bar always shows and the horizontal one never does. The long column
        // of fields scrolls downward, and content wider than the view is cut off rather than
        // scrolled sideways.
        JScrollPane borrOneScrollPane = new JScrollPane(createborrOne(ciBorrAttrCon));
        borrOnePanel.add(borrOneScrollPane, "span 2, grow, push");
        borrOneScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        borrOneScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Both panels grow and push equally. Borrower two's panel ends the row with wrap, so the
        // busy panel and the buttons sit on the next row.
        add(borrOnePanel, "grow, push");

        borrTwoPanel.setLayout(new MigLayout("fill"));
        borrTwoPanel.add(borrTwoChkBx);
        borrTwoPanel.add(borrInfoTwoBtn, "align right, wrap");
        JScrollPane borrTwoScrollPane = new JScrollPane(createborrTwo(ciBorrAttrCon));
        borrTwoPanel.add(borrTwoScrollPane, "span 2, grow, push");
        borrTwoScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        borrTwoScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        add(borrTwoPanel, "grow, push, wrap");

        /* show the progress graphics while merging */
        add(busyPnl, "align left");

        // Zero insets and gaps keep the four buttons tight against the right edge.
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPanel.add(mergeBtn);
        buttonPanel.add(okBtn);
        buttonPanel.add(abortBtn);
        buttonPanel.add(saveBtn);
        add(buttonPanel, "align right");

        // group buttons together so you only can choose one
        recordCbg.add(borrOneChkBx);
        recordCbg.add(borrTwoChkBx);
        // Borrower one is preselected, so unless the user switches, the first record is kept and
        // the second is merged away.
        borrOneChkBx.setSelected(true);

        // add listeners
        initListeners();
    }


    /**
     *  Generates the first borrower frame.
     *
     * @param  ciBorrAttrCon  the con memory object containing the frame attributes.
     * @return                the borrower panel.
     */
    private JPanel createborrOne(CiBorrAttrCon ciBorrAttrCon)
    {
        // Builds the read-only field panel for borrower one; createborrTwo builds the same layout
        // for borrower two.
        JPanel panel = new JPanel();
        // Three columns: labels, then two value columns that fill and grow. Most value fields span
        // both value columns with spanx 2.
        panel.setLayout(new MigLayout("", "[][fill, grow][fill, grow]"));

        // With hidemode 3 a component hidden by hideShowFields takes no space, so a disabled
        // attribute leaves no empty row.
        panel.add(orgLbl1, "hidemode 3");
        orgLbl1.setLabelFor(instTxtFld1);
        panel.add(instTxtFld1, "hidemode 3, spanx 2, wrap");

        panel.add(firstNameLbl1);
        firstNameLbl1.setLabelFor(firstNameTxtFld1);
        panel.add(firstNameTxtFld1, "spanx 2, wrap");

        panel.add(surnameLbl1);
        surnameLbl1.setLabelFor(surnameTxtFld1);
        panel.add(surnameTxtFld1, "spanx 2, wrap");

        // The social security and sex fields are added only when at least one of them is enabled;
        // with both off they never enter the panel. When social security shows, the sex label
        // shares the following cell through split 2; otherwise the sex label uses hidemode 3 so it
        // collapses if hidden.
        if(ciBorrAttrCon.isSocSecNoBool() || ciBorrAttrCon.isBorrSexBool())
        {
            panel.add(socSecNoLbl1, "hidemode 3");
            socSecNoLbl1.setLabelFor(socSecNoTxtFld1);
            panel.add(socSecNoTxtFld1, "hidemode 3");
            if(ciBorrAttrCon.isSocSecNoBool()) // show
            {
                panel.add(sexLbl1, "grow 0, split 2");
            }
            else
            {
                panel.add(sexLbl1, "hidemode 3");
            }
            sexLbl1.setLabelFor(sexTxtFld1);
            panel.add(sexTxtFld1, "wrap");
        }
        // Birth date, its field and the bold age-group label share one row; grow 0 keeps the label
        // at its natural width.
        panel.add(birthDateLbl1, "grow 0");
        birthDateLbl1.setLabelFor(birthDateTxtFld1);
        panel.add(birthDateTxtFld1);
        ageGroupLbl1.setFont(boldFontS);
        panel.add(ageGroupLbl1, "wrap");

        panel.add(commLbl1);
        // The comment area sits in a scroll pane, so the label points at the pane and the pane is
        // what grows.
        JScrollPane commentScrPane = new JScrollPane(commentTxtArea1);
        commLbl1.setLabelFor(commentScrPane);
        panel.add(commentScrPane, "spanx 2, grow, push, wrap");

        panel.add(borrIdLbl1);
        borrIdTxtFld1.setEditable(false);
        borrIdLbl1.setLabelFor(borrIdTxtFld1);
        panel.add(borrIdTxtFld1, "spanx 2, wrap");

        panel.add(externBorrIdLbl1);
        externBorrIdTxtFld1.setEditable(false);
        externBorrIdLbl1.setLabelFor(externBorrIdTxtFld1);
        panel.add(externBorrIdTxtFld1, "spanx 2, wrap");

        // Auto-update row: the checkbox, code and description share the value cells through split.
        // All three follow the same visibility flag in hideShowFields, and the code field has a
        // fixed width of 55 pixels.
        panel.add(sparCodeLbl1, "hidemode 3");
        sparChkBox1.setEnabled(false);
        panel.add(sparChkBox1, "hidemode 3, split 2, span 1");
        sparCodeTxtFld1.setEditable(false);
        sparCodeLbl1.setLabelFor(sparCodeTxtFld1);
        panel.add(sparCodeTxtFld1, "hidemode 3, width 55!");
        sparDescTxtFld1.setEditable(false);
        panel.add(sparDescTxtFld1, "hidemode 3, wrap");

        // The total loan count, this year's count and the latest renewal date are packed into
        // shared cells with split. Fixed widths of 40, 40 and 60 pixels keep the short numbers and
        // the date compact.
        panel.add(loanLbl1);
        loanTotalChangableTxtFld1.setEditable(false);
        loanLbl1.setLabelFor(loanTotalChangableTxtFld1);
        panel.add(loanTotalChangableTxtFld1, "width 40!, split 3");

        // The this-year label is right aligned and not grown, so it sits just before its count
        // field.
        panel.add(loanThisYearLbl1, "right, grow 0");
        loanThisYearChangableTxtFld1.setEditable(false);
        loanThisYearLbl1.setLabelFor(loanThisYearChangableTxtFld1);
        panel.add(loanThisYearChangableTxtFld1, "width 40!, split 2");

        panel.add(latestDateLbl1, "split");
        latestDateTxtFld1.setEditable(false);
        latestDateLbl1.setLabelFor(latestDateTxtFld1);
        panel.add(latestDateTxtFld1, "left, width 60!, wrap");

        panel.add(defPickupLbl1);
        defPickupPlaceTxtFld1.setEditable(false);
        defPickupLbl1.setLabelFor(defPickupPlaceTxtFld1);
        panel.add(defPickupPlaceTxtFld1, "spanx 2, wrap");

        // checkboxes
        JPanel checkBoxPanel = new JPanel(new MigLayout("fill, ins 2 n 0 n"));
        // A nested panel with a top inset of 2, a bottom inset of 0 and default sides holds the
        // five disabled flag checkboxes, two per row, and spans all three columns.
        overdueChkBox1.setEnabled(false);
        checkBoxPanel.add(overdueChkBox1);
        acceptMailingsChkBox1.setEnabled(false);
        checkBoxPanel.add(acceptMailingsChkBox1, "wrap");
        extraEligibilityChkBox1.setEnabled(false);
        checkBoxPanel.add(extraEligibilityChkBox1);
        borrImportChkBox1.setEnabled(false);
        checkBoxPanel.add(borrImportChkBox1, "wrap");
        loanHistoryChkBox1.setEnabled(false);
        checkBoxPanel.add(loanHistoryChkBox1);
        panel.add(checkBoxPanel, "spanx 3, wrap, grow");

        panel.add(cathLbl1);
        cathLbl1.setLabelFor(cathTxtFld1);
        panel.add(cathTxtFld1, "spanx 2, wrap");

        panel.add(groupLbl1, "hidemode 3");
        groupLbl1.setLabelFor(groupTxtFld1);
        panel.add(groupTxtFld1, "hidemode 3, spanx 2, wrap");

        panel.add(geOrgUnitLbl1, "hidemode 3");
        geOrgUnitLbl1.setLabelFor(geOrgUnitTxtFld1);
        panel.add(geOrgUnitTxtFld1, "hidemode 3, spanx 2, wrap");

        panel.add(ciClassLbl1, "hidemode 3");
        ciClassLbl1.setLabelFor(ciClassTxtFld1);
        panel.add(ciClassTxtFld1, "hidemode 3, spanx 2, wrap");
        // Disabled rather than just non-editable, unlike the other value fields.
        ciClassTxtFld1.setEnabled(false);

        panel.add(extra1Lbl1, "hidemode 3");
        extra1Lbl1.setLabelFor(extra1TxtFld1);
        panel.add(extra1TxtFld1, "hidemode 3, spanx 2, wrap");

        panel.add(extra2Lbl1, "hidemode 3");
        extra2Lbl1.setLabelFor(extra2TxtFld1);
        panel.add(extra2TxtFld1, "hidemode 3, spanx 2, wrap");

        panel.add(validToLbl1, "hidemode 3");
        validToLbl1.setLabelFor(validToTxtFld1);
        panel.add(validToTxtFld1, "hidemode 3, spanx 2, wrap");

        panel.add(languageLbl1, "hidemode 3");
        languageLbl1.setLabelFor(langTxtFld1);
        panel.add(langTxtFld1, "hidemode 3, spanx 2, wrap");

        // card
        panel.add(cardLbl1, "wrap");
        // Each list gets a heading row and a scroll pane spanning all three columns: at least 300
        // and preferably 400 pixels wide, fixed at 100 high, so long lists scroll within their own
        // pane.
        JScrollPane cardScr = new JScrollPane(cardTable1);
        panel.add(cardScr, "spanx 3, w 300:400:max, h 100!, growx, pushx, wrap");
        // address
        panel.add(addressLbl1, "wrap");
        JScrollPane addressScr = new JScrollPane(addressTable1);
        panel.add(addressScr, "spanx 3, w 300:400:max, h 100!, growx, pushx, wrap");
        // email
        panel.add(emailLbl1, "wrap");
        JScrollPane emailScr = new JScrollPane(emailTable1);
        panel.add(emailScr, "spanx 3, w 300:400:max, h 100!, growx, pushx, wrap");
        // phone
        panel.add(phoneLbl1, "wrap");
        JScrollPane phoneScr = new JScrollPane(phoneTable1);
        panel.add(phoneScr, "spanx 3, w 300:400:max, h 100!, growx, pushx, wrap");
        // contact for
        panel.add(contactForLbl1, "wrap");
        JScrollPane contactForScr = new JScrollPane(contactForTable1);
        panel.add(contactForScr, "spanx 3, w 300:400:max, h 100!, growx, pushx, wrap");
        // contact
        panel.add(contactLbl1, "wrap");
        JScrollPane contactScr = new JScrollPane(contactTable1);
        panel.add(contactScr, "spanx 3, w 300:400:max, h 100!, growx, pushx, wrap");

        // The top fields are made read-only here, after they have been placed in the layout.
        instTxtFld1.setEditable(false);
        firstNameTxtFld1.setEditable(false);
        surnameTxtFld1.setEditable(false);
        socSecNoTxtFld1.setEditable(false);
        sexTxtFld1.setEditable(false);
        birthDateTxtFld1.setEditable(false);
        commentTxtArea1.setEditable(false);

        return panel;
    }


    /**
     *  Generates the second borrower frame.
     *
     * @param  ciBorrAttrCon  the con memory object containing the frame attributes.
     * @return                the borrower panel.
     */
    private JPanel createborrTwo(CiBorrAttrCon ciBorrAttrCon)
    {
        // Mirrors createborrOne field for field on the *2 components; a layout change must be made
        // in both methods to keep the sides aligned.
        JPanel panel = new JPanel();
        panel.setLayout(new MigLayout("", "[][fill, grow][fill, grow]"));

        panel.add(orgLbl2, "hidemode 3");
        orgLbl2.setLabelFor(instTxtFld2);
        panel.add(instTxtFld2, "hidemode 3, spanx 2, wrap");

        panel.add(firstNameLbl2);
        firstNameLbl2.setLabelFor(firstNameTxtFld2);
        panel.add(firstNameTxtFld2, "spanx 2, wrap");

        panel.add(surnameLbl2);
        surnameLbl2.setLabelFor(surnameTxtFld2);
        panel.add(surnameTxtFld2, "spanx 2, wrap");

        if(ciBorrAttrCon.isSocSecNoBool() || ciBorrAttrCon.isBorrSexBool())
        {
            panel.add(socSecNoLbl2, "hidemode 3");
            socSecNoLbl2.setLabelFor(socSecNoTxtFld2);
            panel.add(socSecNoTxtFld2, "hidemode 3");
            if(ciBorrAttrCon.isSocSecNoBool()) // show
            {
                panel.add(sexLbl2, "grow 0, split 2");
            }
            else
            {
                panel.add(sexLbl2, "hidemode 3");
            }
            sexLbl2.setLabelFor(sexTxtFld2);
            panel.add(sexTxtFld2, "wrap");
        }

        panel.add(birthDateLbl2, "grow 0");
        birthDateLbl2.setLabelFor(birthDateTxtFld2);
        panel.add(birthDateTxtFld2);
        ageGroupLbl2.setFont(boldFontS);
        panel.add(ageGroupLbl2, "wrap");

        panel.add(commLbl2);
        JScrollPane commentScrPane = new JScrollPane(commentTxtArea2);
        commLbl2.setLabelFor(commentScrPane);
        panel.add(commentScrPane, "spanx 2, grow, push, wrap");

        panel.add(borrIdLbl2);
        borrIdTxtFld2.setEditable(false);
        borrIdLbl2.setLabelFor(borrIdTxtFld2);
        panel.add(borrIdTxtFld2, "spanx 2, wrap");

        panel.add(externBorrIdLbl2);
        externBorrIdTxtFld2.setEditable(false);
        externBorrIdLbl2.setLabelFor(externBorrIdTxtFld2);
        panel.add(externBorrIdTxtFld2, "spanx 2, wrap");

        panel.add(sparCodeLbl2, "hidemode 3");
        sparChkBox2.setEnabled(false);
        panel.add(sparChkBox2, "hidemode 3, split 2, span 1");
        sparCodeTxtFld2.setEditable(false);
        sparCodeLbl2.setLabelFor(sparCodeTxtFld2);
        panel.add(sparCodeTxtFld2, "hidemode 3, width 55!");
        sparDescTxtFld2.setEditable(false);
        panel.add(sparDescTxtFld2, "hidemode 3, wrap");

        panel.add(loanLbl2);
        loanTotalChangableTxtFld2.setEditable(false);
        loanLbl2.setLabelFor(loanTotalChangableTxtFld2);
        panel.add(loanTotalChangableTxtFld2, "width 40!, split 3");

        panel.add(loanThisYearLbl2, "right, grow 0");
        loanThisYearChangableTxtFld2.setEditable(false);
        loanThisYearLbl2.setLabelFor(loanThisYearChangableTxtFld2);
        panel.add(loanThisYearChangableTxtFld2, "width 40!, split 2");

        panel.add(latestDateLbl2, "split");
        latestDateTxtFld2.setEditable(false);
        latestDateLbl2.setLabelFor(latestDateTxtFld2);
        panel.add(latestDateTxtFld2, "left, width 60!, wrap");

        panel.add(defPickupLbl2);
        defPickupPlaceTxtFld2.setEditable(false);
        defPickupLbl2.setLabelFor(defPickupPlaceTxtFld2);
        panel.add(defPickupPlaceTxtFld2, "spanx 2, wrap");

        // checkboxes
        JPanel checkBoxPanel = new JPanel(new MigLayout("fill, ins 2 n 0 n"));
        overdueChkBox2.setEnabled(false);
        checkBoxPanel.add(overdueChkBox2);
        acceptMailingsChkBox2.setEnabled(false);
        checkBoxPanel.add(acceptMailingsChkBox2, "wrap");
        extraEligibilityChkBox2.setEnabled(false);
        checkBoxPanel.add(extraEligibilityChkBox2);
        borrImportChkBox2.setEnabled(false);
        checkBoxPanel.add(borrImportChkBox2, "wrap");
        loanHistoryChkBox2.setEnabled(false);
        checkBoxPanel.add(loanHistoryChkBox2);
        // The trailing spanx with no count spans the rest of the row, while the first panel uses
        // spanx 3.
        panel.add(checkBoxPanel, "spanx 2, wrap, grow, spanx");

        panel.add(cathLbl2);
        cathLbl2.setLabelFor(cathTxtFld2);
        panel.add(cathTxtFld2, "spanx 2, wrap");

        panel.add(groupLbl2, "hidemode 3");
        groupLbl2.setLabelFor(groupTxtFld2);
        panel.add(groupTxtFld2, "hidemode 3, spanx 2, wrap");

        panel.add(geOrgUnitLbl2, "hidemode 3");
        geOrgUnitLbl2.setLabelFor(geOrgUnitTxtFld2);
        panel.add(geOrgUnitTxtFld2, "hidemode 3, spanx 2, wrap");

        panel.add(ciClassLbl2, "hidemode 3");
        ciClassLbl2.setLabelFor(ciClassTxtFld2);
        panel.add(ciClassTxtFld2, "hidemode 3, spanx 2, wrap");
        ciClassTxtFld2.setEnabled(false);

        panel.add(extra1Lbl2, "hidemode 3");
        extra1Lbl2.setLabelFor(extra1TxtFld2);
        panel.add(extra1TxtFld2, "hidemode 3, spanx 2, wrap");

        panel.add(extra2Lbl2, "hidemode 3");
        extra2Lbl2.setLabelFor(extra2TxtFld2);
        panel.add(extra2TxtFld2, "hidemode 3, spanx 2, wrap");

        panel.add(validToLbl2, "hidemode 3");
        validToLbl2.setLabelFor(validToTxtFld2);
        panel.add(validToTxtFld2, "hidemode 3, spanx 2, wrap");

        panel.add(languageLbl2, "hidemode 3");
        languageLbl2.setLabelFor(langTxtFld2);
        panel.add(langTxtFld2, "hidemode 3, spanx 2, wrap");

        // card
        panel.add(cardLbl2, "wrap");
        JScrollPane cardScr = new JScrollPane(cardTable2);
        panel.add(cardScr, "spanx 3, w 300:400:max, h 100!, growx, pushx, wrap");
        // address
        panel.add(addressLbl2, "wrap");
        JScrollPane addressScr = new JScrollPane(addressTable2);
        panel.add(addressScr, "spanx 3, w 300:400:max, h 100!, growx, pushx, wrap");
        // email
        panel.add(emailLbl2, "wrap");
        JScrollPane emailScr = new JScrollPane(emailTable2);
        panel.add(emailScr, "spanx 3, w 300:400:max, h 100!, growx, pushx, wrap");
        // phone
        panel.add(phoneLbl2, "wrap");
        JScrollPane phoneScr = new JScrollPane(phoneTable2);
        panel.add(phoneScr, "spanx 3, w 300:400:max, h 100!, growx, pushx, wrap");
        // contact for
        panel.add(contactForLbl2, "wrap");
        JScrollPane contactForScr = new JScrollPane(contactForTable2);
        panel.add(contactForScr, "spanx 3, w 300:400:max, h 100!, growx, pushx, wrap");
        // contact
        panel.add(contactLbl2, "wrap");
        JScrollPane contactScr = new JScrollPane(contactTable2);
        panel.add(contactScr, "spanx 3, w 300:400:max, h 100!, growx, pushx, wrap");

        instTxtFld2.setEditable(false);
        firstNameTxtFld2.setEditable(false);
        surnameTxtFld2.setEditable(false);
        socSecNoTxtFld2.setEditable(false);
        sexTxtFld2.setEditable(false);
        birthDateTxtFld2.setEditable(false);
        commentTxtArea2.setEditable(false);

        return panel;
    }


    /**
     *  Registers the action listener on the buttons.
     */
    private void initListeners()
    {
        // One shared SymAction instance dispatches by event source, so each new button only needs
        // registering here and a branch there.
        SymAction lSymAction = new SymAction();
        mergeBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        abortBtn.addActionListener(lSymAction);
        borrInfoOneBtn.addActionListener(lSymAction);
        borrInfoTwoBtn.addActionListener(lSymAction);
    }


    /** Inits texts and component states. */
    public void initTexts()
    {
        // Each header array is created at its table's column count and filled by COL_ index, so a
        // header always lands at the same position as its model column.
        cardHeaders = new String[4];
        cardHeaders[COL_CARD_ID] = getString("head_borr_card");
        cardHeaders[COL_CARD_ACTIVE] = getString("head_used");
        cardHeaders[COL_CARD_DISABLED] = getString("head_blocked");
        cardHeaders[COL_CARD_VALID_TO] = getString("head_valid_to_2");

        addressHeaders = new String[7];
        addressHeaders[COL_ADDR_ACTIVE] = getString("head_active");
        addressHeaders[COL_ADDR_PLACE] = getString("head_place");
        addressHeaders[COL_ADDR_CARE_OF] = getString("head_care_of");
        addressHeaders[COL_ADDR_STREET] = getString("head_street_address");
        addressHeaders[COL_ADDR_ZIP] = getString("head_zip");
        addressHeaders[COL_ADDR_CITY] = getString("head_city");
        addressHeaders[COL_ADDR_COUNTRY] = getString("head_country");

        emailHeaders = new String[3];
        emailHeaders[COL_EMAIL_ACTIVE] = getString("head_active");
        emailHeaders[COL_EMAIL_EMAIL] = getString("head_email");
        emailHeaders[COL_EMAIL_DESC] = getString("head_desc");

        phoneHeaders = new String[4];
        phoneHeaders[COL_PHONE_NUMBER] = getString("head_tel_no");
        phoneHeaders[COL_PHONE_COUNTRY] = getString("head_country");
        phoneHeaders[COL_PHONE_DESC] = getString("head_desc");
        phoneHeaders[COL_PHONE_SMS] = getString("head_sms");

        contactForHeaders = new String[1];
        contactForHeaders[COL_CONTACT_FOR_NAME] = getString("head_name");

        contactHeaders = new String[5];
        contactHeaders[COL_CONTACT_TYPE] = getString("head_type");
        contactHeaders[COL_CONTACT_ID] = getString("head_id");
        contactHeaders[COL_CONTACT_NAME] = getString("head_name");
        contactHeaders[COL_CONTACT_HAS_ACCOUNT] = getString("head_account_short");
        contactHeaders[COL_IS_BORROWER] = getString("head_borrower_short");

        // Only the account and borrower columns get a long tooltip text. Their headers show the
        // short forms set just above.
        contactHeadersTooltip = new String[5];
        contactHeadersTooltip[COL_CONTACT_HAS_ACCOUNT] = getString("head_account");
        contactHeadersTooltip[COL_IS_BORROWER] = getString("head_borrower");

        // buttons
        abortBtn.setText(getString("btn_cancel"));
        // The button texts come from the resource strings; the buttons were already created with
        // the fields.
        okBtn.setText(getString("btn_ok"));
        mergeBtn.setText(getString("btn_merge_borrower"));
        saveBtn.setText(getString("btn_save"));

        // checkbox
        borrOneChkBx.setText(getString("txt_keep_move_to"));
        // Both radio buttons carry the same text; the titled borders set below tell the two sides
        // apart.
        borrTwoChkBx.setText(getString("txt_keep_move_to"));
        // msgstr
        saveTxtStr = getString("txt_save");

        // Titled borders name the two sides and frame each radio button, info button and field
        // panel together.
        borrOnePanel.setBorder(BorderFactory.createTitledBorder(getString("txt_borrower_one")));
        borrTwoPanel.setBorder(BorderFactory.createTitledBorder(getString("txt_borrower_two")));
        // Labels
        orgLbl1.setText(getString("lbl_organisation"));
        orgLbl2.setText(getString("lbl_organisation"));
        firstNameLbl1.setText(getString("lbl_firstname"));
        firstNameLbl2.setText(getString("lbl_firstname"));
        surnameLbl1.setText(getString("lbl_surname"));
        surnameLbl2.setText(getString("lbl_surname"));
        socSecNoLbl1.setText(getString("lbl_soc_sec_no"));
        socSecNoLbl2.setText(getString("lbl_soc_sec_no"));
        sexLbl1.setText(getString("lbl_sex"));
        sexLbl2.setText(getString("lbl_sex"));
        birthDateLbl1.setText(getString("lbl_birth_date"));
        birthDateLbl2.setText(getString("lbl_birth_date"));
        commLbl1.setText(getString("lbl_comment"));
        commLbl2.setText(getString("lbl_comment"));
        borrIdLbl1.setText(getString("lbl_borrower_id"));
        borrIdLbl2.setText(getString("lbl_borrower_id"));
        externBorrIdLbl1.setText(getString("lbl_ext_borrower_id"));
        externBorrIdLbl2.setText(getString("lbl_ext_borrower_id"));
        // if spar exists, the label beside spar checkbox will be spar. If navet exists, it will be navet :)
        if(NAVETModuleExists)
        {
            // NAVETModuleExists is set in initBTJ, so the label choice depends on that method
            // having run.
            sparCodeLbl1.setText(getString("lbl_navet"));
            sparCodeLbl2.setText(getString("lbl_navet"));
        }
        else
        {
            sparCodeLbl1.setText(getString("lbl_spar"));
            sparCodeLbl2.setText(getString("lbl_spar"));
        }
        loanLbl1.setText(getString("lbl_number_of_loan"));
        loanLbl2.setText(getString("lbl_number_of_loan"));
        loanThisYearLbl1.setText(getString("lbl_loan_this_year"));
        loanThisYearLbl2.setText(getString("lbl_loan_this_year"));
        latestDateLbl1.setText(getString("lbl_latest_date_renewal"));
        latestDateLbl2.setText(getString("lbl_latest_date_renewal"));
        defPickupLbl1.setText(getString("lbl_del_org"));
        defPickupLbl2.setText(getString("lbl_del_org"));
        overdueChkBox1.setText(getString("lbl_overdue_warning"));
        overdueChkBox2.setText(getString("lbl_overdue_warning"));
        acceptMailingsChkBox1.setText(getString("txt_accept_mailings"));
        acceptMailingsChkBox2.setText(getString("txt_accept_mailings"));
        loanHistoryChkBox1.setText(getString("lbl_loan_history"));
        loanHistoryChkBox2.setText(getString("lbl_loan_history"));
        extraEligibilityChkBox1.setText(getString("lbl_extra_eligibility_chk"));
        extraEligibilityChkBox2.setText(getString("lbl_extra_eligibility_chk"));
        borrImportChkBox1.setText(getString("lbl_patron_import"));
        borrImportChkBox2.setText(getString("lbl_patron_import"));
        cathLbl1.setText(getString("lbl_borr_cat"));
        cathLbl2.setText(getString("lbl_borr_cat"));
        groupLbl1.setText(getString("lbl_borr_grp"));
        groupLbl2.setText(getString("lbl_borr_grp"));
        extra1Lbl1.setText(getString("lbl_extra1"));
        extra1Lbl2.setText(getString("lbl_extra1"));
        extra2Lbl1.setText(getString("lbl_extra2"));
        extra2Lbl2.setText(getString("lbl_extra2"));
        geOrgUnitLbl1.setText(getString("lbl_unit_or_school"));
        geOrgUnitLbl2.setText(getString("lbl_unit_or_school"));
        ciClassLbl1.setText(getString("lbl_ci_class"));
        ciClassLbl2.setText(getString("lbl_ci_class"));
        languageLbl1.setText(getString("lbl_language"));
        languageLbl2.setText(getString("lbl_language"));
        validToLbl1.setText(getString("lbl_valid_to"));
        validToLbl2.setText(getString("lbl_valid_to"));
        cardLbl1.setText(getString("head_borr_card"));
        cardLbl2.setText(getString("head_borr_card"));
        addressLbl1.setText(getString("head_addresses"));
        addressLbl2.setText(getString("head_addresses"));
        emailLbl1.setText(getString("head_email_addresses"));
        emailLbl2.setText(getString("head_email_addresses"));
        phoneLbl1.setText(getString("head_tel_numbers"));
        phoneLbl2.setText(getString("head_tel_numbers"));
        contactForLbl1.setText(getString("head_contact_for"));
        contactForLbl2.setText(getString("head_contact_for"));
        contactLbl1.setText(getString("head_contact"));
        contactLbl2.setText(getString("head_contact"));
        // msgstr's
        gettingBorrInfoStr = getString("txt_getting_borr_info");
    }


    /**
     * Inits the database access objects, lookup tables and buttons.
     *
     * @exception  SQLException             The db exception.
     * @exception  ConnectionException      if the connection fails
     * @exception  BTJCreateFrameException  if the frame cannot be created
     */
    public void initBTJ()
        throws SQLException, ConnectionException, BTJCreateFrameException
    {
        // The base class set-up runs before this frame builds its connection and data access
        // objects.
        super.initBTJ();
        setMsgStr("");
        // Every data access object below shares this one connection, so the commit or rollback
        // called on dbConn covers the merge that borrower performs.
        dbConn = new DBConn(this);
        // Init db access objects
        borrower = new Borrower(dbConn);
        // Organisation, extra-field, language and contact accessors that supply the lookup tables
        // and the contact lists.
        geOrg = new GeOrg(dbConn);
        geBorrExtra1 = new GeBorrExtra1(dbConn);
        geBorrExtra2 = new GeBorrExtra2(dbConn);
        geMsgLanguage = new GeMsgLanguage(dbConn);
        ciBorrContact = new CiBorrContact(dbConn);

        // Checks for the navet module, which decides the auto-update label text in initTexts.
        NAVETModuleExists = GlobalInfo.isAvailableModule("module_navet");
        sexOrdTab = GlobalInfo.getAllSex();
        // Branch and extra lists are limited to the logged-in account's organisation. fillValues
        // looks names up in them by the ids stored on each borrower.
        branchOrdTab = geOrg.getBranchNameCodeForOrg(GlobalInfo.getAcctOrgId(), null);
        extra1OrdTab = geBorrExtra1.getAllInfo(new Integer(GlobalInfo.getAcctOrgId()));
        extra2OrdTab = geBorrExtra2.getAllInfo(new Integer(GlobalInfo.getAcctOrgId()));
        langOrdTab = geMsgLanguage.getAll();

        // Disabled here, but initButtonState below enables it again, so OK starts out usable.
        okBtn.setEnabled(false);
        // Close
        this.setCloseBtn(okBtn);
        // save
        this.setSaveBtn(saveBtn);
        // cancel
        this.setCancelBtn(abortBtn);
        // Button state
        this.initButtonState();
    }


    /** Inits the button state. */
    void initButtonState()
    {
        // Save starts disabled and only a successful merge enables it. From then on its enabled
        // state is the frame's unsaved-change flag.
        okBtn.setEnabled(true);
        saveBtn.setEnabled(false);
        abortBtn.setEnabled(true);
    }


    /**
     *  Check if window can be closed
     *
     * @return    boolean
     */
    public boolean canClose()
    {
        // Prompts only while save is enabled, which means a merge has run but has not been
        // committed.
        if(saveBtn.isEnabled())
        {
            // The user chooses between committing, rolling back, or staying open; each case
            // decides whether the frame may close.
            switch(displayWarningDlg(saveTxtStr))
            {
                case JOptionPane.YES_OPTION:
                    // A failed commit leaves the save button enabled, and the frame then stays
                    // open with the merge still pending.
                    saveBtn_Action();
                    return !saveBtn.isEnabled();
                // A rollback undoes the uncommitted merge, and clearing hasBeenMerged makes close
                // report to the parent that nothing was merged.
                case JOptionPane.NO_OPTION:
                    rollback_Action();
                    hasBeenMerged = false;
                    return true;
                case JOptionPane.CANCEL_OPTION:
                    return false;
            }
        }
        // Reached when nothing is pending, or when the dialog returns a value other than the three
        // answers handled above.
        return true;
    }


    /**
     *  Close frame
     */
    public void close()
    {
        // The base close runs first, and then the parent search frame is told the result.
        super.close();

        // If this frame is closed (aborted) after a merge is made, inform.
        Integer borrIdToKeep = null;
        // The radio buttons are disabled after a successful merge, so the selection read here is
        // the one mergeBorrower used. For example, with borrower two kept this calls
        // resetMergeBtn(true, secondId); with no merge it calls (false, null). The parent must be
        // a SearchBorrowerFrame, or the cast throws.
        if(hasBeenMerged)
        {
            if(borrOneChkBx.isSelected())
            {
                borrIdToKeep = firstId;
            }
            else
            {
                borrIdToKeep = secondId;
            }
        }
        ((SearchBorrowerFrame)getParentFrame()).resetMergeBtn(hasBeenMerged, borrIdToKeep);
    }


    /**
     *  Called when a child frame is closed.
     *
     * @param  child  the closed frame
     */
    public void killChild(Object child)
    {
        // The base class handles the child first; this frame then clears its own reference and
        // cursor.
        super.killChild(child);
        // The frame's own closing also arrives here, and it returns before touching the cursor or
        // bringing itself to front.
        if(child == this)
        {
            return;
        }
        // Clearing the reference stops reInitiate from forwarding to a detail frame that has
        // closed.
        if(child instanceof BorrowerFrame)
        {
            borrowerFrame = null;
        }
        // Restores the cursor left by createBorrowerFrame and brings the merge frame back to front
        // once a child closes.
        setDefaultCursor();
        toFront();
    }


    /** When switch db, reInitiate frame. */
    public void reInitiate()
    {
        // After a database switch, the open borrower detail frame, if any, is reinitiated along
        // with this frame.
        super.reInitiate();
        if(borrowerFrame != null)
        {
            borrowerFrame.reInitiate();
        }
    }


    /**
     *  Enables or disables the save button.
     *
     * @param  saved  true if there are no unsaved changes
     */
    private void setSavedState(boolean saved)
    {
        // The mapping is inverse: true means everything is committed, so save turns off; false
        // turns save on, which canClose and okBtn_Action treat as pending work.
        if(saved)
        {
            saveBtn.setEnabled(false);
        }
        else
        {
            saveBtn.setEnabled(true);
        }
    }


    /**
     *  Dispatches the button actions.
     */
    class SymAction
        implements ActionListener
    {

        /**
         *  Handles a button click.
         *
         * @param  event  the action event
         */
        public void actionPerformed(ActionEvent event)
        {
            // Compares the source by identity with each button; a source that matches none does
            // nothing.
            Object object = event.getSource();
            if(object == mergeBtn)
            {
                replaceBtn_Action();
            }
            else if(object == okBtn)
            {
                okBtn_Action();
            }
            else if(object == saveBtn)
            {
                saveBtn_Action();
            }
            else if(object == abortBtn)
            {
                abortBtn_Action();
            }
            else if(object == borrInfoOneBtn)
            {
                // Both info buttons open the borrower detail frame on panel id 3 for their own
                // borrower, using the ids stored by fillValues.
                createBorrowerFrame(firstId, 3);
            }
            else if(object == borrInfoTwoBtn)
            {
                createBorrowerFrame(secondId, 3);
            }
        }
    }


    /**
     * When Merge button has been clicked, merge the borrowers in the background.
     * 
     */
    void replaceBtn_Action()
    {
        // Shows the busy panel and wait cursor before the worker starts; done() undoes both on the
        // event thread.
        busyPnl.setText(getString("btn_merge_borrower"));
        busyPnl.start(false);
        setWaitCursor();
        // Off while the merge runs, so a second click starts no second merge on the connection.
        mergeBtn.setEnabled(false);
        // doInBackground runs mergeBorrower off the event thread so the window keeps repainting,
        // and the boolean it returns is read back in done().
        SwingWorker<Object,Object> worker = new SwingWorker<Object,Object>()
        {
            protected Object doInBackground()
                throws Exception
            {
                boolean status = mergeBorrower();

                return status;
            }
            
            protected void done()
            {
                // On again once the merge has ended; a merge that went through turns it off below.
                mergeBtn.setEnabled(true);
                try
                {
                    // get() returns the background result. Any exception from it is only logged at
                    // debug level, which leaves the merge state and the save button unchanged.
                    boolean status = (Boolean) get();
                    // On success the controls lock and save turns on, and hasBeenMerged is set so
                    // close reports the merge to the parent.
                    if (status)
                    {
                        changeButtonStateMergePressed();
                        hasBeenMerged = true;
                    }
                }
                catch(Exception e)
                {
                    logger.debug(e.getMessage());
                }
                // Reached on both success and failure, so the busy panel always stops and the
                // cursor is restored.
                busyPnl.stop();
                setDefaultCursor();
            }
        };
        worker.execute();
    
    }


    /** Save changes */
    void saveBtn_Action()
    {
        setWaitCursor();
        try
        {
            // Commits the shared connection. Only a commit that returns clears the pending state
            // and drops the merged-away id from the latest-borrower list. On SQLException an error
            // dialog shows and nothing else changes.
            dbConn.commit();
            setSavedState(true);
            // if a merge has been made, remove the no longer existing borrower from latest 
            // borrower list in global info.
            if(removedBorrId != null)
            {
                GlobalInfo.removeFromLatestBorrower(removedBorrId);
            }
        }
        catch(SQLException ex)
        {
            displayExceptionDlg(ex);
        }
        setDefaultCursor();
    }


    /**
     * Perform rollback
     *
     */
    private void rollback_Action()
    {
        setWaitCursor();
        try
        {
            // Rolls back the shared connection, undoing an uncommitted merge, and marks the frame
            // saved so no further prompt appears.
            dbConn.rollback();
            setSavedState(true);
        }
        catch(SQLException ex)
        {
            displayExceptionDlg(ex);
        }
        setDefaultCursor();
    }


    /**
     * Cancel changes.
     * 
     */
    void abortBtn_Action()
    {
        // canClose handles the prompt and the commit or rollback. close runs only when it returns
        // true, so Cancel in the dialog or a failed commit keeps the frame open.
        if(canClose())
        {
            close();
        }
    }


    /**
     * Perform okBtn on screen
     *
     */
    void okBtn_Action()
    {
        // The commit runs only while changes are pending. OK closes the frame afterwards, unless
        // the commit failed.
        if(saveBtn.isEnabled())
        {
            try
            {
                setWaitCursor();
                // Same commit and latest-list cleanup as saveBtn_Action, but the failure path
                // below restores the cursor itself before returning.
                dbConn.commit();
                // if a merge has been made, remove the no longer existing borrower from latest 
                // borrower list in global info.
                if(removedBorrId != null)
                {
                    GlobalInfo.removeFromLatestBorrower(removedBorrId);
                }
            }
            catch(SQLException ex)
            {
                // Returning here skips close, so the frame stays open with the merge uncommitted
                // and save still enabled.
                displayExceptionDlg(ex);
                setDefaultCursor();
                return;
            }
            setDefaultCursor();
        }
        //Close the window
        close();
    }


    /**
     * Merge the two borrowers.
     * 
     * @return false if there was an error.
     */
    boolean mergeBorrower()
    {
        // Runs on the worker thread started by replaceBtn_Action, reading the radio selection at
        // that moment.
        int borrIdToKeep = 0;
        int borrIdToRemove = 0;
        boolean checkPayResponsible = true;

        // The selected radio button marks the record to keep, and the other id is removed. For
        // example, with firstId 12, secondId 34 and borrower two selected, 34 is kept and 12 is
        // merged away.
        if(borrOneChkBx.isSelected())
        {
            borrIdToKeep = firstId;
            borrIdToRemove = secondId;
        }
        else
        {
            borrIdToKeep = secondId;
            borrIdToRemove = firstId;
        }
        try
        {
            // The merge runs on the shared connection and is not committed here; Save, OK or the
            // close prompt later decides whether it stays.
            borrower.merge(borrIdToKeep, borrIdToRemove, checkPayResponsible);
            // save removed id in order to remove the non-existing borrower from latest borrower
            // storage in GlobalInfo if save has been made.
            removedBorrId = borrIdToRemove;
            return true;
        }
        catch(SQLException e)
        {
            // This runs on the merge worker's thread, so the message and the close run on the
            // event thread.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    displayExceptionDlg(e);
                    // the user can't do anymore stuff on this frame so close it.
                    close();
                }
            });
            // False tells done() not to lock the controls. The runnable posted above shows the
            // error and closes the frame on the event thread.
            return false;
        }
    }


    /**
     * After mergeBtn has been pressed, set all component state.
     * 
     */
    private void changeButtonStateMergePressed()
    {
        // Locks merge, both radio buttons and both info buttons so the kept side cannot change
        // after merging, and enables save to mark the uncommitted merge.
        mergeBtn.setEnabled(false);

        borrOneChkBx.setEnabled(false);
        borrInfoOneBtn.setEnabled(false);

        borrTwoChkBx.setEnabled(false);
        borrInfoTwoBtn.setEnabled(false);

        saveBtn.setEnabled(true);
    }


    /**
     * Fill all the components with data.
     * 
     * @param pId1 the first borrower.
     * @param pId2 the second borrower.
     * @return false if there was an error.
     */
    public boolean fillValues(int pId1, int pId2)
    {
        // Stored before loading, so the info buttons and mergeBorrower use these ids even if the
        // load below fails.
        firstId = pId1;
        secondId = pId2;

        try
        {
            // Every query for both borrowers runs before any component is touched. An SQLException
            // therefore leaves the panels as they were, shows an error and returns false.
            borrOneCon = borrower.getBorrFrameInfo(firstId, GlobalInfo.getAcctOrgId(), true);
            borrAddr1OrdTab = borrower.getBorrAddr(firstId, GlobalInfo.getAcctOrgId());
            borrEmail1OrdTab = borrower.getBorrEmail(firstId, GlobalInfo.getAcctOrgId());
            borrPhone1OrdTab = borrower.getBorrPhone(firstId);
            borrContact1OrdTab = ciBorrContact.getAllContactsForBorr(firstId, GlobalInfo.getAcctOrgId());
            borrTwoCon = borrower.getBorrFrameInfo(secondId, GlobalInfo.getAcctOrgId(), true);
            borrAddr2OrdTab = borrower.getBorrAddr(secondId, GlobalInfo.getAcctOrgId());
            borrEmail2OrdTab = borrower.getBorrEmail(secondId, GlobalInfo.getAcctOrgId());
            borrPhone2OrdTab = borrower.getBorrPhone(secondId);
            borrContact2OrdTab = ciBorrContact.getAllContactsForBorr(secondId, GlobalInfo.getAcctOrgId());

            // - Fill first borrower info.

            instTxtFld1.setText(borrOneCon.instNameStr);
            // Filling borrower one: plain strings go straight into fields, and ids are turned into
            // names through the lookup tables.
            firstNameTxtFld1.setText(borrOneCon.firstNameStr);
            surnameTxtFld1.setText(borrOneCon.surnameStr);
            socSecNoTxtFld1.setText(borrOneCon.socSecNoStr);
            // The sex id is turned into display text through the sex lookup table loaded in
            // initBTJ.
            sexTxtFld1.setText(sexOrdTab.get(borrOneCon.sexIdint));
            birthDateTxtFld1.setText(Validate.formatDate(borrOneCon.dateOfBirthDate));
            ageGroupLbl1.setText(borrOneCon.ageGroup);
            commentTxtArea1.setText(borrOneCon.noteStr);
            // The numeric borrower id is shown as decimal text.
            borrIdTxtFld1.setText((new Integer(borrOneCon.borrIdint)).toString());
            externBorrIdTxtFld1.setText(borrOneCon.ext_guid);
            // Ticked only when the auto-update value is exactly 1.
            sparChkBox1.setSelected(borrOneCon.autoUpdateInt.intValue() == 1);
            sparCodeTxtFld1.setText(borrOneCon.autoUpdateCodeStr);
            sparDescTxtFld1.setText(borrOneCon.autoUpdateDescStr);

            // loan
            loanThisYearChangableTxtFld1.setText(Integer.toString(borrOneCon.noOfLoanCurrYearint,10));
            // Both loan counts are written in base 10: a stored count of 7 shows as "7".
            loanTotalChangableTxtFld1.setText(Integer.toString(borrOneCon.oldNoOfLoanint,10));

            // With no loan date yet the field is emptied rather than formatting a null date.
            if(borrOneCon.latestLoanDate != null)
            {
                latestDateTxtFld1.setText(Validate.formatDate(borrOneCon.latestLoanDate));
            }
            else
            {
                latestDateTxtFld1.setText("");
            }
            // A missing default pickup branch shows empty; otherwise the branch name comes from
            // the account organisation's branch table.
            if(borrOneCon.defPickupId != null)
            {
                defPickupPlaceTxtFld1.setText(branchOrdTab.get(borrOneCon.defPickupId).nameStr);
            }
            else
            {
                defPickupPlaceTxtFld1.setText("");
            }
            overdueChkBox1.setSelected(borrOneCon.overdueWarning);
            acceptMailingsChkBox1.setSelected(borrOneCon.acceptMailings);
            extraEligibilityChkBox1.setSelected(borrOneCon.extraEligibility);
            borrImportChkBox1.setSelected(borrOneCon.updateBorrImport);
            loanHistoryChkBox1.setSelected(borrOneCon.loanHistory);

            // categories
            cathTxtFld1.setText(borrOneCon.borrCatDescrStr);
            groupTxtFld1.setText(borrOneCon.borrGrpDescrStr);
            geOrgUnitTxtFld1.setText(borrOneCon.geOrgIdUnitName);
            ciClassTxtFld1.setText(borrOneCon.ciClassIdName);
            // The extra fields follow the same pattern: a null id gives an empty field, and
            // otherwise the name comes from the lookup table.
            if(borrOneCon.extra1IdInt != null)
            {
                extra1TxtFld1.setText(extra1OrdTab.get(borrOneCon.extra1IdInt).nameStr);
            }
            else
            {
                extra1TxtFld1.setText("");
            }
            if(borrOneCon.extra2IdInt != null)
            {
                extra2TxtFld1.setText(extra2OrdTab.get(borrOneCon.extra2IdInt).nameStr);
            }
            else
            {
                extra2TxtFld1.setText("");
            }
            validToTxtFld1.setText(Validate.formatDate(borrOneCon.validToDate));
            // The language name is looked up by the borrower's message language id.
            langTxtFld1.setText(langOrdTab.get(borrOneCon.msgLanguageId).getName());
            // fill BorrCard, address, email, phone, contactFor and contact
            cardTable1.clear();
            // The card model takes a List, so the card OrderedTable's values are copied into a new
            // list in iteration order after the table is cleared.
            List<BorrCardCon> list = new ArrayList<BorrCardCon>();
            for(Iterator<BorrCardCon> it = borrOneCon.borrCardOrdTab.getValues(); it.hasNext();)
            {
                BorrCardCon borrCardCon = it.next();
                list.add(borrCardCon);
            }
            cardTableModel1.setData(list);
            // The other models take the ordered tables directly, and their rows keep that table's
            // order.
            addressTableModel1.setData(borrAddr1OrdTab);
            emailTableModel1.setData(borrEmail1OrdTab);
            phoneTableModel1.setData(borrPhone1OrdTab);
            contactForTableModel1.setData(borrOneCon.borrContactForOrdTab);
            contactTableModel1.setData(borrContact1OrdTab);
            
            // - Fill second borrower info.
            instTxtFld2.setText(borrTwoCon.instNameStr);
            // Borrower two is filled the same way into the *2 components; any change to one half
            // must be made in the other.
            firstNameTxtFld2.setText(borrTwoCon.firstNameStr);
            surnameTxtFld2.setText(borrTwoCon.surnameStr);
            socSecNoTxtFld2.setText(borrTwoCon.socSecNoStr);
            sexTxtFld2.setText(sexOrdTab.get(borrTwoCon.sexIdint));
            birthDateTxtFld2.setText(Validate.formatDate(borrTwoCon.dateOfBirthDate));
            ageGroupLbl2.setText(borrTwoCon.ageGroup);
            commentTxtArea2.setText(borrTwoCon.noteStr);
            borrIdTxtFld2.setText((new Integer(borrTwoCon.borrIdint)).toString());
            externBorrIdTxtFld2.setText(borrTwoCon.ext_guid);
            // Same rule as borrower one: only an auto-update value of 1 ticks the box.
            sparChkBox2.setSelected(borrTwoCon.autoUpdateInt.intValue() == 1);
            sparCodeTxtFld2.setText(borrTwoCon.autoUpdateCodeStr);
            sparDescTxtFld2.setText(borrTwoCon.autoUpdateDescStr);

            // loan
            loanThisYearChangableTxtFld2.setText(Integer.toString(borrTwoCon.noOfLoanCurrYearint,10));
            loanTotalChangableTxtFld2.setText(Integer.toString(borrTwoCon.oldNoOfLoanint,10));

            if(borrTwoCon.latestLoanDate != null)
            {
                latestDateTxtFld2.setText(Validate.formatDate(borrTwoCon.latestLoanDate));
            }
            else
            {
                latestDateTxtFld2.setText("");
            }
            if(borrTwoCon.defPickupId != null)
            {
                defPickupPlaceTxtFld2.setText(branchOrdTab.get(borrTwoCon.defPickupId).nameStr);
            }
            else
            {
                defPickupPlaceTxtFld2.setText("");
            }
            overdueChkBox2.setSelected(borrTwoCon.overdueWarning);
            acceptMailingsChkBox2.setSelected(borrTwoCon.acceptMailings);
            extraEligibilityChkBox2.setSelected(borrTwoCon.extraEligibility);
            borrImportChkBox2.setSelected(borrTwoCon.updateBorrImport);
            loanHistoryChkBox2.setSelected(borrTwoCon.loanHistory);

            // categories
            cathTxtFld2.setText(borrTwoCon.borrCatDescrStr);
            groupTxtFld2.setText(borrTwoCon.borrGrpDescrStr);
            geOrgUnitTxtFld2.setText(borrTwoCon.geOrgIdUnitName);
            ciClassTxtFld2.setText(borrTwoCon.ciClassIdName);
            if(borrTwoCon.extra1IdInt != null)
            {
                extra1TxtFld2.setText(extra1OrdTab.get(borrTwoCon.extra1IdInt).nameStr);
            }
            else
            {
                extra1TxtFld2.setText("");
            }
            if(borrTwoCon.extra2IdInt != null)
            {
                extra2TxtFld2.setText(extra2OrdTab.get(borrTwoCon.extra2IdInt).nameStr);
            }
            else
            {
                extra2TxtFld2.setText("");
            }
            validToTxtFld2.setText(Validate.formatDate(borrTwoCon.validToDate));
            langTxtFld2.setText(langOrdTab.get(borrTwoCon.msgLanguageId).getName());
            // fill BorrCard, address, email, phone, contactFor and contact
            cardTable2.clear();
            List<BorrCardCon> list2 = new ArrayList<BorrCardCon>();
            for(Iterator<BorrCardCon> it = borrTwoCon.borrCardOrdTab.getValues(); it.hasNext();)
            {
                BorrCardCon borrCardCon = it.next();
                list2.add(borrCardCon);
            }
            cardTableModel2.setData(list2);
            addressTableModel2.setData(borrAddr2OrdTab);
            emailTableModel2.setData(borrEmail2OrdTab);
            phoneTableModel2.setData(borrPhone2OrdTab);
            contactForTableModel2.setData(borrTwoCon.borrContactForOrdTab);
            contactTableModel2.setData(borrContact2OrdTab);
            // True tells the caller both sides loaded and filled.
            return true;
        }
        catch(SQLException ex)
        {
            // The error is shown here, so callers only need to check the false return.
            displayExceptionDlg(ex);
            return false;
        }
    }


    /**
     * Creates the table models and tables for both borrowers.
     * 
     */
    private void createTables()
    {
        /* CARD TABLE BEGIN */
        cardTableModel1 = createCardTableModel();
        // Each side gets its own model instance from the same factory, so the two tables always
        // have identical columns and rendering.
        cardTable1 = createCardTable(cardTableModel1);
        cardTableModel2 = createCardTableModel();
        cardTable2 = createCardTable(cardTableModel2);
        /* CARD TABLE END */
        /* ADDRESS TABLE BEGIN */
        addressTableModel1 = createAddressTableModel();
        addressTable1 = createAddressTable(addressTableModel1);
        addressTableModel2 = createAddressTableModel();
        addressTable2 = createAddressTable(addressTableModel2);
        /* ADDRESS TABLE END */
        /* phone TABLE BEGIN */
        phoneTableModel1 = createPhoneTableModel();
        phoneTable1 = createPhoneTable(phoneTableModel1);
        phoneTableModel2 = createPhoneTableModel();
        phoneTable2 = createPhoneTable(phoneTableModel2);
        /* phone TABLE END */
        /* EMAIL TABLE BEGIN */
        emailTableModel1 = createEmailTableModel();
        emailTable1 = createEmailTable(emailTableModel1);
        emailTableModel2 = createEmailTableModel();
        emailTable2 = createEmailTable(emailTableModel2);
        /* EMAIL TABLE END */
        /* CONTACT FOR TABLE BEGIN */
        contactForTableModel1 = createContactForTableModel();
        contactForTable1 = createContactForTable(contactForTableModel1);
        contactForTableModel2 = createContactForTableModel();
        contactForTable2 = createContactForTable(contactForTableModel2);
        /* CONTACT FOR TABLE END */
        /* CONTACT TABLE BEGIN */
        contactTableModel1 = createContactTableModel();
        contactTable1 = createContactTable(contactTableModel1);
        contactTableModel2 = createContactTableModel();
        contactTable2 = createContactTable(contactTableModel2);
        /* CONTACT TABLE END */
    }


    /**
     * Create card table
     * 
     * @param model the model to use
     * @return the new table
     */
    private BookitJTable<Integer,BorrCardCon> createCardTable(ListTableModel<Integer,BorrCardCon> model)
    {
        // The anonymous subclass overrides prepareRenderer to colour the card id and valid-to
        // cells by card status.
        BookitJTable<Integer,BorrCardCon> table = new BookitJTable<Integer,BorrCardCon>(model)
        {
            /**
             * Prepares the renderer by querying the data model for the value and selection state of the cell at row,
             * column. Blocked, unused or expired cards are shown in red.
             * 
             * @param renderer The renderer to use.
             * @param row The row number.
             * @param col The column number the row.
             * @return Component The rendering component for the specified Type of object and column.
             */
            public Component prepareRenderer(TableCellRenderer renderer, int row, int col)
            {
                // Renderer components are reused from cell to cell in Swing, so every branch below
                // sets a foreground colour explicitly.
                Component comp = super.prepareRenderer(renderer, row, col);

                // Only the id and valid-to cells carry the status colour; all other columns are
                // forced back to black.
                switch(col)
                {
                case COL_CARD_ID:
                case COL_CARD_VALID_TO:
                    // The status values are read from the model by model column index. Disabled is
                    // the inverse of the card's valid flag, as computed in the card model.
                    Boolean isDisabled = (Boolean)getModel().getValueAt(row, COL_CARD_DISABLED);
                    Boolean isActive = (Boolean)getModel().getValueAt(row, COL_CARD_ACTIVE); // check if card is used.
                    String validTo = (String)getModel().getValueAt(row, COL_CARD_VALID_TO); // check if card is valid
                    Calendar cal = Calendar.getInstance();
                    boolean isValid = true;
                    // A null or empty valid-to string counts as valid. Otherwise the formatted
                    // date is parsed back and moved to 23:59 of that day before comparing it with
                    // now.
                    if(validTo != null && validTo.length() > 0)
                    {
                        cal.setTime(Validate.parseDate(validTo));
                        cal.set(Calendar.HOUR_OF_DAY, 23);
                        cal.set(Calendar.MINUTE, 59);
                        // the card is valid until the end of the valid-to day
                        isValid = !cal.before(Calendar.getInstance());
                    }
                    // Black only when the card is not disabled, still valid and in use; any one
                    // check failing turns the cell red. For example, an active, unblocked card
                    // whose valid-to day has passed is red.
                    if(!isDisabled && isValid && isActive)
                    {
                        comp.setForeground(Color.black);
                    }
                    else
                    {
                        comp.setForeground(Color.red);
                    }
                    break;
                default:
                    comp.setForeground(Color.black);
                    break;
                }
                return comp;
            }
        };
        // Preferred widths in column order: id, used, blocked and valid-to.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 55, 55, 55, 50 }));
        // The used and blocked columns show ticks instead of true or false text.
        table.getColumnModel().getColumn(COL_CARD_ACTIVE).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(COL_CARD_DISABLED).setCellRenderer(new BooleanTickTableCellRenderer());
        return table;
    }


    /**
     * Create table model
     * Card table needs a list model.
     * 
     * @return ListTableModel
     */
    private ListTableModel<Integer,BorrCardCon> createCardTableModel()
    {
        // Starts with an empty list and the current card headers; fillValues replaces the data.
        return new ListTableModel<Integer,BorrCardCon>(new ArrayList<BorrCardCon>(), cardHeaders)
        {
            private static final long serialVersionUID = 1L;


            public Object getValueAt(int rowIndex, int columnIndex)
            {
                // A row index with no card returns null for every column.
                BorrCardCon rowData = getAt(rowIndex);
                if(rowData == null)
                    return null;
                Object ret = null;
                // The id is the card string, used is the boxed active flag, blocked is the negated
                // valid flag, and valid-to is a formatted date string that the renderer parses
                // back.
                if(columnIndex == COL_CARD_ID) ret = rowData.borrCardIdStr;
                if(columnIndex == COL_CARD_ACTIVE) ret = rowData.activebool;
                else if(columnIndex == COL_CARD_DISABLED) ret = !rowData.validbool;
                else if(columnIndex == COL_CARD_VALID_TO) ret = Validate.formatDate(rowData.validToDate);
                return ret;
            }


            /**
             * Get tooltip for cell
             * 
             * @param rowIndex the row index
             * @param colIndex the colum index
             * @return The tooltip
             */
            public String getTooltipText(int rowIndex, int colIndex)
            {
                // The two tick columns get no tooltip; all other columns use the base model's
                // tooltip.
                if(colIndex == COL_CARD_ACTIVE) return null;
                if(colIndex == COL_CARD_DISABLED) return null;
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }


    /**
     * Create address table
     * 
     * @param model The model to use
     * @return The new table
     */
    private BookitJTable<Integer,BorrAddrCon> createAddressTable(OrderedTableModel<Integer,BorrAddrCon> model)
    {
        BookitJTable<Integer,BorrAddrCon> table = new BookitJTable<Integer,BorrAddrCon>(model);
        // Seven preferred widths in column order from active to country; the street column is
        // widest at 160.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 40, 80, 120, 160, 55, 90, 70 }));
        // The active column uses the boolean renderer instead of true or false text.
        table.getColumnModel().getColumn(BorrMergeFrame.COL_ADDR_ACTIVE).setCellRenderer(new BookitBooleanTableCellRenderer());
        return table;
    }


    /**
     * Create address table model
     * 
     * @return The new model
     */
    private OrderedTableModel<Integer,BorrAddrCon> createAddressTableModel()
    {
        // Wraps an empty ordered table with the address headers; fillValues swaps in each
        // borrower's addresses.
        return new OrderedTableModel<Integer,BorrAddrCon>(new OrderedTable<Integer,BorrAddrCon>(), addressHeaders)
        {

            private static final long serialVersionUID = 1L;


            /**
             * Gets the value associated with the specified row and col.
             * 
             * @param rowIndex The row index.
             * @param columnIndex The column index.
             * @return Object The value.
             */
            public Object getValueAt(int rowIndex, int columnIndex)
            {
                BorrAddrCon rowData = getAt(rowIndex);
                if(rowData == null)
                    return null;
                Object ret = null;
                // Maps each address column to its field; any other index returns null.
                if(columnIndex == COL_ADDR_ACTIVE) ret = rowData.activebool;
                else if(columnIndex == COL_ADDR_PLACE) ret = rowData.placeNameStr;
                else if(columnIndex == COL_ADDR_CARE_OF) ret = rowData.careOfStr;
                else if(columnIndex == COL_ADDR_STREET) ret = rowData.streetAddrStr;
                else if(columnIndex == COL_ADDR_ZIP) ret = rowData.postCodeStr;
                else if(columnIndex == COL_ADDR_CITY) ret = rowData.cityStr;
                else if(columnIndex == COL_ADDR_COUNTRY) ret = rowData.countryNameStr;
                return ret;
            }


            /**
             * Get tooltip for cell
             * 
             * @param rowIndex the row index
             * @param colIndex the colum index
             * @return The tooltip
             */
            public String getTooltipText(int rowIndex, int colIndex)
            {
                // The active column's tooltip says active or inactive per row, while the other
                // columns fall back to the base tooltip.
                if(colIndex == COL_ADDR_ACTIVE)
                {
                    if(getAt(rowIndex).activebool) { return getString("head_active"); }
                    return getString("head_inactive");
                }
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }


    /**
     * Create Phone table
     * 
     * @param model the model to use
     * @return the new table
     */
    private BookitJTable<Integer,BorrPhoneCon> createPhoneTable(OrderedTableModel<Integer,BorrPhoneCon> model)
    {
        BookitJTable<Integer,BorrPhoneCon> table = new BookitJTable<Integer,BorrPhoneCon>(model);
        // Number, country, description and SMS widths in column order.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 220, 145, 180, 50 }));
        // The SMS column shows a tick for numbers flagged for SMS.
        table.getColumnModel().getColumn(COL_PHONE_SMS).setCellRenderer(new BooleanTickTableCellRenderer());
        return table;
    }


    /**
     * Create Phone table model
     * 
     * @return The new model
     */
    private OrderedTableModel<Integer,BorrPhoneCon> createPhoneTableModel()
    {
        // Starts empty with the phone headers; fillValues sets each borrower's phones.
        return new OrderedTableModel<Integer,BorrPhoneCon>(new OrderedTable<Integer,BorrPhoneCon>(), phoneHeaders)
        {
            private static final long serialVersionUID = 1L;


            public Object getValueAt(int rowIndex, int columnIndex)
            {
                BorrPhoneCon rowData = getAt(rowIndex);
                if(rowData == null)
                    return null;
                Object ret = null;
                // Maps the four phone columns to the record's fields; other indexes return null.
                if(columnIndex == COL_PHONE_NUMBER)
                {
                    ret = rowData.phoneNoStr;
                }
                else if(columnIndex == COL_PHONE_COUNTRY)
                {
                    ret = rowData.countryNameStr;
                }
                else if(columnIndex == COL_PHONE_DESC)
                {
                    ret = rowData.noteStr;
                }
                else if(columnIndex == COL_PHONE_SMS)
                {
                    ret = rowData.smsbool;
                }
                return ret;
            }


            /**
             * Get tooltip for cell
             * 
             * @param rowIndex the row index
             * @param colIndex the colum index
             * @return The tooltip
             */
            public String getTooltipText(int rowIndex, int colIndex)
            {
                // The SMS column has a tooltip only on rows flagged for SMS; unflagged rows get
                // none.
                if(colIndex == COL_PHONE_SMS)
                {
                    if(getAt(rowIndex).smsbool) { return getString("head_sms"); }
                    return null;
                }
                return super.getTooltipText(rowIndex, colIndex);
            }

        };
    }


    /**
     * Create email table
     * 
     * @param model The model to use
     * @return The new table
     */
    private BookitJTable<Integer,BorrEmailCon> createEmailTable(OrderedTableModel<Integer,BorrEmailCon> model)
    {
        BookitJTable<Integer,BorrEmailCon> table = new BookitJTable<Integer,BorrEmailCon>(model);
        // The email address column gets most of the width, at 443 of 643 pixels.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 50, 443, 150 }));
        table.getColumnModel().getColumn(COL_EMAIL_ACTIVE).setCellRenderer(new BookitBooleanTableCellRenderer());
        return table;
    }


    /**
     * Create email table model
     * 
     * @return The new model
     */
    private OrderedTableModel<Integer,BorrEmailCon> createEmailTableModel()
    {
        // Starts empty with the email headers; fillValues sets each borrower's addresses.
        return new OrderedTableModel<Integer,BorrEmailCon>(new OrderedTable<Integer,BorrEmailCon>(), emailHeaders)
        {

            private static final long serialVersionUID = 1L;


            public Object getValueAt(int rowIndex, int columnIndex)
            {
                BorrEmailCon emailData = getAt(rowIndex);
                if(emailData == null)
                    return null;
                Object ret = null;
                // Maps active, address and description to their columns; other indexes return
                // null.
                if(columnIndex == COL_EMAIL_ACTIVE)
                {
                    ret = emailData.activebool;
                }
                else if(columnIndex == COL_EMAIL_EMAIL)
                {
                    ret = emailData.emailStr;
                }
                else if(columnIndex == COL_EMAIL_DESC)
                {
                    ret = emailData.noteStr;
                }
                return ret;
            }


            public String getTooltipText(int rowIndex, int colIndex)
            {
                // Same active or inactive tooltip rule as the address table.
                if(colIndex == COL_EMAIL_ACTIVE)
                {
                    if(getAt(rowIndex).activebool) { return getString("head_active"); }
                    return getString("head_inactive");
                }
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }


    /**
     * Create contact for table
     * 
     * @param model the model to use
     * @return The new table
     */
    private BookitJTable<Integer,String> createContactForTable(OrderedTableModel<Integer,String> model)
    {
        BookitJTable<Integer,String> table = new BookitJTable<Integer,String>(model);
        // A single name column 300 pixels wide.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 300 }));
        return table;
    }


    /**
     * Create the model for the contact-for table
     * 
     * @return The new model
     */
    private OrderedTableModel<Integer,String> createContactForTableModel()
    {
        // Rows are the names themselves, so the model's value type is String.
        return new OrderedTableModel<Integer,String>(new OrderedTable<Integer,String>(), contactForHeaders)
        {
            private static final long serialVersionUID = 1L;


            public Object getValueAt(int rowIndex, int columnIndex)
            {
                Object ret = null;
                // The row object is the displayed name, and only column 0 returns it.
                if(columnIndex == COL_CONTACT_FOR_NAME)
                {
                    ret = getAt(rowIndex);
                }
                return ret;
            }


            public String getTooltipText(int rowIndex, int colIndex)
            {
                // Delegates to the base tooltip with no per-column rule.
                return super.getTooltipText(rowIndex, colIndex);
            }

        };
    }


    /**
     * Create contact table
     * 
     * @param model the model to use
     * @return The new table
     */
    private BookitJTable<Integer,BorrContactCon> createContactTable(OrderedTableModel<Integer,BorrContactCon> model)
    {
        BookitJTable<Integer,BorrContactCon> table = new BookitJTable<Integer,BorrContactCon>(model);
        // Type, id, name, account and borrower widths in column order; the two flag columns are
        // kept narrow.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 50, 50, 300, 20, 40 }));
        // Both flag columns use the boolean renderer, and their short headers get long tooltips
        // from the model.
        table.getColumnModel().getColumn(COL_CONTACT_HAS_ACCOUNT).setCellRenderer(new BookitBooleanTableCellRenderer());
        table.getColumnModel().getColumn(COL_IS_BORROWER).setCellRenderer(new BookitBooleanTableCellRenderer());
        return table;
    }


    /**
     * Create model for the contact table
     * 
     * @return The new model
     */
    private OrderedTableModel<Integer,BorrContactCon> createContactTableModel()
    {
        // Starts empty with the contact headers; fillValues sets each borrower's contact list.
        return new OrderedTableModel<Integer,BorrContactCon>(new OrderedTable<Integer,BorrContactCon>(),
                contactHeaders)
        {
            private static final long serialVersionUID = 1L;


            public Object getValueAt(int rowIndex, int columnIndex)
            {
                BorrContactCon rowData = getAt(rowIndex);
                if(rowData == null)
                    return null;
                Object ret = null;
                // Each column reads one accessor of the contact record; other indexes return null.
                if(columnIndex == COL_CONTACT_TYPE)
                {
                    ret = rowData.getContactTypeName();
                }
                else if(columnIndex == COL_CONTACT_ID)
                {
                    ret = rowData.getBorrIdContact();
                }
                else if(columnIndex == COL_CONTACT_NAME)
                {
                    ret = rowData.getBorrContactName();
                }
                else if(columnIndex == COL_CONTACT_HAS_ACCOUNT)
                {
                    ret = rowData.isHasAccount();
                }
                else if(columnIndex == COL_IS_BORROWER)
                {
                    ret = rowData.isBorr();
                }
                return ret;
            }


            public String getTooltipText(int rowIndex, int colIndex)
            {
                // The two flag columns get no cell tooltip.
                if(colIndex == COL_CONTACT_HAS_ACCOUNT || colIndex == COL_IS_BORROWER)
                {
                    return null;
                }
                return super.getTooltipText(rowIndex, colIndex);
            }


            public String getHeadToolTipText(int colIndex)
            {
                // Header tooltips come straight from contactHeadersTooltip. The type, id and name
                // entries are null, and colIndex must be below 5 for the array access.
                return contactHeadersTooltip[colIndex];
            }
        };
    }


    /**
     * create borrowerFrame
     * 
     * @param borrId the borrower to show
     * @param pnlId the panel to activate
     */
    private void createBorrowerFrame(Integer borrId, int pnlId)
    {
        // The wait cursor and status message cover the time it takes to create the frame and load
        // the borrower.
        setWaitCursor();
        displayMsg(this, gettingBorrInfoStr);
        try
        {
            // The child frame is created by class name through the base class; a null result or a
            // false setBorrId leaves it hidden.
            borrowerFrame = (BorrowerFrame)createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");
            if (borrowerFrame != null && borrowerFrame.setBorrId(borrId))
            {
                borrowerFrame.setActivePnl(pnlId);
                // Places the detail frame at this frame's top-left corner.
                borrowerFrame.setLocation(getBounds().x, getBounds().y);
                borrowerFrame.setVisible(true);
            }
        }
        catch(BTJCreateFrameException e)
        {
            // Each failure path restores the cursor and shows the error, and no frame is shown.
            setDefaultCursor();
            displayErrorDlg(e.getMessage());
        }
        catch(ConnectionException ce)
        {
            setDefaultCursor();
            displayExceptionDlg(ce);
        }
        catch(SQLException sqle)
        {
            setDefaultCursor();
            displayExceptionDlg(sqle);
        }
        // The status message is cleared on every path, whether or not the frame opened.
        setMsgStr("");
    }
    
    
    /**
     * Set to hidde or disable components depending on
     * the borrower attributes in ciborrattr table
     * @param ciBorrAttrCon
     */
    private void hideShowFields(CiBorrAttrCon ciBorrAttrCon) 
    {
        // Each attribute flag drives the matching label and field on both sides, so the two panels
        // always show the same set of fields.
        hideShowFild(ciBorrAttrCon.isBorrOrgBool(), orgLbl1, instTxtFld1);
        hideShowFild(ciBorrAttrCon.isBorrOrgBool(), orgLbl2, instTxtFld2);
        hideShowFild(ciBorrAttrCon.isBorrGrpBool(), groupLbl1, groupTxtFld1);
        hideShowFild(ciBorrAttrCon.isBorrGrpBool(), groupLbl2, groupTxtFld2);
        hideShowFild(ciBorrAttrCon.isBorrUnitSchoolBool(), geOrgUnitLbl1, geOrgUnitTxtFld1);
        hideShowFild(ciBorrAttrCon.isBorrUnitSchoolBool(), geOrgUnitLbl2, geOrgUnitTxtFld2);
        hideShowFild(ciBorrAttrCon.isBorrClassBool(), ciClassLbl1, ciClassTxtFld1);
        hideShowFild(ciBorrAttrCon.isBorrClassBool(), ciClassLbl2, ciClassTxtFld2);
        hideShowFild(ciBorrAttrCon.isBorrExtra1Bool(), extra1Lbl1, extra1TxtFld1);
        hideShowFild(ciBorrAttrCon.isBorrExtra1Bool(), extra1Lbl2, extra1TxtFld2);
        hideShowFild(ciBorrAttrCon.isBorrExtra2Bool(), extra2Lbl1, extra2TxtFld1);
        hideShowFild(ciBorrAttrCon.isBorrExtra2Bool(), extra2Lbl2, extra2TxtFld2);
        hideShowFild(ciBorrAttrCon.isBorrLangBool(), languageLbl1, langTxtFld1);
        hideShowFild(ciBorrAttrCon.isBorrLangBool(), languageLbl2, langTxtFld2);
        hideShowFild(ciBorrAttrCon.isBorrAcctValidToBool(), validToLbl1, validToTxtFld1);
        hideShowFild(ciBorrAttrCon.isBorrAcctValidToBool(), validToLbl2, validToTxtFld2);
        hideShowFild(ciBorrAttrCon.isSocSecNoBool(), socSecNoLbl1, socSecNoTxtFld1);
        hideShowFild(ciBorrAttrCon.isSocSecNoBool(), socSecNoLbl2, socSecNoTxtFld2);
        hideShowFild(ciBorrAttrCon.isBorrSexBool(), sexLbl1, sexTxtFld1);
        hideShowFild(ciBorrAttrCon.isBorrSexBool(), sexLbl2, sexTxtFld2);
        // The auto-update checkbox, code and description share one label, so that label's
        // visibility is set three times from the same flag.
        hideShowFild(ciBorrAttrCon.isBorrSparNavetBool(), sparCodeLbl1, sparChkBox1);
        hideShowFild(ciBorrAttrCon.isBorrSparNavetBool(), sparCodeLbl1, sparCodeTxtFld1);
        hideShowFild(ciBorrAttrCon.isBorrSparNavetBool(), sparCodeLbl1, sparDescTxtFld1);
        hideShowFild(ciBorrAttrCon.isBorrSparNavetBool(), sparCodeLbl2, sparChkBox2);
        hideShowFild(ciBorrAttrCon.isBorrSparNavetBool(), sparCodeLbl2, sparCodeTxtFld2);
        hideShowFild(ciBorrAttrCon.isBorrSparNavetBool(), sparCodeLbl2, sparDescTxtFld2);
        // The valid-to column is hidden by width rather than removed, so COL_CARD_VALID_TO still
        // points at the same model column for the renderer.
        hideShowCol(ciBorrAttrCon.isBorrCardValidToBool(), cardTable1, COL_CARD_VALID_TO);
        hideShowCol(ciBorrAttrCon.isBorrCardValidToBool(), cardTable2, COL_CARD_VALID_TO);
    }
    
    
    /**
     * Hide or show fild components depending on 
     * the boolean visible.
     * @param show
     * @param label
     * @param comp
     */
    private void hideShowFild(boolean show, JLabel label, Component comp)
    {
        // The label and the component share one visibility flag; with hidemode 3 in the panels, a
        // hidden pair frees its row.
        label.setVisible(show);
        comp.setVisible(show);
    }
    
    
    /**
     * Hides a table column by setting its width to zero
     * when show is false.
     * @param show
     * @param table
     * @param colId
     */
    private void hideShowCol(boolean show, JTable table, int colId)
    {
        // Nothing happens when show is true, so the column keeps the widths set at creation.
        if(!show) 
        {
            // Setting minimum, maximum and preferred width to 0 collapses the column and keeps the
            // user from dragging it open again.
            table.getColumnModel().getColumn(colId).setMinWidth(0);
            table.getColumnModel().getColumn(colId).setMaxWidth(0);
            table.getColumnModel().getColumn(colId).setPreferredWidth(0);
        }
    }
}
