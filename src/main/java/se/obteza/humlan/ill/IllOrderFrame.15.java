package se.obteza.humlan.ill;

import java.awt.Color;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.ColorJLabel;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ge.GePhotoCopyTypeCon;
import se.obteza.humlan.database.il.IlLoan;
import se.obteza.humlan.database.il.IlLoanCon;
import se.obteza.humlan.database.il.IlLoanSearchCurCon;
import se.obteza.humlan.exceptions.BTJFaustNumberCreationException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;

public class IllOrderFrame extends BookitJFrame implements BorrReceiver {
    
    static Logger logger = Logger.getLogger(IllOrderFrame.class);
    
    private Borrower borr;
    private IlLoan ilLoan;
    private boolean[] ignore = new boolean[18];
    private int marcStdId;
    private IllArrRegDlg illArrRegDlg;
    private IlLoanCon saveIlLoanCon;
    private OrderedTable<Integer, String> ilOrdTab;
    private OrderedTable<Integer, String> ordFromOrdTab;
    private List<String> userList;
    private OrderedTable<Integer, GePhotoCopyTypeCon> gePhotoCopyTypeOrdTab;
    private Integer borrIdInt;
    private Integer catalogueIdInt;
    private Integer illIdInt;
    private int statusint;
    private int typeOfPrintint;
    private String zHost;
    private String orderStr;
    private String cancelStr;
    private String cancelMessStr;
    private String addTitleStr;
    private String renewTitleStr;
    private String canTitleStr;
    private String printLabelStr;
    private String cancelOrderStr;
    private String arrRegStr;
    private String returnStr;
    private int[] currentSelectionint;
    private int currentRecint = 0;
    BookitJTable<Integer, IlLoanSearchCurCon> hitsTable;
    
    private JTabbedPane         orderTabPnl                 = new JTabbedPane();
	
    private BookitJTextField          ciLabelTxtFld               = new BookitJTextField();
    private JComboBox<String>           libChoice                   = new JComboBox<>();
    private JComboBox<String>           userChoice                  = new JComboBox<>();
    private JCheckBox           articleChkBx                = new JCheckBox();
    private JButton          searchBtn                   = new DefaultActionButton();

    private JCheckBox           searchRenQChkBx             = new JCheckBox();
    private JButton          copyBtn                     = new DefaultActionButton();

    private BookitJTextField          borrCardTxtFld              = new BookitJTextField();
    private BorrowerJButton     borrInfBtn                  = new BorrowerJButton();
    private BookitJTextField          borrTxtFld                  = new BookitJTextField();
    private JButton          printBorrAddrLabelBtn       = new DefaultActionButton();

    private BookitJTextField          titleNoTxtFld               = new BookitJTextField();
    private BookitJTextField          titleTxtFld                 = new BookitJTextField();
    private BookitJTextField          publYearTxtFld              = new BookitJTextField();
    private BookitCodeJComboBox objCodeChoice               = new BookitCodeJComboBox();

    private JComboBox<String>           deliveredFromChoice         = new JComboBox<>();

    private DeleteJButton       delTitleBtn                 = new DeleteJButton();
    private JButton          saveBtn                     = new DefaultActionButton();


    private ColorJLabel         noHomeLoanLbl               = new ColorJLabel(Color.red);
    private JComboBox<String>           delToChoice                 = new JComboBox<>();

    private JComboBox<String>           delOnChoice                 = new JComboBox<>();
    private DateJTextField      toDateTxtFld                = new DateJTextField(this);

    private JComboBox<String>           orderFromChoice             = new JComboBox<>();
    private JComboBox<String>           referralChoice              = new JComboBox<>();
    private DefaultListModel<String>    referralListModel           = new DefaultListModel<>();
    private JList<String>           referralList                = new JList<>(referralListModel);

    private JComboBox<String>           retToChoice                 = new JComboBox<>();

    private JButton          printRetToAddrLabelBtn      = new DefaultActionButton();
    private BookitJTextField          statusTxtFld                = new BookitJTextField();
    private JCheckBox           arrRegChkBx                 = new JCheckBox();
   
    private JButton          printBtn                    = new DefaultActionButton();
    private JCheckBox           onlineChkBx                 = new JCheckBox();
    private JButton          orderBtn                    = new DefaultActionButton();
    private JButton          arrRegBtn                   = new DefaultActionButton();
    private JButton          retBtn                      = new DefaultActionButton();
    private JButton          prevBtn                     = new DefaultActionButton();
    private JButton          nextBtn                     = new DefaultActionButton();

    private JButton          closeBtn                    = new DefaultActionButton();

    private JButton          reminderBtn                 = new DefaultActionButton();


    private boolean              clearBtnWasPressed = false;

    private List<RequiredField> requiredFields = new ArrayList<RequiredField>();
    
    /**
     * Pairs a label with its input field. saveBtn_ActionPerformed checks only objCodeChoice and
     * publYearTxtFld among these.
     */
    public class RequiredField {
        
        private JLabel label;
        private JComponent field;
        
        public RequiredField(JLabel label, JComponent field) {
            
            this.label = label;
            this.field = field;
        }

        public JLabel getLabel() {
            return label;
        }

        public void setLabel( JLabel label ) {
            this.label = label;
        }

        public JComponent getField() {
            return field;
        }

        public void setField( JComponent field ) {
            this.field = field;
        }
    }
    
    void copyBtn_ActionPerformed() {
    	
        if(checkSave()) {
            
            illIdInt = null;
            statusint = -1;
            titleNoTxtFld.setText("");
            statusTxtFld.setText("");
            delOnChoice.setEnabled(true);
            orderBtn.setText(orderStr);
            arrRegBtn.setText(arrRegStr);
            arrRegBtn.setEnabled(false);
            printBtn.setEnabled(false);
            retBtn.setEnabled(false);
            delTitleBtn.setEnabled(false);
            retToChoice.setSelectedIndex(0);
            printRetToAddrLabelBtn.setEnabled(false);
            deliveredFromChoice.setSelectedIndex(0);
            retToChoice.setEnabled(false);
            deliveredFromChoice.setEnabled(false);
            arrRegChkBx.setSelected(true);
            onlineChkBx.setSelected(true);
            noHomeLoanLbl.setVisible(false);
            prevBtn.setEnabled(false);
            nextBtn.setEnabled(false);
            
            // statusint was just set to -1, so this always disables the reminder button.
            reminderBtn.setEnabled(statusint == 2);
            
            checkEnableOrderBtn();
            // Tabs 1 and 3 depend on a saved loan, so they are disabled until the copy is saved.
            orderTabPnl.setEnabledAt(1, false);
            orderTabPnl.setEnabledAt(3, false);
            hitsTable.clear();
            checkEnableSave();
            delTitleBtn.setEnabled(false); 
            enableCopy(false);
        }
        else {
            
            // checkSave refused, so the copy button is disabled instead of leaving unsaved data to
            // be overwritten.
            if(copyBtn.isEnabled())
                copyBtn.setEnabled(false);
        }
    }

    void clearBtn_ActionPerformed() {
    	
        // This flag is set before newTitleBtn_ActionPerformed runs, so later code can tell that a
        // clear caused the reset.
        clearBtnWasPressed = true;
        clearSearchFields();
        searchRenQChkBx.setSelected(false);
        orderTabPnl.setSelectedIndex(0);
        orderTabPnl.setEnabledAt(1, false);
        orderTabPnl.setEnabledAt(3, false);
        hitsTable.clear();
        newTitleBtn_ActionPerformed();
        borrTxtFld.setText("");
        setSignal(null);
        setDefaultBtn(searchBtn);
        requestFocusInWindow(ciLabelTxtFld);
    }
    
    
    void borrBtn_ActionPerformed()
    {
    	searchBorrBtn_ActionPerformed();
    }

    void newTitleBtn_ActionPerformed() {
        
        // If checkSave refuses, nothing is cleared, which keeps unsaved edits intact.
        if ( !checkSave() )
            return;         
        setWaitCursor();
        // Every entry of the 18-element ignore array is set so the field clears below do not count
        // as edits.
        for(int i=0; i<18; i++)
            ignore[i] = true;   
        clearTitleFields();
        clearOrderFields();
        borrTxtFld.setText("");
        borrCardTxtFld.setText("");
        borrIdInt = null;
        setSignal (borrIdInt);
        borrInfBtn.setEnabled(false);
        setBorrEmail(false);
        printBorrAddrLabelBtn.setEnabled(false);
        illIdInt = null;
        enableCopy(false);
        delTitleBtn.setEnabled(false);
        orderBtn.setEnabled(false);
        reminderBtn.setEnabled(false);
        printBtn.setEnabled(false);
        arrRegBtn.setEnabled(false);
        retBtn.setEnabled(false);
        catalogueIdInt = null;
        statusint = -1;
        setDefaultCursor();
        saveBtn.setEnabled(false);
        enableSaveStatusBtn(false);
        prevBtn.setEnabled(false);
        nextBtn.setEnabled(false);
        hitsTable.clear();
        orderTabPnl.setEnabledAt(1, false);
        orderTabPnl.setEnabledAt(3, false);
    }

    /**
     * Behandlar med knappen Ta bort titel.
     */
    void delTitleBtn_ActionPerformed() {
        setWaitCursor();
        try {
            ilLoan.delete(illIdInt, 0, 1);
            // The row to remove is the current record within the multi-row selection.
            // currentRecint must index into currentSelectionint, or this throws and the generic
            // catch clears the whole form.
            int row = currentSelectionint[currentRecint];
            hitsTable.deleteRow(row);   
            if (hitsTable.getNumberOfRows()>0)
            {
                // When the deleted row was the last one, the row index would equal the new row
                // count, so it steps back one. For example, deleting row 4 of 5 leaves 4 rows and
                // selects row 3.
                if (row == hitsTable.getNumberOfRows())
                    row--;                
                hitsTable.changeSelection(row, row);
                // The selection array is rebuilt from the table because the deleted row shifted
                // every later index.
                currentSelectionint = hitsTable.getSelectedRows();
                setIll();
            }
            else
            {
                clearAll();
                currentSelectionint = new int[0];
            }
            if(hitsTable.getSelectedRows().length > 0)
                delTitleBtn.setEnabled(true);
            else
                delTitleBtn.setEnabled(false);
            setDefaultCursor();
        }
        catch (SQLException sE) {

            // Error codes 51027 and 51028 mean the delete was refused with a warning. If the user
            // confirms, the delete is retried with its last argument 0 instead of 1, and nothing
            // else changes between the two calls.
            if (sE.getErrorCode() == 51027 ||
                    sE.getErrorCode() == 51028) {
                
                int res = displayWarningDlg(sE.getMessage());
                
                if(res != 0) {
                    
                    setDefaultCursor();
                    return;
                }
                
                try {

                    // After this forced delete, the selection always resets to row 0. That differs
                    // from the normal path, which keeps the cursor near the deleted row.
                    ilLoan.delete(illIdInt, 0, 0);
                    hitsTable.deleteRow(currentSelectionint[currentRecint]);
                    
                    if (hitsTable.getNumberOfRows()>0)
                    {
                        hitsTable.changeSelection(0, 0);
                        setIll();
                    }
                    else {
                        clearAll();
                    }
                    delTitleBtn.setEnabled(false);
                    setDefaultCursor();
                }
                catch (SQLException e) {                
                    setDefaultCursor();
                    displayExceptionDlg(e);
                }
                catch (Exception e) {
                    setDefaultCursor();
                    clearAll();
                }
            }
            else {
                 setDefaultCursor();
                 displayExceptionDlg(sE);
            }
        }
        catch (Exception e) {
            setDefaultCursor();
            clearAll();
        }
    }

    void addBtn_ActionPerformed() {

        // Empty choices and duplicates are never added to the referral list.
        if ( !(referralChoice.getSelectedItem().equals("")) ) {
            
            int size = referralList.getModel().getSize();
            String tStr = (String)referralChoice.getSelectedItem();
            boolean contains = false;
            
            for (int i=0; i<size; i++) {
                if ( referralListModel.get(i).equals(tStr) ) {
                    contains = true;
                }
            }
            
            if ( !contains ) {
                
                int pos = referralListModel.getSize();
                referralListModel.add(pos, tStr);               
            }
        }
        
        checkEnableSave();
    }

    void delBtn_ActionPerformed() {
        
        int pos = referralList.getSelectedIndex();
        
        // A selected index of -1 means no selection, so nothing is removed.
        if (pos >= 0) {
            referralListModel.remove(pos);
        }
        checkEnableSave();
    }

    void orderBtn_ActionPerformed() {
        
        if ( !checkSave() )
            return;

        setWaitCursor();
        Integer libId;
        
        try {
        
            // The button text decides the action, so orderStr and cancelStr must differ, and the
            // text must be set to one of them elsewhere.
            if((orderBtn.getText()).equals(orderStr)) {
                try {
                    // This call only checks that an active address exists. A SQLException here
                    // means there is none, and the user can still go on by answering anything
                    // other than 1.
                    borr.getActiveAddr(borrIdInt);
                }
                catch(SQLException e) {
                    int res = displayQuestionDlg(getString("txt_no_active_addr"), 0);
                    if(res == 1) {
                        setDefaultCursor();
                        setFocusBtn(orderBtn);
                        return;
                    }
                }
                // Index 0 of orderFromChoice is not in ilOrdTab, so the table key sits one
                // position below the combo index. With nothing chosen, the index becomes -1.
                libId = ilOrdTab.getKeyAt(orderFromChoice.getSelectedIndex()-1);
                
                // A non-empty first entry in the result is passed to the debt dialog. An empty
                // entry means the order was submitted cleanly, and the add-label print options are
                // offered.
                OrderedTable<Integer, String> illTab = ilLoan.submitOrder(illIdInt, libId);
                
                if(illTab != null) {
                    String tempStr = illTab.getAt(0);

                    if(tempStr != null) {
                        
                        if (!tempStr.equals("")) 
                            showIllDebtDlg(illTab);
                        else {
                            
                            // typeOfPrintint is 1 for add, 2 for renew and 3 for cancel. It is
                            // always set together with the matching printLabelStr before
                            // showOptionDlg.
                            typeOfPrintint = 1;  //add
                            printLabelStr = addTitleStr;
                            showOptionDlg(false);
                            setDefaultCursor();                        
                        }
                    }
                }
                // setIll must run after submitOrder, so the status and renewal fields reflect the
                // submitted order.
                setIll(); //to fill in status, renewal.  Don't move call.
            }
            else if((orderBtn.getText()).equals(cancelStr)) {
                
                int res = displayWarningDlg(cancelOrderStr);
                
                if(res == 0) {
                    ilLoan.cancelIll(illIdInt);
                    setIll();
                    typeOfPrintint = 3; //cancel
                    printLabelStr = canTitleStr;
                    showOptionDlg(false);
                }
            }
        }
        catch(SQLException sE) {
            
            displayExceptionDlg(sE);
        }
        setDefaultCursor();
        setFocusBtn(orderBtn);        
    }

    void arrRegBtn_ActionPerformed() {
        
        setWaitCursor();
        
        // The arrival-registration button does one of three jobs depending on its text. Any text
        // other than arrRegStr or cancelMessStr falls through to renew.
        if((arrRegBtn.getText()).equals(arrRegStr)) {
            
            try {
                illArrRegDlg = new IllArrRegDlg(this, false, GlobalInfo.getUnitInfo());
            }
            catch(SQLException e) {
                displayExceptionDlg(e);
                // This return leaves the wait cursor set, because setDefaultCursor is only reached
                // on the success path.
                return;
            }

            illArrRegDlg.setInfo(ilOrdTab, gePhotoCopyTypeOrdTab,
                                (String)orderFromChoice.getSelectedItem(), articleChkBx.isSelected());
            setDefaultCursor();
            illArrRegDlg.setVisible(true);
        }
        else if((arrRegBtn.getText()).equals(cancelMessStr)) {
            
            typeOfPrintint = 3; //cancel
            printLabelStr = canTitleStr;
            // Only this branch calls showOptionDlg with true. The other print paths pass false.
            showOptionDlg(true);
        }
        else {
            
            typeOfPrintint = 2; //renew
            printLabelStr = renewTitleStr;
            showOptionDlg(false);
        }
    }

    void retBtn_ActionPerformed() {
        
        int res = displayQuestionDlg(returnStr, 0);
        
        if (res == 0) {
            
            setWaitCursor();
            
			try {
                ilLoan.finish(illIdInt, 1);
                setIll();
                setFocusBtn(closeBtn);
                setDefaultCursor();
            }
            catch (SQLException sE) {
				
                // A 51027 or 51028 warning on finish can be overridden by the user, who confirms
                // with answer 0. The retry then passes 0 instead of 1.
                if (sE.getErrorCode() == 51027 ||
                        sE.getErrorCode() == 51028) {
                    
					res = displayQuestionDlg(sE.getMessage(), 0);
                    if (res == 0) {
                        
						try {
                            ilLoan.finish(illIdInt, 0);
                            setIll();
                            setFocusBtn(closeBtn);
                            setDefaultCursor();
						}
                        catch (SQLException e) {
                            setDefaultCursor();
                            displayExceptionDlg(e);
                            setFocusBtn(closeBtn);					
						}
						catch (Exception e) {
                            setDefaultCursor();
                            clearAll();
                            setFocusBtn(closeBtn);
                        }
					}
                    else
                        setDefaultCursor();
					
				}				
                else {
                    setDefaultCursor();
                    displayExceptionDlg(sE);
                    setFocusBtn(closeBtn);
                }        
			}
            catch (Exception e) {
                setDefaultCursor();
                clearAll();
                setFocusBtn(closeBtn);
            }
        }        
    }
    
    private void setFocusBtn(JButton btn) {
        
        JButton btnToGetFocus = btn;
        requestFocusInWindow(btnToGetFocus);
    }

    void prevBtn_ActionPerformed() {

        displayMsg(this, "");
                
        if ( !checkSave() )
            return;         
        // Nothing is selected, so there is no record to step from.
        if(currentSelectionint.length < 1)
            return;
        // With a single selected row, navigation moves the table selection itself. With several
        // rows, it moves currentRecint within the existing selection.
        if(currentSelectionint.length == 1) {
            
            if(currentSelectionint[0] == 0)
                return;
            hitsTable.changeSelection(currentSelectionint[0]-1, currentSelectionint[0]-1);
            currentSelectionint = hitsTable.getSelectedRows();
        }

        // currentRecint is decremented before the button states are computed and is then clamped
        // at 0. In the single-row case it goes from 0 to -1 and back to 0.
        currentRecint--;
        prevBtn.setEnabled(isPrevBtnEnable());
        nextBtn.setEnabled(isNextBtnEnable());
        
        if(currentRecint < 0)
            currentRecint = 0;
        
        // Focus moves off the Previous button once it becomes disabled, so focus is not left on a
        // dead control.
        if (!prevBtn.isEnabled())
            requestFocusInWindow(nextBtn);
        setIll();
    }

    void nextBtn_ActionPerformed() {

		displayMsg(this, "");
        
        if ( !checkSave() )
            return;
        if(currentSelectionint.length < 1)
            return;
        if(currentSelectionint.length == 1) {
            
            // The last row has no next row, so nothing happens here.
            if(currentSelectionint[0] == (hitsTable.getNumberOfRows() - 1))
                return;
            hitsTable.changeSelection(currentSelectionint[0] + 1, currentSelectionint[0] + 1);
            currentSelectionint = hitsTable.getSelectedRows();
        }

        // currentRecint stops at the last selected index. For 3 selected rows, it never goes past
        // 2.
        if(currentRecint < currentSelectionint.length-1)
            currentRecint++;
        
        prevBtn.setEnabled(isPrevBtnEnable());
        nextBtn.setEnabled(isNextBtnEnable());
        
        if (!nextBtn.isEnabled())
            requestFocusInWindow(prevBtn);
        setIll();
    }
    
	void closeBtn_ActionPerformed() {
		
		if(canClose())
            close();
        else {
            setDefaultCursor();
            toFront();
		}
	}    
    
    /**
     * Validates the form, then inserts or updates the loan. Returns false when validation fails or
     * the user cancels, otherwise true.
     */
    private boolean saveBtn_ActionPerformed() {

        String questionText;
        int answer;
       
		// Validation order matters: title first, then the required fields, then the date. The
		// first failure focuses its field and aborts the save.
		if (titleTxtFld.getText().length() == 0) {
            
			displayInfoDlg(getString("txt_no_title"));			
            requestFocusInWindow(titleTxtFld);
			return false;
		}
		
		for (RequiredField field : requiredFields) {
		    
		    // The object code is only required to differ from the default. For marcStdId 3 the
		    // default is lowercase "a", otherwise "A". The user may still accept the default by
		    // answering 0.
		    if (field.getField() == objCodeChoice) {
                
		        boolean changed = false;
		        
                if (marcStdId == 3) {
		        
                    String medieCode = objCodeChoice.getSelectedCode();
                    changed = !medieCode.equals("a");
                    questionText = getString("txt_no_media_type");
		        }
                else {
		            
                    String objCode = objCodeChoice.getSelectedCode();
                    changed = !objCode.equals("A");
                    questionText = getString("txt_no_obj_code");
		        }
		        
                if (!changed) {            
                            
                    answer = displayQuestionDlg(questionText, 0);
		        
                    if ( answer != 0 ) {

                        requestFocusInWindow(objCodeChoice);
                        return false; 
                    }
		        }
		    }
		    if (field.getField() == publYearTxtFld) {
		        
		        // A publication year needs at least 4 characters. Only the length is checked, not
		        // the content.
		        if (publYearTxtFld.getText().length() < 4) {
		            
                    displayInfoDlg(getString("txt_no_publ_year"));          
                    requestFocusInWindow(publYearTxtFld);
                    return false;
		        }
		    }
		}
		
		if ( !toDateTxtFld.isValidDate() ) {
    
			requestFocusInWindow(toDateTxtFld);
			return false;
		}

        setWaitCursor();
        
        try {

            // A null illIdInt means this is a new loan, so it is inserted and a row is added to
            // the hits table. Otherwise the existing loan is updated.
            if (illIdInt == null) {
                
                if((titleNoTxtFld.getText()).length() == 0) {
                    String titleNoStr = "";
                    
                    try {
                        // Faust number creation can fail on a remainder of 10, so a fresh title
                        // number is fetched and tried once more. If the second attempt also fails,
                        // the title number field is set to an empty string.
                        titleNoStr = GlobalInfo.createFaustnumber(new CaCatRec(dbConn).getTitleNo());
                    } catch ( BTJFaustNumberCreationException bfnce ) {
                        // we hope we don't get the remainder 10 second time around
                        try {
                            titleNoStr = GlobalInfo.createFaustnumber(new CaCatRec(dbConn).getTitleNo());
                        } catch ( BTJFaustNumberCreationException bfnce2 ) {
                            logger.error("Second time we get remainder 10" + bfnce2);
                        }
                    }
                    
                    titleNoTxtFld.setText(titleNoStr);
                }
                
                IlLoanCon iLC;

                // When a Z host is configured, the loan is inserted under the Z supplier ID.
                // Otherwise it uses the ordinary supplier ID.
                if (zHost != null && zHost.length() > 0) {
					
                    iLC = ilLoan.insert(GlobalParams.Z_ILL_SUPPLIER_ID, getIll());
                    saveIlLoanCon = iLC;
				}
                else {
					
                    iLC = ilLoan.insert(GlobalParams.ILL_SUPPLIER_ID, getIll());
                    saveIlLoanCon = iLC;
				}

                clearStatusFields();
                illIdInt = iLC.getIllIdInt();
                checkEnableOrderBtn();
                catalogueIdInt = iLC.getCatalogueIdInt();
                
                // The current user is added to the user filter list only once, keeping userList
                // and userChoice in step.
                if(!userList.contains(GlobalInfo.getUserId())) {
                    userList.add(GlobalInfo.getUserId());
                    userChoice.addItem(GlobalInfo.getUserId());
                }
            
                IlLoanSearchCurCon illCon = new IlLoanSearchCurCon();
                illCon.ilLoanIDInt = illIdInt;
                illCon.ciBorrIDInt = iLC.getBorrIdInt();
                illCon.caCatalogIDInt = catalogueIdInt;
                 
                // The new row goes at the end of the table, so the old row count is its index.
                int row = hitsTable.getNumberOfRows();
                hitsTable.addRow(illCon.ilLoanIDInt, illCon);
                hitsTable.changeSelection(row, 0);
                delTitleBtn.setEnabled(true);
                enableCopy(true);
            }
            else {
                
                IlLoanCon iLC = getIll();

                if (currentSelectionint.length > 0) {
                    
                    int row = currentSelectionint[currentRecint];
                    IlLoanSearchCurCon ilLoanSearchCurCon = hitsTable.getAt(row);
                    // The borrower string may be "name/…". Only the part before the first '/' is
                    // shown. An index of 0 or -1 keeps the whole string.
                    int index = iLC.getBorrStr().indexOf('/');

                    if (index > 0)
                        ilLoanSearchCurCon.ciBorrNameStr = (iLC.getBorrStr().substring(0, index));
                    else
                        ilLoanSearchCurCon.ciBorrNameStr = (iLC.getBorrStr());
                    
                    ilLoanSearchCurCon.locationMarcStr = (iLC.getSignStr());
                    ilLoanSearchCurCon.authorStr = (iLC.getAuthorStr());
                    ilLoanSearchCurCon.titleStr = (iLC.getTitleStr());
                    ilLoanSearchCurCon.remarkStr = (iLC.getNoteStr());
                    ilLoanSearchCurCon.statusStr = (iLC.getStatusStr());
                    // The table row is updated before the database update. If the update then
                    // fails, the row already shows the unsaved values.
                    hitsTable.updateRow(ilLoanSearchCurCon.ilLoanIDInt, row, ilLoanSearchCurCon );
                }
                
                ilLoan.update( iLC, 1 );
            }
            setIll();
            saveBtn.setEnabled(false);
            requestFocusInWindow(delToChoice);
            orderTabPnl.setEnabledAt(3, true);
			setDefaultCursor();
        }

        catch (SQLException sE) {

            // Error 51030 is a warning the user can override. The retry updates with 0 instead of
            // 1, and unlike the normal path it skips setIll and does not enable tab 3.
            if (sE.getErrorCode() == 51030)  {				
				
				int res = displayWarningDlg(sE.getMessage());
                
				if (res != 0) {
                    setDefaultCursor();
                    return false;
                }
                else {

                    try {
                        IlLoanCon tempCon = getIll();
                        ilLoan.update(tempCon, 0);
                        saveBtn.setEnabled(false);
                        requestFocusInWindow(borrCardTxtFld);
                        setDefaultCursor();
                    }
                    catch (SQLException e) {
                        setDefaultCursor();
                        displayExceptionDlg(e);
                        return false;
                    }
                }
			}
            else {                
                setDefaultCursor();
                displayExceptionDlg(sE);
                return false; 
            }		
		}
        //Behov att uppdatera ILL listorna
        String lib = (String)orderFromChoice.getSelectedItem();
        
        // A newly used lending library is added to the library filter list. Its key is taken at
        // the combo index without the -1 offset used when ordering.
        if (!ordFromOrdTab.contains(lib) && lib.length() > 0) {
            
            ordFromOrdTab.put(ilOrdTab.getKeyAt(orderFromChoice.getSelectedIndex()), lib);
            libChoice.addItem(lib);
        }
        setDefaultCursor();
        return true;
    }

}
