package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.ge.GeCurrencyCon;
import se.obteza.humlan.services.Validate;

/**
 * The dialog window for adding and modifying a currency.
 * 
 */
public class CurrencyDlg extends BookitJDialog {
	/** generated serial version UID */
	private static final long serialVersionUID = -5077315579074973682L;

	/** Error code for an invalid rate */
	public static final int ERR_RATE = 1;

	/** Title of this dialog window when modifying a currency. */
	private String modifyTitleStr;

	/** Title of this dialog window when adding a currency. */
	private String addTitleStr;

	/** Label for the currency code field. */
	private JLabel idLbl = new JLabel();

	/** Label for the name field. */
	private JLabel nameLbl = new JLabel();

	/** Label for the symbol field. */
	private JLabel symbolLbl = new JLabel();

	/** Label for the created field. */
	private JLabel createdLbl = new JLabel();

	/** Label for the modified field. */
	private JLabel modifiedLbl = new JLabel();

	/** Label for the rate field. */
	private JLabel rateLbl = new JLabel();

	/** Label for the roundint field. */
	private JLabel roundLbl = new JLabel();

	/** Label for the currency format field. */
	private JLabel currencyFormatLbl = new JLabel();

	/** Field for entering the currency code. */
	private JTextField idTxtFld = new JTextField();

	/** Field for entering the name. */
	private JTextField nameTxtFld = new JTextField();

	/** Field for entering the symbol. */
	private JTextField symbolTxtFld = new JTextField();

	/* Field for entering the rate. */
	private JTextField rateTxtFld = new JTextField();

	/** Field for displaying the created date. */
	private JTextField createdTxtFld = new BookitJTextField();

	/** Field for displaying the modified date. */
	private JTextField modifiedTxtFld = new BookitJTextField();

	/** Field for entering the roundint. */
	private JTextField roundTxtFld = new JTextField();

	/** Field for entering the currency format. */
	private JTextField currencyFormatTxtFld = new JTextField();

	/** Closes the dialog and saves any changes. */
	private JButton okBtn = new DefaultActionButton();

	/** Closes the dialog without saving any changes. */
	private JButton cancelBtn = new DefaultActionButton();

	/** The maximum number of letters in currency format. */
	private final static int MAX_CURRENCY_FORMAT = 22;

	/**
	 * RequiredFieldsWatcher for the required fields in the dialog. Takes care of
	 * enabling the insert button ('OK').
	 */
	private RequiredFieldsWatcher requiredFieldsWatcher;

	/**
	 * Constructor for currency dialog. Lays out the components and sets action
	 * listeners for them.
	 * 
	 * @param parent
	 *           window which should be parent to this dialog.
	 * @param modal
	 *           is true displays a modal dialog, otherwise it doesn't.
	 */
	public CurrencyDlg(javax.swing.JFrame parent, boolean modal) {
		// Call the dialog's constructor.
		super(parent, modal);

		setLayout(new MigLayout("fill"));
		
		// The dialog is kept hidden while it is built; it is shown later by the parent.
		setVisible(false);

		idLbl.setFont(boldFontS);
		add(idLbl);
		// Fields in the smallField size group get the same width as their labels in that group,
		// giving two aligned columns.
		add(idTxtFld, "w 70, sg smallField, split 2");
		add(nameLbl, "gapbefore 20, sg smallField");
		add(nameTxtFld, "w 200, wrap");
		add(symbolLbl);
		add(symbolTxtFld, "w 70, sg smallField, split 2");
		add(rateLbl, "gapbefore 20, sg smallField");
		add(rateTxtFld, "w 100, wrap");
		add(roundLbl);
		add(roundTxtFld, "w 200, wrap");
		add(currencyFormatLbl);
		add(currencyFormatTxtFld, "w 200, wrap");
		add(createdLbl);
		createdTxtFld.setEditable(false);
		createdTxtFld.setFocusable(false);
		add(createdTxtFld, "w 200, wrap");
		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		modifiedTxtFld.setFocusable(false);
		add(modifiedTxtFld, "w 200, wrap");
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 4, align right");

		// Register this class as listener to the different components.
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// The watcher enables OK only when the required currency code field has a value; the
		// optional fields count as edits without being required.
		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
		requiredFieldsWatcher.add(idTxtFld);
		requiredFieldsWatcher.addOptional(nameTxtFld);
		requiredFieldsWatcher.addOptional(symbolTxtFld);
		requiredFieldsWatcher.addOptional(rateTxtFld);
		requiredFieldsWatcher.addOptional(roundTxtFld);
		requiredFieldsWatcher.addOptional(currencyFormatTxtFld);

		// Call BookitJDialog method for initiating the dialog.		
		initBTJ();

		pack();
	}

	/**
	 * Constructor for currency dialog window.
	 * 
	 * @param parent
	 *           window which should be parent to this dialog.
	 * @param title
	 *           for this dialog.
	 * @param modal
	 *           is true displays a modal dialog, otherwise it doesn't.
	 */
	public CurrencyDlg(javax.swing.JFrame parent, String title, boolean modal) {
		this(parent, modal);
		// create window title from sent parameter.
		setTitle(title);
	}

	/**
	 * Initiate all text strings according to the current language. The method is
	 * called by the constructor or by the frame handler when the language has
	 * changed.
	 */
	public void initTexts() {
		modifyTitleStr = getString("title_mod_currency");
		addTitleStr = getString("title_add_currency");

		okBtn.setText(super.getString("btn_ok"));
		cancelBtn.setText(super.getString("btn_cancel"));

		idLbl.setText(getString("lbl_currency_id"));
		nameLbl.setText(getString("lbl_name"));
		symbolLbl.setText(getString("lbl_symbol"));
		rateLbl.setText(getString("lbl_rate"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		roundLbl.setText(getString("lbl_round"));
		currencyFormatLbl.setText(getString("lbl_currency_format"));
	}

	/**
	 * Initiate the BookIt part of the dialog. Set dialog size and runtime arguments.
	 * Called by the BookItFrameHandler when the frame is created or when the language
	 * has changed. A common part must also included for all constructors.
	 */
	public void initBTJ() {
		// Call BookitJDialog method for set dialog parameters.
		super.initBTJ();

		// Set the buttons.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * Method for resetting and/or setting initial values before the dialog is
	 * shown.
	 */
	public void reInitiate() {
		super.reInitiate();
		// Dialog type 0 is add and type 1 is modify; any other type keeps the current title.
		if (getDialogType() == ADD) {
			setTitle(addTitleStr);
		} else if (getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}
	}

	/**
	 * Sets up the dialog window for add or modify and sets its title.
	 * 
	 * @param data
	 *           Data in dialog (if any).
	 * @param type
	 *           Either 0 (add) or 1 (modify).
	 */
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		// The watcher is reset before the type-specific setup so it starts from the new data.
		requiredFieldsWatcher.reset();
		if (type == ADD) {
			idTxtFld.setEditable(true);
			idTxtFld.setFocusable(true);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					idTxtFld.requestFocusInWindow();
				}});

			setTitle(addTitleStr);
		} else if (type == MODIFY) {
			// The currency code is the key and cannot be changed when modifying, so focus goes to
			// the name instead.
			idTxtFld.setEditable(false);
			idTxtFld.setFocusable(false);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					nameTxtFld.requestFocusInWindow();
				}});

			setTitle(modifyTitleStr);
		}

		// OK starts disabled and Cancel is the default button, so pressing Enter before any edit
		// closes the dialog without saving.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		pack();
	}

	/**
	 * Sets the data fields.
	 * 
	 * @param obj
	 *           Containing data to fill the fields.
	 */
	public void setData(Object obj) {
		super.setData(obj);
		GeCurrencyCon geCurrencyCon = (GeCurrencyCon)obj;
		idTxtFld.setText(geCurrencyCon.getId());
		nameTxtFld.setText(geCurrencyCon.nameStr);
		symbolTxtFld.setText(geCurrencyCon.symbolStr);
		// The rate is shown as a formatted decimal, but getData sends it back as the text in
		// rateStr, not as rateDbl.
		rateTxtFld.setText(Validate.formatLongDecimal(geCurrencyCon.rateDbl));
		modifiedTxtFld.setText(geCurrencyCon.modifiedStr);
		createdTxtFld.setText(geCurrencyCon.createdStr);
		// Concatenating with an empty string turns the int into text, for example 2 becomes "2".
		roundTxtFld.setText("" + geCurrencyCon.roundint);
		currencyFormatTxtFld.setText(geCurrencyCon.currencyFormatStr);
	}

	/**
	 * Retrieves data from the data fields.
	 * 
	 * @return object containing information from the data fields.
	 */
	public Object getData() {
		// The object passed to setDlgInfo is changed in place and returned, not copied.
		GeCurrencyCon geCurrencyCon = (GeCurrencyCon)data;
		geCurrencyCon.setId(idTxtFld.getText());
		geCurrencyCon.nameStr = nameTxtFld.getText();
		geCurrencyCon.symbolStr = symbolTxtFld.getText();
		geCurrencyCon.rateStr = rateTxtFld.getText();
		// An empty round field is stored as 0, as a missing round is read; a non-numeric one makes
		// parseInt throw NumberFormatException, which okBtn_Action reports.
		geCurrencyCon.roundint = roundTxtFld.getText().length() == 0 ? 0 : Integer.parseInt(roundTxtFld.getText());
		geCurrencyCon.currencyFormatStr = currencyFormatTxtFld.getText();
		return geCurrencyCon;
	}

	/**
	 * Sets the correct focus depending on which data component that caused an
	 * exception.
	 */
	public void handleError() {
		// A rate error puts focus on the rate field; other errors go to the first editable field
		// for the dialog type.
		if (getErrorCode() == ERR_RATE) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					rateTxtFld.requestFocusInWindow();
				}});

		} else if (getDialogType() == ADD) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					idTxtFld.requestFocusInWindow();
				}});

		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					nameTxtFld.requestFocusInWindow();
				}});

		}
	}

	/**
	 * Not used by this dialog.
	 */
	public void setHandler(JPanel newHandler) {
	}

	/*************************** Start buttons *******************************/

	/**
	 * Class for general action events generated from buttons.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			}
		}
	}

	/**
	 * Saves all input information. The information are picked out and sent to the
	 * parent...
	 */
	void okBtn_Action() {
		if (fieldsValid()) {
			// The parent receives the data and decides whether to close the dialog or report an
			// error.
			try {
				parentFrame.dlgCallback(getData(), getDialogType(), this);
			} catch (NumberFormatException e) {
				displayInfoDlg(getString("txt_general_number_format_error"));
			}
		}
	}

	/**
	 * Checks that the currency format does not exceed the DB-field size.
	 * 
	 * @return true if no errors are found, otherwise false (an information message is
	 *         then displayed and the data field with incorrect information gets focus).
	 */
	private boolean fieldsValid() {
		boolean result = true;

		// The limit is 22 characters; 23 or more shows a message with the limit and moves focus to
		// the field.
		if (currencyFormatTxtFld.getText().length() > MAX_CURRENCY_FORMAT) {
			displayInfoDlg(getString("txt_invalid_curr_format_size", "" + MAX_CURRENCY_FORMAT));
			result = false;
			currencyFormatTxtFld.requestFocusInWindow();
		}

		return result;
	}

	/**
	 * Cancels all action performed.
	 */
	void cancelBtn_Action() {
		// Call parent callback with empty data, which will close dialog.
		parentFrame.dlgCallback(null, getDialogType(), this);
	}
}
