/*
 * A dialog for editing which organisations and which accounts are authorised, by moving rows
 * between an "available" table and an "authorised" table for each kind. The caller first passes
 * the full candidate lists through setOrgOrdTab and setAcctOrdTab, then calls setData with an
 * AcUserCon whose authorised tables are shown on the right. The available tables are then rebuilt
 * as the candidates minus the authorised keys. Arrow buttons, or Enter in a table, move the
 * selected rows across, inserting each one in name order. OK hands getData's comma-joined id
 * strings to the parent frame's dlgCallback, and Cancel hands it null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ac.AcUserCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Two pairs of tables, each laid out as available table, arrow-button column, authorised table.
 * Each pair keeps its own OrderedTable of id-to-name rows and refreshes its table model from that
 * OrderedTable after every change.
 */
public class AcUserDlg extends BookitJDialog {
    private static final long serialVersionUID = 1L;

    /**
     * Rows shown in the available tables. setValues rebuilds these as new tables on every setData,
     * so moves never touch the candidate lists held in the temp fields.
     */
    private OrderedTable<Integer, String> possAcctOrdTab;
    private OrderedTable<Integer, String> possOrgOrdTab;
    /**
     * Full candidate lists supplied by setAcctOrdTab and setOrgOrdTab. They must be set before
     * setData, because setValues reads their sizes.
     */
    private OrderedTable<Integer, String> tempPossAcctOrdTab;
    private OrderedTable<Integer, String> tempPossOrgOrdTab;
    /**
     * The authorised tables are the AcUserCon's own objects, not copies, so every move edits that
     * object's tables directly.
     */
    private OrderedTable<Integer, String> acctOrdTab;
    private OrderedTable<Integer, String> orgOrdTab;

    /**
     * Filled in initTexts, and applied as the title by setDlgInfo and reInitiate.
     */
    String titleStr;

    /**
     * Index of the only column in every table model. It is also used as the single slot in each
     * header array.
     */
    private static final int COL_NAME = 0;
    /**
     * The org tables hold organisation rows and the acct tables hold account rows. Each table is
     * bound to the model of the same name in createTables.
     */
    BookitJTable<Integer, String> possOrgTable;
    BookitJTable<Integer, String> orgTable;
    BookitJTable<Integer, String> possAcctTable;
    BookitJTable<Integer, String> acctTable;
    OrderedTableModel<Integer, String> possOrgTableModel;
    OrderedTableModel<Integer, String> orgTableModel;
    OrderedTableModel<Integer, String> possAcctTableModel;
    OrderedTableModel<Integer, String> acctTableModel;

    private String[] possOrgHeaders;
    private String[] orgHeaders;
    private String[] possAcctHeaders;
    private String[] acctHeaders;

    /**
     * The four arrow buttons are enabled only while their source table has a selection. Each
     * refresh of a table disables the matching button again.
     */
    JPanel buttonPanel = new JPanel();
    JButton addOrgBtn = new JButton();
    JButton remOrgBtn = new JButton();
    JButton addAcctBtn = new JButton();
    JButton remAcctBtn = new JButton();
    JButton okBtn = new DefaultActionButton();
    JButton cancelBtn = new DefaultActionButton();

    /**
     * initBTJ runs before createTables, so the OK and Cancel buttons are registered with the base
     * dialog before any table or layout exists.
     */
    public AcUserDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        initBTJ();
        createTables();

        // The MigLayout grid has three columns per row: available table, a narrow button cell, and
        // the authorised table. The wrap constraint on the authorised pane ends each row.
        setLayout(new MigLayout());
        setSize(620, 620);
        setDialogSize(620, 620);

        JScrollPane possOrgScrPane = new JScrollPane(possOrgTable);
        possOrgScrPane.setBorder(BorderFactory.createTitledBorder(getString("lbl_av_org")));

        add(possOrgScrPane, "grow");
        // flowy with split 2 stacks the add and remove buttons vertically in one cell. The width
        // of 28 with ! fixes that column to the icon width.
        add(addOrgBtn, "flowy, split 2, center, width 28!");
        addOrgBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
        add(remOrgBtn, "center, width 28!");
        remOrgBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));

        JScrollPane orgScrPane = new JScrollPane(orgTable);
        orgScrPane.setBorder(BorderFactory.createTitledBorder(getString("lbl_authorized")));
        add(orgScrPane, "grow, wrap");

        JScrollPane possAcctScrPane = new JScrollPane(possAcctTable);
        possAcctScrPane.setBorder(BorderFactory.createTitledBorder(getString("lbl_av_accounts")));
        add(possAcctScrPane, "grow");
        add(addAcctBtn, "flowy, split 2, center, width 28!");
        addAcctBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
        add(remAcctBtn, "center, width 28!");
        remAcctBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));

        JScrollPane acctScrPane = new JScrollPane(acctTable);
        acctScrPane.setBorder(BorderFactory.createTitledBorder(getString("lbl_authorized")));
        add(acctScrPane, "grow, wrap");

        buttonPanel.setLayout(new MigLayout());
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        // The button panel spans all three grid columns and sits right-aligned under both table
        // rows.
        add(buttonPanel, "spanx 3, align right");

        // respond to events
        SymAction lSymAction = new SymAction();
        // One shared listener routes every button click by comparing the event source.
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        addOrgBtn.addActionListener(lSymAction);
        remOrgBtn.addActionListener(lSymAction);
        addAcctBtn.addActionListener(lSymAction);
        remAcctBtn.addActionListener(lSymAction);
    }

    /**
     * The title set here is replaced by titleStr once setDlgInfo runs.
     */
    public AcUserDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }

    @Override
    public void initTexts() {
        titleStr = getString("title_ac_authority");
        cancelBtn.setText(getString("btn_cancel"));
        okBtn.setText(getString("btn_ok"));

        // Each header array has one blank entry, because each model shows a single name column.
        // The table headers are hidden anyway in createTables.
        possOrgHeaders = new String[1];
        orgHeaders = new String[1];
        possAcctHeaders = new String[1];
        acctHeaders = new String[1];
        possOrgHeaders[COL_NAME] = " ";
        orgHeaders[COL_NAME] = " ";
        possAcctHeaders[COL_NAME] = " ";
        acctHeaders[COL_NAME] = " ";
    }

    @Override
    public void initBTJ() {
        // The base dialog is told which buttons act as close and cancel.
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * This method should refresh the texts in case of
     * a language change.
     */
    @Override
    public void reInitiate() {
        // Initiate all basic objects with text;
        super.reInitiate();
        // Reapplies the title from titleStr, which initTexts refreshes from the text resources.
        setTitle(titleStr);
    }

    /**
     * This method should called from handler before dialog is displayed
     */
    @Override
    public void setDlgInfo(Object data, int type) {
        // OK starts disabled and Cancel is the default button. checkEnable swaps this after the
        // first move.
        super.setDlgInfo(data, type);
        setTitle(titleStr);
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);

        // invokeLater defers the focus request until the events already queued on the Swing event
        // thread have been handled.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                possOrgTable.requestFocusInWindow();
            }
        });
    }

    @Override
    public void handleError() {
        // After an error, focus returns to the available-organisations table, the same place
        // setDlgInfo puts it.
        possOrgTable.requestFocusInWindow();
    }

    /**
     * Available rows are the candidates minus the authorised keys. For example, candidates {1:A,
     * 2:B, 3:C} with authorised {2:B} leave {1:A, 3:C}, kept in candidate order.
     */
    private void setValues() {
        possAcctOrdTab = new OrderedTable<Integer,String>();
        int size = tempPossAcctOrdTab.size();
        for (int i=0; i < size; i++) {
            possAcctOrdTab.put(tempPossAcctOrdTab.getKeyAt(i), tempPossAcctOrdTab.getAt(i));
        }
        // Keys are removed only from the copy, so the candidate list stays complete for the next
        // setData.
        size = acctOrdTab.size();
        for(int i=0; i < size; i++) {
            possAcctOrdTab.remove(acctOrdTab.getKeyAt(i));
        }

        possOrgOrdTab = new OrderedTable<Integer,String>();
        size = tempPossOrgOrdTab.size();
        for (int i=0; i < size; i++) {
            possOrgOrdTab.put(tempPossOrgOrdTab.getKeyAt(i), tempPossOrgOrdTab.getAt(i));
        }
        size = orgOrdTab.size();
        for(int i=0; i < size; i++) {
            possOrgOrdTab.remove(orgOrdTab.getKeyAt(i));
        }

        // Every table is repainted from its OrderedTable, its selection is cleared and its move
        // button is disabled.
        setPossOrg();
        setPossAcct();
        setOrg();
        setAcct();
    }

    /**
     * Each of these four setters reloads one model from its OrderedTable, drops any selection (so
     * stale row indexes cannot be used for a move), and disables that table's move button.
     */
    private void setPossOrg() {
        possOrgTableModel.setData(possOrgOrdTab);
        possOrgTable.clearSelection();
        addOrgBtn.setEnabled(false);
    }

    private void setPossAcct() {
        possAcctTableModel.setData(possAcctOrdTab);
        possAcctTable.clearSelection();
        addAcctBtn.setEnabled(false);
    }

    private void setOrg() {
        orgTableModel.setData(orgOrdTab);
        orgTable.clearSelection();
        remOrgBtn.setEnabled(false);
    }

    private void setAcct() {
        acctTableModel.setData(acctOrdTab);
        acctTable.clearSelection();
        remAcctBtn.setEnabled(false);
    }

    /**
     * Empties all four tables and disables every move button before setData loads new content.
     */
    private void clearMultiLists() {
        possOrgTable.clear();
        orgTable.clear();
        possAcctTable.clear();
        acctTable.clear();
        if (addOrgBtn.isEnabled()) {
            addOrgBtn.setEnabled(false);
        }
        if (remAcctBtn.isEnabled()) {
            remAcctBtn.setEnabled(false);
        }
        if (remOrgBtn.isEnabled()) {
            remOrgBtn.setEnabled(false);
        }
        if (addAcctBtn.isEnabled()) {
            addAcctBtn.setEnabled(false);
        }
    }

    /**
     * The first move enables OK and makes it the default button in place of Cancel. Later calls do
     * nothing because OK is already enabled.
     */
    private void checkEnable() {
        if (!okBtn.isEnabled()) {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        }
    }

    /**
     * The authorised tables are taken from the AcUserCon by reference, then setValues derives the
     * available side from them.
     */
    @Override
    public void setData(Object data) {
        super.setData(data);

        clearMultiLists();
        AcUserCon acUserCon = (AcUserCon)data;
        acctOrdTab = acUserCon.acctOrdTab;
        orgOrdTab = acUserCon.orgOrdTab;
        setValues();
    }

    /**
     * Builds each id string by appending every key in table order followed by a comma. Keys 12
     * then 5 give "12,5,", with a trailing comma. An empty table gives "".
     */
    @Override
    @SuppressWarnings("boxing")
    public Object getData() {
        // data is the object stored by super.setData, so the same AcUserCon instance is filled in
        // and returned.
        AcUserCon acUserCon = (AcUserCon)data;

        int size = orgOrdTab.size();
        StringBuilder idStrBuf = new StringBuilder();
        for (int i=0; i < size; i++) {
            idStrBuf.append(orgOrdTab.getKeyAt(i));
            idStrBuf.append(',');
        }
        acUserCon.orgIdStr = idStrBuf.toString();

        size = acctOrdTab.size();
        idStrBuf = new StringBuilder();
        for (int i=0; i < size; i++) {
            idStrBuf.append(acctOrdTab.getKeyAt(i));
            idStrBuf.append(',');
        }
        acUserCon.acctIdStr = idStrBuf.toString();

        return acUserCon;
    }

    /**
     * Only stores the full candidate list. It takes effect on the next setData, through setValues.
     */
    public void setAcctOrdTab(OrderedTable<Integer,String> ordTab) {
        tempPossAcctOrdTab = ordTab;
    }

    public void setOrgOrdTab(OrderedTable<Integer,String> ordTab) {
        tempPossOrgOrdTab = ordTab;
    }

    /**
     * The buttons are compared by identity, and each one maps to one handler.
     */
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            } else if (object == addOrgBtn) {
                addOrgBtn_actionPerformed();
            } else if (object == remOrgBtn) {
                remOrgBtn_actionPerformed();
            } else if (object == addAcctBtn) {
                addAcctBtn_actionPerformed();
            } else if (object == remAcctBtn) {
                remAcctBtn_actionPerformed();
            }
        }
    }

    /**
     * OK passes the filled AcUserCon to the parent frame, and Cancel passes null with the same
     * dialog type.
     */
    void okBtn_Action() {
        parentFrame.dlgCallback(getData(), getDialogType(), this);
    }

    void cancelBtn_Action() {
        parentFrame.dlgCallback(null, getDialogType(), this);
    }

    /**
     * Moves the selected available organisations to the authorised side. Ids are collected first
     * and removed from the source only after the loop, so the selected row indexes still point at
     * the same rows while names and keys are read.
     */
    void addOrgBtn_actionPerformed() {
        int[] selectedRows = possOrgTable.getSelectedRows();
        int[] delRows = new int[selectedRows.length];
        int j = 0;
        for (int fromRow : selectedRows) {
            String name = (String)possOrgTable.getValueAt(fromRow, COL_NAME);
            Integer id = possOrgTableModel.getKeyAt(fromRow);
            int size = orgOrdTab.size();
            // The insert position defaults to the end of the target. The scan stops at the first
            // name that sorts after the moved one. For example, moving "Beta" into ["Alfa",
            // "Gamma"] gives index 1. String.compareTo is case-sensitive, so an equal name goes
            // after the existing one.
            int index = size;
            for (int i=0; i < size; i++) {
                if (orgOrdTab.getAt(i).compareTo(name) > 0) {
                    index = i;
                    break;
                }
            }
            orgOrdTab.insertAt(id, name, index);
            delRows[j] = id;
            j++;
        }
        // Removal is by id, not row, so the order of the collected ids does not matter.
        for (int delId : delRows) {
            possOrgOrdTab.remove(delId);
        }

        // Both tables are redrawn, which clears both selections and disables both arrow buttons.
        // Then OK is enabled.
        setOrg();
        setPossOrg();
        checkEnable();
    }

    /**
     * The mirror of addOrgBtn_actionPerformed: selected authorised organisations go back into the
     * available table in name order, then are removed from the authorised table.
     */
    void remOrgBtn_actionPerformed() {
        int[] selectedRows = orgTable.getSelectedRows();
        int[] delRows = new int[selectedRows.length];
        int j = 0;
        for (int fromRow : selectedRows) {
            String name = (String)orgTable.getValueAt(fromRow, COL_NAME);
            Integer id = orgTableModel.getKeyAt(fromRow);
            int size = possOrgOrdTab.size();
            int index = size;
            for (int i=0; i < size; i++) {
                if(possOrgOrdTab.getAt(i).compareTo(name) > 0) {
                    index = i;
                    break;
                }
            }
            possOrgOrdTab.insertAt(id, name, index);
            delRows[j] = id;
            j++;
        }
        for (int delId : delRows) {
            orgOrdTab.remove(delId);
        }

        setPossOrg();
        setOrg();
        checkEnable();
    }

    /**
     * The same move as for organisations, applied to accounts, from available to authorised.
     */
    void addAcctBtn_actionPerformed() {
        int[] selectedRows = possAcctTable.getSelectedRows();
        int[] delRows = new int[selectedRows.length];
        int j = 0;
        for (int fromRow : selectedRows) {
            String name = (String)possAcctTable.getValueAt(fromRow, COL_NAME);
            Integer id = possAcctTableModel.getKeyAt(fromRow);
            int size = acctOrdTab.size();
            int index = size;
            for (int i=0; i < size; i++) {
                if (acctOrdTab.getAt(i).compareTo(name) > 0) {
                    index = i;
                    break;
                }
            }
            acctOrdTab.insertAt(id, name, index);
            delRows[j] = id;
            j++;
        }
        for (int delId : delRows) {
            possAcctOrdTab.remove(delId);
        }

        setAcct();
        setPossAcct();
        checkEnable();
    }

    /**
     * Returns the selected authorised accounts to the available table, sorted by name, then
     * deletes them from the authorised table by id.
     */
    void remAcctBtn_actionPerformed() {
        int[] selectedRows = acctTable.getSelectedRows();
        int[] delRows = new int[selectedRows.length];
        int j = 0;
        for (int fromRow : selectedRows) {
            String name = (String)acctTable.getValueAt(fromRow, COL_NAME);
            Integer id = acctTableModel.getKeyAt(fromRow);
            int size = possAcctOrdTab.size();
            int index = size;
            for (int i=0; i < size; i++) {
                if (possAcctOrdTab.getAt(i).compareTo(name) > 0) {
                    index = i;
                    break;
                }
            }
            possAcctOrdTab.insertAt(id, name, index);
            delRows[j] = id;
            j++;
        }
        for (int delId : delRows) {
            acctOrdTab.remove(delId);
        }

        setPossAcct();
        setAcct();
        checkEnable();
    }

    /**
     * Any selected row, even one of several, enables the add button. No selection disables it.
     */
    void possOrgTable_itemStateChanged() {
        int row = possOrgTable.getSelectedRow(); 
        if (row >= 0) {
            if (!addOrgBtn.isEnabled()) {
                addOrgBtn.setEnabled(true);
            }
        } else if (addOrgBtn.isEnabled()) {
            addOrgBtn.setEnabled(false);
        }
        // Clearing the other table of the pair keeps the selection on one side only. This way only
        // one arrow button of the pair reflects a current selection.
        orgTable.clearSelection();
    }

    void orgTable_itemStateChanged() {
        int row = orgTable.getSelectedRow(); 
        if (row >= 0) {
            if (!remOrgBtn.isEnabled()) {
                remOrgBtn.setEnabled(true);
            }
        } else if(remOrgBtn.isEnabled()) {
            remOrgBtn.setEnabled(false);
        }
        possOrgTable.clearSelection();
    }

    void possAcctTable_itemStateChanged() {
        int row = possAcctTable.getSelectedRow(); 
        if (row >= 0) {
            if (!addAcctBtn.isEnabled()) {
                addAcctBtn.setEnabled(true);
            }
        } else if (addAcctBtn.isEnabled()) {
            addAcctBtn.setEnabled(false);
        }
        acctTable.clearSelection();
    }

    void acctTable_itemStateChanged() {
        int row = acctTable.getSelectedRow(); 
        if (row >= 0) {
            if (!remAcctBtn.isEnabled()) {
                remAcctBtn.setEnabled(true);
            }
        } else if (remAcctBtn.isEnabled()) {
            remAcctBtn.setEnabled(false);
        }
        possAcctTable.clearSelection();
    }

    /**
     * The header arrays read by these models are filled in initTexts.
     */
    private void createTables() {
        // available organisations table
        possOrgTableModel = createPossOrgTableModel();
        possOrgTable = createPossOrgTable(possOrgTableModel);

        // authorized organisations table
        orgTableModel = createOrgTableModel();
        orgTable = createOrgTable(orgTableModel);

        // available accounts table
        possAcctTableModel = createPossAcctTableModel();
        possAcctTable = createPossAcctTable(possAcctTableModel);

        // authorized accounts table
        acctTableModel = createAcctTableModel();
        acctTable = createAcctTable(acctTableModel);

        // hide table headers
        possOrgTable.setTableHeader(null);
        orgTable.setTableHeader(null);
        possAcctTable.setTableHeader(null);
        acctTable.setTableHeader(null);
    }

    /**
     * The available tables react to two events from BookitJTable. Enter performs the same move as
     * the arrow button, and a selection change updates the button state.
     */
    private BookitJTable<Integer, String> createPossOrgTable(OrderedTableModel<Integer, String> model) {
        BookitJTable<Integer, String> table = new BookitJTable<>(model);

        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                @SuppressWarnings("hiding")
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    addOrgBtn_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    possOrgTable_itemStateChanged();
                }
            }
        });

        // The single column gets a preferred width of 600, and multiple-interval selection lets
        // several rows move at once.
        table.setPreferredColumnWidths(Arrays.asList(600));
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        return table;
    }

    /**
     * Each model returns the row's name string for column 0, and null for any other column or a
     * missing row. The tooltip override only delegates to the inherited one.
     */
    private OrderedTableModel<Integer, String> createPossOrgTableModel() {
        return new OrderedTableModel<Integer, String>(new OrderedTable<Integer, String>(), possOrgHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                String rightStandardUnitData = getAt(rowIndex);
                if (rightStandardUnitData == null) return null;

                Object ret = null;
                if(columnIndex == 0) {
                    ret = rightStandardUnitData;
                }
                return ret;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    /**
     * Enter on the authorised organisations moves the selection back to available, and a selection
     * change toggles the remove button.
     */
    private BookitJTable<Integer, String> createOrgTable(OrderedTableModel<Integer, String> model) {
        BookitJTable<Integer, String> table = new BookitJTable<>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                @SuppressWarnings("hiding")
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    remOrgBtn_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    orgTable_itemStateChanged();
                }
            }
        });

        table.setPreferredColumnWidths(Arrays.asList(600));
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        return table;
    }

    /**
     * Shows the name string of each authorised organisation in column 0.
     */
    private OrderedTableModel<Integer, String> createOrgTableModel() {
        return new OrderedTableModel<Integer, String>(new OrderedTable<Integer, String>(), orgHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                String orgData = getAt(rowIndex);
                if (orgData == null) return null;

                Object ret = null;
                if(columnIndex == 0) {
                    ret = orgData;
                }
                return ret;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    /**
     * Enter on the available accounts adds the selected rows, and a selection change toggles the
     * add-account button.
     */
    private BookitJTable<Integer, String> createPossAcctTable(OrderedTableModel<Integer, String> model) {
        BookitJTable<Integer, String> table = new BookitJTable<>(model);

        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                @SuppressWarnings("hiding")
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    addAcctBtn_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    possAcctTable_itemStateChanged();
                }
            }
        });

        table.setPreferredColumnWidths(Arrays.asList(600));
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        return table;
    }

    /**
     * Shows each available account's name in column 0, and null elsewhere.
     */
    private OrderedTableModel<Integer, String> createPossAcctTableModel() {
        return new OrderedTableModel<Integer, String>(new OrderedTable<Integer, String>(), possAcctHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                String possAcctData = getAt(rowIndex);
                if (possAcctData == null) return null;

                Object ret = null;
                if(columnIndex == 0) {
                    ret = possAcctData;
                }
                return ret;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    /**
     * Enter on the authorised accounts removes the selected rows, and a selection change toggles
     * the remove-account button.
     */
    private BookitJTable<Integer, String> createAcctTable(OrderedTableModel<Integer, String> model) {
        BookitJTable<Integer, String> table = new BookitJTable<>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                @SuppressWarnings("hiding")
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    remAcctBtn_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    acctTable_itemStateChanged();
                }
            }
        });

        table.setPreferredColumnWidths(Arrays.asList(600));
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        return table;
    }

    /**
     * Shows each authorised account's name in column 0.
     */
    private OrderedTableModel<Integer, String> createAcctTableModel() {
        return new OrderedTableModel<Integer, String>(new OrderedTable<Integer, String>(), acctHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                String acctData = getAt(rowIndex);
                if (acctData == null) return null;

                Object ret = null;
                if(columnIndex == 0) {
                    ret = acctData;
                }
                return ret;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    /**
     * The handler panel given by the base dialog is ignored here.
     */
    @Override
    public void setHandler(JPanel handler) {
    }
}
