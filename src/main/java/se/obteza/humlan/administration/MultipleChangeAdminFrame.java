/*
 * Lists the change settings found for the current account organisation in a three-column table and
 * lets the user add, modify and delete them through a MultipleChangeAdminDlg. Every write goes
 * through multChange and enables the Save button; Save and OK call dbConn.commit. The constructor
 * builds the table and buttons, loads the rows with fillValueMLst and sends all six button clicks
 * to one SymAction dispatcher. showDlg creates the dialog when needed, and the dialog reports back
 * through dlgCallback, which writes, reloads the table, reselects the affected row and then
 * disposes the dialog through closeDlg. canClose treats an enabled Save button as the sign of
 * writes made since the last commit.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.MultipleChangeAdmin;
import se.obteza.humlan.database.ca.MultipleChangeAdminCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class MultipleChangeAdminFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Column indexes read by the model's getValueAt; they must follow the order of the headers
	 * that initTexts puts in tableHeaders.
	 */
	private static final int COL_FIELD_DATA = 0;
	private static final int COL_NAME = 1;
	private static final int COL_DESC = 2;

	private MultipleChangeAdmin multChange;
	private MultipleChangeAdminDlg multChangeDlg;
	private OrderedTable<Integer, MultipleChangeAdminCon> valueOrdTab;

    private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    
	
	/**
	 * createTableModel reads these headers while the constructor runs, so they must already be
	 * filled by then.
	 */
	private String[] tableHeaders;
	private OrderedTableModel<Integer, MultipleChangeAdminCon> tableModel;
	private BookitJTable<Integer, MultipleChangeAdminCon> valueTable;

	public MultipleChangeAdminFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		super();

		// Creates dbConn and multChange, which fillValueMLst needs further down to query the rows.
		initBTJ();
		
	
		
        setLayout(new MigLayout("fill"));

        tableModel = createTableModel();
        valueTable = createTable(tableModel); 
        add(new JScrollPane(valueTable), "grow, push, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        
        buttonPanel.add(addBtn);
        buttonPanel.add(modBtn);
        buttonPanel.add(remBtn, "wrap");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);
        add(buttonPanel, "span 2, align right");
        
        // Loads the rows with nothing to reselect, and sets the modify and remove buttons by row
        // count; Save starts disabled because nothing has been written yet.
        fillValueMLst(null);
        enableAdd(true);
        enableSave(false);
        
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		setInsertBtn(addBtn);

	  	SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        remBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        
        
        pack();
	}
	
	public void initTexts() {
    	tableHeaders = new String[3];
		tableHeaders[0] = getString("head_field");
		tableHeaders[1] = getString("head_name");
		tableHeaders[2] = getString("head_desc");
        
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
	}
	
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		
		dbConn = new DBConn(this);
		multChange = new MultipleChangeAdmin(dbConn);		
	}
	
	public void reInitiate() {
		super.reInitiate();
		
		if (multChangeDlg != null)
			multChangeDlg.reInitiate();
	}
			
	/**
	 * Returns false to keep the frame open. When Save is enabled, YES commits and a failed commit
	 * keeps the frame open, CANCEL keeps it open, and any other answer closes without committing.
	 */
	public boolean canClose() {
		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
			
			if (answer == JOptionPane.YES_OPTION) {				
				try {
					dbConn.commit();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}				
			} else if (answer == JOptionPane.CANCEL_OPTION)	{
				return false;
			}
		}
				
		return true;		
	}
	
	public void close() {        
		if (multChangeDlg != null)
			multChangeDlg.close();
		      
		super.close();
        
		multChange = null;
	}
	
	/**
	 * Leaves the button alone when it already has the requested state.
	 */
	private void enableSave(boolean state) {
		if ((state && saveBtn.isEnabled()) || 
			(!state && !saveBtn.isEnabled()))
			return;
		
		saveBtn.setEnabled(state);
	}

    private void enableAdd(boolean state) {
    	// A "mod" restriction keeps the add button disabled whatever state is asked for.
    	if (isRestricted("mod") ) 
    		addBtn.setEnabled(false);
        else    		
        	addBtn.setEnabled(state);
    }
	
	 /**
	  * Drives both the modify and the remove button; the remove button is registered as the delete
	  * button only when it is unrestricted and being enabled, and is unregistered otherwise.
	  */
	 private void enableMod(boolean state) {
		 if (isRestricted("mod") ) 
			 modBtn.setEnabled(false);
		 else    		
			 modBtn.setEnabled(state);
		 
		 if (isRestricted("rem") ) 
			 remBtn.setEnabled(false);
		 else {
			 remBtn.setEnabled(state);
			 
			 if (state)
				 setDeleteBtn(remBtn);
			 else
				 removeDeleteBtn();
		 }
	 }

    /**
     * ADD always opens the dialog, while MODIFY needs a selected row. The dialog is created only
     * when none exists, and only then are the field codes loaded into it; if that load fails, the
     * cursor is reset and nothing is shown.
     */
    private void showDlg(int type) {
		int row = valueTable.getSelectedRow();

		if ((type == BookitJDialog.ADD) || 
			 (type == BookitJDialog.MODIFY && row >= 0)) 
		{
			setWaitCursor();
	    	    	
			if (multChangeDlg == null) {		
				multChangeDlg = new MultipleChangeAdminDlg(this, false);
				MultipleChangeAdmin multiChange = new MultipleChangeAdmin(dbConn);
				
				OrderedTable<Integer, String> fieldsOrdTab;
				try {
					fieldsOrdTab = multiChange.getAllMarcFormat();
					multChangeDlg.setFieldCodeOrdTab(fieldsOrdTab);
				} catch (SQLException sqle) {
					setDefaultCursor();
					displayExceptionDlg(sqle);
					return;
				}
			}
	    	    	
			switch (type) {
				case BookitJDialog.ADD: 
					multChangeDlg.setDlgInfo(new MultipleChangeAdminCon(), type);
					break;
				case BookitJDialog.MODIFY: 
					// Hands the dialog a clone of the selected row's container rather than the
					// object the table holds.
					multChangeDlg.setDlgInfo(valueTable.getAt(row).clone(), type);
					break;
			}
    	    
			multChangeDlg.show();
		}
	}
    
	/**
	 * Callback without data: when the dialog is visible, it is brought forward with a normal
	 * cursor and asked to handle its error; otherwise the superclass handles the call.
	 */
	public void dlgCallback() {
		if (multChangeDlg != null && multChangeDlg.isVisible()) {
			multChangeDlg.setDefaultCursor();
			multChangeDlg.toFront();
			multChangeDlg.handleError();
		}
		else
			super.dlgCallback();
	}

	/**
	 * Null data means the dialog was cancelled, so it is simply closed. An empty name is refused
	 * with error code 1 and the dialog stays open. On an SQLException the dialog also stays open
	 * and receives the database error code.
	 */
	public void dlgCallback(Object data, int type) {
		if (data != null) {
			multChangeDlg.setWaitCursor();
			
			MultipleChangeAdminCon multChangeCon = (MultipleChangeAdminCon)data;
			
	    	if (multChangeCon.nameStr.equals("")) {
				displayInfoDlg(getString("txt_name_empty"));
				multChangeDlg.setErrorCode(1);
				return;
			}
        	
        	try {
        		switch (type) {
					case BookitJDialog.ADD: 
						Integer changeSettingId = insertValue(data);
						// The row is added directly, and fillValueMLst then reloads the whole
						// table and selects the new id.
						valueTable.addRow(changeSettingId,(MultipleChangeAdminCon)data);
						fillValueMLst(changeSettingId);
						break;				 
					case BookitJDialog.MODIFY: 
		        		changeSettingId = updateValue(data);
		        		fillValueMLst(changeSettingId);
						break;
        		}
		    	closeDlg();
        	} catch(SQLException e) {        	
        		multChangeDlg.setDefaultCursor();
        		multChangeDlg.setErrorCode(e.getErrorCode());
            	displayExceptionDlg(e);
				multChangeDlg.handleError();
        	}
		} else
			closeDlg();	
	}
	

	/**
	 * Hides the dialog before closing it and dropping the reference, so the next showDlg builds a
	 * fresh one. The focus request is queued with invokeLater so that it runs after the current
	 * event is handled.
	 */
	private void closeDlg() {
		multChangeDlg.setVisible(false);
		multChangeDlg.setDefaultCursor();
		setDefaultCursor();

		if (multChangeDlg != null) {
			multChangeDlg.close();
			multChangeDlg = null;
		}
					
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				valueTable.requestFocusInWindow();				
			}
		});
				
		toFront();
	}

	private Integer insertValue(Object data) throws SQLException {
		MultipleChangeAdminCon multChangeCon = (MultipleChangeAdminCon)data;
    	multChange.insert(multChangeCon);

    	enableSave(true);
		
    	// dlgCallback uses this id to find and reselect the row after reloading.
    	return multChangeCon.caCatalogChangeSettingIdInt;
    }

    private Integer updateValue(Object data) throws SQLException {
    	MultipleChangeAdminCon multChangeCon = (MultipleChangeAdminCon)data;
    	multChange.update(multChangeCon);

    	enableSave(true);

    	return multChangeCon.caCatalogChangeSettingIdInt;
    }

    /**
     * Deletes by id only and enables Save, so the deletion waits for a commit.
     */
    private void deleteValue(Object data) throws SQLException {
    	MultipleChangeAdminCon multChangeCon = (MultipleChangeAdminCon)data;
    	multChange.delete(multChangeCon.caCatalogChangeSettingIdInt);

    	enableSave(true);
    }

    private void getValues() throws SQLException {
    	valueOrdTab = multChange.search(GlobalInfo.getAcctOrgId());
    }

	/**
	 * Reloads from the database and replaces the model data, then selects row 0. When an id is
	 * given, it scans every row and keeps the last row whose id matches, or 0 when none does, and
	 * selects it later on the event thread. Example: ids 4, 7, 9 and id 7 give row 1.
	 */
	private void fillValueMLst(Integer changeSettingId) throws SQLException
	{
		getValues();

		 int size = valueOrdTab.size();
		 
		if (size == 0)
			enableMod(false);
		else
			enableMod(true);

		 valueTable.clear();
		 tableModel.setData(valueOrdTab);		 

		 valueTable.changeSelection(0, 0);
		 
		 if (changeSettingId != null) {
			int row = 0;
			for (int i = 0; i < valueTable.getNumberOfRows(); i++)	{
				if (valueTable.getAt(i).caCatalogChangeSettingIdInt.equals(changeSettingId)) 
					row = i;
			}			
			final int finalRow = row;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					valueTable.changeSelection(finalRow, finalRow);				
				}
			});
		 }
	}

	/**
	 * Routes each click by comparing the event source with the six buttons.
	 */
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if ( object == addBtn)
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
	 * Called when the table selection changes; modify and remove are enabled only while a row is
	 * selected.
	 */
	void valueMLst_itemStateChanged() {
		enableMod(valueTable.getSelectedRow() >= 0);
	}

	/**
	 * Enter in the table acts like clicking modify, but only while that button is enabled.
	 */
	void valueMLst_actionPerformed() {
		if (modBtn.isEnabled())
			modBtn.doClick();
	}

	void addBtn_Action() {
		showDlg(BookitJDialog.ADD);
	}

	void modBtn_Action() {
		showDlg(BookitJDialog.MODIFY);
	}

	 /**
	  * The database delete runs first, so the table row is removed only if that delete succeeded.
	  */
	 void remBtn_Action() {
		int row = valueTable.getSelectedRow();

    	if( row >= 0) {
            setWaitCursor();

			try {
	        	deleteValue(valueTable.getAt(row));
	        	valueTable.deleteRow(row);

	        	setDefaultCursor();
	        	valueTable.requestFocusInWindow();				
			} catch (SQLException e)  {
	        	setDefaultCursor();
				displayExceptionDlg(e);
			}
    	}
	}

	/**
	 * Commits and then closes; if the commit fails the frame stays open and the error is shown.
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
	 * Cancel goes through the canClose prompt, so writes not yet committed can still be committed
	 * or kept.
	 */
	void cancelBtn_Action() {
		setWaitCursor();
		
	    if (canClose())
	    	close();
	    	
	    setDefaultCursor();
	}
	
	/**
	 * After a successful commit Save is disabled again, so canClose will not prompt.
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

	/**
	 * The model starts with an empty table and receives its rows from fillValueMLst through
	 * setData; an unknown column or missing row yields null.
	 */
	private OrderedTableModel<Integer, MultipleChangeAdminCon> createTableModel() {        
        return new OrderedTableModel<Integer, MultipleChangeAdminCon>(new OrderedTable<Integer, MultipleChangeAdminCon>(), tableHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
            	MultipleChangeAdminCon item = getAt(rowIndex);            	
            	if (item == null)
            		return null;

                switch (columnIndex) {
                    case COL_FIELD_DATA: {
                        return item.fieldDataStr;
                    }				
                    case COL_NAME: {
                        return item.nameStr;
                    }					
                    case COL_DESC: {
                       return item.descriptionStr;
                    }
                }

                return null;
            }
        };
    }
	
    /**
     * The table reports Enter and selection changes as property changes, and these are forwarded
     * to the two valueMLst handlers; the widths follow the column order field, name, description.
     */
    private BookitJTable<Integer, MultipleChangeAdminCon> createTable(OrderedTableModel<Integer, MultipleChangeAdminCon> model) {
        BookitJTable<Integer, MultipleChangeAdminCon> table = new BookitJTable<Integer, MultipleChangeAdminCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
								
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					valueMLst_actionPerformed();				
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					valueMLst_itemStateChanged();				
				}						
			}
        });
        table.setPreferredColumnWidths(Arrays.asList(100, 170, 210));
        
        return table;
    }
}
