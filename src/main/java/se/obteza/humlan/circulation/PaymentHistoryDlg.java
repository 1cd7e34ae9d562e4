/*
 * Shows one borrower's payment history in a six-column table. The constructor builds the table
 * with empty headers, then calls initBTJ. initBTJ takes the database connection from the parent
 * frame, creates a CiDebt, and loads getPaymentHistory(borrId) into the model. A SQLException is
 * shown in an exception dialog and leaves the table empty. initTexts fills the headers and sets a
 * title that includes the borrower's name.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.database.ci.PaymentHistoryCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
* Purpose:  Payment history table. 
*/
public class PaymentHistoryDlg extends BookitJDialog 
{
    private static final long serialVersionUID = 1L;

    JButton closeBtn = new DefaultActionButton();
    
    BookitJTable<Integer, PaymentHistoryCon> paymentTable;
    OrderedTableModel<Integer, PaymentHistoryCon> paymentTableModel;

    private String[] paymentHeaders;

    private DBConn dbConn = null;
    private CiDebt ciDebt;
    
    private int borrId = 0;
    private String borrName = "";
    
    
    /**
     * Column indices must match the order of both the header array and the width list in
     * createPaymentTable.
     */
    private static final int COL_FEETYPE = 0;
	private static final int COL_PAYDATE = 1;
	private static final int COL_AMOUNTPAID = 2;
	private static final int COL_PAYMETHOD = 3;
	private static final int COL_PAYLOCATION = 4;
	private static final int COL_TRANSACTIONID = 5;
	
    private static final int NUMBER_OF_PAYMENT_COL = 6;

    /**
    * Creates a new PaymentHistoryDlg.
    */
    PaymentHistoryDlg(JFrame frame, boolean modal, int borrId, 
    		String borrName)
    {
        super(frame, modal);
        
        // Assigned before initBTJ below, which queries the payment history by borrId.
        this.borrId = borrId;
        this.borrName = borrName;

        setLayout(new MigLayout("fill"));

        // Holds nulls until initTexts replaces the headers through setHeaders.
        paymentHeaders = new String[NUMBER_OF_PAYMENT_COL];

        paymentTableModel = createPaymentTableModel();
        paymentTable = createPaymentTable(paymentTableModel);
        
        JScrollPane paymentScrPane = new JScrollPane(paymentTable);
        
        add(paymentScrPane, "w min:800:max, push, grow, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(closeBtn);
        add(buttonPanel, "align right");
        
        initBTJ();

        SymAction lSymAction = new SymAction();
        closeBtn.addActionListener(lSymAction);
        
        this.pack();
        
    }
    
    public void initBTJ() 
    {
		super.initBTJ();
		
		// Relies on the base dialog's parentFrame having a dbConn.
		this.dbConn = this.parentFrame.dbConn;
		ciDebt = new CiDebt(dbConn);
		
		setCloseBtn(this.closeBtn);
		// The close button also acts as cancel, so cancelling closes the dialog.
		setCancelBtn(closeBtn);
		
		// fill the payment table
		try
		{
			this.paymentTableModel.setData(ciDebt.getPaymentHistory(borrId));
		}
		catch(SQLException e)
		{
			this.displayExceptionDlg(e);
		}
    }
	
	public void initTexts()
	{
		String tempString[] = new String[NUMBER_OF_PAYMENT_COL];
		tempString[COL_FEETYPE] = this.getString("head_debt_type");
		tempString[COL_PAYDATE] = this.getString("head_payment_date");
		tempString[COL_AMOUNTPAID] = this.getString("head_amount");
		tempString[COL_PAYMETHOD] = this.getString("head_payment_type");
		tempString[COL_PAYLOCATION] = this.getString("head_pay_location");		
		tempString[COL_TRANSACTIONID] = this.getString("head_transaction_id");
		this.paymentTableModel.setHeaders(tempString);

		closeBtn.setText(this.getString("btn_close"));
		
		setTitle(this.getString("txt_payments") + " - " + this.borrName);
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


    public void setHandler(JPanel handler)
    {}

    
	private BookitJTable<Integer, PaymentHistoryCon> createPaymentTable(OrderedTableModel<Integer, PaymentHistoryCon> model)
	{
		BookitJTable<Integer, PaymentHistoryCon> table = new BookitJTable<Integer, PaymentHistoryCon>(model);

		// Six widths in column order: fee type 170, date 75, amount 65, method 170, location 170,
		// transaction id 126.
		table.setPreferredColumnWidths(Arrays.asList(170, 75, 65, 170, 170, 126));		
	    
		return table;
	}
	
	private OrderedTableModel<Integer, PaymentHistoryCon> createPaymentTableModel()
	{
		return new OrderedTableModel<Integer, PaymentHistoryCon>(new OrderedTable<Integer, PaymentHistoryCon>(), paymentHeaders)
		{
			private static final long serialVersionUID = 1L;

			// Returns null for a missing row or an unknown column index. The payment date is
			// formatted with Validate.formatDate, while the amount is returned as stored.
			public Object getValueAt(int rowIndex, int columnIndex)
			{
	            Object ret = null;

	            PaymentHistoryCon rowData = getAt(rowIndex);
	            if (rowData == null)
	            {
	                return null;
	            }
	            
	            if (columnIndex == COL_FEETYPE)
	            {
	            	ret = rowData.getDeptTypeName();
	            }
	            else if (columnIndex == COL_PAYDATE)
	            {
	                ret = Validate.formatDate(rowData.getCreateDate());
	            }
	            else if (columnIndex == COL_AMOUNTPAID)
	            {
	                ret = rowData.getAmount();
	            }
	            else if (columnIndex == COL_PAYMETHOD)
	            {
	                ret = rowData.getPaymentTypeName();
	            }
	            else if (columnIndex == COL_PAYLOCATION)
	            {
	            	ret = rowData.getUnitName();
	            }
	            else if (columnIndex == COL_TRANSACTIONID)
	            {
	            	ret = rowData.getTransactionNumber();
	            }

	            return ret;
			}
		};
	}
	
}
