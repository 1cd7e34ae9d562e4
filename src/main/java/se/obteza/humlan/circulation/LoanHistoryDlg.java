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
import se.obteza.humlan.database.ci.CiLoanCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class LoanHistoryDlg extends BookitJDialog
{
    private static final long serialVersionUID = 1L;
    private JButton closeBtn = new DefaultActionButton();
    
    private BookitJTable<Integer, CiLoanCon> loanTable;
    private OrderedTableModel<Integer, CiLoanCon> loanTableModel;
	private OrderedTable<Integer, CiLoanCon> loanData;
    private String[] loanHeaders;
    private String borrName = "";
    
	// column identifiers in the table model
	private static final int COL_TITLE = 0;
	private static final int COL_TYPE = 1;
	private static final int COL_DATE = 2;

	// number of columns in the table
	private static final int NO_OF_COL = 3;
    
	LoanHistoryDlg(JFrame frame, boolean modal, OrderedTable<Integer, CiLoanCon> data, String borrName)
	{
		super(frame, modal);
		this.borrName = borrName;
		loanData = data;
    /*
     * Set MigLayout as the layout manager
     */
        setLayout(new net.miginfocom.swing.MigLayout("fill"));
        
        // This is only an empty placeholder of NO_OF_COL slots for the model's constructor;
        // initTexts replaces it with the real headings through setHeaders.
        loanHeaders = new String[3];
        
        // The model must exist before initBTJ runs, because initBTJ loads loanData into it and
        // initTexts sets its headers.
        loanTableModel = createLoanTableModel();
        loanTable = createLoanTable(loanTableModel);
        JScrollPane loanScrPane = new JScrollPane(loanTable);
        add(loanScrPane, "w min:600:max, push, grow, wrap");
        
    
        JPanel buttonPanel = new JPanel(new net.miginfocom.swing.MigLayout("ins 0"));
		buttonPanel.add(closeBtn);
        add(buttonPanel, "align right");

        // This is called after the table and button are built, because it uses closeBtn and
        // loanTableModel.
        initBTJ();
		
		/*
     * Set close button action
     */
        SymAction lSymAction = new SymAction();
        closeBtn.addActionListener(lSymAction);
        
        pack();        
    }

	public void initBTJ() {
		super.initBTJ();
		// One button serves as both the close and the cancel button, so either role ends in the
		// same close action.
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		loanTableModel.setData(loanData);
	}
	
	public void initTexts() {
		String[] headings = new String[ NO_OF_COL ];
		headings[COL_TITLE] = getString("head_authtitle");
		headings[COL_TYPE] = getString("head_media_type");
		headings[COL_DATE] = getString("head_date");

		loanTableModel.setHeaders(headings);
		closeBtn.setText(getString("btn_close"));
		
		// borrName is put into the title as it is; an empty name leaves a title that ends in " -
		// ".
		setTitle(getString("head_hist") + " - " + borrName);
	}

    private void closeBtn_Action()
    {
    	close();
    }
    
	private class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == closeBtn)
				closeBtn_Action();
		}
	}

    // no handler is needed for this dialog
	public void setHandler(JPanel handler) { }

	/**
	 * Creates and configures the loan table.
	 *
	 * @param tableModel The table model.
	 * @return A configured table.
	 */
	private BookitJTable<Integer, CiLoanCon> createLoanTable(final OrderedTableModel<Integer, CiLoanCon> tableModel) {

	    BookitJTable<Integer, CiLoanCon> table = new BookitJTable<Integer, CiLoanCon>(tableModel);
	    
	    // There are three widths, one for each of the NO_OF_COL columns.
	    table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 400, 100, 100}));
	    return table;
	}
	
	/**
	 * Creates and configures the loan table model.
	 *
	 * @return A configured table model.
	 */
	private OrderedTableModel<Integer, CiLoanCon> createLoanTableModel() {

	    // loanHeaders is still the empty placeholder here; the headings shown come from initTexts.
	    return new OrderedTableModel<Integer, CiLoanCon>(new OrderedTable<Integer, CiLoanCon>(), loanHeaders) {

                private static final long serialVersionUID = 1L;

                @Override
	    	public Object getValueAt(int rowIndex, int columnIndex) {

					/* if there is no loan item for this row, no value can be set for any of
					 * the column cells
					 */
					CiLoanCon rowData = getAt(rowIndex);
					if ( rowData == null ) {
						return null;
					}

					/* set the corresponding property for the current column in the table
					 */
					Object ret = null;
					
					// A column index outside COL_TITLE, COL_TYPE and COL_DATE leaves ret as null,
					// so that cell is empty.
					if ( columnIndex == COL_TITLE ) {
						ret = rowData.mainEntryStr;
					} else if ( columnIndex == COL_TYPE ) {
					    ret = rowData.mediaType;
					} else if ( columnIndex == COL_DATE ) {
					    ret = Validate.formatDate(rowData.loanDate);
					}

					return ret;
	    	    }
	        };
	}
}
