/*
 * Edits one address-label row record: its row number, sequence, a field picked from a combo box, a
 * text or parameter, and separators. The caller first calls setDlgInfo with the record, the dialog
 * type and an ordered table of field types. That fills every input, rebuilds the combo model,
 * disables OK and resets the required-fields watcher. Pressing OK runs getData, which writes the
 * inputs back into the record held in the inherited data field and passes it to
 * parentFrame.dlgCallback; Cancel passes null instead.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.KeyValue;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.NumericDocumentFilter;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.sy.SyAddressLabelRowCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog for editing/adding address label layout details
 */
class AddressLabelLayoutDetailsDialog extends BookitJDialog {

	private static final long serialVersionUID = -7635121228549153056L;

	private String addTitleStr;
	private String modifyTitleStr;

	private JLabel rowLabel = new JLabel();
	private JTextField rowTextField = new BookitJTextField();
	private JLabel sequenceLabel = new JLabel();
	private JTextField sequenceTextField = new BookitJTextField();
	private JLabel fieldLabel = new JLabel();
	private JComboBox<KeyValue> fieldComboBox = new JComboBox<KeyValue>();
	private JLabel textOrParamLabel = new JLabel();
	private JTextField textOrParamTextField = new BookitJTextField();
	private JLabel separatorsLabel = new JLabel();
	private JTextField separatorsTextField = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	private RequiredFieldsWatcher requiredFieldsWatcher;

	public AddressLabelLayoutDetailsDialog(final JFrame parent, final boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill"));

		rowLabel.setFont(boldFontS);
		add(rowLabel, "sg label");
		rowTextField.setColumns(2);
		// Row and sequence both get the numeric filter with a limit argument of 2, and getData
		// depends on that because it parses both texts with Integer.parseInt.
		NumericDocumentFilter.install(rowTextField, 2);
		add(rowTextField, "wrap");

		sequenceLabel.setFont(boldFontS);
		add(sequenceLabel, "sg label");
		NumericDocumentFilter.install(sequenceTextField, 2);
		sequenceTextField.setColumns(2);
		add(sequenceTextField, "wrap");

		add(fieldLabel, "sg label");
		add(fieldComboBox, "growx, wrap");

		add(textOrParamLabel, "sg label");
		textOrParamTextField.setColumns(10);
		add(textOrParamTextField, "growx, wrap");

		add(separatorsLabel, "sg label");
		separatorsTextField.setColumns(8);
		add(separatorsTextField, "growx, wrap");

		final JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");

		pack();

		//
		// Activate listening
		//
		final AddressLabelLayoutDetailsDialog.SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// Runs the override below, which registers OK as the close button and Cancel as the cancel
		// button, so both buttons must already exist at this point.
		initBTJ();

		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
		requiredFieldsWatcher.add(rowTextField);
		requiredFieldsWatcher.add(sequenceTextField);
		requiredFieldsWatcher.addOptional(textOrParamTextField);
		requiredFieldsWatcher.addOptional(separatorsTextField);
		requiredFieldsWatcher.addOptional(fieldComboBox);
	}

	@Override
	public void initTexts() {
		modifyTitleStr = getString("title_mod");
		addTitleStr = getString("title_add");
		rowLabel.setText(getString("head_row"));
		sequenceLabel.setText(getString("head_sequence"));
		fieldLabel.setText(getString("head_field"));
		textOrParamLabel.setText(getString("head_text_or_parameter"));
		separatorsLabel.setText(getString("head_separators"));

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
	}

	@Override
	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	@Override
	public void reInitiate() {
		super.reInitiate();
		updateTitle();
	}

	/**
	 * The title is left unchanged when the type is neither ADD nor MODIFY, and both strings stay
	 * null until initTexts has run.
	 */
	private void updateTitle() {
		if (getDialogType() == ADD) {
			setTitle(addTitleStr);
		} else if (getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}
	}

	@Override
	public void setData(final Object data) {
		super.setData(data);
		final SyAddressLabelRowCon syAddressLabelRowCon = (SyAddressLabelRowCon) data;
		select(fieldComboBox, syAddressLabelRowCon.getFieldId());
	}

	/**
	 * Selects by building a probe KeyValue with the id and a null value. JComboBox only picks an
	 * item equal to the probe, so the match rests on KeyValue equality; when nothing is equal, the
	 * uneditable box keeps its current selection.
	 */
	private void select(JComboBox<KeyValue> box, Integer id) {
		final KeyValue keyValue = new KeyValue(id, null);
		box.setSelectedItem(keyValue);
	}

	@Override
	public Object getData() {
		// Row and sequence must hold integers, because parseInt throws NumberFormatException on
		// empty or non-digit text, and an item must be selected, because its key is read without a
		// null check. The same record object is changed and returned.
		final SyAddressLabelRowCon syAddressLabelRowCon = (SyAddressLabelRowCon) data; // see setDlgInfo()
		final int row = Integer.parseInt(rowTextField.getText());
		syAddressLabelRowCon.setRow(row);
		final int seq = Integer.parseInt(sequenceTextField.getText());
		syAddressLabelRowCon.setSequence(seq);
		final KeyValue selectedField = (KeyValue) fieldComboBox.getSelectedItem();
		syAddressLabelRowCon.setFieldId(selectedField.getKey());
		syAddressLabelRowCon.setTextOrParameter(textOrParamTextField.getText());
		syAddressLabelRowCon.setSeparators(separatorsTextField.getText());
		return syAddressLabelRowCon;
	}

	@Override
	public void handleError() {
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			final Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	private void okBtn_Action() {
		// Hands the caller the updated record, the dialog type and this dialog; Cancel sends null
		// in the record slot so the callback can tell the two apart.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	private void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	@Override
	public void setHandler(final JPanel handler) {
	}

	public void setDlgInfo(final SyAddressLabelRowCon syAddressLabelRowCon, final int type,
			OrderedTable<Integer, String> fieldTypes) {

		// The base call runs first so that getDialogType, which updateTitle reads, already reports
		// the new type.
		setDlgInfo(syAddressLabelRowCon, type);

		updateTitle();

		// A missing row or sequence shows as a blank field rather than the text null.
		rowTextField.setText(valueOrEmptyString(syAddressLabelRowCon.getRow()));
		sequenceTextField.setText(valueOrEmptyString(syAddressLabelRowCon.getSequence()));
		// The model is rebuilt from fieldTypes on every call, and it must be in place before
		// select, which can only match items already in the box.
		fieldComboBox.setModel(createComboBoxmode(fieldTypes));
		select(fieldComboBox, syAddressLabelRowCon.getFieldId());
		textOrParamTextField.setText(syAddressLabelRowCon.getTextOrParameter());
		separatorsTextField.setText(syAddressLabelRowCon.getSeparators());

		// Each newly loaded record starts with OK disabled and Cancel as the default button.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

		requiredFieldsWatcher.reset();

		pack();
	}

	private String valueOrEmptyString(Object obj) {
		return obj != null ? obj.toString() : "";// avoid null value
	}

	/**
	 * Copies the table in index order, pairing the key and value at each position. For example,
	 * keys 3 and 7 with values Name and Street give KeyValue(3, Name) then KeyValue(7, Street); an
	 * empty table yields an empty model.
	 */
	private ComboBoxModel<KeyValue> createComboBoxmode(OrderedTable<Integer, String> data) {
		final DefaultComboBoxModel<KeyValue> model = new DefaultComboBoxModel<KeyValue>();
		final int size = data.size();
		for (int i = 0; i < size; i++) {
			final KeyValue element = new KeyValue(data.getKeyAt(i), data.getAt(i));
			model.addElement(element);
		}

		return model;
	}

}
