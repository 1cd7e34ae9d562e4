/*
 * Shows reminder message statuses in a two-column table (name, code) and lets the user add, edit
 * and delete them, with pending database changes saved or undone as a batch. Add and edit go
 * through a single reused ReminderStatusDlg, which returns its result to dlgCallback; delete is
 * handled directly in the frame. All changes run on one shared DBConn and stay uncommitted until
 * save, OK or the close warning commits them, or the close warning rolls them back. The enabled
 * state of the save button is the frame's record of uncommitted work: each successful change
 * enables it, and a successful commit or rollback disables it. Table selection events enable or
 * disable the edit and delete buttons.
 */
package se.obteza.humlan.administration.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiRemMsgStatus;
import se.obteza.humlan.database.ci.CiRemMsgStatusCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class ReminderStatusFrame extends BookitJFrame {

	private static final long serialVersionUID = -6332928001401791823L;

	/**
	 * Column indices used both to fill tableHeaders and in getValueAt, so each header lines up
	 * with its cell values; NO_OF_COL must exceed the highest index.
	 */
	private static final int COL_NAME					= 0;
	private static final int COL_CODE					= 1;

	private static final int NO_OF_COL					= 2;

    // COMPONENTS
	private String[] 				     			tableHeaders;
	
	/**
	 * Rows are keyed by status id; dlgCallback finds the row to refresh by looking up that id in
	 * the model's data.
	 */
	private OrderedTableModel<Integer, CiRemMsgStatusCon> reminderStatusTableModel;
	private BookitJTable<Integer, CiRemMsgStatusCon>      reminderStatusTable;
    // CONNECTIONS
    private CiRemMsgStatus              			ciRemMsgStatus;
   
    // DIALOGS
    private ReminderStatusDlg       				reminderStatusDlg;

    // BUTTONS
    private AddJButton addButton     = new AddJButton();
    /**
     * Edit, delete and save start disabled in the constructor. Edit and delete then follow the
     * table selection, and save marks uncommitted changes.
     */
    private EditJButton updateButton  = new EditJButton();
    private DeleteJButton deleteButton  = new DeleteJButton();
    private JButton okButton     = new DefaultActionButton();
    private JButton cancelButton = new DefaultActionButton();
    private JButton saveButton   = new DefaultActionButton();


    public ReminderStatusFrame() throws SQLException, ConnectionException, BTJCreateFrameException
    {
        // initBTJ runs first so the frame buttons are registered. The table model is built
        // afterwards and takes tableHeaders, which initTexts fills, so the headers must exist
        // before the model is made.
        initBTJ();

        setLayout(new MigLayout("fill"));

        reminderStatusTableModel = createReminderStatusTableModel();
        reminderStatusTable = createReminderStatusTable(reminderStatusTableModel);

        add(new JScrollPane(reminderStatusTable), "span 2, w 500:pref:max, grow, push, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(addButton);
        buttonPanel.add(updateButton);
        buttonPanel.add(deleteButton, "wrap");
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(saveButton);
        updateButton.setEnabled(false);
        deleteButton.setEnabled(false);
        saveButton.setEnabled(false);
        add(buttonPanel, "align right");

        // Data is loaded only after the table model exists, because initValues writes the rows
        // straight into reminderStatusTableModel. Listeners are attached last.
        initValues();
        initListeners();

        pack();
    }


    /**
     * Set Frame parameters and the close, save, insert and cancel buttons.
     *
     * @throws BTJCreateFrameException
     * @exception SQLException
     */

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		super.initBTJ();
		setCloseBtn(okButton);
		setSaveBtn(saveButton);
		setInsertBtn(addButton);
		setCancelBtn(cancelButton);
	}


   /**
    * Setting texts to components.
    */
    @Override
    public void initTexts()
    {
		// Indexed by the COL_ constants so header order matches the column switch in getValueAt.
		tableHeaders = new String[NO_OF_COL];
		tableHeaders[COL_NAME] = getString("head_name");
		tableHeaders[COL_CODE] = getString("head_code");

				okButton.setText(getString("btn_ok"));
			cancelButton.setText(getString("btn_cancel"));
			  saveButton.setText(getString("btn_save"));
   } // end initTexts()


    private void initValues() throws SQLException, ConnectionException
    {
		// The single connection is shared by ciRemMsgStatus, save and canClose, so inserts,
		// updates and deletes stay pending until commit or rollback.
		dbConn = new DBConn(this);

		ciRemMsgStatus = new CiRemMsgStatus(dbConn);
		reminderStatusTableModel.setData(ciRemMsgStatus.getAll());
    }


    private void initListeners()
    {
        addButton.addActionListener(buttonListener);
        updateButton.addActionListener(buttonListener);
        deleteButton.addActionListener(buttonListener);

		okButton.addActionListener(buttonListener);
		cancelButton.addActionListener(buttonListener);
		saveButton.addActionListener(buttonListener);
    }


    // -------------- Close frame methods --------------

    /**
     * If changes are made the BTJDialog "Continue - Cancel - Save" is
     * called, where the user make her choise.  Method which overrides
     * BookitJFrame's canClose-method.
     *
     * @return true - if the user don't have unsaved changes or if the changes
     * have been saved or canceled, otherwise false.
     */
    @Override
    public boolean canClose()
    {
        // The save button's enabled state serves as the unsaved-changes flag.
        return canClose(saveButton.isEnabled());
    } // end canClose()


    /**
     * If changes are made the BTJDialog "Continue - Cancel - Save" is
     * called, where the user make her choise.  Method which may be
     * called directly or from canClose().
     *
     * @return true - if the user don't have unsaved changes or if the changes
     * have been saved or canceled, otherwise false.
     */
    public boolean canClose(boolean changesExist)
    {
        // Warning answer 0 commits and answer 1 rolls back; any other answer returns false and
        // keeps the frame open. A failed commit or rollback also returns false and leaves save
        // enabled, so the changes are still reported as unsaved.
        if (changesExist)
        {
            switch (displayWarningDlg(getString("txt_unsaved_items"))) {
                case 0: // Save
                    try
                    {
                        dbConn.commit();
                        saveButton.setEnabled(false);
                    }
                    catch (SQLException e)
                    {
                        displayExceptionDlg(e); // Error Handling
                        return false;
                    }
                    break;

                case 1: // Cancel
                    try
                    {
                        dbConn.rollback(); // Undo the changes
                        saveButton.setEnabled(false);
                    }
                    catch (SQLException e)
                    {
                        displayExceptionDlg(e); // Error Handling
                        return false;
                    }
                    break;

                default:
                    return false;
            }
        }

        return true;

    } // end canClose(boolean changesExist)


    /**
     * Prepare to close frame.
     */
    @Override
    public void close()
    {
        super.close();
    } // end close()


    /**
     * Get all fresh data from database (e.g. after resolving a lock).
     */
    @Override
    public void reInitiate()
    {
        // An open edit dialog is refreshed as well. The field is null when no dialog is open,
        // because closeDlg clears it.
        super.reInitiate();

        if (reminderStatusDlg != null)
            reminderStatusDlg.reInitiate();
    } // end reInitiate()


    // ---------------- Button Listeners ----------------

    /**
     * Action listener for all buttons.
     */
    private ActionListener buttonListener = new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();

            // OK commits and closes with no warning dialog. If the commit fails, the frame stays
            // open after the exception dialog.
            if (source == okButton)
            {
            	// save disables the save button only when the commit succeeds, so checking it
            	// afterwards decides whether to close.
            	save();
            	if (!saveButton.isEnabled())
            		close(); // Close frame.
            }
            else if (source == cancelButton)
            {
                // Cancel goes through canClose, so any pending changes are offered for saving or
                // rollback first.
                if (canClose())
                	close(); // Close frame.
            }
            else if (source == saveButton)
            {
            	save();
            }
            else if (source == addButton)
            {
            	showDlg(0);
            }
            else if (source == deleteButton)
			{
				deleteButton_Action();
			}
            else if (source == updateButton)
			{
				showDlg(1);
			}
        }
    };

    
//--------------------------------------- ReminderStatusDlg  ---------------------------------------------

	// type 0 = add, type 1 = update
	private void showDlg(int type)
	{
		// Add works whatever the selection. Edit needs a selected row; with no selection,
		// getSelectedRow gives -1 and nothing happens.
		int row = reminderStatusTable.getSelectedRow();
		
		if ( (type == 0) || (type == 1 && row >= 0) )
		{
			setWaitCursor();
	
			// The dialog is created on first use and reused until closeDlg discards it.
			if ( reminderStatusDlg == null)  // first time the user activate ReminderStatusDlg
				reminderStatusDlg = new ReminderStatusDlg(this, false);
		 
			switch ( type )
			{
				case 0:
					reminderStatusDlg.setDlgInfo(new CiRemMsgStatusCon(), type);
					break;
				case 1:
					// The dialog edits a clone rather than the row object shown in the table; the
					// table row is replaced only in dlgCallback.
					reminderStatusDlg.setDlgInfo(reminderStatusTable.getAt(row).clone(), type);  // Clone - view specific object
					break;
			}

			reminderStatusDlg.show();
		} 
	}
   
	/**
	 * Null data means the dialog ended without a result, so it is only closed. Otherwise type 0
	 * inserts and type 1 updates. On success, save is enabled because the change is still
	 * uncommitted, and the dialog is closed. On SQLException the dialog stays open with the error
	 * code set, so the user can correct the input.
	 */
	@Override
	public void dlgCallback(Object data, int type)
    {
        if (data != null)
        {
			try
			{
				reminderStatusDlg.setWaitCursor();
				
				switch ( type )
				{
					case 0:
					{
		                CiRemMsgStatusCon ciRemMsgStatusCon = (CiRemMsgStatusCon)data;
						ciRemMsgStatus.insert(ciRemMsgStatusCon);
						ciRemMsgStatusCon.setCreated(GlobalInfo.getDateTime());
						ciRemMsgStatusCon.setModified(GlobalInfo.getDateTime());
						ciRemMsgStatusCon.setCreatedBy(GlobalInfo.getUserId());
						ciRemMsgStatusCon.setModifiedBy(GlobalInfo.getUserId());
						
						// add
			            reminderStatusTable.addRow(ciRemMsgStatusCon.getId(), ciRemMsgStatusCon);
					}
					break;
					
					case 1:
					{
		                CiRemMsgStatusCon ciRemMsgStatusCon = (CiRemMsgStatusCon)data;
						ciRemMsgStatus.update(ciRemMsgStatusCon);
						ciRemMsgStatusCon.setModified(GlobalInfo.getDateTime());
						ciRemMsgStatusCon.setModifiedBy(GlobalInfo.getUserId());
						
						// update
						int row = reminderStatusTableModel.getData().indexOf(ciRemMsgStatusCon.getId());
						// indexOf with the id gives the table position. If the id is not in the
						// table (-1), the database update still stands but no table row is
						// refreshed.
						if (row >= 0)
							reminderStatusTableModel.updateRow(ciRemMsgStatusCon.getId(), row, ciRemMsgStatusCon);
					}
					break;
				}
				
				saveButton.setEnabled(true);
				closeDlg();
				
			} catch (SQLException e)
			{
				reminderStatusDlg.setDefaultCursor();
				reminderStatusDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				reminderStatusDlg.handleError();
				return; // Don´t close the Dialog - User has to be able to change the Data
			}
            

        } else
            closeDlg();
    }

    
    /**
     * Hides and closes the dialog and drops the reference, so the next showDlg builds a fresh one.
     * Focus is returned to the table through invokeLater, so it runs after the current event has
     * been handled. The frame is then brought to the front.
     */
    private void closeDlg()
    {
    	reminderStatusDlg.setVisible(false);
    	reminderStatusDlg.setDefaultCursor();
        setDefaultCursor();
        if (reminderStatusDlg != null)
        {
        	reminderStatusDlg.close();
        	reminderStatusDlg = null;
        }
        SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()  { reminderStatusTable.requestFocusInWindow(); }
		});

        toFront();
    } // end closeDlg()
    
   
	private void deleteButton_Action()
	{
		// Only rows whose object has an id are deleted. The call with true checks whether the
		// status is in use and returns a warning if it is. In that case the user is asked, and the
		// call with false performs the delete. When no warning comes back, no second call is made
		// and the row is simply removed from the table.
		CiRemMsgStatusCon ciRemMsgStatusCon = reminderStatusTable.getSelectedObject();
		
		if ( ciRemMsgStatusCon.getId() != null )
		{
			try
			{
				// First check if used, return warningMessage, if any.
				String warningMessage = ciRemMsgStatus.delete(ciRemMsgStatusCon.getId(), true);
				
				if (warningMessage != null && warningMessage.length() > 0)
				{
					int answer = displayWarningDlg( getString("txt_question_delete_used_status", ciRemMsgStatusCon.getName()) );
					
					if ( answer != 0 && answer != 0 ) return;
					
				  	// the user wants to go on => delete the status.
					ciRemMsgStatus.delete(ciRemMsgStatusCon.getId(), false);
				}
				
				// delete from table.
				reminderStatusTable.deleteRow(reminderStatusTable.getSelectedRow());
				
				// The delete is pending on the uncommitted connection until it is saved, so save
				// is enabled.
				saveButton.setEnabled(true);
				
			}catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}


    /**
     * To make the edited changes permanent.
     */
	void save()
    {
        // Save is disabled only after a successful commit. A failed commit shows the error and
        // keeps the changes flagged as unsaved.
        try
        {
            dbConn.commit(); // Save
            saveButton.setEnabled(false);
        }
        catch (SQLException e) {
            displayExceptionDlg(e); // Error Handling
        }
    } 

  
//-------------------------------  ReminderStatusTable  ----------------------------------------

	private OrderedTableModel<Integer, CiRemMsgStatusCon> createReminderStatusTableModel()
	{
		// getValueAt maps the COL_ indices to the item's fields, for example row 2, column 1 gives
		// getAt(2).getCode(). A missing item or an unknown column gives null.
		return new OrderedTableModel<Integer, CiRemMsgStatusCon>(	new OrderedTable(),
												tableHeaders) {

			private static final long serialVersionUID = 1L;

			/**
			 * @see javax.swing.table.TableModel#getValueAt(int, int)
			 */
			@Override
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				CiRemMsgStatusCon item = getAt(rowIndex);

				if (item == null) return null;

				switch (columnIndex)
				{
					case COL_NAME:
						return item.getName();

					case COL_CODE:
						return item.getCode();

					default:
						return null;
				}
			}
			
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}
	
    /**
     * Listen to ListSelections to de/activate buttons.
     */
    void reminderStatusTable_itemStateChanged()
    {
    	// A selected row index of -1 means nothing is selected, which disables edit and delete.
    	enableMod(reminderStatusTable.getSelectedRow() >= 0);
    }
	
    /**
     * Returns early when the buttons are already in the requested state. It tests edit when
     * enabling and delete when disabling, which holds because the two are always toggled together
     * here. The delete button is registered with the base frame only while a row is selected.
     */
    private void enableMod(boolean state)
    {
        // Only invoke if change state.
        if ((   state && updateButton.isEnabled()) || 
        	(! state && ! deleteButton.isEnabled())    ) return;

    	updateButton.setEnabled(state);
        deleteButton.setEnabled(state);
        if (state)
        	setDeleteBtn(deleteButton);
        else
			removeDeleteBtn();
    }
    
    
    void reminderStatusTable_actionPerformed()
    {
    	// Enter on the table opens the edit dialog through doClick, but only while edit is
    	// enabled, that is, while a row is selected.
    	if (updateButton.isEnabled())
    		updateButton.doClick();
    }


	
	private BookitJTable<Integer, CiRemMsgStatusCon> createReminderStatusTable(
			OrderedTableModel<Integer, CiRemMsgStatusCon> model)
	{
		BookitJTable<Integer, CiRemMsgStatusCon> table = new BookitJTable<Integer, CiRemMsgStatusCon>(model);
		// The table reports Enter and selection changes as property change events with these
		// names; other property names are ignored.
		table.addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
				{
					reminderStatusTable_actionPerformed();
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
				{
					reminderStatusTable_itemStateChanged();
				}
			}
		});
		// Widths follow column order: 300 for name, 80 for code.
		table.setPreferredColumnWidths(Arrays.asList(300,80));
		return table;
	}
}
