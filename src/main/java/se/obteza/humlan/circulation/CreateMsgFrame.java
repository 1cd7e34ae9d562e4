package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.ProgressBar;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.ge.GeOrgGroupMember;
import se.obteza.humlan.database.ge.GeOrgGroupMemberCon;
import se.obteza.humlan.database.ge.GeOrgMsg;
import se.obteza.humlan.database.ge.GeOrgMsgCon;
import se.obteza.humlan.database.ge.GeOrgMsgFormatCon;
import se.obteza.humlan.database.ge.GeReport;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
	Create messages.

    @see		BookitJFrame
*/
public class CreateMsgFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

    private GeOrgMsg geOrgMsg;
	private GeReport geReport;
	private GeOrgGroup geOrgGroup;
	private GeOrgGroupMember geOrgGroupMember;

	private OrderedTable<Integer, GeOrgMsgFormatCon> orgOrdTab;
	private OrderedTable<Integer, GeOrgGroupCon> geOrgGroupTab;

	private OrderedTable<Integer, GeOrgGroupMemberCon> geOrgGroupMemberTab;
	private OrderedTable<Integer, GeOrgMsgCon> msgFormOrdTab;

	private String noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	private int oldMsgFormChoiceindex = 0;

    private ProgressBar progressBar = new ProgressBar();

	private JPanel		filterBPnl   = new JPanel();
	private JLabel      msgFormLbl 	  = new JLabel();
	private BookitJComboBox    msgFormChoice  = new BookitJComboBox();
	private JLabel      orgLbl      = new JLabel();
	private BookitJComboBox    orgChoice  	  = new BookitJComboBox();
	private JButton		createBtn	  = new DefaultActionButton();
	private JButton		closeBtn	  = new DefaultActionButton();

	private JPanel		hitsBPnl	  = new JPanel();

	private JTextArea		statusTxtArea	  = new JTextArea("", 0, 0);

	private JPanel      progressPanel = new JPanel();

	private JPanel  	buttonPanel = new JPanel();

	private JLabel		dummyLbl    	  = new JLabel();

	private Timer progressTimer;

	private SymAction lSymAction;

	private static final int MAX_PERCENT = 100;

	private static final int DELAY = 500;


	/**
    	Creates a new CreateMsgFrame instance.
		@throws SQLException  if there is an error accessing the database.

	*/
	public CreateMsgFrame() throws SQLException, ConnectionException, BTJCreateFrameException{
	    //--------------------------------------------------------------
	    // Panel: filter
		//--------------------------------------------------------------
	    setLayout(new MigLayout("insets n n 0 n, fill",			// Layout Constraints
	                            "",								// Column constraints
	                            "[]2[]"));	// Row constraints

	    filterBPnl.setLayout(new MigLayout("insets 0 5 0 5, fill"));			// Layout Constraints

	    filterBPnl.add(msgFormLbl);
		filterBPnl.add(msgFormChoice, "width 300!");
		filterBPnl.add(dummyLbl, "growx, pushx, wrap");
		filterBPnl.add(orgLbl);
		filterBPnl.add(orgChoice, "width 300!, wrap");

		add(filterBPnl, "spanx 2, growx, wrap");

	    //--------------------------------------------------------------
	    // Panel: hits
		//--------------------------------------------------------------

	    hitsBPnl.setLayout(new MigLayout("insets 0 2 0 2, fill"));									  			 // Layout Constraints

	    // Create scrollable text field.
	    statusTxtArea.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
	    statusTxtArea.setColumns(80);
	    statusTxtArea.setRows(20);
	    statusTxtArea.setEditable(false);

	    JScrollPane statusScrPane = new JScrollPane(statusTxtArea);

	    hitsBPnl.add(statusScrPane,"pushy 1000,  pushx 2500, grow");

	    add(hitsBPnl, "grow, push, spanx 2, wrap");

	    // Panel used for progress bar.
		progressPanel.setLayout(new MigLayout("insets 0 2 0 2"));			// Layout Constraints

		progressPanel.setVisible(false);

		progressPanel.add(progressBar, "height 20!");

		add(progressPanel, "left");

	    //--------------------------------------------------------------
	    // Panel: buttons
		//--------------------------------------------------------------
	    buttonPanel.setLayout(new MigLayout("insets 0 5 5 1, nogrid, fill"));	// Layout Constraints

	    buttonPanel.add(createBtn);
		buttonPanel.add(closeBtn);

		add(buttonPanel, "right, top, wrap");

		//--------------------------------------------------------------
		// Initiate
		//--------------------------------------------------------------
		initBTJOnce();

		initBTJ();

		pack();

		//--------------------------------------------------------------
		// Add listeners
		//--------------------------------------------------------------

	    // Register the listener as a recipient of various events.
	    SymItem lSymItem = new SymItem();
		this.orgChoice.addItemListener(lSymItem);
		this.msgFormChoice.addItemListener(lSymItem);

		lSymAction = new SymAction();
		this.createBtn.addActionListener(lSymAction);
		this.closeBtn.addActionListener(lSymAction);

		progressBar.setLabelOff(true);
	}

	public void initTexts(){
		this.orgLbl.setText(getString("lbl_loan_unit"));
		this.msgFormLbl.setText(getString("lbl_msg_format"));
		this.createBtn.setText(getString("btn_create"));
		this.closeBtn.setText(getString("btn_close"));
		this.filterBPnl.setBorder(BorderFactory.createTitledBorder(getString("head_filter")));
		this.hitsBPnl.setBorder(BorderFactory.createTitledBorder(getString("head_status")));
	}

	/**
	Overridden so the create button starts out disabled.
	*/
	public void addNotify(){
		super.addNotify();

		// Default is to disable
		enableCreate(false);

	}

	/**
		Initiates the frame once: registers the close and cancel buttons.
    */

    private void initBTJOnce(){
		// The close button also acts as the cancel button, so cancelling the frame closes it.
		setCloseBtn(this.closeBtn);
		setCancelBtn(this.closeBtn);

	}/* End initBTJOnce() */


	/**
		Initiates the database objects and fills the message format choice.
		@exception BTJCreateFrameException when the frame can't be initiated.

	*/
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		this.dbConn = new DBConn(this);

		this.geOrgMsg = new GeOrgMsg(dbConn);

		this.geReport = new GeReport(dbConn);

		this.geOrgGroup = new GeOrgGroup(dbConn);
		this.geOrgGroupMember = new GeOrgGroupMember(dbConn);

		try {
			fillMsgChoice();

		} catch ( SQLException e){
			displayExceptionDlg(e);
		}

		// The organization choice starts disabled and only fills once a message format is chosen.
		setDefaultOrgChoice();

		setDefaultBtn(closeBtn);

        // Set focus after showing window.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
          		msgFormChoice.requestFocusInWindow();
            }
        });
	}


	/**
		@return boolean. Always true.
    */
    public boolean canClose(){
    	return true;
    }

    public void close() {
    	super.close();
    	geOrgMsg = null;
    	geReport = null;
	}

    /**
	Appends a line to the status area.
	@param str the text to append
    */
    private void setStatus(String str){
    	String tempStr = this.statusTxtArea.getText();

    	int length = tempStr.length();

    	// Lines are joined with a newline only after the first one, so the status area never
    	// begins with an empty line.
    	if (length > 0) {
			this.statusTxtArea.setText(this.statusTxtArea.getText() + '\n' + str);
		}
		else{
			this.statusTxtArea.setText(str);
		}
    	// Moving the caret to the end keeps the newest status line scrolled into view.
    	this.statusTxtArea.setCaretPosition(this.statusTxtArea.getText().length());
    }

    private void enableCreate(boolean state){
		// Returns early when the button is already in the requested state, so setEnabled is only
		// called on a real change.
		if (state && this.createBtn.isEnabled() || !state && !this.createBtn.isEnabled()){
			return;
		}

        this.createBtn.setEnabled(state);
	}

    /**
    @exception SQLException if there is an error accessing the geOrgMsgTab.
	*/

	private void getFormats() throws SQLException{

		this.msgFormOrdTab  = this.geOrgMsg.getAllSelectedMsg(GlobalInfo.getAcctOrgId());

	}


	/**
    @exception SQLException if there is an error accessing the geOrgMsgTab.
	*/

	private void fillMsgChoice() throws SQLException{

		int size;

		getFormats();
		size = msgFormOrdTab.size();

		this.msgFormChoice.setVisible(false);

		this.msgFormChoice.addItem(null, this.noChoiceMadeStr);
		for (int i = 0; i < size; i++) {
			GeOrgMsgCon geOrgMsgCon = this.msgFormOrdTab.getAt(i);
			this.msgFormChoice.addItem(geOrgMsgCon.syGeMsgFormIdInt, geOrgMsgCon.descrStr);
		}

		this.msgFormChoice.setVisible(true);
	}
	/**
    @exception SQLException if there is an error accessing the database.
	*/

	private void getOrg() throws SQLException{

		// The organization list depends on the selected message format and on whether the user is
		// restricted for mod_unit, so it is reloaded each time the format changes.
		this.orgOrdTab = this.geOrgMsg.getAllOrgForMsgList(this.msgFormChoice.getSelectedKey(), isRestricted("mod_unit"));

	}


	/**
    @exception SQLException if there is an error accessing the geOrg table.
	*/

	private void fillOrgChoice() throws SQLException{

		this.orgChoice.removeAllItems();

		getOrg();

		// A user who belongs to an organization group only sees the units that are also members of
		// that group. Other users see every unit returned for the format.
		Integer GeOrgGroupId = GlobalInfo.getOrgGrpId();

		Integer userGeOrg = null;

		if(GeOrgGroupId == null) {
			// Index 0 always holds the -1 no-choice entry. orgChoice_ItemStateChanged enables
			// create only for an index above 0, so both "all" (null key) and real units count as a
			// choice.
			this.orgChoice.addItem(Integer.valueOf(-1), GlobalParams.PARAM_NO_CHOICE_MADE);
			// The "all" entry is left out for restricted users and for invoice fee formats, so
			// those users must pick a single unit.
			if (!isRestricted("mod_unit") && !isInvoiceFee(this.msgFormChoice.getSelectedKey())){
				this.orgChoice.addItem(null, GlobalParams.PARAM_ALL_CHOICES);
			}

			int size = this.orgOrdTab.size();
			for (int i = 0; i < size; i++) {
			    this.orgChoice.addItem(this.orgOrdTab.getAt(i).geOrgIdInt, this.orgOrdTab.getAt(i).nameStr);
			    //register what the user's own geOrg
			    if (GlobalInfo.getBranchId() == (this.orgOrdTab.getKeyAt(i)).intValue()) {
				userGeOrg = this.orgOrdTab.getAt(i).geOrgIdInt;
			    }
			}
			// default to the user's own organization
			if (userGeOrg != null) {
			    this.orgChoice.setSelectedKey(userGeOrg);
			}
		} else {
			this.orgChoice.addItem(Integer.valueOf(-1), GlobalParams.PARAM_NO_CHOICE_MADE);
			if (!isRestricted("mod_unit") && !isInvoiceFee(this.msgFormChoice.getSelectedKey())){
				// geOrgGroupTab is loaded in msgFormChoice_ItemStateChanged just before
				// fillOrgChoice is called, and this lookup depends on that order.
				this.orgChoice.addItem(null, getString("lbl_all_unitgroup") + this.geOrgGroupTab.get(GeOrgGroupId).getGrpName());
			}
			// get members of georggroup
			this.geOrgGroupMemberTab = this.geOrgGroupMember.getGeOrgGroup(GeOrgGroupId);

			int size = this.orgOrdTab.size();
			for (int i = 0; i < size; i++) {
				Integer orgId = this.orgOrdTab.getKeyAt(i);
				Iterator<GeOrgGroupMemberCon> it = this.geOrgGroupMemberTab.getValues();
				while (it.hasNext()) {
					GeOrgGroupMemberCon geOrgGroupMemberCon = it.next();
				    if(geOrgGroupMemberCon.getGeOrgIDUnit().equals(orgId)) {
				    	this.orgChoice.addItem(this.orgOrdTab.getAt(i).geOrgIdInt, this.orgOrdTab.getAt(i).nameStr);
				    //register what the user's own geOrg
					    if (GlobalInfo.getBranchId() == (this.orgOrdTab.getKeyAt(i)).intValue()) {
							userGeOrg = this.orgOrdTab.getAt(i).geOrgIdInt;
					    }
					    // Each unit is added at most once, even if it appears several times among
					    // the group members.
					    break;
				    }
			    }
			}
			// default to the user's own organization
			if (userGeOrg != null) {
			    this.orgChoice.setSelectedKey(userGeOrg);
			}
		}

	}

	/**
	* Checks whether the message form is an invoice fee.
    @param msgForm the message form id
	* @return boolean
	*/
	private boolean isInvoiceFee(Integer msgForm){
		// isInvoiceFee unboxes msgForm, so it must not be called with the null key of the
		// no-choice entry; here it is only reached after a real format has been selected.
		boolean invoiceFee = false;

		// Invoice fee message forms have ids 60 to 62
		if(msgForm.intValue() >= 60 && msgForm.intValue() <= 62){
			invoiceFee = true;
		}

		return invoiceFee;

	}
	/**
	Resets the organization choice to the disabled no-choice entry.
	*/
	private void setDefaultOrgChoice(){
		 this.orgChoice.removeAllItems();
		 this.orgChoice.addItem(Integer.valueOf(-1), GlobalParams.PARAM_NO_CHOICE_MADE);
		 this.orgChoice.setSelectedIndex(0);
		 this.orgChoice.setEnabled(false);
	}


	class SymItem implements ItemListener{
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == CreateMsgFrame.this.orgChoice) {
				orgChoice_ItemStateChanged();
			}
		    else if (object == CreateMsgFrame.this.msgFormChoice) {
		    	msgFormChoice_ItemStateChanged(event);
		    }
		}
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == CreateMsgFrame.this.createBtn) {
				createBtn_ActionPerformed();
			}
			else if (object == CreateMsgFrame.this.closeBtn) {
				closeBtn_ActionPerformed();
			}
			else if(object == CreateMsgFrame.this.progressTimer) {
				progressTimer_TimerEvent();
			}
		}
	}

	/**
	* Delay timer.
	*/
	private void progressTimer_TimerEvent() {

		// The bar wraps at 100 percent and starts again, so it keeps moving as a busy indicator
		// for as long as the print runs, with no link to real progress.
		if (this.progressBar.getPercentDone() == MAX_PERCENT) {
			this.progressBar.resetCount ();
		}

		this.progressBar.inc();
	}

	void orgChoice_ItemStateChanged() {
		if(this.orgChoice.getSelectedIndex() > 0){
			enableCreate(true);
			setDefaultBtn(this.createBtn);
		}
		else{
			enableCreate(false);
			setDefaultBtn(this.closeBtn);
		}

	}

	void msgFormChoice_ItemStateChanged(ItemEvent event) {

		int index;

		if (event.getStateChange() == ItemEvent.SELECTED) {
			index = this.msgFormChoice.getSelectedIndex();

			// A combo box can fire SELECTED again for the same index. Without this check, each
			// repeat would reload the organization list and reset the user's pick.
			if (this.oldMsgFormChoiceindex == index) { // Ignore repeated events for the same item
				return;
			}

			// If a new item is selected, save index for next check...
			this.oldMsgFormChoiceindex = index;

			// Choosing the no-choice entry again clears and disables the organization choice, so
			// create cannot run without a format.
			if (!this.msgFormChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {

				setWaitCursor();
				try {
					this.geOrgGroupTab = this.geOrgGroup.getGeOrgGroupAccount(GlobalInfo.getAcctOrgId());
					fillOrgChoice();
					this.orgChoice.setEnabled(true);

				} catch (SQLException e) {
					displayExceptionDlg(e);
				}
				// If an organization is preselected, set default button
				if(this.orgChoice.getSelectedIndex() != 0){
					enableCreate(true);
					setDefaultBtn(this.createBtn);
				}
				else{
					enableCreate(false);
					setDefaultBtn(this.closeBtn);
				}


				setDefaultCursor();
			} else {
				setDefaultOrgChoice();
				enableCreate(false);
				setDefaultBtn(this.closeBtn);

		    }
		}
	}

	void closeBtn_ActionPerformed() {

		setWaitCursor();

        if (canClose()) {
			close();
		}
		setDefaultCursor();
	}


	private void initializeProgress() {

		this.progressBar.resetCount();

		// The timer reuses the frame's SymAction listener, which sends its ticks to
		// progressTimer_TimerEvent. DELAY gives one step every 500 ms.
		this.progressTimer = new Timer(DELAY, this.lSymAction);

		this.progressTimer.start();

        this.progressPanel.setVisible(true);
	}

	private void stopProgress() {
		this.progressTimer.stop();
		this.progressPanel.setVisible(false);
	}

	void createBtn_ActionPerformed() {

		// The combo box keys come from syGeMsgFormIdInt, and msgFormOrdTab is looked up by that
		// key; the create button is only enabled once a real format is chosen, so the no-choice
		// entry with a null key never reaches here.
		GeOrgMsgCon geOrgMsgCon = this.msgFormOrdTab.get(this.msgFormChoice.getSelectedKey());

		int answer;

		// Return if not a valid message type...
		if(!validMessageType(geOrgMsgCon.syGeMsgTypeIdInt)) return;

		// Both branches ask the same question: choosing "all" needs confirmation, and answer 1
		// cancels before any printing starts.
		if(GlobalInfo.getOrgGrpId() == null) {
			if(this.orgChoice.getSelectedKey() == null) {
				answer = displayQuestionDlg(getString("txt_print_for_all_org"), 0);
	    		if(answer == 1) return;
	    	}
		} else {
			if(this.orgChoice.getSelectedKey() == null) {
				answer = displayQuestionDlg(getString("txt_print_for_all_org"), 0);
	    		if(answer == 1) return;
			}
	    }

		// The progress bar starts before the worker and is stopped in done(), which runs on the
		// event thread whether or not startPrint succeeded.
		initializeProgress();

		this.statusTxtArea.setText(null);

		// Create a SwingWorker(Thread) to run the actual report printing.
		SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
    		public Object doInBackground() {
    			startPrint();
    			return null;
            }

            public void done() {
              stopProgress();
            }
        };
        worker.execute();
	}

	/**
	 * Prints the report for the selected organization, or for every member of the user's organization group.
	 */
	private void startPrint() {

		GeOrgMsgCon geOrgMsgCon = this.msgFormOrdTab.get(this.msgFormChoice.getSelectedKey());
		// The same GeOrgMsgCon from msgFormOrdTab is reused on every print and its organization
		// fields are overwritten, so the group id is cleared here so that it does not carry over
		// from an earlier run.
		geOrgMsgCon.GeOrgGroupIdInt = null;
		Integer GeOrgGroupId = GlobalInfo.getOrgGrpId();

		// A null organization key means the "all" entry was chosen. With an organization group,
		// that expands into one print per group member, each with its own status lines and browser
		// launch. Without a group, the null key is passed on as it is, and the status shows the
		// all-units text.
		if (GeOrgGroupId != null && this.orgChoice.getSelectedKey() == null) {
			try {
				// get members of georggroup
				this.geOrgGroupMemberTab = this.geOrgGroupMember.getGeOrgGroup(GeOrgGroupId);

				Iterator<GeOrgGroupMemberCon> it = this.geOrgGroupMemberTab.getValues();
				while (it.hasNext()) {
					GeOrgGroupMemberCon geOrgGroupMemberCon = it.next();
					// Members that are not among the units for the chosen format are skipped.
					if (this.orgOrdTab.get(geOrgGroupMemberCon.getGeOrgIDUnit()) == null) {
						continue;
					}
					// The member unit id is written into the shared object before each print, so
					// the order of the member iteration decides the order of the prints and status
					// lines.
					geOrgMsgCon.geOrgIdInt = geOrgGroupMemberCon.getGeOrgIDUnit();
					doPrintAndLaunch(geOrgMsgCon);
				}

			} catch (SQLException sE) {
				displayExceptionDlg(sE);
			}

		} else {
			geOrgMsgCon.geOrgIdInt = this.orgChoice.getSelectedKey();
			doPrintAndLaunch(geOrgMsgCon);
		}
	}

	private void doPrintAndLaunch(GeOrgMsgCon geOrgMsgCon) {

		String orgName;

		try {
			// Get geOrg object containing name
			if (geOrgMsgCon.geOrgIdInt == null){
				orgName = getString("txt_all_unit");
			}
			else{
				orgName = this.orgOrdTab.get(geOrgMsgCon.geOrgIdInt).nameStr;
			}

			setStatus(getString("txt_create_print_for", geOrgMsgCon.descrStr, orgName));

			// Print out report data, get file name.
			String tempStr = this.geReport.print((GeOrgMsgCon)geOrgMsgCon.clone());

			// Launch browser.
			GlobalInfo.launchBrowser(tempStr, false);

		}
		catch (java.sql.SQLException sE) {
			// For error code 50749 the message is shown and the work is committed
			if (sE.getErrorCode() == 50749){
				setStatus(sE.getMessage());
				try{
					this.dbConn.commit();
				} catch (SQLException sE2){
					setStatus(sE2.getMessage());
				}
			}
			else{
				setStatus(sE.getMessage());
			}
	   }
	   catch (BTJBrowserException bE){
			// Send message text to the status area
			setStatus(bE.getMessage());
	   }
     	// A separator line follows every attempt, successful or not, so each organization's output
     	// stays apart in the status area.
     	setStatus("------------------------------------------------------------------------------------------------------------------------");


	}
	/**
    @param syGeMsgTypeIdInt the message type id
	@return false, after informing the user, for message types 24 and 26; true otherwise.
	*/
 	private boolean validMessageType(Integer syGeMsgTypeIdInt){

		// Message types 24 and 26 are refused here with an information dialog, and no progress or
		// worker is started for them.
		if(syGeMsgTypeIdInt.compareTo(Integer.valueOf(24)) != 0 && syGeMsgTypeIdInt.compareTo(Integer.valueOf(26)) != 0){
			return true;
		}
		else{
			displayInfoDlg(getString("invalid_message_type_for_new_report_print"));
			return false;
		}

	}
}
