/*
 * Provides a dialog for editing a CaExternalDBCon record that describes an external database:
 * name, host address, supplier, WSkey, an SRU/SRW choice, a default flag, and read-only created
 * and modified stamps. setCollections must supply the supplier table before setData runs, because
 * setData rebuilds the supplier combo from it. An entry meaning "no choice" is placed first, at
 * index 0. Document and item listeners call isInputValid, which enables OK only when the name and
 * URL are filled in and a real supplier is chosen. OK hands the updated record to
 * parentFrame.dlgCallback; Cancel hands over null.
 */
package se.obteza.humlan.administration;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.CaExternalDBCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class: <b>CaExternalDBDlg</b> <br>
 * <br>
 * Description: <b>CaExternalDBDlg extends the class BookitJDialog.</b><br>
 *
 */
public class CaExternalDBDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;
	Vector<TextField> requiredVec = new Vector<TextField>();
	/**
	 * Supplier ids mapped to display texts. setCollections stores the table and setData reads it,
	 * so it must be set before setData is called.
	 */
	private OrderedTable<Integer, String> caSupplierOrdTab;
	private String modifyTitleStr;
	private String addTitleStr;
	private JLabel nameLbl = new JLabel();
	private JLabel urlLbl = new JLabel();
	private JLabel suppLbl = new JLabel();
	private JLabel WSkeyLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private BookitJTextField nameTxtFld = new BookitJTextField();
	private BookitJTextField urlTxtFld = new BookitJTextField();
	private BookitJTextField WSkeyTxtFld = new BookitJTextField();
	private ButtonGroup sru_srwBtnGroup = new ButtonGroup();
	private JRadioButton srwRBtn = new JRadioButton();
	private JRadioButton sruRBtn = new JRadioButton();
	private JCheckBox defaultChkBx = new JCheckBox();
	private BookitJTextField createdTxtFld = new BookitJTextField();
	private BookitJTextField modifiedTxtFld = new BookitJTextField();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private BookitJComboBox supplierChoise = new BookitJComboBox();

	/**
	 * Title: Constructor CaExternalDBDlg() <br>
	 * <br>
	 * Description: creates frames and insert components <br>
	 * Choose layout manager <br>
	 * 
	 * @param parent
	 * @param modal
	 */
	public CaExternalDBDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		// --------------- Frame ---------------
		setLayout(new MigLayout("fill"));

		// --------------- First row ---------------
		nameLbl.setFont(BookitJDialog.boldFontS);
		add(nameLbl);
		// The 400 minimum width on the name field widens the whole field column, so every field
		// below it grows to match.
		add(nameTxtFld, "wmin 400, pushx, growx, wrap");
		
		// --------------- Second row ---------------
		urlLbl.setFont(BookitJDialog.boldFontS);
		add(urlLbl);
		add(urlTxtFld, "pushx, growx, wrap");
		
		// --------------- Third row ---------------
		suppLbl.setFont(BookitJDialog.boldFontS);
		add(suppLbl);
		add(supplierChoise, "pushx, growx, wrap");

		// --------------- Fourth row ---------------
		add(WSkeyLbl);
		add(WSkeyTxtFld, "pushx, growx, wrap");

		{ // --------------- Fifth row ---------------
			JPanel radioButtonPnl = new JPanel(new MigLayout("ins 0"));
			radioButtonPnl.add(sruRBtn);
			radioButtonPnl.add(srwRBtn);
			// "skip 1" leaves the label column empty, so the radio buttons line up under the
			// fields.
			add(radioButtonPnl, "skip 1, pushx, growx, wrap");
		} // --------------- Fifth row -- end ---------------

		// The group makes SRU and SRW mutually exclusive; initBTJOnce and setData always select
		// one of them.
		sru_srwBtnGroup.add(srwRBtn);
		sru_srwBtnGroup.add(sruRBtn);

		{ // --------------- Sixth row ---------------
			add(defaultChkBx, "skip 1, pushx, growx, wrap");
		} // --------------- Sixth row -- end ---------------

		{ // --------------- Seventh row ---------------
			add(createdLbl);
			createdTxtFld.setEditable(false);
			add(createdTxtFld, "pushx, growx, wrap");
		} // --------------- Seventh row -- end ---------------
		
		{ // --------------- Eighth row ---------------
			add(modifiedLbl);
			modifiedTxtFld.setEditable(false);
			add(modifiedTxtFld, "pushx, growx, wrap");
		} // --------------- Eighth row -- end ---------------

		{ // --------------- Nineth row -- Buttons --
			final JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
			buttonPanel.add(okBtn);
			buttonPanel.add(cancelBtn);
			add(buttonPanel, "span 2, align right");
		} // --------------- Nineth row -- end ---------------

		// Makes SRU the initial choice and registers the close and cancel buttons before the
		// listeners are attached.
		initBTJOnce();
		initBTJ();

		// ------------ Event registration ------------
		final SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// The radio buttons, the default checkbox and the supplier combo all re-check OK when
		// their state changes.
		final SymItem lSymItem = new SymItem();
		sruRBtn.addItemListener(lSymItem);
		srwRBtn.addItemListener(lSymItem);
		defaultChkBx.addItemListener(lSymItem);
		supplierChoise.addItemListener(lSymItem);

		// WSkey changes also re-run isInputValid, even though that field has no effect on the
		// result.
		nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));

		urlTxtFld.getDocument().addDocumentListener(new SymText(urlTxtFld));

		WSkeyTxtFld.getDocument().addDocumentListener(new SymText(WSkeyTxtFld));

		// ------------ Event registration - END ---------------

		// ---------- Show frame --------
		pack();

	}

	/**
	 * Title: Constructor CaExternalDBDlg() <br>
	 * <br>
	 * Description: creates frames and insert components <br>
	 * Choose layout manager <br>
	 * 
	 * @param parent
	 * @param title
	 * @param modal
	 */
	public CaExternalDBDlg(JFrame parent, String title, boolean modal) {
		// The title set here may be replaced by the add or modify title in reInitiate or
		// setDlgInfo.
		this(parent, modal);
		setTitle(title);
	}

	public void initTexts() {
		modifyTitleStr    = getString("title_mod_ca_external_db");
		addTitleStr       = getString("title_add_ca_external_db");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		urlLbl.setText(getString("lbl_z3950_host_address"));
		suppLbl.setText(getString("lbl_ca_supplier"));
		nameLbl.setText(getString("lbl_name"));
		WSkeyLbl.setText(getString("lbl_wskey"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		srwRBtn.setText(getString("lbl_srw"));
		sruRBtn.setText(getString("lbl_sru"));
		defaultChkBx.setText(getString("btn_default"));
	}

	private void initBTJOnce() {
		sruRBtn.setSelected(true);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	public void reInitiate() {
		super.reInitiate();
		// 0 = add dialog, 1 = modify dialog
		if (getDialogType() == ADD) {
			setTitle(addTitleStr);
		} else if (getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}
	}

	/**
	 * In both modes OK starts disabled with Cancel as the default button; only a listener calling
	 * isInputValid enables it again.
	 */
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		if (type == ADD) {
			setTitle(addTitleStr);
		} else if (type == MODIFY) {
			setTitle(modifyTitleStr);
		}

		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

		// Queues the focus request on the event dispatch thread, so it runs after the events
		// already pending there.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				nameTxtFld.requestFocusInWindow();
			}
		});
	}

	public void setCollections(OrderedTable<Integer, String> caSupplierOrdTab) {
		this.caSupplierOrdTab = caSupplierOrdTab;
	}

	/**
	 * The error code is ignored; focus always returns to the name field.
	 */
	public void handleError() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				nameTxtFld.requestFocusInWindow();
			}
		});
	}

	/**
	 * Example: name "X" and URL "host" with the combo still at index 0 (no choice) leave OK
	 * disabled. Picking the first real supplier (index 1) enables OK and makes it the default
	 * button.
	 */
	private void isInputValid() {
		if (nameTxtFld.getText().length() > 0 && urlTxtFld.getText().length() > 0 && supplierChoise.getSelectedIndex() > 0) {
			okBtn.setEnabled(true);
			this.setDefaultBtn(okBtn);
		} else {
			okBtn.setEnabled(false);
			this.setDefaultBtn(cancelBtn);
		}

	}

	/**
	 * The combo is cleared and refilled on every call, so a changed supplier table takes effect on
	 * the next setData. Filling the fields and selections fires the listeners, so isInputValid
	 * re-evaluates OK as the record loads.
	 */
	public void setData(Object data) {
		super.setData(data);
		supplierChoise.removeAllItems();
		supplierChoise.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		supplierChoise.addData(caSupplierOrdTab);
		CaExternalDBCon caExternalDBCon = (CaExternalDBCon) data;
		nameTxtFld.setText(caExternalDBCon.name);
		urlTxtFld.setText(caExternalDBCon.url);
		// A record without a supplier shows the no-choice entry, which keeps OK disabled until a
		// supplier is picked.
		if(caExternalDBCon.caSupplierId != null){
			supplierChoise.setSelectedKey(caExternalDBCon.caSupplierId);
		}else{
			supplierChoise.setSelectedIndex(0);
		}
		WSkeyTxtFld.setText(caExternalDBCon.WSkey);
		if (caExternalDBCon.srwbool) {
			srwRBtn.setSelected(true);
		}else{
			sruRBtn.setSelected(true);
		}
		defaultChkBx.setSelected(caExternalDBCon.defaultDBbool);
		modifiedTxtFld.setText(caExternalDBCon.modifiedStr);
		createdTxtFld.setText(caExternalDBCon.createdStr);

		dispose();
	}

	/**
	 * Writes every editable value back into the same object held in data and returns it; the
	 * created and modified texts are not copied back.
	 */
	public Object getData() {

		CaExternalDBCon caExternalDBCon = (CaExternalDBCon) data;
		caExternalDBCon.name = nameTxtFld.getText();
		caExternalDBCon.url = urlTxtFld.getText();
		caExternalDBCon.srwbool = srwRBtn.isSelected();
		caExternalDBCon.defaultDBbool = defaultChkBx.isSelected();
		caExternalDBCon.caSupplierId = supplierChoise.getSelectedKey();
		caExternalDBCon.WSkey = WSkeyTxtFld.getText();
		return caExternalDBCon;
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}
	/**
	 * A combo selection change fires both a DESELECTED and a SELECTED event, so checking only
	 * SELECTED re-validates once per change. Radio and checkbox events re-validate on both states.
	 */
	private class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			if(event.getSource() == supplierChoise){
				if (event.getStateChange() == ItemEvent.SELECTED) {
					isInputValid();
				}
			}else{
				isInputValid();
			}
		}
	}
	private class SymText implements DocumentListener {
		private final Object parentComponent;

		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		public void textValueChanged() {
			isInputValid();
		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		// Guaranteed by model to be never called
		public void changedUpdate(DocumentEvent e) {
		} 
	}

	/**
	 * The record and dialog type go to the parent frame; Cancel sends null in place of the record.
	 */
	void okBtn_Action() {
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType());
	}

	public void setHandler(JPanel handler) {
	}
}
