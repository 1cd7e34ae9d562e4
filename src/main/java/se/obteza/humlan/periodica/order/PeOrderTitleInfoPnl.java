/*
 * Shows one periodical title inside the order frame and writes edits back to the database through
 * a PeTitle object. The upper fields come from the catalogue record and are read-only. The lower
 * fields (supplier, notes, day counts, EAN, SISAC, article number, expected issues, two statistics
 * codes) are edited here. The parent frame holds the shared state: title id, catalogue id,
 * supplier id, the stored PeTitleCon and the restriction flags. setPeriodicaInfo copies that
 * PeTitleCon into the widgets, and getPeTitleInfo builds a new one from them for insert, update
 * and comparison. After each edit the doTitleInfoChange runnable compares the two and enables the
 * add, modify, remove and change-catalogue buttons as the rights allow. Call the constructor,
 * initTexts, initValues and initListeners before any fetch, because the fetch needs peTitle and
 * the lookup tables. After each database change, the registered PropertyChangeListeners get a
 * generic event followed by an action-specific one.
 */
package se.obteza.humlan.periodica.order;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.CustomDlg;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ca.CaCatRecAuthContr;
import se.obteza.humlan.database.pe.PePeriodCon;
import se.obteza.humlan.database.pe.PeTitle;
import se.obteza.humlan.database.pe.PeTitleCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJFaustNumberCreationException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.util.OrderedTable;

/****************************************************************
 * Panel with the title information in PeOrderFrame.
 *
 ***************************************************************/
public class PeOrderTitleInfoPnl extends JPanel {

	private static final long serialVersionUID = 1L;

	static Logger logger = Logger.getLogger(PeOrderTitleInfoPnl.class);
    /**
     * Owning frame. It supplies the database connection, the current title, catalogue, period and
     * supplier ids, the stored title info, the restriction flags, the dialogs and the print
     * helpers used throughout this panel.
     */
    PeOrderFrame parent = null;
    
    /**
     * The field grid goes in the centre of this panel and the button row goes below it, as set up
     * in jbInit.
     */
    JPanel mainPnl = new JPanel();
    JPanel buttonPnl = new JPanel();
    
    /**
     * The constructor disables these three buttons. From then on, only doTitleInfoChange and the
     * add listener change their state, and setPeriodicaInfo may enable remove.
     */
    private AddJButton addTitleBtn = new AddJButton();
    private EditJButton modTitleBtn = new EditJButton();
    private DeleteJButton remTitleBtn = new DeleteJButton();
    
    JLabel noLbl = new JLabel();
    JLabel firstTitleLbl = new JLabel();
    JLabel shortTitleLbl = new JLabel();
    JLabel preTitleLbl = new JLabel();
    JLabel continuedTitleLbl = new JLabel();
    JLabel noteLbl = new JLabel();
    JLabel issnLbl = new JLabel();
    JLabel shelfLbl = new JLabel();
    JLabel subjectLbl = new JLabel();
    JLabel firstYearLbl = new JLabel();
    JLabel supplierLbl = new JLabel();
    JLabel locNoteLbl = new JLabel();
    JLabel daysBeforeLbl = new JLabel();
    JLabel daysAfterLbl = new JLabel();
    JLabel eanLbl = new JLabel();
    JLabel sisacLbl = new JLabel();
    JLabel articleNoLbl = new JLabel();
    JLabel expectanceLbl = new JLabel();
    JLabel stat1Lbl = new JLabel();
    JLabel stat2Lbl = new JLabel();
    /**
     * Sits in the same cell as the title number field. It opens a dialog that relinks the title to
     * another catalogue id, and its enabled state is changed only by doTitleInfoChange.
     */
    private EditJButton changeCatNoBtn = new EditJButton();
    
    /**
     * The first ten fields, down to the first-year field, are made read-only in jbInit and
     * coloured in setCatTxtFld. The others are editable order fields, watched by the internal
     * listeners.
     */
    JTextField noTxtFld = new JTextField();
    JTextField firstTitleTxtFld = new JTextField();
    JTextField shortTitleTxtFld = new JTextField();
    JTextField preTitleTxtFld = new JTextField();
    JTextField continuedTitleTxtFld = new JTextField();
    JTextField noteTxtFld = new JTextField();
    JTextField issnTxtFld = new JTextField();
    JTextField shelfTxtFld = new JTextField();
    JTextField subjectTxtFld = new JTextField();
    JTextField firstYearTxtFld = new JTextField();
    JTextField expectanceTxtFld = new JTextField();
    /**
     * Four rows high and wrapped in a scroll pane in jbInit, so longer location notes scroll
     * rather than grow the panel.
     */
    JTextArea locNoteTxtArea = new JTextArea(4, 0);
    JTextField daysBeforeTxtFld = new JTextField();
    JTextField daysAfterTxtFld = new JTextField();
    JTextField eanTxtFld = new JTextField();
    JTextField sisacTxtFld = new JTextField();
    JTextField articleNoTxtFld = new JTextField();
    
    /**
     * Index 0 always holds the no-choice entry. Index i greater than 0 stands for key i-1 of
     * acSupplierOrdTab, so the combo order must stay the same as the table order.
     */
    JComboBox<String> supplierChoice = new JComboBox<String>();
    /**
     * Same layout as the supplier combo: no-choice at index 0, then the values of the matching
     * ordered table in table order.
     */
    JComboBox<Object> stat1Choice = new JComboBox<Object>();
    JComboBox<Object> stat2Choice = new JComboBox<Object>();
    
    /**
     * Listeners for this panel's own String-valued events. They are kept in this list and only
     * reached through firePropertyChange and dispatchPropertyChanged below.
     */
    private List<PropertyChangeListener> listeners = new LinkedList<PropertyChangeListener>();
    /**
     * Event names fired after a successful add, modify, remove or catalogue change. Each action
     * also fires "PROPERTY_CHANGE" just before its own name.
     */
    static final String PROPERTY_ADD_TITLE_BTN = "PROPERTY_ADD_TITLE_BTN";
    static final String PROPERTY_MOD_TITLE_BTN = "PROPERTY_MOD_TITLE_BTN";
    static final String PROPERTY_REM_TITLE_BTN = "PROPERTY_REM_TITLE_BTN";
    static final String PROPERTY_CHANGE_CATALOG_ID_BTN = "PROPERTY_CHANGE_CATALOG_ID_BTN";

    /**
     * Created in initValues from the parent's connection. Used for every title fetch, insert,
     * update, delete and catalogue relink in this panel.
     */
    PeTitle peTitle;
    /**
     * Set by initSupplier and null until initValues runs. Both setPeriodicaInfo and getPeTitleInfo
     * use it to convert between combo indexes and supplier ids.
     */
    private OrderedTable<Integer, AcSupplierCon> acSupplierOrdTab = null;
    private OrderedTable<Integer, String> stat1OrdTab = null;
    private OrderedTable<Integer, String> stat2OrdTab = null;

    // Texts
    String deleteTitleText,
            changePeCatIdLabel, changePeCatIdTitle,
            wrongInput;

    
    /**
     * Constructs a title info panel with default widgets settings.
     * 
     * @param parent
     * @throws BTJCreateFrameException
     */
    public PeOrderTitleInfoPnl(PeOrderFrame parent) throws BTJCreateFrameException {
        // Stored before jbInit because the listeners and the later init methods all go through the
        // parent.
        this.parent = parent;
        try {
            // Any exception thrown while building the layout is logged with its stack trace. It is
            // then rethrown as BTJCreateFrameException carrying only the message, so the caller
            // cannot create a half-built panel.
            jbInit();
        } catch (Exception ex) {
            logger.warn(ex, ex);
            throw new BTJCreateFrameException(ex.getMessage());
        }
        // Colours the read-only catalogue fields once. The values are filled in later by
        // setPeriodicaInfo.
        setCatTxtFld();
        // Nothing can be added, modified or removed until a title has been loaded and
        // doTitleInfoChange has run.
        addTitleBtn.setEnabled(false);
        modTitleBtn.setEnabled(false);
        remTitleBtn.setEnabled(false);
    }

    /**
     * Constructs the panel.
     * 
     * @throws Exception
     */
    void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        this.add(mainPnl, BorderLayout.CENTER);
        this.add(buttonPnl, BorderLayout.SOUTH);

        // Four columns, holding a label and field, then a second label and field, with a 20-unit
        // gap between the two pairs. "fill" lets the grid take up all of the panel.
        mainPnl.setLayout(new MigLayout("fill", "n[]n[]20[]n[]n"));
        firstTitleLbl.setFont(BookitJFrame.boldFontS);
        supplierLbl.setFont(BookitJFrame.boldFontS);

        // These catalogue fields can never be typed into. Because no listener is attached to them,
        // a change to the title text only arrives through setPeriodicaInfo.
        noTxtFld.setEditable(false);
        firstTitleTxtFld.setEditable(false);
        preTitleTxtFld.setEditable(false);
        shortTitleTxtFld.setEditable(false);
        continuedTitleTxtFld.setEditable(false);
        noteTxtFld.setEditable(false);
        issnTxtFld.setEditable(false);
        shelfTxtFld.setEditable(false);
        subjectTxtFld.setEditable(false);
        firstYearTxtFld.setEditable(false);
        
        mainPnl.add(noLbl, "");
        // "split 2" puts the number field and the change-catalogue button in one spanning cell, so
        // the button sits directly after the number.
        mainPnl.add(noTxtFld, "wmin 120, spanx, split 2");
        mainPnl.add(changeCatNoBtn, "align left, pushx, wrap");
        
        mainPnl.add(firstTitleLbl, "");
        mainPnl.add(firstTitleTxtFld, "spanx, growx, pushx, wrap");
        
        mainPnl.add(shortTitleLbl, "");
        mainPnl.add(shortTitleTxtFld, "spanx, growx, pushx, wrap");
        
        mainPnl.add(preTitleLbl, "");
        mainPnl.add(preTitleTxtFld, "spanx, growx, pushx, wrap");

        mainPnl.add(continuedTitleLbl, "");
        mainPnl.add(continuedTitleTxtFld, "spanx, growx, pushx, wrap");
        
        mainPnl.add(noteLbl, "");
        mainPnl.add(noteTxtFld, "spanx, growx, pushx, wrap");
        
        mainPnl.add(issnLbl, "");
        // Rows from here on hold two label-field pairs, and "wrap" closes the row after the second
        // field.
        mainPnl.add(issnTxtFld, "wmin 120, growx, pushx");
        mainPnl.add(shelfLbl, "");
        mainPnl.add(shelfTxtFld, "wmin 120, growx, pushx, wrap");

        mainPnl.add(subjectLbl, "");
        mainPnl.add(subjectTxtFld, "wmin 120, growx, pushx");
        mainPnl.add(firstYearLbl, "");
        mainPnl.add(firstYearTxtFld, "wmin 120, growx, pushx, wrap");

        mainPnl.add(supplierLbl, "");
        mainPnl.add(supplierChoice, "spanx, growx, wrap");

        // The location note row is the only one that pushes vertically, so any extra height of the
        // panel goes to the note area.
        mainPnl.add(locNoteLbl, "top, growy, pushy");
        mainPnl.add(new JScrollPane(locNoteTxtArea), "span, grow, push, wrap");

        mainPnl.add(daysBeforeLbl, "");
        mainPnl.add(daysBeforeTxtFld, "wmin 120, growx, pushx");
        mainPnl.add(daysAfterLbl, "");
        mainPnl.add(daysAfterTxtFld, "wmin 120, growx, pushx, wrap");
        
        mainPnl.add(eanLbl, "");
        mainPnl.add(eanTxtFld, "wmin 120, growx, pushx, pushx");
        mainPnl.add(sisacLbl, "");
        mainPnl.add(sisacTxtFld, "wmin 120, growx, pushx, wrap");
        mainPnl.add(articleNoLbl, "");
        mainPnl.add(articleNoTxtFld, "wmin 120, growx, pushx");
        mainPnl.add(expectanceLbl, "");
        mainPnl.add(expectanceTxtFld, "wmin 120, growx, pushx, wrap");
        
        // Last row of the grid. No "wrap" is needed because nothing follows.
        mainPnl.add(stat1Lbl, "");
        mainPnl.add(stat1Choice, "");
        mainPnl.add(stat2Lbl, "");
        mainPnl.add(stat2Choice, "");

        // Button panel
        buttonPnl.setLayout(new MigLayout("fill, nogrid"));
        // "align right" on the first button of the nogrid row pushes all three buttons to the
        // right edge.
        buttonPnl.add(addTitleBtn, "align right");
        buttonPnl.add(modTitleBtn, "");
        buttonPnl.add(remTitleBtn, "");
    }

    /**
     * Initializes the panel values and refers to the
     * <code>PeOrderFrame</code> class.
     */
    void initValues() {
        // Must run before getPeriodicaInfo or setPeriodicaInfo, since they use peTitle and the
        // three ordered tables. It also needs the parent's connection and lookup tables to be
        // ready.
        peTitle = new PeTitle(parent.dbConn);
        // Each call refills the combos from scratch. The selections are reset, so setPeriodicaInfo
        // has to run again afterwards to restore them.
        initSupplier(parent.getAcSupplier());
        initStat1(parent.getStat1());
        initStat2(parent.getStat2());
    }

    /**
     * Initializes interface listeners.
     */
    void initListeners() {
        // Only the four buttons are wired here. The field listeners are attached by
        // addInternalListeners on every setPeriodicaInfo. Call this once, because a second call
        // would register a second listener and run each action twice per click.
        addTitleBtn.addActionListener(
                new PeOrderTitleInfoPnl.AddTitleBtnListener());

        modTitleBtn.addActionListener(
                new PeOrderTitleInfoPnl.ModTitleBtnListener());

        remTitleBtn.addActionListener(
                new PeOrderTitleInfoPnl.RemTitleBtnListener());

        changeCatNoBtn.addActionListener(
                new PeOrderTitleInfoPnl.ChangeCatNoBtnListener());
    }

    // Called in setPeriodicaInfo()
    private void removeInternalListeners() {
        // Detaches the field listeners so the programmatic setText and setSelectedIndex calls in
        // setPeriodicaInfo do not each schedule a doTitleInfoChange. Removing a listener that is
        // not attached does nothing in Swing, so the first call is harmless.
        daysBeforeTxtFld.removeKeyListener(titleInfoKeyListener);
        daysAfterTxtFld.removeKeyListener(titleInfoKeyListener);
        eanTxtFld.removeKeyListener(titleInfoKeyListener);
        supplierChoice.removeItemListener(titleInfoItemListener);
        stat1Choice.removeItemListener(titleInfoItemListener);
        stat2Choice.removeItemListener(titleInfoItemListener);
        locNoteTxtArea.getDocument().removeDocumentListener(titleInfoDocumentListener);
        sisacTxtFld.getDocument().removeDocumentListener(titleInfoDocumentListener);
        articleNoTxtFld.getDocument().removeDocumentListener(titleInfoDocumentListener);
        expectanceTxtFld.removeKeyListener(titleInfoKeyListener);
    }

    /**
     * Mirrors removeInternalListeners exactly, so each listener is attached once per load. The
     * four numeric fields get the key filter, the two text fields and the note area get the
     * document listener, and the three combos get the item listener.
     */
    private void addInternalListeners() {
        daysBeforeTxtFld.addKeyListener(titleInfoKeyListener);
        daysAfterTxtFld.addKeyListener(titleInfoKeyListener);
        eanTxtFld.addKeyListener(titleInfoKeyListener);
        supplierChoice.addItemListener(titleInfoItemListener);
        stat1Choice.addItemListener(titleInfoItemListener);
        stat2Choice.addItemListener(titleInfoItemListener);
        locNoteTxtArea.getDocument().addDocumentListener(titleInfoDocumentListener);
        sisacTxtFld.getDocument().addDocumentListener(titleInfoDocumentListener);
        articleNoTxtFld.getDocument().addDocumentListener(titleInfoDocumentListener);
        expectanceTxtFld.addKeyListener(titleInfoKeyListener);
    }
    
    /**
     * Initializes the title information texts from
     * the given map.
     * @param map 
     */
    void initTexts(Map<String, String> map) {
        // A key that is missing from the map yields a null label text. The last four values are
        // not labels; they are dialog texts used by the remove, change-catalogue and validation
        // code.
        noLbl.setText(map.get("lbl_titleno2"));
        firstTitleLbl.setText(map.get("lbl_title"));
        preTitleLbl.setText(map.get("lbl_fg"));
        shortTitleLbl.setText(map.get("lbl_short_title"));
        continuedTitleLbl.setText(map.get("lbl_continued_title"));
        noteLbl.setText(map.get("lbl_note"));
        issnLbl.setText(map.get("lbl_issn"));
        shelfLbl.setText(map.get("lbl_location"));
        subjectLbl.setText(map.get("lbl_subj"));
        firstYearLbl.setText(map.get("lbl_pe_first"));
        supplierLbl.setText(map.get("lbl_pe_supp"));
        locNoteLbl.setText(map.get("lbl_pe_loc_note"));
        daysBeforeLbl.setText(map.get("lbl_pe_days_before"));
        daysAfterLbl.setText(map.get("lbl_pe_days_between"));
        eanLbl.setText(map.get("lbl_ean"));
        sisacLbl.setText(map.get("lbl_sisac"));
        articleNoLbl.setText(map.get("lbl_article_nr"));
        expectanceLbl.setText(map.get("lbl_pe_no_of_exp_nr_per_year"));
        stat1Lbl.setText(map.get("lbl_pe_stat_code"));
        stat2Lbl.setText(map.get("lbl_pe_stat_grp"));
        deleteTitleText = map.get("txt_question_delete_title");
        changePeCatIdLabel = map.get("lbl_change_pe_catalogue_id");
        changePeCatIdTitle = map.get("title_change_pe_catalogue_id");
        wrongInput = map.get("txt_wrong_inp");
    }
    
    // Called in initValues()
    private void initStat1(OrderedTable<Integer, String> pStat1OrdTab) {
        // Keeps the table for the index-to-key mapping in getPeTitleInfo and setPeriodicaInfo. For
        // example, with table values A and B the combo holds no-choice, A, B, and selecting B
        // (index 2) stands for the key at position 1.
        stat1OrdTab = pStat1OrdTab;
        stat1Choice.removeAllItems();
        stat1Choice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        Iterator<String> it = stat1OrdTab.getValues();
        while (it.hasNext()) {
            stat1Choice.addItem(it.next());
        }
    }
    
    // Called in initValues()
    private void initStat2(OrderedTable<Integer, String> pStat2OrdTab) {
        stat2OrdTab = pStat2OrdTab;
        stat2Choice.removeAllItems();
        stat2Choice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        Iterator<String> it = stat2OrdTab.getValues();
        while (it.hasNext()) {
            stat2Choice.addItem(it.next());
        }
    }

    // Called in initValues()
    private void initSupplier(OrderedTable<Integer, AcSupplierCon> pAcSupplierOrdTab) {
        // The combo shows each supplier's oldIdStr, but the selection is turned back into the
        // table key by position. Two suppliers with the same oldIdStr therefore still map to
        // different ids.
        acSupplierOrdTab = pAcSupplierOrdTab;
        supplierChoice.removeAllItems();
        supplierChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        AcSupplierCon supCon = null;
        Iterator<AcSupplierCon> it = acSupplierOrdTab.getValues();
        while (it.hasNext()) {
            supCon = it.next();
            supplierChoice.addItem(supCon.oldIdStr);
        }
    }
    
    // Called in the constructor
    private void setCatTxtFld() {
        // Gives every read-only catalogue field the same RECORD_COLOR background. The order fields
        // keep their default colour, so the two groups can be told apart.
        noTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
        firstTitleTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
        preTitleTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
        shortTitleTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
        continuedTitleTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
        noteTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
        issnTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
        shelfTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
        subjectTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
        firstYearTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
    }
 
    /**
     * Performs a <code>PeTitle</code>database fetch.
     */
    void getPeriodicaInfo() {
        // Fetches by both the title id and the catalogue id held by the parent, and stores the
        // result as the parent's title info.
        try {
            parent.setTitleInfo(peTitle.getInfo(
                    parent.getPeTitleId(),
                    parent.getCatalogueId()));
        } catch (SQLException sE) {
            // On a database error, the parent gets an empty PeTitleCon carrying only the two ids.
            // This way setPeriodicaInfo below still has an object to read and the ids are kept.
            logger.debug(sE, sE);
            PeTitleCon peTitleCon = new PeTitleCon();
            peTitleCon.setPeTitleId(parent.getPeTitleId());
            peTitleCon.setCatalogeId(parent.getCatalogueId());
            parent.setTitleInfo(peTitleCon);
            parent.displayExceptionDlg(sE);
        } catch (Exception e) {
            // Any other failure takes the same fallback, but only its message is shown, in an info
            // dialog instead of the exception dialog.
            logger.debug(e, e);
            PeTitleCon peTitleCon = new PeTitleCon();
            peTitleCon.setPeTitleId(parent.getPeTitleId());
            peTitleCon.setCatalogeId(parent.getCatalogueId());
            parent.setTitleInfo(peTitleCon);
            parent.displayInfoDlg(e.getMessage());
        }
        // Runs after either outcome. The button refresh is queued with invokeLater, so it runs
        // after the field updates have been processed.
        setPeriodicaInfo();
        SwingUtilities.invokeLater(doTitleInfoChange);
    }

    /**
     * Performs a <code>PeTitle</code> database fetch based on the parent 
     * catalog id.
     */
    void getPeriodicaInfoByCatalogueId() {
        // Same flow as getPeriodicaInfo, but the lookup uses only the catalogue id. The fallback
        // object still gets the parent's title id, which may be null here.
        try {
            parent.setTitleInfo(peTitle.getInfoByCatId(
                    parent.getCatalogueId()));
        } catch (SQLException sE) {
            logger.debug(sE, sE);
            PeTitleCon peTitleCon = new PeTitleCon();
            peTitleCon.setPeTitleId(parent.getPeTitleId());
            peTitleCon.setCatalogeId(parent.getCatalogueId());
            parent.setTitleInfo(peTitleCon);
            parent.displayExceptionDlg(sE);
        } catch (Exception e) {
            logger.debug(e, e);
            PeTitleCon peTitleCon = new PeTitleCon();
            peTitleCon.setPeTitleId(parent.getPeTitleId());
            peTitleCon.setCatalogeId(parent.getCatalogueId());
            parent.setTitleInfo(peTitleCon);
            parent.displayInfoDlg(e.getMessage());
        }
        setPeriodicaInfo();
        SwingUtilities.invokeLater(doTitleInfoChange);
    }
    
    // Fills the fields from the parent's title information
    void setPeriodicaInfo() {
        // The parent's title info must be non-null here, since every field below reads from it
        // without a check.
        PeTitleCon titleCon = parent.getTitleInfo();

        // Listeners come off first and go back on at the end, so filling the fields does not count
        // as a user edit.
        removeInternalListeners();
        
        firstTitleTxtFld.setText(titleCon.getTitle());
        // Moving the caret to 0 after each setText makes long values show their beginning rather
        // than their end.
        firstTitleTxtFld.setCaretPosition(0);

        shelfTxtFld.setText(titleCon.getShelf());
        shelfTxtFld.setCaretPosition(0);

        issnTxtFld.setText(titleCon.getIssn());
        issnTxtFld.setCaretPosition(0);

        noteTxtFld.setText(titleCon.getNote());
        noteTxtFld.setCaretPosition(0);
        
        locNoteTxtArea.setText(titleCon.getLocNote());
        locNoteTxtArea.setCaretPosition(0);

        subjectTxtFld.setText(titleCon.getSubject());
        subjectTxtFld.setCaretPosition(0);

        shortTitleTxtFld.setText(titleCon.getShortTitle());
        shortTitleTxtFld.setCaretPosition(0);

        preTitleTxtFld.setText(titleCon.getPrevTitle());
        preTitleTxtFld.setCaretPosition(0);

        continuedTitleTxtFld.setText(titleCon.getContinuedTitle());
        continuedTitleTxtFld.setCaretPosition(0);

        firstYearTxtFld.setText(titleCon.getNoYear());
        firstYearTxtFld.setCaretPosition(0);

        noTxtFld.setText(titleCon.getTitleNumber());
        noTxtFld.setCaretPosition(0);

        articleNoTxtFld.setText(titleCon.getArticleNumber());
        articleNoTxtFld.setCaretPosition(0);
        sisacTxtFld.setText(titleCon.getSisacCode());
        sisacTxtFld.setCaretPosition(0);
        // A null expected-issue count shows as an empty field rather than the text "null".
        if (titleCon.getNoOfExpNrPerYear() == null) {
            expectanceTxtFld.setText("");
        } else {
            expectanceTxtFld.setText(titleCon.getNoOfExpNrPerYear());
            expectanceTxtFld.setCaretPosition(0);
        }
        if (titleCon.getEanCode() == null) {
            eanTxtFld.setText("");
        } else {
            // The EAN comes back as a number, so any leading zeros are gone. getEanNumber restores
            // them before display.
            String eancodeStr = getEanNumber(titleCon.getEanCode().toString());
            eanTxtFld.setText(eancodeStr);
            eanTxtFld.setCaretPosition(0);
        }

        // The day counts are Integer objects. Null shows as empty, and getPeTitleInfo turns an
        // empty field back into null, so the two directions match.
        if (titleCon.getDaysBefore() != null) {
            daysBeforeTxtFld.setText(titleCon.getDaysBefore().toString());
            daysBeforeTxtFld.setCaretPosition(0);
        } else {
            daysBeforeTxtFld.setText("");
        }
        
        if (titleCon.getDaysBetween() != null) {
            daysAfterTxtFld.setText(titleCon.getDaysBetween().toString());
            daysAfterTxtFld.setCaretPosition(0);
        } else {
            daysAfterTxtFld.setText("");
        }

        // Adds one to skip the no-choice entry. For example, a supplier id at table position 0
        // selects combo index 1. A title without a supplier selects index 0.
        if (titleCon.getSupplierId() != null) {
            int indexOfSupplier =
                    acSupplierOrdTab.indexOf(titleCon.getSupplierId()) + 1;
            supplierChoice.setSelectedIndex(indexOfSupplier);
        } else {
            supplierChoice.setSelectedIndex(0);
        }
        // Focus is requested later on the event thread so it lands after this method's updates.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                supplierChoice.requestFocusInWindow();
            }
        });
        
        // Same offset-by-one mapping as the supplier: table position plus one, or the no-choice
        // entry when the id is null.
        if (titleCon.getStat1Id() != null) {
            int index = stat1OrdTab.indexOf(titleCon.getStat1Id()) + 1;
            stat1Choice.setSelectedIndex(index);
        } else {
            stat1Choice.setSelectedIndex(0);
        }
        
        if (titleCon.getStat2Id() != null) {
            int index = stat2OrdTab.indexOf(titleCon.getStat2Id()) + 1;
            stat2Choice.setSelectedIndex(index);
        } else {
            stat2Choice.setSelectedIndex(0);
        }

        PeOrderFrame p = parent;
        
        // Removal is enabled only for a title that already exists and only when the remove and
        // modify rights are not restricted. This method never disables the button.
        if (parent.getPeTitleId() != null
                && ! p.isRemRestricted()
                && ! p.isModRestricted()
                && ! p.isModUserRestricted()) {
            remTitleBtn.setEnabled(true);
        }
        // Reattached only after every field is set, so the next key press or selection is the
        // first to schedule a refresh.
        addInternalListeners();
    }

    // Called from setPeriodicaInfo()
    /**
     * Gets the EAN number, left-padded with zeros.
     * @param ean
     * @return the padded EAN number or blank
     */
    private String getEanNumber(String ean) {
        // Stored EAN numbers lose leading zeros, and this pads them back. Lengths 9 to 12 are
        // padded to 13, lengths below 8 are padded to 8, and 8, 13 or longer stay as they are. For
        // example, "12345" becomes "00012345" and "123456789012" becomes "0123456789012". An empty
        // string stays empty.
        if (ean.length() > 0) {
            StringBuilder eanStrBuf = new StringBuilder(ean);
            int eanLength = ean.length();
            if (eanLength > 8 && eanLength < 13) {
                for (int i = eanLength; i < 13; i++) {
                    eanStrBuf.insert(0, '0');
                }
            } else if (eanLength < 8) {
                for (int i = eanLength; i < 8; i++) {
                    eanStrBuf.insert(0, '0');
                }
            }
            return eanStrBuf.toString();
        } else {
            return "";
        }
    }

    // Listener class
    private class AddTitleBtnListener implements ActionListener {

        /**
         * getPeTitleInfo may throw NumberFormatException after showing its own dialog. That
         * exception is not caught here, so the add stops before anything is written. Nothing at
         * all happens unless the panel has a catalogue id.
         */
        public void actionPerformed(ActionEvent e) {
            PeTitleCon titleCon = getPeTitleInfo();
            PePeriodCon pePeriodCon = parent.getPeriodInfo();
            if (titleCon.getCatalogeId() != null) {
                // When the title number is empty, a new one is built from the catalogue record
                // counter via GlobalInfo.createFaustnumber. Otherwise the existing number is kept.
                if (titleCon.getTitleNumber().length() == 0) {
                    try {
                        CaCatRecAuthContr catRec =
                                new CaCatRecAuthContr(parent.dbConn);
                        try {
                            titleCon.setTitleNumber(GlobalInfo.createFaustnumber(catRec.getTitleNo()));
                        } catch (BTJFaustNumberCreationException bfnce) {
                            // A failed creation is tried once more with a fresh counter value. If
                            // the second try also fails, it is only logged and the title number
                            // stays empty.
                            try {
                                titleCon.setTitleNumber(GlobalInfo.createFaustnumber(catRec.getTitleNo()));
                            } catch (BTJFaustNumberCreationException bfnce2) {
                                logger.error( "Andra gången vi får resten 10" + bfnce2);
                            }
                        }

                        // A title that gets a newly created number is inserted without a catalogue
                        // id. The id the parent holds afterwards is whatever insertTitle leaves in
                        // titleCon.
                        titleCon.setCatalogeId(null);

                    } catch (SQLException sE) {
                        logger.debug(sE, sE);
                        parent.displayExceptionDlg(sE);
                    }


                }
                // The parent's title info is replaced before the insert. As a result, the later
                // doTitleInfoChange compares the widgets against this object and sees them as
                // unchanged.
                parent.setTitleInfo(titleCon);
                try {
                    // A title needs a period year. With no period, or a period without a year, the
                    // current calendar year is used; for example, a null period becomes a new
                    // PePeriodCon whose yearInt is this year.
                    if (pePeriodCon == null || pePeriodCon.yearInt == null) {
                        Calendar currCal = Calendar.getInstance();
                        if (pePeriodCon == null) {
                            pePeriodCon = new PePeriodCon();
                        }
                        pePeriodCon.yearInt = new Integer(currCal.get(Calendar.YEAR));
                    }
                    peTitle.insertTitle(titleCon, pePeriodCon);
                    // The ids are read back from titleCon and pePeriodCon after insertTitle, so
                    // the parent now points at the stored title and period.
                    parent.setCatalogueId(titleCon.getCatalogeId());
                    parent.setPeTitleId(titleCon.getPeTitleId());
                    parent.setPeriodId(pePeriodCon.idInt);
                    // Queued on the event thread: add and modify go off, and remove comes on only
                    // if none of the three remove or modify restrictions apply.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            modTitleBtn.setEnabled(false);
                            addTitleBtn.setEnabled(false);
                            PeOrderFrame p = parent;
                            
                            if (! p.isRemRestricted() &&
                                ! p.isModRestricted() &&
                                ! p.isModUserRestricted()) {
                                remTitleBtn.setEnabled(true);
                            }
                        }
                    });
                    // Listeners first get the generic change event and then the add-specific one,
                    // both synchronously on this thread.
                    firePropertyChange("PROPERTY_CHANGE", "", "");
                    firePropertyChange(PROPERTY_ADD_TITLE_BTN, "", "");

                } catch (SQLException ex) {
                    logger.debug(ex, ex);
                    parent.displayExceptionDlg(ex);
                }
            }
        }
    }

    // Listener class
    private class ModTitleBtnListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // The widget values become the stored title info before the update. After a successful
            // update, the queued refresh sees no difference and turns modify off. A
            // NumberFormatException from getPeTitleInfo escapes before any update.
            parent.setTitleInfo(getPeTitleInfo());
            try {
                peTitle.updateTitle(parent.getTitleInfo());
                // The events go out before the queued button refresh runs, so listeners see the
                // old button states.
                firePropertyChange("PROPERTY_CHANGE", "", "");
                firePropertyChange(PROPERTY_MOD_TITLE_BTN, "", "");
                SwingUtilities.invokeLater(doTitleInfoChange);
            } catch (SQLException ex) {
                logger.debug(ex, ex);
                parent.displayExceptionDlg(ex);
            }
        }
    }

    // Listener class
    private class RemTitleBtnListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Only an answer of 0 from the custom dialog deletes the title. Any other answer
            // leaves everything as it was.
            CustomDlg custDlg = new CustomDlg(parent);
            int answer = custDlg.showDlg(
                    3,
                    deleteTitleText,
                    13, 1);
            if (answer == 0) {
                try {
                    peTitle.delTitle(parent.getPeTitleId());
                    // Both ids are cleared on the parent after the delete. Any later
                    // doTitleInfoChange then finds no catalogue id and turns all four buttons off.
                    parent.setCatalogueId(null);
                    parent.setPeTitleId(null);
                    firePropertyChange("PROPERTY_CHANGE", "", "");
                    firePropertyChange(PROPERTY_REM_TITLE_BTN, "", "");
                } catch (SQLException ex) {
                    logger.debug(ex, ex);
                    parent.displayExceptionDlg(ex);
                }
            }
        }
    }

    // Listener class
    private class ChangeCatNoBtnListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            try {
                // The dialog starts empty. Cancel returns null and an empty entry gives "", and
                // both skip the relink.
                String input = (String) JOptionPane.showInputDialog(
                        parent,
                        changePeCatIdLabel,
                        changePeCatIdTitle,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,
                        null,
                        "");
                if (input != null && input.length() > 0) {
                    // Non-numeric input such as "12a" throws NumberFormatException here, before
                    // any database call, and ends in the wrong-input error dialog.
                    Integer newCatId = new Integer(input);
                    // The title keeps its id and moves from the old catalogue id to the new one.
                    // The parent then takes the new id so the fetch below uses it.
                    peTitle.connectToCatalog( // Change catalog id
                            parent.getPeTitleId(),
                            parent.getCatalogueId(),
                            newCatId);
                    parent.setCatalogueId(newCatId);
                    firePropertyChange("PROPERTY_CHANGE", "", "");
                    firePropertyChange(PROPERTY_CHANGE_CATALOG_ID_BTN, "", "");
                    // The title is fetched again with the new catalogue id and redisplayed, so the
                    // read-only catalogue fields show the newly linked record.
                    parent.setTitleInfo(peTitle.getInfo(
                            parent.getPeTitleId(),
                            parent.getCatalogueId()));
                    setPeriodicaInfo();
                    SwingUtilities.invokeLater(doTitleInfoChange);
                }
            } catch (NumberFormatException ne) {
                logger.debug(ne, ne);
                parent.displayErrorDlg(wrongInput);
            } catch (SQLException ex) {
                logger.debug(ex, ex);
                parent.displayExceptionDlg(ex);
            }
        }
    }

    // Listener class
    private class TitleInfoItemListener implements ItemListener {
        /**
         * A combo change fires a DESELECTED event for the old item and a SELECTED event for the
         * new one. Reacting only to SELECTED gives one refresh per change.
         */
        public void itemStateChanged(ItemEvent event) {
            if (ItemEvent.SELECTED == event.getStateChange()) {
                SwingUtilities.invokeLater(doTitleInfoChange);
            }
        }
    }

    // Updates the button states after a change of the title information
    final Runnable doTitleInfoChange = new Runnable() {

        // Decides the four buttons from the catalogue id, whether the widgets differ from the
        // stored info, the selected supplier versus the parent's, the title id and the restriction
        // flags. Where a restriction blocks enabling a button, that button keeps its previous
        // state. Because isUnChangedPeTitleInfo builds a PeTitleCon from the widgets, an invalid
        // numeric field shows the wrong-input dialog and ends this run with the exception.
        public void run() {
            Integer selectedSupplierId = getSelectedSupplierId();
            Integer supplierId = parent.getSupplierId();
            Integer peTitleId = parent.getPeTitleId();
            Integer catalogueId = parent.getCatalogueId();
            
            // Without a catalogue record nothing can be done, including relinking to another
            // catalogue.
            if (catalogueId == null) {
            	addTitleBtn.setEnabled(false);
                modTitleBtn.setEnabled(false);
                remTitleBtn.setEnabled(false);
                changeCatNoBtn.setEnabled(false);
                
            } else {
                
                PeOrderFrame p = parent;
                // Unchanged means the stored info equals a fresh build from the widgets, or no
                // info is stored at all.
                if (isUnChangedPeTitleInfo()) { // No change to title information
                    if (peTitleId != null) { // Remove allowed
                        addTitleBtn.setEnabled(false);
                        modTitleBtn.setEnabled(false);
                        if (! p.isRemRestricted() &&
                            ! p.isModRestricted() &&
                            ! p.isModUserRestricted()) {
                            remTitleBtn.setEnabled(true);
                        }
                    } else {
                        addTitleBtn.setEnabled(false);
                        modTitleBtn.setEnabled(false);
                        remTitleBtn.setEnabled(false);
                        changeCatNoBtn.setEnabled(false);
                    }
                } else {
                    // Changed title info
                    if (selectedSupplierId != null &&
                        firstTitleTxtFld.getText().length() > 0) {
                        // The same supplier as the parent's means the edit is a modification of
                        // the current order, so add stays off. For example, with parent supplier 3
                        // and selected supplier 3, modify comes on if allowed.
                        if (supplierId != null &&
                            selectedSupplierId.compareTo(supplierId) == 0) { // Mod/remove allowed
                            addTitleBtn.setEnabled(false);
                            if (! p.isModRestricted() &&
                                ! p.isModUserRestricted()) {
                                modTitleBtn.setEnabled(true);                        
                            }
                            if (! p.isRemRestricted() &&
                                ! p.isModRestricted() &&
                                ! p.isModUserRestricted()) {
                                remTitleBtn.setEnabled(true);
                            }
                        } else {
                            // A different supplier on an existing title allows adding a new title,
                            // modifying or relinking the current one, and removing it, each gated
                            // by its own rights.
                            if (peTitleId != null) { // Add/mod/remove allowed
                                if (! p.isAddRestricted() &&
                                    ! p.isModUserRestricted()) {
                                    addTitleBtn.setEnabled(true);
                                }
                                if (! p.isModRestricted() &&
                                    ! p.isModUserRestricted()) {
                                    modTitleBtn.setEnabled(true);
                                    changeCatNoBtn.setEnabled(true);
                                }
                                if (! p.isRemRestricted() &&
                                    ! p.isModRestricted() &&
                                    ! p.isModUserRestricted()) {
                                    remTitleBtn.setEnabled(true);
                                }
                            } else { // Add allowed
                                if (! p.isAddRestricted() &&
                                    ! p.isModUserRestricted()) {
                                    addTitleBtn.setEnabled(true);
                                }
                                modTitleBtn.setEnabled(false);
                                remTitleBtn.setEnabled(false);
                                changeCatNoBtn.setEnabled(false);
                            }
                        }
                    } else {
                        if (peTitleId != null) { // Remove allowed
                            addTitleBtn.setEnabled(false);
                            modTitleBtn.setEnabled(false);
                            if (! p.isRemRestricted() &&
                                ! p.isModRestricted() &&
                                ! p.isModUserRestricted()) {
                                remTitleBtn.setEnabled(true);
                            }                           
                        } else { // No features allowed
                            addTitleBtn.setEnabled(false);
                            modTitleBtn.setEnabled(false);
                            remTitleBtn.setEnabled(false);
                            changeCatNoBtn.setEnabled(false);
                        }
                    }
                }
            }
        }
    };

    // Called in doTitleInfoChange
    /**
     * Fetches the <code>AcSupplierCon</code> id
     * based on the <code>JComboBox</code> index.
     * @return Integer
     */
    Integer getSelectedSupplierId() {
        // Index 0 is the no-choice entry and gives null. Any other index i gives the supplier key
        // at table position i-1; for example, index 2 gives the key at position 1.
        int indexOfSupplier = supplierChoice.getSelectedIndex();
        if (supplierChoice.getSelectedIndex() == 0) {
            return null;
        }
        Integer supplier = acSupplierOrdTab.getKeyAt(indexOfSupplier - 1);
        return supplier;
    }

    // Called in doTitleInfoChange
    /**
     * Compare current and previous fetched <code>PeTitleCon</code>
     * information.
     * @return boolean
     */
    boolean isUnChangedPeTitleInfo() {
        // With no stored info there is nothing to compare against, so the panel counts as
        // unchanged and only the catalogue and title ids decide the buttons.
        PeTitleCon peTitlecon = parent.getTitleInfo();
        if (peTitlecon == null) {
            return true;
        }
        // Depends on PeTitleCon.equals comparing field values. getPeTitleInfo may throw
        // NumberFormatException from here, which then passes to the caller.
        return peTitlecon.equals(getPeTitleInfo());
    }

    /**
     * Sets up the database recordset (insert/update)
     * <code>PeTitleCon</code>. Also handles non null
     * values. UI error dialogs/textfield focus.
     * 
     * @return PeTitleCon
     * @throws NullPointerException
     */
    PeTitleCon getPeTitleInfo() throws NullPointerException {
        // A new object is built on each call. The ids come from the parent and everything else
        // comes from the widgets, so it reflects exactly what is on screen.
        PeTitleCon peTitleCon = new PeTitleCon();

        peTitleCon.setPeTitleId(parent.getPeTitleId());
        peTitleCon.setCatalogeId(parent.getCatalogueId());
        peTitleCon.setTitleNumber(noTxtFld.getText());
        peTitleCon.setTitle(firstTitleTxtFld.getText());
        peTitleCon.setPrevTitle(preTitleTxtFld.getText());
        peTitleCon.setShortTitle(shortTitleTxtFld.getText());
        peTitleCon.setContinuedTitle(continuedTitleTxtFld.getText());
        peTitleCon.setNote(noteTxtFld.getText());
        // Of the catalogue text fields, only the ISSN is trimmed; the others are taken as they
        // appear.
        peTitleCon.setIssn(issnTxtFld.getText().trim());
        peTitleCon.setShelf(shelfTxtFld.getText());
        peTitleCon.setSubject(subjectTxtFld.getText());
        peTitleCon.setNoYear(firstYearTxtFld.getText());
        peTitleCon.setLocNote(locNoteTxtArea.getText());
        // An empty day count becomes null. A non-number shows the wrong-input dialog, queues focus
        // to the field and rethrows, so the caller gets no object.
        if (daysBeforeTxtFld.getText().trim().length() == 0) {
            peTitleCon.setDaysBefore(null);
        } else {
            try {
                peTitleCon.setDaysBefore(new Integer(daysBeforeTxtFld.getText().trim()));
            } catch (NumberFormatException e) {
                parent.displayInfoDlg(wrongInput);
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        daysBeforeTxtFld.requestFocusInWindow();
                    }
                });
                throw e;
            }
        }
        // The expected-issue count stays text. It is trimmed but not checked, which matches the
        // key filter letting any character into that field.
        peTitleCon.setNoOfExpNrPerYear(expectanceTxtFld.getText().trim());
        if (daysAfterTxtFld.getText().trim().length() == 0) {
            peTitleCon.setDaysBetween(null);
        } else {
            try {
                peTitleCon.setDaysBetween(new Integer(daysAfterTxtFld.getText().trim()));
            } catch (NumberFormatException e) {
                parent.displayInfoDlg(wrongInput);
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        daysAfterTxtFld.requestFocusInWindow();
                    }
                });
                throw e;
            }
        }

        // The SISAC code is reset to an empty string first, so an empty field stores "" rather
        // than null. Longer entries are cut to their first 13 characters; for example, a
        // 15-character code keeps characters 1 to 13.
        peTitleCon.setSisacCode("");
        if (sisacTxtFld.getText().trim().length() != 0) {
            if (sisacTxtFld.getText().trim().length() > 13) {
                peTitleCon.setSisacCode(sisacTxtFld.getText().trim().substring(0, 13));
            } else {
                peTitleCon.setSisacCode(sisacTxtFld.getText().trim());
            }
        }

        // The EAN is reset to null first, so an empty field stores no EAN. More than 13 characters
        // goes to the same catch as a non-number, with the dialog, deferred focus and rethrow.
        peTitleCon.setEanCode(null);
        try {
            if (eanTxtFld.getText().trim().length() != 0) {
                if (eanTxtFld.getText().trim().length() > 13) {
                    throw new NumberFormatException();
                }
                // Parsing to Long drops leading zeros: "0012345" is stored as 12345, which
                // getEanNumber shows again as "00012345".
                peTitleCon.setEanCode(new Long(eanTxtFld.getText().trim()));
            }
        } catch (NumberFormatException y) {
            parent.displayInfoDlg(wrongInput);
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    eanTxtFld.requestFocusInWindow();
                }
            });
            throw y;
        }
        peTitleCon.setArticleNumber(articleNoTxtFld.getText().trim());
        // supplier
        int indexOfSupplier = supplierChoice.getSelectedIndex();
        if (indexOfSupplier == 0
                && peTitleCon.getPeTitleId() != null) {
            parent.displayInfoDlg(wrongInput);
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    supplierChoice.requestFocusInWindow();
                }
            });
        } else if (indexOfSupplier > 0) {
            Integer supplierId = acSupplierOrdTab.getKeyAt(indexOfSupplier - 1);
            if (supplierId == null) {
                parent.displayInfoDlg(wrongInput);
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        supplierChoice.requestFocusInWindow();
                    }
                });
            } else {
                peTitleCon.setSupplierId(supplierId);
            }
        }
        // stat 1
        peTitleCon.setStat1Id(stat1OrdTab.getKeyAt(stat1Choice.getSelectedIndex() - 1));
        // stat 2
        peTitleCon.setStat2Id(stat2OrdTab.getKeyAt(stat2Choice.getSelectedIndex() - 1));

        return peTitleCon;
    }
    
    /**
     * Construct and send a PropertyChangeEvent to all registered listeners.
     * @param property
     * @param oldValue
     * @param newValue
     */
    void firePropertyChange(String property, String oldValue, String newValue) {
        // The source is this panel. Delivery is synchronous on the calling thread, so the
        // listeners have run by the time this returns.
        dispatchPropertyChanged(new PropertyChangeEvent(
                this, property, oldValue, newValue));
    }

    /**
     * The list accepts duplicates, so a listener added twice is called twice per event. Remove
     * takes out one occurrence per call.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.add(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        listeners.remove(listener);
    }

    // Called in firePropertyChange()
    /**
     * Sends the event to a copy of the registered listeners.
     * @param event
     */
    private void dispatchPropertyChanged(PropertyChangeEvent event) {
        // The iteration runs over a copy, so a listener may add or remove listeners during the
        // callback without disturbing this loop.
        Iterator<PropertyChangeListener> iterator =
                new LinkedList<PropertyChangeListener>(listeners).iterator();
        while (iterator.hasNext()) {
            PropertyChangeListener listener = iterator.next();
            listener.propertyChange(event);
        }
    }

    // Listener class
    private TitleInfoDocumentListener titleInfoDocumentListener =
            new TitleInfoDocumentListener();

    /**
     * Typing and deleting both queue a refresh. changedUpdate only reports attribute changes,
     * which do not alter the text, so it does nothing.
     */
    private class TitleInfoDocumentListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            SwingUtilities.invokeLater(doTitleInfoChange);
        }

        public void removeUpdate(DocumentEvent e) {
            SwingUtilities.invokeLater(doTitleInfoChange);
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    // Listener class
    private TitleInfoKeyListener titleInfoKeyListener =
            new TitleInfoKeyListener();

    private class TitleInfoKeyListener extends KeyAdapter {

        // Only digits are accepted, except in the expectance field
        public void keyTyped(KeyEvent e) {
            // A typed character that is not accepted is consumed, so it never reaches the text
            // field. Accepted characters queue a refresh, which then sees the text after the
            // character has been inserted.
            char ch = e.getKeyChar();
            if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE
                    || e.getKeyCode() == KeyEvent.VK_DELETE
                    || e.getKeyCode() == KeyEvent.VK_LEFT
                    || e.getKeyCode() == KeyEvent.VK_RIGHT) {
                SwingUtilities.invokeLater(doTitleInfoChange);
            } else if (e.getSource() == expectanceTxtFld
                    || (ch >= '0' && ch <= '9')
                    || ch == KeyEvent.VK_BACK_SPACE) {
                SwingUtilities.invokeLater(doTitleInfoChange);
            } else {
                e.consume();
            }
        }
    }
    private TitleInfoItemListener titleInfoItemListener =
            new TitleInfoItemListener();
    
    /**
     * Returns the number of rows.
     * @return the number of rows to print
     */
    int getNrOfRows() {
        // Counts the rows print will use. It starts at 2, adds 2 each for a previous or continued
        // title and 1 for every other non-empty field or chosen combo. For example, a title
        // number, a title and an ISSN give 2+1+1+1 = 5. Keep this in step with print.
        int rows = 2; // Init
        if (noTxtFld.getText().length() > 0) { // Nr
            rows += 1;
        }
        if (firstTitleTxtFld.getText().length() > 0) { // Title
            rows += 1;
        }
        if (shortTitleTxtFld.getText().length() > 0) { // Short title
            rows += 1;
        }
        if (preTitleTxtFld.getText().length() > 0) { // Previous title
            rows += 2;
        }
        if (continuedTitleTxtFld.getText().length() > 0) { // Continued title
            rows += 2;
        }
        if (noteTxtFld.getText().length() > 0) { // Note
            rows += 1;
        }
        if (issnTxtFld.getText().length() > 0) { // ISSN
            rows += 1;
        }
        if (shelfTxtFld.getText().length() > 0) { // Shelf
            rows += 1;
        }
        if (subjectTxtFld.getText().length() > 0) { // Subject
            rows += 1;
        }
        if (firstYearTxtFld.getText().length() > 0) { // Year
            rows += 1;
        }
        if (supplierChoice.getSelectedIndex() > 0) { // Supplier
            rows += 1;
        }
        if (locNoteTxtArea.getText().length() > 0) { // Location note
            rows += 1;
        }
        if (daysBeforeTxtFld.getText().length() > 0) { // Days before
            rows += 1;
        }
        if (daysAfterTxtFld.getText().length() > 0) { // Days after
            rows += 1;
        }
        if (eanTxtFld.getText().length() > 0) { // Ean
            rows += 1;
        }
        if (sisacTxtFld.getText().length() > 0) { // Sisac
            rows += 1;
        }
        if (articleNoTxtFld.getText().length() > 0) { // Article no
            rows += 1;
        }
        if (expectanceTxtFld.getText().length() > 0) { // Expectance
            rows += 1;
        }
        if (stat1Choice.getSelectedIndex() > 0) { // Stat code
            rows += 1;
        }
        if (stat2Choice.getSelectedIndex() > 0) { // Statistics group
            rows += 1;
        }
        return rows;
    }
    
    /**
     * Print title information.
     * @param graphics
     * @param pageFormat
     * @param pageIndex
     */
    void print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        // Prints the fields in the same order as getNrOfRows and skips empty ones. Each field is a
        // label at offset -2 followed by its value at offset 100, with the flag false for the
        // label and true for the value. Longer texts go through printParagraph with the page
        // index, and the short codes go through printString.
        try {
            graphics.setFont(Print.DEFAULT_FONT);
            if (noTxtFld.getText().length() > 0) {
                parent.printString(
                        graphics,
                        pageFormat,
                        noLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                // Paragraph
                parent.printParagraph(
                        graphics,
                        pageFormat,
                        pageIndex,
                        noTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (firstTitleTxtFld.getText().length() > 0) { // Title
                parent.printString(
                        graphics,
                        pageFormat,
                        firstTitleLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                // Paragraph
                parent.printParagraph(
                        graphics,
                        pageFormat,
                        pageIndex,
                        firstTitleTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (shortTitleTxtFld.getText().length() > 0) { // Short title
                parent.printString(
                        graphics,
                        pageFormat,
                        shortTitleLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                // Paragraph
                parent.printParagraph(
                        graphics,
                        pageFormat,
                        pageIndex,
                        shortTitleTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (preTitleTxtFld.getText().length() > 0) { // Previous title
                parent.printString(
                        graphics,
                        pageFormat,
                        preTitleLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                // Paragraph
                parent.printParagraph(
                        graphics,
                        pageFormat,
                        pageIndex,
                        preTitleTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (continuedTitleTxtFld.getText().length() > 0) { // Continued title
                parent.printString(
                        graphics,
                        pageFormat,
                        continuedTitleLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                // Paragraph
                parent.printParagraph(
                        graphics,
                        pageFormat,
                        pageIndex,
                        continuedTitleTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (noteTxtFld.getText().length() > 0) { // Note
                parent.printString(
                        graphics,
                        pageFormat,
                        noteLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                // Paragraph
                parent.printParagraph(
                        graphics,
                        pageFormat,
                        pageIndex,
                        noteTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (issnTxtFld.getText().length() > 0) { // ISSN
                parent.printString(
                        graphics,
                        pageFormat,
                        issnLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                parent.printString(
                        graphics,
                        pageFormat,
                        issnTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (shelfTxtFld.getText().length() > 0) { // Shelf
                parent.printString(
                        graphics,
                        pageFormat,
                        shelfLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                parent.printString(
                        graphics,
                        pageFormat,
                        shelfTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (subjectTxtFld.getText().length() > 0) { // Subject
                parent.printString(
                        graphics,
                        pageFormat,
                        subjectLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                // Paragraph
                parent.printParagraph(
                        graphics,
                        pageFormat,
                        pageIndex,
                        subjectTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (firstYearTxtFld.getText().length() > 0) { // Year
                parent.printString(
                        graphics,
                        pageFormat,
                        firstYearLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                // Paragraph
                parent.printParagraph(
                        graphics,
                        pageFormat,
                        pageIndex,
                        firstYearTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            // Prints the visible combo text, which is the supplier's oldIdStr, not its key.
            if (supplierChoice.getSelectedIndex() > 0) { // Supplier
                parent.printString(
                        graphics,
                        pageFormat,
                        supplierLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                parent.printString(
                        graphics,
                        pageFormat,
                        (String) supplierChoice.getSelectedItem(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (locNoteTxtArea.getText().length() > 0) { // Location note
                parent.printString(
                        graphics,
                        pageFormat,
                        locNoteLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                parent.printParagraph(
                        graphics,
                        pageFormat,
                        pageIndex,
                        locNoteTxtArea.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (daysBeforeTxtFld.getText().length() > 0) { // Days before
                parent.printString(
                        graphics,
                        pageFormat,
                        daysBeforeLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                parent.printString(
                        graphics,
                        pageFormat,
                        daysBeforeTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (daysAfterTxtFld.getText().length() > 0) { // Days after
                parent.printString(
                        graphics,
                        pageFormat,
                        daysAfterLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                parent.printString(
                        graphics,
                        pageFormat,
                        daysAfterTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (eanTxtFld.getText().length() > 0) { // Ean
                parent.printString(
                        graphics,
                        pageFormat,
                        eanLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                parent.printString(
                        graphics,
                        pageFormat,
                        eanTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (sisacTxtFld.getText().length() > 0) { // Sisac
                parent.printString(
                        graphics,
                        pageFormat,
                        sisacLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                parent.printString(
                        graphics,
                        pageFormat,
                        sisacTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (articleNoTxtFld.getText().length() > 0) { // Article number
                parent.printString(
                        graphics,
                        pageFormat,
                        articleNoLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                parent.printString(
                        graphics,
                        pageFormat,
                        articleNoTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (expectanceTxtFld.getText().length() > 0) { // Expectance
                parent.printString(
                        graphics,
                        pageFormat,
                        expectanceLbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                parent.printString(
                        graphics,
                        pageFormat,
                        expectanceTxtFld.getText(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            // The statistics combos are printed only when something other than the no-choice entry
            // is selected, matching the counts in getNrOfRows.
            if (stat1Choice.getSelectedIndex() > 0) { // Stat code
                parent.printString(
                        graphics,
                        pageFormat,
                        stat1Lbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                parent.printString(
                        graphics,
                        pageFormat,
                        (String) stat1Choice.getSelectedItem(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
            if (stat2Choice.getSelectedIndex() > 0) { // Stat group
                parent.printString(
                        graphics,
                        pageFormat,
                        stat2Lbl.getText(),
                        Print.DEFAULT_FONT,
                        -2,
                        false);
                parent.printString(
                        graphics,
                        pageFormat,
                        (String) stat2Choice.getSelectedItem(),
                        Print.DEFAULT_FONT,
                        100,
                        true);
            }
        } catch (EndOfPageException e) {
            // A full page ends printing of this panel's remaining fields and is only logged as a
            // warning. Any other print error is logged as an error, and in both cases nothing is
            // thrown to the caller.
            logger.warn(e, e);
        } catch (BTJPrintException e) {
            logger.error(e, e);
        }
    }
}
