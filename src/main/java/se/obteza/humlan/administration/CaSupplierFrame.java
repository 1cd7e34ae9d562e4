/*
 * Lists supplier records from the database in a 15-column Swing table and lets the user add, edit
 * and delete them through a CaSupplier bound to this frame's own DBConn. Add and Edit open a
 * CaSupplierDlg, which reports back through dlgCallback with type 0 for add or 1 for edit. The
 * frame then writes the record, updates the matching table row and enables Save. Save and OK
 * commit the connection, and closing while Save is enabled asks whether to commit first. All six
 * buttons share one SymAction listener, which routes each click by its event source.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.database.ca.CaSupplierCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class CaSupplierFrame extends BookitJFrame {

    private static final long     serialVersionUID = 1L;
    
    /**
     * Column indexes shared by the header array in initTexts and the switch in getValueAt; they
     * must also match the order of the 15 widths given in createSuppTable.
     */
    private static final int COL_DESC               = 0;
    private static final int COL_MARC_NAME          = 1;
    private static final int COL_MARC_EXCHANGE_NAME = 2;
    private static final int COL_FTP_HOST           = 3;
    private static final int COL_FTP_USER           = 4;
    private static final int COL_FTP_PASSWORD       = 5;
    private static final int COL_FTP_DIR            = 6;
    private static final int COL_FTP_MODE           = 7;
    private static final int COL_OAI_BIB_URL        = 8;
    private static final int COL_OAI_RECORD_URL     = 9;
    private static final int COL_OAI_HOLD_URL       = 10;
    private static final int COL_OAI_SET_PREFIX     = 11;
    private static final int COL_OAI_TITLE_NO_PREFIX= 12;
    private static final int COL_OAI_USER           = 13;
    private static final int COL_OAI_PASSWORD       = 14;

    /**
     * Size of the header array; it equals the highest column index plus one and the number of
     * preferred widths.
     */
    private static final int NO_OF_COL              = 15;

    /**
     * Rows last read by getValues, keyed by supplier id; fillValueMLst hands this table to the
     * model.
     */
    private OrderedTable<Integer, CaSupplierCon> valueOrdTab;
    private CaSupplier caSupplier;
    private CaSupplierDlg caSupplierDlg;
    /**
     * Row index that showDlg captured for an edit; dlgCallback replaces this row when the dialog
     * returns, even if the selection has moved since. It stays -1 until the first edit.
     */
    private int modRow = -1;

    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    /**
     * FTP mode labels, read by getValueAt to render the numeric ftpMode.
     */
    private String passiveModeLbl;
    private String activeModeLbl;

    BookitJTable<Integer, CaSupplierCon> suppTable;
    OrderedTableModel<Integer, CaSupplierCon> suppTableModel;
    /**
     * The model receives this array when createTables runs, so its headers are whatever initTexts
     * has stored by then.
     */
    private String[] suppTableHeaders;


    public CaSupplierFrame() throws SQLException, ConnectionException,
                                                    BTJCreateFrameException {
        // Close and cancel buttons are registered with the base frame before initBTJ runs.
        initBTJOnce();
        initBTJ();

        // The table must exist before the scroll pane that wraps it is created.
        createTables();
        setLayout(new MigLayout("fill"));

        JScrollPane suppScrollPane = new JScrollPane(suppTable);
        add(suppScrollPane, "wmin 995, grow, push, wrap");

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPanel.add(addBtn);
        buttonPanel.add(modBtn);
        buttonPanel.add(remBtn, "wrap");
        buttonPanel.add(okBtn); buttonPanel.add(cancelBtn); buttonPanel.add(saveBtn);
        add(buttonPanel, "align right");

        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        remBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        pack();
        // clearAll disables Mod, Remove and Save; fillValueMLst then re-enables Mod and Remove
        // only if rows were loaded.
        clearAll();
        try {
            fillValueMLst();
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }

        setInsertBtn(addBtn);
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);

        // The focus request is queued on the event thread so it runs after the frame has been laid
        // out.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                suppTable.requestFocusInWindow();
            }
        });

    }


    /** 
     * initTexts - sets texts for the gui components. 
     *               Translatable texts are retreived from the resource file 
     *               using the idKey for the text
     */
	public void initTexts() {
        // Each header is stored at its column constant, so the array order follows the COL_ values
        // and not the order of these lines.
        suppTableHeaders = new String[NO_OF_COL];
        suppTableHeaders[COL_DESC]           = getString("title_adm_supp_desc");
        suppTableHeaders[COL_MARC_NAME]      = getString("head_marc_format2");
        suppTableHeaders[COL_MARC_EXCHANGE_NAME] = getString("head_exchange_format");
        suppTableHeaders[COL_FTP_HOST]       = getString("head_ftp_host");
        suppTableHeaders[COL_FTP_USER]       = getString("head_ftp_user");
        suppTableHeaders[COL_FTP_PASSWORD]   = getString("head_ftp_pwd");
        suppTableHeaders[COL_FTP_DIR]        = getString("head_ftp_host_path");
        suppTableHeaders[COL_FTP_MODE]       = getString("head_ftp_mode");
        suppTableHeaders[COL_OAI_BIB_URL]    = getString("head_oai_bib_url");
        suppTableHeaders[COL_OAI_RECORD_URL] = getString("head_oai_record_url");
        suppTableHeaders[COL_OAI_HOLD_URL]   = getString("head_oai_hold_url");
        suppTableHeaders[COL_OAI_SET_PREFIX] = getString("head_oai_prefix_supp");
        suppTableHeaders[COL_OAI_TITLE_NO_PREFIX]= getString("head_oai_prefix_titleno");
        suppTableHeaders[COL_OAI_USER]       = getString("head_oai_user");
        suppTableHeaders[COL_OAI_PASSWORD]   = getString("head_oai_pwd");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));

        passiveModeLbl  = getString("lbl_ftp_mode_passive");
        activeModeLbl   = getString("lbl_ftp_mode_active");
    }


    public void initBTJ() throws SQLException, ConnectionException,
                                                BTJCreateFrameException {
        super.initBTJ();
        // This frame owns its connection, so a commit here makes permanent only the inserts,
        // updates and deletes made through caSupplier in this frame.
        dbConn = new DBConn(this);
        caSupplier = new CaSupplier(dbConn);
    }


    public boolean canClose() {
        // Save is enabled exactly while changes exist that have not been committed since the last
        // commit.
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            // Answer 0 commits and closes, answer 2 keeps the frame open, and any other answer
            // closes without committing. If the commit fails, the frame stays open.
            if (answer == 0) {
                try {
                    dbConn.commit();
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
            } else if (answer == 2)
                // cancel
                return false;
        }
        return true;
    }


    public void close() {
        // The edit dialog is closed first so it does not outlive the frame.
        if (caSupplierDlg != null)
            caSupplierDlg.close();

        super.close();
    }


    public void reInitiate() {
        super.reInitiate();

        if (caSupplierDlg != null)
            caSupplierDlg.reInitiate();
    }


    /**
     * A null data means the dialog was dismissed without a result, so it is simply closed.
     * Otherwise type 0 inserts the record and appends a row keyed by suppIdInt, and type 1 updates
     * it in place. For example, an edit opened on row 3 replaces row 3.
     */
    public void dlgCallback(Object data, int type) {
        if (data != null) {
            try {
                caSupplierDlg.setWaitCursor();
                CaSupplierCon caSupplierCon = (CaSupplierCon) data;

                switch (type) {
                    case 0: // add
                        caSupplier.insert(caSupplierCon);
                        enableSave(true);
                        suppTable.addRow(caSupplierCon.suppIdInt, caSupplierCon);
                        break;

                    case 1: // edit
                        caSupplier.update(caSupplierCon);
                        enableSave(true);
                        // Updates the row that showDlg opened for editing, whatever is selected
                        // now.
                        suppTable.updateRow(caSupplierCon.suppIdInt, modRow, caSupplierCon);
                        break;
                }

                closeDlg();

            } catch (SQLException e) {
                caSupplierDlg.setDefaultCursor();
                caSupplierDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                caSupplierDlg.handleError();
            }
        } else
            closeDlg();
    }


    private void closeDlg() {
        // The dialog is disposed and the reference cleared, so the next showDlg builds a fresh
        // dialog.
        caSupplierDlg.setVisible(false);
        caSupplierDlg.setDefaultCursor();
        setDefaultCursor();
        if (caSupplierDlg != null) {
            caSupplierDlg.close();
            caSupplierDlg = null;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                suppTable.requestFocusInWindow();
            }
        });
        // Brings this frame back in front of other windows once the dialog is gone.
        toFront();
    }


    public void dlgCallback() {
        super.dlgCallback();
    }


    private void deleteValue(CaSupplierCon data) throws SQLException {
        // Only the supplier id is used to delete; the change stays uncommitted until Save or OK.
        caSupplier.delete(data.suppIdInt);
        enableSave(true);
    }


    private void getValues() throws SQLException {
        // Replaces the whole cached table with a fresh read of every supplier.
        valueOrdTab = caSupplier.getAll();
    }


    /**
     * Edit needs a selected row; with no selection getSelectedRow gives -1, and an edit request
     * then does nothing. Add always opens the dialog with an empty record.
     */
    private void showDlg(int type) {
        int row = suppTable.getSelectedRow();

        // type 0 = add, type 1 = edit (needs a selected row)
        if ((type == 0)
                || (type == 1) && (row >= 0)) {
            setWaitCursor();
            // An open dialog is reused; it is only created when none exists.
            if (caSupplierDlg == null)
                caSupplierDlg = new CaSupplierDlg(this, false);

            switch (type) {
                case 0:
                    caSupplierDlg.setDlgInfo(new CaSupplierCon(), type);
                    break;

                case 1:
                    modRow = row;
                    // The dialog works on a clone, so the table row changes only when dlgCallback
                    // replaces it through updateRow.
                    caSupplierDlg.setDlgInfo((suppTable
                            .getAt(row)).clone(), type);
                    break;
            }
            caSupplierDlg.show();
        }
    }


    private void clearAll() {
        // Empties the table and disables the Mod, Remove and Save buttons.
        suppTable.clear();
        enableMod(false);
        enableSave(false);
    }


    private void fillValueMLst() throws SQLException {
        // Clears the table before the reload, so a failed query leaves the table empty.
        suppTable.clear();
        
        getValues();
        suppTableModel.setData(valueOrdTab);

        int size = suppTable.getNumberOfRows();
        
        if (size == 0) {
            enableMod(false);
        } else {
            // Selecting the first row lets Edit and Remove act at once without a click.
            suppTable.changeSelection(0, 0);
            enableMod(true);
        }
    }


    private void enableSave(boolean state) {
        // Does nothing when the button already has the requested state.
        if (state && saveBtn.isEnabled() || !state && !saveBtn.isEnabled())
            return;

        saveBtn.setEnabled(state);
    }


    private void enableMod(boolean state) {
        if (state && modBtn.isEnabled() || !state && !modBtn.isEnabled())
            return;

        modBtn.setEnabled(state);
        remBtn.setEnabled(state);

        // The frame holds on to the delete button only while there is a row that can be deleted.
        if (state) setDeleteBtn(remBtn);
        else removeDeleteBtn();
    }


    private void initBTJOnce() {
        // Close- and cancel button event is
        // the same as predefined event in BookitJFrame
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }





    /**
     * Routes every button click to its handler by comparing the event source with each button.
     */
    class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            if (object == addBtn)
                addBtn_Action();
            else if (object == modBtn)
                modBtn_Action();
            else if (object == remBtn)
                remBtn_Action();
            else if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
            else if (object == saveBtn)
                saveBtn_Action();
        }
    }


    /**
     * Any selection change enables Mod and Remove, for example after the table had been empty.
     */
    void valueMLst_itemStateChanged() {
        if (!modBtn.isEnabled()) {
            enableMod(true);
        }
    }


    /**
     * Pressing Enter in the table acts like Edit, but only while the Mod button is enabled.
     */
    void valueMLst_actionPerformed() {
        if (modBtn.isEnabled()) {
            modBtn.doClick();
        }
    }


    void addBtn_Action() {
        showDlg(0);
    }


    void modBtn_Action() {
        showDlg(1);
    }


    /**
     * The row is removed from the table only after the database delete succeeds; on failure it
     * stays and the error is shown.
     */
    void remBtn_Action() {
        int row = suppTable.getSelectedRow();
        if (row >= 0) {
            setWaitCursor();

            try {
                deleteValue(suppTable.getAt(row));
                suppTable.deleteRow(row);
                setDefaultCursor();
                suppTable.requestFocusInWindow();
            } catch (SQLException e) {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        }
    }


    /**
     * OK commits before closing and does not go through canClose; if the commit fails the frame
     * stays open.
     */
    void okBtn_Action() {
        setWaitCursor();
        try {
            dbConn.commit();
            close();
            setDefaultCursor();
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }


    /**
     * canClose may commit or ask the user, and it returns false when the user cancels or the
     * commit fails.
     */
    void cancelBtn_Action() {
        setWaitCursor();
        if (canClose())
            // Here close-method is used to close this dialog
            close();
        setDefaultCursor();
    }


    /**
     * Commits all pending changes; Save is disabled only when the commit succeeds.
     */
    void saveBtn_Action() {
        setWaitCursor();
        try {
            dbConn.commit();
            setDefaultCursor();
            enableSave(false);
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    //---------------- Supplier table methods -----------------------



    private void createTables() {
        suppTableModel = createSuppTableModel();
        suppTable = createSuppTable(suppTableModel);
    }

    private BookitJTable<Integer, CaSupplierCon> createSuppTable(
                                     BookitJTableModel<Integer, CaSupplierCon> model) {
        BookitJTable<Integer, CaSupplierCon> table = new BookitJTable<Integer, CaSupplierCon>(model);

        // Maps the table's property events: Enter triggers Edit, and a selection change enables
        // Edit and Remove.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();

                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    valueMLst_actionPerformed();

                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    valueMLst_itemStateChanged();

                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }
            }
        });

        // Fifteen widths in column order; auto-resize is off, so the table scrolls horizontally,
        // and the scroll pane's 995-pixel minimum width bounds the frame.
        table.setPreferredColumnWidths(
                Arrays.asList(new Integer[]{200, 105, 115, 100, 100, 100, 130, 70, 140, 140, 140, 120, 100, 100, 100}));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        return table;
    }


    private OrderedTableModel<Integer, CaSupplierCon> createSuppTableModel() {

        // The model starts empty and receives its rows later through setData in fillValueMLst.
        return new OrderedTableModel<Integer, CaSupplierCon>(new OrderedTable<Integer, CaSupplierCon>(), suppTableHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                CaSupplierCon caSupplierCon =  getAt(rowIndex);
                // A row index with no record renders as an empty cell.
                if (caSupplierCon == null) return null;
                Object obj = null;

                switch (columnIndex) {
                    case COL_DESC:
                        obj = caSupplierCon.suppDescrStr;
                        break;

                    case COL_MARC_NAME:
                        obj = caSupplierCon.marcName;
                        break;

                    case COL_MARC_EXCHANGE_NAME:
                        obj = caSupplierCon.exchangeFormatNameStr;
                        break;

                    case COL_FTP_HOST:
                        obj = caSupplierCon.ftpHost;
                        break;

                    case COL_FTP_USER:
                        obj = caSupplierCon.ftpUser;
                        break;

                    case COL_FTP_PASSWORD:
                        obj = caSupplierCon.ftpPassword;
                        break;

                    case COL_FTP_DIR:
                        obj = caSupplierCon.ftpDir;
                        break;

                    case COL_FTP_MODE:
                        // A null ftpMode leaves the cell blank, 0 shows the passive label, and any
                        // other value shows the active label; for example, 1 shows the active
                        // label.
                        if (caSupplierCon.ftpMode!=null)
                            if (caSupplierCon.ftpMode.intValue() == 0)
                                obj = passiveModeLbl;
                            else
                                obj = activeModeLbl;
                        break;

                    case COL_OAI_BIB_URL:
                        obj = caSupplierCon.oaiBibUrl;
                        break;

                    case COL_OAI_RECORD_URL:
                        obj = caSupplierCon.oaiRecordUrl;
                        break;

                    case COL_OAI_HOLD_URL:
                        obj = caSupplierCon.oaiHoldUrl;
                        break;

                    case COL_OAI_SET_PREFIX:
                        obj = caSupplierCon.oaiSetPrefix;
                        break;

                    case COL_OAI_TITLE_NO_PREFIX:
                        obj = caSupplierCon.oaiTitleNoPrefix;
                        break;

                    case COL_OAI_USER:
                        obj = caSupplierCon.oaiUser;
                        break;

                    case COL_OAI_PASSWORD:
                        obj = caSupplierCon.oaiPassword;
                        break;

                }

                return obj;
            }

            
            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }

            
        };
    }
}
