package se.obteza.humlan.circulation;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;

/**
 * Borrower search window. The search tab's criteria select borrowers into a hit list, and the
 * change and action controls act on those hits.
 */
public class MBorrowerJFrame extends BookitJFrame {

    // searchTab
    private JTabbedPane searchTabPnl = new JTabbedPane();

    /**
     * Search criteria. Each control here has a counterpart with a "change" prefix further down
     * that sets the new value instead of filtering.
     */
    private JComboBox<String> institutionChoice = new JComboBox<>();
    private JComboBox<String> borrCatChoice = new JComboBox<>();
    private JComboBox<String> borrTypeChoice = new JComboBox<>();
    private JComboBox<String> borrExtra1Choice = new JComboBox<>();
    private JComboBox<String> borrExtra2Choice = new JComboBox<>();
    private BookitJComboBox geOrgUnitChoice = new BookitJComboBox();
    private BookitJComboBox ciClassChoice = new BookitJComboBox();
    private JComboBox<String> geMsgTypeChoice = new JComboBox<>();
    private DateJTextField remDateFromTxtFld = new DateJTextField(this);
    /**
     * Each "to" date field is built with an extra argument of 1 and its "from" partner with none.
     * Keep that pairing when adding a new date range.
     */
    private DateJTextField remDateToTxtFld = new DateJTextField(this, 1);
    private DateJTextField ageFromTxtFld = new DateJTextField(this);
    private DateJTextField ageToTxtFld = new DateJTextField(this, 1);
    private BookitJTextField debtAmountFromTxtFld = new BookitJTextField();
    private BookitJTextField debtAmountToTxtFld = new BookitJTextField();
    private DateJTextField createdFromTxtFld = new DateJTextField(this);
    private DateJTextField createdToTxtFld = new DateJTextField(this, 1);
    private DateJTextField validToFromTxtFld = new DateJTextField(this);
    private DateJTextField validToToTxtFld = new DateJTextField(this, 1);
    private DateJTextField debtDateFromTxtFld = new DateJTextField(this);
    private DateJTextField debtDateToTxtFld = new DateJTextField(this, 1);
    private JComboBox<String> autoUpdateTypeChoice = new JComboBox<>();
    private JCheckBox noDaysInactiveChkBx = new JCheckBox();
    private JCheckBox noDaysActiveChkBx = new JCheckBox();
    private JTextField noDaysInactiveTxtFld = new JTextField();
    private JComboBox<String> extraEligibilityChoice = new JComboBox<>();
    private BookitJComboBox extraEligibilityOrgChoice = new BookitJComboBox();

    private BookitJComboBox defPickupPlaceChoice = new BookitJComboBox();

    private JTextField emailTxtFld = new JTextField();
    private JComboBox<String> emailTypeChoice = new JComboBox<>();
    private JTextField postCodeTxtFld = new JTextField();
    private JTextField phoneTxtFld = new JTextField();
    private JTextField cityTxtFld = new JTextField();

    private JButton searchBtn = new DefaultActionButton();
    private JButton hitListBtn = new DefaultActionButton();
    private JButton clearBtn = new DefaultActionButton();
    // -----

    private JComboBox<String> SMSChoice = new JComboBox<>();

    // Right side
    // - Hit list area
    private JScrollPane hitListscrollPane = new JScrollPane();

    /**
     * These controls set new values for the selected borrowers. They are separate from the search
     * choices, so a search filter and a new value can differ.
     */
    private JComboBox<String> changeBorrCatChoice = new JComboBox<>();
    private JComboBox<String> changeBorrExtra1Choice = new JComboBox<>();
    private DateJTextField changeValidTotextField = new DateJTextField(this, 2);
    private JComboBox<String> changeBorrTypeChoice = new JComboBox<>();
    private JComboBox<String> changeBorrExtra2Choice = new JComboBox<>();
    private BookitJComboBox changeGeOrgUnitChoice = new BookitJComboBox();
    private BookitJComboBox changeCiClassChoice = new BookitJComboBox();
    private JComboBox<String> changeOvertimeChoice = new JComboBox<>();
    private JComboBox<String> changeExtraEChoice = new JComboBox<>();
    private BookitJComboBox changeDefPickupPlaceChoice = new BookitJComboBox();

    private BookitJComboBox consentedChoice = new BookitJComboBox();
    private JCheckBox haveParentChkBx = new JCheckBox();
    private JCheckBox haveCommentChkBx = new JCheckBox();
    private JCheckBox isContactChkBx = new JCheckBox();
    private JButton getAllHitsBtn = new DefaultActionButton();
    private BorrowerJButton changeBorrowerBtn = new BorrowerJButton();
    private JButton changeBorrowersBtn = new DefaultActionButton();

    private BorrowerJButton failChangeBorrowerBtn = new BorrowerJButton();

    private JComboBox<String> acceptMailingsChoice = new JComboBox<>();
    private JButton changeMessageBtn = new DefaultActionButton();
    private JButton showContactForBtn = new DefaultActionButton();
    private JButton deleteCommentBtn = new DefaultActionButton();
    private JButton changeClearBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    private JButton printBorrowBtn = new DefaultActionButton();
    private JButton okBtn = new DefaultActionButton();

    private JButton printAddrLabelsBtn = new DefaultActionButton();
    private JButton sendEmailBtn = new DefaultActionButton();
    private JButton sendSMSBtn = new DefaultActionButton();
    private JButton deleteDebtBtn = new DefaultActionButton();
    private JButton deleteBorrowersBtn = new DefaultActionButton();

    /**
     * Every button shares one SymAction, every choice and checkbox shares one MyItemListener, and
     * the text fields share one MyKeyListener. Each handler must tell controls apart by event
     * source, and a new control reacts only once it is registered here.
     */
    private void initListeners() {
        SymAction lSymAction = new SymAction();
        searchBtn.addActionListener(lSymAction);
        hitListBtn.addActionListener(lSymAction);
        clearBtn.addActionListener(lSymAction);
        printAddrLabelsBtn.addActionListener(lSymAction);
        sendEmailBtn.addActionListener(lSymAction);
        sendSMSBtn.addActionListener(lSymAction);
        changeBorrowerBtn.addActionListener(lSymAction);
        changeBorrowersBtn.addActionListener(lSymAction);
        deleteBorrowersBtn.addActionListener(lSymAction);
        deleteDebtBtn.addActionListener(lSymAction);
        deleteCommentBtn.addActionListener(lSymAction);
        changeMessageBtn.addActionListener(lSymAction);
        showContactForBtn.addActionListener(lSymAction);
        failChangeBorrowerBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        printBorrowBtn.addActionListener(lSymAction);
        changeClearBtn.addActionListener(lSymAction);
        getAllHitsBtn.addActionListener(lSymAction);

        MyItemListener itemListener = new MyItemListener();
        institutionChoice.addItemListener(itemListener);
        borrCatChoice.addItemListener(itemListener);
        borrTypeChoice.addItemListener(itemListener);
        geOrgUnitChoice.addItemListener(itemListener);
        ciClassChoice.addItemListener(itemListener);
        borrExtra1Choice.addItemListener(itemListener);
        borrExtra2Choice.addItemListener(itemListener);
        consentedChoice.addItemListener(itemListener);
        geMsgTypeChoice.addItemListener(itemListener);
        autoUpdateTypeChoice.addItemListener(itemListener);
        changeBorrExtra1Choice.addItemListener(itemListener);
        changeBorrExtra2Choice.addItemListener(itemListener);
        changeDefPickupPlaceChoice.addItemListener(itemListener);
        changeBorrTypeChoice.addItemListener(itemListener);
        changeBorrCatChoice.addItemListener(itemListener);
        changeGeOrgUnitChoice.addItemListener(itemListener);
        changeCiClassChoice.addItemListener(itemListener);
        noDaysInactiveChkBx.addItemListener(itemListener);
        noDaysActiveChkBx.addItemListener(itemListener);
        changeOvertimeChoice.addItemListener(itemListener);
        changeExtraEChoice.addItemListener(itemListener);
        emailTypeChoice.addItemListener(itemListener);
        SMSChoice.addItemListener(itemListener);
        extraEligibilityChoice.addItemListener(itemListener);
        extraEligibilityOrgChoice.addItemListener(itemListener);
        acceptMailingsChoice.addItemListener(itemListener);
        defPickupPlaceChoice.addItemListener(itemListener);
        hasNoAccountChkBx.addItemListener(itemListener);
        haveCommentChkBx.addItemListener(itemListener);
        haveParentChkBx.addItemListener(itemListener);
        isContactChkBx.addItemListener(itemListener);

        MyKeyListener textKeyListener = new MyKeyListener();
        emailTxtFld.addKeyListener(textKeyListener);
        postCodeTxtFld.addKeyListener(textKeyListener);
        phoneTxtFld.addKeyListener(textKeyListener);
        cityTxtFld.addKeyListener(textKeyListener);
        remDateFromTxtFld.addKeyListener(textKeyListener);
        remDateToTxtFld.addKeyListener(textKeyListener);
        ageFromTxtFld.addKeyListener(textKeyListener);
        ageToTxtFld.addKeyListener(textKeyListener);
        debtAmountFromTxtFld.addKeyListener(textKeyListener);
        debtAmountToTxtFld.addKeyListener(textKeyListener);
        createdFromTxtFld.addKeyListener(textKeyListener);
        createdToTxtFld.addKeyListener(textKeyListener);
        validToFromTxtFld.addKeyListener(textKeyListener);
        validToToTxtFld.addKeyListener(textKeyListener);
        debtDateFromTxtFld.addKeyListener(textKeyListener);
        debtDateToTxtFld.addKeyListener(textKeyListener);
        noDaysInactiveTxtFld.addKeyListener(textKeyListener);
        changeValidTotextField.addKeyListener(textKeyListener);

        searchTabPnl.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Inside the anonymous listener, plain "this" is the listener, so the frame method
                // is reached through MBorrowerJFrame.this.
                MBorrowerJFrame.this.tabbedPaneStateChanged();
            }
        });

        // The hit list table loads more rows when scrolled to the end
        EndListener eL = new EndListener();
        // The table itself is registered as the scroll bar's AdjustmentListener. It then raises
        // end events to eL, so both registrations are needed for more rows to load.
        hitListscrollPane.getVerticalScrollBar().addAdjustmentListener(hitListTable);
        hitListTable.addEndEventListener(eL);

    }

    /**
     * Builds the search tab with the criteria borders on the left and intervals, misc options,
     * result line and buttons on the right. Returns searchPnl.
     */
    private JPanel createSearchTab() {

        /* Search tab */
        // Main left and right area
        searchPnl.setLayout(new MigLayout(" ", "[grow,fill][grow,fill]"));

        // Left side search pnl
        searchLeftPnl.setLayout(new MigLayout("ins 0"));

        // LoanerBorder
        loanerBorderPnl.setLayout(new MigLayout(" ", "10[]10[]10", "0[]1[]0"));
        // Each border uses two columns with 10 px gaps, label then control. Widths are
        // min:preferred:max, e.g. 100:125:150 for labels.
        loanerBorderPnl.setBorder(BorderFactory.createTitledBorder(loanerBorderText));
        // hidemode 3 lets a hidden row give up its space, so rows that are switched off leave no
        // gap.
        loanerBorderPnl.add(institutionLbl, "width 100:125:150, hidemode 3");
        loanerBorderPnl.add(institutionChoice, "width 200:250:300, wrap, hidemode 3");
        loanerBorderPnl.add(borrCatLbl, "width 100:125:150");
        loanerBorderPnl.add(borrCatChoice, "width 200:250:300, wrap");
        loanerBorderPnl.add(borrGrpLbl, "width 100:125:150, hidemode 3");
        loanerBorderPnl.add(borrTypeChoice, "width 200:250:300, wrap, hidemode 3");
        loanerBorderPnl.add(geOrgUnitLbl, "width 100:125:150, hidemode 3");
        loanerBorderPnl.add(geOrgUnitChoice, "width 200:250:300, wrap, hidemode 3");
        loanerBorderPnl.add(ciClassLbl, "width 100:125:150, hidemode 3");
        loanerBorderPnl.add(ciClassChoice, "width 200:250:300, wrap, hidemode 3");
        loanerBorderPnl.add(borrExtra1Lbl, "width 100:125:150, hidemode 3");
        loanerBorderPnl.add(borrExtra1Choice, "width 200:250:300, wrap, hidemode 3");
        loanerBorderPnl.add(borrExtra2Lbl, "width 100:125:150, hidemode 3");
        loanerBorderPnl.add(borrExtra2Choice, "width 200:250:300, wrap, hidemode 3");
        loanerBorderPnl.add(ageGrpLbl, "width 100:125:150");
        loanerBorderPnl.add(ageGrpChoice, "width 200:250:300, wrap");

        // The consent row is added only if GDPRModuleExists is already set when this runs. Setting
        // the flag later adds no row.
        if (GDPRModuleExists) {
            loanerBorderPnl.add(consentedLbl, "width 100:125:150");
            loanerBorderPnl.add(consentedChoice, "width 200:250:300, wrap");
        } // if

        searchLeftPnl.add(loanerBorderPnl, "wrap");


        // Email / SMS Border
        emailBorderPnl.setLayout(new MigLayout(" ", "10[]10[]10", "0[]1[]0"));
        // One border holds both e-mail and SMS criteria, so its title joins both texts.
        emailBorderPnl.setBorder(BorderFactory.createTitledBorder(emailBorderText + " / " + SMSBorderText));
        emailBorderPnl.add(emailLabel, "width 100:125:150");
        emailBorderPnl.add(emailTxtFld, "width 200:250:300, wrap");
        emailBorderPnl.add(emailTypeLbl, "width 100:125:150");
        emailBorderPnl.add(emailTypeChoice, "width 200:250:300, wrap");
        emailBorderPnl.add(SMSLbl, "width 100:125:150");
        emailBorderPnl.add(SMSChoice, "width 200:250:300, wrap");

        searchLeftPnl.add(emailBorderPnl, "wrap");


        // Address Border
        addressBorderPnl.setLayout(new MigLayout(" ", "10[]10[]10[]10[]10", "0[]1[]0"));
        // This border has four columns so that post code and city share one row.
        addressBorderPnl.setBorder(BorderFactory.createTitledBorder(addressBorderText));
        addressBorderPnl.add(postCodeLbl, "width 100:125:150");
        // The post code field has a fixed 50 px width. The city field grows into the rest of the
        // row.
        addressBorderPnl.add(postCodeTxtFld, "width 50!");
        addressBorderPnl.add(cityLbl);
        addressBorderPnl.add(cityTxtFld, "growx, pushx, wrap");
        addressBorderPnl.add(phoneLbl, "width 100:125:150");
        // The phone field spans the three columns after its label so it lines up under post code
        // and city.
        addressBorderPnl.add(phoneTxtFld, "span 3, width 200:250:300, wrap");

        searchLeftPnl.add(addressBorderPnl, "wrap");


        // Demand Border
        demandBorderPnl.setLayout(new MigLayout(" ", "10[]10[]10", "0[]1[]0"));
        demandBorderPnl.setBorder(BorderFactory.createTitledBorder(demandBorderText));
        demandBorderPnl.add(geMsgTypeLbl, "width 100:125:150");
        // spanx 3 makes the message type choice cover the from field, the separator label and the
        // to field of the row below.
        demandBorderPnl.add(geMsgTypeChoice, "width 200:250:300, spanx 3, wrap");
        demandBorderPnl.add(remDateLbl, "width 100:125:150");
        // The reminder date fields have a fixed 112 px width. The interval fields use 120 px.
        demandBorderPnl.add(remDateFromTxtFld, "width 112!");
        demandBorderPnl.add(more1Lbl);
        demandBorderPnl.add(remDateToTxtFld, "width 112!, wrap");

        searchLeftPnl.add(demandBorderPnl, "wrap");

        searchPnl.add(searchLeftPnl, "left");

        // Right side search pnl
        searchRightPnl.setLayout(new MigLayout("ins 0"));

        // ************** IntervalsBorder*************
        // intervals Border
        intervalsBorderPnl.setLayout(new MigLayout(" ", "10[]10[]10", "0[]1[]0"));
        intervalsBorderPnl.setBorder(BorderFactory.createTitledBorder(intervalsBorderText));
        intervalsBorderPnl.add(ageLbl, "width 100:125:150");
        intervalsBorderPnl.add(ageFromTxtFld, "width 120!");
        intervalsBorderPnl.add(more2Lbl);
        intervalsBorderPnl.add(ageToTxtFld, "width 120!, wrap");
        intervalsBorderPnl.add(createdLbl, "width 100:125:150");
        intervalsBorderPnl.add(createdFromTxtFld, "width 120!");
        intervalsBorderPnl.add(created2Lbl);
        intervalsBorderPnl.add(createdToTxtFld, "width 120!, wrap");
        // The valid-to row uses hidemode 3 so it can be hidden without leaving a blank row between
        // created and debt amount.
        intervalsBorderPnl.add(validToLbl, "width 100:125:150, hidemode 3");
        intervalsBorderPnl.add(validToFromTxtFld, "width 120!, hidemode 3");
        intervalsBorderPnl.add(validTo2Lbl, "hidemode 3");
        intervalsBorderPnl.add(validToToTxtFld, "width 120!, wrap, hidemode 3");
        intervalsBorderPnl.add(debtAmountLbl, "width 100:125:150");
        intervalsBorderPnl.add(debtAmountFromTxtFld, "width 120!");
        intervalsBorderPnl.add(more3Lbl);
        intervalsBorderPnl.add(debtAmountToTxtFld, "width 120!, wrap");
        intervalsBorderPnl.add(debtDateLbl, "width 100:125:150");
        intervalsBorderPnl.add(debtDateFromTxtFld, "width 120!");
        intervalsBorderPnl.add(debtDate2Lbl);
        intervalsBorderPnl.add(debtDateToTxtFld, "width 120!, wrap");

        searchRightPnl.add(intervalsBorderPnl, "wrap");

        // ************** miscBorder*************
        // misc Border
        miscBorderPanel.setLayout(new MigLayout(" ", "10[]10[]10", "0[]1[]0"));
        miscBorderPanel.setBorder(BorderFactory.createTitledBorder(miscBorderText));

        miscBorderPanel.add(autoUpdateLbl, "width 100:125:150");
        // spanx 2 stretches the choice over the columns that the inactive-days text field and its
        // trailing label use further down.
        miscBorderPanel.add(autoUpdateTypeChoice, "width 200:300:400, spanx 2, wrap");
        miscBorderPanel.add(extraEligibilityLbl, "width 100:125:150");
        miscBorderPanel.add(extraEligibilityChoice, "width 200:300:400, spanx 2, wrap");
        miscBorderPanel.add(extraEligibilityOrgLbl, "width 100:125:150");
        // The organisation choice starts disabled. Nothing in this method enables it.
        extraEligibilityOrgChoice.setEnabled(false);
        miscBorderPanel.add(extraEligibilityOrgChoice, "width 200:300:400, spanx 2, wrap");
        miscBorderPanel.add(acceptMailingsLbl, "width 100:125:150");
        miscBorderPanel.add(acceptMailingsChoice, "width 200:300:400, spanx 2, wrap");
        miscBorderPanel.add(defPickupPlaceLbl, "width 100:125:150");
        miscBorderPanel.add(defPickupPlaceChoice, "width 200:300:400, spanx 2, wrap");
        // split 2 puts both day checkboxes in the first cell, so the text field and its label fall
        // into the next two columns.
        miscBorderPanel.add(noDaysInactiveChkBx, "split 2");
        miscBorderPanel.add(noDaysActiveChkBx);
        miscBorderPanel.add(noDaysInactiveTxtFld, "growx, pushx");
        miscBorderPanel.add(noDaysInactive2Lbl, "wrap");
        miscBorderPanel.add(alertChkBx, "");
        miscBorderPanel.add(haveCommentChkBx, "wrap");
        miscBorderPanel.add(haveParentChkBx);
        miscBorderPanel.add(isContactChkBx, "wrap");
        miscBorderPanel.add(haveReservationChkBx, "wrap");
        miscBorderPanel.add(hasNoAccountChkBx, "wrap");

        // Add miscBorderPnl
        searchRightPnl.add(miscBorderPanel, "wrap");

        // The result line is read-only and drawn with the look-and-feel's inactive text field
        // background, so it reads as output rather than input.
        resultTxtFld.setFont(BookitJFrame.boldFontS);
        resultTxtFld.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
        resultTxtFld.setEditable(false);
        searchRightPnl.add(resultTxtFld, "growx, wrap");

        // Button panel
        searchButtomPnl.setLayout(new MigLayout("ins 0"));
        searchButtomPnl.add(searchBtn);
        searchButtomPnl.add(hitListBtn);
        searchButtomPnl.add(clearBtn);
        // The button row is aligned right under the right-hand borders.
        searchRightPnl.add(searchButtomPnl, "right");

        searchPnl.add(searchRightPnl, "right");


        // This runs after the controls are added, so without the extra eligibility module they
        // stay in the panel but are disabled and hidden. The misc border adds them without
        // hidemode, so their rows still take space.
        if (!extraEligibilityModuleExists) {
            extraEligibilityChoice.setEnabled(false);
            extraEligibilityLbl.setVisible(false);
            extraEligibilityChoice.setVisible(false);

            extraEligibilityOrgLbl.setVisible(false);
            extraEligibilityOrgChoice.setEnabled(false);
            extraEligibilityOrgChoice.setVisible(false);
        } // if


        return searchPnl;
    } // createSearchTab

}
