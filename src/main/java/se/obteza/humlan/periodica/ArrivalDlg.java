/*
 * Shows a dialog for adding or editing a release: a notation, a release date and a remark, held in
 * a GeneratePlanCon. setDlgInfo chooses the add or modify title, disables OK and queues focus to
 * the notation field. setData copies the object into the fields. Each text edit runs
 * componentsChanged, which enables OK only while the input is usable. OK writes the fields back
 * through getData and passes the object to parentFrame.dlgCallback. Cancel passes null instead.
 * The titles come from strings loaded in initTexts.
 */
package se.obteza.humlan.periodica;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.pe.GeneratePlanCon;
import se.obteza.humlan.services.Validate;

/**
 * Add or modify a release with notation, release date and remark.
 */
public class ArrivalDlg extends BookitJDialog {
	private static final long serialVersionUID = -6185429652896494090L;

	private String mModifyTitleStr;
	private String mAddTitleStr;

	private JLabel notationLbl = new JLabel();
	private JLabel releaseLbl = new JLabel();
	private JTextField notationTxt = new JTextField();
	private DateJTextField releaseTxt = new DateJTextField(this);

	private JLabel remarkLbl = new JLabel();
	private JTextField remarkTxtFld = new JTextField();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public ArrivalDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill"));

		notationLbl.setFont(boldFontS);
		add(notationLbl);
		// This constraint is shared by all three fields. Each field is 200 wide, grows sideways
		// and ends its row, which gives a grid of label and field columns.
		String fieldLayout = "w 200, growx, wrap";
		add(notationTxt, fieldLayout);


		releaseLbl.setFont(boldFontS);
		add(releaseLbl);
		add(releaseTxt, fieldLayout);

		add(remarkLbl);
		add(remarkTxtFld, fieldLayout);

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		// Spans both grid columns so the buttons sit right-aligned under the fields.
		add(buttonPanel, "span 2, align right");

		initBTJ();

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// Every insert or removal in any field re-checks whether OK may be enabled.
		notationTxt.getDocument().addDocumentListener(new SymText(notationTxt));
		releaseTxt.getDocument().addDocumentListener(new SymText(releaseTxt));
		remarkTxtFld.getDocument().addDocumentListener(new SymText(remarkTxtFld));

		pack();
	}

	public ArrivalDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * Init all texts.
	 */
	public void initTexts() {
		mModifyTitleStr = getString("title_mod_release");
		mAddTitleStr = getString("title_add_release");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		releaseLbl.setText(getString("lbl_release_date"));
		notationLbl.setText(getString("lbl_pubnbr"));
		remarkLbl.setText(getString("lbl_note"));
	}

	/**
	 * Sets the close and cancel buttons for the dialog.
	 */
	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * Displays the dialog on screen, positioned relative to the parent.
	 */
	public void show() {
		setAutoCenterOnParent(false);
		Container parent = getParent();

		Rectangle parentBounds = parent.getBounds();
		Rectangle dialogBounds = getBounds();
		// Half the dialog width is subtracted before halving again. Example: parent x=100, width
		// 800, dialog width 400 gives 100 + (800 - 200) / 2 = 400. That is above 150, so the
		// dialog moves left to 250. A negative result is clamped to 0, and the top edge matches
		// the parent's.
		int xCoord = parentBounds.x + (parentBounds.width - dialogBounds.width / 2) / 2;
		if (xCoord < 0) {
			xCoord = 0;
		}
		else if (xCoord > 150) {
			xCoord -= 150;
		}
		setLocation(xCoord, parent.getLocation().y);
		super.show();
	}

	public void setHandler(JPanel handler) {
	}

	/**
	 * Moves the focus back to the notation field.
	 */
	public void handleError() {
		// invokeLater runs the focus request after the events already queued, such as closing an
		// error message.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				notationTxt.requestFocusInWindow();
			}
		});
	}

	public void reInitiate() {
		super.reInitiate();
		// 0 = insert, otherwise modify
		if(getDialogType() == ADD) {
			setTitle(mAddTitleStr);
		} else {
			setTitle(mModifyTitleStr);
		}
	}

	/**
	 * Sets needed information in dialog for operation.
	 * 
	 * @param data the data needed in the dialog for the chosen operation.
	 * @param dType the type of dialog, could be INSERT (0) or MODIFY (1).
	 */
	public void setDlgInfo(Object data, int dType) {
		super.setDlgInfo(data, dType);

		// OK stays disabled, with cancel as the default button, until a text change makes
		// componentsChanged find valid input.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				notationTxt.requestFocusInWindow();
			}
		});

		// Any type other than ADD or MODIFY leaves the current title unchanged.
		if(dType == ADD) {
			setTitle(mAddTitleStr);
		} else if(dType == MODIFY) {
			setTitle(mModifyTitleStr);
		}
		// Packs again so the dialog size fits the new title and contents.
		pack();
	}

	/**
	 * Sets data into the fields in the dialog.
	 * 
	 * @param data the data to be put into the dialog.
	 */
	public void setData(Object data) {
		super.setData(data);

		GeneratePlanCon genPlanCon = (GeneratePlanCon) data;
		notationTxt.setText(genPlanCon.getNotation());
		// The date is shown as formatted text. getData reads it back through releaseTxt.getDate.
		releaseTxt.setText(Validate.formatDate(genPlanCon.getRelDate()));
		remarkTxtFld.setText(genPlanCon.getRemark());
	}

	/**
	 * Retrieves data from the fields in the dialog.
	 * 
	 * @return the data entered by the user.
	 */
	public Object getData() {
		// Writes into the object given earlier rather than building a new one. It runs only from
		// the OK path, so cancelling leaves the object untouched.
		GeneratePlanCon genPlanCon = (GeneratePlanCon) data;
		genPlanCon.setNotation(notationTxt.getText());
		genPlanCon.setRelDate(releaseTxt.getDate());
		genPlanCon.setRemark(remarkTxtFld.getText());
		return genPlanCon;
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if(object == okBtn)
				okBtn_Action();
			else if(object == cancelBtn)
				cancelBtn_Action();
		}
	}

	private class SymText implements DocumentListener {
		private final Object parentObject;

		public SymText(Object parentObject) {
			this.parentObject = parentObject;
		}

		public void textValueChanged() {
			componentsChanged();
		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		/**
		 * Attribute changes do not alter the text, so they need no re-check.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
	}

	void componentsChanged() {
		boolean enableOK = false;
		// Both fields must be non-empty and the date must parse. For example, notation "12" with
		// date "abc" fails isValidDate and keeps OK off.
		if(notationTxt.getText().length() > 0 && releaseTxt.getText().length() > 0) {
			if(releaseTxt.isValidDate()) {
				enableOK = true;
			}
		}
		if(enableOK) {
			// The button is switched only when its state changes, so repeated keystrokes do not
			// reset the default button each time.
			if(!okBtn.isEnabled()) {
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
			}
		} else {
			if(okBtn.isEnabled()) {
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}
		}
	}

	void okBtn_Action() {
		GeneratePlanCon genCon = (GeneratePlanCon) getData();

		// The callback gets the edited object on OK and null on cancel. The dialog type and the
		// dialog itself are passed too.
		parentFrame.dlgCallback(genCon, getDialogType(), this);
	}

	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType(), this);
	}
}
