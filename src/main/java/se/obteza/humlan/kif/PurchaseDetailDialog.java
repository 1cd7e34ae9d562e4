package se.obteza.humlan.kif;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ac.AcPurchaseDetail;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ge.GeCurrency;
import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog model for adding or modifying AcPurchaseDetail.
 * 
 */
public class PurchaseDetailDialog extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Set only when setAcSupplier gets a non-null table. callback and the supplier listener read
	 * it without a null check, so a supplier must be chosen only after setAcSupplier has been
	 * given data.
	 */
	private OrderedTable<Integer, AcSupplierCon> acSupplierOrdTab = null;
	private Vector<GeCurrency.Entry> currencyVector = null;

	private String modifyTitleStr;
	private String addTitleStr;

	private int purchaseDetailId;

	private JPanel buttonPnl = new JPanel();
	private javax.swing.JLabel acSupplierLbl = new javax.swing.JLabel();
	private JComboBox<String> acSupplierChoice = new JComboBox<>();
	private javax.swing.JLabel articleLbl = new javax.swing.JLabel();
	public BookitJTextField articleField = new BookitJTextField();
	private javax.swing.JLabel listLbl = new javax.swing.JLabel();
	private BookitJTextField listField = new BookitJTextField();
	private javax.swing.JLabel bindingLbl = new javax.swing.JLabel();
	private BookitJTextField bindingField = new BookitJTextField();
	private javax.swing.JLabel priceLbl = new javax.swing.JLabel();
	private BookitJTextField priceField = new BookitJTextField();
	private javax.swing.JLabel currencyLbl = new javax.swing.JLabel();
	private javax.swing.JComboBox<String> currencyChoice = new JComboBox<>();
	private javax.swing.JLabel deliveryLbl = new javax.swing.JLabel();
	private DateJTextField deliveryField = new DateJTextField(this);
	private javax.swing.JLabel lastOrderDateLbl = new javax.swing.JLabel();
	private DateJTextField lastOrderDateField = new DateJTextField(this);
	private javax.swing.JLabel noteLbl = new javax.swing.JLabel();
	private BookitJTextField noteField = new BookitJTextField();
	private javax.swing.JButton okBtn = new DefaultActionButton();
	private javax.swing.JButton abortBtn = new DefaultActionButton();

	/**
	 * Constructer.
	 * 
	 * @param parent the parent of this dialog
	 * @param modal  the modal-flag from the parent dialog
	 */
	public PurchaseDetailDialog(javax.swing.JFrame parent, boolean modal) {
		super(parent, modal);

		// Called before the layout is built, so the buttons are already registered as close,
		// cancel and default buttons.
		initBTJ();

		/**
		 * MigLayout, fill
		 */
		setLayout(new MigLayout("fill"));

		add(acSupplierLbl);
		add(acSupplierChoice, "w min:400:max, growx, pushx, wrap");
		add(articleLbl);
		add(articleField, "growx, pushx, wrap");
		add(bindingLbl);
		add(bindingField, "growx, pushx, wrap");
		add(priceLbl);
		add(priceField, "growx, pushx, wrap");
		add(currencyLbl);
		add(currencyChoice, "growx, pushx, wrap");
		add(deliveryLbl);
		add(deliveryField, "growx, pushx, wrap");
		add(lastOrderDateLbl);
		add(lastOrderDateField, "growx, pushx, wrap");
		add(noteLbl);
		add(noteField, "growx, pushx, wrap");
		add(listLbl);
		add(listField, "growx, pushx, wrap");

		buttonPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPnl.add(okBtn, "align right");
		buttonPnl.add(abortBtn, "align right");

		add(buttonPnl, "span 2, align right, wrap");

		/**
		 * Adds listeners for Dialogs base components.
		 */
		SymAction lSymAction = new SymAction();
		abortBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);

		SymFocus symFocus = new SymFocus();
		priceField.addFocusListener(symFocus);

		SymItem lSymItem = new SymItem();
		acSupplierChoice.addItemListener(lSymItem);
		currencyChoice.addItemListener(lSymItem);

		SymKey lSymKey = new SymKey();
		articleField.addKeyListener(lSymKey);
		listField.addKeyListener(lSymKey);
		bindingField.addKeyListener(lSymKey);
		priceField.addKeyListener(lSymKey);
		deliveryField.addKeyListener(lSymKey);
		noteField.addKeyListener(lSymKey);
		lastOrderDateField.addKeyListener(lSymKey);
		pack();
	}

	/**
	 * Set all GUI components Text in here
	 */
	@Override
	public void initTexts() {

		acSupplierLbl.setText(getString("lbl_supplier"));
		articleLbl.setText(getString("lbl_article_nr"));
		listLbl.setText(getString("lbl_list"));
		bindingLbl.setText(getString("lbl_binding"));
		priceLbl.setText(getString("lbl_price"));
		currencyLbl.setText(getString("lbl_currency"));
		deliveryLbl.setText(getString("lbl_del_date"));
		lastOrderDateLbl.setText(getString("lbl_order_date"));
		noteLbl.setText(getString("lbl_note"));

		okBtn.setText(getString("btn_ok"));
		abortBtn.setText(getString("btn_cancel"));
		modifyTitleStr = getString("title_mod_article_info");
		addTitleStr = getString("title_add_article_info");

		setTitle(getString("title_article_info"));
	}

	/** Initializes the dialog. */
	@Override
	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(abortBtn);
		setDefaultBtn(okBtn);
	}

	public void setAcSupplier(OrderedTable<Integer, AcSupplierCon> acSupplierOrdTab) {
		if (acSupplierOrdTab != null) {
			this.acSupplierOrdTab = acSupplierOrdTab;

			acSupplierChoice.removeAllItems();
			// Index 0 is always the no-choice entry, so supplier i in acSupplierOrdTab sits at
			// combo index i + 1; acSupplierChoice_ItemStateChanged subtracts 1 to map back.
			acSupplierChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

			AcSupplierCon acSupplierCon = null;
			Iterator<AcSupplierCon> it = acSupplierOrdTab.getValues();
			while (it.hasNext()) {
				acSupplierCon = it.next();
				acSupplierChoice.addItem(acSupplierCon.oldIdStr);
			}
		} else {
			acSupplierChoice.removeAllItems();
			acSupplierChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		}

		// Always true, since the no-choice entry was just added; selecting index 0 leaves the
		// dialog with no supplier and OK disabled.
		if (acSupplierChoice.getItemCount() > 0)
			acSupplierChoice.setSelectedIndex(0);
	}

	public void setCurrency(Vector<GeCurrency.Entry> currencyVector) {
		// The list is filled only on the first call; later vectors are ignored, but the default
		// currency is still reselected each time.
		if (this.currencyVector == null) {
			this.currencyVector = currencyVector;

			currencyChoice.removeAllItems();

			int size = this.currencyVector.size();
			for (int i = 0; i < size; i++)
				currencyChoice.addItem((this.currencyVector.elementAt(i)).geCurrencyId);
		}

		// If DEF_CURR is not in the list the combo keeps its current selection.
		currencyChoice.setSelectedItem(GlobalParams.DEF_CURR);
	}

	/**
	 * Method that sets the fields from the dialog data, and keeps the purchase
	 * detail id if this is a modify dialog.
	 */
	public void setData() {

		// Expects getData() to hold an AcPurchaseDetail.Entry; any other type fails the cast.
		AcPurchaseDetail.Entry entry = (AcPurchaseDetail.Entry) getData();

		articleField.setText(entry.articleNo);
		listField.setText(entry.listName);
		bindingField.setText(entry.binding);
		priceField.setText(Validate.formatCurrency(new Double(entry.price)));
		currencyChoice.setSelectedItem(entry.currency);
		acSupplierChoice.setSelectedItem(entry.oldId);

		// OK starts disabled until an edit passes checkEnable, so unchanged data cannot be
		// confirmed at once.
		okBtn.setEnabled(false);
		setDefaultBtn(abortBtn);

		deliveryField.setText(Validate.formatDate(entry.delDate));
		lastOrderDateField.setText(Validate.formatDate(entry.lastOrderDate));
		noteField.setText(entry.note);
		// The id is kept only in modify mode, so setModify must be called before setData.
		if (getDialogType() == MODIFY)
			purchaseDetailId = entry.purchaseDetailId;
	}

	/**
	 * Method that sets the dialog according to mode and set dialog type to mode.
	 * 
	 * @param state the mode of the dialog, true = modify
	 */
	public void setModify(boolean state) {

		if (state) {
			setDialogType(MODIFY);
			setTitle(modifyTitleStr);
		} else {
			setDialogType(ADD);
			setTitle(addTitleStr);
		}
	}

	/** Method that checks which components that need to be checked. */
	void checkEnable() {

		// OK needs a real supplier (index above 0, the no-choice entry) and valid delivery and
		// last order dates. The default button is switched only when the state changes.
		if (acSupplierChoice.getSelectedIndex() <= 0 || !deliveryField.isValidDate() || !lastOrderDateField.isValidDate()) {
			if (okBtn.isEnabled()) {
				okBtn.setEnabled(false);
				setDefaultBtn(abortBtn);
			}
		} else if (!okBtn.isEnabled()) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}
	}

	/**
	 * Method that according to which type of dialog and which values the operator
	 * has chosen send the result back to the parent frame.
	 * 
	 * @param type dialog type, add or modify
	 */
	private void callback(int type) {
		try {
			AcPurchaseDetail.Entry e = new AcPurchaseDetail.Entry();
			if (getDialogType() == MODIFY)
				e.purchaseDetailId = purchaseDetailId;
			e.articleNo = articleField.getText();

			// Assumes a supplier is selected; with the no-choice entry no match is found and the
			// supplier fields stay unset.
			String name = (String) acSupplierChoice.getSelectedItem();
			AcSupplierCon acSupplierCon = null;
			Iterator<AcSupplierCon> it = acSupplierOrdTab.getValues();
			while (it.hasNext()) {
				acSupplierCon = it.next();
				if (name.equals(acSupplierCon.oldIdStr)) {
					e.supplierId = acSupplierCon.acSupplierIdInt;
					e.supplierName = acSupplierCon.nameStr;
					e.oldId = acSupplierCon.oldIdStr;
					break;
				}
			}

			e.listName = listField.getText();
			e.binding = bindingField.getText();

			e.price = 0.0;
			// An empty price is sent as 0.0; text that does not parse shows a message and nothing
			// is sent to the parent.
			if (!priceField.getText().equals(""))
				e.price = Validate.parseCurrency(priceField.getText());

			e.currency = (String) currencyChoice.getSelectedItem();

			e.delDate = deliveryField.getDate();
			e.lastOrderDate = lastOrderDateField.getDate();
			e.note = noteField.getText();

			parentFrame.dlgCallback(e, type, this);
		} catch (BTJCurrencyFormatException ex) {
			displayInfoDlg(ex.getMessage());
		}
	}

	public void setHandler(JPanel handler) {
	}

	/**
	 * Inner class that implements actionPerformed for the base class' menu and
	 * buttons.
	 */
	private class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == abortBtn)
				abortBtn_ActionPerformed();
			else if (object == okBtn)
				okBtn_ActionPerformed();
		}
	}

	/** Method that calls callback when cancel was pressed. */
	void abortBtn_ActionPerformed() {
		parentFrame.dlgCallback(null, 0, this);
	}

	/** Method that calls callback when ok was pressed. */
	void okBtn_ActionPerformed() {
		callback(getDialogType());
	}

	/**
	 * Inner class that implements focusAdapter for the base class' textfield.
	 */
	private class SymFocus extends java.awt.event.FocusAdapter {
		public void focusLost(java.awt.event.FocusEvent event) {
			Object object = event.getSource();
			// Temporary focus loss, such as from a popup, keeps the price selected.
			if (object == priceField && !event.isTemporary())
				priceField_FocusLost();
		}

		public void focusGained(java.awt.event.FocusEvent event) {
			Object object = event.getSource();
			if (object == priceField)
				priceField_FocusGained();
		}
	}

	/** Method that marks the text in the priceField. */
	void priceField_FocusGained() {
		priceField.selectAll();
	}

	/** Method that set the text mark back in the priceField. */
	void priceField_FocusLost() {
		priceField.select(0, 0);
	}

	/**
	 * Inner class that implements itemAdapter for the base class' choice boxes.
	 */
	private class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
				Object object = event.getSource();
				if (object == acSupplierChoice)
					acSupplierChoice_ItemStateChanged();
				else if (object == currencyChoice)
					currencyChoice_ItemStateChanged();
			}
		}
	}

	/** Presents the operator with chosen AcSuppliers default currency. */
	void acSupplierChoice_ItemStateChanged() {

		// The mapped index assumes the combo order still matches acSupplierOrdTab, as built by
		// setAcSupplier.
		if (!acSupplierChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
			/**
			 * Get default currency for the chosen AcSupplier, and check if it is different
			 * from the chosen currency.
			 */
			int indexOfAcSupplier = acSupplierChoice.getSelectedIndex() - 1;
			String typeOfCurrencyStr = (acSupplierOrdTab.getAt(indexOfAcSupplier)).currencyIdStr;
			if (!typeOfCurrencyStr.equals(currencyChoice.getSelectedItem())) {
				// In modify mode the user is asked before the currency changes; in add mode it
				// follows the supplier's default at once.
				if (getDialogType() != ADD) {
					StringBuilder sB = new StringBuilder(getString("txt_change_currency"));
					sB.append(typeOfCurrencyStr);
					String sStr = sB.toString();

					int answer = displayQuestionDlg(sStr, 0);
					// Only answer 0 switches the currency; any other answer keeps the current one.
					if (answer == 0)
						currencyChoice.setSelectedItem(typeOfCurrencyStr);
				} else
					currencyChoice.setSelectedItem(typeOfCurrencyStr);
			}
		}
		checkEnable();
		acSupplierChoice.requestFocusInWindow();
	}

	/**
	 * Rechecks whether the ok button should be enabled.
	 */
	void currencyChoice_ItemStateChanged() {
		checkEnable();
	}

	/**
	 * Inner class that implements keyAdapter for the base class' textfields.
	 */
	private class SymKey extends java.awt.event.KeyAdapter {
		public void keyReleased(java.awt.event.KeyEvent event) {

			/**
			 * Invoked when a key is released. Check validity of inputs.
			 */
			if (event.getKeyCode() != java.awt.event.KeyEvent.VK_TAB)
				checkEnable();
		}
	}

}
