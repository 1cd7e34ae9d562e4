package se.obteza.humlan.ill;
import java.sql.SQLException;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.il.IlLoan;
import se.obteza.humlan.database.il.IlLoanSearchCurCon;
import se.obteza.humlan.database.la.ExternalLangCon;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;

/**
 * IllOrderFrame class: the search, details panel displays and order handling from
 * the inter library loan window
 */
public class IllOrderFrame extends BookitJFrame
    implements BorrReceiver
{

    // The	log4j logger,
    //
    static Logger logger = Logger.getLogger(IllOrderFrame.class);

    // The ILL order functionality for the database.
    //
    private IlLoan ilLoan;

     // The ordered table containing all branch names.
    //
    private	OrderedTable<Integer,String>	branchOrdTab;

    // The ordered table containing extern AR type of languages.
    //
    private OrderedTable<Integer,ExternalLangCon> externLangTab;

    private	OrderedTable<Integer,String> ordFromOrdTab;

    // The in memory tree containing all language names and its short codes.
    //
    private IdCodeNameTable<String,String,String> langICNTab;

    // The last selected local id (borrower id or fake bor id), in the borrowers
    // search result.
    //
    private Integer	borrSearchIdInt;

    // Specifies the current selected rows in the order search result
    // selection list.
    //
    private	int	currentSelectionint[];
    //
    // Set to TRUE if we have a renewal request query, used to enable
    // reminder number (ren req).
    //
    private	boolean	renewalQuerybool = false;

    // Set in optional borr card no handling.
    //
    private	boolean	borrCardNoTxtFldHaveFocus = false;
    //
    // Set TRUE to disable any itemListener call.
    //
    private	boolean	disableItemListner = false;

    // The session utils from the database.
    //
    private SessionUtilsDb sessionUtilsDb;

    // The database session id.
    //
    private	int	sessionId;

    BookitJTable<Integer,IlLoanSearchCurCon> hitsTable;

    OrderedTableModel<Integer,IlLoanSearchCurCon> hitsTableModel;

    private JTabbedPane orderTabPnl = new JTabbedPane();

    private WorkingCancelJPanel workInProgressPanel = new WorkingCancelJPanel();

    private BookitJTextField ciLabelTxtFld = new BookitJTextField();

    private BookitJTextField illIdTxtFld = new BookitJTextField();

    private BookitJTextField searchTitleNoTxtFld = new BookitJTextField();

    private BookitJTextField searchExternalDescrTxtFld = new BookitJTextField();

    private JComboBox<String> getAtChoice = new JComboBox<>();

    private JComboBox<String> libChoice = new JComboBox<>();

    private DateJTextField fromTxtFld = new DateJTextField(this);

    private DateJTextField toTxtFld = new DateJTextField(this);

    private JComboBox<String> userChoice = new JComboBox<>();

    private BookitJTextField searchTitleTxtFld = new BookitJTextField();

    private BookitJTextField searchNoteTxtFld = new BookitJTextField();

    private BookitJTextField borrCardNoTxtFld = new BookitJTextField();

    private JCheckBox insertedChkBx = new JCheckBox();

    private JCheckBox orderedChkBx = new JCheckBox();

    private JCheckBox deliveredChkBx = new JCheckBox();

    private JCheckBox canceledChkBx = new JCheckBox();

    private JCheckBox finishedChkBx = new JCheckBox();

    private JCheckBox articleChkBx = new JCheckBox();

    private JButton searchBtn = new DefaultActionButton();

    private JCheckBox searchRenQChkBx = new JCheckBox();

    private JButton clearBtn = new DefaultActionButton();

    private JComboBox<String> langChoice = new JComboBox<>();

    private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();

    private JComboBox<String> illCatChoice = new JComboBox<>();

    private JComboBox<String> deliveredFromChoice = new JComboBox<>();

    private BookitJTextArea descTxtArea = new BookitJTextArea(
                                                        "",0,0);
    private BookitJTextArea locNoteTxtArea = new BookitJTextArea(
                                                        "",0,0);
    private JButton saveBtn = new DefaultActionButton();

    private JComboBox<String> delToChoice = new JComboBox<>();

    private JComboBox<String> delOnChoice = new JComboBox<>();

    private JComboBox<String> orderFromChoice = new JComboBox<>();

    private JComboBox<String> retToChoice = new JComboBox<>();

    private JCheckBox arrRegChkBx = new JCheckBox();

    private JCheckBox onlineChkBx = new JCheckBox();

    private BookitJTextArea noteTxtArea = new BookitJTextArea(
                                                        "",0,0);
    private JButton markAllBtn = new DefaultActionButton();

    private JButton unMarkAllBtn = new DefaultActionButton();

    private JComboBox<String> searchDeliveredChoice = new JComboBox<>();

    private DateJTextField validToDateTxtFld = new DateJTextField(this);

    private DateJTextField validFromDateTxtFld = new DateJTextField(this);

    private DateJTextField reminderToDateTxtFld = new DateJTextField(this);

    private DateJTextField reminderFromDateTxtFld = new DateJTextField(this);

    private DateJTextField completeToDateTxtFld = new DateJTextField(this);

    private DateJTextField completeFromDateTxtFld = new DateJTextField(this);

    private DateJTextField orderToDateTxtFld = new DateJTextField(this);

    private DateJTextField orderFromDateTxtFld = new DateJTextField(this);

    private JButton reminderManyBtn = new DefaultActionButton();

    private JButton renewalBtn = new DefaultActionButton();

    private class SymItem implements java.awt.event.ItemListener
    {

	@Override
	public void itemStateChanged(java.awt.event.ItemEvent event)
	{
	    // disableItemListner lets code change choices programmatically without triggering these
	    // handlers.
	    if (!disableItemListner)
	    {
		Object object = event.getSource();
		// Any change to these four filters goes to the same search-value handler.
		if ( (object == libChoice)			||
		     (object == userChoice)			||
		     (object == searchDeliveredChoice)		||
		     (object == getAtChoice)
		   )
		    searchIll_ValueChanged();
		else if (object == searchRenQChkBx)
		    searchRenQChkBx_itemStateChanged();
		else if (object == delOnChoice)
		    delOnChoice_ItemStateChanged();
                else if (object == orderFromChoice)
		    orderFromChoice_ItemStateChanged();
		else if (object == delToChoice)
		    delToChoice_ItemStateChanged();
		else if (object == retToChoice)
		    retToChoice_ItemStateChanged();
		else if (object == arrRegChkBx)
		    arrRegChkBx_ItemStateChanged();
		else if (object == langChoice)
		    langChoice_ItemStateChanged();
		else if (object == onlineChkBx)
		    onlineChkBx_ItemStateChanged();
		else if (object == objCodeChoice)
		    objCodeChoice_itemStateChanged();
		else if (object == deliveredFromChoice)
		    deliveredFromChoice_itemStateChanged();
		else if (object == illCatChoice)
		    illCatChoice_itemStateChanged();
		else if (object == articleChkBx)
		    articleChkBx_itemStateChanged();
	    }
	}
    }

    private class SymChkBxItem implements java.awt.event.ItemListener
    {

	@Override
	public void itemStateChanged(java.awt.event.ItemEvent event)
	{
	    // Mark all is disabled only when all five status boxes are checked, unmark all only when
	    // none are.
	    if ( insertedChkBx.isSelected()  &&
		 orderedChkBx.isSelected()   &&
		 deliveredChkBx.isSelected() &&
		 canceledChkBx.isSelected()  &&
		 finishedChkBx.isSelected()
	       )
		markAllBtn.setEnabled(false);
	    else
		markAllBtn.setEnabled(true);

	    if ( !insertedChkBx.isSelected()  &&
		 !orderedChkBx.isSelected()   &&
		 !deliveredChkBx.isSelected() &&
		 !canceledChkBx.isSelected()  &&
		 !finishedChkBx.isSelected()
	       )
		unMarkAllBtn.setEnabled(false);    
	    else
		unMarkAllBtn.setEnabled(true);

            // Completion dates can be edited only while the finished status is searched for.
            if( finishedChkBx.isSelected() )
            {
                completeFromDateTxtFld.setEditable(true);
                completeToDateTxtFld.setEditable(true);
            }
            else
            {
		completeFromDateTxtFld.setEditable(false);
                completeToDateTxtFld.setEditable(false);

            }
	    
	    // The search button becomes the default button only while enabled, so Enter cannot start a
	    // search the button state forbids.
	    if ( setSearchButtonState() )
	    {
		searchBtn.setEnabled(true);
		setDefaultBtn(searchBtn);
	    }
	    else
	    {
		searchBtn.setEnabled(false);
		removeDefaultBtn();
	    }
	}
    }

    private class SymKey extends java.awt.event.KeyAdapter
    {
	@Override
	public void keyPressed(java.awt.event.KeyEvent event)
	{
	    Object object = event.getSource();
	    if (object == descTxtArea)
		descTxtArea_KeyPressed(event);
	    else if (object == locNoteTxtArea)
		locNoteTxtArea_KeyPressed(event);
	    else if (object == noteTxtArea)
		noteTxtArea_KeyPressed(event);
	}
    }

    private class SymFocus extends java.awt.event.FocusAdapter
    {

        /**
         * Any focus gain on a component using this listener sets the borrower card flag, not only
         * the card number field.
         */
        @Override
	public void focusGained(java.awt.event.FocusEvent event)
	{
	    removeDefaultBtn();
            borrCardNoTxtFldHaveFocus = true;
	}

	@Override
	public void focusLost(java.awt.event.FocusEvent event)
	{
	    Object object = event.getSource();
	    if (object == borrCardNoTxtFld )
		borrCardNoTxtFld_FocusLost();
	}
    }

    private class SymPropertyChange implements ChangeListener
    {
        @Override
	public void stateChanged(ChangeEvent event)
	{
	    Object object = event.getSource();
	    if (object == orderTabPnl)
		orderTabPnl_propertyChange(event);
	}
    }

    /**
     * Runs off the event thread (called from doInBackground) but reads the status check boxes,
     * text fields and choices directly, so their state is the one at the moment the worker runs,
     * not a snapshot. The status list is a comma-terminated string of codes 1 to 5 in fixed order,
     * e.g. inserted and canceled checked gives "1,4,"; with none checked it is the empty string.
     */
    private Vector<IlLoanSearchCurCon> doSearch(
                  java.util.Date fromDate,
                  java.util.Date toDate,
                  java.util.Date validFromDate,
                  java.util.Date validToDate,
                  java.util.Date reminderFromDate,
                  java.util.Date reminderToDate,
                  java.util.Date orderFromDate,
                  java.util.Date orderToDate,
                  java.util.Date completeFromDate,
                  java.util.Date completeToDate,
                  Integer tIllIdInt) throws SQLException
    {
        StringBuilder sB = new StringBuilder();
	if (insertedChkBx.isSelected())
	    sB.append("1,");
	if (orderedChkBx.isSelected())
	    sB.append("2,");
	if (deliveredChkBx.isSelected())
	    sB.append("3,");
	if (canceledChkBx.isSelected())
	    sB.append("4,");
	if (finishedChkBx.isSelected())
	    sB.append("5,");
	return ilLoan.search(
                    ciLabelTxtFld.getText().trim(),
                    0,
		    getSelectedUser(),
		    ordFromOrdTab.getKeyAt(libChoice.getSelectedIndex()-1),
		    getSelectedsearchDelivered(),
                    getSelectedGetAt(),
		    GlobalInfo.getOrgGrpId(),
		    fromDate,
		    toDate,
                    validFromDate,
		    validToDate,
                    reminderFromDate,
		    reminderToDate,
                    orderFromDate,
		    orderToDate,
		    searchTitleTxtFld.getText(),
		    searchNoteTxtFld.getText(),
		    borrSearchIdInt,
		    tIllIdInt,
                    searchTitleNoTxtFld.getText(),
                    sB.toString(),
                    searchExternalDescrTxtFld.getText(),
                    completeFromDate,
                    completeToDate
                 );
    }

    void searchBtn_ActionPerformed()
    {
        // A renewal-request query ignores every other search field and runs synchronously through
        // searchRenReq, so it returns before the dates are read.
        if ( searchRenQChkBx.isSelected() )
	{
	    searchRenReq();
	    return;
	}
        if (!checkSave())
        {
            return;
        }

        java.util.Date fromDate = fromTxtFld.getDate();
	java.util.Date toDate = toTxtFld.getDate();
        java.util.Date validFromDate = validFromDateTxtFld.getDate();
	java.util.Date validToDate = validToDateTxtFld.getDate();
        java.util.Date reminderFromDate = reminderFromDateTxtFld.getDate();
	java.util.Date reminderToDate = reminderToDateTxtFld.getDate();
        java.util.Date orderFromDate = orderFromDateTxtFld.getDate();
	java.util.Date orderToDate = orderToDateTxtFld.getDate();
        java.util.Date completeFromDate = completeFromDateTxtFld.getDate();
        java.util.Date completeToDate = completeToDateTxtFld.getDate();

	// Final so the anonymous SwingWorker below can capture it; every path either assigns it once
	// or returns.
	final Integer	tIllIdInt;
	if (illIdTxtFld.getText().length()!=0)
	    try
	    {
		// Radix 10 is explicit; an empty field yields a null id, while any text that does not
		// parse as an int, including overflow beyond Integer range, stops the search with a beep
		// and an info dialog.
		tIllIdInt = Integer.parseInt(illIdTxtFld.getText(), 10 );
	    }
	    catch (Exception e)
	    {
		getToolkit().beep();
		displayInfoDlg(getString("txt_invalid_character"));
		requestFocusInWindow(illIdTxtFld);
		return;
	    }
	else
	    tIllIdInt = null;

        // Cleared before each ordinary search; only searchRenReq turns renewalQuerybool and the
        // renewal button back on.
        renewalBtn.setEnabled(false);
	renewalQuerybool = false;

        workInProgressPanel.setText(getString("lbl_status_searching"));
	workInProgressPanel.start(true);
        // The dates are read on the event thread before the worker starts, but doSearch still
        // reads the other fields from the background thread.
        SwingWorker<Vector<IlLoanSearchCurCon>, Object> worker =
		new SwingWorker<Vector<IlLoanSearchCurCon>, Object>()
	{
            @Override
	    protected Vector<IlLoanSearchCurCon> doInBackground() throws Exception {
		return doSearch(
                            fromDate,
                            toDate,
                            validFromDate,
                            validToDate,
                            reminderFromDate,
                            reminderToDate,
                            orderFromDate,
                            orderToDate,
                            completeFromDate,
                            completeToDate,
                            tIllIdInt
                       );
	    }
	    @Override
	    public void done()
	    {
		Vector<IlLoanSearchCurCon> hitListVector = null;
	        // On cancel the database session is killed and a new session id fetched, so sessionId
	        // must refer to the session running the search; any failure here is only logged.
	        if (isCancelled())
		{
		    try
		    {
			initDBConn();
			hitsTable.clear();
			currentSelectionint = new int[0];
			// Tabs 1 and 3 are enabled only while there are hits; every path that clears the table
			// disables them and resets the selection to an empty array.
			orderTabPnl.setEnabledAt(1,false);
			orderTabPnl.setEnabledAt(3,false);
			sessionUtilsDb =
			    new SessionUtilsDb(dbConn);
			sessionUtilsDb.killSession(sessionId);
			sessionId = sessionUtilsDb.getSessionId();
		    }
		    catch (Exception ex)
		    {
			logger.error(ex);
		    }
		}
		else
		{
		    try
		    {
			hitListVector = get();
			if (hitListVector != null && hitListVector.size() > 0)
			{
			    orderTabPnl.setEnabledAt(1,true);
			    orderTabPnl.setEnabledAt(3,true);
			    orderTabPnl.setSelectedIndex(1);
			    fillSearchList(hitListVector);
			    hitsTable.changeSelection(0,0);
			    // A single hit jumps straight to tab 2 with save disabled; several hits leave the
			    // focus on the result table.
			    if (hitsTable.getNumberOfRows() == 1)
			    {
				orderTabPnl.setSelectedIndex(2);
				saveBtn.setEnabled(false);
				enableSaveStatusBtn(false);
			    }
			    else
				requestFocusInWindow(hitsTable);
			}
			else
			{
			    hitsTable.clear();
			    currentSelectionint = new int[0];
			    orderTabPnl.setEnabledAt(1,false);
			    orderTabPnl.setEnabledAt(3,false);
                	    // stop is also called after the try block, so on the no-hit and error
                	    // paths it runs twice before the dialog and again after it.
                	    workInProgressPanel.stop();
			    displayInfoDlg(getString("txt_no_hits"));
			}
		    }
		    catch (Exception ex)
		    {
			logger.error(ex);
			hitsTable.clear();
			currentSelectionint = new int[0];
			orderTabPnl.setEnabledAt(1,false);
			orderTabPnl.setEnabledAt(3,false);
                	workInProgressPanel.stop();
			displayInfoDlg(ex.getMessage());
		    }
		}
		workInProgressPanel.stop();
            }
        };
        workInProgressPanel.setworker(worker);
        worker.execute();
    }

    private void searchRenReq()
    {

	if (!checkSave())
	    return;

	setWaitCursor();

 	// Unlike the ordinary search this blocks the event thread and has no cancel; the wait cursor
 	// is reset at the end on every path that does not throw out of the catch blocks.
 	try
	{
	    Vector<IlLoanSearchCurCon>	hitListVector;
            // Mode 1 selects renewal requests; only the delivered-to branch and the organisation
            // group narrow the result, all other criteria are null.
            hitListVector = ilLoan.search(
                                    null,
                                    1,
                                    null,
                                    null,
                                    getSelectedsearchDelivered(),
                                    null,
                                    GlobalInfo.getOrgGrpId(),
                                    null, null, null, null,  // fromDate  toDate  validFromDate  validToDate
                                    null, null, null, null, // reminderFromDate  reminderToDate  orderFromDate  orderToDate
                                    null, // title
                                    null, // note
                                    null, // borrower id
                                    null, // ill id
                                    null, // title number
                                    null, // status list
                                    null, // external description
                                    null, null //  completeFromDate  completeToDate
                                 );
	    // An empty but non-null result still enables the renewal tabs and selects row 0, unlike
	    // the ordinary search which requires at least one hit.
	    if (hitListVector != null)
	    {
	        renewalBtn.setEnabled(true);
	        renewalQuerybool = true; 
		reminderManyBtn.setEnabled(false);
	        orderTabPnl.setEnabledAt(1,true);
                orderTabPnl.setEnabledAt(3,true);
	        orderTabPnl.setSelectedIndex(1);
		fillSearchList(hitListVector);
		hitsTable.changeSelection(0,0);
		if (hitsTable.getNumberOfRows() == 1)
		    orderTabPnl.setSelectedIndex(2);
		else
		    requestFocusInWindow(hitsTable);
	    }
            else
            {
                orderTabPnl.setEnabledAt(1,false);
                orderTabPnl.setEnabledAt(3,false);
            }
	}
	catch(SQLException sE)
	{
	    hitsTable.clear();
	    displayExceptionDlg(sE);
            SwingUtilities.invokeLater(
                            new Runnable(){
                                @Override
                                public void run()
                                {
                                    // SQL error code 50000 also resets the search form via the
                                    // clear button; this is deferred with invokeLater so it runs
                                    // after the exception dialog has been shown.
                                    if (sE.getErrorCode()==50000)
                                        clearBtn.doClick();
                                    toFront();
                                }
                            } );
	}
	catch(Exception e)
	{
	    hitsTable.clear();
	    displayErrorDlg(e.getMessage());
	}
	setDefaultCursor();
    }

    /**
     * Index 0 means no user filter and yields an empty string, not null.
     */
    private String getSelectedUser()
    {
        String user = "";
	if (userChoice.getSelectedIndex() > 0)
	    user = (String)userChoice.getSelectedItem();
	return user;
    }

    /**
     * Index 0 means no branch and yields null; other indexes map to branchOrdTab one position
     * lower, e.g. index 3 gives the key at position 2.
     */
    private Integer getSelectedsearchDelivered()
    {
        Integer orgId;
	if (searchDeliveredChoice.getSelectedIndex() > 0)  
	    orgId = branchOrdTab.getKeyAt(
                            searchDeliveredChoice.getSelectedIndex()-1
                                  );
	else
	    orgId = null;
	return orgId;
    }

    /**
     * Same index-to-key rule as the delivered-to choice, using the same branch table.
     */
    private Integer getSelectedGetAt()
    {
        Integer orgId;
	if (getAtChoice.getSelectedIndex() > 0)  
	    orgId = branchOrdTab.getKeyAt(
                            getAtChoice.getSelectedIndex()-1
                                  );
	else
	    orgId = null;
	return orgId; 
    }

    /*
     ** Checks if there is a reminder status in one of the selected states
     ** Tests each item listed in the currentSelectionint array.
     */
    private boolean checkReminder()
    {
        boolean	answer = false;
	// Returns true as soon as one selected row has status 2; an empty selection gives false. The
	// rows are taken as view indexes into hitsTable.
	for (int row : currentSelectionint) 
	{
            Integer statusInt = null;
            IlLoanSearchCurCon illCon = hitsTable.getAt(row);
	    statusInt = illCon.statusInt;
	    if (statusInt != null && statusInt == 2)
            {
	        answer = true;
		break;
	    }
	}
        return answer;
    }


    /**
     * Sorting is switched off while the model is replaced and on again afterwards. Rows are keyed
     * by ILL loan id, so a duplicate id keeps only one entry in the result table.
     */
    private void fillSearchList(Vector<IlLoanSearchCurCon> resVec)
    {

	int size = resVec.size();
	hitsTable.toggleSorting(false);
        OrderedTable<Integer,IlLoanSearchCurCon> resOrdTable = new OrderedTable<>();
        for (int i=0;i<size;i++)
            resOrdTable.put(resVec.elementAt(i).ilLoanIDInt, resVec.elementAt(i));
        hitsTableModel.setData(resOrdTable);
	hitsTable.toggleSorting(true);
    }

    /**
     * Returns the short code of the first external language marked default, or null when none is
     * marked or the table is empty; the lookup goes by language name.
     */
    private String fetchDefaultLangCode()
    {

	String langCode;
	ExternalLangCon extLangCon;
	for (int i=0; i<externLangTab.size(); i++)
	{
	     extLangCon = externLangTab.getAt(i);
	     if (extLangCon.defaultBool)
	     {
		langCode = langICNTab.getCodeByName(extLangCon.nameStr);
		return langCode;
	     }
	}
	return null;
    }

}
