/*
 * Dialog for adding or modifying a CA supplier record: its name, MARC standard, exchange format,
 * FTP and OAI connection settings, plus read-only created and modified stamps. The constructor
 * lays out label and field rows and attaches listeners, then initBTJ builds MarcStd and
 * CaExchangeFormat from the parent frame's connection and fills the combo boxes. setDlgInfo sets
 * the title and disables OK, setData copies a CaSupplierCon into the fields, and getData writes
 * the fields back into the object held in data. Each text insertion or removal and each combo
 * selection calls checkEnable, which enables OK only while the name field is non-empty. OK and
 * Cancel both report to parentFrame.dlgCallback, passing either the edited object or null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaExchangeFormat;
import se.obteza.humlan.database.ca.CaExchangeFormatCon;
import se.obteza.humlan.database.ca.CaSupplierCon;
import se.obteza.humlan.database.ca.MarcStd;
import se.obteza.humlan.database.ca.MarcStdCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class CaSupplierDlg extends BookitJDialog {
    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(CaSupplierDlg.class);

    /**
     * Filled by initTexts and applied as the window title by reInitiate and setDlgInfo, depending
     * on whether the dialog type is ADD or MODIFY.
     */
    String modifyTitleStr;
    String addTitleStr;

    private MarcStd marcStd;
    private CaExchangeFormat caExchangeFormat;
    DBConn dbConn;
    /**
     * Populated by fillActionsChoice with every MARC standard, keyed by id; marcExhangeFormatTab
     * holds the exchange formats the same way.
     */
    OrderedTable<Integer, MarcStdCon> marcStdOrdTab;
    OrderedTable<Integer, CaExchangeFormatCon> marcExhangeFormatTab;

    private JLabel marcLbl = new JLabel();
    private BookitJComboBox marcChoice = new BookitJComboBox();
    private JLabel exchangeLbl = new JLabel();
    private BookitJComboBox exchangeChoice = new BookitJComboBox();
    private JLabel suppDescLbl = new JLabel();
    private BookitJTextField suppDescTxtFld = new BookitJTextField();
    private JLabel createdLbl = new JLabel();
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private JLabel modifiedLbl = new JLabel();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();

    // FTP
    private JLabel ftpHostLbl = new JLabel();
    private BookitJTextField ftpHostTxtFld = new BookitJTextField();
    private JLabel ftpUserLbl = new JLabel();
    private BookitJTextField ftpUserTxtFld = new BookitJTextField();
    private JLabel ftpPasswordLbl = new JLabel();
    private BookitJTextField ftpPasswordTxtFld = new BookitJTextField();
    private JLabel ftpDirLbl = new JLabel();
    private BookitJTextField ftpDirTxtFld = new BookitJTextField();
    private JLabel ftpModeLbl = new JLabel();
    private BookitJComboBox ftpModeChoice = new BookitJComboBox();

    // OAI
    private JLabel oaiBibUrlLbl = new JLabel();
    private BookitJTextField oaiBibUrlTxtFld = new BookitJTextField();
    private JLabel oaiRecordUrlLbl = new JLabel();
    private BookitJTextField oaiRecordUrlTxtFld = new BookitJTextField();
    private JLabel oaiHoldUrlLbl = new JLabel();
    private BookitJTextField oaiHoldUrlTxtFld = new BookitJTextField();
    private JLabel oaiSetPrefixLbl = new JLabel();
    private BookitJTextField oaiSetPrefixTxtFld = new BookitJTextField();
    private JLabel oaiTitleNoPrefixLbl = new JLabel();
    private BookitJTextField oaiTitleNoPrefixTxtFld = new BookitJTextField();
    private JLabel oaiUserLbl = new JLabel();
    private BookitJTextField oaiUserTxtFld = new BookitJTextField();
    private JLabel oaiPasswordLbl = new JLabel();
    private BookitJTextField oaiPasswordTxtFld = new BookitJTextField();

    /**
     * Display strings for the two FTP mode items; fillFtpModeChoice reads them, so they must
     * already be set by initTexts when it runs.
     */
    private String passiveModeLbl;
    private String activeModeLbl;

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();


    /**
     *Constructor.
     */
    public CaSupplierDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        setLayout(new MigLayout("fill"));
        setVisible(false);

        // Setup name
        suppDescLbl.setFont(boldFontS);
        add(suppDescLbl);
        // "w 700!" fixes the field at 700 pixels wide, pushx and growx let it take spare space,
        // and wrap ends the row, so each label and field pair forms one row of a two-column grid.
        add(suppDescTxtFld, "w 700!, pushx, growx, wrap");

        // MARC format
        marcLbl.setFont(boldFontS);
        add(marcLbl);
        add(marcChoice, "pushx, growx, wrap");

        add(exchangeLbl);
        add(exchangeChoice, "pushx, growx, wrap");

        // FTP
        add(ftpHostLbl);
        add(ftpHostTxtFld, "pushx, growx, wrap");
        add(ftpUserLbl);
        add(ftpUserTxtFld, "pushx, growx, wrap");
        add(ftpPasswordLbl);
        add(ftpPasswordTxtFld, "pushx, growx, wrap");
        add(ftpDirLbl);
        add(ftpDirTxtFld, "pushx, growx, wrap");
        add(ftpModeLbl);
        add(ftpModeChoice, "pushx, growx, wrap");

        // OAI
        add(oaiBibUrlLbl);
        add(oaiBibUrlTxtFld, "pushx, growx, wrap");
        add(oaiRecordUrlLbl);
        add(oaiRecordUrlTxtFld, "pushx, growx, wrap");
        add(oaiHoldUrlLbl);
        add(oaiHoldUrlTxtFld, "pushx, growx, wrap");
        add(oaiSetPrefixLbl);
        add(oaiSetPrefixTxtFld, "pushx, growx, wrap");
        add(oaiTitleNoPrefixLbl);
        add(oaiTitleNoPrefixTxtFld, "pushx, growx, wrap");
        add(oaiUserLbl);
        add(oaiUserTxtFld, "pushx, growx, wrap");
        add(oaiPasswordLbl);
        add(oaiPasswordTxtFld, "pushx, growx, wrap");

        // Created
        add(createdLbl);
        // The created and modified fields are only filled by setData; getData never copies them
        // back into the record.
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "pushx, growx, wrap");

        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "pushx, growx, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        // span 2 lets the button panel cover both grid columns so it can sit at the right edge
        // under the fields.
        add(buttonPanel, "span 2, align right");

        //  Add textChange listener
        suppDescTxtFld.getDocument().addDocumentListener(new SymText(suppDescTxtFld));
        // FTP
        ftpHostTxtFld.getDocument().addDocumentListener(new SymText(ftpHostTxtFld));
        ftpUserTxtFld.getDocument().addDocumentListener(new SymText(ftpUserTxtFld));
        ftpPasswordTxtFld.getDocument().addDocumentListener(new SymText(ftpPasswordTxtFld));
        ftpDirTxtFld.getDocument().addDocumentListener(new SymText(ftpDirTxtFld));
        // OAI
        oaiBibUrlTxtFld.getDocument().addDocumentListener(new SymText(oaiBibUrlTxtFld));
        oaiRecordUrlTxtFld.getDocument().addDocumentListener(new SymText(oaiRecordUrlTxtFld));
        oaiHoldUrlTxtFld.getDocument().addDocumentListener(new SymText(oaiHoldUrlTxtFld));
        oaiSetPrefixTxtFld.getDocument().addDocumentListener(new SymText(oaiSetPrefixTxtFld));
        oaiTitleNoPrefixTxtFld.getDocument().addDocumentListener(new SymText(oaiTitleNoPrefixTxtFld));
        oaiUserTxtFld.getDocument().addDocumentListener(new SymText(oaiUserTxtFld));
        oaiPasswordTxtFld.getDocument().addDocumentListener(new SymText(oaiPasswordTxtFld));

        //	Listener
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // initBTJ runs before pack, so the combo boxes already hold their items when the dialog
        // computes its size.
        initBTJ();

        pack();
    }


    /**
     *Constructor.
     */
    public CaSupplierDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);

        // This title lasts only until setDlgInfo or reInitiate replaces it with the add or modify
        // title for the dialog type.
        setTitle(title);
    }


    @Override
    public void initTexts() {
        modifyTitleStr = getString("title_adm_supp_mod");
        addTitleStr = getString("title_adm_supp_add");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        marcLbl.setText(getString("lbl_marc_format"));
        exchangeLbl.setText(getString("lbl_exchange_format"));
        suppDescLbl.setText(getString("lbl_name"));

        // FTP
        ftpHostLbl.setText(getString("lbl_ftp_host"));
        ftpUserLbl.setText(getString("lbl_ftp_user"));
        ftpPasswordLbl.setText(getString("lbl_ftp_pwd"));
        ftpDirLbl.setText(getString("lbl_ftp_host_path"));
        ftpModeLbl.setText(getString("lbl_ftp_mode"));
        passiveModeLbl = getString("lbl_ftp_mode_passive");
        activeModeLbl = getString("lbl_ftp_mode_active");

        // OAI
        oaiBibUrlLbl.setText(getString("lbl_oai_bib_url"));
        oaiRecordUrlLbl.setText(getString("lbl_oai_record_url"));
        oaiHoldUrlLbl.setText(getString("lbl_oai_hold_url"));
        oaiSetPrefixLbl.setText(getString("lbl_oai_prefix_supp"));
        oaiTitleNoPrefixLbl.setText(getString("lbl_oai_prefix_titleno"));
        oaiUserLbl.setText(getString("lbl_oai_user"));
        oaiPasswordLbl.setText(getString("lbl_oai_pwd"));
    }


    /**
     *Sets up database access, fills the choices and sets default buttons.
     */
    @Override
    public void initBTJ() {
        // parentFrame.dbConn must be available at this point, because both database helpers are
        // built from it before the choices are filled.
        super.initBTJ();

        // Construct marcStd & caExchangeFormat
        marcStd = new MarcStd(parentFrame.dbConn);
        caExchangeFormat = new CaExchangeFormat(parentFrame.dbConn);

        // MARC and exchange format choices are loaded from the database first; the FTP mode choice
        // uses only the localized labels.
        fillActionsChoice();
        fillFtpModeChoice();

        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }


    @Override
    public void setHandler(JPanel handler) {
    }


    @Override
    public void reInitiate() {
        super.reInitiate();

        // Dialog types other than ADD and MODIFY leave the current title unchanged.
        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else if (getDialogType() == MODIFY) {
            setTitle(modifyTitleStr);
        }
    }


    @Override
    public void setDlgInfo(Object data, int type) {

        super.setDlgInfo(data, type);

        if (type == ADD) {
            setTitle(addTitleStr);

            // invokeLater queues the focus request behind the events already pending, so it runs
            // after the current event processing has finished.
            SwingUtilities.invokeLater(new Runnable() {
                                           @Override
                                           public void run() {
                                               suppDescTxtFld.requestFocusInWindow();
                                           }
                                       });
        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);

            SwingUtilities.invokeLater(new Runnable() {
                                           @Override
                                           public void run() {
                                               suppDescTxtFld.requestFocusInWindow();
                                           }
                                       });
        }

        // OK starts disabled in both modes and stays so until a text or item listener calls
        // checkEnable with a non-empty name.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
    }


    @Override
    public void setData(Object data) {
        super.setData(data);

        // data must be a CaSupplierCon, otherwise the cast throws ClassCastException.
        CaSupplierCon caSupplierCon = (CaSupplierCon) data;

        suppDescTxtFld.setText(caSupplierCon.suppDescrStr);
        modifiedTxtFld.setText(caSupplierCon.modifiedStr);
        createdTxtFld.setText(caSupplierCon.createdStr);

        // A null exhangeFormatIdInt corresponds to the null-keyed no-choice item that
        // fillActionsChoice puts first in exchangeChoice.
        marcChoice.setSelectedKey(caSupplierCon.supplierMarcID);
        exchangeChoice.setSelectedKey(caSupplierCon.exhangeFormatIdInt);

        // FTP
        ftpHostTxtFld.setText(caSupplierCon.ftpHost);
        ftpUserTxtFld.setText(caSupplierCon.ftpUser);
        ftpPasswordTxtFld.setText(caSupplierCon.ftpPassword);
        ftpDirTxtFld.setText(caSupplierCon.ftpDir);
        // A record without an FTP mode falls back to index 0, the passive entry.
        if (caSupplierCon.ftpMode != null) {
            ftpModeChoice.setSelectedKey(caSupplierCon.ftpMode);
        } else {
            ftpModeChoice.setSelectedIndex(0);
        }
        // OAI
        oaiBibUrlTxtFld.setText(caSupplierCon.oaiBibUrl);
        oaiRecordUrlTxtFld.setText(caSupplierCon.oaiRecordUrl);
        oaiHoldUrlTxtFld.setText(caSupplierCon.oaiHoldUrl);
        oaiSetPrefixTxtFld.setText(caSupplierCon.oaiSetPrefix);
        oaiTitleNoPrefixTxtFld.setText(caSupplierCon.oaiTitleNoPrefix);
        oaiUserTxtFld.setText(caSupplierCon.oaiUser);
        oaiPasswordTxtFld.setText(caSupplierCon.oaiPassword);
    }


    /**
     * If getAll throws SQLException the error is logged and neither MARC nor exchange items are
     * added; if only the exchange query fails, the MARC choice stays filled. Item listeners are
     * attached after the items, so selections made while filling do not call checkEnable.
     */
    private void fillActionsChoice() {
        try { // Marc standard
            marcStdOrdTab = marcStd.getAll();

            for (Enumeration<MarcStdCon> e = marcStdOrdTab.elements(); e.hasMoreElements();) {
                MarcStdCon marcStdCon = e.nextElement();

                marcChoice.addItem(marcStdCon.caMarcStdId, marcStdCon.descName);
            }

            marcChoice.addItemListener(new SymItem());

            // Exchange format
            marcExhangeFormatTab = caExchangeFormat.getAllExchangeFormats();

            // The null-keyed no-choice entry always sits at index 0, which getData relies on to
            // detect that no exchange format was picked.
            exchangeChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);

            for (Enumeration<CaExchangeFormatCon> e = marcExhangeFormatTab.elements(); e.hasMoreElements();) {
                CaExchangeFormatCon exchangeFormat = e.nextElement();

                exchangeChoice.addItem(exchangeFormat.getCaExchangeFormatIdInt(),
                                       exchangeFormat.getCaExchangeNameStr());
            }

            exchangeChoice.addItemListener(new SymItem());
        } catch (SQLException e) {
            logger.error(e, e);
        }
    }


    private void fillFtpModeChoice() {
        // Clearing first keeps repeated calls from adding the passive and active entries twice.
        ftpModeChoice.removeAllItems();
        // Keys 0 and 1 are what getData stores in ftpMode, so 0 means passive and 1 means active
        // in the saved record.
        ftpModeChoice.addItem(0, passiveModeLbl);
        ftpModeChoice.addItem(1, activeModeLbl);
        ftpModeChoice.addItemListener(new SymItem());
    }


    @Override
    public Object getData() {
        CaSupplierCon caSupplierCon = (CaSupplierCon) data;

        caSupplierCon.suppDescrStr = suppDescTxtFld.getText();
        caSupplierCon.marcName = marcChoice.getSelectedValue();
        caSupplierCon.supplierMarcID = marcChoice.getSelectedKey();

        // Index 0 is the no-choice entry, so both id and name become null; picking the second
        // listed format selects index 2 and stores that format's id and name.
        if (exchangeChoice.getSelectedIndex() > 0) {
            caSupplierCon.exhangeFormatIdInt = exchangeChoice.getSelectedKey();
            caSupplierCon.exchangeFormatNameStr = exchangeChoice.getSelectedValue();
        } else {
            caSupplierCon.exhangeFormatIdInt = null;
            caSupplierCon.exchangeFormatNameStr = null;
        }

        // FTP
        caSupplierCon.ftpHost = ftpHostTxtFld.getText();
        caSupplierCon.ftpUser = ftpUserTxtFld.getText();
        caSupplierCon.ftpPassword = ftpPasswordTxtFld.getText();
        caSupplierCon.ftpDir = ftpDirTxtFld.getText();
        // The mode is stored only when a host is entered; with an empty host, ftpMode becomes null
        // whichever mode is selected.
        if (ftpHostTxtFld.getText().length() > 0) {
            caSupplierCon.ftpMode = ftpModeChoice.getSelectedKey();
        } else {
            caSupplierCon.ftpMode = null;
        }
        // OAI
        caSupplierCon.oaiBibUrl = oaiBibUrlTxtFld.getText();
        caSupplierCon.oaiRecordUrl = oaiRecordUrlTxtFld.getText();
        caSupplierCon.oaiHoldUrl = oaiHoldUrlTxtFld.getText();
        caSupplierCon.oaiSetPrefix = oaiSetPrefixTxtFld.getText();
        caSupplierCon.oaiTitleNoPrefix = oaiTitleNoPrefixTxtFld.getText();
        caSupplierCon.oaiUser = oaiUserTxtFld.getText();
        caSupplierCon.oaiPassword = oaiPasswordTxtFld.getText();

        return caSupplierCon;
    }


    /**
     * Only the name field decides: typing "A" enables OK and makes it the default button, and
     * clearing the field disables it again with Cancel as default. Selections and other fields do
     * not affect the result.
     */
    private void checkEnable() {
        if (suppDescTxtFld.getText().length() > 0) {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        } else {
            okBtn.setEnabled(false);
            setDefaultBtn(cancelBtn);
        }
    }


    /**
     * Dispatches button clicks to okBtn_Action or cancelBtn_Action by comparing the event source
     * with each button.
     */
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            }
        }
    }


    void okBtn_Action() {
        // Hands the parent frame the record as filled by getData, together with the dialog type,
        // so it can tell an add from a modification.
        parentFrame.dlgCallback(getData(), getDialogType());
    }


    void cancelBtn_Action() {
        // A null record tells the callback that the user cancelled, while still reporting which
        // dialog type was open.
        parentFrame.dlgCallback(null, getDialogType());
    }


    /**
     * Combo selection changes only re-run checkEnable; since that method looks at the name alone,
     * a selection never changes the OK state by itself.
     */
    class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            checkEnable();
        }
    }


    /**
     * Listens to one text field's document and re-checks the OK state on every insertion or
     * removal.
     */
    private class SymText implements DocumentListener {
        private final Object parentComponent;

        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        public void textValueChanged() {
            checkEnable();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        /**
         * changedUpdate reports attribute changes rather than text changes, so it has no effect on
         * the name check.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
        }
    }
}
