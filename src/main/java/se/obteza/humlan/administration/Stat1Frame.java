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
import se.obteza.humlan.database.pe.Stat1;
import se.obteza.humlan.database.pe.Stat1Con;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * Stat1Frame is the frame where a statgroup could be added,
 * modified and deleted.
 *
  */
public class Stat1Frame extends BookitJFrame {
	private static final long serialVersionUID = 1L;

	private static final int COL_NAME = 0;
    private static final int COL_DESCR = 1;
    private static final int NO_OF_COL = 2;

    private Stat1 stat1;
    private Stat1Dlg stat1Dlg;
    private int editRow = -1;
    private OrderedTable<Integer,Stat1Con> stat1OrdTab;
    
    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    private BookitJTable<Integer, Stat1Con> stat1Table;

    private OrderedTableModel<Integer,Stat1Con> stat1TableModel;
    private String[] stat1Headers;
    
    /**
     * Stat1Frame creates the stat1 table and populates it with data.
     *
     * @exception SQLException, ConnectionException, BTJCreateFrameException
     */
    public Stat1Frame() throws SQLException, ConnectionException, BTJCreateFrameException {
        initBTJ();
        setLayout(new MigLayout("fill"));
		
        createTables();
        add(new JScrollPane(stat1Table), "grow, push, wrap");

        // Register buttons on panel.
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(addBtn);
        buttonPanel.add(modBtn);
        buttonPanel.add(delBtn, "wrap");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);
        add(buttonPanel, "align right");  

        fillStat1s();     
        saveBtn.setEnabled(false);

        setInsertBtn(addBtn);
        setDeleteBtn(delBtn);
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
               
        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        delBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);

		pack();
    } // end constructor

    /**
     * Method for initiating all the languages specific words.
     */
    public void initTexts() {
		stat1Headers = new String[NO_OF_COL];
		stat1Headers[COL_NAME] = getString("head_name");
		stat1Headers[COL_DESCR] = getString("head_desc");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
    }
    
    /**
     * Method for setting up the connection.
     * Sets the Stat1 right after a database connection is made.
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
        stat1 = new Stat1(dbConn);
    }

    /**
     * Warns if there has been any unsaved changes made before exit.
     */
    public boolean canClose() {
        // An enabled Save button is the only marker of uncommitted changes.
        if (saveBtn.isEnabled()) {
            int res = displayWarningDlg(getString("txt_unsaved_items"));
            // Answer 0 saves before closing, answer 2 cancels the close, and any other answer
            // closes without committing.
            if (res == 0) {
				saveBtn_Action();
				if (saveBtn.isEnabled()) { return false; }
            } else if (res == 2) {
				return false;
            }
        } // end if, saveButton.isEnabled()
		return true;
    }

    /**
     * Method that do close Stat1Frame.
     */
    public void close() {
        // An open dialog is closed first so it does not outlive its parent frame.
        if (stat1Dlg!=null) { stat1Dlg.close(); }
        super.close();
    }

    public void reInitiate() {
		super.reInitiate();
		if (stat1Dlg != null) {
			stat1Dlg.reInitiate();
		}
    }

    /**
     * Handles the dialoguereturn. A stat1 is added or modified.
     */
    public void dlgCallback(Object data, int type) {
        if (data!=null) {
            try {
                stat1Dlg.setWaitCursor();

                // Any add or modify leaves an uncommitted change, so Save stays enabled until
                // saveBtn_Action commits; canClose relies on this flag to detect unsaved work.
                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }

                switch(type) {
                	case 0:
                		stat1.addStat1((Stat1Con)data);
                    	stat1Table.addRow(((Stat1Con)data).idint, (Stat1Con)data);
                		break;
                	case 1:
                		stat1.updateStat1((Stat1Con)data);
                        // The row is updated at the row showDlg cloned the object from, which is
                        // remembered when the dialog opens.
                        stat1Table.updateRow(((Stat1Con)data).idint, editRow, (Stat1Con)data);
                		break;
                	default:
                		break;
                } 
                closeDlg();
            } catch (SQLException e) {
                stat1Dlg.setDefaultCursor();
                stat1Dlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);                
                stat1Dlg.handleError();
            }
        } else {
            closeDlg();
        }
    }
    
    private void closeDlg() {
        // The dialog is hidden and disposed here, so the next add or modify builds a fresh
        // Stat1Dlg in showDlg.
        stat1Dlg.setVisible(false);
        stat1Dlg.setDefaultCursor();
        setDefaultCursor();
        if (stat1Dlg!=null) { stat1Dlg.close(); stat1Dlg = null; }
        // Focus is requested later so it lands on the table after the dialog's window events have
        // been processed.
        SwingUtilities.invokeLater(new Runnable() {
        	public void run() { stat1Table.requestFocusInWindow(); }
        });
        toFront();
    }

    /**
     * Method called from Dialogs when closing.
     */
    public void dlgCallback() {
        // While the dialog is still visible, a close request from it is treated as a failed
        // attempt: it is brought to front and its name field gets focus again instead of closing
        // the frame.
        if (stat1Dlg!=null) {
            if (stat1Dlg.isVisible()) {
                stat1Dlg.setDefaultCursor();
                stat1Dlg.toFront();
                stat1Dlg.handleError();
            } else {
                super.dlgCallback();
            }
        } else {
            super.dlgCallback();
        }
    }

    /**
     * Shows the dialog for adding or modifying a stat1.
     * @param choice 0 to add a new stat1, 1 to modify the selected one.
     */
    private void showDlg(int choice) {
		// The row is read before the dialog opens. For choice 1 it must be a valid selection,
		// because modBtn is only enabled while a row is selected.
		int row = stat1Table.getSelectedRow();
		
        setWaitCursor();
        // One dialog is reused while it is open; closeDlg sets the field back to null.
        if (stat1Dlg == null) {
        	stat1Dlg = new Stat1Dlg(this, false);
        }

        switch (choice) {
		case 0:
			stat1Dlg.setDlgInfo(new Stat1Con(), choice);
			break;
		case 1:
	        // A clone is edited so that cancelling leaves the table's object unchanged.
	        editRow = row;
	        stat1Dlg.setDlgInfo(stat1Table.getAt(row).clone(), choice);
			break;
		default:
			break;
        } 
		
        stat1Dlg.show();
    }

    /**
     * Fetches all stat1s from the database.
     * The stat1s are then displayed in the table.
     */
    public void fillStat1s() {
		setWaitCursor();
		try {
			// The edit and delete buttons are disabled until a row is selected again; selecting
			// the first row re-enables them through the selection-changed event.
			stat1Table.clear();
	        modBtn.setEnabled(false);
	        delBtn.setEnabled(false);

            stat1OrdTab = stat1.getAllStat1();
            stat1TableModel.setData(stat1OrdTab);
	        if (stat1Table.getNumberOfRows() > 0) {
	        	stat1Table.changeSelection(0,0);
	        }

		} 
		catch (SQLException sE) {
			displayExceptionDlg(sE);
		}
		setDefaultCursor();
    }

    // ------- Start BTJ handler methods ----------

    /**
     * Action Listeners events directs to different methods whether
     * the <ENTER> or mouseclick was pressed on the button.
     */
    class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == addBtn) { addBtn_Action(); }
			else if (object == modBtn) { modBtn_Action(); }
			else if (object == delBtn) { delBtn_Action(); }
			else if (object == okBtn) { okBtn_Action(); }
			else if (object == cancelBtn) { cancelBtn_Action(); }
			else if (object == saveBtn) { saveBtn_Action(); }
		}
    }
    
    void addBtn_Action() { showDlg(0); }
    void modBtn_Action() { showDlg(1); }
    void delBtn_Action() {
		// Focus is moved to the table first so any pending cell edit is finished before the
		// selected row is read.
		stat1Table.requestFocusInWindow();
		int selrow = stat1Table.getSelectedRow();   		
		if (selrow != -1) {
			setWaitCursor();
			try {
				// The database delete runs before the table row is removed, so a failed delete
				// leaves the table as it was. The change is not committed until Save.
				stat1.delStat1(stat1Table.getAt(selrow).idint);
	        	stat1Table.deleteRow(selrow);
	        	if (!saveBtn.isEnabled()) { saveBtn.setEnabled(true); }
			} catch (SQLException sE) {
				displayExceptionDlg(sE);
			}
			setDefaultCursor();
		}
    }

    void okBtn_Action() {
		// Pending changes are committed before closing. If the commit fails, Save stays enabled
		// and canClose asks again.
		if (saveBtn.isEnabled()) { saveBtn_Action(); }
		cancelBtn_Action();
	}
    
    void cancelBtn_Action() { if (canClose()) { close(); }       }
    
    void saveBtn_Action() {
		try {
			// Adds, updates and deletes all share this connection and become permanent only here.
			dbConn.commit();
			saveBtn.setEnabled(false);
		} catch (SQLException sE) {
            displayExceptionDlg(sE);
		}
	}

    // ---------- Stat1 Table handler -------------------

    void stat1Table_actionPerformed() { modBtn.doClick(); } 
    void stat1Table_itemStateChanged() {
		if (stat1Table.getSelectedRow()>=0) {
	         modBtn.setEnabled(true);
	         delBtn.setEnabled(true);
		}
		else {
	        modBtn.setEnabled(false);
	        delBtn.setEnabled(false);
		}
    }    

    // ------- End BTJ handler methods -----------------------------------------------


    
    /**
     * Method for creating all the tableModels and all the tables.
     */
    private void createTables() {
    	stat1TableModel = createStat1TableModel();
    	stat1Table = createStat1Table(stat1TableModel);
    } // end createTables

    /**
     * Method for creating the table.
     * Defines size of the table and what actionListener it has.
     * @param model the table model for the stat1s.
     * @return the created stat1 table.
     */
    private BookitJTable<Integer, Stat1Con> createStat1Table(BookitJTableModel<Integer,Stat1Con> model) {
    	BookitJTable<Integer, Stat1Con> table = new BookitJTable<>(model);
    	table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					stat1Table_actionPerformed();
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					stat1Table_itemStateChanged();
				}
			}
		});
    	
        // Widths are given in column order: name, then description.
        table.setPreferredColumnWidths(Arrays.asList(110, 204)); 
        
        return table;
    }

    /**
     * Method for creating the tableModel for the stat1Table.
     * @return the table model to be used in the stat1 table.
     */
    private OrderedTableModel<Integer,Stat1Con> createStat1TableModel() {
        // The headers must already be set by initTexts before this runs, since they are captured
        // when the model is created.
        return new OrderedTableModel<Integer,Stat1Con> (new OrderedTable<Integer, Stat1Con>(), stat1Headers) {
			private static final long serialVersionUID = 1L;
			/**
             * Returns the object for the specified cell in the table.
             *
             * @param rowIndex the row whose object is to be looked up.
             * @param columnIndex the column whose object is to be looked up.
             *
             * @return Object The object at the specified cell in the table.
             */
            public Object getValueAt(int rowIndex, int columnIndex) {
            	Stat1Con stat1Con = getAt(rowIndex);
                if (stat1Con==null) { return null; }
                
                Object obj = null;
                // Any column index outside the two defined columns shows an empty cell.
                switch (columnIndex) {
                    case COL_NAME:
                        obj = stat1Con.nameStr;
                        break;
                    case COL_DESCR:
                   	    obj = stat1Con.descrStr;
                        break;
                    default:
                        break;
                }
              return obj;
            } // end getValueAt

            public String getTooltipText(int rowIndex, int colIndex) {
            	return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }
}
