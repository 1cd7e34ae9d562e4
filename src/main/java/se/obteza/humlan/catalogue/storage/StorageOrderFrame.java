package se.obteza.humlan.catalogue.storage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.locate.ColoredCellRenderer;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.PropertyJWindow;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.Location;
import se.obteza.humlan.database.ca.storage.CaStorageOrder;
import se.obteza.humlan.database.ca.storage.CaStorageOrderCon;
import se.obteza.humlan.database.ca.storage.CaStorageOrderReceiptCon;
import se.obteza.humlan.database.ca.storage.CaStorageStatus;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.CompareIdCodeNameConShortName;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Sort;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.NumberComparator;
import se.obteza.humlan.util.OrderAwareComparator;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.util.StringComparator;
import se.obteza.humlan.util.tablesorting.SortOrderTracker;
import se.obteza.humlan.util.tablesorting.SortTableMouseListener;
import se.obteza.humlan.util.tablesorting.SortableTableModel;

/**
 * Frame with available storage order and with ability to add comment, mark an
 * order as ready and print out a receipt.
 */
public class StorageOrderFrame extends BookitJFrame {

    private static final long serialVersionUID = 309640306519943760L;

    /**
     * Used only by print to log printer problems before a dialog is shown.
     */
    private static Logger logger = Logger.getLogger(StorageOrderFrame.class);

    private JButton addCommentBtn = new JButton();
    private JPanel bottomButtonPanel = new JPanel();
    private JPanel bottomLeftPanel = new JPanel();
    private JPanel bottomPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JButton cancelBtn = new JButton();
    private JScrollPane commentScrollPane = new JScrollPane();
    private JLabel commentTitleLbl = new JLabel();
    private JTextArea commentTxtArea = new JTextArea();
    private JLabel copyLbl = new JLabel();
    private JTextField copyLblTxtFld = new JTextField();
    private JComboBox<String> departmentComboBox = new JComboBox<>();
    private JLabel departmentLbl = new JLabel();
    private JPanel leftTopPanel = new JPanel();
    private JComboBox<String> locationComboBox = new JComboBox<>();
    private JComboBox<String> doneCmbBox = new JComboBox<>();
    private JLabel locationLbl = new JLabel();
    private JButton okBtn = new JButton();
    private JButton registerBtn = new JButton();
    private JCheckBox printChkBox = new JCheckBox();
    private JButton deleteBtn = new JButton();
    private JScrollPane resultScrollPane = new JScrollPane();
    private JLabel doneLbl = new JLabel();
    /**
     * Created in initValues around the table model; its row filter on COL_READY implements the
     * status filter, so the table's row count and row indexes are view positions that must be
     * converted before touching the model.
     */
    TableRowSorter<TableModel> sorter = null;
    /** Table with the storage orders. */
    private JTable storageOrderTable = new JTable() {
        private static final long serialVersionUID = 1L;

        // Resolves the hovered cell to a model column and hands the view row to the model, whose
        // getStorageOrder converts it; the tooltip can therefore show fuller text than the cell,
        // such as the full premises name where the cell shows the short name.
        @Override
        public String getToolTipText(MouseEvent e) {
            Point p = e.getPoint();
            int rowIndex = rowAtPoint(p);
            int colIndex = columnAtPoint(p);
            int realColumnIndex = convertColumnIndexToModel(colIndex);

            return storageOrderTableModel.getToolTipText(rowIndex, realColumnIndex);
        }

        // Called by JTable with the row being edited when editing starts and with -1 when it ends,
        // so the bookkeeping below runs only for a real row and the super call always runs.
        @Override
        public void setEditingRow(int row) {

            // A negative row means editing is ending; then only the superclass records it.
            if (row != -1) {
                // Only the first start of an edit captures the row and the snapshot; when the
                // editor is reopened on the same row after a failed check, the original snapshot
                // is kept so updateStorageOrder compares against the state before any typing.
                if (storageOrderEditingRow == -1) {
                    storageOrderEditingRow = row;
                    storageOrderBeforeEditing = (CaStorageOrderCon) storageOrderTableModel.getStorageOrder(row).clone();

                    // enabling update button
                    updateBtn.setEnabled(true);
                }

                // The editor component already exists when JTable.editCellAt calls this method; it
                // gets focus and all its text is selected so typing replaces the old label.
                getEditorComponent().requestFocusInWindow();
                ((JTextField) getEditorComponent()).selectAll();
                Component editorComponent = getEditorComponent();
                editorComponent.requestFocusInWindow();

                // The label text at the start of editing, written back into the cell by
                // updateStorageOrder when the database update throws.
                editedLabel = ((JTextField) getEditorComponent()).getText();

                if (editorComponent instanceof JTextField) {
                    JTextField editorTextField = (JTextField) editorComponent;
                    editorTextField.selectAll();
                }
                // Editors are reused between edits, so each component gets tableKeyListener only
                // once; the list remembers which components already have it and lets the Tab
                // handler check their focus.
                if (!editors.contains(editorComponent)) {
                    editorComponent.addKeyListener(tableKeyListener);
                    editors.add(editorComponent);
                }

                // Gives the edited row a height of 20; updateStorageOrder restores the original
                // height saved in rowHeight when the edit is finished.
                storageOrderTable.setRowHeight(row, 20);
            }

            super.setEditingRow(row);
        }
    };
    private JPanel rightTopPanel = new JPanel();
    private JButton saveBtn = new JButton();
    private JPanel topPanel = new JPanel();
    private JButton updateBtn = new JButton();

    /**
     * Database helpers sharing dbConn, so one commit or rollback covers every write they make.
     */
    private GePrem gePrem;
    private CaStorageOrder caStorageOrder;
    private Location location;
    /**
     * Departments of the account organisation, sorted by short name in fillDepartments; department
     * combo index i maps to position i - 1 because index 0 is the no-choice entry.
     */
    private OrderedTable<Integer, IdCodeNameCon> premOrdTab;
    /**
     * Starts as all locations and is replaced by the locations of the chosen department in
     * fillLocations; location combo index i maps to position i - 1.
     */
    private IdCodeNameTable<Integer, String, String> locICNTab;
    /**
     * The last query result; the same table object is handed to the model, so both see the same
     * orders and deletions.
     */
    private OrderedTable<Integer, CaStorageOrderCon> storageOrdTab;

    // filter variables
    private static final int DONE_FILTER_NO_CHOICE = 0;
    /**
     * The DONE_FILTER values are positions in doneCmbBox and must follow the order in which
     * fillStatusCmbBox adds the items.
     */
    private static final int DONE_FILTER_DONE = 1;
    private static final int DONE_FILTER_NOT_DONE = 2;
    private static final int NO_HOME_LOAN = 1;
    private static final int OTHER_ORDER = 2;

    /**
     * Model column indexes; the types array, the header array and every switch in the model rely
     * on this order, and there are 11 of them to match COL_COUNT.
     */
    private static final int COL_LOCATION_MARC = 0;
    private static final int COL_TITLE_INFO = 1;
    private static final int COL_GE_PREMISES_NAME = 2;
    private static final int COL_LOC_NAME = 3;
    private static final int COL_LABEL = 4;
    private static final int COL_MEDIA_TYPE_NAME = 5;
    private static final int COL_READY = 6;
    private static final int COL_READY_EXPIRE_DATE = 7;
    private static final int COL_BOOKING_EXISTS = 8;
    private static final int COL_LATEST_CAUGHT_DATE = 9;
    private static final int COL_CREATE_DATE = 10;

    /*** table model **********************************************************/
    private static final Color readyCellColor = new Color(220, 242, 205);
    /**
     * Created here with the field so createFrame can install it before initValues wraps it in the
     * sorter.
     */
    private StorageOrderTableModel storageOrderTableModel = new StorageOrderTableModel();

    /*** other variables ******************************************************/
    private boolean dataChanged = false;
    /**
     * View row of the order whose label is being edited, or -1 when no edit is in progress; the
     * key listener, the update button and the selection listener use it to decide whether an edit
     * has to be finished.
     */
    private int storageOrderEditingRow = -1;

    /**
     * Clone of the edited order taken when editing starts, compared with the edited order to skip
     * database updates when nothing changed.
     */
    private CaStorageOrderCon storageOrderBeforeEditing = null;
    /**
     * Ids passed to getAllForGeOrg; null means no choice is made in that combo box.
     */
    private Integer selectedLocationId = null;
    private Integer selectDepartmentId = null;

    /**
     * Editor components that already carry tableKeyListener.
     */
    private List<Component> editors = new ArrayList<>();
    /**
     * When non-negative, print and getNrOfPages work in receipt mode for this order id;
     * printReceipt sets it back to -1 so the next print is the list.
     */
    private int storageOrderIdToPrint = -1;
    /**
     * Set after a full print pass so a later request for a page index above 0 ends the job.
     */
    private boolean allPrinted = false;
    /**
     * Default row height read at the end of construction, used to shrink an edited row back to
     * normal.
     */
    private int rowHeight;

    /**
     * Tooltip texts for the ready and booking columns, filled in initTexts.
     */
    private String reservationExistsTxt;
    private String reservationNotExistTxt;
    private String pickupDoneTxt;
    private String pickupNotDoneTxt;

    /**
     * Label text captured when editing starts.
     */
    private String editedLabel;

    /*** CONSTRUCTORS *********************************************************/
    /**
     * Constructs a <code>StorageOrderFrame</code> and connects to the
     * database.
     *
     * @throws SQLException
     *             if any database errors occur
     * @throws ConnectionException
     *             if the connection to the database is broken
     * @throws BTJCreateFrameException
     *             if any problems in initializing the window
     */
    public StorageOrderFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

        // ToolTipManager is shared across the application, so these timings (200 ms before
        // showing, hidden after 4 seconds, 100 ms to reshow) apply to every component, not just
        // this table.
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        toolTipManager.setDismissDelay(4000);
        toolTipManager.setEnabled(true);
        toolTipManager.setInitialDelay(200);
        toolTipManager.setReshowDelay(100);

        // initValues must run before fillDepartments because it loads premOrdTab, and
        // fillLocations(null) leaves only the no-choice entry until a department is picked.
        createFrame();
        initBTJ();
        initValues();
        fillStatusCmbBox();
        fillDepartments();
        fillLocations(null);
        fillStorageOrders(null, null);
        initListeners();

        // These buttons wait for a selection, typed comment text or a started edit before they are
        // enabled.
        deleteBtn.setEnabled(false);
        addCommentBtn.setEnabled(false);
        updateBtn.setEnabled(false);
        // Read only after construction so it holds the table's default height, not the 20 used for
        // edited rows.
        rowHeight = storageOrderTable.getRowHeight();
    }

    /**
     * Register listeners.
     */
    private void initListeners() {

        // Every button shares one listener that dispatches on the event source.
        okBtn.addActionListener(buttonListener);
        cancelBtn.addActionListener(buttonListener);
        deleteBtn.addActionListener(buttonListener);
        updateBtn.addActionListener(buttonListener);
        registerBtn.addActionListener(buttonListener);
        addCommentBtn.addActionListener(buttonListener);
        saveBtn.addActionListener(buttonListener);

        locationComboBox.addItemListener(itemListener);
        departmentComboBox.addItemListener(itemListener);
        doneCmbBox.addItemListener(itemListener);

        storageOrderTable.getSelectionModel().addListSelectionListener(selectionListener);
        // Header clicks are handled by SortTableMouseListener; the model implements
        // SortableTableModel with its sort method.
        storageOrderTable.getTableHeader().addMouseListener(new SortTableMouseListener(storageOrderTable));
        // The same listener is also added to each cell editor in setEditingRow, so Tab is handled
        // while editing too.
        storageOrderTable.addKeyListener(tableKeyListener);
        storageOrderTable.addMouseListener(tableMouseListener);
        // The focus listener makes the register button the default only while the label field has
        // focus.
        copyLblTxtFld.addFocusListener(focusTextListener);
        // Enables the add comment button as the user types.
        commentTxtArea.addKeyListener(textKeyListener);
    }

    /**
     * Initializes values.
     */
    private void initValues() throws SQLException, ConnectionException {

        // connecting to DB
        dbConn = new DBConn(this);

        // dbConn is created just before this line, and all three helpers share it.
        gePrem = new GePrem(dbConn);
        location = new Location(dbConn);
        caStorageOrder = new CaStorageOrder(dbConn);

        // Departments for the logged-in account organisation; locations are read from GlobalInfo
        // until a department is picked.
        premOrdTab = gePrem.getAllShortForAcctOrg(GlobalInfo.getAcctOrgId());
        locICNTab = GlobalInfo.getAllLocations();

        saveBtn.setEnabled(dataChanged);
        // Locations only make sense for a chosen department, so the combo box stays disabled until
        // itemListener enables it.
        locationComboBox.setEnabled(false);
        copyLblTxtFld.requestFocusInWindow();
        printChkBox.setSelected(true);
        setDeleteBtn(deleteBtn);

        // The sorter works on view rows; model methods that take a row index expect model rows, so
        // callers convert with convertRowIndexToModel.
        sorter = new TableRowSorter<>(storageOrderTableModel);
        storageOrderTable.setRowSorter(sorter);
        // regexFilter matches the string form of the Boolean ready value, so "false" keeps only
        // orders not yet ready, matching the "not done" entry that fillStatusCmbBox selects;
        // listeners are not registered yet, so that selection does not set the filter itself.
        sorter.setRowFilter(RowFilter.regexFilter("false", COL_READY));
    }

    /**
     * Fills the status filter combo box and selects "not done".
     */
    private void fillStatusCmbBox() {
        // Item order gives indexes 0, 1 and 2, which are the DONE_FILTER values that itemListener
        // switches on.
        doneCmbBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        doneCmbBox.addItem(getString("lbl_done"));
        doneCmbBox.addItem(getString("lbl_not_done"));
        doneCmbBox.setSelectedIndex(DONE_FILTER_NOT_DONE);
    }

    /**
     * Sorts premOrdTab in place before adding names, so combo index i + 1 and premOrdTab position
     * i always refer to the same department, which itemListener relies on with getKeyAt(index -
     * 1).
     */
    private void fillDepartments() {
        departmentComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        // Bubble sort by short name; the sorted order becomes the combo order.
        Sort.bubbleSort(premOrdTab, new CompareIdCodeNameConShortName());
        int size = premOrdTab.size();
        for (int i = 0; i < size; i++) {
            IdCodeNameCon idCodeNameCon = premOrdTab.getAt(i);
            departmentComboBox.addItem(idCodeNameCon.shortNameStr);
        }
    }

    /**
     * Rebuilds the location combo with the no-choice entry first; for a department it replaces
     * locICNTab with that department's locations and adds their names in enumeration order, which
     * the item listener maps back with getIdAt(index - 1).
     */
    private void fillLocations(Integer departmentId) {
        locationComboBox.removeAllItems();
        locationComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

        // With no department only the no-choice entry is added and locICNTab is left as it is.
        if (departmentId != null) {
            try {
                locICNTab = location.getLocForPrem(departmentId);
            } catch (SQLException e) {
                displayExceptionDlg(e);
                return;
            }

            // On an SQL error above, the method returns after the dialog and the combo box holds
            // only the no-choice entry.
            Enumeration<String> enu = locICNTab.names();
            while (enu.hasMoreElements()) {
                locationComboBox.addItem(enu.nextElement());
            }
        }
    }

    /**
     * Queries orders for the given premises and location ids, either of which is null when no
     * choice is made, and hands the result to the model; on an SQL error the dialog is shown and
     * the table keeps its previous rows.
     */
    private void fillStorageOrders(Integer premisesId, Integer locationId) {
        try {
            // storageOrdTab and the model share this object, so model deletions are visible
            // through storageOrdTab too.
            storageOrdTab = caStorageOrder.getAllForGeOrg(premisesId, locationId);
        } catch (SQLException e) {
            displayExceptionDlg(e);
            return;
        }

        // The model fires a data change, which clears the selection and makes the sorter apply the
        // status filter to the new rows.
        storageOrderTableModel.setData(storageOrdTab);

    }

    /**
     * Creates the components and adds them to this window. The layout is done
     * with GridBagLayout.
     */
    public void createFrame() {
        // Four rows on the content pane: filters at the top, the table, the bottom panel with
        // label entry, comment and row buttons, then the OK, cancel and save buttons.
        getContentPane().setLayout(new GridBagLayout());

        topPanel.setLayout(new GridBagLayout());
        leftTopPanel.setLayout(new GridBagLayout());

        // Department and location labels and combo boxes are placed one after another in the same
        // row of leftTopPanel, because the later constraints keep gridx and gridy at RELATIVE.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        leftTopPanel.add(departmentLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        leftTopPanel.add(departmentComboBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        rightTopPanel.add(doneLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rightTopPanel.add(doneCmbBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        // Left filter panel takes horizontal weight 0.8 and the status filter panel sits to its
        // right.
        topPanel.add(leftTopPanel, gridBagConstraints);

        rightTopPanel.setLayout(new GridBagLayout());
        leftTopPanel.add(locationLbl, new GridBagConstraints());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        leftTopPanel.add(locationComboBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        topPanel.add(rightTopPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 4, 4, 0);
        // Row 0 has no vertical weight, so it keeps its preferred height when the frame grows.
        getContentPane().add(topPanel, gridBagConstraints);

        // The model is installed here; initValues later adds a TableRowSorter on top of it.
        storageOrderTable.setModel(storageOrderTableModel);
        resultScrollPane.setViewportView(storageOrderTable);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // Only rows 1 and 2 get vertical weight, 0.8 and 0.2, so 100 extra pixels of height give
        // 80 to the table and 20 to the bottom panel.
        gridBagConstraints.weighty = 0.8;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        getContentPane().add(resultScrollPane, gridBagConstraints);

        bottomPanel.setLayout(new GridBagLayout());

        deleteBtn.setMaximumSize(new Dimension(80, 23));
        deleteBtn.setMinimumSize(new Dimension(80, 23));
        deleteBtn.setPreferredSize(new Dimension(80, 23));
        deleteBtn.setMargin(new Insets(2, 4, 2, 4));
        bottomButtonPanel.add(deleteBtn);

        updateBtn.setMaximumSize(new Dimension(80, 23));
        updateBtn.setMinimumSize(new Dimension(80, 23));
        updateBtn.setPreferredSize(new Dimension(80, 23));
        updateBtn.setMargin(new Insets(2, 4, 2, 4));
        bottomButtonPanel.add(updateBtn);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.6;
        bottomPanel.add(bottomButtonPanel, gridBagConstraints);

        bottomLeftPanel.setLayout(new GridBagLayout());

        // gridy 2 with the default RELATIVE gridx puts the label, text field, register button and
        // receipt check box left to right in one row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        bottomLeftPanel.add(copyLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // Fixed 100 by 23 size so the field does not collapse in the GridBag row.
        copyLblTxtFld.setMaximumSize(new Dimension(100, 23));
        copyLblTxtFld.setPreferredSize(new Dimension(100, 23));
        copyLblTxtFld.setMinimumSize(new Dimension(100, 23));
        bottomLeftPanel.add(copyLblTxtFld, gridBagConstraints);

        registerBtn.setMaximumSize(new Dimension(80, 23));
        registerBtn.setMinimumSize(new Dimension(80, 23));
        registerBtn.setPreferredSize(new Dimension(80, 23));
        registerBtn.setMargin(new Insets(2, 4, 2, 4));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        bottomLeftPanel.add(registerBtn, gridBagConstraints);

        printChkBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        printChkBox.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        bottomLeftPanel.add(printChkBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.4;
        bottomPanel.add(bottomLeftPanel, gridBagConstraints);

        commentTxtArea.setColumns(20);
        commentTxtArea.setRows(5);
        commentScrollPane.setViewportView(commentTxtArea);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // The comment area spans both columns of the bottom panel under its header label, with the
        // label field row and the delete and update buttons above.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        bottomPanel.add(commentScrollPane, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 0);
        bottomPanel.add(commentTitleLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Bottom panel weight 0.2 against the table's 0.8.
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        getContentPane().add(bottomPanel, gridBagConstraints);

        addCommentBtn.setMaximumSize(new Dimension(130, 23));
        addCommentBtn.setMinimumSize(new Dimension(130, 23));
        addCommentBtn.setPreferredSize(new Dimension(130, 23));
        addCommentBtn.setMargin(new Insets(2, 4, 2, 4));
        buttonPanel.add(addCommentBtn);

        okBtn.setMaximumSize(new Dimension(80, 23));
        okBtn.setMinimumSize(new Dimension(80, 23));
        okBtn.setPreferredSize(new Dimension(80, 23));
        okBtn.setMargin(new Insets(2, 4, 2, 4));
        buttonPanel.add(okBtn);

        cancelBtn.setMaximumSize(new Dimension(80, 23));
        cancelBtn.setMinimumSize(new Dimension(80, 23));
        cancelBtn.setPreferredSize(new Dimension(80, 23));
        buttonPanel.add(cancelBtn);

        saveBtn.setMaximumSize(new Dimension(80, 23));
        saveBtn.setMinimumSize(new Dimension(80, 23));
        saveBtn.setPreferredSize(new Dimension(80, 23));
        saveBtn.setMargin(new Insets(2, 4, 2, 4));
        buttonPanel.add(saveBtn);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        getContentPane().add(buttonPanel, gridBagConstraints);

    }

    /*** BEGIN InternalFrame methods *****************************************/
    /**
     * Initializes BookitFrame properties.
     *
     * @throws SQLException
     *             if any database errors occur
     * @throws ConnectionException
     *             if the connection to the database is broken
     * @throws BTJCreateFrameException
     *             if any problems in initializing the window
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

        // Superclass initialisation runs first, then the fixed 1024 by 620 start size is also made
        // the minimum size.
        super.initBTJ();

        // The start size and the minimum size use the same numbers, so the frame opens at its
        // smallest allowed size.
        setSize(1024, 620);
        setMinWidth(1024);
        setMinHeight(620);

        changeMinWidthHeight();
        ensureMinSize();
        setCloseBtn(cancelBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Initializes the texts for this frame.
     */
    @Override
    public void initTexts() {

        // Texts are read through getString with resource keys.
        departmentLbl.setText(getString("lbl_premise"));
        locationLbl.setText(getString("lbl_loc"));
        deleteBtn.setText(getString("btn_del"));
        updateBtn.setText(getString("btn_update"));
        copyLbl.setText(getString("lbl_copy"));
        registerBtn.setText(getString("btn_register"));
        commentTitleLbl.setText(getString("head_comment"));
        addCommentBtn.setText(getString("btn_add_comment"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
        printChkBox.setText(getString("txt_receipt"));
        doneLbl.setText(getString("lbl_filter_status"));

        // Headers are placed by COL constant, not by position in the code, so the array always
        // lines up with the model's columns; its length of 11 equals COL_COUNT.
        String[] headers = new String[11];
        headers[COL_TITLE_INFO] = getString("head_title");
        headers[COL_LABEL] = getString("head_label");
        headers[COL_GE_PREMISES_NAME] = getString("head_premises");
        headers[COL_MEDIA_TYPE_NAME] = getString("head_media_type");
        headers[COL_LOC_NAME] = getString("head_loc");
        headers[COL_LOCATION_MARC] = getString("head_shelf");
        headers[COL_READY] = getString("head_ready_for_pickup");
        headers[COL_READY_EXPIRE_DATE] = getString("head_latest_date");
        headers[COL_BOOKING_EXISTS] = getString("head_reserv_mark");
        headers[COL_LATEST_CAUGHT_DATE] = getString("head_latest_caught_date");
        headers[COL_CREATE_DATE] = getString("head_created");

        reservationExistsTxt = getString("txt_reservation_exists");
        reservationNotExistTxt = getString("txt_no_reservation_exists");
        pickupDoneTxt = getString("txt_pickup_done");
        pickupNotDoneTxt = getString("txt_pickup_not_done");

        // setHeaders fires a HEADER_ROW event, which makes JTable rebuild its columns from the
        // model, so widths and renderers must be set after this call or they would be lost.
        storageOrderTableModel.setHeaders(headers);

        // getColumn takes a view index; right after the rebuild above, view and model indexes are
        // the same, so the COL constants can be used directly.
        TableColumnModel columnModel = storageOrderTable.getColumnModel();

        columnModel.getColumn(COL_TITLE_INFO).setPreferredWidth(190);
        columnModel.getColumn(COL_LABEL).setPreferredWidth(80);
        columnModel.getColumn(COL_GE_PREMISES_NAME).setPreferredWidth(80);
        columnModel.getColumn(COL_MEDIA_TYPE_NAME).setPreferredWidth(60);
        columnModel.getColumn(COL_LOC_NAME).setPreferredWidth(80);
        columnModel.getColumn(COL_LOCATION_MARC).setPreferredWidth(80);

        columnModel.getColumn(COL_READY).setPreferredWidth(30);
        // Both Boolean columns, ready and booking, get the check box renderer with readyCellColor.
        columnModel.getColumn(COL_READY).setCellRenderer(new ColoredCheckBoxCellRenderer(readyCellColor));

        columnModel.getColumn(COL_READY_EXPIRE_DATE).setPreferredWidth(60);
        columnModel.getColumn(COL_BOOKING_EXISTS).setPreferredWidth(35);

        columnModel.getColumn(COL_BOOKING_EXISTS).setCellRenderer(new ColoredCheckBoxCellRenderer(readyCellColor));

        columnModel.getColumn(COL_LATEST_CAUGHT_DATE).setPreferredWidth(100);
        columnModel.getColumn(COL_CREATE_DATE).setPreferredWidth(100);

        // Defaults by column class: the String columns and the media type column, which returns a
        // JLabel, use ColoredCellRenderer with readyCellColor and COL_READY.
        storageOrderTable.setDefaultRenderer(String.class, new ColoredCellRenderer(readyCellColor, COL_READY));
        storageOrderTable.setDefaultRenderer(JLabel.class, new ColoredCellRenderer(readyCellColor, COL_READY));
    }

    /**
     * Tries to close this window.
     *
     * @return true if confirmed
     */
    @Override
    public boolean canClose() {
        // Asks about saving only when dataChanged is set.
        return canClose(dataChanged);
    }

    /**
     * Tries to close this window and asks if data is to be saved.
     *
     * @return true if confirmed
     */
    public boolean canClose(boolean changesExist) {

        // With no changes the method returns true at once; otherwise a warning dialog decides
        // between commit, rollback and staying open.
        if (changesExist) {
            switch (displayWarningDlg(getString("txt_unsaved_items"))) {
                case JOptionPane.YES_OPTION:
                    try {
                        // If the commit fails, the dialog is shown and false keeps the window open
                        // with its data.
                        dbConn.commit();
                    } catch (SQLException e) {
                        displayExceptionDlg(e);
                        return false;
                    }
                    break;

                // Rolling back discards every uncommitted write made through dbConn, such as label
                // updates, comments, ready marks and deletions, and clears dataChanged.
                case JOptionPane.NO_OPTION:
                    try {
                        dbConn.rollback();
                        dataChanged = false;
                    } catch (SQLException e) {
                        displayExceptionDlg(e);
                        return false;
                    }
                    break;

                // Cancel and any other answer, such as closing the dialog, keep the window open.
                case JOptionPane.CANCEL_OPTION:
                default:
                    return false;
            }
        }

        return true;
    }

    /**
     * The table model for the storage order table.
     */
    private final class StorageOrderTableModel extends AbstractTableModel implements SortableTableModel {

        private static final long serialVersionUID = 1L;

        /**
         * Ordered table with StorageOrders orders to be displayed in the
         * table. Set by setData.
         */
        private OrderedTable<Integer, CaStorageOrderCon> storageOrders = null;

        /**
         * Model rows are positions in the shared OrderedTable; getStorageOrder and
         * getInvalidColumn take view rows and convert them, while getValueAt, setValueAt,
         * isCellEditable, delete and setNote take model rows.
         */
        private static final int COL_COUNT = 11;
        /**
         * Column classes by COL index: JLabel for the media type icon and Boolean for ready and
         * booking, which selects the check box renderer and gives the regex filter the strings
         * "true" and "false".
         */
        private Class[] types = {String.class, String.class, String.class, String.class, String.class, JLabel.class,
                Boolean.class, String.class, Boolean.class, String.class, String.class};

        /**
         * Blank headers are used until initTexts calls setHeaders.
         */
        private String[] headers = new String[]{" ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " "};

        /**
         * sortAscending(column) gives the direction that sort applies to all three shared
         * comparators before reordering the data.
         */
        private SortOrderTracker sortOrderTracker = new SortOrderTracker();
        private StringComparator stringComparator = new StringComparator();
        private NumberComparator numberComparator = new NumberComparator();
        private OrderAwareComparator<Boolean> booleanComparator = new OrderAwareComparator<>();

        /**
         * Sets the column headers of the table.
         *
         * @param headers
         *            the <code>String[]</code> that contains the column
         *            headers of the table
         *
         * @throws NullPointerException
         *             if headers is <code>null</code>
         */
        void setHeaders(String[] headers) {

            // A null array would break getColumnName for every column, so it is rejected at once.
            if (headers == null) {
                throw new NullPointerException("The headers of the table can't be null");
            }

            this.headers = headers;
            // HEADER_ROW tells the table that the columns changed, not just the data.
            fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
        }

        /*
         * @see javax.swing.table.TableModel#getRowCount()
         */
        @Override
        public int getRowCount() {
            // Before setData the table is empty instead of failing.
            if (storageOrders != null) {
                return storageOrders.size();
            }
            return 0;
        }

        /*
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        @Override
        public int getColumnCount() {
            return COL_COUNT;
        }

        /*
         * @see javax.swing.table.TableModel#getColumnName(int)
         */
        @Override
        public String getColumnName(int column) {
            // Indexed by model column.
            return headers[column];
        }

        /**
         * Takes a view row, because getStorageOrder converts it; dates are formatted and a null
         * date gives an empty string, while the ready and booking columns give the texts read in
         * initTexts.
         */
        public String getToolTipText(int row, int column) {

            // A row outside the table is passed on to getStorageOrder unchanged.
            CaStorageOrderCon storageOrder = getStorageOrder(row);
            switch (column) {

                case COL_LOCATION_MARC:
                    return storageOrder.getLocationMarc();
                case COL_TITLE_INFO:
                    return storageOrder.getTitleInfo();
                case COL_GE_PREMISES_NAME:
                    return storageOrder.getGePremisesName();
                case COL_LOC_NAME:
                    return storageOrder.getCaLocName();
                case COL_LABEL:
                    return storageOrder.getLabel();
                case COL_MEDIA_TYPE_NAME:
                    return storageOrder.getCaMediaTypeName();
                case COL_READY:
                    // Ready true gives pickupDoneTxt, false gives pickupNotDoneTxt.
                    if (storageOrder.isReady()) {
                        return pickupDoneTxt;
                    } else {
                        return pickupNotDoneTxt;
                    }
                case COL_READY_EXPIRE_DATE:
                    // Ready expire date is shown with formatDate, while the two datetime columns
                    // below use formatDateTime.
                    return storageOrder.getReadyExpireDate() == null ? "" : Validate.formatDate(storageOrder.getReadyExpireDate());
                case COL_BOOKING_EXISTS:
                    if (storageOrder.isBookingExists()) {
                        return reservationExistsTxt;
                    } else {
                        return reservationNotExistTxt;
                    }
                case COL_LATEST_CAUGHT_DATE:
                    return storageOrder.getLatestCaughtDateTime() == null ? "" : Validate.formatDateTime(storageOrder.getLatestCaughtDateTime());
                case COL_CREATE_DATE:
                    return storageOrder.getCreateDatetime() == null ? "" : Validate.formatDateTime(storageOrder.getCreateDatetime());

                default:
                    return null;
            }
        }

        /**
         * Checks only the label: a null or empty label returns COL_LABEL (4), anything else -1;
         * editingStorageOrderStopped reopens the editor on column 4 in the first case.
         */
        public int getInvalidColumn(int row) {
            CaStorageOrderCon storageOrder = getStorageOrder(row);
            // An empty label counts as missing, so registering and updating never accept a blank
            // label from the editor.
            if (storageOrder.getLabel() == null || storageOrder.getLabel().length() == 0) {
                return COL_LABEL;
            }

            return -1;
        }

        /*
         * @see javax.swing.table.TableModel#getColumnClass(int)
         */
        @Override
        public Class<?> getColumnClass(int column) {
            return types[column];
        }

        /**
         * Takes a view row and converts it through the sorter; passing a model row here would pick
         * the wrong order whenever filtering or sorting changes the order of rows.
         */
        public CaStorageOrderCon getStorageOrder(int row) {
            return storageOrders.getAt(storageOrderTable.convertRowIndexToModel(row));
        }

        @Override
        public boolean isCellEditable(int row, int column) {

            // Only the label column can be edited, and only for orders not yet ready.
            if (column == COL_LABEL) {
                // row is already a model index here
                return !storageOrders.getAt(row).isReady();
            }

            return false;
        }

        /*
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

            // Reads by model row each time; the model keeps no cached values.
            switch (columnIndex) {
                case COL_LOCATION_MARC:
                    return storageOrders.getAt(rowIndex).getLocationMarc();

                case COL_TITLE_INFO:
                    return storageOrders.getAt(rowIndex).getTitleInfo();

                case COL_GE_PREMISES_NAME:
                    return storageOrders.getAt(rowIndex).getGePremisesShortName();

                case COL_LOC_NAME:
                    return storageOrders.getAt(rowIndex).getCaLocName();

                case COL_LABEL:
                    return storageOrders.getAt(rowIndex).getLabel();

                case COL_MEDIA_TYPE_NAME:
                    // A new JLabel with the media type icon is created on every call, and the
                    // renderer registered for JLabel shows it.
                    return new JLabel(storageOrders.getAt(rowIndex).getMediaTypeIcon());

                case COL_READY:
                    // Boolean values here are what the row filter matches as "true" or "false".
                    return storageOrders.getAt(rowIndex).isReady();

                case COL_READY_EXPIRE_DATE:
                    return storageOrders.getAt(rowIndex).getReadyExpireDate();

                case COL_BOOKING_EXISTS:
                    return storageOrders.getAt(rowIndex).isBookingExists();

                case COL_LATEST_CAUGHT_DATE:
                    // Both datetime columns return text formatted by Validate.formatDateTime.
                    return Validate.formatDateTime(storageOrders.getAt(rowIndex).getLatestCaughtDateTime());

                case COL_CREATE_DATE:
                    return Validate.formatDateTime(storageOrders.getAt(rowIndex).getCreateDatetime());

                default:
                    break;
            }

            return null;
        }

        /*
         * @see javax.swing.table.TableModel#setValueAt(Object,int,int)
         */
        @Override
        public void setValueAt(Object value, int row, int column) {

            // Rows outside the shared table are ignored, so a late edit after a reload cannot
            // write past the end.
            if (row < 0 || row >= storageOrdTab.size()) {
                return;
            }

            // setValueAt changes only the loaded object; the database update for a label happens
            // in updateStorageOrder.
            CaStorageOrderCon storageOrder = storageOrders.getAt(row);

            switch (column) {
                case COL_LABEL:
                    // The label typed in the cell editor arrives here when editing stops.
                    storageOrder.setLabel((String) value);
                    break;

                case COL_READY:
                    storageOrder.setReady((Boolean) value);
                    break;

                default:
            }

            // Fires an update for the changed cell so the sorter and the view refresh that row.
            fireTableCellUpdated(row, column);
        }

        /**
         * Deletes the StorageOrds entry with a specified row index and gives the
         * table a notice.
         *
         * @param row
         *            the row to delete
         */
        void delete(int row) {

            // Takes a model row; deleteRow converts before calling.
            storageOrders.removeAt(row);
            fireTableRowsDeleted(row, row);
        }

        /**
         * @param note
         * @param row
         */
        public void setNote(String note, int row) {
            // Takes a model row and changes only the loaded object; the database update is done by
            // addCommentToStorageOrder.
            storageOrders.getAt(row).setNote(note);
        }

        /**
         * @param storageOrderId
         */
        public void setReady(int storageOrderId) {
            // Looks the order up by its storage order id, not by row; an id not among the loaded
            // orders changes nothing.
            CaStorageOrderCon storageOrder = storageOrders.get(storageOrderId);
            if (storageOrder != null) {
                storageOrder.setReady(true);
            }
            // Always fires a full data change, which re-applies the row filter, so under the "not
            // done" filter a newly ready order disappears from the view.
            fireTableDataChanged();
        }

        /**
         * All comparators delegate to the shared comparators, whose direction sort sets just
         * before use.
         */
        private Comparator<CaStorageOrderCon> titleInfoComparator = new Comparator<CaStorageOrderCon>() {
            public int compare(CaStorageOrderCon inv1, CaStorageOrderCon inv2) {
                return stringComparator.compare(inv1.getTitleInfo(), inv2.getTitleInfo());
            }
        };
        private Comparator<CaStorageOrderCon> premisesNameComparator = new Comparator<CaStorageOrderCon>() {
            public int compare(CaStorageOrderCon inv1, CaStorageOrderCon inv2) {
                return stringComparator.compare(inv1.getGePremisesName(), inv2.getGePremisesName());
            }
        };

        private Comparator<CaStorageOrderCon> locNameComparator = new Comparator<CaStorageOrderCon>() {

            public int compare(CaStorageOrderCon inv1, CaStorageOrderCon inv2) {
                return stringComparator.compare(inv1.getCaLocName(), inv2.getCaLocName());
            }
        };
        private Comparator<CaStorageOrderCon> locationMarcComparator = new Comparator<CaStorageOrderCon>() {
            public int compare(CaStorageOrderCon inv1, CaStorageOrderCon inv2) {
                return stringComparator.compare(inv1.getLocationMarc(), inv2.getLocationMarc());
            }
        };
        private Comparator<CaStorageOrderCon> caMediaTypeNameComparator = new Comparator<CaStorageOrderCon>() {
            public int compare(CaStorageOrderCon inv1, CaStorageOrderCon inv2) {
                return stringComparator.compare(inv1.getCaMediaTypeName(), inv2.getCaMediaTypeName());
            }
        };
        private Comparator<CaStorageOrderCon> labelComparator = new Comparator<CaStorageOrderCon>() {
            public int compare(CaStorageOrderCon inv1, CaStorageOrderCon inv2) {
                return stringComparator.compare(inv1.getLabel(), inv2.getLabel());
            }
        };
        private Comparator<CaStorageOrderCon> readyComparator = new Comparator<CaStorageOrderCon>() {
            public int compare(CaStorageOrderCon inv1, CaStorageOrderCon inv2) {
                return booleanComparator.compare(inv1.isReady(), inv2.isReady());
            }
        };
        private Comparator<CaStorageOrderCon> bookingComparator = new Comparator<CaStorageOrderCon>() {
            public int compare(CaStorageOrderCon inv1, CaStorageOrderCon inv2) {
                return booleanComparator.compare(Boolean.valueOf(inv1.isBookingExists()), Boolean.valueOf(inv2.isBookingExists()));
            }
        };

        /**
         * Date columns are compared by their toString forms, with a null date treated as an empty
         * string.
         */
        private Comparator<CaStorageOrderCon> readyExpireDateComparator = new Comparator<CaStorageOrderCon>() {
            public int compare(CaStorageOrderCon inv1, CaStorageOrderCon inv2) {
                return stringComparator.compare(inv1.getReadyExpireDate() == null ? "" : inv1.getReadyExpireDate().toString(), inv2.getReadyExpireDate() == null ? "" : inv2.getReadyExpireDate().toString());
            }
        };

        private Comparator<CaStorageOrderCon> lastCaughtDateComparator = new Comparator<CaStorageOrderCon>() {
            public int compare(CaStorageOrderCon inv1, CaStorageOrderCon inv2) {
                return stringComparator.compare(inv1.getLatestCaughtDateTime() == null ? "" : inv1.getLatestCaughtDateTime().toString(), inv2.getLatestCaughtDateTime() == null ? "" : inv2.getLatestCaughtDateTime().toString());
            }
        };
        private Comparator<CaStorageOrderCon> createDateComparator = new Comparator<CaStorageOrderCon>() {
            public int compare(CaStorageOrderCon inv1, CaStorageOrderCon inv2) {
                return stringComparator.compare(inv1.getCreateDatetime().toString(), inv2.getCreateDatetime().toString());
            }
        };

        // SortableTableModel interface

        @Override
        public void sort(int column) {
            // The tracker decides the direction for this column, and the same direction is set on
            // every shared comparator before the data is reordered.
            boolean ascending = sortOrderTracker.sortAscending(column);
            stringComparator.setSortAscending(ascending);
            booleanComparator.setSortAscending(ascending);
            numberComparator.setSortAscending(ascending);

            switch (column) {
                case COL_LOCATION_MARC:
                    // Sorting reorders the shared OrderedTable itself, so model row numbers change
                    // for every order.
                    storageOrders.sort(locationMarcComparator);
                    break;
                case COL_GE_PREMISES_NAME:
                    storageOrders.sort(premisesNameComparator);
                    break;
                case COL_LOC_NAME:
                    storageOrders.sort(locNameComparator);
                    break;
                case COL_MEDIA_TYPE_NAME:
                    storageOrders.sort(caMediaTypeNameComparator);
                    break;
                case COL_TITLE_INFO:
                    storageOrders.sort(titleInfoComparator);
                    break;
                case COL_LABEL:
                    storageOrders.sort(labelComparator);
                    break;
                case COL_READY:
                    storageOrders.sort(readyComparator);
                    break;
                case COL_READY_EXPIRE_DATE:
                    storageOrders.sort(readyExpireDateComparator);
                    break;
                case COL_BOOKING_EXISTS:
                    storageOrders.sort(bookingComparator);
                    break;
                case COL_LATEST_CAUGHT_DATE:
                    storageOrders.sort(lastCaughtDateComparator);
                    break;
                case COL_CREATE_DATE:
                    storageOrders.sort(createDateComparator);
                    break;
            }

            // A full data change makes the table and sorter re-read all rows in their new order.
            fireTableDataChanged();

        }

        /**
         * Sets the data for the table.
         *
         * @param storageOrders
         *            the table with the StorageOrderCons objects
         */
        void setData(OrderedTable<Integer, CaStorageOrderCon> storageOrders) {

            // Keeps the passed table itself, so the frame's storageOrdTab and the model stay the
            // same object.
            this.storageOrders = storageOrders;

            // Clears the selection and re-applies the row filter.
            fireTableDataChanged();
        }

    }

    /**
     * Save
     */
    void save() {
        // On commit failure the dialog is shown and dataChanged stays true, which keeps OK from
        // closing the window.
        try {
            dbConn.commit();
            dataChanged = false;
            saveBtn.setEnabled(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Finishes a label edit if one is in progress: the editor is stopped so its text reaches
     * setValueAt, then an empty label sends the user back into the label cell and anything else
     * goes to updateStorageOrder; it runs from the update button, Enter in the table and every
     * selection change.
     */
    void editingStorageOrderStopped() {

        if (storageOrderEditingRow != -1) {

            // Stopping the editor first makes the typed label part of the order before it is
            // checked.
            if (storageOrderTable.isEditing()) {
                storageOrderTable.getCellEditor().stopCellEditing();
            }

            // Uses the remembered view row, not the current selection, so the row that was edited
            // is checked even after the selection has moved.
            int invalidColumn = storageOrderTableModel.getInvalidColumn(storageOrderEditingRow);
            if (invalidColumn != -1) {
                // Reselects the edited row and opens the label cell again, converting the model
                // column to the view column in case the user moved columns; the edit state stays
                // as it is.
                storageOrderTable.changeSelection(storageOrderEditingRow, 0, false, false);
                storageOrderTable.editCellAt(storageOrderEditingRow, storageOrderTable.convertColumnIndexToView(invalidColumn));
            } else {
                // A non-empty label is written to the database if it differs from the snapshot.
                updateStorageOrder(storageOrderEditingRow);
            }
        }
    }

    /*** LISTENERS ************************************************************/

    private ActionListener buttonListener = new ActionListener() {
        /**
         * Handles all buttons.
         */
        @Override
        public void actionPerformed(ActionEvent e) {

            // All buttons share this listener, so the source decides the action.
            Object source = e.getSource();

            if (source == okBtn) {
                // save shows its own error dialog and clears dataChanged only on success, so the
                // window stays open when the commit fails.
                save();

                if (!dataChanged) {
                    close();
                }

            } else if (source == cancelBtn) {

                // Cancel closes only after canClose has settled any unsaved changes.
                if (canClose()) {
                    close();
                }
            } else if (source == saveBtn) {
                save();
            } else if (source == deleteBtn) {
                removeStorageOrder();
            } else if (source == updateBtn) {
                // Update finishes the current label edit, which writes it if it changed.
                editingStorageOrderStopped();
            } else if (source == registerBtn) {
                registerCopyToStorageOrder();
            } else if (source == addCommentBtn) {
                addCommentToStorageOrder();
            }
        }

    };

    /**
     * Marks the storage order of the copy with the entered label as ready and
     * prints a receipt if requested.
     */
    private void registerCopyToStorageOrder() {
        // Registers by the label typed into the copy field; an empty field is passed on as it is.
        String label = copyLblTxtFld.getText();
        try {
            CaStorageStatus status = new CaStorageStatus();
            // updateStatus fills status and returns the storage order id; status 1 is shown as an
            // error, status 2 as a question, and any other value goes on to mark the order ready.
            Integer storageOrderId = caStorageOrder.updateStatus(label, true, status);
            // On status 1 the field is cleared and refocused so the next label can be scanned or
            // typed.
            if (status.getStatus().intValue() == 1) {
                displayErrorDlg(status.getStatusMessage());
                copyLblTxtFld.setText("");
                copyLblTxtFld.requestFocusInWindow();
                return;
            }
            // On status 2 the user is asked; on OK the copy is first set on the order through
            // updateStorageOrder(id, label), and the whole registration then runs again, where
            // another status 2 asks again.
            if (status.getStatus().intValue() == 2) {
                int answer = displayQuestionDlg(status.getStatusMessage(), 1);
                if (answer != JOptionPane.OK_OPTION) {
                    copyLblTxtFld.setText("");
                    copyLblTxtFld.requestFocusInWindow();
                    return;
                }
                // If setting the copy fails, the error has already been shown, so only the field
                // is reset.
                if (!updateStorageOrder(storageOrderId, label)) {
                    copyLblTxtFld.setText("");
                    copyLblTxtFld.requestFocusInWindow();
                    return;
                }
                // The recursive call marks the order ready and prints the receipt, so this call
                // ends after it.
                registerCopyToStorageOrder();
                return;
            }

            // Marks the order ready in the loaded data by id; with the default "not done" filter
            // it then leaves the view.
            storageOrderTableModel.setReady(storageOrderId);
            // Puts print and getNrOfPages into receipt mode for this order; printReceipt resets
            // it.
            storageOrderIdToPrint = storageOrderId;

            copyLblTxtFld.setText("");
            // A receipt is printed only when the receipt check box is ticked, which initValues
            // does by default.
            if (printChkBox.isSelected()) {
                printSpecial();
            }

        } catch (SQLException e) {
            displayExceptionDlg(e);
            copyLblTxtFld.setText("");
            copyLblTxtFld.requestFocusInWindow();
            return;
        }

    }

    /**
     * Updates the storage order if it is not the same as before editing.
     *
     * @param row
     *            the table row to check
     */
    private void updateStorageOrder(int row) {

        // row is the view row remembered by setEditingRow.
        CaStorageOrderCon storageOrder = storageOrderTableModel.getStorageOrder(row);

        // checking if something have been changed
        try {

            // Compares the edited order with the clone from the start of editing, so pressing
            // update without a change writes nothing and only ends the edit.
            if (!storageOrder.equals(storageOrderBeforeEditing)) {

                // Only the label is sent to the database, as the copy of this storage order.
                CaStorageStatus status = caStorageOrder.updateCopy(storageOrder.getStorageOrderId(), storageOrder.getLabel());

                // On status 1 the error is shown and the method returns before the edit state is
                // cleared, so the row stays in editing state for the user to correct.
                if (status.getStatus().intValue() == 1) {
                    displayErrorDlg(status.getStatusMessage());
                    return;
                }

                // Marks unsaved work, enables save and OK, and disables update until the next edit
                // starts.
                dataChanged = true;
                saveBtn.setEnabled(dataChanged);
                okBtn.setEnabled(true);
                updateBtn.setEnabled(false);

            }
        } catch (SQLException e) {
            displayExceptionDlg(e);

            // Clearing the editing row before reopening the editor makes setEditingRow take a
            // fresh snapshot and capture editedLabel again for the reopened edit.
            storageOrderEditingRow = -1;
            // Puts the label from the start of editing back into the cell, so the loaded order
            // matches the unchanged database row.
            storageOrderTable.setValueAt(editedLabel, row, COL_LABEL);
            storageOrderTable.changeSelection(row, 0, false, false);
            storageOrderTable.editCellAt(row, storageOrderTable.convertColumnIndexToView(COL_LABEL));
            storageOrderEditingRow = row;
            return;
        }

        // A finished edit clears the row, the snapshot and the enlarged height.
        storageOrderEditingRow = -1;
        storageOrderBeforeEditing = null;
        storageOrderTable.setRowHeight(row, rowHeight);
    }

    /**
     * Sets the copy with the given label on the storage order.
     *
     * @param storageOrderId
     * @param label
     * @return true if the update succeeded
     */
    private boolean updateStorageOrder(Integer storageOrderId, String label) {

        // Used by the registration flow; returns true only when the status is not 1, and any SQL
        // error is shown and gives false.
        try {
            CaStorageStatus status = caStorageOrder.updateCopy(storageOrderId, label);

            if (status.getStatus().intValue() == 1) {
                displayErrorDlg(status.getStatusMessage());
                return false;
            }
            return true;

        } catch (SQLException e) {
            displayExceptionDlg(e);

        }
        // Reached only after an SQL error.
        return false;
    }

    /**
     * Writes the text area's comment to the database for the single selected order and then into
     * the loaded order; the button is enabled only when exactly one row is selected and the text
     * is not empty.
     */
    private void addCommentToStorageOrder() {
        String comment = commentTxtArea.getText();
        // getSelectedRow is a view row, which getStorageOrder converts.
        CaStorageOrderCon storageCon = storageOrderTableModel.getStorageOrder(storageOrderTable.getSelectedRow());
        try {
            caStorageOrder.updateComment(comment, storageCon.getStorageOrderId());
            // setNote takes a model row, so the selected view row is converted here.
            storageOrderTableModel.setNote(comment, storageOrderTable.convertRowIndexToModel(storageOrderTable.getSelectedRow()));

            dataChanged = true;
            saveBtn.setEnabled(dataChanged);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Cancels any label edit, discarding typed text, then deletes every selected order in the
     * database and the table and moves the selection to the row that took the first deleted row's
     * place.
     */
    private void removeStorageOrder() {

        // Cancel rather than stop, so an unfinished label is neither written nor validated.
        if (storageOrderTable.isEditing()) {
            storageOrderTable.getCellEditor().cancelCellEditing();
        }
        storageOrderEditingRow = -1;
        storageOrderBeforeEditing = null;

        // getSelectedRows lists view rows in ascending order, which the index shift below depends
        // on.
        int selectedRows[] = storageOrderTable.getSelectedRows();
        int deleteCount = 0;

        boolean error = false;

        try {
            for (int row : selectedRows) {
                // Each deletion moves the later rows up by one, so the count of rows already
                // deleted is subtracted; selected rows 2, 5 and 7 are deleted as view rows 2, 4
                // and 5.
                boolean wasDeleted = deleteRow(row - deleteCount);
                if (wasDeleted) {
                    deleteCount++;
                }
            }
        } catch (SQLException ex) {
            displayExceptionDlg(ex);
            error = true;
        }

        if (!error) {
            // marking next row in table after removal
            if (storageOrderTable.getRowCount() > selectedRows[0]) {
                // Selects the row now at the first deleted position, if the table still has that
                // many rows; on an SQL error the selection is left as it is, and deletions made
                // before the error stay in place.
                storageOrderTable.changeSelection(selectedRows[0], storageOrderTable.convertColumnIndexToView(0), false, false);
            }
        }

        // Save is enabled once any deletion has set dataChanged.
        if (dataChanged) {
            saveBtn.setEnabled(true);
        }
        okBtn.setEnabled(true);
    }

    /**
     * Deletes the storage order at the specified row.
     *
     * @param row
     *            the table row to delete
     */
    boolean deleteRow(int row) throws SQLException {

        // The order and its model row are read before anything is removed, because both lookups
        // depend on the current view.
        CaStorageOrderCon storageOrder = storageOrderTableModel.getStorageOrder(row);
        // The model row must be taken now; after removal the view row points to another order.
        int modelRow = storageOrderTable.convertRowIndexToModel(row);

        // If the database delete throws, the model is not touched, so the table keeps the order
        // the database still has.
        caStorageOrder.delete(storageOrder.getStorageOrderId());

        dataChanged = true;
        storageOrderTableModel.delete(modelRow);
        updateBtn.setEnabled(false);

        return true;
    }

    /**
     * Printable callback: draws either the receipt for storageOrderIdToPrint or the current table,
     * and returns NO_SUCH_PAGE to end the job.
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {

        // After a finished pass only page 0 may be requested again; page 0 clears the flag and is
        // drawn anew.
        if (allPrinted) {
            if (pageIndex > 0) {
                return Printable.NO_SUCH_PAGE;
            }

            allPrinted = false;
        }

        try {

            // test alternates between calls: a call that finds it true only clears it and reports
            // the page as existing without drawing, and the following call draws.
            if (test) {
                test = false;
                return Printable.PAGE_EXISTS;
            }

            // Set before drawing, so the next call takes the branch above.
            test = true;


            // Receipt mode is chosen by the id set in registerCopyToStorageOrder; otherwise the
            // list is printed.
            if (storageOrderIdToPrint >= 0) {

                CaStorageOrderReceiptCon receiptCon = caStorageOrder.getOrderReceipt(storageOrderIdToPrint);
                allPrinted = printReceipt(graphics, pageFormat, pageIndex, receiptCon);

            } else {
                allPrinted = printStorageOrders(graphics, pageFormat, pageIndex);
            }

        } catch (SQLException e) {
            // An SQL error shows a dialog but still reports the page as existing.
            displayExceptionDlg(e);
        } catch (BTJPrintException e) {
            logger.warn("printerproblem: " + e);
            e.printStackTrace();
            displayInfoDlg(e.getMessage());
            return Printable.NO_SUCH_PAGE;
        } catch (EndOfPageException e) {
            // An end-of-page problem ends the job; the dialog appears only when it happens on the
            // first page.
            logger.warn("printerproblem: " + e);
            // pageIndex 0 means nothing was printed yet, so only then is the user told.
            if (pageIndex <= 0) {
                e.printStackTrace();
                displayInfoDlg(getString("txt_printer_problem"));
            }
            return Printable.NO_SUCH_PAGE;
        }

        return Printable.PAGE_EXISTS;
    }

    /**
     * Print list.
     *
     * @param graphics
     * @param pageFormat
     * @param pageIndex
     * @return true if all pages where printed
     * @throws BTJPrintException
     * @throws EndOfPageException
     */
    private boolean printStorageOrders(Graphics graphics, PageFormat pageFormat, int pageIndex) throws BTJPrintException, EndOfPageException {

        // Starts at the top of the page with the default print font, and keeps the font metrics
        // for the layout methods.
        initYPosition();
        graphics.setFont(Print.DEFAULT_FONT);
        fontMetrics = graphics.getFontMetrics();

        // The header carries the frame title; the table is printed as the table shows it.
        printHeader(graphics, pageFormat, pageIndex, getTitle());
        printTable(graphics, pageFormat, storageOrderTable);

        return true;
    }

    /**
     * Print receipt.
     *
     * @param graphics
     * @param pageFormat
     * @param pageIndex
     * @return true if all pages where printed
     * @throws BTJPrintException
     * @throws EndOfPageException
     */
    private boolean printReceipt(Graphics graphics, PageFormat pageFormat, int pageIndex, CaStorageOrderReceiptCon caStorageOrderReceiptCon) throws BTJPrintException, EndOfPageException {

        // Receipts use the receipt font and start one line down.
        initYPosition();
        graphics.setFont(Print.RECEIPT_PRINT_FONT);
        fontMetrics = graphics.getFontMetrics();

        newLine();

        // Each receipt field is printed as its own paragraph, in this fixed order, with the same
        // font and arguments.
        printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getReceiptHeader(), Print.RECEIPT_PRINT_FONT, -2, true);
        printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getGetAt(), Print.RECEIPT_PRINT_FONT, -2, true);
        printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCiBorrName(), Print.RECEIPT_PRINT_FONT, -2, true);
        printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCiBorrId(), Print.RECEIPT_PRINT_FONT, -2, true);
        printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCiBorrAddress(), Print.RECEIPT_PRINT_FONT, -2, true);
        printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCiBorrPhone(), Print.RECEIPT_PRINT_FONT, -2, true);
        printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getSoSecNo(), Print.RECEIPT_PRINT_FONT, -2, true);
        printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCiBorrEmailAddress(), Print.RECEIPT_PRINT_FONT, -2, true);
        printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCiBorrCatName(), Print.RECEIPT_PRINT_FONT, -2, true);
        printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCiBorrGrpName(), Print.RECEIPT_PRINT_FONT, -2, true);
        printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getTitleInfo(), Print.RECEIPT_PRINT_FONT, -2, true);
        printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getLabel(), Print.RECEIPT_PRINT_FONT, -2, true);
        printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getNote(), Print.RECEIPT_PRINT_FONT, -2, true);
        printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCaught(), Print.RECEIPT_PRINT_FONT, -2, true);

        // Clearing the id returns print and getNrOfPages to list mode for the next job.
        storageOrderIdToPrint = -1;
        return true;
    }

    /**
     * Page count for the print job: a receipt is always 1 page, and the list is the visible row
     * count divided by rows per page, rounded up.
     */
    @Override
    protected int getNrOfPages() {

        // Receipt mode is decided by the same id that print checks.
        if (storageOrderIdToPrint >= 0) {
            return 1;
        }

        // getRowCount counts only rows that pass the filter; 45 visible rows at 20 rows per page
        // give ceil(2.25) = 3 pages.
        return (int) Math.ceil((double) storageOrderTable.getRowCount() / getRowsPerPage());

    }

    /*
     * Listener for changes in JComboBoxes, filters data with new values.
     */
    private ItemListener itemListener = new ItemListener() {
        // The status combo box only changes the sorter filter, with no query; the department and
        // location combo boxes trigger a new query.
        @Override
        public void itemStateChanged(ItemEvent e) {

            // Handled for every item event of the status combo box, so the filter is set on both
            // the deselect and the select event.
            if (e.getSource() == doneCmbBox) {
                switch (doneCmbBox.getSelectedIndex()) {
                    case DONE_FILTER_NO_CHOICE:
                        sorter.setRowFilter(null);
                        break;
                    case DONE_FILTER_DONE:
                        sorter.setRowFilter(RowFilter.regexFilter("true", COL_READY));
                        break;
                    case DONE_FILTER_NOT_DONE:
                        sorter.setRowFilter(RowFilter.regexFilter("false", COL_READY));
                        break;
                    default:
                        break;
                }

                return;
            }

            // Only the select event of the other two combo boxes triggers a reload, so each choice
            // loads once rather than once more for the deselect.
            if (e.getStateChange() == ItemEvent.SELECTED) {

                Object source = e.getSource();
                if (source == locationComboBox) {

                    if (locationComboBox.getSelectedIndex() > 0) {

                        // Index 0 is the no-choice entry, so combo index 2 maps to locICNTab
                        // position 1.
                        selectedLocationId = locICNTab.getIdAt(locationComboBox.getSelectedIndex() - 1);
                    } else {
                        selectedLocationId = null;
                    }

                } else if (source == departmentComboBox) {

                    if (departmentComboBox.getSelectedIndex() > 0) {
                        // Index minus one because the no-choice entry comes first;
                        // selectDepartmentId is set before fillLocations, so the location reset
                        // that follows already queries with the new department.
                        selectDepartmentId = premOrdTab.getKeyAt(departmentComboBox.getSelectedIndex() - 1);
                        fillLocations(selectDepartmentId);
                        locationComboBox.setEnabled(true);
                    } else {
                        selectDepartmentId = null;
                        // Resetting the location to no choice clears selectedLocationId through
                        // this same listener before the query below.
                        locationComboBox.setSelectedIndex(0);
                        locationComboBox.setEnabled(false);
                    }

                }

                // Reloads with both current ids; a null id means no choice in that combo box.
                fillStorageOrders(selectDepartmentId, selectedLocationId);

            }
        }
    };

    /**
     * Listener for row selection in table. Used to show the comment for the
     * marked storage order.
     */
    private ListSelectionListener selectionListener = new ListSelectionListener() {

        // Ignores intermediate events while the user drags a selection and reacts once it is
        // settled.
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Every settled selection change also finishes any label edit at the end.
            if (!e.getValueIsAdjusting()) {
                int[] selectedRows = storageOrderTable.getSelectedRows();

                // Any selection enables delete, and add comment is disabled until text is typed
                // for the new selection.
                if (selectedRows.length > 0) {
                    deleteBtn.setEnabled(true);
                    addCommentBtn.setEnabled(false);
                } else {
                    deleteBtn.setEnabled(false);
                }

                // The note is shown only for a single selection; zero or several rows clear the
                // comment area.
                if (selectedRows.length == 1) {
                    showCommentForRow(selectedRows[0]);
                } else {
                    commentTxtArea.setText("");
                }

                // Moving away from an edited row saves it or sends the user back to an empty
                // label.
                editingStorageOrderStopped();
            }
        }
    };

    /**
     * @param row
     */
    private void showCommentForRow(int row) {
        // row is a view row, which getStorageOrder converts.
        CaStorageOrderCon con = storageOrderTableModel.getStorageOrder(row);
        commentTxtArea.setText(con.getNote());
    }

    /**
     * Listenes to the keys entered inside the table.
     */
    KeyListener tableKeyListener = new KeyAdapter() {

        // Shared by the table and every cell editor, so the source decides which keys count.
        @Override
        public void keyPressed(KeyEvent e) {

            // To improve readability in the following statement
            Object source = e.getSource();
            int keyCode = e.getKeyCode();
            boolean controlDown = e.isControlDown();
            boolean altDown = e.isAltDown();

            // Enter on the table itself while an edit is in progress finishes the edit, and
            // consuming the event keeps JTable from also acting on it.
            if (!controlDown && !altDown && keyCode == KeyEvent.VK_ENTER && source == storageOrderTable && storageOrderEditingRow != -1) {
                editingStorageOrderStopped();
                e.consume();

            } else if ((keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT) && source == storageOrderTable || keyCode == KeyEvent.VK_TAB) {

                // Left and right on the table, or Tab from the table or an editor, while an edit
                // is in progress: after the key has moved the selection, the label cell is
                // reopened if the new cell is the label column.
                if (!controlDown && !altDown && storageOrderEditingRow != -1) {
                    // Deferred so it runs after the table has handled the key and updated its
                    // selection.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {

                            // Checked again because by then the edit may have ended or focus may
                            // have left the table and its editors.
                            if (storageOrderEditingRow != -1 && (storageOrderTable.isFocusOwner() || editorIsFocusOwner())) {
                                int column = storageOrderTable.getSelectedColumn();
                                int row = storageOrderTable.getSelectedRow();
                                // Only the label column is opened; other columns are left without
                                // an editor.
                                if (storageOrderTable.convertColumnIndexToModel(column) == COL_LABEL) {
                                    storageOrderTable.editCellAt(row, column);
                                }
                            }
                        }

                        private boolean editorIsFocusOwner() {
                            for (Component component : editors) {
                                if (component.isFocusOwner()) {
                                    return true;
                                }
                            }

                            return false;
                        }
                    });
                }

            } else if (e.getKeyCode() == KeyEvent.VK_F12 && e.getSource() == storageOrderTable && storageOrderTable.getSelectedRow() >= 0) {
                // F12 on the table shows the property window for the selected row.
                showInfo(storageOrderTable.getSelectedRow());
            }
        }
    };

    private MouseListener tableMouseListener = new MouseListener() {

        @Override
        public void mouseReleased(MouseEvent e) {
            // nothing

        }

        @Override
        public void mousePressed(MouseEvent e) {
            // nothing

        }

        @Override
        public void mouseExited(MouseEvent e) {
            // nothing

        }

        @Override
        public void mouseEntered(MouseEvent e) {
            // nothing

        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // A right click shows the property window for the row under the pointer.
            if (e.getSource() == storageOrderTable && e.getButton() == MouseEvent.BUTTON3) {
                Point p = e.getPoint();
                int rowIndex = storageOrderTable.rowAtPoint(p);
                showInfo(rowIndex);
            }
        }
    };

    private FocusListener focusTextListener = new FocusListener() {

        @Override
        public void focusLost(FocusEvent e) {
            // Removing the default button when the field loses focus keeps Enter elsewhere in the
            // frame from registering.
            removeDefaultBtn();
        }

        @Override
        public void focusGained(FocusEvent e) {
            // While the copy label field has focus, Enter presses the register button.
            setDefaultBtn(registerBtn);
        }
    };

    private KeyListener textKeyListener = new KeyListener() {

        @Override
        public void keyPressed(KeyEvent e) {
            // nothing
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // Uses keyReleased so the text already includes the key; add comment needs exactly one
            // selected row and a non-empty text.
            if (storageOrderTable.getSelectedRows().length == 1 && commentTxtArea.getText().length() > 0) {
                addCommentBtn.setEnabled(true);
            } else {
                addCommentBtn.setEnabled(false);
            }
        }

        @Override
        public void keyTyped(KeyEvent e) {
            // nothing

        }
    };

    /**
     * row is a view row; shows borrower, ready location, ready time, whose null value is shown as
     * a single space, and create and change information in the inherited property window.
     */
    private void showInfo(int row) {
        CaStorageOrderCon order = storageOrderTableModel.getStorageOrder(row);
        LinkedList<PropertyJWindow.PropertyPair> propertyList = new LinkedList<PropertyJWindow.PropertyPair>();
        propertyList.add(new PropertyJWindow.PropertyPair(getString("head_borrower"), order.getBorrName()));
        propertyList.add(new PropertyJWindow.PropertyPair(getString("head_ready_at_name"), order.getReadyAtName()));
        propertyList.add(new PropertyJWindow.PropertyPair(getString("head_ready_datetime"), order.getReadyDateTime() == null ? " " : Validate.formatDateTime(order.getReadyDateTime())));
        propertyList.add(new PropertyJWindow.PropertyPair(getString("head_created"), Validate.formatCreateModInfo(order.getCreateDatetime(), order.getUserIDCreate())));
        propertyList.add(new PropertyJWindow.PropertyPair(getString("head_changed"), Validate.formatCreateModInfo(order.getModifyDatetime(), order.getUserIdModify())));

        setProperties(propertyList);
        super.showProperties();
    }

}
