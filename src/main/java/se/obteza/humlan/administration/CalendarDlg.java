/*
 * Edits a due-date schedule token (DueDateSchedCon) in a dialog with a description, a from date
 * and a to date, seven weekday check boxes and read-only created and modified stamps. The caller
 * passes the token and a dialog type through setDlgInfo. That sets the title, disables OK and
 * makes Cancel the default button. setData fills the widgets from the token. Each check-box toggle
 * and each insert or removal in the three text fields reruns isInputValid, which decides whether
 * OK is enabled. OK writes the widgets back into the token through getData and passes it to the
 * parent frame's dlgCallback, while Cancel passes null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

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
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DueDateSchedCon;
import se.obteza.humlan.services.Validate;

/** 
 * Used when changing details about a Calendar entry.
 * <p>
 * It is used when adding, modifying and copying entries
 * in the Calendar.
 * <p>
 * It returns the changed entry token.
 *<p>
 * @see DueDateSchedCon
 */
public class CalendarDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Title texts loaded by initTexts and picked by reInitiate and setDlgInfo according to the
     * dialog type.
     */
    private String modifyTitleStr;
    private String addTitleStr;
    private String copyTitleStr;


    private JLabel descLbl = new JLabel();
    private JLabel startDateLbl = new JLabel();
    private JLabel endDateLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();

    private BookitJTextField descTxtFld = new BookitJTextField();
    /**
     * Both date fields take the dialog as owner, and initBTJOnce links them to each other as the
     * two ends of one range.
     */
    private DateJTextField startDateTxtFld = new DateJTextField(this);
    private DateJTextField endDateTxtFld = new DateJTextField(this);
    /**
     * One box per weekday, copied from and back to the token's matching boolean fields in setData
     * and getData.
     */
    private JCheckBox dueMonChkBox = new JCheckBox();
    private JCheckBox dueTueChkBox = new JCheckBox();
    private JCheckBox dueWedChkBox = new JCheckBox();
    private JCheckBox dueThuChkBox = new JCheckBox();
    private JCheckBox dueFriChkBox = new JCheckBox();
    private JCheckBox dueSatChkBox = new JCheckBox();
    private JCheckBox dueSunChkBox = new JCheckBox();
    /**
     * Created and modified stamps are display only and are made non-editable in the constructor.
     */
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();





    /**
     * Create the CalendarDlg.
     */
    public CalendarDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        // Each row puts a label in the first cell and its field in the second, which grows to fill
        // the width and ends the row with wrap.
        setLayout(new MigLayout("fill"));


        descLbl.setFont(boldFontS);
        add(descLbl);
        add(descTxtFld, "wmin 200, pushx, growx, wrap");

        startDateLbl.setFont(boldFontS);
        add(startDateLbl);
        add(startDateTxtFld, "pushx, growx, wrap");

        add(endDateLbl);
        add(endDateTxtFld, "pushx, growx, wrap");

        // The weekday boxes are stacked one per row in a zero-inset panel, and "skip 1" leaves the
        // label cell empty so the panel lines up under the fields.
        JPanel chkBoxPanel = new JPanel(new MigLayout("", "0[]0", "0[0]0"));
        chkBoxPanel.add(dueMonChkBox, "wrap");
        chkBoxPanel.add(dueTueChkBox, "wrap");
        chkBoxPanel.add(dueWedChkBox, "wrap");
        chkBoxPanel.add(dueThuChkBox, "wrap");
        chkBoxPanel.add(dueFriChkBox, "wrap");
        chkBoxPanel.add(dueSatChkBox, "wrap");
        chkBoxPanel.add(dueSunChkBox, "wrap");
        add(chkBoxPanel, "skip 1, wrap");

        add(createdLbl);
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "pushx, growx, wrap");

        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "pushx, growx, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");

        // Registers the close and cancel buttons and links the date range, and is kept apart from
        // initBTJ so this setup happens only once per instance.
        initBTJOnce();

        initBTJ();

        // Buttons
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // Check-boxes
        SymItem lSymItem = new SymItem();
        // Every weekday toggle reruns validation, although the weekday choices themselves are not
        // part of the test in isInputValid.
        dueMonChkBox.addItemListener(lSymItem);
        dueTueChkBox.addItemListener(lSymItem);
        dueWedChkBox.addItemListener(lSymItem);
        dueThuChkBox.addItemListener(lSymItem);
        dueFriChkBox.addItemListener(lSymItem);
        dueSatChkBox.addItemListener(lSymItem);
        dueSunChkBox.addItemListener(lSymItem);

        // Text fields
        descTxtFld.getDocument().addDocumentListener(new SymText(descTxtFld));
        startDateTxtFld.getDocument().addDocumentListener(new SymText(startDateTxtFld));
        endDateTxtFld.getDocument().addDocumentListener(new SymText(endDateTxtFld));

        pack();
    }



    /**
     * Same as the two-argument constructor plus an explicit title, which reInitiate or setDlgInfo
     * may later replace.
     */
    public CalendarDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }




    @Override
    public void initTexts() {
        // Texts come from getString by key, so the language is decided by the base dialog's
        // lookup.
        modifyTitleStr = getString("title_mod_due_date_schedule");
        addTitleStr = getString("title_add_due_date_schedule");
        copyTitleStr = getString("title_copy_due_date_schedule");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        descLbl.setText(getString("lbl_description"));
        startDateLbl.setText(getString("lbl_from"));
        endDateLbl.setText(getString("lbl_to"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));

        dueMonChkBox.setText(getString("txt_monday"));
        dueTueChkBox.setText(getString("txt_tuesday"));
        dueWedChkBox.setText(getString("txt_wednesday"));
        dueThuChkBox.setText(getString("txt_thursday"));
        dueFriChkBox.setText(getString("txt_friday"));
        dueSatChkBox.setText(getString("txt_saturday"));
        dueSunChkBox.setText(getString("txt_sunday"));

    }


    /*
     * Called once from constructor
     */
    private void initBTJOnce() {
        // Hands OK and Cancel to the base dialog's close and cancel handling.
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);

        // Each date field gets a reference to the other, so the pair can treat the from and to
        // dates as one range.
        startDateTxtFld.setToDateField(endDateTxtFld);
        endDateTxtFld.setFromDateField(startDateTxtFld);
    }


    /**
     * Re-initiate the dialog.
     * <p>
     */
    @Override
    public void reInitiate() {

        // After the base reset, the dialog is retitled from getDialogType(), and a type other than
        // ADD, MODIFY or COPY keeps the current title.
        super.reInitiate();

        // Setting the title, depending on the type of dialog (0 add, 1 modify, 2 copy)
        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else if (getDialogType() == MODIFY) {
            setTitle(modifyTitleStr);
        } else if (getDialogType() == COPY) {
            setTitle(copyTitleStr);
        }
    }

    /**
     * Sets the data and the dialogtype of the instance.
     * @param type the dialogtype
     */
    @Override
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);

        // Setting the title, depending on the type of dialog (0 add, 1 modify, 2 copy)
        if (type == ADD) {
            setTitle(addTitleStr);
        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);
        } else if (getDialogType() == COPY) {
            setTitle(copyTitleStr);
        }

        // The dialog starts with OK disabled and Cancel as default, so Enter cancels until
        // isInputValid accepts the input.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);

        // Place the first focused on the text field
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Queued with invokeLater so the focus request runs after the current event has
                // finished and the dialog can accept focus.
                descTxtFld.requestFocusInWindow();
            }
        });
    }

    /**
     * Handles error returned from dialogCallback.
     * <p>
     * @see #setErrorCode
     */
    @Override
    public void handleError() {
        // The error code set after the parent's callback picks the field to focus: 0 is the from
        // date, 1 the to date, and any other value the description; the request is queued on the
        // event thread.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                if (getErrorCode() == 0) {	// From date
                    startDateTxtFld.requestFocusInWindow();

                } else if (getErrorCode() == 1) {	// To date
                    endDateTxtFld.requestFocusInWindow();

                } else { // Description
                    descTxtFld.requestFocusInWindow();
                }
            }
        });
    }


    /**
     * OK is enabled and made default only when the description and the from date are non-empty and
     * both date fields report a valid date. The to date has no length check, so whether an empty
     * to date passes depends on isValidDate. Example: description "Rent" with a valid from date
     * and an unparsable to date gives a disabled OK with Cancel as default.
     */
    private void isInputValid() {

        if (descTxtFld.getText().length() > 0 &&
                startDateTxtFld.getText().length() > 0 &&
                startDateTxtFld.isValidDate() && endDateTxtFld.isValidDate()) {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        } else {
            okBtn.setEnabled(false);
            setDefaultBtn(cancelBtn);
        }
    }


    /**
     * Set the data into the dialog.
     * <p>
     * @param data The data as Object
     * @see #setDlgInfo
     */
    @Override
    public void setData(Object data) {
        super.setData(data);

        // Get the data from the token
        DueDateSchedCon dueDateSchedCon = (DueDateSchedCon) data;
        // Each setText here fires the document listeners, so the OK state is recomputed from the
        // loaded values.
        descTxtFld.setText(dueDateSchedCon.descStr);

        // Dates are shown in the text form produced by Validate.formatDate, and getDate on the
        // fields parses them back in getData.
        startDateTxtFld.setText(Validate.formatDate(dueDateSchedCon.startDate));
        endDateTxtFld.setText(Validate.formatDate(dueDateSchedCon.endDate));

        dueMonChkBox.setSelected(dueDateSchedCon.dueMondaybool);
        dueTueChkBox.setSelected(dueDateSchedCon.dueTuesdaybool);
        dueWedChkBox.setSelected(dueDateSchedCon.dueWednesdaybool);
        dueThuChkBox.setSelected(dueDateSchedCon.dueThursdaybool);
        dueFriChkBox.setSelected(dueDateSchedCon.dueFridaybool);
        dueSatChkBox.setSelected(dueDateSchedCon.dueSaturdaybool);
        dueSunChkBox.setSelected(dueDateSchedCon.dueSundaybool);

        // Stamps are copied in for display only, and getData does not write them back.
        modifiedTxtFld.setText(dueDateSchedCon.modifiedStr);
        createdTxtFld.setText(dueDateSchedCon.createdStr);

        dispose();
    }


    /**
     * Return the data, in token format
     * <p>
     * @return Object the data token
     * @see #setDlgInfo
     */
    @Override
    public Object getData() {
        // Get the data from the dialog
        DueDateSchedCon dueDateSchedCon = (DueDateSchedCon) data;

        // Updates the token held in the base class's data field in place instead of building a new
        // one, leaving its created and modified strings untouched.
        dueDateSchedCon.descStr = descTxtFld.getText();
        dueDateSchedCon.startDate = startDateTxtFld.getDate();
        dueDateSchedCon.endDate = endDateTxtFld.getDate();

        dueDateSchedCon.dueMondaybool = dueMonChkBox.isSelected();
        dueDateSchedCon.dueTuesdaybool = dueTueChkBox.isSelected();
        dueDateSchedCon.dueWednesdaybool = dueWedChkBox.isSelected();
        dueDateSchedCon.dueThursdaybool = dueThuChkBox.isSelected();
        dueDateSchedCon.dueFridaybool = dueFriChkBox.isSelected();
        dueDateSchedCon.dueSaturdaybool = dueSatChkBox.isSelected();
        dueDateSchedCon.dueSundaybool = dueSunChkBox.isSelected();



        return dueDateSchedCon;
    }



    // ****************  Inner classes ****************


    /**
     * Handler for GUI objects activity.
     */
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // A single listener serves both buttons and dispatches by event source.
            Object object = event.getSource();
            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            }
        }
    }


    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {

            // The item event itself is ignored, and the whole form is rechecked.
            isInputValid();

        }
    }


    /**
     * Handler for GUI objects text document activity.
     */
    private class SymText implements DocumentListener {

        private final Object parentComponent;

        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        /**
         * Insert and remove both lead here, while changedUpdate stays empty because it reports
         * only attribute changes, which leave the text as it is.
         */
        public void textValueChanged() {
            isInputValid();
        }

        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    // ***************************************************



// ***************** Methods concerning the buttons *****************

    /**
     * Callback to parent frame.
     * <p>
     * @see #setData
     */
    void okBtn_Action() {
        // Sends the updated token with the dialog type, and the parent decides what follows.
        parentFrame.dlgCallback(getData(), getDialogType(), this);
    }

    /**
     * Callback to parent frame.
     */
    void cancelBtn_Action() {
        // Null data tells the parent the dialog was cancelled.
        parentFrame.dlgCallback(null, getDialogType(), this);
    }



    /**
     * Intentionally empty, since this dialog takes no handler panel.
     */
    @Override
    public void setHandler(JPanel handler) {
    }


}
