/*
 * Runs the renewal window: a borrower table on top and, below it, the loans of the selected
 * borrower. The user marks loans for renewal, can set another due date for some of them, and then
 * starts the renewal. setBorrower, setCopy and setCopies load the data. They store each borrower's
 * loans in copyMap, keyed by borrower id, and selecting a borrower row refills the copy table from
 * that map. After a renewal, CiRenewal.createLoanRenewal writes the marked loans, and the renewed
 * copies can become a paper receipt, drawn through Printable, an email receipt, or both.
 * printBorrIdInt and borrReceiptCon hold the borrower those receipts are built for, so they must
 * be set before any receipt output.
 */
package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.ColorJLabel;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrReceiptCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiAlert;
import se.obteza.humlan.database.ci.CiRenewal;
import se.obteza.humlan.database.ci.CiRenewalCon;
import se.obteza.humlan.database.ci.LongReceipt;
import se.obteza.humlan.database.ci.ReceiptCon;
import se.obteza.humlan.database.ci.ShortReceipt;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.GeCalendar;
import se.obteza.humlan.database.ge.SendMail;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.PrintLabel;
import se.obteza.humlan.services.PrintReceipt;
import se.obteza.humlan.services.ReceiptForEmail;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The frame draws paper receipt pages itself through print(Graphics, PageFormat, int), which makes
 * it both the window and the Printable for a receipt job.
 */
public class ReLoanDecFrame extends BookitJFrame implements Printable {

	private static final long serialVersionUID = 133271552024503140L;

	private static Logger logger = Logger.getLogger(ReLoanDecFrame.class);

    /**
     * Constants for the borrower table columns.
     */
    private static final int COL_SIGNAL = 0;
    private static final int COL_BORROWER = 1;
    private static final int COL_BORR_ORG = 2;
    private static final int COL_BORR_ID = 3;
    /**
     * The borrower model answers column 4 with the caught flag, but initTexts creates headers only
     * for columns 0 to 3.
     */
    private static final int COL_CAUGHT = 4;

    /**
     * Constants for the copy table columns.
     */
    private static final int COL_AUTH_TITLE = 0;
    private static final int COL_MEDIA_TYPE = 1;
    private static final int COL_CIRC_CAT = 2;
    private static final int COL_STATUS = 3;
    private static final int COL_DUE_DATE = 4;
    private static final int COL_PROPOSED_DATE = 5;
    private static final int COL_OTHER_DATE = 6;
    /**
     * Columns 7 and 8 hold icons rather than text: the model returns ImageIcon values for them,
     * the renderer shows only the icon, and their cell tooltips are suppressed.
     */
    private static final int COL_RENEW = 7;
    private static final int COL_ILL_RENEW = 8;

    /**
     * Main info area part
     */
    private CiRenewal ciRenewal = null;

    private CiAlert ciAlert = null;

    private Borrower borrower;

    private LongReceipt longReceipt = null;

    private ShortReceipt shortReceipt;

    private SyGeMsgFormLayout syGeMsgFormLayout;
    
    private GeAddrConn geAddrConn;

    /**
     * Loans per borrower id, filled by setBorrower, setCopy and setCopies. fillCopyMLst reads the
     * selected borrower's list from here and iterates it directly, so every borrower row needs an
     * entry.
     */
    private Map<Integer,List<CiRenewalCon>> copyMap;

    /**
     * The list last loaded or shown. getNewDueDate and getOldDueDate read its first element, and
     * while setCopies runs it points at the borrower group being filled.
     */
    private List<CiRenewalCon> copyVec;
    /**
     * Receipt formats in the same order as the items added to recTypeChoice, so print and
     * receiptOnEmail use the choice's selected index to look up the format here.
     */
    private OrderedTable<Integer, SyGeFormCon> recTypeOrdTab;
    /**
     * Result of the latest getInfoForLongReceipt call. receiptOnEmail reads element 0 as a
     * ReceiptCon to get the mail subject.
     */
    private OrderedTable<Integer, Object> longReceiptTab;
    private OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable;

    /**
     * Print and email details of the borrower last passed to getBorrPrintInfo. Receipt output and
     * the email checkbox rules in borrTableItemSelected read it.
     */
    BorrReceiptCon borrReceiptCon;

    /**
     * Child frames
     */
    private BorrowerFrame borrowerFrame = null;

    /**
     * Icons
     */
    private ImageIcon levelOneImage = null;
    private ImageIcon levelTwoImage = null;
    private ImageIcon checkImage = null;

    /**
     * Refreshed from GlobalInfo.getDate by the other-date code before each check, and compared
     * against the computed date in getDevReturnDate.
     */
    private Date todaysDate = null;

    /**
     * Renewed
     */
    private boolean renewedbool = false;

    /**
     * The borrower whose receipt is printed or mailed. It is set when data is loaded, when the
     * copy table is refilled, when renewing and in print_receipt_externally. getInfoForLongReceipt
     * unboxes it into an int, so it must be non-null before a long receipt is requested.
     */
    private Integer printBorrIdInt = null;

    /**
     * GUI Strings, Language Handling variables
     */
    private String noValidReLoanDate;
    private String executingDevLoanTimeStr;
    private String devLoanTimeExecutedStr;
    private String renewingStr;
    private String renewalMsgStr;
    private String longReceiptMessStr;

    /**
     * While true, the copy table's property listener drops both double-click and selection events.
     */
    private boolean ignoreCopyTableEvent = false;

    GeCalendar calendar = null;
    /**
     * Holds the due date last produced by getDevReturnDate when the other loan time is applied.
     */
    Date checkedDate = null;

    /**
     * Layout Components
     */

    BookitJTable<Integer, BorrTableData> borrTable;

    OrderedTableModel<Integer, BorrTableData> borrTableModel;

    String[] borrTableHeaders;

    /**
     * Starts disabled. insertBorrMLst or borrTableItemSelected enable it only when the parent
     * frame exists, neither the parent nor the parent's parent is a BorrowerFrame, and
     * isRestricted("bi") is false.
     */
    BorrowerJButton showBorrBtn = new BorrowerJButton();

    /**
     * Panel for another due date: a unit choice, a value field and the button that writes the
     * resulting date into copy rows.
     */
    JPanel otherLoanTimeBPnl = new JPanel();
    TitledBorder otherLoanTimeBorder = BorderFactory.createTitledBorder("");
    JLabel valueLbl = new JLabel();
    JLabel unitLbl = new JLabel();
    JTextField valueTxtFld = new JTextField(13);
    BookitJComboBox unitChoice = new BookitJComboBox();
    JButton devLoanTimeBtn = new DefaultActionButton();

    BookitJTable<Integer, CiRenewalCon> copyTable;

    OrderedTableModel<Integer, CiRenewalCon> copyTableModel;

    String[] copyTableHeaders;
    String[] copyTableHeadersTooltip;

    JCheckBox receiptChkBox = new JCheckBox();

    JCheckBox receiptOnEmailChkBox = new JCheckBox();
    
    BookitJComboBox recTypeChoice = new BookitJComboBox();

    JButton reLoanBtn = new DefaultActionButton();

    JButton changeSelBtn = new DefaultActionButton();

    JButton changeIllSelBtn = new DefaultActionButton();

    JButton closeBtn = new DefaultActionButton();

    ColorJLabel caughtLbl = new ColorJLabel(Color.red);

    JLabel recTypeLbl = new JLabel();

    public ReLoanDecFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        super();

        setLayout(new MigLayout("fill"));
        setSize(1024, 620);
        setMinWidth(1024);
        setMinHeight(620);
        changeMinWidthHeight();

        ensureMinSize();
        setVisible(false);
        // initBTJ runs before the tables are built below, so it and the clearAll it calls see
        // borrTable and copyTable as null and must check for that.
        initBTJ();
        
        /**
         * set globalcomponents
         */
        borrTableModel = createBorrowerTableModel();
        borrTable = createBorrowerTable(borrTableModel);
        

        copyTableModel = createCopyTableModel();
        copyTable = createCopyTable(copyTableModel);

        otherLoanTimeBPnl.setBorder(otherLoanTimeBorder);
        otherLoanTimeBPnl.setLayout(new MigLayout("", "[]10[]", ""));
        otherLoanTimeBPnl.add(unitLbl, "");
        otherLoanTimeBPnl.add(unitChoice,"growx, pushx, wrap");
        otherLoanTimeBPnl.add(valueLbl,"");
        otherLoanTimeBPnl.add(valueTxtFld, "growx, pushx, wrap");
        otherLoanTimeBPnl.add(devLoanTimeBtn, "skip 1, growx, pushx");

        // The borrower table spans two columns, and the loan time panel spans two rows to its
        // right, next to the caught label and the borrower button below the table.
        this.add(new JScrollPane(borrTable), "span 2, growx, pushx, height 100");
        this.add(otherLoanTimeBPnl, "grow, span 1 2, wrap");
        this.add(caughtLbl, "align center");
        caughtLbl.setFont(boldFontS_L);
        this.add(showBorrBtn, "align right, wrap");
        showBorrBtn.setEnabled(false);
        this.add(new JScrollPane(copyTable), "spanx, width 900, height 150, grow, push, wrap");
        /** Panel for keeping the receipt components on the same line */
        JPanel printPanel = new JPanel(new MigLayout("fill, insets 0 0"));
        printPanel.add(receiptChkBox, "span 4, split 4, align left");
        printPanel.add(receiptOnEmailChkBox, "align left");
        printPanel.add(recTypeLbl, "gapleft 10");
        printPanel.add(recTypeChoice, "align left, wrap");
        this.add(printPanel, "aligny top, align left, gapafter");
        
        /** Panel for keeping buttons have same widths.*/
        JPanel buttonPanel = new JPanel(new MigLayout("fill, insets 0 0, wrap 2"));
        buttonPanel.add(changeSelBtn,"sg buttonGroup" );
        buttonPanel.add(changeIllSelBtn, "sg buttonGroup");
        buttonPanel.add(reLoanBtn, "sg buttonGroup");
        buttonPanel.add(closeBtn, "sg buttonGroup");
        this.add(buttonPanel, "spanx, align right");

        this.addTabComponent(borrTable.getTableHeader());
        this.addTabComponent(borrTable);
        this.addTabComponent(showBorrBtn);
        this.addTabComponent(unitChoice);
        this.addTabComponent(valueTxtFld);
        this.addTabComponent(devLoanTimeBtn);
        this.addTabComponent(copyTable);
        this.addTabComponent(receiptChkBox);
        this.addTabComponent(receiptOnEmailChkBox);
        this.addTabComponent(recTypeChoice);
        this.addTabComponent(changeSelBtn);
        this.addTabComponent(changeIllSelBtn);
        this.addTabComponent(reLoanBtn);
        this.addTabComponent(closeBtn);


        /**
         * Listener
         */
        SymKey aSymKey = new SymKey();
        // Space on the copy table toggles renewal marks and then refreshes the button states.
        copyTable.addKeyListener(aSymKey);

        SymItem lSymItem = new SymItem();
        // Both receipt checkboxes share one handler, which enables the receipt type choice while
        // either is ticked. A unit change rechecks the entered value under the new unit.
        receiptChkBox.addItemListener(lSymItem);
        receiptOnEmailChkBox.addItemListener(lSymItem);
        unitChoice.addItemListener(lSymItem);

        SymAction lSymAction = new SymAction();
        reLoanBtn.addActionListener(lSymAction);
        devLoanTimeBtn.addActionListener(lSymAction);
        changeIllSelBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);
        showBorrBtn.addActionListener(lSymAction);
        changeSelBtn.addActionListener(lSymAction);

        SymText lSymText = new SymText();
        // Every insert, removal or attribute change in the value field rechecks it and updates the
        // apply button.
        valueTxtFld.getDocument().addDocumentListener(lSymText);
    }

    /**
     * Fills the header arrays, button texts, message strings and the unit choice from the language
     * resources. Calling it again rebuilds the unit choice from scratch.
     */
    @Override
    public void initTexts() {
        borrTableHeaders = new String[4];
        borrTableHeaders[COL_SIGNAL] = getString("head_signal");
        borrTableHeaders[COL_BORROWER] = getString("txt_borrower");
        borrTableHeaders[COL_BORR_ORG] = getString("head_borr_org");
        borrTableHeaders[COL_BORR_ID] = getString("head_borrower_id");

        // The tooltip array has entries only for the two icon columns. The other indexes stay
        // null, and getHeadToolTipText returns those nulls unchanged.
        copyTableHeaders = new String[9];
        copyTableHeaders[COL_AUTH_TITLE] = getString("head_authtitle");
        copyTableHeaders[COL_DUE_DATE] = getString("head_duedate");
        copyTableHeaders[COL_MEDIA_TYPE] = getString("head_media_type");
        copyTableHeaders[COL_CIRC_CAT] = getString("head_circ_cat");
        copyTableHeaders[COL_STATUS] = getString("head_status");
        copyTableHeaders[COL_PROPOSED_DATE] = getString("head_proposed_date");
        copyTableHeaders[COL_OTHER_DATE] = getString("head_other_date");
        copyTableHeaders[COL_RENEW] = getString("head_reloan");
        copyTableHeaders[COL_ILL_RENEW] = getString("head_reloan_req");

        copyTableHeadersTooltip = new String[9];
        copyTableHeadersTooltip[COL_RENEW] = getString("head_renewal");
        copyTableHeadersTooltip[COL_ILL_RENEW] = getString("head_renewal_req");

        reLoanBtn.setText(getString("btn_exec_reloan"));
        valueLbl.setText(getString("lbl_other_loan_time"));
        unitLbl.setText(getString("lbl_unit"));
        caughtLbl.setText(getString("lbl_copy_to_get"));
        devLoanTimeBtn.setText(getString("btn_exec_dev_loan_time"));

        closeBtn.setText(getString("btn_close"));
        // Unit keys 0 to 3 are added in index order. isValidDevLoanTime and getDevReturnDate
        // switch on the selected index, where 0 means days, 1 hours, 2 a date and 3 a time, so
        // reordering these items changes how entered values are read.
        unitChoice.removeAllItems();
        unitChoice.addItem(Integer.valueOf(0), GlobalParams.PARAM_DATE_UNIT_DAYS);
        unitChoice.addItem(Integer.valueOf(1), GlobalParams.PARAM_DATE_UNIT_HOURS);
        unitChoice.addItem(Integer.valueOf(2), GlobalParams.PARAM_DATE_UNIT_DATE);
        unitChoice.addItem(Integer.valueOf(3), GlobalParams.PARAM_DATE_UNIT_TIME);
        unitChoice.setSelectedKey(GlobalParams.DEFAULT_DATE_UNIT_RENEWAL);

        /**
         * Language Handling variables
         */
        noValidReLoanDate = getString("txt_no_valid_re_loan_date");
        executingDevLoanTimeStr = getString("txt_executing_dev_loan_time");
        devLoanTimeExecutedStr = getString("txt_dev_loan_time_executed");
        renewingStr = getString("txt_renewing");

        changeSelBtn.setText(getString("btn_change_sel"));

        longReceiptMessStr = getString("txt_long_receipt_no_data");

        receiptChkBox.setText(getString("txt_receipt"));
        receiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
        
        recTypeLbl.setText(getString("lbl_receipt_type"));


       changeIllSelBtn.setText(getString("btn_change_ill_sel"));
    }

    /**
     * Enter on a borrower row opens the borrower frame. A selection change reloads that borrower's
     * copies, print details and receipt options.
     */
    private BookitJTable<Integer, BorrTableData> createBorrowerTable(OrderedTableModel<Integer, BorrTableData> model){
        BookitJTable<Integer, BorrTableData> table = new BookitJTable<Integer, BorrTableData>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();

                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    showBorrBtn_Action();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    borrTableItemSelected();
                }
            }
        });
        // Four widths, one for each headered column: the signal icon, the name, the organisation
        // and the id.
        table.setPreferredColumnWidths(Arrays.asList(55, 192, 158, 75));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        // Signal cells carry an ImageIcon. The renderer shows it centred with empty text, and a
        // null icon leaves the cell blank.
        table.setDefaultRenderer(ImageIcon.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = -7044384656100567182L;

			{
                setVerticalAlignment(SwingConstants.CENTER);
                setHorizontalAlignment(SwingConstants.CENTER);
            }

            @Override
            public void setValue(Object value) {
                ImageIcon selected = (ImageIcon) value;
                setIcon(selected);
                setText("");
            }
        });
        return table;
    }
    /**
     * Each row is a BorrTableData. Its renewal object supplies the name, organisation, id and
     * caught flag, and its signal picks the icon.
     */
    private OrderedTableModel<Integer, BorrTableData> createBorrowerTableModel(){
        return new OrderedTableModel<Integer, BorrTableData>(new OrderedTable<Integer, BorrTableData>(), borrTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                BorrTableData borrData = getAt(rowIndex);
                if (borrData == null) {
                    return null;
                }
                switch (columnIndex) {
                    case COL_SIGNAL:
                        // Signal 1 shows the warning image (levelTwoImage) and 2 the stop image
                        // (levelOneImage). Any other value gives no icon.
                        switch (borrData.signal) {
                            case 1:
                                return levelTwoImage;
                            case 2:
                                return levelOneImage;
                            default:
                                return null;
                        }
                    case COL_BORROWER:
                        return borrData.renewal.borrNameStr;
                    case COL_BORR_ORG:
                        return borrData.renewal.borrOrgNameStr;
                    case COL_BORR_ID:
                        return borrData.renewal.borrIdInt;
                    case COL_CAUGHT:
                        return borrData.renewal.caughtbool;
                    default:
                        return null;
                }
            }
            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // no tooltip for the icon column
                if (colIndex == COL_SIGNAL) {
                    return null;
                }
                return super.getTooltipText(rowIndex, colIndex);
            }

        };
    }
    
    /**
     * Double-click acts like the change selection button. A selection change first refreshes
     * button states and then rechecks the entered value. The second call runs last, so whenever
     * the value field holds text, its verdict on the apply button is the one that stands.
     */
    private BookitJTable<Integer, CiRenewalCon> createCopyTable(OrderedTableModel<Integer, CiRenewalCon> model) {
        BookitJTable<Integer, CiRenewalCon> table = new BookitJTable<Integer, CiRenewalCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (!ignoreCopyTableEvent) {
                    String propertyName = evt.getPropertyName();

                    if (propertyName.equals("PROPERTY_DUOBLE_CLICK_ACTION")) {
                        changeSelBtn.doClick();
                    } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                        copyMLst_itemStateChanged();
                        valueTxtFld_TextValueChanged();
                    }
                }
            }
        });
        // Nine widths matching the nine copy columns, with the two icon columns kept narrow.
        table.setPreferredColumnWidths(Arrays.asList(205, 65, 65, 180, 75, 75, 75, 20, 20));
        // Multiple selection lets the toggle, ILL toggle and other date actions work on several
        // loans at once. With nothing selected they act on every row.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.clearSelection();
        table.setDefaultRenderer(ImageIcon.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = -6373806703973155738L;

			{
                setVerticalAlignment(SwingConstants.CENTER);
                setHorizontalAlignment(SwingConstants.CENTER);
            }

            @Override
            public void setValue(Object value) {
                ImageIcon selected = (ImageIcon) value;
                setIcon(selected);
                setText("");
            }
        });
        return table;
    }
    /**
     * Each row is a CiRenewalCon keyed by loan id. Date columns are formatted through
     * Validate.formatDueDate, and the last two columns are turned into icons.
     */
    private OrderedTableModel<Integer, CiRenewalCon> createCopyTableModel(){
        return new OrderedTableModel<Integer, CiRenewalCon>(new OrderedTable<Integer, CiRenewalCon>(), copyTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                CiRenewalCon transData = getAt(rowIndex);
                if (transData == null) {
                    return null;
                }
                switch (columnIndex) {
                    case COL_AUTH_TITLE:
                        return transData.titleStr;
                    case COL_MEDIA_TYPE:
                        return transData.mediaCatStr;
                    case COL_CIRC_CAT:
                        return transData.circCatStr;
                    case COL_STATUS:
                        // Status texts are joined with "; ". For example, a status list of A and B
                        // shows "A; B", and an empty list shows an empty cell.
                        StringBuilder sb = new StringBuilder();
                        boolean firstStatusTxt = true;
                        for (String status : transData.statusVec) {
                            if (!firstStatusTxt) {
                                sb.append("; ");
                            } else {
                                firstStatusTxt = false;
                            }
                            sb.append(status);
                        }
                        return sb.toString();
                    case COL_DUE_DATE:
                        // Parentheses mark an open loan time. The current due date is wrapped when
                        // isOldOpenLoanTime is set; the proposed and other dates are wrapped when
                        // isNewOpenLoanTime is set.
                        sb = new StringBuilder(Validate.formatDueDate(transData.dueDate));
                        if (transData.isOldOpenLoanTime) {
                            sb.insert(0, "(");
                            sb.append(")");
                        }
                        return sb.toString();

                    case COL_PROPOSED_DATE:
                        sb = new StringBuilder(Validate.formatDueDate(transData.proposedDate));
                        if (transData.isNewOpenLoanTime) {
                            sb.insert(0, "(");
                            sb.append(")");
                        }
                        return sb.toString();

                    case COL_OTHER_DATE:
                        // The other date is wrapped only when its formatted text is not empty, so
                        // an unset other date never shows bare parentheses.
                        sb = new StringBuilder(Validate.formatDueDate(transData.otherDate));
                        if (transData.isNewOpenLoanTime && !(sb.toString().equalsIgnoreCase(""))) {
                            sb.insert(0, "(");
                            sb.append(")");
                        }
                        return sb.toString();

                    case COL_RENEW:
                        // A renewal mark of 0 shows the stop image and 1 the green dot. Any other
                        // value shows an empty icon, which changeSelection turns into 1 on the
                        // next toggle.
                        if (transData.renewalint == 0) {
                            return levelOneImage;
                        } else if (transData.renewalint == 1) {
                            return checkImage;
                        }
                        return new ImageIcon();

                    case COL_ILL_RENEW:
                        // The green dot here means the ILL renewal request is ticked.
                        // changeIllSelection only changes it for ILL copies.
                        if (transData.illCopyRenewalbool) {
                            return checkImage;
                        }
                        return new ImageIcon();

                    default:
                        return null;
                }
            }
            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // no tooltip for the icon columns
                if (colIndex == COL_RENEW || colIndex == COL_ILL_RENEW) {
                    return null;
                }
                return super.getTooltipText(rowIndex, colIndex);
            }
            
            @Override
            public String getHeadToolTipText(int colIndex) {
                // Returns the header tooltip by column index, which is non-null only for COL_RENEW
                // and COL_ILL_RENEW.
                return copyTableHeadersTooltip[colIndex];
            }

        };
    }

    /**
     * Creates the database helpers, loads the icons and receipt formats, sets the receipt checkbox
     * defaults and then clears the window. The constructor calls it before any table exists.
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

        super.initBTJ();

        /**
         * Main area part
         */
        copyMap = new HashMap<Integer, List<CiRenewalCon>>();

        // Every database helper created below is given this connection object, so they must be
        // created after it.
        dbConn = new DBConn(this);

        /**
         * DB Access
         */

        ciRenewal = new CiRenewal(dbConn);
        ciAlert = new CiAlert(dbConn);
        borrower = new Borrower(dbConn);

        shortReceipt = new ShortReceipt(dbConn);

        syGeMsgFormLayout = new SyGeMsgFormLayout(dbConn);
        
        geAddrConn = new GeAddrConn(dbConn);

        /**
         * Icons
         */
        try {
            levelOneImage = Tools.getImageIcon("/images/stop_transp.png");
            levelOneImage.setDescription(BookitJFrame.getSuperString("head_stop"));

            levelTwoImage = Tools.getImageIcon("/images/warning_transp.png");
            levelTwoImage.setDescription(BookitJFrame.getSuperString("txt_warning"));

            checkImage = Tools.getImageIcon("/images/dot_green.png");
            checkImage.setDescription(BookitJFrame.getSuperString("txt_true"));

        } catch (Exception e) {
            logger.debug(e.getMessage());
        }

        // receipt

        recTypeChoice.removeAllItems();
        receiptChkBox.setEnabled(true);
        receiptOnEmailChkBox.setEnabled(GlobalParams.RECEIPT_ON_EMAIL);
        
        // Formats are added with their form id as key, in iteration order, which keeps
        // recTypeChoice indexes aligned with recTypeOrdTab indexes.
        try {
            recTypeOrdTab = GlobalInfo.getAllRenewalFormats();
            // With no renewal formats a placeholder item is shown, and paper receipts are unticked
            // and disabled. The email checkbox keeps the state set from RECEIPT_ON_EMAIL.
            if (recTypeOrdTab.size() == 0) {
                recTypeChoice.addItem(null, GlobalParams.PARAM_MISSING_VALUE);
                receiptChkBox.setSelected(false);
                receiptChkBox.setEnabled(false);
            } else {
                SyGeFormCon syGeFormCon = null;
                for (Iterator<SyGeFormCon> it = recTypeOrdTab.getValues(); it.hasNext(); ) {
                    syGeFormCon = it.next();
                    recTypeChoice.addItem(syGeFormCon.formIdInt, syGeFormCon.textStr);
                }
            }
        } catch (SQLException e) {
            // A failed format lookup disables and unticks both paper and email receipts before
            // showing the error.
            recTypeChoice.addItem(null, GlobalParams.PARAM_MISSING_VALUE);
            receiptChkBox.setSelected(false);
            receiptChkBox.setEnabled(false);
            receiptOnEmailChkBox.setSelected(false);
            receiptOnEmailChkBox.setEnabled(false);
            displayExceptionDlg(e);
        }
        // Defaults apply only to checkboxes that are still enabled, so a box disabled above stays
        // unticked. Both defaults also require RENEWAL_USE_RECEIPT.
        if (receiptChkBox.isEnabled()) {
            receiptChkBox.setSelected( GlobalParams.RENEWAL_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
        }
        if (receiptOnEmailChkBox.isEnabled()) {
            receiptOnEmailChkBox.setSelected( GlobalParams.RENEWAL_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
        }
        // The type choice is usable only while at least one kind of receipt is ticked.
        recTypeChoice.setEnabled( receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected());

        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn);
        setBorrowerBtn(showBorrBtn);

        clearAll();

        renewalMsgStr = "";
    }

    /**
     * An open borrower frame can veto closing. If it agrees, it is closed before this window
     * reports that it may close.
     */
    @Override
    public boolean canClose() {
        if (borrowerFrame != null) {
            if (!borrowerFrame.canClose()) {
                return false;
            }
            borrowerFrame.close();
        }

        return true;
    }

    /**
     * After the inherited close, drops references to loaded loans, icons, the child frame and some
     * database helpers. copyMap is null afterwards, so the loading methods that put into it cannot
     * run again on this instance.
     */
    @Override
    public void close() {
        super.close();

        /**
         * Main area part
         */
        copyMap = null;
        copyVec = null;

        /**
         * Child frames
         */
        borrowerFrame = null;

        /**
         * Icons
         */
        levelOneImage = null;
        levelTwoImage = null;
        checkImage = null;

        todaysDate = null;

        /**
         * DB Access
         */
        ciRenewal = null;
        ciAlert = null;

        longReceipt = null;

    }

    /**
     * Child frames
     */
    @Override
    public void reInitiate() {
        super.reInitiate();
        if (borrowerFrame != null) {
            borrowerFrame.reInitiate();
        }
    }

    /**
     * A kill request for this window itself stops after the inherited handling. For a closed
     * BorrowerFrame, the reference is cleared and alerts are reloaded for every borrower row
     * before focus returns here.
     */
    @Override
    public void killChild(Object child) {
        super.killChild(child);

        if (child == this) {
            return;
        }

        if (child instanceof BorrowerFrame) {
            borrowerFrame = null;
            updateBorrSignal();
        }
        this.toFront();
        setDefaultCursor();
        // Focus is requested on the event queue so it lands after the window has been brought to
        // the front.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                borrTable.requestFocusInWindow();
            }
        });
    }

      private void stopCaught(){
          caughtLbl.setVisible(false);
    }

    private void startCaught(){
          caughtLbl.setVisible(true);
    }

    /**
     * Toggles between print calls that get past the allPrinted check. A call made while it is true
     * returns PAGE_EXISTS without drawing, and the following call draws the page.
     */
    boolean test = true;

    /**
     * Takes the receipt printer's result. Once it is true, every further print call reports
     * NO_SUCH_PAGE.
     */
    boolean allPrinted = false;

    /**
     * Draws one page of the selected receipt format for printBorrIdInt. Form ids 23, 24 and 25 use
     * the long receipt data. Every other format uses the short receipt table together with
     * printVec, the copies just renewed. Calls come in pairs per page: the first only reports that
     * the page exists, the second draws.
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        if (allPrinted == true) {
            return Printable.NO_SUCH_PAGE;
        }
        initYPosition();
        if (test) {
            test = false;
            return Printable.PAGE_EXISTS;
        }
        test = true;

        boolean longReceiptOK;

        try {
            // The selected index of recTypeChoice picks the format from recTypeOrdTab, which
            // relies on both being filled in the same order in initBTJ.
            SyGeFormCon syGeFormCon = recTypeOrdTab.getAt(recTypeChoice.getSelectedIndex());

            graphics.setFont(Print.RECEIPT_PRINT_FONT);
            fontMetrics = graphics.getFontMetrics();

            if (!syGeFormCon.formIdInt.equals(23) && !syGeFormCon.formIdInt.equals(24) && !syGeFormCon.formIdInt.equals(25)) {
                // The short receipt table holds the receipt texts at position 0 and an address
                // record at position 1. Both are cast to those types below.
                OrderedTable<Integer, Object> shortReceiptTab = shortReceipt.getInfoForShortReceipt(GlobalInfo.getAcctOrgId(), GlobalInfo
                        .getBranchId(), "2", printBorrIdInt);
                ReceiptCon txtForShortReceipt = (ReceiptCon) shortReceiptTab.getAt(0);
                GeAddrCon geAddrCon = (GeAddrCon) shortReceiptTab.getAt(1);

                PrintReceipt printReceipt = new PrintReceipt();
                layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), printBorrIdInt, syGeFormCon.formIdInt);
                allPrinted = printReceipt.printShortReceipt((Graphics2D) graphics, pageFormat, pageIndex, syGeFormCon, printVec,
                        txtForShortReceipt, borrReceiptCon, geAddrCon, layoutOTable);
            }
            else {
                // For the long formats the data is reloaded on each drawing call, since
                // getInfoForLongReceipt queries again every time.
                longReceiptOK = getInfoForLongReceipt();

                // Without long receipt data nothing is printed. getInfoForLongReceipt has already
                // shown the no-data message.
                if (!longReceiptOK) { // no data to print
                    return Printable.NO_SUCH_PAGE;
                }

                PrintReceipt printReceipt = new PrintReceipt();
                layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), printBorrIdInt, syGeFormCon.formIdInt);
                allPrinted = printReceipt.printLongReceipt((Graphics2D) graphics, pageFormat, pageIndex, syGeFormCon, longReceiptTab, borrReceiptCon, layoutOTable);
            }

            return Printable.PAGE_EXISTS;

        } catch (EndOfPageException e) {
            // On EndOfPageException allPrinted is cleared and PAGE_EXISTS is returned, so the
            // print system keeps requesting pages.
            allPrinted = false;
            return Printable.PAGE_EXISTS;
        } catch (BTJPrintException e) {
            // Print failures and any other exception beep, show the message and end the job with
            // NO_SUCH_PAGE.
            logger.error("" + e, e);
            getToolkit().beep();
            displayInfoDlg(e.getMessage());
            return Printable.NO_SUCH_PAGE;
        } catch (Exception e) {
            logger.error("" + e, e);
            getToolkit().beep();
            displayInfoDlg(e.getMessage());
            return Printable.NO_SUCH_PAGE;
        }
    }

    /**
     * The copies last handed to print or print_receipt_externally. The short receipt paths for
     * paper and email both read it.
     */
    private Vector<PrintTransCon> printVec = null;

    /**
     * Sends the renewed copies as a paper receipt, an email receipt, both or neither, following
     * the two checkboxes. It returns true in every path, and an empty copy table or an empty or
     * null vector produces no receipt.
     */
    private boolean print(Vector<PrintTransCon> inPrintVec) {

        if (copyTable.getNumberOfRows() == 0) {
            return true;
        }

        if (inPrintVec == null || inPrintVec.size() == 0) {
            return true;

        }

        if (receiptChkBox.isSelected()) {
            printVec = inPrintVec;
            printSpecial();
        }
        
        if (receiptOnEmailChkBox.isSelected()) {
            printVec = inPrintVec;
            receiptOnEmail();
        }

        return true;
    }

    /**
     * Lets other code produce a renewal receipt without this window's checkboxes: on_paper and
     * on_email replace them. recType is a choice index, not a form id. It returns true in every
     * path, and an empty or null vector does nothing.
     */
    public boolean print_receipt_externally(Integer borrIdInt, Vector<PrintTransCon> inPrintVec, boolean on_paper, boolean on_email, Integer recType) {


        if (inPrintVec == null || inPrintVec.size() == 0) {
            return true;

        }
        // printBorrIdInt and borrReceiptCon are set first because both receipt paths read them.
        printBorrIdInt = borrIdInt;

        getBorrPrintInfo(borrIdInt);
        
        // select type of text on receipt
        try {
            // An index the choice rejects, or a null recType, throws and is ignored, which leaves
            // the current selection in use.
            recTypeChoice.setSelectedIndex(recType);
        }
        
        catch (Exception e1) {
        	
        }        

        if (on_paper) {
            printVec = inPrintVec;
            printSpecial();
        }

        if (on_email) {
            printVec = inPrintVec;
            receiptOnEmail();
        }


        return true;
    }


    /**
     * Builds the selected receipt format as an HTML body and mails it to the email address in
     * borrReceiptCon. The sender and reply-to come from geAddrConn.getEmailAddresses(1, 0, null).
     * If building the body fails, the error is shown, but the address lookup and the send still
     * run afterwards.
     */
    private void receiptOnEmail(){
    	
    	ReceiptForEmail receiptForEmail;
        OrderedTable<Integer, Object> shortReceiptTab;
        ReceiptCon txtForShortReceipt;
        GeAddrCon geAddrCon;
        GeAddrEmailCon geAddrEmailCon;
        String emailBody = null;
        String subject = null;
        try {
            // The format is picked by choice index, the same way as for paper receipts.
            SyGeFormCon syGeFormCon = recTypeOrdTab.getAt(recTypeChoice.getSelectedIndex());

            // Short formats take their subject from the receipt texts at position 0 of the short
            // receipt table and build the body from printVec.
            if (!syGeFormCon.formIdInt.equals(23) && !syGeFormCon.formIdInt.equals(24) && !syGeFormCon.formIdInt.equals(25)) {
                receiptForEmail = new ReceiptForEmail();
                shortReceiptTab = shortReceipt.getInfoForShortReceipt(GlobalInfo.getAcctOrgId(), GlobalInfo
                        .getBranchId(), "2", printBorrIdInt);
                txtForShortReceipt = (ReceiptCon) shortReceiptTab.getAt(0);
                subject = txtForShortReceipt.subject;
                geAddrCon = (GeAddrCon) shortReceiptTab.getAt(1);

                layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), printBorrIdInt, syGeFormCon.formIdInt);
                emailBody = receiptForEmail.shortReceipt(syGeFormCon, printVec, txtForShortReceipt, borrReceiptCon, geAddrCon, layoutOTable);

            }
            else {
                // Long formats are built only when data was found. The subject then comes from
                // element 0 of longReceiptTab.
                boolean longReceiptOK  = getInfoForLongReceipt();

                if (longReceiptOK) {
                    receiptForEmail = new ReceiptForEmail();
                    layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), printBorrIdInt, syGeFormCon.formIdInt);
                    emailBody = receiptForEmail.longReceipt(syGeFormCon, longReceiptTab, borrReceiptCon, layoutOTable);
                    subject = ((ReceiptCon)longReceiptTab.getAt(0)).subject;
                }
            }
        } catch (Exception e2) {
            displayInfoDlg(e2.getMessage());
        }
        
        // Reset before the lookup, so a failed lookup leaves it null when the SendMail below is
        // built.
        geAddrEmailCon = null;
        try {
			geAddrEmailCon = geAddrConn.getEmailAddresses(1, 0, null);
		} catch (SQLException e) {
	        displayInfoDlg(e.getMessage());
		}

        SendMail sendMail = new SendMail(dbConn, borrReceiptCon.getBorrEmail(), geAddrEmailCon.getSender(), geAddrEmailCon.getReplyTo(),subject, emailBody);
        // The body is marked as UTF-8 HTML, so the receipt markup is sent as formatted mail rather
        // than plain text.
        sendMail.setBodyContentMimeType("text/html; charset=utf-8");
        try {
			sendMail.sendMail();
		} catch (SQLException | IOException e) {
	        displayInfoDlg(e.getMessage());
		}    	
    }
    

    /**
     * Reports a fixed count of 10 pages and stores it in the inherited pages field, whatever the
     * receipt length.
     */
    @Override
    protected int getNrOfPages() {
        pages = 10;
        return 10;
    }

    /**
     * Loads long receipt data for printBorrIdInt with receipt type "2" into longReceiptTab. An SQL
     * error or a null result shows the no-data message and returns false, which both callers treat
     * as nothing to output.
     */
    private boolean getInfoForLongReceipt() {
        longReceipt = new LongReceipt(dbConn);

        String receiptTypeStr = "2";
        Integer acctOrgIdInt = GlobalInfo.getAcctOrgId();

        // Unboxing here throws if printBorrIdInt is still null.
        int borrIdint = printBorrIdInt;

        try {
            longReceiptTab = longReceipt.getInfoForLongReceipt(borrIdint, acctOrgIdInt, receiptTypeStr);

        } catch (SQLException e) {
            displayInfoDlg(longReceiptMessStr);
            return false;
        }

        if (longReceiptTab == null) {
            displayInfoDlg(longReceiptMessStr);
            return false;
        }

        return true;
    }

    /**
     * Flips the renewal mark on the selected rows, or on all rows when none is selected. A mark of
     * 1 becomes 0 and any other value becomes 1. For example, marks 1, 0 with no selection become
     * 0, 1. Each changed row is written back through updateRow, keyed by its loan id.
     */
    private void changeSelection() {
        CiRenewalCon tempCon = null;
        int[] rows = getSelectedOrAllRows();
        int length = rows.length;

        for (int i = 0; i < length; i++) {
            tempCon = getRowFromCopyTable(rows[i]);
            if (tempCon != null) {
                if (tempCon.renewalint == 1) {
                    tempCon.renewalint = 0;
                } else {
                    tempCon.renewalint = 1;
                }
                copyTable.updateRow(tempCon.loanIdInt, rows[i], tempCon);
            }
        }
    }

    /**
     * Toggles the ILL renewal request in the same way, but only for rows whose copy is an ILL
     * copy. Other rows in the selection are left unchanged.
     */
    private void changeIllSelection() {
        CiRenewalCon tempCon = null;
        int[] rows = getSelectedOrAllRows();
        int length = rows.length;

        for (int i=0; i < length; i++) {
            tempCon = getRowFromCopyTable(rows[i]);
            if (tempCon != null && tempCon.illCopybool) {
                if (tempCon.illCopyRenewalbool) {
                    tempCon.illCopyRenewalbool = false;
                } else {
                    tempCon.illCopyRenewalbool = true;
                }
                copyTable.updateRow(tempCon.loanIdInt, rows[i], tempCon);
            }
        }
    }

    /**
     * Reloads the alert type of every borrower row and stores it as the row's signal, which
     * decides the icon in the signal column.
     */
    private void updateBorrSignal() {
        int rows = borrTable.getNumberOfRows();
        for (int i = 0; i < rows; i++) {
            try {
                // A NumberFormatException leaves that row's signal unchanged. An SQL error is
                // shown and the loop continues with the next row.
                int ret[] = ciAlert.getBorrAlerts(borrTableModel.getAt(i).renewal.borrIdInt);
                setBorrSignal(i, ret[CiAlert.ALERT_TYPE]);
            } catch (NumberFormatException e) {
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }

        }
    }

    /**
     * Writes the signal into the row object in place. Nothing here asks the table to repaint.
     */
    private void setBorrSignal(int row, int signalId) {
        borrTableModel.getAt(row).signal = signalId;
    }

    /**
     * Loads the renewal data of every loan returned for one borrower and shows it under a single
     * borrower row. When no loans come back, nothing is added and the tables stay as they were.
     */
    public void setBorrower(Integer borrId) throws SQLException {

        CiRenewalCon tempCon = null;

        setWaitCursor();
        printBorrIdInt = borrId;
        // copyVec is replaced even when the result is empty, so getNewDueDate and getOldDueDate
        // then return null.
        copyVec = ciRenewal.getAllRenewalInfo(GlobalInfo.getAcctOrgId(), borrId);

        // copyMap is keyed by the borrower id of the first loaded loan. fillCopyMLst then reads
        // that entry back through the newly inserted row 0.
        if (copyVec.size() > 0){
            tempCon = copyVec.get(0);
            getBorrPrintInfo(borrId);

            copyMap.put(tempCon.borrIdInt, copyVec);

            insertBorrMLst(tempCon, 0);

            fillCopyMLst(borrTableModel.getAt(0).renewal.borrIdInt, tempCon.caughtbool);

            // Selects row 0, the borrower just inserted.
            borrTable.changeSelection(0, 0);
        }
        setDefaultCursor();
    }

    /**
     * Works like setBorrower(Integer) but limits the loaded loans to those in copyList.
     */
    public void setBorrower(Integer borrId, ArrayList<Integer> copyList) throws SQLException {
        CiRenewalCon tempCon = null;

        setWaitCursor();

        printBorrIdInt = borrId;

        copyVec = ciRenewal.getAllRenewalInfo(GlobalInfo.getAcctOrgId(), borrId, copyList);

        if (copyVec.size() > 0) {
            tempCon = copyVec.get(0);
            getBorrPrintInfo(borrId);
            copyMap.put(tempCon.borrIdInt, copyVec);
            insertBorrMLst(tempCon, 0);
            fillCopyMLst(borrTableModel.getAt(0).renewal.borrIdInt, tempCon.caughtbool);
            borrTable.changeSelection(0, 0);
        }

        setDefaultCursor();
    }

    /**
     * On an SQL error borrReceiptCon keeps the value of the borrower loaded before.
     */
    private void getBorrPrintInfo(int borrIdint) {
        try {
            borrReceiptCon = borrower.getPrintInfoForBorr(borrIdint, GlobalInfo.getAcctOrgId());
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Shows a single given loan. When opened from BorrowFrame, the paper receipt is switched off
     * and the receipt type is locked; this follows the selection of the borrower row, whose handler
     * sets the receipt checkboxes from the defaults.
     */
    public void setCopy(CiRenewalCon ciRenewalCon) {
        
        // A fresh one-element list is stored under the loan's borrower id, so the copy table can
        // be refilled from copyMap like any other borrower.
        copyVec = new Vector<CiRenewalCon>();
        copyVec.add(ciRenewalCon);

        copyMap.put(ciRenewalCon.borrIdInt, copyVec);

        insertBorrMLst(ciRenewalCon, 0);

        borrTable.changeSelection(0, 0);

        if (this.getParentFrame() instanceof BorrowFrame) { 
            receiptChkBox.setSelected(false);
            receiptChkBox.setEnabled(false);
            recTypeChoice.setEnabled(false);
        }
        
        // The copy table is filled after the receipt settings above and then left with no
        // selection, so later actions work on all rows.
        fillCopyMLst(borrTableModel.getAt(0).renewal.borrIdInt, ciRenewalCon.caughtbool);
        copyTable.clearSelection();
    }

    /**
     * Loads the marked loans, which may belong to several borrowers, and builds one borrower row
     * per distinct borrower id in ascending id order. The first borrower's loans are shown at
     * once.
     */
    public void setCopies(ArrayList<Integer> copyList) throws SQLException {
        CiRenewalCon tempCon = null;
        setWaitCursor();

        // The result is a Vector, so the sort below can swap elements in place with get and set.
        Vector<CiRenewalCon> tempVec = ciRenewal.getMarkedRenewalInfo(GlobalInfo.getAcctOrgId(), copyList);
        // bubble sort borrIdInt
        int size = tempVec.size();
        CiRenewalCon swapCon;
        // Sorting by borrower id places each borrower's loans next to each other, which the
        // grouping loop below needs. For example, ids 7, 3, 7 sort to 3, 7, 7.
        for (int c = 0; c < size - 1; c++) {
            for (int d = 0; d < size - c - 1; d++) {
                if (tempVec.get(d).borrIdInt.intValue() > (tempVec.get(d + 1)).borrIdInt.intValue()) /*
                                                                                                                                      * For
                                                                                                                                      * decreasing
                                                                                                                                      * order
                                                                                                                                      * use
                                                                                                                                      * <
                                                                                                                                      */
                {
                    swapCon = tempVec.get(d);
                    tempVec.set(d, tempVec.get(d + 1));
                    tempVec.set(d + 1, swapCon);
                }
            }
        }

        // A change of borrower id starts a new list in copyMap and inserts a new borrower row at
        // the next index. With 3, 7, 7 this gives row 0 for borrower 3 with one loan and row 1 for
        // borrower 7 with two. copyVec ends up pointing at the last group.
        Integer borrIdInt = null;
        int row = 0;
        tempCon = null;
        for (Iterator<CiRenewalCon> it = tempVec.iterator(); it.hasNext();) {
            tempCon = it.next();

            if (!tempCon.borrIdInt.equals(borrIdInt)) {
                borrIdInt = tempCon.borrIdInt;
                copyVec = new Vector<CiRenewalCon>();
                copyMap.put(borrIdInt, copyVec);
                insertBorrMLst(tempCon, row);
                row++;
            }

            copyVec.add(tempCon);
        }

        // The selection of row 0 is posted to the event queue, so it happens after fillCopyMLst
        // below has already shown row 0's loans.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                borrTable.changeSelection(0, 0);
            }
        });
        // Skipped when nothing was loaded, because row 0 does not exist then.
        if (size > 0) {
            fillCopyMLst(borrTableModel.getAt(0).renewal.borrIdInt, borrTableModel.getAt(0).renewal.caughtbool);
        }
        setDefaultCursor();
        copyTable.clearSelection();
    }

    /**
     * return boolean renewedbool
     */
    public boolean getRenewed() {
        // True only after a renewal with a single borrower row renewed at least one copy. clearAll
        // resets it to false.
        return renewedbool;
    }

    /**
     * return HeaderMsg renewalMsgStr
     */
    public String getRenewalMsg() {
        return renewalMsgStr;
    }

    /**
     * The other date, when set, takes precedence over the proposed date, which is the same
     * precedence reLoanBtn_Action uses when sending dates. Only the first loan in copyVec is
     * looked at.
     */
    public Date getNewDueDate() {
        CiRenewalCon ciRenewalCon = null;
        if (copyVec.size()>0){
            ciRenewalCon = copyVec.get(0);
            if (ciRenewalCon!= null ) {
                if (ciRenewalCon.otherDate !=null) {
                    return ciRenewalCon.otherDate;
                } else {
                    return ciRenewalCon.proposedDate;
                }
            }
        }
        return null;
    }

    /**
     * Returns the current due date of the first loan in copyVec, or null when the list is empty or
     * that loan has no due date.
     */
    public Date getOldDueDate() {
        CiRenewalCon ciRenewalCon = null;
        if (copyVec.size()>0){
            ciRenewalCon = copyVec.get(0);
            if (ciRenewalCon != null && ciRenewalCon.dueDate != null) {
                return ciRenewalCon.dueDate;
            }
        }
        return null;
    }

    /**
     * Writes newDate as the other date of each listed row and refreshes each row by loan id. It
     * returns true whenever the loop completes.
     */
    private boolean insertNewDate(int selectedRows[], Date newDate) {

        CiRenewalCon ciRenewalCon = null;
        int length = selectedRows.length;
        int tempInt = 0;


        for (int i=0; i < length; i++) {
            tempInt = selectedRows[i];
            ciRenewalCon = getRowFromCopyTable(tempInt);
            ciRenewalCon.otherDate = newDate;
            copyTable.updateRow(ciRenewalCon.loanIdInt, tempInt, ciRenewalCon);
        }
        return true;
    }

    /**
     * Replaces the copy table content with the loans stored in copyMap for borrId, keyed by loan
     * id, and makes borrId the receipt borrower. borrId must have an entry in copyMap, because its
     * list is iterated without a check.
     */
    private void fillCopyMLst(Integer borrId, boolean caught) {

        copyTable.clear();


        printBorrIdInt = borrId;

        if (caught){
            startCaught();
        } else{
            stopCaught();
        }

        // The other date button stays off until a renewable row and a valid value are present
        // again.
        devLoanTimeBtn.setEnabled(false);



        OrderedTable<Integer,CiRenewalCon> tmpOrdTab = null;

        // copyVec switches to the shown borrower's list, so the due date getters follow the
        // current borrower.
        copyVec = copyMap.get(borrId);
        tmpOrdTab = new OrderedTable<Integer,CiRenewalCon>();

        CiRenewalCon tmpCon = null;
        for (Iterator<CiRenewalCon> it = (copyVec.iterator()); it.hasNext();) {
            tmpCon = it.next();
            tmpOrdTab.put(tmpCon.loanIdInt, tmpCon);
        }

        copyTableModel.setData(tmpOrdTab);
        copyTable.clearSelection();
    }

    /**
     * Adds a borrower row holding only the name, organisation, id and caught flag copied from the
     * loan, with the loan's alertIdint as its signal.
     */
    private void insertBorrMLst(CiRenewalCon ciRenewalCon, int row) {
        BorrTableData borrTableData = new BorrTableData();
        borrTableData.signal = ciRenewalCon.alertIdint;
        borrTableData.renewal = new CiRenewalCon();
        borrTableData.renewal.borrNameStr = ciRenewalCon.borrNameStr;
        borrTableData.renewal.borrOrgNameStr = ciRenewalCon.borrOrgNameStr;
        borrTableData.renewal.borrIdInt = ciRenewalCon.borrIdInt;
        borrTableData.renewal.caughtbool = ciRenewalCon.caughtbool;

        borrTableModel.addRow(row, borrTableData);

        // The borrower button is checked only while it is still disabled, using the same
        // parent-frame and restriction conditions as borrTableItemSelected.
        if (borrTable.getNumberOfRows()>0 && !showBorrBtn.isEnabled() ){
            Frame parentFrame = this.getParentFrame();
            if ( parentFrame!= null &&
                 !(parentFrame instanceof BorrowerFrame) &&
                 !(((BookitJFrame)parentFrame).getParentFrame() instanceof BorrowerFrame) && !isRestricted("bi")) {
                showBorrBtn.setEnabled(true);
            }

        }
    }

    /**
     * Returns the window to its empty state: no caught label, empty tables and value field, the
     * default unit, receipt checkboxes from the defaults, and the renew button as default.
     */
    private void clearAll() {

        stopCaught();
        devLoanTimeBtn.setEnabled(false);
        renewedbool = false;

        setDefaultBtn(reLoanBtn);
        requestFocusInWindow(reLoanBtn);
        // Both tables are null when clearAll runs from initBTJ during construction, because the
        // constructor builds them only after initBTJ returns.
        if (borrTable != null) {
            borrTable.clear();
        }

        if (copyTable != null) {
            copyTable.clear();
        }

        valueTxtFld.setText("");
        changeIllSelBtn.setEnabled(false);

        unitChoice.setSelectedKey(GlobalParams.DEFAULT_DATE_UNIT_RENEWAL);

        
        if (receiptChkBox.isEnabled()) {
            receiptChkBox.setSelected( GlobalParams.RENEWAL_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
        }
        
        if (receiptOnEmailChkBox.isEnabled()) {
            receiptOnEmailChkBox.setSelected( GlobalParams.RENEWAL_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
        }
        
        recTypeChoice.setEnabled( receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected());

        // A default type key the choice rejects is ignored, and the current selection is kept.
        try {
            recTypeChoice.setSelectedKey(GlobalParams.DEFAULT_REC_TYPE_RENEWAL);
        }
        catch (Exception e) {
            
        }

    }

    /*
     *
     * -------------------------------------------------------------------------------------------
     * Listener methods
     * -------------------------------------------------------------------------------------------
     */
    private class SymKey extends java.awt.event.KeyAdapter {
        /**
         * Key events are handled only for the copy table, the only component this listener is
         * added to.
         */
        @Override
        public void keyPressed(java.awt.event.KeyEvent event) {
            Object object = event.getSource();
            if (object == copyTable) {
                copyMLst_keyPressed(event);
            }
        }
    }

    private class SymItem implements java.awt.event.ItemListener {
        @Override
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            // Both receipt checkboxes go to the same handler, because the type choice depends on
            // the pair.
            if ((object == receiptChkBox) || ( object == receiptOnEmailChkBox )) {
                receiptChkBox_ItemStateChanged();
            }
            else if (object == unitChoice) {
                unitChoice_ItemStateChanged();
            }
        }
    }

    private class SymAction implements java.awt.event.ActionListener {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == reLoanBtn) {
                reLoanBtn_Action();
            }
            else if (object == devLoanTimeBtn) {
                devLoanTimeBtn_Action();
            }
            else if (object == closeBtn) {
                closeBtn_Action();
            }
            else if (object == showBorrBtn) {
                showBorrBtn_Action();
            }
            else if (object == changeSelBtn) {
                changeSelBtn_ActionPerformed();
            }
            else if (object == changeIllSelBtn) {
                changeIllSelBtn_ActionPerformed();
            }
        }
    }

    /**
     * All three document notifications run the same check through insertUpdate.
     */
    private class SymText implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
            valueTxtFld_TextValueChanged();
        }
        @Override
        public void removeUpdate(DocumentEvent e) {
            insertUpdate(e);
        }
        @Override
        public void changedUpdate(DocumentEvent e) {
            insertUpdate(e);
        }
    }


    /**
     * Copy table's key listener, space toggles renewal of the rows
     */
    void copyMLst_keyPressed(java.awt.event.KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_SPACE) {
            changeSelection();
            // Button states are refreshed after toggling, because they depend on which rows carry
            // a renewal mark.
            copyMLst_itemStateChanged();
        }
    }

    /**
     * Borrower table's selection listener
     */
    void borrTableItemSelected() {

        int row = borrTable.getSelectedRow();
        // A row index of -1 means nothing is selected, and the else branch then disables the whole
        // copy area.
        if (row>=0){
            getBorrPrintInfo(borrTable.getAt(row).renewal.borrIdInt);
            fillCopyMLst(borrTable.getAt(row).renewal.borrIdInt, borrTable.getAt(row).renewal.caughtbool);

            // Email receipts are offered only when RECEIPT_ON_EMAIL is on and the borrower has a
            // non-empty email address. Otherwise email is unticked, and the paper default is
            // RENEWAL_USE_RECEIPT alone, without DEFAULT_RECEIPT_ON_PAPER.
            if (GlobalParams.RECEIPT_ON_EMAIL && borrReceiptCon.getBorrEmail() != null && borrReceiptCon.getBorrEmail().length()>0) {
                receiptChkBox.setEnabled(true);
                receiptChkBox.setSelected( GlobalParams.RENEWAL_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
                receiptOnEmailChkBox.setEnabled(true);
                receiptOnEmailChkBox.setSelected( GlobalParams.RENEWAL_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
            }
            else {
                receiptOnEmailChkBox.setSelected( false );
                receiptOnEmailChkBox.setEnabled(false);
                receiptChkBox.setEnabled(true);
                receiptChkBox.setSelected(GlobalParams.RENEWAL_USE_RECEIPT);
            }  
            // The borrower button is enabled only outside a BorrowerFrame context, and only if the
            // "bi" restriction is not set.
            if (!showBorrBtn.isEnabled()){
                Frame parentFrame = this.getParentFrame();
                if ( parentFrame!= null && 
                     !(parentFrame instanceof BorrowerFrame) && 
                     !(((BookitJFrame)parentFrame).getParentFrame() instanceof BorrowerFrame) &&
                     !isRestricted("bi") ) {
                    showBorrBtn.setEnabled(true);
                }
            }
                
            valueTxtFld.setEnabled(true);
            unitChoice.setEnabled(true);
            
            // Runs last, so the button states reflect the loans just loaded.
            copyMLst_itemStateChanged();
        }
        else {
            // With no borrower selected, the copy table is emptied and every receipt, value and
            // action control is turned off, with no default button left.
            showBorrBtn.setEnabled(false);
            copyTable.clear();

            receiptOnEmailChkBox.setSelected( false );
            receiptOnEmailChkBox.setEnabled(false);
            receiptChkBox.setEnabled(false);
            receiptChkBox.setSelected(false);
            valueTxtFld.setText("");
            valueTxtFld.setEnabled(false);
            unitChoice.setEnabled(false);
            reLoanBtn.setEnabled(false);
            changeSelBtn.setEnabled(false);
            changeIllSelBtn.setEnabled(false);
            removeDefaultBtn();
            
        }
    }

    /**
     * Returns the rows marked for renewal.
     */
    private int[] getGreenRows() {
        int[] tmpArray = new int[copyTable.getNumberOfRows()];
        int n = 0;
        CiRenewalCon rowData = null;

        // For example, renewal marks 1, 0, 1 give {0, 2}. The temporary array is sized for all
        // rows and then trimmed to the n matches.
        for (int i = 0; i < copyTable.getNumberOfRows(); i++) {
            rowData = getRowFromCopyTable(i);
            if (rowData != null && rowData.renewalint == 1) {
                tmpArray[n++] = i;
            }
        }
        int[] greenTicksArray = new int[n];
        System.arraycopy(tmpArray, 0, greenTicksArray, 0, n);
        return greenTicksArray;
    }

    // *** if nothing selected, return all
    private int[] getSelectedOrAllRows() {
        int[] tmpArray = copyTable.getSelectedRows();
        if (tmpArray.length==0) {
            // With three rows and no selection this returns {0, 1, 2}. With an empty table it
            // returns an empty array.
            int[] allArray = new int[copyTable.getNumberOfRows()];
            for (int i = 0; i < copyTable.getNumberOfRows(); i++) {
                allArray[i] = i;
            }
            return allArray;
        }

        return tmpArray;
    }

    /**
     * Uses the rows marked 1 for renewal, regardless of the table selection, and returns their
     * loan objects in row order.
     */
    private List<CiRenewalCon> getCiRenewalConForSelectedOrAllRows() {

        int[] rows = getGreenRows();

        Vector<CiRenewalCon> ciRenewalCons = new Vector<CiRenewalCon>();
        for (int i : rows) {
            ciRenewalCons.add(getRowFromCopyTable(i));

        }
        return ciRenewalCons;
    }

    private CiRenewalCon getRowFromCopyTable(int row) {

        CiRenewalCon tempCon = null;

        tempCon = copyTable.getAt(row);

        // If the table returns nothing for the row, the model's own row object is used instead.
        if (tempCon == null) {
            tempCon = copyTableModel.getAt(row);
        }

        return tempCon;
    }

    /**
     * Recomputes the button states from the selected rows, or from all rows when none is selected.
     * Any ILL copy enables the ILL toggle. Only non-ILL rows marked 1 count as renewable, and the
     * other date button needs such a row plus a non-empty value, becoming the default button then.
     */
    private void copyMLst_itemStateChanged() {

        int[] selectedArray;
        boolean illSelected = false;
        boolean renewableSelected = false;

        CiRenewalCon tempCon = null;

        if (copyTable.getNumberOfRows()>0) {
            selectedArray = getSelectedOrAllRows();
            for (int selected : selectedArray) {
                    tempCon = getRowFromCopyTable(selected);
                    if (tempCon.illCopybool) {
                        illSelected = true;
                    }
                    else {
                        if (tempCon.renewalint == 1) {
                            renewableSelected = true;
                        }
                    }
            }
            // These two are enabled whenever the table has rows. With an empty table they keep
            // their previous state.
            reLoanBtn.setEnabled(true);
            changeSelBtn.setEnabled(true);
        }

        if (renewableSelected && valueTxtFld.getText().length() > 0) {
            devLoanTimeBtn.setEnabled(true);
            setDefaultBtn(devLoanTimeBtn);
        }
        else {
            devLoanTimeBtn.setEnabled(false);
            removeDefaultBtn();
        }

        changeIllSelBtn.setEnabled(illSelected);

    }

    private void receiptChkBox_ItemStateChanged() {
        recTypeChoice.setEnabled( this.receiptChkBox.isSelected() || this.receiptOnEmailChkBox.isSelected());
    }

    /**
     * Rechecks the current value under the newly chosen unit, because the same text can be valid
     * for one unit and invalid for another.
     */
    private void unitChoice_ItemStateChanged() {
        valueTxtFld_TextValueChanged();
    }

    /**
     * Wraps a string in parentheses. For example, "x" becomes "(x)".
     */
    public static String addParenthesis(String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(")");
        sb.insert(0, "(");
        return sb.toString();
    }

    /**
     * Renews every loan marked 1 for the selected borrower. It collects parallel lists for the
     * database call and a receipt list, sends them, reports how many were renewed, and then either
     * closes the window or moves to the next borrower row.
     */
    private void reLoanBtn_Action() {

        List<CiRenewalCon> selectedList = getCiRenewalConForSelectedOrAllRows();

        Calendar today = GregorianCalendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 59);
        today.set(Calendar.MILLISECOND, 99);

        Calendar reloanDate = GregorianCalendar.getInstance();
        PrintTransCon printTransCon;

        setWaitCursor();

        Vector<PrintTransCon> tPrintVec = new Vector<PrintTransCon>();

        displayMsg(this, renewingStr);

        int size = selectedList.size();
        int row = borrTable.getSelectedRow(); // don't change while looping
        // The borrower of the selected row is both the owner of the renewed loans and the receipt
        // borrower for the whole run.
        Integer actBorrId = new Integer(borrTable.getAt(row).renewal.borrIdInt.intValue());
        printBorrIdInt = actBorrId;
        String actBorrName = borrTable.getAt(row).renewal.borrNameStr;

        int copiesToRenew = 0;

        ArrayList<Integer> loanIdList = new ArrayList<Integer>();
        ArrayList<String> dateList = new ArrayList<String>();
        ArrayList<Integer> illRenewalRegMarkList = new ArrayList<Integer>();
        ArrayList<Integer> openLoanTimeList = new ArrayList<Integer>();

        printBorrIdInt = actBorrId;
        // Each loan that is sent adds one entry to each of the four lists, in the same order, so
        // index i of every list describes the same loan.
        for (CiRenewalCon tempCon : selectedList) {
            if (tempCon.renewalint == 1) {

                // Date precedence is the other date, then the proposed date. A marked loan with
                // neither aborts the whole action before anything is written.
                reloanDate.clear();
                if (tempCon.otherDate != null) {
                    reloanDate.setTime(tempCon.otherDate);
                } else if (tempCon.proposedDate != null) {
                    reloanDate.setTime(tempCon.proposedDate);
                } else {
                    displayInfoDlg(noValidReLoanDate);
                    setDefaultCursor();
                    this.requestFocus();
                    return;
                }

                copiesToRenew++;

  // Print label

                printTransCon = new PrintTransCon();
                printTransCon.mainEntryStr = tempCon.titleStr;
                printTransCon.copyLabelStr = tempCon.copyLabelStr;
                printTransCon.borrIdInt = actBorrId;

                printTransCon.loanIdStr = tempCon.loanIdInt.toString();

                if (tempCon.otherDate != null) {
                    printTransCon.dueDateStr = Validate.formatDueDate(tempCon.otherDate);
                } else {
                    printTransCon.dueDateStr = Validate.formatDueDate(tempCon.proposedDate);
                }

                // On the receipt, an open loan time is shown in parentheses, as in the copy table.
                if (tempCon.isNewOpenLoanTime) {
                    printTransCon.dueDateStr = addParenthesis(printTransCon.dueDateStr);

                }

                tPrintVec.addElement(printTransCon);
                loanIdList.add(tempCon.loanIdInt);

                // ILL copies send 1 only when their renewal request is ticked, and 0 otherwise.
                // Non-ILL copies always send 1.
                if (tempCon.illCopybool) {
                    if (tempCon.illCopyRenewalbool) {
                        illRenewalRegMarkList.add(Integer.valueOf(1));
                    } else {
                        illRenewalRegMarkList.add(Integer.valueOf(0));
                    }
                } else {
                    illRenewalRegMarkList.add(Integer.valueOf(1));
                }

                // The database receives the date in the fixed date-time format, while the receipt
                // uses the due date format.
                if (tempCon.otherDate != null) {
                    dateList.add(Validate.formatFixedDateTime(tempCon.otherDate));
                } else {
                    dateList.add(Validate.formatFixedDateTime(tempCon.proposedDate));
                }

                if (tempCon.isNewOpenLoanTime) {
                    openLoanTimeList.add(1);
                } else {
                    openLoanTimeList.add(0);
                }
            }
        }


        try {

          if (copiesToRenew > 0) {
              // Skipped when nothing was marked, so the database is not called with empty lists.
              Integer[] errLoanId = ciRenewal.createLoanRenewal(loanIdList, dateList, illRenewalRegMarkList, openLoanTimeList);

              // Loan ids reported as failed are removed from the receipt list, and the renewed
              // count is taken from that call's result.
              if (errLoanId != null && errLoanId.length != 0 && tPrintVec != null) {
                  copiesToRenew = PrintLabel.removeLabelsFromPrintVec(errLoanId, tPrintVec,
                                                                            copiesToRenew);
              }
          }

            // Runs even when no copy was renewed.
            borrower.setBorrLatestInfo(actBorrId);

            // The message reports the renewed count out of size, the number of loans that carried
            // a renewal mark.
            renewalMsgStr = getString(
                "txt_nof_copies_renewed", Integer.toString(copiesToRenew), Integer
                .toString(size), actBorrName);

            int nofRows = borrTable.getNumberOfRows();
            // With a single borrower row the window closes, printing first when any copy was
            // renewed. With several rows, the finished borrower row is removed and a neighbour is
            // selected instead.
            if (nofRows == 1) {
                if (copiesToRenew > 0) {
                    renewedbool = true;
                    setDefaultCursor();
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            reLoanBtn.requestFocusInWindow();
                        }
                    });
                            if (print(tPrintVec)){
                                validate();
                                close();
                                setDefaultCursor();
                            }
                } else {
                    close();
                    setDefaultCursor();
                }

            } else {
                // For example, with three rows, finishing row 2 selects row 1. Finishing row 0
                // keeps index 0, which after deleteRow holds the former row 1.
                int rowToSelect = row;
                if (rowToSelect == nofRows - 1) {
                    rowToSelect--;
                }
                borrTable.deleteRow(row);
                borrTable.changeSelection(rowToSelect, rowToSelect);
                fillCopyMLst(borrTable.getAt(rowToSelect).renewal.borrIdInt, borrTable.getAt(rowToSelect).renewal.caughtbool);
                
                // A receipt is produced only when at least one copy was renewed.
                if (copiesToRenew > 0) {
                    if (print(tPrintVec)) {
                        this.toFront();
                        setDefaultCursor();
                    }
                } else {
                    setDefaultCursor();
                    
                }
            }
            displayInfoDlg(renewalMsgStr);
        } catch (SQLException e) {
            displayMsg(this, "");
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    /**
     * -------------------------------------------------------------------------------------------
     * devLoanTimeBtn_Action
     * -------------------------------------------------------------------------------------------
     */
    void devLoanTimeBtn_Action() {
        // Applies the entered other due date to the selected rows, or to all rows without a
        // selection, regardless of their renewal marks. A failure to read the date from the
        // database stops before any row changes.
        setWaitCursor();
        displayMsg(this, executingDevLoanTimeStr);

        try {
            calendar = new GeCalendar(dbConn);
            todaysDate = GlobalInfo.getDate();
        } catch (SQLException e) {
            displayMsg(this, "");
            setDefaultCursor();
            displayExceptionDlg(e);
            return;
        }

        // The rows are taken before getDevReturnDate, whose confirmation dialog could otherwise
        // run between reading the selection and writing the rows.
        int[] selected = getSelectedOrAllRows();

        checkedDate = getDevReturnDate();
        if (checkedDate != null) {
            if (!insertNewDate(selected, checkedDate)) {
                displayMsg(this, "");
                setDefaultCursor();
                return;
            }
            displayMsg(this, devLoanTimeExecutedStr);
            valueTxtFld.setText("");
            setDefaultCursor();
        } else {
            // A rejected or invalid value is selected and given focus again, so the user can
            // correct it directly.
            valueTxtFld.selectAll();
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    valueTxtFld.requestFocusInWindow();
                }
            });
            displayMsg(this, "");
            setDefaultCursor();
            return;
        }
    }

    void closeBtn_Action() {
        if (canClose()) {
            close();

        }
    }

    /**
     * Opens the borrower frame unless this window is itself a child of a BorrowerFrame, and only
     * while the borrower button is enabled.
     */
    void borrMLst_actionPerformed() {

        if (this.getParentFrame() instanceof BorrowerFrame){
            return;
        }

        if (showBorrBtn.isEnabled()){
            showBorrBtn_Action();
        }
    }

    /**
     * Opens a BorrowerFrame as a child window for the selected borrower. The reference is kept in
     * borrowerFrame, so canClose and killChild can reach it later.
     */
    void showBorrBtn_Action() {
        int row = borrTable.getSelectedRow();
        if (row >= 0) {
            setWaitCursor();
            displayMsg(this, getString("txt_getting_borr_info"));
            try {
                borrowerFrame = (BorrowerFrame)createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");

                // The frame is shown, on panel 0 with its loan panel disabled, only when setBorrId
                // reports success.
                if (borrowerFrame != null && borrowerFrame.setBorrId(borrTable.getAt(row).renewal.borrIdInt)) {
                    borrowerFrame.setActivePnl(0);
                    borrowerFrame.setVisible(true);
                    borrowerFrame.enableLoanPnl(false);
                }
            } catch (BTJCreateFrameException e) {
                setDefaultCursor();
                displayExceptionDlg(e);
            } catch (ConnectionException ce) {
              setDefaultCursor();
              displayExceptionDlg(ce);
            } catch (SQLException sqle) {
              setDefaultCursor();
              displayExceptionDlg(sqle);
            }

            displayMsg(this, "");
        }
    }


    void changeSelBtn_ActionPerformed() {
        changeSelection();
    }

    void changeIllSelBtn_ActionPerformed(){
        changeIllSelection();
    }

    /**
     * A valid non-empty value enables the apply button, makes it the default and shows normal
     * text. An invalid value disables it and turns the text red. An empty value makes the renew
     * button the default.
     */
    void valueTxtFld_TextValueChanged() {

        if (valueTxtFld.getText().length() > 0){
            if (isValidDevLoanTime()) {
                devLoanTimeBtn.setEnabled(true);
                setDefaultBtn(devLoanTimeBtn);
                valueTxtFld.setForeground(SystemColor.textText);
            } else {
                devLoanTimeBtn.setEnabled(false);
                removeDefaultBtn();
                valueTxtFld.setForeground(Color.red);
            }
        }
        else{
            devLoanTimeBtn.setEnabled(false);
            setDefaultBtn(reLoanBtn);
        }
    }

    /**
     * return true if the entered loan time is valid for the selected unit.
     */
    private boolean isValidDevLoanTime() {
        String valueStr = valueTxtFld.getText();
        if (valueStr.length() == 0){
            return true;
        }
        Date newDate = null;
        Integer millis;
        try {
                todaysDate = GlobalInfo.getDate();

        } catch (SQLException e) {
            displayErrorDlg(e.getMessage());
            return false;
        }

        // The switch uses the choice index, which follows the key order set in initTexts.
        int selectedUnit = unitChoice.getSelectedIndex();
        switch (selectedUnit) {
            case 0: // days
                try {
                    millis = new Integer(valueStr);

                    // Day and hour counts must be whole numbers from 0 to 999. For example, 0 and
                    // 999 pass, while 1000, -1 and 2.5 all end in NumberFormatException and count
                    // as invalid.
                    if (millis.intValue() < 0 | millis.intValue() > 999) {
                        throw new NumberFormatException();
                    }

                    newDate = Validate.addDaysToDate(todaysDate, millis);

                    return true;
                } catch (NumberFormatException ne) {
                    return false;
                }

            case 1:// hours
                try {
                    millis = new Integer(valueStr);

                    if (millis.intValue() < 0 | millis.intValue() > 999) {
                        throw new NumberFormatException();
                    }

                    newDate = Validate.addHourToDate(GlobalInfo.getDateTime(), millis);

                    return true;
                } catch (NumberFormatException ne) {
                    return false;
                } catch (SQLException e) {
                    displayErrorDlg(e.getMessage());
                    return false;
                }

            case 2:// date
                if (!Validate.isValidDate(valueStr)) {
                    return false;
                }
                newDate = Validate.parseDate(valueStr);
                return true;

            case 3:// time
                // The time unit accepts a full date-time first and falls back to a bare time.
                if (!Validate.isValidDateTime(valueStr)) {

                    if (!Validate.isValidTime(valueStr)) {
                        return false;
                    }

                    newDate = Validate.parseTime(valueStr);
                    newDate.setTime(newDate.getTime() + todaysDate.getTime());

                    return true;
                }
                newDate = Validate.parseDateTime(valueStr);
                return true;
        }
        return true;
    }

    /**
     * return the entered loan time as a due date, or null if it is invalid or rejected.
     */
    private Date getDevReturnDate() {
        String valueStr = valueTxtFld.getText();
        if (valueStr.length() == 0){
            return null;
        }
        Date newDate = null;
        Integer millis;
        try {
                todaysDate = GlobalInfo.getDate();
        } catch (SQLException e) {
            logger.debug(e);
            displayExceptionDlg(e);
            return null;
        }
        int selectedUnit = unitChoice.getSelectedIndex();
        switch (selectedUnit) {
            case 0: // days
                try {
                    millis = new Integer(valueStr);

                    if (millis.intValue() < 0 | millis.intValue() > 999) {
                        throw new NumberFormatException();
                    }

                    // For example, 14 days adds 14 days to today's date, and the result is then
                    // passed through Validate.setEndOfDay.
                    newDate = Validate.addDaysToDate(todaysDate, millis);
                    newDate = Validate.setEndOfDay(newDate);
                  break;

                } catch (NumberFormatException ne) {
                    return null;
                }

            case 1:// hours
                try {
                    millis = new Integer(valueStr);

                    if (millis.intValue() < 0 | millis.intValue() > 999) {
                        throw new NumberFormatException();
                    }

                    // Hours are added to the current date and time from GlobalInfo.getDateTime,
                    // not to the start of the day.
                    newDate = Validate.addHourToDate(GlobalInfo.getDateTime(), millis);

                } catch (NumberFormatException ne) {
                    return null;
                } catch (SQLException e) {
                    displayErrorDlg(e.getMessage());
                    return null;
                }
                break;

            case 2:// date
                if (!Validate.isValidDate(valueStr)) {
                    return null;
                }
                newDate = Validate.parseDate(valueStr);
                newDate = Validate.setEndOfDay(newDate);
                break;

            case 3:// time
                if (!Validate.isValidDateTime(valueStr)) {

                    if (!Validate.isValidTime(valueStr)) {
                        return null;
                    }

                    newDate = Validate.parseTime(valueStr);


                    // A bare time is placed on today's date: year, month and day come from
                    // todaysDate, and the remaining fields come from the parsed time. An entered
                    // time of 14:30, for example, yields today at 14:30.
                    Calendar cal = Calendar.getInstance();
                    Calendar cal2 = Calendar.getInstance();

                    cal.setTime(todaysDate);
                    cal2.setTime(newDate);

                    // the entered time on today's date
                    cal2.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DATE));

                    newDate = cal2.getTime();
                  break;
                }
                newDate = Validate.parseDateTime(valueStr);
                break;
        }

        // A date before today asks for confirmation. An answer of 1 rejects it and returns focus
        // to the field, and any other answer keeps the date.
        if (newDate.before(todaysDate)) {
            int answer = displayQuestionDlg(getString("txt_date_before_question"), 1);
            if (answer == 1) {

                valueTxtFld.selectAll();
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        valueTxtFld.requestFocusInWindow();
                    }
                });
                return null;
            }
        }

        return newDate;
    }

    /**
     * Row object of the borrower table. It holds the alert signal shown as an icon and a
     * CiRenewalCon carrying only the borrower fields copied in insertBorrMLst.
     */
    public class BorrTableData {
        /**
         * Set from the loan's alertIdint on insert and from CiAlert after a borrower frame closes.
         * Values 1 and 2 pick an icon.
         */
        int signal;

        CiRenewalCon renewal;

    }
}
