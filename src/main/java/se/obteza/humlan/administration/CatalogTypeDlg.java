/*
 * Edits a catalog type token (CatalogTypeCon): a name, a search word, a description, four flags
 * and read-only created and modified stamps. setDlgInfo receives the token, a table of existing
 * catalog types and the type (0 for add, 1 for modify). It also resets a RequiredFieldsWatcher
 * that was built with the OK and Cancel buttons and that tracks the name and search word as
 * required. setData loads the token into the widgets. On OK, the search word is checked against
 * the table, and only when no duplicate is found is the token, filled by getData, passed to the
 * parent frame's dlgCallback. Otherwise a message is shown and the search word field is selected,
 * while Cancel sends null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.util.OrderedTable;

// Has the responsibility to display catalog type data
// Data transfer Handled with CatalogTypeCon (token)
// Callback to the parent frame

public class CatalogTypeDlg extends BookitJDialog {

    private static final long serialVersionUID = -6952610221142276311L;
    //////////////////////////////////////////
    // Variables
    // Dialog texts
    private String modifyTitleStr;
    private String addTitleStr;
    /**
     * Existing catalog types, read only by searchCodeExist to detect a search code already in use.
     */
    private OrderedTable<Integer, CatalogTypeCon> valueOrdTab;
    /**
     * Token last given to setData, and its stored search code lets searchCodeExist accept an
     * unchanged code.
     */
    private CatalogTypeCon catalogTypeCon;
    //GUI components
    private JLabel nameLbl = new JLabel();
    private JLabel searchWordLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();
    private JLabel descLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JTextField nameTxF = new JTextField();
    private JTextField searchWordTxF = new JTextField();
    private JTextField descTxF = new JTextField();
    private JTextField createdTxF = new BookitJTextField();
    private JTextField modifiedTxF = new BookitJTextField();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JCheckBox indexChB = new JCheckBox();
    private JCheckBox visibleChB = new JCheckBox();
    private JCheckBox validateChB = new JCheckBox();
    private JCheckBox choosableChB = new JCheckBox();
    private RequiredFieldsWatcher requiredFieldsWatcher;

    /////////////////////////////////////////////
    // Constructor
    // Layout of the dialog
    public CatalogTypeDlg(JFrame parent, boolean modal) {
        super(parent, modal);


        setLayout(new MigLayout("fill"));


        // The dialog is kept hidden while its components are added.
        setVisible(false);

        add(nameLbl);
        nameLbl.setFont(boldFontS);

        // One constraint shared by the three editable text fields, which gives them a 300-pixel
        // width that can grow.
        String fieldLayout = "w 300, growx, pushx, wrap";

        add(nameTxF, fieldLayout);

        searchWordLbl.setFont(boldFontS);
        add(searchWordLbl);
        add(searchWordTxF, fieldLayout);

        add(descLbl);
        add(descTxF, fieldLayout);

        // "skip" leaves the label column empty so each flag box sits under the fields.
        add(indexChB, "skip, wrap");
        add(visibleChB, "skip, wrap");
        add(validateChB, "skip, wrap");
        add(choosableChB, "skip, wrap");

        add(createdLbl);
        add(createdTxF, "w 200, wrap");
        createdTxF.setEditable(false);

        add(modifiedLbl);
        modifiedTxF.setEditable(false);
        add(modifiedTxF, "w 200, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");

        // Setup listener on buttons
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);


        // The name and search word are registered as required, while the description and the four
        // flags are added as optional.
        requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
        requiredFieldsWatcher.add(nameTxF);
        requiredFieldsWatcher.add(searchWordTxF);
        requiredFieldsWatcher.addOptional(descTxF);
        requiredFieldsWatcher.addOptional(indexChB, visibleChB, validateChB, choosableChB);


        initBTJ();
        pack();
    }

    public CatalogTypeDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }

    /////////////////////////////////////////////
    // Initializes texts depending on language
    @Override
    public void initTexts() {
        modifyTitleStr = getString("title_mod_catalog_type");
        addTitleStr = getString("title_add_catalog_type");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        nameLbl.setText(getString("lbl_name"));
        searchWordLbl.setText(getString("lbl_search_word"));
        descLbl.setText(getString("lbl_desc"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
        indexChB.setText(getString("lbl_create_index"));
        visibleChB.setText(getString("lbl_visible"));
        validateChB.setText(getString("lbl_validate"));
        choosableChB.setText(getString("lbl_choosable"));
    }

    /////////////////////////////////////////////
    // Initialize default dialog Items
    @Override
    public void initBTJ() {
        // Runs the base initialisation, queues focus onto the name field, and registers OK and
        // Cancel for close and cancel handling.
        super.initBTJ();
        // Place the first focused on the text field
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                nameTxF.requestFocusInWindow();
            }
        });

        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);

    }

    @Override
    public void reInitiate() {
        // Retitles for add or modify after the base reset, and any other type keeps the current
        // title.
        super.reInitiate();
        // Setting the title, depending on the type of dialog (0 add, 1 modify)
        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else if (getDialogType() == MODIFY) {
            setTitle(modifyTitleStr);
        }
    }

    // valueOrdTab holds the existing catalog types; searchCodeExist uses it to find duplicate search codes
    public void setDlgInfo(Object data, OrderedTable<Integer, CatalogTypeCon> valueOrdTab, int type) {
        super.setDlgInfo(data, type);
        // Setting the title, depending on the type of dialog (0 add, 1 modify)
        if (type == 0) {
            setTitle(addTitleStr);
            this.valueOrdTab = valueOrdTab;
        } else if (type == 1) {
            setTitle(modifyTitleStr);
            this.valueOrdTab = valueOrdTab;
        }
        // Every opening starts with OK disabled, the watcher reset and Cancel as default.
        okBtn.setEnabled(false);
        requiredFieldsWatcher.reset();
        setDefaultBtn(cancelBtn);
        pack();
    }

    /////////////////////////////////////////////
    // Set the modification data into the dialog
    @Override
    public void setData(Object data) {
        super.setData(data);
        catalogTypeCon = (CatalogTypeCon) data;
        nameTxF.setText(catalogTypeCon.nameStr);
        searchWordTxF.setText(catalogTypeCon.searchCodeStr);
        descTxF.setText(catalogTypeCon.descStr);
        modifiedTxF.setText(catalogTypeCon.modifiedStr);
        createdTxF.setText(catalogTypeCon.createdStr);
        // createIndexint is an int flag where only 1 ticks the box, and getData writes back 1 or
        // 0.
        indexChB.setSelected(catalogTypeCon.createIndexint == 1);
        visibleChB.setSelected(catalogTypeCon.visiblebool);
        validateChB.setSelected(catalogTypeCon.validateRecord);
        choosableChB.setSelected(catalogTypeCon.chooseBool);
    }

    /////////////////////////////////////////////
    // Returns the data as an object
    @Override
    public Object getData() {
        // Transfer the data from the dialog into the data object
        CatalogTypeCon tCatalogTypeCon = (CatalogTypeCon) data;


        tCatalogTypeCon.nameStr = nameTxF.getText();
        tCatalogTypeCon.searchCodeStr = searchWordTxF.getText();
        tCatalogTypeCon.descStr = descTxF.getText();
        // The check box state is converted back to the int form, with ticked giving 1 and cleared
        // giving 0.
        tCatalogTypeCon.createIndexint = indexChB.isSelected() ? 1 : 0;
        tCatalogTypeCon.visiblebool = visibleChB.isSelected();
        tCatalogTypeCon.validateRecord = validateChB.isSelected();
        tCatalogTypeCon.chooseBool = choosableChB.isSelected();

        return tCatalogTypeCon;
    }
    /////////////////////////////////////////////
    // Inner Class for GUI listening
    /////////////////////////////////////////////

    class SymAction implements ActionListener {

        /**
         * A single listener serves both buttons and dispatches by event source.
         */
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            }
        }
    }///////////   end of SymAction
    /////////////////////////////////////////////
    // The OK button is pressed and it is a Call-back to the parent window
    // passes data with call back.

    void okBtn_Action() {

        // The duplicate check runs before getData, and it reads catalogTypeCon.searchCodeStr as
        // the stored code while getData writes the field text into the data token.
        if (!searchCodeExist()) {
            parentFrame.dlgCallback(getData(), getDialogType(), this);
        } else {
            // The message is built from two text keys around the quoted search word, so ABC gives
            // the txt_search_code text, then 'ABC', then the txt_exists text.
            String displayStr = getString("txt_search_code") + " '" + searchWordTxF.getText() + "' " + getString("txt_exists");
            displayInfoDlg(displayStr);
            // Place the first focused on the txF
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    // Selecting all the text means the next typing replaces the rejected search
                    // word.
                    searchWordTxF.requestFocusInWindow();
                    searchWordTxF.selectAll();
                }
            });
        }

    }

    /**
     * Returns false at once when the loaded token has a name and its search code equals the field
     * text, so an entry may keep its own code. Otherwise it returns true on the first table entry
     * whose code matches exactly, using case-sensitive compareTo. Example: editing an entry with
     * code AB and leaving AB gives false, and changing it to CD while another entry holds CD gives
     * true.
     */
    private boolean searchCodeExist() {
        CatalogTypeCon tCatalogTypeCon;

        // An unchanged search code of an existing entry is not a duplicate
        if (catalogTypeCon.nameStr != null) {
            if (catalogTypeCon.searchCodeStr.compareTo(searchWordTxF.getText()) == 0) {
                return false;
            }
        }

        // Linear scan over every stored type, and an empty table always yields false.
        Enumeration<CatalogTypeCon> enumValues = valueOrdTab.elements();
        while (enumValues.hasMoreElements()) {
            tCatalogTypeCon = enumValues.nextElement();
            if (tCatalogTypeCon.searchCodeStr.compareTo(searchWordTxF.getText()) == 0) {
                return true;
            }
        }

        return false;
    }

    /////////////////////////////////////////////
    // The CANCEL button is pressed and it is a Call-back to the parent window
    // passes null as data and with call back.
    void cancelBtn_Action() {

        // Null data signals cancellation to the parent.
        parentFrame.dlgCallback(null, getDialogType(), this);
    }

    /**
     * Intentionally empty, since this dialog takes no handler panel.
     */
    @Override
    public void setHandler(JPanel handler) {
    }
}
