/*
 * Shows two radio buttons, one for a letter and one for email, above OK and Cancel buttons. The
 * owner supplies a panel through setHandler, preselects an option with setData and sets the title
 * with setDlgInfo. OK and Cancel each queue a runnable on the event thread. That runnable casts
 * the handler to PeOrderSubscriptionPnl and calls its dlgCallback with this dialog: OK sends a
 * non-null object with PRINT or EMAIL, and Cancel sends null with 0.
 */
package se.obteza.humlan.periodica.order;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import se.obteza.humlan.components.BookitJDialog;

public class PeOrderPrintOrEmailDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Receives the OK and Cancel callbacks; it must be a PeOrderSubscriptionPnl and set before
	 * either button is pressed, or the cast or call in the runnables below fails.
	 */
	JPanel handler;

	/**
	 * Kept so reInitiate can put the same title back.
	 */
	private String title;

	public static final int EMAIL = 0;
	
	public static final int PRINT = 1;
	
	public static final int EMAIL_RENEW = 2;
	
	public static final int PRINT_RENEW = 3;
	
	//GUI
	JPanel mainPnl = new JPanel();
	JPanel buttonPnl = new JPanel();
	
	JPanel fillMainLPnl = new JPanel();
	JPanel fillMainRPnl = new JPanel();
	JPanel fillMain1Pnl = new JPanel();

	ButtonGroup buttonGroup = new ButtonGroup();
	
	JRadioButton printRBtn = new JRadioButton();
	JRadioButton sendRBtn = new JRadioButton();
	
	JPanel fillButtonLPnl = new JPanel();
	JPanel fillButtonMPnl = new JPanel();
	JPanel fillButtonRPnl = new JPanel();
	JPanel fillButtonExtraPnl = new JPanel();
	
	JButton okBtn = new JButton();
	JButton cancelBtn = new JButton();
	JPanel fillExtraPnl = new JPanel();

	/**
	 * Order matters: jbInit builds the components before initBTJ attaches listeners and registers
	 * OK and Cancel with the base class, and pack then sizes the dialog from the preferred sizes
	 * set in jbInit.
	 */
	public PeOrderPrintOrEmailDlg(JFrame parent, boolean modal) {
		
		super(parent, modal);
        jbInit();
        initBTJ();
		pack();
	}

	private void jbInit() {
		
		getContentPane().setLayout(new BorderLayout());
		
		getContentPane().add(mainPnl, BorderLayout.CENTER);
		getContentPane().add(buttonPnl, BorderLayout.SOUTH);
		
		// Column 1 holds the letter option in row 1, a 4px spacer in row 2, the email option in
		// row 3 and fillExtraPnl in row 4, whose weighty 1.0 takes all spare height so the options
		// stay at the top; the fillers at (0,0) and (2,5) give 4px side margins.
		mainPnl.setLayout(new GridBagLayout());
		printRBtn.setMinimumSize(new Dimension(100, 22));
		printRBtn.setPreferredSize(new Dimension(100, 22));
		sendRBtn.setMinimumSize(new Dimension(100, 22));
		sendRBtn.setPreferredSize(new Dimension(100, 22));
		fillMainLPnl.setMaximumSize(new Dimension(4, 4));
		fillMainLPnl.setMinimumSize(new Dimension(4, 4));
		fillMainLPnl.setPreferredSize(new Dimension(4, 4));
		fillMainRPnl.setMaximumSize(new Dimension(4, 4));
		fillMainRPnl.setMinimumSize(new Dimension(4, 4));
		fillMainRPnl.setPreferredSize(new Dimension(4, 4));
		fillMain1Pnl.setMinimumSize(new Dimension(4, 4));
		fillMain1Pnl.setPreferredSize(new Dimension(4, 4));
		mainPnl.add(fillMainLPnl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(fillMainRPnl, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(fillMain1Pnl, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// weightx 1.0 makes column 1 take all spare width, so both radio buttons stretch
		// horizontally.
		mainPnl.add(printRBtn, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(sendRBtn, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(fillExtraPnl, new GridBagConstraints(1, 4, 1, 1, 0.0, 1.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		buttonGroup.add(printRBtn);
		buttonGroup.add(sendRBtn);
		
		// Fillers at columns 0, 3 and 5 give 4px margins and the gap between the buttons, while
		// the filler at column 1 with weightx 1.0 pushes OK (column 2) and Cancel (column 4) to
		// the right edge.
		buttonPnl.setLayout(new GridBagLayout());
		okBtn.setMaximumSize(new Dimension(80, 22));
		okBtn.setMinimumSize(new Dimension(80, 22));
		okBtn.setPreferredSize(new Dimension(80, 22));
		cancelBtn.setMaximumSize(new Dimension(80, 22));
		cancelBtn.setMinimumSize(new Dimension(80, 22));
		cancelBtn.setPreferredSize(new Dimension(80, 22));
		fillButtonLPnl.setMaximumSize(new Dimension(4, 4));
		fillButtonLPnl.setMinimumSize(new Dimension(4, 4));
		fillButtonLPnl.setPreferredSize(new Dimension(4, 4));
		fillButtonMPnl.setMaximumSize(new Dimension(4, 4));
		fillButtonMPnl.setMinimumSize(new Dimension(4, 4));
		fillButtonMPnl.setPreferredSize(new Dimension(4, 4));
		fillButtonRPnl.setMaximumSize(new Dimension(4, 4));
		fillButtonRPnl.setMinimumSize(new Dimension(4, 4));
		fillButtonRPnl.setPreferredSize(new Dimension(4, 4));
		fillButtonExtraPnl.setMinimumSize(new Dimension(0, 0));
		buttonPnl.add(fillButtonLPnl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		buttonPnl.add(fillButtonMPnl, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		buttonPnl.add(fillButtonRPnl, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		buttonPnl.add(fillButtonExtraPnl, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		buttonPnl.add(okBtn, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		buttonPnl.add(cancelBtn, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
	}
	
    private void initListeners() {
    	okBtn.addActionListener(new OkBtnActionListener());
    	cancelBtn.addActionListener(new CancelActionListener());
    }
	
	/**
	 * Calls the base initBTJ before wiring the listeners and handing OK and Cancel to the base
	 * class as its close and cancel buttons.
	 */
	public void initBTJ() {
		super.initBTJ();
		initListeners();
		setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
		
		pack();
	}

	public void setHandler(JPanel handler) {
        this.handler = handler;
    }
	
	public void reInitiate() {
    	super.reInitiate();
    	setTitle(title);
	}
	
	/**
	 * Stores and shows the title, passes the data to the base class with 0, then re-enables OK and
	 * makes it the default button; the focus request is queued so it runs after the current event
	 * finishes.
	 */
	public void setDlgInfo(Object data, String title) {
        this.title = title;
        setTitle(title);
        super.setDlgInfo(data, 0);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                printRBtn.requestFocusInWindow();
            }
        });

        okBtn.setEnabled(true);
        setDefaultBtn(okBtn);
	}
	
	/**
	 * toEmail must be a Boolean: true selects the email option and false the letter option, while
	 * null fails on unboxing and any other type fails on the cast.
	 */
	public void setData(Object toEmail) {
    	super.setData(toEmail);
        if((Boolean)toEmail)
        	sendRBtn.setSelected(true);
        else
        	printRBtn.setSelected(true);
	}
	
	/**
	 * Always returns null; the choice reaches the handler only through dlgCallback.
	 */
	public Object getData() {
			return null;
	}
	
	public void initTexts() {
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		printRBtn.setText(getString("txt_letter"));
		sendRBtn.setText(getString("txt_email"));
	}
	
	public void handleError() {
    	SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	printRBtn.requestFocusInWindow();
            }
        });
	}
	
	/**
	 * Both listeners defer the callback with invokeLater, so it runs after the button's action
	 * event has finished.
	 */
	private class OkBtnActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			SwingUtilities.invokeLater(doOkButtonChange);
		}
	}

	private class CancelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			SwingUtilities.invokeLater(doCancelButtonChange);
		}
	}

	/**
	 * Starts at PRINT (1) and switches to EMAIL (0) only when the email option is selected, so
	 * with neither option selected the result is PRINT; the fresh non-null object marks a confirm.
	 */
	final Runnable doOkButtonChange = new Runnable() {
		public void run() {
			int type = PRINT;
			if(sendRBtn.isSelected())
				type = EMAIL;
			((PeOrderSubscriptionPnl)handler).dlgCallback(new Object(), type, PeOrderPrintOrEmailDlg.this);
		}
	};

	/**
	 * Sends null data and type 0; OK always sends non-null data, so the null is what separates the
	 * two calls.
	 */
	final Runnable doCancelButtonChange = new Runnable() {
		public void run() {
			((PeOrderSubscriptionPnl)handler).dlgCallback(null, 0, PeOrderPrintOrEmailDlg.this);
		}
	};
}
