package se.obteza.humlan.catalogue;
import java.sql.SQLException;
import java.util.Iterator;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import se.obteza.humlan.catalogue.booking.BookingBasketFrame;
import se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame;
import se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame;
import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.catalogue.storage.StorageOrderResultDlg;
import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaAdvSearchParamCon;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaLitCat;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaStockCurCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.GroupByCon;
import se.obteza.humlan.database.ca.TotStockCurCon;
import se.obteza.humlan.database.ca.booking.CaBookingQueueCon;
import se.obteza.humlan.database.ca.index.CaIndexResCon;
import se.obteza.humlan.database.ca.lexeme.CaLexeme;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.ill.IllOrderFrame;
import se.obteza.humlan.kif.OrderFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.mainframe.SendEmailJFrame;
import se.obteza.humlan.periodica.order.PeOrderFrame;
import se.obteza.humlan.util.OrderedTable;

public class AdvSearchFrame extends BookitJFrame {

    private CataloguingRecordFrame catRecordFrame;
    private QuickCataloguingFrame qCatRecordFrame;
    private SendEmailJFrame sendEmailFrame;
    private CopyInfoFrame copyInfoFrame;
    private LocateFrame locateFrame;
    private LocateFrame locateManyFrame;
    private OrderFrame orderFrame;
    private PeOrderFrame peOrderFrame;
    private IllOrderFrame illOrderFrame;
    private SearchBorrowerFrame searchBorrowerFrame;
    private BookingBasketFrame bookingBasketFrame;
    private int[] currentSelectionint;
    private int currentRecint;

    private int marcStdId;

    private String kifChoiceStr;
    private String illChoiceStr;
    private String peChoiceStr;

    private boolean isQuickCatalogingAllowed = false;
    private boolean isCatalogingAllowed = false;
    private boolean isRecMergeAllowed = false;
    private boolean isLocateAllowed = false;
    private boolean isRequestAllowed = false;
    private boolean isAcOrderAllowed = false;
    private boolean isPeOrderAllowed = false;
    private boolean isIllOrderAllowed = false;
    private boolean isCaExternalDBAllowed = false;

    private boolean showMediaTypeFacet = true;
    private boolean showPublYearFacet = true;
    private boolean showLanguageFacet = false;
    private boolean showAuthorFacet = false;
    private boolean showLocMarcFacet = false;
    private boolean showExtSearchSuggestion = true;
    private boolean showIntSearchSuggestion = true;
    private boolean fuzzyZeroHitsBool = true;

    private boolean MODULE_FLOATING_LOC = false;
    private boolean MODULE_STORAGE_ORDER = false;

    private JTextField catIdTxtFld = new JTextField();
    private JTextField catExtIdTxtFld = new JTextField();
    private JComboBox<String> queryTypeChoice = new JComboBox<String>();
    private JComboBox<String[]> queryChoice = new JComboBox<String[]>();
    private JComboBox<String> formatChoice = new JComboBox<String>();
    private JComboBox<String> sendToChoice = new JComboBox<String>();
    private JComboBox<String> branchChoice = new JComboBox<String>();
    private OrderedTable<Integer, String> tmpBranchOrdTab;
    private OrderedTable<Integer, String> branchOrdTab;
    private IdCodeNameTable<Integer, String, String> locICNTab;
    private IdCodeNameTable<Integer, String, String> mediaTypeICNTab;

    BookitJTable<String, CaIndexResCon> indexTable;
    BookitJTable<Integer, TotStockCurCon> totStockTable;
    BookitJTable<Integer, CaBookingQueueCon> queueTable;
    HitListDragList<Integer, CaSearchResCon> hitListTable;
    StockMultiList<Integer, CaStockCurCon> stockTable;
    BookitJTable<Integer, SearchHistoryCon> searchHistTable;
    BookitJTable<Integer, GroupByCon> facetMediaTypeTable;
    BookitJTable<Integer, GroupByCon> facetPublYearTable;
    BookitJTable<Integer, GroupByCon> facetLanguageTable;
    BookitJTable<Integer, GroupByCon> facetAuthorTable;
    BookitJTable<Integer, GroupByCon> facetLocMarcTable;

    OrderedTableModel<String, CaIndexResCon> indexTableModel;
    ListTableModel<Integer, TotStockCurCon> totStockTableModel;
    OrderedTableModel<Integer, CaBookingQueueCon> queueTableModel;
    OrderedTableModel<Integer, CaSearchResCon> hitListTableModel;
    ListTableModel<Integer, CaStockCurCon> stockTableModel;
    OrderedTableModel<Integer, SearchHistoryCon> searchHistTableModel;
    OrderedTableModel<Integer, GroupByCon> facetMediaTypeTableModel;
    OrderedTableModel<Integer, GroupByCon> facetPublYearTableModel;
    OrderedTableModel<Integer, GroupByCon> facetLanguageTableModel;
    OrderedTableModel<Integer, GroupByCon> facetAuthorTableModel;
    OrderedTableModel<Integer, GroupByCon> facetLocMarcTableModel;

    private OrderedTable<Integer, CaFormCon> formatOrdTab;
    private OrderedTable<Integer, CatalogTypeCon> caCatTypeOrdTab;
    private OrderedTable<Integer, CaLitCatCon> caLitCategoryOrdTab;
    private IdCodeNameTable<String, String, String> langICNTab;
    private OrderedTable<String, String> ageGroupOrdTab;
    private OrderedTable<Integer, CaLexemeCon> lexemeTab;
    private IdCodeNameTable<Integer, String, String> orgValuesICNTab;
    private IdCodeNameTable<Integer, String, String> publTypeICNTab;
    private IdCodeNameTable<Integer, String, String> premValuesICNTab;
    private OrderedTable<Integer, CaAdvSearchParamCon> paramTypesOrdTab;
    private SyUserCon userCon = null;

    private CaLitCat caLitCat;
    private CatalogType catalogType;
    private CaLexeme caLexeme;

    /**
     * Loads the lookup tables, fills the choices and reads the user's facet
     * and permission settings.
     */
    @Override
    public void initBTJ() throws java.sql.SQLException, ConnectionException, BTJCreateFrameException {
        // The module flags are read before super.initBTJ(), so they are already set for anything
        // the base initialisation calls.
        MODULE_FLOATING_LOC = GlobalInfo.isAvailableModule( "module_floating_localization" );
        MODULE_STORAGE_ORDER = GlobalInfo.isAvailableModule( "module_storage_order" );
        super.initBTJ();
        // Any SQLException in this block skips the remaining lookups, so userCon can still be null
        // when the facet settings are read below.
        try {
            initDBConn();

            paramTypesOrdTab = GlobalInfo.getAllCaParamTypes();

            tmpBranchOrdTab = GlobalInfo.getAllBranchForOrg();
            branchOrdTab = new OrderedTable<Integer, String>();
            final int size = tmpBranchOrdTab.size();
            // The combo box is hidden while it is filled and shown again afterwards. The "all"
            // entry comes first, so combo index i + 1 matches branch index i in branchOrdTab.
            branchChoice.setVisible( false );
            branchChoice.addItem( GlobalParams.PARAM_ALL_CHOICES );
            for ( int i = 0; i < size; i++ ) {
                // Branch names are trimmed before they are stored and shown, so padded names from
                // the lookup compare equal to the trimmed text shown in the combo box.
                branchOrdTab.put( tmpBranchOrdTab.getKeyAt( i ), tmpBranchOrdTab.getAt( i ).trim() );
                branchChoice.addItem( tmpBranchOrdTab.getAt( i ).trim() );
            }
            branchChoice.setVisible( true );

            locICNTab = GlobalInfo.getAllLocations();

            caCatTypeOrdTab = catalogType.getAllInfoVisible();
            caLitCategoryOrdTab = caLitCat.getAllLitCategories();
            orgValuesICNTab = GlobalInfo.getAllAcctOrgHierarchy();
            premValuesICNTab = GlobalInfo.getAllGePremValues( 6 );
            langICNTab = GlobalInfo.getAllCaLanguagesLang();
            publTypeICNTab = GlobalInfo.getAllCaPublTypes( 3 );

            ageGroupOrdTab = GlobalInfo.getAllAgeClasses();

            mediaTypeICNTab = GlobalInfo.getAllMediaTypesICNTab();

            decodeDept();
            userCon = GlobalInfo.getUserInfo();

        } catch ( final SQLException sE ) {
            displayExceptionDlg( sE );
        }

        try {
            formatOrdTab = GlobalInfo.getFormats();
            // The matching description is selected if the default format id is among the formats;
            // if it is not, the first item added stays selected.
            final Integer defaultValueInt = GlobalInfo.getDefaultFormat();
            final Iterator<CaFormCon> iter = formatOrdTab.getValues();
            while ( iter.hasNext() ) {
                final CaFormCon caFormCon = iter.next();
                formatChoice.addItem( caFormCon.descrStr );
                if ( defaultValueInt.equals( caFormCon.caGenericFormIdInt ) ) {
                    formatChoice.setSelectedItem( caFormCon.descrStr );
                }
            }
        } catch ( final SQLException sE ) {
            // Error code 50273 from the format lookup is swallowed silently; any other
            // SQLException is shown to the user. On either path the format choice may stay partly
            // filled or empty.
            if ( sE.getErrorCode() != 50273 ) {
                displayExceptionDlg( sE );
            }
        }

        marcStdId = GlobalInfo.getMarcStdId();

        queryTypeChoice.addItem( getString( "txt_normal" ) );
        queryTypeChoice.addItem( getString( "txt_index_search_author" ) );
        queryTypeChoice.addItem( getString( "txt_index_search_title" ) );
        queryTypeChoice.addItem( getString( "txt_index_search_keyword" ) );
        queryTypeChoice.addItem( getString( "txt_index_search_series" ) );

        queryTypeChoice.setSelectedIndex( 0 );

        // Empty selection and record position before any search has run.
        currentSelectionint = new int[0];
        currentRecint = 0;

        requestFocusInWindow( queryChoice );

        // Each flag decides whether the matching action is offered in this frame. The check goes
        // by the class name string, so renaming one of these classes would silently deny the
        // action.
        isQuickCatalogingAllowed = GlobalInfo.getMainFrame().isFrameAllowed(
                                                                            "se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class" );
        isCatalogingAllowed = GlobalInfo.getMainFrame()
                                        .isFrameAllowed(
                                                         "se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame.class" );
        isRecMergeAllowed = GlobalInfo.getMainFrame().isFrameAllowed( "se.obteza.humlan.catalogue.RecMergeFrame.class" );
        isLocateAllowed = GlobalInfo.getMainFrame().isFrameAllowed( "se.obteza.humlan.catalogue.locate.LocateFrame.class" );
        isRequestAllowed = GlobalInfo.getMainFrame().isFrameAllowed(
                                                                    "se.obteza.humlan.catalogue.booking.BookingBasketFrame.class" );
        isAcOrderAllowed = GlobalInfo.getMainFrame().isFrameAllowed( "se.obteza.humlan.kif.OrderFrame.class" );
        isPeOrderAllowed = GlobalInfo.getMainFrame().isFrameAllowed(
                                                                    "se.obteza.humlan.periodica.order.PeOrderFrame.class" );
        isIllOrderAllowed = GlobalInfo.getMainFrame().isFrameAllowed( "se.obteza.humlan.ill.IllOrderFrame.class" );
        isCaExternalDBAllowed = GlobalInfo.getMainFrame().isFrameAllowed(
                                                                         "se.obteza.humlan.administration.CaExternalDBFrame.class" );

        // The facet visibility and suggestion settings come from the user record and replace the
        // defaults set on the fields.
        showMediaTypeFacet = userCon.facetMediaTypeBool;
        showPublYearFacet = userCon.facetPublYearBool;
        showLanguageFacet = userCon.facetLanguageBool;
        showAuthorFacet = userCon.facetAuthorBool;
        showLocMarcFacet = userCon.facetLocMarcBool;
        showExtSearchSuggestion = userCon.extSearchSuggestion;
        showIntSearchSuggestion = userCon.intSearchSuggestion;

        fuzzyZeroHitsBool = userCon.fuzzyZeroHitsBool;

        catIdTxtFld.setText( "" );
        catExtIdTxtFld.setText( "" );

        // Only the order targets the user may open are listed, in the order kif, ill, periodical;
        // the list can end up empty.
        sendToChoice.removeAllItems();
        if ( isAcOrderAllowed ) {
            sendToChoice.addItem( kifChoiceStr );
        }
        if ( isIllOrderAllowed ) {
            sendToChoice.addItem( illChoiceStr );
        }
        if ( isPeOrderAllowed ) {
            sendToChoice.addItem( peChoiceStr );
        }

        fillParamChoice();
        fillParamTypeGroupsOrdTab();

        // The lexemes are loaded last, after the parameter choices are filled.
        lexemeTab = caLexeme.getAll( 1, null );

        setDefaultCursor();
    }

    /**
     * Each model is built before its table, because every table is created around its model.
     */
    private void createTables() {
        indexTableModel = createIndexTableModel();
        indexTable = createIndexTable( indexTableModel );
        searchHistTableModel = createsearchHistTableModel();
        searchHistTable = createsearchHistTable( searchHistTableModel );
        totStockTableModel = createTotStockTableModel();
        totStockTable = createTotStockTable( totStockTableModel );
        queueTableModel = createQueueTableModel();
        queueTable = createQueueTable( queueTableModel );
        hitListTableModel = createHitListTableModel();
        hitListTable = createHitListTable( hitListTableModel );
        stockTableModel = createStockTableModel();
        stockTable = createStockTable( stockTableModel );
        facetMediaTypeTableModel = createFacetMediaTypeTableModel();
        facetMediaTypeTable = createFacetMediaTypeTable( facetMediaTypeTableModel );
        facetPublYearTableModel = createFacetPublYearTableModel();
        facetPublYearTable = createFacetPublYearTable( facetPublYearTableModel );
        facetLanguageTableModel = createFacetLanguageTableModel();
        facetLanguageTable = createFacetLanguageTable( facetLanguageTableModel );
        facetAuthorTableModel = createFacetAuthorTableModel();
        facetAuthorTable = createFacetAuthorTable( facetAuthorTableModel );
        facetLocMarcTableModel = createFacetLocMarcTableModel();
        facetLocMarcTable = createFacetLocMarcTable( facetLocMarcTableModel );

    }

    @Override
    public boolean canClose() {

        if ( copyInfoFrame != null ) {
            if ( copyInfoFrame.canClose() ) {
                copyInfoFrame.close();
                return true;
            }
            return false;
        } else if ( catRecordFrame != null ) {
            if ( catRecordFrame.canClose() ) {
                catRecordFrame.close();
                return true;
            }
            return false;
        } else if ( qCatRecordFrame != null ) {
            if ( qCatRecordFrame.canClose() ) {
                qCatRecordFrame.close();
                return true;
            }
            return false;
        } else if ( illOrderFrame != null ) {
            if ( illOrderFrame.canClose() ) {
                illOrderFrame.close();
                return true;
            }
            return false;
        } else if ( peOrderFrame != null ) {
            if ( peOrderFrame.canClose() ) {
                peOrderFrame.close();
                return true;
            }
            return false;
        } else if ( orderFrame != null ) {
            if ( orderFrame.canClose() ) {
                orderFrame.close();
                return true;
            }
            return false;
        } else if ( locateFrame != null ) {
            if ( locateFrame.canClose() ) {
                locateFrame.close();
                return true;
            }
            return false;
        } else if ( locateManyFrame != null ) {
            if ( locateManyFrame.canClose() ) {
                locateManyFrame.close();
                return true;
            }
            return false;
        } else if ( sendEmailFrame != null ) {
            if ( sendEmailFrame.canClose() ) {
                sendEmailFrame.close();
                return true;
            }
            return false;
        } else if ( searchBorrowerFrame != null ) {
            if ( searchBorrowerFrame.canClose() ) {
                searchBorrowerFrame.close();
                return true;
            }
            return false;
        } else if ( bookingBasketFrame != null ) {
            if ( bookingBasketFrame.canClose() ) {
                bookingBasketFrame.close();
                bookingBasketFrame = null;
                return true;
            }
            bookingBasketFrame.toFront();
            return false;
        }

        return true;
    }

    /**
     * Closes the open dialogs and this frame.
     */
    @Override
    public void close() {
        // Only when the loaded rows differ from nbrOfHits is a hit-list fetch left open, so the
        // open statement is closed only then; a failure here is ignored so that closing the
        // dialogs and the frame still goes ahead.
        if ( hitListTable.getNumberOfRows() != nbrOfHits.intValue() ) {
            try {
                dbConn.closecStmt();
            } catch ( final Exception e ) {}
        }
        if ( bookingDlg != null ) {
            bookingDlg.close();
        }
        if ( debtDlg != null ) {
            debtDlg.close();
        }
        if ( chooseFormatDlg != null ) {
            chooseFormatDlg.close();
        }
        if ( dateDlg != null ) {
            dateDlg.close();
        }
        if ( getFilterDlg != null ) {
            getFilterDlg.close();
        }
        if ( saveFilterDlg != null ) {
            saveFilterDlg.close();
        }
        if ( urlListDlg != null ) {
            urlListDlg.close();
        }
        if ( noOfExDlg != null ) {
            noOfExDlg.close();
        }

        super.close();
    }

    @Override
    public void killChild( final Object child ) {
        super.killChild( child );
        // The instanceof test also matches a SearchBorrowerFrame that was not stored in the field,
        // so any borrower search closing refreshes the stock tabs.
        if ( ( child == searchBorrowerFrame ) || ( child instanceof SearchBorrowerFrame ) ) {
            searchBorrowerFrame = null;
            try {
                // Resetting both flags makes the stock and stock sum tabs reload on their next
                // visit, since the borrower search may have changed what they show. Only the tab
                // on screen is refreshed at once.
                beenToTabStock = false;
                beenToTabStockSum = false;
                // Index 4 is the stock tab and index 5 the stock sum tab; these must match the tab
                // order of searchTabPnl.
                if ( searchTabPnl.getSelectedIndex() == 4 ) {
                    setStockList( null );
                    setNoOfRes();
                    beenToTabStock = true;
                    stockTable.requestFocusInWindow();
                } else if ( searchTabPnl.getSelectedIndex() == 5 ) {
                    setTotStockList( null );
                    setNoOfRes();
                    beenToTabStockSum = true;
                    totStockTable.requestFocusInWindow();
                }
                setDefaultCursor();
            } catch ( final SQLException sE ) {
                displayExceptionDlg( sE );
            } catch ( final Exception e ) {}
        } else if ( child == catRecordFrame ) {
            catRecordFrame = null;
        } else if ( child == qCatRecordFrame ) {
            qCatRecordFrame = null;
        } else if ( child == locateFrame ) {
            locateFrame = null;
        } else if ( child == locateManyFrame ) {
            locateManyFrame = null;
        } else if ( child == orderFrame ) {
            orderFrame = null;
        } else if ( child == copyInfoFrame ) {
            copyInfoFrame = null;
        } else if ( child == sendEmailFrame ) {
            sendEmailFrame = null;
        } else if ( child == peOrderFrame ) {
            peOrderFrame = null;
        } else if ( child == illOrderFrame ) {
            illOrderFrame = null;
        } else if ( child == showResourceFrame ) {
            showResourceFrame = null;
        } else if ( child == borrowerFrame ) {
            borrowerFrame = null;
        } else if ( child instanceof RequestFrame ) {
            if ( !( (RequestFrame) child ).isCancelPressed() ) {
                clearReservationBasket();
            }
        } else {
            // A child that is none of the tracked frames returns early, which leaves the cursor
            // and the window order as they are.
            return;
        }
        setDefaultCursor();
        toFront();
    }

    @Override
    public void reInitiate() {
        super.reInitiate();
        // The tab titles are set by position from the header arrays, so each array must not be
        // longer than the tab count of its pane.
        for ( int i = 0; i < mainTabHeaders.length; i++ ) {
            mainTabPnl.setTitleAt( i, mainTabHeaders[ i ] );
        }
        for ( int i = 0; i < tabHeaders.length; i++ ) {
            searchTabPnl.setTitleAt( i, tabHeaders[ i ] );
        }
        hitListTable.changeHeaders( hitListHeaders );
        indexTable.changeHeaders( indexHeaders );
        searchHistTable.changeHeaders( searchHistHeaders );
        stockTable.changeHeaders( stockHeaders );
        totStockTable.changeHeaders( totStockHeaders );
        queueTable.changeHeaders( queueHeaders );
        facetMediaTypeTable.changeHeaders( facetMediaTypeHeaders );
        facetPublYearTable.changeHeaders( facetPublYearHeaders );
        facetLanguageTable.changeHeaders( facetLanguageHeaders );
        facetAuthorTable.changeHeaders( facetAuthorHeaders );
        facetLocMarcTable.changeHeaders( facetLocMarcHeaders );
        if ( searchBorrowerFrame != null ) {
            searchBorrowerFrame.reInitiate();
        }
        if ( catRecordFrame != null ) {
            catRecordFrame.reInitiate();
        }
        if ( qCatRecordFrame != null ) {
            qCatRecordFrame.reInitiate();
        }
        if ( sendEmailFrame != null ) {
            sendEmailFrame.reInitiate();
        }
        if ( locateFrame != null ) {
            locateFrame.reInitiate();
        }
        if ( locateManyFrame != null ) {
            locateManyFrame.reInitiate();
        }
        if ( orderFrame != null ) {
            orderFrame.reInitiate();
        }
        if ( peOrderFrame != null ) {
            peOrderFrame.reInitiate();
        }
        if ( illOrderFrame != null ) {
            illOrderFrame.reInitiate();
        }
        if ( copyInfoFrame != null ) {
            copyInfoFrame.reInitiate();
        }
        if ( bookingDlg != null ) {
            bookingDlg.reInitiate();
        }
        if ( chooseFormatDlg != null ) {
            chooseFormatDlg.reInitiate();
        }
        if ( dateDlg != null ) {
            dateDlg.reInitiate();
        }
        if ( debtDlg != null ) {
            debtDlg.reInitiate();
        }
        if ( urlListDlg != null ) {
            urlListDlg.reInitiate();
        }
        if ( noOfExDlg != null ) {
            noOfExDlg.reInitiate();
        }

        sruSearchPnl.reInitiate();
    }

    /**
     * Callback method from dialogs to get information.
     */
    @Override
    public void dlgCallback( final Object data, final int type, final Object caller ) {
        if ( caller instanceof BookingJDlg ) {
            bookingCallback( data );
        } else if ( caller instanceof RequestDebtJDlg ) {
            requestDebtCallback( data, type );
        } else if ( caller instanceof ChooseFormatJDialog ) {
            chooseFormatCallback( data );
        } else if ( caller instanceof StorageOrderResultDlg ) {
            // The storage order result dialog is hidden and then closed here, without using the
            // callback data.
            storageOrderResultDlg.setVisible( false );
            storageOrderResultDlg.close();
        } else if ( caller instanceof UrlListDlg ) {
            urlListDlgCallback( data );
        }
    }

    /**
     * Sets default cursors and sets to front after restored from an error
     * message.
     */
    @Override
    public void dlgCallback() {
        if ( ( bookingDlg != null ) && bookingDlg.isVisible() ) {
            bookingDlg.setDefaultCursor();
            bookingDlg.toFront();
            bookingDlg.handleError();
        } else if ( ( debtDlg != null ) && debtDlg.isVisible() ) {
            debtDlg.setDefaultCursor();
            debtDlg.toFront();
            debtDlg.handleError();
        } else if ( ( dateDlg != null ) && dateDlg.isVisible() ) {
            dateDlg.setDefaultCursor();
            dateDlg.toFront();
            dateDlg.handleError();
        } else if ( ( noOfExDlg != null ) && noOfExDlg.isVisible() ) {
            noOfExDlg.setDefaultCursor();
            noOfExDlg.toFront();
            noOfExDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }
}
