package se.obteza.humlan.catalogue;
import java.awt.event.ItemEvent;
import java.sql.SQLException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.database.ca.CaAdvSearchParam;
import se.obteza.humlan.database.ca.CaAdvSearchParamGroupCon;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class MCataloguingFrame extends BookitJFrame {
        
    private static Logger logger = Logger.getLogger(MCataloguingFrame.class);
    
    // Vald operation (1-13), sätts av radioknapparna
    private int operationTypeint = 1;
        
    private CaAdvSearchParam searchParam = null;
    private OrderedTable<Integer,CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab;
    private String getHitListStr;
    int nbrOfHits;
    private int[] currentSelectionint;
    private int currentRecint;
    
    private boolean haveStandardFilter = false;
    private boolean treeIsModify = false;
    
    private JTree settingsTree = new JTree();
    private JComboBox<String> paramChoice = new JComboBox<>();
    private JComboBox<String> valueChoice = new JComboBox<>();
    private AddJButton addBtn = new AddJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private JTabbedPane searchTabPnl = new JTabbedPane();
    private BookitJTextField queryTxtFld = new BookitJTextField();
    private JButton searchBtn = new DefaultActionButton();
    private JButton hitListBtn = new DefaultActionButton();
    private  JCheckBox searchWithinPeriodChkBox = new JCheckBox();
    private JCheckBox withoutChkBox = new JCheckBox();
    private  JCheckBox completedChkBox = new JCheckBox();
    private JCheckBox withOAIAvailChkBox = new JCheckBox();
    private JCheckBox withUnmatchedKeywordChkBox = new JCheckBox();
    
    private JRadioButton addFieldRBtn = new JRadioButton();
    private JComboBox<String> catalogTypeChoice = new JComboBox<>();
    private JComboBox<String> firstValueChoice = new JComboBox<>();
    private JComboBox<String> secondValueChoice = new JComboBox<>();
    private JComboBox<String> thirdValueChoice = new JComboBox<>();
    private BookitJTextField firstValueLeftTxtFld = new BookitJTextField();
    private BookitJTextField secondValueLeftTxtFld = new BookitJTextField();
    private BookitJTextField thirdValueLeftTxtFld = new BookitJTextField();
    private BookitJTextField firstValueRightTxtFld = new BookitJTextField();
    private BookitJTextField secondValueRightTxtFld = new BookitJTextField();
    private BookitJTextField thirdValueRightTxtFld = new BookitJTextField();
    private  JCheckBox firstTypeChkBox = new JCheckBox();
    private JCheckBox secondTypeChkBox = new JCheckBox();
    private JCheckBox thirdTypeChkBox = new JCheckBox();
    private JComboBox<String> premChoice = new JComboBox<>();
    private JComboBox<String> orgChoice = new JComboBox<>();
    private JCheckBox setNewOnFictChkbox = new JCheckBox();
    
    private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
    private JButton catBtn = new DefaultActionButton();
    
    private JButton cat2Btn = new DefaultActionButton();
    private JButton qcat2Btn = new DefaultActionButton();
    
    private JButton defaultFilterBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    private JButton getFilterBtn = new DefaultActionButton();
    private JButton saveAsBtn = new DefaultActionButton();
    private JButton closeBtn = new DefaultActionButton();
    private JButton prevBtn = new DefaultActionButton();
    private JButton nextBtn = new DefaultActionButton();
    private JButton resetChangeBtn = new DefaultActionButton();
    private JButton resetChange2Btn = new DefaultActionButton();
    
    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
    
    BookitJTable<Integer,CaSearchResCon> hitListTable;  // Resultatlistan
    BookitJTable<Integer,FailureCaSearchResCon> failListTable;

    /**
     * Visar föregående post i urvalet.
     */
    void prevBtn_actionPerformed() {
        
        displayMsg(this, "");
        // An empty selection means there is no record to step from, so nothing is shown or
        // changed.
        if (currentSelectionint.length < 1) {
           return;
        }
        // With one selected row, stepping moves the table selection itself; with several rows, it
        // only moves currentRecint within the fixed selection and leaves the table selection
        // alone.
        if (currentSelectionint.length == 1) {
            // Row 0 is the first hit, so stepping back is refused and the user is told instead.
            if (currentSelectionint[0] == 0) {
                displayMsg(this, "F\u00f6rsta posten");
                return;
            }
            hitListTable.changeSelection(currentSelectionint[0] - 1, currentSelectionint[0] - 1);
            // Re-read the selection so currentSelectionint follows the new row; without this the
            // next step would start from the old index.
            currentSelectionint = hitListTable.getSelectedRows();
        } else {
            // Multi-row mode: currentRecint indexes into currentSelectionint, so it stays in
            // 0..length-1 while the buttons are kept in sync below.
            currentRecint = currentRecint - 1;
            // After stepping back there is always at least one record ahead, so currentRecint <
            // length holds and Next is enabled. Example: 3 rows, index 2 to 1, Next on.
            nextBtn.setEnabled(currentRecint < currentSelectionint.length);
            prevBtn.setEnabled(currentRecint > 0);
        }
        
        setWaitCursor();
        try {
            setCatRecordArea();
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        } catch (Exception e) {
            displayExceptionDlg(e);
        }
      
        // Focus goes to the button that is still usable, so keyboard users are not left on a
        // disabled Prev at the first record.
        if (prevBtn.isEnabled()) {
            prevBtn.requestFocusInWindow();
        } else {
            nextBtn.requestFocusInWindow();
        }
        setDefaultCursor();
    }

    /**
     * Visar nästa post i urvalet.
     */
    void nextBtn_actionPerformed() {
        
        displayMsg(this, "");
        if (currentSelectionint.length < 1) {
            return;
        }
        if (currentSelectionint.length == 1) {
            // The last row is getNumberOfRows() - 1; unlike Prev, reaching the end returns
            // silently without a message.
            if (currentSelectionint[0] == hitListTable.getNumberOfRows() - 1) {
                return;
            }
            hitListTable.changeSelection(currentSelectionint[0] + 1, currentSelectionint[0] + 1);
            currentSelectionint = hitListTable.getSelectedRows();
        } else {
            currentRecint = currentRecint + 1;
            // Next stays enabled only while a later record exists. Example: 3 selected rows, index
            // 1 to 2, 2 < 2 is false, so Next turns off.
            nextBtn.setEnabled(currentRecint < currentSelectionint.length - 1);
            prevBtn.setEnabled(currentRecint > 0);
        }
        
        setWaitCursor();
        try {
            setCatRecordArea();
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        } catch (Exception e) {
            displayExceptionDlg(e);
        }
        
        // Mirrors prevBtn_actionPerformed: at the last record focus falls back to Prev.
        if (nextBtn.isEnabled()) {
            nextBtn.requestFocusInWindow();
        } else {
            prevBtn.requestFocusInWindow();
        }
        setDefaultCursor();
    }
    
    /**
     * Hämtar resterande träffar till resultatlistan i bakgrunden.
     */
    private void getAllHitsBtn_ActionPerformed() {
        // Only fetch when the table does not yet hold all nbrOfHits rows; otherwise just focus the
        // list.
        if (hitListTable.getNumberOfRows() <= nbrOfHits) {
            
            SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {

                protected Object doInBackground() throws Exception {
                    busyPnl.setText(getHitListStr);
                    busyPnl.start(false);
                    setWaitCursor();
                    // Each hitMList_EndEvent call is expected to append rows; the loop runs until
                    // the table count reaches nbrOfHits, so it depends on every call adding at
                    // least one row.
                    while (nbrOfHits > hitListTable.getNumberOfRows()) {
                        hitMList_EndEvent(false);
                    }
                    return null;
                }

                // done() runs on the event thread after the background loop, so selecting row 0
                // and stopping the busy panel happen once all hits are loaded.
                protected void done()  {
                    hitListTable.changeSelection(0, 0);
                    busyPnl.stop();
                    setDefaultCursor();
                }
            };
            worker.execute();  
        }
        requestFocusInWindow(hitListTable);
    }
      
    /**
     * The filter check boxes are handled as mutually exclusive, so at most one is expected to be
     * selected and only the first selected one found is cleared.
     */
    private void resetChangeBtn_ActionPerformed() {
        if (completedChkBox.isSelected()) {
            completedChkBox.setSelected(false);
        } else if (withOAIAvailChkBox.isSelected()) {
            withOAIAvailChkBox.setSelected(false);
        } else if (searchWithinPeriodChkBox.isSelected()) {
            searchWithinPeriodChkBox.setSelected(false);
        } else if (withoutChkBox.isSelected()) {
            withoutChkBox.setSelected(false);
        } else if (withUnmatchedKeywordChkBox.isSelected()) {
            withUnmatchedKeywordChkBox.setSelected(false);
        }        
        queryTxtFld.setText("");
    }
    
    /**
     * Puts the change-tab controls back to their start state; each choice is assumed to have an
     * item at index 0, as setSelectedIndex(0) throws on an empty combo box.
     */
    private void resetChange2Btn_ActionPerformed() {
        
        firstValueChoice.setSelectedIndex(0);
        secondValueChoice.setSelectedIndex(0);
        thirdValueChoice.setSelectedIndex(0);        
        firstTypeChkBox.setSelected(true);
        secondTypeChkBox.setSelected(true);
        thirdTypeChkBox.setSelected(true);   
        firstValueLeftTxtFld.setText("");
        secondValueLeftTxtFld.setText("");
        thirdValueLeftTxtFld.setText("");
        firstValueRightTxtFld.setText("");
        secondValueRightTxtFld.setText("");
        thirdValueRightTxtFld.setText("");        
        orgChoice.setSelectedIndex(0);        
        premChoice.setSelectedIndex(0);        
        setNewOnFictChkbox.setSelected(false);          
        catalogTypeChoice.setSelectedIndex(0);          
        // Selecting this radio button should make the operation type 1 again through its item
        // listener.
        addFieldRBtn.setSelected(true);         
    }

    /**
     * Anpassar knappar, fokus och listor efter vald flik.
     */
    void searchTabPnl_currentTab(ChangeEvent event) {
        
        setWaitCursor();
        int currTabint = searchTabPnl.getSelectedIndex();
        if (currTabint == 0) {
            try {
                // Tab 0 reloads the saved filter groups every time it is shown, so the Get filter
                // button reflects the current stored groups.
                fillParamTypeGroupsOrdTab();
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
            defaultFilterBtn.setEnabled(haveStandardFilter);
            getFilterBtn.setEnabled(paramTypeGroupsOrdTab.size() > 0);
            // Save buttons are only updated when the tree has been changed; Save needs an existing
            // setting group id, Save as does not.
            if (treeIsModify) {
                saveBtn.setEnabled(searchParam.getCurrSettingGroupId() != null);
                saveAsBtn.setEnabled(true);
            }
            paramChoice.setEnabled(true);
            fillParamChoice();
        } else {
            paramChoice.setEnabled(false);
            valueChoice.setEnabled(false);
            addBtn.setEnabled(false);
            delBtn.setEnabled(false);
        }
        
        switch (currTabint) {
            case 0: 
                // Enter triggers Search only when searching is possible; otherwise the default
                // button is removed so Enter does nothing on this tab.
                if (searchBtn.isEnabled() && getDefaultBtn() != searchBtn) {
                    setDefaultBtn(searchBtn);
                } else {
                    removeDefaultBtn();
                }
                requestFocusInWindow(queryTxtFld);
                setClearBtn(resetChangeBtn);
                break;
            case 1:
                requestFocusInWindow(hitListTable);
                // If Enter was bound to the hit-list button when this tab opened, run it once
                // before the default button is cleared.
                if (getDefaultBtn() == hitListBtn) {
                    hitListBtn_Action();
                }
                removeDefaultBtn();
                setClearBtn(resetChange2Btn);
                break;
            case 2:
                requestFocusInWindow(catBtn);
                removeDefaultBtn();
                // Prev and Next states depend on the same single-row versus multi-row rule used by
                // the step handlers.
                if (currentSelectionint.length > 0) {
                    if (currentSelectionint.length == 1) {                                
                        prevBtn.setEnabled(hitListTable.getSelectedRow() != 0);                        
                        nextBtn.setEnabled(hitListTable.getSelectedRow() != hitListTable.getNumberOfRows() - 1);
                    } else {                                
                        nextBtn.setEnabled(currentRecint < currentSelectionint.length - 1);
                        prevBtn.setEnabled(currentRecint > 0);
                    }
                } else {
                    prevBtn.setEnabled(false);
                    nextBtn.setEnabled(false);
                }
                if (currentSelectionint.length > 0) {
                    // A single selected row always starts at the first record; with several rows
                    // the earlier position in the selection is kept.
                    if (hitListTable.getSelectedRows().length == 1) {
                        currentRecint = 0;
                    }
                    try {
                        setCatRecordArea();
                    } catch (SQLException sE) {
                        logger.debug("Err:"+sE);
                        // On a database error the record pane is cleared so stale text from a
                        // previous record is not shown.
                        catRecordJEditPane.setText("");
                        displayExceptionDlg(sE);
                    }
                }
                removeClearBtn();
                break;
            case 3:
                // The recatalogue buttons only make sense when the failure list has rows; with
                // none, focus goes to Close.
                if (failListTable.getNumberOfRows() > 0) {
                    cat2Btn.setEnabled(true);
                    qcat2Btn.setEnabled(true);                    
                    requestFocusInWindow(failListTable);
                } else {
                    cat2Btn.setEnabled(false);
                    qcat2Btn.setEnabled(false);
                    requestFocusInWindow(closeBtn);
                }
                removeDefaultBtn();
                displayMsg(this, "");
                removeClearBtn();
                break;
            default:
                break;
        }
        setDefaultCursor();
    }

    /**
     * Tar bort "inget val"-raden när en parameter väljs och fyller värdelistan.
     * @see #fillValueChoice()
     */
    void paramChoice_ItemStateChanged(ItemEvent event) {
        
        // Guards against events fired while the list is being emptied or refilled.
        if (paramChoice.getItemCount() == 0 || paramChoice.getSelectedItem() == null) {
            return;
        }
        // Swing fires DESELECTED for the old item and SELECTED for the new one; only the SELECTED
        // event is handled.
        if (event.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }
        if (paramChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
           return;
        }        
        setWaitCursor();        
        // Removing the placeholder at index 0 shifts every item up one, so the chosen index is
        // reduced by 1 before reselecting. Example: item 3 chosen becomes index 2.
        if (paramChoice.getItemAt(0).equals(GlobalParams.PARAM_NO_CHOICE_MADE)) { 
            int index = paramChoice.getSelectedIndex() - 1;    
            paramChoice.removeItemAt(0);
            // Reselecting fires another item event, but the placeholder is gone then, so this
            // branch does not repeat.
            paramChoice.setSelectedIndex(index);
        }        
        // A new parameter makes the previous value invalid, so Add stays off until a value is
        // picked.
        addBtn.setEnabled(false);       
        fillValueChoice();        
        setDefaultCursor();
    }
    
    /**
     * Tar bort "inget val"-raden när ett värde väljs och aktiverar +-knappen.
     */
    void valueChoice_ItemStateChanged(ItemEvent event) {
        
        if (valueChoice.getItemCount() == 0 || valueChoice.getSelectedItem() == null) {
            return;
        }
        if (event.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }
        if (valueChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
           return;
        }
        setWaitCursor();
        // Same index shift as in paramChoice_ItemStateChanged: removing the placeholder moves
        // every item up by one.
        if (valueChoice.getItemAt(0).equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
            int index = valueChoice.getSelectedIndex() - 1;
            valueChoice.removeItemAt(0);
            valueChoice.setSelectedIndex(index);
        }
        if (!addBtn.isEnabled()) {
            addBtn.setEnabled(true);
        }
        setDefaultCursor();
    }
    
    /**
     * Selecting one filter box clears the tree and deselects another box; when all boxes end up
     * off, the normal parameter state comes back.
     */
    void withoutChkBox_ItemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            enableSearchWithinDates(false);
            fillParamChoice();
            settingsTree.setModel(null);
            clearTree();
            // Only one other box is cleared, which is enough because selection keeps the boxes
            // mutually exclusive.
            if (completedChkBox.isSelected()) {
                completedChkBox.setSelected(false);
            } else if (withOAIAvailChkBox.isSelected()) {
                withOAIAvailChkBox.setSelected(false);
            } else if (searchWithinPeriodChkBox.isSelected()) {
                searchWithinPeriodChkBox.setSelected(false);
            } else if (withUnmatchedKeywordChkBox.isSelected()) {
                withUnmatchedKeywordChkBox.setSelected(false);
            }
            setCheckBoxValues(true);
        } else {
            // The deselect event also fires when another box's handler unchecks this one, so the
            // default state is restored only when no filter box is left selected.
            if (!completedChkBox.isSelected()
                    && !withOAIAvailChkBox.isSelected()
                    && !searchWithinPeriodChkBox.isSelected()
                    && !withUnmatchedKeywordChkBox.isSelected()) {
                setCheckBoxValues(false);
                fillParamChoice();
            }
        }
    }
    
    void completedChkBox_ItemStateChanged(ItemEvent event) {
        
        if (event.getStateChange() == ItemEvent.SELECTED) {
            enableSearchWithinDates(false);         
            clearParamChoice();
            settingsTree.setModel(null);
            clearTree();
            if (withoutChkBox.isSelected()) {
                withoutChkBox.setSelected(false);
            } else if (withOAIAvailChkBox.isSelected()) {
                withOAIAvailChkBox.setSelected(false);
            } else if (searchWithinPeriodChkBox.isSelected()) {
                searchWithinPeriodChkBox.setSelected(false);
            } else if (withUnmatchedKeywordChkBox.isSelected()) {
                withUnmatchedKeywordChkBox.setSelected(false);
            }
            setCheckBoxValues(true);
        } else {
            if (!withoutChkBox.isSelected()
                    && !withOAIAvailChkBox.isSelected()
                    && !searchWithinPeriodChkBox.isSelected()
                    && !withUnmatchedKeywordChkBox.isSelected()) {    
                setCheckBoxValues(false);
                fillParamChoice();
            }
        }
    }    
    
    void withOAIChkBox_ItemStateChanged(ItemEvent event) {
        
        if (event.getStateChange() == ItemEvent.SELECTED) {
            enableSearchWithinDates(false);
            // The OAI filter disables both the date and query fields and instead enables Search
            // and makes it the default button directly.
            enableDateField(false);
            enableQueryField(false);
            clearParamChoice();
            settingsTree.setModel(null);
            clearTree();
            if (withoutChkBox.isSelected()) {
                withoutChkBox.setSelected(false);
            } else if (completedChkBox.isSelected()) {
                completedChkBox.setSelected(false);
            } else if (searchWithinPeriodChkBox.isSelected()) {
                searchWithinPeriodChkBox.setSelected(false);
            } else if (withUnmatchedKeywordChkBox.isSelected()) {
                withUnmatchedKeywordChkBox.setSelected(false);
            }
            if (!searchBtn.isEnabled()) {
                searchBtn.setEnabled(true);
            }
            if (getDefaultBtn() != searchBtn) {
                setDefaultBtn(searchBtn);
            }
        } else {
            if (!withoutChkBox.isSelected()
                    && !completedChkBox.isSelected()
                    && !searchWithinPeriodChkBox.isSelected()
                    && !withUnmatchedKeywordChkBox.isSelected()) {
                setCheckBoxValues(false);
                enableSearchWithinDates(false);
                fillParamChoice();
            }
            // Search is disabled again on deselect, even while another box takes over; that box's
            // own handler re-enables it when needed.
            if (searchBtn.isEnabled()) {
                removeDefaultBtn();
                searchBtn.setEnabled(false);
            }
        }
    }    
    
    void searchWithinPeriodChkBox_ItemStateChanged(ItemEvent event) {
        
        if (event.getStateChange() == ItemEvent.SELECTED) {
            enableSearchWithinDates(true);
            fillParamChoice();
            settingsTree.setModel(null);
            clearTree();
            if (withoutChkBox.isSelected()) {
                withoutChkBox.setSelected(false);
            } else if (completedChkBox.isSelected()) {
                completedChkBox.setSelected(false);
            } else if (withOAIAvailChkBox.isSelected()) {
                withOAIAvailChkBox.setSelected(false);
            }  else if (withUnmatchedKeywordChkBox.isSelected()) {
                withUnmatchedKeywordChkBox.setSelected(false);
            }
        } else {
            if (!withoutChkBox.isSelected()
                    && !completedChkBox.isSelected()
                    && !withOAIAvailChkBox.isSelected()
                    && !withUnmatchedKeywordChkBox.isSelected()) {
                enableSearchWithinDates(false);
                fillParamChoice();
            }
        }
    }    
    
    void withUnmatchedKeywordChkBox_ItemStateChanged(ItemEvent event) {
        
        if (event.getStateChange() == ItemEvent.SELECTED) {
            // This filter enables the date range, like the period filter, and also enables Search
            // directly.
            enableSearchWithinDates(true);
            fillParamChoice();
            settingsTree.setModel(null);
            clearTree();
            if (withoutChkBox.isSelected()) {
                withoutChkBox.setSelected(false);
            } else if (completedChkBox.isSelected()) {
                completedChkBox.setSelected(false);
            } else if (withOAIAvailChkBox.isSelected()) {
                withOAIAvailChkBox.setSelected(false);
            }  else if (searchWithinPeriodChkBox.isSelected()) {
                searchWithinPeriodChkBox.setSelected(false);
            }
            if (!searchBtn.isEnabled()) {
                searchBtn.setEnabled(true);
            }
            if (getDefaultBtn() != searchBtn) {
                setDefaultBtn(searchBtn);
            }            
        } else {
            if (!withoutChkBox.isSelected()
                    && !completedChkBox.isSelected()
                    && !withOAIAvailChkBox.isSelected()
                    && !searchWithinPeriodChkBox.isSelected()) {
                enableSearchWithinDates(false);
                fillParamChoice();
            }
            if (searchBtn.isEnabled()) {
                removeDefaultBtn();
                searchBtn.setEnabled(false);
            }            
        }
    }
    
    /**
     * Each radio button sets operationTypeint to its fixed code 1-13 and passes the same code on,
     * so the two must stay equal.
     */
    void addFieldRBtn_ItemStateChanged() {      
        operationTypeint = 1; 
        setChangeValueTxtFld(1);
    }
    
    void updateFieldPartRBtn_ItemStateChanged() { 
        operationTypeint = 2; 
        setChangeValueTxtFld(2);
    }
    
    void delInFieldRBtn_ItemStateChanged() {      
        operationTypeint = 3; 
        setChangeValueTxtFld(3);
    }
    
    void delFieldRBtn_ItemStateChanged() {      
        operationTypeint = 4; 
        setChangeValueTxtFld(4);
    }
    
    void delCatRBtn_ItemStateChanged() {      
        operationTypeint = 5; 
        setChangeValueTxtFld(5);
    }
    
    void addOAIRBtn_ItemStateChanged() {      
        operationTypeint = 6; 
        setChangeValueTxtFld(6);
    }
    
    void removeOAIRBtn_ItemStateChanged() {      
        operationTypeint = 7; 
        setChangeValueTxtFld(7);
    }
    
    void addFictitiosRBtn_ItemStateChanged() {      
        operationTypeint = 8; 
        setChangeValueTxtFld(8);
    }
    
    void catalogtypeRBtn_ItemStateChanged() {      
        operationTypeint = 9; 
        setChangeValueTxtFld(9);
    }
    
    void doIndexRBtn_ItemStateChanged() {
        operationTypeint = 10; 
        setChangeValueTxtFld(10);
    }  
    
    void doExportRBtn_ItemStateChanged() {      
        operationTypeint = 11; 
        setChangeValueTxtFld(11);
    }  
    
    void doUpdateUnmatchedKeywordRBtn_ItemStateChanged() {      
        operationTypeint = 12; 
        setChangeValueTxtFld(12);
    }  
    
    void doCopyBtn_ItemStateChanged() {      
        operationTypeint = 13; 
        setChangeValueTxtFld(13);
    }  
    
}
