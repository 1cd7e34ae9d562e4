/*
 * Shows all template groups in a one-column table keyed by group id and lets the user add, edit
 * and delete them, with every change going through one database connection that is committed only
 * on save or OK. The constructor builds the table and buttons, then initValues opens the
 * connection and loads the rows, and then initListeners wires the buttons. Add and edit open a
 * TemplateGroupsDlg, which reports back through dlgCallback; that method writes to the database
 * and updates the table. Whether the save button is enabled serves as the flag for uncommitted
 * changes, and canClose uses it to offer a commit or a rollback.
 */
package se.obteza.humlan.administration.catalogue.template;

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
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.template.CaTemplateGroup;
import se.obteza.humlan.database.ca.template.CaTemplateGroupCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class TemplateGroupsFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	// Column position
	private static final int COLUMN_NAME = 0;
	private static final int NO_OF_COL = 1;

	/**
	 * Data access object bound to dbConn; it is created in initValues, so it is null until the
	 * constructor reaches that call.
	 */
	private CaTemplateGroup templateGroup;

//	Dlg
	private TemplateGroupsDlg templateGroupsDlg;
	/**
	 * Row index recorded by showDlg when editing starts, and later used by dlgCallback to replace
	 * that row; it is -1 until the first edit.
	 */
	private int editRow = -1;

//	MLst

	private String tableHeaders[];

	private OrderedTableModel<Integer, CaTemplateGroupCon> templateGroupTableModel;
	private BookitJTable<Integer, CaTemplateGroupCon> templateGroupTable;

//	Bnts
	private AddJButton addBtn = new AddJButton();
	private EditJButton updateBtn = new EditJButton();
	private DeleteJButton delBtn = new DeleteJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	/**
	 * Enabled after each insert, update or delete and disabled after a commit or rollback, so its
	 * state tells whether uncommitted changes exist.
	 */
	private JButton saveBtn = new DefaultActionButton();

	public TemplateGroupsFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		super();
		initBTJ();
		setLayout(new MigLayout("fill"));

		templateGroupTableModel = createTemplateGroupTableModel();
		templateGroupTable = createTemplateGroupTable(templateGroupTableModel);
		add(new JScrollPane(templateGroupTable), "span 2, w 350:pref:max, grow, push, wrap");
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));

		buttonPanel.add(addBtn);
		buttonPanel.add(updateBtn);
		buttonPanel.add(delBtn, "wrap");
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "align right");

		// Must follow creation of the table model, because initValues fills that model with the
		// loaded groups.
		initValues();
		initListeners();

		pack();
	}

	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		setInsertBtn(addBtn);
		setDeleteBtn(delBtn);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
	}

	private void initListeners() {
		okBtn.addActionListener(buttonListener);
		cancelBtn.addActionListener(buttonListener);
		saveBtn.addActionListener(buttonListener);

		addBtn.addActionListener(buttonListener);
		delBtn.addActionListener(buttonListener);
		updateBtn.addActionListener(buttonListener);
	}

	//	Button listener
	private ActionListener buttonListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == okBtn) {
				// OK commits first and closes only if the commit cleared the save button; on an
				// SQLException the button stays enabled and the frame stays open.
				save();
				if (!saveBtn.isEnabled()) {
					close();
				}
			} else if (source == cancelBtn) {
				if (canClose()) {
					close();
				}
			} else if (source == addBtn) {
				// 0 = add
				showDlg(0);
			} else if (source == updateBtn) {
				// 1 = modify
				showDlg(1);
			} else if (source == delBtn) {
				delBtn_Action();
			} else if (source == saveBtn) {
				save();
			}
		}
	};

	private void delBtn_Action() {
		// The row is deleted in the database at once but stays uncommitted until save; a group
		// without an id is neither deleted nor removed from the table.
		CaTemplateGroupCon groupCon = templateGroupTable.getSelectedObject();
		if(groupCon.getCaTemplateGroupId() != null) {
			try {
				this.templateGroup.delete(groupCon.getCaTemplateGroupId());
				this.templateGroupTable.deleteRow(this.templateGroupTable.getSelectedRow());
				this.saveBtn.setEnabled(true);
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}

	private void showDlg(final int type) {
		int row = this.templateGroupTable.getSelectedRow();
		// Adding is always allowed, while editing needs a selected row; any other type value does
		// nothing.
		if ((type == 0) || (type == 1 && (row >= 0))) {
			setWaitCursor();

			// The dialog is created lazily and then reused until closeDlg discards it.
			if (this.templateGroupsDlg == null) {
				this.templateGroupsDlg = new TemplateGroupsDlg(this, false);
			}
			switch (type) {
				case 0:
					this.templateGroupsDlg.setDlgInfo(new CaTemplateGroupCon(), type);
					break;
				case 1:
					this.editRow = row;
					// The dialog gets the result of clone() rather than the table's own object,
					// and the table row is replaced only later in dlgCallback.
					this.templateGroupsDlg.setDlgInfo(this.templateGroupTable.getAt(row).clone(), type);
					break;
			}
			this.templateGroupsDlg.show();
		}
	}

	/**
	 * Commits every pending insert, update and delete on the shared connection at once.
	 */
	void save() {
		try {
			this.dbConn.commit();
			this.saveBtn.setEnabled(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private void initValues() throws SQLException, ConnectionException {
		this.dbConn = new DBConn(this);
		this.templateGroup = new CaTemplateGroup(this.dbConn);

		templateGroupTableModel.setData(this.templateGroup.getAll());

		// The frame starts with no pending changes and no selection, so save, edit and delete are
		// disabled.
		this.saveBtn.setEnabled(false);
		this.updateBtn.setEnabled(false);
		this.delBtn.setEnabled(false);

	}

	public void initTexts() {
		this.okBtn.setText(getString("btn_ok"));
		this.cancelBtn.setText(getString("btn_cancel"));
		this.saveBtn.setText(getString("btn_save"));

		// The array is sized by NO_OF_COL, and the name header goes to index COLUMN_NAME, which is
		// 0.
		this.tableHeaders = new String[NO_OF_COL];
		this.tableHeaders[COLUMN_NAME] = getString("head_template_group");
	}

	public boolean canClose() {
		return canClose(this.saveBtn.isEnabled());
	}

	/**
	 * If there are no changes, the method returns true without asking. A commit or rollback that
	 * fails returns false, so the caller keeps the frame open.
	 */
	public boolean canClose(boolean changesExist) {
		if (changesExist) {
			// 0 = save changes, 1 = discard changes, otherwise cancel
			switch (displayWarningDlg(getString("txt_unsaved_items"))) {
				case 0:
					try {
						this.dbConn.commit();
						this.saveBtn.setEnabled(false);
					} catch (SQLException e) {
						displayExceptionDlg(e);
						return false;
					}
					break;
				case 1:
					try {
						this.dbConn.rollback();
						this.saveBtn.setEnabled(false);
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

	public void close() {
		super.close();
	}

	/**
	 * Also passes re-initiation on to the dialog when one is open.
	 */
	public void reInitiate() {
		super.reInitiate();
		if (this.templateGroupsDlg != null) {
			this.templateGroupsDlg.reInitiate();
		}
	}

	/**
	 * Called by the dialog; null data means the user cancelled. Type 0 inserts, type 1 updates the
	 * row selected when the dialog opened. Changes reach the database connection but stay uncommitted until save, so the
	 * save button is enabled.
	 */
	public void dlgCallback(final Object data, final int type) {
		if (data != null) {
			try {
				this.templateGroupsDlg.setWaitCursor();
				switch (type) {
					case 0: {
						CaTemplateGroupCon templateGroupCon = (CaTemplateGroupCon) data;
						// insert returns the new id, which becomes both the object's id and the
						// table row key.
						Integer id = templateGroup.insert(templateGroupCon.getCaTemplateGroupName());
						templateGroupCon.setCaTemplateGroupId(id);
						// Audit fields are filled locally from GlobalInfo and are not read back
						// from the database.
						templateGroupCon.setCreateDateTime(GlobalInfo.getDateTime());
						templateGroupCon.setModifyDateTime(GlobalInfo.getDateTime());
						templateGroupCon.setSyUserIdCreate(GlobalInfo.getUserId());
						templateGroupCon.setSyUserIdModify(GlobalInfo.getUserId());
						templateGroupTable.addRow(templateGroupCon.getCaTemplateGroupId(), templateGroupCon);
						break;
					}
					case 1: {
						CaTemplateGroupCon templateGroupCon = (CaTemplateGroupCon) data;
						templateGroup.update(templateGroupCon.getCaTemplateGroupId(), templateGroupCon.getCaTemplateGroupName());
						templateGroupCon.setModifyDateTime(GlobalInfo.getDateTime());
						templateGroupCon.setSyUserIdModify(GlobalInfo.getUserId());
						// The row is replaced at the index that was selected when the dialog
						// opened.
						templateGroupTable.updateRow(templateGroupCon.getCaTemplateGroupId(), this.editRow, templateGroupCon);
					}
				}
				this.saveBtn.setEnabled(true);
				closeDlg();
			} catch (SQLException e) {
				// On failure the dialog stays open with the error code, and the save button keeps
				// its previous state.
				this.templateGroupsDlg.setDefaultCursor();
				this.templateGroupsDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				this.templateGroupsDlg.handleError();
				return;
			}
		} else {
			closeDlg();
		}
	}

	/**
	 * Hides, closes and drops the dialog, so the next showDlg builds a fresh one.
	 */
	private void closeDlg() {
		templateGroupsDlg.setVisible(false);
		this.templateGroupsDlg.setDefaultCursor();
		this.setDefaultCursor();
		if (templateGroupsDlg != null) {
			this.templateGroupsDlg.close();
			this.templateGroupsDlg = null;
		}

		// Focus moves back to the table only after the pending events have been processed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				templateGroupTable.requestFocusInWindow();
			}
		});

		toFront();
	}

	/**
	 * Driven by table selection changes: a selected row enables edit and delete and registers the
	 * delete button with the base frame, while no selection disables and unregisters it.
	 */
	void valueMLst_itemStateChanged() {
		int row;
		row = this.templateGroupTable.getSelectedRow();
		if (row >= 0) {
			enableMod(true);
		} else {
			enableMod(false);
		}
	}

	private void enableMod(final boolean state) {
		this.updateBtn.setEnabled(state);
		this.delBtn.setEnabled(state);
		if(state) {
			this.setDeleteBtn(delBtn);
		} else {
			this.removeDeleteBtn();
		}
	}

	/**
	 * Enter in the table acts as an edit click, but only while edit is enabled, meaning a row is
	 * selected.
	 */
	void valueMLst_actionPerformed() {
			if (updateBtn.isEnabled()) {
				updateBtn.doClick();
			}
	}

	/**
	 * Create an ordered list table model.
	 *
	 * @return an orderedTableModel.
	 */
	private OrderedTableModel<Integer,CaTemplateGroupCon> createTemplateGroupTableModel() {
		return new OrderedTableModel<Integer,CaTemplateGroupCon>(new OrderedTable(),this.tableHeaders) {
			private static final long serialVersionUID = 1L;

			// Returns the group name for column 0, and null for any other column or when there is
			// no item at that row.
			public Object getValueAt(int rowIndex, int columnIndex) {
				CaTemplateGroupCon item = getAt(rowIndex);
				if (item == null) return null;
				switch (columnIndex) {
					case COLUMN_NAME:
						return item.getCaTemplateGroupName();
					default:
						return null;
				}
			}
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}

	/**
	 * Create and configure a table.
	 *
	 * @return an ordered table.
	 */
	private BookitJTable<Integer,CaTemplateGroupCon> createTemplateGroupTable(OrderedTableModel<Integer,CaTemplateGroupCon> model) {
		BookitJTable<Integer,CaTemplateGroupCon> table = new BookitJTable<Integer,CaTemplateGroupCon> (model);
		// Table events arrive as property changes: the Enter action triggers edit, and a selection
		// change updates the buttons.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION") ) {
					valueMLst_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED") ) {
					valueMLst_itemStateChanged();
				}
			}
		});

		// Preferred width for the single name column.
		table.setPreferredColumnWidths(Arrays.asList(400));
		return table;
	}
}
