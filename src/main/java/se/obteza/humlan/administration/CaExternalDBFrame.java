/*
 * Lets a user list, add, edit, delete and mark as default the external database connection records
 * read through CaExternalDB, shown in a five-column table. Every button click goes through one
 * listener to an action method. Add and edit open a CaExternalDBDlg, which reports back through
 * dlgCallback; the record is then written and the table reloaded from the database with that row
 * reselected. Writes go through the shared dbConn but are committed only by Save, OK or the close
 * prompt, and an enabled Save button serves as the unsaved-changes flag. Setting the default flag
 * on one record clears it on the other loaded records.
 */
package se.obteza.humlan.administration;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanDotTableCellRenderer;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaExternalDB;
import se.obteza.humlan.database.ca.CaExternalDBCon;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * Builds on BookitJFrame, which supplies dbConn, the cursor helpers, isRestricted and the
 * registration of the close, cancel, save, insert and delete buttons used below.
 */
public class CaExternalDBFrame extends BookitJFrame 
{

    private static final long serialVersionUID = 1L;
    
    /**
     * Column indexes, used by the model's getValueAt and as positions in the header and
     * header-tooltip arrays; the widths set in createExternalDBTable follow the same order.
     */
    private static final int COL_NAME = 0;
    private static final int COL_URL = 1;
    private static final int COL_SUPP = 2;
    private static final int COL_SRW = 3;
    private static final int COL_DEF = 4;
    
    private static final int NO_OF_COL = 5;

    private CaExternalDB caExternalDB;
    private CaSupplier caSupplier;

    /**
     * Edit dialog, created lazily by showDlg and set back to null by closeDlg.
     */
    private CaExternalDBDlg caExternalDBDlg;

    /**
     * Records as last read by getValues, replaced on every fillValueMLst; removeDefaultDBbool
     * walks this table to clear other default flags.
     */
    private OrderedTable<Integer, CaExternalDBCon> valueOrdTab;
    /**
     * Supplier names keyed by supplier id, loaded once in the constructor; the supplier column
     * resolves each record's caSupplierId through it.
     */
    private OrderedTable<Integer, String> caSupplierOrdTab; 

    private OrderedTableModel<Integer, CaExternalDBCon> externalDBTableModel;
    private BookitJTable<Integer, CaExternalDBCon> externalDBTable;

    private String externalDBHeaders[];
    private String externalDBHeadersTooltip[];

    private JButton defBtn = new DefaultActionButton();
    
    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();
    
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    
    public CaExternalDBFrame() throws SQLException, ConnectionException, BTJCreateFrameException 
    {
        // register the frame buttons and set their initial state
        initBTJOnce();
        // load common resources
        initBTJ();
        
        setLayout(new MigLayout("fill"));

        // The model is built with externalDBHeaders, so initTexts must have filled that array
        // before this point.
        externalDBTableModel = createExternalDBTableModel();
        externalDBTable = createExternalDBTable(externalDBTableModel);
        JScrollPane externalDBcrollPane = new JScrollPane(externalDBTable);
        add(externalDBcrollPane, "wmin 700, grow, push, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(defBtn);
        buttonPanel.add(addBtn);
        buttonPanel.add(modBtn);
        buttonPanel.add(remBtn, "wrap");
        buttonPanel.add(okBtn, "skip 1");        
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);

        add(buttonPanel, "align right");

        // One listener serves every button; SymAction tells them apart by event source.
        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);

        defBtn.addActionListener(lSymAction);
        
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        remBtn.addActionListener(lSymAction);

        okBtn.addActionListener(lSymAction);

        pack();

        // Supplier names are loaded before the first fill, because the supplier column's
        // getValueAt looks names up in this table.
        caSupplierOrdTab = caSupplier.getAllNames();
        // A null id matches no row, so row 0 is selected when the list is not empty.
        fillValueMLst(null,0);        
        
        // Focus is requested later on the event thread, once the frame has been laid out.
        SwingUtilities.invokeLater(new Runnable() 
        {
            public void run() 
            {
                externalDBTable.requestFocusInWindow();
            }
        });
    }

    /**
     *  Localizes this frame's elements using the language specific
     *  string resources.
     */
    public void initTexts() 
    {
        // Both arrays have one slot per column and are indexed by the COL_ constants.
        externalDBHeaders = new String[5];       
        externalDBHeaders[COL_NAME] = getString("head_name"); 
        externalDBHeaders[COL_URL] = getString("head_z3950_host_address"); 
        externalDBHeaders[COL_SUPP] = getString("head_ca_supplier");
        externalDBHeaders[COL_SRW] = getString("head_srw");
        externalDBHeaders[COL_DEF] = getString("head_default");

        externalDBHeadersTooltip = new String[5];       
        // Only the default column gets a header tooltip; the other entries stay null.
        externalDBHeadersTooltip[COL_DEF] = getString("btn_default");

        defBtn.setText(getString("btn_default"));
        
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
    }

    /**
     * Registers the insert button unless modification is restricted.
     */
    public void addNotify() 
    {
        super.addNotify();
        if (!isRestricted("mod")) 
        {
            setInsertBtn(addBtn);
        }
    }

    private void initBTJOnce() 
    {
        // Hands OK, Cancel and Save to the base frame and starts with Modify, Remove, Save and
        // Default disabled, since nothing is selected or changed yet.
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);

        enableMod(false);
        enableSave(false);
        enableDef(false);
    }
    
    /**
     * Initialization code, creates the database connection and the
     * database access objects.
     * @throws SQLException 
     * @throws BTJCreateFrameException 
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException 
    {
        super.initBTJ();

        // Both data access objects are built on this connection, and every commit in this frame
        // goes through it.
        dbConn = new DBConn(this);
        caExternalDB = new CaExternalDB(dbConn);
        caSupplier = new CaSupplier(dbConn);
    }

    public void reInitiate() 
    {
        super.reInitiate();
        /* re-initiate dialog */
        if (caExternalDBDlg != null)
            caExternalDBDlg.reInitiate();
    }

    /**
     * Checks for possible unsaved data before closing the frame. If data is 
     * found to be unsaved, a warning dialog is displayed to make sure the user 
     * intends to really close the frame without saving the data.
     * 
     * @return true if the frame can be closed, else false.
     */
    public boolean canClose() 
    {
        // An enabled Save button is the only sign of uncommitted changes.
        if (saveBtn.isEnabled()) 
        {
            // Choice 0 commits before closing, 2 keeps the frame open, and any other choice closes
            // without committing.
            int sourceID = displayWarningDlg(getString("txt_unsaved_items"));
            if (sourceID == 0) 
            {
                try 
                {
                    dbConn.commit();
                } catch (SQLException e) 
                {
                    displayExceptionDlg(e);
                    // A failed commit keeps the frame open.
                    return false;
                }
            }
            else if (sourceID == 2) 
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Closes the frame and releases allocated resources.
     */
    public void close() 
    {
        if (caExternalDBDlg != null)
            caExternalDBDlg.close();

        // When the parent is an AdvSearchFrame, it reloads its external database data so it sees
        // the edits.
        Frame parent = getParentFrame();
        if (parent instanceof AdvSearchFrame) 
        {
            ((AdvSearchFrame) parent).reloadcaExternalDBData();
        }

        super.close();
        caExternalDB = null;
        
        // Undoes the insert-button registration made in addNotify.
        removeInsertBtn();
    }


    public void dlgCallback() 
    {
        // While the dialog is showing, the callback is routed to it so it restores its cursor and
        // handles the error; otherwise the base frame handles it.
        if (caExternalDBDlg != null && caExternalDBDlg.isVisible()) 
        {
            caExternalDBDlg.setDefaultCursor();
            caExternalDBDlg.toFront();
            caExternalDBDlg.handleError();
        } 
        else super.dlgCallback();
    }

    /**
     * Callback method from the 
     * {@link se.obteza.humlan.administration.CaExternalDBDlg CaExternalDBDlg} 
     * dialog.<p>
     * 
     * @param data  the modified or null if canceled. The data is forwarded to
     *              the insertValue() or updateValue() method.
     * @param type  which action was performed:<br>
     *              - 0 = insert <br>
     *              - 1 = update <br>
     */
    public void dlgCallback(Object data, int type) 
    {
        // Null data means the dialog was cancelled, so it is only closed.
        if (data != null)
        {
            try 
            {
                caExternalDBDlg.setWaitCursor();
                CaExternalDBCon caExternalDBCon = (CaExternalDBCon) data;
                switch (type) 
                {
                    // After each write the list is reloaded and the record's row is reselected by
                    // id; a type other than 0 or 1 writes nothing and just closes the dialog.
                    case 0: 
                        insertValue(data);
                        fillValueMLst(caExternalDBCon.id, 0);
                        break;
                    case 1: 
                        updateValue(data);
                        fillValueMLst(caExternalDBCon.id, 0);
                        break;
                } 
                closeDlg();
            }
            catch (SQLException e) 
            {
                // On a database error the dialog stays open with the error code, so the entry can
                // be corrected and sent again.
                caExternalDBDlg.setDefaultCursor();
                caExternalDBDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                caExternalDBDlg.handleError(); 
            }
        } 
        else 
        {
            closeDlg();
        }
    }

    private void closeDlg() 
    {
        // The dialog is hidden, closed and dropped, so the next showDlg builds a fresh one with
        // the current supplier names.
        caExternalDBDlg.setVisible(false);
        caExternalDBDlg.setDefaultCursor();
        setDefaultCursor();

        if (caExternalDBDlg != null) 
        {
            caExternalDBDlg.close();
            caExternalDBDlg = null;
        }

        // Focus returns to the table on the event thread once the dialog is gone.
        SwingUtilities.invokeLater(new Runnable() 
        {
            public void run() 
            {
                externalDBTable.requestFocusInWindow();
            }
        });

        toFront();
    }

    /**
     * Enables/disables the &quot;Save&quot; button. Nothing is done if the 
     * button already has the requested state.
     */
    private void enableSave(boolean state)
    {
        if ((state && saveBtn.isEnabled()) 
        		|| (!state && !saveBtn.isEnabled()))
            return;
        
        saveBtn.setEnabled(state);
    }

    /**
     * Enables/disables the &quot;Default&quot; button.
     */
    private void enableDef(boolean state) 
    {
        if ((state && defBtn.isEnabled()) || (!state && !defBtn.isEnabled()))
            return;

        // Under the mod restriction the button is disabled whatever state is asked for.
        if (isRestricted("mod")) 
        {
	        defBtn.setEnabled(false);
	    } 
	    else 
	    {
	        defBtn.setEnabled(state);
	    }
    }

    /**
     * Enables/disables the &quot;Modify&quot; and &quot;Remove&quot; buttons.
     */
    private void enableMod(boolean state) 
    {
        // Besides the two buttons, the base frame's delete button is registered on enable and
        // removed on disable, so it is tied to remBtn only while a row can be removed.
        if ((state && modBtn.isEnabled()) || (!state && !modBtn.isEnabled()))
    return;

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
	        {
            	setDeleteBtn(remBtn);
	        } 
	        else 
	        {
            	removeDeleteBtn();
	        }
        }
    }

    /** 
     * Inserts one new external database record.
     * 
     * @param data
     * @throws SQLException 
     */
    private void insertValue(Object data) throws SQLException 
    {
        CaExternalDBCon caExternalDBCon = (CaExternalDBCon) data;

        // Other records lose the default flag only after the insert succeeds; valueOrdTab still
        // holds the rows read before this insert.
        caExternalDB.insert(caExternalDBCon);
        if(caExternalDBCon.defaultDBbool)
            removeDefaultDBbool(caExternalDBCon.id);
        
        // Marks unsaved changes; nothing is committed here.
        enableSave(true);
    }

    /**
     * Updates one external database record.
     * 
     * @param data
     * @throws SQLException 
     */
    private void updateValue(Object data) throws SQLException 
    {
        CaExternalDBCon caExternalDBCon = (CaExternalDBCon) data;
        caExternalDB.update(caExternalDBCon);

        enableSave(true);
        // Same default handling as insertValue, but run after the save flag is set.
        if(caExternalDBCon.defaultDBbool)
            removeDefaultDBbool(caExternalDBCon.id);
    }

    private void deleteValue(Object data) throws SQLException 
    {
        CaExternalDBCon caExternalDBCon = (CaExternalDBCon) data;
        
        // No default handling here: deleting the flagged record leaves no other record flagged.
        caExternalDB.delete(caExternalDBCon);
        
        enableSave(true);
        
    }

    /**
     * Clears and writes back the default flag of each loaded record whose id differs from id. For
     * example, with A flagged and B just flagged, A is set false and updated while B is skipped.
     */
    private void removeDefaultDBbool(Integer id) throws SQLException 
    {
        Iterator<CaExternalDBCon> iter = valueOrdTab.getValues();
        while (iter.hasNext())
        {
            CaExternalDBCon caExternalDBCon = iter.next();
            if (caExternalDBCon.defaultDBbool && !caExternalDBCon.id.equals(id)) 
            {
                caExternalDBCon.defaultDBbool = false;
                caExternalDB.update(caExternalDBCon);
            }
        }       
    }

    /**
     * Displays the <code>CaExternalDBDlg</code> dialog. 
     * 
     * @param type which action to be performed:<br>
     *   - 0 = insert new <br> 
     *   - 1 = update existing<br> 
     */
    private void showDlg(int type) 
    {
        // Insert needs no selection; update needs a selected row, and otherwise nothing happens.
        int row = externalDBTable.getSelectedRow();
        if (type == 0 || (type == 1 && row >= 0)) 
        {
            setWaitCursor();
        
            // An existing dialog is reused, so the supplier names are handed over only when it is
            // created.
            if (caExternalDBDlg == null) 
            {
                caExternalDBDlg = new CaExternalDBDlg(this, false);
                caExternalDBDlg.setCollections(caSupplierOrdTab);
            }
        
            switch (type) 
            {
                case 0: 
                    caExternalDBDlg.setDlgInfo(new CaExternalDBCon(), type);
                break;
                case 1: 
                    // The dialog gets clone() of the row rather than the row itself.
                    caExternalDBDlg.setDlgInfo(externalDBTable.getAt(row).clone(), type);
                break;
            }    
            caExternalDBDlg.show();                
        }
    }

    private void getValues() throws SQLException 
    {
        // Replaces the loaded records with a fresh read of all of them.
        valueOrdTab = caExternalDB.getAll();   
    }

    /**
     * Fills the table with the external databases and selects the row
     * of the given id, or the given row.
     * @throws SQLException 
     */
    private void fillValueMLst(Integer id, int selectedRow) throws SQLException 
    {
        int size = 0;
        getValues();
        
        externalDBTable.clear();
        if (valueOrdTab != null) 
        {
            size = valueOrdTab.size();
            externalDBTableModel.setData(valueOrdTab);
        }

        // A row whose id equals id overrides selectedRow; a null id never matches, leaving the
        // given row.
        for (int i=0; i<size; i++) 
        {
            if (valueOrdTab.getAt(i).id.equals(id)) 
            {
                selectedRow = i;
            }
        }

        // Add depends only on the mod restriction, not on the list content.
        if(!isRestricted("mod")) 
        {
            addBtn.setEnabled(true);
        } 
        else 
        {
    	    addBtn.setEnabled(false);
        }

        // An empty list disables Default, Modify and Remove.
        if (size == 0) 
        {
            enableDef(false);
            enableMod(false);
        } 
        else 
        {
            enableDef(true);
            if(selectedRow >= 0) 
            {
                // Clamps to the last row; for example, removing row 2 of three leaves two rows, so
                // row 1 gets selected.
                if(selectedRow >= size) 
                {
                    selectedRow = size - 1;
                }

                externalDBTable.changeSelection(selectedRow, selectedRow);

                // Modify and Remove are enabled only when a row is selected; a negative row leaves
                // them as they were.
                enableMod(true);
            }
        }
    }

    // --------------------------------------------------------------------
    // Inner classes for event handling
    private class SymAction implements ActionListener 
    {
        /**
         * Dispatches by comparing the event source with each button field by identity.
         */
        public void actionPerformed(ActionEvent event) 
        {
            Object object = event.getSource();
            if (object == addBtn) 
            {
                addBtn_Action();
            } 
            else if (object == modBtn) 
            {
                modBtn_Action();
            } 
            else if (object == remBtn) 
            {
                remBtn_Action();
            } 
            else if (object == okBtn) 
            {
                okBtn_Action();
            } 
            else if (object == cancelBtn) 
            {
                cancelBtn_Action();
            } 
            else if (object == saveBtn) 
            {
                saveBtn_Action();
            } 
            else if (object == defBtn) 
            {
                defBtn_Action();
            } 
        }
    }

    void valueMLst_itemStateChanged() 
    {
        // Any selection change enables Modify and Remove; enableMod still keeps them off under the
        // mod restriction.
        if(!modBtn.isEnabled()) 
        {
            enableMod(true);
        }
    }
    
    void valueMLst_actionPerformed() 
    {
        // Enter on a row acts like clicking Modify, unless modification is restricted.
        if (!isRestricted("mod")) 
        {
            modBtn.doClick();
        }
    }

    void defBtn_Action() 
    {
        setWaitCursor();

        // Without a selected row only the cursor is reset.
        int row = externalDBTable.getSelectedRow();
        if (row < 0)
        {
            setDefaultCursor();
            return;
        }
        CaExternalDBCon caExternalDBCon = externalDBTable.getAt(row);

        // The flag is toggled on the record object itself before anything is written.
        if(!caExternalDBCon.defaultDBbool) 
        {
            caExternalDBCon.defaultDBbool = true;
        } 
        else 
        {
            caExternalDBCon.defaultDBbool = false;
        }

        try 
        {
            // Other records lose the flag first, then this record is written.
            if(caExternalDBCon.defaultDBbool) 
            {
                removeDefaultDBbool(caExternalDBCon.id);
            }

            caExternalDB.update(caExternalDBCon);
            
            // Marks the frame as having unsaved changes.
            if (!saveBtn.isEnabled()) 
            {
                saveBtn.setEnabled(true);
            }

            // Reloading reselects the same record by id.
            fillValueMLst(caExternalDBCon.id, 0);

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
    
    void remBtn_Action() 
    {
        // delete btn is pushed.
        int row = externalDBTable.getSelectedRow();
        if (row >= 0) 
        {
            setWaitCursor();
        
            try 
            {
                // Nothing is committed; the deletion stays pending until Save, OK or the close
                // prompt commits.
                deleteValue(externalDBTable.getAt(row));
            
                // Passing the old row index keeps the selection at the same position, clamped by
                // fillValueMLst when the last row was removed.
                fillValueMLst(null, row);
                externalDBTable.requestFocusInWindow();
            
                setDefaultCursor();
            } 
            catch (SQLException e) 
            {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        }
    }

    void okBtn_Action() 
    {
        setWaitCursor();
        try 
        {
            // close runs only if the commit returns normally.
            dbConn.commit();
            close();

            setDefaultCursor();
        } 
        catch (SQLException e) 
        {
            // the commit failed, the frame stays open
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }
    
    void cancelBtn_Action() 
    {
        setWaitCursor();
        // canClose may commit, close without committing or veto, depending on the user's answer.
        if (canClose()) 
        {
	        close();
        }
        setDefaultCursor(); // just in case the user may not close
    }
    
    void saveBtn_Action() 
    {
        setWaitCursor();

        try 
        {
            // Save is disabled only after the commit succeeds, so a failed commit still counts as
            // unsaved.
            dbConn.commit();
            enableSave(false);
        } 
        catch (SQLException e) 
        {
            displayExceptionDlg(e);
        }

        setDefaultCursor();
    }

    private BookitJTable<Integer, CaExternalDBCon> createExternalDBTable(BookitJTableModel<Integer, CaExternalDBCon> model) 
    {
        BookitJTable<Integer, CaExternalDBCon> table = new BookitJTable<Integer, CaExternalDBCon>(model);
        // The table reports Enter and selection changes as named property change events, which map
        // to the same handlers; data-modified events are ignored.
        table.addPropertyChangeListener(new PropertyChangeListener() 
        {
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
                else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) 
                {
                }
            }
        });
        
        // Widths are in column order: name, address, supplier, then the two narrow flag columns.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{100,250,100,25,25}));
        // The two boolean columns get their own renderers, a tick for COL_SRW and a dot for
        // COL_DEF.
        table.getColumnModel().getColumn(COL_SRW).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(COL_DEF).setCellRenderer(new BooleanDotTableCellRenderer());
    
        return table;
    }
    
    private OrderedTableModel<Integer, CaExternalDBCon> createExternalDBTableModel() 
    {
        // Starts with an empty table that fillValueMLst fills through setData; values are picked
        // per column by the COL_ constants.
        return new OrderedTableModel<Integer, CaExternalDBCon>(new OrderedTable<Integer, CaExternalDBCon>(), externalDBHeaders) 
        {
	        private static final long serialVersionUID = 1L;
	        
	        public Object getValueAt(int rowIndex, int columnIndex) 
	        {
	            // A missing record yields null for every column.
	            CaExternalDBCon externalDBCon = getAt(rowIndex);
	            Object ret = null;
	            if(externalDBCon != null) 
	            {
	                if(columnIndex == COL_NAME) {
	                    ret = externalDBCon.name;
	                } 
	                else if(columnIndex == COL_URL) {
	                    ret = externalDBCon.url;
	                } 
	                else if(columnIndex == COL_SUPP) {
	                    // Shows the supplier name for the record's caSupplierId rather than the id
	                    // itself.
	                    ret =  caSupplierOrdTab.get(externalDBCon.caSupplierId);
	                } 
	                else if(columnIndex == COL_SRW) {
	                    ret = externalDBCon.srwbool;
	                } 
	                else if(columnIndex == COL_DEF) {
	                    ret = externalDBCon.defaultDBbool;
	                }
	            }
	            return ret;
	        }
	
	        // Cell tooltips come from the base model, except for the two flag columns.
	        public String getTooltipText(int rowIndex, int colIndex) 
	        {
		        switch(colIndex) 
		        {
		            case COL_SRW:
		            case COL_DEF: 
		                return null; //these columns are rendered for example as check boxes 
		            default:
		                return super.getTooltipText(rowIndex, colIndex);
		        }
	        }
	
	        public String getHeadToolTipText(int colIndex) 
	        {
	            // Only COL_DEF has a header tooltip; other columns get null from the array.
	            return externalDBHeadersTooltip[colIndex];
	        }
        };
    }
}
