package se.obteza.humlan.circulation;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.BorrRecCon;
import se.obteza.humlan.database.ci.CiBorr;
import se.obteza.humlan.database.ci.CiBorrAttrCon;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Search frame for finding many borrowers at once by combined criteria. It runs the database
 * search in a SwingWorker and shows the result in the hitlist tab at index 1.
 */
public class MBorrowerJFrame extends BookitJFrame
{
    // Logging with Log4j
    private static Logger logger = Logger.getLogger(MBorrowerJFrame.class);

    /**
     * Reference to the global database object.
     */
    private CiBorr ciBorr;

    /**
     * Table for choices in Org. unit, borrower category, borrower type, etc.
     */
    private OrderedTable<Integer, Object>[] choicesOrdTab;

    /**
     * Ordered table of borrower groups for the selected borrower category.
     */
    private OrderedTable<Integer, String> borrGrpOrdTab;

    /**
     * Borrower attribute settings.
     */
    private CiBorrAttrCon ciBorrAttrCon;

    /**
     * Label text shown before the number of hits.
     */
    private String nbrOfRowsTxtStr;

    /**
     * Stores the total current number of hits in search.
     */
    private int totalSearchHits = 0;

    /**
     * Stores the total current number of rows/hits in hitlist.
     */
    private int currentNoOfRows = 0;

    /**
     * The date when debt is/was created from
     */
    private Date debtDateFrom = null;

    /**
     * The date when debt is/was created to
     */
    private Date debtDateTo = null;

    //GDPR check
    private boolean GDPRModuleExists = GlobalInfo.isAvailableModule("module_gdpr");

    private SessionUtilsDb sessionUtilsDb;

    /**
     * Database session the searches run in. When a search or fill is cancelled, this session is
     * killed and the id is replaced with that of a new session.
     */
    private int sessionId;

    // GUI-components and others
    private JTabbedPane searchTabPnl = new JTabbedPane();

    private WorkingCancelJPanel workInProgressPanel = new se.obteza.humlan.components.WorkingCancelJPanel();

    private JComboBox<String> institutionChoice = new JComboBox<String>();

    private JComboBox<String> borrCatChoice = new JComboBox<String>();

    private JComboBox<String> borrTypeChoice = new JComboBox<String>();

    private JComboBox<String> borrExtra1Choice = new JComboBox<String>();

    private JComboBox<String> borrExtra2Choice = new JComboBox<String>();

    private BookitJComboBox geOrgUnitChoice = new BookitJComboBox();

    private BookitJComboBox ciClassChoice = new BookitJComboBox();

    private JComboBox<String> geMsgTypeChoice = new JComboBox<String>();

    private DateJTextField remDateFromTxtFld = new DateJTextField(this);

    private DateJTextField remDateToTxtFld = new DateJTextField(this, 1);

    private DateJTextField ageFromTxtFld = new DateJTextField(this);

    private DateJTextField ageToTxtFld = new DateJTextField(this, 1);

    private BookitJTextField debtAmountFromTxtFld = new BookitJTextField();

    private BookitJTextField debtAmountToTxtFld = new BookitJTextField();

    private DateJTextField createdFromTxtFld = new DateJTextField(this);

    private DateJTextField createdToTxtFld = new DateJTextField(this, 1);

    private DateJTextField validToFromTxtFld = new DateJTextField(this);

    private DateJTextField validToToTxtFld = new DateJTextField(this, 1);

    private DateJTextField debtDateFromTxtFld = new DateJTextField(this);

    private DateJTextField debtDateToTxtFld = new DateJTextField(this, 1);

    private JComboBox<String> autoUpdateTypeChoice = new JComboBox<String>();

    // When selected, search for borrowers inactive for the number of days
    // in noDaysInactiveTxtFld.
    private JCheckBox noDaysInactiveChkBx = new JCheckBox();

    // When selected, search for borrowers active within the number of days
    // in noDaysInactiveTxtFld.
    private JCheckBox noDaysActiveChkBx = new JCheckBox();

    // Contains the number of days, either borrowers inactive or borrowers active.
    private JTextField noDaysInactiveTxtFld = new JTextField();

    private JComboBox<String> extraEligibilityChoice = new JComboBox<String>();

    private BookitJComboBox extraEligibilityOrgChoice = new BookitJComboBox();

    private BookitJComboBox defPickupPlaceChoice = new BookitJComboBox();

    private JTextField emailTxtFld = new JTextField();

    private JComboBox<String> emailTypeChoice = new JComboBox<String>();

    private JTextField resultTxtFld = new JTextField();

    private JTextField postCodeTxtFld = new JTextField();

    private JTextField phoneTxtFld = new JTextField();

    private JTextField cityTxtFld = new JTextField();

    private JButton searchBtn = new DefaultActionButton();

    private JButton hitListBtn = new DefaultActionButton();

    private JComboBox<String> SMSChoice = new JComboBox<String>();

    private BookitJTextField noHitsTxtFld = new BookitJTextField();

    private BookitJComboBox ageGrpChoice = new BookitJComboBox();

    private BookitJComboBox consentedChoice = new BookitJComboBox();

    private JCheckBox alertChkBx = new JCheckBox();

    private JCheckBox haveParentChkBx = new JCheckBox();

    private JCheckBox haveReservationChkBx = new JCheckBox();

    private JCheckBox haveCommentChkBx = new JCheckBox();

    private JCheckBox isContactChkBx = new JCheckBox();

    private JButton getAllHitsBtn = new DefaultActionButton();

    private JButton sendSMSBtn = new DefaultActionButton();

    private BorrowerJButton changeBorrowerBtn = new BorrowerJButton();

    private JComboBox<String> acceptMailingsChoice = new JComboBox<String>();

    private JCheckBox hasNoAccountChkBx = new JCheckBox();

    /**
     * Table for the hitlist.
     */
    BookitJTable<Integer, BorrRecCon> hitListTable;

    /**
     * TableModel for the hitlist.
     */
    OrderedTableModel<Integer, BorrRecCon> hitListTableModel;    // contains search data for hitListTable

    /**
     * TableModel for the failurelist.
     */
    OrderedTableModel<Integer, BorrRecCon> failureTableModel;

    /**
     * SEARCH FOR BORROWERS, Action performed on the Search Button. The search is run
     * in a SwingWorker.
     * @param event actionEvent
     */
    void searchBtn_Action(ActionEvent event)
    {
		workInProgressPanel.setText(getString("lbl_status_searching"));
		workInProgressPanel.start(true);
		setBusyState(true);
		// clear previous results
		resultTxtFld.setText("");
		removeDefaultBtn();
		searchBtn.setEnabled(false);
		changeBorrowerBtn.setEnabled(false);
		sendSMSBtn.setEnabled(false);
		// A null event means the search was started from code rather than by the user. In that
		// case tabs 1 and 2 and the failure list are left as they are.
		if (event != null)
		{
			searchTabPnl.setEnabledAt(1, false);
			searchTabPnl.setEnabledAt(2, false);
			failureTableModel.clear();            
		}
		hitListBtn.setEnabled(false);

		SwingWorker<OrderedTable<Integer, BorrRecCon>, Object> worker = new SwingWorker<OrderedTable<Integer, BorrRecCon>, Object>()
		{
		    public OrderedTable<Integer, BorrRecCon> doInBackground()
		    {
			return searchMany();
		    }

		    public void done()
		    {            
			// On cancel, the session that ran the search is killed and a fresh session id is
			// fetched, so later calls do not use the cancelled session. Failures here are only
			// logged, and the screen still returns to the search tab.
			if (isCancelled())
			{
				//Get new sessionId.
			    try
			    {
					initDBConn();
					sessionUtilsDb = new SessionUtilsDb(dbConn);

					sessionUtilsDb.killSession(sessionId);
					sessionId = sessionUtilsDb.getSessionId();                
			    }
			    catch (Exception ex)
			    {                
				logger.error(ex);
			    }

			    searchTabPnl.setEnabledAt(1, false);
			    searchTabPnl.setEnabledAt(2, false);                
			    searchTabPnl.setEnabledAt( 0, true );			    

			    setBusyState(false);
			    hitListBtn.setEnabled(false);
			    requestFocusInWindow(institutionChoice);
			    searchTabPnl.setSelectedIndex(0);
			    setDefaultBtn(searchBtn);
			}
			else
			{
			    Integer nrOfRows = 0;
			    OrderedTable<Integer, BorrRecCon> catalogRecords = null;
			    
			    try
			    {
				// If get() throws, the error is only logged and catalogRecords stays null. The
				// search then reports 0 hits.
				catalogRecords = this.get();
			    }
			    catch (Exception ex)
			    {            
				logger.error(ex);
			    }
                            
			    // clear any old data from table model
			    hitListTableModel.clear();
                            
			    // turn off table sorting when adding lots of data:
			    hitListTable.toggleSorting(false);
			    // nofHits in the first record is the total number of hits, which can be larger
			    // than the number of records delivered. For example, nofHits 500 with 100 records
			    // leaves getAllHitsBtn enabled.
			    if (catalogRecords != null && catalogRecords.size() > 0)
			    {
			        // the number is embedded in the first element:
				nrOfRows = catalogRecords.getAt(0).nofHits;
				// 1. set the data for the table model
				hitListTableModel.setData(catalogRecords);
				// 2. show new data in table
				hitListTable.reFreshShowCol();
				// 3. enable the hitlist tab
				searchTabPnl.setEnabledAt(1, true);
				// 4. show the hitlist
				searchTabPnl.setSelectedIndex(1);
				// 5. set the keyboard focus on the table
				requestFocusInWindow(hitListTable);
			    }
                            
			    // Shows 0 whenever no records came back, whether because there were no hits or
			    // because the search failed.
			    resultTxtFld.setText( nbrOfRowsTxtStr + ": " + nrOfRows );
			    noHitsTxtFld.setText(nrOfRows + "");

			    // totalSearchHits is what checkIfHitlistIsComplete compares the table row count
			    // against.
			    totalSearchHits = nrOfRows;

			    searchBtn.setEnabled(true);
			    currentNoOfRows = nrOfRows;
			    
			    setDefaultCursor();
			    setBusyState(false);

			    if (currentNoOfRows == 0)
			    {				
				hitListBtn.setEnabled(false);
				setDefaultBtn(searchBtn); 
				searchBtn.requestFocus();
			    }
			    else
			    {
				hitListBtn.setEnabled(true);                                
			    }

			    // Sorting stays off while the table holds only part of the hits. It is turned back
			    // on only once every hit is loaded.
			    if (hitListTable.getNumberOfRows() == totalSearchHits)
			    {
				hitListTable.toggleSorting(true);
				getAllHitsBtn.setEnabled(false);
			    }
			    else
			    {
				getAllHitsBtn.setEnabled(true);
			    }
			}
			workInProgressPanel.stop();
			workInProgressPanel.setText("");            
		    }
		};

		// The worker is handed to the panel before execute, so the panel holds it for the whole
		// run.
		workInProgressPanel.setworker(worker);
		worker.execute();
    }
    
    /**
     * Pulls further batches until the table holds totalSearchHits rows. It does this only when the
     * list is partial and getAllHitsBtn is enabled. Each hitListTable_EndEvent call must add rows,
     * or the loop does not end.
     */
    private void checkIfHitlistIsComplete()
    {  
        if (hitListTable.getNumberOfRows() < totalSearchHits && getAllHitsBtn.isEnabled())
        {            
            while (totalSearchHits > hitListTable.getNumberOfRows())
            {
            	hitListTable_EndEvent(false);
            }
        }
    }

    /**
     * Search for many borrowers, search.
     * @return OrderedTable<Integer, BorrRecCon> ( BorrRecCon contains recPriority, BorrowerCon and number of search hits )
     */
    private OrderedTable<Integer, BorrRecCon> searchMany()
    {
        Integer grpId = null; 
        Date dobFrom = null;
        Date dobTo = null;
        Double debtAmountFrom = null;
        Double debtAmountTo = null;
        Integer noDaysInactive = null;
        Integer noDaysActive = null;
        Date createdFrom = null;
        Date createdTo = null;
        Date validToFrom = null;
        Date validToTo = null;
        Boolean hasConsented = null;
        
        dobFrom = ageFromTxtFld.getDate();

        dobTo = ageToTxtFld.getDate();
        try
        {
            // An empty field leaves the bound null, so no debt filter is applied. Text that fails
            // to parse is only logged, and the search runs without that bound.
            if (debtAmountFromTxtFld.getText().length() > 0)
            {
                debtAmountFrom = Validate.parsePosCurrency( debtAmountFromTxtFld.getText() );
            }
        }
        catch (BTJCurrencyFormatException e)
        {
            logger.error(e);
        }

        try
        {
            if (debtAmountToTxtFld.getText().length() > 0)
            {
                debtAmountTo = Validate.parsePosCurrency( debtAmountToTxtFld.getText() );
            }
        }
        catch (BTJCurrencyFormatException e)
        {
            logger.error(e);
        }

        try
        {
            // Both the inactive and the active day counts are read from noDaysInactiveTxtFld. Each
            // checkbox decides whether its parameter gets the value, so checking both sends the
            // same number twice.
            if (noDaysInactiveChkBx.isSelected())
            {
                if (noDaysInactiveTxtFld.getText().length() > 0)
                {
                    noDaysInactive = new Integer( noDaysInactiveTxtFld.getText() );
                }
            }
        }
        catch (NumberFormatException e)
        {
            logger.error(e);
        }

        try
        {
            if (noDaysActiveChkBx.isSelected())
            {
                if (noDaysInactiveTxtFld.getText().length() > 0)
                {
                    noDaysActive = new Integer( noDaysInactiveTxtFld.getText() );
                }
            }
        }
        catch (NumberFormatException e)
        {
            logger.error(e);
        }

        createdFrom = createdFromTxtFld.getDate();
        createdTo = createdToTxtFld.getDate();
        validToFrom = validToFromTxtFld.getDate();
        validToTo = validToToTxtFld.getDate();
        // debtDateFrom and debtDateTo are fields, not locals, so they keep the last searched dates
        // until clearBtn_Action resets them.
        debtDateFrom = debtDateFromTxtFld.getDate();
        debtDateTo = debtDateToTxtFld.getDate();

        // Index 0 is the "no selection" entry, so combo index i maps to row i - 1 of the key
        // table. For example, index 3 gives getKeyAt(2). When a category with groups is chosen,
        // keys come from borrGrpOrdTab, otherwise from the full list in choicesOrdTab[2].
        if (borrTypeChoice.getSelectedIndex() != 0)
        {
            if (borrCatChoice.getSelectedIndex() != 0 && borrGrpOrdTab.size() != 0)
            {
                grpId = borrGrpOrdTab.getKeyAt(borrTypeChoice.getSelectedIndex() - 1);                
            }
            else
            {
                grpId = choicesOrdTab[2].getKeyAt(borrTypeChoice.getSelectedIndex() - 1);
            }
        }
        
        // hasConsented stays null, meaning no filter, unless the GDPR module exists and an entry
        // past index 0 is chosen. Key 1 means true, and any other key means false.
        if ( GDPRModuleExists )
        {
            if ( consentedChoice.getSelectedIndex() > 0 )
            {
                hasConsented = (consentedChoice.getSelectedKey() == 1 ? true : false );
            }
        }

        OrderedTable<Integer, BorrRecCon> catalogRecords = null;
        try
        {
            // Each choicesOrdTab lookup uses index - 1 because every combo has a leading entry
            // with no row in the table. The SMS, email type and mailing choices are passed as
            // index + 1. The extra eligibility choice is passed as its raw index.
            catalogRecords = ciBorr.searchMany(
            	    	    choicesOrdTab[0].getKeyAt(institutionChoice.getSelectedIndex() - 1),
            	    	    choicesOrdTab[1].getKeyAt(borrCatChoice.getSelectedIndex() - 1),
            	    	    grpId,
            	    	    choicesOrdTab[3].getKeyAt(borrExtra1Choice.getSelectedIndex() - 1),
            	    	    choicesOrdTab[4].getKeyAt(borrExtra2Choice.getSelectedIndex() - 1),
            	    	    dobFrom,
            	    	    dobTo,
            	    	    postCodeTxtFld.getText(),
            	    	    phoneTxtFld.getText(),
            	    	    SMSChoice.getSelectedIndex() + 1,
            	    	    cityTxtFld.getText(),
            	    	    choicesOrdTab[5].getKeyAt(geMsgTypeChoice.getSelectedIndex() - 1),
            	    	    remDateFromTxtFld.getDate(),
            	    	    remDateToTxtFld.getDate(),
            	    	    debtAmountFrom,
            	    	    debtAmountTo,
            	    	    debtDateFrom,
            	    	    debtDateTo,
            	    	    noDaysInactive,
            	    	    noDaysActive,
            	    	    choicesOrdTab[6].getKeyAt(autoUpdateTypeChoice.getSelectedIndex() - 1),
            	    	    emailTxtFld.getText(),
            	    	    emailTypeChoice.getSelectedIndex() + 1,
            	    	    createdFrom,
            	    	    createdTo,
            	    	    validToFrom,
            	    	    validToTo,
            	    	    extraEligibilityChoice.getSelectedIndex(),
            	    	    extraEligibilityOrgChoice.getSelectedKey(),
            	    	    acceptMailingsChoice.getSelectedIndex() + 1,
            	    	    defPickupPlaceChoice.getSelectedKey(),
            	    	    hasNoAccountChkBx.isSelected(),
            	    	    ageGrpChoice.getSelectedKey(),
            	    	    alertChkBx.isSelected(),
            	    	    haveParentChkBx.isSelected(),
            	    	    haveReservationChkBx.isSelected(),
            	    	    geOrgUnitChoice.getSelectedKey(),
            	    	    ciClassChoice.getSelectedKey(), 
            	    	    hasConsented,
            	    	    isContactChkBx.isSelected(),
            	    	    haveCommentChkBx.isSelected()
            	    	    );
        }
        catch (SQLException e)
        {
            // On an SQL error the dialog is shown and null is returned, which done() reports as 0
            // hits.
            displayExceptionDlg(e);
        }
        return catalogRecords;
    }

    /**
     * HITLIST, Action performed event.
     */
    void hitMList_EndEvent()
    {
        // 1. collect data from database module and store in table model
        OrderedTable<Integer, BorrRecCon> mBorrRecTab = ciBorr.getSearchHits();
        hitListTableModel.setData(mBorrRecTab);

        // 2. show result in table
        this.hitListTable.reFreshShowCol();

        requestFocusInWindow(this.hitListTable);
    }

    /**
     * For SwingWorker
     *
     * @return OrderedTable<Integer, BorrRecCon>
     */
    OrderedTable<Integer, BorrRecCon> hitMList_EndEvent_2()
    {
        // Only fetches the hits and touches no Swing component, so it can be called from
        // doInBackground.
        return ciBorr.getSearchHits();
    } // End of hitMList_EndEvent_2()

    /**
     * Change from search borrower screen to hitlist. Is called if the hitList button or
     * hitList menu item is pressed. Sets also the focus to the hitList table.
     *
     */
    private void hitListBtn_Action()
    {
        if ( !workInProgressPanel.isStarted()  )
        {
            fillMList( currentNoOfRows );
        }
        // This is checked again after fillMList, which starts workInProgressPanel when there are
        // rows. hitListEnableButtons therefore depends on whether a fill worker was started.
        if ( !workInProgressPanel.isStarted()  )
        {
        	hitListEnableButtons();
        }
    }

    /**
     * Fills hit list.
     *
     * @param nrOfRows int which contains the number of hits from search
     */
    private void fillMList(int nrOfRows)
    {
        // With zero hits no worker is started. Tabs 1 and 2 are disabled and focus goes back to
        // the search button.
        if (nrOfRows > 0)
        {
            workInProgressPanel.setText( getString("lbl_status_filling_list") );
            workInProgressPanel.start(true);            
            setBusyState(true);
            hitListBtn.setEnabled(true);
            
            SwingWorker<OrderedTable<Integer, BorrRecCon>, Object> worker = new SwingWorker<OrderedTable<Integer, BorrRecCon>, Object>()
            {                
                // Runs off the event thread, so only the database fetch happens here. The table is
                // filled in done().
                protected OrderedTable<Integer, BorrRecCon> doInBackground() throws Exception
                {                                    
                    return hitMList_EndEvent_2();
                }

                public void done()
                {
                    if (isCancelled())
                    {
                        // Same as for the search: the session that was filling the list is killed
                        // and replaced with a new one.
                        try
			{
			    initDBConn();
			    sessionUtilsDb = new SessionUtilsDb(dbConn);

			    sessionUtilsDb.killSession(sessionId);
			    sessionId = sessionUtilsDb.getSessionId();
			}
                        catch (Exception ex)
			{
			    logger.error(ex);
			}
                        
			resultTxtFld.setText("");
                        searchTabPnl.setEnabledAt(1, false);
                        searchTabPnl.setEnabledAt(2, false);
                        searchTabPnl.setEnabledAt( 0, true );
                        
			setBusyState(false);	
			hitListBtn.setEnabled(false);
			requestFocusInWindow(institutionChoice);
			searchTabPnl.setSelectedIndex(0);
			setDefaultBtn(searchBtn);
                     }
                     else
                     {
                        try
                        {
                            OrderedTable<Integer, BorrRecCon> temp = this.get();
                            
                            // A null result leaves the previous table data in place, but tab 1 is
                            // still selected below.
                            if ( temp != null)
                            {
                                hitListTableModel.setData(temp);
                                hitListTable.reFreshShowCol();                          
                                requestFocusInWindow(hitListTable);
                            }
                        }
                        catch (Exception ex)
                        {
                            logger.error(ex);
                        }
			setBusyState(false);
                        searchTabPnl.setSelectedIndex(1);
                     }
                     workInProgressPanel.stop();
			workInProgressPanel.setText("");

                }
            };
            
            workInProgressPanel.setworker(worker);
            worker.execute();     
        }
        else
        {
            setDefaultBtn(searchBtn);
            requestFocusInWindow(searchBtn);
            searchTabPnl.setEnabledAt(1, false);
            searchTabPnl.setEnabledAt(2, false);
        }
    }


    /**
     * Resets the search criteria. The created dates, the no-account box and the contact box are
     * cleared only when all is true. Every other criterion is always reset.
     */
    void clearBtn_Action(boolean all)
    {
	institutionChoice.setSelectedIndex(0);
	borrCatChoice.setSelectedIndex(0);
	borrTypeChoice.setSelectedIndex(0);
	geOrgUnitChoice.setSelectedIndex(0);
	borrExtra1Choice.setSelectedIndex(0);
	borrExtra2Choice.setSelectedIndex(0);	
	geMsgTypeChoice.setSelectedIndex(0);
	autoUpdateTypeChoice.setSelectedIndex(0);

	postCodeTxtFld.setText("");
	cityTxtFld.setText("");
	phoneTxtFld.setText("");
	remDateFromTxtFld.setText("");
	remDateToTxtFld.setText("");
	ageFromTxtFld.setText("");
	ageToTxtFld.setText("");

	if ( all )
	{
		if ( hasNoAccountChkBx.isSelected() )
		{
			hasNoAccountChkBx.setSelected(false);	
		}
		
		if ( isContactChkBx.isSelected() )
		{
			isContactChkBx.setSelected(false);
		}
		
		createdFromTxtFld.setText("");
		createdToTxtFld.setText(""); 
	}

	validToFromTxtFld.setText("");
	validToToTxtFld.setText("");
	debtDateFromTxtFld.setText("");
	debtDateToTxtFld.setText("");
	// These fields are kept in step with the emptied text fields, so no stale debt dates remain.
	debtDateFrom = null;
	debtDateTo = null;
	emailTxtFld.setText("");
	emailTypeChoice.setSelectedIndex(0);
	SMSChoice.setSelectedIndex(0);
	acceptMailingsChoice.setSelectedIndex(0);

	debtAmountFromTxtFld.setText("");
	debtAmountToTxtFld.setText("");
	noDaysInactiveTxtFld.setText("");
	noDaysInactiveChkBx.setSelected(false);
	noDaysActiveChkBx.setSelected(false);
	extraEligibilityChoice.setSelectedIndex(0);
	extraEligibilityOrgChoice.setSelectedIndex(0);

	defPickupPlaceChoice.setSelectedIndex(0);

	ageGrpChoice.setSelectedIndex(0);
	consentedChoice.setSelectedIndex(0);
	alertChkBx.setSelected(false);
	haveParentChkBx.setSelected(false);
	haveReservationChkBx.setSelected(false);
	haveCommentChkBx.setSelected(false);

        resultTxtFld.setText("");
	hitListTableModel.clear();
	failureTableModel.clear();

        searchBtn.setEnabled(true);        
        hitListBtn.setEnabled(false);        

        searchTabPnl.setEnabledAt(2, false);
        searchTabPnl.setEnabledAt(1, false);

        // This must follow the reset of geOrgUnitChoice to index 0, or the preselected branch
        // would be overwritten.
        if ( GlobalParams.DEF_UNIT_SELECTED && ciBorrAttrCon.isBorrUnitSchoolBool() )
	{	
		geOrgUnitChoice.setSelectedKey(GlobalInfo.getBranchId());		
	}
    }

}
