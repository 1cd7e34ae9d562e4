package se.obteza.humlan.circulation;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrowerMessage;
import se.obteza.humlan.database.ci.BorrowerMessageCon;
import se.obteza.humlan.database.ci.BorrowerMessageResCon;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ci.MessageFormatType;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class is used to search communication between library and patrons.
 * 
 * We can also from this frame resend the selected message.
 * 
 */
@SuppressWarnings("serial")
public class SearchMessagesFrame extends BookitJFrame {
	
	/** 
	 * The <code>Logger</code> for this class. 
	 */
	private static Logger logger = Logger.getLogger(SearchMessagesFrame.class);

	/**
	 * A constant specifying number of column in the result table.
	 */
	private static final int NO_OF_COL = 8;
    
    /**
     * The frame's minimum width.
     */
    private static final int MIN_WIDTH = 1024;

    /**
     * The frame's minimum height.
     */
    private static final int MIN_HEIGHT = 620;        

	/**
	 * Constants specifying columns in the hit list table
	 */
	private static final int COL_DATE = 0;
	private static final int COL_STATUS = 1;
	private static final int COL_SUBJECT = 2;
	private static final int COL_MESSAGE = 3;
	private static final int COL_MAIL = 4;
	private static final int COL_SMTP_HOST = 5;
	private static final int COL_PHONE_NUMBER = 6;
	private static final int COL_SMS_GATEWAY = 7;

	/** 
	 * The email search text field.
	 */
	private BookitJTextField emailTxtFld = new BookitJTextField();
	
	/** 
	 * The phone number search text field.
	 */
	private BookitJTextField phoneTxtFld = new BookitJTextField();

	/** 
	 * The patron search text field.
	 */
	private BookitJTextField patronTxtFld = new BookitJTextField();
	
	/**
	 * Message type combo box.
	 */
	private BookitJComboBox messageType;
	
	/** 
	 * The search string.
	 */
	private String searchStr;
	
	/**
	 * The label for the email checkbox.
	 */
	private String emailCheckBoxLbl;

	/**
	 * The label for the phone number checkbox.
	 */
	private String phoneCheckBoxLbl;

	/**
	 * A <code>dbConn</code> for initializing the <code>SessionUtilsDb</code>
	 * class and retrieving <code>sessionId</code> from JVM session.
	 */
	private SessionUtilsDb sessionUtilsDb;

	/**
	 * The JVM session id.
	 *
	 */
	private int sessionId;

	/**
	 * A <code>BorrowerFrame</code> object.
	 */
	private BorrowerFrame borrowerFrame = null; 

	/** 
	 * The <code>BorrowerMessage</code> object which provides methods
	 * for searching and resending messages.
	 */    
	private BorrowerMessage borrowerCommunication = null;		

	/** "Search filter" string. */    
	private String lbl_search_filter;    

	/** "Working, please wait... panel" */    
	private WorkingCancelJPanel workInProgressPanel = new WorkingCancelJPanel();

	/** The hit multi list. */
	private BookitJTable<Long, BorrowerMessageResCon> hitMultiList;

	/** The table model of the hit multi list. */
	private OrderedTableModel<Long, BorrowerMessageResCon> hitMultiListModel;
	
	/**
	 * An OrderedTable containing all <CODE>CiCountryCon</CODE> object with
	 * <CODE>Integer<CODE> as key.
	 * The object contain country information like country name, country code etc.
	 */
	private OrderedTable<Integer, CiCountryCon> countryOrdTab;
	
	/**
	 * The resend button.
	 */
	private JButton resendBtn = new DefaultActionButton();

	/** 
	 * The find button.
	 */    
	private JButton searchBtn = new DefaultActionButton();

	/** 
	 * The close button.
	 */    
	private JButton closeBtn = new DefaultActionButton();    
	
	/** 
	 * The reset button.
	 */    
	private JButton resetBtn = new DefaultActionButton();    

	/** 
	 * The email label.
	 */ 
	private JLabel emailLbl  = new JLabel();
	
	/** 
	 * The phone label.
	 */ 
	private JLabel phoneLbl  = new JLabel();

	/** 
	 * The patron label.
	 */ 
	private JLabel patronLbl  = new JLabel();
	
	/** 
	 * The from date picker label.
	 */ 
	private JLabel datePickerLbl = new JLabel();
	
	/** 
	 * The to date picker label.
	 */ 
	private JLabel datePicker2Lbl = new JLabel();
	
	/**
	 * Label for messageType combo box.
	 */
	private JLabel messageTypeLbl = new JLabel();
	
	/** 
	 * The from date picker field.
	 */ 
	private DateJTextField fromDatePickerTxt = new DateJTextField(this);
	
	/** 
	 * The to date picker field.
	 */ 
	private DateJTextField toDatePickerTxt = new DateJTextField(this);	

	/**
	 * Multi list column names.
	 */
	private  String[] columnNames;

	/** 
	 * Used in the <code>KeyListener</code> methods. Keeps track of the keyCode
	 * of the last event. Needed to decide if a character sequence should be
	 * consumed or not. 
	 */ 
		private int last_code = 0;

	/**
	 * The email checkbox.
	 */
	private JCheckBox emailCheckBox;

	/**
	 * The phone number checkbox.
	 */
	private JCheckBox phoneCheckBox;

	/**
	 * Area to display selected message for resend.
	 */
	private JTextArea textArea;
	
	/**
	 * A <code>BorrowerMessageResCon</code> object holding the selected row item.
	 */
	private BorrowerMessageResCon selectedResultRow;
	
    /** 
     * A resendSmsDialog. 
     * NOTE: Will be created the first time is need and destroyed on close.
     */
    private ResendSmsDlg resendSmsDlg;
    
    /** 
     * A resendEmailDialog. 
     * NOTE: Will be created the first time is need and destroyed on close.
     */
    private ResendEmailDlg resendEmailDlg;

	/**
	 * Creates an <code>SearchMessagesFrame</code> without any parameters. In case of
     * a serious error an exception is thrown.
	 *
     * @exception ConnectionException
     * @exception SQLException 
	 * @exception BTJCreateFrameException
	 */	
	public SearchMessagesFrame() throws ConnectionException, SQLException, BTJCreateFrameException {
        // The frame starts at the minimum size of 1024 by 620 and cannot be made smaller.
        setLayout(new MigLayout("fill", "[300!]10[grow, push]", "[pref!][grow, push][pref!][pref!]"));
        setSize(MIN_WIDTH, MIN_HEIGHT);
        setMinWidth(MIN_WIDTH);
        setMinHeight(MIN_HEIGHT);
        changeMinWidthHeight();
        ensureMinSize();
        // initBTJ runs before the checkboxes are built, because it calls initTexts through the
        // base frame and fills the checkbox labels used below; it also creates the messageType
        // combo box that initLayout adds.
        initBTJ();
		
		closeBtn.addActionListener(e -> {closeBtn_Action();});
		
		resetBtn.addActionListener(e -> {resetBtn_Action();});
		
		searchBtn.addActionListener(e -> {findBtn_Action();});
		
		resendBtn.addActionListener(e -> {resendBtn_Action();});
		// Resend stays disabled until a row in the table is selected.
		resendBtn.setEnabled(false);
		
		// Email
		emailCheckBox = new JCheckBox(emailCheckBoxLbl);
		// Both message formats start selected, which is also the state reset returns to.
		emailCheckBox.setSelected(true);
		
		// Phone
		phoneCheckBox = new JCheckBox(phoneCheckBoxLbl);
		phoneCheckBox.setSelected(true);
		
		// Listeners for e-mail and phone checkboxes. 
		emailCheckBox.addItemListener(e -> {communicationTypeItemListener(MessageFormatType.MAIL, e);});
    	phoneCheckBox.addItemListener(e -> {communicationTypeItemListener(MessageFormatType.SMS, e);});
    	
		// Create the hit multi list.
		hitMultiListModel = createHitListTableModel(new OrderedTable<Long, BorrowerMessageResCon>());
		hitMultiList = createHitListTable(hitMultiListModel);
		JScrollPane jScrollPane = new JScrollPane(hitMultiList);
		
		// Adding the layout to the SearchMessagesFrame.
		initLayout(jScrollPane);
		
		// Select the field text on focus.
		SymFocus symFocus = new SymFocus();
		emailTxtFld.addFocusListener(symFocus);
		patronTxtFld.addFocusListener(symFocus);
		phoneTxtFld.addFocusListener(symFocus);
		
        // Enable search depending on the field contents.
        TextListener textListener = new TextListener();
		emailTxtFld.getDocument().addDocumentListener(textListener);
        phoneTxtFld.getDocument().addDocumentListener(textListener);
		patronTxtFld.getDocument().addDocumentListener(textListener);
		fromDatePickerTxt.getDocument().addDocumentListener(textListener);
		toDatePickerTxt.getDocument().addDocumentListener(textListener);

		// The Keyboard functionality.
		MyKeyListener symKey = new MyKeyListener();
		patronTxtFld.addKeyListener(symKey);
		emailTxtFld.addKeyListener(symKey);
		phoneTxtFld.addKeyListener(symKey);
		fromDatePickerTxt.addKeyListener(symKey);
		toDatePickerTxt.addKeyListener(symKey);

	    setDefaultBtn(searchBtn);
	}

	/**
	 * Returned data from the resend dialogs.
	 *
	 * @param data The returned result.
	 * @param type Not used.
	 * @param caller The caller of the dialog box.
	 */
	public void dlgCallback(Object data, int type, Object caller) {
		// The type argument is ignored; the caller's class decides how data is cast.
		if(caller instanceof ResendSmsDlg) {
			resendSmsCallback((PhoneCon) data);
		}else if(caller instanceof ResendEmailDlg) {
			resendEmailCallback((String) data);
		}
	}	
	
	/**
	 * Receives data from the {@code resendSmsDlg} when the user is done resending SMS message.
	 * 
	 * @param phoneCon
	 *     The returned data from the dialog to be processed.
	 * 
	 */
	private void resendSmsCallback(PhoneCon phoneCon) {
		if(phoneCon != null) {
			// The resend uses the number and country the user picked in the dialog, written into
			// the selected row before resending.
			selectedResultRow.setPhoneNumber(phoneCon.borrPhoneCon.phoneNoStr);
			selectedResultRow.setCountryPhoneId(phoneCon.borrPhoneCon.countryNameStr);
			// On failure the dialog stays open with the error code so the user can correct the
			// input and try again.
			try {
				this.borrowerCommunication.resendMessage(selectedResultRow);
				closeResendDlg(MessageFormatType.SMS);
			} catch (SQLException e) {
				resendSmsDlg.setDefaultCursor();
				resendSmsDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				resendSmsDlg.handleError();
			}
		}else {
			closeResendDlg(MessageFormatType.SMS);
		}
	}
	
	/**
	 * Receives data from the {@code resendEmailDlg} when the user is done resending Email message.
	 * 
	 * @param email
	 *     The returned email address from the dialog to be processed.
	 * 
	 */
	private void resendEmailCallback(String email) {
		if(email != null) {
			selectedResultRow.setEmail(email);
			try {
				this.borrowerCommunication.resendMessage(selectedResultRow);
				closeResendDlg(MessageFormatType.MAIL);
			} catch (SQLException e) {
				resendEmailDlg.setDefaultCursor();
				resendEmailDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				resendEmailDlg.handleError();
			}
		}else {
			closeResendDlg(MessageFormatType.MAIL);
		}
		
	}
	
	/**
	 * Close the resend dialog.
	 */
	private void closeResendDlg(MessageFormatType messageFormatType) {
		switch (messageFormatType) {
		case SMS:
			// These calls run before the null check, so this method assumes the dialog still
			// exists.
			resendSmsDlg.setVisible(false);
			resendSmsDlg.setDefaultCursor();
			if(resendSmsDlg != null) {
				this.resendSmsDlg.close();
				// Setting the field to null makes the next resend create a new dialog.
				resendSmsDlg = null;
			}
			break;
		case MAIL:
			resendEmailDlg.setVisible(false);
			resendEmailDlg.setDefaultCursor();
			if(resendEmailDlg != null) {
				this.resendEmailDlg.close();
				resendEmailDlg = null;
			}
			break;	

		default:
			break;
		}
		setDefaultCursor();
		requestFocusInWindow(patronTxtFld);
		toFront();
	}
	
	/**
	 * Enables or disables the text field belonging to the changed communication type checkbox.
	 */
	private void communicationTypeItemListener(MessageFormatType messageFormatType, ItemEvent e) {
		switch (messageFormatType) {
		case SMS:
			if (e.getStateChange() == ItemEvent.SELECTED) {
				phoneTxtFld.setEnabled(true);
			} else {
				phoneTxtFld.setEnabled(false);
			}	
			break;
		case MAIL:
			if (e.getStateChange() == ItemEvent.SELECTED) {
				emailTxtFld.setEnabled(true);
			} else {
				emailTxtFld.setEnabled(false);
			}
			break;	

		default:
			break;
		}
	}

	/**
	 * Re initializes language dependent strings. 
	 */    
	public void reInitiate() {    	
		super.reInitiate();

		if (borrowerFrame != null) {
			borrowerFrame.reInitiate();
		}
	}	

	/**
	 * Initialize all texts strings in the frame with environment sensitive texts.
	 */
	public void initTexts() {
		lbl_search_filter        = getString("lbl_search_filter");
		
		// Columns names.
		columnNames = new String[NO_OF_COL];
		columnNames[COL_DATE]           = getString("head_date");
		columnNames[COL_STATUS]         = getString("head_status");
		columnNames[COL_SUBJECT]        = getString("head_subject");
		columnNames[COL_MESSAGE]        = getString("head_message");
		columnNames[COL_MAIL]           = getString("head_email");
		columnNames[COL_SMTP_HOST]      = getString("head_smtp_host");
		columnNames[COL_PHONE_NUMBER]   = getString("head_phone");
		columnNames[COL_SMS_GATEWAY]    = getString("head_sms_gateway");
		
		closeBtn.setText(getString("btn_close"));
		resendBtn.setText(getString("btn_send_again"));
		searchBtn.setText(getString("btn_search"));
		resetBtn.setText(getString("btn_clear"));
		patronLbl.setText(getString("lbl_borrower_id"));
		emailLbl.setText(getString("lbl_email"));
		phoneLbl.setText(getString("lbl_phone"));
		datePickerLbl.setText(getString("txt_date"));
		datePicker2Lbl.setText("-");
		searchStr = getString("txt_searching");
		emailCheckBoxLbl = getString("lbl_chkbx_email");
		phoneCheckBoxLbl = getString("lbl_chkbx_sms");
		messageTypeLbl.setText(getString("lbl_messages"));
	}
	
	/**
	 * Handle action of the close button.
	 */	
	private void closeBtn_Action() {    	
		setWaitCursor();

		if (canClose()) {
			setDefaultCursor();
			removeDefaultBtn();
			close();
		} else {
			setDefaultCursor();
		}
	}

	/**
	 * Is it allowed to close frame now?
	 */	
	public boolean canClose() {   
		// A visible borrower frame that refuses to close keeps this frame open as well.
		if ( (borrowerFrame != null) && borrowerFrame.isVisible()) {
			if(!borrowerFrame.canClose()) {
				return false;
			}else {
				borrowerFrame.close();
			}	
		}
		return true;
	}

	/**
	 * Search button is pressed
	 */
	private void findBtn_Action() {
		workInProgressPanel.setText(searchStr);
		workInProgressPanel.start(true);

		removeDefaultBtn();
		searchBtn.setEnabled(false);
		// Old hits are cleared before the background search starts.
		hitMultiList.clear();

		// Start work. Through the SwingWorker.
		SwingWorker<OrderedTable<Long, BorrowerMessageResCon>, Object> worker = new SwingWorker<OrderedTable<Long, BorrowerMessageResCon>, Object>() {
			public OrderedTable<Long, BorrowerMessageResCon> doInBackground() {	
				return doSearch();
			}

			// Back in EDT.
			@Override
			public void done() {
				// On cancel the running query's session is killed and a fresh connection and
				// session id are taken, so the next search does not reuse the killed session.
				if (isCancelled()) {
					try {
						initDBConn();
						sessionUtilsDb = new SessionUtilsDb(dbConn);
						sessionUtilsDb.killSession(sessionId);
						sessionId = sessionUtilsDb.getSessionId();
					} catch (Exception ex) {
						logger.error(ex);
					}

					reSetFocusInWindow();
					searchBtn.setEnabled(true);
					setDefaultBtn(searchBtn);
				} else {
					OrderedTable<Long, BorrowerMessageResCon> orderedTable = null;
					try {
						// get() rethrows any exception from doSearch; it is logged and the result
						// stays null.
						orderedTable = get();
					} catch (Exception ex) {
						logger.error(ex);
					}

					searchBtn.setEnabled(true);
					setDefaultCursor();
					if (orderedTable == null || orderedTable.size() == 0) {
						workInProgressPanel.stop();
						workInProgressPanel.setText("");
						displayInfoDlg(getString("txt_no_hits"));
						reSetFocusInWindow();
					} else {
						setSearchRes(orderedTable);
					}
				}
				
				// The no-hits branch has already stopped the panel; this catches the cancel path
				// and the path that shows results.
				if(workInProgressPanel.isStarted()) {
					workInProgressPanel.stop();
					workInProgressPanel.setText("");
				}
			}
		};

		workInProgressPanel.setworker(worker);
		worker.execute();
	}

	/**
	 * The search activity. Executed on a background thread.
	 */
	private OrderedTable<Long, BorrowerMessageResCon> doSearch() {
		OrderedTable<Long, BorrowerMessageResCon> orderedTable;
		BorrowerMessageCon borrowerCommunicationCon = new BorrowerMessageCon();
		// The checkbox is always enabled here, so both address fields are always passed on;
		// isSelected, set just below, carries the user's choice.
		if(emailCheckBox.isEnabled()) {
			borrowerCommunicationCon.setEmail(emailTxtFld.getText());
		}
		
		if(phoneCheckBox.isEnabled()) {
			borrowerCommunicationCon.setPhoneNumber(phoneTxtFld.getText());
		}
		
		// The field accepts only digits and at most 10 characters, but ten digits can still exceed
		// the int range, and parseInt then throws on the background thread.
		if(!patronTxtFld.getText().isEmpty()) {
			borrowerCommunicationCon.setPatronId(Integer.parseInt(patronTxtFld.getText()));
		}
		borrowerCommunicationCon.setFromDate(fromDatePickerTxt.getDate());
		borrowerCommunicationCon.setToDate(toDatePickerTxt.getDate());
		borrowerCommunicationCon.setMessageType(messageType.getSelectedKey());
		borrowerCommunicationCon.setFindEmailActive(emailCheckBox.isSelected());
		borrowerCommunicationCon.setFindSmsActive(phoneCheckBox.isSelected());
		
		// Stays null when the search throws, so the caller treats a failed search as having no
		// hits.
		orderedTable = null;
		try {
			orderedTable = borrowerCommunication.searchCommunication(borrowerCommunicationCon);
		} catch (SQLException e) {
			// Error codes 28 and 31 are only logged; together with any other SQL error they leave
			// the result null, which done() reports as "no hits".
			if (e.getErrorCode() == 28) {
				logger.info("Session killed successfully");
			
			} else if(e.getErrorCode() == 31) {
				 logger.info("Session marked for kill");
				
			} else {
				e.printStackTrace();
			}
		}
		return orderedTable;
	}

	/**
	 * Clear button is pressed
	 */
	private void resetBtn_Action() {
		emailCheckBox.setSelected(true);
		phoneCheckBox.setSelected(true);
		emailTxtFld.setText("");
		phoneTxtFld.setText("");
		patronTxtFld.setText("");
		toDatePickerTxt.setText("");
		fromDatePickerTxt.setText("");
		// Index 0 is the "no choice made" entry.
		messageType.setSelectedIndex(0);
		hitMultiList.clear();
		setDefaultBtn(searchBtn);
	}

	/**
	 * Resend EMail/SMS Button is pressed. Opens the resend dialog for the selected message.
	 */
	private void resendBtn_Action() {
		
		// Needs a selected row; the resend button is enabled only while the table selection is not
		// empty.
		switch (selectedResultRow.getMessageFormatType()) {
		case SMS:
			// Resend SMS message.
			if (resendSmsDlg == null) {
				resendSmsDlg = new ResendSmsDlg(this,
					 false);
			}
			// Setup needed structure for resendSmsDlg.
			PhoneCon phoneCon = new PhoneCon();
			// Get BorrowerPhoneNumber entity.
			phoneCon.borrPhoneCon.phoneNoStr = selectedResultRow.getPhoneNumber();
			phoneCon.countryOrdTab = countryOrdTab;
			// The dialog gets the country table so a country can be chosen together with the
			// number.
			resendSmsDlg.setDlgInfo(phoneCon, 0);
			resendSmsDlg.show();
			break;
		case MAIL:
			if (resendEmailDlg == null) {
				resendEmailDlg = new ResendEmailDlg(this,
					 false);
			}
			resendEmailDlg.setDlgInfo(selectedResultRow.getEmail(), 0);
			resendEmailDlg.show();
			break;	

		default:
			break;
		}		
	}
	
	/**
	 * Initialize layout.
	 */
	private void initLayout(JScrollPane jScrollPane) {
		// This layout replaces the one set in the constructor.
		this.setLayout(new MigLayout("fill"));
		setMinWidth(MIN_WIDTH);
		setMinHeight(MIN_HEIGHT);
		ensureMinSize();
		
		// The search container panel.
		JPanel seachePanel = new JPanel(new MigLayout(""));
		seachePanel.setBorder(BorderFactory.createTitledBorder(lbl_search_filter));
		
		// 1st row search fields.
		seachePanel.add(emailCheckBox, "cell 0 0");
	    seachePanel.add(phoneCheckBox, "cell 1 0");
		
	    // 2nd row search fields.
	    seachePanel.add(patronLbl, "cell 0 1");
	    patronLbl.setLabelFor(patronTxtFld);
	    seachePanel.add(patronTxtFld, "cell 1 1, w 139:360:max");
	    patronTxtFld.setMaxNumbersOfChar(this, 10);
	    
	    seachePanel.add(messageTypeLbl);
	    seachePanel.add(messageType, "cell 3 1, w 139:120:max");
	    
	    // 3rd row search fields.
	    seachePanel.add(emailLbl, "cell 0 2");
	    emailLbl.setLabelFor(emailTxtFld);
		seachePanel.add(emailTxtFld, "cell 1 2, w 139:360:max");
		seachePanel.add(phoneLbl, "cell 2 2");
		phoneLbl.setLabelFor(phoneTxtFld);
		seachePanel.add(phoneTxtFld, "cell 3 2, w 139:360:max");
		phoneTxtFld.setEnabled(true);
		
	    // phoneLbl and phoneTxtFld are added to cell 2 2 and cell 3 2 a second time; a component
	    // can have only one parent, so the second add just re-adds the same components there.
	    seachePanel.add(phoneLbl, "cell 2 2");
	    phoneLbl.setLabelFor(phoneTxtFld);
		seachePanel.add(phoneTxtFld, "cell 3 2, w 139:360:max");
		phoneTxtFld.setEnabled(true);
		
	    // 4th row consists search dates.
	    fromDatePickerTxt.setToDateField(toDatePickerTxt);
	    toDatePickerTxt.setFromDateField(fromDatePickerTxt);
	    seachePanel.add(datePickerLbl, "cell 0 3");
	    datePickerLbl.setLabelFor(fromDatePickerTxt);
	    // The from date, the dash label and the to date share cell 1 3 and are laid out side by
	    // side.
	    seachePanel.add(fromDatePickerTxt, "cell 1 3, width 120!");
	    seachePanel.add(datePicker2Lbl, "cell 1 3");
	    seachePanel.add(toDatePickerTxt, "cell 1 3, width 120!");
		
	    // 5th row to  hold work in progress panel.
	    seachePanel.add(workInProgressPanel, "cell 0 4 2 1");
	    
	    // 5th row have buttons. To align next to wip panel.
	    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
	    buttonPanel.add(searchBtn);
	    buttonPanel.add(resetBtn);
	    seachePanel.add(buttonPanel, "cell 4 4, align right");
	    
		// Adding other Panels to the frame.
		add(seachePanel, "wrap, hidemode 3");
		
		// Result pane.
		JPanel hitPanel = new JPanel(new MigLayout("ins 0"));
		
		// Multilist.
		Dimension dimension = new Dimension();
		// Both scroll panes get a preferred height of 2 pixels, so the space they end up with
		// comes from "grow, push".
		dimension.setSize(jScrollPane.getSize().getWidth(), 2.0);
		jScrollPane.setPreferredSize(dimension);
		hitPanel.add(jScrollPane, "span 2, grow, push, wrap");
		
		// Text area to display.
		textArea = new JTextArea();
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(dimension);
		textArea.setEditable(false);
		hitPanel.add(scrollPane, "span 2, grow, push, wrap");
		
		// The buttons.
		hitPanel.add(resendBtn, "align right");
		hitPanel.add(closeBtn, "align right");
		
		
		// Adding the hitpane to frame.
		add(hitPanel, "grow, push, wrap");
		
	}
	
	/**
	 * Creates the multi list table model for hit rows.
	 */	
	private OrderedTableModel<Long, BorrowerMessageResCon> createHitListTableModel(OrderedTable<Long, BorrowerMessageResCon> model) {
		OrderedTableModel<Long, BorrowerMessageResCon> multiModel = 
			new OrderedTableModel<Long, BorrowerMessageResCon>(model, columnNames) {
			private static final long serialVersionUID = 1L;
			
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				BorrowerMessageResCon borrowerMessageResCon = getAt(rowIndex);
				if (borrowerMessageResCon == null) {
					return null;
				}
				
				switch (columnIndex) {
				case COL_DATE :
					return Validate.formatDateTime(borrowerMessageResCon.getDate());
				case COL_STATUS :
					// Any status other than the three known ones shows the subject text in this
					// column.
					switch (borrowerMessageResCon.getStatus()) {
					case ONGOING:
						return SearchMessagesFrame.this.getString("txt_status_ongoing");
					case NOK:
						return SearchMessagesFrame.this.getString("txt_status_nok");
					case OK:
						return SearchMessagesFrame.this.getString("txt_status_ok");
					default:
						return borrowerMessageResCon.getSubject();
					}
				case COL_SUBJECT :
					return borrowerMessageResCon.getSubject();
				case COL_MESSAGE :
					return borrowerMessageResCon.getMessage();
				case COL_MAIL :
					return borrowerMessageResCon.getEmail();
				case COL_SMTP_HOST :
					return borrowerMessageResCon.getSmtpHost();
				case COL_PHONE_NUMBER :
					return borrowerMessageResCon.getPhoneNumber();
				case COL_SMS_GATEWAY :
					return borrowerMessageResCon.getSmsGateway();
				default :
					return null;
				}
			}

			/**
			 * Returns tooltip text for the hit list table.
			 * 
			 * @param rowIndex
			 *            the row position of the cell relative to other cells.
			 * @param colIndex
			 *       	  the column position of the cell relative to other cells.
			 * 
			 * @return the tooltip text for the actual cell.
			 */
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
			
		};
		
		return multiModel;
	}

	/**
	 * Creates the multi list table.
	 */
	private BookitJTable<Long, BorrowerMessageResCon> createHitListTable(OrderedTableModel<Long, BorrowerMessageResCon> model) {
		BookitJTable<Long, BorrowerMessageResCon> multiList = new BookitJTable<Long, BorrowerMessageResCon>(model);
		// Every selection change keeps selectedResultRow, the text area and the resend button in
		// step.
		multiList.addPropertyChangeListener((e) -> {			
			String propertyName = e.getPropertyName();
			if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
				
				boolean selectionEmpty = multiList.getSelectionModel().isSelectionEmpty();
				if(!selectionEmpty) {
					selectedResultRow = multiList.getSelectedObject();
					textArea.setText(multiList.getSelectedObject().getMessage());
					textArea.setCaretPosition( 0 );
					resendBtn.setEnabled(true);
				}else {
					resendBtn.setEnabled(false);
					selectedResultRow = null;
					textArea.setText("");
				}
			} else if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
				// Resend the selected message on <ENTER>.
				resendBtn_Action();
			} else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
				multiList.showHideColumnDlg();
				// The column show and hide settings from the F9 dialog are committed to the
				// database right away.
				commit();
			}
		});
		
		// Eight widths, one for each column from COL_DATE to COL_SMS_GATEWAY; they must follow the
		// order of the COL_ constants.
		var preferredWidthColumnList = Arrays.asList(new Integer[] {115, 60, 150, 150, 150, 100, 150, 135});
		multiList.setPreferredColumnWidths(preferredWidthColumnList);
		multiList.getColumnModel().getColumn(COL_DATE).setIdentifier("COL_DATE");
		multiList.getColumnModel().getColumn(COL_STATUS).setIdentifier("COL_STATUS");
		multiList.getColumnModel().getColumn(COL_SUBJECT).setIdentifier("COL_SUBJECT");
		multiList.getColumnModel().getColumn(COL_MESSAGE).setIdentifier("COL_MESSAGE");
		multiList.getColumnModel().getColumn(COL_MAIL).setIdentifier("COL_MAIL");
		multiList.getColumnModel().getColumn(COL_SMTP_HOST).setIdentifier("COL_SMTP_HOST");
		multiList.getColumnModel().getColumn(COL_PHONE_NUMBER).setIdentifier("COL_PHONE_NUMBER");
		multiList.getColumnModel().getColumn(COL_SMS_GATEWAY).setIdentifier("COL_SMS_GATEWAY");
		// The identifiers set above name the columns stored under the "MESSAGE_LIST" hide-column
		// key.
		multiList.initHideColumn(this, "MESSAGE_LIST", null);
		
		multiList.getTableHeader().setReorderingAllowed( true );
		return multiList;
	}

	/**
	 * Set search result to the multi list.
	 */
	private void setSearchRes(OrderedTable<Long, BorrowerMessageResCon> orderedTable) {
		hitMultiList.clear();
		textArea.setText("");
		hitMultiListModel.setData(orderedTable);
		// setData is called before the first message is shown; changeSelection then selects row 0,
		// and the selection listener shows that same message.
		if (orderedTable.size() > 0) {
			textArea.setText(orderedTable.getAt(0).getMessage());
		}
		hitMultiList.requestFocusInWindow();
		hitMultiList.changeSelection(0, 0);

	}

	/** 
	 *  This class extends the focus adapter class. The text of a field is selected
	 *  when it gains focus and the selection is cleared when it loses focus.
	 */		
	private class SymFocus extends FocusAdapter {
		public void focusGained(FocusEvent event) {
			Object object = event.getSource();

				if (object == emailTxtFld) {
					emailTxtFld.selectAll();
				} else if (object == phoneTxtFld) {
					phoneTxtFld.selectAll();
				}else if (object == patronTxtFld) {
				patronTxtFld.selectAll();
			}
		}
		public void focusLost(FocusEvent event)  {
			Object object = event.getSource();

			if (object == emailTxtFld) {
				// Only the email field keeps its selection on a temporary focus loss; the other
				// two fields always clear it.
				if (!event.isTemporary()) {
					emailTxtFld.select(0,0);
				}
			} else if (object == phoneTxtFld) {
				phoneTxtFld.select(0,0);
			}else if (object == patronTxtFld) {
				patronTxtFld.select(0,0);
			}
		}
	}
	
	/** 
	 *  A <code>DocumentListener</code> class which checks if search can be enabled.
	 */		
	private class TextListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
    		checkEnable();
    	}
    	/**
    	 * Every kind of document change leads to the same enable check.
    	 */
    	public void removeUpdate(DocumentEvent e) {
    		insertUpdate(e);
    	}
    	public void changedUpdate(DocumentEvent e) {
    		insertUpdate(e);
    	}	
	}

	/** 
	 *  A <code>KeyListener</code> class to catch key events 
	 *  from the search fields within this frame and restrict the typed characters.
	 */		
	private class MyKeyListener implements KeyListener {

		/**
		 * This method fires <code>KeyListener</code>.
		 * 
		 * @see #numTxtFld_KeyPressed(KeyEvent)
		 * @see #phoneTxtFld_KeyPressed(KeyEvent)
		 * @see #textTxtFld_KeyPressed(KeyEvent)
		 */ 
		public void keyTyped (KeyEvent event) {
			Object object = event.getSource();

			// The patron field accepts digits only, the phone field a fixed set of characters, and
			// all other fields block the single quote.
			if (object == patronTxtFld) {
				numTxtFld_KeyPressed(event);
			} else if (object == phoneTxtFld) {
				phoneTxtFld_KeyPressed(event);
			} else {
				textTxtFld_KeyPressed(event);
			}
		}

		public void keyPressed(KeyEvent e) {}

		public void keyReleased(KeyEvent e) {}
	}

	/** 
	 *  Restrictions of the patronTxtFld field. Only '0' to '9' are allowed.
	 *  Also keyboard shortcuts are allowed.
	 */		
	private void numTxtFld_KeyPressed(KeyEvent pEvent) {

		char ch = pEvent.getKeyChar();
		int code = pEvent.getKeyCode();
		// A typed character that is not '0' to '9' is consumed unless it is backspace or one of
		// the listed keys. Ctrl+C and Ctrl+V pass only when the key before was Ctrl, which
		// last_code remembers.
		if (((ch <= '/') || (ch >= ':')) &&
				(ch != KeyEvent.VK_BACK_SPACE) &&
				(code != KeyEvent.VK_LEFT) &&
				(code != KeyEvent.VK_RIGHT) &&
				(code != KeyEvent.VK_ENTER) &&
				(code != KeyEvent.VK_DELETE) && 
				(code != KeyEvent.VK_CONTROL) &&
				((code != KeyEvent.VK_C) || (last_code != KeyEvent.VK_CONTROL)) && // Enable <Ctrl>+<C>
				((code != KeyEvent.VK_V) || (last_code != KeyEvent.VK_CONTROL))) { // Enable <Ctrl>+<V>
			pEvent.consume();
		}
		// last_code is shared by the patron and phone listeners, so a Ctrl pressed in one field
		// affects the next key in the other.
		last_code = code;

		return; 
	}

	/** 
	 * Restrictions of the general text field.
	 * At the moment the user is disabled from typing the character "'".
	 */		
	private void textTxtFld_KeyPressed(KeyEvent pEvent) {

		char ch = pEvent.getKeyChar();

		// Search string cannot allow the character "'". Deny this typed character.
		if (ch == '\'') {
			pEvent.consume();
		}
	}

	/** 
	 * Restrictions of the phoneTxtFld field. Only characters in <code>GlobalParams.V_LOCAL_C</code>,
	 * '*' and keyboard shortcuts are allowed.
	 */		
	private void phoneTxtFld_KeyPressed(KeyEvent pEvent) {

		char ch = pEvent.getKeyChar();
		int code = pEvent.getKeyCode();
		// Characters not found in V_LOCAL_C are blocked, except '*' and the same editing keys and
		// shortcuts as in the patron field.
		if (((GlobalParams.V_LOCAL_C.indexOf(ch)) < 0) &&
				(ch != '*') &&
				(ch != KeyEvent.VK_BACK_SPACE) &&
				(code != KeyEvent.VK_LEFT) &&
				(code != KeyEvent.VK_RIGHT) &&
				(code != KeyEvent.VK_ENTER) &&
				(code != KeyEvent.VK_DELETE) && 
				(code != KeyEvent.VK_CONTROL) &&
				((code != KeyEvent.VK_C) || (last_code != KeyEvent.VK_CONTROL)) && // Enable <Ctrl>+<C>
				((code != KeyEvent.VK_V) || (last_code != KeyEvent.VK_CONTROL))) { // Enable <Ctrl>+<V>
			pEvent.consume();
		}
		last_code = code;

		return; 
	}

	/** 
	 * Check if the frame content enables the find function.
	 * If find is enabled update the default button 
	 * for allowing <ENTER> activation.
	 */    
	private void checkEnable() {

		// Search is allowed only while both date fields hold valid dates; no other field is
		// needed.
		if (fromDatePickerTxt.isValidDate() && toDatePickerTxt.isValidDate()) { 
			searchBtn.setEnabled(true);
			setDefaultBtn(searchBtn);
		} else {
			searchBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

	/** 
	 * Commit objects.
	 */    
	private void commit() {
		try {
			dbConn.commit();
		} catch (SQLException pSQLEx) {
			displayExceptionDlg(pSQLEx);
		}
	}
	
	/**
	 * Opens necessary database connections. Defines the default buttons
	 * (cancel, clear and close).
	 *
     * @exception ConnectionException
     * @exception SQLException 
	 * @exception BTJCreateFrameException
	 * @see se.obteza.humlan.components.BookitJFrame 
	 */    
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {    

		super.initBTJ();

		setCancelBtn(closeBtn); 
		setCloseBtn(closeBtn);
		setClearBtn(resetBtn);

		// DB 
		initDBConn();
		sessionUtilsDb = new SessionUtilsDb(dbConn);
		// The session id is kept so a cancelled search can kill this database session and move on
		// to a new one.
		sessionId = sessionUtilsDb.getSessionId();
		messageType = new BookitJComboBox();
		// The first entry has a null key, so "no choice made" passes a null message type to the
		// search.
		messageType.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		countryOrdTab = GlobalInfo.getAllCiCountries();
		
		// Each message type is copied into the combo box and then removed from the returned map
		// through the iterator, so the map is empty once the loop ends.
		Iterator<Map.Entry<Integer, String>> it = borrowerCommunication.getMessageTypes().entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry<Integer, String> pair = it.next();
			messageType.addItem(pair.getKey(), pair.getValue());
	        it.remove();
	    }
	    
		setFocusInWindow();
	}
	
	/**
	 * Focus in top value contained in border panels.
	 */
	private void reSetFocusInWindow() {
		// Focus goes to the first filled field in this order, or to the patron field when all of
		// them are empty.
		if (patronTxtFld.getText().length() > 0) {
			patronTxtFld.requestFocusInWindow();
		} else if (emailTxtFld.getText().length() > 0) {
			emailTxtFld.requestFocusInWindow();
		} else if (phoneTxtFld.getText().length() > 0) {
			phoneTxtFld.requestFocusInWindow();
		} else if (fromDatePickerTxt.getText().length() > 0) {
			fromDatePickerTxt.requestFocusInWindow();
		} else if (toDatePickerTxt.getText().length() > 0) {
			toDatePickerTxt.requestFocusInWindow();
		} else {                        
			patronTxtFld.requestFocusInWindow();
		}
	}
	
	/**
	 * Create the db connection.
	 *
     * @exception ConnectionException
     * @exception SQLException 
	 */
	private void initDBConn() throws SQLException, ConnectionException {
		dbConn = new DBConn(this);
		borrowerCommunication = new BorrowerMessage(dbConn);
	}
	
	/**
	 * Recives a patron's Id and starts a search.
	 * 
	 * @param patronId Patron identification as <code>int</code> value.
	 */
	public void setPatronId(int patronId) {
		patronTxtFld.setText(String.valueOf(patronId));
		// doClick runs the search through the same action listener, so it needs the search button
		// to be enabled.
		searchBtn.doClick();
	}

	/**
	 * Sets the focus for the frame. Used when loading the frame. Two or more focus
	 * points might flash. The last requested focus point will be active.
	 */
	private void setFocusInWindow() {
		// Each request is queued in turn, so patronTxtFld, queued last, ends up with the focus.
		SwingUtilities.invokeLater(() -> emailTxtFld.requestFocusInWindow());
		SwingUtilities.invokeLater(() -> phoneTxtFld.requestFocusInWindow());
		SwingUtilities.invokeLater(() -> fromDatePickerTxt.requestFocusInWindow());
		SwingUtilities.invokeLater(() -> toDatePickerTxt.requestFocusInWindow());
		SwingUtilities.invokeLater(() -> patronTxtFld.requestFocusInWindow());
	}

}
