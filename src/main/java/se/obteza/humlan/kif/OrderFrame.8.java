package se.obteza.humlan.kif;

import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ac.MOrderSearchParamCon;
import se.obteza.humlan.event.EndEvent;
import se.obteza.humlan.event.EndEventListener;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import se.obteza.humlan.util.OrderedTable;

/**
 * Order search and hit-list window. Search filters map combo-box indexes onto backing tables
 * offset by one. Hits are loaded in batches as the list is scrolled to its end. Changes are
 * committed through dbConn by OK or Save.
 */
public class OrderFrame extends BookitJFrame implements
		DropTargetListener {
	private static Logger logger = Logger.getLogger( OrderFrame.class );
	AcSearch acSearch = null;
	AcRestricted acRestricted = null;
	private OrderedTable< Integer, AcSupplierCon > acSupplierOrdTab = null;
	private OrderedTable< Integer, String > listVector = null;
	private Vector< AcRestricted.OrgEntry > allowedOrgsVector = null;
	private Vector< AcRestricted.AccountEntry > allowedAccountsVector = null;
	private Vector< AcRestricted.LocalEntry > locationVector = null;
	/** Extendend location table management. */
	private IdCodeNameTable< Integer, String, String> locICNTab;
	private OrderedTable< Integer, String > statusOrdTab = null;
	private boolean savedState = false;
	private boolean disableListChoiceItemStateChanged = false;
	boolean searchDone = true;
	boolean disableEndlistner = false;
	// --- < Tabbed Panel Init > -----------------------------------
	private JTabbedPane tabPanel = new JTabbedPane();

	// --- < Panel 1 Declarations (Hit List) > -------------------------------------
	private JComboBox< String > supplierChoice = new JComboBox<>();
	private JComboBox< String > listChoice = new JComboBox<>();
	private JButton searchBtn = new DefaultActionButton();
	private JButton resetBtn = new DefaultActionButton();
	private JButton getAllHitsBtn = new DefaultActionButton();
	private JButton rejectBtn = new DefaultActionButton();
	private JButton toggleExpBtn = new DefaultActionButton();
	private AddJButton addTitleBtn = new AddJButton();
	private EditJButton modTitleBtn = new EditJButton();
	private DeleteJButton removeBtn = new DeleteJButton();
	private BookitJTextField rowTxtFld = new BookitJTextField();

	// --- < Panel 2 Declarations (Current record) > ---------------

	private JButton prevBtn = new DefaultActionButton();
	private JButton nextBtn = new DefaultActionButton();
	private JButton searchAuthPostBtn = new DefaultActionButton();
	private JButton topRejectBtn = new DefaultActionButton();
	private AddJButton middleAddBtn = new AddJButton();
	private EditJButton middleChangeBtn = new EditJButton();
	private DeleteJButton middleRemoveBtn = new DeleteJButton();
	private JButton bottomCreatOrderBtn = new DefaultActionButton();
	private AddJButton bottomAddBtn = new AddJButton();
	private EditJButton bottomChangeBtn = new EditJButton();
	private DeleteJButton bottomRemoveBtn = new DeleteJButton();
	private JButton bottomPrintBtn = new DefaultActionButton();

	// --- < Panel 3 Declarations (Record detail) > ----------------

	private JButton nextDetailBtn = new DefaultActionButton();
	private JButton prevDetailBtn = new DefaultActionButton();

	// --- < Editor Declarations (SDI window) > --------------------
	private JButton okBtn = new DefaultActionButton();
	private JButton abortBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private JButton priceInfoBtn = new DefaultActionButton();

	private BookitJTextField cclSearchTxtFld = new BookitJTextField();
	private BookitJTextField searchAuthorTxtFld = new BookitJTextField();
	private BookitJTextField searchTitleTxtFld = new BookitJTextField();
	private BookitJTextField searchSignTxtFld = new BookitJTextField();
	private BookitJTextField searchIsbnTxtFld = new BookitJTextField();
	private BookitJTextField searchArtNrTxtFld = new BookitJTextField();
	private BookitJTextField searchTitleNrTxtFld = new BookitJTextField();
	private BookitJTextField searchOrderNrTxtFld = new BookitJTextField();
	private JComboBox< String > searchPremisesChoice = new JComboBox<>();
	private JComboBox< String > searchLocationChoice = new JComboBox<>();
	private JComboBox< String > searchAccountChoice = new JComboBox<>();
	private BookitJTextField searchAccountYearTxtFld = new BookitJTextField();
	private DateJTextField searchEstDelDateFromTxtFld = new DateJTextField(
			this );
	private DateJTextField searchEstDelDateToTxtFld = new DateJTextField(
			this );
	private DateJTextField searchOrdDateFromTxtFld = new DateJTextField(
			this );
	private DateJTextField searchOrdDateToTxtFld = new DateJTextField(
			this );
	private JComboBox< String > searchStatusChoice = new JComboBox<>();

	OrderMultiList<Integer, AcSearch.Entry> searchTable;
	private JScrollPane hitListScrollPane;



	/**
	 * Only types 1, 5 and 10 fill one of the three id filters; any other type queries with all
	 * three null. Type -1 returns null without querying. An SQL error shows a dialog and also
	 * returns null.
	 */
	public Vector< AcRestricted.LocalEntry > dlgCallbackGetLocal( int orgType, Integer id ) {
		Vector< AcRestricted.LocalEntry > v = null;
		if ( orgType == -1 ) { return null; }

		try {
			Integer ge_org_id_account = null;
			Integer ge_org_id_unit = null;
			Integer ge_premises_id = null;
			if ( orgType == 1 ) {
				ge_org_id_account = id;
			} else if ( orgType == 5 ) {
				ge_org_id_unit = id;
			} else if ( orgType == 10 ) {
				ge_premises_id = id;
			}
			v = acRestricted.getAllAllowedLoc( ge_org_id_account, ge_org_id_unit, ge_premises_id );
		} catch ( SQLException ex ) {
			displayExceptionDlg( ex );
		}
		return v;
	}

	/**
	 * Used for keyboard short cuts for going back and forward using Ctrl and
	 * arrow keys left and right. Only acts when the matching button is enabled.
	 * @param event  the KeyEvent
	 */
	@Override
	public void btjFrame_KeyPress( final KeyEvent event ) {
		// Base handling runs first. Ctrl without Alt then pages records on tab 1 and details on
		// tab 2.
		super.btjFrame_KeyPress( event );
		if ( event.isControlDown() && ! event.isAltDown() ) {
			int currTabint = tabPanel.getSelectedIndex(); // returns -1 as
			// default
			if ( currTabint == 1 && event.getKeyCode() == KeyEvent.VK_LEFT &&
					prevBtn.isEnabled() ) {
				prevBtn_ActionPerformed();
			} else if ( currTabint == 1 && event.getKeyCode() == KeyEvent.VK_RIGHT &&
					nextBtn.isEnabled() ) {
				nextBtn_ActionPerformed();
			} else if ( currTabint == 2 && event.getKeyCode() == KeyEvent.VK_LEFT &&
					prevDetailBtn.isEnabled() ) {
				prevDetailBtn_ActionPerformed();
			} else if ( currTabint == 2 && event.getKeyCode() == KeyEvent.VK_RIGHT &&
					nextDetailBtn.isEnabled() ) {
				nextDetailBtn_ActionPerformed();
			}
		}
	}

	// --------------------------------------------------------------------
	// ------------------ hitlist key navigation listner ------------------
	// --------------------------------------------------------------------

	private class EndListener implements EndEventListener {
		/**
		 * This method is invoked when the scrollbar reach end value
		 * (buttom or right)
		 * @param event  the EndEvent
		 */
		@Override
		public void endReached( final EndEvent event ) {
			searchMultiList_EndEvent();
		}
	}

	/**
	 * Fetches the next batch of hits when the end of the hit list is reached.
	 */
	private void searchMultiList_EndEvent() {
		// Fetches more hits only while a search is still open and end events aren't switched off.
		// The wait cursor covers the database round trip.
		if ( ! searchDone && ! disableEndlistner ) {
			setWaitCursor();
			addToSearchList( false );
			setDefaultCursor();
		}
	}

	// --------------------------------------------------------------------
	// ------------------- button and text listeners ----------------------
	// --------------------------------------------------------------------

	private class SymAction implements ActionListener { // $codepro.audit.disable  - it's a inner class
		/**
		 * This method is invoked when a BookitJButton or
		 * a TextField is pressed or TopRowToolBar
		 * @param event  the ActionEvent
		 */
		@Override
		public void actionPerformed( final ActionEvent event ) {
			// Dispatch is by identity of the source component. A component not listed here is
			// ignored.
			Object object = event.getSource();
			if ( object == rowTxtFld ) {
				rowTxtFld_EnterHit();
			} else if ( object == rejectBtn ) {
				rejectBtn_Action();
			} else if ( object == searchBtn ) {
				searchBtn_ActionPerformed();
			} else if ( object == resetBtn ) {
				resetBtn_ActionPerformed();
			} else if ( object == toggleExpBtn ) {
				toggleExpBtn_ActionPerformed();
			} else if ( object == removeBtn ) {
				removeBtn_ActionPerformed();
			} else if ( object == okBtn ) {
				okBtn_ActionPerformed();
			} else if ( object == saveBtn ) {
				saveBtn_ActionPerformed();
			} else if ( object == abortBtn ) {
				abortBtn_ActionPerformed();
			} else if ( object == topRejectBtn ) {
				topRejectBtn_ActionPerformed();
			} else if ( object == middleAddBtn ) {
				middleAddBtn_ActionPerformed();
			} else if ( object == middleChangeBtn ) {
				middleChangeBtn_ActionPerformed();
			} else if ( object == middleRemoveBtn ) {
				middleRemoveBtn_ActionPerformed();
			} else if ( object == bottomAddBtn ) {
				bottomAddBtn_ActionPerformed();
			} else if ( object == bottomChangeBtn ) {
				bottomChangeBtn_ActionPerformed();
			} else if ( object == bottomPrintBtn ) {
				bottomPrintBtn_ActionPerformed();
			} else if ( object == bottomRemoveBtn ) {
				bottomRemoveBtn_ActionPerformed();
			} else if ( object == prevBtn ) {
				prevBtn_ActionPerformed();
			} else if ( object == nextBtn ) {
				nextBtn_ActionPerformed();
			} else if ( object == searchAuthPostBtn ) {
				searchAuthPostBtn_ActionPerformed();
			} else if ( object == bottomCreatOrderBtn ) {
				bottomCreatOrderBtn_ActionPerformed();
			} else if ( object == nextDetailBtn ) {
				nextDetailBtn_ActionPerformed();
			} else if ( object == prevDetailBtn ) {
				prevDetailBtn_ActionPerformed();
			} else if ( object == addTitleBtn ) {
				addTitleBtn_ActionPerformed();
			} else if ( object == modTitleBtn ) {
				modTitleBtn_ActionPerformed();
			} else if ( object == priceInfoBtn ) {
				priceInfoBtn_ActionPerformed();
			} else if ( object == getAllHitsBtn ) {
				getAllHitsBtn_ActionPerformed();
			}
		}

		/**
		 * Method: rowTxtFld_EnterHit
		 * Parameters: -
		 * Description: Marks the desired row number in the table when
		 * hitting the enter button.
		 */
		private void rowTxtFld_EnterHit() {
			try {
				// Integer.decode also accepts hex ("0x10" is 16) and a leading zero as octal
				// ("010" is 8). Text that isn't a number, or an empty table, throws here or at the
				// division below. The empty catch swallows it, so nothing scrolls.
				Integer tempInt = Integer.decode( rowTxtFld.getText() );

				if ( tempInt.intValue() > searchTable.getNumberOfRows() ) {
					searchTable.changeSelection(
							searchTable.getNumberOfRows() - 1,
							searchTable.getNumberOfRows() - 1 );

					// Rows typed by the user are 1-based; anything past the end selects the last
					// row. Scroll position is (scrollbar maximum / row count) * zero-based row in
					// integer arithmetic. With maximum 1000 and 50 rows, row 5 gives 20 * 4 = 80.
					int newRow =
							( hitListScrollPane.getVerticalScrollBar().getMaximum() /
									searchTable.getNumberOfRows() ) * (
									searchTable.getNumberOfRows() - 1 );

					hitListScrollPane.getVerticalScrollBar().setValue( newRow );
				} else {
					searchTable.changeSelection(
							tempInt.intValue() - 1, tempInt.intValue() - 1 );


					int newRow =
							( hitListScrollPane.getVerticalScrollBar().getMaximum() /
									searchTable.getNumberOfRows() ) * (
									tempInt.intValue() - 1 );

					hitListScrollPane.getVerticalScrollBar().setValue( newRow );
				}
			} catch ( Exception exep ) {

			}
		}
	}
	// end ( SymAction interface )

	/**
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged( final ItemEvent event ) {
			// Deselection events are ignored, so each change is handled once, for the newly
			// selected item.
			if ( event.getStateChange() == ItemEvent.SELECTED ) {
				Object object = event.getSource();
				if ( object == supplierChoice ) {
					supplierChoice_ItemStateChanged();
				} else if ( object == listChoice ) {
					// While this flag is set, selection changes of the purchase list are ignored.
					if ( ! disableListChoiceItemStateChanged ) {
						listChoice_ItemStateChanged();
					}
				} else if ( object == searchPremisesChoice ) {
					searchPremisesChoice_ItemStateChanged();
				} else if ( object == searchLocationChoice ) {
					searchLocationChoice_ItemStateChanged();
				} else if ( object == searchAccountChoice ) {
					searchAccountChoice_ItemStateChanged();
				} else if ( object == searchStatusChoice ) {
					searchStatusChoice_ItemStateChanged();
				}
			}
		}
	}

	private KeyListener textListener = new KeyListener() {
		@Override
		public void keyTyped( KeyEvent e ) {
			// Only the order number and account year fields are filtered. There, any typed
			// character other than a digit or backspace is discarded, which keeps the later
			// Integer parses fed with digits.
			if ( e.getSource() == searchOrderNrTxtFld ||
					e.getSource() == searchAccountYearTxtFld ) {
				char ch = e.getKeyChar();
				if ( ( ch < '0' || ch > '9' ) && ch != KeyEvent.VK_BACK_SPACE ) {
					e.consume();
				}
			}
		}
		
		@Override
		public void keyPressed( KeyEvent e ) {
		}

		@Override
		public void keyReleased( KeyEvent e ) {
			char ch = e.getKeyChar();
			// Every released key except Enter counts as an edit of the search, so pressing Enter
			// to search doesn't mark it altered.
			if ( ch != '\n' ) {
				setAlteredSearchState();
			}
		}
	};

	// ---------------------------------------------------------------------------------------
	// ------------------------------------ [ PropertyRequested ] ------------------------------
	// ---------------------------------------------------------------------------------------

	private class SymPropertyRequested implements PropertyRequestedListener {
		/**
		 * @param event  the PropertyRequestedEvent
		 */
		@Override
		public void propertyRequested( final PropertyRequestedEvent event ) {
			Object object = event.getSource();
			if ( object == searchTable ) {
				searchMultiList_propertyRequested( event );
			}
		}
	}

	void okBtn_ActionPerformed() {
		// Commits only if changes are pending. The window closes even when the commit fails, after
		// the error dialog.
		if ( ! savedState ) {
			try {
				dbConn.commit();
			} catch ( SQLException ex ) {
				displayExceptionDlg( ex );
			}
		}
		close();
	}

	void saveBtn_ActionPerformed() {
		try {
			dbConn.commit();
			// The saved state is set only after the commit succeeds; on failure it stays as it
			// was.
			setSavedState( true );
		} catch ( SQLException ex ) {
			displayExceptionDlg( ex );
		}
	}

	private void rollback() {
		try {
			// Nothing is pending after a rollback, so the state counts as saved.
			dbConn.rollback();
			setSavedState( true );
		} catch ( SQLException ex ) {
			displayExceptionDlg( ex );
		}
	}

	void abortBtn_ActionPerformed() {
		// Closes only when canClose allows it.
		if ( canClose() ) {
			close();
		}
	}


	/**
	 * Method: do_search()
	 * Parameters: -
	 * Description: Searches the database content with the specified
	 * or non-specified search properties.
	 */
	private Boolean do_search() {
		boolean ret = false;
		MOrderSearchParamCon sCon = new MOrderSearchParamCon();

		// ======== EXAMINE RESTRICTED FIELDS AND FILL SAVE CONTEINER

		int idx = supplierChoice.getSelectedIndex();
		// Index 0 in these choices is the no-filter entry, so the backing tables are read one
		// position back (index 3 means entry 2).
		if ( idx > 0 ) {
			sCon.setAcSupplierId( acSupplierOrdTab.getKeyAt( idx - 1 ) );
		}

		idx = listChoice.getSelectedIndex();
		if ( idx > 0 ) {
			sCon.setAcPurchaseListId(
					listVector.getKeyAt( idx - 1 ) );
		}

		int index = searchPremisesChoice.getSelectedIndex();
		if ( index != 0 ) {
			AcRestricted.OrgEntry entry =
					allowedOrgsVector.
					get( index - 1 );
			// A premises entry becomes an organisation filter for type 5 and a premises filter for
			// type 10. Other types add no filter.
			if ( entry.orgType == 5 ) {
				sCon.setOrgId( entry.premOrgId );
			} else if ( entry.orgType == 10 ) {
				sCon.setPremisesId( entry.premOrgId );
			}
		}

		index = searchLocationChoice.getSelectedIndex();
		if ( index != 0 ) {
			// the location list depends on whether a premises is selected
			if ( searchPremisesChoice.getSelectedIndex() != 0 ) {
				// Here the index points into locationVector; with no premises selected it points
				// into locICNTab instead. The two must stay in step with how the choice was
				// filled.
				sCon.setLocId(
						locationVector.
						get( index - 1 ).caLocId );
			} else {
				sCon.setLocId(
				locICNTab.getIdAt( index - 1 ) );
			}
		}

		index = searchAccountChoice.getSelectedIndex();
		if ( index != 0 ) {
			// The account is looked up by its display text rather than by index. If no name
			// matches, -1 is passed as the id.
			sCon.setAcAccountId(
					getAccountID(
							(String) searchAccountChoice.getSelectedItem() ) );
		}

		// === other filds on the screen

		if ( searchArtNrTxtFld.getText().length() > 0 ) {
			sCon.setArticleNo( searchArtNrTxtFld.getText() );
		}

		if ( searchOrderNrTxtFld.getText().length() > 0 ) {
			sCon.setAcOrderId( new Integer( searchOrderNrTxtFld.getText() ) );
		}

		if ( searchTitleNrTxtFld.getText().length() > 0 ) {
			sCon.setTitleNo( searchTitleNrTxtFld.getText() );
		}

		if ( cclSearchTxtFld.getText().length() > 0 ) {
			sCon.setCclQuery( cclSearchTxtFld.getText() );
		}

		if ( searchAuthorTxtFld.getText().length() > 0 ) {
			sCon.setAuthor( searchAuthorTxtFld.getText() );
		}

		if ( searchTitleTxtFld.getText().length() > 0 ) {
			sCon.setTitle( searchTitleTxtFld.getText() );
		}

		if ( searchSignTxtFld.getText().length() > 0 ) {
			sCon.setLocationMarc( searchSignTxtFld.getText() );
		}

		if ( searchIsbnTxtFld.getText().length() > 0 ) {
			sCon.setIsbn( searchIsbnTxtFld.getText() );
		}

		if ( searchEstDelDateFromTxtFld.getText().length() > 0 ) {
			sCon.setEstDelDateFrom( searchEstDelDateFromTxtFld.getDate() );
		}

		if ( searchEstDelDateToTxtFld.getText().length() > 0 ) {
			sCon.setEstDelDateTo( searchEstDelDateToTxtFld.getDate() );
		}

		if ( searchOrdDateFromTxtFld.getText().length() > 0 ) {
			sCon.setOrderDateFrom( searchOrdDateFromTxtFld.getDate() );
		}

		if ( searchOrdDateToTxtFld.getText().length() > 0 ) {
			sCon.setOrderDateTo( searchOrdDateToTxtFld.getDate() );
		}

		if ( searchAccountYearTxtFld.getText().length() > 0 ) {
			sCon.setYear( new Integer( searchAccountYearTxtFld.getText() ) );
		}

		index = searchStatusChoice.getSelectedIndex();
		if ( index != 0 ) {
			sCon.setAcStatus(
					statusOrdTab.getKeyAt( index - 1 ) );
		}

		// ======== DO SEARCH
		try {
			acSearch.search( sCon );
			// Cleared before the first batch is loaded, so the end-of-list listener can fetch
			// further batches until the search is marked done.
			searchDone = false;
			ret = addToSearchList( true );
		} catch ( SQLException e ) {
			// These two error codes are only logged at info level; every other SQL error is shown
			// in a dialog. In all error cases the method returns false.
			if ( e.getErrorCode() == 28 ) {
				logger.info( "Session killed successfully" );
			} else if ( e.getErrorCode() == 31 ) {
				logger.info( "Session marked for kill" );
			} else {
				displayExceptionDlg( e );
			}
		}
		return ret;
	}


	/**
	 * <b>Method:  getAccountID </b>
	 * @param accountName String
	 * @return int
	 */
	private int getAccountID ( String accountName) {
		AcRestricted.AccountEntry entry = null;
		Iterator<AcRestricted.AccountEntry> it = allowedAccountsVector.iterator();// $codepro.audit.disable selfDocumentingExpressions
		while (it.hasNext()) {
			entry = it.next();
			if (accountName.compareTo( entry.name ) == 0) {
				return entry.accountId;
			}
		}
		return -1;
	 }
}
