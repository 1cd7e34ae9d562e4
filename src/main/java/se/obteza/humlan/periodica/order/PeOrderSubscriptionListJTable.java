/*
 * A read-only, single-selection Swing table that lists subscription records held in an ordered
 * table keyed by subscription id. It shows seven columns, and getValueAt also answers three
 * columns beyond the column count: premises id, subscription id and the record itself. Enter,
 * double-click, right-click and selection changes become named PropertyChangeEvents sent to
 * listeners added through addListPropertyChangeListener, so the owning panel needs no Swing
 * listeners of its own. Headers come from initTexts and rows from the model's setValues. setValues
 * reapplies the column widths because the structure change fired by setHeaders rebuilds the
 * columns.
 */
package se.obteza.humlan.periodica.order;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import se.obteza.humlan.database.pe.order.PeSubInfoCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class PeOrderSubscriptionListJTable extends JTable {

    private static final long serialVersionUID = 1L;

    /**
     * Dispatch walks a copy of this list, so a listener may add or remove listeners while an event
     * is being delivered.
     */
    private List<PropertyChangeListener> listeners = new LinkedList<PropertyChangeListener>();

    /**
     * Events carry empty strings as old and new values, so listeners tell them apart by property
     * name only.
     */
    final static String PROPERTY_SUBSCRIPTION_LIST_ENTER = "PROPERTY_SUBSCRIPTION_LIST_ENTER";
    final static String PROPERTY_SUBSCRIPTION_LIST_SELECTION_EMPTY = "PROPERTY_SUBSCRIPTION_LIST_SELECTION_EMPTY";
    final static String PROPERTY_SUBSCRIPTION_LIST_SELECTION = "PROPERTY_SUBSCRIPTION_LIST_SELECTION";
    final static String PROPERTY_SUBSCRIPTION_LIST_RIGHT_BUTTON_CLICKED = "PROPERTY_SUBSCRIPTION_LIST_RIGHT_BUTTON_CLICKED";

    /**
     * Visible model columns 0 to 6; these must keep the order of the header array in initTexts,
     * the count of 7 in getColumnCount and the widths in initColumnSizes.
     */
    final static int COL_SUBSCRIPTION_PREM_CODE = 0;
    final static int COL_SUBSCRIPTION_PREM_START = 1;
    final static int COL_SUBSCRIPTION_PREM_INTERNAL_REMARK = 2;
    final static int COL_SUBSCRIPTION_PREM_LOC = 3;
    final static int COL_SUBSCRIPTION_PREM_ARR = 4;
    final static int COL_SUBSCRIPTION_PREM_END_DATE = 5;
    final static int COL_SUBSCRIPTION_PREM_CANCELLED = 6;

    /**
     * These indexes lie past getColumnCount, so the table never shows them. JTable.getValueAt maps
     * a view column to the column model, so these must be read through getModel().getValueAt.
     */
    final static int COL_SUBSCRIPTION_PREM_ID = 7;
    final static int COL_SUBSCRIPTION_ID = 8;
    final static int COL_SUBSCRIPTION = 9;

    PeOrderSubscriptionListJTable() {
        super();
        setModel(new TableModel());
        // Single selection means a selection event always refers to at most one row.
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setColumnSelectionAllowed(false);
        getTableHeader().setReorderingAllowed(false);
        getSelectionModel().addListSelectionListener(new TableSelectionListener());
        addMouseListener(new TableMouseListener());
        initInputMap();
    }

    /**
     * Binds the Tab and Enter keys to the table's own actions.
     */
    private void initInputMap() {
        // Entries put in this input map take the place of JTable's default Tab and Enter bindings,
        // which move between cells. Tab now leaves the table, and Enter fires the ENTER event.
        final int condition = WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;

        getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false), "Tab - action");
        getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "Enter - action");

        getActionMap().put("Tab - action", new TabAction());
        getActionMap().put("Enter - action", new EnterAction());

    }

    /**
     * Header order must follow the COL_ constants 0 to 6. A key missing from the map gives a null
     * header, which getColumnName returns as is.
     */
    void initTexts(Map<String, String> map) {
        String[] headers = { map.get("head_sub_prem"), map.get("head_sub_start"), map.get("head_remark"), map
                .get("lbl_pe_loc"), map.get("head_registered"), map.get("head_sub_end"), map.get("head_cancelled") };
        ((TableModel) getModel()).setHeaders(headers);
    }

    /**
     * The index is a model row index, as passed to the ordered table's removeAt.
     */
    void removeRowAt(int index) {
        ((TableModel) getModel()).remove(index);
    }

    class TableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        /**
         * A null list means no data, and getRowCount then reports 0 rows.
         */
        private OrderedTable<Integer, PeSubInfoCon> subscriptionList = null;

        /**
         * Seven blank headers keep getColumnName working before initTexts runs. Any array passed
         * to setHeaders needs at least seven entries, since getColumnName indexes it by column.
         */
        private Object[] head = { " ", " ", " ", " ", " ", " ", " " };

        public int getRowCount() {
            if (subscriptionList == null) {
                return 0;
            }
            return subscriptionList.size();
        }

        public void setHeaders(Object[] headers) {
            head = headers;
            fireTableStructureChanged();
        }

        /**
         * With a null list the table shows zero rows. Otherwise the data-changed event redraws
         * every row, and the widths are set again after that.
         */
        public void setValues(OrderedTable<Integer, PeSubInfoCon> subscriptionList) {
            this.subscriptionList = subscriptionList;
            if (subscriptionList == null) {
                removeAll();
            }
            update();
            initColumnSizes();
        }

        public int getColumnCount() {
            return 7;
        }

        /**
         * Only the one deleted row is reported, so the JTable adjusts its selection and the rows
         * below without a full reload.
         */
        public void remove(int index) {
            subscriptionList.removeAt(index);
            fireTableRowsDeleted(index, index);
        }

        /**
         * The widths are preferred widths only. They are 140 for the premises name, 80 for the
         * start date and the remark, and 40 for each flag column. Each width holds until
         * setHeaders fires a structure change.
         */
        private void initColumnSizes() {

            TableColumn column = null;
            int size = 40;

            for (int i = 0; i < 7; i++) {
                column = getColumnModel().getColumn(i);
                if (i == COL_SUBSCRIPTION_PREM_CODE)
                    size = 140;
                else if (i == COL_SUBSCRIPTION_PREM_START)
                    size = 80;
                else if (i == COL_SUBSCRIPTION_PREM_INTERNAL_REMARK)
                    size = 80;
                else if (i == COL_SUBSCRIPTION_PREM_LOC)
                    size = 40;
                else if (i == COL_SUBSCRIPTION_PREM_ARR)
                    size = 40;
                else if (i == COL_SUBSCRIPTION_PREM_END_DATE)
                    size = 40;
                else if (i == COL_SUBSCRIPTION_PREM_CANCELLED)
                    size = 40;

                column.setPreferredWidth(size);
            }
        }

        public Object getValueAt(int row, int col) {
            // The check row <= size - 1 is the same as row < size; for an empty list it becomes
            // row <= -1, so no row qualifies. col <= 9 lets the hidden columns through, and
            // anything out of range returns null.
            if (subscriptionList != null && row <= subscriptionList.size() - 1 && col <= 9) {
                PeSubInfoCon subscriptionCon = subscriptionList.getAt(row);
                // Flag columns return Boolean, so getColumnClass reports Boolean and the JTable
                // draws them as check boxes.
                if (col == COL_SUBSCRIPTION_PREM_CODE)
                    return subscriptionCon.getPremisesName();
                else if (col == COL_SUBSCRIPTION_PREM_START)
                    return Validate.formatDate(subscriptionCon.getValidFromDate());
                else if (col == COL_SUBSCRIPTION_PREM_INTERNAL_REMARK)
                    return subscriptionCon.getInternalRemark();
                else if (col == COL_SUBSCRIPTION_PREM_LOC)
                    return new Boolean(subscriptionCon.isLocated());
                else if (col == COL_SUBSCRIPTION_PREM_ARR)
                    return new Boolean(subscriptionCon.isArrived());
                else if (col == COL_SUBSCRIPTION_PREM_END_DATE)
                    if (subscriptionCon.getValidToDate() != null) {
                        // The end-date column shows only whether a valid-to date exists, not the
                        // date itself.
                        return new Boolean(true);
                    } else {
                        return new Boolean(false);
                    }
                else if (col == COL_SUBSCRIPTION_PREM_CANCELLED)
                    return new Boolean(subscriptionCon.isCancelled());
                else if (col == COL_SUBSCRIPTION_ID)
                    return subscriptionCon.getSubscriptionId();
                else if (col == COL_SUBSCRIPTION_PREM_ID)
                    return subscriptionCon.getPremisesId();
                else if (col == COL_SUBSCRIPTION)
                    return subscriptionCon;
            }
            return null;
        }

        public String getColumnName(int column) {
            return (String) head[column];
        }

        /**
         * Only hidden column 9 is writable. It replaces the record at the row with the given one,
         * keyed by that record's subscription id. Other columns, or values of any other type, are
         * ignored.
         */
        public void setValueAt(Object value, int row, int col) {

            if (col == COL_SUBSCRIPTION && value instanceof PeSubInfoCon) {
                PeSubInfoCon subInfoCon = (PeSubInfoCon) value;
                subscriptionList.setAt(subInfoCon.getSubscriptionId(), subInfoCon, row);
                fireTableRowsUpdated(row, row);
            }
        }

        /**
         * The class comes from row 0's value. If the table is empty, or that cell is null (for
         * example a null remark), it falls back to Object and the cell is drawn as plain text.
         */
        public Class<?> getColumnClass(int c) {
            Class<?> returnValue;
            if ((getValueAt(0, c) != null)) {
                returnValue = getValueAt(0, c).getClass();
            } else {
                returnValue = super.getColumnClass(c);
            }
            return returnValue;
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public void update() {
            fireTableDataChanged();
        }

    }

    /**
     * Contains structure for handling actions when Tab key is pressed.
     */
    private class TabAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent ae) {
            // transferFocus hands keyboard focus to the next component in the focus cycle instead
            // of the next cell.
            transferFocus();
        }
    }

    /**
     * Contains structure for handling actions when Enter key is pressed.
     */
    private class EnterAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent ae) {
            fireListPropertyChange(PROPERTY_SUBSCRIPTION_LIST_ENTER, "", "");
        }
    }

    private class TableSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // Intermediate events during a mouse drag are skipped, so listeners get one event per
            // settled selection.
            if (e.getValueIsAdjusting()) {
                return;
            }

            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            // An empty selection is reported separately, so listeners can disable row-dependent
            // actions.
            if (lsm.isSelectionEmpty()) {
                fireListPropertyChange(PROPERTY_SUBSCRIPTION_LIST_SELECTION_EMPTY, "", "");
            } else {
                fireListPropertyChange(PROPERTY_SUBSCRIPTION_LIST_SELECTION, "", "");
            }
        }
    }

    private class TableMouseListener extends MouseAdapter {

        public void mouseClicked(MouseEvent event) {

            // A right-click fires its event wherever the click lands, even outside any row.
            if (SwingUtilities.isRightMouseButton(event)) {
                fireListPropertyChange(PROPERTY_SUBSCRIPTION_LIST_RIGHT_BUTTON_CLICKED, "", "");
            } else if (event.getClickCount() == 2) {
                Point origin = event.getPoint();
                int row = rowAtPoint(origin);
                int column = columnAtPoint(origin);

                // A double-click below the last row or beside the columns gives -1 and fires
                // nothing.
                if ((row == -1) || (column == -1)) {
                    return;
                }

                fireListPropertyChange(PROPERTY_SUBSCRIPTION_LIST_ENTER, "", "");
            }
        }
    }

    /**
     * Events go straight to the list, not through PropertyChangeSupport. That support class would
     * drop events whose old and new values are equal, and here they are always equal empty
     * strings.
     */
    void fireListPropertyChange(String property, String oldValue, String newValue) {
        dispatchListPropertyChanged(new PropertyChangeEvent(this, property, oldValue, newValue));
    }

    public void addListPropertyChangeListener(PropertyChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListPropertyChangeListener(PropertyChangeListener listener) {
        listeners.remove(listener);
    }

    private void dispatchListPropertyChanged(PropertyChangeEvent event) {
        // The copy lets the loop run safely while a listener removes itself during propertyChange.
        Iterator<PropertyChangeListener> iterator = new LinkedList<PropertyChangeListener>(listeners).iterator();

        while (iterator.hasNext()) {
            PropertyChangeListener listener = iterator.next();
            listener.propertyChange(event);
        }
    }
}
