package se.obteza.humlan.catalogue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.ListSelectionModel;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaStockCurCon;
import se.obteza.humlan.database.ca.FacetsCon;
import se.obteza.humlan.database.ca.GroupByCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for advanced catalogue search: a hit list, the stock of the selected hit, and five facet
 * tables whose selected values narrow the current CCL query.
 */
public class AdvSearchFrame extends BookitJFrame {

    /**
     * When true, the stock table gets an eleventh column (index 10) for the floating flag. Column
     * widths, the renderer and the identifier all depend on this, so they must change together.
     */
    private boolean MODULE_FLOATING_LOC = false;

    /**
     * When true, a null read order is shown as 9999 in hit list column 8.
     */
    private boolean readOrderNotNull = true;

    /**
     * The query of the current search. It becomes the base for facet narrowing.
     */
    private String CclQuery;

    /**
     * Base query that facet clauses are appended to. It is taken from CclQuery only while no facet
     * has been applied yet.
     */
    private String CclQueryForFacets;

    private FacetsCon facetsCon;

    /**
     * Facet clauses applied so far, in the order they were added. Each facet search appends to
     * this list, so narrowing builds on earlier narrowing.
     */
    private List<String> facetList = new ArrayList<String>();

    /**
     * Enabled once a facet search has run.
     */
    private JButton backBtn = new DefaultActionButton();

    // table
    BookitJTable<Integer, GroupByCon> facetMediaTypeTable;
    BookitJTable<Integer, GroupByCon> facetPublYearTable;
    BookitJTable<Integer, GroupByCon> facetLanguageTable;
    BookitJTable<Integer, GroupByCon> facetAuthorTable;
    BookitJTable<Integer, GroupByCon> facetLocMarcTable;

    private String[] hitListHeaders;
    private String[] stockHeaders;

    private String[] facetMediaTypeHeaders;
    private String[] facetPublYearHeaders;
    private String[] facetLanguageHeaders;
    private String[] facetAuthorHeaders;
    private String[] facetLocMarcHeaders;

    private String[] hitListHeadersTooltip;
    private String[] stockHeadersTooltip;

    /**
     * Model for the hit list. Column indexes here must match hitListHeaders and
     * hitListHeadersTooltip.
     */
    private OrderedTableModel<Integer, CaSearchResCon> createHitListTableModel() {
        return new OrderedTableModel<Integer, CaSearchResCon>(new OrderedTable<Integer, CaSearchResCon>(), hitListHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                CaSearchResCon caSearchResCon = getAt(rowIndex);
                if (caSearchResCon == null) {
                    return null;
                }

                Object obj = null;
                switch (columnIndex) {
                    case 0:
                        obj = caSearchResCon.rowNoInt;
                        break;
                    case 1:
                        obj = caSearchResCon.locMarcStr;
                        break;
                    case 2:
                        obj = caSearchResCon.authorStr;
                        break;
                    case 3:
                        obj = caSearchResCon.titleStr;
                        break;
                    case 4:
                        obj = caSearchResCon.editionStr;
                        break;
                    case 5:
                        obj = caSearchResCon.publishDateStr;
                        break;
                    case 6:
                        // A null copy count is treated like zero, so the tick column always gets a
                        // Boolean and never null.
                        if (caSearchResCon.nofAvailableCopies != null && caSearchResCon.nofAvailableCopies > 0) {
                            obj = true;
                        } else {
                            obj = false;
                        }
                        break;
                    case 7:
                        obj = caSearchResCon.mediaTypeName;
                        break;
                    case 8:
                        // setting read order to a large value if null
                        // so it will be sorted properly.
                        if (caSearchResCon.readOrder == null && readOrderNotNull) {
                            // 9999 sorts after any real read order, so hits without one end up
                            // last. getTooltipText depends on this exact value.
                            obj = 9999;
                        } else {
                            obj = caSearchResCon.readOrder; // sorting on int
                        }
                        break;
                    case 9:
                        obj = caSearchResCon.illbool;
                        break;
                }

                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                if (colIndex == 9 || colIndex == 6) {
                    // No tooltip for the tick columns.
                    return null;
                } else if (colIndex == 8) {
                    // Column 8 holds an Integer, so the text for the 9999 placeholder is "9999".
                    // This check must match the value set in getValueAt.
                    String readOrderStr = super.getTooltipText(rowIndex, colIndex);
                    if (readOrderStr.equals("9999")) {
                        // Placeholder value for a missing read order, no tooltip.
                        return null;
                    }

                    return readOrderStr;
                }

                return super.getTooltipText(rowIndex, colIndex);
            }

            @Override
            public String getHeadToolTipText(int colIndex) {
                // Indexed directly, so hitListHeadersTooltip needs an entry for every column.
                return hitListHeadersTooltip[colIndex];
            }
        };
    }

    /**
     * Builds the stock table. Enter, selection changes and F9 are received as property changes
     * from the table, not as Swing actions.
     */
    private StockMultiList<Integer, CaStockCurCon> createStockTable(BookitJTableModel<Integer, CaStockCurCon> model) {
        final StockMultiList<Integer, CaStockCurCon> table = new StockMultiList<Integer, CaStockCurCon>(model);

        // when the user presses an enter.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    stockMultiList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    stockMultiList_ItemStateChanged();
                } else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
                    // commit runs only when the show/hide column dialog reports a change.
                    if (table.showHideColumnDlg()) {
                        commit();
                    }
                }
            }
        });
        // Each width list has one entry per column: 11 with the floating column, 10 without. A
        // length that does not match the model's column count would leave columns unsized.
        if (MODULE_FLOATING_LOC) {
            table.setPreferredColumnWidths(Arrays.asList(new Integer[]{121, 77, 18, 58, 44, 50, 70, 55, 92, 18, 18}));
        } else {
            table.setPreferredColumnWidths(Arrays.asList(new Integer[]{139, 77, 18, 58, 44, 50, 70, 55, 92, 18}));
        }

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Column 9 is the note flag and column 10 the floating flag. Both are Booleans drawn as
        // ticks.
        table.getColumnModel().getColumn(9).setCellRenderer(new BooleanTickTableCellRenderer());
        if (MODULE_FLOATING_LOC) {
            table.getColumnModel().getColumn(10).setCellRenderer(new BooleanTickTableCellRenderer());
        }

        // This runs before the identifiers are set and before initHideColumn. Keep that order when
        // adding columns.
        table.initShowProperties();

        // The identifiers name the columns for the saved show/hide state under "STOCK_TABLE".
        // Renaming one loses the stored setting for that column.
        table.getColumnModel().getColumn(0).setIdentifier("COL_STOCK_PREMISES_NAME");
        table.getColumnModel().getColumn(1).setIdentifier("COL_STOCK_CA_LOC_NAME");
        table.getColumnModel().getColumn(2).setIdentifier("COL_STOCK_CA_COPY_TYPE_CODE");
        table.getColumnModel().getColumn(3).setIdentifier("COL_STOCK_CI_CAT_NAME");
        table.getColumnModel().getColumn(4).setIdentifier("COL_STOCK_LOC_MARC");
        table.getColumnModel().getColumn(5).setIdentifier("COL_STOCK_STATUS");
        table.getColumnModel().getColumn(6).setIdentifier("COL_STOCK_DATE");
        table.getColumnModel().getColumn(7).setIdentifier("COL_STOCK_PUBLISH_NO");
        table.getColumnModel().getColumn(8).setIdentifier("COL_STOCK_TITLE_LABEL");
        table.getColumnModel().getColumn(9).setIdentifier("COL_STOCK_NOTE");
        if (MODULE_FLOATING_LOC) {
            // Column 10 exists only with the floating module. Setting its identifier without the
            // module would address a column that does not exist.
            table.getColumnModel().getColumn(10).setIdentifier("COL_STOCK_FLOATING");
        }

        table.initHideColumn(this, "STOCK_TABLE", stockHeadersTooltip);

        // Users may reorder the columns, so code must read columns by identifier or model index,
        // not by view position.
        table.getTableHeader().setReorderingAllowed(true);

        return table;
    }

    /**
     * Model for the stock table. Column 10 is read only when the floating column is present.
     */
    private ListTableModel<Integer, CaStockCurCon> createStockTableModel() {
        return new ListTableModel<Integer, CaStockCurCon>(new ArrayList<CaStockCurCon>(), stockHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                CaStockCurCon stockCon = getAt(rowIndex);
                if (stockCon == null) {
                    return null;
                }

                Object obj = null;
                switch (columnIndex) {
                    case 0:
                        obj = stockCon.gePremisesNameStr;
                        break;
                    case 1:
                        obj = stockCon.caLocNameStr;
                        break;
                    case 2:
                        obj = stockCon.caCopyTypeCode;
                        break;
                    case 3:
                        obj = stockCon.ciCatNameStr;
                        break;
                    case 4:
                        obj = stockCon.locationMarcStr;
                        break;
                    case 5:
                        obj = stockCon.statusStr;
                        break;
                    case 6:
                        obj = stockCon.dueDateTimeStr;
                        break;
                    case 7:
                        obj = stockCon.publishNoStr;
                        break;
                    case 8:
                        obj = stockCon.caCopyLabelStr;
                        break;
                    case 9:
                        // Boolean shown as a tick. See the renderer setup in createStockTable.
                        obj = stockCon.noteExistsbool;
                        break;
                    case 10:
                        obj = stockCon.floating;
                        break;
                }

                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // Column does not use tooltip
                if (colIndex == 9 || colIndex == 10) {
                    return null;
                } else if (colIndex == 8) {
                    // Show all labels of the copy.
                    CaStockCurCon stockCon = getAt(rowIndex);
                    // Column 8 shows a single copy label, while its tooltip lists every label of
                    // the copy.
                    return getAllLabels(stockCon.caCopyLabelStr);
                } else {
                    CaStockCurCon stockCon = getAt(rowIndex);
                    // For rows whose copy type id is 8, every column except 8, 9 and 10 shows the
                    // copy note as its tooltip instead of the cell text.
                    if (stockCon != null && stockCon.caCopyTypeId == 8) {
                        // Copy type 8 shows the copy note as tooltip
                        return getCopyNote(stockCon.caCopyIdStr);
                    }
                    return super.getTooltipText(rowIndex, colIndex);
                }

            }

            @Override
            public String getHeadToolTipText(int colIndex) {
                // Indexed directly, so stockHeadersTooltip needs an entry for every stock column,
                // including column 10 when it is shown.
                return stockHeadersTooltip[colIndex];
            }
        };
    }

    /**
     * Facet table for media types. Enter runs the facet search over the selections in all five
     * facet tables, not just this one.
     */
    private BookitJTable<Integer, GroupByCon> createFacetMediaTypeTable(BookitJTableModel<Integer, GroupByCon> model) {
        final BookitJTable<Integer, GroupByCon> table = new BookitJTable<Integer, GroupByCon>(model);

        // when the user selects and press an enter.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    facetTable_actionPerformed();
                }
            }
        });

        // Several rows can be selected, and all of them go into one clause for this facet.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{90, 15}));

        return table;
    }

    /**
     * Two columns: the group name, then the number of hits for that group.
     */
    private OrderedTableModel<Integer, GroupByCon> createFacetMediaTypeTableModel() {
        return new OrderedTableModel<Integer, GroupByCon>(new OrderedTable<Integer, GroupByCon>(), facetMediaTypeHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                GroupByCon groupByCon = getAt(rowIndex);
                if (groupByCon == null) {
                    return null;
                }

                Object obj = null;
                switch (columnIndex) {
                    case 0:
                        obj = groupByCon.getGroupByName();
                        break;
                    case 1:
                        obj = groupByCon.getNofHits();
                        break;
                }

                return obj;
            }
        };
    }

    /**
     * Facet table for publication years. It is wired like the media type table.
     */
    private BookitJTable<Integer, GroupByCon> createFacetPublYearTable(BookitJTableModel<Integer, GroupByCon> model) {
        final BookitJTable<Integer, GroupByCon> table = new BookitJTable<Integer, GroupByCon>(model);

        // when the user selects and press an enter.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    facetTable_actionPerformed();
                }
            }
        });

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{90, 15}));

        return table;
    }

    private OrderedTableModel<Integer, GroupByCon> createFacetPublYearTableModel() {
        return new OrderedTableModel<Integer, GroupByCon>(new OrderedTable<Integer, GroupByCon>(), facetPublYearHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                GroupByCon groupByCon = getAt(rowIndex);
                if (groupByCon == null) {
                    return null;
                }

                Object obj = null;
                switch (columnIndex) {
                    case 0:
                        obj = groupByCon.getGroupByName();
                        break;
                    case 1:
                        obj = groupByCon.getNofHits();
                        break;
                }

                return obj;
            }
        };
    }

    /**
     * Facet table for languages. It is wired like the media type table.
     */
    private BookitJTable<Integer, GroupByCon> createFacetLanguageTable(BookitJTableModel<Integer, GroupByCon> model) {
        final BookitJTable<Integer, GroupByCon> table = new BookitJTable<Integer, GroupByCon>(model);

        // when the user selects and press an enter.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    facetTable_actionPerformed();
                }
            }
        });

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{90, 15}));

        return table;
    }

    private OrderedTableModel<Integer, GroupByCon> createFacetLanguageTableModel() {
        return new OrderedTableModel<Integer, GroupByCon>(new OrderedTable<Integer, GroupByCon>(), facetLanguageHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                GroupByCon groupByCon = getAt(rowIndex);
                if (groupByCon == null) {
                    return null;
                }

                Object obj = null;
                switch (columnIndex) {
                    case 0:
                        obj = groupByCon.getGroupByName();
                        break;
                    case 1:
                        obj = groupByCon.getNofHits();
                        break;
                }

                return obj;
            }
        };
    }

    /**
     * Facet table for authors. It is wired like the media type table.
     */
    private BookitJTable<Integer, GroupByCon> createFacetAuthorTable(BookitJTableModel<Integer, GroupByCon> model) {
        final BookitJTable<Integer, GroupByCon> table = new BookitJTable<Integer, GroupByCon>(model);

        // when the user selects and press an enter.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    facetTable_actionPerformed();
                }
            }
        });

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{90, 15}));

        return table;
    }

    private OrderedTableModel<Integer, GroupByCon> createFacetAuthorTableModel() {
        return new OrderedTableModel<Integer, GroupByCon>(new OrderedTable<Integer, GroupByCon>(), facetAuthorHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                GroupByCon groupByCon = getAt(rowIndex);
                if (groupByCon == null) {
                    return null;
                }

                Object obj = null;
                switch (columnIndex) {
                    case 0:
                        obj = groupByCon.getGroupByName();
                        break;
                    case 1:
                        obj = groupByCon.getNofHits();
                        break;
                }

                return obj;
            }
        };
    }

    /**
     * Facet table for location marc codes. It is wired like the media type table.
     */
    private BookitJTable<Integer, GroupByCon> createFacetLocMarcTable(BookitJTableModel<Integer, GroupByCon> model) {
        final BookitJTable<Integer, GroupByCon> table = new BookitJTable<Integer, GroupByCon>(model);

        // when the user selects and press an enter.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    facetTable_actionPerformed();
                }
            }
        });

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{90, 15}));

        return table;
    }

    private OrderedTableModel<Integer, GroupByCon> createFacetLocMarcTableModel() {
        return new OrderedTableModel<Integer, GroupByCon>(new OrderedTable<Integer, GroupByCon>(), facetLocMarcHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                GroupByCon groupByCon = getAt(rowIndex);
                if (groupByCon == null) {
                    return null;
                }

                Object obj = null;
                switch (columnIndex) {
                    case 0:
                        obj = groupByCon.getGroupByName();
                        break;
                    case 1:
                        obj = groupByCon.getNofHits();
                        break;
                }

                return obj;
            }
        };
    }

    /**
     * Reads the selections in all five facet tables. It adds at most one clause per table with a
     * selection, then searches again with the base query followed by every clause collected so
     * far.
     */
    private void facetTable_actionPerformed() {
        boolean doFacetSearch = false;

        // The base is fixed on the first narrowing. Later calls keep it, so clauses from earlier
        // narrowing are not added twice.
        if (facetList.size() == 0 ) {
            CclQueryForFacets = CclQuery;
        }
        //Media Type 
        int[] rows = facetMediaTypeTable.getSelectedRows();
        if (rows.length > 0) {
            List<String> nameOrCodeList = new ArrayList<String>();

            for (int i = 0; i < rows.length; i++) {
                GroupByCon groupByCon = facetMediaTypeTable.getAt(rows[i]);
                // Rows without a search code are skipped. If none of the selected rows has one,
                // this facet adds no clause.
                if (groupByCon.getSearchCode() != null) {
                    nameOrCodeList.add(groupByCon.getSearchCode());
                }
            }

            if (nameOrCodeList.size() > 0) {
                // Author and location marc pass true as the last argument; the other facets pass
                // false.
                facetList.add(getSearchCodeForFacet(nameOrCodeList, facetsCon.getLexemeCodeMediaType(), false));
                doFacetSearch = true;
            }
        }

        //Published Years
        rows = facetPublYearTable.getSelectedRows();
        if (rows.length > 0) {
            List<String> nameOrCodeList = new ArrayList<String>();

            for (int i = 0; i < rows.length; i++) {
                GroupByCon groupByCon = facetPublYearTable.getAt(rows[i]);
                if (groupByCon.getGroupByName() != null) {
                    nameOrCodeList.add(groupByCon.getGroupByName());
                }
            }

            if (nameOrCodeList.size() > 0) {
                facetList.add(getSearchCodeForFacet(nameOrCodeList, facetsCon.getLexemeCodePubYear(), false));
                doFacetSearch = true;
            }
        }

        //Language 
        rows = facetLanguageTable.getSelectedRows();
        if (rows.length > 0) {
            List<String> nameOrCodeList = new ArrayList<String>();

            for (int i = 0; i < rows.length; i++) {
                GroupByCon groupByCon = facetLanguageTable.getAt(rows[i]);
                if (groupByCon.getSearchCode() != null) {
                    nameOrCodeList.add(groupByCon.getSearchCode());
                }
            }

            if (nameOrCodeList.size() > 0) {
                facetList.add(getSearchCodeForFacet(nameOrCodeList, facetsCon.getLexemeCodeLang(), false));
                doFacetSearch = true;
            }
        }

        //Author 
        rows = facetAuthorTable.getSelectedRows();
        if (rows.length > 0) {
            List<String> nameOrCodeList = new ArrayList<String>();

            for (int i = 0; i < rows.length; i++) {
                GroupByCon groupByCon = facetAuthorTable.getAt(rows[i]);
                if (groupByCon.getGroupByName() != null) {
                    nameOrCodeList.add(groupByCon.getGroupByName());
                }
            }

            if (nameOrCodeList.size() > 0) {
                facetList.add(getSearchCodeForFacet(nameOrCodeList, facetsCon.getLexemeCodeAuthor(), true));
                doFacetSearch = true;
            }
        }

        //LocMarc Code
        rows = facetLocMarcTable.getSelectedRows();
        if (rows.length > 0) {
            List<String> nameOrCodeList = new ArrayList<String>();

            for (int i = 0; i < rows.length; i++) {
                GroupByCon groupByCon = facetLocMarcTable.getAt(rows[i]);
                if (groupByCon.getGroupByName() != null) {
                    nameOrCodeList.add(groupByCon.getGroupByName());
                }
            }

            if (nameOrCodeList.size() > 0) {
                facetList.add(getSearchCodeForFacet(nameOrCodeList, facetsCon.getLexemeCodeLocMarc(), true));
                doFacetSearch = true;
            }
        }

        // With no usable selection in any table, nothing is searched and facetList is left
        // unchanged.
        if (doFacetSearch) {
            StringBuilder facetSb = new StringBuilder();
            facetSb.append(CclQueryForFacets);

            // Clauses are appended in the order they were added. Example: the base query, then a
            // media type clause from an earlier call, then a year clause from this call.
            for (int i = 0; i < facetList.size(); i++) {
                facetSb.append(facetList.get(i));
            }

            String facetQuery = facetSb.toString();

            // The same flags are passed for every facet search.
            do_search_again(facetQuery, false, true);

            backBtn.setEnabled(true);
        }

    }

}
