package se.obteza.humlan.periodica.order;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.CustomDlg;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.database.ge.GeCurrency;
import se.obteza.humlan.database.pe.PePeriodCon;
import se.obteza.humlan.database.pe.PeTitle;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.util.OrderedTable;

/**
 * This is the period panel displayed in <code>PeOrderFrame</code>.
 */
public class PeOrderPeriodPnl extends JPanel{
	
	private static final long serialVersionUID = 1L;
	/** Instance of log4j logger for this class. */
    static Logger logger = Logger.getLogger(PeOrderPeriodPnl.class);
    
	/** The frame that this instance belongs to. Needed for function calls. */
	PeOrderFrame parent = null;

	/** Layout components. */
	JPanel fillLMainPnl = new JPanel();
	JPanel fillRMainPnl = new JPanel();
	JPanel fillMainAddModPnl = new JPanel();
	JPanel fillMainModRemPnl = new JPanel();
	private AddJButton addPeriodBtn = new AddJButton();
	private EditJButton modPeriodBtn = new EditJButton();
	private DeleteJButton remPeriodBtn = new DeleteJButton();
	JScrollPane periodScrollPane = new JScrollPane();
	JPanel fillMainExtraPnl = new JPanel();

	/** The period list component. */	
	PeOrderPeriodListJTable periodListTable = null;
	
	/** The selected row in the period list component. */
	int selectedRow = 0;

	/** The client object holding info about period connections. */
	PePeriodCon periodCon = null;
	
	Vector<GeCurrency.Entry> currencyVector;
	
	/** The client object holding info about periodical titles. */
	PeTitle peTitle;
	
	/** Property names that this class can fire. */
	static final String PROPERTY_ADD_PERIOD_BTN = "PROPERTY_ADD_PERIOD_BTN";
	static final String PROPERTY_MOD_PERIOD_BTN = "PROPERTY_MOD_PERIOD_BTN";
	static final String PROPERTY_REM_PERIOD_BTN = "PROPERTY_REM_PERIOD_BTN";
	static final String PROPERTY_PERIOD_LIST_EMPTY = "PROPERTY_PERIOD_LIST_EMPTY";
	static final String PROPERTY_PERIOD_LIST_FILLED = "PROPERTY_PERIOD_LIST_FILLED";
	static final String PROPERTY_PERIOD_LIST_EXCEPTION = "PROPERTY_PERIOD_LIST_EXCEPTION";
	static final String PROPERTY_PERIOD_LIST_SELECTION = "PROPERTY_PERIOD_LIST_SELECTION";
	static final String PROPERTY_PERIOD_LIST_SELECTION_EMPTY = "PROPERTY_PERIOD_LIST_SELECTION_EMPTY";
    
	/** Help component representing the dialog to insert/modify periods. */
	PeOrderPeriodDlg pePeriodDlg;
    
    /** Listeners for property changes fired by this panel. */
    private List<PropertyChangeListener> listeners = new LinkedList<PropertyChangeListener>();
		
	/** Text values set in initTexts(). */
	String deleteYearInfo;
	String wrongPeriod;
	
	/**
	 * Class constructor.
	 * @param parent PeOrderFrame
	 */
	public PeOrderPeriodPnl(PeOrderFrame parent) throws BTJCreateFrameException {
		
		this.parent = parent;
		periodListTable = new PeOrderPeriodListJTable();
		
		try{
			jbInit();
		}
		catch(Exception ex){
			logger.warn(ex, ex);
			throw new BTJCreateFrameException(ex.getMessage());
		}
		
		// All three buttons start disabled. They are enabled only by doListEmpty or doListFilled,
		// based on the frame's restrictions.
		addPeriodBtn.setEnabled(false);
		modPeriodBtn.setEnabled(false);
		remPeriodBtn.setEnabled(false);
	}
	
	/**
	 * Initializes graphical components. This method is called from the class constructor.
	 */
	void jbInit() throws Exception{
		
		setLayout(new GridBagLayout());
		setMinimumSize(new Dimension(338, 150));
		setPreferredSize(new Dimension(338, 150));
		fillLMainPnl.setMaximumSize(new Dimension(4, 4));
		fillLMainPnl.setMinimumSize(new Dimension(4, 4));
		fillLMainPnl.setPreferredSize(new Dimension(4, 4));
		fillRMainPnl.setMaximumSize(new Dimension(4, 4));
		fillRMainPnl.setMinimumSize(new Dimension(4, 4));
		fillRMainPnl.setPreferredSize(new Dimension(4, 4));
		fillMainAddModPnl.setMaximumSize(new Dimension(4, 4));
		fillMainAddModPnl.setMinimumSize(new Dimension(4, 4));
		fillMainAddModPnl.setPreferredSize(new Dimension(4, 4));
		fillMainModRemPnl.setMaximumSize(new Dimension(4, 4));
		fillMainModRemPnl.setMinimumSize(new Dimension(4, 4));
		fillMainModRemPnl.setPreferredSize(new Dimension(4, 4));
		fillMainExtraPnl.setMinimumSize(new Dimension(4, 4));
		fillMainExtraPnl.setPreferredSize(new Dimension(4, 4));
		addPeriodBtn.setMaximumSize(new Dimension(90, 22));
		addPeriodBtn.setMinimumSize(new Dimension(90, 22));
		addPeriodBtn.setPreferredSize(new Dimension(90, 22));
		modPeriodBtn.setMaximumSize(new Dimension(90, 22));
		modPeriodBtn.setMinimumSize(new Dimension(90, 22));
		modPeriodBtn.setPreferredSize(new Dimension(90, 22));
		remPeriodBtn.setMaximumSize(new Dimension(90, 22));
		remPeriodBtn.setMinimumSize(new Dimension(90, 22));
		remPeriodBtn.setPreferredSize(new Dimension(90, 22));
		this.add(fillLMainPnl, 	new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(fillRMainPnl, 	new GridBagConstraints(7, 4, 1, 1, 0.0, 0.0
	            				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));	
		this.add(fillMainAddModPnl,		new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
                            			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));	
		this.add(fillMainModRemPnl,		new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0
                            			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));	
		this.add(periodScrollPane, 	new GridBagConstraints(1, 1, 6, 1, 0.0, 1.0
	            				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));	
		this.add(addPeriodBtn, 	new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
	            				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(modPeriodBtn, 	new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0
	            				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));	
		this.add(remPeriodBtn, 	new GridBagConstraints(6, 3, 1, 1, 0.0, 0.0
	            				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));	
		this.add(fillMainExtraPnl,		new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
												,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));	
		
		periodScrollPane.getViewport().add(periodListTable, null);
		periodScrollPane.getViewport().setBackground(periodListTable.getBackground());		
	}

	/** Instantiates and assigns values to variables. */
	void initValues(){
		// This needs the frame's dbConn to be ready, so it is called separately after construction
		// rather than from the constructor.
		peTitle = new PeTitle(parent.dbConn);
	}
	
	/** Creates and adds the listeners used in this component. */
	void initListeners(){
		addPeriodBtn.addActionListener(new AddPeriodBtnListener());
		modPeriodBtn.addActionListener(new ModPeriodBtnListener());
		remPeriodBtn.addActionListener(new RemPeriodBtnListener());		
		addListPropertyChangeListener(new PeriodListPropertyListener());		
		periodListTable.addFocusListener(new PeriodListFocusListener());		
		parent.addOrderPropertyListener(new YearPropertyListener());		
	}
	
	
	/**
	 * Assigns the text values.
	 * @param pMap Map containing the text values in the correct language.
	 */
	void initTexts(Map<String, String> pMap){
		
		deleteYearInfo = pMap.get("txt_question_delete_year_info");
		wrongPeriod = pMap.get("txt_wrong_period");

		periodListTable.initTexts(pMap);
	}
	
    /**
     * Adds an PropertyChangeListener to the PeriodListJTable.
     * @param pListener PropertyChangeListener to add.
     */
    private void addListPropertyChangeListener(PropertyChangeListener pListener){
    	
    	periodListTable.addListPropertyChangeListener(pListener);
    }
    
	/**
	 * Fires a property change event to the listeners of this panel.
	 * @param	pProperty	Property name of the fired property.
	 * @param	pOldValue	Old property value of the fired property.
	 * @param	pNewValue	New property value of the fired property.
	 */
	void firePropertyChange (String pProperty,String pOldValue,String pNewValue){
		 
		 dispatchPropertyChanged( new PropertyChangeEvent(this,pProperty,pOldValue,pNewValue));
	}
	
	/**
	 * Adds the PropertyChangeListener
	 * @param	pListener	The PropertyChangeListener object.
	 */    
    public void addPropertyChangeListener(PropertyChangeListener pListener)
    {
        listeners.add( pListener);
    }
 
 	/**
	 * Removes the PropertyChangeListener
	 * @param	pListener	The PropertyChangeListener object.
	 */   
    public void removePropertyChangeListener(PropertyChangeListener pListener) 
   	{
        listeners.remove( pListener);
    }
 
 	/**
	 * Fires a PropertyChangedEvent.
	 * @param	pEvt	The PropertyChangeEvent object.
	 */   
     private void dispatchPropertyChanged(PropertyChangeEvent pEvt)
     {
        // Listeners are iterated over a copy so one of them can add or remove listeners during
        // dispatch without a ConcurrentModificationException.
        Iterator<PropertyChangeListener> it = new LinkedList<PropertyChangeListener>(listeners).iterator();
        while( it.hasNext())
        {
            PropertyChangeListener pListener = it.next();
            pListener.propertyChange( pEvt);
        }
    }
    
    /**
     * Inner class that listens for property changing events fired by the PeriodListJTable.
     */
    private class PeriodListPropertyListener implements PropertyChangeListener{

		public void propertyChange(PropertyChangeEvent evt){
			
			String propertyName = evt.getPropertyName();

			// This property name is a literal fired by the list table, not one of this panel's
			// constants.
			if(propertyName.equals("PROPERTY_PERIOD_LIST_ENTER")){
				
				// Pressing Enter is deferred to the event queue, so the modify click runs after
				// the table's own key handling has finished.
				SwingUtilities.invokeLater(doEnterPressed);
			}
			else if(propertyName.equals(PROPERTY_PERIOD_LIST_SELECTION_EMPTY)){
				
				doListEmpty();

				// The empty selection is forwarded to this panel's listeners after the buttons and
				// frame state have been reset.
				firePropertyChange(PROPERTY_PERIOD_LIST_SELECTION_EMPTY, "", "");
			}
			else if(propertyName.equals(PROPERTY_PERIOD_LIST_SELECTION)){
				
				doListFilled();
			}
		}
	}

    /**
     * Inner class that listens for action events fired after clicking on the addPeriodBtn.
     */
    private class AddPeriodBtnListener implements ActionListener{

		public void actionPerformed(ActionEvent e) {
			
			// The currency list is fetched only once, on first use, and shared between the add and
			// modify dialogs. If the fetch fails, the error is shown and no dialog opens, and the
			// next click tries again.
			if(null == currencyVector){
				GeCurrency geCurrency = new GeCurrency(parent.dbConn);

				try {
					currencyVector = geCurrency.getAll();
				}
				catch(Exception ex) {
					logger.debug(ex, ex);
					parent.displayExceptionDlg(ex);
					return;
				}			
			}
			
			int rows = periodListTable.getRowCount();
			
			int year = 0,tempYear = 0;
			Integer iT;
			int selRow = 0;
			
			// Find the row with the latest year; its currency is used as default.
			for(int i = 0; i < rows;i++){
				
				iT = (Integer)periodListTable.getModel().getValueAt(i, 0);

				if(null != iT){
					tempYear = iT.intValue();
					
					if(tempYear > year){
						year = tempYear;
						selRow = i;
					}
				}
			}

			PePeriodCon tPeriodCon = new PePeriodCon();
			tPeriodCon.peIdInt = parent.getPeTitleId();
			tPeriodCon.origCatalogIdInt = parent.getCatalogueId();
			// This reads row selRow even when the table has no rows.
			tPeriodCon.geCurrencyStr = (String)periodListTable.getModel().getValueAt(selRow, 2);
			tPeriodCon.titleNoStr = parent.getTitleInfo().getTitleNumber();

			pePeriodDlg = new PeOrderPeriodDlg(parent, true);
			pePeriodDlg.setHandler(PeOrderPeriodPnl.this);
			pePeriodDlg.setCurrency(currencyVector);
			pePeriodDlg.setDlgInfo(tPeriodCon, 0);
			pePeriodDlg.show();

			firePropertyChange(PROPERTY_ADD_PERIOD_BTN, "", "");
		}
	}

    /**
     * Inner class that listens for action events fired after clicking on the modPeriodBtn.
     */
    private class ModPeriodBtnListener implements ActionListener{

		public void actionPerformed(ActionEvent e) {
			
			if(null == currencyVector){
				GeCurrency geCurrency = new GeCurrency(parent.dbConn);

				try {
					currencyVector = geCurrency.getAll();
				}
				catch(Exception ex) {
					logger.debug(ex, ex);
					parent.displayExceptionDlg(ex);
					return;
				}			
			}
			
			int row = periodListTable.getSelectedRow();
			// Column 7 holds the PePeriodCon object itself. The dialog edits this same instance,
			// and origCatalogIdInt is overwritten on it before the dialog opens.
			PePeriodCon tPeriodCon = (PePeriodCon)periodListTable.getModel().getValueAt(row, 7);
			tPeriodCon.origCatalogIdInt = parent.getCatalogueId();

			pePeriodDlg = new PeOrderPeriodDlg(parent, true);
			pePeriodDlg.setHandler(PeOrderPeriodPnl.this);
			pePeriodDlg.setCurrency(currencyVector);
			pePeriodDlg.setDlgInfo(tPeriodCon, 1);
			pePeriodDlg.show();

			firePropertyChange(PROPERTY_MOD_PERIOD_BTN, "", "");
		}
	}

    /**
     * Inner class that listens for action events fired after clicking on the remPeriodBtn.
     */
    private class RemPeriodBtnListener implements ActionListener{

		public void actionPerformed(ActionEvent e){

		    CustomDlg custDlg = new CustomDlg(parent);
			// Only return value 0 goes ahead with the deletion. Any other answer does nothing.
			int ret = custDlg.showDlg(3, deleteYearInfo, 13, 1);
			
			if(ret == 0){
									
				int row = periodListTable.getSelectedRow();
				// There is nothing to delete when no row is selected.
				if(row == -1){
					return;
				}
				
				Integer pePeriodIdInt = (Integer)periodListTable.getModel().getValueAt(row, 6);
				
				// A row without a period id cannot be deleted, so only an info message is shown.
				if(pePeriodIdInt == null){
					parent.displayInfoDlg(wrongPeriod);
					return;
				}
			
				try{
												
					boolean isDeleted = false;
					boolean forceRegCopies = false;
					boolean forceSeveralSubscriptions = false;
					
					// The deletion is retried until it succeeds. Each accepted question sets one
					// force flag and retries with all flags gathered so far, so a delete blocked
					// first by registered copies and then by several subscriptions needs two
					// confirmations. Declining either question leaves the loop with isDeleted
					// still false, and nothing is removed from the list.
					while (!isDeleted) {						
						try {
							peTitle.deletePer(pePeriodIdInt, forceRegCopies, forceSeveralSubscriptions);
							isDeleted = true;
						}
						catch(SQLException sE){
							if(sE.getErrorCode() == 50153) {
								// Ask whether the deletion shall be forced despite registered copies.
								if(0 == parent.displayQuestionDlg(sE.getMessage(), 1)){
									forceRegCopies = true;
								}
								else{
									break;
								}		   				
							}
							else if(sE.getErrorCode() == 50233) {
				   				// Ask whether the deletion shall be forced despite several subscriptions.
				   				if(0 == parent.displayQuestionDlg(sE.getMessage(), 1)){
				   					forceSeveralSubscriptions = true;   					
				   				}
				   				else{
									break;
				   				}
							}
							else {
								// Any other error code is rethrown to the outer handler, which
								// logs it and shows the exception dialog.
								throw sE;
							}
						}
					}
					
					if(isDeleted){

						int rows = periodListTable.getRowCount();
						
						// Only when the deleted row is the sole row does the list become empty. In
						// that case the modify and remove buttons are disabled directly.
						if( ( rows == 1 ) && ( row == 0 ) ){						

							firePropertyChange(PROPERTY_PERIOD_LIST_EMPTY, "", "");
							
							modPeriodBtn.setEnabled(false);
							remPeriodBtn.setEnabled(false);
						}
						else{
							// The selection moves to a neighbouring row before the deleted row is
							// taken out. For row 0 it moves to row 1, otherwise to the row above.
							// Removing the row afterwards shifts the indices, so after deleting
							// row 0 the selected period becomes the new row 0.
							if(row == 0){
								periodListTable.setRowSelectionInterval(row + 1, row + 1);
							}
							else{
								periodListTable.setRowSelectionInterval(row - 1, row - 1);
							}
						}
						periodListTable.requestFocusInWindow();

						// The row is removed from the table only after the database delete
						// succeeded.
						periodListTable.removeRowAt(row);
						
						firePropertyChange("PROPERTY_CHANGE", "", "");
						firePropertyChange(PROPERTY_REM_PERIOD_BTN, "", "");
					}
									
				}
		   		catch(SQLException sE){
		   			logger.debug(sE, sE);
		   			parent.displayExceptionDlg(sE);
				}				   		   	  			
			}
		}
	}

    /**
     * Inner class that listens fo focus events fired by the periodListTable.
     */
    private class PeriodListFocusListener extends FocusAdapter{
    	
    	/**
    	 * Invoked when a component loses the keyboard focus.
    	 */
    	public void focusLost(FocusEvent evt){
    		parent.removeInsertBtn();
    		parent.removeDeleteBtn();
    	}
    	
    	/**
    	 * Invoked when a component gains the keyboard focus.
    	 */
    	public void focusGained(FocusEvent evt){
    		// While the table has focus, the frame's shared insert and delete actions point to
    		// this panel's add and remove buttons. They are detached again when focus leaves.
    		parent.setInsertBtn(addPeriodBtn);
    		parent.setDeleteBtn(remPeriodBtn);
    	}
    }
    
    /**
     * Help method that is called after pressing the ENTER key in the periodListTable.
     */
    final Runnable doEnterPressed = new Runnable(){
		public void run(){
    	
    		modPeriodBtn.doClick();
		}
	};
	
    /**
     * Help method that sets the states of components and variables when the periodListTable is empty.
     */
	void doListEmpty(){
		
		parent.setPeriodId(null);
		parent.setPeriodInfo(null);
		parent.setYearForDeliveryPlan(null);
		
		// Adding stays possible on an empty list, as long as neither restriction applies.
		if(!parent.isAddRestricted() && !parent.isModUserRestricted()){
			addPeriodBtn.setEnabled(true);
		}
		
		modPeriodBtn.setEnabled(false);
		remPeriodBtn.setEnabled(false);
	}
	
    /**
     * Help method that sets the states of components and variables when the periodListTable is filled.
     */
	void doListFilled(){				
					
		int row = periodListTable.getSelectedRow();
		// Column 0 is the year, column 6 the period id and column 7 the PePeriodCon. Other methods
		// in this class rely on the same column layout.
		Integer yearForDeliveryPlan = (Integer)periodListTable.getModel().getValueAt(row, 0);
		Integer periodIdInt = (Integer)periodListTable.getModel().getValueAt(row, 6);
		PePeriodCon pePeriodCon = (PePeriodCon)periodListTable.getModel().getValueAt(row, 7);
		
		parent.setYearForDeliveryPlan(yearForDeliveryPlan);
		parent.setPeriodId(periodIdInt);
		parent.setPeriodInfo(pePeriodCon);
		
		PeOrderFrame p = parent;
		
		if(!p.isAddRestricted() && !p.isModUserRestricted()){
			addPeriodBtn.setEnabled(true);
		}
		
		if(!p.isModRestricted() && !p.isModUserRestricted()){
			modPeriodBtn.setEnabled(true);
		}

		// Removing is allowed only when both the remove and modify rights hold, plus the user
		// check.
		if(!p.isRemRestricted() && !p.isModRestricted() && !p.isModUserRestricted()){
			remPeriodBtn.setEnabled(true);
		}

		firePropertyChange(PROPERTY_PERIOD_LIST_SELECTION, "", "");
	}
	
    /**
     * Help method that calls a method in the DB layer to fetch the periods belonging 
     * to the current orderlist and puts them into the PeriodListJTable.
     */
	void getPeriodInfo(){
		
		OrderedTable<Integer, PePeriodCon> pePeriodTab;

		try {
			
			// The frame's period state is cleared before loading, so a failure leaves no stale
			// period selected.
			doListEmpty();

			// Get period info. This is a table with key = PePeriodCon.idInt and data = PePeriodCon.
			pePeriodTab = peTitle.getAllPeriod(parent.getPeTitleId());
			
			parent.setPePeriodTab(pePeriodTab);
			
			// Filling the PeriodListJTable with period info.
			((PeOrderPeriodListJTable.PeriodTableModel)periodListTable.getModel()).setValues(pePeriodTab);
	
			// After an insert, dlgCallback stores the new period in periodCon so that its row is
			// selected once the list is reloaded. The value is consumed here and only used once.
			if(periodCon != null){				
				selectedRow = pePeriodTab.indexOf(periodCon.idInt);
				periodCon = null;
			}

			// Selection is deferred to the event queue so it runs after the table has processed
			// the new model values.
			SwingUtilities.invokeLater(doFinished);
		}
		catch(SQLException sE){
			((PeOrderPeriodListJTable.PeriodTableModel)periodListTable.getModel()).setValues(null);
			addPeriodBtn.setEnabled(false);
			modPeriodBtn.setEnabled(false);
			remPeriodBtn.setEnabled(false);       
			parent.setPeriodId(null);
			parent.setPeriodInfo(null);
			
			firePropertyChange(PROPERTY_PERIOD_LIST_EXCEPTION, "", "");
						
			logger.debug(sE, sE);			
			parent.displayExceptionDlg(sE);
		}
		catch(Exception e){
			((PeOrderPeriodListJTable.PeriodTableModel)periodListTable.getModel()).setValues(null);
			addPeriodBtn.setEnabled(false);
			modPeriodBtn.setEnabled(false);
			remPeriodBtn.setEnabled(false);       
			parent.setPeriodId(null);
			parent.setPeriodInfo(null);
			
			firePropertyChange(PROPERTY_PERIOD_LIST_EXCEPTION, "", "");
			
			logger.debug(e, e);			
			parent.displayInfoDlg(e.getMessage());
		}
	}

    /**
     * Help method that selects a row in the filled period list, and fires events that may affect other  
     * components in the PeOrderFrame. doFinished shall be used with SwingUtilities.invokeLater().
     */
    final Runnable doFinished = new Runnable(){
		public void run(){
				    	    	
	    	if(periodListTable.getRowCount() > 0){
	    		
	    		// A stored row index of 0 cannot be told apart from "no request", so it falls
	    		// through to the current-year search. That search also falls back to row 0 when no
	    		// row matches.
	    		if(selectedRow > 0){
	    			periodListTable.setRowSelectionInterval(selectedRow, selectedRow);
	    			periodListTable.requestFocusInWindow();
	                selectedRow = 0;
	    		}
	    		else{
	    			int rows = periodListTable.getRowCount();
	    			
	    			Calendar cal = new GregorianCalendar();
	    			int year = cal.get(Calendar.YEAR);
	    			Integer yearForDeliveryPlan;
	    			
	    			selectedRow = 0;
	    			
	    			// The last row whose year equals the current calendar year is selected. If
	    			// none matches, the first row is selected.
	    			for(int i = 0; i < rows; i++){
	    				yearForDeliveryPlan = (Integer)periodListTable.getModel().getValueAt(i, 0);
	    				if(null != yearForDeliveryPlan && year == yearForDeliveryPlan.intValue())
	    				    	selectedRow = i;
	    			}
	    			
	    			periodListTable.setRowSelectionInterval(selectedRow, selectedRow);
	    			// selectedRow is reset so that a later reload without an insert does not reuse
	    			// this index.
	    			selectedRow = 0;
	    		}        		        		
	    		
                firePropertyChange(PROPERTY_PERIOD_LIST_FILLED, "", "");
	    	}
	    	else{
                firePropertyChange(PROPERTY_PERIOD_LIST_EMPTY, "", "");
	    	}
		}
	};
	
	/**
	 * Inner class that implements the PropertyChangeListener interface.
	 * Listens for events from the PeOrderFrame.
	 */
	private class YearPropertyListener implements PropertyChangeListener{
		
		public void propertyChange(PropertyChangeEvent evt){

			String propertyName = evt.getPropertyName();
			
			if(propertyName.equals("PROPERTY_ARRIVAL_YEAR_CHANGED")){
						
		   		int index = periodListTable.getSelectedRow();

		   		if(evt.getNewValue() != null){
					
					// The new value is a row index sent as a String, not a year. An empty string
					// means no row should be selected.
					if(((String)evt.getNewValue()).length() > 0){
						Integer indexNewValue = Integer.valueOf((String)evt.getNewValue());
						
						// The selection is changed only when it differs from the current one, to
						// avoid firing redundant selection events.
						if(index != indexNewValue.intValue()){
							periodListTable.setRowSelectionInterval(indexNewValue, indexNewValue);
						}
					}
					else{
						if(index != -1){
							periodListTable.getSelectionModel().clearSelection();
						}
					}
		   		}
			}
		}
	}
	
	/** Closes the dialog used for insert and modify. */
	private void closePePeriodDlg(){
		
		pePeriodDlg.setVisible(false);
		// This runs before the null check below, so calling it when no dialog is open fails here.
		pePeriodDlg.setDefaultCursor();
		
		if (pePeriodDlg != null){
			pePeriodDlg.close();
			pePeriodDlg = null;
		} 
		
		parent.toFront();
	}	

	/**
	 * Inserts or updates a period in the database depending on the mode of the period dialog. 
	 * If a period is inserted, the period list table is reloaded.
	 * @param	data	A period connection object or null (if the dialog was canceled).
	 * @param	type	0 for insert, 1 for modify.
	 */
	public void dlgCallback(Object data, int type){
		

	    PePeriodCon tPeriodCon;

		if(data != null){

			tPeriodCon = (PePeriodCon)data;
			// On a database error the dialog stays open. It gets the error code and is asked to
			// handle it, so the user can correct the input.
			pePeriodDlg.setWaitCursor();

			try{
								
				switch(type){
				
					case 0:
				
					// Try and insert the new period.
					tPeriodCon = peTitle.insertPer(tPeriodCon);
					
					periodCon = tPeriodCon;
					// An insert reloads the whole list so the new row gets its database order, and
					// periodCon is used to select it again.
					getPeriodInfo();

					firePropertyChange("PROPERTY_CHANGE", "", "");

					periodListTable.requestFocusInWindow();					
			       									
					break;

					case 1:

					// Try and update the modified period connection.
					peTitle.updatePer(tPeriodCon);
		  						
					int row = periodListTable.getSelectedRow();
					// A modify only replaces the object in column 7 of the selected row, with no
					// reload.
					periodListTable.getModel().setValueAt(tPeriodCon, row, 7);

	                firePropertyChange("PROPERTY_CHANGE", "", "");
		                					    					    					
					periodListTable.requestFocusInWindow();
					
					break;
				}	
				
				// Closes the period dialog.
				closePePeriodDlg();
			}
			catch(SQLException sE){
				
				pePeriodDlg.setDefaultCursor();
				pePeriodDlg.setErrorCode(sE.getErrorCode());
				parent.displayExceptionDlg(sE);
				pePeriodDlg.handleError();
			}
		}
		else{			
			// The period connection dialog was canceled.
			closePePeriodDlg();
		}		
	}

	/**
	 * Returns the number of rows in the table plus one.
	 * @return	int	The number of rows in the table plus one.
	 */
	int getNrOfRows(){
		
		// The count includes one extra row beyond the table rows.
		return periodListTable.getRowCount() + 1;
	}

	/**
	 * Prints the periodListTable component to paper.
	 * @param 	pGraphics		A Graphics context.
	 * @param 	pPageFormat	The size and orientation of the page.
	 * @exception	EndOfPageException	Event when the panel has been printed.
	 */
	public void print(Graphics pGraphics, PageFormat pPageFormat) throws EndOfPageException{
		
		parent.printCompleteTable(pGraphics, pPageFormat, periodListTable, true);
	}
}
