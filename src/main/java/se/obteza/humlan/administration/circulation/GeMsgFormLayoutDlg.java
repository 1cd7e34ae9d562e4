package se.obteza.humlan.administration.circulation;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.services.Validate;

/**
 * Dialog to modify a message form layout. This class extends from
 * BookitJDialog.
 * 
 */
public class GeMsgFormLayoutDlg extends BookitJDialog {

	/**
	 * Default serial version Id for the dialog.
	 * 
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The string used as title for the modify mode.
	 */
	String modifyTitleStr;

	public final static int AMOUNT_ERR = 1;

	public final static int YEAR_ERR = 2;

	public final static int WARNING_ERR = 3;

	/**
	 * All the GUI labels and text fields.
	 * 
	 */
	private JLabel fieldLbl = new JLabel();

	private JLabel groupLbl = new JLabel();

	private JLabel fontSizeLbl = new JLabel();

	private JLabel fontLbl = new JLabel();

	private JLabel fontTypeLbl = new JLabel();

	private JLabel aliginLbl = new JLabel();

	private JLabel lineAfterLbl = new JLabel();

	private JLabel createdLbl = new JLabel();

	private JLabel modifiedLbl = new JLabel();

	private BookitJTextField fieldTxtFld = new BookitJTextField();

	private BookitJTextField groupTxtFld = new BookitJTextField();

	private JSpinner fontSizeSpinner;

	private JComboBox<String> fontCmbBox = new JComboBox<String>();

	private BookitJComboBox fontTypeCmbBox = new BookitJComboBox();

	private JCheckBox newlineCheckBox = new JCheckBox();

	private BookitJComboBox aliginCmbBox = new BookitJComboBox();

	private JSpinner lineAfterSpinner;

	private BookitJTextField createdTxtFld = new BookitJTextField();

	private BookitJTextField modifiedTxtFld = new BookitJTextField();

	/**
	 * All the buttons.
	 * 
	 */
	private JButton okBtn = new DefaultActionButton();

	private JButton cancelBtn = new DefaultActionButton();

	private String plainTextStr;

	private String boldTextStr;

	private String italicTextStr;

	private String leftTextStr;

	private String rightTextStr;

	private String centerTextStr;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            The parent Frame.
	 * @param modal
	 *            the modal/nonmodal state
	 */
	public GeMsgFormLayoutDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		// Layout manager for the dialog.
		setLayout(new MigLayout("fill",
				"[pref!][260:pref:max]", "[pref!]"));
		// Labels and texfields.
		add(fieldLbl);
		add(fieldTxtFld, "growx, pushx, wrap");
		// Field, group, created and modified values are shown read-only; getData writes back only
		// the layout values below.
		fieldTxtFld.setEditable(false);
		add(groupLbl);
		add(groupTxtFld, "growx, pushx, wrap");
		groupTxtFld.setEditable(false);
		// Font size starts at 12 and steps by 1 between 6 and 36.
		SpinnerNumberModel snmFontSize = new SpinnerNumberModel(12, 6, 36, 1);
		fontSizeSpinner = new JSpinner(snmFontSize);
		add(fontSizeLbl);
		add(fontSizeSpinner, "wrap");
		add(fontLbl);
		add(fontCmbBox, "growx, pushx, wrap");
		add(fontTypeLbl);
		add(fontTypeCmbBox, "growx, pushx, wrap");
		// skip 1 puts the check box in the field column, under the font type box.
		add(newlineCheckBox, "skip 1, wrap");
		add(aliginLbl);
		add(aliginCmbBox, "growx, pushx, wrap");
		// Blank rows after the field, from 0 to 20.
		SpinnerNumberModel snmLineAfter = new SpinnerNumberModel(0, 0, 20, 1);
		lineAfterSpinner = new JSpinner(snmLineAfter);
		add(lineAfterLbl);
		add(lineAfterSpinner, "wrap");
		add(createdLbl);
		add(createdTxtFld, "growx, pushx, wrap");
		createdTxtFld.setEditable(false);
		add(modifiedLbl);
		add(modifiedTxtFld, "growx, pushx, wrap");
		modifiedTxtFld.setEditable(false);
		// Panel for the buttons.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");
		// BTJ properties
		initBTJ();

		// Button listeners
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		SymChange lSymChange = new SymChange();
		fontSizeSpinner.addChangeListener(lSymChange);
		lineAfterSpinner.addChangeListener(lSymChange);

		SymItem lSymItem = new SymItem();
		fontCmbBox.addItemListener(lSymItem);
		fontTypeCmbBox.addItemListener(lSymItem);
		newlineCheckBox.addItemListener(lSymItem);
		aliginCmbBox.addItemListener(lSymItem);

		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);

		pack();
	}

	/**
	 * Constructor to set the dialog title in the base constructor.
	 * 
	 * @param parent
	 *            The parent Frame to pass to the base constructor.
	 * @param title
	 *            The dialog title to set.
	 * @param modal
	 *            The modal/nonmodal state of the dialog.
	 */
	public GeMsgFormLayoutDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * Initiates all texts within the form.
	 * 
	 */
	@Override
	public void initTexts() {
		modifyTitleStr = getString("title_mod_layout");
		// Set text to buttons
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		// Set text to labels
		fieldLbl.setText(getString("lbl_field"));
		groupLbl.setText(getString("lbl_group"));
		fontSizeLbl.setText(getString("lbl_font_size"));
		fontLbl.setText(getString("lbl_font"));
		fontTypeLbl.setText(getString("lbl_font_type"));
		newlineCheckBox.setText(getString("head_new_row_long"));
		aliginLbl.setText(getString("lbl_adjustment"));
		lineAfterLbl.setText(getString("lbl_empty_rows_after"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		plainTextStr = getString("lbl_font_normal");
		boldTextStr = getString("lbl_font_bold");
		italicTextStr = getString("lbl_font_italic");
		leftTextStr = getString("txt_left");
		rightTextStr = getString("txt_right");
		centerTextStr = getString("txt_center");
	}

	/**
	 * Sets close and cancel buttons.
	 * 
	 */
	@Override
	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * Reinits the dialog and sets the title.
	 * 
	 */
	@Override
	public void reInitiate() {
		super.reInitiate();
		setTitle(modifyTitleStr);
	}

	/**
	 * Set the default dialog information.
	 * 
	 */
	@Override
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		// Setting values in code also fires the change and item listeners, which enable OK. So OK
		// is disabled here, after the base call, and Cancel stays the default until the user edits
		// something.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		setTitle(modifyTitleStr);
		fontSizeSpinner.requestFocusInWindow();
	}

	/**
	 * Sets the data model for dialog.
	 * 
	 */
	@Override
	public void setData(Object data) {
		super.setData(data);
		// Items must exist before the selections below can match them. The font type and alignment
		// labels come from initTexts, so that must have run first.
		fillCmbBox();
		SyGeFormLayoutCon syGeFormLayoutCon = (SyGeFormLayoutCon) data;
		fieldTxtFld.setText(syGeFormLayoutCon.getColumnTxt());
		// The parent must be a MessageTextFrame, or this cast throws ClassCastException.
		groupTxtFld.setText(((MessageTextFrame) parentFrame)
				.getGroupName(syGeFormLayoutCon.getParentStr()));
		fontSizeSpinner.setValue(syGeFormLayoutCon.getFontSizeInt());
		// The font combo box is not editable, so a font that is not installed here leaves the
		// current selection unchanged.
		fontCmbBox.setSelectedItem(syGeFormLayoutCon.getFontStr());
		// Keys are the 0..2 values added in fillCmbBox.
		fontTypeCmbBox.setSelectedKey(syGeFormLayoutCon.getFontTypeInt());
		newlineCheckBox.setSelected(syGeFormLayoutCon.isNewLineBool());
		aliginCmbBox.setSelectedKey(syGeFormLayoutCon.getPositionInt());
		lineAfterSpinner.setValue(syGeFormLayoutCon.getSpaceAfterInt());
		modifiedTxtFld
				.setText(Validate.formatCreateModInfoDate(syGeFormLayoutCon
						.getModified(), syGeFormLayoutCon.getModifiedBy()));
		createdTxtFld.setText(Validate.formatCreateModInfoDate(
				syGeFormLayoutCon.getCreated(), syGeFormLayoutCon
						.getCreatedBy()));
	}

	/**
	 * Gets the data model from the dialog.
	 * 
	 */
	@Override
	public Object getData() {
		// Writes into the same object given to setData and returns it. No copy is made.
		SyGeFormLayoutCon syGeFormLayoutCon = (SyGeFormLayoutCon) data;
		// Both spinner models were built from int arguments, so their values are Integer.
		syGeFormLayoutCon.setFontSizeInt((Integer) fontSizeSpinner.getValue());
		syGeFormLayoutCon.setFontStr((String) fontCmbBox.getSelectedItem());
		syGeFormLayoutCon.setFontTypeInt(fontTypeCmbBox.getSelectedKey());
		syGeFormLayoutCon.setNewLineBool(newlineCheckBox.isSelected());
		syGeFormLayoutCon.setPositionInt(aliginCmbBox.getSelectedKey());
		syGeFormLayoutCon.setSpaceAfterInt((Integer) lineAfterSpinner
				.getValue());

		return syGeFormLayoutCon;
	}

	@Override
	public void setHandler(JPanel panel) {

	}

	/**
	 * Parent class for actions. It checks which component that has been pushed
	 * and selects the correct action.
	 * 
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Find tag for the event source
			Object object = event.getSource();
			// Select action
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	/**
	 * Parent change class. This activates the oK button when the user makes a
	 * change in the spinners.
	 * 
	 */
	private class SymChange implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			// Only the first edit enables OK and makes it the default button; later events change
			// nothing.
			if (!okBtn.isEnabled()) {
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
			}
		}
	}

	/**
	 * Parent item class. This activates the oK button when the user makes a
	 * change in any combobox or the checkbox.
	 * 
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (!okBtn.isEnabled()) {
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
			}
		}
	}

	/**
	 * Handle button action for the OK button.
	 * 
	 */
	void okBtn_Action() {
		// A null result tells the parent the dialog was cancelled.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	/**
	 * Handle button action for the Cancel button.
	 * 
	 */
	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	/**
	 * Parent window class.
	 * 
	 */
	class SymWindow extends WindowAdapter {
		@Override
		public void windowActivated(WindowEvent event) {
			Object object = event.getSource();
			if (object == GeMsgFormLayoutDlg.this)
				GeMsgLanguageDlg_WindowActivated();
		}
	}

	/**
	 * Focuses the font size spinner when the dialog is activated and no
	 * error code is set.
	 * 
	 */
	void GeMsgLanguageDlg_WindowActivated() {
		if (getErrorCode() < 0)
			fontSizeSpinner.requestFocusInWindow();
	}

	/**
	 * Fill the combo boxes with info.
	 * 
	 */
	private void fillCmbBox() {
		// The list comes from the fonts installed on this machine, so it can differ between
		// workstations.
		String[] fntAvlAry = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getAvailableFontFamilyNames();
		for (int i = 0; i < fntAvlAry.length; i++) {
			fontCmbBox.addItem(fntAvlAry[i]);
		}
		// Keys 0, 1 and 2 have the same values as java.awt.Font PLAIN, BOLD and ITALIC.
		fontTypeCmbBox.addItem(Integer.valueOf(0), plainTextStr);
		fontTypeCmbBox.addItem(Integer.valueOf(1), boldTextStr);
		fontTypeCmbBox.addItem(Integer.valueOf(2), italicTextStr);
		// Stored as the position value: 0 left, 1 right, 2 center.
		aliginCmbBox.addItem(Integer.valueOf(0), leftTextStr);
		aliginCmbBox.addItem(Integer.valueOf(1), rightTextStr);
		aliginCmbBox.addItem(Integer.valueOf(2), centerTextStr);
	}
}
