/*
 * Shows a table of serial bookings given by the caller and returns the serial booking id of the
 * chosen row to the parent frame through dlgCallback, or null on cancel. The constructor builds
 * the model and table and fills them with the given rows. It then starts a background worker that
 * looks up each row's queue number through CaBooking and reloads the model when done. The table
 * has 13 columns when the seq no module is on and 12 when it is off. In the 12-column layout,
 * getValueAt and getTooltipText shift view indexes from the seq no column onward, so the same
 * column constants serve both layouts.
 */
package se.obteza.humlan.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.database.ci.BorrBookingCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/** Dialog for selecting a serial booking on a serial
 */
public class SerialsBookingDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Created in initBTJ from the parent frame's connection; the queue-number worker reads it, so
	 * initBTJ must run before the worker starts.
	 */
	private CaBooking booking;
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	
	private BookitJTable<Integer, BorrBookingCon> serialsBookingTable;
	private OrderedTableModel<Integer, BorrBookingCon> serialsBookingTableModel;
	
	/**
	 * Rows shown in the table; the queue-number worker updates each entry in place and then hands
	 * the whole table back to the model.
	 */
	private OrderedTable<Integer, BorrBookingCon> serialsBookingData;
	
	// array with text for table header
	private String[] serialsBookingHeaders;
	// array with text for tooltip in table header
	private String[] serialsBookingHeadersTooltip;
	
	/**
	 * When false, the seq no column is left out, so header arrays and widths have 12 entries
	 * instead of 13.
	 */
	private boolean isModuleSeqNoBookingAvailable;
	
	// columns in table header
	private final static int COL_BOOKING_QUEUE_NO = 0;
	private final static int COL_BOOKING_GRP_ID = 1;
	private final static int COL_BOOKING_SER_ID = 2;
	private final static int COL_BOOKING_MAIN_ENTRY = 3;
	private final static int COL_PUBLISH_NO = 4;
	private final static int COL_BOOKING_BOOK_DATE = 5;
	private final static int COL_BOOKING_GET_AT = 6;
	private final static int COL_BOOKING_CAUGHT_DATE = 7;
	private final static int COL_BOOKING_CAUGHT_AT = 8;
	/**
	 * From this index on, view indexes are shifted by one when seq no is hidden, e.g. view column
	 * 9 then shows COL_BOOKING_COPY (10).
	 */
	private final static int COL_BOOKING_SEQ_NO = 9;
	private final static int COL_BOOKING_COPY = 10;
	private final static int COL_BOOKING_ILL = 11;
	private final static int COL_BOOKING_MESSAGE_SENT = 12;
			
	// number of columns in table
	private final static int NO_OF_COL = 13;
	
	/** Create a new instance
	  * @param	frame	Parent frame
	  * @param	modal	modal=true if the dialog is a modal dialog.
	  * @param data data for initial filling of table
	  * @param	isModuleSeqNoBookingAvailable if the seq no column for bookings is shown
	  */
	SerialsBookingDlg(JFrame frame, boolean modal,
							OrderedTable<Integer, BorrBookingCon> data,
							boolean isModuleSeqNoBookingAvailable){
									
		super(frame, modal);
		
		serialsBookingData = data;
		this.isModuleSeqNoBookingAvailable = isModuleSeqNoBookingAvailable;
		
		setLayout(new MigLayout("fill"));
		
		// set up array with headers for BookitJTable
		serialsBookingHeaders = new String[isModuleSeqNoBookingAvailable ? NO_OF_COL : NO_OF_COL - 1];
		
		// table with serial bookings 
		serialsBookingTableModel = createSerialsBookingTableModel();
		serialsBookingTable = createSerialsBookingTable(serialsBookingTableModel);				
		JScrollPane serialsBookingScrPane = new JScrollPane(serialsBookingTable);
		add(serialsBookingScrPane,"w min:1000:max, push, grow, wrap");
		
		// put buttons to the right of panel
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "align right");			

		// Runs after the table exists because it loads serialsBookingData into the model, and
		// before the worker because it creates booking.
		initBTJ();
		
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		pack();

		// Selects the first row so getData has a row to read if OK is clicked at once; this
		// expects data to hold at least one row.
		serialsBookingTable.setRowSelectionInterval(0, 0);		
		
		// Fetches queue numbers off the event thread. For each row it asks booking for the queue
		// number of that booking and catalogue id, stores it on the row and writes the row back
		// under the same key and position. A failed lookup is reported and the loop moves on,
		// leaving that row's queue number as it was.
		SwingWorker<Object, Object> worker2 = new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() throws Exception {
					
				for(int i=0; i < serialsBookingData.size(); i++){
					BorrBookingCon borrBookingCon = serialsBookingData.getAt(i);
					Integer key = serialsBookingData.getKeyAt(i);
					try {
						Integer queueNo = booking.getQueueNo(borrBookingCon.getCaBookingId(), borrBookingCon.getCaCatalogId());
						borrBookingCon.setQueueNo(queueNo);
						serialsBookingData.setAt(key, borrBookingCon, i);						
					} catch (SQLException e) {
						displayExceptionDlg(e);
					}
				}
				return null;
			}
			 
			@Override
			protected void done() {
				// Runs after every row has been processed and reloads the model so the queue
				// number column shows the fetched values.
				serialsBookingTableModel.setData(serialsBookingData);
			}
		};
		
		worker2.execute();
		
	} // end of constructor SerialsBookingDlg
	
	/** Sets up all variables in the form and fetches data from database into components
	  */
	public void initBTJ() {

		super.initBTJ();
		
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		booking = new CaBooking(parentFrame.dbConn);
				
		// First fill of the table; rows show whatever queue number they already carry until the
		// worker's done step reloads them.
		serialsBookingTableModel.setData(serialsBookingData);

	} // end of initBTJ
	
	/** Set up language-dependent text
	  */
	public void initTexts() {
		
		serialsBookingHeaders[COL_BOOKING_QUEUE_NO] = getString("head_number");
		serialsBookingHeaders[COL_BOOKING_GRP_ID] = getString("head_group_number_short");
		serialsBookingHeaders[COL_BOOKING_SER_ID] = getString("head_series_number_short");		
		serialsBookingHeaders[COL_BOOKING_MAIN_ENTRY] = getString("head_authtitle");
		serialsBookingHeaders[COL_PUBLISH_NO] = getString("head_pubnbr");
		serialsBookingHeaders[COL_BOOKING_BOOK_DATE] = getString("head_booking_date");
		serialsBookingHeaders[COL_BOOKING_GET_AT] = getString("head_get_booking_at");
		serialsBookingHeaders[COL_BOOKING_CAUGHT_DATE] = getString("head_caught_booking_date");
		serialsBookingHeaders[COL_BOOKING_CAUGHT_AT] = getString("head_caught_booking_at");
		// With seq no hidden, the later headers move down one slot: index 9 gets the copy header,
		// 10 ill and 11 message.
		if(isModuleSeqNoBookingAvailable){
			serialsBookingHeaders[COL_BOOKING_SEQ_NO] = getString("head_seq_no");
			serialsBookingHeaders[COL_BOOKING_COPY] = getString("head_copy_res");
			serialsBookingHeaders[COL_BOOKING_ILL] = getString("head_ill");
			serialsBookingHeaders[COL_BOOKING_MESSAGE_SENT] = getString("head_message_exists");						
		}else{
			serialsBookingHeaders[COL_BOOKING_SEQ_NO] = getString("head_copy_res");
			serialsBookingHeaders[COL_BOOKING_COPY] = getString("head_ill");
			serialsBookingHeaders[COL_BOOKING_ILL] = getString("head_message_exists");	
		}
		
		// Tooltip slots follow the header layout; in the 13-column layout the seq no slot is not
		// set and stays null, and slots 3 to 8 are set in neither layout.
		serialsBookingHeadersTooltip = new String[isModuleSeqNoBookingAvailable ? NO_OF_COL : NO_OF_COL - 1];
		serialsBookingHeadersTooltip[COL_BOOKING_QUEUE_NO] = getString("head_queue_number");		
		serialsBookingHeadersTooltip[COL_BOOKING_GRP_ID] = getString("txt_group_reservation");
		serialsBookingHeadersTooltip[COL_BOOKING_SER_ID] = getString("txt_serial_reservation");
		if(isModuleSeqNoBookingAvailable){
			serialsBookingHeadersTooltip[COL_BOOKING_COPY] = getString("txt_copy_reservation");
			serialsBookingHeadersTooltip[COL_BOOKING_ILL] = getString("txt_ill");
			serialsBookingHeadersTooltip[COL_BOOKING_MESSAGE_SENT] = getString("head_message_exists2");			
		}else{
			serialsBookingHeadersTooltip[COL_BOOKING_SEQ_NO] = getString("txt_copy_reservation");
			serialsBookingHeadersTooltip[COL_BOOKING_COPY] = getString("txt_ill");
			serialsBookingHeadersTooltip[COL_BOOKING_ILL] = getString("head_message_exists2");
		}
		
		// Pushes the filled header texts to the table.
		serialsBookingTable.changeHeaders(serialsBookingHeaders);
		
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));	
		
		setTitle(getString("title_choose_booking_serial"));
		
	} // end of initTexts	
	
	/** Action listener for buttons "OK" and "Cancel"
	  */
	private class SymAction implements ActionListener {
		
		public void actionPerformed(ActionEvent event) {
			
			Object object = event.getSource();
			
			// Dispatches on the identity of the event source; any other source is ignored.
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
			
		} // end of actionPerformed
		
	} // end of SymAction
	
	/** Returns the id of the selected serial booking
	  */
	public Object getData() {
		
		// Needs a selected row; the selection listener disables OK whenever none is selected.
		Integer serialBookingId = serialsBookingTable.getSelectedObject().getCaSerialBookingId();
		return serialBookingId;
		
	} // end of getData
	
	/** Performs actions when user clicks on the OK button
	  */
	void okBtn_Action(){
		
		// Hands the chosen id to the parent frame with this dialog's type and the dialog itself.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
		
	} // end of okBtn_Action
	
	/** Performs actions when user clicks on the Cancel button
	  */
	void cancelBtn_Action(){
		
		parentFrame.dlgCallback(null, getDialogType(), this);
		
	} // end of cancelBtn_Action
	
	/** The dialog has no menu bar
	  */
	public void setHandler(JPanel handler) {
		
	} // end of setHandler
	
	// set up table for serials bookings
	private BookitJTable<Integer, BorrBookingCon> createSerialsBookingTable(OrderedTableModel<Integer, BorrBookingCon> model){		
		
		BookitJTable<Integer, BorrBookingCon> table = new BookitJTable<Integer, BorrBookingCon>(model);
		
		// Enter in the table acts as OK. When the selection changes, a selected row enables OK and
		// makes it the default button; with no selection OK is disabled and Cancel becomes the
		// default.
		table.addPropertyChangeListener(
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						
						String propertyName = evt.getPropertyName();
						
						if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
							okBtn.doClick();
						else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")){
							
							if(serialsBookingTable.getSelectedRow()>=0){
								okBtn.setEnabled(true);
								setDefaultBtn(okBtn);
							}else{
								okBtn.setEnabled(false);
								setDefaultBtn(cancelBtn);
							}
							
						}
					}
				});
		
		if(isModuleSeqNoBookingAvailable){
			// Thirteen widths, seq no getting 30 pixels; seq no gets the renderer that blanks
			// zero, and copy, ill and message sent get tick renderers for their boolean values.
			table.setPreferredColumnWidths(Arrays.asList(20, 20, 20, 230, 65, 60, 85, 60, 85, 30, 25, 25, 25));		
			table.getColumnModel().getColumn(COL_BOOKING_SEQ_NO).setCellRenderer(new SeqNoTableCellRenderer());
			table.getColumnModel().getColumn(COL_BOOKING_COPY).setCellRenderer(new BooleanTickTableCellRenderer());
			table.getColumnModel().getColumn(COL_BOOKING_ILL).setCellRenderer(new BooleanTickTableCellRenderer());
			table.getColumnModel().getColumn(COL_BOOKING_MESSAGE_SENT).setCellRenderer(new BooleanTickTableCellRenderer());			
		}else{
			// Twelve widths; here view columns 9 to 11 hold copy, ill and message sent, so the
			// constants act as view indexes and all three get tick renderers.
			table.setPreferredColumnWidths(Arrays.asList(20, 20, 20, 230, 65, 60, 85, 60, 85, 25, 25, 25));
			table.getColumnModel().getColumn(COL_BOOKING_SEQ_NO).setCellRenderer(new BooleanTickTableCellRenderer());
			table.getColumnModel().getColumn(COL_BOOKING_COPY).setCellRenderer(new BooleanTickTableCellRenderer());
			table.getColumnModel().getColumn(COL_BOOKING_ILL).setCellRenderer(new BooleanTickTableCellRenderer());
		}
		
		return table;
	} // end of createSerialsBookingTable		
		
	// define table model
	private OrderedTableModel<Integer, BorrBookingCon> createSerialsBookingTableModel(){
		
		// Starts with an empty OrderedTable; real rows arrive through setData.
		return new OrderedTableModel<Integer, BorrBookingCon> (new OrderedTable<Integer, BorrBookingCon>(), serialsBookingHeaders) {
			
			private static final long serialVersionUID = 1L;
			
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				
				// Maps a view index to a column constant: with seq no hidden, view 9 becomes 10
				// (copy), 10 becomes 11 (ill) and 11 becomes 12 (message sent).
				if(columnIndex >= COL_BOOKING_SEQ_NO && !isModuleSeqNoBookingAvailable)
					columnIndex++;
				
				BorrBookingCon rowData = getAt(rowIndex);				
				
				if (rowData == null)
					return null;
				
				Object ret = null;
				
				// Picks the row field for the column. Booking and caught dates go through
				// Validate.formatDate, the last three columns give booleans for the tick renderer,
				// and an index matching no constant leaves null.
				if (columnIndex == COL_BOOKING_QUEUE_NO){
					if(rowData.getQueueNo() == null)
						ret = (Integer) null;
					else
						ret = rowData.getQueueNo();
				}else if(columnIndex == COL_BOOKING_GRP_ID)
					ret = rowData.getCaCatchFirstResId();
				else if(columnIndex == COL_BOOKING_SER_ID)
					ret = rowData.getCaSerialBookingId();
				else if(columnIndex == COL_BOOKING_MAIN_ENTRY)
					ret = rowData.getCaCatalogTitle();
				else if(columnIndex == COL_PUBLISH_NO)
					ret = rowData.getPublishNo();				
				else if(columnIndex == COL_BOOKING_BOOK_DATE)
					ret = Validate.formatDate(rowData.getBookingDateTime());
				else if(columnIndex == COL_BOOKING_GET_AT)
					ret = rowData.getGetAtShortName();
				else if(columnIndex == COL_BOOKING_CAUGHT_DATE)					
					ret = Validate.formatDate(rowData.getCaughtDate());					
				else if(columnIndex == COL_BOOKING_CAUGHT_AT)
					ret = rowData.getCaughtAt();
				else if(columnIndex == COL_BOOKING_SEQ_NO)
					ret = rowData.getSeqNo();
				else if(columnIndex == COL_BOOKING_COPY)
					ret = rowData.isCopyBooking();
				else if(columnIndex == COL_BOOKING_ILL)
					ret = rowData.isIllBooking();
				else if(columnIndex == COL_BOOKING_MESSAGE_SENT)
					ret = rowData.isMessageSent();
								
				return ret;
				
			} // end of getValueAt
			
			/* (non-Javadoc)
			 * @see se.obteza.humlan.components.tablemodel.BookitJTableModel#getTooltipText(int, int)
			 */
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				
				// Same view-to-constant shift as getValueAt; cells of copy, ill and message sent
				// get no tooltip, and all other columns use the base model's tooltip.
				if(colIndex >= COL_BOOKING_SEQ_NO && !isModuleSeqNoBookingAvailable)
					colIndex++;
				
				if (colIndex == COL_BOOKING_QUEUE_NO)
					return super.getTooltipText(rowIndex, colIndex);
				else if (colIndex == COL_BOOKING_GRP_ID)
					return super.getTooltipText(rowIndex, colIndex);				
				else if (colIndex == COL_BOOKING_SER_ID)
					return super.getTooltipText(rowIndex, colIndex);
				
				else if (colIndex == COL_BOOKING_MAIN_ENTRY)
					return super.getTooltipText(rowIndex, colIndex);
				
				else if (colIndex == COL_PUBLISH_NO)
					return super.getTooltipText(rowIndex, colIndex);
				
				else if (colIndex == COL_BOOKING_BOOK_DATE)
					return super.getTooltipText(rowIndex, colIndex);
				
				else if (colIndex == COL_BOOKING_GET_AT)
					return super.getTooltipText(rowIndex, colIndex);
				
				else if (colIndex == COL_BOOKING_CAUGHT_DATE)
					return super.getTooltipText(rowIndex, colIndex);				
				
				else if (colIndex == COL_BOOKING_CAUGHT_AT)
					return super.getTooltipText(rowIndex, colIndex);				
				
				else if(colIndex == COL_BOOKING_SEQ_NO)
					return super.getTooltipText(rowIndex, colIndex);
				
				else if(colIndex == COL_BOOKING_COPY)
					return null;
				
				else if(colIndex == COL_BOOKING_ILL)
					return null;
					
				else if(colIndex == COL_BOOKING_MESSAGE_SENT)
					return null;
				
				else
					return super.getTooltipText(rowIndex, colIndex);
			}		

			/**
			 * returns tool tip for column
			 */
			@Override
			public String getHeadToolTipText(int colIndex){
				// No shift here, because initTexts already lays out the tooltip array by view
				// index.
				return serialsBookingHeadersTooltip[colIndex];
			}
			
		};		
	} // end of createSerialsBookingTableModel
	
	/** Cell renderer for the seq no column, shows nothing for empty or zero values
	  */
	private class SeqNoTableCellRenderer extends DefaultTableCellRenderer {
	
		private static final long serialVersionUID = 1L;

		private SeqNoTableCellRenderer(){
									
			setHorizontalAlignment(SwingConstants.RIGHT);			
		}				
				
		public void setValue(Object value){
				
			// Expects Integer values; null and zero both show as an empty cell, so 0 shows blank
			// and 4 shows "4".
			Integer intValue = (Integer) value;
			
			if(intValue == null || intValue.intValue() == 0)
				setText("");
			else
				setText(intValue.toString());
				
		} // end of setValue														
		
	} // end of SeqNoTableCellRenderer				

} // end of SerialsBookingDlg
