/*
 * Lets the user write an SMS for a borrower, and can also show a received message read-only.
 * setData takes a PhoneCon and fills the phone field. Each insert or removal in the message area
 * runs componentsChanged, which updates the character count and enables Send only while there is
 * text. Send returns the PhoneCon with SMSMessage filled in through parentFrame.dlgCallback, while
 * Cancel and window closing return null. The constructor flag showName decides whether the
 * borrower name and phone rows are added at all. setData and setBorrName still fill those fields
 * when the rows are not shown.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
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

public class SendSMSDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	//	Texts from the properties
	private String titleStr;

	//	BookitJTextFields
	private BookitJTextField borrTxtFld = new BookitJTextField();
	private BookitJTextField phoneTxtFld = new BookitJTextField();
	/**
	 * Read-only field that shows the message length. Only componentsChanged and setData write to
	 * it.
	 */
	private BookitJTextField numberOfCharTxtFld = new BookitJTextField();

	//	JButtons
	private JButton sendSMSBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	//	JLabels
	private JLabel borrLbl = new JLabel();
	private JLabel phoneLbl = new JLabel();
	private JLabel numberOfCharLbl = new JLabel();
	//	JTextAreas
	private BookitJTextArea messageText = new BookitJTextArea("", 0, 0);
	
	public SendSMSDlg(JFrame parent, boolean modal, boolean showName) {
		super(parent, modal);

		setLayout(new MigLayout("fill"));

		//DESIGNER
		if (showName) {
			// The name and phone rows show values set from outside, so they are made read-only and
			// disabled; with showName false they never appear.
			add(borrLbl);
			add(borrTxtFld, "pushx, growx, wrap");
			borrTxtFld.setEditable(false);
			borrTxtFld.setEnabled(false);
			add(phoneLbl);
			add(phoneTxtFld, "pushx, growx, wrap");
			phoneTxtFld.setEditable(false);
			phoneTxtFld.setEnabled(false);
		}
		// The count row is added whatever showName is, so the count is always visible.
		add(numberOfCharLbl);
		add(numberOfCharTxtFld, "pushx, growx, wrap");
		numberOfCharTxtFld.setEditable(false);
		numberOfCharTxtFld.setEnabled(false);
		
		JScrollPane messageScrPane = new JScrollPane(messageText);
		messageText.setFont(monoSpacedFontS);
		// span 2 lets the message area cover both the label column and the field column.
		add(messageScrPane, "span 2, w min:380:max, h min:200:max, push, grow, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(sendSMSBtn);
		buttonPanel.add(cancelBtn);

		add(buttonPanel, "span 2, align right");
		
		initBTJ();

		Action lAction = new Action();
		sendSMSBtn.addActionListener(lAction);
		cancelBtn.addActionListener(lAction);
		// The listener is registered after initBTJ and before pack. From here on, every edit to
		// the message keeps the count and the Send button in step.
		messageText.getDocument().addDocumentListener(new SymText(messageText));

		pack();
	}

	//	Initialize all texts 
	public void initTexts() {
		// The title is only stored here; reInitiate and setDlgInfo apply it.
		titleStr = getString("title_send_SMS");

		sendSMSBtn.setText(getString("btn_send"));
		cancelBtn.setText(getString("btn_cancel"));

		borrLbl.setText(getString("lbl_borrower"));
		phoneLbl.setText(getString("lbl_phone"));
		numberOfCharLbl.setText(getString("lbl_nof_chars"));
	}

	//  Set the titles on dialogue-frame
	@Override
	public void reInitiate() {
		super.reInitiate();
		setTitle(titleStr);
	}

	@Override
	public void initBTJ() {
		super.initBTJ();

		setCloseBtn(cancelBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * Gets parameters and sets enability.
	 *
	 * @param   pInfo        Parameter information.
	 *
	 * @return  Nothing.
	 */
	public void setDlgInfo(Object pInfo, int pDlgType) {
		super.setDlgInfo(pInfo, pDlgType);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				messageText.requestFocusInWindow();
			}
		});
		setTitle (titleStr);
		// Send starts disabled with Cancel as the default button; componentsChanged enables Send
		// once the message gains text.
		sendSMSBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
	}
	
	/**
	 * Gets the data from the user in data (PhoneCon) in parameters and
	 * sets information in form etc. accordingly.
	 *
	 * @param   pData        Borrower's data.
	 *
	 * @return  Nothing.
	 */
	public void setData(Object pData) {
		super.setData(pData);

		// pData must be a PhoneCon, or the cast throws ClassCastException. If borrPhoneCon is
		// null, the phone field keeps its earlier text.
		PhoneCon lPhoneCon = (PhoneCon)pData;

		if (lPhoneCon.borrPhoneCon != null) {
			phoneTxtFld.setText(lPhoneCon.borrPhoneCon.phoneNoStr);
		}
		// The count is cleared here because it is otherwise only updated when the message document
		// changes.
		numberOfCharTxtFld.setText("");
	}

	public void setBorrName(String borrName) {
		borrTxtFld.setText(borrName);
	}
	
	/**
	 * This method can be used to read a received message
	 * 
	 * @param message
	 * @param pTitle
	 */
	public void setMessage(String message, String pTitle) {
		setTitle(pTitle);
		// setText fires the document listener, which may enable Send and make it the default. The
		// Send button is hidden and Cancel is made the default afterwards, so Cancel ends up as
		// the default button.
		messageText.setText(message);
		// Disabling the area stops any further edits, so the count stays at the length of the
		// shown message.
		messageText.setEnabled(false);
		sendSMSBtn.setVisible(false);
		setDefaultBtn(cancelBtn);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				cancelBtn.requestFocusInWindow();
			}
		});
	}

	public void setHandler(JPanel pHandler) {
	}

	public Object getData() {
		// The message is written into the same PhoneCon object held in data, and that object is
		// returned, not a new one.
		PhoneCon returnPhoneCon = (PhoneCon)data;
		returnPhoneCon.SMSMessage = messageText.getText();
		return returnPhoneCon;
	}
	
	private class SymText implements DocumentListener {
		private final Object parentObject;
		
		public SymText(Object parent) {
			this.parentObject = parent;
		}
		public void textValueChanged() {
			// Always true here, because the only SymText is built with messageText.
			if (parentObject == messageText)
				componentsChanged();
		}
		public void insertUpdate( DocumentEvent e ) {
			textValueChanged();
		}
		public void removeUpdate( DocumentEvent e ) {
			textValueChanged();
		}
		/**
		 * Attribute-only changes do not alter the text length, so they are ignored.
		 */
		public void changedUpdate( DocumentEvent e ) {
		}
	}

	public void handleError() {
		messageText.selectAll();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				messageText.requestFocusInWindow();
			}
		});
	}

	private class Action implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// An action fired while the message area holds focus neither sends nor cancels; focus
			// is only requested back into the area.
			if (messageText.hasFocus()) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						messageText.requestFocusInWindow();
					}
				});
			} else {
				Object object = e.getSource();
				if (object == sendSMSBtn)
					sendSMSBtn_Clicked();
				else if (object == cancelBtn)
					cancelBtn_Clicked();
			}
		}
	}

	/** Closes the dialog without sending any SMS.
	 */
	void cancelBtn_Clicked() {	
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	/** Activates methods in main frame for moving on.*/
	void sendSMSBtn_Clicked() {
		// getData fills in SMSMessage first, so the parent frame receives the PhoneCon together
		// with the typed text.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	/** Perform automatic validation and enability control. */
	void componentsChanged() {
		if (messageText.getText().length() > 0) {
			// Send is enabled and made the default only on the change from empty to non-empty, not
			// on every keystroke.
			if (!sendSMSBtn.isEnabled()) {
				sendSMSBtn.setEnabled(true);
				setDefaultBtn(sendSMSBtn);
			}
			// The count is the full text length including spaces and line breaks; for example, "Hi
			// there" gives 8.
			Integer i = messageText.getText().length();
			numberOfCharTxtFld.setText(i.toString());
		} else {
			// When the text becomes empty, Send is disabled and Cancel becomes the default again;
			// the count shows blank rather than 0.
			if (sendSMSBtn.isEnabled()) {
				sendSMSBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}
			numberOfCharTxtFld.setText("");
		}
	}

	protected void btjDialog_WindowClosing() {
		cancelBtn_Clicked();
	}
}
