/*
 * Provides a Swing window for editing one user's preferences: font size, client and catalog font
 * families, start window height and several search options, including facets, suggestions, fuzzy
 * search and hit list order. Most edits take effect at once, either by rebuilding the static fonts
 * of BookitJFrame and BookitJDialog or by calling the main frame. They are also written into the
 * userCon record, and the enabled save button marks them as unsaved. saveBtn_Action stores userCon
 * through SyUser and commits on this frame's DBConn. The constructor runs initBTJ to load userCon
 * and fill the lists, then setData to fill the controls, and only then attaches listeners, so the
 * filling does not count as an edit.
 */
package se.obteza.humlan.administration;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.ResetFontButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.SyUser;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.ImageHelper;

/**
 * The frame for the user preferences
 */
public class SettingsFrame extends BookitJFrame {
	
	private static final long serialVersionUID = -3568140387366099051L;
	private static Logger logger = Logger.getLogger(SettingsFrame.class);
	/**
	 * Scratch copy of the plain font size; every handler reloads it from BookitJFrame.plainFontS
	 * before reading it, so the initial 12 is never used.
	 */
	private int currentFontSize = 12;
	private int maxWidth;
	/**
	 * Set in initBTJ from the screen bounds; caps the slider and decides which tick is labelled
	 * max.
	 */
	private int maxHeight;
	/**
	 * Label table for winSizeSlider keyed by tick value; setWinSizeSliderTxt rewrites the same
	 * fifteen keys on every call, so it never grows.
	 */
	private Hashtable position = new Hashtable();
	private SyUser syUser;

	/**
	 * Loaded in initBTJ; the controls are filled from it and edits are copied back into it before
	 * updateUser stores it.
	 */
	private SyUserCon userCon = null; // save user prefrence information from
	// this table
	private ImageIcon upButtonIcon;
	private ImageIcon downButtonIcon;
	/**
	 * Set around setValue calls made by code so that SymChange returns early instead of
	 * re-entering winSizeSlider_changed while it clamps.
	 */
	private boolean ignoreChangeListner = false;

	private JComboBox<String> clientFontCmbBox = new JComboBox<>();
	private JComboBox<String> catalogFontCmbBox = new JComboBox<>();
	private JCheckBox facetAuthorChkbox = new JCheckBox();
	private JCheckBox facetLanguageChkbox = new JCheckBox();
	private JCheckBox facetLocMarcChkbox = new JCheckBox();
	private JCheckBox facetMediaTypeChkbox = new JCheckBox();
	private JCheckBox facetPublYearChkbox = new JCheckBox();
	private JCheckBox extSearchSuggestionChkbox = new JCheckBox();
	private JCheckBox intSearchSuggestionChkbox = new JCheckBox();
	private JCheckBox useFuzzyPatronSearchChkbox = new JCheckBox();
	private JCheckBox showOnWayNewAsInChkbox = new JCheckBox();
	private JCheckBox fuzzyZeroHitsChkbox = new JCheckBox();
	private JLabel orderHitlistLbl = new JLabel();
	/**
	 * Holds keys 0 to 2 added in initBTJ; the selected key is what sortOrderHitList stores.
	 */
	private BookitJComboBox orderHitlistCmbBox = new BookitJComboBox();
	private JPanel facetPanel = new JPanel();
	private JPanel clientFontPanel = new JPanel();
	private JPanel windowSizePanel = new JPanel();
	private JPanel catalogFontPanel = new JPanel();
	private JPanel advSearchFramePanel = new JPanel();
	private JPanel searchBorrowerFramePanel = new JPanel();
	private JPanel fontSizePanel;

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private JTextField textSizeTextField;
	private JButton fontUpButton;
	private JButton fontDownButton;
	private JButton resetFontButton = new ResetFontButton();

	/**
	 * Horizontal slider (orientation 0) for the start height, from 620 to 1054 and starting at
	 * 620; with the tick spacing of 31 set in initBTJ it gets the 15 ticks that
	 * setWinSizeSliderTxt labels.
	 */
	private JSlider winSizeSlider = new JSlider(0, 620, 1054, 620);

	// Instance variables for panels
	private String facetPanelTitle;
	/**
	 * Filled by initTexts and read only when the constructor creates the titled borders, so later
	 * changes do not retitle the panels.
	 */
	private String fontPanelTitle;
	private String clientFontPanelTitle;
	private String catalogFontPanelTitle;

	private String advSearchFramePanelTitle;
	private String searchBorrowerFramePanelTitle;
	// ************************************************************************************
	private static final int MAX_FONT_SIZE = 17;
	private static final int MIN_FONT_SIZE = 7;
	private static final int INCREASE_FONT_SIZE = 1;
	private static final int DECREASE_FONT_SIZE = -1;

	// ************************************************************************************

	public SettingsFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		super();
		setLayout(new MigLayout("fill"));
		setVisible(false);
		// Must come before setData, because it loads userCon and fills the font lists and the
		// hit-list keys that setData selects from.
		initBTJ();

		upButtonIcon = ImageHelper.createImageIcon(getClass(), "/images/navigate_up.png");
		downButtonIcon = ImageHelper.createImageIcon(getClass(), "/images/navigate_down.png");

		// The icons and buttons must exist before initFontSizePanel, which sizes the buttons from
		// the icon dimensions and adds them.
		fontUpButton = new JButton(upButtonIcon);
		fontDownButton = new JButton(downButtonIcon);

		initFontSizePanel();
		fontSizePanel.setBorder(BorderFactory.createTitledBorder(fontPanelTitle));
		add(fontSizePanel, "growx, wrap");

		// clientFontPanel
		clientFontPanel.setLayout(new MigLayout("fill"));
		clientFontPanel.setBorder(BorderFactory.createTitledBorder(clientFontPanelTitle));
		clientFontPanel.add(clientFontCmbBox);
		add(clientFontPanel, "growx, wrap");

		// catalogFontPanel
		catalogFontPanel.setLayout(new MigLayout("fill"));
		catalogFontPanel.setBorder(BorderFactory.createTitledBorder(catalogFontPanelTitle));
		catalogFontPanel.add(catalogFontCmbBox);
		add(catalogFontPanel, "growx, wrap");

		add(resetFontButton, "growx, wrap");
		
		add(new JSeparator(), "growx, wrap");

		windowSizePanel.setLayout(new MigLayout("fill"));
		windowSizePanel.setBorder(BorderFactory.createTitledBorder(getString("head_window_size")));
		// MigLayout min:pref:max form: the slider is at least 400 pixels wide and prefers 600.
		windowSizePanel.add(winSizeSlider, "w 400:600:max");
		add(windowSizePanel, "growx, wrap");
		
		add(new JSeparator(), "growx, wrap");
		
		advSearchFramePanel.setLayout(new MigLayout("fill, ins 0"));
		advSearchFramePanel.setBorder(BorderFactory.createTitledBorder(advSearchFramePanelTitle));
		
		facetPanel.setLayout(new MigLayout("fill, ins 0"));
		facetPanel.setBorder(BorderFactory.createTitledBorder(facetPanelTitle));
		facetPanel.add(facetAuthorChkbox);
		facetPanel.add(facetLanguageChkbox);
		facetPanel.add(facetLocMarcChkbox);
		facetPanel.add(facetMediaTypeChkbox);
		facetPanel.add(facetPublYearChkbox);
		// The facet panel and the check boxes span both columns, so the last row can pair the
		// label with a growing combo box.
		advSearchFramePanel.add(facetPanel, "span 2, growx, wrap");
		advSearchFramePanel.add(intSearchSuggestionChkbox, "span 2, wrap");
		advSearchFramePanel.add(extSearchSuggestionChkbox, "span 2, wrap");
		advSearchFramePanel.add(useFuzzyPatronSearchChkbox, "span 2, wrap");
		advSearchFramePanel.add(showOnWayNewAsInChkbox, "span 2, wrap");
		advSearchFramePanel.add(fuzzyZeroHitsChkbox, "span 2, wrap");
		advSearchFramePanel.add(orderHitlistLbl);
		advSearchFramePanel.add(orderHitlistCmbBox, "growx, pushx, wrap");
		
		add(advSearchFramePanel, "growx, wrap");

		searchBorrowerFramePanel.setLayout(new MigLayout("fill, ins 0"));
		searchBorrowerFramePanel.setBorder(BorderFactory.createTitledBorder(searchBorrowerFramePanelTitle));
		searchBorrowerFramePanel.add(useFuzzyPatronSearchChkbox, "wrap");
		add(searchBorrowerFramePanel, "growx, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "align right");

		// Runs before any listener is attached below, so the setSelected, setSelectedItem and
		// setValue calls fire no handler and the save button stays disabled.
		setData();

		// ************** Listeners **************

		SymChange lSymChange = new SymChange();
		winSizeSlider.addChangeListener(lSymChange);

		SymAction symAction = new SymAction();
		saveBtn.addActionListener(symAction);
		cancelBtn.addActionListener(symAction);
		okBtn.addActionListener(symAction);
		fontUpButton.addActionListener(symAction);
		fontDownButton.addActionListener(symAction);
		resetFontButton.addActionListener(symAction);
		// The font combos use action events, so a later setSelectedItem from code, as in
		// resetFontButton_Action, also runs their handlers.
		clientFontCmbBox.addActionListener(symAction);
		catalogFontCmbBox.addActionListener(symAction);

		SymItem lSymItem = new SymItem();
		facetAuthorChkbox.addItemListener(lSymItem);
		facetLanguageChkbox.addItemListener(lSymItem);
		facetLocMarcChkbox.addItemListener(lSymItem);
		facetMediaTypeChkbox.addItemListener(lSymItem);
		facetPublYearChkbox.addItemListener(lSymItem);
		extSearchSuggestionChkbox.addItemListener(lSymItem);
		intSearchSuggestionChkbox.addItemListener(lSymItem);
		useFuzzyPatronSearchChkbox.addItemListener(lSymItem);
		showOnWayNewAsInChkbox.addItemListener(lSymItem);
		fuzzyZeroHitsChkbox.addItemListener(lSymItem);
		// The hit-list combo shares the item listener, so a new order is applied at once like the
		// check boxes.
		orderHitlistCmbBox.addItemListener(lSymItem);

		pack();
	}

	/**
	 * Builds the panel with the font size field and its up/down buttons
	 */
	private void initFontSizePanel() {
		// The field only displays the size: it is disabled and not editable, and it changes only
		// through changeFontSize and the reset action; saveBtn_Action parses it back with
		// Integer.valueOf.
		textSizeTextField = new JTextField(2);
		textSizeTextField.setEnabled(false);
		textSizeTextField.setEditable(false);
		textSizeTextField.setHorizontalAlignment(JTextField.CENTER);
		
		fontSizePanel = new JPanel(new MigLayout("ins 0 0 0 0, fill"));
		JPanel fontPanel = new JPanel(new MigLayout("ins 0 0 0 0, fill"));
		// Each button is capped at its icon size plus 16 pixels in width and 8 in height; for
		// example, a 16 by 16 icon gives at most 32 by 24.
		fontPanel.add(fontUpButton,"wmax " + (upButtonIcon.getIconWidth() + 16) + ", hmax " + (upButtonIcon.getIconHeight() + 8));
		fontPanel.add(textSizeTextField, "");
		fontPanel.add(fontDownButton, "wmax " + (downButtonIcon.getIconWidth() + 16) + ", hmax " + (downButtonIcon.getIconHeight() + 8));
		fontSizePanel.add(fontPanel);
	}

	/**
	 * Copies the stored settings into the controls. The size field follows the live plain font,
	 * while the button limits follow GlobalParams.fontSize, and a stored height outside 620 to
	 * 1054 is clamped by the slider model.
	 */
	private void setData() {
		// Set data in fields
		textSizeTextField.setText(BookitJFrame.plainFontS.getSize() + "");
		catalogFontCmbBox.setSelectedItem(GlobalParams.catalogFontName);
		clientFontCmbBox.setSelectedItem(GlobalParams.clientFontName);
		facetAuthorChkbox.setSelected(userCon.facetAuthorBool);
		facetLanguageChkbox.setSelected(userCon.facetLanguageBool);
		facetLocMarcChkbox.setSelected(userCon.facetLocMarcBool);
		facetMediaTypeChkbox.setSelected(userCon.facetMediaTypeBool);
		facetPublYearChkbox.setSelected(userCon.facetPublYearBool);
		extSearchSuggestionChkbox.setSelected(userCon.extSearchSuggestion);
		intSearchSuggestionChkbox.setSelected(userCon.intSearchSuggestion);
		useFuzzyPatronSearchChkbox.setSelected(userCon.fuzzyPatronSearch);
		showOnWayNewAsInChkbox.setSelected(userCon.showOnWayNewAsIn);
		fuzzyZeroHitsChkbox.setSelected(userCon.fuzzyZeroHitsBool);

		// *******************************************************************
		fontUpButton.setEnabled(GlobalParams.fontSize != MAX_FONT_SIZE);
		fontDownButton.setEnabled(GlobalParams.fontSize != MIN_FONT_SIZE);
		// *******************************************************************
		winSizeSlider.setValue(GlobalParams.startWindowHeight);
		setWinSizeSliderTxt(GlobalParams.fontSize);
		orderHitlistCmbBox.setSelectedKey(userCon.sortOrderHitList);
	}

	/**
	 * Initializatin of custom variables
	 * 
	 * @throws ConnectionException 
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		// A new DBConn is created for this frame; syUser writes through it and saveBtn_Action
		// commits on it.
		super.initBTJ();
		dbConn = new DBConn(this);
		syUser = new SyUser(dbConn);
		// Save starts disabled and is enabled by the first edit; canClose and okBtn_Action take an
		// enabled save button as the sign of unsaved changes.
		saveBtn.setEnabled(false);

		userCon = GlobalInfo.getUserInfo();

		// Both combos get the same family list, so setData can select a stored name only if that
		// family is among the installed ones.
		String fntAvlAry[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (int i = 0; i < fntAvlAry.length; i++) {
			clientFontCmbBox.addItem(fntAvlAry[i]);
			catalogFontCmbBox.addItem(fntAvlAry[i]);
		}

		// The keys 0, 1 and 2 are the stored values; the strings are only display text.
		orderHitlistCmbBox.addItem(Integer.valueOf(0), getString("lbl_main_fold"));
		orderHitlistCmbBox.addItem(Integer.valueOf(1), getString("head_title_author"));
		orderHitlistCmbBox.addItem(Integer.valueOf(2), getString("head_year_main_fold"));

		// Cancel is the default button until an edit happens; every edit handler then makes OK the
		// default.
		setDefaultBtn(cancelBtn);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);

		// A bounds height of 1040, for example, gives a maxHeight of 930, which the slider is
		// clamped to.
		Rectangle winSize = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		maxWidth = winSize.width - 10;
		maxHeight = winSize.height - 110;
		// A spacing of 31 matches the gap between the label keys used in setWinSizeSliderTxt.
		winSizeSlider.setMajorTickSpacing(31);
		winSizeSlider.setPaintTicks(true);
		winSizeSlider.setPaintLabels(true);

	}

	/**
	 * Initializaion of all texts in GUI
	 */
	@Override
	public void initTexts() {
		// Sets the visible texts and caches the panel titles that the constructor uses for the
		// borders.
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		facetAuthorChkbox.setText(getString("head_author"));
		facetLanguageChkbox.setText(getString("head_language"));
		facetLocMarcChkbox.setText(getString("head_sign"));
		facetMediaTypeChkbox.setText(getString("head_media_type"));
		facetPublYearChkbox.setText(getString("head_year"));
		extSearchSuggestionChkbox.setText(getString("ext_search_suggestion_lbl"));
		intSearchSuggestionChkbox.setText(getString("int_search_suggestion_lbl"));
		useFuzzyPatronSearchChkbox.setText(getString("use_fuzzy_patron_search_lbl"));
		showOnWayNewAsInChkbox.setText(getString("lbl_show_on_way_new_as_in"));
		fuzzyZeroHitsChkbox.setText(getString("lbl_fuzzy_zero_hits"));

		facetPanelTitle = getString("btn_show_facets");
		fontPanelTitle = getString("txt_font_size");

		catalogFontPanelTitle = getString("txt_font_catalog");
		clientFontPanelTitle = getString("head_font");
		resetFontButton.setText(getString("btn_reset_font"));

		advSearchFramePanelTitle = getString("menupoint_advsearch");

		searchBorrowerFramePanelTitle = getString("txt_search_borrower");

		orderHitlistLbl.setText(getString("lbl_sort_hitlist"));

	}

	/**
	 * Reinitializaion of all texts in GUI
	 */
	@Override
	public void reInitiate() {
		super.reInitiate();
	}

	/**
	 * Offers to save unsaved changes before closing.
	 * 
	 * @return false if the user cancels, otherwise true
	 */
	@Override
	public boolean canClose() {
		int res;

		/**
		 * Check if there are unsaved changes of data.
		 */
		if (saveBtn.isEnabled()) {
			// With any other answer than CANCEL the frame may close; NO_OPTION or a dismissed
			// dialog falls to the default branch and closes without saving.
			res = displayWarningDlg(getString("txt_save"));

			switch (res) {
			case JOptionPane.YES_OPTION: {
				saveBtn_Action();
				break;
			}

			case JOptionPane.CANCEL_OPTION: {
				return false;
			}

			default: {
			}
			}
		}
		return true;
	}

	@Override
	public void close() {
		super.close();
	}

	/**
	 * Routes the button and font combo actions by comparing the event source by identity; sources
	 * not listed are ignored.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (fontUpButton == object)
				changeFontSize(INCREASE_FONT_SIZE);
			else if (fontDownButton == object)
				changeFontSize(DECREASE_FONT_SIZE);
			else if (object == saveBtn)
				saveBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == okBtn)
				okBtn_Action();
			else if (object == resetFontButton)
				resetFontButton_Action();
			else if (object == catalogFontCmbBox)
				catalogFontCmbBox_Action();
			else if (object == clientFontCmbBox)
				clientFontCmbBox_Action();
		}
	}

	// *******************************************************************************

	// *******************************************************************************

	private class SymItem implements ItemListener {
		/**
		 * Applies check box and hit-list changes at once by copying all search settings to userCon
		 * and sending them to the main frame; toggling fuzzy patron search only marks the settings
		 * as unsaved.
		 */
		public void itemStateChanged(ItemEvent event) {
			// ignore useFuzzyPatronSearchChkbox it's not any of facets settings
			if (event.getSource() != useFuzzyPatronSearchChkbox) {
				updateFacetSetting();
			}
			setDefaultBtn(okBtn);
			enableSaveBtn();
		}
	}

	/**
	 * Only the slider is registered; the flag drops the events caused by code that moves the
	 * slider itself.
	 */
	private class SymChange implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			if (ignoreChangeListner) {
				return;
			}

			Object object = e.getSource();
			if (object == winSizeSlider) {
				winSizeSlider_changed();
			}
		}
	}

	// *******************************************************************************
	// Methods
	// *******************************************************************************

	/**
	 * Action method for winSizeSlider
	 */
	private void winSizeSlider_changed() {
		// Checks the maximum before the minimum, so when getMinHeight is above maxHeight the
		// minimum wins. Each corrective setValue is wrapped in ignoreChangeListner so that it does
		// not call back into this method.
		int height = winSizeSlider.getValue();
		if (height > maxHeight) {
			ignoreChangeListner = true;
			winSizeSlider.setValue(maxHeight);
			ignoreChangeListner = false;

			height = maxHeight;
		}
		if (height < getMinHeight(userCon.fontSize)) {
			ignoreChangeListner = true;
			winSizeSlider.setValue(getMinHeight(userCon.fontSize));
			ignoreChangeListner = false;

			height = getMinHeight(userCon.fontSize);
		}

		// Keeps a fixed aspect ratio: 620 gives round(1023.99…) = 1024, and 930 gives 1536.
		int width = (int) Math.round(height * 1.6516129);

		// global
		GlobalParams.startWindowHeight = height;
		userCon.startWindowHeight = height;

		GlobalParams.startWindowWidth = width;
		userCon.startWindowWidth = width;

		getMainFrame().updatewindowSize();

		setDefaultBtn(okBtn);
		enableSaveBtn();
	}

	private void enableSaveBtn() {
		saveBtn.setEnabled(true);
	}

	/**
	 * Copies the search settings to userCon and applies them in the main frame
	 */
	private void updateFacetSetting() {
		// Copies only the search settings; the font size and window height are written by their
		// own handlers, and the font names only on save.
		userCon.facetAuthorBool = facetAuthorChkbox.isSelected();
		userCon.facetLanguageBool = facetLanguageChkbox.isSelected();
		userCon.facetLocMarcBool = facetLocMarcChkbox.isSelected();
		userCon.facetMediaTypeBool = facetMediaTypeChkbox.isSelected();
		userCon.facetPublYearBool = facetPublYearChkbox.isSelected();
		userCon.extSearchSuggestion = extSearchSuggestionChkbox.isSelected();

		userCon.intSearchSuggestion = intSearchSuggestionChkbox.isSelected();
		userCon.fuzzyPatronSearch = useFuzzyPatronSearchChkbox.isSelected();
		userCon.showOnWayNewAsIn = showOnWayNewAsInChkbox.isSelected();
		userCon.sortOrderHitList = orderHitlistCmbBox.getSelectedKey();
		userCon.fuzzyZeroHitsBool = fuzzyZeroHitsChkbox.isSelected();

		getMainFrame().updateFacetSetting(userCon);
	}

	/**
	 * Stores all settings for the user in the database
	 */
	private void saveBtn_Action() {
		// Copies every control into userCon, mirrors the font settings into GlobalParams, stores
		// the record through syUser and commits. On SQLException a dialog is shown and the save
		// button stays enabled, so the changes still count as unsaved; the main frame is refreshed
		// either way.
		try {
			userCon.facetAuthorBool = facetAuthorChkbox.isSelected();
			userCon.facetLanguageBool = facetLanguageChkbox.isSelected();
			userCon.facetLocMarcBool = facetLocMarcChkbox.isSelected();
			userCon.facetMediaTypeBool = facetMediaTypeChkbox.isSelected();
			userCon.facetPublYearBool = facetPublYearChkbox.isSelected();
			userCon.extSearchSuggestion = extSearchSuggestionChkbox.isSelected();
			userCon.intSearchSuggestion = intSearchSuggestionChkbox.isSelected();
			userCon.fuzzyPatronSearch = useFuzzyPatronSearchChkbox.isSelected();
			userCon.showOnWayNewAsIn = showOnWayNewAsInChkbox.isSelected();
			userCon.fuzzyZeroHitsBool = fuzzyZeroHitsChkbox.isSelected();
			userCon.passwordStr = "-1";
			// The field only ever holds a number written by this class, from setData,
			// changeFontSize or the reset action.
			userCon.fontSize = Integer.valueOf(textSizeTextField.getText());
			GlobalParams.fontSize = userCon.fontSize;
			
			userCon.catalogFontName = (String) catalogFontCmbBox.getSelectedItem();
			GlobalParams.catalogFontName = userCon.catalogFontName;
			
			userCon.clientFontName = (String) clientFontCmbBox.getSelectedItem();
			GlobalParams.clientFontName = userCon.clientFontName;
			
			userCon.sortOrderHitList = orderHitlistCmbBox.getSelectedKey();
			
			// The cached user info is reset and save is disabled only after updateUser and commit
			// both succeed.
			syUser.updateUser(userCon);
			
			dbConn.commit();
			GlobalInfo.resetAllUserInfo();
			saveBtn.setEnabled(false);
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
		}

		getMainFrame().updateFacetSetting(userCon);
	}

	/**
	 * Shared by Cancel and OK: closes unless canClose got CANCEL.
	 */
	void cancelBtn_Action() {
		if (canClose()) {
			close();
		}
	}

	/**
	 * Saves pending changes first, then goes through canClose; if the save failed, the button is
	 * still enabled, so the user is asked again.
	 */
	void okBtn_Action() {
		if (saveBtn.isEnabled())
			saveBtn_Action();
			
		cancelBtn_Action();
	}

	/**
	 * Resets to SansSerif at size 12. The setSelectedItem calls run the combo handlers at the
	 * current size; changeFontSize then moves by the difference, so 15 gives a change of -3 and
	 * ends at 12. At 12 the change is 0, and the fonts are still rebuilt.
	 */
	private void resetFontButton_Action() {
		catalogFontCmbBox.setSelectedItem("SansSerif");
		clientFontCmbBox.setSelectedItem("SansSerif");
		textSizeTextField.setText("12");
		
		changeFontSize(12-BookitJFrame.plainFontS.getSize());
	}

	/**
	 * 
	 * @param change the amount to add to the current font size
	 */
	private void changeFontSize(int change) {
		// Reads the current size from the plain font, not from the text field. A result below 7 or
		// above 17 changes no font and only updates the button states.
		currentFontSize = BookitJFrame.plainFontS.getSize();
		int newFontSize = currentFontSize + change;
		if (newFontSize < MIN_FONT_SIZE || newFontSize > MAX_FONT_SIZE) {
			fontUpButton.setEnabled(newFontSize != MAX_FONT_SIZE);
			fontDownButton.setEnabled(newFontSize != MIN_FONT_SIZE);
			return;
		}
		textSizeTextField.setText(newFontSize + "");

		// Rebuilds every static font of both classes from the client and catalog families; the
		// monospaced fonts always use the Monospaced family. For 12 the small font is 11, the
		// plain and bold fonts 12, and the large bold 16.
		BookitJFrame.smalPlainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, newFontSize - 1);
		BookitJFrame.plainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, newFontSize);
		BookitJFrame.boldFontS = new Font(GlobalParams.clientFontName, Font.BOLD, newFontSize);
		BookitJFrame.boldFontS_L = new Font(GlobalParams.clientFontName, Font.BOLD, newFontSize + 4);
		BookitJFrame.monoSpacedFontS = new Font("Monospaced", Font.PLAIN, newFontSize);
		BookitJFrame.catalogFontS = new Font(GlobalParams.catalogFontName, Font.PLAIN, newFontSize);
		
		BookitJDialog.smalPlainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, newFontSize - 1);
		BookitJDialog.plainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, newFontSize);
		BookitJDialog.boldFontS = new Font(GlobalParams.clientFontName, Font.BOLD, newFontSize);
		BookitJDialog.boldFontS_L = new Font(GlobalParams.clientFontName, Font.BOLD, newFontSize + 4);
		BookitJDialog.monoSpacedFontS = new Font("Monospaced", Font.PLAIN, newFontSize);

		getMainFrame().updateFontInClient();
		// *********************************************************************
		// Keep the window height at least the minimum for the new font size

		if (getMinHeight(newFontSize) > winSizeSlider.getValue()) {
			ignoreChangeListner = true;
			winSizeSlider.setValue(getMinHeight(newFontSize));
			ignoreChangeListner = false;
		}
		if (getMinHeight(newFontSize) <= winSizeSlider.getValue()) {
			winSizeSlider_changed();
		}
		// ***********************************************************************
		setWinSizeSliderTxt(newFontSize);
		userCon.fontSize = newFontSize;
		fontUpButton.setEnabled(newFontSize != MAX_FONT_SIZE);
		fontDownButton.setEnabled(newFontSize != MIN_FONT_SIZE);
		setDefaultBtn(okBtn);
		enableSaveBtn();
	}

	/**
	 * Applies a new catalog family at the current size at once and marks the settings as unsaved;
	 * the name reaches userCon only on save.
	 */
	private void catalogFontCmbBox_Action() {
		currentFontSize = BookitJFrame.plainFontS.getSize();
		
		GlobalParams.catalogFontName = (String) catalogFontCmbBox.getSelectedItem();
		
		BookitJFrame.catalogFontS = new java.awt.Font(GlobalParams.catalogFontName, Font.PLAIN,
				currentFontSize);

		BookitJDialog.monoSpacedFontS = new java.awt.Font(GlobalParams.catalogFontName, Font.PLAIN,
				currentFontSize);
		
		getMainFrame().updateFontInClient();
		setDefaultBtn(okBtn);
		enableSaveBtn();
	}

	/**
	 * Rebuilds the client-family fonts of both classes at the current size with the same offsets
	 * as changeFontSize (-1 for small, +4 for large bold); the catalog and monospaced fonts of
	 * BookitJFrame are left as they are.
	 */
	private void clientFontCmbBox_Action() {
		currentFontSize = BookitJFrame.plainFontS.getSize();
		
		GlobalParams.clientFontName = (String) clientFontCmbBox.getSelectedItem();
		
		BookitJFrame.smalPlainFontS = new java.awt.Font(GlobalParams.clientFontName, Font.PLAIN,
				currentFontSize - 1);
		BookitJFrame.plainFontS = new java.awt.Font(GlobalParams.clientFontName, Font.PLAIN, currentFontSize);
		BookitJFrame.boldFontS = new java.awt.Font(GlobalParams.clientFontName, Font.BOLD, currentFontSize);
		BookitJFrame.boldFontS_L = new java.awt.Font(GlobalParams.clientFontName, Font.BOLD,
				currentFontSize + 4);
		
		BookitJDialog.smalPlainFontS = new java.awt.Font(GlobalParams.clientFontName, Font.PLAIN,
				currentFontSize - 1);
		BookitJDialog.plainFontS = new java.awt.Font(GlobalParams.clientFontName, Font.PLAIN, currentFontSize);
		BookitJDialog.boldFontS = new java.awt.Font(GlobalParams.clientFontName, Font.BOLD, currentFontSize);
		BookitJDialog.boldFontS_L = new java.awt.Font(GlobalParams.clientFontName, Font.BOLD,
				currentFontSize + 4);

		getMainFrame().updateFontInClient();

		setDefaultBtn(okBtn);
		enableSaveBtn();
	}

	/**
	 * Sets the labels of the window size slider, marking the minimum height for
	 * the font size and the maximum height of the screen
	 * 
	 * @param fontSize
	 */
	private void setWinSizeSliderTxt(int fontSize) {

		// Labels the 15 ticks from 620 to 1054 in steps of 31. The tick for the font size reads
		// min: 620 for sizes of 12 or less, then one tick per size up to 775 for 17. The first
		// other tick t with maxHeight < t + 31 reads max, and the rest show their percentage above
		// 620, at 5% per tick. With maxHeight 930 and size 14, min is at 682 and max at 930.
		boolean maxLabelUsed = false;

		if (fontSize <= 12) {
			position.put(Integer.valueOf(620), new JLabel("min"));
		} else if (maxHeight < 651) {
			position.put(Integer.valueOf(620), new JLabel("max"));
			maxLabelUsed = true;
		} else {
			position.put(Integer.valueOf(620), new JLabel("0%"));
		}

		if (fontSize == 13) {
			position.put(Integer.valueOf(651), new JLabel("min"));
		} else if (!maxLabelUsed && maxHeight < 682) {
			position.put(Integer.valueOf(651), new JLabel("max"));
			maxLabelUsed = true;
		} else {
			position.put(Integer.valueOf(651), new JLabel("5%"));
		}

		if (fontSize == 14) {
			position.put(Integer.valueOf(682), new JLabel("min"));
		} else if (!maxLabelUsed && maxHeight < 713) {
			position.put(Integer.valueOf(682), new JLabel("max"));
			maxLabelUsed = true;
		} else {
			position.put(Integer.valueOf(682), new JLabel("10%"));
		}

		if (fontSize == 15) {
			position.put(Integer.valueOf(713), new JLabel("min"));
		} else if (!maxLabelUsed && maxHeight < 744) {
			position.put(Integer.valueOf(713), new JLabel("max"));
			maxLabelUsed = true;
		} else {
			position.put(Integer.valueOf(713), new JLabel("15%"));
		}

		if (fontSize == 16) {
			position.put(Integer.valueOf(744), new JLabel("min"));

		} else if (!maxLabelUsed && maxHeight < 775) {
			position.put(Integer.valueOf(744), new JLabel("max"));
			maxLabelUsed = true;
		} else {
			position.put(Integer.valueOf(744), new JLabel("20%"));
		}

		if (fontSize == 17) {
			position.put(Integer.valueOf(775), new JLabel("min"));
		} else if (!maxLabelUsed && maxHeight < 806) {
			position.put(Integer.valueOf(775), new JLabel("max"));
			maxLabelUsed = true;
		} else {
			position.put(Integer.valueOf(775), new JLabel("25%"));
		}

		if (!maxLabelUsed && maxHeight < 837) {
			position.put(Integer.valueOf(806), new JLabel("max"));
			maxLabelUsed = true;
		} else {
			position.put(Integer.valueOf(806), new JLabel("30%"));
		}

		if (!maxLabelUsed && maxHeight < 868) {
			position.put(Integer.valueOf(837), new JLabel("max"));
			maxLabelUsed = true;
		} else {
			position.put(Integer.valueOf(837), new JLabel("35%"));
		}

		if (!maxLabelUsed && maxHeight < 899) {

			position.put(Integer.valueOf(868), new JLabel("max"));
			maxLabelUsed = true;
		} else {
			position.put(Integer.valueOf(868), new JLabel("40%"));
		}

		if (!maxLabelUsed && maxHeight < 930) {
			position.put(Integer.valueOf(899), new JLabel("max"));
			maxLabelUsed = true;
		} else {
			position.put(Integer.valueOf(899), new JLabel("45%"));
		}

		if (!maxLabelUsed && maxHeight < 961) {
			position.put(Integer.valueOf(930), new JLabel("max"));
			maxLabelUsed = true;
		} else {
			position.put(Integer.valueOf(930), new JLabel("50%"));
		}

		if (!maxLabelUsed && maxHeight < 992) {
			position.put(Integer.valueOf(961), new JLabel("max"));
			maxLabelUsed = true;
		} else {
			position.put(Integer.valueOf(961), new JLabel("55%"));
		}

		if (!maxLabelUsed && maxHeight < 1023) {
			position.put(Integer.valueOf(992), new JLabel("max"));
			maxLabelUsed = true;
		} else {
			position.put(Integer.valueOf(992), new JLabel("60%"));
		}

		if (!maxLabelUsed && maxHeight < 1054) {
			position.put(Integer.valueOf(1023), new JLabel("max"));
			maxLabelUsed = true;
		} else {
			position.put(Integer.valueOf(1023), new JLabel("65%"));
		}

		// Last is max
		if (!maxLabelUsed) {
			position.put(Integer.valueOf(1054), new JLabel("max"));
			maxLabelUsed = true;
		} else {
			position.put(Integer.valueOf(1054), new JLabel("70%"));
		}

		winSizeSlider.setLabelTable(position);

	}
}
