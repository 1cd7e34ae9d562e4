package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidEnabledMediaTypeEnum;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.database.ci.BorrCardCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;

/**
 * Dialog for adding and modifying a borrower card.
 */
public class BorrCardDlg extends BookitJDialog {

	/**
	 * Interface for adding or modifying one borrower card. The "blocked" box is the inverse of
	 * validbool, and the valid-to date can only be edited while the card is marked as used.
	 */
	private static final long serialVersionUID = 1L;

	private JLabel idLbl = new JLabel();
	private BookitJTextField idTxtFld = new BookitJTextField();
	private JLabel validToLbl = new JLabel();
	private JCheckBox activeChkBox = new JCheckBox();
	private DateJTextField validToTxtFld = new DateJTextField(this);
	private JCheckBox invalidChkBox = new JCheckBox();
	private JLabel noteLbl = new JLabel();
	private BookitJTextArea noteTxtArea = new BookitJTextArea("", 0, 0);
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	private String modifyTitleStr;
	private String addTitleStr;

	/**
	 * The error code that handleError compares against getErrorCode to send focus to the date
	 * field.
	 */
	public static final int DATE_ERROR = 1;

	/**
	 * Constructor for the dialog that lets the user enter values for a borrower
	 * card.
	 */
	public BorrCardDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout("fill"));

		idLbl.setFont(boldFontS);
		add(idLbl);
		add(idTxtFld, "span 3, pushx, growx, wrap");

		add(activeChkBox, "skip 1");
		add(validToLbl);
		add(validToTxtFld, "gapbefore 5, pushx, growx, wrap");

		add(invalidChkBox, "skip 1, wrap");

		add(noteLbl);
		noteTxtArea.setRows(3);
		JScrollPane noteScrPane = new JScrollPane(noteTxtArea);
		add(noteScrPane, "span 3, w min:400:max, push, grow, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 4, align right");

		initBTJ();

		// Register listeners
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		idTxtFld.getDocument().addDocumentListener(new SymText(idTxtFld));
		validToTxtFld.getDocument().addDocumentListener(new SymText(validToTxtFld));
		noteTxtArea.getDocument().addDocumentListener(new SymText(noteTxtArea));

		SymItem lSymItem = new SymItem();
		activeChkBox.addItemListener(lSymItem);
		invalidChkBox.addItemListener(lSymItem);

		// auto add RFID card
		RFIDManager.getInstance()
				.addTextField(idTxtFld, new RfidInvoke() {

					@Override
					public void invoke() {
					}
				}, RfidEnabledMediaTypeEnum.PATRON_CARD_ID)
				.start();

		pack();
	}

	/**
	 * Help constructor for the dialog which also sets the title.
	 */
	public BorrCardDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * Sets the dialog labels.
	 */
	@Override
	public void initTexts() {
		modifyTitleStr = getString("title_mod_borr_card");
		addTitleStr = getString("title_add_borr_card");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));

		idLbl.setText(getString("lbl_borr_card_id"));
		validToLbl.setText(getString("lbl_valid_to_2"));
		noteLbl.setText(getString("lbl_comment"));
		activeChkBox.setText(getString("head_used"));
		invalidChkBox.setText(getString("head_blocked"));
	}

	/**
	 * Sets the ok and cancel button.
	 */
	@Override
	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * Makes it possible to reinitiate the texts in the fields. Invoked when a user
	 * has changedd the language.
	 */
	@Override
	public void reInitiate() {
		super.reInitiate();
		if (getDialogType() == ADD) {
			setTitle(addTitleStr);
		} else if (getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}
	}

	/**
	 * Sets data about the dialogue.
	 *
	 * @param data a BorrCardCon containning the data for the dialog.
	 * @param type Integer containing the type of dialogue (0 = add, 1 = modify).
	 */
	@Override
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		if (type == ADD) {
			setTitle(addTitleStr);
			// The card id can only be typed when a card is added. In modify mode focus starts on
			// the used box instead.
			idTxtFld.setEditable(true);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					idTxtFld.requestFocusInWindow();
				}
			});
		} else if (type == MODIFY) {
			setTitle(modifyTitleStr);
			idTxtFld.setEditable(false);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					activeChkBox.requestFocusInWindow();
				}
			});
		}

		// OK starts disabled with Cancel as the default. componentsChanged decides when it comes
		// back on.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
	}

	/**
	 * Sets the current data that'll be displayed in the dialog.
	 *
	 * @param data a BorrCardCon containning borrCardTab data
	 */
	@Override
	public void setData(Object data) {
		super.setData(data);

		BorrCardCon borrCardCon = (BorrCardCon) data;

		idTxtFld.setText(borrCardCon.borrCardIdStr);

		activeChkBox.setSelected(borrCardCon.activebool);
		// The date is editable only for a used card, matching what activeChkBox_ItemStateChanged
		// does later.
		validToTxtFld.setEditable(activeChkBox.isSelected());

		// The box shows "blocked", so it is checked when the card is not valid.
		invalidChkBox.setSelected(!borrCardCon.validbool);
		noteTxtArea.setText(borrCardCon.noteStr);
		validToTxtFld.setText(Validate.formatDate(borrCardCon.validToDate));
		validToTxtFld.checkDate();
	}

	public void setShowBorrCardValidTo(boolean showBorrCardValidTo) {
		// The label and the field are hidden together. A hidden date is still read by getData and
		// still checked by componentsChanged.
		validToLbl.setVisible(showBorrCardValidTo);
		validToTxtFld.setVisible(showBorrCardValidTo);
	}

	/**
	 * Returnes the data that <I>can</I> be changed in the dialog
	 * @return a BorrCardCon containning data to be saved.
	 */
	@Override
	public Object getData() {

		BorrCardCon borrCardCon = (BorrCardCon) data;
		borrCardCon.borrCardIdStr = idTxtFld.getText();
		// The date is handed back as the raw field text, not as a parsed date.
		borrCardCon.validToStr = validToTxtFld.getText();
		borrCardCon.activebool = activeChkBox.isSelected();
		borrCardCon.validbool = !invalidChkBox.isSelected();
		borrCardCon.noteStr = noteTxtArea.getText();

		return borrCardCon;
	}

	/**
	 * Moves the focus to the field concerned by the error.
	 */
	@Override
	public void handleError() {
		// In modify mode every error, whatever its code, goes to the date field. In add mode only
		// DATE_ERROR does.
		if (getErrorCode() == DATE_ERROR || getDialogType() == MODIFY) {
			if (getDialogType() == MODIFY) {
				validToTxtFld.selectAll();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						validToTxtFld.requestFocusInWindow();
					}
				});
			} else {
				validToTxtFld.selectAll();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						validToTxtFld.requestFocusInWindow();
					}
				});
			}

		} else {
			// In add mode the id field is editable and receives focus. Otherwise focus goes to the
			// used box.
			if (idTxtFld.isEditable()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						idTxtFld.requestFocusInWindow();
					}
				});
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						activeChkBox.requestFocusInWindow();
					}
				});
			}
		}
	}

	/**
	 * Gives the component that gets the focus by default.
	 *
	 * @return the card id field.
	 */
	@Override
	public Component getDefaultFocusComponent() {
		return idTxtFld;
	}

	/**
	 * Does nothing in this dialog box.
	 */
	@Override
	public void setHandler(JPanel handler) {
	}

	/**
	 * Treats closing the window as cancel.
	 */
	@Override
	protected void btjDialog_WindowClosing() {
		cancelBtn_Action();
	}

	/**
	 * Sets the result status when an event occur in the dialog.
	 *
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (noteTxtArea.hasFocus()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						noteTxtArea.requestFocusInWindow();
					}
				});
			} else if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			}
		}
	}

	/**
	 * Called when the ok button is pressed.
	 *
	 */
	void okBtn_Action() {
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	/**
	 * Called when cancel is pressed.
	 */
	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	/**
	 * Enables the ok button when the card id is given and the date is valid.
	 *
	 */
	public void componentsChanged() {
		// OK needs both a non-empty card id and a valid date. For example, a valid date with an
		// empty id keeps OK disabled.
		boolean enableOK = true;

		if (idTxtFld.getText().length() == 0) {
			enableOK = false;
		}

		if (!validToTxtFld.isValidDate()) {
			enableOK = false;
		}

		if (enableOK) {
			// The button is only toggled when its state changes, so the default button is not
			// reset on every keystroke.
			if (!okBtn.isEnabled()) {
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
			}
		} else {
			if (okBtn.isEnabled()) {
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}
		}
	}

	/**
	 * All event handling for the text component.
	 *
	 */
	private class SymText implements DocumentListener {

		private final Object parentObject;

		public SymText(Object parentObject) {
			super();
			this.parentObject = parentObject;
		}

		public void textValueChanged() {
			componentsChanged();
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

	/**
	 * Makes the valid-to date editable and fills it in when the card is marked
	 * as used, otherwise clears it.
	 *
	 */
	void activeChkBox_ItemStateChanged() {
		// Setting the date text below fires the document listener, which calls componentsChanged
		// again with the new date.
		componentsChanged();
		if (activeChkBox.isSelected()) {
			validToTxtFld.setEditable(true);

			// If the default date cannot be read, the date field keeps its previous text.
			try {
				validToTxtFld.setText(Validate.formatDate(GlobalInfo.getBorrCardValidToDate()));
			} catch (SQLException e) {
			}
		} else {
			// Unchecking clears the date before the field is made read-only, so getData then
			// returns an empty validToStr.
			validToTxtFld.setText("");
			validToTxtFld.setEditable(false);
		}
	}

	void invalidChkBox_ItemStateChanged() {
		componentsChanged();
	}

	/**
	 * All event hanling for the check boxes.
	 *
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == activeChkBox) {
				activeChkBox_ItemStateChanged();
			} else if (object == invalidChkBox) {
				invalidChkBox_ItemStateChanged();
			}
		}
	}
}
