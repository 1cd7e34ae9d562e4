/*
 * Edits the name and from/to day range of one fee level, either as a new entry or as a change to
 * an existing one. The caller hands a CiDelayFeeLevelCon to setDlgInfo, and setData fills the
 * fields from it: the three editable fields are blank for ADD and filled from the object for
 * MODIFY. On OK, getData writes the fields back into that same object and passes it to
 * parentFrame.dlgCallback together with the dialog type. Cancel calls back with null. A
 * RequiredFieldsWatcher is built over the OK and Cancel buttons and the three editable fields, and
 * setDlgInfo resets it on every use.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.ci.CiDelayFeeLevelCon;

public class FeeLevelDlg extends BookitJDialog {

    private static final long serialVersionUID = -3488926798321827490L;

    /**
     * Window titles for the two modes, read in initTexts; reInitiate and setDlgInfo pick one by
     * dialog type.
     */
    private String addTitleStr;

    private String modifyTitleStr;

    private JLabel nameLbl = new JLabel();

    private JTextField nameTxF = new JTextField();

    private JLabel fromDayLbl = new JLabel();

    private JTextField fromDayTxF = new JTextField();

    private JLabel toDayLbl = new JLabel();

    private JTextField toDayTxF = new JTextField();

    private JLabel createdLbl = new JLabel();

    /**
     * Created and modified are set non-editable in the constructor and only ever show the data
     * object's createdStr and modifiedStr.
     */
    private JTextField createdTxF = new BookitJTextField();

    private JLabel modifiedLbl = new JLabel();

    private JTextField modifiedTxF = new BookitJTextField();

    private JButton cancelBtn = new DefaultActionButton();

    private JButton okBtn = new DefaultActionButton();

    /**
     * Built in the constructor once the buttons and fields exist, and cleared by setDlgInfo so
     * each use of the dialog starts over.
     */
    private RequiredFieldsWatcher requiredFieldsWatcher;

    public FeeLevelDlg(JFrame parent, boolean modal) {
        super(parent, modal);
        setLayout(new MigLayout("fill"));

        // Every field gets a 200 px width, grows horizontally and ends its row, so each label and
        // its field form one two-column row.
        String fieldLayout = "w 200, growx, wrap";

        add(nameLbl);
        add(nameTxF, fieldLayout);

        add(fromDayLbl);
        add(fromDayTxF, fieldLayout);

        add(toDayLbl);
        add(toDayTxF, fieldLayout);

        add(createdLbl);
        add(createdTxF, fieldLayout);
        createdTxF.setEditable(false);

        add(modifiedLbl);
        add(modifiedTxF, fieldLayout);
        modifiedTxF.setEditable(false);

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(cancelBtn);
        buttonPanel.add(okBtn);
        // Spanning both columns keeps Cancel and OK together under the fields, aligned to the
        // right.
        add(buttonPanel, "span 2, align right");

        initBTJ();

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // The watcher is given both buttons and this dialog; only name, from-day and to-day are
        // registered, so created and modified are not watched.
        requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
        requiredFieldsWatcher.add(nameTxF);
        requiredFieldsWatcher.add(fromDayTxF);
        requiredFieldsWatcher.add(toDayTxF);

        pack();

    }

    /**
     * The title set here is replaced by the add or modify title when reInitiate or setDlgInfo
     * runs.
     */
    public FeeLevelDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }

    /**
     * Initiate texts for this class.
     */
    public void initTexts() {

        modifyTitleStr = getString("title_mod_fee_level");
        addTitleStr = getString("title_add_fee_level");

        nameLbl.setText(getString("lbl_name"));
        fromDayLbl.setText(getString("lbl_from_day"));
        toDayLbl.setText(getString("lbl_to_day"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

    } // END initTexts

    /**
     * Initiate BibliotekarIT specific stuff for this class.
     */
    public void initBTJ() {
        super.initBTJ();
        // Registers OK and Cancel with the base dialog in their close and cancel roles.
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);

        // Set focus when this dlg is shown
        // (The SwingUtilites will ensure that the dialog is first displayed)
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                nameTxF.requestFocusInWindow();
            }
        });
    }

    public void reInitiate() {
        super.reInitiate();

        // 0 = insert, otherwise modify
        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else {
            setTitle(modifyTitleStr);
        }
    }

    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);

        // Unlike reInitiate, a type that is neither ADD nor MODIFY leaves the current title
        // unchanged.
        if (type == ADD) {
            setTitle(addTitleStr);
        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);
        }

        // Clear validation info
        requiredFieldsWatcher.reset();
        // OK starts disabled and Cancel becomes the default button each time the dialog is
        // prepared, after the watcher has been reset.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);

        // Set focus when this dlg is shown
        // (The SwingUtilites will ensure that the dialog is first displayed)
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                nameTxF.requestFocusInWindow();
            }
        });

        // Packed again so the layout fits the new title and texts.
        pack();
    }

    public void setData(Object data) {
        super.setData(data);

        // data must be a non-null CiDelayFeeLevelCon, since the created and modified fields below
        // are read in both modes.
        CiDelayFeeLevelCon cdCon = (CiDelayFeeLevelCon) data;

        // In MODIFY the day ints are shown as text, e.g. fromDayint 15 becomes "15"; in any other
        // mode the editable fields are cleared.
        if (getDialogType() == MODIFY) {
            nameTxF.setText(cdCon.nameStr);
            fromDayTxF.setText(Integer.toString(cdCon.fromDayint));
            toDayTxF.setText(Integer.toString(cdCon.toDayint));
        } else {
            nameTxF.setText("");
            fromDayTxF.setText("");
            toDayTxF.setText("");
        }

        modifiedTxF.setText(cdCon.modifiedStr);
        createdTxF.setText(cdCon.createdStr);

    }

    /**
     * Writes the field values back into the same object that was passed in, rather than a new one.
     * The day fields must hold integers, surrounding spaces allowed, because parseInt throws
     * NumberFormatException on empty or non-numeric text, for example "".
     */
    public Object getData() {

        // Uses the inherited data object. nameStr is assigned before the days are parsed, so a bad
        // from-day leaves the new name and the old days in the object.
        CiDelayFeeLevelCon cdCon = (CiDelayFeeLevelCon) data;

        cdCon.nameStr = nameTxF.getText();
        cdCon.fromDayint = Integer.parseInt(fromDayTxF.getText().trim());
        cdCon.toDayint = Integer.parseInt(toDayTxF.getText().trim());

        return cdCon;
    }

    /**
     * Called by the owning frame after a failed insert or update, returning the cursor to the
     * first field.
     */
    public void handleError() {
        nameTxF.requestFocusInWindow();
    }

    /**
     * Routes both button clicks through one listener by comparing the event source.
     */
    private class SymAction implements ActionListener {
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
     * On a number error, focus goes to the from-day field even when only to-day was invalid, and
     * no callback is made, so the dialog stays open.
     */
    void okBtn_Action() {
        Object result;
        try {
            result = getData();
        } catch (NumberFormatException e) {
            fromDayTxF.requestFocusInWindow();
            return;
        }
        // Hands the filled object and the current mode to the owning frame, which does the
        // database write.
        parentFrame.dlgCallback(result, getDialogType());
    }

    void cancelBtn_Action() {
        // A null result tells the frame to close the dialog without writing anything.
        parentFrame.dlgCallback(null, getDialogType());
    }

    public void setHandler(JPanel pHandler) {

    }
    
}
