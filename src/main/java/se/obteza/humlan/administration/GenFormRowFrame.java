package se.obteza.humlan.administration;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.GenForm;
import se.obteza.humlan.database.ca.GenFormCon;
import se.obteza.humlan.database.ca.GenFormRow;
import se.obteza.humlan.database.ca.GenFormRowCon;
import se.obteza.humlan.database.ca.MarcStd;
import se.obteza.humlan.database.ca.MarcStdCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.util.OrderedTable;

public class GenFormRowFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(GenFormRowFrame.class);

	private static final int TAB_FORMAT = 0;
	private static final int TAB_FORMATDESC = 1;

	private static final int NO_OF_TAB = 2;

    // GenForm table
    private static final int COL_NAME = 0;
    private static final int COL_VISIBLE = 1;

    private static final int NO_OF_FORMAT_COL = 2;

    // GenFormRow table
	private static final int COL_ORDER = 0;
	private static final int COL_BEFORE_PF_CODE = 1;
	private static final int COL_FIELD_CODE = 2;
	private static final int COL_IND1 = 3;
	private static final int COL_IND2 = 4;
	private static final int COL_ALT_REC = 5;
	private static final int COL_GROUP = 6;
	private static final int COL_NEW_ROW = 7;
	private static final int COL_EDIT_METHOD = 8;
	private static final int COL_PF_CODE_INFO = 9;

	private static final int NO_OF_DESC_COL = 10;

	// constants needed when removing
	private static final int SOFT_REMOVE = 0;
	private static final int HARD_REMOVE = 1;

	// Used for main database
	private int marcStdId;
	// Used for database
	private GenForm genForm;
	private GenFormRow genFormRow;
	private MarcStd marcStd;

	// Dialog
	private GenFormRowDlg genFormRowDlg;
	private GenFormDlg genFormDlg;
	// Ordered table used to maintain sorting order
	private OrderedTable<Integer, GenFormCon> genFormTab;
	private OrderedTable<Integer, GenFormRowCon> genFormRowTab;
	private OrderedTable<Integer, MarcStdCon> marcStdOrdTab;
	// GUI components
	private JTabbedPane tabPanel = new JTabbedPane();
	private JLabel marcLbl = new JLabel();
	private BookitJComboBox marcStdChoice = new BookitJComboBox();
	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private JButton copyBtn = new DefaultActionButton();

    private BookitJTable<Integer, GenFormCon> genFormTable;
    private BookitJTable<Integer, GenFormRowCon> genFormRowTable;

    private OrderedTableModel<Integer, GenFormCon> genFormTableModel;
	private OrderedTableModel<Integer, GenFormRowCon> genFormRowTableModel;

	private String genFormHeaders[];
	private String genFormRowHeaders[];
	private String genFormRowHeadersTooltip[];
	private String tabHeaders[];

	public GenFormRowFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// initBTJ must run first: it loads the texts and the database objects that the tables and
		// layout use.
		initBTJ();
		// Tables are built before the layout, which puts them into scroll panes.
		createTables();
		initLayout();

		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		copyBtn.addActionListener(lSymAction);

		SymCurrentTab lSymCurrentTab = new SymCurrentTab();
		tabPanel.addChangeListener(lSymCurrentTab);

		SymItem lSymItem = new SymItem();
		marcStdChoice.addItemListener(lSymItem);

		// Edit and save buttons start disabled until a row is selected or data changed.
		enableMod(false);
		enableSave(false);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);

		try {
			// A load failure is shown but does not stop the frame from opening; the list is then
			// empty.
			fillValueFormatMLst();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		pack();
	}

	private void initLayout() throws SQLException {
		this.setLayout(new MigLayout("fill, insets 10"));

		tabPanel.addTab(tabHeaders[TAB_FORMAT], createFormatTab());
		tabPanel.addTab(tabHeaders[TAB_FORMATDESC], createFormatDescTab());

		this.add(tabPanel, "grow, push");
		this.add(createButtonsPanel(), "dock south");
	}

	private Component createButtonsPanel() {
		JPanel buttonPanel = new JPanel(new MigLayout("nogrid, fillx"));

		buttonPanel.add(copyBtn, "align right");
		buttonPanel.add(addBtn, "align right");
		buttonPanel.add(modBtn, "align right");
		buttonPanel.add(remBtn, "wrap, align right");
		buttonPanel.add(okBtn, "align right");
		buttonPanel.add(cancelBtn, "align right");
		buttonPanel.add(saveBtn, "align right");

		return buttonPanel;
	}

	private Component createFormatTab() {
        JPanel formatPanel = new JPanel(new MigLayout("fill"));

		JScrollPane genFormScrollPane = new JScrollPane(genFormTable);
		formatPanel.add(genFormScrollPane, "grow, push");

		return formatPanel;
	}

	private Component createFormatDescTab() {
        JPanel formatDescPanel = new JPanel(new MigLayout("fill"));

		JPanel marcFormatPanel = new JPanel(new MigLayout("ins 0"));
		marcFormatPanel.add(marcLbl);
		marcFormatPanel.add(marcStdChoice);
		formatDescPanel.add(marcFormatPanel, "wrap");

		JScrollPane genFormRowScrollPane = new JScrollPane(genFormRowTable);
		formatDescPanel.add(genFormRowScrollPane, "span 2, w 700:pref:max, h min:400:max, grow, push");

		return formatDescPanel;
	}

	public void initTexts() {
		genFormHeaders = new String[NO_OF_FORMAT_COL];
		genFormHeaders[COL_NAME] = getString("head_name");
		genFormHeaders[COL_VISIBLE] = getString("head_visible");

		genFormRowHeaders = new String[NO_OF_DESC_COL];
		genFormRowHeaders[COL_ORDER] = getString("head_order_no");
		genFormRowHeaders[COL_BEFORE_PF_CODE] = getString("head_before_pf_code");
		genFormRowHeaders[COL_FIELD_CODE] = getString("head_field_code");
		genFormRowHeaders[COL_IND1] = getString("head_ind1");
		genFormRowHeaders[COL_IND2] = getString("head_ind2");
		genFormRowHeaders[COL_ALT_REC] = getString("head_alt_rec");
		genFormRowHeaders[COL_GROUP] = getString("head_group");
		genFormRowHeaders[COL_NEW_ROW] = getString("head_new_row");
		genFormRowHeaders[COL_EDIT_METHOD] = getString("head_edit_method");
		genFormRowHeaders[COL_PF_CODE_INFO] = getString("head_pf_code_info");

		genFormRowHeadersTooltip = new String[NO_OF_DESC_COL];
		genFormRowHeadersTooltip[COL_IND1] = getString("lbl_ind1");
		genFormRowHeadersTooltip[COL_IND2] = getString("lbl_ind2");
		genFormRowHeadersTooltip[COL_ALT_REC] = getString("lbl_alt_rec");
		genFormRowHeadersTooltip[COL_GROUP] = getString("lbl_group");
		genFormRowHeadersTooltip[COL_NEW_ROW] = getString("lbl_new_row");
		genFormRowHeadersTooltip[COL_EDIT_METHOD] = getString("lbl_edit_method");

		marcLbl.setText(getString("lbl_marc_std"));

		tabHeaders = new String[NO_OF_TAB];
		tabHeaders[TAB_FORMAT] = getString("head_format");
		tabHeaders[TAB_FORMATDESC] = getString("head_description");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		copyBtn.setText(getString("btn_copy"));

	}

	public void addNotify() {
		super.addNotify();
		// Users without the "mod" right get no insert binding on the frame.
		if (!isRestricted("mod")) {
			setInsertBtn(addBtn);
		}
	}

	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);

		genFormRow = new GenFormRow(dbConn);
		genForm = new GenForm(dbConn);
		marcStd = new MarcStd(dbConn);
		// The standard used by the database must be known before the combo box is filled, since it
		// is selected by default.
		marcStdId = GlobalInfo.getMarcStdId();

		// Load the marc standards, the one used by the database is selected
		fillMarcStdChoice();
	}

	/**
	 * Changes the title of the list to match any selected format. If no format
	 * is choosen the '[ ]' is omitted.
	 */
	public void changeTitle() {
		changeTitleOnFrame();
	}

    /**
     * Reinitiates frame and also frame in dlg.
     */
	public void reInitiate() {
		super.reInitiate();
		if (genFormRowDlg != null) {
			genFormRowDlg.reInitiate();
		}
	}

	/**
	 * Checks if frame can be closed. If some data has been added, changed or
	 * removed after last commit it is displayed a dialog with question to
	 * commit data and close the frame or not to commit and close the frame or
	 * to return to the frame without closing.
	 * 
	 * @return true if the frame can be closed and otherwise false.
	 */
	public boolean canClose() {
		if (saveBtn.isEnabled()) {
			// The warning dialog answer 0 commits and closes, 2 keeps the frame open, and any
			// other answer closes without committing.
			int answer = displayWarningDlg(getString("txt_unsaved_items"));

			if (answer == 0) {
				try {
					dbConn.commit();
					// The cached formats are reset only after a successful commit, so other frames
					// read the saved data.
					GlobalInfo.resetFormats();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					// A failed commit keeps the frame open so the changes are not lost silently.
					return false;
				}
			} else if (answer == 2) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Closes all resources used by the frame.
	 */
	public void close() {
		// Close dialog first.
		if (genFormRowDlg != null) {
			genFormRowDlg.close();
		}
		super.close();

		// Release resources used by this frame.
		genForm = null;
		genFormRow = null;
		genFormTab = null;
		genFormRowTab = null;
	}

	/**
	 * Enables or disables saveBtn. It also changes state for marcStdChoice.
	 * 
	 * @param state
	 *            status to be used for saveBtn
	 */
    private void enableSave(boolean state) {
		// Returns early when the button already has the requested state, so the combo box is never
		// toggled twice for one change. While there are uncommitted changes the MARC standard
		// cannot be switched, because the row list would be reloaded under another standard.
		if ((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled())) {
			return;
		}
		saveBtn.setEnabled(state);
		// The combo box always takes the opposite state of saveBtn.
		marcStdChoice.setEnabled(!state);
	}

	private void enableMod(boolean state) {
		// Only the marc standard used by the database may be modified
		if (marcStdChoice.getSelectedKey().intValue() != marcStdId) {
			modBtn.setEnabled(false);
			remBtn.setEnabled(false);
		} else {
			// The early test skips buttons already in the requested state, so the restriction
			// checks and the delete binding run only on a real change.
			if ((state && modBtn.isEnabled()) || (!state && !modBtn.isEnabled())) {
				// do nothing
			} else if (isRestricted("mod")) {
				modBtn.setEnabled(false);
			} else {
				modBtn.setEnabled(state);
			}

			if ((state && remBtn.isEnabled()) || (!state && !remBtn.isEnabled())) {
				// do nothing
			} else if (isRestricted("rem") || isRestricted("mod")) {
				remBtn.setEnabled(false);
			} else {
				remBtn.setEnabled(state);
				// The delete binding on the frame follows remBtn, so it is set only while removal
				// is allowed and dropped as soon as it is not.
				if (state) {
					setDeleteBtn(remBtn);
				} else {
					removeDeleteBtn();
				}
			}
		}
	}

	/**
	 * Loads all marc standards into combo box.
	 */
	private void fillMarcStdChoice() {
		marcStdChoice.removeAllItems();
		// Collect all marc standards from database.
		try {
			marcStdOrdTab = marcStd.getAll();

			for (Enumeration<MarcStdCon> e = marcStdOrdTab.elements(); e.hasMoreElements();) {
				MarcStdCon marcStdCon = e.nextElement();
				marcStdChoice.addItem(marcStdCon.caMarcStdId, marcStdCon.descName);
			}
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
		}
		// Set default choice used for database.
		marcStdChoice.setSelectedKey(marcStdId);
	}

	/**
	 * Changes the title bar to contain additional information specified by the
	 * arguments. If an argument is null, the title bar is reset to contain no
	 * additional information.
	 * 
	 * @param ID
	 * @param formatName
	 *            argument must not contain '[' and ']' chars.
	 */
	void setFrameTitle(Integer ID, String formatName) {
		// Any bracketed suffix is cut from the title before the new one is added; with a null id
		// or name only the base title stays.
		String title = getTitle();
		int index = title.indexOf('[');
		/* remove the ending [...] */
		if (index != -1) {
			title = title.substring(0, index);
		}
		if (ID != null && formatName != null) // Add ID and format name to title.
		{
			// Example: title "Formats", id 5 and name "Short" give "Formats [5] [Short]".
			title = title.trim() + " [" + ID + "] [" + formatName + "]";
		}

		setTitle(title.trim());
	}

	void changeTitleOnFrame() {
		// The title only changes when a format is selected; otherwise it is left as it is.
		if (genFormTable.getNumberOfRows() > 0 && genFormTable.getSelectedRow() >= 0) {

			GenFormCon genFormCon = genFormTable.getSelectedObject();
			setFrameTitle(genFormCon.idInt, genFormCon.nameStr);
		}
	}

	/********************************************************************************************************************************
	 * 
	 * Database/Table functions
	 * 
	 *******************************************************************************************************************************/
	private void getForm() throws SQLException {
		genFormTab = genForm.getAllInfo();
	}

	private void reInitializeFormatDescChoice() {
		// Get gen forms
		try {
			getForm();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

	}

    /**
     * <BR>
     * <BR>
     *
     * Shows genform-row-dialog or genform-dialog, depending on which tab is selected.
     *
     * @param  type - type of operation, 0 = insert, 1 = update, 2 = copy
     */
	private void showDlg(int type) {

		if (tabPanel.getSelectedIndex() == TAB_FORMAT) {
			showFormatDlg(type);
		} else {
			showFormatRowDlg(type);
		}
	}

	/**
	 * Shows format info dialog. Use arguments to indicate which type of
	 * operation it is. (insert, update or copy)
	 * 
	 * @param type
	 *            type of operation, 0 = insert, 1 = update, 2 = copy
	 */
	private void showFormatDlg(int type) {
		int row = genFormTable.getSelectedRow();

		// Insert and update always open the dialog; copy needs a selected row to copy from.
		if (type == 0 || type == 1 || (type == 2 && row >= 0)) {
			setWaitCursor();

			// The dialog is created on first use and dropped again when closed, so each use starts
			// from a new instance.
			if (genFormDlg == null) {
				genFormDlg = new GenFormDlg(this, false);
			}

			switch (type) {
			case 0: { // insert
				genFormDlg.setDlgInfo(new GenFormCon(), type);
				break;
			}
			case 1:
			case 2: { // modify or copy
				// A clone is passed so edits in the dialog do not touch the table row until the
				// callback applies them.
				genFormDlg.setDlgInfo(genFormTable.getAt(row).clone(), type);
				break;
			}
			}

			genFormDlg.show();
		}
	}

	/**
	 * Shows format row info dialog. Use arguments to indicate which type of
	 * operation it is. (insert or update)
	 * 
	 * @param type
	 *            type of operation, 0 = insert, 1 = update
	 */
	private void showFormatRowDlg(int type) {
		int row = genFormRowTable.getSelectedRow();

		// Type 2 is not handled by the switch below, so a copy request on this tab opens the
		// dialog without new data.
		if (type == 0 || type == 1 || (type == 2 && row >= 0)) {
			setWaitCursor();

			if (genFormRowDlg == null) {
				genFormRowDlg = new GenFormRowDlg(this, false);
			}

			switch (type) {
			case 0: { // insert
				genFormRowDlg.setDlgInfo(new GenFormRowCon(), type);
				break;
			}
			case 1: { // modify
				// A clone is passed so a cancelled edit leaves the table row unchanged.
				genFormRowDlg.setDlgInfo(genFormRowTable.getAt(row).clone(), type);
				break;
			}

			}

			genFormRowDlg.show();
		}
	}

	/**
	 * @see se.obteza.humlan.components.BookitJFrame#dlgCallback()
	 */
	public void dlgCallback() {
		// While the row dialog is visible, errors are routed back to it; otherwise the frame
		// handles them itself.
		if (genFormRowDlg != null && genFormRowDlg.isVisible()) {
			genFormRowDlg.setDefaultCursor();
			genFormRowDlg.toFront();
			genFormRowDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

	/**
	 * Handle data returned from dialog. Type is used to indcate which kind of
	 * operation dialog has performed. (insert, update, or just closed down)
	 * 
	 * @param data
	 *            the data needed to be handled
	 * @param type
	 *            type of operation performed in the dialog.
	 * @param caller
	 *            the calling gui
	 */
	public void dlgCallback(Object data, int type, Object caller) {
		// Any caller that is not the row dialog is treated as the format dialog.
		if (caller instanceof GenFormRowDlg) {
			genFormRowDlgCallback(data, type);
		} else {
			genFormDlgCallback(data, type);
		}
	}

	private void genFormRowDlgCallback(Object data, int type) {
		// A null result means the dialog was closed without changes, so it is just closed.
		if (data != null) {
			try {
				GenFormRowCon genFormRowCon = (GenFormRowCon) data;
				genFormRowDlg.setWaitCursor();

				switch (type) {
				case 0: { // insert
					// The insert helper fills in the new id, which is then used as the table key
					// for the added row.
					genFormRowCon.idInt = insertValue(genFormRowCon);
					genFormRowTable.addRow(genFormRowCon.idInt, genFormRowCon);
					break;
				}
				case 1: { // modify
					updateValue(genFormRowCon);
					// The row is replaced at the current selection, so the selection must not
					// change while the dialog is open.
					genFormRowTable.updateRow(genFormRowCon.idInt, genFormRowTable.getSelectedRow(), genFormRowCon);
					break;
				}
				}

				closeRowDlg();
			} catch (SQLException e) {
				genFormRowDlg.setDefaultCursor();
				genFormRowDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				genFormRowDlg.handleError();
			}
		} else {
			closeRowDlg();
		}
	}

	private void genFormDlgCallback(Object data, int type) {
		if (data != null) {
			try {
				genFormDlg.setWaitCursor();
				GenFormCon genFormCon = (GenFormCon) data;

				switch (type) {
				case 0: { // insert
					genFormCon.idInt = insertValueFormat(genFormCon);
					genFormTable.addRow(genFormCon.idInt, genFormCon);
					break;
				}
				case 1: { // modify
					updateValueFormat(genFormCon);
					genFormTable.updateRow(genFormCon.idInt, genFormTable.getSelectedRow(), genFormCon);
					break;
				}
				case 2: { // copy
					// The copy gets its own id from the database and is added as a new row; the
					// source row is left as it was.
					genFormCon.idInt = copyValueFormat(genFormCon);
					genFormTable.addRow(genFormCon.idInt, genFormCon);

					break;
				}
				}

				// The cached format list is reloaded after any change so later lookups see the new
				// or changed format.
				reInitializeFormatDescChoice();
				closeFormatDlg();
			} catch (SQLException e) {
				genFormDlg.setDefaultCursor();
				genFormDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				genFormDlg.handleError();
			}
		} else {
			closeFormatDlg();
		}
	}

	private void closeRowDlg() {
		/* Hide window and release any resources used by them. */
		genFormRowDlg.setVisible(false);
		genFormRowDlg.setDefaultCursor();
		setDefaultCursor();

		if (genFormRowDlg != null) {
			genFormRowDlg.close();
			genFormRowDlg = null;
		}
		requestFocusInWindow(genFormRowTable);
		toFront();
	}

	private void closeFormatDlg() {
		/* Hide window and release any resources used by them. */
		genFormDlg.setVisible(false);
		genFormDlg.setDefaultCursor();
		setDefaultCursor();

		if (genFormDlg != null) {
			genFormDlg.close();
			genFormDlg = null;
		}

		requestFocusInWindow(genFormTable);
		toFront();
	}

	/**
	 * Insert value to database table.
	 * 
	 * @param con
	 *            object to be inserted in the database.
	 */
	private Integer insertValue(GenFormRowCon con) throws SQLException {
		// A new row always belongs to the format selected on the first tab, so a format must be
		// selected before inserting.
		con.genFormIdInt = genFormTable.getSelectedObject().idInt;

		// Whether the format uses the text key flag is taken from the selected format, not from
		// the row itself.
		genFormRow.insert(con, (genFormTable.getSelectedObject().useGeLaTxtKey));

		enableSave(true);

		return con.idInt;
	}

	/**
	 * Update information in a existing row in the table.
	 * 
	 * @param con
	 *            object to be inserted in the database.
	 */
	private Integer updateValue(GenFormRowCon con) throws SQLException {
		genFormRow.update(con, (genFormTable.getSelectedObject().useGeLaTxtKey));

		enableSave(true);

		return con.idInt;
	}

	/**
	 * Deletes the specified value in the table.
	 * 
	 * @param data
	 *            contains information needed to be deleted.
	 */
	private void deleteValue(Object data) throws SQLException {
		GenFormRowCon con = (GenFormRowCon) data;

		genFormRow.delete(con.idInt);

		enableSave(true);
	}

	/**
	 * Insert value to database table.
	 * 
	 * @param con
	 *            object to be inserted in the database.
	 */
	private Integer insertValueFormat(GenFormCon con) throws SQLException {
		genForm.insert(con);

		enableSave(true);

		return con.idInt;
	}

	/**
	 * Update information in a existing row in the table.
	 * 
	 * @param con
	 *            object to be inserted in the database.
	 */
	private Integer updateValueFormat(GenFormCon con) throws SQLException {
		genForm.update(con);

		enableSave(true);

		return con.idInt;
	}

	/**
	 * Deletes the specified value in the table.
	 * 
	 * @param data
	 *            contains information needed to be deleted.
	 */
	private void deleteValueFormat(Object data, int remFlg) throws SQLException {
		GenFormCon con = (GenFormCon) data;

		genForm.delete(con.idInt, remFlg);

		enableSave(true);
	}

	/**
	 * Copy value in the table.
	 * 
	 * @param con
	 *            object to be copied in the database.
	 */
	private Integer copyValueFormat(GenFormCon con) throws SQLException {
		genForm.copy(con);

		enableSave(true);

		return con.idInt;
	}

	/**
	 * Get values from database table.
	 */
	private void getValues() throws SQLException {
		// Rows are fetched for the selected format and the selected MARC standard together; both
		// must be set.
		genFormRowTab = genFormRow.getAllInfo(
				genFormTable.getSelectedObject().idInt, marcStdChoice.getSelectedKey());
	}

	void fillValueMLst() throws SQLException {
		getValues();
		// Use tab to know whether there are information multi list should be
		// initialized with or not.
		int size = genFormRowTab.size();
		// The table is cleared first so an empty result leaves no stale rows from the previous
		// format or standard.
		genFormRowTable.clear();

		if (size == 0) {
			enableMod(false);
		} else {
			genFormRowTableModel.setData(genFormRowTab);
			// Selecting the first row fires the selection listener, which enables the edit
			// buttons.
			genFormRowTable.changeSelection(0, 0);
		}
	}

	private void fillValueFormatMLst() throws SQLException {
		getForm();
		// Use tab to know whether there are information multi list should be
		// initialized with or not.
		int size = genFormTab.size();
		genFormTable.clear();

		if (size == 0) {
			// With no formats the edit buttons stay disabled and the description tab is disabled,
			// since its rows are loaded for a selected format.
			enableMod(false);
			tabPanel.setEnabledAt(TAB_FORMATDESC, false);
		} else {
			genFormTableModel.setData(genFormTab);
			// Selecting the first format also enables the description tab and the copy button
			// through the selection listener.
			genFormTable.changeSelection(0, 0);
		}
	}

	/********************************************************************************************************************************
	 * 
	 * Print functions
	 * 
	 *******************************************************************************************************************************/

	public int getNrOfPages() {
		// The page count uses the selected rows if there are any, otherwise all rows. Example: 45
		// rows at 20 per page give 3 pages.
		int panelSelected = tabPanel.getSelectedIndex();
		int[] rows;
		int[] sr;
		switch (panelSelected) {
		case 0:
			rows = genFormTable.getSelectedRows();
			if (rows.length > 0) {
				return (int) Math.ceil((double) rows.length / getRowsPerPage());
			}
			return (int) Math.ceil((double) genFormTable.getNumberOfRows() / getRowsPerPage());

		case 1:
			sr = genFormRowTable.getSelectedRows();
			if (sr.length > 0) {
				return (int) Math.ceil((double) sr.length / getRowsPerPage());
			}
			return (int) Math.ceil((double) genFormRowTable.getNumberOfRows() / getRowsPerPage());
		default:
			return 1;
		}
	}

	private boolean allPrinted = false;

	/**
	 * Creates image with information to be printed.
	 * 
	 * @param g
	 *            Graphics object to print image at.
	 * @param pageFormat
	 *            current page format
	 * @param pageIndex
	 *            index of page to print
	 * @return 0 if the page exists otherwise 1.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		// Once allPrinted is set, every request past the first page ends the job by returning 1; a
		// request for page 0 clears the flag so a new print run starts fresh.
		if (allPrinted) {
			if (pageIndex > 0) {
				return (1);
			}
			allPrinted = false;
		}

		fontMetrics = g.getFontMetrics();
		initYPosition();

		// One page will be printed each call to this function therefore handling the boolean test as if
		// runing each second time (when test is true)
		// will indicate that the complete page has been printed
		if (test) {
			test = false;
			return 0;
		} else {
			test = true;
		}
		newLine();

		int panelSelected = tabPanel.getSelectedIndex();
		// Select which panel to print
		/* Print tabPanel header */
		String start = "                                ";
		printHeader(g, pageFormat, pageIndex, getTitle());
		try {
			switch (panelSelected) {
			case 0:
				printTable(g, pageFormat, genFormTable);
				break;
			case 1:
				// The format name heading is printed only on the first page of the description
				// list.
				if (pageIndex < 1) {
					printParagraph(g, pageFormat, pageIndex, getString("lbl_format"),
							Print.PE_ORDER_PRINT_FONT, 2 * -1, false);
					printParagraph(g, pageFormat, pageIndex, start +
							genFormTable.getSelectedObject().nameStr, Print.PE_ORDER_PRINT_FONT,
							2 * -1, true);
					newLine();
				}
				printTable(g, pageFormat, genFormRowTable);
				break;
			}
			return 0;
		} catch (EndOfPageException e) {
			return 0;
		} catch (BTJPrintException prt) {
			logger.warn("printerproblem: " + prt,prt);
			return 1;
		}
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == addBtn)
				addBtn_Action();
			else if (object == modBtn)
				modBtn_Action();
			else if (object == remBtn)
				remBtn_Action();
			else if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == saveBtn)
				saveBtn_Action();
			else if (object == copyBtn)
				copyBtn_Action();
		}
	}

	private class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			// The matching deselect event is ignored so each switch reloads the list only once.
			if (object == marcStdChoice && event.getStateChange() == ItemEvent.SELECTED)
				marcStdChoice_ItemStateChanged();
		}
	}

	private class SymCurrentTab implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == tabPanel) {
				int currTabint = tabPanel.getSelectedIndex();
				// Rows are fetched again each time the description tab is opened, so they always
				// match the format currently selected on the first tab.
				if (currTabint == 1) {
					try {
						fillValueMLst();
					} catch (SQLException e) {
						displayExceptionDlg(e);
					}
					// Copying exists only for whole formats, so the button is hidden on the
					// description tab.
					copyBtn.setVisible(false);

					if (genFormRowTable.getNumberOfRows() <= 0) {
						enableMod(false);
					}
				} else {
					copyBtn.setVisible(true);
					// On returning to the format tab the buttons are re-enabled only when there is
					// at least one format to act on.
					if (genFormTable.getNumberOfRows() > 0) {
						enableMod(true);
					}
				}
			}
		}
	}

	void genFormRowTable_itemsStateChanged() {
		if (genFormRowTable.getSelectedRow() >= 0) {
			if (!modBtn.isEnabled()) {
				enableMod(true);
			}
		} else {
			enableMod(false);
		}
	}

	void marcStdChoice_ItemStateChanged() {
		// addBtn is toggled here directly rather than in enableMod, so adding rows is possible
		// only for the database standard.
		if (marcStdChoice.getSelectedKey().intValue() == marcStdId) {
			addBtn.setEnabled(true);
			enableMod(true);
		} else {
			addBtn.setEnabled(false);
			enableMod(false);
		}
		// The row list is reloaded for the newly chosen standard whichever branch was taken.
		try {
			fillValueMLst();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	void genFormTable_itemsStateChanged() {
		if (genFormTable.getSelectedRow() >= 0) {
			if (!modBtn.isEnabled()) {
				enableMod(true);
			}
			changeTitleOnFrame();
			// Picking another format always resets the standard to the database one, so the
			// description tab opens in editable mode.
			marcStdChoice.setSelectedKey(marcStdId);
			// The description tab is reachable only while a format is selected, because its rows
			// are loaded for the selected format.
			tabPanel.setEnabledAt(1, true);
			copyBtn.setEnabled(true);
		} else {
			tabPanel.setEnabledAt(1, false);
			copyBtn.setEnabled(false);
			enableMod(false);
		}
	}

	void genFormRowTable_actionPerformed() {
		if (!isRestricted("mod")) {
			modBtn.doClick();
		}
	}

	void genFormTable_actionPerformed() {
		if (!isRestricted("mod")) {
			modBtn.doClick();
		}
	}

	void addBtn_Action() {
		showDlg(0);
	}

	void modBtn_Action() {
		showDlg(1);
	}

	/**
	 * Method for handling remove.
	 */
	void remBtn_Action() {
		// Ask to remove item
		if (tabPanel.getSelectedIndex() == TAB_FORMAT) {
			// Formats are removed only after confirmation; description rows are removed at once.
			int answer = displayQuestionDlg(getString("txt_continue_removal_format"), 0);
			if (answer == 0) {
				removeFormat();
				reInitializeFormatDescChoice();
			}
		} else {
			removeFormatDesc();
		}
	}

	private void removeFormat() {
		int row = genFormTable.getSelectedRow();
		if (row >= 0) {
			setWaitCursor();
			try {
				// The table row is deleted only after the database call succeeds, so a failed
				// removal leaves the list as it was.
				deleteValueFormat(genFormTable.getAt(row), SOFT_REMOVE);
				genFormTable.deleteRow(row);
				setDefaultCursor();
				genFormTable.requestFocusInWindow();
			} catch (SQLException e) {
				setDefaultCursor();
				// On error 51253 ask the user whether to remove the format completely
				if (e.getErrorCode() == 51253) {
					int answer = displayQuestionDlg(e.getMessage(), 0);
					if (answer == 0) {
						try {
							setWaitCursor();
							// The row index read before the first attempt is reused, which relies
							// on the selection staying the same while the question dialog is open.
							deleteValueFormat(genFormTable.getAt(row), HARD_REMOVE);
							genFormTable.deleteRow(row);
							setDefaultCursor();
							genFormTable.requestFocusInWindow();
						} catch (SQLException e2) {
							setDefaultCursor();
							displayExceptionDlg(e2);
						}

					}
				} else {
					displayExceptionDlg(e);
				}

			}
		}
	}

	private void removeFormatDesc() {
		int row = genFormRowTable.getSelectedRow();
		if (row >= 0) {
			setWaitCursor();
			try {
				deleteValue(genFormRowTable.getAt(row));
				genFormRowTable.deleteRow(row);
				setDefaultCursor();
				genFormRowTable.requestFocusInWindow();
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}

	void okBtn_Action() {
		setWaitCursor();
		try {
			// Commit comes before close so that a failure leaves the frame open with its
			// uncommitted changes.
			dbConn.commit();
			GlobalInfo.resetFormats();
			close();
			setDefaultCursor();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	void cancelBtn_Action() {
		setWaitCursor();
		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}

	void saveBtn_Action() {
		setWaitCursor();
		try {
			// Every insert, update, copy and delete goes through dbConn without committing; this
			// commit saves them all at once.
			dbConn.commit();
			GlobalInfo.resetFormats();
			setDefaultCursor();
			// After a successful commit the save button is disabled, which in turn re-enables the
			// MARC standard choice.
			enableSave(false);
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	void copyBtn_Action() {
		showDlg(2);
	}

    /**
     * <BR>
     * <BR>
     *
     * Creates two tables, one model and one normal for each tab.
     */
    private void createTables() {
        // Information area
		genFormTableModel = createGenFormTableModel();
		genFormTable = createGenFormTable(genFormTableModel);

		genFormRowTableModel = createGenFormRowTableModel();
		genFormRowTable = createGenFormRowTable(genFormRowTableModel);
	}

    /**
     * <BR>
     * <BR>
     *
     * Creates genform-table.
     *
     * @param  model - table model to user
     * @return BookitJTable (genform-table) with specified modell
     */
    private BookitJTable<Integer, GenFormCon> createGenFormTable(BookitJTableModel<Integer, GenFormCon> model) {
		BookitJTable<Integer, GenFormCon> table = new BookitJTable<Integer, GenFormCon>(
                model);

		table.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					genFormTable_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					genFormTable_itemsStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// do nothing
				}

			}

		});
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 420, 80 }));
		// The visible column holds a boolean and is drawn as a tick.
		table.getColumnModel().getColumn(1).setCellRenderer(new BooleanTickTableCellRenderer());
		return table;
	}

	private OrderedTableModel<Integer, GenFormCon> createGenFormTableModel() {
		return new OrderedTableModel<Integer, GenFormCon>(
				new OrderedTable(), genFormHeaders) {

			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				GenFormCon genFormCon = getAt(rowIndex);
				if (genFormCon == null) {
					return null;
				}
				Object obj = null;

				switch (columnIndex) {
				case COL_NAME: {
					obj = genFormCon.nameStr;
					break;
				}
				case COL_VISIBLE: {
					obj = genFormCon.visiblebool;
					break;
				}
				}
				return obj;
			}

			public String getTooltipText(int rowIndex, int colIndex) {

				// The visible column shows no tooltip, since a tick has no text to repeat.
				if (colIndex == 1) {
					return null;
				} else {
					return super.getTooltipText(rowIndex, colIndex);
				}
			}

		};
	}

    /**
     * <BR>
     * <BR>
     *
     * Creates genFormRow-table.
     *
     * @param  model - table model to use
     * @return Bookit table (genFormRow-table) with specified model
     */
    private BookitJTable<Integer, GenFormRowCon> createGenFormRowTable(
            BookitJTableModel<Integer, GenFormRowCon> model) {
		BookitJTable<Integer, GenFormRowCon> table = new BookitJTable<Integer, GenFormRowCon>(
                model);

		table.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					genFormRowTable_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					genFormRowTable_itemsStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// do nothing
				}

			}

		});

		// Ten widths, one per description column in COL_ORDER to COL_PF_CODE_INFO order.
		table.setPreferredColumnWidths(Arrays
				.asList(new Integer[] { 40, 120, 50, 35, 35, 30, 30, 30, 30, 160 }));

		return table;
	}

	private OrderedTableModel<Integer, GenFormRowCon> createGenFormRowTableModel() {
		return new OrderedTableModel<Integer, GenFormRowCon>(
                new OrderedTable(), genFormRowHeaders) {

			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				GenFormRowCon genFormRowCon = getAt(rowIndex);
				if (genFormRowCon == null) {
					return null;
				}
				Object obj = null;

				switch (columnIndex) {
				case COL_ORDER: {
					obj = genFormRowCon.orderInt;
					break;
				}
				case COL_BEFORE_PF_CODE: {
					obj = genFormRowCon.beforePfCodeStr;
					break;
				}
				case COL_FIELD_CODE: {
					obj = genFormRowCon.fieldCodeStr;
					break;
				}
				case COL_IND1: {
					obj = genFormRowCon.ind1Str;
					break;
				}
				case COL_IND2: {
					obj = genFormRowCon.ind2Str;
					break;
				}
				case COL_ALT_REC: {
					obj = genFormRowCon.altFieldCodeStr;
					break;
				}
				case COL_GROUP: {
					obj = genFormRowCon.groupInt;
					break;
				}
				case COL_NEW_ROW: {
					obj = genFormRowCon.newRowStr;
					break;
				}
				case COL_EDIT_METHOD: {
					obj = genFormRowCon.editMethodInt;
					break;
				}
				case COL_PF_CODE_INFO: {
					obj = genFormRowCon.pfCodeInfoStr;
					break;
				}
				}

				return obj;
			}

			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

			public String getHeadToolTipText(int colIndex) {
				// Only the indicator, group, new row and edit method columns have header tooltips;
				// the rest return null.
				return genFormRowHeadersTooltip[colIndex];
			}
		};
	}
}
