/*
 * Shows a dialog for registering how an interlibrary-loan arrival is handled: the supplying
 * library, one of four lending options, the circulation and lender labels, a cost, an optional
 * photocopy type, and the return and due dates. The caller fills the library and photocopy lists
 * through setInfo before showing it. Document and item listeners call componentsChanged after each
 * edit so the OK button is enabled only when enough is filled in. On OK the input is checked,
 * packed into an IllArrRegCon and handed to the parent frame's dlgCallback; cancel passes null to
 * the same callback.
 */
package se.obteza.humlan.ill;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.database.ci.CiUnitCon;
import se.obteza.humlan.database.ge.GeCalendar;
import se.obteza.humlan.database.ge.GePhotoCopyTypeCon;
import se.obteza.humlan.database.il.IllArrRegCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class IllArrRegDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Maps library ids to display names; delFromChoice lists the names in the same order, so a
     * combo index maps back to an id with getKeyAt.
     */
    private OrderedTable<Integer, String> libOrdTab;

    /**
     * Photocopy types keyed by id; photoCopyTypesChoice lists them one position later, because its
     * first entry is the no-choice entry.
     */
    OrderedTable<Integer, GePhotoCopyTypeCon> gePhotoCopyTypeOrdTab;

    private String noCircLblStr;

    private String noReturnDateStr;

    private String wrongCostStr;

    private String dueDateBeforeReturnDate;

    private String titleStr;

    /**
     * Set by SymFocus while the field holds focus; getDefaultFocusComponent reads these two flags.
     */
    private boolean circLblTxtFldHaveFocus = false;

    private boolean lendLblTxtFldHaveFocus = false;

    private GeCalendar geCalendar = null;

    JLabel delFromLbl = new JLabel();

    JComboBox<String> delFromChoice = new JComboBox<>();

    ButtonGroup chkBoxGrp = new ButtonGroup();

    JRadioButton noChoiceChkBx = new JRadioButton();

    JRadioButton refChkBx = new JRadioButton();

    JRadioButton freeCopiesChkBx = new JRadioButton();

    JRadioButton openLoanTimeChkBx = new JRadioButton();

    JLabel circLbl = new JLabel();

    JTextField circLblTxtFld = new JTextField();

    JLabel lendLbl = new JLabel();

    JTextField lendLblTxtFld = new JTextField();

    JLabel costLbl = new JLabel();

    JTextField costTxtFld = new JTextField();

    JLabel photoCopyTypeLbl = new JLabel();

    JComboBox<String> photoCopyTypesChoice = new JComboBox<>();

    JLabel returnDateLbl = new JLabel();

    DateJTextField returnDateTxtFld = new DateJTextField(this, 2);

    JLabel dueDateLbl = new JLabel();

    DateJTextField dueDateTxtFld = new DateJTextField(this, 2);

    JButton okBtn = new DefaultActionButton();

    JButton cancelBtn = new DefaultActionButton();

    private CiUnitCon ciUnitCon = null;

    private BookitJFrame parent = null;

    /**
     * ciUnitCon must not be null: the constructor reads photoCopyHandout to decide whether the
     * photocopy row is laid out at all.
     */
    public IllArrRegDlg(BookitJFrame parent, boolean modal, CiUnitCon ciUnitCon) {
        super(parent, modal);

        // -- store refrence t the dialog parent feom CI --
        this.parent = parent;
        this.ciUnitCon = ciUnitCon;

        this.setLayout(new MigLayout("insets 5 5 5 5", "[grow, fill]"));
        
        JPanel delFromPanel = new JPanel(new MigLayout("", "[left][grow, fill]"));
        delFromPanel.add(delFromLbl, "cell 0 0");
        delFromPanel.add(delFromChoice, "cell 1 0");
        this.add(delFromPanel);
        
        delFromChoice.requestFocus();
        
        // -- checkBoxGrp - panel----
        JPanel chkBoxGrpPanel = new JPanel(new MigLayout()); 
        chkBoxGrpPanel.add(noChoiceChkBx);
        chkBoxGrpPanel.add(refChkBx);
        chkBoxGrpPanel.add(freeCopiesChkBx);
        chkBoxGrpPanel.add(openLoanTimeChkBx);
        
        chkBoxGrp.add(noChoiceChkBx);
        chkBoxGrp.add(refChkBx);
        chkBoxGrp.add(freeCopiesChkBx);
        chkBoxGrp.add(openLoanTimeChkBx);
        
        
        // -- input-data-panel --
        JPanel inputDataPanel = new JPanel(new MigLayout("", "[left][grow, fill]")); 
        inputDataPanel.add(circLbl);
        inputDataPanel.add(circLblTxtFld, "wrap");
        
        inputDataPanel.add(lendLbl);
        inputDataPanel.add(lendLblTxtFld , "wrap");

        inputDataPanel.add(costLbl, "left");
        inputDataPanel.add(costTxtFld , "wrap");

        // Without photocopy handout the type label and combo are never added, though setInfo still
        // fills the combo and the radio handlers still toggle it.
        if (ciUnitCon.photoCopyHandout) {
            inputDataPanel.add(photoCopyTypeLbl);
            inputDataPanel.add(photoCopyTypesChoice , "wrap");
            // Stays disabled until the free-copies option is chosen; the other three options
            // disable it again.
            photoCopyTypesChoice.setEnabled(false);
        }

        inputDataPanel.add(returnDateLbl, "left");
        inputDataPanel.add(returnDateTxtFld , "wrap");

        inputDataPanel.add(dueDateLbl, "left");
        inputDataPanel.add(dueDateTxtFld , "wrap");
        
        
        // -- buttons panel --
        JPanel buttonsPanel = new JPanel(new MigLayout("", "[left]push[right][right]"));
        
        // An invisible button fills the left column of "[left]push[right][right]" so that OK and
        // cancel are pushed to the right edge.
        JButton dummy = new JButton();
        buttonsPanel.add(dummy);
        buttonsPanel.add(okBtn);
        buttonsPanel.add(cancelBtn);
        dummy.setVisible(false);
        
        add(delFromPanel, "wrap");
        add(chkBoxGrpPanel, "wrap");
        add(inputDataPanel, "wrap");
        add(buttonsPanel, "wrap");

        delFromPanel.setVisible(true);
        chkBoxGrpPanel.setVisible(true);
        inputDataPanel.setVisible(true);
        buttonsPanel.setVisible(true);

        // initBTJ must run before the listeners are added, because SymText uses geCalendar, which
        // initBTJ creates, as soon as the return date changes.
        initBTJ();
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        this.circLblTxtFld.getDocument().addDocumentListener(new SymText(circLblTxtFld));
        this.lendLblTxtFld.getDocument().addDocumentListener(new SymText(lendLblTxtFld));
        this.costTxtFld.getDocument().addDocumentListener(new SymText(costTxtFld));
        this.returnDateTxtFld.getDocument().addDocumentListener(new SymText(returnDateTxtFld));
        this.dueDateTxtFld.getDocument().addDocumentListener(new SymText(dueDateTxtFld));        
        // -- ItemListener --
        SymItem lSymItem = new SymItem();
        freeCopiesChkBx.addItemListener(lSymItem);
        noChoiceChkBx.addItemListener(lSymItem);
        refChkBx.addItemListener(lSymItem);
        openLoanTimeChkBx.addItemListener(lSymItem);
        
     // -- Focus listener -
        SymFocus lSymFocus = new SymFocus();
        this.circLblTxtFld.addFocusListener(lSymFocus);
        this.lendLblTxtFld.addFocusListener(lSymFocus);
     
        // Selecting the default option fires SymItem, which sets the fonts and editability of the
        // fields and runs the first componentsChanged.
        noChoiceChkBx.setSelected(true);
        
        // Registers both label fields with the shared RFIDManager instance and starts it.
        RFIDManager.getInstance()
            .addTextField(circLblTxtFld)
            .addTextField(lendLblTxtFld)
            .start();
         
        // Packing goes onto the event queue so it happens after construction has finished.
        SwingUtilities.invokeLater(new Runnable() { public void run() { pack(); }});
    }

    @Override
    public void initTexts() {

        // These messages are cached here and shown later by okBtn_ActionPerformed when validation
        // fails.
        noCircLblStr = getString("txt_no_circ_label");
        noReturnDateStr = getString("txt_no_return_date");
        wrongCostStr = getString("txt_general_currency_format_error");
        dueDateBeforeReturnDate = getString("txt_due_date_before_return_date");

        // |||||| OK-button ||||||
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        titleStr = getString("title_ill_arr_reg");

        openLoanTimeChkBx.setText(getString("lbl_open_loantime"));
        freeCopiesChkBx.setText(getString("lbl_ill_copies"));
        noChoiceChkBx.setText(getString("lbl_ill_nochoice"));
        refChkBx.setText(getString("lbl_ill_nothome"));

        delFromLbl.setText(getString("lbl_del_from"));
        circLbl.setText(getString("lbl_circ_lbl"));
        lendLbl.setText(getString("lbl_lenders_label"));
        costLbl.setText(getString("lbl_cost"));
        returnDateLbl.setText(getString("lbl_return_latest"));
        dueDateLbl.setText(getString("lbl_due_date2"));
        photoCopyTypeLbl.setText(getString("lbl_photo_copy_type"));

    }

    @Override
    public void initBTJ() {
        super.initBTJ();

        // Uses the parent frame's database connection; the calendar supplies the due date that
        // SymText fills in.
        geCalendar = new GeCalendar(parentFrame.dbConn);

        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        
        // titleStr is read here and again in reInitiate, so initTexts must have set it before
        // then.
        this.setTitle(titleStr);
    }

    @Override
    public void reInitiate() {
        super.reInitiate();

        setTitle(titleStr);
    }

    /**
     * Call before the dialog is used: OK maps the selected combo indexes back to keys in the two
     * tables stored here. libStr must match a name in ordTab for it to be preselected.
     */
    public void setInfo(OrderedTable<Integer, String> ordTab,
            OrderedTable<Integer, GePhotoCopyTypeCon> gePhotoCopyTypeOrdTab, String libStr, boolean article) {
        // OK starts disabled and not as the default button; componentsChanged turns both on once
        // the input is sufficient.
        okBtn.setEnabled(false);
        removeDefaultBtn();
        // For an article the free-copies option is selected, so its handler clears and locks the
        // label and date fields and enables the photocopy type combo.
        if (article) {
            freeCopiesChkBx.setSelected(true);
            freeCopiesChkBx.dispatchEvent(new ItemEvent(freeCopiesChkBx, ItemEvent.ITEM_FIRST, null, ItemEvent.SELECTED));
        }

        libOrdTab = ordTab;
        this.gePhotoCopyTypeOrdTab = gePhotoCopyTypeOrdTab;

        delFromChoice.removeAllItems();
        Enumeration<String> e = ordTab.elements();
        while (e.hasMoreElements()) {
            delFromChoice.addItem(e.nextElement());
        }

        // -- delFromChoice: select the given library --
        delFromChoice.setSelectedItem(libStr);

        // -- photoCopyTypesChoice: fills the combo box with
        // values from the gePhotoCopyTypeOrdTab --
        photoCopyTypesChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        Iterator<GePhotoCopyTypeCon> it = gePhotoCopyTypeOrdTab.getValues();
        while (it.hasNext()) {
            photoCopyTypesChoice.addItem(it.next().getName());
        }

        // The stored table index is shifted by one to skip the no-choice entry; for example a type
        // at table index 2 is combo index 3. An unknown id selects the no-choice entry.
        int index = gePhotoCopyTypeOrdTab.indexOf(ciUnitCon.gePhotoCopyTypeId);
        if (index != -1) {
            photoCopyTypesChoice.setSelectedIndex(index + 1);
        } else {
            photoCopyTypesChoice.setSelectedIndex(0);
        }
    }
    
    /**
     * Rejects a trimmed circulation label longer than LABEL_LENGTH first, then one that
     * Validate.isValidLabel refuses; in either case it shows a message and moves focus back to the
     * field.
     */
    private boolean checkValidLocation() {
        if (circLblTxtFld.getText().trim().length() > GlobalParams.LABEL_LENGTH) {
            // The focus request is queued with invokeLater so it runs after the current event and
            // the info dialog call.
            SwingUtilities.invokeLater(new Runnable() { public void run() {
                circLblTxtFld.requestFocusInWindow(); } });
            displayInfoDlg(getString("txt_long_lbl"));
            return false;
        }
        if (!Validate.isValidLabel(circLblTxtFld.getText().trim())) {
            SwingUtilities.invokeLater(new Runnable() { public void run() {
                circLblTxtFld.requestFocusInWindow(); } });
            displayInfoDlg(getString("txt_inval_label"));
            return false;
        }
        
        return true;
    }

    /**
     * Free copies alone is enough. Otherwise it needs a non-blank circulation label, a non-empty
     * and valid return date, and a due date that isValidDate accepts. The OK button and default
     * button change only when the state flips, so repeated calls do nothing extra.
     */
    public void componentsChanged() {        
        boolean enableOK = false;        
        if (freeCopiesChkBx.isSelected()) {
            enableOK = true;
        } else {
            // -- a return date and a valid format is required --
            if (circLblTxtFld.getText().trim().length() > 0 && returnDateTxtFld.getText().length() > 0 
                    && returnDateTxtFld.isValidDate()  && dueDateTxtFld.isValidDate()) {
                enableOK = true;
            }
        }

        if (enableOK) {
            if (!okBtn.isEnabled()) {
                okBtn.setEnabled(true);
                setDefaultBtn(okBtn);
            }
        } else {
            if (okBtn.isEnabled()) {
                okBtn.setEnabled(false);
                removeDefaultBtn();
            }
        }
    }

    /**
     * One instance per text field; parentObject tells the handler which field's document changed.
     */
    private class SymText implements DocumentListener {
        private final Object parentObject;

        public SymText(Object parentObject) {
            this.parentObject = parentObject;
        }

        /**
         * For the return date field it also recomputes the due date, then always re-evaluates the
         * OK button.
         */
        public void textValueChanged(DocumentEvent e) {
            
            // -- auto fill due date with default no of days ---
            if (parentObject == returnDateTxtFld) {
                Date returnDate = returnDateTxtFld.getDate();
                if (returnDate != null) {
                    // The due date goes back ILL_NR_OF_DAYS_DUE_DATE days from the return date,
                    // and one day is added again before the calendar lookup: with a return date on
                    // the 20th and a setting of N days, the date given to getDueDateReverse is 20
                    // − N + 1.
                    Date dueDate = Validate.addDaysToDate(returnDate,
                            -1 * GlobalParams.ILL_NR_OF_DAYS_DUE_DATE);
                    try {
                        // Looks up the date for the current branch organisation; if the query
                        // fails, the error is shown and the date computed arithmetically is
                        // written instead.
                        dueDate = geCalendar.getDueDateReverse(GlobalInfo.getBranchOrgInfo().getOrgIdInt(), 
                                Validate.addDaysToDate(dueDate, 1));
                    } catch (SQLException e1) {
                        displayExceptionDlg(e1);
                    }
                    // Writing the due date fires this listener again for dueDateTxtFld, which only
                    // re-runs componentsChanged.
                    dueDateTxtFld.setText(Validate.formatDate(dueDate));
                }
            }
            
            componentsChanged();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            textValueChanged(e);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            textValueChanged(e);
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
        }
    }

    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn) {
                okBtn_ActionPerformed();
            } else if (object == cancelBtn) {
                cancelBtn_ActionPerformed();
            }
        }
    }

    /**
     * Each radio button fires for both deselection and selection; each handler acts only when its
     * own button is selected, and componentsChanged runs after every event.
     */
    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == freeCopiesChkBx) {
                freeCopiesChkBx_ItemStateChanged();
            } else if (object == refChkBx) {
                refChkBx_ItemStateChanged();
            } else if (object == noChoiceChkBx) {
                noChoiceChkBx_ItemStateChanged();
            } else if (object == openLoanTimeChkBx) {
                openLoanTimeChkBx_ItemStateChanged();
            }
            componentsChanged();
        }
    }

    /**
     * Tracks which label field currently has focus so getDefaultFocusComponent can return it.
     */
    private class SymFocus extends FocusAdapter {
        @Override
        public void focusGained(FocusEvent event) {
            Object object = event.getSource();
            if (object == circLblTxtFld) {
                circLblTxtFldHaveFocus = true;
            } else if (object == lendLblTxtFld) {
                lendLblTxtFldHaveFocus = true;
            }
        }

        @Override
        public void focusLost(FocusEvent event) {
            Object object = event.getSource();
            if (object == circLblTxtFld) {
                circLblTxtFldHaveFocus = false;
            } else if (object == lendLblTxtFld) {
                lendLblTxtFldHaveFocus = false;
            }
        }
    }

    /**
     * Checks run in this order: label validity, a label when not free copies, cost format, return
     * date presence, and due date order. The first failure shows a message, restores the cursor,
     * brings the dialog to the front and returns without calling back.
     */
    void okBtn_ActionPerformed() {

        if(!checkValidLocation())
            return;
        
        setWaitCursor();
        IllArrRegCon iARC = new IllArrRegCon();

        if (freeCopiesChkBx.isSelected()) {
            // copiesForFreeint is 1 for free copies and 0 for every other option.
            iARC.copiesForFreeint = 1;
        } else {
            iARC.copiesForFreeint = 0;
            if (circLblTxtFld.getText().trim().equals("")) {
                circLblTxtFld.selectAll();
                SwingUtilities.invokeLater(new Runnable() { public void run() {
                    circLblTxtFld.requestFocusInWindow(); } });
                setDefaultCursor();
                displayInfoDlg(noCircLblStr);
                toFront();
                return;
            }
        }

        // The combo index is used directly as a position in libOrdTab, which relies on setInfo
        // having added the names in table order.
        iARC.libIdInt = libOrdTab.getKeyAt(delFromChoice.getSelectedIndex());

        // -- set reference integer --
        if (openLoanTimeChkBx.isSelected()) {
            iARC.refint = 2;
        } else if (refChkBx.isSelected()) {
            iARC.refint = 1;
        } else {
            iARC.refint = 0;
        }

        iARC.circLblStr = circLblTxtFld.getText().trim();
        iARC.lendLblStr = lendLblTxtFld.getText().trim();

        // Only an exactly empty field counts as no cost; any other text, once trimmed, must parse
        // as currency.
        if (!costTxtFld.getText().equals("")) {
            try {
                iARC.costdbl = Validate.parseCurrency(costTxtFld.getText().trim());
            } catch (Exception e) {
                costTxtFld.selectAll();
                SwingUtilities.invokeLater(new Runnable() { public void run() {
                    costTxtFld.requestFocusInWindow(); } });
                setDefaultCursor();
                displayInfoDlg(wrongCostStr);
                toFront();
                return;
            }
        } else {
            iARC.costdbl = 0;
        }

        // -- returnDate --
        if (!returnDateTxtFld.getText().equals("")) {
            iARC.returnDate = returnDateTxtFld.getDate();
        } else {
            if (!freeCopiesChkBx.isSelected()) {
                returnDateTxtFld.selectAll();
                SwingUtilities.invokeLater(new Runnable() { public void run() {
                    returnDateTxtFld.requestFocusInWindow(); } });
                setDefaultCursor();
                displayInfoDlg(noReturnDateStr);
                toFront();
                return;
            } else {
                iARC.returnDate = null;
            }
        }
        
        //-- dueDate --
        if (!dueDateTxtFld.getText().equals("")) {
            iARC.dueDate = dueDateTxtFld.getDate();
            // A due date equal to the return date is allowed; only one falling after it is
            // rejected.
            if (iARC.dueDate.after(iARC.returnDate)) {
                dueDateTxtFld.selectAll();
                SwingUtilities.invokeLater(new Runnable() { public void run() {
                    dueDateTxtFld.requestFocusInWindow(); } });
                setDefaultCursor();
                displayInfoDlg(dueDateBeforeReturnDate);
                toFront();
                return;
            }
        } else {
            // An empty due date defaults to the return date, which is null for free copies.
            iARC.dueDate = iARC.returnDate;
        }

        // The photocopy type is set only when handout is enabled and free copies is chosen; one is
        // subtracted to skip the no-choice entry at combo index 0.
        if (ciUnitCon.photoCopyHandout && freeCopiesChkBx.isSelected()) {
            // index 0 of the combo box is the "no choice" entry
            iARC.photoCopyTypeId = gePhotoCopyTypeOrdTab.getKeyAt(photoCopyTypesChoice.getSelectedIndex() - 1);
        }

        // The caller receives the filled record; cancel sends null through the same callback.
        parent.dlgCallback(iARC, 1, (BookitJDialog) this);
    }

    void cancelBtn_ActionPerformed() {
        parent.dlgCallback(null, 1, (BookitJDialog) this);
    }

    void freeCopiesChkBx_ItemStateChanged() {

        // Free copies clears and locks the label and date fields, and the plain fonts mark the
        // circulation label and return date as not required. Clearing the return date also re-runs
        // the OK check.
        if (freeCopiesChkBx.isSelected()) {
            photoCopyTypesChoice.setEnabled(true);

            circLbl.setFont(plainFontS);
            circLblTxtFld.setEditable(false);
            circLblTxtFld.setText("");

            lendLblTxtFld.setEditable(false);
            lendLblTxtFld.setText("");

            returnDateLbl.setFont(plainFontS);
            returnDateTxtFld.setEditable(false);
            returnDateTxtFld.setText("");
            
            dueDateTxtFld.setEditable(false);
            dueDateTxtFld.setText("");
        } else {
            circLbl.setFont(boldFontS);
            circLblTxtFld.setEditable(true);

            lendLblTxtFld.setEditable(true);

            returnDateLbl.setFont(boldFontS);
            returnDateTxtFld.setEditable(true);
            
            dueDateTxtFld.setEditable(true);
        }
    }

    /**
     * The reference, no-choice and open-loan-time handlers all do the same thing: they make the
     * label and date fields editable again, bold the required labels and disable the photocopy
     * type combo.
     */
    void refChkBx_ItemStateChanged() {

        if (refChkBx.isSelected()) {

            circLbl.setFont(boldFontS);
            circLblTxtFld.setEditable(true);

            photoCopyTypesChoice.setEnabled(false);
            lendLblTxtFld.setEditable(true);

            returnDateLbl.setFont(boldFontS);
            returnDateTxtFld.setEditable(true);
            
            dueDateTxtFld.setEditable(true);
        }
    }

    void noChoiceChkBx_ItemStateChanged() {

        if (noChoiceChkBx.isSelected()) {

            circLbl.setFont(boldFontS);
            circLblTxtFld.setEditable(true);

            photoCopyTypesChoice.setEnabled(false);
            lendLblTxtFld.setEditable(true);

            returnDateLbl.setFont(boldFontS);
            returnDateTxtFld.setEditable(true);
            
            dueDateTxtFld.setEditable(true);
        }
    }

    void openLoanTimeChkBx_ItemStateChanged() {

        if (openLoanTimeChkBx.isSelected()) {

            circLbl.setFont(boldFontS);
            circLblTxtFld.setEditable(true);

            photoCopyTypesChoice.setEnabled(false);
            lendLblTxtFld.setEditable(true);

            returnDateLbl.setFont(boldFontS);
            returnDateTxtFld.setEditable(true);
            
            dueDateTxtFld.setEditable(true);
        }
    }

    /**
     * Returns a label field only while its SymFocus flag is set; otherwise focus goes to the
     * library combo.
     */
    @Override
    public Component getDefaultFocusComponent() {
        if (circLblTxtFldHaveFocus) {
            return circLblTxtFld;
        } else if (lendLblTxtFldHaveFocus) {
            return lendLblTxtFld;
        }
        else {
            return delFromChoice;
        }
    }
    
    /**
     * Left empty on purpose: the dialog builds its own layout and takes no handler panel.
     */
    @Override
    public void setHandler(JPanel handler) {}

    
}
