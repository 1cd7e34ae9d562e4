/*
 * A dialog that shows a copy's history in a table, with read-only fields above it for title
 * number, label and title info. The caller hands in the history rows as an OrderedTable keyed by
 * Integer; the table model starts empty and initBTJ loads those rows into it. initTexts fills the
 * column headers and builds the title from the label. A single close button closes the dialog.
 */
package se.obteza.humlan.catalogue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaCopyHistoryCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog showing the history of a copy.
 */
public class CopyHistoryDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;
    private JButton closeBtn = new DefaultActionButton();
    private JLabel titleNoLlb = new JLabel();
    private JLabel labelLlb = new JLabel();
    private JLabel titleInfLlb = new JLabel();
    private BookitJTextField titleNoTxtFld = new BookitJTextField();
    private BookitJTextField labelTxtFld = new BookitJTextField();
    private BookitJTextField titleInfTxtFld = new BookitJTextField();
    private BookitJTable<Integer, CaCopyHistoryCon> copyHistTable;
    private OrderedTableModel<Integer, CaCopyHistoryCon> copyHistTableModel;
    private OrderedTable<Integer, CaCopyHistoryCon> copyHistData;
    private String copyHistHeaders[];
    private String labelStr = ""; //$NON-NLS-1$

    /**
     * Column indexes, shared by the header array and getValueAt; NO_OF_COL sizes both arrays and
     * must match the six preferred widths.
     */
    private final static int COL_ACTION = 0;
    private final static int COL_USER = 1;
    private final static int COL_USER_NAME = 2;
    private final static int COL_GE_ORG = 3;
    private final static int COL_UNIT = 4;
    private final static int COL_DATE = 5;
    private final static int NO_OF_COL = 6;

    /******************************************************************************************/

    CopyHistoryDlg(JFrame frame, boolean modal, OrderedTable<Integer, CaCopyHistoryCon> data, String labelStr,
            String titleNoStr, String titleInfStr) {
        super(frame, modal);
        this.labelStr = labelStr;
        // Kept so that initBTJ can load it into the model, which does not exist yet at this point.
        copyHistData = data;

        setLayout(new MigLayout("fill"));

        // copyHistTable
        copyHistHeaders = new String[NO_OF_COL];
        // The header array must exist before the model is built, since the model receives it here;
        // the model starts on an empty table until initBTJ swaps in copyHistData.
        copyHistTableModel = createLoanTableModel();
        // The table is built after its model because it is constructed around it.
        copyHistTable = createLoanTable(copyHistTableModel);

        // topPanel
        JPanel topPanel = new JPanel(new MigLayout("ins 0"));
        topPanel.add(titleNoLlb);
        topPanel.add(titleNoTxtFld);
        topPanel.add(labelLlb);
        topPanel.add(labelTxtFld);
        topPanel.add(titleInfLlb);
        topPanel.add(titleInfTxtFld);
        add(topPanel, "wrap");

        // copyHistScrPane
        JScrollPane copyHistScrPane = new JScrollPane(copyHistTable);
        // The history table takes the spare space and is at least 800 pixels wide by preference.
        add(copyHistScrPane, "w min:800:max, push, grow, wrap");

        // buttonPanel
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(closeBtn);
        add(buttonPanel, "align right");

        // BTJ
        initBTJ();

        // set text caption
        titleNoTxtFld.setText(titleNoStr);
        labelTxtFld.setText(labelStr);
        titleInfTxtFld.setText(titleInfStr);

        // The three fields only display context for the copy and are not editable.
        titleNoTxtFld.setEditable(false);
        labelTxtFld.setEditable(false);
        titleInfTxtFld.setEditable(false);

        // GlobalParams.RECORD_COLOR is read as an RGB int for the title info background.
        titleInfTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));

        // event handler
        SymAction lSymAction = new SymAction();
        closeBtn.addActionListener(lSymAction);

        pack();
    }

    /**
     * One button serves as close, cancel and default button, and loading the data here depends on
     * the model created earlier in the constructor.
     */
    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn);
        setDefaultBtn(closeBtn);
        copyHistTableModel.setData(copyHistData);

    }

    public void initTexts() {
        String[] headings = new String[NO_OF_COL];
        headings[COL_ACTION] = getString("head_event");
        headings[COL_USER] = getString("head_username");
        headings[COL_USER_NAME] = getString("head_name");
        headings[COL_GE_ORG] = getString("head_organisation");
        headings[COL_UNIT] = getString("head_ci_unit_short");
        headings[COL_DATE] = getString("head_date");
        // Headers are placed by column constant, so their order follows COL_ACTION through
        // COL_DATE and not the order of these lines.
        copyHistTableModel.setHeaders(headings);

        closeBtn.setText(getString("btn_close"));
        titleNoLlb.setText(getString("lbl_titleno"));
        labelLlb.setText(getString("lbl_label_no"));
        titleInfLlb.setText(getString("lbl_title_inf"));
        // The label is appended to the localized title, so a label of A123 gives the title text
        // followed by " - A123".
        setTitle(getString("title_copy_hist") + " - " + labelStr);
    }

    /******************************************************************************************/

    private void closeBtn_Action() {
        close();
    }

    /******************************************************************************************/
    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == closeBtn) {
                closeBtn_Action();
            }
        }
    }

    public void setHandler(JPanel handler) {
    }

    /******************************************************************************************/

    private BookitJTable<Integer, CaCopyHistoryCon> createLoanTable(
            OrderedTableModel<Integer, CaCopyHistoryCon> model) {
        BookitJTable<Integer, CaCopyHistoryCon> table = new BookitJTable<Integer, CaCopyHistoryCon>(model);
        // One preferred width of 100 for each of the six columns.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 100, 100, 100, 100, 100, 100 }));
        return table;
    }

    private OrderedTableModel<Integer, CaCopyHistoryCon> createLoanTableModel() {
        // The model is built on its own empty table; getValueAt maps each column constant to one
        // field of the row.
        return new OrderedTableModel<Integer, CaCopyHistoryCon>(
                new OrderedTable<Integer, CaCopyHistoryCon>(), copyHistHeaders) {

            private static final long serialVersionUID = 1L;

            // A missing row gives null, and so does a column index outside the six constants,
            // since ret keeps its initial null.
            public Object getValueAt(int rowIndex, int columnIndex) {
                CaCopyHistoryCon rowData = getAt(rowIndex);
                if (rowData == null) {
                    return null;
                }

                Object ret = null;
                if (columnIndex == COL_ACTION) {
                    ret = rowData.actionTxt;
                } else if (columnIndex == COL_USER) {
                    ret = rowData.userId;
                } else if (columnIndex == COL_USER_NAME) {
                    ret = rowData.userName;
                } else if (columnIndex == COL_GE_ORG) { // geOrgName
                    ret = rowData.geOrgNameUnit;
                } else if (columnIndex == COL_UNIT) { // Unit
                    ret = rowData.ci_unit_name;
                } else if (columnIndex == COL_DATE) { // Date
                    // The event time is formatted through Validate.formatDateTime instead of being
                    // shown as the raw value.
                    ret = Validate.formatDateTime(rowData.eventDatetime);
                }
                return ret;
            }
        };
    }

}
