/*
 * Edits one GeEcoConfigTypeCon record in a form dialog laid out with MigLayout. The caller passes
 * the record to setDlgInfo, which reads its config type id, shows only the rows for that type,
 * repacks, completes the title and disables OK. setData copies the record into the widgets, and
 * getData writes the widgets back into that same record. Every text edit and check box change
 * reruns one validity check; if it passes, OK is enabled and made the default button, otherwise
 * Cancel is the default. OK and Cancel both report to the parent frame's dlgCallback: OK with the
 * record, Cancel with null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.database.ge.GeEcoConfigTypeCon;

public class EcoConfigTypeDlg extends BookitJDialog
{

    private static final long serialVersionUID = 1L;

    /**
     * Base titles loaded in initTexts; setDlgInfo appends a type word to these same fields before
     * it sets the title.
     */
    private String modifyTitleStr;
    private String addTitleStr;
    /**
     * Config type id of the record being edited, set in setDlgInfo; it decides which rows
     * setVisibles shows and which field gets focus.
     */
    private int invoiceType;

    private JLabel rowDelimiterLbl = new JLabel();
    private JTextField rowDelimiterTxtFld = new JTextField();

    private JLabel columnDelimiterLbl = new JLabel();
    private JTextField columnDelimiterTxtFld = new JTextField();

    private JLabel invoiceDelimiterLbl = new JLabel();
    private JTextField invoiceDelimiterTxtFld = new JTextField();

    private JLabel fileEncodingLbl = new JLabel();
    private JTextField fileEncodingTxtFld = new JTextField();

    private JLabel fileNameStartLbl = new JLabel();
    private JTextField fileNameStartTxtFld = new JTextField();

    private JLabel amountDecimalLbl = new JLabel();
    private JTextField amountDecimalTxtFld = new JTextField();

    private JCheckBox seperateInvoiceFilesChkBox = new JCheckBox();
    private JCheckBox includeColumnHeaderChkBox = new JCheckBox();

    private JLabel ingnoreStartLbl = new JLabel();
    private JTextField ingnoreStartTxtFld = new JTextField();

    private JLabel ingnoreEndLbl = new JLabel();
    private JTextField ingnoreEndTxtFld = new JTextField();

    private JLabel invoiceReferensLbl = new JLabel();
    private JTextField invoiceReferensTxtFld = new JTextField();

    private JLabel ftpFolderLbl = new JLabel();
    private JTextField ftpFolderTxtFld = new JTextField();

    private JLabel urlLbl = new JLabel();
    private JTextField urlTxtFld = new JTextField();

    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();

    private JTextField createdTxtFld = new JTextField();
    private JTextField modifiedTxtFld = new JTextField();

    private JButton okBtn = new JButton();
    private JButton cancelBtn = new JButton();



    public EcoConfigTypeDlg(JFrame parent, boolean modal)
    {
        super(parent, modal);
        // Each label goes in the first column and its field ends the row with wrap, giving a
        // two-column form.
        setLayout(new MigLayout("fill"));


        //***** ADD Fields *****

        add(rowDelimiterLbl, "hidemode 3");
        // hidemode 3 makes a hidden component take no space and drop its gaps, so rows that
        // setVisibles hides collapse instead of leaving blanks; w 300! fixes the field width at
        // 300 pixels.
        add(rowDelimiterTxtFld, "w 300!, wrap, hidemode 3");

        add(columnDelimiterLbl, "hidemode 3");
        add(columnDelimiterTxtFld, "w 300!, wrap, hidemode 3");

        add(invoiceDelimiterLbl, "hidemode 3");
        add(invoiceDelimiterTxtFld, "w 300!, wrap, hidemode 3");

        // No hidemode on this row: file encoding, file name start, FTP folder, URL, created and
        // modified are never hidden by setVisibles.
        add(fileEncodingLbl);
        add(fileEncodingTxtFld, "w 300!, wrap");

        add(fileNameStartLbl);
        add(fileNameStartTxtFld, "w 300!, wrap");

        add(amountDecimalLbl, "hidemode 3");
        add(amountDecimalTxtFld, "w 300!, wrap, hidemode 3");

        add(ingnoreStartLbl, "hidemode 3");
        add(ingnoreStartTxtFld, "w 300!, wrap, hidemode 3");

        add(ingnoreEndLbl, "hidemode 3");
        add(ingnoreEndTxtFld, "w 300!, wrap, hidemode 3");

        add(invoiceReferensLbl, "hidemode 3");
        add(invoiceReferensTxtFld, "w 300!, wrap, hidemode 3");

        add(ftpFolderLbl);
        add(ftpFolderTxtFld, "w 300!, wrap");

        add(urlLbl);
        add(urlTxtFld, "w 300!, wrap");

        // skip 1 leaves the label column empty so the check boxes line up under the text fields.
        add(seperateInvoiceFilesChkBox, "skip 1, wrap, hidemode 3");
        add(includeColumnHeaderChkBox, "skip 1, wrap, hidemode 3");

        add(createdLbl);
        // Created and modified are display-only and get no document listener, so they never affect
        // the OK state.
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "w 300!, wrap");

        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "w 300!, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0") );
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        // ins 0 removes the inner panel's insets; span 2 lets it cover both columns so it can sit
        // at the right edge.
        add(buttonPanel, "span 2, align right");

        SymItem lSymItem = new SymItem();
        seperateInvoiceFilesChkBox.addItemListener(lSymItem);
        includeColumnHeaderChkBox.addItemListener(lSymItem);

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // One listener serves all eleven editable text fields; any insert, remove or attribute
        // change reruns the OK check.
        DlgDocumentListener docListener = new DlgDocumentListener();
        rowDelimiterTxtFld.getDocument().addDocumentListener(docListener);
        columnDelimiterTxtFld.getDocument().addDocumentListener(docListener);
        invoiceDelimiterTxtFld.getDocument().addDocumentListener(docListener);
        fileEncodingTxtFld.getDocument().addDocumentListener(docListener);
        fileNameStartTxtFld.getDocument().addDocumentListener(docListener);
        amountDecimalTxtFld.getDocument().addDocumentListener(docListener);
        ingnoreStartTxtFld.getDocument().addDocumentListener(docListener);
        ingnoreEndTxtFld.getDocument().addDocumentListener(docListener);
        invoiceReferensTxtFld.getDocument().addDocumentListener(docListener);
        ftpFolderTxtFld.getDocument().addDocumentListener(docListener);
        urlTxtFld.getDocument().addDocumentListener(docListener);

        initBTJ();
        // This first pack sizes the dialog with every row visible; setDlgInfo packs again after
        // hiding rows.
        pack();
    }



    /**
     * Looks every text up by key through getString; assigning the two title fields here also
     * resets them to the bare titles without a type word.
     */
    public void initTexts()
    {

        modifyTitleStr = getString("title_mod_eco_config");
        addTitleStr = getString("title_add_eco_config");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        rowDelimiterLbl.setText(getString("lbl_row_delimiter"));
        columnDelimiterLbl.setText(getString("lbl_collumn_delimiter"));
        invoiceDelimiterLbl.setText(getString("lbl_invoice_delimiter"));
        fileEncodingLbl.setText(getString("lbl_file_encodning"));
        fileNameStartLbl.setText(getString("lbl_file_name_start"));
        amountDecimalLbl.setText(getString("lbl_decimal_delimiter"));
        seperateInvoiceFilesChkBox.setText(getString("lbl_seperate_invoice_files"));
        includeColumnHeaderChkBox.setText(getString("lbl_include_column_header"));
        ingnoreStartLbl.setText(getString("lbl_ignore_first_line"));
        ingnoreEndLbl.setText(getString("lbl_ignore_last_line"));
        invoiceReferensLbl.setText(getString("lbl_invoice_reference"));
        ftpFolderLbl.setText(getString("lbl_ftp_host_path"));
        urlLbl.setText(getString("lbl_link"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
    }

    public void initBTJ()
    {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }


    /**
     * For a dialog type other than ADD or MODIFY the title is left unchanged; setDlgInfo sets its
     * own title with the type word added.
     */
    public void reInitiate()
    {
        super.reInitiate();
        // 0 = add, 1 = modify
        if(getDialogType() == ADD)
        {
            setTitle(addTitleStr);

        }else if(getDialogType() == MODIFY)
        {
            setTitle(modifyTitleStr);
        }
    }

    /**
     * Prepares the dialog for one record: rows for its type, size, initial focus, title and button
     * state. The cast throws ClassCastException if data is not a GeEcoConfigTypeCon.
     */
    public void setDlgInfo(Object data, int type)
    {
        super.setDlgInfo(data, type);

        invoiceType = ((GeEcoConfigTypeCon) data).getConfigTypeId();
        setVisibles();
        // Packing after setVisibles lets the collapsed rows shrink the dialog; a payment record
        // hides three label and field rows plus both check boxes, any other type hides four rows.
        pack();

        // The focus request is deferred on the event thread so it runs after the visibility and
        // size changes above; each type's first visible editable field gets focus.
        SwingUtilities.invokeLater(new Runnable(){
            public void run()
            {
                // 3 = payment
                if (invoiceType == 3)
                {
                    invoiceDelimiterTxtFld.requestFocusInWindow();
                }
                else
                {
                    rowDelimiterTxtFld.requestFocusInWindow();
                }
            }

        });

        // 1 = invoice, 2 = credit note, 3 = payment
        if (type == ADD )
        {
            // A type id other than 1, 2 or 3 matches no case, so the bare title is set.
            switch (invoiceType)
            {
                case 1:
                    // Appends to the stored field itself, so the base must be reloaded by
                    // initTexts before another setDlgInfo call to keep a single type word.
                    addTitleStr += " " + getString("txt_invoice");
                    break;


                case 2:
                    addTitleStr += " " + getString("txt_credit_note");
                    break;

                case 3:
                    addTitleStr += " " + getString("txt_payment");
                    break;

            }
            setTitle(addTitleStr);
        }

        else if (type == MODIFY )
        {
            switch (invoiceType)
            {
                case 1:
                    modifyTitleStr += " " + getString("txt_invoice");
                    break;


                case 2:
                    modifyTitleStr += " " + getString("txt_credit_note");
                    break;

                case 3:
                    modifyTitleStr += " " + getString("txt_payment");
                    break;
            }

            setTitle(modifyTitleStr);
        }
        // OK starts disabled with Cancel as the default until a later edit or check box change
        // passes canEnableOkBtn.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
    }

    /**
     * Each setText fires the document listener, and each check box whose state changes fires the
     * item listener, so the OK state is recomputed from the loaded values.
     */
    public void setData(Object data)
    {
        super.setData(data);
        GeEcoConfigTypeCon ecoConfigTypeCon = (GeEcoConfigTypeCon) data;

        rowDelimiterTxtFld.setText(ecoConfigTypeCon.getRowDelimiter());
        columnDelimiterTxtFld.setText(ecoConfigTypeCon.getColumnDelimiter());
        invoiceDelimiterTxtFld.setText(ecoConfigTypeCon.getInvoiceDelimiter());
        fileEncodingTxtFld.setText(ecoConfigTypeCon.getFileEncoding());
        fileNameStartTxtFld.setText(ecoConfigTypeCon.getFileNameStart());
        amountDecimalTxtFld.setText(ecoConfigTypeCon.getAmountDecimal());

        seperateInvoiceFilesChkBox.setSelected(ecoConfigTypeCon.isSeperateInvoiceFiles());
        includeColumnHeaderChkBox.setSelected(ecoConfigTypeCon.isIncludeColumnHeader());

        // Whatever text these getters' toString produces is what isInteger checks later, so a
        // whole number here keeps the record valid.
        ingnoreStartTxtFld.setText(ecoConfigTypeCon.getIgnoreFirstLine().toString());
        ingnoreEndTxtFld.setText(ecoConfigTypeCon.getIgnoreLastLine().toString());
        invoiceReferensTxtFld.setText(ecoConfigTypeCon.getInvoiceReference());
        ftpFolderTxtFld.setText(ecoConfigTypeCon.getFtpFolder());
        urlTxtFld.setText(ecoConfigTypeCon.getUrl());

        modifiedTxtFld.setText(ecoConfigTypeCon.getModifiedStr());
        createdTxtFld.setText(ecoConfigTypeCon.getCreatedStr());
    }

    /**
     * Writes the widget values into the record object held in data and returns it, so the caller
     * gets the edited original rather than a new object.
     */
    public Object getData()
    {
        GeEcoConfigTypeCon ecoConfigTypeCon = (GeEcoConfigTypeCon) data;

        ecoConfigTypeCon.setRowDelimiter(rowDelimiterTxtFld.getText());
        ecoConfigTypeCon.setColumnDelimiter(columnDelimiterTxtFld.getText());
        ecoConfigTypeCon.setInvoiceDelimiter(invoiceDelimiterTxtFld.getText());
        ecoConfigTypeCon.setFileEncoding(fileEncodingTxtFld.getText());
        ecoConfigTypeCon.setFileNameStart(fileNameStartTxtFld.getText());
        ecoConfigTypeCon.setAmountDecimal(amountDecimalTxtFld.getText());

        ecoConfigTypeCon.setSeperateInvoiceFiles(seperateInvoiceFilesChkBox.isSelected());
        ecoConfigTypeCon.setIncludeColumnHeader(includeColumnHeaderChkBox.isSelected());

        // Each ignore-line count is parsed with new Integer; canEnableOkBtn keeps OK disabled
        // until both fields hold whole numbers. The fields are shown only for payment, but the
        // parse always runs, so the loaded value must stay numeric even while hidden.
        ecoConfigTypeCon.setIgnoreFirstLine(new Integer(ingnoreStartTxtFld.getText()));
        ecoConfigTypeCon.setIgnoreLastLine(new Integer(ingnoreEndTxtFld.getText()));
        ecoConfigTypeCon.setInvoiceReference(invoiceReferensTxtFld.getText());
        ecoConfigTypeCon.setFtpFolder(ftpFolderTxtFld.getText());
        ecoConfigTypeCon.setUrl(urlTxtFld.getText());

        return ecoConfigTypeCon;
    }

    /**
     * Puts focus back on the first visible field of the current type, with the same rule and
     * deferral as setDlgInfo.
     */
    public void handleError()
    {
        SwingUtilities.invokeLater(new Runnable(){
            public void run()
            {
                if (invoiceType == 3)
                {
                    invoiceDelimiterTxtFld.requestFocusInWindow();
                }
                else
                {
                    rowDelimiterTxtFld.requestFocusInWindow();
                }
            }

        });
    }

    /**
     * Left empty: the dialog keeps no handler.
     */
    public void setHandler(JPanel handler)
    {

    }

    /**
     * Splits the rows into two groups that are never shown together: type 3 shows invoice
     * delimiter, both ignore-line fields and invoice reference; any other type shows row and
     * column delimiters, amount decimal and both check boxes.
     */
    private void  setVisibles()
    {

        boolean paymentVisible = false;
        boolean invoiceCreditNodeVisible = false;

        if(invoiceType == 3 )
        {
            paymentVisible = true;
        }
        else
        {
            invoiceCreditNodeVisible = true;
        }

        rowDelimiterLbl.setVisible(invoiceCreditNodeVisible);
        rowDelimiterTxtFld.setVisible(invoiceCreditNodeVisible);

        columnDelimiterLbl.setVisible(invoiceCreditNodeVisible);
        columnDelimiterTxtFld.setVisible(invoiceCreditNodeVisible);

        invoiceDelimiterLbl.setVisible(paymentVisible);
        invoiceDelimiterTxtFld.setVisible(paymentVisible);

        amountDecimalLbl.setVisible(invoiceCreditNodeVisible);
        amountDecimalTxtFld.setVisible(invoiceCreditNodeVisible);

        seperateInvoiceFilesChkBox.setVisible(invoiceCreditNodeVisible);
        includeColumnHeaderChkBox.setVisible(invoiceCreditNodeVisible);

        ingnoreStartLbl.setVisible(paymentVisible);
        ingnoreStartTxtFld.setVisible(paymentVisible);

        ingnoreEndLbl.setVisible(paymentVisible);
        ingnoreEndTxtFld.setVisible(paymentVisible);

        invoiceReferensLbl.setVisible(paymentVisible);
        invoiceReferensTxtFld.setVisible(paymentVisible);

    }


    /**
     * Picks the action by comparing the event source with the two buttons; any other source is
     * ignored.
     */
    class SymAction implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == okBtn)
            {
                okBtn_Action();
            }
            else if (object == cancelBtn)
            {
                cancelBtn_Action();
            }

        }

    }


    /**
     * A change to either check box reruns the OK check even though the check ignores the boxes, so
     * a change to only a box can still enable OK.
     */
    private class SymItem implements ItemListener
    {
        public void itemStateChanged(ItemEvent event)
        {
            enableOKBtn();
        }
    }

    /**
     * An edit counts as valid when both ignore-line fields hold whole numbers. This is the single
     * place to add field checks, since every listener goes through enableOKBtn.
     */
    private boolean canEnableOkBtn()
    {

        // For example, 0 and 2 pass, while an empty field or a value such as 1.5 fails and keeps
        // OK disabled.
        boolean validData = isInteger(ingnoreStartTxtFld.getText())
                && isInteger(ingnoreEndTxtFld.getText());

        return validData;
    }

    /**
     * Integer.parseInt is the test: null, empty text, surrounding spaces, decimals such as 1.5 and
     * values beyond the int range such as 3000000000 all throw NumberFormatException and give
     * false, while -1 gives true.
     */
    private boolean isInteger(String text)
    {
        try
        {
            Integer.parseInt(text);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }


    /**
     * Keeps OK and the default button in step: when valid, OK is enabled and made the default;
     * otherwise OK is disabled and Cancel is the default.
     */
    private void enableOKBtn()
    {
        if(canEnableOkBtn())
        {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        }else
        {
            okBtn.setEnabled(false);
            setDefaultBtn(cancelBtn);
        }
    }


    void okBtn_Action()
    {
        // Passes the edited record from getData, the add or modify type and this dialog to the
        // parent frame.
        parentFrame.dlgCallback(getData(), this.getDialogType(), this);
    }

    void cancelBtn_Action()
    {
        // Cancel sends null in place of a record, which lets dlgCallback tell it apart from OK.
        parentFrame.dlgCallback(null, this.getDialogType(), this);
    }


    private class DlgDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            enableOKBtn();
        }
        public void removeUpdate(DocumentEvent e)
        {
            enableOKBtn();
        }
        public void changedUpdate(DocumentEvent e)
        {
            enableOKBtn();
        }
    }


}
