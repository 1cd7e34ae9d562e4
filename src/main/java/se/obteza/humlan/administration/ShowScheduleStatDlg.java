/*
 * A dialog that lists scheduled-job results run between two dates and hands the selected row back
 * to the parent frame. The constructor builds the layout, fills the date fields with a range that
 * ends today and starts thirty days earlier, then calls initBTJ, which loads rows through
 * StJobResult into the table model. Editing either date field runs the same query again once both
 * fields hold valid dates. Enter on the table or the OK button passes the selected StJobResultCon
 * to parentFrame.dlgCallback, while Close passes null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.stat.StJobResult;
import se.obteza.humlan.database.stat.StJobResultCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class ShowScheduleStatDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Created in initBTJ and reused by the document listener, so initBTJ must run before any date
	 * edit triggers a reload.
	 */
	StJobResult stJobResult;
	private JButton okBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	private JLabel fromLbl = new JLabel();
	private JLabel toLbl = new JLabel();
	private DateJTextField fromTxtFld = new DateJTextField(this);
	private DateJTextField toTxtFld = new DateJTextField(this, 1);
	
	private BookitJTable<Integer, StJobResultCon> showScheduleStatTable;
	private OrderedTableModel<Integer, StJobResultCon> showScheduleStatTableModel;
	private OrderedTable<Integer, StJobResultCon> showScheduleStatData;
	private String[] showScheduleStatHeaders;
	/**
	 * These indexes set both the heading order in initTexts and the cell lookup in getValueAt, and
	 * NO_OF_COL sizes both heading arrays.
	 */
	private static final int COL_TYPE = 0, COL_TEMPLATE = 1, COL_JOB = 2, COL_DATE = 3, NO_OF_COL = 4 ;
	
	ShowScheduleStatDlg(JFrame frame, boolean modal){
		super(frame, modal);
		setLayout(new MigLayout("fill"));
		
		// The array starts empty so the model can be built now. initTexts later supplies the real
		// headings through setHeaders.
		showScheduleStatHeaders = new String[NO_OF_COL];
     
        showScheduleStatTableModel = createshowScheduleStatTableModel();
        showScheduleStatTable = createshowScheduleStatTable(showScheduleStatTableModel);
        
        JPanel topPanel = new JPanel(new MigLayout("ins 0"));
        topPanel.add(fromLbl);
        topPanel.add(fromTxtFld);
        topPanel.add(toLbl);
        topPanel.add(toTxtFld);
        add(topPanel, "wrap");
        
        JScrollPane showScheduleStatScrPane = new JScrollPane(showScheduleStatTable);
        add(showScheduleStatScrPane, "w min:600:max, push, grow, wrap");
        
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);   
        // OK stays disabled until table_ItemStateChanged sees a selected row.
        okBtn.setEnabled(false);
        buttonPanel.add(closeBtn);        
        add(buttonPanel, "align right");
        
        // Init the data
        Date todaysDate = new Date();
        toTxtFld.setText(Validate.formatDate(todaysDate));
        
        // For example, if today is the 31st of a 31-day month, the from field gets the 1st of that
        // month.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -30);
        fromTxtFld.setText(Validate.formatDate(cal.getTime()));
        
        // This must follow the date seeding above, because initBTJ queries with the values in the
        // fields.
        this.initBTJ();
        ShowScheduleStatDlg.SymAction lSymAction = new ShowScheduleStatDlg.SymAction();
        okBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);
        
        // The listeners are attached after the initial setText calls, so seeding the fields does
        // not start an extra query.
        fromTxtFld.getDocument().addDocumentListener(new StatisticsFrameDocumentListener(fromTxtFld));
        toTxtFld.getDocument().addDocumentListener(new StatisticsFrameDocumentListener(toTxtFld));
        pack();
	}
	
	@Override
	public void initBTJ(){
		super.initBTJ();
		
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		
		fromTxtFld.setToDateField(toTxtFld);
	    toTxtFld.setFromDateField(fromTxtFld);
	    
	    stJobResult = new StJobResult(parentFrame.dbConn);
	    try{
		    // The upper bound is the day after the to date. For example, a to date of the 10th
		    // queries up to the 11th, so runs later on the 10th are included.
		    showScheduleStatData =stJobResult.getAllResult(fromTxtFld.getDate(), Validate.addDaysToDate(toTxtFld.getDate(), 1));
	    }
	    catch(SQLException e){
	    	// On failure the return skips setData and the selection, and the table keeps the empty
	    	// OrderedTable it was built with.
	    	displayExceptionDlg(e);
	    	return;
	    }
	    
	    showScheduleStatTableModel.setData(showScheduleStatData);
	    
	    showScheduleStatTable.changeSelection(0, 0);
		
	}
	
	@Override
	public void initTexts(){
		// Each heading is placed by its column constant, so the headings stay aligned with the
		// values getValueAt returns.
		String headings[] = new String[NO_OF_COL];
		headings[COL_TYPE]= getString("head_type");
		headings[COL_TEMPLATE]= getString("head_profile");
		headings[COL_JOB]= getString("head_name");
		headings[COL_DATE]= getString("head_latest_time");  
		showScheduleStatTableModel.setHeaders(headings);
		
		closeBtn.setText(getString("btn_close"));
		okBtn.setText(getString("btn_ok"));
		
		setTitle(getString("title_show_schedule_stat"));
		fromLbl.setText(getString("lbl_from"));
		toLbl.setText(getString("lbl_to"));
	}
	
	 private class SymAction implements ActionListener {
		 public void actionPerformed(ActionEvent event) {
			 Object object = event.getSource();
			 if (object == closeBtn)
				 closeBtn_Action();
			 else if (object == okBtn)
				 okBtn_Action();
		 }
	 }
	 
	private void closeBtn_Action() {
		 // A null object tells the parent frame that the dialog closed without a choice.
		 parentFrame.dlgCallback(null, getDialogType());
	}
	 
	private void okBtn_Action() {
		// The row currently selected in the table is passed back, together with the dialog type.
		parentFrame.dlgCallback(showScheduleStatTable.getSelectedObject(), getDialogType());
	} 
	
	 /**
	  * Reloads the table from the database whenever the text of either date field changes.
	  */
	 private class StatisticsFrameDocumentListener implements DocumentListener {

	        private Object parentComponent;
	        
	        public StatisticsFrameDocumentListener(Object parentComponent) {
	            this.parentComponent = parentComponent;
	        }

	        public void insertUpdate(DocumentEvent e) {
	            handleEvent();
	        }

	        public void removeUpdate(DocumentEvent e) {
	            handleEvent();
	        }

	        public void changedUpdate(DocumentEvent e) {
	            handleEvent();
	        }

	        private void handleEvent() {

	        	// While a date is being typed and is not yet valid, nothing is queried, and the
	        	// table keeps the last loaded results.
	        	if(fromTxtFld.isValidDate() && toTxtFld.isValidDate()){
				    try{
		            	showScheduleStatData =stJobResult.getAllResult(fromTxtFld.getDate(), Validate.addDaysToDate(toTxtFld.getDate(), 1));					    
        				showScheduleStatTableModel.setData(showScheduleStatData);
        				showScheduleStatTable.changeSelection(0, 0);
				    }
				    catch(SQLException e){
				    	// After an error the previous data stays in the model, and the dialog
				    	// remains open.
				    	displayExceptionDlg(e);
				    	return;
				    }
	        	}
	        }
	    }

	@Override
	public void setHandler(JPanel handler) {
	}
	
	/**
	 * getSelectedRow returns -1 when no row is selected. In that case OK is disabled and no button
	 * is the default, so Enter does not confirm an empty choice.
	 */
	private void table_ItemStateChanged() {
		 if(showScheduleStatTable.getSelectedRow()>= 0){

			 okBtn.setEnabled(true);
			 setDefaultBtn(okBtn);
		 }
		 else{
			 okBtn.setEnabled(false);
			 removeDefaultBtn();
		 }
	}
	
	private BookitJTable<Integer, StJobResultCon> createshowScheduleStatTable(OrderedTableModel<Integer, StJobResultCon> showScheduleStatTableModel) {
		BookitJTable<Integer, StJobResultCon> table = new BookitJTable<Integer, StJobResultCon>(showScheduleStatTableModel);
        // The table reports Enter and selection changes as property changes, which this listener
        // routes to okBtn_Action and table_ItemStateChanged.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {

                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    okBtn_Action();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    table_ItemStateChanged();
                }
            }
        });
        // Four widths, one for each column from COL_TYPE to COL_DATE.
        table.setPreferredColumnWidths(Arrays.asList(200, 200, 200, 200));
        return table;
	}
	
    private OrderedTableModel<Integer, StJobResultCon> createshowScheduleStatTableModel() {

        // The model starts with an empty OrderedTable and shares the header array that the
        // constructor created.
        return new OrderedTableModel<Integer, StJobResultCon>(new OrderedTable<Integer, StJobResultCon>(), showScheduleStatHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {

                StJobResultCon rowData = getAt(rowIndex);
                // A missing row gives blank cells instead of a NullPointerException.
                if (rowData == null) {
                    return null;
                }

                Object ret = null;

                if (columnIndex == COL_TYPE) {//stTypeName
                    ret = rowData.stTypeName;
                } else if (columnIndex == COL_TEMPLATE) {//stTemplateName
                    ret = rowData.stTemplateName;
                } else if (columnIndex == COL_JOB) {//stJobName
                    ret = rowData.stJobName;
                } else if (columnIndex == COL_DATE) {//runDate
                    // runDate is parsed with parseFixDate and formatted again as a date with time.
                    ret = Validate.formatDateTime(Validate.parseFixDate(rowData.runDate));
                } 
                return ret;
            }
        };
	}
}
