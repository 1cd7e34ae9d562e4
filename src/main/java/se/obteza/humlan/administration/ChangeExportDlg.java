/*
 * Edits an export-file record in a form. setData copies an ExportFileCon into the text fields. OK
 * writes the FTP host, user and password, the description, the transfer mode and the remote
 * directory back into that same object, then passes it to the parent frame's dlgCallback; Cancel
 * passes null instead. initBTJ reads the current user's role into isBTJadmin, which setDlgInfo
 * uses only to choose the first focused field. Document listeners call checkEnable after each
 * insert or removal, so OK is enabled only while six required fields are non-empty.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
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
import se.obteza.humlan.database.ca.ExportFileCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.mainframe.GlobalInfo;

public class ChangeExportDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Set only by initBTJ, to true when the user's role id is 0; read only by setDlgInfo to pick
     * the initial focus.
     */
    private boolean isBTJadmin = false;

    private JLabel pathLbl;
    private JLabel progLbl;
    private JLabel ftpHostLbl;
    private JLabel ftpUserLbl;
    private JLabel ftpPwdLbl;
    private JLabel descLbl;
    private JLabel transferLbl;
    private JLabel remDirLbl;
    private JLabel createdLbl;
    private JLabel modifiedLbl;
    private BookitJTextField pathTxtFld;
    private BookitJTextField progTxtFld;
    private BookitJTextField ftpHostTxtFld;
    private BookitJTextField ftpUserTxtFld;
    private BookitJTextField ftpPwdTxtFld;
    private BookitJTextField descTxtFld;
    private BookitJTextField transferTxtFld;
    private BookitJTextField remDirTxtFld;
    private BookitJTextField createdTxtFld;
    private BookitJTextField modifiedTxtFld;
    private JButton okBtn;
    private JButton cancelBtn;

    public ChangeExportDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        pathLbl = new JLabel();
        progLbl = new JLabel();
        ftpHostLbl = new JLabel();
        ftpUserLbl = new JLabel();
        ftpPwdLbl = new JLabel();
        descLbl = new JLabel();
        transferLbl = new JLabel();
        remDirLbl = new JLabel();
        createdLbl = new JLabel();
        modifiedLbl = new JLabel();
        pathTxtFld = new BookitJTextField();
        progTxtFld = new BookitJTextField();
        ftpHostTxtFld = new BookitJTextField();
        ftpUserTxtFld = new BookitJTextField();
        ftpPwdTxtFld = new BookitJTextField();
        descTxtFld = new BookitJTextField();
        transferTxtFld = new BookitJTextField();
        remDirTxtFld = new BookitJTextField();
        createdTxtFld = new BookitJTextField();
        modifiedTxtFld = new BookitJTextField();
        okBtn = new DefaultActionButton();
        cancelBtn = new DefaultActionButton();

        // The label column keeps its preferred width; the field column is at least 275 pixels and
        // grows to the maximum. Each field is added with "wrap", so every label and field pair
        // takes its own row.
        this.setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));

        this.add(pathLbl);
        pathLbl.setFont(boldFontS);
        this.add(pathTxtFld, "growx, pushx, wrap");

        this.add(progLbl);
        progLbl.setFont(boldFontS);
        this.add(progTxtFld, "growx, pushx, wrap");

        this.add(ftpHostLbl);
        ftpHostLbl.setFont(boldFontS);
        this.add(ftpHostTxtFld, "growx, pushx, wrap");

        this.add(ftpUserLbl);
        ftpUserLbl.setFont(boldFontS);
        this.add(ftpUserTxtFld, "growx, pushx, wrap");

        this.add(ftpPwdLbl);
        ftpPwdLbl.setFont(boldFontS);
        this.add(ftpPwdTxtFld, "growx, pushx, wrap");

        this.add(descLbl);
        descLbl.setFont(boldFontS);
        this.add(descTxtFld, "growx, pushx, wrap");

        // Unlike the rows above, these two rows have plain-font labels, and checkEnable does not
        // require their fields, so they may be left empty.
        this.add(transferLbl);
        this.add(transferTxtFld, "growx, pushx, wrap");

        this.add(remDirLbl);
        this.add(remDirTxtFld, "growx, pushx, wrap");

        this.add(createdLbl);
        // The created and modified fields are display-only: they get no document listener, and
        // getData never copies them back.
        createdTxtFld.setEditable(false);
        this.add(createdTxtFld, "growx, pushx, wrap");

        this.add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        this.add(modifiedTxtFld, "growx, pushx, wrap");

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        // Spanning both columns lets the OK and Cancel panel sit right-aligned under the whole
        // form.
        this.add(buttonPanel, "span 2, align right");

        // initBTJOnce is called only from this constructor; initBTJ also resets isBTJadmin each
        // time it runs.
        initBTJOnce();
        initBTJ();

        // Add listeners
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // Each SymText only triggers checkEnable. setText in setData fires these events too, so
        // loading a record also re-evaluates the OK button.
        pathTxtFld.getDocument().addDocumentListener(new SymText(pathTxtFld));
        progTxtFld.getDocument().addDocumentListener(new SymText(progTxtFld));
        ftpHostTxtFld.getDocument().addDocumentListener(new SymText(ftpHostTxtFld));
        ftpUserTxtFld.getDocument().addDocumentListener(new SymText(ftpUserTxtFld));
        ftpPwdTxtFld.getDocument().addDocumentListener(new SymText(ftpPwdTxtFld));
        descTxtFld.getDocument().addDocumentListener(new SymText(descTxtFld));
        transferTxtFld.getDocument().addDocumentListener(new SymText(transferTxtFld));
        remDirTxtFld.getDocument().addDocumentListener(new SymText(remDirTxtFld));

        pack();
    }

    public ChangeExportDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }

    @Override
    public void initTexts() {
        String titleStr;

        titleStr = getString("title_exportfile");
        setTitle(titleStr);

        pathLbl.setText(getString("lbl_path"));
        progLbl.setText(getString("lbl_prog"));
        ftpHostLbl.setText(getString("lbl_ftp_host"));
        ftpUserLbl.setText(getString("lbl_ftp_user"));
        ftpPwdLbl.setText(getString("lbl_ftp_pwd"));
        descLbl.setText(getString("lbl_desc"));
        transferLbl.setText(getString("lbl_transfer_media"));
        remDirLbl.setText(getString("lbl_ftp_host_path"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
    }

    private void initBTJOnce() {

        // Add buttons to the dialog's list of buttons
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    @Override
    public void initBTJ() {
        super.initBTJ();
        int currRoleint;
        SyUserCon syUserCon;

        // Starting at -1 means that if getUserInfo throws, the error dialog is shown and the user
        // is treated as a non-administrator.
        currRoleint = -1;
        isBTJadmin = false;
        try {
            syUserCon = GlobalInfo.getUserInfo();
            currRoleint = syUserCon.roleIdint;
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        // Role id 0 is the BTJ administrator
        if (0 == currRoleint) {
            isBTJadmin = true;
        }

        setDefaultCursor();
    }

    @Override
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);

        // Each setDlgInfo starts with OK disabled and Cancel as the default button. Only a later
        // document change reaches checkEnable and can reverse this.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
        // These two fields become read-only here, yet checkEnable still requires both to be
        // non-empty before OK can be enabled.
        pathTxtFld.setEditable(false);
        progTxtFld.setEditable(false);

        // Focus requests are queued with invokeLater so they run after the current event has
        // finished. Non-administrators start in the FTP user field; administrators start in the
        // path field, although it is read-only.
        if (!isBTJadmin) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ftpUserTxtFld.requestFocusInWindow();
                }
            });
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    pathTxtFld.requestFocusInWindow();
                }
            });
        }

    }

    /**
     * Queues focus back to the path field on the event thread after an error.
     */
    public void handleError() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pathTxtFld.requestFocusInWindow();
            }
        });
    }

    /**
     * For example, if all six required fields hold text and OK is disabled, OK is enabled and
     * becomes the default. If the description is then cleared, OK is disabled and Cancel becomes
     * the default again. The isEnabled checks make sure setDefaultBtn is called only when the
     * state actually flips, not on every keystroke.
     */
    void checkEnable() {
        if (0 < pathTxtFld.getText().length() && 0 < progTxtFld.getText().length() && 0 < ftpHostTxtFld.getText().length()
            && 0 < ftpUserTxtFld.getText().length() && 0 < ftpPwdTxtFld.getText().length()
            && 0 < descTxtFld.getText().length()) {
            if (false == okBtn.isEnabled()) {
                okBtn.setEnabled(true);
                setDefaultBtn(okBtn);
            }

        } else {
            if (true == okBtn.isEnabled()) {
                okBtn.setEnabled(false);
                setDefaultBtn(cancelBtn);
            }
        }

    }

    @Override
    public void setData(Object data) {
        super.setData(data);

        // Expects an ExportFileCon; any other type makes the cast throw ClassCastException. A null
        // field value is passed straight to setText.
        ExportFileCon exportFileCon = (ExportFileCon) data;
        pathTxtFld.setText(exportFileCon.completePath);
        progTxtFld.setText(exportFileCon.program);
        ftpHostTxtFld.setText(exportFileCon.ftpHost);
        ftpUserTxtFld.setText(exportFileCon.ftpUser);
        ftpPwdTxtFld.setText(exportFileCon.ftpPassword);
        descTxtFld.setText(exportFileCon.descr);
        transferTxtFld.setText(exportFileCon.transferMode);
        remDirTxtFld.setText(exportFileCon.remDir);
        createdTxtFld.setText(exportFileCon.createdStr);
        modifiedTxtFld.setText(exportFileCon.modifiedStr);

    }

    @Override
    public Object getData() {

        // Updates the object held in the inherited data field in place and returns it.
        // completePath, program, createdStr and modifiedStr are left untouched.
        ExportFileCon exportFileCon = (ExportFileCon) data;

        exportFileCon.ftpHost = ftpHostTxtFld.getText();
        exportFileCon.ftpUser = ftpUserTxtFld.getText();
        exportFileCon.ftpPassword = ftpPwdTxtFld.getText();
        exportFileCon.descr = descTxtFld.getText();
        exportFileCon.transferMode = transferTxtFld.getText();
        exportFileCon.remDir = remDirTxtFld.getText();

        return exportFileCon;
    }

    // Listens to buttons
    class SymAction implements ActionListener {
        /**
         * Dispatches by comparing the event source with each button reference.
         */
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn)
                okBtn_actionPerformed();
            else if (object == cancelBtn)
                cancelBtn_actionPerformed();
        }
    }

    /**
     * One instance is attached to each editable field's document. Insertions and removals both
     * lead to checkEnable.
     */
    private class SymText implements DocumentListener {
        private final Object parentComponent;

        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        // Re-check whether OK may be enabled after any text change
        public void textValueChanged() {
            checkEnable();
        }

        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void changedUpdate(DocumentEvent e) {
            // Attribute changes do not affect the field contents
        }

    }

    void okBtn_actionPerformed() {
        // Sends the updated record together with the dialog type, so the parent can act on it.
        parentFrame.dlgCallback(this.getData(), getDialogType());
    }

    void cancelBtn_actionPerformed() {
        // A null payload tells the parent that the user cancelled.
        parentFrame.dlgCallback(null, getDialogType());
    }

    /**
     * Has no effect in this dialog.
     */
    public void setHandler(JPanel handler) {
    }

}
