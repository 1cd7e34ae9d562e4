package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.catalogue.MCopyFrame;
import se.obteza.humlan.catalogue.RequestFrame;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.OrigColumnSizeCon;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidEnabledMediaTypeEnum;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ci.BorrCatBorrGrp;
import se.obteza.humlan.database.ci.BorrClassCon;
import se.obteza.humlan.database.ci.BorrSearchCon;
import se.obteza.humlan.database.ci.BorrSearchDetCon;
import se.obteza.humlan.database.ci.BorrSearchResCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiBorrAttrCon;
import se.obteza.humlan.database.ci.CiClassOrg;
import se.obteza.humlan.database.ci.GeBorrExtra1;
import se.obteza.humlan.database.ci.GeBorrExtra1Con;
import se.obteza.humlan.database.ci.GeBorrExtra2;
import se.obteza.humlan.database.ci.GeBorrExtra2Con;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.ill.IllOrderFrame;
import se.obteza.humlan.mainframe.BookitMainFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.variant.PersonalID;
import se.obteza.humlan.variant.PersonalIDFactory;

/**
 * This frame allows a user to search for a borrower. All hits can also be
 * fetched at once.
 */
public class DoSearchBorrowerFrame extends BookitJFrame {
    private static final long serialVersionUID = 1L;
    static Logger logger = Logger.getLogger(DoSearchBorrowerFrame.class);
    // Run modes of this frame
    public static final int BORROW_SEARCH = 0;
    public static final int SEARCH = 1;
    private static final int COL_SURNAME = 0;
    private static final int COL_FIRST_NAME = 1;
    private static final int COL_ORG_NAME = 2;
    private static final int COL_CAT_NAME = 3;
    private static final int COL_GRP_NAME = 4;
    private static final int COL_UNIT_SCHOOL_NAME = 5;
    private static final int COL_CLASS_NAME = 6;
    private static final int COL_EXTRA_1_NAME = 7;
    private static final int COL_EXTRA_2_NAME = 8;
    private static final int COL_SOC_SEC_NO = 9;
    private static final int COL_ADDR = 10;
    private static final int COL_ZIP = 11;
    private static final int COL_CITY = 12;
    private static final int COL_ACCT = 13;
    private static final int COL_COMMENT = 14;
    private static final int NO_OF_COL = 15;
    
    private static final int MIN_WIDTH = 1024;
    private static final int MIN_HEIGHT = 620;
    
    private static final String censurString = "******";
    // Object variables used in this module.
    private Borrower borrower = null;
    private BorrCatBorrGrp borrCatBorrGrp;
    private GeBorrExtra1 geBorrExtra1 = null;
    private GeBorrExtra2 geBorrExtra2 = null;
    private GeOrg geOrg = null;
    private CiClassOrg ciClassOrg = null;
    private BorrowFrame borrowFrame = null;
    private BorrowerFrame borrowerFrame = null;
    private RequestFrame requestFrame = null;
    private CreateAcctForBorrFrame createAcctForBorrFrame = null;
    private CreateBorrowerAcctFrame createBorrowerAcctFrame = null;
    private BorrMergeFrame borrMergeFrame = null;
    private String findStr;
    private String oneHitStr;
    private String sevHitsStr;
    private List<String> titleIdList;
    private List<String> copyIdList;
    private boolean multibool;
    private PersonalID personalID;
    private int borrId;
    private boolean storageOrder = false; // closing this Frame in
    // this case
    // If true then the service/Funk is called from biBSO
    // else from biBSR
    private boolean isBorrower = true;
    // If delete of an account from frame HumlanBorrowerFrame
    // or HumlanBorrowerContactFrame
    private boolean accRemoved = false;
    private boolean isMergeBorrowerAllowed = false;
    // Disable some listner during reading from scanner
    private boolean disableKeyListner = false;
    private boolean disableItemListner = false;
    private String lbl_search_user;
    private int last_code = 0;
    private int numHits;
    private int runMode;
    private boolean createbool = false;
    // If restricted to see person data
    private boolean borrInfoRestricted = false;
    
    // Tables containing results from different select operations.
    private OrderedTable<Integer, String> instTab = null;
    private OrderedTable<Integer, String> borrCatOrdTab = null;
    private OrderedTable<Integer, String> borrGrpOrdTab = null;
    private OrderedTable<Integer, GeBorrExtra1Con> borrExtra1OrdTab = null;
    private OrderedTable<Integer, GeBorrExtra2Con> borrExtra2OrdTab = null;
    private OrderedTable<Integer, IdCodeNameCon> branchOrdTab = null;
    private OrderedTable<Integer, BorrClassCon> unitClassTab = null;
    private OrderedTable<Integer, BorrSearchDetCon> searchResOrdTab = null;
    private CiBorrAttrCon ciBorrAttrCon;
    private SyUserCon userCon = null;
    // Panel labels
    private JLabel freeTxtLbl = new JLabel();
    private JLabel borrCardIdLbl = new JLabel();
    private JLabel soSecNbrLbl = new JLabel();
    private JLabel borrIdLbl = new JLabel();
    private JLabel dateBirthLbl = new JLabel();
    private JLabel firstNameLbl = new JLabel();
    private JLabel surNameLbl = new JLabel();
    private JLabel eMailLbl = new JLabel();
    private JLabel phoneLbl = new JLabel();
    private JLabel invoiceNumLbl = new JLabel();
    private JLabel borrCommentLbl = new JLabel();
    private JLabel orgLbl = new JLabel();
    private JLabel borrCatLbl = new JLabel();
    private JLabel borrGrpLbl = new JLabel();
    private JLabel borrExtra1Lbl = new JLabel();
    private JLabel borrExtra2Lbl = new JLabel();
    private JLabel geOrgUnitLbl = new JLabel();
    private JLabel ciClassLbl = new JLabel();
    private JLabel noOfHitsLbl = new JLabel();
    // TextFields
    private JTextField borrCardIdTxtFld = new JTextField();
    private JTextField soSecNbrTxtFld = new JTextField();
    private DateJTextField dateBirthTxtFld = new DateJTextField(this, 1);
    private JTextField firstNameTxtFld = new JTextField();
    private JTextField surNameTxtFld = new JTextField();
    private JTextField eMailTxtFld = new JTextField();
    private JTextField phoneTxtFld = new JTextField();
    private JTextField invoiceNumTxtFld = new JTextField();
    private JTextField freeTxtTxtFld = new JTextField();
    private JTextField borrIdTxtFld = new JTextField();
    private JTextField nofHitsTxtFld = new JTextField();
    private JTextField borrCommentTxtFld = new JTextField();
    // Choices
    private BookitJComboBox instChoice = new BookitJComboBox();
    private BookitJComboBox borrCatChoice = new BookitJComboBox();
    private BookitJComboBox borrGrpChoice = new BookitJComboBox();
    private BookitJComboBox borrExtra1Choice = new BookitJComboBox();
    private BookitJComboBox borrExtra2Choice = new BookitJComboBox();
    private BookitJComboBox geOrgUnitChoice = new BookitJComboBox();
    private BookitJComboBox ciClassChoice = new BookitJComboBox();
    // Buttons
    private JCheckBox useFuzzyChkBx = new JCheckBox();
    private JButton findBtn = new DefaultActionButton();
    private JButton closeBtn = new DefaultActionButton();
    private JButton clearBtn = new DefaultActionButton();
    private JButton lastBorrIdBtn = new DefaultActionButton();
    private JButton showBtn = new DefaultActionButton();
    private JButton mergeBorrowerBtn = new DefaultActionButton();
    private JButton createBtn = new DefaultActionButton();
    private JButton getAllHitsBtn = new DefaultActionButton();
    private JButton previousSearchBtn = new DefaultActionButton();
    // Panels and hit list
    private JPanel seachePanel;
    private JPanel rightSeachPanel;
    private BookitJTable<Integer, BorrSearchDetCon> hitMultiList;
    private OrderedTableModel<Integer, BorrSearchDetCon> hitMultiListModel;
    private String[] columnNames;
    private String[] columnNamesTooltip;

    /**
     * Constructor
     * 
     * @param runMode
     * @throws SQLException
     * @throws ConnectionException
     * @throws BTJCreateFrameException
     */
    public DoSearchBorrowerFrame(int runMode) throws SQLException, ConnectionException, BTJCreateFrameException {
        this.runMode = runMode;
        initBTJOnce();
        initBTJ();
        hitMultiListModel = createHitListTableModel(new OrderedTable<Integer, BorrSearchDetCon>());
        hitMultiList = createHitListTable(hitMultiListModel);
        ciBorrAttrCon = GlobalInfo.getBorrAttr();
        JScrollPane jScrollPane = new JScrollPane(hitMultiList);
        jScrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
                JScrollBar s = (JScrollBar) e.getSource();
                if ((s.getMaximum() - s.getVisibleAmount() - s.getValue()) < 2) {
                    hitMList_EndEvent();
                }
            }
        });
        initLayout(jScrollPane);
        hideShowFields(ciBorrAttrCon);
        
        if (GlobalParams.DEF_UNIT_SELECTED && ciBorrAttrCon.isBorrUnitSchoolBool()) {
            // Default selected must be on same indata as GlobalInfo.getBranchId()
            geOrgUnitChoice.setSelectedKey(GlobalInfo.getBranchId());
            geOrgUnitChoice_ItemStateChanged(false);
        }
        
        // restriction to see person data
        if (borrInfoRestricted) {
            hideShowCol(false, hitMultiList, COL_SOC_SEC_NO);
            hideShowCol(false, hitMultiList, COL_ADDR);
            hideShowCol(false, hitMultiList, COL_ZIP);
            hideShowCol(false, hitMultiList, COL_CITY);
            hideShowCol(false, hitMultiList, COL_COMMENT);
            
        }
        
        SymAction lSymAction = new SymAction();
        lastBorrIdBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);
        findBtn.addActionListener(lSymAction);
        clearBtn.addActionListener(lSymAction);
        showBtn.addActionListener(lSymAction);
        mergeBorrowerBtn.addActionListener(lSymAction);
        createBtn.addActionListener(lSymAction);
        getAllHitsBtn.addActionListener(lSymAction);
        previousSearchBtn.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        borrCatChoice.addItemListener(lSymItem);
        borrGrpChoice.addItemListener(lSymItem);
        instChoice.addItemListener(lSymItem);
        borrExtra1Choice.addItemListener(lSymItem);
        borrExtra2Choice.addItemListener(lSymItem);
        geOrgUnitChoice.addItemListener(lSymItem);
        ciClassChoice.addItemListener(lSymItem);
        useFuzzyChkBx.addItemListener(lSymItem);
        borrIdTxtFld.getDocument().addDocumentListener(new SymText(borrIdTxtFld));
        freeTxtTxtFld.getDocument().addDocumentListener(new SymText(freeTxtTxtFld));
        invoiceNumTxtFld.getDocument().addDocumentListener(new SymText(invoiceNumTxtFld));
        borrCardIdTxtFld.getDocument().addDocumentListener(new SymText(borrCardIdTxtFld));
        soSecNbrTxtFld.getDocument().addDocumentListener(new SymText(soSecNbrTxtFld));
        dateBirthTxtFld.getDocument().addDocumentListener(new SymText(dateBirthTxtFld));
        borrCommentTxtFld.getDocument().addDocumentListener(new SymText(borrCommentTxtFld));
        firstNameTxtFld.getDocument().addDocumentListener(new SymText(firstNameTxtFld));
        surNameTxtFld.getDocument().addDocumentListener(new SymText(surNameTxtFld));
        eMailTxtFld.getDocument().addDocumentListener(new SymText(eMailTxtFld));
        phoneTxtFld.getDocument().addDocumentListener(new SymText(phoneTxtFld));
        SymFocus symFocus = new SymFocus();
        soSecNbrTxtFld.addFocusListener(symFocus);
        dateBirthTxtFld.addFocusListener(symFocus);
        surNameTxtFld.addFocusListener(symFocus);
        eMailTxtFld.addFocusListener(symFocus);
        phoneTxtFld.addFocusListener(symFocus);
        borrCommentTxtFld.addFocusListener(symFocus);
        firstNameTxtFld.addFocusListener(symFocus);
        borrCardIdTxtFld.addFocusListener(symFocus);
        borrIdTxtFld.addFocusListener(symFocus);
        invoiceNumTxtFld.addFocusListener(symFocus);
        freeTxtTxtFld.addFocusListener(symFocus);
        soSecNbrTxtFld.addKeyListener(SymKey);
        dateBirthTxtFld.addKeyListener(SymKey);
        surNameTxtFld.addKeyListener(SymKey);
        eMailTxtFld.addKeyListener(SymKey);
        phoneTxtFld.addKeyListener(SymKey);
        borrCommentTxtFld.addKeyListener(SymKey);
        firstNameTxtFld.addKeyListener(SymKey);
        borrCardIdTxtFld.addKeyListener(SymKey);
        borrIdTxtFld.addKeyListener(SymKey);
        invoiceNumTxtFld.addKeyListener(SymKey);
        freeTxtTxtFld.addKeyListener(SymKey);
        hitMultiList.addKeyListener(SymKey);
        setDefaultBtn(clearBtn);
        checkValidInput();
        useFuzzyChkBx.setSelected(userCon.fuzzyPatronSearch);
        RFIDManager.getInstance().addTextField(borrCardIdTxtFld, new RfidInvoke() {
            @Override
            public void invoke() {
                findBtn_Action();
            }
        }, RfidEnabledMediaTypeEnum.PATRON_CARD_ID).start();
    }
    
    private void initLayout(JScrollPane jScrollPane) {
        setLayout(new MigLayout("fill"));
        
        setSize(MIN_WIDTH, MIN_HEIGHT);
        setMinWidth(MIN_WIDTH);
        setMinHeight(MIN_HEIGHT);
        changeMinWidthHeight();
        ensureMinSize();
        
        seachePanel = new JPanel(new MigLayout(""));
        seachePanel.setBorder(BorderFactory.createTitledBorder(lbl_search_user));
        
        seachePanel.add(borrCardIdLbl, "cell 0 0");
        borrCardIdLbl.setLabelFor(borrCardIdTxtFld);
        seachePanel.add(borrCardIdTxtFld, "cell 1 0, w 139:360:max");
        seachePanel.add(borrIdLbl, "cell 0 1");
        borrIdLbl.setLabelFor(borrIdTxtFld);
        seachePanel.add(borrIdTxtFld, "cell 1 1, w 139:360:max");
        seachePanel.add(freeTxtLbl, "cell 0 2");
        freeTxtLbl.setLabelFor(freeTxtTxtFld);
        seachePanel.add(freeTxtTxtFld, "cell 1 2, w 139:360:max");
        if (ciBorrAttrCon.isSocSecNoBool()) {
            seachePanel.add(soSecNbrLbl, "cell 0 3");
            soSecNbrLbl.setLabelFor(soSecNbrTxtFld);
            seachePanel.add(soSecNbrTxtFld, "cell 1 3, w 139:360:max");
            seachePanel.add(dateBirthLbl, "cell 0 4");
            seachePanel.add(dateBirthTxtFld, "cell 1 4, w 139:360:max");
            seachePanel.add(borrCommentLbl, "cell 0 5");
            seachePanel.add(borrCommentTxtFld, "cell 1 5, w 139:360:max");
        }
        else {
            seachePanel.add(dateBirthLbl, "cell 0 3");
            seachePanel.add(dateBirthTxtFld, "cell 1 3, w 139:360:max");
            seachePanel.add(borrCommentLbl, "cell 0 4");
            seachePanel.add(borrCommentTxtFld, "cell 1 4, w 139:360:max");
        }
        dateBirthLbl.setLabelFor(dateBirthTxtFld);
        borrCommentLbl.setLabelFor(borrCommentTxtFld);
        seachePanel.add(firstNameLbl, "cell 2 0");
        firstNameLbl.setLabelFor(firstNameTxtFld);
        seachePanel.add(firstNameTxtFld, "cell 3 0, w 139:360:max");
        seachePanel.add(surNameLbl, "cell 2 1");
        surNameLbl.setLabelFor(surNameTxtFld);
        seachePanel.add(surNameTxtFld, "cell 3 1, w 139:360:max");
        seachePanel.add(eMailLbl, "cell 2 2");
        eMailLbl.setLabelFor(eMailTxtFld);
        seachePanel.add(eMailTxtFld, "cell 3 2, w 139:360:max");
        
        seachePanel.add(phoneLbl, "cell 2 3");
        phoneLbl.setLabelFor(phoneTxtFld);
        seachePanel.add(phoneTxtFld, "cell 3 3, w 139:360:max");
        
        // Invoice number is only searchable outside the borrow search mode
        if (runMode > 0) {
            seachePanel.add(invoiceNumLbl, "cell 2 4");
            invoiceNumLbl.setLabelFor(invoiceNumTxtFld);
            seachePanel.add(invoiceNumTxtFld, "cell 3 4, w 139:360:max");
        }
        
        rightSeachPanel = new JPanel(new MigLayout("ins 0"));
        seachePanel.add(rightSeachPanel, "cell 4 0 4 4, top");
        
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(previousSearchBtn);
        previousSearchBtn.setEnabled(GlobalParams.LAST_USED_BORR_ID != null);
        buttonPanel.add(lastBorrIdBtn);
        lastBorrIdBtn.setEnabled(GlobalParams.LAST_USED_BORR_ID != null);
        buttonPanel.add(useFuzzyChkBx);
        buttonPanel.add(findBtn);
        buttonPanel.add(clearBtn);
        seachePanel.add(buttonPanel, "cell 4 4 4 1, align right");
        add(seachePanel, "growx, pushx, wrap, hidemode 3");
        
        JPanel hitPanel = new JPanel(new MigLayout("ins 0"));
        nofHitsTxtFld.setEditable(false);
        mergeBorrowerBtn.setEnabled(false);
        mergeBorrowerBtn.setVisible(isMergeBorrowerAllowed && runMode == SEARCH);
        showBtn.setEnabled(false);
        createBtn.setEnabled(false);
        getAllHitsBtn.setEnabled(false);
        hitPanel.add(jScrollPane, "span 2, grow, push, wrap");
        hitPanel.add(noOfHitsLbl, "split 3");
        hitPanel.add(nofHitsTxtFld, "w 50!");
        hitPanel.add(getAllHitsBtn);
        hitPanel.add(mergeBorrowerBtn, "split 4, span, right, hidemode 0");
        hitPanel.add(createBtn);
        hitPanel.add(showBtn);
        hitPanel.add(closeBtn);
        add(hitPanel, "grow, push, wrap");
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * se.obteza.humlan.components.BookitJFrame#initTexts()
     */
    @Override
    public void initTexts() {
        columnNames = new String[NO_OF_COL];
        
        columnNames[COL_SURNAME] = getString("head_surname");
        columnNames[COL_FIRST_NAME] = getString("head_firstname");
        columnNames[COL_ORG_NAME] = getString("head_org");
        columnNames[COL_CAT_NAME] = getString("head_loaner_category");
        columnNames[COL_GRP_NAME] = getString("head_loaner_group");
        columnNames[COL_UNIT_SCHOOL_NAME] = getString("head_unit_or_school");
        columnNames[COL_CLASS_NAME] = getString("head_ci_class");
        columnNames[COL_EXTRA_1_NAME] = getString("head_borr_ext_extra1");
        columnNames[COL_EXTRA_2_NAME] = getString("head_borr_ext_extra2");
        columnNames[COL_SOC_SEC_NO] = getString("head_soc_sec_no");
        columnNames[COL_ADDR] = getString("head_street_address");
        columnNames[COL_ZIP] = getString("head_zip");
        columnNames[COL_CITY] = getString("head_city");
        columnNames[COL_ACCT] = getString("head_account_short");
        columnNames[COL_COMMENT] = getString("head_comment");
        
        columnNamesTooltip = new String[NO_OF_COL];
        columnNamesTooltip[COL_ACCT] = getString("head_account");
        
        soSecNbrLbl.setText(getString("lbl_soc_sec_no"));
        dateBirthLbl.setText(getString("lbl_birth_date"));
        surNameLbl.setText(getString("lbl_surname"));
        eMailLbl.setText(getString("lbl_email"));
        phoneLbl.setText(getString("lbl_phone"));
        if (runMode > BORROW_SEARCH) {
            invoiceNumLbl.setText(getString("lbl_bill_no"));
        }
        borrCommentLbl.setText(getString("lbl_comment"));
        firstNameLbl.setText(getString("lbl_firstname"));
        orgLbl.setText(getString("lbl_borr_org_short"));
        borrCardIdLbl.setText(getString("lbl_borr_card_id"));
        borrIdLbl.setText(getString("lbl_borrower_id"));
        lastBorrIdBtn.setText(getString("btn_latest"));
        findBtn.setText(getString("btn_search"));
        closeBtn.setText(getString("btn_close"));
        clearBtn.setText(getString("btn_clear"));
        oneHitStr = getString("txt_onehit");
        sevHitsStr = getString("txt_sevhits");
        findStr = getString("txt_searching_borr");
        freeTxtLbl.setText(getString("lbl_free_text"));
        borrCatLbl.setText(getString("lbl_borr_cat"));
        borrGrpLbl.setText(getString("lbl_borr_grp"));
        geOrgUnitLbl.setText(getString("lbl_unit_or_school"));
        ciClassLbl.setText(getString("lbl_ci_class"));
        borrExtra1Lbl.setText(getString("lbl_extra1"));
        borrExtra2Lbl.setText(getString("lbl_extra2"));
        lbl_search_user = getString("txt_search_borr");
        noOfHitsLbl.setText(getString("lbl_nof_hits"));
        showBtn.setText(getString("btn_choose_open"));
        mergeBorrowerBtn.setText(getString("btn_merge_borrower"));
        createBtn.setText(getString("btn_create_open"));
        getAllHitsBtn.setText(getString("btn_get_all"));
        
        useFuzzyChkBx.setText(getString("lbl_fuzzy_search"));
        previousSearchBtn.setText(getString("btn_previous_search_open"));
    }
    
    /**
     * Called from a child frame to change the status of the merge button in
     * this frame.
     * 
     * @param haveBeenMerged
     *            If a merge has been performed. The search is then redone and
     *            the kept borrower selected.
     * @param borrIdToKeep
     */
    public void resetMergeBtn(boolean haveBeenMerged, Integer borrIdToKeep) {
        if (haveBeenMerged) {
            int rowToSelect = 0;
            findBtn_Action();
            for (int i = 0; i < hitMultiList.getNumberOfRows(); ++i) {
                if (hitMultiList.getAt(i).borrIdInt.equals(borrIdToKeep)) {
                    rowToSelect = i;
                }
            }
            hitMultiList.changeSelection(rowToSelect, rowToSelect);
        }
        else {
            // If merge has not been performed
            mergeBorrowerBtn.setEnabled(hitMultiList.getSelectedRows().length == 2);
        }
        borrMergeFrame = null;
    }
    
    private void initBTJOnce() {
        setCancelBtn(closeBtn);
        setCloseBtn(closeBtn);
        setLastBorrIdBtn(lastBorrIdBtn);
        setClearBtn(clearBtn);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * se.obteza.humlan.components.BookitJFrame#initBTJ()
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
        borrower = new Borrower(dbConn);
        borrCatBorrGrp = new BorrCatBorrGrp(dbConn);
        geBorrExtra1 = new GeBorrExtra1(dbConn);
        geBorrExtra2 = new GeBorrExtra2(dbConn);
        geOrg = new GeOrg(dbConn);
        ciClassOrg = new CiClassOrg(dbConn);
        SwingUtilities.invokeLater(new Runnable() {
            
            public void run() {
                borrCardIdTxtFld.requestFocusInWindow();
            }
        });
        PersonalIDFactory pif = PersonalIDFactory.getInstance();
        personalID = pif.getPersonalId();
        isMergeBorrowerAllowed = GlobalInfo.getMainFrame().isFrameAllowed("se.obteza.humlan.circulation.BorrMergeFrame.class") && !isRestricted("merge_borrower");
        // Fill tables that will be used as options in the many choice boxes on
        // the frame.
        if (borrCatOrdTab == null || borrGrpOrdTab == null) {
            try {
                // Loaner Category
                borrCatOrdTab = GlobalInfo.getAllBorrCat();
                borrCatChoice.setVisible(false);
                borrCatChoice.removeAllItems();
                borrCatChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
                borrCatChoice.addData(borrCatOrdTab);
                borrCatChoice.setVisible(true);
                // Loaner Group
                borrGrpOrdTab = GlobalInfo.getAllBorrGrp();
                borrGrpChoice.setVisible(false);
                rebuildborrGrpChoice();
                borrGrpChoice.setVisible(true);
            }
            catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
        if (instTab == null) {
            try {
                instTab = GlobalInfo.getAllInstitutions();
                instChoice.removeAllItems();
                instChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
                instChoice.addData(instTab);
            }
            catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
        if (borrExtra1OrdTab == null) {
            try {
                borrExtra1OrdTab = geBorrExtra1.getAllInfo(GlobalInfo.getAcctOrgId());
                borrExtra1Choice.removeAllItems();
                borrExtra1Choice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
                Iterator<GeBorrExtra1Con> it = borrExtra1OrdTab.getValues();
                while (it.hasNext()) {
                    GeBorrExtra1Con geBorrExtra1Con = it.next();
                    borrExtra1Choice.addItem(geBorrExtra1Con.getId(), geBorrExtra1Con.nameStr);
                }
            }
            catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
        if (borrExtra2OrdTab == null) {
            try {
                borrExtra2OrdTab = geBorrExtra2.getAllInfo(GlobalInfo.getAcctOrgId());
                borrExtra2Choice.removeAllItems();
                borrExtra2Choice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
                Iterator<GeBorrExtra2Con> it = borrExtra2OrdTab.getValues();
                while (it.hasNext()) {
                    GeBorrExtra2Con geBorrExtra2Con = it.next();
                    borrExtra2Choice.addItem(geBorrExtra2Con.getId(), geBorrExtra2Con.nameStr);
                }
            }
            catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
        if (branchOrdTab == null) {
            try {
                branchOrdTab = geOrg.getBranchNameCodeForOrg(GlobalInfo.getAcctOrgId(), GlobalInfo.getOrgGrpId());
                geOrgUnitChoice.removeAllItems();
                geOrgUnitChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
                Enumeration<IdCodeNameCon> e = branchOrdTab.elements();
                while (e.hasMoreElements()) {
                    IdCodeNameCon item = e.nextElement();
                    geOrgUnitChoice.addItem(item.idInt, item.nameStr);
                }
            }
            catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
        ciClassChoice.removeAllItems();
        ciClassChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        ciClassChoice.setEnabled(false);
        userCon = GlobalInfo.getUserInfo();
        borrInfoRestricted = isRestricted("bi");
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * se.obteza.humlan.components.BookitJFrame#reInitiate()
     */
    @Override
    public void reInitiate() {
        super.reInitiate();
        if (borrowerFrame != null) {
            borrowerFrame.reInitiate();
        }
        if (requestFrame != null) {
            requestFrame.reInitiate();
        }
    }
    
    /**
     * Checks if it is possible to close the frame.
     * 
     * @return True if the frame can be closed, otherwise false.
     */
    @Override
    public boolean canClose() {
        if (borrowerFrame != null && borrowerFrame.isVisible()) {
            if (!borrowerFrame.canClose()) {
                return false;
            }
            else {
                borrowerFrame.close();
            }
        }
        if (requestFrame != null && requestFrame.isVisible()) {
            if (!requestFrame.canClose()) {
                return false;
            }
            else {
                requestFrame.close();
            }
        }
        return true;
    }
    
    /**
     * Closes the frame. First we try to close any delayed open cursors and then
     * allow the super method to close the frame.
     */
    @Override
    public void close() {
        try {
            if (borrower != null) {
                borrower.checkAndCloseDelayedCur();
            }
        }
        catch (SQLException sqle) {
            displayExceptionDlg(sqle);
        }
        borrower = null;
        super.close();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * se.obteza.humlan.components.BookitJFrame#killChild(java.lang.Object)
     */
    @Override
    public void killChild(Object child) {
        super.killChild(child);
        // Find out the parent class to this frame, the entry frame
        // to the borrower search frame during creation.
        Frame parentFrame = getParentFrame();
        // If we have by mistake called kill child on this own frame (eg. via
        // toBack() referense we just return.
        if (child == this) {
            return;
        }
        if (child instanceof BorrowFrame) { // Called from HumlanBorrowFrame via
            // this frame.
            borrowFrame = null;
            // If only one hit, clear search and get ready for a new one.
            if (hitMultiList.getNumberOfRows() == 1) {
                clearBtn_Action();
            }
        }
        else if (child instanceof BorrowerFrame) { // Called from
            // HumlanBorrFrame in casu HumlanBorrowerContactFrame/
            // HumlanBorrowerAccountFrame/HumlanBorrowerFrame via
            // this frame.
            borrowerFrame = null;
            // If the delete Account has been pressed, use the last search
            // criteria.
            if (accRemoved) {
                if (isValidInput()) {
                    findBtn_Action();
                }
                else {
                    clearBtn_Action();
                }
                // Give accRemoved tha defalt value
                accRemoved = false;
            }
            // Else if only one hit, clear search and get ready for a new one.
            else if (hitMultiList.getNumberOfRows() == 1) {
                clearBtn_Action();
            }
        }
        else if (child instanceof ReLoanDecFrame) {
            // Exception delete restriction made in HumlanReLoanFrame
            // Needed for frame to remain open
            return;
        }
        else if (child instanceof RequestFrame && requestCallFromFrame(parentFrame)) {
            requestFrame = null;
            close();
            return;
        }
        else if (child instanceof CreateBorrowerAcctFrame) {
            // Was called from BORR and not cancelPressed
            // redo search on the key field in searchcriteria.
            if (!((CreateBorrowerAcctFrame) child).isCancelPressed()) {
                findBtn.doClick();
            }
            return;
        }
        else if (child instanceof CreateAcctForBorrFrame) {
            // Was called from BORR (not BORR CONTACT)and not cancelPressed
            // redo search on the key fields borrId.
            if (!((CreateAcctForBorrFrame) child).isCancelPressed()) {
                clearBtn_Action();
                borrIdTxtFld.setText(borrId + "");
                findBtn_Action();
                return;
            }
        }
        
        setDefaultCursor();
        setFocusInWindow();
        if (hitMultiList.getNumberOfRows() > 1) {
            SwingUtilities.invokeLater(new Runnable() {
                
                public void run() {
                    hitMultiList.requestFocusInWindow();
                }
            });
        }
        else if (hitMultiList.getNumberOfRows() == 1) {
            setDefaultBtn(showBtn);
        }
    }
    
    /**
     * Overrides BTJFrame.btjFrame_KeyPress. Shift-F6 opens the previous search,
     * Shift-F7 resets it.
     * 
     * @param event
     *            The KeyEvent.
     */
    @Override
    public void btjFrame_KeyPress(KeyEvent event) {
        if (event.isShiftDown() && event.getKeyCode() == KeyEvent.VK_F6 && previousSearchBtn.isEnabled()) {
            previousSearchBtn.doClick();
        }
        else if (event.isShiftDown() && event.getKeyCode() == KeyEvent.VK_F7 && previousSearchBtn.isEnabled()) {
            previousSearchBtn.setEnabled(false);
            GlobalInfo.resetLatestBorrower();
        }
        else {
            super.btjFrame_KeyPress(event);
        }
    }
    
    @Override
    public Component getDefaultFocusComponent() {
        return borrCardIdTxtFld;
    }
    
    private boolean requestCallFromFrame(Frame parentFrame) {
        boolean ret = false;
        if (parentFrame instanceof AdvSearchFrame) {
            ret = true;
        }
        if (parentFrame instanceof MCopyFrame) {
            ret = true;
        }
        return ret;
    }
    
    /**
     * Find appropriate field to set focus in depending on what fields that are
     * active and which of them that contain values..
     * 
     */
    private void setFocusInWindow() {
        if (borrCardIdTxtFld.isEnabled() && borrCardIdTxtFld.getText().length() > 0) {
            requestFocusInWindow(borrCardIdTxtFld);
        }
        else if (borrIdTxtFld.isEnabled() && borrIdTxtFld.getText().length() > 0) {
            requestFocusInWindow(borrIdTxtFld);
        }
        else if (freeTxtTxtFld.isEnabled() && freeTxtTxtFld.getText().length() > 0) {
            requestFocusInWindow(freeTxtTxtFld);
        }
        else if (soSecNbrTxtFld.isEnabled() && soSecNbrTxtFld.getText().length() > 0) {
            requestFocusInWindow(soSecNbrTxtFld);
        }
        else if (dateBirthTxtFld.isEnabled() && dateBirthTxtFld.getText().length() > 0) {
            requestFocusInWindow(dateBirthTxtFld);
        }
        else if (borrCommentTxtFld.isEnabled() && borrCommentTxtFld.getText().length() > 0) {
            requestFocusInWindow(borrCommentTxtFld);
        }
        else if (firstNameTxtFld.isEnabled() && firstNameTxtFld.getText().length() > 0) {
            requestFocusInWindow(firstNameTxtFld);
        }
        else if (surNameTxtFld.isEnabled() && surNameTxtFld.getText().length() > 0) {
            requestFocusInWindow(surNameTxtFld);
        }
        else if (eMailTxtFld.isEnabled() && eMailTxtFld.getText().length() > 0) {
            requestFocusInWindow(eMailTxtFld);
        }
        else if (phoneTxtFld.isEnabled() && phoneTxtFld.getText().length() > 0) {
            requestFocusInWindow(phoneTxtFld);
        }
        else if (invoiceNumTxtFld.isEnabled() && invoiceNumTxtFld.getText().length() > 0) {
            requestFocusInWindow(invoiceNumTxtFld);
        }
        else if (instChoice.isEnabled() && instChoice.getSelectedIndex() > 0) {
            requestFocusInWindow(instChoice);
        }
        else if (borrCatChoice.isEnabled() && borrCatChoice.getSelectedIndex() > 0) {
            requestFocusInWindow(borrCatChoice);
        }
        else if (borrGrpChoice.isEnabled() && borrGrpChoice.getSelectedIndex() > 0) {
            requestFocusInWindow(borrGrpChoice);
        }
        else if (geOrgUnitChoice.isEnabled() && geOrgUnitChoice.getSelectedIndex() > 0 && !(GlobalParams.DEF_UNIT_SELECTED && ciBorrAttrCon.isBorrUnitSchoolBool())) {
            requestFocusInWindow(geOrgUnitChoice);
        }
        else if (ciClassChoice.isEnabled() && ciClassChoice.getSelectedIndex() > 0) {
            requestFocusInWindow(ciClassChoice);
        }
        else if (borrExtra1Choice.isEnabled() && borrExtra1Choice.getSelectedIndex() > 0) {
            requestFocusInWindow(borrExtra1Choice);
        }
        else if (borrExtra2Choice.isEnabled() && borrExtra2Choice.getSelectedIndex() > 0) {
            requestFocusInWindow(borrExtra2Choice);
        }
        else {
            requestFocusInWindow(borrCardIdTxtFld);
        }
    }
    
    /**
     * Returns whether the create button has been pressed.
     */
    public boolean isCreate() {
        return createbool;
    }
    
    // Clears all search texts and welcomes the user for a new search.
    private void clearAll(boolean setFocus) {
        // Make sure we know that we not have pressed the create button.
        createbool = false;
        // We must halt listners beacause changes to fields
        // in the clearAll method may cause unwanted actions to take place.
        disableItemListner = true;
        numHits = 0;
        nofHitsTxtFld.setText("");
        // Close the last open cursor used for fetching multiple hits
        try {
            borrower.checkAndCloseDelayedCur();
        }
        catch (SQLException e) {
            displayExceptionDlg(e);
        }
        hitMultiList.toggleSorting(false);
        hitMultiList.clear();
        showBtn.setEnabled(false);
        mergeBorrowerBtn.setEnabled(false);
        createBtn.setEnabled(false);
        getAllHitsBtn.setEnabled(false);
        searchResOrdTab = null;
        clearMsg();
        previousSearchBtn.setEnabled(GlobalInfo.getLatestBorrower() != null);
        if (GlobalParams.LAST_USED_BORR_ID != null) {
            lastBorrIdBtn.setEnabled(true);
            removeDefaultBtn();
        }
        else {
            setDefaultBtn(clearBtn);
        }
        findBtn.setEnabled(false);
        soSecNbrTxtFld.setText("");
        dateBirthTxtFld.setText("");
        borrCommentTxtFld.setText("");
        surNameTxtFld.setText("");
        eMailTxtFld.setText("");
        phoneTxtFld.setText("");
        firstNameTxtFld.setText("");
        invoiceNumTxtFld.setText("");
        borrCardIdTxtFld.setText("");
        borrIdTxtFld.setText("");
        freeTxtTxtFld.setText("");
        instChoice.setSelectedIndex(0);
        if (borrCatChoice.getSelectedIndex() != 0) {
            borrCatChoice.setSelectedIndex(0);
            rebuildborrGrpChoice();
        }
        borrGrpChoice.setSelectedIndex(0);
        borrExtra1Choice.setSelectedIndex(0);
        borrExtra2Choice.setSelectedIndex(0);
        geOrgUnitChoice.setSelectedIndex(0);
        ciClassChoice.setSelectedIndex(0);
        ciClassChoice.setEnabled(false);
        
        // Enable all fields on the frame.
        checkSearchAllNamesAndUnit();
        
        if (GlobalParams.DEF_UNIT_SELECTED && ciBorrAttrCon.isBorrUnitSchoolBool()) {
            // Default selected must be on same indata as GlobalInfo.getBranchId()
            geOrgUnitChoice.setSelectedKey(GlobalInfo.getBranchId());
            geOrgUnitChoice_ItemStateChanged(false);
        }
        
        disableItemListner = false;
        if (setFocus) {
            setDefaultCursor();
            toFront();
            SwingUtilities.invokeLater(new Runnable() {
                
                public void run() {
                    borrCardIdTxtFld.requestFocusInWindow();
                }
            });
        }
    }
    
    // Enables or disables fields depending on birth date, names, institution and phone
    private void checkSearchAllNamesAndUnit() {
        boolean enable_name = dateBirthTxtFld.getText().length() <= 0 && firstNameTxtFld.getText().length() <= 0 && surNameTxtFld.getText().length() <= 0 && instChoice.getSelectedIndex() <= 0 && phoneTxtFld.getText().length() <= 0;
        boolean enable = true;
        // If some text field contains text, other are disabled.
        borrIdTxtFld.setEnabled(enable && enable_name);
        borrCardIdTxtFld.setEnabled(enable && enable_name);
        instChoice.setEnabled(enable && enable_name || instChoice.getSelectedIndex() > 0);
        eMailTxtFld.setEnabled(enable && enable_name);
        phoneTxtFld.setEnabled(enable && enable_name || phoneTxtFld.getText().length() > 0);
        borrCommentTxtFld.setEnabled(enable && enable_name);
        soSecNbrTxtFld.setEnabled(enable && enable_name);
        dateBirthTxtFld.setEnabled(enable && enable_name || dateBirthTxtFld.getText().length() > 0);
        freeTxtTxtFld.setEnabled(enable && enable_name);
        invoiceNumTxtFld.setEnabled(enable && enable_name);
        borrCatChoice.setEnabled(enable && enable_name);
        borrGrpChoice.setEnabled(enable && enable_name);
        borrExtra1Choice.setEnabled(enable && enable_name);
        borrExtra2Choice.setEnabled(enable && enable_name);
        // If birthDate or instItution or phone has a value the other are disabled
        if (dateBirthTxtFld.getText().length() <= 0 && instChoice.getSelectedIndex() <= 0 && phoneTxtFld.getText().length() <= 0) {
            geOrgUnitChoice.setEnabled(true);
            // Class can only be chosen when a unit is selected
            if (geOrgUnitChoice.getSelectedIndex() > 0) {
                ciClassChoice.setEnabled(true);
            }
            firstNameTxtFld.setEnabled(true);
            surNameTxtFld.setEnabled(true);
        }
        else {
            geOrgUnitChoice.setEnabled(false);
            ciClassChoice.setEnabled(false);
            firstNameTxtFld.setEnabled(false);
            surNameTxtFld.setEnabled(false);
        }
        
        setFuzzyColor();
    }
    
    /**
     * Determines if a valid search condition exists. The method also changes
     * visibility of the search button, the clear button and default focus.
     */
    private void checkValidInput() {
        if (isValidInput()) {
            findBtn.setEnabled(true);
            setDefaultBtn(findBtn);
        }
        else {
            findBtn.setEnabled(false);
            if (GlobalParams.LAST_USED_BORR_ID != null) {
                lastBorrIdBtn.setEnabled(true);
            }
            else {
                setDefaultBtn(clearBtn);
            }
        }
    }
    
    // Validates the given search input; shows a message and returns false if it is invalid.
    private boolean validateInput() {
        String tempStr = soSecNbrTxtFld.getText();
        boolean tst;
        if (tempStr.length() > 0) {
            tst = personalID.isOrgNumber(tempStr);
            if (!tst) {
                tst = personalID.isValid(tempStr);
                if (!tst) {
                    SwingUtilities.invokeLater(new Runnable() {
                        
                        public void run() {
                            soSecNbrTxtFld.requestFocusInWindow();
                        }
                    });
                    /* Det finns indata i fältet men datat är fel */
                    displayInfoDlg(getString("txt_inval_soc_sec_no"));
                    return false;
                }
            }
        }
        tempStr = borrIdTxtFld.getText();
        if (tempStr.length() > 0) {
            try {
                Integer.valueOf(tempStr);
                
            }
            catch (NumberFormatException e) {
                SwingUtilities.invokeLater(new Runnable() {
                    
                    public void run() {
                        borrIdTxtFld.requestFocusInWindow();
                    }
                });
                /* Det finns indata i fältet men datat är fel */
                displayInfoDlg(getString("txt_wrong_borr_id"));
                return false;
            }
            
        }
        tempStr = firstNameTxtFld.getText().replace('%', '*');
        if (tempStr.length() > 0 && tempStr.indexOf('*') != -1 && (tempStr.indexOf('*') != tempStr.length() - 1 || tempStr.length() == 1 || tempStr.indexOf('*') != tempStr.lastIndexOf('*'))) {
            SwingUtilities.invokeLater(new Runnable() {
                
                public void run() {
                    firstNameTxtFld.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_inval_right_truncation"));
            return false;
        }
        tempStr = surNameTxtFld.getText().replace('%', '*');
        if (tempStr.length() > 0 && tempStr.indexOf('*') != -1 && (tempStr.indexOf('*') != tempStr.length() - 1 || tempStr.length() == 1 || tempStr.indexOf('*') != tempStr.lastIndexOf('*'))) {
            SwingUtilities.invokeLater(new Runnable() {
                
                public void run() {
                    surNameTxtFld.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_inval_right_truncation"));
            return false;
        }
        tempStr = eMailTxtFld.getText().replace('%', '*');
        if (tempStr.length() > 0 && tempStr.indexOf('*') != -1 && (tempStr.indexOf('*') != tempStr.length() - 1 || tempStr.length() == 1 || tempStr.indexOf('*') != tempStr.lastIndexOf('*'))) {
            SwingUtilities.invokeLater(new Runnable() {
                
                public void run() {
                    eMailTxtFld.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_inval_right_truncation"));
            return false;
        }
        tempStr = phoneTxtFld.getText().replace('%', '*');
        if (tempStr.length() > 0 && tempStr.indexOf('*') != -1 && (tempStr.indexOf('*') != tempStr.length() - 1 || tempStr.length() == 1 || tempStr.indexOf('*') != tempStr.lastIndexOf('*'))) {
            SwingUtilities.invokeLater(new Runnable() {
                
                public void run() {
                    phoneTxtFld.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_inval_right_truncation"));
            return false;
        }
        return true;
    }
    
    // Is current activated set of input data valid for a search or not ?
    private boolean isValidInput() {
        return borrCardIdTxtFld.getText().length() > 0 || soSecNbrTxtFld.getText().length() > 0 || borrIdTxtFld.getText().length() > 0 || dateBirthTxtFld.getText().length() > 0 || borrCommentTxtFld.getText().length() > 0 || firstNameTxtFld.getText().length() > 0 || surNameTxtFld.getText().length() > 0 || eMailTxtFld.getText().length() > 0 || phoneTxtFld.getText().length() > 0 || invoiceNumTxtFld.getText().length() > 0 || freeTxtTxtFld.getText().length() > 0 || instChoice.getSelectedIndex() != 0 || borrCatChoice.getSelectedIndex() != 0 || borrGrpChoice.getSelectedIndex() != 0 || borrExtra1Choice.getSelectedIndex() != 0 || borrExtra2Choice.getSelectedIndex() != 0 || geOrgUnitChoice.getSelectedIndex() != 0 || ciClassChoice.getSelectedIndex() != 0;
    }

    /**
     * Fills the object with titleIdList, copyIdList and multibool that are used
     * when a request is to be performed.
     * 
     * @param tIdList
     *            TitleIdList where the request belongs or this is a multiple
     *            title Request.
     * @param cIdList
     * 
     * @param mbool
     *            If this is a multiple title request.
     */
    public void setInfo(List<String> tIdList, List<String> cIdList, boolean mbool) {
        titleIdList = tIdList;
        copyIdList = cIdList;
        multibool = mbool;
    }
    
    /**
     * Finds out if we will accept borrowers or job titles.
     * 
     * @param isBorrower
     *            If true then Loaners, else Job titles.
     */
    public void setIsBorrower(boolean isBorrower) {
        this.isBorrower = isBorrower;
    }
    
    private class SymAction
            implements ActionListener {
        
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == closeBtn) {
                closeBtn_Action();
            }
            else if (object == findBtn) {
                findBtn_Action();
            }
            else if (object == clearBtn) {
                clearBtn_Action();
            }
            else if (object == lastBorrIdBtn) {
                lastBorrIdBtn_Action();
            }
            else if (object == showBtn) {
                showBtn_Action();
            }
            else if (object == mergeBorrowerBtn) {
                mergeBorrowerBtn_Action();
            }
            else if (object == createBtn) {
                createBtn_Action();
            }
            else if (object == getAllHitsBtn) {
                getAllHitsBtn_Action();
            }
            else if (object == previousSearchBtn) {
                previousSearchBtn_Action();
            }
        }
    }
    
    private class SymItem
            implements ItemListener {
        
        public void itemStateChanged(ItemEvent event) {
            if (disableItemListner) {
                return;
            }
            
            Object object = event.getSource();
            if (event.getStateChange() == ItemEvent.SELECTED) {
                if (object == borrCatChoice) {
                    borrCatChoice_ItemStateChanged();
                }
                else if (object == borrGrpChoice) {
                    borrGrpChoice_ItemStateChanged();
                }
                else if (object == instChoice) {
                    instChoice_ItemStateChanged();
                }
                else if (object == borrExtra1Choice) {
                    borrExtra1Choice_ItemStateChanged();
                }
                else if (object == borrExtra2Choice) {
                    borrExtra2Choice_ItemStateChanged();
                }
                else if (object == geOrgUnitChoice) {
                    geOrgUnitChoice_ItemStateChanged(true);
                }
                else if (object == ciClassChoice) {
                    ciClassChoice_ItemStateChanged();
                }                
                else if (object == useFuzzyChkBx) {
                    useFuzzyChkBx_ItemStateChanged();
                }
            }
        }
    }
    
    private class SymText
            implements DocumentListener {
        
        private final Object parentComponent;
        
        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }
        
        // Dispatches the change to the handler of the field this listener belongs to
        private void textValueChanged() {
            if (parentComponent == borrIdTxtFld) {
                borrIdTxtFld_TextValueChanged();
            }
            else if (parentComponent == borrCardIdTxtFld) {
                borrCardIdTxtFld_TextValueChanged();
            }
            else if (parentComponent == soSecNbrTxtFld) {
                soSecNbrTxtFld_TextValueChanged();
            }
            else if (parentComponent == dateBirthTxtFld) {
                dateBirthTxtFld_TextValueChanged();
            }
            else if (parentComponent == borrCommentTxtFld) {
                borrCommentTxtFld_TextValueChanged();
            }
            else if (parentComponent == firstNameTxtFld) {
                firstNameTxtFld_TextValueChanged();
            }
            else if (parentComponent == surNameTxtFld) {
                surNameTxtFld_TextValueChanged();
            }
            else if (parentComponent == eMailTxtFld) {
                eMailTxtFld_TextValueChanged();
            }
            else if (parentComponent == phoneTxtFld) {
                phoneTxtFld_TextValueChanged();
            }
            else if (parentComponent == freeTxtTxtFld) {
                freeTxtTxtFld_TextValueChanged();
            }
            else if (parentComponent == invoiceNumTxtFld) {
                invoiceNumTxtFld_TextValueChanged();
            }
        }
        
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
            /* no-op */
        }
    }
    
    private class SymFocus
            extends FocusAdapter {
        
        @Override
        public void focusGained(FocusEvent event) {
            Object object = event.getSource();
            if (object == soSecNbrTxtFld) {
                soSecNbrTxtFld_GotFocus();
            }
            else if (object == dateBirthTxtFld) {
                dateBirthTxtFld_GotFocus();
            }
            else if (object == borrCommentTxtFld) {
                borrCommentTxtFld_GotFocus();
            }
            else if (object == surNameTxtFld) {
                surNameTxtFld_GotFocus();
            }
            else if (object == eMailTxtFld) {
                eMailTxtFld_GotFocus();
            }
            else if (object == phoneTxtFld) {
                phoneTxtFld_GotFocus();
            }
            else if (object == firstNameTxtFld) {
                firstNameTxtFld_GotFocus();
            }
            else if (object == borrCardIdTxtFld) {
                borrCardIdTxtFld_GotFocus();
            }
            else if (object == borrIdTxtFld) {
                borrIdTxtFld_GotFocus();
            }
            else if (object == freeTxtTxtFld) {
                freeTxtTxtFld_FocusGained();
            }
            else if (object == invoiceNumTxtFld) {
                invoiceNumTxtFld_FocusGained();
            }
        }
        
        @Override
        public void focusLost(FocusEvent event) {
            Object object = event.getSource();
            if (object == soSecNbrTxtFld && !event.isTemporary()) {
                soSecNbrTxtFld_LostFocus();
            }
            else if (object == dateBirthTxtFld && !event.isTemporary()) {
                dateBirthTxtFld_LostFocus();
            }
            else if (object == borrCommentTxtFld && !event.isTemporary()) {
                borrCommentTxtFld_LostFocus();
            }
            else if (object == surNameTxtFld && !event.isTemporary()) {
                surNameTxtFld_LostFocus();
            }
            else if (object == eMailTxtFld && !event.isTemporary()) {
                eMailTxtFld_LostFocus();
            }
            else if (object == phoneTxtFld && !event.isTemporary()) {
                phoneTxtFld_LostFocus();
            }
            else if (object == firstNameTxtFld && !event.isTemporary()) {
                firstNameTxtFld_LostFocus();
            }
            else if (object == borrCardIdTxtFld && !event.isTemporary()) {
                borrCardIdTxtFld_LostFocus();
            }
            else if (object == borrIdTxtFld && !event.isTemporary()) {
                borrIdTxtFld_LostFocus();
            }
            else if (object == freeTxtTxtFld && !event.isTemporary()) {
                freeTxtTxtFld_FocusLost();
            }
            else if (object == invoiceNumTxtFld && !event.isTemporary()) {
                invoiceNumTxtFld_FocusLost();
            }
        }
    }
    
    private KeyListener SymKey = new KeyListener() {
        
        @Override
        public void keyTyped(KeyEvent event) {
            if (disableKeyListner) {
                return;
            }
            Object object = event.getSource();
            if (object == invoiceNumTxtFld || object == borrIdTxtFld) {
                invoiceNumTxtFld_KeyPressed(event);
            }
            else if (object == phoneTxtFld) {
                phoneTxtFld_KeyPressed(event);
            }
            else if (object == hitMultiList) {
                if (event.isControlDown()) {
                    if (event.getKeyChar() == '\u0010') {
                        // Ctrl-P
                    }
                    else if (event.getKeyChar() == '\u0013') {
                        // Ctrl-S
                    }
                    else if (event.getKeyChar() == '\u0001') {
                        // Ctrl-A
                    }
                }
                else {
                    // Typing in the hit list means the scanner wrote to the wrong field.
                    // Disallow new input until the message has been handled.
                    disableKeyListner = true;
                    SwingUtilities.invokeLater(new Runnable() {
                        
                        public void run() {
                            displayInfoDlg(getString("txt_reading_with_scanner_failed"));
                            if (borrCardIdTxtFld.isEnabled()) {
                                // Set back to the field manipulated by
                                // scanner
                                requestFocusInWindow(borrCardIdTxtFld);
                            }
                            else {
                                clearBtn_Action();
                            }
                            disableKeyListner = false;
                        }
                    });
                }
            }
            else {
                textTxtFld_KeyPressed(event);
            }
        }
        
        @Override
        public void keyReleased(KeyEvent e) {
            /* no-op */
        }
        
        @Override
        public void keyPressed(KeyEvent event) {
            /* no-op */
        }
    };
    
    // Closes the frame if possible.
    void closeBtn_Action() {
        if (canClose()) {
            close();
        }
    }
    
    /**
     * Tells whether this search is made for a storage order.
     * 
     * @return boolean
     */
    public boolean isStorageOrder() {
        return storageOrder;
    }
    
    /**
     * Parameter telling us that the search is made for a storage order, in
     * which case this frame is closed after the order.
     * 
     * @param storageOrder
     *            boolean
     */
    public void setStorageOrder(boolean storageOrder) {
        this.storageOrder = storageOrder;
    }
    
    // Method to tell that the account has been deleted from another frame
    public void setAccRemoved(boolean accRemoved) {
        this.accRemoved = accRemoved;
    }
    
    // Search according to given search criteria.
    void findBtn_Action() {
        if (!validateInput()) {
            return;
        }
        int nofHits = -1;
        setWaitCursor();
        displayMsg(this, findStr);
        BorrSearchCon borrSearchCon = new BorrSearchCon();
        // Must override search (set always) on account org, not branches
        borrSearchCon.acctOrgIdInt = new Integer(GlobalInfo.getAcctOrgId());
        if (soSecNbrTxtFld.getText().length() > 0) {
            borrSearchCon.socSecNoStr = personalID.format(soSecNbrTxtFld.getText());
        }
        else if (borrIdTxtFld.getText().length() > 0) {
            borrSearchCon.borrIdInt = Integer.valueOf(borrIdTxtFld.getText());
        }
        else if (freeTxtTxtFld.getText().length() > 0) {
            borrSearchCon.freeTxtStr = freeTxtTxtFld.getText().replace('*', '%');
        }
        else if (invoiceNumTxtFld.getText().length() > 0) {
            borrSearchCon.invoiceNumInt = new Integer(invoiceNumTxtFld.getText());
        }
        else {
            borrSearchCon.borrCardStr = borrCardIdTxtFld.getText().trim();
            try {
                borrSearchCon.birthDate = dateBirthTxtFld.getDate();
            }
            catch (Exception e) {
                // Omöjligt att få
            }
            borrSearchCon.commentStr = borrCommentTxtFld.getText().replace('*', '%');
            borrSearchCon.firstNameStr = firstNameTxtFld.getText().replace('*', '%');
            borrSearchCon.surNameStr = surNameTxtFld.getText().replace('*', '%');
            borrSearchCon.emailAddress = eMailTxtFld.getText().replace('*', '%');
            borrSearchCon.phoneStr = phoneTxtFld.getText().replace('*', '%');
            if (instChoice.getSelectedIndex() != 0) {
                borrSearchCon.orgNameStr = instChoice.getSelectedValue();
            }
            if (borrCatChoice.getSelectedIndex() != 0) {
                borrSearchCon.ciBorrCatId = borrCatChoice.getSelectedKey();
            }
            if (borrGrpChoice.getSelectedIndex() != 0) {
                borrSearchCon.ciBorrGrpId = borrGrpChoice.getSelectedKey();
            }
            if (geOrgUnitChoice.getSelectedIndex() != 0) {
                borrSearchCon.geOrgIdUnit = geOrgUnitChoice.getSelectedKey();
            }
            if (ciClassChoice.getSelectedIndex() != 0) {
                borrSearchCon.ciClassId = ciClassChoice.getSelectedKey();
            }

            if (borrExtra1Choice.getSelectedIndex() != 0) {
                borrSearchCon.ciBorrExtra1Id = borrExtra1Choice.getSelectedKey();
            }
            if (borrExtra2Choice.getSelectedIndex() != 0) {
                borrSearchCon.ciBorrExtra2Id = borrExtra2Choice.getSelectedKey();
            }
        }
        borrSearchCon.fuzzyPatronSearch = useFuzzyChkBx.isSelected();
        try {
            borrower.checkAndCloseDelayedCur();
            nofHits = borrower.getSearchHits(borrSearchCon, isBorrower);
            if (nofHits > 1 || nofHits == 1 && isFuzzySearch()) {
                displayMsg(this, new Integer(nofHits).toString() + sevHitsStr);
                BorrSearchResCon borrSearchResCon = borrower.getSearchDetails(nofHits == 1 && isFuzzySearch());
                setSearchRes(borrSearchResCon);
                setVisible(true);
                toFront();
                setDefaultCursor();
                removeDefaultBtn();
                findBtn.setEnabled(false);
            }
            else {
                displayMsg(this, oneHitStr);
                if (runMode == BORROW_SEARCH) {
                    BorrSearchResCon borrSearchResCon = borrower.getSearchDetails(true);
                    setSearchRes(borrSearchResCon);
                    if (borrSearchResCon.acctExistsbool) {
                        borrower.updateLatestBorrower(borrSearchResCon.searchResOrdTab.get(borrSearchResCon.borrIdInt));
                        showMessageShort(borrSearchResCon);
                        setDefaultCursor();
                        borrowFrame = (BorrowFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowFrame.class");
                        borrowFrame.setBorrId(borrSearchResCon.borrIdInt);
                        borrowFrame.setVisible(true);
                        setVisible(false);
                    }
                    else {
                        setDefaultCursor();
                        // Create account
                        hitMultiList_actionPerformed();
                    }
                }
                // Else runMode == SEARCH
                // Several possibilities
                else {
                    BorrSearchResCon borrSearchResCon = borrower.getSearchDetails(true);
                    // If not a borrower and no account has been created for
                    // BORR and we are called from BORR and not BORR CONTCT
                    if (!borrSearchResCon.acctExistsbool && !(getParentFrame() instanceof BorrContactFrame)) {
                        // Account neaded for child frame
                        // If called from HumlanIllOrderFrame
                        // > Signal Borr is missing and continue
                        if (getParentFrame() instanceof IllOrderFrame) {
                            setFocusInWindow();
                            setDefaultCursor();
                            displayInfoDlg(getString("txt_account_missing_short"));
                            toFront();
                        }
                        else {
                            setSearchRes(borrSearchResCon);
                            setDefaultCursor();
                            hitMultiList_actionPerformed();
                        }
                    }
                    else {
                        borrower.updateLatestBorrower(borrSearchResCon.searchResOrdTab.get(borrSearchResCon.borrIdInt));
                        // If requested from Renew frame
                        if (getParentFrame() instanceof BorrReceiver) {
                            BorrSearchDetCon bSDC = borrSearchResCon.searchResOrdTab.get(borrSearchResCon.borrIdInt);
                            showMessageShort(borrSearchResCon);
                            ((BorrReceiver) getParentFrame()).setBorr(borrSearchResCon.borrIdInt, Validate.formatBorrName(bSDC.firstNameStr, bSDC.surNameStr), borrSearchResCon.acctExistsbool);
                        }
                        // If requested from Advanced search frame
                        else if (getParentFrame() instanceof AdvSearchFrame || getParentFrame() instanceof MCopyFrame) {
                            // In the case storage order we don't do hit list
                            if (isStorageOrder()) {
                                if (((AdvSearchFrame) getParentFrame()).checkBorrower(borrSearchResCon.borrIdInt)) {
                                    showMessageShort(borrSearchResCon);
                                    ((AdvSearchFrame) getParentFrame()).createOrder(borrSearchResCon.borrIdInt);
                                }
                                close();
                            }
                            else {
                                // Bsr
                                Integer tmpBorrId = borrSearchResCon.borrIdInt;
                                BorrSearchDetCon bSDC = borrSearchResCon.searchResOrdTab.get(tmpBorrId);
                                showMessageShort(borrSearchResCon);
                                requestFrame = (RequestFrame) createFrame(this, "se.obteza.humlan.catalogue.RequestFrame.class");
                                requestFrame.setInfo(titleIdList, copyIdList, tmpBorrId, Validate.formatBorrName(bSDC.firstNameStr, bSDC.surNameStr), multibool);
                                requestFrame.setVisible(true);
                            }
                            setVisible(false);
                        }
                        else {
                            // First inform the user about the card status
                            // and then open the borrower
                            showMessageShort(borrSearchResCon);
                            setSearchRes(borrSearchResCon);
                            borrowerFrame = (BorrowerFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");
                            borrowerFrame.setNewBorrId(borrSearchResCon.borrIdInt);
                            borrowerFrame.setActivePnl(0);
                            borrowerFrame.setVisible(true);
                            setVisible(false);
                        }
                    }
                }
            }
        }
        catch (BTJCreateFrameException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
        catch (ConnectionException ce) {
            setDefaultCursor();
            displayExceptionDlg(ce);
        }
        catch (SQLException e) {
            setFocusInWindow();
            setDefaultCursor();
            displayExceptionDlg(e);
            toFront();
        }
    }
    
    // Returns true if the card is invalid, disabled or expired
    private boolean showMessage(BorrSearchResCon borrSearchResCon) {
        boolean error = false;
        if (borrSearchResCon.cardInvalidbool || borrSearchResCon.cardDisabledbool || borrSearchResCon.cardExpiredbool) {
            int answer = JOptionPane.NO_OPTION;
            if (borrSearchResCon.cardDisabledbool) {
                answer = displayQuestionDlg(getString("txt_card_disabled"), JOptionPane.NO_OPTION);
            }
            else if (borrSearchResCon.cardInvalidbool) {
                answer = displayQuestionDlg(getString("txt_card_invalid"), JOptionPane.NO_OPTION);
            }
            else if (borrSearchResCon.cardExpiredbool) {
                answer = displayQuestionDlg(getString("txt_card_expired"), JOptionPane.NO_OPTION);
            }
            if (answer == JOptionPane.YES_OPTION) {
                createBorrowerFrame(borrSearchResCon.borrIdInt);
            }
            else {
                clearAll(true);
            }
            error = true;
        }
        return error;
    }
    
    private boolean isFuzzySearch() {
        boolean fuzzySearch = false;
        if (useFuzzyChkBx.isSelected()) {
            if (firstNameTxtFld.getText().length() > 0 || surNameTxtFld.getText().length() > 0 || freeTxtTxtFld.getText().length() > 0) {
                fuzzySearch = true;
            }
        }
        return fuzzySearch;
    }
    
    private void showMessageShort(BorrSearchResCon borrSearchResCon) {
        if (borrSearchResCon.cardDisabledbool) {
            displayInfoDlg(getString("txt_card_disabled1"));
        }
        else if (borrSearchResCon.cardInvalidbool) {
            displayInfoDlg(getString("txt_card_invalid1"));
        }
        else if (borrSearchResCon.cardExpiredbool) {
            displayInfoDlg(getString("txt_card_expired1"));
        }
    }
    
    private void showBtn_Action() {
        if (isWorking()) {
            return;
        }
        int row = hitMultiList.getSelectedRow();
        if (row >= 0) {
            setWaitCursor();
            // Id for the Borrower/Temporary borrower to be shown
            BorrSearchDetCon borrowerData = hitMultiList.getSelectedObject();
            borrId = borrowerData.borrIdInt;
            String socSecNoStr = borrowerData.socSecNoStr;
            boolean hasAcctbool = borrowerData.acctbool;
            // Find out the parent class to this frame, the entry frame
            // to the borrower search frame during creation.
            Frame parentFrame = getParentFrame();
            if (runMode == BORROW_SEARCH) {
                if (hasAcctbool) {
                    borrower.updateLatestBorrower(borrowerData);
                    createBorrowFrame(borrId);
                }
                else {
                    disableKeyListner = true;
                    displayInfoDlg(getString("txt_account_missing"));
                    createCreateAcctFrame(borrId, socSecNoStr);
                    disableKeyListner = false;
                }
                setVisible(false);
            }
            // Create new account for existing Borrower
            else if (parentFrame instanceof CreateBorrowerAcctFrame) {
                if (hasAcctbool) {
                    borrower.updateLatestBorrower(borrowerData);
                    // Show account
                    createBorrowerFrame(borrId);
                }
                else {
                    disableKeyListner = true;
                    displayInfoDlg(getString("txt_account_missing"));
                    createCreateAcctFrame(borrId, socSecNoStr);
                    disableKeyListner = false;
                }
                setVisible(false);
            }
            // If not a borrower and no account has been created for
            // BORR and we are called from BORR and not BORR CONTCT
            else if (!hasAcctbool && !(parentFrame instanceof BorrContactFrame)) {
                // Account neaded for child frame
                // If called from HumlanIllOrderFrame
                // > Signal account missing and continue
                if (getParentFrame() instanceof IllOrderFrame) {
                    disableKeyListner = true;
                    setFocusInWindow();
                    setDefaultCursor();
                    displayInfoDlg(getString("txt_account_missing_short"));
                    toFront();
                    disableKeyListner = false;
                }
                else {
                    disableKeyListner = true;
                    displayInfoDlg(getString("txt_account_missing"));
                    createCreateAcctFrame(borrId, socSecNoStr);
                    disableKeyListner = false;
                }
            }
            else {
                borrower.updateLatestBorrower(borrowerData);
                // If requested from Renew frame
                if (parentFrame instanceof BorrReceiver) {
                    ((BorrReceiver) parentFrame).setBorr(new Integer(borrId), Validate.formatBorrName(borrowerData.firstNameStr, borrowerData.surNameStr), hasAcctbool);
                }
                // Return to BSO or BSR 4 ObjOrder
                else if (parentFrame instanceof AdvSearchFrame || parentFrame instanceof MCopyFrame) {
                    if (storageOrder) {
                        try {
                            if (((AdvSearchFrame) parentFrame).checkBorrower(borrId)) {
                                ((AdvSearchFrame) parentFrame).createOrder(borrId);
                            }
                            // this frame closed in service
                            this.close();
                        }
                        catch (SQLException e) {
                            displayExceptionDlg(e);
                        }
                    }
                    else {
                        // Bsr
                        try {
                            requestFrame = (RequestFrame) createFrame(this, "se.obteza.humlan.catalogue.RequestFrame.class");
                            if (requestFrame != null) {
                                requestFrame.setInfo(titleIdList, copyIdList, new Integer(borrId), Validate.formatBorrName(borrowerData.firstNameStr, borrowerData.surNameStr), multibool);
                                requestFrame.setVisible(true);
                            }
                            else {
                                setDefaultCursor();
                            }
                            setVisible(false);
                        }
                        catch (BTJCreateFrameException e) {
                            setDefaultCursor();
                            displayExceptionDlg(e);
                        }
                    }
                }
                else {
                    createBorrowerFrame(borrId);
                }
            }
            setDefaultCursor();
        }
    }
    
    private void createCreateAcctFrame(int borrId, String socSecNoStr) {
        setWaitCursor();
        try {
            // Create account
            createAcctForBorrFrame = (CreateAcctForBorrFrame) createFrame(this, "se.obteza.humlan.circulation.CreateAcctForBorrFrame.class");
            if (createAcctForBorrFrame != null) {
                createAcctForBorrFrame.setBorrId(new Integer(borrId));
                createAcctForBorrFrame.setLocation(getBounds().x, getBounds().y);
                createAcctForBorrFrame.setVisible(true);
                setVisible(false);
            }
        }
        catch (BTJCreateFrameException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }
    
    private void createCreateBorrowerAcctFrame() {
        setWaitCursor();
        try {
            createBorrowerAcctFrame = (CreateBorrowerAcctFrame) createFrame(getParentFrame(), "se.obteza.humlan.circulation.CreateBorrowerAcctFrame.class");
            createBorrowerAcctFrame.setVisible(true);
        }
        catch (BTJCreateFrameException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }
    
    private void createBorrowFrame(int borrId) {
        setWaitCursor();
        try {
            borrowFrame = (BorrowFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowFrame.class");
            borrowFrame.setLocation(getBounds().x, getBounds().y);
            if (borrowFrame != null) {
                borrowFrame.setBorrId(borrId);
                borrowFrame.setVisible(true);
            }
            setVisible(false);
        }
        catch (BTJCreateFrameException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }
    
    // Sets the createbool to true and closes the search frame.
    void createBtn_Action() {
        setWaitCursor();
        createbool = true;
        if (getParentFrame() instanceof BookitMainFrame) {
            createCreateBorrowerAcctFrame();
        }
        closeBtn_Action();
    }
    
    // Clear all search textfields and labels
    void clearBtn_Action() {
        clearAll(true);
    }
    
    // Insert the id of the last searched for borrower in the borrower id field and search.
    void lastBorrIdBtn_Action() {
        clearAll(false);
        borrIdTxtFld.setText(GlobalParams.LAST_USED_BORR_ID.toString());
        findBtn_Action();
    }
    
    // Fetch all remaining hits into the list
    private void getAllHitsBtn_Action() {
        int nofRows = hitMultiList.getRowCount();
        try {
            while (nofRows < numHits) {
                hitMultiListModel.addRows(borrower.getNextSearchDetails());
                nofRows = hitMultiList.getRowCount();
            }
        }
        catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
        hitMultiList.toggleSorting(true);
        getAllHitsBtn.setEnabled(false);
    }
    
    private void previousSearchBtn_Action() {
        clearAll(false);
        OrderedTable<Integer, BorrSearchDetCon> latestBorrower = GlobalInfo.getLatestBorrower();
        // Copy so that the original OrderedTable is not changed.
        OrderedTable<Integer, BorrSearchDetCon> tmpOrdTab = new OrderedTable<>(latestBorrower);
        numHits = tmpOrdTab.size();
        nofHitsTxtFld.setText(Integer.toString(numHits));
        hitMultiListModel.setData(tmpOrdTab);
        getAllHitsBtn.setEnabled(false);
        hitMultiList.toggleSorting(true);
        hitMultiList.requestFocusInWindow();
        hitMultiList.changeSelection(0, 0);
    }
    
    // Starts merge frame.
    private void mergeBorrowerBtn_Action() {
        int[] rows = hitMultiList.getSelectedRows();
        BorrSearchDetCon bSCon = hitMultiList.getAt(rows[0]);
        Integer firstBorrId = bSCon.borrIdInt;
        bSCon = hitMultiList.getAt(rows[1]);
        Integer secondBorrId = bSCon.borrIdInt;
        try {
            borrMergeFrame = (BorrMergeFrame) createFrame(this, "se.obteza.humlan.circulation.BorrMergeFrame.class");
            borrMergeFrame.setVisible(true);
            mergeBorrowerBtn.setEnabled(false);// Is enabled on Frame close
            if (!borrMergeFrame.fillValues(firstBorrId, secondBorrId)) {
                borrMergeFrame.close();
            }
        }
        catch (BTJCreateFrameException e) {
            displayExceptionDlg(e);
        }
    }
    
    private void instChoice_ItemStateChanged() {
        checkValidInput();
        checkSearchAllNamesAndUnit();
    }
    
    private void borrExtra1Choice_ItemStateChanged() {
        checkValidInput();
        checkSearchCatGrp();
    }
    
    private void borrExtra2Choice_ItemStateChanged() {
        checkValidInput();
        checkSearchCatGrp();
    }
    
    private void geOrgUnitChoice_ItemStateChanged(boolean disableField) {
        checkValidInput();
        rebuildCiClassChoice();
        if (disableField) {
            checkSearchAllNamesAndUnit();
        }
    }
    
    private void ciClassChoice_ItemStateChanged() {
        checkValidInput();
        checkSearchAllNamesAndUnit();
    }
    
    void borrCatChoice_ItemStateChanged() {
        rebuildborrGrpChoice();
        checkValidInput();
        checkSearchCatGrp();
    }
    
    void borrGrpChoice_ItemStateChanged() {
        checkValidInput();
        checkSearchCatGrp();
    }
    
    // Disable all other fields than the compounded(cat and grp)
    private void checkSearchCatGrp() {
        boolean enable = borrCatChoice.getSelectedIndex() == 0 && borrGrpChoice.getSelectedIndex() == 0 && borrExtra1Choice.getSelectedIndex() == 0 && borrExtra2Choice.getSelectedIndex() == 0;
        borrIdTxtFld.setEnabled(enable);
        borrCardIdTxtFld.setEnabled(enable);
        instChoice.setEnabled(enable);
        firstNameTxtFld.setEnabled(enable);
        surNameTxtFld.setEnabled(enable);
        eMailTxtFld.setEnabled(enable);
        phoneTxtFld.setEnabled(enable);
        dateBirthTxtFld.setEnabled(enable);
        borrCommentTxtFld.setEnabled(enable);
        soSecNbrTxtFld.setEnabled(enable);
        freeTxtTxtFld.setEnabled(enable);
        invoiceNumTxtFld.setEnabled(enable);
        geOrgUnitChoice.setEnabled(enable);
        setFuzzyColor();
    }
    
    // Disable all other fields than the compounded(unit and class)
    private void checkSearchUnitClass_NoMore() {
        boolean enable = geOrgUnitChoice.getSelectedIndex() == 0 && ciClassChoice.getSelectedIndex() == 0;
        borrIdTxtFld.setEnabled(enable);
        borrCardIdTxtFld.setEnabled(enable);
        instChoice.setEnabled(enable);
        eMailTxtFld.setEnabled(enable);
        borrCommentTxtFld.setEnabled(enable);
        soSecNbrTxtFld.setEnabled(enable);
        freeTxtTxtFld.setEnabled(enable);
        invoiceNumTxtFld.setEnabled(enable);
        borrCatChoice.setEnabled(enable);
        borrGrpChoice.setEnabled(enable);
        borrExtra1Choice.setEnabled(enable);
        borrExtra2Choice.setEnabled(enable);
        setFuzzyColor();
    }
    
    /**
     * Rebuilds borrGrpChoice.
     */
    public void rebuildborrGrpChoice() {
        borrGrpChoice.removeAllItems();
        borrGrpChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        try {
            if (borrCatChoice.getSelectedIndex() == 0) {
                borrGrpOrdTab = GlobalInfo.getAllBorrGrp();
            }
            else {
                int borrCatInd = borrCatOrdTab.getKeyAt(borrCatChoice.getSelectedIndex() - 1).intValue();
                borrGrpOrdTab = borrCatBorrGrp.getGrpIdOrdTab(borrCatInd);
                if (borrGrpOrdTab.isEmpty()) {
                    // If no group is bound to the category, use all groups
                    borrGrpOrdTab = GlobalInfo.getAllBorrGrp();
                }
            }
        }
        catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
        borrGrpChoice.addData(borrGrpOrdTab);
    }
    
    /**
     * Rebuilds ciClassChoice for the selected unit. Disabled when no unit is selected.
     */
    private void rebuildCiClassChoice() {
        Integer geOrgIdUnit = geOrgUnitChoice.getSelectedKey();
        ciClassChoice.removeAllItems();
        ciClassChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        if (geOrgIdUnit == null) {
            ciClassChoice.setEnabled(false);
        }
        else {
            try {
                unitClassTab = ciClassOrg.getAllClassForOrg(geOrgIdUnit);
            }
            catch (SQLException e) {
                displayExceptionDlg(e);
            }
            Iterator<BorrClassCon> it = unitClassTab.getValues();
            while (it.hasNext()) {
                BorrClassCon borrClassCon = it.next();
                ciClassChoice.addItem(borrClassCon.getId(), borrClassCon.nameStr);
            }
            ciClassChoice.setEnabled(true);
        }
    }
    
    private void useFuzzyChkBx_ItemStateChanged() {
        checkValidInput();
        setFuzzyColor();
    }
    
    // Colors the fuzzy searchable fields depending on fuzzy search and enabled state
    private void setFuzzyColor() {
        if (useFuzzyChkBx.isSelected()) {
            firstNameTxtFld.setBackground(firstNameTxtFld.isEnabled() ? new Color(GlobalParams.FUZZY_FIELD) : SystemColor.control);
            surNameTxtFld.setBackground(surNameTxtFld.isEnabled() ? new Color(GlobalParams.FUZZY_FIELD) : SystemColor.control);
            freeTxtTxtFld.setBackground(freeTxtTxtFld.isEnabled() ? new Color(GlobalParams.FUZZY_FIELD) : SystemColor.control);
        }
        else {
            firstNameTxtFld.setBackground(firstNameTxtFld.isEnabled() ? SystemColor.text : SystemColor.control);
            surNameTxtFld.setBackground(surNameTxtFld.isEnabled() ? SystemColor.text : SystemColor.control);
            freeTxtTxtFld.setBackground(freeTxtTxtFld.isEnabled() ? SystemColor.text : SystemColor.control);
        }
    }
    
    // Borrower id activated.
    void borrIdTxtFld_TextValueChanged() {
        int tempint = borrIdTxtFld.getText().length();
        borrCardIdTxtFld.setEnabled(tempint == 0);
        instChoice.setEnabled(tempint == 0);
        firstNameTxtFld.setEnabled(tempint == 0);
        surNameTxtFld.setEnabled(tempint == 0);
        eMailTxtFld.setEnabled(tempint == 0);
        phoneTxtFld.setEnabled(tempint == 0);
        dateBirthTxtFld.setEnabled(tempint == 0);
        borrCommentTxtFld.setEnabled(tempint == 0);
        soSecNbrTxtFld.setEnabled(tempint == 0);
        freeTxtTxtFld.setEnabled(tempint == 0);
        invoiceNumTxtFld.setEnabled(tempint == 0);
        borrCatChoice.setEnabled(tempint == 0);
        borrGrpChoice.setEnabled(tempint == 0);
        borrExtra1Choice.setEnabled(tempint == 0);
        borrExtra2Choice.setEnabled(tempint == 0);
        geOrgUnitChoice.setEnabled(tempint == 0);
        ciClassChoice.setEnabled(tempint == 0);
        checkValidInput();
        setFuzzyColor();
    }
    
    // Borrower card id activated.
    void borrCardIdTxtFld_TextValueChanged() {
        int tempint = borrCardIdTxtFld.getText().length();
        borrIdTxtFld.setEnabled(tempint == 0);
        instChoice.setEnabled(tempint == 0);
        firstNameTxtFld.setEnabled(tempint == 0);
        surNameTxtFld.setEnabled(tempint == 0);
        eMailTxtFld.setEnabled(tempint == 0);
        phoneTxtFld.setEnabled(tempint == 0);
        dateBirthTxtFld.setEnabled(tempint == 0);
        borrCommentTxtFld.setEnabled(tempint == 0);
        soSecNbrTxtFld.setEnabled(tempint == 0);
        freeTxtTxtFld.setEnabled(tempint == 0);
        invoiceNumTxtFld.setEnabled(tempint == 0);
        borrCatChoice.setEnabled(tempint == 0);
        borrGrpChoice.setEnabled(tempint == 0);
        borrExtra1Choice.setEnabled(tempint == 0);
        borrExtra2Choice.setEnabled(tempint == 0);
        geOrgUnitChoice.setEnabled(tempint == 0);
        ciClassChoice.setEnabled(tempint == 0);
        checkValidInput();
        setFuzzyColor();
    }
    
    // Social security number activated.
    void soSecNbrTxtFld_TextValueChanged() {
        int tempint = soSecNbrTxtFld.getText().length();
        borrCardIdTxtFld.setEnabled(tempint == 0);
        borrIdTxtFld.setEnabled(tempint == 0);
        instChoice.setEnabled(tempint == 0);
        firstNameTxtFld.setEnabled(tempint == 0);
        surNameTxtFld.setEnabled(tempint == 0);
        eMailTxtFld.setEnabled(tempint == 0);
        phoneTxtFld.setEnabled(tempint == 0);
        dateBirthTxtFld.setEnabled(tempint == 0);
        borrCommentTxtFld.setEnabled(tempint == 0);
        freeTxtTxtFld.setEnabled(tempint == 0);
        invoiceNumTxtFld.setEnabled(tempint == 0);
        borrCatChoice.setEnabled(tempint == 0);
        borrGrpChoice.setEnabled(tempint == 0);
        borrExtra1Choice.setEnabled(tempint == 0);
        borrExtra2Choice.setEnabled(tempint == 0);
        geOrgUnitChoice.setEnabled(tempint == 0);
        ciClassChoice.setEnabled(tempint == 0);
        checkValidInput();
        setFuzzyColor();
    }
    
    // Free text activated.
    void freeTxtTxtFld_TextValueChanged() {
        int tempint = freeTxtTxtFld.getText().length();
        borrCardIdTxtFld.setEnabled(tempint == 0);
        borrIdTxtFld.setEnabled(tempint == 0);
        instChoice.setEnabled(tempint == 0);
        firstNameTxtFld.setEnabled(tempint == 0);
        surNameTxtFld.setEnabled(tempint == 0);
        eMailTxtFld.setEnabled(tempint == 0);
        phoneTxtFld.setEnabled(tempint == 0);
        dateBirthTxtFld.setEnabled(tempint == 0);
        borrCommentTxtFld.setEnabled(tempint == 0);
        soSecNbrTxtFld.setEnabled(tempint == 0);
        invoiceNumTxtFld.setEnabled(tempint == 0);
        borrCatChoice.setEnabled(tempint == 0);
        borrGrpChoice.setEnabled(tempint == 0);
        borrExtra1Choice.setEnabled(tempint == 0);
        borrExtra2Choice.setEnabled(tempint == 0);
        geOrgUnitChoice.setEnabled(tempint == 0);
        ciClassChoice.setEnabled(tempint == 0);
        checkValidInput();
        setFuzzyColor();
    }
    
    // Invoice number activated.
    void invoiceNumTxtFld_TextValueChanged() {
        int tempint = invoiceNumTxtFld.getText().length();
        borrCardIdTxtFld.setEnabled(tempint == 0);
        borrIdTxtFld.setEnabled(tempint == 0);
        instChoice.setEnabled(tempint == 0);
        firstNameTxtFld.setEnabled(tempint == 0);
        surNameTxtFld.setEnabled(tempint == 0);
        eMailTxtFld.setEnabled(tempint == 0);
        phoneTxtFld.setEnabled(tempint == 0);
        dateBirthTxtFld.setEnabled(tempint == 0);
        borrCommentTxtFld.setEnabled(tempint == 0);
        soSecNbrTxtFld.setEnabled(tempint == 0);
        freeTxtTxtFld.setEnabled(tempint == 0);
        borrCatChoice.setEnabled(tempint == 0);
        borrGrpChoice.setEnabled(tempint == 0);
        borrExtra1Choice.setEnabled(tempint == 0);
        borrExtra2Choice.setEnabled(tempint == 0);
        geOrgUnitChoice.setEnabled(tempint == 0);
        ciClassChoice.setEnabled(tempint == 0);
        checkValidInput();
        setFuzzyColor();
    }
    
    // Birth date changed.
    void dateBirthTxtFld_TextValueChanged() {
        checkValidInput();
        checkSearchAllNamesAndUnit();
    }
    
    // First name changed.
    void firstNameTxtFld_TextValueChanged() {
        checkValidInput();
        checkSearchAllNamesAndUnit();
    }
    
    // Surname changed.
    void surNameTxtFld_TextValueChanged() {
        checkValidInput();
        checkSearchAllNamesAndUnit();
    }
    
    // E-mail activated. Disable all other fields.
    void eMailTxtFld_TextValueChanged() {
        int tempint = eMailTxtFld.getText().length();
        borrCardIdTxtFld.setEnabled(tempint == 0);
        borrIdTxtFld.setEnabled(tempint == 0);
        instChoice.setEnabled(tempint == 0);
        firstNameTxtFld.setEnabled(tempint == 0);
        surNameTxtFld.setEnabled(tempint == 0);
        freeTxtTxtFld.setEnabled(tempint == 0);
        phoneTxtFld.setEnabled(tempint == 0);
        dateBirthTxtFld.setEnabled(tempint == 0);
        borrCommentTxtFld.setEnabled(tempint == 0);
        soSecNbrTxtFld.setEnabled(tempint == 0);
        invoiceNumTxtFld.setEnabled(tempint == 0);
        borrCatChoice.setEnabled(tempint == 0);
        borrGrpChoice.setEnabled(tempint == 0);
        borrExtra1Choice.setEnabled(tempint == 0);
        borrExtra2Choice.setEnabled(tempint == 0);
        geOrgUnitChoice.setEnabled(tempint == 0);
        ciClassChoice.setEnabled(tempint == 0);
        checkValidInput();
        setFuzzyColor();
    }
    
    // Comment activated. Disable all other fields.
    void borrCommentTxtFld_TextValueChanged() {
        int tempint = borrCommentTxtFld.getText().length();
        borrCardIdTxtFld.setEnabled(tempint == 0);
        borrIdTxtFld.setEnabled(tempint == 0);
        instChoice.setEnabled(tempint == 0);
        firstNameTxtFld.setEnabled(tempint == 0);
        surNameTxtFld.setEnabled(tempint == 0);
        eMailTxtFld.setEnabled(tempint == 0);
        phoneTxtFld.setEnabled(tempint == 0);
        dateBirthTxtFld.setEnabled(tempint == 0);
        soSecNbrTxtFld.setEnabled(tempint == 0);
        freeTxtTxtFld.setEnabled(tempint == 0);
        invoiceNumTxtFld.setEnabled(tempint == 0);
        borrCatChoice.setEnabled(tempint == 0);
        borrGrpChoice.setEnabled(tempint == 0);
        borrExtra1Choice.setEnabled(tempint == 0);
        borrExtra2Choice.setEnabled(tempint == 0);
        geOrgUnitChoice.setEnabled(tempint == 0);
        ciClassChoice.setEnabled(tempint == 0);
        checkValidInput();
        setFuzzyColor();
    }
    
    // Phone changed.
    void phoneTxtFld_TextValueChanged() {
        checkValidInput();
        checkSearchAllNamesAndUnit();
    }
    
    // Select all text when getting focus.
    void soSecNbrTxtFld_GotFocus() {
        soSecNbrTxtFld.selectAll();
    }
    
    // Unselect all text when loosing focus.
    void soSecNbrTxtFld_LostFocus() {
        soSecNbrTxtFld.select(0, 0);
    }
    
    // Select all text when getting focus.
    void dateBirthTxtFld_GotFocus() {
        dateBirthTxtFld.selectAll();
    }
    
    // Unselect all text when loosing focus.
    void dateBirthTxtFld_LostFocus() {
        dateBirthTxtFld.select(0, 0);
    }
    
    // Select all text when getting focus.
    void borrCommentTxtFld_GotFocus() {
        borrCommentTxtFld.selectAll();
    }
    
    // Unselect all text when loosing focus.
    void borrCommentTxtFld_LostFocus() {
        borrCommentTxtFld.select(0, 0);
    }
    
    // Select all text when getting focus.
    void surNameTxtFld_GotFocus() {
        surNameTxtFld.selectAll();
    }
    
    // Unselect all text when loosing focus.
    void surNameTxtFld_LostFocus() {
        surNameTxtFld.select(0, 0);
    }
    
    // Select all text when getting focus.
    void eMailTxtFld_GotFocus() {
        eMailTxtFld.selectAll();
    }
    
    // Unselect all text when loosing focus.
    void eMailTxtFld_LostFocus() {
        eMailTxtFld.select(0, 0);
    }
    
    // Select all text when getting focus.
    void phoneTxtFld_GotFocus() {
        phoneTxtFld.selectAll();
    }
    
    // Unselect all text when loosing focus.
    void phoneTxtFld_LostFocus() {
        phoneTxtFld.select(0, 0);
    }
    
    // Select all text when getting focus.
    void firstNameTxtFld_GotFocus() {
        firstNameTxtFld.selectAll();
    }
    
    // Unselect all text when loosing focus.
    void firstNameTxtFld_LostFocus() {
        firstNameTxtFld.select(0, 0);
    }
    
    // Select all text when getting focus.
    void borrCardIdTxtFld_GotFocus() {
        borrCardIdTxtFld.selectAll();
    }
    
    // Unselect all text when loosing focus.
    void borrCardIdTxtFld_LostFocus() {
        borrCardIdTxtFld.select(0, 0);
    }
    
    // Select all text when getting focus.
    void borrIdTxtFld_GotFocus() {
        borrIdTxtFld.selectAll();
    }
    
    // Unselect all text when loosing focus.
    void borrIdTxtFld_LostFocus() {
        borrIdTxtFld.select(0, 0);
    }
    
    // Select all text when getting focus.
    void freeTxtTxtFld_FocusGained() {
        freeTxtTxtFld.selectAll();
    }
    
    // Unselect all text when loosing focus.
    void freeTxtTxtFld_FocusLost() {
        freeTxtTxtFld.select(0, 0);
    }
    
    // Select all text when getting focus.
    void invoiceNumTxtFld_FocusGained() {
        invoiceNumTxtFld.selectAll();
    }
    
    // Unselect all text when loosing focus.
    void invoiceNumTxtFld_FocusLost() {
        invoiceNumTxtFld.select(0, 0);
    }
    
    // Accepts numeric characters and <>, BackSpace, Delete and arrows.
    void invoiceNumTxtFld_KeyPressed(java.awt.event.KeyEvent e) {
        char ch = e.getKeyChar();
        int code = e.getKeyCode();
        if ((ch <= '/' || ch >= ':') && ch != '\b' && code != KeyEvent.VK_LEFT && code != KeyEvent.VK_RIGHT && code != KeyEvent.VK_ENTER && code != KeyEvent.VK_DELETE && code != KeyEvent.VK_CONTROL && !(code == KeyEvent.VK_C && last_code == KeyEvent.VK_CONTROL) && !(code == KeyEvent.VK_V && last_code == KeyEvent.VK_CONTROL)) {
            e.consume();
        }
        last_code = code;
    }
    
    // Prevent ' in text fields.
    void textTxtFld_KeyPressed(java.awt.event.KeyEvent e) {
        char ch = e.getKeyChar();
        if (ch == '\'') {
            e.consume();
        }
    }
    
    // Accepts numeric characters and <>, BackSpace, Delete, Ctrl-C and arrows.
    void phoneTxtFld_KeyPressed(java.awt.event.KeyEvent e) {
        char ch = e.getKeyChar();
        int code = e.getKeyCode();
        if (GlobalParams.V_LOCAL_C.indexOf(ch) < 0 && ch != '*' && ch != '\b' && code != KeyEvent.VK_LEFT && code != KeyEvent.VK_RIGHT && code != KeyEvent.VK_ENTER && code != KeyEvent.VK_DELETE && code != KeyEvent.VK_CONTROL && !(code == KeyEvent.VK_C && last_code == KeyEvent.VK_CONTROL) && !(code == KeyEvent.VK_V && last_code == KeyEvent.VK_CONTROL)) {
            e.consume();
        }
        last_code = code;
    }
    
    /**
     * Fills data to this frame from a search result.
     * 
     * @param borrSearchResCon
     *            BorrSearchResCon
     */
    public void setSearchRes(BorrSearchResCon borrSearchResCon) {
        // If called from Create Account
        if (getParentFrame() instanceof CreateBorrowerAcctFrame) {
            createBtn.setEnabled(true);
            seachePanel.setVisible(false);
        }
        else {
            createBtn.setEnabled(true);
        }
        searchResOrdTab = borrSearchResCon.searchResOrdTab;
        numHits = new Integer(borrSearchResCon.nofHitsint);
        nofHitsTxtFld.setText(Integer.toString(numHits));
        borrower = borrSearchResCon.borrower;
        fillMLst();
    }
    
    // Show the found hit/hits from the borrower search.
    private void fillMLst() {
        hitMultiList.clear();
        if (numHits == searchResOrdTab.size()) {
            hitMultiList.toggleSorting(true);
        }
        else {
            hitMultiList.toggleSorting(false);
            getAllHitsBtn.setEnabled(true);
        }
        hitMultiListModel.setData(searchResOrdTab);
        hitMultiList.changeSelection(0, 0);
        SwingUtilities.invokeLater(new Runnable() {
            
            public void run() {
                hitMultiList.requestFocusInWindow();
            }
        });
    }
    
    // Opens the borrower frame for the given borrower
    private void createBorrowerFrame(Integer borrId) {
        setWaitCursor();
        displayMsg(this, getString("txt_getting_borr_info"));
        try {
            borrowerFrame = (BorrowerFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");
            if (borrowerFrame != null) {
                try {
                    borrowerFrame.setNewBorrId(borrId);
                    borrowerFrame.setActivePnl(0);
                    borrowerFrame.setLocation(getBounds().x, getBounds().y);
                    borrowerFrame.setVisible(true);
                    setVisible(false);
                }
                catch (SQLException e) {
                    displayInfoDlg(e.getMessage());
                    setDefaultCursor();
                }
            }
        }
        catch (BTJCreateFrameException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
        catch (ConnectionException ce) {
            setDefaultCursor();
            displayExceptionDlg(ce);
        }
    }
    
    private void hitMultiList_actionPerformed() {
        int[] rows = hitMultiList.getSelectedRows();
        if (rows.length == 1) {
            showBtn_Action();
        }
        else if (rows.length == 2) {
            mergeBorrowerBtn_Action();
        }
    }
    
    /**
     * Appends rows to the end of the hit list.
     * 
     * @param ordTab
     *            Table of rows to append.
     */
    private void addMLst(OrderedTable<Integer, BorrSearchDetCon> ordTab) {
        hitMultiListModel.addRows(ordTab);
        int nofRows = hitMultiList.getRowCount();
        logger.debug(String.format("Add Mlst Triggered! nofRows:%d, numHits:%d", nofRows, numHits));
        if (nofRows == numHits) {
            hitMultiList.toggleSorting(true);
            getAllHitsBtn.setEnabled(false);
        }
        /*
         * Set selected position back near the end of the list, since the list
         * moves to the first position when new items are added.
         */
        SwingUtilities.invokeLater(new Runnable() {
            
            public void run() {
                logger.debug("Hit Multi List Table changed, setting selection!");
                hitMultiList.getSelectionModel().setSelectionInterval((nofRows - 2), (nofRows - 2));
            }
        });
    }
    
    // TABLE RELATED
    private BookitJTable<Integer, BorrSearchDetCon> createHitListTable(OrderedTableModel<Integer, BorrSearchDetCon> model) {
        final BookitJTable<Integer, BorrSearchDetCon> table = new BookitJTable<>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    hitMultiList_actionPerformed();
                }
                else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    int[] rows = table.getSelectedRows();
                    showBtn.setEnabled(rows.length == 1);
                    mergeBorrowerBtn.setEnabled(rows.length == 2);
                    findBtn.setEnabled(false);
                    removeDefaultBtn();
                }
                else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
                    if (table.showHideColumnDlg()) {
                        try {
                            dbConn.commit();
                        }
                        catch (SQLException e) {
                            displayExceptionDlg(e);
                        }
                    }
                }
            }
        });
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 130, 160, 103, 100, 100, 100, 100, 100, 100, 100, 235, 60, 100, 22, 100 }));
        // If isMergeBorrowerAllowed
        if (isMergeBorrowerAllowed && runMode == SEARCH) {
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        table.toggleSorting(false);
        table.getColumnModel().getColumn(COL_ACCT).setCellRenderer(new BooleanTickTableCellRenderer());
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(true);
        table.getColumnModel().getColumn(0).setIdentifier("COL_SURNAME");
        table.getColumnModel().getColumn(1).setIdentifier("COL_FIRST_NAME");
        table.getColumnModel().getColumn(2).setIdentifier("COL_ORG_NAME");
        table.getColumnModel().getColumn(3).setIdentifier("COL_CAT_NAME");
        table.getColumnModel().getColumn(4).setIdentifier("COL_GRP_NAME");
        table.getColumnModel().getColumn(5).setIdentifier("COL_UNIT_SCHOOL_NAME");
        table.getColumnModel().getColumn(6).setIdentifier("COL_CLASS_NAME");
        table.getColumnModel().getColumn(7).setIdentifier("COL_EXTRA_1_NAME");
        table.getColumnModel().getColumn(8).setIdentifier("COL_EXTRA_2_NAME");
        table.getColumnModel().getColumn(9).setIdentifier("COL_SOC_SEC_NO");
        table.getColumnModel().getColumn(10).setIdentifier("COL_ADDR");
        table.getColumnModel().getColumn(11).setIdentifier("COL_ZIP");
        table.getColumnModel().getColumn(12).setIdentifier("COL_CITY");
        table.getColumnModel().getColumn(13).setIdentifier("COL_ACCT");
        table.getColumnModel().getColumn(14).setIdentifier("COL_COMMENT");
        table.initHideColumn(this, "BORR_HIT_LIST", columnNamesTooltip);
        return table;
    }
    
    private OrderedTableModel<Integer, BorrSearchDetCon> createHitListTableModel(OrderedTable<Integer, BorrSearchDetCon> model) {
        OrderedTableModel<Integer, BorrSearchDetCon> tmodel = new OrderedTableModel<Integer, BorrSearchDetCon>(model, columnNames) {
            private static final long serialVersionUID = 1L;
            
            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                BorrSearchDetCon borrowerData = getAt(rowIndex);
                if (borrowerData == null) {
                    return null;
                }
                switch (columnIndex) {
                    case COL_SURNAME:
                        return borrowerData.surNameStr;
                    case COL_FIRST_NAME:
                        return borrowerData.firstNameStr;
                    case COL_ORG_NAME:
                        return borrowerData.orgNameStr;
                    case COL_CAT_NAME:
                        return borrowerData.cathStr;
                    case COL_GRP_NAME:
                        return borrowerData.grpStr;
                    case COL_UNIT_SCHOOL_NAME:
                        return borrowerData.geOrgUnitName;
                    case COL_CLASS_NAME:
                        return borrowerData.ciClassName;
                    case COL_EXTRA_1_NAME:
                        return borrowerData.extra1Str;
                    case COL_EXTRA_2_NAME:
                        return borrowerData.extra2Str;
                    case COL_SOC_SEC_NO:
                        if (!borrInfoRestricted && (!borrowerData.is_borr || borrowerData.acctbool)) {
                            return borrowerData.socSecNoStr;
                        }
                        else {
                            return censurString;
                        }
                    case COL_ADDR:
                        if (!borrInfoRestricted && (!borrowerData.is_borr || borrowerData.acctbool)) {
                            return borrowerData.addressStr;
                        }
                        else {
                            return censurString;
                        }
                    case COL_ZIP:
                        if (!borrInfoRestricted && (!borrowerData.is_borr || borrowerData.acctbool)) {
                            return borrowerData.zipStr;
                        }
                        else {
                            return censurString;
                        }
                    case COL_CITY:
                        if (!borrInfoRestricted && (!borrowerData.is_borr || borrowerData.acctbool)) {
                            return borrowerData.cityStr;
                        }
                        else {
                            return censurString;
                        }
                    case COL_ACCT:
                        return borrowerData.acctbool;
                    case COL_COMMENT:
                        if (!borrInfoRestricted && (!borrowerData.is_borr || borrowerData.acctbool)) {
                            return borrowerData.commentStr;
                        }
                        else {
                            return censurString;
                        }
                    default:
                        return null;
                }
            }
            
            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                if (colIndex == COL_ACCT) {
                    return null;
                }
                return super.getTooltipText(rowIndex, colIndex);
            }
            
            @Override
            public String getHeadToolTipText(int colIndex) {
                return columnNamesTooltip[colIndex];
            }
        };
        return tmodel;
    }
    
    void hitMList_EndEvent() {
        try {
            if (numHits > hitMultiListModel.getRowCount()) {
                setWaitCursor();
                addMLst(borrower.getNextSearchDetails());
                SwingUtilities.invokeLater(new Runnable() {
                    
                    public void run() {
                        hitMultiList.requestFocusInWindow();
                    }
                });
            }
        }
        catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
        catch (Exception e) {
            logger.warn(e);
            displayErrorDlg(e.getMessage());
        }
        setDefaultCursor();
    }
    
    private void hideShowFields(CiBorrAttrCon ciBorrAttrCon) {
        hideShowFild(ciBorrAttrCon.isSocSecNoBool(), soSecNbrLbl, soSecNbrTxtFld);
        hideShowFild(ciBorrAttrCon.isBorrOrgBool(), orgLbl, instChoice);
        hideShowFild(ciBorrAttrCon.isBorrGrpBool(), borrGrpLbl, borrGrpChoice);
        hideShowFild(ciBorrAttrCon.isBorrUnitSchoolBool(), geOrgUnitLbl, geOrgUnitChoice);
        hideShowFild(ciBorrAttrCon.isBorrClassBool(), ciClassLbl, ciClassChoice);
        hideShowFild(ciBorrAttrCon.isBorrExtra1Bool(), borrExtra1Lbl, borrExtra1Choice);
        hideShowFild(ciBorrAttrCon.isBorrExtra2Bool(), borrExtra2Lbl, borrExtra2Choice);
        // ---- Table
        hideShowCol(ciBorrAttrCon.isSocSecNoBool(), hitMultiList, COL_SOC_SEC_NO);
        hideShowCol(ciBorrAttrCon.isBorrOrgBool(), hitMultiList, COL_ORG_NAME);
        hideShowCol(ciBorrAttrCon.isBorrGrpBool(), hitMultiList, COL_GRP_NAME);
        hideShowCol(ciBorrAttrCon.isBorrUnitSchoolBool(), hitMultiList, COL_UNIT_SCHOOL_NAME);
        hideShowCol(ciBorrAttrCon.isBorrClassBool(), hitMultiList, COL_CLASS_NAME);
        hideShowCol(ciBorrAttrCon.isBorrExtra1Bool(), hitMultiList, COL_EXTRA_1_NAME);
        hideShowCol(ciBorrAttrCon.isBorrExtra2Bool(), hitMultiList, COL_EXTRA_2_NAME);
        
        fixLayoutRightSeachPanel(ciBorrAttrCon);
    }
    
    private void hideShowFild(boolean show, JLabel label, Component comp) {
        label.setVisible(show);
        comp.setVisible(show);
    }
    
    private void hideShowCol(boolean show, JTable table, int colId) {
        if (!show) {
            table.getColumnModel().getColumn(colId).setMinWidth(0);
            table.getColumnModel().getColumn(colId).setMaxWidth(0);
            table.getColumnModel().getColumn(colId).setPreferredWidth(0);
            List<OrigColumnSizeCon> colList = ((BookitJTable) table).getOrigColumnSizes();
            colList.get(colId).setShowCol(false);
            ((BookitJTable) table).setOrigColumnSizes(colList);
            
        }
    }
    
    /**
     * Chooses whether the right search panel uses one or two columns.
     * 
     * @param ciBorrAttrCon
     */
    private void fixLayoutRightSeachPanel(CiBorrAttrCon ciBorrAttrCon) {
        int nr = 1;
        if (ciBorrAttrCon.isBorrOrgBool()) {
            nr++;
        }
        if (ciBorrAttrCon.isBorrGrpBool()) {
            nr++;
        }
        if (ciBorrAttrCon.isBorrUnitSchoolBool()) {
            nr++;
        }
        if (ciBorrAttrCon.isBorrClassBool()) {
            nr++;
        }
        if (ciBorrAttrCon.isBorrExtra1Bool()) {
            nr++;
        }
        if (ciBorrAttrCon.isBorrExtra2Bool()) {
            nr++;
        }

        if (nr <= 4) {
            rightSeachPanel.add(borrCatLbl);
            borrCatLbl.setLabelFor(borrCatChoice);
            rightSeachPanel.add(borrCatChoice, "w 139:360:max, wrap");
            if (ciBorrAttrCon.isBorrGrpBool()) {
                rightSeachPanel.add(borrGrpLbl);
                borrGrpLbl.setLabelFor(borrGrpChoice);
                rightSeachPanel.add(borrGrpChoice, "w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrUnitSchoolBool()) {
                rightSeachPanel.add(geOrgUnitLbl);
                geOrgUnitLbl.setLabelFor(geOrgUnitChoice);
                rightSeachPanel.add(geOrgUnitChoice, "w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrClassBool()) {
                rightSeachPanel.add(ciClassLbl);
                ciClassLbl.setLabelFor(ciClassChoice);
                rightSeachPanel.add(ciClassChoice, "w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrOrgBool()) {
                rightSeachPanel.add(orgLbl);
                orgLbl.setLabelFor(instChoice);
                rightSeachPanel.add(instChoice, "w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrExtra1Bool()) {
                rightSeachPanel.add(borrExtra1Lbl);
                borrExtra1Lbl.setLabelFor(borrExtra1Choice);
                rightSeachPanel.add(borrExtra1Choice, "w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrExtra2Bool()) {
                rightSeachPanel.add(borrExtra2Lbl);
                borrExtra2Lbl.setLabelFor(borrExtra2Choice);
                rightSeachPanel.add(borrExtra2Choice, "w 139:360:max, wrap");
            }
        }
        else {
            JPanel p1Panel = new JPanel(new MigLayout("ins 0"));
            JPanel p2Panel = new JPanel(new MigLayout("ins 0"));
            p1Panel.setBackground(BookitJFrame.bgColor);
            p2Panel.setBackground(BookitJFrame.bgColor);
            p1Panel.add(borrCatLbl);
            borrCatLbl.setLabelFor(borrCatChoice);
            p1Panel.add(borrCatChoice, "w 139:360:max, wrap");
            if (ciBorrAttrCon.isBorrGrpBool()) {
                p1Panel.add(borrGrpLbl);
                borrGrpLbl.setLabelFor(borrGrpChoice);
                p1Panel.add(borrGrpChoice, "w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrUnitSchoolBool()) {
                p1Panel.add(geOrgUnitLbl);
                geOrgUnitLbl.setLabelFor(geOrgUnitChoice);
                p1Panel.add(geOrgUnitChoice, "w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrClassBool()) {
                p1Panel.add(ciClassLbl);
                ciClassLbl.setLabelFor(ciClassChoice);
                p1Panel.add(ciClassChoice, "w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrOrgBool()) {
                p2Panel.add(orgLbl);
                orgLbl.setLabelFor(instChoice);
                p2Panel.add(instChoice, "w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrExtra1Bool()) {
                p2Panel.add(borrExtra1Lbl);
                borrExtra1Lbl.setLabelFor(borrExtra1Choice);
                p2Panel.add(borrExtra1Choice, "w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrExtra2Bool()) {
                p2Panel.add(borrExtra2Lbl);
                borrExtra2Lbl.setLabelFor(borrExtra2Choice);
                p2Panel.add(borrExtra2Choice, "w 139:360:max, wrap");
            }
            rightSeachPanel.add(p1Panel, "top");
            rightSeachPanel.add(p2Panel, "top");
        }
    }
}
