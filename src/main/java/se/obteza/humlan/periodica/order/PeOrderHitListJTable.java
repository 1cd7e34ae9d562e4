/*
 * Displays a PeTitleSearchCon hit list held in an OrderedTable owned by the caller, as a
 * read-only, single-selection Swing table, and reports user actions to registered listeners as
 * named PropertyChangeEvents. The inner TableModel maps each row to the entry at that position in
 * the ordered table and shows seven text columns. It also exposes the record itself, its ids and
 * further fields through extra column indexes that only getValueAt reaches. Sorting reorders the
 * shared ordered table in place. Selection changes, Enter and double clicks become the
 * PROPERTY_HITLIST_* events.
 */
package se.obteza.humlan.periodica.order;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.pe.PeTitleSearchCon;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.util.StringComparator;
import se.obteza.humlan.util.tablesorting.SortOrderTracker;
import se.obteza.humlan.util.tablesorting.SortTableMouseListener;
import se.obteza.humlan.util.tablesorting.SortableTableModel;

/**
 * Table for list of titles, with non-editable cells.
 * <p>
 * Note: This table is only a "view" for a list of PeTitleSearchCon objects. This list of
 * PeTitleSearchCon objects is stored outside of this table.
 */

public class PeOrderHitListJTable extends JTable {

    private static final long serialVersionUID = 1L;

    static Logger logger = Logger.getLogger(PeOrderHitListJTable.class);

    /**
     * Column indexes used both as model and view indexes, which match because header reordering is
     * disabled; 0 to 6 are shown, while 7 to 10 lie beyond getColumnCount and are read only
     * through getValueAt.
     */
    public static final int COL_HIT_TITLE_INFO = 0;

    public static final int COL_HIT_SHELF = 1;

    public static final int COL_HIT_SUPPNAME = 2;

    public static final int COL_HIT_STAT1 = 3;

    public static final int COL_HIT_STAT2 = 4;

    public static final int COL_HIT_SUBJECT = 5;

    public static final int COL_HIT_LANGUAGE = 6;

    public static final int COL_HIT_PE_ID = 7;

    public static final int COL_HIT_AC_SUPPLIER_ID = 8;

    public static final int COL_HIT_CATLOGUE_ID = 9;

    /**
     * Index that returns the whole PeTitleSearchCon; getValueAt treats it as the highest valid
     * column and returns null above it.
     */
    public static final int COL_HIT = 10;

    /**
     * Listeners for the hit-list events, kept apart from JComponent's own property change support
     * and notified by dispatchListPropertyChanged.
     */
    private List<PropertyChangeListener> listeners = new LinkedList<PropertyChangeListener>();

    /**
     * Event names sent as the property name; every call shown here passes empty strings as old and
     * new values, so listeners tell events apart by name alone.
     */
    final static String PROPERTY_HITLIST_ENTER = "PROPERTY_HITLIST_ENTER";

    final static String PROPERTY_HITLIST_SELECTION_EMPTY = "PROPERTY_HITLIST_SELECTION_EMPTY";

    final static String PROPERTY_HITLIST_SELECTION = "PROPERTY_HITLIST_SELECTION";

    final static String PROPERTY_HITLIST_SELECTION_FIRST = "PROPERTY_HITLIST_SELECTION_FIRST";

    final static String PROPERTY_HITLIST_SELECTION_LAST = "PROPERTY_HITLIST_SELECTION_LAST";

    /**
     * Sent instead of FIRST when row 0 is selected and it is also the only row.
     */
    final static String PROPERTY_HITLIST_SELECTION_FIRST_AND_ONLY = "PROPERTY_HITLIST_SELECTION_FIRST_AND_ONLY";

    /**
     * Single selection makes getSelectedRow the one row the selection listener must classify, and
     * disabled reordering keeps the COL_HIT constants valid for the column model too.
     */
    PeOrderHitListJTable() {
        super();
        setModel(new TableModel());
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setColumnSelectionAllowed(false);
        getTableHeader().setReorderingAllowed(false);
        getSelectionModel().addListSelectionListener(new TableSelectionListener());
        addMouseListener(new TableMouseListener());
        getTableHeader().addMouseListener(
                new SortTableMouseListener(this, 1));
        initInputMap();
    }

    /**
     * Replaces JTable's ancestor-map bindings for plain Tab and Enter, which would otherwise move
     * the cell focus inside the table, so Tab leaves the table and Enter reports
     * PROPERTY_HITLIST_ENTER.
     */
    private void initInputMap() {
        int condition = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
        getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false),
                "Tab - action");
        getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                "Enter - action");
        getActionMap().put("Tab - action", new TabAction());
        getActionMap().put("Enter - action", new EnterAction());
    }

    /**
     * Reads seven header texts from the map in column order 0 to 6; a missing key yields a null
     * header rather than an error.
     */
    void initTexts(Map<String, String> map) {
        ((TableModel) getModel()).setHeaders(new String[]{map.get("head_title_info"),
                map.get("head_signum"), map.get("head_supplier"), map.get("head_stat1"),
                map.get("head_stat2"), map.get("head_subject"), map.get("head_language")});
    }

    /**
     * Removes a row at a specified index.
     * 
     * @param index the row index, first row index is 0;
     */
    void removeRowAt(int index) {
        ((TableModel) getModel()).remove(index);
    }

    /**
     * Preferred widths for the seven visible columns only; the column model must already hold
     * seven columns or getColumn throws.
     */
    void initColumnSizes() {
        TableColumn tableColumn;
        tableColumn = columnModel.getColumn(COL_HIT_TITLE_INFO);
        tableColumn.setPreferredWidth(400);
        tableColumn = columnModel.getColumn(COL_HIT_SHELF);
        tableColumn.setPreferredWidth(60);
        tableColumn = columnModel.getColumn(COL_HIT_SUPPNAME);
        tableColumn.setPreferredWidth(200);
        tableColumn = columnModel.getColumn(COL_HIT_STAT1);
        tableColumn.setPreferredWidth(200);
        tableColumn = columnModel.getColumn(COL_HIT_STAT2);
        tableColumn.setPreferredWidth(200);
        tableColumn = columnModel.getColumn(COL_HIT_SUBJECT);
        tableColumn.setPreferredWidth(200);
        tableColumn = columnModel.getColumn(COL_HIT_LANGUAGE);
        tableColumn.setPreferredWidth(200);
    }

    class TableModel extends AbstractTableModel implements SortableTableModel {

        private static final long serialVersionUID = 1L;

        /**
         * Reference to the caller's ordered table, not a copy, so sort and remove change the
         * caller's list; null until setValues, when getRowCount reports zero.
         */
        private OrderedTable<Integer, PeTitleSearchCon> hitListOrdTab = null;

        /**
         * Placeholder headers, one per visible column, used until setHeaders runs; getColumnName
         * indexes this array directly, so a replacement needs at least seven entries.
         */
        private String[] head = new String[]{" ", " ", " ", " ", " ", " ", " ",};

        /**
         * Supplies the sort direction per column each time sort is called; reset whenever new data
         * is set.
         */
        SortOrderTracker sortOrderTracker = new SortOrderTracker();

        /**
         * One comparator shared by all the column comparators below, so the direction set in sort
         * applies to whichever of them is used.
         */
        StringComparator stringComparator = new StringComparator();

        public int getRowCount() {
            if (hitListOrdTab == null) {
                return 0;
            } else {
                return hitListOrdTab.size();
            }
        }

        /**
         * The structure change rebuilds the TableColumn objects with default widths, so
         * initColumnSizes must run after it to restore the preferred widths.
         */
        public void setHeaders(String[] s) {
            head = s;
            fireTableStructureChanged();
            initColumnSizes();
            repaint();
        }

        /**
         * Resetting the tracker keeps direction state from the previous list from carrying over to
         * the new hits.
         */
        public void setValues(OrderedTable<Integer, PeTitleSearchCon> hitListOrdTab) {
            this.hitListOrdTab = hitListOrdTab;
            sortOrderTracker.reset();
            update();
        }

        /**
         * Fixed at seven, so only columns 0 to 6 become TableColumns; the higher COL_HIT indexes
         * exist in the model only.
         */
        public int getColumnCount() {
            return 7;
        }

        /**
         * Removes by position directly from the shared ordered table; needs setValues first, since
         * the reference is null before that.
         */
        public void remove(int index) {
            hitListOrdTab.removeAt(index);
        }

        @Override
        public Object getValueAt(int row, int column) {
            PeTitleSearchCon peTitleCon;
            // Rows past the end and columns above COL_HIT give null instead of an exception.
            // Example: with 3 hits, row 3 returns null, while row 2 with column 10 returns the
            // PeTitleSearchCon and column 7 its title id.
            if ((hitListOrdTab == null) || (row > (hitListOrdTab.size() - 1))
                    || column > PeOrderHitListJTable.COL_HIT) {
                return null;
            } else {
                peTitleCon = hitListOrdTab.getAt(row);
                if (column == PeOrderHitListJTable.COL_HIT_TITLE_INFO) {
                    return peTitleCon.getTitleInfo();
                } else if (column == PeOrderHitListJTable.COL_HIT_SHELF) {
                    return peTitleCon.getShelf();
                } else if (column == PeOrderHitListJTable.COL_HIT_SUPPNAME) {
                    return peTitleCon.getSupplierName();
                } else if (column == PeOrderHitListJTable.COL_HIT_STAT1) {
                    return peTitleCon.getStat1();
                } else if (column == PeOrderHitListJTable.COL_HIT_STAT2) {
                    return peTitleCon.getStat2();
                } else if (column == PeOrderHitListJTable.COL_HIT_SUBJECT) {
                    return peTitleCon.getSubject();
                } else if (column == PeOrderHitListJTable.COL_HIT_LANGUAGE) {
                    return peTitleCon.getLanguage();
                } else if (column == PeOrderHitListJTable.COL_HIT_PE_ID) {
                    return peTitleCon.getPeTitleId();
                } else if (column == PeOrderHitListJTable.COL_HIT_AC_SUPPLIER_ID) {
                    return peTitleCon.getSupplierId();
                } else if (column == PeOrderHitListJTable.COL_HIT_CATLOGUE_ID) {
                    return peTitleCon.getCatalogeId();
                } else if (column == PeOrderHitListJTable.COL_HIT) {
                    return peTitleCon;
                } else {
                    return null;
                }
            }
        }

        /**
         * Each comparator compares one String getter through stringComparator, so its direction
         * follows the flag set in sort.
         */
        private Comparator<PeTitleSearchCon> titleComparator = new Comparator<PeTitleSearchCon>() {

            public int compare(PeTitleSearchCon p1, PeTitleSearchCon p2) {
                return stringComparator.compare(p1.getTitleInfo(), p2.getTitleInfo());
            }
        };

        private Comparator<PeTitleSearchCon> shelfComparator = new Comparator<PeTitleSearchCon>() {

            public int compare(PeTitleSearchCon p1, PeTitleSearchCon p2) {
                return stringComparator.compare(p1.getShelf(), p2.getShelf());
            }
        };

        private Comparator<PeTitleSearchCon> supplierComparator = new Comparator<PeTitleSearchCon>() {

            public int compare(PeTitleSearchCon p1, PeTitleSearchCon p2) {
                return stringComparator.compare(p1.getSupplierName(), p2.getSupplierName());
            }
        };

        private Comparator<PeTitleSearchCon> stat1Comparator = new Comparator<PeTitleSearchCon>() {

            public int compare(PeTitleSearchCon p1, PeTitleSearchCon p2) {
                return stringComparator.compare(p1.getStat1(), p2.getStat1());
            }
        };

        private Comparator<PeTitleSearchCon> stat2Comparator = new Comparator<PeTitleSearchCon>() {

            public int compare(PeTitleSearchCon p1, PeTitleSearchCon p2) {
                return stringComparator.compare(p1.getStat2(), p2.getStat2());
            }
        };

        private Comparator<PeTitleSearchCon> languageComparator = new Comparator<PeTitleSearchCon>() {

            public int compare(PeTitleSearchCon p1, PeTitleSearchCon p2) {
                return stringComparator.compare(p1.getLanguage(), p2.getLanguage());
            }
        };

        /**
         * Asks the tracker for this column's direction, sets it on the shared comparator, then
         * reorders the ordered table in place. Subject and the hidden columns have no branch, so
         * their order stays unchanged, yet update still fires a data change.
         */
        public void sort(int column) {

            stringComparator.setSortAscending(sortOrderTracker.sortAscending(column));
            if (column == PeOrderHitListJTable.COL_HIT_TITLE_INFO) {
                hitListOrdTab.sort(titleComparator);
            } else if (column == PeOrderHitListJTable.COL_HIT_SHELF) {
                hitListOrdTab.sort(shelfComparator);
            } else if (column == PeOrderHitListJTable.COL_HIT_SUPPNAME) {
                hitListOrdTab.sort(supplierComparator);
            } else if (column == PeOrderHitListJTable.COL_HIT_STAT1) {
                hitListOrdTab.sort(stat1Comparator);
            } else if (column == PeOrderHitListJTable.COL_HIT_STAT2) {
                hitListOrdTab.sort(stat2Comparator);
            } else if (column == PeOrderHitListJTable.COL_HIT_LANGUAGE) {
                hitListOrdTab.sort(languageComparator);
            }
            update();
        }

        @Override
        public String getColumnName(int column) {
            return head[column];
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
        }

        @Override
        public Class<?> getColumnClass(int column) {
            Object o;

            // Picks the class from the value in the first row, which selects the cell renderer;
            // with no rows or a null value in row 0, the superclass answer Object is used.
            o = getValueAt(0, column);
            if (o != null)
                return o.getClass();
            else
                return super.getColumnClass(column);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Tells the JTable that all rows may have changed, so it re-reads getRowCount and
         * repaints.
         */
        public void update() {
            fireTableDataChanged();
        }
    }

    private class TabAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent ae) {
            // Moves keyboard focus to the next component instead of the next cell.
            transferFocus();
        }
    }

    private class EnterAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent ae) {
            fireListPropertyChange(PROPERTY_HITLIST_ENTER, "", "");
        }
    }

    private class TableSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            // Skips intermediate events while the selection is still being adjusted, so only the
            // final state is reported.
            if (e.getValueIsAdjusting()) {
                return;
            }

            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            if (lsm.isSelectionEmpty()) {
                fireListPropertyChange(PROPERTY_HITLIST_SELECTION_EMPTY, "", "");
            } else {
                // Example with 5 rows: row 0 gives FIRST, row 4 LAST and row 2 SELECTION; with 1
                // row, row 0 gives FIRST_AND_ONLY because the row 0 check comes before the
                // last-row check.
                int row = getSelectedRow();
                int rows = getRowCount();
                if (row == -1) {
                    return;
                }
                if (row == 0) {
                    if (rows > 1) {
                        fireListPropertyChange(PROPERTY_HITLIST_SELECTION_FIRST, "", "");
                    } else {
                        fireListPropertyChange(PROPERTY_HITLIST_SELECTION_FIRST_AND_ONLY, "", "");
                    }
                } else if (row == (rows - 1)) {
                    fireListPropertyChange(PROPERTY_HITLIST_SELECTION_LAST, "", "");
                } else {
                    fireListPropertyChange(PROPERTY_HITLIST_SELECTION, "", "");
                }
            }
        }
    }

    private class TableMouseListener extends MouseAdapter {

        public void mouseClicked(MouseEvent event) {
            // Only a double click on an actual cell counts; clicks below the last row make
            // rowAtPoint return -1 and are ignored.
            if (event.getClickCount() == 2) {
                Point origin = event.getPoint();
                int row = rowAtPoint(origin);
                int column = columnAtPoint(origin);
                if ((row != -1) && (column != -1)) {
                    fireListPropertyChange(PROPERTY_HITLIST_ENTER, "", "");
                }
            }
        }
    }

    /**
     * Fires a bound property of list of PeTitleSearchCon.
     * 
     * @param property the name of the changed property
     * @param oldValue the old value
     * @param newValue the new value
     */
    void fireListPropertyChange(String property, String oldValue, String newValue) {
        // The table itself is the event source, so listeners can reach it through getSource.
        dispatchListPropertyChanged(new PropertyChangeEvent(this, property, oldValue, newValue));
    }

    /**
     * Adds a ListPropertyChangeListener to the listener list.
     * 
     * @param listener the ListPropertyChangeListener to be added
     */
    public void addListPropertyChangeListener(PropertyChangeListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice per event.
        listeners.add(listener);
    }

    /**
     * Removes a ListPropertyChangeListener from the listener list.
     * 
     * @param listener the ListPropertyChangeListener to be removed
     */
    public void removeListPropertyChangeListener(PropertyChangeListener listener) {
        listeners.remove(listener);
    }

    private void dispatchListPropertyChanged(PropertyChangeEvent event) {
        PropertyChangeListener listener;
        // Iterates over a copy so that a listener may add or remove listeners during its callback
        // without a ConcurrentModificationException. Old and new values are not compared, so
        // events whose values are both empty strings are still delivered.
        Iterator<PropertyChangeListener> iterator = new LinkedList<PropertyChangeListener>(
                listeners).iterator();

        while (iterator.hasNext()) {
            listener = iterator.next();
            listener.propertyChange(event);
        }
    }
}
