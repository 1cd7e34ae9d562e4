package se.obteza.humlan.kif;
import java.awt.dnd.DropTargetListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcDelivery;
import se.obteza.humlan.database.ac.AcOrder;
import se.obteza.humlan.database.ac.AcPurchase;
import se.obteza.humlan.database.ac.AcPurchaseDetail;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.database.ac.AcPurchaseList;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.database.ac.AcStatusClosed;
import se.obteza.humlan.database.ac.AcSupplier;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ac.MOrderSearchParamCon;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCatalogCon;
import se.obteza.humlan.database.ca.CaCopy;
import se.obteza.humlan.database.ca.CaCopyCollectionCon;
import se.obteza.humlan.database.ca.CaForm;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeCurrency;
import se.obteza.humlan.database.la.ExternalLangForms;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.database.sy.SyOrderType;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Order frame that holds the database accessors, search fields and result tables for purchase
 * orders, and the unsaved-changes handling used when closing.
 */
public class OrderFrame
    extends BookitJFrame
    implements DropTargetListener
{

    private static Logger logger = Logger.getLogger(OrderFrame.class);

	/** AC Delivery accessor */
    AcDelivery acDelivery = null;
    /** AC Purchase list accessor */
    AcPurchaseList acPurchaseList = null;
    /** AC Purchase accessor */
    AcPurchase acPurchase = null;
    /** AC Purchase Detail (title) accessor */
    AcPurchaseDetail acPurchaseDetail = null;
    /** AC Purchase Info (perannons)  accessor */
    AcPurchaseInfo acPurchaseInfo = null;
    /** AC Search accessor */
    AcSearch acSearch = null;
    /** GE Currency table accessor */
    GeCurrency geCurrency = null;
    /** SY Order type accessor */
    SyOrderType syOrderType = null;
    /** AC Restricted accessor */
    AcRestricted acRestricted = null;
    /** AC Order accessor */
    AcOrder acOrder = null;
    /** CA Form accessor */
    CaForm caForm = null;
    /** AdvSearch entry */
    NewTitleDialog.Entry advSearchEntry = null;
    /** AC Supplier accessor */
    AcSupplier acSupplier = null;
    /** CA Supplier accessor */
    CaSupplier caSupplier = null;
    /** CA Copy accessor */
    CaCopy caCopy = null;
    /** AC Status Closed accessor */
    AcStatusClosed acStatusClosed = null;
    /** LA External Lang Forms accessor */
    ExternalLangForms externalLangForms = null;
    /** GE Address Connection accessor */
    GeAddrConn geAddrConn = null;
    /** SY Format marc accessor */
    SyFormatMarc syFormatMarc = null;
	/** ModuleState for floating localization */
	private boolean MODULE_FLOATING_LOC = false;

    /** AdvSearch frame (child window) */
    AdvSearchFrame advSearchFrame = null;
    /** Order parameters dialog */
    OrderParamDialog orderParamDialog = null;
    /** Neg exp dialog */
    NegExpDialog negExpDialog = null;
    /** New Title dialog*/
    NewTitleDialog newTitleDialog = null;
    /** Purchase Detail Dialog*/
    PurchaseDetailDialog purchaseDetailDialog = null;

    /** Suppliers */
    private OrderedTable<Integer, AcSupplierCon> acSupplierOrdTab = null;
    /** List name for supplier */
    private OrderedTable<Integer, String> listVector = null;
    /** Allowed organisations for user */
    private Vector<AcRestricted.OrgEntry> allowedOrgsVector = null;
    /** Allowed accounts for user */
    private Vector<AcRestricted.AccountEntry> allowedAccountsVector = null;
    /** Allowed locations for user */
    private Vector<AcRestricted.LocalEntry> locationVector = null;
    /** Location names */
    private IdCodeNameTable<Integer, String, String> locICNTab;

    /**
     * Circulation categories, loaded from GlobalInfo in initBTJ.
     */
    private OrderedTable<Integer, String> circCatOrdTab;

    /**
     * Status texts keyed 1 to 8, in the same order as the status combo after its placeholder.
     */
    private OrderedTable<Integer, String> statusOrdTab = null;
    /** Saved State */
    private boolean savedState = false;
    /** Session data*/
    private SessionUtilsDb sessionUtilsDb;

    /** Session id*/
    private int sessionId;

	/** Warning string for window closing handling. It is used at canClose
	 * if saving is necessary.
	 */
	private String saveTxtStr = null;

    /**
     * The status labels are static, so every order frame shares the same texts.
     */
    private static String txt_new;

    private static String txt_planned;

    private static String txt_ordered;

    private static String txt_order_delivered;

    private static String txt_order_canceled;

    private static String txt_order_out_of_stock;

    private static String txt_neg_exp;

    private static String txt_no_title_no;
	/** This attribute is true when its the first search. */
	boolean searchDone = true;
	/** Catalogue id of the title given from outside */
	Integer externCaCatalogId = null;
	/** index of new entered supplier name */
	int newSupplierindex = -1;
	/** New currency */
	String newCurrencyStr = null;
	/** True until the first pass is done */
	boolean firstTimebool = true;
	/**
	 * Reset to false when unsaved changes are discarded on close.
	 */
	boolean supplierTypebool = false;
	
	/** Manager for Auth post. */
	private AuthPostForOrderingFrame authPostForOrderingFrame = null;

	private JComboBox<String> supplierChoice = new JComboBox<>();
	private JComboBox<String> listChoice = new JComboBox<>();
	private JButton searchBtn = new DefaultActionButton();
	private JButton resetBtn = new DefaultActionButton();
	private JButton rejectBtn = new DefaultActionButton();
	private JButton toggleExpBtn = new DefaultActionButton();
	private EditJButton modTitleBtn = new EditJButton();
	private DeleteJButton removeBtn = new DeleteJButton();
	private EditJButton bottomChangeBtn = new EditJButton();
	private JButton bottomPrintBtn = new DefaultActionButton();
	private JButton nextDetailBtn = new DefaultActionButton();
	private JButton prevDetailBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private BookitJTextField cclSearchTxtFld = new BookitJTextField();
	private BookitJTextField searchAuthorTxtFld = new BookitJTextField();
	private BookitJTextField searchTitleTxtFld = new BookitJTextField();
	private BookitJTextField searchSignTxtFld = new BookitJTextField();
	private BookitJTextField searchIsbnTxtFld = new BookitJTextField();
	private BookitJTextField searchArtNrTxtFld = new BookitJTextField();
	private BookitJTextField searchTitleNrTxtFld = new BookitJTextField();
	private BookitJTextField searchOrderNrTxtFld = new BookitJTextField();
	private JComboBox<String> searchPremisesChoice = new JComboBox<>();
	private JComboBox<String> searchLocationChoice = new JComboBox<>();
	private JComboBox<String> searchAccountChoice = new JComboBox<>();
	private BookitJTextField searchAccountYearTxtFld = new BookitJTextField();
	private DateJTextField searchEstDelDateFromTxtFld = new DateJTextField(this);
	private DateJTextField searchEstDelDateToTxtFld = new DateJTextField(this);
	private DateJTextField searchOrdDateFromTxtFld = new DateJTextField(this);
	private DateJTextField searchOrdDateToTxtFld = new DateJTextField(this);
	private JComboBox<String> searchStatusChoice = new JComboBox<>();
    OrderMultiList<Integer, AcSearch.Entry> searchTable;
    BookitJTable<Integer, CaCopyCollectionCon>  collectionTable;
    BookitJTable<Integer, AcPurchaseInfo.Entry> bottomTable;

	/**
	 * Set title of frame. Overridden super class setTitle
	 * so that the navigation window gets the same title.
	 * @param title
	 */
	public void setTitle( final String title )
	{
		super.setTitle( title );

		// Call local setNavigateWinTitle to ensure that 
		// Address Navigation window gets correct title.
		setNavigateWinTitle( title );

	}

	public void initBTJOnce()
		throws SQLException
	{
		// The module flag is read once, when the frame is first set up.
		MODULE_FLOATING_LOC = GlobalInfo.isAvailableModule(
			"module_floating_localization" );
		
	}

	public void initBTJ()
		throws SQLException, ConnectionException, BTJCreateFrameException
	{
		super.initBTJ();
		// The accessors and dbConn must exist before SessionUtilsDb is built on dbConn.
		initDBConn();
		sessionUtilsDb     = new SessionUtilsDb(dbConn);
		sessionId          = sessionUtilsDb.getSessionId();

		// The circulation categories come from GlobalInfo, not from this frame's connection.
		circCatOrdTab = GlobalInfo.getAllCircCat();

		advSearchEntry = null;
        setClearBtn(resetBtn);
        
		// set to/from fields
		searchEstDelDateFromTxtFld.setToDateField(searchEstDelDateToTxtFld);
		searchEstDelDateToTxtFld.setFromDateField(searchEstDelDateFromTxtFld);
		searchOrdDateFromTxtFld.setToDateField(searchOrdDateToTxtFld);
		searchOrdDateToTxtFld.setFromDateField(searchOrdDateFromTxtFld);
    }

    /**************************************************************************
     * Method for creating the connection objects and initiating the dbConn.
     **************************************************************************
     */
    private void initDBConn()
        throws SQLException, ConnectionException
    {
        dbConn = new DBConn(this);
        acSearch = new AcSearch( dbConn );
        acPurchaseDetail = new AcPurchaseDetail( dbConn );
        acPurchase = new AcPurchase( dbConn );
        acPurchaseInfo = new AcPurchaseInfo( dbConn );
        acRestricted = new AcRestricted( dbConn );
        acOrder = new AcOrder( dbConn );
        caCopy = new CaCopy( dbConn );
        acSupplier = new AcSupplier( dbConn );
        geCurrency = new GeCurrency( dbConn );
        caSupplier = new CaSupplier( dbConn );
        acDelivery = new AcDelivery( dbConn );
        syOrderType = new SyOrderType( dbConn );
        acPurchaseList = new AcPurchaseList( dbConn );
        caForm = new CaForm( dbConn );
        acStatusClosed = new AcStatusClosed( dbConn );
        externalLangForms = new ExternalLangForms( dbConn );
        geAddrConn = new GeAddrConn( dbConn );
        syFormatMarc = new SyFormatMarc( dbConn );
    }

	/**
	 * Method that check if subwindows and this window can be closed
	 * @return true if allowed to close, otherwise return false
	 */
	public boolean canClose() {
		// Can close if AdvFrame is open and returns true
		if( advSearchFrame != null ){
			if (advSearchFrame.canClose()) {
				advSearchFrame.close();
				return true;
			} else {
				return false;
			}
		}

		if( !savedState ){
			// 0 saves, 1 discards by rolling back and resetting the new-supplier state, and 2
			// cancels the close. Any other return value falls through and allows closing.
			switch( displayWarningDlg(saveTxtStr) ){
				case 0:
					saveBtn_ActionPerformed();
					break;
				case 1: //No
					// rollback the transaction
					rollback();
					// Clears the pending new supplier and currency so a discarded entry is not
					// reused.
					newSupplierindex = -1;
					newCurrencyStr = null;
					firstTimebool = true;
					supplierTypebool = false;
					break;
				case 2: // Cancel
					return false;
					}
		}
		return true;
	}
    /**
     * Closes the window and dispose all variables.
     */

    public void close(){
        // Open dialogs are closed before super.close(), and the accessors are released only
        // afterwards.
        if( null != orderParamDialog && orderParamDialog.isVisible()){
            orderParamDialog.close();
        }
        if( null != negExpDialog && negExpDialog.isVisible()){
            negExpDialog.close();
        }
        if( null != newTitleDialog && newTitleDialog.isVisible()){
            newTitleDialog.close();
        }
        if( null != purchaseDetailDialog && purchaseDetailDialog.isVisible()){
            purchaseDetailDialog.close();
        }
        super.close();
        acDelivery = null;
        caCopy = null;
        acPurchaseList = null;
        acPurchase = null;
        acPurchaseDetail = null;
        acPurchaseInfo = null;
        acSearch = null;
        geCurrency = null;
        syOrderType = null;
        acRestricted = null;
        acOrder = null;
        caForm = null;
        advSearchEntry = null;
        listVector = null;
    }

	/**
	 * Implementation of method killChild(Object child).
	 * @param child
	 */
	public void killChild(Object child) {
		super.killChild(child);
		// Handles closing from within itself.
	    if (child == this) {
	        return;
	    }

	    if (child instanceof AdvSearchFrame ) {
			// A null reference lets a later search open a new advanced search frame.
			advSearchFrame = null;
		}
		if( child instanceof AuthPostForOrderingFrame )
		{
			// Clearing the field lets a new authorisation frame be opened later.
			authPostForOrderingFrame = null;
			setDefaultCursor();
		}

		setDefaultCursor();
		toFront();
	}




	/**
	 * Checks if next and prev buttons should be disabled.
	 */
	private void checkDetailButtons() {
        int row = bottomTable.getSelectedRow();
		int numberOfRows = bottomTable.getNumberOfRows();

		// Row 0 and row -1 (no selection) disable both prev and print. Print is never enabled
		// here.
		if( row > 0 ) {
			if( !prevDetailBtn.isEnabled() ) {
				prevDetailBtn.setEnabled( true );
			}
		} else {
			bottomPrintBtn.setEnabled( false );
			prevDetailBtn.setEnabled( false );
        }

		// Next stays enabled only below the last row; with 3 rows, row 1 enables it and row 2
		// disables it.
		if( row >= 0 && row < numberOfRows -1) {
			if( !nextDetailBtn.isEnabled() ) {
				nextDetailBtn.setEnabled( true );
			}
		} else {
			nextDetailBtn.setEnabled( false );
		}
	}

	/** Set the selected item....
	 * @param catId Id of selected item
	 */
	public void setPurchaseItem( Integer catId ) {
		   try{
			   // The catalogue id is kept so later steps know the title came from outside.
			   externCaCatalogId = catId;
		   	   setWaitCursor();
		   	   advSearchEntry = new NewTitleDialog.Entry();
		   	   // Reads the title explicit.
			   CaCatalogCon cC = new CaCatRec( dbConn ).getTitle(catId);
			   advSearchEntry.titleNo = cC.titleNoStr;
			   advSearchEntry.caSupplierId = cC.caSupplierId;
			   advSearchEntry.author = cC.authorStr;
			   advSearchEntry.title = cC.titleStr;
			   advSearchEntry.isbn = cC.isbnStr;
			   advSearchEntry.sign = cC.locMarcStr;
			   advSearchEntry.articleNo = "";
			   MOrderSearchParamCon sCon = new MOrderSearchParamCon();
			   sCon.setTitleNo( cC.titleNoStr );
			   sCon.setCaSupplierId( cC.caSupplierId );
			   acSearch.search(sCon);
			   // This marks that the search list was filled by this call rather than by a user
			   // search.
			   searchDone = false;
			   // When no order exists for this title and supplier, the search list is disabled and
			   // the new-title dialog opens instead.
			   if (addToSearchList(true)) {
				   // Select the first row in the search list.
				   searchTable.changeSelection(0, 0);
				   setSearchMultiListState(true);
				   removeDefaultBtn();
				   // Highlight the details btn panel if only one row in search list.
				   if (searchTable.getNumberOfRows() == 1) {
					   selectDetailPanel();
				   } else {
					   setDefaultCursor();
				   }
			   } else {
				   setSearchMultiListState(false);
				   showNewTitleDialog(0);
			   }
		   } catch (SQLException sE) {
		   		setDefaultCursor();
				displayExceptionDlg(sE);
		   } catch (Exception ex) {
		   		setDefaultCursor();
				logger.warn(ex);
				displayErrorDlg(ex.getMessage());
			}
	}

	/**
	 * Enables or disables the change button at bottom panel; disabling
	 * also disables the print button.
	 * @param state the buttons will be enabled is state = true and disabled if
	 * otherwise
	 */
	private void enableBottomPanel(boolean state) {
		if (state) {
			// Enabling touches only the change button. Print keeps whatever state it had.
			if (!bottomChangeBtn.isEnabled()) {
				bottomChangeBtn.setEnabled(true);
			}
		} else {
			removeDefaultBtn();
			if (bottomPrintBtn.isEnabled()) {
				bottomPrintBtn.setEnabled(false);
			}
			if (bottomChangeBtn.isEnabled()) {
				bottomChangeBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Checks if the user is allowed to change an OrderEntry
	 * @param acPurchaseInfoEntry an AcPurchaseInfo.Entry
	 * @return true if the user is allowed to change the order else false
	 */
	private boolean isAllowedOrg(
	    AcPurchaseInfo.Entry acPurchaseInfoEntry
	) {
		AcRestricted.OrgEntry entry = null;
		// A null entry, or an empty allowed-orgs list, means the change is not allowed.
		if( acPurchaseInfoEntry != null ){
			for
			    ( Iterator<AcRestricted.OrgEntry> it =
			            allowedOrgsVector.iterator();
			        it.hasNext();
			    )
			{
				entry =  it.next();

				// Only one id is compared per entry. The premises id wins over the unit id, which
				// wins over the account id, so a purchase with a premises id never matches on its
				// unit or account.
				if ( acPurchaseInfoEntry.gePremisesIdInt != null ){
					if (
					    acPurchaseInfoEntry.gePremisesIdInt
					        .equals(entry.premOrgId)
					) {
						return true;
					}
				} else if ( acPurchaseInfoEntry.geOrgIdUnitInt != null ) {
					if (
					    acPurchaseInfoEntry.geOrgIdUnitInt
					        .equals(entry.premOrgId)
					) {
						return true;
					}
				} else {
					if (
					    acPurchaseInfoEntry.geOrgIdAccountInt
					        .equals(entry.premOrgId)
					) {
						return true;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Checks whether the user is allowed to order by that account name
	 * @param name the name of the account
	*/
	private boolean isAllowedAccount(String name)
	{
		// Null, an empty name and a single space all count as "no account chosen" and are always
		// allowed.
		if (name == null || name.length() == 0 || name.equals(" "))
			return true;
		AcRestricted.AccountEntry entry = null;
		for
		    ( Iterator<AcRestricted.AccountEntry> it =
		            allowedAccountsVector.iterator();
		        it.hasNext();
		    )
		{
			entry = it.next();
			// The stored name carries the year after one space; for example, an entry with name
			// "Media" and year 2021 matches only "Media 2021".
			if (name.equals(entry.name + " " + entry.year)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the saved state and enables the save button when unsaved.
	 * @param saved true if everything is saved
	 */
	private void setSavedState(boolean saved) {
		if (saved) {
			savedState = true;
			// Focus returns to the search table once nothing is left to save.
			saveBtn.setEnabled(false);
			requestFocusInWindow(searchTable);
		} else {
			savedState = false;
			saveBtn.setEnabled(true);
		}
	}

	/**
	 * Sets the standard  search state:<br>
	 * Fills and resets the choices<br>
	 * Clears textfields<br>
	 * Sets the search button as default and focuses the supplier choice
	 */
	private void setInitialSearchState() {
	    // The supplier list is loaded once and cached. If the load fails, the table stays null and
	    // the next call retries, starting again from the placeholder.
	    if( acSupplierOrdTab == null ) {
	        supplierChoice.removeAllItems();
	        supplierChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
	        try {
	            acSupplierOrdTab =
	                acSupplier.getAllSupplierForSupplierType(1);
	            AcSupplierCon acSupplierCon = null;
	            for
	                ( Iterator<AcSupplierCon> it =
	                        acSupplierOrdTab.getValues();
	                    it.hasNext();
	                )
	            {
	                acSupplierCon = it.next();
	                supplierChoice.addItem(acSupplierCon.oldIdStr);
	            }

	        } catch (SQLException ex) {
	            displayExceptionDlg(ex);
	        }
	        catch (Exception ex) {
	            logger.error( ex, ex );
	        }
	    }
	    if( allowedOrgsVector == null ) {
            fillOrgCmbBx();
        }
		// The premises choice must be reset before fillLocationCmbBx, which reads it to choose
		// between the restricted and the full location list.
		searchPremisesChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        fillLocationCmbBx();
		searchLocationChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		if (allowedAccountsVector == null) {
			fillFundingCmbBx();
		}
		searchAccountChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		// Index 0 is the no-choice placeholder added above.
		supplierChoice.setSelectedIndex(0);
		listChoice.removeAllItems();
		listChoice.setEnabled(false);
        listChoice.setEditable(false);
	    setDefaultBtn(searchBtn);
		cclSearchTxtFld.setText("");
		searchAuthorTxtFld.setText("");
		searchTitleTxtFld.setText("");
		searchAccountYearTxtFld.setText("");
		searchSignTxtFld.setText("");
		searchIsbnTxtFld.setText("");
		searchArtNrTxtFld.setText("");
		searchTitleNrTxtFld.setText("");
		searchOrderNrTxtFld.setText("");
		searchEstDelDateFromTxtFld.setText("");
		searchEstDelDateToTxtFld.setText("");
		searchOrdDateFromTxtFld.setText("");
		searchOrdDateToTxtFld.setText("");
		searchStatusChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		requestFocusInWindow(supplierChoice);
	}

	/**
	 * Sets the searchMultiList state:<br>
	 * Enables or disables the search list buttons; when disabled the
	 * collection table is cleared.<br>
	 */
	private void setSearchMultiListState(boolean state) {
		if(state) {
			toggleExpBtn.setEnabled(true);
			removeBtn.setEnabled(true);
			rejectBtn.setEnabled(true);
			modTitleBtn.setEnabled(true);
		} else {
			toggleExpBtn.setEnabled(false);
			removeBtn.setEnabled(false);
			rejectBtn.setEnabled(false);
			modTitleBtn.setEnabled(false);
			// The collection table is cleared only when the list is disabled, so its rows never
			// outlive the selected search entry.
			if( collectionTable.getNumberOfRows() > 0 )
				collectionTable.clear();
		}
	}
	/** Setup of status choice combo box
	 *
	 */

	private void fillStatusCmbBx() {
		// Keys 1 to 8 follow list order, so combo index i+1 shows the status with key i+1; for
		// example, index 3 is txt_ordered.
		statusOrdTab = new OrderedTable<>();
		statusOrdTab.put(1, txt_new);
		statusOrdTab.put(2, txt_planned);
		statusOrdTab.put(3, txt_ordered);
		statusOrdTab.put(4, txt_order_delivered);
		statusOrdTab.put(5, txt_order_canceled);
		statusOrdTab.put(6, txt_order_out_of_stock);
		statusOrdTab.put(7, txt_neg_exp);
		statusOrdTab.put(8, txt_no_title_no);

		// Items are appended without clearing, so a second call would list every status twice.
		searchStatusChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
  
		int size = statusOrdTab.size();
		for (int i = 0; i < size; i++) {
			 searchStatusChoice.addItem(statusOrdTab.getAt(i));
		}
	}

    /**
     * Fill up the comboBox with the allowed Premises or Organisations
     */
    private void fillOrgCmbBx() {
        try {
            allowedOrgsVector = acRestricted.getAllAllowedOrgs();
        } catch (SQLException e) {
            logger.warn("SQLException: ", e);
            displayExceptionDlg(e);
            return;
        }
        searchPremisesChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        int size = allowedOrgsVector.size();
        for (int i = 0; i < size ; i++) {
            AcRestricted.OrgEntry entry =  allowedOrgsVector.get(i);
            searchPremisesChoice.addItem(entry.name);
        }
    }

    /** Setup of location list, limited to the selected premises or
     * organisation if one is chosen
     */

    private void fillLocationCmbBx() {
    	searchLocationChoice.removeAllItems();

    	// setInitialSearchState resets the premises choice to the placeholder before calling this,
    	// so the full location list from GlobalInfo is loaded there.
    	int index = searchPremisesChoice.getSelectedIndex();
        if (index != 0 ) {
            // Combo index 0 is the no-choice placeholder added by fillOrgCmbBx, so combo index n
            // maps to allowedOrgsVector element n-1; for example, the third combo entry (index 2)
            // is element 1.
            AcRestricted.OrgEntry entry = allowedOrgsVector.elementAt(index-1);
            Integer ge_org_id_account = null;
            Integer ge_org_id_unit = null;
            Integer ge_premises_id = null;
            // Only org types 1, 5 and 10 set an id. Any other type leaves all three ids null when
            // the allowed locations are requested.
            if (entry.orgType == 1) {
                ge_org_id_account = entry.premOrgId;
            } else if (entry.orgType == 5) {
                ge_org_id_unit = entry.premOrgId;
            } else if (entry.orgType == 10) {
                ge_premises_id = entry.premOrgId;
            }
            try {
                locationVector = acRestricted.getAllAllowedLoc(
                    ge_org_id_account,
                    ge_org_id_unit,
                    ge_premises_id);
            } catch (SQLException e) {
                logger.warn("SQLException: ", e);
                displayExceptionDlg(e);
                return;
            }
            searchLocationChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
            int size = locationVector.size();
            for (int i = 0; i < size; i++) {
                searchLocationChoice.addItem(locationVector.get(i).name);
            }
        } else {
            try {
                locICNTab = GlobalInfo.getAllLocations();
            } catch (SQLException e) {
                logger.warn("SQLException: ", e);
                displayExceptionDlg(e);
                return;
            }

            searchLocationChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
            int size = locICNTab.size();
            for (int i = 0; i < size; i++) {
                searchLocationChoice.addItem(locICNTab.getNameAt(i));
            }
        }
    }


}
