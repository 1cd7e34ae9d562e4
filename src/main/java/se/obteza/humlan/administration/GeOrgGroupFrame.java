/*
 * Presents an editor for organisational groups that belong to an account organisation chosen in
 * the top combo box, narrowed by an optional group type. Choosing an organisation loads its units
 * and groups. Selecting a group loads its members into the middle table, and the right table lists
 * the units that are not yet members. Group inserts and updates go through GeOrgGroupDlg and come
 * back through dlgCallback. All writes use one DBConn and stay uncommitted until Save or OK
 * commits them. The enabled state of saveBtn records whether uncommitted changes exist, and
 * canClose checks it.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.ge.GeOrgGroupMember;
import se.obteza.humlan.database.ge.GeOrgGroupMemberCon;
import se.obteza.humlan.database.ge.GeOrgGroupTypeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame to hold the GE organisational group data.
 */
public class GeOrgGroupFrame extends BookitJFrame {
    private static final long serialVersionUID = -734740167509995425L;

    /* Variables for group columns */
    private static final int COL_GRP_NAME = 0;
    /**
     * Column indexes are used three ways: as positions in the header arrays, as cases in
     * getValueAt, and as the order of the preferred widths given in createOrgGroupTable.
     */
    private static final int COL_GRP_ORG_GRP_TYPE = 1;
    private static final int COL_SORT_ORDER = 2;
    private static final int COL_PICKING = 3;
    /**
     * Sizes both geOrgGroupHeaders and geOrgGroupHeadersTooltip, so it must match the number of
     * COL_ constants above.
     */
    private static final int NO_OF_COL = 4;

    /* Variables for unit columns */
    private static final int COL_UNIT_CODE = 0;
    /**
     * The unit table and the member table both show code in column 0 and name in column 1.
     */
    private static final int COL_UNIT_NAME = 1;

    /* Variables for group member columns */
    private static final int COL_GRP_MEMBER_CODE = 0;
    private static final int COL_GRP_MEMBER_NAME = 1;

// #############################################################################
// ---------------- Private fields  -----------------------------
// #############################################################################

    private String noChoiceMadeStr;

    /**
     * Data-access objects built in initBTJ on the same DBConn, so their writes are committed or
     * kept together by dbConn.commit().
     */
    private GeOrgGroup geOrgGroup;
    private GeOrg geOrg;
    private GeOrgGroupMember geOrgGroupMember;

    private GeOrgGroupDlg geOrgGroupDlg;

    /**
     * Account organisations loaded by updateOrgChoice, in the same order as orgChoice after its
     * leading no-choice entry. Combo index n therefore maps to key index n - 1; for example, index
     * 3 maps to getKeyAt(2).
     */
    private OrderedTable<Integer, String> geOrgAccTab;
    /**
     * Groups for the chosen organisation and type, replaced on each getValues call and handed to
     * the group table model.
     */
    private OrderedTable<Integer, GeOrgGroupCon> geOrgGroupTab;
    /**
     * Every unit of the chosen account organisation; updateGrpMultiList filters it against the
     * current members.
     */
    private OrderedTable<Integer, IdCodeNameCon> geOrgUnitTab;
    /**
     * Members of the selected group, kept so updateGrpMultiList can hide units that are already
     * members; rightBtn_Action also removes entries from it.
     */
    private OrderedTable<Integer, GeOrgGroupMemberCon> geOrgGroupMemberTab;
    /**
     * Group types loaded by fillorgGroupTypeChoice. Combo index n maps to key index n - 1 because
     * index 0 is the all-types entry.
     */
    private OrderedTable<Integer, GeOrgGroupTypeCon> geOrgGroupTypeTab;

    /**
     * Set while the type combo is reset by code, so the resulting item event does not start
     * another reload.
     */
    private boolean ignoreItemStateChanged = false;

// #############################################################################
// ---------------- Elements of the GUI  -----------------------------
// #############################################################################

    private JLabel orgLbl = new JLabel();
    private JLabel orgGroupTypeLbl = new JLabel();

    /**
     * Index 0 is noChoiceMadeStr; the remaining entries follow geOrgAccTab.
     */
    private JComboBox<String> orgChoice = new JComboBox<String>();
    /**
     * Index 0 is GlobalParams.PARAM_ALL_CHOICES, which filters nothing; the remaining entries
     * follow geOrgGroupTypeTab.
     */
    private JComboBox<String> orgGroupTypeChoice = new JComboBox<String>();

    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton delBtn = new DeleteJButton();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    /**
     * An enabled Save button marks uncommitted database changes; canClose reads it to decide
     * whether to warn.
     */
    private JButton saveBtn = new DefaultActionButton();

    private JButton rightBtn = new JButton(); /* remove from group */
    private JButton leftBtn = new JButton(); /* add to group */

    /* Border and panel for the GE org group list */
    private TitledBorder groupTitledBorder = BorderFactory
            .createTitledBorder(BorderFactory.createEtchedBorder());
    private JPanel groupBorderPnl = new JPanel(new MigLayout("fill"));
    private String[] geOrgGroupHeaders;
    private String[] geOrgGroupHeadersTooltip;
    /**
     * The three table models read their header arrays when they are created, so initTexts must
     * have filled those arrays first.
     */
    private OrderedTableModel<Integer, GeOrgGroupCon> geOrgGroupTableModel;
    private BookitJTable<Integer, GeOrgGroupCon> geOrgGroupTable;

    /* Border and panel for the GE org group member list */
    private TitledBorder groupMemberTitledBorder = BorderFactory
            .createTitledBorder(BorderFactory.createEtchedBorder());
    private JPanel groupMemberBorderPnl = new JPanel();
    private String[] groupMemberHeaders;
    private OrderedTableModel<Integer, GeOrgGroupMemberCon> groupMemberTableModel;
    private BookitJTable<Integer, GeOrgGroupMemberCon> groupMemberTable;

    /* Border and panel for the organizational units list */
    private TitledBorder unitTitledBorder = BorderFactory
            .createTitledBorder(BorderFactory.createEtchedBorder());
    private JPanel unitBorderPnl = new JPanel();
    private String[] unitHeaders;
    private OrderedTableModel<Integer, IdCodeNameCon> unitTableModel;
    private BookitJTable<Integer, IdCodeNameCon> unitTable;

    /**
     * Creates a GeOrgGroupFrame.
     * 
     * @exception SQLException, ConnectionException, BTJCreateFrameException
     */
    public GeOrgGroupFrame() throws SQLException, ConnectionException,
            BTJCreateFrameException {
        setLayout(new MigLayout("fill"));
        setVisible(false);

        JPanel topPanel = new JPanel(new MigLayout("fill, ins 0"));
        topPanel.add(orgLbl);
        topPanel.add(orgChoice, "growx");
        topPanel.add(orgGroupTypeLbl);
        // Stays disabled until an organisation is chosen and more than one group type exists.
        orgGroupTypeChoice.setEnabled(false);
        topPanel.add(orgGroupTypeChoice, "growx");
        add(topPanel, "span 4, align left, wrap");

        /* init object */
        initBTJOnce();
        // Creates dbConn and the data-access objects; the listeners and fills below rely on them.
        initBTJ();

        // Built after initialisation so that geOrgGroupHeaders is already set when the model
        // captures it.
        geOrgGroupTableModel = createOrgGroupTableModel();
        geOrgGroupTable = createOrgGroupTable(geOrgGroupTableModel);
        groupBorderPnl.add(new JScrollPane(geOrgGroupTable), "pushy, grow, wrap");

        /* Panel to contain the buttons on the x-axis */
        JPanel groupButtonPanel = new JPanel(new MigLayout("fill, ins 0"));
        groupButtonPanel.add(addBtn);
        groupButtonPanel.add(modBtn);
        groupButtonPanel.add(delBtn);
        groupBorderPnl.add(groupButtonPanel, "align right");
        groupBorderPnl.setBorder(groupTitledBorder);
        add(groupBorderPnl);

        groupMemberBorderPnl.setBorder(groupMemberTitledBorder);
        groupMemberBorderPnl.setLayout(new MigLayout("fill"));
        add(groupMemberBorderPnl);

        groupMemberTableModel = createGroupMemberTableModel();
        groupMemberTable = createGroupMemberTable(groupMemberTableModel);
        groupMemberBorderPnl.add(new JScrollPane(groupMemberTable), "w 200, sg smalltable, grow, pushy");

        JPanel addRemoveButtonPanel = new JPanel(new MigLayout("fill"));
        rightBtn.setIcon(new ImageIcon(getClass().getResource(
                "/images/navigate_right.png")));
        addRemoveButtonPanel.add(rightBtn, "w 28!, wrap");
        // Enabled only while a member row is selected; leftBtn follows the same rule for unit
        // rows.
        rightBtn.setEnabled(false);
        leftBtn.setIcon(new ImageIcon(getClass().getResource(
                "/images/navigate_left.png")));
        addRemoveButtonPanel.add(leftBtn, "w 28!");
        add(addRemoveButtonPanel);
        leftBtn.setEnabled(false);

        unitBorderPnl.setBorder(unitTitledBorder);
        unitBorderPnl.setLayout(new MigLayout("fill"));
        add(unitBorderPnl, "wrap");

        unitTableModel = createUnitTableModel();
        unitTable = createUnitTable(unitTableModel);
        unitBorderPnl.add(new JScrollPane(unitTable), "w 200, sg smalltable, grow, pushy");

        JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        // Starts disabled because nothing has been written yet.
        saveBtn.setEnabled(false);
        buttonPanel.add(saveBtn);
        add(buttonPanel, "span 4, align right");

        /* add action listeners */
        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        delBtn.addActionListener(lSymAction);
        rightBtn.addActionListener(lSymAction);
        leftBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);

        /* add item listeners */
        SymItem lSymItem = new SymItem();
        orgChoice.addItemListener(lSymItem);
        orgGroupTypeChoice.addItemListener(lSymItem);
        // Adding the first item to the empty combo selects it and fires an item event. The
        // listener is already attached, so orgChoice_ItemStateChanged runs its no-choice branch
        // and clears the tables.
        updateOrgChoice();

        // Runs after updateOrgChoice. Until it runs, geOrgGroupTypeTab is null, which is why the
        // no-choice branch checks for null.
        fillorgGroupTypeChoice();

        pack();
    }

    /**
     * Maps each GeOrgGroupCon row to the four group columns and supplies tooltips for the cells
     * and the headers.
     */
    private OrderedTableModel<Integer, GeOrgGroupCon> createOrgGroupTableModel() {
        return new OrderedTableModel<Integer, GeOrgGroupCon>(
                new OrderedTable<Integer, GeOrgGroupCon>(), geOrgGroupHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                GeOrgGroupCon item = getAt(rowIndex);
                if (item == null) {
                    return null;
                }
                switch (columnIndex) {
                case COL_GRP_NAME:
                    return item.getGrpName();
                case COL_GRP_ORG_GRP_TYPE:
                    return item.getGeOrgGroupTypeName();
                case COL_SORT_ORDER:
                    return item.getSortOrder();
                case COL_PICKING:
                    // Returned as a Boolean so that BooleanTickTableCellRenderer, installed on
                    // this column, can draw a tick.
                    return Boolean.valueOf(item.isPickingGroup());
                default:
                    return null;
                }
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // Sort order and picking cells get no cell tooltip; their meaning is given by the
                // header tooltip instead.
                if (colIndex == COL_SORT_ORDER || colIndex == COL_PICKING) {
                    return null;
                }
                return super.getTooltipText(rowIndex, colIndex);
            }

            @Override
            public String getHeadToolTipText(int colIndex) {
                // Only the sort-order and picking entries are filled in initTexts, so the other
                // headers get a null tooltip.
                return geOrgGroupHeadersTooltip[colIndex];
            }
        };
    }

    private BookitJTable<Integer, GeOrgGroupCon> createOrgGroupTable(
            OrderedTableModel<Integer, GeOrgGroupCon> model) {
        BookitJTable<Integer, GeOrgGroupCon> table = new BookitJTable<Integer, GeOrgGroupCon>(
                model);
        // Widths follow the column order of COL_GRP_NAME through COL_PICKING.
        table.setPreferredColumnWidths(Arrays.asList(
                Integer.valueOf(120),
                Integer.valueOf(120),
                Integer.valueOf(20),
                Integer.valueOf(10)
        ));
        table.getColumnModel().getColumn(COL_PICKING)
                .setCellRenderer(new BooleanTickTableCellRenderer());
        // Single selection keeps getSelectedRow and getSelectedObject aligned with the one group
        // that members are loaded for.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);
        // Enter on a row opens the modify dialog, and a selection change reloads that group's
        // members.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    geOrgGroupMultiList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    geOrgGroupMultiList_itemStateChanged();
                }
            }
        });
        return table;
    }

    /**
     * Rows are GeOrgGroupMemberCon objects shown as code and name.
     */
    private OrderedTableModel<Integer, GeOrgGroupMemberCon> createGroupMemberTableModel() {
        return new OrderedTableModel<Integer, GeOrgGroupMemberCon>(
                new OrderedTable<Integer, GeOrgGroupMemberCon>(), groupMemberHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                GeOrgGroupMemberCon item = getAt(rowIndex);
                if (item == null) {
                    return null;
                }
                switch (columnIndex) {
                case COL_GRP_MEMBER_CODE:
                    return item.getCode();
                case COL_GRP_MEMBER_NAME:
                    return item.getName();
                default:
                    return null;
                }
            }
        };
    }

    private BookitJTable<Integer, GeOrgGroupMemberCon> createGroupMemberTable(
            OrderedTableModel<Integer, GeOrgGroupMemberCon> model) {
        BookitJTable<Integer, GeOrgGroupMemberCon> table = new BookitJTable<Integer, GeOrgGroupMemberCon>(
                model);
        table.setPreferredColumnWidths(Arrays.asList(
                Integer.valueOf(40),
                Integer.valueOf(151)
        ));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);
        // Enter on a member removes it from the group, and a selection change toggles rightBtn.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    groupMemberMultiList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    groupMemberMultiList_itemStateChanged();
                }
            }
        });
        return table;
    }

    /**
     * Shows the filtered unit list that updateGrpMultiList builds, with the public codeStr and
     * nameStr fields as columns.
     */
    private OrderedTableModel<Integer, IdCodeNameCon> createUnitTableModel() {
        return new OrderedTableModel<Integer, IdCodeNameCon>(
                new OrderedTable<Integer, IdCodeNameCon>(), unitHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                IdCodeNameCon item = getAt(rowIndex);
                if (item == null) {
                    return null;
                }
                switch (columnIndex) {
                case COL_UNIT_CODE:
                    return item.codeStr;
                case COL_UNIT_NAME:
                    return item.nameStr;
                default:
                    return null;
                }
            }
        };
    }

    private BookitJTable<Integer, IdCodeNameCon> createUnitTable(
            OrderedTableModel<Integer, IdCodeNameCon> model) {
        BookitJTable<Integer, IdCodeNameCon> table = new BookitJTable<Integer, IdCodeNameCon>(
                model);
        table.setPreferredColumnWidths(Arrays.asList(
                Integer.valueOf(40),
                Integer.valueOf(151)
        ));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);
        // Enter on a unit adds it to the selected group, and a selection change toggles leftBtn.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    unitMultiList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    unitMultiList_itemStateChanged();
                }
            }
        });
        return table;
    }

    /**
     * Fills labels, border titles, header arrays and button texts. The header arrays must exist
     * before the table models are created.
     */
    @Override
    public void initTexts() {
        // Init labels.
        orgLbl.setText(getString("lbl_acct_org"));
        orgGroupTypeLbl.setText(getString("lbl_org_group_type"));
        /* init border title */
        groupTitledBorder.setTitle(getString("head_ge_org_group"));
        groupMemberTitledBorder.setTitle(getString("head_organisation_ge_org_group"));
        unitTitledBorder.setTitle(getString("head_organisation"));
        // Init table headers.
        geOrgGroupHeaders = new String[NO_OF_COL];
        geOrgGroupHeaders[COL_GRP_NAME] = getString("head_name");
        geOrgGroupHeaders[COL_GRP_ORG_GRP_TYPE] = getString("head_org_group_type");
        geOrgGroupHeaders[COL_SORT_ORDER] = getString("head_sort_order");
        geOrgGroupHeaders[COL_PICKING] = getString("head_used_for_picking");
        // Only the two columns whose meaning is not obvious get header tooltip texts.
        geOrgGroupHeadersTooltip = new String[NO_OF_COL];
        geOrgGroupHeadersTooltip[COL_SORT_ORDER] = getString("txt_sort_order");
        geOrgGroupHeadersTooltip[COL_PICKING] = getString("txt_used_for_picking");

        groupMemberHeaders = new String[2];
        groupMemberHeaders[COL_GRP_MEMBER_CODE] = getString("head_code");
        groupMemberHeaders[COL_GRP_MEMBER_NAME] = getString("head_name");

        unitHeaders = new String[2];
        unitHeaders[COL_UNIT_CODE] = getString("head_code");
        unitHeaders[COL_UNIT_NAME] = getString("head_name");

        // Init buttons.
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
        // Sentinel shown at orgChoice index 0; orgChoice_ItemStateChanged compares the selection
        // with it to detect that no organisation is chosen.
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    }

    /**
     * Registers addBtn as the frame's insert button unless modification is restricted. The button
     * still starts disabled, because no organisation is chosen yet.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        if (!isRestricted("mod")) {
            setInsertBtn(addBtn);
        }
        addBtn.setEnabled(false);
    }

    /** one time inits after the creation */
    private void initBTJOnce() {
        // Wires OK, Cancel and Save into the base frame and starts with modify, delete and save
        // disabled.
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
        enableMod(false);
        enableSave(false);
    }

    /** init's during construction */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        // One connection shared by the group, member and organisation objects below.
        dbConn = new DBConn(this);
        geOrgGroup = new GeOrgGroup(dbConn);
        geOrgGroupMember = new GeOrgGroupMember(dbConn);
        geOrg = new GeOrg(dbConn);

        // Deferred so that the focus request runs after the current event work, when the combo can
        // take focus.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                orgChoice.requestFocusInWindow();
            }
        });
    }

    /** re-initiates the frame and its dialog */
    @Override
    public void reInitiate() {
        super.reInitiate();
        if (geOrgGroupDlg != null) {
            geOrgGroupDlg.reInitiate();
        }
        // Rebuilding the organisation list also clears all three tables and resets the buttons.
        updateOrgChoice();
    }

    @Override
    public boolean canClose() {
        int answer;
        // The answer is compared with JOptionPane options. Yes commits first, Cancel keeps the
        // frame open, and any other answer closes without committing. A failed commit also keeps
        // the frame open.
        if (saveBtn.isEnabled()) {
            answer = displayWarningDlg(getString("txt_unsaved_items"));
            if (answer == JOptionPane.YES_OPTION) {
                try {
                    dbConn.commit();
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
            } else if (answer == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void close() {
        if (geOrgGroupDlg != null) {
            geOrgGroupDlg.close();
        }
        super.close();
        // The dialog is closed first, so it cannot call back into a frame whose data-access object
        // is gone.
        geOrgGroup = null;
        removeInsertBtn();
    }

    @Override
    public void dlgCallback() {
        // If the group dialog is still open, an error is routed back to it with a normal cursor
        // and the dialog brought to the front; otherwise the base frame handles the callback.
        if (geOrgGroupDlg != null && geOrgGroupDlg.isVisible()) {
            geOrgGroupDlg.setDefaultCursor();
            geOrgGroupDlg.toFront();
            geOrgGroupDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    @Override
    public void dlgCallback(Object data, int method) {
        GeOrgGroupCon geOrgGroupCon;

        // A null payload means the dialog was dismissed without data, so it is only closed.
        if (data != null) {
            geOrgGroupDlg.setWaitCursor();
            try {
                // method follows showDlg: 0 inserts and 1 updates. Any other value writes nothing
                // but still closes the dialog.
                geOrgGroupCon = (GeOrgGroupCon) data;
                switch (method) {
                case 0: // insert
                    insertValue(geOrgGroupCon);
                    // The new row is keyed by the ID that insertValue stored from addGeOrgGroup.
                    geOrgGroupTable.addRow(geOrgGroupCon.getGeOrgGroupID(), geOrgGroupCon);
                    break;
                case 1: // update
                    updateValue(geOrgGroupCon);
                    // Replaces the row at the current selection, which is the row whose clone was
                    // handed to the dialog in showDlg.
                    geOrgGroupTable.updateRow(geOrgGroupCon.getGeOrgGroupID(),
                            geOrgGroupTable.getSelectedRow(), geOrgGroupCon);
                    break;
                default:
                    // no oper.
                    break;
                }
                closeDlg();
            } catch (SQLException e) {
                geOrgGroupDlg.setDefaultCursor();
                geOrgGroupDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                geOrgGroupDlg.handleError();
                closeDlg();
                // Remembers the selected row, reloads everything for the organisation so the table
                // matches the database after the failed write, then reselects that row index if
                // there was one.
                int row = geOrgGroupTable.getSelectedRow();
                orgChoice_ItemStateChanged();
                if (row != -1) {
                    geOrgGroupTable.setRowSelectionInterval(row, row);
                }
            }
        } else {
            closeDlg();
        }
    }

    // ---------------- dlgCallback-method ------------------

    /** close the GE organisational group dialog */
    private void closeDlg() {
        // Hides, closes and drops the dialog, so the next showDlg builds a new one.
        geOrgGroupDlg.setVisible(false);
        geOrgGroupDlg.setDefaultCursor();
        setDefaultCursor();
        if (geOrgGroupDlg != null) {
            geOrgGroupDlg.close();
            geOrgGroupDlg = null;
        }

        // Focus returns to the group table after the dialog's own window events have been
        // processed.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                geOrgGroupTable.requestFocusInWindow();
            }
        });
        toFront();
    }

    /**
     * Enable/Disable the saveBtn
     * 
     * @param state - True to enable, false to disable.
     **/
    private void enableSave(boolean state) {
        // Returns early when the button already has the requested state.
        if (state && saveBtn.isEnabled() || !state && !saveBtn.isEnabled()) {
            return;
        }
        saveBtn.setEnabled(state);
    }

    /**
     * Enable/Disable modBtn & delBtn
     * 
     * @param state - true to enable, false to disable.
     */
    private void enableMod(boolean state) {
        // The modify button's state stands for both buttons in this early return.
        if (state && modBtn.isEnabled() || !state && !modBtn.isEnabled()) {
            return;
        }
        // Under the mod restriction both buttons stay disabled whatever state is asked for.
        if (isRestricted("mod")) {
            modBtn.setEnabled(false);
            delBtn.setEnabled(false);
        } else {
            modBtn.setEnabled(state);
            delBtn.setEnabled(state);
            // Registers delBtn with the base frame as its delete button only while deletion is
            // possible.
            if (state) {
                setDeleteBtn(delBtn);
            } else {
                removeDeleteBtn();
            }
        }
    }

    /**
     * Insert new GE organisational group.
     * 
     * @param geOrgGroupCon with the new values.
     */
    private Integer insertValue(GeOrgGroupCon geOrgGroupCon)
            throws SQLException {
        // The group's account organisation comes from the combo index minus the no-choice entry.
        // For example, selected index 2 uses geOrgAccTab.getKeyAt(1).
        geOrgGroupCon.setGeOrgIDAccount(geOrgAccTab.getKeyAt(orgChoice.getSelectedIndex() - 1));
        // Stores the ID returned by addGeOrgGroup so the caller can key the new table row by it.
        geOrgGroupCon.setGeOrgGroupID(geOrgGroup.addGeOrgGroup(geOrgGroupCon));
        enableSave(true);
        return geOrgGroupCon.getGeOrgGroupID();
    }

    /**
     * Update existing GE organisational group.
     * 
     * @param geOrgGroupCon with the new values.
     */
    private Integer updateValue(GeOrgGroupCon geOrgGroupCon) throws SQLException {
        geOrgGroup.updGeOrgGroup(geOrgGroupCon);
        enableSave(true);
        return geOrgGroupCon.getGeOrgGroupID();
    }

    /**
     * Delete existing GE organisational group.
     * 
     * @param geOrgGroupCon with the group to be deleted.
     */
    private void deleteValue(GeOrgGroupCon geOrgGroupCon) throws SQLException {
        geOrgGroup.delGeOrgGroup(geOrgGroupCon.getGeOrgGroupID());
        enableSave(true);
    }

    /**
     * Method to show GE organisational group dialog.
     * 
     * @param method 0 to insert, 1 to update
     */
    private void showDlg(int method) {
        // Insert always opens the dialog; update opens it only when a group row is selected.
        GeOrgGroupCon selectedObject = geOrgGroupTable.getSelectedObject();
        if (method == 0 || method == 1 && selectedObject != null) {
            setWaitCursor();
            if (geOrgGroupDlg == null) {
                // An existing dialog is reused; closeDlg sets the field back to null.
                geOrgGroupDlg = new GeOrgGroupDlg(this, false);
            }
            geOrgGroupDlg.setGeOrgGroupTypeTab(geOrgGroupTypeTab);
            switch (method) {
            case 0:
                geOrgGroupDlg.setDlgInfo(new GeOrgGroupCon(), method);
                break;
            case 1:
                // The dialog edits a clone, so cancelling leaves the table row untouched;
                // updateRow stores the edited copy only after a successful write.
                geOrgGroupDlg.setDlgInfo(selectedObject.clone(), method);
                break;
            default:
                break;
            }
            geOrgGroupDlg.show();
        }
    }

    /**
     * Get values.
     */
    private void getValues() throws SQLException {
        Integer grpType = null;
        // Both combos are offset by one leading entry. With type index 0 (all) grpType stays null,
        // and index 2 yields getKeyAt(1).
        Integer accOrgId = geOrgAccTab.getKeyAt(orgChoice.getSelectedIndex() - 1);
        int index = orgGroupTypeChoice.getSelectedIndex();
        if (index > 0) {
            grpType = geOrgGroupTypeTab.getKeyAt(index - 1);
        }
        geOrgGroupTab = geOrgGroup.getGeOrgGroupAccountAndType(accOrgId, grpType);
    }

    /**
     * Get and fill GE organisational group table.
     */
    private void fillgeOrgGroupMultiList() throws SQLException {
        // Reloads the groups, shows them, enables Add unless restricted, and selects the first row
        // when there is one.
        getValues();
        int size = geOrgGroupTab.size();
        geOrgGroupTableModel.clear();
        geOrgGroupTableModel.setData(geOrgGroupTab);
        if (!isRestricted("mod")) {
            addBtn.setEnabled(true);
        }
        if (size == 0) {
            enableMod(false);
        } else {
            try {
                // Selecting row 0 fires the table's selection event, which enables modify and
                // loads that group's members. Any exception from the selection is ignored.
                geOrgGroupTable.changeSelection(0, 0);
                enableMod(true);
            } catch (Exception e) {
                // no oper.
            }
        }
    }

	/**
	 * Dispatches combo item events by comparing the event source with each combo.
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == orgChoice)
				orgChoice_ItemStateChanged();
			else if (object == orgGroupTypeChoice)
				orgGroupTypeChoice_ItemStateChanged();
		}
	}

    /**
     * Dispatches every button by identity of the event source.
     */
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == addBtn)
                addBtn_Action();
            else if (object == modBtn)
                modBtn_Action();
            else if (object == delBtn)
                remBtn_Action();
            else if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
            else if (object == saveBtn)
                saveBtn_Action();
            else if (object == rightBtn)
                rightBtn_Action();
            else if (object == leftBtn)
                leftBtn_Action();
        }
    }

    /** reloads units, groups and members for the chosen account organisation */
    void orgChoice_ItemStateChanged() {
    	// A real organisation reloads units, groups and members; otherwise every table is cleared
    	// and the buttons are disabled.
    	if (orgChoice.getSelectedItem() != null && !orgChoice.getSelectedItem().equals(noChoiceMadeStr)) {
    		setWaitCursor();
    		try {
    			// Loads all units of the chosen account organisation, using the same
    			// index-minus-one mapping as getValues.
    			geOrgUnitTab = geOrg.getBranchNameCodeForOrg(
    					geOrgAccTab.getKeyAt(orgChoice.getSelectedIndex() - 1).intValue(), null);
    			geOrgGroupTableModel.clear();
                updateGrpMultiList();
                updateGroupMember();
                // Passing true disables both member and unit tables, so an organisation without
                // units cannot be edited.
                enableCenterRight(geOrgUnitTab.size() == 0);
                fillgeOrgGroupMultiList();
                setDefaultCursor();
            } catch (SQLException e) {
            	setDefaultCursor();
            	displayExceptionDlg(e);
            }
            // The type filter is offered only when there is more than one type. With exactly one
            // type, fillorgGroupTypeChoice has already selected it and disabled the combo.
            if ((geOrgGroupTypeTab.size() > 1)) {
            	orgGroupTypeChoice.setEnabled(true);
            }
    	} else {
            addBtn.setEnabled(false);
            rightBtn.setEnabled(false);
            leftBtn.setEnabled(false);
            enableMod(false);
            geOrgGroupTableModel.clear();
            groupMemberTableModel.clear();
            unitTableModel.clear();
            // Resets the type filter to all types without triggering
            // orgGroupTypeChoice_ItemStateChanged, which would reload. The null check covers the
            // first call from the constructor, before any types have been loaded.
            if(geOrgGroupTypeTab != null && geOrgGroupTypeTab.size() > 1) {
                ignoreItemStateChanged = true;
                orgGroupTypeChoice.setSelectedIndex(0);
                ignoreItemStateChanged = false;
            }
            orgGroupTypeChoice.setEnabled(false);
        }
    }

    void orgGroupTypeChoice_ItemStateChanged() {
        // Ignores events caused by the programmatic reset in orgChoice_ItemStateChanged; a real
        // type change reloads through the organisation handler.
        if (ignoreItemStateChanged) {
            return;
        }
        orgChoice_ItemStateChanged();
    }

    void geOrgGroupMultiList_itemStateChanged() {
        // Any group selection enables modify and delete, subject to the restriction check in
        // enableMod.
        if (!modBtn.isEnabled()) {
        	enableMod(true);
        }
        updateGroupMember();
    }

    void geOrgGroupMultiList_actionPerformed() {
        // Clicking modBtn sends the action through SymAction, so Enter follows the same showDlg(1)
        // path as the button.
        if (!isRestricted("mod")) {
            modBtn.doClick();
        }
    }

    /** method to handle the add button */
    private void addBtn_Action() {
        showDlg(0);
    }

    /** method to handle the modify button */
    private void modBtn_Action() {
        showDlg(1);
    }

    /** method to handle the remove button */
    private void remBtn_Action() {
        // Deletes every member of the selected group first, then the group itself. Members are
        // taken by row index from the member table model, which holds the selected group's
        // members.
        GeOrgGroupCon selectedObject = geOrgGroupTable.getSelectedObject();
        if (selectedObject != null) {
            setWaitCursor();
            try {
            	int numberGrpRow = groupMemberTableModel.getRowCount();
            	if (numberGrpRow > 0) {

                	for (int i=0;i<numberGrpRow;i++){
                		GeOrgGroupMemberCon geOrgGroupMemberCon = groupMemberTableModel.getAt(i);
                        geOrgGroupMember.delGeOrgGroupMember(geOrgGroupMemberCon.getGeOrgGroupMemberID());
                	}
                    groupMemberTableModel.clear();
                    unitTableModel.clear();
            	}
            	// Marks Save as enabled through enableSave, so the deletions stay uncommitted
            	// until Save or OK.
            	deleteValue(selectedObject);
                // Read again after the deletions; single selection keeps this the row of
                // selectedObject.
                int selectedRow = geOrgGroupTable.getSelectedRow();
                geOrgGroupTable.deleteRow(selectedRow);
                geOrgGroupTable.requestFocusInWindow();
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
        setDefaultCursor();
    }

    /** method to handle the ok button */
    private void okBtn_Action() {
        setWaitCursor();
        try {
            // Commits all pending changes before closing. If the commit fails, the frame stays
            // open and the error is shown.
            dbConn.commit();
            close();
            setDefaultCursor();
        } catch (SQLException e) {
        	setDefaultCursor();
        	displayExceptionDlg(e);
        }
    }

    /** method to handle the cancel button */
    private void cancelBtn_Action() {
        setWaitCursor();
        // canClose may commit, discard or veto the close.
        if (canClose()) {
            close();
        }
        setDefaultCursor();
    }

    /** method to handle the save button */
    private void saveBtn_Action() {
        setWaitCursor();
        try {
            // After a successful commit there is nothing unsaved, so Save is disabled again.
            dbConn.commit();
            enableSave(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        setDefaultCursor();
    }

    /** update the unit list with the units that are not members of the group */
    private void updateGrpMultiList() {
    	// Rebuilds the unit list from geOrgUnitTab, leaving out any unit whose ID equals the unit
    	// ID of an entry in geOrgGroupMemberTab.
    	unitTableModel.clear();
        leftBtn.setEnabled(false);
        Enumeration<IdCodeNameCon> e = geOrgUnitTab.elements();
        OrderedTable<Integer, IdCodeNameCon> tmpGeOrgUnitTab = new OrderedTable<Integer, IdCodeNameCon>();
        while (e.hasMoreElements()) {
            IdCodeNameCon idCodeNameCon = e.nextElement();
            boolean inGropMemeber = false;
            if (geOrgGroupMemberTab != null) {
                Enumeration<GeOrgGroupMemberCon> e2 = geOrgGroupMemberTab.elements();
                while (e2.hasMoreElements()) {
                    GeOrgGroupMemberCon geOrgGroupMemberCon = e2.nextElement();
                    // Compares the member's unit ID with the unit's idInt using equals; the match
                    // only sets the flag and the inner loop continues to its end.
                    if (geOrgGroupMemberCon.getGeOrgIDUnit().equals(idCodeNameCon.idInt)) {
                        inGropMemeber = true;
                    }
                }
            }
            if (!inGropMemeber) {
                tmpGeOrgUnitTab.put(idCodeNameCon.idInt, idCodeNameCon);
            }
        }
        // A new table is built each time, so geOrgUnitTab keeps every unit of the organisation.
        unitTableModel.setData(tmpGeOrgUnitTab);
    }

    private void updateOrgChoice() {
        // Clears the tables before refilling, because removing all items also fires selection
        // events on the combo.
        orgChoice.removeAllItems();
        geOrgGroupTableModel.clear();
        groupMemberTableModel.clear();
        unitTableModel.clear();
        // The no-choice entry at index 0 creates the offset of one used wherever geOrgAccTab is
        // indexed.
        orgChoice.addItem(noChoiceMadeStr);
        addBtn.setEnabled(false);
        delBtn.setEnabled(false);
        modBtn.setEnabled(false);
        try {
            // If loading fails, only the no-choice entry remains and the error is shown.
            geOrgAccTab = GlobalInfo.getAllAcctOrg();
            Enumeration<String> e = geOrgAccTab.elements();
            while (e.hasMoreElements()) {
                orgChoice.addItem(e.nextElement());
            }
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
    }

    private void fillorgGroupTypeChoice() {
        orgGroupTypeChoice.removeAllItems();
        // The all-types entry at index 0 makes getValues pass a null type.
        orgGroupTypeChoice.addItem(GlobalParams.PARAM_ALL_CHOICES);
        try {
            geOrgGroupTypeTab = geOrgGroup.getGeOrgGroupType(true);
            Enumeration<GeOrgGroupTypeCon> e = geOrgGroupTypeTab.elements();
            while (e.hasMoreElements()) {
                orgGroupTypeChoice.addItem(e.nextElement().getGeOrgGroupTypeName());
            }
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
        // With exactly one type, it is preselected at index 1 and the combo is locked.
        if (geOrgGroupTypeTab.size() == 1) {
            orgGroupTypeChoice.setSelectedIndex(1);
            orgGroupTypeChoice.setEnabled(false);
        }
    }

    /** method to get and display the group member/s of the group */
    private void updateGroupMember() {
        setWaitCursor();
        // Member rows and rightBtn are reset before loading, so a failed load leaves an empty
        // member list.
        groupMemberTableModel.clear();
        rightBtn.setEnabled(false);
        int row = geOrgGroupTable.getSelectedRow();
        // No group selected: modify and delete are disabled and members stay empty.
        if (row == -1) {
            delBtn.setEnabled(false);
            modBtn.setEnabled(false);
            setDefaultCursor();
        } else {
            // Delete's state stands for both buttons, which are enabled again unless modification
            // is restricted.
            if (!delBtn.isEnabled() && !isRestricted("mod")) {
                delBtn.setEnabled(true);
                modBtn.setEnabled(true);
            }
            GeOrgGroupCon geOrgGroupCon = geOrgGroupTable.getSelectedObject();
            int groupidint = geOrgGroupCon.getGeOrgGroupID();
            try {
            	// Members of the selected group are stored in geOrgGroupMemberTab so the unit list
            	// below can exclude them.
            	geOrgGroupMemberTab = geOrgGroupMember.getGeOrgGroup(groupidint);
            	groupMemberTableModel.setData(geOrgGroupMemberTab);
            	setDefaultCursor();
                // Refreshes the unit list against the new members.
                updateGrpMultiList();
            } catch (SQLException sE) {
            	setDefaultCursor();
            	displayExceptionDlg(sE);
                displayMsg(this, "");
            }
        }
    }

    private void groupMemberMultiList_itemStateChanged() {
        // rightBtn follows whether a member row is selected.
        if (groupMemberTable.getSelectedRow() != -1) {
            if (!rightBtn.isEnabled()) {
                rightBtn.setEnabled(true);
            }
        } else if (rightBtn.isEnabled()) {
            rightBtn.setEnabled(false);
        }
    }

    private void unitMultiList_itemStateChanged() {
        // leftBtn follows whether a unit row is selected.
        if (unitTable.getSelectedRow() != -1) {
            if (!leftBtn.isEnabled()) {
                leftBtn.setEnabled(true);
            }
        } else if (leftBtn.isEnabled()) {
            leftBtn.setEnabled(false);
        }
    }

    private void groupMemberMultiList_actionPerformed() {
        // Enter on a member row removes it, exactly as the remove button does.
        rightBtn_Action();
    }

    private void unitMultiList_actionPerformed() {
        leftBtn_Action();
    }

    /** method to remove a org, from a group (remove button) */
    private void rightBtn_Action() {
        // Deletes the selected membership, drops its row, and removes it from geOrgGroupMemberTab
        // so that updateGrpMultiList shows the unit again in the unit list.
        GeOrgGroupMemberCon selectedObject = groupMemberTable.getSelectedObject();
        if (selectedObject != null) {
            Integer geOrgGroupMemberID;
            try {
                geOrgGroupMemberID = selectedObject.getGeOrgGroupMemberID();
                // The delete runs in the open transaction; Save is enabled below so the change can
                // be committed.
                geOrgGroupMember.delGeOrgGroupMember(geOrgGroupMemberID);
                groupMemberTable.deleteRow(groupMemberTable.getSelectedRow());
                rightBtn.setEnabled(false);
                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }
                // geOrgGroupMemberTab is keyed by member ID here, the same key used for rows in
                // leftBtn_Action.
                geOrgGroupMemberTab.remove(geOrgGroupMemberID);
                updateGrpMultiList();
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
    }

    /** method to add a org, to a group (left button) */
    private void leftBtn_Action() {
        IdCodeNameCon selectedUnit = unitTable.getSelectedObject();
        GeOrgGroupCon geOrgGroupCon = geOrgGroupTable.getSelectedObject();
        // Both a unit and a group must be selected here, since units can be listed while no
        // group is selected.
        if (selectedUnit != null && geOrgGroupCon != null) {
            // The member record is written with the group's ID, its type ID and the unit ID, and
            // the ID returned by addGeOrgGroupMember becomes the row key.
            try {
                setWaitCursor();
                GeOrgGroupMemberCon geOrgGroupMemberCon = new GeOrgGroupMemberCon();
                geOrgGroupMemberCon.setGeOrgGroupMemberID(geOrgGroupMember.addGeOrgGroupMember(
                		geOrgGroupCon.getGeOrgGroupID(),
                		geOrgGroupCon.getGeOrgGroupTypeId(),
                		selectedUnit.idInt));
                // Code and name are copied from the unit row, so the member row can be shown
                // without reloading from the database.
                geOrgGroupMemberCon.setGeOrgIDUnit(selectedUnit.idInt);
                geOrgGroupMemberCon.setGeOrgGroupID(geOrgGroupCon.getGeOrgGroupID());
                geOrgGroupMemberCon.setCode(selectedUnit.codeStr);
                geOrgGroupMemberCon.setName(selectedUnit.nameStr);
                // Marks that uncommitted changes exist.
                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }
                // The unit leaves the unit list and appears in the member list, which keeps each
                // unit in only one of the two lists.
                unitTable.deleteRow(unitTable.getSelectedRow());
                leftBtn.setEnabled(false);
                groupMemberTableModel.addRow(geOrgGroupMemberCon.getGeOrgGroupMemberID(),
                		geOrgGroupMemberCon);
                setDefaultCursor();
            } catch (SQLException sE) {
            	setDefaultCursor();
            	displayExceptionDlg(sE);
                displayMsg(this, "");
            }
        }
    }

    /** Enable/Disable the group member and unit tables; true disables them */
    private void enableCenterRight(boolean enable) {
        // The parameter is inverted: true disables both tables and false enables them.
        groupMemberTable.setEnabled(!enable);
        unitTable.setEnabled(!enable);
    }

}
