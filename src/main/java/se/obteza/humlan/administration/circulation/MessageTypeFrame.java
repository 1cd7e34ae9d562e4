/*
 * A Swing frame for choosing which message types are in use. The left table lists the types from
 * GlobalInfo.getAllRemMsgTypes that are not yet chosen, and the right table lists the GeMsgTypeCon
 * rows read through GeMsgType. Add, remove and edit write to the database at once through the
 * frame's DBConn but commit nothing. The enabled state of saveButton serves as the flag for
 * uncommitted changes, and the OK, cancel, save and canClose paths all read it. Editing opens
 * MessageTypeDlg on a clone of the selected row, and its result comes back through dlgCallback,
 * which updates the row and reloads the chosen table.
 */
package se.obteza.humlan.administration.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeMsgType;
import se.obteza.humlan.database.ge.GeMsgTypeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame to administrate message types.
 */
public class MessageTypeFrame extends BookitJFrame  {
	private static final long serialVersionUID = 1L;
	
//	Tables
	private static final int COL_NAME = 0;
	/**
	 * Column indexes into the chosen table; COL_COUNT_CHOSEN sizes its header array, so adding a
	 * column means raising the count and handling it in getValueAt.
	 */
	private static final int COL_ORDER = 1;
	private static final int COL_RELATION_ORDER = 2;
	private static final int COL_COUNT_CHOSEN = 3;
	//	Only one column
	private static final int COL_COUNT_AVAILABLE = 1;
	
	/**
	 * Filled in initTexts with lengths COL_COUNT_AVAILABLE and COL_COUNT_CHOSEN; the available
	 * table uses only index COL_NAME.
	 */
	private String[] chosenTableHeaders;
	private String[] availableTableHeaders;
	
	/**
	 * The chosen model is keyed by the GeMsgTypeCon id, the available model by the system message
	 * type id, so a type moved between them changes key.
	 */
	private OrderedTableModel<Integer, GeMsgTypeCon> chosenTableModel;
	private OrderedTableModel<Integer, String> availableTableModel;
	private BookitJTable<Integer, GeMsgTypeCon> chosenTable;
	private BookitJTable<Integer, String> availableTable;
	
	/**
	 * Created in initValues on the frame's own DBConn; every insert, delete and update here goes
	 * through it and stays pending until commit or rollback.
	 */
	private GeMsgType geMsgType;
	/**
	 * Created lazily by showDlg and set back to null by closeDlg, so a non-null value means an
	 * edit dialog is open.
	 */
	private MessageTypeDlg messageTypeDlg;
	
// Panels
	private JPanel availablePanel = new JPanel();
	private JScrollPane availableScrollPane = new JScrollPane();
	private JPanel chosenPanel = new JPanel();
	private JScrollPane chosenScrollPane = new JScrollPane();
	private JPanel buttonPanel = new JPanel();	
	
// Buttons
	private JButton addButton = new DefaultActionButton();
	private EditJButton updateButton = new EditJButton();
	private JButton removeButton = new DefaultActionButton();
	private JButton cancelButton = new DefaultActionButton();							
	private JButton okButton = new DefaultActionButton();
	private JButton saveButton = new DefaultActionButton();

// Constructors	
	/**
	 * Constructor 
	 * @throws SQLException 
	 * @throws ConnectionException 
	 * @throws BTJCreateFrameException 
	 */
	public MessageTypeFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// Runs first so the base frame knows the OK, cancel and save buttons before anything else
		// is set up.
		initBTJ();

		// The tables must exist before the layout below puts them into their scroll panes.
		availableTableModel = createAvailableTableModel();
	    availableTable = createAvailableTable(availableTableModel);		
		chosenTableModel = createChosenTableModel();
	    chosenTable = createChosenTable(chosenTableModel);
		
		
		setLayout(new MigLayout("fill"));

// Available
		availablePanel.setLayout(new MigLayout("fill"));
		availableScrollPane.setViewportView(availableTable);
		availablePanel.add(availableScrollPane, "w 200, h 240");
		add(availablePanel);

// Middle buttons
		JPanel addRemovePanel = new JPanel(new MigLayout("flowy"));
		addButton.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
		addRemovePanel.add(addButton, "width 28!");
		removeButton.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));	
		addRemovePanel.add(removeButton, "width 28!");
		add(addRemovePanel);
		// Add and remove start disabled; initValues enables each only when its table has a first
		// row to select.
		addButton.setEnabled(false);
		removeButton.setEnabled(false);

// Chosen
		chosenPanel.setLayout(new MigLayout("fill"));
		chosenScrollPane.setViewportView(chosenTable);
		chosenPanel.add(chosenScrollPane, "w 400, h 240, wrap");
		updateButton.setEnabled(false);
		chosenPanel.add(updateButton, "align right");
		add(chosenPanel, "wrap");
		
		
// OK, cancel buttons		
		buttonPanel = new JPanel(new MigLayout("ins 0")); // 0 = no space
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		saveButton.setEnabled(false);
		buttonPanel.add(saveButton);
		add(buttonPanel, "span 3, align right");
		// Data loads only after the layout, because it selects rows; button listeners are attached
		// after that.
		initValues();
		initListeners();
		pack();		
	}
	
	/**
	 * Initialises the frame and sets the close, cancel and save buttons
	 * 
	 * @throws SQLException
	 * @throws ConnectionException
	 * @throws BTJCreateFrameException 
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		setCloseBtn(okButton);
		setCancelBtn(cancelButton);
		setSaveBtn(saveButton);
	}
	
	/**
	 * Init texts
	 */
	@Override
	public void initTexts() {
	    availablePanel.setBorder(new TitledBorder(new EtchedBorder(), getString("head_available_msg_types")));		
	    chosenPanel.setBorder(new TitledBorder(new EtchedBorder(), getString("head_chosen_msg_types")));
	    
		availableTableHeaders = new String[COL_COUNT_AVAILABLE];
		availableTableHeaders[COL_NAME] = getString("head_name");
		
		chosenTableHeaders = new String[COL_COUNT_CHOSEN];
		chosenTableHeaders[COL_NAME] = getString("head_name");			
		chosenTableHeaders[COL_ORDER] = getString("head_message_order");
		chosenTableHeaders[COL_RELATION_ORDER] = getString("head_relation_show_order");
		
		okButton.setText(getString("btn_ok"));
		cancelButton.setText(getString("btn_cancel"));
		saveButton.setText(getString("btn_save"));
		
	}
	
	/**
	 * Init values<br>
	 * 
	 * @throws SQLException, ConnectionException
	 */	
	private void initValues() throws SQLException, ConnectionException {
		// The same connection is used later by save, canClose and the remove path, so all changes
		// made in this frame commit or roll back together.
		dbConn = new DBConn(this);
		geMsgType = new GeMsgType(dbConn);
		OrderedTable<Integer, String> available = GlobalInfo.getAllRemMsgTypes();
		OrderedTable<Integer, GeMsgTypeCon> chosen = geMsgType.getAll();
		
		// Remove the already chosen types from the available ones
		Iterator<GeMsgTypeCon> iterator = chosen.getValues();			
		while (iterator.hasNext()) {
			GeMsgTypeCon geMsgTypeCon = iterator.next();
			available.remove(geMsgTypeCon.getSystemMessageTypeId());
		}
		
		availableTableModel.setData(available);
		// Selecting row 0 gives the add button something to act on; an empty list leaves add
		// disabled.
		if(availableTable.getRowCount() > 0) {
			availableTable.changeSelection(0, 0);
			addButton.setEnabled(true);
		}
		
		chosenTableModel.setData(chosen);
		if(chosenTable.getRowCount() > 0) {
			chosenTable.changeSelection(0, 0);
			removeButton.setEnabled(true);
		}
    	
	}
	
	private void initListeners() {
		addButton.addActionListener(buttonListener);
		removeButton.addActionListener(buttonListener);	
		updateButton.addActionListener(buttonListener);	
		okButton.addActionListener(buttonListener);
		cancelButton.addActionListener(buttonListener);		
		saveButton.addActionListener(buttonListener);
	}
	
	/**
	 * With pending changes, yes asks a second confirmation and commits only on yes, no rolls back,
	 * and any other answer or an SQL failure keeps the frame open by returning false.
	 */
	@Override
	public boolean canClose() {
		if (saveButton.isEnabled()) {
			int answer;

			switch (displayWarningDlg(getString("txt_unsaved_items"))){
				case JOptionPane.YES_OPTION:
					try {
						answer = displayQuestionDlg(getString("txt_message_type_change_warning"), 1);		
						if (answer == JOptionPane.YES_OPTION) {
							dbConn.commit();
						}
					} catch (SQLException e) {
						displayExceptionDlg(e);
						return false;
					}					
					break;
				case JOptionPane.NO_OPTION:
					try {
						dbConn.rollback();
					} catch (SQLException e) {
						displayExceptionDlg(e);
						return false;
					}					
					break;
				default:
					return false;
			}	
			
		}
		return true;
	}		
	
	/**
	 * Only delegates to the base frame; closing checks are done by the callers through canClose or
	 * the save flag.
	 */
	@Override
	public void close() {
		super.close();
	}
	
	// Posterior dialogs
	@Override
	public void reInitiate() {
		// An open edit dialog is reinitiated along with the frame.
		super.reInitiate();
		if (messageTypeDlg != null)
			messageTypeDlg.reInitiate();
	}		
	
	/**
	 * A field initialiser, so it is set before the constructor body runs and is non-null when
	 * initListeners attaches it; it dispatches on which button fired.
	 */
	private ActionListener buttonListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e){
			Object source = e.getSource();
			
			if(source == okButton) {
				if (saveButton.isEnabled()) {
					// With pending changes, yes saves and closes (or stays open if the commit fails),
					// no closes without committing, and any other answer leaves the frame open.
					int answer = displayWarningDlg(getString("txt_message_type_change_warning"), 14, 1);
					if (answer == JOptionPane.YES_OPTION) {
						save();
						if (!saveButton.isEnabled())
							close();
					}
					else {
						if (answer == JOptionPane.NO_OPTION)	// NO
							close();
					}			
				}
				else {
					// With no pending changes it still commits, then closes.
					save();
					close();
				}
			}
			else {
				if(source == cancelButton) {
					if (canClose())
						close();
				}
				else {
					if(source == saveButton) {
    					// Any answer other than yes leaves the changes pending and the save button
    					// enabled.
    					int answer = displayQuestionDlg(getString("txt_message_type_change_warning"), 1);					    		
    					if (answer == JOptionPane.YES_OPTION) {
    						save();					
    					}						
    									
					}
					else {
						if(source == addButton) {
							// The view row is converted to a model index because the key is read
							// from the model, while the name comes from the table's selected
							// object.
							int selectedRow = availableTable.getSelectedRow(); 
							Integer id = availableTableModel.getKeyAt(availableTable.convertRowIndexToModel(selectedRow));

							String name = availableTable.getSelectedObject();
							
							try {
								// The row leaves the available table only after the insert
								// succeeds, so a failed insert leaves the type where it was.
								addChosenRow(id, name);
								availableTable.deleteRow(selectedRow);
							} catch (SQLException ex) {
								displayExceptionDlg(ex);
							}
							
							// Move focus to the button if still enabled
							if(addButton.isEnabled())
								addButton.requestFocusInWindow();
						}
						else {
							if(source == removeButton) {
								GeMsgTypeCon geMsgTypeCon = chosenTable.getSelectedObject();
								
								try {
//									Delete it in DB then enable
									geMsgType.delete(geMsgTypeCon.getId());
									// Both tables change only after the database delete succeeds;
									// on an SQL error neither moves.
									chosenTable.deleteRow(chosenTable.getSelectedRow());
									// The row goes back under its system message type id with its
									// name, so adding it again inserts a new record.
									availableTable.addRow(geMsgTypeCon.getSystemMessageTypeId(), geMsgTypeCon.getName());
									saveButton.setEnabled(true);
								} catch (SQLException ex) {
									displayExceptionDlg(ex);
								}
								// Move focus to the button if still enabled
								if(removeButton.isEnabled())
									removeButton.requestFocusInWindow();
							}
							else {
								if(source == updateButton) {
		// Open for editing
									showDlg(1);
									
								} 
							}		
						}								
					}
				}
					
			}			
				
		}
		
		
	};		
	
	/**
	 * Only type 1 (edit) with a selected row does anything; the wait cursor set here is reset in
	 * closeDlg, and the dialog gets a clone of the row, not the row held by the table.
	 */
	private void showDlg(int type) {
		GeMsgTypeCon geMsgTypeCon;
		int row = chosenTable.getSelectedRow();
		
		if (type == 1 && row >= 0) {
			setWaitCursor();
			if(messageTypeDlg == null)
				messageTypeDlg = new MessageTypeDlg(this, false);
			geMsgTypeCon = chosenTable.getAt(row);
			messageTypeDlg.setDlgInfo(geMsgTypeCon.clone(), type);
			messageTypeDlg.show();
		}			
	}
	
	/**
	 * Builds a new chosen record with order and relation show order 0 and the current user and
	 * time as creator and modifier; the table row is keyed by getId() read after insert.
	 */
	void addChosenRow(Integer id, String name) 
	throws SQLException {
        GeMsgTypeCon geMsgTypeCon = new GeMsgTypeCon();

		geMsgTypeCon.setAccountOrgId(GlobalInfo.getAcctOrgId());
		
		geMsgTypeCon.setName(name);

		geMsgTypeCon.setOrder(0);
		
		geMsgTypeCon.setRelationShowOrder(0);
		
		geMsgTypeCon.setSystemMessageTypeId(id);	
		
		geMsgTypeCon.setCreated(GlobalInfo.getDateTime());
		geMsgTypeCon.setCreatedBy(GlobalInfo.getUserId());
		geMsgTypeCon.setModified(GlobalInfo.getDateTime());
		geMsgTypeCon.setModifiedBy(GlobalInfo.getUserId());

		geMsgType.insert(geMsgTypeCon);
		chosenTable.addRow(geMsgTypeCon.getId(), geMsgTypeCon);	
		
		// Marks uncommitted changes so OK, cancel and canClose ask before leaving.
		saveButton.setEnabled(true);

	}
	
	/**
	 * Callback function from the MessageTypeDlg class. Updates the chosen table and
	 * tries to focus on updated value.
	 * @param data
	 * @param type
	 */
	@Override
	public void dlgCallback(Object data, int type) {
		// Null data means the dialog ended without changes, so it is just closed. Otherwise the
		// row is updated, the whole chosen list is reloaded, and the edited id is searched for:
		// with reloaded ids [7, 3, 9] and edited id 3, j becomes 1 and row 1 is selected; if not
		// found, row 0 is selected.
		int i, j;
		if (data != null) {
			try {
				j = 0;
				messageTypeDlg.setWaitCursor();

				GeMsgTypeCon geMsgTypeCon = (GeMsgTypeCon)data;				
				geMsgType.update(geMsgTypeCon);
				OrderedTable<Integer, GeMsgTypeCon> chosen = geMsgType.getAll();
				// Remove all and add new set of data
				chosenTable.clear();
				chosenTableModel.setData(chosen);			
				
				// Find changed row 
				for (i = 0; i < chosen.size(); i++) {
					if (chosen.getAt(i).getId().equals(geMsgTypeCon.getId())) {
						j = i;																							
						break;
					}
				}
				
				chosenTable.changeSelection(j, j);
				saveButton.setEnabled(true);
				
				closeDlg();			
			}
			catch(SQLException e) {
				// On an SQL error the dialog stays open, gets the error code and handles it, and
				// the table is not changed.
				messageTypeDlg.setDefaultCursor();
				messageTypeDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				messageTypeDlg.handleError();
			}		
					
		} else
			closeDlg();	
	}
	
	/**
	 * Hides and closes the dialog, resets both cursors and clears the field so the next showDlg
	 * creates a new dialog.
	 */
	private void closeDlg() {
		messageTypeDlg.setVisible(false);
		messageTypeDlg.setDefaultCursor();
		setDefaultCursor();
		if (messageTypeDlg != null){
			messageTypeDlg.close();
			messageTypeDlg = null;
		} 		
		// Focus the table once pending events have run
		SwingUtilities.invokeLater(new Runnable() { @Override public void run() { chosenTable.requestFocusInWindow();} });
		toFront();	
	}	
	
	/**
	 * The save button is disabled only after a successful commit, so the OK handler can test it to
	 * see whether saving worked.
	 */
	void save() {
		try {
			dbConn.commit();
			saveButton.setEnabled(false);							
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Enter in the available table acts as the add button, but only while it is enabled.
	 */
	private void availableTable_actionPerformed() {
    	if (addButton.isEnabled())
    		addButton.doClick();
	}

	private void availableTable_itemStateChanged() {
		// Add is enabled only while a row is selected; -1 means no selection.
		addButton.setEnabled(availableTable.getSelectedRow() >= 0);
	}	
	
	
	//********************************************************************
	//	Methods to customise the table																		
	private void chosenTable_actionPerformed() {
		if (updateButton.isEnabled())
			updateButton.doClick();
	}

	/**Changes status on in use and changeable buttons */
	private void chosenTable_itemStateChanged() {
		// Remove and edit both need a selected chosen row.
		removeButton.setEnabled(chosenTable.getSelectedRow() >= 0);
		updateButton.setEnabled(chosenTable.getSelectedRow() >= 0);
		
	}	
	
    /**
     * The model shows one column, the name; a null entry or any other column index gives null.
     */
    private OrderedTableModel<Integer, String> createAvailableTableModel() {
        return new OrderedTableModel<Integer, String>(new OrderedTable(), availableTableHeaders) {			
			private static final long serialVersionUID = 1L;
			
			@Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                String name = getAt(rowIndex);
                if (name == null)
                    return null;

                switch (columnIndex) {
                case COL_NAME:
                    return name;
                default:
                    return null;
                }
            }
            
            /** Override for getting tooltip text from getValueAt() */
            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // Returns the base model's tooltip for the cell.
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }	

    /**
     * creates the availableTable
     * @param model
     * @return BookitJTable<Integer, String>
     */
    private BookitJTable<Integer, String> createAvailableTable(OrderedTableModel<Integer, String> model) {
        BookitJTable<Integer, String> table = new BookitJTable<Integer, String>(model);
        // Maps the table's property names to the Enter and selection-change handlers; other
        // property names are ignored.
        table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
                	availableTable_actionPerformed();
                else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
                	availableTable_itemStateChanged();
            }
        });
        // One width for the single name column.
        table.setPreferredColumnWidths(Arrays.asList(220));
        return table;
    }
    
    /**
     * creates the chosenTableModel.
     * @return OrderedTableModel<Integer, GeMsgTypeCon>
     */
    private OrderedTableModel<Integer, GeMsgTypeCon> createChosenTableModel() {
        // Columns map to name, message order and relation show order; a null row or unknown column
        // gives null.
        return new OrderedTableModel<Integer, GeMsgTypeCon>(new OrderedTable(), chosenTableHeaders) {			
			private static final long serialVersionUID = 1L;

			@Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                GeMsgTypeCon item = getAt(rowIndex);
                if (item == null)
                    return null;

                switch (columnIndex) {
                case COL_NAME:
                    return item.getName(); 
                case COL_ORDER:
                    return item.getOrder();
                case COL_RELATION_ORDER:
                   return item.getRelationShowOrder();
                default:
                        return null;
                }
            }
            
            /** Override for getting tooltip text from getValueAt() */
            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // Returns the base model's tooltip for the cell.
                return super.getTooltipText(rowIndex, colIndex);
            }

              
        };
    }
    
   /**
    * creates the chosenTable.
    * @param model
    * @return BookitJTable<Integer, GeMsgTypeCon>
    */
   private BookitJTable<Integer, GeMsgTypeCon> createChosenTable(OrderedTableModel<Integer, GeMsgTypeCon> model) {
	   BookitJTable<Integer, GeMsgTypeCon> table = new BookitJTable<Integer, GeMsgTypeCon>(model);
       // Enter opens the edit dialog through the update button, and a selection change updates the
       // remove and edit buttons.
       table.addPropertyChangeListener(new PropertyChangeListener() {
    	   @Override
    	   public void propertyChange(PropertyChangeEvent evt) {
               String propertyName = evt.getPropertyName();
               if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
            	   chosenTable_actionPerformed();
               }
               else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
                   chosenTable_itemStateChanged();
           }
       });              
       // Three widths, one for each of the COL_COUNT_CHOSEN columns in index order.
       table.setPreferredColumnWidths(Arrays.asList(120,50, 50));
       return table;
   }	
	
}
