/*
 * Shows a form for one borrower address in add or modify mode and reports the result to the parent
 * frame. setData fills the place and country lists from the ordered tables carried by the
 * BorrAddrCon and loads its text values, and getData writes the user's choices back into the
 * inherited data object. setDlgInfo first disables OK and makes Cancel the default button. After
 * that, document and item listeners route each edit to a per-component handler that enables OK and
 * makes it the default. OK passes the edited data to the parent's dlgCallback, while Cancel and
 * closing the window pass null.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.BorrAddrCon;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog for adding and modifying a borrower address.
 */
public class BorrAddrDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Localized titles cached by initTexts, so that setDlgInfo and reInitiate can retitle the
	 * dialog for the current mode.
	 */
	private String modifyTitleStr;
	private String addTitleStr;
	/*
	 * True if the next text change in the textfield shall be ignored. Used to
	 * ignore the change made when the code sets the text.
	 */
	private boolean disableEventZipbool;
	private boolean disableEventCitybool;
	private boolean disableEventDescbool;

	private JLabel placeLbl = new JLabel();
	private JLabel careOfLbl = new JLabel();
	/**
	 * Place ids mapped to names. The place combo is filled in this table's iteration order, so a
	 * combo index is used directly as a table index in setData and getData.
	 */
	private OrderedTable<Integer, String> placeOrdTab;
	private JComboBox<String> placeChoice = new JComboBox<>();
	private JCheckBox activeChkBox = new JCheckBox();
	private JLabel addrLbl = new JLabel();
	/**
	 * Country ids mapped to country records, indexed the same way as the country combo.
	 */
	private OrderedTable<Integer, CiCountryCon> countryOrdTab;
	private BookitJTextArea careOfTxtArea = new BookitJTextArea("", 0, 0);
	private BookitJTextArea addrTxtArea = new BookitJTextArea("", 0, 0);
	private BookitJTextField zipTxtFld = new BookitJTextField();
	private BookitJTextField cityTxtFld = new BookitJTextField();
	private JComboBox<String> countryChoice = new JComboBox<>();
	private BookitJTextField descTxtFld = new BookitJTextField();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JLabel zipLbl = new JLabel();
	private JLabel cityLbl = new JLabel();
	private JLabel countryLbl = new JLabel();
	private JLabel descLbl = new JLabel();

	/**
	 * Constructor for the dialog that lets the user enter values for a borrower
	 * address.
	 */
	public BorrAddrDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout("fill"));

		add(placeLbl);
		add(placeChoice, "pushx, growx");
		add(activeChkBox, "wrap");

		add(careOfLbl);
		careOfTxtArea.setRows(3);
		JScrollPane careOfScrPane = new JScrollPane(careOfTxtArea);
		add(careOfScrPane, "span 2, w min:400:max, push, grow, wrap");

		add(addrLbl);
		addrTxtArea.setRows(3);
		JScrollPane addrScrPane = new JScrollPane(addrTxtArea);
		add(addrScrPane, "span 2, push, grow, wrap");

		add(zipLbl);
		add(zipTxtFld, "pushx, growx, wrap");

		add(cityLbl);
		add(cityTxtFld, "span 2, pushx, growx, wrap");

		add(countryLbl);
		add(countryChoice, "pushx, growx, wrap");

		add(descLbl);
		add(descTxtFld, "span 2, pushx, growx, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 3, align right");

		initBTJ();

		// Register listeners
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// Each text component gets its own SymText so the listener knows which handler to call.
		// Changes made through setText fire these listeners too.
		careOfTxtArea.getDocument().addDocumentListener(new SymText(careOfTxtArea));
		addrTxtArea.getDocument().addDocumentListener(new SymText(addrTxtArea));
		zipTxtFld.getDocument().addDocumentListener(new SymText(zipTxtFld));
		cityTxtFld.getDocument().addDocumentListener(new SymText(cityTxtFld));
		descTxtFld.getDocument().addDocumentListener(new SymText(descTxtFld));

		SymItem lSymItem = new SymItem();
		activeChkBox.addItemListener(lSymItem);
		placeChoice.addItemListener(lSymItem);
		countryChoice.addItemListener(lSymItem);
		// Packing is queued on the event thread, so it happens after the constructor has returned
		// rather than during it.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				pack();
			}
		});
	}

	public BorrAddrDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * Sets the diffrent labels.
	 */
	@Override
	public void initTexts() {
		modifyTitleStr = getString("title_mod_borr_addr");
		addTitleStr = getString("title_add_borr_addr");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));

		placeLbl.setText(getString("lbl_place"));
		careOfLbl.setText(getString("lbl_care_of"));
		addrLbl.setText(getString("lbl_main_address"));
		activeChkBox.setText(getString("head_active"));
		zipLbl.setText(getString("lbl_zip"));
		cityLbl.setText(getString("lbl_city"));
		descLbl.setText(getString("lbl_desc"));
		countryLbl.setText(getString("lbl_country"));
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
	 * Makes it possible to reinitiate the texts in the fields. Invoked when the
	 * user has changed language.
	 */
	@Override
	public void reInitiate() {
		super.reInitiate();
		// If the type is neither ADD nor MODIFY, the title is left as it is.
		if (getDialogType() == ADD) {
			setTitle(addTitleStr);
		} else if (getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}
	}

	/**
	 * Sets data about the dialogue.
	 *
	 * @param data the data for the dialogue.
	 * @param type Integer containing the type of dialogue (0 = add, 1 = modify).
	 */
	@Override
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		if (type == ADD) {
			setTitle(addTitleStr);
		} else if (type == MODIFY) {
			setTitle(modifyTitleStr);
		}

		// OK starts disabled with Cancel as the default button. Any later edit reported through
		// the listeners turns OK on.
		placeChoice.requestFocusInWindow();
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
	}

	/**
	 * Moves the focus to the place choice after an error.
	 */
	@Override
	public void handleError() {
		// The focus request is queued so it runs after the current event has been handled.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				placeChoice.requestFocusInWindow();
			}
		});
	}

	/**
	 * Sets the current data that'll be displayed in the dialog.
	 *
	 * @param data a BorrAddrCon containning borrAddrTab data
	 */
	@Override
	public void setData(Object data) {
		CiCountryCon lCiCountryCon;

		super.setData(data);

		BorrAddrCon borrAddrCon = (BorrAddrCon) data;

		placeOrdTab = borrAddrCon.placeOrdTab;
		countryOrdTab = borrAddrCon.countryOrdTab;

		// Both combos are cleared before refilling, so repeated calls do not append duplicates.
		// They are refilled in the tables' iteration order, which the index lookups below depend
		// on.
		placeChoice.removeAllItems();
		countryChoice.removeAllItems();
		for (Iterator<String> it = placeOrdTab.getValues(); it.hasNext();) {
			placeChoice.addItem(it.next());
		}

		for (Iterator<CiCountryCon> it = countryOrdTab.getValues(); it.hasNext();) {
			lCiCountryCon = it.next();
			countryChoice.addItem(lCiCountryCon.nameStr);
		}

		int ind;
		if (getDialogType() == ADD) {
			// In add mode the global default place and country are preselected when present.
			// Otherwise indexOf returns a negative value such as -1, and the combo keeps the first
			// item it selected while being filled.
			ind = placeOrdTab.indexOf(new Integer(GlobalParams.PLACE_ID));
			if (ind >= 0) {
				placeChoice.setSelectedIndex(ind);
			}

			ind = countryOrdTab.indexOf(new Integer(GlobalParams.COUNTRY_A_ID));
			if (ind >= 0) {
				countryChoice.setSelectedIndex(ind);
			}
			placeChoice.setEnabled(true);

		} else {
			// In modify mode the stored ids select the entries and the place list is locked, so an
			// existing address keeps its place and only the country can change.
			placeChoice.setSelectedIndex(placeOrdTab.indexOf(borrAddrCon.placeIdInt));
			countryChoice.setSelectedIndex(countryOrdTab.indexOf(borrAddrCon.countryIdInt));
			placeChoice.setEnabled(false);
		}

		// An address that is already active shows a checked, disabled box, so it cannot be
		// deactivated here. An inactive one can be switched on.
		activeChkBox.setEnabled(!borrAddrCon.activebool);
		activeChkBox.setSelected(borrAddrCon.activebool);
		careOfTxtArea.setText(borrAddrCon.careOfStr);
		addrTxtArea.setText(borrAddrCon.streetAddrStr);

		// Each flag is set just before setText, so the handler for that field skips exactly the
		// next document event it receives. The care-of and address areas have no such flag.
		disableEventZipbool = true;
		zipTxtFld.setText(borrAddrCon.postCodeStr);

		disableEventCitybool = true;
		cityTxtFld.setText(borrAddrCon.cityStr);

		disableEventDescbool = true;
		descTxtFld.setText(borrAddrCon.noteStr);
	}

	/**
	 * Returnes the data that <I>can</I> be changed in the dialog
	 *
	 * @return a BorrAddrCon containning data to be saved.
	 */
	@Override
	public Object getData() {

		// Writes the current selections and texts into the inherited data object and returns that
		// same instance. Each combo's selected index is turned back into an id through the
		// matching table.
		BorrAddrCon borrAddrCon = (BorrAddrCon) data;
		borrAddrCon.placeIdInt = placeOrdTab.getKeyAt(placeChoice.getSelectedIndex());
		borrAddrCon.countryIdInt = countryOrdTab.getKeyAt(countryChoice.getSelectedIndex());
		borrAddrCon.activebool = activeChkBox.isSelected();
		borrAddrCon.careOfStr = careOfTxtArea.getText();
		borrAddrCon.streetAddrStr = addrTxtArea.getText();
		borrAddrCon.postCodeStr = zipTxtFld.getText();
		borrAddrCon.cityStr = cityTxtFld.getText();
		borrAddrCon.noteStr = descTxtFld.getText();

		return borrAddrCon;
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
			// While the care-of or address area has focus, the action is not carried out and focus
			// is requeued to that area, so OK or Cancel cannot fire from a multi-line field.
			Object object = event.getSource();
			if (careOfTxtArea.hasFocus()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						careOfTxtArea.requestFocusInWindow();
					}
				});
			} else if (addrTxtArea.hasFocus()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						addrTxtArea.requestFocusInWindow();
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
		// The parent receives the edited data. Cancel sends null instead, which is how the
		// callback tells the two outcomes apart.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	/**
	 * Called when cancel is pressed.
	 */
	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	/**
	 * Any edit enables OK and makes it the default button. None of these handlers turns OK off
	 * again.
	 */
	void careOfTxtArea_TextValueChanged() {
		okBtn.setEnabled(true);
		setDefaultBtn(okBtn);
	}

	void addrTxtArea_TextValueChanged() {
		okBtn.setEnabled(true);
		setDefaultBtn(okBtn);
	}

	void zipTxtFld_TextValueChanged() {
		// Example: setData sets the flag and calls setText with the stored code. The first
		// resulting event clears the flag and returns, and a later keystroke from the user reaches
		// the enabling code.
		if (disableEventZipbool) {
			disableEventZipbool = false;
			return;
		}
		okBtn.setEnabled(true);
		setDefaultBtn(okBtn);
	}

	void cityTxtFld_TextValueChanged() {
		if (disableEventCitybool) {
			disableEventCitybool = false;
			return;
		}
		okBtn.setEnabled(true);
		setDefaultBtn(okBtn);
	}

	void descTxtFld_TextValueChanged() {
		if (disableEventDescbool) {
			disableEventDescbool = false;
			return;
		}
		okBtn.setEnabled(true);
		setDefaultBtn(okBtn);
	}

	void activeChkBox_ItemStateChanged() {
		okBtn.setEnabled(true);
		setDefaultBtn(okBtn);
	}

	void placeChoice_ItemStateChanged() {
		okBtn.setEnabled(true);
		setDefaultBtn(okBtn);
	}

	void countryChoice_ItemStateChanged() {
		okBtn.setEnabled(true);
		setDefaultBtn(okBtn);
	}

	/**
	 * All event handling for the text component.
	 *
	 */
	private class SymText implements DocumentListener {

		/**
		 * The watched component, compared by identity to pick the handler.
		 */
		private final Object parentComponent;

		public SymText(Object parentComponent) {
			super();
			this.parentComponent = parentComponent;
		}

		/**
		 * Routes the event to the handler for this listener's component. A component not listed
		 * here is ignored.
		 */
		public void textValueChanged() {
			if (parentComponent == careOfTxtArea) {
				careOfTxtArea_TextValueChanged();
			} else if (parentComponent == addrTxtArea) {
				addrTxtArea_TextValueChanged();
			} else if (parentComponent == zipTxtFld) {
				zipTxtFld_TextValueChanged();
			} else if (parentComponent == cityTxtFld) {
				cityTxtFld_TextValueChanged();
			} else if (parentComponent == descTxtFld) {
				descTxtFld_TextValueChanged();
			}
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		/**
		 * Attribute-only changes do not alter the text, so they are not treated as edits.
		 */
		@Override
		public void changedUpdate(DocumentEvent e) {
		}
	}

	/**
	 * All event hanling for the check box and the choices.
	 *
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			// Combo boxes report both a deselect and a select for one change, so a handler may run
			// twice. Each handler only enables OK, so a repeat changes nothing.
			Object object = event.getSource();
			if (object == activeChkBox) {
				activeChkBox_ItemStateChanged();
			} else if (object == placeChoice) {
				placeChoice_ItemStateChanged();
			} else if (object == countryChoice) {
				countryChoice_ItemStateChanged();
			}
		}
	}
}
