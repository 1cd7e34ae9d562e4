package se.obteza.humlan.kif;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BookitRowNrTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.event.EndEvent;
import se.obteza.humlan.event.EndEventListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class AuthPostForOrderingFrame extends BookitJFrame {
	
    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(AuthPostForOrderingFrame.class);

    private static final int TAB_HITLIST = 0;
    private static final int TAB_RECORD  = 1;
    private static final int NO_OF_TAB   = 2;
    
    /**
     * Hit list table columns
     */
    private static final int COL_ROW_NO = 0;
    private static final int COL_SIGN   = 1;
    private static final int COL_AUTHOR = 2;
    private static final int COL_TITLE  = 3;
    private static final int COL_EDITION = 4;
    private static final int COL_YEAR   = 5;
    private static final int COL_ILL    = 6;
    private static final int NO_OF_COL  = 7;
    
    /**
     * Add button
     */
    public static final int ADD_BTN         = 1;

    /**
     * Change button
     */
    public static final int CHANGE_BTN        = 2;
    
    //Database tables
    private CaSearch       search             = null;
    private SyFormatMarc   syFormatMarc       = null;
    
    //Private objects
    private OrderedTable<Integer, CaFormCon>   formatOrdTab;
    private String         searchStr;
    
    //Local variables
    private Integer        nbrOfHits          = new Integer(0);

    private JTabbedPane       searchTabPnl        = new JTabbedPane();
    private WorkingCancelJPanel    busyPnl             = new WorkingCancelJPanel();
    private BookitJTextField  queryTxtFld         = new BookitJTextField();
    private JButton        searchBtn           = new DefaultActionButton();
    private JLabel       queryHistoryLbl     = new JLabel();
    private JLabel       queryLbl            = new JLabel();
    private JComboBox<String>       formatChoice        = new JComboBox<String>();
    private BookitJEditorPane catRecordJEditPane  = new BookitJEditorPane();
    private JScrollPane     catRecordScrollPane;
    private JScrollPane     hitListScrollPane;
    private JButton        connectBtn          = new DefaultActionButton();
    private JButton        closeBtn            = new DefaultActionButton();
    private JButton        prevBtn             = new DefaultActionButton();
    private JButton        nextBtn             = new DefaultActionButton();
    
    //ObjectTables
    BookitJTable<Integer, CaSearchResCon> hitListTable;
    OrderedTableModel<Integer, CaSearchResCon> hitListTableModel;

    //Default columnheadings for the HitTable
    private String[]    hitListHeaders;
    //Headers for the tagbedpane
    private String[]    tabHeaders;
    
    /**
     * Creates a new <code>AuthPostForOrderingFrame</code>.
     * @throws BTJCreateFrameException 
     */
    public AuthPostForOrderingFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
	
        // Order matters here: initBTJ opens the database objects, createTables must build
        // hitListTable before initLayout wraps it in a scroll pane, and the listeners are attached
        // only after every component exists.
        initBTJOnce();

        initBTJ();

        // The table model takes hitListHeaders as its column names, so those headers must already
        // be filled in by initTexts when this runs.
        createTables();

	initLayout();
	/**
	 * SymAction
	 * SymFocus
	 * SymCurrentTab
	 * SymItem
	 * SymText
	 */
	SymAction    lSymAction    = new SymAction();
	closeBtn.addActionListener(lSymAction);
	searchBtn.addActionListener(lSymAction);
	prevBtn.addActionListener(lSymAction);
	nextBtn.addActionListener(lSymAction);
	connectBtn.addActionListener(lSymAction);
	
	SymCurrentTab lSymCurrentTab = new SymCurrentTab();
	searchTabPnl.addChangeListener(lSymCurrentTab);
	
	SymItem    lSymItem = new SymItem();
	formatChoice.addItemListener(lSymItem);

        queryTxtFld.getDocument().addDocumentListener(new SymText(queryTxtFld));

	SymFocus aSymFocus = new SymFocus();
	queryTxtFld.addFocusListener(aSymFocus);
	
	EndListener eL = new EndListener();
	//Lyssnare till bläddrings-listorna  - om position flyttas ned
	hitListScrollPane.getVerticalScrollBar().addAdjustmentListener(hitListTable);
	hitListTable.addEndEventListener(eL);
	
	// The record tab stays disabled until exactly one hit is selected;
	// hitMultiList_itemStateChanged is what enables it.
	searchTabPnl.setSelectedIndex(TAB_HITLIST);
	searchTabPnl.setEnabledAt(TAB_HITLIST, true);
	searchTabPnl.setEnabledAt(TAB_RECORD, false);
    }
    
    private void initLayout() throws SQLException {
	setLayout(new MigLayout("fill, insets 10"));
	add(searchTabPnl, "grow");
	// tabHeaders is indexed by the TAB_ constants, so tabs must be added in TAB_HITLIST,
	// TAB_RECORD order for the indexes used with setEnabledAt to match.
	searchTabPnl.addTab(tabHeaders[TAB_HITLIST], createHitListTab());
	searchTabPnl.addTab(tabHeaders[TAB_RECORD], createRecordTab());
	add(createButtonsPanel(), "dock south");
	pack();
    }

    private Component createHitListTab() {
	JPanel hitListPanel = new JPanel(new MigLayout("fill"));
	
	hitListPanel.add(queryLbl);
	hitListPanel.add(queryTxtFld, "growx, pushx");
	hitListPanel.add(searchBtn, "wrap");

	hitListScrollPane = new JScrollPane(hitListTable);
	hitListPanel.add(hitListScrollPane, "w min:900:max, h min:400:max, wrap, grow, push, span 3");
	
	return hitListPanel;
    }

    private Component createRecordTab() {
	JPanel recordPanel = new JPanel(new MigLayout("fill"));
	JPanel buttonPanel = new JPanel();
	recordPanel.add(formatChoice, "wrap");
	catRecordScrollPane = new JScrollPane(catRecordJEditPane);
	recordPanel.add(catRecordScrollPane, "grow, push, wrap");
	buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
	buttonPanel.add(prevBtn, "align right");
	buttonPanel.add(nextBtn, "align right");
	prevBtn.setIcon(new ImageIcon(this.getClass().getResource("/images/navigate_left.png")));
	nextBtn.setIcon(new ImageIcon(this.getClass().getResource("/images/navigate_right.png")));
	recordPanel.add(buttonPanel, "align right");
	return recordPanel;
    }

    private Component createButtonsPanel() {
	JPanel buttonPanel = new JPanel(new MigLayout("nogrid, fillx"));
	buttonPanel.add(busyPnl);
	buttonPanel.add(connectBtn, "gap push");
        buttonPanel.add(closeBtn);
	return buttonPanel;
    }

    /**
     * Initializes the names of buttons, labels, menuitems, titles etc 
     */
    @Override
    public void initTexts(){
	
        tabHeaders    = new String[NO_OF_TAB];
        tabHeaders[TAB_HITLIST] = getString("head_search");
        tabHeaders[TAB_RECORD]  = getString("head_recordlist");
        
        hitListHeaders = new String[NO_OF_COL];
        hitListHeaders[COL_ROW_NO] = getString("head_row_number");
        hitListHeaders[COL_SIGN]   = getString("head_sign");
        hitListHeaders[COL_AUTHOR] = getString("head_author");
        hitListHeaders[COL_TITLE]  = getString("head_title"); 
        hitListHeaders[COL_EDITION]= getString("head_edition");
        hitListHeaders[COL_YEAR]   = getString("head_year");
        hitListHeaders[COL_ILL]    = getString("head_ill");

        queryHistoryLbl.setText(getString("lbl_query_history"));
        queryLbl.setText(getString("lbl_search_query"));
        searchBtn.setText(getString("btn_search2"));
        closeBtn.setText(getString("btn_close"));
        searchStr    = getString("txt_searching");
        
        connectBtn.setText(getString("btn_connect_cat"));
    }
    
    /**
     * Initializes the program once
     */
    private void initBTJOnce(){
	setCloseBtn(closeBtn);
	searchBtn.setEnabled(false);//disable the search button
	connectBtn.setEnabled(false);//enabled once exactly one hit is selected
    }
    
    /**
     * Creates some "global" variables, sets initial properties of objects,
     * initializes objects etc.
     * Performs a re-initialization, i.e. flexible elements for reconnecting to DB.
     * @throws ConnectionException 
     * @throws SQLException 
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException{

	super.initBTJ();

	//Create new database tables
	try {
	    dbConn         = new DBConn(this);
	    search         = new CaSearch(dbConn);
	    syFormatMarc   = new SyFormatMarc(dbConn);
	    
	}catch(SQLException sE){
	    displayExceptionDlg(sE);
	}
	
	// Initiate the format combobox with the existing formats.
	try {
	    // Formats are added to the combo box in the iteration order of formatOrdTab. fillCatRecord
	    // relies on this to map the selected combo index back to a format key with getKeyAt.
	    formatOrdTab = GlobalInfo.getFormats();
	    Integer defaultValueInt = GlobalInfo.getDefaultFormat();
	    CaFormCon  caFormCon;
	    Iterator<CaFormCon> iter = formatOrdTab.getValues();
	    while (iter.hasNext()) {
		caFormCon = iter.next();
		formatChoice.addItem(caFormCon.descrStr);
		// The default format is selected as it is added. Adding items may fire item events before
		// any hit exists, but formatChoice_ItemStateChanged only fills the record when a row is
		// selected.
		if (defaultValueInt.equals(caFormCon.caGenericFormIdInt))
		    formatChoice.setSelectedItem(caFormCon.descrStr);
	    }
	} catch (SQLException sE) {
	    // An SQLException with error code 50273 is not shown to the user. Any other code is
	    // displayed.
	    if (sE.getErrorCode() != 50273)
		displayExceptionDlg(sE);
	}

	//Set different focus-events
	requestFocusInWindow(queryTxtFld);
    }
    
    /**
     * Cleanup before program ends.
     * @return boolean
     */
    @Override
    public boolean canClose(){
	return true;
    }
    
    /**
     * Method which closes the program. Executes query ABORT and frees some resources.
     * 
     */
    @Override
    public void close(){
	// When fewer rows are loaded than the query reported, the result is only partly fetched, so
	// the open statement is terminated before closing. A failure here is only logged so that
	// closing still goes ahead.
	if(hitListTable.getNumberOfRows() != nbrOfHits.intValue()) {
	    try {
		dbConn.closecStmt();//Terminate ongoing query
	    } catch(Exception e) {
		logger.debug("Err:"+e);
	    }
	}
	super.close();
	search = null;
	syFormatMarc = null;
    }
    
    /**
     * Clears all rows currently in hitListTable
     */
    private void clearLists(){
	hitListTable.clear();
	// Sorting stays off while the list is loaded in parts. fillHitList turns it back on only once
	// every hit is in the table, because appending later parts to a sorted view would mix their
	// order.
	hitListTable.toggleSorting(false);
    }
    
    

    /**
     * Fill Hitlist with content from Object table resAList.
     * @param List of CaSearchResCon
     * @param Baserow to start counting from
     */
    private void fillHitList(OrderedTable<Integer, CaSearchResCon> resAList, int baseRow) {

	// A baseRow of 0 replaces the whole model with a new result; any other value appends the next
	// part after the rows already loaded.
	if (baseRow ==0) {
	    hitListTableModel.setData(resAList);
	}
	else {
	    hitListTableModel.addRows(resAList);
	}
	// Example: with 120 hits and 50 rows loaded, sorting stays off. It is enabled only when the
	// row count reaches 120.
	if (hitListTable.getNumberOfRows() == nbrOfHits.intValue())
	    hitListTable.toggleSorting(true);
    }
    
    /**
     * Fills catRecordJEditPane with the record from the Identified entry in hitListTable  
     * @param row the row number in hitListTable
     * @throws SQLException 
     */
    void fillCatRecord(int row) throws SQLException {
	// The selected combo index doubles as the position in formatOrdTab, because both were filled
	// in the same order.
	Integer caGenericFormIdInt = formatOrdTab.getKeyAt(formatChoice.getSelectedIndex());
	CaSearchResCon sCon = hitListTable.getAt(row);
	//Fill the template record with catalog data
	catRecordJEditPane.convertAndSetText(syFormatMarc.formatMarc(sCon.catIdInt, caGenericFormIdInt, false, queryTxtFld.getText()));
	//Move viewport to top
	SwingUtilities.invokeLater(new Runnable(){
		@Override
		public void run() {
		    catRecordScrollPane.getVerticalScrollBar().setValue(0);
		}
	    }
	    );
    }
    /**
     * Sets the correct condition for buttons prevBtn and nextBtn. If first
     * elements is selected prevBtn is disabled. If last element is selected
     * nextBtn is disabled.
     * @param row current row
     */
    private void setNextPrevBtn(int row){
	//If row begins at first record in List prevBtn shall be disabled
	if (row == 0) {
	    prevBtn.setEnabled(false);
	    //But if the list contains any items nextBtn shall be enabled
	    if(hitListTable.getNumberOfRows() > 1) 
	        nextBtn.setEnabled(true);
	    else
	        nextBtn.setEnabled(false);
	    
	//If row equals max possible match prevBtn shall be enabled and
	//nextBtn disabled.	
	} else if(row == nbrOfHits.intValue()-1) {
	    prevBtn.setEnabled(true);
	    nextBtn.setEnabled(false);
	    
	//If row equals last record in list nextBtn shall be enabled	
	} else if(row == hitListTable.getNumberOfRows()-1) {
	    hitMList_EndEvent();
	    prevBtn.setEnabled(true);
	    nextBtn.setEnabled(true);
	} else {
	    prevBtn.setEnabled(true);
	    nextBtn.setEnabled(true);
	}
	// The row is selected in the table before the record is filled, so the hit list and the record
	// tab always show the same entry.
	hitListTable.changeSelection(row, row);
	try {
	    fillCatRecord(row);
	} catch(SQLException sE){
	    // If the record cannot be formatted, connecting is blocked until the selection changes
	    // again.
	    connectBtn.setEnabled(false);
	    logger.debug("Err:"+sE);
	    displayExceptionDlg(sE);
	}
	setDefaultCursor();
    }
    
    /**
     * Set initial search string
     * @param searchStr The searchstring
     */
    public void setTitleSearchField(String searchStr){

	queryTxtFld.setText(searchStr);
	// Called so the search button and default button follow the new text.
	queryTxtFld_TextValueChanged();
    }
       
    /**
     * Symantec handler for actionPerformed
     */
    class SymAction implements ActionListener{
	@Override
	public void actionPerformed(ActionEvent event) {
	    Object object = event.getSource();
	    if (object == closeBtn)
		closeBtn_Action();
	    else if (object == searchBtn)
		searchBtn_Action();
	    else if (object == prevBtn)
		prevBtn_actionPerformed();
	    else if (object == nextBtn)
		nextBtn_actionPerformed();
	    else if(object == connectBtn)
		connectBtn_actionPerformed();
        }
    }

    class SymCurrentTab implements ChangeListener{
	@Override
	public void stateChanged(ChangeEvent event) {
	    Object object = event.getSource();
	    if (object == searchTabPnl)
		searchTabPnl_currentTab(event);
	}
    }
    /**
     * Symantec handler for ItemStateChanged
     */
    class SymItem implements ItemListener {

	@Override
	public void itemStateChanged(ItemEvent event) {
	    Object object = event.getSource();
            // Only SELECTED is handled; a combo box also fires DESELECTED for the old item, which
            // would fetch the record twice.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                if (object == formatChoice)
                    formatChoice_ItemStateChanged();
            }
	}
    }
    
    /**  
     * Symantec handler for TextValueChanged
     */
    private class SymText implements DocumentListener {

	private final Object parentComponent;
	
	public SymText(Object parentComponent) {
	    this.parentComponent = parentComponent;
	}
	
	public void textValueChanged(){
            if (parentComponent == queryTxtFld)
            	queryTxtFld_TextValueChanged();           
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
	    textValueChanged();
	}
	@Override
	public void changedUpdate(DocumentEvent e) {
	}
	@Override
	public void removeUpdate(DocumentEvent e) {
	    textValueChanged();
	}
    }
    
    /**
     * Symantec handler for FocusLost and FocusGained
     */
    class SymFocus extends FocusAdapter {
	@Override
        public void focusLost(FocusEvent event) {
	    Object object = event.getSource();
            // Temporary focus loss, such as a popup opening, keeps the selection in the field.
            if (object == queryTxtFld && !event.isTemporary())
                queryTxtFld_LostFocus();
        }
	@Override
        public void focusGained(FocusEvent event) {
	    Object object = event.getSource();
            if (object == queryTxtFld)
                queryTxtFld_GotFocus();
        }
    }

    /**
     * Symantec handler for EndEvent
     */
    class EndListener implements EndEventListener {
	@Override
	public void endReached(EndEvent event) {
	    Object object = event.getSource();
	    if (object == hitListTable)
		hitMList_EndEvent();
	}
    }
    
    /**
     * formatChoice_ItemStateChanged
     */
    void formatChoice_ItemStateChanged() {
	setWaitCursor();
	try {
	    int row = hitListTable.getSelectedRow();
	    if (row >= 0)
		fillCatRecord(row);
	} catch(SQLException sE){
	    displayExceptionDlg(sE);
	}
	setDefaultCursor();
    }
    
    /**
     * closeBtn_actionPerformed
     */
    void closeBtn_Action(){
	setWaitCursor();
	if (canClose())
	    close();
	setDefaultCursor();	
    }
    
    /**
     * searchBtn_actionPerformed
     */
    void searchBtn_Action() {

	//Variable declaration
	setWaitCursor();
	String queryStr;
	
	//Remove all items in list eventually present
	displayMsg(this, searchStr);
	clearLists();

	//Copy the inputted query from queryTxtFld
	queryStr = queryTxtFld.getText().trim();
	
	//Submit supersearch query 

	try{
	    //Submit query
	    nbrOfHits = search.submitQuery(queryStr, null, null, null, null, null,
		    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
	    //Reset waitingCursor
	    setDefaultCursor();
	}
	//Catch the SQLException 
	catch(SQLException sE){
	    logger.info(sE);
	    // On failure focus goes to the search button and the method returns with the list already
	    // cleared.
	    requestFocusInWindow(searchBtn);
	    setDefaultCursor();
	    displayExceptionDlg(sE);
	    //Empty the text of the status field
	    displayMsg(this,"");
	    return;
	}
	
	//If the number of matching titles is greater than 0
	//the result(s) is fetched and inserted into the HitList
	if(nbrOfHits.intValue() > 0){
	    try{
		fillHitList(search.getSearchResultOTable(null, null, null), 0);
		// The first hit is selected at once, which enables the record tab and sets the connect
		// button through the selection listener.
		hitListTable.changeSelection(0, 0);
	    }catch(SQLException sE){
		displayExceptionDlg(sE);
	    }catch(Exception e){
		displayExceptionDlg(e);
	    }
	} else {
	    //If the search returned no titles requestFocus
	    //in the queryTxtFld
	    requestFocusInWindow(queryTxtFld);
	    // With no hits the query is selected so the user can retype it directly.
	    queryTxtFld.selectAll();
	}
	setDefaultCursor();
	//Empty the text of the status field
	displayMsg(this,"");
    }
    
    /**
     * Multilist_actionPerformed
     */
    void hitMultiList_actionPerformed() {
	try {
	    searchTabPnl.setSelectedIndex(TAB_RECORD);
	} catch(Exception e){
	    logger.debug("Err: "+e);
	    displayExceptionDlg(e);
	}
    }
    
    /**
     * prev_btn_actionPerformed
     */
    void prevBtn_actionPerformed() {
	int row = hitListTable.getSelectedRow();
	// With no selection nothing moves. Otherwise prevBtn is only enabled above row 0, so the row
	// stays in range.
	if (row >= 0){
	    row--;
	    setNextPrevBtn(row);
	}
	// Focus moves to whichever button is still enabled, so keyboard use can continue at either end
	// of the list.
	if (prevBtn.isEnabled())
	    prevBtn.requestFocusInWindow();
	else
	    nextBtn.requestFocusInWindow();
    }
    
    /**
     * next_btn_actionPerformed
     */
    void nextBtn_actionPerformed() {
	int row =hitListTable.getSelectedRow();
	if (row >= 0){
	    row++;
	    setNextPrevBtn(row);
	}
	if (nextBtn.isEnabled())
	    nextBtn.requestFocusInWindow();
	else
	    prevBtn.requestFocusInWindow();
    }
    
    /**
     * connectBtn_actionPerformed
     */
    void connectBtn_actionPerformed() {

	// The selected hit is handed to the parent frame through dlgCallback; this frame does not
	// close itself afterwards.
	CaSearchResCon searchResCon = hitListTable.getSelectedObject();
	
	//Hand the selected record back to the parent frame
	((BookitJFrame) this.getParentFrame()).dlgCallback(searchResCon, 0, this);
    }
    
    /**
     * searchTabPnl_currentTab
     */
    void searchTabPnl_currentTab(ChangeEvent event) {
	int row;
	int currTabint;
	setWaitCursor();
	
	currTabint = searchTabPnl.getSelectedIndex();

	switch (currTabint) {
	    case TAB_HITLIST:
		// On the hit list tab, searchBtn becomes the default button only when it is enabled and
		// not already the default; otherwise the default button is removed.
		if (searchBtn.isEnabled() && (this.getDefaultBtn() != searchBtn))
		    setDefaultBtn(searchBtn);
		else
		    removeDefaultBtn();
		requestFocusInWindow(queryTxtFld);
		break;
	    case TAB_RECORD:
		//Get current selected row from the hitListTable
		row = hitListTable.getSelectedRow();
		if(row>=0){
		    setNextPrevBtn(row);
		    // With a record shown, ENTER focus goes to connectBtn, except for hits flagged
		    // illbool, which cannot be connected and get closeBtn instead.
		    if (catRecordJEditPane.getText().length() > 0) { //be ready for ENTER keys
			CaSearchResCon searchResCon = hitListTable.getSelectedObject();
			if (searchResCon.illbool)
			    requestFocusInWindow(closeBtn);
			else
			    requestFocusInWindow(connectBtn);	
		    } else
			requestFocusInWindow(closeBtn);
		}
		break;
	    default:
		break;
	}
	setDefaultCursor();
    }
    
    /**
     * hitMultiList_itemStateChanged
     */
    void hitMultiList_itemStateChanged() {
	// The record tab and connect button need exactly one selected row. Zero or several rows
	// disable both and remove the default button.
	if (hitListTable.getSelectedRows().length == 1) {
	    searchTabPnl.setEnabledAt(TAB_RECORD, true);
	    CaSearchResCon searchResCon = hitListTable.getSelectedObject();
	    // Hits with illbool set may not be connected, so connectBtn is disabled and ENTER has no
	    // default action.
	    if (searchResCon.illbool) {
		connectBtn.setEnabled(false);
		removeDefaultBtn();
	    } else {
		connectBtn.setEnabled(true);
		setDefaultBtn(connectBtn); 
	    }
	}
	else {
	    searchTabPnl.setEnabledAt(TAB_RECORD, false);
	    connectBtn.setEnabled(false);
	    removeDefaultBtn();
	}
    }
    
    /**
     * searchTxtFld_TextValueChanged. If searchquery field is not empty -
     * enable searchButton.
     */
    void queryTxtFld_TextValueChanged() {
	// An empty query disables search and removes the default button, so ENTER never submits an
	// empty query.
	if (queryTxtFld.getText().length() > 0) {
	    if (!searchBtn.isEnabled())
		searchBtn.setEnabled(true);
	    if (getDefaultBtn() != searchBtn)
		setDefaultBtn(searchBtn);
	} else {
	    searchBtn.setEnabled(false);
	    removeDefaultBtn();
	}
    }

    /**
     * searchTxtFld_GotFocus. Selects all text in the searchquery field.
     */
    void queryTxtFld_GotFocus() {
	queryTxtFld.selectAll();
    }

    /**
     * searchTxtFld_LostFocus. Clears the selection in the searchquery field.
     */
    void queryTxtFld_LostFocus() {
	queryTxtFld.select(0, 0);
    }

    /**
     * hitMList_EndEvent. When the end of the hit list has been reached and
     * there are more hits, the next part of the result is fetched and added
     * to the list.
     */
    void hitMList_EndEvent() {
	// Fetches only while fewer rows are loaded than the query reported. Once all hits are loaded,
	// further end events do nothing.
	if (nbrOfHits.intValue() > hitListTable.getNumberOfRows()) {
	    setWaitCursor();
	    try{
		int rows = hitListTable.getNumberOfRows();
		fillHitList(search.getNextSearchResultOTable(), rows);
		setDefaultCursor();
	    }catch(SQLException sE){
	    	setDefaultCursor();
	    	displayExceptionDlg(sE);
	    }catch(Exception e){
		logger.warn(e);
	    	setDefaultCursor();
	    	displayErrorDlg(e.getMessage());
	    }
	}
    }

    /**
     * Override the btjFrame_KeyPress to handle the cursor-keys for the next/prev buttons
     */
    @Override
    public void btjFrame_KeyPress(KeyEvent event) {
	// Ctrl+Left and Ctrl+Right page through records when the matching button is enabled. Alt
	// combinations are left alone, and a handled event is consumed before the base handler sees
	// it.
	if (event.isControlDown() && !event.isAltDown()) {
	    if (event.getKeyCode() == KeyEvent.VK_LEFT) {
		if (prevBtn.isEnabled()) {
		    prevBtn_actionPerformed();
		    event.consume();
		}
	    }
	    else if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
		if (nextBtn.isEnabled()) {
		     nextBtn_actionPerformed();
		    event.consume();
		}
	    }
	}
	super.btjFrame_KeyPress(event);
    }

    private void createTables() {
	hitListTableModel = createHitListTableModel();
	hitListTable = createHitListTable(hitListTableModel);
    }

    /**
     * Creates the hit list summary table with the layout as specified in the
     * argument to this method.
     * 
     * @param model			The table model
     * @return 			The hit list summary table
     */
    private BookitJTable<Integer, CaSearchResCon> createHitListTable(BookitJTableModel<Integer, CaSearchResCon> model) {
	BookitJTable<Integer, CaSearchResCon> table =
	    new BookitJTable<Integer, CaSearchResCon>(model);

	table.addPropertyChangeListener(new PropertyChangeListener() {
	    @Override
	    public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
		    hitMultiList_actionPerformed();
		else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
		    hitMultiList_itemStateChanged();
		else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }
	    }
	});
	// One width per column, in the order of the COL_ constants; the list must keep NO_OF_COL
	// entries.
	table.setPreferredColumnWidths(
	    Arrays.asList(40, 75, 140, 185, 71, 40, 20));
        
	//assign a renderer which handles the row number field
	table.getColumnModel().getColumn(COL_ROW_NO).setCellRenderer(new BookitRowNrTableCellRenderer());
	//Makes the columns for each entry sortable!
	table.setAutoCreateRowSorter(true);
        return table;
    }

    /**
     * Creates the table model, i.e. specifies the member variables and methods
     * to use to access any particular row in the hit list summary table.
     * 
     * @return 		The table model will be returned.
     */
    private OrderedTableModel<Integer, CaSearchResCon> createHitListTableModel() {
	return
	    new OrderedTableModel<Integer, CaSearchResCon>(new OrderedTable<Integer, CaSearchResCon>(), hitListHeaders) {
		/**
		 * Method which is responsible for returning the appropriate value back 
		 * for the requested table index.
		 * @return Object which holds the content for the requested 
		 * cell.
		 */
		private static final long serialVersionUID = 1L;
                @Override
		public Object getValueAt(int rowIndex, int columnIndex){
		    CaSearchResCon caSearchResCon = getAt(rowIndex);
		    // A missing row gives an empty cell instead of failing.
		    if (caSearchResCon == null)
                        return null;
                    Object obj = null;
		    switch (columnIndex) {
		    // Columns map one to one to CaSearchResCon fields; an unknown column index yields
		    // null.
		    case COL_ROW_NO: obj = caSearchResCon.rowNoInt;
		    		  break;
		    case COL_SIGN:   obj = caSearchResCon.locMarcStr;
		    		  break;
		    case COL_AUTHOR: obj = caSearchResCon.authorStr;
		    		  break;
		    case COL_TITLE:  obj = caSearchResCon.titleStr; 
		    		  break;
		    case COL_EDITION:obj = caSearchResCon.editionStr; 
		    		  break;
		    case COL_YEAR:   obj = caSearchResCon.publishDateStr; 
		    		  break;
		    case COL_ILL:    obj = caSearchResCon.illbool; 
		    		  break;
		    }
		    return obj;
		}

		@Override
		public String getTooltipText(int rowIndex, int colIndex) {
		    // The ILL column shows no tooltip; all other columns use the default tooltip.
		    if (colIndex == COL_ILL) {
			return null;
		    }
		    return super.getTooltipText(rowIndex, colIndex);
		}             
	    };
    }
        
}
