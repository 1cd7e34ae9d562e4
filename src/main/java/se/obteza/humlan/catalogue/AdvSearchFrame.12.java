package se.obteza.humlan.catalogue;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CaAdvSearchParam;
import se.obteza.humlan.database.ca.CaAdvSearchParamCon;
import se.obteza.humlan.database.ca.CaAdvSearchParamGroupCon;
import se.obteza.humlan.database.ca.CaDeptCon;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaUserExpSettingCon;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.index.CaIndexResCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.event.EndEvent;
import se.obteza.humlan.event.EndEventListener;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class which handles advanced search.
 */
public class AdvSearchFrame extends BookitJFrame {

    private static Logger logger = Logger.getLogger(AdvSearchFrame.class);

    private CaAdvSearchParam searchParam;

    private OrderedTable<String, String> ageGroupOrdTab;

    private OrderedTable<Integer, CatalogTypeCon> caCatTypeOrdTab;

    private IdCodeNameTable<Integer, String, String> mediaTypeICNTab;

    private OrderedTable<Integer, String> branchOrdTab;

    private OrderedTable<Integer, CaLitCatCon> caLitCategoryOrdTab;

    private OrderedTable<Integer, CaAdvSearchParamCon> paramTypesOrdTab;

    private OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab;

    private IdCodeNameTable<String, String, String> langICNTab;

    private IdCodeNameTable<Integer, String, String> locICNTab;

    private IdCodeNameTable<Integer, String, String> orgValuesICNTab;

    private IdCodeNameTable<Integer, String, String> publTypeICNTab;

    private IdCodeNameTable<Integer, String, String> premValuesICNTab;

    private OrderedTable<Integer, CaLexemeCon> lexemeTab;

    private String savingSettingsStr;

    private String settingsSavedStr;

    private String searchStr;

    Timer queryTxtFldTimer;

    private Integer nbrOfHits = 0;

    private int currCatIdint = 0;

    private boolean haveStandardFilter = false;

    private String CclQueryForFacets;

    private boolean treeIsModify = false;

    private Integer latestCatalogID = null;

    private String fromPublishDate = null;

    private String toPublishDate = null;

    private String fromPurchasesDate = null;

    private String toPurchasesDate = null;

    private String fromCreationDate = null;

    private String toCreationDate = null;

    private String fromModificationDate = null;

    private String toModificationDate = null;

    private String devLocationMarc = null;

    private Integer noOfAvilEx = null;

    private Integer noOfEx = null;

    private OrderedTable<Integer, CaDeptCon> orgOrdTable;

    private OrderedTable<Integer, CaDeptCon> premOrdTable;

    private OrderedTable<Integer, CaDeptCon> availOrgTable;

    private OrderedTable<Integer, CaDeptCon> availPremTable;

    private OrderedTable<Integer, CaLitCatCon> litCatContainer;

    private OrderedTable<Integer, CatalogTypeCon> catalogContainer;

    private OrderedTable<Integer, CaDeptCon> sortUnitOrdTable;

    private OrderedTable<Integer, CaDeptCon> stockOrgOrdTable;

    private OrderedTable<Integer, CaDeptCon> locOrdTable;

    private OrderedTable<Integer, Integer> mediaTypeOrdList;

    private OrderedTable<String, String> langOrdList;

    private OrderedTable<String, String> ageOrdList;

    private OrderedTable<Integer, CaDeptCon> publTypeOrdList;

    private List<String> facetList = new ArrayList<String>();

    private String rootNodeName;

    private DeleteJButton delBtn = new DeleteJButton();

    private JButton defaultFilterBtn = new DefaultActionButton();

    private JButton saveBtn = new DefaultActionButton();

    private JButton getFilterBtn = new DefaultActionButton();

    private JButton saveAsBtn = new DefaultActionButton();

    private JButton latestCatalogBtn = new DefaultActionButton();

    private JTextField queryTxtFld;

    private JButton backBtn = new DefaultActionButton();

    BookitJTable<String, CaIndexResCon> indexTable;

    HitListDragList<Integer, CaSearchResCon> hitListTable;

    /**
     * Fetches more rows when the hit list or the index list reaches its end.
     */
    private class EndListener implements EndEventListener {

        public void endReached(EndEvent event) {

            Object object = event.getSource();

            if (object == hitListTable) {
                // More rows are fetched only when the list is non-empty and the total hit count
                // exceeds the rows shown. With 100 hits and 50 rows it fetches; at 100 rows it
                // stops.
                if (hitListTable.getNumberOfRows() > 0 && nbrOfHits > hitListTable.getNumberOfRows()) {
                    hitMList_EndEvent(true);
                }
            } else if (object == indexTable) {
                // The index list has no known total, so any non-empty index list asks for more
                // rows when its end is reached.
                if (indexTable.getNumberOfRows() > 0) {
                    indexMList_EndEvent();
                }
            }
        }
    }

    /**
     * Opens web links in a browser and runs other links as a new search.
     */
    private class CatRecordPaneHyperlinkListener implements HyperlinkListener {

        public void hyperlinkUpdate(HyperlinkEvent e) {

            // Only ACTIVATED events act; hover enter and exit events are ignored.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

                String queryStr = e.getDescription();

                if (queryStr != null) {

                    // A "{WWW}" prefix marks a web link. substring(5) strips exactly those five
                    // characters, so "{WWW}abc" opens "abc".
                    if (queryStr.startsWith("{WWW}")) {

                        try {

                            GlobalInfo.launchBrowser(queryStr.substring(5), false);

                        } catch (BTJBrowserException e2) {
                            logger.error("Failed to launch browser.", e2);
                        }
                    } else {
                        try {
                            // Any other link description is treated as a URL-encoded query and
                            // decoded as UTF-8 before highlight markers are removed.
                            String searchAgainStr = URLDecoder.decode(queryStr, "UTF-8");
                            searchAgainStr = Validate.removeHighlits(searchAgainStr);

                            // Question marks are removed from both the field text and the executed
                            // query so the two stay identical.
                            queryTxtFld.setText(searchAgainStr.replace("?",""));
                            // The field timer is stopped so a pending timer run does not fire
                            // after this programmatic text change.
                            queryTxtFldTimer.stop();
                            // The current catalogue id is remembered so the latest catalog button
                            // can return to it.
                            latestCatalogID = currCatIdint;

                            do_search_again(searchAgainStr.replace("?",""), true, false);
                        } catch (UnsupportedEncodingException e1) {
                            logger.error(e1.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Called when the 'back' button is pressed.
     */
    void backBtn_ActionPerformed() {

        // The facet query is the base CCL query followed by every facet left after the newest one
        // is dropped. With facets [A, B], the query becomes base + A.
        boolean isFacetSearch = true;

        StringBuilder facetSb = new StringBuilder();

        facetSb.append(CclQueryForFacets);

        // With no facets recorded, the base query alone runs as a non-facet search.
        if (facetList.size() > 0) {
            facetList.remove(facetList.size() -1); // remove last element

            for (int i = 0; i < facetList.size(); i++) {
                facetSb.append(facetList.get(i));
            }
        }
        else isFacetSearch = false;

        String facetQuery = facetSb.toString();

        do_search_again(facetQuery, false, isFacetSearch);

        // Once the last facet is gone, back is disabled and the base query is cleared. A later
        // facet search must set it again.
        if (facetList.size() == 0) {
            backBtn.setEnabled(false);
            isFacetSearch = false;
            CclQueryForFacets = null;
        }
    }

    /**
     * Called when the "Back to latest catalog" button is pressed.
     */
    void latestCatalogBtn_ActionPerformed() {

        if (latestCatalogID != null) {

            String lexeme = null;
    		// The lexeme stored under key 49 supplies the code placed after the catalogue id.
    		lexeme = (lexemeTab.get(49)).getLexemeCode();

            // For catalogue id 123 and code X, the query is "123/X".
            String searchStr = latestCatalogID.toString() + "/" + lexeme;

            queryTxtFld.setText(searchStr);
            queryTxtFldTimer.stop();

            do_search_again(searchStr, true, false);

            // This is one-shot: the id is cleared and the button disabled after the jump.
            latestCatalogID = null;
            latestCatalogBtn.setEnabled(false);
        }
    }

    /**
     * Called when a close button is pressed.
     */
    void closeBtn_Action() {

        // The cursor is restored whether or not the frame actually closes.
        setWaitCursor();

        if (canClose()) {
            close();
        }

        setDefaultCursor();
    }

    /**
     * Appends one setting as "id,type,value;" to the save string.
     */
    void addToSaveString(StringBuilder s, int settingId, int settingType, int param) {

        // Each entry has the form "id,type,value;". For example, id 24, type 1 and value 7 give
        // "24,1,7;". Values are appended as they are.
        s.append(settingId);
        s.append(",");
        s.append(settingType);
        s.append(",");
        s.append(param);
        s.append(";");
    }

    /**
     * Appends one setting as "id,type,value;" to the save string.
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
     * Called when the save button is pressed.
     */
    void saveBtn_Action() {

        setWaitCursor();
        displayMsg(this, savingSettingsStr);

        StringBuilder sB = new StringBuilder();

        // Entries are written in paramTypesOrdTab order. Each setting id takes values only from
        // its own container, and a null container writes nothing.
        Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();
        while (it.hasNext()) {
        	CaAdvSearchParamCon c = it.next();
            if (c.syExpSettingIdInt.equals(24)) {
                // Setting 24 is written with type 1 for org entries and type 2 for prem entries.
                // fillTree separates them by looking the name up in the org table first, then in
                // the prem table.
                if (orgOrdTable != null) {
    				Iterator<CaDeptCon> iter = orgOrdTable.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB,
                                        24,
                                        1,
                                        caDeptCon.getId());
    				}
                }
                if (premOrdTable != null) {
    				Iterator<CaDeptCon> iter = premOrdTable.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB,
                                        24,
                                        2,
                                        caDeptCon.getId());
    				}
                }
            } else if (c.syExpSettingIdInt.equals(33)) {
                if (catalogContainer != null) {
    				Iterator<CatalogTypeCon> iter = catalogContainer.getValues();
    				while (iter.hasNext()) {
    					CatalogTypeCon catalogTypeCon = iter.next();
                        addToSaveString(sB,
                                        33,
                                        10,
                                        catalogTypeCon.catalogTypeIdint);
    				}
                }
            } else if (c.syExpSettingIdInt.equals(34)) {
                if (litCatContainer != null) {
    				Iterator<CaLitCatCon> iter = litCatContainer.getValues();
    				while (iter.hasNext()) {
    					CaLitCatCon caLitCatCon = iter.next();
                        addToSaveString(sB,
                                        34,
                                        11,
                                        caLitCatCon.caLitCatIdInt.intValue());
    				}
                }
            } else if (c.syExpSettingIdInt.equals(27)) {
                if (mediaTypeOrdList != null) {
    				Iterator<Integer> iter = mediaTypeOrdList.getValues();
    				while (iter.hasNext()) {
    					Integer id = iter.next();
                        addToSaveString(sB,
                                        27,
                                        4,
                                        id.intValue());
    				}
                }
            } else if (c.syExpSettingIdInt.equals(29)) {
                if (ageOrdList != null) {
    				Iterator<String> iter = ageOrdList.getValues();
    				while (iter.hasNext()) {
    					String ageCode = iter.next();
                        addToSaveString(sB,
                                        29,
                                        6,
                                        ageCode);
    				}
                }
            } else if (c.syExpSettingIdInt.equals(25)) {
                if (locOrdTable != null) {
    				Iterator<CaDeptCon> iter = locOrdTable.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB,
                                        25,
                                        3,
                                        caDeptCon.getId());
    				}
                }
            } else if (c.syExpSettingIdInt.equals(31)) {
                if (publTypeOrdList != null) {
    				Iterator<CaDeptCon> iter = publTypeOrdList.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB,
                                        31,
                                        8,
                                        caDeptCon.getId());
    				}
                }
            } else if (c.syExpSettingIdInt.equals(35)) {
                if (sortUnitOrdTable != null) {
    				Iterator<CaDeptCon> iter = sortUnitOrdTable.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB,
                                        35,
                                        1,
                                        caDeptCon.getId());
    				}
                }
            } else if (c.syExpSettingIdInt.equals(28)) {
                if (langOrdList != null) {
    				Iterator<String> iter = langOrdList.getValues();
    				while (iter.hasNext()) {
    					String langId = iter.next();
                        addToSaveString(sB,
                                        28,
                                        5,
                                        langId);
    				}
                }
            } else if (c.syExpSettingIdInt.equals(36)) {
                if (availOrgTable != null) {
    				Iterator<CaDeptCon> iter = availOrgTable.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB,
                                        36,
                                        1,
                                        caDeptCon.getId());
    				}
                }
                if (availPremTable != null) {
    				Iterator<CaDeptCon> iter = availPremTable.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB,
                                        36,
                                        2,
                                        caDeptCon.getId());
    				}
                }
            } else if (c.syExpSettingIdInt.equals(26)) {
                if (stockOrgOrdTable != null) {
    				Iterator<CaDeptCon> iter = stockOrgOrdTable.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
    					// In the stock table, entries whose code is "org" get type 1 and all
    					// others get type 2.
    					if (caDeptCon.getCode().equals("org")) {
    						 addToSaveString(sB,
                                     26,
                                     1,
                                     caDeptCon.getId());
    					}
    					else {
                            addToSaveString(sB,
                                            26,
                                            2,
                                            caDeptCon.getId());

    					}
                    }
                }
            } else if (c.syExpSettingIdInt.equals(30)) {
                // A date range is saved only when both ends are set, as "from--to", for example
                // "a--b". A half-filled range is dropped.
                if (fromPublishDate != null && toPublishDate != null) {
                    String valueStr = fromPublishDate + "--" + toPublishDate;
                    addToSaveString(sB,
                                    30,
                                    7,
                                    valueStr);
                }
            } else if (c.syExpSettingIdInt.equals(37)) {
                if (fromPurchasesDate != null && toPurchasesDate != null) {
                    String valueStr = fromPurchasesDate + "--" + toPurchasesDate;
                    addToSaveString(sB,
                                    37,
                                    9,
                                    valueStr);
                }
            } else if (c.syExpSettingIdInt.equals(38)) {
                if (fromCreationDate != null && toCreationDate != null) {
                    String valueStr = fromCreationDate + "--" + toCreationDate;
                    addToSaveString(sB,
                                    38,
                                    9,
                                    valueStr);
                }
            } else if (c.syExpSettingIdInt.equals(39)) {
                if (fromModificationDate != null && toModificationDate != null) {
                    String valueStr = fromModificationDate + "--"
                                      + toModificationDate;
                    addToSaveString(sB,
                                    39,
                                    9,
                                    valueStr);
                }
            } else if (c.syExpSettingIdInt.equals(40)) {
                // Settings 40, 41 and 42 cannot be stored. When one holds a value, the user is
                // told once for that setting and nothing is appended.
                if (devLocationMarc != null) {
                    displayInfoDlg(getString("txt_cant_save_setting",
                                             c.nameStr));
                }
            } else if (c.syExpSettingIdInt.equals(41)) {
                if (noOfAvilEx != null) {
                    displayInfoDlg(getString("txt_cant_save_setting",
                                             c.nameStr));
                }
            } else if (c.syExpSettingIdInt.equals(42)) {
                if (noOfEx != null) {
                    displayInfoDlg(getString("txt_cant_save_setting",
                                             c.nameStr));
                }
            }
        }

        // Saving is committed at once. On success, the groups are reloaded, buttons are refreshed
        // and the modified flag is cleared. On an SQL error, the flag and buttons stay as they
        // were so the save can be retried, and the status line is cleared.
        try {
			searchParam.setDefaultSettings(sB.toString());
			dbConn.commit();
			fillParamTypeGroupsOrdTab();
			defaultFilterBtn.setEnabled(haveStandardFilter);
			getFilterBtn.setEnabled(paramTypeGroupsOrdTab.size() > 0);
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
     * Called when a Default Filter button is pressed.
     */
    void defaultFilterBtn_Action() {

    	// If several groups are flagged as default, the last one iterated wins. If none is
    	// flagged, the id stays null, so the tree is cleared and fillTree then adds nothing.
    	Integer defaultGroupId = null;
    	String expSettingGroupName = null;
		Iterator<CaAdvSearchParamGroupCon> it = paramTypeGroupsOrdTab.getValues();
		while (it.hasNext()) {
			CaAdvSearchParamGroupCon c = it.next();
			if (c.defaultGroup) {
	    		defaultGroupId = c.expSettingGroupId;
	    		expSettingGroupName = c.expSettingGroupName;
			}
		}

    	rootNodeName = expSettingGroupName;
        clearTree();
        fillTree(defaultGroupId);
    }

    /**
     * Fills the filter tree with the saved settings of the given group.
     */
    void fillTree(Integer expSettingGroupId) {

    	// A null group returns before the wait cursor is set or the root node is created.
    	if (expSettingGroupId == null) {
    		return;
    	}
        setWaitCursor();
        createRootNode();

        try {

            OrderedTable<Integer, CaUserExpSettingCon> expSetting = searchParam.getSettingsOrdTab(expSettingGroupId);

            String valueStr = null;
            Iterator<CaUserExpSettingCon> iter = expSetting.getValues();
			while (iter.hasNext()) {
				CaUserExpSettingCon userSetting = iter.next();
				Integer type = userSetting.getSyExpSettingId();
				// The position of the setting type in paramTypesOrdTab decides where the node is
				// placed in the tree.
				int index = paramTypesOrdTab.indexOf(type);
				CaAdvSearchParamCon pCon = paramTypesOrdTab.get(type);
				String paramTypeStr = pCon.nameStr;

                 if (type.intValue() == 24) {
                    // Ids for settings 24, 26 and 36 may belong to either table, so the org name
                    // is tried first and the prem name is the fallback.
                    valueStr = orgValuesICNTab.getNameById((Integer)userSetting.getParamValue());
                    if (valueStr == null) {
						valueStr = premValuesICNTab.getNameById((Integer)userSetting.getParamValue());
                    }
                    addOrgId(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 26) {
                    valueStr = orgValuesICNTab.getNameById((Integer)userSetting.getParamValue());
                    if (valueStr == null) {
						valueStr = premValuesICNTab.getNameById((Integer)userSetting.getParamValue());
                    }
                    addStockOrgId(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 36) {
                     valueStr = orgValuesICNTab.getNameById((Integer)userSetting.getParamValue());
                     if (valueStr == null) {
						valueStr = premValuesICNTab.getNameById((Integer)userSetting.getParamValue());
                     }
                    addAvailId(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 25) {
                     valueStr = locICNTab.getNameById((Integer)userSetting.getParamValue());
                     addLocationNode(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 27) {
					valueStr = mediaTypeICNTab.getNameById((Integer)userSetting.getParamValue());
                     addMediaNode(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 28) {
					valueStr = langICNTab.getNameById((String)userSetting.getParamValue());
                    addLangNode(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 29) {
                     valueStr = ageGroupOrdTab.get((String)userSetting.getParamValue());
                    addAgeNode(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 30) {
                     valueStr = (String)userSetting.getParamValue();
                     addPublishDate(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 37) {
                     valueStr = (String)userSetting.getParamValue();
                     addPurchaseDate(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 38) {
                     valueStr = (String)userSetting.getParamValue();
                     addCreationDate(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 39) {
                     valueStr = (String)userSetting.getParamValue();
                     addModificationDate(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 31) {
                     valueStr = publTypeICNTab.getNameById((Integer)userSetting.getParamValue());
                     addPublTypeNode(index, paramTypeStr, valueStr);

                } else if (type.intValue() == 33) {
             		// A catalogue type id that is absent from caCatTypeOrdTab ends in the general
             		// catch below and is only logged.
             		CatalogTypeCon catalogTypeCon = caCatTypeOrdTab.get((Integer)userSetting.getParamValue());
                    valueStr = catalogTypeCon.nameStr;
                    addCatTypeNode(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 34) {
            		CaLitCatCon caLitCatCon = caLitCategoryOrdTab.get((Integer)userSetting.getParamValue());
                    valueStr = caLitCatCon.nameStr;
                    addLitCatNode(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 35) {
                     valueStr = branchOrdTab.get((Integer)userSetting.getParamValue());
                    addSortUnitId(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 41) {
                    valueStr = (String)userSetting.getParamValue();
                    addLitCatNode(index, paramTypeStr, valueStr,(Integer) userSetting.getParamValue());
                } else if (type.intValue() == 42) {
                     valueStr = (String)userSetting.getParamValue();
                    addLitCatNode(index, paramTypeStr,
                                  valueStr,
                                  (Integer)userSetting.getParamValue());
				}
				logger.info("LEAF " + valueStr);
			}
            // The tree now matches what is stored, so the save buttons start disabled and the tree
            // counts as unmodified.
            saveBtn.setEnabled(false);
            saveAsBtn.setEnabled(false);
            treeIsModify = false;

        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
		catch (Exception e) {
			logger.warn(e);
		}
        // The status line is cleared only when a parent frame exists.
        if (getParentFrame() != null) {
            displayMsg(this, "");
        }
        // No node is selected after a reload, so delete starts disabled.
        delBtn.setEnabled(false);

        setDefaultCursor();
    }
}
