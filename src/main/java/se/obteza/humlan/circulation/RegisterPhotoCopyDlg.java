/*
 * Dialog that collects a language and a photo copy type and hands a RegisterPhotoCopyCon to the
 * parent frame. The caller loads the combo boxes through setDlgInfo, which also keeps the language
 * and type tables so that okBtn_ActionPerformed can map the selected combo box indexes back to
 * codes and keys. Both buttons share one SymAction listener, and either way the result goes to
 * parentFrame.dlgCallback: the filled container on OK, null on close.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ci.CiUnitCon;
import se.obteza.humlan.database.ge.GePhotoCopyTypeCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Register photo copy dialog.
 */
public class RegisterPhotoCopyDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    // GUI components
    private JLabel langLbl = new JLabel();
    private JComboBox<String> langChoice = new JComboBox<String>();

    private JLabel photoCopyTypeLbl = new JLabel();
    private JComboBox<String> photoCopyTypeChoice = new JComboBox<String>();

    private JButton okBtn = new DefaultActionButton();
    private JButton closeBtn = new DefaultActionButton();

    // remember dialog specific strings
    private String titleStr;  // remember title string

    // remember tables
    private IdCodeNameTable<String, String, String> langICNTab;
    /**
     * Its key order matches photoCopyTypeChoice shifted by one, because the combo box starts with
     * the no-choice entry.
     */
    private OrderedTable<Integer, GePhotoCopyTypeCon> gePhotoCopyTypeOrdTab;

    /**
     * Creates a new RegisterPhotoCopy dialog.
     */
    public RegisterPhotoCopyDlg(JFrame p, boolean modal, String title) {
        super(p, modal);
        titleStr = title;
        setTitle(titleStr);

        initBTJ();

        initBTJOnce();

        // add components to dlg
        setLayout(new MigLayout("", "[]10[]", ""));

        add(langLbl, "");
        add(langChoice, "growx, wrap");
        add(photoCopyTypeLbl, "");
        add(photoCopyTypeChoice, "growx, wrap");

        add(okBtn, "spanx, split 2, align right");
        add(closeBtn, "align right");

        initListeners();
    }

    /**
     * When this method is called it pack dialog and call super class implementation to do rest
     */
    @Override
    public void show() {
        // Packing here rather than in the constructor sizes the dialog to the combo box items
        // loaded before it is shown.
        pack();
        super.show();
    }

    @Override
    public void setHandler(JPanel handler) {
    }

    /**
     * okBtn serves as both default and close button, while closeBtn is the cancel button.
     */
    private void initBTJOnce() {
        setDefaultBtn(okBtn);
        setCloseBtn(okBtn);
        setCancelBtn(closeBtn);
    }

    @Override
    public void reInitiate() {
        super.reInitiate();
        setTitle(titleStr);
    }

    /**
     * Initiates the button, menu options, and labels.
     * 
     * @see se.obteza.humlan.components.BookitJDialog#initTexts()
     */
    @Override
    public void initTexts() {
        langLbl.setText(getString("lbl_language"));
        photoCopyTypeLbl.setText(getString("lbl_photocopy_type"));

        okBtn.setText(getString("btn_ok"));
        closeBtn.setText(getString("btn_close"));
    }

    /**
     * Adds listeners.
     */
    private void initListeners() {
        SymAction symAction = new SymAction();

        okBtn.addActionListener(symAction);
        closeBtn.addActionListener(symAction);
    }

    /**
     * Loads the languages and photo copy types to the choice boxes and preselects the photo copy type of the unit.
     * 
     * @param objCodeOrdTab the object code table
     * @param langICNTab the language table
     * @param gePhotoCopyTypeOrdTab the photo copy types
     * @param ciUnitCon the unit whose photo copy type is preselected
     */
    public void setDlgInfo(OrderedTable<String, String> objCodeOrdTab, IdCodeNameTable<String, String, String> langICNTab,
            OrderedTable<Integer, GePhotoCopyTypeCon> gePhotoCopyTypeOrdTab, CiUnitCon ciUnitCon) {

        this.langICNTab = langICNTab;
        this.gePhotoCopyTypeOrdTab = gePhotoCopyTypeOrdTab;

        // Languages are added in the order of langICNTab.names(), so a combo box index is later
        // read back with getCodeAt at the same index.
        Enumeration<String> it = langICNTab.names();
        while (it.hasMoreElements()) {
            langChoice.addItem(it.nextElement());
        }

        //  photo copy types
        photoCopyTypeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        Iterator<GePhotoCopyTypeCon> it1 = gePhotoCopyTypeOrdTab.getValues();
        while (it1.hasNext()) {
            photoCopyTypeChoice.addItem(it1.next().getName());
        }
        
        // The unit's type index is shifted by one for the no-choice entry: a type at table index 2
        // selects combo index 3, and a type not in the table (-1) selects the no-choice entry at
        // 0.
        int index = gePhotoCopyTypeOrdTab.indexOf(ciUnitCon.gePhotoCopyTypeId);
        if (index != -1) {
            photoCopyTypeChoice.setSelectedIndex(index + 1);
        } else {
            photoCopyTypeChoice.setSelectedIndex(0);
        }

    }

    /**
     * Listeners for dlg.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // Any source other than okBtn is handled as the close button.
            if (object == okBtn) {
                okBtn_ActionPerformed();
            }
            else {
                closeBtn_ActionPerformed();
            }
        }
    }

    private void closeBtn_ActionPerformed() {
        // Null data tells the parent the dialog was closed without a result.
        parentFrame.dlgCallback(null, 0, this);
    }

    private void okBtn_ActionPerformed() {

        RegisterPhotoCopyCon registerPhotoCopyCon = new RegisterPhotoCopyCon();
        try {
            // With a MARC standard id of 3 the code goes into medieCodeStr, otherwise into
            // objCodeId, and the other field stays null; on SQLException the error is shown and
            // the rest of the method still runs with both codes unset.
            if (GlobalInfo.getMarcStdId().intValue() == 3) {
                registerPhotoCopyCon.setMedieCodeStr("A");
            } else {
                registerPhotoCopyCon.setObjCodeId("A");
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        registerPhotoCopyCon.setLangType(langICNTab.getCodeAt(langChoice.getSelectedIndex()));
        // Subtracting one undoes the no-choice offset: combo index 3 gives the key at table index
        // 2.
        registerPhotoCopyCon.setPhotoCopyId(gePhotoCopyTypeOrdTab.getKeyAt(photoCopyTypeChoice.getSelectedIndex() - 1));
        // This dialog registers the copy with ill set to false in every case.
        registerPhotoCopyCon.setIll(false);

        // The parent receives the filled container with dialog type 0.
        parentFrame.dlgCallback(registerPhotoCopyCon, 0, this);
    }
}
