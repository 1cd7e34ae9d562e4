package se.obteza.humlan.catalogue;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;

import net.miginfocom.swing.MigLayout;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.database.ca.CaAdvSearchParamGroupCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

@SuppressWarnings("serial")
public class MCataloguingFrame extends BookitJFrame {
	private OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab;
	private boolean haveStandardFilter = false;
	private ArrayList<Integer> paramTypesList;
	private DefaultTreeModel treeModel;
	private JTree settingsTree = new JTree();
	private JPanel settingsBorderPnl = new JPanel();
	private JLabel paramLbl = new JLabel();
	private JLabel valueLbl = new JLabel();
	private JComboBox<String> paramChoice = new JComboBox<String>();
	private JComboBox<String> valueChoice = new JComboBox<String>();
	private AddJButton addBtn = new AddJButton();
	private DeleteJButton delBtn = new DeleteJButton();

	private JPanel currSettingsBorderPnl = new JPanel();

	private JTabbedPane searchTabPnl = new JTabbedPane();

	private BookitJTextField queryTxtFld = new BookitJTextField();
	private JButton searchBtn = new DefaultActionButton();
	private JButton hitListBtn = new DefaultActionButton();

	private JCheckBox searchWithinPeriodChkBox = new JCheckBox();
	private JCheckBox withoutChkBox = new JCheckBox();
	private JCheckBox completedChkBox = new JCheckBox();
	private JCheckBox withOAIAvailChkBox = new JCheckBox();
	private JCheckBox withUnmatchedKeywordChkBox = new JCheckBox();
	private DateJTextField dateTxtFld = new DateJTextField(this);
	private DateJTextField fromDateTxtFld = new DateJTextField(this);
	private DateJTextField toDateTxtFld = new DateJTextField(this);

	private JRadioButton addFieldRBtn = new JRadioButton();
	private JRadioButton updateFieldPartRBtn = new JRadioButton();
	private JRadioButton delInFieldRBtn = new JRadioButton();
	private JRadioButton delFieldRBtn = new JRadioButton();
	private JRadioButton delCatRBtn = new JRadioButton();
	private JRadioButton addOAIRBtn = new JRadioButton();
	private JRadioButton removeOAIRBtn = new JRadioButton();
	private JRadioButton addFictitiosRBtn = new JRadioButton();
	private JRadioButton catalogRBtn = new JRadioButton();
	private JRadioButton doIndexRBtn = new JRadioButton();
	private JRadioButton doExportRBtn = new JRadioButton();
	private JRadioButton doUpdateUnmatchedKeywordRBtn = new JRadioButton();
	private JRadioButton doCopyBtn = new JRadioButton();

	private JComboBox<String> catalogTypeChoice = new JComboBox<String>();
	private JComboBox<String> firstValueChoice = new JComboBox<String>();
	private JComboBox<String> secondValueChoice = new JComboBox<String>();
	private JComboBox<String> thirdValueChoice = new JComboBox<String>();
	private BookitJTextField firstValueLeftTxtFld = new BookitJTextField();
	private BookitJTextField secondValueLeftTxtFld = new BookitJTextField();
	private BookitJTextField thirdValueLeftTxtFld = new BookitJTextField();
	private BookitJTextField firstValueRightTxtFld = new BookitJTextField();
	private BookitJTextField secondValueRightTxtFld = new BookitJTextField();
	private BookitJTextField thirdValueRightTxtFld = new BookitJTextField();
	private JCheckBox firstTypeChkBox = new JCheckBox();
	private JCheckBox secondTypeChkBox = new JCheckBox();
	private JCheckBox thirdTypeChkBox = new JCheckBox();

	private JComboBox<String> orgChoice = new JComboBox<String>();

	private JButton performBtn = new DefaultActionButton();
	private JButton performAllBtn = new DefaultActionButton();
	private JComboBox<String> formatChoice = new JComboBox<String>();

	private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
	private JButton catBtn = new DefaultActionButton();
	private JButton cat2Btn = new DefaultActionButton();
	private JButton qcatBtn = new DefaultActionButton();
	private JButton qcat2Btn = new DefaultActionButton();
	private JButton defaultFilterBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private JButton getFilterBtn = new DefaultActionButton();
	private JButton saveAsBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	private JButton prevBtn = new DefaultActionButton();
	private JButton nextBtn = new DefaultActionButton();

	private JButton getAllHitsBtn = new DefaultActionButton();
	private JButton resetChangeBtn = new DefaultActionButton();
	private JButton resetChange2Btn = new DefaultActionButton();

	private JPanel SettingsPnl = new JPanel();
	private JPanel mainLeftPnl = new JPanel();
	private JPanel mainRightPnl = new JPanel();

	private JScrollPane hitListScrollPane;
	private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
	private JComboBox<String> caExchangeFormatChoice = new JComboBox<String>();
	private String tabHeaders[];

	/**
	 * Builds the cataloguing window. The order matters: initBTJOnce, initBTJ and createTables must
	 * run first, because later steps read paramTypeGroupsOrdTab, treeModel and tabHeaders. If
	 * those calls move below the layout code, the constructor fails with a NullPointerException.
	 */
	public MCataloguingFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		initBTJOnce();
		initBTJ();
		createTables();

		setLayout(new MigLayout("fill, insets  0 0 0 0"));
		// The start size equals the minimum size of 1024 x 620. The window therefore opens at its
		// smallest allowed size and can only grow.
		setSize(1024, 620);
		setMinWidth(1024);
		setMinHeight(620);
		changeMinWidthHeight();
		ensureMinSize();

		/* --------- left tree and query settings --------- */
		mainLeftPnl.setLayout(new MigLayout("fill, insets 4 4 4 2", "6[]0"));

		settingsBorderPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		// The "190!" fixes the width of the left column. The 177-pixel combos and tree below are
		// sized to fit inside it.
		mainLeftPnl.add(settingsBorderPnl, "span 2, wrap, width 190!");
		settingsBorderPnl.add(paramLbl, "wrap");
		settingsBorderPnl.add(paramChoice, "wrap, width 177!");
		settingsBorderPnl.add(valueLbl, "wrap");
		settingsBorderPnl.add(valueChoice, "wrap, width 177!");

		JPanel addDelBtnPanel = new JPanel(new MigLayout("fill, insets 10"));
		addDelBtnPanel.add(addBtn);
		addDelBtnPanel.add(delBtn);
		mainLeftPnl.add(addDelBtnPanel, "alignx center, wrap");

		currSettingsBorderPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		// treeModel must already be filled by the init calls above. Otherwise the tree shows
		// JTree's default content instead of the current settings.
		settingsTree.setModel(treeModel);
		JScrollPane currSettingsScroller = new JScrollPane(settingsTree);
		currSettingsBorderPnl.add(currSettingsScroller, "width 177!, growy, pushy");
		mainLeftPnl.add(currSettingsBorderPnl, "span 2, wrap, width 190!, growy, pushy");

		JPanel bottomBtnPanel = new JPanel(new MigLayout("fill, insets 10"));
		bottomBtnPanel.add(defaultFilterBtn);
		bottomBtnPanel.add(saveBtn, "wrap");
		bottomBtnPanel.add(getFilterBtn);
		bottomBtnPanel.add(saveAsBtn, "wrap");
		mainLeftPnl.add(bottomBtnPanel, "alignx center, wrap");

		// Save and Save As start disabled. They have nothing to save until the filter settings
		// have changed.
		saveBtn.setEnabled(false);
		saveAsBtn.setEnabled(false);
		// This can only be enabled if the init calls set haveStandardFilter. The field starts as
		// false.
		defaultFilterBtn.setEnabled(haveStandardFilter);
		// Fetching a saved filter only makes sense when at least one parameter group exists. An
		// empty table leaves the button disabled.
		getFilterBtn.setEnabled(paramTypeGroupsOrdTab.size() > 0);

		/* --------- tabbed query, hits, catrecord and failtab --------- */
		mainRightPnl.setLayout(new MigLayout("fill, insets 4 4 4 2", "[grow, fill]", "[grow, fill][pref!]"));

		// The tab indices 0 to 3 follow the order of tabHeaders. The setEnabledAt calls at the end
		// of the constructor depend on this order, and tabHeaders must hold at least four entries.
		searchTabPnl.addTab(tabHeaders[0], createSearchTab());
		searchTabPnl.addTab(tabHeaders[1], createHitListTab());
		searchTabPnl.addTab(tabHeaders[2], createRecordTab());
		searchTabPnl.addTab(tabHeaders[3], createFailTab());
		mainRightPnl.add(searchTabPnl, "wrap, grow, push");
		JPanel btnPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		btnPanel.add(busyPnl, "align left");
		btnPanel.add(closeBtn, "width 80!, align right");
		mainRightPnl.add(btnPanel, "grow, push");

		/* --------- contentPane --------- */
		SettingsPnl.setLayout(new MigLayout("fill, insets 4 4 4 4"));
		SettingsPnl.add(mainRightPnl, "grow, push");
		// With "dock west" the left panel sits on the left edge even though it is added after the
		// right panel. The right panel takes the remaining space.
		SettingsPnl.add(mainLeftPnl, "dock west");
		add(SettingsPnl, "grow, push");

		// A single listener instance serves every button, so it has to tell sources apart by the
		// event source. The same applies to SymItem for combos, check boxes and radio buttons.
		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		searchBtn.addActionListener(lSymAction);
		hitListBtn.addActionListener(lSymAction);
		catBtn.addActionListener(lSymAction);
		cat2Btn.addActionListener(lSymAction);
		qcatBtn.addActionListener(lSymAction);
		qcat2Btn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		defaultFilterBtn.addActionListener(lSymAction);
		getFilterBtn.addActionListener(lSymAction);
		saveAsBtn.addActionListener(lSymAction);
		getAllHitsBtn.addActionListener(lSymAction);
		resetChangeBtn.addActionListener(lSymAction);
		resetChange2Btn.addActionListener(lSymAction);
		addBtn.addActionListener(lSymAction);
		delBtn.addActionListener(lSymAction);
		performBtn.addActionListener(lSymAction);
		performAllBtn.addActionListener(lSymAction);
		prevBtn.addActionListener(lSymAction);
		nextBtn.addActionListener(lSymAction);

		SymCurrentTab lSymCurrentTab = new SymCurrentTab();
		searchTabPnl.addChangeListener(lSymCurrentTab);

		SymItem lSymItem = new SymItem();
		catalogTypeChoice.addItemListener(lSymItem);
		orgChoice.addItemListener(lSymItem);
		formatChoice.addItemListener(lSymItem);
		caExchangeFormatChoice.addItemListener(lSymItem);
		paramChoice.addItemListener(lSymItem);
		valueChoice.addItemListener(lSymItem);
		withoutChkBox.addItemListener(lSymItem);
		completedChkBox.addItemListener(lSymItem);
		withOAIAvailChkBox.addItemListener(lSymItem);
		searchWithinPeriodChkBox.addItemListener(lSymItem);
		withUnmatchedKeywordChkBox.addItemListener(lSymItem);

		firstTypeChkBox.addItemListener(lSymItem);
		secondTypeChkBox.addItemListener(lSymItem);
		thirdTypeChkBox.addItemListener(lSymItem);

		addFieldRBtn.addItemListener(lSymItem);
		updateFieldPartRBtn.addItemListener(lSymItem);
		delInFieldRBtn.addItemListener(lSymItem);
		delFieldRBtn.addItemListener(lSymItem);
		delCatRBtn.addItemListener(lSymItem);
		addOAIRBtn.addItemListener(lSymItem);
		removeOAIRBtn.addItemListener(lSymItem);
		addFictitiosRBtn.addItemListener(lSymItem);
		catalogRBtn.addItemListener(lSymItem);
		doIndexRBtn.addItemListener(lSymItem);
		doExportRBtn.addItemListener(lSymItem);
		doUpdateUnmatchedKeywordRBtn.addItemListener(lSymItem);
		doCopyBtn.addItemListener(lSymItem);

		firstValueChoice.addItemListener(lSymItem);
		secondValueChoice.addItemListener(lSymItem);
		thirdValueChoice.addItemListener(lSymItem);

		settingsTree.addTreeSelectionListener(treeNodeListener);

		// Each text field gets its own SymText bound to that field, so the listener knows which
		// document changed.
		queryTxtFld.getDocument().addDocumentListener(new SymText(queryTxtFld));
		dateTxtFld.getDocument().addDocumentListener(new SymText(dateTxtFld));

		fromDateTxtFld.getDocument().addDocumentListener(new SymText(fromDateTxtFld));
		toDateTxtFld.getDocument().addDocumentListener(new SymText(toDateTxtFld));

		firstValueLeftTxtFld.getDocument().addDocumentListener(new SymText(firstValueLeftTxtFld));
		secondValueLeftTxtFld.getDocument().addDocumentListener(new SymText(secondValueLeftTxtFld));
		thirdValueLeftTxtFld.getDocument().addDocumentListener(new SymText(thirdValueLeftTxtFld));

		firstValueRightTxtFld.getDocument().addDocumentListener(new SymText(firstValueRightTxtFld));
		secondValueRightTxtFld.getDocument().addDocumentListener(new SymText(secondValueRightTxtFld));
		thirdValueRightTxtFld.getDocument().addDocumentListener(new SymText(thirdValueRightTxtFld));

		SymFocus symFocus = new SymFocus();

		queryTxtFld.addFocusListener(symFocus);
		dateTxtFld.addFocusListener(symFocus);

		EndListener eL = new EndListener();

		// hitListScrollPane is only created inside createHitListTab, so this line must stay after
		// the tabs are added. The hit list table watches its own vertical scroll bar and raises
		// end events, which EndListener handles.
		hitListScrollPane.getVerticalScrollBar().addAdjustmentListener(hitListTable);
		hitListTable.addEndEventListener(eL);
		catRecordJEditPane.addHyperlinkListener(new CatRecordPaneHyperlinkListener());

		// The list is created after all listeners are attached. Code that runs during the setup
		// above must not rely on it.
		paramTypesList = new ArrayList<Integer>();

		setClearBtn(resetChangeBtn);

		// Only the search tab is usable at start. The hit list, record and failure tabs stay
		// disabled until there is something to show in them.
		searchTabPnl.setEnabledAt(0, true);
		searchTabPnl.setEnabledAt(1, false);
		searchTabPnl.setEnabledAt(2, false);
		searchTabPnl.setEnabledAt(3, false);
		searchTabPnl.setSelectedIndex(0);

	}

	/**
	 * Builds the search tab from a MigLayout grid. Column 0 holds the filter check boxes and
	 * columns 1 to 4 hold the labels and fields on the same rows. For example, the period check
	 * box shares row 2 with the from and to dates.
	 */
	private JPanel createSearchTab() {
		JPanel searchPanel = new JPanel(new MigLayout("fill, insets 3 3 3 3"));

		searchPanel.add(queryHistoryLbl, "cell 0 0 5 1");
		resultTxtArea.setFont(BookitJFrame.boldFontS);
		resultTxtArea.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
		resultTxtArea.setEditable(false);
		// The read-only result area is wrapped in catRecordScrollPane. That field is assigned
		// here, so it stays null until this tab has been built.
		catRecordScrollPane = new JScrollPane(resultTxtArea);
		searchPanel.add(catRecordScrollPane, "cell 0 1 5 1, grow, push");
		searchPanel.add(searchWithinPeriodChkBox, "cell 0 2");
		searchPanel.add(withoutChkBox, "cell 0 3");
		searchPanel.add(completedChkBox, "cell 0 4");
		searchPanel.add(withOAIAvailChkBox, "cell 0 5");
		searchPanel.add(withUnmatchedKeywordChkBox, "cell 0 6");
		searchPanel.add(fromDateLbl, "cell 1 2");
		searchPanel.add(fromDateTxtFld, "cell 2 2, w 100!");
		searchPanel.add(toDateLbl, "cell 3 2");
		searchPanel.add(toDateTxtFld, "cell 4 2, w 100!");
		searchPanel.add(dateLbl, "cell 1 3");
		searchPanel.add(dateTxtFld, "cell 2 3, w 100!");
		searchPanel.add(queryLbl, "cell 1 5");
		// The query field spans columns 2 to 4 and takes the extra width.
		searchPanel.add(queryTxtFld, "cell 2 5 3 1, growx, pushx");

		JPanel btnPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		btnPanel.add(searchBtn, "align right");
		btnPanel.add(resetChangeBtn, "align right");
		btnPanel.add(hitListBtn, "align right");
		searchPanel.add(btnPanel, "cell 4 6, align right");

		// Search and hit list start disabled. They have no query to act on yet.
		searchBtn.setEnabled(false);
		hitListBtn.setEnabled(false);

		return searchPanel;
	} // end createSearchTab();

	/**
	 * Builds the hit list tab. This includes the scroll pane that the constructor later hooks the
	 * table's scroll listener onto.
	 */
	private JPanel createHitListTab() {
		JPanel hitListPanel = new JPanel(new MigLayout("fill, insets 3 3 3 3"));

		hitListScrollPane = new JScrollPane(hitListTable);
		hitListPanel.add(hitListScrollPane, "grow, push, wrap");

		JPanel rBtnPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		rBtnPanel.add(addFieldRBtn);
		rBtnPanel.add(updateFieldPartRBtn);
		rBtnPanel.add(delInFieldRBtn);
		rBtnPanel.add(delFieldRBtn);
		rBtnPanel.add(addOAIRBtn);
		rBtnPanel.add(removeOAIRBtn, "wrap");
		rBtnPanel.add(addFictitiosRBtn);
		rBtnPanel.add(catalogRBtn);
		rBtnPanel.add(doIndexRBtn);
		rBtnPanel.add(doUpdateUnmatchedKeywordRBtn, "wrap");
		rBtnPanel.add(delCatRBtn);
		rBtnPanel.add(doExportRBtn);
		rBtnPanel.add(doCopyBtn);

		// All actions share group1, so exactly one action is selected at a time.
		group1.add(addFieldRBtn);
		group1.add(updateFieldPartRBtn);
		group1.add(delInFieldRBtn);
		group1.add(delFieldRBtn);
		group1.add(addOAIRBtn);
		group1.add(removeOAIRBtn);
		group1.add(addFictitiosRBtn);
		group1.add(catalogRBtn);
		group1.add(delCatRBtn);
		group1.add(doIndexRBtn);
		group1.add(doExportRBtn);
		group1.add(doUpdateUnmatchedKeywordRBtn);
		group1.add(doCopyBtn);
		// Add field is the default action. This matches modifyPanel being the only option panel
		// that starts visible.
		addFieldRBtn.setSelected(true);
		hitListPanel.add(rBtnPanel, "wrap");
		// fictitiosPanel
		fictitiosPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		fictitiosPanel.add(orgLbl, "cell 0 0");
		fictitiosPanel.add(orgChoice, "cell 1 0");
		fictitiosPanel.add(premLbl, "cell 0 1");
		fictitiosPanel.add(premChoice, "cell 1 1");
		fictitiosPanel.add(setNewOnFictChkbox, "cell 1 2");
		// catTypePanel
		catTypePanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		catTypePanel.add(catalogLbll);
		catTypePanel.add(catalogTypeChoice);
		// exportPanel
		exportPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		exportPanel.add(caExchangeFormatLbl);
		exportPanel.add(caExchangeFormatChoice);

		// modifyPanel
		modifyPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		// "100:300:600" gives the minimum, preferred and maximum width. The three rows line up
		// because every row uses the same constraints.
		modifyPanel.add(firstValueChoice, "width 100:300:600");
		modifyPanel.add(firstTypeChkBox);
		modifyPanel.add(firstValueLeftTxtFld, "width 100:300:600");
		modifyPanel.add(createVerticalSeparator());
		modifyPanel.add(firstValueRightTxtFld, "width 100:300:600, wrap");
		modifyPanel.add(secondValueChoice, "width 100:300:600");
		modifyPanel.add(secondTypeChkBox);
		modifyPanel.add(secondValueLeftTxtFld, "width 100:300:600");
		modifyPanel.add(createVerticalSeparator());
		modifyPanel.add(secondValueRightTxtFld, "width 100:300:600, wrap");
		modifyPanel.add(thirdValueChoice, "width 100:300:600");
		modifyPanel.add(thirdTypeChkBox);
		modifyPanel.add(thirdValueLeftTxtFld, "width 100:300:600");
		modifyPanel.add(createVerticalSeparator());
		modifyPanel.add(thirdValueRightTxtFld, "width 100:300:600, wrap");
		modifyPanel.add(localChangedChkBox, "width 100:300:600");

		// Only one option panel is meant to be visible for the selected action.
		fictitiosPanel.setVisible(false);
		catTypePanel.setVisible(false);
		exportPanel.setVisible(false);
		modifyPanel.setVisible(true);

		// "hidemode 3" makes a hidden panel take no space. Switching actions then swaps panels
		// without leaving gaps.
		hitListPanel.add(fictitiosPanel, "hidemode 3, wrap");
		hitListPanel.add(catTypePanel, "hidemode 3, wrap");
		hitListPanel.add(exportPanel, "hidemode 3, wrap");
		hitListPanel.add(modifyPanel, "hidemode 3, wrap");

		// The second column grows. The dummy component in it pushes the reset and perform buttons
		// to the right edge.
		JPanel btnPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0", "[pref!][grow, fill][pref!][pref!][pref!]", "[pref!]"));
		// Fetching all hits starts disabled. There are no hits before a search.
		getAllHitsBtn.setEnabled(false);
		btnPanel.add(getAllHitsBtn);
		btnPanel.add(dummy);
		btnPanel.add(resetChange2Btn);
		btnPanel.add(performBtn);
		btnPanel.add(performAllBtn);

		hitListPanel.add(btnPanel, "growx, pushx");

		fictitiosPanel.setVisible(false);
		catTypePanel.setVisible(false);
		exportPanel.setVisible(false);

		// Both perform buttons start disabled. The hit list is empty when the tab is built.
		performAllBtn.setEnabled(false);
		performBtn.setEnabled(false);

		return hitListPanel;

	} // end of createHitListTab
}
