package se.obteza.humlan.kif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 * This class is part of Humlan KIF application. It implements a form used
 * for updating the budget database when a new year is starting.
 * @see BookitJFrame 
 */

public class UpdateYearFrame
	extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	private AcPurchaseInfo acPurchaseInfo;
	private FundingFrame fundingFrame;
	private String head_year;
	private String head_budget;
	private String head_execute;
	private String workInProgressText;
	
	private JPanel typeBPnl = new JPanel();
	
	private ButtonGroup typeGroup = new ButtonGroup();
	private JRadioButton transferRBtn = new JRadioButton(); // Transfer orders
	private JRadioButton fundingRBtn = new JRadioButton(); // Create new budget years
	private JPanel yearBPnl = new JPanel();
	private JPanel buttonPnl = new JPanel();
	private JComboBox<Integer> fromChoice = new JComboBox<Integer>();
	private JComboBox<Integer> toChoice = new JComboBox<Integer>();
	private JLabel fromLbl = new JLabel();
	private JLabel toLbl = new JLabel();
	private JPanel budgetBPnl = new JPanel();
	private ButtonGroup budgetGroup = new ButtonGroup();
	private JRadioButton moveRBtn = new JRadioButton(); // Move budget
	private JRadioButton zeroRBtn = new JRadioButton(); // Zero budget
	private JRadioButton percentRBtn = new JRadioButton(); // Percent of budget
	private BookitJTextField percentTxtFld = new BookitJTextField();
	private JLabel percentLbl = new JLabel();
	private JButton runBtn = new DefaultActionButton();
	private JButton resultBtn = new DefaultActionButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private WorkingJPanel workInProgressPanel = new WorkingJPanel();
	private JLabel dummyLbl = new JLabel();

	public UpdateYearFrame()
		throws SQLException, ConnectionException, BTJCreateFrameException {
		// initBTJOnce must run before initBTJ; the heading strings used below are read at this
		// point, so they must already be set when the titled borders are created.
		initBTJOnce();
		initBTJ();
		setLayout(new MigLayout("fill"));

		// Replaces the panel created at the field declaration; only this new instance is added to
		// the frame.
		typeBPnl = new JPanel(new MigLayout("fill"));
		typeBPnl.setBorder(BorderFactory.createTitledBorder(head_execute));
		typeBPnl.add(transferRBtn, "wrap");
		typeBPnl.add(fundingRBtn);
		typeGroup.add(transferRBtn);
		typeGroup.add(fundingRBtn);

		yearBPnl = new JPanel(new MigLayout("fill"));
		yearBPnl.setBorder(BorderFactory.createTitledBorder(head_year));
		yearBPnl.add(fromLbl);
		yearBPnl.add(fromChoice, "wrap");
		yearBPnl.add(toLbl);
		yearBPnl.add(toChoice, "wrap");
		budgetBPnl = new JPanel(new MigLayout("fill"));
		budgetBPnl.setBorder(BorderFactory.createTitledBorder(head_budget));
		budgetBPnl.add(moveRBtn, "wrap");
		budgetBPnl.add(zeroRBtn, "wrap");
		budgetBPnl.add(percentRBtn);
		budgetBPnl.add(percentTxtFld, "w 50!");
		budgetBPnl.add(percentLbl);
		budgetGroup.add(moveRBtn);
		budgetGroup.add(zeroRBtn);
		budgetGroup.add(percentRBtn);

		// Zero insets keep the button row flush with the frame edges; the label in the middle
		// grows to push the buttons to the right.
		buttonPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPnl.add(workInProgressPanel, "align left");
		buttonPnl.add(dummyLbl, "growx, pushx");
		buttonPnl.add(runBtn, "align right");
		buttonPnl.add(resultBtn, "align right");
		buttonPnl.add(okBtn, "align right");
		buttonPnl.add(cancelBtn, "align right");
		buttonPnl.add(saveBtn, "align right");

		this.add(typeBPnl, "grow, push");
		this.add(yearBPnl, "grow, push, wrap");
		this.add(budgetBPnl, "grow, push, wrap");
		this.add(buttonPnl, "span 2, growx, pushx");

		// ************** Standard BTJ code in the constructor ************** 
		SymAction lSymAction = new SymAction();
		runBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		resultBtn.addActionListener(lSymAction);
		
		SymItem lSymItem = new SymItem();
		percentRBtn.addItemListener(lSymItem);
		zeroRBtn.addItemListener(lSymItem);
		moveRBtn.addItemListener(lSymItem);
		fromChoice.addItemListener(lSymItem);
		// Listeners are added after initBTJ has already set the defaults, so clearAll fires no
		// item events at construction time.
		pack();
	}

	/**
	 * Fills all labels, button texts and headings of the frame with texts
	 * from the dictionary.
	 */
  public void initTexts() {
	  fromLbl.setText(getString("lbl_from_year"));
	  toLbl.setText(getString("lbl_to_year"));
	  transferRBtn.setText(getString("txt_transfer_orders"));
	  fundingRBtn.setText(getString("txt_create_budget_years"));
	  moveRBtn.setText(getString("txt_move_budget"));
	  zeroRBtn.setText(getString("txt_zero_budget"));
	  percentRBtn.setText(getString("txt_percent_budget"));
	  runBtn.setText(getString("btn_run"));
	  okBtn.setText(getString("btn_ok"));
	  cancelBtn.setText(getString("btn_cancel"));
	  saveBtn.setText(getString("btn_save"));
	  resultBtn.setText(getString("btn_result_open"));
	  head_year = getString("head_year");
	  head_budget = getString("head_budget");
	  head_execute = getString("head_execute");
	  workInProgressText = getString("txt_working");
  }

	/**
	 * Reinitiates this frame and an open FundingFrame.
	 */
  public void reInitiate() {
	  super.reInitiate();
	  if(fundingFrame != null) {
		  fundingFrame.reInitiate();
	  }
  }

	/**
	 * The method initBTJ() sets up the database connection and the purchase
	 * info access object, and resets the form.
	 * @exception SQLException
	 *                Bookit driver exception when database table problem.
	 * @exception ConnectionException
	 *                When lost connection to database.
	 * @exception BTJCreateFrameException
	 *                General BookIt Exception when Frame creation failure
	 * @see DBConn
	 * 
	 */
  public void initBTJ()
	  throws SQLException, ConnectionException, BTJCreateFrameException {
	  super.initBTJ();
	  // A new connection is made on every initBTJ call, and the form is then reset.
	  dbConn = new DBConn(this);
	  acPurchaseInfo = new AcPurchaseInfo(dbConn);
	  clearAll();
	  // Focus is requested later on the event thread, after the frame is laid out and can take
	  // focus.
	  SwingUtilities.invokeLater(new Runnable() {
		@Override
		public void run() {
			transferRBtn.requestFocusInWindow();	  	
		}
	  });
  }

	/**
	 * The method killChild() is called from a child when the child is killed by
	 * the user. In this method all reference to the child should be removed.
	 * @params Object
	 *            the child that will be removed
	 * @returns void
	 */
  public void killChild(Object child) {
	  super.killChild(child);
	  // When this frame itself is closed there is no child to forget and the frame must not be
	  // brought forward.
	  if(child == this) {
		  return;
	  }
	  if(child instanceof FundingFrame) {
		  fundingFrame = null;
	  }
	  setDefaultCursor();
	  toFront();
  }

	/**
	 * The method canClose() is called by the BookIt Framework to get 
	 * permission to close the form. The main responsibility is to check if
	 * there are any unsaved items and inform the user and get confirmation.
	 * @parameters
	 * @return boolean
	 */
  public boolean canClose() {
	  if(saveBtn.isEnabled()) {
		  int answer = displayWarningDlg(getString("txt_unsaved_items")
				  );
		  // Answer 0 commits the pending year update. Answer 2 keeps the frame open. Any other
		  // answer closes the frame without committing.
		  if(answer == 0) {
			  try {
				  dbConn.commit();
			  }
			  catch(SQLException e) {
				  displayExceptionDlg(e);
				  // A failed commit keeps the frame open so the unsaved work is not dropped.
				  return false;
			  }
		  }
		  else {
			  if(answer == 2) {
				  return false;
			  }
		  }
	  }
	  return true;
  }

  private void clearAll() {
	  Calendar currCal = Calendar.getInstance();
	  int year = currCal.get(Calendar.YEAR);
	  fromChoice.removeAllItems();
	  toChoice.removeAllItems();
	  // Offers twenty years from ten before to nine after the current year; for 2024 that is 2014
	  // through 2033.
	  for(int i = year-10; i < year + 10; i++) {
		  fromChoice.addItem(i);
		  toChoice.addItem(i);
	  }
	  fromChoice.setSelectedItem(year);
	  // The default moves from this year to the next one.
	  toChoice.setSelectedItem(year+1);
	  transferRBtn.setSelected(true);
	  enableBudgetBPnl(true);
	  moveRBtn.setSelected(true);
	  percentTxtFld.setText("");
	  percentTxtFld.setEditable(false);
	  runBtn.setEnabled(true);
	  
	  // This runs after the from year is selected, so the label shows the year the percentage is
	  // based on.
	  percentLbl.setText(getString("txt_percentage_of_budget", 
			  							  fromChoice.getSelectedItem().toString()));
	  // Save is only enabled by a finished run, which is what canClose uses to detect uncommitted
	  // changes.
	  saveBtn.setEnabled(false);
  }
  
  private void enableBudgetBPnl(boolean state) {
	  moveRBtn.setEnabled(state);
	  zeroRBtn.setEnabled(state);
	  percentRBtn.setEnabled(state);
	  percentTxtFld.setEnabled(state);

  }

	/**
	 * Registers the close and cancel buttons of the frame.
	 * 
	 */
  private void initBTJOnce() {
	  setCloseBtn(okBtn);
	  setCancelBtn(cancelBtn);
  }

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if(object == runBtn) {
				runBtn_ActionPerformed();
			}
			else if(object == okBtn) {
				okBtn_ActionPerformed();
			}
			else if(object == cancelBtn) {
				cancelBtn_ActionPerformed();
			}
			else if(object == saveBtn) {
				saveBtn_ActionPerformed();
			}
			else if(object == resultBtn) {
				resultBtn_ActionPerformed();
			}
		}
	}

	/**
	 * Runs the year update from the selected from year to the selected to
	 * year with the chosen budget percentage.
	 * 
	 */
  void runBtn_ActionPerformed() {
	  setWaitCursor();
	  int tempint = 0;
	  if(percentRBtn.isSelected()) {
		  try {
			  tempint = Integer.parseInt(percentTxtFld.getText());
			  // Only positive whole numbers are accepted; text that does not parse goes to the
			  // same message through the catch below.
			  if(tempint <= 0) {
				  percentTxtFld.requestFocusInWindow();
				  percentTxtFld.selectAll();
				  setDefaultCursor();
				  displayInfoDlg(getString("txt_wrong_percentage")
							);
				  return;
			  }
		  }
		  catch(Exception e) {
			  percentTxtFld.requestFocusInWindow();
			  percentTxtFld.selectAll();
			  setDefaultCursor();
			  displayInfoDlg(getString("txt_wrong_percentage")
					);
			  return;
		  }

		  // More than 20% difference
		  if(tempint < 80 || tempint > 120) {
			  int answer = displayQuestionDlg(
					  getString("txt_percentage_diff"), 1);
			  if(answer != 0) {
				  setDefaultCursor();
				  return;
			  }
		  }
	  }
	  else {
		  // Move carries the budget over at 100 percent. Zero keeps tempint at 0, and the same 0
		  // is also passed when transfer is chosen without a budget option.
		  if(moveRBtn.isSelected()) {
			  tempint = 100;
		  }
	  }
	  if(fromChoice.getSelectedItem().equals(toChoice.getSelectedItem())) {
		  fromChoice.requestFocusInWindow();
		  setDefaultCursor();
		  displayInfoDlg(getString("txt_same_from_to_year")
				);
		  return;
	  }
	  // The worker needs an effectively final copy of the percentage.
	  int ftempint = tempint;
	  SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {

		private boolean failed;

		@Override
		protected Object doInBackground() {
			setWaitCursor();
			workInProgressPanel.setText(workInProgressText);
			workInProgressPanel.start();
			try {
				// Uncommitted work from an earlier run is rolled back first, so only the latest
				// run can be saved.
				dbConn.rollback();
				acPurchaseInfo.updateYear(fromChoice
								  .getSelectedItem().toString(), toChoice
								  .getSelectedItem().toString(), transferRBtn
								  .isSelected(), ftempint);
			}
			catch(SQLException e) {
				// Swing components are touched here from the worker thread. A failed update is
				// rolled back and not offered for saving.
				failed = true;
				displayExceptionDlg(e);
				try {
					dbConn.rollback();
				}
				catch(SQLException ex) {
					displayExceptionDlg(ex);
				}
			}
			return null;
		}

		@Override
		protected void done() {
			setDefaultCursor();
			workInProgressPanel.stop();
			// Enabling Save marks the run as pending until commit, and canClose checks for it.
			saveBtn.setEnabled(!failed);
			resultBtn.requestFocusInWindow();
			setDefaultBtn(resultBtn);							
		}
		  
	  };
	  worker.execute();

  }

  void okBtn_ActionPerformed() {
	  setWaitCursor();
	  try {
		  dbConn.commit();
		  close();
	  }
	  catch(SQLException e) {
		  displayExceptionDlg(e);
	  }
	  setDefaultCursor();
  }

  void cancelBtn_ActionPerformed() {
	  setWaitCursor();
	  if(canClose()) {
		  close();
	  }
	  setDefaultCursor();
  }

  void saveBtn_ActionPerformed() {
	  setWaitCursor();
	  try {
		  dbConn.commit();
		  saveBtn.setEnabled(false);
	  }
	  catch(SQLException e) {
		  displayExceptionDlg(e);
	  }
	  setDefaultCursor();
  }

	/**
	 * Opens FundingFrame with selected year
	 * 
	 */
  void resultBtn_ActionPerformed() {
	  setWaitCursor();
	  // The result button stays default only until the funding frame is opened.
	  removeDefaultBtn();
	  try {
		  fundingFrame = (FundingFrame)createFrame(this, 
				  "se.obteza.humlan.kif.FundingFrame.class");
		  if(fundingFrame != null) {
			  // The funding frame shares this connection, so it sees the uncommitted results of
			  // the run, shown for the target year.
			  fundingFrame.setDb(dbConn);
			  fundingFrame.setYear(toChoice.getSelectedItem().toString());
			  fundingFrame.setVisible(true);
		  }
	  }
	  catch(BTJCreateFrameException e) {
		  setDefaultCursor();
		  displayExceptionDlg(e);
	  }
  }

	private class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if(object == percentRBtn) {
				percentRBtn_ItemStateChanged();
			}
			else if(object == zeroRBtn) {
				zeroRBtn_ItemStateChanged();
			}
			else if(object == moveRBtn) {
				moveRBtn_ItemStateChanged();
			}
			else if(object == fromChoice) {
				fromChoice_ItemStateChanged();
			}
		}
	}

	/**
	 * If Percentage radio button is selected make editable text in percentage
	 * field.
	 * 
	 */
  void percentRBtn_ItemStateChanged() {
	  // Deselection is not handled here; the zero and move handlers lock and clear the field
	  // instead.
	  if(percentRBtn.isSelected()) {
		  percentTxtFld.setEditable(true);  
	  }
  }

	/**
	 * If Zero radio button is selected make not editable text in percentage
	 * field and clear the text.
	 * 
	 */
  void zeroRBtn_ItemStateChanged() {
	  if(zeroRBtn.isSelected()) {
		  percentTxtFld.setEditable(false);
			percentTxtFld.setText("");		  
	  }
  }

	/**
	 * If Move radio button is selected make not editable text in percentage
	 * field and clear the text.
	 * 
	 */
  void moveRBtn_ItemStateChanged() {
	  if(moveRBtn.isSelected()) {
			percentTxtFld.setEditable(false);
			percentTxtFld.setText("");		  
	  }
  }

  /**
	 * If a new From year is selected change the label beside the percentage
	 * field.
	 * 
	 */
  void fromChoice_ItemStateChanged() {
	  // Keeps the label's year in step with the from year; this runs on both the deselect and
	  // select events of a change.
	  percentLbl.setText(getString("txt_percentage_of_budget", fromChoice
							.getSelectedItem().toString()));
  }

}
