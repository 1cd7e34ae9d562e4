/*
 * Shows a module licence key created through ModuleLicenceDialog. The Create button opens the
 * dialog. When the dialog reports back through dlgCallback, a non-null LicenceCon is turned into a
 * key by Licence over the frame's connection. The key is then shown in an info dialog and placed
 * in the read-only key field. The key field's document listener enables OK once a key is present.
 * The dialog reference is cleared after each callback and in canClose, so the next Create builds a
 * new dialog.
 */
package se.obteza.humlan.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.Licence;
import se.obteza.humlan.database.sy.LicenceCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 * Module Licence frame.
 */

public class ModuleLicenceFrame extends BookitJFrame {
    private static final long serialVersionUID = 1L;
    /**
     * Reuses the key label text as the prefix of the info message that shows a new key.
     */
    private String mKeyTxt;
    private ModuleLicenceDialog mModuleLicenceDlg;

    // Define components
    private JLabel mKeyLbl = new JLabel();
    private BookitJTextField mKeyTxtFld = new BookitJTextField();

    private JButton mCancelBtn = new DefaultActionButton();
    private JButton mOkBtn = new DefaultActionButton();
    private JButton mCreateBtn = new DefaultActionButton();

    public ModuleLicenceFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // Design layout here
        setLayout(new MigLayout("fill"));

        add(mKeyLbl);

        // The key field is read-only. Only dlgCallback fills it, and the document listener then
        // enables OK.
        mKeyTxtFld.setEditable(false);

        add(mKeyTxtFld, "w min:580:max, growx, pushx, wrap");
        add(mCreateBtn);

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(mCancelBtn);
        mOkBtn.setEnabled(false);
        buttonPanel.add(mOkBtn);
        add(buttonPanel, "align right");

        // Add handler instances
        SymAction lSymAction = new SymAction();
        mOkBtn.addActionListener(lSymAction);
        mCancelBtn.addActionListener(lSymAction);
        mCreateBtn.addActionListener(lSymAction);
        SymText lSymText = new SymText();
        mKeyTxtFld.getDocument().addDocumentListener(lSymText);

        // Initialize handler
        initBTJ();

        pack();
    }

    @Override
    public void initTexts() {
        mKeyLbl.setText(getString("lbl_key_code"));
        mOkBtn.setText(getString("btn_ok"));
        mCancelBtn.setText(getString("btn_cancel"));
        mCreateBtn.setText(getString("btn_create"));

        mKeyTxt = getString("lbl_key_code");
    }

    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        // Opens a new DBConn. Key creation in dlgCallback and the dialog's module list both use
        // this connection.
        dbConn = new DBConn(this);

        mKeyTxtFld.setText("");
        setDefaultBtn(mCancelBtn);
    }

    @Override
    public boolean canClose() {
        // Clearing the reference means the next Create builds a new dialog.
        mModuleLicenceDlg = null;
        return true;
    }

    @Override
    public void dlgCallback(Object data, int type) {
        Licence licence = new Licence(dbConn);
        String key;

        try {
            if (data != null) {
                // Both frame and dialog show a wait cursor while the key is created. After a
                // successful run both are reset below. On SQLException only the frame's cursor is
                // reset and the dialog stays open.
                setWaitCursor();
                mModuleLicenceDlg.setWaitCursor();

                LicenceCon licCon = (LicenceCon) data;
                key = licence.createModuleKey(licCon);

                displayInfoDlg(mKeyTxt + " " + key);

                mKeyTxtFld.setText(key);
                mKeyTxtFld.selectAll();
                mKeyTxtFld.requestFocusInWindow();
            }

            // Reached for both a created key and a cancel: the dialog is hidden, both cursors are
            // restored and the reference is cleared.
            mModuleLicenceDlg.setVisible(false);
            mModuleLicenceDlg.setDefaultCursor();
            setDefaultCursor();

            if (mModuleLicenceDlg != null) {
                mModuleLicenceDlg = null;
            }
            toFront();
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    @Override
    public void dlgCallback() {
        // While the dialog is showing, focus requests go to the dialog instead of the frame.
        if (mModuleLicenceDlg != null && mModuleLicenceDlg.isVisible()) {
            mModuleLicenceDlg.requestFocusInWindow();
        } else {
            super.dlgCallback();
        }
    }

    // *********************************** Listeners start

    /**
     * SymAction lyssnare
     */
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == mOkBtn) {
                mOkBtn_ActionPerformed();
            } else if (object == mCancelBtn) {
                mCancelBtn_ActionPerformed();
            } else if (object == mCreateBtn) {
                mCreateBtn_ActionPerformed();
            }
        }
    }

    /**
     * SymText lyssnare
     */
    class SymText implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
            mKeyTxtFld_TextValueChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            mKeyTxtFld_TextValueChanged();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            mKeyTxtFld_TextValueChanged();
        }
    }

    /**
     * OK and Cancel behave the same way: each closes the frame once canClose has cleared the
     * dialog reference.
     */
    void mOkBtn_ActionPerformed() {
        if (canClose()) {
            close();
        }
    }

    void mCancelBtn_ActionPerformed() {
        if (canClose()) {
            close();
        }
    }

    /**
     * Acts only when the field switches between empty and non-empty. An empty key disables OK with
     * Cancel as default, and a non-empty key enables OK and makes it the default.
     */
    void mKeyTxtFld_TextValueChanged() {
        if (mKeyTxtFld.getText().equals("")) {
            if (mOkBtn.isEnabled()) {
                mOkBtn.setEnabled(false);
                setDefaultBtn(mCancelBtn);
            }
        } else {
            if (!mOkBtn.isEnabled()) {
                mOkBtn.setEnabled(true);
                setDefaultBtn(mOkBtn);
            }
        }
    }

    void mCreateBtn_ActionPerformed() {
        // The wait cursor set here is reset in dlgCallback when the dialog reports back.
        setWaitCursor();

        if (mModuleLicenceDlg == null) {
            mModuleLicenceDlg = new ModuleLicenceDialog(this, false);
        }

        // Each Create opens the dialog with an empty LicenceCon and type 0. The dialog's getData
        // later fills in the host and module key.
        mModuleLicenceDlg.setDlgInfo(new LicenceCon(), 0);
        mModuleLicenceDlg.show();
    }
}
