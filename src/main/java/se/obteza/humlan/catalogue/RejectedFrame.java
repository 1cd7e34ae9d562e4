/*
 * Swing frame for working through catalogue records that an import rejected. The overview tab
 * lists the rejected records, filtered by import type and rule, and the detail tab shows the
 * existing record's field rows beside the imported ones. Add, replace and keep act on the selected
 * records through RejectedRecords, remove them from the list and mark the frame unsaved, while the
 * field-row actions copy or swap single rows between the two sides. Every database helper shares
 * one DBConn, so save commits all pending actions together, rollback undoes them together, and
 * canClose asks before unsaved work is dropped. The detail tab, the navigation arrows and all
 * actions read currentSelectionint and currentRecint, which the record table's selection handler
 * keeps current. initBTJ must run before anything touches the database, and the first
 * updateOverviewPanel call fills the combo boxes that later calls filter by.
 */
package se.obteza.humlan.catalogue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.ShowDiffCellRenderer;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaImportRuleCon;
import se.obteza.humlan.database.ca.CaImportTypeCon;
import se.obteza.humlan.database.ca.Marc;
import se.obteza.humlan.database.ca.MarcCon;
import se.obteza.humlan.database.ca.RejectedPostsCon;
import se.obteza.humlan.database.ca.RejectedRecords;
import se.obteza.humlan.database.ca.RejectedRecordsCon;
import se.obteza.humlan.database.il.IlLoan;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * <code>RejectedFrame</code> extends <code>BookitJFrame</code> and is the frame for handling records that
 * were rejected at import, comparing the existing record with the imported one.
 *
 * @see BookitJFrame
 *
 */
public class RejectedFrame extends BookitJFrame {

    private static final long serialVersionUID = -3505124391877733422L;
    private static Logger logger = Logger.getLogger(RejectedFrame.class);
    /**
     * Column indices of the overview table. getValueAt and recordTableHeaders both index by these,
     * so the seven values 0 to 6 must stay in step with NO_OF_RECORD_COL and with the seven
     * preferred widths set in createRecordTable.
     */
    private static final int COL_DATE = 0;
    private static final int COL_SUPPLIER = 1;
    private static final int COL_TITLENO = 2;
    private static final int COL_MAIN_ENTRY = 3;
    private static final int COL_MEDIA_TYPE = 4;
    private static final int COL_IMPORT_TYPE = 5;
    private static final int COL_IMPORT_RULE = 6;
    private static final int NO_OF_RECORD_COL = 7;
    /**
     * Column indices shared by the existing and imported detail tables. COL_COLOR holds each row's
     * Color and is shrunk to zero width in createDetailTable, so only the first four columns are
     * visible.
     */
    private static final int COL_FIELDCODE = 0;
    private static final int COL_IND1 = 1;
    private static final int COL_IND2 = 2;
    private static final int COL_DATA = 3;
    private static final int COL_COLOR = 4;
    private static final int NO_OF_COL = 5;
    /**
     * Tab indices. They match the order in which the constructor adds the overview and detail
     * tabs, and every switch on getSelectedIndex relies on that order.
     */
    private static final int OVERVIEW_PANEL = 0;
    private static final int DETAIL_PANEL = 1;
    private static final String MARK = "*****";
    /**
     * Row indices in recordTable taken at the last selection change. When it is empty,
     * updateDetailPanel returns early and the detail actions have no record to work on.
     */
    private int[] currentSelectionint; // Current selection
    /**
     * Position inside currentSelectionint of the record shown in the detail tab. It only moves
     * when several rows are selected; otherwise it stays 0. Example: with selection {2, 5, 9} and
     * currentRecint 1, table row 5 is shown.
     */
    private int currentRecint = 0;
    /**
     * Catalogue id of the record last loaded into the detail tab by updateDetailPanel.
     */
    private int currCatId = 0;
    /**
     * True until updateOverviewPanel has run once. That first run selects row 0 instead of
     * restoring an earlier selection, and initBTJ sets the flag back to true.
     */
    private boolean first = true;
    private RejectedRecords rejectedRecords = null; // Database access
    private CaCatRec caCatRec = null; // Database access
    private Marc marc = null; // Database access
    private IlLoan ilLoan = null; // Database access
    private String saveTxtStr; // Constant text
    /**
     * Set once the first updateOverviewPanel has filled the combo boxes. SymItem ignores combo
     * events until then, and later refreshes use the filtered query instead of the initial load.
     */
    private boolean initDone = false;
    /**
     * Import types and rules, kept in the same order as the combo entries but offset by one for
     * the leading no-choice entry. fetchImportType and fetchImportRule map a combo index back to a
     * key through this order.
     */
    private OrderedTable<Integer, CaImportTypeCon> importTypesTable = new OrderedTable<>();
    private OrderedTable<Integer, CaImportRuleCon> importRulesTable = new OrderedTable<>();
    /**
     * Field definitions for the current MARC standard. isDublicateAllowed searches them to learn
     * whether a field code may repeat.
     */
    private OrderedTable<Integer, MarcCon> marcOrdTab; // MARC field definitions
    /**
     * Pages taken by the existing-record part of a detail printout. getNrOfPages computes it, and
     * print reads it to decide which table goes on which page.
     */
    private int existingPages = 0; // Number of printed pages
    /**
     * Raised while checkForDublicateFild and checkForDublicateExistFild move a table's selection
     * row by row. While it is set, both selection handlers return at once instead of re-evaluating
     * the buttons on every step.
     */
    private boolean ignoreItemStateChanged = false;
    /**
     * Set when the user confirms replacing records whose loan check in checkCompleteIll matched.
     * doReplace reads it, and the worker's done method resets it to false.
     */
    private boolean doReplaceCompleteIll = false;
    /**
     * Sort positions for rows added to the existing and imported records. On a fresh load each
     * starts at the row count of its table, and each add-row action raises it before use, so added
     * rows go after the rows already there.
     */
    private Integer existsortInt;
    private Integer importSortInt;
    // Rows that differ between the records have this color
    private Color diffColor = new Color(GlobalParams.HIGHLIGHT_COLOR);
    // Empty cells in the list have this color
    private Color missing1Color = new Color(GlobalParams.CYAN);
    // Empty cells in the list have this color
    private Color missing2Color = new Color(GlobalParams.TAN);
    private JTabbedPane tabPanel = new JTabbedPane();
    /**
     * Shows a working text while the replace worker runs; done stops it.
     */
    private WorkingJPanel busyPnl = new WorkingJPanel();

    //--- Overview panel
    private JPanel overviewPanel = new JPanel();
    // Table headers
    private String[] recordTableHeaders;
    private OrderedTableModel<Integer, RejectedPostsCon> recordTableModel;
    private BookitJTable<Integer, RejectedPostsCon> recordTable;
    private JButton markAllBtn = new DefaultActionButton();
    private JLabel catLabel = new JLabel();
    private JTextField catCountField = new JTextField();
    
    //--- Detail panel
    private JPanel detailPanel = new JPanel();
    private JButton prevBtn = new DefaultActionButton();
    private JButton nextBtn = new DefaultActionButton();
    private JButton changeRowBtn = new DefaultActionButton();
    private TitledBorder existTitledBorder = BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder());
    private JPanel existPanel = new JPanel();
    private String[] detailTableHeaders;
    private OrderedTableModel<Integer, RejectedRecordsCon> existTableModel;
    private BookitJTable<Integer, RejectedRecordsCon> existTable;
    private TitledBorder importTitledBorder = BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder());
    
    private JPanel importPanel = new JPanel();
    private TitledBorder existButtonTitledBorder = BorderFactory.
            createTitledBorder(BorderFactory.createEtchedBorder());
    private TitledBorder importButtonTitledBorder = BorderFactory.
            createTitledBorder(BorderFactory.createEtchedBorder());
    private OrderedTableModel<Integer, RejectedRecordsCon> importTableModel;
    private BookitJTable<Integer, RejectedRecordsCon> importTable;
    private JButton replaceBtn = new DefaultActionButton();
    private AddJButton addBtn = new AddJButton();
    private JButton keepBtn = new DefaultActionButton();
    
    // Constant text
    private String overviewTabTitle;  // Constant text
    private String detailTabTitle;
    // Button panel
    private JButton okBtn = new DefaultActionButton();
    private JButton abortBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    private AddJButton addrowBtn = new AddJButton();
    private AddJButton existAddrowBtn = new AddJButton();
    private JButton existChangeRowBtn = new DefaultActionButton();
    private JLabel importRulesLbl = new JLabel();
    private JComboBox<String> importRulesChoice = new JComboBox<>();
    private JLabel importTypesLbl = new JLabel();
    private JComboBox<String> importTypesChoice = new JComboBox<>();
    private JLabel importTypeDispLbl = new JLabel();
    private JTextField importTypeDispTxt = new JTextField();
    private JLabel importRuleDispLbl = new JLabel();
    private JTextField importRuleDispTxt = new JTextField();
    private JLabel fieldLbl = new JLabel();
    private JLabel existFieldLbl = new JLabel();
    private JLabel postLbl = new JLabel(); 

    /**
     * Creates a new <code>RejectedFrame</code> instance.
     *
     * @exception SQLException
     *              if an error occurs
     * @exception ConnectionException
     *              if no connection to database
     * @exception BTJCreateFrameException
     *              if failure from base implementation of frame
     */
    public RejectedFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

        setLayout(new MigLayout("fill"));

        // resizing window
        setSize(1024, 620);
        setMinWidth(1024);
        setMinHeight(620);
        changeMinWidthHeight();
        ensureMinSize();

        initBTJ();
        
        // add tab panel wrapper with tabs
        add(tabPanel, "span 2, grow, push, wrap"); // push to fill vertical space and add new line

        // set layout and add it to tab
        overviewPanel.setLayout(new MigLayout("fill"));
        tabPanel.addTab(overviewTabTitle, overviewPanel);

        overviewPanel.add(catLabel);
        catCountField.setEditable(false);
        overviewPanel.add(catCountField);
        overviewPanel.add(importTypesLbl);
        overviewPanel.add(importTypesChoice);
        overviewPanel.add(importRulesLbl);
        overviewPanel.add(importRulesChoice, "wrap"); // add to JPanel

        // table model for the list of records:
        recordTableModel = createRecordTableModel();
        // The table's listeners send Enter to recordList_actionPerformed, which opens the detail
        // tab, and send selection changes to recordList_itemStateChanged.
        recordTable = createRecordTable(recordTableModel);

        // span 6 lets the table cover the six label and combo cells of the filter row above it.
        overviewPanel.add(new JScrollPane(recordTable), "grow, push, span 6, wrap"); // add table and set to fill in
        // rest of width
        overviewPanel.add(markAllBtn, "span 6, align right");

        // set layout and add it to tab
        detailPanel.setLayout(new MigLayout("fill"));
        tabPanel.addTab(detailTabTitle, detailPanel);

        // import type and import rule of the shown record
        JPanel topPanel = new JPanel(new MigLayout("fill, ins 0"));

        // These fields show the import type and rule of the record in the detail tab;
        // updateDetailPanel fills them.
        topPanel.add(importTypeDispLbl);
        topPanel.add(importTypeDispTxt);
        topPanel.add(importRuleDispLbl);
        topPanel.add(importRuleDispTxt);
        detailPanel.add(topPanel, "span 2, wrap"); // add panel

        existPanel.setBorder(existTitledBorder);
        existPanel.setLayout(new MigLayout("fill"));

        // Both detail tables use the same column layout from createDetailTableModel, so matching
        // field rows line up side by side.
        existTableModel = createDetailTableModel();
        existTable = createExistTable(existTableModel);

        existPanel.add(new JScrollPane(existTable), "grow, push");
        // The existing panel takes the left cell and the imported panel the right cell with wrap,
        // so the two button panels added next fall under their tables.
        detailPanel.add(existPanel, "grow, push"); // add Panel
        importPanel.setBorder(importTitledBorder);
        importPanel.setLayout(new MigLayout("fill"));

        // table model for the list of records:
        importTableModel = createDetailTableModel();
        importTable = createImportTable(importTableModel);

        importPanel.add(new JScrollPane(importTable), "grow, push");
        detailPanel.add(importPanel, "grow, push, wrap");

        // Buttons under the existing table copy or swap a row from the existing record into the
        // imported one. They start disabled in initBTJ and are enabled only by the selection
        // handlers.
        JPanel existButtonPanel = new JPanel(new MigLayout("fill, ins 5"));
        existButtonPanel.setBorder(existButtonTitledBorder);
        existButtonPanel.add(existFieldLbl);
        existButtonPanel.add(existAddrowBtn);
        existButtonPanel.add(existChangeRowBtn);
        detailPanel.add(existButtonPanel, "align center");

        // Buttons under the imported table copy or swap a row from the imported record into the
        // existing one.
        JPanel importButtonPanel = new JPanel(new MigLayout("fill, ins 5"));
        importButtonPanel.setBorder(importButtonTitledBorder);
        importButtonPanel.add(fieldLbl);
        importButtonPanel.add(addrowBtn);
        importButtonPanel.add(changeRowBtn);
        detailPanel.add(importButtonPanel, "align center");

        // navigation panel
        JPanel navigationPanel = new JPanel(new MigLayout("fill, ins 0"));
        // hidemode 3 frees the space of the label and arrows while they are hidden, which is the
        // case whenever the overview reloads.
        navigationPanel.add(postLbl,"hidemode 3");
        navigationPanel.add(prevBtn, "hidemode 3"); // dont use the space when invisible
        navigationPanel.add(nextBtn, "hidemode 3"); // dont use the space when invisible
        navigationPanel.add(busyPnl, "align left");

        prevBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        nextBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));

        add(navigationPanel, "align left"); // add navigation panel at the bottom

        // button panel
        JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
        // Add, replace and keep act on the selected records. Ok commits pending work and closes,
        // cancel goes through canClose, and save commits.
        buttonPanel.add(addBtn);
        buttonPanel.add(replaceBtn);
        buttonPanel.add(keepBtn);
        buttonPanel.add(okBtn);
        buttonPanel.add(abortBtn);
        buttonPanel.add(saveBtn);

        add(buttonPanel, "align right"); // add buttons at the bottom, right aligned

        // Needs the marc helper that initBTJ created above.
        marcOrdTab = marc.getMarcForMarcStd(GlobalInfo.getMarcStdId());

        // event handler
        SymAction lSymAction = new SymAction();
        markAllBtn.addActionListener(lSymAction);
        replaceBtn.addActionListener(lSymAction);
        addBtn.addActionListener(lSymAction);
        addrowBtn.addActionListener(lSymAction);
        keepBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        prevBtn.addActionListener(lSymAction);
        nextBtn.addActionListener(lSymAction);
        changeRowBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        abortBtn.addActionListener(lSymAction);
        existAddrowBtn.addActionListener(lSymAction);
        existChangeRowBtn.addActionListener(lSymAction);

        // When switching between tabs
        SymPropertyChange lSymPropertyChange = new SymPropertyChange();
        // Switching tabs reloads the newly shown tab from the database through
        // tabPanel_propertyChange.
        tabPanel.addChangeListener(lSymPropertyChange);
        // Combo changes refilter the overview list, but only once initDone is set.
        SymItem lSymItem = new SymItem();
        importTypesChoice.addItemListener(lSymItem);
        importRulesChoice.addItemListener(lSymItem);
        SymComponent aSymComponent = new SymComponent();
        overviewPanel.addComponentListener(aSymComponent);
        tabPanel.setSelectedIndex(OVERVIEW_PANEL);
        // On this first run updateOverviewPanel fills the combo boxes and loads the unfiltered
        // list; the row count then decides whether the action buttons start enabled.
        updateOverviewPanel();
        // With no rejected records, mark-all, add, replace and keep all start disabled because
        // there is nothing to select.
        if (recordTable.getNumberOfRows() > 0) {
            markAllBtn.setEnabled(true);
            addBtn.setEnabled(true);
            replaceBtn.setEnabled(true);
            keepBtn.setEnabled(true);
        } else {
            markAllBtn.setEnabled(false);
            addBtn.setEnabled(false);
            replaceBtn.setEnabled(false);
            keepBtn.setEnabled(false);
        }

    }
    
    /**
     * Model for the overview table, with one RejectedPostsCon per row; getValueAt maps the column
     * constants to its fields. It returns null for an empty row slot and for a column outside 0 to
     * 6.
     */
    private OrderedTableModel<Integer, RejectedPostsCon> createRecordTableModel() {
        return new OrderedTableModel<Integer, RejectedPostsCon>(new OrderedTable<Integer, RejectedPostsCon>(), recordTableHeaders) {
            private static final long serialVersionUID = 1L;
            
            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                RejectedPostsCon item = getAt(rowIndex);
                if (item == null) {
                    return null;
                }
                switch (columnIndex) {
                    case COL_DATE:
                        // The import date is formatted through Validate.formatDateTime instead of
                        // being shown as a raw Date.
                        return Validate.formatDateTime(item.getImportDate());
                    case COL_SUPPLIER:
                        return item.getSupplier();
                    case COL_TITLENO:
                        return item.getTitleNo();
                    case COL_MAIN_ENTRY:
                        return item.getMainEntry();
                    case COL_MEDIA_TYPE:
                        return item.getMediaTypeName();
                    case COL_IMPORT_TYPE:
                        return item.getImportType();
                    case COL_IMPORT_RULE:
                        return item.getImportRule();
                    default:
                        return null;
                }
            }
        };
        
    }
    
    /**
     * Multi-row selection lets several records be added, replaced or kept in one action; the
     * detail tab, however, opens only for a single selection.
     */
    private BookitJTable<Integer, RejectedPostsCon> createRecordTable(OrderedTableModel<Integer, RejectedPostsCon> model) {
        
        BookitJTable<Integer, RejectedPostsCon> table = new BookitJTable<>(model);
        // Seven widths, one per record column in COL_DATE to COL_IMPORT_RULE order.
        table.setPreferredColumnWidths(Arrays.asList(76, 76, 68, 271, 72, 93, 104));
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);
        
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // BookitJTable reports Enter and selection changes as property changes named by
                // these strings; any other property name is ignored.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    recordList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    recordList_itemStateChanged(); 
                }
            }
        });
        
        return table;
    }
    
    /**
     * Model for both detail tables. A null indicator shows as a single space so the cell looks
     * blank. COL_DATA shows dataStrShow, while the duplicate checks and copy actions use
     * dataStrOrg.
     */
    private OrderedTableModel<Integer, RejectedRecordsCon> createDetailTableModel() {
        return new OrderedTableModel<Integer, RejectedRecordsCon>(new OrderedTable<>(), detailTableHeaders) {
            private static final long serialVersionUID = 1L;
            
            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                RejectedRecordsCon catalogFieldCon = getAt(rowIndex);
                if (catalogFieldCon == null) {
                    return null;
                }
                Object obj = null;
                switch (columnIndex) {
                    case COL_FIELDCODE:
                        obj = catalogFieldCon.fieldCodeStr;
                        break;
                    case COL_IND1:
                        if (catalogFieldCon.ind1Str == null) {
                            obj = " ";
                        } else {
                            obj = catalogFieldCon.ind1Str;
                        }
                        break;
                    case COL_IND2:
                        if (catalogFieldCon.ind2Str == null) {
                            obj = " ";
                        } else {
                            obj = catalogFieldCon.ind2Str;
                        }
                        break;
                    case COL_DATA:
                        obj = catalogFieldCon.dataStrShow;
                        break;
                    case COL_COLOR:
                        obj = catalogFieldCon.color;
                        break;
                    default:
                        break;
                }
                return obj;
            }
        };
    }
    
    /**
     * Existing-record table; its selection changes go to existList_itemStateChanged.
     */
    private BookitJTable<Integer, RejectedRecordsCon> createExistTable(OrderedTableModel<Integer, RejectedRecordsCon> model) {
        return createDetailTable(model, new PropertyChangeListener() {
            
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    existList_itemStateChanged();
                }
            }
        });
    }
    
    /**
     * Imported-record table; its selection changes go to importList_itemStateChanged.
     */
    private BookitJTable<Integer, RejectedRecordsCon> createImportTable(OrderedTableModel<Integer, RejectedRecordsCon> model) {
        return createDetailTable(model, new PropertyChangeListener() {
            
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    importList_itemStateChanged();
                }
            }
        });
    }
    
    /**
     * Shared setup for both detail tables. Single selection is used because each row action works
     * on one field row per side, and the given listener receives the selection events.
     */
    private BookitJTable<Integer, RejectedRecordsCon> createDetailTable(OrderedTableModel<Integer, RejectedRecordsCon> model,
            PropertyChangeListener propertyChangeListener) {
        BookitJTable<Integer, RejectedRecordsCon> table = new BookitJTable<>(model);
        
        // Widths for field code, the two indicators, data, and the hidden color column.
        table.setPreferredColumnWidths(Arrays.asList(60, 30, 30, 1000, 0));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        
        table.toggleSorting(true);
        
        table.addPropertyChangeListener(propertyChangeListener);

        // set a custom cell renderer
        table.setDefaultRenderer(String.class, new ShowDiffCellRenderer(COL_COLOR));
        // Width, minimum and maximum are all zero so the color column cannot be dragged open. Its
        // value stays in the model, and the renderer is given COL_COLOR to find it.
        table.getColumnModel().getColumn(COL_COLOR).setWidth(0);
        table.getColumnModel().getColumn(COL_COLOR).setMinWidth(0);
        table.getColumnModel().getColumn(COL_COLOR).setMaxWidth(0);
        
        return table;
    }
    
    @Override
    public void initTexts() {
        // Fills every button, label, border title, tab title and header array from the resource
        // strings. The header arrays built here are what the two table-model factories pass to
        // their models.
        abortBtn.setText(getString("btn_cancel"));
        keepBtn.setText(getString("btn_keep"));
        markAllBtn.setText(getString("btn_mark_all"));
        okBtn.setText(getString("btn_ok"));
        replaceBtn.setText(getString("btn_replace"));
        fieldLbl.setText(getString("lbl_field"));
        existFieldLbl.setText(getString("lbl_field"));
        postLbl.setText(getString("lbl_post"));
        saveBtn.setText(getString("btn_save"));
        changeRowBtn.setText(getString("btn_switch"));
        existChangeRowBtn.setText(getString("btn_switch"));
        catLabel.setText(getString("lbl_num_rejected_records"));
        // Kept as a field because canClose shows it in the unsaved-changes warning.
        saveTxtStr = getString("txt_save");
        importTypesLbl.setText(getString("lbl_import_types"));
        importRulesLbl.setText(getString("lbl_import_rules"));
        importTypeDispLbl.setText(getString("lbl_import_types"));
        importRuleDispLbl.setText(getString("lbl_import_rules"));
        importTitledBorder.setTitle(getString("head_imported_record"));
        existTitledBorder.setTitle(getString("head_existing_record"));
        existButtonTitledBorder.setTitle(getString("txt_to_imported"));
        importButtonTitledBorder.setTitle(getString("txt_to_existing"));
        recordTableHeaders = new String[NO_OF_RECORD_COL];
        recordTableHeaders[COL_DATE] = getString("head_date");
        recordTableHeaders[COL_SUPPLIER] = getString("head_supplier");
        recordTableHeaders[COL_TITLENO] = getString("head_titleno");
        recordTableHeaders[COL_MAIN_ENTRY] = getString("head_title");
        recordTableHeaders[COL_MEDIA_TYPE] = getString("head_media_type");
        recordTableHeaders[COL_IMPORT_TYPE] = getString("head_import_types");
        recordTableHeaders[COL_IMPORT_RULE] = getString("head_import_rules");
        detailTableHeaders = new String[NO_OF_COL];
        detailTableHeaders[COL_FIELDCODE] = getString("head_field");
        detailTableHeaders[COL_IND1] = getString("head_I1");
        detailTableHeaders[COL_IND2] = getString("head_I2");
        detailTableHeaders[COL_DATA] = getString("head_sub_field");
        overviewTabTitle = getString("head_overview");
        detailTabTitle = getString("head_detail");

    }

 /**
 * Connects to DB and initializes components
 *
 * @exception SQLException
 * if an error occurs
 * @exception ConnectionException
 * if no connection to database
 * @exception BTJCreateFrameException
 * if failure from base implementation of frame
 */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        // Base setup runs first. Then fresh helpers are built on one shared DBConn, so the save,
        // ok and cancel paths commit or roll back all their changes together.
        super.initBTJ();

        first = true;
        setMsgStr("");
        dbConn = new DBConn(this);
        rejectedRecords = new RejectedRecords(dbConn);
        caCatRec = new CaCatRec(dbConn);
        marc = new Marc(dbConn);
        ilLoan = new IlLoan(dbConn);
        okBtn.setEnabled(false);
        okBtn.setEnabled(true);
        // Registers ok, save and cancel with the base frame as its close, save and cancel buttons.
        setCloseBtn(okBtn);

        // Save starts disabled. Nothing is pending until an add, replace, keep or row action calls
        // setSavedState(false).
        saveBtn.setEnabled(false);
        setSaveBtn(saveBtn);

        abortBtn.setEnabled(true);
        setCancelBtn(abortBtn);
        changeRowBtn.setEnabled(false);
        addrowBtn.setEnabled(false);
        existChangeRowBtn.setEnabled(false);
        existAddrowBtn.setEnabled(false);
        // Make invisible
        prevBtn.setVisible(false);
        nextBtn.setVisible(false);
        postLbl.setVisible(false);
        // Resets to no selection and the first position, so detail actions find no record until a
        // row is chosen.
        currentSelectionint = new int[0];
        currentRecint = 0;
    }

    /**
     * Check if window may be closed If save state sent dialog wit Yes,No and Cancel If Yes save and allow
     * close If No allow close If cancel or exit return false
     *
     * @return true if posible to close
     * @see BookitJFrame#canClose
     */
    public boolean canClose() {
        // Asks only when save is enabled, which means changes are pending since the last commit or
        // rollback. Yes commits, No rolls back, and Cancel keeps the frame open. Any other answer
        // lets it close without either.
        if (saveBtn.isEnabled()) {

            switch (displayWarningDlg(saveTxtStr)) {
                case JOptionPane.YES_OPTION :

                    saveBtn_Action();
                    break;   
                case JOptionPane.NO_OPTION:

                    rollback_Action();
                   break;
               
                   
                case JOptionPane.CANCEL_OPTION:
                    return false;
            }
        }
        return true;
    }

    /**
     * Close this frame. Calls <code>dispose()</code> to release the resources allocated to this frame.
     */
    public void close() {

        // After the base close, both detail models are emptied.
        super.close();

        importTableModel.clear();
        existTableModel.clear();
    }

    /**
     * Updates the selection list panel for overview If update new data is fetched from database
     *
     */
    private void updateOverviewPanel() {
        setWaitCursor();
        // The navigation arrows belong to the detail tab, so they are hidden whenever the overview
        // reloads.
        prevBtn.setVisible(false);
        nextBtn.setVisible(false);
        postLbl.setVisible(false);

        try {
            // Save row selection
            int[] rows = recordTable.getSelectedRows();
            Set<String> selectedRows = new HashSet<>();
            for (int i = 0; i < rows.length; i++) {
                RejectedPostsCon rejectedPostsCon = recordTable.getAt(rows[i]);
                int catalogueId = rejectedPostsCon.getCatalogID();
                Date importDate = rejectedPostsCon.getImportDate();
                selectedRows.add(catalogueId + "|" + importDate);
            }
            Vector<RejectedPostsCon> listVector = new Vector<>();
            
            // On the first run, initRejectedData fills the type table, the rule table and the list
            // in one call. Each combo then gets the no-choice entry followed by the names in table
            // order, which the fetch methods rely on.
            if (!initDone) {
                rejectedRecords.initRejectedData(importTypesTable, importRulesTable, listVector);
                importTypesChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
                Iterator<CaImportTypeCon> iter = importTypesTable.getValues();
                while (iter.hasNext()) {
                    CaImportTypeCon con = iter.next();
                    importTypesChoice.addItem(con.typeName);
                }

                importRulesChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
                Iterator<CaImportRuleCon> iter1 = importRulesTable.getValues();

                while (iter1.hasNext()) {
                    CaImportRuleCon con = iter1.next();
                    importRulesChoice.addItem(con.ruleName);
                }
                initDone = true;
            } else {
                // Later runs query with the current combo filters; null is passed for a combo that
                // shows the no-choice entry.
                listVector = rejectedRecords.updateOverviewListWithFilter(fetchImportType(), fetchImportRule());

            }
            // fill the GUI with data from Vector
            fillRejectedList(listVector); 
            // Updates the count field and the mark-all button from the new row count.
            setRowState();

            // The first load selects the top row. Later loads reselect every row whose key was
            // saved, walking from the last row up.
            if (first) {
                recordTable.changeSelection(0, 0); // select first
                first = false;
            } else { // select all previously selected rows
                for (int i = recordTableModel.getRowCount() -1; i>= 0; i--) {
                    RejectedPostsCon rejectedPostsCon = recordTableModel.getAt(i);
                    int catalogueId = rejectedPostsCon.getCatalogID();
                    Date importDate = rejectedPostsCon.getImportDate();
                    if (selectedRows.contains(catalogueId + "|" + importDate)) {
                        recordTable.changeSelection(i, i);
                    }
                }
            }
            requestFocusInWindow(recordTable);

            // The detail tab is usable only while at least one row is selected.
            if (recordTable.getSelectedRows().length > 0) {
                tabPanel.setEnabledAt(DETAIL_PANEL, true);
            } else {
                tabPanel.setEnabledAt(DETAIL_PANEL, false);
            }
        } catch (SQLException e) {
            // Database errors go to displayExceptionDlg. Anything else is logged and its message
            // shown, and the cursor is reset in either case.
            displayExceptionDlg(e);
        } catch (Exception e) {
            logger.error(e, e);
            displayErrorDlg(e.getMessage());
        }
        setDefaultCursor();
    }

   /**
    * Fill the record table with the items in the vector
    *
 * @param listVector
    */

    private void fillRejectedList(Vector<RejectedPostsCon> listVector) {
        // Rows are keyed and placed by their list position, 0 to n minus 1, so the table follows
        // the order the list arrived in.
        OrderedTable<Integer, RejectedPostsCon> orderedTable = new OrderedTable<>();
        
        
        // The old rows are cleared before the new table is set.
        recordTableModel.clear();
        for (int i = 0; i < listVector.size(); i++) {
            RejectedPostsCon rejectedRec = listVector.get(i);
            Integer fakeId = i;
            orderedTable.putAt(fakeId, rejectedRec, i);
        }
        recordTableModel.setData(orderedTable);
    }

    /**
     * Updates the detail panel with the current record. Enable or disable prev and next buttons.
     *
     * @param showPrevNext
     *            show or hide prevButton and nextButton
     * @param uppdateCurrent
     *            If true the there is no change of records to show
     */
    private void updateDetailPanel(boolean showPrevNext, boolean uppdateCurrent) {
        // The imported side's add-row and swap buttons start disabled here; the selection handlers
        // enable them again once rows are picked.
        changeRowBtn.setEnabled(false);
        addrowBtn.setEnabled(false);
        prevBtn.setVisible(showPrevNext);
        nextBtn.setVisible(showPrevNext);
        postLbl.setVisible(showPrevNext);

        // With no selected record there is nothing to load. Add, replace and keep are disabled,
        // and the detail tables keep their old contents.
        if (currentSelectionint.length == 0) {
            changeRowBtn.setEnabled(false);
            setReplaceActive(false);
            return;

        }
        setWaitCursor();
        try {

            // The shown record is the table row stored at position currentRecint of the selection.
            RejectedPostsCon rejectedPostsCon = recordTable.getAt(currentSelectionint[currentRecint]);
            currCatId = rejectedPostsCon.getCatalogID();
            Date impDateStr = rejectedPostsCon.getImportDate();

            // With one selected row the arrows walk the whole table; with several rows they walk
            // only the selection. Example: for selection {2, 5, 9} at position 0, prev is disabled
            // and next enabled. A single selection of row 0 in a 10-row table gives the same
            // result.
            if (currentSelectionint.length == 1) {
                if (currentSelectionint[currentRecint] > 0) {
                    prevBtn.setEnabled(true);
                } else {
                    prevBtn.setEnabled(false);
                }
                if (currentSelectionint[currentRecint] < (recordTable.getNumberOfRows() - 1)) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            } else {
                if (currentRecint > 0) {
                    prevBtn.setEnabled(true);
                } else {
                    prevBtn.setEnabled(false);
                }
                if (currentRecint < (currentSelectionint.length - 1)) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }

            String importType = rejectedPostsCon.getImportType();
            String importRule = rejectedPostsCon.getImportRule();
            importTypeDispTxt.setText(importType);
            importRuleDispTxt.setText(importRule);

            Vector<RejectedRecordsCon> existVector = new Vector<>(10, 10);
            Vector<RejectedRecordsCon> importVector = new Vector<>(10, 10);
            // Fills both vectors for this catalogue id and import date. Each vector is then copied
            // into an ordered table keyed 0 to n minus 1.
            rejectedRecords.updateDetailLists(currCatId, impDateStr, existVector, importVector);

            existTableModel.clear();
            OrderedTable<Integer, RejectedRecordsCon> existData = new OrderedTable<>();
            for (int i = 0; i < existVector.size(); i++) {
                RejectedRecordsCon rejectedRecordsCon = existVector.elementAt(i);
                existData.put(i, rejectedRecordsCon);
            }
            existTableModel.setData(existData);
            // Only a fresh load resets the sort counter to the row count. The row actions pass
            // uppdateCurrent true, so rows added one after another keep getting higher positions.
            if (!uppdateCurrent) {
                existsortInt = existTable.getNumberOfRows();
            }

            importTableModel.clear();
            OrderedTable<Integer, RejectedRecordsCon> importData = new OrderedTable<>();
            for (int i = 0; i < importVector.size(); i++) {
                RejectedRecordsCon rejectedRecordsCon = importVector.elementAt(i);
                importData.put(i, rejectedRecordsCon);
            }
            importTableModel.setData(importData);
            if (!uppdateCurrent) {
                importSortInt = importTable.getNumberOfRows();
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        } catch (Exception e) {
            logger.warn(e);
            displayErrorDlg(e.getMessage());
        }
        setDefaultCursor();
    }

    /**
     * Makes a (string) presentation of rowIdInt
     *
 * @param rejectedRecordsCon
     * @return id number in a String
     */
    private String makeIdString(RejectedRecordsCon rejectedRecordsCon) {
        // A null rowIdInt gives an empty string; any other id gives its decimal form.
        return (rejectedRecordsCon.rowIdInt == null) ? "" : rejectedRecordsCon.rowIdInt.toString();
    }

    /**
     * Updates the panel that is active and save button (update panels from database)
     */
    private void updateCurrentPanel() {

        // Reloads whichever tab is selected. Reloading the detail tab also resets both sort
        // counters.
        switch (tabPanel.getSelectedIndex()) {
            case OVERVIEW_PANEL :
                updateOverviewPanel();
                break;
            
            case DETAIL_PANEL :
                updateDetailPanel(true, false);
                break;
        }
    }

    /**
     * Sets saved state for panel and save button
     *
     * @param saved
     *            <code>true</code> if is saved
     */
    private void setSavedState(boolean saved) {
        // True is passed after a commit or rollback: the panel is reloaded to match the database
        // and save is disabled. False only enables save, which canClose and okBtn_Action then
        // treat as pending changes.
        if (saved) { // Not modified since last save

            updateCurrentPanel(); // Update panel (from database)
            saveBtn.setEnabled(false);
        } else {
            saveBtn.setEnabled(true);
        }
    }

    /**
     * Enables or disables Replace and Keep buttons
     *
     * @param active
     *            <code>true</code> to enable buttons else disable
     */
    private void setReplaceActive(boolean active) {
        // Add is switched on and off together with replace and keep.
        addBtn.setEnabled(active);
        replaceBtn.setEnabled(active);
        keepBtn.setEnabled(active);
    }

    /**
     * Sets state of the row (number of rows and markAll button enable/disable) All using number of rows in
     * table overview panel
     *
     */
    private void setRowState() {
        // Shows the number of rows now in the overview table; mark-all is disabled when there are
        // none.
        catCountField.setText("" + recordTable.getNumberOfRows());
        if (recordTable.getNumberOfRows() == 0) {
            markAllBtn.setEnabled(false);
        } else {
            markAllBtn.setEnabled(true);
        }
    }

    
    /**
     * Calculates the number of pages to print for the selected panel.
     *
     * @return number of pages
     */
    protected int getNrOfPages() {
        // Returns a line count divided by getRowsPerPage and rounded up; the line count depends on
        // which tab is selected.
        int rows = 0;

        switch (tabPanel.getSelectedIndex()) {
            case OVERVIEW_PANEL :

                // Overview: counts the selected rows, or every row if none is selected, plus four
                // lines for the header block. Example: 10 selected rows give 14 lines.
                if (recordTable.getSelectedRows().length >= 1) {
                    rows = recordTable.getSelectedRows().length;
                } else {
                    rows = recordTable.getNumberOfRows();
                }
                rows = rows + 4;
                break;
                
            case DETAIL_PANEL :
                
                // Detail: each field row takes its original data length divided by charsPerRow,
                // plus one line. Example: 170 characters at 80 per line give 170 / 80 = 2, plus 1,
                // so 3 lines.
                rows = 3; // two rows(title & title) for existing list + one empty row
                
                int charsPerRow = 80;
                // Landscape pages fit 135 characters per line instead of 80.
                if (GlobalParams.PRINT_ORIENTATION == PageFormat.LANDSCAPE) {
                    charsPerRow = 135;
                }

                int existListRows = existTableModel.getRowCount();

                for (int i = 0; i < existListRows; i++) {
                    rows += (existTableModel.getAt(i).dataStrOrg.length() / charsPerRow) + 1;
                }
                // existingPages counts the pages up to the end of the existing table, and print
                // uses it to switch to the imported table. The two lines added next cover the
                // imported title and a gap.
                existingPages = (int) Math.ceil((double) rows / getRowsPerPage());
                rows = rows + 2;
                int importListRows = importTableModel.getRowCount();

                for (int i = 0; i < importListRows; i++) {
                    rows += (importTableModel.getAt(i).dataStrOrg.length() / charsPerRow) + 1;
                }
        }

        // Rounded up so that a partly filled page still counts. Example: 14 lines at 50 lines per
        // page give one page.
        return (int) Math.ceil((double) rows / getRowsPerPage());
    }

    
    private boolean allPrinted = false;
    
    /**
     * Calculates the print parameters for the page.
     *
     * @param g the <code>Graphics</code> context.
     * @param pageFormat
     *            the size and orientation of the page being drawn.
     * @param pageIndex
     *            the zero based index of the page to be drawn.
     * @return returns the status of the intended operation, PAGE_EXISTS or NO_SUCH_PAGE.
     * @exception PrinterException
     *                throws PrinterException.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    throws PrinterException {

        // The tab is read once, so the whole page follows the tab shown when printing started.
        int panelSelected = tabPanel.getSelectedIndex();

        if (allPrinted) {
            if (pageIndex > 0) {
                return Printable.NO_SUCH_PAGE;
            } else {
                allPrinted = false;
            }
        }
        
        // Each call starts drawing at the top of the page.
        initYPosition(); // resets the y position on new page
        // The test flag alternates. One call returns PAGE_EXISTS without drawing and clears it,
        // and the next call sets it and draws.
        if (test) {
            test = false;
            return Printable.PAGE_EXISTS;
        }
        test = true;
        // Thirty-two spaces indent each value below its label.
        String start = "                                ";
        try { 
            g.setFont(Print.PE_ORDER_PRINT_FONT);
            fontMetrics = g.getFontMetrics();
            printHeader(g, pageFormat, pageIndex, getTitle());
            switch (panelSelected) {
                case OVERVIEW_PANEL :
                    // The labels and filter values go only on the first page; later pages only
                    // continue the table.
                    if (pageIndex < 1) {
                        printParagraph(g, pageFormat, pageIndex,
                                catLabel.getText(),
                                Print.PE_ORDER_PRINT_FONT, -2, false);
                        printParagraph(g, pageFormat, pageIndex,
                                start + catCountField.getText(),
                                Print.PE_ORDER_PRINT_FONT, -2, true);
                        printParagraph(g, pageFormat, pageIndex,
                                importRulesLbl.getText(),
                                Print.PE_ORDER_PRINT_FONT, -2, false);
                        printParagraph(g,
                                pageFormat,
                                pageIndex,
                                start + importRulesChoice.getSelectedItem(),
                                Print.PE_ORDER_PRINT_FONT, -2, true);
                        printParagraph(g, pageFormat, pageIndex,
                                importTypesLbl.getText(),
                                Print.PE_ORDER_PRINT_FONT, -2, false);
                        printParagraph(g,
                                pageFormat,
                                pageIndex,
                                start + importTypesChoice.getSelectedItem(),
                                Print.PE_ORDER_PRINT_FONT, -2, true);

                        newLine();
                    }
                    printTable(g, pageFormat, recordTable);
                    
                    break;
                case DETAIL_PANEL :

                    if (pageIndex < 1) {
                        printParagraph(g, pageFormat, pageIndex,
                                importRuleDispLbl.getText(),
                                Print.PE_ORDER_PRINT_FONT, -2, false);
                        printParagraph(g,
                                pageFormat,
                                pageIndex,
                                start + importRuleDispTxt.getText(),
                                Print.PE_ORDER_PRINT_FONT, -2, true);
                        printParagraph(g, pageFormat, pageIndex,
                                importTypeDispLbl.getText(),
                                Print.PE_ORDER_PRINT_FONT, -2, false);
                        printParagraph(g,
                                pageFormat,
                                pageIndex,
                                start + importTypeDispTxt.getText(),
                                Print.PE_ORDER_PRINT_FONT, -2, true);

                        newLine();
                    }
                    // Pages up to the last existing page print the existing table, and the page
                    // where that table ends also starts the imported one. Example: with
                    // existingPages 2, page 0 prints the existing table only, page 1 prints both,
                    // and page 2 prints the imported table only.
                    if (pageIndex <= (existingPages - 1)) {
                        printParagraph(g, pageFormat, pageIndex,
                                existTitledBorder.getTitle(),
                                Print.PE_ORDER_PRINT_FONT, -2, true);
                        printTable(g, pageFormat, existTable);
                        newLine();
                    }
                    if (pageIndex >= (existingPages - 1)) {
                        printParagraph(g, pageFormat, pageIndex,
                                importTitledBorder.getTitle(),
                                Print.PE_ORDER_PRINT_FONT, -2, true);
                        printTable(g, pageFormat, importTable);
                    }
                    break;
            }
            return Printable.PAGE_EXISTS;
        } catch (EndOfPageException e) { 
            // EndOfPageException means the page is full; it still counts as a page that exists.
            return Printable.PAGE_EXISTS;
        } catch (BTJPrintException e) {
            logger.warn("printerproblem: " + e, e);
            // Any other print failure is logged and ends the job with NO_SUCH_PAGE.
            return Printable.NO_SUCH_PAGE;
        } catch (Exception e) {
            logger.warn("printerproblem2: " + e, e);
            return Printable.NO_SUCH_PAGE;
        }

    }

    /**
     * Class implementation of ActionListener.
     *
     * @see java.awt.event.ActionListener#actionPerformed
     */
    private class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            // Compares the source with each button field in turn; a source that is not listed is
            // ignored.
            Object object = event.getSource();
            if (object == markAllBtn) {
                markAllBtn_Action();
            } else if (object == replaceBtn) {
                replaceBtn_Action();
            } else if (object == addBtn) {
                addBtn_Action();
            } else if (object == addrowBtn) {
                addrowBtn_Action();
            } else if (object == keepBtn) {
                keepBtn_Action();
            } else if (object == okBtn) {
                okBtn_Action();
            } else if (object == prevBtn) {
                prevBtn_Action();
            } else if (object == nextBtn) {
                nextBtn_Action();
            } else if (object == changeRowBtn) {
                changeRowBtn_Action();
            } else if (object == saveBtn) {
                saveBtn_Action();
            } else if (object == abortBtn) {
                abortBtn_Action();
            } else if (object == existAddrowBtn) {
                existAddrowBtn_Action();
            } else if (object == existChangeRowBtn) {
                existChangeRowBtn_Action();
            }
        }
    }

    /**
     * Handles the click in Mark all button
     *
     */
    private void markAllBtn_Action() {
        // Selecting every row fires the selection event, which disables the detail tab whenever
        // this results in more than one row.
        recordTable.selectAll();
    }

    /**
     * Handles the click in Replace button
     *
     */
    private void replaceBtn_Action() {
        // Asks only when a chosen record matches in checkCompleteIll. The check runs on the event
        // thread before the worker starts.
        if (checkCompleteIll()) {
            // Ask whether records with completed ill loans may be replaced
            switch (displayQuestionDlg(getString("txt_remove_compete_ill"), JOptionPane.YES_NO_CANCEL_OPTION)) {
                // YES_OPTION and OK_OPTION share the value 0 in JOptionPane, so this case catches
                // the Yes answer; No leaves the flag false and replaces the other records.
                case JOptionPane.OK_OPTION:

                    doReplaceCompleteIll = true;
                    break;

                // Cancel, or closing the question, replaces nothing.
                case JOptionPane.CANCEL_OPTION:
                case JOptionPane.CLOSED_OPTION:
                    return;
            }
        }
        // The busy text and wait cursor set here are undone in done.
        busyPnl.setText(getString("txt_working"));
        busyPnl.start();
        setWaitCursor();
        // The worker lets the busy panel and wait cursor paint before the replace. doReplace reads
        // and changes the tables, selection and tabs between its database calls, so the worker
        // runs it on the event thread and waits for it.
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            @Override
            protected Boolean doInBackground() throws Exception {
                // A one-element array carries the result out of the Runnable, because an anonymous
                // class can only capture effectively final locals.
                final boolean[] isOngoingIlLoan = new boolean[1];
                // invokeAndWait returns only after doReplace has finished, so the array holds its
                // answer by the next line.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        isOngoingIlLoan[0] = doReplace();
                    }
                });
                return isOngoingIlLoan[0];
            }

            @Override
            protected void done() {
                boolean isOngoingIlLoan = false;
                busyPnl.stop();
                try {
                    // get rethrows any failure from doInBackground wrapped in ExecutionException.
                    // The failure is shown, and the ongoing-loan flag stays false.
                    isOngoingIlLoan = get();
                } catch (InterruptedException | ExecutionException e) {
                    logger.debug(e.toString());
                    displayExceptionDlg(e);
                }
                if (isOngoingIlLoan) {
                    // Ongoing ill loan can not be replaced
                    displayInfoDlg(getString("txt_can_not_replace_ongoing_ill"));
                }
                // The confirmation lasts for this replace only; the next replace asks again.
                doReplaceCompleteIll = false;
                setDefaultCursor();
                // Brings the frame forward again after the dialogs.
                toFront();
            }
        };
        worker.execute();
    }

    /**
     * Check if there are any complete ill loans for the selected records
     *
     * @return true if there are complete loans
     */
    private boolean checkCompleteIll() {
        // Overview checks every selected row, while detail checks only the shown record. A
        // database error is logged and the answer found so far is returned, so the question may
        // then be skipped.
        boolean isCompleteIlLoan = false;
    
        try {
            int[] rows = recordTable.getSelectedRows();
            switch (tabPanel.getSelectedIndex()) {
                case OVERVIEW_PANEL :
                    for (int i = rows.length -1 ; i >= 0; i--) { 
                        RejectedPostsCon rejectedPostsCon = recordTable.getAt(rows[i] );
                        int id = rejectedPostsCon.getCatalogID();
                        int ilLoanStatus = ilLoan.getIlLoanStatus(id);
                        // Status 2 is the case that doReplace replaces only after confirmation.
                        if (ilLoanStatus == 2) {
                            isCompleteIlLoan = true;
                        }
                    }
                    break;
               
                case DETAIL_PANEL :
                   RejectedPostsCon rejectedPostsCon = recordTable.getAt(currentSelectionint[currentRecint]);
                   int id = rejectedPostsCon.getCatalogID();
                   int ilLoanStatus = ilLoan.getIlLoanStatus(id);
                   if (ilLoanStatus == 2) {
                       isCompleteIlLoan =  true;
                   }
                   break;
            }
        } catch (SQLException e) {
           logger.warn(e.getMessage());
        }
        return isCompleteIlLoan;
    }

    /**
     * Replaces the selected records with the imported ones, skipping records with an ongoing ill loan.
     * Records with a complete ill loan are only replaced if this has been confirmed.
     *
     * @return true if any record has an ongoing ill loan
     */
    private boolean doReplace() {
        // Rows with status 1 are skipped and reported, rows with status 0 are replaced, and rows
        // with status 2 are replaced only when doReplaceCompleteIll is set. Any other status
        // leaves the row untouched.
        boolean isOngoingIlLoan = false;
        
        try {
            
            int[] rows = recordTable.getSelectedRows();
            
            switch (tabPanel.getSelectedIndex()) {
                case OVERVIEW_PANEL :
                    
                    RejectedPostsCon rejectedPostsCon;
                    // Walks the selection from the highest index down, so deleting a row never
                    // shifts the indices still to be handled. Example: with rows {1, 4}, row 4
                    // goes first and row 1 is still row 1.
                    for (int i = rows.length -1; i >= 0; i--) { 
                        rejectedPostsCon = recordTable.getAt(rows[i]     );
                        int id = rejectedPostsCon.getCatalogID();
                        int ilLoanStatus = ilLoan.getIlLoanStatus(id);
                        if (ilLoanStatus == 1) {
                            isOngoingIlLoan = true;
                        } else if (ilLoanStatus == 0 || (ilLoanStatus == 2 && doReplaceCompleteIll)) {
                            Date impDateStr = rejectedPostsCon.getImportDate();
                            rejectedRecords.replaceRecord(id, impDateStr);
                            // A replaced record leaves the list; skipped records stay.
                            recordTable.deleteRow(rows[i] );
                        }
                    }
                    // After the batch, add, replace and keep stay off until a new single
                    // selection; the count and mark-all are refreshed.
                    setReplaceActive(false);
                    setRowState();
                    int numberOfRows = recordTable.getNumberOfRows();            
                    // Reselects at the first index of the old selection, or at the last row if the
                    // list is now shorter. Example: 5 rows with rows {3, 4} both replaced leave 3
                    // rows; 3 is not below 3, so row 2 is selected.
                    if (numberOfRows != 0) {
                        if (rows[0] < numberOfRows) {
                            recordTable.changeSelection(rows[0], rows[0]);
                        } else {
                            recordTable.changeSelection(numberOfRows - 1,
                            numberOfRows - 1);
                        }
                        // Reloads the detail data for the new selection with the arrows hidden.
                        updateDetailPanel(false, false);
                    }
                    break;
                case DETAIL_PANEL :
                    
                   // In the detail tab only the shown record is handled, whatever else is
                   // selected.
                   RejectedPostsCon rejectedPostsCon1 = recordTable.getAt(currentSelectionint[currentRecint]);
                   int id = rejectedPostsCon1.getCatalogID();
                   int ilLoanStatus1 = ilLoan.getIlLoanStatus(id);
                   if (ilLoanStatus1 == 1) {
                       isOngoingIlLoan = true;
                   } else if (ilLoanStatus1 == 0 || (ilLoanStatus1 == 2 && doReplaceCompleteIll)) {
                       Date impDateStr = rejectedPostsCon1.getImportDate();
                       rejectedRecords.replaceRecord(id, impDateStr);
                       recordTable.deleteRow(currentSelectionint[currentRecint]);
                   }
                   int nbrRows = recordTable.getNumberOfRows();

                   // The follow-up selection uses rows[0] in the same way, and the detail tab
                   // reloads with the arrows shown.
                   if (nbrRows != 0) {
                       if (rows[0] < nbrRows) {
                           recordTable.changeSelection(rows[0], rows[0]);
                           updateDetailPanel(true, false);
                       } else {
                           recordTable.changeSelection(nbrRows - 1,
                           nbrRows - 1);
                           updateDetailPanel(true, false);
                       }
                   } else {
                     // empty list, change to overview
                       tabPanel.setSelectedIndex(OVERVIEW_PANEL);
                       // The detail tables are emptied so they no longer show the removed record.
                       importTableModel.clear();
                       existTableModel.clear();
                   }
                   break;
            }
            // Enables save so the database calls above can be committed or rolled back.
            setSavedState(false);
        } catch (SQLException e) {
            logger.warn(e.getMessage());
            displayExceptionDlg(e);
        } catch (Exception e) {
            logger.warn(e.getMessage());
            displayExceptionDlg(e);
        }
        return isOngoingIlLoan;
    }

   /**
    * Moves the records to Catalogue
    *
    */
    private void addBtn_Action() {
        // Inserts the imported record into the catalogue for each chosen record, with no loan
        // checks. It then follows the same removal and reselection steps as doReplace.
        setWaitCursor();
        
        int[] rows = recordTable.getSelectedRows();
        try {
            switch (tabPanel.getSelectedIndex()) {
                case OVERVIEW_PANEL :
                    RejectedPostsCon rejectedPostsCon;
                    // Runs in descending order for the same index reason as in doReplace.
                    for (int i = rows.length -1; i >= 0; i--) {
                        rejectedPostsCon = recordTable.getAt(rows[i] );
                        int id = rejectedPostsCon.getCatalogID();
                        Date impDateStr = rejectedPostsCon.getImportDate();
                        rejectedRecords.insertRecInCat(id, impDateStr);
                        recordTable.deleteRow(rows[i]);
                    }
                    setReplaceActive(false);
                    setRowState();
                    
                    int numberOfRows = recordTable.getNumberOfRows();
                    
                    if (numberOfRows != 0) {
                        if (rows[0] < numberOfRows) {
                            recordTable.changeSelection(rows[0], rows[0]);
                        } else {
                            recordTable.changeSelection(numberOfRows - 1,
                            numberOfRows - 1);
                        }
                        updateDetailPanel(false, false);
                    }
                    break;
                case DETAIL_PANEL :
                    RejectedPostsCon rejectedPostsCon2 = recordTable.getAt(currentSelectionint[currentRecint]);
                    int id = rejectedPostsCon2.getCatalogID();
                    Date impDateStr = rejectedPostsCon2.getImportDate();
                    rejectedRecords.insertRecInCat(id, impDateStr);
                    // Removes the shown record from the list after the insert.
                    recordTable.deleteRow(currentSelectionint[currentRecint]);
                    int nbrRows = recordTable.getNumberOfRows();
                    
                    if (nbrRows != 0) {
                        if (rows[0] < nbrRows) {
                            recordTable.changeSelection(rows[0], rows[0]);
                            updateDetailPanel(true, false);
                        } else {
                            recordTable.changeSelection(nbrRows - 1,
                                nbrRows - 1);
                            updateDetailPanel(true, false);
                        }
                    } else {
                        // empty list, change to overview
                        tabPanel.setSelectedIndex(OVERVIEW_PANEL);
                        importTableModel.clear();
                        existTableModel.clear();
                    }
                    break;
            }
            setSavedState(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        } catch (Exception e) {
            logger.warn(e);
            displayErrorDlg(e.getMessage());
        }
        setDefaultCursor();
    }

    /**
     * Handles click in Keep button
     *
     */
    private void keepBtn_Action() {
        // Works like addBtn_Action but calls keepRecord for each chosen record.
        setWaitCursor();
        
        try {
        
            int[] rows = recordTable.getSelectedRows();
            
            switch (tabPanel.getSelectedIndex()) {
                case OVERVIEW_PANEL :
                    
                   RejectedPostsCon rejectedPostsCon;
                   // Runs in descending order so that deleting rows keeps the remaining selected
                   // indices valid.
                   for (int i = rows.length -1; i >= 0; i--) { 
                       rejectedPostsCon = recordTable.getAt(rows[i] );
                       int id = rejectedPostsCon.getCatalogID();
                       Date impDateStr = rejectedPostsCon.getImportDate();
                       rejectedRecords.keepRecord(id, impDateStr);
                       recordTable.deleteRow(rows[i]);
                   }
                   setReplaceActive(false);
                   setRowState();
                   
                   int numberOfRows = recordTable.getNumberOfRows();
                   
                   if (numberOfRows != 0) {
                       if (rows[0] < numberOfRows) {
                           recordTable.changeSelection(rows[0], rows[0]);
                       } else {
                           recordTable.changeSelection(numberOfRows - 1,
                            numberOfRows - 1);
                       }
                       updateDetailPanel(false, false);
                   }
                   break;
                
                case DETAIL_PANEL :
                    RejectedPostsCon rejectedPostsCon3 = recordTable.getAt(currentSelectionint[currentRecint]);
                    int id = rejectedPostsCon3.getCatalogID();
                    Date impDateStr = rejectedPostsCon3.getImportDate();
                    rejectedRecords.keepRecord(id, impDateStr);
                    recordTable.deleteRow(currentSelectionint[currentRecint]);
                    int nbrRows = recordTable.getNumberOfRows();
                    
                    if (nbrRows != 0) {
                        if (rows[0] < nbrRows) {
                            recordTable.changeSelection(rows[0], rows[0]);
                            updateDetailPanel(true, false);
                        } else {
                            recordTable.changeSelection(nbrRows - 1,
                                nbrRows - 1);
                            updateDetailPanel(true, false);
                        }
                    } else {
                        // empty list, change to overview
                        tabPanel.setSelectedIndex(OVERVIEW_PANEL);
                        importTableModel.clear();
                        existTableModel.clear();
                    }
                    break;
            }
            setSavedState(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        } catch (Exception e) {
            logger.warn(e);
            displayErrorDlg(e.getMessage());
        }
        setDefaultCursor();
    }

    /**
     * Performs commit Sets to saved state
     *
     */
    private void saveBtn_Action() {
        // Commits the shared connection, which covers every helper built on it. On success the tab
        // reloads and save is disabled; on failure save stays enabled.
        setWaitCursor();
        
        try {
            dbConn.commit();
            setSavedState(true);
        } catch (SQLException ex) {
            displayExceptionDlg(ex);
        }
        setDefaultCursor();
    }

    /**
     * Performs rollback Sets to saved state
     *
     */
    private void rollback_Action() {
        // Undoes every uncommitted change on the shared connection, then reloads the tab and
        // disables save.
        setWaitCursor();
        
        try {
            dbConn.rollback();
            setSavedState(true);
        } catch (SQLException ex) {
            displayExceptionDlg(ex);
        }
        setDefaultCursor();
    }

    /**
     * Closes application
     *
     */
    private void abortBtn_Action() {

        // Closes only if canClose allows it, which may first save or roll back.
        if (canClose()) {
            close();
        }
    }

    /**
     * Closes application
     *
     */
    private void okBtn_Action() {

        // Commits only when changes are pending, as shown by an enabled save button, and then
        // closes.
        if (saveBtn.isEnabled()) {

            try {
                setWaitCursor();
                dbConn.commit();
            } catch (SQLException ex) {
                displayExceptionDlg(ex);
            }
            setDefaultCursor();
        }
        close();
    }

    /**
     * Jumps to previous record in result list and ensures that it is visible
     *
     */
    private void prevBtn_Action() {

        // With no selection there is nothing to move to.
        if (currentSelectionint.length < 1) {
            return;

        } else if (currentSelectionint.length == 1) {
            // A single selection at row 0 has nothing before it.
            if (currentSelectionint[0] == 0) {
                return;
            } else {
                // Moves the table selection itself, then reads it back so that currentSelectionint
                // holds the new row.
                recordTable.changeSelection(currentSelectionint[0] - 1, currentSelectionint[0] - 1);
            }
            currentSelectionint = recordTable.getSelectedRows();
        } else {
            // With several rows selected, steps back within the selection only; updateDetailPanel
            // keeps the arrows within its bounds.
            currentRecint--;
        }

        updateDetailPanel(true, false);

        // Focus goes to prev while it is still enabled, otherwise to next, so keyboard focus stays
        // on a usable arrow.
        if (prevBtn.isEnabled()) {
            prevBtn.requestFocusInWindow(); // so that next is based on prev
            // if both visible
        } else {
            nextBtn.requestFocusInWindow(); // If prev is not visible that no
            // focus is lost
        }
    }

    /**
     * Jumps to the next record in result list and ensures that it is visible
     *
     */
    private void nextBtn_Action() {

        // Mirrors prevBtn_Action. A single selection moves one row down unless it is on the last
        // row; with several rows selected, it steps forward within the selection.
        if (currentSelectionint.length < 1) {
            return;
        } else if (currentSelectionint.length == 1) {
            if (currentSelectionint[0] == (recordTable.getNumberOfRows() - 1)) {
                return;
            } else {
                recordTable.changeSelection(currentSelectionint[0] + 1, currentSelectionint[0] + 1);
            }
        } else {
            currentRecint++;
        }

        updateDetailPanel(true, false);

        if (nextBtn.isEnabled()) {
            nextBtn.requestFocusInWindow(); // so that next is based on prev
            // if both visible
        } else {
            prevBtn.requestFocusInWindow(); // If prev is not visible that no
            // focus is lost
        }
    }
    
  /**
  * Switch fields between exist list and import list
  *
  */
  private void changeRowBtn_Action() {
      // Swaps the selected existing row with the selected imported row. Both are named by field
      // code and row id for replaceRecordRow, together with the record's catalogue id and import
      // date.
      setWaitCursor();
      try {
          RejectedPostsCon rejectedPostsCon = recordTable.getAt(currentSelectionint[currentRecint]);
          Date importDate = rejectedPostsCon.getImportDate();
          int catalogueId = rejectedPostsCon.getCatalogID();
          RejectedRecordsCon importSelectedObject = importTable.getSelectedObject();
          String fnewStr = importSelectedObject.fieldCodeStr;
          RejectedRecordsCon existSelectedObject = existTable.getSelectedObject();
          String foldStr = existSelectedObject.fieldCodeStr;
          // A null rowIdInt becomes an empty string, which the Integer constructor rejects; the
          // resulting NumberFormatException ends in the general catch below.
          Integer rnewInt = new Integer(makeIdString(importSelectedObject));
          Integer roldInt = new Integer(makeIdString(existSelectedObject));
          rejectedRecords.replaceRecordRow(catalogueId, importDate, foldStr, roldInt, fnewStr, rnewInt);
          // Reloading with uppdateCurrent true keeps the sort counters. The swap buttons stay off
          // until a new pair of rows is selected.
          updateDetailPanel(true, true);
          changeRowBtn.setEnabled(false);
          existAddrowBtn.setEnabled(false);
          setSavedState(false);
      } catch (SQLException e) {
          displayExceptionDlg(e);
         
      } catch (Exception e) {
          logger.warn(e);
          displayErrorDlg(e.getMessage());
      }
      setDefaultCursor();
  }
    /**
     * Switch field between exist list and import list
     *
     */
    private void existChangeRowBtn_Action() {
        // Overwrites the selected imported row, found by its rowIdInt, with the indicators and
        // original data of the selected existing row.
        setWaitCursor();
        
        try {
            RejectedPostsCon rejectedPostsCon = recordTable.getAt(currentSelectionint[currentRecint]  );
            Date importDate = rejectedPostsCon.getImportDate();
            int catalogueId = rejectedPostsCon.getCatalogID();
            RejectedRecordsCon existSelectedObject = existTable.getSelectedObject();
            String ind1 = existSelectedObject.ind1Str;
            String ind2 = existSelectedObject.ind2Str;
            String dataStr = existSelectedObject.dataStrOrg;
            RejectedRecordsCon  importSelectedObject = importTable.getSelectedObject();
            Integer rowId = importSelectedObject.rowIdInt;
            rejectedRecords.replaceImportRow(catalogueId, importDate, rowId, ind1, ind2, dataStr);
            updateDetailPanel(true, true);
            changeRowBtn.setEnabled(false);
            existAddrowBtn.setEnabled(false);
            setSavedState(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        } catch (Exception e) {
            logger.warn(e);
            displayErrorDlg(e.getMessage());
        }
        setDefaultCursor();
    }

  /**
   * Add new row to existing Field
   *
   */
  private void addrowBtn_Action() {
      // Copies the selected imported row into the existing catalogue record at the next sort
      // position, then calls doIndexNow for that record.
      setWaitCursor();
      
      try {
          RejectedPostsCon rejectedPostsCon = recordTable.getAt(currentSelectionint[currentRecint]);
          int catalogueId = rejectedPostsCon.getCatalogID();
          Integer existsortInt = this.existsortInt;
          // The counter is raised before use. Example: with 12 existing rows, the first added row
          // gets 13 and the next gets 14.
          this.existsortInt = this.existsortInt.intValue() + 1; 
          RejectedRecordsCon selectedImportObject = importTable.getSelectedObject();
          rejectedRecords.addOneRecordRow(catalogueId, selectedImportObject.fieldCodeStr, this.existsortInt,
                  selectedImportObject.dataStrOrg, selectedImportObject.ind1Str, selectedImportObject.ind2Str);
          caCatRec.doIndexNow(catalogueId);
          updateDetailPanel(true, true);
          // Disabled so the same row cannot be added twice before a new selection.
          addrowBtn.setEnabled(false);
          setSavedState(false);
      } catch (SQLException e) {
          displayExceptionDlg(e);
      } catch (Exception e) {
          logger.warn(e);
          displayErrorDlg(e.getMessage());
      }
      setDefaultCursor();
  }

    /**
     * Add new row to imported Field
     *
     */
    private void existAddrowBtn_Action() {
        // Copies the selected existing row into the imported record for this import date, at the
        // next imported sort position.
        setWaitCursor();
        try {
            RejectedPostsCon rejectedPostsCon = recordTable.getAt(currentSelectionint[currentRecint]);
            int catalogueId = rejectedPostsCon.getCatalogID();
            Date importDate = rejectedPostsCon.getImportDate();
            Integer importSortInt = this.importSortInt;
            // Raised before use, like existsortInt in addrowBtn_Action.
            this.importSortInt = this.importSortInt.intValue() + 1;
            RejectedRecordsCon selectedExistObject = existTable.getSelectedObject();
            rejectedRecords.addOneImportRow(catalogueId, importDate, selectedExistObject.fieldCodeStr, this.importSortInt,
                    selectedExistObject.dataStrOrg, selectedExistObject.ind1Str, selectedExistObject.ind2Str);
            updateDetailPanel(true, true);
            existAddrowBtn.setEnabled(false);
            setSavedState(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        } catch (Exception e) {
            logger.warn(e);
            displayErrorDlg(e.getMessage());
        }
        setDefaultCursor();
    }
    /**
    * Handles double click in SelectRecord list. Opens information panel.
    *
    */
    private void recordList_actionPerformed() {
            // The tab change listener then loads the detail data for the selected record.
            tabPanel.setSelectedIndex(DETAIL_PANEL);
    }

    /**
     * Used for handling keystrokes Used keys: Ctrl + Left, Ctrl + Right
     *
     * @param event
     */

    public void btjFrame_KeyPress(java.awt.event.KeyEvent event) {

        // Ctrl with Left or Right, and Alt not held, steps through records like the arrow buttons.
        // This works only while that button is enabled, and the event is then consumed. The base
        // handler runs in every case.
        if (event.isControlDown() && (event.isAltDown() == false)) {
            if (event.getKeyCode() == KeyEvent.VK_LEFT) {
                if (prevBtn.isEnabled()) {
                    prevBtn_Action();
                    event.consume();

                }
            } else if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
                if (nextBtn.isEnabled()) {
                    nextBtn_Action();
                    event.consume();
                }
            }
        }
        super.btjFrame_KeyPress(event);
    }

    /**
     * Class implementation of statechanged action on TabPanel (stateChanged)
     *
     * @see javax.swing.event.ChangeListener#stateChanged
     */

    private class SymPropertyChange implements ChangeListener {

        public void stateChanged(ChangeEvent event) {

            Object object = event.getSource();

            if (object == tabPanel) {
                tabPanel_propertyChange(event);
            }

        }
    }

    /**
     * Updates the JPanels for easier panel change
     *
     * @param event
     */
    private void tabPanel_propertyChange(ChangeEvent event) {
        // Each switch reloads the newly shown tab. The detail tab gives focus to the imported
        // table and resets both sort counters.
        JTabbedPane source = (JTabbedPane) event.getSource();
        int selectedJTabbedPaneIndex = source.getSelectedIndex();

        switch (selectedJTabbedPaneIndex) {
        case OVERVIEW_PANEL :
            updateOverviewPanel();
            break;
        case DETAIL_PANEL :
            updateDetailPanel( true, false);
            importTable.requestFocusInWindow();
            break;
        }
    }

    /**
     * This class implements ItemListener
     *
     * @see java.awt.event.ItemListener#itemStateChanged
     */

    private class SymItem implements ItemListener {

        public void itemStateChanged(java.awt.event.ItemEvent event) {
            // Only SELECTED events count, since a change also fires DESELECTED for the old item.
            // Before initDone, the events come from filling the combos and are ignored.
            if ((event.getStateChange() == ItemEvent.SELECTED) && initDone) {
                Object object = event.getSource();
                if (object == importTypesChoice) {
                    choice_ItemStateChanged();
                } else if (object == importRulesChoice)
                    choice_ItemStateChanged();
            }
        }
    }

   /**
    * new selection in recordTable
    *
    */
    private void recordList_itemStateChanged() {
        // The detail tab is enabled only for exactly one selected row, which also resets the shown
        // position and enables add, replace and keep. Other selections leave those buttons as they
        // were.
        currentSelectionint = recordTable.getSelectedRows();
        
        if (currentSelectionint.length == 1) {
            tabPanel.setEnabledAt(DETAIL_PANEL, true);
            currentRecint = 0;
            setReplaceActive(true);
        } else {
            tabPanel.setEnabledAt(DETAIL_PANEL, false);            
        }
    }

    /**
     * An imported row has been marked
     *
     */
    private void importList_itemStateChanged() {
        // Ignored while a duplicate scan is moving a table's selection.
        if (ignoreItemStateChanged) {
            return;
        }
        // With both sides selected, swapping is allowed only when the imported row has a row id,
        // both rows share the field code, and the imported row carries diffColor. The add-row
        // buttons are switched off in this case.
        if ((importTable.getSelectedRows().length > 0) && (existTable.getSelectedRows().length > 0)) {
            RejectedRecordsCon existCon = existTable.getSelectedObject();
            RejectedRecordsCon importCon = importTable.getSelectedObject();

            if ((importCon.rowIdInt != null) && importCon.fieldCodeStr.equals(existCon.fieldCodeStr) && (
                    importCon.color != null) && importCon.color.equals(diffColor)) {
                changeRowBtn.setEnabled(true);
                existChangeRowBtn.setEnabled(true);
            } else {
                changeRowBtn.setEnabled(false);
                existChangeRowBtn.setEnabled(false);
            }
            existAddrowBtn.setEnabled(false);
            addrowBtn.setEnabled(false);
        } else if (importTable.getSelectedRows().length > 0) {
            addrowBtn.setEnabled(enableAddRowBtn(importTable.getSelectedObject()));
            changeRowBtn.setEnabled(false);
            existChangeRowBtn.setEnabled(false);
        } else if (existTable.getSelectedRows().length > 0) {
            existAddrowBtn.setEnabled(enableExistAddRowBtn(existTable.getSelectedObject()));
            changeRowBtn.setEnabled(false);
            existChangeRowBtn.setEnabled(false);
        } else {
            addrowBtn.setEnabled(false);
            changeRowBtn.setEnabled(false);
            existChangeRowBtn.setEnabled(false);
        }
    }
    /**
     * An existing row has been marked
     *
     */
    private void existList_itemStateChanged() {
        // Ignored while a duplicate scan is moving a table's selection.
        if (ignoreItemStateChanged) {
            return;
        }
        if ((existTable.getSelectedRows().length > 0) && (importTable.getSelectedRows().length > 0)) {
            RejectedRecordsCon existCon = existTable.getSelectedObject();
            RejectedRecordsCon importCon = importTable.getSelectedObject();
            
            // Same rule as in importList_itemStateChanged, except that the diffColor test is made
            // on the existing row's color.
            if ((importCon.rowIdInt != null) && importCon.fieldCodeStr.equals(existCon.fieldCodeStr) && (
                    existCon.color != null) && existCon.color.equals(diffColor)) {
                existChangeRowBtn.setEnabled(true);
                changeRowBtn.setEnabled(true);
            } else {
                existChangeRowBtn.setEnabled(false);
                changeRowBtn.setEnabled(false);
            }
            existAddrowBtn.setEnabled(false);
            addrowBtn.setEnabled(false);
        } else if (importTable.getSelectedRows().length > 0) {
            addrowBtn.setEnabled(enableAddRowBtn(importTable.getSelectedObject()));
            existChangeRowBtn.setEnabled(false);
            changeRowBtn.setEnabled(false);
        } else if (existTable.getSelectedRows().length > 0) {
            existAddrowBtn.setEnabled(enableExistAddRowBtn(existTable.getSelectedObject()));
            changeRowBtn.setEnabled(false);
            existChangeRowBtn.setEnabled(false);
        } else {
            addrowBtn.setEnabled(false);
            existChangeRowBtn.setEnabled(false);
            changeRowBtn.setEnabled(false);
        }
    }

    /**
     * @param importCon
     * @return true if addrowBtn should be enable
     *
     */
    private boolean enableAddRowBtn(RejectedRecordsCon importCon) {
        // Rules in order: no row id or no color means no add. A field code absent from the
        // existing record may be added. A field code already present may be added only if it is
        // repeatable and no existing row has the same code, indicators and data.
        if (importCon.rowIdInt == null) {
            return false; // already treated
        }
        if (importCon.color == null) {
            return false; // empty row
        }
        // This scan also clears the existing table's selection as a side effect.
        if (!checkForDublicateFild(importCon.fieldCodeStr)) {
            return true; // is safe to add without any risc of dublication
        }
        if (isDublicateAllowed(importCon.fieldCodeStr)) {
            return !checkForDublicateData(importCon);
        }
        return false;
    }

    /**
     * @param existCon
     * @return true if existAddrowBtn should be enable
     *
     */
    private boolean enableExistAddRowBtn(RejectedRecordsCon existCon) {
        // Mirror of enableAddRowBtn, checking the existing row against the imported record.
        if (existCon.rowIdInt == null) {
            return false; // already treated
        }
        if (existCon.color == null) {
            return false; // empty row
        }
        if (!checkForDublicateExistFild(existCon.fieldCodeStr)) {
            return true; // is safe to add without any risc of dublication
        }
        if (isDublicateAllowed(existCon.fieldCodeStr)) {
            return !checkForDublicateExistData(existCon);
        }
        return false;
    }

    /**
     * Check if the fieldCode exists in any row in the existing list (except missing rows)
     *
     * @param fieldCodeStr
     * @return true if the field code is duplicated
     */
    private boolean checkForDublicateFild(String fieldCodeStr) {
        // Scans the existing table by moving its selection through each row, so the selection
        // handlers are muted for the scan. Rows with a null rowIdInt do not count. The selection
        // is cleared and the flag lowered on both return paths.
        ignoreItemStateChanged = true;
        boolean ret = false;
        int size = existTable.getNumberOfRows();
        for (int i = 0; i < size; i++) {
            existTable.changeSelection(i, i);
            RejectedRecordsCon existRecordsCon = existTable.getAt(i);
            if (existRecordsCon.fieldCodeStr.equals(fieldCodeStr) && (existRecordsCon.rowIdInt != null)) {
                existTable.clearSelection();
                ignoreItemStateChanged = false;
                return true; // rowIdInt == null is missing row
            }
        }
        existTable.clearSelection();
        ignoreItemStateChanged = false;
        return ret;
    }

    /**
     * Check if the fieldCode exists in any row in the imported list (except missing rows)
     *
     * @param fieldCodeStr
     * @return true if fildcode is dupilcated
     */
    private boolean checkForDublicateExistFild(String fieldCodeStr) {
        // Same scan as checkForDublicateFild, but over the imported table; it leaves the imported
        // table's selection cleared.
        ignoreItemStateChanged = true;
        
        boolean ret = false;
        int size = importTable.getNumberOfRows();
        for (int i = 0; i < size; i++) {
            importTable.changeSelection(i, i);
            RejectedRecordsCon importRecordsCon = importTable.getAt(i);
            if (importRecordsCon.fieldCodeStr.equals(fieldCodeStr) && (importRecordsCon.rowIdInt != null)) {
                importTable.clearSelection();
                ignoreItemStateChanged = false;
                return true; // rowIdInt == null is missing row
            }
        }
        importTable.clearSelection();
        ignoreItemStateChanged = false;
        return ret;
    }

    /**
     * Check if the fieldCode ind1 ind2 and data exists in any row in the existing list
     *
     * @param importCon
     * @return true if it exits
     */

    private boolean checkForDublicateData(RejectedRecordsCon importCon) {
        // Compares against the model's data rather than the visible rows. It checks field code,
        // both indicators with null-safe equality, and the original data string; the first full
        // match returns true.
        boolean ret = false;
        OrderedTable<Integer, RejectedRecordsCon> existOTab = existTableModel.getData();
        Iterator<RejectedRecordsCon> iter = existOTab.getValues();

        while (iter.hasNext()) {
            RejectedRecordsCon existCon = iter.next();
            if (existCon.fieldCodeStr.equals(importCon.fieldCodeStr) && Objects.equals(existCon.ind1Str, importCon.ind1Str) &&
                    Objects.equals(existCon.ind2Str, importCon.ind2Str) && existCon.dataStrOrg.equals(importCon.dataStrOrg)) {
                return true;
            }
        }
        return ret;
    }

    /**
     * Check if the fieldCode ind1 ind2 and data exists in any row in the imported list
     *
     * @param existCon
     * @return true if it exists
     */
    private boolean checkForDublicateExistData(RejectedRecordsCon existCon) {
        // Same comparison as checkForDublicateData, run against the imported model's rows.
        boolean ret = false;
        OrderedTable<Integer, RejectedRecordsCon> importOTab = importTableModel.getData();
        Iterator<RejectedRecordsCon> iter = importOTab.getValues();

        while (iter.hasNext()) {
            RejectedRecordsCon importCon = iter.next();
            if (importCon.fieldCodeStr.equals(existCon.fieldCodeStr) && Objects.equals(importCon.ind1Str, existCon.ind1Str) &&
                    Objects.equals(importCon.ind2Str, existCon.ind2Str) && importCon.dataStrOrg.equals(existCon.dataStrOrg)) {
                return true;
            }
        }
        return ret;
    }

   /**
    * @param fieldCodeStr
    *
    * @return true if repeatable
    */
    private boolean isDublicateAllowed(String fieldCodeStr) {
        // Linear search by field code, where the first match decides. A code not defined for this
        // MARC standard counts as not repeatable.
        boolean ret = false;
        
        for (int i = 0; i < marcOrdTab.size(); i++) {
            MarcCon marcCon = marcOrdTab.getAt(i);
            if (marcCon.fieldCodeStr.equals(fieldCodeStr)) {
                return marcCon.repeatablebool;
            }
        }
        return ret;
    }

    /**
     * Class implementation of componentAdapter listener (componentShown) for the overview panel.
     *
     * @see java.awt.event.ComponentListener#componentShown
     */
    private class SymComponent extends ComponentAdapter {
        public void componentShown(ComponentEvent event) {
            Object object = event.getSource();
            if (object == overviewPanel) {
                overviewPanel_ComponentShown();
            }
        }
    }

    /**
     * Sets focus in the record table when the overview panel is shown
     *
     */
    private void overviewPanel_ComponentShown() {
  
        // Focus moves to the record table whenever the overview panel becomes visible.
        requestFocusInWindow(recordTable);
    }

    /**
     * @return selected import type or null
     */
    private Integer fetchImportType() {
        // Index 0 is the no-choice entry and gives null; index k maps to the key at position k
        // minus 1 in importTypesTable. Example: index 3 returns the key at position 2.
        int typeIndex = importTypesChoice.getSelectedIndex();
        if (typeIndex == 0) {
            return null;
        }
        return importTypesTable.getKeyAt(typeIndex - 1);
    }

    /**
     * @return selected import rule or null
     */
    private Integer fetchImportRule() {
        // Same index mapping as fetchImportType, for the rule combo and importRulesTable.
        int ruleIndex = importRulesChoice.getSelectedIndex();
        if (ruleIndex == 0) {
            return null;
        }
        return importRulesTable.getKeyAt(ruleIndex - 1);
    }
    
    /**
     * Action when changing choice in combo boxes
     *
     */
    private void choice_ItemStateChanged() {
        // Clearing the selection first means the reload reselects nothing, since the saved keys
        // come from the now empty selection.
        recordTable.clearSelection();
        updateOverviewPanel();
    }
}
