package se.obteza.humlan.catalogue;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaAdvSearchParam;
import se.obteza.humlan.database.ca.CaAdvSearchParamCon;
import se.obteza.humlan.database.ca.CaAdvSearchParamGroupCon;
import se.obteza.humlan.database.ca.CaDeptCon;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaStockCurCon;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.TotStockCurCon;
import se.obteza.humlan.database.ca.booking.CaBookingQueueCon;
import se.obteza.humlan.database.ca.index.CaIndexResCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * MainFrame - main window for advance searches
 */
public class AdvSearchFrame extends BookitJFrame
{
    private CaAdvSearchParam searchParam;
    private GetFilterJDialog getFilterDlg;
    private SaveFilterJDialog saveFilterDlg;
    private OrderedTable<String, String> ageGroupOrdTab;
    private OrderedTable<Integer, CatalogTypeCon> caCatTypeOrdTab;
    private IdCodeNameTable<Integer, String, String> mediaTypeICNTab;
    private OrderedTable<Integer, String> branchOrdTab;
    private OrderedTable<Integer, CaLitCatCon> caLitCategoryOrdTab;
    private OrderedTable<Integer, CaAdvSearchParamCon> paramTypesOrdTab;
    private OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab;
    private IdCodeNameTable<Integer, String, String> deptICNTab;
    private OrderedTable<String, String> codeTab;
    private IdCodeNameTable<String, String, String> langICNTab;
    private IdCodeNameTable<Integer, String, String> locICNTab;
    private IdCodeNameTable<Integer, String, String> publTypeICNTab;
    private SyUserCon userCon = null;

    private String pushAddBtnStr;
    private String btn_hide_facets;

    private Integer nbrOfHits = 0;
    private boolean beenToTabStock = false;
    private boolean beenToTabStockSum = false;
    private int[] currentSelectionint;
    private int currentRecint;
    private boolean haveStandardFilter = false;
    private boolean showMediaTypeFacet = true;
    private boolean showPublYearFacet = true;
    private boolean showLanguageFacet = false;
    private boolean showAuthorFacet = false;
    private boolean showLocMarcFacet = false;
    private boolean showExtSearchSuggestion = true;
    private boolean showIntSearchSuggestion = true;
    private boolean fuzzyZeroHitsBool = true;
    private Integer latestCatalogID = null;

    private String devLocationMarc;
    private OrderedTable<Integer, CaDeptCon> orgOrdTable;
    private OrderedTable<Integer, CaDeptCon> premOrdTable;
    private OrderedTable<Integer, CaDeptCon> availOrgTable;
    private OrderedTable<Integer, CaDeptCon> availPremTable;
    private OrderedTable<Integer, CaDeptCon> sortUnitOrdTable;
    private OrderedTable<Integer, CaDeptCon> stockOrgOrdTable;

    private String rootNodeName;
    private JTree settingsTree = new JTree();
    private BookitJComboBox paramChoice = new BookitJComboBox();
    private JComboBox<String> valueChoice = new JComboBox<String>();
    private AddJButton addBtn = new AddJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private JButton latestCatalogBtn = new DefaultActionButton();

    private JTabbedPane searchTabPnl = new JTabbedPane();
    private JPanel facetPanel = new JPanel();
    private JTextField rowTxtFld = new JTextField();
    private JTextField nbrOfHitsTxtFld = new JTextField();

    private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
    private JComboBox<String> branchChoice = new JComboBox<String>();

    private JButton getAllHitsBtn = new DefaultActionButton();

    private JButton hideShowFacetsBtn = new DefaultActionButton();
    private JScrollPane facetMediaTypeScrollPane = null;
    private JScrollPane facetPublYearScrollPane = null;
    private JScrollPane facetLanguageScrollPane = null;
    private JScrollPane facetAuthorScrollPane = null;
    private JScrollPane facetLocMarcScrollPane = null;

    BookitJTable<String, CaIndexResCon> indexTable;
    BookitJTable<Integer, TotStockCurCon> totStockTable;
    BookitJTable<Integer, CaBookingQueueCon> queueTable;


    HitListDragList<Integer, CaSearchResCon> hitListTable;
    StockMultiList<Integer, CaStockCurCon> stockTable;
    OrderedTableModel<String, CaIndexResCon> indexTableModel;
    OrderedTableModel<Integer, CaSearchResCon> hitListTableModel;
    ListTableModel<Integer, CaStockCurCon> stockTableModel;
    OrderedTableModel<Integer, SearchHistoryCon> searchHistTableModel;


    public void updateFacetSetting(SyUserCon userCon)
    {
        // A null userCon leaves every facet setting and the hit-list sort order unchanged.
        if (userCon != null)
        {
            this.userCon = userCon;
            showMediaTypeFacet = userCon.facetMediaTypeBool;
            showPublYearFacet = userCon.facetPublYearBool;
            showLanguageFacet = userCon.facetLanguageBool;
            showAuthorFacet = userCon.facetAuthorBool;
            showLocMarcFacet = userCon.facetLocMarcBool;

            showExtSearchSuggestion = userCon.extSearchSuggestion;
            showIntSearchSuggestion = userCon.intSearchSuggestion;
            fuzzyZeroHitsBool = userCon.fuzzyZeroHitsBool;

            facetMediaTypeScrollPane.setVisible(showMediaTypeFacet);
            facetPublYearScrollPane.setVisible(showPublYearFacet);
            facetLanguageScrollPane.setVisible(showLanguageFacet);
            facetAuthorScrollPane.setVisible(showAuthorFacet);
            facetLocMarcScrollPane.setVisible(showLocMarcFacet);

            // When every facet is switched off, both the panel and the toggle button are hidden.
            if ((!showMediaTypeFacet) && (!showPublYearFacet) && (!showLanguageFacet) && (!showAuthorFacet)
                    && (!showLocMarcFacet))
            {
                if (facetPanel.isVisible())
                    facetPanel.setVisible(false);
                hideShowFacetsBtn.setVisible(false);
            }
            // The panel is reshown only if the button was hidden, which means all facets were off
            // before. Otherwise the panel's current hidden or shown state is kept as the user left
            // it.
            if (((showMediaTypeFacet) || (showPublYearFacet) || (showLanguageFacet) || (showAuthorFacet)
                    || (showLocMarcFacet)) && (!hideShowFacetsBtn.isVisible()))

            {
                hideShowFacetsBtn.setVisible(true);
                facetPanel.setVisible(true);
                hideShowFacetsBtn.setText(btn_hide_facets);
            }
            // The hit-list sort order is kept in GlobalParams, so it applies outside this frame
            // too.
            GlobalParams.sortOrderHitlist = userCon.sortOrderHitList;
        }
    }


    private void closeGetFilterDlg()
    {
        getFilterDlg.setVisible(false);
        getFilterDlg.setDefaultCursor();
        setDefaultCursor();
        if (getFilterDlg != null)
        {
            getFilterDlg.close();
            getFilterDlg = null;
        }
        requestFocusInWindow(settingsTree);
        toFront();
    }


    /************************* saveFilterDlg ***********************/
    public void saveFilterCallback(String expSettingGroupName)
    {
        // A null name closes the dialog without saving anything.
        if (expSettingGroupName != null)
        {
            Integer settingGroupID;
            try
            {
                // Record the new groupName & Id in the Database.
                settingGroupID = searchParam.settingsGroupInsert(expSettingGroupName,
                        (paramTypeGroupsOrdTab.size() == 0) ? true : false);
                // The new id must be current before saveBtn_Action runs, so the parameters are
                // stored under this group.
                searchParam.setCurrSettingGroupId(settingGroupID);
            } catch (SQLException sE)
            {
                displayExceptionDlg(sE);
                closeSaveFilterDlg();
                return;
            }
            saveBtn_Action();
            rootNodeName = expSettingGroupName;
            // The tree is rebuilt under the new group name, which becomes the root node's label.
            clearTree();
            fillTree(settingGroupID);
        }
        closeSaveFilterDlg();
    }


    private void closeSaveFilterDlg()
    {
        saveFilterDlg.setVisible(false);
        saveFilterDlg.setDefaultCursor();
        setDefaultCursor();
        if (saveFilterDlg != null)
        {
            saveFilterDlg.close();
            saveFilterDlg = null;
        }

        requestFocusInWindow(settingsTree);
        toFront();
    }


    /**
     * Leaves only the "no choice" entry. The list is hidden during the change and made visible
     * again afterwards.
     */
    private void clearValueChoice()
    {
        valueChoice.setVisible(false);
        valueChoice.removeAllItems();
        valueChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        valueChoice.setVisible(true);
    }


    /**
     * Fills the value choice for the selected parameter, keyed by SyExpSetting id.
     */
    private void fillValueChoice()
    {
        clearValueChoice();
        valueChoice.setVisible(false);
        // The list is hidden while it is repopulated and shown again at the end. Keys that match
        // none of the branches keep only the "no choice" entry added by clearValueChoice.
        if (paramChoice.getSelectedKey() == 25)
        {
            Enumeration<String> enu = locICNTab.names();
            while (enu.hasMoreElements())
            {
                String name = (String) enu.nextElement();
                valueChoice.addItem(name);
            }
        }
        else if ((paramChoice.getSelectedKey() == 24) || (paramChoice.getSelectedKey() == 26)
                || (paramChoice.getSelectedKey() == 36))
        {
            // The entries are looked up in codeTab by department code, so the texts shown come
            // from codeTab, not from deptICNTab itself.
            Enumeration<String> enu = deptICNTab.codes();
            while (enu.hasMoreElements())
            {
                String code = (String) enu.nextElement();
                valueChoice.addItem(codeTab.get(code));
            }
        }
        else if (paramChoice.getSelectedKey() == 35)
        {
            Enumeration<String> enu = branchOrdTab.elements();
            while (enu.hasMoreElements())
            {
                String branchStr = (String) enu.nextElement();
                valueChoice.addItem(branchStr);
            }
        }

        else if (paramChoice.getSelectedKey() == 27)
        {
            Enumeration<String> enu = mediaTypeICNTab.names();
            while (enu.hasMoreElements())
            {
                String name = (String) enu.nextElement();
                valueChoice.addItem(name);
            }
        }
        else if (paramChoice.getSelectedKey() == 28)
        {
            Enumeration<String> enu = langICNTab.names();
            while (enu.hasMoreElements())
            {
                String name = (String) enu.nextElement();
                valueChoice.addItem(name);
            }
        }
        else if (paramChoice.getSelectedKey() == 30)
        {
            // Free-text parameters replace the "no choice" entry with a prompt to press the add
            // button, and enable that button, because there is no list to pick from.
            valueChoice.removeAllItems();
            valueChoice.addItem(pushAddBtnStr);
            addBtn.setEnabled(true);
        }
        else if (paramChoice.getSelectedKey() == 31)
        {
            Enumeration<String> enu = publTypeICNTab.names();
            while (enu.hasMoreElements())
            {
                String name = (String) enu.nextElement();
                valueChoice.addItem(name);
            }
        }
        else if (paramChoice.getSelectedKey() == 29)
        {
            Enumeration<String> enu = ageGroupOrdTab.elements();
            while (enu.hasMoreElements())
            {
                String name = (String) enu.nextElement();
                valueChoice.addItem(name);
            }
        }
        else if (paramChoice.getSelectedKey() == 33)
        {
            Iterator<CatalogTypeCon> iter = caCatTypeOrdTab.getValues();
            while (iter.hasNext())
            {
                CatalogTypeCon catalogTypeCon = (CatalogTypeCon) iter.next();
                valueChoice.addItem(catalogTypeCon.nameStr);
            }
        }
        else if (paramChoice.getSelectedKey() == 34)
        {
            Iterator<CaLitCatCon> it = caLitCategoryOrdTab.getValues();
            while (it.hasNext())
            {
                CaLitCatCon caLitCatCon = (CaLitCatCon) it.next();
                valueChoice.addItem(caLitCatCon.nameStr);
            }
        }
        else if (paramChoice.getSelectedKey() == 37)
        {
            valueChoice.removeAllItems();
            valueChoice.addItem(pushAddBtnStr);
            addBtn.setEnabled(true);
        }
        else if (paramChoice.getSelectedKey() == 38)
        {
            valueChoice.removeAllItems();
            valueChoice.addItem(pushAddBtnStr);
            addBtn.setEnabled(true);
        }
        else if (paramChoice.getSelectedKey() == 39)
        {
            valueChoice.removeAllItems();
            valueChoice.addItem(pushAddBtnStr);
            addBtn.setEnabled(true);
        }
        else if (paramChoice.getSelectedKey() == 40)
        {
            valueChoice.removeAllItems();
            valueChoice.addItem(pushAddBtnStr);
            addBtn.setEnabled(true);
        }
        else if (paramChoice.getSelectedKey() == 41)
        {
            valueChoice.removeAllItems();
            valueChoice.addItem(pushAddBtnStr);
            addBtn.setEnabled(true);
        }
        else if (paramChoice.getSelectedKey() == 42)
        {
            valueChoice.removeAllItems();
            valueChoice.addItem(pushAddBtnStr);
            addBtn.setEnabled(true);
        }
        valueChoice.setEnabled(true);
        valueChoice.setVisible(true);
    }


    /**
     * Resets both choice lists, with the add and delete buttons disabled, until a parameter is
     * picked.
     */
    private void clearParamChoice()
    {
        paramChoice.setVisible(false);
        paramChoice.removeAllItems();
        paramChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        paramChoice.setVisible(true);
        addBtn.setEnabled(false);
        delBtn.setEnabled(false);
        valueChoice.removeAllItems();
        valueChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        valueChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        valueChoice.setEnabled(false);
    }


    private void fillParamChoice()
    {
        // clearParamChoice leaves a single "no choice" entry with a null key, so that entry stays
        // first, ahead of the parameter types added below.
        clearParamChoice();
        paramChoice.setVisible(false);
        int currTab = searchTabPnl.getSelectedIndex();
        // On tabs 4 and 5 only the parameters with setting id 26 or 35 are offered; every other
        // tab lists all parameter types.
        boolean onlyStock = (currTab == 4) || (currTab == 5);
        Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();
        while (it.hasNext())
        {
            CaAdvSearchParamCon c = (CaAdvSearchParamCon) it.next();
            if (onlyStock)
            {
                if (c.syExpSettingIdInt.equals(26) == true || c.syExpSettingIdInt.equals(35) == true)
                    paramChoice.addItem(c.syExpSettingIdInt, c.nameStr);
            } else
                paramChoice.addItem(c.syExpSettingIdInt, c.nameStr);
        }
        paramChoice.setVisible(true);
    }


    /**
     * Reads the parameter groups from the database and records whether
     * one of them is a default group.
     */
    private void fillParamTypeGroupsOrdTab() throws SQLException
    {
        CaAdvSearchParamGroupCon c;
        // haveStandardFilter is reset before the scan so it reflects only the groups just read. It
        // becomes true if any group is marked as the default.
        paramTypeGroupsOrdTab = null;
        paramTypeGroupsOrdTab = searchParam.getAllParamTypeGroups();
        haveStandardFilter = false;
        Iterator<CaAdvSearchParamGroupCon> it = paramTypeGroupsOrdTab.getValues();
        while (it.hasNext())
        {
            c = (CaAdvSearchParamGroupCon) it.next();
            if (c.defaultGroup)
            {
                haveStandardFilter = true;
            }
        }
    }


    private void setEnabelForTabs()
    {
        searchTabPnl.setEnabledAt(0, true);
        if (indexTableModel.getRowCount() > 0)
        {
            searchTabPnl.setEnabledAt(1, true);
        } else
        {
            searchTabPnl.setEnabledAt(1, false);
        }
        if (searchHistTableModel.getRowCount() > 0)
        {
            searchTabPnl.setEnabledAt(2, true);
        } else
        {
            searchTabPnl.setEnabledAt(2, false);
        }
        // The record-level tabs 3 to 6 need a non-empty hit list with at least one selected row.
        // Tab 6 is enabled only when the "bi" restriction does not apply, but it is always
        // disabled in the else branch.
        if (hitListTableModel.getRowCount() > 0 && hitListTable.getSelectedRows().length >= 1)
        {
            searchTabPnl.setEnabledAt(3, true);
            searchTabPnl.setEnabledAt(4, true);
            searchTabPnl.setEnabledAt(5, true);
            if (!isRestricted("bi"))
            {
                searchTabPnl.setEnabledAt(6, true);
            }
        } else
        {
            searchTabPnl.setEnabledAt(3, false);
            searchTabPnl.setEnabledAt(4, false);
            searchTabPnl.setEnabledAt(5, false);
            searchTabPnl.setEnabledAt(6, false);
        }
        setTabPanel(searchTabPnl);
    }


    private void fillIndexMList(OrderedTable<String, CaIndexResCon> resOrdTab, boolean resetTable)
    {
        if (resetTable)
        {
            indexTable.clear();
            indexTableModel.setData(resOrdTab);
        } else
            indexTableModel.addRows(resOrdTab);
    }


    private void fillHitList(OrderedTable<Integer, CaSearchResCon> resAList, int baseRow)
    {
        // A baseRow of 0 starts a new result set and replaces the data. Any other value appends a
        // further page of hits to the rows already shown.
        if (baseRow == 0)
        {
            hitListTableModel.setData(resAList);
            hitListTable.reFreshShowCol();
        } else
            hitListTableModel.addRows(resAList);
        // Sorting is switched on only once every hit has been fetched, so sorting a partial list
        // cannot mix the order of later pages. Until then the fetch-all button stays enabled and
        // the row field disabled.
        if (hitListTable.getNumberOfRows() == nbrOfHits.intValue())
        {
            try
            {
                hitListTable.toggleSorting(true);
            } catch (Exception e)
            {
            }
            getAllHitsBtn.setEnabled(false);
            rowTxtFld.setEnabled(true);
        } else
        {
            getAllHitsBtn.setEnabled(true);
            rowTxtFld.setEnabled(false);
        }
    }


    private void fillStockList(List<CaStockCurCon> res, CaSearchResCon sCon)
    {
        // The table is cleared before new data is set. The catalogue id, title number, title and
        // author are taken from the selected hit, sCon, for use by the stock table.
        stockTable.clear();
        stockTableModel.setData(res);
        stockTable.reFreshShowCol();
        stockTable.setCatalogId(sCon.catIdInt);
        stockTable.setTitleNbrStr(sCon.titleNoStr);
        stockTable.setTitleStr(sCon.titleStr);
        stockTable.setAuthorStr(sCon.authorStr);
    }


    private void clearLists()
    {
        // Resets all per-search state, including stock and summary visit flags, selection and the
        // latest catalogue id, so that nothing from the previous search is carried over.
        hitListTable.clear();
        hitListTable.toggleSorting(false);
        getAllHitsBtn.setEnabled(false);
        rowTxtFld.setEnabled(true);
        nbrOfHitsTxtFld.setText("");
        stockTable.clear();
        totStockTable.clear();
        queueTable.clear();
        branchChoice.setSelectedIndex(-1); // Nothing selected!
        catRecordJEditPane.setText("");
        currentSelectionint = new int[0];
        currentRecint = 0;
        beenToTabStock = false;
        beenToTabStockSum = false;
        latestCatalogID = null;
        latestCatalogBtn.setEnabled(false);
    }


    /**
     * Method that gets The organisation and prem codes
     */
    private String getOrgPremCodes()
    {
        if (orgOrdTable == null && premOrdTable == null)
        {
            return null;
        }
        StringBuilder sB = new StringBuilder();
        if (orgOrdTable != null)
        {
            Iterator<CaDeptCon> iter = orgOrdTable.getValues();
            while (iter.hasNext())
            {
                CaDeptCon caDeptCon = (CaDeptCon) iter.next();
                sB.append(caDeptCon.getCode());
                sB.append(",");
            }
        }
        if (premOrdTable != null)
        {
            Iterator<CaDeptCon> iter = premOrdTable.getValues();
            while (iter.hasNext())
            {
                CaDeptCon caDeptCon = (CaDeptCon) iter.next();
                sB.append(caDeptCon.getCode());
                sB.append(",");
            }
        }
        return sB.toString();
    }


    /**
     * Method that gets The organisation codes
     */
    private String getOrgCodes()
    {
        // This returns an empty string rather than null when only premOrdTable is set, because the
        // null test looks at both tables.
        if (orgOrdTable == null && premOrdTable == null)
        {
            return null;
        }
        StringBuilder sB = new StringBuilder();
        if (orgOrdTable != null)
        {
            Iterator<CaDeptCon> iter = orgOrdTable.getValues();
            while (iter.hasNext())
            {
                CaDeptCon caDeptCon = (CaDeptCon) iter.next();
                sB.append(caDeptCon.getCode());
                sB.append(",");
            }
        }
        return sB.toString();
    }


    /**
     * Unlike getOrgCodes, this returns null whenever premOrdTable is null, whatever the state of
     * orgOrdTable.
     */
    private String getPremCodes()
    {
        if (premOrdTable != null)
        {
            StringBuilder sB = new StringBuilder();
            Iterator<CaDeptCon> iter = premOrdTable.getValues();
            while (iter.hasNext())
            {
                CaDeptCon caDeptCon = (CaDeptCon) iter.next();
                sB.append(caDeptCon.getCode());
                sB.append(",");
            }
            return sB.toString();
        }
        return null;
    }


    /**
     * Method that gets The location marc codes, with '*' replaced by '%'
     */
    private String getDevLocationMarc()
    {
        String tempStr = null;
        // The '*' wildcard entered by the user is turned into '%', the wildcard used in SQL LIKE
        // patterns. A null value stays null.
        if (devLocationMarc != null)
            tempStr = devLocationMarc.replace('*', '%');
        return tempStr;
    }


    /**
     * Method that gets the availability
     */
    private String getAvailableCodes()
    {
        if (availOrgTable != null)
        {
            StringBuilder sB = new StringBuilder();
            Iterator<CaDeptCon> iter = availOrgTable.getValues();
            while (iter.hasNext())
            {
                CaDeptCon caDeptCon = (CaDeptCon) iter.next();
                sB.append(caDeptCon.getCode());
                sB.append(",");
            }
            return sB.toString();
        } else if (availPremTable != null)
        {
            StringBuilder sB = new StringBuilder();
            Iterator<CaDeptCon> iter = availPremTable.getValues();
            while (iter.hasNext())
            {
                CaDeptCon caDeptCon = (CaDeptCon) iter.next();
                sB.append(caDeptCon.getCode());
                sB.append(",");
            }
            return sB.toString();
        }

        return null;
    }


    /**
     * Method that will handle to get OrgIds
     */
    private void getOrgsIDForBookCollection(StringBuilder accountCodes, StringBuilder unitCodes,
                                            StringBuilder premCodes)
    {
        if (stockOrgOrdTable != null)
        {
            Iterator<CaDeptCon> iter = stockOrgOrdTable.getValues();
            while (iter.hasNext())
            {
                CaDeptCon caDeptCon = (CaDeptCon) iter.next();
                if (caDeptCon.getCode().equals("org"))
                {
                    if (isAccount(caDeptCon.getId()))
                    {
                        accountCodes.append(caDeptCon.getId());
                        accountCodes.append(",");
                    } else
                    {
                        unitCodes.append(caDeptCon.getId());
                        unitCodes.append(",");
                    }
                } else if (caDeptCon.getCode().equals("prem"))
                {
                    premCodes.append(caDeptCon.getId());
                    premCodes.append(",");
                }
            }
        }

    }


    /**
     * Method that will handle to get the sorted unit ids, with the given unit first
     */

    private void getSortOrgsIDForBookCollection(StringBuilder sortUnitCodes, String firstUnintStr)
    {
        if (sortUnitOrdTable != null)
        {
            if (firstUnintStr != null)
            {
                Iterator<CaDeptCon> iter = sortUnitOrdTable.getValues();
                while (iter.hasNext())
                {
                    CaDeptCon caDeptCon = (CaDeptCon) iter.next();
                    if (caDeptCon.getCode().equals(firstUnintStr))
                    {
                        sortUnitCodes.append(caDeptCon.getId());
                        sortUnitCodes.append(",");
                    }
                }
                // A fresh iterator is needed because the first pass used up the previous one. This
                // second pass skips the matching codes so no id appears twice.
                iter = sortUnitOrdTable.getValues();
                while (iter.hasNext())
                {
                    CaDeptCon caDeptCon = (CaDeptCon) iter.next();
                    if (!caDeptCon.getCode().equals(firstUnintStr))
                    {
                        sortUnitCodes.append(caDeptCon.getId());
                        sortUnitCodes.append(",");
                    }
                }

            } else
            {
                Iterator<CaDeptCon> iter = sortUnitOrdTable.getValues();
                while (iter.hasNext())
                {
                    CaDeptCon caDeptCon = (CaDeptCon) iter.next();
                    sortUnitCodes.append(caDeptCon.getId());
                    sortUnitCodes.append(",");
                }
            }
        }

    }
}
