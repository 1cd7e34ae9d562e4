/*
 * Edits one yearly statistics CCL record: its description and CCL query can be changed, while its
 * name and its created and modified times are shown as fixed. setData copies a StYearlyStatCclCon
 * into the fields. getData writes name, description and query back into that same object. OK
 * passes the object to parentFrame.dlgCallback and Cancel passes null. A RequiredFieldsWatcher is
 * given the query and description fields with both buttons. handleError moves focus to the query
 * field when the error code is CCL_QUERY_ERR.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.stat.StYearlyStatCclCon;

/**
 * Connect CCL query to module and report.
 */
public class YearlyStatCclDlg extends BookitJDialog {

	private static final long serialVersionUID = -8282776402916544777L;

	/**
	 * Used as the title by both reInitiate and setDlgInfo, so the dialog only ever appears in
	 * modify mode.
	 */
	private String        modifyTitleStr;

	/* ccl query, error code */
	public static final int CCL_QUERY_ERR = 1;

	private JLabel nameLbl = new JLabel();
	private JLabel descLbl = new JLabel();
	private JLabel cclQueryLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();

	private BookitJTextField nameTxtFld     = new BookitJTextField();
	private BookitJTextField descTxtFld     = new BookitJTextField();
	private BookitJTextField cclQueryTxtFld = new BookitJTextField();
	private BookitJTextField createdTxtFld  = new BookitJTextField();
	private BookitJTextField modifiedTxtFld = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	private RequiredFieldsWatcher requiredFieldsWatcher;

	/**
	 * Constructor.
	 */
	public YearlyStatCclDlg(JFrame parent, boolean modal) {

		super(parent, modal);

		setLayout(new MigLayout("fill"));

		setVisible(false);

		add(nameLbl);
		add(nameTxtFld, "w 500:900:max, pushx, growx, wrap");
		// The name can be seen but not edited. getData still copies its text back unchanged.
		nameTxtFld.setEnabled(false);
		// The bold labels mark the two fields registered with requiredFieldsWatcher below.
		descLbl.setFont(boldFontS);
		add(descLbl);
		add(descTxtFld, "w 500:900:max, pushx, growx, wrap");
		cclQueryLbl.setFont(boldFontS);
		add(cclQueryLbl);
		add(cclQueryTxtFld, "w 500:900:max, pushx, growx, wrap");

		add(createdLbl);
		createdTxtFld.setEditable(false);
		createdTxtFld.setEnabled(false);
		add(createdTxtFld, "w 180, wrap");

		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		modifiedTxtFld.setEnabled(false);
		modifiedTxtFld.setBounds(122, 138, 160, 22);
		add(modifiedTxtFld, "w 180, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");

		// Runs after every component has been added.
		initBTJOnce();
		initBTJ();

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// Built after the listeners are set. It receives the OK and Cancel buttons and this
		// dialog.
		requiredFieldsWatcher =
			new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);

		requiredFieldsWatcher.add(cclQueryTxtFld);
		requiredFieldsWatcher.add(descTxtFld);

		pack();
	}

	/**
	 * Initialize texts and buttons with translated texts.
	 */
	public void initTexts() {
		modifyTitleStr = getString("title_mod_st_yearly_stat_ccl");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		nameLbl.setText(getString("lbl_name"));
		descLbl.setText(getString("lbl_desc"));
		cclQueryLbl.setText(getString("lbl_ccl_query"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}

	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	public void reInitiate() {
		super.reInitiate();
		setTitle(modifyTitleStr);
	}

	/**
	 * Entry to dialog
	 * 
	 * @param data
	 *            ({@link StYearlyStatCclCon})
	 * @param dialogType
	 *            (DialodTypes.MODIFY)
	 */
	public void setDlgInfo(Object data, int dialogType) {
		super.setDlgInfo(data, dialogType);

		// Resets the watcher so it starts over for each record shown.
		requiredFieldsWatcher.reset();
		setTitle(modifyTitleStr);

		SwingUtilities.invokeLater(new Runnable() {
			/** set focus when dialog is shown */
			public void run() {
				nameTxtFld.requestFocusInWindow();
			}
		});

		// OK starts disabled and Cancel is the default button, so Enter cancels until OK is
		// enabled again.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		pack();
	}

	/**
	 * handle error
	 */
	public void handleError() {
		// Any error code other than CCL_QUERY_ERR sends focus to the name field.
		if (getErrorCode() == CCL_QUERY_ERR) {
			cclQueryTxtFld.requestFocusInWindow();
			// Selects the whole query, so the user can type over it at once.
			cclQueryTxtFld.selectAll();
		} else {
			nameTxtFld.requestFocusInWindow();
		}
	}

	/**
	 * Populate dialog with data
	 * 
	 * @param data
	 *            (StYearlyStatCclCon)
	 */
	public void setData(Object data) {
		super.setData(data);
		// data must be a StYearlyStatCclCon. Any other type throws ClassCastException, and null
		// fails at the first field access.
		StYearlyStatCclCon stYearlyStatCclCon = (StYearlyStatCclCon) data;
		nameTxtFld.setText(stYearlyStatCclCon.nameStr);
		descTxtFld.setText(stYearlyStatCclCon.descStr);
		cclQueryTxtFld.setText(stYearlyStatCclCon.cclQuery);
		modifiedTxtFld.setText(stYearlyStatCclCon.modifiedStr);
		createdTxtFld.setText(stYearlyStatCclCon.createdStr);
	}

	/**
	 * @see se.obteza.humlan.components.BookitJDialog#getData()
	 */
	public Object getData() {

		// Changes the held object in place and returns it. The created and modified times are not
		// written back.
		StYearlyStatCclCon stYearlyStatCclCon = (StYearlyStatCclCon)data;

		stYearlyStatCclCon.nameStr = nameTxtFld.getText();
		stYearlyStatCclCon.descStr = descTxtFld.getText();
		stYearlyStatCclCon.cclQuery = cclQueryTxtFld.getText();

		return stYearlyStatCclCon;
	}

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

	void okBtn_Action() {
		// The parent gets the edited object and the dialog type.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	void cancelBtn_Action() {
		// null tells the parent that the dialog was cancelled.
		parentFrame.dlgCallback(null, getDialogType());
	}

	/**
	 * Empty, not supported
	 */
	public void setHandler(JPanel handler) {
	}

}
