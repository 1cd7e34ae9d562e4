/*
 * Edits the name, repeat interval, parameter value, unit and user of a GeJobCon and returns the
 * edited object to the owning frame. The caller must set the lookup tables with setOrdTabs and the
 * display flags with setParams before setData, because setData fills the combo boxes from them.
 * Text and item listeners all call checkEnable, which enables OK only when name and interval are
 * non-empty and the parameter check passes. OK sends getData's result and the dialog type through
 * parentFrame.dlgCallback. Cancel sends null.
 */
package se.obteza.humlan.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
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
import se.obteza.humlan.database.ge.GeJobCon;
import se.obteza.humlan.database.sy.SyJobParamValueCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog to enter the details for a job to run automatically on the system.
 * <p>
 * The following fields are shown:
 * <ol>
 * <li>Name
 * <li>Interval how often the job should run
 * <li>Parameter, taken from a fixed list
 * <li>Unit (only used when parameters are set per unit)
 * <li>User
 * </ol>
 * Checks are made that decides if the OK button can be enabled or not.
 */

public class JobDlg extends BookitJDialog {
    private static final long serialVersionUID = 1L;

    private static final int CREATE_OVERDUE_WARNING = 1;

    private static final int GENERATE_REMINDER = 4;

    private static final int CREATE_BOOKING_MESSAGE = 8;

    private String modifyTitleStr;
    private String addTitleStr;

    /**
     * Lookup tables set through setOrdTabs. setData always reads syUserOrdTab, reads
     * syJobParamValueTab only when paramValueShowSize is above 1, and reads geOrgOrdTab only when
     * paramPerUnit is true.
     */
    private OrderedTable<Integer, SyJobParamValueCon> syJobParamValueTab;
    private OrderedTable<String, String> syUserOrdTab = null;
    private OrderedTable<Integer, String> geOrgOrdTab = null;
    /**
     * Set through setParams before setData. A show size above 1 fills the parameter box and
     * requires a selection for OK. Otherwise the box is disabled and getData leaves the stored
     * parameter unchanged. paramPerUnit decides whether the unit box is filled and written back.
     */
    private int paramValueShowSize = 0;
    private boolean paramPerUnit = false;

    private String noChoiceMadeStr;
    /**
     * Shared item listener for the parameter, unit and user boxes. Each box gets it only after its
     * items and selection are set, so filling the boxes runs no enable check.
     */
    private SymItem lSymItem;

    private JLabel nameLbl = new JLabel();
    private JTextField nameTxtFld = new JTextField();

    private JLabel jobRepeatIntervalLbl = new JLabel();
    private JTextField jobRepeatIntervalTxtFld = new JTextField();

    private JLabel paramValueLbl = new JLabel();
    private BookitJComboBox paramValueCmbBox = new BookitJComboBox();

    private JLabel geOrgLbl = new JLabel();
    private BookitJComboBox geOrgCmbBox = new BookitJComboBox();

    private JLabel userLbl = new JLabel();
    private JComboBox<String> userCmbBox = new JComboBox<>();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    public JobDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        setLayout(new MigLayout("fill"));
        setVisible(false);

        // initBTJ runs before any component is laid out. It registers OK and Cancel with the base
        // dialog as its close and cancel buttons.
        initBTJ();

        add(nameLbl);
        add(nameTxtFld, "pushx, w 350, growx, wrap");

        add(jobRepeatIntervalLbl);
        add(jobRepeatIntervalTxtFld, "pushx, w 350, growx, wrap");

        add(paramValueLbl);
        add(paramValueCmbBox, "pushx, w 350, growx, wrap");

        add(geOrgLbl);
        add(geOrgCmbBox, "pushx, w 350, growx, wrap");

        add(userLbl);
        add(userCmbBox, "pushx, w 350, growx, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        lSymItem = new SymItem();

        pack();
    }

    public JobDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }

    @Override
    public void initTexts() {
        modifyTitleStr = getString("title_mod_job");
        addTitleStr = getString("title_add_job");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        nameLbl.setText(getString("lbl_name"));
        jobRepeatIntervalLbl.setText(getString("lbl_interval"));
        paramValueLbl.setText(getString("lbl_value"));
        geOrgLbl.setText(getString("lbl_org"));
        userLbl.setText(getString("lbl_user"));
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    }

    @Override
    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    @Override
    public void reInitiate() {
        super.reInitiate();

        // reInitiate and setDlgInfo both choose the title by dialog type. Any type other than ADD
        // or MODIFY keeps the current title.
        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else if (getDialogType() == MODIFY) {
            setTitle(modifyTitleStr);
        }
    }

    @Override
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);

        nameTxtFld.requestFocusInWindow();

        if (type == ADD) {
            setTitle(addTitleStr);
        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);
        }
        pack();
    }

    public void setOrdTabs(OrderedTable<Integer, SyJobParamValueCon> syJobParamValueTab,
            OrderedTable<String, String> syUserOrdTab, OrderedTable<Integer, String> geOrgOrdTab) {
        this.syJobParamValueTab = syJobParamValueTab;
        this.syUserOrdTab = syUserOrdTab;
        this.geOrgOrdTab = geOrgOrdTab;
    }

    public void setParams(int paramValueShowSize, boolean paramPerUnit) {
        this.paramValueShowSize = paramValueShowSize;
        this.paramPerUnit = paramPerUnit;
    }

    /**
     * Called by every text and item listener. OK is the default button only while it is enabled.
     * Example: name "Nightly", interval "1", paramValueShowSize 3 and nothing selected (index -1)
     * fail the parameter check, so OK is disabled and the default button removed. The user box is
     * not part of this check.
     */
    private void checkEnable() {
        // There must be a name for the job
        if (nameTxtFld.getText().length() > 0
                // Must have an interval
                && jobRepeatIntervalTxtFld.getText().length() > 0
                // Value must be selected
                && checkParamValue()) {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        } else {
            okBtn.setEnabled(false);
            removeDefaultBtn();
        }
    }

    /**
     * Index 0 is the no-choice entry added in setData, so only index 1 and up counts as a chosen
     * user. getData uses the result to choose between the selected id and an empty string.
     */
    private boolean checkUser() {
        boolean ret = false;
        if (userCmbBox.getSelectedIndex() > 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * With a show size of 3, index -1 (nothing selected) fails and any index from 0 up passes.
     * With a show size of 0 or 1 the box is disabled and the check always passes.
     */
    private boolean checkParamValue() {
        boolean ret = false;
        if (paramValueShowSize > 1) { // Don't check if paramValueList size =< 1
            if (paramValueCmbBox.getSelectedIndex() >= 0) {
                ret = true;
            }
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    public void setData(Object data) {
        super.setData(data);

        GeJobCon geJobCon = (GeJobCon) data;

        // Stored values are written before the document listeners below are attached, so loading
        // them triggers no enable check.
        nameTxtFld.setText(geJobCon.getName());
        jobRepeatIntervalTxtFld.setText(geJobCon.getJobRepeatInterval());

        // Add a SymText listener to the name and interval fields
        nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));
        jobRepeatIntervalTxtFld.getDocument().addDocumentListener(new SymText(jobRepeatIntervalTxtFld));

        // Handle ParamValue
        fillParamValue(geJobCon);

        // Handle GeOrg
        if (paramPerUnit) { // Paramaters per unit - fill cmbBox with
                            // DB-entries
            geOrgCmbBox.addItem(null, noChoiceMadeStr);
            // The unit box starts with the no-choice item under a null key, followed by every unit
            // in geOrgOrdTab. The job's stored unit id is then selected by key.
            geOrgCmbBox.addData(geOrgOrdTab);
            geOrgCmbBox.setSelectedKey(geJobCon.geOrgIdUnit);
            // Only a new job may pick its unit. For an existing job the box is disabled and stays
            // on the stored unit.
            if (typeint == ADD) {
                geOrgCmbBox.addItemListener(lSymItem);
            } else {
                geOrgCmbBox.setEnabled(false);
            }
        } else { // Parameters not per unit - Keep geOrgLbl and geOrgCmbBox
                 // greyed out
            geOrgLbl.setEnabled(false);
            geOrgCmbBox.setEnabled(false);
        }

        // Handle SyUser
        userCmbBox.addItem(noChoiceMadeStr);
        // The user box lists the keys of syUserOrdTab after the no-choice entry at index 0. The
        // job's user id is selected by matching one of those key strings.
        for (int i = 0; i < syUserOrdTab.size(); i++) {
            userCmbBox.addItem(syUserOrdTab.getKeyAt(i));
        }
        if (geJobCon.syUserId != null) {
            userCmbBox.setSelectedItem(geJobCon.syUserId);
        }
        userCmbBox.addItemListener(lSymItem);

        // OK starts disabled. For ADD, checkEnable runs at once, so a new job whose loaded fields
        // already pass can be confirmed. For MODIFY, OK stays disabled until an edit or a
        // selection fires a listener.
        okBtn.setEnabled(false);
        removeDefaultBtn();

        if (typeint == ADD) {
            checkEnable();
        }
        // The name field is locked after loading. Its text is still written back by getData.
        nameTxtFld.setEnabled(false);
    }

    private void fillParamValue(GeJobCon geJobCon) {
        // Unlike the unit box, no "no choice made" entry is added here, so checkParamValue
        // treats index 0 as a chosen value.
        if (paramValueShowSize > 1) { // Only show the paramValues that are
                                      // not to be hidden
            for (int i = 0; i < syJobParamValueTab.size(); i++) {
                // Entries are added in table order, keyed by parameter value id and showing the
                // value text, so getSelectedKey in getData returns the id.
                SyJobParamValueCon valueCon = syJobParamValueTab.getAt(i);
                paramValueCmbBox.addItem(valueCon.getSyJobParamValueId(), valueCon.getJobParamValueTxt());
            }
            if (geJobCon.getSyJobParamValueId() != null) {
                paramValueCmbBox.setSelectedKey(geJobCon.getSyJobParamValueId());
            }
            paramValueCmbBox.addItemListener(lSymItem);
        } else {
            paramValueLbl.setEnabled(false);
            paramValueCmbBox.setEnabled(false);
        }
    }

    @Override
    public Object getData() {
        // Writes the field values into the same GeJobCon that setData received and returns that
        // object. The parameter id and text are written only while the box is enabled, so a show
        // size of 1 or less keeps the stored ones.
        GeJobCon geJobCon = (GeJobCon) data;

        geJobCon.setJobName(nameTxtFld.getText());
        geJobCon.setJobRepeatInterval(jobRepeatIntervalTxtFld.getText());
        if (paramValueCmbBox.isEnabled()) {
            geJobCon.setSyJobParamValueId(paramValueCmbBox.getSelectedKey());
            geJobCon.setParamValueText(paramValueCmbBox.getSelectedValue());
        }
        if (paramPerUnit) { // Parameters per unit - else - don't touch
            geJobCon.setGeOrgIdUnit(geOrgCmbBox.getSelectedKey());
        }
        // When no user is chosen (index 0), the user id is stored as an empty string rather than
        // the no-choice text.
        if (checkUser()) {
            geJobCon.setSyUserId((String) userCmbBox.getSelectedItem());
        } else {
            geJobCon.setSyUserId("");
        }

        return geJobCon;
    }

    @Override
    public void handleError() {
        nameTxtFld.requestFocusInWindow();
    }

    // *********************************** Listeners start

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

    /**
     * The owning frame receives the edited GeJobCon with the dialog type. Cancel below sends null
     * with the same type.
     */
    void okBtn_Action() {
        parentFrame.dlgCallback(getData(), getDialogType());
    }

    void cancelBtn_Action() {
        parentFrame.dlgCallback(null, getDialogType());
    }

    private class SymText implements DocumentListener {
        private final Object parentObject;

        public SymText(Object parentObject) {
            this.parentObject = parentObject;
        }

        public void textValueChanged() { // If any field are empty -
                                         // disable okBtn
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
         * Attribute changes leave the text unchanged, so no enable check is needed.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
            // Do nothing
        }

    }

    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            checkEnable();
        }
    }

    @Override
    public void setHandler(JPanel handler) {
    }

}
