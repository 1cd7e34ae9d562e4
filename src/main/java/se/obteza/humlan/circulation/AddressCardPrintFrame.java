/*
 * Collects circulation labels by number, shows the borrower behind each one in a table, and prints
 * them as address cards, one page per label. A label number typed or entered into the text field
 * is looked up through AddressCardPrint; the full result is kept in labelsToPrint while a
 * four-column copy goes into the table. The print button hands off to the inherited printSpecial,
 * which calls print() for each page and reads labelsToPrint by page index, and then everything is
 * cleared. Selected table rows can also be sent, once per distinct borrower, to a label printer
 * through SyAddressLabel and PrintLabel.
 */
package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.AddressCardPrint;
import se.obteza.humlan.database.ci.AddressCardPrintCon;
import se.obteza.humlan.database.sy.SyAddressLabel;
import se.obteza.humlan.database.sy.printer.PrinterParam;
import se.obteza.humlan.database.sy.printer.PrinterParamCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.PrintLabel;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;


/**
 * Frame for scanning labels and printing address cards or address labels for the borrowers found.
 */
public class AddressCardPrintFrame extends BookitJFrame {


	
	

	private static final long serialVersionUID = 1L;


	private static Logger logger = Logger.getLogger(AddressCardPrintFrame.class);
	
	/**
	 * Database access for label lookups; created in initBTJ and set to null on close.
	 */
	private AddressCardPrint addressCardPrint = null;
	
	/**
	 * Full lookup results in scan order, so entry N is printed on page N; holds the address,
	 * care-of, due date and label text that the table rows leave out.
	 */
	private List<AddressCardPrintCon> labelsToPrint = new ArrayList<AddressCardPrintCon>();

	private String blindTextStr;

	private String dueDateTimeStr;
	private boolean allPrinted = false;

	/**
	 * Toggles on each call to print() so that only every second call for a page draws anything;
	 * the first call just answers PAGE_EXISTS.
	 */
	private boolean test = true;
	/**
	 * Cached after the first successful lookup in printAddrLabelBtn_ActionPerformed, so later
	 * label prints skip the database call.
	 */
	private PrinterParamCon printerParamCon;
	private PrinterParam printerParam;
	private SyAddressLabel syAddressLabel;

	/**
	 * Column indexes shared by the header array and getValueAt; they must stay in step with the
	 * widths set in createValueTable.
	 */
	private final static int COL_ID = 0;
	private final static int COL_FIRST_NAME = 1;
	private final static int COL_SURNAME = 2;
	private final static int COL_MAIN_ENTRY = 3;

	BookitJTable<Integer,AddressCardPrintCon> valueTable;
	OrderedTableModel<Integer,AddressCardPrintCon> valueTableModel;

	String [] valueTableHeaders;

	JTextField labelNrTxtFld= new JTextField(13);
	JLabel labelNrLbl = new JLabel();


	JButton closeBtn = new DefaultActionButton();
	JButton printBtn = new DefaultActionButton();
	JButton addLabelBtn  = new DefaultActionButton();
	JCheckBox blindChkBox = new JCheckBox();
	JButton printAddrLabelBtn = new DefaultActionButton();

	/**
	 * initBTJOnce registers the close, cancel and print buttons with the base frame, and initBTJ
	 * then opens the database objects, before the table is built and the listeners are attached.
	 */
	public AddressCardPrintFrame() throws SQLException, ConnectionException, BTJCreateFrameException  {

		initBTJOnce();
		initBTJ();
		valueTableModel = createValueTableModel();
		valueTable = createValueTable(valueTableModel);


		this.setLayout(new MigLayout("fill"));

		add(labelNrLbl, "spanx, split 2, align left");
		add(labelNrTxtFld, "gapleft 10, align left, wrap");

		add(new JScrollPane(valueTable), "height 200, spanx, grow, push, wrap");
		add(blindChkBox, "growx, align left");

		printAddrLabelBtn.setEnabled(false);
		add(printAddrLabelBtn, "spanx, split 3, align right");
		add(closeBtn, "align right");
		add(printBtn, "align right");

		pack();
		SymAction lSymAction = new SymAction();
		printBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		labelNrTxtFld.addActionListener(lSymAction);
		addLabelBtn.addActionListener(lSymAction);
		printAddrLabelBtn.addActionListener(lSymAction);
		
	
		// Registers the label field with the shared RFIDManager instance and starts it.
		RFIDManager.getInstance().addTextField(labelNrTxtFld).start();
		
	}

	@Override
	public void initTexts() {
		labelNrLbl.setText(getString("lbl_label_no"));
		addLabelBtn.setText(getString("btn_add"));
		
		valueTableHeaders = new String[4];
		valueTableHeaders[COL_ID] = getString("head_id");
		valueTableHeaders[COL_FIRST_NAME] = getString("head_firstname");
		valueTableHeaders[COL_SURNAME] = getString("head_surname");
		valueTableHeaders[COL_MAIN_ENTRY] = getString("head_title_info");
		
		closeBtn.setText(getString("btn_close"));
		printBtn.setText(getString("btn_print"));
		blindChkBox.setText(getString("lbl_blind_print"));
		blindTextStr = getString("txt_blind_print");
		dueDateTimeStr = getString("txt_due_datetime");
		printAddrLabelBtn.setText(getString("btn_print_addr_label"));
	}

	private BookitJTable<Integer,AddressCardPrintCon> createValueTable( OrderedTableModel<Integer,AddressCardPrintCon> model) {
		final BookitJTable<Integer,AddressCardPrintCon> table = new BookitJTable<Integer,AddressCardPrintCon>(model);
		table.addPropertyChangeListener (new PropertyChangeListener() {
			public void propertyChange (PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();
				// On Enter or a selection change, the address-label button is enabled only while
				// at least one row is selected.
				if ( propertyName.equals("BOOKITJTABLE_ENTER_ACTION") || propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					if ( valueTable.getSelectedRows().length > 0 ) {
						printAddrLabelBtn.setEnabled(true);
					} else
					printAddrLabelBtn.setEnabled(false);
				}
			}
		});
		table.setPreferredColumnWidths( Arrays.asList( 60, 120, 120, 300 ) );
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.clearSelection();
		return table;
	}

	private OrderedTableModel<Integer,AddressCardPrintCon> createValueTableModel() {
		// Rows are AddressCardPrintCon objects; a row index with no object, or an unknown column,
		// shows as null.
		return new OrderedTableModel<Integer,AddressCardPrintCon>( new OrderedTable(), valueTableHeaders)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				final AddressCardPrintCon transData = getAt(rowIndex);
				if ( transData == null )
					return null;
				switch ( columnIndex ) {
				case COL_ID:

					return transData.ciBorrIdInt;

				case COL_FIRST_NAME:

					return transData.firstNameStr;

				case COL_SURNAME:

					return transData.surnameStr;
				case COL_MAIN_ENTRY:

					return transData.mainEntryStr;
				}
				return null;
			}

		};

	}


	private  void initBTJOnce() {
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		setPrintBtn(printBtn);
	}

	/**
	 * Also called from the constructor, so the default state set here applies to every new frame:
	 * blind print checked, and the add and print buttons disabled until a row exists.
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		
		super.initBTJ();
		dbConn = new DBConn (this);
		addressCardPrint = new AddressCardPrint( dbConn );
		printerParam = new PrinterParam(dbConn);
		syAddressLabel = new SyAddressLabel(dbConn);

		blindChkBox.setSelected(true);
		
		addLabelBtn.setEnabled(false);
		printBtn.setEnabled(false);

		// The deferred request runs after pending events and gives focus to the label field once
		// the frame can take it; the direct call below covers the case where it already can.
		SwingUtilities.invokeLater(new Runnable() 
        { 
			public void run() { 
				labelNrTxtFld.requestFocusInWindow();
        	} 
		} ); 
		labelNrTxtFld.requestFocusInWindow();

	}

	@Override
	public boolean canClose() {
		return true;
	}

	public void close() {


		super.close();
		addressCardPrint = null;
	}

	@Override
	public Component getDefaultFocusComponent() {
		return labelNrTxtFld;
	}

	/**
	 * Empties the table and labelsToPrint together so that page indexes keep matching list
	 * entries, and disables printing until a new label is added.
	 */
	private void clearAll() {

		valueTable.clear();
		labelsToPrint.clear();
		labelNrTxtFld.setText("");
		
		printBtn.setEnabled(false);

		SwingUtilities.invokeLater(new Runnable() 
        { 
			public void run() { 
				labelNrTxtFld.requestFocusInWindow();
        	} 
		} ); 

	}


	/**
	 * Copies only the four displayed fields into a new row object; a null lookup result adds no
	 * row but still enables printing if earlier rows exist.
	 */
	private void addOneRow(AddressCardPrintCon addressCardPrintCon) {
		if (addressCardPrintCon!=null) {
			int row = valueTable.getNumberOfRows();
			AddressCardPrintCon newAddressCardPrintRow = new AddressCardPrintCon();

			newAddressCardPrintRow.ciBorrIdInt = addressCardPrintCon.ciBorrIdInt;

			newAddressCardPrintRow.firstNameStr = addressCardPrintCon.firstNameStr;

			newAddressCardPrintRow.surnameStr = addressCardPrintCon.surnameStr;

			newAddressCardPrintRow.mainEntryStr = addressCardPrintCon.mainEntryStr;

			valueTableModel.addRow(row, newAddressCardPrintRow);


		}

		if (valueTable.getNumberOfRows() > 0 ) {
			if (!printBtn.isEnabled()) 
				printBtn.setEnabled(true); 
		}
	}


	/**
	 * Page callback driven by the inherited printing code; pageIndex selects the entry in
	 * labelsToPrint. Within one page, the first call returns PAGE_EXISTS without drawing and the
	 * second draws, so the test flag must alternate. Any exception, such as an index past the end
	 * of the list, is logged and reported as NO_SUCH_PAGE.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		
		if ( allPrinted ) {
			if ( pageIndex > 0 )
				return NO_SUCH_PAGE;
			allPrinted = false;
		}
		if ( test ) {
			test = false;
			return PAGE_EXISTS;
		}
		test = true;
		try {
			// Each page starts drawing 10 units from the top; newLine and printParagraph move
			// printYPosition down from there.
			this.printYPosition = 10;
			AddressCardPrintCon addressCardPrintCon = labelsToPrint.get(pageIndex);
			
			graphics.setFont(Print.RECEIPT_PRINT_FONT);
			// fontMetrics is refreshed after each font change so that newLine and printParagraph
			// measure with the font currently set.
			this.fontMetrics = graphics.getFontMetrics();

			// A blank line in the receipt font acts as the top spacing before switching to the
			// bold label font.
			newLine();

			graphics.setFont(Print.LABEL_FONT_BOLD);
			this.fontMetrics = graphics.getFontMetrics();
			
			if ( addressCardPrintCon.labelStr != null && addressCardPrintCon.labelStr.length() > 0 ) {
				printParagraph(graphics, pageFormat, pageIndex, labelNrLbl.getText() + ' ' + addressCardPrintCon.labelStr, Print.ADDRESS_LABEL_FONT, -2, true);
			}
			
			if ( addressCardPrintCon.dueDatetimeDate != null ) {
				printParagraph(graphics, pageFormat, pageIndex, dueDateTimeStr + ' ' + Validate.formatDate(addressCardPrintCon.dueDatetimeDate), Print.ADDRESS_LABEL_FONT, -2, true);
				
				graphics.setFont(Print.RECEIPT_PRINT_FONT);
				this.fontMetrics = graphics.getFontMetrics();
				
				newLine();
				graphics.setFont(Print.LABEL_FONT_BOLD);
				this.fontMetrics = graphics.getFontMetrics();

			}


			if ( blindChkBox.isSelected() ) {
				printParagraph(graphics, pageFormat, pageIndex, blindTextStr, Print.ADDRESS_LABEL_FONT, -2, true);
				
				graphics.setFont(Print.RECEIPT_PRINT_FONT);
				this.fontMetrics = graphics.getFontMetrics();
				
				newLine();
				graphics.setFont(Print.LABEL_FONT_BOLD);
				this.fontMetrics = graphics.getFontMetrics();

			}

			// The name order follows the global setting: for example, first name Anna and surname
			// Berg print as "Berg, Anna" when surname comes first, and as "Anna Berg" otherwise.
			if ( GlobalParams.PARAM_SURNAME_FIRST ) {
				printParagraph(graphics, pageFormat, pageIndex, addressCardPrintCon.surnameStr + ", " + addressCardPrintCon.firstNameStr, Print.ADDRESS_LABEL_FONT_BOLD, -2, true);
			} else {
				printParagraph(graphics, pageFormat, pageIndex, addressCardPrintCon.firstNameStr + ' ' + addressCardPrintCon.surnameStr, Print.ADDRESS_LABEL_FONT_BOLD, -2, true);
			}
			
			if ( addressCardPrintCon.careOfStr != null && addressCardPrintCon.careOfStr.length() > 0 ) {
				printParagraph(graphics, pageFormat, pageIndex, addressCardPrintCon.careOfStr, Print.ADDRESS_LABEL_FONT_BOLD, -2, true);
			}

			if ( addressCardPrintCon.streetAddrStr != null && addressCardPrintCon.streetAddrStr.length() > 0 ) {
				printParagraph(graphics, pageFormat, pageIndex, addressCardPrintCon.streetAddrStr, Print.ADDRESS_LABEL_FONT_BOLD, -2, true);
			}
					
			graphics.setFont(Print.RECEIPT_PRINT_FONT);
			this.fontMetrics = graphics.getFontMetrics();
			
			newLine();
			graphics.setFont(Print.LABEL_FONT_BOLD);
			this.fontMetrics = graphics.getFontMetrics();

			// The postal line prints only when a post code exists; the city is appended after a
			// space when it is present, giving for example "12345 Town", and a city without a post
			// code is not printed.
			if ( addressCardPrintCon.postCodeStr != null && addressCardPrintCon.postCodeStr.length() > 0 ) {
				if ( addressCardPrintCon.cityStr != null && addressCardPrintCon.cityStr.length() > 0 ) {
					printParagraph(graphics, pageFormat, pageIndex, addressCardPrintCon.postCodeStr + ' ' + addressCardPrintCon.cityStr, Print.ADDRESS_LABEL_FONT_BOLD, -2, true);
				} else {
					printParagraph(graphics, pageFormat, pageIndex, addressCardPrintCon.postCodeStr, Print.ADDRESS_LABEL_FONT_BOLD, -2, true);
				}
			}
			
			
		} catch (Exception e2) {
			logger.warn("AddressCardPrintFrame.print()" + ", Exception: " + e2);
			return NO_SUCH_PAGE;
		}
		if ( pageIndex == labelsToPrint.size() ) {
			labelsToPrint.clear();
		}

		return PAGE_EXISTS;
	}

	@Override
	protected int getNrOfPages() {
		// One page per collected label.
		return labelsToPrint.size();
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == closeBtn) {
				closeBtn_Action();
			} else if (object == printBtn) {
				printBtn_ActionPerformed();
			} else if (object == labelNrTxtFld || object == addLabelBtn ) {
				addLabelBtn_ActionPerformed();
			} else if (object == printAddrLabelBtn) {
				printAddrLabelBtn_ActionPerformed();
			}
		}
	}

	void closeBtn_Action() {
		setWaitCursor();
		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}

	void printBtn_ActionPerformed() {
		setWaitCursor();
		// The 70-unit left margin applies only to this print job; the default margin is restored
		// right after printSpecial so that other prints are not affected.
		Print.setLeftMargin(70);
		printSpecial();
		Print.setDefaultLeftMargin();
		// The list and table are emptied after printing, so the next batch starts with page 0.
		clearAll();
		setDefaultCursor();
		toFront();
	}

	void addLabelBtn_ActionPerformed() {
		AddressCardPrintCon addressCardPrintCon = null;
		String labelStr = labelNrTxtFld.getText().trim();
		// Blank or whitespace-only input does nothing, and the field keeps its text.
		if (labelStr.length() != 0) { 
			setWaitCursor();
			try {
				// If the lookup throws, addressCardPrintCon stays null; nothing is added to the
				// list or table, but the field is still cleared.
				addressCardPrintCon = addressCardPrint.checkLabel(labelStr);
				labelsToPrint.add(addressCardPrintCon);
				setDefaultCursor();
			} catch (SQLException ex) {
				setDefaultCursor();
				displayExceptionDlg(ex);
			}
			addOneRow(addressCardPrintCon);
			labelNrTxtFld.setText("");
		}
	}
	
	void printAddrLabelBtn_ActionPerformed() {
		setWaitCursor();
		int[] selectedRows = valueTable.getSelectedRows();
		// A set keeps one entry per borrower, so selecting several rows for the same borrower
		// prints that borrower's label only once.
		Set<Integer> borrIdSet = new HashSet<Integer>();
		for (int selectedRowIdx: selectedRows) {
			borrIdSet.add(valueTable.getAt(selectedRowIdx).ciBorrIdInt);
		}

		if ( printerParamCon == null ) {
			try {
				// The printer settings are fetched for the current user; on failure the method
				// returns before anything is printed.
				printerParamCon = printerParam.getPrinterParam( 3, GlobalInfo.getUserId() );
			} catch (SQLException sqle) {
				displayExceptionDlg(sqle);
				// No label printer connected: open the label printer setup
				if (sqle.getErrorCode() == 51219) {
					
					try {
						createFrame(this, "se.obteza.humlan.mainframe.LabelPrinterSetupFrame.class").setVisible(true);
					} catch (BTJCreateFrameException ex) {
						displayExceptionDlg(ex);
					}
				}
				setDefaultCursor();
				return;
			}

		} 
		// Each borrower is handled on its own: a database or printer error is shown in a dialog
		// and the loop goes on with the next borrower.
		for (int borrId: borrIdSet) {
			String label = "";
			try {
				// The generated label text is passed straight to the label printer using the
				// cached printer settings.
				label = syAddressLabel.getLabel( 1, borrId, null );
				try {
					new PrintLabel().printLabel(printerParamCon, label, 1);
				} catch (PrinterException ex) {
					displayExceptionDlg(ex);
				}
			} catch (SQLException sqle) {
				displayExceptionDlg(sqle);
				toFront();
			}
		}
		setDefaultCursor();
		toFront();
		
	}


	
}
