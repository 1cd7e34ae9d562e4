/*
 * Shows and edits the print settings held in GlobalParams: paper orientation and scale to fit,
 * plus the current default receipt and document printers with buttons to remove them. initBTJ
 * copies the stored settings into the radio buttons and check box, and apply writes them back,
 * either from Apply or from OK before closing; Cancel closes without writing. Any change to those
 * controls goes through SymItem to enableButtons, which enables Apply and makes it the default
 * button. Printer names come from Print and are read again after each removal.
 */
package se.obteza.humlan.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Print;

/**
 * Frame for setting the paper orientation and scaling used when printing,
 * and for removing the default receipt and document printers.
 * 
 */
public class SetPrinterFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    // Buttons
    JButton applyBtn = new DefaultActionButton();

    // RadioButtons
    ButtonGroup orientationGroup = new ButtonGroup();

    // Borders
    TitledBorder orientationBorder;

    /**
     * Borders are kept as fields so initTexts can set their titles after the panels are built.
     */
    TitledBorder printerBorder;

    // Fields
    JRadioButton landscapeBtn = new JRadioButton();

    JRadioButton portraitBtn = new JRadioButton();

    JCheckBox scaleToFitBtn = new JCheckBox();

    JButton okBtn = new DefaultActionButton();

    JButton cancelBtn = new DefaultActionButton();

    JLabel currentReceiptPrinterLabel = new JLabel();

    JTextField currentReceiptPrinterText = new JTextField();

    JButton removeDefaultReceiptPrinterButton = new DefaultActionButton();

    JLabel currentDocumentPrinterLabel = new JLabel();

    JTextField currentDocumentPrinterText = new JTextField();

    JButton removeDefaultDocumentPrinterButton = new DefaultActionButton();

    /**
     * Creates new SetPrinterFrame
     * 
     * @exception SQLException
     * @exception ConnectionException
     * @exception BTJCreateFrameException
     */
    public SetPrinterFrame() throws SQLException, ConnectionException,
            BTJCreateFrameException {
        // Layout for this frame
        setLayout(new MigLayout("fill, wrap 1"));
        setVisible(false);

        JPanel orientationPanel = new JPanel(new MigLayout("fill, wrap 2"));
        orientationBorder = BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder());
        orientationPanel.setBorder(orientationBorder);

        portraitBtn.setSelected(true);
        orientationPanel.add(portraitBtn);

        orientationPanel.add(landscapeBtn, "wrap");

        // The group makes landscape and portrait exclusive. Portrait is preselected before the
        // listeners are attached, so this default does not enable Apply.
        orientationGroup.add(landscapeBtn);
        orientationGroup.add(portraitBtn);

        // Also set before the listeners exist, so it does not count as a change.
        scaleToFitBtn.setSelected(true);
        orientationPanel.add(scaleToFitBtn, "wrap");

        add(orientationPanel, "grow");

        JPanel defaultPrinterPanel = new JPanel(new MigLayout("fill, nogrid"));
        printerBorder = BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder());
        defaultPrinterPanel.setBorder(printerBorder);

        defaultPrinterPanel.add(currentReceiptPrinterLabel, "gapright 10");
        // Borderless and read-only so the printer name reads as plain text; it changes only
        // through getPrinterName.
        currentReceiptPrinterText.setBorder(null);
        currentReceiptPrinterText.setEditable(false);
        defaultPrinterPanel.add(currentReceiptPrinterText, "wrap");
        defaultPrinterPanel.add(removeDefaultReceiptPrinterButton,
                "gapbottom 13, wrap");

        defaultPrinterPanel.add(currentDocumentPrinterLabel, "gapright 10");
        currentDocumentPrinterText.setBorder(null);
        currentDocumentPrinterText.setEditable(false);
        defaultPrinterPanel.add(currentDocumentPrinterText, "wrap");
        defaultPrinterPanel.add(removeDefaultDocumentPrinterButton, "wrap");

        add(defaultPrinterPanel, "grow");

        // split 3 puts OK, Cancel and Apply together in one right-aligned cell.
        add(okBtn, "align right, span 2, split 3");
        add(cancelBtn);
        add(applyBtn);

        // Listeners
        SymAction lSymAction = new SymAction();
        applyBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        removeDefaultDocumentPrinterButton.addActionListener(lSymAction);
        removeDefaultReceiptPrinterButton.addActionListener(lSymAction);

        SymItem lSymItem = new SymItem();

        // Listeners
        portraitBtn.addItemListener(lSymItem);
        landscapeBtn.addItemListener(lSymItem);
        scaleToFitBtn.addItemListener(lSymItem);

        // Standard BTJ initialization
        initBTJOnce();
        initBTJ();

        pack();
    }

    /**
     * Called from inside the constructor to initiate texts.
     */
    @Override
    public void initTexts() {
        // Buttons
        applyBtn.setText(getString("btn_apply"));

        okBtn.setText(getString("btn_ok"));

        cancelBtn.setText(getString("btn_cancel"));

        printerBorder.setTitle(getString("lbl_remove_default_printer"));

        orientationBorder.setTitle(getString("lbl_paper_orientation"));

        landscapeBtn.setText(getString("lbl_landscape_mode"));

        portraitBtn.setText(getString("lbl_portrait_mode"));

        scaleToFitBtn.setText(getString("lbl_scale_to_fit"));

        removeDefaultDocumentPrinterButton.setText(getString("btn_remove_default_document_printer"));

        removeDefaultReceiptPrinterButton.setText(getString("btn_remove_default_receipt_printer"));

        currentReceiptPrinterLabel.setText(getString("lbl_current_receipt_printer"));

        currentDocumentPrinterLabel.setText(getString("lbl_current_document_printer"));

        // Printer names are read here and again after a removal, and are not refreshed otherwise.
        currentReceiptPrinterText.setText(getPrinterName("receipt.printer"));
        currentDocumentPrinterText.setText(getPrinterName("document.printer"));
    }

    /**
     * Turns the stored default printer for a key ("receipt.printer" or "document.printer") into
     * display text: null gives the no-printer text, the marker "NO_DEFAULT_PRINTER" gives the
     * selection-disabled text, and any other value is shown as the name itself.
     */
    private String getPrinterName(String printerType) {
        String printerName = Print.getDefaultPrinterName(printerType);

        if (printerName == null) {
            printerName = getString("txt_no_printer_selected");
        }

        else if (printerName.equals("NO_DEFAULT_PRINTER")) {
            printerName = getString("txt_select_printer_disabled");
        }

        return printerName;
    }

    /**
     * Initializes frame properties.
     * 
     * @exception SQLException
     * @exception ConnectionException
     * @exception BTJCreateFrameException
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException,
            BTJCreateFrameException {

        super.initBTJ();

        // 0 selects landscape and 1 portrait; any other value leaves the constructor's portrait
        // choice. Listeners are attached by now, so a stored value that differs from the
        // constructor defaults fires SymItem and enables Apply.
        switch (GlobalParams.PRINT_ORIENTATION) {
        case 0:
            landscapeBtn.setSelected(true);
            break;
        case 1:
            portraitBtn.setSelected(true);
            break;
        }
        scaleToFitBtn.setSelected(GlobalParams.SCALE_PRINT_TO_FIT);

    }

    /**
     * Always true.
     * 
     * @return true
     */
    @Override
    public boolean canClose() {
        return true;
    }

    private void apply() {

        // Writes straight into the static GlobalParams fields, so the new values are visible to
        // all code that reads them as soon as this runs. Any choice other than landscape is stored
        // as 1.
        if (landscapeBtn.isSelected()) {
            GlobalParams.PRINT_ORIENTATION = 0;
        } else {
            GlobalParams.PRINT_ORIENTATION = 1;
        }

        GlobalParams.SCALE_PRINT_TO_FIT = scaleToFitBtn.isSelected();
    }

    /**
     * True enables Apply and makes it the default button so Enter applies; false disables it and
     * makes OK the default. Nothing in this class disables Apply again after an apply.
     */
    private void enableButtons(boolean enable) {

        applyBtn.setEnabled(enable);

        if (enable) {
            setDefaultBtn(applyBtn);
        } else {
            setDefaultBtn(okBtn);
        }

    }

    /**
     * Called at BTJ initialization.
     */
    private void initBTJOnce() {
        setCloseBtn(applyBtn);
        setCancelBtn(cancelBtn);

        // Apply starts disabled, with OK as the default button, until a setting changes.
        enableButtons(false);
    }

    /**
     * Listener. Deligates to appropriate method.
     * 
     */
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {

            Object object = event.getSource();

            // One listener serves all five buttons; the two remove buttons are handled inline.
            if (object == applyBtn) {
                applyBtn_Action();
            } else if (object == okBtn) {
                okBtn_ActionPerformed();
            } else if (object == cancelBtn) {
                cancelBtn_ActionPerformed();
            } else if (object == removeDefaultDocumentPrinterButton) {
                // Removes the stored default and then reads it back, so the field shows the state
                // after removal.
                Print.removeDefaultPrinter("document.printer");
                currentDocumentPrinterText.setText(getPrinterName("document.printer"));
            } else if (object == removeDefaultReceiptPrinterButton) {
                Print.removeDefaultPrinter("receipt.printer");
                currentReceiptPrinterText.setText(getPrinterName("receipt.printer"));
            }

        }
    }

    /**
     * Listener. Deligates to appropriate method.
     * 
     */
    class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {

            Object object = e.getSource();

            // The event's state is not checked, so the deselect of one radio button and the select
            // of the other both end here and enable Apply.
            if (object == portraitBtn) {
                potraitBtn_ItemStateChanged();
            } else if (object == landscapeBtn) {
                landscapeBtn_ItemStateChanged();
            } else if (object == scaleToFitBtn) {
                scaleToFitBtn_ItemStateChanged();
            }
        }
    }

    void potraitBtn_ItemStateChanged() {

        enableButtons(true);

    }

    void landscapeBtn_ItemStateChanged() {
        enableButtons(true);
    }

    void scaleToFitBtn_ItemStateChanged() {
        enableButtons(true);

    }

    void applyBtn_Action() {
        apply();
    }

    /**
     * OK applies before closing. Cancel does not apply, but values already written by Apply stay
     * in GlobalParams.
     */
    void okBtn_ActionPerformed() {
        apply();
        // Set wait cursors
        setWaitCursor();
        close();
    }

    void cancelBtn_ActionPerformed() {
        // Set wait cursors
        setWaitCursor();
        close();
    }

}
