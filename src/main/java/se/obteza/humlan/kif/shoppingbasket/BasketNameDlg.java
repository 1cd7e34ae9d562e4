/*
 * Shows a modal dialog that asks for a basket name. Both buttons report back to the parent frame
 * through dlgCallback with type 0: OK sends the text field contents and Cancel sends null. Closing
 * is left to the parent.
 */
package se.obteza.humlan.kif.shoppingbasket;

import java.awt.Dimension;
import java.awt.Point;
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
import se.obteza.humlan.components.DefaultActionButton;

/**
 * Basket name dialog.
 */
public class BasketNameDlg extends BookitJDialog {
	private static final long serialVersionUID = 3042470141421042533L;
	private JLabel nameLbl = new JLabel();
	private JTextField nameTxtFld = new JTextField();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public BasketNameDlg(JFrame myJFrame, boolean modal) {
		super(myJFrame, modal);
		// The position is worked out before pack, from the dialog's size at that moment. Example:
		// a maximum frame size of 1000x800 and a dialog of 200x100 give (400, 350).
		Dimension frameSize = myJFrame.getMaximumSize();
		Dimension dialogSize = this.getSize();
		Point dialogPoint = new Point();

		dialogPoint.x = frameSize.width / 2 - dialogSize.width / 2;
		dialogPoint.y = frameSize.height / 2 - dialogSize.height / 2;
		this.setLocation(dialogPoint);

		this.setLayout(new MigLayout("fill"));

		this.add(nameLbl);
		this.add(nameTxtFld, "w 200, growx, wrap");

		JPanel buttonPane = new JPanel(new MigLayout("ins 0"));
		buttonPane.add(okBtn);
		buttonPane.add(cancelBtn);
		add(buttonPane, "span 2, align right");

		initBTJ();

		// Add action listeners
		SymAction lSymAction = new SymAction();
		cancelBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		pack();
	}

	public void initBTJ() {
		super.initBTJ();

		// The focus request is deferred to the event queue, so it runs after the constructor has
		// finished building the dialog instead of on a window that is not yet shown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				nameTxtFld.requestFocusInWindow();
			}
		});
		
		// Enter triggers OK and the cancel key triggers Cancel, which gives the same callbacks as
		// clicking the buttons.
		setDefaultBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	public void initTexts() {
		nameLbl.setText(getString("lbl_name"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
	}

	@Override
	public void setHandler(JPanel handler) {

	}

	private void okBtn_ActionPerformed() {
		parentFrame.dlgCallback(nameTxtFld.getText(), 0, this);
	}

	private void cancelBtn_ActionPerformed() {
		parentFrame.dlgCallback(null, 0, this);
	}

	// *************************************************************************
	//
	// Action listeners
	//
	// *************************************************************************

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == okBtn) {
				okBtn_ActionPerformed();
			} else if (object == cancelBtn) {
				cancelBtn_ActionPerformed();
			}
		}
	}

}
