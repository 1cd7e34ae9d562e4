package se.obteza.humlan.kif;

import java.awt.Color;
import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.event.EndEvent;
import se.obteza.humlan.event.EndEventListener;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * Order frame with three tabs built in this order: search overview (index 0), order (index 1) and
 * detail (index 2). It also acts as the drop listener for files dropped on the price info button.
 */
public class OrderFrame extends BookitJFrame implements DropTargetListener {

	private String head_hitlist;
	private String head_stock;
	
    SymItem saveSymItem;
    SymPropertyRequested savelSymPropertyRequested;
    
    private Vector<String> accountNames = null;
    
    private String head_article_info;
    
    private JTabbedPane tabPanel = new JTabbedPane();
    
    private JLabel supplierLbl = new JLabel();
    private JLabel listLbl = new JLabel();
    private JComboBox<String> supplierChoice = new JComboBox<String>();
    private JComboBox<String> listChoice = new JComboBox<String>();
    private JButton searchBtn = new DefaultActionButton();
    private JButton resetBtn = new DefaultActionButton();
    
    private JLabel supplierOutLbl = new JLabel();
    private BookitJTextField supplierOutTxtFld = new BookitJTextField();
    private JLabel listOutLbl = new JLabel();
    private BookitJTextField listOutTxtFld = new BookitJTextField();
    private JButton getAllHitsBtn = new DefaultActionButton();
    private JButton rejectBtn = new DefaultActionButton();
    private JButton toggleExpBtn = new DefaultActionButton();
    
    private AddJButton addTitleBtn    = new AddJButton();
    private EditJButton  modTitleBtn  = new EditJButton();
    private DeleteJButton removeBtn    = new DeleteJButton();
    
    private JLabel rowNumLbl = new JLabel();
    private BookitJTextField rowTxtFld = new BookitJTextField();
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
    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
	
    private JButton nextDetailBtn = new DefaultActionButton();
    private JButton prevDetailBtn = new DefaultActionButton();
    
    private JButton okBtn = new DefaultActionButton();
	private JButton abortBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	
	private JButton priceInfoBtn = new DefaultActionButton();
	
	private JLabel hitListDummyLbl = new JLabel();
	
	private JScrollPane hitListScrollPane;
	
    private JLabel cclSearchLbl = new JLabel();
    private BookitJTextField cclSearchTxtFld = new BookitJTextField();
    private JLabel searchAuthorLbl = new JLabel();
    private BookitJTextField searchAuthorTxtFld = new BookitJTextField();
    private JLabel searchTitleLbl = new JLabel();
    private BookitJTextField searchTitleTxtFld = new BookitJTextField();
    private JLabel searchSignLbl = new JLabel();
    private BookitJTextField searchSignTxtFld = new BookitJTextField();
    private BookitJTextField searchIsbnTxtFld = new BookitJTextField();
    private BookitJTextField searchArtNrTxtFld = new BookitJTextField();
    private BookitJTextField searchTitleNrTxtFld = new BookitJTextField();
    private BookitJTextField searchOrderNrTxtFld = new BookitJTextField();
    private JComboBox<String> searchPremisesChoice = new JComboBox<String>();
    private JComboBox<String> searchLocationChoice = new JComboBox<String>();
    private JComboBox<String> searchAccountChoice = new JComboBox<String>();
    private BookitJTextField searchAccountYearTxtFld = new BookitJTextField();
    private DateJTextField searchEstDelDateFromTxtFld = new DateJTextField(this);
    private DateJTextField searchEstDelDateToTxtFld = new DateJTextField(this);
    private DateJTextField searchOrdDateFromTxtFld = new DateJTextField(this);
    private DateJTextField searchOrdDateToTxtFld = new DateJTextField(this);

    private JComboBox<String> searchStatusChoice = new JComboBox<String>();
    
    OrderMultiList<Integer, AcSearch.Entry> searchTable;
    
    private String[] tabHeaders;
    
	/* Notified when the hit list has been scrolled to its end
	 * 
	 */
	private class EndListener implements EndEventListener {
		public void endReached(EndEvent ev) {
			searchMultiList_EndEvent();
		}
	}
	
	/**
	 * Only events whose source is searchTable are handled, so registering this listener on another
	 * component has no effect.
	 */
	private class SymPropertyRequested implements PropertyRequestedListener {

		public void propertyRequested(PropertyRequestedEvent e) {
			Object object = e.getSource();
			if (object == searchTable) {
				searchMultiList_propertyRequested(e);
			}
		}
	} // end class SymPropertyRequested
    
	/**
	 * Reacts only to changes coming from tabPanel. It is registered after initLayout, so the
	 * initial tab selection made there does not reach tabPanelTabChanged.
	 */
	private class SymCurrentTab implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent e) {
			Object object = e.getSource();
			if (object == tabPanel)
				tabPanelTabChanged(e);
		}
	}
	
	public OrderFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        
		// Runs before layout because initLayout reads tabHeaders[0..2] and the head_ strings for
		// tab titles and borders.
		initBTJOnce();
		initBTJ();
		
		// Must come before initLayout: the search overview tab wraps searchTable in
		// hitListScrollPane, and the later listener calls need both to exist.
		createTables();
		initLayout();
		
		// One shared action listener serves every button and the row field, where Enter fires an
		// action.
		SymAction lSymAction = new SymAction(); 
		rowTxtFld.addActionListener(lSymAction); 
		rejectBtn.addActionListener(lSymAction);
		searchBtn.addActionListener(lSymAction);
		resetBtn.addActionListener(lSymAction);
		toggleExpBtn.addActionListener(lSymAction);
		removeBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		abortBtn.addActionListener(lSymAction);
		topRejectBtn.addActionListener(lSymAction);
		middleAddBtn.addActionListener(lSymAction);
		middleChangeBtn.addActionListener(lSymAction);
		middleRemoveBtn.addActionListener(lSymAction);
		bottomAddBtn.addActionListener(lSymAction);
		bottomChangeBtn.addActionListener(lSymAction);
		bottomPrintBtn.addActionListener(lSymAction);
		bottomRemoveBtn.addActionListener(lSymAction);
		nextDetailBtn.addActionListener(lSymAction);
		prevDetailBtn.addActionListener(lSymAction);
		addTitleBtn.addActionListener(lSymAction);
		modTitleBtn.addActionListener(lSymAction);
		prevBtn.addActionListener(lSymAction);
		nextBtn.addActionListener(lSymAction);
		searchAuthPostBtn.addActionListener(lSymAction);
		bottomCreatOrderBtn.addActionListener(lSymAction);
		priceInfoBtn.addActionListener(lSymAction);
		getAllHitsBtn.addActionListener(lSymAction);
		
	
		SymItem lSymItem = new SymItem(); 
		supplierChoice.addItemListener(lSymItem);
		listChoice.addItemListener(lSymItem);
		searchPremisesChoice.addItemListener(lSymItem);
		searchLocationChoice.addItemListener(lSymItem);
		searchAccountChoice.addItemListener(lSymItem);
		searchStatusChoice.addItemListener(lSymItem);
		
		cclSearchTxtFld.addKeyListener(textListener);
		searchAuthorTxtFld.addKeyListener(textListener);
		searchTitleTxtFld.addKeyListener(textListener);
		searchSignTxtFld.addKeyListener(textListener);
		searchIsbnTxtFld.addKeyListener(textListener);
		searchArtNrTxtFld.addKeyListener(textListener);
		searchTitleNrTxtFld.addKeyListener(textListener);
		searchOrderNrTxtFld.addKeyListener(textListener);
		searchAccountYearTxtFld.addKeyListener(textListener);
		searchEstDelDateFromTxtFld.addKeyListener(textListener);
		searchEstDelDateToTxtFld.addKeyListener(textListener);
		searchOrdDateFromTxtFld.addKeyListener(textListener);
		searchOrdDateToTxtFld.addKeyListener(textListener);

		
		// Starts empty rather than null once construction is done.
		accountNames = new Vector<String>();
	
	    SymPropertyRequested lSymPropertyRequested = new SymPropertyRequested();
		searchTable.addPropertyRequestedListener(lSymPropertyRequested);
		
		tabPanel.addChangeListener(new SymCurrentTab());
		
	    // The hit list's scroll bar feeds its adjustments to searchTable, which fires an EndEvent
	    // when the end is reached. That event leads to searchMultiList_EndEvent, so this needs
	    // hitListScrollPane from initLayout.
	    EndListener eL = new EndListener();
		hitListScrollPane.getVerticalScrollBar().addAdjustmentListener(searchTable);
		searchTable.addEndEventListener(eL);
		
		// The listener instances are kept in fields so the same objects can be reached after
		// construction.
		saveSymItem = lSymItem;
		savelSymPropertyRequested = lSymPropertyRequested;

		// The new DropTarget attaches itself to priceInfoBtn and accepts copy drops, with this
		// frame handling the drop events.
		new DropTarget(priceInfoBtn, DnDConstants.ACTION_COPY, this);	// For file drag & drop
        setCloseBtn(okBtn);
        setCancelBtn(abortBtn);
        setSaveBtn(saveBtn);
        setDefaultBtn(searchBtn);

        // The frame starts with no unsaved change, before the initial states are applied.
        setSavedState(true);		// no change has been performed

        fillStatusCmbBx();

        setInitialSearchState();	// set up visual components for searching state
        setInitialDetailState();	//	init detail screen state
        setSearchMultiListState(false);	//	init search screen to MultiListState
        selectSearchPanel();
        
        // The order and detail tabs stay disabled until later code enables them. The indexes
        // follow the addTab order in initLayout.
        tabPanel.setEnabledAt(1, false);
        tabPanel.setEnabledAt(2, false);
		requestFocusInWindow(supplierChoice);

		// Runs last, after the status box is filled and the search, detail and tab states have
		// been set.
		setAlteredSearchState();
	}  //-- end constructor
	
    private void initLayout() throws SQLException {
    	
    	setLayout(new MigLayout("fill, insets 10"));
    	
    	// The start size is also used as the minimum, so the frame cannot shrink below 1024 x 620.
    	setSize(1024, 620);
		setMinWidth(1024);
		setMinHeight(620);
		changeMinWidthHeight();
		ensureMinSize();

    	add(tabPanel, "grow");
    	tabPanel.addTab(tabHeaders[0], createSearchOverviewTab());
    	tabPanel.addTab(tabHeaders[1], createOrderTab());
    	tabPanel.addTab(tabHeaders[2], createDetailTab());

    	add(createButtonsPanel(), "dock south");
    	
    	// Selects the detail tab while no tab change listener is registered yet. The constructor
    	// later switches to the search panel.
    	tabPanel.setSelectedIndex(2);
    }

    private Component createButtonsPanel() {

    	// With nogrid the components flow in one row. The "gap push" before okBtn keeps busyPnl on
    	// the left and the three buttons on the right.
    	JPanel buttonPanel = new JPanel(new MigLayout("nogrid, ins 0 7 4 7, fillx"));
    	buttonPanel.add(busyPnl);
    	buttonPanel.add(okBtn, "gap push");
		buttonPanel.add(abortBtn);
		buttonPanel.add(saveBtn);
		return buttonPanel;
	}
    
    private JPanel createSearchOverviewTab() {

    	// The first column is fixed at its preferred width for the search fields. In the second
    	// column the top row grows and the bottom row (stock) is kept between 100 and 200 pixels,
    	// preferring 140.
    	JPanel searchOverviewPanel = new JPanel(new MigLayout("fill", "[pref!][pref]", "[grow, fill][100:140:200]"));
    	
    	JPanel searchPanel = new JPanel(new MigLayout("fill", "2[]2", "2[]2"));
    	JPanel searchBottonPanel = new JPanel(new MigLayout("fill", "2[]2", "4[]4"));
    	JPanel hitListPanel = new JPanel(new MigLayout("fill"));
    	JPanel collectionPanel = new JPanel(new MigLayout("fill"));
    	
    	searchPanel.add(supplierLbl);
    	// The search grid has four columns: a label plus three cells. Most fields span all three
    	// at 148 px, while the date rows place From, splitter and To in those three cells.
    	searchPanel.add(supplierChoice, "width 148!, span 3, wrap");
    	searchPanel.add(listLbl);
    	searchPanel.add(listChoice, "width 148!, span 3, wrap");
    	searchPanel.add(cclSearchLbl);
    	searchPanel.add(cclSearchTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchAuthorLbl);
    	searchPanel.add(searchAuthorTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchTitleLbl);
    	searchPanel.add(searchTitleTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchPremisesLbl);
    	searchPanel.add(searchPremisesChoice, "width 148!, span 3, wrap");
    	searchPanel.add(searchLocationLbl);
    	searchPanel.add(searchLocationChoice, "width 148!, span 3, wrap");
    	searchPanel.add(searchAccountLbl);
    	searchPanel.add(searchAccountChoice, "width 148!, span 3, wrap");
    	searchPanel.add(searchAccountYearLbl);
    	searchPanel.add(searchAccountYearTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchSignLbl);
    	searchPanel.add(searchSignTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchIsbnLbl);
    	searchPanel.add(searchIsbnTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchArtNrLbl);
    	searchPanel.add(searchArtNrTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchTitleNrLbl);
    	searchPanel.add(searchTitleNrTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchOrderNrLbl);
    	searchPanel.add(searchOrderNrTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchEstDelDateLbl);
    	searchPanel.add(searchEstDelDateFromTxtFld, "width 70!");
    	searchPanel.add(dateSplitterDel);
    	searchPanel.add(searchEstDelDateToTxtFld, "width 70!, wrap");
    	searchPanel.add(searchOrdDateLbl);
    	searchPanel.add(searchOrdDateFromTxtFld, "width 70!");
    	searchPanel.add(dateSplitterOrd);
    	searchPanel.add(searchOrdDateToTxtFld, "width 70!, wrap");
    	searchPanel.add(searchStatudLbl);
    	searchPanel.add(searchStatusChoice, "width 148!, span 3, wrap");
    	
    	searchBottonPanel.add(searchBtn);
    	searchBottonPanel.add(resetBtn);
    	
    	// Span 4 covers the whole grid row so the buttons can align right.
    	searchPanel.add(searchBottonPanel, "span 4, alignx right");
    	
    	hitListPanel.setBorder(BorderFactory.createTitledBorder(head_hitlist));
    	hitListPanel.add(supplierOutLbl);
    	hitListPanel.add(supplierOutTxtFld, "growx, pushx, span 3");
    	supplierOutTxtFld.setEditable(false);
    	hitListPanel.add(listOutLbl);
    	hitListPanel.add(listOutTxtFld, "growx, pushx, wrap");
    	listOutTxtFld.setEditable(false);
    	hitListScrollPane = new JScrollPane(searchTable);
    	// Span 9 matches the nine components in the button row below. Adding or removing a button
    	// there means changing this span.
    	hitListPanel.add(hitListScrollPane, "span 9, grow, push, wrap");
    	
    	// Disabled at start and left for later code to enable.
    	getAllHitsBtn.setEnabled(false);
    	hitListPanel.add(getAllHitsBtn);
    	hitListPanel.add(addTitleBtn);
    	hitListPanel.add(modTitleBtn);
    	hitListPanel.add(removeBtn);
    	hitListPanel.add(rejectBtn);
    	hitListPanel.add(toggleExpBtn);
    	// This label takes the spare width, pushing the row number label and field to the right
    	// end.
    	hitListPanel.add(hitListDummyLbl, "growx, pushx");
    	hitListPanel.add(rowNumLbl);
    	hitListPanel.add(rowTxtFld, "width 80!");
    	
    	collectionPanel.setBorder(BorderFactory.createTitledBorder(head_stock));
    	
    	JScrollPane collectionScrollPane = new JScrollPane(collectionTable);
    	
    	collectionPanel.add(collectionScrollPane, "grow, push");
    	
    	// The search panel spans both rows of column 0, beside the hit list (top) and the stock
    	// list (bottom).
    	searchOverviewPanel.add(searchPanel, "cell 0 0 1 2");
    	searchOverviewPanel.add(hitListPanel, "cell 1 0, grow, push");
    	searchOverviewPanel.add(collectionPanel, "cell 1 1, grow, push");
    	
    	return searchOverviewPanel;
    }
    
    private JPanel createOrderTab() {
    	
    	JPanel orderPanel = new JPanel(new MigLayout("fill"));
    	
    	JPanel middleDetailPanel = new JPanel(new MigLayout("fill"));
    	JPanel bottomBorderPanel = new JPanel(new MigLayout("fill"));
    	JPanel middleButtonPnl = new JPanel(new MigLayout("fill", "0[]0", "0[]0"));
    	JPanel bottomButtonPnl = new JPanel(new MigLayout("fill", "0[]0", "0[]0"));
    	
    	// The header row has four labels, but the field row below has five cells, the fifth being
    	// the reservation label.
    	orderPanel.add(topTitleNrLbl);
    	orderPanel.add(topTitleLbl);
    	orderPanel.add(topIsbnLbl);
    	orderPanel.add(topCaSupplierLbl, "wrap");
    	
    	orderPanel.add(topTitleNrTxtFld, "growx, pushx");
    	topTitleNrTxtFld.setEditable(false);
    	orderPanel.add(titleInfoTxtFld, "growx, pushx");
    	// The title field is colored with GlobalParams.RECORD_COLOR to mark it apart from the
    	// other read-only fields.
    	titleInfoTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
    	titleInfoTxtFld.setEditable(false);
    	orderPanel.add(topIsbnTxtFld, "growx, pushx");
    	topIsbnTxtFld.setEditable(false);
    	orderPanel.add(topCaSupplierTxtFld, "growx, pushx");
    	topCaSupplierTxtFld.setEditable(false);
    	// Shown in red bold text, in the fifth column next to the supplier field.
    	orderPanel.add(rowTopReservationDoneLabel, "wrap, growx, pushx");
    	rowTopReservationDoneLabel.setForeground(Color.red);
    	rowTopReservationDoneLabel.setFont(boldFontS_L);
    	
    	middleDetailPanel.setBorder(BorderFactory.createTitledBorder(head_article_info));
    	
    	JScrollPane middleScrollPane = new JScrollPane(middleTable);
    	
    	middleDetailPanel.add(middleScrollPane, "grow, push, wrap");
    	
    	middleButtonPnl.add(prevBtn, "align left");
    	middleButtonPnl.add(nextBtn, "align left");
    	// This label takes the spare width so the navigation buttons stay left and the edit
    	// buttons stay right.
    	middleButtonPnl.add(middleTableDummyLbl, "growx, pushx");
    	middleButtonPnl.add(searchAuthPostBtn, "align right");
    	middleButtonPnl.add(middleAddBtn, "align right");
    	middleButtonPnl.add(middleChangeBtn, "align right");
    	middleButtonPnl.add(middleRemoveBtn, "align right");
    	
    	middleDetailPanel.add(middleButtonPnl, "growx, pushx");
    	
    	// Span 5 matches the five cells of the field row above so the panel gets the full width.
    	orderPanel.add(middleDetailPanel, "grow, push, wrap, span 5");
    	
    	bottomBorderPanel.setBorder(BorderFactory.createTitledBorder(head_order_info));
    	
    	JScrollPane bottomScrollPane = new JScrollPane(bottomTable);
    	
    	bottomBorderPanel.add(bottomScrollPane, "grow, push, wrap");

    	bottomButtonPnl.add(bottomPrintBtn, "align left");
    	// The print button starts disabled and is left for later code to enable.
    	bottomPrintBtn.setEnabled(false);
    	bottomButtonPnl.add(bottomCreatOrderBtn, "align left");
    	bottomButtonPnl.add(bottomTableDummyLbl, "growx, pushx");
    	bottomButtonPnl.add(bottomAddBtn, "align right");
    	bottomButtonPnl.add(bottomChangeBtn, "align right");
    	bottomButtonPnl.add(bottomRemoveBtn, "align right");
    	
    	bottomBorderPanel.add(bottomButtonPnl, "growx, pushx");
    	orderPanel.add(bottomBorderPanel, "grow, push, wrap, span 5");
    	
    	return orderPanel;
    }
}
