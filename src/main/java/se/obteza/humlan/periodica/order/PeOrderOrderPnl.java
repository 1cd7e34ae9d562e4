package se.obteza.humlan.periodica.order;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.services.EndOfPageException;

public class PeOrderOrderPnl extends JPanel {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger( PeOrderOrderPnl.class );

	PeOrderFrame				parent					= null;

	// The main split panel
	JSplitPane					mainSplitPnl			= new JSplitPane();

	// The second split panel
	JSplitPane					secondSplitPnl			= new JSplitPane();

	// The subscription panel
	PeOrderSubscriptionPnl		subscriptionPnl;

	// The arrival panel
	PeOrderArrivalPnl			arrivalPnl;

	// The storage panel
	PeOrderStorageInfoPnl		storageInfoPnl;

	Integer						peTitleId;
	Integer						catalogueId;
	Integer						periodIdInt;

	// Is this panel printed
	private boolean				subscriptionPnlPrinted;
	// Is this panel printed
	private boolean				arrivalPnlPrinted;
	// Is this panel printed
	private boolean				storageInfoPnlPrinted;

	/**
	 * Constructor
	 * @param parent
	 * @throws BTJCreateFrameException
	 */
	public PeOrderOrderPnl( PeOrderFrame parent ) throws BTJCreateFrameException {
		this.parent = parent;
		//Create the subscription-panel
		subscriptionPnl = new PeOrderSubscriptionPnl( parent );

		arrivalPnl = new PeOrderArrivalPnl( parent );

		storageInfoPnl = new PeOrderStorageInfoPnl( parent );

		try {
			jbInit();
		} catch (Exception ex) {
			logger.warn( ex, ex );
			// Any setup failure is logged and rethrown with only its message, so the constructor's
			// callers see a single exception type.
			throw new BTJCreateFrameException( ex.getMessage() );
		}
	}

	/**
	 * Set up components
	 * @throws Exception
	 */
	void jbInit() throws Exception {
		// The main panel
		this.setLayout( new BorderLayout() );
		this.setMinimumSize( new Dimension( 750, 450 ) );
		this.setPreferredSize( new Dimension( 750, 450 ) );

		// The split panel
		mainSplitPnl.setOrientation( JSplitPane.HORIZONTAL_SPLIT );
		mainSplitPnl.setDividerSize( 8 );
		mainSplitPnl.setOneTouchExpandable( true );
		mainSplitPnl.setContinuousLayout( true );
		// A weight of 1.0 gives all extra width to the left subscription panel when the window
		// grows.
		mainSplitPnl.setResizeWeight( 1.0 );
		mainSplitPnl.setBorder( null );

		// The split panel
		secondSplitPnl.setOrientation( JSplitPane.VERTICAL_SPLIT );
		secondSplitPnl.setDividerSize( 8 );
		secondSplitPnl.setOneTouchExpandable( true );
		secondSplitPnl.setContinuousLayout( true );
		secondSplitPnl.setBorder( null );

		// add Panels' to this
		this.add( mainSplitPnl, BorderLayout.CENTER );
		mainSplitPnl.setDividerLocation( 522 );

		// Add subscriptionPnl to the left
		mainSplitPnl.add( subscriptionPnl, JSplitPane.LEFT );
		// Add second splitpanel to the right
		mainSplitPnl.add( secondSplitPnl, JSplitPane.RIGHT );

		// Add arrivalPnl to the top
		secondSplitPnl.add( arrivalPnl, JSplitPane.TOP );
		// Add storageInfoPnl to the bottom
		secondSplitPnl.add( storageInfoPnl, JSplitPane.BOTTOM );
	}

	/**
	 * Sets listeners for specific components
	 */
	void initListeners() {
		// Listeners
		subscriptionPnl.initListeners();
		// Each sub-panel sets up its own listeners before this panel subscribes to their events
		// below.
		arrivalPnl.initListeners();
		storageInfoPnl.initListeners();

		// Listen to parent
		// Tab is changed
		parent.addPropertyChangeListener( new TabPropertyListener() );
		// Listen to subscriptionPanel buttons
		subscriptionPnl.addPropertyChangeListener( new SubscriptionPropertyListener() );
		// Listen to subscriptionPanel list
		subscriptionPnl.addPropertyChangeListener( new SubscriptionListPropertyListener() );
		// Listen to arrivalPanel
		arrivalPnl.addPropertyChangeListener( new ArrivalPropertyListener() );
		// Listen to storageInfoPanel
		storageInfoPnl.addPropertyChangeListener( new StorageInfoPropertyListener() );
		// Listen to parent
		// Buttons in parent
		parent.addButtonPropertyListener( new ButtonPropertyListener() );
		// Title has new information
		parent.addTitlePropertyListener( new PeriodPropertyListener() );
	}

	/**
	 * Init values
	 */
	void initValues() {
		// Init values for components
		subscriptionPnl.initValues();
		arrivalPnl.initValues();
		storageInfoPnl.initValues();
	}

	/**
	 * Adds a property change listener
	 * @param listener
	 */
	@Override
	public void addPropertyChangeListener( PropertyChangeListener listener ) {
		// This panel keeps no listeners of its own; each listener goes to all three sub-panels, so
		// one listener receives events from every sub-panel.
		subscriptionPnl.addPropertyChangeListener( listener );
		arrivalPnl.addPropertyChangeListener( listener );
		storageInfoPnl.addPropertyChangeListener( listener );

	}

	/**
	 * Removes a property change listener
	 * @param listener
	 */
	@Override
	public void removePropertyChangeListener( PropertyChangeListener listener ) {
		subscriptionPnl.removePropertyChangeListener( listener );
		arrivalPnl.removePropertyChangeListener( listener );
		storageInfoPnl.removePropertyChangeListener( listener );
	}

	/**
	 * Set texts for all panels
	 * @param map
	 */
	void initTexts( Map<String, String> map ) {
		subscriptionPnl.initTexts( map );
		arrivalPnl.initTexts( map );
		storageInfoPnl.initTexts( map );

	}

	/**
	 * Is page saved?
	 */
	boolean isSavedInformation() {
		// Orderpanel is saved information
		return parent.isSavedInformation();
	}

	// **************************************************************************
	// Inner classes
	// **************************************************************************

	/**
	 * Description: Listens for tab changes in parent
	 */
	private class TabPropertyListener implements PropertyChangeListener {

		@Override
	    public void propertyChange( PropertyChangeEvent evt ) {
			String propertyName = evt.getPropertyName();
			if (propertyName.equals( "PROPERTY_ORDER_TAB" )) {

				subscriptionPnl.setTitleInformation( parent.getTitleInformation() );

				// Subscriptions are reloaded only when the title or catalogue id changed or was
				// never set, so switching back to this tab with the same title skips the reload. A
				// null id from the parent also counts as a change.
				if (peTitleId == null || catalogueId == null || parent.getPeTitleId() == null
						|| parent.getCatalogueId() == null || peTitleId.compareTo( parent.getPeTitleId() ) != 0
						|| catalogueId.compareTo( parent.getCatalogueId() ) != 0) {

					peTitleId = parent.getPeTitleId();

					catalogueId = parent.getCatalogueId();

					periodIdInt = parent.getPeriodId();

					// The reload is queued on the event thread to run after the current property
					// change has finished dispatching.
					SwingUtilities.invokeLater( new Runnable() {

						@Override
                        public void run() {
							subscriptionPnl.getSubscriptionInfo();
						}
					} );
				}
			}
		} // end propertyChange()

	} // end inner class TabPropertyListener

	/**
	 * Description: Listens to buttons in parent
	 */
	private class ButtonPropertyListener implements PropertyChangeListener {

		@Override
	    public void propertyChange( PropertyChangeEvent evt ) {
			String propertyName = evt.getPropertyName();

			if (propertyName.equals( "PROPERTY_SAVE_BTN" )) {
				// Save button from parent is pressed; nothing to do in this tab.

			}
		} // end propertyChange()
	} // end inner class ButtonPropertyListener

	/**
	 * Description: Listens for period changes in parent
	 */
	private class PeriodPropertyListener implements PropertyChangeListener {

		@Override
	    public void propertyChange( PropertyChangeEvent evt ) {
			String propertyName = evt.getPropertyName();
			if (propertyName.equals( "PROPERTY_PERIOD_LIST_SELECTION" )
					|| propertyName.equals( "PROPERTY_PERIOD_LIST_SELECTION_EMPTY" )
					|| propertyName.equals( "PROPERTY_REM_RULE_BTN" )) {
				subscriptionPnl.setTitleInformation( parent.getTitleInformation() );
				Integer tPeTitleId = parent.getPeTitleId();

				Integer catalogId = parent.getCatalogueId();

				// As in the tab listener, a null id on either side always counts as a change, so
				// compareTo is never called with null.
				if ((peTitleId == null || catalogueId == null || tPeTitleId == null || catalogId == null)
						|| (peTitleId.compareTo( tPeTitleId ) != 0 || catalogueId.compareTo( catalogId ) != 0)) {
					peTitleId = parent.getPeTitleId();

					catalogueId = parent.getCatalogueId();

					periodIdInt = parent.getPeriodId();

					SwingUtilities.invokeLater( new Runnable() {

						@Override
                        public void run() {
							subscriptionPnl.getSubscriptionInfo();
						}
					} );
				}

				// Arrival info reloads when the period changes or either period id is null, and
				// always after PROPERTY_REM_RULE_BTN. periodIdInt may already have been refreshed
				// above, in which case an id change alone does not reach this reload.
				if ( ( periodIdInt == null || parent.getPeriodId() == null ||
								( periodIdInt.compareTo( parent.getPeriodId() ) != 0 ) ) ||
					 ( propertyName.equals( "PROPERTY_REM_RULE_BTN" ) ) ) {
					periodIdInt = parent.getPeriodId();
					
					arrivalPnl.getArrivalInfo();
				}
			}
		} // end propertyChange()
	} // end inner class PeriodPropertyListener

	/**
	 * Description: Listens for button changes in subscription panel
	 */
	private class SubscriptionPropertyListener implements PropertyChangeListener {

		@Override
	    public void propertyChange( PropertyChangeEvent evt ) {
			String propertyName = evt.getPropertyName();

			if (propertyName.equals( "PROPERTY_ADD_SUBSCRIPTION_BTN" )) {

			} else if (propertyName.equals( "PROPERTY_MOD_SUBSCRIPTION_BTN" )) {

			} else if (propertyName.equals( "PROPERTY_REM_SUBSCRIPTION_BTN" )) {

			} else if (propertyName.equals( "PROPERTY_COPY_SUBSCRIPTION_BTN" )) {

			} else if (propertyName.equals( "PROPERTY_CANCEL_PRINT_SUBSCRIPTION_BTN" )) {

			} else if (propertyName.equals( "PROPERTY_PRINT_SUBSCRIPTION_BTN" )) {

			}

		} // end propertyChange()
	} // end inner class SubscriptionPropertyListener

	/**
	 * Description: Listens for change in arrival panel
	 */
	private class ArrivalPropertyListener implements PropertyChangeListener {

		@Override
	    public void propertyChange( PropertyChangeEvent evt ) {
			String propertyName = evt.getPropertyName();
			if (propertyName.equals( "PROPERTY_DETAIL_ARRIVAL_BTN" )) {

			}
		} // end propertyChange()
	} // end inner class ArrivalPropertyListener

	/**
	 * Description: Listens for change in storage info panel
	 */
	private class StorageInfoPropertyListener implements PropertyChangeListener {

		@Override
	    public void propertyChange( PropertyChangeEvent evt ) {
			String propertyName = evt.getPropertyName();

			if (propertyName.equals( "PROPERTY_ADD_STORAGE_INFO_BTN" )) {

			} else if (propertyName.equals( "PROPERTY_MOD_STORAGE_INFO_BTN" )) {

			} else if (propertyName.equals( "PROPERTY_REM_STORAGE_INFO_BTN" )) {

			}
		} // end propertyChange()
	} // end inner class StorageInfoPropertyListener

	/**
	 * Description: Listens for selection changes in the subscription list
	 */
	private class SubscriptionListPropertyListener implements PropertyChangeListener {

		@Override
	    public void propertyChange( PropertyChangeEvent evt ) {
			String propertyName = evt.getPropertyName();

			if (propertyName.equals( "PROPERTY_SUBSCRIPTION_LIST_SELECTION" )) {

				arrivalPnl.getArrivalInfo();

				storageInfoPnl.getStorageInfo();

			} else if (propertyName.equals( "PROPERTY_SUBSCRIPTION_LIST_SELECTION_EMPTY" )
					|| propertyName.equals( "PROPERTY_SUBSCRIPTION_LIST_EXCEPTION" )) {
				// With no subscription selected, or after a list error, the parent's subscription
				// id is cleared first so that the arrival and storage panels reload with no
				// subscription.
				parent.setSubscriptionId( null );
				
				arrivalPnl.getArrivalInfo();

				storageInfoPnl.getStorageInfo();
			}
		} // end propertyChange()
	} // end inner class SubscriptionListPropertyListener

	/**
	 * Calculates the nr of rows to print
	 * @return
	 */
	int getNrOfRows() {
		// The extra 2 are the blank lines that parent.newLine() adds after the first two
		// sub-panels in print(); e.g. 10 + 5 + 3 rows give 20.
		return subscriptionPnl.getNrOfRows() + arrivalPnl.getNrOfRows() + storageInfoPnl.getNrOfRows() + 2;
	}

	/**
	 * Print page
	 * 
	 * @param graphics
	 * @param pageFormat
	 * @param pageIndex
	 * @return
	 */
	int print( Graphics graphics, PageFormat pageFormat, int pageIndex ) {

		// Page 0 starts a fresh print run, so the three printed flags are cleared here; later
		// pages keep them and resume with the first sub-panel not yet finished.
		if (pageIndex == 0) {
			subscriptionPnlPrinted = false;
			arrivalPnlPrinted = false;
			storageInfoPnlPrinted = false;
		}

		if (!subscriptionPnlPrinted) {

			try {
				subscriptionPnl.print( graphics, pageFormat, pageIndex );

			} catch (EndOfPageException e) {
				// A sub-panel that fills the page throws EndOfPageException; returning 0
				// (PAGE_EXISTS) asks for another page, and the flag stays false so the same
				// sub-panel prints again on the next call.
				return 0;
			}
			parent.newLine();

			subscriptionPnlPrinted = true;
		}

		if (!arrivalPnlPrinted) {

			try {
				arrivalPnl.print( graphics, pageFormat );

			} catch (EndOfPageException e) {
				return 0;
			}
			parent.newLine();

			arrivalPnlPrinted = true;
		}

		if (!storageInfoPnlPrinted) {
			try {
				storageInfoPnl.print( graphics, pageFormat );
				
			} catch (EndOfPageException e) {
				return 0;
			}
			parent.newLine();

			storageInfoPnlPrinted = true;
			// The last sub-panel has been finished, so this page still exists; the next call finds
			// all three flags true and gets NO_SUCH_PAGE.
			return 0;
		}

		// Reached only when all three sub-panels were printed on earlier pages, which ends the
		// print job.
		return Printable.NO_SUCH_PAGE;
	}
}
