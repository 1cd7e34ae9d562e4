/*
 * Edits one period of a periodical order in a Swing dialog: the period's year, price, currency and
 * catalogue id, plus optional invoice details that appear once the invoice checkbox is ticked.
 * setData fills the fields from a PePeriodCon, which stays as the dialog's data and pPC. Document,
 * item and key listeners queue doInfoChange or doYearInfoChange on the event thread, and both end
 * in checkEnable. OK runs getData, which parses the fields back into that same stored object, and
 * then passes it to the handler panel's dlgCallback; Cancel passes null instead. setHandler and
 * setData must run before the user can act, because the handlers cast handler and read pPC.
 */
package se.obteza.humlan.periodica.order;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ge.GeCurrency;
import se.obteza.humlan.database.pe.PePeriodCon;
import se.obteza.humlan.database.pe.PeTitle;
import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;

/**
 * Period add/modify dialog; the base class supplies data, the dialog type (ADD or MODIFY), message
 * dialogs and default-button handling used throughout.
 */
public class PeOrderPeriodDlg extends BookitJDialog {

    private static final long serialVersionUID = 1286584337393098164L;
    /**
     * Standard logger
     */
    private static Logger logger = Logger.getLogger(PeOrderPeriodDlg.class);
    // ////////////////////////////////////////////////////////
    //
    // Constants Declaration
    //
    // ////////////////////////////////////////////////////////
    public static final int ERR_RATE = 1;
    // ////////////////////////////////////////////////////////
    //
    // Declaration
    //
    // ////////////////////////////////////////////////////////
    private String modifyTitleStr;
    /**
     * Window titles read in initTexts and applied by reInitiate and setDlgInfo depending on ADD or
     * MODIFY.
     */
    private String addTitleStr;
    /**
     * Status text shown while the catalogue id lookup runs.
     */
    private String fetchingCatIdStr;
    // ////////////////////////////////////////////////////////
    //
    // Variable Declaration
    //
    // ////////////////////////////////////////////////////////
    PePeriodCon pPC ;
    /**
     * Owning panel; the OK and Cancel handlers cast it to PeOrderPeriodPnl to report the result.
     */
    private JPanel handler;

    // ////////////////////////////////////////////////////////
    //
    // Control Declaration
    //
    // ////////////////////////////////////////////////////////
    JButton okBtn = new DefaultActionButton();
    JButton cancelBtn = new DefaultActionButton();

    JPanel yearBPanel = new JPanel();
    JLabel yearLbl = new JLabel();
    JTextField yearTxtFld = new JTextField();
    JLabel priceLbl = new JLabel();
    JTextField priceTxtFld = new JTextField();
    /**
     * Currency of the period price; bCurrPeriodChoice is the matching choice for the invoice
     * price, and both are filled together by setCurrency.
     */
    JComboBox<String> currPeriodChoice = new JComboBox<String>();

    JLabel catIdLbl = new JLabel();
    JTextField catIdTxtFld = new JTextField();
    JButton getCatIdBtn = new DefaultActionButton();

    JPanel invoicePanel = new JPanel();
    JLabel invoiceYearLbl = new JLabel();
    JTextField invoiceYearTxtFld = new JTextField();
    JLabel invoicePriceLbl = new JLabel();
    JTextField invoicePriceTxtFld = new JTextField();
    JLabel invoiceNrLbl = new JLabel();
    JTextField invoiceNrTxtFld = new JTextField();
    JLabel invoiceLastPaymentLbl = new JLabel();
    JTextField invoiceLastPaymentTxtFld = new JTextField();
    JComboBox<String> bCurrPeriodChoice = new JComboBox<String>();

    /**
     * Ticked when the period has an invoice; toggling it enables or clears the invoice panel
     * through enableOrder.
     */
    JCheckBox orderedChkBox = new JCheckBox();

    JPanel mainPnl = new JPanel();
    JPanel buttonPnl = new JPanel();

    // ////////////////////////////////////////////////////////
    //
    // Event Handler Method(s)
    //
    // ////////////////////////////////////////////////////////
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
            else if (object == getCatIdBtn)
                getCatIdBtn_Action();
        }
    }

    /**
     * Both currency choices share one handler, because a currency change only needs the OK state
     * rechecked.
     */
    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == currPeriodChoice)
                currencyChoice_ItemStateChanged();
            else if (object == bCurrPeriodChoice)
                currencyChoice_ItemStateChanged();
            else if (object == orderedChkBox)
                orderedChkBox_ItemStateChanged();
        }
    }

    /**
     * getData parses the fields and writes them into the stored object, or shows a message and
     * returns null, in which case the dialog stays open. A parsed negative price, e.g. "-5", is
     * refused here with a message and focus on the price field; only a non-negative result goes to
     * the handler.
     */
    void okBtn_Action() {
        PePeriodCon tPeriodCon = (PePeriodCon) getData();
        if (tPeriodCon == null) {
            return;
        }
        if (tPeriodCon.priceDbl < 0) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    priceTxtFld.requestFocusInWindow();
                }
            });

            displayInfoDlg(getString("txt_negative_number_error"));
        }else
            ((PeOrderPeriodPnl) handler).dlgCallback(tPeriodCon, getDialogType());
    }

    /**
     * Looks up the catalogue id for the original catalogue id and the year typed in the field,
     * e.g. original 123 with year 2024, and writes the result into the catalogue id field. Without
     * an original catalogue id nothing happens. A database error is logged and shown, while a
     * non-numeric year is only logged.
     */
    void getCatIdBtn_Action() {
        PeTitle pePeriod = new PeTitle(parentFrame.dbConn);
        PePeriodCon tPeriodCon = (PePeriodCon) data;
        Integer oldCatId = tPeriodCon.origCatalogIdInt;
        if (oldCatId == null)
            return;
        try {
            displayMsg(fetchingCatIdStr);
            int catalogId = pePeriod.getCatalogId(oldCatId, new Integer(yearTxtFld.getText()));

            displayMsg("");
            catIdTxtFld.setText(String.valueOf(catalogId));
        } catch (SQLException e) {
            logger.info("Was not able to get catalog id: " + e, e);
            displayExceptionDlg(e);
        } catch (NumberFormatException e) {
            logger.warn("Wrongly specified year " + yearTxtFld.getText() + ": " + e);
        }
    }

    /**
     * A null result tells the handler panel that the dialog was cancelled.
     */
    void cancelBtn_Action() {
        ((PeOrderPeriodPnl) handler).dlgCallback(null, getDialogType());
    }

    /**
     * Deferred so that checkEnable reads the selection after the combo box has finished changing
     * it.
     */
    void currencyChoice_ItemStateChanged() {
        SwingUtilities.invokeLater(doInfoChange);
    }

    /**
     * enableOrder runs at once so that the invoice fields are filled or cleared before the queued
     * checkEnable looks at them.
     */
    void orderedChkBox_ItemStateChanged() {
        enableOrder(orderedChkBox.isSelected());
        SwingUtilities.invokeLater(doInfoChange);
    }

    /**
     * Rechecks the OK button on every insert or removal in the observed text fields.
     * Attribute-only changes are ignored because they do not change the text that checkEnable and
     * getInfo read.
     */
    private class PeriodDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            SwingUtilities.invokeLater(doInfoChange);
        }

        public void removeUpdate(DocumentEvent e) {
            SwingUtilities.invokeLater(doInfoChange);
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * Shared task that listeners hand to invokeLater, so the check runs after the event that
     * triggered it has been fully applied.
     */
    final Runnable doInfoChange = new Runnable() {
        public void run() {
            checkEnable();
        }
    };

    /**
     * Run after a keystroke in a year field. The catalogue id button is enabled only when an
     * original catalogue id exists and the year parses to an integer between 2000 and 2100
     * inclusive; e.g. "1999" or "20x4" disables it. The OK state is then rechecked.
     */
    final Runnable doYearInfoChange = new Runnable() {
        public void run() {
            boolean goodYear = true;
            try {
                Integer year = new Integer(yearTxtFld.getText());
                if (year.intValue() < 2000 || year.intValue() > 2100)
                    goodYear = false;
            } catch (NumberFormatException e) {
                goodYear = false;
            }
            if (pPC.origCatalogIdInt != null && goodYear)
                getCatIdBtn.setEnabled(goodYear);
            else
                getCatIdBtn.setEnabled(false);
            checkEnable();
        }
    };

    /**
     * True when no data is set, or when a fresh snapshot from getInfo equals the stored data, so
     * OK stays disabled until the user actually edits something. getInfo never touches the stored
     * object, so this comparison has no side effects.
     */
    private boolean isUnChanged() {
        boolean answer = false;
        PePeriodCon tPeriodCon = (PePeriodCon) data;
        if (tPeriodCon == null)
            return true;
        answer = tPeriodCon.equals(getInfo());
        return answer;
    }

    /**
     * OK needs a year of at least 4 characters and a non-empty price. When the invoice box is
     * ticked it also needs an invoice year of at least 4 characters, an invoice price and an
     * invoice number. Only lengths are tested here, and parsing waits until getData; e.g. a year
     * of "202" keeps OK disabled. The button and default button are switched only when the state
     * actually flips, so repeated checks do not reassign the default button.
     */
    void checkEnable() {
        boolean enableOK = true;

        if (yearTxtFld.getText().length() < 4) {
            enableOK = false;
        }
        if (priceTxtFld.getText().length() < 1) {
            enableOK = false;
        }
        if (orderedChkBox.isSelected()) {
            if (invoiceYearTxtFld.getText().length() < 4) {
                enableOK = false;
            }
            if (invoicePriceTxtFld.getText().length() < 1) {
                enableOK = false;
            }
            if (invoiceNrTxtFld.getText().length() < 1) {
                enableOK = false;
            }
        }

        if (enableOK == true && isUnChanged() == false) {
            if (okBtn.isEnabled() == false) {
                okBtn.setEnabled(true);
                setDefaultBtn(okBtn);
            }
        } else {
            if (okBtn.isEnabled() == true) {
                okBtn.setEnabled(false);
                setDefaultBtn(cancelBtn);
            }
        }
    }

    /**
     * Keeps non-digit characters out of the year fields by consuming them. Accepted keys queue
     * doYearInfoChange, which therefore sees the text after the keystroke has been applied. In
     * MODIFY dialogs no recheck is queued from typing.
     */
    private class YearKeyListener extends KeyAdapter {
        @Override
        public void keyTyped(KeyEvent e) {
            char ch = e.getKeyChar();
            if (e.getKeyCode() != KeyEvent.VK_BACK_SPACE && e.getKeyCode() != KeyEvent.VK_DELETE
                    && e.getKeyCode() != KeyEvent.VK_LEFT && e.getKeyCode() != KeyEvent.VK_RIGHT) {
                // only digits and backspace may be typed
                if (ch >= '0' && ch <= '9' || ch == '\b') {
                    if (getDialogType() == MODIFY)
                        return;
                    SwingUtilities.invokeLater(doYearInfoChange);
                } else
                    e.consume();
            } else {
                if (getDialogType() == MODIFY)
                    return;
                SwingUtilities.invokeLater(doYearInfoChange);
            }
        }
    }

    // ////////////////////////////////////////////////////////
    //
    // Instance Method(s)
    //
    // ////////////////////////////////////////////////////////
    public PeOrderPeriodDlg(JFrame parent, boolean modal) {
        // The base class is built first, then the two MigLayout panels are laid out. initBTJ packs
        // the dialog once the components are in place, and the listeners are attached last.
        super(parent, modal);

        setLayout(new BorderLayout());
        add(mainPnl, BorderLayout.CENTER);
        add(buttonPnl, BorderLayout.SOUTH);

        // "nogrid" lets OK and Cancel sit side by side at the right edge without forming columns.
        buttonPnl.setLayout(new MigLayout("fill, nogrid"));

        buttonPnl.add(okBtn, "align right");
        buttonPnl.add(cancelBtn, "align right");

        mainPnl.setLayout(new MigLayout("fill"));
        yearBPanel.setLayout(new MigLayout("fill"));
        invoicePanel.setLayout(new MigLayout("fill"));
        mainPnl.add(yearBPanel, "grow, wrap");
        mainPnl.add(orderedChkBox, "growx, wrap");
        mainPnl.add(invoicePanel, "grow, wrap");

        yearBPanel.add(yearLbl, "");
        yearBPanel.add(yearTxtFld, "growx, wrap");
        yearBPanel.add(priceLbl, "");
        yearBPanel.add(priceTxtFld, "wmin 100, growx");
        yearBPanel.add(currPeriodChoice, "wrap");
        yearBPanel.add(catIdLbl, "");
        yearBPanel.add(catIdTxtFld, "growx");
        yearBPanel.add(getCatIdBtn, "wrap");

        invoicePanel.add(invoiceYearLbl, "");
        invoicePanel.add(invoiceYearTxtFld, "growx, wrap");
        invoicePanel.add(invoicePriceLbl, "");
        invoicePanel.add(invoicePriceTxtFld, "growx, pushx");
        invoicePanel.add(bCurrPeriodChoice, "wrap");
        invoicePanel.add(invoiceLastPaymentLbl, "");
        invoicePanel.add(invoiceLastPaymentTxtFld, "spanx, growx, wrap");
        invoicePanel.add(invoiceNrLbl, "");
        invoicePanel.add(invoiceNrTxtFld, "spanx, growx, wrap");

        yearLbl.setFont(boldFontS);
        priceLbl.setFont(boldFontS);
        invoiceYearLbl.setFont(boldFontS);
        invoicePriceLbl.setFont(boldFontS);
        invoiceNrLbl.setFont(boldFontS);

        // Registers OK and Cancel with the base dialog and packs; this call is the overridden
        // initBTJ below.
        initBTJ();

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        getCatIdBtn.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        currPeriodChoice.addItemListener(lSymItem);
        bCurrPeriodChoice.addItemListener(lSymItem);
        orderedChkBox.addItemListener(lSymItem);
        catIdTxtFld.getDocument().addDocumentListener(new PeriodDocumentListener());
        invoicePriceTxtFld.getDocument().addDocumentListener(new PeriodDocumentListener());
        invoiceNrTxtFld.getDocument().addDocumentListener(new PeriodDocumentListener());
        priceTxtFld.getDocument().addDocumentListener(new PeriodDocumentListener());
        invoiceLastPaymentTxtFld.getDocument().addDocumentListener(new PeriodDocumentListener());
        yearTxtFld.addKeyListener(new YearKeyListener());
        invoiceYearTxtFld.addKeyListener(new YearKeyListener());
    }

    /**
     * Loads every label, button and title from the resource strings through getString; the stored
     * titles are used later when the dialog is shown as ADD or MODIFY.
     */
    public void initTexts() {
        modifyTitleStr = getString("title_mod_pe_currency");
        addTitleStr = getString("title_add_pe_currency");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        yearLbl.setText(getString("lbl_year"));
        priceLbl.setText(getString("lbl_pe_ordered"));
        catIdLbl.setText(getString("lbl_catalogue_id"));
        getCatIdBtn.setText(getString("btn_get_cat_id"));
        orderedChkBox.setText(getString("lbl_pe_invoice_paid"));
        invoicePriceLbl.setText(getString("lbl_pe_invoice"));
        invoiceNrLbl.setText(getString("lbl_invoice_nr"));
        invoiceLastPaymentLbl.setText(getString("lbl_last_payment"));
        invoiceYearLbl.setText(getString("lbl_pe_bookkeeping_year"));
        fetchingCatIdStr = getString("txt_getting_cat_record");

        yearBPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(149, 142, 130)),
                getString("lbl_pe_period")));

        invoicePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(149, 142, 130)),
                getString("lbl_pe_period_invoice")));

    }

    /**
     * Called from the constructor after all components have been added, so pack sizes the complete
     * layout.
     */
    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);

        pack();
    }

    /**
     * Retitles the dialog for its current type whenever the base class reinitialises it.
     */
    public void reInitiate() {
        super.reInitiate();

        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else if (getDialogType() == MODIFY) {
            setTitle(modifyTitleStr);
        }
    }

    /**
     * Focus goes to the year for ADD and to the price for MODIFY, because the year is read-only
     * when modifying. Focus requests are deferred until the dialog can take focus. OK starts
     * disabled with Cancel as default until checkEnable sees a real change.
     */
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);

        if (type == ADD) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    yearTxtFld.requestFocusInWindow();
                }
            });
        } else if (type == MODIFY) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    priceTxtFld.requestFocusInWindow();
                }
            });
        }

        if (type == ADD) {
            setTitle(addTitleStr);
            yearTxtFld.setEditable(true);
        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);
            yearTxtFld.setEditable(false);

        }
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);

    }

    /**
     * Copies the stored period into the fields, leaving a field empty for each null value. The
     * catalogue id button starts enabled only with an original catalogue id and a non-empty year.
     */
    public void setData(Object data) {
        super.setData(data);
        pPC = ((PePeriodCon) data);
        if (pPC.yearInt != null) {
            yearTxtFld.setText(pPC.yearInt.toString());
        } else {
            yearTxtFld.setText("");
        }
        if (pPC.priceDbl != null) {
            priceTxtFld.setText(Validate.formatCurrency(pPC.priceDbl));
        } else {
            priceTxtFld.setText("");
        }
        if (pPC.geCurrencyStr != null) {
            currPeriodChoice.setSelectedItem(pPC.geCurrencyStr);
        }
        if (pPC.catalogIdInt != null) {
            catIdTxtFld.setText(pPC.catalogIdInt.toString());
        } else {
            catIdTxtFld.setText("");
        }
        if ((pPC.origCatalogIdInt != null) && yearTxtFld.getText().length() > 0)
            getCatIdBtn.setEnabled(true);
        else
            getCatIdBtn.setEnabled(false);

        // A period that already has an invoice id shows its invoice values and then locks them.
        // The locking comes after setSelected because selecting the checkbox fires the item
        // listener, which runs enableOrder(true) again and makes the fields editable.
        if (pPC.invoiceIdInt != null) {
            enableOrder(true);
            orderedChkBox.setSelected(true);
            invoicePriceTxtFld.setText(Validate.formatCurrency(pPC.invoicePriceDouble));
            invoiceYearTxtFld.setText(pPC.invoiceYearInt.toString());
            invoiceNrTxtFld.setText(pPC.invoiceNrStr);
        // Without its own invoice currency, the invoice shows the period currency.
        if (pPC.invoiceCurrencyStr == null) {
            bCurrPeriodChoice.setSelectedItem(pPC.geCurrencyStr);
        } else {
            bCurrPeriodChoice.setSelectedItem(pPC.invoiceCurrencyStr);
        }
            if (pPC.invoiceLastPaymentDate != null)
                invoiceLastPaymentTxtFld.setText(Validate.formatDate(pPC.invoiceLastPaymentDate));
            invoiceNrTxtFld.setEditable(false);
            invoiceLastPaymentTxtFld.setEditable(false);
            invoicePriceTxtFld.setEditable(false);
            invoiceYearTxtFld.setEditable(false);
            bCurrPeriodChoice.setEnabled(false);
        } else {
            // Unticking before enableOrder(false) clears the invoice fields left over from a
            // previous period.
            orderedChkBox.setSelected(false);
            enableOrder(false);
        }
    }

    /**
     * Must be a PeOrderPeriodPnl, because the OK and Cancel handlers cast it to that type.
     */
    public void setHandler(JPanel panel) {
        handler = panel;
    }

    /**
     * Lists the currency ids in order in both currency choices. A null vector only empties the
     * period currency choice.
     */
    public void setCurrency(Vector<GeCurrency.Entry> v) {
        int i, size;
        GeCurrency.Entry entry;

        if (v == null) {
            currPeriodChoice.removeAllItems();
            return;
        }
        size = v.size();
        currPeriodChoice.removeAllItems();
        for (i = 0; i < size; i++) {
            entry = v.elementAt(i);
            currPeriodChoice.addItem(entry.geCurrencyId);
            bCurrPeriodChoice.addItem(entry.geCurrencyId);
        }
    }

    /**
     * Builds a new PePeriodCon from the current fields without changing the stored data, keeping
     * only the ids from the stored object. Unparseable input becomes null rather than producing a
     * message, and an empty price counts as 0. isUnChanged compares this result against the stored
     * data.
     */
    public PePeriodCon getInfo() {
        PePeriodCon periodInfo = (PePeriodCon) data;
        PePeriodCon tPeriodCon = new PePeriodCon();
        if (periodInfo != null)
        {
            tPeriodCon.idInt = periodInfo.idInt;
            tPeriodCon.peIdInt = periodInfo.peIdInt;
            tPeriodCon.invoiceIdInt = periodInfo.invoiceIdInt;
        }
        if (yearTxtFld.getText().equals("") == false) {
            try {
                tPeriodCon.yearInt = new Integer(yearTxtFld.getText());
            } catch (NumberFormatException e) {
                tPeriodCon.yearInt = null;
            }
        }
        tPeriodCon.priceDbl = new Double("0");
        try {
            if (priceTxtFld.getText().equals("") == false)
                tPeriodCon.priceDbl = Validate.parseCurrency(priceTxtFld.getText());
        } catch (BTJCurrencyFormatException e) {
            tPeriodCon.priceDbl = null;
        }
        tPeriodCon.geCurrencyStr = (String) currPeriodChoice.getSelectedItem();
        if (catIdTxtFld.getText().equals("") == false) {
            try {
                tPeriodCon.catalogIdInt = new Integer(catIdTxtFld.getText());
            } catch (NumberFormatException e) {
                tPeriodCon.catalogIdInt = null;
            }
        } else {
            tPeriodCon.catalogIdInt = null;
        }

        // With the invoice box unticked, the invoice fields are nulled and the invoice number is
        // set to "".
        if (orderedChkBox.isSelected() == false) {
            tPeriodCon.invoicePriceDouble = null;
            tPeriodCon.invoiceYearInt = null;
            tPeriodCon.invoiceLastPaymentDate = null;
            tPeriodCon.invoiceNrStr = "";
        } else {
            // An empty invoice price counts as 0, while an unparseable one becomes null.
            tPeriodCon.invoicePriceDouble = new Double("0");
            try {
                if (invoicePriceTxtFld.getText().equals("") == false)
                    tPeriodCon.invoicePriceDouble = Validate.parseCurrency(invoicePriceTxtFld.getText());
            } catch (BTJCurrencyFormatException e) {
                tPeriodCon.invoicePriceDouble = null;
            }
            if (invoiceYearTxtFld.getText().equals("") == false) {
                try {
                    tPeriodCon.invoiceYearInt = new Integer(invoiceYearTxtFld.getText());
                } catch (NumberFormatException e) {
                    tPeriodCon.invoiceYearInt = null;
                }
            } else {
                tPeriodCon.invoiceYearInt = null;
            }
            tPeriodCon.invoiceCurrencyStr = (String) bCurrPeriodChoice.getSelectedItem();
            if (invoiceLastPaymentTxtFld.getText().equals("") == false) {
                try {
                    tPeriodCon.invoiceLastPaymentDate = Validate.parseDate(invoiceLastPaymentTxtFld.getText());
                } catch (NumberFormatException e) {
                    tPeriodCon.invoiceLastPaymentDate = null;
                }
            } else {
                tPeriodCon.invoiceLastPaymentDate = null;
            }
            if (invoiceNrTxtFld.getText().equals("") == false) {
                try {
                    tPeriodCon.invoiceNrStr = invoiceNrTxtFld.getText();
                } catch (NumberFormatException e) {
                    tPeriodCon.invoiceNrStr = "";
                }
            } else {
                tPeriodCon.invoiceNrStr = "";
            }
        }
        return tPeriodCon;
    }

    /**
     * Parses the fields into the stored object itself and returns it. At the first unparseable
     * field it focuses that field, shows a message and returns null, so fields parsed before that
     * point are already written into the object. An empty price or invoice price gives 0, and an
     * empty catalogue id, invoice year or date gives null.
     */
    public Object getData() {
        PePeriodCon tPeriodCon = (PePeriodCon) data;

        if (yearTxtFld.getText().equals("") == false) {
            try {
                tPeriodCon.yearInt = new Integer(yearTxtFld.getText());
            } catch (NumberFormatException e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        yearTxtFld.requestFocusInWindow();
                    }
                });

                displayInfoDlg(getString("txt_inval_value"));
                return null;
            }
        }
        // Reset to 0 first so that an empty price field yields 0 rather than keeping the old
        // value.
        tPeriodCon.priceDbl = new Double("0");
        try {
            if (priceTxtFld.getText().equals("") == false)
                tPeriodCon.priceDbl = Validate.parseCurrency(priceTxtFld.getText());
        } catch (BTJCurrencyFormatException e) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    priceTxtFld.requestFocusInWindow();
                }
            });

            displayInfoDlg(e.getMessage());
            return null;
        }
        tPeriodCon.geCurrencyStr = (String) currPeriodChoice.getSelectedItem();
        if (catIdTxtFld.getText().equals("") == false) {
            try {
                tPeriodCon.catalogIdInt = new Integer(catIdTxtFld.getText());
            } catch (NumberFormatException e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        catIdTxtFld.requestFocusInWindow();
                    }
                });

                displayInfoDlg(getString("txt_inval_value"));
                return null;
            }
        } else {
            tPeriodCon.catalogIdInt = null;
        }

        // With the invoice box unticked, every invoice field, including the number, is set to
        // null.
        if (orderedChkBox.isSelected() == false) {
            tPeriodCon.invoicePriceDouble = null;
            tPeriodCon.invoiceYearInt = null;
            tPeriodCon.invoiceLastPaymentDate = null;
            tPeriodCon.invoiceNrStr = null;
        } else {
            tPeriodCon.invoicePriceDouble = new Double("0");
            try {
                if (invoicePriceTxtFld.getText().equals("") == false)
                    tPeriodCon.invoicePriceDouble = Validate.parseCurrency(invoicePriceTxtFld.getText());
            } catch (BTJCurrencyFormatException e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        invoicePriceTxtFld.requestFocusInWindow();
                    }
                });

                displayInfoDlg(e.getMessage());
                return null;
            }
            if (invoiceYearTxtFld.getText().equals("") == false) {
                try {
                    tPeriodCon.invoiceYearInt = new Integer(invoiceYearTxtFld.getText());
                } catch (NumberFormatException e) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            invoiceYearTxtFld.requestFocusInWindow();
                        }
                    });

                    displayInfoDlg(getString("txt_inval_value"));
                    return null;
                }
            } else {
                tPeriodCon.invoiceYearInt = null;
            }
            tPeriodCon.invoiceCurrencyStr = (String) bCurrPeriodChoice.getSelectedItem();
            if (invoiceLastPaymentTxtFld.getText().equals("") == false) {
                try {
                    tPeriodCon.invoiceLastPaymentDate = Validate.parseDate(invoiceLastPaymentTxtFld.getText());
                } catch (NumberFormatException e) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            invoiceLastPaymentTxtFld.requestFocusInWindow();
                        }
                    });

                    displayInfoDlg(getString("txt_inval_value"));
                    return null;
                }
            } else {
                tPeriodCon.invoiceLastPaymentDate = null;
            }
            if (invoiceNrTxtFld.getText().equals("") == false) {
                try {
                    tPeriodCon.invoiceNrStr = invoiceNrTxtFld.getText();
                } catch (NumberFormatException e) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            invoiceNrTxtFld.requestFocusInWindow();
                        }
                    });

                    displayInfoDlg(getString("txt_inval_value"));
                    return null;
                }
            } else {
                tPeriodCon.invoiceNrStr = null;
            }
        }
        return tPeriodCon;
    }

    /**
     * Chooses the field to focus from the error code set on the dialog: ERR_RATE goes to the price
     * field and any other code goes to the year field.
     */
    public void handleError() {
        if (getErrorCode() == ERR_RATE) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    priceTxtFld.requestFocusInWindow();
                }
            });

        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    yearTxtFld.requestFocusInWindow();
                }
            });

        }
    }

    /**
     * Enabling prefills the invoice from the stored period, or copies the period price when none
     * is stored. The invoice year comes from the stored value or, failing that, from
     * GlobalParams.DEF_PE_BUDGET_YEAR, and stays empty if that conversion fails. Disabling clears
     * the price, year and number but leaves the last payment date text as it is. Reads pPC, so
     * setData must have run first.
     */
    private void enableOrder(boolean enable) {
        if (enable) {
            String year = "";
            try {
                year = new Integer(GlobalParams.DEF_PE_BUDGET_YEAR).toString();
            } catch (NumberFormatException e) {
            }
            if (pPC.invoicePriceDouble != null)
                invoicePriceTxtFld.setText(Validate.formatCurrency(pPC.invoicePriceDouble));
            else
                invoicePriceTxtFld.setText(priceTxtFld.getText());
            if (pPC.invoiceYearInt != null)
                invoiceYearTxtFld.setText(pPC.invoiceYearInt.toString());
            else
                invoiceYearTxtFld.setText(year);
            if (pPC.invoiceNrStr != null)
                invoiceNrTxtFld.setText(pPC.invoiceNrStr.toString());
            if (pPC.invoiceLastPaymentDate != null)
                invoiceLastPaymentTxtFld.setText(Validate.formatDate(pPC.invoiceLastPaymentDate));
            bCurrPeriodChoice.setEnabled(true);
        } else {
            invoicePriceTxtFld.setText("");
            invoiceYearTxtFld.setText("");
            invoiceNrTxtFld.setText("");
            bCurrPeriodChoice.setEnabled(false);
        }
        // Invoice currency: the stored invoice currency if one is set, otherwise the same index as
        // the period currency choice, which works because setCurrency fills both lists in the same
        // order.
        if (pPC.invoiceCurrencyStr != null && pPC.invoiceCurrencyStr.length() > 0)
            bCurrPeriodChoice.setSelectedItem(pPC.invoiceCurrencyStr);
        else if (currPeriodChoice.getSelectedIndex() != -1)
            bCurrPeriodChoice.setSelectedIndex(currPeriodChoice.getSelectedIndex());
        // Labels and editability follow the enable flag; setData locks the fields again afterwards
        // for periods that are already invoiced.
        orderedChkBox.setEnabled(true);
        invoicePriceLbl.setEnabled(enable);
        invoiceYearLbl.setEnabled(enable);
        invoiceNrLbl.setEnabled(enable);
        invoiceLastPaymentLbl.setEnabled(enable);
        invoicePriceTxtFld.setEditable(enable);
        invoiceYearTxtFld.setEditable(enable);
        invoiceNrTxtFld.setEditable(enable);
        invoiceLastPaymentTxtFld.setEditable(enable);
    }
}
