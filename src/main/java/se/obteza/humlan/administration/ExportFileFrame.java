package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.ExportFileCon;
import se.obteza.humlan.database.ca.ExportFileList;
import se.obteza.humlan.database.ca.ExportFileRowCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class presents all export files and their actions.
 */
public class ExportFileFrame extends BookitJFrame {

    /** Defining constants */
    private static final long serialVersionUID = 1L;

    /** connections to relevant data classes */
    private ExportFileList exportFileList = null;

    /** connections to relevant dialogbox classes */
    private ChangeExportDlg changeExpDlg = null;

    /** lists of export objects */
    OrderedTable<Integer, ExportFileCon> fileOrdTab = null;

    /** Defining constants */
    private static final int COL_FILE_TYP = 0;
    /**
     * COL_FILE_TYP and NO_OF_FILE_COL describe fileTable; the constants below describe
     * contentTable. All of them index both the header arrays and the getValueAt switches, so their
     * values must stay 0..n-1 with n equal to the column count.
     */
    private static final int NO_OF_FILE_COL = 1;
    private static final int COL_REG_DATE = 0;
    private static final int COL_TRAN_TYPE = 1;
    private static final int COL_LIB_CODE = 2;
    private static final int COL_RECORD_ID = 3;
    private static final int COL_TRANS_INFO = 4;
    private static final int COL_EXPORT_TYPE = 5;
    private static final int NO_OF_CONTENT_COL = 6;

    /** GUI panels */
    private JPanel fileBPnl = new JPanel();
    private JPanel contentBPnl = new JPanel();

    /** GUI components */
    private BookitJTextField transInfoTxtFld = new BookitJTextField();

    /** GUI buttons */
    private JButton rmAllBtn = new DefaultActionButton();
    private EditJButton changeBtn = new EditJButton();
    private DeleteJButton rmBtn = new DeleteJButton();
    private JButton saveBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton okBtn = new DefaultActionButton();

    /** GUI tables */
    private BookitJTable<Integer, ExportFileCon> fileTable;
    private BookitJTable<Integer, ExportFileRowCon> contentTable;

    /** GUI table models */
    private OrderedTableModel<Integer, ExportFileCon> fileTableModel;
    private OrderedTableModel<Integer, ExportFileRowCon> contentTableModel;

    private String[] fileHeaders;
    private String[] contentHeaders;

    /**
     * Constructor for ExportFileFrame.java.
     */
    public ExportFileFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // The database connection and export list must exist before fillFileTable runs further
        // down.
        initBTJ();
        setLayout(new MigLayout("fill"));
        // The table models take fileHeaders and contentHeaders as they stand at this moment, so
        // those arrays must already be filled when createTables runs.
        createTables();

        // fileBPnl
        fileBPnl.setLayout(new MigLayout());
        fileBPnl.setBorder(BorderFactory.createTitledBorder(""));
        JScrollPane fileScrollPane = new JScrollPane(fileTable);
        fileBPnl.add(fileScrollPane, "grow, push, wrap");
        fileBPnl.add(changeBtn, "align right");
        // The fixed width of 200 keeps the file list narrow, and the content panel to its right
        // gets a fixed 780.
        add(fileBPnl, "w 200!, growy, pushy");

        // contentBPnl
        contentBPnl.setLayout(new MigLayout());
        contentBPnl.setBorder(BorderFactory.createTitledBorder(""));
        JScrollPane contentScrollPane = new JScrollPane(contentTable);
        contentBPnl.add(contentScrollPane, "span 2, grow, push, wrap");
        transInfoTxtFld.setVisible(false);
        transInfoTxtFld.setEditable(false);
        contentBPnl.add(transInfoTxtFld, "growx, pushx");
        JPanel contentButtonPanel = new JPanel(new MigLayout("ins 0"));
        contentButtonPanel.add(rmBtn);
        contentButtonPanel.add(rmAllBtn);
        contentBPnl.add(contentButtonPanel, "align right");
        add(contentBPnl, "w 780!, wrap");

        // button panel
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);
        add(buttonPanel, "span 2, align right");

        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
        setDefaultBtn(cancelBtn);

        // This must run after createTables, since it fills fileTableModel and selects row 0 of
        // fileTable.
        fillFileTable();
        SymAction lSymAction = new SymAction();
        changeBtn.addActionListener(lSymAction);
        rmAllBtn.addActionListener(lSymAction);
        rmBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);

        SymFocus lSymFocus = new SymFocus();
        fileTable.addFocusListener(lSymFocus);

        // pack() comes last so the size is computed with all panels and buttons in place.
        pack();
    }

    /**
     * Help method that initiates all texts in the dialogbox.
     */
    @Override
    public void initTexts() {
        rmAllBtn.setText(getString("btn_del_all"));
        saveBtn.setText(getString("btn_save"));
        cancelBtn.setText(getString("btn_cancel"));
        okBtn.setText(getString("btn_ok"));
        // The arrays are sized by NO_OF_CONTENT_COL and NO_OF_FILE_COL, so adding a column means
        // updating both the count and the index constants.
        contentHeaders = new String[NO_OF_CONTENT_COL];
        contentHeaders[COL_REG_DATE] = getString("head_reg_date");
        contentHeaders[COL_TRAN_TYPE] = getString("head_trans_type");
        contentHeaders[COL_LIB_CODE] = getString("head_lib_code");
        contentHeaders[COL_RECORD_ID] = getString("head_record_id");
        contentHeaders[COL_TRANS_INFO] = getString("head_trans_info");
        contentHeaders[COL_EXPORT_TYPE] = getString("head_export_type");
        fileHeaders = new String[NO_OF_FILE_COL];
        fileHeaders[COL_FILE_TYP] = getString("head_desc_ExportFileFrame");
    }

    /**
     * Help method that adds a notify for the dialogbox.
     */
    @Override
    public void addNotify() {
        // call super
        super.addNotify();
        // Every action button starts disabled. The selection handlers turn them on once a file row
        // or content row is selected, and only when the user is not restricted.
        enableSave(false);
        enableMod(false);
        rmBtn.setEnabled(false);
        rmAllBtn.setEnabled(false);
    }

    /**
     * Method that adds a connection to the BTJ-classes.
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
        exportFileList = new ExportFileList(dbConn);
    }

    /**
     * Method that reinitiates the BTJ-classes connected to the dialogbox and dialogbox itself.
     */
    @Override
    public void reInitiate() {
        super.reInitiate();
        if (changeExpDlg != null) {
            changeExpDlg.reInitiate();
        }
    }

    /**
     * Method that checks if the dialogbox can be closed and if there are any unsaved changes.
     * @return  true if the dialogbox may be closed, otherwise false.
     */
    @Override
    public boolean canClose() {
        // An enabled save button is the only marker that changes have not been committed yet.
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            // Answer 0 commits and then closes, and answer 2 keeps the frame open. Any other
            // answer closes without committing.
            if (answer == 0) {
                try {
                    dbConn.commit();
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    // The frame stays open when the commit fails, so the changes are not silently
                    // lost.
                    return false;
                }
            } else if (answer == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Method that handles the closing of the dialogbox.
     */
    @Override
    public void close() {
        // dereferences other dialog boxes
        if (changeExpDlg != null) {
            changeExpDlg.close();
            changeExpDlg = null;
        }

        super.close();

        // Later callbacks must not use these fields after close, because they are cleared here.
        exportFileList = null;
        fileOrdTab = null;
    }

    /**
     * Method that fills the fileTable.
     */
    private void fillFileTable() {
        try {
            // The whole file list is reloaded on each call and replaces the model data.
            fileOrdTab = exportFileList.getAllFiles();
            fileTableModel.setData(fileOrdTab);
            // Selecting row 0 fires a selection change, which fills contentTable through
            // fileTable_itemStateChanged. With an empty list nothing is selected and the content
            // stays empty.
            if (fileTable.getNumberOfRows() > 0) {
                fileTable.changeSelection(0, COL_FILE_TYP);
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Method that fills the contentTable.
     * @param row   the selected row in the fileTable.
     */
    private void fillcontentTable(int row) {
        try {
            // The row index is turned into the fileId of that fileTable row, so it must be a valid
            // selected row.
            OrderedTable<Integer, ExportFileRowCon> ordTab = exportFileList
                    .getFileRows(fileTable.getAt(row).fileId);
            contentTable.clear();
            contentTableModel.setData(ordTab);

            int size = contentTable.getNumberOfRows();

            // Remove-all is offered only when the file has rows and the "rem" right is not
            // restricted. Selecting row 0 then fires contentTable_itemStateChanged.
            if (size > 0 && !isRestricted("rem")) {
                rmAllBtn.setEnabled(true);
                contentTable.changeSelection(0, 0);
            } else {
                rmAllBtn.setEnabled(false);
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Method that creates a ChangeExportDlg and adds it to the ExportFileFrame.
     */
    public void showChangeDlg() {
        int row = fileTable.getSelectedRow();
        // With no file selected nothing happens, so the dialog is never opened without data.
        if (row >= 0) {
            setWaitCursor();
            if (changeExpDlg == null) {
                // The dialog is created lazily and reused until closeDlg discards it.
                changeExpDlg = new ChangeExportDlg(this, false);
            }
            ExportFileCon eFC = fileOrdTab.getAt(row);
            // The second argument passed to setDlgInfo is 1.
            changeExpDlg.setDlgInfo(eFC, 1);
            changeExpDlg.show();
        }
    }

    /**
     * Method that calls back to the dialogbox if any changes has been made and then calls for
     * another method to do the closing process.
     * @param data  an object with all the information that has been added in the dialogbox.
     */
    @Override
    public void dlgCallback(Object data, int type) {
        // Null data means the user cancelled, so the dialog closes with no database change.
        if (data != null) {
            try {
                exportFileList.updFileData((ExportFileCon) data);
                // The update is not committed here; the save button now marks it as pending for
                // save, OK or canClose.
                enableSave(true);
                closeDlg();
            } catch (SQLException e) {
                displayExceptionDlg(e);
                // On failure the dialog stays open and receives the SQL error code, so the user
                // can correct the input.
                changeExpDlg.setErrorCode(e.getErrorCode());
            }
        } else {
            closeDlg();
        }
    }

    /**
     * Method that handles the closing of the dialogbox by setting visibility of ChangeExportDlg to
     * false and assigning it a default value.
     */
    private void closeDlg() {
        changeExpDlg.setVisible(false);
        changeExpDlg.setDefaultCursor();
        setDefaultCursor();
        if (changeExpDlg != null) {
            changeExpDlg.close();
            changeExpDlg = null;
        }
        // Focus is requested later on the event queue, after the dialog has been hidden and
        // disposed, so the request is not lost during the window switch.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                fileTable.requestFocusInWindow();
            }
        });
        toFront();
    }

    /**
     * Method that brings an open child dialogbox to front with the default cursor.
     */
    @Override
    public void dlgCallback() {
        // check if child is open
        if (changeExpDlg != null && changeExpDlg.isVisible()) {
            changeExpDlg.setDefaultCursor();
            changeExpDlg.toFront();
            changeExpDlg.setDefaultCursor();
        } else {
            super.dlgCallback();
        }
    }

    /**
     * Method that enables or disables the button "save".
     * @param state   a boolean that is either true or false.
     */
    private void enableSave(boolean state) {
        // Calling setEnabled again with the same state is skipped.
        if (state == saveBtn.isEnabled()) {
            return;
        }
        saveBtn.setEnabled(state);
    }

    /**
     * Method that enables or disables the button "change".
     * @param state   a boolean that is either true or false.
     */
    private void enableMod(boolean state) {
        if (state == changeBtn.isEnabled()) {
            return;
        }
        changeBtn.setEnabled(state);
    }

    /**
     * Method that enables or disables the button "remove".
     * @param state   a boolean that is either true or false.
     */
    private void enableRem(boolean state) {
        if (state != rmBtn.isEnabled()) {
            rmBtn.setEnabled(state);
        }
        if (state != rmBtn.isEnabled()) {
            rmAllBtn.setEnabled(state);
        }
    }

    /**
     * Help class that handles different actions for buttons.
     */
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == changeBtn) {
                changeBtn_actionPerformed();
            } else if (object == rmAllBtn) {
                rmAllBtn_actionPerformed();
            } else if (object == rmBtn) {
                rmBtn_actionPerformed();
            } else if (object == okBtn) {
                okBtn_actionPerformed();
            } else if (object == cancelBtn) {
                cancelBtn_actionPerformed();
            } else if (object == saveBtn) {
                saveBtn_actionPerformed();
            }
        }
    }

    /**
     *  help class for focus events
     */
    class SymFocus extends FocusAdapter {
        @Override
        public void focusGained(FocusEvent event) {
            Object object = event.getSource();
            if (object == fileTable) {
                fileTable_focusGained();
            }
        }

        @Override
        public void focusLost(FocusEvent event) {
            Object object = event.getSource();
            if (object == fileTable) {
                fileTable_focusLost();
            }
        }
    }

    /**
     * Method that handles action event for okBtn
     */
    void okBtn_actionPerformed() {
        setWaitCursor();
        try {
            // The frame stays open if the commit fails, after the error dialog has been shown.
            dbConn.commit();
        } catch (SQLException ex) {
            displayExceptionDlg(ex);
            setDefaultCursor();
            return;
        }
        close();
        setDefaultCursor();
    }

    /**
     * Method that handles action event for cancelBtn
     */
    void cancelBtn_actionPerformed() {
        setWaitCursor();
        // canClose may commit, keep the frame open or close without saving, depending on the
        // answer.
        if (canClose()) {
            close();
        }
        setDefaultCursor();
    }

    /**
     * Method that handles action event for saveBtn
     */
    void saveBtn_actionPerformed() {
        setWaitCursor();
        try {
            dbConn.commit();
            // The save button is cleared only after a successful commit, so a failed commit still
            // counts as unsaved.
            setDefaultCursor();
            enableSave(false);
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    /**
     * Method that handles action event for rmBtn
     */
    void rmBtn_actionPerformed() {
        int contentRow = contentTable.getSelectedRow();
        if (contentRow >= 0) {
            try {
                // The row is deleted in the database first. If that throws, the table row stays so
                // that view and data still match.
                exportFileList.deleteRow(contentTable.getAt(contentRow).rowId);
                contentTable.deleteRow(contentRow);
                enableSave(true);
            } catch (SQLException ex) {
                displayExceptionDlg(ex);
            }
        } else {
            // This point is reached when the button is clicked with no content row selected.
            displayInfoDlg(getString("txt_norowselected"));
        }
    }

    /**
     * Method that handles action event for rmAllBtn
     */
    void rmAllBtn_actionPerformed() {
        int selRow;
        if ((selRow = fileTable.getSelectedRow()) >= 0) {
            try {
                // Every row of the selected file is deleted, and the table is cleared only after
                // the delete succeeds.
                exportFileList.deleteAllRows(fileTable.getAt(selRow).fileId);
                enableSave(true);
                contentTable.clear();
            } catch (SQLException ex) {
                displayExceptionDlg(ex);
            }
        } else {
            displayInfoDlg(getString("txt_norowselected"));
        }
    }

    /**
     * Method that handles action event for changeBtn
     */
    void changeBtn_actionPerformed() {
        showChangeDlg();
    }

    /**
     * Method that handles action events when the selected row of fileTable changes.
     */
    void fileTable_itemStateChanged() {
        if (fileTable.getSelectedRow() >= 0) {
            // A newly selected file has no selected content row yet, so single remove is off until
            // contentTable reports a selection.
            rmBtn.setEnabled(false);
            transInfoTxtFld.setVisible(false);
            fillcontentTable(fileTable.getSelectedRow());
            // Change is enabled only when the "mod" right is not restricted. If it is enabled, it
            // becomes the default button so Enter opens the dialog.
            if (!changeBtn.isEnabled() && !isRestricted("mod")) {
                enableMod(true);
            }
            if (changeBtn.isEnabled() && getDefaultBtn() != changeBtn) {
                setDefaultBtn(changeBtn);
            }
        } else {
            // With no file selected, the content is cleared and Cancel becomes the default button
            // again.
            enableMod(false);
            contentTable.clear();
            setDefaultBtn(cancelBtn);
        }
    }

    /**
     * Method that handles action events when the selected row in the contentTable changes.
     */
    void contentTable_itemStateChanged() {
        String contentStr;
        int i;

        if (contentTable.getSelectedRow() >= 0) {
            i = contentTable.getSelectedRow();
            if (i >= 0) {
                contentStr = contentTable.getAt(i).transInfo;
                // The info field shows only non-empty transInfo. Null and empty strings both hide
                // it.
                if (contentStr != null && contentStr.length() > 0) {
                    transInfoTxtFld.setVisible(true);
                    transInfoTxtFld.setText(contentStr);
                } else {
                    transInfoTxtFld.setVisible(false);
                }
            } else {
                transInfoTxtFld.setVisible(false);
            }
            if (!rmBtn.isEnabled() || !rmAllBtn.isEnabled()) {
                // Remove buttons are turned on only when the "rem" right is not restricted.
                if (!isRestricted("rem")) {
                    enableRem(true);
                }
            }
        } else {
            enableRem(false);
            transInfoTxtFld.setVisible(false);
        }
    }

    /**
     * Method that takes care of users wanting to use the enter action instead of Change button.
     */
    void fileTable_actionPerformed() {
        // Enter in fileTable runs the same path as the Change button, including its enabled state.
        changeBtn.doClick();
    }

    /**
     * Method that makes the changeBtn the default button when the fileTable gains focus.
     */
    void fileTable_focusGained() {
        // Change takes Enter only while it is enabled, so a restricted user keeps Cancel as the
        // default button.
        if (changeBtn.isEnabled()) {
            setDefaultBtn(changeBtn);
        }
    }

    /**
     * Method that returns the default button when the fileTable loses focus.
     */
    void fileTable_focusLost() {
        setDefaultBtn(cancelBtn);
    }

    /**
     * Method which creates the tables.
     *
     * Table models created first, then the tables.
     */
    private void createTables() {
        // creating models and tables
        fileTableModel = createFileTableModel();
        fileTable = createFileTable(fileTableModel);

        contentTableModel = createContentTableModel();
        contentTable = createContentTable(contentTableModel);
    }

    /**
     * Creates fileTable
     * @param model BookitJTableModel - table model for ExportFileCon data
     *
     * @return JTable fileTable
     */
    private BookitJTable<Integer, ExportFileCon> createFileTable(
            BookitJTableModel<Integer, ExportFileCon> model) {
        BookitJTable<Integer, ExportFileCon> table = new BookitJTable<Integer, ExportFileCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // BookitJTable reports Enter and selection changes as property change events with
                // these names.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    fileTable_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    fileTable_itemStateChanged();
                }
            }
        });
        // There is one width for the single description column.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {150}));
        return table;
    }

    /**
     * Creates table model for ExportFileCon objects
     *
     * @return OrderedTableModel table model for fileTable
     */
    private OrderedTableModel<Integer, ExportFileCon> createFileTableModel() {
        // fileHeaders is read at construction, so it must be set before createTables runs.
        return new OrderedTableModel<Integer, ExportFileCon>(new OrderedTable(), fileHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                ExportFileCon exportFileCon = getAt(rowIndex);
                // A null row entry yields an empty cell instead of an exception.
                if (exportFileCon == null) {
                    return null;
                }
                Object obj = null;
                switch (columnIndex) {
                    case COL_FILE_TYP:
                        obj = exportFileCon.descr;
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

    /**
     * Creates contentTable
     * @param model BookitJTableModel - table model for ExportFileRowCon data
     *
     * @return JTable contentTable
     */
    private BookitJTable<Integer, ExportFileRowCon> createContentTable(
            BookitJTableModel<Integer, ExportFileRowCon> model) {
        BookitJTable<Integer, ExportFileRowCon> table = new BookitJTable<Integer, ExportFileRowCon>(
                model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Enter in the content table is deliberately ignored.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    // no action on enter
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    contentTable_itemStateChanged();
                }
            }
        });
        // The six widths follow the COL_ constant order, with the wide 300 for transaction info.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {125, 125, 125, 125, 300, 125}));
        return table;
    }

    /**
     * Creates table model for ExportFileRowCon objects
     *
     * @return OrderedTableModel table model for contentTable
     */
    private OrderedTableModel<Integer, ExportFileRowCon> createContentTableModel() {
        // contentHeaders is read at construction in the same way as fileHeaders.
        return new OrderedTableModel<Integer, ExportFileRowCon>(new OrderedTable(), contentHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                ExportFileRowCon exportFileRowCon = getAt(rowIndex);
                if (exportFileRowCon == null) {
                    return null;
                }
                Object obj = null;
                // Any column index outside the six constants returns null.
                switch (columnIndex) {
                    case COL_REG_DATE:
                        obj = exportFileRowCon.regDate;
                        break;
                    case COL_TRAN_TYPE:
                        obj = exportFileRowCon.transType;
                        break;
                    case COL_LIB_CODE:
                        obj = exportFileRowCon.libraryCode;
                        break;
                    case COL_RECORD_ID:
                        obj = exportFileRowCon.recordId;
                        break;
                    case COL_TRANS_INFO:
                        obj = exportFileRowCon.transInfo;
                        break;
                    case COL_EXPORT_TYPE:
                        obj = exportFileRowCon.exportType;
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
