/*
 * Search frame for offline borrowing, where the user gives either a borrower card id (typed or
 * read by RFID) or a social security number. Document listeners keep the two fields mutually
 * exclusive: text in one makes the other uneditable. They also enable the find button and make it
 * the default only while a field has text. Find opens an OfflineBorrowFrame with the entered
 * value, stores it in borrowFrame and hides this frame. When that child is killed, killChild
 * clears this frame and shows it again. canClose and close act on the child first, so closing this
 * frame also ends any open borrow frame.
 */
package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BookitOfflineJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidEnabledMediaTypeEnum;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.database.ci.BorrSearchCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;

import symantec.itools.awt.shape.HorizontalLine;

public class OfflineBorrowSearchBorrowerFrame extends BookitOfflineJFrame {

	private static final long serialVersionUID = 1L;
	private static Logger logger =
		Logger.getLogger(OfflineBorrowSearchBorrowerFrame.class);

	/**
	 * The borrow frame opened by findBtn_Action; null when none is open, and reset to null by
	 * killChild and close.
	 */
	private OfflineBorrowFrame borrowFrame;
	
	private JLabel borrCardIdLbl = new JLabel();
	private JLabel soSecNbrLbl = new JLabel();

	private BookitJTextField borrCardIdTxtFld = new BookitJTextField();
	private BookitJTextField soSecNbrTxtFld = new BookitJTextField();

	private JButton findBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	private JButton clearBtn = new DefaultActionButton();

	private HorizontalLine horizontalLine1 = new HorizontalLine();

	private HorizontalLine horizontalLine2 = new HorizontalLine();

	public OfflineBorrowSearchBorrowerFrame() {
		// The label column keeps its preferred width; the field column is at least 175 pixels and
		// may grow.
		setLayout(new MigLayout("fill", "[pref!][175:pref:max]", "[pref!]"));

		setSize(280, 106);
		
		add(borrCardIdLbl);
		add(borrCardIdTxtFld, "pushx, growx, wrap");

		try {
			// setBevelStyle declares PropertyVetoException; it is ignored and the line keeps its
			// default style.
			horizontalLine1.setBevelStyle(0);
		} catch (PropertyVetoException pve) {
		}
		horizontalLine1.setForeground(Color.darkGray);
		add(horizontalLine1, "span 2, pushx, growx, wrap");

		add(soSecNbrLbl);
		add(soSecNbrTxtFld, "pushx, growx, wrap");

		try {
			horizontalLine2.setBevelStyle(0);
		} catch (PropertyVetoException pve) {
		}
		horizontalLine2.setForeground(Color.darkGray);
		add(horizontalLine2, "span 2, pushx, growx, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(findBtn);
		buttonPanel.add(closeBtn);
		buttonPanel.add(clearBtn);
		add(buttonPanel, "span 2, align right");

		// The cancel and clear buttons are registered before initBTJ runs; clearAll then disables
		// find and makes close the default, since both fields start empty.
		initBTJOnce();
		initBTJ();
		clearAll();

		SymAction lSymAction = new SymAction();

		closeBtn.addActionListener(lSymAction);
		findBtn.addActionListener(lSymAction);
		clearBtn.addActionListener(lSymAction);

		// Each field gets its own SymText that remembers which field it watches, so one listener
		// class can route to the right handler.
		borrCardIdTxtFld.getDocument().addDocumentListener(new SymText(borrCardIdTxtFld));
		soSecNbrTxtFld.getDocument().addDocumentListener(new SymText(soSecNbrTxtFld));

		SymFocus aSymFocus = new SymFocus();

		soSecNbrTxtFld.addFocusListener(aSymFocus);
		borrCardIdTxtFld.addFocusListener(aSymFocus);

		// The RFID manager feeds patron card ids into the card field; when a card is read, the
		// callback runs the same search as the find button; the object returned by addTextField is
		// started at once.
		RFIDManager.getInstance().addTextField(borrCardIdTxtFld,  new RfidInvoke() {
			
			@Override
			public void invoke() {
				findBtn_Action();
			}
		}, RfidEnabledMediaTypeEnum.PATRON_CARD_ID).start();		
	}

	/** 
	 * This method is used to initiate texts, for example
	 * captions for buttons. The method is invoked by initBTJ. 
	 * This means that localizable texts are initiated here.  
	 */
	public void initTexts() {
		soSecNbrLbl.setText(getString("lbl_soc_sec_no"));
		borrCardIdLbl.setText(getString("lbl_borr_card_id"));
		findBtn.setText(getString("btn_ok"));
		closeBtn.setText(getString("btn_close"));
		clearBtn.setText(getString("btn_clear"));
	}

	/**
	 * Sets the frame's cancel and clear buttons.
	 */
	private void initBTJOnce() { 
		this.setCancelBtn(closeBtn);
		this.setClearBtn(clearBtn);
	}

	/**
	 * Initiate the frame's fields, buttons, used classes etc.
	 */
	public void initBTJ() { 
		super.initBTJ();
		clearMsg();
		// Close stays the default button until a field has text; checkValidInput switches it to
		// find.
		setDefaultBtn(closeBtn);
		// The focus request is queued on the event dispatch thread so it runs after the current
		// event handling has finished.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				borrCardIdTxtFld.requestFocusInWindow();
			}
		});
	}

	/**
	 * Checks whether the frame can close, closing the borrow frame if it is open.
	 */
	public boolean canClose() {
		// Only a visible borrow frame is asked; if it refuses, this frame refuses too, otherwise
		// the child is closed first.
		if (borrowFrame != null && borrowFrame.isVisible()) {
			if (!borrowFrame.canClose()) {
				return false;
			}
			borrowFrame.close(); 
		}

		return true;
	}

	/**
	 * Close the frame.
	 */
	public void close() { 
		// The child is disposed even when hidden, then dropped so it is not reused.
		if (borrowFrame != null)
			borrowFrame.dispose();	
		borrowFrame = null;
		super.close();
	}

	/**
	 * This method is used for the fields to be reused (cleared)
	 * when the frame is opened. 
	 */
	private void clearAll() {
		clearMsg();
		findBtn.setEnabled(false);
		soSecNbrTxtFld.setText("");
		borrCardIdTxtFld.setText("");
		setDefaultBtn(closeBtn);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				borrCardIdTxtFld.requestFocusInWindow();
			}
		});
	}

	/**
	 * This method is used for deciding to (de)activate
	 * buttons depending on the textfields' contents. 
	 */
	private void checkValidInput() {
		if (isValidInput()) {
			// State is changed only when it differs, so repeated keystrokes do not reset the
			// buttons each time.
			if (!findBtn.isEnabled()) findBtn.setEnabled(true);
			if (getDefaultBtn()!= findBtn) setDefaultBtn(findBtn);
		} else {
			if (findBtn.isEnabled()) findBtn.setEnabled(false);
			if (getDefaultBtn()!= closeBtn) setDefaultBtn(closeBtn);
		}
	}	  

	/**
	 * This is used for the input data to be
	 * valid before doing any action. 
	 * @return boolean, true if ok, false if not.
	 */
	private boolean validateInput() {
		// Check for invalid char
		if ((borrCardIdTxtFld.getText().indexOf(";") >= 0) || (soSecNbrTxtFld.getText().indexOf(";") >= 0)) {
			// Reached when either field contains a semicolon; the user sees a dialog and no search
			// runs.
			displayInfoDlg(getString("txt_invalid_character"));
			return false;
		}
		return true;
	}

	/**
	 * Checks whether any of the search fields contains text.
	 * @return boolean, true if ok, false otherwise.
	 */
	private boolean isValidInput() {
		// Only length is tested, so a field holding only spaces counts as filled.
		return (borrCardIdTxtFld.getText().length() > 0 || soSecNbrTxtFld.getText().length() > 0);
	}

	public void killChild(Object child) {
		super.killChild(child);

		// The frame's own death needs no further handling here.
		if (child == this)
			return;

		if (child instanceof OfflineBorrowFrame) {
			// When the borrow session ends, this frame is emptied and brought back for the next
			// borrower.
			borrowFrame = null;
			clearAll();
			setDefaultCursor();
			setVisible(true);
			toFront();
			return;
		}
	}

	/**
	 * Action class intended to direct actions.
	 */ 
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == closeBtn)
				closeBtn_Action();
			else if (object == findBtn)
				findBtn_Action();
			else if (object == clearBtn) 
				clearBtn_Action();
		}
	}

	private class SymText implements DocumentListener {

		private final Object parentComponent;

		public SymText(Object pc) {
			parentComponent = pc;
		}

		public void textValueChanged() {
			if(parentComponent == borrCardIdTxtFld) {
				borrCardIdTxtFld_TextValueChanged();
			} else if(parentComponent == soSecNbrTxtFld) {
				soSecNbrTxtFld_TextValueChanged();
			}
		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}
		
		/**
		 * Attribute changes do not alter the text, so they are ignored.
		 */
		public void changedUpdate(DocumentEvent e) {
		}

	}

	/**
	 * Focus class intended to direct focus events.
	 */ 
	class SymFocus extends FocusAdapter {
		public void focusGained(FocusEvent event) {	  
			Object object = event.getSource();

			if (object == soSecNbrTxtFld)
				soSecNbrTxtFld_GotFocus();
			else if (object == borrCardIdTxtFld)
				borrCardIdTxtFld_GotFocus();
		}

		public void focusLost(FocusEvent event) {
			Object object = event.getSource();

			if (object == soSecNbrTxtFld)
				soSecNbrTxtFld_LostFocus();
			else if (object == borrCardIdTxtFld)
				borrCardIdTxtFld_LostFocus();
		}
	}


	//////////////////////////////////////////////////////////////
	// User action methods
	//////////////////////////////////////////////////////////////

	// Closes frame - calls close()
	void closeBtn_Action() {
		if (canClose())
			close();
	}

	void findBtn_Action() {
		// check input 
		if(!validateInput()) return; 

		setWaitCursor();

		BorrSearchCon borrSearchCon = new BorrSearchCon();

		// The card id wins if both somehow have text; it is trimmed, so " 1234 " is sent as
		// "1234", while the social security number is passed exactly as typed.
		if (borrCardIdTxtFld.getText().length() > 0) {			
			borrSearchCon.borrCardStr = borrCardIdTxtFld.getText().trim();
		} else if (soSecNbrTxtFld.getText().length() > 0) {
			borrSearchCon.socSecNoStr = soSecNbrTxtFld.getText();
		}

		try {
			// The new frame gets this frame as its parent, is placed at this frame's top-left
			// corner and shown, after which this frame hides.
			borrowFrame = (OfflineBorrowFrame)createFrame(this, "se.obteza.humlan.circulation.OfflineBorrowFrame.class");
			borrowFrame.setInfo(borrSearchCon.borrCardStr, borrSearchCon.socSecNoStr);
			borrowFrame.setLocation(getBounds().x, getBounds().y);
			borrowFrame.setVisible(true);
			setVisible(false);
		} catch (BTJCreateFrameException e) {
			// A failed frame creation shows an error dialog and leaves this frame open for another
			// try.
			setDefaultCursor();
			displayExceptionDlg(e);
			return;
		} catch (Exception e) {
			// Any other failure is only logged and this frame is closed.
			setDefaultCursor();
			logger.warn(e); 
			close();
		}
	}

	void clearBtn_Action() {
		clearAll();
	}

	//////////////////////////////////////////////////////////////
	// Other component's related methods
	//////////////////////////////////////////////////////////////

	void borrCardIdTxtFld_TextValueChanged() {
		int tempint = borrCardIdTxtFld.getText().length();

		// Text in the card field locks the social security field; for example typing "5" makes it
		// read-only, and deleting the "5" unlocks it.
		soSecNbrTxtFld.setEditable(tempint == 0);

		checkValidInput();
	}

	void soSecNbrTxtFld_TextValueChanged() {
		int tempint = soSecNbrTxtFld.getText().length();

		// Mirrors the card field handler, locking the card field while this one has text.
		borrCardIdTxtFld.setEditable(tempint == 0);

		checkValidInput();
	}

	void soSecNbrTxtFld_GotFocus() {
		// Selecting all on focus lets a new value overwrite the old one directly.
		soSecNbrTxtFld.selectAll();
	}

	void soSecNbrTxtFld_LostFocus() {
		// select(0, 0) drops the selection and puts the caret at the start.
		soSecNbrTxtFld.select(0, 0);
	}

	void borrCardIdTxtFld_GotFocus() {
		borrCardIdTxtFld.selectAll();
	}

	void borrCardIdTxtFld_LostFocus() {
		borrCardIdTxtFld.select(0, 0);
	}


	/**
	 * Focus defaults to the card field, the same field initBTJ and clearAll focus.
	 */
	public Component getDefaultFocusComponent() {
		return borrCardIdTxtFld;
	}

}
