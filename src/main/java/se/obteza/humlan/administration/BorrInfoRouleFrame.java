package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanNullValueTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiBorrReg;
import se.obteza.humlan.database.ci.CiBorrRegCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class is responsible for maintaining borrower info roules This class
 * extends BookitJFrame.
 */
public class BorrInfoRouleFrame extends BookitJFrame
{

	private static final long serialVersionUID = -2335718197087779011L;

	// layout
	private JLabel orgLbl = new JLabel();
	private JComboBox<String> orgChoice = new JComboBox<String>();
	private String[] ciBorrRegTableHeaders;
	private OrderedTableModel<Integer, CiBorrRegCon> ciBorrRegTableModel;
	private BookitJTable<Integer, CiBorrRegCon> ciBorrRegTable;

	// BUTTONS
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton delBtn = new DeleteJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	// [columns number]
	private final static int COL_NAME_SV = 0;
	private final static int COL_DESC_SV = 1;
	private final static int COL_NAME_EN = 2;
	private final static int COL_DESC_EN = 3;
	private final static int COL_MANTORY = 4;
	private final static int COL_VISABLE = 5;
	private final static int COL_BORR_UPDATE = 6;
	private final static int COL_SORT_ORDER = 7;
	private final static int NO_OF_COL = 8;

	// MESSAGE STRINGS
	private String txtNoCiBorrRegData;
	private String txtRemoveAllCiBorrReg;
	private String noChoiceMadeStr;

	// OBJECTS
	private OrderedTable<Integer, String> orgOrdTab;
	private CiBorrReg ciBorrReg;
	private BorrInfoRouleDlg borrInfoRouleDlg;
	private boolean smsModule;

	/**
	 * CONSTRUCTOR
	 */
	public BorrInfoRouleFrame() throws SQLException, ConnectionException,
			BTJCreateFrameException
	{
		setLayout(new MigLayout("fill"));

		initBTJOnce();
		initBTJ();

		add(orgLbl, "split 2");
		add(orgChoice, "gapbefore 10px, wrap");

		// The model is built after initBTJ, which calls initTexts and so sets
		// ciBorrRegTableHeaders; creating it earlier would pass null headers.
		ciBorrRegTableModel = createCiBorrRegTableModel();
		ciBorrRegTable = createCiBorrRegTable(ciBorrRegTableModel);
		add(new JScrollPane(ciBorrRegTable), "wmin 995, push, grow, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(delBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "align right");

		// ADDING LISTENERS
		// -- BUTTONS
		SymAction lSymAction = new SymAction();
		delBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		pack();

		// clearAll empties orgChoice and disables the buttons before the list is filled, so the
		// frame starts with no organisation rows shown.
		clearAll();

		try
		{
			fillOrgChoice();
			// Selecting index 0 (no choice) before the item listener is attached means no rule
			// lookup runs while the frame is being built.
			orgChoice.setSelectedIndex(0);
		}
		catch (SQLException e)
		{
			displayExceptionDlg(e);
		}

		// ITEM EVENTS
		SymItem lSymItem = new SymItem();
		// Added last so that filling and preselecting orgChoice above fires no item event.
		orgChoice.addItemListener(lSymItem);
	}

	/**
	 * Creates the borrower info rule tables model.
	 * 
	 * @return OrderedTableModel<Integer, CiBorrRegCon>.
	 */
	private OrderedTableModel<Integer, CiBorrRegCon> createCiBorrRegTableModel()
	{
		OrderedTableModel<Integer, CiBorrRegCon> orderedTableModel = new OrderedTableModel<Integer, CiBorrRegCon>(
				new OrderedTable<Integer, CiBorrRegCon>(), ciBorrRegTableHeaders)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				// GET EACH ROW
				CiBorrRegCon item = getAt(rowIndex);
				if (item == null)
				{
					return null;
				}

				switch (columnIndex)
				{
					case COL_NAME_SV:
						return item.getName_SE();
					case COL_DESC_SV:
						return item.getDesc_SE();
					case COL_NAME_EN:
						return item.getName_GB();
					case COL_DESC_EN:
						return item.getDesc_GB();
					case COL_MANTORY:
						return item.isMandatory();
					case COL_VISABLE:
						return item.isVisable();
					case COL_BORR_UPDATE:
						return item.isBorrUpdate();
					case COL_SORT_ORDER:
						return item.getSortOrder();
					default:
						return null;
				}
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex)
			{
				// Tooltips are shown only for the four name and description columns.
				switch (colIndex)
				{
					case COL_NAME_SV:
					case COL_DESC_SV:
					case COL_NAME_EN:
					case COL_DESC_EN:
						return super.getTooltipText(rowIndex, colIndex);
					default:
						return null;
				}
			}
		};
		return orderedTableModel;
	}

	private BookitJTable<Integer, CiBorrRegCon> createCiBorrRegTable(
			OrderedTableModel<Integer, CiBorrRegCon> model)
	{
		BookitJTable<Integer, CiBorrRegCon> table = new BookitJTable<Integer, CiBorrRegCon>(
				model);
		// Eight widths, one per column, in COL_* order; they must stay in step with NO_OF_COL.
		table.setPreferredColumnWidths(Arrays.asList(190, 190, 190, 190, 50,
				50, 50, 60));
		// The boolean columns use a renderer that allows null values.
		table.getColumnModel().getColumn(COL_MANTORY)
				.setCellRenderer(new BooleanNullValueTableCellRenderer());
		table.getColumnModel().getColumn(COL_VISABLE)
				.setCellRenderer(new BooleanNullValueTableCellRenderer());
		table.getColumnModel().getColumn(COL_BORR_UPDATE)
				.setCellRenderer(new BooleanNullValueTableCellRenderer());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		table.addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();
				// Enter on a row acts like clicking modify; a selection change turns modify on or
				// off.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
				{
					BorrInfoRouleFrame.this.valueMLst_actionPerformed();
				}
				else if (propertyName
						.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
				{
					BorrInfoRouleFrame.this.valueMLst_itemStateChanged();
				}
			}
		});
		return table;
	}

	/**
	 * Init texts.
	 */
	public void initTexts()
	{
		orgLbl.setText(getString("lbl_acct_org"));

		ciBorrRegTableHeaders = new String[NO_OF_COL];
		ciBorrRegTableHeaders[COL_NAME_SV] = getString("head_name_SV");
		ciBorrRegTableHeaders[COL_DESC_SV] = getString("head_desc_SV");
		ciBorrRegTableHeaders[COL_NAME_EN] = getString("head_name_EN");
		ciBorrRegTableHeaders[COL_DESC_EN] = getString("head_desc_EN");
		ciBorrRegTableHeaders[COL_MANTORY] = getString("head_mandatory_long");
		ciBorrRegTableHeaders[COL_VISABLE] = getString("head_visible_long");
		ciBorrRegTableHeaders[COL_BORR_UPDATE] = getString("head_changeble_borr");
		ciBorrRegTableHeaders[COL_SORT_ORDER] = getString("head_message_order");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));

		// infomation strings
		txtNoCiBorrRegData = getString("txt_no_ci_borr_reg_data");
		txtRemoveAllCiBorrReg = getString("txt_remove_all_ci_borr_reg");

		// other strings
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	}

	/**
	 * INIT BOOKIT JFRAME METHODS
	 */
	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException
	{
		super.initBTJ();

		// database objects
		dbConn = new DBConn(this);
		ciBorrReg = new CiBorrReg(dbConn);

		// set active default buttons
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		setDeleteBtn(delBtn);

		try
		{
			// If the module check fails, smsModule stays false, so check_sms will clear the sms
			// rules.
			smsModule = GlobalInfo.isAvailableModule("module_sms");
		}
		catch (SQLException e)
		{
			displayExceptionDlg(e);
		}
		// Focus is requested after the frame is shown, so the organisation list gets it first.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				orgChoice.requestFocusInWindow();
			}
		});
	}

	/**
	 * Unsaved changes are detected by the save button being enabled. Answer 0 saves and closes,
	 * answer 2 keeps the frame open, and any other answer closes without committing.
	 */
	public boolean canClose()
	{
		// CHECK IF THERE ANY CHANGES THAT HAVE NOT BEEN SAVED
		if (saveBtn.isEnabled())
		{
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
			if (answer == 0)
			{
				try
				{
					// check_sms runs before every commit, so sms rules are always cleared in the
					// database when the module is absent.
					check_sms();
					dbConn.commit();
				}
				catch (SQLException e)
				{
					displayExceptionDlg(e);
					return false;
				}
			}
			else if (answer == 2)
			{
				return false;
			}
		}
		return true;
	}

	public void close()
	{
		if (borrInfoRouleDlg != null)
		{
			borrInfoRouleDlg.close();
		}
		super.close();
	}

	/**
	 * Handles the result from the borrower info rule dialog.
	 */
	public void dlgCallback(Object data, int type)
	{
		if (data != null)
		{
			try
			{
				borrInfoRouleDlg.setWaitCursor();

				CiBorrRegCon ciBorrRegCon = (CiBorrRegCon) data;

				try
				{
					// The dialog edits the sort order as text; it must parse as an integer after
					// trimming, otherwise the dialog stays open with error code 1 and nothing is
					// written.
					Integer SortOrder = Integer.parseInt(ciBorrRegCon
							.getSortOrderStr().trim());
					ciBorrRegCon.setSortOrder(SortOrder);
				}
				catch (NumberFormatException e)
				{
					displayInfoDlg(getString("txt_wrong_inp"));

					borrInfoRouleDlg.setDefaultCursor();
					borrInfoRouleDlg
							.setErrorCode(1);
					borrInfoRouleDlg.handleError();
					borrInfoRouleDlg.toFront();
					return;
				}

				switch (type)
				{
					// Only type 1 (modify) writes to the database here; the row with the same id
					// is updated in place so the table matches the uncommitted change, even if
					// the selection or the shown organisation changed while the dialog was open.
					case 1:
					{
						ciBorrReg.updateCiBorrReg(ciBorrRegCon);
						enableSave(true);
						int row = ciBorrRegTableModel.getData().indexOf(ciBorrRegCon.getCiBorrRegId());
						if (row >= 0)
						{
							ciBorrRegTableModel.updateRow(ciBorrRegCon.getCiBorrRegId(), row, ciBorrRegCon);
						}
						break;
					}
				}
				// Reached only after a successful parse and update; on SQLException the dialog
				// stays open with the database error code so the user can correct the input.
				closeDlg();
			}
			catch (SQLException e)
			{
				borrInfoRouleDlg.setDefaultCursor();
				borrInfoRouleDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				borrInfoRouleDlg.handleError();
			}
		}
		else
		{
			closeDlg();
		}
	}

	/**
	 * Close dlg.
	 */
	private void closeDlg()
	{
		borrInfoRouleDlg.setVisible(false);
		borrInfoRouleDlg.setDefaultCursor();
		setDefaultCursor();
		// borrInfoRouleDlg is already used above, so this null check never prevents a failure; it
		// only guards the reset to null.
		if (borrInfoRouleDlg != null)
		{
			borrInfoRouleDlg.close();
			borrInfoRouleDlg = null;
		}
		// Focus is requested later on the event thread so it lands after the dialog has finished
		// hiding.
		SwingUtilities.invokeLater(new Runnable()
		{

			@Override
			public void run()
			{
				ciBorrRegTable.requestFocusInWindow();
			}
		});
		toFront();
	}

	/**
	 * Gets the info for organisation used in the choice list
	 */
	private void getOrg() throws SQLException
	{
		orgOrdTab = GlobalInfo.getAllAcctOrg();
	}

	/**
	 * show modify dialog
	 */
	private void showDlg(int type)
	{
		int row = ciBorrRegTable.getSelectedRow();

		// 0 = add, 1 = modify (requires a selected row)
		if (type == 0
				|| (type == 1 && row >= 0))
		{
			// show wait dlg while database works
			setWaitCursor();

			// construct the dlg if not set
			if (borrInfoRouleDlg == null)
			{
				borrInfoRouleDlg = new BorrInfoRouleDlg(this, false);
			}

			switch (type)
			{
				case 0:
				{
					borrInfoRouleDlg.setDlgInfo(null,
							type);
					break;
				}
				case 1:
				{
					CiBorrRegCon selectedObject = ciBorrRegTable
							.getSelectedObject();
					// set the sort order text for editing
					selectedObject.setSortOrderStr(selectedObject.getSortOrder()
							.toString());
					borrInfoRouleDlg.setDlgInfo(selectedObject.clone(),
							type);
					break;
				}
			}

			// show the dlg
			borrInfoRouleDlg.show();
		}
	}

	/**
	 * Clears the values in all the class attributes
	 */
	private void clearAll()
	{
		// CLEAR ALL PROPERTIES
		ciBorrRegTableModel.clear();
		orgChoice.removeAllItems();

		// enable/disable buttons
		enableMod(false);
		enableSave(false);
		enableDelete(false);
	}

	/**
	 * Fill the organisation choice with all organisations
	 * 
	 * @exception SQLException
	 */
	private void fillOrgChoice() throws SQLException
	{
		getOrg();

		int size = orgOrdTab.size();

		orgChoice.addItem(noChoiceMadeStr);

		for (int i = 0; i < size; i++)
		{
			orgChoice.addItem(orgOrdTab.getAt(i));
		}
	}

	/**
	 * Enable/disable the save button
	 * 
	 * @param state
	 *            A boolean telling whether to enable or disable the button
	 */
	private void enableSave(boolean state)
	{
		// if the button already is enabled/disabled
		if (state && saveBtn.isEnabled())
		{
			return; // do nothing
		}
		if (!state && !saveBtn.isEnabled())
		{
			return; // do nothing
		}

		// otherwise change the state of the button
		saveBtn.setEnabled(state);
	}

	/**
	 * Enable/disable the edit button
	 * 
	 * @param state
	 *            A boolean telling whether to enable or disable the button
	 */
	private void enableMod(boolean state)
	{
		// if the button already is enabled/disabled
		if (state && modBtn.isEnabled())
		{
			return; // do nothing
		}
		if (!state && !modBtn.isEnabled())
		{
			return; // do nothing
		}

		// otherwise change the state of the button
		modBtn.setEnabled(state);
	}

	/**
	 * Enable/disable the delete button
	 * 
	 * @param state
	 *            A boolean telling whether to enable or disable the button
	 */
	private void enableDelete(boolean state)
	{
		// if the button already is enabled/disabled
		if (state && delBtn.isEnabled())
		{
			return; // do nothing
		}
		if (!state && !delBtn.isEnabled())
		{
			return; // do nothing
		}

		// otherwise change the state of the button
		delBtn.setEnabled(state);
	}

	private void initBTJOnce()
	{
		// set active default buttons
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * INNER CLASS (ITEM LISTENER)
	 */

	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == orgChoice)
				orgChoice_ItemStateChanged();
		}
	}

	void orgChoice_ItemStateChanged()
	{
		Object selectedItem = orgChoice.getSelectedItem();
		// Null shows up while items are being removed; it is handled like the no-choice entry by
		// clearing the table and disabling edit and delete.
		if (selectedItem != null && !noChoiceMadeStr.equals(selectedItem))
		{
			try
			{
				ciBorrRegTableModel.clear();

				// Index 0 of orgChoice is the no-choice entry added in fillOrgChoice, so the combo
				// index is one ahead of orgOrdTab; subtract 1 to get the organisation key (combo
				// index 3 maps to orgOrdTab entry 2).
				OrderedTable<Integer, CiBorrRegCon> valueOrdTab = ciBorrReg
						.getBorrRegForAccount(
								orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1),
								smsModule);
				int size = valueOrdTab.size();

				// An organisation with no rules gets a default set inserted at once and read back,
				// so the table is never left empty; the insert is uncommitted, which is why save
				// is enabled.
				if (size == 0)
				{
					cancelBtn.requestFocusInWindow();
					displayInfoDlg(txtNoCiBorrRegData);
					ciBorrReg.insertCiBorrReg(
							orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1),
							null);
					valueOrdTab = ciBorrReg.getBorrRegForAccount(
							orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1),
							smsModule);
					enableSave(true);
				}

				ciBorrRegTableModel.setData(valueOrdTab);

				// Selects the first row so modify works right away; the table always has data here
				// because of the default insert above.
				ciBorrRegTable.changeSelection(0, 0);
				enableMod(true);
				enableDelete(true);
			}
			catch (SQLException exception)
			{
				displayExceptionDlg(exception);
			}

		}
		else
		{
			ciBorrRegTableModel.clear();

			enableMod(false);
			enableDelete(false);
		}
	}

	void valueMLst_itemStateChanged()
	{
		if (ciBorrRegTable.getSelectedRow() >= 0)
		{
			if (!modBtn.isEnabled())
				enableMod(true);
		}
		else
		{
			if (modBtn.isEnabled())
				enableMod(false);
		}
	}

	/**
	 * INNER CLASS (ACTION LISTENER)
	 */
	class SymAction implements ActionListener
	{

		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == modBtn)
			{
				modBtn_Action();
			}
			else if (object == okBtn)
			{
				okBtn_Action();
			}
			else if (object == cancelBtn)
			{
				cancelBtn_Action();
			}
			else if (object == saveBtn)
			{
				saveBtn_Action();
			}
			else if (object == delBtn)
			{
				delBtn_Action();
			}
		}
	}

	void valueMLst_actionPerformed()
	{
		modBtn.doClick();
	}

	/**
	 * Method modBtn_Action Shows a dlg for modifying the information choice
	 */
	void modBtn_Action()
	{
		showDlg(1);
	}

	/**
	 * Method delBtn_Action Asks the user to make sure of the removal decision.
	 * If yes all the reader infomation ruless are removed.
	 */
	void delBtn_Action()
	{
		// Removes every rule of the selected organisation, not only the selected row, after a yes
		// answer (0).
		Object selectedItem = orgChoice.getSelectedItem();

		if (selectedItem != null && !noChoiceMadeStr.equals(selectedItem))
		{
			int answer = displayQuestionDlg(txtRemoveAllCiBorrReg,
					1);

			if (answer == 0) // if yes
			{
				try
				{
					// The delete is not committed here; it waits for save, ok or the prompt on
					// close.
					ciBorrReg.deleteCiBorrReg(
							orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1),
							null);
					enableSave(true);
					ciBorrRegTableModel.clear();
					// Resetting the selection to no-choice fires the item listener, which clears
					// the table and disables edit and delete.
					orgChoice.setSelectedItem(noChoiceMadeStr);
				}
				catch (SQLException exception)
				{
					displayExceptionDlg(exception);
				}
			}
		}
	}

	/**
	 * Method okBtn_Action Saves the changes to the database and closes the
	 * frame.
	 */
	void okBtn_Action()
	{
		setWaitCursor();
		try
		{
			check_sms();
			dbConn.commit();
			// close the frame
			close();
			setDefaultCursor();
		}
		catch (SQLException e)
		{
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * Method cancelBtn_Action Closes the frame if it may be closed.
	 */
	void cancelBtn_Action()
	{
		// close the frame
		setWaitCursor();
		if (canClose())
		{
			close();
		}
		setDefaultCursor();
	}

	/**
	 * Method saveBtn_Action
	 */
	void saveBtn_Action()
	{
		// Save the changes to the database
		setWaitCursor();
		try
		{
			check_sms();
			dbConn.commit();
			setDefaultCursor();
			enableSave(false);
		}
		catch (SQLException e)
		{
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * If sms module is unavailable set false on ciBorrRegFields with fieldId
	 * sms.
	 */
	private void check_sms() throws SQLException
	{

		if (smsModule)
		{
			return;
		}

		int rows = ciBorrRegTable.getNumberOfRows();

		for (int i = 0; i < rows; i++)
		{
			CiBorrRegCon ciBorrRegCon = ciBorrRegTable.getAt(i);
			// getFieldId is expected to be non-null for every row, since equals is called on it
			// directly.
			if (ciBorrRegCon.getFieldId().equals("sms"))
			{
				ciBorrRegCon.setMandatory(false);
				ciBorrRegCon.setVisable(false);
				ciBorrRegCon.setBorrUpdate(false);
				ciBorrReg.updateCiBorrReg(ciBorrRegCon);
			}
		}
	}
}
