/*
 * Shows three mutually exclusive order choices and hands the one picked to the parent frame
 * through dlgCallback. The constructor lays out and groups the radio buttons and adds the OK and
 * cancel buttons. It then calls initBTJ, which registers those buttons with the base dialog and
 * preselects the "not confirmed" choice, and finally wires the listeners. OK reports an Integer
 * code for the choice, while cancel reports null.
 */
package se.obteza.humlan.kif;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;

public class OrderParamDialog extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private ButtonGroup group = new ButtonGroup();
	private JRadioButton noCommitRadioBtn = new JRadioButton();
	private JRadioButton sendRadioBtn = new JRadioButton();
	private JRadioButton noSendRadioBtn = new JRadioButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton abortBtn = new DefaultActionButton();
	private JPanel buttonPnl = new JPanel();

	/**
	 * Constructor.
	 */
	public OrderParamDialog(JFrame parent, boolean modal) {
		super(parent, modal);

		/**
		 * MigLayout, fill
		 */
		setLayout(new MigLayout("fill"));

		add(noCommitRadioBtn, "wrap");
		add(noSendRadioBtn, "wrap");
		add(sendRadioBtn, "wrap");

		// The ButtonGroup keeps at most one of the three buttons selected, so the checks in
		// okBtn_ActionPerformed find a single match.
		group.add(noCommitRadioBtn);
		group.add(noSendRadioBtn);
		group.add(sendRadioBtn);

		// Zero insets on the inner panel keep the buttons flush with the dialog's right edge.
		buttonPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPnl.add(okBtn, "align right");
		buttonPnl.add(abortBtn, "align right");

		add(buttonPnl, "align right, wrap");

		// Runs after the buttons are laid out, so the preselection and focus request apply to
		// buttons already in the dialog.
		initBTJ();

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		abortBtn.addActionListener(lSymAction);

		pack();
	}

	@Override
	public void initTexts() {
		sendRadioBtn.setText(getString("txt_order_confirmed_send"));
		noSendRadioBtn.setText(getString("txt_order_confirmed_no_send"));
		noCommitRadioBtn.setText(getString("txt_order_not_confirmed"));

		okBtn.setText(getString("btn_ok"));
		abortBtn.setText(getString("btn_cancel"));

		setTitle(getString("title_order_param"));
	}

	@Override
	public void initBTJ() {
		super.initBTJ();

		setCancelBtn(abortBtn);
		setCloseBtn(okBtn);

		// Deferring the focus request lets it run after the current event, once the dialog is set
		// up.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				noCommitRadioBtn.requestFocusInWindow();
			}
		});

		noCommitRadioBtn.setSelected(true);
	}

	@Override
	public void setHandler(JPanel handler) {
	}

	/**
	 * Inner class that implements actionPerformed for the base class' menu and
	 * buttons.
	 */
	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_ActionPerformed();
			else if (object == abortBtn)
				abortBtn_ActionPerformed();
		}
	}

	/**
	 * Method that return the result that the operator made
	 */
	void okBtn_ActionPerformed() {
		// Each choice maps to a code: send gives 2, no send gives 1 and not confirmed gives 3.
		// Picking "confirmed, no send" passes Integer 1; 0 remains only if nothing is selected.
		int option = 0;
		if (sendRadioBtn.isSelected())
			option = 2;
		else if (noSendRadioBtn.isSelected())
			option = 1;
		else if (noCommitRadioBtn.isSelected())
			option = 3;
		parentFrame.dlgCallback(new Integer(option), 0, this);
	}

	void abortBtn_ActionPerformed() {
		// A null result with type 0 tells the parent the operator cancelled.
		parentFrame.dlgCallback(null, 0, this);
	}
}
