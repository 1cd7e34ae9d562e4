/*
 * Dialog for entering a title number and a read order, where the read order is an integer from 1
 * to 999 or left blank. The caller sets the mode and the data through setDlgInfo and setData.
 * Document listeners recheck the read order on every edit, colouring it red and enabling OK only
 * while it is valid. OK passes the edited array back through parentFrame.dlgCallback, and Cancel
 * passes null. The search button opens one AuthPostFrame; setTitleNoStr or setFocusToDlg later
 * fill in the title number or refocus the dialog, and clear that frame reference so a later search
 * can open a new one.
 */
package se.obteza.humlan.catalogue.cataloguing;

import java.awt.Color;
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

import se.obteza.humlan.catalogue.AuthPostFrame;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.exceptions.BTJCreateFrameException;

public class ReadOrderDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Localised window title, filled by initTexts and reapplied in both reInitiate and setDlgInfo.
	 */
	private String titleStr;	
	/**
	 * The search frame opened from this dialog; while it is non-null a second search does nothing,
	 * until setTitleNoStr or setFocusToDlg clears it.
	 */
	private AuthPostFrame authPostFrame;

	private JLabel titleNoLbl = new JLabel();
	private JLabel readOrderLbl = new JLabel();
	private JTextField titleNoTxtFld = new JTextField();
	private JTextField readOrderTxtFld = new JTextField();

	private JButton searchBtn = new DefaultActionButton();	
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public ReadOrderDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		// The wrap after the search button gives a grid of two rows, each with a label, a field
		// and a third cell; the button panel spans all three columns below them.
		setLayout(new MigLayout("fill"));
		
		add(titleNoLbl);
		add(titleNoTxtFld, "wmin 300, growx");		
		add(searchBtn, "wrap");
		add(readOrderLbl);
		add(readOrderTxtFld, "pushx, growx, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		
		add(buttonPanel, "span 3, align right");
		
        // The close and cancel buttons are registered before the shared initialisation runs.
        initBTJOnce();
        initBTJ();
		
		SymAction symAction = new SymAction();
		okBtn.addActionListener(symAction);
		cancelBtn.addActionListener(symAction);	
		searchBtn.addActionListener(symAction);	
		
		// Each field gets its own listener instance, so the listener knows which field changed.
		titleNoTxtFld.getDocument().addDocumentListener(new DSymText(titleNoTxtFld));
		readOrderTxtFld.getDocument().addDocumentListener(new DSymText(readOrderTxtFld));
		
		pack();
	}

	@Override
	public void initTexts() {
		titleStr = getString("head_read_order");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		searchBtn.setText(getString("btn_search"));
		
		titleNoLbl.setText(getString("lbl_titleno"));
		readOrderLbl.setText(getString("lbl_read_order"));
	}

	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);		
	}

	@Override
	public void reInitiate() {
		super.reInitiate();
		setTitle(titleStr);
	}

	@Override
	public void close() {
		super.close();
	}

	@Override
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		setTitle(titleStr);
		// In ADD mode OK starts disabled and Cancel is the default button until checkEnable finds
		// a valid read order; MODIFY starts with OK enabled; other types leave the buttons as they
		// were.
		if (type == ADD) {
			okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
		} else if (type == MODIFY) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}
	}

	private void checkEnable() {
		// Only the read order is checked, and an empty read order counts as valid, so typing a
		// title number while the read order is blank enables OK.
		if (readOrderValid()) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		} else {
			okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
		}
	}
		
	@Override
	public void setData(Object data) {
		super.setData(data);
		// Only MODIFY reads the data, which must be a String array with at least two entries:
		// title number, then read order.
		if (getDialogType() == MODIFY) {
			String[] readOrderData = (String[]) data;
			titleNoTxtFld.setText(readOrderData[0]);
			readOrderTxtFld.setText(readOrderData[1]);
		}
	}

	public void setTitleNoStr(String titlenr) {
		titleNoTxtFld.setText(titlenr);
		authPostFrame = null;
		// Runs later on the event queue, so the dialog is raised and the read order field focused
		// after the current event has been handled.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				toFront();
				readOrderTxtFld.requestFocusInWindow();
			}
		});
	}

	public void setFocusToDlg() {
		authPostFrame = null;
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				toFront();
				titleNoTxtFld.requestFocusInWindow();
			}
		});
	}

	@Override
	public Object getData() {
		// Writes the field values back into the array held in the inherited data field and returns
		// that same array; only the title number is trimmed.
		String[] readOrderData = (String[]) data;
		readOrderData[0] = titleNoTxtFld.getText().trim();
		readOrderData[1] = readOrderTxtFld.getText();
		return readOrderData;
	}

	@Override
	public void setHandler(JPanel handler) {
	}

	@Override
	public void handleError() {
		readOrderTxtFld.requestFocusInWindow();
	}

	// -------- SymAction -----------	

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == searchBtn)
				searchBtn_Action();
		}
	}

	// ----------------------------------------------------
	// Button: okBtn 
	// Desctiption: This method does the following:
	// 				- Notifies it's parent frame that data has been added or changed.
	//-----------------------------------------------------		

	private void okBtn_Action() {
		// Hands the edited array, the dialog type and this dialog to the parent frame's callback.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	// -------- cancelBtn --------------	

	private void cancelBtn_Action() {
		// A null payload lets the callback tell Cancel apart from OK.
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	// -------- searchBtn --------------		

	private void searchBtn_Action() {
		// Stops a second search frame from opening while one is still tied to this dialog.
		if (authPostFrame == null) {
			try {
				authPostFrame = (AuthPostFrame) parentFrame.createFrame(parentFrame, "se.obteza.humlan.catalogue.AuthPostFrame.class");
				authPostFrame.setParentFrame(parentFrame);
				authPostFrame.setGetTitleNo(true);
				authPostFrame.setVisible(true);

				// Raised on a later event, so the frame ends up on top once it has become visible.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						authPostFrame.toFront();
					}
				});
			} catch (BTJCreateFrameException ex) {
				// On failure the reference stays null, so the next click tries again.
				displayExceptionDlg(ex);
			}
		}
	}

	// ----------------------------------------------------
	/**
	 * DocumentListener that forwards text changes of the given field.
	 */
	// ----------------------------------------------------

	private class DSymText implements DocumentListener {

		private final Object parentComponent;

		public DSymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}
		
		/**
		 * Compares by identity to pick the handler for the field this listener was created for.
		 */
		public void textValueChanged() {
			if (parentComponent == titleNoTxtFld)
				titleNoTxtFld_TextValueChanged();
			else if( parentComponent == readOrderTxtFld )
				readOrderTxtFld_TextValueChanged();
		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		/**
		 * Attribute changes also trigger validation, even though they leave the text unchanged.
		 */
		public void changedUpdate(DocumentEvent e) {
			textValueChanged();
		}
	}
	
	private void titleNoTxtFld_TextValueChanged() {
		checkEnable();
	}

	private void readOrderTxtFld_TextValueChanged() {
		// The message appears on every edit that leaves the read order invalid; typing 1000 passes
		// through 1, 10 and 100 silently and shows it on the last key.
		if( !readOrderValid() ) {
			displayInfoDlg(getString("txt_number_between", "1", "999"));
			readOrderTxtFld.requestFocus();
		}
		checkEnable();
}

	private boolean readOrderValid() {
		boolean ret = true;
		String input = readOrderTxtFld.getText();
		// Null or empty input is valid and resets the colour. Otherwise the text must parse as an
		// int in range: 0 and 1000 fail the range check, while abc or " 5" throw
		// NumberFormatException; each of these turns the field red and returns false. 12 returns
		// true and stays black.
		if( input != null && input.length() > 0 ) {
			try {
				Integer value = Integer.parseInt(input);
				if( value < 1 || value > 999 ) {
					ret = false;
					readOrderTxtFld.setForeground(Color.RED);			
				} else {
					readOrderTxtFld.setForeground(Color.BLACK);									
				}
			} catch (NumberFormatException nfe) {
				ret = false;
				readOrderTxtFld.setForeground(Color.RED);			
			}
		} else {
			readOrderTxtFld.setForeground(Color.BLACK);						
		}
		return ret;
	}
}
