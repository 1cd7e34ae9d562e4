package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.ConceptDetailCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog for choosing a concept detail from the available concept details, which are displayed in a table.
 */

public class ChooseConceptDetailDlg extends BookitJDialog {
    /**
     * Column indexes; initTexts and getValueAt must use the same mapping.
     */
    private static final long serialVersionUID = 1L;

    private static final int COL_CONCEPT_DETAIL_ID = 0;
    private static final int COL_CONCEPT_DETAIL_TYPE = 1;
    private static final int COL_CONCEPT_DETAIL_NAME = 2;
    private static final int COL_CONCEPT_DETAIL_DESCR = 3;

    String modifyTitleStr;
    String addTitleStr;

    private OrderedTable<String, ConceptDetailCon> conceptDetailOrdTab;

    private JButton okBtn;
    private JButton cancelBtn;

    private BookitJTable<String, ConceptDetailCon> conceptDetailTable;
    private OrderedTableModel<String, ConceptDetailCon> conceptDetailTableModel;
    private String[] conceptDetailHeaders;

    /**
     * The constructor
     *
     * @param parent The parent GUI component
     * @param modal Indication whether the dialog is modal
     */
    public ChooseConceptDetailDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        okBtn = new DefaultActionButton();
        cancelBtn = new DefaultActionButton();

        // initBTJ runs before createTables, presumably so initTexts has filled
        // conceptDetailHeaders before the model is built; otherwise the model would receive null
        // headers.
        initBTJ();
        createTables();

        this.setLayout(new MigLayout("fill"));

        JScrollPane conceptDetailScrollPane = new JScrollPane(conceptDetailTable);
        this.add(conceptDetailScrollPane, "grow, push, wrap");

        // Add buttons OK and CANCEL
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        this.add(buttonPanel, "align right");

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // Let the close button be okBtn
        // ---------------------------------------------------------------------
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        pack();
    }

    /**
     * Constructor
     *
     * @param parent The parent GUI component
     * @param title The dialog's title
     * @param modal Indication whether the dialog is modal
     */
    public ChooseConceptDetailDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }

    /**
     * Initiate the dialog and all visible components with texts according to defined language
     */
    @Override
    public void initTexts() {

        // Array size must match the number of COL_ constants (4).
        conceptDetailHeaders = new String[4];
        conceptDetailHeaders[COL_CONCEPT_DETAIL_NAME] = getString("head_name");
        conceptDetailHeaders[COL_CONCEPT_DETAIL_TYPE] = getString("head_type");
        conceptDetailHeaders[COL_CONCEPT_DETAIL_DESCR] = getString("head_desc");
        conceptDetailHeaders[COL_CONCEPT_DETAIL_ID] = getString("head_concept_detail_id");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

    }

    /**
     * Initiate the dialog
     */
    @Override
    public void initBTJ() {
        super.initBTJ();
    }

    /**
     * Reinitiate the dialog and set the title according to the dialog type
     */
    @Override
    public void reInitiate() {
        super.reInitiate();

        // Dialog type 0 is add, 1 is modify
        if (getDialogType() == ADD) {
            this.setTitle(addTitleStr);
        } else if (getDialogType() == MODIFY) {
            this.setTitle(modifyTitleStr);
        }

    }

    /**
     * Set the dialog's data and dialog type
     *
     * @param data the passed data object
     * @param type dialog type
     */
    @Override
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);

        if (type == ADD) {
            this.setTitle(addTitleStr);
        } else if (type == MODIFY) {
            this.setTitle(modifyTitleStr);
        }

        // OK is enabled up front; afterwards only selection changes toggle it, through
        // enableOkBtn.
        okBtn.setEnabled(true);

        setDefaultBtn(okBtn);

    }

    /**
     * Setter for the available concept details
     *
     * @param conceptDetailOrdTab Table containing concept details
     */
    public void setConceptOrdTab(OrderedTable<String, ConceptDetailCon> conceptDetailOrdTab) {
        // Must be called before setData, which loads this table into the model.
        this.conceptDetailOrdTab = conceptDetailOrdTab;
    }

    /**
     * Setter for passed data object
     *
     * @param data The passed data object
     */
    @Override
    public void setData(Object data) {
        super.setData(data);

        // Fill the concept detail table
        // ---------------------------------------------------------------------
        conceptDetailTable.clear();
        conceptDetailTableModel.setData(conceptDetailOrdTab);
        conceptDetailTable.changeSelection(0, 0);

        setDefaultCursor();

    }

    /**
     * Getter for the data object
     *
     * @return The data object
     */
    @Override
    public Object getData() {
        // If no row is selected, the object given to setData is returned unchanged, which may be
        // null.
        ConceptDetailCon conceptDetailCon = (ConceptDetailCon) data;
        int row = conceptDetailTable.getSelectedRow();
        if (row != -1) {
            conceptDetailCon = conceptDetailTable.getAt(row);
        }

        return conceptDetailCon;

    }

    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
        }
    }

    /**
     * The OK-button is pressed. Pass the chosen concept detail
     */
    void okBtn_Action() {
        parentFrame.dlgCallback(getData(), getDialogType(), this);
    }

    /**
     * The CANCEL-button is pressed. No concept detail is chosen
     */
    void cancelBtn_Action() {
        parentFrame.dlgCallback(null, getDialogType(), this);
    }

    /**
     * Enable the OK-button as soon as one concept detail is selected
     */
    private void enableOkBtn() {
        int selRow = conceptDetailTable.getSelectedRow();
        if (selRow >= 0) {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        } else {
            // Removes the default button before disabling OK, so Enter does not trigger a disabled
            // button.
            removeDefaultBtn();
            okBtn.setEnabled(false);
        }
    }

    @Override
    public void setHandler(JPanel handler) {
    }

    private void createTables() {

        // Create the table model
        conceptDetailTableModel = createConceptDetailTableModel();

        // Create the table using the table model
        conceptDetailTable = createConceptDetailTable(conceptDetailTableModel);
    }

    private BookitJTable<String, ConceptDetailCon> createConceptDetailTable(
        BookitJTableModel<String, ConceptDetailCon> model) {

        BookitJTable<String, ConceptDetailCon> table;

        table = new BookitJTable<String, ConceptDetailCon>(model);

        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Enter in the table confirms straight away, without checking whether a row is
                // selected.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    okBtn_Action();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    enableOkBtn();
                }
            }
        });

        // Widths in column order: id, type, name, description.
        table.setPreferredColumnWidths(Arrays.asList(140, 40, 140, 164));

        return table;
    }

    private OrderedTableModel<String, ConceptDetailCon> createConceptDetailTableModel() {
        return new OrderedTableModel<String, ConceptDetailCon>(new OrderedTable<String, ConceptDetailCon>(),
            conceptDetailHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                ConceptDetailCon conceptDetailCon = this.getAt(rowIndex);

                // Rows outside the data give null for every column instead of throwing.
                if (conceptDetailCon == null) {
                    return null;
                }

                Object obj = null;

                switch (columnIndex) {
                case COL_CONCEPT_DETAIL_ID:
                    obj = conceptDetailCon.idStr;
                    break;
                case COL_CONCEPT_DETAIL_TYPE:
                    obj = conceptDetailCon.typeSeqInt;
                    break;
                case COL_CONCEPT_DETAIL_NAME:
                    obj = conceptDetailCon.nameStr;
                    break;
                case COL_CONCEPT_DETAIL_DESCR:
                    obj = conceptDetailCon.descrStr;
                    break;
                default:
                    break;
                }
                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

}
