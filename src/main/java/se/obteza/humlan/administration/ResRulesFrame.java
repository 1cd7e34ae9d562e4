/*
 * Lets a user choose an organisation and edit the list of rules attached to it: a left table shows
 * the chosen rules (group, unit, pick priority, closed) and a right table shows the units that can
 * still be added. The arrow buttons write each add, remove and reorder straight to the database
 * through CaResRules and then reload the chosen list with fillValueMLst. Nothing is committed
 * until OK, Save or an accepted close prompt, and the enabled state of the Save button serves as
 * the only unsaved-changes flag. A check box stores a captureControl flag, and
 * disableListnerForChkBox keeps programmatic updates of that box from being written back.
 */
package se.obteza.humlan.administration;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.KeyValue;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ca.CaResRules;
import se.obteza.humlan.database.ca.CaResRulesCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class ResRulesFrame extends BookitJFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Column indexes of the chosen table, shared by columnNames, headersTooltip and the model's
	 * getValueAt, so all three must agree.
	 */
	private static final int COL_RES_GROUP = 0;
	private static final int COL_ORG_NAME = 1;
	private static final int COL_PRIORITY = 2;
	private static final int COL_CLOSED = 3;

	private static final int NO_OF_COL = 4;

	/**
	 * Column indexes of the available table, used the same way by availColumnNames,
	 * availHeadersTooltip and its model.
	 */
	private static final int AVIL_COL_ORG_NAME = 0;
	private static final int AVIL_COL_CLOSED = 1;
	private static final int NO_OF_AVIL_COL = 2;

    /**
     * Set only while fillValueMLst sets the check box from loaded data, so that SymItem does not
     * treat that change as a user edit and update the database.
     */
    private boolean disableListnerForChkBox = false;

	/**
	 * Text of the placeholder entry at index 0 of orgChoice; its key is null.
	 */
	private String noChoiceMadeStr;

	private OrderedTable<Integer, String> orgOrdTab;
	/**
	 * Rules of the selected organisation, replaced on every fillValueMLst and handed to
	 * resRuleTableModel as its data.
	 */
	private OrderedTable<Integer, CaResRulesCon> valueOrdTab;

	private CaResRules resRules;

	private BookitJTable<Integer,CaResRulesCon> resRuleTable;
	private OrderedTableModel<Integer, CaResRulesCon> resRuleTableModel;

	private BookitJTable<Integer,IdCodeNameCon> availableTable;
	private OrderedTableModel<Integer, IdCodeNameCon> availableTableModel;

	private String[] columnNames;
	private String[] availColumnNames;
	private String[] headersTooltip;
	private String[] availHeadersTooltip;

	private JLabel orgLbl = new JLabel();
	private JLabel resGroupLbl = new JLabel();
	private JComboBox<Integer> resGroupChoice = new JComboBox<Integer>();
    private JCheckBox captureControlChkBox = new JCheckBox();

	private BookitJComboBox orgChoice = new BookitJComboBox();

	private JButton rightBtn = new JButton();
	private JButton leftBtn = new JButton();
	private JButton upBtn = new DefaultActionButton();
	private JButton downBtn = new DefaultActionButton();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	public ResRulesFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		super();
		
		// Registers the OK, Cancel and Save buttons before initBTJ runs.
		initBTJOnce();

		// Runs before the tables exist, which is why clearAll checks resRuleTable for null. The
		// org list is filled here, before the item listener is attached further down, so loading
		// it does not trigger orgChoice_ItemStateChanged.
		initBTJ();

		resRuleTableModel = createResRuleTableModel();
		resRuleTable = createResRuleTable(resRuleTableModel);
		
		availableTableModel = createAvailableTableModel();
		availableTable = createAvailableTable(availableTableModel);

		rightBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
		rightBtn.setMargin(new Insets(0,0,0,0));
		leftBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
		leftBtn.setMargin(new Insets(0,0,0,0));
		upBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_up.png")));
		downBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_down.png")));

		// Row one holds the top panel. Row two holds the chosen table, the stacked arrow buttons,
		// the available table and the group selector. Row three holds the up/down and
		// OK/Cancel/Save panels.
		setLayout(new MigLayout());

		JPanel topPanel = new JPanel(new MigLayout("ins 0"));

		topPanel.add(orgLbl);
		topPanel.add(orgChoice, "grow, push");
		topPanel.add(captureControlChkBox, "wrap");

		add(topPanel, "span 3, wrap");

		JScrollPane scrollPane = new JScrollPane(resRuleTable);
		scrollPane.setBorder(BorderFactory.createTitledBorder(getString("lbl_chosen")));
		add(scrollPane, "grow, push");

		// flowy with split 2 stacks the right and left buttons vertically in one cell of fixed
		// width 28.
		add(rightBtn, "flowy, split 2, center, width 28!");
		add(leftBtn, "center, width 28!");

		JScrollPane availableScrollPane = new JScrollPane(availableTable);
		availableScrollPane.setBorder(BorderFactory.createTitledBorder(getString("lbl_available")));
		add(availableScrollPane, "w 230!");

		add(resGroupLbl, "flowy, split 2, top");
		add(resGroupChoice, "top, wrap");

		JPanel lButtonPanel = new JPanel(new MigLayout(""));
		lButtonPanel.add(upBtn);
		lButtonPanel.add(downBtn);

		add(lButtonPanel, "align center");

		JPanel rButtonPanel = new JPanel(new MigLayout(""));
		rButtonPanel.add(okBtn);
		rButtonPanel.add(cancelBtn);
		rButtonPanel.add(saveBtn);

		add(rButtonPanel, "span 2, align right");

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		rightBtn.addActionListener(lSymAction);
		leftBtn.addActionListener(lSymAction);
		upBtn.addActionListener(lSymAction);
		downBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		orgChoice.addItemListener(lSymItem);
		captureControlChkBox.addItemListener(lSymItem);

		// All move buttons start disabled; the selection handlers of the two tables enable them
		// once rows are selected.
		rightBtn.setEnabled(false);
		leftBtn.setEnabled(false);
		upBtn.setEnabled(false);
		downBtn.setEnabled(false);
		captureControlChkBox.setEnabled(false);
		pack();

	}

	/**
	 * Only the closed columns get a header tooltip; the other entries of both tooltip arrays stay
	 * null.
	 */
	public void initTexts() {
		orgLbl.setText(getString("lbl_rules_for"));
		resGroupLbl.setText(getString("lbl_res_group"));
        captureControlChkBox.setText(getString("booking_freeze_action"));

		columnNames = new String[NO_OF_COL];
		columnNames[COL_RES_GROUP] = getString("head_res_group");
		columnNames[COL_ORG_NAME] = getString("head_ci_unit");
		columnNames[COL_PRIORITY] = getString("head_pick_priority");
		columnNames[COL_CLOSED] = getString("head_closed");

		availColumnNames = new String[NO_OF_AVIL_COL];
		availColumnNames[AVIL_COL_ORG_NAME] = getString("head_ci_unit");
		availColumnNames[AVIL_COL_CLOSED] = getString("head_closed");

		headersTooltip = new String[NO_OF_COL];
        headersTooltip[COL_CLOSED ] = getString("head_closed_long");
		
		availHeadersTooltip = new String[NO_OF_AVIL_COL];
        availHeadersTooltip[AVIL_COL_CLOSED ] = getString("head_closed_long");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	}

	/**
	 * Opens a new DBConn and rule accessor on each call. An SQLException while filling the
	 * selectors is shown and swallowed, so the frame still opens. Focus is requested later so that
	 * it happens after the frame is realised.
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		dbConn = new DBConn(this);

		resRules = new CaResRules(dbConn);

		clearAll();

		try {
            fillOrgChoice();
            fillResGroupChoice();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				orgChoice.requestFocusInWindow();
			}
		});
	}

	/**
	 * Save being enabled means uncommitted changes exist. OK commits and allows closing, but a
	 * failed commit keeps the frame open. CANCEL keeps it open. Any other answer allows closing
	 * without a commit here.
	 */
	public boolean canClose() {
		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));

			if (answer == JOptionPane.OK_OPTION) {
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

	public void close() {
		// References are dropped before the superclass close.
		resRules = null;
		orgOrdTab = null;
		valueOrdTab = null;

		super.close();
	}

	private void getValues() throws SQLException {
		// Uses the key of the selected orgChoice entry, which is null for the placeholder.
		valueOrdTab = resRules.getAllResRules(orgChoice.getSelectedKey());
	}

	private void getOrg() throws SQLException {
		orgOrdTab = GlobalInfo.getAllBranchForOrg();
	}

	private void clearAll() {
		// Null during construction, because initBTJ calls this before the tables are created.
		if (resRuleTable != null) {
			resRuleTable.clear();
		}

		// Clearing the table also resets the unsaved flag; callers that must keep it save and
		// restore it.
		enableSave(false);
	}

	private void fillOrgChoice() throws SQLException {
		getOrg();

		orgChoice.removeAllItems();
		// The placeholder must stay at index 0; orgChoice_ItemStateChanged treats index 0 as no
		// choice.
		orgChoice.addItem(new KeyValue(null, noChoiceMadeStr));
		orgChoice.addData(orgOrdTab);
	}

	private void fillResGroupChoice() {
		// Offers groups 1 to 9; the loop stops before 10.
		for (int i = 1; i < 10; i++) {
			resGroupChoice.addItem(i);
		}
	}

	/**
	 * Reloads the selected organisation's rules from the database and shows them. The check box is
	 * disabled and cleared when there are none; otherwise it takes the value from
	 * getCaptureControlForOrg. Selecting row 0 fires the table's selection event, so the move
	 * buttons are recalculated.
	 */
	private void fillValueMLst() throws SQLException {
		//Re-read the choosen list
		resRuleTable.clear();
		getValues();

		int size = valueOrdTab.size();

        resRuleTableModel.setData(valueOrdTab);

		disableListnerForChkBox = true;

		if (size == 0) {
            captureControlChkBox.setSelected(false);
            captureControlChkBox.setEnabled(false);
		} else {
            captureControlChkBox.setEnabled(true);
            captureControlChkBox.setSelected(getCaptureControlForOrg());
            try { // select first choosen row
				resRuleTable.changeSelection(0, 0);
			} catch (Exception e) {
				// empty
			}
		}
		disableListnerForChkBox = false;
	}

    /**
     * Returns captureControl of the first rule with group 1 and pick priority 1, or false if no
     * such rule exists.
     */
    private boolean getCaptureControlForOrg() {
        boolean ret = false;

        Iterator<CaResRulesCon> iter = valueOrdTab.getValues();
        while (iter.hasNext()) {
            CaResRulesCon resRulesCon = iter.next();

            if (resRulesCon.priorityInt.equals(1) && resRulesCon.pickPriorityInt.equals(1)) {
                ret = resRulesCon.captureControl;
                break;
            }
        }

        return ret;
    }

	/**
	 * Loads the units the selected organisation may still add. When no rule exists yet, it
	 * preselects the organisation's own unit, which availableTable_itemStateChanged requires as
	 * the first addition.
	 */
	private void fillAvilValueMLst() throws SQLException {
		// Fill up the available list
		OrderedTable<Integer, IdCodeNameCon> availableOrdTable;
		availableOrdTable = resRules.getAllValidOrg(orgChoice.getSelectedKey());
		availableTableModel.setData(availableOrdTable);

		if (resRuleTable.getNumberOfRows() == 0) { // set selected row as Org choice
			int row = availableOrdTable.indexOf(orgChoice.getSelectedKey());
			availableTable.changeSelection(row, row);
		}
	}

	private void enableSave(boolean pState) {
		// Changes the button only when the state actually differs.
		if (pState != saveBtn.isEnabled()) {
			saveBtn.setEnabled(pState);
		}
	}

	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
	}

	/**
	 * Reacts to orgChoice only on SELECTED, since a selection change also fires DESELECTED for the
	 * old item. Check box changes made by the user update the rule at row 0. updateCaptureControl
	 * is true only during that update call and is then reset before the row is redrawn. Save is
	 * enabled even if the update failed.
	 */
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == orgChoice) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					orgChoice_ItemStateChanged();
				}
			
			} else if ((object == captureControlChkBox) && (!disableListnerForChkBox)) {
            	CaResRulesCon resRulesCon = resRuleTable.getAt(0);

                resRulesCon.updateCaptureControl = true;
            	resRulesCon.captureControl = captureControlChkBox.isSelected();

            	try {
            		resRules.updateResRule(resRulesCon);

                    resRulesCon.updateCaptureControl = false;
            		resRuleTable.updateRow(resRulesCon.idInt, 0, resRulesCon);

				} catch (SQLException e) {
					displayExceptionDlg(e);
				}

				enableSave(true);
            }
		}
	}

	private void orgChoice_ItemStateChanged() {
		// clearAll disables Save, so the earlier state is captured first and restored. This way,
		// picking the placeholder does not hide unsaved changes.
		if (orgChoice.getSelectedIndex() == 0) { // 0 (No Choice Made) selected
			boolean unsaved = saveBtn.isEnabled();
			clearAll();
			enableSave(unsaved);
			captureControlChkBox.setEnabled(false);
		} else {
			// Errors are caught inside, so the default cursor is always restored.
			setWaitCursor();

			try {
				fillValueMLst();
				fillAvilValueMLst();

			} catch (SQLException e) {
				displayExceptionDlg(e);
			}

			setDefaultCursor();
		}
	}

	/**
	 * Sends every button click to its handler by comparing the event source.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			} else if (object == saveBtn) {
				saveBtn_Action();
			} else if (object == rightBtn) {
				rightBtn_Action();
			} else if (object == leftBtn) {
				leftBtn_Action();
			} else if (object == upBtn) {
				upBtn_Action();
			} else if (object == downBtn) {
				downBtn_Action();
			}
		}
	}

	/**
	 * Commits and closes. If the commit fails, the error is shown and the frame stays open.
	 */
	private void okBtn_Action() {
		setWaitCursor();

		try {
			dbConn.commit();

			close();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		setDefaultCursor();
	}

	private void cancelBtn_Action() {
		setWaitCursor();

		// canClose may prompt and commit when Save is enabled.
		if (canClose()) {
			close();
		}

		setDefaultCursor();
	}

	/**
	 * Commits and disables Save. On failure Save stays enabled, so the changes still count as
	 * unsaved.
	 */
	private void saveBtn_Action() {
		setWaitCursor();

		try {
			dbConn.commit();

			enableSave(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		setDefaultCursor();
	}

	/**
	 * Removes the selected chosen rule from the table and the database, then closes the gap in its
	 * group's pick priorities. For example, a group with picks 1, 2 and 3 that loses pick 2 turns
	 * the old pick 3 into 2. Both tables are then reloaded, so the unit becomes available again.
	 */
	private void rightBtn_Action() {
		int row = resRuleTable.getSelectedRow();
		CaResRulesCon resRulesCon = resRuleTable.getAt(row);
		resRuleTable.deleteRow(row);

		try {
			// delete from database
			resRules.delResRule(resRulesCon);

			// update pickPriority
			updatePickPriorityInt(resRulesCon.pickPriorityInt, resRulesCon.priorityInt);

			fillValueMLst();
			fillAvilValueMLst();

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		enableSave(true);
	}

	/**
	 * Turns the selected available unit into a new rule in the group chosen in resGroupChoice. It
	 * is appended after the group's existing rules, so with two rules already in group 3, the new
	 * one gets pick 3. The database returns the new id, and only the chosen list is reloaded; the
	 * unit was already removed from the available view.
	 */
	private void leftBtn_Action() {
		int row = availableTable.getSelectedRow();
		IdCodeNameCon idCodeNameCon = availableTable.getAt(row);
		availableTable.deleteRow(row);

		CaResRulesCon resRulesCon = new CaResRulesCon();
		resRulesCon.orgCodeStr = idCodeNameCon.codeStr;
		resRulesCon.orgidInt = idCodeNameCon.idInt;
		resRulesCon.orgNameStr = idCodeNameCon.nameStr;
		resRulesCon.captureControl = false;
		resRulesCon.pickPriorityInt = getNextPickPriorityInt((Integer) resGroupChoice.getSelectedItem());
		resRulesCon.priorityInt = (Integer) resGroupChoice.getSelectedItem();

		try {
			resRulesCon.idInt = resRules.addResRule(resRulesCon, orgChoice.getSelectedKey());
			
			fillValueMLst();
			
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		enableSave(true);
	}

	/**
	 * Swaps pick priorities with the row above and saves both rules. The row above is taken to be
	 * in the same group, since checkEnabelForUpBtn disables the button for a group's first pick
	 * and table sorting is off. The selection then moves to row - 1, where the moved rule is
	 * expected after the reload.
	 */
	private void upBtn_Action() {
		int row = resRuleTable.getSelectedRow();
		CaResRulesCon resRulesCon = resRuleTable.getAt(row);
		CaResRulesCon resRulesConPrev = resRuleTable.getAt(row - 1);
		Integer pickPriority = resRulesCon.pickPriorityInt;
		Integer pickPriorityPrev = resRulesConPrev.pickPriorityInt;

		resRulesCon.pickPriorityInt = pickPriorityPrev;
		resRulesConPrev.pickPriorityInt = pickPriority;

		try {
			resRules.updateResRule(resRulesCon);
			resRules.updateResRule(resRulesConPrev);

			fillValueMLst();

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		resRuleTable.changeSelection(row - 1, row - 1);

		enableSave(true);
	}

	/**
	 * Mirror of upBtn_Action: swaps pick priorities with the row below and moves the selection to
	 * row + 1. Only offered when a later pick in the same group exists.
	 */
	private void downBtn_Action() {
		int row = resRuleTable.getSelectedRow();
		CaResRulesCon resRulesCon = resRuleTable.getAt(row);
		CaResRulesCon resRulesConNext = resRuleTable.getAt(row + 1);
		Integer pickPriority = resRulesCon.pickPriorityInt;
		Integer pickPriorityNext = resRulesConNext.pickPriorityInt;

		resRulesCon.pickPriorityInt = pickPriorityNext;
		resRulesConNext.pickPriorityInt = pickPriority;

		try {
			resRules.updateResRule(resRulesCon);
			resRules.updateResRule(resRulesConNext);

			fillValueMLst();

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		resRuleTable.changeSelection(row + 1, row + 1);

		enableSave(true);
	}

	/**
	 * Counts the rules already in the given group and returns that count plus one. For example,
	 * rules in group 2 with picks 1 and 2 give 3. An empty group gives 1.
	 */
	private Integer getNextPickPriorityInt (Integer priorityInt) {
		Integer next = 1;

		OrderedTable<Integer, CaResRulesCon> tmpRes = resRuleTableModel.getData();
		Iterator<CaResRulesCon> iter = tmpRes.getValues();
		while (iter.hasNext()) {
			CaResRulesCon resRulesCon = iter.next();

			if (resRulesCon.priorityInt.equals(priorityInt)) {
				next++;
			}
		}

		return next;
	}

	/**
	 * Decrements every pick priority in the group that is above the removed one and writes each
	 * change immediately. The removed rule itself has an equal, not greater, value, so it is never
	 * renumbered.
	 */
	private void updatePickPriorityInt (Integer pickPriorityInt, Integer priorityInt) throws SQLException {
		OrderedTable<Integer, CaResRulesCon> tmpRes = resRuleTableModel.getData();
		Iterator<CaResRulesCon> iter = tmpRes.getValues();
		while (iter.hasNext()) {
			CaResRulesCon resRulesCon = iter.next();

			if (resRulesCon.priorityInt.equals(priorityInt) &&
				resRulesCon.pickPriorityInt > pickPriorityInt) {
				resRulesCon.pickPriorityInt--;

				resRules.updateResRule(resRulesCon);
			}
		}
	}

	private BookitJTable<Integer,CaResRulesCon> createResRuleTable(BookitJTableModel<Integer,CaResRulesCon> model) {
		BookitJTable<Integer,CaResRulesCon> table = new BookitJTable<Integer,CaResRulesCon>(model);
		// Enter in the table removes the selected rule, but only when the right button is enabled.
		// A selection change recalculates the move buttons.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					if (rightBtn.isEnabled()) {
						rightBtn_Action();
					}
				}
		 else if (propertyName .equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					resRuleTable_itemStateChanged();
				}
			}
		});
		// Preferred widths in column order: group, unit, pick priority, closed.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] {80, 195, 60, 10}));
		
		// Boolean cells such as the closed column show an icon for true and an empty icon for
		// false, never text.
		table.setDefaultRenderer(Boolean.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;
			
			ImageIcon savedIcon = new ImageIcon(getClass().getResource("/images/bullet_ball_glass_red.png"));
			ImageIcon emptyIcon = new ImageIcon();
			{
				setVerticalAlignment(SwingConstants.CENTER);
				setHorizontalAlignment(SwingConstants.CENTER);
			}
			
			public void setValue(Object value) {
				Boolean selected = (Boolean) value;
				
				if (selected) {
					setIcon(savedIcon);
				} else {
					setIcon(emptyIcon);
				}
	    		setText("");
	    	}
		});
		
		// turn off UI sort
		table.toggleSorting(false);

		return table;
	}

	private OrderedTableModel<Integer,CaResRulesCon> createResRuleTableModel() {
		// Maps each column to a field of the rule. The closed column returns isClosed, so it is
		// drawn by the Boolean renderer.
		return new OrderedTableModel<Integer,CaResRulesCon>(new OrderedTable<Integer,CaResRulesCon>(), columnNames) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				CaResRulesCon resRulesCon = getAt(rowIndex);
				
				if (resRulesCon == null) {
					return null;
				}

				Object ret = null;

				if (columnIndex == COL_RES_GROUP) {
					ret = resRulesCon.priorityInt;
				} else if (columnIndex == COL_ORG_NAME) {
					ret = resRulesCon.orgNameStr;
				} else if (columnIndex == COL_PRIORITY) {
					ret = resRulesCon.pickPriorityInt;
				} else if (columnIndex == COL_CLOSED) {
					ret = resRulesCon.isClosed;
				}

				return ret;
			}
			
			// The closed column has no cell tooltip; the header tooltip explains it instead.
			public String getTooltipText( int rowIndex, int colIndex) {
				if (colIndex == COL_CLOSED) {
					return null;
				}
				return super .getTooltipText( rowIndex, colIndex);
			}
			
			public String getHeadToolTipText(int colIndex) {
				return headersTooltip[ colIndex];
			}

		};
	}
	
	private BookitJTable<Integer,IdCodeNameCon> createAvailableTable(BookitJTableModel<Integer,IdCodeNameCon> model) {
		BookitJTable<Integer,IdCodeNameCon> table = new BookitJTable<Integer,IdCodeNameCon>(model);
		// Enter adds the selected unit when the left button is enabled. A selection change
		// re-evaluates the left button.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					if (leftBtn.isEnabled()) {
						leftBtn_Action();
					}
				}
		 else if (propertyName .equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					availableTable_itemStateChanged();
				}
			}
		});
		// Preferred widths for the unit name and closed columns.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] {190, 10}));
		
		table.setDefaultRenderer(Boolean.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;
			
			ImageIcon savedIcon = new ImageIcon(getClass().getResource("/images/bullet_ball_glass_red.png"));
			ImageIcon emptyIcon = new ImageIcon();
			{
				setVerticalAlignment(SwingConstants.CENTER);
				setHorizontalAlignment(SwingConstants.CENTER);
			}
			
			public void setValue(Object value) {
				Boolean selected = (Boolean) value;
				
				if (selected) {
					setIcon(savedIcon);
				} else {
					setIcon(emptyIcon);
				}
		    	setText("");
			}
		});
		
		return table;
	}

	private OrderedTableModel<Integer,IdCodeNameCon> createAvailableTableModel() {
		// The closed column is true exactly when idIntSubstitute is set.
		return new OrderedTableModel<Integer,IdCodeNameCon>(new OrderedTable<Integer,IdCodeNameCon>(), availColumnNames) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				IdCodeNameCon orgCon = getAt(rowIndex);
				
				if (orgCon == null) {
					return null;
				}

				Object ret = null;

				if (columnIndex == AVIL_COL_ORG_NAME) {
					ret = orgCon.nameStr;
				} else if (columnIndex == AVIL_COL_CLOSED) {
					if (orgCon.idIntSubstitute == null) {
						ret = false;
					} else {
						ret = true;
					}
				}

				return ret;
			}

			public String getTooltipText( int rowIndex, int colIndex) {
				if (colIndex == AVIL_COL_CLOSED) {
					return null;
				}
				return super .getTooltipText( rowIndex, colIndex);
			}
			
			public String getHeadToolTipText(int colIndex) {
				return availHeadersTooltip[ colIndex];
			}
		};
	}
	
	/**
	 * Right is disabled on row 0 while other rows exist, so the first rule can only be removed
	 * last. Up follows checkEnabelForUpBtn. Down is never offered for group 1, pick 1. Otherwise
	 * it is enabled if the same group has a larger pick; for example, group 2 with picks 1 and 2
	 * allows down on pick 1 but not on pick 2.
	 */
	private void resRuleTable_itemStateChanged() {
		int[] rows = resRuleTable.getSelectedRows();
		if (rows.length > 0) {
			if (rows[0] == 0 && resRuleTable.getNumberOfRows() > 1) {
				rightBtn.setEnabled(false);
			} else {
				rightBtn.setEnabled(true);
			}
			
			CaResRulesCon resRulesCon = resRuleTable.getAt(rows[0]);

			upBtn.setEnabled(checkEnabelForUpBtn(resRulesCon));
			
			downBtn.setEnabled(false);
			if (!(resRulesCon.priorityInt == 1 && resRulesCon.pickPriorityInt == 1)) {
				OrderedTable<Integer, CaResRulesCon> tmpRes = resRuleTableModel.getData();
				Iterator<CaResRulesCon> iter = tmpRes.getValues();
				while (iter.hasNext()) {
					CaResRulesCon tmpResRulesCon = iter.next();

					if (tmpResRulesCon.priorityInt.equals(resRulesCon.priorityInt) &&
							tmpResRulesCon.pickPriorityInt > resRulesCon.pickPriorityInt) {
						downBtn.setEnabled(true);
					}
				}
			}
			
		} else {
			rightBtn.setEnabled(false);
			upBtn.setEnabled(false);
			downBtn.setEnabled(false);
		}
	}

	/**
	 * While the chosen list is empty, only the selected organisation's own unit may be added.
	 * After that, any selected unit may be added.
	 */
	private void availableTable_itemStateChanged() {
		int[] rows = availableTable.getSelectedRows();
		if (rows.length > 0) {
			if (resRuleTable.getNumberOfRows() == 0) {

				if (availableTable.getSelectedObject().idInt.equals(orgChoice.getSelectedKey())) {
					leftBtn.setEnabled(true);
				} else {
					leftBtn.setEnabled(false);
				}
			} else {
				leftBtn.setEnabled(true);
			}
			
		} else {
			leftBtn.setEnabled(false);
		}
	}
	
	/**
	 * In group 1, picks 1 and 2 cannot move up, which keeps pick 1 of group 1 fixed. In any other
	 * group, only pick 1 is blocked. For example, group 1 pick 3 returns true, and group 4 pick 1
	 * returns false.
	 */
	private boolean checkEnabelForUpBtn (CaResRulesCon resRulesCon) {
		boolean ret = true; 
		
		if (resRulesCon.priorityInt == 1) {
			if (resRulesCon.pickPriorityInt <= 2) {
					ret = false;
			} 
		} else {
			if (resRulesCon.pickPriorityInt == 1) {
				ret = false;
			} 
		}

		return ret;
	}
}
