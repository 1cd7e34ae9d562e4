/*
 * Creates SCB statistics for the logged-in account organisation for one year. The result can be a
 * total or split into parts, and it can be limited to an optional unit group. The year field's
 * document listener keeps the Commit button enabled only while the text is a valid year, checked
 * against the date taken in initBTJ. Commit asks for confirmation, then calls
 * StatSCB.createSCBStat with the year, a split flag of 0 or 1, and the group key. The group key is
 * found by taking the selected combo index minus one as a position in geOrgGroupTab. Focus then
 * moves to Close, so that pressing Enter does not run Commit again.
 */
package se.obteza.humlan.statistic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.stat.StatSCB;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class StatisticSCBFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private StatSCB statSCB = null;
	private GeOrgGroup geOrgGroup = null;

	private String warnStr; // Warning string..

	/**
	 * Holds the reference date; its year is the upper limit accepted by isValidYear.
	 */
	private Calendar rightNow = null;

	private String noChoiceMadeStr;
	private OrderedTable<Integer, GeOrgGroupCon> geOrgGroupTab = new OrderedTable<Integer, GeOrgGroupCon>();	// So we do not have to call DB (same values)

	private JLabel orgGrpLbl = new JLabel();
	private JComboBox<String> orgGrpChoice = new JComboBox<String>();
	private JLabel yaerLbl = new JLabel();
	private BookitJTextField yearTxtFld = new BookitJTextField();

	private ButtonGroup Group1 = new ButtonGroup();

	private JRadioButton totalRadioBtn = new JRadioButton();
	private JRadioButton partRadioBtn = new JRadioButton();

	private JButton performBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	JButton btnToGetFocus;


	public StatisticSCBFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		JPanel buttonPanel = new JPanel();
		JPanel radioButtonPanel = new JPanel();

		setLayout(new MigLayout("fill"));

		add(orgGrpLbl);
		add(orgGrpChoice, "growx, pushx, wrap");
		add(yaerLbl);
		add(yearTxtFld, "width 50!, wrap");

		radioButtonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		radioButtonPanel.add(totalRadioBtn, "wrap");
		radioButtonPanel.add(partRadioBtn);
		Group1.add(totalRadioBtn);
		Group1.add(partRadioBtn);
		// Total is selected at the start, so the split flag is 0 unless the user picks the part
		// option.
		totalRadioBtn.setSelected(true);
		add(radioButtonPanel, "span 2, wrap");

		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(performBtn);
		buttonPanel.add(closeBtn);
		add(buttonPanel, "span 2, align right");

		initBTJOnce();
		// Must run before the listeners are attached; it creates the database objects, sets
		// rightNow and fills the group combo box.
		initBTJ();

		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		performBtn.addActionListener(lSymAction);

		yearTxtFld.getDocument().addDocumentListener(new SymText(yearTxtFld));

		pack();
	}

	public void initTexts() {
		performBtn.setText(getString("btn_commit"));
		closeBtn.setText(getString("btn_close"));
		yaerLbl.setText(getString("lbl_year"));
		totalRadioBtn.setText(getString("lbl_scb_total"));
		partRadioBtn.setText(getString("lbl_scb_part"));
		warnStr = getString("txt_stat_warn");
		orgGrpLbl.setText(getString("lbl_unitgroup"));

		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	}

	public void addNotify() {
		super.addNotify();
		// Commit starts disabled when the frame is displayed and is enabled only after the year
		// text has been checked by SymText.
		performBtn.setEnabled(false);
	}

   /**
	* Called once. Initialize parent JFrame and sets default button and default close button.
	*/
	private void initBTJOnce() {
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
	}

	/**
	 * Called every time the frame is shown.
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		statSCB = new StatSCB(dbConn);
		geOrgGroup = new GeOrgGroup(dbConn);

		rightNow = Calendar.getInstance(TimeZone.getDefault());
		try {
			// Uses the program's working date when it is available; on any exception it falls back
			// to the system's current date.
			rightNow.setTime(GlobalInfo.getDate());
		}catch(Exception e){
			rightNow.setTime(new Date());
		}

		fillOrgChoice();
	}

	/**
	 * Checks if it's allowed to close the frame
	 *
	 * @return <code>true</code> if may be closed
	 */
	public boolean canClose() {
		return true;
	}

	/**
	 * Enables the Perform-button according to state
	 *
	 * @param state <code>true</code> to enable perform button.
	 */
	void enablePerform(boolean state) {
		// Returns early when the button is already in the requested state, so setEnabled is only
		// called on a real change.
		if( (state && performBtn.isEnabled()) || (!state && !performBtn.isEnabled()) ) return;

		performBtn.setEnabled(state);
	}

	/**
	 * Checks if the year is valid year
	 *
	 * @return <code>true</code> if valid year.
	 */
	boolean isValidYear() {

		String yearStr = yearTxtFld.getText();
		int lengthOfYear = yearStr.length();
		boolean answer = true;
		int minimumYear = 1970;

		// The checks run in order: exactly four characters, then digits only, then at least 1970,
		// then not later than rightNow's year. A year one greater than rightNow's year fails only
		// the last check.
		if(lengthOfYear != 4) { answer = false; }
		else if(!isNumber(yearStr)) { answer = false; }
		else if(Integer.parseInt(yearStr) < minimumYear) { answer = false; }
		// is current year greater then year field year?
		else if(rightNow.get(Calendar.YEAR) < Integer.parseInt(yearStr)) { answer = false; }

		return answer;
	}

	/**
	 * Check if string contains of numbers only.
	 *
	 * @param  year			String representation of current value
	 * @return boolean		<code>true</code> if it's a valid number
	 */
	private boolean isNumber(String year) {
		// An empty string gives true because the loop never runs; isValidYear rejects empty text
		// earlier through its length check.
		boolean answer = true;

		char[] number = year.toCharArray();

		for(int i = 0; i < number.length; i++) {
			if(!Character.isDigit(number[i])) {
				answer = false;
				break;
			}
		}

		return answer;
	}


    private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == closeBtn)
				closeBtn_actionPerformed();
			else if (object == performBtn)
				performBtn_actionPerformed();
		}
	}

    private class SymText implements DocumentListener {
        private final Object parentComponent;
        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }
        public void textValueChanged() {
            if (parentComponent == yearTxtFld) {
            	// Blank or whitespace-only text disables Commit without running the year check;
            	// any other text enables it only when isValidYear passes.
            	if (yearTxtFld.getText().trim().length()== 0)
            		enablePerform(false);
            	else
            		enablePerform(isValidYear());
            }
        }
		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}
		/**
		 * Attribute changes do not change the text, so no check is needed here.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
    }

	/**
	 * Close-button actionperformed.
	 */
	void closeBtn_actionPerformed() {
		if (canClose())
			close();
	}

	/**
	 * Perform-button actionperformed.
	 */
	void performBtn_actionPerformed() {
		// The split flag sent to createSCBStat is 0 for total and 1 for part.
		int splitint = 0;
		int answer = displayQuestionDlg(warnStr, JOptionPane.YES_NO_OPTION);

		if (answer == JOptionPane.YES_OPTION) {

			// Commit is disabled before the work starts and stays disabled until the year text is
			// edited again.
			enablePerform(false);

			setWaitCursor();

			if (partRadioBtn.isSelected())
				splitint = 1;

			Integer geOrgGroupId = geOrgGroupTab.getKeyAt(orgGrpChoice.getSelectedIndex()-1);

			try {
				// The year is parsed in base 10. It can only get here while Commit was enabled,
				// which means isValidYear accepted the text as four digits.
				statSCB.createSCBStat(GlobalInfo.getAcctOrgId(), Integer.parseInt(yearTxtFld.getText(), 10),
										splitint, geOrgGroupId);
				setFocusBtn(closeBtn);		// Need so we don't get Commit pressed again if Enter pressed
				// The wait cursor is restored on both the success path and the SQLException path.
				setDefaultCursor();
			}
			catch (SQLException sE){
				setDefaultCursor();
				displayExceptionDlg(sE);
				setFocusBtn(closeBtn);		// Need so we don't get Commit pressed again if Enter pressed
			}
		}
	}

	private void setFocusBtn(JButton btn) {

		// The button is kept in a field so the Runnable can reach it. The focus request is queued
		// to run after the current event has been handled.
		btnToGetFocus = btn;
	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
		    	btnToGetFocus.requestFocusInWindow();
		    }
	    });

	}

	private void getValues() throws SQLException {
		// Replaces the cached group table with a fresh database read for the account organisation.
		geOrgGroupTab = geOrgGroup.getGeOrgGroupAccount(GlobalInfo.getAcctOrgId());
	}

	private void fillOrgChoice() {
		GeOrgGroupCon geOrgGroupCon;

		orgGrpChoice.removeAllItems();
		// The no-choice entry takes index 0, so group names follow at index 1 and up, in
		// geOrgGroupTab order.
		orgGrpChoice.addItem(noChoiceMadeStr);

		try {
			getValues();
			Enumeration<GeOrgGroupCon> e = geOrgGroupTab.elements();
			while (e.hasMoreElements()) {
				geOrgGroupCon = e.nextElement();
				orgGrpChoice.addItem(geOrgGroupCon.getGrpName());
			}

		} catch (SQLException sE) {
			displayExceptionDlg(sE);
		}

		// With no groups, the label and combo box are disabled; this also happens when the read
		// failed and the table stayed empty.
		if (geOrgGroupTab.isEmpty()) {
			orgGrpLbl.setEnabled(false);
			orgGrpChoice.setEnabled(false);
		}

	}
}
