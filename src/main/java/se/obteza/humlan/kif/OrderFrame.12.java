package se.obteza.humlan.kif;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitCurrencyTableCellRenderer;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanDotTableCellRenderer;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ac.AcArrRegCon;
import se.obteza.humlan.database.ac.AcPurchaseDetail;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.database.ca.CaCopyCollectionCon;
import se.obteza.humlan.database.ca.CaForm;
import se.obteza.humlan.database.sy.FormatCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

@SuppressWarnings("serial")
public class OrderFrame
    extends BookitJFrame implements DropTargetListener {

    private static Logger logger = Logger.getLogger(OrderFrame.class);

    CaForm caForm = null;
    SyFormatMarc syFormatMarc = null;

    /**
     * Decides whether the bottom table gets an eleventh column (index 10) with a dot renderer. The
     * bottom model also reads it on every tooltip call, so changing it after createTables leaves
     * the table and the model out of step.
     */
    private boolean MODULE_FLOATING_LOC = false;

    /**
     * Replaced on every property request, so it only holds the last result.
     */
    private IdCodeNameTable<Integer, String, String> catIdTable = null;

    OrderMultiList<Integer, AcSearch.Entry> searchTable;
    BookitJTable<Integer, CaCopyCollectionCon> collectionTable;
    BookitJTable<Integer, AcPurchaseDetail.Entry> middleTable;
    BookitJTable<Integer, AcPurchaseInfo.Entry> bottomTable;
    BookitJTable<Integer, AcArrRegCon> arrRegTable;

    ListTableModel<Integer, AcSearch.Entry> searchTableModel;
    ListTableModel<Integer, CaCopyCollectionCon> collectionTableModel;
    ListTableModel<Integer, AcPurchaseDetail.Entry> middleTableModel;
    ListTableModel<Integer, AcPurchaseInfo.Entry> bottomTableModel;
    OrderedTableModel<Integer, AcArrRegCon> arrRegTableModel;

    private String[] searchHeaders;
    private String[] collectionHeaders;
    private String[] middleHeaders;
    private String[] bottomHeaders;
    private String[] arrRegHeaders;

    private String[] searchHeadersTooltip;
    private String[] arrRegHeadersTooltip;

    /**
     * Shows the catalog record of the selected search row in the properties area. Rows whose title
     * number is null or "0" show nothing. The wait cursor is always reset at the end, because
     * every exception inside the try is caught and shown in a dialog rather than rethrown.
     */
    void searchMultiList_propertyRequested(PropertyRequestedEvent event) {

        Integer caSupplierId = null;

        setWaitCursor();

        AcSearch.Entry entry = searchTable.getSelectedObject();
        String titleNoStr = entry.titleNoStr;
        caSupplierId = entry.caSupplierId;

        if (titleNoStr != null && !"0".equals(titleNoStr)) {
            try {
                /* Get caIds for all catalogs that have this title_no */
                catIdTable = caForm.getAllCatalogForTitle(titleNoStr, caSupplierId);

                int tabSizeint = catIdTable.size();

                // An empty result leaves the properties area untouched, with no message to the
                // user.
                if (tabSizeint > 0) {
                    // When several catalogs hold the title, only the first one's code is
                    // formatted. That code must parse as a base-10 integer, otherwise the
                    // resulting exception ends up in the info dialog.
                    String x = catIdTable.getCodeAt(0);
                    List<FormatCon> formatList = syFormatMarc.formatMarc(
                                                     Integer.valueOf(x, 10),
                                                     GlobalInfo.getDefaultFormat(),
                                                     false,
                                                     null);

                    setTextAreaProperties(formatList);
                    showTextAreaProperties(event);
                }
            } catch (Exception ex) {
                displayInfoDlg(ex.getMessage());
            }
        }

        setDefaultCursor();
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    /**
     * Accepts only drags offering a serialized Vector, and its elements are assumed to be
     * BasketRow. The drop is reported complete only after the price inquiry returns. An
     * IOException or UnsupportedFlavorException is logged at debug level only and the drop is
     * never completed.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void drop(DropTargetDropEvent dtde) {
        try {
            DataFlavor flavor = new DataFlavor(Vector.class, "Vector");
            Transferable tr = dtde.getTransferable();
            if (dtde.isDataFlavorSupported(flavor)) {
                Vector<BasketRow> vec = (Vector<BasketRow>) tr.getTransferData(flavor);
                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

                /*
                 * Process the dropped things
                 */
                createAndSendPriceInquiry(vec);

                dtde.dropComplete(true);
                // Raises this frame, since the drag usually starts in another window.
                toFront();
            } else {
                // Any other flavor is refused, so the inquiry is never sent.
                dtde.rejectDrop();
            }
        } catch (IOException ioe) {
            logger.debug("IO Error", ioe);
        } catch (UnsupportedFlavorException ufe) {
            logger.debug("Unsupported flavor", ufe);
        }
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
    }

    /**
     * Each model is built before its table because the table takes the model. The header arrays,
     * tooltip arrays and MODULE_FLOATING_LOC must already be set when this runs. The models
     * capture the header arrays at construction, and the bottom table reads the flag only once,
     * here.
     */
    private void createTables() {
        searchTableModel = createSearchTableModel();
        searchTable = createSearchTable(searchTableModel);

        collectionTableModel = createCollectionTableModel();
        collectionTable = createCollectionTable(collectionTableModel);

        middleTableModel = createMiddleMultiListTableModel();
        middleTable = createMiddleMultiListTable(middleTableModel);

        bottomTableModel = createBottomTableModel();
        bottomTable = createBottomTable(bottomTableModel);

        arrRegTableModel = createArrRegTableModel();
        arrRegTable = createArrRegTable(arrRegTableModel);
    }

    /*
     * CREATE searchMultiList
     */
    private OrderMultiList<Integer, AcSearch.Entry>
    createSearchTable(BookitJTableModel<Integer, AcSearch.Entry> model) {
        OrderMultiList<Integer, AcSearch.Entry> table = new OrderMultiList<Integer, AcSearch.Entry>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    searchMultiList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }
            }
        });
        // Fires on every selection change, including intermediate events while a mouse drag is
        // still extending the selection.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                searchMultiList_itemStateChanged();
            }
        });
        // One width per model column, 0 to 9. The narrow first column only holds the dot.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
            8, 90, 190, 205, 70, 45, 45, 45, 45, 70
        }));
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Renders the Boolean in column 0 as a yellow dot when true and an empty icon when false.
        // Column 0 never yields null for an existing row, so unboxing at the if is not reached
        // with null. The image must be on the classpath when the table is created.
        table.setDefaultRenderer(Boolean.class, new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;
            ImageIcon savedIcon = new ImageIcon(getClass().getResource("/images/dot_yellow.png"));
            ImageIcon emptyIcon = new ImageIcon();

            {
                setVerticalAlignment(JLabel.CENTER);
                setHorizontalAlignment(JLabel.CENTER);
            }

            @Override
            public void setValue(Object value) {
                Boolean selected = (Boolean) value;

                if (selected) {
                    setIcon(savedIcon);
                } else {
                    setIcon(emptyIcon);
                }
                // Clears the "true"/"false" text that the default renderer would otherwise draw
                // next to the icon.
                setText("");
            }
        });
        table.initShowProperties();
        return table;
    }

    private ListTableModel<Integer,AcSearch.Entry> createSearchTableModel() {
        return new ListTableModel<Integer, AcSearch.Entry>(new ArrayList<AcSearch.Entry>(), searchHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                // A row index with no entry yields null in every column.
                AcSearch.Entry entry = getAt(rowIndex);
                if (entry == null) {
                    return null;
                }
                Object obj = null;
                switch(columnIndex) {
                case 0:
                    // The flag is true when the title number is null or the supplier id is 20. A
                    // title number of "0" is not flagged here, even though property requests skip
                    // it.
                    boolean titleNoMissing = false;
                    if (entry.titleNoStr == null) {
                        titleNoMissing = true;
                    }
                    else if (entry.caSupplierId != null && entry.caSupplierId.intValue() == 20) {
                        titleNoMissing = true;
                    }
                    obj = titleNoMissing;
                    break;
                case 1:
                    obj = entry.articleNo;
                    break;
                case 2:
                    obj = entry.author;
                    break;
                case 3:
                    obj = entry.title;
                    break;
                case 4:
                    obj = entry.locMarcStr;
                    break;
                case 5:
                    obj = entry.totalCopies;
                    break;
                case 6:
                    obj = entry.totalOrdered;
                    break;
                case 7:
                    obj = entry.totalPlanned;
                    break;
                case 8:
                    obj = entry.totalBookings;
                    break;
                case 9:
                    obj = entry.notOrdered;
                    break;
                }
                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // The icon column has no cell tooltip.
                if (colIndex == 0) {
                    return null;
                } else {
                    return super.getTooltipText(rowIndex, colIndex);
                }
            }

            @Override
            public String getHeadToolTipText(int colIndex) {
                // Indexed directly, so searchHeadersTooltip needs an entry for each of the ten
                // columns or this throws ArrayIndexOutOfBoundsException.
                return searchHeadersTooltip[colIndex];
            }
        };
    }

    /*
     * Create collectionMultiList
     */
    private BookitJTable<Integer, CaCopyCollectionCon>
    createCollectionTable(BookitJTableModel<Integer, CaCopyCollectionCon> model) {
        BookitJTable<Integer, CaCopyCollectionCon> table = new BookitJTable<Integer, CaCopyCollectionCon>(model);
        // The collection table ignores all its table events. It is only displayed.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }
            }
        });
        // Five widths, matching model columns 0 to 4.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
            120, 200, 255, 100, 100
        }));
        return table;
    }

    private ListTableModel<Integer, CaCopyCollectionCon> createCollectionTableModel() {
        return new ListTableModel<Integer, CaCopyCollectionCon>(new ArrayList<CaCopyCollectionCon>(), collectionHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                CaCopyCollectionCon copyCon = getAt(rowIndex);
                if (copyCon == null) {
                    return null;
                }
                Object obj = null;
                switch(columnIndex) {
                case 0:
                    obj = copyCon.getTitleLabel();
                    break;
                case 1:
                    obj = copyCon.getGePremisesName();
                    break;
                case 2:
                    obj = copyCon.getCaLocName();
                    break;
                case 3:
                    obj = copyCon.getNoOfLoanCurrYear();
                    break;
                case 4:
                    obj = copyCon.getOldNoOfLoan();
                    break;
                }
                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    /*
     * Create middleMultiList
     */
    private BookitJTable<Integer, AcPurchaseDetail.Entry>
    createMiddleMultiListTable(BookitJTableModel<Integer, AcPurchaseDetail.Entry> model) {
        BookitJTable<Integer, AcPurchaseDetail.Entry> table = new BookitJTable<Integer, AcPurchaseDetail.Entry>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    // In the middle table, only selection changes are acted on. Enter and data
                    // changes are ignored.
                    middleMultiList_itemStateChanged();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }
            }
        });
        // Nine widths, matching model columns 0 to 8.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
            200, 85, 40, 60, 60, 75, 75, 267, 96
        }));
        // Column 3 already holds a string formatted by Validate.formatCurrencyJTable, and this
        // renderer draws that string.
        table.getColumnModel().getColumn(3).setCellRenderer(new BookitCurrencyTableCellRenderer());
        return table;
    }

    // CHECKSTYLE.OFF: MethodLength
    private ListTableModel<Integer,AcPurchaseDetail.Entry> createMiddleMultiListTableModel() {
        return new ListTableModel<Integer, AcPurchaseDetail.Entry>(new ArrayList<AcPurchaseDetail.Entry>(), middleHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                AcPurchaseDetail.Entry entry = getAt(rowIndex);
                if (entry == null) {
                    return null;
                }
                Object obj = null;
                switch (columnIndex) {
                case 0:
                    obj = entry.oldId;
                    break;
                case 1:
                    obj = entry.articleNo;
                    break;
                case 2:
                    obj = entry.binding;
                    break;
                case 3:
                    // The price is formatted here, so the model returns text for this column, not
                    // a number.
                    obj = Validate.formatCurrencyJTable(Double.valueOf(entry.price));
                    break;
                case 4:
                    obj = entry.currency;
                    break;
                case 5:
                    obj = Validate.formatDate(entry.delDate);
                    break;
                case 6:
                    obj = Validate.formatDate(entry.lastOrderDate);
                    break;
                case 7:
                    obj = entry.note;
                    break;
                case 8:
                    obj = entry.listName;
                    break;
                }
                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    /*
     * CREATE bottomMultiList
     */
    private BookitJTable<Integer, AcPurchaseInfo.Entry>
    createBottomTable(BookitJTableModel<Integer, AcPurchaseInfo.Entry> model) {
        BookitJTable<Integer, AcPurchaseInfo.Entry> table = new BookitJTable<Integer, AcPurchaseInfo.Entry>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    // Enter and selection changes in the bottom table are both forwarded to
                    // handlers.
                    bottomMultiList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    bottomMultiList_itemStateChanged();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }
            }
        });
        // Ten widths without the flag and eleven with it. The extra column only exists in the
        // floating case, so getColumn(10) must stay inside this branch.
        if (MODULE_FLOATING_LOC) {
            table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
                187, 85, 50, 135, 85, 90, 90, 83, 73, 80, 25
            }));
            table.getColumnModel().getColumn(10).setCellRenderer(new BooleanDotTableCellRenderer());
        } else {
            table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
                187, 85, 50, 135, 85, 90, 90, 83, 73, 80
            }));
        }
        return table;
    }

    private ListTableModel<Integer, AcPurchaseInfo.Entry> createBottomTableModel() {
        return new ListTableModel<Integer, AcPurchaseInfo.Entry>(new ArrayList<AcPurchaseInfo.Entry>(), bottomHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                AcPurchaseInfo.Entry entry = getAt(rowIndex);
                if (entry == null) {
                    return null;
                }
                Object obj = null;
                switch (columnIndex) {
                case 0:
                    obj = entry.name;
                    break;
                case 1:
                    // A row without a location name shows the no-choice placeholder instead of an
                    // empty cell.
                    if (entry.locName == null) {
                        obj = GlobalParams.PARAM_NO_CHOICE_MADE;
                    } else {
                        obj = entry.locName;
                    }
                    break;
                case 2:
                    obj = entry.noOfCopies;
                    break;
                case 3:
                    obj = entry.accountYear;
                    break;
                case 4:
                    obj = Validate.formatDate(entry.estDelDate);
                    break;
                case 5:
                    obj = entry.status;
                    break;
                case 6:
                    // The category name is looked up again each time the cell is rendered.
                    obj = fetchCircCatName(entry.cat_id);
                    break;
                case 7:
                    obj = entry.deviating_loc;
                    break;
                case 8:
                    obj = entry.deviating_loantime;
                    break;
                case 9:
                    obj = entry.publish_no;
                    break;
                case 10:
                    // True whenever a location type id is set. BooleanDotTableCellRenderer shows
                    // it as a dot.
                    obj = entry.locationTypeId != null;
                    break;
                }
                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // The dot column has no cell tooltip and instead has a header tooltip. Every other
                // column has no header tooltip.
                if (MODULE_FLOATING_LOC && colIndex == 10) {
                    return null;
                } else {
                    return super.getTooltipText(rowIndex, colIndex);
                }
            }

            @Override
            public String getHeadToolTipText(int colIndex) {
                if (MODULE_FLOATING_LOC && colIndex == 10) {
                    return OrderFrame.this.getString("head_floating");
                } else {
                    return null;
                }
            }
        };
    }
    // CHECKSTYLE.ON: MethodLength

    /*
     * Create arrRegTable
     */
    private BookitJTable<Integer, AcArrRegCon>
    createArrRegTable(BookitJTableModel<Integer, AcArrRegCon> model) {
        BookitJTable<Integer, AcArrRegCon> table = new BookitJTable<Integer, AcArrRegCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }
            }
        });
        // Two widths, for the date-time column and the count column.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
            110, 60
        }));
        return table;
    }

    private OrderedTableModel<Integer, AcArrRegCon> createArrRegTableModel() {
        // Backed by an OrderedTable instead of a plain list. It has two columns: the creation time
        // as formatted date and time, and the count.
        return new OrderedTableModel<Integer, AcArrRegCon>(new OrderedTable<Integer, AcArrRegCon>(), arrRegHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                AcArrRegCon arrRegCon = getAt(rowIndex);
                if (arrRegCon == null) {
                    return null;
                }
                Object obj = null;
                switch (columnIndex) {
                case 0:
                    obj = Validate.formatDateTime(arrRegCon.createDate);
                    break;
                case 1:
                    obj = arrRegCon.nofApprint;
                    break;
                }
                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }

            @Override
            public String getHeadToolTipText(int colIndex) {
                // arrRegHeadersTooltip needs an entry for both columns.
                return arrRegHeadersTooltip[colIndex];
            }
        };
    }
}
