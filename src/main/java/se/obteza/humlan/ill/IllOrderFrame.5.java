package se.obteza.humlan.ill;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.BorrowerFrame;
import se.obteza.humlan.circulation.CreateAcctFrame;
import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaMediaType;
import se.obteza.humlan.database.ca.CaObjCode;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiAlert;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeOrgMsgTxt;
import se.obteza.humlan.database.ge.GePhotoCopyType;
import se.obteza.humlan.database.ge.GePhotoCopyTypeCon;
import se.obteza.humlan.database.il.IlLibrary;
import se.obteza.humlan.database.il.IlLoan;
import se.obteza.humlan.database.il.IllArrRegCon;
import se.obteza.humlan.database.la.ExternalLang;
import se.obteza.humlan.database.la.ExternalLangCon;
import se.obteza.humlan.database.stat.StatLoanHistory;
import se.obteza.humlan.database.sy.SyAddressLabel;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.database.sy.printer.PrinterParam;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.mainframe.SendEmailJFrame;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;

public class IllOrderFrame extends BookitJFrame implements BorrReceiver {

	static Logger logger = Logger.getLogger(IllOrderFrame.class); 				  	

	private Borrower borr;
	private IlLoan ilLoan;
	private CaCatRec caCatRec;
	private CaObjCode objCodes;
	private ExternalLang externLang;
	private IlLibrary ilLib;
	private GeAddrConn geAddrConn;
	private PrinterParam printerParam;
	private SyAddressLabel syAddressLabel;
	private GePhotoCopyType gePhotoCopyType;
	private StatLoanHistory statLoanHistory;
	private CaMediaType caMediaType;
	private SyGeMsgFormLayout syGeMsgFormLayout;
	private GeOrgMsgTxt geOrgMsgTxt;
	private CiAlert ciAlert;
	private int marcStdId;

	private SearchBorrowerFrame searchBorrFrame;
	private SendEmailJFrame sendEmailFrame;
	private OptionDlg optionDlg;
	private IllDebtDlg debtDlg; 
	private IllArrRegDlg illArrRegDlg; 
	private BorrowerFrame borrowerFrame;

	private OrderedTable<Integer, String> branchOrdTab; 
	private OrderedTable<Integer, String> allBranchOrdTab;
	private OrderedTable<Integer, String> ilOrdTab;     
	private OrderedTable<String, String> objCodeOrdTab;
	private OrderedTable<Integer, ExternalLangCon> externLangTab;
	private OrderedTable<Integer, String> ordFromOrdTab;
	private List<String> userList;
	private OrderedTable<Integer, String> illCatOrdTab;
	private OrderedTable<Integer, GePhotoCopyTypeCon> gePhotoCopyTypeOrdTab;
	private OrderedTable<Integer, Object> debtReceiptTab; 	

	private IdCodeNameTable<String, String, String> langICNTab;
	
	private Integer borrIdInt;
	private Integer illIdInt;
	private int typeOfPrintint;
	private String defaultLangCode;
	private String addTitleStr;
	private String printLabelStr;
	private String noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	private int[] currentSelectionint;
	private int currentRecint = 0;
	private boolean borrCardNoTxtFldHaveFocus = false;
	boolean noFieldHasFocus = false;

	private SessionUtilsDb sessionUtilsDb;
	private int sessionId;

	private BookitJTextField ciLabelTxtFld = new BookitJTextField();
	private JComboBox<String> getAtChoice = new JComboBox<>();
	private JComboBox<String> libChoice = new JComboBox<>();
	private DateJTextField fromTxtFld = new DateJTextField(this);
	private DateJTextField toTxtFld = new DateJTextField(this);
	private JComboBox<String> userChoice = new JComboBox<>();
	private BookitJTextField borrCardNoTxtFld = new BookitJTextField();
	private JButton searchBtn = new DefaultActionButton();
	private JButton clearBtn = new DefaultActionButton();
	private BookitJTextField borrCardTxtFld = new BookitJTextField();
	private BorrowerJButton borrInfBtn = new BorrowerJButton();
	private JLabel objCodeLbl = new JLabel();
	private JComboBox<String> langChoice = new JComboBox<>();
	private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();
	private JComboBox<String> illCatChoice = new JComboBox<>();
	private JComboBox<String> deliveredFromChoice = new JComboBox<>();
	private BookitJTextField magTxtFld = new BookitJTextField();
	private BookitJTextField pagesTxtFld = new BookitJTextField();
	private JButton saveBtn = new DefaultActionButton();
	private JComboBox<String> delToChoice = new JComboBox<>();
	private JComboBox<String> delOnChoice = new JComboBox<>();
	private JComboBox<String> orderFromChoice = new JComboBox<>();
	private JComboBox<String> referralChoice = new JComboBox<>();
	private JComboBox<String> retToChoice = new JComboBox<>();
	private JCheckBox onlineChkBx = new JCheckBox();
	private JButton prevBtn = new DefaultActionButton();
	private JButton nextBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	private JComboBox<String> searchDeliveredChoice = new JComboBox<>();
	private DateJTextField validToDateTxtFld = new DateJTextField(this);
	private DateJTextField validFromDateTxtFld = new DateJTextField(this);
	private DateJTextField reminderToDateTxtFld = new DateJTextField(this);
	private DateJTextField reminderFromDateTxtFld = new DateJTextField(this);
	private DateJTextField completeToDateTxtFld = new DateJTextField(this);
	private DateJTextField completeFromDateTxtFld = new DateJTextField(this);
	private DateJTextField orderToDateTxtFld = new DateJTextField(this);
	private DateJTextField orderFromDateTxtFld = new DateJTextField(this);
	private JButton reminderBtn = new DefaultActionButton();
	
	/**
	 * Sets a title of the frame and the navigation window title.
	 */

	@Override
	public void setTitle(String title){
		super.setTitle(title);
		setNavigateWinTitle(title);
	}

	/**
	 *	Initializes the frame: database connections, choice lists and
	 *	button states.
	 *
	 * @exception SQLException
	 * @exception ConnectionException
	 * @exception BTJCreateFrameException
	 */

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException{
		super.initBTJ();

		// Init frame variables and prepare frame for use.
		currentSelectionint = new int[0];
		currentRecint = 0;

		initDBConn();
		sessionUtilsDb = new SessionUtilsDb(dbConn);
		sessionId = sessionUtilsDb.getSessionId();

		// The choices are hidden while they are refilled and shown again at the end of
		// initialisation.
		objCodeChoice.setVisible(false);
		libChoice.setVisible(false);
		delOnChoice.setVisible(false);
		delToChoice.setVisible(false); 
		orderFromChoice.setVisible(false);
		referralChoice.setVisible(false);
		retToChoice.setVisible(false);

		objCodeChoice.removeAllItems();
		libChoice.removeAllItems();
		userChoice.removeAllItems();
		delOnChoice.removeAllItems();
		delToChoice.removeAllItems(); 	  
		orderFromChoice.removeAllItems();
		referralChoice.removeAllItems();
		retToChoice.removeAllItems();
		illCatChoice.removeAllItems();

		// Search choices start with a no-choice entry and edit choices with an empty entry, so
		// index 0 always means "nothing selected".
		libChoice.addItem(noChoiceMadeStr);
		userChoice.addItem(noChoiceMadeStr);    
		delToChoice.addItem(""); 		
		orderFromChoice.addItem("");	 
		referralChoice.addItem("");
		retToChoice.addItem("");
		deliveredFromChoice.addItem(""); 

		marcStdId = GlobalInfo.getMarcStdId();

		gePhotoCopyTypeOrdTab = gePhotoCopyType.getAllForAccountOrg(GlobalInfo.getAcctOrgId());

		ordFromOrdTab = ilLoan.getOrderedFrom();
		userList = ilLoan.getUsers();

		branchOrdTab = GlobalInfo.getAllBranchForOrg();    
		allBranchOrdTab = GlobalInfo.getAllBranchForAccOrg();


		// MARC standard 3 lists top-level media types in the object code choice and relabels it;
		// other standards list object codes instead.
		if(marcStdId == 3) {
	
			objCodeOrdTab = caMediaType.getAllTopMediaTypes();
			objCodeLbl.setText(getString("lbl_media_type"));
		} else {

			objCodeOrdTab = objCodes.getAllCaObjCodes(1);
		}

		// Each entry is shown as "code - name" with the code as its key, so getSelectedCode
		// returns the bare code.
		Iterator<String> iter = objCodeOrdTab.getKeys();
		while(iter.hasNext()) {
			String code = iter.next();
			objCodeChoice.addItem(code, code + " - " + objCodeOrdTab.get(code));
		}

		objCodeChoice.setSelectedIndex(0);

		externLangTab = externLang.getAll();
		ilOrdTab = ilLib.getAll(GlobalInfo.getAcctOrgId());
		Enumeration<String> ordFromElems = ordFromOrdTab.elements();

		while (ordFromElems.hasMoreElements()){
			libChoice.addItem(ordFromElems.nextElement());
		}

		for(String user : userList) {

			userChoice.addItem(user);
		} // End of for - loop.

		searchDeliveredChoice.addItem(noChoiceMadeStr);  
		getAtChoice.addItem(noChoiceMadeStr);
		Enumeration<String> branchElems = branchOrdTab.elements();

		while (branchElems.hasMoreElements()){

			String tStr = branchElems.nextElement();
			delOnChoice.addItem(tStr);   
			searchDeliveredChoice.addItem(tStr); 
			delToChoice.addItem(tStr); 
			getAtChoice.addItem(tStr);
		}

		Enumeration<String> ilElems = ilOrdTab.elements();

		while (ilElems.hasMoreElements()){

			String tStr = ilElems.nextElement();
			orderFromChoice.addItem(tStr); 
			referralChoice.addItem(tStr); 
			retToChoice.addItem(tStr); 
			deliveredFromChoice.addItem(tStr); 
		} // End of while - loop.  

		langChoice.removeAllItems();
		langICNTab = GlobalInfo.getAllCaLanguagesLang(); 

		int size = langICNTab.size();
		for(int i=0; i<size; i++) {

			langChoice.addItem(langICNTab.getNameAt(i));
		} // End of for - loop.

		defaultLangCode = fetchDefaultLangCode();

		// With no default language code the first language in the list is selected.
		if(defaultLangCode != null) {

			langChoice.setSelectedItem(langICNTab.getNameByCode(defaultLangCode));
		} else {

			langChoice.setSelectedIndex(0);
		} // End of else.

		illCatOrdTab = ilLoan.getAllIllCat();
		Iterator<String> illCatIter = illCatOrdTab.getValues();
		while(illCatIter.hasNext()) {
			illCatChoice.addItem(illCatIter.next());
		}

		clearAll();
		setDefaultBtn(searchBtn);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		setClearBtn(clearBtn);
		setBorrowerBtn(borrInfBtn);
		reminderBtn.setEnabled(false);

		setSaveBtn(saveBtn);
		enableSaveStatusBtn(false);
		nextBtn.setEnabled(false);
		prevBtn.setEnabled(false);
		magTxtFld.setEditable(false);
		pagesTxtFld.setEditable(false);

		// Without the "mod" right all fields are disabled, so the frame can only be used for
		// lookups.
		if(isRestricted("mod")) {

			setAllEnabled(false);
		} else {

			setAllEnabled(true);
		}

		objCodeChoice.setVisible(true);
		libChoice.setVisible(true);
		delOnChoice.setVisible(true);
		delToChoice.setVisible(true); 
		orderFromChoice.setVisible(true);
		referralChoice.setVisible(true);
		retToChoice.setVisible(true);

		// The date fields are paired as from/to so each can check the other end of its range.
		fromTxtFld.setToDateField(toTxtFld);
		toTxtFld.setFromDateField(fromTxtFld);
		validFromDateTxtFld.setToDateField(validToDateTxtFld);
		validToDateTxtFld.setFromDateField(validFromDateTxtFld);
		reminderFromDateTxtFld.setToDateField(reminderToDateTxtFld);
		reminderToDateTxtFld.setFromDateField(reminderFromDateTxtFld);
		orderFromDateTxtFld.setToDateField(orderToDateTxtFld);
		orderToDateTxtFld.setFromDateField(orderFromDateTxtFld);
		completeFromDateTxtFld.setToDateField(completeToDateTxtFld);
		completeToDateTxtFld.setFromDateField(completeFromDateTxtFld);

		requestFocusInWindow(ciLabelTxtFld);
	} // End of initBTJ().

	/**
	 * This method creates instances of the database classes used in this
	 * module.
	 *
	 * @exception ConnectionException
	 */

	private void initDBConn() throws SQLException, ConnectionException {

		dbConn = new DBConn(this);
		ilLoan = new IlLoan(dbConn);
		caCatRec = new CaCatRec(dbConn);
		borr = new Borrower(dbConn);
		objCodes = new CaObjCode(dbConn);
		externLang = new ExternalLang(dbConn);
		ilLib = new IlLibrary(dbConn);
		geAddrConn = new GeAddrConn(dbConn);
		printerParam = new PrinterParam(dbConn);
		syAddressLabel = new SyAddressLabel(dbConn);
		gePhotoCopyType = new GePhotoCopyType(dbConn);
		statLoanHistory = new StatLoanHistory(dbConn);
		caMediaType = new CaMediaType(dbConn);
		syGeMsgFormLayout = new SyGeMsgFormLayout(dbConn);
		geOrgMsgTxt = new GeOrgMsgTxt(dbConn);
		ciAlert = new CiAlert(dbConn);
	}
	       	
	/**
	 * Re-initiates this frame and its open child frames and dialogs.
	 */

	@Override
	public void reInitiate(){

		super.reInitiate();

		if(searchBorrFrame != null) {

			searchBorrFrame.reInitiate();
		}

		if(borrowerFrame != null) {

			borrowerFrame.reInitiate();
		}

		if(sendEmailFrame != null) {

			sendEmailFrame.reInitiate();
		}

		if(optionDlg != null) {

			optionDlg.reInitiate();
		}

		if(debtDlg != null) {

			debtDlg.reInitiate();
		}

		if(illArrRegDlg != null) {

			illArrRegDlg.reInitiate();
		}
	} // End of reInitiate().

	/**
	 * Checks whether the frame can be closed, closing visible child frames
	 * that allow it.
	 *
	 * @return <code>true</code> if this frame can be closed otherwise <code>false</code>.
	 *
	 * @see #close
	 */

	@Override
	public boolean canClose(){

		// Each visible child frame must agree to close before this frame can; one refusal stops
		// the close and leaves the rest open.
		if (borrowerFrame != null && borrowerFrame.isVisible()){

			if (!borrowerFrame.canClose()){
				return false;
			} else {
				borrowerFrame.close();
				borrowerFrame = null;
			}
		}

		if (searchBorrFrame != null && searchBorrFrame.isVisible()){

			if (!searchBorrFrame.canClose()){
				return false;
			} else {
				searchBorrFrame.close();
				searchBorrFrame = null;
			}
		}

		if (sendEmailFrame != null && sendEmailFrame.isVisible()){
			if (!sendEmailFrame.canClose()){
				return false;
			} else {
				sendEmailFrame.close();
				sendEmailFrame = null;
			}
		}

		// Unsaved changes are checked last, after the child frames have already been closed.
		if(!checkSave()) {
			return false;
		}

		return true;
	}

	/**
	 * This method is called if the frame is to be closed.
	 * Release all resources and then call the super.close().
	 */

	@Override
	public void close() {

		// close child dialogs
		if (optionDlg != null) {
			optionDlg.close();
			optionDlg = null;
		}

		if (debtDlg != null) {
			debtDlg.close();
			debtDlg = null;
		}

		if (illArrRegDlg != null) {
			illArrRegDlg.close();
			illArrRegDlg = null;
		}

		super.close();				
	}

	/**
	 * Called when a child frame has closed.
	 *
	 * @param	child	The child frame.
	 *
	 */

	@Override
	public void killChild(Object child){

		super.killChild(child);

		// A callback about this frame itself needs nothing beyond the base handling.
		if(child == this) {

			return;
		}

		if (child instanceof BorrowerFrame) {

			// A borrower frame that is no longer referenced has already been handled, so the frame
			// is not shown again.
			if(borrowerFrame == null) {

				return;
			}

			borrowerFrame = null;

			this.setVisible(true);

		} else if (child instanceof SendEmailJFrame) {   
			sendEmailFrame = null;
			setDefaultCursor();         
		} else if(child instanceof CreateAcctFrame) {

			// After an account is created, the card number field that was in use gets an action
			// event so the new borrower is looked up again.
			if(!((CreateAcctFrame)child).isCancelPressed()) {

				if(noFieldHasFocus) {

					borrCardNoTxtFld.dispatchEvent(new ActionEvent(borrCardNoTxtFld, ActionEvent.ACTION_PERFORMED, null));
				} else {

					borrCardTxtFld.dispatchEvent(new ActionEvent(borrCardTxtFld, ActionEvent.ACTION_PERFORMED, null));
				} // End of else.
			}
		}

		toFront();
		setDefaultCursor();
	}

	/**
	*	Receives data from the called dialogs and dispatches it to the
	*	callback for the calling dialog.
	*
	*	@param	data		The data from the dialog, or null on cancel.
	*	@param	type		The type of action.
	*	@param	caller	The dialog calling the method.
	*
	*/

	@Override
	public void dlgCallback(Object data, int type, Object caller){

		if(caller instanceof IllArrRegDlg) {

			illArrRegCallback(data);

		} else if (caller instanceof OptionDlg){

			optionCallback(data, type);

		} else if (caller instanceof IllDebtDlg){

			illDebtCallback(data, type);
		}
	}

	/**
	 * This method must be implemented so the frame
	 * can pick the focus when showed.
	 *
	 * @return The Component to request focus.
	 */

	@Override
	public Component getDefaultFocusComponent(){

		// Focus goes back to the borrower card number field if it held focus last, otherwise to
		// the label field.
		if (borrCardNoTxtFldHaveFocus) {

			return borrCardNoTxtFld;
		} else {

			return ciLabelTxtFld;
		}
	}

	public void illDebtCallback(Object data, int type) {

		if (data != null) {

			try{

				debtDlg.setWaitCursor();

				if (type == 0){ // Delete.

					new CiDebt(dbConn).delete(((CaBookingCon)data).getDebtIdInt());

				} else if (type >= 2){// Pay.

					// The receipt table lives only while this branch prints or mails it; it is
					// cleared again below once both outputs are done.
					debtReceiptTab = new CiDebt(dbConn).payOne(
											((CaBookingCon)data).getDebtIdInt());

					// Types 3 and 5 print a receipt, types 4 and 5 mail one, so type 5 does both
					// and type 2 pays without a receipt.
					if (type == 3 || type == 5){

						// The printer type is switched to the receipt printer only for this print
						// and restored to the document printer afterwards, so later prints keep
						// their usual target.
						Print.setSelectedPrinterType("receipt.printer");
						printSpecial();
						Print.setSelectedPrinterType("document.printer");
					}

					if (type == 4 || type == 5){

						receiptOnEmail();
					}

					debtReceiptTab = null;
				}

				// Delete and pay are committed together here; a cancelled dialog rolls back
				// instead, so nothing is left pending either way.
				dbConn.commit();
				closeIllDebtDlg();

		    } catch(SQLException e) {

				debtDlg.setDefaultCursor();
				debtDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				debtDlg.handleError();
			}
		} else {

			try{
				dbConn.rollback();
			} catch(SQLException e){
				logger.info(e);
			}

			closeIllDebtDlg();
		} // End of else.
	}

	private void closeIllDebtDlg() {

		// The dialog is used here before the null check below, so this method must only be called
		// while debtDlg is set.
		debtDlg.setVisible(false);
		debtDlg.setDefaultCursor();
		setDefaultCursor();

		if(debtDlg != null) {

			debtDlg.close();
			debtDlg = null;
		} // End of if.

		// When the loan is not online, closing the debt dialog leads straight into the letter or
		// e-mail option dialog, with addTitleStr as the label text.
		if(onlineChkBx.isSelected()) {

			toFront();
		} else {

			typeOfPrintint = 1;
			printLabelStr = addTitleStr;
			showOptionDlg(false);
		} // End of else.
	}

	private void illArrRegCallback(Object data) {

		if(data != null) {

			IllArrRegCon iARC = (IllArrRegCon)data;
			// The arrival record is tied to the loan currently shown in the frame before it is
			// registered.
			iARC.illIdInt = illIdInt;
			String msgStr = "";

			try {

				setWaitCursor();
				// A non-empty message from the registration is shown after the try block; it stays
				// empty if the registration throws.
				msgStr = ilLoan.arrReg(iARC);
				setIll();
	
				// Statistics.
				String medieCode;
				String objCode;
				
				// With MARC standard 3 the code list holds media types, so the selected code goes
				// to the media column and the object code is null; otherwise the reverse.
				if(marcStdId == 3) {
				
					medieCode = objCodeChoice.getSelectedCode();
					objCode = null;
				} else {

					objCode = objCodeChoice.getSelectedCode();
					medieCode = null;
				} // End of else.

				String lang = null;

				// A negative index means no language is selected, and the statistics then get a
				// null language.
				if(langChoice.getSelectedIndex() >= 0) {

					lang = langICNTab.getCodeAt(langChoice.getSelectedIndex());
				} // End of if.

				statLoanHistory.createStatForPhotoCopy(objCode, 
															  medieCode, 
															  lang, 
															  iARC.photoCopyTypeId,
															  true, 
														   	  borrIdInt, 
													      	  GlobalInfo.getAcctOrgId()); 															       
	
				closeIllArrRegDlg();

			} catch(SQLException sqlE) {

				illArrRegDlg.setDefaultCursor();
				illArrRegDlg.setErrorCode(sqlE.getErrorCode());
				displayExceptionDlg(sqlE);
				illArrRegDlg.handleError();
			} // End of catch.

			// This runs after both success and failure, so a message returned before an error
			// would still be shown.
			if(msgStr.length() > 0) {
				
				getToolkit().beep();	                                         
				displayInfoDlg(msgStr);
			} // End of if.

		} else { // Cancel.

			closeIllArrRegDlg();
		} // End of else.
	}

	private void closeIllArrRegDlg() {

		if(illArrRegDlg != null) {

			illArrRegDlg.setVisible(false);
			illArrRegDlg.setDefaultCursor();
		} 

		setDefaultCursor();

		if(illArrRegDlg != null) {

			illArrRegDlg.close();
			illArrRegDlg = null;
		} // End of if.

		toFront();	
	}

	private void optionCallback(Object data, int type) {

		if(data != null) {

			// The status message is cleared at the end for every path except an SQL error, which
			// returns early and leaves it.
			displayMsg(this);

			try {

				// Type 0 sends by e-mail and type 1 prints a letter; any other type does nothing
				// but clear the message.
				switch(type) {

					case 0: // E-mail.
						initPrintEmailSequence(type);
						printOfEmail();
						break;

					case 1: // Letter.
						initPrintEmailSequence(type);
						printOfLetter();
						break;
				} // End of switch.
			} catch(SQLException e) {

				displayExceptionDlg(e);

				if(optionDlg != null) {

					optionDlg.setErrorCode(e.getErrorCode());
				} // End of if.

				return;
			} catch(BTJCreateFrameException bcE) {

				displayExceptionDlg(bcE);
			} // End of catch.
		} else {

			closeOptionDlg();
		} // End of else.

		clearMsg();	
	} 

}
