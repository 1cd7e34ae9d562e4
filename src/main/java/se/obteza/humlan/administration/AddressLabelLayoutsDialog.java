/*
 * Lets the user pick a receiver type and a country for an address-label layout. setDlgInfo clears
 * and refills both combo boxes: in ADD mode a no-choice entry keyed -1 comes first, then in both
 * modes an all-choices entry with a null key, then the supplied tables. Each selection change in
 * either box runs checkEnable, which keeps OK disabled while either box sits at index 0. OK sends
 * the record updated by getData to parentFrame.dlgCallback, and Cancel sends null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.sy.SyAddressLabelCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

class AddressLabelLayoutsDialog extends BookitJDialog {

	private static final long serialVersionUID = 8986135850842752042L;

	private String addTitleStr;
	private String modifyTitleStr;

	private JLabel receiverLabel = new JLabel();
	private JLabel countryLabel = new JLabel();
	private BookitJComboBox receiverComboBox = new BookitJComboBox();
	private BookitJComboBox countryComboBox = new BookitJComboBox();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public AddressLabelLayoutsDialog(final JFrame parent, final boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill"));

		receiverLabel.setFont(boldFontS);
		add(receiverLabel, "sg label");
		add(receiverComboBox, "pushx, growx, wrap");

		countryLabel.setFont(boldFontS);
		add(countryLabel, "sg label");
		add(countryComboBox, "pushx, growx, wrap");

		final JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");

		pack();

		//
		// Activate listening
		//
		final AddressLabelLayoutsDialog.SymItem lSymItem = new SymItem();
		receiverComboBox.addItemListener(lSymItem);
		countryComboBox.addItemListener(lSymItem);

		final AddressLabelLayoutsDialog.SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		initBTJ();

	}

	@Override
	public void initTexts() {
		modifyTitleStr = getString("title_mod");
		addTitleStr = getString("title_add");
		receiverLabel.setText(getString("lbl_receiver_type"));
		countryLabel.setText(getString("lbl_country"));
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
		final SyAddressLabelCon syAddressLabelCon = (SyAddressLabelCon) data;

		// Stored keys are selected only when modifying; in ADD mode the boxes keep whatever
		// selection they already have.
		if (getDialogType() == MODIFY) {
			receiverComboBox.setSelectedKey(syAddressLabelCon.getTypeId());
			countryComboBox.setSelectedKey(syAddressLabelCon.getCiCountryId());

		}
	}

	@Override
	public Object getData() {
		// Writes the selected key and display value of each box into the same record object and
		// returns it.
		final SyAddressLabelCon syAddressLabelCon = (SyAddressLabelCon) data; // see setDlgInfo()
		syAddressLabelCon.setTypeId(receiverComboBox.getSelectedKey());
		syAddressLabelCon.setTypeName(receiverComboBox.getSelectedValue());
		syAddressLabelCon.setCiCountryId(countryComboBox.getSelectedKey());
		syAddressLabelCon.setCiCountryName(countryComboBox.getSelectedValue());
		return syAddressLabelCon;
	}

	@Override
	public void handleError() {
		receiverComboBox.requestFocusInWindow();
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

	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent event) {
			final Object object = event.getSource();
			if (object == receiverComboBox)
				checkEnable();
			else if (object == countryComboBox)
				checkEnable();

		}
	}

	private void okBtn_Action() {
		// Passes the updated record, the dialog type and this dialog; Cancel sends null in the
		// record slot.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	private void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	@Override
	public void setHandler(final JPanel handler) {
	}

	public void setDlgInfo(final SyAddressLabelCon syAddressLabelCon,
						   final int type,
						   final OrderedTable<Integer, String> labelTypes,
						   final OrderedTable<Integer, String> countries) {
		setDlgInfo(syAddressLabelCon, type);

		updateTitle();

		// Both boxes are emptied first so that repeated calls do not pile up items.
		receiverComboBox.removeAllItems();
		countryComboBox.removeAllItems();

		if (getDialogType() == ADD) {
			receiverComboBox.addItem(-1, GlobalParams.PARAM_NO_CHOICE_MADE);
			countryComboBox.addItem(-1, GlobalParams.PARAM_NO_CHOICE_MADE);
		}

		receiverComboBox.addItem(null, GlobalParams.PARAM_ALL_CHOICES);
		countryComboBox.addItem(null, GlobalParams.PARAM_ALL_CHOICES);

		receiverComboBox.addData(labelTypes);
		countryComboBox.addData(countries);

		// Filling the boxes can change their selection and fire item events that run checkEnable.
		// Disabling OK afterwards makes every load start with OK off and Cancel as the default
		// button.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

		pack();
	}

	/**
	 * Index 0 is a different entry in each mode. With two label types, ADD gives no-choice, all,
	 * type, type, so picking all at index 1 enables OK. MODIFY gives all, type, type, so all sits
	 * at index 0 and keeps OK disabled.
	 */
	private void checkEnable() {
		if (receiverComboBox.getSelectedIndex() == 0 || countryComboBox.getSelectedIndex() == 0) {
			okBtn.setEnabled(false);
			removeDefaultBtn();
		} else {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);

			// The focus request is queued with invokeLater so it runs after the current item event
			// has been handled.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					okBtn.requestFocusInWindow();
				}
			});
		}
	}

}
