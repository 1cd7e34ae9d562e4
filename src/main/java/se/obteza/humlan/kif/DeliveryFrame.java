/*
 * Runs delivery registration for open orders: the user picks departments or premises, searches
 * orders, selects order lines and enters an accepted copy count. That count is spread over the
 * selected lines and inserted as deliveries, then committed, and a LocateFrame opens to place the
 * copies. The search runs in a SwingWorker and fills the master table. Selecting a master row
 * loads its detail lines, and the totals of the selected lines drive checkAndSetDivide, which
 * enables the place button. The department list matches GlobalInfo.currentOrgOrPremVector index
 * for index, and killChild commits located work and refreshes the tables when a child frame
 * closes.
 */
package se.obteza.humlan.kif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.CatalogJButton;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcDelivery;
import se.obteza.humlan.database.ac.AcDelivery.OrderInfoForLocEntry;
import se.obteza.humlan.database.ac.AcDelivery.PurchaseDetailEntry;
import se.obteza.humlan.database.ac.AcDelivery.PurchaseEntry;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcRestricted.OrgEntry;
import se.obteza.humlan.database.ac.AcSupplier;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ca.CaCopyLabelCon;
import se.obteza.humlan.database.ca.CaForm;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;

/**
 * Description: Delivery registration process.
 * 
 */
@SuppressWarnings( {
		"boxing", "serial" } )
public class DeliveryFrame
		extends BookitJFrame
		implements Printable {

	private static Logger logger = Logger.getLogger( DeliveryFrame.class );

	// Appended after every id in the org id lists passed to getOrderForArrivalReg, so each list
	// ends with one.
	private final static char LIST_SEPARATOR = ',';

	// Zero based!!!
	private static final int MASTER_TITLE_NO_MISSING_COL = 0;
	private static final int MASTER_CLASSIFICATION_COL = 1;
	private static final int MASTER_AUTHOR_COL = 2;
	private static final int MASTER_TITLE_COL = 3;
	private static final int MASTER_BINDING_COL = 4;
	private static final int MASTER_SUPPLIER_COL = 5;
	// Column count, used as the length of the header and tooltip arrays; it is one past the last
	// column index.
	private static final int MASTER_NO_OF_COL = 6;

	// Zero based!!!
	private static final int DETAIL_RESERV_MARK_COL = 0;
	private static final int DETAIL_PREMIS_COL = 1;
	private static final int DETAIL_LOCATION_COL = 2;
	private static final int DETAIL_ACCOUNT_COL = 3;
	private static final int DETAIL_ORDER_COUNT_COL = 4;
	private static final int DETAIL_DEL_COUNT_COL = 5;
	private static final int DETAIL_REST_COUNT_COL = 6;
	// Column count, used as the length of the detail header and tooltip arrays.
	private static final int DETAIL_NO_OF_COL = 7;

	// Database helpers; initDBConn rebuilds all of them together on the current dbConn.
	private AcDelivery acDelivery = null;
	private AcPurchaseInfo acPurchaseInfo = null;
	private AcSupplier acSupplier = null;
	private AcRestricted acRestricted = null;
	private CaForm caForm = null;
	// Suppliers of type 1, loaded once in initBTJ; the supplier combo holds a blank entry followed
	// by their oldIdStr values in this table's order.
	private OrderedTable<Integer, AcSupplierCon> supplierOrdTab = null;
	// Catalog ids for the selected title, filled by catRecBtn_ActionPerformed.
	private IdCodeNameTable<Integer, String, String> catIdTable = null;
	// Every org the user may choose, loaded once; depComboBox is filled in the same order, so a
	// combo index is also an index into this vector.
	private java.util.Vector<AcRestricted.OrgEntry> orgOrPremVector = null;
	// Open locate child frame, or null; doLocate reuses it and killChild sets it back to null.
	private LocateFrame locateFrame = null;
	private AdvSearchFrame advSearchFrame;
	private ImageIcon warningImageIcon = null;

	private static final long serialVersionUID = 1255681780135859141L;

	/**
	 * <p>
	 * The following holds data for a PurchaseDetail extended with the number of accepted copies.
	 */

	private static class PurchaseDetailEntryItem
			extends PurchaseDetailEntry {
		/**
		 * Copies accepted for this row by the last doDivide; starts at zero and, together with the
		 * undelivered count, limits how many more copies the row can take.
		 */
		int acceptedCount;

		/**
		 * Copies each loaded field into the subclass so the row can also carry acceptedCount.
		 */
		public PurchaseDetailEntryItem(PurchaseDetailEntry obj) {
			this.acPurchaseDetailId = obj.acPurchaseDetailId;
			this.acPurchaseInfoId = obj.acPurchaseInfoId;
			this.reserved = obj.reserved;
			this.orgName = obj.orgName;
			this.locName = obj.locName;
			this.account = obj.account;
			this.noOfCopies = obj.noOfCopies;
			this.noOfCopiesDel = obj.noOfCopiesDel;
			this.noOfCopiesLoc = obj.noOfCopiesLoc;
		}

		@Override
		public String toString() {
			return "PurchaseDetailEntryItem [acceptedCount=" + acceptedCount + ", acPurchaseDetailId="
					+ acPurchaseDetailId + ", acPurchaseInfoId=" + acPurchaseInfoId
					+ ", reserved=" + reserved + ", orgName=" + orgName
					+ ", locName=" + locName + ", account=" + account + ", noOfCopies="
					+ noOfCopies + ", noOfCopiesLoc=" + noOfCopiesLoc + "]";
		}

	}

	// Detail rows selected at the last doDivide; their acceptedCount values decide which delivery
	// inserts are made.
	private HashSet<PurchaseDetailEntryItem> saved = new HashSet<>();
	private String noHitsStr = null;
	// True while the tables are already empty after a parameter change, so further keystrokes skip
	// the clearing; a search with hits sets it back to false.
	private boolean cleared = false;

	private SessionUtilsDb sessionUtilsDb;
	// Database session id of the current connection, used to kill the session of a cancelled
	// search.
	private int sessionId;

	private TitledBorder searchTitledBorder = BorderFactory.createTitledBorder( "" );
	private JPanel searchPanel = new JPanel();
	private JLabel titleNoLbl = new JLabel();
	private BookitJTextField titleNoField = new BookitJTextField();
	private JLabel isbnIssnLbl = new JLabel();
	private BookitJTextField isbnIssnField = new BookitJTextField();
	private JLabel authorLbl = new JLabel();
	private BookitJTextField authorField = new BookitJTextField();
	private JLabel titleLbl = new JLabel();
	private BookitJTextField titleField = new BookitJTextField();
	private JLabel articleNoLbl = new JLabel();
	private BookitJTextField articleNoField = new BookitJTextField();
	private JLabel supplierLbl = new JLabel();
	private JComboBox<String> supplierComboBox = new JComboBox<>();
	private JButton searchBtn = new DefaultActionButton();
	private JButton resetBtn = new DefaultActionButton();

	private TitledBorder ordersTitledBorder = BorderFactory.createTitledBorder( "" );
	private JPanel orderPanel = new JPanel();
	private String[] masterTableHeaders;
	private String[] masterTableHeadersTooltip;
	private OrderedTableModel<Integer, PurchaseEntry> masterTableModel;
	private BookitJTable<Integer, PurchaseEntry> masterTable;
	private String[] detailTableHeaders;
	private String[] detailTableHeadersTooltip;
	private OrderedTableModel<Integer, PurchaseDetailEntryItem> detailTableModel;
	private BookitJTable<Integer, PurchaseDetailEntryItem> detailTable;
	private JLabel totalLbl = new JLabel();
	private JTextField bestField = new JTextField();
	private JTextField delivField = new JTextField();
	private JTextField restField = new JTextField();
	private JTextField locField = new JTextField();

	private JPanel invoicePanel = new JPanel();
	private TitledBorder depTitledBorder = BorderFactory.createTitledBorder( "" );
	private JPanel depBorderPanel = new JPanel();
	private JLabel depLbl = new JLabel();
	private JComboBox<String> depComboBox = new JComboBox<>();
	private AddJButton addBtn = new AddJButton();
	private DeleteJButton removeBtn = new DeleteJButton();
	private DefaultListModel<String> depListModel = new DefaultListModel<>();
	private JList<String> depList = new JList<>( depListModel );
	private JCheckBox multiBandCheckBox = new JCheckBox();
	private JLabel noOkLbl = new JLabel();
	private JTextField noOkField = new JTextField();
	private JButton placeBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private CatalogJButton catRecBtn = new CatalogJButton();
	private JLabel dummy = new JLabel();
	private WorkingCancelJPanel busyPanel = new WorkingCancelJPanel();

	public DeliveryFrame()
			throws SQLException,
			ConnectionException,
			BTJCreateFrameException {

		// Two columns: a fixed 300 pixel left column for the department and search panels and a
		// growing right column for the order tables; the last two rows hold the delivery controls
		// and the exit bar.
		this.setLayout( new MigLayout( "fill", "[300!]10[grow, push]", "[pref!][grow, push][pref!][pref!]" ) );

		this.setSize( 1024, 620 );
		this.setMinWidth( 1024 );
		this.setMinHeight( 620 );
		changeMinWidthHeight();
		ensureMinSize();

		// Runs before any listener is attached, so the combo selections it makes don't call
		// searchParamAltered, which dereferences the table models created further down.
		initBTJ();

		/* Panel 1-1 */
		depBorderPanel.setBorder( depTitledBorder );
		depBorderPanel.setLayout( new MigLayout( "fill" ) );
		depLbl.setLabelFor( depComboBox );
		depBorderPanel.add( depComboBox, "growx, pushx, wrap" );
		JPanel depBtnPanel = new JPanel( new MigLayout( "fill, ins 0" ) );
		depBtnPanel.add( addBtn );
		depBtnPanel.add( removeBtn );
		depBorderPanel.add( depBtnPanel, "align right, wrap" );
		depBorderPanel.add( new JScrollPane( depList ), "grow, pushy" );
		// Fixed at 300 by 266 pixels at the top of the left column.
		this.add( depBorderPanel, "aligny top, w 300!, h 266!, cell 0 0" );

		/* Panel 1-2 */
		searchPanel.setBorder( searchTitledBorder );
		searchPanel.setLayout( new MigLayout( "fill" ) );
		searchPanel.add( titleNoLbl );
		String labelLayout = "growx, pushx, wrap";
		titleNoLbl.setLabelFor( titleNoField );
		searchPanel.add( titleNoField, labelLayout );
		searchPanel.add( isbnIssnLbl );
		isbnIssnLbl.setLabelFor( isbnIssnField );
		searchPanel.add( isbnIssnField, labelLayout );
		searchPanel.add( authorLbl );
		authorLbl.setLabelFor( authorField );
		searchPanel.add( authorField, labelLayout );
		searchPanel.add( titleLbl );
		titleLbl.setLabelFor( titleField );
		searchPanel.add( titleField, labelLayout );
		searchPanel.add( articleNoLbl );
		articleNoLbl.setLabelFor( articleNoField );
		searchPanel.add( articleNoField, labelLayout );
		searchPanel.add( supplierLbl );
		supplierLbl.setLabelFor( supplierComboBox );
		searchPanel.add( supplierComboBox, "growx, wrap" );
		JPanel searchBtnPanel = new JPanel( new MigLayout( "fill, ins 0" ) );
		searchBtnPanel.add( searchBtn );
		searchBtnPanel.add( resetBtn );
		searchPanel.add( searchBtnPanel, "span 2, align right, wrap" );
		this.add( searchPanel, "aligny top, w 300!, cell 0 1" );

		/* Panel 2 */

		orderPanel.setBorder( ordersTitledBorder );
		orderPanel.setLayout( new MigLayout( "fill" ) );
		// Each model takes its header array as it stands at creation, so initTexts must already
		// have filled the arrays.
		masterTableModel = createMasterTableModel();
		masterTable = createMasterTable( masterTableModel );
		orderPanel.add( new JScrollPane( masterTable ), "grow, push, wrap" );

		detailTableModel = createDetailTableModel();
		detailTable = createDetailTable( detailTableModel );
		orderPanel.add( new JScrollPane( detailTable ), "grow, push, wrap" );

		JPanel labelPanel = new JPanel( new MigLayout( "ins 0" ) );
		totalLbl.setFont( boldFontS );
		labelPanel.add( totalLbl );

		bestField.setEditable( false );
		labelPanel.add( bestField, "w 30:45:100" );
		delivField.setEditable( false );
		labelPanel.add( delivField, "w 30:45:100" );
		restField.setEditable( false );
		labelPanel.add( restField, "w 30:45:100" );
		orderPanel.add( labelPanel, "align right" );

		// The order panel spans rows 0 and 1 of the right column.
		this.add( orderPanel, "grow, push, cell 1 0 1 2" );

		/* Panel 3 */

		TitledBorder invoiceTitledBorder = BorderFactory.createTitledBorder( "" ); //$NON-NLS-1$
		invoicePanel.setBorder( invoiceTitledBorder );

		invoicePanel.setLayout( new MigLayout( "fill", "[]20[]20[]5[]20[]" ) );
		invoicePanel.add( catRecBtn );
		invoicePanel.add( multiBandCheckBox );
		invoicePanel.add( noOkLbl );
		noOkLbl.setLabelFor( noOkField );
		invoicePanel.add( noOkField, "w 30" );
		invoicePanel.add( placeBtn );

		this.add( invoicePanel, "cell 1 2, align right" );

		/* Panel 4 */
		JPanel buttonPanel = new JPanel( new MigLayout( "ins 0" ) );
		buttonPanel.add( busyPanel, "align left" );
		buttonPanel.add( dummy, "gapx, pushx" );
		buttonPanel.add( cancelBtn );
		// Spans both columns of the last row.
		this.add( buttonPanel, "align right, growx, pushx, cell 0 3 2 1" );

		// Activate
		enableSearch( GlobalInfo.currentOrgOrPremVector.size() > 0 );

		// One shared listener per event kind dispatches on the event source.
		SymAction lSymAction = new SymAction();

		this.searchBtn.addActionListener( lSymAction );
		this.resetBtn.addActionListener( lSymAction );
		this.placeBtn.addActionListener( lSymAction );

		this.cancelBtn.addActionListener( lSymAction );
		this.addBtn.addActionListener( lSymAction );
		this.removeBtn.addActionListener( lSymAction );
		this.catRecBtn.addActionListener( lSymAction );

		SymItem lSymItem = new SymItem();
		this.supplierComboBox.addItemListener( lSymItem );
		this.depComboBox.addItemListener( lSymItem );
		// Each change in the department list selection updates the Remove button and the default
		// button.
		this.depList.addListSelectionListener( new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				depList_ItemStateChanged();
			}

		} );

		// Document listeners
		this.noOkField.getDocument().addDocumentListener( new SymText( this.noOkField ) );
		this.titleNoField.getDocument().addDocumentListener( new SymText( this.titleNoField ) );
		this.isbnIssnField.getDocument().addDocumentListener( new SymText( this.isbnIssnField ) );
		this.authorField.getDocument().addDocumentListener( new SymText( this.authorField ) );
		this.titleField.getDocument().addDocumentListener( new SymText( this.titleField ) );
		this.articleNoField.getDocument().addDocumentListener( new SymText( this.articleNoField ) );
		super.setClearBtn( resetBtn );

		// Clears the tables, sets cleared and disables the delivery controls until a search
		// selects an order.
		searchParamAltered();

	}

	// Removes the selected master row; if that empties the table the whole search is reset,
	// otherwise focus returns to the table. Does nothing without a selection.
	private void deleteMasterTableRow() {
		int row = masterTable.getSelectedRow();
		if (row >= 0) {
			masterTable.deleteRow( row );
			if (masterTable.getNumberOfRows() == 0) {
				resetBtn_ActionPerformed();
			}
			else {
				masterTable.requestFocusInWindow();
			}
		}

	}

	/**
	 * Create table model
	 */
	private OrderedTableModel<Integer, PurchaseEntry> createMasterTableModel() {

		// Rows are keyed 0..n-1 in the order of the search result.
		return new OrderedTableModel<Integer, PurchaseEntry>( new OrderedTable<Integer, PurchaseEntry>(),
				masterTableHeaders ) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				PurchaseEntry item = getAt( rowIndex );
				if (item == null)
					return null;

				switch (columnIndex) {
					case MASTER_TITLE_NO_MISSING_COL:
						// Flagged true when the title has no title number or when its catalog
						// supplier id is 20; the Boolean renderer in createMasterTable draws true
						// as a yellow dot.
						if (item.caSupplierIdInt != null) {
							return (item.titleNo == null || item.caSupplierIdInt == 20);
						}
						else {
							return (item.titleNo == null);
						}

					case MASTER_CLASSIFICATION_COL:
						return item.classification;

					case MASTER_AUTHOR_COL:
						return item.author;

					case MASTER_TITLE_COL:
						return item.title;

					case MASTER_BINDING_COL:
						return item.binding;

					case MASTER_SUPPLIER_COL:
						return item.supplierName;
				}
				// Any index past the supplier column shows nothing.
				return null;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				String tip = null;
				// The flag column has a header tooltip but no cell tooltip.
				if (colIndex == MASTER_TITLE_NO_MISSING_COL) {
					return null;
				}
				tip = super.getTooltipText( rowIndex, colIndex );
				return tip;
			}

			@Override
			public String getHeadToolTipText(int colIndex) {
				// Only the flag and binding columns get header tooltip texts in initTexts; the
				// other entries stay null.
				return masterTableHeadersTooltip[colIndex];
			}

		};
	}

	/**
	 * Create table.
	 */
	private BookitJTable<Integer, PurchaseEntry>
			createMasterTable(OrderedTableModel<Integer, PurchaseEntry> model) {
		BookitJTable<Integer, PurchaseEntry> table;
		table = new BookitJTable<Integer, PurchaseEntry>( model );
		// Six widths for the six columns, in column order.
		table.setPreferredColumnWidths( Arrays.asList(8, 80, 125, 195, 45, 120) );
		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// Draws Boolean cells as a centred icon with no text: the yellow dot for true, an empty
		// icon for false.
		table.setDefaultRenderer( Boolean.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;
			ImageIcon savedIcon = new ImageIcon( getClass().getResource( "/images/dot_yellow.png" ) );
			ImageIcon emptyIcon = new ImageIcon();

			{
				setVerticalAlignment( SwingConstants.CENTER );
				setHorizontalAlignment( SwingConstants.CENTER );
			}

			@Override
			public void setValue(Object value) {
				final Boolean selected = (Boolean) value;
				if (selected) {
					setIcon( savedIcon );
				}
				else {
					setIcon( emptyIcon );
				}
				this.setText( "" );

			}

		} );
		table.clearSelection();

		table.toggleSorting( true );

		// Enter moves focus to the accept-count field when it is enabled, deferred with
		// invokeLater until the current event is done; a selection change reloads the detail
		// table.
		table.addPropertyChangeListener( new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals( "BOOKITJTABLE_ENTER_ACTION" )) {
					if (DeliveryFrame.this.noOkField.isEnabled()) {
						SwingUtilities.invokeLater( new Runnable() {
							public void run() {
								DeliveryFrame.this.noOkField.requestFocusInWindow();
							}
						} );
					}
				}
				else if (propertyName.equals( "BOOKITJTABLE_TABLE_SELECTION_CHANGED" )) {
					masterTable_ItemStateChanged();
				}

			}
		} );
		return table;
	}

	/**
	 * Create table model
	 */
	private OrderedTableModel<Integer, PurchaseDetailEntryItem> createDetailTableModel() {

		OrderedTableModel<Integer, PurchaseDetailEntryItem> tableModel =
				new OrderedTableModel<Integer, PurchaseDetailEntryItem>( new OrderedTable<Integer, PurchaseDetailEntryItem>(),
				detailTableHeaders ) {
					private static final long serialVersionUID = 1L;

					@Override
					public Object getValueAt(int rowIndex, int columnIndex) {
						final PurchaseDetailEntryItem entry = getAt( rowIndex );
						if (entry == null)
							return null;

						switch (columnIndex) {
							case DETAIL_RESERV_MARK_COL:
								// A reserved row shows the warning icon loaded in initBTJ;
								// getColumnClass reports ImageIcon for this column so the table
								// draws it as an image.
								return entry.reserved ? warningImageIcon : null;

							case DETAIL_PREMIS_COL:
								return entry.orgName;

							case DETAIL_LOCATION_COL:
								return entry.locName;

							case DETAIL_ACCOUNT_COL:
								return entry.account;

							case DETAIL_ORDER_COUNT_COL:
								return entry.noOfCopies;

							case DETAIL_DEL_COUNT_COL:
								return entry.noOfCopiesDel;

							case DETAIL_REST_COUNT_COL:
								// Remaining copies, ordered minus delivered; for example 5 ordered
								// and 2 delivered gives 3.
								return (entry.noOfCopies - entry.noOfCopiesDel);
						}
						return null;
					}

					@Override
					public Class<?> getColumnClass(int columnIndex) {
						if (columnIndex == DETAIL_RESERV_MARK_COL) {
							return ImageIcon.class;
						}
						return super.getColumnClass( columnIndex );
					}

					@Override
					public String getTooltipText(int rowIndex, int colIndex) {
						String tip = null;
						if (colIndex == DETAIL_RESERV_MARK_COL) {
							return null;
						}
						tip = super.getTooltipText( rowIndex, colIndex );
						return tip;
					}

					@Override
					public String getHeadToolTipText(int colIndex) {
						// Only the reserve-mark, ordered and delivered columns get header tooltip
						// texts.
						return detailTableHeadersTooltip[colIndex];
					}
				};

		return tableModel;
	}

	/**
	 * Create table
	 */
	private BookitJTable<Integer, PurchaseDetailEntryItem>
			createDetailTable(OrderedTableModel<Integer, PurchaseDetailEntryItem> model) {
		BookitJTable<Integer, PurchaseDetailEntryItem> table = new BookitJTable<Integer, PurchaseDetailEntryItem>( model );

		// Seven widths for the seven columns.
		table.setPreferredColumnWidths( Arrays.asList(20, 150, 140, 80, 20, 20, 20) );
		// Several detail rows may be selected; the totals and doDivide work over all selected
		// rows.
		table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		table.clearSelection();

		table.toggleSorting( true );

		table.addPropertyChangeListener( new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Enter is ignored on the detail table.
				if (propertyName.equals( "BOOKITJTABLE_ENTER_ACTION" )) {

				}
				else if (propertyName.equals( "BOOKITJTABLE_TABLE_SELECTION_CHANGED" )) {
					detailTable_ItemStateChanged();

				}
			}
		} );
		return table;
	}

	/**
	 * Initialize all texts
	 */
	@Override
	public void initTexts() {
		// Shown when a search returns no rows.
		this.noHitsStr = getString( "txt_no_hits" );
		cancelBtn.setText( getString( "btn_exit" ) );
		searchTitledBorder.setTitle( getString( "head_search2" ) );
		titleNoLbl.setText( getString( "lbl_titleno" ) );
		isbnIssnLbl.setText( getString( "lbl_isbn_issn" ) );
		authorLbl.setText( getString( "lbl_author" ) );
		titleLbl.setText( getString( "lbl_title" ) );
		articleNoLbl.setText( getString( "lbl_article_nr" ) );
		supplierLbl.setText( getString( "lbl_supplier" ) );
		searchBtn.setText( getString( "btn_search2" ) );
		resetBtn.setText( getString( "btn_clear" ) );
		ordersTitledBorder.setTitle( getString( "head_orders" ) );

		// Master table
		this.masterTableHeaders = new String[ MASTER_NO_OF_COL];
		// The flag column has a blank header and is explained by its header tooltip.
		masterTableHeaders[MASTER_TITLE_NO_MISSING_COL] = " "; // nbr 0
		masterTableHeaders[MASTER_CLASSIFICATION_COL] = getString( "head_signum" );
		masterTableHeaders[MASTER_AUTHOR_COL] = getString( "head_author" );
		masterTableHeaders[MASTER_TITLE_COL] = getString( "head_title" );
		masterTableHeaders[MASTER_BINDING_COL] = getString( "head_binding2" );
		masterTableHeaders[MASTER_SUPPLIER_COL] = getString( "head_supplier" );

		this.masterTableHeadersTooltip = new String[ MASTER_NO_OF_COL];
		masterTableHeadersTooltip[MASTER_TITLE_NO_MISSING_COL] = getString( "txt_no_title_no" );

		masterTableHeadersTooltip[MASTER_BINDING_COL] = getString( "head_binding_long" );

		// Detail table
		this.detailTableHeaders = new String[ DETAIL_NO_OF_COL];
		this.detailTableHeaders[DETAIL_RESERV_MARK_COL] = getString( "head_reserv_mark" );
		detailTableHeaders[DETAIL_PREMIS_COL] = getString( "head_dept2" );
		detailTableHeaders[DETAIL_LOCATION_COL] = getString( "head_loc2" );
		detailTableHeaders[DETAIL_ACCOUNT_COL] = getString( "head_funding" );
		detailTableHeaders[DETAIL_ORDER_COUNT_COL] = getString( "head_no_ordered" );
		detailTableHeaders[DETAIL_DEL_COUNT_COL] = getString( "head_delivered_short" );
		detailTableHeaders[DETAIL_REST_COUNT_COL] = getString( "head_no_rest" );

		this.detailTableHeadersTooltip = new String[ DETAIL_NO_OF_COL];
		this.detailTableHeadersTooltip[DETAIL_RESERV_MARK_COL] = getString( "head_requested" );
		detailTableHeadersTooltip[DETAIL_ORDER_COUNT_COL] = getString( "head_ordered" );
		detailTableHeadersTooltip[DETAIL_DEL_COUNT_COL] = getString( "head_delivered" );

		// Sum fields
		totalLbl.setText( getString( "lbl_total" ) );
		multiBandCheckBox.setText( getString( "txt_multiband" ) );

		// Delivery panel
		noOkLbl.setText( getString( "lbl_no_accepted" ) );

		placeBtn.setText( getString( "btn_locate_open" ) );

		depTitledBorder.setTitle( getString( "head_department" ) );
		depLbl.setText( getString( "head_department" ) );

	}

	/**
	 * Initialize to make it ready for use.
	 */
	@Override
	public void initBTJ()
			throws SQLException,
			ConnectionException,
			BTJCreateFrameException {
		super.initBTJ();
		try {
			// A missing icon aborts frame creation with a BTJCreateFrameException.
			warningImageIcon = Tools.getImageIcon( "/images/warning_transp.png" );
			warningImageIcon.setDescription( BookitJFrame.getSuperString( "txt_warning" ) );
		} catch (Exception ex) {
			logger.warn( ex );
			throw new BTJCreateFrameException( ex.getMessage() );
		}

		initDBConn();
		sessionUtilsDb = new SessionUtilsDb( dbConn );
		// Kept so that a cancelled search can later kill this session.
		sessionId = sessionUtilsDb.getSessionId();

		// Disable right side
		this.setOrderPanelEnabled( false );

		// Prepare for create CatalogRecord
		super.setCancelBtn( cancelBtn );
		super.setCatalogBtn( catRecBtn );

		initOrgData();

		// Fill departments to list
		for (int i = 0; i < GlobalInfo.currentOrgOrPremVector.size(); i++) {
			// The visible list matches the shared vector position by position;
			// removeBtn_ActionPerformed removes the same index from both.
			this.depListModel.insertElementAt( GlobalInfo.currentOrgOrPremVector.get( i ).name, i );
		}

		// Suppliers
		this.supplierOrdTab = acSupplier.getAllSupplierForSupplierType( 1, true );

		// Index 0 is the blank entry that resetBtn_ActionPerformed selects to clear the supplier
		// choice.
		supplierComboBox.addItem( "" ); // Blank as first
		for (Iterator<AcSupplierCon> it = supplierOrdTab.getValues(); it.hasNext();) {
			AcSupplierCon acSupplierCon = it.next();
			this.supplierComboBox.addItem( acSupplierCon.oldIdStr );
		}
		// Selects the blank entry only when at least one supplier was loaded.
		if (supplierOrdTab.size() > 0) {
			this.supplierComboBox.setSelectedIndex( 0 );
		}
	}

	/**
	 * Connection to the database and init some AC-functions
	 * 
	 * @throws SQLException
	 * @throws ConnectionException
	 */
	private void initDBConn()
			throws SQLException,
			ConnectionException {
		// Opens a new connection and rebuilds each helper on it; the cancel path in
		// searchBtn_ActionPerformed calls this again to replace the connection whose session it
		// then kills.
		dbConn = new DBConn( this );
		acDelivery = new AcDelivery( dbConn );
		acPurchaseInfo = new AcPurchaseInfo( dbConn );
		acSupplier = new AcSupplier( dbConn );
		acRestricted = new AcRestricted( dbConn );
		caForm = new CaForm( dbConn );
	}

	/**
	 * Initiate from default values
	 * 
	 * @throws SQLException
	 */
	private void initOrgData()
			throws SQLException {
		// Rebuild depts if necessary.
		if (orgOrPremVector == null) {
			// departments
			orgOrPremVector = acRestricted.getAllAllowedOrgs();
			// Entries are added in vector order, which keeps the combo index equal to the vector
			// index for addBtn_ActionPerformed.
			for (Iterator<OrgEntry> it = orgOrPremVector.iterator(); it.hasNext();) {
				OrgEntry entry = it.next();
				this.depComboBox.addItem( entry.name );
			}
		}
		// Later calls reuse the loaded vector and only reset the selection and buttons.
		if (orgOrPremVector.size() > 0) {
			this.depComboBox.setSelectedIndex( 0 );
			super.setDefaultBtn( addBtn );
		}
		// Remove button disabled until a department is selected
		this.removeBtn.setEnabled( false );
		// Catalog record button inactive until an order is selected
		this.catRecBtn.setEnabled( false );
	}

	/**
	 * Detect if the frame can be closed. An open LocateFrame must agree to close first.
	 * 
	 * @return true if the Frame can be closed.
	 */
	@Override
	public boolean canClose() {
		// Test if LocateFrame is valid
		if (this.locateFrame != null) {
			// The child is closed first; if it refuses, this frame stays open.
			if (this.locateFrame.canClose()) {
				this.locateFrame.close();
				return true;
			}
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Take all the needed steps to close the program.
	 */
	@Override
	public void close() {
		super.close();
		// Drops the helper references after the base close; getAcPurchaseInfo returns null from
		// then on.
		this.acDelivery = null;
		this.acPurchaseInfo = null;
		this.warningImageIcon = null;
	}

	/**
	 * From parent
	 * 
	 */
	@Override
	public void killChild(Object child) {
		super.killChild( child );

		// Reports about this frame itself are ignored.
		if (child == this) {
			return;
		}

		if (child instanceof AdvSearchFrame) {
			// The catalog search child was opened with this frame hidden, so this frame is shown
			// again and focus goes back to the order table.
			advSearchFrame = null;
			setDefaultCursor();
			DeliveryFrame.this.setVisible( true );
			toFront();
			SwingUtilities.invokeLater( new Runnable() {
				@Override
				public void run() {
					requestFocusInWindow( masterTable );
				}
			} );
		}

		if (child instanceof LocateFrame) {
			if (this.locateFrame != null) {
				// Locating done in the child is committed on this frame's connection before the
				// tables are refreshed.
				if (this.locateFrame.getLocated()) {
					commitChanges();
				}
				// Change select to refresh
				masterTable_ItemStateChanged();
				// After the reload, a bestField that doesn't parse to more than 0 removes the
				// master row.
				if (stringToInt( this.bestField.getText() ) == 0) {
					deleteMasterTableRow();
				}
				// If rows are left, focus returns to the table after pending events; otherwise the
				// whole search is reset.
				if (masterTable.getNumberOfRows() > 0) {
					SwingUtilities.invokeLater( new Runnable() {
						@Override
						public void run() {
							requestFocusInWindow( masterTable );
						}
					} );
				}
				else {
					resetBtn_ActionPerformed();
				}
			}
			// Set to null in every case, so the next locate creates a new child.
			locateFrame = null;
			setDefaultCursor();
			toFront();
		}
	}

	@Override
	public void reInitiate() {
		super.reInitiate();
		// Open children are reinitiated along with this frame.
		if (locateFrame != null) {
			locateFrame.reInitiate();
		}
		if (advSearchFrame != null) {
			advSearchFrame.reInitiate();
		}
	}

	/**
	 * Prepare for new delivery
	 */
	private void resetDelivery() {
		// Clear field
		this.noOkField.setText( "" );

	}

	/**
	 * ActionListener Manage ActionListener from buttons.
	 */
	private class SymAction
			implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {

			// Dispatches by identity on the button that fired; a source not listed is ignored.
			Object object = event.getSource();

			if (object == DeliveryFrame.this.searchBtn) {
				searchBtn_ActionPerformed();
			}
			else if (object == DeliveryFrame.this.resetBtn) {
				resetBtn_ActionPerformed();
			}
			else if (object == DeliveryFrame.this.placeBtn) {
				placeBtn_ActionPerformed();
			}
			else if (object == DeliveryFrame.this.cancelBtn) {
				cancelBtn_ActionPerformed();
			}
			else if (object == DeliveryFrame.this.addBtn) {
				addBtn_ActionPerformed();
			}
			else if (object == DeliveryFrame.this.removeBtn) {
				removeBtn_ActionPerformed();
			}
			else if (object == DeliveryFrame.this.catRecBtn) {
				catRecBtn_ActionPerformed();
			}
		}
	} // end SymAction

	/**
	 * ItemListener Manage itemStateChanged from ComboBox.
	 */
	private class SymItem
			implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			// Only selection events are handled, so a combo change that fires both a deselect and
			// a select runs the handler once.
			if (event.getStateChange() == ItemEvent.SELECTED) {
				Object object = event.getSource();
				if (object == DeliveryFrame.this.supplierComboBox) {
					searchParamAltered();
				}
				else if (object == DeliveryFrame.this.depComboBox) {
					deptChoice_ItemStateChanged();
				}
			}

		}
	} // end SymItem

	/**
	 * Department changed. Set default button !!!
	 */
	private void deptChoice_ItemStateChanged() {
		// Picking an org that isn't in the shared list disables search until Add is pressed;
		// picking one already listed enables it again.
		if (isNewOrgSelected()) {
			enableSearch( false );
			super.setDefaultBtn( addBtn );
		}
		else {
			enableSearch( true );
		}
	}

	/**
	 * Data inputted.
	 */
	private class SymText
			implements DocumentListener {

		/**
		 * The field this listener is attached to; textValueChanged routes by identity on it.
		 */
		private final Object object;

		public SymText(JTextField field) {
			object = field;
		}

		public void textValueChanged() {
			// The accept-count field re-evaluates the place button, and each search field clears
			// stale results.
			if (object == DeliveryFrame.this.noOkField) {
				noOkField_TextValueChanged();
			}
			else if (object == DeliveryFrame.this.titleNoField) {
				searchParamAltered();
			}
			else if (object == DeliveryFrame.this.isbnIssnField) {
				searchParamAltered();
			}
			else if (object == DeliveryFrame.this.authorField) {
				searchParamAltered();
			}
			else if (object == DeliveryFrame.this.titleField) {
				searchParamAltered();
			}
			else if (object == DeliveryFrame.this.articleNoField) {
				searchParamAltered();
			}
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			// Every document change, whether an insert, a removal or an attribute change, is
			// treated as an edit.
			textValueChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			textValueChanged();
		}
	}

	/**
	 * Department changed in list
	 */
	private void depList_ItemStateChanged() {
		int[] selected = depList.getSelectedIndices();
		// Remove is enabled and made the default only while at least one entry is selected; with
		// none, focus returns to the department combo.
		if (selected.length == 0) {
			this.removeBtn.setEnabled( false );
			super.setDefaultBtn( addBtn );
			this.depComboBox.requestFocusInWindow();
		}
		else if (selected.length == 1) {
			this.removeBtn.setEnabled( true );
			super.setDefaultBtn( removeBtn );
		}
		else {
			this.removeBtn.setEnabled( true );
			super.setDefaultBtn( removeBtn );
		}
	}

	/**
	 * Clear tables if searchparameters changed and disable buttons
	 * 
	 */
	private void searchParamAltered() {
		// After one clearing, cleared stays true until a search with hits resets it, so typing
		// more characters does no extra work.
		if (!cleared) {
			this.masterTableModel.clear();
			this.detailTableModel.clear();
			this.bestField.setText( "" );
			this.delivField.setText( "" );
			this.restField.setText( "" );
			this.locField.setText( "" );

			// Delivery
			multiBandCheckBox.setEnabled( false );
			if (noOkField.getText().length() > 0) {
				this.noOkField.setText( "" );
			}

			this.multiBandCheckBox.setSelected( false );
			this.noOkField.setEnabled( false );
			this.noOkField.setEditable( false );

			this.placeBtn.setEnabled( false );

			// Search becomes the default button so that Enter starts a new search.
			super.setDefaultBtn( searchBtn );
			cleared = true;
		}

	}

	// Runs on the worker thread from searchBtn_ActionPerformed; returns null after telling the
	// user about missing criteria or after a database error, and otherwise the matching orders,
	// which done() checks for an empty result.
	private Vector<PurchaseEntry> doDoSearch() {
		// Build the needed data for check
		String titleNo = this.titleNoField.getText().trim();
		// An 11-character entry keeps only its first 7 characters, for example 12345678901 becomes
		// 1234567; author and title are not trimmed.
		if (titleNo.length() == 11) // Only 7 positions
		{
			titleNo = titleNo.substring( 0, 7 );
		}
		String author = this.authorField.getText();
		String title = this.titleField.getText();
		String articleNo = this.articleNoField.getText().trim();
		String isbn = this.isbnIssnField.getText().trim();
		Integer acSupplierIdInt = null;
		// The selected text is matched to a supplier by oldIdStr; with no match acSupplierIdInt
		// stays null and the search has no supplier filter.
		String oldIdStr = (String) this.supplierComboBox.getSelectedItem();
		for (Iterator<AcSupplierCon> it = supplierOrdTab.getValues(); it.hasNext();) {
			AcSupplierCon acSupplierCon = it.next();
			if (oldIdStr.equals( acSupplierCon.oldIdStr )) {
				acSupplierIdInt = acSupplierCon.acSupplierIdInt;
				break;
			}
		}
		// At least one criterion is needed; otherwise the busy indicator stops, the user is told
		// and null is returned.
		if (titleNo.length() == 0
				&& author.length() == 0
				&& title.length() == 0
				&& articleNo.length() == 0
				&& isbn.length() == 0
				&& acSupplierIdInt == null) {
			DeliveryFrame.this.busyPanel.stop();
			DeliveryFrame.this.busyPanel.setText( "" );
			displayInfoDlg( getString( "txt_search_param_missing" ) );
			return null;
		}
		// Find all departments or premises for account or units
		StringBuilder geOrgIdAccountStrBuf = new StringBuilder();
		StringBuilder geOrgIdUnitStrBuf = new StringBuilder();
		StringBuilder gePremisesIdStrBuf = new StringBuilder();

		// Splits the chosen departments by orgType into three comma lists: type 1 into the account
		// list, 5 into the unit list and 10 into the premises list; other types are skipped. Two
		// type 1 entries with ids 3 and 7 give 3,7, with a trailing separator.
		for (Iterator<OrgEntry> i = GlobalInfo.currentOrgOrPremVector.iterator(); i.hasNext();) {
			OrgEntry e = i.next();
			if (e.orgType == 1) {
				geOrgIdAccountStrBuf.append( e.premOrgId );
				geOrgIdAccountStrBuf.append( LIST_SEPARATOR );
			}
			else if (e.orgType == 5) {
				geOrgIdUnitStrBuf.append( e.premOrgId );
				geOrgIdUnitStrBuf.append( LIST_SEPARATOR );
			}
			else if (e.orgType == 10) {
				gePremisesIdStrBuf.append( e.premOrgId );
				gePremisesIdStrBuf.append( LIST_SEPARATOR );
			}
		}
		try {
			Vector<PurchaseEntry> v =
					acDelivery.getOrderForArrivalReg(
							geOrgIdAccountStrBuf.toString(), geOrgIdUnitStrBuf.toString(), gePremisesIdStrBuf.toString(), titleNo,
							author, title, articleNo, isbn, acSupplierIdInt );
			return v;
		} catch (SQLException ex) {
			DeliveryFrame.this.busyPanel.stop();
			DeliveryFrame.this.busyPanel.setText( "" );

			// Codes 28 and 31 are logged with session-kill messages and not shown; any other error
			// opens an exception dialog. Null is returned in every case.
			if (ex.getErrorCode() == 28) {
				logger.info( "Session killed successfully" );
			}
			else if (ex.getErrorCode() == 31) {
				logger.info( "Session marked for kill" );
			}
			else {
				displayExceptionDlg( ex );
			}
			return null;
		}
	}

	/**
	 * search orders. MasterTable contains order list and detailTable contains orderinfo list.
	 */
	private void searchBtn_ActionPerformed() {
		// Search stays disabled until done() runs, so one search worker runs at a time.
		removeDefaultBtn();
		searchBtn.setEnabled( false );

		busyPanel.setText( getString( "lbl_status_searching" ) );
		busyPanel.start( true );

		// The query runs off the event thread; done() runs on the event thread and either restores
		// the connection after a cancel or shows the result.
		SwingWorker<Vector<PurchaseEntry>, Object> doSearch = new SwingWorker<Vector<PurchaseEntry>, Object>() {

			@Override
			protected Vector<PurchaseEntry> doInBackground() throws Exception {
				return doDoSearch();
			}

			@Override
			protected void done() {
				Vector<PurchaseEntry> v = null;
				if (isCancelled()) {
					// The connection is replaced first, then the old session is killed by its
					// remembered id, and only then is the new session id read; reading it before
					// the kill would kill the new session.
					try {
						initDBConn();
						searchBtn.setEnabled( true );
						titleNoField.selectAll();
						titleNoField.requestFocusInWindow();
						setDefaultBtn( searchBtn );
						sessionUtilsDb = new SessionUtilsDb( dbConn );
						sessionUtilsDb.killSession( sessionId );
						sessionId = sessionUtilsDb.getSessionId();
					} catch (Exception ex) {
						logger.error( ex );
					}
				}
				else {
					try {
						// A failed get() is logged and leaves v null.
						v = get();
					} catch (Exception ex) {
						logger.error( ex );
					}
					searchBtn.setEnabled( true );
					int size = 0;

					// With nothing to show, only focus and the default button are reset.
					if (v == null) {
						titleNoField.selectAll();
						titleNoField.requestFocusInWindow();
						setDefaultBtn( searchBtn );
						return;
					}
					size = v.size();

					if (size == 0) {
						displayInfoDlg( noHitsStr );
						titleNoField.selectAll();
						titleNoField.requestFocusInWindow();
						setDefaultBtn( searchBtn );
					}
					else {
						// A shown result makes the next parameter edit clear the tables again.
						cleared = false; // Search has been activated.
						int row = 0;
						masterTableModel.clear();
						OrderedTable<Integer, PurchaseEntry> orderedTable = new OrderedTable<Integer, PurchaseEntry>();
						for (Iterator<PurchaseEntry> it = v.iterator(); it.hasNext();) {
							PurchaseEntry eadelentry = it.next();
							// Rows are keyed 0..n-1 in result order.
							orderedTable.put( row, eadelentry );
							row++;
						}
						masterTableModel.setData( orderedTable );

						masterTable.changeSelection( 0, 0 );
						masterTable.requestFocusInWindow();
						// With a single hit and an enabled count field, focus goes straight to the
						// accept-count field.
						if (masterTable.getNumberOfRows() == 1 && DeliveryFrame.this.noOkField.isEnabled()) {
							SwingUtilities.invokeLater( new Runnable() {
								public void run() {
									DeliveryFrame.this.noOkField.requestFocusInWindow();
								}
							} );

						}
					}

				}
				busyPanel.stop();
				busyPanel.setText( "" );

			}
		};
		busyPanel.setworker( doSearch );
		doSearch.execute();
	}

	/**
	 * Clear all fields
	 */
	private void resetBtn_ActionPerformed() {
		// Clearing each field fires its document listener; the searchParamAltered call below also
		// covers fields that were already empty and fired nothing.
		this.titleNoField.setText( "" );
		this.isbnIssnField.setText( "" );
		this.authorField.setText( "" );
		this.titleField.setText( "" );
		this.articleNoField.setText( "" );
		this.supplierComboBox.setSelectedIndex( 0 ); // Blank

		searchParamAltered();
		this.titleNoField.requestFocusInWindow();
		super.setDefaultBtn( searchBtn );

	}

	/**
	 * Enable search fields.
	 * 
	 */
	private void enableSearch(boolean status) {
		// Turns every search input and the search button on or off together; enabling also makes
		// Search the default and focuses the title-number field once pending events are done.
		this.titleNoField.setEnabled( status );
		this.isbnIssnField.setEnabled( status );
		this.authorField.setEnabled( status );
		this.titleField.setEnabled( status );
		this.articleNoField.setEnabled( status );
		this.supplierComboBox.setEnabled( status );
		this.searchBtn.setEnabled( status );
		if (status) {
			super.setDefaultBtn( searchBtn );
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					DeliveryFrame.this.titleNoField.requestFocusInWindow();
				}
			} );
		}
	}

	// Controls for the accepted count, enabled only while an order is selected.
	private void setOrderPanelEnabled(boolean selected) {
		this.multiBandCheckBox.setEnabled( selected );
		this.noOkField.setEnabled( selected );
		this.noOkField.setEditable( selected );
	}

	/**
	 * Tablerow changed and therefore update detailTable
	 */
	private void masterTable_ItemStateChanged() {
		setWaitCursor();
		// Loads the detail lines of the selected order; with no selection the detail table is
		// emptied and each total shows 0.
		PurchaseEntry selectedObject = this.masterTable.getSelectedObject();
		boolean selected = selectedObject != null;
		setOrderPanelEnabled( selected );
		boolean enableLocate = false;

		if (selected) {
			// Catalog records can be looked up only for a title that has a title number.
			this.catRecBtn.setEnabled( selectedObject.titleNo != null );
			int purchaseDetailId = selectedObject.acPurchaseDetailId;
			try {
				Vector<PurchaseDetailEntry> v =
						acDelivery.getOrderInfoForArrivalReg( purchaseDetailId );

				detailTableModel.clear();
				int i = 0;
				OrderedTable<Integer, PurchaseDetailEntryItem> orderedTable = new OrderedTable<Integer, PurchaseDetailEntryItem>();
				for (Iterator<PurchaseDetailEntry> it = v.iterator(); it.hasNext();) {
					PurchaseDetailEntry e = it.next();
					// Each line is wrapped so it can carry an accepted count, which starts at 0.
					orderedTable.put( i, new PurchaseDetailEntryItem( e ) );
					// Locate is enabled when any line has fewer located than delivered copies, for
					// example 2 delivered and 1 located.
					if (e.noOfCopiesLoc < e.noOfCopiesDel) {
						enableLocate = true;
					}
					i++;
				}
				detailTableModel.setData( orderedTable );

				int size = v.size();

				this.detailTable.changeSelection( size - 1, 0 );

			} catch (SQLException ex) {
				displayExceptionDlg( ex );
			} catch (Exception ex) {
				// Other failures are logged without a dialog.
				logger.warn( ex );
			}
		}
		else {
			this.catRecBtn.setEnabled( false );
			detailTableModel.clear();
			this.bestField.setText( "0" );
			this.delivField.setText( "0" );
			this.restField.setText( "0" );
			this.locField.setText( "0" );
		}
		// Locate availability is set here; checkAndSetDivide may change it again when the detail
		// selection changes.
		this.placeBtn.setEnabled( enableLocate );
		if (enableLocate) {
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					setDefaultBtn( placeBtn );
				}
			} );
		}
		setDefaultCursor();
	}

	/**
	 * detailTable changed and then update total
	 */
	private void detailTable_ItemStateChanged() {
		// Sums the selected detail lines into the four total fields and then lets
		// checkAndSetDivide decide the place button; for example, lines with 5/2 and 3/3
		// ordered/delivered give 8 ordered, 5 delivered and 3 remaining.
		int[] rows = detailTable.getSelectedRows();
		boolean selected = rows.length > 0;
		// With no selection the place button is turned off here; checkAndSetDivide still runs on
		// the zero totals.
		if (!selected) {
			this.placeBtn.setEnabled( selected );
		}

		int bestCount = 0, delivCount = 0, restCount = 0, locCount = 0;
		for (int i = 0; i < rows.length; i++) {
			PurchaseDetailEntryItem detailEntry = detailTable.getAt( rows[i] );
			bestCount += detailEntry.noOfCopies;
			delivCount += detailEntry.noOfCopiesDel;
			restCount += (detailEntry.noOfCopies - detailEntry.noOfCopiesDel);
			locCount += detailEntry.noOfCopiesLoc;
		}

		bestField.setText( "" + bestCount );
		delivField.setText( "" + delivCount );
		restField.setText( "" + restCount );
		locField.setText( "" + locCount );

		checkAndSetDivide();
	}

	// Parses a field's text; blank or non-numeric text gives 0, while a negative number such as -2
	// is kept as it is.
	private int stringToInt(String value) {
		int num;

		try {
			num = Integer.parseInt( value );
		} catch (NumberFormatException ignore) {
			num = 0;
		}
		return num;
	}

	// Sets the place button from the accept count and the selected totals. With count 0, locate is
	// offered only when fewer copies are located than delivered. A count from 1 up to the
	// remaining total enables placing; a higher count, such as 5 with 4 remaining, or a negative
	// one disables it.
	private void checkAndSetDivide() {
		int okCount = stringToInt( noOkField.getText() );
		int rested = stringToInt( restField.getText() );
		int delivred = stringToInt( delivField.getText() );
		int located = stringToInt( locField.getText() );

		boolean doDivide = okCount <= rested && okCount > 0;
		boolean doLocate = located < delivred;

		if (okCount == 0) {
			if (doLocate) {
				this.placeBtn.setEnabled( true );
				super.setDefaultBtn( this.placeBtn );
			}
			else {
				this.placeBtn.setEnabled( false );
				super.removeDefaultBtn();
			}
			// With no count entered, the count field stays enabled only while undelivered copies
			// remain.
			this.noOkField.setEnabled( rested > 0 );
		}
		else if (doDivide) {
			this.placeBtn.setEnabled( true );
			super.setDefaultBtn( this.placeBtn );
		}
		else {
			this.placeBtn.setEnabled( false );
			super.removeDefaultBtn();
		}
	}

	/**
	 * if ok changed and then update order detailtable
	 */
	private void noOkField_TextValueChanged() {
		checkAndSetDivide();
	}

	/**
	 * Divide delivery.
	 * 
	 * @return true if the division did not contain errors.
	 */
	private boolean doDivide() {
		// Disabled first; detailTable_ItemStateChanged at the end sets it again.
		placeBtn.setEnabled( false );

		int[] rows = detailTable.getSelectedRows();
		int[] selectedRows = detailTable.getSelectedRows();
		// Keeps the selected row objects themselves, so the counts written to them below are seen
		// through this set.
		saved.clear();
		for (int r : selectedRows) {
			saved.add( detailTable.getAt( r ) );
		}

		// Create table for no ok
		int[] numOk = new int[ rows.length];

		// Init to zero
		for (int i = 0; i < rows.length; i++) {
			numOk[i] = 0;
		}

		int numOkCount = stringToInt( this.noOkField.getText() );

		// Hands out the accepted count one copy per row per pass, round-robin over the selected
		// detail rows, so that e.g. 5 accepted over two rows each missing 3 copies gives 3 and 2.
		// The loop ends when every copy is placed or when a pass can place none;
		// placeBtn_ActionPerformed checks okCount <= rested before calling this.
		while (numOkCount > 0) {
			boolean placed = false;
			for (int i = 0; i < rows.length; i++) {
				PurchaseDetailEntryItem detailEntryItem = this.detailTable.getAt( rows[i] );
				int maxNumOk = detailEntryItem.noOfCopies - detailEntryItem.noOfCopiesDel;
				int oldNumOk = detailEntryItem.acceptedCount;
				// A row takes another copy only while its earlier accepted count plus this pass's
				// share stays below ordered minus delivered; for example, a row with acceptedCount
				// 1 and 3 copies missing can take 2 more.
				if (oldNumOk + (numOk[i]) < maxNumOk && numOkCount > 0) {
					numOk[i]++;
					numOkCount--;
					placed = true;
				}

			}
			if (!placed) {
				break;
			}
		}

		/*
		 * Assign the calculated accepted count to their rows
		 */
		for (int i = 0; i < rows.length; i++) {
			PurchaseDetailEntryItem detailEntryItem = this.detailTable.getAt( rows[i] );
			try {
				// Replaces any earlier accepted count of the row with this division's share.
				detailEntryItem.acceptedCount = numOk[i];
			} catch (Exception ex) {
				logger.warn( ex );
			}
		}
		// Repaints the detail table after the counts change.
		detailTableModel.fireTableDataChanged();

		/*
		 * go through all selected rows to divide
		 */
		for (Iterator<PurchaseDetailEntryItem> iterator = saved.iterator(); iterator.hasNext();) {
			PurchaseDetailEntryItem detailEntryItem = iterator.next();

			int purchaseInfoId = detailEntryItem.acPurchaseInfoId;
			int accepted = detailEntryItem.acceptedCount;

			if (accepted != 0) {
				try {
					acDelivery.insert( purchaseInfoId, accepted, multiBandCheckBox.isSelected() );
				} catch (SQLException ex) {
					logger.info( "error inserting delivery: " + ex, ex );
					displayExceptionDlg( ex );
					setDefaultCursor();
					toFront();
					return false;
				} catch (Exception ex) {
					logger.error( ex, ex );
					displayErrorDlg( ex.getMessage() );
					setDefaultCursor();
					toFront();
					return false;
				}
			}

		}
		// Prepare for new delivery
		super.removeDefaultBtn();
		// Recomputes the totals and the place button; resetDelivery then clears the count, whose
		// listener runs checkAndSetDivide again.
		detailTable_ItemStateChanged();

		resetDelivery();
		return true;
	}

	/**
	 * locate. Opens the locate frame for the selected order.
	 */
	private void doLocate() {

		try {
			setWaitCursor();
			// In multi-band mode the locate frame is opened or reused without any order values.
			if (multiBandCheckBox.isSelected()) {
				try {
					if (this.locateFrame == null) {
						this.locateFrame =
								(LocateFrame) createFrame( this, "se.obteza.humlan.catalogue.locate.LocateFrame.class" ); //$NON-NLS-1$
					}
					this.locateFrame.setVisible( true );
				} catch (BTJCreateFrameException bE) {
					setDefaultCursor();
					displayExceptionDlg( bE );
				}
			}
			else {
				PurchaseEntry selectedObject = this.masterTable.getSelectedObject();
				int purchaseDetailId = selectedObject.acPurchaseDetailId;

				String titleNo = selectedObject.titleNo;

				// A missing title number is passed as seven zeros.
				if (titleNo == null)
					titleNo = "0000000";
				Integer acSupplierIdInt = null;
				// Supplier ids that are null, zero or negative are passed as null.
				if (selectedObject.acSupplierIdInt != null && selectedObject.acSupplierIdInt.intValue() > 0) {
					acSupplierIdInt = selectedObject.acSupplierIdInt;
				}
				Integer caSupplierIdInt = null;
				if (selectedObject.caSupplierIdInt != null && selectedObject.caSupplierIdInt.intValue() > 0) {
					caSupplierIdInt = selectedObject.caSupplierIdInt;
				}

				String classification = selectedObject.classification;
				String author = selectedObject.author;
				String title = selectedObject.title;

				// Build locMarc
				StringBuilder locMarc = new StringBuilder();
				// With all three parts present the heading is classification, two spaces, author,
				// a comma and a space, then the title, for example Hc  Smith, Title.
				if (classification != null)
					locMarc.append( classification );
				if (classification != null && author != null)
					locMarc.append( "  " );
				if (author != null)
					locMarc.append( author );
				if (author != null && title != null)
					locMarc.append( ", " );
				if (title != null)
					locMarc.append( title );

				Vector<OrderInfoForLocEntry> v =
						acDelivery.getOrderInfoForLoc(
								purchaseDetailId, acSupplierIdInt );

				try {
					// An existing locate frame is reused and given the new order's values.
					if (this.locateFrame == null) {
						this.locateFrame =
								(LocateFrame) createFrame( this, "se.obteza.humlan.catalogue.locate.LocateFrame.class" ); //$NON-NLS-1$
					}
					// set values
					this.locateFrame.setKifValues( locMarc.toString(), titleNo, caSupplierIdInt, v );
					this.locateFrame.setVisible( true );
				} catch (BTJCreateFrameException bE) {
					setDefaultCursor();
					displayExceptionDlg( bE );
				}

			}
		} catch (SQLException ex) {
			setDefaultCursor();
			displayExceptionDlg( ex );

		} catch (Exception ex) {

			setDefaultCursor();
			String message = ex.getMessage();
			displayErrorDlg( message != null ? message : "" );
			logger.error( "Error", ex );

		}
	}

	/**
	 * Divides the delivery if an accepted count is given, then commits and locates. {@link #placeBtn}
	 */
	private void placeBtn_ActionPerformed() {
		// Divides only for a count from 1 up to the remaining total; with no count, commit and
		// locate still run.
		boolean retDivide = true;
		int okCount = stringToInt( this.noOkField.getText() );
		int rested = stringToInt( this.restField.getText() );
		boolean doDivide = okCount <= rested && okCount > 0;
		if (doDivide) {
			retDivide = doDivide();
		}
		if (retDivide) {
			commitChanges();
			doLocate();
		}
	}

	private void commitChanges() {
		try {
			// Commits all pending work on this frame's connection; a failure only shows a dialog.
			dbConn.commit();
		} catch (SQLException ex) {
			displayExceptionDlg( ex );
		}
	}

	/**
	 * Cancel Program.
	 */
	private void cancelBtn_ActionPerformed() {
		// Closes only when any open locate frame agrees.
		if (canClose()) {
			close();
		}
	}

	/**
	 * Checks a label against the delivery data.
	 */
	public CaCopyLabelCon
			dlgCallbackCheckLabel(String labelStr, String titleStr, Integer supplierId) {
		try {
			// Returns the label check result, or null after showing a database error.
			CaCopyLabelCon labelCon = acDelivery.checkLabel( labelStr, titleStr, supplierId );
			return labelCon;
		} catch (SQLException ex) {
			displayExceptionDlg( ex );
			return null;
		}

	}

	/**
	 * Gives access to the AcPurchaseInfo table.
	 */
	public AcPurchaseInfo getAcPurchaseInfo() {
		return acPurchaseInfo;
	}

	// Remove row(s) in deptartmentList
	private void removeBtn_ActionPerformed() {
		// Deletes from the highest selected index down so the lower indexes still point at the
		// right entries; for example, selection 1 and 3 removes 3 and then 1, each from both the
		// shared vector and the list.
		int[] indexs = depList.getSelectedIndices();
		int index;

		if (indexs.length > 0) {
			// Delete from the end
			for (index = indexs.length - 1; index >= 0; index--) {
				GlobalInfo.currentOrgOrPremVector.removeElementAt( indexs[index] );
				// Delete from list
				this.depListModel.remove( indexs[index] );
				// Search is disabled as soon as the shared list becomes empty.
				if (GlobalInfo.currentOrgOrPremVector.size() == 0) {
					enableSearch( false );
				}
			}
			if (index >= depListModel.size()) {
				index = depListModel.size() - 1;
			}
			if (index >= 0) {
				if (depListModel.size() > 0) {
					depList.setSelectedIndex( index );
					depList.requestFocusInWindow();
				}
			}
			// Updates the Remove button and the default button for the new selection.
			depList_ItemStateChanged();
		}
	}

	/**
	 * Add department to list and activate search fields.
	 */
	private void addBtn_ActionPerformed() {
		// Adds only an org that isn't listed yet, appending it to both the shared vector and the
		// visible list; the combo index picks the right vector entry because both were filled in
		// the same order. Search is enabled either way.
		if (isNewOrgSelected()) // New department
		{
			GlobalInfo.currentOrgOrPremVector.addElement( orgOrPremVector.elementAt( this.depComboBox.getSelectedIndex() ) );
			this.depListModel.addElement( (String) this.depComboBox.getSelectedItem() );
		}
		enableSearch( true );
	}

	/**
	 * Show the catalog records of the selected title.
	 */
	private void catRecBtn_ActionPerformed() {
		int nrOfRec = 0;
		try {
			// The List of caIds that belongs to the title. May be null.
			catIdTable = caForm.getAllCatalogForTitle( masterTable.getSelectedObject().titleNo, null );
		} catch (SQLException ex) {
			displayExceptionDlg( ex );
			return;
		}
		// If the catalog lookup failed, the error is shown and no catalog record is opened.
		int tabSizeint = catIdTable.size();

		StringBuilder sb = new StringBuilder();

		// Joins the non-null codes, each followed by a comma, and counts them; codes A, null and B
		// give A,B, with a count of 2.
		for (int i = 0; i < tabSizeint; i++) {
			String x = catIdTable.getCodeAt( i );
			if (x != null) {
				sb.append( x );
				sb.append( "," );
				nrOfRec++;
			}
		}
		if (nrOfRec > 0) {
			try {
				this.advSearchFrame =
						(AdvSearchFrame) createFrame( this, "se.obteza.humlan.catalogue.AdvSearchFrame.class" ); //$NON-NLS-1$
				// The listener resets the cursor and focus when the search window closes.
				this.advSearchFrame.addWindowListener( windowListener );
				this.advSearchFrame.setCatRecord( sb.toString(), nrOfRec );
				this.advSearchFrame.setVisible( true );
				advSearchFrame.setCatRecordTab();
				// This frame stays hidden while the catalog search is open; killChild shows it
				// again.
				this.setVisible( false );

			} catch (BTJCreateFrameException bE) {
				setDefaultCursor();
				displayExceptionDlg( bE );
			}
		}
		else {
			// When no catalog record exists, the user is told and focus returns to the order
			// table.
			displayInfoDlg( getString( "txt_catalog_record_missing" ) );
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					masterTable.requestFocusInWindow();
				}
			} );
		}
	}

	/**
	 * Restores the cursor and focus when the child window has closed.
	 */
	private WindowListener windowListener = new WindowListener() {

		@Override
		public void windowOpened(WindowEvent e) // Required in WL
		{
		}

		@Override
		public void windowClosing(WindowEvent e) // Required in WL
		{
		}

		@Override
		public void windowClosed(WindowEvent e) {
			// Resets the cursor and requests focus for this frame.
			DeliveryFrame.this.setDefaultCursor();
			DeliveryFrame.this.requestFocus();
			DeliveryFrame.this.removeWindowListener( windowListener );
		}

		@Override
		public void windowIconified(WindowEvent e) // Required in WL
		{
		}

		@Override
		public void windowDeiconified(WindowEvent e) // Required in WL
		{
		}

		@Override
		public void windowActivated(WindowEvent e) // Required in WL
		{
		}

		@Override
		public void windowDeactivated(WindowEvent e) {
		}
	};

	/**
	 * Check if a new department or other organisation has been selected by the user.
	 * 
	 * @return true if a new organisation has been selected
	 */
	private boolean isNewOrgSelected() {
		// Compares the selected combo name with each listed org's name; returns true when none
		// matches, which includes an empty list.
		String item = (String) this.depComboBox.getSelectedItem();
		boolean found = false;
		// Search in vector
		for (Iterator<OrgEntry> i = GlobalInfo.currentOrgOrPremVector.iterator(); i.hasNext();) {
			OrgEntry e = i.next();
			if (e.name.equals( item )) {
				found = true; // -> Dept/premise name is in the list.
				break;
			}
		}
		return !found;
	}

}
