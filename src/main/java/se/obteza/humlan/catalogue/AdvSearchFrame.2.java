package se.obteza.humlan.catalogue;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.xml.bind.JAXBContext;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaStockCurCon;
import se.obteza.humlan.database.ca.GroupByCon;
import se.obteza.humlan.database.ca.TotStockCurCon;
import se.obteza.humlan.database.ca.booking.CaBookingQueueCon;
import se.obteza.humlan.database.ca.index.CaIndexResCon;

/**
 * Frame for advanced catalogue search.
 */
public class AdvSearchFrame extends BookitJFrame {

    private JButton urlBtn = new DefaultActionButton();
    private JButton resourceBtn = new DefaultActionButton();
    private JButton orderBtn = new DefaultActionButton();
    private JComboBox<String> sendToChoice = new JComboBox<>();
    private JButton cat1Btn = new DefaultActionButton();
    private JButton cat2Btn = new DefaultActionButton();
    private JButton q1CatBtn = new DefaultActionButton();
    private JButton q2CatBtn = new DefaultActionButton();
    private JButton locateBtn = new DefaultActionButton();

    private JPanel stockPnl = new JPanel();
    private JPanel stockButtonPnl = new JPanel();
    private BookitJTextField catRecTxtFld1 = new BookitJTextField();
    private JLabel nbrOfResLbl0 = new JLabel();
    private JTextField nbrOfResTxtFld0 = new JTextField();
    private JLabel nbrOfResLbl1 = new JLabel();
    private JTextField nbrOfResTxtFld1 = new JTextField();

    private JPanel totStockPnl = new JPanel();
    private JPanel totStockTotPnl = new JPanel();
    private BookitJTextField catRecTxtFld2 = new BookitJTextField();
    private JLabel nbrOfResLbl2 = new JLabel();
    private JTextField nbrOfResTxtFld2 = new JTextField();

    private JPanel requestQueuePnl = new JPanel();
    private JLabel branchLbl = new JLabel();
    private JComboBox<String> branchChoice = new JComboBox<>();
    private BookitJTextField catRecTxtFld3 = new BookitJTextField();
    private JLabel nbrOfResLbl3 = new JLabel();
    private JTextField nbrOfResTxtFld3 = new JTextField();

    private BorrowerJButton borrInfoBtn = new BorrowerJButton();
    private JButton upBtn = new DefaultActionButton();
    private JButton downBtn = new DefaultActionButton();
    private JButton modReqBtn = new DefaultActionButton();
    private JButton delReqBtn = new DefaultActionButton();

    private JButton prevBtn = new DefaultActionButton();
    private JButton nextBtn = new DefaultActionButton();
    private JButton reqBtn = new DefaultActionButton();
    private JButton copyBtn = new DefaultActionButton();
    private JButton closeBtn = new DefaultActionButton();

    private JButton mergeBtn = new DefaultActionButton();
    private JButton getAllHitsBtn = new DefaultActionButton();

    private JButton hideShowFacetsBtn = new DefaultActionButton();
    private JButton hideShowSettingsBtn = new DefaultActionButton();

    private JButton showSerialBtn = new DefaultActionButton();
    private JButton backBtn = new DefaultActionButton();

    private JPopupMenu popMenu = new JPopupMenu();
    private JMenuItem removeAllMenuItem = new JMenuItem();

    private JButton pickupBtn = new DefaultActionButton();
    private JButton localizeManyBtn = new DefaultActionButton();

    private JCheckBox useHistFliterChkBx = new JCheckBox();

    JScrollPane indexScrollPane;
    JScrollPane searchHistScrollPane;
    JScrollPane hitListScrollPane;
    /**
     * The facet and queue scroll panes start as null and are created later. Callers must check for
     * null before using them.
     */
    private JScrollPane facetMediaTypeScrollPane = null;
    private JScrollPane facetPublYearScrollPane = null;
    private JScrollPane facetLanguageScrollPane = null;
    private JScrollPane facetAuthorScrollPane = null;
    private JScrollPane facetLocMarcScrollPane = null;
    private JScrollPane queueScrollPane = null;

    /**
     * There are seven slots, and each is null until a JLabel is assigned to it. Code that iterates
     * over this array must not assume the entries are filled.
     */
    private JLabel labels[] = new JLabel[7];
    private JLabel dummy0 = new JLabel();
    private JLabel dummy1 = new JLabel();
    private JLabel dummy3 = new JLabel();
    private JLabel dummy4 = new JLabel();
    private JLabel dummy5 = new JLabel();
    private JLabel dummy6 = new JLabel();
    private JLabel dummy7 = new JLabel();
    private JLabel dummy8 = new JLabel();

    /**
     * Each table is paired with the model of the same name below, and the generic parameters must
     * match: key type first, then row type. The index table is keyed by String, and the other
     * tables are keyed by Integer.
     */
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

    /**
     * START is the starting offset for a search request. The hit limits below cap how many results
     * one request may return.
     */
    private static final int START = 0;
    /**
     * MAX_HITS is the normal cap. ALL_HITS and MAX_HITS_DATE_FILTER are a thousand times larger,
     * so they act as a practical "no limit" when every hit is requested or a date filter is
     * applied.
     */
    private static final int MAX_HITS = 2000;
    private static final int ALL_HITS = 2000000;
    private static final int MAX_HITS_DATE_FILTER = 2000000;

    /**
     * The constants below are static, so they are already set when this instance field is
     * initialised, even though they are declared after it. The basket starts out empty for every
     * new frame.
     */
    private Integer basketState = AdvSearchFrame.BASKET_EMPTY;
    /**
     * The basket state is held as a boxed Integer. Comparisons against these constants should use
     * equals so they do not depend on object identity.
     */
    private static final Integer BASKET_EMPTY = 0;
    private static final Integer BASKET_FULL = 1;

    /**
     * The header arrays are null until they are filled. Their lengths must match the column counts
     * of the corresponding table models.
     */
    private String indexHeaders[];
    private String totStockHeaders[];
    private String queueHeaders[];
    private String hitListHeaders[];
    private String stockHeaders[];
    private String searchHistHeaders[];  
    private String facetMediaTypeHeaders[];
    private String facetPublYearHeaders[];
    private String facetLanguageHeaders[];
    private String facetAuthorHeaders[];
    private String facetLocMarcHeaders[];
    
    /**
     * Tooltip arrays exist only for the hit list, stock and queue tables. They run parallel to
     * those tables' header arrays.
     */
    private String hitListHeadersTooltip[];
    private String stockHeadersTooltip[];
    private String queueHeadersTooltip[];
    
    private String mainTabHeaders[];
    private String tabHeaders[];
    
     /**
      * The JAXB context starts as null and is created only when it is first needed.
      */
     private JAXBContext jc = null;


}
