/*
 * Edits a customer/supplier record (AcCustSuppCon) in a dialog. setData fills combo boxes from
 * lookup tables handed in beforehand and selects the record's values, and getData writes the
 * choices back into the same data object. The OK, cancel and three "..." buttons hand results or
 * requests to parentFrame.dlgCallback, using the REQUEST_* codes for address and contact editing;
 * the parent then replaces tables and calls setDelAddr, setInvAddr or setContact to rebuild the
 * affected combos. The disableSymItem flag mutes the item listener while combos are filled in
 * code, and checkEnable enables OK once the contact and both addresses hold real choices.
 * Organisation, premise and account are kept mutually exclusive.
 */
package se.obteza.humlan.administration;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ac.AcCustSuppCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class CustSuppDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Request codes passed to dlgCallback in place of a dialog type when the user asks to edit the
     * contact, delivery address or invoice address; the value sent with them is the current
     * selection in MODIFY and null in ADD.
     */
    public static final int REQUEST_CONTACT = -5;
    public static final int REQUEST_DEL_ADDR = -4;
    public static final int REQUEST_INV_ADDR = -3;

    /**
     * Delivery and invoice address keys recorded by setAddrOrdTab so that, after one address is
     * edited, the other combo can be reselected; setDlgInfo clears both when a new record is
     * added.
     */
    private Integer delAccountInt = null;
    private Integer invAccountInt = null;


    String modifyTitleStr;
    String addTitleStr;

    /**
     * AWT text fields watched by MyTextListener, with requiredint counting the change events that
     * listener has seen; setDlgInfo resets the count.
     */
    Vector<TextField> requiredVec = new java.util.Vector<TextField>();
    int requiredint;

    /**
     * True while combos are rebuilt or filled in code, so SymItem ignores the selection events
     * this causes and no no-choice entry is removed in the middle of a fill.
     */
    private boolean disableSymItem = false;

    /**
     * Lookup tables supplied through the setters below. setData calls size() on all six without a
     * null check, so each must be set before it runs; setDelAddr, setInvAddr and setContact read
     * addrOrdTab and userOrdTab again.
     */
    private OrderedTable<Integer, String> supplierOrdTab;
    private OrderedTable<Integer, IdCodeNameCon> orgOrdTab;
    private OrderedTable<Integer, IdCodeNameCon> premOrdTab;
    private OrderedTable<Integer, String> accountOrdTab;
    private OrderedTable<Integer, String> addrOrdTab;
    private OrderedTable<String, SyUserCon> userOrdTab;

    /**
     * Lays out label, field and an optional "..." button in three columns over twelve fixed rows:
     * eleven for the fields and one for the right-aligned button panel. The component fields are
     * declared below but, as instance initializers, already exist when this body runs. A second
     * pack is queued so sizes are recomputed after pending events have run.
     */
    public CustSuppDlg(JFrame parent, boolean modal) {
        super(parent, modal);
        setLayout(new MigLayout("fill",
                "[pref!][290:pref:max][40!]",
                "[pref!][pref!][pref!][pref!][pref!][pref!][pref!][pref!][pref!][pref!][pref!][pref!]"));

        add(supplierLbl);
        add(suppChoice, "span 2, growx, pushx, wrap");
        add(orgLbl);
        add(orgChoice, "span 2, growx, pushx, wrap");
        add(premLbl);
        add(premChoice, "span 2, growx, pushx, wrap");
        add(accountLbl);
        add(accountChoice, "span 2, growx, pushx, wrap");
        add(custNoLbl);
        add(custNoTxtFld, "span 2, growx, pushx, wrap");
        delAddrLbl.setFont(boldFontS);
        add(delAddrLbl);
        add(delAddrChoice, "growx, pushx");
        delAddrBtn.setText("...");
        add(delAddrBtn, "wrap");
        invAddrLbl.setFont(boldFontS);
        add(invAddrLbl);
        add(invAddrChoice, "growx, pushx");
        invAddrBtn.setText("...");
        add(invAddrBtn, "wrap");
        contactLbl.setFont(boldFontS);
        add(contactLbl);
        add(contactChoice, "growx, pushx");
        contactBtn.setText("...");
        add(contactBtn, "wrap");
        add(noteLbl);
        add(noteTxtFld, "span 2, growx, pushx, wrap");
        add(createdLbl);
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "span 2, growx, pushx, wrap");
        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "span 2, growx, pushx, wrap");

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill",
                "0[]0",
                "0[]0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 3, align right");

        pack();

        // register callback listeners
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        delAddrBtn.addActionListener(lSymAction);
        invAddrBtn.addActionListener(lSymAction);
        contactBtn.addActionListener(lSymAction);

        SymItem lSymItem = new SymItem();
        contactChoice.addItemListener(lSymItem);
        suppChoice.addItemListener(lSymItem);
        orgChoice.addItemListener(lSymItem);
        premChoice.addItemListener(lSymItem);
        accountChoice.addItemListener(lSymItem);
        delAddrChoice.addItemListener(lSymItem);
        invAddrChoice.addItemListener(lSymItem);

        // Typing in the customer number or note field re-runs checkEnable, although neither field
        // is part of its condition.
        custNoTxtFld.getDocument().addDocumentListener(new SymText(custNoTxtFld));
        noteTxtFld.getDocument().addDocumentListener(new SymText(noteTxtFld));

        initBTJ();

        // pack once more after the pending events have been processed
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pack();
            }
        });
    }


    public CustSuppDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }

    // create new components

    private JLabel supplierLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();

    private BookitJComboBox suppChoice = new BookitJComboBox();
    private BookitJComboBox orgChoice = new BookitJComboBox();
    private BookitJComboBox premChoice = new BookitJComboBox();
    private BookitJComboBox accountChoice = new BookitJComboBox();
    private BookitJTextField custNoTxtFld = new BookitJTextField();
    private BookitJComboBox delAddrChoice = new BookitJComboBox();
    private JButton delAddrBtn = new DefaultActionButton();
    private BookitJComboBox invAddrChoice = new BookitJComboBox();
    private JButton invAddrBtn = new DefaultActionButton();
    private JComboBox<String> contactChoice = new JComboBox<String>();
    private JButton contactBtn = new DefaultActionButton();
    private BookitJTextField noteTxtFld = new BookitJTextField();
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    // labels
    private JLabel contactLbl = new JLabel();
    private JLabel premLbl = new JLabel();
    private JLabel accountLbl = new JLabel();
    private JLabel custNoLbl = new JLabel();
    private JLabel orgLbl = new JLabel();
    private JLabel delAddrLbl = new JLabel();
    private JLabel invAddrLbl = new JLabel();
    private JLabel noteLbl = new JLabel();

    /**
     * Empty override: this dialog does not use a handler panel.
     */
    @Override
    public void setHandler(JPanel handler) {
    }

    /**
     * Loads every visible text by resource key; the two titles are only stored here and applied by
     * reInitiate or setDlgInfo according to the dialog type.
     */
    @Override
    public void initTexts() {
        modifyTitleStr = getString("title_mod_cust_supp");
        addTitleStr = getString("title_add_cust_supp");

        // initialize all components in dialog
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        supplierLbl.setText(getString("lbl_supplier"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
        contactLbl.setText(getString("lbl_contact"));
        accountLbl.setText(getString("lbl_funding"));
        custNoLbl.setText(getString("lbl_cust_no"));
        orgLbl.setText(getString("lbl_org"));
        premLbl.setText(getString("lbl_premise"));
        delAddrLbl.setText(getString("lbl_delivery_address"));
        invAddrLbl.setText(getString("lbl_invoice_address"));
        noteLbl.setText(getString("lbl_comment"));
    }

    // Sets close buttons
    @Override
    public void initBTJ() {
        super.initBTJ();

        // sets close button
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    // Sets the title according to the dialog type
    @Override
    public void reInitiate() {
        super.reInitiate();

        if (getDialogType() == ADD)
            setTitle(addTitleStr);
        else if (getDialogType() == MODIFY)
            setTitle(modifyTitleStr);
    }

    // Sets the window title according to the dialog type, clears the
    // remembered invoice/delivery addresses when adding and sets focus
    // to the supplier choice.
    @Override
    public void setDlgInfo(Object data, int dialogType) {

        super.setDlgInfo(data, dialogType);

        // isValid is the AWT layout-validity check. When the dialog is valid the counter starts at
        // 0, so MyTextListener ignores the first requiredVec.size() events; otherwise it starts at
        // the size and no event is skipped.
        if (isValid())
            requiredint = 0;
        else {
            requiredint = requiredVec.size();
        }

        if (dialogType == ADD) {
            setTitle(addTitleStr);
            delAccountInt = null;
            invAccountInt = null;

        } else if (dialogType == MODIFY) {
            setTitle(modifyTitleStr);
        }

        // see to that the supplier choice gets focus
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                suppChoice.requestFocusInWindow();
            }
        });

        // OK starts disabled for every record, MODIFY included, because setData fills with the
        // listener muted; it is turned on only by a later checkEnable, from a user selection,
        // typing in a text field or setDelAddr, setInvAddr or setContact.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
    }

    /**
     * Rebuilds both address combos from addrOrdTab after the delivery address was edited, each
     * with a leading no-choice entry, then selects addrId in the delivery combo and restores the
     * remembered invoice key. Both combos are rebuilt because they share addrOrdTab.
     */
    public void setDelAddr(Integer addrId) {
        disableSymItem = true;

        // The combos are hidden while refilled, and disableSymItem keeps the removals and
        // additions from reaching SymItem.
        invAddrChoice.setVisible(false);
        invAddrChoice.removeAllItems();
        delAddrChoice.setVisible(false);
        delAddrChoice.removeAllItems();

        invAddrChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        delAddrChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);

        delAddrChoice.addData(addrOrdTab);
        invAddrChoice.addData(addrOrdTab);

        // The flag is cleared before the selections are made, so they can reach SymItem, whose
        // address handlers drop the no-choice entry once a real address is selected; a null key
        // leaves the no-choice entry selected.
        disableSymItem = false;
        if (invAccountInt != null)
            invAddrChoice.setSelectedKey(invAccountInt);
        if (addrId != null)
            delAddrChoice.setSelectedKey(addrId);

        delAddrChoice.setVisible(true);
        invAddrChoice.setVisible(true);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                delAddrChoice.requestFocusInWindow();
            }
        });
        checkEnable();
    }

    /**
     * Mirror of setDelAddr for an edited invoice address: addrId selects the invoice entry and the
     * remembered delivery key is restored.
     */
    public void setInvAddr(Integer addrId) {
        disableSymItem = true;

        invAddrChoice.setVisible(false);
        invAddrChoice.removeAllItems();
        delAddrChoice.setVisible(false);
        delAddrChoice.removeAllItems();

        delAddrChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        invAddrChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);

        delAddrChoice.addData(addrOrdTab);
        invAddrChoice.addData(addrOrdTab);

        disableSymItem = false;

        if (addrId != null)
            invAddrChoice.setSelectedKey(addrId);
        if (delAccountInt != null)
            delAddrChoice.setSelectedKey(delAccountInt);

        invAddrChoice.setVisible(true);
        delAddrChoice.setVisible(true);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                invAddrChoice.requestFocusInWindow();
            }
        });
        checkEnable();
    }

    /**
     * Rebuilds the contact list from userOrdTab after a contact was edited and selects userId. The
     * no-choice entry is added only when userId is null or not found; otherwise the combo holds
     * just the users, so the table index is the combo index: a user at table position 2 is combo
     * item 2. With the no-choice entry, index 0 selects it.
     */
    public void setContact(String userId) {
        disableSymItem = true;

        contactChoice.setVisible(false);
        contactChoice.removeAllItems();

        int index = userOrdTab.indexOf(userId);
        if (userId == null || index == -1) {
            contactChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
            index = 0;
        }
        SyUserCon syUserCon = null;
        Iterator<SyUserCon> it = userOrdTab.getValues();
        while (it.hasNext()) {
            syUserCon = it.next();
            contactChoice.addItem(syUserCon.useridStr);
        }
        disableSymItem = false;

        contactChoice.setVisible(true);
        contactChoice.setSelectedIndex(index);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                contactChoice.requestFocusInWindow();
            }
        });
        checkEnable();
    }


    /**
     * Enables OK and makes it the default button once the contact, delivery and invoice combos
     * each show something other than the no-choice text. It never disables OK; OK is turned off in
     * setDlgInfo and by MyTextListener. Supplier, organisation, premise, account and the text
     * fields play no part in the condition.
     */
    private void checkEnable() {
        // Should be enabled if delivery address, invoice address and contact
        // have been set
        if (contactChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE) ||
                delAddrChoice.getSelectedValue().equals(GlobalParams.PARAM_NO_CHOICE_MADE) ||
                invAddrChoice.getSelectedValue().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {

            //Do not enable
        } else {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);

        }
    }

    /**
     * Only stored; the combos are refilled from it by setData and setContact, not here.
     */
    public void setUserOrdTab(OrderedTable<String, SyUserCon> userOrdTab) {
        this.userOrdTab = userOrdTab;
    }

    public void setSupplierOrdTab(OrderedTable<Integer, String> supplierOrdTab) {
        this.supplierOrdTab = supplierOrdTab;
    }

    public void setPremOrdTab(OrderedTable<Integer, IdCodeNameCon> premOrdTab) {
        this.premOrdTab = premOrdTab;
    }

    public void setOrgOrdTab(OrderedTable<Integer, IdCodeNameCon> orgOrdTab) {
        this.orgOrdTab = orgOrdTab;
    }

    public void setAccountOrdTab(OrderedTable<Integer, String> accountOrdTab) {
        this.accountOrdTab = accountOrdTab;
    }

    /**
     * Before replacing the address table, the current invoice and delivery selections are
     * remembered so setDelAddr and setInvAddr can restore the one not being edited. The no-choice
     * entry is treated as no selection, so nothing is remembered for it. On the first call no
     * table exists yet and nothing is recorded.
     */
    public void setAddrOrdTab(OrderedTable<Integer, String> addrOrdTab) {
        if (this.addrOrdTab != null) {
            if (invAddrChoice.getSelectedKey() == null)
                invAccountInt = null;
            else
                invAccountInt = invAddrChoice.getSelectedKey();

            if (delAddrChoice.getSelectedKey() == null)
                delAccountInt = null;
            else
                delAccountInt = delAddrChoice.getSelectedKey();
        }
        this.addrOrdTab = addrOrdTab;

    }

    @Override
    public void setData(Object data) {

        // Muted for the whole fill, so the no-choice entries stay in place and the organisation,
        // premise and account locking is set explicitly below instead of by the item handlers.
        disableSymItem = true;
        super.setData(data);

        suppChoice.removeAllItems();
        // Supplier, organisation, premise and account combos always start with the null-keyed
        // no-choice entry, which getData recognises by index 0.
        suppChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);

        int size = supplierOrdTab.size();
        suppChoice.addData(supplierOrdTab);

        orgChoice.removeAllItems();
        orgChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);

        IdCodeNameCon idCodeNameCon;
        size = orgOrdTab.size();
        // Organisation and premise tables hold IdCodeNameCon values, so they are added entry by
        // entry with the id as key and the name as text; the other tables go in whole through
        // addData.
        for (int i = 0; i < size; i++) {
            idCodeNameCon = orgOrdTab.getAt(i);
            orgChoice.addItem(idCodeNameCon.idInt, idCodeNameCon.nameStr);
        }

        premChoice.removeAllItems();
        premChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);

        size = premOrdTab.size();
        for (int i = 0; i < size; i++) {
            idCodeNameCon = premOrdTab.getAt(i);
            premChoice.addItem(idCodeNameCon.idInt, idCodeNameCon.nameStr);
        }

        accountChoice.removeAllItems();
        accountChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);

        size = accountOrdTab.size();
        accountChoice.addData(accountOrdTab);

        delAddrChoice.removeAllItems();
        invAddrChoice.removeAllItems();
        // Address and contact combos get the no-choice entry only in ADD. In MODIFY the first real
        // entry is selected until the record's value is applied, so an existing record whose
        // address or contact is null shows the first entry instead.
        if (getDialogType() == ADD) {
            delAddrChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
            invAddrChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        }

        size = addrOrdTab.size();
        delAddrChoice.addData(addrOrdTab);
        invAddrChoice.addData(addrOrdTab);

        contactChoice.removeAllItems();
        if (getDialogType() == ADD) {
            contactChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        }

        size = userOrdTab.size();
        SyUserCon syUserCon;
        for (int i = 0; i < size; i++) {
            syUserCon = userOrdTab.getAt(i);
            contactChoice.addItem(syUserCon.useridStr);
        }

        AcCustSuppCon acCustSuppCon = (AcCustSuppCon) data;

        if (acCustSuppCon.supplierIdInt != null)
            suppChoice.setSelectedKey(acCustSuppCon.supplierIdInt);

        // All three start enabled; in MODIFY each one set in the record disables the other two.
        // With both organisation and account set, organisation disables premise and account, then
        // account disables premise and organisation, so all three end up disabled. In ADD nothing
        // is locked here.
        premChoice.setEnabled(true);
        accountChoice.setEnabled(true);
        orgChoice.setEnabled(true);

        if (acCustSuppCon.orgIdInt != null) {
            orgChoice.setSelectedKey(acCustSuppCon.orgIdInt);
            if (getDialogType() == MODIFY) {
                premChoice.setEnabled(false);
                accountChoice.setEnabled(false);
            }
        }

        if (acCustSuppCon.premIdInt != null) {
            premChoice.setSelectedKey(acCustSuppCon.premIdInt);
            if (getDialogType() == MODIFY) {
                orgChoice.setEnabled(false);
                accountChoice.setEnabled(false);
            }
        }

        if (acCustSuppCon.accountIdInt != null) {
            accountChoice.setSelectedKey(acCustSuppCon.accountIdInt);
            if (getDialogType() == MODIFY) {
                premChoice.setEnabled(false);
                orgChoice.setEnabled(false);
            }
        }

        custNoTxtFld.setText(acCustSuppCon.custNoStr);

        if (acCustSuppCon.delAddrIdInt != null)
            delAddrChoice.setSelectedKey(acCustSuppCon.delAddrIdInt);

        if (acCustSuppCon.invAddrIdInt != null)
            invAddrChoice.setSelectedKey(acCustSuppCon.invAddrIdInt);

        // contactChoice is a plain non-editable JComboBox, so the user id is selected by item
        // value; an id not in the list leaves the current selection unchanged.
        if (acCustSuppCon.userIdStr != null)
            contactChoice.setSelectedItem(acCustSuppCon.userIdStr);

        noteTxtFld.setText(acCustSuppCon.noteStr);
        modifiedTxtFld.setText(acCustSuppCon.modifiedStr);
        createdTxtFld.setText(acCustSuppCon.createdStr);

        disableSymItem = false;
    }

    @Override
    public Object getData() {
        // Writes the choices into the object held in the inherited data field and returns that
        // same object. Index 0 is the no-choice entry and becomes null ids; for organisation and
        // premise only the id is cleared, and their name fields keep their previous text.
        AcCustSuppCon acCustSuppCon = (AcCustSuppCon) data;
        if (suppChoice.getSelectedIndex() != 0) {
            acCustSuppCon.supplierIdInt = suppChoice.getSelectedKey();
            acCustSuppCon.supplierStr = suppChoice.getSelectedValue();
        } else {
            acCustSuppCon.supplierIdInt = null;
            acCustSuppCon.supplierStr = null;
        }

        if (orgChoice.getSelectedIndex() != 0) {
            acCustSuppCon.orgIdInt = orgChoice.getSelectedKey();
            acCustSuppCon.orgNameStr = orgChoice.getSelectedValue();
        } else {
            acCustSuppCon.orgIdInt = null;
        }

        if (premChoice.getSelectedIndex() != 0) {
            acCustSuppCon.premIdInt = premChoice.getSelectedKey();
            acCustSuppCon.premNameStr = premChoice.getSelectedValue();
        } else {
            acCustSuppCon.premIdInt = null;
        }

        if (accountChoice.getSelectedIndex() != 0) {
            acCustSuppCon.accountIdInt = accountChoice.getSelectedKey();
            acCustSuppCon.accountStr = accountChoice.getSelectedValue();
        } else {
            acCustSuppCon.accountIdInt = null;
            acCustSuppCon.accountStr = null;
        }

        // Addresses and contact are copied without an index check: the no-choice address entry was
        // added with a null key, and for the contact the shown string is taken as it is.
        acCustSuppCon.custNoStr = custNoTxtFld.getText();
        acCustSuppCon.delAddrIdInt = delAddrChoice.getSelectedKey();
        acCustSuppCon.delAddrStr = delAddrChoice.getSelectedValue();
        acCustSuppCon.invAddrIdInt = invAddrChoice.getSelectedKey();
        acCustSuppCon.invAddrStr = invAddrChoice.getSelectedValue();
        acCustSuppCon.userIdStr = (String) contactChoice.getSelectedItem();
        acCustSuppCon.noteStr = noteTxtFld.getText();

        return acCustSuppCon;
    }

    /**
     * Moves focus back to the supplier choice, queued so it runs after pending events.
     */
    @Override
    public void handleError() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                suppChoice.requestFocusInWindow();
            }
        });
    }

    // callback routines
    class SymAction implements ActionListener {
        /**
         * Dispatches by source identity to one handler per button.
         */
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
            else if (object == delAddrBtn)
                delAddrBtn_ActionPerformed();
            else if (object == invAddrBtn)
                invAddrBtn_ActionPerformed();
            else if (object == contactBtn)
                contactBtn_ActionPerformed();
        }
    }

    /**
     * OK hands getData's object and the dialog type to the parent; cancel sends null in its place
     * with the same type.
     */
    void okBtn_Action() {
        parentFrame.dlgCallback(getData(), getDialogType());
    }

    void cancelBtn_Action() {
        parentFrame.dlgCallback(null, getDialogType());
    }

    /**
     * The key sent is the selected delivery address in MODIFY and null in ADD.
     */
    void delAddrBtn_ActionPerformed() {
        Integer addrId = null;
        if (getDialogType() == MODIFY) {
            addrId = delAddrChoice.getSelectedKey();
        }
        parentFrame.dlgCallback(addrId, REQUEST_DEL_ADDR);
    }

    /**
     * Unlike the delivery path, the invoice key is looked up by position: the combo index is used
     * as an index into addrOrdTab. That matches only while the combo has no leading no-choice
     * entry, as setData leaves it in MODIFY. The wait cursor is set here and for the contact, but
     * not for the delivery address.
     */
    void invAddrBtn_ActionPerformed() {
        setWaitCursor();
        Integer addrId = null;
        if (getDialogType() == MODIFY) {
            addrId = addrOrdTab.getKeyAt(invAddrChoice.getSelectedIndex());
        }
        parentFrame.dlgCallback(addrId, REQUEST_INV_ADDR);
    }

    /**
     * The contact request carries the shown user id in MODIFY and null in ADD.
     */
    void contactBtn_ActionPerformed() {
        setWaitCursor();
        String userId = null;
        if (getDialogType() == MODIFY) {
            userId = (String) contactChoice.getSelectedItem();
        }
        parentFrame.dlgCallback(userId, REQUEST_CONTACT);
    }

    /**
     * Text listener for the fields in requiredVec. After skipping the events counted by
     * requiredint, it enables OK and makes it the default only when every required field is
     * non-empty, and otherwise disables OK and falls back to cancel. Example: with size 2 and
     * requiredint 0, events one and two return early and the third runs the check. OK and the
     * default button are touched only when the state actually changes.
     */
    class MyTextListener implements TextListener {
        @Override
        public void textValueChanged(TextEvent event) {
            Object object = event.getSource();

            if (requiredVec.contains(object)) {

                int size = requiredVec.size();
                requiredint++;
                if (requiredint <= size) {
                    return;
                }

                boolean enableOK = true;
                int i = 0;
                for (i = 0; i < size; i++) {
                    if (requiredVec.elementAt(i).getText().length() == 0)
                        enableOK = false;
                }
                if (enableOK) {
                    if (!okBtn.isEnabled()) {
                        okBtn.setEnabled(true);
                        setDefaultBtn(okBtn);
                    }
                } else {
                    if (okBtn.isEnabled()) {
                        okBtn.setEnabled(false);
                        setDefaultBtn(cancelBtn);
                    }
                }
            }
        }
    }

    /**
     * Handles only SELECTED events, so the DESELECTED half of each change is ignored, and does
     * nothing while disableSymItem is set.
     */
    class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            if (event.getStateChange() == ItemEvent.SELECTED &&
                    !disableSymItem) {
                Object object = event.getSource();
                if (object == contactChoice)
                    contactChoice_ItemStateChanged();
                else if (object == suppChoice)
                    suppChoice_ItemStateChanged();
                else if (object == orgChoice)
                    orgChoice_ItemStateChanged();
                else if (object == premChoice)
                    premChoice_ItemStateChanged();
                else if (object == accountChoice)
                    accountChoice_ItemStateChanged();
                else if (object == delAddrChoice)
                    delAddrChoice_ItemStateChanged();
                else if (object == invAddrChoice)
                    invAddrChoice_ItemStateChanged();
            }
        }
    }

    /**
     * Once a real contact is picked, the no-choice entry at index 0 is removed, which shifts every
     * item down by one; subtracting one reselects the same user. Example: picking combo item 3
     * (table user 2) gives index 2 after the removal.
     */
    void contactChoice_ItemStateChanged() {
        if (!contactChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE) &&
                contactChoice.getItemAt(0).equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
            int index = contactChoice.getSelectedIndex() - 1;
            contactChoice.removeItemAt(0);
            contactChoice.setSelectedIndex(index);
        }
        checkEnable();
    }

    /**
     * Changing the supplier only re-runs checkEnable.
     */
    void suppChoice_ItemStateChanged() {
        checkEnable();
    }

    /**
     * Organisation, premise and account are mutually exclusive: a real choice in one disables the
     * other two, and going back to the no-choice entry enables them again. These combos keep their
     * no-choice entry, so a choice can always be undone.
     */
    void orgChoice_ItemStateChanged() {

        if (orgChoice.getSelectedValue().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
            premChoice.setEnabled(true);
            accountChoice.setEnabled(true);
        } else {
            premChoice.setEnabled(false);
            accountChoice.setEnabled(false);
        }
        checkEnable();
    }

    void premChoice_ItemStateChanged() {

        if (premChoice.getSelectedValue().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
            orgChoice.setEnabled(true);
            accountChoice.setEnabled(true);
        } else {
            orgChoice.setEnabled(false);
            accountChoice.setEnabled(false);
        }
        checkEnable();
    }

    void accountChoice_ItemStateChanged() {

        if (accountChoice.getSelectedValue().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
            premChoice.setEnabled(true);
            orgChoice.setEnabled(true);
        } else {
            premChoice.setEnabled(false);
            orgChoice.setEnabled(false);
        }
        checkEnable();
    }

    /**
     * Same removal of the leading no-choice entry as for contacts, but the selection is restored
     * by key, since keys do not shift when item 0 goes. The test compares the text of item 0 with
     * the no-choice text.
     */
    void delAddrChoice_ItemStateChanged() {
        if (!delAddrChoice.getSelectedValue().equals(GlobalParams.PARAM_NO_CHOICE_MADE) &&
                delAddrChoice.getItemAt(0).toString().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
            Integer key = delAddrChoice.getSelectedKey();
            delAddrChoice.removeItemAt(0);
            delAddrChoice.setSelectedKey(key);
        }
        checkEnable();
    }

    /**
     * Invoice counterpart of delAddrChoice_ItemStateChanged.
     */
    void invAddrChoice_ItemStateChanged() {
        if (!invAddrChoice.getSelectedValue().equals(GlobalParams.PARAM_NO_CHOICE_MADE) &&
                invAddrChoice.getItemAt(0).toString().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
            Integer key = invAddrChoice.getSelectedKey();
            invAddrChoice.removeItemAt(0);
            invAddrChoice.setSelectedKey(key);
        }

        checkEnable();
    }

    /**
     * Document listener on the customer number and note fields: insertions and removals re-run
     * checkEnable, while changedUpdate, which reports attribute changes, does nothing.
     */
    private class SymText implements DocumentListener {

        private final Object parentComponent;


        public SymText(Object p) {
            parentComponent = p;
        }


        public void textValueChanged() {
            checkEnable();
        }


        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }


        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
        }


    }
}
