package se.obteza.humlan.catalogue;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CaAdvSearchParam;
import se.obteza.humlan.database.ca.CaAdvSearchParamCon;
import se.obteza.humlan.database.ca.CaAdvSearchParamGroupCon;
import se.obteza.humlan.database.ca.CaDeptCon;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaUserExpSettingCon;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.event.EndEvent;
import se.obteza.humlan.event.EndEventListener;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for the advanced catalogue search. It keeps the filter tree, the hit list and the saved
 * search filters.
 */
public class MCataloguingFrame extends BookitJFrame {

    private static Logger logger = Logger.getLogger(MCataloguingFrame.class);
    private CaSearch search = null;
    private CaAdvSearchParam searchParam = null;
    private GetFilterJDialog getFilterDlg;
    private SaveFilterJDialog saveFilterDlg;
    private OrderedTable<Integer, CaAdvSearchParamCon> paramTypesOrdTab;
    private OrderedTable<String, String> ageGroupOrdTab;
    private OrderedTable<Integer, CatalogTypeCon> caCatTypeOrdTab;
    
    private IdCodeNameTable<Integer, String, String> mediaTypeICNTab;
    private IdCodeNameTable<String, String, String> langICNTab;
    private IdCodeNameTable<Integer, String, String> locICNTab;
    private IdCodeNameTable<Integer, String, String> orgValuesICNTab;
    private IdCodeNameTable<Integer, String, String> publTypeICNTab;
    private IdCodeNameTable<Integer, String, String> premValuesICNTab;
    private OrderedTable<Integer, CaLitCatCon> caLitCategoryOrdTab;
    private OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab;
    private String savingSettingsStr;
    private String settingsSavedStr;
    int nbrOfHits;
    
    private boolean interuptedbool = false; // whether the search is interupted
    private boolean haveStandardFilter = false;
    private boolean treeIsModify = false;
    private String fromPublishDate;
    private String toPublishDate;
    private String fromPurchasesDate;
    private String toPurchasesDate;
    private String fromCreationDate; 
    private String toCreationDate;
    private String fromModificationDate;
    private String toModificationDate;
    
    private OrderedTable<Integer, CaDeptCon> orgOrdTable;
    private OrderedTable<Integer, CaDeptCon>  premOrdTable;
    private OrderedTable<Integer, CaDeptCon>  availOrgTable;
    private OrderedTable<Integer, CaDeptCon>  availPremTable;
    private OrderedTable<Integer, CaLitCatCon> litCatContainer;
    private OrderedTable<Integer, CatalogTypeCon> catalogContainer;
    private OrderedTable<Integer, CaDeptCon> locOrdTable;
    private OrderedTable<Integer, Integer> mediaTypeOrdList;
    private OrderedTable<String, String> langOrdList;
    private OrderedTable<String, String> ageOrdList;
    private OrderedTable<Integer, CaDeptCon> publTypeOrdList;
    
    private String rootNodeName;
    
    private DeleteJButton delBtn = new DeleteJButton();
    private JTabbedPane      searchTabPnl         = new JTabbedPane();    
    private BookitJTextField queryTxtFld          = new BookitJTextField();
    private JButton          searchBtn            = new DefaultActionButton();
    private JCheckBox        searchWithinPeriodChkBox = new JCheckBox();
    private JCheckBox        withoutChkBox       = new JCheckBox();
    private JCheckBox        completedChkBox     = new JCheckBox();
    private JCheckBox        withOAIAvailChkBox  = new JCheckBox();
    private JCheckBox        withUnmatchedKeywordChkBox  = new JCheckBox();    
    private JButton          defaultFilterBtn     = new DefaultActionButton();
    private JButton          saveBtn              = new DefaultActionButton();
    private JButton          getFilterBtn         = new DefaultActionButton();
    private JButton          saveAsBtn            = new DefaultActionButton();
    BookitJTable<Integer, CaSearchResCon> hitListTable;
    
    /**
     * Handle the reaching of the end-event on hitMList.
     */
    private class EndListener implements EndEventListener {
        /**
         * Fetches more rows only when the table already shows some hits and fewer rows than
         * nbrOfHits. With an empty table nothing is loaded, which avoids fetching again past the
         * end of the list.
         */
        public void endReached(EndEvent event) {
            Object object = (Object)event.getSource();
            if (object == hitListTable) {
                if (  // if more hits remain to be read from the database
                    (hitListTable.getNumberOfRows() > 0) &&
                    (nbrOfHits > hitListTable.getNumberOfRows())) {
                    hitMList_EndEvent(true);
                }
            }
        }
    }
    
    /**
     * Handle hyperlinks on HTML text.
     */
    private class CatRecordPaneHyperlinkListener
        implements HyperlinkListener {
        public void hyperlinkUpdate(HyperlinkEvent e) {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                // Links starting with "{WWW}" open the remaining text in a browser. Any other link
                // is treated as a search query.
                String queryStr = e.getDescription();
                if (queryStr != null) {
                    if (queryStr.startsWith("{WWW}")) { // open browser
                        try {
                            GlobalInfo.launchBrowser
                                (queryStr.substring(5), false);
                        } catch (BTJBrowserException e2) {
                          logger.error("Failed to launch browser.", e2);
                        }
                    } else { // do a search on the string
                        try {
                        	// The link text is URL-decoded as UTF-8 and every "?" is removed
                        	// before it becomes the query. If decoding fails, the query field
                        	// keeps its old text, but the search still runs.
                        	queryTxtFld.setText(URLDecoder.decode(queryStr,"UTF-8").replace("?",""));
                        } catch (UnsupportedEncodingException e1) {
                            logger.error(e1.getMessage());
                        }
                        // Switches to the first tab before clicking, so the search runs from the
                        // simple query field.
                        searchTabPnl.setSelectedIndex(0);
                        searchBtn.doClick();
                    }
                }
            }
        }
    }    
    
    private void getFilterBtn_ActionPerformed() {
        getFilterDlg = new GetFilterJDialog(this, true, paramTypeGroupsOrdTab);
        getFilterDlg.setVisible(true);
    }
    
    private void saveAsBtn_ActionPerformed(){
        saveFilterDlg = new SaveFilterJDialog(this, true, paramTypeGroupsOrdTab);
        saveFilterDlg.setVisible(true);
    }    
    
    /**
     * Appends one "settingId,settingType,param;" entry. For example, settingId 24, type 1 and
     * param 105 give "24,1,105;". Each entry ends with a semicolon, so entries can be joined
     * without any other separator.
     */
    void addToSaveString(StringBuilder s, int settingId, int settingType, int param) {
       s.append(settingId);
       s.append(",");
       s.append(settingType);
       s.append(",");
       s.append(param);
       s.append(";");
    }
    
    /**
     * Same entry format with a text parameter. The parameter is appended as it is, so a value
     * holding "," or ";" would break the entry boundaries.
     */
    void addToSaveString(StringBuilder s, int settingId, int settingType, String param) {
        s.append(settingId);
        s.append(",");
        s.append(settingType);
        s.append(",");
        s.append(param);
        s.append(";");
     }    
    
    /**
     * Builds the whole filter string from the current selections and stores it as the user's
     * default settings. The order of the entries follows paramTypesOrdTab, not the order of the
     * tree.
     */
    void saveBtn_Action() {
        setWaitCursor();
        displayMsg(this, savingSettingsStr);
        StringBuilder sB = new StringBuilder();
        Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();
        while (it.hasNext()) {
            CaAdvSearchParamCon c = it.next();
            // Setting 24 holds two kinds of ids in one setting: organisation ids get type 1 and
            // premises ids get type 2. fillTree tells them apart only by looking the id up in both
            // name tables.
            if (c.syExpSettingIdInt.equals(24)) {
                if (orgOrdTable != null) {
                    Iterator<CaDeptCon> iter = orgOrdTable.getValues();
                    while (iter.hasNext()) {
                        CaDeptCon caDeptCon = (CaDeptCon) iter.next();
                        addToSaveString(sB, 24, 1,  (Integer) caDeptCon.getId());
                    }
                }

                if (premOrdTable != null) {
                    Iterator<CaDeptCon> iter = premOrdTable.getValues();
                    while (iter.hasNext()) {
                        CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB, 24, 2, (Integer) caDeptCon.getId());
                    }
                }
                
            } else if (c.syExpSettingIdInt.equals(33)) {

                if (catalogContainer != null) {
                    Iterator<CatalogTypeCon> iter = catalogContainer.getValues();
                    while (iter.hasNext()) {
                        CatalogTypeCon catalogTypeCon = iter.next();
                        addToSaveString(sB, 33, 10, (Integer)catalogTypeCon.catalogTypeIdint);
                    }
                }                
                
            } else if (c.syExpSettingIdInt.equals(34)) {

                if (litCatContainer != null) {
                    Iterator<CaLitCatCon> iter = litCatContainer.getValues();
                    while (iter.hasNext()) {
                        CaLitCatCon caLitCatCon = iter.next();
                        addToSaveString(sB, 34, 11, caLitCatCon.caLitCatIdInt);
                }
            }            

            } else if (c.syExpSettingIdInt.equals(27)) {

                if (mediaTypeOrdList != null) {
                    Iterator<Integer> iter = mediaTypeOrdList.getValues();
                    while (iter.hasNext()) {
                        Integer id =  iter.next();
                        addToSaveString(sB, 27, 4, id.intValue());
                    }
                }                
                
            } else if (c.syExpSettingIdInt.equals(29)) {

                if (ageOrdList != null) {
                    Iterator<String> iter = ageOrdList.getValues();
                    while (iter.hasNext()) {
                        String ageCode =  iter.next();
                        addToSaveString(sB, 29, 6, ageCode);
                    }
                }                
                
            } else if (c.syExpSettingIdInt.equals(25)) {

                if (locOrdTable != null) {
                    Iterator<CaDeptCon> iter = locOrdTable.getValues();
                    while (iter.hasNext()) {
                        CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB, 25, 3, (Integer) caDeptCon.getId());
                    }
                } 
                
            } else if (c.syExpSettingIdInt.equals(31)) {

                if (publTypeOrdList != null) {
                    Iterator<CaDeptCon> iter = publTypeOrdList.getValues();
                    while (iter.hasNext()) {
                        CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB, 31, 8, (Integer) caDeptCon.getId());
                    }
                }                
                
            } else if (c.syExpSettingIdInt.equals(28)) {

                if (langOrdList != null) {
                    Iterator<String> iter = langOrdList.getValues();
                    while (iter.hasNext()) {
                        String langId =  iter.next();
                        addToSaveString(sB, 28, 5, langId);
                    }
                }
                
            } else if (c.syExpSettingIdInt.equals(36)) {

                if (availOrgTable != null) {
                    Iterator<CaDeptCon> iter = availOrgTable.getValues();
                    while (iter.hasNext()) {
                        CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB, 36, 1,  (Integer) caDeptCon.getId());
                    }
                }
                    
                if (availPremTable != null) {
                    Iterator<CaDeptCon> iter2 = availPremTable.getValues();
                    while (iter2.hasNext()) {
                        CaDeptCon caDeptCon = iter2.next();
                        addToSaveString(sB, 36, 2, (Integer) caDeptCon.getId());
                    }
                }


            } else if (c.syExpSettingIdInt.equals(30)) {
                if (fromPublishDate != null && toPublishDate != null) {
                    String valueStr = fromPublishDate + "--" + toPublishDate;
                    addToSaveString(sB, 30, 7, valueStr);
                }
                
            } else if (c.syExpSettingIdInt.equals(37)) {
                if (fromPurchasesDate != null && toPurchasesDate != null) {
                    String valueStr = fromPurchasesDate + "--" + toPurchasesDate;
                    addToSaveString(sB, 37, 9, valueStr);
                }
                
                
            } else if (c.syExpSettingIdInt.equals(38)) {
                if (fromCreationDate != null && toCreationDate != null) {
                    String valueStr  = fromCreationDate + "--" + toCreationDate;
                    addToSaveString(sB, 38, 9, valueStr);
                }     

                
                
            } else if (c.syExpSettingIdInt.equals(39)) {
                if (fromModificationDate != null && toModificationDate != null) {
                    String valueStr = fromModificationDate + "--" + toModificationDate;
                    addToSaveString(sB, 39, 9, valueStr);
                }

            }
        }
        
        // The commit comes before the filter groups are reloaded, so the reload sees the saved
        // default. Save and save-as stay disabled until the tree changes again.
        try {
            searchParam.setDefaultSettings(sB.toString());
            dbConn.commit();
            
            fillParamTypeGroupsOrdTab();
            defaultFilterBtn.setEnabled(haveStandardFilter);
            getFilterBtn.setEnabled(paramTypeGroupsOrdTab.size()>0);
            saveBtn.setEnabled(false);
            saveAsBtn.setEnabled(false);
            treeIsModify = false;
            displayMsg(this, settingsSavedStr);
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
            displayMsg(this, "");
        }
        setDefaultCursor();
    }
    
    /**
     * Loads the filter group flagged as default. If several groups are flagged, the last one in
     * table order wins. If none is flagged, the id stays null: fillTree then returns at once, but
     * the tree has already been cleared and the root name set to null.
     */
    void defaultFilterBtn_Action() {
        Integer defaultGroupId = null;
        String expSettingGroupName = null;
        Iterator<CaAdvSearchParamGroupCon> it = paramTypeGroupsOrdTab.getValues();
        while (it.hasNext()) {
            CaAdvSearchParamGroupCon c= it.next();
            if(c.defaultGroup) {
                defaultGroupId = c.expSettingGroupId;
                expSettingGroupName = c.expSettingGroupName;
            }
        }
        rootNodeName = expSettingGroupName;
        clearTree();
        fillTree(defaultGroupId);
    }

    /*
     * Fill the search tree with search parameters.
     */
    void fillTree(Integer expSettingGroupId) {
        
        // A null group id leaves the cursor, the buttons and the already cleared tree as they are.
        if (expSettingGroupId==null) {
           return;
        }

            setWaitCursor();
            createRootNode();
  
            try {
            OrderedTable<Integer, CaUserExpSettingCon> expSetting = searchParam.getSettingsOrdTab(expSettingGroupId);
            String valueStr = null;
            Iterator <CaUserExpSettingCon> iter = expSetting.getValues();            
            while (iter.hasNext()) {
                CaUserExpSettingCon userSetting = iter.next();
                Integer type = userSetting.getSyExpSettingId();
                // The tree position comes from the setting's index in paramTypesOrdTab. For a
                // setting id not in that table, pCon is null and the loop ends with a
                // NullPointerException. That exception is caught below and only logged, so the
                // settings after it are not shown.
                int index = paramTypesOrdTab.indexOf(type);
                CaAdvSearchParamCon pCon = paramTypesOrdTab.get(type);

                String paramTypeStr = pCon.nameStr;
                // Setting 24 does not record whether an id is an organisation or a premises. The
                // name is tried in the organisation table first, then in the premises table.
                if (type.intValue() == 24) {
                    valueStr = orgValuesICNTab.getNameById((Integer) userSetting.getParamValue());
                    if (valueStr == null) {
                        valueStr = premValuesICNTab.getNameById((Integer) userSetting.getParamValue());
                    } 
                    addOrgId(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 36) {
                    valueStr = orgValuesICNTab.getNameById((Integer) userSetting.getParamValue());
                    if (valueStr == null) {
                        valueStr = premValuesICNTab.getNameById((Integer) userSetting.getParamValue());
                    }                    
                    addAvailId(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 25) {
                    valueStr = locICNTab.getNameById((Integer) userSetting.getParamValue());
                    addLocationNode(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 27) {
                    valueStr = mediaTypeICNTab.getNameById((Integer) userSetting.getParamValue());
                    addMediaNode(index, paramTypeStr, valueStr,(Integer) userSetting.getParamValue());
                } else if (type.intValue() == 28) {
                    valueStr = (String) langICNTab.getNameById((String) userSetting.getParamValue());
                    addLangNode(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 29) {
                    valueStr = ageGroupOrdTab.get((String) userSetting.getParamValue());
                    addAgeNode(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 30) {
                    valueStr = (String) userSetting.getParamValue();
                    addPublishDate(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 37) {
                    valueStr = (String) userSetting.getParamValue();
                    addPurchaseDate(index,paramTypeStr,valueStr);
                } else if (type.intValue() == 38) {
                    valueStr = (String) userSetting.getParamValue();
                    addCreationDate(index,paramTypeStr,valueStr);
                } else if (type.intValue() == 39) {
                    valueStr = (String) userSetting.getParamValue();
                    addModificationDate(index,paramTypeStr,valueStr);
                } else if (type.intValue() == 31) {
                    valueStr = (String) publTypeICNTab.getNameById((Integer) userSetting.getParamValue());
                    addPublTypeNode(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 33) {
                    // The catalogue type and literature category lookups fail with an exception
                    // when the saved id no longer exists. That stops the rest of the loop the same
                    // way an unknown setting id does.
                    CatalogTypeCon catalogTypeCon = caCatTypeOrdTab.get((Integer) userSetting.getParamValue());
                    valueStr = catalogTypeCon.nameStr;
                    addCatTypeNode(index, paramTypeStr, valueStr,(Integer) userSetting.getParamValue());
                } else if (type.intValue() == 34) {
                    CaLitCatCon caLitCatCon = caLitCategoryOrdTab.get((Integer) userSetting.getParamValue());
                    valueStr = caLitCatCon.nameStr;
                    addLitCatNode(index, paramTypeStr, valueStr,(Integer) userSetting.getParamValue());
                }
                // valueStr carries over between iterations, so for any type not handled above it
                // logs the previous setting's value.
                logger.info("LEAF "+valueStr);
       
                }
            // A freshly loaded filter counts as unmodified, so saving is disabled until the user
            // edits the tree.
            saveBtn.setEnabled(false);
            saveAsBtn.setEnabled(false);
            treeIsModify = false;

            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            } catch (Exception e) {
                logger.warn(e);
            }

            // The status message is cleared only when there is a parent frame.
            if (getParentFrame() != null) {
                displayMsg(this, "");
            }
        delBtn.setEnabled(false);
        setDefaultCursor();
    }

    /**
     * Sets the interrupt flag before asking to close, so a search still running can stop, even if
     * the close is then refused.
     */
    void closeBtn_Action() {
        interuptedbool = true; // interupt search
        setWaitCursor();
        if (canClose()) {
            close();
        }
        setDefaultCursor();
    }

    /**
     * Runs a new database search only when none of the result filter boxes is checked. Otherwise
     * it reuses the stored hit result, so toggling those boxes does not query again.
     */
    private List<CaSearchResCon> doGetHitList() {
        List<CaSearchResCon> aList = null;
        if ((withoutChkBox.isSelected() == false) 
            && (completedChkBox.isSelected() == false)
            && (withOAIAvailChkBox.isSelected() == false)
            && (searchWithinPeriodChkBox.isSelected() == false)
            && (withUnmatchedKeywordChkBox.isSelected() == false)) {                
            try {
                aList = search.getSearchResult(getOrgPremCodes(), getPremCodes(),
                                               getLocCodes());
            } catch (SQLException e) {
                // Error codes 28 and 31 come from cancelling a running session. They are only
                // logged, and null is returned with no error dialog, so callers must handle a null
                // list.
                if (e.getErrorCode() == 28) {
                    logger.info("Session killed successfully");
                } else if (e.getErrorCode() == 31) {
                    logger.info("Session marked for kill");
                } else {
                    displayExceptionDlg(e);
                }
                return null;
            }
            // Stores the fresh result so that later filtered calls can reuse it without another
            // search.
            setHitResult(aList);
        } else {
            aList = getHitResult();
        }
        return aList;
    } 
}
