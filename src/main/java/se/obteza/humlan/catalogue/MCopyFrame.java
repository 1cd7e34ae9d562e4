/*
 * Lets the user find many copies at once and act on the hits together. The search tab's fields are
 * turned by getQuestion into a question for MCopySearch, which returns a hit count and a first
 * page of rows; moreBtn appends further pages to the same list. Change and relocate run per copy
 * on the frame's one DBConn and then enable save: save commits that connection, and canClose asks
 * whether to commit or roll back. Localize and request open LocateFrame or SearchBorrowerFrame as
 * children, held in fields until killChild clears them. The shared fillingbool flag keeps the
 * premises listener idle while combo boxes are being filled.
 */
package se.obteza.humlan.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.Location;
import se.obteza.humlan.database.ca.MCopyQuestionCon;
import se.obteza.humlan.database.ca.MCopySearch;
import se.obteza.humlan.database.ca.MCopySearchCon;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for handling many copies at once. Copies are searched on location, category, status and
 * dates; the hits can be changed together (category, shelf mark, loan time), relocated, localized
 * in LocateFrame or requested for a borrower found in SearchBorrowerFrame.
 */
public class MCopyFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Tab indexes follow the order the panels are added in the constructor, search first and hit
	 * list second; setTabTitles and the setSelectedIndex calls depend on that order.
	 */
	private static final int TAB_SEARCH = 0;
	private static final int TAB_HITLIST = 1;

	// Hit list columns; COLUMNS must be one more than the last.
	private static final int COL_ROW_NO = 0;
	private static final int COL_MAIN_ENTRY = 1;
	private static final int COL_LABEL = 2;
	private static final int COL_PREM = 3;
	private static final int COL_LOC = 4;
	private static final int COL_CIRC_CAT = 5;
	private static final int COL_LOC_MARC = 6;
	private static final int COL_STATUS = 7;
	private static final int COL_LATEST_LOC = 8;
	private static final int COL_DUE_DATE = 9;
	private static final int COL_BORROWER = 10;
	/**
	 * Sizes hitListHeaders; the width list in createHitListTable also has eleven entries, one for
	 * each column in this order.
	 */
	private static final int COLUMNS = 11;

	/**
	 * Shown instead of borrower data the user may not see.
	 */
	private static final String HIDDEN = "******";

	/**
	 * Filled by initTexts, indexed by the COL_ constants, and handed to the table model, so it
	 * must exist before createHitListTableModel runs.
	 */
	private String[] hitListHeaders;

	/**
	 * Rows come from getSearchResult after a search and from addRow when more hits are fetched.
	 */
	private ListTableModel<Integer, MCopySearchCon> hitListTableModel;
	private BookitJTable<Integer, MCopySearchCon> hitListTable;

	/**
	 * moreBtn calls getNextSearchResult with no arguments, so the paging position lives in this
	 * object between that call and submitQuery.
	 */
	private MCopySearch mCopySearch;
	private GePrem gePrem;
	private Location location;

	/**
	 * Premises of the account organisation, read once in initValues to fill premChoice.
	 */
	private OrderedTable<Integer, IdCodeNameCon> premOrdTab;

	/**
	 * Non-null only while the child frame is open; killChild sets it back to null, and canClose
	 * closes it before this frame closes.
	 */
	private LocateFrame locateFrame;
	private SearchBorrowerFrame searchBorrowerFrame;

	/**
	 * Total hits reported by submitQuery, compared with the rows already loaded to decide whether
	 * moreBtn is enabled.
	 */
	private Integer nbrOfHits = Integer.valueOf(0);

	private JTabbedPane tabPnl = new JTabbedPane();

	// Search tab
	private JPanel searchPnl = new JPanel(new MigLayout("fill, wrap 4", "[pref!][grow][pref!][grow]"));
	private JLabel premLbl = new JLabel();
	private BookitJComboBox premChoice = new BookitJComboBox();
	private JLabel locLbl = new JLabel();
	private BookitJComboBox locChoice = new BookitJComboBox();
	private JLabel circCatLbl = new JLabel();
	private BookitJComboBox circCatChoice = new BookitJComboBox();
	private JLabel statusLbl = new JLabel();
	private BookitJComboBox statusChoice = new BookitJComboBox();
	private JLabel locMarcLbl = new JLabel();
	private BookitJTextField locMarcTxtFld = new BookitJTextField();
	private JLabel noDaysInactiveLbl = new JLabel();
	private BookitJTextField noDaysInactiveTxtFld = new BookitJTextField();
	private JLabel locDateFromLbl = new JLabel();
	private DateJTextField locDateFromTxtFld = new DateJTextField(this);
	private JLabel locDateToLbl = new JLabel();
	private DateJTextField locDateToTxtFld = new DateJTextField(this);
	private JCheckBox openLoanChkBox = new JCheckBox();
	private JCheckBox borrInfoChkBox = new JCheckBox();
	private JButton searchBtn = new DefaultActionButton();
	private JButton clearBtn = new DefaultActionButton();

	// Hit list tab
	private JLabel hitsLbl = new JLabel();
	private JButton moreBtn = new DefaultActionButton();
	/**
	 * Six columns give three label and field pairs on one row; changeBtn then spans a whole row of
	 * its own.
	 */
	private JPanel changePnl = new JPanel(new MigLayout("fill, wrap 6", "[pref!][grow][pref!][grow][pref!][grow]"));
	private JLabel newCircCatLbl = new JLabel();
	private BookitJComboBox newCircCatChoice = new BookitJComboBox();
	private JLabel newLocMarcLbl = new JLabel();
	private BookitJTextField newLocMarcTxtFld = new BookitJTextField();
	private JLabel newLoanTimeLbl = new JLabel();
	private BookitJTextField newLoanTimeTxtFld = new BookitJTextField();
	private JButton changeBtn = new DefaultActionButton();
	private JButton relocateBtn = new DefaultActionButton();
	private JButton localizeBtn = new DefaultActionButton();
	private JButton requestBtn = new DefaultActionButton();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	/**
	 * Set while the combo boxes are filled, so that their listeners do nothing.
	 */
	private boolean fillingbool = false;

	/**
	 * Creates the frame.
	 *
	 * @throws SQLException
	 * @throws ConnectionException
	 * @throws BTJCreateFrameException
	 */
	public MCopyFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// initTexts, run by initBTJ, fills the header array the table model takes.
		initBTJ();

		// The model takes hitListHeaders, which initBTJ has just filled through initTexts;
		// building the model earlier would pass it null headers.
		hitListTableModel = createHitListTableModel();
		hitListTable = createHitListTable(hitListTableModel);

		setLayout(new MigLayout("fill"));

		// Search tab
		searchPnl.add(premLbl);
		searchPnl.add(premChoice, "w 180, growx");
		searchPnl.add(locLbl);
		searchPnl.add(locChoice, "w 180, growx");
		searchPnl.add(circCatLbl);
		searchPnl.add(circCatChoice, "growx");
		searchPnl.add(statusLbl);
		searchPnl.add(statusChoice, "growx");
		searchPnl.add(locMarcLbl);
		searchPnl.add(locMarcTxtFld, "growx");
		searchPnl.add(noDaysInactiveLbl);
		searchPnl.add(noDaysInactiveTxtFld, "growx");
		searchPnl.add(locDateFromLbl);
		searchPnl.add(locDateFromTxtFld, "growx");
		searchPnl.add(locDateToLbl);
		searchPnl.add(locDateToTxtFld, "growx");
		// skip 1 leaves the label column empty, so each check box lines up under the fields.
		searchPnl.add(openLoanChkBox, "skip 1, span 3");
		searchPnl.add(borrInfoChkBox, "skip 1, span 3");
		JPanel searchButtonPnl = new JPanel(new MigLayout("ins 0"));
		searchButtonPnl.add(searchBtn);
		searchButtonPnl.add(clearBtn);
		searchPnl.add(searchButtonPnl, "span 4, align right, pushy, aligny bottom");
		// Tabs are added without titles; setTabTitles fills them in once both tabs exist.
		tabPnl.add(searchPnl);

		// Hit list tab
		JPanel hitListPnl = new JPanel(new MigLayout("fill"));
		hitListPnl.add(new JScrollPane(hitListTable), "w 800, h 280, grow, push, wrap");
		JPanel hitsPnl = new JPanel(new MigLayout("ins 0"));
		hitsPnl.add(hitsLbl);
		hitsPnl.add(moreBtn);
		hitListPnl.add(hitsPnl, "wrap");
		changePnl.add(newCircCatLbl);
		changePnl.add(newCircCatChoice, "w 150, growx");
		changePnl.add(newLocMarcLbl);
		changePnl.add(newLocMarcTxtFld, "w 120, growx");
		changePnl.add(newLoanTimeLbl);
		changePnl.add(newLoanTimeTxtFld, "w 60, growx");
		changePnl.add(changeBtn, "span 6, align right");
		hitListPnl.add(changePnl, "growx, wrap");
		JPanel actionPnl = new JPanel(new MigLayout("ins 0"));
		actionPnl.add(relocateBtn);
		actionPnl.add(localizeBtn);
		actionPnl.add(requestBtn);
		hitListPnl.add(actionPnl, "align right");
		tabPnl.add(hitListPnl);

		add(tabPnl, "grow, push, wrap");

		JPanel buttonPnl = new JPanel(new MigLayout("ins 0"));
		buttonPnl.add(okBtn);
		buttonPnl.add(cancelBtn);
		buttonPnl.add(saveBtn);
		add(buttonPnl, "align right");

		// Needed here because the call inside initTexts ran before any tab was added and did
		// nothing.
		setTabTitles();
		// Creates the database objects and fills the choices before initListeners adds the
		// premises listener; its call to enableButtons needs hitListTable, built above.
		initValues();
		initListeners();
		pack();
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		// OK, cancel, save and clear are registered with the base frame, which may then act on
		// them as keys.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		setClearBtn(clearBtn);
	}

	@Override
	public void initTexts() {
		// On the first call the table model does not exist yet, so showNbrOfHits at the end
		// returns at once.
		hitListHeaders = new String[COLUMNS];
		hitListHeaders[COL_ROW_NO] = getString("head_row_no");
		hitListHeaders[COL_MAIN_ENTRY] = getString("head_main_entry");
		hitListHeaders[COL_LABEL] = getString("head_label");
		hitListHeaders[COL_PREM] = getString("head_prem");
		hitListHeaders[COL_LOC] = getString("head_loc");
		hitListHeaders[COL_CIRC_CAT] = getString("head_circcat");
		hitListHeaders[COL_LOC_MARC] = getString("head_shelf");
		hitListHeaders[COL_STATUS] = getString("head_status");
		hitListHeaders[COL_LATEST_LOC] = getString("head_last_loc");
		hitListHeaders[COL_DUE_DATE] = getString("head_due_date");
		hitListHeaders[COL_BORROWER] = getString("head_borrower");

		premLbl.setText(getString("lbl_prem"));
		locLbl.setText(getString("lbl_loc"));
		circCatLbl.setText(getString("lbl_circcat"));
		statusLbl.setText(getString("lbl_status"));
		locMarcLbl.setText(getString("lbl_dev_sign"));
		noDaysInactiveLbl.setText(getString("lbl_no_days_inactive"));
		locDateFromLbl.setText(getString("lbl_loc_date_from"));
		locDateToLbl.setText(getString("lbl_loc_date_to"));
		openLoanChkBox.setText(getString("lbl_open_loan"));
		borrInfoChkBox.setText(getString("lbl_show_borrower"));
		searchBtn.setText(getString("btn_search"));
		clearBtn.setText(getString("btn_clear"));

		moreBtn.setText(getString("btn_more"));
		changePnl.setBorder(new TitledBorder(new EtchedBorder(), getString("txt_change_copies")));
		newCircCatLbl.setText(getString("lbl_circcat"));
		newLocMarcLbl.setText(getString("lbl_dev_sign"));
		newLoanTimeLbl.setText(getString("lbl_dev_loantime"));
		changeBtn.setText(getString("btn_change"));
		relocateBtn.setText(getString("btn_relocate"));
		localizeBtn.setText(getString("btn_localize"));
		requestBtn.setText(getString("btn_request"));

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		setTabTitles();
		showNbrOfHits();
	}

	private void setTabTitles() {
		// Guards the first call from initTexts, made before either tab has been added.
		if (tabPnl.getTabCount() > TAB_HITLIST) {
			tabPnl.setTitleAt(TAB_SEARCH, getString("tab_search"));
			tabPnl.setTitleAt(TAB_HITLIST, getString("tab_hitlist"));
		}
	}

	@Override
	public void reInitiate() {
		super.reInitiate();
		// Hands the newly read headers to the model; the children are asked to refresh too, when
		// they are open.
		hitListTableModel.setHeaders(hitListHeaders);
		if (locateFrame != null)
			locateFrame.reInitiate();
		if (searchBorrowerFrame != null)
			searchBorrowerFrame.reInitiate();
	}

	/**
	 * Reads the premises, categories and statuses to choose from.
	 */
	private void initValues() throws SQLException, ConnectionException {
		// Every database object here shares this one connection, so the commit in save and the
		// rollback in canClose cover all work done through changeMany and relocateMany.
		dbConn = new DBConn(this);
		mCopySearch = new MCopySearch(dbConn);
		gePrem = new GePrem(dbConn);
		location = new Location(dbConn);

		premOrdTab = gePrem.getAllShortForAcctOrg(GlobalInfo.getAcctOrgId());
		OrderedTable<Integer, String> circCatOrdTab = GlobalInfo.getAllCircCat();

		// Keeps the premises listener from refilling locations while choices are added; the flag
		// is cleared before fillLocations sets it again.
		fillingbool = true;
		// A null key stands for no choice; getQuestion and changeBtn_Action pass that null on as
		// the selected key.
		premChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		Iterator<IdCodeNameCon> it = premOrdTab.getValues();
		while (it.hasNext()) {
			IdCodeNameCon idCodeNameCon = it.next();
			premChoice.addItem(idCodeNameCon.idInt, idCodeNameCon.shortNameStr);
		}
		circCatChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		circCatChoice.addData(circCatOrdTab);
		statusChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		statusChoice.addData(GlobalInfo.getAllStatus());
		newCircCatChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		newCircCatChoice.addData(circCatOrdTab);
		fillingbool = false;
		// No premises is chosen yet, so this lists every location.
		fillLocations();

		// Nothing has been changed or searched yet, so there is nothing to save and no further
		// page.
		saveBtn.setEnabled(false);
		moreBtn.setEnabled(false);
		enableButtons();
	}

	private void initListeners() {
		SymAction lSymAction = new SymAction();
		searchBtn.addActionListener(lSymAction);
		clearBtn.addActionListener(lSymAction);
		moreBtn.addActionListener(lSymAction);
		changeBtn.addActionListener(lSymAction);
		relocateBtn.addActionListener(lSymAction);
		localizeBtn.addActionListener(lSymAction);
		requestBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		premChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Each change of choice also fires a DESELECTED event; only SELECTED is handled,
				// so locations are refilled once per choice.
				if (e.getStateChange() == ItemEvent.SELECTED && !fillingbool) {
					fillLocations();
				}
			}
		});
	}

	/**
	 * Lists the locations of the chosen premises, or all locations when none is chosen.
	 */
	private void fillLocations() {
		// Set while locChoice is rebuilt so that code checking the flag ignores the events this
		// fires.
		fillingbool = true;
		locChoice.removeAllItems();
		locChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		try {
			Integer premId = premChoice.getSelectedKey();
			// The no-choice entry gives a null key, which selects the full location list instead
			// of one premises' locations.
			IdCodeNameTable<Integer, String, String> locTab =
				premId == null ? GlobalInfo.getAllLocations() : location.getLocForPrem(premId.intValue());
			Enumeration<Integer> ids = locTab.ids();
			Enumeration<String> names = locTab.names();
			// Walks ids and names in step and stops when either runs out.
			while (ids.hasMoreElements() && names.hasMoreElements()) {
				locChoice.addItem(ids.nextElement(), names.nextElement());
			}
		} catch (SQLException e) {
			// On failure locChoice is left holding only the no-choice entry.
			displayExceptionDlg(e);
		}
		fillingbool = false;
	}

	@Override
	public boolean canClose() {
		// Each open child is asked first; a refusal keeps this frame open and the unsaved-change
		// question is not asked.
		if (locateFrame != null) {
			if (!locateFrame.canClose())
				return false;
			locateFrame.close();
		}
		if (searchBorrowerFrame != null) {
			if (!searchBorrowerFrame.canClose())
				return false;
			searchBorrowerFrame.close();
		}
		// An enabled save button means uncommitted changes. Yes commits, no rolls back, any other
		// answer keeps the frame open.
		if (saveBtn.isEnabled()) {
			switch (displayWarningDlg(getString("txt_unsaved_items"))) {
			case JOptionPane.YES_OPTION:
				// A failed commit returns false, so the frame stays open with save still enabled.
				return save();
			case JOptionPane.NO_OPTION:
				try {
					// Discards the uncommitted changes; if the rollback fails the frame stays
					// open.
					dbConn.rollback();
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

	@Override
	public void killChild(Object child) {
		super.killChild(child);
		// A call about this frame itself is only passed to the base class.
		if (child == this) {
			return;
		}
		if (child instanceof LocateFrame) {
			locateFrame = null;
		} else if (child instanceof SearchBorrowerFrame) {
			searchBorrowerFrame = null;
		}
		// localizeBtn_Action and requestBtn_Action leave the wait cursor set when the child opens,
		// so it is reset here when the child goes.
		setDefaultCursor();
		toFront();
	}

	/**
	 * Commits the changes. A failed commit leaves save enabled.
	 */
	private boolean save() {
		try {
			dbConn.commit();
			// Disabled only after a successful commit; canClose and the OK button read the
			// button's state as the mark of pending changes.
			saveBtn.setEnabled(false);
			return true;
		} catch (SQLException e) {
			displayExceptionDlg(e);
			return false;
		}
	}

	// ---------------------------------------------------------------- search

	/**
	 * Builds the question from the search fields.
	 */
	private MCopyQuestionCon getQuestion() {
		MCopyQuestionCon question = new MCopyQuestionCon();
		// Blank text fields become null rather than empty strings, and the no-choice entries give
		// null keys.
		question.setGeOrgIdAccount(Integer.valueOf(GlobalInfo.getAcctOrgId()));
		question.setGePremisesID(premChoice.getSelectedKey());
		question.setCaLocationID(locChoice.getSelectedKey());
		question.setCiCategoryID(circCatChoice.getSelectedKey());
		question.setCopyStatus(statusChoice.getSelectedKey());
		String locMarcStr = locMarcTxtFld.getText().trim();
		question.setLocationMarcStr(locMarcStr.length() > 0 ? locMarcStr : null);
		question.setMinLocationDate(locDateFromTxtFld.getDate());
		question.setMaxLocationDate(locDateToTxtFld.getDate());
		String noDaysStr = noDaysInactiveTxtFld.getText().trim();
		// isValidSearch has checked that the text is digits only before this runs; an empty field
		// gives null.
		question.setNoDaysInactive(noDaysStr.length() > 0 ? Integer.valueOf(noDaysStr) : null);
		question.setOpenLoan(openLoanChkBox.isSelected());
		question.setGetBorrInfo(borrInfoChkBox.isSelected());
		return question;
	}

	/**
	 * Whether the search fields hold valid values; shows what is wrong otherwise.
	 */
	private boolean isValidSearch() {
		// Each date field reports on its own text, so either one being invalid stops the search.
		if (!locDateFromTxtFld.isValidDate() || !locDateToTxtFld.isValidDate()) {
			displayInfoDlg(getString("txt_invalid_date"));
			return false;
		}
		// The pattern also matches an empty string, so a blank field passes and is left out of the
		// question.
		if (!noDaysInactiveTxtFld.getText().trim().matches("[0-9]*")) {
			displayInfoDlg(getString("txt_invalid_number"));
			return false;
		}
		return true;
	}

	private void searchBtn_Action() {
		if (!isValidSearch()) {
			return;
		}
		setWaitCursor();
		displayMsg(this, getWorkingStr());
		// Cleared first, so after a failure or zero hits the list is empty and agrees with
		// nbrOfHits.
		hitListTable.clear();
		try {
			// submitQuery returns the total count; the rows themselves come from getSearchResult.
			nbrOfHits = mCopySearch.submitQuery(getQuestion());
			if (nbrOfHits.intValue() > 0) {
				hitListTableModel.setData(mCopySearch.getSearchResult());
				// Selecting the first row means getChosenCopies returns just that row until the
				// user changes the selection.
				hitListTable.changeSelection(0, 0);
				tabPnl.setSelectedIndex(TAB_HITLIST);
			} else {
				displayInfoDlg(getString("txt_no_hits"));
			}
		} catch (SQLException e) {
			// Reset so the hit label and moreBtn agree with the empty list.
			nbrOfHits = Integer.valueOf(0);
			displayExceptionDlg(e);
		}
		showNbrOfHits();
		displayMsg(this, "");
		setDefaultCursor();
		// Runs last so the action buttons follow the rows now in the list.
		enableButtons();
	}

	/**
	 * Adds the next page of hits to the list.
	 */
	private void moreBtn_Action() {
		setWaitCursor();
		try {
			// The new page is appended after the rows already shown; showNbrOfHits disables
			// moreBtn once the row count reaches nbrOfHits.
			List<MCopySearchCon> nextList = mCopySearch.getNextSearchResult();
			for (MCopySearchCon con : nextList) {
				hitListTableModel.addRow(con);
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		showNbrOfHits();
		setDefaultCursor();
		enableButtons();
	}

	private void clearBtn_Action() {
		// The flag stops the premises listener reacting to the reset; fillLocations is then called
		// once explicitly.
		fillingbool = true;
		premChoice.setSelectedIndex(0);
		circCatChoice.setSelectedIndex(0);
		statusChoice.setSelectedIndex(0);
		fillingbool = false;
		fillLocations();
		locMarcTxtFld.setText("");
		noDaysInactiveTxtFld.setText("");
		locDateFromTxtFld.setText("");
		locDateToTxtFld.setText("");
		openLoanChkBox.setSelected(false);
		borrInfoChkBox.setSelected(false);
		tabPnl.setSelectedIndex(TAB_SEARCH);
		premChoice.requestFocusInWindow();
	}

	private void showNbrOfHits() {
		if (hitListTableModel == null) {
			return;
		}
		hitsLbl.setText(getString("txt_hits_shown", String.valueOf(hitListTableModel.getRowCount()),
				String.valueOf(nbrOfHits)));
		// With 100 rows loaded and 250 hits moreBtn stays enabled, and it is disabled once 250
		// rows are in the list.
		moreBtn.setEnabled(hitListTableModel.getRowCount() < nbrOfHits.intValue());
	}

	// ---------------------------------------------------------------- actions on the hits

	/**
	 * The selected hits, or all hits in the list when none is selected.
	 */
	private List<MCopySearchCon> getChosenCopies() {
		List<MCopySearchCon> copies = new ArrayList<MCopySearchCon>();
		// With 40 rows and nothing selected all 40 are returned; with rows 2 and 5 selected only
		// those two are.
		int[] rows = hitListTable.getSelectedRows();
		if (rows.length == 0) {
			for (int row = 0; row < hitListTable.getNumberOfRows(); row++) {
				copies.add(hitListTable.getAt(row));
			}
		} else {
			for (int row : rows) {
				copies.add(hitListTable.getAt(row));
			}
		}
		return copies;
	}

	/**
	 * Gives the chosen copies the category, shelf mark and loan time filled in; empty fields are
	 * left as they are on the copies.
	 */
	private void changeBtn_Action() {
		String loanTimeStr = newLoanTimeTxtFld.getText().trim();
		// Checked before anything is built; a blank field matches and means the loan time is not
		// changed.
		if (!loanTimeStr.matches("[0-9]*")) {
			displayInfoDlg(getString("txt_invalid_number"));
			return;
		}
		MCopyQuestionCon changeCon = new MCopyQuestionCon();
		changeCon.setCiCategoryID(newCircCatChoice.getSelectedKey());
		String locMarcStr = newLocMarcTxtFld.getText().trim();
		changeCon.setLocationMarcStr(locMarcStr.length() > 0 ? locMarcStr : null);
		changeCon.setDeviatingLoanTime(loanTimeStr.length() > 0 ? Integer.valueOf(loanTimeStr) : null);

		List<MCopySearchCon> copies = getChosenCopies();
		// An empty hit list returns without asking; otherwise the question shows how many copies
		// will be changed.
		if (copies.isEmpty() || displayQuestionDlg(getString("txt_change_copies_question",
				String.valueOf(copies.size())), 1) != JOptionPane.YES_OPTION) {
			return;
		}
		setWaitCursor();
		// Counts copies for which changeMany returned false, reported once after the loop.
		int notAllChanged = 0;
		try {
			for (MCopySearchCon copyCon : copies) {
				// False when the procedure changed only part of what was asked for the copy.
				if (!mCopySearch.changeMany(changeCon, copyCon.caCopyIDInt, null, null, null)) {
					notAllChanged++;
				}
			}
			// Reached only when the loop ends without an exception.
			saveBtn.setEnabled(true);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
		if (notAllChanged > 0) {
			displayInfoDlg(getString("txt_copies_not_all_changed", String.valueOf(notAllChanged)));
		}
	}

	/**
	 * Moves the chosen copies back to where they belong.
	 */
	private void relocateBtn_Action() {
		List<MCopySearchCon> copies = getChosenCopies();
		if (copies.isEmpty() || displayQuestionDlg(getString("txt_relocate_copies_question",
				String.valueOf(copies.size())), 1) != JOptionPane.YES_OPTION) {
			return;
		}
		setWaitCursor();
		try {
			for (MCopySearchCon copyCon : copies) {
				// Each copy is relocated by its own call, in list order.
				mCopySearch.relocateMany(copyCon.caCopyIDInt.intValue());
			}
			saveBtn.setEnabled(true);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	/**
	 * Opens LocateFrame on the chosen copies.
	 */
	private void localizeBtn_Action() {
		List<MCopySearchCon> copies = getChosenCopies();
		if (copies.isEmpty()) {
			return;
		}
		setWaitCursor();
		try {
			// The frame is created from its class name; on null nothing is shown.
			locateFrame = (LocateFrame) createFrame(this, "se.obteza.humlan.catalogue.locate.LocateFrame.class");
			if (locateFrame != null) {
				locateFrame.setMCopySearchTable(copies);
				// Places the child's top-left corner on this frame's.
				locateFrame.setLocation(getBounds().x, getBounds().y);
				locateFrame.setVisible(true);
			}
		} catch (BTJCreateFrameException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * Opens the borrower search to request the chosen copies for a borrower.
	 */
	private void requestBtn_Action() {
		List<MCopySearchCon> copies = getChosenCopies();
		if (copies.isEmpty()) {
			return;
		}
		List<String> titleIdList = new ArrayList<String>();
		List<String> copyIdList = new ArrayList<String>();
		// The two lists are built in step, so the same index in each refers to the same copy.
		for (MCopySearchCon copyCon : copies) {
			titleIdList.add(copyCon.caCatalogIDInt.toString());
			copyIdList.add(copyCon.caCopyIDInt.toString());
		}
		setWaitCursor();
		try {
			searchBorrowerFrame = (SearchBorrowerFrame) createFrame(this,
					"se.obteza.humlan.circulation.SearchBorrowerFrame.class");
			if (searchBorrowerFrame != null) {
				// The last argument is true when more than one copy is requested.
				searchBorrowerFrame.setInfo(titleIdList, copyIdList, copies.size() > 1);
				searchBorrowerFrame.setVisible(true);
			}
		} catch (BTJCreateFrameException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	private void enableButtons() {
		// Change, relocate and localize need hits and no "mod" restriction; request needs only
		// hits.
		boolean hits = hitListTable.getNumberOfRows() > 0;
		boolean modAllowed = !isRestricted("mod");
		changeBtn.setEnabled(hits && modAllowed);
		relocateBtn.setEnabled(hits && modAllowed);
		localizeBtn.setEnabled(hits && modAllowed);
		requestBtn.setEnabled(hits);
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == searchBtn) {
				searchBtn_Action();
			} else if (object == clearBtn) {
				clearBtn_Action();
			} else if (object == moreBtn) {
				moreBtn_Action();
			} else if (object == changeBtn) {
				changeBtn_Action();
			} else if (object == relocateBtn) {
				relocateBtn_Action();
			} else if (object == localizeBtn) {
				localizeBtn_Action();
			} else if (object == requestBtn) {
				requestBtn_Action();
			} else if (object == saveBtn) {
				save();
			} else if (object == okBtn) {
				// Pending changes are committed first; if the commit fails the frame stays open,
				// and otherwise canClose finds save disabled and only closes the children.
				if (!saveBtn.isEnabled() || save()) {
					if (canClose())
						close();
				}
			} else if (object == cancelBtn) {
				// canClose asks about unsaved changes, so cancel can still commit or roll back.
				if (canClose())
					close();
			}
		}
	}

	// ---------------------------------------------------------------- hit list

	private ListTableModel<Integer, MCopySearchCon> createHitListTableModel() {
		// Starts empty; the headers are the ones initTexts filled.
		return new ListTableModel<Integer, MCopySearchCon>(new ArrayList<MCopySearchCon>(), hitListHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				MCopySearchCon rowData = getAt(rowIndex);
				if (rowData == null) {
					return null;
				}
				switch (columnIndex) {
				case COL_ROW_NO:
					return rowData.rowNoInt;
				case COL_MAIN_ENTRY:
					return rowData.mainEntryStr;
				case COL_LABEL:
					return rowData.titleLabelStr;
				case COL_PREM:
					return rowData.gePremisesNameStr;
				case COL_LOC:
					return rowData.caLocNameStr;
				case COL_CIRC_CAT:
					return rowData.ciCatNameStr;
				case COL_LOC_MARC:
					return rowData.locationMarcStr;
				case COL_STATUS:
					return rowData.statusStr;
				case COL_LATEST_LOC:
					return Validate.formatDate(rowData.latestLocationDate);
				case COL_DUE_DATE:
					String dueDateStr = Validate.formatDate(rowData.dueDateTime);
					// An open loan shows its due date in parentheses, such as "(" + date + ")"; a
					// blank date stays blank without them.
					return rowData.isOpenLoan && dueDateStr.length() > 0 ? "(" + dueDateStr + ")" : dueDateStr;
				case COL_BORROWER:
					if (rowData.borrName == null) {
						return null;
					}
					// A missing name gives an empty cell rather than the mask; a name is shown
					// only when the row grants access and the user has no "bi" restriction.
					return rowData.accessBorrInfo && !isRestricted("bi") ? rowData.borrName : HIDDEN;
				default:
					return null;
				}
			}
		};
	}

	private BookitJTable<Integer, MCopySearchCon> createHitListTable(ListTableModel<Integer, MCopySearchCon> model) {
		BookitJTable<Integer, MCopySearchCon> table = new BookitJTable<Integer, MCopySearchCon>(model);
		// Eleven widths, one for each COL_ constant in order.
		table.setPreferredColumnWidths(Arrays.asList(40, 200, 90, 90, 90, 90, 80, 80, 80, 80, 120));
		return table;
	}
}
