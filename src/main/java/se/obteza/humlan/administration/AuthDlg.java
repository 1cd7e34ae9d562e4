package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.MenuCon;
import se.obteza.humlan.database.sy.SyRoleCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class can generate dialogs of the type AuthDlg. AuthDlg are dialogs that
 * displays attributes for a specified menupoint. The attributes for the current
 * menupoint are shown as well as the other possible attributes. Also displays
 * the menupoint name and number of sessions.
 */
public class AuthDlg extends BookitJDialog {
	private static final long serialVersionUID = 8378454654211015224L;

	private static final Logger logger = Logger.getLogger(AuthDlg.class);

	private static final int COL_ID = 0;
	private static final int COL_NAME = 1;

	private RequiredFieldsWatcher requiredFieldsWatcher;

	private MenuCon menuCon;
	private SyRoleCon roleCon;

	boolean changebool = false;

	private JLabel menPointLbl = new JLabel();
	private JTextField menPointTxtFld = new JTextField();
	private JTextField nbrSessionsTxtFld = new JTextField();
	private JLabel nbrSessionsLbl = new JLabel();
	private TitledBorder restBorderTitle;
	private JPanel restBorderPnl = new JPanel();
	private JLabel currRestLbl = new JLabel();
	private JLabel avaRestLbl = new JLabel();
	private OrderedTableModel<Integer, RestrictionItem> currRestrictionTableModel;
	private BookitJTable<Integer, RestrictionItem> currRestrictionTable;
	private JButton addBtn = new JButton();
	private JButton delBtn = new JButton();
	private OrderedTableModel<Integer, RestrictionItem> avaRestrictionTableModel;
	private BookitJTable<Integer, RestrictionItem> avaRestrictionTable;
	private JButton cancelBtn = new DefaultActionButton();
	private JButton okBtn = new DefaultActionButton();

	private String[] restricationTableHeaders;

	/**
	 * Constructor, initializes the components, defines the items location in
	 * dialog and defines listeners for buttonclick.
	 */
	public AuthDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill"));

		// ***************** add menu point label and textfield *****************
		add(menPointLbl, "");
		menPointTxtFld.setEditable(false);
		menPointTxtFld.setColumns(40);
		add(menPointTxtFld, "gapbefore 10px, pushx, wrap");

		// ********* number of sessions label and textfield **********
		add(nbrSessionsLbl, "");
		nbrSessionsTxtFld.setColumns(3);
		add(nbrSessionsTxtFld, "gapbefore 10px, pushx, gapbottom 10px, wrap");

		// ********** border and internal border layout **********

		// set borders
		Border bevelBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);
		restBorderTitle = BorderFactory.createTitledBorder(bevelBorder);
		restBorderPnl.setBorder(restBorderTitle);
		restBorderPnl.setLayout(new MigLayout("fill"));

		restBorderPnl.add(avaRestLbl, "span 2");
		restBorderPnl.add(currRestLbl, "wrap");

		// **********************************************************
		// ********************* Available attributes ***************
		// **********************************************************

		initBTJOnce();

		initBTJ();

		// Both table models take restricationTableHeaders when they are built, and only initTexts
		// fills that array, so the texts must be set up before this point or the headers are null.
		avaRestrictionTableModel = createAvaRestrictionTableModel();
		avaRestrictionTable = createAvaRestrictionTable(avaRestrictionTableModel);
		restBorderPnl.add(new JScrollPane(avaRestrictionTable), "w 289,h 206, grow, pushy");

		// *************** add and remove buttons ******************
		JPanel addRemovePanel = new JPanel(new MigLayout("fill"));
		addRemovePanel.add(addBtn, "align center, wrap ");
		addRemovePanel.add(delBtn, "align center");

		// Both move buttons start disabled and are enabled only by a selection in the matching
		// table.
		addBtn.setEnabled(false);
		delBtn.setEnabled(false);

		restBorderPnl.add(addRemovePanel, "align center");

		// **********************************************************
		// ********************* Chosen attributes ******************
		// **********************************************************
		currRestrictionTableModel = createCurrRestrictionTableModel();
		currRestrictionTable = createCurrRestrictionTable(currRestrictionTableModel);
		restBorderPnl.add(new JScrollPane(currRestrictionTable), "w 289,h 206, grow, pushy");

		add(restBorderPnl, "width 700, height 200, spanx, grow, pushy, wrap");

		// buttons
		JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");

		pack();

		// The watcher covers only the session count field, linked to the OK and cancel buttons.
		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
		requiredFieldsWatcher.add(nbrSessionsTxtFld);

		// add listeners
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		delBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);

		SymKey aSymKey = new SymKey();
		nbrSessionsTxtFld.addKeyListener(aSymKey);
	}

	private OrderedTableModel<Integer, RestrictionItem> createAvaRestrictionTableModel() {
		// Rows hold RestrictionItem values keyed by a running Integer index; column 0 shows the id
		// and column 1 the name.
		return new OrderedTableModel<Integer, RestrictionItem>(new OrderedTable(), restricationTableHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				RestrictionItem item = getAt(rowIndex);
				if (item == null) {
					return null;
				}

				switch (columnIndex) {
				case COL_ID:
					return item.id;
				case COL_NAME:
					return item.name;
				}
				return null;
			}
		};
	}

	private OrderedTableModel<Integer, RestrictionItem> createCurrRestrictionTableModel() {
		return new OrderedTableModel<Integer, RestrictionItem>(new OrderedTable(), restricationTableHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				RestrictionItem item = getAt(rowIndex);
				if (item == null) {
					return null;
				}

				switch (columnIndex) {
				case COL_ID:
					return item.id;
				case COL_NAME:
					return item.name;
				}
				return null;
			}
		};
	}

	private BookitJTable<Integer, RestrictionItem> createAvaRestrictionTable(
			OrderedTableModel<Integer, RestrictionItem> model) {
		BookitJTable<Integer, RestrictionItem> table = new BookitJTable<>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Enter in the available table acts as the add button, but only while add is
				// enabled.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					if (addBtn.isEnabled()) {
						addBtn.doClick();
					}
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// The available table's selection turns the add button on or off; this method
					// reads avaRestrictionTable even though its name refers to the other table.
					currRestrictionTable_ItemStateChanged();
				}
			}
		});

		// Widths add up to 289, matching the "w 289" given to the scroll pane.
		table.setPreferredColumnWidths(Arrays.asList(90, 199));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		// Sorting is off, so view rows match model rows, which getSelectedObject relies on.
		table.toggleSorting(false);

		return table;
	}

	private BookitJTable<Integer, RestrictionItem> createCurrRestrictionTable(
			OrderedTableModel<Integer, RestrictionItem> model) {
		BookitJTable<Integer, RestrictionItem> table = new BookitJTable<>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Enter in the chosen table acts as the delete button, but only while delete is
				// enabled.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					if (delBtn.isEnabled()) {
						delBtn.doClick();
					}
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// The chosen table's selection turns the delete button on or off; this method
					// reads currRestrictionTable even though its name refers to the other table.
					avaRestrictionTable_ItemStateChanged();
				}
			}
		});

		table.setPreferredColumnWidths(Arrays.asList(90, 199));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(false);

		return table;
	}

	/**
	 * Keeps addBtn in step with the available table: enabled only while a row is selected (row is
	 * -1 when nothing is selected).
	 */
	private void currRestrictionTable_ItemStateChanged() {
		int row = avaRestrictionTable.getSelectedRow();
		if (row >= 0) {
			if (!addBtn.isEnabled()) {
				addBtn.setEnabled(true);
			}
		} else {
			if (addBtn.isEnabled()) {
				addBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Keeps delBtn in step with the chosen table: enabled only while a row is selected.
	 */
	private void avaRestrictionTable_ItemStateChanged() {
		int row = currRestrictionTable.getSelectedRow();
		if (row >= 0) {
			if (!delBtn.isEnabled()) {
				delBtn.setEnabled(true);
			}
		} else {
			if (delBtn.isEnabled()) {
				delBtn.setEnabled(false);
			}
		}
	}

	public AuthDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * To avoid hard‐coding the text values that are used, let the application
	 * manage these texts, you need some kind of internal messaging system. This
	 * is done through the function initTexts. In which the texts for this class
	 * is initialized through the application. The function returns a string that
	 * is getting through the application with a string key.
	 * 
	 */
	@Override
	public void initTexts() {
		menPointLbl.setText(getString("lbl_menupoint"));
		nbrSessionsLbl.setText(getString("lbl_nof_sessions"));
		currRestLbl.setText(getString("lbl_chosen"));
		avaRestLbl.setText(getString("lbl_available"));
		restBorderTitle.setTitle(getString("head_attribute"));
		restricationTableHeaders = new String[2];
		restricationTableHeaders[0] = getString("head_attribute_id");
		restricationTableHeaders[1] = getString("head_name");
		addBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
		delBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
	}

	// *********
	// * BTJ *
	// *********
	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * Since the dialog and it's components is created once and reused, we need
	 * to reset the dialog in the setDlgInfo method.
	 * 
	 */
	@Override
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		// The dialog is reused, and an earlier add or delete may have disabled cancel, so it is
		// enabled again for the new use.
		if (!cancelBtn.isEnabled())
			cancelBtn.setEnabled(true);
		// Each use starts with OK disabled and cancel as the default until checkEnable sees a
		// non-blank session count.
		changebool = false;
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		requiredFieldsWatcher.reset();
		// Focus is requested later on the event thread, once the dialog is ready to accept it.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				nbrSessionsTxtFld.requestFocusInWindow();
			}
		});
	}

	@Override
	public void handleError() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				nbrSessionsTxtFld.requestFocusInWindow();
			}
		});
	}

	private void checkEnable() {
		// OK is enabled only when the count is non-blank. This does not check that the text is a
		// valid number.
		if ((nbrSessionsTxtFld.getText().trim()).length() > 0) {
			changebool = true;
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}
	}

	private void updateDlg(MenuCon pMenuCon) {

		menPointTxtFld.setText(pMenuCon.txtStr);
		nbrSessionsTxtFld.setText(String.valueOf(pMenuCon.sessionsint));

		Iterator<String> iter = pMenuCon.restMap.keySet().iterator();
		Map<String, String> availRestMap = new HashMap<String, String>();

		int k = 0;

		// The chosen table is rebuilt from restMap. Row keys run 0..n-1 in the map's iteration
		// order, so the order is not fixed.
		currRestrictionTableModel.clear();
		while (iter.hasNext()) {
			String keyStr = iter.next();
			RestrictionItem restrictionItem = new RestrictionItem(keyStr, pMenuCon.restMap.get(keyStr));
			currRestrictionTableModel.addRow(k, restrictionItem);
			k++;
		}

		try {
			// If the lookup fails, availRestMap stays empty and the available table is shown with
			// no rows.
			availRestMap = ((AuthFrame) parentFrame).getMenu().getMenuPointRestrictions(pMenuCon.menuIdint);
		} catch (SQLException sE) {
			parentFrame.displayExceptionDlg(sE);
			logger.debug("SQLException: ", sE);
		}

		// only restrictions not already chosen are listed as available
		iter = availRestMap.keySet().iterator();
		k = 0;
		avaRestrictionTableModel.clear();
		while (iter.hasNext()) {
			String keyStr = iter.next();
			// Keys use a separate counter so rows stay 0..n-1 with no gaps when chosen entries are
			// skipped. For example, with 5 available and 2 chosen, the keys are 0..2.
			if (!pMenuCon.restMap.containsKey(keyStr)) {
				RestrictionItem restrictionItem = new RestrictionItem(keyStr, availRestMap.get(keyStr));
				avaRestrictionTableModel.addRow(k, restrictionItem);
				k++;
			}
		}

		// The text is selected so that typing replaces the whole count.
		nbrSessionsTxtFld.selectAll();
		// Focus is requested later on the event thread, after any pending layout or visibility
		// change, so the request is not ignored.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				nbrSessionsTxtFld.requestFocusInWindow();
			}
		});
	}

	/**
	 * This method overrides the Dialog super class method which will provide this
	 * dialog with data to maintain. The data is a MenuCon.
	 * 
	 */
	@Override
	public void setData(Object data) {
		super.setData(data);
		menuCon = (MenuCon) data;
		updateDlg(menuCon); // update Dlog
		dispose();
	}

	/**
	 * Returns the data given to this dialog, with the number of sessions updated.
	 * 
	 */
	@Override
	public Object getData() {
		MenuCon mCon = (MenuCon) data;
		// The field is trimmed and parsed as an int. Blank or non-numeric text is stored as 0,
		// as in the add and delete actions.
		try {
			mCon.sessionsint = (Integer.parseInt(nbrSessionsTxtFld.getText().trim()));
		} catch (NumberFormatException e) {
			mCon.sessionsint = 0;
		}

		return (data);
	}

	public void setRoleCon(SyRoleCon con) {
		roleCon = con;
	}

	/**
	 * This class describes the basic processing for a dialog based action.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == AuthDlg.this.addBtn) {
				// checkEnable runs before the change, so OK becomes the enabled default as soon as
				// the session count is non-blank and a restriction is moved.
				AuthDlg.this.checkEnable();
				AuthDlg.this.addBtn_Action();
			} else if (object == AuthDlg.this.delBtn) {
				AuthDlg.this.checkEnable();
				AuthDlg.this.delBtn_Action();
			} else if (object == AuthDlg.this.cancelBtn)
				AuthDlg.this.cancelBtn_Action();
			else if (object == AuthDlg.this.okBtn)
				AuthDlg.this.okBtn_Action();
		}
	}

	private class SymKey extends KeyAdapter {
		@Override
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == AuthDlg.this.nbrSessionsTxtFld)
				AuthDlg.this.nbrSessionsTxtFld_keyTyped(event);
		}
	}

	/**
	 * Connects the selected available restriction to the menupoint for the role
	 * and refreshes the dialog.
	 */
	void addBtn_Action() {
		RestrictionItem selected = avaRestrictionTable.getSelectedObject();
		if (selected != null) {
			// Perform the database operation through the calling application
			setWaitCursor();
			try {
				((AuthFrame) parentFrame).getMenu().connectRestriction(roleCon.idint, menuCon.menuIdint, selected.id);
				menuCon.restMap.put(selected.id, selected.name);
				// Once the database has changed, cancel is disabled so the dialog can only be left
				// through OK.
				cancelBtn.setEnabled(false);
				setDefaultCursor();
			} catch (SQLException sE) {
				setDefaultCursor();
				displayExceptionDlg(sE);
			}
			// The typed session count is saved before updateDlg rewrites the field from menuCon;
			// otherwise it would be lost. Blank or unparsable text, such as a lone "-", is stored
			// as 0.
			try {
				menuCon.sessionsint = (Integer.parseInt(nbrSessionsTxtFld.getText()));
			} catch (NumberFormatException e) {
				menuCon.sessionsint = 0;
			}
			// The refresh runs even if the database call failed, so both tables are rebuilt from
			// menuCon.restMap as it stands.
			updateDlg(menuCon);
		}
	}

	/**
	 * Disconnects the selected chosen restriction from the menupoint for the role
	 * and refreshes the dialog.
	 */
	void delBtn_Action() {
		RestrictionItem selected = currRestrictionTable.getSelectedObject();
		if (selected != null) {
			// Perform the database operation through the calling application
			setWaitCursor();
			try {
				((AuthFrame) parentFrame).getMenu().disconnectRestriction(roleCon.idint, menuCon.menuIdint,
						selected.id);
				menuCon.restMap.remove(selected.id);
				cancelBtn.setEnabled(false);
				setDefaultCursor();
			} catch (SQLException sE) {
				setDefaultCursor();
				displayExceptionDlg(sE);
			}
			// The typed session count is saved before updateDlg rewrites the field; text that does
			// not parse becomes 0.
			try {

				menuCon.sessionsint = (Integer.parseInt(nbrSessionsTxtFld.getText()));
			} catch (NumberFormatException e) {
				menuCon.sessionsint = 0;
			}
			updateDlg(menuCon);
		}
	}

	/**
	 * The data collected is sent to the parent frame (the dialog callback).
	 */
	private void okBtn_Action() {
		// getData writes the session count into the same MenuCon before it is handed to the
		// parent.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	/**
	 * The callback is given a null value to signal cancellation.
	 */
	private void cancelBtn_Action() {
		// Passing null tells the parent the dialog was cancelled.
		parentFrame.dlgCallback(null, getDialogType());
	}

	/**
	 * nbrSessionsTxtFld accept digits and '-' only
	 */
	private void nbrSessionsTxtFld_keyTyped(KeyEvent event) {
		char c = event.getKeyChar();
		// Only digits and '-' may be typed. This does not stop a misplaced '-' or pasted text, so
		// the parse can still fail.
		if (!Character.isDigit(c) && c != '-') {
			event.consume();
		}
	}

	@Override
	public void setHandler(JPanel handler) {

	}

	private static class RestrictionItem {
		final String id;
		final String name;

		public RestrictionItem(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}
}
