/*
 * Shows the storage info records of the parent frame's current subscription in a scrolling table,
 * with add, edit and delete buttons. Before loading anything, the parent must call initValues to
 * create the database access object and initListeners to wire the buttons and table events.
 * getStorageInfo then fills the table, and the deferred doFinished selects the first row or sets
 * up the empty state. Table selection and Enter events, relayed by the table, enable the buttons
 * according to the parent's restriction flags. Add and edit open a PeOrderStorageInfoDlg that
 * reports back through dlgCallback, and the panel announces each state change as a named event to
 * its own listener list.
 */
package se.obteza.humlan.periodica.order;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.database.pe.order.SubscriptionStorageInfo;
import se.obteza.humlan.database.pe.order.SubscriptionStorageInfoDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.services.EndOfPageException;

public class PeOrderStorageInfoPnl extends JPanel {

	private static final long serialVersionUID = 1L;

	static Logger logger = Logger.getLogger(PeOrderStorageInfoPnl.class);

	/**
	 * Owning frame. It supplies the subscription id, the restriction flags, the database
	 * connection, the message dialogs and the insert/delete button bindings.
	 */
	PeOrderFrame parent = null;

	/**
	 * These five empty panels are fixed at 4x4 pixels and act only as spacers and margins in the
	 * grid.
	 */
	JPanel fillMainLPnl = new JPanel();
	JPanel fillMainRPnl = new JPanel();
	JPanel fillMainExtraPnl = new JPanel();
	JPanel fillMain1Pnl = new JPanel();
	JPanel fillMain2PnL = new JPanel();

	JScrollPane storageInfoScrollPane = new JScrollPane();

	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();
	
	PeOrderStorageInfoListJTable storageInfoListTable = null;
	
	/**
	 * Holds the dialog currently open from add or edit. closeDlg sets it back to null, so each add
	 * or edit builds a new dialog.
	 */
	PeOrderStorageInfoDlg peOrderStorageInfoDlg;
	/**
	 * Stays null until initValues runs, so any load, save or delete before that fails.
	 */
	SubscriptionStorageInfoDb storageInfoDb;

	/** Class listeners. */
	private List<PropertyChangeListener> listeners = new
		LinkedList<PropertyChangeListener>();

	/**
	 * Event names sent to listeners registered through addPropertyChangeListener. The panel also
	 * sends other events under literal names, such as "PROPERTY_CHANGE" and the list selection
	 * names.
	 */
	static final String PROPERTY_ADD_STORAGE_INFO_BTN = "PROPERTY_ADD_STORAGE_INFO_BTN";
	static final String PROPERTY_MOD_STORAGE_INFO_BTN = "PROPERTY_MOD_STORAGE_INFO_BTN";
	static final String PROPERTY_REM_STORAGE_INFO_BTN = "PROPERTY_REM_STORAGE_INFO_BTN";
	static final String PROPERTY_STORAGE_INFO_LIST_EMPTY = "PROPERTY_STORAGE_INFO_LIST_EMPTY";
	static final String PROPERTY_STORAGE_INFO_LIST_FILLED = "PROPERTY_STORAGE_INFO_LIST_FILLED";
	static final String PROPERTY_STORAGE_INFO_LIST_EXCEPTION = "PROPERTY_STORAGE_INFO_LIST_EXCEPTION";

	/**
	 * All three buttons begin disabled, and only the selection and load runnables enable them. A
	 * layout failure is logged and rethrown as BTJCreateFrameException carrying only the message
	 * text.
	 */
	public PeOrderStorageInfoPnl(PeOrderFrame parent) throws BTJCreateFrameException {
		this.parent = parent;
		storageInfoListTable = new PeOrderStorageInfoListJTable();

		try {
			jbInit();
		} catch (Exception ex) {
			logger.warn(ex, ex);
			throw new BTJCreateFrameException(ex.getMessage());
		}

		
		addBtn.setEnabled(false);
		modBtn.setEnabled(false);
		remBtn.setEnabled(false);
		
	}

	/**
	 * The grid runs over columns 0 to 7. The table spans columns 1 to 6 in row 1 and takes all
	 * extra height (weighty 1). The buttons sit in columns 2, 4 and 6 of row 3, with spacers in
	 * columns 3 and 5 between them. Column 1 takes all extra width, which pushes the buttons to
	 * the right. The spacers at (0,0) and (7,4) make a 4-pixel outer margin.
	 */
	void jbInit() throws Exception {
		this.setMinimumSize(new Dimension(338, 200));
		this.setPreferredSize(new Dimension(338, 200));
		this.setLayout(new GridBagLayout());

		addBtn.setMaximumSize(new Dimension(90, 22));
		addBtn.setMinimumSize(new Dimension(90, 22));
		addBtn.setPreferredSize(new Dimension(90, 22));

		modBtn.setMaximumSize(new Dimension(90, 22));
		modBtn.setMinimumSize(new Dimension(90, 22));
		modBtn.setPreferredSize(new Dimension(90, 22));

		remBtn.setMaximumSize(new Dimension(90, 22));
		remBtn.setMinimumSize(new Dimension(90, 22));
		remBtn.setPreferredSize(new Dimension(90, 22));
		
		// Empty Panels
		fillMainLPnl.setMaximumSize(new Dimension(4, 4));
		fillMainLPnl.setMinimumSize(new Dimension(4, 4));
		fillMainLPnl.setPreferredSize(new Dimension(4, 4));

		fillMainRPnl.setMaximumSize(new Dimension(4, 4));
		fillMainRPnl.setMinimumSize(new Dimension(4, 4));
		fillMainRPnl.setPreferredSize(new Dimension(4, 4));

		fillMainExtraPnl.setMaximumSize(new Dimension(4,4));
		fillMainExtraPnl.setMinimumSize(new Dimension(4, 4));
		fillMainExtraPnl.setPreferredSize(new Dimension(4, 4));
	
		fillMain1Pnl.setMaximumSize(new Dimension(4, 4));
		fillMain1Pnl.setMinimumSize(new Dimension(4, 4));
		fillMain1Pnl.setPreferredSize(new Dimension(4, 4));
	
		fillMain2PnL.setMaximumSize(new Dimension(4, 4));
		fillMain2PnL.setMinimumSize(new Dimension(4, 4));
		fillMain2PnL.setPreferredSize(new Dimension(4, 4));

		this.add(fillMainLPnl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.NONE
			, new Insets(0, 0, 0, 0), 0, 0));

		this.add(fillMainRPnl, new GridBagConstraints(7, 4, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.NONE
			, new Insets(0, 0, 0, 0), 0, 0));
		
		this.add(fillMainExtraPnl,new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL 
			, new Insets(0, 0, 0, 0), 0, 0));

		this.add(fillMain1Pnl, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.NONE
			, new Insets(0, 0, 0, 0), 0, 0));

		this.add(fillMain2PnL, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.NONE
			, new Insets(0, 0, 0, 0), 0, 0));
		
		this.add(storageInfoScrollPane, new GridBagConstraints(1, 1, 6, 1, 0.0, 1.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH
				, new Insets(0, 0, 0, 0), 0, 0));
		
		this.add(addBtn, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE
				, new Insets(0, 0, 0, 0), 0, 0));

		this.add(modBtn, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE
				, new Insets(0, 0, 0, 0), 0, 0));

		this.add(remBtn, new GridBagConstraints(6, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE
				, new Insets(0, 0, 0, 0), 0, 0));
		
		storageInfoScrollPane.getViewport().add(storageInfoListTable, null);
		// The viewport takes the table's background so the empty area below the last row matches
		// the table.
		storageInfoScrollPane.getViewport().setBackground(storageInfoListTable.getBackground());

	}

	void initValues() {
		// parent must be a BookitJFrame at runtime, or this cast throws ClassCastException. The
		// field dbConn is read once here, so the object keeps the connection it was created with.
		storageInfoDb = new SubscriptionStorageInfoDb(((BookitJFrame)parent).dbConn);

	}

	void initListeners() {
		addBtn.addActionListener(new AddStorageInfoBtnListener());
		modBtn.addActionListener(new ModStorageInfoBtnListener());
		remBtn.addActionListener(new RemStorageInfoBtnListener());

		// This registers with the table's own event channel, which is separate from this panel's
		// listeners list. The table's Enter and selection events reach
		// SubscriptionListPropertyListener through it.
		addListPropertyChangeListener(new SubscriptionListPropertyListener());
		storageInfoListTable.addFocusListener(new ListFocusListener());
	}

	void initTexts(Map<String, String> map) {
		storageInfoListTable.initTexts(map);
		
	}

	/**
	 *  Add property change listener for the storage info list.
	 */
	private void addListPropertyChangeListener(PropertyChangeListener listener) {
		storageInfoListTable.addListPropertyChangeListener(listener);
	}

	/**
	 * Fire an event to the property change listener objects
	 * registered in this instance.
	 * The listeners property change method is executed.
	 */
	void firePropertyChange(String property,
			String oldValue, String newValue) {
		// This overloads Component.firePropertyChange with String values. Calls here that pass
		// strings resolve to it, so the event goes to the local listeners list.
		dispatchPropertyChanged(new PropertyChangeEvent(
				this, property, oldValue, newValue));
	}

	/**
	 * Add a property change listener.
	 *  
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// This overrides Component's method, so listeners added here are stored in the local list
		// and receive the events dispatched by this class.
		listeners.add(listener);
	}

	/**
	 * Remove a property change listener.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Dispatch an event to a copy of the registered listeners.
	 */
	private void dispatchPropertyChanged(PropertyChangeEvent event) {
		// The loop iterates over a copy, so a listener that adds or removes listeners during
		// dispatch does not trigger a ConcurrentModificationException.
		Iterator<PropertyChangeListener> iterator = new LinkedList<PropertyChangeListener>(listeners).iterator();
	    while (iterator.hasNext()) {
	      PropertyChangeListener listener = iterator.next();
	      listener.propertyChange(event);
	    }
	}

	
	
	private class SubscriptionListPropertyListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// Any event name other than the three handled here is ignored. Each handler is queued
			// with invokeLater and runs on the event thread after the current event finishes.
			String propertyName = evt.getPropertyName();
			
			if (propertyName.equals("PROPERTY_STORAGE_INFO_LIST_ENTER")) {
				SwingUtilities.invokeLater(doEnterPressed);
			} else if (propertyName.equals("PROPERTY_STORAGE_INFO_LIST_SELECTION_EMPTY")) {
				SwingUtilities.invokeLater(doListEmpty);
			} else if (propertyName.equals("PROPERTY_STORAGE_INFO_LIST_SELECTION")) {
				SwingUtilities.invokeLater(doListFilled);
			}
		}
	}
	
	
	final Runnable doEnterPressed = new Runnable() {
		public void run() {
			modBtn.doClick();
		}
	};

	final Runnable doListEmpty = new Runnable() {
		public void run() {
			
			PeOrderFrame p = parent;
			
			// Add stays allowed with an empty selection unless adding or user modification is
			// restricted, or no subscription is loaded. Edit and remove need a selected row, so
			// they are always disabled here.
			if (p.isAddRestricted() || p.isModUserRestricted() || (p.getSubscriptionId() == null)) {
				addBtn.setEnabled(false);
			} else {
				addBtn.setEnabled(true);
			}

			modBtn.setEnabled(false);
			remBtn.setEnabled(false);

			firePropertyChange("PROPERTY_STORAGE_INFO_LIST_SELECTION_EMPTY", "", "");
		}
	};

	final Runnable doListFilled = new Runnable() {
		public void run() {
			
			PeOrderFrame p = parent;
			
			// This branch only ever enables buttons, so one already enabled stays enabled. Remove
			// needs both the remove and modify restrictions clear, and none of these checks look
			// at the subscription id.
			if (!p.isAddRestricted() && !p.isModUserRestricted()) {
				addBtn.setEnabled(true);
			} 
			
			if (!p.isModRestricted() && !p.isModUserRestricted()) {
				modBtn.setEnabled(true);
			}
			
			if (!p.isRemRestricted() && !p.isModRestricted() && !p.isModUserRestricted()) {
				remBtn.setEnabled(true);
			}
			
			firePropertyChange("PROPERTY_STORAGE_INFO_LIST_SELECTION", "", "");
		}
	};

	
	/**
	 * Get storage info rows for current subscription and add them to Storage Info table
	 * and if rows exists select the first row in table, otherwise check if Authorisation
	 * / Business Rules allows to add storage info and enable / disable buttons
	 */
	void getStorageInfo() {
		java.util.List<SubscriptionStorageInfo> subscriptionList;
		logger.debug("Method: getStorageInfo");
		
		// Clear current Storage Info 
		((PeOrderStorageInfoListJTable.TableModel)storageInfoListTable.getModel()).setValues(null); 
		
		// Get and Display Storage Info for the current Subscription
		try {
			subscriptionList = storageInfoDb.getSubscriptionStorageInfo(parent.getSubscriptionId());
			((PeOrderStorageInfoListJTable.TableModel)storageInfoListTable.getModel()).setValues(subscriptionList);
			// The selection step is deferred until after the model update has been handled.
			SwingUtilities.invokeLater(doFinished);
		} 
		// Errors were encountered
		catch (SQLException sE) {
			// On failure all buttons are disabled and an exception event is sent. A SQLException
			// opens the exception dialog, while any other exception shows only its message in the
			// info dialog.
			addBtn.setEnabled(false);
			modBtn.setEnabled(false);
			remBtn.setEnabled(false);
			
			firePropertyChange("PROPERTY_STORAGE_INFO_LIST_EXCEPTION", "", "");
			
			logger.debug (sE, sE);
			parent.displayExceptionDlg(sE);
		} catch (Exception e) {
			addBtn.setEnabled(false);
			modBtn.setEnabled(false);
			remBtn.setEnabled(false);
			
			firePropertyChange("PROPERTY_STORAGE_INFO_LIST_EXCEPTION", "", "");

			logger.debug (e, e);
			parent.displayInfoDlg(e.getMessage());
		}
	}

	final Runnable doFinished = new Runnable() {
		public void run() {
			// A non-empty list gets its first row selected. The empty branch repeats doListEmpty's
			// button rules but sends LIST_EMPTY instead of SELECTION_EMPTY.
			if (storageInfoListTable.getRowCount() > 0) {
				storageInfoListTable.setRowSelectionInterval(0,0);
				firePropertyChange("PROPERTY_STORAGE_INFO_LIST_FILLED", "", "");
			} else {

				PeOrderFrame p = parent;
				
				if (p.isAddRestricted() || p.isModUserRestricted() || (p.getSubscriptionId() == null)) {
					addBtn.setEnabled(false);
				} else {
					addBtn.setEnabled(true);
				}

				modBtn.setEnabled(false);
				remBtn.setEnabled(false);

				firePropertyChange("PROPERTY_STORAGE_INFO_LIST_EMPTY", "", "");
			}
		}
	};
	
	/**
	 * Implementation of the dlgCallback interface.
	 * 
	 * @param data 
	 * 	: The storage info from the dialog, or null if cancelled.
	 * @param type 
	 * 	: 0 for insert, 1 for update.
	 * @param caller 
	 * 	: The calling dialog.
	 */
	public void dlgCallback(Object data, int type, Object caller) {
		// Callbacks from any other caller type are ignored.
		if (caller instanceof PeOrderStorageInfoDlg) {
			
			if (data != null) {
				// Not pressed cancel - save data and close
				SubscriptionStorageInfo subscriptionStorageInfo = (SubscriptionStorageInfo)data;

				try {
	 				// Save Storage Info data
					switch (type) {
					// An insert reloads the whole list, which clears the table, fetches it again
					// and reselects row 0. An update patches only the selected row. Any other type
					// value saves nothing but still closes the dialog and sends PROPERTY_CHANGE.
					case 0:
						storageInfoDb.insertStorageInfo(subscriptionStorageInfo);

						firePropertyChange(PROPERTY_ADD_STORAGE_INFO_BTN, "", "");
						
						getStorageInfo();
						break;
						
					case 1:
						storageInfoDb.updateStorageInfo(subscriptionStorageInfo);
						
						int row = storageInfoListTable.getSelectedRow();
						// Column 6 holds the whole SubscriptionStorageInfo object, the same column
						// the edit listener reads from.
						storageInfoListTable.getModel().setValueAt(subscriptionStorageInfo, row, 6);

						firePropertyChange(PROPERTY_MOD_STORAGE_INFO_BTN, "", "");
						break;
						
					}
					
					closeDlg();

					firePropertyChange("PROPERTY_CHANGE", "", "");
					
				} catch (SQLException e) {
					// A failed save skips closeDlg, so the dialog remains open with the user's
					// input.
					logger.info("Database failure when updating Subscription: " + e, e);
					parent.displayExceptionDlg(e);
				}
				
			} else {
				// pressed cancel - nothing changed just close
				closeDlg();
			}
		}
	}

	
	/**
	 * Closes the dialog, restores its cursor and drops the reference, then brings the parent frame
	 * to the front.
	 */
	private void closeDlg() {
		
		// hide
		peOrderStorageInfoDlg.setVisible(false);
		
		// default cursor
		peOrderStorageInfoDlg.setDefaultCursor();
		
		// Close
		if (peOrderStorageInfoDlg != null) {
			peOrderStorageInfoDlg.close();
			peOrderStorageInfoDlg = null;
		}
	
		// Focus
		parent.toFront();
 	}
	
	private class AddStorageInfoBtnListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				// A new record starts with only the current subscription id filled in, and the
				// dialog is opened in insert mode (type 0).
				SubscriptionStorageInfo storageInfo = new SubscriptionStorageInfo(parent.getSubscriptionId()); 
					
				peOrderStorageInfoDlg = new PeOrderStorageInfoDlg(parent, true);
					
				peOrderStorageInfoDlg.setHandler(PeOrderStorageInfoPnl.this);
				peOrderStorageInfoDlg.setDlgInfo(storageInfo, 0);
				peOrderStorageInfoDlg.show();
				
				firePropertyChange(PROPERTY_ADD_STORAGE_INFO_BTN, "", "");
				
			}catch (Exception ex) {
				logger.debug(ex, ex);
				parent.displayErrorDlg(ex.getMessage());
			}
		}
	}

	private class ModStorageInfoBtnListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				// With no row selected, row is -1. Any exception raised while reading the row or
				// building the dialog is caught below and shown in an error dialog.
				int row = storageInfoListTable.getSelectedRow(); 
				SubscriptionStorageInfo storageInfo = (SubscriptionStorageInfo)storageInfoListTable.getModel().getValueAt(row, 6);
				
				peOrderStorageInfoDlg = new PeOrderStorageInfoDlg(parent, true);
				
				peOrderStorageInfoDlg.setHandler(PeOrderStorageInfoPnl.this);
				peOrderStorageInfoDlg.setDlgInfo(storageInfo, 1);
				peOrderStorageInfoDlg.show();

				firePropertyChange(PROPERTY_MOD_STORAGE_INFO_BTN, "", "");
				
				
			}catch (Exception ex) {
				logger.debug(ex, ex);
				parent.displayErrorDlg(ex.getMessage());
			}
		}
	}

	private class RemStorageInfoBtnListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Get current row and return if no row is selected
			int row = storageInfoListTable.getSelectedRow();
			// Delete silently does nothing when no row is selected.
			if (row == -1) {
				return;
			}
			
			// Column 7 holds the record id as an Integer, and the database delete uses that id.
			Integer storageInfoIdInt = (Integer) storageInfoListTable.getModel().getValueAt(row, 7);
			
			try {
				storageInfoDb.delStorageInfo(storageInfoIdInt);

				// The selection moves to a neighbouring row before the deleted row is removed. For
				// example, with 3 rows, deleting row 0 selects row 1, which becomes row 0 after
				// removal, and deleting row 2 selects row 1. Deleting the only row instead sends
				// LIST_EMPTY and disables edit and remove, leaving add as it was.
				int rows = storageInfoListTable.getRowCount();
				
				if ((rows == 1) && (row == 0)) {
					firePropertyChange("PROPERTY_STORAGE_INFO_LIST_EMPTY", "", "");
					modBtn.setEnabled(false);
					remBtn.setEnabled(false);
				} else {
					if (row == 0) {
						storageInfoListTable.setRowSelectionInterval(row+1,row+1);
					} else {
						storageInfoListTable.setRowSelectionInterval(row-1,row-1);
					}
				}
				
				// Focus goes back to the table so the focus listener keeps the parent's insert and
				// delete actions bound to these buttons.
				storageInfoListTable.requestFocusInWindow();
				storageInfoListTable.removeRowAt(row);

				firePropertyChange("PROPERTY_CHANGE", "", "");
				
				firePropertyChange(PROPERTY_REM_STORAGE_INFO_BTN, "", "");
				
			} catch (java.sql.SQLException ex) {
				logger.debug(ex, ex);
				parent.displayExceptionDlg(ex);
			}
		}
	}

	/**
	 * <code>ListFocusListener</code> - Listen if list gains or looses focus.
	 * 
	 */
	private class ListFocusListener extends FocusAdapter {
		/**
		 * The parent's insert and delete bindings are released whenever the table loses focus.
		 */
		public void focusLost(FocusEvent event) {
			parent.removeInsertBtn();
			parent.removeDeleteBtn();

		}
		public void focusGained(FocusEvent event) {
			// Let the parent's insert and delete actions use this panel's buttons
			parent.setInsertBtn(addBtn);

			parent.setDeleteBtn(remBtn);
		}
	}

	//---- print --------------------------------------------------------------
	int getNrOfRows() {
		// Returns one more than the number of data rows, so 3 rows give 4.
		return storageInfoListTable.getRowCount()+1;
	}

	public void print(Graphics graphics, PageFormat pageFormat)
		throws EndOfPageException {
		
		// Printing is handed entirely to the parent, which renders this panel's table.
		parent.printCompleteTable(graphics, pageFormat, storageInfoListTable, false);
	}
}
