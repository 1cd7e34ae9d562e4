package se.obteza.humlan.catalogue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.Location;
import se.obteza.humlan.database.ca.CaCopyLabel;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.database.ca.LabelCopyCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.database.sy.printer.PrinterParam;
import se.obteza.humlan.database.sy.printer.PrinterParamCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.LabelPrinterSetupFrame;
import se.obteza.humlan.services.PrintLabel;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class <code>LabelPrinterFrame</code> extends class <code>BookitJFrame</code>
 * and lets the user print back labels and bibliographic labels for a scanned
 * bar code.<br />
 * <br />
 * Printer settings are read through <code>PrinterParam</code> and can be
 * changed in <code>LabelPrinterSetupFrame</code>.<br />
 * The inner class <code>NewActionListener</code> handles all button and check
 * box actions.
 */

public class LabelPrinterFrame extends BookitJFrame {

    private static final long serialVersionUID = -4559462502162349394L;

    // GUI components
    private JCheckBox backLblChkBox = new JCheckBox();
    private JCheckBox biblLblChkBox = new JCheckBox();
    private JButton closeBtn = new DefaultActionButton();
    private JLabel copiesLbl = new JLabel();
    private JTextField copiesTxtFld = new JTextField();
    private JButton printBtn = new DefaultActionButton();
    private JButton settingsBtn = new DefaultActionButton();
    private JLabel titleLbl = new JLabel();
    private JTextField titleTxtFld = new JTextField();

    // GUI windows
    private LabelPrinterSetupFrame labelPrinterSetupFrame;

    // Framework objects (instantiated when this frame is created)
    private CaCopyLabel copyLabel = null;
    private SyFormatMarc syFormatMarc = null;
    private PrinterParam printerParam = null;
    private Copy copyInfoLabel = null;
    private Location location = null;
    private PrintLabel printLabel = null;

    // Other variables
    private OrderedTable<Integer, PrinterParamCon> printerSetupOrdTbl = new OrderedTable<>();
    private boolean noSettings = false;

    public LabelPrinterFrame() throws SQLException, ConnectionException,
            BTJCreateFrameException {

        // The layout has three columns; the title field spans two of them and the button panel
        // below spans all three, so column counts must be kept in step.
        setLayout(new MigLayout("fill"));

        add(titleLbl, "aligny top");
        add(titleTxtFld, "span 2, w 400, aligny top, pushx, growx, wrap");
        add(backLblChkBox);
        add(biblLblChkBox, "wrap");
        add(copiesLbl);
        add(copiesTxtFld, "w 30, wrap");

        JPanel panel = new JPanel(new MigLayout("fill, ins 0"));

        panel.add(settingsBtn);
        panel.add(printBtn);
        panel.add(closeBtn);

        add(panel, "span 3, align right");

        NewActionListener actionListener = new NewActionListener();

        closeBtn.addActionListener(actionListener);

        settingsBtn.addActionListener(actionListener);

        printBtn.addActionListener(actionListener);

        backLblChkBox.addActionListener(actionListener);

        biblLblChkBox.addActionListener(actionListener);

        // initBTJ must run after the listeners are attached and before pack, because it loads the
        // saved settings into the check boxes and sets the print button's state.
        initBTJ();

        // Registers the title field with the RFID reader so a scanned tag fills it in the same way
        // as typed input.
        RFIDManager.getInstance()
            .addTextField(titleTxtFld)
            .start();

        // Finally, arrange all views
        pack();

    }

    /**
     * Init BTJ-specific frame data: database objects, default buttons and
     * printer settings.
     */

    @Override
    public void initBTJ() throws SQLException, ConnectionException,
            BTJCreateFrameException {

        super.initBTJ();
        dbConn = new DBConn(this);

        // Framework objects
        copyLabel = new CaCopyLabel(dbConn);
        syFormatMarc = new SyFormatMarc(dbConn);
        printerParam = new PrinterParam(dbConn);
        copyInfoLabel = new Copy(dbConn);
        location = new Location(dbConn);
        printLabel = new PrintLabel();

        // Init GUI components
        setDefaultBtn(printBtn);
        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn);

        initFrameData();
    }

    /**
     * Init labels and button names in the default locale's language.
     */

    @Override
    public void initTexts() {
        this.titleLbl.setText(getString("lbl_titlelbl"));
        this.backLblChkBox.setText(getString("lbl_back_lbl"));

        this.biblLblChkBox.setText(getString("lbl_bibl_lbl"));
        this.settingsBtn.setText(getString("btn_settings_open"));

        this.printBtn.setText(getString("btn_print"));
        this.closeBtn.setText(getString("btn_close"));
        this.copiesLbl.setText(getString("lbl_counter"));
        this.copiesTxtFld.setText("1");

    }

    /**
     * User wants to close frame. Implements interface method in class
     * <code>BookitJFrame</code>.
     */

    @Override
    public boolean canClose() {
        return true;
    }

    /**
     * Load the printer settings into the GUI components.
     */

    private void initFrameData() {

        // Key 1 in the settings table is the back label and key 2 the bibliographic label;
        // printBackLabel and printBiblLabel read them by those keys.
        PrinterParamCon printerParamCon = null;

        // If the back label settings load but the bibliographic ones fail, key 1 stays stored
        // while key 2 keeps whatever value it had before.
        try {

            // Get generic form ID for back label and determine if it has been
            // selected
            // Store in map to simplify data retrieve
            printerParamCon = this.printerParam.getPrinterParam(1,
                    GlobalInfo.getUserId());
            // The check box starts out in the state the user saved as the default for that label
            // type.
            backLblChkBox.setSelected(printerParamCon.isEnableDefault());
            this.printerSetupOrdTbl.put(1, printerParamCon);

            // Get generic form ID for bibl label and determine if it has been
            // selected
            // Store in map to simplify data retrieve
            printerParamCon = this.printerParam.getPrinterParam(2,
                    GlobalInfo.getUserId());
            biblLblChkBox.setSelected(printerParamCon.isEnableDefault());
            this.printerSetupOrdTbl.put(2, printerParamCon);

        } catch (SQLException e) {

            // Error 51219: no printer settings exist for this user
            if (e.getErrorCode() == 51219) {
                // With no settings for this user, both boxes are cleared so the print button gets
                // disabled below, and noSettings makes any later check box click offer the
                // settings dialog instead.
                this.biblLblChkBox.setSelected(false);
                this.backLblChkBox.setSelected(false);
                this.noSettings = true;
            } else {
                // There were other problems during the retrieval of printer
                // parameters which cannot be handled
                displayExceptionDlg(e);
                // Returns before enablePrintBtn, so after an unexpected database error the print
                // button keeps its previous state.
                return;
            }
        }

        titleTxtFld.requestFocusInWindow();

        enablePrintBtn();
    }

    /**
     * Dialog for when no printer is registered in the database
     * 
     * @param message
     *            Content of the dialog
     */

    private void printerSettingsMissing(String message) {

        // Answer 0 opens the settings window; any other answer closes this frame, because labels
        // cannot be printed without settings.
        int answer = this.displayQuestionDlg(message, 0);

        if (answer == 0) {
            openPrinterSettings();
        } else {
            close();
        }

    }

    /**
     * Print the labels
     */
    private void printLabels() {

        String label = titleTxtFld.getText().trim();

        try {
            // Only checks that the count parses; the value itself is parsed again in each print
            // method. Zero or negative numbers pass this check.
            Integer.parseInt(copiesTxtFld.getText().trim());
        } catch (NumberFormatException e) {
            displayErrorDlg(getString("txt_number_format_error"));
            copiesTxtFld.selectAll();
            copiesTxtFld.requestFocusInWindow();
            return;
        }

        // The back label prints first; if it fails, the bibliographic label is skipped.
        if (backLblChkBox.isSelected()) {

            // On success printBackLabel clears the title field, but label was read beforehand, so
            // the bibliographic label still gets the same bar code.
            if (!printBackLabel(label)) {
                return;
            }
        }

        if (biblLblChkBox.isVisible() && biblLblChkBox.isSelected()) {

            if (!printBiblLabel(label)) {
                return;
            }
        }

    }

    /**
     * Print a back label
     * 
     * @param label
     *            The bar code to print
     * @return If printing succeded
     */
    private boolean printBackLabel(String label) {

        Integer catalogID = null;
        String format = null;

        // Get the format of the back label
        try {
            catalogID = copyLabel.getCatalogID(label);
            // Key 1 holds the back label settings from initFrameData; its generic form ID picks
            // the format used for the MARC string.
            PrinterParamCon ppc = this.printerSetupOrdTbl.get(Integer.valueOf(1));
            format = syFormatMarc.formatMarcStr(catalogID,
                    ppc.getGenericFormId(), false,
                    null);
        } catch (SQLException e) {
            displayExceptionDlg(e);
            titleTxtFld.selectAll();
            titleTxtFld.requestFocusInWindow();
            // Selecting the bar code after a failed lookup lets the next scan replace it directly.
            return false;
        }

        // Print the back label
        try {
            printLabel.printLabel(this.printerSetupOrdTbl.get(1),
                    format,
                    new Integer(copiesTxtFld.getText().trim()));
        } catch (PrinterException e) {
            displayExceptionDlg(e);
            return false;
        }

        // The field is cleared only after a successful print, so on failure the bar code stays
        // there for another try.
        titleTxtFld.setText("");

        return true;
    }

    /**
     * Print a bibliographic label
     * 
     * @param label
     *            The bar code to print
     * @return If printing succeded
     */
    private boolean printBiblLabel(String label) {

        LabelCopyCon copyCon = null;
        String format = null;

        // Gets the label
        try {
            copyCon = copyInfoLabel.getLabelCopyInfo(label);
            format = location.getLabel(label,
                    copyCon.getPremisesName(),
                    copyCon.getLocationName(),
                    copyCon.getLatestLocationDate(),
                    copyCon.getPublishNo(),
                    this.printerSetupOrdTbl.get(2).getGenericFormId());
        } catch (SQLException e) {
            displayExceptionDlg(e);
            titleTxtFld.selectAll();
            titleTxtFld.requestFocusInWindow();
            return false;
        }

        // Print
        try {
            this.printLabel.printBiblLabel(this.printerSetupOrdTbl.get(2),
                    format,
                    new Integer(this.copiesTxtFld.getText().trim()));
        } catch (PrinterException e) {
            displayExceptionDlg(e);
            titleTxtFld.selectAll();
            titleTxtFld.requestFocusInWindow();
            return false;
        }

        // Cleared only on success, as with the back label.
        titleTxtFld.setText("");

        return true;

    }

    /**
     * Open the window with printer settings
     */

    private void openPrinterSettings() {

        try {

            // The frame is looked up by class name, so the string must match the fully qualified
            // name of LabelPrinterSetupFrame.
            labelPrinterSetupFrame = (LabelPrinterSetupFrame) createFrame(this,
                            "se.obteza.humlan.mainframe.LabelPrinterSetupFrame.class");

        } catch (BTJCreateFrameException e) {
            displayExceptionDlg(e);
        }

        // The listener reloads the settings into this frame when the setup window reports a
        // change.
        labelPrinterSetupFrame
                .addPropertyChangeListener(new UpdatePrinterChangeListener());
        labelPrinterSetupFrame.setVisible(true);

    }

    /**
     * Close button has been pressed. Close window.
     */

    private void closeBtn_ActionPerformed() {
        close();
    }

    /**
     * Print button has been pressed. Print labels.
     */

    private void printBtn_ActionPerformed() {
        printLabels();
    }

    /**
     * Determine if the print button should be enabled
     */

    private void enablePrintBtn() {

        // Printing needs at least one label type selected.
        if (this.biblLblChkBox.isSelected() || this.backLblChkBox.isSelected()) {
            printBtn.setEnabled(true);
        } else {
            printBtn.setEnabled(false);
        }

    }

    /**
     * Settings button has been pressed. Open printer settings.
     */

    private void settingsBtn_ActionPerformed() {
        openPrinterSettings();
    }

    /**
     * NewActionListener (inner class). Handler for enabling actions.
     */

    public class NewActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {

            if (ae.getSource() == closeBtn) {
                closeBtn_ActionPerformed();
            } else if (ae.getSource() == printBtn) {
                printBtn_ActionPerformed();
            } else if (ae.getSource() == settingsBtn) {
                settingsBtn_ActionPerformed();
            } else if (ae.getSource() == biblLblChkBox
                    || ae.getSource() == backLblChkBox) {
                // With no saved settings, toggling a box does not enable printing; instead the
                // user must open settings or close the frame.
                if (noSettings) {
                    printerSettingsMissing(getString("txt_printer_setup_missing"));
                } else {
                    enablePrintBtn();
                }
            }

        }

    }

    /**
     * UpdatePrinterChangeListener (inner class). Reloads the printer settings
     * when they have been changed.
     */

    public class UpdatePrinterChangeListener implements PropertyChangeListener {

        /** Handler */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Reloading keeps the printer table and check boxes in step with what was just saved;
            // noSettings is cleared first and set again if settings are still missing.
            noSettings = false;
            initFrameData();
        }
    }

    /**
     * Called when a frame opened by this frame dies.
     */
    @Override
    public void killChild(Object child) {
        super.killChild(child);
        // Brings this frame back to the front after the settings window closes.
        this.toFront();
    }

    /**
     * Override the default focus component method. The title text field gets
     * the focus.
     */
    @Override
    public Component getDefaultFocusComponent() {
        return titleTxtFld;
    }

}
