/*
 * Shows a text passed to setData in a scrollable area with all of it selected, so the user can
 * copy it in one step; the dialog's only button closes it. The constructor builds the layout, and
 * initBTJ registers cancelBtn as the close and cancel button. The title string is read in
 * initTexts and applied later by reInitiate and setDlgInfo, so until initTexts has run, titleStr
 * is still null. Both the button and window closing go through cancelBtn_Clicked, which reports a
 * null result to the parent frame.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.DefaultActionButton;

public class SendManyMailDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	//	Texts from the properties
	private String titleStr;

	//	JButtons
	private JButton cancelBtn = new DefaultActionButton();
	
	//	JTextArea:s
	public BookitJTextArea messageText = new BookitJTextArea("", 0, 0);
	
	public SendManyMailDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill"));		
		
		JScrollPane messageScrPane = new JScrollPane(messageText);
		// The text area prefers 600 by 250 and has push and grow, so it takes any extra space when
		// the dialog is resized while the button row stays at its own size.
		add(messageScrPane, "w min:600:max, h min:250:max, push, grow, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(cancelBtn);

		add(buttonPanel, "align right");
		
		// Runs before the listener is added and before pack, so cancelBtn is already registered as
		// the close and cancel button when the dialog is sized.
		initBTJ();

		Action lAction = new Action();
		cancelBtn.addActionListener(lAction);

		pack();
	}

	//	Initialize all texts 
	public void initTexts() {
		titleStr = getString("title_copy_e-mail_addresses");

		cancelBtn.setText(getString("btn_cancel"));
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
		// The focus request is put on the event queue, so it runs after the current event has been
		// handled rather than while the dialog may still be setting up.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				messageText.requestFocusInWindow();
			}
		});
		setTitle (titleStr);
		setDefaultBtn(cancelBtn);
	}
	
	/**
	 * Shows the given text (a String) in the message area and selects it.
	 *
	 * @param   pData        Text to show.
	 *
	 * @return  Nothing.
	 */
	public void setData(Object pData) {
		super.setData(pData);

		// pData must be a String, or the cast throws ClassCastException. The caret is reset to the
		// start, and then the whole text is selected so it is ready to copy.
		messageText.setText((String)pData);
		messageText.setCaretPosition(0);
		messageText.selectAll();
	}
	public void setHandler(JPanel pHandler) {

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
			// An action fired while the text area still holds focus does not close the dialog; it
			// only asks for focus back in the text area.
			if (messageText.hasFocus()) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						messageText.requestFocusInWindow();
					}
				});
			} else {
				Object object = e.getSource();
				if (object == cancelBtn)
					cancelBtn_Clicked();
			}
		}
	}

	void cancelBtn_Clicked() {
		// A null result tells the parent frame that the dialog ended without data;
		// btjDialog_WindowClosing takes the same path.
		parentFrame.dlgCallback(null, getDialogType(), this);
	}
	protected void btjDialog_WindowClosing() {
		cancelBtn_Clicked();
	}

}
