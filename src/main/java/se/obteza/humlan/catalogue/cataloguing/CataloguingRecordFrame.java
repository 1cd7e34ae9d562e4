package se.obteza.humlan.catalogue.cataloguing;
import com.sollalio.bookit.shared.auth.Keyword;
import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.undo.UndoManager;

import se.obteza.humlan.catalogue.AuthPostFrame;
import se.obteza.humlan.catalogue.CaFictCopyFrame;
import se.obteza.humlan.catalogue.ResourceFrame;
import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CaAuthSupplier;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCatRecAuthContr;
import se.obteza.humlan.database.ca.CaCataloguingM21Choice;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.database.ca.CatRecAgeCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.Marc;
import se.obteza.humlan.database.ca.MarcCon;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.ca.template.CaTemplateField;
import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplateGroup;
import se.obteza.humlan.database.ca.template.CaTemplateGroupCon;
import se.obteza.humlan.database.ca.template.CaUserTemplate;
import se.obteza.humlan.database.ca.template.CaUserTemplateCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.kif.OrderFrame;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.periodica.order.PeOrderFrame;
import se.obteza.humlan.util.ImageHelper;
import se.obteza.humlan.util.OrderedTable;
import java.awt.event.MouseEvent;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.RefreshJButton;
import se.obteza.humlan.components.WorkingJPanel;
import java.awt.Container;
import java.awt.event.KeyEvent;
import javax.swing.BorderFactory;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import net.miginfocom.swing.MigLayout;
import se.obteza.humlan.components.BookitJComboBoxTableCellEditor;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.JComboBoxTableCellEditor;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.mainframe.GlobalInfo;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.Enumeration;
import java.util.concurrent.ExecutionException;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import se.obteza.humlan.components.CodeValue;
import se.obteza.humlan.database.ca.CaLitCat;
import se.obteza.humlan.database.ca.CaObjCode;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.util.TreeHandler;
import java.util.Collections;
import java.util.Comparator;
import javax.swing.tree.TreePath;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplatePFieldCon;
import se.obteza.humlan.services.Validate;
import java.util.StringTokenizer;
import se.obteza.humlan.database.ca.index.CaIndexAuthCon;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.database.sy.FormatCon;
import java.awt.EventQueue;
import com.sollalio.bookit.shared.InvalidConfigurationException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import se.obteza.humlan.database.ca.CaAuthSupplierCon;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.ill.IllOrderFrame;
import javax.swing.event.DocumentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Utilities;
import se.obteza.humlan.components.KeyValue;

/**
 * Handles creation/update of catalog records. It also validates catalog records and sends them
 * to create orders in KiF/Periodica/ILL.
 *
 */
public class CataloguingRecordFrame extends BookitJFrame {

    /**
     * The template tree
     */
    private JTree templateTree;

    private static final long serialVersionUID = 1L;
    private static final int MIN_WIDTH = 1024;
    private static final int MIN_HEIGHT = 620;
    private static final int TAB_FORMATED_RECORD = 1;
    private static final int TAB_ERROR = 2;
    private static final int PFIELD = 0;
    private static final int PFIELD_INDICATOR = 3;
    private static final int PFIELD_CONTROL_FIELD = 4;
    /** Marc21 date control values */
    private static final int CHECK_YEAR = 1;
    private static final int CHECK_YEAR_MONTH = 2;
    private static final int CHECK_000_TO_999 = 3;
    private static final int CHECK_000_TO_999_N = 4;
    private static final int CHECK_000_TO_999_N_M = 5;
    private static final int ADD_NO_CHOICE_MADE = 1;
    private static final int ADD_VBAR_CHAR = 2;
    private static final int ADD_2VBAR_CHAR = 3;
    /** Marc21 constants */
    private static final int TAB_MARC21_FIELD_000 = 3;
    private static final int TAB_MARC21_FIELD_006 = 4;
    private static final int TAB_MARC21_FIELD_007 = 5;
    private static final int TAB_MARC21_FIELD_008 = 6;
    private static final String FIELD_CODE_LEADER = "000";
    private static final int F000RECORDSTATUS = 1;
    @SuppressWarnings("unused")
    private static final int F000TYPEOFRECORD = 2;
    private static final int F000BIBLIOGRAPHICLEVEL = 3;
    private static final int F000TYPEOFCONTROL = 4;
    private static final int F000ENCODINGLEVEL = 5;
    private static final int F000DESCRIPTIVCATALOGINGFORM = 6;
    @SuppressWarnings("unused")
    private static final int F000LINKEDRECORDREQUIREMENT = 7;
    private static final int F008TYPEOFDATE = 8;
    private static final int F008PLACEOFPUBLICATION = 9;
    private static final int F008MODIFIEDRECORD = 10;
    private static final int F008CATALOGINGSOURCE = 11;
    private static final int F008BOOKSILLUSTRATIONS = 12;
    private static final int F008BOOKSTARGETAUDIENCE = 13;
    private static final int F008BOOKSFORMOFITEM = 14;
    private static final int F008BOOKSNATUREOFCONTENTS = 15;
    private static final int F008BOOKSGOVERNMENTPUBLICATION = 16;
    private static final int F008BOOKSCONFERENCEPUBLICATION = 17;
    private static final int F008BOOKSFESTSCHRIFT = 18;
    private static final int F008BOOKSINDEX = 19;
    private static final int F008BOOKSLITERARYFORM = 20;
    private static final int F008BOOKSBIOGRAPHY = 21;
    private static final int F008COMPUTERFILESTYPEOFCOMPUTERFILE = 22;
    private static final int F008MAPSRELIEF = 23;
    private static final int F008MAPSPROJECTION = 24;
    private static final int F008MAPSTYPEOFCARTOGRAPHICMATERIAL = 25;
    private static final int F008MAPSSPECIALFORMATCHARACTERISTICS = 26;
    private static final int F008MUSICFORMOFCOMPOSITION = 27;
    private static final int F008MUSICFORMATOFMUSIC = 28;
    private static final int F008MUSICMUSICPARTS = 29;
    private static final int F008MUSICACCOMPANYINGMATTER = 30;
    private static final int F008MUSICLITTEXTFORSOUNDREC = 31;
    private static final int F008MUSICTRANSPOSITIONANDARR = 32;
    private static final int F008CONTRESFREQUENCY = 33;
    private static final int F008CONTRESREGULARITY = 34;
    private static final int F008CONTRESTYPE = 35;
    private static final int F008CONTRESFORMOFORIGINALITEM = 36;
    private static final int F008CONTRESORIGINALALPHABET = 37;
    private static final int F008CONTRESENTRYCONVENTION = 38;
    private static final int F008VISUALMATTYPE = 39;
    private static final int F008VISUALMATTECHNIQUE = 40;
    private static final int F007CATEGORYOFMATERIAL = 41;
    private static final int F007MAPSSPECMATDESIGN = 42;
    private static final int F007MAPSCOLOR = 43;
    private static final int F007MAPSPHYSICALMEDIUM = 44;
    private static final int F007MAPSTYPEOFREPRODUCTION = 45;
    private static final int F007MAPSRODUCTIONDETAILS = 46;
    private static final int F007MAPSPOSITIVENEGATIVE = 47;
    private static final int F007ELECTSPECMATDESIGN = 48;
    private static final int F007ELECTCOLOR = 49;
    private static final int F007ELECTDIMENSIONS = 50;
    private static final int F007ELECTSOUND = 51;
    private static final int F007ELECTFILEFORMAT = 52;
    private static final int F007ELECTQUALITYASS = 53;
    private static final int F007ELECTSOURCE = 54;
    private static final int F007ELECTCOMPRESSION = 55;
    private static final int F007ELECTREFORMATTINGQUAL = 56;
    private static final int F007GLOBESPECMATDESIGN = 57;
    private static final int F007GLOBECOLOR = 58;
    private static final int F007GLOBEPHYSICALMEDIUM = 59;
    private static final int F007GLOBETYPEOFREPRODUCTION = 60;
    private static final int F007TACTILESPECMATDESIGN = 61;
    private static final int F007TACTILECLASSOFBRAILLEWR = 62;
    private static final int F007TACTILELEVELOFCONTRACTION = 63;
    private static final int F007TACTILEBRAILLEMUSICFMT = 64;
    private static final int F007TACTILESPECPHYSCHARACT = 65;
    private static final int F007PROJECTEDSPECMATDESIGN = 66;
    private static final int F007PROJECTEDCOLOR = 67;
    private static final int F007PROJECTEDBASEOFEMUL = 68;
    private static final int F007PROJECTEDSOUNDONMEDIUM = 69;
    private static final int F007PROJECTEDMEDIUMFORSOUND = 70;
    private static final int F007PROJECTEDDIMENSIONS = 71;
    private static final int F007PROJECTEDSECONDSUPMAT = 72;
    private static final int F007MICROFORMSPECMATDESIGN = 73;
    private static final int F007MICROFORMPOSITIVENEGATIVE = 74;
    private static final int F007MICROFORMDIMENSIONS = 75;
    private static final int F007MICROFORMREDUCTIONRATIORANGE = 76;
    private static final int F007MICROFORMCOLOR = 77;
    private static final int F007MICROFORMEMULSION = 78;
    private static final int F007MICROFORMGENERATION = 79;
    private static final int F007MICROFORMBASEOFFILM = 80;
    private static final int F007NONPROJGRAPHSPECMATDESIGN = 81;
    private static final int F007NONPROJGRAPHCOLOR = 82;
    private static final int F007NONPROJGRAPHPRIMSUPPMAT = 83;
    private static final int F007MOTIONPICTSPECMATDESIGN = 84;
    private static final int F007MOTIONPICTCOLOR = 85;
    private static final int F007MOTIONPICTPRESFORMAT = 86;
    private static final int F007MOTIONPICTSOUNDONMEDIUM = 87;
    private static final int F007MOTIONPICTDIMENSIONS = 88;
    private static final int F007MOTIONPICTCONFPLAYBCH = 89;
    private static final int F007MOTIONPICTPRODUCTIONELEM = 90;
    private static final int F007MOTIONPICTPOSITIVENEGATIVE = 91;
    private static final int F007MOTIONPICTGENERATION = 92;
    private static final int F007MOTIONPICTREFCATCOLOR = 93;
    private static final int F007MOTIONPICTKINDOFCOLOR = 94;
    private static final int F007MOTIONPICTDETERIORATION = 95;
    private static final int F007MOTIONPICTCOMPLETENESS = 96;
    private static final int F007KITSPECMATDESIGN = 97;
    private static final int F007NOTMUSICSPECMATDESIGN = 98;
    private static final int F007REMSENSINGIMAGESPECMATDESIGN = 99;
    private static final int F007REMSENSINGIMAGEALTITUDE = 100;
    private static final int F007REMSENSINGIMAGEATTITUDE = 101;
    private static final int F007REMSENSINGCLOUDCOVER = 102;
    private static final int F007REMSENSINGPLATFORMCONSTR = 103;
    private static final int F007REMSENSINGPLATFORMUSE = 104;
    private static final int F007REMSENSINGSENSORTYPE = 105;
    private static final int F007REMSENSINGDATATYPE = 106;
    private static final int F007SOUNDRECSPECMATDESIGN = 107;
    private static final int F007SOUNDRECSPEED = 108;
    private static final int F007SOUNDRECCONFPLAYBCH = 109;
    private static final int F007SOUNDRECGROOVEWIDTH = 110;
    private static final int F007SOUNDRECDIMENSIONS = 111;
    private static final int F007SOUNDRECTAPEWIDTH = 112;
    private static final int F007SOUNDRECTAPECONF = 113;
    private static final int F007SOUNDRECKINDOFDISC = 114;
    private static final int F007SOUNDRECKINDOFMAT = 115;
    private static final int F007SOUNDRECKINDOFCUTTING = 116;
    private static final int F007SOUNDRECPLAYBACKCHAR = 117;
    private static final int F007SOUNDRECCAPTURETECHN = 118;
    private static final int F007TEXTSPECMATDESIGN = 119;
    private static final int F007VIDEORECSPECMATDESIGN = 120;
    private static final int F007VIDEORECCOLOR = 121;
    private static final int F007VIDEORECFORMAT = 122;
    private static final int F007VIDEORECSOUNDONMEDIUM = 123;
    private static final int F007VIDEORECMEDIUMFORSOUND = 124;
    private static final int F007VIDEORECDIMENSIONS = 125;
    private static final int F007VIDEORECCONFPLAYBCH = 126;
    private static final int F007UNSPECSPECMATDESIGN = 127;
    private static final String DOLLAR = "$";
    private static final Integer UPDATE_RECORD_ONLY = 3;
    private static final ImageIcon EDIT_FIELD_ICON =
            ImageHelper.createImageIcon(CataloguingRecordFrame.class, "/images/element_edit.png");
    private static final ImageIcon VIEW_FIELD_ICON =
            ImageHelper.createImageIcon(CataloguingRecordFrame.class, "/images/element_view.png");
    // model where data of the table are stored
    private CataloguingTableModel cataloguingTableModel = new CataloguingTableModel();
    private ErrorTableModel errorTableModel = new ErrorTableModel();
    private JTextField pFieldTextEditorTxtFld = new JTextField();
    private DefaultCellEditor cell =
            new DefaultCellEditor(pFieldTextEditorTxtFld);
    private UndoManager undoManager = new UndoManager();
    private Keyword keyWord = null;
    // DB objects and other variables
    private CaCatRec caCatRec = null;
    private CaUserTemplate caUserTemplate = null;
    private CaTemplateGroup templateGroup = null;
    private CaTemplateField caTemplateField = null;
    private CatalogType catalogType = null;
    private CaCatRecAuthContr catRec = null;
    private Marc marc = null;
    private CaCataloguingM21Choice caCataloguingM21Choice = null;
    private SyFormatMarc syFormatMarc = null;
    private CaAuthSupplier caAuthSupplier = null;
    private CaSupplier caSupplier = null;
    private CatalogRecCon catalogRecCon = null;
    private OrderedTable<Integer, CaTemplateGroupCon> templateGroups = null;
    private OrderedTable<Integer, PFieldCon> pFieldOrdTable = null;
    private ArrayList<FieldCodeCon> fieldCodeNameList = new ArrayList<FieldCodeCon>();
    /**
     * Contains all the records format information (mappings between BOOKIT and client) used in
     * formatting the actual record.
     */
    private OrderedTable<Integer, CaFormCon> formatOrdTab = null;
    private OrderedTable<Integer, CatalogTypeCon> catalogTypeOrdTab = null;
    /**
     * All user templates loaded into the template tree
     */
    private OrderedTable<Integer, CaUserTemplateCon> allUserTemplatesOrdTab =
            new OrderedTable<Integer, CaUserTemplateCon>();
    private OrderedTable<Integer, MarcCon> marcOrdTab;
    private OrderedTable<String, String> objCodeOrdTab = null; //Object code in CaObjCode.java
    private OrderedTable<Integer, String> caSupplierOTab = null;
    private IdCodeNameTable<Integer, String, String> countryTable = null;
    private IdCodeNameTable<String, String, String> langTable = null;
    private IdCodeNameTable<Integer, String, String> publTypeTable = null;
    private OrderedTable<Integer, CaLitCatCon> caLitCatOrdTab = null; //fict reference
    protected OrderedTable<String, CatRecAgeCon> ageGroupOrdTab = null;
    /**
     *  Rules for the fields of the current template
     */
    private OrderedTable<Integer, CaTemplateFieldCon> caTemplateFieldOrdTable =
            new OrderedTable<Integer, CaTemplateFieldCon>();
    /**
     * The template tree model
     */
    private DefaultTreeModel treeTemplateModel;
    private BookitJComboBox marcDescComboBox = new BookitJComboBox();
    private BookitJComboBox fieldCodeComboBox = new BookitJComboBox();
    /**
     * Let the indicator comboboxes be global which will make then easy to reuse
     */
    private JComboBox<String> indOneComboBox = new JComboBox<String>();
    private JComboBox<String> indTwoComboBox = new JComboBox<String>();
    /**
     * the child frames opened from this frame
     */
    private OrderFrame orderFrame = null;
    private PeOrderFrame peOrderFrame = null;
    private LocateFrame locateFrame = null;
    private AuthPostFrame authPostFrame = null;
    private ResourceFrame resourceFrame = null;
    private CaFictCopyFrame fictCopyFrame = null;
    private AuthControlJDlg authControlDlg = null;
    private ReadOrderDlg readOrderDlg = null;
    private LargeTextEditorDlg largeTextEditDlg = null;
    private Integer catRecId = null; // catalog record id
    private int rowHeight;
    private int marcStdId;
    private String titleNoStr = null;
    private Integer caSupplerId = GlobalParams.SUPPLIER_ID;
    /** Flag for noted that data has been change and need to be saved */
    boolean dataHasChanged = false;
    /** Flag for disable above setting and notification */
    boolean disableDataHasChanged = false;
    boolean doStoping = false;
    boolean newCatalogPost = true;
    private int currentlyEditingRow = -1;
    /** Last edited MARC 21 tab */
    private int lastMarc21Tab = -1;
    private boolean clear_007_txt = true;	// te bort text
    private boolean clear_006_txt = true;
    // variables that says if one field code is included in the template
    private boolean fild006InTemplate = false;
    private boolean fild007InTemplate = false;
    List<Component> editors = new ArrayList<Component>();
    // remember the CatalogFieldCon for the row being edited
    private CatalogFieldCon currentCatalogFieldCon;
    private String createdText;
    private String modifiedText;
    private String kifChoiceStr;
    private String illChoiceStr;
    private String peChoiceStr;
    private String workInProgressText;
    // Nls-strings
    private String viewPFieldStr;
    private String editPFieldStr;
    private String replaceableText;
    private String head_cataloguing;
    private String head_rec_format;
    private String head_validating_errors;
    private String head_marc21_000;
    private String head_marc21_006;
    private String head_marc21_007;
    private String head_marc21_008;
    @SuppressWarnings("unused")
    private JTextArea dummyTextArea = new JTextArea();
    ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
    private static final int ISBN_ERROR_CODE = 51134;
    DocumentListener textDocumentListener = new textDocumentListener();
    private static final String ERROR_VALUE = "ERROR";
    private static final int IND_ONE = 2;

    /** Creates new form CataloguingRecordFrame */
    public CataloguingRecordFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        initComponents();
        initBTJ();
        initLayout();
        initValues();
        initListeners();
        templateTree.requestFocusInWindow();
    }

    private JTabbedPane tabbedPane;
    private JPanel mainPanel;

    /*
     * The Choicepanel is supposed to show information/properties about the matching field selected in the Cataloguing Table.
     */
    private JPanel Choicepanel;

    private JLabel objCodeLbl;
   /* Choice components */
   private JTextField objCodeTxtFld;
    /** Object code combo box */
    private BookitCodeJComboBox objCodeChoice;

    private JLabel fictRefLbl;
    private JTextField fictRefTxtFld;
    private JComboBox<String> fictRefChoice;

    private JLabel mainLangLbl;
    private JTextField mainLangTxtFld;
    private JComboBox<String> mainLangChoice;

    private JLabel publTypeLbl;
    private JTextField publTypeTxtFld;
    private JComboBox<String> publTypeChoice;

    private JLabel ageGroupLbl;
    private JTextField ageGroupTxtFld;
    private JComboBox<String> ageGroupChoice;

    private JLabel countryOriginLbl;
    private JTextField countryOriginTxtFld;
    private JComboBox<String> countryOriginChoice;

    private JSplitPane mainSplitPane;
    private JPanel templatePanel;
    private JToolBar marcTreeToolBar;
    private RefreshJButton reLoadTemplateBtn;
    private JButton expandMarcDescTreeBtn;
    private JButton collapseMarcDescTreeBtn;
    private JScrollPane templateTreeScrollPane;
    private JScrollPane cataloguingScrollPane;
    private JTable cataloguingTable;

    private JPanel formatedFormatPanel;

    private JPanel topPanel;
    private JLabel formatLbl;
    private JComboBox<String> formatComboBox;
    private JScrollPane formatedRecordScrollPane;
    private JPanel errorPanel;
    private JScrollPane errorScrollPane;
    private JTable errorTable;
    private WorkingJPanel workInProgressPanel;
///**** BUTTONBAR ****////////////////////////
		private JPanel buttonBar;
    private JCheckBox noExportChkBox;
    private JCheckBox oaiChkBox;
    private JButton newBtn;
    private JButton localizeBtn;
    private JButton fictiousBtn;
    private JButton sendToBtn;
    private JComboBox<String> sendToComboBx;
    private JButton searchBtn;
    private JButton readOrderBtn;
    private JButton copyBtn;
    private JButton resourcesBtn;
    private JButton authCtrlBtn;
    private JButton validateBtn;
    private JComboBox<String> catFormatComboBx;
    private JButton okBtn;
    private JButton cancelBtn;
    private JButton saveBtn;
    private JButton doIndexBtn;
	private JPopupMenu popupMenu; // popup menu appearing on clicking right mouse button.
    private JMenuItem addRowMenuItem;
   /* Menus */
   private  JMenuItem               removeRowMenuItem;
    private JMenuItem changePFieldMenuItem;
   /* Help */
   private JMenuItem                helpMenuItem;

		//Marc21 var.
		private JPanel marc21Field000Panel;

    private JPanel marc21Field006Panel;

    private JPanel marc21Field007Panel;

    private JPanel marc21Field008Panel;

    // MARC 21 Field 000
    private JTextField marc21Field000TxtFld;

    private DefaultListModel<String> marc21Field006ListModel;

    // MARC 21 Field 006
    private JList<String> marc21Field006List;

    private JButton field006AddBtn;

    private JButton field006DelBtn;

    private DefaultListModel<String> marc21Field007ListModel;

    // MARC 21 Field 007
    private JList<String> marc21Field007List;

    private JButton field007AddBtn;

    private JButton field007DelBtn;

    // MARC 21 Field 008
    private JTextField marc21Field008TxtFld;

    private JLabel recordStatusLbl;
    private BookitCodeJComboBox recordStatusChoice;

    private JLabel typeOfRecordLbl;
    private BookitCodeJComboBox typeOfRecordChoice;

    private JLabel bibliographicLevelLbl;
    private BookitCodeJComboBox bibliographicLevelChoice;

    private JLabel typeOfControlLbl;
    private BookitCodeJComboBox typeOfControlChoice;

    private JLabel encodingLevelLbl;
    private BookitCodeJComboBox encodingLevelChoice;

    private JLabel descriptiveCatalogingFormLbl;
    private BookitCodeJComboBox descriptiveCatalogingFormChoice;

    private JLabel multipartResourceRecordLevelLbl;
    private BookitCodeJComboBox multipartResourceRecordLevelChoice;

		//006 field values.
		private JLabel formeOfRecordLbl;
	/* marc21 fält 006 */
	private BookitCodeJComboBox formOfRecordChoice;

    private JLabel illustrations1006Lbl;
    private BookitCodeJComboBox illustrations1006Choice;

    private JLabel relief1006Lbl;
    private BookitCodeJComboBox relief1006Choice;

    private JLabel formOfComposition006Lbl;
    private BookitCodeJComboBox formOfComposition006Choice;

    private JLabel frequency006Lbl;
    private BookitCodeJComboBox frequency006Choice;

    private JLabel runningTime006Lbl;
    private JTextField runningTime006TxtFld;

    private JLabel illustrations2006Lbl;



    private void initComponents() {

        tabbedPane = new JTabbedPane();
        mainPanel = new JPanel();
        Choicepanel = new JPanel();

        objCodeLbl = new JLabel();
        objCodeTxtFld = new JTextField();
        objCodeChoice = new BookitCodeJComboBox();

        fictRefLbl = new JLabel();
        fictRefTxtFld = new JTextField();
        fictRefChoice = new JComboBox<>();

        mainLangLbl = new JLabel();
        mainLangTxtFld = new JTextField();
        mainLangChoice = new JComboBox<>();

        publTypeLbl = new JLabel();
        publTypeTxtFld = new JTextField();
        publTypeChoice = new JComboBox<>();

        ageGroupLbl = new JLabel();
        ageGroupTxtFld = new JTextField();
        ageGroupChoice = new JComboBox<>();

        countryOriginLbl = new JLabel();
        countryOriginTxtFld = new JTextField();
        countryOriginChoice = new JComboBox<>();

        mainSplitPane = new JSplitPane();
        templatePanel = new JPanel();
        marcTreeToolBar = new JToolBar();
        reLoadTemplateBtn = new RefreshJButton(false);
        expandMarcDescTreeBtn = new JButton();
        collapseMarcDescTreeBtn = new JButton();
        templateTreeScrollPane = new JScrollPane();
        templateTree = new JTree();
        cataloguingScrollPane = new JScrollPane();
        cataloguingTable = new JTable() {

            private static final long serialVersionUID = 1L;

            //Implement table cell tool tip.
            public String getToolTipText(MouseEvent e) {
                String tip = null;
                java.awt.Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int columnIndex = columnAtPoint(p);
                tip = cataloguingTableModel.getToolTipText(rowIndex, columnIndex);
                return tip;
            }

            @Override
            public void setEditingRow(int row) {
                if (row != -1) {
                    if (currentlyEditingRow == -1)
                        currentlyEditingRow = row;
                    currentCatalogFieldCon = cataloguingTableModel.getCatalogRow(row);
                    if (currentCatalogFieldCon.getFieldConceptId()!=null) {
                        if (marcStdId==3) {
                            if (currentCatalogFieldCon.getFieldConceptId().compareTo("c_foreign_marc")==0 && currentCatalogFieldCon.getFieldCode().compareTo("000")==0) {
                                tabbedPane.setSelectedIndex(3);
                                return;
                            }
                            if (currentCatalogFieldCon.getFieldConceptId().compareTo("c_bibl_info_codes")==0) {
                                tabbedPane.setSelectedIndex(6);
                                return;
                            }
                            if (currentCatalogFieldCon.getFieldConceptId().compareTo("c_add_mat_code")==0) {
                                tabbedPane.setSelectedIndex(4);
                                return;
                            }
                            if (currentCatalogFieldCon.getFieldConceptId().compareTo("c_carrier_code")==0) {
                                tabbedPane.setSelectedIndex(5);
                                return;
                            }
                        }
                    }
                    Component editorComponent = getEditorComponent();
                    editorComponent.requestFocusInWindow();
                    if (editorComponent instanceof JTextField) {
                        JTextField editorTextField = (JTextField) editorComponent;
                        if (!editors.contains(editorTextField)) {
                            editorTextField.addKeyListener(tableKeyListener);
                            editors.add(editorTextField);
                        }
                        editorTextField.setCaretPosition(0);
                    }
                    setAuthCtrlEnabled(currentCatalogFieldCon);

                    cataloguingTable.setRowHeight(row, rowHeight+15);
                    if (marcStdId==1) {
                        if (currentCatalogFieldCon.getFieldConceptId()!=null) {
                            if (currentCatalogFieldCon.getFieldConceptId().compareTo("c_bibl_info_codes")==0 || 
                                    currentCatalogFieldCon.getFieldConceptId().compareTo("c_foreign_marc")==0) {
                                ChoicepanelSetEnabled(false);
                                Choicepanel.setEnabled(false);
                            }
                        }
                    }
                }
                super.setEditingRow(row);
            }
        };
        cataloguingTable.setModel(cataloguingTableModel);
        cataloguingTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        cataloguingTable.getTableHeader().setFocusable(false);
        rowHeight = GlobalParams.fontSize + BookitJTable.getRowHeightOffset(GlobalParams.fontSize);
        cataloguingTable.setRowHeight(rowHeight);
        formatedFormatPanel = new JPanel();
        topPanel = new JPanel();
        formatLbl = new JLabel();
        formatComboBox = new JComboBox<>();
        formatedRecordScrollPane = new JScrollPane();
        errorPanel = new JPanel();
        errorScrollPane = new JScrollPane();
        errorTable = new JTable();
        errorTable.setModel(errorTableModel);
        errorTable.getTableHeader().setFocusable(false);
        workInProgressPanel = new WorkingJPanel();
        buttonBar = new JPanel();
        noExportChkBox = new JCheckBox();
        oaiChkBox = new JCheckBox();
        newBtn = new DefaultActionButton();
        localizeBtn = new DefaultActionButton();
        fictiousBtn = new DefaultActionButton();
        sendToBtn = new DefaultActionButton();
        sendToComboBx = new JComboBox<>();
        searchBtn = new DefaultActionButton();
        readOrderBtn = new DefaultActionButton();
        copyBtn = new DefaultActionButton();
        resourcesBtn = new DefaultActionButton();
        authCtrlBtn = new DefaultActionButton();
        validateBtn = new DefaultActionButton();
        catFormatComboBx = new JComboBox<>();
        okBtn = new DefaultActionButton();
        cancelBtn = new DefaultActionButton();
        saveBtn = new DefaultActionButton();
        doIndexBtn = new DefaultActionButton();
        marc21Field000Panel = new JPanel();
        marc21Field006Panel = new JPanel();
        marc21Field007Panel = new JPanel();
        marc21Field008Panel = new JPanel();
        marc21Field000TxtFld = new JTextField();
        marc21Field006ListModel = new DefaultListModel<>();
        marc21Field006List = new JList<>(marc21Field006ListModel);
        field006AddBtn = new DefaultActionButton();
        field006DelBtn = new DefaultActionButton();
        marc21Field007ListModel = new DefaultListModel<>();
        marc21Field007List = new JList<>(marc21Field007ListModel);
        field007AddBtn = new DefaultActionButton();
        field007DelBtn = new DefaultActionButton();
        marc21Field008TxtFld = new JTextField();

        marc21Field000TxtFld.setEditable(false);
        marc21Field006List.setFont(BookitJFrame.monoSpacedFontS);
        marc21Field006List.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
        marc21Field008TxtFld.setEditable(false);
        marc21Field000TxtFld.setFont(BookitJFrame.monoSpacedFontS);
        marc21Field007List.setFont(BookitJFrame.monoSpacedFontS);
        marc21Field007List.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
        marc21Field008TxtFld.setFont(BookitJFrame.monoSpacedFontS);

        recordStatusLbl = new JLabel();
        recordStatusChoice = new BookitCodeJComboBox();
        typeOfRecordLbl = new JLabel();
        typeOfRecordChoice = new BookitCodeJComboBox();
        bibliographicLevelLbl = new JLabel();
        bibliographicLevelChoice = new BookitCodeJComboBox();
        typeOfControlLbl = new JLabel();
        typeOfControlChoice = new BookitCodeJComboBox();
        encodingLevelLbl = new JLabel();
        encodingLevelChoice = new BookitCodeJComboBox();
        descriptiveCatalogingFormLbl = new JLabel();
        descriptiveCatalogingFormChoice = new BookitCodeJComboBox();
        multipartResourceRecordLevelLbl = new JLabel();
        multipartResourceRecordLevelChoice = new BookitCodeJComboBox();
        formeOfRecordLbl = new JLabel();
        formOfRecordChoice = new BookitCodeJComboBox();
        illustrations1006Lbl = new JLabel();
        illustrations1006Choice = new BookitCodeJComboBox();
        relief1006Lbl = new JLabel();
        relief1006Choice = new BookitCodeJComboBox();
        formOfComposition006Lbl = new JLabel();
        formOfComposition006Choice = new BookitCodeJComboBox();
        frequency006Lbl = new JLabel();
        frequency006Choice = new BookitCodeJComboBox();
        runningTime006Lbl = new JLabel();
        runningTime006TxtFld = new JTextField();
        illustrations2006Lbl = new JLabel();
        illustrations2006Choice = new BookitCodeJComboBox();
        relief2006Lbl = new JLabel();
        relief2006Choice = new BookitCodeJComboBox();
        regularity006Lbl = new JLabel();
        regularity006Choice = new BookitCodeJComboBox();
        illustrations3006Lbl = new JLabel();
        illustrations3006Choice = new BookitCodeJComboBox();
        relief3006Lbl = new JLabel();
        relief3006Choice = new BookitCodeJComboBox();
        formatOfScore006Lbl = new JLabel();
        formatOfScore006Choice = new BookitCodeJComboBox();
        illustrations4006Lbl = new JLabel();
        illustrations4006Choice = new BookitCodeJComboBox();
        relief4006Lbl = new JLabel();
        relief4006Choice = new BookitCodeJComboBox();
        typeOfContinuingResource006Lbl = new JLabel();
        typeOfContinuingResource006Choice = new BookitCodeJComboBox();
        musicParts006Lbl = new JLabel();
        musicParts006Choice = new BookitCodeJComboBox();
        targetAudience006Lbl = new JLabel();
        targetAudience006Choice = new BookitCodeJComboBox();
        projection006Lbl = new JLabel();
        projection006Choice = new BookitCodeJComboBox();
        formOfOriginalItem006Lbl = new JLabel();
        formOfOriginalItem006Choice = new BookitCodeJComboBox();
        formOfItem23006Lbl = new JLabel();
        formOfItem23006Choice = new BookitCodeJComboBox();
        natureOfContents1006Lbl = new JLabel();
        natureOfContents1006Choice = new BookitCodeJComboBox();
        accompanyingMatter1006Lbl = new JLabel();
        accompanyingMatter1006Choice = new BookitCodeJComboBox();
        natureOfEntireWork006Lbl = new JLabel();
        natureOfEntireWork006Choice = new BookitCodeJComboBox();
        natureOfContents2006Lbl = new JLabel();
        natureOfContents2006Choice = new BookitCodeJComboBox();
        typeOfCartographicMaterial006Lbl = new JLabel();
        typeOfCartographicMaterial006Choice = new BookitCodeJComboBox();
        accompanyingMatter2006Lbl = new JLabel();
        accompanyingMatter2006Choice = new BookitCodeJComboBox();
        natureOfContentsS1006Lbl = new JLabel();
        natureOfContentsS1006Choice = new BookitCodeJComboBox();
        natureOfContents3006Lbl = new JLabel();
        natureOfContents3006Choice = new BookitCodeJComboBox();
        typeOfComputerFile006Lbl = new JLabel();
        typeOfComputerFile006Choice = new BookitCodeJComboBox();
        accompanyingMatter3006Lbl = new JLabel();
        accompanyingMatter3006Choice = new BookitCodeJComboBox();
        natureOfContentsS2006Lbl = new JLabel();
        natureOfContentsS2006Choice = new BookitCodeJComboBox();
        natureOfContents4006Lbl = new JLabel();
        natureOfContents4006Choice = new BookitCodeJComboBox();
        accompanyingMatter4006Lbl = new JLabel();
        accompanyingMatter4006Choice = new BookitCodeJComboBox();
        natureOfContentsS3006Lbl = new JLabel();
        natureOfContentsS3006Choice = new BookitCodeJComboBox();
        governmentPublication006Lbl = new JLabel();
        governmentPublication006Choice = new BookitCodeJComboBox();
        accompanyingMatter5006Lbl = new JLabel();
        accompanyingMatter5006Choice = new BookitCodeJComboBox();
        conferencePublication006Lbl = new JLabel();
        conferencePublication006Choice = new BookitCodeJComboBox();
        formOfItem29006Lbl = new JLabel();
        formOfItem29006Choice = new BookitCodeJComboBox();
        accompanyingMatter6006Lbl = new JLabel();
        accompanyingMatter6006Choice = new BookitCodeJComboBox();
        festschrift006Lbl = new JLabel();
        festschrift006Choice = new BookitCodeJComboBox();
        textForSoundRecordings1006Lbl = new JLabel();
        textForSoundRecordings1006Choice = new BookitCodeJComboBox();
        index006Lbl = new JLabel();
        index006Choice = new BookitCodeJComboBox();
        textForSoundRecordings2006Lbl = new JLabel();
        textForSoundRecordings2006Choice = new BookitCodeJComboBox();
        literaryForm006Lbl = new JLabel();
        literaryForm006Choice = new BookitCodeJComboBox();
        specialFormatChar1006Lbl = new JLabel();
        specialFormatChar1006Choice = new BookitCodeJComboBox();
        originalAlphabet006Lbl = new JLabel();
        originalAlphabet006Choice = new BookitCodeJComboBox();
        transposition006Lbl = new JLabel();
        transposition006Choice = new BookitCodeJComboBox();
        typeOfVisualMaterial006Lbl = new JLabel();
        typeOfVisualMaterial006Choice = new BookitCodeJComboBox();
        biography006Lbl = new JLabel();
        biography006Choice = new BookitCodeJComboBox();
        specialFormatChar2006Lbl = new JLabel();
        specialFormatChar2006Choice = new BookitCodeJComboBox();
        entryConvention006Lbl = new JLabel();
        entryConvention006Choice = new BookitCodeJComboBox();
        technique006Lbl = new JLabel();
        technique006Choice = new BookitCodeJComboBox();
        categoryOfMaterialLbl = new JLabel();
        categoryOfMaterialChoice = new BookitCodeJComboBox();
        specificMaterialDesignationLbl = new JLabel();
        mapSpecMatDesignChoice = new BookitCodeJComboBox();
        electSpecMatDesignChoice = new BookitCodeJComboBox();
        globeSpecMatDesignChoice = new BookitCodeJComboBox();
        tactileSpecMatDesignChoice = new BookitCodeJComboBox();
        projectedSpecMatDesignChoice = new BookitCodeJComboBox();
        microFormSpecMatDesignChoice = new BookitCodeJComboBox();
        nonProjGraphSpecMatDesignChoice = new BookitCodeJComboBox();
        motionPicSpecMatDesignChoice = new BookitCodeJComboBox();
        kitSpecMatDesignChoice = new BookitCodeJComboBox();
        notatedMusSpecMatDesignChoice = new BookitCodeJComboBox();
        renSensingImageSpecMatDesignChoice = new BookitCodeJComboBox();
        soundRecSpecMatDesignChoice = new BookitCodeJComboBox();
        textSpecMatDesignChoice = new BookitCodeJComboBox();
        videoRecSpecMatDesignChoice = new BookitCodeJComboBox();
        unSpecSpecMatDesignChoice = new BookitCodeJComboBox();
        color03Lbl = new JLabel();
        mapColorChoice = new BookitCodeJComboBox();
        electColorChoice = new BookitCodeJComboBox();
        globeColorChoice = new BookitCodeJComboBox();
        projectedColorChoice = new BookitCodeJComboBox();
        nonProjGraphColorChoice = new BookitCodeJComboBox();
        motionPicColorChoice = new BookitCodeJComboBox();
        videoRecColorChoice = new BookitCodeJComboBox();
        classOfBraille1Lbl = new JLabel();
        classOfBraille1Choice = new BookitCodeJComboBox();
        pos_negAspect03Lbl = new JLabel();
        pos_negAspect03Choice = new BookitCodeJComboBox();
        altitudeOfSensorLbl = new JLabel();
        altitudeOfSensorChoice = new BookitCodeJComboBox();
        speedLbl = new JLabel();
        speedChoice = new BookitCodeJComboBox();
        physicalMediumLbl = new JLabel();
        mapPhysicalMediumChoice = new BookitCodeJComboBox();
        globePhysicalMediumChoice = new BookitCodeJComboBox();
        classOfBraille2Lbl = new JLabel();
        classOfBraille2Choice = new BookitCodeJComboBox();
        dimensions04Lbl = new JLabel();
        electDimensionsChoice = new BookitCodeJComboBox();
        microFormDimensionsChoice = new BookitCodeJComboBox();
        baseOfEmulsionLbl = new JLabel();
        baseOfEmulsionChoice = new BookitCodeJComboBox();
        primarySupportMaterialLbl = new JLabel();
        primarySupportMaterialChoice = new BookitCodeJComboBox();
        motionPictureFormatLbl = new JLabel();
        motionPictureFormatChoice = new BookitCodeJComboBox();
        attitudeOfSensorLbl = new JLabel();
        attitudeOfSensorChoice = new BookitCodeJComboBox();
        configOfPlayback04Lbl = new JLabel();
        configOfPlayback04Choice = new BookitCodeJComboBox();
        videorecordingFormatLbl = new JLabel();
        videorecordingFormatChoice = new BookitCodeJComboBox();
        typeOfReproductionLbl = new JLabel();
        mapTypeOfReproductionChoice = new BookitCodeJComboBox();
        globeTypeOfReproductionChoice = new BookitCodeJComboBox();
        soundLbl = new JLabel();
        soundChoice = new BookitCodeJComboBox();
        levelOfContractionLbl = new JLabel();
        levelOfContractionChoice = new BookitCodeJComboBox();
        soundOnMediumLbl = new JLabel();
        projectedSoundOnMediumChoice = new BookitCodeJComboBox();
        motionPicSoundOnMediumChoice = new BookitCodeJComboBox();
        videoRecSoundOnMediumChoice = new BookitCodeJComboBox();
        reductionRatioRangeLbl = new JLabel();
        reductionRatioRangeChoice = new BookitCodeJComboBox();
        secondarySupportMaterial05Lbl = new JLabel();
        secondarySupportMaterial05Choice = new BookitCodeJComboBox();
        cloudCoverLbl = new JLabel();
        cloudCoverChoice = new BookitCodeJComboBox();
        grooveWidth_pitchLbl = new JLabel();
        grooveWidth_pitchChoice = new BookitCodeJComboBox();
        production_reprodDetailsLbl = new JLabel();
        production_reprodDetailsChoice = new BookitCodeJComboBox();
        imageBitDepthLbl = new JLabel();
        imageBitDepthTxtFld = new JTextField();
        brailleMusicFormat1Lbl = new JLabel();
        brailleMusicFormat1Choice = new BookitCodeJComboBox();
        mediumForSoundLbl = new JLabel();
        projectedMediumForSoundChoice = new BookitCodeJComboBox();
        motionPicMediumForSoundChoice = new BookitCodeJComboBox();
        videoRecMediumForSoundChoice = new BookitCodeJComboBox();
        reductionRatioLbl = new JLabel();
        reductionRatioTxtFld = new JTextField();
        platformConstructionTypeLbl = new JLabel();
        platformConstructionTypeChoice = new BookitCodeJComboBox();
        dimensions06Lbl = new JLabel();
        soundRecDimensionsChoice = new BookitCodeJComboBox();
        pos_negAspect07Lbl = new JLabel();
        pos_negAspect07Choice = new BookitCodeJComboBox();
        brailleMusicFormat2Lbl = new JLabel();
        brailleMusicFormat2Choice = new BookitCodeJComboBox();
        dimensions07Lbl = new JLabel();
        projectedDimensionsChoice = new BookitCodeJComboBox();
        motionPicDimensionsChoice = new BookitCodeJComboBox();
        videoRecDimensionsChoice = new BookitCodeJComboBox();
        platformUseCategoryLbl = new JLabel();
        platformUseCategoryChoice = new BookitCodeJComboBox();
        tapeWidthLbl = new JLabel();
        tapeWidthChoice = new BookitCodeJComboBox();
        brailleMusicFormat3Lbl = new JLabel();
        brailleMusicFormat3Choice = new BookitCodeJComboBox();
        secondarySupportMaterial08Lbl = new JLabel();
        secondarySupportMaterial08Choice = new BookitCodeJComboBox();
        configOfPlayback08Lbl = new JLabel();
        motionPicConfigOfPlaybackChoice = new BookitCodeJComboBox();
        videoRecConfigOfPlaybackChoice = new BookitCodeJComboBox();
        sensorTypeLbl = new JLabel();
        sensorTypeChoice = new BookitCodeJComboBox();
        tapeConfigurationLbl = new JLabel();
        tapeConfigurationChoice = new BookitCodeJComboBox();
        specialPhysicalCharacteristicsLbl = new JLabel();
        specialPhysicalCharacteristicsChoice = new BookitCodeJComboBox();
        fileFormatsLbl = new JLabel();
        fileFormatsChoice = new BookitCodeJComboBox();
        color09Lbl = new JLabel();
        microFormColorChoice = new BookitCodeJComboBox();
        productionElementsLbl = new JLabel();
        productionElementsChoice = new BookitCodeJComboBox();
        dataTypeLbl = new JLabel();
        dataTypeChoice = new BookitCodeJComboBox();
        kindOfDiscCylinderTapeLbl = new JLabel();
        kindOfDiscCylinderTapeChoice = new BookitCodeJComboBox();
        emulsionOnFilmLbl = new JLabel();
        emulsionOnFilmChoice = new BookitCodeJComboBox();
        qualityAssuranceTargetsLbl = new JLabel();
        qualityAssuranceTargetsChoice = new BookitCodeJComboBox();
        pos_negAspect10Lbl = new JLabel();
        pos_negAspect10Choice = new BookitCodeJComboBox();
        kindOfMaterialLbl = new JLabel();
        kindOfMaterialChoice = new BookitCodeJComboBox();
        generationLbl = new JLabel();
        microFormGenerationChoice = new BookitCodeJComboBox();
        motionPicGenerationChoice = new BookitCodeJComboBox();
        antecedent_SourceLbl = new JLabel();
        antecedent_SourceChoice = new BookitCodeJComboBox();
        kindOfCuttingLbl = new JLabel();
        kindOfCuttingChoice = new BookitCodeJComboBox();
        baseOfFilmLbl = new JLabel();
        microFormBaseOfFilmChoice = new BookitCodeJComboBox();
        motionPicBaseOfFilmChoice = new BookitCodeJComboBox();
        levelOfCompressionLbl = new JLabel();
        levelOfCompressionChoice = new BookitCodeJComboBox();
        specialPlaybackCharLbl = new JLabel();
        specialPlaybackCharChoice = new BookitCodeJComboBox();
        refinedCatOfColorLbl = new JLabel();
        refinedCatOfColorChoice = new BookitCodeJComboBox();
        reformattingQualityLbl = new JLabel();
        reformattingQualityChoice = new BookitCodeJComboBox();
        captureAndStorageTechniqueLbl = new JLabel();
        captureAndStorageTechniqueChoice = new BookitCodeJComboBox();
        kindOfColorStockOrPrintLbl = new JLabel();
        kindOfColorStockOrPrintChoice = new BookitCodeJComboBox();
        deteriorationStageLbl = new JLabel();
        deteriorationStageChoice = new BookitCodeJComboBox();
        completenessLbl = new JLabel();
        completenessChoice = new BookitCodeJComboBox();
        filmInspectionDateLbl = new JLabel();
        filmInspectionDateTxtFld = new JTextField();
        typeOfDateLbl = new JLabel();
        typeOfDateChoice = new BookitCodeJComboBox();
        date1Lbl = new JLabel();
        date1TxtFld = new JTextField();
        date2Lbl = new JLabel();
        date2TxtFld = new JTextField();
        placeOfPublicationLbl = new JLabel();
        placeOfPublicationChoice = new BookitCodeJComboBox();
        languageLbl = new JLabel();
        languageChoice = new BookitCodeJComboBox();
        modifiedRecordLbl = new JLabel();
        modifiedRecordChoice = new BookitCodeJComboBox();
        catalogingSourceLbl = new JLabel();
        catalogingSourceChoice = new BookitCodeJComboBox();
        illustrations1Lbl = new JLabel();
        illustrations1Choice = new BookitCodeJComboBox();
        relief1Lbl = new JLabel();
        relief1Choice = new BookitCodeJComboBox();
        formOfCompositionLbl = new JLabel();
        formOfCompositionChoice = new BookitCodeJComboBox();
        frequencyLbl = new JLabel();
        frequencyChoice = new BookitCodeJComboBox();
        runningTimeLbl = new JLabel();
        runningTimeTxtFld = new JTextField();
        illustrations2Lbl = new JLabel();
        illustrations2Choice = new BookitCodeJComboBox();
        relief2Lbl = new JLabel();
        relief2Choice = new BookitCodeJComboBox();
        regularityLbl = new JLabel();
        regularityChoice = new BookitCodeJComboBox();
        illustrations3Lbl = new JLabel();
        illustrations3Choice = new BookitCodeJComboBox();
        relief3Lbl = new JLabel();
        relief3Choice = new BookitCodeJComboBox();
        formatOfScoreLbl = new JLabel();
        formatOfScoreChoice = new BookitCodeJComboBox();
        illustrations4Lbl = new JLabel();
        illustrations4Choice = new BookitCodeJComboBox();
        relief4Lbl = new JLabel();
        relief4Choice = new BookitCodeJComboBox();
        typeOfContinuingResourceLbl = new JLabel();
        typeOfContinuingResourceChoice = new BookitCodeJComboBox();
        musicPartsLbl = new JLabel();
        musicPartsChoice = new BookitCodeJComboBox();
        targetAudienceLbl = new JLabel();
        targetAudienceChoice = new BookitCodeJComboBox();
        projectionLbl = new JLabel();
        projectionChoice = new BookitCodeJComboBox();
        formOfOriginalItemLbl = new JLabel();
        formOfOriginalItemChoice = new BookitCodeJComboBox();
        formOfItem23Lbl = new JLabel();
        formOfItem23Choice = new BookitCodeJComboBox();
        natureOfContents1Lbl = new JLabel();
        natureOfContents1Choice = new BookitCodeJComboBox();
        accompanyingMatter1Lbl = new JLabel();
        accompanyingMatter1Choice = new BookitCodeJComboBox();
        natureOfEntireWorkLbl = new JLabel();
        natureOfEntireWorkChoice = new BookitCodeJComboBox();
        natureOfContents2Lbl = new JLabel();
        natureOfContents2Choice = new BookitCodeJComboBox();
        typeOfCartographicMaterialLbl = new JLabel();
        typeOfCartographicMaterialChoice = new BookitCodeJComboBox();
        accompanyingMatter2Lbl = new JLabel();
        accompanyingMatter2Choice = new BookitCodeJComboBox();
        natureOfContentsS1Lbl = new JLabel();
        natureOfContentsS1Choice = new BookitCodeJComboBox();
        natureOfContents3Lbl = new JLabel();
        natureOfContents3Choice = new BookitCodeJComboBox();
        typeOfComputerFileLbl = new JLabel();
        typeOfComputerFileChoice = new BookitCodeJComboBox();
        accompanyingMatter3Lbl = new JLabel();
        accompanyingMatter3Choice = new BookitCodeJComboBox();
        natureOfContentsS2Lbl = new JLabel();
        natureOfContentsS2Choice = new BookitCodeJComboBox();
        natureOfContents4Lbl = new JLabel();
        natureOfContents4Choice = new BookitCodeJComboBox();
        accompanyingMatter4Lbl = new JLabel();
        accompanyingMatter4Choice = new BookitCodeJComboBox();
        natureOfContentsS3Lbl = new JLabel();
        natureOfContentsS3Choice = new BookitCodeJComboBox();
        governmentPublicationLbl = new JLabel();
        governmentPublicationChoice = new BookitCodeJComboBox();
        accompanyingMatter5Lbl = new JLabel();
        accompanyingMatter5Choice = new BookitCodeJComboBox();
        conferencePublicationLbl = new JLabel();
        conferencePublicationChoice = new BookitCodeJComboBox();
        formOfItem29Lbl = new JLabel();
        formOfItem29Choice = new BookitCodeJComboBox();
        accompanyingMatter6Lbl = new JLabel();
        accompanyingMatter6Choice = new BookitCodeJComboBox();
        festschriftLbl = new JLabel();
        festschriftChoice = new BookitCodeJComboBox();
        textForSoundRecordings1Lbl = new JLabel();
        textForSoundRecordings1Choice = new BookitCodeJComboBox();
        indexLbl = new JLabel();
        indexChoice = new BookitCodeJComboBox();
        textForSoundRecordings2Lbl = new JLabel();
        textForSoundRecordings2Choice = new BookitCodeJComboBox();
        literaryFormLbl = new JLabel();
        literaryFormChoice = new BookitCodeJComboBox();
        specialFormatChar1Lbl = new JLabel();
        specialFormatChar1Choice = new BookitCodeJComboBox();
        originalAlphabetLbl = new JLabel();
        originalAlphabetChoice = new BookitCodeJComboBox();
        transpositionLbl = new JLabel();
        transpositionChoice = new BookitCodeJComboBox();
        typeOfVisualMaterialLbl = new JLabel();
        typeOfVisualMaterialChoice = new BookitCodeJComboBox();
        biographyLbl = new JLabel();
        biographyChoice = new BookitCodeJComboBox();
        specialFormatChar2Lbl = new JLabel();
        specialFormatChar2Choice = new BookitCodeJComboBox();
        entryConventionLbl = new JLabel();
        entryConventionChoice = new BookitCodeJComboBox();
        techniqueLbl = new JLabel();
        techniqueChoice = new BookitCodeJComboBox();
        createdLbl = new JLabel();
        modifiedLbl = new JLabel();
        caSupplierLbl = new JLabel();
        createdTxtFld = new BookitJTextField();
        modifiedTxtFld = new BookitJTextField();
        caSupplierTxtFld = new BookitJTextField();
        localChangedChkBox = new JCheckBox();
        popupMenu = new JPopupMenu();
        addRowMenuItem = new JMenuItem();
        removeRowMenuItem = new JMenuItem();
        changePFieldMenuItem = new JMenuItem();
        helpMenuItem = new JMenuItem();
    }
    
    private void addToolTip(Object coponent, String field, String pos) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString("lbl_marc_master"));
        sb.append(" ");
        sb.append(field);
        sb.append(" ");        
        sb.append(getString("lbl_position"));
        sb.append(" ");  
        sb.append(pos);  
        if (coponent instanceof JLabel)  {
            ((JLabel) coponent).setToolTipText(sb.toString());
        } else if (coponent instanceof BookitCodeJComboBox) {
            ((BookitCodeJComboBox) coponent).setToolTipText(sb.toString());
        } else if (coponent instanceof JTextField) {
            ((JTextField) coponent).setToolTipText(sb.toString());
        }
    }
	// Text area used for displaying the record
	private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
    private DeleteJButton removeBtn = new DeleteJButton();
    private BookitCodeJComboBox illustrations2006Choice;
    private JLabel relief2006Lbl;

    /**
     * Method to initiate the layout
     */
    private void initLayout() {
        Container contentPane = getContentPane();
        contentPane.setLayout(new MigLayout("fill")); // base layout manager
        mainPanel.setLayout(new MigLayout("fill"));

        // ***************** Main Panel *******************
        if (marcStdId == 1) {
            Choicepanel.setLayout(new MigLayout("ins 0"));
            Choicepanel.add(objCodeLbl);
            Choicepanel.add(objCodeTxtFld, "w 25:25:30");
            Choicepanel.add(objCodeChoice, "w 100:250:500");
            Choicepanel.add(fictRefLbl);
            Choicepanel.add(fictRefTxtFld, "w 17:17:20");
            Choicepanel.add(fictRefChoice, "growx, pushx");
            Choicepanel.add(mainLangLbl);
            Choicepanel.add(mainLangTxtFld, "w 35:35:40");
            Choicepanel.add(mainLangChoice, "growx, pushx, wrap");
            Choicepanel.add(publTypeLbl);
            Choicepanel.add(publTypeTxtFld, "w 25:25:30");
            Choicepanel.add(publTypeChoice, "w 100:250:500");
            Choicepanel.add(ageGroupLbl);
            Choicepanel.add(ageGroupTxtFld, "w 17:17:20");
            Choicepanel.add(ageGroupChoice, "growx, pushx");
            Choicepanel.add(countryOriginLbl);
            Choicepanel.add(countryOriginTxtFld, "w 35:35:40");
            Choicepanel.add(countryOriginChoice, "growx, pushx");
            mainPanel.add(Choicepanel, "growx, pushx, wrap");
        }
        mainSplitPane.setDividerSize(10);
        mainSplitPane.setDividerLocation(200);
        mainSplitPane.setOneTouchExpandable(true);

        // left panel for template fields
        templatePanel.setLayout(new MigLayout());

        // toolbar to use for the template tree
        marcTreeToolBar.setRollover(true);
        marcTreeToolBar.setBorder(null);
        marcTreeToolBar.setFloatable(false);
        marcTreeToolBar.setFocusable(false);

        reLoadTemplateBtn.setFocusable(false);
        marcTreeToolBar.add(reLoadTemplateBtn);

        expandMarcDescTreeBtn.setIcon(new ImageIcon(
                getClass().getResource("/images/expand.png")));
        expandMarcDescTreeBtn.setFocusable(false);
        marcTreeToolBar.add(expandMarcDescTreeBtn);

        collapseMarcDescTreeBtn.setIcon(new ImageIcon(
                getClass().getResource("/images/collapse.png")));
        collapseMarcDescTreeBtn.setFocusable(false);
        marcTreeToolBar.add(collapseMarcDescTreeBtn);
        templatePanel.add(marcTreeToolBar, "align right, wrap");

        // template tree
        templateTree.setRootVisible(false); // hide root
        templateTree.setShowsRootHandles(true); // but still show handles for
                                                // root children
        templateTreeScrollPane.setViewportView(templateTree);
        templatePanel.add(templateTreeScrollPane, "grow, push, wrap");

        JPanel createModifiedPanel = new JPanel();
        createModifiedPanel.setLayout(new MigLayout("ins 0"));
        createModifiedPanel.add(caSupplierLbl, "span 2, wrap");
        caSupplierTxtFld.setEditable(false);
        createModifiedPanel.add(caSupplierTxtFld, "span 2, growx, pushx, wrap");
        localChangedChkBox.setEnabled(false);
        createModifiedPanel.add(localChangedChkBox, "skip 1,  wrap");
        createModifiedPanel.add(createdLbl);
        createdTxtFld.setEditable(false);
        createModifiedPanel.add(createdTxtFld, "w 170, wrap");
        createModifiedPanel.add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        createModifiedPanel.add(modifiedTxtFld, "w 170, wrap");

        templatePanel.add(createModifiedPanel);

        mainSplitPane.setLeftComponent(templatePanel);

        // scroll pane for the cataloguing table
        cataloguingScrollPane.setBorder(null);
        cataloguingScrollPane.setViewportView(cataloguingTable);

        mainSplitPane.setRightComponent(cataloguingScrollPane);

        mainPanel.add(mainSplitPane, "grow, push");

        // add the main panel to the tabbed pane
        tabbedPane.addTab(head_cataloguing, mainPanel);

        // ***************** Formated record format Panel *******************

        formatedFormatPanel.setLayout(new MigLayout("fill"));

        topPanel.setLayout(new MigLayout("ins 0"));
        topPanel.add(formatLbl, "align left");
        topPanel.add(formatComboBox, "align left");
        formatedFormatPanel.add(topPanel, "align left, wrap");

        formatedRecordScrollPane.setViewportView(catRecordJEditPane);
        formatedFormatPanel.add(formatedRecordScrollPane, "grow, push");

        tabbedPane.addTab(head_rec_format, formatedFormatPanel);

        // ***************** Validating Errors Panel *******************
        errorPanel.setLayout(new MigLayout("fill"));

        errorScrollPane.setViewportView(errorTable);
        errorPanel.add(errorScrollPane, "grow, push");

        tabbedPane.addTab(head_validating_errors, errorPanel);

        // ***************** MARC 21 Fields *******************

        if (marcStdId == 3) { // only for MARC21 record standard

            // Field 000

            marc21Field000Panel.setLayout(new MigLayout("fill"));

            // Field 000 "Leader" text field
            marc21Field000Panel.add(marc21Field000TxtFld, "span 2, aligny top, "
                    + "alignx center, wrap");

            // Field 000 "Leader" fields
            JPanel field000Panel = new JPanel(new MigLayout("fill"));
            field000Panel.setBorder(BorderFactory.createTitledBorder(""));

            field000Panel.add(recordStatusLbl);
            field000Panel.add(recordStatusChoice, "growx, pushx, wrap");
            field000Panel.add(typeOfRecordLbl);
            field000Panel.add(typeOfRecordChoice, "growx, pushx, wrap");
            field000Panel.add(bibliographicLevelLbl);
            field000Panel.add(bibliographicLevelChoice, "growx, pushx, wrap");
            field000Panel.add(typeOfControlLbl);
            field000Panel.add(typeOfControlChoice, "growx, pushx, wrap");
            field000Panel.add(encodingLevelLbl);
            field000Panel.add(encodingLevelChoice, "growx, pushx, wrap");
            field000Panel.add(descriptiveCatalogingFormLbl);
            field000Panel.add(descriptiveCatalogingFormChoice, "growx, pushx, "
                    + "wrap");
            field000Panel.add(multipartResourceRecordLevelLbl);
            field000Panel.add(multipartResourceRecordLevelChoice, "growx, "
                    + "pushx, wrap");

            marc21Field000Panel.add(field000Panel, "aligny top, "
                    + "growx, pushx");

            // dummy panel
            JPanel dummyPnl = new JPanel(new MigLayout("fill"));
            marc21Field000Panel.add(dummyPnl, "span 2, grow, push");

            tabbedPane.addTab(head_marc21_000, marc21Field000Panel);

            // Field 006

            marc21Field006Panel.setLayout(new MigLayout());

            JPanel marc21Field006LeftPanel = new JPanel(new MigLayout());
            JPanel marc21Field006RightPanel = new JPanel(new MigLayout("fill",
                    "10[]10", "2[]1"));

            // Field 006 text list
            JPanel pnl006AddRemoveButtons = new JPanel(new MigLayout("ins 0"));
            pnl006AddRemoveButtons.add(field006AddBtn, "cell 0 0");
            pnl006AddRemoveButtons.add(field006DelBtn, "cell 0 1");
            marc21Field006List.setVisibleRowCount(2);
            JScrollPane marc21Field006ScrollPane = getScrollPane(
                    marc21Field006List);
            pnl006AddRemoveButtons.add(marc21Field006ScrollPane, "cell 1 0 1 2");
            marc21Field006Panel.add(pnl006AddRemoveButtons,
                    "span 2, aligny top, " + "alignx center, wrap");

            // common fields
            marc21Field006LeftPanel.add(formeOfRecordLbl, "hidemode 3");
            marc21Field006LeftPanel.add(formOfRecordChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(illustrations1006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(illustrations1006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(relief1006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(relief1006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(formOfComposition006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(formOfComposition006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(frequency006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(frequency006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(runningTime006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(runningTime006TxtFld,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(illustrations2006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(illustrations2006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(relief2006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(relief2006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(regularity006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(regularity006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(illustrations3006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(illustrations3006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(relief3006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(relief3006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(formatOfScore006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(formatOfScore006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(illustrations4006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(illustrations4006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(relief4006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(relief4006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(typeOfContinuingResource006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(typeOfContinuingResource006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(musicParts006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(musicParts006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(targetAudience006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(targetAudience006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(projection006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(projection006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(formOfOriginalItem006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(formOfOriginalItem006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(formOfItem23006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(formOfItem23006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(natureOfContents1006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfContents1006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter1006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter1006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(natureOfEntireWork006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfEntireWork006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(natureOfContents2006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfContents2006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(typeOfCartographicMaterial006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(typeOfCartographicMaterial006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(accompanyingMatter2006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter2006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(natureOfContentsS1006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfContentsS1006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(natureOfContents3006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfContents3006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(typeOfComputerFile006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(typeOfComputerFile006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(accompanyingMatter3006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter3006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(natureOfContentsS2006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfContentsS2006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(natureOfContents4006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfContents4006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter4006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter4006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(natureOfContentsS3006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfContentsS3006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(governmentPublication006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(governmentPublication006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter5006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter5006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(conferencePublication006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(conferencePublication006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(formOfItem29006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(formOfItem29006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter6006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter6006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(festschrift006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(festschrift006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(textForSoundRecordings1006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(textForSoundRecordings1006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(index006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(index006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(textForSoundRecordings2006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(textForSoundRecordings2006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(literaryForm006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(literaryForm006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(specialFormatChar1006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(specialFormatChar1006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(originalAlphabet006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(originalAlphabet006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(transposition006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(transposition006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(typeOfVisualMaterial006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(typeOfVisualMaterial006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(biography006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(biography006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(specialFormatChar2006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(specialFormatChar2006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(entryConvention006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(entryConvention006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(technique006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(technique006Choice,
                    "growx, pushx, wrap, hidemode 3");

            // make all fields invisible
            makeAll006FildsInviselbel();

            marc21Field006Panel.add(marc21Field006LeftPanel,
                    "aligny top, growx, pushx");
            marc21Field006Panel.add(marc21Field006RightPanel,
                    "aligny top, growx, pushx");

            tabbedPane.addTab(head_marc21_006, marc21Field006Panel);

            // Field 007

            marc21Field007Panel.setLayout(new MigLayout());

            // Field 007 text list
            JPanel pnl007AddRemoveButtons = new JPanel(new MigLayout("ins 0"));
            pnl007AddRemoveButtons.add(field007AddBtn, "cell 0 0");
            pnl007AddRemoveButtons.add(field007DelBtn, "cell 0 1");
            marc21Field007List.setVisibleRowCount(2);
            JScrollPane marc21Field007ScrollPane = getScrollPane(
                    marc21Field007List);
            pnl007AddRemoveButtons.add(marc21Field007ScrollPane, "cell 1 0 1 2");
            marc21Field007Panel.add(pnl007AddRemoveButtons,
                    "span 2, aligny top, " + "alignx center, wrap");

            marc21Field007Panel.add(categoryOfMaterialLbl);
            marc21Field007Panel.add(categoryOfMaterialChoice,
                    "growx, pushx, wrap");

            // (MAP) fields
            marc21Field007Panel.add(specificMaterialDesignationLbl,
                    "hidemode 3");
            marc21Field007Panel.add(mapSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (ELECTRONIC) fields
            marc21Field007Panel.add(electSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (GLOBE) fields
            marc21Field007Panel.add(globeSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (TACTILE) fields
            marc21Field007Panel.add(tactileSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED) fields
            marc21Field007Panel.add(projectedSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(microFormSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (NONPROJECTED GRAPHIC) fields
            marc21Field007Panel.add(nonProjGraphSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPicSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (KIT) fields
            marc21Field007Panel.add(kitSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (NOTATED MUSIC) fields
            marc21Field007Panel.add(notatedMusSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(renSensingImageSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (SOUND RECORDING) fields
            marc21Field007Panel.add(soundRecSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (TEXT) fields
            marc21Field007Panel.add(textSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (VIDEO RECORDING) fields
            marc21Field007Panel.add(videoRecSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (UNSPECIFIED) fields
            marc21Field007Panel.add(unSpecSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MAP) fields
            marc21Field007Panel.add(color03Lbl, "hidemode 3");
            marc21Field007Panel.add(mapColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (ELECTRONIC) fields
            marc21Field007Panel.add(electColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (GLOBE) fields
            marc21Field007Panel.add(globeColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED) fields
            marc21Field007Panel.add(projectedColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (NONPROJECTED GRAPHIC) fields
            marc21Field007Panel.add(nonProjGraphColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPicColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (VIDEO RECORDING) fields
            marc21Field007Panel.add(videoRecColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(classOfBraille1Lbl, "hidemode 3");
            marc21Field007Panel.add(classOfBraille1Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(pos_negAspect03Lbl, "hidemode 3");
            marc21Field007Panel.add(pos_negAspect03Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(altitudeOfSensorLbl, "hidemode 3");
            marc21Field007Panel.add(altitudeOfSensorChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(speedLbl, "hidemode 3");
            marc21Field007Panel.add(speedChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MAP) fields
            marc21Field007Panel.add(physicalMediumLbl, "hidemode 3");
            marc21Field007Panel.add(mapPhysicalMediumChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (GLOBE) fields
            marc21Field007Panel.add(globePhysicalMediumChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(classOfBraille2Lbl, "hidemode 3");
            marc21Field007Panel.add(classOfBraille2Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (ELECTRONIC) fields
            marc21Field007Panel.add(dimensions04Lbl, "hidemode 3");
            marc21Field007Panel.add(electDimensionsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(microFormDimensionsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED GRAPHIC) fields
            marc21Field007Panel.add(baseOfEmulsionLbl, "hidemode 3");
            marc21Field007Panel.add(baseOfEmulsionChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (NONPROJECTED GRAPHIC) fields
            marc21Field007Panel.add(primarySupportMaterialLbl,
                    "hidemode 3");
            marc21Field007Panel.add(primarySupportMaterialChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPictureFormatLbl,
                    "hidemode 3");
            marc21Field007Panel.add(motionPictureFormatChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(attitudeOfSensorLbl, "hidemode 3");
            marc21Field007Panel.add(attitudeOfSensorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (VIDEO RECORDING) fields
            marc21Field007Panel.add(configOfPlayback04Lbl, "hidemode 3");
            marc21Field007Panel.add(configOfPlayback04Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(videorecordingFormatLbl,
                    "hidemode 3");
            marc21Field007Panel.add(videorecordingFormatChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MAP) fields
            marc21Field007Panel.add(typeOfReproductionLbl,
                    "hidemode 3");
            marc21Field007Panel.add(mapTypeOfReproductionChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (GLOBE) fields
            marc21Field007Panel.add(globeTypeOfReproductionChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (SOUND RECORDING) fields
            marc21Field007Panel.add(soundLbl, "hidemode 3");
            marc21Field007Panel.add(soundChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (TACTILE) fields
            marc21Field007Panel.add(levelOfContractionLbl, "hidemode 3");
            marc21Field007Panel.add(levelOfContractionChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED GRAPHIC) fields
            marc21Field007Panel.add(soundOnMediumLbl, "hidemode 3");
            marc21Field007Panel.add(projectedSoundOnMediumChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPicSoundOnMediumChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (VIDEO RECORDING) fields
            marc21Field007Panel.add(videoRecSoundOnMediumChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(reductionRatioRangeLbl, "hidemode 3");
            marc21Field007Panel.add(reductionRatioRangeChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (NONPROJECTED GRAPHIC) fields
            marc21Field007Panel.add(secondarySupportMaterial05Lbl,
                    "hidemode 3");
            marc21Field007Panel.add(secondarySupportMaterial05Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(cloudCoverLbl, "hidemode 3");
            marc21Field007Panel.add(cloudCoverChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (SOUND RECORDING) fields
            marc21Field007Panel.add(grooveWidth_pitchLbl,
                    "hidemode 3");
            marc21Field007Panel.add(grooveWidth_pitchChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (TEXT), (MOTION PICTURE), (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(production_reprodDetailsLbl,
                    "hidemode 3");
            marc21Field007Panel.add(production_reprodDetailsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(imageBitDepthLbl, "hidemode 3");
            marc21Field007Panel.add(imageBitDepthTxtFld,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(brailleMusicFormat1Lbl,
                    "hidemode 3");
            marc21Field007Panel.add(brailleMusicFormat1Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED GRAPHIC) fields
            marc21Field007Panel.add(mediumForSoundLbl, "hidemode 3");
            marc21Field007Panel.add(projectedMediumForSoundChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPicMediumForSoundChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (VIDEO RECORDING) fields
            marc21Field007Panel.add(videoRecMediumForSoundChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(reductionRatioLbl, "hidemode 3");
            marc21Field007Panel.add(reductionRatioTxtFld,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(platformConstructionTypeLbl,
                    "hidemode 3");
            marc21Field007Panel.add(platformConstructionTypeChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (SOUND RECORDING) fields
            marc21Field007Panel.add(dimensions06Lbl, "hidemode 3");
            marc21Field007Panel.add(soundRecDimensionsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED GRAPHIC) fields
            marc21Field007Panel.add(pos_negAspect07Lbl, "hidemode 3");
            marc21Field007Panel.add(pos_negAspect07Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (TEXT) fields
            marc21Field007Panel.add(brailleMusicFormat2Lbl,
                    "hidemode 3");
            marc21Field007Panel.add(brailleMusicFormat2Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED GRAPHIC) fields
            marc21Field007Panel.add(dimensions07Lbl, "hidemode 3");
            marc21Field007Panel.add(projectedDimensionsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPicDimensionsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (VIDEO RECORDING) fields
            marc21Field007Panel.add(videoRecDimensionsChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(platformUseCategoryLbl,
                    "hidemode 3");
            marc21Field007Panel.add(platformUseCategoryChoice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field007Panel.add(tapeWidthLbl, "hidemode 3");
            marc21Field007Panel.add(tapeWidthChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(brailleMusicFormat3Lbl,
                    "hidemode 3");
            marc21Field007Panel.add(brailleMusicFormat3Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (NONPROJECTED GRAPHIC) fields
            marc21Field007Panel.add(secondarySupportMaterial08Lbl,
                    "hidemode 3");
            marc21Field007Panel.add(secondarySupportMaterial08Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(configOfPlayback08Lbl,
                    "hidemode 3");
            marc21Field007Panel.add(motionPicConfigOfPlaybackChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (VIDEO RECORDING) fields
            marc21Field007Panel.add(videoRecConfigOfPlaybackChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(sensorTypeLbl, "hidemode 3");
            marc21Field007Panel.add(sensorTypeChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (SOUND RECORDING) fields
            marc21Field007Panel.add(tapeConfigurationLbl,
                    "hidemode 3");
            marc21Field007Panel.add(tapeConfigurationChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(specialPhysicalCharacteristicsLbl,
                    "hidemode 3");
            marc21Field007Panel.add(specialPhysicalCharacteristicsChoice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field007Panel.add(fileFormatsLbl, "hidemode 3");
            marc21Field007Panel.add(fileFormatsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(color09Lbl, "hidemode 3");
            marc21Field007Panel.add(microFormColorChoice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field007Panel.add(productionElementsLbl, "hidemode 3");
            marc21Field007Panel.add(productionElementsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (SOUND RECORDING) fields
            marc21Field007Panel.add(dataTypeLbl, "hidemode 3");
            marc21Field007Panel.add(dataTypeChoice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field007Panel.add(kindOfDiscCylinderTapeLbl,
                    "hidemode 3");
            marc21Field007Panel.add(kindOfDiscCylinderTapeChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED GRAPHIC) fields
            marc21Field007Panel.add(emulsionOnFilmLbl, "hidemode 3");
            marc21Field007Panel.add(emulsionOnFilmChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(qualityAssuranceTargetsLbl,
                    "hidemode 3");
            marc21Field007Panel.add(qualityAssuranceTargetsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED GRAPHIC) fields
            marc21Field007Panel.add(pos_negAspect10Lbl, "hidemode 3");
            marc21Field007Panel.add(pos_negAspect10Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(kindOfMaterialLbl, "hidemode 3");
            marc21Field007Panel.add(kindOfMaterialChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(generationLbl, "hidemode 3");
            marc21Field007Panel.add(microFormGenerationChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPicGenerationChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(antecedent_SourceLbl, "hidemode 3");
            marc21Field007Panel.add(antecedent_SourceChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(kindOfCuttingLbl, "hidemode 3");
            marc21Field007Panel.add(kindOfCuttingChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(baseOfFilmLbl, "hidemode 3");
            marc21Field007Panel.add(microFormBaseOfFilmChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPicBaseOfFilmChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(levelOfCompressionLbl,
                    "hidemode 3");
            marc21Field007Panel.add(levelOfCompressionChoice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field007Panel.add(specialPlaybackCharLbl,
                    "hidemode 3");
            marc21Field007Panel.add(specialPlaybackCharChoice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field007Panel.add(refinedCatOfColorLbl, "hidemode 3");
            marc21Field007Panel.add(refinedCatOfColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(reformattingQualityLbl, "hidemode 3");
            marc21Field007Panel.add(reformattingQualityChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(captureAndStorageTechniqueLbl,
                    "hidemode 3");
            marc21Field007Panel.add(captureAndStorageTechniqueChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(kindOfColorStockOrPrintLbl);
            marc21Field007Panel.add(kindOfColorStockOrPrintChoice,
                    "growx, pushx, wrap");

            marc21Field007Panel.add(deteriorationStageLbl);
            marc21Field007Panel.add(deteriorationStageChoice,
                    "growx, pushx, wrap");

            marc21Field007Panel.add(completenessLbl);
            marc21Field007Panel.add(completenessChoice, "growx, pushx, wrap");

            marc21Field007Panel.add(filmInspectionDateLbl);
            marc21Field007Panel.add(filmInspectionDateTxtFld,
                    "growx, pushx, wrap");

            // make all fields invisible
            makeAll007FildsInviselbel();

            tabbedPane.addTab(head_marc21_007, marc21Field007Panel);

            // Field 008

            marc21Field008Panel.setLayout(new MigLayout());

            JPanel marc21Field008LeftPanel = new JPanel(new MigLayout());
            JPanel marc21Field008RightPanel = new JPanel(new MigLayout("fill",
                    "10[]10", "3[]2"));
            marc21Field008LeftPanel.setBorder(BorderFactory.createTitledBorder(
                    ""));
            marc21Field008RightPanel.setBorder(BorderFactory.createTitledBorder(
                    ""));

            // Field 008 "Fixed-Length Data Elements" text field
            marc21Field008Panel.add(marc21Field008TxtFld, "span 2, aligny top, "
                    + "alignx center, wrap");

            // all materials fields
            marc21Field008LeftPanel.add(typeOfDateLbl);
            marc21Field008LeftPanel.add(typeOfDateChoice,
                    "w 160:250:max, wrap");
            marc21Field008LeftPanel.add(date1Lbl);
            marc21Field008LeftPanel.add(date1TxtFld, "w 160:250:max, wrap");
            marc21Field008LeftPanel.add(date2Lbl);
            marc21Field008LeftPanel.add(date2TxtFld, "w 160:250:max, wrap");
            marc21Field008LeftPanel.add(placeOfPublicationLbl);
            marc21Field008LeftPanel.add(placeOfPublicationChoice,
                    "w 160:250:max, wrap");
            marc21Field008LeftPanel.add(languageLbl);

            marc21Field008LeftPanel.add(languageChoice, "w 160:250:max, wrap");
            marc21Field008LeftPanel.add(modifiedRecordLbl);
            marc21Field008LeftPanel.add(modifiedRecordChoice,
                    "w 160:250:max, wrap");
            marc21Field008LeftPanel.add(catalogingSourceLbl);
            marc21Field008LeftPanel.add(catalogingSourceChoice,
                    "w 160:250:max, wrap");

            marc21Field008RightPanel.add(illustrations1Lbl, "hidemode 3");
            marc21Field008RightPanel.add(illustrations1Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(relief1Lbl, "hidemode 3");
            marc21Field008RightPanel.add(relief1Choice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(formOfCompositionLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(formOfCompositionChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(frequencyLbl, "hidemode 3");
            marc21Field008RightPanel.add(frequencyChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(runningTimeLbl, "hidemode 3");
            marc21Field008RightPanel.add(runningTimeTxtFld,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(illustrations2Lbl, "hidemode 3");
            marc21Field008RightPanel.add(illustrations2Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(relief2Lbl, "hidemode 3");
            marc21Field008RightPanel.add(relief2Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(regularityLbl, "hidemode 3");
            marc21Field008RightPanel.add(regularityChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(illustrations3Lbl, "hidemode 3");
            marc21Field008RightPanel.add(illustrations3Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(relief3Lbl, "hidemode 3");
            marc21Field008RightPanel.add(relief3Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(formatOfScoreLbl, "hidemode 3");
            marc21Field008RightPanel.add(formatOfScoreChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(illustrations4Lbl, "hidemode 3");
            marc21Field008RightPanel.add(illustrations4Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(relief4Lbl, "hidemode 3");
            marc21Field008RightPanel.add(relief4Choice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(typeOfContinuingResourceLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(typeOfContinuingResourceChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(musicPartsLbl, "hidemode 3");
            marc21Field008RightPanel.add(musicPartsChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(targetAudienceLbl, "hidemode 3");
            marc21Field008RightPanel.add(targetAudienceChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(projectionLbl, "hidemode 3");
            marc21Field008RightPanel.add(projectionChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(formOfOriginalItemLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(formOfOriginalItemChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(formOfItem23Lbl, "hidemode 3");
            marc21Field008RightPanel.add(formOfItem23Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfContents1Lbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfContents1Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter1Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter1Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfEntireWorkLbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfEntireWorkChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfContents2Lbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfContents2Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(typeOfCartographicMaterialLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(typeOfCartographicMaterialChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter2Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter2Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfContentsS1Lbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfContentsS1Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfContents3Lbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfContents3Choice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(typeOfComputerFileLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(typeOfComputerFileChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter3Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter3Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfContentsS2Lbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfContentsS2Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfContents4Lbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfContents4Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter4Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter4Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfContentsS3Lbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfContentsS3Choice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(governmentPublicationLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(governmentPublicationChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter5Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter5Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(conferencePublicationLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(conferencePublicationChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(formOfItem29Lbl, "hidemode 3");
            marc21Field008RightPanel.add(formOfItem29Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter6Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter6Choice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(festschriftLbl, "hidemode 3");
            marc21Field008RightPanel.add(festschriftChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(textForSoundRecordings1Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(textForSoundRecordings1Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(indexLbl, "hidemode 3");
            marc21Field008RightPanel.add(indexChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(textForSoundRecordings2Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(textForSoundRecordings2Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(literaryFormLbl, "hidemode 3");
            marc21Field008RightPanel.add(literaryFormChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(specialFormatChar1Lbl, "hidemode 3");
            marc21Field008RightPanel.add(specialFormatChar1Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(originalAlphabetLbl, "hidemode 3");
            marc21Field008RightPanel.add(originalAlphabetChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(transpositionLbl, "hidemode 3");
            marc21Field008RightPanel.add(transpositionChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(typeOfVisualMaterialLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(typeOfVisualMaterialChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(biographyLbl, "hidemode 3");
            marc21Field008RightPanel.add(biographyChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(specialFormatChar2Lbl, "hidemode 3");
            marc21Field008RightPanel.add(specialFormatChar2Choice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(entryConventionLbl, "hidemode 3");
            marc21Field008RightPanel.add(entryConventionChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(techniqueLbl, "hidemode 3");
            marc21Field008RightPanel.add(techniqueChoice,
                    "w 160:350:max, wrap, hidemode 3");

            // make all fields invisible
            makeAll008FildsInviselbel();

            marc21Field008Panel.add(marc21Field008LeftPanel,
                    "aligny top, growx, pushx");
            marc21Field008Panel.add(marc21Field008RightPanel,
                    "aligny top, growx, pushx");

            tabbedPane.addTab(head_marc21_008, marc21Field008Panel);
        } // end only for MARC21 record standard

        contentPane.add(tabbedPane, "grow, push, wrap");
        // ***************** Button Bar *******************

        // Buttonbar at bottom of frame
        buttonBar.setLayout(new MigLayout());
        buttonBar.add(workInProgressPanel, "cell 0 0");
        buttonBar.add(noExportChkBox, "cell 1 0");
        buttonBar.add(newBtn, "cell 2 0");
        buttonBar.add(localizeBtn, "cell 3 0");
        buttonBar.add(fictiousBtn, "cell 4 0");
        buttonBar.add(sendToBtn, "cell 5 0");
        buttonBar.add(sendToComboBx, "cell 6 0, growx, pushx");
        buttonBar.add(searchBtn, "cell 7 0");
        buttonBar.add(readOrderBtn, "cell 8 0");
        buttonBar.add(removeBtn, "cell 9 0");

        buttonBar.add(doIndexBtn, "cell 0 1");
        buttonBar.add(oaiChkBox, "cell 1 1");
        buttonBar.add(copyBtn, "cell 2 1");
        buttonBar.add(resourcesBtn, "cell 3 1");
        buttonBar.add(authCtrlBtn, "cell 4 1");
        buttonBar.add(validateBtn, "cell 5 1");
        buttonBar.add(catFormatComboBx, "cell 6 1, growx, pushx");
        buttonBar.add(okBtn, "cell 7 1");
        buttonBar.add(cancelBtn, "cell 8 1");
        buttonBar.add(saveBtn, "cell 9 1");

        contentPane.add(buttonBar, "growx, pushx, hidemode 3");

        setLocationRelativeTo(getOwner());

        // ******************* Popup menu ********************

        // add row
        addRowMenuItem.setIcon(new ImageIcon(
                getClass().getResource("/images/row_add.png")));
        addRowMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
        addRowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
        popupMenu.add(addRowMenuItem);
        // remove row
        removeRowMenuItem.setIcon(new ImageIcon(
                getClass().getResource("/images/row_delete.png")));
        removeRowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        popupMenu.add(removeRowMenuItem);
        // change P-field
        changePFieldMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, KeyEvent.ALT_MASK));
        popupMenu.add(changePFieldMenuItem);
        // divider line
        popupMenu.addSeparator();
        // help
        helpMenuItem.setIcon(new ImageIcon(
                getClass().getResource("/images/help.png")));
        helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
        popupMenu.add(helpMenuItem);
    }

    @Override
    public void initBTJ() throws SQLException, ConnectionException,
            BTJCreateFrameException {
        super.initBTJ();

        int iMinWidth = 1024;
        int iMinHeight = 620;
        setMinWidth(iMinWidth);
        setMinHeight(iMinHeight);
        setSize(iMinWidth, iMinHeight);
        changeMinWidthHeight();
        ensureMinSize();

        // initialize dbConn
        dbConn = new DBConn(this);

        caCatRec = new CaCatRec(dbConn);
        marc = new Marc(dbConn);
        caUserTemplate = new CaUserTemplate(dbConn);
        templateGroup = new CaTemplateGroup(dbConn);
        caTemplateField = new CaTemplateField(dbConn);
        catalogType = new CatalogType(dbConn);
        catRec = new CaCatRecAuthContr(dbConn);
        syFormatMarc = new SyFormatMarc(dbConn);
        caAuthSupplier = new CaAuthSupplier(dbConn);
        caSupplier = new CaSupplier(dbConn);

        // use combo boxes for column 0 and 1 in the cataloguing table
        cataloguingTable.getColumnModel().getColumn(0).setCellEditor(
                new BookitJComboBoxTableCellEditor(marcDescComboBox));
        cataloguingTable.getColumnModel().getColumn(1).setCellEditor(
                new BookitJComboBoxTableCellEditor(fieldCodeComboBox));

        cataloguingTable.getColumnModel().getColumn(2).setCellEditor(
                new JComboBoxTableCellEditor(indOneComboBox));

        cataloguingTable.getColumnModel().getColumn(3).setCellEditor(
                new JComboBoxTableCellEditor(indTwoComboBox));

        // Get MARC standard id.
        marcStdId = GlobalInfo.getMarcStdId();

        marcOrdTab = marc.getMarcForMarcStd(marcStdId);

    }
    private javax.swing.JLabel regularity006Lbl;
    private javax.swing.JLabel illustrations3006Lbl;
    private javax.swing.JLabel relief3006Lbl;
    private javax.swing.JLabel formatOfScore006Lbl;
    private javax.swing.JLabel illustrations4006Lbl;
    private javax.swing.JLabel relief4006Lbl;
    private javax.swing.JLabel typeOfContinuingResource006Lbl;
    private javax.swing.JLabel musicParts006Lbl;
    private javax.swing.JLabel targetAudience006Lbl;
    private javax.swing.JLabel projection006Lbl;
    private javax.swing.JLabel formOfOriginalItem006Lbl;
    private javax.swing.JLabel formOfItem23006Lbl;
    private javax.swing.JLabel natureOfContents1006Lbl;
    private javax.swing.JLabel accompanyingMatter1006Lbl;
    private javax.swing.JLabel natureOfEntireWork006Lbl;
    private javax.swing.JLabel natureOfContents2006Lbl;
    private javax.swing.JLabel typeOfCartographicMaterial006Lbl;
    private javax.swing.JLabel accompanyingMatter2006Lbl;
    private javax.swing.JLabel natureOfContentsS1006Lbl;
    private javax.swing.JLabel natureOfContents3006Lbl;
    private javax.swing.JLabel typeOfComputerFile006Lbl;
    private javax.swing.JLabel accompanyingMatter3006Lbl;
    private javax.swing.JLabel natureOfContentsS2006Lbl;
    private javax.swing.JLabel natureOfContents4006Lbl;
    private javax.swing.JLabel accompanyingMatter4006Lbl;
    private javax.swing.JLabel natureOfContentsS3006Lbl;
    private javax.swing.JLabel governmentPublication006Lbl;
    private javax.swing.JLabel accompanyingMatter5006Lbl;
    private javax.swing.JLabel conferencePublication006Lbl;
    private javax.swing.JLabel formOfItem29006Lbl;
    private javax.swing.JLabel accompanyingMatter6006Lbl;
    private javax.swing.JLabel festschrift006Lbl;
    private javax.swing.JLabel textForSoundRecordings1006Lbl;
    private javax.swing.JLabel index006Lbl;
    private javax.swing.JLabel textForSoundRecordings2006Lbl;
    private javax.swing.JLabel literaryForm006Lbl;
    private javax.swing.JLabel specialFormatChar1006Lbl;
    private javax.swing.JLabel originalAlphabet006Lbl;
    private javax.swing.JLabel transposition006Lbl;
    private javax.swing.JLabel typeOfVisualMaterial006Lbl;
    private javax.swing.JLabel biography006Lbl;
    private javax.swing.JLabel specialFormatChar2006Lbl;
    private javax.swing.JLabel entryConvention006Lbl;
    private javax.swing.JLabel technique006Lbl;
    	//marc21 007 lblfields
		private JLabel categoryOfMaterialLbl;
    private javax.swing.JLabel specificMaterialDesignationLbl;
    private javax.swing.JLabel color03Lbl;
    private javax.swing.JLabel speedLbl;

    /**
     * Initializes texts in headers and labels according to the current locale.
     */
    @Override
    public void initTexts() {
        String[] arr = new String[7];

        // Set table header for field/sub field table
        arr[0] = getString("head_desc");
        arr[1] = getString("head_field");
        arr[2] = getString("head_I1");
        arr[3] = getString("head_I2");
        arr[4] = getString("head_sub_field");
        arr[5] = "";
        arr[6] = "";

        cataloguingTableModel.setHeaders(arr);

        arr = new String[1];
        arr[0] = getString("head_message");

        errorTableModel.setHeaders(arr);

        //Set columns width in CataloguingTable
        javax.swing.table.TableColumnModel cataloguingTableColumnModel = cataloguingTable.getColumnModel();
        cataloguingTableColumnModel.getColumn(0).setPreferredWidth(200);
        cataloguingTableColumnModel.getColumn(0).setMinWidth(150);
        cataloguingTableColumnModel.getColumn(0).setMaxWidth(300);
        cataloguingTableColumnModel.getColumn(1).setPreferredWidth(45);
        cataloguingTableColumnModel.getColumn(1).setMinWidth(35);
        cataloguingTableColumnModel.getColumn(1).setMaxWidth(50);
        cataloguingTableColumnModel.getColumn(2).setPreferredWidth(35);
        cataloguingTableColumnModel.getColumn(2).setMinWidth(25);
        cataloguingTableColumnModel.getColumn(2).setMaxWidth(50);
        cataloguingTableColumnModel.getColumn(3).setPreferredWidth(35);
        cataloguingTableColumnModel.getColumn(3).setMinWidth(25);
        cataloguingTableColumnModel.getColumn(3).setMaxWidth(50);
        cataloguingTableColumnModel.getColumn(4).setPreferredWidth(400);
        cataloguingTableColumnModel.getColumn(4).setMinWidth(400);

        //Set editor for the p_fields
        cataloguingTableColumnModel.getColumn(4).setCellEditor(cell);

        //Remove obsolete columns
        cataloguingTableColumnModel.removeColumn(cataloguingTableColumnModel.getColumn(5));
        cataloguingTableColumnModel.removeColumn(cataloguingTableColumnModel.getColumn(5));
        
        //Visualize columns with warning if we have field containing error
        cataloguingTable.setDefaultRenderer(String.class, new CatalogueCellRenderer(Color.PINK, 5));  
        cataloguingTable.setDefaultRenderer(javax.swing.JLabel.class, new CatalogueCellRenderer(Color.PINK, 5));

        workInProgressText = getString("txt_working");
        createdText = getString("lbl_created");
        modifiedText = getString("lbl_changed");
        kifChoiceStr = getString("txt_pur");
        illChoiceStr = getString("txt_ill");
        peChoiceStr  = getString("txt_pe");
        viewPFieldStr = getString("txt_view_pfield");
        editPFieldStr = getString("txt_edit_pfield");
        
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        newBtn.setText(getString("btn_new2"));
        localizeBtn.setText(getString("btn_locate_open"));
        fictiousBtn.setText(getString("btn_fictive"));
        sendToBtn.setText(getString("btn_send_to"));
        searchBtn.setText(getString("btn_auth"));
        readOrderBtn.setText(getString("btn_read_order"));
        copyBtn.setText(getString("btn_copy"));
        saveBtn.setText(getString("btn_save"));
        resourcesBtn.setText(getString("btn_resource_open"));
        authCtrlBtn.setText(getString("btn_auth_control"));
        validateBtn.setText(getString("btn_validate"));
        doIndexBtn.setText(getString("btn_re_index"));
        noExportChkBox.setText(getString("lbl_export_rec"));
        oaiChkBox.setText(getString("lbl_oai"));

        formatLbl.setText(getString("lbl_sent_format"));

        objCodeLbl.setText(getString("lbl_adm_obj_objcode"));
        publTypeLbl.setText(getString("lbl_publication_code"));
        ageGroupLbl.setText(getString("lbl_age_group"));
        mainLangLbl.setText(getString("lbl_main_lang"));
        countryOriginLbl.setText(getString("lbl_country_origin"));
        fictRefLbl.setText(getString("lbl_lit_cat"));

        head_cataloguing = getString("head_cataloguing");
        head_rec_format = getString("head_rec_format");
        head_validating_errors = getString("head_validating_errors");
        head_marc21_000 = getString("head_marc21_000");
        head_marc21_006 = getString("head_marc21_006");
        head_marc21_007 = getString("head_marc21_007");
        head_marc21_008 = getString("head_marc21_008");

        field007AddBtn.setText(getString("btn_add"));
        field007DelBtn.setText(getString("btn_del"));
        field006AddBtn.setText(getString("btn_add"));
        field006DelBtn.setText(getString("btn_del"));
        
        recordStatusLbl.setText(getString("lbl_record_status"));
        typeOfRecordLbl.setText(getString("lbl_ca_media_type_id"));
        bibliographicLevelLbl.setText(getString("lbl_bibl_level"));
        typeOfControlLbl.setText(getString("lbl_type_of_control"));
        encodingLevelLbl.setText(getString("lbl_encoding_level"));
        descriptiveCatalogingFormLbl.setText(getString("lbl_descriptive_cataloging"));
        multipartResourceRecordLevelLbl.setText(getString("lbl_multipart_resource"));
        
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
        caSupplierLbl.setText(getString("lbl_ca_supplier"));
        localChangedChkBox.setText(getString("txt_local_changed"));

        categoryOfMaterialLbl.setText(getString("lbl_category_of_material"));
        specificMaterialDesignationLbl.setText(getString("lbl_specific_material_designation"));
        color03Lbl.setText(getString("lbl_color"));
        classOfBraille1Lbl.setText(getString("lbl_class_of_braille"));
        pos_negAspect03Lbl.setText(getString("lbl_polarity"));
        altitudeOfSensorLbl.setText(getString("lbl_altitude_of_sensor"));
        speedLbl.setText(getString("lbl_speed"));
        physicalMediumLbl.setText(getString("lbl_physical_medium"));
        classOfBraille2Lbl.setText(getString("lbl_class_of_braille"));
        dimensions04Lbl.setText(getString("lbl_dimensions"));
        baseOfEmulsionLbl.setText(getString("lbl_base_of_emulsion"));
        primarySupportMaterialLbl.setText(getString("lbl_primary_support_material"));
        motionPictureFormatLbl.setText(getString("lbl_motion_picture_format"));
        attitudeOfSensorLbl.setText(getString("lbl_attitude_of_sensor"));
        configOfPlayback04Lbl.setText(getString("lbl_config_of_playback"));
        videorecordingFormatLbl.setText(getString("lbl_format"));
        typeOfReproductionLbl.setText(getString("lbl_type_of_reproduction"));
        soundLbl.setText(getString("lbl_sound"));
        levelOfContractionLbl.setText(getString("lbl_contraction"));
        soundOnMediumLbl.setText(getString("lbl_sound"));
        reductionRatioRangeLbl.setText(getString("lbl_reduction_ratio_range"));
        secondarySupportMaterial05Lbl.setText(getString("lbl_secondary_support_material"));
        cloudCoverLbl.setText(getString("lbl_cloud_cover"));
        grooveWidth_pitchLbl.setText(getString("lbl_groove_width_pitch"));
        production_reprodDetailsLbl.setText(getString("lbl_production_reprod_details"));
        imageBitDepthLbl.setText(getString("lbl_image_bit_depth"));
        brailleMusicFormat1Lbl.setText(getString("lbl_braille_music_format"));
        mediumForSoundLbl.setText(getString("lbl_medium_for_sound"));
        reductionRatioLbl.setText(getString("lbl_reduction_ratio"));
        platformConstructionTypeLbl.setText(getString("lbl_platform_construction_type"));
        dimensions06Lbl.setText(getString("lbl_dimensions"));
        pos_negAspect07Lbl.setText(getString("lbl_polarity"));
        brailleMusicFormat2Lbl.setText(getString("lbl_braille_music_format"));
        dimensions07Lbl.setText(getString("lbl_dimensions"));
        platformUseCategoryLbl.setText(getString("lbl_platform_use_cat"));
        tapeWidthLbl.setText(getString("lbl_tape_width"));
        brailleMusicFormat3Lbl.setText(getString("lbl_braille_music_format"));
        secondarySupportMaterial08Lbl.setText(getString("lbl_secondary_support_material"));
        configOfPlayback08Lbl.setText(getString("lbl_config_of_playback"));
        sensorTypeLbl.setText(getString("lbl_sensor_type"));
        tapeConfigurationLbl.setText(getString("lbl_tape_config"));
        specialPhysicalCharacteristicsLbl.setText(getString("lbl_special_physical_char"));
        fileFormatsLbl.setText(getString("lbl_file_format"));
        color09Lbl.setText(getString("lbl_color"));
        productionElementsLbl.setText(getString("lbl_production_elements"));
        dataTypeLbl.setText(getString("lbl_data_type"));
        kindOfDiscCylinderTapeLbl.setText(getString("lbl_kind_of_disc_cylinder_tape"));
        emulsionOnFilmLbl.setText(getString("lbl_emulsion_on_film"));
        qualityAssuranceTargetsLbl.setText(getString("lbl_quality_assurance_target"));
        pos_negAspect10Lbl.setText(getString("lbl_polarity"));
        kindOfMaterialLbl.setText(getString("lbl_kind_of_material"));
        generationLbl.setText(getString("lbl_generation"));
        antecedent_SourceLbl.setText(getString("lbl_source"));
        kindOfCuttingLbl.setText(getString("lbl_kind_of_cutting"));
        baseOfFilmLbl.setText(getString("lbl_base_of_film"));
        levelOfCompressionLbl.setText(getString("lbl_level_of_compression"));
        specialPlaybackCharLbl.setText(getString("lbl_special_playback_char"));
        refinedCatOfColorLbl.setText(getString("lbl_refined_cat_of_color"));
        reformattingQualityLbl.setText(getString("lbl_reformatting_quality"));
        captureAndStorageTechniqueLbl.setText(getString("lbl_capture_and_storage"));
        kindOfColorStockOrPrintLbl.setText(getString("lbl_kind_of_color_stock_or_print"));
        deteriorationStageLbl.setText(getString("lbl_deterioration_stage"));
        completenessLbl.setText(getString("lbl_completeness"));
        filmInspectionDateLbl.setText(getString("lbl_film_inspection_date"));
        formeOfRecordLbl.setText(getString("lbl_ca_media_type_id"));
        typeOfDateLbl.setText(getString("lbl_type_of_date"));
        date1Lbl.setText(getString("lbl_year_1"));
        date2Lbl.setText(getString("lbl_year_2"));
        placeOfPublicationLbl.setText(getString("lbl_country_origin"));
        languageLbl.setText(getString("lbl_lang_code"));
        modifiedRecordLbl.setText(getString("lbl_modified"));
        catalogingSourceLbl.setText(getString("lbl_cataloging_source"));        
        illustrations1Lbl.setText(getString("lbl_illustrations_1"));
        relief1Lbl.setText(getString("lbl_relief_1"));
        formOfCompositionLbl.setText(getString("lbl_form_of_composition"));
        frequencyLbl.setText(getString("lbl_frequency"));
        runningTimeLbl.setText(getString("lbl_running_time"));
        illustrations2Lbl.setText(getString("lbl_illustrations_2"));
        relief2Lbl.setText(getString("lbl_relief_2"));
        regularityLbl.setText(getString("lbl_regularity"));
        illustrations3Lbl.setText(getString("lbl_illustrations_3"));
        relief3Lbl.setText(getString("lbl_relief_3"));
        formatOfScoreLbl.setText(getString("lbl_format_of_music"));
        illustrations4Lbl.setText(getString("lbl_illustrations_4"));
        relief4Lbl.setText(getString("lbl_relief_4"));
        typeOfContinuingResourceLbl.setText(getString("lbl_type_of_continuing_resource"));
        musicPartsLbl.setText(getString("lbl_music_parts"));
        targetAudienceLbl.setText(getString("lbl_target_audience"));
        projectionLbl.setText(getString("lbl_projection"));
        formOfOriginalItemLbl.setText(getString("lbl_form_of_original_item"));
        formOfItem23Lbl.setText(getString("lbl_form_of_item"));
        natureOfContents1Lbl.setText(getString("lbl_nature_of_contents_1"));
        accompanyingMatter1Lbl.setText(getString("lbl_accompanying_matter_1"));
        natureOfEntireWorkLbl.setText(getString("lbl_nature_of_entire_work"));
        natureOfContents2Lbl.setText(getString("lbl_nature_of_contents_2"));
        typeOfCartographicMaterialLbl.setText(getString("lbl_type_of_cartographic_mat"));
        accompanyingMatter2Lbl.setText(getString("lbl_accompanying_matter_2"));
        natureOfContentsS1Lbl.setText(getString("lbl_nature_of_contents_1"));
        natureOfContents3Lbl.setText(getString("lbl_nature_of_contents_3"));
        typeOfComputerFileLbl.setText(getString("lbl_type_of_computer_file"));
        accompanyingMatter3Lbl.setText(getString("lbl_accompanying_matter_3"));
        natureOfContentsS2Lbl.setText(getString("lbl_nature_of_contents_2"));
        natureOfContents4Lbl.setText(getString("lbl_nature_of_contents_4"));
        accompanyingMatter4Lbl.setText(getString("lbl_accompanying_matter_4"));
        natureOfContentsS3Lbl.setText(getString("lbl_nature_of_contents_3"));
        governmentPublicationLbl.setText(getString("lbl_government_publication"));
        accompanyingMatter5Lbl.setText(getString("lbl_accompanying_matter_5"));
        conferencePublicationLbl.setText(getString("lbl_conference_publication"));
        formOfItem29Lbl.setText(getString("lbl_form_of_item"));
        accompanyingMatter6Lbl.setText(getString("lbl_accompanying_matter_6"));
        festschriftLbl.setText(getString("lbl_festschrift"));
        textForSoundRecordings1Lbl.setText(getString("lbl_text_for_sound_rec_1"));
        indexLbl.setText(getString("lbl_index_2"));
        textForSoundRecordings2Lbl.setText(getString("lbl_text_for_sound_rec_2"));
        literaryFormLbl.setText(getString("lbl_literary_form"));
        specialFormatChar1Lbl.setText(getString("lbl_special_format_char_1"));
        originalAlphabetLbl.setText(getString("lbl_original_alphabet"));
        transpositionLbl.setText(getString("lbl_transposition"));
        typeOfVisualMaterialLbl.setText(getString("lbl_type_of_visual_material"));
        biographyLbl.setText(getString("lbl_biography"));
        specialFormatChar2Lbl.setText(getString("lbl_special_format_char_2"));
        entryConventionLbl.setText(getString("lbl_entry_convention"));
        techniqueLbl.setText(getString("lbl_technique"));

        illustrations1006Lbl.setText(getString("lbl_illustrations_1"));
        relief1006Lbl.setText(getString("lbl_relief_1"));
        formOfComposition006Lbl.setText(getString("lbl_form_of_composition"));
        frequency006Lbl.setText(getString("lbl_frequency"));
        runningTime006Lbl.setText(getString("lbl_running_time"));
        illustrations2006Lbl.setText(getString("lbl_illustrations_2"));
        relief2006Lbl.setText(getString("lbl_relief_2"));
        regularity006Lbl.setText(getString("lbl_regularity"));
        illustrations3006Lbl.setText(getString("lbl_illustrations_3"));
        relief3006Lbl.setText(getString("lbl_relief_3"));
        formatOfScore006Lbl.setText(getString("lbl_format_of_music"));
        illustrations4006Lbl.setText(getString("lbl_illustrations_4"));
        relief4006Lbl.setText(getString("lbl_relief_4"));
        typeOfContinuingResource006Lbl.setText(getString("lbl_type_of_continuing_resource"));
        musicParts006Lbl.setText(getString("lbl_music_parts"));
        targetAudience006Lbl.setText(getString("lbl_target_audience"));
        projection006Lbl.setText(getString("lbl_projection"));
        formOfOriginalItem006Lbl.setText(getString("lbl_form_of_original_item"));
        formOfItem23006Lbl.setText(getString("lbl_form_of_item"));
        natureOfContents1006Lbl.setText(getString("lbl_nature_of_contents_1"));
        accompanyingMatter1006Lbl.setText(getString("lbl_accompanying_matter_1"));
        natureOfEntireWork006Lbl.setText(getString("lbl_nature_of_entire_work"));
        natureOfContents2006Lbl.setText(getString("lbl_nature_of_contents_2"));
        typeOfCartographicMaterial006Lbl.setText(getString("lbl_type_of_cartographic_mat"));
        accompanyingMatter2006Lbl.setText(getString("lbl_accompanying_matter_2"));
        natureOfContentsS1006Lbl.setText(getString("lbl_nature_of_contents_1"));
        natureOfContents3006Lbl.setText(getString("lbl_nature_of_contents_3"));
        typeOfComputerFile006Lbl.setText(getString("lbl_type_of_computer_file"));
        accompanyingMatter3006Lbl.setText(getString("lbl_accompanying_matter_3"));
        natureOfContentsS2006Lbl.setText(getString("lbl_nature_of_contents_2"));
        natureOfContents4006Lbl.setText(getString("lbl_nature_of_contents_4"));
        accompanyingMatter4006Lbl.setText(getString("lbl_accompanying_matter_4"));
        natureOfContentsS3006Lbl.setText(getString("lbl_nature_of_contents_3"));
        governmentPublication006Lbl.setText(getString("lbl_government_publication"));
        accompanyingMatter5006Lbl.setText(getString("lbl_accompanying_matter_5"));
        conferencePublication006Lbl.setText(getString("lbl_conference_publication"));
        formOfItem29006Lbl.setText(getString("lbl_form_of_item"));
        accompanyingMatter6006Lbl.setText(getString("lbl_accompanying_matter_6"));
        festschrift006Lbl.setText(getString("lbl_festschrift"));
        textForSoundRecordings1006Lbl.setText(getString("lbl_text_for_sound_rec_1"));
        index006Lbl.setText(getString("lbl_index_2"));
        textForSoundRecordings2006Lbl.setText(getString("lbl_text_for_sound_rec_2"));
        literaryForm006Lbl.setText(getString("lbl_literary_form"));
        specialFormatChar1006Lbl.setText(getString("lbl_special_format_char_1"));
        originalAlphabet006Lbl.setText(getString("lbl_original_alphabet"));
        transposition006Lbl.setText(getString("lbl_transposition"));
        typeOfVisualMaterial006Lbl.setText(getString("lbl_type_of_visual_material"));
        biography006Lbl.setText(getString("lbl_biography"));
        specialFormatChar2006Lbl.setText(getString("lbl_special_format_char_2"));
        entryConvention006Lbl.setText(getString("lbl_entry_convention"));
        technique006Lbl.setText(getString("lbl_technique"));

        expandMarcDescTreeBtn.setToolTipText(getString("txt_expand_all"));
        collapseMarcDescTreeBtn.setToolTipText(getString("txt_collapse_all"));

        // Popup menu items for the cataloguing table
        addRowMenuItem.setText(getString("txt_add_row"));
        removeRowMenuItem.setText(getString("txt_remove_row"));
        changePFieldMenuItem.setText(viewPFieldStr);
        helpMenuItem.setText(getString("txt_field_help"));
    }

	CaretListener caretListener = new CaretListener() {
		@Override
		public void caretUpdate(final CaretEvent e) {
			setAuthCtrlEnabled(cataloguingTableModel.getCatalogRow(cataloguingTable.getSelectedRow()));
		}
	};

	private ItemListener formatListener = new ItemListener() {
		@Override
		public void itemStateChanged(final ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				displayFormatedRecord();
			}
		}
	};

	private JScrollPane getScrollPane(final JComponent component) {
		final JScrollPane scrollPane = new JScrollPane(component);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setAlignmentX(LEFT_ALIGNMENT);
		scrollPane.setAlignmentY(TOP_ALIGNMENT);
		scrollPane.setEnabled(true);
		scrollPane.setVisible(true);
		return scrollPane;
	}

	private void initListeners() {

		pFieldTextEditorTxtFld.addKeyListener(new FieldCodeKeyListener());

		pFieldTextEditorTxtFld.addCaretListener(caretListener);

		templateTree.addTreeSelectionListener(templateTreeSelectionListener);

		// table listeners
		cataloguingTable.addMouseListener(new TableMouseHandler());
		cataloguingTable.getSelectionModel().addListSelectionListener(selectionListener);
		cataloguingScrollPane.addMouseListener(new TableMouseHandler());
		cataloguingTable.addKeyListener(tableKeyListener);

		marcDescComboBox.addItemListener(itemListener);
		fieldCodeComboBox.addItemListener(itemListener);

		formatComboBox.addItemListener(formatListener);

		catFormatComboBx.addItemListener(comboBoxListener);

		editors.add(marcDescComboBox);
		editors.add(fieldCodeComboBox);

		noExportChkBox.addItemListener(itemListener);

		oaiChkBox.addItemListener(itemListener);

		// component listeners
		final SymActionDoInBackground symActionDoInBackground = new SymActionDoInBackground();

		newBtn.addActionListener(symActionDoInBackground);
		localizeBtn.addActionListener(symActionDoInBackground);
		fictiousBtn.addActionListener(symActionDoInBackground);
		sendToBtn.addActionListener(symActionDoInBackground);
		searchBtn.addActionListener(symActionDoInBackground);
		readOrderBtn.addActionListener(symActionDoInBackground);
		removeBtn.addActionListener(symActionDoInBackground);
		copyBtn.addActionListener(symActionDoInBackground);
		resourcesBtn.addActionListener(symActionDoInBackground);
		authCtrlBtn.addActionListener(symActionDoInBackground);
		validateBtn.addActionListener(symActionDoInBackground);
		okBtn.addActionListener(symActionDoInBackground);
		cancelBtn.addActionListener(symActionDoInBackground);
		saveBtn.addActionListener(symActionDoInBackground);
		doIndexBtn.addActionListener(symActionDoInBackground);

		final SymAction symAction = new SymAction();

		reLoadTemplateBtn.addActionListener(symAction);
		expandMarcDescTreeBtn.addActionListener(symAction);
		collapseMarcDescTreeBtn.addActionListener(symAction);

		addRowMenuItem.addActionListener(symAction);
		removeRowMenuItem.addActionListener(symAction);
		changePFieldMenuItem.addActionListener(symAction);
		helpMenuItem.addActionListener(symAction);

		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent evt) {
				//Delegate the task to the EDT so that the tab in the tabbedPane
				//is completely selected before this listener takes any action
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						tabbedPaneStateChanged();
					}
				});
			}
		});

		if (marcStdId == 1) {
			objCodeChoice.addItemListener(itemListener);
			publTypeChoice.addItemListener(itemListener);
			ageGroupChoice.addItemListener(itemListener);
			mainLangChoice.addItemListener(itemListener);
			countryOriginChoice.addItemListener(itemListener);
			fictRefChoice.addItemListener(itemListener);

			final SymText lSymText = new SymText();
			objCodeTxtFld.addActionListener(lSymText);
			publTypeTxtFld.addActionListener(lSymText);
			mainLangTxtFld.addActionListener(lSymText);
			countryOriginTxtFld.addActionListener(lSymText);
			fictRefTxtFld.addActionListener(lSymText);
			ageGroupTxtFld.addActionListener(lSymText);
		}

		if (marcStdId == 3) {
			// "000" tab Listeners
			recordStatusChoice.addItemListener(itemM21field000Listener);
			addToolTip(recordStatusChoice, "000", "5");
			typeOfRecordChoice.addItemListener(itemM21field000Listener);
			addToolTip(typeOfRecordChoice, "000", "6");
			bibliographicLevelChoice.addItemListener(itemM21field000Listener);
			addToolTip(bibliographicLevelChoice, "000", "7");
			typeOfControlChoice.addItemListener(itemM21field000Listener);
			addToolTip(typeOfControlChoice, "000", "8");
			encodingLevelChoice.addItemListener(itemM21field000Listener);
			addToolTip(encodingLevelChoice, "000", "17");
			descriptiveCatalogingFormChoice.addItemListener(itemM21field000Listener);
			addToolTip(descriptiveCatalogingFormChoice, "000", "18");
			multipartResourceRecordLevelChoice.addItemListener(itemM21field000Listener);
			addToolTip(multipartResourceRecordLevelChoice, "000", "19");

			// "006" tab Listeners
			marc21Field006List.addListSelectionListener(listListener);
			field006AddBtn.addActionListener(symAction);
			field006DelBtn.addActionListener(symAction);

			formOfRecordChoice.addItemListener(itemM21field006Listener);
			addToolTip(formOfRecordChoice, "006", "0");
			illustrations1006Choice.addItemListener(itemM21field006Listener);
			addToolTip(illustrations1006Choice, "006", "1");
			relief1006Choice.addItemListener(itemM21field006Listener);
			addToolTip(relief1006Choice, "006", "1");
			formOfComposition006Choice.addItemListener(itemM21field006Listener);
			addToolTip(formOfComposition006Choice, "006", "1-2");
			frequency006Choice.addItemListener(itemM21field006Listener);
			addToolTip(frequency006Choice, "006", "1");
			illustrations2006Choice.addItemListener(itemM21field006Listener);
			addToolTip(illustrations2006Choice, "006", "2");
			relief2006Choice.addItemListener(itemM21field006Listener);
			addToolTip(relief2006Choice, "006", "2");
			regularity006Choice.addItemListener(itemM21field006Listener);
			addToolTip(regularity006Choice, "006", "2");
			illustrations3006Choice.addItemListener(itemM21field006Listener);
			addToolTip(illustrations3006Choice, "006", "3");
			relief3006Choice.addItemListener(itemM21field006Listener);
			addToolTip(relief3006Choice, "006", "3");
			formatOfScore006Choice.addItemListener(itemM21field006Listener);
			addToolTip(formatOfScore006Choice, "006", "3");
			illustrations4006Choice.addItemListener(itemM21field006Listener);
			addToolTip(illustrations4006Choice, "006", "4");
			relief4006Choice.addItemListener(itemM21field006Listener);
			addToolTip(relief4006Choice, "006", "4");
			typeOfContinuingResource006Choice.addItemListener(itemM21field006Listener);
			addToolTip(typeOfContinuingResource006Choice, "006", "4");
			musicParts006Choice.addItemListener(itemM21field006Listener);
			addToolTip(musicParts006Choice, "006", "4");
			targetAudience006Choice.addItemListener(itemM21field006Listener);
			addToolTip(targetAudience006Choice, "006", "5");
			projection006Choice.addItemListener(itemM21field006Listener);
			addToolTip(projection006Choice, "006", "5-6");
			formOfOriginalItem006Choice.addItemListener(itemM21field006Listener);
			addToolTip(formOfOriginalItem006Choice, "006", "5");
			formOfItem23006Choice.addItemListener(itemM21field006Listener);
			addToolTip(formOfItem23006Choice, "006", "6");
			natureOfContents1006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfContents1006Choice, "006", "7");
			accompanyingMatter1006Choice.addItemListener(itemM21field006Listener);
			addToolTip(accompanyingMatter1006Choice, "006", "7");
			natureOfEntireWork006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfEntireWork006Choice, "006", "7");
			natureOfContents2006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfContents2006Choice, "006", "8");
			typeOfCartographicMaterial006Choice.addItemListener(itemM21field006Listener);
			addToolTip(typeOfCartographicMaterial006Choice, "006", "8");
			accompanyingMatter2006Choice.addItemListener(itemM21field006Listener);
			addToolTip(accompanyingMatter2006Choice, "006", "8");
			natureOfContentsS1006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfContentsS1006Choice, "006", "8");
			natureOfContents3006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfContents3006Choice, "006", "9");
			typeOfComputerFile006Choice.addItemListener(itemM21field006Listener);
			addToolTip(typeOfComputerFile006Choice, "006", "9");
			accompanyingMatter3006Choice.addItemListener(itemM21field006Listener);
			addToolTip(accompanyingMatter3006Choice, "006", "9");
			natureOfContentsS2006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfContentsS2006Choice, "006", "9");
			natureOfContents4006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfContents4006Choice, "006", "10");
			accompanyingMatter4006Choice.addItemListener(itemM21field006Listener);
			addToolTip(accompanyingMatter4006Choice, "006", "10");
			natureOfContentsS3006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfContentsS3006Choice, "006", "10");
			governmentPublication006Choice.addItemListener(itemM21field006Listener);
			addToolTip(governmentPublication006Choice, "006", "11");
			accompanyingMatter5006Choice.addItemListener(itemM21field006Listener);
			addToolTip(accompanyingMatter5006Choice, "006", "11");
			conferencePublication006Choice.addItemListener(itemM21field006Listener);
			addToolTip(conferencePublication006Choice, "006", "12");
			formOfItem29006Choice.addItemListener(itemM21field006Listener);
			addToolTip(formOfItem29006Choice, "006", "12");
			accompanyingMatter6006Choice.addItemListener(itemM21field006Listener);
			addToolTip(accompanyingMatter6006Choice, "006", "12");
			festschrift006Choice.addItemListener(itemM21field006Listener);
			addToolTip(festschrift006Choice, "006", "13");
			textForSoundRecordings1006Choice.addItemListener(itemM21field006Listener);
			addToolTip(textForSoundRecordings1006Choice, "006", "13");
			index006Choice.addItemListener(itemM21field006Listener);
			addToolTip(index006Choice, "006", "14");
			textForSoundRecordings2006Choice.addItemListener(itemM21field006Listener);
			addToolTip(textForSoundRecordings2006Choice, "006", "14");
			literaryForm006Choice.addItemListener(itemM21field006Listener);
			addToolTip(literaryForm006Choice, "006", "16");
			specialFormatChar1006Choice.addItemListener(itemM21field006Listener);
			addToolTip(specialFormatChar1006Choice, "006", "16");
			originalAlphabet006Choice.addItemListener(itemM21field006Listener);
			addToolTip(originalAlphabet006Choice, "006", "16");
			transposition006Choice.addItemListener(itemM21field006Listener);
			addToolTip(transposition006Choice, "006", "16");
			typeOfVisualMaterial006Choice.addItemListener(itemM21field006Listener);
			addToolTip(typeOfVisualMaterial006Choice, "006", "16");
			biography006Choice.addItemListener(itemM21field006Listener);
			addToolTip(biography006Choice, "006", "17");
			specialFormatChar2006Choice.addItemListener(itemM21field006Listener);
			addToolTip(specialFormatChar2006Choice, "006", "17");
			entryConvention006Choice.addItemListener(itemM21field006Listener);
			addToolTip(entryConvention006Choice, "006", "17");
			technique006Choice.addItemListener(itemM21field006Listener);
			addToolTip(technique006Choice, "006", "17");

			// "007" tab Listeners
			marc21Field007List.addListSelectionListener(listListener);
			field007AddBtn.addActionListener(symAction);
			field007DelBtn.addActionListener(symAction);

			categoryOfMaterialChoice.addItemListener(itemM21field007Listener);
			addToolTip(categoryOfMaterialChoice, "007", "0");
			mapSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(mapSpecMatDesignChoice, "007", "1");
			electSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(electSpecMatDesignChoice, "007", "1");
			globeSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(globeSpecMatDesignChoice, "007", "1");
			tactileSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(tactileSpecMatDesignChoice, "007", "1");
			projectedSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(projectedSpecMatDesignChoice, "007", "1");
			microFormSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(microFormSpecMatDesignChoice, "007", "1");
			nonProjGraphSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(nonProjGraphSpecMatDesignChoice, "007", "1");
			motionPicSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicSpecMatDesignChoice, "007", "1");
			kitSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(kitSpecMatDesignChoice, "007", "1");
			notatedMusSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(notatedMusSpecMatDesignChoice, "007", "1");
			renSensingImageSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(renSensingImageSpecMatDesignChoice, "007", "1");
			soundRecSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(soundRecSpecMatDesignChoice, "007", "1");
			textSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(textSpecMatDesignChoice, "007", "1");
			videoRecSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(videoRecSpecMatDesignChoice, "007", "1");
			unSpecSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(unSpecSpecMatDesignChoice, "007", "1");
			mapColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(mapColorChoice, "007", "3");
			electColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(electColorChoice, "007", "3");
			globeColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(globeColorChoice, "007", "3");
			projectedColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(projectedColorChoice, "007", "3");
			nonProjGraphColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(nonProjGraphColorChoice, "007", "3");
			motionPicColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicColorChoice, "007", "3");
			videoRecColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(videoRecColorChoice, "007", "3");
			classOfBraille1Choice.addItemListener(itemM21field007Listener);
			addToolTip(classOfBraille1Choice, "007", "3");
			pos_negAspect03Choice.addItemListener(itemM21field007Listener);
			addToolTip(pos_negAspect03Choice, "007", "3");
			altitudeOfSensorChoice.addItemListener(itemM21field007Listener);
			addToolTip(altitudeOfSensorChoice, "007", "3");
			speedChoice.addItemListener(itemM21field007Listener);
			addToolTip(speedChoice, "007", "3");
			mapPhysicalMediumChoice.addItemListener(itemM21field007Listener);
			addToolTip(mapPhysicalMediumChoice, "007", "4");
			globePhysicalMediumChoice.addItemListener(itemM21field007Listener);
			addToolTip(globePhysicalMediumChoice, "007", "4");
			classOfBraille2Choice.addItemListener(itemM21field007Listener);
			addToolTip(classOfBraille2Choice, "007", "4");
			electDimensionsChoice.addItemListener(itemM21field007Listener);
			addToolTip(electDimensionsChoice, "007", "4");
			microFormDimensionsChoice.addItemListener(itemM21field007Listener);
			addToolTip(microFormDimensionsChoice, "007", "4");
			baseOfEmulsionChoice.addItemListener(itemM21field007Listener);
			addToolTip(baseOfEmulsionChoice, "007", "4");
			primarySupportMaterialChoice.addItemListener(itemM21field007Listener);
			addToolTip(primarySupportMaterialChoice, "007", "4");
			motionPictureFormatChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPictureFormatChoice, "007", "4");
			attitudeOfSensorChoice.addItemListener(itemM21field007Listener);
			addToolTip(attitudeOfSensorChoice, "007", "4");
			configOfPlayback04Choice.addItemListener(itemM21field007Listener);
			addToolTip(configOfPlayback04Choice, "007", "4");
			videorecordingFormatChoice.addItemListener(itemM21field007Listener);
			addToolTip(videorecordingFormatChoice, "007", "4");
			mapTypeOfReproductionChoice.addItemListener(itemM21field007Listener);
			addToolTip(mapTypeOfReproductionChoice, "007", "5");
			globeTypeOfReproductionChoice.addItemListener(itemM21field007Listener);
			addToolTip(globeTypeOfReproductionChoice, "007", "5");
			soundChoice.addItemListener(itemM21field007Listener);
			addToolTip(soundChoice, "007", "5");
			levelOfContractionChoice.addItemListener(itemM21field007Listener);
			addToolTip(levelOfContractionChoice, "007", "5");
			projectedSoundOnMediumChoice.addItemListener(itemM21field007Listener);
			addToolTip(projectedSoundOnMediumChoice, "007", "5");
			motionPicSoundOnMediumChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicSoundOnMediumChoice, "007", "5");
			videoRecSoundOnMediumChoice.addItemListener(itemM21field007Listener);
			addToolTip(videoRecSoundOnMediumChoice, "007", "5");
			reductionRatioRangeChoice.addItemListener(itemM21field007Listener);
			addToolTip(reductionRatioRangeChoice, "007", "5");
			secondarySupportMaterial05Choice.addItemListener(itemM21field007Listener);
			addToolTip(secondarySupportMaterial05Choice, "007", "5");
			cloudCoverChoice.addItemListener(itemM21field007Listener);
			addToolTip(cloudCoverChoice, "007", "5");
			grooveWidth_pitchChoice.addItemListener(itemM21field007Listener);
			addToolTip(grooveWidth_pitchChoice, "007", "5");
			production_reprodDetailsChoice.addItemListener(itemM21field007Listener);
			addToolTip(production_reprodDetailsChoice, "007", "6");
			brailleMusicFormat1Choice.addItemListener(itemM21field007Listener);
			addToolTip(brailleMusicFormat1Choice, "007", "6");
			projectedMediumForSoundChoice.addItemListener(itemM21field007Listener);
			addToolTip(projectedMediumForSoundChoice, "007", "6");
			motionPicMediumForSoundChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicMediumForSoundChoice, "007", "6");
			videoRecMediumForSoundChoice.addItemListener(itemM21field007Listener);
			addToolTip(videoRecMediumForSoundChoice, "007", "6");
			platformConstructionTypeChoice.addItemListener(itemM21field007Listener);
			addToolTip(platformConstructionTypeChoice, "007", "6");
			soundRecDimensionsChoice.addItemListener(itemM21field007Listener);
			addToolTip(soundRecDimensionsChoice, "007", "6");
			pos_negAspect07Choice.addItemListener(itemM21field007Listener);
			addToolTip(pos_negAspect07Choice, "007", "7");
			brailleMusicFormat2Choice.addItemListener(itemM21field007Listener);
			addToolTip(brailleMusicFormat2Choice, "007", "7");
			projectedDimensionsChoice.addItemListener(itemM21field007Listener);
			addToolTip(projectedDimensionsChoice, "007", "7");
			motionPicDimensionsChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicDimensionsChoice, "007", "7");
			videoRecDimensionsChoice.addItemListener(itemM21field007Listener);
			addToolTip(videoRecDimensionsChoice, "007", "7");
			platformUseCategoryChoice.addItemListener(itemM21field007Listener);
			addToolTip(platformUseCategoryChoice, "007", "7");
			tapeWidthChoice.addItemListener(itemM21field007Listener);
			addToolTip(tapeWidthChoice, "007", "7");
			brailleMusicFormat3Choice.addItemListener(itemM21field007Listener);
			addToolTip(brailleMusicFormat3Choice, "007", "8");
			secondarySupportMaterial08Choice.addItemListener(itemM21field007Listener);
			addToolTip(secondarySupportMaterial08Choice, "007", "8");
			motionPicConfigOfPlaybackChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicConfigOfPlaybackChoice, "007", "8");
			videoRecConfigOfPlaybackChoice.addItemListener(itemM21field007Listener);
			addToolTip(videoRecConfigOfPlaybackChoice, "007", "8");
			sensorTypeChoice.addItemListener(itemM21field007Listener);
			addToolTip(sensorTypeChoice, "007", "8");
			tapeConfigurationChoice.addItemListener(itemM21field007Listener);
			addToolTip(tapeConfigurationChoice, "007", "8");
			specialPhysicalCharacteristicsChoice.addItemListener(itemM21field007Listener);
			addToolTip(specialPhysicalCharacteristicsChoice, "007", "9");
			fileFormatsChoice.addItemListener(itemM21field007Listener);
			addToolTip(fileFormatsChoice, "007", "9");
			microFormColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(microFormColorChoice, "007", "9");
			productionElementsChoice.addItemListener(itemM21field007Listener);
			addToolTip(productionElementsChoice, "007", "9");
			dataTypeChoice.addItemListener(itemM21field007Listener);
			addToolTip(dataTypeChoice, "007", "9-10");
			kindOfDiscCylinderTapeChoice.addItemListener(itemM21field007Listener);
			addToolTip(kindOfDiscCylinderTapeChoice, "007", "9");
			emulsionOnFilmChoice.addItemListener(itemM21field007Listener);
			addToolTip(emulsionOnFilmChoice, "007", "10");
			qualityAssuranceTargetsChoice.addItemListener(itemM21field007Listener);
			addToolTip(qualityAssuranceTargetsChoice, "007", "10");
			pos_negAspect10Choice.addItemListener(itemM21field007Listener);
			addToolTip(pos_negAspect10Choice, "007", "10");
			kindOfMaterialChoice.addItemListener(itemM21field007Listener);
			addToolTip(kindOfMaterialChoice, "007", "10");
			microFormGenerationChoice.addItemListener(itemM21field007Listener);
			addToolTip(microFormGenerationChoice, "007", "11");
			motionPicGenerationChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicGenerationChoice, "007", "11");
			antecedent_SourceChoice.addItemListener(itemM21field007Listener);
			addToolTip(antecedent_SourceChoice, "007", "11");
			kindOfCuttingChoice.addItemListener(itemM21field007Listener);
			addToolTip(kindOfCuttingChoice, "007", "11");
			microFormBaseOfFilmChoice.addItemListener(itemM21field007Listener);
			addToolTip(microFormBaseOfFilmChoice, "007", "12");
			motionPicBaseOfFilmChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicBaseOfFilmChoice, "007", "12");
			levelOfCompressionChoice.addItemListener(itemM21field007Listener);
			addToolTip(levelOfCompressionChoice, "007", "12");
			specialPlaybackCharChoice.addItemListener(itemM21field007Listener);
			addToolTip(specialPlaybackCharChoice, "007", "12");
			refinedCatOfColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(refinedCatOfColorChoice, "007", "13");
			reformattingQualityChoice.addItemListener(itemM21field007Listener);
			addToolTip(reformattingQualityChoice, "007", "13");
			captureAndStorageTechniqueChoice.addItemListener(itemM21field007Listener);
			addToolTip(captureAndStorageTechniqueChoice, "007", "13");
			kindOfColorStockOrPrintChoice.addItemListener(itemM21field007Listener);
			addToolTip(kindOfColorStockOrPrintChoice, "007", "14");
			deteriorationStageChoice.addItemListener(itemM21field007Listener);
			addToolTip(deteriorationStageChoice, "007", "15");
			completenessChoice.addItemListener(itemM21field007Listener);
			addToolTip(completenessChoice, "007", "16");

			// "008" tab Listeners
			typeOfDateChoice.addItemListener(itemM21field008Listener);
			addToolTip(typeOfDateChoice, "008", "6");
			placeOfPublicationChoice.addItemListener(itemM21field008Listener);
			addToolTip(placeOfPublicationChoice, "008", "15-17");
			languageChoice.addItemListener(itemM21field008Listener);
			addToolTip(languageChoice, "008", "36-37");
			modifiedRecordChoice.addItemListener(itemM21field008Listener);
			addToolTip(modifiedRecordChoice, "008", "38");
			catalogingSourceChoice.addItemListener(itemM21field008Listener);
			addToolTip(catalogingSourceChoice, "008", "39");
			illustrations1Choice.addItemListener(itemM21field008Listener);
			addToolTip(illustrations1Choice, "008", "18");
			relief1Choice.addItemListener(itemM21field008Listener);
			addToolTip(relief1Choice, "008", "18");
			formOfCompositionChoice.addItemListener(itemM21field008Listener);
			addToolTip(formOfCompositionChoice, "008", "18-19");
			frequencyChoice.addItemListener(itemM21field008Listener);
			addToolTip(frequencyChoice, "008", "18");
			illustrations2Choice.addItemListener(itemM21field008Listener);
			addToolTip(illustrations2Choice, "008", "19");
			relief2Choice.addItemListener(itemM21field008Listener);
			addToolTip(relief2Choice, "008", "19");
			regularityChoice.addItemListener(itemM21field008Listener);
			addToolTip(regularityChoice, "008", "19");
			illustrations3Choice.addItemListener(itemM21field008Listener);
			addToolTip(illustrations3Choice, "008", "20");
			relief3Choice.addItemListener(itemM21field008Listener);
			addToolTip(relief3Choice, "008", "20");
			formatOfScoreChoice.addItemListener(itemM21field008Listener);
			addToolTip(formatOfScoreChoice, "008", "20");
			illustrations4Choice.addItemListener(itemM21field008Listener);
			addToolTip(illustrations4Choice, "008", "21");
			relief4Choice.addItemListener(itemM21field008Listener);
			addToolTip(relief4Choice, "008", "21");
			typeOfContinuingResourceChoice.addItemListener(itemM21field008Listener);
			addToolTip(typeOfContinuingResourceChoice, "008", "21");
			musicPartsChoice.addItemListener(itemM21field008Listener);
			addToolTip(musicPartsChoice, "008", "21");
			targetAudienceChoice.addItemListener(itemM21field008Listener);
			addToolTip(targetAudienceChoice, "008", "22");
			projectionChoice.addItemListener(itemM21field008Listener);
			addToolTip(projectionChoice, "008", "22-23");
			formOfOriginalItemChoice.addItemListener(itemM21field008Listener);
			addToolTip(formOfOriginalItemChoice, "008", "22");
			formOfItem23Choice.addItemListener(itemM21field008Listener);
			addToolTip(formOfItem23Choice, "008", "23");
			natureOfContents1Choice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfContents1Choice, "008", "24");
			accompanyingMatter1Choice.addItemListener(itemM21field008Listener);
			addToolTip(accompanyingMatter1Choice, "008", "24");
			natureOfEntireWorkChoice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfEntireWorkChoice, "008", "24");
			natureOfContents2Choice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfContents2Choice, "008", "25");
			typeOfCartographicMaterialChoice.addItemListener(itemM21field008Listener);
			addToolTip(typeOfCartographicMaterialChoice, "008", "25");
			accompanyingMatter2Choice.addItemListener(itemM21field008Listener);
			addToolTip(accompanyingMatter2Choice, "008", "25");
			natureOfContentsS1Choice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfContentsS1Choice, "008", "25");
			natureOfContents3Choice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfContents3Choice, "008", "26");
			typeOfComputerFileChoice.addItemListener(itemM21field008Listener);
			addToolTip(typeOfComputerFileChoice, "008", "26");
			accompanyingMatter3Choice.addItemListener(itemM21field008Listener);
			addToolTip(accompanyingMatter3Choice, "008", "26");
			natureOfContentsS2Choice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfContentsS2Choice, "008", "26");
			natureOfContents4Choice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfContents4Choice, "008", "27");
			accompanyingMatter4Choice.addItemListener(itemM21field008Listener);
			addToolTip(accompanyingMatter4Choice, "008", "27");
			natureOfContentsS3Choice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfContentsS3Choice, "008", "27");
			governmentPublicationChoice.addItemListener(itemM21field008Listener);
			addToolTip(governmentPublicationChoice, "008", "28");
			accompanyingMatter5Choice.addItemListener(itemM21field008Listener);
			addToolTip(accompanyingMatter5Choice, "008", "28");
			conferencePublicationChoice.addItemListener(itemM21field008Listener);
			addToolTip(conferencePublicationChoice, "008", "29");
			formOfItem29Choice.addItemListener(itemM21field008Listener);
			addToolTip(formOfItem29Choice, "008", "29");
			accompanyingMatter6Choice.addItemListener(itemM21field008Listener);
			addToolTip(accompanyingMatter6Choice, "008", "29");
			festschriftChoice.addItemListener(itemM21field008Listener);
			addToolTip(festschriftChoice, "008", "30");
			textForSoundRecordings1Choice.addItemListener(itemM21field008Listener);
			addToolTip(textForSoundRecordings1Choice, "008", "30");
			indexChoice.addItemListener(itemM21field008Listener);
			addToolTip(indexChoice, "008", "31");
			textForSoundRecordings2Choice.addItemListener(itemM21field008Listener);
			addToolTip(textForSoundRecordings2Choice, "008", "31");
			literaryFormChoice.addItemListener(itemM21field008Listener);
			addToolTip(literaryFormChoice, "008", "33");
			specialFormatChar1Choice.addItemListener(itemM21field008Listener);
			addToolTip(specialFormatChar1Choice, "008", "33");
			originalAlphabetChoice.addItemListener(itemM21field008Listener);
			addToolTip(originalAlphabetChoice, "008", "33");
			transpositionChoice.addItemListener(itemM21field008Listener);
			addToolTip(transpositionChoice, "008", "33");
			typeOfVisualMaterialChoice.addItemListener(itemM21field008Listener);
			addToolTip(typeOfVisualMaterialChoice, "008", "33");
			biographyChoice.addItemListener(itemM21field008Listener);
			addToolTip(biographyChoice, "008", "34");
			specialFormatChar2Choice.addItemListener(itemM21field008Listener);
			addToolTip(specialFormatChar2Choice, "008", "34");
			entryConventionChoice.addItemListener(itemM21field008Listener);
			addToolTip(entryConventionChoice, "008", "34");
			techniqueChoice.addItemListener(itemM21field008Listener);
			addToolTip(techniqueChoice, "008", "34");

			// Adding Listeners
			final M21SymText lSymText = new M21SymText();
			runningTime006TxtFld.addActionListener(lSymText);
			addToolTip(runningTime006TxtFld, "006", "1-3");
			imageBitDepthTxtFld.addActionListener(lSymText);
			addToolTip(imageBitDepthTxtFld, "007", "6-8");
			reductionRatioTxtFld.addActionListener(lSymText);
			addToolTip(reductionRatioTxtFld, "007", "6-8");
			filmInspectionDateTxtFld.addActionListener(lSymText);
			addToolTip(filmInspectionDateTxtFld, "007", "17-22");
			date1TxtFld.addActionListener(lSymText);
			addToolTip(date1TxtFld, "008", "7-10");
			date2TxtFld.addActionListener(lSymText);
			addToolTip(date2TxtFld, "008", "11-14");
			runningTimeTxtFld.addActionListener(lSymText);
			addToolTip(runningTimeTxtFld, "008", "18-20");

			final SymFocus symFocus = new SymFocus();
			runningTime006TxtFld.addFocusListener(symFocus);
			imageBitDepthTxtFld.addFocusListener(symFocus);
			reductionRatioTxtFld.addFocusListener(symFocus);
			filmInspectionDateTxtFld.addFocusListener(symFocus);
			date1TxtFld.addFocusListener(symFocus);
			date2TxtFld.addFocusListener(symFocus);
			runningTimeTxtFld.addFocusListener(symFocus);
		}

		for (final Component component : retrieveAllComponents(this)) {
			if (component instanceof BookitCodeJComboBox) {
				continue;
			}
			component.addKeyListener(keyListener);
		}

		toolTipManager.setDismissDelay(4000);
		toolTipManager.setEnabled(true);
		toolTipManager.setInitialDelay(500);
		toolTipManager.setReshowDelay(500);
		toolTipManager.registerComponent(pFieldTextEditorTxtFld);

		pFieldTextEditorTxtFld.getDocument().addUndoableEditListener(new UndoableListener());

	}

	private BookitCodeJComboBox accompanyingMatter1006Choice;
	private BookitCodeJComboBox regularity006Choice;
	private BookitCodeJComboBox relief2006Choice;
	private BookitCodeJComboBox formatOfScore006Choice;
	private BookitCodeJComboBox illustrations3006Choice;
	private BookitCodeJComboBox relief3006Choice;
	private BookitCodeJComboBox typeOfContinuingResource006Choice;
	private BookitCodeJComboBox illustrations4006Choice;
	private BookitCodeJComboBox relief4006Choice;
	private BookitCodeJComboBox targetAudience006Choice;
	private BookitCodeJComboBox formOfOriginalItem006Choice;
	private BookitCodeJComboBox projection006Choice;
	private BookitCodeJComboBox natureOfContents1006Choice;
	private BookitCodeJComboBox natureOfEntireWork006Choice;
	private BookitCodeJComboBox natureOfContents2006Choice;
	private BookitCodeJComboBox musicParts006Choice;
	private BookitCodeJComboBox formOfItem23006Choice;
	private BookitCodeJComboBox typeOfCartographicMaterial006Choice;
	private BookitCodeJComboBox index006Choice;

    private void initValues() {
        fillMarcFormatOptions();
        fillSendToOptions();
        fillCatFormatOptions();
        fillMardDependentOptions();
        fetchTemplateGroups();
        fetchCaSupplier();

        dummyTextArea.setLineWrap(true);
        dummyTextArea.setWrapStyleWord(true);
        dummyTextArea.setSize(new Dimension(400, 300));
        dummyTextArea.setMinimumSize(new Dimension(400, 300));
        dummyTextArea.setPreferredSize(new Dimension(400, 300));

        try {
            oaiChkBox.setVisible(GlobalInfo.isAvailableModule("module_oai"));
        } catch (SQLException sqle) {
            displayExceptionDlg(sqle);
        }

        enableButtons(false);
        authCtrlBtn.setEnabled(false);
    }

    private void fillMardDependentOptions() {
        if (marcStdId == 1) {
            fillObjCodeOptions();
            fillpublTypeOptions();
            fillCountryOriginOptions();
            fillMainLangOptions();
            fillAgeGroupOptions();
            fillfictRefOptions();
        } else if (marcStdId == 3) {
            caCataloguingM21Choice = new CaCataloguingM21Choice(super.dbConn);
            try {
                caCataloguingM21Choice.getAllChoices();
            } catch (SQLException sqle) {
                displayExceptionDlg(sqle);
            }
            
            // Record type: 1 record status
            fillChoice(recordStatusChoice, 1, 1);

            // Record type: 2 type of record
            fillChoice(typeOfRecordChoice, 2, 1);

            // Record type: 3 bibliographic level
            fillChoice(bibliographicLevelChoice, 3, 1);

            // Record type: 4 type of control	
            fillChoice(typeOfControlChoice, 4, 0);

            // Record type: 5 encoding level	
            fillChoice(encodingLevelChoice, 5, 0);

            // Record type: 6 descriptive cataloguing form	
            fillChoice(descriptiveCatalogingFormChoice, 6, 0);

            // Record type: 7 multipart resource record level	
            fillChoice(multipartResourceRecordLevelChoice, 7, 0);

            // Record type: 2006 beg type of material
            fillChoice(formOfRecordChoice, 2, 0);

            // Record type: 2006 beg illustrations
            fillChoice(illustrations1006Choice, 12, 0);
            fillChoice(illustrations2006Choice, 12, 0);
            fillChoice(illustrations3006Choice, 12, 0);
            fillChoice(illustrations4006Choice, 12, 0);

            // Record type: 2006 beg target audience
            fillChoice(targetAudience006Choice, 13, 2);

            // Record type: 2006 beg form of item
            fillChoice(formOfItem23006Choice, 14, 2);

            // Record type: x end nature of contents
            fillChoice(natureOfContents1006Choice, 15, 0);
            fillChoice(natureOfContents2006Choice, 15, 0);
            fillChoice(natureOfContents3006Choice, 15, 0);
            fillChoice(natureOfContents4006Choice, 15, 0);

            // Record type: 2006 beg government publication
            fillChoice(governmentPublication006Choice, 16, 2);

            // Record type: 2006 beg conference publication
            fillChoice(conferencePublication006Choice, 17, 2);

            // Record type: 2006 beg festschrift
            fillChoice(festschrift006Choice, 18, 2);

            // Record type: 2006 beg index
            fillChoice(index006Choice, 19, 2);

            // Record type: 2006 beg literary form
            fillChoice(literaryForm006Choice, 20, 2);

            // Record type: 2006 beg biography
            fillChoice(biography006Choice, 21, 0);

            // Record type: f beg type of computer file
            fillChoice(typeOfComputerFile006Choice, 22, 2);

            // Record type: 2006 beg relief
            fillChoice(relief1006Choice, 23, 2);
            fillChoice(relief2006Choice, 23, 2);
            fillChoice(relief3006Choice, 23, 2);
            fillChoice(relief4006Choice, 23, 2);

            // Record type: 2 projection and ('e' beg)
            fillChoice(projection006Choice, 24, 0);

            // Record type: e beg type of cartographic material
            fillChoice(typeOfCartographicMaterial006Choice, 25, 2);

            // Record type: 2006 beg form of item
            fillChoice(formOfItem29006Choice, 14, 2);

            // Record type: 2 special format characteristics
            fillChoice(specialFormatChar1006Choice, 26, 0);
            fillChoice(specialFormatChar2006Choice, 26, 0);

            // Record type: c beg form of composition
            fillChoice(formOfComposition006Choice, 27, 3);

            // Record type: 2006 beg format of score
            fillChoice(formatOfScore006Choice, 28, 2);

            // Record type: 2 music parts
            fillChoice(musicParts006Choice, 29, 0);

            // Record type: xx beg accompanying matter
            fillChoice(accompanyingMatter1006Choice, 30, 2);
            fillChoice(accompanyingMatter2006Choice, 30, 2);
            fillChoice(accompanyingMatter3006Choice, 30, 2);
            fillChoice(accompanyingMatter4006Choice, 30, 2);
            fillChoice(accompanyingMatter5006Choice, 30, 2);
            fillChoice(accompanyingMatter6006Choice, 30, 2);

            // Record type: x beg text for sound recordings
            fillChoice(textForSoundRecordings1006Choice, 31, 2);
            fillChoice(textForSoundRecordings2006Choice, 31, 2);

            // Record type: j beg transposition and arrangement
            fillChoice(transposition006Choice, 32, 0);

            // Record type: s beg frequency
            fillChoice(frequency006Choice, 33, 0);

            // Record type: 2006 beg regularity
            fillChoice(regularity006Choice, 34, 2);

            // Record type: s beg type of continuing resource
            fillChoice(typeOfContinuingResource006Choice, 35, 2);

            // Record type: s beg form of original item
            fillChoice(formOfOriginalItem006Choice, 36, 2);

            fillChoice(natureOfEntireWork006Choice, 15, 0);

            fillChoice(natureOfContentsS1006Choice, 15, 0);
            fillChoice(natureOfContentsS2006Choice, 15, 0);
            fillChoice(natureOfContentsS3006Choice, 15, 0);

            fillChoice(originalAlphabet006Choice, 37, 2);

            fillChoice(entryConvention006Choice, 38, 2);

            fillChoice(typeOfVisualMaterial006Choice, 39, 2);

            fillChoice(technique006Choice, 40, 2);

            // 007 beg
            fillChoice(categoryOfMaterialChoice, 41, 0);

            fillChoice(mapSpecMatDesignChoice, 42, 2);
            fillChoice(mapColorChoice, 43, 2);
            fillChoice(mapPhysicalMediumChoice, 44, 2);
            fillChoice(mapTypeOfReproductionChoice, 45, 2);

            // 007 beg
            fillChoice(production_reprodDetailsChoice, 46, 2);
            fillChoice(pos_negAspect07Choice, 47, 2);

            // beg ('c')
            fillChoice(electSpecMatDesignChoice, 48, 2);
            fillChoice(electColorChoice, 49, 2);
            fillChoice(electDimensionsChoice, 50, 2);
            fillChoice(soundChoice, 51, 2);

            // ElectronicResourceCharacteristics ('c', pl.)
            fillChoice(fileFormatsChoice, 52, 2);
            fillChoice(qualityAssuranceTargetsChoice, 53, 2);
            fillChoice(antecedent_SourceChoice, 54, 2);
            fillChoice(levelOfCompressionChoice, 55, 2);
            fillChoice(reformattingQualityChoice, 56, 2);

            // beg
            fillChoice(globeSpecMatDesignChoice, 57, 2);
            fillChoice(globeColorChoice, 58, 2);
            fillChoice(globePhysicalMediumChoice, 59, 2);
            fillChoice(globeTypeOfReproductionChoice, 60, 2);

            // beg
            fillChoice(tactileSpecMatDesignChoice, 61, 2);
            fillChoice(classOfBraille1Choice, 62, 2);
            fillChoice(classOfBraille2Choice, 62, 2);
            fillChoice(levelOfContractionChoice, 63, 2);
            fillChoice(brailleMusicFormat1Choice, 64, 2);
            fillChoice(brailleMusicFormat2Choice, 64, 2);
            fillChoice(brailleMusicFormat3Choice, 64, 2);
            fillChoice(specialPhysicalCharacteristicsChoice, 65, 2);

            // ProjectedMediumGraphisMaterialCharacteristics ("g")
            fillChoice(projectedSpecMatDesignChoice, 66, 2);
            fillChoice(projectedColorChoice, 67, 2);
            fillChoice(baseOfEmulsionChoice, 68, 2);
            fillChoice(projectedSoundOnMediumChoice, 69, 2);
            fillChoice(projectedMediumForSoundChoice, 70, 2);
            fillChoice(projectedDimensionsChoice, 71, 2);
            fillChoice(secondarySupportMaterial08Choice, 72, 2);

            // Mikroskopform ('h', pl.)
            fillChoice(microFormSpecMatDesignChoice, 73, 2);
            fillChoice(pos_negAspect03Choice, 74, 2);
            fillChoice(microFormDimensionsChoice, 75, 2);
            fillChoice(reductionRatioRangeChoice, 76, 2);
            fillChoice(microFormColorChoice, 77, 2);
            fillChoice(emulsionOnFilmChoice, 78, 2);
            fillChoice(microFormGenerationChoice, 79, 2);
            fillChoice(microFormBaseOfFilmChoice, 80, 2);

            // NonprojectedGraphicMaterialCharacteristics- Fotografimaterial - ('k')
            fillChoice(nonProjGraphSpecMatDesignChoice, 81, 2);
            fillChoice(nonProjGraphColorChoice, 82, 2);
            fillChoice(primarySupportMaterialChoice, 83, 2);
            fillChoice(secondarySupportMaterial05Choice, 83, 2);
            
            // Rorliga bilder ('m')
            fillChoice(motionPicSpecMatDesignChoice, 84, 2);
            fillChoice(motionPicColorChoice, 85, 2);
            fillChoice(motionPictureFormatChoice, 86, 2);
            fillChoice(motionPicSoundOnMediumChoice, 87, 2);
            fillChoice(motionPicMediumForSoundChoice, 70, 2);
            fillChoice(motionPicDimensionsChoice, 88, 2);
            fillChoice(motionPicConfigOfPlaybackChoice, 89, 2);
            fillChoice(productionElementsChoice, 90, 2);
            fillChoice(pos_negAspect10Choice, 91, 2);
            fillChoice(motionPicGenerationChoice, 92, 2);
            fillChoice(motionPicBaseOfFilmChoice, 80, 2);
            fillChoice(refinedCatOfColorChoice, 93, 2);
            fillChoice(kindOfColorStockOrPrintChoice, 94, 2);
            fillChoice(deteriorationStageChoice, 95, 2);
            fillChoice(completenessChoice, 96, 2);

            fillChoice(kitSpecMatDesignChoice, 97, 2);

            // 007 beg (Notated music)
            fillChoice(notatedMusSpecMatDesignChoice, 98, 2);

            // 007 beg (Remote-Sensing Image)
            fillChoice(renSensingImageSpecMatDesignChoice, 99, 2);
            fillChoice(altitudeOfSensorChoice, 100, 2);
            fillChoice(attitudeOfSensorChoice, 101, 2);
            fillChoice(cloudCoverChoice, 102, 2);
            fillChoice(platformConstructionTypeChoice, 103, 2);
            fillChoice(platformUseCategoryChoice, 104, 2);
            fillChoice(sensorTypeChoice, 105, 2);
            fillChoice(dataTypeChoice, 106, 2);

            // beg (Sound Recording)
            fillChoice(soundRecSpecMatDesignChoice, 107, 2);
            fillChoice(speedChoice, 108, 2);
            fillChoice(configOfPlayback04Choice, 109, 2);
            fillChoice(grooveWidth_pitchChoice, 110, 2);
            fillChoice(soundRecDimensionsChoice, 111, 2);
            fillChoice(tapeWidthChoice, 112, 2);
            fillChoice(tapeConfigurationChoice, 113, 2);
            fillChoice(kindOfDiscCylinderTapeChoice, 114, 2);
            fillChoice(kindOfMaterialChoice, 115, 2);
            fillChoice(kindOfCuttingChoice, 116, 2);
            fillChoice(specialPlaybackCharChoice, 117, 2);
            fillChoice(captureAndStorageTechniqueChoice, 118, 2);

            // 007 beg(Text)
            fillChoice(textSpecMatDesignChoice, 119, 2);

            // beg "v"
            fillChoice(videoRecSpecMatDesignChoice, 120, 2);
            fillChoice(videoRecColorChoice, 121, 2);
            fillChoice(videorecordingFormatChoice, 122, 2);
            fillChoice(videoRecSoundOnMediumChoice, 123, 2);
            fillChoice(videoRecMediumForSoundChoice, 124, 2);
            fillChoice(videoRecDimensionsChoice, 125, 2);
            fillChoice(videoRecConfigOfPlaybackChoice, 126, 2);

            // 007 beg 'z'
            fillChoice(unSpecSpecMatDesignChoice, 127, 2);

            // 008 beg (Type of Date), Publication Status
            fillChoice(typeOfDateChoice, 8, 2);

            // 008 beg (Place of publication)
            fillChoice(placeOfPublicationChoice, 9, 0);

            // 008 beg (range - Language)
            fillLanguageChoice();

            // 008 beg (Modified record)
            fillChoice(modifiedRecordChoice, 10, 0);

            // 008 beg (Cataloging source)
            fillChoice(catalogingSourceChoice, 11, 0);

            // 008 beg (Illustrations)
            fillChoice(illustrations1Choice, 12, 0);
            fillChoice(illustrations2Choice, 12, 0);
            fillChoice(illustrations3Choice, 12, 0);
            fillChoice(illustrations4Choice, 12, 0);

            // 008 beg (Target audience)
            fillChoice(targetAudienceChoice, 13, 2);

            // 008 beg (Form of item //(Electronic resources)//(Globes))
            fillChoice(formOfItem23Choice, 14, 2);

            // 008 beg (Nature of contents)
            fillChoice(natureOfContents1Choice, 15, 0);
            fillChoice(natureOfContents2Choice, 15, 0);
            fillChoice(natureOfContents3Choice, 15, 0);
            fillChoice(natureOfContents4Choice, 15, 0);

            // 008 beg (Government publication)
            fillChoice(governmentPublicationChoice, 16, 2);

            // 008 beg (Conference publication)
            fillChoice(conferencePublicationChoice, 17, 2);

            // 008 beg (Festschrift)
            fillChoice(festschriftChoice, 18, 2);

            // 008 beg (Index)
            fillChoice(indexChoice, 19, 2);

            // 008 beg (Literary form)
            fillChoice(literaryFormChoice, 20, 2);

            // 008 beg (Biography)
            fillChoice(biographyChoice, 21, 0);

            // 008 beg (Type of computer file)
            fillChoice(typeOfComputerFileChoice, 22, 2);

            // 008 beg (Relief)
            fillChoice(relief1Choice, 23, 2);
            fillChoice(relief2Choice, 23, 2);
            fillChoice(relief3Choice, 23, 2);
            fillChoice(relief4Choice, 23, 2);

            // 008 beg e (Projection)    d (Globes)
            fillChoice(projectionChoice, 24, 0);

            // 008 beg (Type of cartographic material)
            fillChoice(typeOfCartographicMaterialChoice, 25, 2);

            // 008 beg (Form of item)
            fillChoice(formOfItem29Choice, 14, 2);

            // 008 beg (Special format characteristics)
            fillChoice(specialFormatChar1Choice, 26, 0);
            fillChoice(specialFormatChar2Choice, 26, 0);

            // 008 beg (Form of composition)
            fillChoice(formOfCompositionChoice, 27, 3);
            
            // 008 beg (Format of score)
            fillChoice(formatOfScoreChoice, 28, 2);

            // 008 beg (Music parts)
            fillChoice(musicPartsChoice, 29, 0);

            // 008 beg (Accompanying matter - 1 to 6)
            fillChoice(accompanyingMatter1Choice, 30, 2);
            fillChoice(accompanyingMatter2Choice, 30, 2);
            fillChoice(accompanyingMatter3Choice, 30, 2);
            fillChoice(accompanyingMatter4Choice, 30, 2);
            fillChoice(accompanyingMatter5Choice, 30, 2);
            fillChoice(accompanyingMatter6Choice, 30, 2);

            // 008 beg (text for Sound Recordings)
            fillChoice(textForSoundRecordings1Choice, 31, 2);
            fillChoice(textForSoundRecordings2Choice, 31, 2);

            // 008 beg (Transposition and arrangement)
            fillChoice(transpositionChoice, 32, 0);

            // 008 beg (Frequency)
            fillChoice(frequencyChoice, 33, 0);

            // 008 beg (Regularity)
            fillChoice(regularityChoice, 34, 2);

            // 008 beg (Type of continuing resource)
            fillChoice(typeOfContinuingResourceChoice, 35, 2);

            // 008 beg (Form of original item mfd videorec)
            fillChoice(formOfOriginalItemChoice, 36, 2);

            fillChoice(natureOfEntireWorkChoice, 15, 0);

            fillChoice(natureOfContentsS1Choice, 15, 0);
            fillChoice(natureOfContentsS2Choice, 15, 0);
            fillChoice(natureOfContentsS3Choice, 15, 0);

            fillChoice(originalAlphabetChoice, 37, 2);

            fillChoice(entryConventionChoice, 38, 2);

            fillChoice(typeOfVisualMaterialChoice, 39, 2);

            fillChoice(techniqueChoice, 40, 2);
        }
    }
    private BookitCodeJComboBox accompanyingMatter2006Choice;
    private BookitCodeJComboBox natureOfContentsS1006Choice;
    private BookitCodeJComboBox natureOfContents3006Choice;
    private BookitCodeJComboBox typeOfComputerFile006Choice;
    private BookitCodeJComboBox accompanyingMatter3006Choice;
    private BookitCodeJComboBox natureOfContentsS2006Choice;
    private BookitCodeJComboBox natureOfContents4006Choice;
    private BookitCodeJComboBox accompanyingMatter4006Choice;
    private BookitCodeJComboBox natureOfContentsS3006Choice;
    private BookitCodeJComboBox governmentPublication006Choice;
    private BookitCodeJComboBox accompanyingMatter5006Choice;
    private BookitCodeJComboBox conferencePublication006Choice;
    private BookitCodeJComboBox formOfItem29006Choice;
    private BookitCodeJComboBox accompanyingMatter6006Choice;
    private BookitCodeJComboBox festschrift006Choice;
    private BookitCodeJComboBox textForSoundRecordings1006Choice;
    private BookitCodeJComboBox textForSoundRecordings2006Choice;
    private BookitCodeJComboBox literaryForm006Choice;
    private BookitCodeJComboBox specialFormatChar1006Choice;
    private BookitCodeJComboBox originalAlphabet006Choice;
    private BookitCodeJComboBox transposition006Choice;
    private BookitCodeJComboBox typeOfVisualMaterial006Choice;
    private BookitCodeJComboBox biography006Choice;
    private BookitCodeJComboBox specialFormatChar2006Choice;
    private BookitCodeJComboBox entryConvention006Choice;
    private BookitCodeJComboBox technique006Choice;
    private BookitCodeJComboBox categoryOfMaterialChoice;
    private BookitCodeJComboBox mapSpecMatDesignChoice;
    private BookitCodeJComboBox electSpecMatDesignChoice;
    private BookitCodeJComboBox globeSpecMatDesignChoice;
    private BookitCodeJComboBox tactileSpecMatDesignChoice;
    private BookitCodeJComboBox projectedSpecMatDesignChoice;
    private BookitCodeJComboBox microFormSpecMatDesignChoice;
    private BookitCodeJComboBox nonProjGraphSpecMatDesignChoice;
    private BookitCodeJComboBox motionPicSpecMatDesignChoice;
    private BookitCodeJComboBox kitSpecMatDesignChoice;
    private BookitCodeJComboBox notatedMusSpecMatDesignChoice;
    private BookitCodeJComboBox renSensingImageSpecMatDesignChoice;
    private BookitCodeJComboBox soundRecSpecMatDesignChoice;
    private BookitCodeJComboBox textSpecMatDesignChoice;
    
    private void fillMarcDesc() {
        marcDescComboBox.removeAllItems();
        Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();
        FieldCodeCon fieldCodeCon;
        while (it.hasNext()) {
            if (marcStdId == 3) {
                fieldCodeCon = it.next();
                if ((fieldCodeCon.getMarcFieldConceptId().compareTo("c_add_mat_code") == 0) || (fieldCodeCon.getMarcFieldConceptId().compareTo("c_carrier_code") == 0)) {
                    continue;
                }
                marcDescComboBox.addItem(fieldCodeCon.getCaTemplateFieldId(), fieldCodeCon.getMarcDesc());
            } else {
                fieldCodeCon = it.next();
                marcDescComboBox.addItem(fieldCodeCon.getCaTemplateFieldId(), fieldCodeCon.getMarcDesc());
            }
        }
    }

    private void fillFieldCodes() {
        fieldCodeComboBox.removeAllItems();
        Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();
        FieldCodeCon fieldCodeCon;

        while (it.hasNext()) {
            if (marcStdId == 3) {
                fieldCodeCon = it.next();
                if ((fieldCodeCon.getMarcFieldConceptId().compareTo("c_add_mat_code") == 0) || (fieldCodeCon.getMarcFieldConceptId().compareTo("c_carrier_code") == 0)) {
                    continue;
                }
                fieldCodeComboBox.addItem(fieldCodeCon.getCaTemplateFieldId(), fieldCodeCon.getFieldCode());
            } else {
                fieldCodeCon = it.next();
                fieldCodeComboBox.addItem(fieldCodeCon.getCaTemplateFieldId(), fieldCodeCon.getFieldCode());
            }
        }
    }

  private BookitCodeJComboBox languageChoice;

  private void fillMarcFormatOptions() {
    try {
      formatOrdTab = GlobalInfo.getFormats();

      Integer defaultValueInt = GlobalInfo.getDefaultFormat();

      Iterator<CaFormCon> it = formatOrdTab.getValues();
      while (it.hasNext()) {
        CaFormCon caFormCon = it.next();
        formatComboBox.addItem(caFormCon.descrStr);

        //Set preferred value as default
        if (defaultValueInt.equals(caFormCon.caGenericFormIdInt)) {
          formatComboBox.setSelectedItem(caFormCon.descrStr);
        }
      }

    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
     * Fill the combo box for the catalogue formats
     */
  private void fillCatFormatOptions() {
    try {
      int index = 0;
      catalogTypeOrdTab = catalogType.getAllInfo();
      Iterator<CatalogTypeCon> it = catalogTypeOrdTab.getValues();
      while (it.hasNext()) {
        CatalogTypeCon catalogTypeCon = it.next();
        if (catalogTypeCon.chooseBool) {
          catFormatComboBx.addItem(catalogTypeCon.nameStr);
        }
        if (catalogTypeCon.catalogTypeIdint == 1) {
          index = catFormatComboBx.getItemCount() - 1;
        }
      }
      catFormatComboBx.setSelectedIndex(index);

    }  //The only exception can occur is a general SQLExceptions
    catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
     * Fill the combo box for the object code 
     */
  private void fillObjCodeOptions() {
    try {
      CaObjCode caObjCode = new CaObjCode(dbConn);
      objCodeOrdTab = caObjCode.getAllCaObjCodes(2);
      CodeValue codeValue;
      for (int i = 0; i < objCodeOrdTab.size(); i++) {
        codeValue = new CodeValue(objCodeOrdTab.getKeyAt(i), objCodeOrdTab.getAt(i));
        objCodeChoice.addItem(codeValue);
      }
    }  //The only exception can occur is a general SQLExceptions
    catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
     * Fill the combo box for publication type
     */
  private void fillpublTypeOptions() {
    try {
      publTypeTable = GlobalInfo.getAllCaPublTypes(3);
      Enumeration<String> enu = publTypeTable.names();
      while (enu.hasMoreElements())
        publTypeChoice.addItem(enu.nextElement());
    }  //The only exception can occur is a general SQLExceptions
    catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
   * Fill the combo box for country of origin/publication
   * with all possible types
   */
  private void fillCountryOriginOptions() {
    try {
      countryTable = GlobalInfo.getAllCaCountries(3);
      Enumeration<String> enu = countryTable.names();
      while (enu.hasMoreElements())
        countryOriginChoice.addItem(enu.nextElement());
    } catch (SQLException e) {  //The only exception can occur is a general SQLExceptions
      displayExceptionDlg(e);
    }
  }

  /**
     * Fill the combo box for main language
     */
  private void fillMainLangOptions() {
    try {
      langTable = GlobalInfo.getAllCaLanguagesLang();
      Enumeration<String> enu = langTable.names();
      while (enu.hasMoreElements())
        mainLangChoice.addItem(enu.nextElement());
    }  //The only exception can occur is a general SQLExceptions
    catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
     * Fill the combo box for age group
     */
  private void fillAgeGroupOptions() {
    try {
      ageGroupOrdTab = GlobalInfo.getAllAgeClassesCon();

      Iterator<CatRecAgeCon> it = ageGroupOrdTab.getValues();
      while (it.hasNext()) {
        CatRecAgeCon catRecAgeCon = it.next();
        ageGroupChoice.addItem(catRecAgeCon.nameStr);
      }
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
     * Fill the combo box for fiction ref
     */
  private void fillfictRefOptions() {
    CaLitCat caLitCat = null;
    try {
      caLitCat = new CaLitCat(dbConn);
      caLitCatOrdTab = caLitCat.getAllLitCategories();
      Iterator<CaLitCatCon> it = caLitCatOrdTab.getValues();
      while (it.hasNext()) {
        CaLitCatCon caLitCatCon = it.next();
        fictRefChoice.addItem(caLitCatCon.nameStr);
      }
    }  //The only exception can occur is a general SQLExceptions
    catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
     * Initialize the catalogue format choice;
     */
  private void initCatalogTypeChoice(int catTypeId) {
    catFormatComboBx.removeAllItems();
    //Fill the choice with the name field of the types that can be chosen,
    //plus the given type; the given type is selected, otherwise the first item
    int index = 0;
    int type = 0;
    Iterator<CatalogTypeCon> it = catalogTypeOrdTab.getValues();
    while (it.hasNext()) {
      CatalogTypeCon catalogTypeCon = it.next();
      type = catalogTypeCon.catalogTypeIdint;
      if (!catalogTypeCon.chooseBool) {
        if (type == catTypeId) {
          catFormatComboBx.addItem(catalogTypeCon.nameStr);
          index = catFormatComboBx.getItemCount() - 1;
        }
      } else if (catalogTypeCon.chooseBool) {
        catFormatComboBx.addItem(catalogTypeCon.nameStr);
        if (type == catTypeId) {
          index = catFormatComboBx.getItemCount() - 1;
        }
      }
    }

    catFormatComboBx.setSelectedIndex(index);
  }

  /**
   * Fills the choice with the given id and mode
   * @param choice   the choice where the items should be added     
   * @param choiceId the id of the choice data
   * @param fillMode 1: adds a blank "no choice made" item on top
   *                 2: adds a "|" "no attempt to code" item on top
   *                 3: adds a "||" "no attempt to code" item on top
   */
  private void fillChoice(BookitCodeJComboBox choice, int choiceId, int fillMode) {
    OrderedTable<String, String> data =
        caCataloguingM21Choice.getChoiceDataForId(choiceId);
    if (fillMode == 1) {
      data.putAt(" ", "   - " + GlobalParams.PARAM_NO_CHOICE_MADE, 0);
    } else if (fillMode == 2) { //  "no attempt to..." rather than "not applic"
      data.putAt("|", "| - " + getString("txt_no_attempt_to_code"), 0);
    } else if (fillMode == 3) { //  "no attempt to..." rather than "not applic"
      data.putAt("||", "|| - " + getString("txt_no_attempt_to_code"), 0);
    }

    choice.addData(data);
  }

  /**
     * Fill the combo box for the language of a catalogue record
     */
  private void fillLanguageChoice() {

    OrderedTable<String, String> data = new OrderedTable<>();

    try {
      langTable = GlobalInfo.getAllCaLanguagesLang();
      Enumeration<String> enu = langTable.codes();
      while (enu.hasMoreElements()) {
        String code = enu.nextElement();
        data.put(code, code + " - " + langTable.getNameByCode(code));
      }
    }  //The only exception can occur is a general SQLExceptions
    catch (SQLException e) {
      displayExceptionDlg(e);
    }
    languageChoice.addData(data);
  }

  /**
     * Fill the combo box with send to information
     */
  private void fillSendToOptions() {

    sendToComboBx.addItem(kifChoiceStr);
    sendToComboBx.addItem(illChoiceStr);
    sendToComboBx.addItem(peChoiceStr);
  }

  private void fillValidIndicatorOneValues(ArrayList<String> list) {
    indOneComboBox.removeAllItems();
    Iterator<String> it = list.iterator();
    while (it.hasNext())
      indOneComboBox.addItem(it.next());
  }

  private void fillValidIndicatorTwoValues(ArrayList<String> list) {
    indTwoComboBox.removeAllItems();
    Iterator<String> it = list.iterator();
    while (it.hasNext())
      indTwoComboBox.addItem(it.next());
  }

  /**
     * returns true if it is ok to close the frame,
     * that is all changes to the DB are saved or undone
     */
  @Override
  public boolean canClose() {
    return canClose(dataHasChanged);
  }

  /**
     * may be used if we don't want the dataHasChanged attributes
     */
  public boolean canClose(boolean changesExist) {
    if (changesExist) {
      switch (displayWarningDlg(getString("txt_unsaved_items"))) {
        case 0: //Yes
          try {
            dbConn.commit();
          } catch (SQLException e) {
            displayExceptionDlg(e);
            return false; //Do not close, since the changes are not done
          }
          break;
        case 1: //No
          try {
            dbConn.rollback();
            dataHasChanged = false;
          } catch (SQLException e) {
            displayExceptionDlg(e);
            return false; //Do not close, since the changes are not undone
          }
          break;
        default:
          return false; //Cancel
      }
    }
    return true;
  }

  /**
     * Is called by a child when the child closes. The child is killed.
     */
  @Override
  public void killChild(Object child) {
    super.killChild(child);
    if (child == this) {
      return;
    }
    if (child == locateFrame) {
      locateFrame = null;
    }
    if (child == authPostFrame) {
      authPostFrame = null;
    }
    if (child == locateFrame) {
      locateFrame = null;
    }
    if (child == orderFrame) {
      orderFrame = null;
    }
    if (child == peOrderFrame) {
      peOrderFrame = null;
    }
    if (child == resourceFrame) {
      resourceFrame = null;
    }
    if (child == fictCopyFrame) {
      fictCopyFrame = null;
    }

    setDefaultCursor();
    toFront();

  }

  /**
   * Fetch all template groups
   */
  private void fetchTemplateGroups() {
    try {
      templateGroups =
          templateGroup.getAll();
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
   * Fetch the names of all suppliers
   */
  private void fetchCaSupplier() {
    try {
      caSupplierOTab = caSupplier.getAllNames();
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
     * Adds the field to the cataloguing table or replaces the selected row,
     * checked against the rules of the current template.
     *
     * @throws UpdateCatalogException if the field is not allowed or no row is selected
     */
  public void setPart(CatalogFieldCon data, int type) throws UpdateCatalogException {
    //type 2 = UPDATE, otherwise ADD
    //find out if the inparameter field code is included in the template
    int retType = getFieldCodeStatusFromTemplate(data.getFieldCode());
    if (retType == 2) {
      throw new UpdateCatalogException(getString("txt_field_not_exist_in_template"));
    } else {
      if (type == 2) {
        int selectedRow = cataloguingTable.getSelectedRow();
        if (selectedRow >= 0) {
          data.setInTemplate(true);
          cataloguingTableModel.replaceRow(data, selectedRow);
        } else
          throw new UpdateCatalogException(getString("txt_no_row_selected"));
      } else {
        if (retType == 0) { //default
          cataloguingTableModel.addNewRow(data, cataloguingTableModel.getRowCount());
        } else if (retType == 1) { //non repeatable
          if (fieldCodeExistsInCatalog(data.getFieldCode())) {
            throw new UpdateCatalogException(getString("txt_field_not_repeatable"));
          } else
            cataloguingTableModel.addNewRow(data, cataloguingTableModel.getRowCount());
        }
      }
    }
  }

  @Override
  public void setVisible(boolean visible) {
    super.setVisible(visible);

    if (visible) {
      try {
        insertUserTemplates();
        setTemplateToUse(null);  //null: use the default template
      }
      catch (SQLException e) {
        displayExceptionDlg(e);
      }
      displayTemplateRecord();

    }
  }

  /**
     * Insert all the defined user templates into the tree
     *
     * @throws SQLException Some serious sql error
     */
  private void insertUserTemplates() throws SQLException {
    TemplateGroupTreeNode top = new TemplateGroupTreeNode(new CaTemplateGroupCon());
    treeTemplateModel = new DefaultTreeModel(top);
    templateTree.setModel(treeTemplateModel);
    CaTemplateGroupCon groupTemplate;
    templateTree.setCellRenderer(new TreeIconCellRenderer());

    Iterator<CaTemplateGroupCon> it = templateGroups.getValues();
    while (it.hasNext()) {
      groupTemplate = it.next();
      TemplateGroupTreeNode templateGroupTreeNode = new TemplateGroupTreeNode(groupTemplate);
      top.add(templateGroupTreeNode);

      OrderedTable<Integer, CaUserTemplateCon> templatesForUser = caUserTemplate.getAllForUser(
          GlobalInfo.getUserId(), null, groupTemplate.getCaTemplateGroupId());
      CaUserTemplateCon userTemplateCon;
      TemplateDetailTreeNode templateDetailTreeNode;
      Iterator<CaUserTemplateCon> userIt = templatesForUser.getValues();
      while (userIt.hasNext()) {
        userTemplateCon = userIt.next();
        allUserTemplatesOrdTab.put(userTemplateCon.getCaUserTemplateId(), userTemplateCon);
        if (catRecId != null || userTemplateCon.getSyCaTemplateTypeId() != UPDATE_RECORD_ONLY) {
          if (catRecId != null) {
            templateDetailTreeNode = new TemplateDetailTreeNode(userTemplateCon);
            templateGroupTreeNode.add(templateDetailTreeNode);
          } else
            //Show only the templates for the new record
            //That is: don't show SYTEMPTYPE == 3 "UPDATE_RECORD_ONLY"
            //unless we work with a displayed record
            //that is catRecId != null (see above)
          {
            templateDetailTreeNode = new TemplateDetailTreeNode(userTemplateCon);
            templateGroupTreeNode.add(templateDetailTreeNode);
          }
        }
      }
    }

    //Expand the whole template tree
    TreeHandler.expandEntireTree((DefaultMutableTreeNode) treeTemplateModel.getRoot(), templateTree);
  }

  /**
     * A new template is set to be used
     */
  private void setTemplateToUse(final CaUserTemplateCon caUserTemplateCon) throws SQLException {
    SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {

      @Override
      protected Object doInBackground() {
        setWaitCursor();
        workInProgressPanel.setText(workInProgressText);
        workInProgressPanel.start();

        Integer tmpTemplateId = caUserTemplateCon == null ? null : caUserTemplateCon
            .getCaTemplateId();

        try {
          if (tmpTemplateId == null) { // get the default template
            tmpTemplateId = caUserTemplate.getDefaultTemplate(GlobalInfo.getUserId());
          }

          if (tmpTemplateId == null) {
            return null;
          }

          if (allUserTemplatesOrdTab.get(tmpTemplateId) != null) {
            //A template only for catalog records (UPDATE_RECORD_ONLY)
            //is not used for a new record
            if (catRecId == null) {
              if (allUserTemplatesOrdTab.get(tmpTemplateId).getSyCaTemplateTypeId() == UPDATE_RECORD_ONLY) {
                return null;
              }
            }
            caTemplateFieldOrdTable = caTemplateField.getAllRulesHierarchyForTemplate(tmpTemplateId);

            enableTabs();
            enableReadOrderBtn();

          } else {
            caTemplateFieldOrdTable = caTemplateField.getAllRulesHierarchyForTemplate(tmpTemplateId);

            enableTabs();
            enableReadOrderBtn();

          }

          if (newCatalogPost == false) {
            if (catRecId != null) {
              // get catalog record
              catalogRecCon = caCatRec.getCatalogRecord(catRecId);
            }
          }

        } catch (SQLException e) {
          displayExceptionDlg(e);
        }
        return tmpTemplateId;
      }

      @Override
      protected void done() {
        try {

          setDefaultCursor();

          workInProgressPanel.setText("");
          workInProgressPanel.stop();

          if (get() != null) {

            markUserTemplateInTree((Integer) get());

            if (catalogRecCon != null) {
              //Will view the record
              displayCatalogRecord();
            } else {
              displayTemplateRecord();
            }
            //Change the list of valid indicator values for the new record and template
            initializeValidFields();
          } else {
            Integer userTemplateID = selectFirstTemplateInUsersList();
            markUserTemplateInTree(userTemplateID);
          }

        } 
        catch (InterruptedException | ExecutionException e) {
        } 
        catch (SQLException e) {
          displayExceptionDlg(e);
        }

      }

    };

    worker.execute();
  }

  /**
     * Enables the 006 and 007 tabs when the template contains those fields
     */
  private void enableTabs() {
    if (marcStdId == 3) {

      Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
      CaTemplateFieldCon caTemplateFieldCon;
      while (it.hasNext()) {
        caTemplateFieldCon = it.next();

        if (caTemplateFieldCon.getMarcFieldConceptId().compareTo("c_add_mat_code") == 0) {
          fild006InTemplate = true;
        }
        if (caTemplateFieldCon.getMarcFieldConceptId().compareTo("c_carrier_code") == 0) {
          fild007InTemplate = true;
        }
      }
      SwingUtilities.invokeLater(new Runnable() {

        @Override
        public void run() {
          tabbedPane.setEnabledAt(4, fild006InTemplate);
          tabbedPane.setEnabledAt(5, fild007InTemplate);
        }
      });

    }
  }
	private BookitJTextField createdTxtFld;
	private BookitJTextField modifiedTxtFld;
	private BookitJTextField caSupplierTxtFld;
	private JCheckBox localChangedChkBox;
	
	private void enableReadOrderBtn() 
	{
		boolean fild999InTemplate = false;
		boolean pfild999aInTemplate = false;
		boolean pfild999bInTemplate = false;
		Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
		while (it.hasNext()) 
		{
			CaTemplateFieldCon caTemplateFieldCon = it.next();
			if ((caTemplateFieldCon.getMarcFieldConceptId().compareTo("c_local_reading_order") == 0) && (caTemplateFieldCon.isTemplateFieldDefault() == true)) 
			{
				fild999InTemplate = true;
				List<CaTemplatePFieldCon> pFieldList = caTemplateFieldCon.getTemplatePFieldList();
				Iterator<CaTemplatePFieldCon> pIter = pFieldList.iterator();
				while (pIter.hasNext()) 
				{
					CaTemplatePFieldCon caTemplatePFieldCon = pIter.next();
					if ((caTemplatePFieldCon.getMarcPFieldConceptDetailId().compareTo("c_d_linkfield_title_no") == 0)
							&& (caTemplatePFieldCon.isTemplatePFieldDefault() == true)) 
					{
						pfild999aInTemplate = true;
					}
					if ((caTemplatePFieldCon.getMarcPFieldConceptDetailId().compareTo("c_d_reading_order") == 0) 
							&& (caTemplatePFieldCon.isTemplatePFieldDefault() == true)) 
					{
						pfild999bInTemplate = true;
					}
				}
			}
		}
		readOrderBtn.setEnabled(fild999InTemplate && pfild999aInTemplate && pfild999bInTemplate);
		if (readOrderDlg != null) 
		{
			if (!fild999InTemplate || !pfild999aInTemplate || !pfild999bInTemplate) 
			{
				displayInfoDlg(getString("txt_read_order_missing_in_template"));
				closeReadOrderDlg();
			}
		}
	}
	
	private void markUserTemplateInTree(Integer userTemplateID) 
	{
		searchTree((DefaultMutableTreeNode) treeTemplateModel.getRoot(), userTemplateID);
	}

	public void searchTree(DefaultMutableTreeNode node, Integer id) 
	{
		Enumeration<DefaultMutableTreeNode> num = (Enumeration<DefaultMutableTreeNode>) (Enumeration) node.children();
		while (num.hasMoreElements()) 
		{
			DefaultMutableTreeNode temp = num.nextElement();
			if (temp instanceof TemplateDetailTreeNode) 
			{
				TemplateDetailTreeNode detailTreeNode = (TemplateDetailTreeNode) temp;
				if (detailTreeNode != null) 
				{
					// Here we check if this is the node containing the
					// information (id) we are looking for. If it matches, the
					// node is selected in the tree.
					if (detailTreeNode.getCaUserTemplateCon().getCaTemplateId().compareTo(id) == 0) 
					{
						TreePath tp = new TreePath(detailTreeNode.getPath());
						templateTree.removeTreeSelectionListener(templateTreeSelectionListener);
						templateTree.setSelectionPath(tp);
						enableNewCopyButton(detailTreeNode.getCaUserTemplateCon());
						templateTree.addTreeSelectionListener(templateTreeSelectionListener);
					} else 
					{
						searchTree(temp, id);
					}
				}
			} else 
			{
				searchTree(temp, id);
			}
		}
	}
	private Integer selectFirstTemplateInUsersList() throws SQLException 
	{
		if (templateGroups != null) 
		{
			CaUserTemplateCon caUserTemplateCon = null;
			Iterator<CaTemplateGroupCon> groupIter = templateGroups.getValues();
			while (groupIter.hasNext()) 
			{
				CaTemplateGroupCon caTemplateGroupCon = groupIter.next(); 
				OrderedTable<Integer, CaUserTemplateCon> templatesForUser = caUserTemplate.getAllForUser(GlobalInfo.getUserId(), null, caTemplateGroupCon.getCaTemplateGroupId());
				if (templatesForUser != null) 
				{
					for (int i = 0; i < templatesForUser.size(); i++) 
					{
						caUserTemplateCon = templatesForUser.getAt(i);
						if (catalogRecCon != null)
						{
							setTemplateToUse(caUserTemplateCon);
							return caUserTemplateCon.getCaUserTemplateId();
						} 
						else 
						{
							// no templates of 'template type' "update record only" should be able to be used
							// since they can only be used to update a catalog rec
							if (caUserTemplateCon.getSyCaTemplateTypeId() != UPDATE_RECORD_ONLY) 
							{
								setTemplateToUse(caUserTemplateCon);
								return caUserTemplateCon.getCaUserTemplateId();
							}
						}	
					}
				}
			}
		}
		return null;
	}
	
	public boolean setCatalogRecId(int recid) 
	{
		catRecId = recid;
		newCatalogPost = false;
		try 
		{
			catalogRecCon = caCatRec.getCatalogRecord(catRecId);
		} catch (SQLException e) 
		{
			displayExceptionDlg(e);
			return false;
		}
		displayCatalogRecord();
		uppdateMardDependentOptions("c_foreign_marc", false);
		enebleSaveUpdateBtn(dataHasChanged);
		return true;
	}

	private boolean setCatalogRecId(int recid, boolean refresh, String titleNo) 
	{
		catRecId = recid;
		if (refresh) 
		{
			try 
			{
				catalogRecCon = caCatRec.getCatalogRecord(catRecId);
			} catch (SQLException e) 
			{
				displayExceptionDlg(e);
				return false;
			}
			displayCatalogRecord();
			uppdateMardDependentOptions("c_foreign_marc", false);
			newCatalogPost = false;
		} else if (titleNo != null)
			uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_control_no", "c_d_control_no", titleNo);
		return true;
	}
	
	public void setCatalogRecCon(CatalogRecCon catalogRecCon) 
	{
		this.catalogRecCon = catalogRecCon;
		dataHasChanged = true;
		enebleSaveUpdateBtn(dataHasChanged);
		enableButtons(false);
	}
	
	public void setTitleNoStr(String titleNoStr) 
	{
		this.titleNoStr = titleNoStr;
	}
	
	public void setCaSupplierId(Integer caSupplierId) 
	{
		this.caSupplerId = caSupplierId;
	}
	  
	public void triggerChange() 
	{
		dataHasChanged = true;
		  enebleSaveUpdateBtn(dataHasChanged);
//		 Disable the button so that it is not possible to re-index till the updated record is reloaded.
		doIndexBtn.setEnabled(false);
		cataloguingTableModel.setData(catalogRecCon.getCatalogFieldCon());
		uppdateMardDependentOptions("c_foreign_marc", false);
	  }
	  
	
	public void displayCatalogRecord() 
	{
		cataloguingTableModel.emptyTable();
		
		if (catalogRecCon.getCatalogTypeID() != null) 
		{
			catFormatComboBx.removeItemListener(comboBoxListener);
			setCatalogRecordType(catalogRecCon.getCatalogTypeID());
			catFormatComboBx.addItemListener(comboBoxListener);
		}

		addFildsFromTemplate(catalogRecCon.getCatalogFieldCon());
		preProcessCatalogRecord(catalogRecCon.getCatalogFieldCon());
		
		cataloguingTableModel.setData(catalogRecCon.getCatalogFieldCon());
		noExportChkBox.removeItemListener(itemListener);
		oaiChkBox.removeItemListener(itemListener);
		noExportChkBox.setSelected(!catalogRecCon.getExportAllowed());
		oaiChkBox.setSelected(catalogRecCon.getCatalogOAIID() != null);
		
		createdTxtFld.setText(Validate.formatCreateModInfo(catalogRecCon.getCreateDateTime(), catalogRecCon.getSyUserIdCreate()));
		modifiedTxtFld.setText(Validate.formatCreateModInfo(catalogRecCon.getModifyDateTime(), catalogRecCon.getSyUserIdModify()));
		// Display the creation / modification date info as tool tips as well
		createdTxtFld.setToolTipText(Validate.formatCreateModInfo(catalogRecCon.getCreateDateTime(), catalogRecCon.getSyUserIdCreate()));
		modifiedTxtFld.setToolTipText(Validate.formatCreateModInfo(catalogRecCon.getModifyDateTime(), catalogRecCon.getSyUserIdModify()));
		caSupplierTxtFld.setText(caSupplierOTab.get(catalogRecCon.getSupplierID()));
		localChangedChkBox.setSelected(catalogRecCon.getLocalChanged());
		noExportChkBox.addItemListener(itemListener);
		oaiChkBox.addItemListener(itemListener);
		setFrameTitle(catRecId);
		enableButtons(true);
	}
	
	private void setCatalogRecordType(Integer catalogTypeID) 
	{
		initCatalogTypeChoice(catalogTypeID);
	}
	
	private void displayTemplateRecord() 
	{
		List<CatalogFieldCon> catalogFieldList = new ArrayList<CatalogFieldCon>();
		Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
		while (it.hasNext()) 
		{
			CaTemplateFieldCon caTemplateFieldCon = it.next();
			if ((caTemplateFieldCon.isTemplateFieldDefault()) || (caTemplateFieldCon.isMarcFieldMandatory())) 
			{
				CatalogFieldCon catalogFieldCon = new CatalogFieldCon();
				catalogFieldCon.setFieldName(caTemplateFieldCon.getCaMarcName());
				catalogFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
				catalogFieldCon.setIndicatorOne(caTemplateFieldCon.getTemplateIndOneValue());
				catalogFieldCon.setIndicatorTwo(caTemplateFieldCon.getTemplateIndTwoValue());
				catalogFieldCon.setValidIndicatorOneValues(caTemplateFieldCon.getMarcValidIndicatorOne());
				catalogFieldCon.setValidIndicatorTwoValues(caTemplateFieldCon.getMarcValidIndicatorTwo());
				catalogFieldCon.setDefaultField(caTemplateFieldCon.isTemplateFieldDefault());
				catalogFieldCon.setFieldConceptId(caTemplateFieldCon.getMarcFieldConceptId());

				List<CaTemplatePFieldCon> pFieldList = caTemplateFieldCon.getTemplatePFieldList();
				List<CatalogPFieldCon> catalogPFieldList = new ArrayList<CatalogPFieldCon>();
				catalogFieldCon.setInTemplate(true);
				Iterator<CaTemplatePFieldCon> pIter = pFieldList.iterator();
				while (pIter.hasNext()) 
				{
					CaTemplatePFieldCon caTemplatePFieldCon = pIter.next();
					if ((caTemplatePFieldCon.isTemplatePFieldDefault()) || ((caTemplatePFieldCon.isMarcPFieldMandatory()) 
							&& (matchingIndicators(caTemplatePFieldCon.getMarcIndOne(), catalogFieldCon.getIndicatorOne())) 
							&& (matchingIndicators(caTemplatePFieldCon.getMarcIndTwo(), catalogFieldCon.getIndicatorTwo())))) 
					{
						CatalogPFieldCon pFieldCon = new CatalogPFieldCon();
						pFieldCon.setPFieldType(caTemplatePFieldCon.getMarcPFieldType());
						pFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
						pFieldCon.setPFieldName(caTemplatePFieldCon.getCaMarcDetailName());
						pFieldCon.setPFieldValue(caTemplatePFieldCon.getTemplatePFieldValue());
						pFieldCon.setDefaultPField(caTemplatePFieldCon.isTemplatePFieldDefault());
						pFieldCon.setIndOne(caTemplatePFieldCon.getMarcIndOne());
						pFieldCon.setIndTwo(caTemplatePFieldCon.getMarcIndTwo());
						pFieldCon.setSearchCode(caTemplatePFieldCon.getSearchCode());
						pFieldCon.setPFieldStartPos(caTemplatePFieldCon.getMarcStartPos());
						pFieldCon.setPFieldEndPos(caTemplatePFieldCon.getMarcEndPos());
						pFieldCon.setPFieldConceptId(caTemplatePFieldCon.getMarcPFieldConceptDetailId());
						catalogPFieldList.add(pFieldCon);
					}
				}
				catalogFieldCon.setCatalogPFieldCon(catalogPFieldList);
				catalogFieldList.add(catalogFieldCon);
			}
		}
		if (catalogFieldList.size() > 0) 
		{
			cataloguingTableModel.emptyTable();
			preProcessCatalogRecord(catalogFieldList);
			
			cataloguingTableModel.setData(catalogFieldList);
			uppdateMardDependentOptions("c_foreign_marc", true);
		}
	}

	private void addFildsFromTemplate(List<CatalogFieldCon> catalogFieldList) 
	{
		Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
		while (it.hasNext()) 
		{
			boolean inCatalogRecord = false;
			CaTemplateFieldCon caTemplateFieldCon = it.next();
			if ((caTemplateFieldCon.isTemplateFieldDefault()) || (caTemplateFieldCon.isMarcFieldMandatory())) 
			{
				Iterator<CatalogFieldCon> itF = catalogFieldList.iterator();
				while (itF.hasNext()) 
				{
					CatalogFieldCon catalogFieldCon = itF.next();
					if (catalogFieldCon.getFieldCode().equals(caTemplateFieldCon.getFieldCode())) 
					{
						inCatalogRecord = true;
					}
				}
				if (!inCatalogRecord) 
				{
					CatalogFieldCon catalogFieldCon = new CatalogFieldCon();
					catalogFieldCon.setFieldName(caTemplateFieldCon.getCaMarcName());
					catalogFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
					catalogFieldCon.setIndicatorOne(caTemplateFieldCon.getTemplateIndOneValue());
					catalogFieldCon.setIndicatorTwo(caTemplateFieldCon.getTemplateIndTwoValue());
					catalogFieldCon.setValidIndicatorOneValues(caTemplateFieldCon.getMarcValidIndicatorOne());
					catalogFieldCon.setValidIndicatorTwoValues(caTemplateFieldCon.getMarcValidIndicatorTwo());
					catalogFieldCon.setDefaultField(caTemplateFieldCon.isTemplateFieldDefault());
					catalogFieldCon.setFieldConceptId(caTemplateFieldCon.getMarcFieldConceptId());

					List<CaTemplatePFieldCon> pFieldList = caTemplateFieldCon.getTemplatePFieldList();
					List<CatalogPFieldCon> catalogPFieldList = new ArrayList<CatalogPFieldCon>();
					catalogFieldCon.setInTemplate(true);
					Iterator<CaTemplatePFieldCon> pIter = pFieldList.iterator();
					while (pIter.hasNext()) 
					{
						CaTemplatePFieldCon caTemplatePFieldCon = pIter.next();
						if ((caTemplatePFieldCon.isTemplatePFieldDefault()) || ((caTemplatePFieldCon.isMarcPFieldMandatory()) 
								&& (matchingIndicators(caTemplatePFieldCon.getMarcIndOne(), catalogFieldCon.getIndicatorOne())) 
								&& (matchingIndicators(caTemplatePFieldCon.getMarcIndTwo(), catalogFieldCon.getIndicatorTwo())))) 
						{
							CatalogPFieldCon pFieldCon = new CatalogPFieldCon();
							pFieldCon.setPFieldType(caTemplatePFieldCon.getMarcPFieldType());
							pFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
							pFieldCon.setPFieldName(caTemplatePFieldCon.getCaMarcDetailName());
							pFieldCon.setPFieldValue(caTemplatePFieldCon.getTemplatePFieldValue());
							pFieldCon.setDefaultPField(caTemplatePFieldCon.isTemplatePFieldDefault());
							pFieldCon.setIndOne(caTemplatePFieldCon.getMarcIndOne());
							pFieldCon.setIndTwo(caTemplatePFieldCon.getMarcIndTwo());
							pFieldCon.setSearchCode(caTemplatePFieldCon.getSearchCode());
							pFieldCon.setPFieldStartPos(caTemplatePFieldCon.getMarcStartPos());
							pFieldCon.setPFieldEndPos(caTemplatePFieldCon.getMarcEndPos());
							pFieldCon.setPFieldConceptId(caTemplatePFieldCon.getMarcPFieldConceptDetailId());
							catalogPFieldList.add(pFieldCon);
						}
					}
					catalogFieldCon.setCatalogPFieldCon(catalogPFieldList);
					catalogFieldList.add(catalogFieldCon);
				}
			}
		}
		Collections.sort(catalogFieldList, new Comparator<CatalogFieldCon>()
		{
		    public int compare(CatalogFieldCon p1, CatalogFieldCon p2)
		    {
		    	if (p1.getFieldCode().compareTo(p2.getFieldCode()) == 0){
		    		if (p1.getIndicatorOne() == null || p2.getIndicatorOne() == null){
		    		    return p1.getCatalogPFieldCon().get(0).getPFieldValue().compareTo(p2.getCatalogPFieldCon().get(0).getPFieldValue());
		    		}
		    		if (p1.getIndicatorOne().compareTo(p2.getIndicatorOne()) == 0){
		    			return p1.getIndicatorTwo().compareTo(p2.getIndicatorTwo());
		    		} else {
		    			return p1.getIndicatorOne().compareTo(p2.getIndicatorOne());
		    		}
		    	}
		    	else {
		    		return p1.getFieldCode().compareTo(p2.getFieldCode());
		    	}
		    }
		});
	}

	private void preProcessCatalogRecord(List<CatalogFieldCon> catalogFieldList) 
	{
		Iterator<CatalogFieldCon> it = catalogFieldList.iterator();
		while (it.hasNext()) 
		{
			CatalogFieldCon catalogFieldCon = it.next();
			if (fieldCodeExitsInUserTemplate(catalogFieldCon.getFieldCode())) 
			{
				catalogFieldCon.setInTemplate(true);
			} else 
			{
				catalogFieldCon.setInTemplate(false);
			}
			String[] validIndicators = fetchValidIndicatorsFromTemplate(catalogFieldCon.getFieldCode());
			catalogFieldCon.setValidIndicatorOneValues(validIndicators[0]);
			catalogFieldCon.setValidIndicatorTwoValues(validIndicators[1]);
		}
	}
	private void enebleSaveUpdateBtn(boolean state) 
	{
		saveBtn.setEnabled(state);
	}
	
	private boolean anyMandatoryPfCodeMissing(CatalogFieldCon catFieldCon) 
	{
		Iterator<PFieldCon> it = pFieldOrdTable.getValues();
		while (it.hasNext()) 
		{
			PFieldCon pFieldCon = it.next();
			if (pFieldCon.getFieldCode().compareToIgnoreCase(catFieldCon.getFieldCode()) == 0) 
			{
				if (pFieldCon.isMandatory()) 
				{
					boolean ret = true;
					Iterator<CatalogPFieldCon> pfIt = catFieldCon.getCatalogPFieldCon().iterator();
					while (pfIt.hasNext()) 
					{
						CatalogPFieldCon catalogPFieldCon = pfIt.next();
						if (catalogPFieldCon.getPFieldCode().equals(pFieldCon.getPFieldCode())) 
						{
							ret = false;
						}
					}
					if (ret == true) 
					{
						displayInfoDlg(getString("txt_pfield_is_mandatory_in_template", pFieldCon.getPFieldCode()));
					}
					return ret;
				}
			}
		}
		return false;
	}


  private boolean anyMandatoryFieldCodeMissing(CatalogRecCon catalogRecCon) {
    boolean ret = true;
    boolean returnValue = false;
    Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      CaTemplateFieldCon caTemplateFieldCon = it.next();
      if (caTemplateFieldCon.isTemplateFieldMandatory()) {
        ret = true;
        Iterator<CatalogFieldCon> itF = catalogRecCon.getCatalogFieldCon().iterator();
        while (itF.hasNext()) {
          CatalogFieldCon catalogFieldCon = itF.next();
          if (catalogFieldCon.getFieldCode().equals(caTemplateFieldCon.getFieldCode())) {
            // Mandatory field code present, now check its subfields for a value
            Iterator<CatalogPFieldCon> itPf = catalogFieldCon.getCatalogPFieldCon().iterator();
            while (itPf.hasNext()) {
              CatalogPFieldCon catalogPFieldCon = itPf.next();
              if (catalogPFieldCon.getPFieldValue() != null) {
                ret = false;
              }
            }
          }
        }
        if (ret) {
          // Mandatory field not present
          displayInfoDlg(getString("txt_field_is_mandatory_in_template", caTemplateFieldCon.getFieldCode()));
          returnValue = true;
        }
      }
    }
    return returnValue;
  }

  private boolean fieldCodeExitsInUserTemplate(String fieldCode) {
    Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      CaTemplateFieldCon caTemplateFieldCon = it.next();
      if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
        return (true);
      }
    }
    return (false);
  }

  private boolean indicatorChangeable(String fieldCode, int indicator) {
    Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      CaTemplateFieldCon caTemplateFieldCon = it.next();
      if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
        if (indicator == 2) {
          return (caTemplateFieldCon.isTemplateIndOneEditable());
        } else {
          return (caTemplateFieldCon.isTemplateIndTwoEditable());
        }
      }
    }
    return (true);
  }

  private boolean fieldCodeExistsInCatalog(String fieldCode) {
    List<CatalogFieldCon> catalogFieldList = cataloguingTableModel.getCatalogFields();
    Iterator<CatalogFieldCon> it = catalogFieldList.iterator();
    while (it.hasNext()) {
      CatalogFieldCon catalogFieldCon = it.next();
      if (catalogFieldCon.getFieldCode().compareTo(fieldCode) == 0) {
        return (true);
      }
    }
    return (false);
  }

  private Integer getFieldCodeStatusFromTemplate(String fieldCode) {
    Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      CaTemplateFieldCon caTemplateFieldCon = it.next();
      if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
        if (caTemplateFieldCon.isMarcFieldRepeatable()) {
          return (0);
        } else {
          return (1);
        }
      }
    }
    return (2);
  }

  private String[] fetchValidIndicatorsFromTemplate(String fieldCode) {
    String[] indicators = new String[2];
    Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      CaTemplateFieldCon caTemplateFieldCon = it.next();
      if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
        indicators[0] = caTemplateFieldCon.getMarcValidIndicatorOne();
        indicators[1] = caTemplateFieldCon.getMarcValidIndicatorTwo();
      }
    }
    return (indicators);
  }


  // Rebuilds the list of selectable field codes from the user template and
  // returns the subfield info of all template fields, keyed by template subfield id.

  private OrderedTable<Integer, PFieldCon> extractFieldInfoFromUserTemplate() {

    OrderedTable<Integer, PFieldCon> pFieldOrderedTable =
            new OrderedTable<Integer, PFieldCon>();

    fieldCodeNameList.clear();

    Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      CaTemplateFieldCon caTemplateFieldCon = it.next();
      // We must also check if user able to repeat field.
      if (validFieldCode(caTemplateFieldCon)) {
        insertFieldCodeAndDescription(caTemplateFieldCon.getCaTemplateFieldId(),
                caTemplateFieldCon.getFieldCode(),
                caTemplateFieldCon.getCaMarcName(),
                caTemplateFieldCon.getMarcFieldConceptId());
      }
      // PField info is extracted for all field codes, valid or not
      Iterator<CaTemplatePFieldCon> pIt = caTemplateFieldCon.getTemplatePFieldList().iterator();
      while (pIt.hasNext()) {
        CaTemplatePFieldCon caTemplatePFieldCon = pIt.next();
        PFieldCon pFieldCon = new PFieldCon();
        pFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
        pFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
        pFieldCon.setMarcIndOne(caTemplatePFieldCon.getMarcIndOne());
        pFieldCon.setMarcIndTwo(caTemplatePFieldCon.getMarcIndTwo());
        pFieldCon.setStartPos(caTemplatePFieldCon.getMarcStartPos());
        pFieldCon.setEndPos(caTemplatePFieldCon.getMarcEndPos());
        pFieldCon.setDefaultPField(!caTemplatePFieldCon.isTemplatePFieldDefault() ? caTemplatePFieldCon.isTemplatePFieldDefault() : caTemplatePFieldCon.isTemplatePFieldDefault());
        pFieldCon.setPFieldDescription(caTemplatePFieldCon.getCaMarcDetailName());
        pFieldCon.setRepeatable(caTemplatePFieldCon.isMarcPFieldRepeatable());
        pFieldCon.setEditable(caTemplatePFieldCon.isTemplatePFieldEditable());
        pFieldCon.setMandatory(caTemplatePFieldCon.isTemplatePFieldMandatory());
        pFieldOrderedTable.put(caTemplatePFieldCon.getCaTemplatePFieldId(), pFieldCon);
      }
    }
    return (pFieldOrderedTable);
  }

  private ArrayList<String> extractIndicators(String marcValidIndicators) {
    ArrayList<String> indicators = new ArrayList<String>();
    if (marcValidIndicators == null || marcValidIndicators.length() < 1) {
      return indicators;
    }
    String newStr = marcValidIndicators.substring(1, marcValidIndicators.length() - 1);
    // Check if Ind is blank
    if (newStr.compareToIgnoreCase(" ") == 0) {
      indicators.add("_");
      return (indicators);
    }
    // Indicators are separated by comma
    StringTokenizer tokenizer = new StringTokenizer(newStr, ",");
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      // Check if Ind is blank
      if (token.compareToIgnoreCase(" ") == 0) {
        indicators.add("_");
      } else {
        indicators.add(token);
      }
    }
    return (indicators);
  }

  // We check marc_field_repeatable of TEMPLATE.
  // If True, the field code is always valid.
  // If False, then it is only valid if the field does not exist in the catalog.
  private boolean validFieldCode(CaTemplateFieldCon caTemplateFieldCon) {
    if (caTemplateFieldCon.isMarcFieldRepeatable()) {
      return (true);
    }
    int rowCount = cataloguingTableModel.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      CatalogFieldCon catalogFieldCon = cataloguingTableModel.getCatalogRow(i);
      if (catalogFieldCon.getFieldCode() != null && caTemplateFieldCon.getFieldCode().compareTo(catalogFieldCon.getFieldCode()) == 0) {
        return (false);
      }
    }
    return (true);
  }

  private void insertFieldCodeAndDescription(Integer caTemplateFieldId, String fieldCode,
          String caMarcName,
          String marcFieldConceptId) {
    FieldCodeCon fieldCodeCon = new FieldCodeCon();
    fieldCodeCon.setCaTemplateFieldId(caTemplateFieldId);
    fieldCodeCon.setFieldCode(fieldCode);
    fieldCodeCon.setMarcDesc(caMarcName);
    fieldCodeCon.setMarcFieldConceptId(marcFieldConceptId);

    fieldCodeNameList.add(fieldCodeCon);
  }

  private void displayLargeTextEditor(boolean editable) {
    String replaceableLargeText = (String) cataloguingTable.getValueAt(cataloguingTable.getSelectedRow(), 4);
    if (largeTextEditDlg == null) {
      largeTextEditDlg = new LargeTextEditorDlg(this, false);

      largeTextEditDlg.setDlgInfo(replaceableLargeText, pFieldTextEditorTxtFld.getCaretPosition());
      largeTextEditDlg.setEditable(editable);
      if (editable) {
        largeTextEditDlg.setTitle(editPFieldStr);
      } else {
        largeTextEditDlg.setTitle(viewPFieldStr);
      }
    }
    largeTextEditDlg.show();
  }

  private void displayAuthCtrlDlg() {
    String pFieldText = pFieldTextEditorTxtFld.getText();
    int pos = pFieldTextEditorTxtFld.getCaretPosition();
    String partTxt = pFieldText.substring(0, pos);
    int pFieldCodePos = getClosestPFieldCodePos(partTxt, pos - 1);
    String pFieldCode = null;
    if (pFieldCodePos != -1) {
      pFieldCode = String.valueOf(partTxt.charAt(pFieldCodePos));
    }
    if (pFieldCode != null) {
      String selectedText = pFieldTextEditorTxtFld.getSelectedText();
      CatalogFieldCon catFieldCon = cataloguingTableModel.getCatalogRow(cataloguingTable.getSelectedRow());
      String fieldCode = catFieldCon.getFieldCode();
      int ind = pFieldText.indexOf('$', pos);
      if (ind < pFieldCodePos) {
        replaceableText = pFieldText.substring(pFieldCodePos + 1, pFieldText.length());
      } else {
        replaceableText = pFieldText.substring(pFieldCodePos + 1, ind);
      }
      Integer searchCode = getSearchCodeForPFieldCode(
              fieldCode,
              pFieldCode,
              catFieldCon.getIndicatorOne(),
              catFieldCon.getIndicatorTwo());
      if (searchCode != null) {
        if (authControlDlg == null) {
          authControlDlg = new AuthControlJDlg(this, false);
        }
        authControlDlg.setDlgInfo(selectedText == null ? replaceableText : selectedText, 1,
                searchCode.intValue(), fieldCode, catFieldCon.getIndicatorOne(), catFieldCon.getIndicatorTwo(), pFieldCode);
        authControlDlg.show();
      }
    }
  }

  private void displayReadOrderDlg() {
    int dlgType = 0;
    // Create Form if it is not initiated
    if (readOrderDlg == null) {
      readOrderDlg = new ReadOrderDlg(this, false);
    }
    String[] readOrderData = new String[2];
    readOrderData[0] = get_PFilds_by_concept(cataloguingTableModel.getCatalogFields(),
            "c_local_reading_order",
            "c_d_linkfield_title_no");

    readOrderData[1] = get_PFilds_by_concept(cataloguingTableModel.getCatalogFields(),
            "c_local_reading_order",
            "c_d_reading_order");

    if (readOrderData[0] != null || readOrderData[1] != null) {
      dlgType = 1;
    }

    readOrderDlg.setDlgInfo(readOrderData, dlgType);
    readOrderDlg.show();
  }

  public ReadOrderDlg getreadOrderDlg() {
    return readOrderDlg;

  }

  private int getClosestPFieldCodePos(String text, int position) {
    for (int i = position; i >= 0; i--) {
      char ch = text.charAt(i);
      if (ch == '$') {
        int fieldCodePos = i + 1;
        if (fieldCodePos < text.length()) {
          return (fieldCodePos);
        } else {
          return (-1);
        }
      }
    }
    return (-1);
  }

  private Integer getSearchCodeForPFieldCode(String fieldCode, String pFieldCode, String indOne, String indTwo) {
    Iterator<CaTemplateFieldCon> it = null;
    Iterator<CaTemplatePFieldCon> pFieldsIter = null;
    Integer searchCode = null;
    CaTemplatePFieldCon caTemplatePFieldCon = null;
    CaTemplateFieldCon caTemplateFieldCon = null;

    if (fieldCode != null) {
      it = caTemplateFieldOrdTable.getValues();
      while (it.hasNext()) {
        caTemplateFieldCon = it.next();
        if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
          pFieldsIter = caTemplateFieldCon.getTemplatePFieldList().iterator();
          while (pFieldsIter.hasNext()) {
            caTemplatePFieldCon = pFieldsIter.next();

            if (caTemplatePFieldCon.getPFieldCode() != null
                    && caTemplatePFieldCon.getPFieldCode().compareTo(pFieldCode) == 0) {

              if (matchingIndicators(caTemplatePFieldCon.getMarcIndOne(), indOne) &&
                      matchingIndicators(caTemplatePFieldCon.getMarcIndTwo(), indTwo)) {
                searchCode = caTemplatePFieldCon.getSearchCode();
                return (searchCode);
              }
            }
          }
        }
      }
    }
    return (searchCode);
  }

  private CaTemplatePFieldCon getPFieldInfoFromTemplate(String fieldCode, String pFieldCode) {
    Iterator<CaTemplateFieldCon> it = null;
    Iterator<CaTemplatePFieldCon> pFieldsIter = null;
    CaTemplatePFieldCon caTemplatePFieldCon = null;
    CaTemplateFieldCon caTemplateFieldCon = null;

    it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      caTemplateFieldCon = it.next();
      if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
        pFieldsIter = caTemplateFieldCon.getTemplatePFieldList().iterator();
        while (pFieldsIter.hasNext()) {
          caTemplatePFieldCon = pFieldsIter.next();

          if (pFieldCode == null && caTemplatePFieldCon.getPFieldCode() == null) {
            // Both are null, normal field
            return (caTemplatePFieldCon);
          } else if (pFieldCode == null) {
            // No subfield code asked for, but the template field has subfields
            return (null);

          } else if (caTemplatePFieldCon.getPFieldCode().compareTo(pFieldCode) == 0) {
            return (caTemplatePFieldCon);
          }
        }
      }
    }
    return (null);
  }

  @Override
  public void dlgCallback(Object data, int type, Object caller) {
    // If editing, set it in model in order to not lose changes:
    editingStopped();

    if (caller instanceof AuthControlJDlg) {
      if (data != null) {
        CatalogFieldCon catFieldCon = cataloguingTableModel.getCatalogRow(cataloguingTable.getSelectedRow());

        CaIndexAuthCon caIndexAuthCon = (CaIndexAuthCon) data;
        if (caIndexAuthCon.getAuthorizeValueOne() != null) {
          if (caIndexAuthCon.getAuthorizeValueOne().indexOf("$") != -1) {
            updateManyPFields(catFieldCon, caIndexAuthCon.getAuthorizeValueOne());
          } else {
            updateSinglePField(catFieldCon, caIndexAuthCon);
          }
        } else {
          updateSinglePField(catFieldCon, caIndexAuthCon);
        }
      }
      cataloguingTableModel.fireTableCellUpdated(cataloguingTable.getSelectedRow(), 4);
      closeAuthDlg();
    } else if (caller instanceof LargeTextEditorDlg) {
      if (data != null) {
        String largeText = (String) data;
        CatalogFieldCon catalogFieldCon = cataloguingTableModel.getCatalogRow(cataloguingTable.getSelectedRow());
        catalogFieldCon.setCatalogPFieldCon(extractPFieldConList(largeText, catalogFieldCon));
        cataloguingTableModel.fireTableCellUpdated(cataloguingTable.getSelectedRow(), 4);
        if (catalogFieldCon.getFieldConceptId().compareTo("c_bibl_info_codes") == 0 ||
                catalogFieldCon.getFieldConceptId().compareTo("c_foreign_marc") == 0) {
          uppdateMardDependentOptions(catalogFieldCon.getFieldConceptId(), false);
        }
      }
      closeLargeTextEditorDlg();
    } else if (caller instanceof ReadOrderDlg) {
      if (data != null) {
        String[] readOrderData = (String[]) data;
        uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(),
                "c_local_reading_order",
                "c_d_linkfield_title_no",
                readOrderData[0]);

        uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(),
                "c_local_reading_order",
                "c_d_reading_order",
                readOrderData[1]);

        dataHasChanged = true;
        enebleSaveUpdateBtn(dataHasChanged);
      }

      closeReadOrderDlg();
    }

  }

  private void updateSinglePField(CatalogFieldCon catFieldCon, CaIndexAuthCon caIndexAuthCon) {
    Iterator<CatalogPFieldCon> it = catFieldCon.getCatalogPFieldCon().iterator();
    while (it.hasNext()) {
      CatalogPFieldCon catalogPFieldCon = it.next();
      if (replaceableText != null && catalogPFieldCon.getPFieldValue() != null
              && replaceableText.compareTo(catalogPFieldCon.getPFieldValue()) != 0) {
        // Not the subfield whose text is being replaced
        continue;
      }
      if (caIndexAuthCon.getAuthorizeValueOne() != null) {
        catalogPFieldCon.setPFieldValue(caIndexAuthCon.getAuthorizeValueOne());
      } else {
        catalogPFieldCon.setPFieldValue(caIndexAuthCon.getAuthorizeValueTwo());
      }
      break;
    }
  }

  private void updateManyPFields(CatalogFieldCon catFieldCon, String caIndexAuthStr) {
    String pFieldCode;
    String pFieldValue;

    // Each token is a subfield code followed by its value
    StringTokenizer token = new StringTokenizer(caIndexAuthStr, "$");
    while (token.hasMoreTokens()) {
      String tmp = token.nextToken();
      pFieldCode = tmp.substring(0, 1);
      pFieldValue = tmp.substring(1, tmp.length());
      if (pFieldExistsInCatalogField(catFieldCon, pFieldCode)) {
        Iterator<CatalogPFieldCon> it = catFieldCon.getCatalogPFieldCon().iterator();
        while (it.hasNext()) {
          CatalogPFieldCon catalogPFieldCon = it.next();
          if ((catalogPFieldCon.getPFieldCode()).equals(pFieldCode)) {
            catalogPFieldCon.setPFieldValue(pFieldValue);
          }
        }
      } else {
        if (pFieldExistsInTemplate(catFieldCon.getFieldCode(), pFieldCode)) {
          CatalogPFieldCon catPFieldCon = new CatalogPFieldCon();
          catPFieldCon.setPFieldCode(pFieldCode);
          catPFieldCon.setPFieldValue(pFieldValue);
          catPFieldCon.setDefaultPField(true);
          catFieldCon.getCatalogPFieldCon().add(catPFieldCon);
        }
      }
    }
    updatePFieldData(catFieldCon);
  }

  private void closeAuthDlg() {
    this.setDefaultCursor();
    if (authControlDlg != null) {
      authControlDlg.setVisible(false);
      authControlDlg.setDefaultCursor();
      authControlDlg.close();
      authControlDlg = null;
    }
    this.toFront();
  }

  private void closeLargeTextEditorDlg() {
    largeTextEditDlg.setVisible(false);

    if (largeTextEditDlg != null) {
      largeTextEditDlg.close();
      largeTextEditDlg = null;
    }
    this.toFront();
  }

  private void closeReadOrderDlg() {
    this.setDefaultCursor();
    if (readOrderDlg != null) {
      readOrderDlg.setVisible(false);
      readOrderDlg.setDefaultCursor();
      readOrderDlg.close();
      readOrderDlg = null;
    }
    this.toFront();
  }

    private class FieldCodeKeyListener implements KeyListener {
        public void keyTyped(KeyEvent e) {
        }

        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
            int keyCode = e.getKeyCode();
            if (e.isControlDown() && keyCode == KeyEvent.VK_Z && undoManager.canUndoOrRedo()) {
                try {
                    undoManager.undo();
                } catch (CannotUndoException ex) {
                }

                e.consume();
            }
            if (e.isControlDown() && keyCode == KeyEvent.VK_R && undoManager.canUndoOrRedo()) {
                try {
                    undoManager.redo();
                } catch (CannotRedoException ex) {
                }
                e.consume();
            }

            // F11 tangenten ?
            if (keyCode == KeyEvent.VK_F11 && cataloguingTable.getSelectedRow() >= 0) {
                displayAuthCtrlDlg();
                e.consume();
            }

            // Alt+F8-tangenten ?
            if (e.isAltDown() && keyCode == KeyEvent.VK_F8) {
                displayLargeTextEditor(true);
                e.consume();
            }

            // Kontrollera fältkoden
            int caretPos = pFieldTextEditorTxtFld.getCaretPosition();
            String txt = pFieldTextEditorTxtFld.getText();

            if (caretPos >= 0 && txt.length() > 0) {
                int dollarPos;

                if (caretPos != 0) {
                    for (dollarPos = caretPos; dollarPos >= 1; dollarPos--) {
                        String key = txt.substring(dollarPos - 1, dollarPos);
                        if (key.compareToIgnoreCase("$") == 0) {
                            break;
                        }
                    }
                } else {
                    String key = txt.substring(0, 1);
                    if (key.compareToIgnoreCase("$") == 0) {
                        dollarPos = 1;
                    } else {
                        dollarPos = 0;
                    }
                }

                if (dollarPos > 0) {
                    if (txt.length() > dollarPos) {
                        String pFieldCode = txt.substring(dollarPos, dollarPos + 1);

                        if (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT) {
                            String displayStr = fetchPFieldCodeDescription(pFieldCode, caretPos);

                            displayFieldCodeInformation(displayStr);
                        } else if (pFieldTextEditorTxtFld.getText().length() > 1) {
                            try {
                                validatePFieldEntered(caretPos, keyCode, txt);
                                String displayStr = fetchPFieldCodeDescription(pFieldCode, caretPos);

                                displayFieldCodeInformation(displayStr);
                            }

                            catch (UpdateCatalogException ex) {
                                pFieldTextEditorTxtFld.select(pFieldTextEditorTxtFld.getCaretPosition() - 2, pFieldTextEditorTxtFld.getCaretPosition());
                                pFieldTextEditorTxtFld.replaceSelection("");
                                displayExceptionDlg(ex);
                            }
                        }
                    }
                }

                else { // Ingen pfältkod, sök på position
                    String displayStr = fetchPFieldCodeDescription(caretPos);

                    displayFieldCodeInformation(displayStr);
                }

            } else {
                e.consume();
                displayFieldCodeInformation(null);
            }
        }
    }

    void setFrameTitle(Integer catalogId) {
        String title = getTitle();
        int index = title.indexOf('[');

        if (index != -1) {
            title = title.substring(0, index);
        }
        if (catalogId != null) {
            title = title.trim() + " [" + catalogId + "]";
        }
        setTitle(title.trim());
    }

    public Integer validatePFieldEntered(String existingStr, CatalogFieldCon catalogFieldCon, String pFieldCode) {
        int status = -1;

        boolean alreadyEntered = pFieldAlreadyEntered(existingStr, pFieldCode);

        // 0 = PField does not exist in the template
        if (!pFieldExistsInTemplate(catalogFieldCon.getFieldCode(), pFieldCode)) {
            return 0;
        }

        // 1 = Already entered & not repeatable
        if (alreadyEntered && !pFieldIsRepeatable(catalogFieldCon.getFieldCode(), pFieldCode)) {
            return 1;
        }

        // 2 = Indicators does not match

        if (!pFieldsIndicatorsMatchIndicators(catalogFieldCon, pFieldCode)) {
            return 2;
        }

        return status;
    }

    /** Computes whether a PField occurs at least twice in the given text */
    private boolean pFieldAlreadyEntered(String existingStr, String pFieldCode) {
        int count = 0;
        StringTokenizer token = new StringTokenizer(existingStr, "$");

        while (token.hasMoreTokens()) {
            String str = token.nextToken();

            if (str.substring(0, 1).compareToIgnoreCase(pFieldCode) == 0) {
                count++;
            }
        }

        if (count >= 2) {
            return true;
        }

        return false;

    }

    private void setAuthCtrlEnabled(CatalogFieldCon catalogFieldCon) {
        if (catalogFieldCon != null) {
            String partTxt = pFieldTextEditorTxtFld.getText();
            int closestPfieldPos = getClosestPFieldCodePos(partTxt, pFieldTextEditorTxtFld.getCaretPosition() - 1);

            if (closestPfieldPos != -1) {
                if (getSearchCodeForPFieldCode(
                        catalogFieldCon.getFieldCode(), String.valueOf(partTxt.charAt(closestPfieldPos)),
                        catalogFieldCon.getIndicatorOne(), catalogFieldCon.getIndicatorTwo()
                ) == null) {
                    authCtrlBtn.setEnabled(false);
                } else {
                    authCtrlBtn.setEnabled(true);
                }
            } else {
                authCtrlBtn.setEnabled(false);
            }
        }

    }

    private void displayFieldCodeInformation(String text) {
        toolTipManager.setInitialDelay(0);
        toolTipManager.setDismissDelay(4000);
        pFieldTextEditorTxtFld.setToolTipText(text);
        // Creating the mouse event so that a fake moved
        // can be generated.
        MouseEvent e = new MouseEvent(
                pFieldTextEditorTxtFld, MouseEvent.MOUSE_MOVED, 0, 0, 10, 10, 0, false
        );
        // Forwarding the mouse event.
        toolTipManager.mouseMoved(e);

    }

    public void validatePFieldEntered(int caretPos, int keyCode, String txt) throws UpdateCatalogException {
        if (caretPos >= 2) {
            String prevKey = txt.substring(caretPos - 2, caretPos - 1);

            if (prevKey.compareToIgnoreCase("$") == 0) {
                // Pfältkod inskriven
                String pFieldCode = txt.substring(caretPos - 1, caretPos);

                if (keyCode != KeyEvent.VK_SPACE) {

                    String existingStr = txt.substring(0, caretPos);

                    int retCode = validatePFieldEntered(existingStr, currentCatalogFieldCon, pFieldCode);

                    if (retCode != -1) {
                        String errorField = prevKey + pFieldCode;

                        if (retCode == 0) {
                            throw new UpdateCatalogException(getString("txt_pfield_not_exists_in_template", errorField));
                        } else if (retCode == 1) {
                            throw new UpdateCatalogException(getString("txt_pfield_not_repeatable", errorField));
                        } else if (retCode == 2) {
                            throw new UpdateCatalogException(getString("txt_indicators_do_not_match", errorField));
                        }

                    }

                }
            }
        }
    }

    private void displayFormatHelp(String code) {
        try {
            StringBuilder urlStrBuf = new StringBuilder();

            String url = GlobalParams.HELP_CENTRAL_URL;
            String trimmedUrl = url.trim();
            int length = trimmedUrl.length();

            if (trimmedUrl.lastIndexOf("/") != length - 1) {
                trimmedUrl += "/";
            }
            urlStrBuf.append(trimmedUrl);
            urlStrBuf.append("marcformat_");
            if (marcStdId == 1) {
                urlStrBuf.append("BTJ_MARC");
            } else if (marcStdId == 2) {
                urlStrBuf.append("DAN_MARC_2");
            } else if (marcStdId == 3) {
                urlStrBuf.append("MARC_21");
            }
            urlStrBuf.append("#");
            urlStrBuf.append(code);
            GlobalInfo.launchBrowser(urlStrBuf.toString(), true);
        } catch (BTJBrowserException e) {
            displayErrorDlg(e.getMessage());
        }

    }

    private boolean pFieldExistsInTemplate(String fieldCode, String pFieldCode) {
        Iterator<PFieldCon> it = pFieldOrdTable.getValues();

        while (it.hasNext()) {
            PFieldCon pFieldCon = it.next();

            if (pFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0 && pFieldCon.getPFieldCode().compareToIgnoreCase(pFieldCode) == 0) {
                return true;
            }
        }

        return false;
    }

    private boolean pFieldExistsInCatalogField(CatalogFieldCon catFieldCon, String pFieldCode) {
        Iterator<CatalogPFieldCon> it = catFieldCon.getCatalogPFieldCon().iterator();

        while (it.hasNext()) {
            CatalogPFieldCon catalogPFieldCon = it.next();

            if (catalogPFieldCon.getPFieldCode().equals(pFieldCode)) {
                return true;
            }

        }

        return false;
    }

    /**
     * Computes whether a newly entered pFieldCode is repeatable or not
     *
     * @param fieldCode the fieldcode of the newly entered pfield
     * @param pFieldCode the pfieldcode of the newly entered pFieldCode
     * @return boolean
     */
    private boolean pFieldIsRepeatable(String fieldCode, String pFieldCode) {

        Iterator<PFieldCon> it = pFieldOrdTable.getValues();

        while (it.hasNext()) {
            PFieldCon pFieldCon = it.next();

            if (pFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0 && pFieldCon.getPFieldCode().compareToIgnoreCase(pFieldCode) == 0) {
                return pFieldCon.isRepeatable();
            }
        }

        return false;
    }

    /**
     * Computes whether a pFieldCode is editable for a certain field
     *
     * @param fieldCode the field that should be checked
     * @param pFieldCode the pFieldCode that should be checked
     * @return boolean
     */
    private boolean pFieldIsEditable(String fieldCode, String pFieldCode) {
        Iterator<PFieldCon> it = pFieldOrdTable.getValues();

        while (it.hasNext()) {
            PFieldCon pFieldCon = it.next();

            if (pFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0 && pFieldCon.getPFieldCode().compareToIgnoreCase(pFieldCode) == 0) {
                return pFieldCon.isEditable();
            }
        }

        return false;
    }

    /**
     * Computes if a pField is editable or not
     * 
     * @param fieldCode a string containing the fieldcode of the field
     * @param pFieldCode a string containing the pfieldcode of the field
     * @param StartPos an integer containing the startposition for the field
     * @param EndPos an integer containing the endposition for the field
     * @return boolean if the field is editable or not
     */
    private boolean pFieldIsEditable(String fieldCode, String pFieldCode, Integer StartPos, Integer EndPos) {

        Iterator<PFieldCon> it = pFieldOrdTable.getValues();

        while (it.hasNext()) {

            PFieldCon pFieldCon = it.next();

            // same as above - but for controlsfields
            if (pFieldCode == null) {
                if (pFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0 && pFieldCon.getStartPos() != null && pFieldCon.getStartPos().equals(StartPos) && pFieldCon.getEndPos() != null && pFieldCon.getEndPos().equals(EndPos)) {
                    return pFieldCon.isEditable();
                }
            } // END SECTION ABOUT CONTROL FIELDS.

            // this section is for datafields
            else {
                if (pFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0 && pFieldCon.getPFieldCode().compareToIgnoreCase(pFieldCode) == 0 && pFieldCon.getStartPos() != null && pFieldCon.getStartPos().equals(StartPos) && pFieldCon.getEndPos() != null && pFieldCon.getEndPos().equals(EndPos)) {
                    return pFieldCon.isEditable();
                }
            }

        }

        return false;
    }

    private boolean pFieldsIndicatorsMatchIndicators(CatalogFieldCon catalogFieldCon, String pFieldCode) {
        Iterator<PFieldCon> it = pFieldOrdTable.getValues();

        while (it.hasNext()) {
            PFieldCon pFieldCon = it.next();

            if (pFieldCon.getFieldCode().compareToIgnoreCase(catalogFieldCon.getFieldCode()) == 0 && pFieldCon.getPFieldCode().compareToIgnoreCase(pFieldCode) == 0 && matchingIndicators(catalogFieldCon.getIndicatorOne(), pFieldCon.getMarcIndOne()) && matchingIndicators(catalogFieldCon.getIndicatorTwo(), pFieldCon.getMarcIndTwo())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines if a pField has a description.
     * 
     * It first checks if the current field has a position based pField
     * without indicators covering the given position. If it does that
     * description is returned.
     * 
     * Otherwise the description of the pField with the given code in the
     * same field, with matching indicators, is returned.
     * 
     * If neither of those, then null is returned.
     * 
     * @param pFieldCode The code that the program should check.
     * @param curr_pos The caret position in the edited text.
     * @return The pFields description if found. Null if no description is found.
     */
    public String fetchPFieldCodeDescription(String pFieldCode, int curr_pos) {

        // Special check for ControlFields
        Iterator<PFieldCon> it = pFieldOrdTable.getValues();
        while (it.hasNext()) {
            PFieldCon pFieldCon = it.next();

            if (pFieldCon.getFieldCode().compareTo(currentCatalogFieldCon.getFieldCode()) == 0 && pFieldCon.getMarcIndOne() == null && pFieldCon.getMarcIndTwo() == null && pFieldCon.getStartPos() != null && pFieldCon.getEndPos() != null && pFieldCon.getStartPos() <= curr_pos - 2 && pFieldCon.getEndPos() >= curr_pos - 2) {
                return pFieldCon.getPFieldDescription();
            }
        }
        // Datafield section
        Iterator< PFieldCon> altIt = pFieldOrdTable.getValues();
        while (altIt.hasNext()) {
            PFieldCon pFieldCon = altIt.next();
            String marcIndOne = pFieldCon.getMarcIndOne();
            String marcIndTwo = pFieldCon.getMarcIndTwo();

            if (pFieldCon.getFieldCode().compareTo(currentCatalogFieldCon.getFieldCode()) == 0 && (matchingIndicators(marcIndOne, currentCatalogFieldCon.getIndicatorOne())) && (matchingIndicators(marcIndTwo, currentCatalogFieldCon.getIndicatorTwo())) && (pFieldCon.getPFieldCode().compareTo(pFieldCode) == 0)) {
                return pFieldCon.getPFieldDescription();
            }
        }

        return null;
    }

    /**
     * Determines if a pField has a description.
     * 
     * It checks the start and end position given, to be found with in the
     * currentCatalogField, if there is a match the description of the pfield
     * for the match is returned.
     * 
     * If no match was found then null is returned.
     * 
     * @param curr_pos The caret position in the edited text.
     * @return A sting containing the pFields description if found, or null if no description is found.
     */

    public String fetchPFieldCodeDescription(int curr_pos) {

        Iterator<PFieldCon> it = pFieldOrdTable.getValues();
        while (it.hasNext()) {
            PFieldCon pFieldCon = it.next();

            if (pFieldCon.getFieldCode().compareTo(currentCatalogFieldCon.getFieldCode()) == 0 && pFieldCon.getStartPos() != null && pFieldCon.getEndPos() != null && pFieldCon.getStartPos() <= curr_pos && pFieldCon.getEndPos() >= curr_pos) {
                return pFieldCon.getPFieldDescription();
            }
        }

        return null;
    }

    // ################ Generella ryteselyssnare för redigering ####################
    private KeyListener keyListener = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
            int keyCode = e.getKeyCode();
            if (!cataloguingTable.isEditing()) {
                if (keyCode == KeyEvent.VK_ESCAPE) {
                    cancelBtn.doClick();
                }

                // Delete?
                else if (keyCode == KeyEvent.VK_DELETE) {
                    removeRow();
                    e.consume();
                }

                // Insert?
                else if (keyCode == KeyEvent.VK_INSERT) {
                    insertNewRow();
                    e.consume();
                }

                // F12-tangenten ?
                else if (keyCode == KeyEvent.VK_F12) {
                    if (cataloguingTable.getSelectedRow() >= 0) {
                        String fieldCode = cataloguingTableModel.getCatalogRow(cataloguingTable.getSelectedRow()).getFieldCode();
                        displayFormatHelp(fieldCode);
                        e.consume();
                    }
                }

                // Alt+F8-tangenten ?
                else if (e.isAltDown() && keyCode == KeyEvent.VK_F8) {
                    if (cataloguingTableModel.isCellEditable(cataloguingTable.getSelectedRow(), 4)) {
                        cataloguingTable.editCellAt(cataloguingTable.getSelectedRow(), 4);
                        displayLargeTextEditor(true);
                    } else {
                        displayLargeTextEditor(false);
                    }
                }
            }
        }
    };

    /**
     * A method used to insert a new row into the table.
     * 
     * If a row is selected the new row is added at that position,
     * else it is added at the end of the table.
     *
     */
    private void insertNewRow() {
        initializeValidFields();
        if (marcDescComboBox.getItemCount() > 0) {
            int row = cataloguingTable.getSelectedRow();

            if (row < 0) {
                row = cataloguingTableModel.getRowCount();
            }

            cataloguingTableModel.addNewRow(row);
            cataloguingTable.changeSelection(row, 0, false, false);
            cataloguingTable.editCellAt(row, 0);

        } else {
            displayErrorDlg(getString("no_more_fields_to_add_from_template"));
        }
    }

    /**
     * A method updating the private datastructure pFieldOrdTable with the
     * field information of the user template.
     *
     * After that it refills the field codes and the marc descriptions.
     *
     */
    private void initializeValidFields() {
        pFieldOrdTable = extractFieldInfoFromUserTemplate();

        fillFieldCodes();
        fillMarcDesc();
    }

    /**
     * A method used to remove a row from the table.
     *
     * If the we could not find a seleted row we take no action.
     *
     */
    private void removeRow() {
        // Avsluta eventuell cellredigering
        if (cataloguingTable.isEditing()) {
            cataloguingTable.getCellEditor().cancelCellEditing();
        }
        int row = cataloguingTable.getSelectedRow();
        if (row != -1) {
            if (!cataloguingTableModel.getCatalogRow(row).isInTemplate()) {
                if (fieldCodeInMarc(cataloguingTableModel.getCatalogRow(row).getFieldCode())) {
                    displayErrorDlg(getString("txt_cant_remove_field_that_is_not_in_template"));
                    return;
                }
            }

            currentlyEditingRow = -1;
            cataloguingTableModel.removeRow(row);

            dataHasChanged = true;

            enebleSaveUpdateBtn(dataHasChanged);
            doIndexBtn.setEnabled(false);

            initializeValidFields();
        }
    }

    /**
     * Reacts to a tab change: the values of the MARC 21 tab that is left are
     * written back to the table, and the options of the selected tab are filled.
     *
     */
    private void tabbedPaneStateChanged() {
        if (tabbedPane.getSelectedIndex() > 2) {
            buttonBar.setVisible(false);
        } else {
            buttonBar.setVisible(true);
        }

        // marcStdId 3 is MARC 21
        if (lastMarc21Tab != -1 && marcStdId == 3) {
            if (lastMarc21Tab == 3) {
                uppdate_Fild_by_concept(cataloguingTableModel.getCatalogFields(), "c_foreign_marc", marc21Field000TxtFld.getText());

            } else if (lastMarc21Tab == 4) {
                uppdate_Filds_by_concept(cataloguingTableModel.getCatalogFields(), "c_add_mat_code", marc21Field006List);

            } else if (lastMarc21Tab == 5) {
                uppdate_Filds_by_concept(cataloguingTableModel.getCatalogFields(), "c_carrier_code", marc21Field007List);

            } else if (lastMarc21Tab == 6) {
                uppdate_Fild_by_concept(cataloguingTableModel.getCatalogFields(), "c_bibl_info_codes", marc21Field008TxtFld.getText());

            }

            if (cataloguingTable.isEditing()) {
                cataloguingTable.getCellEditor().stopCellEditing();
            }
            updateRow(-1);
            authCtrlBtn.setEnabled(false);
            cataloguingTable.requestFocusInWindow();
            lastMarc21Tab = -1;
        }
        if (tabbedPane.getSelectedIndex() == 1) {
            if (catRecId == null) {
                catalogRecCon = new CatalogRecCon();
                catalogRecCon.setCatalogFieldCon(cataloguingTableModel.getCatalogFields());
            }
            displayFormatedRecord();
        } else if (tabbedPane.getSelectedIndex() == 3) {
            setMardDependentOptions("c_foreign_marc");

        } else if (tabbedPane.getSelectedIndex() == 4) {
            setMardDependentOptions("c_add_mat_code");
            make006FildsViselbel();

        } else if (tabbedPane.getSelectedIndex() == 5) {
            setMardDependentOptions("c_carrier_code");

        } else if (tabbedPane.getSelectedIndex() == 6) {
            setMardDependentOptions("c_foreign_marc");
            setMardDependentOptions("c_bibl_info_codes");
            make008FildsViselbel();

        }
    }

	private void displayFormatedRecord() {
		if (tabbedPane.getSelectedIndex() == 1) {

			SwingWorker<List<FormatCon>, Object> worker = new SwingWorker<List<FormatCon>, Object>() {

				@Override
				protected List<FormatCon> doInBackground() throws Exception {

					setWaitCursor();
					workInProgressPanel.setText(workInProgressText);
					workInProgressPanel.start();

					int index = formatComboBox.getSelectedIndex();
					try {
						Integer genericFormatId = formatOrdTab.getAt(index).caGenericFormIdInt;

						if (catalogRecCon.getCatalogFieldCon().size() > 0) {
							return syFormatMarc.formatMarc(
									catalogRecCon.toMarcStr(),
									genericFormatId,
									false,
									null);
						}
					}
					catch(SQLException e) {
						displayExceptionDlg(e);
					}

					return null;
				}

				@Override
				protected void done() {

					setDefaultCursor();
					workInProgressPanel.setText("");
					workInProgressPanel.stop();

					try {
						List<FormatCon> formatList = get();
						if (formatList != null) {

							catRecordJEditPane.convertAndSetText(formatList);
							SwingUtilities.invokeLater(new Runnable() {

								@Override
								public void run() {

									formatedRecordScrollPane.getVerticalScrollBar().setValue(
											0);
								}
							});
						} else {
							catRecordJEditPane.setText("");
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}
				}
			};
			worker.execute();
		}
	}

	/**
	 * Copies data from current catalog record into a new catalog record (i.e. forget the record
	 * identification number: catRecId = null;)
	 */
	private void copyCatalogRecord() {

		if (dataHasChanged) {

			int answer = displayQuestionDlg(getString("txt_unsaved_items"), 0);
			if (answer == 0) {
				saveRecord(true, true);
			}
		}

		catRecId = null;
		removeTitleNumberFromRecord(cataloguingTableModel.getCatalogFields());
		setFrameTitle(catRecId);
		dataHasChanged = true;

		enableButtons(false);
		enebleSaveUpdateBtn(true);
	}

	/**
	 * Makes record type specific shortcut options visible or invisible if they are relevant or non
	 * relevant.
	 */
	private void uppdateMardDependentOptions(String fieldConceptId, boolean tmplateFlag) {
		if (marcStdId == 1) {
			uppdate_Choicepanel(fieldConceptId, tmplateFlag);
		} else if (marcStdId == 3) {
		}

	}

	private void setMardDependentOptions(String fieldConceptId) {
		if (marcStdId != 1 && marcStdId == 3) {
			if (fieldConceptId.compareTo("c_foreign_marc") == 0) {
				String field000Txt = get_Fild_by_concept(
						cataloguingTableModel.getCatalogFields(),
						"c_foreign_marc");
				if (field000Txt == null) {
					marc21Field000TxtFld.setText("                        ");
				} else {
					while (field000Txt.length() < 24) {
						field000Txt += " ";
					}
					marc21Field000TxtFld.setText(field000Txt);
				}
				setFiled000Options();
			}

			if (fieldConceptId.compareTo("c_add_mat_code") == 0) {
				List<String> field006List = get_Filds_by_concept(
						cataloguingTableModel.getCatalogFields(),
						"c_add_mat_code");
				for (String field006Txt : field006List) {
					while (field006Txt.length() < 18) {
						field006Txt += " ";
					}
					marc21Field006ListModel.addElement(field006Txt);
				}
				if (marc21Field006ListModel.getSize() == 0) {
					makeAll006FildsInviselbel();
					field006DelBtn.setEnabled(false);
				} else {
					marc21Field006List.setSelectedIndex(0); // Selected index (0) in list!!!
					clear_006_txt = false; // can't clear buffer while loading values.
					setFiled006Options();
					clear_006_txt = true;
					make006FildsViselbel();
					field006DelBtn.setEnabled(true);
				}

			}

			if (fieldConceptId.compareTo("c_carrier_code") == 0) {
				marc21Field007ListModel.clear(); // Clear old values!!!
				List<String> field007List = get_Filds_by_concept(
						cataloguingTableModel.getCatalogFields(),
						"c_carrier_code");
				for (String field007Txt : field007List) {
					int carrierTypeLen = getCarrierTypeLen(field007Txt.charAt(0));
					if (field007Txt.length() > carrierTypeLen) {
						field007Txt = field007Txt.substring(0, carrierTypeLen);
					}
					while (field007Txt.length() < carrierTypeLen) {
						field007Txt += " ";
					}

					marc21Field007ListModel.addElement(field007Txt);
				}
				if (marc21Field007ListModel.getSize() == 0) {
					makeAll007FildsInviselbel();
					field007DelBtn.setEnabled(false);
				} else {
					marc21Field007List.setSelectedIndex(0); // Selected index (0) in list!!!
					clear_007_txt = false; // can't clear buffer while loading values.
					setFiled007Options();
					clear_007_txt = true;
					make007FildsViselbel();
					field007DelBtn.setEnabled(true);
				}
			}

			if (fieldConceptId.compareTo("c_bibl_info_codes") == 0) {
				String field008Txt = get_Fild_by_concept(
						cataloguingTableModel.getCatalogFields(),
						"c_bibl_info_codes");
				if (field008Txt == null) {
					marc21Field008TxtFld.setText("                                        ");
				} else {
					while (field008Txt.length() < 40) {
						field008Txt += " ";
					}
					marc21Field008TxtFld.setText(field008Txt);
				}
				setFiled008Options();
			}

		}
	}

	/**
	 * @param carrierType
	 * @return int Length of 007 field for carrier type.
	 */
	private int getCarrierTypeLen(char carrierType) {

		int carrierTypeLen = 0;
		switch (carrierType) {
		case 'a':
			carrierTypeLen = 8;
			break;
		case 'c': // Electronic resource
			carrierTypeLen = 14;
			break;
		case 's':
			carrierTypeLen = 14;
			break;
		case 'd': // Globe
			carrierTypeLen = 6;
			break;
		case 'k':
			carrierTypeLen = 6;
			break;
		case 'f': // Tactile material
			carrierTypeLen = 10;
			break;
		case 'g': // Projected graphic
			carrierTypeLen = 9;
			break;
		case 'v':
			carrierTypeLen = 9;
			break;
		case 'h':
			carrierTypeLen = 13;
			break;
		case 'm': // Motion picture
			carrierTypeLen = 23;
			break;
		case 'q': // Notated music
			carrierTypeLen = 2;
			break;
		case 'o':
			carrierTypeLen = 2;
			break;
		case 'r': // Remote-sensing image
			carrierTypeLen = 11;
			break;
		case 't': // Text
			carrierTypeLen = 2;
			break;
		case 'z': // Unspecified
			carrierTypeLen = 2;
			break;
		}

		return carrierTypeLen;

	}

	private void setFiled000Options() {

		setSelectedCodeForChoice(
				recordStatusChoice,
				marc21Field000TxtFld,
				5,
				5);
		setSelectedCodeForChoice(
				typeOfRecordChoice,
				marc21Field000TxtFld,
				6,
				6);
		setSelectedCodeForChoice(
				bibliographicLevelChoice,
				marc21Field000TxtFld,
				7,
				7);
		setSelectedCodeForChoice(
				typeOfControlChoice,
				marc21Field000TxtFld,
				8,
				8);
		setSelectedCodeForChoice(
				encodingLevelChoice,
				marc21Field000TxtFld,
				17,
				17);
		setSelectedCodeForChoice(
				descriptiveCatalogingFormChoice,
				marc21Field000TxtFld,
				18,
				18);
		setSelectedCodeForChoice(
				multipartResourceRecordLevelChoice,
				marc21Field000TxtFld,
				19,
				19);
	}

	private void setFiled006Options() {

		setSelectedCodeForChoice(
				formOfRecordChoice,
				marc21Field006List,
				0,
				0);
		String code = formOfRecordChoice.getSelectedCode();

		if (code.equals("a") || code.equals("t")) {
			setSelectedCodeForChoice(
					illustrations1006Choice,
					marc21Field006List,
					1,
					1);
			setSelectedCodeForChoice(
					illustrations2006Choice,
					marc21Field006List,
					2,
					2);
			setSelectedCodeForChoice(
					illustrations3006Choice,
					marc21Field006List,
					3,
					3);
			setSelectedCodeForChoice(
					illustrations4006Choice,
					marc21Field006List,
					4,
					4);
			setSelectedCodeForChoice(
					targetAudience006Choice,
					marc21Field006List,
					5,
					5);
			setSelectedCodeForChoice(
					formOfItem23006Choice,
					marc21Field006List,
					6,
					6);
			setSelectedCodeForChoice(
					natureOfContents1006Choice,
					marc21Field006List,
					7,
					7);
			setSelectedCodeForChoice(
					natureOfContents2006Choice,
					marc21Field006List,
					8,
					8);
			setSelectedCodeForChoice(
					natureOfContents3006Choice,
					marc21Field006List,
					9,
					9);
			setSelectedCodeForChoice(
					natureOfContents4006Choice,
					marc21Field006List,
					10,
					10);
			setSelectedCodeForChoice(
					governmentPublication006Choice,
					marc21Field006List,
					11,
					11);
			setSelectedCodeForChoice(
					conferencePublication006Choice,
					marc21Field006List,
					12,
					12);
			setSelectedCodeForChoice(
					festschrift006Choice,
					marc21Field006List,
					13,
					13);
			setSelectedCodeForChoice(
					index006Choice,
					marc21Field006List,
					14,
					14);
			setSelectedCodeForChoice(
					literaryForm006Choice,
					marc21Field006List,
					16,
					16);
			setSelectedCodeForChoice(
					biography006Choice,
					marc21Field006List,
					17,
					17);
		} else if (code.equals("m")) {
			setSelectedCodeForChoice(
					targetAudience006Choice,
					marc21Field006List,
					5,
					5);
			setSelectedCodeForChoice(
					formOfItem23006Choice,
					marc21Field006List,
					6,
					6);
			setSelectedCodeForChoice(
					typeOfComputerFile006Choice,
					marc21Field006List,
					9,
					9);
			setSelectedCodeForChoice(
					governmentPublication006Choice,
					marc21Field006List,
					11,
					11);
		} else if (code.equals("e") || code.equals("f")) {
			setSelectedCodeForChoice(
					relief1006Choice,
					marc21Field006List,
					1,
					1);
			setSelectedCodeForChoice(
					relief2006Choice,
					marc21Field006List,
					2,
					2);
			setSelectedCodeForChoice(
					relief3006Choice,
					marc21Field006List,
					3,
					3);
			setSelectedCodeForChoice(
					relief4006Choice,
					marc21Field006List,
					4,
					4);
			setSelectedCodeForChoice(
					projection006Choice,
					marc21Field006List,
					5,
					6);
			setSelectedCodeForChoice(
					typeOfCartographicMaterial006Choice,
					marc21Field006List,
					8,
					8);
			setSelectedCodeForChoice(
					governmentPublication006Choice,
					marc21Field006List,
					11,
					11);
			setSelectedCodeForChoice(
					formOfItem29006Choice,
					marc21Field006List,
					12,
					12);
			setSelectedCodeForChoice(
					index006Choice,
					marc21Field006List,
					14,
					14);
			setSelectedCodeForChoice(
					specialFormatChar1006Choice,
					marc21Field006List,
					16,
					16);
			setSelectedCodeForChoice(
					specialFormatChar2006Choice,
					marc21Field006List,
					17,
					17);
		} else if (code.equals("c") || code.equals("d") || code.equals("i") || code.equals("j")) {
			setSelectedCodeForChoice(
					formOfComposition006Choice,
					marc21Field006List,
					1,
					2);
			setSelectedCodeForChoice(
					formatOfScore006Choice,
					marc21Field006List,
					3,
					3);
			setSelectedCodeForChoice(
					musicParts006Choice,
					marc21Field006List,
					4,
					4);
			setSelectedCodeForChoice(
					targetAudience006Choice,
					marc21Field006List,
					5,
					5);
			setSelectedCodeForChoice(
					formOfItem23006Choice,
					marc21Field006List,
					6,
					6);
			setSelectedCodeForChoice(
					accompanyingMatter1006Choice,
					marc21Field006List,
					7,
					7);
			setSelectedCodeForChoice(
					accompanyingMatter2006Choice,
					marc21Field006List,
					8,
					8);
			setSelectedCodeForChoice(
					accompanyingMatter3006Choice,
					marc21Field006List,
					9,
					9);
			setSelectedCodeForChoice(
					accompanyingMatter4006Choice,
					marc21Field006List,
					10,
					10);
			setSelectedCodeForChoice(
					accompanyingMatter5006Choice,
					marc21Field006List,
					11,
					11);
			setSelectedCodeForChoice(
					accompanyingMatter6006Choice,
					marc21Field006List,
					12,
					12);
			setSelectedCodeForChoice(
					textForSoundRecordings1006Choice,
					marc21Field006List,
					13,
					13);
			setSelectedCodeForChoice(
					textForSoundRecordings2006Choice,
					marc21Field006List,
					14,
					14);
			setSelectedCodeForChoice(
					transposition006Choice,
					marc21Field006List,
					16,
					16);
		} else if (code.equals("p")) {
			setSelectedCodeForChoice(
					formOfItem23006Choice,
					marc21Field006List,
					6,
					6);
		} else if (code.equals("g") || code.equals("k") || code.equals("o") || code.equals("r")) {
			runningTime006TxtFld.setText(marc21Field006List.getModel().getElementAt(
					marc21Field006List.getSelectedIndex()).substring(
					1,
					4));
			setSelectedCodeForChoice(
					targetAudience006Choice,
					marc21Field006List,
					5,
					5);
			setSelectedCodeForChoice(
					governmentPublication006Choice,
					marc21Field006List,
					11,
					11);
			setSelectedCodeForChoice(
					formOfItem29006Choice,
					marc21Field006List,
					12,
					12);
			setSelectedCodeForChoice(
					typeOfVisualMaterial006Choice,
					marc21Field006List,
					16,
					16);
			setSelectedCodeForChoice(
					technique006Choice,
					marc21Field006List,
					17,
					17);
		} else if (code.equals("s")) {
			setSelectedCodeForChoice(
					frequency006Choice,
					marc21Field006List,
					1,
					1);
			setSelectedCodeForChoice(
					regularity006Choice,
					marc21Field006List,
					2,
					2);
			setSelectedCodeForChoice(
					typeOfContinuingResource006Choice,
					marc21Field006List,
					4,
					4);
			setSelectedCodeForChoice(
					formOfOriginalItem006Choice,
					marc21Field006List,
					5,
					5);
			setSelectedCodeForChoice(
					formOfItem23006Choice,
					marc21Field006List,
					6,
					6);
			setSelectedCodeForChoice(
					natureOfEntireWork006Choice,
					marc21Field006List,
					7,
					7);
			setSelectedCodeForChoice(
					natureOfContentsS1006Choice,
					marc21Field006List,
					8,
					8);
			setSelectedCodeForChoice(
					natureOfContentsS2006Choice,
					marc21Field006List,
					9,
					9);
			setSelectedCodeForChoice(
					natureOfContentsS3006Choice,
					marc21Field006List,
					10,
					10);
			setSelectedCodeForChoice(
					governmentPublication006Choice,
					marc21Field006List,
					11,
					11);
			setSelectedCodeForChoice(
					conferencePublication006Choice,
					marc21Field006List,
					12,
					12);
			setSelectedCodeForChoice(
					originalAlphabet006Choice,
					marc21Field006List,
					16,
					16);
			setSelectedCodeForChoice(
					entryConvention006Choice,
					marc21Field006List,
					17,
					17);
		}
	}
  private BookitCodeJComboBox      videoRecSpecMatDesignChoice;
  private BookitCodeJComboBox      unSpecSpecMatDesignChoice;

  private BookitCodeJComboBox      mapColorChoice;
  private BookitCodeJComboBox      electColorChoice;
  private BookitCodeJComboBox      globeColorChoice;
  private BookitCodeJComboBox      projectedColorChoice;
  private BookitCodeJComboBox      nonProjGraphColorChoice;
  private BookitCodeJComboBox      motionPicColorChoice;
  private BookitCodeJComboBox      videoRecColorChoice;
  private BookitCodeJComboBox      classOfBraille1Choice;
  private BookitCodeJComboBox      pos_negAspect03Choice;
  private BookitCodeJComboBox      altitudeOfSensorChoice;
  private BookitCodeJComboBox      speedChoice;

  private BookitCodeJComboBox      mapPhysicalMediumChoice;
  private BookitCodeJComboBox      globePhysicalMediumChoice;
  private BookitCodeJComboBox      classOfBraille2Choice;
  private BookitCodeJComboBox      electDimensionsChoice;
  private BookitCodeJComboBox      microFormDimensionsChoice;
  private BookitCodeJComboBox      baseOfEmulsionChoice;
  private BookitCodeJComboBox      primarySupportMaterialChoice;
  private BookitCodeJComboBox      motionPictureFormatChoice;
  private BookitCodeJComboBox      attitudeOfSensorChoice;
  private BookitCodeJComboBox      configOfPlayback04Choice;
  private BookitCodeJComboBox      videorecordingFormatChoice;

  private BookitCodeJComboBox      mapTypeOfReproductionChoice;
  private BookitCodeJComboBox      globeTypeOfReproductionChoice;
  private BookitCodeJComboBox      soundChoice;
  private BookitCodeJComboBox      levelOfContractionChoice;
  private BookitCodeJComboBox      projectedSoundOnMediumChoice;
  private BookitCodeJComboBox      motionPicSoundOnMediumChoice;
  private BookitCodeJComboBox      videoRecSoundOnMediumChoice;
  private BookitCodeJComboBox      reductionRatioRangeChoice;
  private BookitCodeJComboBox      secondarySupportMaterial05Choice;
  private BookitCodeJComboBox      cloudCoverChoice;
  private BookitCodeJComboBox      grooveWidth_pitchChoice;

  private BookitCodeJComboBox      production_reprodDetailsChoice;
  private JTextField               imageBitDepthTxtFld;
  private BookitCodeJComboBox      brailleMusicFormat1Choice;
  private BookitCodeJComboBox      projectedMediumForSoundChoice;
  private BookitCodeJComboBox      motionPicMediumForSoundChoice;
  private BookitCodeJComboBox      videoRecMediumForSoundChoice;
  private JTextField               reductionRatioTxtFld;
  private BookitCodeJComboBox      platformConstructionTypeChoice;
  private BookitCodeJComboBox      soundRecDimensionsChoice;

  private BookitCodeJComboBox      pos_negAspect07Choice;
  private BookitCodeJComboBox      brailleMusicFormat2Choice;
  private BookitCodeJComboBox      projectedDimensionsChoice;
  private BookitCodeJComboBox      motionPicDimensionsChoice;
  private BookitCodeJComboBox      videoRecDimensionsChoice;
  private BookitCodeJComboBox      platformUseCategoryChoice;
  private BookitCodeJComboBox      tapeWidthChoice;

  private BookitCodeJComboBox      brailleMusicFormat3Choice;
  private BookitCodeJComboBox      secondarySupportMaterial08Choice;
  private BookitCodeJComboBox      motionPicConfigOfPlaybackChoice;
  private BookitCodeJComboBox      videoRecConfigOfPlaybackChoice;
  private BookitCodeJComboBox      sensorTypeChoice;
  private BookitCodeJComboBox      tapeConfigurationChoice;

  private BookitCodeJComboBox      specialPhysicalCharacteristicsChoice;
  private BookitCodeJComboBox      fileFormatsChoice;

  // Fills the field 007 choices and text fields from the selected list entry,
  // depending on the category of material (position 0).
  private void setFiled007Options() {
    setSelectedCodeForChoice(categoryOfMaterialChoice, marc21Field007List, 0, 0);
    String code = categoryOfMaterialChoice.getSelectedCode();

    if (code.equals("a")) { // category of material: Map--genre/form: map/atlas
      setSelectedCodeForChoice(mapSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(mapColorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(mapPhysicalMediumChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(mapTypeOfReproductionChoice, marc21Field007List, 5, 5);
      setSelectedCodeForChoice(production_reprodDetailsChoice, marc21Field007List, 6, 6);
      setSelectedCodeForChoice(pos_negAspect07Choice, marc21Field007List, 7, 7);
    } else if (code.equals("c")) { // category of material: Electronic recource--genre/form:
                                   // software/data(numerical)
      setSelectedCodeForChoice(electSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(electColorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(electDimensionsChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(soundChoice, marc21Field007List, 5, 5);
      imageBitDepthTxtFld.setText(marc21Field007List.getModel().getElementAt(marc21Field007List.getSelectedIndex()).substring(6, 9));

      setSelectedCodeForChoice(fileFormatsChoice, marc21Field007List, 9, 9);
      setSelectedCodeForChoice(qualityAssuranceTargetsChoice, marc21Field007List, 10, 10);
      setSelectedCodeForChoice(antecedent_SourceChoice, marc21Field007List, 11, 11);
      setSelectedCodeForChoice(levelOfCompressionChoice, marc21Field007List, 12, 12);
      setSelectedCodeForChoice(reformattingQualityChoice, marc21Field007List, 13, 13);
    } else if (code.equals("d")) { // category of material: Globe--genre/form: globe
      setSelectedCodeForChoice(globeSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(globeColorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(globePhysicalMediumChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(globeTypeOfReproductionChoice, marc21Field007List, 5, 5);
    } else if (code.equals("f")) { // category of material: Tactile material--genre/form: braille+DMR
      setSelectedCodeForChoice(tactileSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(classOfBraille1Choice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(classOfBraille2Choice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(levelOfContractionChoice, marc21Field007List, 5, 5);
      setSelectedCodeForChoice(brailleMusicFormat1Choice, marc21Field007List, 6, 6);
      setSelectedCodeForChoice(brailleMusicFormat2Choice, marc21Field007List, 7, 7);
      setSelectedCodeForChoice(brailleMusicFormat3Choice, marc21Field007List, 8, 8);
      setSelectedCodeForChoice(specialPhysicalCharacteristicsChoice, marc21Field007List, 9, 9);
    } else if (code.equals("g")) { // category of material: Projected graphic--genre/form:
                                   // filmstrip + overheadtransp. + slide + transparency
      setSelectedCodeForChoice(projectedSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(projectedColorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(baseOfEmulsionChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(projectedSoundOnMediumChoice, marc21Field007List, 5, 5);
      setSelectedCodeForChoice(projectedMediumForSoundChoice, marc21Field007List, 6, 6);
      setSelectedCodeForChoice(projectedDimensionsChoice, marc21Field007List, 7, 7);
      setSelectedCodeForChoice(secondarySupportMaterial08Choice, marc21Field007List, 8, 8);
    } else if (code.equals("h")) { // category of material: Microform--genre/form:
                                   // aperture card/microfiche/microfilm
      setSelectedCodeForChoice(microFormSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(pos_negAspect03Choice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(microFormDimensionsChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(reductionRatioRangeChoice, marc21Field007List, 5, 5);
      reductionRatioTxtFld.setText(marc21Field007List.getModel().getElementAt(marc21Field007List.getSelectedIndex()).substring(6, 9));
      setSelectedCodeForChoice(microFormColorChoice, marc21Field007List, 9, 9);
      setSelectedCodeForChoice(emulsionOnFilmChoice, marc21Field007List, 10, 10);
      setSelectedCodeForChoice(microFormGenerationChoice, marc21Field007List, 11, 11);
      setSelectedCodeForChoice(microFormBaseOfFilmChoice, marc21Field007List, 12, 12);
    } else if (code.equals("k")) { // category of material: Non-projected graphic--genre/form: drawing + other
      setSelectedCodeForChoice(nonProjGraphSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(nonProjGraphColorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(primarySupportMaterialChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(secondarySupportMaterial05Choice, marc21Field007List, 5, 5);
    } else if (code.equals("m")) { // category of material: Motion picture--genre/form: film + videorec.(w/lt line)
      setSelectedCodeForChoice(motionPicSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(motionPicColorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(motionPictureFormatChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(motionPicSoundOnMediumChoice, marc21Field007List, 5, 5);
      setSelectedCodeForChoice(motionPicMediumForSoundChoice, marc21Field007List, 6, 6);
      setSelectedCodeForChoice(motionPicDimensionsChoice, marc21Field007List, 7, 7);
      setSelectedCodeForChoice(motionPicConfigOfPlaybackChoice, marc21Field007List, 8, 8);
      setSelectedCodeForChoice(productionElementsChoice, marc21Field007List, 9, 9);
      setSelectedCodeForChoice(pos_negAspect10Choice, marc21Field007List, 10, 10);
      setSelectedCodeForChoice(motionPicGenerationChoice, marc21Field007List, 11, 11);
      setSelectedCodeForChoice(motionPicBaseOfFilmChoice, marc21Field007List, 12, 12);
      setSelectedCodeForChoice(refinedCatOfColorChoice, marc21Field007List, 13, 13);
      setSelectedCodeForChoice(kindOfColorStockOrPrintChoice, marc21Field007List, 14, 14);
      setSelectedCodeForChoice(deteriorationStageChoice, marc21Field007List, 15, 15);
      setSelectedCodeForChoice(completenessChoice, marc21Field007List, 16, 16);
      filmInspectionDateTxtFld.setText(marc21Field007List.getModel().getElementAt(marc21Field007List.getSelectedIndex()).substring(17, 23));
    } else if (code.equals("o")) { // category of material: Kit--genre/form: kit
      setSelectedCodeForChoice(kitSpecMatDesignChoice, marc21Field007List, 1, 1);
    } else if (code.equals("q")) { // category of material: Notated musical(scores + parts)--genre/form:
                                   // notated music
      setSelectedCodeForChoice(notatedMusSpecMatDesignChoice, marc21Field007List, 1, 1);
    } else if (code.equals("r")) { // category of material: Remote-sensing image--genre/form: remoteSensingImage
      setSelectedCodeForChoice(renSensingImageSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(altitudeOfSensorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(attitudeOfSensorChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(cloudCoverChoice, marc21Field007List, 5, 5);
      setSelectedCodeForChoice(platformConstructionTypeChoice, marc21Field007List, 6, 6);
      setSelectedCodeForChoice(platformUseCategoryChoice, marc21Field007List, 7, 7);
      setSelectedCodeForChoice(sensorTypeChoice, marc21Field007List, 8, 8);
      setSelectedCodeForChoice(dataTypeChoice, marc21Field007List, 9, 10);
    } else if (code.equals("s")) { // category of material: Sound recording--genre/form: soundRecording
      setSelectedCodeForChoice(soundRecSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(speedChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(configOfPlayback04Choice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(grooveWidth_pitchChoice, marc21Field007List, 5, 5);
      setSelectedCodeForChoice(soundRecDimensionsChoice, marc21Field007List, 6, 6);
      setSelectedCodeForChoice(tapeWidthChoice, marc21Field007List, 7, 7);
      setSelectedCodeForChoice(tapeConfigurationChoice, marc21Field007List, 8, 8);
      setSelectedCodeForChoice(kindOfDiscCylinderTapeChoice, marc21Field007List, 9, 9);
      setSelectedCodeForChoice(kindOfMaterialChoice, marc21Field007List, 10, 10);
      setSelectedCodeForChoice(kindOfCuttingChoice, marc21Field007List, 11, 11);
      setSelectedCodeForChoice(specialPlaybackCharChoice, marc21Field007List, 12, 12);
      setSelectedCodeForChoice(captureAndStorageTechniqueChoice, marc21Field007List, 13, 13);
    } else if (code.equals("t")) { // category of material: Text--genre/form: text
      setSelectedCodeForChoice(textSpecMatDesignChoice, marc21Field007List, 1, 1);
    } else if (code.equals("v")) { // category of material: Videorec.(w/o lt line)--genre/form: motionPicture +
                                   // videoRecording
      setSelectedCodeForChoice(videoRecSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(videoRecColorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(videorecordingFormatChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(videoRecSoundOnMediumChoice, marc21Field007List, 5, 5);
      setSelectedCodeForChoice(videoRecMediumForSoundChoice, marc21Field007List, 6, 6);
      setSelectedCodeForChoice(videoRecDimensionsChoice, marc21Field007List, 7, 7);
      setSelectedCodeForChoice(videoRecConfigOfPlaybackChoice, marc21Field007List, 8, 8);
    } else if (code.equals("z")) { // category of material: Unspecified
      setSelectedCodeForChoice(unSpecSpecMatDesignChoice, marc21Field007List, 1, 1);
    }
  } // setFiled007Options()
	private BookitCodeJComboBox typeOfDateChoice;
	private JTextField date1TxtFld;
	private JTextField date2TxtFld;
	private BookitCodeJComboBox placeOfPublicationChoice;
	private BookitCodeJComboBox modifiedRecordChoice;
	private BookitCodeJComboBox catalogingSourceChoice;
	private BookitCodeJComboBox illustrations1Choice;
	private BookitCodeJComboBox relief1Choice;

	private BookitCodeJComboBox formOfCompositionChoice;
	private BookitCodeJComboBox frequencyChoice;
	
	private JTextField runningTimeTxtFld;

	private BookitCodeJComboBox illustrations2Choice;
	private BookitCodeJComboBox relief2Choice;

	private BookitCodeJComboBox regularityChoice;
	
	private BookitCodeJComboBox illustrations3Choice;
	private BookitCodeJComboBox relief3Choice;
	private BookitCodeJComboBox formatOfScoreChoice;
	
	private BookitCodeJComboBox illustrations4Choice;
	private BookitCodeJComboBox relief4Choice;
	private BookitCodeJComboBox typeOfContinuingResourceChoice;
	private BookitCodeJComboBox musicPartsChoice;
	private BookitCodeJComboBox targetAudienceChoice;
	private BookitCodeJComboBox projectionChoice;
	private BookitCodeJComboBox formOfOriginalItemChoice;
	private BookitCodeJComboBox formOfItem23Choice;
	private BookitCodeJComboBox natureOfContents1Choice;
	
	private BookitCodeJComboBox accompanyingMatter1Choice;
	private BookitCodeJComboBox natureOfEntireWorkChoice;
	private BookitCodeJComboBox natureOfContents2Choice;
	
	private BookitCodeJComboBox typeOfCartographicMaterialChoice;
	private BookitCodeJComboBox accompanyingMatter2Choice;
	private BookitCodeJComboBox natureOfContentsS1Choice;
	
	private BookitCodeJComboBox natureOfContents3Choice;
	private BookitCodeJComboBox typeOfComputerFileChoice;
	private BookitCodeJComboBox accompanyingMatter3Choice;
	private BookitCodeJComboBox natureOfContentsS2Choice;
	
	private BookitCodeJComboBox natureOfContents4Choice;
	private BookitCodeJComboBox accompanyingMatter4Choice;
	private BookitCodeJComboBox natureOfContentsS3Choice;
	private BookitCodeJComboBox governmentPublicationChoice;
	
	private BookitCodeJComboBox accompanyingMatter5Choice;
	private BookitCodeJComboBox conferencePublicationChoice;
	
	private BookitCodeJComboBox formOfItem29Choice;
	private BookitCodeJComboBox accompanyingMatter6Choice;
	private BookitCodeJComboBox festschriftChoice;
	private BookitCodeJComboBox textForSoundRecordings1Choice; // Text for sound recordings amd Index is the same position in
	
	private BookitCodeJComboBox indexChoice; // this is the reason why "1" and "2" are
	private BookitCodeJComboBox textForSoundRecordings2Choice; // added to the JComboBox variable
	private BookitCodeJComboBox literaryFormChoice;
	private BookitCodeJComboBox specialFormatChar1Choice;
	
	
	private BookitCodeJComboBox originalAlphabetChoice;
	private BookitCodeJComboBox transpositionChoice;
	
	private BookitCodeJComboBox typeOfVisualMaterialChoice;
	private BookitCodeJComboBox biographyChoice;
	
	private BookitCodeJComboBox specialFormatChar2Choice;
	private BookitCodeJComboBox entryConventionChoice;
	private BookitCodeJComboBox techniqueChoice;
	
	 private void setFiled008Options(){
		
			String code = typeOfRecordChoice.getSelectedCode();
			String blcode = bibliographicLevelChoice.getSelectedCode();
			//Fix fields
			setSelectedCodeForChoice( typeOfDateChoice,marc21Field008TxtFld,6,6);
			date1TxtFld.setText(marc21Field008TxtFld.getText().substring(7,11));
			date2TxtFld.setText(marc21Field008TxtFld.getText().substring(11,15));
			setSelectedCodeForChoice( placeOfPublicationChoice,marc21Field008TxtFld,15,17);
			setSelectedCodeForChoice( languageChoice,marc21Field008TxtFld,35,37);		
			setSelectedCodeForChoice( modifiedRecordChoice,marc21Field008TxtFld,38,38);
			setSelectedCodeForChoice( catalogingSourceChoice,marc21Field008TxtFld,39,39);
			 //Option fields
			if (code.equals("a") || code.equals("t")) { //"a" = Language material
				/**Text material continuing resource**/
	
				//Start BOOKS
				if (!blcode.equals("b") && !blcode.equals("i") && !blcode.equals("s")){ //"i"=Integrating resource(Loose leaf),"s"= Serial
						setSelectedCodeForChoice( illustrations1Choice,marc21Field008TxtFld,18,18);
						setSelectedCodeForChoice( illustrations2Choice,marc21Field008TxtFld,19,19);
						setSelectedCodeForChoice( illustrations3Choice,marc21Field008TxtFld,20,20);
						setSelectedCodeForChoice( illustrations4Choice,marc21Field008TxtFld,21,21);
						setSelectedCodeForChoice( targetAudienceChoice,marc21Field008TxtFld,22,22);
						setSelectedCodeForChoice( formOfItem23Choice,marc21Field008TxtFld,23,23);
						setSelectedCodeForChoice( natureOfContents1Choice,marc21Field008TxtFld,24,24);
						setSelectedCodeForChoice( natureOfContents2Choice,marc21Field008TxtFld,25,25);
						setSelectedCodeForChoice( natureOfContents3Choice,marc21Field008TxtFld,26,26);
						setSelectedCodeForChoice( natureOfContents4Choice,marc21Field008TxtFld,27,27);
						
						setSelectedCodeForChoice( governmentPublicationChoice,marc21Field008TxtFld,28,28);
						setSelectedCodeForChoice( conferencePublicationChoice,marc21Field008TxtFld,29,29);
						setSelectedCodeForChoice( festschriftChoice,marc21Field008TxtFld,30,30);		
						setSelectedCodeForChoice( indexChoice,marc21Field008TxtFld,31,31);
						setSelectedCodeForChoice( literaryFormChoice,marc21Field008TxtFld,33,33);
						setSelectedCodeForChoice( biographyChoice,marc21Field008TxtFld,34,34);								
				
				//End BOOKS
				//Start SERIALS
				} else { //"b", "i", "s" = continuing resources
					
					setSelectedCodeForChoice( frequencyChoice,marc21Field008TxtFld,18,18);
					setSelectedCodeForChoice( regularityChoice,marc21Field008TxtFld,19,19);
					setSelectedCodeForChoice( typeOfContinuingResourceChoice,marc21Field008TxtFld,21,21);	
					setSelectedCodeForChoice( formOfOriginalItemChoice,marc21Field008TxtFld,22,22);
					setSelectedCodeForChoice( formOfItem23Choice,marc21Field008TxtFld,23,23);
					setSelectedCodeForChoice( natureOfEntireWorkChoice,marc21Field008TxtFld,24,24);
					setSelectedCodeForChoice( natureOfContentsS1Choice,marc21Field008TxtFld,25,25);
					setSelectedCodeForChoice( natureOfContentsS2Choice,marc21Field008TxtFld,26,26);
					setSelectedCodeForChoice( natureOfContentsS3Choice,marc21Field008TxtFld,27,27);
							
					setSelectedCodeForChoice( governmentPublicationChoice,marc21Field008TxtFld,28,28);
					setSelectedCodeForChoice( conferencePublicationChoice,marc21Field008TxtFld,29,29);
					setSelectedCodeForChoice( originalAlphabetChoice,marc21Field008TxtFld,33,33);
					setSelectedCodeForChoice( entryConventionChoice,marc21Field008TxtFld,34,34);
				
				} //End SERIALS
				
			}else if (code.equals("m")) { //"m" = Computer File
				/**Computer file**/	
			
				setSelectedCodeForChoice( targetAudienceChoice,marc21Field008TxtFld,22,22);
				setSelectedCodeForChoice( formOfItem23Choice,marc21Field008TxtFld,23,23);
				setSelectedCodeForChoice( typeOfComputerFileChoice,marc21Field008TxtFld,26,26);
				setSelectedCodeForChoice( governmentPublicationChoice,marc21Field008TxtFld,28,28);
							
					} else if (code.equals("e") || code.equals("f")) { //"e" = Cartographic material															//"f" = Manuscript cartographic material
					/**Maps  Cartografiskt material**/
					
							setSelectedCodeForChoice( relief1Choice,marc21Field008TxtFld,18,18);	
							setSelectedCodeForChoice( relief2Choice,marc21Field008TxtFld,19,19);	
							setSelectedCodeForChoice( relief3Choice,marc21Field008TxtFld,20,20);		
							setSelectedCodeForChoice( relief4Choice,marc21Field008TxtFld,21,21);		
							setSelectedCodeForChoice( projectionChoice,marc21Field008TxtFld,22,23);
							setSelectedCodeForChoice( typeOfCartographicMaterialChoice,marc21Field008TxtFld,25,25);
							setSelectedCodeForChoice( governmentPublicationChoice,marc21Field008TxtFld,28,28);
							setSelectedCodeForChoice( formOfItem29Choice,marc21Field008TxtFld,29,29);	
							setSelectedCodeForChoice( indexChoice,marc21Field008TxtFld,31,31);						
							setSelectedCodeForChoice( specialFormatChar1Choice,marc21Field008TxtFld,33,33);					
							setSelectedCodeForChoice( specialFormatChar2Choice,marc21Field008TxtFld,34,34);
							
			} else if (code.equals("c") || code.equals("d")
					|| code.equals("i") || code.equals("j")) { 
					//NOTES "c" = Notated Music																					
					//"d" = Manuscript notated music							
					//"i" = nonmusical sound recording
					
					
				/**Printed music  Notskrift Tonad musik**/
			
				setSelectedCodeForChoice( formOfCompositionChoice,marc21Field008TxtFld,18,19);
				setSelectedCodeForChoice( formatOfScoreChoice,marc21Field008TxtFld,20,20);
				setSelectedCodeForChoice( musicPartsChoice,marc21Field008TxtFld,21,21);	
				setSelectedCodeForChoice( targetAudienceChoice,marc21Field008TxtFld,22,22);
				setSelectedCodeForChoice( formOfItem23Choice,marc21Field008TxtFld,23,23);								
				setSelectedCodeForChoice( accompanyingMatter1Choice,marc21Field008TxtFld,24,24);
				setSelectedCodeForChoice( accompanyingMatter2Choice,marc21Field008TxtFld,25,25);
				setSelectedCodeForChoice( accompanyingMatter3Choice,marc21Field008TxtFld,26,26);
				setSelectedCodeForChoice( accompanyingMatter4Choice,marc21Field008TxtFld,27,27);
				setSelectedCodeForChoice( accompanyingMatter5Choice,marc21Field008TxtFld,28,28);
				setSelectedCodeForChoice( accompanyingMatter6Choice,marc21Field008TxtFld,29,29);
				setSelectedCodeForChoice( textForSoundRecordings1Choice,marc21Field008TxtFld,30,30);
				setSelectedCodeForChoice( textForSoundRecordings2Choice,marc21Field008TxtFld,31,31);
				setSelectedCodeForChoice( transpositionChoice,marc21Field008TxtFld,33,33);
			}else if (code.equals("g") || code.equals("k")
			|| code.equals("o") || code.equals("r")) {
			/**Visual material**/
			
						runningTimeTxtFld.setText(marc21Field008TxtFld.getText().substring(18,21));
						setSelectedCodeForChoice( targetAudienceChoice,marc21Field008TxtFld,22,22);		
						setSelectedCodeForChoice( governmentPublicationChoice,marc21Field008TxtFld,28,28);		
						setSelectedCodeForChoice( formOfItem29Choice,marc21Field008TxtFld,29,29);
						setSelectedCodeForChoice( typeOfVisualMaterialChoice,marc21Field008TxtFld,33,33);
						setSelectedCodeForChoice( techniqueChoice,marc21Field008TxtFld,34,34);		
						
			}else if (code.equals("p")) { //"p" = Mixed material
				setSelectedCodeForChoice( formOfItem23Choice,marc21Field008TxtFld,23,23);
			}
			
			
			
	}
	
	private   void setSelectedCodeForChoice( BookitCodeJComboBox choise, Object field00xTxtFld, int startpos, int endpos){
	    String field00xTxt = null;
	    if(field00xTxtFld instanceof JTextField){
	    	field00xTxt = ((JTextField)field00xTxtFld).getText();
	    }else if(field00xTxtFld instanceof JList){
	    	int pos = ((JList<?>)field00xTxtFld).getSelectedIndex();
	    	field00xTxt = (String) ((JList<?>)field00xTxtFld).getModel().getElementAt(pos);
	    }
	    choise.setSelectedCode(field00xTxt.substring(startpos, endpos+1));
	    // the code is not among the choices, write the choice's code back into the field
	    if(!choise.getSelectedCode().equals( field00xTxt.substring(startpos, endpos+1))){
	    	
	    	uppdateMarc21Txtfield00x(choise, field00xTxtFld, startpos, endpos);
	    }	         
	}

	 private void uppdate_Choicepanel(String fieldConcept, boolean tmplateFlag) { 
		 disableDataHasChanged = true;
		 
		 String tmpStr =	get_PFilds_by_concept(cataloguingTableModel.getCatalogFields (), "c_foreign_marc" , "c_d_general_mat_designation");
		     if (tmpStr != null) {	      
			 objCodeTxtFld.setText(tmpStr.toUpperCase().trim());
			 	int index = objCodeOrdTab.indexOf(tmpStr.toLowerCase().trim());
    				if(index == -1)
					index = objCodeOrdTab.indexOf(tmpStr.toUpperCase().trim());
    				if (index >= 0) { 
    					objCodeChoice.setSelectedIndex(index);
			 	}  
		 }
			
		 tmpStr = 	get_PFilds_by_concept(cataloguingTableModel.getCatalogFields (), "c_foreign_marc" , "c_d_record_type");
		 if (tmpStr != null) {
		     	publTypeTxtFld.setText(tmpStr.toUpperCase());
		     	int index = publTypeTable.indexOfCode(tmpStr.toLowerCase());
		     	if(index == -1)
		     	index = publTypeTable.indexOfCode(tmpStr.toUpperCase());
		     	if (index >= 0) { 
		     		publTypeChoice.setSelectedIndex(index);
		     	}  	
		 }
			
		 tmpStr = 	get_PFilds_by_concept(cataloguingTableModel.getCatalogFields (), fieldConcept, "c_d_bibl_info_country");
		 	if (tmpStr != null) {
		  		countryOriginTxtFld.setText(tmpStr.toUpperCase());
		  		int index = countryTable.indexOfCode(tmpStr.toLowerCase().trim());
		  		if(index == -1)
		  			index = countryTable.indexOfCode(tmpStr.toUpperCase().trim());
		  		if (index >= 0) { 
		  			countryOriginChoice.setSelectedIndex(index);
			 }
		}
		 tmpStr = 	get_PFilds_by_concept(cataloguingTableModel.getCatalogFields (), fieldConcept,"c_d_bibl_info_main_language");
		 	if (tmpStr != null) {
			 	mainLangTxtFld.setText(tmpStr.toUpperCase());	
				int index = langTable.indexOfCode(tmpStr.toLowerCase());
				if(index == -1)
					index = langTable.indexOfCode(tmpStr.toUpperCase());
				if (index >= 0) { 
					mainLangChoice.setSelectedIndex(index);
				}	 
		 }
		 tmpStr = 	get_PFilds_by_concept(cataloguingTableModel.getCatalogFields (), "c_bibl_info_codes",  "c_d_bibl_info_children_school");
		 	if (tmpStr != null) {	
		 		ageGroupTxtFld.setText(tmpStr);	
		 		int index = ageGroupOrdTab.indexOf(tmpStr.toLowerCase());
		 		if(index == -1)
		 			index = ageGroupOrdTab.indexOf(tmpStr.toUpperCase());
		 		if (index >= 0) { 
		 			ageGroupChoice.setSelectedIndex(index);
		 		}
		 }  
		 tmpStr = 	get_PFilds_by_concept(cataloguingTableModel.getCatalogFields (), "c_bibl_info_codes", "c_d_bibl_info_lit_cat");
		 	if (tmpStr != null) {
		 		Integer tmpInt;  
		 			if (tmpStr.length() == 0 || tmpStr.compareTo(" ") == 0 ) {
		 				tmpInt = 2;
		 			}else{
		 				tmpInt = 1;  
		 			}
		 		int index = caLitCatOrdTab.indexOf(tmpInt);
		 		fictRefTxtFld.setText(tmpStr);
		 		fictRefChoice.setSelectedIndex(index);		
		 }
		 disableDataHasChanged = false;
	}
	
	private void ChoicepanelSetEnabled (Boolean enableFlag) {
	
		objCodeTxtFld.setEnabled(enableFlag);
		objCodeChoice.setEnabled(enableFlag);
		fictRefTxtFld.setEnabled(enableFlag);
		fictRefChoice.setEnabled(enableFlag);
		mainLangTxtFld.setEnabled(enableFlag);
		mainLangChoice.setEnabled(enableFlag);
		publTypeTxtFld.setEnabled(enableFlag);
		publTypeChoice.setEnabled(enableFlag);
		ageGroupTxtFld.setEnabled(enableFlag);
		ageGroupChoice.setEnabled(enableFlag);
		countryOriginTxtFld.setEnabled(enableFlag);
		countryOriginChoice.setEnabled(enableFlag);
	}

	//example: fieldConcept == c_bibl_info_codes, pFieldConcept == c_d_bibl_info_country
  private boolean valid_code(String newPFieldInfo, String fieldConcept, String pFieldConcept) {
	
	boolean ret_u = true; //upper case
	boolean ret_l = true; //lower case
	if (fieldConcept.compareTo("c_foreign_marc") == 0) {	
		if (pFieldConcept.compareTo("c_d_general_mat_designation") == 0){		
			ret_u = objCodeOrdTab.containsKey(newPFieldInfo.toUpperCase().trim());
			ret_l = objCodeOrdTab.containsKey(newPFieldInfo.toLowerCase().trim());
		}else if (pFieldConcept.compareTo("c_d_record_type") == 0) {
			ret_u = publTypeTable.containsCode(newPFieldInfo.toUpperCase().trim());
			ret_l = publTypeTable.containsCode(newPFieldInfo.toLowerCase().trim());
		}else if (pFieldConcept.compareTo("c_d_bibl_info_country") == 0) {
			ret_u = countryTable.containsCode(newPFieldInfo.toUpperCase().trim());
			ret_l = countryTable.containsCode(newPFieldInfo.toLowerCase().trim());
		}else if (pFieldConcept.compareTo("c_d_bibl_info_main_language") == 0){
			ret_u = langTable.containsCode(newPFieldInfo.toUpperCase().trim());
			ret_l = langTable.containsCode(newPFieldInfo.toLowerCase().trim());
	  	}
	}else if (fieldConcept.compareTo("c_bibl_info_codes") == 0) {
		
			if (pFieldConcept.compareTo("c_d_bibl_info_children_school") == 0) {	
				ret_l = (newPFieldInfo.compareTo(" ") == 0 || newPFieldInfo.compareTo("j") == 0);
				ret_u = false;
			}else if (pFieldConcept.compareTo("c_d_bibl_info_lit_cat") == 0) {	
				ret_l = (newPFieldInfo.compareTo(" ") == 0 || newPFieldInfo.compareTo("1") == 0);
				ret_u = false;
			} else if (pFieldConcept.compareTo("c_d_bibl_info_country") == 0) {
				ret_u = countryTable.containsCode(newPFieldInfo.toUpperCase().trim());
				ret_l = countryTable.containsCode(newPFieldInfo.toLowerCase().trim());
			}else if (pFieldConcept.compareTo("c_d_bibl_info_main_language") == 0){
				ret_u = langTable.containsCode(newPFieldInfo.toUpperCase().trim());
				ret_l = langTable.containsCode(newPFieldInfo.toLowerCase().trim());
		  	}
	}
	return (ret_u || ret_l);
    			
}

    private void uppdate_PFilds_by_concept(List<CatalogFieldCon> catalogFields,
             String FieldConceptId,String PFieldConceptId, String data){

        int index = 0;
        boolean found = false;
        Iterator<CatalogFieldCon> it =catalogFields.iterator();
        while (it.hasNext()) {
            CatalogFieldCon  catalogFieldCon  =it.next();
            if(catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                found = true;
                break;
            }
            index++;
        }

        if(found) {

             List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
             Iterator<CatalogPFieldCon> it1 =catalogPFieldConList.iterator();
                while (it1.hasNext()) {
                    CatalogPFieldCon  catalogPFieldCon  =it1.next();
                    if(catalogPFieldCon.getPFieldConceptId().compareTo(PFieldConceptId) == 0) {
                        if(catalogPFieldCon.getPFieldType().intValue() == 2 || catalogPFieldCon.getPFieldType().intValue() == 4){
                            while(data.length() <= catalogPFieldCon.getPFieldEndPos().intValue()-
                                            catalogPFieldCon.getPFieldStartPos().intValue()){
                                data += " ";
                            }
                        }
                        catalogPFieldCon.setPFieldValue(data);
                        cataloguingTableModel.fireTableCellUpdated(index, 4);
                    }
                }
        }
    }
    
    
    private void uppdate_Fild_by_concept(List<CatalogFieldCon> catalogFields,
             String FieldConceptId,String data){
 
           
        int index = 0;
        boolean found = false;
        Iterator<CatalogFieldCon> it =catalogFields.iterator();
        while (it.hasNext()) {
            CatalogFieldCon  catalogFieldCon  =it.next();
            if(catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                found = true;
                break;
            }
            index++;
        }

         if(found) {

             List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
             Iterator<CatalogPFieldCon> it1 =catalogPFieldConList.iterator();
                while (it1.hasNext()) {
                    CatalogPFieldCon  catalogPFieldCon  =it1.next();
                    if((catalogPFieldCon.getPFieldStartPos() != null) && (catalogPFieldCon.getPFieldEndPos() != null)) {
                        catalogPFieldCon.setPFieldValue(data.substring(catalogPFieldCon.getPFieldStartPos().intValue(),
                                catalogPFieldCon.getPFieldEndPos().intValue()+1));
                    }
                }
                cataloguingTableModel.fireTableCellUpdated(index, 4);
        }
    }
    
    private void uppdate_Filds_by_concept(List<CatalogFieldCon>catalogFields,
            String FieldConceptId,JList<String> data) {
        
        int count = 0;
        Iterator<CatalogFieldCon> it = catalogFields.iterator();
        while (it.hasNext()) {
            CatalogFieldCon catalogFieldCon = it.next();
            if(catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                count ++;
            }
        }

        if(count == data.getModel().getSize()) {

            int index = 0;
            int listIndex = 0;
            it = catalogFields.iterator();
            while (it.hasNext()) {
                CatalogFieldCon  catalogFieldCon  =it.next();
                if(catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {

                    List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
                    Iterator<CatalogPFieldCon> PFIt =catalogPFieldConList.iterator();

                    while (PFIt.hasNext()) {
                        CatalogPFieldCon  catalogPFieldCon  =PFIt.next();
                        if((catalogPFieldCon.getPFieldStartPos() != null) && (catalogPFieldCon.getPFieldEndPos() != null)) {
                            if(catalogPFieldCon.getPFieldEndPos().intValue() < data.getModel().getElementAt(listIndex).length()){
                                catalogPFieldCon.setPFieldValue(data.getModel().getElementAt(listIndex).
                                        substring(catalogPFieldCon.getPFieldStartPos().intValue(),
                                        catalogPFieldCon.getPFieldEndPos().intValue()+1));
                            }
                        }
                    }
                    cataloguingTableModel.fireTableCellUpdated(index, 4);
                    listIndex++;
                }
                index++;
            }
        }else{
            int size = cataloguingTableModel.getRowCount();
            if(size > 0){
                CatalogFieldCon catalogFieldCon;
                for (int i = size-1;i >= 0; i--){
                    catalogFieldCon = cataloguingTableModel.getCatalogRow(i);
                    if(catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0){
                        cataloguingTableModel.removeRow(i);
                    }
                }
            }
            for (int i=0;i<data.getModel().getSize();i++) {

                String fieldCode = getFieldCodeFromMarcFieldConceptId(FieldConceptId);
                CatalogFieldCon catalogFieldCon = new CatalogFieldCon();
                catalogFieldCon.setFieldName(getDesciptionFromFieldCode(fieldCode));
                catalogFieldCon.setFieldCode(fieldCode);
                catalogFieldCon.setFieldConceptId(FieldConceptId);
                catalogFieldCon.setIndicatorOne(getDefaultIndicatorOneFromTemplate(fieldCode));
                catalogFieldCon.setIndicatorTwo(getDefaultIndicatorTwoFromTemplate(fieldCode));
                catalogFieldCon.setInTemplate(true);

                CatalogFieldCon tmpCatalogFieldCon = getInfoForField(fieldCode,"","");
                List<CatalogPFieldCon> tmpCatalogPFieldList;
                tmpCatalogPFieldList = tmpCatalogFieldCon.getCatalogPFieldCon();
                Iterator<CatalogPFieldCon> PFIt =tmpCatalogPFieldList.iterator();
                while (PFIt.hasNext()) {
                    CatalogPFieldCon catalogPFieldCon  =PFIt.next();
                    if((catalogPFieldCon.getPFieldStartPos() != null) && (catalogPFieldCon.getPFieldEndPos() != null)) {
                        if(catalogPFieldCon.getPFieldEndPos().intValue() < data.getModel().getElementAt(i).length()){
                            catalogPFieldCon.setPFieldValue(data.getModel().getElementAt(i).
                                    substring(catalogPFieldCon.getPFieldStartPos().intValue(),
                                    catalogPFieldCon.getPFieldEndPos().intValue()+1));
                        }
                    }
                }
                catalogFieldCon.setCatalogPFieldCon(tmpCatalogPFieldList);

                // Insert the new field before the first row whose field code is not lower
                int row = cataloguingTableModel.getRowCount();
                CatalogFieldCon lastFieldCon1 = null;
                CatalogFieldCon tmpFieldCon1 = null;
                for (int j=0;j< cataloguingTableModel.getRowCount();j++) {
                    if (j==0) {
                        lastFieldCon1 = cataloguingTableModel.getCatalogRow(j);
                    }else{
                        tmpFieldCon1 = cataloguingTableModel.getCatalogRow(j);
                        if (lastFieldCon1.getFieldCode().compareTo(fieldCode) <0  &&
                                tmpFieldCon1.getFieldCode().compareTo(fieldCode) >= 0){
                            row = j;
                            break;
                        }else{
                            lastFieldCon1 = tmpFieldCon1;
                        }
                    }
                }
                cataloguingTableModel.addNewRow(catalogFieldCon, row);
            }
        }
    }
        
    
    private String get_PFilds_by_concept(List<CatalogFieldCon> catalogFields, 
            String FieldConceptId, String PFieldConceptId){
 
            String data = null;
            int index = 0;
            boolean found = false;
            Iterator<CatalogFieldCon> it =catalogFields.iterator();
            while (it.hasNext()) {
                CatalogFieldCon  catalogFieldCon  =it.next();
                if(catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                    found = true;
                    break;
                }
                index++;
            }
            if(found) {
                List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
                Iterator<CatalogPFieldCon>  it1= catalogPFieldConList.iterator();
                while (it1.hasNext()) {
                    CatalogPFieldCon catalogPFieldCon  =it1.next();
                    if(catalogPFieldCon.getPFieldConceptId().compareTo(PFieldConceptId) == 0) {
                        data= catalogPFieldCon.getPFieldValue();
                    }
                }
            }
            return data;
      }
    private String get_Fild_by_concept(List<CatalogFieldCon> catalogFields , String FieldConceptId){
 
        String data = null;
        int index = 0;
        boolean found = false;
        Iterator<CatalogFieldCon> it = catalogFields.iterator();
        while (it.hasNext()) {
            CatalogFieldCon catalogFieldCon = it.next();
            if (catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                found = true;
                break;
            }
            index++;
        }

        if (found) {
            List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
            Iterator<CatalogPFieldCon> it1 = catalogPFieldConList.iterator();
            while (it1.hasNext()) {

                CatalogPFieldCon  catalogPFieldCon  =it1.next();
                String partField = catalogPFieldCon.getPFieldValue();
                // if partField is missing or shorter than the template size for partField, the pfield is fixed with trailing blanks 
                if ((partField == null) || (partField.length() < ((catalogPFieldCon.getPFieldEndPos().intValue()-catalogPFieldCon.getPFieldStartPos().intValue())+1))) {
                    partField = fixPFieldValue(partField,catalogPFieldCon.getPFieldStartPos(),catalogPFieldCon.getPFieldEndPos());
                }
                if(data == null ){
                    data = partField;
                }else{
                    data += partField;
                }
            }
        }
        return data;
    }
    
    private String fixPFieldValue (String inPFieldValue, int startPos, int endPos) {
        // if PFieldValue does not exist or is shorter than the template size for partField, the pfield is fixed with trailing blanks
        StringBuilder outPFieldValue = new StringBuilder();
        int pFLen = 0;
        if (inPFieldValue != null) {
            pFLen = inPFieldValue.length();
        }
        int templateLen = (endPos-startPos)+1;
        for (int i=0;i < templateLen;i++) {
            if (i < pFLen) {
                outPFieldValue.append(inPFieldValue.charAt(i));
            } else {
                outPFieldValue.append(" ");
            }
        }
        return outPFieldValue.toString();
    }
    
    private List<String> get_Filds_by_concept(List<CatalogFieldCon> catalogFields,  
            String FieldConceptId) {
        
        List<String> dataList = new ArrayList<String>();
        int index = 0;
        String data;
        Iterator<CatalogFieldCon> it = catalogFields.iterator();
        while (it.hasNext()) {
            CatalogFieldCon catalogFieldCon = it.next();
            if (catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                data = null;
                List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
                Iterator<CatalogPFieldCon> pfIt = catalogPFieldConList.iterator();
                while (pfIt.hasNext()) {
                    CatalogPFieldCon catalogPFieldCon = pfIt.next();
                    if(data == null){
                        data = catalogPFieldCon.getPFieldValue();
                    }else{
                        data += catalogPFieldCon.getPFieldValue();
                        
                    }
                }
                dataList.add(data);
                
            }
            index++;
        } //End while (it.hasNext()) {
        return dataList;
    }
    
  /**
  * Removes the Title no. from record when cataloguing.
  */
    private void removeTitleNumberFromRecord(List<CatalogFieldCon> catalogFields){

        int index = 0;
        boolean found = false;
        Iterator<CatalogFieldCon> it =catalogFields.iterator();
        while (it.hasNext()) {
            CatalogFieldCon  catalogFieldCon  =it.next();
            if((catalogFieldCon.getFieldConceptId().compareTo("c_control_no") == 0) ||
                (catalogFieldCon.getFieldConceptId().compareTo("c_bibl_info_codes") == 0 )||
                (catalogFieldCon.getFieldConceptId().compareTo("c_change_time") == 0)){
                found = true;
            }
            if(found) {
                List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
                Iterator<CatalogPFieldCon> itPf =catalogPFieldConList.iterator();
                while (itPf.hasNext()) {
                    CatalogPFieldCon  catalogPFieldCon  =itPf.next();
                    if((catalogPFieldCon.getPFieldConceptId().equals("c_d_control_no")) ||
                        (catalogPFieldCon.getPFieldConceptId().equals("c_d_revised")) ||
                        (catalogPFieldCon.getPFieldConceptId().equals("c_d_created"))){
                        StringBuilder newPFieldValue = new StringBuilder();
                        for(int i = catalogPFieldCon.getPFieldStartPos();
                            i<= catalogPFieldCon.getPFieldEndPos().intValue(); i ++) {
                            newPFieldValue.append(" ");
                        }
                        catalogPFieldCon.setPFieldValue(newPFieldValue.toString());
                        cataloguingTableModel.fireTableCellUpdated(index, 4);  
                    }
                }

            } // End  if(found) {
            index++;
        }//End while
    }


    private void doIndex() {
        
        if (catRecId != null) {
            try {
                catRec.doIndexNow(catRecId);
                dbConn.commit();
                doIndexBtn.setEnabled(false);
                
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
        
    }
     /**
  * Asks for confirmation, deletes the current catalog record and then
  * shows the template record.
  */
    private void removeCatalogRecord() {
        
        int res = displayWarningDlg(getString("txt_del_record"));

        if (res == 0) {
            if (removeRecord(catRecId)) {
                catRecId = null;
                catalogRecCon = null;
                displayTemplateRecord();
            }
        }
    }
    
    private boolean removeRecord(Integer catRecId) {
        
        try {
            catRec.delCatRec(catRecId, 0, true);
            dbConn.commit();
            dataHasChanged = false;
            enebleSaveUpdateBtn(dataHasChanged);
            return true;
        } catch (SQLException sE) {
            if ((sE.getErrorCode() == 51122) || (sE.getErrorCode() == 51090)) {
                int res = 1;
                try {
                    if (sE.getErrorCode() == 51122) {
                        res = displayWarningDlg(getString("txt_question_delete_pe_year_info"));
                    } else {
                        res = displayWarningDlg(getString("txt_question_delete_reservations"));
                    }
                    if (res == 0) {
                        catRec.delCatRec(catRecId, 0, false);
                        dbConn.commit();
                        dataHasChanged = false;
                        enebleSaveUpdateBtn(dataHasChanged);
                        return true;
                    }                    
                } catch (SQLException sq) {
                    displayExceptionDlg(sq);
                    toFront();
                    return false;
                }
            } else {
                displayExceptionDlg(sE);
            }
            toFront();
            return false;
        }
    }
 
    private void displayFictiousFrame() {
      
        if (dataHasChanged) {
            displayInfoDlg(getString("txt_save_first"));
        }else if(fictCopyFrame == null){
            setWaitCursor();
            
            try {
                fictCopyFrame = (CaFictCopyFrame)
                                this.createFrame(this, "se.obteza.humlan.catalogue.CaFictCopyFrame.class");
                fictCopyFrame.setCatRecId(new Integer(catRecId.intValue()));
                fictCopyFrame.setVisible(true);
                
            } catch (BTJCreateFrameException bE) {
                displayExceptionDlg(bE);
            }
        }
    }

    private void displayResourceFrame() {
      
        if(resourceFrame == null){            
            
            setWaitCursor();
            
            try {
                resourceFrame = (ResourceFrame)
                                this.createFrame(this, "se.obteza.humlan.catalogue.ResourceFrame.class");
                resourceFrame.setCatId(new Integer(catRecId.intValue()));
                resourceFrame.setVisible(true);
                
            } catch (BTJCreateFrameException bE) {
                displayExceptionDlg(bE);
            }
        }
    }

    private void searchAuthRegistry() {
        
        if (authPostFrame == null) {
            
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    
                    try {
                        authPostFrame = (AuthPostFrame)
                                createFrame(CataloguingRecordFrame.this, "se.obteza.humlan.catalogue.AuthPostFrame.class");
                        authPostFrame.setParentFrame(CataloguingRecordFrame.this);
                        authPostFrame.setVisible(true);
                    } catch (BTJCreateFrameException bE) {
                        displayExceptionDlg(bE);
                    }
                }
            });
        }
    }
  /**
  * Starts a new catalog record from the template, offering to save
  * unsaved changes first.
  */
    private void createNewCatalogRecord(){
       
         if (saveBtn.isEnabled()) {
            int answer = displayQuestionDlg(getString("txt_unsaved_items"),0);
            if (answer == 0) {
                // SAVE
                saveRecord(true, true);
            } else {
                dataHasChanged = false;
                enebleSaveUpdateBtn(dataHasChanged);
            }
        }
        toFront();
        catRecId = null;
        titleNoStr = null;
        caSupplerId = GlobalParams.SUPPLIER_ID;        
        setFrameTitle(catRecId);
        newCatalogPost = true;
        catalogRecCon = null;
        enableButtons(false);
        displayTemplateRecord();
    }
    
    private void enableButtons(boolean enable) {
        
        removeBtn.setEnabled(enable);
        sendToBtn.setEnabled(enable);
        sendToComboBx.setEnabled(enable);
        localizeBtn.setEnabled(enable);
        fictiousBtn.setEnabled(enable);
        resourcesBtn.setEnabled(enable);
        doIndexBtn.setEnabled(enable);
    }
 /**
  * Opens a frame to locate selected catalog record.
  */
    private void localizeRecord(){
                                
        if (dataHasChanged) {
            displayInfoDlg(getString("txt_save_first"));
        }else if(locateFrame == null){
            
            setWaitCursor();
            
            try {
                locateFrame = (LocateFrame)
                                this.createFrame(this, "se.obteza.humlan.catalogue.locate.LocateFrame.class");
                
                locateFrame.setVisible(true);
                String locMarcStr = null;
                
                try {
                    locMarcStr = catRec.getTitleInfo(new Integer(catRecId.intValue()), 2, 4);
                    
                } catch (SQLException e) {
                    return;
               }
               locateFrame.setLabelCon(catRecId,locMarcStr);               
                
            } catch (BTJCreateFrameException bE) {
                displayExceptionDlg(bE);
            }
        }
    }
	 
	 private void sendCatalogRecord(){
		 setWaitCursor();
		 
		 String sendToStr = (String)sendToComboBx.getSelectedItem();
		 if (sendToStr.equals(kifChoiceStr)) { 
			 try {
				 orderFrame = (OrderFrame) createFrame(this, "se.obteza.humlan.kif.OrderFrame.class");
				 orderFrame.setVisible(true);	
				 orderFrame.setPurchaseItem(catRecId);
			} catch (NumberFormatException nfE) {
				setDefaultCursor();
				displayInfoDlg(getString("txt_invalid_cat_rec"));				
			} catch (BTJCreateFrameException  bE) {
				setDefaultCursor();
				displayExceptionDlg(bE);
			}
	    } else if (sendToStr.equals(peChoiceStr)) {         
	    	try {
				peOrderFrame = (PeOrderFrame) createFrame(this, "se.obteza.humlan.periodica.order.PeOrderFrame.class");
				peOrderFrame.setPeriodicaItem(catRecId);
				peOrderFrame.setVisible(true);
			} catch (NumberFormatException nfE) {
				setDefaultCursor();
				displayInfoDlg(getString("txt_invalid_cat_rec"));
				return;
			} catch (BTJCreateFrameException bE) {
				setDefaultCursor();
				displayExceptionDlg(bE);
				return;
			}
	    } else if (sendToStr.equals(illChoiceStr)) {  
	    	try {
				IllOrderFrame tIllOrderFrame = (IllOrderFrame) createFrame(this, "se.obteza.humlan.ill.IllOrderFrame.class");
				tIllOrderFrame.setIll(catRecId);
				tIllOrderFrame.setVisible(true);
			} catch (BTJCreateFrameException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
	    }
	 }
	 
	 private void validateRecord(){
		 List<SyErrorLogCon> errorList = null;
		 
		 if (catRecId == null) {
			 catalogRecCon = new CatalogRecCon(); 
			 catalogRecCon.setCatalogFieldCon(cataloguingTableModel.getCatalogFields());
		 }
		 try {			
			 if (anyMandatoryFieldCodeMissing(catalogRecCon)) {
				  return;
			 }
			 errorList = caCatRec.validateRecord(catalogRecCon);
			 setDataInErrorTable(errorList);
			 if (errorList.size() > 0) {
				 tabbedPane.setSelectedIndex(2);
			 } else {
				 displayInfoDlg(getString("txt_validate_ok"));
			 }
		 } catch (java.sql.SQLException e) {
				 displayExceptionDlg(e);
		 }
	}
	 
     private boolean saveRecord(boolean checkISBN, boolean refresh){
		 CataloguingRetCon retCon;
		 List<SyErrorLogCon> errorList=null;

		 try {   		
			editingStopped();
			
			if (catRecId == null) {
				boolean localChanged = false;		 
				if (titleNoStr == null) {
					titleNoStr = caCatRec.getTitleNo();
					uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(),"c_control_no", "c_d_control_no",titleNoStr);
				} 
				catalogRecCon = new CatalogRecCon(); 
			    catalogRecCon.setCatalogFieldCon(cataloguingTableModel.getCatalogFields());
			    if (anyMandatoryFieldCodeMissing(catalogRecCon)) {
					 return false;
				}
				
			    DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
			    uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_bibl_info_codes", "c_d_created", dateFormat.format(GlobalInfo.getDate()));
				retCon = caCatRec.insertCatalogRecord(catalogRecCon,  titleNoStr, getCatalogTypeId(), caSupplerId,  null, null, noExportChkBox.isSelected(), oaiChkBox.isSelected(), checkISBN, localChanged);
				catRecId = retCon.getCaCatalogRecordId();
				if (catRecId != null) {
					 updateUnmatchedKeywords(catalogRecCon,catRecId);
				}
				
				errorList = retCon.getCatErrorList();
				setDataInErrorTable(errorList);
				setFrameTitle(catRecId);
				
			}
			else  if (saveBtn.isEnabled()){
				if (anyMandatoryFieldCodeMissing(catalogRecCon)) {
					 return false;
				 }
				
				retCon = caCatRec.updateCatalogRecord( catalogRecCon, catRecId,  getCatalogTypeId(), null,  null, noExportChkBox.isSelected(), oaiChkBox.isSelected(), checkISBN);
				updateUnmatchedKeywords(catalogRecCon,catRecId);
				errorList = retCon.getCatErrorList();
				setDataInErrorTable(errorList);
			}
 
			if (errorList == null || errorList.size() == 0) {
				dataHasChanged = false;
				enebleSaveUpdateBtn(dataHasChanged);
				enableButtons(true);
				dbConn.commit();
				setCatalogRecId(catRecId, refresh, titleNoStr);
				return true;
			}
			tabbedPane.setSelectedIndex(2);
			return false;
		 } catch (java.sql.SQLException | InvalidConfigurationException e) {
			 if (e instanceof java.sql.SQLException && ((java.sql.SQLException)e).getErrorCode() == 51134) {
				 // ask whether to save anyway, then retry without the ISBN check
				 int answer = displayQuestionDlg(e.getMessage() + "\n"  + getString("txt_still_save_question"), 0);         
				 if (answer == 0) {
					if (titleNoStr != null) {
						uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(),"c_control_no", "c_d_control_no",titleNoStr);
					}
					saveRecord(false, false);
				 } 
				
			 } else {
				 displayExceptionDlg(e);
			 }
			 return false;
		 }
	} 
	 
	 private void updateUnmatchedKeywords(CatalogRecCon catalogRecCon, Integer catRecId) throws java.sql.SQLException, InvalidConfigurationException {
		 Iterator<CatalogPFieldCon> itPf;
		 CatalogPFieldCon catalogPFieldCon;
		 List<String> unmatchedList = null;
		 
		 if (caAuthSupplier.haveActiveAuthSupplier(GlobalInfo.getAcctOrgId())){
			 Iterator<CatalogFieldCon> itF = catalogRecCon.getCatalogFieldCon().iterator();
			 while (itF.hasNext()){
				 CatalogFieldCon catalogFieldCon = itF.next();
				 itPf = catalogFieldCon.getCatalogPFieldCon().iterator();
				 while (itPf.hasNext()){
					 catalogPFieldCon = itPf.next();
					 if (catalogPFieldCon.getPFieldValue() != null) {
						 OrderedTable<Integer, CaAuthSupplierCon> AuthSuppOrdTab = caAuthSupplier.getInfoAuthSupplier(GlobalInfo.getAcctOrgId(),catalogFieldCon.getFieldCode(), catalogFieldCon.getIndicatorOne(), catalogFieldCon.getIndicatorTwo(), catalogPFieldCon.getPFieldCode());
						 if (AuthSuppOrdTab != null && AuthSuppOrdTab.size() > 0){
							 boolean first = true;
							 Iterator<CaAuthSupplierCon> it = AuthSuppOrdTab.getValues();
							 while (it.hasNext()){
								  CaAuthSupplierCon caAuthSupplierCon = it.next();
								  if (first) {
									  keyWord = new Keyword(caAuthSupplierCon.urlStr, caAuthSupplierCon.searchPathStr);
									  first = false;
								  } else {
									  keyWord.addConfiguration(caAuthSupplierCon.urlStr, caAuthSupplierCon.searchPathStr);
								  }							
							 }
							 if (!keyWord.verify(catalogPFieldCon.getPFieldValue())) {
								if (unmatchedList == null) {
									unmatchedList = new ArrayList<String>();
								}
								unmatchedList.add(catalogPFieldCon.getPFieldValue());
							}
						 }
					 }
				 }
			  }
		  }
		 caCatRec.doUpdateUnmatchedKeyword(catRecId, (ArrayList<String>) unmatchedList);
	 }
		
	 
	 private void addOne007field() { 
		 marc21Field007ListModel.addElement("a                      ");
		 marc21Field007List.setSelectedIndex(marc21Field007ListModel.getSize()-1);
		 clear_007_txt = false;
		 setFiled007Options();
		 clear_007_txt = true;
		 make007FildsViselbel();
		 field007DelBtn.setEnabled(true);
	 }
	 
	 private void removeOne007field() { 
		 int index = marc21Field007List.getSelectedIndex();
		 int newIndex;
		 int size = marc21Field007ListModel.getSize(); 
		 
		 marc21Field007ListModel.removeElementAt(index);
		 
		 if (size == 1) {   // Nothing in the list 
			 makeAll007FildsInviselbel();
		     field007DelBtn.setEnabled(false);
		 } else {          // Select one field in the list
			 newIndex = index;
			 if (index == size-1) { // removed item in last position
				newIndex = index-1; // move selection to index-1
			 } 
			 marc21Field007List.setSelectedIndex(newIndex);
			 clear_007_txt = false;
			 setFiled007Options();
			 clear_007_txt = true;
			 make007FildsViselbel();
		 }
		lastMarc21Tab = 5;
	 }
	 
	 private void addOne006field() { 
		 marc21Field006ListModel.addElement("a                 ");
		 marc21Field006List.setSelectedIndex(marc21Field006ListModel.getSize()-1);
		 clear_006_txt = false;
		 setFiled006Options();
		 clear_006_txt = true;
		 make006FildsViselbel();
		 field006DelBtn.setEnabled(true);
	 }
	 private void removeOne006field() { 
		 int index = marc21Field006List.getSelectedIndex();
		 int newIndex;
		 int size = marc21Field006ListModel.getSize(); 
		 
		 marc21Field006ListModel.removeElementAt(index);
		 
		 if (size == 1) {   // Nothing in the list 
			 makeAll006FildsInviselbel();
		     field006DelBtn.setEnabled(false);
		 } else {          // Select one field in the list
			 newIndex = index;
			 if (index == size-1) { // removed item in last position
				newIndex = index-1; // move selection to index-1
			 } 
			 marc21Field006List.setSelectedIndex(newIndex);
			 clear_006_txt = false;
			 setFiled006Options();
			 clear_006_txt = true;
			 make006FildsViselbel();
		 }
		 lastMarc21Tab = 4;
	 }
	 
	 private void setDataInErrorTable(List<SyErrorLogCon> errorList){
			errorTableModel.emptyTable();
			if (errorList != null){
				errorTableModel.setData(errorList);
			} 
	 }
	 
	 private Integer getCatalogTypeId(){
		 String sel = (String) catFormatComboBx.getSelectedItem();
		 Integer ct = null;
		 for (Enumeration<CatalogTypeCon> e = catalogTypeOrdTab.elements(); e.hasMoreElements();){
			 CatalogTypeCon ctc = e.nextElement();
			 if (ctc.nameStr == sel) {
				 ct = catalogTypeOrdTab.getKey(ctc);
				 break;
			 }
		 }
		 if (ct == -1) {
			 return 1;
		 }
		 return ct;
	 }
	 
	 TreeSelectionListener templateTreeSelectionListener = new TreeSelectionListener() {
		public void valueChanged(TreeSelectionEvent e) {
			if (templateTree.getLastSelectedPathComponent() instanceof TemplateDetailTreeNode) 
				templateTree_valueChanged();
		}
	};

	private void templateTree_valueChanged() {
		int answer = 0 ;
		try {
			TemplateDetailTreeNode node = (TemplateDetailTreeNode) templateTree.getLastSelectedPathComponent();
			if (node != null) {
				CaUserTemplateCon caUserTemplateCon = node.getCaUserTemplateCon();
				enableNewCopyButton(caUserTemplateCon);
				if (dataHasChanged) {
					answer = displayWarningDlg(getString("txt_unsaved_items"), 14 ,0);
					if (answer == 0) {
						saveRecord(true, true);
					} else if (answer == 1) {
						dataHasChanged = false;
						enebleSaveUpdateBtn(dataHasChanged);
					}
				}
				if (answer != 2) {
						setTemplateToUse(node.getCaUserTemplateCon());
				}
			}
		} catch (java.sql.SQLException sqle) {
			displayExceptionDlg(sqle);
		}
	}
	
	 private void enableNewCopyButton(CaUserTemplateCon caUserTemplateCon) {
		 if (catRecId != null && (caUserTemplateCon.getSyCaTemplateTypeId() == UPDATE_RECORD_ONLY)) {
			 newBtn.setEnabled(false);
			 copyBtn.setEnabled(false);
		 } else {
			 newBtn.setEnabled(true);
			 copyBtn.setEnabled(true);
		 }
	 }
	 
	 KeyListener tableKeyListener = new KeyAdapter() {

		@Override
	    public void keyPressed(KeyEvent e) {
	         Object source = e.getSource();
	         int keyCode = e.getKeyCode();
			 boolean controlDown = e.isControlDown();
			 boolean altDown = e.isAltDown();
			
			if (!controlDown && !altDown && keyCode == KeyEvent.VK_ENTER) {
				if (currentlyEditingRow != -1) {
					editingStopped();
					e.consume();
				}
	        } 
			else if (((keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT) && source == cataloguingTable || 
					keyCode == KeyEvent.VK_TAB) &&
					!controlDown && !altDown && currentlyEditingRow != -1) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (currentlyEditingRow != -1) {
							if (cataloguingTable.isFocusOwner() || editorIsFocusOwner()) {
								int column = cataloguingTable.getSelectedColumn();
								int row = cataloguingTable.getSelectedRow();
								if (cataloguingTable.convertColumnIndexToModel(column) == 0){
									cataloguingTable.editCellAt(row, column);
								}
							}
						}
					}
					private boolean editorIsFocusOwner(){
						for (Component component : editors ) {
							if (component.isFocusOwner())
								return true;
						}
						return false;
					}
				});
			}
	    }
	};
		
	private void editingStopped(){
		if(doStoping) {
			return;
		}
		
		int row2Return;
		int invalideColumn = -1;
		
		if (currentlyEditingRow != -1) {
			if (cataloguingTable.isEditing()) {
				cataloguingTable.getCellEditor().stopCellEditing();
			}
			invalideColumn = cataloguingTableModel.getInvalidColumn(currentlyEditingRow); 
			if (invalideColumn != -1) {
				doStoping=true;
					row2Return = currentlyEditingRow;
					cataloguingTable.changeSelection(row2Return,cataloguingTable.convertColumnIndexToView(invalideColumn),false, false);
					cataloguingTable.editCellAt(row2Return,cataloguingTable.convertColumnIndexToView(invalideColumn) );
				} 
			else {
				updateRow(currentlyEditingRow);
				authCtrlBtn.setEnabled(false);
				cataloguingTable.requestFocusInWindow(); 
			}
			doStoping=false;
		}
	}

	private void updateRow(int row){
		dataHasChanged = true;
		enebleSaveUpdateBtn(dataHasChanged);
		doIndexBtn.setEnabled(false);
		okBtn.setEnabled(true);
		if (row != -1) {
			cataloguingTable.setRowHeight(row, rowHeight);
		}
		if (!Choicepanel.isEnabled()) {
			Choicepanel.setEnabled(true);
			ChoicepanelSetEnabled(true);
		}
		currentlyEditingRow = -1;
	}
	private String getValidIndOneValuesFromTemplate(String fieldCode){
		Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
		CaTemplateFieldCon caTemplateFieldCon;
		
		while (it.hasNext()){
			caTemplateFieldCon = it.next();
			 try {
				if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
					return caTemplateFieldCon.getMarcValidIndicatorOne();
			  } 
			 } catch (java.lang.NullPointerException e) {/*ignore*/}
		}
		return "";
	}
	
    private String getValidIndTwoValuesFromTemplate(String fieldCode){
    	Iterator<CaTemplateFieldCon> it =  caTemplateFieldOrdTable.getValues();
		CaTemplateFieldCon caTemplateFieldCon;
		
		
		while (it.hasNext()){
			caTemplateFieldCon = it.next();
			 try {
				if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
					return caTemplateFieldCon.getMarcValidIndicatorTwo();
				}
			 }  catch (java.lang.NullPointerException e) {/*ignore*/}
		}
		return "";
	}
	
    private String getValidIndOneValuesFromTemplate(Integer caTemplateFieldId) {
    	CaTemplateFieldCon caTemplateFieldCon = caTemplateFieldOrdTable.get(caTemplateFieldId);
    	return caTemplateFieldCon.getMarcValidIndicatorOne();
    }
    
    private String getValidIndTwoValuesFromTemplate(Integer caTemplateFieldId){
    	CaTemplateFieldCon caTemplateFieldCon = caTemplateFieldOrdTable.get(caTemplateFieldId);
    	return caTemplateFieldCon.getMarcValidIndicatorTwo();
	}   
	
	final class UndoableListener implements UndoableEditListener {
		public void undoableEditHappened(UndoableEditEvent e) {
			undoManager.addEdit(e.getEdit());
		}
	}	
	
	
	
	class textDocumentListener implements DocumentListener 
    {
		//Gives notification that there was an insert into the document.
		public void insertUpdate(DocumentEvent e)
		{
			dataHasChanged = true;
			enebleSaveUpdateBtn(dataHasChanged);
			doIndexBtn.setEnabled(false);
		}
		// Gives notification that a portion of the document has been removed.
		public void removeUpdate(DocumentEvent e)
		{
			dataHasChanged = true;
			enebleSaveUpdateBtn(dataHasChanged);
			doIndexBtn.setEnabled(false);
		}
		// Gives notification that an attribute or set of attributes changed.
		public void changedUpdate(DocumentEvent e)
		{
			dataHasChanged = true;
			enebleSaveUpdateBtn(dataHasChanged);
			doIndexBtn.setEnabled(false);
		}
    };
    
    
    /**
     * Item listener
     */
    private ItemListener itemListener = new ItemListener(){
        public void itemStateChanged(ItemEvent e)
        {
            Object source = e.getSource();
            
            if ( e.getStateChange() == ItemEvent.SELECTED)
            {
				if( source == marcDescComboBox)
				{
					Integer caTemplateFieldId = ((BookitJComboBox) source).getSelectedKey();
		    		fillValidIndicatorOneValues(extractIndicators(
		                    getValidIndOneValuesFromTemplate( caTemplateFieldId)));
		    		fillValidIndicatorTwoValues(extractIndicators(
		                    getValidIndTwoValuesFromTemplate( caTemplateFieldId)));  					
				}
				else if( source == fieldCodeComboBox)
				{
					Integer caTemplateFieldId = ((BookitJComboBox) source).getSelectedKey();
		    		fillValidIndicatorOneValues(extractIndicators(
		                    getValidIndOneValuesFromTemplate( caTemplateFieldId)));
		    		fillValidIndicatorTwoValues(extractIndicators(
		                    getValidIndTwoValuesFromTemplate( caTemplateFieldId)));  	   				
				}
				else if( source == objCodeChoice )
				{
					objTypeChoice_ItemStateChanged();
				}
				else if( source == publTypeChoice )
				{
					publTypeChoice_ItemStateChanged();
				}
				else if( source == ageGroupChoice )
				{
					ageGroupChoice_ItemStateChanged();
				}
				else if( source == mainLangChoice )
				{
					mainLangChoice_ItemStateChanged();
				}
				else if( source == countryOriginChoice )
				{
					countryOriginChoice_ItemStateChanged();
				}
				else if( source == fictRefChoice )
				{
					fictRefChoice_ItemStateChanged();
				}	
            }
			
			if( source == noExportChkBox || source == oaiChkBox )
			{
				dataHasChanged = true;
				enebleSaveUpdateBtn(dataHasChanged);
				doIndexBtn.setEnabled(false);
			}
			if( (source == objCodeChoice || source == publTypeChoice
					|| source == ageGroupChoice || source == mainLangChoice
					|| source == countryOriginChoice || source == fictRefChoice ) 
					&& disableDataHasChanged == false)
			{
				dataHasChanged = true;
				enebleSaveUpdateBtn(dataHasChanged);
				doIndexBtn.setEnabled(false);
			}
        }
    };
	
	
	
	/**
	 * Item listener for the MARC 21 field 000 combo boxes
	 */	
    private ItemListener itemM21field000Listener = new ItemListener(){
        public void itemStateChanged(ItemEvent e)
        {
            Object source = e.getSource();
            
            if ( e.getStateChange() == ItemEvent.SELECTED)
            {
				if( source == recordStatusChoice )
				{ 
					uppdateMarc21Txtfield00x(source,marc21Field000TxtFld, 5,5);	
				}
				else if ( source == typeOfRecordChoice )
				{ 
					uppdateMarc21Txtfield00x(source,marc21Field000TxtFld, 6,6);
				}
				else if ( source == bibliographicLevelChoice )
				{ 
					uppdateMarc21Txtfield00x(source,marc21Field000TxtFld, 7,7);
				}
				else if ( source == typeOfControlChoice )
				{
					uppdateMarc21Txtfield00x(source,marc21Field000TxtFld, 8,8);
				}
				else if ( source == encodingLevelChoice )
				{
					uppdateMarc21Txtfield00x(source,marc21Field000TxtFld, 17,17);	
				}
				else if ( source == descriptiveCatalogingFormChoice )
				{
					uppdateMarc21Txtfield00x(source,marc21Field000TxtFld, 18,18);
				}
				else if ( source == multipartResourceRecordLevelChoice )
				{
					uppdateMarc21Txtfield00x(source,marc21Field000TxtFld, 19,19);
				}
				lastMarc21Tab = 3;	
            }
        }
    };
	// Writes a selected 006 choice into its positions of the selected 006 line
	private ItemListener itemM21field006Listener = new ItemListener() {

		public void itemStateChanged(ItemEvent e) {

			Object source = e.getSource();

			if (e.getStateChange() == ItemEvent.SELECTED) {

				if (source == formOfRecordChoice) {
					make006FildsViselbel();


					// A new form of record blanks the line and resets the other choices
					if(clear_006_txt){
						int pos = marc21Field006List.getSelectedIndex();
	
						((DefaultListModel) marc21Field006List.getModel())
								.setElementAt("                  ", pos);
	
						uppdateMarc21Txtfield00x(source, marc21Field006List, 0,
								0);

						clear_006_txt = false;
						setFiled006Options();
						clear_006_txt = true;

					}else{
						uppdateMarc21Txtfield00x(source, marc21Field006List, 0,
								0);
					}
				} else if (source == illustrations1006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 1, 1);
				} else if (source == relief1006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 1, 1);
				} else if (source == formOfComposition006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 1, 2);
				} else if (source == frequency006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 1, 1);
				} else if (source == illustrations2006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 2, 2);
				} else if (source == relief2006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 2, 2);
				} else if (source == regularity006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 2, 2);
				} else if (source == illustrations3006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 3, 3);
				} else if (source == relief3006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 3, 3);
				} else if (source == formatOfScore006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 3, 3);
				} else if (source == illustrations4006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 4, 4);
				} else if (source == relief4006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 4, 4);
				} else if (source == typeOfContinuingResource006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 4, 4);
				} else if (source == musicParts006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 4, 4);

				} else if (source == targetAudience006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 5, 5);
				} else if (source == projection006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 5, 6);
				} else if (source == formOfOriginalItem006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 5, 5);
				} else if (source == formOfItem23006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 6, 6);
				} else if (source == natureOfContents1006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 7, 7);
				} else if (source == accompanyingMatter1006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 7, 7);
				} else if (source == natureOfEntireWork006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 7, 7);
				} else if (source == natureOfContents2006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 8, 8);
				} else if (source == typeOfCartographicMaterial006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 8, 8);
				} else if (source == accompanyingMatter2006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 8, 8);
				} else if (source == natureOfContentsS1006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 8, 8);
				} else if (source == natureOfContents3006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 9, 9);
				} else if (source == typeOfComputerFile006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 9, 9);
				} else if (source == accompanyingMatter3006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 9, 9);
				} else if (source == natureOfContentsS2006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 9, 9);
				} else if (source == natureOfContents4006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 10, 10);
				} else if (source == accompanyingMatter4006Choice)
					uppdateMarc21Txtfield00x(source, marc21Field006List, 10, 10);
				else if (source == natureOfContentsS3006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 10, 10);
				} else if (source == governmentPublication006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 11, 11);
				} else if (source == accompanyingMatter5006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 11, 11);
				} else if (source == conferencePublication006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 12, 12);
				} else if (source == formOfItem29006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 12, 12);
				} else if (source == accompanyingMatter6006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 12, 12);
				} else if (source == festschrift006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 13, 13);
				} else if (source == textForSoundRecordings1006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 13, 13);
				} else if (source == index006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 14, 14);
				} else if (source == textForSoundRecordings2006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 14, 14);
				} else if (source == literaryForm006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 16, 16);
				} else if (source == specialFormatChar1006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 16, 16);
				} else if (source == originalAlphabet006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 16, 16);
				} else if (source == transposition006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 16, 16);
				} else if (source == typeOfVisualMaterial006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 16, 16);
				} else if (source == biography006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 17, 17);

				} else if (source == specialFormatChar2006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 17, 17);
				} else if (source == entryConvention006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 17, 17);
				} else if (source == technique006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 17, 17);

				}

				


				lastMarc21Tab = 4;

			}

		}

	};

	private ItemListener itemM21field007Listener = new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
			int pos;
			int tmpTab = 5;
            Object source = e.getSource();

			if (e.getStateChange() == ItemEvent.SELECTED ) {

				// category of material
				if (source == categoryOfMaterialChoice) {

					make007FildsViselbel();
					if (clear_007_txt) {					// fält som ska skrivas över
						pos = marc21Field007List.getSelectedIndex();
						((DefaultListModel<String>) marc21Field007List.getModel()).setElementAt("                       ", pos);
						uppdateMarc21Txtfield00x(source, marc21Field007List, 0, 0);
						clear_007_txt = false;
						setFiled007Options();
						clear_007_txt = true;
					} else
						uppdateMarc21Txtfield00x(source, marc21Field007List, 0, 0);

				} else if (source == mapSpecMatDesignChoice) 				// design choico field
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == electSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == globeSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == tactileSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == projectedSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == microFormSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == nonProjGraphSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == motionPicSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == kitSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == notatedMusSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == renSensingImageSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == soundRecSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == textSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == videoRecSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == unSpecSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);

				else if (source == mapColorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == electColorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == globeColorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == projectedColorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == nonProjGraphColorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == motionPicColorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == videoRecColorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == classOfBraille1Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == pos_negAspect03Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == altitudeOfSensorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);

				else if(source == speedChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == mapPhysicalMediumChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == globePhysicalMediumChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == classOfBraille2Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == electDimensionsChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == microFormDimensionsChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == baseOfEmulsionChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == primarySupportMaterialChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == motionPictureFormatChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == attitudeOfSensorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == configOfPlayback04Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == videorecordingFormatChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);

				else if(source == mapTypeOfReproductionChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == globeTypeOfReproductionChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == soundChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == levelOfContractionChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == projectedSoundOnMediumChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == motionPicSoundOnMediumChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == videoRecSoundOnMediumChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);

				else if(source == reductionRatioRangeChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == secondarySupportMaterial05Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == cloudCoverChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == grooveWidth_pitchChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == production_reprodDetailsChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 6, 6);
				else if(source == brailleMusicFormat1Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 6, 6);
				else if(source == projectedMediumForSoundChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 6, 6);
				else if(source == motionPicMediumForSoundChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 6, 6);
				else if(source == videoRecMediumForSoundChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 6, 6);
				else if(source == platformConstructionTypeChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 6, 6);
				else if(source == soundRecDimensionsChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 6, 6);

				else if(source == pos_negAspect07Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 7, 7);
				else if(source == brailleMusicFormat2Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 7, 7);
				else if(source == projectedDimensionsChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 7, 7);
				else if(source == motionPicDimensionsChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 7, 7);
				else if (source == videoRecDimensionsChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 7, 7);
				else if(source == platformUseCategoryChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 7, 7);
				else if(source == tapeWidthChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 7, 7);

				else if(source == brailleMusicFormat3Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 8, 8);
				else if(source == secondarySupportMaterial08Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 8, 8);
				else if(source == motionPicConfigOfPlaybackChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 8, 8);
				else if (source == videoRecConfigOfPlaybackChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 8, 8);
				else if (source == sensorTypeChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 8, 8);
				else if (source == tapeConfigurationChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 8, 8);

				else if (source == specialPhysicalCharacteristicsChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 9, 9);
				else  if(source == fileFormatsChoice	)	{
						uppdateMarc21Txtfield00x(source, marc21Field007List, 9, 9);
				} else  if(source == microFormColorChoice	)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 9, 9);
				else  if (source == productionElementsChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 9, 9);
				else if (source == dataTypeChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 9, 10);	// covers positions 9 to 10
				else if  (source == kindOfDiscCylinderTapeChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 9, 9);

				else  if (source == emulsionOnFilmChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 10, 10);
				else if (source == qualityAssuranceTargetsChoice)	{
						uppdateMarc21Txtfield00x(source, marc21Field007List, 10, 10);
				} else if (source == pos_negAspect10Choice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 10, 10);
				else if (source == kindOfMaterialChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 10, 10);

				else if (source == microFormGenerationChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 11, 11);
				else if (source == motionPicGenerationChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 11, 11);
				else if (source == antecedent_SourceChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 11, 11);
				else if (source == kindOfCuttingChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 11, 11);

				else if (source == microFormBaseOfFilmChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 12, 12);
				else if (source == motionPicBaseOfFilmChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 12, 12);
				else if (source == levelOfCompressionChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 12, 12);
				else if (source == specialPlaybackCharChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 12, 12);

				else if (source == refinedCatOfColorChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 13, 13);
				else if (source == reformattingQualityChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 13, 13);
				else if (source == captureAndStorageTechniqueChoice)	{
						uppdateMarc21Txtfield00x(source, marc21Field007List, 13, 13);
				} else if (source == kindOfColorStockOrPrintChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 14, 14);

				else if (source == deteriorationStageChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 15, 15);

				else if (source == completenessChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 16, 16);
			}

			lastMarc21Tab = tmpTab;

        }
    };

	// ------------------------------------------------------------
	// Listeners
	// ------------------------------------------------------------

	// Listener for the field 008 GUI fields
	private ItemListener itemM21field008Listener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent e) {
			Object source = e.getSource();
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if (source == typeOfDateChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 6, 6);
				} else if (source == placeOfPublicationChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 15, 17);
				} else if (source == languageChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 35, 37);
				} else if (source == modifiedRecordChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 38, 38);
				} else if (source == catalogingSourceChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 39, 39);
				} else if (source == illustrations1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 18, 18);
				} else if (source == relief1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 18, 18);
				} else if (source == formOfCompositionChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 18, 19);
				} else if (source == frequencyChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 18, 18);
				} else if (source == illustrations2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 19, 19);
				} else if (source == relief2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 19, 19);
				} else if (source == regularityChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 19, 19);
				} else if (source == illustrations3Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 20, 20);
				} else if (source == relief3Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 20, 20);
				} else if (source == formatOfScoreChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 20, 20);
				} else if (source == illustrations4Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 21, 21);
				} else if (source == relief4Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 21, 21);
				} else if (source == typeOfContinuingResourceChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 21, 21);
				} else if (source == musicPartsChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 21, 21);
				} else if (source == targetAudienceChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 22, 22);
				} else if (source == projectionChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 22, 23);
				} else if (source == formOfOriginalItemChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 22, 22);
				} else if (source == formOfItem23Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 23, 23);
				} else if (source == natureOfContents1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 24, 24);
				} else if (source == accompanyingMatter1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 24, 24);
				} else if (source == natureOfEntireWorkChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 24, 24);
				} else if (source == natureOfContents2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 25, 25);
				} else if (source == typeOfCartographicMaterialChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 25, 25);
				} else if (source == accompanyingMatter2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 25, 25);
				} else if (source == natureOfContentsS1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 25, 25);
				} else if (source == natureOfContents3Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 26, 26);
				} else if (source == typeOfComputerFileChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 26, 26);
				} else if (source == accompanyingMatter3Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 26, 26);
				} else if (source == natureOfContentsS2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 26, 26);
				} else if (source == natureOfContents4Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 27, 27);
				} else if (source == accompanyingMatter4Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 27, 27);
				} else if (source == natureOfContentsS3Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 27, 27);
				} else if (source == governmentPublicationChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 28, 28);
				} else if (source == accompanyingMatter5Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 28, 28);
				} else if (source == conferencePublicationChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 29, 29);
				} else if (source == formOfItem29Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 29, 29);
				} else if (source == accompanyingMatter6Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 29, 29);
				} else if (source == festschriftChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 30, 30);
				} else if (source == textForSoundRecordings1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 30, 30);
				} else if (source == indexChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 31, 31);
				} else if (source == textForSoundRecordings2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 31, 31);
				} else if (source == literaryFormChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 33, 33);
				} else if (source == specialFormatChar1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 33, 33);
				} else if (source == originalAlphabetChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 33, 33);
				} else if (source == transpositionChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 33, 33);
				} else if (source == typeOfVisualMaterialChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 33, 33);
				} else if (source == biographyChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 34, 34);
				} else if (source == specialFormatChar2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 34, 34);
				} else if (source == entryConventionChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 34, 34);
				} else if (source == techniqueChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 34, 34);
				}
			}

			lastMarc21Tab = 6;
		}
	};

	// Listener for the table value cells
	private ListSelectionListener selectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			editingStopped(); // stop editing a cell everytime the user select another row

			if (!e.getValueIsAdjusting()) {
				int row = cataloguingTable.getSelectedRow();
				if (row != -1) {
					//get field code value from model based on currently selected row
					String code = cataloguingTableModel.getCatalogRow(row).getFieldCode();
					if (code != null){
				        // find valid indicator values for current field code in marc21 template file
						//cell ind1 (indicator one) must accept only the indicator one values as input
						ArrayList<String> list = extractIndicators(getValidIndOneValuesFromTemplate(code));
						fillValidIndicatorOneValues(list);
						//fill the cells in indicator two column with all the
						//possible values for indicator two for the current field code.
						ArrayList<String> list2 = extractIndicators(getValidIndTwoValuesFromTemplate(code));
						fillValidIndicatorTwoValues(list2);
					}
				}
			}
		}
	};

	private ItemListener comboBoxListener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				dataHasChanged = true;
				enebleSaveUpdateBtn(dataHasChanged);
				doIndexBtn.setEnabled(false);
			}
		}
	};

	class TableMouseHandler extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			cataloguingTableMouseClicked(e);
		}

		void cataloguingTableMouseClicked(MouseEvent e) { // method called in mouseClicked method
			if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
				int i = -1;
				if (cataloguingTableModel.getRowCount() > 0) {
					i = cataloguingTable.rowAtPoint(e.getPoint());
					if (i != -1) {
						cataloguingTable.addRowSelectionInterval(i, i);
					} else {
						cataloguingTable.clearSelection();
					}
				}
				enableDisableMenuItems(i);
				//set location where the popup menu will appear
				popupMenu.show(cataloguingTable, e.getX(), e.getY());
			}
		}
	}
    private JTextField filmInspectionDateTxtFld;


    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            if (source == field007AddBtn) {
                addOne007field();
                return;
            }
            if (source == field007DelBtn) {
                removeOne007field();
                return;
            }
            if (source == field006AddBtn) {
                addOne006field();
                return;
            }
            if (source == field006DelBtn) {
                removeOne006field();
                return;
            }
            if (source == reLoadTemplateBtn) {
                templateTree_valueChanged();
                return;
            }
            if (source == expandMarcDescTreeBtn) {
                expandMarcDescTreeBtnActionPerformed();
                return;
            }
            if (source == collapseMarcDescTreeBtn) {
                collapseMarcDescTreeBtnActionPerformed();
                return;
            }

            if (source == addRowMenuItem) {
                addRowMenuItemActionPerformed();
                return;
            }
            if (source == removeRowMenuItem) {
                removeMenuItemActionPerformed();
                return;
            }
            if (source == changePFieldMenuItem) {
                changePFieldMenuItemActionPerformed();
                return;
            }
            if (source == helpMenuItem) {
                helpMenuItemActionPerformed();
            }
        }
    }

    private class SymActionDoInBackground implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();

            SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
                protected Object doInBackground() throws Exception {
                    setWaitCursor();

                    workInProgressPanel.setText(getString("txt_working"));
                    workInProgressPanel.start();

                    editingStopped();

                    if (source == newBtn) {
                        createNewCatalogRecord();

                    } else if (source == localizeBtn) {
                        localizeRecord();

                    } else if (source == fictiousBtn) {
                        displayFictiousFrame();

                    } else if (source == sendToBtn) {
                        sendCatalogRecord();

                    } else if (source == searchBtn) {
                        searchAuthRegistry();

                    } else if (source == readOrderBtn) {
                        displayReadOrderDlg();

                    } else if (source == removeBtn) {
                        removeCatalogRecord();

                    } else if (source == doIndexBtn) {
                        doIndex();

                    } else if (source == copyBtn) {
                        copyCatalogRecord();

                    } else if (source == resourcesBtn) {
                        displayResourceFrame();

                    } else if (source == authCtrlBtn) {
                        displayAuthCtrlDlg();

                    } else if (source == validateBtn) {
                        validateRecord();

                    } else if (source == okBtn) {
                        if (saveBtn.isEnabled()) {
                            if (saveRecord(true, true)) {
                                close();
                            }

                        } else {
                            close();
                        }

                    } else if (source == cancelBtn) {
                        if (canClose()) {
                            close();
                        }

                    } else if (source == saveBtn) {
                        saveRecord(true, !newCatalogPost);
                    }

                    return null;
                }

                protected void done() {
                    super.done();

                    setDefaultCursor();

                    workInProgressPanel.setText("");
                    workInProgressPanel.stop();
                }
            };

            synchronized (worker) {
            }
            worker.execute();
        }
    }


    private class SymText implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == objCodeTxtFld) {
                objCodeTxtFld_TextValueChanged();
                return;
            }
            if (object == publTypeTxtFld) {
                publTypeTxtFld_TextValueChanged();
                return;
            }
            if (object == countryOriginTxtFld) {
                countryOriginTxtFld_TextValueChanged();
                return;
            }
            if (object == mainLangTxtFld) {
                mainLangTxtFld_TextValueChanged();
                return;
            }
            if (object == fictRefTxtFld) {
                fictRefTxtFld_TextValueChanged();
                return;
            }
            if (object == ageGroupTxtFld) {
                ageGroupTxtFld_TextValueChanged();
            }
        }
    }

    private class M21SymText implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            if (source == runningTime006TxtFld) {

                uppdateMarc21Txtfield00x(4, source, marc21Field006List, 1, 3);
                lastMarc21Tab = 4;

            } else if (source == imageBitDepthTxtFld) {

                uppdateMarc21Txtfield00x(5, source, marc21Field007List, 6, 8);
                lastMarc21Tab = 5;

            } else if (source == reductionRatioTxtFld) {

                uppdateMarc21Txtfield00x(3, source, marc21Field007List, 6, 8);
                lastMarc21Tab = 5;

            } else if (source == filmInspectionDateTxtFld) {

                uppdateMarc21Txtfield00x(2, source, marc21Field007List, 17, 22);
                lastMarc21Tab = 5;

            } else {
                if (source == date1TxtFld) {

                    uppdateMarc21Txtfield00x(1, source, marc21Field008TxtFld, 7, 10);
                    lastMarc21Tab = 6;

                } else if (source == date2TxtFld) {

                    uppdateMarc21Txtfield00x(1, source, marc21Field008TxtFld, 11, 14);
                    lastMarc21Tab = 6;

                } else if (source == runningTimeTxtFld) {

                    uppdateMarc21Txtfield00x(4, source, marc21Field008TxtFld, 18, 20);
                    lastMarc21Tab = 6;
                }
            }
        }
    }


    private class SymFocus extends FocusAdapter {
        public void focusLost(FocusEvent event) {
            Object source = event.getSource();
            if (source == runningTime006TxtFld && !event.isTemporary()) {

                uppdateMarc21Txtfield00x(4, source, marc21Field006List, 1, 3);
                lastMarc21Tab = 4;

            } else if (source == imageBitDepthTxtFld && !event.isTemporary()) {

                uppdateMarc21Txtfield00x(5, source, marc21Field007List, 6, 8);
                lastMarc21Tab = 5;

            } else if (source == reductionRatioTxtFld && !event.isTemporary()) {

                uppdateMarc21Txtfield00x(3, source, marc21Field007List, 6, 8);
                lastMarc21Tab = 5;

            } else if (source == filmInspectionDateTxtFld && !event.isTemporary()) {

                uppdateMarc21Txtfield00x(2, source, marc21Field007List, 17, 22);
                lastMarc21Tab = 5;

            } else {

                if (source == date1TxtFld && !event.isTemporary()) {

                    uppdateMarc21Txtfield00x(1, source, marc21Field008TxtFld, 7, 10);
                    lastMarc21Tab = 6;

                } else if (source == date2TxtFld && !event.isTemporary()) {

                    uppdateMarc21Txtfield00x(1, source, marc21Field008TxtFld, 11, 14);
                    lastMarc21Tab = 6;

                } else if (source == runningTimeTxtFld && !event.isTemporary()) {

                    uppdateMarc21Txtfield00x(4, source, marc21Field008TxtFld, 18, 20);
                    lastMarc21Tab = 6;
                }
            }
        }

        public void focusGained(FocusEvent event) {
            Object source = event.getSource();
            ((JTextField) source).selectAll();
        }
    }

    /**
     * List selection changes
     */
    private ListSelectionListener listListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {

            Object source = e.getSource();
            if (!e.getValueIsAdjusting()) {
                return;
            }

            if (source == marc21Field006List) {
                int[] selectedRows = marc21Field006List.getSelectedIndices();
                if (selectedRows.length == 0) {
                    makeAll006FildsInviselbel();
                    field006DelBtn.setEnabled(false);

                } else {
                    field006DelBtn.setEnabled(true);
                    clear_006_txt = false;
                    setFiled006Options();
                    clear_006_txt = true;
                    make006FildsViselbel();
                }

            } else if (source == marc21Field007List) {
                int[] selectedRows = marc21Field007List.getSelectedIndices();
                if (selectedRows.length == 0) {
                    makeAll007FildsInviselbel();
                    field007DelBtn.setEnabled(false);

                } else {
                    field007DelBtn.setEnabled(true);
                    clear_007_txt = false;
                    setFiled007Options();
                    clear_007_txt = true;
                    make007FildsViselbel();
                }
            }
        }
    };


    void objCodeTxtFld_TextValueChanged() {

        // object code
        String tempCodeStr = objCodeTxtFld.getText().trim();

        int index = objCodeOrdTab.indexOf(tempCodeStr.toLowerCase());
        if (index == -1) {
            index = objCodeOrdTab.indexOf(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            objCodeChoice.setSelectedIndex(index);
        } else {
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }

        objCodeTxtFld.setText(objCodeOrdTab.getKeyAt(objCodeChoice.getSelectedIndex()));
    }


    void publTypeTxtFld_TextValueChanged() {

        // publication type
        String tempCodeStr = publTypeTxtFld.getText().trim();
        int index = publTypeTable.indexOfCode(tempCodeStr.toLowerCase());
        if (index == -1) {
            index = publTypeTable.indexOfCode(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            publTypeChoice.setSelectedIndex(index);
        } else {
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }

        publTypeTxtFld.setText(publTypeTable.getCodeByName((String) publTypeChoice.getSelectedItem()));
    }


    void countryOriginTxtFld_TextValueChanged() {

        // country
        String tempCodeStr = countryOriginTxtFld.getText().trim();

        int index = countryTable.indexOfCode(tempCodeStr.toLowerCase());
        if (index == -1) {
            index = countryTable.indexOfCode(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            countryOriginChoice.setSelectedIndex(index);
        } else {
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }

        countryOriginTxtFld.setText(countryTable.getCodeByName((String) countryOriginChoice.getSelectedItem()).toUpperCase());
    }


    void mainLangTxtFld_TextValueChanged() {

        // main language
        String tempCodeStr = mainLangTxtFld.getText().trim();

        int index = langTable.indexOfCode(tempCodeStr.toLowerCase());
        if (index == -1) {
            index = langTable.indexOfCode(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            mainLangChoice.setSelectedIndex(index);
        } else {
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }

        mainLangTxtFld.setText(langTable.getCodeByName((String) mainLangChoice.getSelectedItem()).toUpperCase());
    }


    void fictRefTxtFld_TextValueChanged() {

        // fiction / non-fiction
        String tempCodeStr = fictRefTxtFld.getText().trim();
        Integer tmpInt;
        if (tempCodeStr.length() == 0 || tempCodeStr.compareTo(" ") == 0) {
            tmpInt = 2;

        } else {
            tmpInt = 1;
        }

        int index = caLitCatOrdTab.indexOf(tmpInt);
        if (index >= 0) {
            fictRefChoice.setSelectedIndex(index);

        } else {
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }

        String tmpStr;
        if (caLitCatOrdTab.getKeyAt(fictRefChoice.getSelectedIndex()).intValue() == 2) {
            tmpStr = " ";
        } else {
            tmpStr = "1";
        }
        fictRefTxtFld.setText(tmpStr);
    }


    void ageGroupTxtFld_TextValueChanged() {

        // age group
        String tempCodeStr = ageGroupTxtFld.getText().trim();
        if (tempCodeStr.length() == 0) {
            tempCodeStr = " ";
        }

        int index = ageGroupOrdTab.indexOf(tempCodeStr.toLowerCase());
        if (index == -1) {
            index = ageGroupOrdTab.indexOf(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            ageGroupChoice.setSelectedIndex(index);
        } else {
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }

        ageGroupTxtFld.setText(ageGroupOrdTab.getKeyAt(ageGroupChoice.getSelectedIndex()));
    }

   private void enableDisableMenuItems(int clickedRow)
   {
      if(cataloguingTableModel.getRowCount() > 0 && clickedRow != -1)
      {
         boolean inTemplate = cataloguingTableModel.getCatalogRow(clickedRow).isInTemplate();

         boolean InMarc = fieldCodeInMarc(cataloguingTableModel.getCatalogRow(clickedRow).getFieldCode());

         if(!inTemplate && InMarc)
         {
            removeRowMenuItem.setEnabled(false);
            changePFieldMenuItem.setIcon(VIEW_FIELD_ICON);
            changePFieldMenuItem.setText(viewPFieldStr);
         }
         else
         {
            removeRowMenuItem.setEnabled(true);
            changePFieldMenuItem.setIcon(EDIT_FIELD_ICON);
            changePFieldMenuItem.setText(editPFieldStr);
         }

         helpMenuItem.setEnabled(true);
      }
      else
      {
         removeRowMenuItem.setEnabled(false);
         changePFieldMenuItem.setEnabled(false);
         changePFieldMenuItem.setIcon(EDIT_FIELD_ICON);
         changePFieldMenuItem.setText(editPFieldStr);
         helpMenuItem.setEnabled(false);
      }
   }

   void objTypeChoice_ItemStateChanged()
   {
      String tmpStr = objCodeOrdTab.getKeyAt(objCodeChoice.getSelectedIndex());

      if(tmpStr.length() == 1)
      {
         tmpStr = tmpStr + " ";
      }

      objCodeTxtFld.setText(tmpStr.toUpperCase());

      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_foreign_marc", "c_d_general_mat_designation", tmpStr.toUpperCase());
   }

   void publTypeChoice_ItemStateChanged(){
      String tmpStr = publTypeTable.getCodeByName((String)publTypeChoice.getSelectedItem());

      if(tmpStr.length() > 1)
      {
         tmpStr = " ";
      }

      publTypeTxtFld.setText(tmpStr.toUpperCase());

      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_foreign_marc", "c_d_record_type", tmpStr.toUpperCase());

   }

   void ageGroupChoice_ItemStateChanged(){
      String tmpStr = ageGroupOrdTab.getKeyAt(ageGroupChoice.getSelectedIndex());

      ageGroupTxtFld.setText(tmpStr.toLowerCase());

      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_bibl_info_codes", "c_d_bibl_info_children_school", tmpStr.toLowerCase());
   }

   private void uppdateMarc21Txtfield00x(Object object, Object m00xTxtFld, int startPos, int endPos)
   {
      BookitCodeJComboBox choice = (BookitCodeJComboBox)object;

      String code = null;
      String field00xTxt = null;

      if(m00xTxtFld instanceof JTextField){
         field00xTxt = ((JTextField)m00xTxtFld).getText();
      }else if (m00xTxtFld instanceof JList){
         int pos = ((JList)m00xTxtFld).getSelectedIndex();
         field00xTxt = (String)((JList)m00xTxtFld).getModel().getElementAt(pos);
      }

      code = choice.getSelectedCode();

      // Pad the code with spaces to fill the whole position range
      while(code.length() < endPos + 1 - startPos)
      {
         code = code + " ";
      }

      char [] field00xchar = field00xTxt.toCharArray();
      char [] codechar = code.toCharArray();

      for(int i = 0; i < codechar.length; i++)
      {
         field00xchar[startPos + i] = codechar[i];
      }

      field00xTxt = String.valueOf(field00xchar);

      if(m00xTxtFld instanceof JTextField){
         ((JTextField)m00xTxtFld).setText(field00xTxt);
      }else if (m00xTxtFld instanceof JList){
         int pos = ((JList)m00xTxtFld).getSelectedIndex();
         ((DefaultListModel)((JList)m00xTxtFld).getModel()).setElementAt(field00xTxt, pos);
      }
   }

   private void uppdateMarc21Txtfield00x(int checkMode, Object object, Object m00xTxtFld, int startPos, int endPos)
   {
      JTextField inTextField = (JTextField)object;

      String code = inTextField.getText();

      while(code.length() < endPos + 1 - startPos)
      {
         code = code + " ";
      }

      if(!inputOk(checkMode, code))
      {
         displayInfoDlg(getString("txt_wrong_inp"));
         requestFocusInWindow(inTextField);
      }
      else {

         String field00xTxt = null;

         if(m00xTxtFld instanceof JTextField){
            field00xTxt = ((JTextField)m00xTxtFld).getText();
         }else if (m00xTxtFld instanceof JList){
            int pos = ((JList)m00xTxtFld).getSelectedIndex();
            field00xTxt = (String)((JList)m00xTxtFld).getModel().getElementAt(pos);
         }

         char [] field00xchar = field00xTxt.toCharArray();
         char [] codechar = code.toCharArray();
         for(int i = 0; i < (endPos + 1 - startPos); i++)
         {
            field00xchar[startPos + i] = codechar[i];
         }

         field00xTxt = String.valueOf(field00xchar);

         if(m00xTxtFld instanceof JTextField){
            ((JTextField)m00xTxtFld).setText(field00xTxt);
         }else if (m00xTxtFld instanceof JList){
            int pos = ((JList)m00xTxtFld).getSelectedIndex();
            ((DefaultListModel)((JList)m00xTxtFld).getModel()).setElementAt(field00xTxt, pos);
         }
      }
   }

   void mainLangChoice_ItemStateChanged()
   {
      String tmpStr = langTable.getCodeAt(mainLangChoice.getSelectedIndex());

      mainLangTxtFld.setText(tmpStr.toUpperCase());

      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_foreign_marc", "c_d_bibl_info_main_language", tmpStr.toUpperCase());
      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_bibl_info_codes", "c_d_bibl_info_main_language", tmpStr.toLowerCase());

   }

   void countryOriginChoice_ItemStateChanged()
   {
      String tmpStr = countryTable.getCodeAt(countryOriginChoice.getSelectedIndex());

      countryOriginTxtFld.setText(tmpStr.toUpperCase());

      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_foreign_marc", "c_d_bibl_info_country", tmpStr.toUpperCase());
      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_bibl_info_codes", "c_d_bibl_info_country", tmpStr.toLowerCase());

   }

   void fictRefChoice_ItemStateChanged()
   {
      String tmpStr;

      if(caLitCatOrdTab.getKeyAt(fictRefChoice.getSelectedIndex()).intValue() == 2)
      {
         tmpStr = " ";
      }
      else
      {
         tmpStr =  "1";
      }

      fictRefTxtFld.setText(tmpStr);

      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_bibl_info_codes", "c_d_bibl_info_lit_cat", tmpStr);

   }


   private boolean inputOk(int checkMode, String code)
   {
      boolean allDigit = true;
      boolean allPipe = true;
      boolean allHyphenMinus = true;
      boolean allSpace = true;
      boolean allM = true;
      boolean allN = true;

      char [] codechar = code.toCharArray();

      for(int i = 0; i < codechar.length; i++)
      {
         if(!Character.isDigit(codechar[i]) && !(checkMode == 1 && codechar[i] == 'u'))
         {
            allDigit = false;
         }

         if(codechar[i] != '|')
         {
            allPipe = false;
         }

         if(codechar[i] != '-')
         {
            allHyphenMinus = false;
         }
         if(codechar[i] != ' ')
         {
            allSpace = false;
         }
         if(codechar[i] != 'm')
         {
            allM = false;
         }
         if(codechar[i] != 'n')
         {
            allN = false;
         }

      }

      if(allDigit || allSpace)
      {
         return true;
      }
      else if(checkMode >= 2 && (allPipe || allHyphenMinus))
      {
         return true;
      }
      else if(checkMode >= 4 && allN)
      {
         return true;
      }
      else if(checkMode == 5 && allM)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Expand entire tree.
    */
   private void expandMarcDescTreeBtnActionPerformed()
   {
      TreeHandler.expandEntireTree((DefaultMutableTreeNode)treeTemplateModel.getRoot(), templateTree);
   }

   /**
    * Collapse entire tree.
    */
   private void collapseMarcDescTreeBtnActionPerformed()
   {
      TreeHandler.collapseEntireTree(templateTree);
   }


    public class CataloguingTableModel extends AbstractTableModel {
    	
    	private static final long serialVersionUID = 1L;

    	final private static int COLUMN_MARC_DESCRIPTION = 0;
        final private static int COLUMN_FIELD_CODE       = 1;
        final private static int COLUMN_INDICATOR_ONE    = 2;
        final private static int COLUMN_INDICATOR_TWO    = 3;
        final private static int COLUMN_PFIELD_INFO      = 4;
        final private static int COLUMN_EXISTS_IN_TEMPLATE = 5;
        final private static int COLUMN_NEW_ROW            = 6;
        final private static int COLUMN_COUNT = 7;

        private List<CatalogFieldCon>                   catalogFieldList   = new ArrayList<CatalogFieldCon>();
        private Class[] types    = new Class [] {String.class, String.class, String.class, String.class, String.class, Boolean.class, Boolean.class };
        private String[] headers = new String [] {" ", " ", " ", " ", " ", " ", " "};

        void setHeaders(String[] headers) {
            if (headers==null)
                throw new NullPointerException("The headers of the table can't be null");
            this.headers = headers;
            fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
        }

        public String getColumnName(int column){
            return headers[column];
        }

        public Class getColumnClass(int column){
            return types [column];
        }

        @Override
        public int getRowCount() {
            return catalogFieldList.size();
        }

        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {

            if (rowIndex >= getRowCount()) {
                return null;
            }
            switch (columnIndex)
            {
                case COLUMN_MARC_DESCRIPTION:
                    return catalogFieldList.get(rowIndex).getFieldName();

                case COLUMN_FIELD_CODE:
                    return catalogFieldList.get(rowIndex).getFieldCode();

                case COLUMN_INDICATOR_ONE:
                    if (catalogFieldList.get(rowIndex).getIndicatorOne() != null
                            && catalogFieldList.get(rowIndex).getIndicatorOne()
                                               .compareToIgnoreCase(" ") == 0) {
                        return "_";
                    } else {
                        return catalogFieldList.get(rowIndex).getIndicatorOne();
                    }

                case COLUMN_INDICATOR_TWO:
                    if (catalogFieldList.get(rowIndex).getIndicatorTwo() != null
                            && catalogFieldList.get(rowIndex).getIndicatorTwo()
                                               .compareToIgnoreCase(" ") == 0) {
                        return "_";
                    } else {
                        return catalogFieldList.get(rowIndex).getIndicatorTwo();
                    }

                case COLUMN_PFIELD_INFO:
                    return getPFieldInfo( catalogFieldList.get(rowIndex).getCatalogPFieldCon() );

                case COLUMN_EXISTS_IN_TEMPLATE:
                         return catalogFieldList.get(rowIndex).isInTemplate();

                case COLUMN_NEW_ROW:
                    return catalogFieldList.get(rowIndex).isNewField();

                default:
                    return null;
            }    	
        }

        // Returns an int representing the invalid column or -1 if all 
        // columns exists.
        int getInvalidColumn(int row) {
            CatalogFieldCon fieldCon = catalogFieldList.get(row);

            if (fieldCon.getFieldName() == null || fieldCon.getFieldName().length() == 0) 
                return COLUMN_MARC_DESCRIPTION;

            if (fieldCon.getFieldCode() == null || fieldCon.getFieldCode().length() == 0) 
                return COLUMN_FIELD_CODE;

            if (anyMandatoryPfCodeMissing(fieldCon))
                return COLUMN_PFIELD_INFO;
            return -1;
        }

        public void setValueAt(Object value, int row, int column) {

       		if (row < 0 || row >= catalogFieldList.size()) 
       			return;
            
       		CatalogFieldCon catalogFieldCon = catalogFieldList.get(row);

            switch (column) {

                case COLUMN_MARC_DESCRIPTION:
                	if (value != null) {
                        KeyValue keyValue = (KeyValue) value;

                        CaTemplateFieldCon caTemplateFieldCon = caTemplateFieldOrdTable.get(keyValue.getKey());
                        catalogFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
                        catalogFieldCon.setFieldName(caTemplateFieldCon.getCaMarcName());
                        catalogFieldCon.setFieldConceptId(caTemplateFieldCon.getMarcFieldConceptId());
                        catalogFieldCon.setIndicatorOne(caTemplateFieldCon.getTemplateIndOneValue());
                        catalogFieldCon.setIndicatorTwo(caTemplateFieldCon.getTemplateIndTwoValue());
            			catalogFieldCon.setCatalogPFieldCon( getDefaultPFieldsFromTemplate(((KeyValue) value).getKey()) );
                        fireTableCellUpdated(row, COLUMN_PFIELD_INFO);
                        catalogFieldCon.setNewField(false);
                        catalogFieldCon.setInTemplate(true);
                    }
                    break;
                    
                case COLUMN_FIELD_CODE:
                	if (value != null) {
                        KeyValue keyValue = (KeyValue) value;

                        CaTemplateFieldCon caTemplateFieldCon = caTemplateFieldOrdTable.get(keyValue.getKey());
                        catalogFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
                        catalogFieldCon.setFieldName(caTemplateFieldCon.getCaMarcName());
                        catalogFieldCon.setFieldConceptId(caTemplateFieldCon.getMarcFieldConceptId());
                        catalogFieldCon.setIndicatorOne(caTemplateFieldCon.getTemplateIndOneValue());
                        catalogFieldCon.setIndicatorTwo(caTemplateFieldCon.getTemplateIndTwoValue());
            			catalogFieldCon.setCatalogPFieldCon( getDefaultPFieldsFromTemplate(((KeyValue) value).getKey()) );
                        fireTableCellUpdated(row, COLUMN_PFIELD_INFO);
                        catalogFieldCon.setNewField(false);
                        catalogFieldCon.setInTemplate(true);
                    }
                    break;

                case COLUMN_INDICATOR_ONE:
                	String indicatorOne = (String) value;
                	if (indicatorOne != null && indicatorOne.compareToIgnoreCase("_") == 0) {
                		catalogFieldCon.setIndicatorOne(" ");
                	} else {
                		catalogFieldCon.setIndicatorOne((String) value);
                	}
                	updateRowFieldData(row, catalogFieldCon);
                    break;

                case COLUMN_INDICATOR_TWO:
                	String indicatorTwo = (String) value;
                	if (indicatorTwo != null && indicatorTwo.compareToIgnoreCase("_") == 0) {
                		catalogFieldCon.setIndicatorTwo(" ");
                	} else {
                		catalogFieldCon.setIndicatorTwo((String) value);
                	}
                	updateRowFieldData(row, catalogFieldCon);
                    break;

                case COLUMN_PFIELD_INFO:
                        catalogFieldCon.setCatalogPFieldCon(extractPFieldConList((String) value,catalogFieldCon));

                        // Re-evaluate the MARC-dependent options for these fields
                        if (catalogFieldCon.getFieldConceptId()
                                           .compareTo("c_bibl_info_codes") == 0
                                || catalogFieldCon.getFieldConceptId()
                                                  .compareTo("c_foreign_marc") == 0)
                            uppdateMardDependentOptions(catalogFieldCon.getFieldConceptId(), false);
                        break;

                default:
            }
        }

        private void updateRowFieldData(int row, CatalogFieldCon catalogFieldCon) {
        	updatePFieldData(catalogFieldCon);
        	fireTableCellUpdated(row, COLUMN_PFIELD_INFO);
        }
        
        public CatalogFieldCon getCatalogRow(int row) {
            return catalogFieldList.get(row);
        }

        public List<CatalogFieldCon> getCatalogFields() {
            return catalogFieldList;
        }

        public boolean isCellEditable(int row, int column) {
        	if (cataloguingTable.getSelectedRow() != row) {
        		return false;
        	}
        	
            String fieldName = catalogFieldList.get(row).getFieldName();
            String fieldCode = catalogFieldList.get(row).getFieldCode();
            String ind1      = catalogFieldList.get(row).getIndicatorOne();
            String ind2      = catalogFieldList.get(row).getIndicatorTwo();

            // A field without code can only be edited in the description and code columns
            if (fieldCode == null) {
                if (column == COLUMN_MARC_DESCRIPTION
                        || column == COLUMN_FIELD_CODE) {
                    return true;
                } else {
                    return false;
                }
            }

            // Fields whose code is not in the user template can't be edited
            if ( !fieldCodeExitsInUserTemplate(fieldCode) )
                return false;

            if ((  (fieldName == null)
                    && (fieldCode == null)) || ((column == COLUMN_MARC_DESCRIPTION) ||
                    (column == COLUMN_FIELD_CODE))) {
                return false;
            } else if (column == COLUMN_INDICATOR_ONE) {
            	return (indicatorChangeable(fieldCode, column) || !indicatorOneValidInMarc(fieldCode, ind1));
            } else if (column == COLUMN_INDICATOR_TWO) {
            	return  (indicatorChangeable(fieldCode, column) || !indicatorTwoValidInMarc(fieldCode, ind2));
            } else if ( (column == COLUMN_PFIELD_INFO) && (fieldName == null)) {
            	cataloguingTable.changeSelection(row, 0, false, false);
            	cataloguingTable.editCellAt(row, cataloguingTable.convertColumnIndexToView(0));
            	return false;
            }
            return true;
        }

        public void setData(List<CatalogFieldCon> fieldList) {
            catalogFieldList = fieldList;
            fireTableDataChanged();
        }

        public void addNewRow(int row) {
            CatalogFieldCon catalogFieldCon = new CatalogFieldCon();
            catalogFieldCon.setNewField(true);
            catalogFieldCon.setInTemplate(true);

            catalogFieldList.add(row, catalogFieldCon);
            fireTableRowsInserted(row, row);
        }

        public void addNewRow(CatalogFieldCon catalogFieldCon, int row) {

            catalogFieldCon.setInTemplate(true);
            catalogFieldList.add(row, catalogFieldCon);
            fireTableRowsInserted(row,row);
        }

        public void removeRow(int row) {

            catalogFieldList.remove(row);
            fireTableRowsDeleted(row,row);
        }

        public void replaceRow(CatalogFieldCon catalogFieldCon, int selectedRow) {
            catalogFieldList.set(selectedRow, catalogFieldCon);
            fireTableRowsUpdated(selectedRow, selectedRow);
        }

        public void emptyTable() {
            fireTableDataChanged();
        }

        String getToolTipText(int row, int column) {

    		if (column < COLUMN_PFIELD_INFO) {
        		toolTipManager.setInitialDelay(500);
                toolTipManager.setDismissDelay(Integer.MAX_VALUE);
        		String value = (String) cataloguingTable.getValueAt(row, column);
                return value;
    		} else {
        		toolTipManager.setInitialDelay(500);
                toolTipManager.setDismissDelay(Integer.MAX_VALUE);
				String value = (String) cataloguingTable.getValueAt(row, column);
				if (value != null) {
					dummyTextArea.setText(value);
					return getTooltipForTextArea(dummyTextArea);
				} else {
					return null;
				}
    		}
        }

        private String getTooltipForTextArea(JTextArea textArea) {
            
            StringBuilder retVal = new StringBuilder();
            
            retVal.append("<html>");

            int start = 0;
            try {
            int end = 0;
            int length = textArea.getDocument().getLength();

            while (start < length) {
                end = Utilities.getRowEnd(textArea, start);
                
                if (end < 0) {
                    break;
                }

                // Include the row's last character, which getRowEnd leaves out.
                // A trailing newline is stripped below.
                end = Math.min(end+1, length);

                String line = textArea.getDocument().getText(start, end - start);
                if (line.endsWith("\n")) {
                	line = line.substring(0, line.length() -1);
                }
                retVal.append(line).append("<br>");

                start = end;
            }
            } catch (BadLocationException ble) {
            }
            retVal.append("</html>");
            
            return retVal.toString();
        }

    }

    private void updatePFieldData(CatalogFieldCon catalogFieldCon) {

    	String tmpFieldCode = catalogFieldCon.getFieldCode();
        String tmpIndOne = catalogFieldCon.getIndicatorOne();
        String tmpIndTwo = catalogFieldCon.getIndicatorTwo();

        CatalogFieldCon tmpCatalogFieldCon =  getInfoForField(tmpFieldCode,tmpIndOne,tmpIndTwo);
        if (tmpCatalogFieldCon.getFieldName() != null)
        { 
            catalogFieldCon.setFieldName(tmpCatalogFieldCon.getFieldName());
            List<CatalogPFieldCon> catalogPFieldList = catalogFieldCon.getCatalogPFieldCon();
            List<CatalogPFieldCon> tmpCatalogPFieldList =  tmpCatalogFieldCon.getCatalogPFieldCon();

            for (CatalogPFieldCon catalogPFieldCon :  catalogPFieldList) {
                boolean found = false;

                for (CatalogPFieldCon pFieldCon :  tmpCatalogPFieldList) {

                    if (catalogPFieldCon.getPFieldCode().equals(pFieldCon.getPFieldCode())) {
                        found = true;

                        catalogPFieldCon.setIndOne(pFieldCon.getIndOne());
                        catalogPFieldCon.setIndTwo(pFieldCon.getIndTwo());
                        catalogPFieldCon.setSearchCode(pFieldCon.getSearchCode());
                        catalogPFieldCon.setPFieldConceptId(pFieldCon.getPFieldConceptId());
                        catalogPFieldCon.setPFieldType(pFieldCon.getPFieldType());
                        catalogPFieldCon.setPFieldName(pFieldCon.getPFieldName());
                    }
                }
                // Mark pfields that the field info doesn't know
                if (!found) 
                	catalogPFieldCon.setPFieldType(Integer.valueOf(-1));
            }
        }
    }

    /**
     * Extracts all the physical fields for an oroginal PfieldString
     *
     * @param pFieldInfo     New PfieldString
     * @param oldcatalogFieldCon Original catalogFieldCon
     * @return new ArrayList with CatalogPFieldCon for the new field
     */
    private List<CatalogPFieldCon> extractPFieldConList(String pFieldInfo, CatalogFieldCon oldcatalogFieldCon)
    {
        List<CatalogPFieldCon> newPFieldConList = new ArrayList<CatalogPFieldCon>();
        List<CatalogPFieldCon> oldPFieldConList = oldcatalogFieldCon.getCatalogPFieldCon();
        CatalogPFieldCon tmpcatalogPFieldCon = null;
        String fieldCode = oldcatalogFieldCon.getFieldCode();

        // if pFieldInfo contains any $, use these
        if (pFieldInfo.indexOf("$") != -1)
        {
            pFieldInfo = pFieldInfo.replaceAll("^\\s+", "");
            StringTokenizer token = new StringTokenizer(pFieldInfo, "$");

            while (token.hasMoreElements())
            {
                String str = (String) token.nextElement();
                if (str.indexOf("ERROR") == -1)
                {
                    String newPFieldInfo = null;
                    boolean found = false;
                    String pFieldCode = str.substring(0, 1);

                    // search for pFieldCode in the list of pFieldCons
                    Iterator<CatalogPFieldCon> it = oldPFieldConList.iterator();

                    while (it.hasNext())
                    {
                        CatalogPFieldCon catalogPFieldCon = it.next();

                        if (catalogPFieldCon.getPFieldCode().compareTo(pFieldCode) == 0)
                        {
                            // normal field type, add directly
                            if ((catalogPFieldCon.getPFieldType().intValue() == 3 || catalogPFieldCon.getPFieldType().intValue() == 0) &&
                                catalogPFieldCon.getPFieldValue() != null)
                            {
                                found = true;
                                CatalogPFieldCon newpFieldCon = (CatalogPFieldCon) catalogPFieldCon.clone();

                                if (str.length() >= 1)
                                {
                                    if (pFieldIsEditable(fieldCode, pFieldCode))
                                    {
                                        newpFieldCon.setPFieldValue(str.substring(1, str.length()));
                                    }
                                    else if (catalogPFieldCon.getPFieldValue().compareTo(str.substring(1, str.length()))!= 0)
                                    {
                                        displayInfoDlg(getString("txt_pfield_not_editable", pFieldCode));
                                    }
                                }
                                newPFieldConList.add(newpFieldCon);
                                break;
                            }
                            // position field type, get codes from String, not positions
                            else if (catalogPFieldCon.getPFieldType().intValue() == 4)
                            {
                                found = true;

                                try
                                {
                                    newPFieldInfo = str.substring(1, str.length()).substring(
                                        catalogPFieldCon.getPFieldStartPos().intValue(),
                                        catalogPFieldCon.getPFieldEndPos().intValue() + 1);
                                }
                                catch (IndexOutOfBoundsException e)
                                {
                                    newPFieldInfo = null;
                                }
                                CatalogPFieldCon newpFieldCon = (CatalogPFieldCon) catalogPFieldCon.clone();
                                if (str.length() > 1)
                                {
                                    if (pFieldIsEditable(fieldCode, pFieldCode,
                                                         catalogPFieldCon.getPFieldStartPos(),
                                                         catalogPFieldCon.getPFieldEndPos()))
                                    {
                                        // check if valid code
                                        if (valid_code(newPFieldInfo,
                                                       oldcatalogFieldCon.getFieldConceptId(),
                                                       catalogPFieldCon.getPFieldConceptId()))
                                        {
                                        newpFieldCon.setPFieldValue(newPFieldInfo);
                                        }
                                        else
                                        {
                                            displayInfoDlg(getString("txt_code_missing", newPFieldInfo));
                                        }
                                    }
                                    else if (newPFieldInfo == null || newpFieldCon.getPFieldValue() == null
                                             || newpFieldCon.getPFieldValue().compareTo(newPFieldInfo) != 0)
                                    {
                                        displayInfoDlg(getString("txt_pfield_pos_not_editable", pFieldCode,
                                                                 catalogPFieldCon.getPFieldStartPos().toString(),
                                                                 catalogPFieldCon.getPFieldEndPos().toString()));
                                    }
                                }
                                newPFieldConList.add(newpFieldCon);
                            }
                        }
                    }

                    // pFieldCode was not found in oldPFieldConList
                    // it may be in the template
                    if (!found)
                    {
                        CaTemplatePFieldCon caTemplatePFieldCon = getPFieldInfoFromTemplate(fieldCode, pFieldCode);

                        // check the marc structure
                        if (caTemplatePFieldCon == null)
                        {
                            tmpcatalogPFieldCon =
                                getPFieldInfoFromMarcFormat(fieldCode,
                                                            pFieldCode,
                                                            oldcatalogFieldCon.getIndicatorOne(),
                                                            oldcatalogFieldCon.getIndicatorTwo());
                        }

                        // the field was found in the template
                        if (caTemplatePFieldCon != null)
                        {
                            CatalogPFieldCon newpFieldCon = new CatalogPFieldCon();

                            if (str.length() > 1)
                            {
                                newpFieldCon.setPFieldValue(str.substring(1, str.length()));
                            }
                            newpFieldCon.setPFieldType(caTemplatePFieldCon.getMarcPFieldType());
                            newpFieldCon.setPFieldConceptId(caTemplatePFieldCon.getMarcPFieldConceptDetailId());
                            newpFieldCon.setPFieldName(caTemplatePFieldCon.getCaMarcDetailName());
                            newpFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
                            newpFieldCon.setSearchCode(caTemplatePFieldCon.getSearchCode());
                            newpFieldCon.setPFieldStartPos(caTemplatePFieldCon.getMarcStartPos());
                            newpFieldCon.setPFieldEndPos(caTemplatePFieldCon.getMarcEndPos());
                            newpFieldCon.setIndOne(caTemplatePFieldCon.getMarcIndOne());
                            newpFieldCon.setIndTwo(caTemplatePFieldCon.getMarcIndTwo());
                            newpFieldCon.setDefaultPField(true);
                            newPFieldConList.add(newpFieldCon);
                        }
                        // the field was found in the marcformat
                        else if (tmpcatalogPFieldCon != null)
                        {
                            CatalogPFieldCon newpFieldCon = new CatalogPFieldCon();

                            if (str.length() > 1)
                            {
                                newpFieldCon.setPFieldValue(str.substring(1, str.length()));
                            }
                            newpFieldCon.setPFieldType(tmpcatalogPFieldCon.getPFieldType());
                            newpFieldCon.setPFieldConceptId(tmpcatalogPFieldCon.getPFieldConceptId());
                            newpFieldCon.setPFieldName(tmpcatalogPFieldCon.getPFieldName());
                            newpFieldCon.setPFieldCode(tmpcatalogPFieldCon.getPFieldCode());
                            newpFieldCon.setSearchCode(tmpcatalogPFieldCon.getSearchCode());
                            newpFieldCon.setPFieldStartPos(tmpcatalogPFieldCon.getPFieldStartPos());
                            newpFieldCon.setPFieldEndPos(tmpcatalogPFieldCon.getPFieldEndPos());
                            newpFieldCon.setIndOne(tmpcatalogPFieldCon.getIndOne());
                            newpFieldCon.setIndTwo(tmpcatalogPFieldCon.getIndTwo());
                            newpFieldCon.setDefaultPField(true);
                            newPFieldConList.add(newpFieldCon);
                        }
                    }
                }
            }
        }
        // if no $, split the string on positions
        else
        {
            Iterator<CatalogPFieldCon> it = oldPFieldConList.iterator();

            while (it.hasNext())
            {
                CatalogPFieldCon catalogPFieldCon = it.next();
                String newPFieldInfo = null;

                if (catalogPFieldCon.getPFieldType().intValue() != 3 && catalogPFieldCon.getPFieldType().intValue() != 0)
                {
                    try
                    {
                        newPFieldInfo =
                            pFieldInfo.substring(catalogPFieldCon.getPFieldStartPos().intValue(),
                                                 catalogPFieldCon.getPFieldEndPos().intValue() +
                                                 1);
                    }
                    catch (IndexOutOfBoundsException e)
                    {
                        // in case pFieldInfo is shorter than the end position
                        try
                        {
                            newPFieldInfo = pFieldInfo.substring(catalogPFieldCon.getPFieldStartPos().intValue());
                        }
                        catch (IndexOutOfBoundsException e1)
                        {
                            // the start position is beyond the string
                            newPFieldInfo = null;
                        }
                    }
                    CatalogPFieldCon newpFieldCon = (CatalogPFieldCon) catalogPFieldCon.clone();

                    // Check if editable
                    if (pFieldIsEditable(fieldCode, null,
                                         catalogPFieldCon.getPFieldStartPos(),
                                         catalogPFieldCon.getPFieldEndPos()) &&
                        newPFieldInfo != null)
                    {
                        // check if valid code
                        if (valid_code(newPFieldInfo,
                            oldcatalogFieldCon.getFieldConceptId(),
                            catalogPFieldCon.getPFieldConceptId()))
                        {
                        newpFieldCon.setPFieldValue(newPFieldInfo);
                        }
                        else
                        {
                            displayInfoDlg(getString("txt_code_missing", newPFieldInfo));
                        }
                    }
                    else if (newPFieldInfo == null ||
                             newpFieldCon.getPFieldValue() == null ||
                             newpFieldCon.getPFieldValue().compareTo(newPFieldInfo) != 0 )
                    {
                        displayInfoDlg(getString("txt_position_not_editable", catalogPFieldCon.getPFieldStartPos().toString(), catalogPFieldCon.getPFieldEndPos().toString()));
                    }
                    newPFieldConList.add(newpFieldCon);
                }
            }
        }
        return newPFieldConList;
    }
    
    /**
     * Gets info for a pfield in the marc format
     *
     * @param fieldCode String with name of the field
     * @param pFieldCode    String with the name of the pfield
     * @return CatalogPFieldCon
     */
    private CatalogPFieldCon getPFieldInfoFromMarcFormat(String fieldCode, String pFieldCode,
                                                         String indOne, String indTwo)
    {
        List<CatalogPFieldCon> tmpCatalogPFieldList = null;
        CatalogFieldCon tmpCatalogFieldCon = getInfoForField(fieldCode, indOne, indTwo);

        tmpCatalogPFieldList = tmpCatalogFieldCon.getCatalogPFieldCon();

        for (CatalogPFieldCon pFieldCon : tmpCatalogPFieldList)
        {
            if (pFieldCode.equals(pFieldCon.getPFieldCode()))
            {
                return pFieldCon;
            }
        }
        return null;
    }

    /**
     * Gets info from the marcformat for a Field
     *
     * @param fieldCode String with the field name
     * @return CatalogFieldCon
     */
    private CatalogFieldCon getInfoForField(String fieldCode, String indOne,
                                            String indTwo)
    {
        try
        {
            // Get information from the Marc structure
            return marc.getInfoForField(marcStdId, fieldCode, indOne, indTwo);
        }
        catch (SQLException e)
        {
            displayExceptionDlg(e);
        }
        return null;
    }

    /**
     * Gets the default value of indicator one from the template
     *
     * @param fieldCode String with the field name
     * @return String with the default value
     */
    private String getDefaultIndicatorOneFromTemplate(String fieldCode)
    {
        CaTemplateFieldCon caTemplateFieldCon;
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();

        while (it.hasNext())
        {
            caTemplateFieldCon = it.next();

            if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0)
            {
                return caTemplateFieldCon.getTemplateIndOneValue();
            }
        }
        return null;
    }

    /**
     * Gets the default pFields from the template
     *
     * @param caTemplateFieldId Integer
     * @return List
     */
    private List<CatalogPFieldCon> getDefaultPFieldsFromTemplate(Integer caTemplateFieldId)
    {
        CaTemplateFieldCon caTemplateFieldCon = caTemplateFieldOrdTable.get(caTemplateFieldId);

        if (caTemplateFieldCon != null)
        {
            List<CaTemplatePFieldCon> caTemplatePFieldConList = caTemplateFieldCon.getTemplatePFieldList();
            List<CatalogPFieldCon> catalogPFieldList = new ArrayList<CatalogPFieldCon>();
            Iterator<CaTemplatePFieldCon> iterator = caTemplatePFieldConList.iterator();

            while (iterator.hasNext())
            {
                CaTemplatePFieldCon caTemplatePFieldCon = iterator.next();

                if (caTemplatePFieldCon.isTemplatePFieldDefault())
                {
                    CatalogPFieldCon catalogPFieldCon = new CatalogPFieldCon();
                    catalogPFieldCon.setDefaultPField(caTemplatePFieldCon.isTemplatePFieldDefault());
                    catalogPFieldCon.setIndOne(caTemplatePFieldCon.getMarcIndOne());
                    catalogPFieldCon.setIndTwo(caTemplatePFieldCon.getMarcIndTwo());
                    catalogPFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
                    catalogPFieldCon.setPFieldEndPos(caTemplatePFieldCon.getMarcEndPos());
                    catalogPFieldCon.setPFieldName(caTemplatePFieldCon.getCaMarcDetailName());
                    catalogPFieldCon.setPFieldStartPos(caTemplatePFieldCon.getMarcStartPos());
                    catalogPFieldCon.setPFieldType(caTemplatePFieldCon.getMarcPFieldType());
                    catalogPFieldCon.setPFieldValue(caTemplatePFieldCon.getTemplatePFieldValue());
                    catalogPFieldCon.setSearchCode(caTemplatePFieldCon.getSearchCode());
                    catalogPFieldCon.setPFieldConceptId(caTemplatePFieldCon.getMarcPFieldConceptDetailId());
                    catalogPFieldList.add(catalogPFieldCon);
                }
            }
            return catalogPFieldList;
        }
        return null;
    }

    /**
     * Gets the default value of indicator Two from the template
     *
     * @param fieldCode String with the field name
     * @return String with the default value
     */
    private String getDefaultIndicatorTwoFromTemplate(String fieldCode)
    {
        CaTemplateFieldCon caTemplateFieldCon;
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();

        while (it.hasNext())
        {
            caTemplateFieldCon = it.next();

            if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) ==  0)
            {
                return caTemplateFieldCon.getTemplateIndTwoValue();
            }
        }
        return null;
    }

    private String getDesciptionFromFieldCode(String fieldCode)
    {
        FieldCodeCon fieldCodeCon;
        Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();

        while (it.hasNext())
        {
            fieldCodeCon = it.next();

            if (fieldCodeCon.getFieldCode().compareTo(fieldCode) == 0)
            {
                return fieldCodeCon.getMarcDesc();
            }
        }
        return null;
    }

    private String getFieldCodeFromMarcFieldConceptId(String marcFieldConceptId)
    {
        FieldCodeCon fieldCodeCon;
        Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();

        while (it.hasNext())
        {
            fieldCodeCon = it.next();

            if (fieldCodeCon.getMarcFieldConceptId().compareTo(marcFieldConceptId) == 0)
            {
                return fieldCodeCon.getFieldCode();
            }
        }
        return null;
    }

    /**
     *  This method checks if the field is a valid one in the marcformat
     *
     * @param fieldCode String with the field name
     * @return true if there, otherwise false
     */
    private boolean fieldCodeInMarc(String fieldCode)
    {
        MarcCon marcCon;
        Enumeration<MarcCon> e = marcOrdTab.elements();

        while (e.hasMoreElements())
        {
            marcCon = e.nextElement();

            if (marcCon.fieldCodeStr.equals(fieldCode))
            {
                return true;
            }
        }
        return false;
    }

    /**
     *  This method checks if the entered indicator one is valid for the
     *  marcformat
     *
     * @param fieldCode String with the field name
     * @param indOne    String with the indicator one value
     * @return boolean
     */
    private boolean indicatorOneValidInMarc(String fieldCode, String indOne)
    {
        MarcCon marcCon;
        Enumeration<MarcCon> e = marcOrdTab.elements();

        while (e.hasMoreElements())
        {
            marcCon = e.nextElement();

            if (marcCon.fieldCodeStr.equals(fieldCode))
            {
                if (marcCon.validIndicator1.contains(indOne))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     *  This method checks if the entered indicator two is valid for the
     *  marcformat
     *
     * @param fieldCode String with the field name
     * @param indTwo    String with the indicator two value
     * @return boolean
     */
    private boolean indicatorTwoValidInMarc(String fieldCode, String indTwo)
    {
        MarcCon marcCon;
        Enumeration<MarcCon> e = marcOrdTab.elements();

        while (e.hasMoreElements())
        {
            marcCon = e.nextElement();

            if (marcCon.fieldCodeStr.equals(fieldCode))
            {
                if (marcCon.validIndicator2.contains(indTwo))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
        return false;
    }

    private String getPFieldInfo(List<CatalogPFieldCon> catalogPFieldList)
    {
        if (catalogPFieldList != null)
        {
            StringBuilder str = new StringBuilder();
            Iterator<CatalogPFieldCon> it = catalogPFieldList.iterator();
            int pFieldPos = 0;

            while (it.hasNext())
            {
                pFieldPos++;
                CatalogPFieldCon catalogPFieldCon = it.next();

                if (catalogPFieldCon.isDefaultPField())
                {
                    String pFieldCode = catalogPFieldCon.getPFieldCode();

                    if (catalogPFieldCon.getPFieldType() != null)
                    {
                        if ((pFieldCode != null &&
                            (catalogPFieldCon.getPFieldType().intValue() == 0 || catalogPFieldCon.getPFieldType().intValue() == 3)) ||
                             (catalogPFieldCon.getPFieldType().intValue() == 4 && pFieldPos == 1))
                        {
                            str.append("$");
                            str.append(pFieldCode);
                        }
                        else if (catalogPFieldCon.getPFieldType().intValue() == -1)
                        {
                            str.append("ERROR");
                        }
                    }
                    str.append(catalogPFieldCon.getPFieldValue() == null ? "" : catalogPFieldCon.getPFieldValue());
                }
            }
            return str.toString();
        }
        return null;
    }

    /**
     * Checks if the indicators match, can not compare if null values
     *
     * @param firstIndicator  First indicator
     * @param secondIndicator Second indicator
     * @return true if match, otherwise false
     */
    private boolean matchingIndicators(String firstIndicator, String secondIndicator)
    {
        // can not check if any of the indicators is null
        boolean matching = false;

        if (firstIndicator == null)
        {
            matching = true;
        }
        else if (secondIndicator == null)
        {
            matching = true;
        }
        else
        {
            // replace _ with space
            String tmpIndOne = firstIndicator.replace('_', ' ');
            String tmpIndTwo = secondIndicator.replace('_', ' ');

            if (tmpIndOne.compareTo(tmpIndTwo) == 0)
            {
                matching = true;
            }
            else
            {
                matching = false;
            }
        }
        return matching;
    }

    private void addRowMenuItemActionPerformed()
    {
        insertNewRow();
    }

    private void removeMenuItemActionPerformed()
    {
        removeRow();
    }

    private void changePFieldMenuItemActionPerformed()
    {
        int selRow = cataloguingTable.getSelectedRow();

        // column 4 holds the pfield data
        cataloguingTable.editCellAt(cataloguingTable.getSelectedRow(), 4);
        displayLargeTextEditor(cataloguingTableModel.getCatalogRow(selRow).isInTemplate());
    }

    private void helpMenuItemActionPerformed()
    {
        if (cataloguingTable.getSelectedRow() >= 0)
        {
            String fieldCode = cataloguingTableModel.getCatalogRow(cataloguingTable.getSelectedRow()).getFieldCode();
            displayFormatHelp(fieldCode);
        }
    }

    private void make006FildsViselbel () {
        makeAll006FildsInviselbel ();

        //Set the parts that are needed for first(Form of Record) fixfield.

        formeOfRecordLbl.setVisible(true);
        formOfRecordChoice.setVisible(true);

        String s = formOfRecordChoice.getSelectedCode();

        if (s.equals("a") || s.equals("t")) {

            //Set the parts that are needed for a or t.
            illustrations1006Lbl.setVisible(true);
            illustrations1006Choice.setVisible(true);
            illustrations2006Lbl.setVisible(true);
            illustrations2006Choice.setVisible(true);
            illustrations3006Lbl.setVisible(true);
            illustrations3006Choice.setVisible(true);
            illustrations4006Lbl.setVisible(true);
            illustrations4006Choice.setVisible(true);
            targetAudience006Lbl.setVisible(true);
            targetAudience006Choice.setVisible(true);
            formOfItem23006Lbl.setVisible(true);
            formOfItem23006Choice.setVisible(true);
            natureOfContents1006Lbl.setVisible(true);
            natureOfContents1006Choice.setVisible(true);
            natureOfContents2006Lbl.setVisible(true);
            natureOfContents2006Choice.setVisible(true);
            natureOfContents3006Lbl.setVisible(true);
            natureOfContents3006Choice.setVisible(true);
            natureOfContents4006Lbl.setVisible(true);
            natureOfContents4006Choice.setVisible(true);
            governmentPublication006Lbl.setVisible(true);
            governmentPublication006Choice.setVisible(true);
            conferencePublication006Lbl.setVisible(true);
            conferencePublication006Choice.setVisible(true);
            festschrift006Lbl.setVisible(true);
            festschrift006Choice.setVisible(true);
            index006Lbl.setVisible(true);
            index006Choice.setVisible(true);
            literaryForm006Lbl.setVisible(true);
            literaryForm006Choice.setVisible(true);
            biography006Lbl.setVisible(true);
            biography006Choice.setVisible(true);
        } else if (s.equals("m")){
            //Set the parts that are needed for m.
            targetAudience006Lbl.setVisible(true);
            targetAudience006Choice.setVisible(true);
            formOfItem23006Lbl.setVisible(true);
            formOfItem23006Choice.setVisible(true);
            typeOfComputerFile006Lbl.setVisible(true);
            typeOfComputerFile006Choice.setVisible(true);
            governmentPublication006Lbl.setVisible(true);
            governmentPublication006Choice.setVisible(true);
        } else if (s.equals("e") || s.equals("f")){
            //Set the parts that are needed for e or f.
            relief1006Lbl.setVisible(true);
            relief1006Choice.setVisible(true);
            relief2006Lbl.setVisible(true);
            relief2006Choice.setVisible(true);
            relief3006Lbl.setVisible(true);
            relief3006Choice.setVisible(true);
            relief4006Lbl.setVisible(true);
            relief4006Choice.setVisible(true);
            projection006Lbl.setVisible(true);
            projection006Choice.setVisible(true);
            typeOfCartographicMaterial006Lbl.setVisible(true);
            typeOfCartographicMaterial006Choice.setVisible(true);
            governmentPublication006Lbl.setVisible(true);
            governmentPublication006Choice.setVisible(true);
            formOfItem29006Lbl.setVisible(true);
            formOfItem29006Choice.setVisible(true);
            index006Lbl.setVisible(true);
            index006Choice.setVisible(true);
            specialFormatChar1006Lbl.setVisible(true);
            specialFormatChar1006Choice.setVisible(true);
            specialFormatChar2006Lbl.setVisible(true);
            specialFormatChar2006Choice.setVisible(true);
        } else if (s.equals("c") || s.equals("d") || s.equals("i") || s.equals("j")){
            //Set the parts that are needed for c or d or i or j.
            formOfComposition006Lbl.setVisible(true);
            formOfComposition006Choice.setVisible(true);
            formatOfScore006Lbl.setVisible(true);
            formatOfScore006Choice.setVisible(true);
            musicParts006Lbl.setVisible(true);
            musicParts006Choice.setVisible(true);
            targetAudience006Lbl.setVisible(true);
            targetAudience006Choice.setVisible(true);
            formOfItem23006Lbl.setVisible(true);
            formOfItem23006Choice.setVisible(true);
            accompanyingMatter1006Lbl.setVisible(true);
            accompanyingMatter1006Choice.setVisible(true);
            accompanyingMatter2006Lbl.setVisible(true);
            accompanyingMatter2006Choice.setVisible(true);
            accompanyingMatter3006Lbl.setVisible(true);
            accompanyingMatter3006Choice.setVisible(true);
            accompanyingMatter4006Lbl.setVisible(true);
            accompanyingMatter4006Choice.setVisible(true);
            accompanyingMatter5006Lbl.setVisible(true);
            accompanyingMatter5006Choice.setVisible(true);
            accompanyingMatter6006Lbl.setVisible(true);
            accompanyingMatter6006Choice.setVisible(true);
            textForSoundRecordings1006Lbl.setVisible(true);
            textForSoundRecordings1006Choice.setVisible(true);
            textForSoundRecordings2006Lbl.setVisible(true);
            textForSoundRecordings2006Choice.setVisible(true);
            transposition006Lbl.setVisible(true);
            transposition006Choice.setVisible(true);
        } else if (s.equals("g") || s.equals("k") || s.equals("o") || s.equals("r")){
            //Set the parts that are needed for g or k or o or r.
            runningTime006Lbl.setVisible(true);
            runningTime006TxtFld.setVisible(true);
            targetAudience006Lbl.setVisible(true);
            targetAudience006Choice.setVisible(true);
            governmentPublication006Lbl.setVisible(true);
            governmentPublication006Choice.setVisible(true);
            formOfItem29006Lbl.setVisible(true);
            formOfItem29006Choice.setVisible(true);
            typeOfVisualMaterial006Lbl.setVisible(true);
            typeOfVisualMaterial006Choice.setVisible(true);
            technique006Lbl.setVisible(true);
            technique006Choice.setVisible(true);
        } else if (s.equals("p")){
            //Set the parts that are needed for p.
            formOfItem23006Lbl.setVisible(true);
            formOfItem23006Choice.setVisible(true);
        } else if (s.equals("s")){
            //Set the parts that are needed for s.
            frequency006Lbl.setVisible(true);
            frequency006Choice.setVisible(true);
            regularity006Lbl.setVisible(true);
            regularity006Choice.setVisible(true);
            typeOfContinuingResource006Lbl.setVisible(true);
            typeOfContinuingResource006Choice.setVisible(true);
            formOfOriginalItem006Lbl.setVisible(true);
            formOfOriginalItem006Choice.setVisible(true);
            formOfItem23006Lbl.setVisible(true);
            formOfItem23006Choice.setVisible(true);
            natureOfEntireWork006Lbl.setVisible(true);
            natureOfEntireWork006Choice.setVisible(true);
            natureOfContentsS1006Lbl.setVisible(true);
            natureOfContentsS1006Choice.setVisible(true);
            natureOfContentsS2006Lbl.setVisible(true);
            natureOfContentsS2006Choice.setVisible(true);
            natureOfContentsS3006Lbl.setVisible(true);
            natureOfContentsS3006Choice.setVisible(true);
            governmentPublication006Lbl.setVisible(true);
            governmentPublication006Choice.setVisible(true);
            conferencePublication006Lbl.setVisible(true);
            conferencePublication006Choice.setVisible(true);
            originalAlphabet006Lbl.setVisible(true);
            originalAlphabet006Choice.setVisible(true);
            entryConvention006Lbl.setVisible(true);
            entryConvention006Choice.setVisible(true);
        } else {
            formeOfRecordLbl.setVisible(false);
            formOfRecordChoice.setVisible(false);
        }

    }

    private void makeAll006FildsInviselbel () {

        //Set the all parts to be invisible
        formeOfRecordLbl.setVisible(false);
        formOfRecordChoice.setVisible(false);
        illustrations1006Lbl.setVisible(false);
        illustrations1006Choice.setVisible(false);
        relief1006Lbl.setVisible(false);
        relief1006Choice.setVisible(false);
        formOfComposition006Lbl.setVisible(false);
        formOfComposition006Choice.setVisible(false);
        frequency006Lbl.setVisible(false);
        frequency006Choice.setVisible(false);
        runningTime006Lbl.setVisible(false);
        runningTime006TxtFld.setVisible(false);
        illustrations2006Lbl.setVisible(false);
        illustrations2006Choice.setVisible(false);
        relief2006Lbl.setVisible(false);
        relief2006Choice.setVisible(false);
        regularity006Lbl.setVisible(false);
        regularity006Choice.setVisible(false);
        illustrations3006Lbl.setVisible(false);
        illustrations3006Choice.setVisible(false);
        relief3006Lbl.setVisible(false);
        relief3006Choice.setVisible(false);
        formatOfScore006Lbl.setVisible(false);
        formatOfScore006Choice.setVisible(false);
        illustrations4006Lbl.setVisible(false);
        illustrations4006Choice.setVisible(false);
        relief4006Lbl.setVisible(false);
        relief4006Choice.setVisible(false);
        typeOfContinuingResource006Lbl.setVisible(false);
        typeOfContinuingResource006Choice.setVisible(false);
        musicParts006Lbl.setVisible(false);
        musicParts006Choice.setVisible(false);
        targetAudience006Lbl.setVisible(false);
        targetAudience006Choice.setVisible(false);
        projection006Lbl.setVisible(false);
        projection006Choice.setVisible(false);
        formOfOriginalItem006Lbl.setVisible(false);
        formOfOriginalItem006Choice.setVisible(false);
        formOfItem23006Lbl.setVisible(false);
        formOfItem23006Choice.setVisible(false);
        natureOfContents1006Lbl.setVisible(false);
        natureOfContents1006Choice.setVisible(false);
        accompanyingMatter1006Lbl.setVisible(false);
        accompanyingMatter1006Choice.setVisible(false);
        natureOfEntireWork006Lbl.setVisible(false);
        natureOfEntireWork006Choice.setVisible(false);
        natureOfContents2006Lbl.setVisible(false);
        natureOfContents2006Choice.setVisible(false);
        typeOfCartographicMaterial006Lbl.setVisible(false);
        typeOfCartographicMaterial006Choice.setVisible(false);
        accompanyingMatter2006Lbl.setVisible(false);
        accompanyingMatter2006Choice.setVisible(false);
        natureOfContentsS1006Lbl.setVisible(false);
        natureOfContentsS1006Choice.setVisible(false);
        natureOfContents3006Lbl.setVisible(false);
        natureOfContents3006Choice.setVisible(false);
        typeOfComputerFile006Lbl.setVisible(false);
        typeOfComputerFile006Choice.setVisible(false);
        accompanyingMatter3006Lbl.setVisible(false);
        accompanyingMatter3006Choice.setVisible(false);
        natureOfContentsS2006Lbl.setVisible(false);
        natureOfContentsS2006Choice.setVisible(false);
        natureOfContents4006Lbl.setVisible(false);
        natureOfContents4006Choice.setVisible(false);
        accompanyingMatter4006Lbl.setVisible(false);
        accompanyingMatter4006Choice.setVisible(false);
        natureOfContentsS3006Lbl.setVisible(false);
        natureOfContentsS3006Choice.setVisible(false);
        governmentPublication006Lbl.setVisible(false);
        governmentPublication006Choice.setVisible(false);
        accompanyingMatter5006Lbl.setVisible(false);
        accompanyingMatter5006Choice.setVisible(false);
        conferencePublication006Lbl.setVisible(false);
        conferencePublication006Choice.setVisible(false);
        formOfItem29006Lbl.setVisible(false);
        formOfItem29006Choice.setVisible(false);
        accompanyingMatter6006Lbl.setVisible(false);
        accompanyingMatter6006Choice.setVisible(false);
        festschrift006Lbl.setVisible(false);
        festschrift006Choice.setVisible(false);
        textForSoundRecordings1006Lbl.setVisible(false);
        textForSoundRecordings1006Choice.setVisible(false);
        index006Lbl.setVisible(false);
        index006Choice.setVisible(false);
        textForSoundRecordings2006Lbl.setVisible(false);
        textForSoundRecordings2006Choice.setVisible(false);
        literaryForm006Lbl.setVisible(false);
        literaryForm006Choice.setVisible(false);
        specialFormatChar1006Lbl.setVisible(false);
        specialFormatChar1006Choice.setVisible(false);
        originalAlphabet006Lbl.setVisible(false);
        originalAlphabet006Choice.setVisible(false);
        transposition006Lbl.setVisible(false);
        transposition006Choice.setVisible(false);
        typeOfVisualMaterial006Lbl.setVisible(false);
        typeOfVisualMaterial006Choice.setVisible(false);
        biography006Lbl.setVisible(false);
        biography006Choice.setVisible(false);
        specialFormatChar2006Lbl.setVisible(false);
        specialFormatChar2006Choice.setVisible(false);
        entryConvention006Lbl.setVisible(false);
        entryConvention006Choice.setVisible(false);
        technique006Lbl.setVisible(false);
        technique006Choice.setVisible(false);
    }

    private void make007FildsViselbel () {
        makeAll007FildsInviselbel ();

        //Set the parts that are needed for first(Category of Material) fixfield.

        categoryOfMaterialLbl.setVisible(true);
        categoryOfMaterialChoice.setVisible(true);

        String s = categoryOfMaterialChoice.getSelectedCode();

        if (s.equals("a")) {
            //Set the parts that are needed for a.
            specificMaterialDesignationLbl.setVisible(true);
            mapSpecMatDesignChoice.setVisible(true);
            color03Lbl.setVisible(true);
            mapColorChoice.setVisible(true);
            physicalMediumLbl.setVisible(true);
            mapPhysicalMediumChoice.setVisible(true);
            typeOfReproductionLbl.setVisible(true);
            mapTypeOfReproductionChoice.setVisible(true);
            production_reprodDetailsLbl.setVisible(true);
            production_reprodDetailsChoice.setVisible(true);
            pos_negAspect07Lbl.setVisible(true);
            pos_negAspect07Choice.setVisible(true);
        } else if (s.equals("c")){
            //Set the parts that are needed for c.
            specificMaterialDesignationLbl.setVisible(true);
            electSpecMatDesignChoice.setVisible(true);
            color03Lbl.setVisible(true);
            electColorChoice.setVisible(true);
            dimensions04Lbl.setVisible(true);
            electDimensionsChoice.setVisible(true);
            soundLbl.setVisible(true);
            soundChoice.setVisible(true);
            imageBitDepthLbl.setVisible(true);
            imageBitDepthTxtFld.setVisible(true);
            fileFormatsLbl.setVisible(true);
            fileFormatsChoice.setVisible(true);
            qualityAssuranceTargetsLbl.setVisible(true);
            qualityAssuranceTargetsChoice.setVisible(true);
            antecedent_SourceLbl.setVisible(true);
            antecedent_SourceChoice.setVisible(true);
            levelOfCompressionLbl.setVisible(true);
            levelOfCompressionChoice.setVisible(true);
            reformattingQualityLbl.setVisible(true);
            reformattingQualityChoice.setVisible(true);
        } else if (s.equals("d")){
            //Set the parts that are needed for d.
            specificMaterialDesignationLbl.setVisible(true);
            globeSpecMatDesignChoice.setVisible(true);
            color03Lbl.setVisible(true);
            globeColorChoice.setVisible(true);
            physicalMediumLbl.setVisible(true);
            globePhysicalMediumChoice.setVisible(true);
            typeOfReproductionLbl.setVisible(true);
            globeTypeOfReproductionChoice.setVisible(true);
        } else if (s.equals("f")){
            //Set the parts that are needed for f.
            specificMaterialDesignationLbl.setVisible(true);
            tactileSpecMatDesignChoice.setVisible(true);
            classOfBraille1Lbl.setVisible(true);
            classOfBraille1Choice.setVisible(true);
            classOfBraille2Lbl.setVisible(true);
            classOfBraille2Choice.setVisible(true);
            levelOfContractionLbl.setVisible(true);
            levelOfContractionChoice.setVisible(true);
            brailleMusicFormat1Lbl.setVisible(true);
            brailleMusicFormat1Choice.setVisible(true);
            brailleMusicFormat2Lbl.setVisible(true);
            brailleMusicFormat2Choice.setVisible(true);
            brailleMusicFormat3Lbl.setVisible(true);
            brailleMusicFormat3Choice.setVisible(true);
            specialPhysicalCharacteristicsLbl.setVisible(true);
            specialPhysicalCharacteristicsChoice.setVisible(true);
        } else if (s.equals("g")){
            //Set the parts that are needed for g.
            specificMaterialDesignationLbl.setVisible(true);
            projectedSpecMatDesignChoice.setVisible(true);
            color03Lbl.setVisible(true);
            projectedColorChoice.setVisible(true);
            baseOfEmulsionLbl.setVisible(true);
            baseOfEmulsionChoice.setVisible(true);
            soundOnMediumLbl.setVisible(true);
            projectedSoundOnMediumChoice.setVisible(true);
            mediumForSoundLbl.setVisible(true);
            projectedMediumForSoundChoice.setVisible(true);
            dimensions07Lbl.setVisible(true);
            projectedDimensionsChoice.setVisible(true);
            secondarySupportMaterial08Lbl.setVisible(true);
            secondarySupportMaterial08Choice.setVisible(true);
        } else if (s.equals("h")){
            //Set the parts that are needed for h.
            specificMaterialDesignationLbl.setVisible(true);
            microFormSpecMatDesignChoice.setVisible(true);
            pos_negAspect03Lbl.setVisible(true);
            pos_negAspect03Choice.setVisible(true);
            dimensions04Lbl.setVisible(true);
            microFormDimensionsChoice.setVisible(true);
            reductionRatioRangeLbl.setVisible(true);
            reductionRatioRangeChoice.setVisible(true);
            reductionRatioLbl.setVisible(true);
            reductionRatioTxtFld.setVisible(true);
            color09Lbl.setVisible(true);
            microFormColorChoice.setVisible(true);
            emulsionOnFilmLbl.setVisible(true);
            emulsionOnFilmChoice.setVisible(true);
            generationLbl.setVisible(true);
            microFormGenerationChoice.setVisible(true);
            baseOfFilmLbl.setVisible(true);
            microFormBaseOfFilmChoice.setVisible(true);
        } else if (s.equals("k")){
            //Set the parts that are needed for k.
            specificMaterialDesignationLbl.setVisible(true);
            nonProjGraphSpecMatDesignChoice.setVisible(true);
            color03Lbl.setVisible(true);
            nonProjGraphColorChoice.setVisible(true);
            primarySupportMaterialLbl.setVisible(true);
            primarySupportMaterialChoice.setVisible(true);
            secondarySupportMaterial05Lbl.setVisible(true);
            secondarySupportMaterial05Choice.setVisible(true);
        } else if (s.equals("m")){
            //Set the parts that are needed for m.
            specificMaterialDesignationLbl.setVisible(true);
            motionPicSpecMatDesignChoice.setVisible(true);
            color03Lbl.setVisible(true);
            motionPicColorChoice.setVisible(true);
            motionPictureFormatLbl.setVisible(true);
            motionPictureFormatChoice.setVisible(true);
            soundOnMediumLbl.setVisible(true);
            motionPicSoundOnMediumChoice.setVisible(true);
            mediumForSoundLbl.setVisible(true);
            motionPicMediumForSoundChoice.setVisible(true);
            dimensions07Lbl.setVisible(true);
            motionPicDimensionsChoice.setVisible(true);
            configOfPlayback08Lbl.setVisible(true);
            motionPicConfigOfPlaybackChoice.setVisible(true);
            productionElementsLbl.setVisible(true);
            productionElementsChoice.setVisible(true);
            pos_negAspect10Lbl.setVisible(true);
            pos_negAspect10Choice.setVisible(true);
            generationLbl.setVisible(true);
            motionPicGenerationChoice.setVisible(true);
            baseOfFilmLbl.setVisible(true);
            motionPicBaseOfFilmChoice.setVisible(true);
            refinedCatOfColorLbl.setVisible(true);
            refinedCatOfColorChoice.setVisible(true);
            kindOfColorStockOrPrintLbl.setVisible(true);
            kindOfColorStockOrPrintChoice.setVisible(true);
            deteriorationStageLbl.setVisible(true);
            deteriorationStageChoice.setVisible(true);
            completenessLbl.setVisible(true);
            completenessChoice.setVisible(true);
            filmInspectionDateLbl.setVisible(true);
            filmInspectionDateTxtFld.setVisible(true);
        } else if (s.equals("o")){
            //Set the parts that are needed for o.
            specificMaterialDesignationLbl.setVisible(true);
            kitSpecMatDesignChoice.setVisible(true);
        } else if (s.equals("q")){
            //Set the parts that are needed for q.
            specificMaterialDesignationLbl.setVisible(true);
            notatedMusSpecMatDesignChoice.setVisible(true);
        } else if (s.equals("r")){
            //Set the parts that are needed for r.
            specificMaterialDesignationLbl.setVisible(true);
            renSensingImageSpecMatDesignChoice.setVisible(true);
            altitudeOfSensorLbl.setVisible(true);
            altitudeOfSensorChoice.setVisible(true);
            attitudeOfSensorLbl.setVisible(true);
            attitudeOfSensorChoice.setVisible(true);
            cloudCoverLbl.setVisible(true);
            cloudCoverChoice.setVisible(true);
            platformConstructionTypeLbl.setVisible(true);
            platformConstructionTypeChoice.setVisible(true);
            platformUseCategoryLbl.setVisible(true);
            platformUseCategoryChoice.setVisible(true);
            sensorTypeLbl.setVisible(true);
            sensorTypeChoice.setVisible(true);
            dataTypeLbl.setVisible(true);
            dataTypeChoice.setVisible(true);
        } else if (s.equals("s")){
            //Set the parts that are needed for s.
            specificMaterialDesignationLbl.setVisible(true);
            soundRecSpecMatDesignChoice.setVisible(true);
            speedLbl.setVisible(true);
            speedChoice.setVisible(true);
            configOfPlayback04Lbl.setVisible(true);
            configOfPlayback04Choice.setVisible(true);
            grooveWidth_pitchLbl.setVisible(true);
            grooveWidth_pitchChoice.setVisible(true);
            dimensions06Lbl.setVisible(true);
            soundRecDimensionsChoice.setVisible(true);
            tapeWidthLbl.setVisible(true);
            tapeWidthChoice.setVisible(true);
            tapeConfigurationLbl.setVisible(true);
            tapeConfigurationChoice.setVisible(true);
            kindOfDiscCylinderTapeLbl.setVisible(true);
            kindOfDiscCylinderTapeChoice.setVisible(true);
            kindOfMaterialLbl.setVisible(true);
            kindOfMaterialChoice.setVisible(true);
            kindOfCuttingLbl.setVisible(true);
            kindOfCuttingChoice.setVisible(true);
            specialPlaybackCharLbl.setVisible(true);
            specialPlaybackCharChoice.setVisible(true);
            captureAndStorageTechniqueLbl.setVisible(true);
            captureAndStorageTechniqueChoice.setVisible(true);
        } else if (s.equals("t")){
            //Set the parts that are needed for t.
            specificMaterialDesignationLbl.setVisible(true);
            textSpecMatDesignChoice.setVisible(true);
        } else if (s.equals("v")){
            //Set the parts that are needed for v.
            specificMaterialDesignationLbl.setVisible(true);
            videoRecSpecMatDesignChoice.setVisible(true);
            color03Lbl.setVisible(true);
            videoRecColorChoice.setVisible(true);
            videorecordingFormatLbl.setVisible(true);
            videorecordingFormatChoice.setVisible(true);
            soundOnMediumLbl.setVisible(true);
            videoRecSoundOnMediumChoice.setVisible(true);
            mediumForSoundLbl.setVisible(true);
            videoRecMediumForSoundChoice.setVisible(true);
            dimensions07Lbl.setVisible(true);
            videoRecDimensionsChoice.setVisible(true);
            configOfPlayback08Lbl.setVisible(true);
            videoRecConfigOfPlaybackChoice.setVisible(true);
        } else if (s.equals("z")){
            //Set the parts that are needed for z.
            specificMaterialDesignationLbl.setVisible(true);
            unSpecSpecMatDesignChoice.setVisible(true);
        }

    }

    private void makeAll007FildsInviselbel () {

        //Set the all parts to be invisible
        categoryOfMaterialLbl.setVisible(false);
        categoryOfMaterialChoice.setVisible(false);
        specificMaterialDesignationLbl.setVisible(false);
        mapSpecMatDesignChoice.setVisible(false);
        electSpecMatDesignChoice.setVisible(false);
        globeSpecMatDesignChoice.setVisible(false);
        tactileSpecMatDesignChoice.setVisible(false);
        projectedSpecMatDesignChoice.setVisible(false);
        microFormSpecMatDesignChoice.setVisible(false);
        nonProjGraphSpecMatDesignChoice.setVisible(false);
        motionPicSpecMatDesignChoice.setVisible(false);
        kitSpecMatDesignChoice.setVisible(false);
        notatedMusSpecMatDesignChoice.setVisible(false);
        renSensingImageSpecMatDesignChoice.setVisible(false);
        soundRecSpecMatDesignChoice.setVisible(false);
        textSpecMatDesignChoice.setVisible(false);
        videoRecSpecMatDesignChoice.setVisible(false);
        unSpecSpecMatDesignChoice.setVisible(false);
        color03Lbl.setVisible(false);
        mapColorChoice.setVisible(false);
        electColorChoice.setVisible(false);
        globeColorChoice.setVisible(false);
        projectedColorChoice.setVisible(false);
        nonProjGraphColorChoice.setVisible(false);
        motionPicColorChoice.setVisible(false);
        videoRecColorChoice.setVisible(false);
        classOfBraille1Lbl.setVisible(false);
        classOfBraille1Choice.setVisible(false);
        pos_negAspect03Lbl.setVisible(false);
        pos_negAspect03Choice.setVisible(false);
        altitudeOfSensorLbl.setVisible(false);
        altitudeOfSensorChoice.setVisible(false);
        speedLbl.setVisible(false);
        speedChoice.setVisible(false);
        physicalMediumLbl.setVisible(false);
        mapPhysicalMediumChoice.setVisible(false);
        globePhysicalMediumChoice.setVisible(false);
        classOfBraille2Lbl.setVisible(false);
        classOfBraille2Choice.setVisible(false);
        dimensions04Lbl.setVisible(false);
        electDimensionsChoice.setVisible(false);
        microFormDimensionsChoice.setVisible(false);
        baseOfEmulsionLbl.setVisible(false);
        baseOfEmulsionChoice.setVisible(false);
        primarySupportMaterialLbl.setVisible(false);
        primarySupportMaterialChoice.setVisible(false);
        motionPictureFormatLbl.setVisible(false);
        motionPictureFormatChoice.setVisible(false);
        attitudeOfSensorLbl.setVisible(false);
        attitudeOfSensorChoice.setVisible(false);
        configOfPlayback04Lbl.setVisible(false);
        configOfPlayback04Choice.setVisible(false);
        videorecordingFormatLbl.setVisible(false);
        videorecordingFormatChoice.setVisible(false);
        typeOfReproductionLbl.setVisible(false);
        mapTypeOfReproductionChoice.setVisible(false);
        globeTypeOfReproductionChoice.setVisible(false);
        soundLbl.setVisible(false);
        soundChoice.setVisible(false);
        levelOfContractionLbl.setVisible(false);
        levelOfContractionChoice.setVisible(false);
        soundOnMediumLbl.setVisible(false);
        projectedSoundOnMediumChoice.setVisible(false);
        motionPicSoundOnMediumChoice.setVisible(false);
        videoRecSoundOnMediumChoice.setVisible(false);
        reductionRatioRangeLbl.setVisible(false);
        reductionRatioRangeChoice.setVisible(false);
        secondarySupportMaterial05Lbl.setVisible(false);
        secondarySupportMaterial05Choice.setVisible(false);
        cloudCoverLbl.setVisible(false);
        cloudCoverChoice.setVisible(false);
        grooveWidth_pitchLbl.setVisible(false);
        grooveWidth_pitchChoice.setVisible(false);
        production_reprodDetailsLbl.setVisible(false);
        production_reprodDetailsChoice.setVisible(false);
        imageBitDepthLbl.setVisible(false);
        imageBitDepthTxtFld.setVisible(false);
        brailleMusicFormat1Lbl.setVisible(false);
        brailleMusicFormat1Choice.setVisible(false);
        mediumForSoundLbl.setVisible(false);
        projectedMediumForSoundChoice.setVisible(false);
        motionPicMediumForSoundChoice.setVisible(false);
        videoRecMediumForSoundChoice.setVisible(false);
        reductionRatioLbl.setVisible(false);
        reductionRatioTxtFld.setVisible(false);
        platformConstructionTypeLbl.setVisible(false);
        platformConstructionTypeChoice.setVisible(false);
        dimensions06Lbl.setVisible(false);
        soundRecDimensionsChoice.setVisible(false);
        pos_negAspect07Lbl.setVisible(false);
        pos_negAspect07Choice.setVisible(false);
        brailleMusicFormat2Lbl.setVisible(false);
        brailleMusicFormat2Choice.setVisible(false);
        dimensions07Lbl.setVisible(false);
        projectedDimensionsChoice.setVisible(false);
        motionPicDimensionsChoice.setVisible(false);
        videoRecDimensionsChoice.setVisible(false);
        platformUseCategoryLbl.setVisible(false);
        platformUseCategoryChoice.setVisible(false);
        tapeWidthLbl.setVisible(false);
        tapeWidthChoice.setVisible(false);
        brailleMusicFormat3Lbl.setVisible(false);
        brailleMusicFormat3Choice.setVisible(false);
        secondarySupportMaterial08Lbl.setVisible(false);
        secondarySupportMaterial08Choice.setVisible(false);
        configOfPlayback08Lbl.setVisible(false);
        motionPicConfigOfPlaybackChoice.setVisible(false);
        videoRecConfigOfPlaybackChoice.setVisible(false);
        sensorTypeLbl.setVisible(false);
        sensorTypeChoice.setVisible(false);
        tapeConfigurationLbl.setVisible(false);
        tapeConfigurationChoice.setVisible(false);
        specialPhysicalCharacteristicsLbl.setVisible(false);
        specialPhysicalCharacteristicsChoice.setVisible(false);
        fileFormatsLbl.setVisible(false);
        fileFormatsChoice.setVisible(false);
        color09Lbl.setVisible(false);
        microFormColorChoice.setVisible(false);
        productionElementsLbl.setVisible(false);
        productionElementsChoice.setVisible(false);
        dataTypeLbl.setVisible(false);
        dataTypeChoice.setVisible(false);
        kindOfDiscCylinderTapeLbl.setVisible(false);
        kindOfDiscCylinderTapeChoice.setVisible(false);
        emulsionOnFilmLbl.setVisible(false);
        emulsionOnFilmChoice.setVisible(false);
        qualityAssuranceTargetsLbl.setVisible(false);
        qualityAssuranceTargetsChoice.setVisible(false);
        pos_negAspect10Lbl.setVisible(false);
        pos_negAspect10Choice.setVisible(false);
        kindOfMaterialLbl.setVisible(false);
        kindOfMaterialChoice.setVisible(false);
        generationLbl.setVisible(false);
        microFormGenerationChoice.setVisible(false);
        motionPicGenerationChoice.setVisible(false);
        antecedent_SourceLbl.setVisible(false);
        antecedent_SourceChoice.setVisible(false);
        kindOfCuttingLbl.setVisible(false);
        kindOfCuttingChoice.setVisible(false);
        baseOfFilmLbl.setVisible(false);
        microFormBaseOfFilmChoice.setVisible(false);
        motionPicBaseOfFilmChoice.setVisible(false);
        levelOfCompressionLbl.setVisible(false);
        levelOfCompressionChoice.setVisible(false);
        specialPlaybackCharLbl.setVisible(false);
        specialPlaybackCharChoice.setVisible(false);
        refinedCatOfColorLbl.setVisible(false);
        refinedCatOfColorChoice.setVisible(false);
        reformattingQualityLbl.setVisible(false);
        reformattingQualityChoice.setVisible(false);
        captureAndStorageTechniqueLbl.setVisible(false);
        captureAndStorageTechniqueChoice.setVisible(false);
        kindOfColorStockOrPrintLbl.setVisible(false);
        kindOfColorStockOrPrintChoice.setVisible(false);
        deteriorationStageLbl.setVisible(false);
        deteriorationStageChoice.setVisible(false);
        completenessLbl.setVisible(false);
        completenessChoice.setVisible(false);
        filmInspectionDateLbl.setVisible(false);
        filmInspectionDateTxtFld.setVisible(false);
    }
		private JLabel illustrations1Lbl;
		private JLabel relief1Lbl;

		private JLabel formOfCompositionLbl;

		private JLabel frequencyLbl;

		private JLabel runningTimeLbl;

		private JLabel illustrations2Lbl;

		private JLabel relief2Lbl;

		private JLabel regularityLbl;

		private JLabel illustrations3Lbl;

		private JLabel relief3Lbl;

		private JLabel formatOfScoreLbl;

		private JLabel illustrations4Lbl;

		private JLabel relief4Lbl;

		private JLabel typeOfContinuingResourceLbl;

		private JLabel musicPartsLbl;

		private JLabel targetAudienceLbl;

		private JLabel projectionLbl;

		private JLabel formOfOriginalItemLbl;

		private JLabel formOfItem23Lbl;

		private JLabel natureOfContents1Lbl;

		private JLabel accompanyingMatter1Lbl;

		private JLabel natureOfEntireWorkLbl;

		private JLabel natureOfContents2Lbl;

		private JLabel typeOfCartographicMaterialLbl;

		private JLabel accompanyingMatter2Lbl;

		private JLabel natureOfContentsS1Lbl;

		private JLabel natureOfContents3Lbl;

		private JLabel typeOfComputerFileLbl;

		private JLabel accompanyingMatter3Lbl;

		private JLabel natureOfContentsS2Lbl;

		private JLabel natureOfContents4Lbl;

		private JLabel accompanyingMatter4Lbl;

		private JLabel natureOfContentsS3Lbl;

		private JLabel governmentPublicationLbl;

		private JLabel accompanyingMatter5Lbl;

		private JLabel conferencePublicationLbl;

		private JLabel formOfItem29Lbl;

		private JLabel accompanyingMatter6Lbl;

		private JLabel festschriftLbl;

		private JLabel textForSoundRecordings1Lbl;

		private JLabel indexLbl;

		private JLabel textForSoundRecordings2Lbl;

		private JLabel literaryFormLbl;

		private JLabel specialFormatChar1Lbl;

		private JLabel originalAlphabetLbl;

		// Shows the 008 controls that apply to the selected type of record and bibliographic level.
		private void make008FildsViselbel(){
			makeAll008FildsInviselbel();
			String code = typeOfRecordChoice.getSelectedCode();
			String blcode = bibliographicLevelChoice.getSelectedCode();
			if (code.equals("a") || code.equals("t")){
				if (blcode.equals("b") || blcode.equals("i") || blcode.equals("s")){ //serial
					frequencyLbl.setVisible(true);
					frequencyChoice.setVisible(true);

					regularityLbl.setVisible(true);
					regularityChoice.setVisible(true);

					typeOfContinuingResourceLbl.setVisible(true);
					typeOfContinuingResourceChoice.setVisible(true);

					formOfOriginalItemLbl.setVisible(true);
					formOfOriginalItemChoice.setVisible(true);

					formOfItem23Lbl.setVisible(true);
					formOfItem23Choice.setVisible(true);

					natureOfEntireWorkLbl.setVisible(true);
					natureOfEntireWorkChoice.setVisible(true);

					natureOfContentsS1Lbl.setVisible(true);
					natureOfContentsS1Choice.setVisible(true);

					natureOfContentsS2Lbl.setVisible(true);
					natureOfContentsS2Choice.setVisible(true);

					natureOfContentsS3Lbl.setVisible(true);
					natureOfContentsS3Choice.setVisible(true);

					governmentPublicationLbl.setVisible(true);
					governmentPublicationChoice.setVisible(true);

					conferencePublicationLbl.setVisible(true);
					conferencePublicationChoice.setVisible(true);

					originalAlphabetLbl.setVisible(true);
					originalAlphabetChoice.setVisible(true); 
					
					entryConventionLbl.setVisible(true);
					entryConventionChoice.setVisible(true);
				} else {  //monograph
					illustrations1Lbl.setVisible(true);
					illustrations1Choice.setVisible(true);

					illustrations2Lbl.setVisible(true);
					illustrations2Choice.setVisible(true);

					illustrations3Lbl.setVisible(true);
					illustrations3Choice.setVisible(true);

					illustrations4Lbl.setVisible(true);
					illustrations4Choice.setVisible(true);

					targetAudienceLbl.setVisible(true);
					targetAudienceChoice.setVisible(true);

					formOfItem23Lbl.setVisible(true);
					formOfItem23Choice.setVisible(true);

					natureOfContents1Lbl.setVisible(true);
					natureOfContents1Choice.setVisible(true);

					natureOfContents2Lbl.setVisible(true);
					natureOfContents2Choice.setVisible(true);

					natureOfContents3Lbl.setVisible(true);
					natureOfContents3Choice.setVisible(true);

					natureOfContents4Lbl.setVisible(true);
					natureOfContents4Choice.setVisible(true);

					governmentPublicationLbl.setVisible(true);
					governmentPublicationChoice.setVisible(true);

					conferencePublicationLbl.setVisible(true);
					conferencePublicationChoice.setVisible(true);

					festschriftLbl.setVisible(true);
					festschriftChoice.setVisible(true);

					indexLbl.setVisible(true);
					indexChoice.setVisible(true);

					literaryFormLbl.setVisible(true);
					literaryFormChoice.setVisible(true);

					biographyLbl.setVisible(true);
					biographyChoice.setVisible(true);

				}

			} else if (code.equals("c") || code.equals("d") || code.equals("i") || code.equals("j")){
				formOfCompositionLbl.setVisible(true);
				formOfCompositionChoice.setVisible(true);

				formatOfScoreLbl.setVisible(true);
				formatOfScoreChoice.setVisible(true);

				musicPartsLbl.setVisible(true);
				musicPartsChoice.setVisible(true);

				targetAudienceLbl.setVisible(true);
				targetAudienceChoice.setVisible(true);

				formOfItem23Lbl.setVisible(true);
				formOfItem23Choice.setVisible(true);

				accompanyingMatter1Lbl.setVisible(true);
				accompanyingMatter1Choice.setVisible(true);

				accompanyingMatter2Lbl.setVisible(true);
				accompanyingMatter2Choice.setVisible(true);

				accompanyingMatter3Lbl.setVisible(true);
				accompanyingMatter3Choice.setVisible(true);

				accompanyingMatter4Lbl.setVisible(true);
				accompanyingMatter4Choice.setVisible(true);

				accompanyingMatter5Lbl.setVisible(true);
				accompanyingMatter5Choice.setVisible(true);

				accompanyingMatter6Lbl.setVisible(true);
				accompanyingMatter6Choice.setVisible(true);

				textForSoundRecordings1Lbl.setVisible(true);
				textForSoundRecordings1Choice.setVisible(true);

				textForSoundRecordings2Lbl.setVisible(true);
				textForSoundRecordings2Choice.setVisible(true);

				transpositionLbl.setVisible(true);
				transpositionChoice.setVisible(true);

			} else if (code.equals("e") || code.equals("f")){

				relief1Lbl.setVisible(true);
				relief1Choice.setVisible(true);

				relief2Lbl.setVisible(true);
				relief2Choice.setVisible(true);

				relief3Lbl.setVisible(true);
				relief3Choice.setVisible(true);

				relief4Lbl.setVisible(true);
				relief4Choice.setVisible(true);

				projectionLbl.setVisible(true);
				projectionChoice.setVisible(true);

				typeOfCartographicMaterialLbl.setVisible(true);
				typeOfCartographicMaterialChoice.setVisible(true);

				governmentPublicationLbl.setVisible(true);
				governmentPublicationChoice.setVisible(true);

				formOfItem29Lbl.setVisible(true);
				formOfItem29Choice.setVisible(true);

				indexLbl.setVisible(true);
				indexChoice.setVisible(true);

				specialFormatChar1Lbl.setVisible(true);
				specialFormatChar1Choice.setVisible(true);

				specialFormatChar2Lbl.setVisible(true);
				specialFormatChar2Choice.setVisible(true);
				
			} else if (code.equals("g") || code.equals("k") || code.equals("o") || code.equals("r")){
				runningTimeLbl.setVisible(true);
				runningTimeTxtFld.setVisible(true);

				targetAudienceLbl.setVisible(true);
				targetAudienceChoice.setVisible(true);

				governmentPublicationLbl.setVisible(true);
				governmentPublicationChoice.setVisible(true);

				formOfItem29Lbl.setVisible(true);
				formOfItem29Choice.setVisible(true);

				typeOfVisualMaterialLbl.setVisible(true);
				typeOfVisualMaterialChoice.setVisible(true);

				techniqueLbl.setVisible(true);
				techniqueChoice.setVisible(true);

			} else if (code.equals("m")){ //computer file
				targetAudienceLbl.setVisible(true);
				targetAudienceChoice.setVisible(true);
	
				formOfItem23Lbl.setVisible(true);
				formOfItem23Choice.setVisible(true);

				typeOfComputerFileLbl.setVisible(true);
				typeOfComputerFileChoice.setVisible(true);

				governmentPublicationLbl.setVisible(true);
				governmentPublicationChoice.setVisible(true);
		
			} else if (code.equals("p")){
				formOfItem23Lbl.setVisible(true);
				formOfItem23Choice.setVisible(true);
			}

		} // end make008FildsViselbel

		private void makeAll008FildsInviselbel(){
			//Set the all parts to be invisible
			illustrations1Lbl.setVisible(false);
			illustrations1Choice.setVisible(false);
			relief1Lbl.setVisible(false);
			relief1Choice.setVisible(false);
			formOfCompositionLbl.setVisible(false);
			formOfCompositionChoice.setVisible(false);
			frequencyLbl.setVisible(false);
			frequencyChoice.setVisible(false);
			runningTimeLbl.setVisible(false);
			runningTimeTxtFld.setVisible(false);
			illustrations2Lbl.setVisible(false);
			illustrations2Choice.setVisible(false);
			relief2Lbl.setVisible(false);
			relief2Choice.setVisible(false);
			regularityLbl.setVisible(false);
			regularityChoice.setVisible(false);
			illustrations3Lbl.setVisible(false);
			illustrations3Choice.setVisible(false);
			relief3Lbl.setVisible(false);
			relief3Choice.setVisible(false);
			formatOfScoreLbl.setVisible(false);
			formatOfScoreChoice.setVisible(false);
			illustrations4Lbl.setVisible(false);
			illustrations4Choice.setVisible(false);
			relief4Lbl.setVisible(false);
			relief4Choice.setVisible(false);
			typeOfContinuingResourceLbl.setVisible(false);
			typeOfContinuingResourceChoice.setVisible(false);
			musicPartsLbl.setVisible(false);
			musicPartsChoice.setVisible(false);
			targetAudienceLbl.setVisible(false);
			targetAudienceChoice.setVisible(false);
			projectionLbl.setVisible(false);
			projectionChoice.setVisible(false);
			formOfOriginalItemLbl.setVisible(false);
			formOfOriginalItemChoice.setVisible(false);
			formOfItem23Lbl.setVisible(false);
			formOfItem23Choice.setVisible(false);
			natureOfContents1Lbl.setVisible(false);
			natureOfContents1Choice.setVisible(false);
			accompanyingMatter1Lbl.setVisible(false);
			accompanyingMatter1Choice.setVisible(false);
			natureOfEntireWorkLbl.setVisible(false);
			natureOfEntireWorkChoice.setVisible(false);
			natureOfContents2Lbl.setVisible(false);
			natureOfContents2Choice.setVisible(false);
			typeOfCartographicMaterialLbl.setVisible(false);
			typeOfCartographicMaterialChoice.setVisible(false);
			accompanyingMatter2Lbl.setVisible(false);
			accompanyingMatter2Choice.setVisible(false);
			natureOfContentsS1Lbl.setVisible(false);
			natureOfContentsS1Choice.setVisible(false);
			natureOfContents3Lbl.setVisible(false);
			natureOfContents3Choice.setVisible(false);
			typeOfComputerFileLbl.setVisible(false);
			typeOfComputerFileChoice.setVisible(false);
			accompanyingMatter3Lbl.setVisible(false);
			accompanyingMatter3Choice.setVisible(false);
			natureOfContentsS2Lbl.setVisible(false);
			natureOfContentsS2Choice.setVisible(false);
			natureOfContents4Lbl.setVisible(false);
			natureOfContents4Choice.setVisible(false);
			accompanyingMatter4Lbl.setVisible(false);
			accompanyingMatter4Choice.setVisible(false);
			natureOfContentsS3Lbl.setVisible(false);
			natureOfContentsS3Choice.setVisible(false);
			governmentPublicationLbl.setVisible(false);
			governmentPublicationChoice.setVisible(false);
			accompanyingMatter5Lbl.setVisible(false);
			accompanyingMatter5Choice.setVisible(false);
			conferencePublicationLbl.setVisible(false);
			conferencePublicationChoice.setVisible(false);
			formOfItem29Lbl.setVisible(false);
			formOfItem29Choice.setVisible(false);
			accompanyingMatter6Lbl.setVisible(false);
			accompanyingMatter6Choice.setVisible(false);
			festschriftLbl.setVisible(false);
			festschriftChoice.setVisible(false);
			textForSoundRecordings1Lbl.setVisible(false);
			textForSoundRecordings1Choice.setVisible(false);
			indexLbl.setVisible(false);
			indexChoice.setVisible(false);
			textForSoundRecordings2Lbl.setVisible(false);
			textForSoundRecordings2Choice.setVisible(false);
			literaryFormLbl.setVisible(false);
			literaryFormChoice.setVisible(false);
			specialFormatChar1Lbl.setVisible(false);
			specialFormatChar1Choice.setVisible(false);
			originalAlphabetLbl.setVisible(false);
			originalAlphabetChoice.setVisible(false);
			transpositionLbl.setVisible(false);
			transpositionChoice.setVisible(false);
			typeOfVisualMaterialLbl.setVisible(false);
			typeOfVisualMaterialChoice.setVisible(false);
			biographyLbl.setVisible(false);
			biographyChoice.setVisible(false);
			specialFormatChar2Lbl.setVisible(false);
			specialFormatChar2Choice.setVisible(false);
			entryConventionLbl.setVisible(false);
			entryConventionChoice.setVisible(false);
			techniqueLbl.setVisible(false);
			techniqueChoice.setVisible(false);
		}

    private javax.swing.JLabel classOfBraille1Lbl;

    private javax.swing.JLabel pos_negAspect03Lbl;
    private javax.swing.JLabel altitudeOfSensorLbl;

    private javax.swing.JLabel physicalMediumLbl;

    private javax.swing.JLabel classOfBraille2Lbl;

    private javax.swing.JLabel dimensions04Lbl;
    private javax.swing.JLabel baseOfEmulsionLbl;
    private javax.swing.JLabel primarySupportMaterialLbl;
    private javax.swing.JLabel motionPictureFormatLbl;
    private javax.swing.JLabel attitudeOfSensorLbl;

    private javax.swing.JLabel configOfPlayback04Lbl;

    private javax.swing.JLabel videorecordingFormatLbl;

    private javax.swing.JLabel typeOfReproductionLbl;

    private javax.swing.JLabel soundLbl;
    private javax.swing.JLabel levelOfContractionLbl;

    private javax.swing.JLabel soundOnMediumLbl;

    private javax.swing.JLabel reductionRatioRangeLbl;
    private javax.swing.JLabel secondarySupportMaterial05Lbl;
    private javax.swing.JLabel cloudCoverLbl;

    private javax.swing.JLabel grooveWidth_pitchLbl;

    private javax.swing.JLabel production_reprodDetailsLbl;
    private javax.swing.JLabel imageBitDepthLbl;

    private javax.swing.JLabel brailleMusicFormat1Lbl;

    private javax.swing.JLabel mediumForSoundLbl;

    private javax.swing.JLabel reductionRatioLbl;
    private javax.swing.JLabel platformConstructionTypeLbl;

    private javax.swing.JLabel dimensions06Lbl;
    private javax.swing.JLabel pos_negAspect07Lbl;

    private javax.swing.JLabel brailleMusicFormat2Lbl;

    private javax.swing.JLabel dimensions07Lbl;

    private javax.swing.JLabel platformUseCategoryLbl;
    private javax.swing.JLabel tapeWidthLbl;

    private javax.swing.JLabel brailleMusicFormat3Lbl;

    private javax.swing.JLabel secondarySupportMaterial08Lbl;
    private javax.swing.JLabel configOfPlayback08Lbl;

    private javax.swing.JLabel sensorTypeLbl;
    private javax.swing.JLabel tapeConfigurationLbl;
    private javax.swing.JLabel specialPhysicalCharacteristicsLbl;

    private javax.swing.JLabel fileFormatsLbl;

    private javax.swing.JLabel color09Lbl;
    private BookitCodeJComboBox microFormColorChoice;
    private javax.swing.JLabel productionElementsLbl;
    private BookitCodeJComboBox productionElementsChoice;

    private javax.swing.JLabel dataTypeLbl;
    private BookitCodeJComboBox dataTypeChoice;
    private javax.swing.JLabel kindOfDiscCylinderTapeLbl;
    private BookitCodeJComboBox kindOfDiscCylinderTapeChoice;

    private javax.swing.JLabel emulsionOnFilmLbl;
    private BookitCodeJComboBox emulsionOnFilmChoice;
    private javax.swing.JLabel qualityAssuranceTargetsLbl;
    private BookitCodeJComboBox qualityAssuranceTargetsChoice;
    private javax.swing.JLabel pos_negAspect10Lbl;
    private BookitCodeJComboBox pos_negAspect10Choice;

    private javax.swing.JLabel kindOfMaterialLbl;
    private BookitCodeJComboBox kindOfMaterialChoice;

    private javax.swing.JLabel generationLbl;
    private BookitCodeJComboBox microFormGenerationChoice;
    private BookitCodeJComboBox motionPicGenerationChoice;

    private javax.swing.JLabel antecedent_SourceLbl;
    private BookitCodeJComboBox antecedent_SourceChoice;

    private javax.swing.JLabel kindOfCuttingLbl;
    private BookitCodeJComboBox kindOfCuttingChoice;

    private javax.swing.JLabel baseOfFilmLbl;
    private BookitCodeJComboBox microFormBaseOfFilmChoice;
    private BookitCodeJComboBox motionPicBaseOfFilmChoice;

    private javax.swing.JLabel levelOfCompressionLbl;
    private BookitCodeJComboBox levelOfCompressionChoice;
    private javax.swing.JLabel specialPlaybackCharLbl;
    private BookitCodeJComboBox specialPlaybackCharChoice;
    private javax.swing.JLabel refinedCatOfColorLbl;
    private BookitCodeJComboBox refinedCatOfColorChoice;
    private javax.swing.JLabel reformattingQualityLbl;
    private BookitCodeJComboBox reformattingQualityChoice;
    private javax.swing.JLabel captureAndStorageTechniqueLbl;
    private BookitCodeJComboBox captureAndStorageTechniqueChoice;
    private javax.swing.JLabel kindOfColorStockOrPrintLbl;
    private BookitCodeJComboBox kindOfColorStockOrPrintChoice;
    private javax.swing.JLabel deteriorationStageLbl;
    private BookitCodeJComboBox deteriorationStageChoice;
    private javax.swing.JLabel completenessLbl;
    private BookitCodeJComboBox completenessChoice;

    private javax.swing.JLabel filmInspectionDateLbl;

    private javax.swing.JLabel typeOfDateLbl;
    private javax.swing.JLabel date1Lbl;
    private javax.swing.JLabel date2Lbl;
    private javax.swing.JLabel placeOfPublicationLbl;
    private javax.swing.JLabel languageLbl;
    private javax.swing.JLabel modifiedRecordLbl;
    private javax.swing.JLabel catalogingSourceLbl;
    private javax.swing.JLabel transpositionLbl;
    private javax.swing.JLabel typeOfVisualMaterialLbl;

    private javax.swing.JLabel biographyLbl;
    private javax.swing.JLabel specialFormatChar2Lbl;

    private javax.swing.JLabel entryConventionLbl;
    private javax.swing.JLabel techniqueLbl;

    private javax.swing.JLabel createdLbl;
    private javax.swing.JLabel modifiedLbl;
    private javax.swing.JLabel caSupplierLbl;
}
