/*
 * Runs the offline return screen, where each copy label is typed or scanned with RFID and recorded
 * through Offline.saveReturn. returnBtn_Clicked rejects labels with a banned character, saves the
 * return and adds new labels to a one-column transaction table. It then asks RFIDManager to
 * perform the check-in action, and opens or extends a security error dialog when that reports
 * false; dlgCallback(Object, int, Object) later disposes of that dialog. A document listener on
 * the copy field enables the return button and picks the default button. The new-return and exit
 * buttons first print a receipt of the listed labels when the receipt box is ticked, and go on
 * only if printing succeeds.
 */
package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BookitOfflineJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.ActionTypeEnum;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.rfid.SelectionModeEnum;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.ReturnLoanCon;
import se.obteza.humlan.exceptions.BTJOfflineException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Offline;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Purpose:    Offline return frame
 * Depends On: Offline.class
 */
public class OfflineReturnCopyFrame  extends BookitOfflineJFrame
{
	
	private static final long serialVersionUID = 1L;
	
	private static Logger logger 
	= Logger.getLogger(OfflineReturnCopyFrame.class);
	
	/**
	 * Index of the only table column, shared by the header array and the model's getValueAt.
	 */
	private static final int COL_LABEL = 0;
	
	/**
	 * Null while no RFID security failure is pending; created on the first failure, extended on
	 * later ones, and reset to null in dlgCallback(Object, int, Object).
	 */
	private RFIDSecurityErrorDlg rfidSecurityErrorDlg = null;
	
	private String returningStr;

	private String sunIsIllegalCharacter;

	/**
	 * Set by initBTJOnce so that only the first window activation moves focus to the copy field.
	 */
	private boolean skipFocusbool = false;

	private String transactionPanelTitleStr;

	private JPanel transactionPanel = new JPanel();
	private JLabel copyLbl = new JLabel();
	private BookitJTextField copyTxtFld = new BookitJTextField();
	private JButton returnBtn = new DefaultActionButton();
	private JCheckBox recChkBox =  new JCheckBox();
	private JButton exitBtn = new DefaultActionButton();
	private JButton newReturnBtn = new DefaultActionButton();
	
	private BookitJTable<String, String> transTable;
	private OrderedTableModel<String, String> transTableModel;
	private String[] transHeaders;
	
	RfidInvoke rfidInvoke;
	
	public OfflineReturnCopyFrame()
	{
	super();
	setLayout(new MigLayout("fill"));
	setSize(400, 500);

	initBTJ();

	// The table headers and the border title below read transHeaders and transactionPanelTitleStr,
	// which only initTexts assigns, so they must already be set here.
	createTables();

	transactionPanel = new JPanel(new MigLayout("fill"));
	transactionPanel.setBorder(BorderFactory.createTitledBorder(transactionPanelTitleStr));
	transactionPanel.add(new JScrollPane(transTable),"span 2, push, grow, wrap");
	transactionPanel.add(copyLbl);
	transactionPanel.add(copyTxtFld,"pushx, growx, wrap");
	returnBtn.setEnabled(false);
	transactionPanel.add(returnBtn,"skip 1, align right, wrap");
	add(transactionPanel, "span 3, push, grow, wrap");

	add(recChkBox);
	newReturnBtn.setEnabled(false);
	add(newReturnBtn, "align right");
	add(exitBtn, "w 80!, align right");

	SymAction lSymAction = new SymAction();
	returnBtn.addActionListener(lSymAction);
	exitBtn.addActionListener(lSymAction);
	newReturnBtn.addActionListener(lSymAction);

	copyTxtFld.getDocument().addDocumentListener(
	        new SymText(copyTxtFld));

	OfflineReturnCopyFrame.SymWindow aSymWindow = new OfflineReturnCopyFrame.SymWindow();
	this.addWindowListener(aSymWindow);
	
	// Runs after the listeners are attached, so emptying the copy field in clear() goes through
	// the document listener.
	initBTJOnce();
	
	// add rfid hook
	
	rfidInvoke = new RfidInvoke() {
	   public void invoke() { returnBtn_Clicked(); }
	};
	
	// The hook registered with the copy field calls returnBtn_Clicked, so an RFID-driven return
	// follows the same path as a button click.
	RFIDManager.getInstance().setActionType(ActionTypeEnum.CHECK_IN).setSelectionMode(SelectionModeEnum.SINGLE_MODE)
	.addTextField(copyTxtFld, rfidInvoke)
	.start();
	
	}

	public void initTexts()
	{
	copyLbl.setText( getString("lbl_label_no") );
	
	returnBtn.setText( getString("btn_return") );
	recChkBox.setText( getString("txt_receipt") );
	exitBtn.setText( getString("btn_exit") );
    newReturnBtn.setText( getString("btn_new_return") );
	
	transHeaders = new String[1];
	transHeaders[COL_LABEL] =  getString("head_lbl_no");

	transactionPanelTitleStr = getString("lbl_transaction");
	returningStr = getString("txt_returning_copy");
	sunIsIllegalCharacter = getString("txt_sun_ill_char");

	}
	
	public boolean canClose()
	{
	return true;	
	}
	
	public void initBTJ() 
	{
	super.initBTJ();
	}
	
	public void dlgCallback()
    {
	// Empties the copy field only when it holds focus, then lets the base class finish the
	// callback.
	Component comp = this.getFocusOwner();
        if ((comp != null) && (comp == this.copyTxtFld))
        {
            this.copyTxtFld.setText("");
        }

        super.dlgCallback();
    }
	
	public void setCopyLabel(String label)
	{
	this.copyTxtFld.setText( label );
	}

	/**
	 * Returns true without printing when the receipt box is unticked or the table is empty.
	 * Otherwise it builds one print record per table row, so three labels give three records with
	 * the same header strings. It returns false if printSpecial throws, and that stops the callers
	 * from clearing or closing.
	 */
	private boolean print()
	{
	if (!recChkBox.isSelected())
	{
        return true;
    }

	Vector<OfflinePrintTransCon> tempVec = new Vector<OfflinePrintTransCon>();
	OfflinePrintTransCon offlinePrintTransCon;

	int multiRows = transTable.getNumberOfRows(); 
	if (multiRows > 0)
	{
		for (int i = 0; i < multiRows; i++)
		{
			offlinePrintTransCon = new OfflinePrintTransCon();
			offlinePrintTransCon.copyLabelStr = transTable.getAt(i);
			offlinePrintTransCon.copyLabelLblStr = getString("head_lbl_no");
			offlinePrintTransCon.typeStr = getString("head_return_trans");
			tempVec.addElement(offlinePrintTransCon);
		}
        
	    
	    try
	    {
		// Must be set before printSpecial, because the page callback print(Graphics, PageFormat,
		// int) reads this field.
		printTransCons = tempVec;
		printSpecial();
	    }
	    catch (Exception e)
	    {
		displayInfoDlg(e.getMessage());
		return false;
	    }
	}
	return true;
	}
	
	boolean allPrinted = false;
    /**
     * Handed from print() to the page callback; it is filled only when the table has at least one
     * row.
     */
    Vector<OfflinePrintTransCon> printTransCons;
	
	/**
	 * Returns 0 for every page index; a receipt longer than one page is logged here and not
	 * rethrown.
	 */
	public int  print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
	    try
		{
		    printOfflineReturn( graphics, 
		              pageFormat, 
		              pageIndex,
		               printTransCons);
		}
		catch (EndOfPageException e)
		{
			logger.error("the receipt was more than one page!", e);
		}
	
	 return 0;

	}
	
	 // get number of pages of current print package
	protected int getNrOfPages()
	{
	// Fixes the page count at one, so the whole receipt must fit on a single page.
	pages = 1;
	return pages;
	}
	
	/**
	 * Prints the header line from element 0 (transaction type plus the current date and time),
	 * then the label heading, then one paragraph per label, and ends with a blank line.
	 */
	private void printOfflineReturn(Graphics graphics, 
	    PageFormat pageFormat, 
	    int pageIndex,
	    Vector<OfflinePrintTransCon> data
	) 
	throws EndOfPageException
	{
		printParagraph(graphics,
				pageFormat,
				pageIndex,
				data.elementAt(0).typeStr 
					+ " "
					+ Validate.formatOfflineDateTime(
							new Date()),
				Print.DEFAULT_FONT, -2, true);
				
		printParagraph(graphics,
				pageFormat,
				pageIndex,
				data.elementAt(0).copyLabelLblStr,
				Print.DEFAULT_FONT, -2, true);
				
		int size = data.size();
		
		for (int i = 0; i < size; i++)
		{

			OfflinePrintTransCon offlinePrintTransCon 
				= data.elementAt(i);

			printParagraph(graphics,
					pageFormat,
					pageIndex,
					offlinePrintTransCon.copyLabelStr,
					Print.DEFAULT_FONT, -2, true);
		}
		newLine();
	}
	
	public void close()
	{
	if (canClose())
	    {
	    // Clears the table and field before the base close, then closes any open security error
	    // dialog.
	    clear();
	    super.close();
	    
	    if(rfidSecurityErrorDlg != null)
        {
		    rfidSecurityErrorDlg.close();
        }
	    }	
	}

	private void initBTJOnce()
	{
	setCloseBtn(exitBtn);

	returnBtn.setEnabled( false );
	newReturnBtn.setEnabled( false );
	recChkBox.setEnabled( true );
	// Always true, because the box was enabled on the line above; the receipt default comes from
	// GlobalParams.RETURN_USE_RECEIPT.
	if ( recChkBox.isEnabled() )
		recChkBox.setSelected( GlobalParams.RETURN_USE_RECEIPT );
    	
	clear();
	skipFocusbool = true;
	}

	private void clear()
	{	
	newReturnBtn.setEnabled( false ); 
	// Emptying the field fires the document listener, which disables the return button and resets
	// the default button.
	copyTxtFld.setText("");
	transTable.clear();
    
    // Deferred with invokeLater so the focus request runs after the events already queued.
    SwingUtilities.invokeLater(
        new Runnable() { public void run() { copyTxtFld.requestFocusInWindow(); } }
    ); 
	}
	
	public void addNotify()
	{
	super.addNotify();
	initBTJ();
	}
	
	class SymAction implements ActionListener
	{
	public void actionPerformed(ActionEvent event)
	{
	Object object = event.getSource();
	if (object == returnBtn)
	returnBtn_Clicked();
	else if (object == exitBtn)
	exitBtn_Clicked();
	else if (object == newReturnBtn)
	newReturnBtn_Clicked();
	}
	}
	
void newReturnBtn_Clicked()
{
	setWaitCursor();
	// Clears for a new batch only after a successful or skipped print, so a failed receipt keeps
	// the listed labels.
	if (print())
	{
		toFront();
	    clear();
	}
	setDefaultCursor();
}

void exitBtn_Clicked()
{
	setWaitCursor();
	// The frame closes only when the receipt printed or was not needed.
	if (print())
	{
		close();
	}
	setDefaultCursor();
}

void returnBtn_Clicked()
{
	boolean callRfid = false;
	String copyLabelStr = null;
	
		displayMsg(this, returningStr);
		
		// Rejects text containing character 0xA4 before anything is saved.
		if(copyTxtFld.getText().indexOf(0xA4) != -1)
		{
			displayInfoDlg(sunIsIllegalCharacter);
			return;
		}
		setWaitCursor();
		
		try
		{
			copyLabelStr = copyTxtFld.getText().trim();
			// The return is saved on every click, even for a label already in the table. If this
			// throws BTJOfflineException, the table is untouched and callRfid stays false.
			Offline.saveReturn(new Date(), copyLabelStr);

	        OrderedTable<String,String> tmpOrdTab = transTableModel.getData();

	        // The table keeps one row per label, and callRfid is true only for a new label.
	        // Returning A twice saves twice, shows one row, and passes true to RFID only the first
	        // time.
	        if (!tmpOrdTab.containsKey(copyLabelStr))
	        {    
	        	transTable.addRow(copyLabelStr, copyLabelStr);
	        	callRfid = true;
	        }
	        
	        int row = transTable.getNumberOfRows();
			if(row > 0){
				newReturnBtn.setEnabled( true );
			}
		}
		catch (BTJOfflineException e)
		{
			displayMsg(this, "");
			copyTxtFld.selectAll();

	        SwingUtilities.invokeLater(new Runnable() 
        	{ 
                public void run() 
                { 
                    copyTxtFld.requestFocusInWindow(); 
                } 
        	});   
        	
        	displayInfoDlg(e.getMessage());
		}

		// Called on success and on failure alike; a false result opens or extends the security
		// error dialog.
		boolean RFIDSecureStatus  = RFIDManager.getInstance().performAction(this, callRfid);
	        
	        if(!RFIDSecureStatus)
	        {
	            // The first failure builds the dialog with a ReturnLoanCon whose mainEntryStr is
	            // the label. Later failures, while that dialog is still held, add the label as
	            // another entry.
	            if(rfidSecurityErrorDlg == null)
		        {
	                rfidSecurityErrorDlg = new RFIDSecurityErrorDlg( this, false, true, true);
					rfidSecurityErrorDlg.setCopyLabelStr(copyLabelStr);		
		    		ReturnLoanCon returnLoanCon = new ReturnLoanCon();
		    		returnLoanCon.mainEntryStr = copyLabelStr;
					
		    		rfidSecurityErrorDlg.setDlgInfo(returnLoanCon, 0);
		        }
		        else
		        {
		            rfidSecurityErrorDlg.addDlgInfo(copyLabelStr, copyLabelStr);
		        }
	        }
	        // Whenever a dialog is held, whether new or earlier, it is shown and raised later on
	        // the event thread; otherwise this frame comes to the front.
	        if(rfidSecurityErrorDlg == null)
	        {
        	    toFront();
	        }
	        else
	        {
		        SwingUtilities.invokeLater( new Runnable() 
		        {
	                public void run() 
	                { 
	            	    rfidSecurityErrorDlg.show();
	            	    rfidSecurityErrorDlg.toFront();
	                }
		        }); 
	        }
	setDefaultCursor();
	// The field is emptied after both success and failure, ready for the next label.
	copyTxtFld.setText("");
	copyTxtFld.requestFocusInWindow();
}

/**
 * Insert and remove events both lead to copyTxtFld_TextValueChanged; attribute changes are
 * ignored.
 */
private class SymText implements DocumentListener
{
	private final Object parentComponent;

	public SymText(Object parentComponent)
	    {
	        this.parentComponent = parentComponent;
	    }

	    public void textValueChanged()
	    {
	        if (this.parentComponent == copyTxtFld)
	        {
	            copyTxtFld_TextValueChanged();
	        }
	    }

	public void insertUpdate(DocumentEvent e)
	{
	textValueChanged();
	}

	public void removeUpdate(DocumentEvent e)
	{
	textValueChanged();
	}

	public void changedUpdate(DocumentEvent e)
	{
	}
}

/**
 * Text that is blank after trimming disables the return button. Three spaces, for example, trim to
 * length 0. The default button then falls to new return when the table has rows, or else to exit.
 * Non-blank text makes return the default, but only when return is still disabled, so the default
 * is set once per change.
 */
void copyTxtFld_TextValueChanged()
{
	if (copyTxtFld.getText().trim().length() != 0)
	{
	    if (!returnBtn.isEnabled())
	    {
	        returnBtn.setEnabled(true);
	        setDefaultBtn(returnBtn);
	    }
	}
	else
	{
	    returnBtn.setEnabled(false);
	    if (newReturnBtn.isEnabled())
	    {
	        setDefaultBtn(newReturnBtn);
	    }
	    else
	    {
	        setDefaultBtn(exitBtn);
	    }
	}
}

class SymWindow extends WindowAdapter {
    public void windowActivated(WindowEvent event) {
        Object object = event.getSource();
        if (object == OfflineReturnCopyFrame.this)
		OfflineReturnCopyFrame_WindowActivated();
    }
}

/**
 * Focuses the copy field on the first activation after setup, then clears the flag.
 */
void OfflineReturnCopyFrame_WindowActivated ()
{
	if (skipFocusbool)
	{
		copyTxtFld.requestFocusInWindow();
		skipFocusbool = false;
	}
}

private void createTables()
{
	transTableModel = createTransTableModel();
	transTable = createTransTable(transTableModel);
}

private BookitJTable<String, String> createTransTable(BookitJTableModel<String, String> model)
{
	BookitJTable<String, String> table = new BookitJTable<String, String>(model);

    table.addPropertyChangeListener(new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        { 
            String propertyName = evt.getPropertyName();

            if (propertyName.equals( "BOOKITJTABLE_ENTER_ACTION" )) 
            {
            }
            else if (propertyName.equals( "BOOKITJTABLE_TABLE_SELECTION_CHANGED" ))
            {
            }
        }
    });

	table.setPreferredColumnWidths(Arrays.asList(200));
	return table;
}
	
private OrderedTableModel<String, String> createTransTableModel()
{
	// Each row is keyed by its label, with the label also stored as the value.
	return new OrderedTableModel<String, String>(new OrderedTable<String, String>(), transHeaders)
	{
		private static final long serialVersionUID = 1L;

		// Returns null for a missing row or any column other than COL_LABEL.
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			Object ret = null;

			String labelStr = getKeyAt(rowIndex);

			if (labelStr == null)
			return ret;

			if (columnIndex == COL_LABEL)
			ret = labelStr;

			return ret;
		}
		
		@Override
        public String getTooltipText(int rowIndex, int colIndex) {
            return super.getTooltipText(rowIndex, colIndex);
        }
	};
}


/**
 * data must be a non-null Boolean; true adds the txt_not_armed_done message. Closing and dropping
 * the dialog means the next failure builds a fresh one.
 */
public void dlgCallback(Object data, int type, Object caller)
{
	setDefaultCursor();
	
    if(rfidSecurityErrorDlg != null)
    {
    	rfidSecurityErrorDlg.setVisible(false);
    	rfidSecurityErrorDlg.setDefaultCursor();
    	rfidSecurityErrorDlg.close();

    	rfidSecurityErrorDlg = null;
    }   
    
    toFront();
    Boolean showMessage = (Boolean)data;
    if(showMessage)
    {
        displayInfoDlg( getString("txt_not_armed_done") );
    }   
       
    // Deferred so focus and clearing happen after the dialog has closed.
    SwingUtilities.invokeLater(new Runnable() 
	{ 
        public void run() 
        { 
            copyTxtFld.requestFocusInWindow(); 
            copyTxtFld.setText("");
        } 
	});
	
}

public Component getDefaultFocusComponent()
{
    return this.copyTxtFld;
}
}
