/*
 * Shows a borrower's contact entries in a three-column table with a Close button. The constructor
 * stores the borrower name and the OrderedTable, builds a model over an empty table, wraps it in a
 * BookitJTable and lays out the scroll pane and button, and initBTJ then loads the stored data
 * into the model. initTexts fills the column headings, the button text and a title that ends with
 * the borrower name. Pressing Close calls close().
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.BorrContactCon;
import se.obteza.humlan.util.OrderedTable;

public class ContactForDlg extends BookitJDialog {

    //==========================================================================================================
    // Member variables
    //==========================================================================================================

    private static final long serialVersionUID = 1L;

    //Dialog components
    private JButton closeBtn = new DefaultActionButton();

    private BookitJTable<Integer, BorrContactCon> contactForTable;
    private OrderedTableModel<Integer, BorrContactCon> contactForTableModel;

    // Document related member variables
    private OrderedTable<Integer, BorrContactCon> loanData;
    /**
     * Created with three null slots and passed to the model; initTexts later gives the model real
     * headings.
     */
    private String[] contactForHeaders;
    private String borrName = "";

        //==========================================================================================================
    // Column related member variables
    //==========================================================================================================
    private static final int COL_BORR_ID = 0;
    private static final int COL_BORR_NAME = 1;
    private static final int COL_CONTACT_TYPE = 2;
    private static final int NO_OF_COL = 3;

    /**
     * Package-private, so only this package opens the dialog; borrName and data must be set before
     * initBTJ runs, as it loads loanData into the model.
     */
    ContactForDlg(JFrame frame, boolean modal, OrderedTable<Integer, BorrContactCon> data, String borrName) {
        super(frame, modal);

        this.borrName = borrName;
        this.loanData = data;

        setLayout(new MigLayout("fill"));

        // The column headers
        contactForHeaders = new String[NO_OF_COL];

        //Create the TableModels
        contactForTableModel = createContactForTableModel();

        //Create the Tables
        contactForTable = createContactForTable(contactForTableModel);

        //Add the scroll pane with the table
        JScrollPane loanScrPane = new JScrollPane(contactForTable);
        // The "min:600:max" width gives the table a preferred width of 600 pixels while letting it
        // grow with the dialog.
        add(loanScrPane, "w min:600:max, push, grow, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(closeBtn);
        add(buttonPanel, "align right");

        initBTJ();

        SymAction lSymAction = new SymAction();
        closeBtn.addActionListener(lSymAction);

        pack();
    }

    public void initBTJ() 
    {
        super.initBTJ();
        setCloseBtn(closeBtn);
        // The Close button is registered both as close and as cancel button with the base dialog.
        setCancelBtn(closeBtn);

        //finishes the table
        contactForTableModel.setData(loanData);

    }

    /**
     * Languagization (language) of the option panel
     */
    public void initTexts() 
    {

        // The three headings follow COL_BORR_ID, COL_BORR_NAME and COL_CONTACT_TYPE in that order.
        String headings[] = new String[3];

        headings[0] = getString("head_borrower_id");
        headings[1] = getString("head_name");
        headings[2] = getString("head_contact_type");

        contactForTableModel.setHeaders(headings);

        closeBtn.setText(getString("btn_close"));
        setTitle(getString("head_contact_for") + " - " + borrName);
    }

    private void closeBtn_Action() {
        close();

    }

    /**
     * SymAction Listener
     */
    private class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == closeBtn) {
                closeBtn_Action();
            }
        }
    }

    public void setHandler(JPanel handler) {
        // Do nothing
    }

    //################################################################
    //------- Methods related to contactForArray table ------------
    //################################################################
    private BookitJTable<Integer, BorrContactCon> createContactForTable(OrderedTableModel<Integer, BorrContactCon> model) {
        BookitJTable<Integer, BorrContactCon> table = new BookitJTable<Integer, BorrContactCon>(model);
        // One preferred width per column, matching NO_OF_COL.
        table.setPreferredColumnWidths(Arrays.asList(50, 200, 200));
        return table;

    }

    private OrderedTableModel<Integer, BorrContactCon> createContactForTableModel() {
        // getValueAt maps column 0 to the borrower id, 1 to the contact name and 2 to the contact
        // type name; any other column gives null.
        return new OrderedTableModel<Integer, BorrContactCon>(new OrderedTable<Integer, BorrContactCon>(), contactForHeaders) {

            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {

                BorrContactCon rowData = getAt(rowIndex);
                // A row index with no entry gives null for every column.
                if (rowData == null) {
                    return null;
                }
                Object ret = null;
                if (columnIndex == COL_BORR_ID) {
                    ret = rowData.getBorrId();
                } else if (columnIndex == COL_BORR_NAME) {
                    ret = rowData.getBorrContactName();
                } else if (columnIndex == COL_CONTACT_TYPE) {
                    ret = rowData.getContactTypeName();
                }
                return ret;
            }
        };
    }
}
