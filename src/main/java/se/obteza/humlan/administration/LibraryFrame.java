/*
 * Swing window for maintaining libraries and, for each accounting organisation, the list of
 * interlibrary libraries it uses. The left table lists every library read through GeLibrary. Add
 * and modify open a LibraryDlg, which reports back through dlgCallback. Delete and the arrow
 * buttons write directly through GeLibrary and IlLibrary on the shared DBConn. None of these
 * writes is made permanent until saveBtn_Action commits the connection, and the enabled state of
 * the save button serves as the unsaved-changes flag that canClose and okBtn_Action check.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ge.GeLibrary;
import se.obteza.humlan.database.ge.GeLibraryCon;
import se.obteza.humlan.database.il.IlLibrary;
import se.obteza.humlan.database.la.ExternalLang;
import se.obteza.humlan.database.la.ExternalLangCon;
import se.obteza.humlan.database.sy.SyAddressLabel;
import se.obteza.humlan.database.sy.printer.PrinterParam;
import se.obteza.humlan.database.sy.printer.PrinterParamCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.PrintLabel;
import se.obteza.humlan.util.OrderedTable;

/**
 * Every database class below runs on the same dbConn, so all inserts, updates and deletes made
 * here share the transaction that the save button commits.
 */
public class LibraryFrame extends BookitJFrame {

    private static final long serialVersionUID = -4243417031141332107L;

    private static Logger logger = Logger.getLogger(LibraryFrame.class);

    /**
     * Library table column codes.
     */
    private static final int CODECOL = 0;
    /**
     * NAMECOL holds the short name. ILNAMECOL is the only column of the interlibrary table, so it
     * can share the value 0 with CODECOL because each is used in a different model's switch.
     */
    private static final int NAMECOL = 1;
    private static final int ILNAMECOL = 0;
    /**
     * Database access for libraries and for organisation-to-library interlibrary links. Both are
     * created in initBTJ on dbConn.
     */
    private GeLibrary lib;
    private IlLibrary ilLib;

    /**
     * Used only by printAddrLabelBtn_ActionPerformed to fetch printerParamCon, which is then kept
     * for later prints.
     */
    private PrinterParam printerParam;

    // Address label database access.
    private SyAddressLabel syAddressLabel;

    // The database library info dialog.
    private LibraryDlg libDlg;

    // The ordered table with library values read from the database.
    private OrderedTable<Integer, GeLibraryCon> libOrdTab;

    // The ordered table with organisation values read from the database.
    private OrderedTable<Integer, String> orgOrdTab;

    // The ordered table with the interlibrary libraries of the selected organisation.
    private OrderedTable<Integer, String> iLibOrdTab;

    // The ordered table with external lang values read from the database.
    private OrderedTable<Integer, ExternalLangCon> langOrdTab;

    // The ordered table with country values read from the database.
    private OrderedTable<Integer, CiCountryCon> countryOrdTab;

    //Printer params.
    private PrinterParamCon printerParamCon;

    // "No choice made" String.
    private String noChoiceMadeStr;

    // GUI titled borders
    private TitledBorder libraryTitledBorder = BorderFactory
            .createTitledBorder(BorderFactory.createEtchedBorder());

    // Library panel
    private JPanel libBPanel = new JPanel(new MigLayout("fill"));
    /**
     * Filled by initTexts and passed to the table model when createLibraryTableModel builds it, so
     * it must be set before that call.
     */
    private String[] libraryTableHeaders;

    // Library table model
    private OrderedTableModel<Integer, GeLibraryCon> libraryTableModel;

    // Library Table
    private BookitJTable<Integer, GeLibraryCon> libraryTable;

    // Action panel buttons.
    private AddJButton addBtn = new AddJButton();
    /**
     * These start disabled in initBTJ and are switched on and off by libMList_itemStateChanged
     * according to the library selection.
     */
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private JButton printAddrLabelBtn = new DefaultActionButton();

    // Org choice label
    private JLabel orgLbl = new JLabel();

    // Org choice
    private JComboBox<String> orgComboBox = new JComboBox<>();

    // GUI titled borders
    private TitledBorder ilLibraryTitledBorder = BorderFactory
            .createTitledBorder(BorderFactory.createEtchedBorder());

    // Interlibrary panel
    private JPanel iLibBPanel = new JPanel(new MigLayout("fill"));
    /**
     * Filled by initTexts and must be set before createILLibraryTableModel reads it.
     */
    private String[] iLLibraryTableHeaders;

    // Interlibrary library table model
    private OrderedTableModel<Integer, KeyValue> iLLibraryTableModel;

    // Interlibrary library table
    private BookitJTable<Integer, KeyValue> iLLibraryTable;

    // Move library buttons.
    private JButton rightBtn = new JButton();
    /**
     * rightBtn links the selected library to the chosen organisation, and leftBtn removes the
     * selected link.
     */
    private JButton leftBtn = new JButton();

    // Action panel buttons.
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    /**
     * Its enabled state marks uncommitted changes: every successful write enables it, and only a
     * successful commit disables it again.
     */
    private JButton saveBtn = new DefaultActionButton();

    /**
     * LibraryFrame constructor.
     */
    public LibraryFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // The table models below read the header arrays that initTexts fills, and initBTJ must
        // create the database objects before any table is loaded.
        setLayout(new MigLayout("fill"));

        // Library panel
        libBPanel.setBorder(libraryTitledBorder);
        // The shared size group "sg lib" gives this panel and the interlibrary panel the same
        // size.
        add(libBPanel, "sg lib, growx, growy");

        initBTJ();

        libraryTableModel = createLibraryTableModel();

        libraryTable = createLibraryTable(libraryTableModel);
        libBPanel.add(new JScrollPane(libraryTable), "grow, pushy, wrap");

        JPanel libButtonPanel = new JPanel(new MigLayout("fill, ins 0"));
        libButtonPanel.add(addBtn);
        libButtonPanel.add(modBtn);
        libButtonPanel.add(delBtn, "wrap");
        libButtonPanel.add(printAddrLabelBtn, "align left");

        libBPanel.add(libButtonPanel, "align right");

        // Panel for buttons
        JPanel addRemoveButtonPanel = new JPanel(new MigLayout("fill"));

        rightBtn
                .setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
        addRemoveButtonPanel.add(rightBtn, "w 28!, wrap");
        // The arrows stay disabled until both a library row and an organisation are selected.
        rightBtn.setEnabled(false);

        leftBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        addRemoveButtonPanel.add(leftBtn, "w 28!");
        leftBtn.setEnabled(false);

        add(addRemoveButtonPanel);

        iLibBPanel.setBorder(ilLibraryTitledBorder);
        add(iLibBPanel, "sg lib, growx, growy, wrap");
        
        iLibBPanel.add(orgLbl);
        iLibBPanel.add(orgComboBox, "wrap");
        
        // Interlibrary library table model
        iLLibraryTableModel = createILLibraryTableModel();

        // Interlibrary library table with vertical scrollbar.
        iLLibraryTable = createILLibraryTable(iLLibraryTableModel);

        iLibBPanel.add(new JScrollPane(iLLibraryTable), "span 2, grow, pushy");
        
        JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);

        // "span 3" stretches the button row under the library panel, the arrow column and the
        // interlibrary panel.
        add(buttonPanel, "span 3, align right");
        saveBtn.setEnabled(false);

        pack();

        SymAction lSymAction = new SymAction();
        printAddrLabelBtn.addActionListener(lSymAction);
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        delBtn.addActionListener(lSymAction);
        rightBtn.addActionListener(lSymAction);
        leftBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);

        // The item listener is attached before updateOrgChoice fills the combo box. Adding the
        // first item to an empty JComboBox selects it, so filling the box already runs
        // orgChoice_ItemStateChanged.
        SymItem lSymItem = new SymItem();
        orgComboBox.addItemListener(lSymItem);

        // The argument is not used; the call loads all libraries and selects the first row.
        updateLibraryTable(Integer.valueOf(0));

        updateOrgChoice();
    }

    /**
     * Create a table model, including overridden getValueAt().
     */
    private OrderedTableModel<Integer, GeLibraryCon> createLibraryTableModel() {
        return new OrderedTableModel<Integer, GeLibraryCon>(new OrderedTable<Integer, GeLibraryCon>(),
                libraryTableHeaders) {

            private static final long serialVersionUID = 1L;

            // Returns the data of a specific cell (column/row, left upper is 0/0).
            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                // A null row gives an empty cell instead of failing on the field access.
                GeLibraryCon item = getAt(rowIndex);

                if (item == null) {
                    return null;
                }

                switch (columnIndex) {
                    case CODECOL:
                        return item.libCodeStr;
                    case NAMECOL:
                        return item.shortNameStr;
                    default:
                        return null;
                }
            }
        };
    }

    private BookitJTable<Integer, GeLibraryCon> createLibraryTable(
            OrderedTableModel<Integer, GeLibraryCon> model) {
        BookitJTable<Integer, GeLibraryCon> table = new BookitJTable<>(model);

        // Preferred widths for the code and short-name columns.
        table.setPreferredColumnWidths(Arrays.asList(50, 198));

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        // Because sorting is on, view row indexes can differ from model indexes; delBtn_Action
        // converts between them.
        table.toggleSorting(true);

        // Pressing Enter on a row opens the modify dialog. A selection change refreshes the
        // buttons that need a selected library.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    modBtn_Action();
                } else if (propertyName
                        .equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    libMList_itemStateChanged();
                }
            }
        });
        return table;
    }

    /**
     * Creates a table model, including overridden getValueAt().
     */
    private OrderedTableModel<Integer, KeyValue> createILLibraryTableModel() {
        return new OrderedTableModel<Integer, KeyValue>(new OrderedTable<Integer, KeyValue>(),
                iLLibraryTableHeaders) {

            private static final long serialVersionUID = 1L;

            // Returns the data of a specific cell (column/row, left upper is 0/0).
            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                KeyValue item = getAt(rowIndex);

                if (item == null) {
                    return null;
                }

                switch (columnIndex) {
                    case ILNAMECOL:
                        return item.name;
                    default:
                        return null;
                }
            }
        };
    }

    private BookitJTable<Integer, KeyValue> createILLibraryTable(
            OrderedTableModel<Integer, KeyValue> model) {

        BookitJTable<Integer, KeyValue> table = new BookitJTable<>(model);
        // The only column holds the library names.
        table.setPreferredColumnWidths(Arrays.asList(283));

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);

        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Pressing Enter on an interlibrary row removes it, in the same way as the left
                // arrow.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    iLibMList_actionPerformed();
                } else if (propertyName
                        .equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    iLibMList_itemStateChanged();
                }
            }
        });
        return table;
    }

    /**
     * Initiate GUI components' texts.
     */
    @Override
    public void initTexts() {
        orgLbl.setText(getString("lbl_acct_org"));
        
        libraryTitledBorder.setTitle(getString("head_library"));
        ilLibraryTitledBorder.setTitle(getString("head_il_library"));

        libraryTableHeaders = new String[2];
        libraryTableHeaders[0] = getString("head_code");
        libraryTableHeaders[1] = getString("head_org_short_name");

        iLLibraryTableHeaders = new String[1];
        iLLibraryTableHeaders[0] = getString("head_org_short_name");

        printAddrLabelBtn.setText(getString("btn_print_addr_label"));

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));

        // This entry becomes combo index 0. Every organisation lookup therefore subtracts one from
        // the combo index.
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    }

    /**
     * Initialise the BTJ database connection, database classes and various GUI components.
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();

        // One connection serves every database class below, so one commit covers all of their
        // changes.
        dbConn = new DBConn(this);

        lib = new GeLibrary(dbConn);
        ilLib = new IlLibrary(dbConn);

        printerParam = new PrinterParam(dbConn);
        syAddressLabel = new SyAddressLabel(dbConn);

        // Languages and countries are loaded once here and handed to the dialog each time it is
        // shown.
        langOrdTab = new ExternalLang(dbConn).getAll();
        countryOrdTab = GlobalInfo.getAllCiCountries();

        // Every button that needs a selection or a pending change starts disabled.
        delBtn.setEnabled(false);
        modBtn.setEnabled(false);
        printAddrLabelBtn.setEnabled(false);
        saveBtn.setEnabled(false);
        leftBtn.setEnabled(false);
        rightBtn.setEnabled(false);

        // Hands these buttons to the base class under their roles.
        setInsertBtn(addBtn);
        setDeleteBtn(delBtn);
        setCancelBtn(cancelBtn);
        setCloseBtn(okBtn);
        setSaveBtn(saveBtn);

        // Requesting focus of the first component added.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                libraryTable.requestFocusInWindow();
            }
        });
    }

    /**
     * Reinitiates the dialog and the organisation choice.
     */
    @Override
    public void reInitiate() {
        super.reInitiate();

        // A dialog that is still held is refreshed as well.
        if (libDlg != null) {
            libDlg.reInitiate();
        }

        // Rebuilding the combo box returns it to the no-choice entry and clears the interlibrary
        // table.
        updateOrgChoice();
    }

    @Override
    public boolean canClose() {
        // The user is asked only when changes are uncommitted. YES commits and then allows
        // closing, CANCEL keeps the frame open, and any other answer allows closing without a
        // commit here.
        if (saveBtn.isEnabled()) {
            int res = displayWarningDlg(getString("txt_unsaved_items"));
            if (res == JOptionPane.YES_OPTION) {
                saveBtn_Action();
            } else if (res == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        return true;
    }

    /**
     * Close JFrame.
     */
    @Override
    public void close() {
        // The dialog is closed before the frame itself.
        if (libDlg != null) {
            libDlg.close();
        }

        super.close();
    }

    /**
     * Action method for library info dialog. Handles insertion and modification.
     */
    @Override
    public void dlgCallback(Object data, int type) {
        // With null data nothing is written, and the dialog is only closed.
        if (data != null) {
            try {
                libDlg.setWaitCursor();

                // 0 = insert, 1 = update
                switch (type) {
                    case 0: {
                        lib.add((GeLibraryCon) data);
                        break;
                    }
                    case 1: {
                        lib.update((GeLibraryCon) data);
                        break;
                    }
                }

                // The write is not committed yet. Enabling save marks it as pending for canClose
                // and okBtn_Action. A type other than 0 or 1 writes nothing but still reaches this
                // point.
                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }

                // Reloading the library table also clears the interlibrary table, so
                // updateILibMList(0) refills it for the current organisation and selects its first
                // row.
                updateLibraryTable(((GeLibraryCon) data).idInt);
                updateILibMList(0);
                closeDlg();
            } catch (SQLException e) {
                // On failure the dialog stays open: it gets the SQL error code and a handleError
                // call, and nothing is reloaded.
                libDlg.setDefaultCursor();
                libDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                libDlg.handleError();
            }
        } else {
            closeDlg();
        }
    }

    /**
     * Closes dialog.
     */
    private void closeDlg() {
        // The dialog is disposed rather than kept, so showDlg builds a new one the next time it is
        // needed.
        libDlg.setVisible(false);
        libDlg.setDefaultCursor();
        setDefaultCursor();
        if (libDlg != null) {
            libDlg.close();
            libDlg = null;
        }

        // Focus goes back to the library table after pending events have run.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                libraryTable.requestFocusInWindow();
            }
        });
        toFront();
    }

    /**
     * Displays error message dialog.
     */
    @Override
    public void dlgCallback() {
        // When the dialog is showing, the error is handed to it; otherwise the base class handles
        // it.
        if (libDlg != null && libDlg.isVisible()) {
            libDlg.setDefaultCursor();
            libDlg.toFront();
            libDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    /**
     * Sets up and shows library info dialog.
     *
     * @param type 0 to add, 1 to modify
     */
    private void showDlg(int type) {
        GeLibraryCon selectedObject = libraryTable.getSelectedObject();

        // Modify needs a selected row, while add works without one. Any other type with no
        // selection does nothing.
        if (selectedObject != null || type == 0) {
            setWaitCursor();

            if (libDlg == null) {
                libDlg = new LibraryDlg(this, false);
            }

            GeLibraryCon glc;

            // Modify works on a clone rather than on the table's own row object. The table is
            // refreshed from the database only after dlgCallback writes the change.
            if (type == 0) {
                glc = new GeLibraryCon();
            } else {
                glc = (GeLibraryCon) selectedObject.clone();
            }

            libDlg.setCountryOrdTab(countryOrdTab);
            libDlg.setLangOrdTab(langOrdTab);
            libDlg.setDlgInfo(glc, type);
            libDlg.show();
        }
    }

    /**
     * Updates the interlibrary library list for the selected organisation.
     *
     * @param selected 0 to select the first row, a positive row index to select, or a negative
     *        value to select the row matching the selected library's name.
     */
    private void updateILibMList(int selected) {
        setWaitCursor();
        iLLibraryTableModel.clear();

        // Index 0 is the no-choice entry, and combo index i maps to orgOrdTab position i - 1. For
        // example, combo index 3 reads the organisation key at position 2.
        int index = orgComboBox.getSelectedIndex();

        if (index > 0) {
            try {
                // Each id and name are wrapped in a KeyValue in the same order, so every row keeps
                // the library id that leftBtn_Action deletes by.
                OrderedTable<Integer, KeyValue> tmpOrdTab = new OrderedTable<>();
                iLibOrdTab = ilLib.getAll(orgOrdTab.getKeyAt(index - 1));
                int length = iLibOrdTab.size();
                for (int i = 0; i < length; i++) {
                    Integer id = iLibOrdTab.getKeyAt(i);
                    tmpOrdTab.insertAt(id, new KeyValue(id, iLibOrdTab.getAt(i)), i);
                }
                iLLibraryTableModel.setData(tmpOrdTab);

                if (selected == 0) {
                    iLLibraryTable.changeSelection(0, 0, false, false);
                } else {
                    // A negative argument only signals a lookup by name; its size is not used.
                    // rightBtn_Action passes minus the library id, such as -17. The loop then
                    // keeps the last row whose name equals the selected library's short name; if
                    // no row matches, the value stays negative and is clamped to 0 below.
                    if (selected < 0) {
                        GeLibraryCon selectedObject = libraryTable.getSelectedObject();
                        String name = selectedObject.shortNameStr;

                        for (int i = 0; i < length; i++) {
                            Integer id = iLibOrdTab.getKeyAt(i);
                            KeyValue kk = new KeyValue(id, iLibOrdTab.getAt(i));

                            if (kk.name.equals(name)) {
                                selected = i;
                            }
                        }
                    }

                    // Clamps to the last row. For example, after leftBtn_Action removes row 4 of
                    // five, 4 becomes 3 among the four rows left.
                    if (selected >= tmpOrdTab.size()) {
                        selected = tmpOrdTab.size() - 1;
                    }

                    if (selected < 0) {
                        selected = 0;
                    }

                    // In single selection mode this selects only the row at selected, not the
                    // range starting at 0.
                    iLLibraryTable.setRowSelectionInterval(0, selected);
                }
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        } else {
            // With no organisation chosen, neither arrow has a target.
            rightBtn.setEnabled(false);
            leftBtn.setEnabled(false);
        }

        setDefaultCursor();
    }

    /**
     * Updates the organisation choice.
     */
    private void updateOrgChoice() {
        // Removing and re-adding items fires item events, so the interlibrary table and the arrow
        // buttons update through orgChoice_ItemStateChanged.
        orgComboBox.removeAllItems();
        iLLibraryTableModel.clear();
        orgComboBox.addItem(noChoiceMadeStr);

        try {
            orgOrdTab = GlobalInfo.getAllAcctOrg();

            // Names are added in elements() order. Selections are mapped back with getKeyAt by
            // position, so the two orders must agree.
            Enumeration<String> e = orgOrdTab.elements();

            while (e.hasMoreElements()) {
                orgComboBox.addItem(e.nextElement());
            }
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
    }

    /**
     * Updates the contents of the library table from the database and selects the first row.
     *
     * @param idInt the library id (not used).
     */
    private void updateLibraryTable(Integer idInt) {
        setWaitCursor();

        // The interlibrary table stays empty until updateILibMList runs again.
        libraryTableModel.clear();
        iLLibraryTableModel.clear();

        try {
            libOrdTab = lib.getAll();

            libraryTableModel.setData(libOrdTab);

            // Selects the first row after each reload.
            libraryTable.changeSelection(0, 0);
            setDefaultCursor();
        } catch (SQLException sE) {
            setDefaultCursor();
            displayExceptionDlg(sE);
        }
    }

    private class SymAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            // Dispatches by event source to the matching action method.
            Object object = event.getSource();

            if (object == addBtn) {
                addBtn_Action();
            } else if (object == modBtn) {
                modBtn_Action();
            } else if (object == delBtn) {
                delBtn_Action();
            } else if (object == printAddrLabelBtn) {
                printAddrLabelBtn_ActionPerformed();
            } else if (object == rightBtn) {
                rightBtn_Action();
            } else if (object == leftBtn) {
                leftBtn_Action();
            } else if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            } else if (object == saveBtn) {
                saveBtn_Action();
            }
        }
    }

    /**
     * Adds a new library. Displays the LibraryDlg for that purpose.
     */
    void addBtn_Action() {
        showDlg(0);
    }

    /**
     * Updates the contents of the selected library. Displays the LibraryDlg for that purpose.
     */
    void modBtn_Action() {
        showDlg(1);
    }

    /**
     * Deletes a library entity.
     */
    void delBtn_Action() {
        // Focus returns to the library table before its selection is read.
        libraryTable.requestFocusInWindow();
        // selrow is a view index. With sorting on, it can differ from the model index, so it is
        // converted before deleteRow.
        int selrow = libraryTable.getSelectedRow();

        if (selrow != -1) {
            setWaitCursor();

            try {
                Integer libidInt = libraryTable.getSelectedObject().idInt;
                // The database row is deleted first. If that throws, the table model is left
                // unchanged.
                lib.delete(libidInt);

                int rowIndexInModel = libraryTable.convertRowIndexToModel(selrow);

                libraryTableModel.deleteRow(rowIndexInModel);

                // After removal, the same view index shows the following row. When the last row is
                // deleted, for example row 4 of five, nothing is selected.
                if (selrow < libraryTable.getNumberOfRows()) {
                    libraryTable.changeSelection(selrow, selrow);
                }

                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }

                setDefaultCursor();
            } catch (SQLException sE) {
                setDefaultCursor();
                displayExceptionDlg(sE);
            } catch (Exception e) {
                setDefaultCursor();
                displayExceptionDlg(e);
                logger.debug(e);
            }
        }
    }

    /**
     * Print library address label.
     */
    void printAddrLabelBtn_ActionPerformed() {
        setWaitCursor();

        // Printer parameters are fetched once and then cached. A failed lookup leaves the field
        // null, so the next click tries again.
        if (printerParamCon == null) {
            try {
                //3 means Library entity
                printerParamCon = printerParam.getPrinterParam(3, GlobalInfo.getUserId());

            } catch (SQLException e) {
                displayExceptionDlg(e);

                // Printer parameters not specified: open the label printer setup.
                if (e.getErrorCode() == 51219) {
                    try {
                        createFrame(this,
                                "se.obteza.humlan.mainframe.LabelPrinterSetupFrame.class").setVisible(true);
                    } catch (BTJCreateFrameException ex) {
                        displayExceptionDlg(ex);
                    }
                }

                setDefaultCursor();
                return;
            }
        }

        try {
            // This reads the selected library; libMList_itemStateChanged enables the print button
            // only while a row is selected.
            GeLibraryCon selectedObject = libraryTable.getSelectedObject();
            Integer libidInt = selectedObject.idInt;
            String label = syAddressLabel.getLabel(3, libidInt, null);

            try {
                (new PrintLabel()).printLabel(printerParamCon, label, 1);
            } catch (PrinterException e) {
                displayExceptionDlg(e);
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        setDefaultCursor();
    }

    /**
     * Removes the selected library from the interlibrary list, same as the left button.
     */
    void iLibMList_actionPerformed() {
        leftBtn_Action();
    }

    /**
     * Moves the selected library to the interlibrary list of the selected organisation. For information to be
     * transfered to the database the save button has to be pushed.
     */
    void rightBtn_Action() {
        // orgComboBox index minus one must be a valid orgOrdTab position. The button is enabled
        // only while an organisation is chosen.
        GeLibraryCon selectedObject = libraryTable.getSelectedObject();

        if (selectedObject != null) {
            try {
                setWaitCursor();

                Integer idint = selectedObject.idInt;

                ilLib.add(idint, orgOrdTab.getKeyAt(orgComboBox.getSelectedIndex() - 1));

                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }

                // Passing the negated id makes updateILibMList select the new link by the
                // library's name.
                updateILibMList(-idint.intValue());
                setDefaultCursor();
            } catch (SQLException sE) {
                setDefaultCursor();
                displayExceptionDlg(sE);
                displayMsg(this, "");
            }
        }
    }

    /**
     * Removes the selected library from the interlibrary list of the selected organisation.
     * For information to be transfered to the database the save button has to be pushed.
     */
    void leftBtn_Action() {
        KeyValue selectedObject = iLLibraryTable.getSelectedObject();

        if (selectedObject != null) {
            try {
                setWaitCursor();

                Integer idint = selectedObject.key;
                // The removed row's index is kept, so afterwards the row now at that place, or the
                // last row, is selected.
                Integer pos = iLLibraryTable.getSelectedRow();
                ilLib.delete(idint, orgOrdTab.getKeyAt(orgComboBox.getSelectedIndex() - 1));

                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }

                updateILibMList(pos);
                setDefaultCursor();
            } catch (SQLException sE) {
                setDefaultCursor();
                displayExceptionDlg(sE);
                displayMsg(this, "");
            }
        }
    }

    /**
     * Same as Save, but only if the Save button is enabled, then closes the frame.
     */
    void okBtn_Action() {
        // Pending changes are committed first. If the commit fails, save stays enabled, and
        // canClose then asks the user.
        if (saveBtn.isEnabled()) {
            saveBtn_Action();
        }

        if (canClose()) {
            close();
        }
    }

    /**
     * Closes the frame if allowed.
     */
    void cancelBtn_Action() {
        if (canClose()) {
            close();
        }
    }

    /**
     * Commits the updates done.
     */
    void saveBtn_Action() {
        try {
            setWaitCursor();
            // Commits every write made through dbConn since the last commit: library inserts,
            // updates and deletes, and interlibrary links.
            dbConn.commit();
            // Cleared only after the commit succeeds.
            saveBtn.setEnabled(false);
            setDefaultCursor();
        } catch (SQLException sE) {
            setDefaultCursor();
            displayExceptionDlg(sE);
        }
    }

    private class SymItem implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();

            // Only the organisation combo box is listened to.
            if (object == orgComboBox) {
                orgChoice_ItemStateChanged();
            }
        }
    }

    void libMList_itemStateChanged() {
        // rightBtn also needs a chosen organisation, so it is not enabled here while index 0 is
        // selected.
        if (libraryTable.getSelectedRow() != -1) {
            delBtn.setEnabled(true);
            modBtn.setEnabled(true);
            printAddrLabelBtn.setEnabled(true);

            if (orgComboBox.getSelectedIndex() != 0) {
                rightBtn.setEnabled(true);
            }
        } else {
            delBtn.setEnabled(false);
            modBtn.setEnabled(false);
            printAddrLabelBtn.setEnabled(false);
            rightBtn.setEnabled(false);
        }
    }

    void orgChoice_ItemStateChanged() {
        updateILibMList(0);
        // The arrow needs both a library row and a real organisation. An empty combo box reports
        // index -1, which also counts as no organisation.
        rightBtn.setEnabled((libraryTable.getSelectedRow() != -1) && (orgComboBox.getSelectedIndex() > 0));
    }

    void iLibMList_itemStateChanged() {
        // Removing a link needs a selected interlibrary row and a chosen organisation.
        leftBtn.setEnabled((iLLibraryTable.getSelectedRow() != -1) && (orgComboBox.getSelectedIndex() != 0));
    }

    /**
     * Immutable pair of an interlibrary library's id and display name. The key is what
     * leftBtn_Action passes to ilLib.delete, and the name is what the table shows and what
     * updateILibMList matches by.
     */
    private static class KeyValue {

        final Integer key;
        final String name;

        public KeyValue(Integer key, String name) {
            super();
            this.key = key;
            this.name = name;
        }

    }
}
