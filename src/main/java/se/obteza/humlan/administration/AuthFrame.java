/*
 * A Swing window for editing, per role, how many sessions each menu point allows. Roles fill a
 * combo box, and picking one reloads the menu table from the database. A row can be edited by
 * typing a digit or '-' on it, or through an AuthDlg opened with the modify button or Enter. Each
 * edit is written through BTJMenu.updateSessions, the table is reloaded, and Save is enabled.
 * Changes become final only when dbConn.commit runs from Save, from OK, or from the
 * unsaved-changes prompt in canClose. The combo index points into roleOrdTab and the table row
 * into menuVec, so both pairs must stay in the same order.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.BTJMenu;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.MenuCon;
import se.obteza.humlan.database.sy.SyRole;
import se.obteza.humlan.database.sy.SyRoleCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class AuthFrame extends BookitJFrame {

	private static final long	serialVersionUID	= -3385386029111666682L;
	private final static Logger	logger			= Logger.getLogger(AuthFrame.class);
	
	/**
	 * Column indexes, used both to fill the header array in initTexts and to pick a field in the
	 * model's getValueAt.
	 */
	private final static int	COL_ZERO		= 0;
	private final static int	COL_MENU_POINT	= 1;
	private final static int	COL_MENU_SESSIONS	= 2;
	private final static int	COL_MENU_RESTRICTIONS = 3;

	private BTJMenu		btjMenu			= null;
	private SyRole		role			= null;
	private AuthDlg		authDlg			= null;
	/**
	 * Roles in the order they were added to the combo box; the combo's selected index is passed to
	 * getAt, so this table and the combo items must come from the same enumeration.
	 */
	private OrderedTable<Integer, SyRoleCon>	roleOrdTab		= null;
	/**
	 * Menu entries for the selected role, in table row order; table row n is read as menuVec
	 * element n wherever a row is edited.
	 */
	private Vector<MenuCon>		menuVec			= null;

	private OrderedTableModel<Integer, MenuItem> menuPointTableModel;
	private BookitJTable<Integer, MenuItem> menuPointTable;

	/**
	 * Read by createMenuPointTableModel, so it must be filled before the model is built during
	 * construction.
	 */
	private String[]                menuPointTableHeaders;

	private JLabel			roleLbl			= new JLabel();
	private JComboBox<String>				roleChoice		= new JComboBox<String>();
	private EditJButton			modMenPointBtn	= new EditJButton();

	private JButton			okBtn			= new DefaultActionButton();
	private JButton			cancelBtn		= new DefaultActionButton();
	private JButton			saveBtn			= new DefaultActionButton();

	public AuthFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		setLayout(new MigLayout("fill"));

		// Roles must be loaded here before updateMenuTable below reads the combo selection and
		// roleOrdTab.
		initBTJOnce();
		initBTJ();

		add(roleLbl, "split 2");
		add(roleChoice, "gapbefore 10px, wrap");
		
		menuPointTableModel = createMenuPointTableModel();
		menuPointTable = createMenuPointTable(menuPointTableModel);
		updateMenuTable();

		add(new JScrollPane(menuPointTable), "width 700, height 300, spanx, grow, pushy, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
		buttonPanel.add(modMenPointBtn, "cell 1 0");
		buttonPanel.add(okBtn, "cell 0 1");
		buttonPanel.add(cancelBtn, "cell 1 1");
		buttonPanel.add(saveBtn, "cell 2 1");
		add(buttonPanel, "align right");
	
		pack();

		// Save starts disabled and is enabled only after an edit; canClose treats an enabled Save
		// as the sign of uncommitted changes.
		saveBtn.setEnabled(false);

		SymAction lSymAction = new SymAction();
		modMenPointBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		
		SymItem lSymItem = new SymItem();
		roleChoice.addItemListener(lSymItem);

		SymKey aSymKey = new SymKey();
		menuPointTable.addKeyListener(aSymKey);

	}

	@Override
	public void initTexts() {

		roleLbl.setText(getString("lbl_role"));

		menuPointTableHeaders = new String[4];
		menuPointTableHeaders[COL_ZERO] = " ";
		menuPointTableHeaders[COL_MENU_POINT] = getString("head_menupoint");
		menuPointTableHeaders[COL_MENU_SESSIONS] = getString("head_sessions");
		menuPointTableHeaders[COL_MENU_RESTRICTIONS] = getString("head_attribute");

		okBtn.setText(getString("btn_ok"));
		saveBtn.setText(getString("btn_save"));
		cancelBtn.setText(getString("btn_cancel"));

	}
	
	private BookitJTable<Integer, MenuItem> createMenuPointTable(OrderedTableModel<Integer, MenuItem> model) {
		BookitJTable<Integer, MenuItem> table = new BookitJTable<Integer, MenuItem>(model);
		// Widths in column order: mark, menu point, sessions, restrictions.
		table.setPreferredColumnWidths(Arrays.<Integer>asList(new Integer[]{30, 200, 90, 480}));
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.clearSelection();
		// getSelectedRow is used directly as an index into menuVec, which holds only while rows
		// stay in load order.
		table.toggleSorting(false);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Enter acts like the modify button, and a selection change updates whether that
				// button is enabled.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					menPointMultiList_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					menPointMultiList_itemStateChanged();
				}
			}
		});
		// Boolean cells are shown as a centred icon with no text: a green dot for true, an empty
		// icon for false.
		table.setDefaultRenderer(Boolean.class,
			new DefaultTableCellRenderer() {
				private static final long serialVersionUID = 1L;

				ImageIcon savedIcon = new ImageIcon(getClass().getResource("/images/dot_green.png"));
				ImageIcon emptyIcon = new ImageIcon();

				{
					setVerticalAlignment(javax.swing.SwingConstants.CENTER);
					setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

					emptyIcon.setDescription(getSuperString("txt_false"));
					savedIcon.setDescription(getSuperString("txt_true"));
				}

				@Override
				public void setValue(Object value) {
					Boolean selected = (Boolean)value;
					if (selected) {
						setIcon(savedIcon);
					} else {
						setIcon(emptyIcon);
					}
					setText("");
				}
			}
		);
		return table;
	}

	private OrderedTableModel<Integer, MenuItem> createMenuPointTableModel() {
		return new OrderedTableModel<Integer, MenuItem>(new OrderedTable<Integer, MenuItem>(), menuPointTableHeaders) {
			private static final long serialVersionUID = 1L;
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// A row index with no item gives null in every column.
				MenuItem menuPointItem = getAt(rowIndex);
				if (menuPointItem == null) {
					return null;
				}
				switch (columnIndex) {
				case COL_ZERO:
					return menuPointItem.rowMark;
				case COL_MENU_POINT:
					return menuPointItem.menuPoint;
				case COL_MENU_SESSIONS:
					return menuPointItem.sessions;
				case COL_MENU_RESTRICTIONS:
					return menuPointItem.restrictions;
				default:
					return null;
				}
			}
		};
	}

	private void initBTJOnce() {

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);

		enableMod(false);
		enableSave(false);

	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

		super.initBTJ();

		// Each run of initBTJ makes a new connection, and role and btjMenu are built on it; all
		// later reads, session writes and commits go through this dbConn.
		dbConn = new DBConn(this);
		role = new SyRole(dbConn);
		
		btjMenu = new BTJMenu(dbConn);

		updateRoles();

	}

	@Override
	public void reInitiate() {

		super.reInitiate();

		if (authDlg != null) {
			authDlg.reInitiate();
			// Same title format as in modMenPointBtn_Action: the localized title, a dash, then the
			// selected role name.
			authDlg.setTitle(getString("title_modmenpoint") + " - " + roleChoice.getSelectedItem());
		}

	}

	@Override
	public boolean canClose() {

		// The warning result decides: 0 commits and allows closing, 2 keeps the window open, any
		// other value closes without committing.
		if (saveBtn.isEnabled()) {

			int             saveint = displayWarningDlg(getString("txt_unsaved_items"));

			switch (saveint) {
			case 0:
				try {
					dbConn.commit();
				} catch (SQLException sE) {
					displayExceptionDlg(sE);
					// A failed commit shows the error and refuses to close, so the edits stay
					// pending.
					return false;
				}
				break;

			case 2:
				return false;

			default:
				break;
			}
		}

		return true;

	}

	@Override
	public void close() {

		// An open dialog is closed before the frame itself.
		if (authDlg != null) {
			authDlg.close();
		}

		super.close();

		btjMenu = null;
		role = null;

	}

	// *********************************************************************
	// Private methods:
	// *********************************************************************

	private void enableSave(boolean state) {

		// Nothing to do if the state is unchanged:
		if ((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled())) {
			return;
		}

		saveBtn.setEnabled(state);

	}

	private void enableMod(boolean state) {

		// Nothing to do if the state is unchanged:
		if ((state && modMenPointBtn.isEnabled()) || (!state && !modMenPointBtn.isEnabled())) {
			return;
		}

		// A "mod" restriction overrides the requested state, so the button stays disabled even
		// when a row is selected.
		if (isRestricted("mod")) {
			modMenPointBtn.setEnabled(false);
		} else {
			modMenPointBtn.setEnabled(state);
		}

	}

	private void updateRoles() {

		setWaitCursor();
		
		roleChoice.removeAllItems();
		
		try {

			// roleOrdTab is replaced before the items are added, keeping combo positions aligned
			// with table positions.
			roleOrdTab = role.getAllRoles();

			Enumeration<SyRoleCon>  e = roleOrdTab.elements();
			roleChoice.setVisible(false);
			
			while (e.hasMoreElements()) {
				roleChoice.addItem(e.nextElement().nameStr);
			}

			roleChoice.setVisible(true);
			setDefaultCursor();

		} catch (SQLException sE) {
			setDefaultCursor();
			displayExceptionDlg(sE);

		}

	}

	private void updateMenuTable() {

		setWaitCursor();

		try {

			// Selected combo index, then the role at that position in roleOrdTab, then its idint,
			// which selects the menus to load.
			menuVec = btjMenu.getAllRoleMenus(roleOrdTab.getAt(roleChoice.getSelectedIndex()).idint);

			int size = menuVec.size();
			int k = 0;
			menuPointTableModel.clear();
			OrderedTable<Integer, MenuItem> orderedTable = new OrderedTable<Integer, MenuItem> ();

			for (; k < size; k++)
			{
				MenuItem menuItem = new MenuItem();
				// The mark is true only where subMenuToint is 0; for example 0 shows the green dot
				// and 5 shows the empty icon.
				menuItem.rowMark = menuVec.elementAt(k).subMenuToint == 0;
				menuItem.menuPoint = menuVec.elementAt(k).txtStr;
				menuItem.sessions = menuVec.elementAt(k).sessionsint;
				menuItem.restrictions = btjMenu.getRestrictionString(menuVec.elementAt(k));

				// Keys run 0 to size-1 in menuVec order, which is what lets a table row index be
				// used on menuVec.
				orderedTable.put(k, menuItem);
			}
			menuPointTableModel.setData(orderedTable);

			setDefaultCursor();

		} catch (SQLException sE) {
			setDefaultCursor();
			displayExceptionDlg(sE);
			logger.debug(sE);

		}

		// After every reload, focus returns to the table and the first row is selected.
		menuPointTable.requestFocusInWindow();
		menuPointTable.changeSelection(0,0);
	}

	private void updateSessions(MenuCon mC) {

		setWaitCursor();

		try {

			// Writes for the currently selected role, then reloads so the table shows the stored
			// values; enabling Save is left to the caller.
			btjMenu.updateSessions(roleOrdTab.getAt(roleChoice.getSelectedIndex()).idint, mC);
			setDefaultCursor();

		} catch (SQLException sE) {
			setDefaultCursor();
			displayExceptionDlg(sE);

		}

		updateMenuTable();

	}

	// Gives the dialog access to the menu:
	protected BTJMenu getMenu() {
		return btjMenu;
	}

	@Override
	public void dlgCallback() {
		// While the dialog is visible, an error is handled by the dialog, which is brought to the
		// front; otherwise the base frame handles it.
		if ((authDlg != null) && authDlg.isVisible()) {
			authDlg.setDefaultCursor();
			authDlg.toFront();
			authDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

	@Override
	public void dlgCallback(Object data, int type) {

		// Non-null data is the edited MenuCon from the dialog and null means it ended without a
		// change. On success the value is written, the table reloaded, Save enabled and the dialog
		// closed; on SQLException the dialog stays open with the error code set.
		if (data != null) {
			authDlg.setWaitCursor();

			MenuCon menuCon = (MenuCon)data;

			try {

				btjMenu.updateSessions(roleOrdTab.getAt(roleChoice.getSelectedIndex()).idint, menuCon);
				updateMenuTable();
				enableSave(true);
				closeDlg();

			} catch (SQLException e) {
				authDlg.setDefaultCursor();
				authDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				authDlg.handleError();
			}

		}
		else {
			closeDlg();
		}

	}

	/**
	 * Hides and closes the dialog and drops the reference, so the next modify builds a new
	 * AuthDlg.
	 */
	private void closeDlg() {
		authDlg.setVisible(false);
		authDlg.setDefaultCursor();
		setDefaultCursor();

		if (authDlg != null) {
			authDlg.close();
			authDlg = null;
		}
		
		// Focus is requested later on the event thread, after the events from hiding the dialog
		// have been processed.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				menuPointTable.requestFocusInWindow();
			}
		});
		toFront();
	}

	// *********************************************************************
	// Inner class for action events:
	// *********************************************************************

	private class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();

			if (object == modMenPointBtn) {
				modMenPointBtn_Action();
			}
			else if (object == okBtn) {
				okBtn_Action();
			}
			else if (object == cancelBtn) {
				cancelBtn_Action();
			}
			else if (object == saveBtn) {
				saveBtn_Action();
			}

		}

	}

	// *********************************************************************
	// Inner class for item events:
	// *********************************************************************

	private class SymItem implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent event) {

			Object  object = event.getSource();

			if (object == roleChoice) {
				roleChoice_ItemStateChanged();
			}

		}

	}

	// *********************************************************************
	// Inner class for key events:
	// *********************************************************************

	private class SymKey extends KeyAdapter {

		@Override
		public void keyTyped(KeyEvent event) {

			Object object = event.getSource();

			if (object == menuPointTable)
				menPointMultiList_keyTyped(event);

		}

	}

	private void modMenPointBtn_Action() {

		// Multiple selection is allowed, but only the first selected row is edited.
		int row = menuPointTable.getSelectedRow();
		if (row >= 0) {
			setWaitCursor();

			if (authDlg == null) {
				// Created once and reused until closeDlg sets it back to null.
				authDlg = new AuthDlg(this, false);
			}

			// The dialog gets a clone of the row's MenuCon; its result returns through
			// dlgCallback(Object, int).
			authDlg.setDlgInfo(menuVec.elementAt(row).clone(), 1);
			authDlg.setRoleCon(roleOrdTab.getAt(roleChoice.getSelectedIndex()));
			authDlg.setTitle(getString("title_modmenpoint") + " - " + roleChoice.getSelectedItem());
			authDlg.show();
		}

	}

	private void okBtn_Action() {

		// OK commits first, so after a successful commit Save is disabled and canClose does not
		// prompt; if the commit fails, Save stays enabled and the prompt appears.
		saveBtn_Action();

		if (canClose()) {
			close();
		}

	}

	private void cancelBtn_Action() {

		setWaitCursor();

		if (canClose()) {
			close();
		}

		setDefaultCursor();

	}

	private void saveBtn_Action() {

		setWaitCursor();

		try {

			dbConn.commit();
			// Save is disabled only after a successful commit; after a failure it stays enabled so
			// canClose still warns.
			enableSave(false);

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		setDefaultCursor();

	}

	private void roleChoice_ItemStateChanged() {
		updateMenuTable();
	}

	private void menPointMultiList_itemStateChanged() {

		int selectedItem = menuPointTable.getSelectedRow();

		// Any selected row enables modify and no selection disables it, subject to the restriction
		// check in enableMod.
		if (selectedItem >= 0) {
			if (!modMenPointBtn.isEnabled()) {
				enableMod(true);
			}
		} else {
			if (modMenPointBtn.isEnabled()) {
				enableMod(false);
			}
		}

	}

	private void menPointMultiList_actionPerformed() {

		if (!isRestricted("mod")) {
			modMenPointBtn.doClick();
		}

	}

	private void menPointMultiList_keyTyped(KeyEvent event) {

		if (isRestricted("mod")) {
			return;
		}

		char    c = event.getKeyChar();
		int	row = menuPointTable.getSelectedRow();

		// Only a selected row and a digit or '-' are acted on; every other key is ignored.
		if (row != -1 && (Character.isDigit(c) || c == '-')) {

			MenuCon menCon = menuVec.elementAt(row);

			// Set session:
			if (c == '-') {
				// '-' stores -1 and a digit stores its value, e.g. '3' gives 3, so a single key
				// can set only -1 to 9; the entry in menuVec is changed in place before it is
				// written.
				menCon.sessionsint = -1;
			} else {
				menCon.sessionsint = Character.digit(c, 10);
			}

			updateSessions(menCon);
			enableSave(true);
		}

	}

	/**
	 * One table row: the mark, the menu text, the session count and the restriction text from
	 * BTJMenu.getRestrictionString.
	 */
	private static class MenuItem {
		boolean rowMark;
		String menuPoint;
		int sessions;
		String restrictions;
	}

}
