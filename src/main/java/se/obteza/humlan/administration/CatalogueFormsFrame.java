/*
 * Swing frame for maintaining catalogue forms and their fields for one accounting organisation at
 * a time. The organisation combo box decides which forms are loaded, and the selected form decides
 * which fields are loaded. Add and edit buttons open dialogs that report back through dlgCallback,
 * which writes through CaCatForms or CaCatFormFields on the shared dbConn and then reloads the
 * affected table. The connection is committed only from save, OK or the unsaved-changes prompt in
 * canClose. An enabled save button is the marker of uncommitted work, and canClose reads it.
 */
package se.obteza.humlan.administration;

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
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaCatFormCon;
import se.obteza.humlan.database.ca.CaCatFormFieldCon;
import se.obteza.humlan.database.ca.CaCatFormFields;
import se.obteza.humlan.database.ca.CaCatForms;
import se.obteza.humlan.database.ca.CaLitCat;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Catalogue Forms for local catalogue
 */
public class CatalogueFormsFrame extends BookitJFrame {

	private static final long serialVersionUID = 7873114497202598865L;

	/**
	 * Column indexes of the forms table, used both to fill formTableHeaders in initTexts and to
	 * pick the value in the forms model's getValueAt.
	 */
	private static final int COL_NAME = 0;
	private static final int COL_OBJ_CODE = 1;
	private static final int COL_PUBL_TYPE = 2;
	private static final int COL_LANG = 3;
	private static final int COL_COUNTRY = 4;

	/**
	 * Column indexes of the fields table, used the same way for fieldsTableHeaders and the fields
	 * model's getValueAt.
	 */
	private static final int COL_TEXT = 0;
	private static final int COL_FIELD_CODE = 1;
	private static final int COL_IND1 = 2;
	private static final int COL_IND2 = 3;
	private static final int COL_SUB_FIELD = 4;
	private static final int COL_SEQ = 5;
	private static final int COL_LONG = 6;
	private static final int COL_EDIT = 7;

	/**
	 * Data access for forms and fields, both built in initBTJ on the frame's dbConn, so their
	 * writes share one transaction until commit.
	 */
	private CaCatForms catForms;

	private CaCatFormFields catFields;

	private CaLitCat caLitCat = null;

	/**
	 * Organisation id to name; its entries are added to orgChoice in order, so combo index i maps
	 * back to the id through orgOrdTab.getKeyAt(i).
	 */
	private OrderedTable<Integer, String> orgOrdTab;

	/**
	 * Forms of the currently selected organisation, replaced on every fillFormMLst.
	 */
	private OrderedTable<Integer, CaCatFormCon> formOrdTab;

	/**
	 * Fields of the currently selected form, replaced on every fillFieldMLst and handed directly
	 * to the fields model.
	 */
	private OrderedTable<Integer, CaCatFormFieldCon> fieldOrdTab;

	private OrderedTable<Integer, CaLitCatCon> caLitCategoryOrdTab;

	/**
	 * Lookup tables loaded once in the constructor; the country and publication type tables turn
	 * ids into codes for the forms table, and all of them are passed to the form dialog.
	 */
	private IdCodeNameTable<Integer, String, String> countryICNTab;

	private IdCodeNameTable<String, String, String> langICNTab;

	private OrderedTable<String, String> objCodeOrdTab;

	private IdCodeNameTable<Integer, String, String> publTypeICNTab;

	private OrderedTable<String, String> ageClassOrdTab;

	/**
	 * Confirmation question shown before a form is deleted, read in initTexts.
	 */
	private String delFormStr;

	/**
	 * Dialogs are created on first use and reused; the form and field dialogs are set back to null
	 * when they close.
	 */
	private CatalogueFormsDlg catalogueFormsDlg;

	private CatalogueFieldsDlg fieldDlg;
	
	private CopyFormDlg copyFormDlg;

	private JLabel orgLbl = new JLabel();
	private JComboBox<String> orgChoice = new JComboBox<String>();
	private TitledBorder formsTitledBorder = BookitBorderFactory
			.createTitledBorder();
	private JPanel formsPanel = new JPanel();
	private String[] formTableHeaders;
	private OrderedTableModel<Integer, CaCatFormCon> formTableModel;
	private BookitJTable<Integer, CaCatFormCon> formTable;

	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();
	
	private TitledBorder fieldsTitledBorder = BookitBorderFactory
			.createTitledBorder();
	private JPanel fieldsPanel = new JPanel();
	private String[] fieldsTableHeaders;
	private OrderedTableModel<Integer, CaCatFormFieldCon> fieldsTableModel;
	private DTOBaseJTable<Integer, CaCatFormFieldCon> fieldsTable;
	private AddJButton addFieldBtn = new AddJButton();
	private EditJButton modFieldBtn = new EditJButton();
	private DeleteJButton remFieldBtn = new DeleteJButton();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private JButton copyFormBtn = new DefaultActionButton();

	/**
	 * Construcor for CatalogueForms
	 * 
	 * @throws SQLException
	 * @throws ConnectionException
	 * @throws BTJCreateFrameException
	 */
	public CatalogueFormsFrame() throws SQLException, ConnectionException,
			BTJCreateFrameException {

		setLayout(new MigLayout("fill"));
		// Must run before anything below that touches the database, because it creates dbConn and
		// the CaCatForms, CaCatFormFields and CaLitCat objects used later in this constructor.
		initBTJ();
		add(orgLbl, "split 2");
		add(orgChoice, "span 2, wrap");
		formsPanel.setBorder(formsTitledBorder);
		formsPanel.setLayout(new MigLayout("fill"));
		add(formsPanel, "pushy, grow");
		formsPanel.setBounds(0, 36, 379, 378);

		// The header arrays given to the models here are the ones built in initTexts.
		formTableModel = createFormsTableModel();
		formTable = createFormsTable(formTableModel);
		formsPanel.add(new JScrollPane(formTable), "w 350, h 310, pushy, grow, wrap");

		JPanel formsButtonPanel = new JPanel(new MigLayout("ins 0"));
		formsButtonPanel.add(copyFormBtn);
		formsButtonPanel.add(addBtn);
		formsButtonPanel.add(modBtn);
		formsButtonPanel.add(remBtn);

		formsPanel.add(formsButtonPanel, "align right");

		fieldsPanel.setBorder(fieldsTitledBorder);
		fieldsPanel.setLayout(new MigLayout("fill"));
		add(fieldsPanel, "pushy, grow, wrap");

		fieldsTableModel = createFieldsTableModel();
		fieldsTable = createFieldsTable(fieldsTableModel);
		fieldsPanel.add(new JScrollPane(fieldsTable), "w 392, h 310, pushy, grow, wrap");

		JPanel fieldsButtonPanel = new JPanel(new MigLayout("ins 0"));
		fieldsButtonPanel.add(addFieldBtn);
		fieldsButtonPanel.add(modFieldBtn);
		fieldsButtonPanel.add(remFieldBtn);
		fieldsPanel.add(fieldsButtonPanel, "align right");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "span 2, align right");

		// One listener serves every button and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		copyFormBtn.addActionListener(lSymAction);
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		addFieldBtn.addActionListener(lSymAction);
		modFieldBtn.addActionListener(lSymAction);
		remFieldBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		// The item listener is attached before fillOrgChoice runs, so selections made while
		// filling the combo box also reload the forms table.
		orgChoice.addItemListener(lSymItem);

		SymFocus symFocus = new SymFocus();
		formTable.addFocusListener(symFocus);
		fieldsTable.addFocusListener(symFocus);

		pack();

		try {
			countryICNTab = GlobalInfo.getAllCaCountries(2);
			langICNTab = GlobalInfo.getAllCaLanguages();
			objCodeOrdTab = GlobalInfo.getAllCaObjCodes(1);
			publTypeICNTab = GlobalInfo.getAllCaPublTypes(2);
			ageClassOrdTab = GlobalInfo.getAllAgeClasses();
			// caLitCat is set in initBTJ above, which is why that call has to come first.
			caLitCategoryOrdTab = caLitCat.getAllLitCategories();

			// Starts from empty tables and disabled buttons, then loads organisations and selects
			// the first form of the selected organisation (row 0).
			clearAll();
			fillOrgChoice();
			fillFormMLst(null, 0);
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
		}

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);

		// Request focus for "forms" list when the GUI gets its focus.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				formTable.requestFocusInWindow();
			}
		});
	}

	/**
	 * Create a table model for forms
	 * 
	 * @return
	 */
	private OrderedTableModel<Integer, CaCatFormCon> createFormsTableModel() {
		OrderedTableModel<Integer, CaCatFormCon> model = new OrderedTableModel<Integer, CaCatFormCon>(
				new OrderedTable<Integer, CaCatFormCon>(), formTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int row, int col) {
				CaCatFormCon item = getAt(row);
				if (item == null) {
					return null;
				}

				switch (col) {
				case COL_NAME:
					return item.nameStr;
				case COL_OBJ_CODE:
					return item.objCodeStr;
				case COL_PUBL_TYPE:
					// Shows the short code of the publication type instead of its id; an id
					// missing from publTypeICNTab gives a null code, shown as an empty cell.
					return publTypeICNTab.getCodeById(item.publTypeIdInt);
				case COL_LANG:
					return item.langStr;
				case COL_COUNTRY:
					// Country is shown as its code, looked up by id, in the same way as the
					// publication type.
					return countryICNTab.getCodeById(item.countryIdInt);
				default:
					return null;
				}
			}

		};
		return model;
	}

	/**
	 * Create table for forms with listener that listens for changes on
	 * selection. Table to hold fields can then be filled
	 * 
	 * @param model
	 * @return
	 */
	private BookitJTable<Integer, CaCatFormCon> createFormsTable(
			OrderedTableModel<Integer, CaCatFormCon> model) {
		BookitJTable<Integer, CaCatFormCon> table = new BookitJTable<Integer, CaCatFormCon>(
				model);

		// Five widths and five alignments, one for each forms column in COL_NAME..COL_COUNTRY
		// order.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 110, 60, 60, 60, 60 }));
		table.setColumnAlignments(new String[] { "Left", "Center", "Center","Center", "Center" });
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Enter on a row acts like pressing the edit button, and a selection change
				// reloads the fields of the newly selected form.
				if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					formsMLst_actionPerformed();
				}else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					formsMLst_itemStateChanged();
				}
				
			}
			
		});

		return table;
	}

	/**
	 * Create table model for fields, without tooltips for the long and edit
	 * columns
	 * 
	 * @return
	 */
	private OrderedTableModel<Integer, CaCatFormFieldCon> createFieldsTableModel() {
		OrderedTableModel<Integer, CaCatFormFieldCon> model = new OrderedTableModel<Integer, CaCatFormFieldCon>(
				new OrderedTable<Integer, CaCatFormFieldCon>(), fieldsTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int row, int col) {
				CaCatFormFieldCon item = getAt(row);
				if (item == null) {
					return null;
				}

				switch (col) {
				case COL_TEXT:
					return item.textStr;
				case COL_FIELD_CODE:
					return item.fieldCodeStr;
				case COL_IND1:
					return item.ind1Str;
				case COL_IND2:
					return item.ind2Str;
				case COL_SUB_FIELD:
					return item.subFieldCodeStr;
				case COL_SEQ:
					return item.seqInt;
				case COL_LONG:
					return item.longbool;
				case COL_EDIT:
					return item.editbool;
				default:
					return null;
				}
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				switch (colIndex) {
				case COL_LONG:
				case COL_EDIT:
					return null;
				default:
					return super.getTooltipText(rowIndex, colIndex);
				}
			}
		};
		return model;
	}

	/**
	 * Create table for fields. Add listener that listens for changes on
	 * selection, coupled buttons can then be enabled
	 * 
	 * @param model
	 * @return
	 */
	private DTOBaseJTable<Integer, CaCatFormFieldCon> createFieldsTable(
			OrderedTableModel<Integer, CaCatFormFieldCon> model) {
		DTOBaseJTable<Integer, CaCatFormFieldCon> table = new DTOBaseJTable<Integer, CaCatFormFieldCon>(
				model);

		// Eight widths and alignments, one for each fields column in COL_TEXT..COL_EDIT order.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 102, 40, 40, 40, 50, 40, 40, 40 }));
		table.setColumnAlignments(new String[] { "Left", "Center", "Center","Center", "Center", "Left", "Default", "Default" });
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					fieldsMLst_actionPerformed();
				}else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// Edit and delete for fields are usable only while a field row is selected.
					boolean enableMod = table.getSelectedObject() != null;
					modFieldBtn.setEnabled(enableMod);
					remFieldBtn.setEnabled(enableMod);
				}
			}
		});
		return table;
	}

	@Override
	public void initTexts() {
		orgLbl.setText(getString("lbl_acct_org"));
		formsTitledBorder.setTitle(getString("head_form"));
		fieldsTitledBorder.setTitle(getString("head_field"));

		// Array sizes 5 and 8 match the column counts of the two tables; each slot is written
		// through its COL_ constant.
		formTableHeaders = new String[5];
		formTableHeaders[COL_NAME] = getString("head_name");
		formTableHeaders[COL_OBJ_CODE] = getString("head_obj_code_short");
		formTableHeaders[COL_PUBL_TYPE] = getString("head_publ_type");
		formTableHeaders[COL_LANG] = getString("head_lang");
		formTableHeaders[COL_COUNTRY] = getString("head_country");

		fieldsTableHeaders = new String[8];
		fieldsTableHeaders[COL_TEXT] = getString("head_text");
		fieldsTableHeaders[COL_FIELD_CODE] = getString("head_field");
		fieldsTableHeaders[COL_IND1] = getString("head_ind1");
		fieldsTableHeaders[COL_IND2] = getString("head_ind2");
		fieldsTableHeaders[COL_SUB_FIELD] = getString("head_sub_field");
		fieldsTableHeaders[COL_SEQ] = getString("head_create_seq");
		fieldsTableHeaders[COL_LONG] = getString("head_long");
		fieldsTableHeaders[COL_EDIT] = getString("head_edit");

		copyFormBtn.setText(getString("btn_copy"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));

		delFormStr = getString("txt_del_form");
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		catForms = new CaCatForms(dbConn);
		catFields = new CaCatFormFields(dbConn);
		caLitCat = new CaLitCat(dbConn);
	}

	@Override
	public boolean canClose() {
		// An enabled save button means there are uncommitted changes. Answer 0 commits and allows
		// closing, and a failed commit keeps the frame open. Answer 2 keeps the frame open, and
		// any other answer closes without committing.
		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));

			if (answer == 0) {
				try {
					dbConn.commit();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
			} else if (answer == 2) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void close() {
		// Open form and field dialogs are closed together with the frame.
		if (catalogueFormsDlg != null) {
			catalogueFormsDlg.close();
		}
		if (fieldDlg != null) {
			fieldDlg.close();
		}
		super.close();
	}

	@Override
	public void reInitiate() {
		super.reInitiate();
		// Re-initiation is passed on to whichever form or field dialog is currently open.
		if (catalogueFormsDlg != null) {
			catalogueFormsDlg.reInitiate();
		}
		if (fieldDlg != null) {
			fieldDlg.reInitiate();
		}
	}

	private void getOrg() throws SQLException {
		orgOrdTab = GlobalInfo.getAllAcctOrg();
	}

	private void fillOrgChoice() throws SQLException {
		getOrg();
		int size = orgOrdTab.size();
		for (int i = 0; i < size; i++) {
			// Names are added in orgOrdTab order, which keeps combo indexes and orgOrdTab indexes
			// aligned.
			orgChoice.addItem(orgOrdTab.getAt(i));
		}

		Integer orgID = GlobalInfo.getAcctOrgId();
		// Preselects the name stored under the user's own organisation id.
		orgChoice.setSelectedItem(orgOrdTab.get(orgID));
	}

	@Override
	public void dlgCallback(Object data, int type, Object caller) {
		// Routes the result to the handler for the dialog that sent it. For the copy dialog, null
		// data means nothing is copied; otherwise the data is a one-entry table whose key is the
		// target organisation id and whose value is the new name.
		if (caller instanceof CatalogueFormsDlg) {
			formCallback(data, type);
		} else if (caller instanceof CatalogueFieldsDlg) {
			fieldCallback(data, type);
		} else if (caller instanceof CopyFormDlg) {
			closeCopyFormDlg((BookitJDialog)caller);
			if (data != null) {
				@SuppressWarnings("unchecked")
				OrderedTable<Integer, String> retValue = (OrderedTable<Integer, String>) data;
				copyForm(retValue);
			}
		}

	}

	/**
	 * Copies the selected cat form with its fields under a new name and
	 * organisation, and selects the copy if it belongs to the shown
	 * organisation
	 * 
	 * @param newFormData
	 */
	private void copyForm(OrderedTable<Integer, String> newFormData) {
		// Only the first entry of the table is read: key = target organisation, value = new form
		// name.
		String name = newFormData.getAt(0);
		Integer orgID = newFormData.getKeyAt(0);
		int newID = -1;
		// Without a selected source form there is nothing to copy.
		if (formTable.getSelectedObject() == null) {
			return;
		}
		try {
			Integer formID = formTable.getSelectedObject().idInt;
			newID = catForms.copy(formID, name, orgID);
			// The forms table is reloaded only when the copy landed in the organisation now shown,
			// and the new form is then selected. Copies into another organisation stay out of
			// view, but save is still enabled because the copy is uncommitted either way.
			if(orgID.compareTo(orgOrdTab.getKeyAt(orgChoice.getSelectedIndex())) == 0) {
				fillFormMLst(null, 0);
				int row = findFormRow(newID);
				if(row != -1) {
					formTable.changeSelection(row, row);
				}
			}
			saveBtn.setEnabled(true);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Find row number for form that has new ID to view it after copy
	 * @param newID
	 * 
	 */
	private int findFormRow(int newID) {
		// Linear search of the model rows by form id, returning -1 when absent; for example, newID
		// 17 stored at row 2 gives 2.
		int rows = formTableModel.getRowCount();
		int t;
		for (int i = 0; i < rows; i++) {
			t = formTableModel.getAt(i).idInt;
			if (t == newID) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Handle callback for form from dialog
	 * 
	 * @param data
	 * @param type
	 */
	private void formCallback(Object data, int type) {
		// Null data means the dialog was dismissed, so it is just closed. Type 0 inserts and type
		// 1 updates, and either reloads the forms table with the saved form's id to reselect it.
		// On an SQLException the dialog stays open, gets the database error code and runs
		// handleError so the user can correct the input.
		if (data != null) {
			catalogueFormsDlg.setWaitCursor();
			try {
				switch (type) {
				case 0:
					fillFormMLst(insertValue(data), 0);
					break;
				case 1:
					fillFormMLst(updateValue(data), 0);
					break;
				}

				closeFormDlg();
			} catch (SQLException e) {
				catalogueFormsDlg.setDefaultCursor();
				catalogueFormsDlg.setErrorCode(e.getErrorCode());

				displayExceptionDlg(e);
				catalogueFormsDlg.handleError();
			}

		} else {
			closeFormDlg();
		}
	}

	/**
	 * Close dialog for forms
	 */
	private void closeFormDlg() {
		// The dialog is closed and the field cleared, so the next showDlg builds a fresh one.
		catalogueFormsDlg.setVisible(false);
		catalogueFormsDlg.setDefaultCursor();
		setDefaultCursor();
		if (catalogueFormsDlg != null) {
			catalogueFormsDlg.close();
			catalogueFormsDlg = null;
		}

		// Request focus for "forms" list when dialog is closed.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				formTable.requestFocusInWindow();
			}

		});
		// Brings the frame back in front of the now hidden dialog.
		toFront();
	}

	/**
	 * Handle callback for field from dialog
	 * 
	 * @param data
	 * @param type
	 */
	private void fieldCallback(Object data, int type) {
		if (data != null) {
			fieldDlg.setWaitCursor();
			CaCatFormFieldCon caCatFormFieldCon = (CaCatFormFieldCon) data;
			// A field code must be exactly three characters long and may not be 001, 008, 886 or
			// 887; for example, "24" and "008" are refused and "245" passes. Each failed check
			// shows a message, keeps the dialog open and sets its own error code (3 here, then 0,
			// 1 and 2 for ind1, ind2 and subfield) before handleError.
			if (caCatFormFieldCon.fieldCodeStr.length() != 3
					|| caCatFormFieldCon.fieldCodeStr.equals("001")
					|| caCatFormFieldCon.fieldCodeStr.equals("008")
					|| caCatFormFieldCon.fieldCodeStr.equals("886")
					|| caCatFormFieldCon.fieldCodeStr.equals("887")) {
				displayInfoDlg(getString("txt_wrong_field_code"));
				fieldDlg.setDefaultCursor();
				fieldDlg.setErrorCode(3);

				fieldDlg.handleError();
				return;
			}

			// Indicators and subfield code may be empty or one character; "ab" is refused.
			if (caCatFormFieldCon.ind1Str.length() > 1) {
				displayInfoDlg(getString("txt_wrong_ind1"));
				fieldDlg.setDefaultCursor();
				fieldDlg.setErrorCode(0);

				fieldDlg.handleError();
				return;
			}

			if (caCatFormFieldCon.ind2Str.length() > 1) {
				displayInfoDlg(getString("txt_wrong_ind2"));
				fieldDlg.setDefaultCursor();
				fieldDlg.setErrorCode(1);

				fieldDlg.handleError();
				return;
			}

			if (caCatFormFieldCon.subFieldCodeStr.length() > 1) {
				displayInfoDlg(getString("txt_wrong_sub_field"));
				fieldDlg.setDefaultCursor();
				fieldDlg.setErrorCode(2);

				fieldDlg.handleError();
				return;
			}
			try {
				// As with forms, type 0 inserts and type 1 updates, and the fields table is
				// reloaded with the saved field's id. An SQLException leaves the dialog open with
				// the database error code.
				switch (type) {
				case 0:
					fillFieldMLst(insertFieldValue(data), 0);
					break;
				case 1:
					fillFieldMLst(updateFieldValue(data), 0);
					break;
				}

				closeFieldDlg();

			} catch (SQLException e) {
				fieldDlg.setDefaultCursor();
				fieldDlg.setErrorCode(e.getErrorCode());

				displayExceptionDlg(e);
				fieldDlg.handleError();
			}
		} else {
			closeFieldDlg();
		}
	}

	/**
	 * Close dialog for fields and request focus for "fields" list.
	 */
	private void closeFieldDlg() {
		// The dialog is closed and dropped so that showFieldDlg creates a new one next time.
		fieldDlg.setVisible(false);
		fieldDlg.setDefaultCursor();
		setDefaultCursor();
		if (fieldDlg != null) {
			fieldDlg.close();
			fieldDlg = null;
		}

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				fieldsTable.requestFocusInWindow();
			}

		});
		toFront();
	}

	/**
	 * Override dlgCallback to be able to point out the right dialog
	 */
	@Override
	public void dlgCallback() {
		// When the form dialog is visible it is preferred over the field dialog; the base
		// behaviour applies only when neither is visible.
		if (catalogueFormsDlg != null && catalogueFormsDlg.isVisible()) {
			catalogueFormsDlg.setDefaultCursor();
			catalogueFormsDlg.toFront();
			catalogueFormsDlg.handleError();
		} else if (fieldDlg != null && fieldDlg.isVisible()) {
			fieldDlg.setDefaultCursor();
			fieldDlg.toFront();
			fieldDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

	/**
	 * Insert data in form
	 * 
	 * @param data
	 * @return
	 * @throws SQLException
	 */
	private Integer insertValue(Object data) throws SQLException {
		CaCatFormCon caCatFormCon = (CaCatFormCon) data;
		// The new form is stored under the organisation currently selected in the combo box,
		// looked up through the index alignment with orgOrdTab.
		catForms.insert(caCatFormCon, orgOrdTab.getKeyAt(orgChoice
				.getSelectedIndex()));
		enableSave(true);
		return caCatFormCon.idInt;
	}
	
	/**
	 * Insert data in fields
	 * 
	 * @param data
	 * @return
	 * @throws SQLException
	 */
	private Integer insertFieldValue(Object data) throws SQLException {
		CaCatFormFieldCon caCatFormFieldCon = (CaCatFormFieldCon) data;
		catFields.insert(caCatFormFieldCon);
		enableSave(true);
		return caCatFormFieldCon.getId();
	}

	/**
	 * Update data in form
	 * 
	 * @param data
	 * @throws SQLException
	 */
	private Integer updateValue(Object data) throws SQLException {
		CaCatFormCon caCatFormCon = (CaCatFormCon) data;
		// Updates also pass the selected organisation, so the form is saved under whichever
		// organisation is shown.
		catForms.update(caCatFormCon, orgOrdTab.getKeyAt(orgChoice
				.getSelectedIndex()));
		enableSave(true);
		return caCatFormCon.idInt;
	}
	
	/**
	 * Update data in fields
	 * 
	 * @param data
	 * @throws SQLException
	 */
	private Integer updateFieldValue(Object data) throws SQLException {
		CaCatFormFieldCon caCatFormFieldCon = (CaCatFormFieldCon) data;
		catFields.update(caCatFormFieldCon);
		enableSave(true);
		return caCatFormFieldCon.getId();
	}

	/**
	 * Delete form
	 * 
	 * @param data
	 * @throws SQLException
	 */
	private void deleteValue(Object data) throws SQLException {
		CaCatFormCon caCatFormCon = (CaCatFormCon) data;
		// Only the form's id is passed to delete; the caller reloads the table afterwards.
		catForms.delete(caCatFormCon.idInt);
		enableSave(true);
	}
	
	/**
	 * Delete field
	 * 
	 * @param data
	 * @throws SQLException
	 */
	private void deleteFieldValue(Object data) throws SQLException {
		CaCatFormFieldCon caCatFormFieldCon = (CaCatFormFieldCon) data;
		catFields.delete(caCatFormFieldCon.getId());
		enableSave(true);
	}

	/**
	 * Get all forms from DB, for specified organisation
	 * 
	 * @param orgID
	 * @throws SQLException
	 */
	private void getForms(Integer orgID) throws SQLException {
		formOrdTab = catForms.getAllForms(orgID);
	}

	/**
	 * Requires a selected form; the callers reach it only after a form row has been selected.
	 */
	private void getFields() throws SQLException {
		// Fields of the selected form
		fieldOrdTab = catFields.getAllFields(formTable
				.getSelectedObject().idInt);
	}

	/**
	 * Method showDlg.
	 * 
	 * @param type
	 */
	private void showDlg(int type) {
		// Type 0 creates a new form and needs no selection; type 1 edits and needs a selected row,
		// otherwise nothing happens.
		int row = formTable.getSelectedRow();
		if (type == 0
				|| (type == 1 && row >= 0)) {
			setWaitCursor();
			if (catalogueFormsDlg == null) {
				try {
					catalogueFormsDlg = new CatalogueFormsDlg(this, false);

					// The lookup tables are handed to the dialog only when the MARC standard id is
					// 1.
					if (GlobalInfo.getMarcStdId().intValue() == 1) {
						catalogueFormsDlg.setTables(objCodeOrdTab,
								publTypeICNTab, langICNTab, countryICNTab,
								ageClassOrdTab, caLitCategoryOrdTab);
					}

				} catch (SQLException e) {
					displayExceptionDlg(e);
				}
			}

			switch (type) {
			case 0:
				catalogueFormsDlg.setDlgInfo(new CaCatFormCon(), type);
				break;
			case 1:
				catalogueFormsDlg.setDlgInfo(
						formTable.getSelectedObject().clone(), type);
				break;
			}

			catalogueFormsDlg.show();

		}
	}
	
	/**
	 * Method showFieldDlg for fields
	 * 
	 * @param type
	 */
	private void showFieldDlg(int type) {
		// Same rule as showDlg: a new field needs no selected field, while editing needs one.
		int row = fieldsTable.getSelectedRow();
		if (type == 0
				|| (type == 1 && row >= 0)) {
			setWaitCursor();
			if (fieldDlg == null) {
				fieldDlg = new CatalogueFieldsDlg(this, false);
			}

			switch (type) {
			case 0:
				CaCatFormFieldCon data = new CaCatFormFieldCon(null);
				// A new field is tied to the currently selected form through its form id.
				data.formIdInt = formTable.getSelectedObject().idInt;
				fieldDlg.setDlgInfo(data, type);
				break;
			case 1:
				fieldDlg.setDlgInfo(
						fieldsTable.getSelectedObject().clone(), type);
				break;
			}

			fieldDlg.show();
		}
	}

	/**
	 * All tables and event are cleared
	 */
	private void clearAll() {
		// Empties both tables and returns every form, field and save button to disabled.
		formTableModel.clear();
		fieldsTableModel.clear();
		removeInsertBtn();
		enableMod(false);
		enableFieldMod(false);
		enableSave(false);
	}

	/**
	 * Fill list of forms, save selected id, make this item selected in choice
	 * and display relevant fields by calling fillFieldMLst)
	 * 
	 * @param selectedId
	 * @throws SQLException
	 */
	private void fillFormMLst(Integer selectedId, int selectedRow)
			throws SQLException {
		// Both tables are cleared first, because the old fields belong to a form that may no
		// longer be selected.
		formTableModel.clear();
		fieldsTableModel.clear();

		Integer orgID = orgOrdTab.getKeyAt(orgChoice.getSelectedIndex());

		getForms(orgID);

		int size = formOrdTab.size();

		// Forms are re-keyed 0..size-1 in load order, so key and row index match in the new model.
		OrderedTable<Integer, CaCatFormCon> formOrderedTable = new OrderedTable<>();

		CaCatFormCon formCon;
		for (int i = 0; i < size; i++) {
			formCon = formOrdTab.getAt(i);
			formOrderedTable.put(i, formCon);

			// A matching selectedId overrides the selectedRow argument with that form's row.
			if (formCon.idInt.equals(selectedId)) {
				selectedRow = i;
			}
		}

		formTableModel.setData(formOrderedTable);

		// select the first row
		if (size == 0) {
			enableMod(false);
		} else if (selectedRow >= 0) {
			// If selectedRow is larger that the number of rows in table,
			// then select the last row
			if (selectedRow >= size) {
				selectedRow = size - 1;
			}

			try {
				formTable.changeSelection(selectedRow, selectedRow);
				// Loads the fields of the form just selected and enables form editing.
				fillFieldMLst(null, 0);
				enableMod(true);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Fill list of fields, save selected id, make this item selected in choice
	 * 
	 * @param selectedId
	 * @throws SQLException
	 */
	private void fillFieldMLst(Integer selectedId, int selectedRow)
			throws SQLException {
		fieldsTableModel.clear();

		getFields();

		int size = fieldOrdTab.size();

		// Unlike the forms table, the fields model takes the loaded table as it is, with the keys
		// given by CaCatFormFields.
		fieldsTableModel.setData(fieldOrdTab);

		// Selection is handed to the table with both the id to look for and the row index given by
		// the caller.
		fieldsTable.selectRow(selectedId, selectedRow);
		
		if (size == 0) {
			enableFieldMod(false);
		} else {
			enableFieldMod(true);
		}
	}

	/**
	 * Method enableSave.
	 * 
	 * @param state
	 */
	private void enableSave(boolean state) {
		/** Don't care about same state */
		if (state && saveBtn.isEnabled() || !state && !saveBtn.isEnabled()) {
			return;
		}

		saveBtn.setEnabled(state);
	}

	/**
	 * Method enableMod.
	 * 
	 * @param state
	 */
	private void enableMod(boolean state) {
		/** Don't care about same state */
		if (state && modBtn.isEnabled() || !state && !modBtn.isEnabled()) {
			return;
		}

		modBtn.setEnabled(state);
		remBtn.setEnabled(state);

		// Adding a field is tied to the form buttons, because a field can only be added to a
		// selected form. The same-state check reads only modBtn.
		addFieldBtn.setEnabled(state);
	}
	
	/**
	 * Method enableMod for fields.
	 * 
	 * @param state
	 */
	private void enableFieldMod(boolean state) {
		/** Don't care about same state */
		if (state && modFieldBtn.isEnabled() || !state && !modFieldBtn.isEnabled()) {
			// The same-state check reads only modFieldBtn, and remFieldBtn follows it.
			return;
		}

		modFieldBtn.setEnabled(state);
		remFieldBtn.setEnabled(state);
	}

	class SymItem implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			// Any change of organisation reloads its forms and, through fillFormMLst, the fields
			// of its first form.
			if (object == orgChoice) {
				orgChoice_ItemStateChanged();
			}
		}
	}

	void orgChoice_ItemStateChanged() {
		try {
			fillFormMLst(null, 0);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	void formsMLst_itemStateChanged() {
		// With no form selected, form edit, delete and add-field are disabled and the fields table
		// keeps its current rows.
		if (formTable.getSelectedObject() == null) {
			enableMod(false);
			return;
		}

		try {
			setWaitCursor();
			fillFieldMLst(null, 0);
			// enableMod skips work when already enabled, so this check only avoids a redundant
			// call.
			if (!modBtn.isEnabled()) {
				enableMod(true);
			}

			setDefaultCursor();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == copyFormBtn) {
				copyFormBtn_Action();
			} else if (object == addBtn) {
				addBtn_Action();
			} else if (object == modBtn) {
				modBtn_Action();
			} else if (object == remBtn) {
				remBtn_Action();
			} else if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			} else if (object == saveBtn) {
				saveBtn_Action();
			} else if (object == addFieldBtn) {
				addFieldBtn_ActionPerformed();
			} else if (object == modFieldBtn) {
				modFieldBtn_ActionPerformed();
			} else if (object == remFieldBtn) {
				remFieldBtn_ActionPerformed();
			}
		}
	}

	void formsMLst_actionPerformed() {
		// Goes through the button, so pressing Enter does nothing while edit is disabled.
		modBtn.doClick();
	}

	void fieldsMLst_actionPerformed() {
		modFieldBtn.doClick();
	}
	
	void copyFormBtn_Action(){
		showCopyFormDlg();
	}

	void addBtn_Action() {
		showDlg(0);
	}

	void modBtn_Action() {
		showDlg(1);
	}

	void remBtn_Action() {
		int row = formTable.getSelectedRow();
		if (row >= 0) {

			// Proceeds only on answer 0 to the confirmation. The reload is given the deleted row,
			// so the form that moves up into that row is selected, or the last one when the
			// deleted form was last.
			if (displayQuestionDlg(delFormStr, 1) == 0) {
				try {
					setWaitCursor();
					deleteValue(formTable.getSelectedObject());
					fillFormMLst(null, row);
					setDefaultCursor();

					// Request focus for "forms" list when the event handler is
					// called.
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							formTable.requestFocusInWindow();
						}

					});

					setDefaultCursor();
				} catch (SQLException e) {
					setDefaultCursor();
					displayExceptionDlg(e);
				}
			}
		}
	}

	void okBtn_Action() {
		setWaitCursor();
		try {
			// Commits before closing, so a failed commit leaves the frame open with the changes
			// still pending.
			dbConn.commit();
			close();
			setDefaultCursor();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
		
	}

	void cancelBtn_Action() {
		setWaitCursor();
		// canClose prompts about uncommitted changes and may commit, discard or refuse the close.
		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}

	/**
	 * Method saveBtn_Action. Commits the connection.
	 */
	void saveBtn_Action() {
		setWaitCursor();
		try {
			// After a successful commit, save is disabled, so canClose no longer prompts until the
			// next change.
			dbConn.commit();
			setDefaultCursor();
			enableSave(false);
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}
	
	
	/**
	 * Add field to the selected form
	 */
	void addFieldBtn_ActionPerformed() {
		// Fields always belong to a form, so a form must be selected.
		if (formTable.getSelectedRow() >= 0) {
			showFieldDlg(0);
		}
	}
	
	/**
	 * Modify the selected field
	 */
	void modFieldBtn_ActionPerformed() {
		if (formTable.getSelectedRow() >= 0) {
			showFieldDlg(1);
		}
	}
	
	/**
	 * Delete the selected field
	 */
	void remFieldBtn_ActionPerformed() {
		// Both a form and a field must be selected. Unlike form deletion, no confirmation is
		// asked. The deleted field's row index is passed as the row to reselect.
		int row = formTable.getSelectedRow();
		if (row >= 0) {
			row = fieldsTable.getSelectedRow();
			if(row >= 0) {
				setWaitCursor();
				try {
					deleteFieldValue(fieldsTable.getSelectedObject());
					fillFieldMLst(null, row);
					setDefaultCursor();
	
					fieldsTable.requestFocusInWindow();
				} catch (SQLException e) {
					setDefaultCursor();
					displayExceptionDlg(e);
				}
			}
		}
	}
	
	/**
	 * Focus decides which add and delete pair the frame registers: the form buttons for the forms
	 * table, the field buttons for the fields table, and none after focus is lost.
	 */
	class SymFocus extends java.awt.event.FocusAdapter {
		@Override
		public void focusLost(java.awt.event.FocusEvent event) {
			Object object = event.getSource();
			if (object == fieldsTable)
				fieldsMLst_focusLost();
			else if (object == formTable)
				formsMLst_focusLost();
		}

		@Override
		public void focusGained(java.awt.event.FocusEvent event) {
			Object object = event.getSource();
			if (object == formTable)
				formsMLst_focusGained();
			else if (object == fieldsTable)
				fieldsMLst_focusGained();
		}
	}

	void formsMLst_focusGained() {
		setInsertBtn(addBtn);
		setDeleteBtn(remBtn);
	}

	void fieldsMLst_focusGained() {
		setInsertBtn(addFieldBtn);
		setDeleteBtn(remFieldBtn);
	}

	void fieldsMLst_focusLost() {
		removeInsertBtn();
		removeDeleteBtn();
	}

	void formsMLst_focusLost() {
		removeInsertBtn();
		removeDeleteBtn();
	}
	
	private void showCopyFormDlg(){
		// Built once with the organisation table for choosing the target organisation, then reused
		// on later copies.
		if (copyFormDlg == null) {
			copyFormDlg = new CopyFormDlg(this, true,
					getString("txt_copy_form_title"), orgOrdTab);
		}
		copyFormDlg.show();
	}
	
	private void closeCopyFormDlg(BookitJDialog dialog) {
		// Hides and closes the dialog instance passed in by the callback.
		dialog.setVisible(false);
		if (dialog != null) {
			dialog.close();
			dialog = null;
		}
	}
	
}
