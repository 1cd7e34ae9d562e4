package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.CaBookingSeqNoCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 *
 * BookingSeqNoDlg is a class which creates a dialog for adding or modifying a booking sequence number.
 *
 */
public class BookingSeqNoDlg extends BookitJDialog { // NO_UCD

    private static final long serialVersionUID = 1L;
    // default title
    private String modifyTitleStr, addTitleStr;

    // the object containing all tuples in the table org
    private OrderedTable<Integer, String> unitTab = null;

    private String noChoiceMadeStr;

    private SymItem lSymItem;

    // Declaration of all visually objects

    private JLabel unitNameLbl = new JLabel();

    private BookitJComboBox unitNameCmbBox = new BookitJComboBox();

    private JLabel valueLbl = new JLabel();

    private JTextField valueTxtFld = new JTextField();

    private JLabel seqNoTypeLbl = new JLabel();

    private BookitJComboBox seqNoTypeCmbBox = new BookitJComboBox();

    private JLabel maxValueLbl = new JLabel();

    private JTextField maxValueTxtFld = new JTextField();

    private JButton okBtn = new DefaultActionButton();

    private JButton cancelBtn = new DefaultActionButton();

    /**
     * Position of the per-day entry in the sequence number type combo box.
     */
    private final static int SEQ_NO_PER_DAY = 0;

    /**
     * Position of the one-to-max entry in the sequence number type combo box.
     */
    private final static int SEQ_NO_ONE_TO_MAX = 1;

    private String orgMaxValueTxtFld;

    public BookingSeqNoDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        // Create dialog and set disable
        setLayout(new MigLayout("fill"));
        setVisible(false);

        // Initiate BookIt variables
        initBTJ();

        add(unitNameLbl);
        add(unitNameCmbBox, "pushx, w 350, growx, wrap");

        add(valueLbl);
        add(valueTxtFld, "pushx, w 350, growx, wrap");

        add(seqNoTypeLbl);
        add(seqNoTypeCmbBox, "pushx, w 350, growx, wrap");

        add(maxValueLbl);
        add(maxValueTxtFld, "pushx, w 350, growx, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");

        // register the listeners to the button objects
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        lSymItem = new SymItem();

        pack();
    }

    /** This is the main constructor
     *
     * @param parent JFrame
     * @param title String The title string of the dialog
     * @param modal boolean true if modal dialog
     */
    public BookingSeqNoDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }

    /** Sets all label texts, etc according to the selected language */
    public void initTexts() {
        // Titles
        modifyTitleStr = getString("title_mod_booking_seqno");
        addTitleStr = getString("title_add_booking_seqno");

        // Buttons
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        unitNameLbl.setText(getString("lbl_org"));
        valueLbl.setText(getString("lbl_value"));
        seqNoTypeLbl.setText(getString("head_seqno_sequence"));
        maxValueLbl.setText(getString("head_max_value"));

        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    }

    /** Initiate the BookIt variables and set the close and cancel buttons */
    public void initBTJ() {
        super.initBTJ();
        // The Ok button is wired both as close button and, when input is valid, as default button
        // reached with Enter.
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /** Use this method when the dialog will open another dialog
     *  and need to revert back to the current dialog  */
    public void reInitiate() {
        super.reInitiate();
        // Type 0 is the add dialog and type 1 the modify dialog, the same codes setDlgInfo uses.
        if(getDialogType() == ADD) {
            setTitle(addTitleStr);
        }
        else if(getDialogType() == MODIFY) {
            setTitle(modifyTitleStr);
        }
    }

    /** This method is used to determine if type of dialog
     *  is AddRecord or ModifyRecord.
     *  This determine what the title should be
     *
     * @param data       Object
     * @param type       int
     */
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);

        unitNameCmbBox.requestFocusInWindow();

        // Determine what the title should be, according to
        // if it's a add or modify dialog
        if(type == ADD) {
            setTitle(addTitleStr);
        }
        else if(type == MODIFY) {
            setTitle(modifyTitleStr);
        }

        pack();
    }

    /** Set the unit and sequence number type table objects
     *
     * @param unitTab The table object containing all units
     * @param seqNoTypeTab The table object containing all sequence number types
     */
    public void setOrdTabs(OrderedTable<Integer, String> unitTab, OrderedTable<Integer, String> seqNoTypeTab) {
        this.unitTab = unitTab;

        // The type box is rebuilt from scratch. Each item's key is its position in seqNoTypeTab,
        // which is why SymItem compares the selected index with SEQ_NO_PER_DAY.
        seqNoTypeCmbBox.removeAllItems();
        for (int i=0; i<seqNoTypeTab.size(); i++) {
            seqNoTypeCmbBox.addItem(i, seqNoTypeTab.get(i));
        }
    }

    /** Check valid input combinations in order to set
     *   the enable property on the Ok button
     *   and select the button when press Enter
     *
     */
    private void checkEnable() {
        // Ok is enabled and made the Enter default only when a unit is chosen and the numbers
        // pass.
        if (checkOrgValue() && checkNumbersValue()) {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        }
        else {
            okBtn.setEnabled(false);
            removeDefaultBtn();
        }
    }

    /** Check if value in org combo is selected
     *
     * @return true if OK
     */
    private boolean checkOrgValue() {
        boolean ret = false;
        // Index 0 holds the no-choice entry added in setData, so only a real unit at index 1 or
        // above counts as selected; -1 (nothing selected) also fails.
        if ( ! ((unitNameCmbBox.getSelectedIndex()) <= 0) ) {
            ret = true;
        }
        return ret;
    }

    /** Check if value is accepted by value and seq.no type
     *
     * @return true if OK
     */
    private boolean checkNumbersValue() {
        boolean ret = false;
        Integer val, max;
        try {
            val = Integer.parseInt(valueTxtFld.getText());
        } catch (Exception e) {
            val = -1;
        }
        try {
            max = Integer.parseInt(maxValueTxtFld.getText());
        } catch (Exception e) {
            max = -1;
        }
        // Passes when value is between 0 and max, or whenever max is 0, whatever the value field
        // holds. With max 0, even an empty or non-numeric value passes, since the parse failure
        // only turns val into -1. A non-numeric max becomes -1, so it fails unless val is also
        // below 0, which the val check already rules out. Example: value 5, max 9999 passes; value
        // 5, max 3 fails.
        if ((val >= 0) && (val <= max) || (max == 0)) {
            ret = true;
        }
        else {
            ret = false;
        }
        return ret;
    }

    /** Sets BookingSeqNo data into the dialog
     *
     * @param data       Object
     */
    public void setData(Object data) {
        super.setData(data);

        CaBookingSeqNoCon caBookingSeqNoCon = (CaBookingSeqNoCon) data;

        // The organisation drop down list will be displayed and
        // ready to be edited.

        // Check if it's already defined, in that case display it
        unitNameCmbBox.addItem(null, noChoiceMadeStr);
        unitNameCmbBox.addData(unitTab);
        if (caBookingSeqNoCon.getUnitId() != null) {
            unitNameCmbBox.setSelectedKey(caBookingSeqNoCon.getUnitId());
        }
        else {
            // A null unit id selects key 0, expected to leave the no-choice entry shown.
            unitNameCmbBox.setSelectedKey(0);
        }
        // The listener is attached only after the initial selection, so filling the box and
        // selecting the stored unit do not trigger checkEnable.
        unitNameCmbBox.addItemListener(lSymItem);

        // Try setting value
        valueTxtFld.setText(caBookingSeqNoCon.getValue().toString());
        // The listener is added after setText, so loading the stored value does not run
        // checkEnable.
        valueTxtFld.getDocument().addDocumentListener(new SymText(unitNameCmbBox));

        // Try setting seqNoType
        seqNoTypeCmbBox.setSelectedKey(caBookingSeqNoCon.getSeqnotype());
        seqNoTypeCmbBox.addItemListener(lSymItem);

        // Try setting maxValue
        maxValueTxtFld.setText(caBookingSeqNoCon.getMaxValue().toString());
        // Kept as text so SymItem can restore this max when the type leaves per-day.
        orgMaxValueTxtFld = caBookingSeqNoCon.getMaxValue().toString();
        // Added after setText for the same reason as the value listener; editing max re-runs
        // checkEnable.
        maxValueTxtFld.getDocument().addDocumentListener(new SymText(seqNoTypeCmbBox));

        // The Ok button starts disabled and stays so in modify mode until a field or combo
        // changes; only the add dialog validates at once.
        okBtn.setEnabled(false);
        removeDefaultBtn();
        if (typeint == ADD) {
            // Check valid fields
            checkEnable();
        }

        unitNameCmbBox.setEnabled(true);
    }


    /** Writes the dialog values into the CaBookingSeqNoCon object
     *
     * @return CaBookingSeqNoCon object with all BookingSeqNo data
     */
    public Object getData() {
        CaBookingSeqNoCon caBookingSeqNoCon = (CaBookingSeqNoCon) data;
        caBookingSeqNoCon.setUnitName(unitNameCmbBox.getSelectedValue());
        caBookingSeqNoCon.setUnitId(unitNameCmbBox.getSelectedKey());
        Integer val;
        try {
            // A value that fails to parse is saved as 0.
            val = Integer.parseInt(valueTxtFld.getText());
        } catch (Exception e) {
            val = 0;
        }
        caBookingSeqNoCon.setValue(val);
        caBookingSeqNoCon.setSeqnotype(seqNoTypeCmbBox.getSelectedKey());
        try {
            // A max that fails to parse is saved as -1. This differs from the value field, which
            // falls back to 0.
            val = Integer.parseInt(maxValueTxtFld.getText());
        } catch (Exception e) {
            val = -1;
        }
        caBookingSeqNoCon.setMaxValue(val);
        return caBookingSeqNoCon;
    }

    public void setHandler(JPanel handler) {

    }

    /** This is being executed if something goes wrong when gathering info.
     *  The focus will then be put on the organisation combo box.
     *
     */
    public void handleError() {
        unitNameCmbBox.requestFocusInWindow();
    }

    // ********************  Action listener ********************
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
        }
    }

    /** Determines what to do when Ok button is pressed
     *
     */
    void okBtn_Action() {
        // Enter data in modified object
        parentFrame.dlgCallback(getData(), getDialogType());
    }

    /** Determines what to do when Cancel button is pressed
     *
     */
    void cancelBtn_Action() {
        //Exits the dialog without changes
        //null indicates that no dialog changes have occurred
        parentFrame.dlgCallback(null, getDialogType());
    }

    /**
     * Determine what happens when value of textfield is changed.
     */
    private class SymText implements DocumentListener
    {
        private final Object parentObject;

        public SymText(Object parentObject)
        {
            this.parentObject = parentObject;
        }

        public void textValueChanged() {
            checkEnable();
        }

        public void insertUpdate(DocumentEvent event) {
            textValueChanged();
        }

        public void removeUpdate(DocumentEvent event) {
            textValueChanged();
        }

        /**
         * Attribute changes do not alter the text, so no check is needed.
         */
        public void changedUpdate(DocumentEvent event) {
        }
    }

    /**
     * Determine what happens when you change a value in the combobox.
     */
    private class SymItem implements ItemListener
    {
        public void itemStateChanged(ItemEvent event)
        {
            Object object = event.getSource();
            if (object == seqNoTypeCmbBox) {
                // Picking the per-day type forces max to 0, which checkNumbersValue accepts for
                // any value.
                if (seqNoTypeCmbBox.getSelectedIndex() == SEQ_NO_PER_DAY) {
                    maxValueTxtFld.setText("0");
                }
                else {
                    // Switching away from per-day restores the stored max, but a stored 0 would
                    // leave the one-to-max type with no real limit, so 9999 is filled in instead.
                    if (orgMaxValueTxtFld.equals("0")) {
                        maxValueTxtFld.setText("9999");
                    }
                    else {
                        maxValueTxtFld.setText(orgMaxValueTxtFld);
                    }
                }
            }
            // Runs for both combo boxes, so changing the unit also re-evaluates the Ok button.
            checkEnable();
        }
    }

}
