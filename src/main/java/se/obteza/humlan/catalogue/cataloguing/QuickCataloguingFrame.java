/*
 * Runs a Swing window for cataloguing one bibliographic record, which the user edits as MARC text
 * on one tab or views rendered in a chosen display format on the other. A MarcFormat model sits
 * between the two views: decode() parses the text areas into the model, and
 * createAndSetMarcFormat() writes the model back as text. Key releases, tab changes, field inserts
 * and saves all pass through that round trip. Save, validate and delete go through CaCatRec and
 * commit on the shared DBConn. Frames for locating, resources, fiction copies, authority posts and
 * the order modules are opened once each and tracked in fields until killChild clears them.
 */
package se.obteza.humlan.catalogue.cataloguing;

import com.sollalio.bookit.shared.InvalidConfigurationException;
import com.sollalio.bookit.shared.auth.Keyword;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.AuthControl;
import se.obteza.humlan.catalogue.AuthPostFrame;
import se.obteza.humlan.catalogue.CaFictCopyFrame;
import se.obteza.humlan.catalogue.ResourceFrame;
import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaAuthSupplier;
import se.obteza.humlan.database.ca.CaAuthSupplierCon;
import se.obteza.humlan.database.ca.CaCatPostCon;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.database.sy.SyHelpSettingsDb;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJFaustNumberCreationException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.ill.IllOrderFrame;
import se.obteza.humlan.kif.OrderFrame;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.kif.shoppingbasket.BasketTransferable;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.periodica.order.PeOrderFrame;
import se.obteza.humlan.services.ISXNInvalidChecksumException;
import se.obteza.humlan.services.ISXNValidation;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class QuickCataloguingFrame extends BookitJFrame {
    private static final long serialVersionUID = 1;

    private static Logger logger = Logger.getLogger(QuickCataloguingFrame.class);

    /**
     * Holds the parsed form of the record that both tabs are built from. close() sets it to null,
     * and decode() creates it again when needed.
     */
    private MarcFormat marcFormat = null;
    
    private CaCatRec catRec = null;
    private SyFormatMarc syFormatMarc = null;

    /**
     * Keeps the field code of the MARC line under the caret. showFormatHelp reads this code to
     * build its help link.
     */
    AuthControl authContr = null;
    private CatalogType catalogType = null;
    private SyHelpSettingsDb syHelpSettingsDb = null;
    
    private CaAuthSupplier caAuthSupplier = null;
    
    private OrderedTable<Integer, CaFormCon> formatOrdTab = null;
    private OrderedTable<Integer, CatalogTypeCon> catalogTypeOrdTab = null;

    /**
     * Static, so every instance of this frame shares the same list. validateISXN empties it before
     * each collection run.
     */
    private static ArrayList<String> isxnList = new ArrayList<String>();
    
    /**
     * Set to 1 when the record text was handed in as a string by setCatRec(String), and to -1 for
     * stored or reset records.
     */
    private int SRUSupplierint;
    private Keyword keyWord = null;
    
    /* The record id, -1 is used for new record */
    protected int recIdint;
    	
    /**
     * Title number of the record. An empty string means saveBtn_Action and
     * validateBtn_ActionPerformed must still create one through createFaust.
     */
    String titleNoStr;
    
    /**
     * Formatted current date, set together with a newly created title number and cleared when the
     * record is reset or copied.
     */
    String newDateStr;
    
    /**
     * Supplier id passed to addCatRec when a new record is stored. setdefaultvalues puts it back
     * to the global default.
     */
    private Integer caSupplierId = GlobalParams.SUPPLIER_ID;
    
    /**
     * When -1, key releases and tab switches skip decode(). setdefaultvalues uses this while it
     * rewrites the text areas.
     */
    private int doMarcUpdateint;
    
    private int marcStdId;
    
    /**
     * Set to 1 only while copyBtn_Action regenerates and decodes the record, then set back to -1.
     */
    protected int copyint;
    
    /**
     * OAI id read from the stored record and handed to addCatRec and updateCatRec. A returned
     * value of 0 is stored as null.
     */
    private Integer localOAIid;

    /* Instance of the locateFrameClass, used when button locate is pressed */
    private LocateFrame locateFrame = null;

    /*
     * Instance of CaFictCopyFrame class, used when fiction button is
     * pressed
     */
    private CaFictCopyFrame fictCopyFrame = null;

    /*
     * Instance of AuthPostFrame class, used when auth button is pressed
     */
    private AuthPostFrame authPostFrame = null;

    private ResourceFrame resourceFrame = null;

    private OrderFrame orderFrame = null;

    private PeOrderFrame peOrderFrame = null;
    
    /**
     * Combo box index of the catalogue type last seen. catalogFormatChoice_ItemStateChanged
     * compares against it to tell a real change from a repeat event.
     */
    private int catalogueTypeindex = 1;
    
    /**
     * Upper limit on characters per text row, enforced by checkMaxCharsPerRow before validating or
     * saving.
     */
    private static final int MAX_CHARS = 2000;

    JTextField recIDTxtFld = new JTextField();
    JTabbedPane cataloguingTabPnl = new JTabbedPane();
    JPanel marcFormatPnl = new JPanel();
    JPanel recordFormatPnl = new JPanel();
    JLabel dupFieldLbl = new JLabel();
    JLabel formatLbl = new JLabel();
    JCheckBox expRecChkBx = new JCheckBox();
    JCheckBox oaiChkBx = new JCheckBox();
    JComboBox<String> formatChoice = new JComboBox<>();
    JComboBox<String> catalogFormatChoice = new JComboBox<>();
    /**
     * Offers the purchase, interlibrary loan and periodical targets. Its items are the localized
     * strings stored in kifChoiceStr, illChoiceStr and peChoiceStr.
     */
    JComboBox<String> sendToChoice = new JComboBox<>();
    JTextArea dupTxtArea = new JTextArea("");
    JTextArea marcFormatTxtArea = new JTextArea("");
    private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
    private JScrollPane catRecordScrollPane;
    JButton locateBtn = new DefaultActionButton();
    JButton resourceBtn = new DefaultActionButton();
    private DeleteJButton delBtn = new DeleteJButton();
    JButton newBtn = new DefaultActionButton();
    JButton validateBtn = new DefaultActionButton();
    JButton okBtn = new DefaultActionButton();
    JButton cancelBtn = new DefaultActionButton();
    JButton saveBtn = new DefaultActionButton();
    JButton copyBtn = new DefaultActionButton();
    JButton fictionBtn = new DefaultActionButton();
    JButton authBtn = new DefaultActionButton();
    JButton sendToBtn = new DefaultActionButton();
    JButton doIndexBtn = new DefaultActionButton();
    
    /**
     * Filled by initTexts. sendTo_ActionPerformed compares the selected item against these
     * strings, so initTexts must run before initBTJ fills sendToChoice.
     */
    private String kifChoiceStr;
    private String illChoiceStr;
    private String peChoiceStr;
    
    private static final String ISBN_BTJ_STYLE = "35000$c";
    private static final String ISSN_BTJ_STYLE = "35010$c";
    private static final String ISBN_DANMARC2_STYLE = "02100$a";
    private static final String ISBN13_DANMARC2_STYLE = "02100$e";
    private static final String ISSN_DANMARC2_STYLE = "02200$a";
    private static final String ISBN_MARC21_STYLE = "020  $a";
    private static final String ISSN_MARC21_STYLE = "022  $a";
    /**
     * Field and subfield prefixes that fetchISXNFields searches each row for. A row matching
     * several of them is still read only once.
     */
    private static final String[] ISXN_STYLES = {ISBN_BTJ_STYLE, ISSN_BTJ_STYLE, ISBN_DANMARC2_STYLE, ISBN13_DANMARC2_STYLE, ISSN_DANMARC2_STYLE, ISBN_MARC21_STYLE, ISSN_MARC21_STYLE};
    
    /**
     * Tab indexes used as the cataloguingTabPnl positions, in the order the two panels are added
     * in the constructor.
     */
    private static final int TAB_MARC = 0;
    private static final int TAB_FORMAT = 1;

    /**
     * Creating an instance of QuickCataloguingFrame.
     *
     */
    public QuickCataloguingFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // If the MARC standard id can't be read, the error is shown and construction stops before
        // any layout, initialisation or listeners are set up.
        try {
            marcStdId = GlobalInfo.getMarcStdId();
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
            return;
        }
        setLayout(new MigLayout("fill"));
        setSize(1024,620);
        setMinWidth(1024);
        setMinHeight(620);
        changeMinWidthHeight();
        ensureMinSize();
        add(cataloguingTabPnl, "width 750, height 400, spanx, grow, push");
        marcFormatPnl.setLayout(new MigLayout("fill"));
        cataloguingTabPnl.addTab(null, marcFormatPnl);
        marcFormatPnl.add(new JScrollPane(marcFormatTxtArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), "growx, height 230, growy 50, push, wrap");
        marcFormatTxtArea.setFont(BookitJFrame.monoSpacedFontS);
        marcFormatPnl.add(dupFieldLbl, "align left, wrap");
        marcFormatPnl.add(new JScrollPane(dupTxtArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), "growx, height 120, growy 50, push, wrap");
        dupTxtArea.setFont(BookitJFrame.monoSpacedFontS);
        recordFormatPnl.setLayout(new MigLayout("fill"));
        cataloguingTabPnl.addTab(null, recordFormatPnl);
        recordFormatPnl.add(formatLbl, "spanx, split 2, align left");
        recordFormatPnl.add(formatChoice, "align left, wrap");
        catRecordScrollPane = new JScrollPane(catRecordJEditPane);
        recordFormatPnl.add(catRecordScrollPane, "grow, push, wrap");
        JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
        buttonPanel.add(expRecChkBx, "cell 1 0");
        buttonPanel.add(newBtn, "cell 2 0");
        buttonPanel.add(locateBtn, "cell 3 0");
        buttonPanel.add(fictionBtn, "cell 4 0");
        buttonPanel.add(sendToBtn, "cell 5 0");
        buttonPanel.add(sendToChoice, "cell 6 0, growx, pushx");
        buttonPanel.add(delBtn, "cell 7 0");
        buttonPanel.add(doIndexBtn, "cell 0 1");
        buttonPanel.add(oaiChkBx, "cell 1 1");
        buttonPanel.add(copyBtn, "cell 2 1");
        buttonPanel.add(resourceBtn, "cell 3 1");
        buttonPanel.add(authBtn, "cell 4 1");
        buttonPanel.add(validateBtn, "cell 5 1");
        buttonPanel.add(catalogFormatChoice, "cell 6 1, growx, pushx");
        buttonPanel.add(okBtn, "cell 7 1");
        buttonPanel.add(cancelBtn, "cell 8 1");
        buttonPanel.add(saveBtn, "cell 8 0");
        add(buttonPanel, "growx, pushx");
        // Format tab first. initBTJ then switches to the MARC tab, and no change listener is
        // attached yet at that point.
        cataloguingTabPnl.setSelectedIndex(1);

        // The dialog buttons are set here and again in initBTJ. The listeners are registered only
        // after initBTJ, so filling the combo boxes during initialisation fires no handlers of
        // this frame.
        initBTJOnce();
        initBTJ();

        // One dispatcher object per event kind routes events by source to the *_Action and
        // *_ActionPerformed methods below.
        SymAction lSymAction = new SymAction();
        doIndexBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        fictionBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        copyBtn.addActionListener(lSymAction);
        newBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        validateBtn.addActionListener(lSymAction);
        authBtn.addActionListener(lSymAction);
        delBtn.addActionListener(lSymAction);
        locateBtn.addActionListener(lSymAction);
        resourceBtn.addActionListener(lSymAction);
        sendToBtn.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        catalogFormatChoice.addItemListener(lSymItem);
        expRecChkBx.addItemListener(lSymItem);
        oaiChkBx.addItemListener(lSymItem);
        formatChoice.addItemListener(lSymItem);
        SymKey aSymKey = new SymKey();
        marcFormatTxtArea.addKeyListener(aSymKey);
        SymCurrentTab lSymCurrentTab = new SymCurrentTab();
        cataloguingTabPnl.addChangeListener(lSymCurrentTab);
    }

    /**
     * Initialize all texts, e.g. button-label, info-text etc.
     */
    @Override
    public void initTexts() {
        cataloguingTabPnl.setTitleAt(TAB_MARC, getString("head_marc_format"));
        cataloguingTabPnl.setTitleAt(TAB_FORMAT, getString("head_rec_format"));
        expRecChkBx.setText(getString("lbl_export_rec"));
        oaiChkBx.setText(getString("lbl_oai"));
        formatLbl.setText(getString("lbl_format"));
        dupFieldLbl.setText(getString("lbl_dup_fields"));
        doIndexBtn.setText(getString("btn_re_index"));
        newBtn.setText(getString("btn_new2"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
        validateBtn.setText(getString("btn_validate"));
        locateBtn.setText(getString("btn_locate_open"));
        resourceBtn.setText(getString("btn_resource_open"));
        copyBtn.setText(getString("btn_copy"));
        fictionBtn.setText(getString("btn_fictive"));
        authBtn.setText(getString("btn_auth"));
        sendToBtn.setText(getString("btn_send_to"));
        // The sendTo choice strings are fetched like the labels, so the sendTo dispatch matches
        // whatever language is active.
        kifChoiceStr = getString("txt_pur");
        illChoiceStr = getString("txt_ill");
        peChoiceStr = getString("txt_pe");
    }

    /**
     * Initialize all necessary fields etc.
     *
     * @exception SQLException
     *                   If a SQL exception has occured.
     * @exception ConnectionException
     *                   If a connection exception has occured.
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        // Resets the frame to an empty new record with fresh database helpers. Record id, MARC
        // update flag, SRU flag and copy flag all start at -1.
        super.initBTJ();
        marcFormatTxtArea.setText("");
        dupTxtArea.setText("");
        authContr = new AuthControl();
        recIdint = -1;
        doMarcUpdateint = -1;
        SRUSupplierint = -1;
        copyint = -1;
        // The MARC tab is shown for a new record so the user starts editing text.
        cataloguingTabPnl.setSelectedIndex(TAB_MARC);
        
        try {
            dbConn = new DBConn(this);
            syHelpSettingsDb = new SyHelpSettingsDb(dbConn);
            marcFormat = new MarcFormat(this);
            catRec = new CaCatRec(dbConn);
            syFormatMarc = new SyFormatMarc(dbConn);
            caAuthSupplier = new CaAuthSupplier(dbConn);
            catalogType = new CatalogType(dbConn);
            // Only types flagged chooseBool are offered. The type with id 1 becomes the default
            // selection and the remembered index.
            catalogTypeOrdTab = catalogType.getAllInfo();
            int index = 0;
            CatalogTypeCon catalogTypeCon = null;
            for(Iterator<CatalogTypeCon> it = catalogTypeOrdTab.getValues();it.hasNext();) {
                catalogTypeCon = it.next();
                if(catalogTypeCon.chooseBool){
                    catalogFormatChoice.addItem(catalogTypeCon.nameStr);
                }
                // If type 1 is not choosable, index becomes the position of the last item added so
                // far. For example, with types 2 (choosable) and 1 (not), index is 0.
                if(catalogTypeCon.catalogTypeIdint == 1){
                    index = catalogFormatChoice.getItemCount() - 1;
                    catalogueTypeindex = index;
                }
            }
            catalogFormatChoice.setSelectedIndex(index);
            // The display formats are added in formatOrdTab order. formatChoice_ItemStateChanged
            // maps a selected index back to a format id with getKeyAt, so both orders must stay
            // the same.
            formatOrdTab = GlobalInfo.getFormats();
            Integer defaultValueInt = GlobalInfo.getDefaultFormat();
            
            CaFormCon caFormCon = null;
            for(Iterator<CaFormCon> it1 = formatOrdTab.getValues();it1.hasNext();){
                caFormCon = it1.next();
                formatChoice.addItem(caFormCon.descrStr);
                if(defaultValueInt.equals(caFormCon.caGenericFormIdInt)){
                    formatChoice.setSelectedItem(caFormCon.descrStr);
                }
            }
        } catch (SQLException sE) {
            // Database error 50273 is only logged at debug level. Any other SQL error is shown to
            // the user.
            if (sE.getErrorCode() != 50273) {
                displayExceptionDlg(sE);
            } else {
                logger.debug(sE);
            }
        }
        // The OAI checkbox is shown only when the OAI module is available. It is also unselected
        // when hidden, so an unavailable module never stores the OAI flag.
        boolean available = false;
        try{
            available = GlobalInfo.isAvailableModule("module_oai");
        } catch(SQLException e){
            logger.error(e);
        }
        if(available){
            oaiChkBx.setVisible(true);
        } else {
            oaiChkBx.setSelected(false);
            oaiChkBx.setVisible(false);
        }
        expRecChkBx.setSelected(false);
        delBtn.setEnabled(false);
        doIndexBtn.setEnabled(false);
        validateBtn.setEnabled(true);
        copyBtn.setEnabled(false);
        marcFormatTxtArea.setEditable(true);
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);

        // Check if user is allowed to save cataloguing record
        if (isRestricted("mod")) {
            // Users restricted from modifying can't use OK and don't see the delete button.
            okBtn.setEnabled(false);
            delBtn.setVisible(false);
        } else {
            okBtn.setEnabled(true);
            delBtn.setVisible(true);
        }

        // MARC updates are switched on after setup, and save starts disabled because nothing has
        // been edited yet.
        doMarcUpdateint = 1;
        enableSave(false);

        // Cleared first because initBTJ can run again on the same frame, which would otherwise
        // duplicate the items.
        sendToChoice.removeAllItems();
        sendToChoice.addItem(kifChoiceStr);
        sendToChoice.addItem(illChoiceStr);
        sendToChoice.addItem(peChoiceStr);

        // Sending to order modules needs a stored record id, and a new record has -1.
        if (recIdint == -1) {
            sendToBtn.setEnabled(false);
        }
        // Fills the text areas with the empty record that the freshly created MarcFormat produces.
        createAndSetMarcFormat();
    }

    /**
     * Passes dialog callbacks on to the super class.
     */
    @Override
    public void dlgCallback() {
        super.dlgCallback();
    }

    /**
     * Adds a field created from the given data to the MARC text.
     * 
     * @param data     
     *            contains the data for the field.
     * @param type
     *            is passed on when the field is created.
     */
    public void setPart(CaCatPostCon data, int type) {
        // Off the MARC tab, the text areas may be stale, so they are first refreshed from the
        // model. createField then builds on the current record.
        int currTabint = cataloguingTabPnl.getSelectedIndex();
        if (currTabint != TAB_MARC) {
            marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
            dupTxtArea.setText(marcFormat.getDupMarcFormat());
        }
        // createField returns the whole MARC text with the new field included, so the text area is
        // replaced, not appended to.
        marcFormatTxtArea.setText(marcFormat.createField(data, type));
        dupTxtArea.setText(marcFormat.getDupMarcFormat());
        // On the format tab, nothing else will parse the new text, so it is decoded into the model
        // here. On the MARC tab, key release, tab switch or save decodes it later.
        if (currTabint != TAB_MARC) {
            decode();
        }
        // An inserted field is an unsaved change.
        enableSave(true);
    }

    /**
     * Enable or disable save button.
     *
     * @param state
     *             true - enable,
     *             false - disable
     */
    void enableSave(boolean state) {
        saveBtn.setEnabled(state);
        // Re-indexing works on the stored record, so it is disabled whenever there are unsaved
        // edits. Disabling save does not turn re-index back on.
        if (saveBtn.isEnabled()) {
            doIndexBtn.setEnabled(false);
        }
    }

    /**
     * Sets the appropriate dialog buttons.
     */
    private void initBTJOnce() {
        // Registers OK and Cancel as the frame's close and cancel buttons. initBTJ repeats this
        // together with the save button.
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Calls first super class and then all depending frames.
     */
    @Override
    public void reInitiate() {
        // Each open dependent frame is reinitialised after this frame. Frames that were never
        // opened or were already closed are null and skipped.
        super.reInitiate();
        if (locateFrame != null)
            locateFrame.reInitiate();
        if (resourceFrame != null)
            resourceFrame.reInitiate();
        if (fictCopyFrame != null)
            fictCopyFrame.reInitiate();
        if (authPostFrame != null)
            authPostFrame.reInitiate();
    }

    /**
     * Checks if the frame is in a state of allowing itself to be closed.
     * Each open dependent frame is closed if it allows it. Then,
     * if the save button is enabled, the user chooses save/don't save/
     * cancel closing.
     *
     * @return true if the frame is allowed to close, false otherwise.
     */
    @Override
    public boolean canClose() {
        // Every open dependent frame is checked in turn, and then unsaved changes.
        if (locateFrame != null)
            if (locateFrame.canClose()) {
                locateFrame.close();
            } else
                return false;
        if (resourceFrame != null)
            if (resourceFrame.canClose()) {
                resourceFrame.close();
            } else
                return false;
        if (fictCopyFrame != null)
            if (fictCopyFrame.canClose()) {
                fictCopyFrame.close();
            } else
                return false;
        if (authPostFrame != null) {
            if (authPostFrame.canClose()) {
                authPostFrame.close();
            } else
                return false;
        }
        // The save button doubles as the unsaved-changes flag. Yes saves (its result is not
        // checked), No closes without saving, Cancel keeps the frame open.
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            if (answer == JOptionPane.YES_OPTION) {
                saveBtn_Action();
            } else if (answer == JOptionPane.CANCEL_OPTION)
                return false;
        }
        return true;
    }

    /**
     * Closes this class and calls super class.
     */
    @Override
    public void close() {
        // The parent close runs first. Then the model and database helpers are released, and
        // decode() would have to rebuild the model if the frame is used again.
        super.close();
        catRecordJEditPane.setText("");
        marcFormat.close();
        // Later calls that use marcFormat directly, without going through decode(), need a new
        // initBTJ first.
        marcFormat = null;
        catRec = null;
        syFormatMarc = null;
        catalogType = null;
        authContr = null;
        enableSave(false);
    }

    /**
     * A closed dependent frame or this class has called this method.
     *
     * @param child
     *            is the closed instance
     */
    @Override
    public void killChild(Object child) {
        super.killChild(child);
        // A call with this frame itself as child needs no bookkeeping, and cursor and focus are
        // left alone.
        if (child == this)
            return;
        // Clearing the matching reference lets the next button press create a new dependent frame
        // instead of reusing a closed one.
        if (child == locateFrame)
            locateFrame = null;
        if (child == resourceFrame)
            resourceFrame = null;
        else if (child == fictCopyFrame)
            fictCopyFrame = null;
        else if (child == authPostFrame)
            authPostFrame = null;
        else if (child == locateFrame)
            locateFrame = null;
        else if (child == orderFrame)
            orderFrame = null;
        else if (child == peOrderFrame)
            peOrderFrame = null;
        // Focus and a normal cursor come back to this frame once a child closes.
        setDefaultCursor();
        toFront();
    }
    
    /**
     * Sets the MARC text and sets the availability of save button to false.
     * 
     * @param recid
     *            is the selected record id
     */
    public void setCatRec(int recid)
            throws UpdateCatalogException {
        
        // The model's previous record content is cleared before the stored record is parsed into
        // it.
        if(marcFormat != null){
            marcFormat.setMarcFormatNull();
        }

        setWaitCursor();
        // Marks the record as loaded from the database, not supplied as text.
        SRUSupplierint = -1;
        try {
            recIdint = recid;
            if (catRec == null)
                catRec = new CaCatRec(dbConn);
            String catalogueStr = "";
            try{
                catalogueStr = catRec.getCatRec(recIdint);
            } catch(SQLException sqle){
                // Database error 50036 is turned into UpdateCatalogException and leaves the method
                // at once, before the cursor and buttons below are reset. Any other SQL error is
                // caught by the outer catch and shown.
                if(sqle.getErrorCode() == 50036){
                    throw new UpdateCatalogException(sqle.getMessage()); 
                } else {
                    throw sqle;
                }
            }
            
            // Adds a field code separator to the end of the record
            StringBuffer tempStrBuf = new StringBuffer();
            // The stored text lacks the trailing field code separator, which is added so the text
            // has the same ending the rest of the frame works with.
            tempStrBuf.append(catalogueStr);
            tempStrBuf.append(GlobalParams.FIELD_CODE_SEP);
            
            marcFormatTxtArea.setText(tempStrBuf.toString());
            dupTxtArea.setText("");
            // The duplicate field area is emptied before decoding, so only the fetched text is
            // parsed into the model.
            decode();
            int catalogTypeId = catRec.getCatalogTypeId();
            // Rebuilding the type list can fire item events that enable save. The
            // enableSave(false) further down clears that again.
            initCatalogTypeChoice(catalogTypeId);
            
            // Set default fields
            marcFormat.setDefaultFields();
            expRecChkBx.setSelected(catRec.getExpRec());
            // The OAI flag and id are only read when the module is available. Otherwise the
            // checkbox is cleared and hidden, so localOAIid keeps its previous value.
            if(GlobalInfo.isAvailableModule("module_oai")){
                oaiChkBx.setSelected(catRec.isOai());
                localOAIid = catRec.getOaiId();
            } else {
                oaiChkBx.setSelected(false);
                oaiChkBx.setVisible(false);
            }
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
        // A failed load can leave recIdint at the requested id even though the text was not
        // loaded, so this check only tests for -1.
        if (recIdint == -1) {
            sendToBtn.setEnabled(false);
        } else {
            sendToBtn.setEnabled(true);
        }
                
        // Switching to the format tab and back makes the change listener render the formatted
        // view, then rewrite the MARC text from the decoded model. The MARC tab ends up showing
        // normalised text.
        cataloguingTabPnl.setSelectedIndex(TAB_FORMAT);
        cataloguingTabPnl.setSelectedIndex(TAB_MARC);
        marcFormatTxtArea.setCaretPosition(0);
        dupTxtArea.setCaretPosition(0);
        
        // A freshly loaded record has no unsaved changes, and copy, delete and re-index all need
        // the stored record id that is now set.
        enableSave(false);
        copyBtn.setEnabled(true);
        delBtn.setEnabled(true);
        doIndexBtn.setEnabled(true);
        setDefaultCursor();
    }
    
    /**
     * The new value is passed to addCatRec on the next save of a new record, until
     * setdefaultvalues resets it.
     */
    public void setCaSupplierId(Integer caSupplierId){
        this.caSupplierId = caSupplierId; 
    }
    
    /**
     * Lists every choosable type plus the given type even when it is not choosable, and selects
     * the given type. Example: types 1 (choosable), 2 (not), 3 (choosable) with catTypeId 2 give
     * items for 1, 2, 3 and select index 1.
     */
    private void initCatalogTypeChoice(int catTypeId){
        catalogFormatChoice.removeAllItems();
        int index = 0;
        CatalogTypeCon catalogTypeCon = null;
        for(Iterator<CatalogTypeCon> it = catalogTypeOrdTab.getValues();it.hasNext();){
            catalogTypeCon = it.next();
            int type = catalogTypeCon.catalogTypeIdint;
            if(catalogTypeCon.chooseBool){
                catalogFormatChoice.addItem(catalogTypeCon.nameStr);
                if(type ==  catTypeId){
                    index = catalogFormatChoice.getItemCount() -1;
                    catalogueTypeindex = index;
                }
            } else if (!catalogTypeCon.chooseBool && type ==  catTypeId){
                catalogFormatChoice.addItem(catalogTypeCon.nameStr);
                index = catalogFormatChoice.getItemCount() -1;
                catalogueTypeindex = index;
            }
        }
        // If catTypeId matches no type, index stays 0 and the first item is selected.
        catalogFormatChoice.setSelectedIndex(index);
    }

    /**
     * Sets the MARC text of a new, unsaved record and enables the save button.
     * 
     * @param recStr
     *            is the MARC text of the record
     */
    public void setCatRec(String recStr) {
        setWaitCursor();
        // Marks the text as externally supplied. The record id is set to -1 below, so saving
        // always stores it as a new record.
        SRUSupplierint = 1;
        try {
            copyBtn.setEnabled(false);
            delBtn.setEnabled(false);
            doIndexBtn.setEnabled(false);
            // Copy, delete and re-index were disabled above because they need a stored record id.
            recIdint = -1;
            if (catRec == null)
                catRec = new CaCatRec(dbConn);
            marcFormatTxtArea.setText(recStr);
            decode();

            // Set default fields
            marcFormat.setDefaultFields();
            expRecChkBx.setSelected(false);
            cataloguingTabPnl.setSelectedIndex(TAB_MARC);
            // The supplied text has not been stored yet, so save is enabled immediately.
            enableSave(true);
        } catch (Exception e) {
            // Any failure here is only logged at debug level; the user sees no dialog.
            logger.debug("Err:", e);
        }
        setDefaultCursor();
    }

    /**
     * Parses both text areas into the model, applies default fields and turns MARC updates back
     * on. Every path that reads the model after text edits calls this first.
     */
    private void decode() {
        // Check that the marcFormat object have not become null
        if (marcFormat == null) {
            try {
                marcFormat = new MarcFormat(this);
            } catch (SQLException se1) {
                logger.debug(se1);
            }
        }
        // Both the main text and the duplicate field text go into the model together, so neither
        // area can be decoded without the other.
        marcFormat.decodeMarcFormatTest(marcFormatTxtArea.getText(), dupTxtArea.getText());

        // Set default fields
        marcFormat.setDefaultFields();
        // Re-enables updates in case setdefaultvalues had switched them off.
        doMarcUpdateint = 1;
    }

    /**
     *  Creates the next title number. If the first attempt fails, a new
     *  title number is fetched and the creation is tried once more.
     */
    private String createFaust(String titleNo) {
        // Shadows the titleNoStr field. Callers store the returned value in the field themselves.
        String titleNoStr = "";
        try {
            // New title, get and create the next title
            titleNoStr = GlobalInfo.createFaustnumber(titleNo);
        } catch (BTJFaustNumberCreationException bfnce) {
            // On the first failure, a fresh title number is fetched from the database and creation
            // is tried once more. If that also fails, the empty string is returned.
            try {
                // Get a new title and try once more
                titleNoStr = GlobalInfo.createFaustnumber(catRec.getTitleNo());
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            } catch (BTJFaustNumberCreationException bfnce1) {
                logger.error("Second time we get remainder 10" + bfnce1);
            }
        }
        // An empty result keeps titleNoStr empty in the caller, so the next save or validate tries
        // again.
        return titleNoStr;
    }

    /**
     * QuickCataLoguingFrame SymAction
     */
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // Compares the source against each button of the outer frame and calls the matching
            // handler. Sources that are not listed are ignored.
            Object object = event.getSource();
            if (object == QuickCataloguingFrame.this.validateBtn)
                validateBtn_ActionPerformed();
            else if (object == QuickCataloguingFrame.this.cancelBtn)
                cancelBtn_Action();
            else if (object == QuickCataloguingFrame.this.saveBtn)
                saveBtn_Action();
            else if (object == QuickCataloguingFrame.this.copyBtn)
                copyBtn_Action();
            else if (object == QuickCataloguingFrame.this.newBtn)
                newBtn_Action();
            else if (object == QuickCataloguingFrame.this.okBtn)
                okBtn_Action();
            else if (object == QuickCataloguingFrame.this.delBtn)
                delBtn_Action();
            else if (object == QuickCataloguingFrame.this.locateBtn)
                locateBtn_ActionPerformed();
            else if (object == QuickCataloguingFrame.this.resourceBtn)
                resourceBtn_ActionPerformed();
            else if (object == QuickCataloguingFrame.this.fictionBtn)
                fictionBtn_ActionPerformed();
            else if (object == QuickCataloguingFrame.this.authBtn)
                authBtn_ActionPerformed();
            else if (object == QuickCataloguingFrame.this.sendToBtn)
                sendTo_ActionPerformed();
            else if (object == QuickCataloguingFrame.this.doIndexBtn)
                doIndexBtn_ActionPerformed();
        }
    }
    
    /**
     * QuickCataLoguingFrame SymItem
     */
    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            // Routes item events of the two combo boxes and two checkboxes. Both selection and
            // deselection events reach the handlers.
            Object object = event.getSource();
            if (object == QuickCataloguingFrame.this.formatChoice)
                formatChoice_ItemStateChanged();
            else if (object == QuickCataloguingFrame.this.expRecChkBx)
                expRecChkBx_ItemStateChanged();
            else if (object == QuickCataloguingFrame.this.oaiChkBx)
                oaiChkBx_ItemStateChanged();
            else if (object == QuickCataloguingFrame.this.catalogFormatChoice)
                catalogFormatChoice_ItemStateChanged();
        }
    }
    
    /**
     * QuickCataLoguingFrame SymKey
     */
    private class SymKey extends KeyAdapter {
        /**
         * Key presses go to marcFormatTxtArea_KeyPress, which can consume the event before the
         * text changes.
         */
        public void keyPressed(KeyEvent event) {
            Object object = event.getSource();
            if (object == QuickCataloguingFrame.this.marcFormatTxtArea)
                marcFormatTxtArea_KeyPress(event);
        }

        /**
         * Key releases trigger a decode, so the model follows each edit after it reaches the text
         * area.
         */
        public void keyReleased(KeyEvent event) {
            Object object = event.getSource();
            if (object == QuickCataloguingFrame.this.marcFormatTxtArea)
                marcFormatTxtArea_KeyReleased();
        }
    }
    
    /**
     * QuickCataLoguingFrame SymCurrentTab
     */
    private class SymCurrentTab implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent event) {
            // Fired whenever the selected tab changes, including the programmatic switches in
            // setCatRec and initBTJ.
            Object object = event.getSource();
            if (object == QuickCataloguingFrame.this.cataloguingTabPnl)
                cataloguingTabPnl_currentTab(event);
        }
    }
    
    /**
     * This method is overriden in order to handle use of short cut
     * keys on buttons.
     */
    public void btjFrame_KeyPress(KeyEvent event) {
        Object source = event.getSource();
        int keyCode = event.getKeyCode();
        
        // Any key that may change text in a text field or area marks the record as unsaved.
        // Escape, F12, Shift, Tab, the arrow keys and Alt combinations don't, and users restricted
        // from modifying never enable save this way.
        if (!isRestricted("mod") && !event.isAltDown() && keyCode != KeyEvent.VK_ESCAPE
        && keyCode != KeyEvent.VK_F12 && keyCode != KeyEvent.VK_SHIFT && keyCode != KeyEvent.VK_TAB
        && keyCode != KeyEvent.VK_LEFT && keyCode != KeyEvent.VK_UP && keyCode != KeyEvent.VK_RIGHT &&
                keyCode != KeyEvent.VK_DOWN && (source instanceof JTextField || source instanceof JTextArea)){
            enableSave(true);
        }
        
        // F12 opens format help instead of reaching the parent handler. Every other key goes to
        // the parent key handling.
        if (keyCode == KeyEvent.VK_F12){
            showFormatHelp();
        } else {
            super.btjFrame_KeyPress(event);
        }
        // Ctrl+C also places a basket entry on the system clipboard, in addition to any copy done
        // by the focused component.
        if (event.isControlDown() && !event.isAltDown()) {
            switch (event.getKeyCode()) {
                case KeyEvent.VK_C:
                    copyIt();
                    break;
            }
        }
    }          

    /**
     * Closes the frame when cancel button is pushed. The close method
     * handles all final close activities.
     * 
     */
    void cancelBtn_Action() {
        setWaitCursor();
        // canClose may save or cancel depending on the user's answer. The frame is closed only
        // when it returns true.
        if (canClose())
            close();
        setDefaultCursor();
    }

    /**
     * Creates an AuthPostFrame object through createFrame and makes it visible.
     * 
     */
    void authBtn_ActionPerformed() {
        setWaitCursor();
        // Only one authority post frame is opened. While it exists, another press does nothing
        // here and the wait cursor is left as set.
        if (authPostFrame == null) {
            try {
                authPostFrame = (AuthPostFrame) createFrame(this,
                        "se.obteza.humlan.catalogue.AuthPostFrame.class");
                // The parent reference lets the authority frame send fields back, which reach this
                // frame through setPart.
                authPostFrame.setParentFrame(this);
                authPostFrame.setVisible(true);
            } catch (BTJCreateFrameException bE) {
                displayExceptionDlg(bE);
            }
        }
    }

    /**
     * Do a full re-index on the selected catalogue record.
     * 
     */
    void doIndexBtn_ActionPerformed() {
        // A new record has id -1 and nothing to index, so the press is ignored.
        if (recIdint != -1) {
            try {
                catRec.doIndexNow(recIdint);
                // The index request is committed at once. The button is then disabled until the
                // record is loaded or saved again.
                dbConn.commit();
                doIndexBtn.setEnabled(false);
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
    }

    /**
     * Opens the purchase, interlibrary loan or periodical order frame
     * selected in sendToChoice and passes the record id to it.
     * 
     */
    void sendTo_ActionPerformed() {
        setWaitCursor();
        // The selected item is one of the three localized strings set in initTexts. A null
        // selection would fail at the equals call.
        String sendToStr = (String) sendToChoice.getSelectedItem();
          
        // The purchase frame is shown before the record id is set. A NumberFormatException from
        // setting the item is reported as an invalid catalogue record.
        if (sendToStr.equals(kifChoiceStr)) {
            try {
                orderFrame = (OrderFrame)createFrame(this, 
                "se.obteza.humlan.kif.OrderFrame.class");         
                orderFrame.setVisible(true);   
                orderFrame.setPurchaseItem(recIdint);
            } catch (NumberFormatException e){
                logger.warn(e);
                setDefaultCursor();
                displayInfoDlg(getString("txt_invalid_cat_rec"));
            } catch (BTJCreateFrameException bE) {
                setDefaultCursor();
                displayExceptionDlg(bE);
            }        
        }
        else if (sendToStr.equals(peChoiceStr)) {
            try {
                peOrderFrame = (PeOrderFrame)createFrame(this,
                        "se.obteza.humlan.periodica.order.PeOrderFrame.class");       
                // For periodicals, the record id is set before the frame is shown.
                peOrderFrame.setPeriodicaItem(recIdint);
                peOrderFrame.setVisible(true);
            } catch (NumberFormatException e){
                logger.warn(e);
                setDefaultCursor();
                displayInfoDlg(getString("txt_invalid_cat_rec"));
                return; 
            } catch (BTJCreateFrameException bE) {
                setDefaultCursor();
                displayExceptionDlg(bE);
                return;
            }                         
        }
        else if (sendToStr.equals(illChoiceStr)) {
            try {
                IllOrderFrame tIllOrderFrame = 
                    (IllOrderFrame)createFrame(this, 
                    "se.obteza.humlan.ill.IllOrderFrame.class");
                // The interlibrary loan frame is created anew on each press and isn't stored in a
                // field, so killChild has no reference to clear for it.
                tIllOrderFrame.setIll(Integer.valueOf(recIdint));
                tIllOrderFrame.setVisible(true);
            } catch (BTJCreateFrameException e) {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        } else
            setDefaultCursor();        
    }
    
    /**
     * 
     * Opens the format help for the current field in a browser
     */
    private void showFormatHelp() {
        // Help opens only when the caret has reached a field, so there is a code. For example,
        // with code 245 the link is the stored help URL followed by "#245".
        if ( authContr.getCode().length() > 0 ) {
            try {
                StringBuffer urlStrBuf = new StringBuffer();   
                // Help settings entry 3 supplies the base address, and the field code becomes the
                // anchor.
                String  url = syHelpSettingsDb.getUrl(3);
                urlStrBuf.append(url);
                urlStrBuf.append("#");
                urlStrBuf.append(authContr.getCode());
                GlobalInfo.launchBrowser(urlStrBuf.toString(), true);
            } catch (SQLException e) {
                logger.debug(e,e);
                displayExceptionDlg(e);
            } catch (BTJBrowserException e) {
                logger.debug(e,e);
                displayErrorDlg(e.getMessage());
            }
        }
    }

    /**
     * Offers to save unsaved changes and turns the record into a new,
     * unsaved copy.
     *
     */
    void copyBtn_Action() {
        // Unsaved edits are offered for saving first. Cancel aborts the copy, and No copies with
        // the edits still unsaved.
        if (saveBtn.isEnabled()) {
            int res = displayWarningDlg(getString("txt_unsaved_items"));
	        
            if (res == JOptionPane.YES_OPTION)
            {
                saveBtn_Action();    
            }
            else if (res == JOptionPane.CANCEL_OPTION)
	            return;
        }
        // Clearing the id and title number makes the next save store a new record with a new title
        // number.
        recIdint = -1;
        titleNoStr = "";
        newDateStr = "";
        // copyint is 1 only while field 001 is rebuilt and the text is regenerated and decoded.
        copyint = 1;
        marcFormat.create001BTJMarc();    
        marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
        dupTxtArea.setText(marcFormat.getDupMarcFormat());
        decode(); 
        // The copy is a new unsaved record, so it can't be copied again and save is enabled.
        copyint = -1;
        copyBtn.setEnabled(false);
        enableSave(true);
        // The copy always starts with catalogue type 1.
        initCatalogTypeChoice(1);
    }
   
   /**
    * Adds the number part of every ISBN/ISSN subfield found in the text to the shared isxnList.
    * Rows are split on newlines, and each row is read at most once.
    */
   private void fetchISXNFields(String text) {
       
       Scanner s = new Scanner(text);
       s.useDelimiter("\n");

       int startIndex = -1;
       
       while (s.hasNext()) {   
           String row = s.next();
           
           // The styles are tried in array order. The first style found in the row decides that
           // the row is read, and break ends the style loop.
           for (int isxnStyle = 0; isxnStyle < ISXN_STYLES.length; isxnStyle++) {
               startIndex = row.indexOf(ISXN_STYLES[isxnStyle]);
               
               if (startIndex >= 0) {
                   // For MARC standard 1, only subfield c is taken. Text after the first space is
                   // dropped, so token "c9789100123456 inb." yields "9789100123456".
                   if (marcStdId == 1) {
                       StringTokenizer token = new StringTokenizer(row, "$");
                       while (token.hasMoreTokens()) {
                           String value = token.nextToken();
                           // StringTokenizer never returns empty tokens, so charAt(0) always has a
                           // character to read.
                           if (value.charAt(0) == 'c') {
                               int idx = value.indexOf(" ");
                               if (idx != -1) {
                                   isxnList.add(value.substring(1, idx));
                               } else {
                                   isxnList.add(value.substring(1, value.length()));
                               }
                           }
                       }  
                       // Without this break, a row matching several styles would be added once per
                       // style.
                       break;
                   } else if (marcStdId == 3) {
                       // For MARC standard 3, subfield a is read with the same cut at the first
                       // space.
                       StringTokenizer token = new StringTokenizer(row, "$");
                       while (token.hasMoreTokens()) {
                           String value = token.nextToken();
                           if (value.charAt(0) == 'a') {
                               int idx = value.indexOf(" ");
                               if (idx != -1) {
                                   isxnList.add(value.substring(1, idx));
                               } else {
                                   isxnList.add(value.substring(1, value.length()));
                               }
                           }
                       }  
                       break;
                   } else {
                       // Any other standard takes subfields a and e whole, without cutting at a
                       // space. Token "a9789100123456 (hft.)" yields "9789100123456 (hft.)".
                       StringTokenizer token = new StringTokenizer(row, "$");
                       while (token.hasMoreTokens()) {
                           String value = token.nextToken();
                           // Every subfield a or e in a matched row is collected, including ones
                           // that don't hold a number.
                           if (value.charAt(0) == 'a' || value.charAt(0) == 'e') {
                               isxnList.add(value.substring(1, value.length()));
                           }
                       }
                    break;
                   }
               }
           }
       }
       s.close();
   }
   
   /**
    * Returns the shared list itself, so later changes to isxnList show up in the returned
    * reference.
    */
   private ArrayList<String> getISXNFields() {
       return isxnList;
   }
   
   /**
    * Must run before each collection, because the static list otherwise keeps numbers from earlier
    * runs and other frames.
    */
   private void emptyISXNFields() {
       isxnList.clear();
   }
   
   /**
    * Returns false when the user chooses not to continue after a duplicate or invalid number
    * warning, and true otherwise. Database errors other than the duplicate code are thrown to the
    * caller.
    */
   private boolean validateISXN() throws SQLException {
       emptyISXNFields();
       // Both the main and the duplicate field text are scanned into the same list.
       fetchISXNFields(marcFormatTxtArea.getText());
       fetchISXNFields(dupTxtArea.getText());
       
       ArrayList<String> list = getISXNFields();
       
       ArrayList<String> invalidChecksumList = new ArrayList<>();
       ArrayList<String> invalidISXNList = new ArrayList<>();
       Set<String> duplicateSet = new TreeSet<>();
       
       boolean invalidISXN = false;

       for(String isxn : list)
       {	
           try {
               // Each number is checked against other stored records. The current record id is
               // passed, so -1 is used for a new record.
               catRec.checkIsbnExists(recIdint, isxn);
           } catch (SQLException e) {
               // The ISBN/ISSN already exists in another record
               if (e.getErrorCode() == 52229)
               {
                   duplicateSet.add(isxn);
               }
               else
               {
                   throw e;
               }
           }

           try {
               // Empty numbers skip checksum validation but were still checked for duplicates
               // above.
               if (isxn.length() > 0) {
            	   ISXNValidation.isISXNValid(isxn);
               }
           } catch (ISXNInvalidChecksumException e) {
               invalidChecksumList.add(isxn);
               invalidISXN = true;
           } catch(NumberFormatException nbr) 
           {
               invalidISXNList.add(isxn);
               invalidISXN = true;
           }
       }
       // Duplicates are asked about first. If the user declines there, invalid numbers are never
       // reported.
       if (duplicateSet.size() > 0) {
    	   if (showDuplicateErrorMessage(duplicateSet) == false) { 
    	     return false;
    	   }
       }
       // Invalid checksums and malformed numbers are reported together in one question.
       if (invalidISXN)
       {
    	  return showErrorMessage(invalidChecksumList, invalidISXNList);
       }
       return true;
   }
   
   /**
    * Sorted, deduplicated numbers go into one question dialog. Returns false if the user answers
    * No.
    */
   private boolean showDuplicateErrorMessage(Set<String> duplicateSet)
   {
       StringBuilder duplicateBuilder = new StringBuilder();
       StringBuilder errorMessage = new StringBuilder();
       for (String isxn : duplicateSet)
       {
    	   duplicateBuilder.append(isxn);
    	   duplicateBuilder.append(",");
       }
       // Turns the last comma into a period, so {"123", "456"} is listed as "123,456.". The caller
       // only calls this for a non-empty set.
       duplicateBuilder.replace(duplicateBuilder.length()-1, duplicateBuilder.length(), ".");
       errorMessage.append(getString("txt_isbn_issn_numbers_exists"));
       errorMessage.append(" ");
       errorMessage.append(duplicateBuilder.toString());
       errorMessage.append(getString("txt_continue"));
       
       // No is passed as the default option, so choosing the default stops the save.
       int answer = displayQuestionDlg(errorMessage.toString(), JOptionPane.NO_OPTION);
       if (answer == JOptionPane.NO_OPTION) {
           return false;
       }
       return true;
   }
   
   /**
    * Builds one question listing bad checksums and malformed numbers. Each part is added only when
    * its list is non-empty. Returns false if the user answers No.
    */
   private boolean showErrorMessage(ArrayList<String> invalidChecksumList, ArrayList<String> invalidISXNList) {
       StringBuilder invalidChecksumBuilder = null;
       if(invalidChecksumList.size() > 0){
           invalidChecksumBuilder = new StringBuilder();
           for(String isxn : invalidChecksumList){
        	   invalidChecksumBuilder.append(isxn);
        	   invalidChecksumBuilder.append(",");
           }
           invalidChecksumBuilder.replace(invalidChecksumBuilder.length()-1, invalidChecksumBuilder.length(), ".");
       }
       StringBuilder invalidISXNBuilder = null;
       if(invalidISXNList.size() > 0){
           invalidISXNBuilder = new StringBuilder();
           for(String isxn : invalidISXNList){
               invalidISXNBuilder.append(isxn);
               invalidISXNBuilder.append(",");
           }
           invalidISXNBuilder.replace(invalidISXNBuilder.length()-1, invalidISXNBuilder.length(), ".");
       }

       StringBuilder errorMessage = new StringBuilder();
       
       // A message part is added only for a non-empty list, so a null builder means that kind of
       // error did not occur.
       if (invalidChecksumBuilder != null) {
    	   errorMessage.append(getString("txt_invalid_isbn_issn_checksum_2"));
    	   errorMessage.append(" ");
    	   errorMessage.append(invalidChecksumBuilder.toString());
    	   errorMessage.append(" ");
       }
       if (invalidISXNBuilder != null)     {
    	   errorMessage.append(getString("txt_invalid_isbn_issn_2"));
    	   errorMessage.append(" ");
    	   errorMessage.append(invalidISXNBuilder.toString());
    	   errorMessage.append(" ");
       }
       errorMessage.append(getString("txt_continue"));
       
       // The user can continue despite invalid numbers, and No is the default.
       int answer = displayQuestionDlg(errorMessage.toString(), JOptionPane.NO_OPTION);
       if (answer == JOptionPane.NO_OPTION) {
           return false;
       }
       return true;         
   }


    /**
     * Save the record, either as a new record or as an update of the
     * current one.
     *
     * @return false - if the record is not saved because a row is too long
     *         or a database error occurred,<br>
     *         true - otherwise.
     */
    boolean saveBtn_Action() {
        // On the format tab, the text areas are refreshed from the model first, so the row checks
        // and ISBN scan see the current record.
        if (cataloguingTabPnl.getSelectedIndex() != 0) {
            createAndSetMarcFormat();
         }
        
        // A row over MAX_CHARS stops the save and returns false. The offending text is left
        // selected for the user.
        if (checkMaxCharsPerRow(marcFormatTxtArea)) {
            return false;
        }

        if (checkMaxCharsPerRow(dupTxtArea)) {
            return false;
        }

        // If the user declines after the ISBN/ISSN warnings, nothing is stored but true is
        // returned, and save stays enabled.
        try{
            if(!validateISXN()){
                return true;
            }
        } catch (SQLException e) {
           displayExceptionDlg(e);
           return false;
        }

        try {
            setMsgStr(getString("txt_saving"));
            int currTabint = cataloguingTabPnl.getSelectedIndex();
            
            // Finds the type id whose name is the selected item. The comparison uses ==, which
            // matches because the combo items are the same String objects taken from
            // catalogTypeOrdTab.
            String sel = (String) catalogFormatChoice.getSelectedItem();
            Integer ct = null;
            for (Enumeration<CatalogTypeCon> enumeration = catalogTypeOrdTab.elements(); enumeration.hasMoreElements();) {
              CatalogTypeCon ctc = enumeration.nextElement();
              if (ctc.nameStr == sel) {
            	 ct = catalogTypeOrdTab.getKey(ctc);
              }
            }
            int catType = ct;
            
            // A type id of -1 is stored as type 1.
            if(catType == -1){
                catType = 1;
            }
            // A record id of -1 means a new record is inserted. Otherwise the stored record is
            // updated in the else branch below.
            if (recIdint == -1) {
                if (SRUSupplierint != 1) {
                    if (catRec == null)
                        catRec = new CaCatRec(dbConn);
                    if (currTabint == TAB_MARC)
                        decode();
                  
                    // A new record gets its title number and date here, and fields 001 and 008 are
                    // rebuilt from them before the text is regenerated.
                    if (titleNoStr.equals("")) {
                        titleNoStr = createFaust(catRec.getTitleNo());                     
                        newDateStr = Validate.inputFormatDate(GlobalInfo.getDate());
                        marcFormat.create001BTJMarc();
                        marcFormat.update008BTJMarc();
                    }
                    marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
                    dupTxtArea.setText(marcFormat.getDupMarcFormat());
                    
                    String tStr = getConText();
                    // addCatRec returns the id of the new row, which turns this frame into editing
                    // a stored record. The following save goes to the update branch.
                    recIdint = catRec.addCatRec(titleNoStr, catType, tStr, expRecChkBx.isSelected(),
                            oaiChkBx.isSelected(), caSupplierId, null, null, localOAIid, 0);
                    // Keyword checks run after the insert because they need the new record id.
                    updateUnmatchedKeywords(tStr, recIdint);
                    delBtn.setEnabled(true);
                    copyBtn.setEnabled(true);
                    sendToBtn.setEnabled(true);
                    doIndexBtn.setEnabled(true);
                } else {
                    // The path for supplied text differs only in skipping the null check for
                    // catRec, which setCatRec(String) has already created.
                    if (currTabint == TAB_MARC)
                        decode();
                  
                    if (titleNoStr.equals("")) {
                        titleNoStr = createFaust(catRec.getTitleNo());
                        newDateStr = Validate.inputFormatDate(GlobalInfo.getDate());
                        marcFormat.create001BTJMarc();
                        marcFormat.update008BTJMarc();
                    }
                    marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
                    dupTxtArea.setText(marcFormat.getDupMarcFormat());
                    
                    String tStr = getConText();
                    recIdint = catRec.addCatRec(titleNoStr, catType, tStr, expRecChkBx.isSelected(),
                            oaiChkBx.isSelected(), caSupplierId, null, null, localOAIid, 0);
                    updateUnmatchedKeywords(tStr, recIdint);
                    delBtn.setEnabled(true);
                    sendToBtn.setEnabled(true);
                    copyBtn.setEnabled(true);
                    doIndexBtn.setEnabled(true);
                }
            } else {
                // Updating keeps the record id. A title number is still created if none is known
                // yet.
                if (catRec == null)
                    catRec = new CaCatRec(dbConn);
  
                if (currTabint == TAB_MARC)
                    decode();
  
                if (titleNoStr.equals("")) {
                    titleNoStr = createFaust(catRec.getTitleNo());
                    newDateStr = Validate.inputFormatDate(GlobalInfo.getDate());
                    marcFormat.create001BTJMarc();
                    marcFormat.update008BTJMarc();
                }
                marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
                dupTxtArea.setText(marcFormat.getDupMarcFormat());
                
                String tStr = getConText();
                // updateCatRec returns the record's OAI id, which replaces localOAIid. The export
                // flag is passed as 0 when checked and 1 when not, while the OAI flag is passed as
                // 1 when checked.
                localOAIid = new Integer(catRec.updateCatRec(recIdint, tStr, catType, 
                expRecChkBx.isSelected() ? 0 : 1, oaiChkBx.isSelected() ? 1 : 0, localOAIid, null, null));
                
                // An OAI id of 0 is kept as null
                if(localOAIid.intValue() == 0){
                    localOAIid = null;
                }
                updateUnmatchedKeywords(tStr, recIdint);
                delBtn.setEnabled(true);
                doIndexBtn.setEnabled(true);
            }
            // The insert or update and the keyword update are committed together here. On an SQL
            // error, nothing is committed by this method.
            dbConn.commit();
            setMsgStr("");
            enableSave(false);
            return true;
        } catch (SQLException sE) {
          // SQL errors fall through to the final return false, so okBtn_Action won't close the
          // frame.
          displayExceptionDlg(sE);
          setMsgStr("");
        } catch (IOException e) {
          // I/O and configuration errors from the keyword check are shown, but return true without
          // committing.
          displayExceptionDlg(e);
          return true;
        } catch (InvalidConfigurationException e) {
          displayExceptionDlg(e);
          return true;
        }
        return false;
    }
	
	/**
	 * Collect all unMatchedKeywords (if any) from marc field string.
	 * 
	 */
	private void updateUnmatchedKeywords(String marcStr,
            Integer catRecId) throws SQLException, InvalidConfigurationException {
	    // Stays null when no subfield fails verification, and the null list is still passed to
	    // doUpdateUnmatchedKeyword.
	    List<String> unmatchedList = null;
		StringTokenizer tokenizer = new StringTokenizer(marcStr, "\n");
		String tag = null;

        // Lines are checked only when the account organisation has an active authority supplier.
        // Otherwise only the final update runs.
        if (caAuthSupplier.haveActiveAuthSupplier(GlobalInfo.getAcctOrgId())) {
            while (tokenizer.hasMoreTokens()) {
                String line = tokenizer.nextToken();
                // A line shorter than 6 characters ends the whole scan, not just that line.
                if (line.length() < 6) {
                    break;
                } else {
                    // The tag is read from characters 2 to 4 of the line. Tags beginning with "00"
                    // are skipped, so no control field is checked.
                    tag = line.substring(2, 5);
                    if (tag.equals("000") || tag.charAt(0) == '0' && tag.charAt(1) == '0'){ // Don't want to handle these
                        continue;
                    }
                    // Indicators are characters 5 and 6. For "xx650 0$aCats$zSweden", the tag is
                    // "650", ind1 is a space and ind2 is "0".
                    String ind1 = line.substring(5, 6);
                    String ind2 = line.substring(6, 7);
                    int spos = line.indexOf('$');
                    int epos = 0;
                    
                    // Walks the subfields. In the example, spos 7 gives code "a" and value "Cats"
                    // up to the next '$' at 13, then code "z" and value "Sweden" up to the end,
                    // where epos is -1 and the loop stops.
                    while ( spos > 0 ) {
                        try {
                            // A '$' at the very end of a line makes substring throw, and the catch
                            // ends work on that line.
                            String delf = line.substring(spos + 1, spos + 2);
                            epos = line.indexOf('$', spos + 1);
                            String subField;
                            if (epos > 0) {
                                subField = line.substring(spos + 2, epos);
                            } else {
                                subField = line.substring(spos + 2);
                            }
                            // The supplier configuration is looked up per tag, indicator pair and
                            // subfield code, so only configured subfields are verified.
                            OrderedTable<Integer, CaAuthSupplierCon> AuthSuppOrdTab = caAuthSupplier
                                    .getInfoAuthSupplier(GlobalInfo.getAcctOrgId(), tag, ind1, ind2, delf);
                            
                            if (AuthSuppOrdTab != null && AuthSuppOrdTab.size() > 0) {
                                boolean first = true;
                                CaAuthSupplierCon caAuthSupplierCon = null;
                                for (Iterator<CaAuthSupplierCon> it = AuthSuppOrdTab.getValues(); it.hasNext();) {
                                    caAuthSupplierCon = it.next();
                                    if (first) {
                                        // A new Keyword is built from the first configuration row,
                                        // and any further rows are added to it. Every configured
                                        // source takes part in verification.
                                        keyWord = new Keyword(caAuthSupplierCon.urlStr, caAuthSupplierCon.searchPathStr);
                                        first = false;
                                    } else {
                                        keyWord.addConfiguration(caAuthSupplierCon.urlStr,
                                                caAuthSupplierCon.searchPathStr);
                                    }
                                }
                                // Subfield values that none of the configured sources verify are
                                // collected as unmatched.
                                if (!keyWord.verify(subField)) {
                                    if (unmatchedList == null) {
                                        unmatchedList = new ArrayList<>();
                                    }
                                    unmatchedList.add(subField);
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            break;
                        }
                        spos = epos;
                    }
                }    
            }
        }
		// Stores the collected unmatched values for the record, or null when there were none or no
		// supplier is active.
		catRec.doUpdateUnmatchedKeyword(catRecId, (ArrayList<String>)unmatchedList);
    }
	
	/**
	 * Joins the main text and the duplicate field text into the string that is stored or
	 * validated, making sure it ends with the field code separator.
	 */
	private String getConText() {
	    String mStr = marcFormatTxtArea.getText();
	    String dStr = dupTxtArea.getText().trim();
	    // With no duplicate fields, the main text is used as it is if it already ends with '*'
	    // followed by character 164. Otherwise the separator is appended.
	    if (dStr.equals("")) {
	        if (mStr.charAt(mStr.length() - 1) == 164 && mStr.charAt(mStr.length() -2) == '*' )
	            return mStr;
	        StringBuffer tStrBuf = new StringBuffer();
	        tStrBuf.append(mStr);
	        tStrBuf.append(GlobalParams.FIELD_CODE_SEP);
	        return tStrBuf.toString();	        	        
	    }
	    StringBuffer tStrBuf = new StringBuffer();
	    // If the main text ends with '*' and character 164, its last three characters are dropped
	    // before the duplicate text is joined on.
	    if (mStr.charAt(mStr.length() - 1) == 164 && mStr.charAt(mStr.length() -2) == '*' ){
	        tStrBuf.append(mStr.substring(0, mStr.length() - 3));
	    }
	    else {
	        tStrBuf.append(mStr);
	    }
	    // The duplicate fields start on a new line after the main fields.
	    tStrBuf.append("\n");
	    tStrBuf.append(dStr);
	    // The separator is added only when the duplicate text doesn't already end with '*' and
	    // character 164.
	    if (dStr.charAt(dStr.length() - 1) == 164 && dStr.charAt(dStr.length() -2) == '*' ){
	        // nothing to do
	    }
	    else {
	        tStrBuf.append("\n");
	        tStrBuf.append(GlobalParams.FIELD_CODE_SEP);
	    }
	    return tStrBuf.toString();
	}
	
	
    
    /**
     * Restores all text fields to their defaults
     * for the insertion of a new record.
     */
    void newBtn_Action() {
       
        // As in copyBtn_Action, unsaved edits can be saved first. Cancel keeps the current record.
        if (saveBtn.isEnabled()) {
            int res = displayWarningDlg(getString("txt_unsaved_items"));
	        
            if (res == JOptionPane.YES_OPTION)
            {
                saveBtn_Action();    
            }
            else if (res == JOptionPane.CANCEL_OPTION)
	            return;
        }
        
        // Resets everything to an empty new record. Save is disabled after the reset through the
        // event queue.
        setdefaultvalues();
        
        // On the MARC tab, the text areas are rewritten from the freshly reset model.
        if (cataloguingTabPnl.getSelectedIndex() == 0) {
	        marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
	        dupTxtArea.setText(marcFormat.getDupMarcFormat());	            
        }
    }
    
    /**
     * Resets all text fields etc to default values.
     */
    private void setdefaultvalues() {
        // Record id -1 and an empty title number make the next save insert a new record with a new
        // title number.
        SRUSupplierint = -1;
        recIdint = -1;
        titleNoStr = "";
        newDateStr = "";
        caSupplierId = GlobalParams.SUPPLIER_ID;
        // Selects the last catalogue type item. An empty list would give index -1.
        int index = catalogFormatChoice.getItemCount();
        catalogFormatChoice.setSelectedIndex(index - 1);
        marcFormatTxtArea.setText("");
        dupTxtArea.setText("");
        // Decoding the two emptied text areas clears the record content held by the model.
        marcFormat.decodeMarcFormatTest(marcFormatTxtArea.getText(), dupTxtArea.getText());
        formatChoice.setSelectedIndex(0);
        catRecordJEditPane.setText("");
        if (marcStdId == 1)
            recIDTxtFld.setText("");
        // MARC updates are off while the texts are rewritten and the tab switched, so the change
        // listener doesn't decode the half-reset text.
        doMarcUpdateint = -1;
        marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
        dupTxtArea.setText(marcFormat.getDupMarcFormat());
        if (cataloguingTabPnl.getSelectedIndex() != TAB_MARC)
            cataloguingTabPnl.setSelectedIndex(TAB_MARC);
        // Updates are switched back on once the text areas hold the regenerated empty record.
        doMarcUpdateint = 1;
        copyBtn.setEnabled(false);

        // Disabling save is deferred to the event queue, so it runs after events already queued
        // during the reset that could enable save again.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                enableSave(false);
            }
         });
    }
    
    /**
     * Returns true and selects the first row longer than MAX_CHARS. lastCount is the running start
     * offset of each row, counting one character per newline.
     */
    private boolean checkMaxCharsPerRow(JTextArea textArea) {
        String text = textArea.getText();
        StringTokenizer st = new StringTokenizer(text, "\n");
        int lastCount = 0;
        logger.debug("Starting check of each row");
        while (st.hasMoreTokens()) {
            String testStr = st.nextToken();
            logger.debug("Checking string : " + testStr);
            logger.debug("Size of string : " + testStr.length());
            // Example: with rows of 10 and 2500 characters, lastCount is 11 at the second row, so
            // characters 11 to 2011 are selected.
            if (testStr.length() > MAX_CHARS) {
                logger.debug("Size of string too large, exceeds 2000 characters");
                textArea.select(lastCount, lastCount + MAX_CHARS);
                textArea.requestFocusInWindow();
                displayInfoDlg(getString("txt_too_many_characters_for_cataloguing"));
                return true;
            }
            // Adds the row length plus one for the newline, to give the start of the next row.
            lastCount = lastCount + testStr.length() + 1;
        }
        return false;
    }

     
    /**
     * Performs a Save and closes. The close method handles all final
     * close activities.  
     */
    void okBtn_Action() {
        boolean success = true;
        // Only unsaved records are saved. A false result from saveBtn_Action keeps the frame open.
        if (saveBtn.isEnabled()) {
            success = saveBtn_Action();
        }
        // canClose can still ask about unsaved changes, for example when saving stopped at the
        // ISBN/ISSN question but returned true.
        if (success && canClose())
            close();  
    }
    
    /** 
     * Deletes the record from the database.
     */
    void delBtn_Action() {
        setWaitCursor();
        try {
            // The user confirms first. The first delete call passes true, and the dependent-data
            // cases below retry with false.
            int res = displayWarningDlg(getString("txt_del_record"));
            if (res == JOptionPane.YES_OPTION) {
                // After a delete, the frame is reset to an empty new record with save, delete and
                // re-index disabled.
                catRec.delCatRec(recIdint, 0, true);
                dbConn.commit();
                enableSave(false);
                delBtn.setEnabled(false);
                doIndexBtn.setEnabled(false);
                setdefaultvalues();
            }
        } catch (SQLException sE) {
            // Errors 51122 and 51090 are answered with a question about periodical year
            // information or reservations. If the user agrees, the delete is repeated with false
            // as the last argument.
            if ((sE.getErrorCode() == 51122) || (sE.getErrorCode() == 51090)) {
                int res = JOptionPane.NO_OPTION;
    
                try {
                    if (sE.getErrorCode() == 51122) {
                        res = displayWarningDlg(getString("txt_question_delete_pe_year_info"));
                    } else {
                        res = displayWarningDlg(getString("txt_question_delete_reservations"));
                    }
                    if (res == JOptionPane.YES_OPTION) {
                        // The second attempt commits and resets like the first, and its own SQL
                        // errors are shown directly.
                        catRec.delCatRec(recIdint, 0, false);
                        dbConn.commit();
                        enableSave(false);
                        delBtn.setEnabled(false);
                        doIndexBtn.setEnabled(false);
                        setDefaultCursor();
                        setdefaultvalues();
                    }
            } catch (SQLException sq) {
                displayExceptionDlg(sq);
            }
           
            } else { 
               displayExceptionDlg(sE);
            }
        }
        setDefaultCursor();
    }

    
    /**
     *  Displays the Locate frame. Calls the LocateFrame object through createFrame()
     *
     */
    void locateBtn_ActionPerformed() {
        // Locations need the stored record, so unsaved edits must be saved first.
        if (saveBtn.isEnabled()) {
            displayInfoDlg(getString("txt_save_first"));
            return;
        }
        setWaitCursor();
        // Only one locate frame is opened. A second press while it exists leaves the existing
        // frame as it is.
        if (locateFrame == null) {
            try {
                locateFrame = (LocateFrame) createFrame(this,
                        "se.obteza.humlan.catalogue.locate.LocateFrame.class");
                locateFrame.setVisible(true);

                String locMarcStr = null;

                try {

                    // If the title info can't be read, the warning is logged and the locate frame
                    // stays open without a label.
                    locMarcStr = catRec.getTitleInfo(new Integer(recIdint), 2, 4);
                } catch (SQLException e) {
                    logger.warn(e, e);
                    return;
                }
                // The locate frame gets the record id together with the title info text.
                locateFrame.setLabelCon(recIdint, locMarcStr);
            } catch (BTJCreateFrameException bE) {
                setDefaultCursor();
                displayExceptionDlg(bE);
            }
        }
    }

    /**
     * Sets up the resource frame
     *
     */
    void resourceBtn_ActionPerformed() {
        // Resources are attached to a stored record id, so new records must be saved first.
        if (recIdint == -1) {
            displayInfoDlg(getString("txt_save_first_resource"));
           return;
        }
        else {
            setWaitCursor();
            // Resources are attached to a stored record id, so new records must be saved first.
            if (resourceFrame == null) {
                try {
                   resourceFrame = (ResourceFrame)createFrame(this,
                                   "se.obteza.humlan.catalogue.ResourceFrame.class");
                   resourceFrame.setCatId(new Integer(recIdint));
                   resourceFrame.setVisible(true);
                } catch (BTJCreateFrameException bE) {
                    setDefaultCursor();
                    displayExceptionDlg(bE);
                }
            }
        }
    }

    /**
     * Validates the catalogue record.
     *
     */
    void validateBtn_ActionPerformed() {
        // The same row length limits as saving apply before validation.
        if (checkMaxCharsPerRow(marcFormatTxtArea)) {
            return;
        }

        if (checkMaxCharsPerRow(dupTxtArea)) {
            return;
        }
        setWaitCursor();
        setMsgStr(getString("txt_validate"));
        try {
            if (catRec == null) {
                catRec = new CaCatRec(dbConn);
            }
       
            // On the MARC tab, typed text is decoded first. On the format tab, the model is
            // already current.
            if (cataloguingTabPnl.getSelectedIndex() == TAB_MARC) {
                decode();
            }

            // A title number and date are created if missing and field 008 is updated. Field 001
            // is left alone here, unlike in saving.
            if (titleNoStr.equals("")) {
                titleNoStr = createFaust(catRec.getTitleNo());
                newDateStr = Validate.inputFormatDate(GlobalInfo.getDate());
                marcFormat.update008BTJMarc();
            }

            marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
            dupTxtArea.setText(marcFormat.getDupMarcFormat());
            String tStr = getConText();
            // Validation problems come back as SQLException and are shown by the first catch.
            // Reaching the next line means the record passed.
            catRec.validateCatRec(tStr);
            displayInfoDlg(getString("txt_validate_ok"));
        }
        catch (SQLException sE) {
            displayExceptionDlg(sE);
        } 
        catch (Exception e) {
            // Any other failure is only logged at info level, without a dialog.
            logger.info(e);
        }
        setDefaultCursor();
        setMsgStr("");
        toFront();
    }
    
    /**
     * Opens an window where information about a possible fiction story can be entered.
     * The information about the story will then be used to create copy records.
     * Displays the CaFictCopyFrame through createFrame().
     */
    void fictionBtn_ActionPerformed() {
        // Fiction copies are made from the stored record, so unsaved edits must be saved first.
        if (saveBtn.isEnabled()) {
            displayInfoDlg(getString("txt_save_first"));
            return;
        }
        setWaitCursor();
        // Only one fiction copy frame is opened at a time.
        if (fictCopyFrame == null) {
            try {
                fictCopyFrame = (CaFictCopyFrame)createFrame(this, 
                                    "se.obteza.humlan.catalogue.CaFictCopyFrame.class");
                fictCopyFrame.setCatRecId(new Integer(recIdint));
                fictCopyFrame.setVisible(true);
            } catch (BTJCreateFrameException bE) {
                displayExceptionDlg(bE);
            }
        }
    }
    
    /**
     * This method is activated when an item is selected in catalogFormatChoice.
     * User will be able to save the record,
     * only if he selected another catalog format type then initially was set.
     */
    void catalogFormatChoice_ItemStateChanged() {
        int index = catalogFormatChoice.getSelectedIndex();
        // Repeat events for the same index, such as a deselect and select pair, don't enable save.
        // Only a move to a different index does.
        if(catalogueTypeindex != index) {
            enableSave(true);
        }
        catalogueTypeindex = index;
    }
    
    /**
     * This method is activated when an item is selected in formatChoice.
     * The MARC text formated according to the current format will be shown.
     */
    void formatChoice_ItemStateChanged() {
        setWaitCursor();
        try {
            // The selected index is mapped to a format id through formatOrdTab. This relies on
            // formatChoice having been filled in formatOrdTab order in initBTJ.
            Integer caGenericFormIdInt = formatOrdTab.getKeyAt(formatChoice.getSelectedIndex());
            catRecordJEditPane.convertAndSetText(syFormatMarc.formatMarc(marcFormat.createFormattedInfo(),
                    caGenericFormIdInt, false, null));
            // Scroll to the top once the text is displayed
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Deferred so the scrollbar is reset after the new text has been laid out.
                    // Otherwise the view could keep its old position.
                    catRecordScrollPane.getVerticalScrollBar().setValue(0);
                }
             });

        } catch (SQLException | IOException sE) {
            displayExceptionDlg(sE); 
        }
        setDefaultCursor();
    }
    
    /**
     * This method is activated when an item is selected in expRecChkBx.
     * The checkbox marks the record for export.
     */
    void expRecChkBx_ItemStateChanged() {
        // Both selecting and clearing the checkbox count as an unsaved change.
        enableSave(true);
    }
    
    /**
     * This method is activated when an item is selected in oaiChkBx.
     * The checkbox marks the record as part of the OAI set.
     */
    void oaiChkBx_ItemStateChanged() {
        // Both selecting and clearing the checkbox count as an unsaved change.
        enableSave(true);
    }

    /**
     *  Method is called when a key is pressed in the MARC field text area.
     *  Sets the code of the field at the caret. In field 001 only the
     *  left, up, right and down keys are allowed; other keys are consumed.
     */
    void marcFormatTxtArea_KeyPress(KeyEvent event) {
        String marcText = marcFormatTxtArea.getText();
        // Texts of five characters or fewer hold no complete tag, so the caret's field code is
        // left unchanged.
        if(marcText.length() > 5){
            int caretposition = marcFormatTxtArea.getCaretPosition();

            int indexOfReturnCaret = marcText.indexOf("\n", 0);
            int startindex = 0;
            // If the caret is on the first line, the code is the first line's characters 2 to 4,
            // and the authority text and object are cleared.
            if (indexOfReturnCaret >= caretposition) {
                authContr.setCode(marcText.substring(2, 5));
                authContr.setText("");
                authContr.setObject(null);
            } else if (indexOfReturnCaret > 0) {
                // Steps through the newlines before the caret. The tag starts three characters
                // after the last such newline. In "ab001 123\nab245 10$aTitle" with the caret at
                // 12, the newline is at 9, so the code is "245".
                startindex = indexOfReturnCaret + 3;
                while ( indexOfReturnCaret < caretposition) {
                    startindex = indexOfReturnCaret + 3;
                    indexOfReturnCaret = marcText.indexOf("\n", indexOfReturnCaret + 1);
                    if (indexOfReturnCaret == -1) {
                        break;
                    }
                }	
                // A tag too close to the end of the text is not read, and the previous code stays.
                if (startindex < marcText.length()-3) {
                    authContr.setCode(marcText.substring(startindex, startindex + 3));
                }
            } else {
                authContr.setCode(marcText.substring(2, 5));
                authContr.setText("");
                authContr.setObject(null);
            }
            // Field 001 is read-only in the text area. Only the arrow keys pass, and every other
            // key is consumed.
            if (authContr.getCode().equals("001")) {
                int ch = event.getKeyCode();
                if (ch != KeyEvent.VK_LEFT && ch != KeyEvent.VK_UP && ch!= KeyEvent.VK_RIGHT && ch != KeyEvent.VK_DOWN) {
                    event.consume();
                    return;
                }
            }
        }
    }
    
    /**
     * Calls decode method unless MARC updates are turned off.
     */
    private void marcFormatTxtArea_KeyReleased() {
        // Runs after the key has changed the text, so the model always parses what the user now
        // sees.
        if (doMarcUpdateint != -1)
            decode();
    }
    
    /**
     * Tab changed:<br>
     * 0. Marc Format panel<br>
     * 1. Record format panel<br>
     *
     * If the MARC format panel was selected, the MARC text is recreated.
     * If the record format panel was selected, the record is
     * formatted according to the selected format and shown.
     *
     * @param   event      not used.
     */
    void cataloguingTabPnl_currentTab(ChangeEvent event) {
        int newTab = cataloguingTabPnl.getSelectedIndex();
		// With two tabs, the old tab is taken as the other one.
		int oldTab = (newTab == TAB_MARC) ? TAB_FORMAT : TAB_MARC;
		
	    switch (newTab) {
		    case TAB_MARC: {
		        // Returning to the MARC tab rewrites the text from the model, which picks up
		        // fields added while the format tab was showing.
		        createAndSetMarcFormat();
		        marcFormatTxtArea.requestFocusInWindow();
		        break;
		    }
		    case TAB_FORMAT: {
                try {
                    setWaitCursor();
                    Integer caGenericFormIdInt = formatOrdTab.getKeyAt(formatChoice.getSelectedIndex());
                    
                    // Entering the format tab decodes the MARC text first, so the rendered view
                    // shows the latest typed changes.
                    if (oldTab == TAB_MARC) {
                        decode();
                    }
                    
                    // The model is rendered with the format selected in formatChoice, in the same
                    // way as formatChoice_ItemStateChanged.
                    catRecordJEditPane.convertAndSetText(syFormatMarc.formatMarc(marcFormat.createFormattedInfo(),
                            caGenericFormIdInt, false, null));
                    // Scroll to the top once the text is displayed
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            catRecordScrollPane.getVerticalScrollBar().setValue(0);
                        }
                     });
                } catch (SQLException | IOException sE) {
                    displayExceptionDlg(sE); 
                }
                setDefaultCursor();
                formatChoice.requestFocusInWindow();
                break;
		    }
	    }
	    // After leaving the MARC tab, decode runs again unless MARC updates are switched off.
	    if (oldTab == TAB_MARC && doMarcUpdateint != -1) 
	        decode();
    }
    
    /**
     * Writes the model to both text areas. Any text not yet decoded is overwritten.
     */
    private void createAndSetMarcFormat() {
        marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
        dupTxtArea.setText(marcFormat.getDupMarcFormat());
    }
    
    private void copyIt() {
        int currTabPanel = cataloguingTabPnl.getSelectedIndex();
        Vector<BasketRow> vec = new Vector<>();
        // On the MARC tab, one empty basket row is added. On the format tab, an empty basket is
        // placed on the clipboard.
        if (currTabPanel == TAB_MARC) {
            BasketRow basket = new BasketRow();
            vec.add(basket);
        } 
        BasketTransferable  transf = new BasketTransferable(vec);
        // The system clipboard receives the basket, and no owner is registered for loss of
        // ownership.
        Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
        c.setContents(transf, null);
    }   
}
