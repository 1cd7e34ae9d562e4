/*
 * Asks for a name under which the current search filter is saved. OK is enabled only while every
 * field registered with setRequired, here the name field, is non-empty, kept current by a document
 * listener on each edit. On OK the name is checked against the existing filter groups and, if new,
 * passed to the parent frame's saveFilterCallback; Cancel passes null instead. Only AdvSearchFrame
 * and MCataloguingFrame parents receive the callback.
 */
package se.obteza.humlan.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.CaAdvSearchParamGroupCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class is responsible for 'Save current filter'-dialog.
 */
public class SaveFilterJDialog extends BookitJDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Fields that must be non-empty for OK to be enabled; filled by setRequired.
     */
    private java.util.Vector<JTextField> requiredVec = new java.util.Vector<JTextField>();
    /**
     * Existing filter groups whose names a new filter must not repeat; set by the three-argument
     * constructor.
     */
    private OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab; // properties.
    // gui vars..
    private JLabel paramTypeGroupsLbl = new JLabel();
    private JTextField paramTypeGroupsTxtFiels = new JTextField();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JPanel buttonPnl = new JPanel();

    public SaveFilterJDialog(JFrame parent, boolean modal) {

        super(parent, modal);
        setLayout(new MigLayout("fill"));
        setVisible(false);
        // 'filter name:' and korresponding edit field
        add(paramTypeGroupsLbl);
        add(paramTypeGroupsTxtFiels, "w min:300:max, wrap, growx, pushx");
        // button row
        buttonPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPnl.add(okBtn, "align right");
        buttonPnl.add(cancelBtn, "align right");
        add(buttonPnl, "span 2, align right, wrap");
        // Disabled at first because the name field is empty; the first typed character enables it
        // through the document listener.
        okBtn.setEnabled(false);
        initBTJ();

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        setRequired(paramTypeGroupsTxtFiels);

        pack();

    }

    /**
     * Supplies the existing groups that okBtn_Action checks names against, and sets the title.
     */
    public SaveFilterJDialog(JFrame parent, boolean modal, OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab) {

        this(parent, modal);
        this.paramTypeGroupsOrdTab = paramTypeGroupsOrdTab;
        setTitle(getString("txt_save_filter_dlg"));
    }

    /**
     * Put your own texts in the GUI components, e.g. buttons and labels.
     */
    public void initTexts() {
        /* Buttons. */
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        /* Labels. */
        paramTypeGroupsLbl.setText(getString("lbl_name"));
    }

    /**
     * This method is for initialization.<br>
     * <br>
     */
    public void initBTJ() {

        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        // checkEnable later removes or restores this default to match the enabled state of OK.
        setDefaultBtn(okBtn);
    }

    /**
     * Event handling class. Do not call directly.
     */
    class SymAction implements java.awt.event.ActionListener {

        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            }
        }
    }

    void okBtn_Action() {

        // A duplicate name only shows a message, and no callback is made.
        if (nameExist(paramTypeGroupsTxtFiels.getText())) {
            displayInfoDlg(getString("txt_search_filter_exist", paramTypeGroupsTxtFiels.getText()));
        } else {
            // The two checks are independent, so a parent of neither type gets no callback.
            if (parentFrame instanceof AdvSearchFrame) {
                ((AdvSearchFrame) parentFrame).saveFilterCallback(paramTypeGroupsTxtFiels.getText());
            }
            if (parentFrame instanceof MCataloguingFrame) {
                ((MCataloguingFrame) parentFrame).saveFilterCallback(paramTypeGroupsTxtFiels.getText());
            }
        }
    }

    void cancelBtn_Action() {

        // Passes null in place of a name.
        if (parentFrame instanceof AdvSearchFrame) {
            ((AdvSearchFrame) parentFrame).saveFilterCallback(null);
        }
        if (parentFrame instanceof MCataloguingFrame) {
            ((MCataloguingFrame) parentFrame).saveFilterCallback(null);
        }
    }

    /**
     * Uses equals, so the match is exact and case-sensitive: "Books" and "books" count as
     * different. The loop visits every group even after a match.
     */
    private boolean nameExist(String name) {
        CaAdvSearchParamGroupCon gCon;
        Iterator<CaAdvSearchParamGroupCon> iter = paramTypeGroupsOrdTab.getValues();
        boolean ret = false;
        while (iter.hasNext()) {
            gCon = iter.next();
            if (gCon.expSettingGroupName.equals(name)) {
                ret = true;
            }
        }

        return ret;
    }

    void checkEnable() {

        if (checkRequired()) {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        } else {
            okBtn.setEnabled(false);
            removeDefaultBtn();
        }

    } // checkEnable

    /**
     * Only an empty string fails; a name made of spaces counts as filled.
     */
    private boolean checkRequired() {
        int i;
        int size = requiredVec.size();

        for (i = 0; i < size; i++) {

            if (requiredVec.elementAt(i).getText().length() == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Each registered field gets its own listener, so any edit re-evaluates all required fields.
     */
    private void setRequired(JTextField textField) {
        requiredVec.addElement(textField);
        textField.getDocument().addDocumentListener(new SymText(textField));
    }

    /**
     * Overridden with an empty body, so a handler panel passed in is ignored.
     */
    @Override
    public void setHandler(JPanel handler) {
    }

    private class SymText implements DocumentListener {

        /** Instance of parent object. */
        private final Object parentObject;

        /**
         * Creates a document listener for the given text field.
         */
        public SymText(final Object parentObject) {
            this.parentObject = parentObject;
        }

        /**
         * Insert, remove and attribute changes all lead here, so OK follows every edit of the
         * text.
         */
        public void textValueChanged() {
            checkEnable();
        }

        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void changedUpdate(DocumentEvent e) {
            textValueChanged();
        }
    } // SymText
}
