/*
 * Asks for a single deviating-location text, prefilled from the constructor argument, and reports
 * it to an advanced-search or cataloguing parent frame. A document listener enables OK and makes
 * it the default button only while the field is non-empty. OK passes the text to
 * devLocationMarcCallback and Cancel passes null. Parent frames of any other type receive no call.
 */
package se.obteza.humlan.catalogue;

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

public class DevLocationMarcDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private JLabel devLocationMarcLbl = new JLabel();
	private JTextField devLocationMarcTxtFld = new JTextField();
	private JButton okBtn = new JButton();
	private JButton cancelBtn = new JButton();

	public DevLocationMarcDlg(JFrame parent, String devLocationMarc, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout("fill"));

		add(devLocationMarcLbl);
		add(devLocationMarcTxtFld, "wmin 200, pushx, growx, wrap, hidemode 3");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");

		initBTJ();

		// A null argument leaves the field empty. The text is set before the document listener is
		// attached, so prefilling does not itself enable OK.
		if (devLocationMarc != null) {
			devLocationMarcTxtFld.setText(devLocationMarc);
		}

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		devLocationMarcTxtFld.getDocument().addDocumentListener(new SymText(devLocationMarcTxtFld));

		pack();
	}

	public void initTexts() {
		setTitle(getString("head_deviating_location_marc"));

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		devLocationMarcLbl.setText(getString("lbl_dev_sign"));
	}

	public void initBTJ() {
		super.initBTJ();

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);

		setDefaultBtn(okBtn);

	}

	/**
	 * Sets callback (parent frame) and focus on first position
	 */
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		// Setting focus on proper component by some delay.
		SwingUtilities.invokeLater(new Runnable() {       
			public void run() { 
				devLocationMarcTxtFld.requestFocusInWindow();
			}       
		});

		// Because OK is disabled here, even a prefilled value needs an edit before OK becomes
		// enabled.
		okBtn.setEnabled(false);
	}

	/**
	 * Called from parent frame when some error has been encountered there.
	 */
	public void handleError() {
		// Setting focus on proper component by some delay.
		SwingUtilities.invokeLater(new Runnable() {       
			public void run() { 
				devLocationMarcTxtFld.requestFocusInWindow();
			}       
		});
	}

	private class SymText implements DocumentListener {

		private final Object parentComponent;

		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		public void textValueChanged() {
			if (parentComponent == devLocationMarcTxtFld) {
				devLocationMarcTxtFld_TextValueChanged();
			}
		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}
		public void changedUpdate(DocumentEvent e) {
		}
	}

	/**
	 * Any non-empty text enables OK, including text made only of spaces.
	 */
	private void devLocationMarcTxtFld_TextValueChanged() {
		//Check if the length of string in devLocationMarcTxtFld is greater then zero.

		if (devLocationMarcTxtFld.getText().length() > 0) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		} else {
			okBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

	//------------------------------------------------------------------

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
	 * OK can only be pressed while the field is non-empty, so the callback here always receives
	 * non-empty text.
	 */
	void okBtn_Action() {
		String devLocationMarc = devLocationMarcTxtFld.getText();
		if (parentFrame instanceof AdvSearchFrame) {
			((AdvSearchFrame)parentFrame).devLocationMarcCallback(devLocationMarc);
		} else if (parentFrame instanceof MCataloguingFrame) {
			((MCataloguingFrame)parentFrame).devLocationMarcCallback(devLocationMarc);
		}
	}

	/**
	 * Null is passed instead of text, so the parent can tell a cancel apart from a submitted
	 * value.
	 */
	void cancelBtn_Action() {
		//if parentframe is AdvSearch
		if (parentFrame instanceof AdvSearchFrame) {
			((AdvSearchFrame)parentFrame).devLocationMarcCallback(null);
		} else if (parentFrame instanceof MCataloguingFrame) {
			((MCataloguingFrame)parentFrame).devLocationMarcCallback(null);
		}
	}

	/**
	 * Not used by this dialog.
	 */
	public void setHandler(JPanel handler) {
	}
}
