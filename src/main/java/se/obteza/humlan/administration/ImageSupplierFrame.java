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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.ImageSupplier;
import se.obteza.humlan.database.ca.ImageSupplierCon;
import se.obteza.humlan.database.ca.MultipleChangeAdmin;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Inloggning: Leverantör bildpresentationer Frame.
 * <p>
 *
 */
public class ImageSupplierFrame extends BookitJFrame {
	private static final long serialVersionUID = 1L;
	static Logger logger = Logger.getLogger(ImageSupplierFrame.class);

	/* Database */
	private ImageSupplier imageSupplier;

	/* Dialogs */
	private ImageSupplierDlg imageSupplierDlg;

	/* Ordered table */
	private OrderedTable<Integer, ImageSupplierCon> valueOrdTab;

	/* Image supplier table columns */
	private static final int COL_NAME = 0;
	private static final int COL_SEARCH_ORDER = 1;
	private static final int COL_ACTIVATED = 2;
	private static final int NO_OF_COL = 3;

	// account org common members
	private OrderedTable<Integer, String> acctOrgOrdTab;
	private OrderedTable<Integer, String> mYacctOrgOrdTab = new OrderedTable<>();

	/* GUI: */
	private JLabel accountLbl = new javax.swing.JLabel();
	private BookitJComboBox accountChoice = new BookitJComboBox();
	
	private EditJButton modBtn = new EditJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	/* Image supplier table and table models */
	private BookitJTable<Integer, ImageSupplierCon> imageSupplierTable;
	private OrderedTableModel<Integer, ImageSupplierCon> imageSupplierTableModel;
	private String[] imageSupplierHeaders;

	/**
	 * Constructs the frame.
	 *
	 * @exception SQLException
	 *                Vid eventuella databasproblem
	 * @exception ConnectionException
	 *                Vid eventuell databaskoppling
	 * @exception BTJCreateFrameException
	 *                Vid eventuellt problem vid skapande av dialogen
	 */
	public ImageSupplierFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// initBTJ must run first: it creates dbConn and imageSupplier and loads acctOrgOrdTab,
		// which createTables, initChoice and fillValueMLst all rely on.
		initBTJ();
		
		// The table is built before layout so the scroll pane below wraps an existing table;
		// headers come from initTexts, so they are null here unless initTexts already ran.
		createTables();
		
		setLayout(new MigLayout("fill"));
		
		add(accountLbl, "gapafter 10");
		add(accountChoice, "growx, pushx, wrap");

		JScrollPane imageSupplierScrollPane = new JScrollPane(imageSupplierTable);
		add(imageSupplierScrollPane, "span 2, grow, push, wrap");
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(modBtn, "skip 1, wrap");
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		
		add(buttonPanel, "span 2, align right");

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		
		try {
			// If loading the account orgs failed in initBTJ, acctOrgOrdTab is still null and
			// initChoice throws a NullPointerException, which this catch does not handle.
			initChoice();
			// The first fill uses the "no choice made" entry added by initChoice, so the initial
			// list reflects a null account key.
			fillValueMLst();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				accountChoice.requestFocusInWindow();
			}
		});
		
		// --------- handle Action listner

		SymAction lSymAction = new SymAction();
		modBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		
		// --------- handle item listener
		SymItem lSymItem = new SymItem();
		// The item listener is attached after the initial fill so that populating the combo box
		// does not trigger a second reload.
		accountChoice.addItemListener(lSymItem);
		
		pack();
	}

	/**
	 * Sets the texts and headers.
	 *
	 */
	public void initTexts() {
		this.imageSupplierHeaders = new String[3];
		this.imageSupplierHeaders[COL_NAME] = getString("head_name");
		this.imageSupplierHeaders[COL_SEARCH_ORDER] = getString("head_search_order");
		this.imageSupplierHeaders[COL_ACTIVATED] = getString("head_activated");

		accountLbl.setText(getString("lbl_acct_org"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
	}
	
	/**
	 * Fills the account choice with the account orgs whose id is greater than 2.
	 */
	private void initChoice() {
		accountChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		Iterator<Integer> iter = acctOrgOrdTab.getKeys();
		Integer id;
		while (iter.hasNext()) {
			id = iter.next();
			// Only account orgs with id greater than 2 are offered; ids 1 and 2 are left out of
			// the choice.
			if (id > 2) {
				mYacctOrgOrdTab.put(id, acctOrgOrdTab.get(id));
			}
		}
		accountChoice.addData(mYacctOrgOrdTab);
	}

	/**
	 * Peers the frame.
	 *
	 */
	public void addNotify() {
		super.addNotify();

		// Disable save button
		enableSave(false);
	}

	/**
	 * Initiates the database objects and the account orgs.
	 *
	 * @exception SQLException
	 *                Vid eventuella databasproblem
	 * @exception ConnectionException
	 *                Vid eventuell databaskoppling
	 * @exception BTJCreateFrameException
	 *                Vid eventuellt problem vid skapande av dialogen
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

		super.initBTJ();

		dbConn = new DBConn(this);
		imageSupplier = new ImageSupplier(dbConn);
		try {
			acctOrgOrdTab = GlobalInfo.getAllAcctOrg();
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
	}

	/**
	 * Reinitiates frame
	 */
	public void reInitiate() {
		super.reInitiate();

		// Reinitiate/Update dialogs
		if (imageSupplierDlg != null) {
			imageSupplierDlg.reInitiate();
		}
	}

	/**
	 * Inquires if the frame allow the system to close.
	 *
	 * @return <code> true</code> if the system can close; otherwise <code>
	 *         false</code>
	 */
	public boolean canClose() {
		// Ask user if OK to close
		if (saveBtn.isEnabled()) {
			// The Yes answer commits pending updates before closing; No closes without committing;
			// Cancel or a failed commit keeps the frame open.
			int answer = displayWarningDlg(getString("txt_unsaved_items"));

			if (answer == JOptionPane.YES_OPTION) {
				try {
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
	 * Closes the view.
	 */
	public void close() {
		if (imageSupplierDlg != null) {
			imageSupplierDlg.close();
		}

		super.close();

		// Cleared after super.close so nothing can update through it once the frame is closed.
		imageSupplier = null;
	}

	/**
	 * Enables Save button.
	 *
	 * @param state
	 *            <code>true</code> Enables; otherwise disables
	 */
	private void enableSave(boolean state) {
		// Returns early when the button already has the requested state, avoiding redundant
		// setEnabled calls.
		if (state && saveBtn.isEnabled())
			return;
		else if (!state && !saveBtn.isEnabled())
			return;
		saveBtn.setEnabled(state);
	}

	/**
	 * Enables Mod button.
	 * 
	 * 
	 * @param state
	 *            <code>true</code> Enables; otherwise disables
	 */
	private void enableMod(boolean state) {
		if (state && modBtn.isEnabled())
			return;
		else if (!state && !modBtn.isEnabled())
			return;
		else if (isRestricted("mod"))
			modBtn.setEnabled(false);
		else
			modBtn.setEnabled(state);
	}

	/**
	 * Displays Image supplier dialog according to input parameter and selection
	 * in Image supplier value list.
	 *
	 * @param type
	 *            Mode
	 */
	private void showDlg(int type) {
		int row = imageSupplierTable.getSelectedRow();

		// Only mode 0 or mode 1 with a selected row passes; mode 1 without a selection and any
		// other mode do nothing.
		if (type != 0 && (type != 1 || row < 0)) {
			return;
		}
		setWaitCursor();

		if (imageSupplierDlg == null) {
			// The dialog and its MARC field list are created once and reused until closeDlg
			// discards it.
			imageSupplierDlg = new ImageSupplierDlg(this, false);
			MultipleChangeAdmin multiChange = new MultipleChangeAdmin(dbConn);
			// Get all marc fields
			try {
				OrderedTable<Integer, String> fieldsOrdTab = multiChange.getAllMarcFormat();
				imageSupplierDlg.setFieldCodeOrdTab(fieldsOrdTab);
			} catch (SQLException sqle) {
				// On failure the dialog object stays set without its field list, so a later call
				// skips this setup.
				setDefaultCursor();
				displayExceptionDlg(sqle);
				return;
			}
		}

		switch (type) {
			case 0:
				break;
			case 1:
				// A clone is passed so edits in the dialog do not alter the table row until the
				// callback stores them.
				imageSupplierDlg.setDlgInfo(imageSupplierTable.getSelectedObject().clone(), type);
				imageSupplierDlg.show();
				break;
		}
	}

	/**
	 * Callback to notify the frame that the secondary dialog is closed. Note:
	 * This implementation of this method is called when user presses
	 * <code>ESCAPE</code>.
	 */
	public void dlgCallback() {
		if (imageSupplierDlg != null && imageSupplierDlg.isVisible()) {
			imageSupplierDlg.setDefaultCursor();
			imageSupplierDlg.toFront();
			// While the dialog is open, Escape returns to it for error handling instead of closing
			// the frame.
			imageSupplierDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

	/**
	 * Callback to notify the frame that the secondary dialog is closed and that
	 * an update and/or insertion was made.
	 *
	 * @param data
	 *            Matching table row object
	 * @param type
	 *            Indicates which dialog that called the method. E.g.
	 *            <code>NEW</code>
	 */
	public void dlgCallback(Object data, int type) {
		if (data != null) {
			imageSupplierDlg.setWaitCursor();
			try {
				switch (type) {
					case 0:
						break;
					case 1:
						// The database update runs before the row is replaced, so a failed update
						// leaves the table unchanged and the dialog open with its error code.
						updateValue(data);
						ImageSupplierCon imageSupplierCon = (ImageSupplierCon) data;
						// The row is replaced at the current selection, which assumes the
						// selection has not moved while the dialog was open.
						this.imageSupplierTable.updateRow(imageSupplierCon.caImageSupplierIdInt,
								imageSupplierTable.getSelectedRow(), imageSupplierCon);
						break;
				}

				closeDlg();
			} catch (SQLException e) {
				imageSupplierDlg.setDefaultCursor();
				imageSupplierDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				imageSupplierDlg.handleError();
			}
		} else {
			closeDlg();
		}
	}

	/** Closes the dialog and requests focus to the image supplier table */
	private void closeDlg() {
		// The dialog is dereferenced here without a null check, so this method requires an
		// existing dialog; the check below only guards close.
		imageSupplierDlg.setVisible(false);
		imageSupplierDlg.setDefaultCursor();
		setDefaultCursor();

		if (imageSupplierDlg != null) {
			imageSupplierDlg.close();
			imageSupplierDlg = null;
		}

		// Focus is requested later so it is applied after the dialog has been hidden and the frame
		// brought to front.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				imageSupplierTable.requestFocusInWindow();
			}
		});
		toFront();
	}

	/**
	 * Updates Image Supplier identified by unique key, key==
	 * <code>ImageSupplierCon.caImageSupplierIdInt</code>.
	 *
	 * @param data
	 *            <code>ImageSupplierCon</code> object
	 * @return Updated table row key value
	 * @exception SQLException
	 *                Vid eventuella databasproblem
	 */
	private Integer updateValue(Object data) throws SQLException {
		ImageSupplierCon imageSupplierCon = (ImageSupplierCon) data;

		imageSupplier.update(imageSupplierCon);
		// Updates are not committed here; they stay pending in dbConn until Save, OK or the close
		// prompt commits them.
		enableSave(true);
		return imageSupplierCon.caImageSupplierIdInt;
	}

	/**
	 * Gets image supplier data from DB
	 *
	 * @exception SQLException
	 *                Vid eventuella databasproblem
	 */
	private void getValues() throws SQLException {
		// The selected key is null when "no choice made" is selected; the query uses it as given.
		valueOrdTab = imageSupplier.getAll(accountChoice.getSelectedKey());

	}
	
	public int getNumberOfSuppliers() {
		return imageSupplierTable.getNumberOfRows();
	}

	/**
	 * Fills image supplier value list
	 *
	 * @exception SQLException
	 *                Vid eventuella databasproblem
	 */
	void fillValueMLst() throws SQLException {
		getValues();

		int size = valueOrdTab.size();
		
		// The table is cleared first so an empty result leaves no rows from the previous account.
		imageSupplierTable.clear();

		if (size != 0) {
			imageSupplierTableModel.setData(valueOrdTab);
			// Selecting the first row fires the selection-change event, which enables the modify
			// button.
			imageSupplierTable.changeSelection(0, 0);
		} else {
			// With no rows there is nothing to modify, so the button is disabled.
			enableMod(false);
		}
	}

	// --------- Start of SymItem -------------
	private class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == accountChoice) {
				try {
					fillValueMLst();
				} catch (SQLException e) {
					// A reload failure on account change is only logged; the table keeps whatever
					// it showed before.
					logger.debug(e, e);
				}
			}
		}
	}

	/**
	 * @see java.awt.event.ActionListener
	 */
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == modBtn)
				modBtn_Action();
			else if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == saveBtn)
				saveBtn_Action();
		}
	} // End SymAction

	void imageSupplierTable_itemsStateChanged() {
		if (imageSupplierTable.getSelectedRow() >= 0) {
			if (modBtn.isEnabled() == false)
				enableMod(true);
		} else {
			enableMod(false);
		}
	}

	void imageSupplierTable_actionPerformed() {
		if (modBtn.isEnabled()) {
			// Enter on a row acts like the modify button, and only when that button is enabled.
			modBtn.doClick();
		}
	}

	/***
	 * Modify button action, shows the dialog in modify mode for the selected
	 * row.
	 */
	void modBtn_Action() {
		showDlg(1);
	}

	/***
	 * Commits the changes in DB. Closes the frame.
	 */
	void okBtn_Action() {
		setWaitCursor();

		try {
			dbConn.commit();
			// The frame closes only after a successful commit; on failure it stays open with the
			// changes still pending.
			close();
			setDefaultCursor();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/***
	 * Checks if the frame can close before calling close(). Closes the frame.
	 */
	void cancelBtn_Action() {
		setWaitCursor();

		if (canClose())
			close();

		setDefaultCursor();
	}

	/***
	 * Commits the changes in DB. Disables the save button.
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
	
	private void createTables() {
		
		imageSupplierTableModel = createImageSupplierTableModel();
		imageSupplierTable = createImageSupplierTable(imageSupplierTableModel);
		
	}
	
	private BookitJTable<Integer, ImageSupplierCon> createImageSupplierTable(BookitJTableModel<Integer, ImageSupplierCon> model) {
		BookitJTable<Integer, ImageSupplierCon> table = new BookitJTable<>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
					imageSupplierTable_actionPerformed();
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
					imageSupplierTable_itemsStateChanged();
				else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED"))
					;
			}
		});
		
		// Widths are given in column order: name, search order, activated.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 400, 40, 40 }));
		table.getColumnModel().getColumn(COL_ACTIVATED).setCellRenderer(new BooleanTickTableCellRenderer());
		return table;
	}
	
	private OrderedTableModel<Integer, ImageSupplierCon> createImageSupplierTableModel() {
		return new OrderedTableModel<Integer, ImageSupplierCon>(new OrderedTable<Integer, ImageSupplierCon>(), this.imageSupplierHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				ImageSupplierCon imageSupplierCon = getAt(rowIndex);
				if (imageSupplierCon == null)
					return null;
				
				Object obj = null;
				
				switch (columnIndex) {
					case COL_NAME: obj = imageSupplierCon.nameStr; break;
					case COL_SEARCH_ORDER: obj = imageSupplierCon.searchOrder; break;
					case COL_ACTIVATED: obj = imageSupplierCon.activatedbool; break;
				}
				
				return obj;
			}
			
			public String getTooltipText(int rowIndex, int colIndex) {
				// The activated column shows a tick icon, so it gets no text tooltip.
				if (colIndex == COL_ACTIVATED)
					return null;
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}

}// End class ImageSupplierFrame
