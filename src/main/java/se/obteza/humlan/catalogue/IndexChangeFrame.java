package se.obteza.humlan.catalogue;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.RefreshJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaIndexChange;
import se.obteza.humlan.database.ca.CaIndexChangeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;

/**
 * Frame for viewing and editing the pending index changes.
 */
public class IndexChangeFrame extends BookitJFrame {

	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/** The minimum width of the frame. */
	private static final int MIN_WIDTH = 340;

	/** The minimum height of the frame. */
	private static final int MIN_HEIGHT = 60;

	/** The column indices in the index changes table. */
	private static final int
		COL_CATALOG_ID = 0,
		COL_TITLE = 1,
		COL_CHANGE_TYPE = 2,
		COL_PREM_LOC = 3,
		COL_SEARCH_CODE = 4,
		COL_CREATED = 5,
		COL_CHANGED = 6,
		COL_NIGHTLY_INDEX = 7,
		COL_INDEX_FAILED = 8,
		NO_OF_COL = 9;

	/** The index change table headers. */
	private String[] indexChangeHeaders;
	
	/** The index change data access object. */
	private CaIndexChange caIndexChange;

	/** The index change table model. */
	private ListTableModel<Integer, CaIndexChangeCon> indexChangeTableModel;

	/** The index change table. */
	private BookitJTable<Integer, CaIndexChangeCon> indexChangeTable;
	
	/** The access restriction. */
	private boolean restricted;

	/** The delete button. */
	private DeleteJButton deleteButton = new DeleteJButton();

	/** The refresh button. */
	private RefreshJButton refreshButton = new RefreshJButton();

	/** The mark as not nightly indexed button. */
	private JButton unmarkNightlyButton = new DefaultActionButton();

	/** The mark as not indexing failed button. */
	private JButton unmarkFailedButton = new DefaultActionButton();

	/** The Ok button. */
	private JButton okButton = new DefaultActionButton();

	/** The cancel button. */
	private JButton cancelButton = new DefaultActionButton();

	/** The save button. */
	private JButton saveButton = new DefaultActionButton();
	
	/**
	 * Default constructor.
	 * 
	 * @throws SQLException
	 * 			 If an error occurs when reading from the database.
	 * @throws ConnectionException
	 * 			 If an error occurs when reading from the database.
	 * @throws BTJCreateFrameException
	 * 			 If an error occurs when creating the frame.
	 */
	public IndexChangeFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		super();
		initBTJ();
		
		// The model must be built before the table that wraps it. It reads indexChangeHeaders, so
		// initTexts has to have filled the headers by this point, presumably through initBTJ.
		indexChangeTableModel = createIndexChangeTableModel();
		indexChangeTable = createIndexChangeTable(indexChangeTableModel);
		
		setLayout(new MigLayout("fill"));
		
		JScrollPane indexChangeScrollPane = new JScrollPane();
		indexChangeScrollPane.setPreferredSize(new Dimension(1000, 300));
		indexChangeScrollPane.setViewportView(indexChangeTable);
		add(indexChangeScrollPane, "grow, push, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(deleteButton);
		buttonPanel.add(refreshButton);
		// Dummy label used to separate the right aligned buttons from
		// the left aligned ones in the panel.
		JLabel dummyLbl = new JLabel();
		buttonPanel.add(dummyLbl, "growx, pushx");
		buttonPanel.add(unmarkNightlyButton);
		buttonPanel.add(unmarkFailedButton);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(saveButton);
		
		add(buttonPanel, "growx, pushx");
		
		// These stay disabled until a row is selected, and saving is only possible once something
		// has changed; canClose relies on the save button state to detect unsaved work.
		deleteButton.setEnabled(false);
		unmarkNightlyButton.setEnabled(false);
		unmarkFailedButton.setEnabled(false);
		saveButton.setEnabled(false);
		
		// initValues queries the database, so the table and buttons must exist before it runs and
		// fills the model.
		initValues();
		initListeners();
		
		// Packing comes before the minimum size so the preferred 1000 by 300 scroll pane sets the
		// starting size and the minimum only applies when the packed size is smaller.
		pack();
		setMinWidth(MIN_WIDTH);
		setMinHeight(MIN_HEIGHT);
		ensureMinSize();
	} // End of IndexChangeFrame()

	/**
     * Get all he essential stuff.
     *
     * @exception java.sql.SQLException
     * 			  If an SQL error occurs.
	 * @exception se.obteza.humlan.exceptions.ConnectionException
	 * 			  If a connection error occurs.
	 * @exception se.obteza.humlan.exceptions.BTJCreateFrameException
	 * 			  If an error occurs when creating the frame.
     */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		
		setCloseBtn(okButton);
		setCancelBtn(cancelButton);
		setSaveBtn(saveButton);

		// When restricted, the selection listener never enables delete or unmark, so the data can
		// only be viewed and refreshed.
		restricted = isRestricted("mod");
	} // End of initBTJ()
	
    /*---------------------*\
    |* text initialization *|
    \*---------------------*/
    
    /**
     * Initializes the translatable text resources.
     */
    public void initTexts() {
		// The array is indexed by the COL_ constants, so NO_OF_COL must stay one past the highest
		// column index.
		indexChangeHeaders = new String[NO_OF_COL];
		indexChangeHeaders[COL_CATALOG_ID] = getString("head_catalogue_id");
		indexChangeHeaders[COL_TITLE] = getString("head_title");
		indexChangeHeaders[COL_CHANGE_TYPE] = getString("head_change_type");
		indexChangeHeaders[COL_PREM_LOC] = getString("head_prem_loc");
		indexChangeHeaders[COL_SEARCH_CODE] = getString("head_search_code2");
		indexChangeHeaders[COL_CREATED] = getString("head_created");
		indexChangeHeaders[COL_CHANGED] = getString("head_changed");
		indexChangeHeaders[COL_NIGHTLY_INDEX] = getString("head_nightly_indexing");
		indexChangeHeaders[COL_INDEX_FAILED] = getString("head_failed");
		
		unmarkNightlyButton.setText(getString("btn_unmark_nightly"));
		unmarkFailedButton.setText(getString("btn_unmark_failed"));
		
		okButton.setText(getString("btn_ok"));
		cancelButton.setText(getString("btn_cancel"));
		saveButton.setText(getString("btn_save"));
	} // End of initTexts()
	
	/**
	 * Initialization of values.
	 * 
	 * @throws SQLException
	 * 			If an error occurs when reading from the database.
	 * @throws ConnectionException
	 * 			If an error occurs when connecting to the database.
	 */
	private void initValues() throws SQLException, ConnectionException {
		// Edits are written through this connection but stay uncommitted until save, or until the
		// close prompt commits or rolls them back.
		dbConn = new DBConn(this);
		caIndexChange = new CaIndexChange(dbConn);
		fillIndexChanges();
	} // End of initValues()
	
	/**
	 * Fill the IndexChange editor table, pick values from DB.
	 * 
	 * @throws SQLException
	 * 			If an error occurs when getting the data from the database.
	 */
	private void fillIndexChanges() throws SQLException {
		indexChangeTableModel.setData(caIndexChange.getAllIndexChange());
	} // End of fillIndexChanges()

	/**
	 * Initialize the action listeners for all the buttons.
	 */
	private void initListeners() {
		deleteButton.addActionListener(buttonListener);
		refreshButton.addActionListener(buttonListener);

		unmarkNightlyButton.addActionListener(buttonListener);
		unmarkFailedButton.addActionListener(buttonListener);
		
		okButton.addActionListener(buttonListener);
		cancelButton.addActionListener(buttonListener);
		saveButton.addActionListener(buttonListener);
	} // End of initListeners()
	
	/**
	 * Checking if it is possible to close this <code>IndexChangeFrame</code> or not.
	 * 
	 * @see #canClose(boolean)
	 * @return True if the <code>IndexChangeFrame</code> can be closed, otherwise false.
	 */
	public boolean canClose() {
		// An enabled save button is the only marker of uncommitted deletes or unmarks.
		return canClose(saveButton.isEnabled());
	} // End of canClose()

	/**
	 * Checking if it is possible to close this <code>IndexChangeFrame</code> or not.
	 * <p>
	 * If there are any unsaved index changes, the user has the possibility to
	 * choose if he want to commit them or not.
	 * 
	 * @param changesExist
	 *            If any unsaved changes are present, for example if the save button
	 *            is enabled.
	 * @return True if the <code>IndexChangeFrame</code> can be closed, otherwise false.
	 */
	public boolean canClose(boolean changesExist) {
		if (changesExist) {
			// Yes commits and No rolls back; any other answer, such as cancelling the dialog,
			// keeps the frame open. A failed commit or rollback also keeps it open, so the edits
			// are not silently lost.
			switch (displayWarningDlg(getString("txt_unsaved_items"))) {
				case JOptionPane.YES_OPTION :
					try {
						dbConn.commit();
					} catch (SQLException e) {
						displayExceptionDlg(e);
						return false;
					}
					break;
				case JOptionPane.NO_OPTION :
					try {
						dbConn.rollback();
					} catch (SQLException e) {
						displayExceptionDlg(e);
						return false;
					}
					break;
				default :
					return false;
			} // end switch
		} // end if

		return true;
	} // End of canClose(boolean)

	/**
	 * Action listener for the buttons (delete, refresh, unmark, ok, cancel, save).
	 *  
	 */
	private ActionListener buttonListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();

			int[] selectedRows;
			if (source == okButton) {
				// Ok closes only if the commit succeeded; save leaves Save enabled on failure.
				save();
				if (!saveButton.isEnabled())
					close();
			} else if (source == cancelButton) {
				if (canClose())
					close();
			} else if (source == saveButton) {
				save();
			} else if (source == deleteButton) {
				// Delete from the bottom up so the remaining row indices stay valid.
				selectedRows = indexChangeTable.getSelectedRows();
				try {
					// For selected rows 2 and 5, row 5 is deleted first, so row 2 still points at
					// the same record. An SQLException stops the loop, and rows already deleted
					// stay pending until save.
					for (int i = selectedRows.length - 1; i >= 0; --i) {
						deleteRow(selectedRows[i]);
						saveButton.setEnabled(true);
						// Refresh is blocked while edits are uncommitted, so reloading cannot hide
						// pending changes from the user.
						refreshButton.setEnabled(false);
					}
				} catch (SQLException en) {
					displayExceptionDlg(en);
				}
			} else if (source == refreshButton) {
				try {
					fillIndexChanges();
				} catch (SQLException en) {
					displayExceptionDlg(en);
				}
			} else if (source == unmarkNightlyButton) {
				selectedRows = indexChangeTable.getSelectedRows();
				for (int row : selectedRows) {
					CaIndexChangeCon indexChange = indexChangeTable.getRowAt(row);
					// Rows that are already unmarked are skipped, so their modifier and timestamp
					// stay as they are. An error on one row is reported and the loop goes on with
					// the rest.
					if (indexChange.getNightlyIndexing()) {
						try {
							indexChange.setNightlyIndexing(false);
							indexChange.setUserIdModify(GlobalInfo.getUserId());
							indexChange.setModifyDateTime(GlobalInfo.getDateTime());
							// The table row is updated before the database row; if the update
							// throws, the table shows the change but save and refresh are not
							// toggled for that row.
							indexChangeTable.updateRow(row, indexChange);
							caIndexChange.update(indexChange);
							saveButton.setEnabled(true);
							refreshButton.setEnabled(false);
						} catch (SQLException en) {
							displayExceptionDlg(en);
						}
					}
				}
			} else if (source == unmarkFailedButton) {
				selectedRows = indexChangeTable.getSelectedRows();
				for (int row : selectedRows) {
					CaIndexChangeCon indexChange = indexChangeTable.getRowAt(row);
					if (indexChange.getFailed()) {
						try {
							indexChange.setFailed(false);
							indexChange.setUserIdModify(GlobalInfo.getUserId());
							indexChange.setModifyDateTime(GlobalInfo.getDateTime());
							indexChangeTable.updateRow(row, indexChange);
							caIndexChange.update(indexChange);
							saveButton.setEnabled(true);
							refreshButton.setEnabled(false);
						} catch (SQLException en) {
							displayExceptionDlg(en);
						}
					}
				}
			}
		} // End of inner inner class actionPerformed(ActionEvent)
	}; // End of the inner class implementing ActionListener

	/**
	 * Delete a row in the table and the corresponding index change in the database.
	 * 
	 * @param row
	 * 		  The row number to be deleted.
	 * @throws SQLException
	 * 		If an error occurs when deleting from the database.
	 */
	private void deleteRow(int row) throws SQLException {
		CaIndexChangeCon indexChange = indexChangeTable.getRowAt(row);
		// The database row is removed first, so a failed delete leaves the table row in place.
		caIndexChange.delete(indexChange);
		indexChangeTable.deleteRow(row);
	} // End of deleteRow(int)

	/**
	 * Saving the index change data in the database.
	 */
	private void save() {
		try {
			dbConn.commit();
			// Save is disabled and refresh enabled only after a successful commit; on failure the
			// changes stay pending.
			saveButton.setEnabled(false);
			refreshButton.setEnabled(true);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		} // end catch
	} // End of save()

	/**
	 * Enable buttons when a row is selected.
	 */
	private void enableButtons() {
		boolean enableUnmarkNightly = false;
		boolean enableUnmarkFailed = false;
		int[] selectedRows = indexChangeTable.getSelectedRows();
		
		// Each unmark button is enabled when at least one selected row still has its flag set.
		deleteButton.setEnabled(selectedRows.length > 0);
		for (int row : selectedRows) {
			CaIndexChangeCon indexChange = indexChangeTable.getRowAt(row);
			if (indexChange.getNightlyIndexing()) {
				enableUnmarkNightly = true;
			}
			if (indexChange.getFailed()) {
				enableUnmarkFailed = true;
			}
		}
		unmarkNightlyButton.setEnabled(enableUnmarkNightly);
		unmarkFailedButton.setEnabled(enableUnmarkFailed);
	} // End of enableButtons()

	
	/*-------------------------*\
	|* GUI creation			    * 
	\*-------------------------*/
	/**
	 * Creating the index change table.
	 * 
	 * @param model
	 * 		  The index change table model.
	 * @return A bookit table with index change data.
	 */
	private BookitJTable<Integer, CaIndexChangeCon> createIndexChangeTable(BookitJTableModel<Integer, CaIndexChangeCon> model) {
		BookitJTable<Integer, CaIndexChangeCon> table = new BookitJTable<Integer, CaIndexChangeCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange( PropertyChangeEvent evt ) {
				String propertyName = evt.getPropertyName();
				// Selection changes arrive as this BookitJTable property event rather than through
				// a ListSelectionListener.
				if( propertyName.equals( "BOOKITJTABLE_TABLE_SELECTION_CHANGED" ) ) {
					// No buttons are enabled if access is restricted.
					if (!restricted) {
						enableButtons();
					}
				}
			}
		});
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The widths are listed in column order from COL_CATALOG_ID to COL_INDEX_FAILED, nine
		// values to match NO_OF_COL.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
			75, 200, 110, 55, 75, 125, 125, 40, 40
		}));
		
		// Render the boolean columns as ticks.
		table.getColumnModel().getColumn(COL_NIGHTLY_INDEX).setCellRenderer(
			new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(COL_INDEX_FAILED).setCellRenderer(
			new BooleanTickTableCellRenderer());
		
		return table;
	} // End of createIndexChangeTable(BookitJTableModel)

	/**
	 * Creating the index change table model
	 * 
	 * @return The table model for the index change table.
	 */
	private ListTableModel<Integer, CaIndexChangeCon> createIndexChangeTableModel() {
		ListTableModel<Integer, CaIndexChangeCon> tableModel = new ListTableModel<Integer, CaIndexChangeCon>(new ArrayList<CaIndexChangeCon>(), indexChangeHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				CaIndexChangeCon indexChange = getAt(rowIndex);
				if (indexChange != null) {
					// The premises location column shows the word field, and the created and
					// changed columns combine the date and the user into one text.
					if (columnIndex == COL_CATALOG_ID) {
						return indexChange.getCatalogueId();
					} else if (columnIndex == COL_TITLE) {
						return indexChange.getTitle();
					} else if (columnIndex == COL_CHANGE_TYPE) {
						return indexChange.getChangeTypeName();
					} else if (columnIndex == COL_PREM_LOC) {
						return indexChange.getWord();
					} else if (columnIndex == COL_SEARCH_CODE) {
						return indexChange.getIndexParamTypeName();
					} else if (columnIndex == COL_CREATED) {
						Date created = indexChange.getCreateDateTime();
						String createdBy = indexChange.getUserIdCreate();
						return Validate.formatCreateModInfo(created, createdBy);
					} else if (columnIndex == COL_CHANGED) {
						Date modified = indexChange.getModifyDateTime();
						String modifiedBy = indexChange.getUserIdModify();
						return Validate.formatCreateModInfo(modified, modifiedBy);
					} else if (columnIndex == COL_NIGHTLY_INDEX) {
						return indexChange.getNightlyIndexing();
					} else if (columnIndex == COL_INDEX_FAILED) {
						return indexChange.getFailed();
					} else {
						return null;
					} // end else
				} // end if
				else
					return null;
			} // End of getValueAt(int, int)

			public String getTooltipText(int rowIndex, int colIndex) {
				// The tick columns have no tooltip; all other columns fall back to the default.
				if (colIndex == COL_NIGHTLY_INDEX || colIndex == COL_INDEX_FAILED) {
					return null;
				}
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
		
		return tableModel;
	} // End of createIndexChangeTableModel()
	
} // End of IndexChangeFrame class
