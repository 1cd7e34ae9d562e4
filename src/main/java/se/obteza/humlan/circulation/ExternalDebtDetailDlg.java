/*
 * Shows one external debt read-only. Header values from an ExternalDebtWithDetailCon go into text
 * fields, its detail rows go into a table, and a note area shows the note of the single selected
 * row. setData fills the fields and the table model. The table's property-change listener passes
 * selection changes to debtDetailTable_itemStateChanged. print draws the borrower line, the
 * label/value pairs and the table, keeping state between calls in allPrinted and the inherited
 * test flag. The close button sends getData to the parent frame's dlgCallback.
 */
package se.obteza.humlan.circulation;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.ExternalDebtDetailCon;
import se.obteza.humlan.database.ci.ExternalDebtWithDetailCon;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The class that presents details about an external debt
 *
 */
public class ExternalDebtDetailDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Column indices read by initTexts and getValueAt; NUMBER_OF_DEPT_DETAIL_COL is the column
	 * count, used to size the header arrays.
	 */
	private static int COL_DEBT_TYPE_NAME 	= 0;
	private static int COL_DEBT_MAIN_ENTRY = 1;
	private static int COL_DEBT_CA_COPY_LABEL		= 2;
	private static int COL_DEBT_MEDIA_TYPE 	= 3;
	private static int COL_DEBT_LOAN_DATE 	= 4;
	private static int COL_DEBT_DUE_DATE 	= 5;
	private static int COL_DEBT_AMOUNT 		= 6;
	private static int NUMBER_OF_DEPT_DETAIL_COL 	= 7;

	/**
	 * Set by setData and read by print, so print needs setData to have run first.
	 */
	ExternalDebtWithDetailCon detailCon;

	private JLabel debtTypeLbl = new JLabel();
	private BookitJTextField debtTypeTxtFld = new BookitJTextField();
	private JLabel invoiceNbrLbl = new JLabel();
	private BookitJTextField invoiceNbrTxtFld = new BookitJTextField();
	private JLabel messageDateLbl = new JLabel();
	private BookitJTextField messageDateTxtFld = new BookitJTextField();
	private JLabel amountDebtLbl= new JLabel();
	private BookitJTextField amountDebtTxtFld = new BookitJTextField();
	private JLabel amountPayedLbl = new JLabel();
	private BookitJTextField amountPayedTxtFld = new BookitJTextField();

	private JButton closeBtn = new DefaultActionButton();

	private JLabel noteLbl = new JLabel();
	private BookitJTextArea noteTextArea = new BookitJTextArea( "", 0, 0 );

	BookitJTable< Integer, ExternalDebtDetailCon >     debtDetailTable;
	OrderedTableModel< Integer , ExternalDebtDetailCon > 	  debtDetailTableModel;
	private String[] debtDetailHeaders;


	public ExternalDebtDetailDlg( JFrame parent, boolean modal ) {

		super( parent, modal );

		// Must be created before the model, which is given this array; its entries stay null until
		// initTexts sets the headers.
		debtDetailHeaders   = new String[ NUMBER_OF_DEPT_DETAIL_COL ];
		debtDetailTableModel   = createDebtDetailTableModel();
		// The listener attached inside createDebtDetailTable reads the debtDetailTable field,
		// which is assigned here.
		debtDetailTable   = createDebtDetailTable
		( 	debtDetailTableModel );
		
		setLayout(new MigLayout("fill"));

		JPanel topPanel = new JPanel(new MigLayout("ins 0"));
		topPanel.add(debtTypeLbl);
		debtTypeTxtFld.setEditable(false);
		topPanel.add(debtTypeTxtFld, "pushx, growx, wrap");
		topPanel.add(invoiceNbrLbl);
		invoiceNbrTxtFld.setEditable(false);
		topPanel.add(invoiceNbrTxtFld, "pushx, growx, wrap");
		topPanel.add(messageDateLbl);
		messageDateTxtFld.setEditable(false);
		topPanel.add(messageDateTxtFld, "pushx, growx, wrap");
		topPanel.add(amountDebtLbl);
		amountDebtTxtFld.setEditable(false);
		topPanel.add(amountDebtTxtFld, "pushx, growx, wrap");
		topPanel.add(amountPayedLbl);
		amountPayedTxtFld.setEditable(false);
		topPanel.add(amountPayedTxtFld, "pushx, growx, wrap");
		add(topPanel, "pushx, growx");
		
		JPanel notePanel = new JPanel(new MigLayout("ins 0"));
		notePanel.add(noteLbl, "wrap");
		noteTextArea.setRows( 4 );
		noteTextArea.setEditable( false );
		JScrollPane noteScrPane = new JScrollPane( noteTextArea );
		// Preferred width is 400 pixels; the scroll pane grows in both directions.
		notePanel.add(noteScrPane, "w min:400:max, push, grow, wrap");
		add(notePanel, "push, grow, wrap");

		JScrollPane debtDetailScrPane = new JScrollPane( debtDetailTable );
		// Preferred size 800 by 350 pixels; the table spans both layout columns.
		add(debtDetailScrPane, "span 2, w min:800:max, h min:350:max, push, grow, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(closeBtn);
		add(buttonPanel, "span 2, align right");
		initBTJ();

		closeBtn.addActionListener( new SymAction() );

		pack();
		
	}

	public ExternalDebtDetailDlg( JFrame parent, String title, boolean modal ) {

		this( parent, modal );
		this.setTitle( title );
	}


	@Override
	public void initBTJ() {

		super.initBTJ();
		// The same button fills both roles, so closing and cancelling go through closeBtn.
		setCloseBtn        ( closeBtn );
		setCancelBtn( closeBtn );
	}


	@Override
	public void initTexts() {
		// Headers are placed by the column constants, so their order always matches getValueAt.
		String[] tempString = new String[NUMBER_OF_DEPT_DETAIL_COL];

		tempString[COL_DEBT_TYPE_NAME]			= getString( "head_debt_type" );
		tempString[COL_DEBT_MAIN_ENTRY] 							= getString( "head_title" );
		tempString[COL_DEBT_CA_COPY_LABEL]						= getString( "head_lbl_no" );
		tempString[COL_DEBT_MEDIA_TYPE]				= getString( "head_media_type" );
		tempString[COL_DEBT_LOAN_DATE ]				= getString( "head_borrowed_date" );
		tempString[COL_DEBT_DUE_DATE ]				= getString( "head_due_date2" );
		tempString[COL_DEBT_AMOUNT]						= getString( "head_debt" );

		debtDetailTableModel.setHeaders(tempString );
		closeBtn.setText( getString( "btn_close" ) );

		debtTypeLbl.setText( getString( "lbl_msg_type" ) );
		invoiceNbrLbl.setText( getString( "lbl_bill_no" ) );
		messageDateLbl.setText( getString( "lbl_date" ) );
		amountDebtLbl.setText( getString( "lbl_debt" ) );
		amountPayedLbl.setText( getString( "lbl_amount_payed" ) );

		noteLbl.setText( getString( "head_note" ) );

		setTitle( getString( "title_show_external_debt" ) );
	}

	@Override
	public void setData( Object data )
	{
		detailCon = ( ExternalDebtWithDetailCon ) data;

	   	debtTypeTxtFld.setText( detailCon.getMessageTypeNameStr());
	   	invoiceNbrTxtFld.setText( detailCon.getInvoiceNbrStr() );
    	messageDateTxtFld.setText( detailCon.getMessageDateStr() );
    	amountDebtTxtFld.setText( detailCon.getAmountDebtStr());
    	amountPayedTxtFld.setText( detailCon.getAmountPayedStr() );

    	debtDetailTableModel.setData( detailCon.getDetailConOrdTable() );
		// Selecting the first row fires a selection change, which fills the note area from that
		// row.
		debtDetailTable.changeSelection( 0, 0 );
	}
	
	@Override
	protected int getNrOfPages() {
		// Converts to double before dividing so the result rounds up, e.g. 45 rows at 20 per page
		// gives ceil(2.25) = 3 pages.
		return (int) Math.ceil(
				(double)debtDetailTable.getNumberOfRows()/getRowsPerPage() );
	}

	/**
	 * Set once the table has printed without overflowing. After that, any page index above 0 ends
	 * the job, and index 0 clears the flag so a new print run can start.
	 */
	private boolean allPrinted = false;
	@Override
	public int print( Graphics graphics, PageFormat pageFormat, int pageIndex ) {
		
		if ( allPrinted ) {
			if ( pageIndex > 0 )
				return Printable.NO_SUCH_PAGE;
			else
				allPrinted = false;
		}

		initYPosition();

		// The inherited test flag alternates: one call returns PAGE_EXISTS without drawing and
		// flips it, the next call draws the page and sets it again.
		if ( test ) {
			test = false;
			return Printable.PAGE_EXISTS;
		}

		test = true;
		
		int start = 80;
		// Twenty-one spaces put in front of each value so it is printed indented after its label.
		String startStr = "                     ";

		graphics.setFont( Print.DEFAULT_FONT );
		fontMetrics = graphics.getFontMetrics();
		newLine();
		
		printHeader(graphics, pageFormat, pageIndex, getTitle());

		StringBuilder tmpStrBuf = new StringBuilder();

		// detailCon is dereferenced here, before the try block, so a missing setData is not caught
		// by the handlers below.
		tmpStrBuf.append( detailCon.getNameStr() );
		tmpStrBuf.append( " ( " );
		tmpStrBuf.append( detailCon.getBorrIdStr() );
		tmpStrBuf.append( " )" );

		try {
			printParagraph( graphics, pageFormat, tmpStrBuf.toString(), 
				Print.DEFAULT_FONT, -2, true );
			newLine();

			printParagraph( graphics, pageFormat, debtTypeLbl.getText(), 
				Print.DEFAULT_FONT, -2, false );
			printParagraph( graphics, pageFormat, startStr + debtTypeTxtFld.getText(), 
				Print.DEFAULT_FONT, -2, true );
	
			printParagraph( graphics, pageFormat, invoiceNbrLbl.getText(), 
				Print.DEFAULT_FONT, -2, false );
			printParagraph( graphics, pageFormat, startStr + invoiceNbrTxtFld.getText(), 
				Print.DEFAULT_FONT, -2, true );
	
			printParagraph( graphics, pageFormat, messageDateLbl.getText(), 
				Print.DEFAULT_FONT, -2, false );
			printParagraph( graphics, pageFormat, startStr + messageDateTxtFld.getText(), 
				Print.DEFAULT_FONT, -2, true );
	
			printParagraph( graphics, pageFormat, amountDebtLbl.getText(), 
				Print.DEFAULT_FONT, -2, false );
			printParagraph( graphics, pageFormat, startStr + amountDebtTxtFld.getText(), 
				Print.DEFAULT_FONT, -2, true );
	
			printParagraph( graphics, pageFormat, amountPayedLbl.getText(), 
				Print.DEFAULT_FONT, -2, false );
			printParagraph( graphics, pageFormat, startStr + amountPayedTxtFld.getText(), 
				Print.DEFAULT_FONT, -2, true );
			newLine();
			
			print( graphics, pageFormat, start, debtDetailTable );
			allPrinted = true;
		} catch ( EndOfPageException eope ) {
			return Printable.PAGE_EXISTS;
		} catch ( Exception e ) {
			return Printable.NO_SUCH_PAGE;
		}
		
		return Printable.PAGE_EXISTS;
	}
	

	private class SymAction implements ActionListener
	{
		public void actionPerformed( ActionEvent event )
		{
			Object object = event.getSource();
			if( object == closeBtn )
				okBtn_Action();
		}
	}

	private void debtDetailTable_itemStateChanged()
	{
		int[] rows = debtDetailTable.getSelectedRows();

		// The note is shown only for exactly one selected row; no selection or several rows clear
		// it.
		if ( rows.length == 1 ) {
			noteTextArea.setText( debtDetailTable.getAt( rows[ 0 ] ).getNote() );
		} else {
			noteTextArea.setText( "" );
		}
	}

	void okBtn_Action() {

		// getData and getDialogType come from the base dialog, which holds the data given to it.
		parentFrame.dlgCallback( getData(), getDialogType(), this );
	}

	@Override
	public void setHandler( JPanel handler )
	{
	}

	private BookitJTable< Integer, ExternalDebtDetailCon > createDebtDetailTable(  OrderedTableModel< Integer, ExternalDebtDetailCon > model ) {

		BookitJTable< Integer, ExternalDebtDetailCon > table = new
		BookitJTable< Integer, ExternalDebtDetailCon  >( model );

		table.addPropertyChangeListener( new PropertyChangeListener()
		{
			public void propertyChange( PropertyChangeEvent evt )
			{				
				final String propertyName = evt.getPropertyName();

				// Only selection changes are handled; Enter and data-modified events are ignored.
				if ( propertyName.equals( "BOOKITJTABLE_ENTER_ACTION" ) )
				{
				} 
				else if ( propertyName.equals( "BOOKITJTABLE_TABLE_SELECTION_CHANGED" ) )
				{
					debtDetailTable_itemStateChanged();
				}
				else if ( propertyName.equals( "BOOKITJTABLE_TABLE_DATA_MODIFIED" ) )
				{
				}
			}
		} );
		// Several rows may be selected, which is why the note area can be cleared while rows are
		// still selected.
		table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		// Seven widths in the same order as the column constants, from debt type through amount.
		table.setPreferredColumnWidths( Arrays.asList( new Integer [] {
				160,200,85,80,95,70,60 } ) );
		return table;
	}


	private OrderedTableModel< Integer, ExternalDebtDetailCon > 
	createDebtDetailTableModel() {

		return new OrderedTableModel< Integer, ExternalDebtDetailCon  >
		( new OrderedTable< Integer , ExternalDebtDetailCon >(), debtDetailHeaders ) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt( int rowIndex, int columnIndex ) {

			    ExternalDebtDetailCon rowData = getAt( rowIndex );

				// A missing row yields null in every column instead of throwing.
				if ( rowData == null ) {
					return null;
				}
				
				Object ret = null;

				if ( columnIndex == COL_DEBT_TYPE_NAME ) {

					ret = rowData.getDebtTypeNameStr();
				}
				else if ( columnIndex == COL_DEBT_MAIN_ENTRY ) {

					ret = rowData.getMainEntry();
				}
				else if ( columnIndex == COL_DEBT_CA_COPY_LABEL  ) {

					ret = rowData.getCopyLblStr();
				}
				else if ( columnIndex == COL_DEBT_MEDIA_TYPE  ) {

					ret = rowData.getMediaTypeStr();
				}
				else if ( columnIndex == COL_DEBT_LOAN_DATE ) {

					// Both date columns go through Validate.formatDate, so the table shows
					// formatted strings rather than the raw date values.
					ret = Validate.formatDate( rowData.getLoanDateTime() );
				}
				else if ( columnIndex == COL_DEBT_DUE_DATE ) {

					ret = Validate.formatDate( rowData.getDueDateTime () );
				}
				else if ( columnIndex == COL_DEBT_AMOUNT ) {

					ret = rowData.getAmount();
				}

				// Column indices outside 0–6 fall through every branch and return null.
				return ret;
			}
		};
	}
	

}
