package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.ci.RfidIfUrlCon;

/**
 * The <code>RfidIfUrlDlg</code> is a pop-up dialog allowing modify and add Url for RfId Interface.
 * <p>
 * Has 4 <code>EntryFields</code>:
 * <ul>
 * <li>name</li>
 * <li>url</li>
 * <li>created</li>
 * <li>changed</li>
 * </ul>
 *
 **/
public class RfidIfUrlDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    private String modifyTitleStr;

    private String addTitleStr;

    private JLabel nameLbl = new JLabel();

    private JLabel urlLbl = new JLabel();

    private JTextField nameTxtFld = new JTextField();

    private JTextField urlTxtFld = new JTextField();

    private TitledBorder updatesTitledBorder = BookitBorderFactory.createTitledBorder();

    private JPanel updatesPanel = new JPanel();

    private JLabel createdLbl = new JLabel();

    private JLabel modifiedLbl = new JLabel();

    private JTextField createdTxtFld = new BookitJTextField();

    private JTextField modifiedTxtFld = new BookitJTextField();

    private JButton okBtn = new DefaultActionButton();

    private JButton cancelBtn = new DefaultActionButton();

    private RequiredFieldsWatcher requiredFieldsWatcher;

    /**
     * Creates the dialog without a title.
     * 
     * @param parent
     *            the parent calling this dialog
     */
    public RfidIfUrlDlg(JFrame parent, boolean modal) {
        // initBTJ presumably triggers initTexts through the base class, so the labels have their
        // texts before they are added below.
        super(parent, modal);

        setLayout(new MigLayout("fill"));

        // turn the dialog invisible
        setVisible(false);

        initBTJ();

        urlLbl.setFont(boldFontS);
        add(urlLbl);
        // Each label sits in column one and its field in column two, and wrap starts the next row.
        add(urlTxtFld, "pushx, w 350, growx, wrap");

        nameLbl.setFont(boldFontS);
        add(nameLbl);
        add(nameTxtFld, "pushx, w 350, growx, wrap");

        // add Updates panel
        updatesPanel.setBorder(updatesTitledBorder);
        updatesPanel.setLayout(new MigLayout());
        updatesPanel.add(createdLbl);
        // The created and changed dates are shown read-only, and getData never copies them back.
        createdTxtFld.setEditable(false);
        updatesPanel.add(createdTxtFld, "w 200, wrap");
        updatesPanel.add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        updatesPanel.add(modifiedTxtFld, "w 200");
        add(updatesPanel, "span 2, wrap");

        // add btn Panel with approved and reject buttons
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");

        // Make ok and cancel work.
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // The watcher tracks the two required text fields and controls the OK and Cancel buttons.
        requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
        requiredFieldsWatcher.add(nameTxtFld);
        requiredFieldsWatcher.add(urlTxtFld);

        pack();
    }

    /**
     * Creates the dialog with the specified title.
     * 
     * @param parent
     *            the parent calling this dialog
     * @param title
     *            dialog title
     */
    public RfidIfUrlDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }

    /**
     * Initiates all Strings used thought the dialog to the correct language.
     */
    @Override
    public void initTexts() {
        modifyTitleStr = getString("title_mod_url_for_rfid");
        addTitleStr = getString("title_add_url_for_rfid");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        nameLbl.setText(getString("lbl_name"));
        urlLbl.setText(getString("lbl_url"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
        updatesTitledBorder.setTitle(getString("head_updates"));
    }

    /**
     * Calls <code>BookitJDialogs</code> <code>initBTJ()</code>.
     */
    @Override
    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Resets the title according to the dialog type.
     */
    @Override
    public void reInitiate() {
        super.reInitiate();

        // Type 0 is add and type 1 is modify. Any other type keeps the current title.
        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else if (getDialogType() == MODIFY) {
            setTitle(modifyTitleStr);
        }
    }

    /**
     * Sets the data and type of the dialog, sets the title and disables the OK button until the
     * required fields are filled in.
     * <p>
     * The dialog is packed.
     *
     * @see BookitJDialog#setDlgInfo
     */
    @Override
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);

        // The watcher is reset before the title is set and OK is disabled, so every opening starts
        // with OK disabled and Cancel as the default button.
        requiredFieldsWatcher.reset();
        nameTxtFld.requestFocusInWindow();

        if (type == ADD) {
            setTitle(addTitleStr);

        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);
        }

        // disable ok and make cancel the default
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);

        pack();
    }

    /**
     * Sets the okBtn active if there is a text in every textfield.
     */
    private void checkEnable() {
        // Both fields must be non-empty. OK is never disabled again from here; only setDlgInfo
        // turns it off.
        if ((nameTxtFld.getText().length() > 0) && (urlTxtFld.getText().length() > 0)) {
            // enable okBtn
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        }
    }

    /**
     * Copies the data to the <code>EntryFields</code>.
     */
    @Override
    public void setData(Object data) {
        super.setData(data);
        // data must be a RfidIfUrlCon, otherwise the cast throws ClassCastException.
        RfidIfUrlCon rfidIfUrlCon = (RfidIfUrlCon) data;
        nameTxtFld.setText(rfidIfUrlCon.nameStr);
        urlTxtFld.setText(rfidIfUrlCon.urlStr);
        modifiedTxtFld.setText(rfidIfUrlCon.modifiedStr);
        createdTxtFld.setText(rfidIfUrlCon.createdStr);
    }

    /**
     * Gets the data from the <code>EntryFields</code>.
     * 
     * @return the <code>RfidIfUrlCon</code> object that can be written to the database.
     */
    @Override
    public Object getData() {
        // The object passed to setData is updated in place and returned. Only name and url are
        // written back.
        RfidIfUrlCon rfidIfUrlCon = (RfidIfUrlCon) data;
        rfidIfUrlCon.nameStr = nameTxtFld.getText();
        rfidIfUrlCon.urlStr = urlTxtFld.getText();
        return rfidIfUrlCon;
    }

    /**
     * Provides actions for the <b>on_Action</b> methods.
     */
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            }
        }
    }

    void okBtn_Action() {
        // The edited object and the dialog type go to the parent, which decides whether to store
        // it and close the dialog.
        parentFrame.dlgCallback(getData(), getDialogType());
    }

    void cancelBtn_Action() {
        // do NOT send back modified object just the type
        parentFrame.dlgCallback(null, getDialogType());
    }

    /**
     * Handles an error from an unsuccessful update/insert by moving focus to the name field.
     */
    @Override
    public void handleError() {
        nameTxtFld.requestFocusInWindow();
    }

    @Override
    public void setHandler(JPanel handler) {}

}
