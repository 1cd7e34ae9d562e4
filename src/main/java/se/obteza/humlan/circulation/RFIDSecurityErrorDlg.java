package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.ActionTypeEnum;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.rfid.SelectionModeEnum;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.CreateLoanCon;
import se.obteza.humlan.database.ci.ReturnLoanCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * RFID security error dialog. Lists the copies whose security status could not be set and lets the user read them
 * again.
 */
public class RFIDSecurityErrorDlg extends BookitJDialog {
    private static final long serialVersionUID = 1L;

    Logger log = Logger.getLogger(RFIDSecurityErrorDlg.class);

    private JLabel messageLbl = new JLabel();
    private BookitJTable<String, String> errorTable;
    private OrderedTableModel<String, String> errorTableModel;
    private String[] columnNames; // table column headers
    private JButton cancelBtn = new DefaultActionButton();
    private JTextField copyTxtFld = new JTextField(13);
    private RfidInvoke rfidInvoke;

    // remember dialog specific strings
    private String titleStr;  // remember title string

    private String copyLabelStr;

    private boolean isReturn;
    private boolean offline = false;

    /**
     * Creates a new RFIDSecurityUnit dialog.
     * <p>
     * Note!
     * <p>
     * The cancelBtn is pressed if the dialog is closed by the user pressing Enter
     */
    public RFIDSecurityErrorDlg(JFrame parent, boolean modal, boolean isReturn, boolean offline) {
        super(parent, modal);
        this.isReturn = isReturn;
        this.offline = offline;

        initBTJ();

        // The model is built after initBTJ so that columnNames, filled by initTexts, is already
        // set when it becomes the column header.
        errorTableModel = createErrorTableModel();
        errorTable = createErrorTable(errorTableModel);

        // adding components
        setLayout(new MigLayout("fill"));

        messageLbl.setFont(BookitJDialog.boldFontS_L);
        add(messageLbl, "wrap");
        add(new JScrollPane(errorTable), "wrap, h 200!, grow, push");
        add(copyTxtFld, "wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "align right");

        SymAction lSymAction = new SymAction();
        cancelBtn.addActionListener(lSymAction);

        // Every read on copyTxtFld runs componentsChanged, so rows drop out as the copies are read
        // again.
        rfidInvoke = new RfidInvoke() {
            @Override
            public void invoke() {
                componentsChanged();
            }
        };

        // The reader runs in check-in mode and one tag at a time, feeding each read into
        // copyTxtFld.
        RFIDManager.getInstance().setActionType(ActionTypeEnum.CHECK_IN).setSelectionMode(SelectionModeEnum.SINGLE_MODE)
                .addTextField(copyTxtFld, rfidInvoke).start();


        pack();
    }

    @Override
    public void initTexts() {
        if (isReturn) {
            messageLbl.setText(getString("txt_not_armed_read_again"));
            titleStr = getString("title_RFID_not_armed");
        }
        else {
            messageLbl.setText(getString("txt_not_disarmed_read_again"));
            titleStr = getString("title_RFID_not_disarmed");
        }


        columnNames = new String[1];
        if (offline) {
            columnNames[0] = getString("head_lbl_no");
        }
        else {
            columnNames[0] = getString("head_main_entry");
        }

        cancelBtn.setText(getString("btn_cancel"));
    }

    @Override
    public void initBTJ() {
        super.initBTJ();
        // initBTJ runs from the constructor, so titleStr here holds whatever initTexts set
        // beforehand.
        setTitle(titleStr);
        setCancelBtn(cancelBtn);
    }

    @Override
    public void reInitiate() {
        super.reInitiate();
        setTitle(titleStr);
    }

    /**
     * @param copyLabelStr the copyLabelStr to set
     */
    public void setCopyLabelStr(String copyLabelStr) {
        this.copyLabelStr = copyLabelStr;
    }

    /**
     * Update objects to be shown in the dialog.
     */
    @Override
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);

        // let cancelBtn be default
        setDefaultBtn(cancelBtn);
    }

    /**
     * Adds a copy to be displayed in the error list.
     */
    public void addDlgInfo(String copyLabel, String mainEntryStr) {
        // The copy label is the row key, and a later read is matched against it to remove the row.
        errorTableModel.addRow(copyLabel, mainEntryStr);
        getToolkit().beep();

        // invokeLater takes awt thread to focus handling for requestFocusInWindow to become sucessful
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                copyTxtFld.requestFocusInWindow();
            }
        });

    }

    /**
     * Adds the copy of the given loan (ReturnLoanCon on return, otherwise CreateLoanCon) to the error list.
     */
    @Override
    public void setData(Object data) {
        super.setData(data);
        // With isReturn set, data must be a ReturnLoanCon, otherwise a CreateLoanCon; the wrong
        // type throws ClassCastException.
        if (isReturn) {
            ReturnLoanCon returnLoanCon = (ReturnLoanCon)data;
            // The key comes from setCopyLabelStr, so that has to be called before setData for the
            // row to match a later read.
            errorTableModel.addRow(copyLabelStr, returnLoanCon.mainEntryStr);
        }
        else {
            CreateLoanCon createLoanCon = (CreateLoanCon)data;
            errorTableModel.addRow(copyLabelStr, createLoanCon.mainEntryStr);
        }

        getToolkit().beep();

        // invokeLater takes awt thread to focus handling for requestFocusInWindow to become sucessful
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                copyTxtFld.requestFocusInWindow();
            }
        });

    }

    /**
     * Set the default component on dialog
     */
    @Override
    public Component getDefaultFocusComponent() {
        return copyTxtFld;
    }

    /**
     * Listener for dlg
     */
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == cancelBtn) {
                String messageStr;
                if (isReturn) {
                    messageStr = getString("txt_not_armed_continue");
                }
                else {
                    messageStr = getString("txt_not_disarmed_continue");
                }
                // Cancelling needs a confirming yes; any other answer keeps the dialog open with
                // its rows.
                int answer = displayQuestionDlg(messageStr, JOptionPane.NO_OPTION);
                if (answer == JOptionPane.YES_OPTION) {
                    if (parentFrame != null) {
                        // false tells the parent the copies were left in their wrong security
                        // state.
                        parentFrame.dlgCallback(false, getDialogType(), RFIDSecurityErrorDlg.this);
                    }
                    else if (parentOfflineFrame != null) {
                        parentOfflineFrame.dlgCallback(false, getDialogType(), RFIDSecurityErrorDlg.this);
                    }
                }
            }
        }
    }

    /**
     * Invoked by RFIDManager when a copy has been read. The copy is removed from the error list once its security
     * status has been set, and the parent is told when the list is empty.
     */
    public void componentsChanged() {
        // The text is trimmed so that a trailing line break from the reader does not stop the key
        // match.
        String labelStr = copyTxtFld.getText().trim(); // remove ending cr/lf
        log.debug("componentsChanged LabelStr = " + labelStr);
        if (labelStr != null) {
            // The row is only removed when performAction reports that the security status was set;
            // on failure the copy stays listed.
            boolean RFIDSecureStatus = RFIDManager.getInstance().performAction(this, true);
            if (RFIDSecureStatus) {
                int index = -1;
                for (int i = 0; i < errorTable.getNumberOfRows(); i++) {
                    // A read label that is not in the table removes nothing, but the empty-table
                    // check below still runs.
                    if (errorTableModel.getKeyAt(i).equals(labelStr)) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    errorTable.deleteRow(index);
                }

                // check if error table has zero rows now -> this means that all copies are disarmed
                if (errorTable.getNumberOfRows() == 0) {
                    // tell parent that dialog is done, ok button is pressed (true)
                    if (parentFrame != null) {
                        parentFrame.dlgCallback(true, getDialogType(), this);
                    }
                    else if (parentOfflineFrame != null) {
                        parentOfflineFrame.dlgCallback(true, getDialogType(), this);
                    }
                }
            }
        }
    }

    /**
     * Creates a new error table model. Model key: copyLabelStr Map value: mainEntryStr
     */
    private OrderedTableModel<String, String> createErrorTableModel() {
        return new OrderedTableModel<String, String>(new OrderedTable<String, String>(), columnNames) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                // Every column shows the stored value (main entry); the key is never displayed.
                String mainEntry = getAt(rowIndex);
                return mainEntry;
            }
        };
    }

    /**
     * Creates a new error table. Shows only mainEntry in table.
     */
    private BookitJTable<String, String> createErrorTable(BookitJTableModel<String, String> model) {
        BookitJTable<String, String> table = new BookitJTable<String, String>(model);
        table.setPreferredColumnWidths(Arrays.asList(400));
        return table;
    }

    @Override
    public void setHandler(JPanel handler) {
    }
}
