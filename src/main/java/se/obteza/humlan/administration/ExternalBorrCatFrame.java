/*
 * Lets a user pick an accounting organisation from a combo box, then view, add, edit and delete
 * its external borrower category mappings in a table. Choosing an organisation loads its mappings
 * through ExternalBorrCat and its borrower categories through BorrCat. Add and edit open an
 * ExternalBorrCatDlg, which reports back through dlgCallback; the row is then inserted or updated
 * and the table is reloaded. Changes are written on the shared connection without a commit, and
 * the enabled save button marks pending work until save, OK or the close prompt commits it. Combo
 * index 0 is a no-choice entry, so organisation keys are read at the combo index minus one.
 */
package se.obteza.humlan.administration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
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
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrCat;
import se.obteza.humlan.database.ci.ExternalBorrCat;
import se.obteza.humlan.database.ci.ExternalBorrCatCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class ExternalBorrCatFrame 
		extends BookitJFrame {
	
	private static final long serialVersionUID = 201141011145724578L;
	
	/**
	 * Column indexes used by the table model's getValueAt; they must match the order of
	 * tableHeaders and of the preferred widths in createTable.
	 */
	private static final int COL_CODE = 0;
	private static final int COL_DESCR = 1;
	private static final int COL_CI_BORR_NAME = 2;
	
	private ExternalBorrCat externalBorrCat;
	private BorrCat borrCat;
	
	private ExternalBorrCatDlg externalBorrCatDlg;

	private OrderedTable<Integer, String> orgOrdTab;
	/**
	 * Rows for the selected organisation, in the same order as the model keys 0..size-1, so a
	 * model row index is also an index into this list.
	 */
	private LinkedList<ExternalBorrCatCon> valueOrdTab;

    private OrderedTable<Integer, String> ciBorrCatOrdTab;
	
	private String noChoiceMadeStr;
	
	private JLabel orgLbl = new JLabel();
	private JComboBox<String> orgChoice = new JComboBox<String>();

    private String tableHeaders[];
	private OrderedTableModel<Integer, ExternalBorrCatCon> tableModel;
	private BookitJTable<Integer, ExternalBorrCatCon> valueTable;

    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    /**
     * Creates a new <code>ExternalBorrCatFrame</code> instance.
     * 
	 * @exception SQLException 
	 * @exception ConnectionException
     */
    public ExternalBorrCatFrame()
			throws SQLException, ConnectionException, BTJCreateFrameException {
				
		// The table is built after initBTJ has run, and createTableModel takes its column headers
		// from tableHeaders at that point.
		setLayout(new MigLayout("fill"));
		
		setVisible(false);
		
		add(orgLbl);
		add(orgChoice, "pushx, wrap");
		
		initBTJOnce();
		initBTJ();
		
		tableModel = createTableModel();
		valueTable = createTable(tableModel);
		add(new JScrollPane(valueTable), "span 2, h 200, grow, pushy, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(remBtn, "wrap");
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "span 2, align right");

		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		orgChoice.addItemListener(lSymItem);
				
		pack();
		
    }

	private OrderedTableModel<Integer, ExternalBorrCatCon> createTableModel() {
		return new OrderedTableModel<Integer, ExternalBorrCatCon>(
				new OrderedTable<Integer, ExternalBorrCatCon>(), tableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// A null item yields empty cells rather than an exception.
				final ExternalBorrCatCon item = getAt(rowIndex);
				if(item == null)
					return null;
				switch(columnIndex) {
					case COL_CODE:
						return item.codeStr;
					case COL_DESCR:
						return item.descrStr;
					case COL_CI_BORR_NAME:
						return item.ciBorrCatNameStr;
					default:
						return null;
				}
			}
		};
	}

	private BookitJTable<Integer, ExternalBorrCatCon> createTable(
			OrderedTableModel<Integer, ExternalBorrCatCon> model) {
		final BookitJTable<Integer, ExternalBorrCatCon> table =
				new BookitJTable<Integer, ExternalBorrCatCon>(model);
		table.setPreferredColumnWidths(Arrays.asList(100, 150, 150));
		table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		// The table reports Enter and selection changes as named property changes instead of
		// through its own listeners; Enter opens the edit dialog and a selection change enables
		// the edit and delete buttons.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				final String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					valueMLst_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					valueMLst_itemStateChanged();
				}
			}
		});
		return table;
	}

    public void initTexts() {
		
		orgLbl.setText(getString("lbl_acct_org"));

        tableHeaders = new String[3];

        tableHeaders[0] = getString("head_code");
        tableHeaders[1] = getString("head_desc");
        tableHeaders[2] = getString("head_borr_cat");
		
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;

    }

    /**
     * Registers the add button as the insert action unless "mod" is restricted, then disables it
     * because there is no organisation yet to add a row to.
     */
    public void addNotify() {
		
		super.addNotify();
			
		if( !isRestricted("mod"))
			setInsertBtn(addBtn);
		
		addBtn.setEnabled(false);
		
    }

	private void initBTJOnce() {
		
		// Hands the three buttons to the base frame, and starts with edit, delete and save
		// disabled because nothing is loaded or changed yet.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		
		enableMod(false);
		enableSave(false);
		
	}
	
	public void initBTJ()
			throws SQLException, ConnectionException, BTJCreateFrameException {
		
		super.initBTJ();
			
		// Each call opens a new connection and rebuilds both data objects on it, so later inserts,
		// updates and commits all go through this one connection.
		dbConn = new DBConn(this);
		externalBorrCat = new ExternalBorrCat(dbConn);
		borrCat = new BorrCat(dbConn);
		
		try {
			fillOrgChoice();
		} catch(SQLException e) {
			displayExceptionDlg(e);
		}
				
		// Focus is requested later on the event thread, after the frame has been laid out.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				orgChoice.requestFocusInWindow();
			}
		});
		
	}
	
    public void reInitiate() {
	
		super.reInitiate();
		
		if(externalBorrCatDlg != null)
			externalBorrCatDlg.reInitiate();
		
    }
    
	/**
	 * An enabled save button means uncommitted changes. YES commits them and allows closing only
	 * if the commit succeeds; CANCEL keeps the frame open; any other answer closes without
	 * committing.
	 */
	public boolean canClose() {
		
		if(saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
			if(answer == JOptionPane.YES_OPTION) {
				try {
					dbConn.commit();
				} catch(SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
			} else if(answer == JOptionPane.CANCEL_OPTION)
				return false;
		}
		return true;
	
	}
	
	public void close() {
		
		// The dialog is closed before the frame so that it does not outlive its owner.
		if(externalBorrCatDlg != null)
			externalBorrCatDlg.close();
		
		super.close();
		
		externalBorrCat = null;
		
		removeInsertBtn();
		
	}
    
	/**
	 * If the edit dialog is open, an error is routed back to it so the user can correct the entry;
	 * otherwise the base frame handles it.
	 */
	public void dlgCallback() {
		
		if(externalBorrCatDlg != null && externalBorrCatDlg.isVisible()) {
			externalBorrCatDlg.setDefaultCursor();
			externalBorrCatDlg.toFront();
			externalBorrCatDlg.handleError();
		} else
			super.dlgCallback();
		
	}
	
	/**
	 * Type 0 inserts and type 1 updates the returned object, then the table is reloaded with the
	 * saved row selected. A null object means the dialog was cancelled. On a database error the
	 * dialog stays open, with the error code, so the user can retry.
	 */
	public void dlgCallback(Object aObject, int type) {
		
		if(aObject != null) {
			try {
				externalBorrCatDlg.setWaitCursor();
				switch(type) {
					case 0:
						fillValueMLst(insertValue(aObject), 0);
						break;
					case 1:
						fillValueMLst(updateValue(aObject), 0);
						break;
				}
				closeDlg();
			} catch (SQLException e) {
				externalBorrCatDlg.setDefaultCursor();
				externalBorrCatDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				externalBorrCatDlg.handleError();
			}
		} else
			closeDlg();
		
	}

	private void closeDlg() {
		
		externalBorrCatDlg.setVisible(false);
		externalBorrCatDlg.setDefaultCursor();
		setDefaultCursor();
		
		if(externalBorrCatDlg != null) {
			externalBorrCatDlg.close();
			externalBorrCatDlg = null;
		}
		
		// Focus returns to the table once the dialog has gone.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				valueTable.requestFocusInWindow();
			}
		});
		
		toFront();
		
	}
	
	/**
	 * Does nothing when the button is already in the requested state.
	 */
	private void enableSave(boolean state) {
		
		if(state && saveBtn.isEnabled() )
			return;
		if(!state && !saveBtn.isEnabled())
			return;
		saveBtn.setEnabled(state);
		
	}
	
	/**
	 * Returns early when the buttons already match the state. A "mod" restriction keeps both
	 * buttons off; a "rem" restriction allows editing but never delete; with neither, both follow
	 * the state and delete is registered with the base frame only while enabled.
	 */
	private void enableMod(boolean state) {
		
		if(state && modBtn.isEnabled() )
			return;
		if(!state && !modBtn.isEnabled())
			return;
		
		if(isRestricted("mod")) {
			modBtn.setEnabled(false);
			remBtn.setEnabled(false);
		} else if(isRestricted("rem")) {
			modBtn.setEnabled(state);
			remBtn.setEnabled(false);
			removeDeleteBtn();
		} else {
			modBtn.setEnabled(state);
			remBtn.setEnabled(state);
			if(state)
				setDeleteBtn(remBtn);
			else
				removeDeleteBtn();
		}
	}
	
    /**
     * Returns the borrower category id of the new row, which fillValueMLst uses to select it after
     * reloading.
     */
    private Integer insertValue(Object data) throws SQLException {
		
        ExternalBorrCatCon externalBorrCatCon = (ExternalBorrCatCon)data;

        externalBorrCat.insert(externalBorrCatCon);
		enableSave(true);

		return externalBorrCatCon.ciBorrCatIdInt;

    }

    private Integer updateValue(Object data) throws SQLException {
		
        ExternalBorrCatCon externalBorrCatCon = (ExternalBorrCatCon)data;

        externalBorrCat.update(externalBorrCatCon);
		enableSave(true);

		return externalBorrCatCon.ciBorrCatIdInt;

    }

    private void deleteValue(Object data) throws SQLException {
		
        ExternalBorrCatCon externalBorrCatCon = (ExternalBorrCatCon)data;

        externalBorrCat.delete(externalBorrCatCon);
		enableSave(true);

    }

    /**
     * Converts the view row to a model row, because sorting can reorder the rows on screen.
     */
    private Object getOneRow(int row) {
		
		return valueOrdTab.get(valueTable.convertRowIndexToModel(row));
		
    }
	
	private void getOrg() throws SQLException {
		
        orgOrdTab = GlobalInfo.getAllAcctOrg();
		
	}
	
	private void fillOrgChoice() throws SQLException {
		
		getOrg();
		
        orgChoice.setVisible(false);
		// The placeholder takes index 0, so the organisation at orgOrdTab position k sits at combo
		// index k+1.
		orgChoice.addItem(noChoiceMadeStr);
		Iterator<String> it = orgOrdTab.getValues();
		while(it.hasNext()) {
			orgChoice.addItem(it.next());
		}
        orgChoice.setVisible(true);
		
	}
	
	private void fillCiBorrCat(int index) throws SQLException {
		// index 0 is the "no choice made" entry, so organisations start at 1
		if(index == 0) {
            ciBorrCatOrdTab = null;
		} else {
            ciBorrCatOrdTab = borrCat.getAllCat(orgOrdTab.getKeyAt(index - 1));
		}
	}

	private void showDlg(int type) {
		
		int row = valueTable.getSelectedRow();
		// Adding is always allowed; editing needs a selected row.
		if((type == 0) || ((type == 1) && (row >= 0))) {
			setWaitCursor();
			if(externalBorrCatDlg == null) 
				externalBorrCatDlg = new ExternalBorrCatDlg(this, false);

            externalBorrCatDlg.setCiBorrCatOrdTab(ciBorrCatOrdTab);

			switch(type) {
				case 0:
                    ExternalBorrCatCon externalBorrCatCon = new ExternalBorrCatCon();
					// The new row is tied to the selected organisation, for example combo index 3
					// gives the key at orgOrdTab position 2.
					externalBorrCatCon.geOrgIdInt = orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1);
					externalBorrCatDlg.setDlgInfo(externalBorrCatCon, type);
					break;
				case 1:
                    // The dialog edits a clone, so the table row stays unchanged until the update
                    // succeeds.
                    externalBorrCatDlg.setDlgInfo(((ExternalBorrCatCon)getOneRow(row)).clone(), type);
					break;
			}
			externalBorrCatDlg.show();
		}
		
	}
	
	private void getValues() throws SQLException {
        valueOrdTab = externalBorrCat.getAllExternalCat(orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1));
	}
	
	/**
	 * Reloads the rows for the selected organisation and selects the row whose borrower category
	 * id equals selectedId, or else selectedRow. With several matches the last one wins, and a
	 * null id never matches.
	 */
	private void fillValueMLst(Integer selectedId, int selectedRow)
			throws SQLException {

		getValues();

        int size = valueOrdTab.size();

		tableModel.clear();
		
		final OrderedTable<Integer,ExternalBorrCatCon> orderedTable =
				new OrderedTable<Integer, ExternalBorrCatCon>();
		for (int i = 0; i < size; ++i) {
            ExternalBorrCatCon externalBorrCatCon = valueOrdTab.get(i);
            if(externalBorrCatCon.ciBorrCatIdInt.equals(selectedId)) {
                selectedRow = i;
            }
			orderedTable.put(i, externalBorrCatCon);
		}
		tableModel.setData(orderedTable);
			
		if( !isRestricted("mod"))
			addBtn.setEnabled(true);

		if(size == 0) {
			enableMod(false);
		} else if(selectedRow >= 0){
			// Keeps the selection in range after a delete; for example, deleting the last of five
			// rows passes row 4 into a list of four rows, and row 3 is selected.
			if(selectedRow >= size)
				selectedRow = size-1;
			// Any failure to select is ignored, leaving the table without a selection.
			try {
				valueTable.changeSelection(selectedRow, 0);
				enableMod(true);
			} catch(Exception e) {
			}
		}
		
	}
	
	private class SymItem implements java.awt.event.ItemListener {

		public void itemStateChanged(java.awt.event.ItemEvent event) {

			Object object = event.getSource();
			
			if(object == orgChoice)
				orgChoice_ItemStateChanged();
		}

    }

	private class SymAction implements java.awt.event.ActionListener 	{

		public void actionPerformed(java.awt.event.ActionEvent event) {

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
			
		}
    }
		
	void orgChoice_ItemStateChanged() {
		
		// The no-choice entry clears the table and disables add, edit and delete; any organisation
		// reloads its rows and the borrower categories offered in the dialog.
		if(orgChoice.getSelectedIndex() != 0) {
			setWaitCursor();
			try {
				fillValueMLst(null, 0);
				fillCiBorrCat(orgChoice.getSelectedIndex());
				setDefaultCursor();
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		} else {
			addBtn.setEnabled(false);
			enableMod(false);
            tableModel.clear();
		}
		
	}
    
	void valueMLst_itemStateChanged() {
		
		if( !modBtn.isEnabled())
			enableMod(true);		
	
	}
	
	/**
	 * Enter edits the selected row through the edit button, unless "mod" is restricted.
	 */
	void valueMLst_actionPerformed() {
		
		if( !isRestricted("mod"))
			modBtn.doClick();
		
	}

	void addBtn_Action() {
		showDlg(0);
	}
		
	void modBtn_Action() {
		showDlg(1);
	}
		
	/**
	 * After a delete the same row index is selected again, which, after clamping, lands on the
	 * next row or on the new last row.
	 */
	void remBtn_Action() {
		
		int row = valueTable.getSelectedRow();
		
		if(row >= 0) {
			setWaitCursor();
			try {
				deleteValue(getOneRow(row));
				fillValueMLst(null, row);
				valueTable.requestFocusInWindow();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
		setDefaultCursor();
	}

	/**
	 * Commits and closes without the unsaved-changes prompt; if the commit fails, the frame stays
	 * open.
	 */
	void okBtn_Action() {
		
		setWaitCursor();
		try {
			dbConn.commit();
			close();
			setDefaultCursor();
		} catch(SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
		
	}

	void cancelBtn_Action() {
		
		setWaitCursor();
		if(canClose()) {
			close();
		}
		setDefaultCursor();
		
	}

	/**
	 * A successful commit clears the pending-changes marker; a failed one leaves it on so the user
	 * is still warned on close.
	 */
	void saveBtn_Action() {
		
		setWaitCursor();
		
		try {
			dbConn.commit();
			enableSave(false);
		} catch(SQLException e) {
			displayExceptionDlg(e);
		}
		
		setDefaultCursor();
		
	}

}
