package se.obteza.humlan.ill;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.database.il.IlLoanCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.BorrReceiver;

public class IllOrderFrame extends BookitJFrame implements BorrReceiver {

    private IlLoanCon saveIlLoanCon;

    private Integer illIdInt;

    private int statusint;
    private int typeOfPrintint;

    private String addTitleStr;
    private String printLabelStr;


    //For multilanguage strings
    private String unsavedStr;


    //Search menu 

    private BookitJTextField ciLabelTxtFld = new BookitJTextField();

    private BookitJTextField illIdTxtFld = new BookitJTextField();
    private BookitJTextField searchTitleNoTxtFld = new BookitJTextField();
    private BookitJTextField searchExternalDescrTxtFld = new BookitJTextField();
    private BookitJTextField searchTitleTxtFld = new BookitJTextField();
    private BookitJTextField searchNoteTxtFld = new BookitJTextField();

    private BookitJTextField borrCardNoTxtFld = new BookitJTextField();

    private JButton searchBorrBtn = new JButton();
    private JButton searchBtn = new DefaultActionButton();


    private JButton copyBtn = new DefaultActionButton();
    private JButton clearBtn = new DefaultActionButton();


    //Borrower menu     

    private BookitJTextField borrCardTxtFld = new BookitJTextField();
    private JButton borrBtn = new JButton();
    private BorrowerJButton borrInfBtn = new BorrowerJButton();
    private JButton borrEMailBtn = new DefaultActionButton();

    private BookitJTextField borrTxtFld = new BookitJTextField();

    private JButton printBorrAddrLabelBtn = new DefaultActionButton();


    //order menu

    private BookitJTextField isbnTxtFld = new BookitJTextField();

    private BookitJTextField authorTxtFld = new BookitJTextField();


    private BookitJTextField locMarcTxtFld = new BookitJTextField();
    private BookitJTextField titleTxtFld = new BookitJTextField();


    private BookitJTextField editionTxtFld = new BookitJTextField();

    private BookitJTextField placeTxtFld = new BookitJTextField();



    private BookitJTextField publYearTxtFld = new BookitJTextField();
    private BookitJTextField volTxtFld = new BookitJTextField();
    private BookitJTextField magTxtFld = new BookitJTextField();

    private BookitJTextField pagesTxtFld = new BookitJTextField();

    private BookitJTextField numberingTxtFld = new BookitJTextField();
    private BookitJTextArea descTxtArea = new BookitJTextArea("", 0, 0);

    private BookitJTextArea locNoteTxtArea = new BookitJTextArea("", 0, 0);

    private JButton newTitleBtn = new DefaultActionButton();
    private DeleteJButton delTitleBtn = new DeleteJButton();
    private JButton saveBtn = new DefaultActionButton();


    private JComboBox<String> delToChoice = new JComboBox<>();

    private DateJTextField toDateTxtFld = new DateJTextField(this);

    private JComboBox<String> orderFromChoice = new JComboBox<>();

    private AddJButton addBtn = new AddJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private JButton printRetToAddrLabelBtn = new DefaultActionButton();
    private JCheckBox arrRegChkBx = new JCheckBox();

    private JButton printBtn = new DefaultActionButton();

    private JButton orderBtn = new DefaultActionButton();
    private JButton arrRegBtn = new DefaultActionButton();
    private JButton retBtn = new DefaultActionButton();


    //status menu

    private BookitJTextField circLblTxtFld = new BookitJTextField();
    private BookitJTextField loanLblTxtFld = new BookitJTextField();
    private DateJTextField dueDateTxtFld = new DateJTextField(this);

    private DateJTextField dueDateLoanTxtFld = new DateJTextField(this);

    private DateJTextField returnTxtFld = new DateJTextField(this);

    private BookitJTextArea noteTxtArea = new BookitJTextArea("", 0, 0);

    private JButton markAllBtn = new DefaultActionButton();
    private JButton unMarkAllBtn = new DefaultActionButton();
    private JButton prevBtn = new DefaultActionButton();
    private JButton nextBtn = new DefaultActionButton();
    private JButton closeBtn = new DefaultActionButton();
    private JButton saveStatusBtn = new DefaultActionButton();
    private JButton reminderManyBtn = new DefaultActionButton();
    private JButton reminderBtn = new DefaultActionButton();

    private JButton renewalBtn = new DefaultActionButton();


    /**
     * Enable or disable Order Button
     *
     */
    private void checkEnableOrderBtn() {

        //To enable Order Button the User has to select an order from -value, 
        //the status integer must be equal or less than 2 and an ILL id must exist.
        if ((statusint <= 2) && !(orderFromChoice.getSelectedItem().equals("")) && (illIdInt != null)
                && (!(delToChoice.getSelectedItem().equals("")) || !(arrRegChkBx.isSelected())))
            orderBtn.setEnabled(true);
        else
            orderBtn.setEnabled(false);
    }

    /**
     * If data has been changed, ask user what to do.
     *
     * @return false if user canceled the operation
     * true if save or not save
     */
    private boolean checkSave() {
        boolean answer = true;

        //If changed:
        if (saveBtn.isEnabled() || saveStatusBtn.isEnabled()) {

            // The dialog result is read as 0 for save, 1 for don't save and anything else for
            // cancel, matching the codes save and the checkSave helpers use.
            int i = displayWarningDlg(unsavedStr);

            //if YES save data and continue
            if (i == 0)
                answer = save(i);
                //if NO continue
            else if (i == 1) {
                // Choosing not to save still calls save(1) so the dirty buttons get disabled; its
                // result is ignored and the caller always continues.
                save(i);
                answer = true;
            }
            //If CANCEL
            else
                answer = false;
        }

        return answer;
    }

    /**
     * Check if there exist any changed data, if so save them wich:
     * @param i 0 if user select save
     *          1 if user select not save
     *          2 if user select cancel
     * @return false if user canceled the operation
     * true if save or not save
     */
    boolean save(int i) {
        // Both sections are processed even when the first fails, so a rejected order save does not
        // stop the status section from being handled; false from either makes the whole result
        // false.
        boolean answer = true;

        //if Order Menu data has been changed
        if (saveBtn.isEnabled()) {
            boolean ans = checkSaveBtn(i);

            if (!(ans))
                answer = ans;
        }

        if (saveStatusBtn.isEnabled()) {
            boolean ans = checkSaveStatusBtn(i);

            if (!(ans))
                answer = ans;
        }

        return answer;
    }

    /**
     * If user selects not save, the save status button is disabled; if user
     * cancels the operation, nothing happens; else controls data before saving.
     *
     * @param i 0 if user select save
     *          1 if user select not save
     *          2 if user select cancel
     *          
     * @return false if user canceled the operation
     * true if save or not save
     */
    private boolean checkSaveStatusBtn(int i) {
        boolean answer = true;

        // With code 1 the default branch only disables the status save button and returns true;
        // any code other than 0 or 2 behaves the same way.
        switch (i) {
            //If user hit save and dates and label are OK, save
            case 0:
                // A failed date or label check returns false, so the caller treats it like a
                // cancel and the frame stays open with focus on the faulty field.
                if (isValidReturnOrDueDate() && isValidLabel())
                    saveStatusBtn_ActionPerformed();
                    //If dates or label are not OK
                else
                    answer = false;

                break;
            //If CANCEL
            case 2:
                answer = false;

                break;
            default:
                enableSaveStatusBtn(false);
        }

        return answer;
    }

    /**
     * If user selects not save, the save button is disabled; if user cancels
     * the operation, nothing happens; else save order data.
     *
     * @param i 0 if user select save
     *          1 if user select not save
     *          2 if user select cancel
     *          
     * @return false if user canceled the operation
     * true if save or not save
     */
    private boolean checkSaveBtn(int i) {
        boolean answer = true;

        // Unlike the status variant, an unknown code changes nothing here and returns true.
        switch (i) {
            //If YES, save
            case 0:
                answer = saveBtn_ActionPerformed();

                break;
            //If NO, order data will not be saved 
            case 1:
                saveBtn.setEnabled(false);

                break;
            //If CANCEL
            case 2:
                answer = false;

                break;
        }

        return answer;
    }


    /**
     * Dates are OK if they are valid dates and
     * return date is not before due date.
     *
     * @return true if dates are OK else false
     */
    private boolean isValidReturnOrDueDate() {
        String dueDateStr = dueDateTxtFld.getText();
        String dueDateLoanStr = dueDateLoanTxtFld.getText();
        String returnDateStr = returnTxtFld.getText();
        // Each check fires only when the field text differs from the value held in saveIlLoanCon,
        // so unchanged stored dates are never re-validated and cannot block a save.
        boolean changedDueDatebool = !dueDateStr.equals(saveIlLoanCon.getIlDueDateStr());
        boolean changedDueDateLoanbool = !dueDateLoanStr.equals(saveIlLoanCon.getLoanDueDateStr());
        boolean changedReturnDueDatebool = !returnDateStr.equals(saveIlLoanCon.getReturnDateStr());

        Date dueDate = dueDateTxtFld.getDate();
        Date dueDateLoan = dueDateLoanTxtFld.getDate();
        Date returnDate = returnTxtFld.getDate();


        // The return date is checked first, and against both due dates; a failure moves focus to
        // the due-date field, not the return field, because the return date is taken as the newer
        // input.
        if (changedReturnDueDatebool) {
            if (!(returnTxtFld.isValidDate())) {
                requestFocusInWindow(returnTxtFld);

                return false;
            } else if (dueDate != null && returnDate.before(dueDate)) {
                dueDateTxtFld.selectAll();
                requestFocusInWindow(dueDateTxtFld);
                displayMsg(this, "");
                displayInfoDlg(getString("txt_return_date_after_due_date"));

                return false;
            } else if (dueDateLoan != null && returnDate.before(dueDateLoan)) {
                dueDateLoanTxtFld.selectAll();
                requestFocusInWindow(dueDateLoanTxtFld);
                displayMsg(this, "");
                displayInfoDlg(getString("txt_return_date_after_due_date"));

                return false;
            }
        }

        // A changed due date is compared with the return date only when the return date itself is
        // unchanged; when both changed, the return-date branch above has already checked the pair.
        if (changedDueDatebool) {
            if (!(dueDateTxtFld.isValidDate())) {
                requestFocusInWindow(dueDateTxtFld);

                return false;
            }

            //If due date has changed and is after the return date
            if (!changedReturnDueDatebool && (returnDate != null) && dueDate.after(returnDate)) {
                returnTxtFld.selectAll();
                requestFocusInWindow(returnTxtFld);
                displayMsg(this, "");
                displayInfoDlg(getString("txt_due_date_before_return_date"));

                return false;
            }
        }

        // Same rule as the due date above, applied to the loan due date, with the same message
        // text.
        if (changedDueDateLoanbool) {
            if (!(dueDateLoanTxtFld.isValidDate())) {
                requestFocusInWindow(dueDateLoanTxtFld);

                return false;
            }

            //If loan due date has changed and is after the return date
            if (!changedReturnDueDatebool && (returnDate != null) && dueDateLoan.after(returnDate)) {
                returnTxtFld.selectAll();
                requestFocusInWindow(returnTxtFld);
                displayMsg(this, "");
                displayInfoDlg(getString("txt_due_date_before_return_date"));

                return false;
            }
        }

        return true;
    }

    /**
     * Check if label isn't empty and is valid label in the library
     *
     * @return true if value is OK else false
     */
    private boolean isValidLabel() {
        boolean answer = true;

        // Only a changed label is validated, so a stored label that would now fail the length or
        // format check still saves untouched.
        boolean changedCircLblbool = !(saveIlLoanCon.getCircLblStr().equals(circLblTxtFld.getText()));

        if (changedCircLblbool) {
            //If the new label is empty.
            if (circLblTxtFld.getText().length() == 0) {
                circLblTxtFld.selectAll();
                requestFocusInWindow(circLblTxtFld);
                displayMsg(this, "");
                displayInfoDlg(getString("txt_value_required"));
                answer = false;
            } else if (circLblTxtFld.getText().length() > GlobalParams.LABEL_LENGTH) {
                // If the new label is too long.
                circLblTxtFld.selectAll();
                requestFocusInWindow(circLblTxtFld);
                displayMsg(this, "");
                displayInfoDlg(getString("txt_long_lbl"));
                answer = false;
            } else if (!Validate.isValidLabel(circLblTxtFld.getText())) {
                // If the new label is not a valid label.
                circLblTxtFld.selectAll();
                requestFocusInWindow(circLblTxtFld);
                displayMsg(this, "");
                displayInfoDlg(getString("txt_inval_label"));
                answer = false;
            }
        }

        return answer;
    }


    private class SymAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            if (object == searchBtn)
                searchBtn_ActionPerformed();
            else if (object == clearBtn)
                clearBtn_ActionPerformed();
            else if (object == copyBtn)
                copyBtn_ActionPerformed();
            else if (object == borrBtn)
                borrBtn_ActionPerformed();
            else if (object == newTitleBtn) {
                // The frame title is cleared before the new-title form is set up, and focus then
                // goes to the borrower card field for the first entry.
                setFrameTitle(null);
                newTitleBtn_ActionPerformed();
                //cursor in borrCard field
                requestFocusInWindow(borrCardTxtFld);
            } else if (object == delTitleBtn)
                delTitleBtn_ActionPerformed();
            else if (object == addBtn)
                addBtn_ActionPerformed();
            else if (object == delBtn)
                delBtn_ActionPerformed();
            else if (object == orderBtn)
                orderBtn_ActionPerformed();
            else if (object == arrRegBtn)
                arrRegBtn_ActionPerformed();
            else if (object == retBtn)
                retBtn_ActionPerformed();
            else if (object == prevBtn)
                prevBtn_ActionPerformed();
            else if (object == nextBtn)
                nextBtn_ActionPerformed();
            else if (object == closeBtn)
                closeBtn_ActionPerformed();
            else if (object == saveBtn)
                save(0);
            else if (object == saveStatusBtn)
                save(0);
            else if (object == searchBorrBtn)
                searchBorrBtn_ActionPerformed();
            else if (object == borrCardNoTxtFld) {
                // Enter in an empty card-number field is ignored so no lookup runs with a blank
                // card.
                if (borrCardNoTxtFld.getText().length() > 0)
                    borrCardNoTxtFld_EnterHit();
            } else if (object == borrCardTxtFld) {
                if (borrCardTxtFld.getText().length() > 0)
                    borrCardTxtFld_EnterHit();
            } else if (object == borrInfBtn)
                borrInfBtn_ActionPerformed();
            else if (object == borrEMailBtn)
                borrEMailBtn_ActionPerformed();
            else if (object == printBorrAddrLabelBtn)
                printBorrAddrLabelBtn_ActionPerformed();
            else if (object == printRetToAddrLabelBtn)
                printRetToAddrLabelBtn_ActionPerformed();
            else if (object == printBtn) {
                // The print type and label text are set before the print handler runs, since it
                // reads these fields rather than taking arguments.
                typeOfPrintint = 1;
                printLabelStr = addTitleStr;
                printBtn_ActionPerformed();
            } else if (object == reminderManyBtn)
                reminderManyBtn_ActionPerformed();
            else if (object == reminderBtn)
                reminderBtn_ActionPerformed();
            else if (object == renewalBtn)
                renewalBtn_ActionPerformed();
            else if (object == markAllBtn)
                markAllBtn_ActionPerformed();
            else if (object == unMarkAllBtn)
                unMarkAllBtn_ActionPerformed();
        }
    }


    /**
     * Inner class used when the text of a field changes
     *
     */
    private class SymText implements DocumentListener {
        /**
         * Held so one listener class can route changes for many fields by identity comparison.
         */
        private final Object parentComponent;

        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        public void textValueChanged() {

            if (parentComponent == ciLabelTxtFld)
                ciLabelTxtFld_TextValueChanged();
            else if (parentComponent == searchTitleTxtFld)
                searchTitleTxtFld_TextValueChanged();
            else if (parentComponent == searchNoteTxtFld)
                searchNoteTxtFld_TextValueChanged();
            else if (parentComponent == borrCardNoTxtFld)
                borrCardNoTxtFld_TextValueChanged();
            else if (parentComponent == borrTxtFld)
                borrTxtFld_TextValueChanged();
            else if (parentComponent == isbnTxtFld)
                isbnTxtFld_TextValueChanged();
            else if (parentComponent == authorTxtFld)
                authorTxtFld_TextValueChanged();
            else if (parentComponent == titleTxtFld)
                titleTxtFld_TextValueChanged();
            else if (parentComponent == magTxtFld)
                magTxtFld_TextValueChanged();
            else if (parentComponent == locMarcTxtFld)
                locMarcTxtFld_TextValueChanged();
            else if (parentComponent == publYearTxtFld)
                publYearTxtFld_TextValueChanged();
            else if (parentComponent == volTxtFld)
                volTxtFld_TextValueChanged();
            else if (parentComponent == pagesTxtFld)
                pagesTxtFld_TextValueChanged();
            else if (parentComponent == descTxtArea)
                descTxtArea_TextValueChanged();
            else if (parentComponent == locNoteTxtArea)
                locNoteTxtArea_TextValueChanged();
            else if (parentComponent == noteTxtArea)
                noteTxtArea_TextValueChanged();
            else if (parentComponent == toDateTxtFld)
                toDateTxtFld_TextValueChanged();
            else if (parentComponent == illIdTxtFld)
                illIdTxtFld_TextValueChanged();
            else if (parentComponent == searchTitleNoTxtFld)
                searchTitleNoTxtFld_TextValueChanged();
            else if (parentComponent == searchExternalDescrTxtFld)
                searchExternalDescrTxtFld_TextValueChanged();
            else if (parentComponent == editionTxtFld)
                editionTxtFld_TextValueChanged();
            else if (parentComponent == placeTxtFld)
                placeTxtFld_TextValueChanged();
            else if (parentComponent == circLblTxtFld)
                circLblTxtFld_TextValueChanged();
            else if (parentComponent == loanLblTxtFld)
                loanLblTxtFld_TextValueChanged();
            else if (parentComponent == dueDateTxtFld)
                dueDateTxtFld_TextValueChanged();
            else if (parentComponent == dueDateLoanTxtFld)
                dueDateLoanTxtFld_TextValueChanged();
            else if (parentComponent == returnTxtFld)
                returnTxtFld_TextValueChanged();
            else if (parentComponent == numberingTxtFld)
                numberingTxtFld_TextValueChanged();
        }

        /**
         * Insert and remove both count as edits; attribute-only changes are ignored.
         */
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
        }
    }

    /**
     * Called when a key is pressed. Intercepts
     * CTRL+ARROW LEFT and CTRL+ARROW RIGHT events here.
     */
    @Override
    public void btjFrame_KeyPress(KeyEvent event) {

        // Enter on the borrower card field returns before the superclass handler, leaving it to
        // the action listener.
        if ((event.getSource() == borrCardTxtFld) && (event.getKeyCode() == KeyEvent.VK_ENTER))
            // The ENTER key will be handled elsewhere.		        
            return;

        // Alt must be up so Ctrl+Alt combinations are not taken as record navigation; prev/next
        // run only when their buttons are enabled, and the event is consumed so the field doesn't
        // also move its caret.
        if (event.isControlDown() && !event.isAltDown()) {
            if ((event.getKeyCode() == KeyEvent.VK_LEFT) && prevBtn.isEnabled()) {
                prevBtn_ActionPerformed();
                event.consume();
            } else if ((event.getKeyCode() == KeyEvent.VK_RIGHT) && nextBtn.isEnabled()) {
                nextBtn_ActionPerformed();
                event.consume();
            }
        }
        // The superclass handler still sees every key that reaches here, including consumed
        // navigation keys.
        super.btjFrame_KeyPress(event);
    }


}
