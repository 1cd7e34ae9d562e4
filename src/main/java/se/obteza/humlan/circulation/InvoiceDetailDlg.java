/*
 * Shows a borderless, non-modal popup listing invoice detail rows in a six-column table, one row
 * per CiRemMsgInvoiceDetailCon. The constructor builds the table model, then the table, lays both
 * out and registers listeners, in that order. Callers fill the table through setData. The popup
 * hides when Escape is pressed in any of its components or when its window loses focus.
 */
package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.ci.CiRemMsgInvoiceDetailCon;
import se.obteza.humlan.services.Validate;

public class InvoiceDetailDlg extends BookitJDialog {
    private static final long serialVersionUID = 1L;
    private JPanel invoiceDetailPanel = new JPanel();
    private JScrollPane invoiceDetailScrollPane = new JScrollPane();
    BookitJTable<Integer, CiRemMsgInvoiceDetailCon> invoiceDetailTable;
    ListTableModel<Integer, CiRemMsgInvoiceDetailCon> invoiceDetailTableModel;
    private String[] invoiceDetailHeaders;

    /**
     * Passing false to the superclass makes the dialog non-modal. The window-focus listener then
     * hides it as soon as the user focuses another window.
     */
    public InvoiceDetailDlg (JFrame parent) {
        super(parent, false);
        initBTJ();

        // The model is built with the invoiceDetailHeaders array as it stands at this point, so
        // any header text must already be stored there before this line.
        invoiceDetailTableModel = createRestrictionsTableModel();
        invoiceDetailTable = createRestrictionsTable(invoiceDetailTableModel);
        this.getContentPane().setLayout(new GridBagLayout());
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setUndecorated(true);
        invoiceDetailPanel.setLayout(new GridBagLayout());
        invoiceDetailPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
        invoiceDetailScrollPane.setMinimumSize(new Dimension(100, 50));
        invoiceDetailScrollPane.setPreferredSize(new Dimension(500, 150));
        invoiceDetailScrollPane.setViewportView(invoiceDetailTable);
        // This colour fills the viewport area that rows do not cover, for example when there are
        // fewer rows than the 150-pixel height can show.
        invoiceDetailScrollPane.getViewport().setBackground(new Color(224, 218, 210));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        invoiceDetailPanel.add(invoiceDetailScrollPane, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        // A value of 0 is GridBagConstraints.REMAINDER, so the panel is the last cell of its row
        // and column and, with both weights at 1.0, takes all space in the content pane.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.gridheight = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.getContentPane().add(invoiceDetailPanel, gridBagConstraints);

        // This must run after every component has been added, because the key listener reaches
        // only the components found at this point.
        initListeners();

        pack();
    }

    @Override
    public void setHandler(JPanel handler) { }

    @Override
    public void initBTJ() {
        super.initBTJ();
    }

    @Override
    public void initTexts() {
        // Each index matches the column index that getValueAt uses, so column 0 is the title and
        // columns 3 to 5 are dates.
        invoiceDetailHeaders = new String[6];
        invoiceDetailHeaders[0] = getString("head_main_entry");
        invoiceDetailHeaders[1] = getString("head_lbl_no");
        invoiceDetailHeaders[2] = getString("head_media_type");
        invoiceDetailHeaders[3] = getString("head_borrowed_date");
        invoiceDetailHeaders[4] = getString("head_due_date");
        invoiceDetailHeaders[5] = getString("head_return_date");
    }

    private void initListeners() {
        this.addWindowFocusListener(focusListener);
        // The listener is added to every component found, so Escape works whichever component has
        // keyboard focus.
        for (Component c : BookitJFrame.retrieveAllComponents(this)) {
            c.addKeyListener(keyListener);
        }
    }

    /**
     * This replaces the rows in the model. It then moves focus to the table so that key presses,
     * Escape among them, reach a component that has the key listener.
     */
    public void setData(List<CiRemMsgInvoiceDetailCon> list) {
        invoiceDetailTableModel.setData(list);
        invoiceDetailTable.requestFocusInWindow();
    }

    private WindowFocusListener focusListener = new WindowFocusListener() {

        @Override
        public void windowGainedFocus(WindowEvent e) {
        }

        @Override
        public void windowLostFocus(WindowEvent e) {
                // This only hides the dialog and does not dispose of it, so the same instance can
                // be filled again with setData and shown again.
                setVisible(false);
        }
    };

    private KeyListener keyListener = new KeyAdapter() {

        @Override
        public void keyPressed(KeyEvent e) {
            if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
                setVisible(false);
            }
        }
   };

    private BookitJTable<Integer, CiRemMsgInvoiceDetailCon> createRestrictionsTable(BookitJTableModel<Integer, CiRemMsgInvoiceDetailCon> model) {

        BookitJTable<Integer, CiRemMsgInvoiceDetailCon> table = new BookitJTable<>(model);
        // There are six widths, one per column in the same order as the headers, so the title
        // column gets 270 and each date column gets 110.
        table.setPreferredColumnWidths(Arrays.asList(270, 90, 110, 110, 110, 110));

        return table;
    }

    private ListTableModel<Integer, CiRemMsgInvoiceDetailCon> createRestrictionsTableModel() {

        return new ListTableModel<Integer, CiRemMsgInvoiceDetailCon>(new ArrayList<CiRemMsgInvoiceDetailCon>(), invoiceDetailHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {

                // When getAt gives null for the row, the method falls through to return null for
                // every column.
                CiRemMsgInvoiceDetailCon invoiceRow = getAt(rowIndex);

                if ( invoiceRow != null ) {
                    if ( columnIndex == 0 ) {
                        return invoiceRow.getTitle();
                    } else if ( columnIndex == 1 ){
                        return invoiceRow.getCopyLabel();
                    } else if ( columnIndex == 2 ) {
                        return invoiceRow.getMediaType();
                    } else if ( columnIndex == 3 ) {
                        // Columns 3 to 5 show date-times formatted by Validate.formatDateTime, not
                        // the raw values. Any column index above 5 falls through to return null.
                        return Validate.formatDateTime(invoiceRow.getLoanDateTime());
                    } else if ( columnIndex == 4 ) {
                        return Validate.formatDateTime(invoiceRow.getDueDateTime());
                    } else if ( columnIndex == 5 ) {
                        return Validate.formatDateTime(invoiceRow.getReturnDateTime());
                    }
                }
                return null;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }

        };
    }
}
