package se.obteza.humlan.ill;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidEnabledMediaTypeEnum;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.BorrReceiver;

/**
 * Bookit ILL input screen.
 */
public class IllOrderFrame extends BookitJFrame implements BorrReceiver {

    /* Contruct the UI components */
    private JTabbedPane orderTabPnl = new JTabbedPane();

    // Search tab
    private BookitJTextField ciLabelTxtFld = new BookitJTextField();

    private BookitJTextField illIdTxtFld = new BookitJTextField();

    private BookitJTextField searchTitleNoTxtFld = new BookitJTextField();

    private BookitJTextField searchExternalDescrTxtFld = new BookitJTextField();

    private JComboBox<String> getAtChoice = new JComboBox<>();

    private JComboBox<String> libChoice = new JComboBox<>();

    private DateJTextField fromTxtFld = new DateJTextField(this);

    private DateJTextField toTxtFld = new DateJTextField(this);

    private JComboBox<String> userChoice = new JComboBox<>();

    private BookitJTextField searchTitleTxtFld = new BookitJTextField();

    private BookitJTextField searchNoteTxtFld = new BookitJTextField();

    private BookitJTextField borrCardNoTxtFld = new BookitJTextField();

    private JButton searchBorrBtn = new JButton();

    private JCheckBox insertedChkBx = new JCheckBox();

    private JCheckBox orderedChkBx = new JCheckBox();

    private JCheckBox deliveredChkBx = new JCheckBox();

    private JCheckBox canceledChkBx = new JCheckBox();

    private JCheckBox finishedChkBx = new JCheckBox();

    private JCheckBox articleChkBx = new JCheckBox();

    private JButton searchBtn = new DefaultActionButton();

    private JCheckBox searchRenQChkBx = new JCheckBox();

    private JButton copyBtn = new DefaultActionButton();

    private JButton clearBtn = new DefaultActionButton();

    // Display filter

    private JButton markAllBtn = new DefaultActionButton();

    private JButton unMarkAllBtn = new DefaultActionButton();

    // Order tab
    private BookitJTextField borrCardTxtFld = new BookitJTextField();

    private JButton borrBtn = new JButton();

    private BorrowerJButton borrInfBtn = new BorrowerJButton();

    private JButton borrEMailBtn = new DefaultActionButton();

    private BookitJTextField borrTxtFld = new BookitJTextField();

    private JButton printBorrAddrLabelBtn = new DefaultActionButton();

    private BookitJTextField isbnTxtFld = new BookitJTextField();

    private BookitJTextField authorTxtFld = new BookitJTextField();

    private BookitJTextField locMarcTxtFld = new BookitJTextField();

    private BookitJTextField titleTxtFld = new BookitJTextField();

    private BookitJTextField editionTxtFld = new BookitJTextField();

    private BookitJTextField placeTxtFld = new BookitJTextField();

    private BookitJTextField publYearTxtFld = new BookitJTextField();

    private BookitJTextField volTxtFld = new BookitJTextField();

    private JComboBox<String> langChoice = new JComboBox<>();

    private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();

    private JComboBox<String> illCatChoice = new JComboBox<>();

    private JComboBox<String> deliveredFromChoice = new JComboBox<>();

    private BookitJTextField magTxtFld = new BookitJTextField();

    private BookitJTextField pagesTxtFld = new BookitJTextField();

    private BookitJTextField numberingTxtFld = new BookitJTextField();

    private BookitJTextArea descTxtArea = new BookitJTextArea("", 0, 0);

    private BookitJTextArea locNoteTxtArea = new BookitJTextArea("", 0, 0);

    private JButton newTitleBtn = new DefaultActionButton();

    private DeleteJButton delTitleBtn = new DeleteJButton();

    // Status tab
    private JButton saveBtn = new DefaultActionButton();

    private JComboBox<String> delToChoice = new JComboBox<>();

    private JComboBox<String> delOnChoice = new JComboBox<>();

    private DateJTextField toDateTxtFld = new DateJTextField(this);

    private JComboBox<String> orderFromChoice = new JComboBox<>();

    private AddJButton addBtn = new AddJButton();

    private DeleteJButton delBtn = new DeleteJButton();

    private JComboBox<String> retToChoice = new JComboBox<>();

    private JButton printRetToAddrLabelBtn = new DefaultActionButton();

    private JCheckBox arrRegChkBx = new JCheckBox();

    private JButton printBtn = new DefaultActionButton();

    private JCheckBox onlineChkBx = new JCheckBox();

    private JButton orderBtn = new DefaultActionButton();

    private JButton arrRegBtn = new DefaultActionButton();

    private JButton retBtn = new DefaultActionButton();

    private BookitJTextField circLblTxtFld = new BookitJTextField();

    private BookitJTextField loanLblTxtFld = new BookitJTextField();

    private DateJTextField dueDateTxtFld = new DateJTextField(this);

    private DateJTextField dueDateLoanTxtFld = new DateJTextField(this);

    private DateJTextField returnTxtFld = new DateJTextField(this);

    private BookitJTextArea noteTxtArea = new BookitJTextArea("", 0, 0);

    // Buttons
    private JButton prevBtn = new DefaultActionButton();

    private JButton nextBtn = new DefaultActionButton();

    /* Used in tab and panel headers */
    private String[] tabHeaders;

    /* Construct main artifacts */
    public IllOrderFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // The order of these calls matters. initLayout indexes tabHeaders[0..3], so initBTJ has to
        // fill tabHeaders with at least four entries first or initLayout fails with a null or
        // out-of-bounds error. createTables also runs before initLayout, so the hit table exists
        // when the hitlist tab is built.
        initBTJ();
        createTables();
        initLayout();

        // One SymAction instance serves every button and Enter-key text field. The handler must
        // tell sources apart by event source, so any new button registered here also needs a
        // branch there.
        SymAction lSymAction = new SymAction();
        searchBtn.addActionListener(lSymAction);

        copyBtn.addActionListener(lSymAction);

        clearBtn.addActionListener(lSymAction);

        borrBtn.addActionListener(lSymAction);
        newTitleBtn.addActionListener(lSymAction);
        delTitleBtn.addActionListener(lSymAction);

        addBtn.addActionListener(lSymAction);
        delBtn.addActionListener(lSymAction);

        orderBtn.addActionListener(lSymAction);
        arrRegBtn.addActionListener(lSymAction);
        retBtn.addActionListener(lSymAction);
        prevBtn.addActionListener(lSymAction);
        nextBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        searchBorrBtn.addActionListener(lSymAction);
        // Both card number fields fire an action on Enter as well as through their buttons, so a
        // card number can be looked up without clicking.
        borrCardNoTxtFld.addActionListener(lSymAction);
        borrCardTxtFld.addActionListener(lSymAction);
        borrInfBtn.addActionListener(lSymAction);
        borrEMailBtn.addActionListener(lSymAction);
        printBorrAddrLabelBtn.addActionListener(lSymAction);
        printRetToAddrLabelBtn.addActionListener(lSymAction);
        printBtn.addActionListener(lSymAction);
        saveStatusBtn.addActionListener(lSymAction);

        reminderManyBtn.addActionListener(lSymAction);
        reminderBtn.addActionListener(lSymAction);
        renewalBtn.addActionListener(lSymAction);

        markAllBtn.addActionListener(lSymAction);
        unMarkAllBtn.addActionListener(lSymAction);

        // SymText - events when text is changed.
        ciLabelTxtFld.getDocument().addDocumentListener(new SymText(ciLabelTxtFld));
        illIdTxtFld.getDocument().addDocumentListener(new SymText(illIdTxtFld));
        searchTitleNoTxtFld.getDocument().addDocumentListener(new SymText(searchTitleNoTxtFld));
        searchExternalDescrTxtFld.getDocument().addDocumentListener(new SymText(searchExternalDescrTxtFld));
        searchTitleTxtFld.getDocument().addDocumentListener(new SymText(searchTitleTxtFld));
        searchNoteTxtFld.getDocument().addDocumentListener(new SymText(searchNoteTxtFld));
        borrCardNoTxtFld.getDocument().addDocumentListener(new SymText(borrCardNoTxtFld));
        borrTxtFld.getDocument().addDocumentListener(new SymText(borrTxtFld));
        isbnTxtFld.getDocument().addDocumentListener(new SymText(isbnTxtFld));
        authorTxtFld.getDocument().addDocumentListener(new SymText(authorTxtFld));
        titleTxtFld.getDocument().addDocumentListener(new SymText(titleTxtFld));
        magTxtFld.getDocument().addDocumentListener(new SymText(magTxtFld));
        locMarcTxtFld.getDocument().addDocumentListener(new SymText(locMarcTxtFld));
        editionTxtFld.getDocument().addDocumentListener(new SymText(editionTxtFld));
        placeTxtFld.getDocument().addDocumentListener(new SymText(placeTxtFld));
        publYearTxtFld.getDocument().addDocumentListener(new SymText(publYearTxtFld));
        volTxtFld.getDocument().addDocumentListener(new SymText(volTxtFld));
        pagesTxtFld.getDocument().addDocumentListener(new SymText(pagesTxtFld));
        numberingTxtFld.getDocument().addDocumentListener(new SymText(numberingTxtFld));
        descTxtArea.getDocument().addDocumentListener(new SymText(descTxtArea));
        noteTxtArea.getDocument().addDocumentListener(new SymText(noteTxtArea));
        locNoteTxtArea.getDocument().addDocumentListener(new SymText(locNoteTxtArea));
        toDateTxtFld.getDocument().addDocumentListener(new SymText(toDateTxtFld));
        circLblTxtFld.getDocument().addDocumentListener(new SymText(circLblTxtFld));
        loanLblTxtFld.getDocument().addDocumentListener(new SymText(loanLblTxtFld));
        dueDateTxtFld.getDocument().addDocumentListener(new SymText(dueDateTxtFld));
        returnTxtFld.getDocument().addDocumentListener(new SymText(returnTxtFld));
        dueDateLoanTxtFld.getDocument().addDocumentListener(new SymText(dueDateLoanTxtFld));

        SymItem lSymItem = new SymItem();
        libChoice.addItemListener(lSymItem);
        searchDeliveredChoice.addItemListener(lSymItem);
        getAtChoice.addItemListener(lSymItem);
        userChoice.addItemListener(lSymItem);
        delOnChoice.addItemListener(lSymItem);
        orderFromChoice.addItemListener(lSymItem);
        delToChoice.addItemListener(lSymItem);
        retToChoice.addItemListener(lSymItem);
        deliveredFromChoice.addItemListener(lSymItem);
        arrRegChkBx.addItemListener(lSymItem);
        articleChkBx.addItemListener(lSymItem);
        langChoice.addItemListener(lSymItem);
        onlineChkBx.addItemListener(lSymItem);
        objCodeChoice.addItemListener(lSymItem);
        illCatChoice.addItemListener(lSymItem);
        searchRenQChkBx.addItemListener(lSymItem);

        // The five status check boxes use their own listener, apart from SymItem, so toggling them
        // goes through the display filter handling and not the general item handling.
        SymChkBxItem lSymChkBxItem = new SymChkBxItem();
        insertedChkBx.addItemListener(lSymChkBxItem);
        orderedChkBx.addItemListener(lSymChkBxItem);
        deliveredChkBx.addItemListener(lSymChkBxItem);
        canceledChkBx.addItemListener(lSymChkBxItem);
        finishedChkBx.addItemListener(lSymChkBxItem);

        SymKey aSymKey = new SymKey();
        descTxtArea.addKeyListener(aSymKey);
        locNoteTxtArea.addKeyListener(aSymKey);
        noteTxtArea.addKeyListener(aSymKey);

        SymFocus symFocus = new SymFocus();
        // Only the search card field listens for focus, so leaving it can react to a typed card
        // number.
        borrCardNoTxtFld.addFocusListener(symFocus);

        SymPropertyChange lSymChange = new SymPropertyChange();
        orderTabPnl.addChangeListener(lSymChange);

        // One TextListener watches all the search date ranges. Any date field added to the search
        // panel needs to be registered here as well, or its changes go unnoticed.
        TextListener textListener = new TextListener();
        validToDateTxtFld.getDocument().addDocumentListener(textListener);
        validFromDateTxtFld.getDocument().addDocumentListener(textListener);
        reminderToDateTxtFld.getDocument().addDocumentListener(textListener);
        reminderFromDateTxtFld.getDocument().addDocumentListener(textListener);

        fromTxtFld.getDocument().addDocumentListener(textListener);
        toTxtFld.getDocument().addDocumentListener(textListener);

        orderToDateTxtFld.getDocument().addDocumentListener(textListener);
        orderFromDateTxtFld.getDocument().addDocumentListener(textListener);

        completeToDateTxtFld.getDocument().addDocumentListener(textListener);
        completeFromDateTxtFld.getDocument().addDocumentListener(textListener);

        // Show the search tab; the hitlist and status tabs start disabled
        orderTabPnl.setSelectedIndex(0);
        // Tab indexes follow the order tabs are added in initLayout: 0 search, 1 hitlist, 2 order,
        // 3 status. Tabs 1 and 3 stay disabled until code elsewhere enables them, so only search
        // and order can be reached at first.
        orderTabPnl.setEnabledAt(1, false);
        orderTabPnl.setEnabledAt(3, false);

        // Item labels and patron cards read by RFID go straight into these two search fields. The
        // manager is started only after both fields are added.
        RFIDManager.getInstance().addTextField(ciLabelTxtFld, RfidEnabledMediaTypeEnum.ITEM_LABEL)
                .addTextField(borrCardNoTxtFld, RfidEnabledMediaTypeEnum.PATRON_CARD_ID).start();
        // This runs last, after layout, because it changes the fonts of labels that are already
        // placed.
        initRequiredFields();
    }

    /**
     * Builds the required field list. Title is always required. Media type and publication year
     * are required only when their keys appear in the comma separated
     * GlobalParams.REQUIRED_FIELDS_ILL. Entries are trimmed, so "title, media_type" matches too.
     * Unknown keys are ignored. A required label is shown in bold.
     */
    private void initRequiredFields() {
        // On an empty setting split gives one empty entry that matches nothing, so only title
        // stays required.
        String fields[] = GlobalParams.REQUIRED_FIELDS_ILL.split(",");

        requiredFields.add(new RequiredField(titleLbl, titleTxtFld));
        titleLbl.setFont(boldFontS);

        for (String field : fields) {
            // There is no break, so a key listed twice adds the same RequiredField twice.
            if (field.trim().equals("media_type")) {
                requiredFields.add(new RequiredField(objCodeLbl, objCodeChoice));
                objCodeLbl.setFont(boldFontS);
            }
            if (field.trim().equals("publication_year")) {
                requiredFields.add(new RequiredField(publYearLbl, publYearTxtFld));
                publYearLbl.setFont(boldFontS);
            }
        }
    }

    /**
     * The model must exist before the table is built from it.
     */
    private void createTables() {
        hitsTableModel = createHitsTableModel();
        hitsTable = createHitsTable(hitsTableModel);
    }

    /**
     * Build this IllOrderFrame using a MigLayout with a tabbed pane and a pane at bottom for the buttons.
     *
     * @throws SQLException
     */
    private void initLayout() throws SQLException {

        // The frame starts at its minimum size of 1024 x 620 and cannot shrink below that.
        setSize(1024, 620); // JFrame
        setMinWidth(1024);
        setMinHeight(620);
        changeMinWidthHeight();
        ensureMinSize();
        setLayout(new MigLayout("fill, insets 10"));
        // The tabbed pane takes all free space. The button panel docks south beneath it.
        add(orderTabPnl, "grow");

        // Tabs are added in a fixed order, and setEnabledAt and setSelectedIndex elsewhere use
        // these positions. Reordering them breaks that code.
        orderTabPnl.addTab(tabHeaders[0], createSearchTab());
        orderTabPnl.addTab(tabHeaders[1], createHitlistTab());
        orderTabPnl.addTab(tabHeaders[2], createOrderTab());
        orderTabPnl.addTab(tabHeaders[3], createStatusTab());

        add(createButtonsPanel(), "dock south");

        // Initially show the last tab
        orderTabPnl.setSelectedIndex(3);
    }

    /**
     * Adds 'Next', 'Previous' and 'Close' buttons at the bottom of the screen.
     */
    private JPanel createButtonsPanel() {
        JPanel buttonsPanel = new JPanel();
        JLabel lblFiller = new JLabel("");
        // The empty first column pushes prev, next and close to the right edge.
        buttonsPanel.setLayout(new MigLayout("insets 5 10 10 10", "[]push" + "[fill][fill][fill]", ""));
        buttonsPanel.add(lblFiller);
        buttonsPanel.add(prevBtn);
        buttonsPanel.add(nextBtn);

        // getResource returns null if the image is missing from the classpath, and building the
        // ImageIcon then fails.
        prevBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        nextBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));

        buttonsPanel.add(closeBtn);

        // No default button is set, so Enter in a field does not trigger any button in this panel.
        setDefaultBtn(null); // Set the Enter-key acceleration to no button
        // Navigation starts disabled until there are hits to step through.
        prevBtn.setEnabled(false);
        nextBtn.setEnabled(false);
        closeBtn.setEnabled(true);
        return buttonsPanel;
    }

    /**
     * Build search tab, with UI tools and layout.
     */
    private JPanel createSearchTab() {
        JPanel searchPanel = new JPanel();
        // Upper search criteria sit above the lower filter and controls row, with no gap between
        // them.
        searchPanel.setLayout(new MigLayout("insets 2 2 2 2", "[grow, fill]", "[fill] 0 [fill]"));

        // The sub-panels must be filled before the upper and lower panels that contain them are
        // put together.
        setupsearchByNumberPnl();
        setupsearchByTitlePnl();
        setupsearchByBorrowerPnl();
        setupsearchIllPnl();
        setupPnlDisplayFilter();
        setupPnlControls();
        JPanel leftUpperPanel = setupLeftUpperPanel();
        JPanel rightUpperPanel = setupRightUpperPanel();
        JPanel upperPanel = setupUpperPanel(leftUpperPanel, rightUpperPanel);
        JPanel lowerPanel = setupLowerPanel(displayFilterPnl, controlsPnl);
        searchPanel.add(upperPanel, "cell 0 0");
        searchPanel.add(lowerPanel, "cell 0 1");
        return searchPanel;
    }

    /**
     * Set-up search by number panel
     */
    private void setupsearchByNumberPnl() {
        searchByNumberPnl.setBorder(BorderFactory.createTitledBorder(searchByNumberBPnlText));
        // The label column is at least 135 wide, so labels line up across the number, title and
        // borrower panels.
        searchByNumberPnl.setLayout(new MigLayout("", "[135:pref:max][grow, fill]"));

        searchByNumberPnl.add(ciLabelLbl, "cell 0 0");
        searchByNumberPnl.add(ciLabelTxtFld, "cell 1 0");
        searchByNumberPnl.add(illIdLbl, "cell 0 1");
        searchByNumberPnl.add(illIdTxtFld, "cell 1 1");
        searchByNumberPnl.add(searchTitleNoLbl, "cell 0 2");
        searchByNumberPnl.add(searchTitleNoTxtFld, "cell 1 2");
        searchByNumberPnl.add(searchExternalDescrLbl, "cell 0 3");
        searchByNumberPnl.add(searchExternalDescrTxtFld, "cell 1 3");
    }

    /**
     * Set-up search by title panel
     */
    private void setupsearchByTitlePnl() {
        searchByTitlePnl.setBorder(BorderFactory.createTitledBorder(searchByTitleBPnlText));
        searchByTitlePnl.setLayout(new MigLayout("", "[135:pref:max][grow, fill]"));
        searchByTitlePnl.add(searchTitleLbl, "cell 0 0");
        searchByTitlePnl.add(searchTitleTxtFld, "cell 1 0");
        searchByTitlePnl.add(searchNoteLbl, "cell 0 1");
        searchByTitlePnl.add(searchNoteTxtFld, "cell 1 1");
    }

    /**
     * Set-up search by borrower panel
     */
    private void setupsearchByBorrowerPnl() {
        searchByBorrowerPnl.setBorder(BorderFactory.createTitledBorder(searchByBorrowerBPnlText));
        // The third column is fixed at 22 px for the square borrower search button.
        searchByBorrowerPnl.setLayout(new MigLayout("", "[135:pref:max] [grow, fill] [22!]", ""));

        searchByBorrowerPnl.add(borrCardNoLbl, "cell 0 0");
        searchByBorrowerPnl.add(borrCardNoTxtFld, "cell 1 0");
        searchByBorrowerPnl.add(searchBorrBtn, "cell 2 0, width 22!, height 22!");
        searchByBorrowerPnl.add(borrNameLbl, "cell 0 1");
        // The name spans the field and button columns. It is read-only and filled in from a
        // borrower lookup.
        searchByBorrowerPnl.add(borrNameTxtFld, "cell 1 1 2 1");
        borrNameTxtFld.setEditable(false);
        borrNameTxtFld.setFont(boldFontS);
    }

    /**
     * Set-up ILL search panel
     */
    private void setupsearchIllPnl() {
        searchIllPnl.setBorder(BorderFactory.createTitledBorder(searchIllBPnlText));
        // The push between rows keeps the date block at the bottom of the panel.
        searchIllPnl.setLayout(new MigLayout("", "[grow, fill]", "[grow, fill]push[fill]"));

        JPanel pnlUpper = new JPanel(new MigLayout("", "[left][grow, fill]"));
        JPanel pnlLower = new JPanel(new MigLayout("", "[left][grow, fill] [] [grow, fill]"));

        pnlUpper.add(searchDeliveredLbl, "cell 0 0");
        pnlUpper.add(searchDeliveredChoice, "cell 1 0");
        pnlUpper.add(getAtLbl, "cell 0 1");
        pnlUpper.add(getAtChoice, "cell 1 1");
        pnlUpper.add(libLbl, "cell 0 2");
        pnlUpper.add(libChoice, "cell 1 2");
        pnlUpper.add(userLbl, "cell 0 3");
        pnlUpper.add(userChoice, "cell 1 3");

        pnlLower.add(fromLbl, "cell 0 0");
        pnlLower.add(fromTxtFld, "cell 1 0");
        pnlLower.add(toLbl, "cell 2 0");
        pnlLower.add(toTxtFld, "cell 3 0");
        pnlLower.add(orderFromDateLbl, "cell 0 1");
        pnlLower.add(orderFromDateTxtFld, "cell 1 1");
        pnlLower.add(orderToDateLbl, "cell 2 1");
        pnlLower.add(orderToDateTxtFld, "cell 3 1");
        pnlLower.add(validFromDateLbl, "cell 0 2");
        pnlLower.add(validFromDateTxtFld, "cell 1 2");
        pnlLower.add(validToDateLbl, "cell 2 2");
        pnlLower.add(validToDateTxtFld, "cell 3 2");
        pnlLower.add(reminderFromDateLbl, "cell 0 3");
        pnlLower.add(reminderFromDateTxtFld, "cell 1 3");
        pnlLower.add(reminderToDateLbl, "cell 2 3");
        pnlLower.add(reminderToDateTxtFld, "cell 3 3");
        // The completed date range is read-only here, even though the TextListener still watches
        // it.
        completeFromDateTxtFld.setEditable(false);
        completeToDateTxtFld.setEditable(false);
        pnlLower.add(completeFromDateLbl, "cell 0 4");
        pnlLower.add(completeFromDateTxtFld, "cell 1 4");
        pnlLower.add(completeToDateLbl, "cell 2 4");
        pnlLower.add(completeToDateTxtFld, "cell 3 4");

        searchIllPnl.add(pnlUpper, "cell 0 0");
        searchIllPnl.add(pnlLower, "cell 0 1");
    }

    /**
     * Display filter panel
     */
    private void setupPnlDisplayFilter() {
        displayFilterPnl.setBorder(BorderFactory.createTitledBorder(displayFilterBPnlText));
        // Only five columns are declared. MigLayout adds the extra cells 5 and 6 for the mark
        // buttons on its own.
        displayFilterPnl.setLayout(new MigLayout("", "[left] [left] [left] [left] [left]", "[fill]"));
        displayFilterPnl.add(insertedChkBx, "cell 0 0");
        displayFilterPnl.add(orderedChkBx, "cell 1 0");
        displayFilterPnl.add(deliveredChkBx, "cell 2 0");
        displayFilterPnl.add(canceledChkBx, "cell 3 0");
        displayFilterPnl.add(finishedChkBx, "cell 4 0");
        displayFilterPnl.add(markAllBtn, "cell 5 0");
        displayFilterPnl.add(unMarkAllBtn, "cell 6 0");

        // By default only inserted and ordered ILLs are shown. Delivered, canceled and finished
        // stay hidden until they are checked.
        insertedChkBx.setSelected(true);
        orderedChkBx.setSelected(true);
    }
}
