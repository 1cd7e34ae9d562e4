/*
 * Lets an administrator keep message keys with their text in each language, the message languages,
 * and the organisation's layout of each message form, each on its own tab. Every add, edit or
 * delete is written to the database at once through four access objects that share one DBConn, and
 * it enables the save button; save and canClose then commit or roll back that connection.
 * Selection events on the tables drive the detail views: choosing a key refills its texts and the
 * list of languages it still lacks, and choosing a form refills its layout rows. The key, language
 * and layout dialogs report back through dlgCallback, which writes the change, reloads the table,
 * selects the row again and closes the dialog.
 */
package se.obteza.humlan.administration.circulation;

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
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeMsgKey;
import se.obteza.humlan.database.ge.GeMsgKeyCon;
import se.obteza.humlan.database.ge.GeMsgLanguage;
import se.obteza.humlan.database.ge.GeMsgLanguageCon;
import se.obteza.humlan.database.ge.GeMsgTxt;
import se.obteza.humlan.database.ge.GeMsgTxtCon;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame to administrate the texts of messages: the message keys and their text in each message
 * language, the message languages, and the layout of the message forms of the organisation.
 * Changes are written in one transaction that the save button commits.
 */
public class MessageTextFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	// Tabs
	private static final int TAB_TEXTS = 0;
	/**
	 * These indexes follow the order in which the constructor adds textsTab, langPnl and layoutPnl
	 * to tabPnl, and setTabTitles relies on that order.
	 */
	private static final int TAB_LANGUAGES = 1;
	private static final int TAB_LAYOUT = 2;

	// Key table
	private static final int COL_KEY_NAME = 0;
	/**
	 * Each count sizes a header array in initTexts and must be one more than the highest column
	 * index before it.
	 */
	private static final int KEY_COL_COUNT = 1;

	// Text table
	private static final int COL_TXT_LANGUAGE = 0;
	/**
	 * A text row shows the language name in column 0 and the text itself in column 1.
	 */
	private static final int COL_TXT_TEXT = 1;
	private static final int TXT_COL_COUNT = 2;

	// Language table
	private static final int COL_LANG_NAME = 0;
	/**
	 * The default column is the third entry of the Boolean column classes given in
	 * createLangTableModel, so the index and that array must change together.
	 */
	private static final int COL_LANG_DESCR = 1;
	private static final int COL_LANG_DEFAULT = 2;
	private static final int LANG_COL_COUNT = 3;

	// Layout table
	private static final int COL_LAY_GROUP = 0;
	/**
	 * These indexes must match the order of the column classes array in createLayoutTableModel,
	 * for example COL_LAY_FONT_SIZE 3 to Integer.class.
	 */
	private static final int COL_LAY_FIELD = 1;
	private static final int COL_LAY_FONT = 2;
	private static final int COL_LAY_FONT_SIZE = 3;
	private static final int COL_LAY_NEW_LINE = 4;
	private static final int COL_LAY_SPACE_AFTER = 5;
	private static final int LAY_COL_COUNT = 6;

	/**
	 * Passed to SyGeMsgFormLayout.update when a layout row keeps its place.
	 */
	private static final int NO_MOVE = 0;

	/**
	 * The header arrays are filled by initTexts and handed to the table models when they are made
	 * and again in reInitiate.
	 */
	private String[] keyHeaders;
	private String[] txtHeaders;
	private String[] langHeaders;
	private String[] layoutHeaders;

	/**
	 * Each table is built on the model just before it and reads its rows through getAt and
	 * getSelectedObject.
	 */
	private OrderedTableModel<Integer, GeMsgKeyCon> keyTableModel;
	private BookitJTable<Integer, GeMsgKeyCon> keyTable;
	private OrderedTableModel<Integer, GeMsgTxtCon> txtTableModel;
	private BookitJTable<Integer, GeMsgTxtCon> txtTable;
	private OrderedTableModel<Integer, GeMsgLanguageCon> langTableModel;
	private BookitJTable<Integer, GeMsgLanguageCon> langTable;
	private OrderedTableModel<Integer, SyGeFormLayoutCon> layoutTableModel;
	private BookitJTable<Integer, SyGeFormLayoutCon> layoutTable;

	/**
	 * The access objects are made in initValues on the frame's dbConn and stay null before that.
	 */
	private GeMsgKey geMsgKey;
	private GeMsgLanguage geMsgLanguage;
	private GeMsgTxt geMsgTxt;
	private SyGeMsgFormLayout syGeMsgFormLayout;

	/**
	 * The dialogs are made the first time they are needed and set back to null when they close, so
	 * reInitiate and the close methods test for null.
	 */
	private GeMsgKeyDlg geMsgKeyDlg;
	private GeMsgLanguageDlg geMsgLanguageDlg;
	private GeMsgFormLayoutDlg geMsgFormLayoutDlg;

	/**
	 * All languages, by id; the used ones of the chosen key are those with a text.
	 */
	private OrderedTable<Integer, GeMsgLanguageCon> allLanguages = new OrderedTable<Integer, GeMsgLanguageCon>();

	private JTabbedPane tabPnl = new JTabbedPane();

	// Texts tab
	private JPanel keyPnl = new JPanel(new MigLayout("fill"));
	/**
	 * Three columns: the language label at its preferred size, a growing column for the language
	 * choice, and a third at its preferred size.
	 */
	private JPanel txtPnl = new JPanel(new MigLayout("fill", "[pref!][grow][pref!]"));
	private AddJButton addKeyBtn = new AddJButton();
	private EditJButton modKeyBtn = new EditJButton();
	private DeleteJButton delKeyBtn = new DeleteJButton();
	private JLabel languageLbl = new JLabel();
	private BookitJComboBox unusedLanguageChoice = new BookitJComboBox();
	private JTextArea txtArea = new JTextArea(6, 40);
	private AddJButton addTxtBtn = new AddJButton();
	private EditJButton modTxtBtn = new EditJButton();
	private DeleteJButton delTxtBtn = new DeleteJButton();

	// Languages tab
	private JPanel langPnl = new JPanel(new MigLayout("fill"));
	private AddJButton addLangBtn = new AddJButton();
	private EditJButton modLangBtn = new EditJButton();
	private DeleteJButton delLangBtn = new DeleteJButton();
	private JButton defaultLangBtn = new DefaultActionButton();

	// Layout tab
	private JPanel layoutPnl = new JPanel(new MigLayout("fill", "[pref!][grow]"));
	private JLabel formLbl = new JLabel();
	private BookitJComboBox formChoice = new BookitJComboBox();
	private EditJButton modLayoutBtn = new EditJButton();
	private JButton createLayoutBtn = new DefaultActionButton();
	private JButton deleteLayoutBtn = new DefaultActionButton();

	/**
	 * initBTJ hands these three buttons to the base frame as its close, cancel and save buttons.
	 */
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	/**
	 * Set while the combo boxes are filled, so that their listeners do nothing.
	 */
	private boolean fillingbool = false;

	/**
	 * Constructor
	 *
	 * @throws SQLException
	 * @throws ConnectionException
	 * @throws BTJCreateFrameException
	 */
	public MessageTextFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// initTexts, run by initBTJ, fills the header arrays the table models take.
		initBTJ();

		// The models are built after initBTJ because they take the header arrays that initTexts
		// has just filled.
		keyTableModel = createKeyTableModel();
		keyTable = createKeyTable(keyTableModel);
		txtTableModel = createTxtTableModel();
		txtTable = createTxtTable(txtTableModel);
		langTableModel = createLangTableModel();
		langTable = createLangTable(langTableModel);
		layoutTableModel = createLayoutTableModel();
		layoutTable = createLayoutTable(layoutTableModel);

		setLayout(new MigLayout("fill"));

		// Texts tab: the keys to the left, the texts of the chosen key to the right.
		keyPnl.add(new JScrollPane(keyTable), "w 220, h 300, grow, push, wrap");
		// Zero insets line the small button row up with the edge of the table above it.
		JPanel keyButtonPnl = new JPanel(new MigLayout("ins 0"));
		keyButtonPnl.add(addKeyBtn);
		keyButtonPnl.add(modKeyBtn);
		keyButtonPnl.add(delKeyBtn);
		keyPnl.add(keyButtonPnl, "align right");

		// The text table spans all three columns of txtPnl, above the language label and choice.
		txtPnl.add(new JScrollPane(txtTable), "span 3, w 400, h 150, grow, push, wrap");
		txtPnl.add(languageLbl);
		txtPnl.add(unusedLanguageChoice, "growx, wrap");
		// Wraps long texts at word boundaries, so a message can be read without scrolling
		// sideways.
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);
		txtPnl.add(new JScrollPane(txtArea), "span 3, h 100, grow, wrap");
		JPanel txtButtonPnl = new JPanel(new MigLayout("ins 0"));
		txtButtonPnl.add(addTxtBtn);
		txtButtonPnl.add(modTxtBtn);
		txtButtonPnl.add(delTxtBtn);
		txtPnl.add(txtButtonPnl, "span 3, align right");

		JPanel textsTab = new JPanel(new MigLayout("fill"));
		textsTab.add(keyPnl, "grow");
		textsTab.add(txtPnl, "grow, push");
		// The tabs are added without titles; setTabTitles names them once all three are in place.
		tabPnl.add(textsTab);

		// Languages tab
		langPnl.add(new JScrollPane(langTable), "w 500, h 300, grow, push, wrap");
		JPanel langButtonPnl = new JPanel(new MigLayout("ins 0"));
		langButtonPnl.add(defaultLangBtn);
		langButtonPnl.add(addLangBtn);
		langButtonPnl.add(modLangBtn);
		langButtonPnl.add(delLangBtn);
		langPnl.add(langButtonPnl, "align right");
		tabPnl.add(langPnl);

		// Layout tab
		layoutPnl.add(formLbl);
		layoutPnl.add(formChoice, "growx, wrap");
		layoutPnl.add(new JScrollPane(layoutTable), "span 2, w 600, h 300, grow, push, wrap");
		JPanel layoutButtonPnl = new JPanel(new MigLayout("ins 0"));
		layoutButtonPnl.add(createLayoutBtn);
		layoutButtonPnl.add(deleteLayoutBtn);
		layoutButtonPnl.add(modLayoutBtn);
		layoutPnl.add(layoutButtonPnl, "span 2, align right");
		tabPnl.add(layoutPnl);

		add(tabPnl, "grow, push, wrap");

		JPanel buttonPnl = new JPanel(new MigLayout("ins 0"));
		buttonPnl.add(okBtn);
		buttonPnl.add(cancelBtn);
		buttonPnl.add(saveBtn);
		add(buttonPnl, "align right");

		// initTexts already ran inside initBTJ, while tabPnl had no tabs and setTabTitles skipped
		// them, so the titles are set here.
		setTabTitles();
		// initValues runs before initListeners, so filling formChoice fires no item listener yet,
		// while the table listeners, added when the tables were made, already react to the first
		// selections.
		initValues();
		initListeners();
		pack();
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		// The base frame gets the bottom buttons here, before the constructor builds the panels
		// that hold them.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
	}

	@Override
	public void initTexts() {
		// Each array is sized by its count and filled by its column indexes, so a new column needs
		// a new index, a larger count and a header here.
		keyHeaders = new String[KEY_COL_COUNT];
		keyHeaders[COL_KEY_NAME] = getString("head_msg_key");

		txtHeaders = new String[TXT_COL_COUNT];
		txtHeaders[COL_TXT_LANGUAGE] = getString("head_language");
		txtHeaders[COL_TXT_TEXT] = getString("head_text");

		langHeaders = new String[LANG_COL_COUNT];
		langHeaders[COL_LANG_NAME] = getString("head_name");
		langHeaders[COL_LANG_DESCR] = getString("head_description");
		langHeaders[COL_LANG_DEFAULT] = getString("head_default");

		layoutHeaders = new String[LAY_COL_COUNT];
		layoutHeaders[COL_LAY_GROUP] = getString("head_group");
		layoutHeaders[COL_LAY_FIELD] = getString("head_field");
		layoutHeaders[COL_LAY_FONT] = getString("head_font");
		layoutHeaders[COL_LAY_FONT_SIZE] = getString("head_font_size");
		layoutHeaders[COL_LAY_NEW_LINE] = getString("head_new_row");
		layoutHeaders[COL_LAY_SPACE_AFTER] = getString("head_empty_rows_after");

		// Texts for the borders, labels and buttons are set here so that a language change through
		// initTexts updates them as well.
		keyPnl.setBorder(new TitledBorder(new EtchedBorder(), getString("txt_msg_keys")));
		txtPnl.setBorder(new TitledBorder(new EtchedBorder(), getString("txt_msg_texts")));
		languageLbl.setText(getString("lbl_language"));
		formLbl.setText(getString("lbl_form"));
		defaultLangBtn.setText(getString("btn_default_language"));
		createLayoutBtn.setText(getString("btn_create_layout"));
		deleteLayoutBtn.setText(getString("btn_delete_layout"));

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		// During construction this finds no tabs and does nothing; on a later call it renames the
		// three tabs.
		setTabTitles();
	}

	private void setTabTitles() {
		// More than TAB_LAYOUT tabs means all three exist: a count of 0 skips the titles, a count
		// of 3 sets them.
		if (tabPnl.getTabCount() > TAB_LAYOUT) {
			tabPnl.setTitleAt(TAB_TEXTS, getString("tab_texts"));
			tabPnl.setTitleAt(TAB_LANGUAGES, getString("tab_languages"));
			tabPnl.setTitleAt(TAB_LAYOUT, getString("tab_layout"));
		}
	}

	@Override
	public void reInitiate() {
		super.reInitiate();
		// initTexts makes new header arrays, so each model is given its array again to show the
		// new headers.
		keyTableModel.setHeaders(keyHeaders);
		txtTableModel.setHeaders(txtHeaders);
		langTableModel.setHeaders(langHeaders);
		layoutTableModel.setHeaders(layoutHeaders);
		// Only a dialog that is open right now is refreshed; a closed one is null.
		if (geMsgKeyDlg != null)
			geMsgKeyDlg.reInitiate();
		if (geMsgLanguageDlg != null)
			geMsgLanguageDlg.reInitiate();
		if (geMsgFormLayoutDlg != null)
			geMsgFormLayoutDlg.reInitiate();
	}

	/**
	 * Reads the keys, the languages and the message forms.
	 */
	private void initValues() throws SQLException, ConnectionException {
		// All four access objects share this connection, so one commit or rollback covers every
		// change made in the frame.
		dbConn = new DBConn(this);
		geMsgKey = new GeMsgKey(dbConn);
		geMsgLanguage = new GeMsgLanguage(dbConn);
		geMsgTxt = new GeMsgTxt(dbConn);
		syGeMsgFormLayout = new SyGeMsgFormLayout(dbConn);

		// The form choice is filled first: the selection listeners below read it.
		fillingbool = true;
		// The first entry has a null key, which fillLayout, createLayout, deleteLayout and
		// enableButtons read as no form chosen.
		formChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		formChoice.addData(syGeMsgFormLayout.getAll());
		fillingbool = false;

		// Languages are read before the keys, because the text table looks up language names in
		// allLanguages when the first key is selected.
		fillLanguages();

		// Selecting row 0 fires the table listener, which fills the texts of that key.
		keyTableModel.setData(geMsgKey.getAll());
		// The selection listener shows the texts of the chosen key.
		if (keyTable.getRowCount() > 0) {
			keyTable.changeSelection(0, 0);
		}

		// Nothing has been changed yet, so save starts disabled and canClose will not ask.
		saveBtn.setEnabled(false);
		enableButtons();
	}

	private void initListeners() {
		// One listener serves every button; it dispatches on the event source and then updates the
		// enabled state of all buttons.
		ButtonListener buttonListener = new ButtonListener();
		addKeyBtn.addActionListener(buttonListener);
		modKeyBtn.addActionListener(buttonListener);
		delKeyBtn.addActionListener(buttonListener);
		addTxtBtn.addActionListener(buttonListener);
		modTxtBtn.addActionListener(buttonListener);
		delTxtBtn.addActionListener(buttonListener);
		addLangBtn.addActionListener(buttonListener);
		modLangBtn.addActionListener(buttonListener);
		delLangBtn.addActionListener(buttonListener);
		defaultLangBtn.addActionListener(buttonListener);
		modLayoutBtn.addActionListener(buttonListener);
		createLayoutBtn.addActionListener(buttonListener);
		deleteLayoutBtn.addActionListener(buttonListener);
		okBtn.addActionListener(buttonListener);
		cancelBtn.addActionListener(buttonListener);
		saveBtn.addActionListener(buttonListener);

		formChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A change of item also fires DESELECTED for the old one, so only SELECTED
				// reloads, and it does so only outside a fill.
				if (e.getStateChange() == ItemEvent.SELECTED && !fillingbool) {
					fillLayout();
				}
			}
		});
	}

	@Override
	public boolean canClose() {
		// An enabled save button means uncommitted changes. Yes commits, no rolls back, any other
		// answer keeps the frame open.
		if (saveBtn.isEnabled()) {
			// Any answer other than yes or no, such as cancel or closing the warning, keeps the
			// frame open.
			switch (displayWarningDlg(getString("txt_unsaved_items"))) {
			case JOptionPane.YES_OPTION:
				// The result of the commit is returned, so a failed commit keeps the frame open
				// with save still enabled.
				return save();
			case JOptionPane.NO_OPTION:
				try {
					// A rollback discards every change since the last commit, and then the frame
					// may close.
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
	public void close() {
		// The dialogs are closed first so that none stays open after the frame has gone.
		closeKeyDlg();
		closeLanguageDlg();
		closeLayoutDlg();
		super.close();
	}

	/**
	 * Commits the changes. A failed commit leaves save enabled.
	 */
	private boolean save() {
		try {
			// The commit covers every insert, update and delete made since the last save or
			// rollback.
			dbConn.commit();
			saveBtn.setEnabled(false);
			return true;
		} catch (SQLException e) {
			displayExceptionDlg(e);
			return false;
		}
	}

	/**
	 * Returns the name of a group of layout rows, the field text of the row that stands for the
	 * group, or the group itself when no row does.
	 *
	 * @param parentStr the group (parent) of a layout row
	 * @return the name to show for the group
	 */
	public String getGroupName(String parentStr) {
		// A row with no group shows an empty group cell.
		if (parentStr == null) {
			return "";
		}
		// Scans every shown row. For example, for group "addr", a row whose child string is "addr"
		// and whose column text is "Address" gives "Address"; with no such row the result is
		// "addr".
		Iterator<SyGeFormLayoutCon> it = layoutTableModel.getData().getValues();
		while (it.hasNext()) {
			SyGeFormLayoutCon layoutCon = it.next();
			// A matching row without column text is skipped, so the search goes on and may end
			// with the group itself.
			if (parentStr.equals(layoutCon.getChildStr()) && layoutCon.getColumnTxt() != null) {
				return layoutCon.getColumnTxt();
			}
		}
		return parentStr;
	}

	// ---------------------------------------------------------------- keys and texts

	private void fillLanguages() throws SQLException {
		// allLanguages is replaced, not updated, so indexes and lookups must be taken after this
		// call.
		allLanguages = geMsgLanguage.getAll();
		langTableModel.setData(allLanguages);
		// Selecting row 0 when there are languages leaves a selection for the language buttons.
		if (langTable.getRowCount() > 0) {
			langTable.changeSelection(0, 0);
		}
	}

	/**
	 * Shows the texts of the chosen key and, in the choice, the languages it has no text in.
	 */
	private void fillTexts() {
		// The view is cleared first, so a key with no id or a failed read leaves an empty text
		// table and an empty choice.
		txtTable.clear();
		txtArea.setText("");
		fillingbool = true;
		unusedLanguageChoice.removeAllItems();
		fillingbool = false;

		GeMsgKeyCon keyCon = keyTable.getSelectedObject();
		// A key without an id is treated like no selection, and only the buttons are updated.
		if (keyCon == null || keyCon.getId() == null) {
			enableButtons();
			return;
		}
		setWaitCursor();
		try {
			OrderedTable<Integer, GeMsgLanguageCon> usedLanguages = new OrderedTable<Integer, GeMsgLanguageCon>();
			OrderedTable<Integer, GeMsgLanguageCon> unusedLanguages = new OrderedTable<Integer, GeMsgLanguageCon>();
			OrderedTable<Integer, GeMsgTxtCon> texts = new OrderedTable<Integer, GeMsgTxtCon>();
			// Fills the three tables passed in for the given key: the languages with a text, those
			// without, and the texts themselves.
			geMsgKey.initMessageTextFrame(keyCon.getId(), usedLanguages, unusedLanguages, texts);

			txtTableModel.setData(texts);
			fillingbool = true;
			// The choice is keyed by language id, which addText reads back through getSelectedKey.
			Iterator<GeMsgLanguageCon> it = unusedLanguages.getValues();
			while (it.hasNext()) {
				GeMsgLanguageCon languageCon = it.next();
				unusedLanguageChoice.addItem(languageCon.getId(), languageCon.getName());
			}
			fillingbool = false;
			// Selecting the first text puts its text into txtArea through the text table's
			// listener.
			if (txtTable.getRowCount() > 0) {
				txtTable.changeSelection(0, 0);
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		// The cursor and buttons are reset after a failed read as well, since the catch does not
		// return.
		setDefaultCursor();
		enableButtons();
	}

	private void showKeyDlg(int type) {
		GeMsgKeyCon keyCon;
		// For ADD the dialog gets an empty key; for MODIFY it gets a copy of the selected one, and
		// with no selection nothing opens.
		if (type == BookitJDialog.ADD) {
			keyCon = new GeMsgKeyCon();
		} else {
			keyCon = keyTable.getSelectedObject();
			if (keyCon == null) {
				return;
			}
			// Only the id, name and creation fields are copied, so the dialog works with those.
			GeMsgKeyCon copyCon = new GeMsgKeyCon();
			copyCon.setId(keyCon.getId());
			copyCon.setName(keyCon.getName());
			copyCon.setCreated(keyCon.getCreated());
			copyCon.setCreatedBy(keyCon.getCreatedBy());
			// The dialog edits a copy, so a cancelled edit leaves the row as it was.
			keyCon = copyCon;
		}
		setWaitCursor();
		// A dialog that is still open is reused and given the new key and type.
		if (geMsgKeyDlg == null) {
			geMsgKeyDlg = new GeMsgKeyDlg(this, false);
		}
		geMsgKeyDlg.setDlgInfo(keyCon, type);
		geMsgKeyDlg.show();
	}

	private void deleteKey() {
		GeMsgKeyCon keyCon = keyTable.getSelectedObject();
		if (keyCon == null) {
			return;
		}
		if (displayQuestionDlg(getString("txt_delete_key", keyCon.getName()), 1) != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			// The database refuses a key still in use unless warned otherwise.
			geMsgKey.delete(keyCon.getId(), true);
			// The row is removed from the table directly, without reading the keys again, and
			// fillTexts then shows the texts of the new selection.
			keyTable.deleteRow(keyTable.getSelectedRow());
			saveBtn.setEnabled(true);
			fillTexts();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private void addText() {
		GeMsgKeyCon keyCon = keyTable.getSelectedObject();
		// The language comes from the choice of languages the key has no text in yet, so a
		// duplicate text for one language is not offered.
		Integer languageId = unusedLanguageChoice.getSelectedKey();
		if (keyCon == null || languageId == null) {
			return;
		}
		GeMsgTxtCon txtCon = new GeMsgTxtCon();
		txtCon.setMsgKeyId(keyCon.getId().intValue());
		txtCon.setLanguageId(languageId.intValue());
		// The text in txtArea is stored as it stands, even when it is empty.
		txtCon.setText(txtArea.getText());
		try {
			geMsgTxt.insert(txtCon);
			saveBtn.setEnabled(true);
			// The reload drops the language from the choice and selects the first text, after
			// which selectText moves the selection to the new one.
			fillTexts();
			selectText(languageId);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private void updateText() {
		GeMsgTxtCon txtCon = txtTable.getSelectedObject();
		if (txtCon == null) {
			return;
		}
		// The row is read before the write, as the table is updated at that same row.
		int row = txtTable.getSelectedRow();
		String oldText = txtCon.getText();
		// The text is set on the row object itself and put back on failure, so the table keeps
		// matching the database.
		txtCon.setText(txtArea.getText());
		try {
			geMsgTxt.update(txtCon);
			txtTable.updateRow(row, txtCon);
			saveBtn.setEnabled(true);
		} catch (SQLException e) {
			txtCon.setText(oldText);
			displayExceptionDlg(e);
		}
	}

	private void deleteText() {
		GeMsgTxtCon txtCon = txtTable.getSelectedObject();
		if (txtCon == null) {
			return;
		}
		try {
			// A text is identified by its language id and its key id, passed in that order.
			geMsgTxt.delete(Integer.valueOf(txtCon.getLanguageId()), Integer.valueOf(txtCon.getMsgKeyId()));
			saveBtn.setEnabled(true);
			fillTexts();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private void selectText(Integer languageId) {
		// The rows are looked up by language id; a negative index leaves the selection where
		// fillTexts put it.
		int index = txtTableModel.getData().indexOf(languageId);
		if (index >= 0) {
			txtTable.changeSelection(index, index);
		}
	}

	// ---------------------------------------------------------------- languages

	private void showLanguageDlg(int type) {
		GeMsgLanguageCon languageCon;
		if (type == BookitJDialog.ADD) {
			languageCon = new GeMsgLanguageCon();
		} else {
			GeMsgLanguageCon selectedCon = langTable.getSelectedObject();
			if (selectedCon == null) {
				return;
			}
			// Every field is copied, so a cancelled dialog leaves the row in the table as it was.
			languageCon = new GeMsgLanguageCon();
			languageCon.setId(selectedCon.getId());
			languageCon.setName(selectedCon.getName());
			languageCon.setDescription(selectedCon.getDescription());
			languageCon.setDefaultLanguage(selectedCon.isDefaultLanguage());
			languageCon.setCreated(selectedCon.getCreated());
			languageCon.setCreatedBy(selectedCon.getCreatedBy());
			languageCon.setModified(selectedCon.getModified());
			languageCon.setModifiedBy(selectedCon.getModifiedBy());
		}
		setWaitCursor();
		// An open language dialog is reused and given the new data.
		if (geMsgLanguageDlg == null) {
			geMsgLanguageDlg = new GeMsgLanguageDlg(this, false);
		}
		geMsgLanguageDlg.setDlgInfo(languageCon, type);
		geMsgLanguageDlg.show();
	}

	private void deleteLanguage() {
		GeMsgLanguageCon languageCon = langTable.getSelectedObject();
		if (languageCon == null) {
			return;
		}
		if (displayQuestionDlg(getString("txt_delete_language", languageCon.getName()), 1) != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			// After the delete the languages are read again, and the texts too, since the removed
			// language may have had a text for the chosen key.
			geMsgLanguage.delete(languageCon.getId());
			saveBtn.setEnabled(true);
			fillLanguages();
			fillTexts();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Makes the chosen language the default one instead of the present default.
	 */
	private void setDefaultLanguage() {
		GeMsgLanguageCon languageCon = langTable.getSelectedObject();
		if (languageCon == null || languageCon.isDefaultLanguage()) {
			return;
		}
		// Stays null when no language is marked as default, and is passed on as null.
		Integer oldDefId = null;
		Iterator<GeMsgLanguageCon> it = allLanguages.getValues();
		// The loop does not stop early; if several were marked, the last one found is passed on.
		while (it.hasNext()) {
			GeMsgLanguageCon con = it.next();
			if (con.isDefaultLanguage()) {
				oldDefId = con.getId();
			}
		}
		try {
			geMsgLanguage.updateDefaultLanguage(oldDefId, languageCon.getId());
			saveBtn.setEnabled(true);
			// The id is kept before fillLanguages replaces allLanguages, and the new language is
			// then found in the new table by that id.
			Integer id = languageCon.getId();
			fillLanguages();
			int index = allLanguages.indexOf(id);
			if (index >= 0) {
				langTable.changeSelection(index, index);
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	// ---------------------------------------------------------------- form layout

	/**
	 * Shows the layout rows of the chosen form for the organisation.
	 */
	private void fillLayout() {
		// The table is cleared even with no form chosen, so the placeholder entry shows no rows.
		layoutTable.clear();
		Integer formId = formChoice.getSelectedKey();
		if (formId != null) {
			setWaitCursor();
			try {
				// Reads the rows of the chosen form for the logged-in organisation; isOwnLayout
				// tells from the first row whose rows they are.
				layoutTableModel.setData(syGeMsgFormLayout.getAllForFormatOrg(GlobalInfo.getAcctOrgId(), formId));
				if (layoutTable.getRowCount() > 0) {
					layoutTable.changeSelection(0, 0);
				}
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			setDefaultCursor();
		}
		// Runs for the placeholder entry too, which disables create and delete.
		enableButtons();
	}

	/**
	 * Whether the rows shown are the organisation's own layout rather than the common one.
	 */
	private boolean isOwnLayout() {
		// With no rows there is no own layout, so a chosen form with no rows allows create and not
		// delete.
		if (layoutTable.getRowCount() == 0) {
			return false;
		}
		// Only the first row's organisation is checked; it stands for the whole table.
		Integer orgId = layoutTable.getAt(0).getGeOrgIdInt();
		// For example, with organisation 12 logged in, a first row of organisation 12 gives true,
		// while one of another organisation or with a null organisation gives false.
		return orgId != null && orgId.intValue() == GlobalInfo.getAcctOrgId();
	}

	private void showLayoutDlg() {
		SyGeFormLayoutCon layoutCon = layoutTable.getSelectedObject();
		if (layoutCon == null) {
			return;
		}
		setWaitCursor();
		// The dialog fills its choices on every setData, so a new one is made each time.
		closeLayoutDlg();
		geMsgFormLayoutDlg = new GeMsgFormLayoutDlg(this, false);
		// The dialog gets a clone of the selected row, not the row in the table.
		geMsgFormLayoutDlg.setDlgInfo(layoutCon.clone(), BookitJDialog.MODIFY);
		geMsgFormLayoutDlg.show();
	}

	private void createLayout() {
		Integer formId = formChoice.getSelectedKey();
		if (formId == null) {
			return;
		}
		try {
			// After the reload, isOwnLayout turns true, and enableButtons swaps create for delete.
			syGeMsgFormLayout.createNewLayoutForOrg(GlobalInfo.getAcctOrgId(), formId);
			saveBtn.setEnabled(true);
			fillLayout();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private void deleteLayout() {
		Integer formId = formChoice.getSelectedKey();
		if (formId == null) {
			return;
		}
		if (displayQuestionDlg(getString("txt_delete_layout"), 1) != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			// The reload then shows whatever rows the read returns for this form and organisation.
			syGeMsgFormLayout.deleteLayoutForOrg(GlobalInfo.getAcctOrgId(), formId);
			saveBtn.setEnabled(true);
			fillLayout();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	// ---------------------------------------------------------------- dialogs

	/**
	 * Callback from the key, language and layout dialogs. Null data means cancel.
	 */
	@Override
	public void dlgCallback(Object data, int type, Object caller) {
		// The caller's class decides which data type is cast and which handler runs; other callers
		// are ignored.
		if (caller instanceof GeMsgKeyDlg) {
			keyDlgCallback((GeMsgKeyCon) data, type);
		} else if (caller instanceof GeMsgLanguageDlg) {
			languageDlgCallback((GeMsgLanguageCon) data, type);
		} else if (caller instanceof GeMsgFormLayoutDlg) {
			layoutDlgCallback((SyGeFormLayoutCon) data);
		}
	}

	private void keyDlgCallback(GeMsgKeyCon keyCon, int type) {
		if (keyCon == null) {
			closeKeyDlg();
			return;
		}
		// On failure the dialog stays open, shows the error code through handleError and keeps
		// what was typed.
		geMsgKeyDlg.setWaitCursor();
		try {
			if (type == BookitJDialog.ADD) {
				geMsgKey.insert(keyCon);
			} else {
				geMsgKey.update(keyCon);
			}
			// The whole key list is read again, and the row is then found by the id of the saved
			// key; when no row has that id, nothing is selected.
			keyTableModel.setData(geMsgKey.getAll());
			int index = keyTableModel.getData().indexOf(keyCon.getId());
			if (index >= 0) {
				keyTable.changeSelection(index, index);
			}
			saveBtn.setEnabled(true);
			// The dialog is closed before fillTexts, so the texts of the saved key are shown in
			// the frame.
			closeKeyDlg();
			fillTexts();
		} catch (SQLException e) {
			geMsgKeyDlg.setDefaultCursor();
			geMsgKeyDlg.setErrorCode(e.getErrorCode());
			displayExceptionDlg(e);
			geMsgKeyDlg.handleError();
		}
	}

	private void languageDlgCallback(GeMsgLanguageCon languageCon, int type) {
		if (languageCon == null) {
			closeLanguageDlg();
			return;
		}
		geMsgLanguageDlg.setWaitCursor();
		try {
			if (type == BookitJDialog.ADD) {
				geMsgLanguage.insert(languageCon);
			} else {
				geMsgLanguage.update(languageCon);
			}
			fillLanguages();
			// The index is taken from the new allLanguages, which fillLanguages has just replaced.
			int index = allLanguages.indexOf(languageCon.getId());
			if (index >= 0) {
				langTable.changeSelection(index, index);
			}
			saveBtn.setEnabled(true);
			closeLanguageDlg();
			// The texts are filled again because their language column shows names from
			// allLanguages.
			fillTexts();
		} catch (SQLException e) {
			geMsgLanguageDlg.setDefaultCursor();
			geMsgLanguageDlg.setErrorCode(e.getErrorCode());
			displayExceptionDlg(e);
			geMsgLanguageDlg.handleError();
		}
	}

	private void layoutDlgCallback(SyGeFormLayoutCon layoutCon) {
		if (layoutCon == null) {
			closeLayoutDlg();
			return;
		}
		geMsgFormLayoutDlg.setWaitCursor();
		try {
			// NO_MOVE keeps the row at its place among the form's rows.
			syGeMsgFormLayout.update(layoutCon, NO_MOVE);
			// The row is read before fillLayout, which selects row 0; for example, row 4 is
			// selected again if the reload still has at least five rows, and otherwise row 0 stays
			// selected.
			int row = layoutTable.getSelectedRow();
			fillLayout();
			if (row >= 0 && row < layoutTable.getRowCount()) {
				layoutTable.changeSelection(row, row);
			}
			saveBtn.setEnabled(true);
			closeLayoutDlg();
		} catch (SQLException e) {
			geMsgFormLayoutDlg.setDefaultCursor();
			geMsgFormLayoutDlg.setErrorCode(e.getErrorCode());
			displayExceptionDlg(e);
			geMsgFormLayoutDlg.handleError();
		}
	}

	private void closeKeyDlg() {
		// The reference is dropped so that the next show makes a new dialog, while afterDlg runs
		// even when no dialog was open.
		if (geMsgKeyDlg != null) {
			geMsgKeyDlg.setVisible(false);
			geMsgKeyDlg.close();
			geMsgKeyDlg = null;
		}
		afterDlg(keyTable);
	}

	private void closeLanguageDlg() {
		if (geMsgLanguageDlg != null) {
			geMsgLanguageDlg.setVisible(false);
			geMsgLanguageDlg.close();
			geMsgLanguageDlg = null;
		}
		afterDlg(langTable);
	}

	private void closeLayoutDlg() {
		if (geMsgFormLayoutDlg != null) {
			geMsgFormLayoutDlg.setVisible(false);
			geMsgFormLayoutDlg.close();
			geMsgFormLayoutDlg = null;
		}
		afterDlg(layoutTable);
	}

	private void afterDlg(final BookitJTable<?, ?> table) {
		setDefaultCursor();
		if (table != null) {
			// Focus is requested later, after the events now pending, such as those of the closing
			// dialog, have been handled.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					table.requestFocusInWindow();
				}
			});
		}
		// Brings the frame to the front after its dialog has closed.
		toFront();
	}

	/**
	 * Enables the buttons that need a selection when there is one.
	 */
	private void enableButtons() {
		// Called after every button and every table selection, so it always works from the current
		// selection.
		boolean keySelected = keyTable.getSelectedRow() >= 0;
		modKeyBtn.setEnabled(keySelected);
		delKeyBtn.setEnabled(keySelected);
		// Adding a text needs a chosen key and at least one language that has no text for it yet.
		addTxtBtn.setEnabled(keySelected && unusedLanguageChoice.getItemCount() > 0);
		modTxtBtn.setEnabled(txtTable.getSelectedRow() >= 0);
		delTxtBtn.setEnabled(txtTable.getSelectedRow() >= 0);

		boolean langSelected = langTable.getSelectedRow() >= 0;
		modLangBtn.setEnabled(langSelected);
		delLangBtn.setEnabled(langSelected);
		// getSelectedObject is read only when a row is selected, thanks to the &&, and the default
		// language cannot be made default again.
		defaultLangBtn.setEnabled(langSelected && !langTable.getSelectedObject().isDefaultLanguage());

		boolean formSelected = formChoice.getSelectedKey() != null;
		modLayoutBtn.setEnabled(layoutTable.getSelectedRow() >= 0);
		// For a chosen form exactly one of create and delete is enabled: create while the common
		// layout is shown, delete once the organisation has its own.
		createLayoutBtn.setEnabled(formSelected && !isOwnLayout());
		deleteLayoutBtn.setEnabled(formSelected && isOwnLayout());
	}

	private class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();

			// OK commits only if there are changes, and closes only when there were none or the
			// commit worked.
			if (source == okBtn) {
				if (!saveBtn.isEnabled() || save()) {
					close();
				}
			} else if (source == cancelBtn) {
				// Cancel goes through canClose, which asks about unsaved changes.
				if (canClose()) {
					close();
				}
			} else if (source == saveBtn) {
				save();
			} else if (source == addKeyBtn) {
				showKeyDlg(BookitJDialog.ADD);
			} else if (source == modKeyBtn) {
				showKeyDlg(BookitJDialog.MODIFY);
			} else if (source == delKeyBtn) {
				deleteKey();
			} else if (source == addTxtBtn) {
				addText();
			} else if (source == modTxtBtn) {
				updateText();
			} else if (source == delTxtBtn) {
				deleteText();
			} else if (source == addLangBtn) {
				showLanguageDlg(BookitJDialog.ADD);
			} else if (source == modLangBtn) {
				showLanguageDlg(BookitJDialog.MODIFY);
			} else if (source == delLangBtn) {
				deleteLanguage();
			} else if (source == defaultLangBtn) {
				setDefaultLanguage();
			} else if (source == modLayoutBtn) {
				showLayoutDlg();
			} else if (source == createLayoutBtn) {
				createLayout();
			} else if (source == deleteLayoutBtn) {
				deleteLayout();
			}
			// Runs after every button, including after close.
			enableButtons();
		}
	}

	// ---------------------------------------------------------------- tables

	/**
	 * Listens to a table: Enter or double click runs the given button, a new selection runs the
	 * given action and updates the buttons.
	 */
	private PropertyChangeListener tableListener(final JButton enterBtn, final Runnable onSelection) {
		return new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Enter and double click act like pressing the given button, and only when that
				// button is enabled.
				if (BookitJTable.PROPERTY_ENTER_ACTION.equals(propertyName)
						|| BookitJTable.PROPERTY_DUOBLE_CLICK_ACTION.equals(propertyName)) {
					// doClick goes through ButtonListener, so the action runs just as a real click
					// would.
					if (enterBtn.isEnabled())
						enterBtn.doClick();
				} else if (BookitJTable.PROPERTY_TABLE_SELECTION_CHANGED.equals(propertyName)) {
					if (onSelection != null)
						onSelection.run();
					enableButtons();
				}
			}
		};
	}

	private OrderedTableModel<Integer, GeMsgKeyCon> createKeyTableModel() {
		// The model starts with an empty table and the headers that initTexts has already filled.
		return new OrderedTableModel<Integer, GeMsgKeyCon>(new OrderedTable<Integer, GeMsgKeyCon>(), keyHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				GeMsgKeyCon item = getAt(rowIndex);
				// Columns other than the name column give null.
				if (item == null || columnIndex != COL_KEY_NAME)
					return null;
				return item.getName();
			}
		};
	}

	private BookitJTable<Integer, GeMsgKeyCon> createKeyTable(OrderedTableModel<Integer, GeMsgKeyCon> model) {
		BookitJTable<Integer, GeMsgKeyCon> table = new BookitJTable<Integer, GeMsgKeyCon>(model);
		table.addPropertyChangeListener(tableListener(modKeyBtn, new Runnable() {
			/** The texts follow the chosen key; the event repeats while the key stays the same. */
			private GeMsgKeyCon shownKey = null;

			public void run() {
				GeMsgKeyCon keyCon = keyTable.getSelectedObject();
				// Compares references: the same key object selected again causes no refill, while
				// a reload of the keys gives new objects and refills.
				if (keyCon != shownKey) {
					shownKey = keyCon;
					fillTexts();
				}
			}
		}));
		// One preferred width for each column, in column order.
		table.setPreferredColumnWidths(Arrays.asList(200));
		return table;
	}

	private OrderedTableModel<Integer, GeMsgTxtCon> createTxtTableModel() {
		return new OrderedTableModel<Integer, GeMsgTxtCon>(new OrderedTable<Integer, GeMsgTxtCon>(), txtHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				GeMsgTxtCon item = getAt(rowIndex);
				if (item == null)
					return null;
				switch (columnIndex) {
				case COL_TXT_LANGUAGE:
					// The language name comes from allLanguages by id, and is null when that
					// language is not in it.
					GeMsgLanguageCon languageCon = allLanguages.get(Integer.valueOf(item.getLanguageId()));
					return languageCon == null ? null : languageCon.getName();
				case COL_TXT_TEXT:
					return item.getText();
				default:
					return null;
				}
			}
		};
	}

	private BookitJTable<Integer, GeMsgTxtCon> createTxtTable(OrderedTableModel<Integer, GeMsgTxtCon> model) {
		BookitJTable<Integer, GeMsgTxtCon> table = new BookitJTable<Integer, GeMsgTxtCon>(model);
		table.addPropertyChangeListener(tableListener(modTxtBtn, new Runnable() {
			public void run() {
				GeMsgTxtCon txtCon = txtTable.getSelectedObject();
				if (txtCon != null) {
					// A null selection leaves the text area as it was.
					txtArea.setText(txtCon.getText());
					// The caret goes to the start so that the first line of a long text is the one
					// shown.
					txtArea.setCaretPosition(0);
				}
			}
		}));
		table.setPreferredColumnWidths(Arrays.asList(100, 300));
		return table;
	}

	private OrderedTableModel<Integer, GeMsgLanguageCon> createLangTableModel() {
		// One column class for each column, in the order of the COL_LANG indexes.
		return new OrderedTableModel<Integer, GeMsgLanguageCon>(new OrderedTable<Integer, GeMsgLanguageCon>(), langHeaders,
				new Class<?>[] { String.class, String.class, Boolean.class }) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				GeMsgLanguageCon item = getAt(rowIndex);
				if (item == null)
					return null;
				switch (columnIndex) {
				case COL_LANG_NAME:
					return item.getName();
				case COL_LANG_DESCR:
					return item.getDescription();
				case COL_LANG_DEFAULT:
					return Boolean.valueOf(item.isDefaultLanguage());
				default:
					return null;
				}
			}
		};
	}

	private BookitJTable<Integer, GeMsgLanguageCon> createLangTable(OrderedTableModel<Integer, GeMsgLanguageCon> model) {
		BookitJTable<Integer, GeMsgLanguageCon> table = new BookitJTable<Integer, GeMsgLanguageCon>(model);
		// The language table has no selection action; a selection only updates the buttons, and
		// Enter runs modify.
		table.addPropertyChangeListener(tableListener(modLangBtn, null));
		table.setPreferredColumnWidths(Arrays.asList(120, 300, 60));
		return table;
	}

	private OrderedTableModel<Integer, SyGeFormLayoutCon> createLayoutTableModel() {
		// One column class for each column, in the order of the COL_LAY indexes.
		return new OrderedTableModel<Integer, SyGeFormLayoutCon>(new OrderedTable<Integer, SyGeFormLayoutCon>(), layoutHeaders,
				new Class<?>[] { String.class, String.class, String.class, Integer.class, Boolean.class, Integer.class }) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				SyGeFormLayoutCon item = getAt(rowIndex);
				if (item == null)
					return null;
				switch (columnIndex) {
				case COL_LAY_GROUP:
					// The group cell scans every layout row through getGroupName, each time the
					// cell is read.
					return getGroupName(item.getParentStr());
				case COL_LAY_FIELD:
					return item.getColumnTxt();
				case COL_LAY_FONT:
					return item.getFontStr();
				case COL_LAY_FONT_SIZE:
					return item.getFontSizeInt();
				case COL_LAY_NEW_LINE:
					return Boolean.valueOf(item.isNewLineBool());
				case COL_LAY_SPACE_AFTER:
					return item.getSpaceAfterInt();
				default:
					return null;
				}
			}
		};
	}

	private BookitJTable<Integer, SyGeFormLayoutCon> createLayoutTable(OrderedTableModel<Integer, SyGeFormLayoutCon> model) {
		BookitJTable<Integer, SyGeFormLayoutCon> table = new BookitJTable<Integer, SyGeFormLayoutCon>(model);
		// The layout table has no selection action; Enter or double click opens the layout dialog
		// for the selected row.
		table.addPropertyChangeListener(tableListener(modLayoutBtn, null));
		table.setPreferredColumnWidths(Arrays.asList(120, 160, 120, 50, 50, 50));
		return table;
	}
}
