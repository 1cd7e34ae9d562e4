/*
 * Collects a host name and a module type for a new module licence and returns them to the owning
 * frame. setData loads the module list from the database into a combo box that starts with a
 * no-choice entry. The host text listener and the module item listener both call checkEnable,
 * which enables OK only when a host is typed and a real module is chosen. OK passes the filled
 * LicenceCon to the frame's dlgCallback. Cancel goes through close, which reports null. getData
 * maps the chosen combo index back to the module table by skipping the no-choice entry.
 */
package se.obteza.humlan.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.sy.LicenceCon;
import se.obteza.humlan.database.sy.ModuleCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Module licence dialog.
 */

public class ModuleLicenceDialog extends BookitJDialog {
    private static final long serialVersionUID = 8521653916206868978L;

    /**
     * mModuleOrdTab holds the modules in the same order as the combo items after the first one.
     * This lets getData turn an index into a module key.
     */
    private String mCreateLicKeyStr;
    private se.obteza.humlan.database.sy.Module mModule;
    private OrderedTable<String, ModuleCon> mModuleOrdTab;
    private String noChoiceMadeStr;

    // Define components
    private BookitJTextField mHostTxtFld = new BookitJTextField();
    private JComboBox<String> mModuleChoice = new JComboBox<>();
    private JLabel mModuleLbl = new JLabel();
    private JLabel mHostLbl = new JLabel();

    private JButton mOkBtn = new DefaultActionButton();
    private JButton mCancelBtn = new DefaultActionButton();

    public ModuleLicenceDialog(JFrame p, boolean modal) {
        super(p, modal);

        // Design layout here
        setLayout(new MigLayout("fill"));

        mHostLbl.setFont(boldFontS);
        add(mHostLbl);
        add(mHostTxtFld, "growx, pushx, wrap");

        mModuleLbl.setFont(boldFontS);
        add(mModuleLbl);
        add(mModuleChoice, "growx, pushx, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        mOkBtn.setEnabled(false);
        buttonPanel.add(mOkBtn);
        buttonPanel.add(mCancelBtn);
        add(buttonPanel, "span 2, align right");
        // initBTJ runs after the buttons are added but before any listener is attached, so
        // clearing the host field and module box there runs no enable check.
        initBTJ();

        SymAction lSymAction = new SymAction();
        mOkBtn.addActionListener(lSymAction);
        mCancelBtn.addActionListener(lSymAction);

        SymText lSymText = new SymText();
        mHostTxtFld.getDocument().addDocumentListener(lSymText);

        SymItem lSymItem = new SymItem();
        mModuleChoice.addItemListener(lSymItem);

        // pack is put on the event queue, so it runs after the constructor has returned.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                pack();
            }
        });
    }

    @Override
    public void initTexts() {
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
        mModuleLbl.setText(getString("lbl_module_type"));
        mHostLbl.setText(getString("lbl_host_name"));
        mOkBtn.setText(getString("btn_ok"));
        mCancelBtn.setText(getString("btn_cancel"));

        mCreateLicKeyStr = getString("txt_create_modulelic_key");
    }

    @Override
    public void initBTJ() {
        super.initBTJ();
        // Modules are read through the owning frame's dbConn, so the frame must have opened its
        // connection before this dialog is built.
        mModule = new se.obteza.humlan.database.sy.Module(parentFrame.dbConn);

        mHostTxtFld.setText("");
        mModuleChoice.removeAllItems();

        setCloseBtn(mOkBtn);
        setCancelBtn(mCancelBtn);
    }

    @Override
    public void reInitiate() {
        super.reInitiate();
        setTitle(mCreateLicKeyStr);
    }

    @Override
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);

        // Each opening starts with OK disabled and Cancel as the default button. Focus moves to
        // the module box on a later event-queue turn.
        mOkBtn.setEnabled(false);
        setDefaultBtn(mCancelBtn);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                mModuleChoice.requestFocusInWindow();
            }
        });

        setTitle(mCreateLicKeyStr);
    }

    @Override
    public void close() {
        // Reports null and the dialog type to the owning frame, which treats it as a cancel.
        super.close();
        parentFrame.dlgCallback(null, getDialogType());
    }

    @Override
    public void setData(Object data) {
        super.setData(data);

        try {
            // The box is cleared before loading, so reopening does not stack the lists. If reading
            // fails, an error dialog is shown and the box stays empty.
            mModuleChoice.removeAllItems();

            // Read all existing modules

            mModuleOrdTab = mModule.getAllModules();

            mModuleChoice.addItem(noChoiceMadeStr);
            for (int i = 0; i < mModuleOrdTab.size(); i++) {
                ModuleCon moduleCon = mModuleOrdTab.getAt(i);
                mModuleChoice.addItem(moduleCon.nameStr);
            }
        } catch (SQLException re) {
            displayExceptionDlg(re);
        }
    }

    @Override
    public Object getData() {
        LicenceCon licenceCon = (LicenceCon) data;

        licenceCon.hostStr = mHostTxtFld.getText();
        // Example: with modules A, B and C, the box holds no-choice, A, B, C. Choosing B gives
        // index 2, which reads the key at position 1 of the table.
        int selectedIndex = mModuleChoice.getSelectedIndex();
        // The first item is the "no choice made" entry
        licenceCon.typeStr = mModuleOrdTab.getKeyAt(selectedIndex - 1);

        return licenceCon;
    }

    // *********************************** Listeners start

    /**
     * SymAction lyssnare
     */
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == mOkBtn) {
                mOkBtn_ActionPerformed();
            } else if (object == mCancelBtn) {
                mCancelBtn_ActionPerformed();
            }
        }
    }

    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == mModuleChoice) {
                checkEnable();
            }
        }
    }

    /**
     * SymText lyssnare
     */
    private class SymText implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
            checkEnable();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            checkEnable();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            checkEnable();
        }
    }

    /**
     * OK hands the data to the frame without closing. The frame hides the dialog in its callback.
     */
    private void mOkBtn_ActionPerformed() {
        parentFrame.dlgCallback(getData(), getDialogType());
    }

    private void mCancelBtn_ActionPerformed() {
        close();
    }

    /**
     * Index 0 is the no-choice entry, so it keeps OK off. The button and the default button change
     * only when the enabled state actually flips, and Cancel becomes the default whenever OK is
     * turned off.
     */
    private void checkEnable() {
        boolean enableOK = true;
        if (mHostTxtFld.getText().length() == 0) {
            enableOK = false;
        }
        if (mModuleChoice.getSelectedIndex() == 0) {
            enableOK = false;
        }
        if (enableOK) {
            if (!mOkBtn.isEnabled()) {
                mOkBtn.setEnabled(true);
                setDefaultBtn(mOkBtn);
            }
        } else {
            if (mOkBtn.isEnabled()) {
                mOkBtn.setEnabled(false);
                setDefaultBtn(mCancelBtn);
            }
        }
    }

    @Override
    public void setHandler(JPanel handler) {
    }
}
