/*
 * Shows and edits one country record held in a CiCountryCon: name, country code, phone area code
 * format and short form, plus read-only created and modified stamps. setData copies the record
 * into the fields. getData writes the four editable fields back into the same object, and OK or
 * Cancel sends that object or null to parentFrame.dlgCallback under the current dialog type. A
 * RequiredFieldsWatcher built over OK, Cancel and the dialog is given the four editable fields.
 * setDlgInfo resets that watcher, starts with OK disabled and makes Cancel the default button.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.ci.CiCountryCon;

public class CountryDlg
    extends BookitJDialog {
    /**
     * Fixes warning
     */
    private static final long serialVersionUID = 6721201584148979585L;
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
     * GUI Componentes
     */
    private JLabel nameLbl = new JLabel();
    private JLabel countryCodeLbl = new JLabel();
    private JLabel phoneAreaCodeFormatLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();
    private JLabel shortAddrLbl = new JLabel();
    private JTextField nameTxtFld = new JTextField();
    private JTextField countryCodeTxtFld = new JTextField();
    private JTextField phoneAreaCodeFormatTxtFld = new JTextField();
    private JTextField shortAddrTxtFld = new JTextField();
    /**
     * The two stamp fields use BookitJTextField and are made read-only in the constructor.
     */
    private JTextField createdTxtFld = new BookitJTextField();
    private JTextField modifiedTxtFld = new BookitJTextField();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    /**
     * RequiredFieldsWatcher
     */
    private RequiredFieldsWatcher requiredFieldsWatcher;

    //--------------------------------------------------------------------------
    public CountryDlg(JFrame parent,
                      boolean modal) {
        super(parent, modal);
        setLayout(new MigLayout("fill"));

        // Leave invisible while setting things up
        setVisible(false);

        nameLbl.setFont(boldFontS);
        add(nameLbl);
        // The name field prefers a width of 360, spans both remaining columns and grows with the
        // dialog.
        add(nameTxtFld, "w 360, span 2, pushx, growx, wrap");
        countryCodeLbl.setFont(boldFontS);
        add(countryCodeLbl);
        // The shortLabel size group gives the code, area-code format and short form fields one
        // common size, so the width of 120 set here carries over to the other two.
        add(countryCodeTxtFld, "sg shortLabel, w 120, wrap");

        phoneAreaCodeFormatLbl.setFont(boldFontS);
        add(phoneAreaCodeFormatLbl);
        add(phoneAreaCodeFormatTxtFld, "sg shortLabel, wrap");

        shortAddrLbl.setFont(boldFontS);
        add(shortAddrLbl);
        add(shortAddrTxtFld, "sg shortLabel, wrap");
        add(createdLbl);
        // The created and modified stamps are display only; getData never copies them back.
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "w 170, wrap");
        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "w 170, wrap");
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        // The button panel spans three columns so it can align right under the full width.
        add(buttonPanel, "span 3, align right");

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // Registers OK as the close button and Cancel as the cancel button before the watcher is
        // built on those same buttons.
        initBTJ();

        // The watcher covers only the four editable fields; the stamp fields are left out.
        requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
        requiredFieldsWatcher.add(nameTxtFld);
        requiredFieldsWatcher.add(countryCodeTxtFld);
        requiredFieldsWatcher.add(shortAddrTxtFld);
        requiredFieldsWatcher.add(phoneAreaCodeFormatTxtFld);

        pack();
    }
    //--------------------------------------------------------------------------
    public CountryDlg(JFrame parent,
                      String title,
                      boolean modal) {
        this(parent, modal);
        setTitle(title);
    }
    //--------------------------------------------------------------------------
    public void initTexts() {
        // The titles are cached here and shown only when reInitiate or setDlgInfo picks one for
        // ADD or MODIFY.
        modifyTitleStr = getString("title_mod_country");
        addTitleStr = getString("title_add_country");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        nameLbl.setText(getString("lbl_name"));
        countryCodeLbl.setText(getString("lbl_country_code"));
        shortAddrLbl.setText(getString("lbl_short_country"));
        phoneAreaCodeFormatLbl.setText(getString("lbl_area_code_format"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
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
        // The watcher is reset for each new record before the focus and button state are set.
        requiredFieldsWatcher.reset();
        nameTxtFld.requestFocusInWindow();
        if (type == ADD) {
            setTitle(addTitleStr);
        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);
        }
        // OK starts disabled with Cancel as the default button, whatever the dialog type.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
        // Repacks so the dialog fits its current content.
        pack();
    }
    //--------------------------------------------------------------------------
    public void setData(Object data) {
        super.setData(data); // Data är en CiCountryCon
        // Copies every field straight from the record, the read-only stamps included.
        CiCountryCon ciCountryCon = (CiCountryCon) data;
        nameTxtFld.setText(ciCountryCon.nameStr);
        countryCodeTxtFld.setText(ciCountryCon.countryCodeStr);
        shortAddrTxtFld.setText(ciCountryCon.abbrStr);
        modifiedTxtFld.setText(ciCountryCon.modifiedStr);
        createdTxtFld.setText(ciCountryCon.createdStr);
        phoneAreaCodeFormatTxtFld.setText(ciCountryCon.phoneAreaCodeFormat);
    }
    //--------------------------------------------------------------------------
    public Object getData() {
        // Overwrites only the four editable fields in the same object that was given to setData,
        // and returns it. The texts are taken unchanged, without trimming.
        CiCountryCon ciCountryCon = (CiCountryCon) data;
        ciCountryCon.nameStr = nameTxtFld.getText();
        ciCountryCon.countryCodeStr = countryCodeTxtFld.getText();
        ciCountryCon.abbrStr = shortAddrTxtFld.getText();
        ciCountryCon.phoneAreaCodeFormat = phoneAreaCodeFormatTxtFld.getText();
        return ciCountryCon;
    }
    //--------------------------------------------------------------------------
    public void handleError() {
        // Sends focus back to the name field, the first field in the form.
        nameTxtFld.requestFocusInWindow();
    }
    //--------------------------------------------------------------------------
    class SymAction
        implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            }
        }
    }
    //--------------------------------------------------------------------------
    void okBtn_Action() {
        // Uses the two-argument callback and passes the edited record under the current dialog
        // type.
        parentFrame.dlgCallback(getData(), getDialogType());
    }
    //--------------------------------------------------------------------------
    void cancelBtn_Action() {
        // Sends null instead of the record, under the current dialog type.
        parentFrame.dlgCallback(null, getDialogType());
    }
    //--------------------------------------------------------------------------
	public void setHandler(JPanel handler) {}
	//--------------------------------------------------------------------------
}
