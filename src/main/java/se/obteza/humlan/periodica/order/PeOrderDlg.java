/*
 * Swing dialog that shows one subscription record (PeSubDetailCon) for adding or editing, and
 * hands an edited copy back to the owning panel. setData fills every field while the internal
 * listeners are detached, then reattaches them. From then on each edit goes through invokeLater to
 * small Runnables that keep code fields and combo boxes in step, mark deviating values in yellow
 * and finally run checkEnable. checkEnable builds a fresh record with getInputData and enables OK
 * only when a department and a location are chosen, the record differs from the one passed in, and
 * the loan time and dates are valid. The OK and Cancel listeners report back through dlgCallback
 * on the handler, passing the edited record or null. The init* methods must supply their lists and
 * tables before setData, and setHandler must run before either button is pressed.
 */
package se.obteza.humlan.periodica.order;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.pe.PeHandleTypeCon;
import se.obteza.humlan.database.pe.order.PeSubDetailCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The dialog for adding or modifying subscriptions.
 * <br>
 * 
 * Creates all components and provides information and error control.
 * <br><br>
 * 
 * Constructor: <code>PeOrderDlg</code> creates a new <code>PeOrderDlg</code> instance.
 * <br>
 * 
 */

public class PeOrderDlg extends BookitJDialog {

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // Constants.
    //////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  Serial version UID declaration, important for serialization!
     */
    private static final long serialVersionUID = 1L; // Prevents: java.io.InvalidClassException 
    
	/**
	 *  The maximum length of external information field.
	 */
	public static final int MAX_LENGTH = 50;

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // Instance variables.
    //////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  The reference to the parent handler.
     */
    JPanel handler;        

    /**
     *  Used to check, fetch and set data in AcRestricted table.
     */
    private AcRestricted acRestricted;
    
    /**
     *  The reference to Periodica item management.
     */
    private OrderedTable<Integer,PeHandleTypeCon> itemManagementOrdTab = null;
    
    /**
     *  Vector to store premises for the departments choice.
     */
    Vector<AcRestricted.OrgEntry> allowedPremises = null; 
    
    /**
     *  Vector to remember the accountIds of the accounts.
     */
    Vector<AcRestricted.AccountEntry> allowedFundings = null; 
    
    /** 
     *  Vector to remember the AcLocation of the locations.
     */
    Vector<AcRestricted.LocalEntry> allowedLocations = null; 

    /**
     *  Circulation category identifiers and their names.
     */
    private OrderedTable<Integer,String> circCatOrdTab = null;  
    
    /**
     *  Previous circulation category identifiers and their names.
     */
    private OrderedTable<Integer,String> previousCircCatOrdTab = null;  

    /**
     *  Circulation rule identifiers and their names.
     */
    private OrderedTable<Integer, String> circRuleOrdTab = null;

    /**
     *  We'll keep a version of the title string to show when dialog shows modify mode.
     */
    private String modifyTitleStr;
    /**
     *  We'll keep a version of the title string to show when dialog shows add mode.
     */
    private String addTitleStr;
    /**
     *  We'll keep a version of the warning string to show when only one of circulation rule
     *  and previous circulation category is chosen.
     */
    private String ruleBasedCircCatStr;

    /**
     *  We'll keep a reference to the prenumeration radio button item listener.
     */
    private PrenumerationRadioButtonItemListener prblistener = new PrenumerationRadioButtonItemListener();
    
    /**
     *  We'll keep a reference to the expectancy radio button item listener.
     */
    private ExpectancyRadioButtonItemListener erblistener = new ExpectancyRadioButtonItemListener();

    /**
     *  We'll keep a reference to the general document listener.
     */
    private GeneralDocumentListener generalDocumentListener = new GeneralDocumentListener();

    /**
     *  We'll keep a reference to the general item listener.
     */
    private GeneralItemListener generalItemListener = new GeneralItemListener();

    /**
     *  We'll keep a reference to the circulation category item listener.
     */
    private CircCatItemListener circCatItemListener = new CircCatItemListener();
    
    /**
     *  We'll keep a reference to the previous circulation category item listener.
     */
    private PreviousCircCatItemListener previousCircCatItemListener = new PreviousCircCatItemListener();

    /**
     *  We'll keep a reference to the circulation rule item listener.
     */
    private CircCatRuleItemListener circCatRuleItemListener = new CircCatRuleItemListener();

    /**
     *  We'll keep a reference to the premise item listener.
     */
    PremiseItemListener premItemListener = new PremiseItemListener();
    
    /**
     *  We'll keep a reference to the premise document listener.
     */
    PremiseDocumentListener premDocumentListener = new PremiseDocumentListener();
    
    /**
     *  We'll keep a reference to the location item listener.
     */
    LocItemListener locItemListener = new LocItemListener();
    
    /**
     *  We'll keep a reference to the location document listener.
     */
    LocDocumentListener locDocumentListener = new LocDocumentListener();
    
    /**
     *  We'll keep a reference to the account item listener.
     */
    FundItemListener fundItemListener = new FundItemListener();
    
    /**
     *  We'll keep a reference to the account document listener.
     */
    FundDocumentListener fundDocumentListener = new FundDocumentListener();
    
    /**
     *  We'll keep a reference to the Date Document listener.
     */
    private DateDocumentListener dateDocumentListener = new DateDocumentListener();
   
    /**
     *  We'll keep a reference to the Date key listener.
     */
    private DateKeyListener dateKeyListener = new DateKeyListener();
    
    /**
     *  We'll keep a reference to the loan time key listener.
     */
    private LoanTimeKeyListener loanTimeKeyListener = new LoanTimeKeyListener();

    /**
     *  We'll keep a reference to the sign document listener.
     */
    private SignDocumentListener signDocumentListener = new SignDocumentListener();

   
    /**
     *  Nessecary in order to make the radio buttons select as a group.
     */
    ButtonGroup prenButtonGroup = new ButtonGroup();
    
    /**
     * Host for the two-column body: jbInit stacks the title, location and other panels in the
     * first column and the control, period and creation panels in the second.
     */
    JPanel mainPnl = new JPanel();
    JPanel titlePnl = new JPanel();
    JLabel titleLbl = new JLabel();
    /**
     * Read-only and never focusable; setData fills it from the record and initBTJ gives it the
     * GlobalParams.RECORD_COLOR background.
     */
    JTextField titleTxtFld = new JTextField(15);
    JLabel orderNumberLbl = new JLabel();
    /**
     * First and default component of TravPolicyA and the field setData puts focus on; getInputData
     * stores its text as the subscription number, or null when empty.
     */
    JTextField orderNumberTxtFld = new JTextField(15);

	JPanel locationPnl = new JPanel();
	
    JLabel depLbl = new JLabel();
    /**
     * Typed department code; PremiseDocumentListener matches it against the allowed premises'
     * codes to pick the depChoice entry, and PremiseItemListener writes the code back when the
     * combo changes.
     */
    JTextField depCodeTxtFld = new JTextField(9);
    /**
     * Entry 0 is the no-choice placeholder and entry i+1 shows allowedPremises element i;
     * checkEnable keeps OK disabled while the placeholder is selected.
     */
    JComboBox<String> depChoice = new JComboBox<String>(); 

    JLabel locLbl = new JLabel();
    JTextField locCodeTxtFld = new JTextField(9);
    /**
     * Refilled by setLocationChoice whenever the department changes; entry i+1 shows
     * allowedLocations element i, and a location other than the placeholder is required before OK
     * can be enabled.
     */
    JComboBox<String> locChoice = new JComboBox<String>(); 
    
    JLabel signLbl = new JLabel();
    /**
     * Deviating shelf mark; highlighted yellow while it holds text, and saved as null when empty.
     */
    JTextField signTxtFld = new JTextField(9);

    JLabel circCatLbl = new JLabel();
    /**
     * Entry i+1 shows value i of circCatOrdTab, so getInputData turns a selection back into a key
     * with getKeyAt(index - 1).
     */
    JComboBox<String> circCatChoice = new JComboBox<String>();
    
    JLabel previousCircCatLbl = new JLabel();
    JComboBox<String> previousCircCatChoice = new JComboBox<String>();

    JLabel circCatRuleLbl = new JLabel(); 
    /**
     * Must be set together with previousCircCatChoice, or both left at the placeholder; the OK
     * listener refuses any other combination with a message.
     */
    JComboBox<String> circCatRuleChoice = new JComboBox<String>(); 
    
    JLabel loanTimeLbl = new JLabel();
    /**
     * Only digits and backspace get through LoanTimeKeyListener; getInputData parses the text as a
     * base-10 Integer.
     */
    JTextField loanTimeTxtFld = new JTextField(9);

    JLabel fundLbl = new JLabel();
    JTextField fundCodeTxtFld = new JTextField(9);
    /**
     * Entry i+1 shows the description of allowedFundings element i, while fundCodeTxtFld beside it
     * holds that entry's name, which is what indexOfAccount matches when the code is typed.
     */
    JComboBox<String> fundingChoice = new JComboBox<String>(); 
    
    JPanel otherPnl = new JPanel();
    
    JLabel internalRemarkLbl = new JLabel();
    JScrollPane internalScrollPane = new JScrollPane();    
    JTextArea internalTextArea = new JTextArea(2, 20);
    
    JLabel supplierRemarkLbl = new JLabel();    
    JScrollPane supplierScrollPane = new JScrollPane();    
    JTextArea supplierTextArea = new JTextArea(2, 20);

    JLabel noteLbl = new JLabel();    
    JTextArea noteTextArea = new JTextArea(2, 20);

    JLabel externalNoteLbl = new JLabel();    
    /**
     * Text longer than MAX_LENGTH characters is turned away by the OK listener, which shows a
     * message and selects the whole text for correction.
     */
    JTextArea externalNoteTextArea = new JTextArea(2, 20);
    
    JLabel numberOfAvailableLbl = new JLabel();
    JTextField availableTxtFld = new JTextField(20);
    
    JLabel handleTypeLbl = new JLabel();
    /**
     * Entry i+1 shows the name of value i in itemManagementOrdTab; index 0 stores a null handle
     * type.
     */
    JComboBox<String> handleTypeChoice = new JComboBox<String>(); 
    
    JLabel numberOfStackLbl = new JLabel();
    JTextField stackTxtFld = new JTextField(20);
    
    JPanel controlPnl = new JPanel();
    JCheckBox locatedChkBox = new JCheckBox();    
    JCheckBox arrivalChkBox = new JCheckBox();
    /**
     * Unchecked and disabled whenever the expectancy radio button is selected, and skipped by
     * TravPolicyA while disabled.
     */
    JCheckBox externalChkBox = new JCheckBox();
    
    JPanel periodPnl = new JPanel();
    /**
     * Grouped with expectancyRadioButton in prenButtonGroup so at most one of them is selected;
     * setData always selects one of the two.
     */
    JRadioButton prenumerationRadioBtn = new JRadioButton(); 
    JRadioButton expectancyRadioButton = new JRadioButton();
    
    JPanel prenPnl = new JPanel();
    JLabel periodStartLbl = new JLabel();
    JLabel periodEndingLbl = new JLabel();
    JLabel orderCancelDateLbl = new JLabel();
    JLabel orderDateLbl = new JLabel();
    /**
     * The dialog is passed as owner; initBTJ links periodStartTxtFld and periodEndTxtFld as a
     * from/to pair, and checkEnable asks the three editable date fields isValidDate.
     */
    DateJTextField orderDateTxtFld = new DateJTextField(this);
    DateJTextField periodEndTxtFld = new DateJTextField(this);
    DateJTextField periodStartTxtFld = new DateJTextField(this);
    /**
     * Display only: getInputData takes the cancel date from the original record, never from this
     * field.
     */
    DateJTextField orderCancelTxtFld = new DateJTextField(this);
    
    JLabel expectancyLbl = new JLabel();
    JTextArea expectancyTxtArea = new JTextArea(2, 20);
    JScrollPane expectancyScrollPane = new JScrollPane();
    
    JPanel creationPnl = new JPanel();
    JLabel createdLbl = new JLabel();
    JTextField createdTxtFld = new JTextField(15);
    JLabel modifiedLbl = new JLabel();
    JTextField modifiedTxtFld = new JTextField(15);

    JPanel buttonPnl = new JPanel();
    /**
     * Starts disabled in initBTJ and only checkEnable changes that; while it is disabled the
     * cancel button is made the default button.
     */
    JButton okBtn = new DefaultActionButton();
    JButton cancelBtn = new DefaultActionButton();

    /**
     *  Used as traversion policy for this class.
     */
    private TravPolicyA policyA = new TravPolicyA();


    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // Constructor.
    //////////////////////////////////////////////////////////////////////////////////////////////////////

     /**
     * Constructor for PeOrderDlg. Creates the dialog.
     *
     * @param parent The reference to the parent frame.
     * @param modal  Is it a modal dialog?.
     * @throws Exception
     *
     */
    public PeOrderDlg (JFrame parent, boolean modal) throws Exception {
        // Superclass construction comes first because initBTJ reads parentFrame.dbConn; jbInit
        // then builds and packs the components before initBTJ wires listeners, focus policy and
        // database access.
        super(parent, modal); 
        jbInit();
        initBTJ();
    }

    /**
     * Called by the constructor to init the gui.
     *
     * @throws Exception
     *
     */
    private void jbInit() throws Exception {

        // The dialog holds mainPnl above buttonPnl; the "w 800" constraint gives mainPnl its width
        // and growx lets it widen with the dialog.
        setLayout(new MigLayout("fill"));
        add(mainPnl, "w 800, growx, pushx, wrap");
        add(buttonPnl, "growx, pushx");
        
        // With flowy and nogrid, components go top to bottom, and the wrap after otherPnl starts a
        // second column, giving title, location and other panels on the left and control, period
        // and creation panels on the right.
        mainPnl.setLayout(new MigLayout("fill, ins 0, nogrid, flowy"));
        mainPnl.add(titlePnl, "growx");
        mainPnl.add(locationPnl, "growx");     
        mainPnl.add(otherPnl, "grow, pushy, wrap");
        mainPnl.add(controlPnl, "growx");
        mainPnl.add(periodPnl, "grow, push");
        mainPnl.add(creationPnl, "grow");


        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // 1. TitlePnl
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        titlePnl.setBorder(BorderFactory.createEtchedBorder());
        titlePnl.setLayout(new MigLayout("fill"));
        // Neither editable nor focusable, so the title can be read but never changed, and keyboard
        // traversal passes over it.
        titleTxtFld.setEditable(false);
        titleTxtFld.setFocusable(false);
        
        titlePnl.add(titleLbl, "");
        titlePnl.add(titleTxtFld, "pushx, growx, wrap");
        titlePnl.add(orderNumberLbl, "");
        titlePnl.add(orderNumberTxtFld, "pushx, growx, wrap");

        
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // 2. LocationPnl
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        locationPnl.setLayout(new MigLayout("fill"));
        locationPnl.setBorder(BorderFactory.createEtchedBorder());
        
        depLbl.setFont(boldFontS);
        locLbl.setFont(boldFontS);
        locationPnl.add(depLbl, "");
        // wmin 70 keeps the code field at least 70 pixels wide while the combo to its right takes
        // the spare width through pushx and growx.
        locationPnl.add(depCodeTxtFld, "wmin 70");
        locationPnl.add(depChoice, "pushx, growx, wrap");
        locationPnl.add(locLbl, "");
        locationPnl.add(locCodeTxtFld, "wmin 70");
        locationPnl.add(locChoice, "pushx, growx, wrap");
        locationPnl.add(signLbl, "wmin 70");
        locationPnl.add(signTxtFld, "pushx, growx");
        // Zero-inset nested panel lets the loan time label and field share the single cell next to
        // the sign field on the same row.
        JPanel loanTimePanel = new JPanel(new MigLayout("fill, ins 0"));
        loanTimePanel.add(loanTimeLbl);
        loanTimePanel.add(loanTimeTxtFld,  "pushx, growx");
        locationPnl.add(loanTimePanel, "pushx, growx, wrap");
        locationPnl.add(circCatLbl, "");
        locationPnl.add(circCatChoice, "span 2, pushx, growx, wrap");
        locationPnl.add(previousCircCatLbl, "");
        locationPnl.add(previousCircCatChoice, "span 2, pushx, growx, wrap");
        locationPnl.add(circCatRuleLbl, "");
        locationPnl.add(circCatRuleChoice, "span 2, pushx, growx, wrap");
        locationPnl.add(fundLbl, "");
        locationPnl.add(fundCodeTxtFld, "wmin 70");
        locationPnl.add(fundingChoice, "pushx, growx, wrap");
        locationPnl.add(noteLbl, "");
        // The note area gets an anonymous scroll pane here; spanx lets it reach across the code
        // and combo columns, and pushy lets it grow with the dialog.
        locationPnl.add(new JScrollPane(noteTextArea), "spanx, pushx, grow, pushy, wrap");
        locationPnl.add(externalNoteLbl, "");
        locationPnl.add(new JScrollPane(externalNoteTextArea), "spanx, pushx, grow, pushy, wrap");
        
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // 3. OtherPnl
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        otherPnl.setLayout(new MigLayout("fill"));
        otherPnl.setBorder(BorderFactory.createEtchedBorder());
        // Word wrapping makes long remarks break at word boundaries inside the visible width
        // instead of scrolling sideways.
        supplierTextArea.setLineWrap(true);
        supplierTextArea.setWrapStyleWord(true);
        internalTextArea.setLineWrap(true);
        internalTextArea.setWrapStyleWord(true);
        otherPnl.add(handleTypeLbl, "");
        otherPnl.add(handleTypeChoice, "pushx, growx, wrap");
        otherPnl.add(numberOfAvailableLbl, "");
        otherPnl.add(availableTxtFld, "pushx, growx, wrap");
        otherPnl.add(numberOfStackLbl, "");
        otherPnl.add(stackTxtFld, "pushx, growx, wrap");
        otherPnl.add(internalRemarkLbl, "");
        otherPnl.add(internalScrollPane, "pushx, grow, pushy, wrap");
        otherPnl.add(supplierRemarkLbl, "");
        otherPnl.add(supplierScrollPane, "pushx, grow, pushy, wrap");
        // The text area goes into the viewport of the scroll pane that was already added to the
        // panel; the pane takes the text area's background so any uncovered part of the view
        // matches it.
        supplierScrollPane.getViewport().add(supplierTextArea);
        supplierScrollPane.setBackground(supplierTextArea.getBackground());
        internalScrollPane.getViewport().add(internalTextArea);
        internalScrollPane.setBackground(internalTextArea.getBackground());

        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // 4. ControlPnl
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        controlPnl.setLayout(new MigLayout("ins 2, fill"));
        controlPnl.setBorder(BorderFactory.createEtchedBorder());
        controlPnl.add(arrivalChkBox, "align left, wrap");
        controlPnl.add(locatedChkBox, "align left, wrap");
        controlPnl.add(externalChkBox, "align left, wrap");
        
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // 5. PeriodPnl
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        periodPnl.setLayout(new MigLayout("ins 3, fill"));
        periodPnl.setBorder(BorderFactory.createEtchedBorder());
        periodPnl.add(prenumerationRadioBtn, "align left, wrap");
        periodPnl.add(expectancyRadioButton, "align left, wrap");
        periodPnl.add(prenPnl, "grow, push, wrap");
        // Joining the group makes selecting one radio button deselect the other, and each change
        // fires item events that the internal listeners react to.
        prenButtonGroup.add(prenumerationRadioBtn);
        prenButtonGroup.add(expectancyRadioButton);

        prenPnl.setLayout(new MigLayout("ins 3, fillx"));
        prenPnl.add(periodStartLbl, "");
        prenPnl.add(periodStartTxtFld, "w 100!, wrap");
        prenPnl.add(periodEndingLbl, "");
        prenPnl.add(periodEndTxtFld, "w 100!, wrap");
        prenPnl.add(orderDateLbl, "");
        prenPnl.add(orderDateTxtFld, "w 100!, wrap");
        prenPnl.add(orderCancelDateLbl, "");
        prenPnl.add(orderCancelTxtFld, "w 100!, wrap");
        // spanx with split 2 puts the expectancy label and its scroll pane in one row that spans
        // the full width of prenPnl.
        prenPnl.add(expectancyLbl, "spanx, split 2");
        prenPnl.add(expectancyScrollPane, "wmin 200, grow, wrap");

        expectancyTxtArea.setLineWrap(true);
        expectancyTxtArea.setWrapStyleWord(true);
        
        expectancyScrollPane.getViewport().add(expectancyTxtArea);
        expectancyScrollPane.setBackground(expectancyTxtArea.getBackground());
        // The cancel date can be seen but not edited, and it is left out of focus traversal.
        orderCancelTxtFld.setEditable(false);
        orderCancelTxtFld.setFocusable(false);
        
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // 6. CreationPnl
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        
        creationPnl.setBorder(BorderFactory.createEtchedBorder());
        // No input verifier for the creation panel; both of its fields are read-only.
        creationPnl.setInputVerifier(null);
        creationPnl.setLayout(new MigLayout("fillx"));
        createdTxtFld.setEditable(false);
        createdTxtFld.setFocusable(false);
        modifiedTxtFld.setEditable(false);
        modifiedTxtFld.setFocusable(false);
        
        creationPnl.add(createdLbl, "");
        creationPnl.add(createdTxtFld, "wrap");
        creationPnl.add(modifiedLbl, "");
        creationPnl.add(modifiedTxtFld, "wrap");
        
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // 7. ButtonPnl
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        buttonPnl.setLayout(new MigLayout("fill, ins 0"));
        buttonPnl.add(okBtn, "align right, spanx, split 2");
        buttonPnl.add(cancelBtn, "");
	    
        // First sizing pass; initBTJ queues a second pack once the rest of the setup has run.
        pack();
    }

    /**
     * Adds the action listeners of the ok and cancel buttons.
     *
     */
    private void initListeners() {    
        // Attached once from initBTJ; unlike the internal listeners these stay attached while
        // setData fills the fields.
        okBtn.addActionListener(new OkBtnActionListener());
        cancelBtn.addActionListener(new CancelActionListener());
    }



    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // Used to init choices and to keep the system keys.
    //////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  Inits Periodica Item managment.
     *
     *  @return Void.
     *
     */
    void initItemManagement(OrderedTable<Integer,PeHandleTypeCon> pItemManagementOrdTab) {
        // Kept so getInputData and setData can map between combo positions and keys; the
        // placeholder at index 0 pushes value i of the table to combo index i+1.
        itemManagementOrdTab = pItemManagementOrdTab;
        // We'll init the item management types
        handleTypeChoice.removeAllItems();
        // Placeholder first: getInputData treats index 0 as no handle type and stores null.
        handleTypeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        Iterator<PeHandleTypeCon> it = pItemManagementOrdTab.getValues();
        while (it.hasNext()) {
            PeHandleTypeCon peHandleTypeCon = it.next();
            // Only names are shown; getInputData and setData take getKeyAt(i) and indexOf to line
            // up with the i-th value yielded here.
            handleTypeChoice.addItem(peHandleTypeCon.getName()); 
        }
    }

    /**
     *  Inits premises choice with all premises in the vector input.
     *
     *  @return Void.
     *
     */
    void initPremises (Vector<AcRestricted.OrgEntry> pAllowedPremises) {
        // The vector itself is kept, not a copy, and its element order fixes the combo order, so
        // depChoice entry i+1 always stands for element i.
        allowedPremises = pAllowedPremises;
        // We'll init the premises
        depChoice.removeAllItems();
        depChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        AcRestricted.OrgEntry entry = null;
        Iterator<AcRestricted.OrgEntry> it = pAllowedPremises.iterator();
        while (it.hasNext()) {
            entry = it.next();
            // The combo shows the name, while depCodeTxtFld shows the entry's code.
            depChoice.addItem(entry.name); 
        }
    }
    
    /**
     *  Inits fundings choice.
     *  
     *  @return Void.
     *
     */
    void initFundings(Vector<AcRestricted.AccountEntry> pAllowedFundings) {
        // Stored so getInputData, PremiseItemListener and indexOfAccount can map combo entries
        // back to accounts.
        allowedFundings = pAllowedFundings;
        // We'll init the fundings
        fundingChoice.removeAllItems();
        fundingChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        AcRestricted.AccountEntry entry = null;
        Iterator<AcRestricted.AccountEntry> it = pAllowedFundings.iterator();
        while (it.hasNext()) {
            entry = it.next();
            // A null description still gets a row, an empty string, so every account keeps its
            // position i+1 and the index arithmetic elsewhere stays aligned.
            if (entry.descr != null) {
               fundingChoice.addItem(entry.descr); 
            } else {
               fundingChoice.addItem("");
            }          
        }
    }
    
    /**
     *  Inits circulation category choice.
     *
     *  @return Void.
     *
     */
    void initCircCat(OrderedTable<Integer,String> pCircCatOrdTab) {
        // Same placeholder-first layout as the other choices: category i of the table appears at
        // combo index i+1.
        circCatOrdTab = pCircCatOrdTab;
        // We'll init the categories
        circCatChoice.removeAllItems();
        circCatChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        Iterator<String> it = pCircCatOrdTab.getValues();
        while (it.hasNext()) {
            circCatChoice.addItem(it.next());
        }
    }

    /**
     * Inits previous circulation category choice.
     * 
     * @param pPreviousCircCatOrdTab previous circ cat ordered table.
     */
    void initPreviousCircCat(OrderedTable<Integer,String> pPreviousCircCatOrdTab) {
        // Kept so setData can find the stored previous category with indexOf and getInputData can
        // turn a selection back into a key.
        previousCircCatOrdTab = pPreviousCircCatOrdTab;
        // We'll init the categories
        previousCircCatChoice.removeAllItems();
        previousCircCatChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        Iterator<String> it = pPreviousCircCatOrdTab.getValues();
        while (it.hasNext()) {
            previousCircCatChoice.addItem(it.next());
        }
    }
    
    /**
     *  Inits circulation rule choice.
     *
     *  @return Void.
     *
     */
    void initCircRule(OrderedTable<Integer, String> pCircRuleOrdTab) {
        // Rule i of the table appears at combo index i+1; index 0 stores a null rule id.
        circRuleOrdTab = pCircRuleOrdTab;
        // We'll init the rules
        circCatRuleChoice.removeAllItems();
        circCatRuleChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        Iterator<String> it = pCircRuleOrdTab.getValues();
        while (it.hasNext()) {
            circCatRuleChoice.addItem(it.next());
        }
    }    
    
    /**
     * Set a reference to the parent handler.
     * @param handler Reference to the parent handler.
     */    
    public void setHandler(JPanel handler) {
        // The OK and Cancel listeners cast this to PeOrderSubscriptionPnl, so it must be that type
        // and must be set before either button is pressed.
        this.handler = handler;
    }



    ////////////////////////////////////////////////////////////////////////////
    // Adding and removing of the internal listeners.
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * Removes listeners that should not be active during set/modification of insData.
     * @return void.
     */
    private void removeInternalListeners () {    
            // periodPnl listeners.    
            prenumerationRadioBtn.removeItemListener(prblistener);
            // Removing a listener that is not attached does nothing in Swing, so this also works
            // on the first setData, before addInternalListeners has ever run.
            expectancyRadioButton.removeItemListener(erblistener);
            prenumerationRadioBtn.removeItemListener(generalItemListener);
            expectancyRadioButton.removeItemListener(generalItemListener);

            // controlPnl listeners.
            arrivalChkBox.removeItemListener(generalItemListener);
            locatedChkBox.removeItemListener(generalItemListener);
            externalChkBox.removeItemListener(generalItemListener);
            
            // otherPnl listeners.
            handleTypeChoice.removeItemListener(generalItemListener);

            // Location Pnl listeners.
            circCatChoice.removeItemListener(circCatItemListener);                 
            // The listener objects are fields created once, so the very instances added in
            // addInternalListeners can be found and removed here.
            previousCircCatChoice.removeItemListener(previousCircCatItemListener);
            circCatRuleChoice.removeItemListener(circCatRuleItemListener);           

            // The loan time key filter is dropped too; setText in setData does not go through key
            // events anyway, but keeping the add and remove lists equal keeps the pairing simple.
            loanTimeTxtFld.removeKeyListener(loanTimeKeyListener);
            signTxtFld.getDocument().removeDocumentListener(signDocumentListener);          

            // periodPanel listeners.
            periodStartTxtFld.getDocument().removeDocumentListener(dateDocumentListener);
            periodEndTxtFld.getDocument().removeDocumentListener(dateDocumentListener);
            orderDateTxtFld.getDocument().removeDocumentListener(dateDocumentListener);

            periodStartTxtFld.removeKeyListener(dateKeyListener);
            periodEndTxtFld.removeKeyListener(dateKeyListener);
            orderDateTxtFld.removeKeyListener(dateKeyListener);

            // If here, then most general listeners
            orderNumberTxtFld.getDocument().removeDocumentListener(generalDocumentListener);
            // The same general listener is shared by every plain text field and area, so removing
            // it from each document is needed to silence them all.
            availableTxtFld.getDocument().removeDocumentListener(generalDocumentListener);
            stackTxtFld.getDocument().removeDocumentListener(generalDocumentListener);
            supplierTextArea.getDocument().removeDocumentListener(generalDocumentListener);          
            internalTextArea.getDocument().removeDocumentListener(generalDocumentListener);
            noteTextArea.getDocument().removeDocumentListener(generalDocumentListener);
            externalNoteTextArea.getDocument().removeDocumentListener(generalDocumentListener);
            expectancyTxtArea.getDocument().removeDocumentListener(generalDocumentListener);

            // Location Pnl listeners.
            depCodeTxtFld.getDocument().removeDocumentListener(premDocumentListener);
            fundCodeTxtFld.getDocument().removeDocumentListener(fundDocumentListener);
            locCodeTxtFld.getDocument().removeDocumentListener(locDocumentListener);
            // The department, location and funding combos lose their item listeners, so setData's
            // setSelectedIndex calls do not overwrite the code fields or reload locations.
            depChoice.removeItemListener(premItemListener);
            locChoice.removeItemListener(locItemListener);            
            fundingChoice.removeItemListener(fundItemListener);         
    }
        
    /**
     * Adds listeners that should be active during edit phase.
     * @return void.
     */
    private void addInternalListeners () {    
        // periodPnl listeners.    
        prenumerationRadioBtn.addItemListener(prblistener);
        // Mirror of removeInternalListeners: each listener added here must also be removed there,
        // or a later setData would trigger it and the next add would register it a second time,
        // running it twice per change.
        expectancyRadioButton.addItemListener(erblistener);
        prenumerationRadioBtn.addItemListener(generalItemListener);
        expectancyRadioButton.addItemListener(generalItemListener);
        
        // controlPnl listeners.
        arrivalChkBox.addItemListener(generalItemListener);
        locatedChkBox.addItemListener(generalItemListener);
        externalChkBox.addItemListener(generalItemListener);
        
        // otherPnl listeners.
        handleTypeChoice.addItemListener(generalItemListener);
        
        // Location Pnl listeners.
        circCatChoice.addItemListener(circCatItemListener);   
        previousCircCatChoice.addItemListener(previousCircCatItemListener);
        circCatRuleChoice.addItemListener(circCatRuleItemListener);

        // The loan time filter goes on the field itself, since it must consume keys before they
        // reach the document.
        loanTimeTxtFld.addKeyListener(loanTimeKeyListener);
        signTxtFld.getDocument().addDocumentListener(signDocumentListener);          
        
        // periodPnl date listeners.
        periodStartTxtFld.getDocument().addDocumentListener(dateDocumentListener);
        periodEndTxtFld.getDocument().addDocumentListener(dateDocumentListener);
        orderDateTxtFld.getDocument().addDocumentListener(dateDocumentListener);
        
        periodStartTxtFld.addKeyListener(dateKeyListener);
        periodEndTxtFld.addKeyListener(dateKeyListener);
        orderDateTxtFld.addKeyListener(dateKeyListener);
                                
        // From here on any insert or removal in these fields schedules checkEnable through
        // doInfoChange.
        orderNumberTxtFld.getDocument().addDocumentListener(generalDocumentListener);
        availableTxtFld.getDocument().addDocumentListener(generalDocumentListener);
        stackTxtFld.getDocument().addDocumentListener(generalDocumentListener);
        supplierTextArea.getDocument().addDocumentListener(generalDocumentListener);          
        internalTextArea.getDocument().addDocumentListener(generalDocumentListener);          
        expectancyTxtArea.getDocument().addDocumentListener(generalDocumentListener);          
        noteTextArea.getDocument().addDocumentListener(generalDocumentListener);
        externalNoteTextArea.getDocument().addDocumentListener(generalDocumentListener);
 
        
        // Location Pnl listeners.
        depCodeTxtFld.getDocument().addDocumentListener(premDocumentListener);
        fundCodeTxtFld.getDocument().addDocumentListener(fundDocumentListener);
        locCodeTxtFld.getDocument().addDocumentListener(locDocumentListener);
        // Item listeners on the three combos keep their code fields in step; the document
        // listeners above do the reverse direction.
        depChoice.addItemListener(premItemListener);
        locChoice.addItemListener(locItemListener);            
        fundingChoice.addItemListener(fundItemListener);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Texts and initialization.
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * Sets the translated texts of the dialog's titles, labels and buttons.
     * @return void.
     */
    public void initTexts() {
 
        // The titles and the warning are kept in fields because setDlgInfo and the OK listener use
        // them later, so this must run before setDlgInfo.
        addTitleStr = getString("title_add_sub");
        modifyTitleStr = getString("title_mod_sub");
        ruleBasedCircCatStr = getString("txt_rulebased_circ_cat_dlg");

        // The buttons
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
          
        // ControlPnl
        arrivalChkBox.setText(getString("lbl_arr_reg"));
        locatedChkBox.setText(getString("lbl_locate"));
        externalChkBox.setText(getString("lbl_visible_external"));

        // TitlePnl
        titleLbl.setText(getString("lbl_title"));
        // Label texts come from getString by key; changing a key here needs a matching entry
        // wherever getString looks them up.
        orderNumberLbl.setText(getString("lbl_pe_prenumeration_id"));
        
        // Location Pnl
        depLbl.setText(getString("lbl_department"));
        locLbl.setText(getString("lbl_loc"));
        signLbl.setText(getString("lbl_sign"));
        circCatLbl.setText(getString("lbl_circcat"));
       
        previousCircCatLbl.setText(getString("lbl_pe_previous_circ"));
        circCatRuleLbl.setText(getString("lbl_pe_circ_rule"));
        loanTimeLbl.setText(getString("lbl_loantime"));
        fundLbl.setText(getString("lbl_funding"));
        
        // otherPnl
        handleTypeLbl.setText(getString("lbl_pe_item_management"));
        numberOfAvailableLbl.setText(getString("lbl_available_numbers"));
        numberOfStackLbl.setText(getString("lbl_available_numbers_in_stack"));
        internalRemarkLbl.setText(getString("lbl_period_note"));
        supplierRemarkLbl.setText(getString("lbl_supplier_note"));

        // PeriodPnl                      
        prenumerationRadioBtn.setText(getString("lbl_chbx_prenumeration"));
        expectancyRadioButton.setText(getString("lbl_chbx_expectancy"));
        periodStartLbl.setText(getString("lbl_period_start"));
        periodEndingLbl.setText(getString("lbl_period_end"));
        orderDateLbl.setText(getString("lbl_pe_latest"));
        orderCancelDateLbl.setText(getString("lbl_pe_cancelled"));
        expectancyLbl.setText(getString("lbl_expectancy"));
        
        // CreationPnl
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
        
        noteLbl.setText(getString("lbl_note"));
        externalNoteLbl.setText(getString("lbl_extern_info"));
    }

    /**
     * Initializes focus policy, listeners, buttons and key bindings for this dialog.
     * @return void.
     */
    public void initBTJ() {
        // The superclass setup runs first, then this dialog's own focus policy, database access,
        // buttons and key bindings.
        super.initBTJ();
        titleTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
        // Replaces the default focus order with the fixed sequence in TravPolicyA.
        setFocusTraversalPolicy(policyA);
        // setLocationChoice queries allowed locations through this object, so it must exist before
        // any department is selected.
        acRestricted = new AcRestricted(parentFrame.dbConn);
        initListeners();
        // We'll set the close and cancel buttons.
        setCloseBtn(okBtn);
        // OK closes and Cancel cancels through the superclass; both also carry this dialog's own
        // action listeners added by initListeners.
        setCancelBtn(cancelBtn);

        // OK stays disabled until checkEnable finds a changed and complete record.
        okBtn.setEnabled(false);
        
        initInputMap();            

        // We'll make these two dates dependent on one another.
        periodStartTxtFld.setToDateField(periodEndTxtFld);
        // Linking the two date fields in both directions lets each one check itself against the
        // other; the order date is not linked.
        periodEndTxtFld.setFromDateField(periodStartTxtFld);
        // Queued on the event thread, so the final pack runs after the current setup has finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pack();
            }
        });
    }

    private void initInputMap() {
        // WHEN_FOCUSED bindings apply only while the text area has focus, replacing its default
        // Tab handling with focus moves.
        int condition = JComponent.WHEN_FOCUSED;

        /*
         * Handle Tab
         */
        
        // Internal remark  
        internalTextArea.getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false), "Tab - action");
        // A plain Tab in these areas moves focus on instead of inserting a tab character.
        internalTextArea.getActionMap().put("Tab - action", new TabAction());
        
        // Supplier remark
        supplierTextArea.getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false), "Tab - action");
        supplierTextArea.getActionMap().put("Tab - action", new TabAction());
 
        // Expectancy
        expectancyTxtArea.getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false), "Tab - action");
        expectancyTxtArea.getActionMap().put("Tab - action", new TabAction());        

        
        /*
         * Handle shift and Tab
         */
        
        // Internal remark
        internalTextArea.getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK, false), "Tab - shift - action");
        // Shift+Tab gets its own action, so moving back out of an area also works from the
        // keyboard.
        internalTextArea.getActionMap().put("Tab - shift - action", new ShiftTabAction());        
        
        // Supplier remark
        supplierTextArea.getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK, false), "Tab - shift - action");
        supplierTextArea.getActionMap().put("Tab - shift - action", new ShiftTabAction());        
        
        // Expectancy
        expectancyTxtArea.getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK, false), "Tab - shift - action");
        expectancyTxtArea.getActionMap().put("Tab - shift - action", new ShiftTabAction());                
    }

    /*
     * Moves focus to the next component when Tab is pressed in a text area,
     * instead of inserting a tab character.
     */
    private class TabAction extends AbstractAction {

        /**
         *  Serial version UID declaration, important for serialization!
         */
        private static final long serialVersionUID = 1L; // Prevents: java.io.InvalidClassException 
        
        /*
         * (non-Javadoc)
         *  
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent ae) {
            // Forward chain: internal remark to supplier remark, supplier remark to note, note to
            // external note, external note to the arrival check box; any other source leaves focus
            // where it is.
            Object source = ae.getSource();
            
            if (source == internalTextArea) {
                supplierTextArea.requestFocusInWindow();           
            } else {
                if (source == supplierTextArea) {
                    noteTextArea.requestFocusInWindow();
                } else {
                    if (source == noteTextArea) {
                        externalNoteTextArea.requestFocusInWindow();
                    } else {
                        if (source == externalNoteTextArea) {
                            arrivalChkBox.requestFocusInWindow();
                        } else {
                            if (source == expectancyTxtArea) {
                                // From the expectancy area focus goes to OK when it is enabled,
                                // otherwise straight to Cancel.
                                if (okBtn.isEnabled()) {
                                    okBtn.requestFocusInWindow();         
                                } else {
                                    cancelBtn.requestFocusInWindow();         
                                }
                            }                    
                        }
                    }
                }
            }
        }
    }
       
    /*
     * Moves focus to the previous component when Shift-Tab is pressed in a text area.
     */
    private class ShiftTabAction extends AbstractAction {

        /**
         *  Serial version UID declaration, important for serialization!
         */
        private static final long serialVersionUID = 1L; // Prevents: java.io.InvalidClassException
        
        /*
         * (non-Javadoc)
         *  
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent ae) {
            // Backward chain: internal remark to the stack field, supplier remark to internal
            // remark, expectancy area to a period field; any other source leaves focus where it
            // is.
            Object source = ae.getSource();
            
            if (source == internalTextArea) {
                stackTxtFld.requestFocusInWindow();           
            } else {
                if (source == supplierTextArea) {
                    internalTextArea.requestFocusInWindow();           
                } else {
                    if (source == expectancyTxtArea) {
                        // Under prenumeration the order date is the last editable date field;
                        // under expectancy the dates are read-only, so focus goes back to the
                        // expectancy radio button.
                        if (prenumerationRadioBtn.isSelected()) {
                            orderDateTxtFld.requestFocusInWindow();         
                        } else {
                            expectancyRadioButton.requestFocusInWindow();         
                        }
                    }
                }
            }
        }
    }

    
    ////////////////////////////////////////////////////////////////////////////
    // Overridden methods handling info and error and the main functionality.
    ////////////////////////////////////////////////////////////////////////////    

    /**
     * Moves focus to the title field when an error is handled.
     *
     * @return void.
     */

    public void handleError() {
        titleTxtFld.requestFocusInWindow();
    }

    /**
     * Sets some dialog information.
     *
     * @param data The data used by the dialog for the purpose of setting the input fields.
     * @param type The type of dialog (add, modify or delete).
     *
     * @return void.
     */
    public void setDlgInfo(Object data, int type) {
        // The superclass keeps data and type; ADD and MODIFY pick their title, and any other type
        // leaves the title as it is.
        super.setDlgInfo(data, type);
        if (type == ADD) { 
            this.setTitle(addTitleStr);
        } else {
            if(type == MODIFY) {
                this.setTitle(modifyTitleStr);
            }
        }
    }
    
    /**
     * This method will display the input data received in this dialog. The data can be received with the
     * getInputData method.
     *
     * @param data The actual data to be shown, must be cast to its original class first.
     *
     * @return void.
     */
    public void setData (Object data) {

        // The superclass keeps data, which getInputData later reads as the original record and
        // checkEnable compares against.
        super.setData(data);
        // Passing any other type here throws ClassCastException.
        PeSubDetailCon peSubDetailCon = (PeSubDetailCon)data;
        
        // We remove components from listening to changes so as not to activate the okBtn before user does so

        removeInternalListeners();
        
        titleTxtFld.setText(peSubDetailCon.getTitleInformation()); 
        // Caret at 0 shows the beginning of a long title instead of its end.
        titleTxtFld.setCaretPosition(0);
        orderNumberTxtFld.setText(peSubDetailCon.getSubscriptionNumber()); 

        // indexOfPremise(Integer) returns the vector index or -1, so adding 1 gives the combo
        // index: -1 selects the placeholder, element 2 selects entry 3.
        int indexOfPremise = indexOfPremise(peSubDetailCon.getPremisesId());
        depChoice.setSelectedIndex(indexOfPremise + 1);
        // Listeners are detached, so the code is set here directly rather than through
        // PremiseItemListener.
        depCodeTxtFld.setText(peSubDetailCon.getPremisesCode());
        if (indexOfPremise >= 0) {
            AcRestricted.OrgEntry entry = allowedPremises.elementAt(indexOfPremise);
            // Reloads locations for the stored premise and selects the stored location, or the
            // premise default if the stored one is not among them.
            setLocationChoice(entry, peSubDetailCon.getCaLocationId());             
        } else {
            // With no known premise the location combo holds only the placeholder.
            setLocationChoice(null, null);
        }

        // Same -1 to placeholder arithmetic as for the premise; the account name goes into the
        // code field, matching what FundItemListener would show.
        int indexOfFundation = indexOfFunding(peSubDetailCon.getAcAccountId());
        fundingChoice.setSelectedIndex(indexOfFundation + 1);
        fundCodeTxtFld.setText(peSubDetailCon.getAcAccountName());

        signTxtFld.setText(peSubDetailCon.getDeviatingLocationMarc()); 
        // Yellow marks a deviating value; with listeners detached the highlight has to be set
        // here, as doSignInfoChange will not run.
        if (signTxtFld.getText().length() > 0) {
            signTxtFld.setBackground(Color.yellow);
        }

        int indexOfCircCat = circCatOrdTab.indexOf(peSubDetailCon.getCiCategoryId());
        // The +1 accounts for the placeholder at combo index 0, and any real category is marked
        // yellow below.
        circCatChoice.setSelectedIndex(indexOfCircCat + 1);    
        if (circCatChoice.getSelectedIndex() > 0) {
            circCatChoice.setBackground(Color.yellow);
        }

        int indexOfPrevoiusCircCat = previousCircCatOrdTab.indexOf(peSubDetailCon.getPreviousCircCatId());
        // Same placeholder arithmetic; the highlight is set directly because
        // doPreviousCircCatInfoChange is not attached yet.
        previousCircCatChoice.setSelectedIndex(indexOfPrevoiusCircCat + 1);
        if (previousCircCatChoice.getSelectedIndex() > 0) {
            previousCircCatChoice.setBackground(Color.yellow);
        }
        int indexOfCircCatRule = circRuleOrdTab.indexOf(peSubDetailCon.getCircCatRuleId());
        // A chosen rule is highlighted like the categories; the OK listener later demands that
        // rule and previous category are set together.
        circCatRuleChoice.setSelectedIndex(indexOfCircCatRule + 1);    
        
        if (circCatRuleChoice.getSelectedIndex() > 0) {
            circCatRuleChoice.setBackground(Color.yellow);

        }

        
        
        // A null deviating loan time leaves the field blank; a value is shown and marked yellow.
        if (peSubDetailCon.getDeviatingLoanTime() != null) {
            loanTimeTxtFld.setBackground(Color.yellow);
            loanTimeTxtFld.setText(peSubDetailCon.getDeviatingLoanTime().toString());
        } else {
            loanTimeTxtFld.setText(""); 
        }

        int indexOfItemManagement = itemManagementOrdTab.indexOf(peSubDetailCon.getPeHandleTypeId());
        // The +1 again skips the placeholder, the position getInputData maps back with
        // getKeyAt(index - 1).
        handleTypeChoice.setSelectedIndex(indexOfItemManagement + 1);  

        // Text fields take the record's strings as they are; empty fields are turned back into
        // null by getInputData.
        availableTxtFld.setText(peSubDetailCon.getDirectAvailableNumbers()); 
        stackTxtFld.setText(peSubDetailCon.getStackAvailableNumbers());
        supplierTextArea.setText(peSubDetailCon.getSupplierRemark()); 
        noteTextArea.setText(peSubDetailCon.getNote());
        externalNoteTextArea.setText(peSubDetailCon.getExternalNote());
        internalTextArea.setText(peSubDetailCon.getInternalRemark());    
        arrivalChkBox.setSelected(peSubDetailCon.isArrived());    
        locatedChkBox.setSelected(peSubDetailCon.isLocated());
        externalChkBox.setSelected(peSubDetailCon.isExternal());
        expectancyTxtArea.setText(peSubDetailCon.getExpectancyNote());
        // Validate.formatDate turns each stored date into the text form the date fields display.
        periodStartTxtFld.setText(Validate.formatDate(peSubDetailCon.getValidFromDate()));
        periodEndTxtFld.setText(Validate.formatDate(peSubDetailCon.getValidToDate()));
        orderDateTxtFld.setText(Validate.formatDate(peSubDetailCon.getLatestOrderDate()));
        orderCancelTxtFld.setText(Validate.formatDate(peSubDetailCon.getDateOfCancel()));
          
        // Sets the same state the expectancy listener would: radio selected, external unchecked
        // and disabled, dates read-only; it is done by hand because that listener is detached.
        if (peSubDetailCon.isExpectancy()) {
            expectancyRadioButton.setSelected(true);
            externalChkBox.setSelected(false);
            externalChkBox.setEnabled(false);
            orderDateTxtFld.setEditable(false);
            periodEndTxtFld.setEditable(false);
            periodStartTxtFld.setEditable(false);
        } else {
            prenumerationRadioBtn.setSelected(true);
            // In MODIFY mode a prenumeration record cannot be switched to expectancy; disabling
            // the radio button also makes TravPolicyA skip it.
            if (getDialogType() == MODIFY) {
                expectancyRadioButton.setEnabled(false);            
            }
            externalChkBox.setEnabled(true);
            orderDateTxtFld.setEditable(true);
            periodEndTxtFld.setEditable(true);
            periodStartTxtFld.setEditable(true);
            // Bold start label marks the start date as required, which checkEnable enforces under
            // prenumeration.
            periodStartLbl.setFont(boldFontS);
        }    
        
        createdTxtFld.setText(peSubDetailCon.getCreated());
        createdTxtFld.setCaretPosition(0);
        modifiedTxtFld.setText(peSubDetailCon.getModified());
        modifiedTxtFld.setCaretPosition(0);
        
        // Reattached only after every field is set, so none of the programmatic changes above
        // reach checkEnable.
        addInternalListeners();
        
        // Put focus on order number field
        SwingUtilities.invokeLater(new Runnable() {
            
            /**
             * (non-Javadoc)
             * @see java.lang.Runnable#run()
             */
            public void run() {            
                // Runs after the current event finishes, when the fields are filled and the
                // listeners are back.
                orderNumberTxtFld.requestFocusInWindow();
            }
        });
    }

    
    /**
     * Returns information from the dialogs input fields.
     *
     * <br><br>
     *
     * @return The data contained by the input fields.
     */
    PeSubDetailCon getInputData () {
        
        // origin is the record given to setData, so setData must have run first; a new record is
        // built on every call, which lets checkEnable compare it with origin through equals.
        PeSubDetailCon origin = (PeSubDetailCon)data;
        PeSubDetailCon peSubDetailCon = new PeSubDetailCon();
        
        // Not editable 
        peSubDetailCon.setSubscriptionId(origin.getSubscriptionId());
        peSubDetailCon.setArrived(arrivalChkBox.isSelected());
        peSubDetailCon.setLocated(locatedChkBox.isSelected());
        peSubDetailCon.setExternal(externalChkBox.isSelected());
        // Combo index 0 is the placeholder, so an index n above 0 maps to allowedPremises element
        // n-1; index 3 reads element 2.
        int indexOfPrem = depChoice.getSelectedIndex();
        if (indexOfPrem > 0) {
            AcRestricted.OrgEntry entry = allowedPremises.elementAt(indexOfPrem - 1);
            peSubDetailCon.setPremisesId(entry.premOrgId);
            peSubDetailCon.setPremisesName(entry.name);
        } else {
            // No department gives a null id and an empty name.
            peSubDetailCon.setPremisesId(null); 
            peSubDetailCon.setPremisesName("");
        }
        int indexOfLocation = locChoice.getSelectedIndex(); 
        if (indexOfLocation > 0) {
            // Same n-1 mapping into the vector filled by the last setLocationChoice.
            AcRestricted.LocalEntry entry = allowedLocations.elementAt(indexOfLocation - 1);
            peSubDetailCon.setCaLocationId(new Integer(entry.caLocId));
        } else {
            peSubDetailCon.setCaLocationId(null);
        }
        int indexOfCiCat = circCatChoice.getSelectedIndex();
        if (indexOfCiCat > 0) {
            // getKeyAt(n-1) returns the key of the category shown at combo index n.
            peSubDetailCon.setCiCategoryId(circCatOrdTab.getKeyAt(indexOfCiCat - 1));
        } else {
            peSubDetailCon.setCiCategoryId(null);
        }
        
        int indexOfPreviousCiCat = previousCircCatChoice.getSelectedIndex();
        if (indexOfPreviousCiCat > 0) {
            peSubDetailCon.setPreviousCircCatId(previousCircCatOrdTab.getKeyAt(indexOfPreviousCiCat - 1));
        } else {
            peSubDetailCon.setPreviousCircCatId(null);
        }
        int indexOfCiCatRule = circCatRuleChoice.getSelectedIndex();
        if (indexOfCiCatRule > 0) {
           peSubDetailCon.setCircCatRuleId(circRuleOrdTab.getKeyAt(indexOfCiCatRule - 1));
        } else {
            peSubDetailCon.setCircCatRuleId(null);
        }
        
        int indexOfFunding = fundingChoice.getSelectedIndex();
        if (indexOfFunding > 0) {
            // The account id is boxed; the placeholder gives null.
            AcRestricted.AccountEntry entry = allowedFundings.elementAt(indexOfFunding - 1);
            peSubDetailCon.setAcAccountId(new Integer(entry.accountId));            
        } else {
            peSubDetailCon.setAcAccountId(null);
        }
        
        // Cancel date and cancelled flag are not editable here, so they pass through from the
        // original record.
        peSubDetailCon.setDateOfCancel(origin.getDateOfCancel());
        peSubDetailCon.setCancelled(origin.isCancelled());
        
        // Each text field below follows one rule: non-empty text is stored as it is and an empty
        // field as null, never as an empty string.
        if (availableTxtFld.getText().length() > 0) {
            peSubDetailCon.setDirectAvailableNumbers(availableTxtFld.getText());
        } else {
            peSubDetailCon.setDirectAvailableNumbers(null); 
        }

        if (stackTxtFld.getText().length() > 0) {
            peSubDetailCon.setStackAvailableNumbers(stackTxtFld.getText());
        } else {
            peSubDetailCon.setStackAvailableNumbers(null);
        }

        if (orderNumberTxtFld.getText().length() > 0) {
            peSubDetailCon.setSubscriptionNumber(orderNumberTxtFld.getText());
        } else {
            peSubDetailCon.setSubscriptionNumber(null);
        }
       
        if (internalTextArea.getText().length() > 0) {
            peSubDetailCon.setInternalRemark(internalTextArea.getText());
        } else {
            peSubDetailCon.setInternalRemark(null);
        }

        if (supplierTextArea.getText().length() > 0) {
            peSubDetailCon.setSupplierRemark(supplierTextArea.getText());
        } else {
            peSubDetailCon.setSupplierRemark(null);
        }
        
        if (noteTextArea.getText().length() > 0) {
            peSubDetailCon.setNote(noteTextArea.getText());
        } else {
            peSubDetailCon.setNote(null);
        }
        if (externalNoteTextArea.getText().length() > 0) {
            peSubDetailCon.setExternalNote(externalNoteTextArea.getText());
        } else {
            peSubDetailCon.setExternalNote(null);
        }
        
        if (loanTimeTxtFld.getText().length() > 0)  {
            // The loan time field only takes typed digits through LoanTimeKeyListener, but pasted
            // text or a very long run of digits is no valid int; it is then stored as null, and
            // checkEnable and the ok button keep it from being saved.
            try {
                peSubDetailCon.setDeviatingLoanTime(Integer.valueOf(loanTimeTxtFld.getText(), 10));
            } catch (NumberFormatException ex) {
                peSubDetailCon.setDeviatingLoanTime(null);
            }
        } else {
            peSubDetailCon.setDeviatingLoanTime(null);
        }
        
        if (signTxtFld.getText().length() > 0) {
            peSubDetailCon.setDeviatingLocationMarc(signTxtFld.getText());
        } else {
            peSubDetailCon.setDeviatingLocationMarc(null);
        }

        int indexOfHandle = handleTypeChoice.getSelectedIndex(); 
        if (indexOfHandle > 0) {
            peSubDetailCon.setPeHandleTypeId(itemManagementOrdTab.getKeyAt(indexOfHandle - 1));
        } else {
            peSubDetailCon.setPeHandleTypeId(null);            
        }
        
         // Expectancy records carry no period: all four dates, including the next order date, are
         // set to null.
         if (expectancyRadioButton.isSelected()) {
            peSubDetailCon.setValidFromDate(null);
            peSubDetailCon.setValidToDate(null);
            peSubDetailCon.setLatestOrderDate(null);
            peSubDetailCon.setNextOrderDate(null);        
            // The expectancy note is read in both branches, so a note typed under either mode is
            // kept.
            if (expectancyTxtArea.getText().length() > 0) {
                peSubDetailCon.setExpectancyNote(expectancyTxtArea.getText());
            } else {
               peSubDetailCon.setExpectancyNote(null);
            }
            peSubDetailCon.setExpectancy(true);
        } else {
            // Prenumeration takes the parsed dates from the three editable date fields.
            peSubDetailCon.setValidFromDate(periodStartTxtFld.getDate());
            peSubDetailCon.setValidToDate(periodEndTxtFld.getDate());
            peSubDetailCon.setLatestOrderDate(orderDateTxtFld.getDate());
            if (expectancyTxtArea.getText().length() > 0) {
                peSubDetailCon.setExpectancyNote(expectancyTxtArea.getText());
            } else {
               peSubDetailCon.setExpectancyNote(null);
            }
           peSubDetailCon.setExpectancy(false);
        }
        
         return peSubDetailCon;
    }

    // Fills the location choice box with the available locations for the department choosen
    /**
     * @param entry The chosen department, or null.
     * @param locationId The location to select, or null for the department's default location.
     */
    void setLocationChoice(AcRestricted.OrgEntry entry, Integer locationId) {
        // Starts again with only the placeholder, so locations of an earlier department do not
        // linger; allowedLocations is replaced below only when a department is given.
        locChoice.removeAllItems();
        locChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        
        if (entry == null) {
            // No department: only the placeholder remains and the location code field is left as
            // it is.
            locChoice.setSelectedIndex(0);        
        } else {
            // Wait cursor while the database is queried; it is reset after the try, also after an
            // SQLException.
            setWaitCursor();
            AcRestricted.LocalEntry locEntry = null;
            
            Integer ge_org_id_account = null;
            Integer ge_org_id_unit = null;
            Integer ge_premises_id = null;
            int defaultIndexLoc = -1;
            String defaultLocStr = "";
            int indexOfLoc = -1;
            String locStr = GlobalParams.DEF_LOC;
            // orgType decides which of the three query arguments gets premOrgId; the other two
            // stay null, and a type other than 1, 5 or 10 passes all three as null.
            if (entry.orgType == 1) {
                ge_org_id_account = entry.premOrgId;
            } else if (entry.orgType == 5) {
                ge_org_id_unit = entry.premOrgId;
            } else if (entry.orgType == 10) {
                ge_premises_id = entry.premOrgId;
            }
            try {
                // The returned vector becomes allowedLocations, so combo entry i+1 and element i
                // stay paired for getInputData and the location listeners.
                allowedLocations = acRestricted.getAllAllowedLoc(ge_org_id_account, ge_org_id_unit, ge_premises_id);        
                Iterator<AcRestricted.LocalEntry> it = allowedLocations.iterator();
                while(it.hasNext()) {
                    locEntry = it.next();
                    // Get default location from premise selected
                    if (entry != null && entry.defPlaceIdInt != null && locEntry.caLocId == entry.defPlaceIdInt.intValue()) {
                        defaultIndexLoc = allowedLocations.indexOf(locEntry);
                        defaultLocStr = locEntry.code;
                    }
                    // Remembers where the requested location sits, along with its code.
                    if (locationId != null &&locEntry.caLocId == locationId.intValue()) {
                        indexOfLoc = allowedLocations.indexOf(locEntry);
                        locStr = locEntry.code; 
                    }
                    // Every location is added in the order returned, so its combo index is its
                    // vector index plus 1.
                    locChoice.addItem(locEntry.name);  
                }
                // Priority is the requested location, then the premise default, then the
                // placeholder: with location ids 4, 9 and 12, default 9 and requested 12,
                // indexOfLoc is 2, giving combo index 3 and the code of id 12; with no request the
                // default gives combo index 2.
                if (defaultIndexLoc == -1 && indexOfLoc == -1) {
                    locChoice.setSelectedIndex(0);
                    // The code field is set here as well, because in setData the location item
                    // listener is detached and would not fill it.
                    locCodeTxtFld.setText(""); 
                } else     if (indexOfLoc == -1) {
                    locChoice.setSelectedIndex(defaultIndexLoc +1);
                    locCodeTxtFld.setText(defaultLocStr); 
                } else {
                    locChoice.setSelectedIndex(indexOfLoc + 1);
                    locCodeTxtFld.setText(locStr); 
                }
            } catch (SQLException ex) {
                // If the query fails, allowedLocations keeps its earlier vector, the combo holds
                // only the placeholder and an error dialog is shown.
                displayExceptionDlg(ex);
            }            
            setDefaultCursor();
        }
    }
   
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // Inner listener classes and internal class for a traversion policy.
    //////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Action listener for the ok button.
     */
    private class OkBtnActionListener implements ActionListener {
        /**
         * Checks run in order: rule and previous category pairing, external note length, loan time
         * parse; only when all pass is the record handed on.
         */
        public void actionPerformed(ActionEvent e) {
            // Rule and previous category must be both chosen or both empty: rule index 2 with
            // previous 0, or rule 0 with previous 3, shows the warning and nothing is saved.
            if (((circCatRuleChoice.getSelectedIndex() > 0) && (previousCircCatChoice.getSelectedIndex() == 0)) || 
                    (circCatRuleChoice.getSelectedIndex() == 0  && (previousCircCatChoice.getSelectedIndex() > 0))) {
                displayInfoDlg(ruleBasedCircCatStr);
            } else {
                // Length is counted in characters; with MAX_LENGTH at 50, a 51-character note is
                // rejected.
                if (externalNoteTextArea.getText().length() > MAX_LENGTH) {
                    setDefaultCursor();
                    // The message ends with the limit itself, read from MAX_LENGTH.
                    displayInfoDlg(getString("txt_max_extern_info_chars") + " " + MAX_LENGTH + ".");
                    externalNoteTextArea.requestFocus();
                    externalNoteTextArea.selectAll();
                } else if (loanTimeTxtFld.getText().length() > 0 && getInputData().getDeviatingLoanTime() == null) {
                    // Pasted text is not checked by the key listener; it is selected so the user
                    // can correct it.
                    loanTimeTxtFld.requestFocus();
                    loanTimeTxtFld.selectAll();
                } else {
                    ((PeOrderSubscriptionPnl)handler).dlgCallback(getInputData(), getDialogType(), PeOrderDlg.this);
                }
            }
        }
    }


    /**
     * Action listener for the cancel button.
     */
    private class CancelActionListener implements ActionListener {
        /**
         * getDialogType lets the handler tell which mode was cancelled; the dialog passes itself
         * so the handler can act on it.
         */
        public void actionPerformed(ActionEvent e) {
            // Return information, but this time if we cancel by not sending any data.
            ((PeOrderSubscriptionPnl)handler).dlgCallback(null, getDialogType(), PeOrderDlg.this);
        }
    }

    /**
     * An item listener for the period prenumerationRadioBtn radio button.
     */
    private class PrenumerationRadioButtonItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e){
            // ButtonGroup fires a DESELECTED event for the other button as well; only the SELECTED
            // event of this button goes on.
            if (e.getStateChange() == ItemEvent.SELECTED && prenumerationRadioBtn.isSelected()) {
               // The field changes run after the event, and checkEnable is queued once more so it
               // sees the new editable state.
               SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        externalChkBox.setEnabled(true);
                        orderDateTxtFld.setEditable(true);
                        periodEndTxtFld.setEditable(true);
                        periodStartTxtFld.setEditable(true);
                        // Bold again marks the start date as required, as in setData.
                        periodStartLbl.setFont(boldFontS);
                        SwingUtilities.invokeLater(doInfoChange);
                    }
                });
            }
        }
    }

    /**
     * An item listener for the period expectancy radiobutton.
     */
    private class ExpectancyRadioButtonItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e){
            // Reacts only when the expectancy button itself becomes selected.
            if (e.getStateChange() == ItemEvent.SELECTED && expectancyRadioButton.isSelected()) {
               SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Unchecked before it is disabled, because getInputData reads isSelected
                        // even from a disabled check box.
                        externalChkBox.setSelected(false);
                        externalChkBox.setEnabled(false);
                        orderDateTxtFld.setEditable(false);
                        periodEndTxtFld.setEditable(false);
                        periodStartTxtFld.setEditable(false);
                        // Plain font shows the start date is no longer required; checkEnable
                        // checks dates only under prenumeration.
                        periodStartLbl.setFont(plainFontS);
                        SwingUtilities.invokeLater(doInfoChange);
                    }
                });
            }
        }
    }

    /**
     * An general item listener.
     */
    private class GeneralItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // Fires on both SELECTED and DESELECTED; the extra checkEnable call simply repeats the
            // same result.
            SwingUtilities.invokeLater(doInfoChange);
        }
    }
    
    private class CircCatItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // Highlights the combo and then rechecks OK, both after the selection change is
            // complete.
            SwingUtilities.invokeLater(doCircCatInfoChange);
        }
    }

    private class PreviousCircCatItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // Same pattern for the previous category: highlight first, then checkEnable.
            SwingUtilities.invokeLater(doPreviousCircCatInfoChange);
        }
    }
    
    private class CircCatRuleItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // Same pattern for the rule; the pairing with the previous category is only checked
            // when OK is pressed.
            SwingUtilities.invokeLater(doCircCatRuleInfoChange);
        }
    }

    /**
     * An item listener for the department choice. Sets the department code,
     * the locations and the department's default account.
     */
    private class PremiseItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // JComboBox fires a DESELECTED event for the old item as well; only the new selection
            // is handled.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                int index = depChoice.getSelectedIndex();
                // Detached while the code is written, so doPremiseInfoChange does not run and
                // reselect depChoice in a loop.
                depCodeTxtFld.getDocument().removeDocumentListener(premDocumentListener);
                // Index n above 0 maps to allowedPremises element n-1; the placeholder or an empty
                // list takes the else branch.
                if (allowedPremises != null && allowedPremises.size() > 0 && index > 0) {
                    AcRestricted.OrgEntry entry = allowedPremises.elementAt(index - 1);
                    depCodeTxtFld.setText(entry.code);
                    // Reloads locations for this premise with no requested location, so its
                    // default location, if any, is selected.
                    setLocationChoice(entry, null);
                    // Selecting the premise's default account fires FundItemListener, which writes
                    // the account name into the code field.
                    if (entry != null && entry.defAcctIdInt != null) {
                        AcRestricted.AccountEntry accountEntry = null;
                        boolean found = false;
                        Iterator<AcRestricted.AccountEntry> it = allowedFundings.iterator();
                        while (it.hasNext()) {
                            accountEntry = it.next();
                            // The +1 in the selection below skips the placeholder, as elsewhere.
                            if (accountEntry.accountId == entry.defAcctIdInt.intValue()) {
                                int accountIndex = allowedFundings.indexOf(accountEntry);
                                fundingChoice.setSelectedIndex(accountIndex + 1);
                                found = true;
                                break;
                            }
                        }
                        // Default account not among the allowed ones: the funding choice falls
                        // back to the placeholder.
                        if (!found) {
                            fundingChoice.setSelectedIndex(0);
                        }
                    } else {
                        // No default account: funding is reset and its code cleared here as well.
                        fundingChoice.setSelectedIndex(0);
                        fundCodeTxtFld.setText("");
                    }
                } else {
                    // Placeholder chosen: department code, funding and locations are all cleared.
                    depCodeTxtFld.setText("");
                    fundingChoice.setSelectedIndex(0);
                    fundCodeTxtFld.setText("");
                    setLocationChoice(null, null);
                }
                // Reattached last, so later typing in the code field again drives depChoice.
                depCodeTxtFld.getDocument().addDocumentListener(premDocumentListener);
                SwingUtilities.invokeLater(doInfoChange);
            }
        }
    }

    /**
     * An item listener for the location choice. Sets the location code.
     */
    private class LocItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // Only the newly selected location is handled.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                int index = locChoice.getSelectedIndex();
                // Detached so writing the code does not trigger doLocInfoChange and reselect the
                // combo.
                locCodeTxtFld.getDocument().removeDocumentListener(locDocumentListener);
                // Index n above 0 reads allowedLocations element n-1; the placeholder clears the
                // code.
                if (allowedLocations != null && allowedLocations.size() > 0 && index > 0) {
                    AcRestricted.LocalEntry entry = allowedLocations.elementAt(index - 1);
                    locCodeTxtFld.setText(entry.code);
                } else {
                    locCodeTxtFld.setText("");
                }
                locCodeTxtFld.getDocument().addDocumentListener(locDocumentListener);
                SwingUtilities.invokeLater(doInfoChange);
            }
        }
    }

    /**
     * An item listener for the funding choice. Sets the account code.
     */
    private class FundItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // Only the newly selected account is handled.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                int index = fundingChoice.getSelectedIndex();
                fundCodeTxtFld.getDocument().removeDocumentListener(fundDocumentListener);
                if (allowedFundings != null && allowedFundings.size() > 0 && index > 0) {
                    AcRestricted.AccountEntry entry = allowedFundings.elementAt(index - 1);
                    // The code field shows the account name, which is what indexOfAccount searches
                    // when the user types.
                    fundCodeTxtFld.setText(entry.name);
                } else {
                    fundCodeTxtFld.setText("");
                }
                fundCodeTxtFld.getDocument().addDocumentListener(fundDocumentListener);
                SwingUtilities.invokeLater(doInfoChange);
            }
        }
    }
    
    /**
     * A general document listener.
     */
    private class GeneralDocumentListener implements DocumentListener {
        /**
         * Every insert or removal queues checkEnable; the document may not be changed while it is
         * notifying, so the work is deferred.
         */
        public void insertUpdate(DocumentEvent e) {
            SwingUtilities.invokeLater(doInfoChange);
        }
        public void removeUpdate(DocumentEvent e) {
            SwingUtilities.invokeLater(doInfoChange);
        }
        /**
         * Attribute changes do not alter the text, so they are ignored.
         */
        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * A SignDocument listener.
     */
    private class SignDocumentListener implements DocumentListener {
        /**
         * Each text change refreshes the sign highlight, which then queues checkEnable.
         */
        public void insertUpdate(DocumentEvent e) {
            SwingUtilities.invokeLater(doSignInfoChange);
        }
        public void removeUpdate(DocumentEvent e) {
            SwingUtilities.invokeLater(doSignInfoChange);
        }
        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * A Premise Document listener.
     */
    private class PremiseDocumentListener implements DocumentListener {
        /**
         * Deferred because doPremiseInfoChange can change depChoice and through it this same
         * document, which Swing does not allow during a document notification.
         */
        public void insertUpdate(DocumentEvent e) {
            SwingUtilities.invokeLater(doPremiseInfoChange);
        }
        public void removeUpdate(DocumentEvent e) {
            SwingUtilities.invokeLater(doPremiseInfoChange);
        }
        public void changedUpdate(DocumentEvent e) {
        }
    }
    
    /**
     * A Loc Document listener.
     */
    private class LocDocumentListener implements DocumentListener {
        /**
         * Typing a location code selects the matching location once the insert or removal is done.
         */
        public void insertUpdate(DocumentEvent e) {
            SwingUtilities.invokeLater(doLocInfoChange);
        }
        public void removeUpdate(DocumentEvent e) {
            SwingUtilities.invokeLater(doLocInfoChange);
        }
        public void changedUpdate(DocumentEvent e) {
        }
    }
        
    /**
     * An Account document listener.
     */
    private class FundDocumentListener implements DocumentListener {
        /**
         * Typing an account name selects the matching funding entry once the edit is done.
         */
        public void insertUpdate(DocumentEvent e) {
            SwingUtilities.invokeLater(doAccountInfoChange);
        }
        public void removeUpdate(DocumentEvent e) {
            SwingUtilities.invokeLater(doAccountInfoChange);
        }
        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * The traversion policy for this class.
     */    
    private class TravPolicyA extends FocusTraversalPolicy {
        /**
         * The order number field is where focus starts when the dialog opens.
         */
        public Component getDefaultComponent(Container focusCycleRoot) {
            return orderNumberTxtFld;            
        }
        public Component getFirstComponent(Container focusCycleRoot) {
            return orderNumberTxtFld;          
        }
        public Component getLastComponent(Container focusCycleRoot) {
            // Cancel ends the cycle, matching getComponentAfter, which wraps from Cancel back to
            // the order number.
            return cancelBtn;            
        }
        public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
            // Components not named below fall back to the order number field.
            Component retComp = orderNumberTxtFld;
            if (aComponent == orderNumberTxtFld) {
                retComp = depCodeTxtFld;
            } else if (aComponent == depCodeTxtFld) {
                retComp = depChoice;
            } else if (aComponent == depChoice) {
                retComp = locCodeTxtFld;
            } else if (aComponent == locCodeTxtFld) {
                retComp = locChoice;
            } else if (aComponent == locChoice) {
                retComp = signTxtFld;
            } else if (aComponent == signTxtFld) {
                retComp = circCatChoice;
            } else if (aComponent == circCatChoice) {
                retComp = previousCircCatChoice;
            } else if (aComponent == previousCircCatChoice) {
                retComp = circCatRuleChoice;
            } else if (aComponent == circCatRuleChoice) {
                retComp = loanTimeTxtFld;
            } else if (aComponent == loanTimeTxtFld) {
                retComp = fundCodeTxtFld;
            } else if (aComponent == fundCodeTxtFld) {
                retComp = fundingChoice;
            } else if (aComponent == fundingChoice) {
                retComp = handleTypeChoice;
            } else if (aComponent == handleTypeChoice) {
                retComp = availableTxtFld;
            } else if (aComponent == availableTxtFld) {
                retComp = stackTxtFld;
            } else if (aComponent == stackTxtFld) {
                retComp = internalTextArea;
            } else if (aComponent == internalTextArea) {
                retComp = supplierTextArea;
            } else if (aComponent == supplierTextArea) {
                retComp = noteTextArea;
            } else if (aComponent == supplierScrollPane) {
                retComp = supplierTextArea;
            } else if (aComponent == internalScrollPane) {
                retComp = internalTextArea;
            } else if (aComponent == noteTextArea) {
                retComp = externalNoteTextArea;
            }  else if (aComponent == externalNoteTextArea) {
                retComp = arrivalChkBox;            
            } else if (aComponent == arrivalChkBox) {
                retComp = locatedChkBox;            
            } else if (aComponent == locatedChkBox) {
                // A disabled external check box, under expectancy, is skipped.
                if (externalChkBox.isEnabled()) {
                    retComp = externalChkBox;
                } else {
                    retComp = prenumerationRadioBtn;
                }
            } else if (aComponent == externalChkBox) {
                retComp = prenumerationRadioBtn;            
            } else if (aComponent == prenumerationRadioBtn) {
                // A disabled expectancy radio button, in MODIFY mode for prenumeration records, is
                // skipped.
                if (expectancyRadioButton.isEnabled()) {
                    retComp = expectancyRadioButton;     
                } else {
                    retComp = periodStartTxtFld;                 
                }
            } else if (aComponent == expectancyRadioButton) {
                // Under expectancy the dates are read-only, so focus jumps straight to the
                // expectancy text.
                if (prenumerationRadioBtn.isSelected()) {
                    retComp = periodStartTxtFld;    
                } else {
                    retComp = expectancyTxtArea;    
            }
            } else if (aComponent == expectancyScrollPane) {
                retComp = expectancyTxtArea;                
            } else if (aComponent == periodStartTxtFld) {
                retComp = periodEndTxtFld;
            } else if (aComponent == periodEndTxtFld) {
                retComp = orderDateTxtFld;
            } else if (aComponent == orderDateTxtFld) {
                retComp = expectancyTxtArea;
            } else if (aComponent == expectancyTxtArea) {
                // Skips OK while it is disabled, going straight to Cancel.
                if (okBtn.isEnabled()) {
                    retComp = okBtn;                
                } else {
                    retComp = cancelBtn;
                }
            } else if (aComponent == okBtn) {
                retComp = cancelBtn;
            } else if (aComponent == cancelBtn) {
                // Wraps round to the start of the cycle.
                retComp = orderNumberTxtFld;                
            }
            return retComp;            
        }
        
        public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
            // Reverse of getComponentAfter; unknown components again fall back to the order number
            // field.
            Component retComp = orderNumberTxtFld;
            if (aComponent == orderNumberTxtFld) {
                // Back from the first component wraps to Cancel.
                retComp = cancelBtn;
            } else if (aComponent == depCodeTxtFld) {
                retComp = orderNumberTxtFld;                
            } else if (aComponent == depChoice) {
                retComp = depCodeTxtFld;                
            } else if (aComponent == locCodeTxtFld) {
                retComp = depChoice;                
            } else if (aComponent == locChoice) {
                retComp = locCodeTxtFld;                
            } else if (aComponent == signTxtFld) {
                retComp = locChoice;
            } else if (aComponent == circCatChoice) {
                retComp = signTxtFld;
            } else if (aComponent == previousCircCatChoice) {
                retComp = circCatChoice;
            } else if (aComponent == circCatRuleChoice) {
                retComp = previousCircCatChoice;            
            } else if (aComponent == loanTimeTxtFld) {
                retComp = circCatRuleChoice;            
            } else if (aComponent == fundCodeTxtFld) {
                retComp = loanTimeTxtFld;            
            } else if (aComponent == fundingChoice) {
                retComp = fundCodeTxtFld;
            } else if (aComponent == handleTypeChoice) {
                retComp = fundingChoice;
            } else if (aComponent == availableTxtFld) {
                retComp = handleTypeChoice;
            } else if (aComponent == stackTxtFld) {
                retComp = availableTxtFld;
            } else if (aComponent == internalTextArea) {
                retComp = stackTxtFld;
            } else if (aComponent == supplierTextArea) {
                retComp = internalTextArea;
            } else if (aComponent == supplierScrollPane) {
                retComp = internalTextArea;
            } else if (aComponent == internalScrollPane) {
                retComp = stackTxtFld;
            } else if (aComponent == noteTextArea) {
                retComp = supplierTextArea;
            } else if (aComponent == externalNoteTextArea) {
                retComp = noteTextArea;                
            } else if (aComponent == arrivalChkBox) {
                retComp = externalNoteTextArea;     
            } else if (aComponent == locatedChkBox) {
                retComp = arrivalChkBox;     
            } else if (aComponent == externalChkBox) {
                retComp = locatedChkBox;
            } else if (aComponent == prenumerationRadioBtn) {
                // Same skipping of the disabled external check box as going forward.
                if (externalChkBox.isEnabled()) {
                    retComp = externalChkBox;            
                } else {
                    retComp = locatedChkBox;            
                }
            } else if (aComponent == expectancyRadioButton) {
                retComp = prenumerationRadioBtn;            
            } else if (aComponent == periodStartTxtFld) {
                // Same skipping of the disabled expectancy radio button as going forward.
                if (expectancyRadioButton.isEnabled()) {
                    retComp = expectancyRadioButton;            
                } else {
                    retComp = prenumerationRadioBtn;            
                }
            } else if (aComponent == periodEndTxtFld) {
                retComp = periodStartTxtFld;                
            } else if (aComponent == orderDateTxtFld) {
                retComp = periodEndTxtFld;                
            } else if (aComponent == expectancyScrollPane) {
                retComp = expectancyRadioButton;            
            } else if (aComponent == expectancyTxtArea) {
                // From the expectancy area or its scroll pane, back goes to the expectancy radio
                // button.
                retComp = expectancyRadioButton;                
            } else if (aComponent == okBtn) {
                retComp = expectancyTxtArea;
            } else if (aComponent == cancelBtn) {
                // Back from Cancel skips a disabled OK.
                if (okBtn.isEnabled()) {
                    retComp = okBtn;                
                } else {
                    retComp = expectancyTxtArea;
                }
            }
            return retComp;            
        }
    }

    /**
     * An internal class that handles loan time key actions.
     */    
    private class LoanTimeKeyListener extends KeyAdapter {
        public void keyTyped(KeyEvent e) {
            // keyTyped sees the character before it reaches the document, so consuming it here
            // keeps it out of the field.
            char ch = e.getKeyChar();
            if (e.getKeyCode() ==  KeyEvent.VK_DELETE ||
                e.getKeyCode() ==  KeyEvent.VK_BACK_SPACE ||
                e.getKeyCode() ==  KeyEvent.VK_LEFT ||
                e.getKeyCode() ==  KeyEvent.VK_RIGHT) {   
                SwingUtilities.invokeLater(doLoanTimeInfoChange);
           } else if ((ch >= (char)48 && ch <= (char)57) || ch == (char)8) {
                SwingUtilities.invokeLater(doLoanTimeInfoChange);
            } else {
                // Any other typed character is dropped; pasted text never passes through here.
                e.consume();
            }
        }
    }

    /**
     * An internal class that handles Date document listener.
     */    
    private class DateDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            // Only inserts longer than one character, such as setText or a paste, are rechecked
            // here; single typed characters are covered by DateKeyListener. Typing one digit
            // inserts length 1 and is skipped, pasting a ten-character date inserts length 10 and
            // is checked.
            if (e.getLength() > 1) {
                SwingUtilities.invokeLater(doInfoChange);
            }
        }
        public void removeUpdate(DocumentEvent e) {
            // A multi-character removal is rechecked only when it leaves the field empty, as after
            // select-all and delete.
            if (e.getLength() > 1) {
                Document doc = e.getDocument();
                if (doc.getLength() == 0) {
                    SwingUtilities.invokeLater(doInfoChange);
                }
            }
        }
        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * An internal class that handles Date key actions.
     */    
    private class DateKeyListener extends KeyAdapter {
        public void keyTyped(KeyEvent e) {
            char ch = e.getKeyChar();
            // Backspace, delete, '-' and 'm' are let through together with the digits; other typed
            // characters are consumed.
            if (ch == (char)8 || ch == (char)127 || ch == (char)45 || ch == (char)109) {
                // Accepted keys queue checkEnable, which runs after the character has reached the
                // field, so it sees the new text.
                SwingUtilities.invokeLater(doInfoChange);
            } else if (ch >= (char)48 && ch <= (char)57) {
                SwingUtilities.invokeLater(doInfoChange);
            } else {
                // Consumed characters never reach the date field.
                e.consume();
            }
        }
    }

    /**
     * An internal runnable which highlights the loan time field when it has a value and rechecks the ok button.
     */
    final Runnable doLoanTimeInfoChange = new Runnable() {
        public void run() {
            // Yellow marks a deviating loan time; an empty field gets the standard text background
            // back.
            if (loanTimeTxtFld.getText().length() > 0) {
                loanTimeTxtFld.setBackground(Color.yellow);                
            } else {
                loanTimeTxtFld.setBackground(SystemColor.text); 
            }       
            // The OK state is rechecked after the highlight, so an unparsable value disables OK.
            SwingUtilities.invokeLater(doInfoChange);
        }
    };
    
    /**
     * An internal runnable to handle the circulation category info change events.
     */
    final Runnable doCircCatInfoChange = new Runnable() {
        public void run() {
            // Index above 0 means a real category is chosen and the combo is marked yellow; the
            // placeholder restores the standard background.
            if (circCatChoice.getSelectedIndex() > 0) {
                circCatChoice.setBackground(Color.yellow);                
            } else {
                circCatChoice.setBackground(SystemColor.text); 
            }      
            SwingUtilities.invokeLater(doInfoChange);
        }
    };

    /**
     * An internal runnable to handle the previous circulation category info change events.
     */
    final Runnable doPreviousCircCatInfoChange = new Runnable() {
        public void run() {
            // Same highlight rule for the previous category.
            if (previousCircCatChoice.getSelectedIndex() > 0) {
                previousCircCatChoice.setBackground(Color.yellow);                
            } else {
                previousCircCatChoice.setBackground(SystemColor.text); 
            }      
            SwingUtilities.invokeLater(doInfoChange);
        }
    };
    
    /**
     * An internal runnable to handle the circulation rule info change events.
     */
    final Runnable doCircCatRuleInfoChange = new Runnable() {
        public void run() {
            // Same highlight rule for the rule choice.
            if (circCatRuleChoice.getSelectedIndex() > 0) {
                circCatRuleChoice.setBackground(Color.yellow);                
            } else {
                circCatRuleChoice.setBackground(SystemColor.text); 
            }      
            SwingUtilities.invokeLater(doInfoChange);
        }
    };    
    
    
    /**
     * An internal runnable which highlights the sign field when it has a value and rechecks the ok button.
     */
    final Runnable doSignInfoChange = new Runnable() {
    public void run() {
            // Yellow while a deviating shelf mark is entered, the standard background once it is
            // cleared.
            if (signTxtFld.getText().length() > 0) {
                signTxtFld.setBackground(Color.yellow);
            } else {
                signTxtFld.setBackground(SystemColor.text);
            }
            SwingUtilities.invokeLater(doInfoChange);
        }
    };

    /**
     * An internal runnable which enables the button after a document action.
     */
    final Runnable doInfoChange = new Runnable() {
    public void run() {
            // Every change path in the dialog ends here, so checkEnable is the single place that
            // decides the OK state.
            checkEnable();
        }
    };

    /**
     * An internal runnable which sets the location choice according to loc code text field.
     */
    final Runnable doLocInfoChange = new Runnable() {
        public void run() {
            // indexOfLocation returns the combo index itself, or 0 for no match; a code matching
            // allowedLocations element 1 selects entry 2.
            int index = indexOfLocation(locCodeTxtFld.getText());    
            // Detached so the selection does not fire LocItemListener and rewrite the code the
            // user is typing.
            locChoice.removeItemListener(locItemListener);            
            locChoice.setSelectedIndex(index);    
            locChoice.addItemListener(locItemListener);            
            SwingUtilities.invokeLater(doInfoChange);
         }
    };
    /**
     * An internal runnable which sets the account choice according to account code text field.
     */
    final Runnable doAccountInfoChange = new Runnable() {
        public void run() {
            // indexOfAccount returns the combo index, or 0 when no account name matches the typed
            // text.
            int index = indexOfAccount(fundCodeTxtFld.getText());    
            // Detached so the selection does not rewrite the code field mid-typing.
            fundingChoice.removeItemListener(fundItemListener);            
            fundingChoice.setSelectedIndex(index);    
            fundingChoice.addItemListener(fundItemListener);            
            SwingUtilities.invokeLater(doInfoChange);
         }
    };
    /**
     * An internal runnable which sets the premise choice according to department code text field.
     */
    final Runnable doPremiseInfoChange = new Runnable() {
        public void run() {
            // indexOfPremise(String) returns the combo index, or 0 when no premise has this code.
            int index = indexOfPremise(depCodeTxtFld.getText());    
            // No match: locations and funding are cleared, and depChoice is reset with its
            // listener detached, because PremiseItemListener would otherwise empty the code field
            // the user is still typing.
            if (index == 0) {
                setLocationChoice(null, null);
                fundingChoice.setSelectedIndex(0);
                depChoice.removeItemListener(premItemListener);            
                depChoice.setSelectedIndex(index);
                depChoice.addItemListener(premItemListener);
            } else {
            	// A match goes through PremiseItemListener, which fills the code, reloads
            	// locations and selects the default account.
            	depChoice.setSelectedIndex(index);    
            }
            SwingUtilities.invokeLater(doInfoChange);
        }
    };

    /**
     * Is the ok button allowed to be enabled?. Will enable it or not in that case.
     *
     * @return void.
     */
    void checkEnable () {
        // Example: with department and location chosen, a changed record, prenumeration selected
        // and an empty start date, enable ends false and Cancel becomes the default button.
        boolean enable = false;
        
        // A real department and location are required; otherwise enable stays false.
        if (depChoice.getSelectedIndex() > 0 && locChoice.getSelectedIndex() > 0) {
            // Compares the original record with a freshly built one through PeSubDetailCon.equals;
            // with no original data OK stays disabled.
            if (data != null && data.equals(getInputData()) == false) { // Has data been changed?
                enable = true;
            } else {
                enable = false;            
            }
            // Text that getInputData cannot parse as an Integer keeps OK disabled.
            if (loanTimeTxtFld.getText().length() > 0 && getInputData().getDeviatingLoanTime() == null) {
                enable = false;
            }
            if (prenumerationRadioBtn.isSelected()) {
                // Under prenumeration the start date is required and must be valid; the end and
                // order dates only have to be valid.
                if (periodStartTxtFld.getText().length() == 0) {
                    enable = false;
                } else if (!periodStartTxtFld.isValidDate()) {
                    enable = false;
                }
                if (!periodEndTxtFld.isValidDate()) {
                    enable = false;
                }
                if (!orderDateTxtFld.isValidDate()) {
                    enable = false;                    
                }
            }
        }
        // The enabled OK becomes the default button; otherwise Cancel takes that role.
        if (enable) {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);                
        } else {
            okBtn.setEnabled(false);
            setDefaultBtn(cancelBtn);                
        }
    }

    /**
     * Check if a premise is present, if so return its position in the premise list.
     *
     * @return int The Premise position or -1 if not present.
     */
    private int indexOfPremise (Integer key) {
        // Returns the vector index or -1; callers add 1 to get the combo index, so -1 lands on the
        // placeholder.
        int index = -1;
        if (key != null && allowedPremises != null) {
            Iterator<AcRestricted.OrgEntry> it = allowedPremises.iterator();
            AcRestricted.OrgEntry entry = null;
            while (it.hasNext()) {
                entry = it.next();
                // Matches on premOrgId through compareTo; null entries in the vector are passed
                // over.
                if (entry != null &&
                    entry.premOrgId.compareTo(key) == 0) {
                    // indexOf returns the first element equal to the match, which is its vector
                    // position.
                    index = allowedPremises.indexOf(entry);
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Check if a premise present baesed on the premisecode, if so return it´s combo box position + 1.
     *
     * @return int The Premise position or 0 if not present.
     */
    int indexOfPremise (String code) {
        // Unlike the Integer overload, this returns the combo index directly: a code matching
        // element 0 gives 1, no match gives 0; code must not be null, as equals is called on it.
        int index = 0;
        // An empty code gives 0 at once, selecting the placeholder.
        if (allowedPremises != null && code.equals("") == false) {
            AcRestricted.OrgEntry entry = null;
            int tmpindex = 0;
            Iterator<AcRestricted.OrgEntry> it = allowedPremises.iterator();
            while (it.hasNext()) {
                entry = it.next();
                if (code.equals(entry.code)) {
                    // tmpindex counts vector positions, so +1 converts to the combo index.
                    index = tmpindex + 1;
                    break;
                }
                tmpindex++;
            }
        }
        return index;
    }
     
    /**
     * Check if an account is present, if so return its position in the funding list.
     *
     * @return int The account position or -1 if not present.
     */
    private int indexOfFunding (Integer key) {
        // Returns the vector index of the account with this id, or -1; setData adds 1 for the
        // combo index.
        int index = -1;
        if (key != null && allowedFundings != null) {
            Iterator<AcRestricted.AccountEntry> it = allowedFundings.iterator();
            AcRestricted.AccountEntry entry = null;
            while (it.hasNext()) {
                entry = it.next();
                // Accounts are compared by their int id against the unboxed key.
                if (entry != null && key != null &&
                    entry.accountId == key.intValue()) {
                    index = allowedFundings.indexOf(entry);
                    break;
                }
            }
        }
        return index;        
    }
  
    /**
     * Check if a location present, if so return it´s combo box position + 1.
     *
     * @return int The location position or 0 if not present.
     */
    int indexOfLocation (String code) {
        // Returns the combo index of the location whose code equals the text, or 0 for empty text
        // or no match.
        int index = 0;
        if (allowedLocations != null && code.equals("") == false) {
            AcRestricted.LocalEntry entry = null;
            int tmpindex = 0;
            Iterator<AcRestricted.LocalEntry> it = allowedLocations.iterator();
            while (it.hasNext()) {
                entry = it.next();
                // The location's code, the same text LocItemListener writes into the code field.
                if (code.equals(entry.code)) {
                    index = tmpindex + 1;
                    break;
                }
                tmpindex++;
            }
        }
        return index;
    }
    
    /**
     * Check if an account present, if so return it´s combo box position + 1.
     *
     * @return int The account position or 0 if not present.
     */
    int indexOfAccount (String code) {
        // Matches on the account name, which FundItemListener writes into the code field, and
        // returns the combo index or 0.
        int index = 0;
        if (allowedFundings != null && code.equals("") == false) {
            AcRestricted.AccountEntry entry = null;
            int tmpindex = 0;
            Iterator<AcRestricted.AccountEntry> it = allowedFundings.iterator();
            while (it.hasNext()) {
                entry = it.next();
                // A null name never matches, since equals is called on the typed code.
                if (code.equals(entry.name)) {
                    index = tmpindex + 1;
                    break;
                }
                tmpindex++;
            }
        }
        return index;        
    }
 }
