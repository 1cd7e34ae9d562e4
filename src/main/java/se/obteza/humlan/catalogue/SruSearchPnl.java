/*
 * Searches external library catalogues over SRU, sending the query as URL parameters, or over SRW,
 * sending it as SOAP, and lists the MARCXML hits so a chosen record can be passed to the
 * cataloguing, quick cataloguing or ILL order frames. Choosing a database sets the URL, protocol,
 * key and supplier that later searches use, and entering any criterion enables the search button.
 * Each search runs doSearch on a SwingWorker thread. doSearch builds a CQL query from the form,
 * fetches one page of records, turns each record into a SruSearchCon and hands the batch to
 * showHits on the event thread, and the worker's done reports the status through showError. The
 * paging fields startRecord, endRecord and numberOfRecords are shared by the worker and event
 * threads and are advanced by the get-more and get-all actions. Selecting a single hit renders its
 * MARC record, original or converted and formatted, in the editor pane.
 */
package se.obteza.humlan.catalogue;

import gov.loc.marc21.slim.ControlFieldType;
import gov.loc.marc21.slim.DataFieldType;
import gov.loc.marc21.slim.ObjectFactory;
import gov.loc.marc21.slim.SubfieldatafieldType;
import gov.loc.zing.srw.DiagnosticsType;
import gov.loc.zing.srw.RecordType;
import gov.loc.zing.srw.SearchRetrieveResponseType;
import gov.loc.zing.srw.diagnostic.DiagnosticType;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.UriBuilder;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Unmarshaller;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.glassfish.jersey.client.ClientConfig;
import org.w3c.dom.Node;

import se.obteza.humlan.administration.CaExternalDBFrame;
import se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame;
import se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaExternalDB;
import se.obteza.humlan.database.ca.CaExternalDBCon;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.sy.SyConvertMarc;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.ill.IllOrderFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class SruSearchPnl extends JPanel {
    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(SruSearchPnl.class);

    AdvSearchFrame parent = null;

    /**
     * Column indexes of the hit list. They match the order of hitListHeaders and of the widths set
     * in createHitListTable, and NO_OF_COL counts them.
     */
    private static final int COL_ISBN_ISSN = 0;
    private static final int COL_AUTHOR = 1;
    private static final int COL_TITLE = 2;
    private static final int COL_EDITION = 3;
    private static final int NO_OF_COL = 4;
    /**
     * External database ids compared with CaExternalDBCon.id when a database is chosen. The two
     * FENNICA ids drop the bath.lccn clause from id searches, and WORDCAT switches SRU requests to
     * get_query_WC with the wskey parameter.
     */
    private static final int FENNICA_SRU = 2;
    private static final int FENNICA_SRW = 3;
    private static final int WORDCAT = 6;

    /**
     * Result codes returned by doSrwSearch, doSruSearch and the worker loops. showError maps each
     * one to a focus change or a dialog.
     */
    private static final int SEARCH_OK = 0;
    private static final int SEARCH_NO_CONTACT = 1;
    private static final int SEARCH_PARSING_ERROR = 2;
    private static final int SEARCH_NO_HIT = 3;
    private static final int SEARCH_USER_INTERRUPT = 4;

    /**
     * Hits of the most recently fetched page, keyed by each record's 001 control number. It is
     * rebuilt on every fetch and then either set as the table model data or appended to it.
     */
    private OrderedTable<String, SruSearchCon> sruSerchOTable;
    /**
     * External databases in the order they appear in databasChoice, one position behind it because
     * item 0 of the choice is the no-choice entry.
     */
    private OrderedTable<Integer, CaExternalDBCon> sruSrwDatabasesOTable;
    /**
     * Supplier names by supplier id. The current caSupplierId looks up the supplier argument
     * passed to convertMarc here.
     */
    private OrderedTable<Integer, String> caSupplierOrdTab;
    private IdCodeNameTable<String, String, String> langTable = null;
    /**
     * Paging window. startRecord is the 1-based position of the first record requested, endRecord
     * the last position shown so far, and maximumRecords the page size. Every reset puts them back
     * to 1, 20 and 20.
     */
    private Integer startRecord = 1;
    private Integer endRecord = 20;
    private Integer maximumRecords = 20;
    /**
     * Total hit count the server reported for the current query. It is compared with endRecord to
     * decide whether more pages remain.
     */
    private Integer numberOfRecords;

    /**
     * Protocol and server flags copied from the selected database. srwSearch routes doSearch to
     * the SOAP path instead of the URL path.
     */
    private boolean srwSearch;
    private boolean worldCatSearch = false;
    private boolean fennicaSearch = false;

    /**
     * Endpoint, key and supplier of the selected database. They are set only in
     * databasChoice_ItemStateChanged and stay unset until a database is chosen.
     */
    private String sruSrwUrl;
    private String WSkey;
    private Integer caSupplierId;
    private String gettingPostsTxt;
    private String textId_SRU_SRW;
    /**
     * Text appended to the corrupt-query dialog. It comes from server diagnostics or from the
     * message of an exception thrown inside a worker.
     */
    private String parsingErrorText;
    /**
     * MARC standard id read from GlobalInfo. The value 3 selects marcRecordToString(true) instead
     * of convertMarc wherever a converted record is needed, and selects the filter label for
     * convertedRBtn.
     */
    private int marcStdId;
    private String text_AND;
    private String text_OR;
    private String text_NOT;
    private CaExternalDBFrame caExternalDBFrame;
    private SyConvertMarc syConvertMarc;
    private SyFormatMarc syFormatMarc;
    private CaCatRec catRec;
    private CaExternalDB caExternalDB;
    private CaSupplier caSupplier;
    private CataloguingRecordFrame catRecordFrame;
    private QuickCataloguingFrame qCatRecordFrame;
    private IllOrderFrame illOrderFrame;
    /**
     * Display formats in combo order, so a formatChoice index maps back to its format key through
     * getKeyAt.
     */
    private OrderedTable<Integer, CaFormCon> formatOrdTab;

    private JPanel settingPnl = new JPanel();
    private JPanel searchPnl = new JPanel();
    private JPanel resultTopPnl = new JPanel();
    private JPanel resultDownPnl = new JPanel();
    private JPanel middlePnl = new JPanel();
    private JPanel settingSearchPnl = new JPanel();
    /**
     * Outer split: database and search panels on one side, results on the other. Its 190 pixel
     * divider matches the fixed 190 pixel width given to those panels.
     */
    private JSplitPane hideSettingSplitPane = new JSplitPane();
    private JSplitPane resultSplitPane = new JSplitPane();
    // WorkingCancelJPanel
    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
    // Buttons
    public JButton sruSrwDatabaseBtn = new DefaultActionButton();
    private JButton searchBtn = new DefaultActionButton();
    public JButton clearBtn = new DefaultActionButton();
    private JButton getMoreBtn = new DefaultActionButton();
    private JButton getAllHitsBtn = new DefaultActionButton();
    private JButton cataloguingBtn = new DefaultActionButton();
    private JButton qCataloguingBtn = new DefaultActionButton();
    private JButton createIllBtn = new DefaultActionButton();
    // Radio buttons
    private ButtonGroup Group1 = new ButtonGroup();
    private JRadioButton originalRBtn = new JRadioButton();
    private JRadioButton convertedRBtn = new JRadioButton();
    // Labels
    private JLabel anywhereLbl = new JLabel();
    private JLabel titleLbl = new JLabel();
    private JLabel creatorLbl = new JLabel();
    private JLabel subjectLbl = new JLabel();
    private JLabel idLbl = new JLabel();
    private JLabel dateLbl = new JLabel();
    private JLabel languageLbl = new JLabel();
    private JLabel publisherLbl = new JLabel();
    private JLabel formatLbl = new JLabel();
    private JLabel dummyLbl = new JLabel();
    private JLabel ofLbl = new JLabel();
    // Choices
    private JComboBox<String> databasChoice = new JComboBox<>();
    // TextFields
    private JTextField anywhereTxtFld = new JTextField();
    private JTextField titleTxtFld = new JTextField();
    private JTextField creatorTxtFld = new JTextField();
    private JTextField subjectTxtFld = new JTextField();
    private JTextField idTxtFld = new JTextField();
    private JTextField dateTxtFld = new JTextField();
    private BookitCodeJComboBox languageChoice = new BookitCodeJComboBox();
    private JTextField publisherTxtFld = new JTextField();
    /**
     * toTxtFld shows endRecord and ofTxtFld shows numberOfRecords. Both are read-only and are
     * written only by the search code.
     */
    private JTextField toTxtFld = new JTextField();
    private JTextField ofTxtFld = new JTextField();
    // Operator choices
    private JComboBox<String> anywhereAndOrNotChoice = new JComboBox<>();
    private JComboBox<String> titleAndOrNotChoice = new JComboBox<>();
    private JComboBox<String> creatorAndOrNotChoice = new JComboBox<>();
    private JComboBox<String> subjectAndOrNotChoice = new JComboBox<>();
    private JComboBox<String> idAndOrNotChoice = new JComboBox<>();
    private JComboBox<String> dateAndOrNotChoice = new JComboBox<>();
    private JComboBox<String> languageAndOrNotChoice = new JComboBox<>();
    private JComboBox<String> publisherAndOrNotChoice = new JComboBox<>();
    // Marc format choices
    private JComboBox<String> formatChoice = new JComboBox<>();
    // JEditorPane
    private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
    // JScrollPane
    private JScrollPane marcScrollPane;
    // Labels
    private String databasTxt;
    /**
     * Hit list and its model. Each row's model key is the record's 001 number, which
     * cataloguingBtn_Action passes on as the title number.
     */
    BookitJTable<String, SruSearchCon> hitListTable;
    OrderedTableModel<String, SruSearchCon> hitListTableModel;
    private String[] hitListHeaders;
    /**
     * Shared context for unmarshalling SRU responses into SearchRetrieveResponseType. It is
     * created once, while each MARCXML payload gets a context of its own.
     */
    private JAXBContext jbContext;

    /**
     * Creates a SruSearchPnl object.
     * 
     * @param parent
     *            A AdvSearchFrame object.
     * @throws BTJCreateFrameException
     *             Is thrown if initiates of a class variable or components failed.
     */
    public SruSearchPnl(AdvSearchFrame parent) throws BTJCreateFrameException {
        // A JAXBContext failure is only logged, so the panel is still built. An SRU search then
        // fails inside doSruSearch's try block and is reported as no contact.
        try {
            jbContext = JAXBContext.newInstance(SearchRetrieveResponseType.class);
        } catch (JAXBException e) {
            logger.error("Failed to initiate JAXBContext", e);

        }
        this.parent = parent;
        // The order of these steps matters. Texts come first because createTables builds the model
        // with hitListHeaders, and the table must exist before initLayout wraps it in a scroll
        // pane. The database helpers must exist before fillChoice and fillDBChoice use them.
        // fillDBChoice runs after initListener so that selecting the default database fires the
        // handler that configures the search. Any failure is rethrown as BTJCreateFrameException
        // carrying only the message.
        try {
            marcStdId = GlobalInfo.getMarcStdId();
            initTexts();
            createTables();
            initLayout();
            syConvertMarc = new SyConvertMarc(parent.dbConn);
            syFormatMarc = new SyFormatMarc(parent.dbConn);
            caExternalDB = new CaExternalDB(parent.dbConn);
            caSupplier = new CaSupplier(parent.dbConn);
            catRec = parent.getCatRec();
            fillChoice();
            setSearchFieldEnabled(false);
            initListener();
            fillDBChoice();
            catRecordFrame = parent.getCataloguingRecordFrame();
            qCatRecordFrame = parent.getQuickCataloguingFrame();
            illOrderFrame = parent.getIllOrderFrame();
        } catch (Exception ex) {
            throw new BTJCreateFrameException(ex.getMessage());
        }
    }

    // -----------------> parts of constructor functionality
    /**
     * Method fillChoices.
     */
    private void fillChoice() {
        // Rebuilds the language list, the eight operator lists and the format list, and reloads
        // supplier names; it runs at construction and again from reInitiate. A database error
        // shows a dialog and leaves that list partly filled rather than aborting the rest.
        languageChoice.removeAllItems();
        // The null key maps to the no-choice entry at index 0, which get_query, get_query_WC and
        // txtFldChanged treat as no language criterion.
        OrderedTable<String, String> data = new OrderedTable<>();
        data.put(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        try {
            langTable = GlobalInfo.getAllCaLanguagesLang();
            Enumeration<String> enu = langTable.codes();
            while (enu.hasMoreElements()) {
                String code = enu.nextElement();
                // Each language is shown as code - name and keyed by its code. The query builders
                // send the code, read back through getSelectedCode.
                data.put(code, code + " - " + langTable.getNameByCode(code));
            }
        } catch (SQLException e) {
            parent.displayExceptionDlg(e);
        }
        languageChoice.addData(data);

        fillAndOrNotChoice(anywhereAndOrNotChoice);
        fillAndOrNotChoice(titleAndOrNotChoice);
        fillAndOrNotChoice(creatorAndOrNotChoice);
        fillAndOrNotChoice(subjectAndOrNotChoice);
        fillAndOrNotChoice(idAndOrNotChoice);
        fillAndOrNotChoice(dateAndOrNotChoice);
        fillAndOrNotChoice(languageAndOrNotChoice);
        fillAndOrNotChoice(publisherAndOrNotChoice);

        formatOrdTab = parent.getFormatOrdTab();
        // The item listener is detached while the formats are refilled, so rebuilding the list
        // does not show a record.
        ItemListener[] formatListeners = formatChoice.getItemListeners();
        for (ItemListener listener : formatListeners) {
            if (listener instanceof SymItem) {
                formatChoice.removeItemListener(listener);
            }
        }
        formatChoice.removeAllItems();
        try {
        	Integer defaultValueInt = GlobalInfo.getDefaultFormat();
            Iterator<CaFormCon> iter = formatOrdTab.getValues();
            while (iter.hasNext()) {
                CaFormCon caFormCon = iter.next();
                formatChoice.addItem(caFormCon.descrStr);
                // A format whose generic id equals the default becomes the selection. If none
                // matches, the combo keeps the first item, which addItem selects when the list
                // starts empty.
                if (defaultValueInt.equals(caFormCon.caGenericFormIdInt)) {
                    formatChoice.setSelectedItem(caFormCon.descrStr);
                }
            }
        } catch (SQLException sE) {
            // An SQLException with this particular error code is passed over without a dialog; any
            // other error code shows the exception dialog.
            if (sE.getErrorCode() != 50273) {
                parent.displayExceptionDlg(sE);
            }
        }
        // Only the SymItem listeners removed above are put back; no other listener was detached.
        for (ItemListener listener : formatListeners) {
            if (listener instanceof SymItem) {
                formatChoice.addItemListener(listener);
            }
        }

        try {
            caSupplierOrdTab = caSupplier.getAllNames();
        } catch (SQLException e) {
            parent.displayExceptionDlg(e);
        }

    }

    /**
     * Reloads the external databases and selects the one flagged as default, or the no-choice
     * entry if none is flagged. Item i of the choice corresponds to position i - 1 of
     * sruSrwDatabasesOTable, which is why i starts at 1. With three databases where the second is
     * default, defaultIndex becomes 2; if several are flagged, the last one wins. SymItem is
     * already attached when this runs from the constructor, so the selection change fires
     * databasChoice_ItemStateChanged, which sets the URL and enables the search fields.
     */
    public void fillDBChoice(){
    	int defaultIndex = 0;
    	int i = 1;
        try {
            sruSrwDatabasesOTable = caExternalDB.getAll();
        } catch (SQLException sE) {
            parent.displayExceptionDlg(sE);
        }
        databasChoice.removeAllItems();
        databasChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        Iterator<CaExternalDBCon> iter = sruSrwDatabasesOTable.getValues();
        while (iter.hasNext()) {
            CaExternalDBCon sruSrwDatabasesCon = iter.next();
            if(sruSrwDatabasesCon.defaultDBbool){
            	defaultIndex = i;
            }
            databasChoice.addItem(sruSrwDatabasesCon.name);
            i++;
        }
        // Focus goes to the free-text field when a database is preselected, and otherwise to the
        // choice so the user picks a database first.
        databasChoice.setSelectedIndex(defaultIndex);
        if(defaultIndex > 0){
        	anywhereTxtFld.requestFocusInWindow();
        } else {
        	databasChoice.requestFocusInWindow();
        }
    }
    /**
     * Method fillAndOrNot.
     * 
     * @param choice
     */
    private void fillAndOrNotChoice(JComboBox<String> choice) {
        // Items are added in AND, OR, NOT order, so index 0 is AND. clearBtn_Action relies on this
        // when it resets every operator to index 0, and addAndOrNot compares the selection against
        // these same texts.
        choice.removeAllItems();
        choice.addItem(text_AND);
        choice.addItem(text_OR);
        choice.addItem(text_NOT);
    }

    /**
     * Method initListener.
     */
    private void initListener() {
        // One instance of each listener class serves all its sources and dispatches on the event
        // source. Text changes and the language choice both end in txtFldChanged, which decides
        // whether the search button is enabled.
        SymAction lSymAction = new SymAction();
        searchBtn.addActionListener(lSymAction);
        clearBtn.addActionListener(lSymAction);
        getMoreBtn.addActionListener(lSymAction);
        getAllHitsBtn.addActionListener(lSymAction);
        cataloguingBtn.addActionListener(lSymAction);
        qCataloguingBtn.addActionListener(lSymAction);
        createIllBtn.addActionListener(lSymAction);
        sruSrwDatabaseBtn.addActionListener(lSymAction);

        SymItem lSymItem = new SymItem();
        databasChoice.addItemListener(lSymItem);
        originalRBtn.addItemListener(lSymItem);
        convertedRBtn.addItemListener(lSymItem);
        formatChoice.addItemListener(lSymItem);
        languageChoice.addItemListener(lSymItem);

        SymText lSymText = new SymText();
        anywhereTxtFld.getDocument().addDocumentListener(lSymText);
        titleTxtFld.getDocument().addDocumentListener(lSymText);
        creatorTxtFld.getDocument().addDocumentListener(lSymText);
        subjectTxtFld.getDocument().addDocumentListener(lSymText);
        idTxtFld.getDocument().addDocumentListener(lSymText);
        dateTxtFld.getDocument().addDocumentListener(lSymText);
        publisherTxtFld.getDocument().addDocumentListener(lSymText);

    }

    /**
     * Method initTexts.
     */
    private void initTexts() {
        // Every visible text comes from parent.getString, so calling this again from reInitiate
        // picks up a new language. The operator texts stored here are also the values addAndOrNot
        // compares against, so they must be refilled into the combos whenever they change, as
        // reInitiate does through fillChoice.
        gettingPostsTxt = parent.getString("txt_getting_cat_records");
        databasTxt = parent.getString("head_z3950_database");

        searchBtn.setText(parent.getString("btn_search2"));
        clearBtn.setText(parent.getString("btn_clear"));
        getMoreBtn.setText(parent.getString("btn_get_more"));
        getAllHitsBtn.setText(parent.getString("btn_get_all"));
        cataloguingBtn.setText(parent.getString("btn_cataloguing_open"));
        qCataloguingBtn.setText(parent.getString("btn_cataloguing_quick_open"));
        createIllBtn.setText(parent.getString("btn_create_ill"));

        anywhereLbl.setText(parent.getString("lbl_free_text"));
        titleLbl.setText(parent.getString("lbl_title"));
        creatorLbl.setText(parent.getString("lbl_author"));
        subjectLbl.setText(parent.getString("lbl_keyword"));
        idLbl.setText(parent.getString("lbl_id_SRU_SRW"));
        textId_SRU_SRW = parent.getString("txt_id_SRU_SRW");
        dateLbl.setText(parent.getString("lbl_publish_year"));
        languageLbl.setText(parent.getString("lbl_language"));
        publisherLbl.setText(parent.getString("lbl_publ_house"));
        ofLbl.setText(parent.getString("lbl_off"));

        sruSrwDatabaseBtn.setText(parent.getString("btn_extern_database"));
        originalRBtn.setText(parent.getString("lbl_original_cat"));
        // Same marcStdId test as in showMarc and getMarcRecTxt, which choose
        // marcRecordToString(true) instead of convertMarc for this value.
        if (marcStdId == 3) {
            convertedRBtn.setText(parent.getString("lbl_filter_cat"));
        } else {
            convertedRBtn.setText(parent.getString("lbl_convert_cat"));
        }
        formatLbl.setText(parent.getString("lbl_format"));

        text_AND = parent.getString("txt_AND");
        text_OR = parent.getString("txt_OR");
        text_NOT = parent.getString("txt_NOT");

        // Header order must match the COL_ constants used in the model's getValueAt.
        hitListHeaders = new String[4];
        hitListHeaders[0] = parent.getString("head_isbn");
        hitListHeaders[1] = parent.getString("head_author");
        hitListHeaders[2] = parent.getString("head_title");
        hitListHeaders[3] = parent.getString("head_edition");
    }

    /**
     * Refreshes texts after a language change. New headers are pushed into the table and the
     * choice lists are rebuilt. Child frames already opened from this panel are told to reload as
     * well; frames never opened are still null and are skipped.
     */
    public void reInitiate() {
        initTexts();
        hitListTable.changeHeaders(hitListHeaders);
        fillChoice();
        if (catRecordFrame != null)
            catRecordFrame.reInitiate();
        if (qCatRecordFrame != null)
            qCatRecordFrame.reInitiate();
        if (illOrderFrame != null)
            illOrderFrame.reInitiate();

    }

    /**
     * Method initLayout.
     */
    private void initLayout() {
        // Builds the split-pane layout and sets the initial enabled states. It only places
        // components; listeners are attached later by initListener.
        setLayout(new MigLayout("fill", "0[]0", "0[]0"));

        hideSettingSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        hideSettingSplitPane.setOneTouchExpandable(true);
        hideSettingSplitPane.setDividerSize(10);
        hideSettingSplitPane.setDividerLocation(190);
        hideSettingSplitPane.setResizeWeight(0);
        hideSettingSplitPane.setBorder(null);
        // Setting panel
        settingSearchPnl.setLayout(new MigLayout("fill", "0[][]"));
        settingPnl.setLayout(new MigLayout("fill", "0[]0"));
        settingPnl.setBorder(BorderFactory.createTitledBorder(databasTxt));
        settingPnl.add(databasChoice, "wrap, width 177!");
        settingPnl.add(sruSrwDatabaseBtn, "span 2, align center");
        settingSearchPnl.add(settingPnl, "wrap, width 190!");
        // Search panel
        searchPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        searchPnl.setBorder(BorderFactory.createTitledBorder("Sök"));
        // Free text row
        searchPnl.add(anywhereLbl, "wrap");
        anywhereLbl.setLabelFor(anywhereTxtFld);
        searchPnl.add(anywhereTxtFld, "span 2, wrap, width 177!");
        // Title row
        searchPnl.add(titleLbl);
        titleLbl.setLabelFor(titleTxtFld);
        searchPnl.add(titleAndOrNotChoice, "align right, wrap");
        searchPnl.add(titleTxtFld, "span 2, wrap, width 177!");
        // Author row
        searchPnl.add(creatorLbl);
        searchPnl.add(creatorAndOrNotChoice, "align right, wrap");
        creatorLbl.setLabelFor(creatorTxtFld);
        searchPnl.add(creatorTxtFld, "span 2, wrap, width 177!");
        // Keyword row
        searchPnl.add(subjectLbl);
        searchPnl.add(subjectAndOrNotChoice, "align right, wrap");
        subjectLbl.setLabelFor(subjectTxtFld);
        searchPnl.add(subjectTxtFld, "span 2, wrap, width 177!");
        // Id row
        searchPnl.add(idLbl);
        searchPnl.add(idAndOrNotChoice, "align right, wrap");
        idTxtFld.setToolTipText(textId_SRU_SRW);
        idLbl.setLabelFor(idTxtFld);
        searchPnl.add(idTxtFld, "span 2, wrap, width 177!");
        // Date row
        searchPnl.add(dateLbl);
        searchPnl.add(dateAndOrNotChoice, "align right, wrap");
        dateLbl.setLabelFor(dateTxtFld);
        searchPnl.add(dateTxtFld, "span 2, wrap, width 177!");
        // Language row
        searchPnl.add(languageLbl);
        searchPnl.add(languageAndOrNotChoice, "align right, wrap");
        languageLbl.setLabelFor(languageChoice);
        searchPnl.add(languageChoice, "span 2, wrap, width 177!");
        // Publisher Row
        searchPnl.add(publisherLbl);
        searchPnl.add(publisherAndOrNotChoice, "align right, wrap");
        publisherLbl.setLabelFor(publisherTxtFld);
        searchPnl.add(publisherTxtFld, "span 2, wrap, width 177!");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(searchBtn);
        buttonPanel.add(clearBtn);
        searchPnl.add(buttonPanel, "span 2");

        // The search button stays disabled until txtFldChanged finds at least one criterion.
        searchBtn.setEnabled(false);
        settingSearchPnl.add(searchPnl, "wrap, width 190!");
        settingSearchPnl.add(busyPnl);
        hideSettingSplitPane.setTopComponent(settingSearchPnl);
        // Result panel
        resultSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        resultSplitPane.setOneTouchExpandable(true);
        resultSplitPane.setDividerSize(10);
        resultSplitPane.setBorder(null);
        // Result top panel
        resultTopPnl.setLayout(new MigLayout("fill"));
        // Result down panel
        resultDownPnl.setLayout(new MigLayout("fill"));
        // Catalog table
        JScrollPane hitListScrollPane = new JScrollPane(hitListTable);
        resultTopPnl.add(hitListScrollPane, "grow, push, wrap");

        middlePnl.setLayout(new MigLayout("ins 0"));
        middlePnl.add(toTxtFld, "w 50!");
        middlePnl.add(ofLbl);
        middlePnl.add(ofTxtFld, "w 50!");
        middlePnl.add(getMoreBtn);
        middlePnl.add(getAllHitsBtn);

        // Initial state: the original view is selected with the format choice off, the paging
        // fields are read-only, and every result action is disabled until a search fills the list
        // and one row is selected.
        originalRBtn.setSelected(true);
        formatChoice.setEnabled(false);
        toTxtFld.setEditable(false);
        ofTxtFld.setEditable(false);
        getMoreBtn.setEnabled(false);
        getAllHitsBtn.setEnabled(false);
        cataloguingBtn.setEnabled(false);
        qCataloguingBtn.setEnabled(false);
        createIllBtn.setEnabled(false);
        originalRBtn.setEnabled(false);
        convertedRBtn.setEnabled(false);
        resultTopPnl.add(middlePnl, "growx, pushx, wrap");

        marcScrollPane = new JScrollPane(catRecordJEditPane);

        resultDownPnl.add(marcScrollPane, "grow, push, wrap");

        JPanel mButtonPanel = new JPanel(new MigLayout("ins 0"));
        JPanel mRButtonPanel = new JPanel(new MigLayout("ins 0"));
        mRButtonPanel.add(originalRBtn);
        // Both radio buttons share Group1, so selecting one deselects the other and SymItem
        // receives a SELECTED event only for the new one.
        Group1.add(originalRBtn);
        mRButtonPanel.add(convertedRBtn);
        Group1.add(convertedRBtn);
        mRButtonPanel.add(formatLbl);
        formatLbl.setLabelFor(formatChoice);
        mRButtonPanel.add(formatChoice);
        mButtonPanel.add(mRButtonPanel);

        mButtonPanel.add(dummyLbl, "growx, pushx");

        JPanel button2Panel = new JPanel(new MigLayout("ins 0"));
        button2Panel.add(cataloguingBtn);
        button2Panel.add(qCataloguingBtn);
        button2Panel.add(createIllBtn);
        mButtonPanel.add(button2Panel, "align right");
        resultDownPnl.add(mButtonPanel, "growx, pushx");

        resultSplitPane.setTopComponent(resultTopPnl);
        resultSplitPane.setBottomComponent(resultDownPnl);
        // Gives the hit list about 300 pixels above the MARC record view.
        resultSplitPane.setDividerLocation(300);

        hideSettingSplitPane.setBottomComponent(resultSplitPane);

        add(hideSettingSplitPane, "grow, push");

    }

    // ----------------> Listeners
    /**
     * The inner class SymAction is an action listener for all buttons.
     * 
     */
    private class SymAction implements ActionListener {
        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event) {
            // Routes each button to its handler by comparing the event source by identity. A
            // source not listed here is ignored.
            Object object = event.getSource();
            if (object == searchBtn)
                searchBtn_Action();
            else if (object == clearBtn)
                clearBtn_Action();
            else if (object == getMoreBtn)
                getMoreBtn_Action();
            else if (object == getAllHitsBtn)
                getAllHitsBtn_Action();
            else if (object == cataloguingBtn)
                cataloguingBtn_Action();
            else if (object == qCataloguingBtn)
                qCataloguingBtn_Action();
            else if (object == createIllBtn)
                createIllBtn_Action();
            else if (object == sruSrwDatabaseBtn)
                sruSrwDatabaseBtn_Action();
        }
    }

    /**
     * Component Listener.
     */
    private class SymItem implements ItemListener {
        /**
         * Only SELECTED events are handled. A combo or radio change also fires DESELECTED for the
         * previous item, and acting on both would run each handler twice. The radio buttons switch
         * the format choice on or off before redrawing, because showMarc reads
         * formatChoice.isEnabled() to pick the format.
         */
        public void itemStateChanged(ItemEvent event) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                Object object = event.getSource();
                if (object == databasChoice) {
                    databasChoice_ItemStateChanged();
                } else if (object == originalRBtn) {
                    formatChoice.setEnabled(false);
                    showMarc();
                } else if (object == convertedRBtn) {
                    formatChoice.setEnabled(true);
                    showMarc();
                } else if (object == formatChoice) {
                    showMarc();
                } else if (object == languageChoice) {
                    txtFldChanged();
                }
            }
        }
    }

    /**
     * This inner class implements DocumentListener, and is attached to the search text fields.
     *
     */
    private class SymText implements DocumentListener {
        /**
         * Every insertion or removal in any search field re-evaluates whether a search is
         * possible. changedUpdate stays empty because attribute changes do not alter the text
         * being searched.
         */
        public void textValueChanged() {
            txtFldChanged();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        public void changedUpdate(DocumentEvent e) {
        }
    }

    // Search
    private void searchBtn_Action() {
        // Starts a new search from the first page. The list, record view and paging fields are
        // reset on the event thread before the worker starts, so later pages are never appended to
        // a previous query's rows.
        hitListTable.clear();
        catRecordJEditPane.setText("");
        startRecord = 1;
        endRecord = 20;
        maximumRecords = 20;
        toTxtFld.setText("");
        ofTxtFld.setText("");
        getMoreBtn.setEnabled(false);
        getAllHitsBtn.setEnabled(false);
        cataloguingBtn.setEnabled(false);
        qCataloguingBtn.setEnabled(false);
        createIllBtn.setEnabled(false);

        // If doInBackground throws, get() rethrows the failure wrapped. done then reports it as
        // SEARCH_PARSING_ERROR, with that exception's message as the dialog text.
        SwingWorker<Integer, Object> worker = new SwingWorker<Integer, Object>() {
            protected Integer doInBackground() throws Exception {

                // doSearch runs off the event dispatch thread; the status is turned into a dialog
                // only in done.
                int searchStatus = doSearch();
                return searchStatus;
            }

            protected void done() {
                int searchStatus = SEARCH_OK;
                try {
                    searchStatus = get();
                } catch (Exception e) {
                    logger.debug(e.getMessage());
                    parsingErrorText = e.getMessage();
                    searchStatus = SEARCH_PARSING_ERROR;
                }
                busyPnl.stop();
                parent.setDefaultCursor();
                showError(searchStatus);
            }
        };
        // The busy panel and wait cursor are switched on before execute and switched off in done,
        // whatever the status turns out to be.
        busyPnl.setText(gettingPostsTxt);
        busyPnl.start(false);
        parent.setWaitCursor();
        worker.execute();

    }

    /**
     * Runs on a worker thread. The default button is first removed through runOnEdt, then the
     * selected database's protocol picks the SOAP or the URL search. Both paths update the shared
     * paging state and the hit list themselves and return a SEARCH_ code.
     */
    private int doSearch() {
        runOnEdt(new Runnable() {
            public void run() {
                parent.removeDefaultBtn();
            }
        });
        int ret;
        if (srwSearch) {
            ret = doSrwSearch();
        } else {
            ret = doSruSearch();
        }
        return ret;
    }

    /**
     * Runs UI work synchronously from any thread: directly on the event thread, otherwise through
     * invokeAndWait, so the worker continues only after the update is done. An interrupt restores
     * the thread's interrupt flag and returns without waiting. An exception thrown by the runnable
     * is rethrown as the cause of a RuntimeException, which a SwingWorker's get() then reports.
     */
    private void runOnEdt(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * Shows a parsed batch of retrieved records in the hit list, on the event thread.
     */
    private void showHits(final int retrieved) {
        // Puts a parsed batch into the table and advances the paging window, all on the event
        // thread. A first page (startRecord 1) replaces the data and later pages append. With
        // startRecord 21, 20 records retrieved and 57 hits, endRecord becomes 40 and both paging
        // buttons stay enabled. A further batch of 17 from 41 makes it 57, the buttons are
        // disabled and sorting is turned back on. Sorting stays off while pages remain.
        runOnEdt(new Runnable() {
            public void run() {
                if (startRecord == 1) {
                    hitListTable.clear();
                    hitListTableModel.setData(sruSerchOTable);
                } else {
                    hitListTableModel.addRows(sruSerchOTable);
                }
                endRecord = startRecord + retrieved - 1;
                toTxtFld.setText(endRecord.toString());
                if (endRecord < numberOfRecords) {
                    getMoreBtn.setEnabled(true);
                    getAllHitsBtn.setEnabled(true);
                    hitListTable.toggleSorting(false);
                } else {
                    getMoreBtn.setEnabled(false);
                    getAllHitsBtn.setEnabled(false);
                    hitListTable.toggleSorting(true);
                }
            }
        });
    }

    /**
     * Performs one SRU page request over HTTP with a Jersey client, parses the XML response with
     * JAXB and fills sruSerchOTable. The query, startRecord and maximumRecords are sent as URL
     * parameters. The database flagged WORDCAT uses its own index names and adds the stored wskey.
     * Any failure up to and including unmarshalling the response counts as no contact.
     */
    private int doSruSearch() {
        // Build client
        ClientConfig config = new ClientConfig();
        Client client = ClientBuilder.newClient(config);
        // Build URI
        WebTarget service = client.target(getBaseURI());

        sruSerchOTable = new OrderedTable<String, SruSearchCon>();
        SearchRetrieveResponseType result = null;
        try {
            // Get response
            Invocation.Builder request;
            if (worldCatSearch) {
                request = service
                        .queryParam("version", "1.1")
                        .queryParam("operation", "searchRetrieve")
                        .queryParam("query", get_query_WC())
                        .queryParam("startRecord", startRecord.toString())
                        .queryParam("maximumRecords", maximumRecords.toString())
                        .queryParam("recordSchema", "info%3Asrw%2Fschema%2F1.1%2Fmarcxml")
                        .queryParam("wskey", WSkey).request("application/xml");
            } else {
                request = service.queryParam("version", "1.1")
                        .queryParam("operation", "searchRetrieve")
                        .queryParam("query", get_query(true))
                        .queryParam("startRecord", startRecord.toString())
                        .queryParam("maximumRecords", maximumRecords.toString())
                        .queryParam("recordSchema", "marcxml").request("application/xml");
            }
            // The body is read as a String and encoded as UTF-8 bytes for the unmarshaller.
            // JAXBIntrospector.getValue unwraps a JAXBElement root to the response object.
            String stringResult = request.get(String.class);
            byte[] byteResult = stringResult.getBytes("UTF-8");
            InputStream is = new ByteArrayInputStream(byteResult);
            Unmarshaller u = jbContext.createUnmarshaller();

            Object o = u.unmarshal(is);
            result = (SearchRetrieveResponseType)JAXBIntrospector.getValue(o);

        } catch (Exception e) {
            logger.debug("No contact with " + sruSrwUrl + e.getMessage());
            return SEARCH_NO_CONTACT;
        }
        // A diagnostics block counts as an error unless one of its entries is the out-of-range
        // message, which marks an empty result. numberOfRecords is set to -1 first. If no entry
        // matches, the last diagnostic's message and details become parsingErrorText and the
        // search returns SEARCH_PARSING_ERROR. A block with no entries ends the same way, with a
        // null text. When the out-of-range entry is found, the count is read from the response
        // below.
        DiagnosticsType diagnostics = result.getDiagnostics();
        if (diagnostics != null) {
            String errorText = null;
            numberOfRecords = -1;
            for (DiagnosticType diagnostic : diagnostics.getDiagnostic()) {
                if (diagnostic.getMessage().equals("First record position out of range")) {
                    numberOfRecords = 0;
                    break;
                }
                errorText = diagnostic.getMessage() + ": " + diagnostic.getDetails();
                logger.info(errorText);
            }
            if (numberOfRecords != 0) { // Any other diagnostic is treated as an error
                parsingErrorText = errorText;
                return SEARCH_PARSING_ERROR;
            }
        }
        // The server's total hit count. It is shown in ofTxtFld and drives showHits and the
        // get-all loop.
        numberOfRecords = result
                .getNumberOfRecords()
                .intValue();

        runOnEdt(new Runnable() {
            public void run() {
                ofTxtFld.setText(numberOfRecords.toString());
            }
        });
        Integer noRetrieve = 0;
        logger.info("Number of record " + result.getNumberOfRecords());
        if (numberOfRecords > 0) {
            // Each record's recordData holds mixed content. Newline text between elements is
            // skipped, and every other item is unmarshalled as a DOM node holding a MARCXML
            // record.
            for (RecordType rt : result.getRecords().getRecord()) {
                List<Object> recordList = rt.getRecordData().getContent();

                for (Object recordObject : recordList) {
                    if (!recordObject.equals("\n")) {
                        try {
                            // Each item gets a MARC21 slim context. A JAXBException for any record
                            // aborts the page with SEARCH_PARSING_ERROR, and records already
                            // parsed into sruSerchOTable are not shown.
                            JAXBContext payloadContext = JAXBContext.newInstance(ObjectFactory.class);
                            Unmarshaller um = payloadContext.createUnmarshaller();
                            @SuppressWarnings("unchecked")
                            Object o = um.unmarshal((Node)recordObject);
                            gov.loc.marc21.slim.RecordType rM21 = (gov.loc.marc21.slim.RecordType)((JAXBElement<?>)o).getValue();
                            SruSearchCon sruSearchCon = getSruSearchCon(rM21);
                            sruSerchOTable.put(sruSearchCon.getTitleNrStr(), sruSearchCon);
                            noRetrieve++;
                        } catch (JAXBException e) {
                            logger.debug("Failed to create RecordType: " + e.getMessage());
                            return SEARCH_PARSING_ERROR;
                        }

                    }
                }

            }

            // noRetrieve counts parsed records, and showHits uses it to advance endRecord.
            showHits(noRetrieve);
            return SEARCH_OK;
        } else {
            // Zero hits reset the list, record view and paging window to the first page, as a new
            // search would.
            runOnEdt(new Runnable() {
                public void run() {
                    hitListTable.clear();
                    catRecordJEditPane.setText("");
                }
            });
            startRecord = 1;
            endRecord = 20;
            maximumRecords = 20;
            return SEARCH_NO_HIT;
        }
    }

    /**
     * Performs one SRW page request as a SOAP call to sruSrwUrl and walks the response body by
     * element local name rather than through a binding. numberOfRecords is read from its element,
     * and each record's recordData text is unmarshalled as MARCXML into sruSerchOTable. A
     * JAXBException means a bad record and gives a parsing error. Any other exception, including a
     * non-numeric count, counts as no contact.
     */
    private int doSrwSearch() {
        try {
            SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
            SOAPConnection soapConnection = soapConnectionFactory.createConnection();
            // call sends the request built by createSOAPRequest and waits for the response; the
            // connection is closed once the response is in.
            SOAPMessage soapResponse = soapConnection.call(createSOAPRequest(), sruSrwUrl);
            soapConnection.close();

            SOAPPart sp = soapResponse.getSOAPPart();
            SOAPEnvelope se = sp.getEnvelope();
            SOAPBody sb = se.getBody();
            Integer noRetrieve = 0;
            sruSerchOTable = new OrderedTable<String, SruSearchCon>();
            Iterator<?> it = sb.getChildElements();
            // The label lets a zero count stop the whole walk at once, since nothing after it
            // needs to be read.
            l1: while (it.hasNext()) {
                SOAPBodyElement bodyElement = (SOAPBodyElement)it.next();
                Iterator<?> itEl = bodyElement.getChildElements();
                while (itEl.hasNext()) {
                    SOAPElement sElement = (SOAPElement)itEl.next();
                    String localName = sElement.getLocalName();
                    if (localName.equals("numberOfRecords")) {
                        numberOfRecords = Integer.valueOf(sElement.getValue());
                        runOnEdt(new Runnable() {
                            public void run() {
                                ofTxtFld.setText(numberOfRecords.toString());
                            }
                        });
                        if (numberOfRecords == 0) {
                            break l1;
                        }
                    }
                    if (localName.equals("records")) {
                        Iterator<?> itRec = sElement.getChildElements();
                        while (itRec.hasNext()) {
                            SOAPElement record = (SOAPElement)itRec.next();
                            Iterator<?> itRecords = record.getChildElements();
                            while (itRecords.hasNext()) {
                                SOAPElement recordElm = (SOAPElement)itRecords.next();
                                String lname = recordElm.getLocalName();
                                if (lname.equals("recordData")) {
                                    // Here recordData arrives as text, so its string value is
                                    // parsed as an XML document, unlike the SRU path, which
                                    // unmarshals a DOM node.
                                    StringReader rValue = new StringReader(recordElm.getValue());
                                    JAXBContext payloadContext = JAXBContext.newInstance(ObjectFactory.class);
                                    Unmarshaller um = payloadContext.createUnmarshaller();
                                    @SuppressWarnings("unchecked")
                                    Object o = um.unmarshal(rValue);
                                    gov.loc.marc21.slim.RecordType rM21 = (gov.loc.marc21.slim.RecordType)((JAXBElement<?>)o).getValue();

                                    SruSearchCon sruSearchCon = getSruSearchCon(rM21);
                                    sruSerchOTable.put(sruSearchCon.getTitleNrStr(), sruSearchCon);
                                    noRetrieve++;
                                }
                            }
                        }

                    }

                }

            }
            // Same reset as the no-hit branch of doSruSearch, so paging starts over on the next
            // search.
            if (numberOfRecords == 0) {
                runOnEdt(new Runnable() {
                    public void run() {
                        hitListTable.clear();
                        catRecordJEditPane.setText("");
                    }
                });
                startRecord = 1;
                endRecord = 20;
                maximumRecords = 20;
                return SEARCH_NO_HIT;
            }
            showHits(noRetrieve);
            return SEARCH_OK;
        } catch (JAXBException e) {
            logger.debug("Failed to create RecordType: " + e.getMessage());
            return SEARCH_PARSING_ERROR;
        } catch (Exception e) {
            logger.debug(e.getMessage());
            return SEARCH_NO_CONTACT;
        }
    }

    /**
     * Builds the searchRetrieveRequest SOAP body in the SRW namespace with version 1.1, the query,
     * the current paging values and the marcxml schema. The query is built with encode false
     * because it goes into an XML text node, not a URL parameter.
     */
    private SOAPMessage createSOAPRequest()
            throws Exception {
        MessageFactory messageFactory = MessageFactory.newInstance();
        SOAPMessage soapMessage = messageFactory.createMessage();
        SOAPPart soapPart = soapMessage.getSOAPPart();
        // SRU request uses the zing (Z39.50-International:
        // Next Generation) namespace
        // SRU request values are placed in the SOAP Body
        SOAPEnvelope envelope = soapPart.getEnvelope();
        SOAPBody soapBody = envelope.getBody();
        SOAPElement soapBodyElem = soapBody.addChildElement("searchRetrieveRequest", "SRW",
                "http://www.loc.gov/zing/srw/");
        SOAPElement soapBodyElem1 = soapBodyElem.addChildElement("version", "SRW");
        soapBodyElem1.addTextNode("1.1");
        SOAPElement soapBodyElem2 = soapBodyElem.addChildElement("query", "SRW");
        soapBodyElem2.addTextNode(get_query(false));
        SOAPElement soapBodyElem3 = soapBodyElem.addChildElement("startRecord", "SRW");
        soapBodyElem3.addTextNode(startRecord.toString());
        SOAPElement soapBodyElem4 = soapBodyElem.addChildElement("maximumRecords", "SRW");
        soapBodyElem4.addTextNode(maximumRecords.toString());
        SOAPElement soapBodyElem5 = soapBodyElem.addChildElement("recordSchema", "SRW");
        soapBodyElem5.addTextNode("marcxml");
        // For now only retrieves MARCXML records
        soapMessage.saveChanges();

        return soapMessage;
    }

    /**
     * Copies the fields shown in the hit list out of a MARC21 record and keeps the whole record
     * for display and conversion. Control field 001 becomes the title number. 020 or 022 $a
     * becomes the ISBN/ISSN, with the last such subfield winning. 245 $a is the title, 250 $a the
     * edition and 945 $a a second title value. The author comes from 100 $a; 110 $a and then 111
     * $a are used only while no author has been found. Because 100 ignores the flag, a 100 after a
     * 110 still replaces it, and since 111 sets no flag, a later 110 replaces a 111.
     */
    private SruSearchCon getSruSearchCon(gov.loc.marc21.slim.RecordType rM21) {
        SruSearchCon sruSearchCon = new SruSearchCon();
        boolean authorFound = false;
        for (ControlFieldType controlField : rM21.getControlfield()) {
            if (controlField != null) {
                if (controlField
                        .getTag()
                        .equals("001")) {
                    sruSearchCon.setTitleNrStr(controlField.getValue());
                }
            }
        } // end for each
        for (DataFieldType dataField : rM21.getDatafield()) {
            if (dataField != null) {
                for (SubfieldatafieldType subField : dataField.getSubfield()) {
                    if (subField != null) {
                        if (dataField
                                .getTag()
                                .equals("020") && subField
                                .getCode()
                                .equals("a")) {
                            sruSearchCon.setIsbn_issnStr(subField.getValue());
                        }
                        if (dataField
                                .getTag()
                                .equals("022") && subField
                                .getCode()
                                .equals("a")) {
                            sruSearchCon.setIsbn_issnStr(subField.getValue());
                        }
                        if (dataField
                                .getTag()
                                .equals("100") && subField
                                .getCode()
                                .equals("a")) {
                            sruSearchCon.setAuthorStr(subField.getValue());
                            authorFound = true;
                        }
                        if (dataField
                                .getTag()
                                .equals("110") && subField
                                .getCode()
                                .equals("a") && !authorFound) {
                            sruSearchCon.setAuthorStr(subField.getValue());
                            authorFound = true;
                        }
                        if (dataField
                                .getTag()
                                .equals("111") && subField
                                .getCode()
                                .equals("a") && !authorFound) {
                            sruSearchCon.setAuthorStr(subField.getValue());
                        }
                        if (dataField
                                .getTag()
                                .equals("245") && subField
                                .getCode()
                                .equals("a")) {
                            sruSearchCon.setTitle245Str(subField.getValue());
                        }
                        if (dataField
                                .getTag()
                                .equals("250") && subField
                                .getCode()
                                .equals("a")) {
                            sruSearchCon.setEditionStr(subField.getValue());
                        }
                        if (dataField
                                .getTag()
                                .equals("945") && subField
                                .getCode()
                                .equals("a")) {
                            sruSearchCon.setTitle945Str(subField.getValue());
                        }
                    }
                } // end for each subfield
            } // end if-null dataField check
        } // end for each datafield
        sruSearchCon.setMarcRecord(rM21);
        return sruSearchCon;
    }

    /**
     * Builds the request URI from the selected database's URL; doSruSearch adds the query
     * parameters.
     */
    private URI getBaseURI() {
        return (UriBuilder.fromUri(sruSrwUrl)
                .build());
    }

    /**
     * Builds a CQL query from the filled criteria in a fixed order: free text, title, creator,
     * subject, id, date, language, publisher. Each clause is joined by its own operator choice,
     * and empty fields are left out. Free text carries no index name, so the server's default
     * index applies. With encode true, quotes, equals signs and spaces are percent-encoded and
     * values pass through Validate.urlParamEncode. With false, the plain text suits the SOAP
     * request. Example, encode false, title Röd, author Lind, AND: dc.title="Röd" and
     * dc.creator="Lind".
     */
    private String get_query(boolean encode)
            throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        if (!anywhereTxtFld
                .getText()
                .isEmpty()) {
            addAndOrNot(anywhereAndOrNotChoice, first, sb, encode);
            if (encode) {
                sb.append("%22");
                sb.append(Validate.urlParamEncode(anywhereTxtFld.getText()));
                sb.append("%22");
            } else {
                sb.append("\"");
                sb.append(anywhereTxtFld.getText());
                sb.append("\"");
            }
            first = false;
        }
        if (!titleTxtFld
                .getText()
                .isEmpty()) {
            addAndOrNot(titleAndOrNotChoice, first, sb, encode);
            sb.append("dc.title");
            if (encode) {
                sb.append("%3D");
                sb.append("%22");
                sb.append(Validate.urlParamEncode(titleTxtFld.getText()));
                sb.append("%22");
            } else {
                sb.append("=");
                sb.append("\"");
                sb.append(titleTxtFld.getText());
                sb.append("\"");
            }
            first = false;
        }
        if (!creatorTxtFld
                .getText()
                .isEmpty()) {
            addAndOrNot(creatorAndOrNotChoice, first, sb, encode);
            sb.append("dc.creator");
            if (encode) {
                sb.append("%3D");
                sb.append("%22");
                sb.append(Validate.urlParamEncode(creatorTxtFld.getText()));
                sb.append("%22");
            } else {
                sb.append("=");
                sb.append("\"");
                sb.append(creatorTxtFld.getText());
                sb.append("\"");
            }
            first = false;
        }
        if (!subjectTxtFld
                .getText()
                .isEmpty()) {
            addAndOrNot(subjectAndOrNotChoice, first, sb, encode);
            sb.append("dc.subject");
            if (encode) {
                sb.append("%3D");
                sb.append("%22");
                sb.append(Validate.urlParamEncode(subjectTxtFld.getText()));
                sb.append("%22");
            } else {
                sb.append("=");
                sb.append("\"");
                sb.append(subjectTxtFld.getText());
                sb.append("\"");
            }
            first = false;
        }
        // An id is searched as ISBN or ISSN, and also as LCCN except for the two FENNICA
        // databases. With encode false and id 123 this gives bath.isbn="123" or bath.issn="123" or
        // bath.lccn="123".
        if (!idTxtFld
                .getText()
                .isEmpty()) {
            addAndOrNot(idAndOrNotChoice, first, sb, encode);
            // TODO Check if all are searchable or if there is som tag for id
            if (encode) {
                sb.append("bath.isbn");
                sb.append("%3D");
                sb.append("%22");
                sb.append(Validate.urlParamEncode(idTxtFld.getText()));
                sb.append("%22");
                sb.append("%20or%20"); // Start to add to Id fields with or operator
                sb.append("bath.issn");
                sb.append("%3D");
                sb.append("%22");
                sb.append(Validate.urlParamEncode(idTxtFld.getText()));
                sb.append("%22");
                if (!fennicaSearch) {
                    sb.append("%20or%20");
                    sb.append("bath.lccn");
                    sb.append("%3D");
                    sb.append("%22");
                    sb.append(Validate.urlParamEncode(idTxtFld.getText()));
                    sb.append("%22");
                }
            } else {
                sb.append("bath.isbn");
                sb.append("=");
                sb.append("\"");
                sb.append(idTxtFld.getText());
                sb.append("\"");
                sb.append(" or "); // Start to add to Id field with or operator
                sb.append("bath.issn");
                sb.append("=");
                sb.append("\"");
                sb.append(idTxtFld.getText());
                sb.append("\"");
                if (!fennicaSearch) {
                    sb.append(" or ");
                    sb.append("bath.lccn");
                    sb.append("=");
                    sb.append("\"");
                    sb.append(idTxtFld.getText());
                    sb.append("\"");
                }
            }
            first = false;
        }
        if (!dateTxtFld
                .getText()
                .isEmpty()) {
            addAndOrNot(dateAndOrNotChoice, first, sb, encode);
            sb.append("dc.date");
            if (encode) {
                sb.append("%3D");
                sb.append("%22");
                sb.append(Validate.urlParamEncode(dateTxtFld.getText()));
                sb.append("%22");
            } else {
                sb.append("=");
                sb.append("\"");
                sb.append(dateTxtFld.getText());
                sb.append("\"");
            }
            first = false;
        }
        // Index 0 is the no-choice entry, so only a real language adds a dc.language clause,
        // carrying its code.
        if (languageChoice.getSelectedIndex() > 0) {
            addAndOrNot(languageAndOrNotChoice, first, sb, encode);
            sb.append("dc.language");
            if (encode) {
                sb.append("%3D");
                sb.append("%22");
                sb.append(Validate.urlParamEncode(languageChoice.getSelectedCode()));
                sb.append("%22");
            } else {
                sb.append("=");
                sb.append("\"");
                sb.append(languageChoice.getSelectedCode());
                sb.append("\"");
            }
            first = false;
        }
        if (!publisherTxtFld
                .getText()
                .isEmpty()) {
            addAndOrNot(publisherAndOrNotChoice, first, sb, encode);
            sb.append("dc.publisher");
            if (encode) {
                sb.append("%3D");
                sb.append("%22");
                sb.append(Validate.urlParamEncode(publisherTxtFld.getText()));
                sb.append("%22");
            } else {
                sb.append("=");
                sb.append("\"");
                sb.append(publisherTxtFld.getText());
                sb.append("\"");
            }
        }
        String query = sb.toString();
        logger.info("query=" + query);
        return query;
    }

    /**
     * Same field order and operator handling as get_query, but always URL-encoded and with the
     * srw. index names sent to the WORDCAT database. The id is searched as srw.bn, srw.in and
     * srw.no joined by or, with no FENNICA exception.
     */
    private String get_query_WC()
            throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        if (!anywhereTxtFld
                .getText()
                .isEmpty()) {
            addAndOrNot(anywhereAndOrNotChoice, first, sb, true);
            sb.append("%22");
            sb.append(Validate.urlParamEncode(anywhereTxtFld.getText()));
            sb.append("%22");
            first = false;
        }
        if (!titleTxtFld
                .getText()
                .isEmpty()) {
            addAndOrNot(titleAndOrNotChoice, first, sb, true);
            sb.append("srw.ti");
            sb.append("%3D");
            sb.append("%22");
            sb.append(Validate.urlParamEncode(titleTxtFld.getText()));
            sb.append("%22");
            first = false;
        }
        if (!creatorTxtFld
                .getText()
                .isEmpty()) {
            addAndOrNot(creatorAndOrNotChoice, first, sb, true);
            sb.append("srw.au");
            sb.append("%3D");
            sb.append("%22");
            sb.append(Validate.urlParamEncode(creatorTxtFld.getText()));
            sb.append("%22");
            first = false;
        }
        if (!subjectTxtFld
                .getText()
                .isEmpty()) {
            addAndOrNot(subjectAndOrNotChoice, first, sb, true);
            sb.append("srw.kw");
            sb.append("%3D");
            sb.append("%22");
            sb.append(Validate.urlParamEncode(subjectTxtFld.getText()));
            sb.append("%22");
            first = false;
        }
        if (!idTxtFld
                .getText()
                .isEmpty()) {
            addAndOrNot(idAndOrNotChoice, first, sb, true);
            // TODO Check if all are searchable or if there is som tag for id
            sb.append("srw.bn");
            sb.append("%3D");
            sb.append("%22");
            sb.append(Validate.urlParamEncode(idTxtFld.getText()));
            sb.append("%22");
            sb.append("%20or%20"); // Start to add to Id fields with or operator
            sb.append("srw.in");
            sb.append("%3D");
            sb.append("%22");
            sb.append(Validate.urlParamEncode(idTxtFld.getText()));
            sb.append("%22");
            sb.append("%20or%20");
            sb.append("srw.no");
            sb.append("%3D");
            sb.append("%22");
            sb.append(Validate.urlParamEncode(idTxtFld.getText()));
            sb.append("%22");
            first = false;
        }
        if (!dateTxtFld
                .getText()
                .isEmpty()) {
            addAndOrNot(dateAndOrNotChoice, first, sb, true);
            sb.append("srw.yr");
            sb.append("%3D");
            sb.append("%22");
            sb.append(Validate.urlParamEncode(dateTxtFld.getText()));
            sb.append("%22");
            first = false;
        }
        if (languageChoice.getSelectedIndex() > 0) {
            addAndOrNot(languageAndOrNotChoice, first, sb, true);
            sb.append("srw.la");
            sb.append("%3D");
            sb.append("%22");
            sb.append(Validate.urlParamEncode(languageChoice.getSelectedCode()));
            sb.append("%22");
            first = false;
        }
        if (!publisherTxtFld
                .getText()
                .isEmpty()) {
            addAndOrNot(publisherAndOrNotChoice, first, sb, true);
            sb.append("srw.pb");
            sb.append("%3D");
            sb.append("%22");
            sb.append(Validate.urlParamEncode(publisherTxtFld.getText()));
            sb.append("%22");
        }
        String query = sb.toString();
        logger.info("query=" + query);
        return query;
    }

    /**
     * Writes the operator joining a clause to the ones before it. For any clause after the first,
     * the selected text picks and, or or not; any text other than the AND or OR text yields not.
     * The first clause has no left operand, so AND and OR write nothing and only NOT writes a
     * leading not. Example, encode false, title with OR then author with NOT: dc.title="x" not
     * dc.creator="y".
     */
    private void addAndOrNot(JComboBox<String> choise, boolean first,
            StringBuilder sb, boolean encode) {
        if (!first) {
            if (choise
                    .getSelectedItem()
                    .equals(text_AND)) {
                if (encode) {
                    sb.append("%20and%20");
                } else {
                    sb.append(" and ");
                }
            } else if (choise
                    .getSelectedItem()
                    .equals(text_OR)) {
                if (encode) {
                    sb.append("%20or%20");
                } else {
                    sb.append(" or ");
                }
            } else {
                if (encode) {
                    sb.append("%20not%20");
                } else {
                    sb.append(" not ");
                }

            }
        } else { // First record
            if (choise
                    .getSelectedItem()
                    .equals(text_NOT)) {
                if (encode) {
                    sb.append("not%20");
                } else {
                    sb.append("not ");
                }
            }
        }
    }

    // cataloguingBtn
    private void cataloguingBtn_Action() {
        // Opens the full cataloguing frame on the selected hit. The record text from getMarcRecTxt
        // is converted by catRec for this marcStdId, and the frame is created by class name
        // through the parent. The frame then receives the record, the hit's title number and the
        // database's supplier id, followed by triggerChange. Each listed failure ends in the
        // exception dialog.
        try {
            CatalogRecCon catalogRecCon = catRec.convertRecord(marcStdId, getMarcRecTxt());
            catRecordFrame = (CataloguingRecordFrame)parent.createFrame(parent,
                    "se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame.class");
            catRecordFrame.setVisible(true);
            // The model key of the selected row is the 001 number that getSruSearchCon stored and
            // doSruSearch or doSrwSearch used as the key.
            String titleNoStr = hitListTableModel.getKeyAt(hitListTable.getSelectedRow());
            catRecordFrame.setCatalogRecCon(catalogRecCon);
            catRecordFrame.setTitleNoStr(titleNoStr);
            catRecordFrame.setCaSupplierId(caSupplierId); // Set supplier id to the same as in SRU/SRW external data base id
            catRecordFrame.triggerChange();
        } catch (BTJCreateFrameException | SQLException | ConnectionException | IOException bE) {
            parent.displayExceptionDlg(bE);
        }
    }

    // Quick cataloging
    private void qCataloguingBtn_Action() {
        // Quick cataloguing receives the record text itself rather than a converted CatalogRecCon,
        // together with the same supplier id.
        try {
            qCatRecordFrame = (QuickCataloguingFrame)parent.createFrame(parent,
                    "se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class");
            qCatRecordFrame.setCatRec(getMarcRecTxt());
            qCatRecordFrame.setCaSupplierId(caSupplierId); // Set supplier id to the same as in SRU/SRW external data base id
            qCatRecordFrame.setVisible(true);
        } catch (BTJCreateFrameException | SQLException | ConnectionException | IOException bE) {
            parent.displayExceptionDlg(bE);
        }

    }

    // createIllBtn
    private void createIllBtn_Action() {
        // The ILL order frame is filled from the selected record text; no supplier id is passed to
        // it.
        try {
            illOrderFrame = (IllOrderFrame)parent.createFrame(parent, "se.obteza.humlan.ill.IllOrderFrame.class");
            illOrderFrame.setIll(getMarcRecTxt());
            illOrderFrame.setVisible(true);
        } catch (BTJCreateFrameException | SQLException | ConnectionException | IOException e) {
            parent.displayExceptionDlg(e);
        }
    }

    /**
     * Returns the first selected hit as record text, whichever radio button is selected. For
     * marcStdId 3 it uses marcRecordToString(true); otherwise it converts the original text with
     * syConvertMarc, passing "BTJMARC" and the current database's supplier name. At least one row
     * must be selected; the buttons that call this are enabled only while exactly one row is
     * selected.
     */
    private String getMarcRecTxt()
            throws SQLException, ConnectionException, IOException {
        String marcStr = "";
        int[] rows = hitListTable.getSelectedRows();
        if (marcStdId == 3) {
            marcStr = hitListTable
                    .getAt(rows[0])
                    .marcRecordToString(true);
        } else {
            marcStr = syConvertMarc.convertMarc(hitListTable
                    .getAt(rows[0])
                    .marcRecordToString(false), "BTJMARC", caSupplierOrdTab.get(caSupplierId));
        }
        return marcStr;
    }

    // Database button
    private void sruSrwDatabaseBtn_Action() {
        // Opens the external database frame, created by class name through the parent like the
        // other frames. On failure the default cursor is restored before the exception dialog.
        try {
            caExternalDBFrame = (CaExternalDBFrame)parent
                    .createFrame(parent, "se.obteza.humlan.administration.CaExternalDBFrame.class");
            caExternalDBFrame.setVisible(true);
        } catch (BTJCreateFrameException bE) {
            parent.setDefaultCursor();
            parent.displayExceptionDlg(bE);
        }
    }

    // getAllHitsBtn
    private void getAllHitsBtn_Action() {

        // Fetches the remaining pages one after another in a single worker. Each pass sets
        // startRecord just past endRecord and calls doSearch, whose showHits moves endRecord on.
        // With 20 of 57 hits shown, passes start at 21 and 41 and the loop stops when endRecord
        // reaches 57. It also stops on the first status other than SEARCH_OK or once the worker is
        // cancelled.
        SwingWorker<Integer, Object> worker = new SwingWorker<Integer, Object>() {
            protected Integer doInBackground() throws Exception {
                int searchStatus = SEARCH_OK;
                while (endRecord < numberOfRecords && searchStatus == SEARCH_OK && !isCancelled()) {
                    startRecord = endRecord + 1;
                    searchStatus = doSearch();
                }
                return searchStatus;
            }

            protected void done() {
                int searchStatus = SEARCH_OK;
                // get() on a cancelled worker would throw CancellationException, so cancellation
                // is checked first. It is reported as SEARCH_USER_INTERRUPT, which showError
                // treats like success by selecting the first row of what was fetched.
                if (isCancelled()) {
                    searchStatus = SEARCH_USER_INTERRUPT;
                } else {
                    try {
                        searchStatus = get();
                    } catch (Exception e) {
                        logger.debug(e.getMessage());
                        parsingErrorText = e.getMessage();
                        searchStatus = SEARCH_PARSING_ERROR;
                    }
                }
                busyPnl.stop();
                showError(searchStatus);
            }
        };
        // Unlike the other searches, this worker is handed to busyPnl, start is given true, and no
        // wait cursor is set.
        busyPnl.setworker(worker);
        busyPnl.setText(gettingPostsTxt);
        busyPnl.start(true);
        worker.execute();

    }

    // getMoreBtn
    private void getMoreBtn_Action() {
        // Fetches the single next page after the rows shown. startRecord is advanced on the worker
        // thread and endRecord is then moved by showHits, so each click requests up to
        // maximumRecords more records with the current form criteria.
        SwingWorker<Integer, Object> worker = new SwingWorker<Integer, Object>() {
            protected Integer doInBackground() throws Exception {
                startRecord = endRecord + 1;
                int searchStatus = doSearch();
                return searchStatus;
            }

            protected void done() {
                int searchStatus = SEARCH_OK;
                try {
                    searchStatus = get();
                } catch (Exception e) {
                    logger.debug(e.getMessage());
                    parsingErrorText = e.getMessage();
                    searchStatus = SEARCH_PARSING_ERROR;
                }
                busyPnl.stop();
                parent.setDefaultCursor();
                showError(searchStatus);
            }
        };
        busyPnl.setText(gettingPostsTxt);
        busyPnl.start(false);
        parent.setWaitCursor();
        worker.execute();
    }

    /**
     * Turns a SEARCH_ code into user feedback on the event thread. Success and user interrupt
     * select the first row and focus the table. Each failure code shows its own dialog and sends
     * focus back to the free-text field.
     */
    private void showError(int searchStatus) {
        if (searchStatus == SEARCH_OK || searchStatus == SEARCH_USER_INTERRUPT) {
            hitListTable.changeSelection(0, 0);
            hitListTable.requestFocusInWindow();
        } else if (searchStatus == SEARCH_NO_CONTACT) {
            parent.displayErrorDlg(parent.getString("txt_no_db_contact"));
            anywhereTxtFld.requestFocusInWindow();
        } else if (searchStatus == SEARCH_PARSING_ERROR) {
            parent.displayErrorDlg(parent.getString("txt_corrupt_search_query")
                    + "\n" + parsingErrorText);
            anywhereTxtFld.requestFocusInWindow();
        } else if (searchStatus == SEARCH_NO_HIT) {
            parent.displayInfoDlg(parent.getString("txt_no_hits"));
            anywhereTxtFld.requestFocusInWindow();
        }
    }

    // clearBtn
    private void clearBtn_Action() {
        // Clears every criterion and resets each operator to AND. Each change fires SymText or
        // SymItem, so the search button ends up disabled. The hit list and record view are kept,
        // but paging is disabled, since further pages would be fetched with the cleared criteria.
        anywhereTxtFld.setText("");
        titleTxtFld.setText("");
        creatorTxtFld.setText("");
        subjectTxtFld.setText("");
        idTxtFld.setText("");
        dateTxtFld.setText("");
        languageChoice.setSelectedIndex(0);
        publisherTxtFld.setText("");
        // And or not
        anywhereAndOrNotChoice.setSelectedIndex(0);
        titleAndOrNotChoice.setSelectedIndex(0);
        creatorAndOrNotChoice.setSelectedIndex(0);
        subjectAndOrNotChoice.setSelectedIndex(0);
        idAndOrNotChoice.setSelectedIndex(0);
        dateAndOrNotChoice.setSelectedIndex(0);
        languageAndOrNotChoice.setSelectedIndex(0);
        publisherAndOrNotChoice.setSelectedIndex(0);

        getMoreBtn.setEnabled(false);
        getAllHitsBtn.setEnabled(false);
        anywhereTxtFld.requestFocusInWindow();
    }

    // databasChoice
    private void databasChoice_ItemStateChanged() {
        // Runs whenever a database is selected. Results and paging are first reset to the first
        // page. Index 0 then disables the search fields. Any other index copies URL, protocol, key
        // and supplier from position index - 1 of sruSrwDatabasesOTable and sets the WORDCAT and
        // FENNICA flags from its id.
        int index = databasChoice.getSelectedIndex();
        hitListTable.clear();
        catRecordJEditPane.setText("");
        // Reset settings
        startRecord = 1;
        endRecord = 20;
        maximumRecords = 20;
        toTxtFld.setText("");
        ofTxtFld.setText("");

        if (index == 0) { 
            setSearchFieldEnabled(false);
            databasChoice.requestFocusInWindow();
        } else {
            CaExternalDBCon sruSrwDatabasesCon = sruSrwDatabasesOTable.getAt(index - 1);
            srwSearch = sruSrwDatabasesCon.srwbool;
            sruSrwUrl = sruSrwDatabasesCon.url;
            WSkey = sruSrwDatabasesCon.WSkey;
            caSupplierId = sruSrwDatabasesCon.caSupplierId;

            worldCatSearch = sruSrwDatabasesCon.id == WORDCAT;
            fennicaSearch = (sruSrwDatabasesCon.id == FENNICA_SRU || sruSrwDatabasesCon.id == FENNICA_SRW); // If
                                                                                                            // Fennica
            setSearchFieldEnabled(true);
            anywhereTxtFld.requestFocusInWindow();
        }
    }

    /**
     * Method setSearchFieldEnabled.
     * 
     * @param status
     */
    private void setSearchFieldEnabled(boolean status) {
        // Enables or disables every criterion field and operator choice together; the search
        // button itself is governed by txtFldChanged.
        anywhereTxtFld.setEnabled(status);
        titleTxtFld.setEnabled(status);
        creatorTxtFld.setEnabled(status);
        subjectTxtFld.setEnabled(status);
        idTxtFld.setEnabled(status);
        dateTxtFld.setEnabled(status);
        languageChoice.setEnabled(status);
        publisherTxtFld.setEnabled(status);
        anywhereAndOrNotChoice.setEnabled(status);
        titleAndOrNotChoice.setEnabled(status);
        creatorAndOrNotChoice.setEnabled(status);
        subjectAndOrNotChoice.setEnabled(status);
        idAndOrNotChoice.setEnabled(status);
        dateAndOrNotChoice.setEnabled(status);
        languageAndOrNotChoice.setEnabled(status);
        publisherAndOrNotChoice.setEnabled(status);
    }

    /**
     * A search is possible when at least one text field is non-empty or a language other than the
     * no-choice entry is chosen; the search button is then made the parent's default button. Any
     * edit also disables the paging buttons, because fetching more would rebuild the query from
     * the edited form and mix its results with those shown.
     */
    private void txtFldChanged() {
        if (anywhereTxtFld
                .getText()
                .isEmpty() && titleTxtFld
                .getText()
                .isEmpty() && creatorTxtFld
                .getText()
                .isEmpty() && subjectTxtFld
                .getText()
                .isEmpty() && idTxtFld
                .getText()
                .isEmpty() && dateTxtFld
                .getText()
                .isEmpty() && languageChoice.getSelectedIndex() == 0 && publisherTxtFld
                .getText()
                .isEmpty()) {
            searchBtn.setEnabled(false);
            parent.removeDefaultBtn();
        } else {
            searchBtn.setEnabled(true);
            parent.setDefaultBtn(searchBtn);
        }

        getMoreBtn.setEnabled(false);
        getAllHitsBtn.setEnabled(false);
    }

    /**
     * For printing of MARC record.
     * 
     * @param graphics
     * @param pageFormat
     * @param pageIndex
     * @return
     * @throws PrinterException
     * @throws EndOfPageException
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
            throws PrinterException, EndOfPageException {
        // Prints the record view through the parent and returns 0, which Printable defines as
        // PAGE_EXISTS, for every pageIndex. The end of the document can only be signalled by the
        // declared EndOfPageException.
        parent.printJEditorPane(graphics, pageFormat, pageIndex, catRecordJEditPane);
        return 0;
    }

    /**
     * Runs on every selection change in the hit list. No selection clears the record view and
     * disables each record action. Exactly one row shows its record and enables cataloguing, quick
     * cataloguing and ILL according to the parent's permissions. A selection of several rows
     * leaves the previous state as it was.
     */
    private void hitListTable_ItemStateChanged() {
        int[] rows = hitListTable.getSelectedRows();
        if (rows.length == 0) {
            catRecordJEditPane.setText("");
            cataloguingBtn.setEnabled(false);
            qCataloguingBtn.setEnabled(false);
            createIllBtn.setEnabled(false);
            originalRBtn.setEnabled(false);
            convertedRBtn.setEnabled(false);
        } else if (rows.length == 1) {
            showMarc();
            cataloguingBtn.setEnabled(parent.isCatalogingAllowed());
            qCataloguingBtn.setEnabled(parent.isQuickCatalogingAllowed());
            createIllBtn.setEnabled(parent.isIllOrderAllowed());
            originalRBtn.setEnabled(true);
            convertedRBtn.setEnabled(true);
        }
    }

    /**
     * Renders the first selected hit in the editor pane. The original view uses the record as
     * received. The converted view uses marcRecordToString(true) for marcStdId 3 and syConvertMarc
     * otherwise, as getMarcRecTxt does. formatChoice is enabled only in the converted view, so the
     * chosen format key applies there and the original view always uses format key 1.
     */
    private void showMarc() {
        String marcStr = "";
        int[] rows = hitListTable.getSelectedRows();
        try {
            if (originalRBtn.isSelected()) {

                marcStr = hitListTable
                        .getAt(rows[0])
                        .marcRecordToString(false);
            } else {
                if (marcStdId == 3) {
                    marcStr = hitListTable
                            .getAt(rows[0])
                            .marcRecordToString(true);
                } else {
                    marcStr = syConvertMarc.convertMarc(hitListTable
                            .getAt(rows[0])
                            .marcRecordToString(false), "BTJMARC", caSupplierOrdTab.get(caSupplierId));
                }
            }
            if (formatChoice.isEnabled()) {
                catRecordJEditPane.convertAndSetText(syFormatMarc.formatMarc(marcStr, formatOrdTab
                        .getKeyAt(formatChoice.getSelectedIndex()), false, null));
            } else {
                catRecordJEditPane.convertAndSetText(syFormatMarc.formatMarc(marcStr, Integer.valueOf(1), false, null));
            }
            // Queued with invokeLater so it runs after the events caused by setting the new text,
            // leaving the view at the top of the record.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    marcScrollPane
                            .getVerticalScrollBar()
                            .setValue(0);
                }
            });
        } catch (SQLException | ConnectionException | IOException e) {
            parent.displayExceptionDlg(e);
        }
    }

    // Create tables
    private void createTables() {
        // The model must exist before the table, and both before initLayout, which wraps the table
        // in its scroll pane.
        hitListTableModel = createHitListTableModel();
        hitListTable = createHitListTable(hitListTableModel);
    }

    /**
     * Wraps the model in a table that reports its events as property changes. Only a selection
     * change is acted on; the Enter and data-modified events arrive and are ignored. Column widths
     * are given in COL_ order.
     */
    private BookitJTable<String, SruSearchCon> createHitListTable(BookitJTableModel<String, SruSearchCon> model) {
        BookitJTable<String, SruSearchCon> table = new BookitJTable<String, SruSearchCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    hitListTable_ItemStateChanged();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }
            }

        });
        table.setPreferredColumnWidths(Arrays.asList(100, 300, 300, 100));

        return table;
    }

    /**
     * Model over an initially empty OrderedTable of SruSearchCon rows. getValueAt maps each COL_
     * constant to one field and returns null for a missing row or an unknown column.
     */
    private OrderedTableModel<String, SruSearchCon> createHitListTableModel() {
        return new OrderedTableModel<String, SruSearchCon>(new OrderedTable<String, SruSearchCon>(), hitListHeaders) {

            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {
                SruSearchCon sruSearchCon = getAt(rowIndex);
                if (sruSearchCon == null) {
                    return null;
                }
                Object obj = null;
                switch (columnIndex) {

                case COL_ISBN_ISSN:
                    obj = sruSearchCon.getIsbn_issnStr();
                    break;
                case COL_AUTHOR:
                    obj = sruSearchCon.getAuthorStr();
                    break;
                case COL_TITLE:
                    obj = sruSearchCon.getTitle245Str();
                    break;
                case COL_EDITION:
                    obj = sruSearchCon.getEditionStr();
                    break;
                }
                return obj;
            }

            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }

        };
    }

}
