package se.obteza.humlan.catalogue;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame;
import se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.util.OrderedTable;

public class MCataloguingFrame extends BookitJFrame
{
	private static Logger logger = Logger.getLogger( MCataloguingFrame.class );

	private CaSearch	 		search				  	 = null;
	private CataloguingRecordFrame	   	catRecFrame      = null;
	private QuickCataloguingFrame qCatRecordFrame = null;

	private OrderedTable<String, String> queryOrdTab;
	private List<CaSearchResCon>			hitResultAList;
	private String						searchStr,
			getHitListStr,
			getCatRecStr;
	int									nbrOfHits;

	private int[] currentSelectionint;
	private int currentRecint;
	private int nbrOfQueries = 0;

	private String tempQuery;

	private SessionUtilsDb sessionUtilsDb;
	private int sessionId;

	private	JTabbedPane				searchTabPnl		 = new JTabbedPane();
	private	BookitJTextArea					resultTxtArea     = new BookitJTextArea	( "", 0, 0 );
	private	BookitJTextField				queryTxtFld       = new BookitJTextField		();
	private	JButton				searchBtn		 	 = new DefaultActionButton		();
	private	JButton				hitListBtn		 	 = new DefaultActionButton		();
	private	JCheckBox				searchWithinPeriodChkBox = new JCheckBox() ;
	private	JCheckBox				withoutChkBox		 = new JCheckBox() ;
	private	JCheckBox				completedChkBox	= new JCheckBox() ;
	private	JCheckBox				withOAIAvailChkBox 	 = new JCheckBox() ;
	private	JCheckBox				withUnmatchedKeywordChkBox	= new JCheckBox() ;
	private	DateJTextField			dateTxtFld        = new DateJTextField	( this );
	private	DateJTextField			fromDateTxtFld    = new DateJTextField	( this );
	private	DateJTextField			toDateTxtFld      = new DateJTextField	( this );
	private WorkingCancelJPanel		busyPnl			  = new WorkingCancelJPanel();
	BookitJTable<Integer, CaSearchResCon>			hitListTable;
	BookitJTable<Integer, FailureCaSearchResCon>	failListTable;

	void hitListBtn_Action(){

		busyPnl.setText(getHitListStr);
		busyPnl.start(true);

		removeDefaultBtn();

		//	Start db in thread:
		SwingWorker<List<CaSearchResCon>, Object> worker
				= new SwingWorker<List<CaSearchResCon>, Object>(){
			//  do action
			@Override
			protected List<CaSearchResCon> doInBackground(){
				return doGetHitList();
			}

			//  Update GUI with result here, i.e. list or error message
			@Override
			protected void done(){

				// done() runs on the event thread. Cancel only interrupts the worker, so the
				// server session must be ended here.
				if ( this.isCancelled() )
				{
					// Cancelled listing of hits.

					//	Create new connections for the search bean.
					try
					{
						// A cancelled worker may still be blocked in the database. A new
						// connection is opened so the old session can be killed, and its id is
						// read again for the next cancel.
						initDBConn();
						sessionUtilsDb = new SessionUtilsDb(dbConn);
						sessionUtilsDb.killSession(sessionId);
						sessionId = sessionUtilsDb.getSessionId();
					}
					catch( Exception ex ){
						logger.error( ex );
					}

					hitListBtn.setEnabled( false );
					requestFocusInWindow( queryTxtFld );
				}
				else {
					try {
						// The tabs are enabled only after fillHitList has filled the table, so the
						// hit list tab never opens empty. Row 0 is selected only when rows exist.
						fillHitList(get(), 0);
						searchTabPnl.setEnabledAt(1, true);
						searchTabPnl.setEnabledAt(2, true);
						searchTabPnl.setEnabledAt(3, true);
						searchTabPnl.setSelectedIndex(1);
						if ( hitListTable.getNumberOfRows() > 0)
							hitListTable.changeSelection( 0, 0 );
						requestFocusInWindow( hitListTable );
					} catch (InterruptedException e) {
						displayExceptionDlg(e);
					} catch (ExecutionException e) {
						displayExceptionDlg(e);
					}
				}

				busyPnl.stop();
			}
		};

		busyPnl.setworker(worker);
		worker.execute();
	}

	private int doSearch(){
		int hits = 0;

		// The check boxes are tested in a fixed order, and the first selected one decides the
		// search. The same order must be kept in searchBtn_Action.done and presentHit, or the
		// result text and hit list will come from a different mode.
		if ( withoutChkBox.isSelected()  ||  completedChkBox.isSelected() )	{
			Date inDate = dateTxtFld.getDate();
			try {
				if ( withoutChkBox.isSelected() )
				{
					String queryStr  = queryTxtFld.getText().trim();

					setHitResult( search.getAllWithoutCopyAndOrder( inDate, getCatType(), queryStr ) );
					hits =  search.getNbrOfCopyWithoutOrderInt();
				}
				else
				{
					setHitResult( search.getAllCompletedIl( inDate ) );
					hits = search.getNbrOfCompletedIl();
				}
			}
			catch ( SQLException sE ) {
				setDefaultCursor();
				requestFocusInWindow( searchBtn );
				// Error codes 28 and 31 come back when the session is killed by a cancel in
				// done(), so they are only logged and no dialog is shown.
				if (sE.getErrorCode() == 28 )
					logger.info( "Session killed successfully" );
				else if (sE.getErrorCode() == 31 )
					logger.info( "Session marked for kill" );
				else {
					logger.debug( "Err: " + sE );
					displayExceptionDlg( sE );
				}
			}
		}
		else if ( withOAIAvailChkBox.isSelected() )	{
			try {
				setHitResult( search.getAllWithOAI() );
				hits = search.getNbrOfWithOAI();
			}
			catch ( SQLException sE ) {
				logger.debug( "Err: " + sE );
				setDefaultCursor();
				requestFocusInWindow( searchBtn );
				displayExceptionDlg( sE );
			}
		}
		else if ( searchWithinPeriodChkBox.isSelected() )
		{
			try
			{
				String queryStr  = queryTxtFld.getText().trim();

				Date fromDate = fromDateTxtFld.getDate();
				Date toDate   = toDateTxtFld.getDate();

				setHitResult( search.getAllWithinPeriod( fromDate, toDate, getCatType(), queryStr ) );
				hits = search.getNbrOfHits();
			}
			catch ( SQLException sE ) {
				logger.debug( "Err: " + sE );
				setDefaultCursor();
				requestFocusInWindow( searchBtn );
				displayExceptionDlg( sE );
			}
		}
		else if ( withUnmatchedKeywordChkBox.isSelected() )
		{
			try
			{

				String queryStr  = queryTxtFld.getText().trim();

				Date fromDate = fromDateTxtFld.getDate();
				Date toDate   = toDateTxtFld.getDate();

				setHitResult( search.getAllWithUnmatchedKeyword( fromDate, toDate, getCatType(), queryStr )	);
				hits = search.getNbrOfHits();
			}
			catch ( SQLException sE ) {
				logger.debug( "Err: " + sE );
				setDefaultCursor();
				requestFocusInWindow( searchBtn );
				displayExceptionDlg( sE );
			}
		}
		else {
			String queryStr  = queryTxtFld.getText().trim();

			int start, stop;
			start = queryStr.indexOf( "\u00a7" );
			//	Include the initial part of the query string.
			StringBuilder qSB = new StringBuilder();
			if ( start == -1 )
				qSB.append( queryStr );
			else
				qSB.append( queryStr.substring( 0, start ));

			String oldQueryStr;
			while ( start != -1) {
				stop = queryStr.indexOf( " ", start );
				if ( stop != -1 )
				{
					// A key with no stored query is dropped silently, so only the text around it
					// stays in the rebuilt query.
					oldQueryStr =
							queryOrdTab.get( queryStr.substring( start, stop ) );
					//	Enclose the former query packet in parentheses ...
					if ( oldQueryStr != null )
					{
						qSB.append( "(" + oldQueryStr + ")" );
					}

					//	Continue to find other query keys in the query string.
					start = queryStr.indexOf( "\u00a7", stop );

					//	Add the query packet separator.
					if ( start == -1 )
						qSB.append( queryStr.substring( stop ));
					else
						qSB.append( queryStr.substring( stop, start ));
				} else {
					oldQueryStr =
							queryOrdTab.get( queryStr.substring( start ));
					if ( oldQueryStr != null )
					{
						qSB.append( "(" + oldQueryStr + ")" );
					}
					// The last token ran to the end of the string, so nothing is left to scan.
					start = -1;
				}
			}

			//	Add the new query to the table.
			nbrOfQueries += 1;
			// The rebuilt query is stored even when it ends up empty, so every search attempt uses
			// up a sequence number, and the next one gets nbrOfQueries + 1.
			String tStr = "\u00a7" + String.valueOf( nbrOfQueries );
			queryOrdTab.put( tStr, qSB.toString() );

			//	Do the query.
			if ( qSB.toString().length() == 0 ) {
				setDefaultCursor();
				displayInfoDlg( getString( "txt_old_query_not_found" ) );
				requestFocusInWindow( queryTxtFld );
			}
			else {
				try {
					tempQuery = qSB.toString();
					hits = search.submitQuery( tempQuery, getCatType(),
							getLitCategory(), getOrgPremCodes(), getLocCodes(), getMediaTypes(),
							getLang(), getAgeGroup(), getFromDate(), getToDate(),
							getPublTypes(), null, null, getAvailableCodes(),
							getFromPurchasesDate(), getToPurchasesDate(),
							getFromCreationDate(), getToCreationDate(),
							getFromModificationDate(), getToModificationDate(), getDevLocationMarc() );
				}
				catch ( SQLException sE ) {
					logger.debug( "Err: " + sE );
					setDefaultCursor();
					// A failed query gives its number back, so the label shown for the next
					// successful search matches the count.
					nbrOfQueries -= 1;
					requestFocusInWindow( searchBtn );
					displayExceptionDlg( sE );
				}
			}
		}
		return hits;
	}

	void searchBtn_Action() {

		busyPnl.setText(searchStr);
		busyPnl.start(true);

		clearLists();
		// Row sorting is turned off while the table is reloaded, which keeps view rows in line
		// with model rows when row 0 is selected.
		hitListTable.setAutoCreateRowSorter(false);
		clearEditValues();

		//	Start search in thread:
		SwingWorker<Integer, Object> worker
				= new SwingWorker<Integer, Object>(){
			//  do action
			@Override
			protected Integer doInBackground() throws Exception {
				return doSearch();
			}

			//  Update GUI with result here, i.e. counting result message
			@Override
			protected void done(){

				if ( this.isCancelled() )
				{
					// Cancelled search.

					//	Create new connections for the search bean.
					try
					{
						initDBConn();
						sessionUtilsDb = new SessionUtilsDb(dbConn);
						sessionUtilsDb.killSession(sessionId);
						sessionId = sessionUtilsDb.getSessionId();
					}
					catch( Exception ex ){
						logger.error( ex );
					}

					searchTabPnl.setEnabledAt( 0, true);
					searchTabPnl.setEnabledAt( 1, false);
					searchTabPnl.setEnabledAt( 2, false);
					searchTabPnl.setEnabledAt( 3, false);
					hitListBtn.setEnabled( false );
					requestFocusInWindow( queryTxtFld );
					searchTabPnl.setSelectedIndex(0);
				}
				else {
					try
					{
						// If get() throws, nbrOfHits keeps its value from the previous search, and
						// presentHit acts on that value.
						nbrOfHits = get();
					}
					catch( Exception ex ){
						logger.error( ex );
					}

					if (withoutChkBox.isSelected()) {
						String outStr = getString( "lbl_chkbx_without_copy_and_order" );
						resultTxtArea.setText(resultTxtArea.getText() + ' ' + outStr + ' ' + dateTxtFld.getText() + ": " + nbrOfHits + '\n');
					} else if (completedChkBox.isSelected()) {
						String outStr = getString( "lbl_chkbx_completed_il" );
						resultTxtArea.setText(resultTxtArea.getText() + ' ' + outStr + ' ' + dateTxtFld.getText() + ": " + nbrOfHits + '\n');
					} else if (withOAIAvailChkBox.isSelected()) {
						String outStr = getString( "lbl_oai" );
						resultTxtArea.setText(resultTxtArea.getText() + ' ' + outStr + ": " + nbrOfHits + '\n');
					} else if (searchWithinPeriodChkBox.isSelected()) {
						String outStr = getString( "lbl_search_within_dates" );
						// The period and unmatched keyword modes print search.getNbrOfHits()
						// instead of nbrOfHits. Both come from the same call in doSearch.
						resultTxtArea.setText(resultTxtArea.getText() + ' ' + outStr + ' ' + fromDateTxtFld.getText() + " - " + toDateTxtFld.getText() + ": " + search.getNbrOfHits() + '\n');
					} else if (withUnmatchedKeywordChkBox.isSelected()) {
						String outStr = getString( "txt_unauthorized_concepts" );
						resultTxtArea.setText(resultTxtArea.getText() + ' ' + outStr + ' ' + fromDateTxtFld.getText() + " - " + toDateTxtFld.getText() + ": " + search.getNbrOfHits()  + '\n');
					}
					else
					{
						// nbrOfQueries has already been raised in doSearch, so this prints the key
						// under which tempQuery was stored. Later queries can refer to it by that
						// key.
						String tStr = "\u00a7" + String.valueOf( nbrOfQueries );

						resultTxtArea.setText( resultTxtArea.getText() + tStr + ' ' + tempQuery + ": " + nbrOfHits + '\n' );
					}
					// Moving the caret to the end keeps the newest result line in view.
					resultTxtArea.setCaretPosition( resultTxtArea.getText().length() );
					presentHit();
				}

				busyPnl.stop();
				busyPnl.setText("");
			}
		};

		busyPnl.setworker(worker);
		worker.execute();
	}

	/**
	 * With exactly one hit, the hit list is loaded right away and all tabs are enabled. With
	 * several hits, only the list tab is enabled, and the list is fetched on demand through
	 * hitListBtn. With none, the tabs after tab 0 are disabled.
	 */
	private void presentHit() {
		if (nbrOfHits == 1) {
			try {
				displayMsg( this, getCatRecStr );
				searchTabPnl.setEnabledAt( 1, true );
				searchTabPnl.setEnabledAt( 2, true );
				searchTabPnl.setEnabledAt( 3, true );

				if (withoutChkBox.isSelected()
						|| completedChkBox.isSelected()
						|| withOAIAvailChkBox.isSelected()
						|| searchWithinPeriodChkBox.isSelected()
						|| withUnmatchedKeywordChkBox.isSelected() ) {
					// The date, OAI and keyword searches return their rows in doSearch, so the
					// stored result is reused. The free-text search only returns a count and must
					// fetch its rows here.
					fillHitList(getHitResult(), 0);
				}
				else {
					List<CaSearchResCon> aList =
							search.getSearchResult( getOrgPremCodes(),
									getPremCodes(), getLocCodes() );
					setHitResult( aList );
					fillHitList( aList, 0 );
				}
				// The selection can fail when the record is not indexed. In that case the user is
				// told, and the rest of the step still runs.
				try {
					hitListTable.changeSelection( 0, 0 );
				} catch ( Exception e ) {
					logger.debug( "Err: " + e );
					displayInfoDlg( getString( "txt_curr_catrec_not_indexed" ) );
				}

				currentSelectionint = hitListTable.getSelectedRows();
				searchTabPnl.setSelectedIndex(1);
			} catch ( SQLException sE ) {
				displayExceptionDlg( sE );
			} catch ( Exception e ) {
				displayExceptionDlg( e );
			}
		} else if ( nbrOfHits > 0 ) {
			hitListBtn.setEnabled( true );
			setDefaultBtn( hitListBtn );
			try {
				searchTabPnl.setEnabledAt( 1, true );
				searchTabPnl.setEnabledAt( 2, false );
				searchTabPnl.setEnabledAt( 3, false );
			} catch ( Exception e ) {
				displayExceptionDlg( e );
			}
		} else {
			hitListBtn.setEnabled( false );
			try {
				searchTabPnl.setEnabledAt( 1, false );
				searchTabPnl.setEnabledAt( 2, false );
				searchTabPnl.setEnabledAt( 3, false );
			} catch ( Exception e ) {
				displayExceptionDlg( e );
			}
		}

		displayMsg( this, "" );

		// The date-based modes move focus to the date field, because that field drives their next
		// search.
		if ( !( withoutChkBox.isSelected() ) &&
				!( completedChkBox.isSelected() ) ) {
			//	Switch focus to query text field.
			requestFocusInWindow( queryTxtFld );

			//	mark all text in query text field
			queryTxtFld.selectAll();
		} else {
			requestFocusInWindow( dateTxtFld );
			dateTxtFld.selectAll();
		}
	}

	List<CaSearchResCon> getHitResult()
	{
		return hitResultAList;
	}

	/**
	 * The list is copied, so later changes to the list the search bean returned do not reach the
	 * stored result.
	 */
	private void setHitResult( List<CaSearchResCon> hitResultAList )
	{
		this.hitResultAList = new ArrayList<CaSearchResCon>(hitResultAList);
	}

	void hitListTable_actionPerformed() {
		try {
			currentSelectionint = hitListTable.getSelectedRows();
			currentRecint       = 0;
			searchTabPnl.setSelectedIndex(2);
		} catch ( Exception e ) {
			logger.debug( "Err: " + e );
			displayExceptionDlg(e);
		}
	}

	/**
	 * The first call updates state from the failure list. The selection is then taken from
	 * hitListTable, not from failListTable.
	 */
	void failListTable_actionPerformed() {
		failList_itemStateChanged();

		try {
			currentSelectionint = hitListTable.getSelectedRows();
			currentRecint       = 0;
			searchTabPnl.setSelectedIndex(2);
		} catch ( Exception e ) {
			logger.debug( "Err: " + e );
			displayExceptionDlg(e);
		}
	}

	void catBtn_Action() {
		setWaitCursor();
		try {
			catRecFrame =
					(CataloguingRecordFrame) createFrame( this,
							"se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame.class" );
			// The record id comes from the selected hit row. createFrame returns a new frame on
			// each call, and the field keeps only the newest one.
			catRecFrame.setCatalogRecId
					( hitListTable.getAt( getCurrentselectionForCataloguing() ).catIdInt);
			catRecFrame.setVisible( true );
		} catch ( BTJCreateFrameException bE ) {
			logger.warn( bE );
			displayExceptionDlg( bE );
		}
	}

	void cat2Btn_actionPerformed() {
		setWaitCursor();
		try {
			catRecFrame =
					(CataloguingRecordFrame) createFrame( this,
							"se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame.class" );
			catRecFrame.setCatalogRecId
					( failListTable.getSelectedObject().catIdInt );
			catRecFrame.setVisible( true );
		} catch ( BTJCreateFrameException bE ) {
			logger.warn( bE );
			displayExceptionDlg( bE );
		}
	}

	void qcatBtn_Action(){
		setWaitCursor();
		try {
			qCatRecordFrame = (QuickCataloguingFrame) createFrame(this,
					"se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class");
			qCatRecordFrame.setCatRec(hitListTable.getAt( getCurrentselectionForCataloguing() ).catIdInt.intValue());
			qCatRecordFrame.setVisible(true);
		} catch (BTJCreateFrameException bE) {
			logger.warn(bE);
			displayExceptionDlg(bE);
		} catch ( UpdateCatalogException uE ){
			logger.warn( uE );
			displayExceptionDlg( uE );
		}
	}

	void qcat2Btn_actionPerformed(){
		setWaitCursor();
		try {
			qCatRecordFrame = (QuickCataloguingFrame) createFrame(this,
					"se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class");
			qCatRecordFrame.setCatRec(failListTable.getSelectedObject().catIdInt.intValue());
			qCatRecordFrame.setVisible(true);
		} catch (BTJCreateFrameException bE) {
			logger.warn(bE);
			displayExceptionDlg(bE);
		}catch ( UpdateCatalogException uE ){
			logger.warn( uE );
			displayExceptionDlg( uE );
		}
	}

}
