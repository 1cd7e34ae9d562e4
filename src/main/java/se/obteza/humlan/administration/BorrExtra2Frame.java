/*
 * Maintains the GeBorrExtra2Con values of one account organization. The user picks an organization
 * in the combo box, its values are loaded through GeBorrExtra2 into a sortable table, and the add,
 * modify, delete and default-toggle actions write through the same DBConn. Add and modify go
 * through a reusable BorrExtra2Dlg whose result comes back to dlgCallback, where clashes in code
 * or name are rejected before any insert or update. Each write enables Save, and the changes are
 * committed only when Save or OK is used; Cancel asks first when Save is enabled.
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
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.GeBorrExtra2;
import se.obteza.humlan.database.ci.GeBorrExtra2Con;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class BorrExtra2Frame extends BookitJFrame
{
    private static final long serialVersionUID = 1L;

    /**
     * Data access for the values; created in initBTJ on the frame's DBConn and dropped in close.
     */
    private GeBorrExtra2 geBorrExtra2;
    /**
     * Edit dialog, created on the first showDlg and set back to null by closeDlg, so a non-null
     * value means a dialog is in use.
     */
    private BorrExtra2Dlg borrExtra2Dlg;

    /**
     * Account organizations in combo order: position i here is combo index i + 1, because combo
     * index 0 holds the no-choice entry.
     */
    private OrderedTable<Integer, String> orgOrdTab;
    /**
     * Last result of getValues for the selected organization, handed to the table model by
     * fillValueMLst.
     */
    private OrderedTable<Integer, GeBorrExtra2Con> valueOrdTab;

    /**
     * Column indexes shared by the headers in initTexts and by getValueAt.
     */
    private static final int COL_CODE = 0;
    private static final int COL_NAME = 1;
    private static final int COL_DESCR = 2;
    private static final int COL_DEF = 3;

    /**
     * Results of checkDuplicate, which returns -1 when neither code nor name clashes.
     */
    private static final int DUPLICATE_CODE = 0;
    private static final int DUPLICATE_NAME = 1;

    /**
     * Text of combo entry 0; selecting it clears the table instead of loading values.
     */
    private String noChoiceMadeStr;

    // account organization
    private JLabel orgLbl = new JLabel();
    private JComboBox<String> orgChoice = new JComboBox<String>();

    // table

    private String[] tableHeaders;
    /**
     * Built over an empty OrderedTable; fillValueMLst replaces its data on every reload.
     */
    private OrderedTableModel<Integer, GeBorrExtra2Con> tableModel;
    private DTOBaseJTable<Integer, GeBorrExtra2Con> valueTable;

    // buttons
    private JButton defBtn = new DefaultActionButton();
    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    public BorrExtra2Frame() throws SQLException, ConnectionException, BTJCreateFrameException           
    {
        this.setLayout(new MigLayout("fill"));
        this.setVisible(false);

        // Registers the close, cancel and save buttons and starts with modify, delete, save and
        // default disabled, before any organization is chosen.
        initBTJOnce();
        // Opens the DBConn and the data access object that every later load and write uses.
        initBTJ();
        
        // account organization

        this.add(orgLbl);
        this.add(orgChoice, "pushx, wrap");

        // table
        tableModel = createTableModel();
        // The model takes tableHeaders as filled by initTexts.
        valueTable = createTable(tableModel);
        this.add(new JScrollPane(valueTable), "span 2, grow, push y, h 200, wrap");
        
        // default value
        this.add(defBtn, "aligny top, wrap");

        // buttons
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(addBtn);
        buttonPanel.add(modBtn);
        buttonPanel.add(remBtn, "wrap");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);
        this.add(buttonPanel, "span 2, align right");

        // actionListeners
        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        defBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        remBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);

        // itemListener
        SymItem lSymItem = new SymItem();
        orgChoice.addItemListener(lSymItem);

        // fill organization
        try
        {
            fillOrgChoice();
        }
        catch (SQLException e)
        {
            // A failure while reading organizations is shown in a dialog, and the frame is still
            // built.
            displayExceptionDlg(e);
        }

        // Focus is requested after pending events, so it applies once the frame is on screen.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                orgChoice.requestFocusInWindow();
            }
        });

        this.pack();
    }

    /**
     * Maps each row's GeBorrExtra2Con to the four columns. A missing row or an unknown column
     * gives null, and COL_DEF returns the defbool value itself.
     */
    private OrderedTableModel<Integer, GeBorrExtra2Con> createTableModel()
    {
        return new OrderedTableModel<Integer, GeBorrExtra2Con>(new OrderedTable<Integer, GeBorrExtra2Con>(), tableHeaders)
        {
            private static final long serialVersionUID = 1L;
            
            @Override
            public Object getValueAt(int rowIndex, int columnIndex)
            {
                GeBorrExtra2Con item = getAt(rowIndex);
                
                if (item == null)
                {
                    return null;
                }
                
                switch(columnIndex)
                {
                    case COL_CODE:
                        return item.codeStr;
                        
                    case COL_NAME:
                        return item.nameStr;
                        
                    case COL_DESCR:
                        return item.descrStr;

                    case COL_DEF:
                        return item.defbool;
                        
                    default:
                        return null;
                }
            }
        };
    }
    
    private DTOBaseJTable<Integer, GeBorrExtra2Con> createTable(OrderedTableModel<Integer, GeBorrExtra2Con> model)
    {
        DTOBaseJTable<Integer, GeBorrExtra2Con> table = new DTOBaseJTable<Integer, GeBorrExtra2Con>(model);
        // Widths in column order: code, name, description, default.
        table.setPreferredColumnWidths(Arrays.asList(100, 150, 150, 50));
       
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);

        // The table reports Enter and selection changes as property changes. Enter opens the
        // modify dialog, and a selection change enables modify and delete.
        table.addPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                String propertyName = evt.getPropertyName();

                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
                {
                    valueMLst_actionPerformed();
                }
                else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
                {
                    valueMLst_itemStateChanged();
                }
            }
        });

        return table;
    }

    /**
     * noChoiceMadeStr is set here and is then used both when filling the combo and when testing
     * its selection.
     */
    public void initTexts()
    {
        this.orgLbl.setText(this.getString("lbl_acct_org"));
        
        this.tableHeaders = new String[4];
        this.tableHeaders[COL_CODE] = getString("head_code_borrExtra2");
        this.tableHeaders[COL_NAME] = getString("head_name_borrExtra2");
        this.tableHeaders[COL_DESCR] = getString("head_descr_borrExtra2");
        this.tableHeaders[COL_DEF] = getString("head_default_borrExtra2");
        
        this.defBtn.setText(getString("btn_def_value_borrExtra2"));
        this.okBtn.setText(getString("btn_ok"));
        this.cancelBtn.setText(getString("btn_cancel"));
        this.saveBtn.setText(getString("btn_save"));

        this.noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    }

    /**
     * Add is registered as the frame's insert button only without the mod restriction. It starts
     * disabled because no organization is selected yet; fillValueMLst enables it.
     */
    public void addNotify()
    {
        super.addNotify();

        if (!(isRestricted("mod")))
            this.setInsertBtn(addBtn);

        this.addBtn.setEnabled(false);
    }

    private void initBTJOnce()
    {
        this.setCloseBtn(okBtn);
        this.setCancelBtn(cancelBtn);
        this.setSaveBtn(saveBtn);

        this.enableMod(false);
        this.enableSave(false);
        this.enableDef(false);
    }

    /**
     * Each call replaces dbConn and geBorrExtra2 with new objects, so later loads, writes and
     * commits go through the new connection.
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
    {
        super.initBTJ();
        dbConn = new DBConn(this);
        geBorrExtra2 = new GeBorrExtra2(dbConn);
    }

    /**
     * An open edit dialog is reinitiated along with the frame.
     */
    public void reInitiate()
    {
        super.reInitiate();

        if (borrExtra2Dlg != null)
        {
            borrExtra2Dlg.reInitiate();
        }
    }

    /**
     * Unsaved changes are detected only by the enabled Save button. Answer 0 commits and allows
     * closing, and a failed commit keeps the frame open; answer 2 keeps it open; any other answer
     * allows closing without a commit here.
     */
    public boolean canClose()
    {
        if (saveBtn.isEnabled())
        {
            int answer = displayWarningDlg(this.getString("txt_unsaved_items"));

            if (answer == 0)
                try
                {
                    dbConn.commit();
                }
                catch (SQLException e1)
                {
                    this.displayExceptionDlg(e1);
                    return false;
                }
            else if (answer == 2)
                return false;
        }

        return true;
    }

    /**
     * The edit dialog is closed before the frame, and the insert button registration is removed
     * afterwards.
     */
    public void close()
    {
        if (borrExtra2Dlg != null)
        {
            borrExtra2Dlg.close();
        }

        super.close();
        geBorrExtra2 = null;
        this.removeInsertBtn();
    }

    /**
     * If the edit dialog is showing, it is brought forward with a normal cursor and its error
     * focus restored; otherwise the base class handles the callback.
     */
    public void dlgCallback()
    {
        if (borrExtra2Dlg != null && borrExtra2Dlg.isVisible())
        {
            borrExtra2Dlg.setDefaultCursor();
            borrExtra2Dlg.toFront();
            borrExtra2Dlg.handleError();
        }
        else
        {
            super.dlgCallback();
        }
    }

    /**
     * Receives the dialog result, where null data means cancel and only closes the dialog.
     * Otherwise checkDuplicate runs, then type 0 inserts and type 1 updates. A clash or a write
     * failure leaves the dialog open with focus back on it. On success the table reloads with the
     * written row selected.
     */
    public void dlgCallback(Object data, int type)
    {
        int duplicate;
        if (data != null)
        {
            try
            {
                borrExtra2Dlg.setWaitCursor();

                // Example: an existing row has code A and name X. A new item with code B and name
                // X gives DUPLICATE_NAME, so the name message is shown and nothing is written.
                duplicate = checkDuplicate(data, type);

                if (duplicate == DUPLICATE_CODE)
                {
                    borrExtra2Dlg.setErrorCode(duplicate);
                    throw new Exception(getString("txt_code_already_exists"));
                }
                else if (duplicate == DUPLICATE_NAME)
                {
                    borrExtra2Dlg.setErrorCode(duplicate);
                    throw new Exception(getString("txt_name_already_exists"));
                }

                switch (type)
                {
                case 0:
                    // insert borrExtra2
                    fillValueMLst(insertValue(data), 0);
                    break;

                case 1:
                    // update borrExtra2
                    fillValueMLst(updateValue(data), 0);
                    break;

                default:
                    break;
                }

                // Reached only when the check passed and the write succeeded.
                this.closeDlg();
            }

            catch (SQLException e)
            {
                borrExtra2Dlg.setDefaultCursor();
                // The dialog receives the database error code of the failure.
                borrExtra2Dlg.setErrorCode(e.getErrorCode());
                this.displayExceptionDlg(e);
                borrExtra2Dlg.handleError();
            }
            catch (Exception e)
            {
                borrExtra2Dlg.setDefaultCursor();
                this.displayExceptionDlg(e);
                borrExtra2Dlg.handleError();
            }
        }
        else
        {
            this.closeDlg();
        }
    }

    /**
     * Scans the rows currently in the table, not the database. For an update (type 1), the row
     * with the same id is skipped so an item does not clash with itself. In each row the code is
     * tested before the name, and the first clash found ends the scan.
     */
    private int checkDuplicate(Object data, int type)
    {
        GeBorrExtra2Con bCon;
        int ret = -1;
        GeBorrExtra2Con geBorrExtra2Con = (GeBorrExtra2Con) data;
        OrderedTable<Integer, GeBorrExtra2Con> oTab = tableModel.getData();
        Iterator<GeBorrExtra2Con> it = oTab.getValues();

        while (it.hasNext())
        {
            bCon = it.next();

            if (type == 1 && bCon.getId().equals(geBorrExtra2Con.getId()))
                continue;

            if (bCon.codeStr.equals(geBorrExtra2Con.codeStr))
            {
                ret = DUPLICATE_CODE;
                break;
            }
            else if (bCon.nameStr.equals(geBorrExtra2Con.nameStr))
            {
                ret = DUPLICATE_NAME;
                break;
            }
        }

        return ret;
    }

    /**
     * Hides and disposes the dialog and clears the reference, so the next showDlg creates a new
     * one; focus then returns to the table.
     */
    private void closeDlg()
    {
        borrExtra2Dlg.setVisible(false);
        borrExtra2Dlg.setDefaultCursor();
        setDefaultCursor();

        if (borrExtra2Dlg != null)
        {
            borrExtra2Dlg.close();
            borrExtra2Dlg = null;
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                valueTable.requestFocusInWindow();
            }
        });

        toFront();
    }

    /**
     * Changes the button only when the requested state differs from the current one.
     */
    private void enableSave(boolean state)
    {
        if (((state) && (saveBtn.isEnabled())) || ((!state) && (!saveBtn.isEnabled())))
            return;
        else
            saveBtn.setEnabled(state);
    }

    /**
     * Under the mod restriction the button is disabled whatever state is asked for.
     */
    private void enableDef(boolean state)
    {
        if (((state) && (defBtn.isEnabled())) || ((!state) && (!defBtn.isEnabled())))
            return;
        else
        {
            if (isRestricted("mod"))
                defBtn.setEnabled(false);
            else
                defBtn.setEnabled(state);
        }
    }

    /**
     * Modify and delete are switched together. Without the mod restriction, the delete button is
     * registered with the frame while enabled and removed when disabled. Because of the early
     * return, asking for the state already set registers or removes nothing.
     */
    private void enableMod(boolean state)
    {
        if (((state) && (modBtn.isEnabled())) || ((!state) && (!modBtn.isEnabled())))
            return;
        else
        {
            if (isRestricted("mod"))
            {
                modBtn.setEnabled(false);
                remBtn.setEnabled(false);
            }
            else
            {
                modBtn.setEnabled(state);
                remBtn.setEnabled(state);

                if (state)
                    this.setDeleteBtn(remBtn);
                else
                    this.removeDeleteBtn();
            }

        }
    }

    /**
     * Inserts under the selected organization's key, found at combo index minus one; for example,
     * combo index 3 uses the key at orgOrdTab position 2. The returned id lets fillValueMLst
     * select the row.
     */
    private Integer insertValue(Object data) throws SQLException
    {
        GeBorrExtra2Con geBorrExtra2Con = (GeBorrExtra2Con) data;
        geBorrExtra2.insert(geBorrExtra2Con, orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1));    
        enableSave(true);

        return geBorrExtra2Con.getId();
    }

    /**
     * Writes the edited copy and returns its id for reselecting the row.
     */
    private Integer updateValue(Object data) throws SQLException
    {
        GeBorrExtra2Con geBorrExtra2Con = (GeBorrExtra2Con) data;
        geBorrExtra2.update(geBorrExtra2Con);
        enableSave(true);

        return geBorrExtra2Con.getId();
    }

    /**
     * Deletes by id. Like insert and update, it only enables Save, and the commit happens later.
     */
    private void deleteValue(Object data) throws SQLException
    {
        GeBorrExtra2Con geBorrExtra2Con = (GeBorrExtra2Con) data;
        geBorrExtra2.delete(geBorrExtra2Con.getId());
        enableSave(true);
    }

    private void getOrg() throws SQLException
    {
        orgOrdTab = GlobalInfo.getAllAcctOrg();
    }

    /**
     * Entry 0 is noChoiceMadeStr, followed by the organization names in orgOrdTab order. This
     * keeps combo index and orgOrdTab position exactly one apart.
     */
    private void fillOrgChoice() throws SQLException
    {
        this.getOrg();
        int size = orgOrdTab.size();

        orgChoice.setVisible(false);

        orgChoice.addItem(noChoiceMadeStr);

        for (int i = 0; i < size; i++)
        {
            orgChoice.addItem(orgOrdTab.getAt(i));
        }

        orgChoice.setVisible(true);
    }

    /**
     * Type 0 opens an empty GeBorrExtra2Con for adding. Type 1 needs a selected row and otherwise
     * does nothing. The dialog is reused while borrExtra2Dlg is set.
     */
    private void showDlg(int type)
    {
        int row = valueTable.getSelectedRow();

        if (!(type == 0 || (type == 1 && row >= 0)))
            return;

        setWaitCursor();

        if (borrExtra2Dlg == null)
        {
            borrExtra2Dlg = new BorrExtra2Dlg(this, false);
        }

        switch (type)
        {
        case 0:
            // add borrExtra2
            borrExtra2Dlg.setDlgInfo(new GeBorrExtra2Con(null), type);
            break;

        case 1:
            // modify borrExtra2
            borrExtra2Dlg.setDlgInfo(valueTable.getSelectedObject().clone(), type);
            break;

        default:
            break;
        }

        borrExtra2Dlg.show();
    }

    private void getValues() throws SQLException
    {
        // Combo index 0 is the no-choice entry, and orgChoice_ItemStateChanged takes this path
        // only for other entries.
        valueOrdTab = geBorrExtra2.getAllInfo(orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1));
    }

    /**
     * Reloads from the database and replaces the model data, then selects by selectedId with
     * selectedRow as the second argument. Add is enabled unless restricted. An empty result
     * disables modify, delete and default. Otherwise, default is enabled and the cursor row is set
     * to the current selection, or to selectedRow if nothing is selected.
     */
    private void fillValueMLst(Integer selectedId, int selectedRow) throws SQLException
    {
        this.getValues();
        int size = valueOrdTab.size();

        tableModel.clear();
        tableModel.setData(valueOrdTab);
        
        valueTable.selectRow(selectedId, selectedRow);

        if (!(isRestricted("mod")))
        {
            addBtn.setEnabled(true);
        }

        if (size == 0)
        {
            enableMod(false);
            enableDef(false);
        }
        else
        {
            enableDef(true);
            int row = valueTable.getSelectedRow();
            valueTable.changeSelection(row >= 0 ? row : selectedRow, 0);
        }
    }

    // Inner class SymAction
    class SymAction implements ActionListener
    {
        /**
         * Routes each button to its handler by comparing the event source.
         */
        public void actionPerformed(ActionEvent event)
        {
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
            else if (object == defBtn)
                defBtn_Action();
        }
    }

    class SymItem implements ItemListener
    {
        public void itemStateChanged(ItemEvent event)
        {
            Object object = event.getSource();
            if (object == orgChoice)
                orgChoice_ItemStateChanged();
        }
    }

    /**
     * Any entry other than the no-choice entry reloads the table for that organization. The
     * no-choice entry disables add, modify, delete and default and empties the table.
     */
    void orgChoice_ItemStateChanged()
    {
        if (!(orgChoice.getSelectedItem().equals(noChoiceMadeStr)))
        {
            setWaitCursor();
            
            try
            {
                fillValueMLst(null, 0);
                setDefaultCursor();
                valueTable.requestFocusInWindow();
            }
            catch (SQLException e)
            {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        }
        else
        // reset fields
        {
            addBtn.setEnabled(false);
            this.enableDef(false);
            this.enableMod(false);
            tableModel.clear();
        }
    }

    /**
     * Runs on table selection changes and only enables; disabling happens on reload or reset.
     */
    void valueMLst_itemStateChanged()
    {
        if (!(modBtn.isEnabled()))
            this.enableMod(true);
    }

    /**
     * Enter on a row acts like Modify unless the mod restriction applies.
     */
    void valueMLst_actionPerformed()
    {
        if (!(isRestricted("mod")))
            modBtn.doClick();
    }

    /**
     * Flips defbool on the selected row's object, writes it with update and reloads with that row
     * selected. Here Save is enabled directly rather than through enableSave. Without a selection
     * nothing changes.
     */
    void defBtn_Action()
    {
        setWaitCursor();

        GeBorrExtra2Con geBorrExtra2Con = valueTable.getSelectedObject();
        if (geBorrExtra2Con == null)
        {
            setDefaultCursor();
            return;
        }

        if (geBorrExtra2Con.defbool == false)
        {
            geBorrExtra2Con.defbool = true;
        }
        else
        {
            geBorrExtra2Con.defbool = false;
        }

        try
        {
            geBorrExtra2.update(geBorrExtra2Con);

            if (!(saveBtn.isEnabled()))
                saveBtn.setEnabled(true);

            fillValueMLst(geBorrExtra2Con.getId(), 0);

            setDefaultCursor();
        }
        catch (SQLException e)
        {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    void addBtn_Action()
    {
        showDlg(0);
    }

    void modBtn_Action()
    {
        showDlg(1);
    }

    /**
     * Deletes the selected row at once, with no confirmation. It then reloads, passing the old row
     * index so the selection stays near the removed row.
     */
    void remBtn_Action()
    {
        int row = valueTable.getSelectedRow();

        if (row >= 0)
        {
            setWaitCursor();
            try
            {
                deleteValue(valueTable.getSelectedObject());
                fillValueMLst(null, row);
                valueTable.requestFocusInWindow();
            }
            catch (SQLException e)
            {
                displayExceptionDlg(e);
            }
        }

        setDefaultCursor();
    }

    /**
     * Commits, then closes; if the commit fails, the frame stays open.
     */
    void okBtn_Action()
    {
        setWaitCursor();

        try
        {
            dbConn.commit();
            close();

            setDefaultCursor();
        }
        catch (SQLException e)
        {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    /**
     * Closes only when canClose allows it, which may commit first.
     */
    void cancelBtn_Action()
    {
        setWaitCursor();

        if (canClose())
        {
            close();
        }

        setDefaultCursor();
    }

    /**
     * Commits pending writes and disables Save; after a failed commit Save stays enabled.
     */
    void saveBtn_Action()
    {
        setWaitCursor();

        try
        {
            dbConn.commit();
            enableSave(false);
        }
        catch (SQLException e)
        {
            displayExceptionDlg(e);
        }

        setDefaultCursor();
    }
}
