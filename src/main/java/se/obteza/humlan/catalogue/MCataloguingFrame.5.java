package se.obteza.humlan.catalogue;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTree;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaAdvSearchParam;
import se.obteza.humlan.database.ca.CaAdvSearchParamCon;
import se.obteza.humlan.database.ca.CaAdvSearchParamGroupCon;
import se.obteza.humlan.database.ca.CaDeptCon;
import se.obteza.humlan.database.ca.CaExchangeFormat;
import se.obteza.humlan.database.ca.CaExchangeFormatCon;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class MCataloguingFrame
       extends BookitJFrame {

	private CaAdvSearchParam searchParam = null;

    private CaExchangeFormat caExchangeFormat = null; 

	private GetFilterJDialog getFilterDlg;
	private SaveFilterJDialog saveFilterDlg;
	
    // Containers for data used to fill the choices
    private OrderedTable<Integer,CaAdvSearchParamCon> paramTypesOrdTab;
    private OrderedTable<String,String> ageGroupOrdTab;
    private OrderedTable<Integer,CatalogTypeCon> caCatTypeOrdTab;
    private IdCodeNameTable<Integer,String,String> mediaTypeICNTab;
    private IdCodeNameTable<Integer,String,String> deptICNTab;
    private OrderedTable<String,String> codeTab;
    private IdCodeNameTable<String,String,String> langICNTab;
    private IdCodeNameTable<Integer,String,String> locICNTab;
    private IdCodeNameTable<Integer,String,String> publTypeICNTab;
    private OrderedTable<Integer,CaLitCatCon> caLitCategoryOrdTab;
    private OrderedTable<Integer,CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab;
    private OrderedTable<Integer,CaExchangeFormatCon> caExchangeFormatTable;

    // Strings that are used when options needed
    private String pushAddBtnStr;
    
    int         nbrOfHits; 
    private int marcStdId;
    
	// Reflects standard filter
	private boolean haveStandardFilter = false;
    
	private String fromPublishDate;
	private String toPublishDate;
	private String fromPurchasesDate;
	private String toPurchasesDate;
	private String fromCreationDate;
	private String toCreationDate;
	private String fromModificationDate;
	private String toModificationDate;
	private String devLocationMarc;
	private OrderedTable<Integer,CaDeptCon> orgOrdTable;
	private OrderedTable<Integer,CaDeptCon> premOrdTable;
	private OrderedTable<Integer,CaDeptCon> availOrgTable;
	private OrderedTable<Integer,CaDeptCon> availPremTable;
	private OrderedTable<Integer,CaLitCatCon> litCatContainer;
	private OrderedTable<Integer,CatalogTypeCon> catalogContainer;
	private OrderedTable<Integer,CaDeptCon> locOrdTable;
	private OrderedTable<Integer,Integer> mediaTypeOrdList;
	private OrderedTable<String,String> langOrdList;
	private OrderedTable<String,String> ageOrdList;
	private OrderedTable<Integer,CaDeptCon> publTypeOrdList;
    private String rootNodeName;
	
	private JTree settingsTree = new JTree();	
	private JComboBox<String> paramChoice = new JComboBox<String>();
	private JComboBox<String> valueChoice = new JComboBox<String>();
	private AddJButton addBtn = new AddJButton();
	private DeleteJButton delBtn = new DeleteJButton();
	private JCheckBox searchWithinPeriodChkBox = new JCheckBox();
	private JCheckBox withoutChkBox = new JCheckBox();
	private JCheckBox completedChkBox = new JCheckBox();
	private JCheckBox withUnmatchedKeywordChkBox = new JCheckBox();	
	private JButton defaultFilterBtn = new DefaultActionButton();
	private JButton getFilterBtn = new DefaultActionButton();
	private JButton getAllHitsBtn = new DefaultActionButton();
	private JComboBox<String> caExchangeFormatChoice = new JComboBox<String>();

	
	BookitJTable<Integer,CaSearchResCon> hitListTable;
	OrderedTableModel<Integer,CaSearchResCon> hitListTableModel;


	/** Method fillValueChoice.
     *  Fills the valueChoice combo.
     */
	private void fillValueChoice() {

        clearValueChoice();
        
        // These flags must match the ones fillParamChoice tests, so that the only parameter
        // offered there is also the only one filled here.
        if (withoutChkBox.isSelected() || completedChkBox.isSelected() ||
        		searchWithinPeriodChkBox.isSelected() || withUnmatchedKeywordChkBox.isSelected()) {
        	valueChoice.setEnabled(false);
        	// With any of the four check boxes ticked, only the catalog type parameter (id 33)
        	// gets values; every other parameter leaves valueChoice cleared and disabled.
        	if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(33).nameStr)) {
    			// Launch valueChoice by getting caCatTypeOrdTab
        	    Enumeration<CatalogTypeCon> enu = caCatTypeOrdTab.elements();
            		valueChoice.setVisible(false);
                    while (enu.hasMoreElements()) {
                    	CatalogTypeCon catalogTypeCon = enu.nextElement();
                        valueChoice.addItem(catalogTypeCon.nameStr);
                    } 
            	    valueChoice.setVisible(true);
                    valueChoice.setEnabled(true);
        	}
        	else {
        		clearValueChoice();
        	}
        }
        else {
            // Hiding the combo while items are added and showing it again afterwards keeps it from
            // repainting for each item.
            valueChoice.setVisible(false);
            if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(25).nameStr)) {
            	// Zone Place of publication...Choice of nodes in tree
    		    Enumeration<String> enu = locICNTab.names();
                while (enu.hasMoreElements()) {
                    valueChoice.addItem(enu.nextElement());
                }
                
            }
            else if ((((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(24).nameStr)) 
            		|| (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(36).nameStr))) {
            	// Zone Publisher and Preparation...Choice of nodes in tree
        	    Enumeration<String> enu = deptICNTab.codes();
                while (enu.hasMoreElements()) {
                    String code = enu.nextElement();
                    // The list shows codeTab's text for each department code, so every code in
                    // deptICNTab needs an entry in codeTab.
                    valueChoice.addItem(codeTab.get(code));
                }
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(27).nameStr)) {
        		// Choice of MediaType
        	    Enumeration<String> enu = mediaTypeICNTab.names();
                while (enu.hasMoreElements()) {
                    valueChoice.addItem(enu.nextElement());
                }
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(28).nameStr)) {
            	// Choice of Language
        	    Enumeration<String> enu = langICNTab.names();
                while (enu.hasMoreElements()) {
                    valueChoice.addItem(enu.nextElement());
                }
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(30).nameStr)) {
            	// Value is entered via the add button
        	    valueChoice.removeAllItems();
        		valueChoice.addItem(pushAddBtnStr);
        		addBtn.setEnabled(true);
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(31).nameStr)) {
        		// Choice of PublisherType
        	    Enumeration<String> enu = publTypeICNTab.names();
                while (enu.hasMoreElements()) {
                    valueChoice.addItem(enu.nextElement());
                }
            } 
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(29).nameStr)){
        		// Choice of Age Group
        	    Enumeration<String> enu = ageGroupOrdTab.elements();
                while (enu.hasMoreElements()) {
                    valueChoice.addItem(enu.nextElement());
                }
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(33).nameStr)){
        		// Choice of Catalog Type
        	    Enumeration<CatalogTypeCon> enu = caCatTypeOrdTab.elements();
                while (enu.hasMoreElements()) {
                	CatalogTypeCon catalogTypeCon = enu.nextElement();
                    valueChoice.addItem(catalogTypeCon.nameStr);
                }
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(34).nameStr)){
        		// Choice of Literary Category
                CaLitCatCon caLitCatCon = null;
        	    Iterator<CaLitCatCon> it = caLitCategoryOrdTab.getValues();
                while (it.hasNext()){
             	   caLitCatCon = it.next();
                   valueChoice.addItem(caLitCatCon.nameStr);
                }
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(37).nameStr)){
            	valueChoice.removeAllItems();
        		valueChoice.addItem(pushAddBtnStr);
        		addBtn.setEnabled(true);
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(38).nameStr)){
            	valueChoice.removeAllItems();
        		valueChoice.addItem(pushAddBtnStr);
        		addBtn.setEnabled(true);
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(39).nameStr)){
            	valueChoice.removeAllItems();
        		valueChoice.addItem(pushAddBtnStr);
        		addBtn.setEnabled(true);
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(40).nameStr)){
            	valueChoice.removeAllItems();
        		valueChoice.addItem(pushAddBtnStr);
        		addBtn.setEnabled(true);
            }
            // This runs after every branch, so the combo is enabled and shown again even when the
            // selected parameter matches none of them.
            valueChoice.setEnabled(true);
            valueChoice.setVisible(true);
        }
    }
    
	/**
	 * Called from the load-filter dialog. The group list is reloaded before the buttons are
	 * updated, so their state reflects the database as it now is.
	 */
	public void getFilterCallback(Integer expSettingGroupId, String expSettingGroupName) {
        
        rootNodeName = expSettingGroupName;
        clearTree();

        try {
			fillParamTypeGroupsOrdTab();
		} catch (SQLException sE) {
            displayExceptionDlg(sE);
		}
        
        // haveStandardFilter and paramTypeGroupsOrdTab come from fillParamTypeGroupsOrdTab. If
        // that call throws, the old values from the previous load are used.
        defaultFilterBtn.setEnabled(haveStandardFilter ? true : false);
        getFilterBtn.setEnabled(paramTypeGroupsOrdTab.size() > 0 ? true : false);

	    fillTree(expSettingGroupId);
	    
	    closeGetFilterDlg();
    }

    /**
     * A null id does nothing. On success the delete is committed right away on the shared
     * connection.
     */
    public void deleteFilterCallback(Integer expSettingGroupId) {
        if (expSettingGroupId != null) {
            try {
                searchParam.settingsGroupDelete(expSettingGroupId);
                dbConn.commit();
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
    }
    
    /**
     * A null id does nothing. The update is committed on its own, so it takes effect even if the
     * frame is closed without saving.
     */
    public void updateFilterCallback(Integer expSettingGroupId, boolean defaultFilter) {
        if (expSettingGroupId != null) {
            try {
                searchParam.settingsGroupUpdate(expSettingGroupId, defaultFilter);
                dbConn.commit();
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
    }
    
	private void closeGetFilterDlg() {
        // getFilterDlg is used before the null check below, so this method expects the dialog to
        // still be open when it is called.
        getFilterDlg.setVisible(false);
        getFilterDlg.setDefaultCursor();
        setDefaultCursor();
        if (getFilterDlg != null) {
            getFilterDlg.close();
            getFilterDlg = null;
        }
        requestFocusInWindow(settingsTree);
        toFront();
    }
    
    public void saveFilterCallback(String expSettingGroupName) {
        if (expSettingGroupName != null) {
            Integer settingGroupID;
        	try {
                // The new group is made the default group only when no groups exist yet, so the
                // first saved filter becomes the standard filter.
                settingGroupID = searchParam.settingsGroupInsert(expSettingGroupName,
                		(paramTypeGroupsOrdTab.size() == 0));             
                // The current group id must be set before saveBtn_Action, so the parameters are
                // saved under the new group.
                searchParam.setCurrSettingGroupId(settingGroupID);
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
                // The dialog is closed on this error path as well, so it never stays open after a
                // failed insert.
                closeSaveFilterDlg();
                return;
            }
            saveBtn_Action();
            rootNodeName = expSettingGroupName;
            clearTree();
            fillTree(settingGroupID);
        }
        closeSaveFilterDlg();
    }
    
    private void closeSaveFilterDlg() {
        // Like closeGetFilterDlg, this uses the dialog before checking it for null.
        saveFilterDlg.setVisible(false);
        saveFilterDlg.setDefaultCursor();
        setDefaultCursor();
        if (saveFilterDlg != null) {
            saveFilterDlg.close();
            saveFilterDlg = null;
        }
        requestFocusInWindow(settingsTree);
        toFront();
    }

    /** Method clearParamChoice.
     *  Clears the paramChoice combo.
     */
    private void clearParamChoice() {
        // After clearing, both combos hold only the no-choice entry and both buttons are disabled,
        // until fillParamChoice enables them again.
        paramChoice.setVisible(false);
        paramChoice.removeAllItems();
        paramChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        paramChoice.setVisible(true);
        addBtn.setEnabled(false);
        delBtn.setEnabled(false);
        valueChoice.removeAllItems();
        valueChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        valueChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        valueChoice.setEnabled(false);
        paramChoice.setEnabled(false);
    }


    /** Method fillParamChoice.
     *  Fills the paramChoice combo .
     */
    private void fillParamChoice() {

        // fillParamChoice starts from clearParamChoice, so the combo holds the no-choice entry
        // first and the parameter names after it.
        clearParamChoice();
        paramChoice.setVisible(false);
	    Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();
        while (it.hasNext()) {
            CaAdvSearchParamCon c = it.next();
            // When one of these three boxes is ticked, only the catalog type parameter (id 33) is
            // offered. The completed box is not tested here, though fillValueChoice does test it.
            if (withoutChkBox.isSelected() || searchWithinPeriodChkBox.isSelected() || withUnmatchedKeywordChkBox.isSelected()) {
            	// Select only param Catalog type
            	if (c.syExpSettingIdInt.equals(33))
            		paramChoice.addItem(c.nameStr);
            }
            else if (!c.syExpSettingIdInt.equals(26) && !c.syExpSettingIdInt.equals(35)) {
            // Skip params 26 and 35
                paramChoice.addItem(c.nameStr);
            }
        }
        paramChoice.setVisible(true);
        paramChoice.setEnabled(true);        
    }

    private void fillParamTypeGroupsOrdTab() throws SQLException {
	    paramTypeGroupsOrdTab = null;
	    paramTypeGroupsOrdTab = searchParam.getAllParamTypeGroups();
	    // The flag is reset before scanning, so it is true only if some group loaded now is marked
	    // as the default group.
	    haveStandardFilter = false; 
	    Iterator<CaAdvSearchParamGroupCon> it = paramTypeGroupsOrdTab.getValues();
        while (it.hasNext()) {
            CaAdvSearchParamGroupCon c = it.next();
            if (c.defaultGroup) {
            	haveStandardFilter = true;
            }
        }
    }

    private void fillExchangeFormatChoice() {
    	try {
    		// The leading blank entry must stay first, because getExchangeFormat subtracts one
    		// from the selected index to find the table key.
    		caExchangeFormatChoice.addItem("");
            caExchangeFormatTable = caExchangeFormat.getAllExchangeFormats();
            Enumeration<CaExchangeFormatCon> enumeration = caExchangeFormatTable.elements();
            while (enumeration.hasMoreElements())	 { 
            	CaExchangeFormatCon exchangeFormat = enumeration.nextElement();
            	caExchangeFormatChoice.addItem(exchangeFormat.getCaExchangeNameStr());
            }
    	} catch(SQLException e) {
    		displayExceptionDlg(e);
    	}
    }

    private Integer getExchangeFormat() {
    	 // The first combo entry is a blank added by fillExchangeFormatChoice, so combo index i
    	 // maps to table position i-1; with the blank selected the index passed is -1.
    	 Integer format = caExchangeFormatTable.getKeyAt(caExchangeFormatChoice.getSelectedIndex()-1);
    	 return format;
    }
    
    /**
     * Returns null only when both tables are null. Otherwise it returns organisation codes
     * followed by premises codes, each followed by a comma: codes A and B give "A,B,".
     */
    private String getOrgPremCodes() {
    	if ((orgOrdTable == null) && (premOrdTable == null)) 
    		return null;
    	Iterator<CaDeptCon> iter;
	    StringBuilder sB = new StringBuilder();
    	if (orgOrdTable != null) {
	        iter = orgOrdTable.getValues();
	        while (iter.hasNext()) {
	        	CaDeptCon caDeptCon = iter.next();
	        	sB.append(caDeptCon.getCode());
	        	sB.append(",");
	        }
    	}
        if (premOrdTable != null) {
        	iter = premOrdTable.getValues();
        	while (iter.hasNext()) {
        		CaDeptCon caDeptCon = iter.next();
        		sB.append(caDeptCon.getCode());
        		sB.append(",");
        	}
        }
        return sB.toString();
    }

    private String getPremCodes() {
    	if (premOrdTable != null) {
    	    Iterator<CaDeptCon> iter = null;
    	    StringBuilder sB = new StringBuilder();
    	    iter = premOrdTable.getValues();
    	    while (iter.hasNext()) {
    	        CaDeptCon caDeptCon = iter.next();
    	        sB.append(caDeptCon.getCode());
    	        sB.append(",");
    	    }
    	    return sB.toString();
    	}
        return null;
    }
    
    /**
     * A '*' entered by the user becomes '%', the SQL LIKE wildcard: "12*" becomes "12%".
     */
    private String getDevLocationMarc() {
    	String tempStr = null;
    	if (devLocationMarc != null)
    		tempStr = devLocationMarc.replace('*', '%');
    	return tempStr;
    }
    
    /**
     * The organisation table takes precedence. Premises codes are used only when availOrgTable is
     * null; they are never combined with organisation codes.
     */
    private String getAvailableCodes() {
    	if (availOrgTable != null) {
    		Iterator<CaDeptCon> iter = null;
    		StringBuilder sB = new StringBuilder();
    		iter = availOrgTable.getValues();
    		while (iter.hasNext()) {
    			CaDeptCon caDeptCon = iter.next();
    			sB.append(caDeptCon.getCode());
    			sB.append(",");
    		}
    		return sB.toString();
		}
    	else if (availPremTable != null) {
    		Iterator<CaDeptCon> iter = null;
    		StringBuilder sB = new StringBuilder();
    		iter = availPremTable.getValues();
    		while (iter.hasNext()) {
    			CaDeptCon caDeptCon = iter.next();
    			sB.append(caDeptCon.getCode());
    			sB.append(",");
    		}
    		return sB.toString();
		}
    	return null;
    }
    
    private String getLocCodes() {
    	if (locOrdTable != null) {
    		Iterator<CaDeptCon> iter = null;
    		StringBuilder sB = new StringBuilder();
    		iter = locOrdTable.getValues();
    		while (iter.hasNext()) {
    			CaDeptCon caDeptCon = iter.next();
    			sB.append(caDeptCon.getCode());
    			sB.append(",");
    		}
    		return sB.toString();
		}
    	return null;
    }

    private String getMediaTypes() {
    	if (mediaTypeOrdList != null) {
    		Iterator<Integer> iter = null;
    		StringBuilder sB = new StringBuilder();
    		iter = mediaTypeOrdList.getValues();
    		while (iter.hasNext()) {
    			Integer id = iter.next();
    			// When marcStdId is 3, each media type id is sent as its code from
    			// mediaTypeICNTab; otherwise the numeric id itself is sent.
    			if (marcStdId == 3)
    				sB.append(mediaTypeICNTab.getCodeById(id));
    			else
    				sB.append(id);
    			sB.append(",");
    		}
    		return sB.toString();
		}
    	return null;
    }

    private String getLang() {
    	if (langOrdList != null) {
    		Iterator<String> iter = null;
    		StringBuilder sB = new StringBuilder();
    		iter = langOrdList.getValues();
    		while (iter.hasNext()) {
    			String langId = iter.next();
    			sB.append(langId);
    			sB.append(",");
    		}
    		return sB.toString();
		}
    	return null;
    }
    

    private String getCatType() {
        if (catalogContainer != null) {
            Iterator<CatalogTypeCon> iter = null;
            StringBuilder sB = new StringBuilder();
            iter = catalogContainer.getValues();
            while (iter.hasNext()) {
                CatalogTypeCon catalogTypeCon = iter.next();
                sB.append(catalogTypeCon.catalogTypeIdint);
                sB.append(",");
            }
            return sB.toString();
        }
        return null;
    }

    private String getFromDate() {
    	return fromPublishDate;
    }

    private String getToDate() {
    	return toPublishDate;
    }
    
    private String getFromPurchasesDate() {
    	return fromPurchasesDate;
    }
    
    private String getToPurchasesDate() {
    	return toPurchasesDate;
    }
    
    private String getFromCreationDate() {
    	return fromCreationDate;
    }
    
    private String getToCreationDate() {
    	return toCreationDate;
    }
    
    private String getFromModificationDate() {
    	return fromModificationDate;
    }
    
    private String getToModificationDate() {
    	return toModificationDate;
    }
    
    private String getAgeGroup() {
    	if (ageOrdList != null) {
    		Iterator<String> iter = null;
    		StringBuilder sB = new StringBuilder();
    		iter = ageOrdList.getValues();
    		while (iter.hasNext()) {
    			String ageCode = iter.next();
    			sB.append(ageCode);
    			sB.append(",");
    		}
    		return sB.toString();
		}
    	return null;
    }

    private String getLitCategory() {
        if (litCatContainer != null) {
            Iterator<CaLitCatCon> iter = null;
            StringBuilder sB = new StringBuilder();
            iter = litCatContainer.getValues();
            while (iter.hasNext()) {
                CaLitCatCon caLitCatCon = iter.next();
                sB.append(caLitCatCon.caLitCatIdInt);
                sB.append(",");
            }
            return sB.toString();
        }
        return null;
    }
    
    private String getPublTypes() {
    	if (publTypeOrdList != null) {
    		Iterator<CaDeptCon> iter = null;
    		StringBuilder sB = new StringBuilder();
    		iter = publTypeOrdList.getValues();
    		while (iter.hasNext()) {
    			CaDeptCon caDeptCon = iter.next();
    			sB.append(caDeptCon.getCode());
    			sB.append(",");
    		}
    		return sB.toString();
		}
    	return null;
    }
    
    /**
     * Rows are keyed by rowNoInt, so a duplicate row number replaces an earlier row from the same
     * batch. baseRow 0 replaces all existing data; any other value appends the rows.
     */
    private void fillHitList(List<CaSearchResCon> resAList, int baseRow)  {

        OrderedTable<Integer,CaSearchResCon> hitListOTable = new OrderedTable<Integer,CaSearchResCon>();

        for (Iterator<CaSearchResCon> it = resAList.iterator(); it.hasNext();) {
            CaSearchResCon caSearchResCon = it.next();
            hitListOTable.put(caSearchResCon.rowNoInt, caSearchResCon);
        }

        if (baseRow == 0) {
            hitListTableModel.setData(hitListOTable);
        } else {
            hitListTableModel.addRows(hitListOTable);
        }
        // Once every hit is loaded, sorting is turned on and the fetch-more button is disabled.
        // Any exception from toggleSorting is ignored and does not block this.
        if (hitListTable.getNumberOfRows() == nbrOfHits) {
            try {
                hitListTable.toggleSorting(true);
            } catch (Exception e) {
            }
            getAllHitsBtn.setEnabled(false);
        } else
            getAllHitsBtn.setEnabled(true);
    }

}
