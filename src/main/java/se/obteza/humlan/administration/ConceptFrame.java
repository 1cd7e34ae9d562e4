package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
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
import se.obteza.humlan.database.ca.Concept;
import se.obteza.humlan.database.ca.ConceptCon;
import se.obteza.humlan.database.ca.ConceptDetailCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class implements the main frame for the Concept and Concept detail
 * database tables.
 */
public class ConceptFrame extends BookitJFrame {
	private static final long serialVersionUID = 1L;
	private static final int COL_CONCEPT_ID = 0;
	private static final int COL_CONCEPT_NAME = 1;
	private static final int COL_CONCEPT_DESCR = 2;
	private static final int COL_CONCEPT_DETAIL_ID = 0;
	private static final int COL_CONCEPT_DETAIL_NAME = 1;
	private static final int COL_CONCEPT_DETAIL_DESCR = 2;
	
	
	/**
	 * Both header arrays are built with this length; the three column index constants of each
	 * table must stay below it and distinct.
	 */
	private static final int NO_OF_COL = 3;
	
	private OrderedTable<String, ConceptCon> conceptOrdTab;
	private Concept concept;
	private ConceptDlg conceptDlg;
	
	private OrderedTable<String, ConceptDetailCon> conceptDetailOrdTab;
	private ConceptDetailDlg conceptDetailDlg;
	
	// Data members declaration
	private JPanel conceptBPnl = new JPanel();
	
	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();
	
	private JPanel conceptDetailBPnl = new JPanel();
	
	private AddJButton addDetailBtn = new AddJButton();
	private EditJButton modDetailBtn = new EditJButton();
	private DeleteJButton remDetailBtn = new DeleteJButton();
	
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	
	// Tables 
	BookitJTable<String, ConceptCon> conceptTable;
	BookitJTable<String, ConceptDetailCon> conceptDetailTable;

	// Table models
	OrderedTableModel<String, ConceptCon> conceptTableModel;
	OrderedTableModel<String, ConceptDetailCon> conceptDetailTableModel;

	// Table header information
	private String conceptHeaders[];
	private String conceptDetailHeaders[];


	/**
	 * Creates the main frame for the Concept and Concept detail form.
	 * 
	 * @exception SQLException
	 *                If there is any problem in creating the frame.
	 */
	public ConceptFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		// Initiates BookIt!
		initBTJ();
		
		// Creates tables
		createTables();

		// Initiates this frame

		setLayout(new MigLayout("fill"));

		conceptBPnl.setBorder(BorderFactory.createTitledBorder(""));
		conceptBPnl.setLayout(new MigLayout("fill"));

		JScrollPane conceptScrollPane = new JScrollPane(conceptTable);
		
		conceptBPnl.add(conceptScrollPane, "grow, push, wrap");
		JPanel conceptButtonPanel = new JPanel();
		conceptButtonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		
		conceptButtonPanel.add(addBtn);
		conceptButtonPanel.add(modBtn);
		conceptButtonPanel.add(remBtn);

		conceptBPnl.add(conceptButtonPanel, "align right");
		add(conceptBPnl,"grow, push");
		
		conceptDetailBPnl.setBorder(BorderFactory.createTitledBorder(""));
		conceptDetailBPnl.setLayout(new MigLayout("fill"));

		JScrollPane conceptDetailScrollPane = new JScrollPane(conceptDetailTable);
		conceptDetailBPnl.add(conceptDetailScrollPane, "grow, push, wrap");
		
		JPanel conceptDetailButtonPanel = new JPanel();
		conceptDetailButtonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

		conceptDetailButtonPanel.add(addDetailBtn);
		conceptDetailButtonPanel.add(modDetailBtn);
		conceptDetailButtonPanel.add(remDetailBtn);

		conceptDetailBPnl.add(conceptDetailButtonPanel, "align right");
		
		add(conceptDetailBPnl, "grow, push, wrap");

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);

		add(buttonPanel, "span 2, align right");

		// clearAll runs before the close, cancel and save buttons are registered, so
		// enableSave(false) leaves Save disabled at startup.
		clearAll();

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);

		try {
			// A load failure only shows an error dialog; the frame still opens with an empty
			// concept list.
			fillConceptMLst();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		
		// request focus on load
        SwingUtilities.invokeLater( new Runnable(){
        	public void run() {
				conceptTable.requestFocusInWindow();
        	}
        });
		
		// register button listener
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		addDetailBtn.addActionListener(lSymAction);
		modDetailBtn.addActionListener(lSymAction);
		remDetailBtn.addActionListener(lSymAction);

		// pack runs last so the sizes reflect the filled table and the final button texts.
		pack();
		
	}

	/**
	 * Reads all table headers and button texts from language-sensitiv
	 * configuration file.
	 */
	@Override
	public void initTexts() {

		conceptHeaders = new String[NO_OF_COL];
		conceptHeaders[COL_CONCEPT_NAME] = getString("head_concept_name");
		conceptHeaders[COL_CONCEPT_DESCR] = getString("head_desc");
		// Headers are stored by column constant, so the id heading lands in column 0 whatever
		// order these assignments run in.
		conceptHeaders[COL_CONCEPT_ID] = getString("head_id");
		
		conceptDetailHeaders = new String[NO_OF_COL];
		conceptDetailHeaders[COL_CONCEPT_DETAIL_NAME] = getString("head_concept_detail_name");
		conceptDetailHeaders[COL_CONCEPT_DETAIL_DESCR] = getString("head_desc");
		conceptDetailHeaders[COL_CONCEPT_DETAIL_ID] = getString("head_concept_detail_id");

		// Button texts
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));

	}

	/**
	 * Initiates class for connecting with the database.
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		
		super.initBTJ();
		dbConn = new DBConn(this);
		concept = new Concept(dbConn);
		
	}

	/**
	 * Makes all initiations according to new language.
	 */
	@Override
	public void reInitiate() {
		super.reInitiate();
		if (conceptDlg != null) {
			conceptDlg.reInitiate();
		}
		if (conceptDetailDlg != null) {
			conceptDetailDlg.reInitiate();
		}
	}

	/**
	 * Checks if all information has been saved before closing.
	 */
	@Override
	public boolean canClose() {
		// An enabled Save button is the only marker of uncommitted changes; every insert, update
		// and delete enables it.
		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
			if (answer == JOptionPane.YES_OPTION) {
				try {
					// A failed commit keeps the frame open so the changes are not lost.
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

	/**
	 * Closes the concept dialog, if any, on exit.
	 */
	@Override
	public void close() {
		if (conceptDlg != null) {
			conceptDlg.close();
		}
		super.close();
	}

	/**
	 * Implements the callback interface method. Redirects the call to the
	 * respective dialog callback method.
	 * 
	 * @param data
	 *            The information to be handled in dialog.
	 * @param type
	 *            The dialog mode.
	 * @param caller
	 *            The caller dialog.
	 */
	@Override
	public void dlgCallback(Object data, int type, Object caller) {
		
		if (caller instanceof ConceptDlg) {
			dlgConceptCallback(data, type);
		} else if (caller instanceof ConceptDetailDlg) {
			dlgConceptDetailCallback(data, type);
		}
	}

	/**
	 * Performs the appropriate action depending on the result from the
	 * concept dialog.
	 * 
	 * @param data
	 *            The information to be handled in dialog.
	 * @param type
	 *            The dialog mode (0 = insert, 1 = update).
	 */
	public void dlgConceptCallback(Object data, int type) {

		// A null data means the dialog closed with no changes, so only the dialog is closed.
		if (data != null) {
			try {
				conceptDlg.setWaitCursor();
				switch (type) {
				case 0:
					insertConceptValue(data);
					// The row is added only after the insert succeeds; an SQLException skips it
					// and leaves the dialog open through handleError.
					conceptTable.addRow(((ConceptCon) data).idStr, (ConceptCon) data);
					break;
				case 1:
					updateConceptValue(data);
					// The update replaces the row that is selected now, so the selection must not
					// change while the dialog is open.
					conceptTable.updateRow(((ConceptCon) data).idStr, conceptTable.getSelectedRow(), (ConceptCon) data);
					break;
				}
				closeConceptDlg();
			} catch (SQLException e) {
				conceptDlg.setDefaultCursor();
				// The SQL error code is passed to the dialog before handleError runs, so the
				// dialog can react to that specific error.
				conceptDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				conceptDlg.handleError();
			}
		} else {
			// data == null, no changes were done
			closeConceptDlg();
		}
	}

	/**
	 * Closes the Concept Dialog and restores the cursors.
	 */
	private void closeConceptDlg() {
		// conceptDlg is dereferenced here before the null check below, so it must be non-null on
		// entry.
		conceptDlg.setVisible(false);
		conceptDlg.setDefaultCursor();
		setDefaultCursor();
		if (conceptDlg != null) {
			conceptDlg.close();
			// Clearing the field makes the next showConceptDlg create a new dialog.
			conceptDlg = null;
		}
		// To set focus on the table
        SwingUtilities.invokeLater( new Runnable(){
        	public void run() {
				conceptTable.requestFocusInWindow();
        	}
        });
		toFront();
	}
	
	
	
	/**
	 * Performs the appropriate action depending on the result from the
	 * concept detail dialog.
	 * 
	 * @param data
	 *            The information to be handled in dialog.
	 * @param type
	 *            The dialog mode (0 = insert, 1 = update).
	 */
	public void dlgConceptDetailCallback(Object data, int type) {

		if (data != null) {
			try {
				conceptDetailDlg.setWaitCursor();
				switch (type) {
				case 0:
					insertConceptDetailValue(data);
					conceptDetailTable.addRow(((ConceptDetailCon) data).idStr, (ConceptDetailCon) data);

					break;
				case 1:
					updateConceptDetailValue(data);
					conceptDetailTable.updateRow(((ConceptDetailCon) data).idStr, conceptDetailTable.getSelectedRow(), (ConceptDetailCon) data);

					break;
				}
				closeConceptDetailDlg();
			} catch (SQLException e) {
				conceptDetailDlg.setDefaultCursor();
				conceptDetailDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				conceptDetailDlg.handleError();

			}
		} else {
			// data == null, no changes were done
			closeConceptDetailDlg();
		}
	}
	
	private void closeConceptDetailDlg() {
		// conceptDetailDlg must be non-null on entry; it is used before the null check.
		conceptDetailDlg.setVisible(false);
		conceptDetailDlg.setDefaultCursor();
		setDefaultCursor();
		if (conceptDetailDlg != null) {
			conceptDetailDlg.close();
			conceptDetailDlg = null;
		}

		// To set focus on the table
        SwingUtilities.invokeLater( new Runnable(){
        	public void run() {
				conceptDetailTable.requestFocusInWindow();
        	}
        });
		toFront();

	}


	/**
	 * Implements the callback interface method. Performs the appropriate action
	 * when receiving a notice from the successor window.
	 */
	@Override
	public void dlgCallback() {
		// Error notices go to whichever concept dialog is visible; the concept dialog wins if both
		// are.
		if (conceptDlg != null && conceptDlg.isVisible() == true) {
			conceptDlg.setDefaultCursor();
			conceptDlg.toFront();
			conceptDlg.handleError();
		} else if (conceptDetailDlg != null && conceptDetailDlg.isVisible() == true) {
			conceptDetailDlg.setDefaultCursor();
			conceptDetailDlg.toFront();
			conceptDetailDlg.handleError();
		}else {
			super.dlgCallback();
		}
	}
	
	/**
	 * Gets the selected row in the concept list.
	 * 
	 * @return The selected row in the list. If no selection exists; -1 is
	 *         returned.
	 */
	private int getConceptRow() {
		return conceptTable.getSelectedRow();
	}

	
	
	/**
	 * Inserts the given information to the database.
	 * 
	 * Postcondition: The information is insterted in the database tables.
	 * 
	 * @param data
	 *            The information to be stored.
	 * @return The id for the concept as a string object.
	 * @exception SQLException
	 *                If there is any problem in inserting the information.
	 */
	private String insertConceptValue(Object data) throws SQLException {

		ConceptCon conceptCon = (ConceptCon) data;

		concept.insertConcept(conceptCon);
		enableSave(true);
		return conceptCon.idStr;
	}
	
	private String insertConceptDetailValue(Object data) throws SQLException {

		ConceptDetailCon conceptDetailCon = (ConceptDetailCon) data;

		concept.insertConceptDetail(conceptDetailCon);

		enableSave(true);
		return conceptDetailCon.idStr;
	}

	/**
	 * Updates the given information to the database.
	 * 
	 * Postcondition: The information is updated in the database tables.
	 * 
	 * @param data
	 *            The information to be changed.
	 * @return The id for the concept as a string object.
	 * @exception SQLException
	 *                If there is any problem in updating the information.
	 */
	private String updateConceptValue(Object data) throws SQLException {

		ConceptCon conceptCon = (ConceptCon) data;

		concept.updateConcept(conceptCon);
		enableSave(true);
		return conceptCon.idStr;
	}

	private String updateConceptDetailValue(Object data) throws SQLException {
		ConceptDetailCon conceptDetailCon = (ConceptDetailCon) data;
		concept.updateConceptDetail(conceptDetailCon);
		enableSave(true);
		return conceptDetailCon.idStr;
	}

	/**
	 * Deletes the given information from the database.
	 * 
	 * Postcondition: The information is deleted from the database tables.
	 * 
	 * @param data
	 *            The information to be deleted.
	 * @exception SQLException
	 *                If there is any problem in deleting the information.
	 */
	private void deleteConceptValue(Object data) throws SQLException {

		ConceptCon conceptCon = (ConceptCon) data;
		concept.deleteConcept(conceptCon.idStr);

		enableSave(true);
	}
	
	private void deleteConceptDetailValue(Object data) throws SQLException {

		ConceptDetailCon conceptDetailCon = (ConceptDetailCon) data;
		concept.deleteConceptDetail(conceptDetailCon.idStr);

		enableSave(true);
	}

	/**
	 * Gets all the concept values from the database tables.
	 * 
	 * @exception SQLException
	 *                If there is any problem in retrieving the values.
	 */
	private void getConceptValues() throws SQLException {

		conceptOrdTab = concept.getAllConcept();

	}
	
	private void getConceptDetailValues(String conceptIdStr) throws SQLException {

		conceptDetailOrdTab = concept.getAllConceptDetail(conceptIdStr);

	}
	

	/**
	 * Displays the concept dialog on screen.
	 * 
	 * @param type
	 *            The type of action to be performed in the dialog (0 = insert, 1 = update).
	 */
	private void showConceptDlg(int type) {
		int row = getConceptRow();

		// Insert is always allowed; update needs a selected row, otherwise nothing happens.
		if (type == 0 || (type == 1 && row >= 0)) {

			setWaitCursor();
			if (conceptDlg == null) {
				conceptDlg = new ConceptDlg(this, false);
			}
			switch (type) {
			case 0:
				conceptDlg.setDlgInfo(new ConceptCon(), type);
				break;
			case 1:
				// The dialog edits a clone, so cancelling leaves the table row unchanged.
				conceptDlg.setDlgInfo(conceptTable.getAt(row).clone(), type);
				break;
			}
			conceptDlg.show();
		}

	}

	private void showConceptDetailDlg(int type) {
		int row = conceptDetailTable.getSelectedRow();
		if ((type == 0 && getConceptRow() >= 0) || (type == 1 && row >= 0)) {

			setWaitCursor();
			if (conceptDetailDlg == null) {
				conceptDetailDlg = new ConceptDetailDlg(this, false);
			}
			switch (type) {
			case 0:
				ConceptDetailCon conceptDetailCon = new ConceptDetailCon();
				// Adding a detail needs a selected concept; the check above makes sure one is
				// selected.
				conceptDetailCon.conceptIdStr = conceptTable.getSelectedObject().idStr;
				conceptDetailDlg.setDlgInfo(conceptDetailCon, type);
				break;
			case 1:
				// This new instance is replaced by the table row on the next line; only its clone
				// goes to the dialog.
				ConceptDetailCon conceptDetailCon2 = new ConceptDetailCon();
				conceptDetailCon2 = conceptDetailTable.getAt(row);
				conceptDetailDlg.setDlgInfo(conceptDetailCon2.clone(), type);
				break;
			}
			conceptDetailDlg.show();
		}

	}

	/**
	 * Clears the concept table and resets the button states.
	 */
	private void clearAll() {
		conceptTable.clear();
		
		removeInsertBtn();
		enableMod(false);
		enableDetailMod(false);
		enableSave(false);

	}

	/**
	 * Fills the concept list with items taken from the database.
	 */
	private void fillConceptMLst() throws SQLException {

		conceptTable.clear();
		getConceptValues();
		int size = conceptOrdTab.size();
		conceptTableModel.setData(conceptOrdTab);

		// With no rows there is no selection, so the modify buttons stay disabled.
		if (size == 0) {
			enableMod(false);
		} else {
			// to mark first row in Concept list
			conceptTable.changeSelection(0,0);
		}
	}
	
	
	private void fillConceptDetailMLst() throws SQLException {
		
		
		// The details are cleared first so that, when no concept is selected, the detail list is
		// left empty.
		conceptDetailTable.clear();
		int row = conceptTable.getSelectedRow();
		if(row>=0){
			String conceptIdStr = conceptTable.getSelectedObject().idStr;
			
			getConceptDetailValues(conceptIdStr);
			int size = conceptDetailOrdTab.size();
			conceptDetailTableModel.setData(conceptDetailOrdTab);
			
			if (size == 0) {
				
				enableDetailMod(false);
			} else {
				// to mark first row in Concept Detail list
				conceptDetailTable.changeSelection(0,0);
				enableDetailMod(true);
			}
			
		}
		
	}
	

	/**
	 * Enables or disables the Save button depending on the given information to
	 * this method.
	 * 
	 * This method is called whenever a change in the database tables has
	 * occurred.
	 */
	private void enableSave(boolean state) {

		// Setting the state again is skipped when it already matches.
		if ((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled())) {
			return;
		}
		saveBtn.setEnabled(state);
	}

	/**
	 * Enables or disables buttons for modification of Concept.
	 * Remove button is also marked as a Delete button.
	 * 
	 * @param state
	 *            true if buttons shall be enabled, false otherwise.
	 */
	private void enableMod(boolean state) {

		// Mod and remove always share one enabled state, so checking modBtn alone is enough.
		if ((state && modBtn.isEnabled()) || (!state && !modBtn.isEnabled())) {
			return;
		}

		modBtn.setEnabled(state);
		remBtn.setEnabled(state);

		if (state) {
			// Only one delete button is registered at a time; the detail table may replace this
			// one, and disabling either one removes the registration.
			setDeleteBtn(remBtn);
		} else {
			removeDeleteBtn();
		}

	}
	
	/**
	 * Enables or disables buttons for modification of Concept Detail.
	 * Remove button is also marked as a Delete button.
	 * 
	 * @param state
	 *            true if buttons shall be enabled, false otherwise.
	 */
	private void enableDetailMod(boolean state) {
		if ((state && modDetailBtn.isEnabled()) || (!state && !modDetailBtn.isEnabled())) {
			return;
		}
		modDetailBtn.setEnabled(state);
		remDetailBtn.setEnabled(state);
		if (state) {
			setDeleteBtn(remDetailBtn);
		} else {
			removeDeleteBtn();
		}
	}
	
	
	
	void conceptTable_itemStateChanged() {
		int row = conceptTable.getSelectedRow();
		// Every concept selection change reloads that concept's details from the database.
		enableMod(row >= 0);
		try {
			fillConceptDetailMLst();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}		
	}
	
	void conceptDetailTable_itemStateChanged() {
		int row = conceptDetailTable.getSelectedRow();
		enableDetailMod(row >= 0);
		
	}
	
	
	// Internal class needed for actionListener implementation
	class SymAction implements ActionListener {
	    public void actionPerformed(ActionEvent event) {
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
	      else if (object == addDetailBtn)
	        addDetailBtn_ActionPerformed();
	      else if (object == modDetailBtn)
	        modDetailBtn_ActionPerformed();
	      else if (object == remDetailBtn)
	        remDetailBtn_ActionPerformed();
	      
	    }
	  }

	   // Enter action in concept table
	   void conceptTable_actionPerformed() {
		   // Pressing Enter acts like Modify only when a row can be edited.
		   if (modBtn.isEnabled() == true) {
			   modBtn.doClick();
		   }
	   }
	   
	   // Enter action in concept detail table
	   void conceptDetailTable_actionPerformed() {
		  if (modDetailBtn.isEnabled() == true) {
			   modDetailBtn.doClick();
		   }
	   }
	   

	   void addBtn_Action() {
		   
		   showConceptDlg(0);
	   }
	   
	   void modBtn_Action() {
		   showConceptDlg(1);
	   }
	   void remBtn_Action() {
		   int row = getConceptRow();

			if (row >= 0) {
				setWaitCursor();
				try {
					deleteConceptValue(conceptTable.getAt(row));
					// The row is removed from the table only after the database delete succeeds;
					// the change stays uncommitted until Save or OK.
					conceptTable.deleteRow(row);

					setDefaultCursor();
					conceptTable.requestFocusInWindow();
				} catch (SQLException e) {
					setDefaultCursor();
					displayExceptionDlg(e);
				}

			}
	   }
	   
	   void okBtn_Action() {
		   setWaitCursor();
			try {
				// If commit fails, the frame stays open and the error is shown.
				dbConn.commit();
				close();
				setDefaultCursor();
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
	   }
	   
	   /**
	    * canClose may commit or cancel; close happens only if it returns true.
	    */
	   void cancelBtn_Action() {
		  setWaitCursor();
		   if (canClose()) {
				close();
			}
			setDefaultCursor();
	  }
	   
	   void saveBtn_Action() {
		   setWaitCursor();
			try {
				dbConn.commit();
				setDefaultCursor();
				// After a successful commit nothing is pending, so Save is disabled.
				enableSave(false);
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
	   }
	   
	   void addDetailBtn_ActionPerformed() {
		   showConceptDetailDlg(0);
	   }
	   
	   void modDetailBtn_ActionPerformed() {
		   showConceptDetailDlg(1);
	   }
	   
	   void remDetailBtn_ActionPerformed() {
		   int row = conceptDetailTable.getSelectedRow();

			if (row >= 0) {
				setWaitCursor();
				try {
					deleteConceptDetailValue(conceptDetailTable.getAt(row));

					conceptDetailTable.deleteRow(row);

					setDefaultCursor();
					conceptDetailTable.requestFocusInWindow();
				} catch (SQLException e) {
					setDefaultCursor();
					displayExceptionDlg(e);
				}

			}
	   }
	   
	
	// creates two tables and models for main frame
	
	private void createTables() {
		conceptTableModel = createConceptTableModel();
		conceptTable = createConceptTable(conceptTableModel);
		
		conceptDetailTableModel = createConceptDetailTableModel();
		conceptDetailTable = createConceptDetailTable(conceptDetailTableModel);
	}
	
	
	// creates table for main form
		private BookitJTable<String, ConceptCon> createConceptTable(final BookitJTableModel<String, ConceptCon> model) {

			BookitJTable<String, ConceptCon> table = new BookitJTable<String, ConceptCon>(model);

			table.addPropertyChangeListener(new PropertyChangeListener() {

				public void propertyChange(PropertyChangeEvent evt) {
					final String propertyName = evt.getPropertyName();
					if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
						conceptTable_actionPerformed();
					} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
						conceptTable_itemStateChanged();
					} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					}
				}
				
			});
 
			// Three widths, one for each column, in column index order.
			table.setPreferredColumnWidths(Arrays.asList(new Integer[]{100,100,100}));
	    	return table;
	    }

		// table model for main form 
		private OrderedTableModel<String, ConceptCon> createConceptTableModel() {
			
			// conceptHeaders is read here, so initTexts must already have filled it before
			// createTables runs; if it has not, the model is built with a null header array.
			OrderedTableModel<String, ConceptCon> model = new OrderedTableModel<String, ConceptCon>(new OrderedTable<String, ConceptCon>(), conceptHeaders) {

				private static final long serialVersionUID = 1L;
				@Override
				public Object getValueAt(int rowIndex, int columnIndex) {
					// Returns null for a row that has no ConceptCon, so the renderer shows an
					// empty cell instead of failing.
					ConceptCon conceptCon = getAt(rowIndex);
					if (conceptCon == null) {
						return null;
					}
					
					
					Object obj = null;
					// A column index outside the three constants falls through and yields null.
					switch (columnIndex) {
						case COL_CONCEPT_NAME:
							obj = conceptCon.nameStr;
							break;
	
						case COL_CONCEPT_DESCR:
							obj = conceptCon.descrStr;
							break;
							
						case COL_CONCEPT_ID:
							obj = conceptCon.idStr;
							break;
					}
					return obj;
				}
				@Override
				public String getTooltipText(int rowIndex, int colIndex) {
						return super.getTooltipText(rowIndex, colIndex);
				}	
				
			};
			return model;
		}
		
		
		// creates table for form 
		private BookitJTable<String, ConceptDetailCon> createConceptDetailTable(final BookitJTableModel<String, ConceptDetailCon> model) {

			BookitJTable<String, ConceptDetailCon> table = new BookitJTable<String, ConceptDetailCon>(model);

			table.addPropertyChangeListener(new PropertyChangeListener() {

				public void propertyChange(PropertyChangeEvent evt) {
					final String propertyName = evt.getPropertyName();
					if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
						conceptDetailTable_actionPerformed();
					} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
						conceptDetailTable_itemStateChanged();
					} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					}
				}
			});
			
			table.setPreferredColumnWidths(Arrays.asList(new Integer[]{124,120,150}));

	    	return table;
	    }

		
		// table model for form
		private OrderedTableModel<String, ConceptDetailCon> createConceptDetailTableModel() {
			
			// Same ordering rule as the concept model: conceptDetailHeaders must already be filled
			// before this model is created.
			OrderedTableModel<String, ConceptDetailCon> model = new OrderedTableModel<String, ConceptDetailCon>(new OrderedTable<String, ConceptDetailCon>(), conceptDetailHeaders) {

				private static final long serialVersionUID = 1L;
				@Override
				public Object getValueAt(int rowIndex, int columnIndex) {
					// Same null handling as the concept model: a missing ConceptDetailCon row
					// gives an empty cell.
					ConceptDetailCon conceptDetailCon = getAt(rowIndex);
					if (conceptDetailCon == null) {
						return null;
					}
					
					
					Object obj = null;
					switch (columnIndex) {
						case COL_CONCEPT_DETAIL_NAME:
							obj = conceptDetailCon.nameStr;
							break;
	
						case COL_CONCEPT_DETAIL_DESCR:
							obj = conceptDetailCon.descrStr;
							break;
							
						case COL_CONCEPT_DETAIL_ID:
							obj = conceptDetailCon.idStr;
							break;
					}
					return obj;
				}
				@Override
				public String getTooltipText(int rowIndex, int colIndex) {
					return super.getTooltipText(rowIndex, colIndex);
				}	
				
			};
			return model;
		}
	
	

}
