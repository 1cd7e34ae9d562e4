package se.obteza.humlan.circulation;
import java.sql.SQLException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.database.ci.BorrRecCon;
import se.obteza.humlan.mainframe.GlobalInfo;

public class MBorrowerJFrame extends BookitJFrame {
	
	private String	gettingBorrInfoStr;
	private String	nbrOfRowsTxtStr;
	private String	txtWorking;

	private String	activeEmails;	
	private String	inactiveEmails;
	
	private String	activeSMS;
	private String	inactiveSMS;
	
	private String extraEligibilitySet;
	private String extraEligibilityUnSet;

	private String changeExtraESet;	
	private String changeExtraEUnSet;	
	
	private String changeOvertimeWarningSet;
	private String changeOvertimeWarningUnSet;

	private String	hasNoDefPickupStr;
	private String	hasNoClassStr;
	
	private String acceptMailingsStr;
	private String doNotacceptMailingsStr;
	

	// module flags
	private boolean extraEligibilityModuleExists = GlobalInfo.isAvailableModule("module_extra_eligibility");
		
	// Components for search tab.
	private JTabbedPane		searchTabPnl		= new JTabbedPane();
	private JPanel			hitListPnl			= new JPanel(); 
	private JPanel  		hitListChoisepnl	= new JPanel(); 
	private JPanel  		hitListNoOfHitsPnl	= new JPanel(); 
	private JPanel  		hitListButtomPnl	= new JPanel(); 
	private JPanel			failurePnl			= new JPanel(); 
	private JPanel			buttomPnl			= new JPanel(); 
	private JPanel			buttonPnl			= new JPanel(); 
	private JPanel			delBorrSettingPnl	= new JPanel();
	private WorkingCancelJPanel workInProgressPanel = new WorkingCancelJPanel();
	
	private JLabel			institutionLbl		= new JLabel();

	private JLabel			borrCatLbl			= new JLabel();
	private JLabel			borrGrpLbl			= new JLabel();
	
	private JLabel			borrExtra1Lbl		= new JLabel();
	private JLabel			borrExtra2Lbl		= new JLabel();
	
	private JSplitPane		hitListsplitPane 	= new JSplitPane();	
	private JScrollPane 	hitListscrollPane	= new JScrollPane(); 
	                               
	private JLabel			changeBorrCatLbl		= new JLabel();
	private JComboBox<String>	changeBorrCatChoice		= new JComboBox<String>();
	private JLabel			changeBorrExtra1Lbl		= new JLabel();
	private JComboBox<String>			changeBorrExtra1Choice	= new JComboBox<String>();
	private JLabel			changeValidToLbl		= new JLabel();
	private DateJTextField	changeValidTotextField	= new DateJTextField(this, 2);
	private JLabel			changeBorrTypeLbl		= new JLabel();
	private JComboBox<String>     	changeBorrTypeChoice  	= new JComboBox<String>();
	private JLabel			changeBorrExtra2Lbl		= new JLabel();
	private JComboBox<String>			changeBorrExtra2Choice	= new JComboBox<String>();

	private JLabel         	changeGeOrgUnitLbl	= new JLabel();
	private BookitJComboBox	changeGeOrgUnitChoice		= new BookitJComboBox();
	private JLabel         	changeCiClassLbl  	= new JLabel();
	private BookitJComboBox	changeCiClassChoice		= new BookitJComboBox();
	
	private JLabel         	noHitsLbl		 	= new JLabel();
	private BookitJTextField noHitsTxtFld 	= new BookitJTextField();
	private JLabel			changeOvertimeLbl	= new JLabel(); 
	private JComboBox<String>	    	changeOvertimeChoice	= new JComboBox<String>(); 
	
	private JLabel			changeExtraELbl		= new JLabel(); 
	private JComboBox<String>				changeExtraEChoice	= new JComboBox<String>(); 
	private JLabel			changeExtraEOrgChoiceLbl = new JLabel(); 
	private BookitJComboBox changeExtraEOrgChoice = new BookitJComboBox();	
	
	private JLabel			changeDefPickupPlaceLbl = new JLabel(); 
	private BookitJComboBox changeDefPickupPlaceChoice = new BookitJComboBox();
  
	private JButton			getAllHitsBtn 			= new DefaultActionButton();
	private JButton			sendEmailBtn			= new DefaultActionButton();
	private JButton			sendSMSBtn				= new DefaultActionButton();
	private JButton			printAddrLabelsBtn		= new DefaultActionButton();
	private BorrowerJButton	changeBorrowerBtn		= new BorrowerJButton();	
	private JButton			changeBorrowersBtn		= new DefaultActionButton();
	private JButton			deleteCommentBtn		= new DefaultActionButton();
	private JButton			deleteDebtBtn			= new DefaultActionButton();
	private JButton			deleteBorrowersBtn		= new DefaultActionButton();	
	private JButton			changeMessageBtn		= new DefaultActionButton();
	private JButton			showContactForBtn		= new DefaultActionButton();
	
	private JButton			changeClearBtn		= new DefaultActionButton();
	
	private JScrollPane      failureScrollPane		= new JScrollPane();
	private BorrowerJButton	failChangeBorrowerBtn	= new BorrowerJButton();
	private JLabel			dummyLbl				= new JLabel();
	
	private JButton 		okBtn			= new DefaultActionButton();
	private JButton 		cancelBtn		= new DefaultActionButton();
	private JButton 		saveBtn			= new DefaultActionButton();
	private JButton			printBorrowBtn	= new DefaultActionButton();
	
	private JCheckBox		deleteBlockedCardsChkBx	= new JCheckBox();
	private JCheckBox		deleteRemindersChkBx	= new JCheckBox();
	
	BookitJTable<Integer, BorrRecCon>	hitListTable;
	BookitJTable<Integer, BorrRecCon>	failureTable;
		
	private String[] tabHeaders;
	
 /**
  * Builds the hit-list tab: results table on top of a split pane, the batch-change form below it,
  * then a row holding the hit count on the left and the action buttons on the right.
  */
 private JPanel createHitListTab() {

       hitListPnl.setLayout(new MigLayout("fill"));

       hitListsplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
       hitListsplitPane.setOneTouchExpandable(true);
       hitListsplitPane.setDividerSize(10);
       // Starts the divider 340 px down; with resize weight 1.0 all later growth of the window
       // goes to the table, so the change form keeps its height.
       hitListsplitPane.setDividerLocation(340);
       hitListsplitPane.setResizeWeight(1.0); // all extra space to upper component...
       hitListsplitPane.setBorder(null);
       hitListscrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);       
	   // Reads hitListTable at this call, so the table must be built before this method runs;
	   // assigning a new table to the field later does not update the scroll pane.
	   hitListscrollPane.setViewportView(hitListTable);
	   
	   hitListsplitPane.setTopComponent(hitListscrollPane);      
       
       hitListChoisepnl.setLayout(new MigLayout("ins 0"));
       
       // choice_1
	   JPanel choise1pnl= new JPanel(new MigLayout(" ","5[]5[]5","5[]1[]0"));
       
	   // Width constraints are min:pref:max, so labels stay between 100 and 150 px and choices
	   // between 200 and 300 px.
	   choise1pnl.add(changeBorrCatLbl,"width 100:125:150");
	   choise1pnl.add(changeBorrCatChoice,"width 200:250:300, wrap");
	   // With hidemode 3 a hidden row takes no space and leaves no gap, so rows can be hidden
	   // without leaving holes in the form.
	   choise1pnl.add(changeBorrTypeLbl,"width 100:125:150, hidemode 3");
	   choise1pnl.add(changeBorrTypeChoice,"width 200:250:300, hidemode 3, wrap");
	   choise1pnl.add(changeGeOrgUnitLbl,"width 100:125:150, hidemode 3");
	   choise1pnl.add(changeGeOrgUnitChoice,"width 200:250:300, hidemode 3, wrap");
	   choise1pnl.add(changeCiClassLbl,"width 100:125:150, hidemode 3");
	   choise1pnl.add(changeCiClassChoice,"width 200:250:300, hidemode 3");
	   
       // choice_2
       JPanel choise2pnl= new JPanel(new MigLayout(" ","5[]5[]5","5[]1[]0"));
       
       choise2pnl.add(changeBorrExtra1Lbl,"right, hidemode 3");    
       choise2pnl.add(changeBorrExtra1Choice,"width 200:250:300, hidemode 3, wrap");
       choise2pnl.add(changeBorrExtra2Lbl,"right, hidemode 3");    
       choise2pnl.add(changeBorrExtra2Choice,"width 200:250:300, hidemode 3, wrap");
       choise2pnl.add(changeExtraELbl,"right");
       choise2pnl.add(changeExtraEChoice,"width 200:250:300, wrap");
       choise2pnl.add(changeExtraEOrgChoiceLbl,"right");
       choise2pnl.add(changeExtraEOrgChoice,"width 200:250:300, wrap");
       // Starts disabled; nothing in this method enables it.
       changeExtraEOrgChoice.setEnabled(false);       
                 
	   // choice_3
	   JPanel choise3pnl= new JPanel(new MigLayout(" ","5[]5[]5","5[]1[]0"));
	   
	   choise3pnl.add(changeOvertimeLbl,"right"); 
	   choise3pnl.add(changeOvertimeChoice,"width 200:250:300, span 2, wrap"); 
	   choise3pnl.add(changeValidToLbl,"right, hidemode 3");
	   choise3pnl.add(changeValidTotextField,"width 200:250:300, span 2, hidemode 3, wrap");
	   choise3pnl.add(changeDefPickupPlaceLbl,"right");
	   choise3pnl.add(changeDefPickupPlaceChoice,"width 200:250:300, span 2, wrap");
	   // skip 1 leaves the label column empty so both buttons line up under the input fields.
	   choise3pnl.add(changeClearBtn,"skip 1, right");
	   choise3pnl.add(changeBorrowersBtn,"right");
	             
       hitListChoisepnl.add(choise1pnl);       
       hitListChoisepnl.add(choise2pnl);
       hitListChoisepnl.add(choise3pnl); 
       
       
	   hitListsplitPane.setBottomComponent(hitListChoisepnl);
	
	   // Spans both columns so the count panel and the button panel added below share the row
	   // under it, left and right.
	   hitListPnl.add(hitListsplitPane,"span 2, grow, wrap");	
	   
	   // add no_of_hits - label-textfields to left on getall button to right
	   hitListNoOfHitsPnl.setLayout(new MigLayout("ins 0"));
	   hitListNoOfHitsPnl.add(noHitsLbl,"cell 0 0");
	   // Fixed at 40 px; the count is shown here and cannot be edited.
	   hitListNoOfHitsPnl.add(noHitsTxtFld,"cell 1 0, w 40!");
	   hitListNoOfHitsPnl.add(getAllHitsBtn,"cell 2 0");
	   
	   noHitsTxtFld.setEditable(false);	   
	   // Starts disabled until something else enables it.
	   getAllHitsBtn.setEnabled(false);
	   
	   hitListPnl.add(hitListNoOfHitsPnl,"left"); 
	   
	   // add buttons to list
	   
	   hitListButtomPnl.setLayout(new MigLayout("ins 0"));
	   hitListButtomPnl.add(sendSMSBtn,"cell 0 0");
	   hitListButtomPnl.add(sendEmailBtn,"cell 1 0");	   
	   hitListButtomPnl.add(printAddrLabelsBtn,"cell 2 0");
	   hitListButtomPnl.add(printBorrowBtn,"cell 3 0");
	   hitListButtomPnl.add(changeBorrowerBtn,"cell 4 0");
	   hitListButtomPnl.add(deleteCommentBtn,"cell 5 0");
	   hitListButtomPnl.add(deleteDebtBtn,"cell 6 0");
	   hitListButtomPnl.add(deleteBorrowersBtn,"cell 7 0");
	   hitListButtomPnl.add(changeMessageBtn,"cell 8 0");
	   
	   hitListPnl.add(hitListButtomPnl,"right"); 
	   
	   // The module check ran once when the frame was created, so these controls are hidden for
	   // the whole life of this frame when the module is absent.
	   if (!extraEligibilityModuleExists) {
		   // Hide Extra_Eligibility Selection
		 changeExtraEChoice.setEnabled(false);
		 changeExtraELbl.setVisible(false);
		 changeExtraEChoice.setVisible(false);
	     changeExtraEOrgChoiceLbl.setVisible(false);
	     changeExtraEOrgChoice.setVisible(false);
	   }	   
	   	 
       return hitListPnl;
 }

	/**
	 * Reads failureTable at this call, so that table must also exist before this method runs.
	 */
	private JPanel createFailListTab() {

	       failurePnl.setLayout(new MigLayout("fill"));	
	           
	       
		   failureScrollPane.setViewportView(failureTable);		   
		   failurePnl.add(failureScrollPane,"grow, push");	
		   failurePnl.add(failChangeBorrowerBtn,"aligny baseline");
	
		   return failurePnl;		
	 }

	/**
	 * The middle column grows and holds only the empty dummyLbl, which pushes the button panel to
	 * the right edge while the progress panel stays at the left.
	 */
	private JPanel createButtomPnl(){
		
		 buttomPnl.setLayout(new MigLayout(" ","[pref!][grow,fill][pref!]"));
		 
		 buttomPnl.add(workInProgressPanel, "cell 0 0, left");
		 
		 buttonPnl.setLayout(new MigLayout());
		 
		 buttonPnl.add(showContactForBtn, "cell 0 0");
				 
		 buttonPnl.add(okBtn,"cell 1 0");
		 buttonPnl.add(cancelBtn,"cell 2 0");
		 buttonPnl.add(saveBtn,"cell 3 0");
     		 
		 buttomPnl.add(dummyLbl,"cell 1 0");
		 buttomPnl.add(buttonPnl,"cell 2 0, right");
		 
		 return buttomPnl;
	}
	
	/**
	 * tabHeaders is only filled in initTexts, so initTexts must run first; otherwise tabHeaders is
	 * null and the first addTab throws NullPointerException.
	 */
	private void initLayout() throws SQLException{
		
  
	 setLayout(new MigLayout("fill, insets 10 10 0 10")); // 10px top, left, right -- 0 px bottom..
	
   
	 add(searchTabPnl,"grow");
     // Tab indexes follow the order of these addTab calls: 0 search, 1 hit list, 2 failures. The
     // setEnabledAt calls below depend on that order.
     searchTabPnl.addTab(tabHeaders[0],createSearchTab());
     searchTabPnl.addTab(tabHeaders[1],createHitListTab());
     searchTabPnl.addTab(tabHeaders[2],createFailListTab());
     
     // Docked south, the bottom panel spans the full width below the tabs. The frame insets leave
     // 0 px under it.
     add(createButtomPnl(),"dock south");

	    
     searchTabPnl.setEnabledAt(0, true);
     // Only the search tab can be used at first; the hit list and failure tabs stay disabled until
     // something enables them.
     searchTabPnl.setEnabledAt(1, false);
     searchTabPnl.setEnabledAt(2, false);
     searchTabPnl.setSelectedIndex(0);
     
     delBorrSettingPnl.setLayout(new MigLayout("fill"));
     
     delBorrSettingPnl.add(deleteBlockedCardsChkBx);
     delBorrSettingPnl.add(deleteRemindersChkBx);
	}
	
	@Override
	public void initTexts(){
		
		// Must have exactly three entries, one per tab added in initLayout.
		tabHeaders = new String[3];
		
		tabHeaders[0] = getString("head_search");	
		tabHeaders[1] = getString("head_hitlist");
		tabHeaders[2] = getString("head_failure");
 
		loanerBorderText   	= getString("pnl_borrower");
		
		emailBorderText   	= getString("pnl_email");
		SMSBorderText       = getString("head_sms");
		 
		addressBorderText  	= getString("pnl_address"); 
		 
		demandBorderText   	= getString("pnl_demand");
		intervalsBorderText = getString("pnl_interval");
		miscBorderText      = getString("pnl_misc");
		 
		SMSLbl.setText(getString("lbl_sms"));
		emailLabel.setText(getString("lbl_email"));
		emailTypeLbl.setText(getString("lbl_email_type"));
		
		institutionLbl.setText(getString("lbl_borr_org"));
		borrGrpLbl.setText(getString("lbl_borr_grp"));
		borrCatLbl.setText(getString("lbl_borr_cat"));
		
		geMsgTypeLbl.setText(getString("lbl_msg_type"));

		postCodeLbl.setText(getString("lbl_zip"));
		
		phoneLbl.setText(getString("lbl_phone"));
		
		cityLbl.setText(getString("lbl_city"));
		
		remDateLbl.setText(getString("lbl_rem_date"));
		
		ageLbl.setText(getString("lbl_birth_date2"));
        debtAmountLbl.setText(getString("lbl_debt_amount"));
        
        noDaysInactiveChkBx.setText(getString("lbl_days_inactive"));
        noDaysActiveChkBx.setText(getString("lbl_active"));
        noDaysInactive2Lbl.setText(getString("lbl_days_inactive2"));
       
        searchBtn.setText(getString("btn_search2"));
        hitListBtn.setText(getString("btn_hitlist"));
        clearBtn.setText(getString("btn_clear"));
        // Uses the same text key as the search tab's clear button.
        changeClearBtn.setText(getString("btn_clear"));
        
        activeEmails = getString("lbl_choice_only_active_email");
		inactiveEmails = getString("lbl_choice_only_inactive_email");
        
        activeSMS = getString("txt_active_sms");
        inactiveSMS = getString("txt_no_active_sms");
        
        acceptMailingsLbl.setText(getString("lbl_mailings"));
        
        // Must be set before the hit list headers below, because column 30 uses this string as its
        // header; moving it after line 395 leaves that header null.
        acceptMailingsStr = getString("txt_accept_mailings");
        doNotacceptMailingsStr = getString("txt_disagree_mailings");
        
        createdLbl.setText(getString("lbl_created_date"));
        validToLbl.setText(getString("lbl_valid_to"));
    // One header per hit list column, indexes 0 to 30; the index is the column position, so adding
    // or removing a column means updating the size and the indexes.
    hitListTableHeaders = new String[31];             		


	hitListTableHeaders[0] = getString("head_no");
	hitListTableHeaders[1] = getString("head_level_short");
	hitListTableHeaders[2] = getString("head_borrower_id");           
	hitListTableHeaders[3] = getString("head_surname"); 
	hitListTableHeaders[4] = getString("head_firstname");
	hitListTableHeaders[5] = getString("head_birth_date");
	hitListTableHeaders[6] = getString("head_care_of"); 
	hitListTableHeaders[7] = getString("head_street_address"); 
	hitListTableHeaders[8] = getString("head_zip");
	hitListTableHeaders[9] = getString("head_city");
	hitListTableHeaders[10] = getString("head_tot_loans");
	hitListTableHeaders[11] = getString("head_loans_this_year");
	hitListTableHeaders[12] = getString("head_latest_loan");
	hitListTableHeaders[13] = getString("head_debt");
	hitListTableHeaders[14] = getString("head_overtime_warning");
	hitListTableHeaders[15] = getString("head_loaner_category");
	hitListTableHeaders[16] = getString("head_loaner_group");
	hitListTableHeaders[17] = getString("head_sex");
	hitListTableHeaders[18] = getString("head_unit_or_school");
	hitListTableHeaders[19] = getString("head_ci_class");
	hitListTableHeaders[20] = getString("head_extra_1");	
	hitListTableHeaders[21] = getString("head_extra_2");		
	hitListTableHeaders[22] = getString("head_org"); 
	hitListTableHeaders[23] = getString("head_comment");        	 
	hitListTableHeaders[24] = getString("head_country"); 
	hitListTableHeaders[25] = getString("head_language"); 
	hitListTableHeaders[26] = getString("head_email");
	hitListTableHeaders[27] = getString("head_soc_sec_no"); 
	hitListTableHeaders[28] = getString("head_del_on");
	hitListTableHeaders[29] = getString("head_extra_eligibility");
	hitListTableHeaders[30] = acceptMailingsStr;	
	               
	// Same length as the headers so indexes match columns. Only columns 1 and 14 get a tooltip;
	// every other entry stays null.
	hitListTableHeadersTooltip = new String[31];
	hitListTableHeadersTooltip[14] = (getString("head_overtime_warning_long")); 
	hitListTableHeadersTooltip[1] = (getString("head_signals")); 
               
   
   printAddrLabelsBtn.setText(getString("btn_print_addr_labels"));
   sendSMSBtn.setText(getString("btn_send_SMS"));
   sendEmailBtn.setText(getString("btn_send_e-mail"));
     
   changeValidToLbl.setText(getString("lbl_valid_to"));    
   
   changeBorrowersBtn.setText(getString("btn_change_borrowers"));
   deleteBorrowersBtn.setText(getString("btn_delete_borrowers"));
   changeMessageBtn.setText(getString("btn_change_message"));
   
   showContactForBtn.setText(getString("lbl_contact_for"));
   
   deleteDebtBtn.setText(getString("btn_change_debt"));
   deleteCommentBtn.setText(getString("btn_delete_comment"));
   
   changeBorrTypeLbl.setText(getString("lbl_borr_grp"));
   changeBorrCatLbl.setText(getString("lbl_borr_cat"));
    
	geOrgUnitLbl.setText(getString("lbl_unit_or_school")); 
	ciClassLbl.setText(getString("lbl_ci_class")); 
	
	changeGeOrgUnitLbl.setText(getString("lbl_unit_or_school")); 
	changeCiClassLbl.setText(getString("lbl_ci_class")); 
	
	changeBorrExtra1Lbl.setText(getString("lbl_extra1"));
	changeBorrExtra2Lbl.setText(getString("lbl_extra2"));
	
	borrExtra1Lbl.setText(getString("lbl_extra1"));
	borrExtra2Lbl.setText(getString("lbl_extra2"));
	
	autoUpdateLbl.setText(getString("lbl_change_id"));
	
	extraEligibilityLbl.setText(getString("lbl_extra_eligibility"));
	changeExtraELbl.setText(getString("lbl_extra_eligibility"));
	
	extraEligibilityOrgLbl.setText(getString("lbl_extra_access_units"));	
	changeExtraEOrgChoiceLbl.setText(getString("lbl_extra_access_units"));
	
	extraEligibilitySet = getString("lbl_choice_only_extra_eligibility_set");	
	extraEligibilityUnSet = getString("lbl_choice_only_extra_eligibility_un_set");

	changeExtraESet = getString("lbl_change_extra_eligibility_set");	
	changeExtraEUnSet = getString("lbl_change_extra_eligibility_un_set");
			
	
	changeOvertimeLbl.setText(getString("lbl_change_overtime_warning"));	
	changeOvertimeWarningSet = getString("lbl_change_overtime_warning_set");
	changeOvertimeWarningUnSet = getString("lbl_change_overtime_warning_un_set");
	
	
	changeDefPickupPlaceLbl.setText(getString("lbl_del_org"));
	
	defPickupPlaceLbl.setText(getString("lbl_del_org"));
	
	consentedLbl.setText(getString("lbl_consent"));

		// These labels show a dash until a real value is set.
		more1Lbl.setText("-");
		more2Lbl.setText("-");
		more3Lbl.setText("-");
		
		created2Lbl.setText("-");
		validTo2Lbl.setText("-");
		debtDate2Lbl.setText("-");
		
		// Four columns for the failure table: borrower id, surname, first name and the fault
		// description.
		failureTableheaders = new String[4];
		
		failureTableheaders[0] = (getString("head_borrower_id"));
		failureTableheaders[1] =  (getString("head_surname"));
		failureTableheaders[2] =  (getString("head_firstname"));
		failureTableheaders[3] =  (getString("head_fault_desc"));
		
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
        okBtn.setText(getString("btn_ok"));
        printBorrowBtn.setText(getString("btn_print"));
        
        hasNoAccountChkBx.setText(getString("lbl_has_no_account"));
        deleteBlockedCardsChkBx.setText(getString("lbl_delete_blocked_cards"));
        deleteRemindersChkBx.setText(getString("lbl_delete_reminders"));
        
        haveCommentChkBx.setText(getString("lbl_have_comment"));
        
        gettingBorrInfoStr = getString("txt_searching_borr");
        nbrOfRowsTxtStr = getString("txt_nbr_of_rows");

        // Taken from getWorkingStr rather than a key of this frame.
        txtWorking = getWorkingStr();
        
        hasNoDefPickupStr = getString("txt_no_del_on");

        hasNoClassStr = getString("txt_no_class");	
        
        ageGrpLbl.setText(getString("lbl_age_group"));
        
        alertChkBx.setText(getString("lbl_have_signals"));
        
        haveParentChkBx.setText(getString("lbl_have_guardian"));
         isContactChkBx.setText(getString("lbl_is_contact"));
        
        haveReservationChkBx.setText(getString("lbl_have_reservation"));
        
        debtDateLbl.setText(getString("lbl_debt_date"));
        
        noHitsLbl.setText(getString("txt_nbr_of_rows"));
        getAllHitsBtn.setText(getString("btn_get_all"));
		
	}		

}
