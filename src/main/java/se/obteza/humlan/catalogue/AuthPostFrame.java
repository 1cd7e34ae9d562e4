/*
 * Swing frame that runs a free-text catalogue search, lists the hits in a first tab and shows the
 * fields of one hit's catalogue record in a second tab. It can hand the chosen fields, or the
 * title number of a hit, back to a parent cataloguing frame. Typing enables the search button.
 * searchBtn_Action stores the total hit count in nbrOfHits and loads a first batch, and later
 * batches are appended when the end of the hit list is reached. Switching to the record tab runs
 * setNextPrevBtn, which loads a record through CaCatRec, and previous and next then step through
 * either the selected rows or the whole hit list. The search and record objects are only created
 * in a task queued on the event thread by initBTJ.
 */
package se.obteza.humlan.catalogue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame;
import se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BookitRowNrTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaCatPostCon;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.event.EndEvent;
import se.obteza.humlan.event.EndEventListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.util.OrderedTable;

/**
 *	This class displays a search dialog, searches catalogue records
 *	and shows the fields of the found records.<br>
 */
public class AuthPostFrame extends BookitJFrame {
    
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(AuthPostFrame.class);

    //Position of the different panels
    private static final int TAB_SEARCH_HITLIST = 0;
    /**
     * These tab indexes must match the order in which initLayout adds the tabs, because tabHeaders
     * and the enable and select calls use them as positions.
     */
    private static final int TAB_RECORDLIST     = 1;
    
     private static final int NO_OF_TAB = 2; 
    //Column numbers (COL) in the tables
    private static final int COL_ROW_NO  = 0; 
    /**
     * The hit-list column numbers must agree with the hit-list model's getValueAt switch, the
     * header array size NO_OF_HITLIST_COL and the seven preferred widths set in
     * createHitListTable.
     */
    private static final int COL_SIGN    = 1; 
    private static final int COL_AUTHOR  = 2;
    private static final int COL_TITLE   = 3;
    private static final int COL_EDITION = 4;
    private static final int COL_YEAR    = 5;
    private static final int COL_ILL     = 6;
     private static final int NO_OF_HITLIST_COL = 7;

     /**
      * The record-table column numbers are used the same way by the record model's getValueAt,
      * catRecordHeaders and the five widths in createCatRecordTable.
      */
     private static final int COL_CAT_FIELD_NAME  = 0; 
     private static final int COL_CAT_FIELD_CODE  = 1;
     private static final int COL_CAT_IND_ONE     = 2; 
     private static final int COL_CAT_IND_TWO     = 3;
     private static final int COL_CAT_FIELD_INFO  = 4; 
     private static final int NO_OF_CAT_REC_COL   = 5;
     
     /**
      * These mode values go as the second argument of setPart on the parent frame and tell it
      * whether a field is added or changed.
      */
     public static final int ADD_BTN = 1;
     public static final int CHANGE_BTN = 2;

    /**
     * When true, the OK button is shown and OK passes the selected hit's title number to the
     * parent frame before closing.
     */
    private boolean 		getTitleNo 		= false;
    private CaSearch 		search 			= null;
    private CaCatRec 		catRec		 	= null;
    private CatalogRecCon 	catRecCon;
    
    private String	searchStr;
    private String	getCatRecStr;
    
    /**
     * Total hit count returned by submitQuery. It is compared with the rows loaded so far to
     * decide on paging, on enabling sorting and on closing the open statement when the frame
     * closes.
     */
    private Integer	nbrOfHits = new Integer(0);
    
    /**
     * Snapshot of the selected hit-list rows, taken on each tab change and emptied by clearLists.
     * With more than one entry, setNextPrevBtn steps through these rows instead of the whole list.
     */
    private int[] currentSelectionint;    
    /**
     * Stepping cursor for previous and next. It is an index into the selection when several rows
     * are selected, and otherwise a row number in the hit list.
     */
    private int nextprevint;
    
	private JTabbedPane			searchTabPnl = new JTabbedPane();
	
	// The 'busy' icon
	private WorkingCancelJPanel busyPnl		 = new WorkingCancelJPanel();
	
	private BookitJTextField 	queryTxtFld	 = new BookitJTextField();
	private JButton		 		searchBtn	 = new DefaultActionButton();
	private JLabel 		 		queryHistoryLbl = new JLabel();
	private JLabel 				queryLbl 	= new JLabel();

	private JButton		 		addBtn			= new DefaultActionButton();
	private JButton		 		changeBtn		 = new DefaultActionButton();
	
	private JButton		 		okBtn		 = new DefaultActionButton();
	private JButton		 		closeBtn	 = new DefaultActionButton();
	
	private JButton		 		prevBtn		 = new DefaultActionButton();
	private JButton		 		nextBtn		 = new DefaultActionButton();

	private BookitJTable<Integer, CaSearchResCon>	hitListTable;
	private BookitJTable<Integer, CatalogFieldCon>	catRecordTable;

	private JScrollPane	catRecordScrollPane;
	private JScrollPane hitListScrollPane;

	private OrderedTableModel<Integer, CaSearchResCon>	hitListTableModel;
	private ListTableModel<Integer, CatalogFieldCon>	catRecordTableModel;
	
	private String[]	hitListHeaders;
	private String[]	catRecordHeaders;
	private String[]	tabHeaders;

    /**
     *	Creates a new <code>AuthPostFrame</code> instance.
     */
    public AuthPostFrame() throws SQLException,
						ConnectionException,
						BTJCreateFrameException {

		// The steps run in this order because createTables and initLayout read hitListHeaders,
		// catRecordHeaders and tabHeaders. Those arrays are filled by initTexts, so they must be
		// set before the tables and tabs are built.
		super();
		initBTJOnce();
		initBTJ();

		createTables();

		initLayout();
		pack();
		
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		searchBtn.addActionListener(lSymAction);
		prevBtn.addActionListener(lSymAction);
		nextBtn.addActionListener(lSymAction);
		addBtn.addActionListener(lSymAction);
		changeBtn.addActionListener(lSymAction);
		
		SymCurrentTab lSymCurrentTab = new SymCurrentTab();
		searchTabPnl.addChangeListener(lSymCurrentTab);

		queryTxtFld.getDocument().addDocumentListener(new SymText(queryTxtFld));	
		
        SymFocus aSymFocus = new SymFocus();
        queryTxtFld.addFocusListener(aSymFocus);

		EndListener eL = new EndListener();
		// The table listens to the scroll bar, so scrolling can make it fire the end events that
		// EndListener turns into hitMList_EndEvent, which loads the next batch.
		hitListScrollPane.getVerticalScrollBar().addAdjustmentListener(hitListTable);
		hitListTable.addEndEventListener(eL);
		
		// The record tab stays disabled until a search returns at least one hit.
		searchTabPnl.setSelectedIndex(TAB_SEARCH_HITLIST);
		searchTabPnl.setEnabledAt(TAB_SEARCH_HITLIST,true);
		searchTabPnl.setEnabledAt(TAB_RECORDLIST, false);
        
    }

	private void initLayout() throws SQLException {

		setLayout(new MigLayout("fill, insets 10"));
		add(searchTabPnl, "grow");
		
		searchTabPnl.addTab(tabHeaders[TAB_SEARCH_HITLIST], createHitListTab());
		searchTabPnl.addTab(tabHeaders[TAB_RECORDLIST], createRecordTab());
		
		add(createButtonsPanel(), "dock south");
	}
	
	private Component createHitListTab() {
		JPanel hitListPanel = new JPanel(new MigLayout("fill"));
		
		hitListPanel.add(queryLbl);
		hitListPanel.add(queryTxtFld, "growx, pushx");

		hitListPanel.add(searchBtn, "wrap");
		
		hitListScrollPane = new JScrollPane(hitListTable);
		// The scroll pane spans all three cells of the row above (label, text field and search
		// button) and takes the remaining space.
		hitListPanel.add(hitListScrollPane, "w min:900:max, wrap, grow, push, span 3");
		
		return hitListPanel;
	}
	
	private Component createRecordTab() {

		JPanel recordPanel = new JPanel(new MigLayout("fill"));

		JPanel buttonPanel = new JPanel();
			catRecordScrollPane = new JScrollPane(catRecordTable);
		recordPanel.add(catRecordScrollPane, "grow, push, wrap");

		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(prevBtn);
		buttonPanel.add(nextBtn);
		// Hidemode 3 makes a hidden add or change button take no space, which matters once
		// setGetTitleNo hides them.
		buttonPanel.add(addBtn, "hidemode 3");
		buttonPanel.add(changeBtn, "hidemode 3");
		
		prevBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
		nextBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
		
		recordPanel.add(buttonPanel, "align right");

		return recordPanel;
	}

	private Component createButtonsPanel() {
		JPanel buttonPanel = new JPanel(new MigLayout("nogrid, fillx"));

		buttonPanel.add(busyPnl);
		// The push gap moves OK and Close to the right edge, while the busy indicator stays on the
		// left.
		buttonPanel.add(okBtn, "gap push");
		buttonPanel.add(closeBtn);
		
		return buttonPanel;
	}
	
	/**
	 *	Initializes the labels, menus, etc. according to the
	 *	language configuration.
	 */
	public void initTexts() {
		// Each array is sized by its NO_OF constant and filled by the column or tab index
		// constants, so a new column needs its constant, its header and a matching width.
		tabHeaders = new String[NO_OF_TAB];
		tabHeaders[TAB_SEARCH_HITLIST]	= getString("head_search");
		tabHeaders[TAB_RECORDLIST]		= getString("head_recordlist");

		hitListHeaders = new String[NO_OF_HITLIST_COL];
		hitListHeaders[COL_ROW_NO] = getString("head_row_number");
		hitListHeaders[COL_SIGN]   = getString("head_sign"); 
		hitListHeaders[COL_AUTHOR] = getString("head_author"); 
		hitListHeaders[COL_TITLE]  = getString("head_title");
		hitListHeaders[COL_EDITION]= getString("head_edition");
		hitListHeaders[COL_YEAR]   = getString("head_year");
		hitListHeaders[COL_ILL]    = getString("head_ill");

		catRecordHeaders = new String[NO_OF_CAT_REC_COL];
		catRecordHeaders[COL_CAT_FIELD_NAME] = getString("head_desc");
		catRecordHeaders[COL_CAT_FIELD_CODE] = getString("head_field");


		catRecordHeaders[COL_CAT_IND_ONE] 	 	 = getString("head_I1");
		catRecordHeaders[COL_CAT_IND_TWO] 	 	 = getString("head_I2");
		catRecordHeaders[COL_CAT_FIELD_INFO] 	 = getString("head_info");
		
		 addBtn.setText(getString("btn_add_catrow"));
		 changeBtn.setText(getString("btn_change_catrow"));


		queryHistoryLbl.setText(getString("lbl_query_history"));
		queryLbl.setText(getString("lbl_search_query"));
		searchBtn.setText(getString("btn_search2"));
		okBtn.setText(getString("btn_ok"));     //utnyttjas endast vid getTitleNo 
		closeBtn.setText(getString("btn_close"));
		
		// These two strings are shown in the status message while a record is fetched or a search
		// runs.
		getCatRecStr = getString("txt_getting_cat_record");
		searchStr = getString("txt_searching");
		}

	/**
	 *	Initializes the BTJ instance.
	 */
	private void initBTJOnce() {
	    setCloseBtn(closeBtn);
		// Search stays disabled until text is typed, and OK stays hidden unless
		// setGetTitleNo(true) is called.
		searchBtn.setEnabled(false);
		okBtn.setVisible(false);
	}
	
	/**
	 *	Initializes the BTJ instance.
	 */
	public void initBTJ() throws SQLException,
				ConnectionException,
				BTJCreateFrameException {
		super.initBTJ();
		
		// The database connection and the CaSearch and CaCatRec objects are created in a task run
		// later on the event thread, so search and catRec are null until it has run. If either
		// exception occurs, an error dialog is shown, those fields stay unset and focus still
		// moves to the query field.
		EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						dbConn = new DBConn(AuthPostFrame.this);
	
						catRec  = new CaCatRec(dbConn);
						search  = new CaSearch(dbConn);
	
					} catch (SQLException sE) {
						displayExceptionDlg(sE);
					} catch (ConnectionException e) {
						displayExceptionDlg(e);
					} 
	
					requestFocusInWindow(queryTxtFld);
				}
		});
	}

	
	/**
	 *	Returns true if window is allowed to close, otherwise false
	 */
	 public boolean canClose() {
        return true;
    }
        	
    /**
	 * 	Closes this frame.
	 */
	public void close() {

		// Fewer loaded rows than hits means later batches were never fetched, so the database
		// statement is closed here. Any failure is only logged, so the frame still closes.
		if (hitListTable.getNumberOfRows() != nbrOfHits.intValue()){
			try  {
				dbConn.closecStmt();
			} catch (Exception e) {
				logger.debug("Err:" + e);
			}
		}
		super.close();
		
		search = null;
	}
		   
	/**
	 * 	Sets the getTitleNo to indicate that this dialog shall
	 *	return title number pressing the OK button.
	 */
	public void setGetTitleNo(boolean getTitleNo) {

		this.getTitleNo = getTitleNo;
		// Passing false only stores the flag. It does not make the add and change buttons visible
		// again or hide OK. OK starts disabled and is enabled by hitMultiList_itemStateChanged
		// only when exactly one hit row is selected.
		if (getTitleNo) {
		    addBtn.setVisible(false);
			changeBtn.setVisible(false);
			okBtn.setVisible(true);
			okBtn.setEnabled(false);	
			closeBtn.setText(getString("btn_cancel"));
        }
				
	}
	
	private void clearLists() {
		
		hitListTable.clear();
		catRecordTable.clear();

		// Sorting is switched off so that a partly loaded hit list is not reordered while batches
		// are still appended. fillHitList switches it back on once every hit is loaded.
		currentSelectionint = new int[0];
		hitListTable.toggleSorting(false);
	}

    private void fillHitList(OrderedTable<Integer, CaSearchResCon> resAList, int baseRow) 
	{
		
		// A base row of 0 replaces the model data, and any other value appends. For example, with
		// 250 hits and a first batch of 100 rows, sorting stays off until appended batches bring
		// the row count to 250.
		if (baseRow == 0) {		
			hitListTableModel.setData(resAList);
		} else {
			hitListTableModel.addRows(resAList);
		}

		// Enable sorting?
		if (hitListTable.getNumberOfRows() == nbrOfHits.intValue()) {
			hitListTable.toggleSorting(true);
		}
    }

    private void fillCatRecordMList(int row) throws SQLException {

		setWaitCursor();
		displayMsg(this, getCatRecStr);

		// The record id comes from the hit at the given row. The fetched record is kept in
		// catRecCon, which the add button handler reads by model index.
		CaSearchResCon caSearchResCon = hitListTable.getAt(row);
		Integer recIdInt = caSearchResCon.catIdInt;
		
		catRecordTable.clear();
		catRecCon = catRec.getCatalogRecord(recIdInt);
		
		// A null record leaves the record table empty, because the table was cleared just before
		// the fetch.
		if (catRecCon != null) {
			List<CatalogFieldCon> catalogFieldList = catRecCon.getCatalogFieldCon();
			catRecordTableModel.setData(catalogFieldList);
		}
		
		setDefaultCursor();
    }

    // Builds the field info text: each subfield as "$" + code + value, type 4 without the code
    private String getPFieldInfo(List<CatalogPFieldCon> catalogPFieldList) {
    	// A null list gives null. Each subfield adds "$" and its code unless the code is null or
    	// the type is 4, followed by its value, with a null value adding nothing. For example,
    	// code "a" value "X" followed by a type-4 subfield with value "Y" gives "$aXY".
    	if(catalogPFieldList != null) {
    		StringBuilder builder = new StringBuilder();
    		for (CatalogPFieldCon catalogPFieldCon: catalogPFieldList) {
    			String pFieldCode = catalogPFieldCon.getPFieldCode();
    			if((pFieldCode != null) && (catalogPFieldCon.getPFieldType().intValue() != 4)) {
    				builder.append("$");
    				builder.append(pFieldCode);
    			}
    				builder.append(catalogPFieldCon.getPFieldValue() == null ? "" : catalogPFieldCon.getPFieldValue());
    		}
    		return builder.toString();
    	} 
    	
    	return null;
    }
    
	private void setNextPrevBtn() {

		// Several selected rows: nextprevint indexes the selection array. For example, with rows
		// {3, 7, 9} and nextprevint 1, both buttons are enabled and row 7 is loaded.
		if (currentSelectionint.length > 1) {
			if (nextprevint == 0) {			//First row
				prevBtn.setEnabled(false);
				nextBtn.setEnabled(true);
			} else if (nextprevint == (currentSelectionint.length - 1)) {
				prevBtn.setEnabled(true);	//Last row
				nextBtn.setEnabled(false);
			} else {
				prevBtn.setEnabled(true);
				nextBtn.setEnabled(true);
			}
			
			try {
				// The row numbers are read from the table again, so the record shown follows the
				// current selection rather than the snapshot.
				int[] selected = hitListTable.getSelectedRows();
				fillCatRecordMList(selected[nextprevint]);
			} catch (SQLException sE) {
				// After a failed fetch, add and change are disabled, because catRecCon may no
				// longer match the table.
				addBtn.setEnabled(false);
				changeBtn.setEnabled(false);
				logger.debug("Err:"+sE);
				displayExceptionDlg(sE);
			}
		} else {
			// Single selection or none: nextprevint is a row number bounded by the total hit
			// count, not the loaded rows. For example, with 5 hits and nextprevint 4, previous is
			// enabled and next is disabled, while with 1 hit both are disabled.
			if (nextprevint == 0) {			//First row 
				prevBtn.setEnabled(false);
				nextBtn.setEnabled(nbrOfHits.intValue() > 1);
			} else if (nextprevint == (nbrOfHits.intValue() - 1)) {
				prevBtn.setEnabled(true);	//Last row
				nextBtn.setEnabled(false);
			} else {
				prevBtn.setEnabled(true);
				nextBtn.setEnabled(true);
			}
			
			// Moving the hit-list selection keeps the hit list in step with the record shown.
			if (hitListTable.getSelectedRow() != nextprevint) {
				hitListTable.changeSelection(nextprevint, nextprevint);
			}

			try {
				fillCatRecordMList(nextprevint);
			} catch (SQLException sE) {
				addBtn.setEnabled(false);
				changeBtn.setEnabled(false);
				logger.debug("Err:"+sE);
				displayExceptionDlg(sE);
			}
		}
		// The cursor is reset here as well, because fillCatRecordMList does not reach its own
		// reset when it throws.
		setDefaultCursor();
	}

	//class SymAction for actions
	class SymAction implements ActionListener {
		/**
		 * The handler compares the event source with each button field and runs the matching
		 * handler. A source that matches none of them does nothing.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == closeBtn)
				closeBtn_Action();
			else if (object == okBtn)
				okBtn_Action();
			else if (object == searchBtn)
				searchBtn_Action();
			else if (object == prevBtn)
				prevBtn_actionPerformed();
			else if (object == nextBtn)
				nextBtn_actionPerformed();
			else if (object == addBtn)
				addBtn_actionPerformed();
			else if (object == changeBtn)		
				changeBtn_actionPerformed();
			
		}
	}

	//class SymCurrentTab for tab changes
	class SymCurrentTab implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == searchTabPnl)
				searchTabPnl_currentTab(event);
		}
	}	
	
	private class SymText implements DocumentListener {

		private final Object parentComponent;
		
		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}
		
		/**
		 * Insert and remove events both re-check the query text. changedUpdate reports only
		 * attribute changes, so it is left empty.
		 */
		public void textValueChanged() {
			if (parentComponent == queryTxtFld)
				queryTxtFld_TextValueChanged();
		}

		@Override
		public void insertUpdate(DocumentEvent event) {
			textValueChanged();
			
		}

		@Override
		public void removeUpdate(DocumentEvent event) {
			textValueChanged();
			
		}

		@Override
		public void changedUpdate(DocumentEvent event) {
		}
	}
	

	//Class SymFocus for handling the focus gained and focus lost
    class SymFocus extends FocusAdapter {
        /**
         * Gaining focus selects the whole query so typing replaces it, and losing focus clears
         * that selection.
         */
        public void focusLost(FocusEvent event) {
            Object object = event.getSource();
            if (object == queryTxtFld)
                queryTxtFld_LostFocus();
        }
        public void focusGained(FocusEvent event) {
            Object object = event.getSource();
            if (object == queryTxtFld)
                queryTxtFld_GotFocus();
        }
    }
    
	//Class EndListener for reaching the end of the hit list
	class EndListener implements EndEventListener {
		public void endReached(EndEvent event) {
			Object object = event.getSource();
			if (object == hitListTable)
				hitMList_EndEvent();
		}
	}
    
    
    
	//Handles the command "OK" pressed.
	private void okBtn_Action() {

		// Only a CataloguingRecordFrame parent in title-number mode receives the selected hit's
		// title number. With no hit selected, focus goes back to its dialog instead. In every case
		// the frame then closes, because canClose always returns true.
		Frame frame = getParentFrame();
	
		if (frame instanceof CataloguingRecordFrame) {
			if (getTitleNo) {
		  		//Display selected title number in BOOKIT catalogue record
		  		CaSearchResCon caSearchResCon = hitListTable.getSelectedObject();
			
		  		if (caSearchResCon != null) {
		  			((CataloguingRecordFrame)frame).getreadOrderDlg().setTitleNoStr(caSearchResCon.titleNoStr);
				} else {
					((CataloguingRecordFrame)frame).getreadOrderDlg().setFocusToDlg();
				}
			}
		}
		
		setWaitCursor();
		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}
	
	//Handles the command "Close" pressed.
	private void closeBtn_Action() {

		// In title-number mode, closing without a choice returns focus to the parent's order
		// dialog.
		Frame frame = getParentFrame();

		if (frame instanceof CataloguingRecordFrame) {
			if (getTitleNo) {
				((CataloguingRecordFrame)frame).getreadOrderDlg().setFocusToDlg();
			}
		}
		
		setWaitCursor();	
		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}

	void searchBtn_Action() {
        String queryStr;
        setWaitCursor();
        displayMsg(this, searchStr);
        
		clearLists();
		
		// Only the trimmed query is passed, and every other search criterion is null. The call
		// returns the total hit count, not the rows.
		queryStr = queryTxtFld.getText().trim();
		try {
			nbrOfHits = search.submitQuery(queryStr,
											null,
											null,
											null,
											null,
											null,
											null,
	    									null,
	              							null,
	           								null,
	           								null,
	           								null, 
	           								null, 
	           								null,
	           								null,
	           								null, 
	           								null, 
	           								null, 
	           								null, 
	           								null, 
	           								null);
	        setDefaultCursor();
		} catch (SQLException sE) {
			logger.info(sE);
			requestFocusInWindow(searchBtn);
			setDefaultCursor();
			displayExceptionDlg(sE);
			displayMsg(this, "");
			return;
		}

		// Exactly one hit: it is loaded, selected and shown directly. Selecting the record tab
		// fires the tab change listener, which loads the record through setNextPrevBtn.
		if (nbrOfHits.intValue() == 1) {
			try {
				displayMsg(this, getCatRecStr);
				
				searchTabPnl.setEnabledAt(TAB_RECORDLIST, true);
				fillHitList(search.getSearchResultOTable(null, null, null), 0);
				hitListTable.changeSelection(0, 0);
				currentSelectionint = hitListTable.getSelectedRows();
				searchTabPnl.setSelectedIndex(TAB_RECORDLIST);
				requestFocusInWindow(catRecordTable);

			} catch (SQLException sE) {
				displayExceptionDlg(sE);
			} catch (Exception e) {
				displayExceptionDlg(e);
			}
			setDefaultCursor();
		} else if (nbrOfHits.intValue() > 1) {
			try {
				fillHitList(search.getSearchResultOTable(null, null, null), 0);
				hitListTable.changeSelection(0, 0);
				searchTabPnl.setEnabledAt(TAB_RECORDLIST,true);
				requestFocusInWindow(hitListTable);
			} catch (SQLException sE) {
				displayExceptionDlg(sE);
			}
		} else {
			displayInfoDlg(getString("txt_empty_hit_list"));

			searchTabPnl.setEnabledAt(TAB_RECORDLIST,false);
			requestFocusInWindow(queryTxtFld);
			queryTxtFld.selectAll();
		}
		setDefaultCursor();
		displayMsg(this, "");
    }
	
	//Handles the enter key or a double click on a hit list row
	void hitMultiList_actionPerformed() {

		try {
			// The tab change listener does the record loading.
			searchTabPnl.setSelectedIndex(TAB_RECORDLIST);
		} catch (Exception e) {
			logger.debug("Err: "+e);
			displayExceptionDlg(e);
		}
	}
	
	//Handles the command "Previous" pressed.
	void prevBtn_actionPerformed() {
		// Stepping needs no bounds check here, because setNextPrevBtn disables the button that
		// would move past either end.
		nextprevint = nextprevint - 1;
		setNextPrevBtn();
	}

	//Handles the command "Next" pressed.
	void nextBtn_actionPerformed() {
		nextprevint = nextprevint + 1;
		setNextPrevBtn();
	}

	void addBtn_actionPerformed() {
		
		Frame frame = getParentFrame();		
		if (frame instanceof CataloguingRecordFrame) {
			
		 CatalogFieldCon ccp;
		 
		 try {
			 // The table has a row sorter, so each view index is converted to a model index before
			 // indexing catRecCon's field list. That list is the one given to the record model in
			 // fillCatRecordMList.
			 int[] indexes = catRecordTable.getSelectedRows(); 
			 if (indexes.length > 0) {
				 for (int i = 0; i < indexes.length; i++) {
				 	 ccp = catRecCon.getCatalogFieldCon().get(catRecordTable.convertRowIndexToModel(indexes[i]));
					 ((CataloguingRecordFrame)frame).setPart(ccp, ADD_BTN);	
					}
				}
			} catch (UpdateCatalogException e) {
				displayExceptionDlg(e);
			}
		}
		
		if (frame instanceof QuickCataloguingFrame) {
			
		   CatalogFieldCon ccp;
		   CaCatPostCon  postCon;
		   
		   int[] indexes = catRecordTable.getSelectedRows(); 
		   if (indexes.length > 0) {
		   	 for (int i = 0; i < indexes.length; i++) {
		   		      ccp = catRecCon.getCatalogFieldCon().get(catRecordTable.convertRowIndexToModel(indexes[i]));
		   	          // The quick frame receives a post whose info is indicator one, indicator two
		   	          // and then the subfield text. For example, indicators "1" and "0" with
		   	          // subfield a "X" give "10$aX".
		   	          postCon = new CaCatPostCon();
		              postCon.fieldCodeStr = ccp.getFieldCode();
		              
		              StringBuilder lineInfo = new StringBuilder();
					  if (ccp.getIndicatorOne() != null) {
					  		lineInfo.append(ccp.getIndicatorOne());
					  } 
					  if (ccp.getIndicatorTwo() != null) {
					  		lineInfo.append(ccp.getIndicatorTwo());
					  } 
					  
					  List<CatalogPFieldCon> catalogPFieldConList = ccp.getCatalogPFieldCon();
				      lineInfo.append(getPFieldInfo(catalogPFieldConList));
				      postCon.infoStr = lineInfo.toString();

					 ((QuickCataloguingFrame)frame).setPart(postCon, ADD_BTN);	
					}
				}
			}
		}
	
	void changeBtn_actionPerformed() {
		
		Frame frame = getParentFrame();		
		// Change always works on the single selected field, and the change button is enabled only
		// when exactly one row is selected.
		if (frame instanceof CataloguingRecordFrame) {
			try {
				((CataloguingRecordFrame)frame).setPart(catRecordTable.getSelectedObject(), CHANGE_BTN);
			} catch (UpdateCatalogException e) {
				displayExceptionDlg(e);
			}
		}
		
		if (frame instanceof QuickCataloguingFrame) {
			   CaCatPostCon postCon;
		       CatalogFieldCon cfc = catRecordTable.getSelectedObject();
		       
		       // The post is built the same way as in addBtn_actionPerformed: field code, then the
		       // indicators and the subfield text.
		       postCon = new CaCatPostCon();
		       postCon.fieldCodeStr = cfc.getFieldCode();
		       
		       StringBuilder lineInfo = new StringBuilder();
		  
			   if (cfc.getIndicatorOne() != null) {
			           lineInfo.append(cfc.getIndicatorOne());
			   } 
			   if (cfc.getIndicatorTwo() != null) {
			           lineInfo.append(cfc.getIndicatorTwo());
			   } 
			  
			   List<CatalogPFieldCon> catalogPFieldConList = cfc.getCatalogPFieldCon();
			   lineInfo.append(getPFieldInfo(catalogPFieldConList));
			   postCon.infoStr = lineInfo.toString();
				((QuickCataloguingFrame)frame).setPart(postCon, CHANGE_BTN);
			}
		}
	
	//Handles tab changes
	void searchTabPnl_currentTab(ChangeEvent event) {

		setWaitCursor();
		int currTabint = searchTabPnl.getSelectedIndex();

		// This snapshot is what setNextPrevBtn uses to tell stepping through the selection from
		// stepping through the whole list.
		currentSelectionint = hitListTable.getSelectedRows();	
		
		switch (currTabint) {
		case TAB_SEARCH_HITLIST:
	
			// Search becomes the default button only when it is enabled and not already the
			// default. Otherwise the frame is left with no default button.
			if (!searchBtn.isEnabled() || getDefaultBtn() == searchBtn) {
				removeDefaultBtn();
			} else {
				setDefaultBtn(searchBtn);
			}
			requestFocusInWindow(queryTxtFld);
			break;
		case TAB_RECORDLIST:
			removeDefaultBtn();
				// With no hit selected, nothing is loaded and the record table keeps its earlier
				// content. Several selected rows start at the first one, while a single selection
				// starts at that row's number.
				if (currentSelectionint.length > 0) {
					if (hitListTable.getSelectedRows().length > 1) {
						nextprevint = 0;
					} else {
						nextprevint = currentSelectionint[0];
					}
					setNextPrevBtn();
					
					// Focus goes to the first field row, or to Close when the record has no
					// fields.
					if (catRecordTable.getNumberOfRows() > 0) {
					requestFocusInWindow(catRecordTable);
					catRecordTable.changeSelection(0, 0);
					} else {
					requestFocusInWindow(closeBtn);
					}
			}			
			break;
		}
		setDefaultCursor();
	}

 
	//Handles when the table selection changes
	void hitMultiList_itemStateChanged() {
		// OK needs exactly one hit selected. Selecting the last loaded row also fetches the next
		// batch: with 100 rows loaded, selecting row 99 loads more if nbrOfHits exceeds 100.
		okBtn.setEnabled((hitListTable.getSelectedRows().length == 1));

		if (hitListTable.getSelectedRow() == hitListTable.getNumberOfRows() - 1) {
			hitMList_EndEvent();
		}
	}

	void catRecordMList_itemStateChanged() {
		int[] rows = catRecordTable.getSelectedRows();
		// With several field rows selected, only change is disabled. Add keeps the state set when
		// a single row was selected, so several fields can be added at once.
		if (rows.length > 1) {
			changeBtn.setEnabled(false);
		} else if (rows.length == 1) {
			addBtn.setEnabled(true);
			changeBtn.setEnabled(true);
		} else {
			addBtn.setEnabled(false);
			changeBtn.setEnabled(false);
		}
	}
	
	//Handles when the user enters text in the query TextBox
	void queryTxtFld_TextValueChanged() {
		
		// Any non-empty text, even spaces only, enables search and makes it the default button, so
		// Enter runs the query. An empty field disables search and removes the default.
		if (queryTxtFld.getText().length() > 0) {
			if (!searchBtn.isEnabled()) {
				searchBtn.setEnabled(true);
			}
			if (getDefaultBtn() != searchBtn) {
			setDefaultBtn(searchBtn);
			}
		} else {
			searchBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

	//Handles when the user gets the focus on the 'Query' TextBox
	void queryTxtFld_GotFocus() {
		queryTxtFld.selectAll();
	}

	//Handles when the user leaves the focus from the 'Query' TextBox
	void queryTxtFld_LostFocus() {
		queryTxtFld.select(0,0);
	}
 
	//Handles the EndEvent on the hit list
	void hitMList_EndEvent() {
		
		// A fetch happens only while fewer rows are loaded than the hit count. The loaded row
		// count is passed as the base row, so the new batch is appended.
		if (nbrOfHits.intValue() > hitListTable.getNumberOfRows()) {
			setWaitCursor();
			try {
				int rows = hitListTable.getNumberOfRows();
				fillHitList(search.getNextSearchResultOTable(), rows);
				setDefaultCursor();
			} catch (SQLException sE) {
				setDefaultCursor();
				displayExceptionDlg(sE);
			} catch (Exception e) {
				logger.warn(e);
				setDefaultCursor();
				displayErrorDlg(e.getMessage());
			}
		}
	}
	
    private void createTables() {
    	// The models are built before the tables that wrap them, and both need the header arrays
    	// set by initTexts.
    	hitListTableModel 	 = createHitListTableModel();
    	hitListTable 		 = createHitListTable(hitListTableModel);
    			
    	catRecordTableModel  = createCatRecordTableModel();
    	catRecordTable 	 	 = createCatRecordTable(catRecordTableModel);
    }
    
	private BookitJTable<Integer, CaSearchResCon> createHitListTable(
			BookitJTableModel<Integer, CaSearchResCon> model) {
		
		BookitJTable<Integer, CaSearchResCon> table = new BookitJTable<Integer, CaSearchResCon>(model);

		// The table reports Enter and selection changes as property change events with these
		// names. Enter opens the record tab, and selection changes update OK and may page in more
		// hits.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					hitMultiList_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					hitMultiList_itemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
				}
			}
		});
		
		// The seven widths follow the hit-list column order, and column 0 gets the row-number
		// renderer. Multiple selection lets previous and next step through a chosen subset.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] {40, 75, 140, 185, 71, 40, 20}));
		table.getColumnModel().getColumn(0).setCellRenderer(new BookitRowNrTableCellRenderer());
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setAutoCreateRowSorter(true);
		return table;
	}
	
	private OrderedTableModel<Integer, CaSearchResCon> createHitListTableModel() {
		
		return new OrderedTableModel<Integer, CaSearchResCon>( new OrderedTable<Integer, CaSearchResCon>(), hitListHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(final int rowIndex, final int columnIndex) {
		
				// A row with no result object gives null for every column. The ILL column returns
				// its boolean value and has no tooltip.
				final CaSearchResCon caSearchResCon = getAt(rowIndex); 
		
				if (caSearchResCon == null) {
					return null;
				}

				Object obj = null;
				switch(columnIndex) {
					case COL_ROW_NO:
						obj = caSearchResCon.rowNoInt;            
						break;
					case COL_SIGN:
						obj = caSearchResCon.locMarcStr;            
						break;
					case COL_AUTHOR:
						obj = caSearchResCon.authorStr;
						break;
					case COL_TITLE:
						obj = caSearchResCon.titleStr;
						break;
					case COL_EDITION:
						obj = caSearchResCon.editionStr;				
						break;
					case COL_YEAR:
						obj = caSearchResCon.publishDateStr;
						break;
					case COL_ILL:
						obj = caSearchResCon.illbool;						
						break;
				}			
				return obj;
			}
			
			@Override
			public String getTooltipText (int rowIndex, int colIndex) {
				if(colIndex == COL_ILL) {
					return null;
				}
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}

	private BookitJTable<Integer, CatalogFieldCon> createCatRecordTable(
		BookitJTableModel<Integer, CatalogFieldCon> model) {
		BookitJTable<Integer, CatalogFieldCon> table = new BookitJTable<Integer, CatalogFieldCon>(model);

		// Only selection changes are handled. They update the add and change buttons through
		// catRecordMList_itemStateChanged.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
		
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					catRecordMList_itemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
				}
			}
		});
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] {100, 35, 30, 30, 376}));
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setAutoCreateRowSorter(true);
		return table;
	}
	
	private ListTableModel<Integer, CatalogFieldCon> createCatRecordTableModel() {
		return new ListTableModel<Integer, CatalogFieldCon>(new ArrayList<CatalogFieldCon>(), catRecordHeaders) {
			
			private static final long serialVersionUID = 1L;
			
			@Override
			public Object getValueAt(final int rowIndex, final int columnIndex) {
		
				final CatalogFieldCon catalogFieldCon = getAt(rowIndex); 
				
				if (catalogFieldCon == null) {
					return null;
				}
				Object obj = null;
		
				switch(columnIndex) {
					case COL_CAT_FIELD_NAME:
						obj = catalogFieldCon.getFieldName();            
						break;
		
					case COL_CAT_FIELD_CODE:
						obj = catalogFieldCon.getFieldCode();            
						break;
		
					case COL_CAT_IND_ONE:
						obj = catalogFieldCon.getIndicatorOne();
						break;
		
					case COL_CAT_IND_TWO:
						obj = catalogFieldCon.getIndicatorTwo();
						break;
		
					case COL_CAT_FIELD_INFO:
						
						// The info text is rebuilt by getPFieldInfo on every call, and a field
						// without subfields shows null.
						List<CatalogPFieldCon> catalogPFieldList = catalogFieldCon.getCatalogPFieldCon();
						obj = getPFieldInfo(catalogPFieldList);
						break;
				}
		
				return obj;
			}
		
			@Override
			public String getTooltipText (int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}
}
