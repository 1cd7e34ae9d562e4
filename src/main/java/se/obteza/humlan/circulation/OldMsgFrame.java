/*
 * Lists messages that were sent earlier, filtered by message type, branch and date range, and lets
 * the user send or print a chosen one again. At start the message-type and branch choices are
 * filled from the database, and the date range defaults to the last 30 days. The search button
 * runs a query whose rows are shown in the table. Selecting a row rebuilds the list of message
 * forms for that row's type, fills the print-number range and turns the two checkboxes on or off.
 * The re-send button copies the row, applies the chosen form and range, and hands the copy to the
 * report service in a background worker. The message-type and branch choices start with an extra
 * "all" item, so combo index i matches position i-1 in the backing tables.
 */
package se.obteza.humlan.circulation;

import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiRemMsg;
import se.obteza.humlan.database.ci.CiRemMsgCon;
import se.obteza.humlan.database.ge.GeOrgMsg;
import se.obteza.humlan.database.ge.GeOrgMsgCon;
import se.obteza.humlan.database.ge.GeReport;
import se.obteza.humlan.database.sy.SyGeMsgType;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * A frame to view old messages and send or print them again.
 */
public class OldMsgFrame extends BookitJFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Column indices act both as positions in the header array and as cases in getValueAt. COL_NOF
	 * is the last column, so there are seven columns.
	 */
	private static final int COL_LOAN_ORG_AT = 0;
	private static final int COL_LOAN_ORG_FOR = 1;
	private static final int COL_MSG_AREA = 2;
	private static final int COL_MSG_TYPE = 3;
	private static final int COL_FORMAT = 4;
	private static final int COL_MSG_DATE = 5;
	private static final int COL_NOF = 6;

	/**
	 * Message form ids. getMessageTypes compares the account's selected forms against these to
	 * decide whether the claim and invoice-reminder boxes may be enabled.
	 */
	private static final int SY_GE_MSG_FORM_DEBT_RECOVERY = 4;
	private static final int SY_GE_MSG_FORM_BILL_REMINDER = 5;

	private CiRemMsg ciRemMsg;
    private GeReport geReport;
	private GeOrgMsg geOrgMsg;
	private SyGeMsgType syGeMsgType;

	/**
	 * Holds its entries in the same order as the items in msgFormRePrintChoice, so the combo's
	 * selected index picks the matching entry when re-sending.
	 */
	private OrderedTable<Integer, GeOrgMsgCon> msgFormOrdTab;
	private OrderedTable<Integer, GeOrgMsgCon> selMsgFormOrdTab;
	/**
	 * Entry i here is shown at combo index i+1, because "all" is added to the combo first.
	 */
	private OrderedTable<Integer, String> msgTypesOrdTab;
	private OrderedTable<Integer, CiRemMsgCon> valueOrdTab;

	/**
	 * Branch names for orgChoice. These are offset by one in the same way as the message types.
	 */
	private OrderedTable<Integer, String> orgOrdTab;

	/**
	 * Last form index handled by msgFormChoice_ItemStateChanged. It starts at -1 so the first real
	 * selection is never skipped as a repeat.
	 */
	private int oldMsgFormChoiceindex = -1;

	BookitJTable<Integer, CiRemMsgCon> valueTable;
	OrderedTableModel<Integer, CiRemMsgCon> valueTableModel;

    private String[] valueTableHeaders;

	// GUI objects
	JPanel searchBorderPnl = new JPanel();

	JLabel msgTypeLbl = new JLabel();
	JComboBox<String> msgTypeChoice = new JComboBox<>();

	JLabel orgLbl = new JLabel();
	JComboBox<String> orgChoice = new JComboBox<>();

	JLabel dateIntervalLbl = new JLabel();
	DateJTextField fromDateIntervalTxtFld = new DateJTextField(this, 1);
	JLabel dateSeperatorLbl = new JLabel("-");
	DateJTextField toDateIntervalTxtFld = new DateJTextField(this, 1);

	JButton searchBtn = new DefaultActionButton();

	JLabel msgFormLblRePrint = new JLabel();
	JComboBox<String> msgFormRePrintChoice = new JComboBox<>();

	JLabel fromLbl = new JLabel();
	JTextField fromTxtFld = new JTextField();
	JLabel toLbl = new JLabel();
	JTextField toTxtFld = new JTextField();

	JCheckBox invoiceReminderChkBox = new JCheckBox();
	JCheckBox claimChkBox = new JCheckBox();

	JPanel buttonPanel = new JPanel();
	JPanel datePanel = new JPanel();

	JButton reSendBtn = new DefaultActionButton();
	JButton closeBtn = new DefaultActionButton();

	private String searchStr;

	/**
	 * These flags are only ever set to true, in getMessageTypes, and are never reset within a
	 * frame.
	 */
	private Boolean deptRecoveryBool = false;
	private Boolean billRiminderBool = false;

	/**
	 * Constructor.
	 * 
	 * @throws SQLException
	 * @throws ConnectionException
	 * @throws BTJCreateFrameException
	 */
	public OldMsgFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// initBTJ also opens the DB connection and fills both choices, so that data exists before
		// any listener is attached below.
		initBTJOnce();
		initBTJ();

		// The model must exist first, because the table wraps it.
		valueTableModel = createValueTableModel();
		valueTable = createValueTable(valueTableModel);

        setLayout(new MigLayout("insets 2 5 5 5, fill", "","[] 0 []"));

        searchBorderPnl.setLayout(new MigLayout("insets 0 0 0 0, fill"));
        searchBorderPnl.add(msgTypeLbl);
        searchBorderPnl.add(msgTypeChoice, "width 300!, push x, wrap");
        searchBorderPnl.add(orgLbl);	
        searchBorderPnl.add(orgChoice, "width 300!, push x, wrap");
        searchBorderPnl.add(dateIntervalLbl);
        searchBorderPnl.add(fromDateIntervalTxtFld, "width 142!, push x, split 3");
        dateSeperatorLbl.setFont(boldFontS_L);
        searchBorderPnl.add(dateSeperatorLbl, "width 8!");
        searchBorderPnl.add(toDateIntervalTxtFld, "width 142!");
        searchBorderPnl.add(searchBtn, "growx, right");
        
        add(searchBorderPnl, "growx, spanx 6, wrap");

        JPanel TablePnl = new JPanel();
        TablePnl.setLayout(new MigLayout("insets 0 1 0 1, fill" ));
        JScrollPane valueScrPane = new JScrollPane(valueTable);
        TablePnl.add(valueScrPane, "spanx 6, width 600:800:max, height min:300:max, grow, push, wrap");

        add(TablePnl, "grow, push, spanx 6, wrap");

        JPanel msgPnl = new JPanel();
        msgPnl.setLayout(new MigLayout("insets 0 2 0 0, fill" ));
        msgPnl.add(msgFormLblRePrint, "");
        msgPnl.add(msgFormRePrintChoice, "span 3, left, width 350!");
        msgPnl.add(invoiceReminderChkBox);
        msgPnl.add(claimChkBox, "grow x, push x, wrap");
        msgPnl.add(fromLbl, "");
        msgPnl.add(fromTxtFld, "width 116!");
        msgPnl.add(toLbl, "split 2, span 2, push x, width 110!");
        msgPnl.add(toTxtFld, "right, width 116!");
        msgPnl.add(reSendBtn, "split 2, span 2, right");
        msgPnl.add(closeBtn, "wrap");

        add(msgPnl, "growx, spanx 6, wrap");

        pack();

		// Listeners are added only after initBTJ has filled the combos, so those addItem calls do
		// not reach SymItem.
		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		reSendBtn.addActionListener(lSymAction);
		searchBtn.addActionListener(lSymAction);

		// Each date field gets its own SymText, so every typed edit re-checks whether the search
		// may run.
		fromDateIntervalTxtFld.getDocument().addDocumentListener(new SymText(fromDateIntervalTxtFld));
		toDateIntervalTxtFld.getDocument().addDocumentListener(new SymText(toDateIntervalTxtFld));

		SymItem lSymItem = new SymItem();
		msgFormRePrintChoice.addItemListener(lSymItem);
		claimChkBox.addItemListener(lSymItem);
		invoiceReminderChkBox.addItemListener(lSymItem);
		msgTypeChoice.addItemListener(lSymItem);
		orgChoice.addItemListener(lSymItem);
	}

	/**
	 * Gets all common frame texts via property file
	 */
	public void initTexts(){
		// head for table. 
        valueTableHeaders = new String[COL_NOF + 1];
        // The array has COL_NOF + 1 slots because COL_NOF is the highest column index.
        valueTableHeaders[COL_LOAN_ORG_AT] = getString("head_at_unit");
        valueTableHeaders[COL_LOAN_ORG_FOR] = getString("head_for_unit");
        valueTableHeaders[COL_MSG_AREA] = getString("head_msg_area");
        valueTableHeaders[COL_MSG_TYPE] = getString("head_msg_type");
        valueTableHeaders[COL_FORMAT] = getString("head_format");	
        valueTableHeaders[COL_MSG_DATE] = getString("head_date");
        valueTableHeaders[COL_NOF] = getString("head_counter");	

		// Set external text strings
        searchBorderPnl.setBorder(BorderFactory.createTitledBorder(getString("head_search2")));
        searchStr = getString("txt_searching");
		searchBtn.setText(getString("btn_search2"));
		invoiceReminderChkBox.setText(getString("lbl_invoice_reminder"));
		claimChkBox.setText(getString("lbl_claim"));
		dateIntervalLbl.setText(getString("lbl_date_interval"));
		orgLbl.setText(getString("lbl_org"));
		msgTypeLbl.setText(getString("lbl_message_type2"));
		closeBtn.setText(getString("btn_close"));
		reSendBtn.setText(getString("btn_re_send_or_print"));
		fromLbl.setText(getString("lbl_from_print_nr"));
		toLbl.setText(getString("lbl_to_print_nr"));
		msgFormLblRePrint.setText(getString("lbl_msg_format"));
	}

	/**
	 * Disables the re-send values before the frame is shown.
	 */
	public void addNotify(){
		// Runs when the frame becomes displayable, so nothing can be re-sent until a row has been
		// selected.
		reSendBtn.setEnabled(false);
		disableReSendValues();
		super.addNotify();
	}

	/**
	 * Sets the buttons for closings.
	 */
	private void initBTJOnce(){
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);	
	}

	/**
	 * Initiate objects needed.
	 */
	public void initBTJ()throws SQLException, ConnectionException, BTJCreateFrameException{
		super.initBTJ();
		// A new DBConn is created for this frame and shared by all four data-access objects built
		// after it.
		dbConn = new DBConn(this);
		ciRemMsg = new CiRemMsg(dbConn);
		geReport = new GeReport(dbConn);
		geOrgMsg = new GeOrgMsg(dbConn);
		syGeMsgType = new SyGeMsgType(dbConn);

		// A failure while filling the choices is shown in a dialog instead of being thrown. The
		// dates and the default button below are still set.
		try{
			fillMsgTypeChoice();
			fillgeOrgChoice();
		} catch(SQLException e){
			displayExceptionDlg(e);
		}
		initializeDates();
		setDefaultBtn(searchBtn);
		// Each date field is given a reference to the other end of the interval.
		fromDateIntervalTxtFld.setToDateField(toDateIntervalTxtFld);
		toDateIntervalTxtFld.setFromDateField(fromDateIntervalTxtFld);

		// set focus
		requestFocusInWindow(msgTypeChoice);
	} 

	/**
	 * No close rules for this frame.
	 * 
	 * @return always true
	 */
	public boolean canClose(){
		return true;
	}

	/**
	 * Close function for this frame.
	 */
	public void close(){
		// After the base close, the data-access handles are dropped.
		super.close();

		geOrgMsg = null;
		geReport = null;
		ciRemMsg = null;
	}

	/**
	 * Returns the re-send area to its idle state: no forms, empty and greyed number fields, hidden
	 * checkboxes. It is used on addNotify, before each search and when no row is selected.
	 */
	private void disableReSendValues(){
		// disable message form choice 
		msgFormRePrintChoice.setEnabled(false);

		// disable form numbers
		fromTxtFld.setEnabled(false);
		fromTxtFld.setBackground(SystemColor.control);
		toTxtFld.setEnabled(false);
		toTxtFld.setBackground(SystemColor.control);

		claimChkBox.setEnabled(false);
		invoiceReminderChkBox.setEnabled(false);
		claimChkBox.setVisible(false);
		invoiceReminderChkBox.setVisible(false);

		reSendBtn.setEnabled(false);

		msgFormRePrintChoice.removeAllItems();
		fromTxtFld.setText("");
		toTxtFld.setText("");
	}

	/**
	 * Each print-number field is editable only when the row carries that number. For example,
	 * startNoInt=12 with endNoInt=null shows "12" as an enabled from-field and an empty, disabled
	 * to-field. Re-send validates the range only when both fields are enabled.
	 */
	private void checkStartAndEnd(CiRemMsgCon ciRemMsgCon){
		if(ciRemMsgCon.startNoInt != null){
			fromTxtFld.setText(ciRemMsgCon.startNoInt.toString());
			fromTxtFld.setBackground(SystemColor.text);
			if(!fromTxtFld.isEnabled())
				fromTxtFld.setEnabled(true);
		} else{
			fromTxtFld.setText("");
			fromTxtFld.setBackground(SystemColor.control);
			if(fromTxtFld.isEnabled())
				fromTxtFld.setEnabled(false);
		}

		if(ciRemMsgCon.endNoInt != null){
			toTxtFld.setText(ciRemMsgCon.endNoInt.toString());
			toTxtFld.setBackground(SystemColor.text);
			if(!toTxtFld.isEnabled())
				toTxtFld.setEnabled(true);
		} else{
			toTxtFld.setText("");
			toTxtFld.setBackground(SystemColor.control);
			if(toTxtFld.isEnabled())
				toTxtFld.setEnabled(false);
		}
	}

	private void getMessageTypes()throws SQLException{
		// message types for the choice 
		msgTypesOrdTab = syGeMsgType.getAllOnReport();   

		// These are the forms selected for the account organisation. If any of them has form id 4
		// or 5, the matching flag is set.
		selMsgFormOrdTab = geOrgMsg.getAllSelectedMsg(GlobalInfo.getAcctOrgId());

		int size = selMsgFormOrdTab.size();
		GeOrgMsgCon geOrgMsgCon;

		for(int i = 0; i < size; i++){
			geOrgMsgCon = selMsgFormOrdTab.getAt(i);
			if(geOrgMsgCon.syGeMsgFormIdInt.intValue() == SY_GE_MSG_FORM_DEBT_RECOVERY){
				deptRecoveryBool = true;
			}
			if(geOrgMsgCon.syGeMsgFormIdInt.intValue() == SY_GE_MSG_FORM_BILL_REMINDER){
				billRiminderBool = true;
			}
		}
	}

	private void fillMsgTypeChoice()throws SQLException{
		getMessageTypes();

		int size = msgTypesOrdTab.size();

		// The combo is hidden while being filled and shown again afterwards. "All" goes first,
		// which creates the one-position offset used by search.
		msgTypeChoice.setVisible(false);
		msgTypeChoice.addItem(GlobalParams.PARAM_ALL_CHOICES);
		for(int i = 0; i < size; i++){
			msgTypeChoice.addItem(msgTypesOrdTab.getAt(i));
		}
		msgTypeChoice.setVisible(true);
	}

	private void getOrg()throws SQLException{
		orgOrdTab = GlobalInfo.getAllBranchForOrg();
	}

	private void fillgeOrgChoice()throws SQLException{
		int size = 0;
		int i = 0;
		String userGeOrg = null;

		orgChoice.removeAllItems();

		getOrg();

		orgChoice.addItem(GlobalParams.PARAM_ALL_CHOICES);
		size = orgOrdTab.size();     	
		for(i = 0; i < size; i++){
			orgChoice.addItem(orgOrdTab.getAt(i));
			// Remembers the name of the branch whose key equals the user's branch id, so it can be
			// preselected.
			if(GlobalInfo.getBranchId() == orgOrdTab.getKeyAt(i).intValue()){
				userGeOrg = orgOrdTab.getAt(i);
			}
		}
		// The user's branch is preselected only when no org group is set and that branch was
		// found. Otherwise the first item, "all", stays selected.
		if(GlobalInfo.getOrgGrpId() == null && userGeOrg != null){
			orgChoice.setSelectedItem(userGeOrg);
		}
	}

	private void initializeDates(){
		// The interval covers today plus the 30 days before it.
		Date todaysDate = new Date();
		toDateIntervalTxtFld.setText(Validate.formatDate(todaysDate));

		Calendar cal = Calendar.getInstance();
		//back 30 days + current date
		cal.add(Calendar.DATE, -30);  
		fromDateIntervalTxtFld.setText(Validate.formatDate(cal.getTime()));
	}

	private void checkReSendValues(){
		// Re-send becomes possible only when at least one message form is listed.
		if(msgFormRePrintChoice.getItemCount() > 0){
			msgFormRePrintChoice.setEnabled(true);
			reSendBtn.setEnabled(true);
		} else reSendBtn.setEnabled(false);
	}

	private void search() throws SQLException {  
		// Shows the searching text in the status field until the query returns.
		displayMsg(this, searchStr);

		Integer geOrgId, msgTypeId;

		// Subtracting one skips the leading "all" item. For example, combo index 3 maps to
		// orgOrdTab position 2.
		int index = orgChoice.getSelectedIndex() - 1; //  get selected org.
		geOrgId = orgOrdTab.getKeyAt(index); // id of selected org.

		index = msgTypeChoice.getSelectedIndex() - 1; // get selected message type
		msgTypeId = msgTypesOrdTab.getKeyAt(index); // id of selected message type.

		Date fromDate = fromDateIntervalTxtFld.getDate();
		Date toDate = toDateIntervalTxtFld.getDate();

		// The result is kept in valueOrdTab so that fillValueMLst can hand it to the table model.
		// The user's org group id is passed along with the filters.
		valueOrdTab = ciRemMsg.getAllOldMsg(geOrgId, GlobalInfo.getOrgGrpId(), msgTypeId, fromDate, toDate);
		displayMsg(this, ""); // clear status field
	}    

	void checkSearchButton(){
		// Both the search button and its default-button role depend only on whether both date
		// fields hold valid dates.
		if(fromDateIntervalTxtFld.isValidDate() && toDateIntervalTxtFld.isValidDate()){
			// Enable combined search.
			searchBtn.setEnabled(true);
			setDefaultBtn(searchBtn);
		} else{
			// Disable combined search.
			searchBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

	private void getFormats(Integer orgIdInt, Integer formatIdInt, Integer typeIdInt) throws SQLException{
		// With no printed-for org, the account organisation's forms are looked up instead.
		if(orgIdInt == null) {
			msgFormOrdTab = geOrgMsg.getAllSelectedForFormat(new Integer(GlobalInfo.getAcctOrgId()), typeIdInt, formatIdInt);
		} else {	
			msgFormOrdTab = geOrgMsg.getAllSelectedForFormat(orgIdInt, typeIdInt, formatIdInt);
		}
	}

	private void fillValueMLst() throws SQLException{
		// The table is cleared before the query, then refilled from the search result.
		valueTable.clear();
		search(); 
		// Get models data.
		valueTableModel.setData(valueOrdTab);
	} 

	// msg form choice
	private void fillMsgChoice(Integer formatIdInt) {
		// Lists every form and preselects the one whose form id equals formatIdInt, defaulting to
		// the first entry. For example, forms with ids [3, 5] and formatIdInt 5 give index 1.
		// Setting the selection fires msgFormChoice_ItemStateChanged.
		GeOrgMsgCon geOrgMsgCon;
		int size = msgFormOrdTab.size();
		msgFormRePrintChoice.setVisible(false);
		msgFormRePrintChoice.removeAllItems();
		int index = 0;
		for(int i = 0;  i < size; i++){
			geOrgMsgCon = msgFormOrdTab.getAt(i);
			msgFormRePrintChoice.addItem(geOrgMsgCon.descrStr);
			if(geOrgMsgCon.syGeMsgFormIdInt.equals(formatIdInt)){
				index = i;
			}
		}
		// With no forms the combo stays empty and disabled.
		if(size > 0) {
			msgFormRePrintChoice.setSelectedIndex(index);
		} else{
			msgFormRePrintChoice.setEnabled(false);
		}
		msgFormRePrintChoice.setVisible(true);
	}

	/**
	 * Routes item events by their source. Changing the branch or message type only re-checks the
	 * search button; it does not run a new search.
	 */
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event){
			Object object = event.getSource();
			if(object == msgFormRePrintChoice)
				msgFormChoice_ItemStateChanged(event);	
			else if(object == claimChkBox)
				claimChkBox_ItemStateChanged(event);
			else if(object == invoiceReminderChkBox)
				invoiceReminderChkBox_ItemStateChanged(event);
			else if(object == orgChoice)
				checkSearchButton();
			else if(object == msgTypeChoice)
				checkSearchButton();
		}
	}

	/**
	 * Routes button clicks by source to the matching handler.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event){
			Object object = event.getSource();
			if(object == closeBtn)
				closeBtn_ActionPerformed();
			else if(object == reSendBtn)
				reSendBtn_ActionPerformed();
			else if(object == searchBtn)
				searchBtn_ActionPerformed();
		}
	}

    /**
     * Remembers which date field it listens to. Both fields lead to the same check.
     */
    private class SymText implements DocumentListener {
        private final Object parentComponent;
        
        public SymText(Object parentComponent) {
        	this.parentComponent = parentComponent;;
        }
        
        public void textValueChanged()  {
        	if(parentComponent == fromDateIntervalTxtFld) {
        		checkSearchButton();
        	} else	if(parentComponent == toDateIntervalTxtFld) {
        		checkSearchButton();
        	}
        }

  		@Override
		public void insertUpdate(DocumentEvent e) {
  			textValueChanged();
		}

  		@Override
		public void removeUpdate(DocumentEvent e) {
  			textValueChanged();
		}

  		/**
  		 * Attribute-only changes do not alter the text, so they are ignored.
  		 */
  		@Override
		public void changedUpdate(DocumentEvent e) {
		}

	}

	/**
	 * Called when the table's selection changes, through the property listener set up in
	 * createValueTable.
	 */
	void valueTable_itemStateChanged() {
		// While a row is chosen, Enter no longer triggers the search.
		removeDefaultBtn();
		int selRow = valueTable.getSelectedRow();
		if(selRow >= 0){
			// Each box is enabled only if the account has the matching form selected.
			if(!claimChkBox.isEnabled()){
				claimChkBox.setEnabled(deptRecoveryBool);
			}

			if(!invoiceReminderChkBox.isEnabled()){
				invoiceReminderChkBox.setEnabled(billRiminderBool);
			}

			CiRemMsgCon ciRemMsgCon = valueTable.getAt(valueTable.getSelectedRow());
			// The row's message type decides which checkboxes are visible; then its form list is
			// rebuilt.
			enableCheckButtons(ciRemMsgCon.syGeMsgTypeIdInt);
			reFillMsgChoice(ciRemMsgCon.syGeMsgTypeIdInt, selRow);
			checkReSendValues();      		 
		} else{ // table clear or non row selected
			disableReSendValues();
		}
	} 

	/**
	 * The wait cursor covers the close; canClose always allows it here.
	 */
	void closeBtn_ActionPerformed(){
		setWaitCursor();
		if(canClose()){
			close();
		}
		setDefaultCursor();
	}

	void msgFormChoice_ItemStateChanged(ItemEvent event) {
		// Only SELECTED events count, and selecting the same index again is ignored.
		if(event.getStateChange() == ItemEvent.SELECTED){
			int index = msgFormRePrintChoice.getSelectedIndex();
			if(oldMsgFormChoiceindex == index)
				return;
			oldMsgFormChoiceindex = index;
			setWaitCursor();
			checkReSendValues();
			setDefaultCursor();
		}
	}

	private void invoiceReminderChkBox_ItemStateChanged(ItemEvent event) {
		// The two boxes exclude each other. Clearing the claim box fires its own handler, which
		// also refills the form list before this one does.
		if(claimChkBox.isSelected()){
			claimChkBox.setSelected(false);
		}
		// When this box is ticked, reFillMsgChoice replaces the type with 26 through its invoice
		// branch. When it is unticked and the claim box is clear, the passed 26 is kept.
		reFillMsgChoice(26, 0); //use billreminder
	}

	private void claimChkBox_ItemStateChanged(ItemEvent event) {
		if(invoiceReminderChkBox.isSelected()){
			invoiceReminderChkBox.setSelected(false);
		}
		// When ticked, selRow 0 lets the claim branch force type 24.
		reFillMsgChoice(24, claimChkBox.isSelected() ? 0 : -1); // use debtRecovery, or the row's type when unticked
	}

	private void reFillMsgChoice(int type, int selRow) {
		// The row is read from the table selection, not from selRow; the checkbox handlers pass 0
		// for selRow, which sends them through the checkbox branch, except that an unticked claim
		// box passes -1 so the row's own type is used.
		CiRemMsgCon ciRemMsgCon = valueTable.getAt(valueTable.getSelectedRow());
		// The claim box is tested first, so it decides the type if both boxes were somehow ticked.
		if(selRow >= 0){
			if(claimChkBox.isSelected()){
				type = 24;
			} else if(invoiceReminderChkBox.isSelected()){
				type = 26;
			} 
				
			try{
				getFormats(ciRemMsgCon.geOrgIdPrintedForInt, ciRemMsgCon.syGeFormatIdInt, type);
			} catch(SQLException e){
				displayExceptionDlg(e);
			}
		} else{
			try{
				getFormats(ciRemMsgCon.geOrgIdPrintedForInt, ciRemMsgCon.syGeFormatIdInt, ciRemMsgCon.syGeMsgTypeIdInt);
			} catch(SQLException e){
				displayExceptionDlg(e);
			}
		}
		// After the forms are loaded, the row's own form is preselected, then the number fields
		// and the re-send button are updated.
		fillMsgChoice(ciRemMsgCon.syGeMsgFormIdInt);
		checkStartAndEnd(ciRemMsgCon);
		checkReSendValues();
	}

	/**
	 * Type 7 shows both boxes, enabled according to the account flags. Type 26 shows both but
	 * always disables and clears the invoice box. Any other type hides, disables and clears both.
	 */
	private void enableCheckButtons(int type){


		int selRow = valueTable.getSelectedRow();
		// claim and reminder buttons may be part of form
		if(type == 7) {
			invoiceReminderChkBox.setVisible(true);
			claimChkBox.setVisible(true);
			if(selRow >= 0){ // not table clear
				invoiceReminderChkBox.setEnabled(billRiminderBool);
				claimChkBox.setEnabled(deptRecoveryBool);
			}
		} else if(type == 26){// invoice reminder msg. type, invoice reminder button is not active

			invoiceReminderChkBox.setEnabled(false);
			invoiceReminderChkBox.setSelected(false);
			claimChkBox.setVisible(true);
			invoiceReminderChkBox.setVisible(true);
			if(selRow >= 0){ // ingen rad vald => menyerna lämnas disablede
				claimChkBox.setEnabled(deptRecoveryBool);
			}

			// disable both buttons - none correct message type 
		} else{
			invoiceReminderChkBox.setVisible(false);
			invoiceReminderChkBox.setEnabled(false);
			invoiceReminderChkBox.setSelected(false);
			claimChkBox.setVisible(false);
			claimChkBox.setEnabled(false);
			claimChkBox.setSelected(false);
		}
	}

	/**
	 * Send out again.
	 */
	void reSendBtn_ActionPerformed() {
		// The re-print runs in a SwingWorker, off the event thread, because it may take a while.
		SwingWorker<Object , Object> worker = new SwingWorker<Object, Object>() {

			@Override
			public Object doInBackground() {

				CiRemMsgCon ciRemMsgCon;
				// The selected row is read when the worker runs, not when the button was clicked.
				int row = valueTable.getSelectedRow();
				int from = 0;
				int to = 0;
				if(row >= 0){
					setWaitCursor(); // call for re-printing could take a while...

					// Works on a clone so that the range and form changes below do not alter the
					// row shown in the table.
					ciRemMsgCon = (CiRemMsgCon)valueTable.getAt(row).clone();

					// The range is checked only when both fields are enabled, which means the row
					// has both a start and an end number.
					if(fromTxtFld.isEnabled() && toTxtFld.isEnabled()){

						try{
							// Non-numeric text puts focus on the field, shows a notice and aborts
							// without printing.
							from = Integer.parseInt(fromTxtFld.getText());
						} catch(NumberFormatException e){
							requestFocusInWindow(fromTxtFld);
							setDefaultCursor();
							displayInfoDlg(getString("txt_invalid_number"));
							return null;
						}
						try{
							to = Integer.parseInt(toTxtFld.getText());
						} catch(NumberFormatException e){
							requestFocusInWindow(toTxtFld);
							setDefaultCursor();
							displayInfoDlg(getString("txt_invalid_number"));
							return null;
						}

						// Checks run in order: from below start, to above end, to below from. For
						// example, with start 10 and end 20, from 12 and to 11 pass the first two
						// checks and fail the third.
						if(from < ciRemMsgCon.startNoInt.intValue()){
							requestFocusInWindow(fromTxtFld);
							setDefaultCursor();

							displayInfoDlg(getString("txt_from_print_nr_lower"));
							return null;
						} else if(to > ciRemMsgCon.endNoInt.intValue()){
							requestFocusInWindow(toTxtFld);
							setDefaultCursor();

							displayInfoDlg(getString("txt_to_print_nr_higher"));
							return null;
						} else if(to < from){
							requestFocusInWindow(toTxtFld);
							setDefaultCursor();

							displayInfoDlg(getString("txt_to_print_nr_higher_than_from"));
							return null; 
						} else{
							ciRemMsgCon.startNoInt = new Integer(from);
							ciRemMsgCon.endNoInt = new Integer(to);
						}
					}
					boolean newPrint = false;
					int index = msgFormRePrintChoice.getSelectedIndex();
					// The combo index is valid here because msgFormOrdTab and the combo were
					// filled together in fillMsgChoice.
					GeOrgMsgCon geOrgMsgCon = msgFormOrdTab.getAt(index);
					ciRemMsgCon.syGeMsgFormIdInt = geOrgMsgCon.syGeMsgFormIdInt; 
					ciRemMsgCon.syGeMsgTypeIdInt = geOrgMsgCon.syGeMsgTypeIdInt;
					ciRemMsgCon.syGeFormatIdInt = geOrgMsgCon.syGeFormatIdInt;

					// A ticked claim or invoice-reminder box asks the report service for a new
					// print rather than a plain copy.
					if(claimChkBox.isSelected() || invoiceReminderChkBox.isSelected())
						newPrint = true;
					try{
						// printAgain returns a string that is opened through launchBrowser.
						String tempStr = geReport.printAgain(ciRemMsgCon, newPrint);
						GlobalInfo.launchBrowser(tempStr, false);
						setDefaultCursor();
					} catch(SQLException sE){
						// For this one error code the error is shown and then the connection is
						// committed. Any other SQL error is only shown.
						if(sE.getErrorCode() == 50749){
							displayExceptionDlg(sE);
							try{
								dbConn.commit();
							} catch(SQLException sE2){
								displayExceptionDlg(sE2);
							}
						} else{
							displayExceptionDlg(sE);
						}
						setDefaultCursor();
					} catch(BTJBrowserException bE){
						setDefaultCursor();
						displayInfoDlg(bE.getMessage());
					}
				} // end if row >= 0

				// The worker returns no result; all feedback is given through dialogs and the
				// cursor.
				return null;
			}
		};
		worker.execute();
	} // end reSendBtn     

	private void searchBtn_ActionPerformed() {   
		// The old selection becomes invalid with new results, so the re-send area is reset first.
		disableReSendValues();
		try{
			fillValueMLst(); 
		} catch(SQLException e){
			displayExceptionDlg(e);
		}
	}  

	/**
	 * Method creates the value table.
	 * 
	 * @param model
	 * @return BookitJTable<Integer, CiRemMsgCon>
	 */
	@SuppressWarnings("serial")
	private BookitJTable<Integer, CiRemMsgCon> createValueTable(final OrderedTableModel<Integer, CiRemMsgCon> model) {
		BookitJTable<Integer, CiRemMsgCon> table = new BookitJTable<>(model);
		// The table reports events as property changes. The enter action is ignored, and a
		// selection change drives valueTable_itemStateChanged.
		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {

					valueTable_itemStateChanged();

				} // if
			} // propertyChange

		}); // addPropertyChangeListener
		// Seven widths, one for each column from COL_LOAN_ORG_AT to COL_NOF.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 90, 90, 90, 236, 90, 120, 60 }));
		return table;
	} // createValueTable

	/**
	 * Method creates the table model for the value table.
	 * 
	 * @return OrderedTableModel<Integer, CiRemMsgCon>
	 */
	@SuppressWarnings("serial")
	private OrderedTableModel<Integer, CiRemMsgCon> createValueTableModel() {
		// The model starts with an empty table and takes valueTableHeaders as it stands when this
		// is called.
		return new OrderedTableModel<Integer, CiRemMsgCon>(new OrderedTable<Integer, CiRemMsgCon>(), valueTableHeaders) {
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				CiRemMsgCon ciRemMsgCon = getAt(rowIndex);
				// A missing row yields null in every column.
				if (ciRemMsgCon == null) {
					return null;
				}
				Object ret = null;
				if (columnIndex == COL_LOAN_ORG_AT) {
					ret = ciRemMsgCon.geOrgNamePrintedAtStr;
				} else if (columnIndex == COL_LOAN_ORG_FOR) {
					ret = ciRemMsgCon.geOrgNamePrintedForStr;
				} else if (columnIndex == COL_MSG_AREA) {
					ret = ciRemMsgCon.syGeMsgAreaNameStr;
				} else if (columnIndex == COL_MSG_TYPE) {
					ret = ciRemMsgCon.syGeMsgTypeNameStr;
				} else if (columnIndex == COL_FORMAT) {
					ret = ciRemMsgCon.syGeMsgFormNameStr;
				} else if (columnIndex == COL_MSG_DATE) {
					// The send time is formatted as text, while the count column returns its value
					// as is.
					ret = Validate.formatDateTime(ciRemMsgCon.sendDatetime);
				} else if (columnIndex == COL_NOF) {
					ret = ciRemMsgCon.noOfMsgInt;
				}
				return ret;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				// Tooltips are passed through unchanged to the base model.
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	} // createValueTableModel
	
} // OldMsgFrame
