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
import se.obteza.humlan.database.ci.CiCountry;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * The administration window for managing countries.
 */
public class CountryFrame extends BookitJFrame {
	/**
	 * generated serial version UID
	 */
	private static final long serialVersionUID = 8925744932706291915L;

	/** The name column */
	private static final int COL_NAME = 0;
	
	/** The country code column */
	private static final int COL_COUNTRY_CODE = 1;
	
	/** The abbreviation column */
	private static final int COL_ABBR = 2;
	
	/** The order table used to store the country data. */
	private OrderedTable<Integer, CiCountryCon> valueOrdTab;

	/** The connection to the core database */
	private CiCountry ciCountry;

	/** The add/modify country dialog */
	private CountryDlg countryDlg;

	/** The table header for the country table */
	private String[] countryTableHeaders;
	
	/** The table model for the value list */
	private OrderedTableModel<Integer, CiCountryCon> countryTableModel;

	/** Displays the countries */
	private DTOBaseJTable<Integer, CiCountryCon> countryTable;
	
	/** Adds a country */
	private AddJButton addBtn     = new AddJButton();

	/** Modifies a country */
	private EditJButton modBtn    = new EditJButton();

	/** Deletes a country */
	private DeleteJButton remBtn  = new DeleteJButton();

	/** OK button saves pending changes and closes the window */
	private JButton okBtn         = new DefaultActionButton();

	/** Cancel button closes the window (with optional warning for unsaved data) */
	private JButton cancelBtn     = new DefaultActionButton();

	/** Save button save pending changes */
	private JButton saveBtn       = new DefaultActionButton();

	/**
	 * Constructor - creates the country administration frame.
	 * @throws BTJCreateFrameException 
	 * @throws ConnectionException 
	 * @throws SQLException 
	 */
	public CountryFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		setLayout(new MigLayout("fill"));
		// Call BookitJFrame method for setting frame parameters.
		initBTJOnce();

		// Call BookitJFrame method for initiating the frame.
		initBTJ();

		// The model is created before the table because the table is built around it; clearAll
		// below also calls clear on this model, so both must exist before it runs.
		countryTableModel = createCountryTableModel();
		countryTable = createCountryTable(countryTableModel);
		
		add(new JScrollPane(countryTable), "h 200, pushy, grow, wrap");
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(remBtn, "wrap");
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "align right");
		
		// Register this class as listener to the different components.
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		// Disable all components.
		clearAll();

		// Fill list with countries.
		try {
			fillValueMLst(null, 0);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		// Set focus on value list.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				countryTable.requestFocusInWindow();
			}
		});
		
		pack();
	}

	/**
	 * Creates the table model for the country table.
	 * @return the table model
	 */
	private OrderedTableModel<Integer, CiCountryCon> createCountryTableModel() {
		// countryTableHeaders is read here when the model is created, so it holds whatever
		// initTexts set during initBTJ above.
		return new OrderedTableModel<Integer, CiCountryCon>(new OrderedTable<Integer, CiCountryCon>(), countryTableHeaders) {
			/** generated serial version UID */
			private static final long serialVersionUID = 1L;
	
			public Object getValueAt(int rowIndex, int columnIndex) {
				CiCountryCon item = getAt(rowIndex);
				// getAt may return null for a row without data
				if (item == null) {
					return null;
				}
				switch (columnIndex) {
				case COL_NAME :
					return item.nameStr;
				case COL_COUNTRY_CODE :
					return item.countryCodeStr;
				case COL_ABBR :
					return item.abbrStr;
				// Only three columns exist (name, country code, abbreviation); any other index
				// shows nothing.
				default:
					return null;
				}
			}
		};
	}
	
	/**
	 * Creates the country table.
	 * @param model the table model to use
	 * @return the table
	 */
	private DTOBaseJTable<Integer, CiCountryCon> createCountryTable(OrderedTableModel<Integer, CiCountryCon> model) {
		DTOBaseJTable<Integer, CiCountryCon> table = new DTOBaseJTable<Integer, CiCountryCon>(model);
		table.setPreferredColumnWidths(Arrays.asList(150, 75, 75));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		// Sorting is turned off so the rows stay in the order of the ordered table returned by the
		// database.
		table.toggleSorting(false);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Pressing Enter in the table acts like clicking the modify button.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					valueMLst_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					valueMLst_itemStateChanged();
				}
			}
		});
		
		return table;
	}
	
	/**
	 * Initiate all text strings according to the current language. The method is
	 * called by the constructor or by the frame handler when the language has changed.
	 */
	public void initTexts() {

		// Initiate multi column list headers.
		countryTableHeaders = new String[3];
		countryTableHeaders[0] = super.getString("head_name");
		countryTableHeaders[1] = super.getString("head_country_code");
		countryTableHeaders[2] = super.getString("head_short_country");

		// Initiate all buttons.
		okBtn.setText(super.getString("btn_ok"));
		cancelBtn.setText(super.getString("btn_cancel"));
		saveBtn.setText(super.getString("btn_save"));
	}

	/**
	 * Initiate the BookIt part of the frame. Set window size and runtime arguments.
	 * Called by the BookItFrameHandler when the frame is created or when the language
	 * has changed. Also common parts for all constructors should be put in this method.
	 * @throws BTJCreateFrameException 
	 * @throws ConnectionException 
	 * @throws SQLException 
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

		// Call BookitJFrame method for set frame parameters.
		super.initBTJ();

		// Connect to database.
		// Note: this call replaces the dbConn from the super class.
		dbConn = new DBConn(this);

		// Create the connection to the core database.
		ciCountry = new CiCountry(dbConn);

		// Register the buttons with the frame.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setInsertBtn(addBtn);
		setSaveBtn(saveBtn);
	}

	/**
	 * Can be called to check if it is possible to close the frame.
	 * @return true if frame can be closed, else false.
	 */
	public boolean canClose() {
	  // An enabled save button is the marker for uncommitted inserts, updates or deletes in this
	  // frame's connection.
	  if (saveBtn.isEnabled()) {
		  int answer = displayWarningDlg(getString("txt_unsaved_items"));
		  if (answer == JOptionPane.YES_OPTION) {
			  try {
				  // Commit data to database.
				  dbConn.commit();
				  // The shared country table is reset only after a successful commit, so other
				  // parts of the program reload the saved data.
				  GlobalInfo.resetCiCountryTab();
			  } catch (SQLException e) {
				  // Display database error message.
				  displayExceptionDlg(e);
				  // On a failed commit the frame stays open so the changes are not silently lost.
				  return false;
			  }
		  } else if (answer == JOptionPane.CANCEL_OPTION) {
			// Any answer other than yes or cancel (such as no) falls through and the frame closes
			// without committing.
			return false;
		  }
	  }
	  return true;
	}

	/**
	 * Performs the neccesary activitis when this frame is about to be closed.
	 */
	public void close() {
	  if (countryDlg != null) {
	  	countryDlg.close();
	  }

	  super.close();
	}

	/**
	 * Called from dialog window (by checking if a parent frame has the callback method)
	 * for insert or update.
	 * @param       data Containing information from added or modified item.
	 * @param		type	The type of dialog (0 = ADD or 1 = MODIFY)
	 */
	public void dlgCallback(Object data, int type) {
		if (data != null) {
			try {
				// The data comes from the dialog, which must still be open here; countryDlg is not
				// checked for null.
				countryDlg.setWaitCursor();
				CiCountryCon ciCountryCon = (CiCountryCon)data;
				switch (type) {
				case 0 : // add
					// The list is reloaded and the row with the new id is selected; the database
					// work is not committed until save or OK.
					fillValueMLst(insertValue(ciCountryCon), 0);
					break;
				case 1 : // modify
					fillValueMLst(updateValue(ciCountryCon), 0);
					break;
				default:  // do nothing
					break;
				}
				// Close the dialog window and enable this frame.
				closeDlg();
			} catch (SQLException e) {
				// On a database error the dialog stays open with the error code set, so
				// handleError can move focus to the field at fault.
				countryDlg.setDefaultCursor();
				countryDlg.setErrorCode(e.getErrorCode());
				// Display database error message.
				displayExceptionDlg(e);
				countryDlg.handleError();
			}
		} else {
			closeDlg();
		}
	}

	/**
	 * Close the dialog window and enable this frame.
	 */
	private void closeDlg() {
	  // The dialog is used before the null check below, so this method assumes a dialog exists.
	  countryDlg.setVisible(false);
	  countryDlg.setDefaultCursor();
	  setDefaultCursor();
	  // Close and dispose the dialog window.
	  if (countryDlg != null) {
	  	countryDlg.close();
	  	// Terminate this dialog window.
	  	countryDlg = null;
	  }

	  // Focus is requested later so it happens after the dialog has finished closing.
	  SwingUtilities.invokeLater(new Runnable() {
		public void run() {
			countryTable.requestFocusInWindow();
		}});

	  // Bring the main frame to front.
	  toFront();
	}

	/**
	 * Called from BookitJFrameHandler when there is a dialog open to check if modal
	 * dialogs should be set to front. 
	 */
	public void dlgCallback() {
		// While the dialog is showing it is brought to the front instead of the frame, and its
		// error focus is applied again.
		if (countryDlg != null && countryDlg.isVisible()) {
			countryDlg.setDefaultCursor();
			countryDlg.toFront();
			countryDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

	/**
	 * Inserts a value in the CI database
	 * @param       ciCountryCon Containing added information to be stored in database.
	 * @return id of the picked value
	 * @exception SQLException
	 */
	private Integer insertValue(CiCountryCon ciCountryCon) throws SQLException {
		ciCountry.insert(ciCountryCon);
		enableSave(true);
		// The id is read after the insert, so it is the value the insert left on the object, used
		// to reselect the new row.
		return ciCountryCon.getId();
	}

	/**
	 * Updates a value in the CI database
	 * @param       ciCountryCon Containing updated information to be stored in database.
	 * @return id of the picked value
	 * @exception SQLException
	 */
	private Integer updateValue(CiCountryCon ciCountryCon) throws SQLException {
		ciCountry.update(ciCountryCon);
		enableSave(true);
		return ciCountryCon.getId();
	}

	/**
	 * Deletes a value from the CI database
	 * @param       ciCountryCon Fields for the deleted value.
	 * @exception SQLException
	 */
	private void deleteValue(CiCountryCon ciCountryCon) throws SQLException {
		// Only the id is sent for the delete; the other fields are not used.
		ciCountry.delete(ciCountryCon.getId());
		enableSave(true);
	}

	/**
	 * Gets all values from the CI database.
	 * All values are stored in an orderd table.
	 * @exception SQLException
	 */
	private void getValues() throws SQLException {
		valueOrdTab = ciCountry.getAllInfo();
	}

	/**
	 * Displays the add or modify dialog. 
	 * @param       type  The type of dialog (0 = ADD or 1 = MODIFY)
	 */
	private void showDlg(int type) {
		CiCountryCon selectedObject = countryTable.getSelectedObject();
		// Check if a row is selected or if dialog is the add dialog.
		if (type == 0 || (type == 1 && selectedObject != null)) {
		  	setWaitCursor();
			if (countryDlg == null) {
				// The dialog is not modal, so this frame stays usable while it is open; it is
				// reused until closeDlg drops it.
				countryDlg = new CountryDlg(this, false);
			}
		  	switch (type) {
		  	case 0 : // add
		  		countryDlg.setDlgInfo(new CiCountryCon(null), type);
		  		break;
		  	case 1 : // modify
		  		// The dialog edits a clone, so a cancelled edit leaves the row in the table
		  		// unchanged.
		  		countryDlg.setDlgInfo((CiCountryCon)selectedObject.clone(), type);
		  		break;
		  	default:  // do nothing
		  		break;
		  	}
		  countryDlg.show();
		}
	}

	/**
	 * Sets all components to initial values.
	 */
	private void clearAll() {
		countryTableModel.clear();
		addBtn.setEnabled(true);
		removeInsertBtn();
		enableMod(false);
		enableSave(false);
	}

	/**
	 * Fills the multi column list with data.
	 * @param		selectedId  Id of the row to be selected, if any.
	 * @param    selectedRow Row in the list to be selected. Set to 0 for the first row in the list. 
	 * @exception SQLException
	 */
	private void fillValueMLst(Integer selectedId, int selectedRow) throws SQLException {
		countryTableModel.clear();
		getValues();
		// valueOrdTab is replaced on every reload, so the model always shows what the database
		// returns right now.
		countryTableModel.setData(valueOrdTab);
		// Selection is by id when one is given; otherwise selectedRow is used, for example 0 for
		// the first row.
		countryTable.selectRow(selectedId, selectedRow);
		// Enable or disable the modify button depending on the values in the list.
		if (valueOrdTab.isEmpty()) {
			// Disable modify and remove button.
			enableMod(false);
		} else {
			// Enable the modify and remove buttons.
			enableMod(true);
		}
	}

	/**
	 * Enables the save button.
	 * @param      state eg true or false.
	 */
	private void enableSave(boolean state) {
		// Setting the same state again returns early and does nothing.
		if (state && saveBtn.isEnabled() || (!state && !saveBtn.isEnabled())) {
			return;
		}
		saveBtn.setEnabled(state);
	}

	/**
	 * Enables the modify buttons.
	 * @param      state eg true or false.
	 */
	private void enableMod(boolean state) {
		if (state && modBtn.isEnabled() || (!state && !modBtn.isEnabled())) {
			return;
		}
		modBtn.setEnabled(state);
		remBtn.setEnabled(state);
		// The remove button is registered with the frame handler only while it is enabled.
		if (state) {
			setDeleteBtn(remBtn);
			} else {
				removeDeleteBtn();
			}
	}

	/**
	 * Initiate parameters.
	 * Sets the buttons different for the frame handler.
	 */
	private void initBTJOnce() {
		// Set the buttons.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/*************************** Start list components **********************************/

	/**
	 * The action method for the multi column list of countries.
	 */
	void valueMLst_itemStateChanged() {
		// Selecting any row enables modify and delete, which may have been disabled when the list
		// was empty.
		if (!modBtn.isEnabled()) {
			// Enable the modify and delete buttons.
			enableMod(true);
		}
	}

	/*************************** Start buttons *******************************/

	/**
	 * Class for general action eventsgenerated from buttons.
	 */
  class SymAction implements ActionListener {
	  public void actionPerformed(ActionEvent event) {
    Object object = event.getSource();
      if (object == addBtn) {
        addBtn_Action();
      } else if (object == modBtn) {
        modBtn_Action();
      } else if (object == remBtn) {
        remBtn_Action();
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
   * The action method for the multi column list of countries.
   */
  void valueMLst_actionPerformed() {
	  // Going through doClick uses the same path as the button, so an Enter with no selection does
	  // nothing.
	  modBtn.doClick();
  }

	/**
	 * Calls the method for displaying the add dialog.
	 */
  void addBtn_Action() {
    showDlg(0);
  }

  /**
   * Calls the method for displaying the modified dialog. 
   */
  void modBtn_Action() {
    showDlg(1);
  }

  /**
   * Deletes the selected country.
   */
  void remBtn_Action() {
	  CiCountryCon selectedObject = countryTable.getSelectedObject();
	  if (selectedObject != null) {
		  setWaitCursor();
		  try {
			  deleteValue(selectedObject);
			  // The row number is read after the delete, so the selection stays near where the
			  // deleted row was.
			  fillValueMLst(null, countryTable.getSelectedRow());
			  countryTable.requestFocusInWindow();
			  setDefaultCursor();
		  } catch (SQLException e) {
			  setDefaultCursor();
			  displayExceptionDlg(e);
		  }
	  }
  }

  /**
   * Commits pending changes and closes the frame.
   */
  void okBtn_Action() {
    setWaitCursor();
    try {
		dbConn.commit();
		GlobalInfo.resetCiCountryTab();
		// The frame closes only when the commit succeeds; on failure it stays open with the
		// changes still pending.
		close();
		setDefaultCursor();
    } catch (SQLException e) {
    	setDefaultCursor();
    	displayExceptionDlg(e);
    }
  }

  /**
   * Closes the frame. Review the possibilty to close.
   */
  void cancelBtn_Action() {
	  setWaitCursor();
	  // canClose may ask about unsaved changes and can stop the close.
	  if (canClose()) {
		  close();
	  }
	  setDefaultCursor();
  }

  /**
   * Saves database transcation.
   */
  void saveBtn_Action() {
    setWaitCursor();
    try {
		dbConn.commit();
		GlobalInfo.resetCiCountryTab();
		setDefaultCursor();
		// The save button is disabled only after a successful commit, which marks the frame as
		// having no unsaved changes.
		enableSave(false);
	} catch (SQLException e) {
		setDefaultCursor();
		// Display database error message.
		displayExceptionDlg(e);
	}
  }
}
