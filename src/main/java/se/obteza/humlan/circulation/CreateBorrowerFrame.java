/*
 * Provides a Swing form for registering a new borrower from a name, a personal or organisation
 * number, a birth date, a sex, a PIN, an organisation and a message language. On OK the input is
 * validated and used to search for existing borrowers. With hits, a SearchBorrowerFrame shows them
 * and this frame hides. When the search raises an application error (code 50000 or above), the
 * borrower is created, optionally from SparOnline registry data, and a CreateAcctFrame opens for
 * the new id. Child frames report back through killChild, which creates, closes, or clears the
 * form and rolls back the shared DBConn when cancelPressed is set.
 */
package se.obteza.humlan.circulation;

import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrCreateCon;
import se.obteza.humlan.database.ci.BorrSearchCon;
import se.obteza.humlan.database.ci.BorrSearchResCon;
import se.obteza.humlan.database.ci.BorrSparCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ge.GeMsgLanguage;
import se.obteza.humlan.database.ge.GeMsgLanguageCon;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.ill.IllOrderFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.variant.PersonalID;
import se.obteza.humlan.variant.PersonalIDFactory;

public class CreateBorrowerFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    static Logger logger = Logger.getLogger(CreateBorrowerFrame.class);

    /**
     * Exact number of digits a non-empty PIN must have; validatePinCode rejects any other length.
     */
    private static final int PIN_CODE_LENGTH = 4;

    private Borrower borrower;

    private GeMsgLanguage geMsgLanguage;

    /**
     * Set in initBTJ from PersonalIDFactory and used to validate, format and derive the birth date
     * and gender from the number field, so the validation and listener code needs initBTJ to have
     * run.
     */
    private PersonalID personalID = null;

    /**
     * Created in initBTJ only when GlobalParams.SPAR_ONLINE is set, and okBtn_Clicked only calls
     * it under the same flag.
     */
    private SparOnline sparOnline;

    /**
     * Holds the hit-list child while it is open; killChild clears it unless that child asked for a
     * borrower to be created.
     */
    private SearchBorrowerFrame searchBorrowerFrame = null;

    /**
     * Account frame opened by createBorr after a successful create; killChild clears it when that
     * child ends.
     */
    private CreateAcctFrame createAcctFrame;

    private OrderedTable<Integer, String> sexOrdTab = null;

    private OrderedTable<Integer, GeMsgLanguageCon> langOrdTab = null;

    private OrderedTable<Integer, String> instTab;

    private String wrongSocSecNoStr;

    private String searchingStr;

    private String creatingStr;

    private String createdStr;

    private String doneStr;

    private String hitsStr;

    private String hitStr;

    private String creatingHitListStr;

    /**
     * Organisation chosen at OK time, or null when the no-choice entry at index 0 is selected;
     * createBorr passes it on and clearAll resets it.
     */
    private Integer borrOrgId;

    /**
     * When true, killChild rolls back the shared connection after clearing the form.
     */
    private boolean cancelPressed = false;

    /**
     * Read once in the constructor; initTexts uses it to pick the label of sparChkBox.
     */
    private boolean NAVETModuleExists = false;

    /**
     * Import default taken from the account organisation in initBTJ, and restored on the import
     * checkbox when the number field stops holding a valid organisation number.
     */
    private boolean defaultValueBorrImport = false;

    private BookitJComboBox sexChoice = new BookitJComboBox();

    private BookitJComboBox langChoice = new BookitJComboBox();

    private BookitJComboBox boorOrgChoice = new BookitJComboBox();

    private BookitJTextField surnameTxtFld = new BookitJTextField();

    private BookitJTextField firstNameTxtFld = new BookitJTextField();

    private BookitJTextField socSecNoTxtFld = new BookitJTextField();

    private DateJTextField birthDateTxtFld = new DateJTextField(this, 1);

    private JPasswordField pinCodeTxtFld = new JPasswordField();

    private JLabel firstNameLbl = new JLabel();

    private JLabel surnameLbl = new JLabel();

    private JLabel socSecNoLbl = new JLabel();

    private JLabel birthDateLbl = new JLabel();

    private JLabel sexLbl = new JLabel();

    private JLabel orgLbl = new JLabel();

    private JLabel pinCodeLbl = new JLabel();

    private JLabel langLbl = new JLabel();

    /**
     * Its state is sent to createBorr as autoUpdatebool; it is locked unticked while a valid
     * organisation number is entered.
     */
    JCheckBox sparChkBox = new JCheckBox();

    JCheckBox borrImportChkBox = new JCheckBox();

    JButton okBtn = new DefaultActionButton();

    JButton cancelBtn = new DefaultActionButton();

    public CreateBorrowerFrame() throws SQLException, ConnectionException,
            BTJCreateFrameException {
        NAVETModuleExists = GlobalInfo.isAvailableModule("module_navet");

        // Rows use four cells (label, field, label, field); "span 3" lets a field take the rest of
        // the row and "wrap" ends the row.
        setLayout(new MigLayout("fill"));

        add(surnameLbl);
        surnameLbl.setLabelFor(surnameTxtFld);
        add(surnameTxtFld, "span 3, pushx, growx, wrap");

        add(firstNameLbl);
        firstNameLbl.setLabelFor(firstNameTxtFld);
        add(firstNameTxtFld, "span 3, pushx, growx, wrap");

        add(socSecNoLbl);
        socSecNoLbl.setLabelFor(socSecNoTxtFld);
        add(socSecNoTxtFld, "pushx, growx");

        add(birthDateLbl);
        birthDateLbl.setLabelFor(birthDateTxtFld);
        add(birthDateTxtFld, "pushx, growx, wrap");

        add(sexLbl);
        sexLbl.setLabelFor(sexChoice);
        add(sexChoice, "pushx, growx");

        add(pinCodeLbl);
        pinCodeLbl.setLabelFor(pinCodeTxtFld);
        add(pinCodeTxtFld, "pushx, growx, wrap");

        // "skip 1" leaves the label cell empty so each checkbox lines up under the field column.
        add(sparChkBox, "skip 1");

        add(borrImportChkBox, "skip 1, wrap");
        // A failed module lookup only shows a dialog, and the checkbox keeps its default
        // visibility.
        try {
            borrImportChkBox.setVisible(GlobalInfo
                    .isAvailableModule("module_patron_import"));
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        add(orgLbl);
        orgLbl.setLabelFor(boorOrgChoice);
        add(boorOrgChoice, "span 3, pushx, growx, wrap");

        add(langLbl);
        langLbl.setLabelFor(langChoice);
        add(langChoice, "pushx, growx, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        // OK starts disabled; SymText enables it once the birth date field holds a valid date.
        okBtn.setEnabled(false);

        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 4, align right");

        // init BTJ related things
        initBTJOnce();
        initBTJ();

        // handle components' events
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        birthDateTxtFld.getDocument().addDocumentListener(
                new SymText(birthDateTxtFld));
        socSecNoTxtFld.getDocument().addDocumentListener(
                new SymText(socSecNoTxtFld));

        surnameTxtFld.getDocument()
                .addDocumentListener(new SymText(surnameTxtFld));

        firstNameTxtFld.getDocument().addDocumentListener(
                new SymText(firstNameTxtFld));

        pack();
    } // end constructor

    @Override
    public void initTexts() {
        // The cached strings are status and dialog texts used later by okBtn_Clicked, createBorr
        // and validateSocSecNo.
        wrongSocSecNoStr = getString("txt_inval_soc_sec_no");
        searchingStr = getString("txt_searching_borr");
        creatingStr = getString("txt_creating_borr");
        createdStr = getString("txt_borr_created_opening");
        doneStr = getString("txt_borr_created");
        hitsStr = getString("txt_hits");
        hitStr = getString("txt_hit");
        creatingHitListStr = getString("txt_creating_hitlist");
        firstNameLbl.setText(getString("lbl_firstname"));
        surnameLbl.setText(getString("lbl_surname"));
        socSecNoLbl.setText(getString("lbl_soc_sec_no"));
        birthDateLbl.setText(getString("lbl_birth_date"));
        sexLbl.setText(getString("lbl_sex"));
        // With the NAVET module the same checkbox is labelled as a NAVET update, otherwise as a
        // SPAR update; createBorr reads it the same way in both cases.
        if (NAVETModuleExists)
            sparChkBox.setText(getString("lbl_navet_update"));
        else
            sparChkBox.setText(getString("lbl_spar_update"));
        borrImportChkBox.setText(getString("lbl_patron_import"));
        orgLbl.setText(getString("lbl_organisation"));
        pinCodeLbl.setText(getString("lbl_pin_code"));
        langLbl.setText(getString("lbl_language"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
    } // end method

    /**
     * Registers okBtn and cancelBtn with the base frame as its close and cancel buttons.
     */
    private void initBTJOnce() {
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    } // end method

    @Override
    public void initBTJ() throws SQLException, ConnectionException,
            BTJCreateFrameException {
        // Each call opens a new DBConn that Borrower and GeMsgLanguage share, so the create done
        // through borrower is later committed by commitBorrower or rolled back in killChild on
        // this same connection.
        super.initBTJ();
        dbConn = new DBConn(this);
        borrower = new Borrower(dbConn);
        geMsgLanguage = new GeMsgLanguage(dbConn);
        if (GlobalParams.SPAR_ONLINE) {
            sparOnline = new SparOnline();
        }
        try {
            // If the organisation lookup fails, a dialog is shown and defaultValueBorrImport keeps
            // its previous value.
            GeOrganisationCon orgCon = GlobalInfo.getAcctOrgInfo();
            defaultValueBorrImport = orgCon.isBorrImport();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        PersonalIDFactory pif = PersonalIDFactory.getInstance();
        personalID = pif.getPersonalId();

        sexOrdTab = GlobalInfo.getAllSex();
        sexChoice.addData(sexOrdTab);
        sexChoice.setSelectedKey(GlobalParams.SEX_ID);

        // The loop selects the position of the last language flagged as default, or 0 if none is.
        // For example, with languages A, B (default) and C, defaultPos ends as 1.
        int defaultPos = 0;
        langOrdTab = geMsgLanguage.getAll();
        int index = 0;
        Iterator<GeMsgLanguageCon> it = langOrdTab.getValues();
        while (it.hasNext()) {
            GeMsgLanguageCon geMsgLanguageCon = it.next();
            langChoice.addItem(geMsgLanguageCon.getId(), geMsgLanguageCon
                    .getName());
            if (geMsgLanguageCon.isDefaultLanguage()) {
                defaultPos = index;
            }
            index++;
        }
        langChoice.setSelectedIndex(defaultPos);

        sparChkBox.setSelected(GlobalParams.SPAR_UPD);
        borrImportChkBox.setSelected(defaultValueBorrImport);

        // Institutions are loaded only on the first call. Item 0 has a null key and the no-choice
        // text, and okBtn_Clicked relies on index 0 meaning no organisation.
        if (instTab == null) {
            try {
                instTab = GlobalInfo.getAllInstitutions();
                boorOrgChoice.removeAllItems();
                boorOrgChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
                boorOrgChoice.addData(instTab);
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
        requestFocusInWindow(surnameTxtFld);
    } // end method

    @Override
    public void reInitiate() {
        // Passes the re-initiation on to whichever child frames are still referenced.
        super.reInitiate();
        // restore stuff
        if (searchBorrowerFrame != null) {
            searchBorrowerFrame.reInitiate();
        }
        if (createAcctFrame != null) {
            createAcctFrame.reInitiate();
        }
    } // end method

    @Override
    public boolean canClose() {
        // Only one open child is consulted: the search frame first, then the account frame. When
        // that child agrees it is closed and true is returned; when it refuses, this frame stays
        // open.
        if (searchBorrowerFrame != null && searchBorrowerFrame.isShowing()) {
            if (searchBorrowerFrame.canClose()) {
                searchBorrowerFrame.close();
                return true;
            } else {
                return false;
            }
        }
        if (createAcctFrame != null && createAcctFrame.isShowing()) {
            if (createAcctFrame.canClose()) {
                createAcctFrame.close();
                return true;
            } else {
                return false;
            }
        }
        return true;
    } // end method

    /**
     * Puts the cursor back in the surname field, where the form starts.
     */
    public void handleError() {
        requestFocusInWindow(surnameTxtFld);
    } // end method

    /**
     * Resets the inputs, sex to the parameter default and the organisation to the no-choice entry;
     * the language and the checkboxes keep their current values.
     */
    private void clearAll() {
        borrOrgId = null;
        firstNameTxtFld.setText("");
        surnameTxtFld.setText("");
        socSecNoTxtFld.setText("");
        birthDateTxtFld.setText("");
        pinCodeTxtFld.setText("");
        sexChoice.setSelectedKey(GlobalParams.SEX_ID);
        boorOrgChoice.setSelectedIndex(0);
    } // end method

    /**
     * Called when a child frame ends. Ending this frame itself, a BorrowerFrame or a BorrowFrame
     * returns at once, leaving the form untouched.
     */
    @Override
    public void killChild(Object child) {
        super.killChild(child);
        if (child == this) {
            return;
        }
        if (child instanceof BorrowerFrame) {
            return;
        }
        if (child instanceof BorrowFrame) {
            return;
        }
        // When the account frame ends without being cancelled itself, this frame is marked as
        // cancelled. If this frame was opened from a search or an ILL order frame, it then closes;
        // otherwise it falls through to the form reset.
        if (child instanceof CreateAcctFrame) {
            createAcctFrame = null;
            if (!((CreateAcctFrame) child).isCancelPressed()) {
                setCancelPressed(true);
            }
            if (getParentFrame() instanceof BorrowSearchBorrowerFrame) {
                close();
                return;
            }
            if (getParentFrame() instanceof SearchBorrowerFrame) {
                close();
                return;
            }
            if (getParentFrame() instanceof IllOrderFrame) {
                close();
                return;
            }
        }
        // A search frame with isCreate set means the user chose to create despite the hits. The
        // form is not cleared because createBorr reads the still-filled fields.
        if (child instanceof SearchBorrowerFrame) {
            if (((SearchBorrowerFrame) child).isCreate()) {
                setVisible(true);
                toFront();
                createBorr(null);
                return;
            } else {
                searchBorrowerFrame = null;
            }
        }

        // Shared reset path. With cancelPressed set, uncommitted work on dbConn is rolled back
        // before the frame is shown again.
        clearAll();
        if (isCancelPressed()) {
            try {
                dbConn.rollback();
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
        setVisible(true);
        toFront();
        setDefaultCursor();
        requestFocusInWindow(surnameTxtFld);
    } // end method

    /**
     * An empty field always fails, but the dialog depends only on personalID.isValid. On any
     * failure, focus returns to the number field.
     */
    private boolean validateSocSecNo() {
        boolean answer = true;
        if (socSecNoTxtFld.getText().length() == 0) {
            answer = false;
        }

        String socSecNoStr = socSecNoTxtFld.getText();

        if (!personalID.isValid(socSecNoStr)) {
            requestFocusInWindow(socSecNoTxtFld);
            socSecNoTxtFld.selectAll();
            displayInfoDlg(wrongSocSecNoStr);
            answer = false;
        }
        if (!answer) {
            requestFocusInWindow(socSecNoTxtFld);
        }
        return answer;
    } // end method

    /**
     * Returns true for an empty field or a valid organisation number. A non-organisation number
     * returns false silently, so okBtn_Clicked goes on to check it as a personal number; an
     * invalid organisation number also shows a dialog.
     */
    private boolean validateOrgNumber() {
        if (socSecNoTxtFld.getText().length() == 0) {
            return true;
        }

        String socSecNoStr = socSecNoTxtFld.getText();
        if (!personalID.isOrgNumber(socSecNoStr)) {
            return false; // this is not about Org. number control
        }

        if (!personalID.isValidateOrgNumber(socSecNoStr)) {
            requestFocusInWindow(socSecNoTxtFld);
            socSecNoTxtFld.selectAll();
            displayInfoDlg(wrongSocSecNoStr);
            requestFocusInWindow(socSecNoTxtFld);
            return false;
        }
        return true;
    } // end method

    /**
     * An empty PIN is accepted. Otherwise the text must parse as a base 10 int and be exactly four
     * characters long. For example, "0123" passes, "123" fails the length check, and "12a4" fails
     * in parseInt.
     */
    private boolean validatePinCode() {
        boolean answer = true;
        try {
            char[] pinCodearr = pinCodeTxtFld.getPassword();
            StringBuilder newPinCodeStrBild = new StringBuilder();
            for (int i = 0; i < pinCodearr.length; i++) {
                newPinCodeStrBild.append(pinCodearr[i]);
            }

            String pinCodeStr = newPinCodeStrBild.toString();
            if (pinCodeStr.length() == 0) {
                return true; // no PIN-code to validate, valid answer
            }
            // The parsed value is discarded; the call only throws on text that is not a number,
            // which is handled below.
            Integer.parseInt(pinCodeStr, 10);

            if (pinCodeStr.length() != CreateBorrowerFrame.PIN_CODE_LENGTH) {
                requestFocusInWindow(pinCodeTxtFld);
                pinCodeTxtFld.selectAll();
                displayInfoDlg(getString("txt_wrong_pin_code"));
                answer = false;
            }

        } catch (NumberFormatException ne) {
            requestFocusInWindow(pinCodeTxtFld);
            pinCodeTxtFld.selectAll();
            displayInfoDlg(getString("txt_wrong_pin_code"));
            answer = false;
        }

        // If invalid data, set focus to the erroneous field
        if (!answer) {
            requestFocusInWindow(pinCodeTxtFld);
        }
        return answer; // indicate valid data or not
    } // end method

    /**
     * With a registry response, the number, birth date and names come from it; otherwise they come
     * from the form. The remaining fields always come from the form. On success, the account frame
     * opens for the new id and this frame hides; on an error, a dialog is shown and the form stays
     * visible for another try.
     */
    private void createBorr(BorrSparCon bsc) {
        setWaitCursor();
        displayMsg(this, creatingStr);
        try {
            BorrCreateCon borrCreateCon = new BorrCreateCon();
            if (bsc != null) {
                // The birth date is derived from the number itself: personalID.toDateString gives
                // a date string, and Validate.parseDate turns it into a date.
                borrCreateCon.socSecNoStr = personalID.format(bsc.soSecNrStr);

                borrCreateCon.dateOfBirthDate = Validate
                        .parseDate(personalID.toDateString(bsc.soSecNrStr));

                borrCreateCon.firstNameStr = bsc.nameStr.trim();
                borrCreateCon.surnameStr = bsc.surNameStr.trim();
            } else {
                borrCreateCon.socSecNoStr = personalID.format(socSecNoTxtFld
                        .getText());
                borrCreateCon.dateOfBirthDate = birthDateTxtFld.getDate();
                borrCreateCon.firstNameStr = firstNameTxtFld.getText().trim();
                borrCreateCon.surnameStr = surnameTxtFld.getText().trim();
            }
            borrCreateCon.autoUpdatebool = sparChkBox.isSelected();
            borrCreateCon.updateBorrImport = borrImportChkBox.isSelected();
            borrCreateCon.sexIdInt = sexChoice.getSelectedKey();
            char[] pinCodearr = pinCodeTxtFld.getPassword();
            StringBuilder newPinCodeStrBild = new StringBuilder();
            for (int i = 0; i < pinCodearr.length; i++) {
                newPinCodeStrBild.append(pinCodearr[i]);
            }
            borrCreateCon.pinCodeStr = newPinCodeStrBild.toString();
            // Set by the preceding okBtn_Clicked, which also holds when the create is triggered
            // later from killChild.
            borrCreateCon.borrOrgIdInt = borrOrgId;
            borrCreateCon.msgLanguageId = langChoice.getSelectedKey();

            Integer borrIdInt = borrower.createBorr(borrCreateCon);

            displayMsg(this, createdStr);
            // The frame is created by class name; the account setup below only runs when
            // createFrame returns a frame.
            createAcctFrame = (CreateAcctFrame) createFrame(this,
                    "se.obteza.humlan.circulation.CreateAcctFrame.class");
            if (createAcctFrame != null) {
                createAcctFrame.setBorrId(borrIdInt);
                // The account frame opens at this frame's top-left corner, since this frame hides
                // right after.
                createAcctFrame.setLocation(getBounds().x, getBounds().y);
                if (bsc != null) {
                    createAcctFrame.setBorrSpar(bsc);
                }
                createAcctFrame.setVisible(true);
                createAcctFrame.toFront();
            }
            // Hidden, not closed, so killChild can show it again or close it when the account
            // frame ends.
            setVisible(false);
            displayMsg(this, doneStr);
            setMsgStr("");
            setDefaultCursor();
        } catch (SQLException e2) {
            setDefaultCursor();
            displayExceptionDlg(e2);
        } catch (BTJCreateFrameException e3) {
            setDefaultCursor();
            displayExceptionDlg(e3);
        }
    } // end method

    /**
     * Commits the work on the shared connection, but only when it exists and is still open;
     * otherwise the call does nothing.
     */
    public void commitBorrower() throws SQLException {
        if ((dbConn != null) && (!dbConn.isClosed())) {
            dbConn.commit();
        }
    } // end method

    public boolean isCancelPressed() {
        return cancelPressed;
    }

    public void setCancelPressed(boolean cancelPressed) {
        this.cancelPressed = cancelPressed;
    }

    /*****************************************************************************
     * ActionListener
     ****************************************************************************/
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // Dispatches on the source component; events from any other source are ignored.
            Object object = event.getSource();
            if (object == okBtn) {
                okBtn_Clicked();
            } else if (object == cancelBtn) {
                cancelBtn_Clicked();
            }
        } // END METHOD actionPerformed
    } // END CLASS SymAction

    /*****************************************************************************
     * DocumentListener
     ****************************************************************************/

    private class SymText implements DocumentListener {

        /**
         * The field whose document is watched, compared by identity in textValueChanged.
         */
        private final Object parentObject;

        public SymText(Object parentObject) {
            this.parentObject = parentObject;
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            textValueChanged(parentObject);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            textValueChanged(parentObject);
        }

        /*
         * DocumentListener
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
            // Empty method since we don't care about this in our case
        }

        /**
         * The argument is ignored and parentObject decides the action. Number-field edits go to
         * socSecNoTxtFld_TextValueChanged. Any other edit re-checks only the birth date: OK is
         * enabled and made the default button while the date is valid, and disabled with Cancel as
         * default otherwise. State changes only when it actually flips.
         */
        public void textValueChanged(Object object) {
            if (parentObject == socSecNoTxtFld) {
                socSecNoTxtFld_TextValueChanged();
            } else {
                if (birthDateTxtFld.isValidDate()) {
                    if (!okBtn.isEnabled()) {
                        okBtn.setEnabled(true);
                        setDefaultBtn(okBtn);
                    }
                } else {
                    if (okBtn.isEnabled()) {
                        okBtn.setEnabled(false);
                        setDefaultBtn(cancelBtn);
                    }
                }
            }
        }
    } // END class SymText

    /**
     * Cancel marks the frame as cancelled and closes it only when canClose lets any open child go
     * first; otherwise the cursor is just restored.
     */
    void cancelBtn_Clicked() {
        setWaitCursor();
        if (canClose()) {
            setCancelPressed(true);
            close();
        }
        setDefaultCursor();
    } // end method

    /**
     * Validation runs in order: organisation number, then personal number only when that check
     * fails, then PIN. An empty number field passes the first check, so the personal-number check
     * is skipped for it.
     */
    void okBtn_Clicked() {
        String socSecNoStr = socSecNoTxtFld.getText();
        if (!validateOrgNumber()) {
            if (!validateSocSecNo()) {
                return;
            }
        }
        if (!validatePinCode()) {
            return;
        }
        setWaitCursor();
        displayMsg(this, searchingStr);

        // search borrower
        BorrSearchCon borrSearchCon = new BorrSearchCon();
        // Search criteria combine the account organisation with the formatted number, the birth
        // date, the trimmed names and the optional organisation, using exact rather than fuzzy
        // matching.
        borrSearchCon.acctOrgIdInt = new Integer(GlobalInfo.getAcctOrgId());
        borrSearchCon.socSecNoStr = personalID.format(socSecNoStr);
        borrSearchCon.birthDate = birthDateTxtFld.getDate();
        // Index 0 is the no-choice entry added in initBTJ, so no organisation filter is used and
        // borrOrgId becomes null.
        if (boorOrgChoice.getSelectedIndex() == 0) {
            borrSearchCon.orgNameStr = null;
            borrOrgId = null;
        } else {
            borrSearchCon.orgNameStr = boorOrgChoice.getSelectedValue();
            borrOrgId = boorOrgChoice.getSelectedKey();
        }
        borrSearchCon.firstNameStr = firstNameTxtFld.getText().trim();
        borrSearchCon.surNameStr = surnameTxtFld.getText().trim();
        borrSearchCon.fuzzyPatronSearch = false;
        try {
            int nofHits = borrower.getSearchHits(borrSearchCon, true);
            if (nofHits > 0) {
                // show the matching borrowers
                Integer nofHitsInt = new Integer(nofHits);
                String firstPartStr;
                // The hit count picks singular or plural wording, for example "1 " + hitStr + ", "
                // or "3 " + hitsStr + ", " before the hit-list text.
                if (nofHits == 1) {
                    firstPartStr = nofHitsInt.toString() + " " + hitStr + ", ";
                } else {
                    firstPartStr = nofHitsInt.toString() + " " + hitsStr + ", ";
                }
                displayMsg(this, firstPartStr + creatingHitListStr);
                BorrSearchResCon borrSearchResCon = borrower
                        .getSearchDetails(true);
                searchBorrowerFrame = (SearchBorrowerFrame) createFrame(this,
                        "se.obteza.humlan.circulation.SearchBorrowerFrame.class");
                searchBorrowerFrame.setSearchRes(borrSearchResCon);
                searchBorrowerFrame.setVisible(true);
                setVisible(false);
                setMsgStr("");
                setDefaultCursor();
            }
        } catch (SQLException e) {
            // Errors with code 50000 or above lead to creation. Other SQL errors are logged and
            // shown as exception dialogs.
            if (e.getErrorCode() >= 50000) { // bookit raised error
                setDefaultCursor();
                // With SPAR online, a non-empty valid organisation number is created directly
                // without any registry query. Otherwise the user is asked whether to query, with
                // No as the default answer.
                if (GlobalParams.SPAR_ONLINE) {
                    // SparOnline
                    if (socSecNoStr.length() != 0 && validateOrgNumber()) {
                        // org-number ok, create directly without SparOnline
                        createBorr(null);
                        return;
                    }

                    int answer = displayQuestionDlg(
                            getString("txt_spar_question"),
                            JOptionPane.NO_OPTION);
                    if (answer == JOptionPane.YES_OPTION) {
                        if (socSecNoStr.length() == 0) {
                            displayInfoDlg(getString("txt_inval_soc_sec_no"));
                            requestFocusInWindow(socSecNoTxtFld);
                            return;
                        }

                        setWaitCursor();
                        BorrSparCon bsc;
                        try {
                            displayMsg(this, getWorkingStr());
                            // The registry lookup number is built from the formatted number and
                            // the birth date derived from it. Any failure in the lookup or the
                            // create shows the update-failed dialog and then creates from the form
                            // data instead.
                            String pnumber = sparOnline
                                    .addFirstNumbersInBirthDate(
                                            personalID.format(socSecNoStr),
                                            personalID.toDateString(socSecNoStr));
                            bsc = sparOnline.doCallSparOnline(pnumber);
                            createBorr(bsc);
                        } catch (Exception se) {
                            setDefaultCursor();
                            displayInfoDlg(getString("txt_spar_update_failed"));
                            createBorr(null);
                        }
                    } else {
                        createBorr(null);
                    }
                } else if (sparChkBox.isSelected()
                        || borrImportChkBox.isSelected()) {
                    if (socSecNoStr.length() == 0) {
                        displayInfoDlg(getString("txt_inval_soc_sec_no"));
                        requestFocusInWindow(socSecNoTxtFld);
                    } else
                        createBorr(null);
                } else {
                    createBorr(null);
                }
            } else {
                logger.warn(e);
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        } catch (BTJCreateFrameException e) {
            logger.warn(e);
            setDefaultCursor();
            displayExceptionDlg(e);
        }

    } // end method

    /**
     * Runs on every edit of the number field. A valid organisation number clears the birth date,
     * forces sex key 3 and locks the personal controls. An invalid organisation number changes
     * nothing. A valid personal number fills in sex and birth date. Anything else unlocks the
     * controls again.
     */
    void socSecNoTxtFld_TextValueChanged() {
        String socSecNoStr = socSecNoTxtFld.getText();
        // organisation numbers are handled separately
        if (personalID.isOrgNumber(socSecNoStr)) {
            if (personalID.isValidateOrgNumber(socSecNoStr)) {
                // valid organisation number: disable the personal elements
                sexChoice.setSelectedKey(3);
                birthDateTxtFld.setText("");
                // The enabled state of sparChkBox marks whether the personal controls are
                // unlocked, so the locking runs once per switch to an organisation number.
                if (sparChkBox.isEnabled()) {
                    sparChkBox.setSelected(false);
                    sparChkBox.setEnabled(false);
                    sexChoice.setEnabled(false);
                    birthDateTxtFld.setEnabled(false);
                    birthDateTxtFld.setBackground(SystemColor.control);
                    borrImportChkBox.setSelected(false);
                    borrImportChkBox.setEnabled(false);
                }
                return;
            }
            return;
        }
        if (personalID.isValid(socSecNoStr)) {

            // sexChoice
            int gender = personalID.getGender(socSecNoStr);
            // Gender 0 selects sex key 1 and gender 1 selects key 2; any other value leaves the
            // selection as it is.
            if (gender == 0) {
                sexChoice.setSelectedKey(1);
            } else if (gender == 1) {
                sexChoice.setSelectedKey(2);
            }

            // birthDateTxtFld
            birthDateTxtFld.setText(personalID.toDateString(socSecNoStr));
            requestFocusInWindow(pinCodeTxtFld);
            return;
        }
        // the field is filled but it is a wrong social security number
        if (!sparChkBox.isEnabled()) {
            sparChkBox.setSelected(GlobalParams.SPAR_UPD);
            sparChkBox.setEnabled(true);
            sexChoice.setEnabled(true);
            sexChoice.setSelectedKey(GlobalParams.SEX_ID); // set to
                                                           // default from
                                                           // params
            birthDateTxtFld.setEnabled(true);
            birthDateTxtFld.setBackground(SystemColor.text);
            borrImportChkBox.setEnabled(true);
            borrImportChkBox.setSelected(defaultValueBorrImport);
        }
    } // end method
} // end class
