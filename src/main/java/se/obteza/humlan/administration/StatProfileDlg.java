/*
 * Edits one statistics template in a Swing dialog: its name, public flag, type, ordered group-by
 * entries and ordered shown columns. setData loads a StTemplateCon and fills the combos and four
 * lists from the maps and type table passed to the three setters, so those setters must be called
 * before setData and setStType read them. Add, remove, up and down buttons move id/name pairs
 * between each "possible" table and its chosen table, then reload the matching table model. The
 * organization and period combos write their pick straight into the group-by table, replacing an
 * earlier pick from the same combo. checkEnable gates OK, and OK returns getData's filled
 * container to the parent frame while Cancel returns null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.stat.StGroupByCon;
import se.obteza.humlan.database.stat.StTemplateCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class StatProfileDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	// ---- IMPLEMENTATION ATTRIBUTES ----

	Vector<JTextField> requiredVec = new Vector<JTextField>();

	/**
	 * Keyed by type id; each value lists the columns (id to name) that type can show. setStType
	 * copies from it into possShowOrdTab and does not change it.
	 */
	private Map<Integer, OrderedTable<String, String>> stColumnMap = null; // all
																			// possible
																			// columns
	private Map<Integer, StGroupByCon> stGroupByMap = null; // all possible
															// groupings

	// All static stTypes
	private OrderedTable<Integer, String> stTypeOrdTab = null;

	// All possible columns
	private OrderedTable<String, String> possShowOrdTab = null;

	// All possible groupings
	private OrderedTable<String, String> possGrpByOrdTab = null;
	/**
	 * Columns chosen for the template, in display order. setData fills it from a clone of the
	 * template, a type change resets it to empty, and getData writes it back.
	 */
	private OrderedTable<String, String> showOrdTab = null;
	/**
	 * Chosen group-by entries in order, mixing buttons-added entries with the single entries the
	 * organization and period combos insert.
	 */
	private OrderedTable<String, String> grpByOrdTab = null;

	// All possible groupings to current data set
	private OrderedTable<String, String> grpByOrgOrdTab = null;
	/**
	 * Period entries for the current type. Item i of grpByPeriodChoice is row i - 1 here, because
	 * index 0 holds the no-choice entry; grpByOrgOrdTab pairs with grpByOrgChoice the same way.
	 */
	private OrderedTable<String, String> grpByPerOrdTab = null;

	// Strings

	String modifyTitleStr;
	String addTitleStr;

	/** Don't allow operators to change these combinations */
	private boolean operStatbool = false;

	// ---- END IMPLEMENTATION ATTRIBUTES ----

	// ---- VISUAL COMPONENTS ----

	private SymItem lSymItem = new SymItem();

	JLabel grpByOrgLbl = new JLabel();
	JTextField nameTxtFld = new JTextField();
	/**
	 * In ADD mode index 0 is the no-choice entry until a type is first picked, so combo index
	 * equals stTypeOrdTab index + 1 until then.
	 */
	JComboBox<String> typeChoice = new JComboBox<String>();
	JComboBox<String> grpByOrgChoice = new JComboBox<String>();
	JComboBox<String> grpByPeriodChoice = new JComboBox<String>();
	JButton addGrpBtn = new JButton();
	JButton remGrpBtn = new JButton();
	JButton upGrpBtn = new JButton();
	JButton downGrpBtn = new JButton();
	JButton addShowBtn = new JButton();
	JButton remShowBtn = new JButton();
	JButton upShowBtn = new JButton();
	JButton downShowBtn = new JButton();
	JButton okBtn = new DefaultActionButton();
	JLabel grpByPeriodLbl = new JLabel();
	JLabel nameLbl = new JLabel();
	JLabel typeLbl = new JLabel();
	JButton cancelBtn = new DefaultActionButton();
	JLabel createdLbl = new JLabel();
	JLabel modifiedLbl = new JLabel();
	JTextField createdTxtFld = new JTextField();
	JTextField modifiedTxtFld = new JTextField();
	JLabel dummyLbl1 = new JLabel(" ");
	JLabel dummyLbl2 = new JLabel(" ");

	JCheckBox publicCkBox = new JCheckBox();

	/**
	 * Each table displays one ordered table through its model; the "poss" tables list what can
	 * still be added for the current type.
	 */
	BookitJTable<String, String> possGrpByTable;
	BookitJTable<String, String> grpByTable;
	BookitJTable<String, String> possShowTable;
	BookitJTable<String, String> showTable;

	OrderedTableModel<String, String> possGrpByTableModel;
	OrderedTableModel<String, String> grpByTableModel;
	OrderedTableModel<String, String> possShowTableModel;
	OrderedTableModel<String, String> showTableModel;

	/**
	 * One blank title per table, filled in initTexts and passed to the models in createTables.
	 */
	private String[] possGrpByHeaders;
	private String[] grpByHeaders;
	private String[] possShowHeaders;
	private String[] showHeaders;

	// ---- CONSTRUCTORS ----

	public StatProfileDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		initBTJOnce();
		initBTJ();

		// Must run before the layout code below, which wraps the four tables in scroll panes.
		createTables();

		// ---- DIALOG SETTINGS ----

		setLayout(new MigLayout("fill"));
		setSize(800, 620);
		setDialogSize(800, 620);

		// ---- USER INTERFACE COMPONENTS ----

		// ---- 0 ROW ----
		nameLbl.setFont(boldFontS);
		add(nameLbl);
		add(nameTxtFld, "grow");

		add(publicCkBox);

		// ---- 1 ROW ----
		typeLbl.setFont(boldFontS);
		add(typeLbl);
		add(typeChoice, "grow, wrap");

		// ---- 2 ROW ----
		add(grpByOrgLbl);
		add(grpByOrgChoice, "grow");

		add(dummyLbl2);

		add(grpByPeriodLbl);
		add(grpByPeriodChoice, "grow, wrap");

		// ---- 3 ROW ----
		JScrollPane possGrpByScrPane = new JScrollPane(possGrpByTable);
		possGrpByScrPane
				.setBorder(BorderFactory.createTitledBorder(getString("lbl_poss_group_by")));
		add(possGrpByScrPane, "spanx 2, grow");

		addGrpBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
		// "flowy, split 2" stacks this button and the next in one cell between the two lists, each
		// fixed at 28 pixels wide.
		add(addGrpBtn, "flowy, split 2, center, width 28!");
		remGrpBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
		add(remGrpBtn, "center, width 28!");

		JScrollPane grpByScrPane = new JScrollPane(grpByTable);
		grpByScrPane.setBorder(BorderFactory.createTitledBorder(getString("lbl_group_by")));
		add(grpByScrPane, "spanx 2, grow");

		upGrpBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_up.png")));
		add(upGrpBtn, "flowy, split 2, center, width 28!");
		downGrpBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_down.png")));
		add(downGrpBtn, "center, width 28!, wrap");

		// ---- 4 ROW ----
		JScrollPane possShowScrPane = new JScrollPane(possShowTable);
		possShowScrPane.setBorder(BorderFactory.createTitledBorder(getString("lbl_poss_show")));
		add(possShowScrPane, "spanx 2, grow");

		addShowBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
		add(addShowBtn, "flowy, split 2, center, width 28!");
		remShowBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
		add(remShowBtn, "center, width 28!");

		JScrollPane showScrPane = new JScrollPane(showTable);
		showScrPane.setBorder(BorderFactory.createTitledBorder(getString("lbl_show_fields")));
		add(showScrPane, "spanx 2, grow");

		upShowBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_up.png")));
		add(upShowBtn, "flowy, split 2, center, width 28!");
		downShowBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_down.png")));
		add(downShowBtn, "center, width 28!, wrap");

		// ---- 5 ROW ----
		add(createdLbl);
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "grow, wrap");

		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "grow");

		// ---- 6 ROW ----
		// Button panel
		JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "spanx 4, right");

		// ---- END DEFINITION OF VISUAL COMPONENTS ----

		// ---- EVENT DEFINITIONS ----

		SymAction lSymAction = new SymAction();

		// One SymAction serves every button and dispatches on the event source.
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		addGrpBtn.addActionListener(lSymAction);
		remGrpBtn.addActionListener(lSymAction);

		upGrpBtn.addActionListener(lSymAction);
		downGrpBtn.addActionListener(lSymAction);

		addShowBtn.addActionListener(lSymAction);
		remShowBtn.addActionListener(lSymAction);

		upShowBtn.addActionListener(lSymAction);
		downShowBtn.addActionListener(lSymAction);

		// lSymItem is a field rather than a local so setData can detach and reattach it.
		typeChoice.addItemListener(lSymItem);
		grpByOrgChoice.addItemListener(lSymItem);
		grpByPeriodChoice.addItemListener(lSymItem);

		publicCkBox.addItemListener(lSymItem);

	}

	public StatProfileDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	// ---- END DEFINITION OF CONSTRUCTORS ----

	// ---- METHODS ----

	/**
	 * Initiates all texts. Contains mostly connectivity to resource strings.
	 * Used to enable easy translation.
	 */
	@Override
	public void initTexts() {
		// Labels

		modifyTitleStr = getString("title_mod_stat_profile");
		addTitleStr = getString("title_add_stat_profile");

		nameLbl.setText(getString("lbl_name"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		typeLbl.setText(getString("lbl_type"));
		grpByOrgLbl.setText(getString("lbl_org_grp"));
		grpByPeriodLbl.setText(getString("lbl_unit_period"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));

		// CheckBox
		publicCkBox.setText(getString("head_public"));

		// Table headers
		possGrpByHeaders = new String[1];
		// Each table has one column with a blank title; createTables later removes the headers
		// entirely.
		grpByHeaders = new String[1];
		possShowHeaders = new String[1];
		showHeaders = new String[1];
		possGrpByHeaders[0] = " ";
		grpByHeaders[0] = " ";
		possShowHeaders[0] = " ";
		showHeaders[0] = " ";
	}

	/**
	 * Registers the name field as required and hands OK and Cancel to the base class through
	 * setCloseBtn and setCancelBtn.
	 */
	private void initBTJOnce() {

		this.setRequired(nameTxtFld);

		this.setCloseBtn(okBtn);
		this.setCancelBtn(cancelBtn);

	}

	/**
	 * Initiates all resources needed for the dialog.
	 */
	@Override
	public void initBTJ() {
		super.initBTJ();
	}

	/**
	 * Re-initiates dialog and sets the title according to the dialog type.
	 */
	@Override
	public void reInitiate() {

		// The titles come from the strings loaded in initTexts; a dialog type other than ADD or
		// MODIFY keeps its current title.
		super.reInitiate();

		// Setting title
		if (getDialogType() == ADD)
			this.setTitle(addTitleStr);
		else if (getDialogType() == MODIFY)
			this.setTitle(modifyTitleStr);
	}

	/**
	 * Handles errors
	 */
	@Override
	public void handleError() {
		// invokeLater defers the focus request until the current event has been processed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				nameTxtFld.requestFocusInWindow();
			}
		});
	}

	/**
	 * Registers the type of this dialog and sets its title.
	 * 
	 * @param key
	 *            The object in the dialog
	 * @param type
	 *            Type of dialog
	 */
	@Override
	public void setDlgInfo(Object key, int type) {

		// Unlike reInitiate, any type other than ADD gets the modify title here.
		super.setDlgInfo(key, type);
		if (type == ADD)
			this.setTitle(addTitleStr);
		else
			this.setTitle(modifyTitleStr);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				nameTxtFld.requestFocusInWindow();
			}
		});
		// OK starts disabled with Cancel as default; checkEnable turns OK on once name, type and
		// shown columns are all present.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

	}

	// Specifies that obligatory fields can't be empty
	// and that OK-button should be enabled
	private void setRequired(JTextField textField) {

		// The listener runs checkEnable on every insert, removal or attribute change, so OK
		// follows the name as it is typed.
		this.requiredVec.addElement(textField);

		textField.getDocument().addDocumentListener(new DocumentListener() {

			public void removeUpdate(DocumentEvent e) {
				checkEnable();
			}

			public void insertUpdate(DocumentEvent e) {
				checkEnable();
			}

			public void changedUpdate(DocumentEvent e) {
				checkEnable();
			}
		});
	}

	/**
	 * Fills in the dialog's attributes with the data in input parameter.
	 * 
	 * @param data
	 *            The data for all attributes
	 */
	@Override
	public void setData(Object data) {

		super.setData(data);

		// Clears the combos and lists first so entries from a previously loaded template do not
		// remain.
		clearChoicesAdd();
		clearMultiLists();

		StTemplateCon stTemplateCon = (StTemplateCon) data;

		try {
			// Current data
			this.showOrdTab = (OrderedTable) stTemplateCon.columnOrdTab.clone();
			this.grpByOrdTab = (OrderedTable) stTemplateCon.groupByOrdTab.clone();
		} catch (Exception e) {
			displayExceptionDlg(e);
		}

		// Sets data

		this.nameTxtFld.setText(stTemplateCon.nameStr);
		this.publicCkBox.setSelected(stTemplateCon.publicbool);

		// Detached so that refilling and preselecting combos from code does not run the selection
		// handlers; both exit paths below reattach all three.
		typeChoice.removeItemListener(lSymItem);
		grpByOrgChoice.removeItemListener(lSymItem);
		grpByPeriodChoice.removeItemListener(lSymItem);

		// Hidden while its items are rebuilt.
		typeChoice.setEnabled(false);
		typeChoice.setVisible(false);
		typeChoice.removeAllItems();

		if (this.getDialogType() == ADD) {
			typeChoice.setEnabled(true);
			// With no-choice at index 0, every type below sits one index past its row in
			// stTypeOrdTab.
			typeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

			grpByOrgChoice.setEnabled(false);
			grpByPeriodChoice.setEnabled(false);
		}

		// Fills in all available types
		Iterator<String> it = stTypeOrdTab.getValues();
		while (it.hasNext())
			typeChoice.addItem(it.next());

		if (this.getDialogType() == ADD) {

			// Type 3 can't be chosen when adding
			int typeInd = stTypeOrdTab.indexOf(3) + 1;
			if (typeInd >= 1) {
				typeChoice.removeItemAt(typeInd);
				stTypeOrdTab.removeAt(typeInd - 1);
			}

			this.typeChoice.setVisible(true);

			typeChoice.addItemListener(lSymItem);
			grpByOrgChoice.addItemListener(lSymItem);
			grpByPeriodChoice.addItemListener(lSymItem);

			// ADD stops here: created and modified fields stay as they were and setStType waits
			// until the user picks a type.
			return;
		}

		if (this.getDialogType() == MODIFY) {
			grpByOrgChoice.setEnabled(true);
			grpByPeriodChoice.setEnabled(true);

			// MODIFY has no no-choice entry, so the table row is the combo index directly; the
			// type is then locked.
			typeChoice.setSelectedIndex(stTypeOrdTab.indexOf(stTemplateCon.typeIdInt));
			typeChoice.setEnabled(false);

			// Runs while listeners are still detached, so its preselection of the organization and
			// period combos does not trigger their handlers.
			setStType();
		}

		this.typeChoice.setVisible(true);

		createdTxtFld.setText(stTemplateCon.createdStr);
		modifiedTxtFld.setText(stTemplateCon.modifiedStr);

		typeChoice.addItemListener(lSymItem);
		grpByOrgChoice.addItemListener(lSymItem);
		grpByPeriodChoice.addItemListener(lSymItem);

	}

	/**
	 * Returns data from dialog.
	 * 
	 * @return The data entered in the dialog
	 */
	@Override
	public Object getData() {

		// Updates and returns the same container that setData received rather than a new one.
		StTemplateCon stTemplateCon = (StTemplateCon) data;

		// Get data from the dialog
		stTemplateCon.nameStr = nameTxtFld.getText();
		stTemplateCon.publicbool = publicCkBox.isSelected();

		// Combo index is used as table row, which holds once no no-choice entry remains;
		// checkEnable keeps OK disabled while that entry is selected.
		int index = typeChoice.getSelectedIndex();
		stTemplateCon.typeIdInt = stTypeOrdTab.getKeyAt(index);
		stTemplateCon.typeNameStr = stTypeOrdTab.getAt(index);

		int size = grpByOrdTab.size();
		StringBuilder idStrBuf = new StringBuilder();
		StringBuilder nameStrBuf = new StringBuilder();
		// Every id and name is followed by a comma: keys "a" and "b" give "a,b,", and an empty
		// table gives an empty string.
		for (int i = 0; i < size; i++) {
			idStrBuf.append(grpByOrdTab.getKeyAt(i));
			idStrBuf.append(',');
			nameStrBuf.append(grpByOrdTab.getAt(i));
			nameStrBuf.append(',');
		}
		stTemplateCon.groupByIdStr = idStrBuf.toString();
		stTemplateCon.groupByNameStr = nameStrBuf.toString();

		size = showOrdTab.size();
		idStrBuf = new StringBuilder();
		nameStrBuf = new StringBuilder();
		for (int i = 0; i < size; i++) {
			idStrBuf.append(showOrdTab.getKeyAt(i));
			idStrBuf.append(',');
			nameStrBuf.append(showOrdTab.getAt(i));
			nameStrBuf.append(',');
		}
		stTemplateCon.columnIdStr = idStrBuf.toString();
		stTemplateCon.columnNameStr = nameStrBuf.toString();

		// The dialog's edited tables themselves are stored, not copies of them.
		stTemplateCon.groupByOrdTab = grpByOrdTab;
		stTemplateCon.columnOrdTab = showOrdTab;

		return stTemplateCon;
	}

	/**
	 * Leaves only the no-choice entry in both grouping combos; they are hidden while changed.
	 */
	private void clearChoicesAdd() {
		grpByOrgChoice.setVisible(false);
		grpByPeriodChoice.setVisible(false);

		grpByOrgChoice.removeAllItems();
		grpByOrgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		grpByPeriodChoice.removeAllItems();
		grpByPeriodChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		grpByOrgChoice.setVisible(true);
		grpByPeriodChoice.setVisible(true);
	}

	/**
	 * Clear all multi selection lists, including buttons and other
	 * data.
	 */
	private void clearMultiLists() {
		// Empties all four lists and disables every move button until a selection enables them
		// again.
		possGrpByTable.clear();
		grpByTable.clear();
		possShowTable.clear();
		showTable.clear();

		addGrpBtn.setEnabled(false);
		remGrpBtn.setEnabled(false);
		upGrpBtn.setEnabled(false);
		downGrpBtn.setEnabled(false);

		addShowBtn.setEnabled(false);
		remShowBtn.setEnabled(false);
		upShowBtn.setEnabled(false);
		downShowBtn.setEnabled(false);

	}

	private void setStType() {

		// Reads the type key from the combo index, so it must be called only when that index
		// matches the stTypeOrdTab row (MODIFY, or ADD after the no-choice entry is gone).
		Integer typeInt = stTypeOrdTab.getKeyAt(typeChoice.getSelectedIndex());
		// Type key 3 sets operStatbool, which keeps both grouping combos and all move buttons
		// disabled for this template.
		this.operStatbool = (3 == typeInt.intValue());

		if (this.operStatbool) {
			grpByOrgChoice.setEnabled(false);
			grpByPeriodChoice.setEnabled(false);
		}

		// A type without a StGroupByCon gets empty organization, period and grouping tables.
		StGroupByCon stGroupByCon = stGroupByMap.get(typeInt);

		OrderedTable<String, String> tempOrdTab = null;

		// "Organization selections"
		if (stGroupByCon != null)
			this.grpByOrgOrdTab = stGroupByCon.groupByOrgOrdTab;
		else
			this.grpByOrgOrdTab = new OrderedTable<String, String>();

		grpByOrgChoice.setVisible(false);
		grpByPeriodChoice.setVisible(false);
		grpByOrgChoice.removeAllItems();
		grpByPeriodChoice.removeAllItems();
		// No-choice at index 0 again, so combo index = table row + 1 for both combos.
		grpByOrgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		grpByPeriodChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		Iterator<String> iter = grpByOrgOrdTab.getValues();
		while (iter.hasNext()) {
			grpByOrgChoice.addItem(iter.next());
		}

		// "Unit period"

		stGroupByCon = stGroupByMap.get(typeInt);

		if (stGroupByCon != null)
			this.grpByPerOrdTab = stGroupByCon.groupByPerOrdTab;
		else
			this.grpByPerOrdTab = new OrderedTable<String, String>();

		for (Iterator<String> it = grpByPerOrdTab.getValues(); it.hasNext(); ) {
			this.grpByPeriodChoice.addItem(it.next());
		}

		this.grpByPeriodChoice.setVisible(true);
		this.grpByOrgChoice.setVisible(true);

		// A type missing from stColumnMap offers no columns.
		tempOrdTab = stColumnMap.get(typeInt);

		if (tempOrdTab == null)
			tempOrdTab = new OrderedTable<String, String>();

		// The possible columns are rebuilt from the type's list and then every already-shown key
		// is removed, so at this point no column appears in both lists.
		if (tempOrdTab.size() > 0)
			this.possShowOrdTab = new OrderedTable<String, String>(tempOrdTab);
		else
			this.possShowOrdTab = new OrderedTable<String, String>();

		for (Iterator<String> iter1 = showOrdTab.getKeys(); iter1.hasNext();)
			possShowOrdTab.remove(iter1.next());

		stGroupByCon = stGroupByMap.get(typeInt);

		if (stGroupByCon != null) {
			// The button-driven grouping list comes from groupByNormOrdTab; organization and
			// period groupings are offered only through the combos.
			if ((tempOrdTab = stGroupByCon.groupByNormOrdTab) == null)
				tempOrdTab = new OrderedTable<String, String>();
		} else
			tempOrdTab = new OrderedTable<String, String>();

		if (tempOrdTab != null && tempOrdTab.size() > 0)
			this.possGrpByOrdTab = new OrderedTable<String, String>(tempOrdTab);
		else
			this.possGrpByOrdTab = new OrderedTable<String, String>();

		for (Iterator<String> it1 = grpByOrdTab.getKeys(); it1.hasNext();)
			possGrpByOrdTab.remove(it1.next());

		// A null id leaves no row selected, and both calls disable their add button first.
		setPossGrpBy(null);
		setPossShow(null);

		// In MODIFY, the chosen group keys are scanned to find which ones came from the
		// organization or period table; if several match one table, the last wins. Each match is
		// selected at its table row + 1 to skip no-choice.
		if (this.getDialogType() == MODIFY) {
			String orgId = null;
			String perId = null;

			for (Iterator<String> it2 = grpByOrdTab.getKeys(); it2.hasNext(); ) {
				final String id = it2.next();

				if (this.grpByPerOrdTab.containsKey(id))
					perId = id;

				if (this.grpByOrgOrdTab.containsKey(id))
					orgId = id;
			}

			if (orgId != null)
				this.grpByOrgChoice.setSelectedIndex(this.grpByOrgOrdTab.indexOf(orgId) + 1);

			if (perId != null)
				this.grpByPeriodChoice.setSelectedIndex(grpByPerOrdTab.indexOf(perId) + 1);

			// Loads the chosen group-by and show lists into their tables.
			setGrpBy();
			setShow();
		}
	}

	/**
	 * Recomputes up/down for the group-by list. Example with 3 rows: row 2 leaves up on and down
	 * off; row 0 turns up off; no selection or a single row turns both off; a locked type turns
	 * both off regardless.
	 */
	private void checkGrpByBtn() {

		final int row = grpByTable.getSelectedRow();
		final int rows = grpByTable.getNumberOfRows();

		upGrpBtn.setEnabled(true);
		downGrpBtn.setEnabled(true);

		if (row < 0 || rows <= 1) {
			upGrpBtn.setEnabled(false);
			downGrpBtn.setEnabled(false);
		}
		if (row == 0)
			upGrpBtn.setEnabled(false);
		if (row == rows - 1)
			downGrpBtn.setEnabled(false);

		if (operStatbool) {
			downGrpBtn.setEnabled(false);
			upGrpBtn.setEnabled(false);
		}
	}

	/**
	 * Same rules as checkGrpByBtn, applied to the show list.
	 */
	private void checkShowBtn() {

		final int row = showTable.getSelectedRow();
		final int rows = showTable.getNumberOfRows();

		upShowBtn.setEnabled(true);
		downShowBtn.setEnabled(true);

		if (row < 0 || rows <= 1) {
			upShowBtn.setEnabled(false);
			downShowBtn.setEnabled(false);
		}
		if (row == 0)
			upShowBtn.setEnabled(false);
		if (row == rows - 1)
			downShowBtn.setEnabled(false);

		if (operStatbool) {
			upShowBtn.setEnabled(false);
			downShowBtn.setEnabled(false);
		}
	}

	private void enableChoices(boolean state) {
		grpByOrgChoice.setEnabled(state);
		grpByPeriodChoice.setEnabled(state);
	}

	/**
	 * Reloads the possible-groupings table and selects the row whose key equals selectedId; a null
	 * or unknown id leaves selectedRow at -1. Add is disabled here and re-enabled by the selection
	 * handler.
	 */
	private void setPossGrpBy(String selectedId) {

		addGrpBtn.setEnabled(false);

		final int size = possGrpByOrdTab.size();
		int selectedRow = -1;

		for (int i = 0; i < size; i++)
			if (possGrpByOrdTab.getKeyAt(i).equals(selectedId))
				selectedRow = i;

		possGrpByTableModel.setData(possGrpByOrdTab);
		possGrpByTable.changeSelection(selectedRow, selectedRow);
	}

	private void setPossShow(String selectedId) {

		addShowBtn.setEnabled(false);

		final int size = possShowOrdTab.size();
		int selectedRow = -1;

		for (int i = 0; i < size; i++)
			if (possShowOrdTab.getKeyAt(i).equals(selectedId))
				selectedRow = i;

		possShowTableModel.setData(possShowOrdTab);
		possShowTable.changeSelection(selectedRow, selectedRow);
	}

	/**
	 * Disables remove and reloads the table; callers that need a selection set it afterwards.
	 */
	private void setGrpBy() {

		remGrpBtn.setEnabled(false);
		grpByTableModel.setData(grpByOrdTab);
	}

	private void setShow() {

		remShowBtn.setEnabled(false);
		showTableModel.setData(showOrdTab);
	}

	/**
	 * Stored as given and read by setStType for each type change.
	 */
	public void setStColumnMap(Map<Integer, OrderedTable<String, String>> columnMap) {
		this.stColumnMap = columnMap;
	}

	public void setStGroupByMap(Map<Integer, StGroupByCon> groupByMap) {
		this.stGroupByMap = groupByMap;
	}

	/**
	 * setData removes type key 3 from stTypeOrdTab in ADD mode; this setter wraps the given table
	 * in a new OrderedTable.
	 */
	public void setStTypeOrdTab(OrderedTable<Integer, String> typeOrdTab) {
		this.stTypeOrdTab = new OrderedTable<Integer, String>(typeOrdTab);
	}

	/**
	 * Returns early while the type combo has no selected item, such as between removeAllItems and
	 * refilling. OK needs a non-empty name, a real type and at least one shown column; enabled
	 * state and default button change only when the result flips.
	 */
	private void checkEnable() {

		if (typeChoice.getSelectedItem() == null)
			return;

		if (nameTxtFld.getText().length() <= 0
				|| typeChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)
				|| showTable.getNumberOfRows() <= 0) {

			if (okBtn.isEnabled()) {
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}

		} else {

			if (!okBtn.isEnabled()) {
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
			}
		}
	}

	/**
	 * Routes each button's action by comparing the event source with the button fields.
	 */
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();

			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == addGrpBtn)
				addGrpBtn_actionPerformed();
			else if (object == remGrpBtn)
				remGrpBtn_actionPerformed();
			else if (object == upGrpBtn)
				upGrpBtn_actionPerformed();
			else if (object == downGrpBtn)
				downGrpBtn_actionPerformed();
			else if (object == addShowBtn)
				addShowBtn_actionPerformed();
			else if (object == remShowBtn)
				remShowBtn_actionPerformed();
			else if (object == upShowBtn)
				upShowBtn_actionPerformed();
			else if (object == downShowBtn)
				downShowBtn_actionPerformed();

		}

	}

	/**
	 * Combos react only to SELECTED, so one change runs its handler once rather than again for the
	 * DESELECTED event; the check box rechecks OK on any change.
	 */
	private class SymItem implements ItemListener {

		public void itemStateChanged(ItemEvent event) {

			Object object = event.getSource();

			if (event.getStateChange() == ItemEvent.SELECTED) {

				if (object == typeChoice)
					typeChoice_ItemStateChanged();
				else if (object == grpByOrgChoice)
					grpByOrgChoice_ItemStateChanged();
				else if (object == grpByPeriodChoice)
					grpByPeriodChoice_ItemStateChanged();

			}

			if (object == publicCkBox) {
				checkEnable();
			}
		}
	}

	/**
	 * Sends the filled template back to the parent frame along with the dialog type.
	 */
	void okBtn_Action() {

		// Sends data back to parent frame
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	void cancelBtn_Action() {

		// No data is returned
		parentFrame.dlgCallback(null, getDialogType());
	}

	/**
	 * toRow is read before put, so it is the index of the entry being appended, and the new row
	 * ends up selected. With nothing selected only checkEnable runs.
	 */
	void addGrpBtn_actionPerformed() {

		int fromRow = possGrpByTable.getSelectedRow();
		int toRow = grpByTable.getNumberOfRows();

		if (fromRow >= 0) {
			String name = possGrpByTable.getAt(fromRow);
			String id = possGrpByTableModel.getKeyAt(fromRow);

			possGrpByOrdTab.remove(id);
			setPossGrpBy(null);

			grpByOrdTab.put(id, name);
			setGrpBy();
			grpByTable.changeSelection(toRow, toRow);
		}

		checkEnable();
	}

	/**
	 * Returns the selected grouping to the possible list at its alphabetical place and selects it
	 * there.
	 */
	void remGrpBtn_actionPerformed() {

		int fromRow = grpByTable.getSelectedRow();

		if (fromRow >= 0) {
			String name = grpByTable.getAt(fromRow);
			String id = grpByTableModel.getKeyAt(fromRow);

			final int size = possGrpByOrdTab.size();
			int index = size;

			for (int i = 0; i < size; i++) {

				// Inserts before the first name comparing greater: with "Age" and "Room" listed,
				// returning "Name" gives index 1. If none is greater, index stays at size and the
				// entry goes last, including the empty-list case of 0.
				if (possGrpByOrdTab.getAt(i).compareTo(name) > 0) {
					index = i;
					break;
				}
			}

			possGrpByOrdTab.insertAt(id, name, index);
			// The possible table is reloaded with the id selected before it leaves grpByOrdTab.
			setPossGrpBy(id);
			grpByOrdTab.remove(id);

			setGrpBy();
		}

		checkEnable();
		checkGrpByBtn();
	}

	/**
	 * The remove/setAt/insertAt sequence exchanges the selected entry with the one above, and the
	 * selection moves to fromRow - 1 so the same entry stays selected.
	 */
	void upGrpBtn_actionPerformed() {

		int fromRow = grpByTable.getSelectedRow();

		if (fromRow >= 0) {
			String fromName = grpByTable.getAt(fromRow);
			String fromId = grpByTableModel.getKeyAt(fromRow);

			String toName = grpByTable.getAt(fromRow - 1);
			String toId = grpByTableModel.getKeyAt(fromRow - 1);

			grpByOrdTab.remove(fromId);
			grpByOrdTab.setAt(fromId, fromName, fromRow - 1);
			grpByOrdTab.insertAt(toId, toName, fromRow);

			setGrpBy();
			grpByTable.changeSelection(fromRow - 1, fromRow - 1);

			checkGrpByBtn();
		}

		checkEnable();
	}

	/**
	 * Mirrors the up move: the entry below is taken out and the pair exchanged, then the selection
	 * follows to fromRow + 1. The down button is enabled only for a selected row that is not last.
	 */
	void downGrpBtn_actionPerformed() {

		int fromRow = grpByTable.getSelectedRow();
		if (fromRow < grpByTable.getNumberOfRows() - 1) {

			String fromName = grpByTable.getAt(fromRow);
			String fromId = grpByTableModel.getKeyAt(fromRow);
			String toName = grpByTable.getAt(fromRow + 1);
			String toId = grpByTableModel.getKeyAt(fromRow + 1);

			grpByOrdTab.remove(toId);
			grpByOrdTab.setAt(toId, toName, fromRow);
			grpByOrdTab.insertAt(fromId, fromName, fromRow + 1);

			setGrpBy();
			grpByTable.changeSelection(fromRow + 1, fromRow + 1);

			checkGrpByBtn();
		}

		checkEnable();
	}

	/**
	 * Same flow as addGrpBtn_actionPerformed for columns; checkEnable matters here because at
	 * least one shown column is needed for OK.
	 */
	void addShowBtn_actionPerformed() {

		int fromRow = possShowTable.getSelectedRow();
		int toRow = showTable.getNumberOfRows();

		if (fromRow >= 0) {
			String name = possShowTable.getAt(fromRow);
			String id = possShowTableModel.getKeyAt(fromRow);

			possShowOrdTab.remove(id);
			setPossShow(null);

			showOrdTab.put(id, name);
			setShow();
			showTable.changeSelection(toRow, toRow);
		}

		checkEnable();
	}

	/**
	 * Same alphabetical reinsertion as remGrpBtn_actionPerformed; removing the last shown column
	 * makes checkEnable disable OK.
	 */
	void remShowBtn_actionPerformed() {

		int fromRow = showTable.getSelectedRow();

		if (fromRow >= 0) {
			String name = showTable.getAt(fromRow);
			String id = showTableModel.getKeyAt(fromRow);

			final int size = possShowOrdTab.size();
			int index = size;

			for (int i = 0; i < size; i++) {

				if (possShowOrdTab.getAt(i).compareTo(name) > 0) {
					index = i;
					break;
				}
			}

			possShowOrdTab.insertAt(id, name, index);
			setPossShow(id);

			showOrdTab.remove(id);
			setShow();
		}

		checkShowBtn();
		checkEnable();
	}

	/**
	 * Column counterpart of upGrpBtn_actionPerformed.
	 */
	void upShowBtn_actionPerformed() {

		int fromRow = showTable.getSelectedRow();

		if (fromRow >= 0) {
			String fromName = showTable.getAt(fromRow);
			String fromId = showTableModel.getKeyAt(fromRow);
			String toName = showTable.getAt(fromRow - 1);
			String toId = showTableModel.getKeyAt(fromRow - 1);

			showOrdTab.remove(fromId);
			showOrdTab.setAt(fromId, fromName, fromRow - 1);
			showOrdTab.insertAt(toId, toName, fromRow);

			setShow();
			showTable.changeSelection(fromRow - 1, fromRow - 1);

			checkShowBtn();
		}

		checkEnable();
	}

	/**
	 * Column counterpart of downGrpBtn_actionPerformed.
	 */
	void downShowBtn_actionPerformed() {

		int fromRow = showTable.getSelectedRow();

		if (fromRow < showTable.getNumberOfRows() - 1) {
			String fromName = showTable.getAt(fromRow);
			String fromId = showTableModel.getKeyAt(fromRow);
			String toName = showTable.getAt(fromRow + 1);
			String toId = showTableModel.getKeyAt(fromRow + 1);

			showOrdTab.remove(toId);
			showOrdTab.setAt(toId, toName, fromRow);
			showOrdTab.insertAt(fromId, fromName, fromRow + 1);

			setShow();
			showTable.changeSelection(fromRow + 1, fromRow + 1);

			checkShowBtn();
		}

		checkEnable();
	}

	/**
	 * Picking no-choice does nothing besides checkEnable. Any real type clears both chosen lists
	 * and rebuilds everything for it, so earlier selections do not carry over between types.
	 */
	void typeChoice_ItemStateChanged() {

		if (!typeChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {

			setWaitCursor();

			// Removes the no-choice item the first time a type is chosen
			try {

				// Removing item 0 shifts every entry down by one: with no-choice at 0 and index 2
				// picked, the same type is reselected at index 1.
				if (typeChoice.getItemAt(0).equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
					int index = typeChoice.getSelectedIndex() - 1;
					typeChoice.removeItem(GlobalParams.PARAM_NO_CHOICE_MADE);

					typeChoice.setSelectedIndex(index);
				}

			} catch (Exception e) {
				displayExceptionDlg(e);
			}

			clearMultiLists();

			showOrdTab = null;
			grpByOrdTab = null;

			showOrdTab = new OrderedTable<String, String>();
			grpByOrdTab = new OrderedTable<String, String>();

			setStType();
			enableChoices(true);

			setDefaultCursor();
		}

		checkEnable();

	}

	/**
	 * The null check skips events arriving before setStType has filled grpByOrgOrdTab.
	 */
	void grpByOrgChoice_ItemStateChanged() {

		// Exception check
		if (grpByOrgOrdTab == null)
			return;

		if (!grpByOrgChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
			// Subtracts 1 for the no-choice entry: combo index 3 reads row 2 of grpByOrgOrdTab.
			int index = grpByOrgChoice.getSelectedIndex() - 1;
			String name = grpByOrgOrdTab.getAt(index);
			String id = grpByOrgOrdTab.getKeyAt(index);

			int toRow = grpByTable.getNumberOfRows();
			boolean exists = false;
			final int size = grpByOrgOrdTab.size();

			// Finds place to store this value
			for (int i = 0; i < size; i++) {
				if (grpByOrdTab.containsKey(grpByOrgOrdTab.getKeyAt(i))) {
					toRow = grpByOrdTab.indexOf(grpByOrgOrdTab.getKeyAt(i));
					exists = true;
				}
			}
			if (exists)
				grpByOrdTab.setAt(id, name, toRow);
			else
				grpByOrdTab.put(id, name);

			setGrpBy();
			grpByTable.changeSelection(toRow, toRow);

			setDefaultCursor();
		} else {
			// Choosing no-choice removes every organization key from the group-by list, reloading
			// the table only if something was removed.
			String key = null;
			boolean exists = false;

			for (Iterator<String> it = grpByOrgOrdTab.getKeys(); it.hasNext();) {

				key = it.next();
				if (grpByOrdTab.containsKey(key)) {
					grpByOrdTab.remove(key);
					exists = true;
				}
			}
			if (exists)
				setGrpBy();
		}

		checkEnable();
		checkGrpByBtn();

	}

	/**
	 * Same flow as the organization handler, but the search stops at the first period key already
	 * chosen.
	 */
	void grpByPeriodChoice_ItemStateChanged() {

		if (grpByPerOrdTab == null)
			return;

		String id = null;
		String name = null;

		if (!grpByPeriodChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {

			String key = null;
			boolean exists = false;
			int index = grpByPeriodChoice.getSelectedIndex() - 1;
			name = grpByPerOrdTab.getAt(index);
			id = grpByPerOrdTab.getKeyAt(index);

			int toRow = grpByTable.getNumberOfRows();

			// Finds place to store this value
			for (Iterator<String> it = grpByPerOrdTab.getKeys(); it.hasNext();) {

				key = it.next();
				if (grpByOrdTab.containsKey(key)) {
					toRow = grpByOrdTab.indexOf(key);
					exists = true;
					break;
				}
			}

			if (exists) {
				grpByOrdTab.setAt(id, name, toRow);
			} else
				grpByOrdTab.put(id, name);

			setGrpBy();
			grpByTable.changeSelection(toRow, toRow);

		} else {
			String key = null;
			boolean exists = false;
			for (Iterator<String> it = grpByPerOrdTab.getKeys(); it.hasNext();) {

				key = it.next();
				if (grpByOrdTab.containsKey(key)) {
					grpByOrdTab.remove(key);
					exists = true;
				}
			}
			if (exists)
				setGrpBy();
		}
		checkEnable();
		checkGrpByBtn();
	}

	/**
	 * Enables add only for a selected row on an unlocked type; deselection does not disable it
	 * here, setPossGrpBy does.
	 */
	void possGrpByTable_itemStateChanged() {

		// Checks that operator-values are disabled
		if (!operStatbool) {
			final int row = possGrpByTable.getSelectedRow();

			if (row >= 0 && !addGrpBtn.isEnabled() && !operStatbool)
				addGrpBtn.setEnabled(true);

		} else if (addGrpBtn.isEnabled())
			addGrpBtn.setEnabled(false);

	}

	/**
	 * Rows that came from the organization or period combos cannot be removed with the button;
	 * choosing no-choice in that combo clears them. Up and down follow the row's position.
	 */
	void grpByTable_itemStateChanged() {

		if (grpByTable.getSelectedRow() >= 0 && !operStatbool) {
			final int row = grpByTable.getSelectedRow();

			if (row >= 0) {
				if (!remGrpBtn.isEnabled()
						&& !(grpByOrgOrdTab.containsKey(grpByOrdTab.getKeyAt(row)))
						&& !(grpByPerOrdTab.containsKey(grpByOrdTab.getKeyAt(row)))
						&& !operStatbool)
					remGrpBtn.setEnabled(true);
				else if (grpByOrgOrdTab.containsKey(grpByOrdTab.getKeyAt(row))
						|| grpByPerOrdTab.containsKey(grpByOrdTab.getKeyAt(row)))
					remGrpBtn.setEnabled(false);

				if (row > 0) {
					if (!upGrpBtn.isEnabled() && !operStatbool)
						upGrpBtn.setEnabled(true);
				} else
					upGrpBtn.setEnabled(false);

				if (row < grpByTable.getNumberOfRows() - 1) {
					if (!operStatbool && !downGrpBtn.isEnabled())
						downGrpBtn.setEnabled(true);
				} else
					downGrpBtn.setEnabled(false);
			}

		} else {
			if (remGrpBtn.isEnabled())
				remGrpBtn.setEnabled(false);
			if (upGrpBtn.isEnabled())
				upGrpBtn.setEnabled(false);
			if (downGrpBtn.isEnabled())
				downGrpBtn.setEnabled(false);
		}
	}

	/**
	 * Column counterpart of possGrpByTable_itemStateChanged.
	 */
	void possShowTable_itemStateChanged() {

		// Checks that operator-values are disabled
		if (!operStatbool) {
			final int row = possShowTable.getSelectedRow();

			if (row >= 0 && !addShowBtn.isEnabled() && !operStatbool)
				addShowBtn.setEnabled(true);

		} else if (addShowBtn.isEnabled())
			addShowBtn.setEnabled(false);
	}

	/**
	 * Like grpByTable_itemStateChanged, but any selected column row may be removed.
	 */
	void showTable_itemStateChanged() {

		if (showTable.getSelectedRow() >= 0 && !operStatbool) {
			final int row = showTable.getSelectedRow();

			if (row >= 0) {
				if (!remShowBtn.isEnabled() && !operStatbool)
					remShowBtn.setEnabled(true);

				if (row > 0) {
					if (!upShowBtn.isEnabled() && !operStatbool)
						upShowBtn.setEnabled(true);
				} else
					upShowBtn.setEnabled(false);

				if (row < showTable.getNumberOfRows() - 1) {
					if (!operStatbool && !downShowBtn.isEnabled())
						downShowBtn.setEnabled(true);
				} else
					downShowBtn.setEnabled(false);
			}
		} else {
			if (remShowBtn.isEnabled())
				remShowBtn.setEnabled(false);
			if (upShowBtn.isEnabled())
				upShowBtn.setEnabled(false);
			if (downShowBtn.isEnabled())
				downShowBtn.setEnabled(false);
		}
	}

	@Override
	public void setHandler(JPanel handler) {
		// Not used
	}

	/**************************************************************
	 * Tables
	 **************************************************************/

	private void createTables() {

		// Each model is built first and its table wraps it; headers are dropped so each list shows
		// only its entries.
		possGrpByTableModel = createPossGrpByTableModel();
		possGrpByTable = createPossGrpByTable(possGrpByTableModel);

		grpByTableModel = createGrpByTableModel();
		grpByTable = createGrpByTable(grpByTableModel);

		possShowTableModel = createPossShowTableModel();
		possShowTable = createPossShowTable(possShowTableModel);

		showTableModel = createShowTableModel();
		showTable = createShowTable(showTableModel);

		possGrpByTable.setTableHeader(null);
		grpByTable.setTableHeader(null);
		possShowTable.setTableHeader(null);
		showTable.setTableHeader(null);

	}

	private BookitJTable<String, String> createPossGrpByTable(
			OrderedTableModel<String, String> model) {

		BookitJTable<String, String> table = new BookitJTable<String, String>(model);

		// Enter runs the add action only while its button is enabled, so it follows the same rules
		// as a click; selection changes update the buttons and data changes rerun checkEnable.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					if (addGrpBtn.isEnabled()) {
						addGrpBtn_actionPerformed();
					}

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					possGrpByTable_itemStateChanged();

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					checkEnable();
				}
			}
		});

		table.setPreferredColumnWidths(Arrays.asList(600));
		// Sorting is turned off so a view row matches the model row that getKeyAt reads in the
		// move handlers.
		table.toggleSorting(false);
		return table;
	}

	private OrderedTableModel<String, String> createPossGrpByTableModel() {

		// Shows the entry name in column 0; any other column, or a row with no entry, gives null.
		return new OrderedTableModel<String, String>(new OrderedTable<String, String>(),
				possGrpByHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				String possGrpByData = getAt(rowIndex);

				if (possGrpByData == null) {
					return null;
				}

				Object ret = null;

				if (columnIndex == 0) {
					ret = possGrpByData;
				}

				return ret;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}

	private BookitJTable<String, String> createGrpByTable(
			OrderedTableModel<String, String> model) {

		BookitJTable<String, String> table = new BookitJTable<String, String>(model);

		// Enter removes only while the remove button is enabled, matching the restrictions set by
		// the selection handler.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					if (remGrpBtn.isEnabled()) {
						remGrpBtn_actionPerformed();
					}

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					grpByTable_itemStateChanged();

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					checkEnable();
				}
			}
		});

		table.setPreferredColumnWidths(Arrays.asList(600));
		table.toggleSorting(false);
		return table;
	}

	private OrderedTableModel<String, String> createGrpByTableModel() {

		// Same single-column display as the possible-groupings model.
		return new OrderedTableModel<String, String>(new OrderedTable<String, String>(),
				grpByHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				String grpByData = getAt(rowIndex);

				if (grpByData == null) {
					return null;
				}

				Object ret = null;

				if (columnIndex == 0) {
					ret = grpByData;
				}

				return ret;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}

	private BookitJTable<String, String> createPossShowTable(
			OrderedTableModel<String, String> model) {

		BookitJTable<String, String> table = new BookitJTable<String, String>(model);

		// Listener wiring matching the possible-groupings table, using the column add button and
		// handler.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					if (addShowBtn.isEnabled()) {
						addShowBtn_actionPerformed();
					}

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					possShowTable_itemStateChanged();

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					checkEnable();
				}
			}
		});

		table.setPreferredColumnWidths(Arrays.asList(600));
		table.toggleSorting(false);
		return table;
	}

	private OrderedTableModel<String, String> createPossShowTableModel() {

		// Same single-column display for possible columns.
		return new OrderedTableModel<String, String>(new OrderedTable<String, String>(),
				possShowHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				String possShowData = getAt(rowIndex);

				if (possShowData == null) {
					return null;
				}

				Object ret = null;

				if (columnIndex == 0) {
					ret = possShowData;
				}

				return ret;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}

	private BookitJTable<String, String> createShowTable(OrderedTableModel<String, String> model) {

		BookitJTable<String, String> table = new BookitJTable<String, String>(model);

		// Listener wiring matching the group-by table, using the column remove button and handler.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					if (remShowBtn.isEnabled()) {
						remShowBtn_actionPerformed();
					}

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					showTable_itemStateChanged();

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					checkEnable();
				}
			}
		});

		table.setPreferredColumnWidths(Arrays.asList(600));
		table.toggleSorting(false);
		return table;
	}

	private OrderedTableModel<String, String> createShowTableModel() {

		// Same single-column display for shown columns.
		return new OrderedTableModel<String, String>(new OrderedTable<String, String>(),
				showHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				String showData = getAt(rowIndex);

				if (showData == null) {
					return null;
				}

				Object ret = null;

				if (columnIndex == 0) {
					ret = showData;
				}

				return ret;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}
}
