/*
 * Shows the subscriptions of the current periodical title in a table and drives adding, editing,
 * deleting, copying, ordering and cancelling them. Selection events from
 * PeOrderSubscriptionListJTable arrive through SubscriptionListPropertyListener. It queues
 * Runnables that enable buttons from the parent frame's restriction flags and from whether the
 * row's department is one the user may work with. Button listeners open PeOrderDlg or
 * PeOrderPrintOrEmailDlg with this panel as handler, and those dialogs report back through
 * dlgCallback, which writes through PeTitle and then reloads or patches the table. Changes are
 * announced to outside listeners as PropertyChangeEvents named by the PROPERTY_ constants.
 * initValues and initTexts must have run before the first button or list event, because those
 * paths use peTitle, the department list and the text map.
 */
package se.obteza.humlan.periodica.order;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.CustomDlg;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.PropertyJWindow;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcSupplier;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.la.ExternalLangForms;
import se.obteza.humlan.database.pe.PeAddressCon;
import se.obteza.humlan.database.pe.PeLabelCon;
import se.obteza.humlan.database.pe.PeTitle;
import se.obteza.humlan.database.pe.PeTitleCon;
import se.obteza.humlan.database.pe.order.PeSubDetailCon;
import se.obteza.humlan.database.pe.order.PeSubInfoCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.langindep.ExLangParams;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.mainframe.SendEmailJFrame;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class PeOrderSubscriptionPnl extends JPanel {

    private static final long serialVersionUID = -66293190022070847L;

    static Logger logger = Logger.getLogger(PeOrderSubscriptionPnl.class);

    /**
     * Reference to the parent window (PeOrderFrame)
     */
    PeOrderFrame parent;

    /**
     * Reference to the class for handling of the modal dialog window for creating or modifying an order
     */
    PeOrderDlg peOrderDlg;

    /**
     * Reference to the class for handling of the modal dialog window for printing or emailing an order
     */
    private PeOrderPrintOrEmailDlg peOrderPrintOrEmailDlg;

    /**
     * Reference to the class for emailing
     */
    private SendEmailJFrame sendEmailFrame;

    /**
     * Reference to the class that holds all connections to Periodica database tables in category Title
     */
    PeTitle peTitle;

    /**
     * Reference to the class that is used for fetching email addresses
     */
    private GeAddrConn geAddrConn;

    /**
     * Contains all texts to be used when presenting and validating data on this class and on its subsidiary windows
     */
    Map<String, String> map;

    /**
     * Vector containing all organisations (departments) the user is allowed to work with
     */
    private Vector<AcRestricted.OrgEntry> departments;

    /**
     * Reference to the class that holds all record for an email address
     */
    private GeAddrEmailCon emailAddresses;

    /**
     * List of PropertyChangeListeners to be informed when some part of the subscription list has changed
     */
    private List<PropertyChangeListener> listeners = new LinkedList<PropertyChangeListener>();

    /**
     * Event names sent through firePropertyChange to listeners registered with
     * addPropertyChangeListener. The add, modify, remove and copy actions each fire their own
     * name, and only after their database work succeeded.
     */
    static final String PROPERTY_ADD_SUBSCRIPTION_BTN = "PROPERTY_ADD_SUBSCRIPTION_BTN";

    static final String PROPERTY_MOD_SUBSCRIPTION_BTN = "PROPERTY_MOD_SUBSCRIPTION_BTN";

    static final String PROPERTY_REM_SUBSCRIPTION_BTN = "PROPERTY_REM_SUBSCRIPTION_BTN";

    static final String PROPERTY_COPY_SUBSCRIPTION_BTN = "PROPERTY_COPY_SUBSCRIPTION_BTN";

    static final String PROPERTY_CANCEL_PRINT_SUBSCRIPTION_BTN = "PROPERTY_CANCEL_PRINT_SUBSCRIPTION_BTN";

    static final String PROPERTY_PRINT_SUBSCRIPTION_BTN = "PROPERTY_PRINT_SUBSCRIPTION_BTN";

    /**
     * LIST_EMPTY and LIST_FILLED are fired by doFinished after a reload; LIST_EMPTY is also fired
     * when the last remaining row is deleted.
     */
    static final String PROPERTY_SUBSCRIPTION_LIST_EMPTY = "PROPERTY_SUBSCRIPTION_LIST_EMPTY";

    static final String PROPERTY_SUBSCRIPTION_LIST_FILLED = "PROPERTY_SUBSCRIPTION_LIST_FILLED";

    /**
     * Fired by getSubscriptionInfo when loading the list throws, after the table has been emptied.
     */
    static final String PROPERTY_SUBSCRIPTION_LIST_EXCEPTION = "PROPERTY_SUBSCRIPTION_LIST_EXCEPTION";

    /**
     * Chooses between ordering (true) and cancelling (false). printCallback picks the form texts
     * by it, createEmailStr picks the supplier's order or cancellation text, the parent's
     * printOrder receives it, and only a true value records an order date. The print and cancel
     * buttons set it just before showPePrintDlg.
     */
    boolean orderPrinting = true;

    /**
     * The two captions of the cancel button. Its current caption is compared with
     * printOrderCancelStr to decide whether a click cancels or undoes a cancellation, and
     * doListFilled switches between them from the row's cancelled flag.
     */
    String printOrderCancelStr;

    String printOrderCancelRegretStr;

    String saveFirstStr;

    /**
     * Set only when a new subscription is inserted, so the next getSubscriptionInfo can find that
     * subscription's row by its id; it is cleared there after use.
     */
    private PeSubDetailCon peSubscritionCon;

    /**
     * Row to select once a reload finishes. doFinished uses it only when it is above 0 and then
     * sets it back to 0.
     */
    int selectedRow = 0;

    JPanel titlePnl = new JPanel();

    JPanel mainPnl = new JPanel();

    JPanel buttonPnl = new JPanel();

    JPanel fillTitleLPnl = new JPanel();

    JPanel fillTitleRPnl = new JPanel();

    JPanel fillTitle1Pnl = new JPanel();

    JLabel titleOrderLbl = new JLabel();

    JTextField titleOrderTxtFld = new JTextField();

    JPanel fillMainLPnl = new JPanel();

    JPanel fillMainRPnl = new JPanel();

    JScrollPane orderScrollPane = new JScrollPane();

    JPanel fillButtonLPnl = new JPanel();

    JPanel fillButtonRPnl = new JPanel();

    JPanel fillButton1Pnl = new JPanel();

    JPanel fillButton2Pnl = new JPanel();

    JPanel fillButtonExtraPnl = new JPanel();

    private AddJButton addOrderBtn = new AddJButton();

    private EditJButton modOrderBtn = new EditJButton();

    private DeleteJButton delOrderBtn = new DeleteJButton();

    JButton copyOrderBtn = new JButton();

    JButton printOrderBtn = new JButton();

    JButton printOrderCancelBtn = new JButton();

    /**
     * Its model rows hold a Boolean in column 5, the department id in column 7, the subscription
     * id in column 8 and the PeSubInfoCon in column 9, as the listeners below read them.
     */
    PeOrderSubscriptionListJTable subscriptionListTable;

    /**
     * Constructor
     * 
     * @param parent Reference to the parent window (PeOrderFrame)
     * @throws BTJCreateFrameException
     */
    public PeOrderSubscriptionPnl(PeOrderFrame parent) throws BTJCreateFrameException {
        // The table is created before jbInit, because jbInit puts it into the scroll pane's
        // viewport. Any exception from the layout setup is logged and rethrown as
        // BTJCreateFrameException with the same message.
        this.parent = parent;
        subscriptionListTable = new PeOrderSubscriptionListJTable();
        // Initialize the panel parts
        try {
            jbInit();
        } catch (Exception ex) {
            logger.warn(ex, ex);
            throw new BTJCreateFrameException(ex.getMessage());
        }

        // Every action button starts disabled. Only the selection Runnables, doFinished and the
        // error path of getSubscriptionInfo enable them, once the list state and the restriction
        // flags are known.
        titleOrderTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
        addOrderBtn.setEnabled(false);
        modOrderBtn.setEnabled(false);
        delOrderBtn.setEnabled(false);
        copyOrderBtn.setEnabled(false);
        printOrderBtn.setEnabled(false);
        printOrderCancelBtn.setEnabled(false);
    }

    /**
     * Creates the panel.
     * 
     * @exception Exception the exception
     */
    void jbInit() throws Exception {
        // Main Panel
        this.setLayout(new BorderLayout());
        // Minimum and preferred size are both 412 by 368. Under BorderLayout the centre table
        // takes all spare space between the title strip and the button strip.
        this.setMinimumSize(new Dimension(412, 368));
        this.setPreferredSize(new Dimension(412, 368));
        this.add(titlePnl, BorderLayout.NORTH);
        this.add(mainPnl, BorderLayout.CENTER);
        this.add(buttonPnl, BorderLayout.SOUTH);

        // Title Panel
        titlePnl.setMinimumSize(new Dimension(412, 30));
        titlePnl.setPreferredSize(new Dimension(412, 30));
        titlePnl.setLayout(new GridBagLayout());
        // The 4 by 4 filler panels sit in the outer corner cells and between the label and the
        // field. They give a 4-pixel margin around the title row and a 4-pixel gap between its two
        // cells.
        fillTitleLPnl.setMaximumSize(new Dimension(4, 4));
        fillTitleLPnl.setMinimumSize(new Dimension(4, 4));
        fillTitleLPnl.setPreferredSize(new Dimension(4, 4));
        fillTitleRPnl.setMaximumSize(new Dimension(4, 4));
        fillTitleRPnl.setMinimumSize(new Dimension(4, 4));
        fillTitleRPnl.setPreferredSize(new Dimension(4, 4));
        fillTitle1Pnl.setMaximumSize(new Dimension(4, 4));
        fillTitle1Pnl.setMinimumSize(new Dimension(4, 4));
        fillTitle1Pnl.setPreferredSize(new Dimension(4, 4));

        titleOrderLbl.setMinimumSize(new Dimension(60, 18));
        titleOrderLbl.setPreferredSize(new Dimension(60, 18));
        // Read-only; it only shows the text passed to setTitleInformation.
        titleOrderTxtFld.setEditable(false);

        titlePnl.add(fillTitleLPnl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        titlePnl.add(fillTitleRPnl, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        titlePnl.add(fillTitle1Pnl, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        titlePnl.add(titleOrderLbl, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Only the text field has horizontal weight, so it takes all extra width while the label
        // keeps its 60-pixel preferred width.
        titlePnl.add(titleOrderTxtFld, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Main Panel
        mainPnl.setLayout(new GridBagLayout());
        fillMainLPnl.setMaximumSize(new Dimension(4, 4));
        fillMainLPnl.setMinimumSize(new Dimension(4, 4));
        fillMainLPnl.setPreferredSize(new Dimension(4, 4));
        fillMainRPnl.setMaximumSize(new Dimension(4, 4));
        fillMainRPnl.setMinimumSize(new Dimension(4, 4));
        fillMainRPnl.setPreferredSize(new Dimension(4, 4));

        mainPnl.add(fillMainLPnl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        mainPnl.add(fillMainRPnl, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The scroll pane is the only weighted cell and fills both ways, so the table grows with
        // the panel. The fillers at (0,0) and (2,2) frame it with a 4-pixel border.
        mainPnl.add(orderScrollPane, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        orderScrollPane.getViewport().add(subscriptionListTable, null);
        // Paints the viewport area below the last row in the table's own background colour, so a
        // short or empty list has no area of a different colour.
        orderScrollPane.getViewport().setBackground(subscriptionListTable.getBackground());

        // Buttton Panel
        buttonPnl.setLayout(new GridBagLayout());
        // All six buttons get the same fixed 90 by 22 size, so the two button rows line up in
        // columns.
        addOrderBtn.setMaximumSize(new Dimension(90, 22));
        addOrderBtn.setMinimumSize(new Dimension(90, 22));
        addOrderBtn.setPreferredSize(new Dimension(90, 22));
        modOrderBtn.setMaximumSize(new Dimension(90, 22));
        modOrderBtn.setMinimumSize(new Dimension(90, 22));
        modOrderBtn.setPreferredSize(new Dimension(90, 22));
        delOrderBtn.setMaximumSize(new Dimension(90, 22));
        delOrderBtn.setMinimumSize(new Dimension(90, 22));
        delOrderBtn.setPreferredSize(new Dimension(90, 22));
        copyOrderBtn.setMaximumSize(new Dimension(90, 22));
        copyOrderBtn.setMinimumSize(new Dimension(90, 22));
        copyOrderBtn.setPreferredSize(new Dimension(90, 22));
        printOrderBtn.setMaximumSize(new Dimension(90, 22));
        printOrderBtn.setMinimumSize(new Dimension(90, 22));
        printOrderBtn.setPreferredSize(new Dimension(90, 22));
        printOrderCancelBtn.setMaximumSize(new Dimension(90, 22));
        printOrderCancelBtn.setMinimumSize(new Dimension(90, 22));
        printOrderCancelBtn.setPreferredSize(new Dimension(90, 22));
        fillButtonExtraPnl.setMinimumSize(new Dimension(4, 4));
        fillButtonExtraPnl.setPreferredSize(new Dimension(4, 4));
        fillButton2Pnl.setMaximumSize(new Dimension(4, 4));
        fillButton2Pnl.setMinimumSize(new Dimension(4, 4));
        fillButton2Pnl.setPreferredSize(new Dimension(4, 4));
        fillButton1Pnl.setMaximumSize(new Dimension(4, 4));
        fillButton1Pnl.setMinimumSize(new Dimension(4, 4));
        fillButton1Pnl.setPreferredSize(new Dimension(4, 4));
        fillButtonRPnl.setMaximumSize(new Dimension(4, 4));
        fillButtonRPnl.setMinimumSize(new Dimension(4, 4));
        fillButtonRPnl.setPreferredSize(new Dimension(4, 4));
        fillButtonLPnl.setMaximumSize(new Dimension(4, 4));
        fillButtonLPnl.setMinimumSize(new Dimension(4, 4));
        fillButtonLPnl.setPreferredSize(new Dimension(4, 4));

        // Layout of the button grid: print and cancel-print sit in row 1 at columns 5 and 7, and
        // copy, add, modify and delete sit in row 3 at columns 1, 3, 5 and 7. The fillers at
        // columns 4 and 6 and at the outer corners give 4-pixel gaps. fillButtonExtraPnl in column
        // 2 is the only cell with horizontal weight, so it absorbs the spare width between copy
        // and the other buttons.
        buttonPnl.add(fillButtonLPnl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(fillButtonRPnl, new GridBagConstraints(8, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(fillButton1Pnl, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(fillButton2Pnl, new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        buttonPnl.add(fillButtonExtraPnl, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(printOrderBtn, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(printOrderCancelBtn, new GridBagConstraints(7, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(copyOrderBtn, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(addOrderBtn, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(modOrderBtn, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(delOrderBtn, new GridBagConstraints(7, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Initializes variables and properties
     */
    void initValues() {
        // Each helper is built on the parent's database connection. The department list is read
        // once here and then used by isUpdateableDepartment on every selection. If the query
        // fails, the error is shown and the field is not assigned.
        peTitle = new PeTitle(((BookitJFrame) parent).dbConn);
        geAddrConn = new GeAddrConn(((BookitJFrame) parent).dbConn);
        AcRestricted acRestricted = new AcRestricted(((BookitJFrame) parent).dbConn);
        try {
            departments = acRestricted.getAllAllowedOrgs();
        } catch (SQLException e) {
            logger.warn(e, e);
            parent.displayExceptionDlg(e);
        }

    }

    /**
     * Adds listeners to components on this class
     */
    void initListeners() {
        // Adds listeners to buttons, etc.
        addOrderBtn.addActionListener(new AddOrderBtnListener());
        // The listeners are added without checking for earlier ones. A second call to this method
        // would make every click run its action twice.
        modOrderBtn.addActionListener(new ModOrderBtnListener());
        delOrderBtn.addActionListener(new RemOrderBtnListener());
        copyOrderBtn.addActionListener(new CopyOrderBtnListener());
        printOrderBtn.addActionListener(new PrintOrderBtnListener());
        printOrderCancelBtn.addActionListener(new PrintOrderCancelBtnListener());
        // Adds property change listener to the order list
        addListPropertyChangeListener(new SubscriptionListPropertyListener());
        // Adds focus listener to list
        subscriptionListTable.addFocusListener(new ListFocusListener());
    }

    /**
     * Sets title information for the current title
     * 
     * @param titleInformation A string describing the current title (title and id or e.g. issn)
     */
    void setTitleInformation(String titleInformation) {
        // Moves the caret to the start, so a long title shows its beginning rather than its end
        // after setText.
        titleOrderTxtFld.setText(titleInformation);
        titleOrderTxtFld.setCaretPosition(0);
    }

    /**
     * Initializes fields that contain language specific texts
     * 
     * @param pMap Contains all texts to be used when presenting and validating data on this class and on its subsidiary
     *        windows
     */
    void initTexts(Map<String, String> pMap) {
        // The whole map is kept because RemOrderBtnListener, getLabelsFromDB, printCallback and
        // doRightButtonClicked look up more keys in it later. A missing key yields null text.
        map = pMap;
        titleOrderLbl.setText(pMap.get("lbl_title"));
        copyOrderBtn.setText(pMap.get("btn_copy"));
        printOrderBtn.setText(pMap.get("btn_order2"));
        printOrderCancelBtn.setText(pMap.get("btn_order_cancel"));
        printOrderCancelStr = pMap.get("btn_order_cancel");
        printOrderCancelRegretStr = pMap.get("btn_order_cancel_regret");
        saveFirstStr = pMap.get("txt_save_before_circlist");
        subscriptionListTable.initTexts(pMap);
    }

    /**
     * Adds a PropertyChangeListener to the listener list for activities on the subscription list
     * 
     * @param listener the PropertyChangeListener to be added
     */
    private void addListPropertyChangeListener(PropertyChangeListener listener) {
        // Adds a PropertyChange listener to the order list
        subscriptionListTable.addListPropertyChangeListener(listener);
    }

    /**
     * Notifies all listeners when the subscription list is updated
     */
    void firePropertyChange(String property, String oldValue, String newValue) {
        // Overloads Component's firePropertyChange with String values. Each event has this panel
        // as its source and goes only to the listeners list. Every call in this class passes empty
        // old and new values, so listeners must go by the property name alone.
        dispatchPropertyChanged(new PropertyChangeEvent(this, property, oldValue, newValue));
    }

    /**
     * Registers the PropertyChangeListener to receive events.
     * 
     * @param listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Overrides Component's public method, so listeners added from outside go into this
        // class's own list and receive the events sent by dispatchPropertyChanged. Duplicates are
        // kept, so a listener added twice is called twice.
        listeners.add(listener);
    }

    /**
     * Removes the PropertyChangeListener from the list of listeners
     * 
     * @param listener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // LinkedList.remove takes out only the first equal entry.
        listeners.remove(listener);
    }

    /**
     * Used for dispatching the PropertyChangeEvents when subscription list is updated
     * 
     * @param event
     */
    private void dispatchPropertyChanged(PropertyChangeEvent event) {
        // Iterates over a copy, so a listener can add or remove listeners while being notified
        // without a ConcurrentModificationException. Such changes take effect from the next event.
        Iterator<PropertyChangeListener> i = new LinkedList<PropertyChangeListener>(listeners).iterator();
        PropertyChangeListener listener;
        while (i.hasNext()) {
            listener = i.next();
            listener.propertyChange(event);
        }
    }

    /**
     * Class that reacts on property events from the subscription list table
     */
    private class SubscriptionListPropertyListener implements PropertyChangeListener {

        /**
         * Each recognised event is queued with invokeLater, so the button work runs after the
         * table has finished its own event handling. Names not matched here are ignored.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            if (propertyName.equals("PROPERTY_SUBSCRIPTION_LIST_ENTER")) {
                SwingUtilities.invokeLater(doEnterPressed);
            } else if (propertyName.equals("PROPERTY_SUBSCRIPTION_LIST_SELECTION_EMPTY")) {
                SwingUtilities.invokeLater(doListEmpty);
            } else if (propertyName.equals("PROPERTY_SUBSCRIPTION_LIST_SELECTION")) {
                SwingUtilities.invokeLater(doListFilled);
            } else if (propertyName.equals("PROPERTY_SUBSCRIPTION_LIST_RIGHT_BUTTON_CLICKED")) {
                SwingUtilities.invokeLater(doRightButtonClicked);
            }
        }
    }

    /**
     * Class that should be run when enter is pressed in the order list
     */
    final Runnable doEnterPressed = new Runnable() {

        public void run() {
            // doClick fires the modify action only while modOrderBtn is enabled, so Enter obeys
            // the same restrictions as the button.
            modOrderBtn.doClick();
        }
    };

    /**
     * Class that should be run when the order list is empty
     */
    final Runnable doListEmpty = new Runnable() {

        public void run() {
            // The button changes are queued once more, so they run after anything already waiting
            // in the event queue. The EMPTY event below is fired at once, before them.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    // button activation must be done on the GUI thread
                    // check restricted availability
                    PeOrderFrame p = parent;
                    // Adding needs a current title and must not be blocked by the add or
                    // user-modify restriction. Every action that needs a selected row is disabled.
                    if (parent.getPeTitleId() != null && !p.isAddRestricted() && !p.isModUserRestricted()) {
                        addOrderBtn.setEnabled(true);
                    }
                    modOrderBtn.setEnabled(false);
                    delOrderBtn.setEnabled(false);
                    printOrderBtn.setEnabled(false);
                    printOrderCancelBtn.setEnabled(false);
                    copyOrderBtn.setEnabled(false);
                }
            });
            // Listeners hear about the empty selection immediately, before the queued button
            // changes have run.
            firePropertyChange("PROPERTY_SUBSCRIPTION_LIST_SELECTION_EMPTY", "", "");
        }
    };

    /**
     * Class that should be run when the order list isn't empty and something is selected in it
     */
    final Runnable doListFilled = new Runnable() {

        public void run() {
            // This Runnable is queued only for the table's SELECTION event and reads everything
            // from the selected row's model values. The subscription id is handed to the parent,
            // and the modify, copy and order-date paths read it back from there.
            int row = subscriptionListTable.getSelectedRow();
            final Integer subscriptionIdInt = (Integer) subscriptionListTable.getModel().getValueAt(row, 8);
            final PeSubInfoCon peSubInfoCon = (PeSubInfoCon) subscriptionListTable.getModel().getValueAt(row, 9);
            final Integer premisesId = (Integer) subscriptionListTable.getModel().getValueAt(row, 7);
            // Governs the whole button layout below. It is true only when column 7's department id
            // matches one of the user's allowed departments.
            final boolean updateable = isUpdateableDepartment(premisesId);
            Boolean isEndDate = (Boolean) subscriptionListTable.getModel().getValueAt(row, 5);
            // The Boolean in column 5 decides whether the cancel-print button may be enabled for
            // this row.
            final boolean cancelOrder = isEndDate.booleanValue();
            parent.setSubscriptionId(subscriptionIdInt);
            // One button both cancels and regrets. A cancelled row gets the regret caption and any
            // other row gets the cancel caption, which PrintOrderCancelBtnListener later reads to
            // pick its action.
            if (peSubInfoCon.isCancelled()) {
                printOrderCancelBtn.setText(printOrderCancelRegretStr);
            } else {
                printOrderCancelBtn.setText(printOrderCancelStr);
            }
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    // control the buttons' status here to ensure we are on
                    // the GUI thread
                    PeOrderFrame p = parent;
                    // check restricted availability
                    if (updateable) {
                        // For a row in an allowed department, add and copy need no add or
                        // user-modify restriction. Modify and order need no modify or user-modify
                        // restriction, and cancel-print also needs column 5's Boolean. Delete
                        // needs no remove, modify or user-modify restriction. Example: with only
                        // the modify restriction set, add and copy are enabled, while modify,
                        // print, cancel-print and delete remain as they were.
                        if (!p.isAddRestricted() && !p.isModUserRestricted()) {
                            addOrderBtn.setEnabled(true);
                            // check available record
                            copyOrderBtn.setEnabled(true);
                        }
                        if (!p.isModRestricted() && !p.isModUserRestricted()) {
                            modOrderBtn.setEnabled(true);
                            printOrderBtn.setEnabled(true);
                            if (cancelOrder) {
                                printOrderCancelBtn.setEnabled(true);
                            }
                        }
                        // check restricted availability
                        if (!p.isRemRestricted() && !p.isModRestricted() && !p.isModUserRestricted()) {
                            delOrderBtn.setEnabled(true);
                        }
                    } else {
                        // A row outside the user's departments only allows creating a new
                        // subscription; all row actions are switched off.
                        if (!p.isAddRestricted() && !p.isModUserRestricted()) {
                            addOrderBtn.setEnabled(true);
                        }
                        modOrderBtn.setEnabled(false);
                        delOrderBtn.setEnabled(false);
                        printOrderBtn.setEnabled(false);
                        printOrderCancelBtn.setEnabled(false);
                        copyOrderBtn.setEnabled(false);
                    }
                }
            });
            // Fired once per selection, after the subscription id has been handed to the parent,
            // so listeners can already read it there.
            firePropertyChange("PROPERTY_SUBSCRIPTION_LIST_SELECTION", "", "");
        }
    };

    /**
     * Checks whether the given department is one of the departments the user is allowed to work with
     * 
     * @param department
     */
    boolean isUpdateableDepartment(Integer department) {
        // Linear search over the allowed departments, skipping entries without a premOrgId.
        // compareTo compares values, so two distinct Integer objects both holding 1500 match,
        // which == on boxed values outside the cached range could miss.
        boolean found = false;
        Iterator<AcRestricted.OrgEntry> it = departments.iterator();
        while (it.hasNext()) {
            AcRestricted.OrgEntry entry = it.next();
            if (entry.premOrgId != null && entry.premOrgId.compareTo(department) == 0) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Methods for getting the order information from the database and fill in and update order list
     */
    void getSubscriptionInfo() {
        // Reloads the whole list for the current title and replaces the table model's rows.
        // Selection is not restored here but in doFinished, which is queued so it runs after the
        // model change has been processed.
        try {
            // Get all subscriptions for the current periodical
            OrderedTable<Integer, PeSubInfoCon> subscriptionList = peTitle.getAllForPeSub(parent.getPeTitleId());
            ((PeOrderSubscriptionListJTable.TableModel) subscriptionListTable.getModel()).setValues(subscriptionList);
            // After an insert, the new subscription's position in the reloaded list becomes the
            // row to select. For example, a new id found at index 2 makes doFinished select row 2
            // and focus the table.
            if (peSubscritionCon != null) {
                // Found the row to be selected
                selectedRow = subscriptionList.indexOf(peSubscritionCon.getSubscriptionId());
                peSubscritionCon = null;
            }
            SwingUtilities.invokeLater(doFinished);
        } catch (Exception e) {
            ((PeOrderSubscriptionListJTable.TableModel) subscriptionListTable.getModel()).setValues(null);
            // On any failure the table is emptied and the buttons are set directly as for an empty
            // list, without going through doFinished. Database errors get the exception dialog;
            // other errors get an info dialog with their message.
            PeOrderFrame p = parent;
            if (parent.getPeTitleId() != null && !p.isAddRestricted() && !p.isModUserRestricted()) {
                addOrderBtn.setEnabled(true);
            }
            modOrderBtn.setEnabled(false);
            delOrderBtn.setEnabled(false);
            printOrderBtn.setEnabled(false);
            printOrderCancelBtn.setEnabled(false);
            copyOrderBtn.setEnabled(false);
            firePropertyChange(PROPERTY_SUBSCRIPTION_LIST_EXCEPTION, "", "");
            logger.debug(e, e);
            if (e instanceof SQLException) {
                p.displayExceptionDlg(e);
            } else {
                p.displayInfoDlg(e.getMessage());
            }
        }
    }

    /**
     * Class that updates the selection and the buttons status when Update List is finished
     */
    final Runnable doFinished = new Runnable() {

        public void run() {
            if (subscriptionListTable.getRowCount() > 0) {
                // A selectedRow of 0 or below falls through to selecting the first row, without a
                // focus request. Focusing the table triggers ListFocusListener, which hands add
                // and delete to the parent.
                if (selectedRow > 0) {
                    subscriptionListTable.setRowSelectionInterval(selectedRow, selectedRow);
                    // we need to set selection first, since focus activation
                    // will fire property change to buttons
                    subscriptionListTable.requestFocusInWindow();
                    selectedRow = 0;
                } else {
                    subscriptionListTable.setRowSelectionInterval(0, 0);
                }
                firePropertyChange(PROPERTY_SUBSCRIPTION_LIST_FILLED, "", "");
            } else {
                // check restricted availability
                PeOrderFrame p = parent;
                // Same button state as doListEmpty: only add can be enabled, and only for a loaded
                // title without the add or user-modify restriction.
                if (parent.getPeTitleId() != null && !p.isAddRestricted() && !p.isModUserRestricted()) {
                    addOrderBtn.setEnabled(true);
                }
                modOrderBtn.setEnabled(false);
                delOrderBtn.setEnabled(false);
                printOrderBtn.setEnabled(false);
                printOrderCancelBtn.setEnabled(false);
                copyOrderBtn.setEnabled(false);
                firePropertyChange(PROPERTY_SUBSCRIPTION_LIST_EMPTY, "", "");
            }

        }
    };

    /**
     * @description this class handles events for add subscription, the add button
     */

    private class AddOrderBtnListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            try {
                // A new, empty detail object carries only the title text. setDlgInfo with 0 marks
                // an insert, which comes back as type 0 in dlgCallback. A fresh dialog is built on
                // every click and kept in peOrderDlg until closePeOrderDlg clears it.
                PeSubDetailCon peSubDetailCon = new PeSubDetailCon();
                peSubDetailCon.setTitleInformation(parent.getTitleInformation());
                peOrderDlg = new PeOrderDlg(parent, true);
                peOrderDlg.setHandler(PeOrderSubscriptionPnl.this);
                peOrderDlg.initItemManagement(parent.getItemManagement());
                peOrderDlg.initPremises(parent.getAllowedPremises());
                peOrderDlg.initFundings(parent.getAllowedFundings());
                peOrderDlg.initCircCat(parent.getCircCat());
                // initCircCat and initPreviousCircCat receive the same value from the parent.
                peOrderDlg.initPreviousCircCat(parent.getCircCat());
                peOrderDlg.initCircRule(parent.getCircRule());
                peOrderDlg.setDlgInfo(peSubDetailCon, 0);
                peOrderDlg.show();
            } catch (Exception ex) {
                logger.debug(ex, ex);
                parent.displayErrorDlg(ex.getMessage());
            }
        }
    }

    /** handles event for modify subscription button */

    private class ModOrderBtnListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            int row = subscriptionListTable.getSelectedRow();
            // Works only with a selection, and the id comes from the parent (set by doListFilled),
            // not from the row itself. Only the first detail record is used, and an empty result
            // opens nothing. Type 1 marks the dialog as an edit.
            if (row >= 0) {
                try {
                    Integer subscriptionId = parent.getSubscriptionId();
                    if (subscriptionId == null) {
                        return;
                    }
                    List<PeSubDetailCon> subscriptionInfo = null;
                    try {
                        subscriptionInfo = peTitle.getInfoForSub(subscriptionId);
                        if (subscriptionInfo != null && subscriptionInfo.size() > 0) {
                            PeSubDetailCon peSubDetailCon = subscriptionInfo.get(0);
                            peSubDetailCon.setTitleInformation(parent.getTitleInformation());
                            peOrderDlg = new PeOrderDlg(parent, true);
                            peOrderDlg.setHandler(PeOrderSubscriptionPnl.this);
                            peOrderDlg.initItemManagement(parent.getItemManagement());
                            peOrderDlg.initPremises(parent.getAllowedPremises());
                            peOrderDlg.initFundings(parent.getAllowedFundings());
                            peOrderDlg.initCircCat(parent.getCircCat());
                            peOrderDlg.initPreviousCircCat(parent.getCircCat());
                            peOrderDlg.initCircRule(parent.getCircRule());
                            peOrderDlg.setDlgInfo(peSubDetailCon, 1);
                            peOrderDlg.show();
                        }
                    } catch (SQLException ex) {
                        // The inner catch shows database errors as exception dialogs. The outer
                        // catch shows any other failure from building the dialog as an error
                        // message.
                        logger.debug(ex, ex);
                        parent.displayExceptionDlg(ex);
                        return;
                    }
                } catch (Exception ex) {
                    logger.debug(ex, ex);
                    parent.displayErrorDlg(ex.getMessage());
                }
            }
        }
    }

    /** handles remove button event */

    private class RemOrderBtnListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            CustomDlg custDlg = new CustomDlg(parent);
            // Nothing happens unless the confirmation dialog returns 0.
            int res = custDlg.showDlg(3, map.get("txt_question_delete_prenumeration"), 13, 1);
            if (0 == res) {
                int row = subscriptionListTable.getSelectedRow();
                if (row == -1) {
                    return;
                }

                // The id is read from column 8 of the selected row, not from the parent.
                Integer subscriptionId = (Integer) subscriptionListTable.getModel().getValueAt(row, 8);
                try {
                    peTitle.deleteSubscription(subscriptionId);
                    int rows = subscriptionListTable.getRowCount();
                    // Deleting the only row leaves an empty list, so EMPTY is fired and modify and
                    // delete are switched off. Otherwise the selection moves to a neighbour before
                    // the row is removed. Deleting row 0 of 5 selects row 1, which becomes row 0
                    // after removal; deleting row 3 selects row 2, which keeps its index.
                    if (rows == 1 && row == 0) {
                        firePropertyChange(PROPERTY_SUBSCRIPTION_LIST_EMPTY, "", "");
                        modOrderBtn.setEnabled(false);
                        delOrderBtn.setEnabled(false);
                    } else {
                        if (row == 0) {
                            subscriptionListTable.setRowSelectionInterval(row + 1, row + 1);
                            // we need to set selection first, since focus
                            // activation
                            // will fire property change to buttons
                        } else {
                            subscriptionListTable.setRowSelectionInterval(row - 1, row - 1);
                            // we need to set selection first, since focus
                            // activation
                            // will fire property change to buttons
                        }

                    }
                    // The table is patched locally instead of reloaded, and only after the
                    // database delete succeeded. A failed delete leaves the rows and the selection
                    // untouched.
                    subscriptionListTable.requestFocusInWindow();
                    subscriptionListTable.removeRowAt(row);

                    firePropertyChange("PROPERTY_CHANGE", "", "");
                    firePropertyChange(PROPERTY_REM_SUBSCRIPTION_BTN, "", "");
                } catch (SQLException ex) {
                    logger.debug(ex, ex);
                    parent.displayExceptionDlg(ex);
                }
            }
        }
    }

    /** handles copy button event */

    private class CopyOrderBtnListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Needs a subscription id from an earlier selection. Only the first detail record is
            // duplicated, inserted under the current title, and then the list is reloaded.
            // peSubscritionCon is not set here, so doFinished selects by selectedRow, which gives
            // the first row unless that field was set.
            Integer subscriptionId = parent.getSubscriptionId();
            if (subscriptionId == null) {
                return;
            }
            try {
                List<PeSubDetailCon> subscriptionInfo = peTitle.getInfoForSub(subscriptionId);
                if (subscriptionInfo != null && subscriptionInfo.size() > 0) {
                    PeSubDetailCon peSubDetailCon = subscriptionInfo.get(0);
                    peTitle.insertSubscription(peSubDetailCon, parent.getPeTitleId());
                }

                getSubscriptionInfo();
                firePropertyChange("PROPERTY_CHANGE", "", "");
                firePropertyChange(PROPERTY_COPY_SUBSCRIPTION_BTN, "", "");
            } catch (SQLException ex) {
                logger.debug(ex, ex);
                parent.displayExceptionDlg(ex);
            }
        }
    }

    /**
     * handles event for print when order is cancelled
     */
    private class PrintOrderCancelBtnListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            // Reads the selected row's PeSubInfoCon from column 9 and keeps its old flag and date,
            // so they can be put back if the database update fails.
            final int row = subscriptionListTable.getSelectedRow();
            final PeOrderSubscriptionListJTable.TableModel subscriptionTableModel = (PeOrderSubscriptionListJTable.TableModel) subscriptionListTable
                    .getModel();
            PeSubInfoCon subscriptionCon = (PeSubInfoCon) (subscriptionTableModel.getValueAt(row, 9));
            boolean oldCancelled = subscriptionCon.isCancelled();
            Date oldDateOfCancel = subscriptionCon.getDateOfCancel();

            boolean newCancelled;
            Date newDateOfCancel;
            final String newCancelBtnText;

            // Cancel subscription
            if (printOrderCancelBtn.getText().equals(printOrderCancelStr)) {
                // Cancelling stamps the date from GlobalInfo.getDate, while regretting clears both
                // the flag and the date. The caption shown afterwards is always the opposite of
                // the current one.
                newCancelled = true;
                try {
                    newDateOfCancel = GlobalInfo.getDate();
                } catch (SQLException ex) {
                    // fall back on the client date
                    logger.debug(ex, ex);
                    newDateOfCancel = new Date();
                }
                newCancelBtnText = printOrderCancelRegretStr;
            }
            // Regret cancellation
            else {
                newCancelled = false;
                newDateOfCancel = null;
                newCancelBtnText = printOrderCancelStr;
            }

            // Print
            if (printOrderCancelBtn.getText().equals(printOrderCancelStr)) {
                // Only a cancellation prints or emails a notice, in cancel mode; regretting
                // updates the database without producing any document. The database update below
                // runs once showPePrintDlg has returned.
                orderPrinting = false;
                showPePrintDlg();
            }

            // Update database
            try {
                // The row object in the model is changed in place, so on success the table only
                // needs fireTableRowsUpdated to redraw it. The caption change and the redraw are
                // queued to the event thread.
                subscriptionCon.setCancelled(newCancelled);
                subscriptionCon.setDateOfCancel(newDateOfCancel);
                peTitle.updateSubCancellation(subscriptionCon);
                firePropertyChange("PROPERTY_CHANGE", "", "");
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        printOrderCancelBtn.setText(newCancelBtnText);
                        subscriptionTableModel.fireTableRowsUpdated(row, row);
                    }
                });
            } catch (SQLException ex) {
                // Restores the in-memory row, so the table does not show a state the database did
                // not store.
                subscriptionCon.setCancelled(oldCancelled);
                subscriptionCon.setDateOfCancel(oldDateOfCancel);
                logger.info("Database failure when updating Subscription: " + ex, ex);
                parent.displayExceptionDlg(ex);
            }

        }
    }

    /** handles print button event */
    private class PrintOrderBtnListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Puts the print dialog in order mode; the real work happens later in printCallback
            // when the dialog reports back.
            orderPrinting = true;
            showPePrintDlg();
        }
    }

    /**
     * handles focus for add and delete subscription buttons.
     */
    private class ListFocusListener extends FocusAdapter {

        /**
         * While the table has focus, the parent's insert and delete commands are bound to this
         * panel's add and delete buttons. Losing focus unbinds them.
         */
        public void focusLost(FocusEvent event) {
            parent.removeInsertBtn();
            parent.removeDeleteBtn();
        }

        public void focusGained(FocusEvent event) {
            parent.setInsertBtn(addOrderBtn);
            parent.setDeleteBtn(delOrderBtn);
        }
    }

    /**
     * @descripton Update the information about the selected subscription and reactivate buttons
     * @param data null: the insert or update has been cancelled, nothing changed; not null: the insert or update has
     *        been made, update the subscription detail information
     * @param type 0: add a new subscription; 1: change the currently selected subscription
     */

    public void dlgCallback(Object data, int type, Object caller) {
        // The order dialog and the print-or-email dialog share this callback and are told apart by
        // the caller's type; other callers are ignored. For the order dialog, null data means the
        // user cancelled, so the dialog is just closed.
        if (caller instanceof PeOrderDlg) {
            if (data != null) {
                PeSubDetailCon peSubCon = (PeSubDetailCon) data;
                try {
                    // Get the subscription list from the database and display
                    // it on screen
                    Integer peTitleId = parent.getPeTitleId();
                    switch (type) {
                    case (0): {
                        // An insert reloads the whole list and records peSubCon, so the reload
                        // selects the new row.
                        peTitle.insertSubscription(peSubCon, peTitleId);
                        peSubscritionCon = peSubCon;
                        getSubscriptionInfo();
                        firePropertyChange(PROPERTY_ADD_SUBSCRIPTION_BTN, "", "");
                        break;
                    }
                    case (1): {
                        // An edit updates the database and then patches the selected row instead
                        // of reloading. A PeSubInfoCon is built from the edited detail and stored
                        // in column 9. The cancel-print button is enabled exactly when a valid-to
                        // date is set, so an open-ended subscription disables it.
                        peTitle.updateSubscription(peSubCon, peTitleId);
                        int row = subscriptionListTable.getSelectedRow();
                        PeSubDetailCon tmpValue = peSubCon;
                        final PeSubInfoCon subInfo = new PeSubInfoCon();
                        subInfo.setArrived(tmpValue.isArrived());
                        subInfo.setCancelled(tmpValue.isCancelled());
                        subInfo.setDateOfCancel(tmpValue.getDateOfCancel());
                        subInfo.setSubscriptionId(tmpValue.getSubscriptionId());
                        subInfo.setPremisesId(tmpValue.getPremisesId());
                        subInfo.setPremisesName(tmpValue.getPremisesName());
                        subInfo.setSubscriptionNumber(tmpValue.getSubscriptionNumber());
                        subInfo.setInternalRemark(tmpValue.getInternalRemark());
                        subInfo.setLocated(tmpValue.isLocated());
                        subInfo.setValidToDate(tmpValue.getValidToDate());
                        subInfo.setValidFromDate(tmpValue.getValidFromDate());
                        subscriptionListTable.getModel().setValueAt(subInfo, row, 9);
                        final boolean enablePrintOrderCanel = (tmpValue.getValidToDate() != null);
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                // button activation must be done on the GUI
                                // thread
                                printOrderCancelBtn.setEnabled(enablePrintOrderCanel);
                            }
                        });
                        firePropertyChange(PROPERTY_MOD_SUBSCRIPTION_BTN, "", "");
                        break;
                    }
                    }
                    // The dialog is closed only after the database work succeeded; on SQLException
                    // it stays open.
                    closePeOrderDlg();
                    firePropertyChange("PROPERTY_CHANGE", "", "");
                } catch (SQLException e) {
                    logger.info("Database failure when updating Subscription: " + e, e);
                    parent.displayExceptionDlg(e);
                }
            } else {
                closePeOrderDlg();
            }
        } else if (caller instanceof PeOrderPrintOrEmailDlg) {
            printCallback(data, type);
        }
    }

    /** close subscription dialog method */
    private void closePeOrderDlg() {
        // Hides and closes the dialog, drops the reference and brings the parent frame back to the
        // front.
        peOrderDlg.setVisible(false);
        peOrderDlg.setDefaultCursor();
        peOrderDlg.close();
        peOrderDlg = null;
        parent.toFront();
    }

    /** close print/email dialog method */
    private void closePrintOrEmailDlg() {
        peOrderPrintOrEmailDlg.setVisible(false);
        peOrderPrintOrEmailDlg.setDefaultCursor();
        peOrderPrintOrEmailDlg.close();
        peOrderPrintOrEmailDlg = null;
        parent.toFront();
    }

    /**
     * method for printing
     * 
     * @param data
     */
    private void printCallback(Object data, int type) {
        // type is 0=email 1=print, the result from
        // PeOrderPrintOrEmailDlg

        if (data != null) {

            // Without a selected row, the dialog is closed and nothing is sent.
            int row = subscriptionListTable.getSelectedRow();
            if (row == -1) {
                closePrintOrEmailDlg();
                return;
            }
            try {
                PeLabelCon peLabelCon = null;

                // Gathers everything the document needs. That is the title, the subscription id
                // from column 8, and the supplier found by the title's supplier id. It also
                // fetches the labels and supplier form text for the order or the cancellation
                // form, the supplier's country name, the first detail record, and the addresses
                // for this title and subscription.
                PeTitleCon titleCon = parent.getTitleInfo();
                Integer subscriptionIdInt = (Integer) subscriptionListTable.getModel().getValueAt(row, 8);

                OrderedTable<Integer, CiCountryCon> countryOrdTab = GlobalInfo.getAllCiCountries();
                AcSupplierCon supCon = parent.getAcSupplier().get(titleCon.getSupplierId());
                AcSupplier ac = new AcSupplier(parent.dbConn);
                String countryStr = "";

                if (orderPrinting) {
                    peLabelCon = getLabelsFromDB(ExLangParams.FORM_PE_ORDER, titleCon.getSupplierId());
                    // The return value of getFormText is not used; createEmailStr later reads
                    // supCon.orderStr or orderCancelledStr from the same object.
                    ac.getFormText(supCon, ExLangParams.FORM_PE_ORDER);
                } else {
                    peLabelCon = getLabelsFromDB(ExLangParams.FORM_PE_ORDER_CANCEL, titleCon.getSupplierId());
                    ac.getFormText(supCon, ExLangParams.FORM_PE_ORDER_CANCEL);
                }

                // The country stays an empty string when the supplier has no country id.
                if (supCon.countryIdInt != null) {
                    countryStr = countryOrdTab.get(supCon.countryIdInt).nameStr;
                }

                List<PeSubDetailCon> subscriptionInfo = peTitle.getInfoForSub(subscriptionIdInt);
                PeSubDetailCon peSubDetailCon = null;
                if (subscriptionInfo != null && subscriptionInfo.size() > 0) {
                    peSubDetailCon = subscriptionInfo.get(0);
                }

                PeAddressCon addressCon = peTitle.getAddressForPe(parent.getPeTitleId(), subscriptionIdInt);

                // Type 0 sends an email and any other value prints.
                if (type == 0) {
                    // Send by email
                    if (emailAddresses == null) {
                        // The sender and reply-to addresses are read on the first email and reused
                        // for every later one from this panel.
                        emailAddresses = geAddrConn.getEmailAddresses(7, 0);
                    }

                    peOrderPrintOrEmailDlg.displayMsg(map.get("txt_preparing_email"));
                    parent.setWaitCursor();
                    // The email frame is created through the parent by class name, with this panel
                    // as owner, and killChild clears the reference when that frame closes. If
                    // creation returns null, only the wait cursor is reset and the print-or-email
                    // dialog stays open.
                    sendEmailFrame = (SendEmailJFrame) parent.createFrame(parent, this,
                            "se.obteza.humlan.mainframe.SendEmailJFrame.class");
                    if (sendEmailFrame != null) {
                        // The subject is the form heading and the recipient is the supplier's
                        // email address.
                        sendEmailFrame.setSubject(peLabelCon.headingLblStr);
                        sendEmailFrame.setMessage(createEmailStr(countryStr, titleCon, peSubDetailCon, supCon,
                                addressCon, peLabelCon));
                        sendEmailFrame.setReceiver(supCon.emailStr);
                        sendEmailFrame.setSender(emailAddresses.getSender());
                        sendEmailFrame.setReplyTo(emailAddresses.getReplyTo());
                        sendEmailFrame.setVisible(true);

                        // Only orders record an order date; a cancellation notice does not.
                        if (orderPrinting) {
                            setOrderDate(); // changes the dateLatestOrderDate
                            // in database
                        }

                        // e-mail sent
                        peOrderPrintOrEmailDlg.setVisible(false);
                        peOrderPrintOrEmailDlg.setDefaultCursor();
                        peOrderPrintOrEmailDlg.close();
                        peOrderPrintOrEmailDlg = null;

                    }
                    parent.setDefaultCursor();
                } else {
                    // Print
                    peOrderPrintOrEmailDlg.setVisible(false);
                    // The dialog is hidden before printing and fully closed only after printing
                    // and the order-date update.
                    printPeOrder(countryStr, titleCon, peLabelCon, peSubDetailCon, supCon, addressCon);

                    if (orderPrinting) {
                        setOrderDate(); // changes the dateLatestOrderDate
                        // in database
                    }

                    // print done
                    closePrintOrEmailDlg();
                }
            } catch (BTJCreateFrameException bE) {
                // On failure the dialog stays open. It gets the error code (0 for frame creation,
                // the SQL vendor code otherwise), and its handleError runs after the exception
                // dialog has been shown.
                peOrderPrintOrEmailDlg.setDefaultCursor();
                peOrderPrintOrEmailDlg.setErrorCode(0);
                parent.displayExceptionDlg(bE);
                peOrderPrintOrEmailDlg.handleError();
            }

            catch (SQLException e) {
                peOrderPrintOrEmailDlg.setDefaultCursor();
                peOrderPrintOrEmailDlg.setErrorCode(e.getErrorCode());
                parent.displayExceptionDlg(e);
                peOrderPrintOrEmailDlg.handleError();
            }
        } else {
            closePrintOrEmailDlg(); // if cancel button is pressed on print
            // label dialog box
        }
    }

    /** get the labels (field names) from database */
    private PeLabelCon getLabelsFromDB(Integer formIdInt, int idint) {
        // Get text for selected language from the external database.
        boolean isNull = false;
        // Looks up each label for the given form and supplier id. Each missing text becomes an
        // empty string and sets isNull, so any number of missing labels produces one info dialog.
        // text1LblStr is always empty. On a database error the exception dialog is shown and null
        // is returned.
        OrderedTable<Integer, String> txtOT = null;
        PeLabelCon pLC;

        pLC = new PeLabelCon();

        try {

            ExternalLangForms exForms = new ExternalLangForms(parent.dbConn);
            txtOT = exForms.getAllTextForUnknownLang(formIdInt, idint);
            pLC.headingLblStr = txtOT.get(ExLangParams.PE_ORDER_HEADING);
            if (pLC.headingLblStr == null) {
                pLC.headingLblStr = "";
                isNull = true;
            }
            pLC.fromLblStr = txtOT.get(ExLangParams.PE_ORDER_FROM);
            if (pLC.fromLblStr == null) {
                pLC.fromLblStr = "";
                isNull = true;
            }

            pLC.toLblStr = txtOT.get(ExLangParams.PE_ORDER_TO);
            if (pLC.toLblStr == null) {
                pLC.toLblStr = "";
                isNull = true;
            }

            pLC.userLblStr = txtOT.get(ExLangParams.PE_ORDER_CONTACT);
            if (pLC.userLblStr == null) {
                pLC.userLblStr = "";
                isNull = true;
            }
            pLC.emailLblStr = txtOT.get(ExLangParams.PE_ORDER_EMAIL);
            if (pLC.emailLblStr == null) {
                pLC.emailLblStr = "";
                isNull = true;
            }
            pLC.titleLblStr = txtOT.get(ExLangParams.PE_ORDER_TITLE);
            if (pLC.titleLblStr == null) {
                pLC.titleLblStr = "";
                isNull = true;
            }
            pLC.publisherLblStr = txtOT.get(ExLangParams.PE_ORDER_PUBLISHER);
            if (pLC.publisherLblStr == null) {
                pLC.publisherLblStr = "";
                isNull = true;
            }
            pLC.invoiceAdrLblStr = txtOT.get(ExLangParams.PE_ORDER_INVOICE_ADDRESS);
            if (pLC.invoiceAdrLblStr == null) {
                pLC.invoiceAdrLblStr = "";
                isNull = true;
            }
            pLC.deliveryAdrLblStr = txtOT.get(ExLangParams.PE_ORDER_DELIVERY_ADDRESS);
            if (pLC.deliveryAdrLblStr == null) {
                pLC.deliveryAdrLblStr = "";
                isNull = true;
            }
            pLC.ISSNLblStr = txtOT.get(ExLangParams.PE_ORDER_ISSN);
            if (pLC.ISSNLblStr == null) {
                pLC.ISSNLblStr = "";
                isNull = true;
            }
            pLC.noteLblStr = txtOT.get(ExLangParams.PE_ORDER_NOTE);
            if (pLC.noteLblStr == null) {
                pLC.noteLblStr = "";
                isNull = true;
            }
            pLC.phoneLblStr = txtOT.get(ExLangParams.PE_ORDER_TEL);
            if (pLC.phoneLblStr == null) {
                pLC.phoneLblStr = "";
                isNull = true;
            }
            pLC.faxLblStr = txtOT.get(ExLangParams.PE_ORDER_FAX);
            if (pLC.faxLblStr == null) {
                pLC.faxLblStr = "";
                isNull = true;
            }
            pLC.placeLblStr = txtOT.get(ExLangParams.PE_ORDER_PLACE);
            if (pLC.placeLblStr == null) {
                pLC.placeLblStr = "";
                isNull = true;
            }
            pLC.customerLblStr = txtOT.get(ExLangParams.PE_ORDER_CUSTOMER_NO);
            if (pLC.customerLblStr == null) {
                pLC.customerLblStr = "";
                isNull = true;
            }
            pLC.text1LblStr = "";
            pLC.text2LblStr = txtOT.get(ExLangParams.PE_ORDER_TEXT2);
            if (pLC.text2LblStr == null) {
                pLC.text2LblStr = "";
                isNull = true;
            }

            pLC.titleNoLblStr = txtOT.get(ExLangParams.PE_ORDER_TITLENO);
            if (pLC.titleNoLblStr == null) {
                pLC.titleNoLblStr = "";
                isNull = true;
            }
            pLC.artNoLblStr = txtOT.get(ExLangParams.PE_ORDER_ARTNO);
            if (pLC.artNoLblStr == null) {
                pLC.artNoLblStr = "";
                isNull = true;
            }

            // The labels are still returned with their empty texts, so the document can be
            // produced even when it is only partly translated.
            if (isNull) {
                parent.displayInfoDlg(map.get("txt_not_translated"));
            }
            return pLC;
        } catch (SQLException e) {
            parent.displayExceptionDlg(e);
            return null;
        }
    }

    /**
     * create print dialog box and set the handler of this class
     */
    void showPePrintDlg() {
        // Builds a new dialog on each call, with this panel as handler, so its choice comes back
        // through dlgCallback to printCallback. It receives the GlobalParams.ILL_EMAIL_ORDER flag
        // and the parent's window title.
        peOrderPrintOrEmailDlg = new PeOrderPrintOrEmailDlg(parent, true);
        peOrderPrintOrEmailDlg.setHandler(this);
        peOrderPrintOrEmailDlg.setDlgInfo(new Boolean(GlobalParams.ILL_EMAIL_ORDER), parent.getTitle());
        peOrderPrintOrEmailDlg.setVisible(true);
    }

    /** Methods for sending the order to the printer */

    private boolean printPeOrder(String country, PeTitleCon titleCon, PeLabelCon peLabelCon,
            PeSubDetailCon peSubDetailCon, AcSupplierCon supCon, PeAddressCon addressCon) {
        // Get printer procedure call in the parent object
        parent.printOrder(orderPrinting, country, titleCon, peLabelCon, peSubDetailCon, supCon, addressCon);
        // The parent does the printing with the current orderPrinting mode; this method always
        // reports true.
        return true;
    }

    /**
     * create an E-mail string with the current data in the supplier and order info textfield and return it
     * 
     * @param countryStr
     * @param titleCon
     * @param peSubDetailCon
     * @param supCon
     * @param addressCon
     * @param peLabelCon
     */
    private String createEmailStr(String countryStr, PeTitleCon titleCon, PeSubDetailCon peSubDetailCon,
            AcSupplierCon supCon, PeAddressCon addressCon, PeLabelCon peLabelCon) throws SQLException {
        // Builds the message as a list of lines and joins them at the end. A line is skipped when
        // it is null, empty or a single space, and every other line gets " \n" appended unless it
        // is exactly " \n". Example: "  \n" (two spaces) is kept and followed by " \n", giving a
        // blank line, while " \n" is kept as it is.
        StringBuilder strBuf = new StringBuilder();
        Vector<String> messVec = new Vector<String>();

        // Make the email string

        if (peSubDetailCon.getSubscriptionNumber() != null) {
            // Heading line, followed by the subscription number when there is one.
            messVec.addElement(peLabelCon.headingLblStr + " " + peSubDetailCon.getSubscriptionNumber() + " \n");
        } else {
            messVec.addElement(peLabelCon.headingLblStr + " \n");
        }
        // The date comes from GlobalInfo.getDate, which is why this method can throw SQLException.
        messVec.addElement(Validate.formatDate(GlobalInfo.getDate()));
        messVec.addElement(peLabelCon.customerLblStr + " " + addressCon.custNoStr);
        messVec.addElement("  \n");
        messVec.addElement(supCon.nameStr);
        messVec.addElement(supCon.addressStr);
        messVec.addElement(supCon.zipStr + "  " + supCon.cityStr);
        messVec.addElement(countryStr);
        messVec.addElement("_______________________________________________________________________");
        messVec.addElement(peLabelCon.invoiceAdrLblStr);
        messVec.addElement(addressCon.invNameStr);
        messVec.addElement(addressCon.invAddressStr);
        messVec.addElement(addressCon.invPostCodeStr + "  " + addressCon.invCityStr);
        messVec.addElement(addressCon.invCountryStr + "  \n");
        messVec.addElement(peLabelCon.deliveryAdrLblStr);
        messVec.addElement(addressCon.delNameStr);
        messVec.addElement(addressCon.delAddressStr);
        messVec.addElement(addressCon.delPostCodeStr + "  " + addressCon.delCityStr);
        messVec.addElement(addressCon.delCountryStr + "  \n");
        // The contact, phone, fax and email labels are joined to their values with no space
        // between them, unlike the heading and customer lines.
        messVec.addElement(peLabelCon.userLblStr + addressCon.ordFirstNameStr + " " + addressCon.ordSurNameStr);
        messVec.addElement(peLabelCon.phoneLblStr + addressCon.ordPhoneStr);
        messVec.addElement(peLabelCon.faxLblStr + addressCon.ordFaxStr);
        messVec.addElement(peLabelCon.emailLblStr + addressCon.ordEmailStr);
        messVec.addElement("_______________________________________________________________________");
        messVec.addElement(" \n");
        // The supplier's body text depends on the mode: order text for orders, cancellation text
        // otherwise. A missing text adds no line.
        if (orderPrinting) {
            if (supCon.orderStr != null) {
                messVec.addElement(supCon.orderStr);
            }
        } else {
            if (supCon.orderCancelledStr != null) {
                messVec.addElement(supCon.orderCancelledStr);
            }
        }
        messVec.addElement(" \n");
        messVec.addElement(peLabelCon.text1LblStr);
        messVec.addElement("  \n");

        // The title, title number, article number and ISSN lines appear only when their value is
        // non-empty.
        if (titleCon.getTitle() != null && titleCon.getTitle().length() != 0) {
            messVec.addElement(peLabelCon.titleLblStr + titleCon.getTitle());
        }

        if (titleCon.getTitleNumber() != null && titleCon.getTitleNumber().length() != 0) {
            messVec.addElement(peLabelCon.titleNoLblStr + titleCon.getTitleNumber());
        }

        if (titleCon.getArticleNumber() != null && titleCon.getArticleNumber().length() != 0) {
            messVec.addElement(peLabelCon.artNoLblStr + titleCon.getArticleNumber());
        }

        if (titleCon.getIssn() != null && titleCon.getIssn().length() != 0) {
            messVec.addElement(peLabelCon.ISSNLblStr + titleCon.getIssn());
        }

        // The validity dates appear only when they are set.
        if (peSubDetailCon.getValidFromDate() != null && !peSubDetailCon.getValidFromDate().equals("")) {
            messVec.addElement(peLabelCon.fromLblStr + peSubDetailCon.getValidFromDate());
        }
        if (peSubDetailCon.getValidToDate() != null && !peSubDetailCon.getValidToDate().equals("")) {
            messVec.addElement(peLabelCon.toLblStr + peSubDetailCon.getValidToDate());
        }
        messVec.addElement("  \n");
        // The orderer's name follows the closing text only when that text exists.
        if (peLabelCon.text2LblStr != null && peLabelCon.text2LblStr.length() != 0) {
            messVec.addElement(peLabelCon.text2LblStr);
            messVec.addElement("  " + addressCon.ordFirstNameStr + " " + addressCon.ordSurNameStr);
        }
        int length = messVec.size();
        for (int i = 0; i < length; i++) {
            String tempStr = messVec.elementAt(i);
            if (tempStr != null && tempStr.length() > 0 && !tempStr.equals(" ")) {
                strBuf.append(tempStr);
                if (!tempStr.equals(" \n")) {
                    strBuf.append(" \n");
                }
            }
        }
        return strBuf.toString();
    }

    /**
     * set the order date
     */
    private void setOrderDate() {

        // Needs a selection, but it uses the id that doListFilled stored in the parent. The date
        // recorded comes from GlobalInfo.getDate.
        int row = subscriptionListTable.getSelectedRow();
        if (row == -1) {
            return;
        }
        Integer subscriptionId;
        try {
            subscriptionId = parent.getSubscriptionId();
            peTitle.updateSubOrderDate(subscriptionId, GlobalInfo.getDate());
            firePropertyChange("PROPERTY_CHANGE", "", "");
        } catch (SQLException e) {
            parent.displayExceptionDlg(e);
        }
    }

    /**
     * @descripton releases the reference to a closed child frame
     */

    public void killChild(Object child) {
        // Drops the email frame reference; other child types are ignored.
        if (child instanceof SendEmailJFrame) {
            // kills reference to classes here to let garbage collector work
            sendEmailFrame = null;
        }
    }

    /**
     * The class that should be run when properties is displayed for current periodical subscription
     */
    final Runnable doRightButtonClicked = new Runnable() {

        public void run() {
            // Fills the parent's properties window with 21 label and value pairs for the selected
            // subscription. peTitle is created here if initValues has not run yet. The wait cursor
            // is reset after both success and SQLException.
            parent.setWaitCursor();
            try {
                if (peTitle == null) {
                    peTitle = new PeTitle(parent.dbConn);
                }
                int row = subscriptionListTable.getSelectedRow();
                Integer subscriptionIdInt = (Integer) subscriptionListTable.getModel().getValueAt(row, 8);
                List<PeSubDetailCon> subscriptionInfo = peTitle.getInfoForSub(subscriptionIdInt);
                if (subscriptionInfo != null && subscriptionInfo.size() > 0) {
                    final PeSubDetailCon peSubDetailCon = subscriptionInfo.get(0);
                    // The array size must equal the highest index used below plus one, so adding a
                    // row means raising 21. Dates go through Validate.formatDate, and every value
                    // goes through makeNullSafePair, so nulls show as empty text.
                    final PropertyJWindow.PropertyPair[] pairs = new PropertyJWindow.PropertyPair[21];
                    pairs[0] = new PropertyJWindow.PropertyPair(map.get("lbl_title"), titleOrderTxtFld.getText());
                    pairs[1] = makeNullSafePair(map.get("lbl_pe_prenumeration_id"),
                            peSubDetailCon.getSubscriptionNumber());
                    pairs[2] = makeNullSafePair(map.get("lbl_department"), peSubDetailCon.getPremisesCode());
                    pairs[3] = makeNullSafePair(map.get("lbl_loc"), peSubDetailCon.getCaLocationName());
                    pairs[4] = makeNullSafePair(map.get("lbl_sign"), peSubDetailCon.getDeviatingLocationMarc());
                    pairs[5] = makeNullSafePair(map.get("lbl_circcat"), peSubDetailCon.getCiCategoryName());
                    pairs[6] = makeNullSafePair(map.get("lbl_loantime"), peSubDetailCon.getDeviatingLoanTime());
                    pairs[7] = makeNullSafePair(map.get("lbl_funding"), peSubDetailCon.getAcAccountName());
                    pairs[8] = makeNullSafePair(map.get("lbl_pe_item_management"),
                            peSubDetailCon.getPeHandleTypeName());
                    pairs[9] = makeNullSafePair(map.get("lbl_available_numbers"),
                            peSubDetailCon.getDirectAvailableNumbers());
                    pairs[10] = makeNullSafePair(map.get("lbl_available_numbers_in_stack"),
                            peSubDetailCon.getStackAvailableNumbers());
                    pairs[11] = makeNullSafePair(map.get("lbl_note"), peSubDetailCon.getInternalRemark());
                    pairs[12] = makeNullSafePair(map.get("lbl_supplier_note"), peSubDetailCon.getSupplierRemark());
                    pairs[13] = makeNullSafePair(map.get("lbl_period_start"),
                            Validate.formatDate(peSubDetailCon.getValidFromDate()));
                    pairs[14] = makeNullSafePair(map.get("lbl_period_end"),
                            Validate.formatDate(peSubDetailCon.getValidToDate()));
                    pairs[15] = makeNullSafePair(map.get("lbl_pe_latest"),
                            Validate.formatDate(peSubDetailCon.getLatestOrderDate()));
                    pairs[16] = makeNullSafePair(map.get("lbl_pe_next"),
                            Validate.formatDate(peSubDetailCon.getNextOrderDate()));
                    pairs[17] = makeNullSafePair(map.get("lbl_pe_cancelled"),
                            Validate.formatDate(peSubDetailCon.getDateOfCancel()));
                    pairs[18] = makeNullSafePair(map.get("lbl_expectancy"), peSubDetailCon.getExpectancyNote());
                    pairs[19] = makeNullSafePair(map.get("lbl_created"), peSubDetailCon.getCreated());
                    pairs[20] = makeNullSafePair(map.get("lbl_changed"), peSubDetailCon.getModified());

                    // The properties window receives the pairs in array order.
                    parent.setProperties(Arrays.asList(pairs));
                    parent.showProperties();

                }
            } catch (SQLException sE) {
                parent.displayExceptionDlg(sE);
            }
            parent.setDefaultCursor();
        }
    };

    /**
     * Null values become an empty string; any other value is shown by its toString.
     */
    private PropertyJWindow.PropertyPair makeNullSafePair(String key, Object value) {
        return new PropertyJWindow.PropertyPair(key, value != null ? value.toString() : "");
    }

    /**
     * Methods for printing everything from the main panel
     */
    int getNrOfRows() {
        // Example: 4 subscriptions give 2 + 4 + 1 = 7.
        return 2 + subscriptionListTable.getRowCount() + 1;
    }

    public void print(Graphics pG, PageFormat pPageFormat, int pPageNo) throws EndOfPageException {
        pG.setFont(Print.DEFAULT_FONT);

        // The title label and text are printed only on the first page and only when a title is
        // set. The label goes at x -2 on the same line and the text at x 100, which advances the
        // line. printCompleteTable is called for every page number.
        if (pPageNo == 0) {
            if (titleOrderTxtFld.getText().length() > 0) {
                parent.printString(pG, pPageFormat, titleOrderLbl.getText(), Print.DEFAULT_FONT,
                        -2 /* x */, false /* bInc */);
                parent.printString(pG, pPageFormat, titleOrderTxtFld.getText(), Print.DEFAULT_FONT, 100 /* x */, true /* bInc */);

                parent.newLine();
            }
        }
        parent.printCompleteTable(pG, pPageFormat, subscriptionListTable, true);

    }

}
