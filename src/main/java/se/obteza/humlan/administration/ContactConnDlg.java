/*
 * Edits the link between one contact user and one contact type, held in a GeContactSelCon. The
 * caller must hand over both lookup tables through the two setters before setData runs, because
 * setData fills the two combo boxes from them. In ADD mode each list starts with a no-choice
 * placeholder. In MODIFY mode the type is locked. Item events from the combos drop the placeholder
 * once a real entry is picked, and they enable OK when both combos hold real values. Button
 * presses, window activation and window closing are all reported to parentFrame.dlgCallback with
 * the data, null, or one of the request codes.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ge.GeContactSelCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class for contact connection dialog.
 */

public class ContactConnDlg
    extends BookitJDialog {
    /**
     * Fixes warning
     */
    private static final long serialVersionUID = -4108338911806583209L;
    /**
     * Request constants
     */
    public static final int REQUEST_CONTACT = -5;
    /**
     * These codes go in the type argument of dlgCallback. REQUEST_CONTACT is sent when the browse
     * button is pressed, and this one is sent each time the dialog is activated or starts closing.
     */
    public static final int REQUEST_KILL_CONTACTS_FRAME = -6;
    /**
     * For localizing texts
     */
    private String modifyTitleStr;
    /**
     * These titles are filled by initTexts and applied by reInitiate and setDlgInfo according to
     * ADD or MODIFY.
     */
    private String addTitleStr;
    /**
     * References
     */
    private OrderedTable<String, SyUserCon> contactOrdTab;
    /**
     * Contact types keyed by id. The combo lists them in this table's order, so a combo index
     * equals a table index only when no placeholder sits before the entries.
     */
    private OrderedTable<Integer, String> contactTypeOrdTab;
    /**
     * GUI Components
     */
    private JComboBox<String> contactTypeChoice = new JComboBox<String>();
    /**
     * The browse button is labelled with an ellipsis in the constructor, and pressing it sends
     * REQUEST_CONTACT to the parent.
     */
    private JButton contactBtn = new DefaultActionButton();
    private JComboBox<String> contactChoice = new JComboBox<String>();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JLabel contactLbl = new JLabel();
    private JLabel contactTypeLbl = new JLabel();

    //--------------------------------------------------------------------------
    public ContactConnDlg(JFrame parent,
                          boolean modal) {
        super(parent, modal);
        MigLayout layoutMgr = null;
        layoutMgr = new MigLayout("fill");
        setLayout(layoutMgr);

        // Leave invisible while setting things up
        setVisible(false);

        add(contactTypeLbl);
        // The first row holds the type label and the type combo, which spans two columns. The
        // second row holds the contact label, the contact combo and the browse button, so both
        // rows share one three-column grid.
        add(contactTypeChoice, "growx, span 2, wrap");
        add(contactLbl);
        add(contactChoice);
        contactBtn.setText("...");
        add(contactBtn, "wrap");
        JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        // OK and Cancel sit in their own panel without insets, spanning all three columns and
        // aligned to the right edge.
        add(buttonPanel, "span 3, align right");

        // One listener per event kind serves every source and dispatches on which component fired.
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        contactBtn.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        contactChoice.addItemListener(lSymItem);
        contactTypeChoice.addItemListener(lSymItem);

        // Registers OK as the close button and Cancel as the cancel button before pack sizes the
        // dialog.
        initBTJ();

        pack();

    }
    //--------------------------------------------------------------------------
    public ContactConnDlg(JFrame parent,
                          String title,
                          boolean modal) {
        this(parent, modal);
        setTitle(title);
    }
    //--------------------------------------------------------------------------
    public void initTexts() {
        // The two titles are only cached here; nothing shows them until reInitiate or setDlgInfo
        // runs.
        modifyTitleStr = getString("title_mod_contact_conn");
        addTitleStr = getString("title_add_contact_conn");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        contactTypeLbl.setText(getString("lbl_contact_type"));
        contactLbl.setText(getString("lbl_contact"));
    }
    //--------------------------------------------------------------------------
    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }
    //--------------------------------------------------------------------------
    public void reInitiate() {
        super.reInitiate();
        // A dialog type other than ADD or MODIFY leaves the title unchanged.
        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else if (getDialogType() == MODIFY) {
            setTitle(modifyTitleStr);
        }
    }
    //--------------------------------------------------------------------------
    public void setDlgInfo(Object data,
                           int type) {
        super.setDlgInfo(data, type);
        if (type == ADD) {
            // Focus is requested through invokeLater, so it runs after the current event work. In
            // ADD it goes to the type combo. Otherwise it goes to the contact combo, because
            // setData disables the type combo in MODIFY.
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                    	contactTypeChoice.requestFocusInWindow();
                    }
                });
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                    	contactChoice.requestFocusInWindow();
                    }
                });
        }
        if (type == ADD) {
            setTitle(addTitleStr);
        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);
        }
        // OK starts disabled and Cancel becomes the default button. Only checkEnable turns OK on
        // again.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
    }
    //--------------------------------------------------------------------------
    public void setContact(String userId) {
        // Rebuilds the contact combo straight from contactOrdTab with no placeholder, so combo
        // index i is table entry i. That is why indexOf(userId) can serve as the combo index. It
        // then rechecks whether OK may be enabled.
        contactChoice.setVisible(false);
        contactChoice.removeAllItems();
        int size = contactOrdTab.size();
        SyUserCon syUserCon = null;
        for (int i = 0; i < size; i++) {
            syUserCon = contactOrdTab.getAt(i);
            contactChoice.addItem(syUserCon.useridStr);
        }
        contactChoice.setVisible(true);
        contactChoice.setSelectedIndex(contactOrdTab.indexOf(userId));
        checkEnable();
    }
    //--------------------------------------------------------------------------
    private void checkEnable() {
        // This method only ever enables. Once neither combo is empty or showing the placeholder,
        // OK becomes enabled and the default button, and it takes focus after pending events.
        // Nothing here disables OK again; setDlgInfo does that.
        Object selectedContactType = contactTypeChoice.getSelectedItem();
        Object selectedContact = contactChoice.getSelectedItem();
        if (selectedContactType != null
            && !selectedContactType.equals(GlobalParams.PARAM_NO_CHOICE_MADE)
            && selectedContact != null
            && !selectedContact.equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                    	okBtn.requestFocusInWindow();
                    }
                });
        }
    }
    //--------------------------------------------------------------------------
    public void setContactOrdTab(OrderedTable<String, SyUserCon> contactOrdTab) {
        this.contactOrdTab = contactOrdTab;
    }
    //--------------------------------------------------------------------------
    public void setContactTypeOrdTab(OrderedTable<Integer, String> contactTypeOrdTab) {
        this.contactTypeOrdTab = contactTypeOrdTab;
    }
     //--------------------------------------------------------------------------
    public void setData(Object data) {
        super.setData(data); // data är en GeContactSelCon
        GeContactSelCon geContactSelCon = (GeContactSelCon) data;
        // The type combo is rebuilt with the placeholder first in ADD, then each type in table
        // order. Adding the first item to an empty Swing combo selects it and fires the item
        // listener, so in ADD the placeholder is the starting selection.
        contactTypeChoice.removeAllItems();
        if (getDialogType() == ADD) {
            contactTypeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        }
        int size = contactTypeOrdTab.size();
        for (int i = 0; i < size; i++) {
            contactTypeChoice.addItem(contactTypeOrdTab.getAt(i));
        }
        if (getDialogType() == MODIFY) {
            // MODIFY adds no placeholder, so the table index of the stored type id is also its
            // combo index. The type is then locked, and only the contact can change.
            contactTypeChoice.setSelectedIndex(contactTypeOrdTab.indexOf(geContactSelCon.contactTypeIdInt));
            contactTypeChoice.setEnabled(false);
        } else {
            contactTypeChoice.setEnabled(true);
        }
        // Contacts follow the same pattern: a placeholder in ADD, then each user's useridStr in
        // table order.
        contactChoice.removeAllItems();
        if (getDialogType() == ADD) {
            contactChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        }
        size = contactOrdTab.size();
        SyUserCon syUserCon = null;
        for (int i = 0; i < size; i++) {
            syUserCon = contactOrdTab.getAt(i);
            contactChoice.addItem(syUserCon.useridStr);
        }
        if (getDialogType() == MODIFY) {
            // Selects the stored user by its table index. This works because no placeholder
            // precedes the entries in MODIFY.
            contactChoice.setSelectedIndex(contactOrdTab.indexOf(geContactSelCon.userIdStr));
        }
        pack();
    }
    //--------------------------------------------------------------------------
    public Object getData() {
        // Writes the chosen keys back into the same GeContactSelCon that was given to setData, and
        // returns it. Each combo index is used as a table index, which holds once the item
        // handlers have removed both placeholders, and that has happened by the time OK is
        // enabled. For example, in ADD with types A and B the combo is [placeholder, A, B].
        // Picking B removes the placeholder and leaves [A, B], where B is at index 1, which is
        // also its table index.
        GeContactSelCon geContactSelCon = (GeContactSelCon) data;
        geContactSelCon.userIdStr = contactOrdTab.getKeyAt(contactChoice.getSelectedIndex());
        geContactSelCon.contactTypeIdInt = contactTypeOrdTab.getKeyAt(contactTypeChoice.getSelectedIndex());
        return geContactSelCon;
    }
    //--------------------------------------------------------------------------
    public void handleError() {
        // Puts focus back on the type combo once pending events have run.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                	contactTypeChoice.requestFocusInWindow();
                }
            });
    }
    //--------------------------------------------------------------------------
    private class SymAction
        implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            // Compares the source by identity with each button; any other source is ignored.
            Object object = event.getSource();
            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            } else if (object == contactBtn) {
                contactBtn_ActionPerformed();
            }
        }
    }
    //--------------------------------------------------------------------------
    /**
    *
    * okBtn has been pushed
    * <br><br>
    *
    */
    private void okBtn_Action() {
        // Sends the updated record under the current dialog type.
        parentFrame.dlgCallback(getData(), getDialogType(), this);
    }
    //--------------------------------------------------------------------------
    /**
    *
    * cancelBtn has been pushed
    * <br><br>
    *
    */
    private void cancelBtn_Action() {
        // Sends null instead of the record, still under the current dialog type.
        parentFrame.dlgCallback(null, getDialogType(), this);
    }
    //--------------------------------------------------------------------------
    /**
    *
    * contactBtn has been pushed
    * <br><br>
    *
    */
    private void contactBtn_ActionPerformed() {
        // In MODIFY the user id shown in the combo travels with REQUEST_CONTACT. In ADD the
        // payload stays null.
        String userId = null;
        if (getDialogType() == MODIFY) {
            userId = (String) contactChoice.getSelectedItem();
        }
        parentFrame.dlgCallback(userId, REQUEST_CONTACT, this);
    }
    //--------------------------------------------------------------------------
    /**
    *
    * Event from the combo boxes
    * <br><br>
    *
    */
    private class SymItem
        implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == contactTypeChoice) {
                contactTypeChoice_ItemStateChanged();
            } else if (object == contactChoice) {
                contactChoice_ItemStateChanged();
            }
        }
    }
    //--------------------------------------------------------------------------
    /**
    *
    * contact type chosen changed
    * <br><br>
    *
    */
    private void contactTypeChoice_ItemStateChanged() {
        // Once a real type is selected, the placeholder is removed so it cannot be chosen again
        // and the combo indices line up with the table. If the placeholder is already gone,
        // removeItem does nothing.
        if (!GlobalParams.PARAM_NO_CHOICE_MADE.equals(contactTypeChoice.getSelectedItem())) {
            contactTypeChoice.removeItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        }
        checkEnable();
    }
    //--------------------------------------------------------------------------
    /**
    *
    * contact chosen changed
    * <br><br>
    *
    */
    private void contactChoice_ItemStateChanged() {
        // The contact combo follows the same rule as the type combo: drop the placeholder after a
        // real pick, then recheck OK.
        if (!GlobalParams.PARAM_NO_CHOICE_MADE.equals(contactChoice.getSelectedItem())) {
            contactChoice.removeItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        }
        checkEnable();
    }
    //--------------------------------------------------------------------------
    public void setHandler(JPanel handler) {}
	//--------------------------------------------------------------------------
	protected void dialogWindowActivated(WindowEvent e) {
		super.dialogWindowActivated(e);
		// This fires on every activation, not only the first, and sends
		// REQUEST_KILL_CONTACTS_FRAME with no data. dialogWindowClosing sends the same code.
		parentFrame.dlgCallback(null, REQUEST_KILL_CONTACTS_FRAME, this);
	}
	//--------------------------------------------------------------------------
	protected void dialogWindowClosing(WindowEvent e) {
		super.dialogWindowClosing(e);
		parentFrame.dlgCallback(null, REQUEST_KILL_CONTACTS_FRAME, this);
	}
	//--------------------------------------------------------------------------
}
