package se.obteza.humlan.periodica;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;

/**
 * Add or modify deviation dialog
 */
public class DeviationDlg extends BookitJDialog {
	private static final long serialVersionUID = 8629561536124556735L;

	private String mAddTitleStr;
	private String mModifyTitleStr;

	private JLabel notationLbl = new JLabel();

	private JTextArea notationTxt = new JTextArea(3, 30);
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	
	private RequiredFieldsWatcher requiredFieldsWatcher;
	
	public DeviationDlg(JFrame parent, boolean modal) {
		super(parent,modal);

		setLayout(new MigLayout("fill"));

		// The label sits on its own row, and the scrolling text area takes all the remaining
		// space.
		add(notationLbl, "align left, wrap");
		add(new JScrollPane(notationTxt), "grow, push, wrap");
		okBtn.setEnabled(false);
		// OK and Cancel share one row spanning the full width, aligned to the right.
		add(okBtn, "spanx, split 2, align right");
		add(cancelBtn, "");

		initBTJ();
		
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// The watcher receives both buttons and the dialog, and the text area is registered as the
		// only required field.
		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
		requiredFieldsWatcher.add(notationTxt);

		pack();
	}

	public DeviationDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * Init all texts.
	 */
	public void initTexts() {
		mAddTitleStr = getString("title_add_deviation");
		mModifyTitleStr = getString("title_mod_deviation");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		notationLbl.setText(getString("lbl_deviation_note"));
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
		// Only half the dialog width is taken off before halving the whole. Example: parent x 0,
		// width 1000, dialog width 600 gives (1000 - 300) / 2 = 350, then 200 after the shift
		// below.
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
	 * @param data the data needed in the dialog for the chosen operation.
	 * @param dType the type of dialog, could be INSERT (0) or MODIFY (1).
	 */
	public void setDlgInfo(Object data, int dType) {
		super.setDlgInfo(data,dType);
		
		// The watcher is reset before OK is disabled, so each opening of the dialog starts with OK
		// off and Cancel as the default.
		requiredFieldsWatcher.reset();
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				notationTxt.requestFocusInWindow();
			}
		});		

		// A type other than 0 or 1 keeps the current title.
		if(dType == ADD) {
			setTitle(mAddTitleStr);
		} else if(dType == MODIFY) {
			setTitle(mModifyTitleStr);
		}
		pack();
	}
	
	/**
	 * Sets data into the fields in the dialog.
	 * @param data the data to be put into the dialog.
	 */
	public void setData(Object data) {
		super.setData(data);
		
		// The data must be a String; any other type throws ClassCastException.
		String notation = (String)data;
		
		notationTxt.setText(notation);
	}
	
	/**
	 * Retrieves data from the fields in the dialog.
	 * @return the data entered by the user.
	 */
	public Object getData() {	
		// Returns the text as typed, with no trimming.
		return notationTxt.getText();
	}
	
	private class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}
		
	void okBtn_Action() {
		String notation = (String)getData();
		parentFrame.dlgCallback(notation, getDialogType(), this);
	}
	
	void cancelBtn_Action() {
		// A null result tells the parent that the dialog was cancelled.
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

}
