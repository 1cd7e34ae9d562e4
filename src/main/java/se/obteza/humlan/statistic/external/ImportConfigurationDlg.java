/*
 * Edits an import configuration: a name plus an ordered table of up to 20 import fields, each with
 * a name and a type chosen from the allowed types passed in. The host calls setDlgInfo and
 * setData; setData seeds a lone date field when the configuration has no fields yet. The add and
 * modify buttons open a modal ImportConfigurationFieldDlg and read its values once it closes. The
 * OK and Cancel buttons report to the parent frame, with OK carrying the result of getData and
 * Cancel carrying null. validateButtons drives every enable and default-button decision and is
 * re-run after each table, selection or name change.
 */
package se.obteza.humlan.statistic.external;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.stat.external.StExtImportConfigurationCon;
import se.obteza.humlan.database.stat.external.StExtImportFieldCon;
import se.obteza.humlan.database.stat.external.StExtImportFieldTypeCon;
import se.obteza.humlan.util.OrderedTable;

public class ImportConfigurationDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Column indexes shared by the header array and the model's getValueAt switch, so both must
	 * change together.
	 */
	private static final int COL_IMPORT_FIELD_NAME = 0;
	private static final int COL_IMPORT_FIELD_TYPE = 1;

	private final static int NO_OF_IMPORT_FIELD_COL = 2;
	
	/**
	 * Upper bound checked only in ADD mode before enabling the add button, for example 19 rows
	 * still allow adding and 20 rows do not.
	 */
	private static final int MAX_NBR_OF_FIELDS = 20;

	private String modifyTitleStr, addTitleStr;
	private String head_importFields;

	private JLabel nameLbl = new JLabel();

	private BookitJTextField nameTxtFld = new BookitJTextField();

	private JPanel importFieldsBPnl =  new JPanel();

	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton delBtn = new DeleteJButton();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	/**
	 * The table and its model are built together in createTables and must exist before the
	 * constructor lays them out.
	 */
	private BookitJTable<Integer, StExtImportFieldCon> importFieldsTable;
	private OrderedTableModel<Integer, StExtImportFieldCon> importFieldsTableModel;

	private String[] importFieldsHeaders;

	/**
	 * Counter used as the row key for fields created here. It only grows, so a deleted row's key
	 * is not handed out again within this dialog instance.
	 */
	private int tmpDataId = 0;

	private String dialogTitleAdd;
	private String dialogTitleModify;
	private String dialogNameLabelString;
	private String dialogTypeLabelString;

	private String dialogOkButtonString;
	private String dialogCancelButtonString;

	/**
	 * Types offered in the field editor, matched by their txt value when turning a chosen text
	 * back into a type object.
	 */
	private Vector<StExtImportFieldTypeCon> allowedFieldTypes;

	public ImportConfigurationDlg(JFrame parent, boolean modal, Vector<StExtImportFieldTypeCon> allowedFieldTypes) {
		super(parent, modal);
		this.allowedFieldTypes = allowedFieldTypes;

		initBTJ();

		// Must run before the layout code below, which puts importFieldsTable in a scroll pane.
		createTables();

		setLayout(new MigLayout("fill"));

		add(nameLbl, "split 2");
		nameLbl.setFont(BookitJDialog.boldFontS);

		add(nameTxtFld, "growx, pushx, wrap");

		importFieldsBPnl.setLayout(new MigLayout("fill"));
		importFieldsBPnl.setBorder(BorderFactory.createTitledBorder(head_importFields));

		// Removing the sorter keeps view row numbers equal to model row numbers, which getAt,
		// updateRow and deleteRow rely on, and keeps the date field in row 0.
		importFieldsTable.setRowSorter(null);
		JScrollPane importFieldsScrollPane = new JScrollPane(importFieldsTable);

		importFieldsBPnl.add(importFieldsScrollPane, "grow, push, wrap");

		JPanel importsButtonPanel = new JPanel(new MigLayout("nogrid, fillx"));
		importsButtonPanel.add(addBtn);
		importsButtonPanel.add(modBtn);
		importsButtonPanel.add(delBtn);

		importFieldsBPnl.add(importsButtonPanel, "align right");

		add(importFieldsBPnl, "grow, push, wrap");

		// BUTTON HOLDER
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("nogrid, fillx"));		
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "align right");

		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		delBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// Every insert or delete in the name field re-runs validateButtons, so OK tracks whether a
		// name is present.
		nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));

		pack();
		validateButtons();
	}

	/**
	 * Returns the type whose id is 1, or null when allowedFieldTypes has no such entry.
	 */
	private StExtImportFieldTypeCon getFieldTypeDate() {
		for (StExtImportFieldTypeCon stExtImportFieldTypeCon : allowedFieldTypes) {
			// type id 1 is the date type
			if (stExtImportFieldTypeCon.getId().intValue() == 1)
				return stExtImportFieldTypeCon;
		}

		return null;
	}

	/**
	 * Matches by exact txt and returns a clone of the match, so edits to a field's type never
	 * touch the shared allowed list. Returns null when nothing matches.
	 */
	private StExtImportFieldTypeCon getFieldType(String type) {
		for (StExtImportFieldTypeCon stExtImportFieldTypeCon : allowedFieldTypes) {
			if (stExtImportFieldTypeCon.txt.equals(type))
				return (StExtImportFieldTypeCon) stExtImportFieldTypeCon.clone();
		}

		return null;
	}

	/**
	 * Builds the combo box entries in the same order as allowedFieldTypes.
	 */
	private Vector<String> getFieldTypeTxtsAsVector() {
		Vector<String> tmp = new Vector<String>();

		for (StExtImportFieldTypeCon stExtImportFieldTypeCon : allowedFieldTypes) {
			tmp.add(stExtImportFieldTypeCon.txt);
		}

		return tmp;
	}

	/**
	 * Fills the column headers and all strings used for this dialog and for the field editor. The
	 * headers are read when the table model is created, and head_importFields when the border is
	 * built, so both must be set before that.
	 */
	public void initTexts() {
		// localize
		importFieldsHeaders = new String[NO_OF_IMPORT_FIELD_COL];
		importFieldsHeaders[COL_IMPORT_FIELD_NAME] = getString("head_name");
		importFieldsHeaders[COL_IMPORT_FIELD_TYPE] = getString("head_type");

		modifyTitleStr = getString("title_show_import_def");
		addTitleStr  = getString("title_add_import_def");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));

		nameLbl.setText(getString("lbl_name"));
		head_importFields = getString("head_field");

		dialogTitleAdd = getString("title_add_field");
		dialogTitleModify = getString("title_mod_field");
		dialogNameLabelString = getString("lbl_name");
		dialogTypeLabelString = getString("lbl_type");
		dialogOkButtonString = getString("btn_ok");
		dialogCancelButtonString = getString("btn_cancel");
	}

	public void initBTJ() {
		super.initBTJ();

		// Registers OK and Cancel with the base dialog as its close and cancel buttons.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/* (non-Javadoc)
	 * @see se.obteza.humlan.components.BookitJDialog#close()
	 */
	public void close() {
		super.close();
	}

	/* (non-Javadoc)
	 * @see se.obteza.humlan.components.BookitJDialog#reInitiate()
	 */
	public void reInitiate() {
		super.reInitiate();
	}

	/* (non-Javadoc)
	 * @see se.obteza.humlan.components.BookitJDialog#setDlgInfo(java.lang.Object, int)
	 */
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		// In ADD mode the name stays editable and gets focus. In MODIFY mode it is locked, and
		// validateButtons also disables every editing button.
		if (type == ADD) {
			// Add
			setTitle(addTitleStr);

			validateButtons();

			nameTxtFld.requestFocusInWindow();
		} else if (type == MODIFY) {
			// Modify
			setTitle(modifyTitleStr);

			validateButtons();

			nameTxtFld.setEditable(false);
		}

		// Runs after validateButtons, so Cancel stays the default button until the next
		// validation, for example after typing in the name field.
		setDefaultBtn(cancelBtn);
	}

	/* (non-Javadoc)
	 * @see se.obteza.humlan.components.BookitJDialog#setData(java.lang.Object)
	 */
	public void setData(Object data) {
		super.setData(data);

		StExtImportConfigurationCon stExtImportConfigurationCon = (StExtImportConfigurationCon) data;
		nameTxtFld.setText(stExtImportConfigurationCon.name);

		// Clears old rows first so that loaded fields never mix with those from a previous setData
		// call.
		importFieldsTable.clear();

		if (stExtImportConfigurationCon.importFieldsOrdTab != null) {
			// Existing fields are shown as they are. Otherwise a single date-type field named
			// after its type text is added under the next tmpDataId, for example key 1 on a fresh
			// dialog.
			importFieldsTableModel.setData(stExtImportConfigurationCon.importFieldsOrdTab);
		} else {
			// always add one date field
			tmpDataId++;
			StExtImportFieldCon tmp = new StExtImportFieldCon(tmpDataId);
			tmp.type = getFieldTypeDate();
			tmp.name = tmp.type.txt;

			importFieldsTable.addRow(tmpDataId, tmp);
		}
	}

	/* (non-Javadoc)
	 * @see se.obteza.humlan.components.BookitJDialog#getData()
	 */
	public Object getData() {
		// Writes the name, the row count and the table contents back into the same object given to
		// setData, then returns it.
		StExtImportConfigurationCon stExtImportsCon = (StExtImportConfigurationCon) data;

		stExtImportsCon.name = nameTxtFld.getText();
		stExtImportsCon.nbrOfImportFields = importFieldsTable.getRowCount();
		stExtImportsCon.importFieldsOrdTab = importFieldsTableModel.getData();

		return stExtImportsCon;
	}

	/* (non-Javadoc)
	 * @see se.obteza.humlan.components.BookitJDialog#handleError()
	 */
	public void handleError() {
		nameTxtFld.requestFocusInWindow(); 
	}

	/**
	 * Dispatches on the event source's identity to the handler for each of the five buttons.
	 */
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == addBtn)
				addBtn_Action();
			else if (object == modBtn)
				modBtn_Action();
			else if (object == delBtn)
				delBtn_Action();
			else if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	/**
	 * Going through doClick means Enter in the table has no effect while the modify button is
	 * disabled.
	 */
	private void importFieldsTable_actionPerformed() {
		// Enter is pressed
		modBtn.doClick();
	}

	/**
	 * The field dialog is modal, so setVisible blocks until it closes. An empty name means the
	 * user cancelled and no row is added. Otherwise a new row gets the next tmpDataId and the
	 * cloned type matching the chosen text.
	 */
	private void addBtn_Action() {
		ImportConfigurationFieldDlg importConfigurationFieldDlg = new ImportConfigurationFieldDlg(this, dialogTitleAdd, dialogNameLabelString, dialogTypeLabelString, getFieldTypeTxtsAsVector(), dialogOkButtonString, dialogCancelButtonString);
		importConfigurationFieldDlg.setVisible(true);

		String tmpName = importConfigurationFieldDlg.getName();
		String tmpType = importConfigurationFieldDlg.getSelectedType();

		importConfigurationFieldDlg.dispose();
		importConfigurationFieldDlg = null;	

		if (tmpName != null && !tmpName.isEmpty()) {
			tmpDataId++;
			StExtImportFieldCon tmp = new StExtImportFieldCon(tmpDataId);
			tmp.name = tmpName;
			tmp.type = getFieldType(tmpType);

			importFieldsTable.addRow(tmpDataId, tmp);
		}

		validateButtons();
	}

	private void modBtn_Action() {
		// Modify
		int row = importFieldsTable.getSelectedRow();

		// Row 0 is excluded, and so is -1 for no selection, so the first field can never be edited
		// or deleted through these buttons.
		if (row > 0) {
			StExtImportFieldCon stExtImportFieldCon = importFieldsTable.getAt(row);

			// Opens the editor pre-filled with the field's current name and type text. On OK the
			// same row object is changed in place and redrawn under its existing key.
			ImportConfigurationFieldDlg importConfigurationFieldDlg = new ImportConfigurationFieldDlg(this, dialogTitleModify, dialogNameLabelString, stExtImportFieldCon.name, dialogTypeLabelString, getFieldTypeTxtsAsVector(), stExtImportFieldCon.type.txt, dialogOkButtonString, dialogCancelButtonString);
			importConfigurationFieldDlg.setVisible(true);

			String tmpName = importConfigurationFieldDlg.getName();
			String tmpType = importConfigurationFieldDlg.getSelectedType();

			importConfigurationFieldDlg.dispose();
			importConfigurationFieldDlg = null;

			if (tmpName != null && !tmpName.isEmpty()) {
				stExtImportFieldCon.name = tmpName;
				stExtImportFieldCon.type = getFieldType(tmpType);

				importFieldsTable.updateRow(stExtImportFieldCon.getId(), row, stExtImportFieldCon);
			}

			validateButtons();
		}
	}

	private void delBtn_Action() {
		int row = importFieldsTable.getSelectedRow();

		// The same row rule as modify applies: nothing is deleted when row 0 or no row is
		// selected.
		if (row > 0) {
			importFieldsTable.deleteRow(row);
			validateButtons();
		}
	}

	private void okBtn_Action() {
		// OK hands the edited configuration to the parent frame, and Cancel hands null, both
		// tagged with the current dialog type.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	private void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	private void validateButtons() {
		// Only ADD allows editing. Modify and delete need at least two rows and a selection past
		// row 0, and OK needs a non-empty name, which also decides whether OK or Cancel is the
		// default.
		switch (getDialogType()) {
		case ADD:
			if (importFieldsTable.getRowCount() < MAX_NBR_OF_FIELDS)
				addBtn.setEnabled(true);
			else
				addBtn.setEnabled(false);

			if (importFieldsTable.getRowCount() > 1 && importFieldsTable.getSelectedRow() > 0)
				modBtn.setEnabled(true);
			else
				modBtn.setEnabled(false);

			if (importFieldsTable.getRowCount() > 1 && importFieldsTable.getSelectedRow() > 0)
				delBtn.setEnabled(true);
			else
				delBtn.setEnabled(false);

			if (! nameTxtFld.getText().equalsIgnoreCase("")) {
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
			} else {
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}

			break;

		// Any other dialog type shows the configuration read-only, with only Cancel usable.
		default: // Modify and View
			nameTxtFld.setEnabled(false);

			addBtn.setEnabled(false);
			modBtn.setEnabled(false);
			delBtn.setEnabled(false);
			okBtn.setEnabled(false);

			setDefaultBtn(cancelBtn);
			break;
		}
	}

	/**
	 * Listens to the name field's document and revalidates the buttons after each text insert or
	 * removal.
	 */
	private class SymText implements DocumentListener {
		private final Object parentComponent;

		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		public void textValueChanged() {
			validateButtons();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
		}
	}

	public void setHandler(JPanel handler) {}


	private void createTables() {
		importFieldsTableModel = createimportFieldsTableModel();
		importFieldsTable = createimportFieldsTable(importFieldsTableModel);
	}

	private BookitJTable<Integer, StExtImportFieldCon> createimportFieldsTable(BookitJTableModel<Integer, StExtImportFieldCon> model) {
		BookitJTable<Integer, StExtImportFieldCon> table = new BookitJTable<Integer, StExtImportFieldCon>(model);

		// The table reports events as named property changes. Enter opens the modify flow, and a
		// selection change revalidates the buttons.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					importFieldsTable_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					validateButtons();
				}
			}

		});

		// Preferred widths in column order: name, then type.
		table.setPreferredColumnWidths(Arrays.asList(200,100));

		return table;
	}

	private OrderedTableModel<Integer, StExtImportFieldCon> createimportFieldsTableModel() {

		return new OrderedTableModel<Integer, StExtImportFieldCon>(new OrderedTable(), importFieldsHeaders) {
			private static final long serialVersionUID = 1L;

			// Returns null for a row with no field. Column 0 gives the field name and column 1 its
			// type text, and any other column gives null.
			public Object getValueAt(int rowIndex, int columnIndex) {
				StExtImportFieldCon stExtImportFieldCon = getAt(rowIndex);

				if (stExtImportFieldCon == null)
					return null;

				Object obj = null;

				switch( columnIndex ){
				case COL_IMPORT_FIELD_NAME:
					obj = stExtImportFieldCon.name;
					break;

				case COL_IMPORT_FIELD_TYPE:
					obj = stExtImportFieldCon.type.txt;
					break;
				}

				return obj;
			}


			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}


		};
	}

}
