/*
 * A dialog that edits one MARC field definition held in a MarcCon. setData fills the form, and
 * document, checkbox and validation listeners all call validateOkBtn, which enables OK only when
 * field code, name and description are filled in. For fields that carry indicators, OK also needs
 * both indicator fields to be empty or both filled, and their patterns to pass. OK sends getData
 * to the parent frame's dlgCallback and Cancel sends null. setMarcStd must come before any
 * three-character field code is checked, because that check unboxes marcStdId. setAnyPfProtected
 * must come before setData for it to take effect.
 */
package se.obteza.humlan.administration;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.RegExpTextField;
import se.obteza.humlan.database.ca.MarcCon;
import se.obteza.humlan.event.ValidateEvent;
import se.obteza.humlan.event.ValidateEventListener;

public class MarcDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Filled by initTexts and picked in setDlgInfo by dialog type, so initTexts has to run before
     * setDlgInfo or the title is set to null.
     */
    private String modifyTitleStr;
    private String addTitleStr;
    /**
     * True only while both indicator fields report valid to SymValidate. It starts false, so OK
     * stays off for indicator-bearing field codes until a validation event arrives.
     */
    private boolean regExOk = false;
    /**
     * Set by any item event from the mandatory box, which includes state changes made by
     * setSelected in setData. Nothing in this class clears it.
     */
    private boolean mandatoryHasChanged = false;
    /**
     * Written to MarcCon.updateTemplate as 1 for true and 0 for false in getData. It changes only
     * through the question asked in okBtn_Action.
     */
    private boolean updateTemplate = true;
    /**
     * Set in setDlgInfo. It limits the template question in okBtn_Action to modify dialogs.
     */
    private boolean isModify;

    /**
     * Selects the MARC standard whose control-field rule haveFieldIndicators applies. Standards 1
     * and 3 exclude codes starting with 00.
     */
    private Integer marcStdId;

    // Localization Variables
    private String dlgChangeTemplatesQuestion = "";
    /**
     * When true, setData forces the protected box off and disables it instead of loading the
     * stored flag.
     */
    private boolean anyPfProtected = false;

    // Group: Variables - TextField
    private BookitJTextField conceptIdTxtFld = new BookitJTextField();
    private BookitJTextField conceptTxtFld = new BookitJTextField();
    private BookitJTextField fieldCodeTxtFld = new BookitJTextField();
    private BookitJTextField nameTxtFld = new BookitJTextField();
    private BookitJTextField descrTxtFld = new BookitJTextField();
    private RegExpTextField ind1TxtFld = new RegExpTextField(true);
    private RegExpTextField ind2TxtFld = new RegExpTextField(true);

    // Group: Variables - Labels
    private JLabel fieldCodeLbl = new JLabel();
    private JLabel nameLbl = new JLabel();
    private JLabel descrLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();
    private JLabel ind1Lbl = new JLabel();
    private JLabel ind2Lbl = new JLabel();

    // Group: Variables - TextField
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();

    // Group: Variables - Labels
    private JLabel conceptIdLbl = new JLabel();
    private JLabel conceptLbl = new JLabel();

    // Group: Variables - CheckBoxes
    private JCheckBox mandatoryChkBox = new JCheckBox();
    private JCheckBox repeatableChkBox = new JCheckBox();
    private JCheckBox protectedChkBox = new JCheckBox();
    private JCheckBox importChkBox = new JCheckBox();

    // Group: Variables - Buttons
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();


    /**
     * Creates a new MarcDlg object.
     */
    public MarcDlg(JFrame parent, boolean modal) {

        super(parent, modal);
        // Two columns: labels at fixed preferred width, and fields that are at least 250 pixels
        // wide and can grow.
        setLayout(new MigLayout("fill", "[pref!][250:pref:max]", "[pref!]"));

        add(conceptIdLbl);
        conceptIdTxtFld.setEditable(false);
        add(conceptIdTxtFld, "growx, pushx, wrap");

        add(conceptLbl);
        conceptTxtFld.setEditable(false);
        add(conceptTxtFld, "growx, pushx, wrap");

        add(fieldCodeLbl);
        fieldCodeLbl.setFont(boldFontS);
        add(fieldCodeTxtFld, "growx, pushx, wrap");

        add(nameLbl);
        nameLbl.setFont(boldFontS);
        add(nameTxtFld, "growx, pushx, wrap");

        add(descrLbl);
        descrLbl.setFont(boldFontS);
        add(descrTxtFld, "growx, pushx, wrap");

        add(ind1Lbl);
        ind1Lbl.setFont(boldFontS);
        add(ind1TxtFld, "growx, pushx, wrap");
        // Indicator input is split on commas with unique parts. This matches the comma-delimited
        // list that getData stores and setData unwraps.
        ind1TxtFld.setSplitter(",");
        ind1TxtFld.useSplitter(true);
        ind1TxtFld.isAllArgumentsUnique(true);

        add(ind2Lbl);
        ind2Lbl.setFont(boldFontS);
        add(ind2TxtFld, "growx, pushx, wrap");
        ind2TxtFld.setSplitter(",");
        ind2TxtFld.useSplitter(true);
        ind2TxtFld.isAllArgumentsUnique(true);

        // Group: checkBoxes
        add(mandatoryChkBox, "skip 1, wrap");
        add(repeatableChkBox, "skip 1, wrap");
        add(protectedChkBox, "skip 1, wrap");
        add(importChkBox, "skip 1, wrap");

        add(createdLbl);
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "growx, pushx, wrap");

        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "growx, pushx, wrap");

        // Group: Buttons - Panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        // The button panel spans both columns and sits at the right edge.
        add(buttonPanel, "span 2, align right");

        // Group: SymText
        SymText lSymText;
        // Each SymText keeps its own field so textValueChanged can tell field code edits apart.
        // Only those edits toggle the indicator fields.
        lSymText = new SymText(fieldCodeTxtFld);
        fieldCodeTxtFld.getDocument().addDocumentListener(lSymText);
        lSymText = new SymText(nameTxtFld);
        nameTxtFld.getDocument().addDocumentListener(lSymText);
        lSymText = new SymText(descrTxtFld);
        descrTxtFld.getDocument().addDocumentListener(lSymText);
        lSymText = new SymText(ind1TxtFld);
        ind1TxtFld.getDocument().addDocumentListener(lSymText);
        lSymText = new SymText(ind2TxtFld);
        ind2TxtFld.getDocument().addDocumentListener(lSymText);

        // Group: SymAction
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // Group: SymItem
        SymItem lSymItem = new SymItem();
        mandatoryChkBox.addItemListener(lSymItem);
        repeatableChkBox.addItemListener(lSymItem);
        protectedChkBox.addItemListener(lSymItem);
        importChkBox.addItemListener(lSymItem);

        // Both indicator fields share one listener, which rechecks both whenever either changes
        // validity.
        SymValidate lSymValidate = new SymValidate();
        ind1TxtFld.addValidateModelListener(lSymValidate);
        ind2TxtFld.addValidateModelListener(lSymValidate);

        // Lets the user type a space as an indicator value. It is shown as an underscore and
        // turned back into a space by getData.
        SymKey lSymKey = new SymKey();
        ind1TxtFld.addKeyListener(lSymKey);
        ind2TxtFld.addKeyListener(lSymKey);

        // Runs after all listeners are attached, and leaves OK disabled until the fields are
        // valid.
        initBTJ();

        pack();
    }

    /**
     * Creates a new MarcDlg object with a title.
     */
    public MarcDlg(JFrame parent, String title, boolean modal) {

        this(parent, modal);
        this.setTitle(title);
    }

    // Group: Methods - void
    /**
     * Sets the localized texts of titles, buttons, labels and check boxes.
     */
    @Override
    public void initTexts() {

        addTitleStr = getString("title_add_marc");
        modifyTitleStr = getString("title_mod_marc");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        conceptIdLbl.setText(getString("lbl_concept_id"));
        conceptLbl.setText(getString("lbl_concept"));
        fieldCodeLbl.setText(getString("lbl_fieldcode"));
        nameLbl.setText(getString("lbl_name"));
        descrLbl.setText(getString("lbl_desc"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));

        repeatableChkBox.setText(getString("lbl_chbx_repeatable"));
        mandatoryChkBox.setText(getString("lbl_chbx_mandatory"));
        protectedChkBox.setText(getString("lbl_chbx_protected"));
        importChkBox.setText(getString("lbl_do_import"));

        ind1Lbl.setText(getString("lbl_ind1"));
        ind2Lbl.setText(getString("lbl_ind2"));

        dlgChangeTemplatesQuestion = getString("lbl_update_templates_question");
    }

    /**
     * Initiate BookIT Components. <br/>
     *
     * This method will do the following : <br/>
     *
     * - Sets the close and cancel buttons<br/>
     * - sets the okBtn to disabled<br/>
     *
     */
    @Override
    public void initBTJ() {

        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        okBtn.setEnabled(false);
    }

    /**
     * Sets the dialog information, moves focus to the field code and sets the title for adding (type 0) or
     * modifying (type 1).
     */
    @Override
    public void setDlgInfo(Object data, int type) {

        super.setDlgInfo(data, type);
        // The focus request is queued on the event thread so it runs after pending events, such as
        // the dialog becoming visible.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                fieldCodeTxtFld.requestFocusInWindow();
            }
        });

        // A type other than ADD or MODIFY leaves both the title and isModify as they were.
        if (type == ADD) {
            setTitle(addTitleStr);
            this.isModify = false;
        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);
            this.isModify = true;
        }
    }

    public void setMarcStd(Integer marcStdId) {

        this.marcStdId = marcStdId;
    }

    public void setAnyPfProtected(boolean anyPfProtected) {

        this.anyPfProtected = anyPfProtected;
    }

    /**
     * Both indicators must be given or both omitted. For example, "1" with "" returns false, while
     * "" with "" or "1" with "2" returns true.
     */
    private boolean isIndicatorFieldsValid() {

        if ((ind1TxtFld.getText().equalsIgnoreCase("")) && (ind2TxtFld.getText().equalsIgnoreCase(""))) {
            return true;
        } else if (!(ind1TxtFld.getText().equalsIgnoreCase("")) && !(ind2TxtFld.getText().equalsIgnoreCase(""))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Recomputes the OK state from the current field texts. Whenever OK is off, Cancel is made the
     * default button, so Enter never submits an incomplete form.
     */
    private void validateOkBtn() {

        // *** Fields with indicators also need valid indicator values
        if (haveFieldIndicators(fieldCodeTxtFld.getText())) {
            // Only indicator-bearing codes need regExOk and paired indicators. For example, a
            // standard 1 code "008" skips both checks.
            if ((!fieldCodeTxtFld.getText().equalsIgnoreCase("")) && (!nameTxtFld.getText().equalsIgnoreCase("")) && (!descrTxtFld.getText()
                    .equalsIgnoreCase("")) && regExOk && isIndicatorFieldsValid()) {
                okBtn.setEnabled(true);
                // *** Set OkBtn as the central button
                setDefaultBtn(okBtn);
            } else {
                // *** Set CancelBtn as the central button
                setDefaultBtn(cancelBtn);
                okBtn.setEnabled(false);
            }
        } else {
            // Control fields, or any code checked while the indicator rule says none apply, need
            // only the three text fields.
            if ((!fieldCodeTxtFld.getText().equalsIgnoreCase("")) && (!nameTxtFld.getText().equalsIgnoreCase("")) && (!descrTxtFld
                                                                                                                       .getText()
                                                                                                                       .equalsIgnoreCase(""))) {
                okBtn.setEnabled(true);
                // *** Set OkBtn as the central button
                setDefaultBtn(okBtn);
            } else {
                // *** Set CancelBtn as the central button
                setDefaultBtn(cancelBtn);
                okBtn.setEnabled(false);
            }
        }
    }

    // Group: Methods - void
    /**
     * Fills the dialog fields from the given <code>MarcCon</code>.
     */
    @Override
    public void setData(Object data) {

        super.setData(data);

        MarcCon marcCon = (MarcCon) data;

        conceptIdTxtFld.setText(marcCon.conceptIdStr);
        conceptTxtFld.setText(marcCon.conceptDescrStr);
        fieldCodeTxtFld.setText(marcCon.fieldCodeStr);
        nameTxtFld.setText(marcCon.nameStr);
        descrTxtFld.setText(marcCon.descrStr);
        modifiedTxtFld.setText(marcCon.modifiedStr);
        createdTxtFld.setText(marcCon.createdStr);

        repeatableChkBox.setSelected(marcCon.repeatablebool);
        mandatoryChkBox.setSelected(marcCon.mandatorybool);
        // With any protected item present, the protected flag is shown as cleared, and getData
        // then stores false.
        if (anyPfProtected) {
            protectedChkBox.setSelected(false);
            protectedChkBox.setEnabled(false);
        } else {
            protectedChkBox.setSelected(marcCon.protectedBool);
        }
        importChkBox.setSelected(marcCon.importBool);

        // Indicator patterns and values are loaded only for codes with indicators. Otherwise both
        // fields are emptied and disabled, so getData later stores null for them.
        if (haveFieldIndicators(marcCon.fieldCodeStr)) {
            ind1TxtFld.setPattern(marcCon.indicatorValidation);
            ind2TxtFld.setPattern(marcCon.indicatorValidation);

            if (marcCon.validIndicator1 != null) {
                try {
                    // Stored values are wrapped in one delimiter at each end, which substring
                    // strips before spaces become underscores. For example, ", ,1," becomes "_,1".
                    // A value shorter than two characters makes substring throw, and then the
                    // whole value is shown with underscores instead.
                    ind1TxtFld.setText(convertIndicators(marcCon.validIndicator1.substring(1, marcCon.validIndicator1.length() - 1), false));
                } catch (Exception e) {
                    ind1TxtFld.setText(marcCon.validIndicator1.replaceAll(" ", "_"));
                }
            }

            if (marcCon.validIndicator2 != null) {
                try {
                    ind2TxtFld.setText(convertIndicators(marcCon.validIndicator2.substring(1, marcCon.validIndicator2.length() - 1), false));
                } catch (Exception e) {
                    ind2TxtFld.setText(marcCon.validIndicator2.replaceAll(" ", "_"));
                }
            }

            ind1TxtFld.testManually();
            ind2TxtFld.testManually();

            ind1TxtFld.setEnabled(true);
            ind2TxtFld.setEnabled(true);

        } else {
            ind1TxtFld.setText("");
            ind2TxtFld.setText("");
            ind1TxtFld.setEnabled(false);
            ind2TxtFld.setEnabled(false);
        }

        // The setText calls above fire document events that may already have enabled OK. This
        // turns it off again, so a freshly loaded record cannot be confirmed until a listener runs
        // again.
        okBtn.setEnabled(false);
    }

    /**
     * Copies the dialog fields back into the <code>MarcCon</code> and returns it.
     */
    @Override
    public Object getData() {

        // Group: Variables - Local
        MarcCon marcCon = (MarcCon) this.data;

        marcCon.conceptIdStr = conceptIdTxtFld.getText();
        marcCon.fieldCodeStr = fieldCodeTxtFld.getText();
        marcCon.nameStr = nameTxtFld.getText();
        marcCon.descrStr = descrTxtFld.getText();

        marcCon.repeatablebool = repeatableChkBox.isSelected();
        marcCon.mandatorybool = mandatoryChkBox.isSelected();
        marcCon.protectedBool = protectedChkBox.isSelected();
        marcCon.importBool = importChkBox.isSelected();

        if (haveFieldIndicators(fieldCodeTxtFld.getText())) {
            // Underscores go back to spaces and the list is wrapped in commas. For example, "_,1"
            // is stored as ", ,1," and empty input as ",,".
            marcCon.validIndicator1 = "," + convertIndicators(ind1TxtFld.getText(), true) + ",";
            marcCon.validIndicator2 = "," + convertIndicators(ind2TxtFld.getText(), true) + ",";
        } else {
            marcCon.validIndicator1 = null;
            marcCon.validIndicator2 = null;
        }

        // Maps the flag to the integer form MarcCon carries, 0 for false and 1 for true.
        if (!this.updateTemplate) {
            marcCon.updateTemplate = 0;
        } else {
            marcCon.updateTemplate = 1;
        }

        return marcCon;
    }

    @Override
    public void handleError() {

        // Called after a failed save, returning the user to the field code, the field most checks
        // depend on.
        fieldCodeTxtFld.requestFocusInWindow();
    }

    // Group: SymItem
    class SymItem implements java.awt.event.ItemListener {

        @Override
        public void itemStateChanged(java.awt.event.ItemEvent e) {

            // Only the mandatory box feeds the template question. Every box change still rechecks
            // OK.
            if (e.getSource() == mandatoryChkBox) {
                mandatoryHasChanged = true;
            }
            validateOkBtn();
        }
    }

    // Group: SymAction
    class SymAction implements java.awt.event.ActionListener {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {

            Object object = event.getSource();

            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            }
        }
    }

    class SymValidate implements ValidateEventListener {

        @Override
        public void validStateChanged(ValidateEvent e) {

            // Stores the combined validity of both indicator fields before rechecking OK. That way
            // validateOkBtn sees the state of both fields, not just the one that fired.
            if (ind1TxtFld.isValid() && ind2TxtFld.isValid()) {
                regExOk = true;
                validateOkBtn();
            } else {
                regExOk = false;
                validateOkBtn();
            }
        }
    }

    void okBtn_Action() {

        // The template question is asked only in modify mode when the mandatory box has changed
        // and is now unchecked. An answer of 1 keeps templates as they are, 0 updates them, and
        // any other answer leaves updateTemplate unchanged, which is true at the start.
        if (mandatoryHasChanged && !mandatoryChkBox.isSelected() && isModify) {
            int answer = displayQuestionDlg(dlgChangeTemplatesQuestion, 0);
            if (answer == 1) {
                updateTemplate = false;
            } else if (answer == 0) {
                updateTemplate = true;
            }

        }
        // The parent receives the edited MarcCon, the dialog type and this dialog, and decides
        // what happens next.
        this.parentFrame.dlgCallback(this.getData(), this.getDialogType(), this);
    }

    // Group: Buttons Actions - void
    void cancelBtn_Action() {

        // Null data tells the parent callback that the edit was cancelled.
        this.parentFrame.dlgCallback(null, this.getDialogType(), this);
    }

    private class SymText implements DocumentListener {

        private final Object parentComponent;

        public SymText(Object component) {

            this.parentComponent = component;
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

            // Does nothing plain Text components does not fire these kind of events.
        }

        // Group: Methods - void
        public void textValueChanged() {

            // Indicator fields are toggled only when the code reaches exactly three characters. At
            // other lengths they keep their last enabled state, while OK is still rechecked.
            if (this.parentComponent == fieldCodeTxtFld) {
                if (fieldCodeTxtFld.getText().length() == 3) {
                    if (haveFieldIndicators(fieldCodeTxtFld.getText())) {
                        ind1TxtFld.setEnabled(true);
                        ind2TxtFld.setEnabled(true);
                    } else {
                        ind1TxtFld.setEnabled(false);
                        ind2TxtFld.setEnabled(false);
                    }
                }
            }
            validateOkBtn();
        }
    }

    class SymKey implements java.awt.event.KeyListener {

        @Override
        public void keyTyped(KeyEvent e) {
            // The typed character is replaced before it reaches the document, so indicator text
            // holds underscores where the user pressed space.
            if (e.getKeyChar() == ' ') {
                e.setKeyChar('_');
            }
        }

        public void keyPressed(KeyEvent e) {

        }

        public void keyReleased(KeyEvent e) {

        }
    }


    @Override
    public void setHandler(JPanel target) {

        // Left empty, so this dialog attaches no handler to the target panel.
        return;
    }

    /**
     * Converts between the form shown, where a space appears as an underscore, and the stored form
     * with real spaces. toDataBase selects the direction.
     */
    private String convertIndicators(String indicator, boolean toDataBase) {

        if (toDataBase) {
            return indicator.replaceAll("_", " ");
        } else {
            return indicator.replaceAll(" ", "_");
        }
    }

    /**
     * For standards 1 and 3, a three-character code starting with "00" has no indicators. For
     * example, "005" gives false and "245" gives true. Any other standard or code length gives
     * true.
     */
    private boolean haveFieldIndicators(String fieldCode) {

        // *** For standards 1 and 3, control fields (00x) have no indicators
        if (fieldCode.length() == 3) {
            if (this.marcStdId.intValue() == 1) {
                String controlField = fieldCode.substring(0, 2);
                if (controlField.equals("00")) {
                    return false;
                } else {
                    return true;
                }
            } else if (this.marcStdId.intValue() == 3) {
                String controlField = fieldCode.substring(0, 2);
                if (controlField.equals("00")) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
