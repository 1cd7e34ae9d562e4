package se.obteza.humlan.catalogue;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.booking.BookingBasketFrame;
import se.obteza.humlan.catalogue.booking.BookingHelper;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaAdvSearchParamGroupCon;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.index.CaIndexResCon;
import se.obteza.humlan.database.ge.GeOrgPremCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.kif.shoppingbasket.BasketTransferable;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;

public class AdvSearchFrame extends BookitJFrame { 

    private static Logger logger = Logger.getLogger(AdvSearchFrame.class);

    /** Anger databassökningen som ska göras. */
    private CaSearch search;

    /** Anger typen av katalog. */
    private CatalogType catalogType;

    /** Referens till ett <code>RecMergeFrame</code>objekt. */
    private RecMergeFrame recMergeFrame;

    /** Referens till <code>BookingBasketFrame</code>objekt. */
    private BookingBasketFrame bookingBasketFrame;

    /** Get saved filters dialog */
    private GetFilterJDialog getFilterDlg;

    /** Save filter dialog */
    private SaveFilterJDialog saveFilterDlg;

    /** Ordnad tabell innehållande sökparametrar */
    private OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab;

    /** ID code name tabell innehållande förvärvsorganisationer */
    private IdCodeNameTable<Integer, String, String> deptICNTab;

    /** Instans av en tabell innehållande paramkodet som nyckel samt namnet som värde */
    private OrderedTable<String, String> codeTab;

    /** Id, Namn, Kod tabell for organisationsvärden */
    private IdCodeNameTable<Integer, String, String> orgValuesICNTab;

    /** Containing all the selected records for reservation */
    private LinkedList<BasketRow> reservationContentsLinkedList = new LinkedList<BasketRow>();

    private String txtCannotMerge;

    private String btn_hide_settings;
    private String btn_show_settings;

    private Integer nbrOfHits = 0;
    private boolean isRecMergeAllowed = false;
    private int facestMode = 0; // 0 means facets are shown

    private boolean ignoreTextValueChanged = false;   //Ignore searchfieldlistener when changing values in query textfield

    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
    private JPanel mainLeftPnl = new JPanel();
    private JLabel numOfReservationsLbl = new JLabel();
    private JLabel reservationBasketImgViewer = new JLabel();

    private JTabbedPane searchTabPnl = new JTabbedPane();
    private JPanel facetPanel = new JPanel();

    private JTextField queryTxtFld; 

    private JButton searchBtn = new DefaultActionButton();
    private JButton clearBtn = new DefaultActionButton();
    private JButton mergeBtn = new DefaultActionButton();
    private JButton getAllHitsBtn = new DefaultActionButton();
    private JButton hideShowSettingsBtn = new DefaultActionButton(); 

    private JPopupMenu popMenu = new JPopupMenu();
    private JMenuItem removeAllMenuItem = new JMenuItem();

    private Integer basketState = BASKET_EMPTY;

    private static final Integer BASKET_EMPTY = Integer.valueOf(0);
    private static final Integer BASKET_FULL = Integer.valueOf(1);

    BookitJTable<String, CaIndexResCon> indexTable;

    HitListDragList <Integer, CaSearchResCon> hitListTable;

    BookitJTable <Integer, SearchHistoryCon> searchHistTable;

    OrderedTableModel <Integer, SearchHistoryCon> searchHistTableModel;

    /**
     * A double click opens the basket frame. It is created once and reused afterwards, with the
     * current contents pushed to it each time it is shown.
     */
    void reservationBasketImgViewer_MouseClicked(MouseEvent event) {
        if (event.getClickCount() >= 2)
            if (bookingBasketFrame == null) {
                try {

                bookingBasketFrame = (BookingBasketFrame) createFrame(this, "se.obteza.humlan.catalogue.booking.BookingBasketFrame.class");

                bookingBasketFrame.setVisible(true);
                // setData is skipped on first creation when the basket is empty, so the new frame
                // keeps whatever it starts with.
                if (reservationContentsLinkedList.size() > 0)
                    bookingBasketFrame.setData(reservationContentsLinkedList);
                bookingBasketFrame.addPropertyChangeListener(new ReservationBasketChangeListener());

                } catch (BTJCreateFrameException e) {

                    displayExceptionDlg(e);
                }


            } else {
                bookingBasketFrame.setVisible(true);
                bookingBasketFrame.setData(reservationContentsLinkedList);
            }
    }

    /**
     * Sätter sökfältet till sökningen genom att klicka i indextabellen.
     */
    void searchIndex() {

        CaIndexResCon iCon = indexTable.getSelectedObject();
        String queryStr = iCon.searchString;
        String searchCode = iCon.searchCodeStr;

        // Builds the query as the quoted index term followed directly by its search code, for
        // example "smith"au when the code is au.
        StringBuilder queryStrBuf = new StringBuilder();
        queryStrBuf.append('"');
        queryStrBuf.append(queryStr);
        queryStrBuf.append('"');
        queryStrBuf.append(searchCode);

        // The form is cleared before the text is set, so the query field holds only the index
        // search.
        this.clearBtn_Action(false);

        queryTxtFld.setText(queryStrBuf.toString());

        SwingWorker<OrderedTable<Integer, CaSearchResCon>, Object> worker 
        = new SwingWorker<OrderedTable<Integer, CaSearchResCon>, Object>() {

            @Override
            protected OrderedTable<Integer, CaSearchResCon> doInBackground() throws Exception {

                OrderedTable<Integer, CaSearchResCon> hitListOTable = null;

                busyPnl.setText(getString("txt_working"));
                // Suppresses the search field listener while the field and results change in the
                // background.
                ignoreTextValueChanged = true;

                removeDefaultBtn();

                searchBtn.setEnabled(false);
                clearBtn.setEnabled(false);

                busyPnl.start(false);
                //Search

                hitListOTable = search(queryTxtFld.getText(), false, true, false);

                return hitListOTable;
            }

            @Override
            protected void done() {
                OrderedTable<Integer, CaSearchResCon> hitListOTable = null;

                // A failed search is only logged; afterSearch then receives null.
                try {
                    hitListOTable = this.get();
                } catch (Exception ex) {
                    logger.error(ex);
                }

                afterSearch(hitListOTable, false);

                busyPnl.stop();
                busyPnl.setText("");
                searchBtn.setEnabled(true);
                clearBtn.setEnabled(true);
                setDefaultBtn(searchBtn);

                ignoreTextValueChanged = false;

                //Check how many hits
                if (facetPanel.isVisible()) {
                    // Facet data is fetched only when facets are visible and the search produced
                    // hits.
                    if (nbrOfHits > 0) {

                        try {
                            getAndFillFacetData();
                        } catch (SQLException e) {
                            displayExceptionDlg(e);
                        }
                    }
                }
            }
        };
        worker.execute();
    }

    private void removeAllMenuItem_ActionPerformed() {
        this.clearReservationBasket();
    }

    private void clearReservationBasket() {
        removeAllMenuItem.setEnabled(false);
        logger.debug("Emptying reservationbasket");
        reservationContentsLinkedList.clear();

        if(bookingBasketFrame != null) {
            bookingBasketFrame.setData(reservationContentsLinkedList);
            bookingBasketFrame.setVisible(false);

        }

        numOfReservationsLbl.setText(new Integer(reservationContentsLinkedList.size()).toString());
        changeReservationBasketImage(BASKET_EMPTY);
    }

    private void changeReservationBasketImage(Integer state) {
        // The icon is swapped only on an actual state change, so repeated calls with the same
        // state just repaint. Comparing the Integer constants with == works because state and
        // basketState only ever hold these two shared instances.
        if (state == BASKET_EMPTY && basketState == BASKET_FULL) {
            reservationBasketImgViewer.setIcon(Tools.getImageIcon("/images/shoppingcart.png"));
            basketState = BASKET_EMPTY;
        } else if (state == BASKET_FULL && basketState == BASKET_EMPTY) {
            reservationBasketImgViewer.setIcon(Tools.getImageIcon("/images/shoppingcart_full.png"));
            basketState = BASKET_FULL;
        }
        reservationBasketImgViewer.repaint();
    }

    /**
     * Enumerates the premises whose parent organisation id equals parentInt. A null parentInt or a
     * failed lookup yields an empty enumeration rather than an exception.
     */
    public class PremParent implements Enumeration<GeOrgPremCon> {

        private Integer parentInt;

        private OrderedTable<Integer, GeOrgPremCon> premOrdTab;

        private GeOrgPremCon geOrgPremCon;

        private int premsize;
        private int i = 0;

        public PremParent(Integer parentInt) {
            this.parentInt = parentInt;

            try {
                premOrdTab = GlobalInfo.getAllGePremOrdTabValues(6);
                premsize = premOrdTab.size();
                geOrgPremCon = null;
            } catch (SQLException SQLe) {
                // On a database error premOrdTab stays null, so hasMoreElements returns false and
                // the enumeration is simply empty.
                premsize = 0;
                geOrgPremCon = null;
            }
        }

        public boolean hasMoreElements() {
            boolean found = false;

            if (premOrdTab != null) {
                // The cursor i persists between calls, so each hasMoreElements call resumes after
                // the last match. It consumes the match before nextElement returns it, so
                // nextElement may be called repeatedly and will keep returning the same element.
                while (i < premsize) {
                    geOrgPremCon = premOrdTab.getAt(i);
                    if (geOrgPremCon.parentOrgIdInt != null && parentInt != null && geOrgPremCon.parentOrgIdInt.intValue() == parentInt.intValue()) {
                        found = true;
                        i++;
                        break;
                    }
                    i++;
                }
            }

            if (!found)
                geOrgPremCon = null;

            return found;
        }

        /**
         * Valid only after hasMoreElements returned true; once the scan is exhausted the cached
         * element is null and this throws.
         */
        public GeOrgPremCon nextElement() {
            if (geOrgPremCon != null)
                return geOrgPremCon;
            else
                throw new NoSuchElementException();
        }
    }

    /**
     * Builds deptICNTab and codeTab from the organisation values. Each organisation is followed
     * directly by its own premises, keyed by code, so codeTab maps both organisation and premise
     * codes to names. A fresh PremParent per organisation reloads the premise table each time.
     */
    private void decodeDept() {
        deptICNTab = new IdCodeNameTable<Integer, String, String>(1);
        codeTab = new OrderedTable<String, String>();

        GeOrgPremCon geOrgPremCon;

        int orgSize = orgValuesICNTab.size();

        for (int j = 0; j < orgSize; j++) {            
            deptICNTab.put(orgValuesICNTab.getIdAt(j), orgValuesICNTab.getCodeAt(j), "org");
            codeTab.put(orgValuesICNTab.getCodeAt(j), orgValuesICNTab.getNameAt(j));
            
            PremParent premP = new PremParent(orgValuesICNTab.getIdAt(j));
            
            while (premP.hasMoreElements()) {
                
                try {
                    geOrgPremCon = premP.nextElement();
                    deptICNTab.put(geOrgPremCon.orgIdInt, geOrgPremCon.codeStr, "prem");
                    
                    codeTab.put(geOrgPremCon.codeStr, geOrgPremCon.nameStr);
                } catch (NoSuchElementException e) {
                    logger.debug(e,e);
                }
            }
        }

    }

    /**
     * An organisation with no child premises counts as an account. A null parent is never an
     * account.
     */
    private boolean isAccount(Integer parent) {
        boolean answer = false;
        if (parent!=null) {
        PremParent premP = new PremParent(parent);
            if (!premP.hasMoreElements()) {
                answer = true;
            }
        }
        return answer;
    }

    /**
     * Only the hit list tab (index 0) contributes rows. On any other tab an empty vector is still
     * placed on the clipboard, replacing the previous contents.
     */
    private void copyIt() {
        int currTabPanel = this.searchTabPnl.getSelectedIndex();

        Vector <BasketRow>vec = new Vector<BasketRow>();
        if (currTabPanel == 0) {
            int[] rows = hitListTable.getSelectedRows();

            if (rows.length >= 1) {
                for (int newVar : rows) {

                    BasketRow basket = new BasketRow();

                    CaSearchResCon sCon = this.hitListTable.getAt(newVar);

                    basket.setTitelNbrStr(sCon.titleNoStr);
                    basket.setTitelStr(sCon.titleStr);
                    basket.setAuthorStr(sCon.authorStr);
                    basket.setCatalogIdStr(sCon.catIdInt.toString());

                    basket.setReadOrder(sCon.readOrder);

                    vec.add(basket);
                }
            }
        }
        
        BasketTransferable transf = new BasketTransferable(vec);

        Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();

        c.setContents(transf, null);
    }

    class ReservationTargetListener implements DropTargetListener {

        public void dragEnter(DropTargetDragEvent dtde) {
        }

        public void dragOver(DropTargetDragEvent dtde) {
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {
        }

        public void dragExit(DropTargetEvent dte) {
        }

        public void drop(DropTargetDropEvent dtde) {
            try {
                // Only drops that carry a Vector of BasketRow under this flavor are accepted;
                // everything else is rejected. Failures while reading the data are only logged,
                // and the drop is not completed in that case.
                DataFlavor flavor = new DataFlavor(java.util.Vector.class, "Vector");

                Transferable tr = dtde.getTransferable();
                if (dtde.isDataFlavorSupported(flavor)) {
                    @SuppressWarnings("unchecked")
                    Vector<BasketRow> vec = (java.util.Vector<BasketRow>) tr.getTransferData(flavor);
                    dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    addReservationBasketRows(vec);
                    dtde.dropComplete(true);
                } else {
                    dtde.rejectDrop();
                }
            } catch (IOException ioe) {
                logger.debug("IO Error", ioe);
            } catch (UnsupportedFlavorException ufe) {
                logger.debug("Unsupported flavor", ufe);
            }
        }
    }

    /**
     * Add one or more rows to the reservation basket.
     */
    private void addReservationBasketRows(Vector<BasketRow> vec) {

        // An empty vector changes nothing apart from the menu item check below.
        if (vec.size() > 0) {

            // Only the first incoming row is checked against the basket contents; the remaining
            // rows of the same batch are added without checking.
            if (reservationContentsLinkedList.size() > 0) {
                if (!this.canAddReservationToBasket(vec.get(0))) {
                    logger.debug("List can't contain both copy reservation and normal reservation!");
                    return;
                }
            }
            for (int i = 0; i < vec.size(); i++) {
                logger.debug("Adding key " + vec.get(i).getCatalogIdStr() + " to reservationContentsLinkedList");
                reservationContentsLinkedList.add(vec.get(i));
            }

            numOfReservationsLbl.setText(new Integer(reservationContentsLinkedList.size()).toString());
            if (reservationContentsLinkedList.size() > 0)
                this.changeReservationBasketImage(BASKET_FULL);

            if (bookingBasketFrame != null)
                bookingBasketFrame.setData(reservationContentsLinkedList);

        }

        if (reservationContentsLinkedList.size() > 0)
            removeAllMenuItem.setEnabled(true);
    }

    /**
     * A basket holds either only copy reservations or only non-copy ones, and the same copy id may
     * not appear twice. The mixed-kind check runs only when the basket is non-empty, because an
     * empty basket contains no copy reservation and would otherwise refuse a first copy row.
     */
    private boolean canAddReservationToBasket(BasketRow row) {
        boolean isCopy = row.isCopy();

        //Only allow adding of copy reservations to basket if it allready is full of copyreservations
        //Only allow adding holding reservations to basket if it allready is full of holding reservations

        if (isCopy && !BookingHelper.reservationBasketContainsCopyReservation(reservationContentsLinkedList)) {
            return false;
        } else if (!isCopy && BookingHelper.reservationBasketContainsCopyReservation(reservationContentsLinkedList)) {
            return false;
        }

        if (isCopy && BookingHelper.reservationBasketContainsCopy(reservationContentsLinkedList, row.getCopyIdStr()))
            return false;

        return true;
    }

    public class ReservationBasketChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            boolean update = false;
            // Property names are compared with ==, so the match depends on the sender passing the
            // same interned string literals; an equal but separately built string would fall
            // through every branch.
            if (evt.getPropertyName() == "REMOVING") {
                @SuppressWarnings("unchecked")
                ArrayList<Integer> rowIds = (ArrayList<Integer>) evt.getNewValue();
                int i = 0;
                for (Integer row : rowIds) {
                    logger.debug("Removing row : " + row + " from reservationContentsLinkedList");
                    // Each earlier removal shifts later rows up by one, so the index is corrected
                    // by the number already removed. This assumes rowIds are in ascending order;
                    // an unsorted list would remove the wrong rows.
                    reservationContentsLinkedList.remove(row.intValue() + i);
                    i--;
                }
                update = true;
                if (reservationContentsLinkedList.size() < 1) {
                    removeAllMenuItem.setEnabled(false);
                    changeReservationBasketImage(BASKET_EMPTY);
                }
            } else if (evt.getPropertyName() == "ADDING") {
                addReservationBasketRows((java.util.Vector<BasketRow>) evt.getNewValue());
                update = true;
            } else if (evt.getPropertyName() == "DO_BOOKING") {
                reqBtn_ActionPerformed();
            } else if (evt.getPropertyName() == "CHANGING_ORDER") {
                // The list is replaced by the sender's instance rather than copied, so later
                // additions and removals here act on the object the basket frame handed over. The
                // count label and basket view are not refreshed for this event.
                reservationContentsLinkedList = (LinkedList<BasketRow>) evt.getNewValue();
            } 
            if (update) {
                numOfReservationsLbl.setText(new Integer(reservationContentsLinkedList.size()).toString());
                if (bookingBasketFrame != null)
                    bookingBasketFrame.setData(reservationContentsLinkedList);
            }
        }
    }

    class PopupListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                popMenu.show(e.getComponent(),
                        e.getX(), e.getY());
            }
        }
    }

    /**
     * Ruterar valet till dialogen <code>RecMergeframe</code>.
     */

    void mergeBtn_Action() {
        // Assumes exactly two selected rows, as ensured by resetMergeBtn, which enables the button
        // only for two rows. Fewer selected rows would throw here.
        int[] rows = hitListTable.getSelectedRows();

        CaSearchResCon sCon = this.hitListTable.getAt(rows[0]);
        Integer firstId = sCon.catIdInt;

        sCon = this.hitListTable.getAt(rows[1]);
        Integer secondId = sCon.catIdInt;

        // If the type lookup fails, both ids stay 0, compare equal, and the merge frame is still
        // opened.
        int firstCatalogTypeId = 0;
        int secondCatalogTypeId = 0;

        try {
            firstCatalogTypeId = this.catalogType.getCatalogTypeId(firstId);
            secondCatalogTypeId = this.catalogType.getCatalogTypeId(secondId);

        } catch (SQLException e) {
            this.displayExceptionDlg(e);
        }

        if (firstCatalogTypeId == secondCatalogTypeId) {

            try {

                recMergeFrame = (RecMergeFrame) this.createFrame(this, "se.obteza.humlan.catalogue.RecMergeFrame.class");

                recMergeFrame.fillValues(firstId, secondId);
                recMergeFrame.setVisible(true); //Om denna betraktas som en modal dialog måste det ändras.
                // The button stays disabled until resetMergeBtn is called, which also clears
                // recMergeFrame.
                mergeBtn.setEnabled(false);

            } catch (BTJCreateFrameException e) {
                this.displayExceptionDlg(e);
            }

        } else {
            this.displayInfoDlg(txtCannotMerge);
        }
    }

    /**
     * Metod för att aktivera <code>mergeBtn</code>.
     */
    public void resetMergeBtn() {
        // Two selected rows enable the button only when merging is allowed; any other count
        // disables it.
        if (hitListTable.getSelectedRows().length == 2) {
            mergeBtn.setEnabled(isRecMergeAllowed);
        }

        if (hitListTable.getSelectedRows().length != 2) {
            mergeBtn.setEnabled(false);
        }

        recMergeFrame = null;
    }

    /**
     * Metod för att hämta alla poster.
     */
    private void getAllHitsBtn_ActionPerformed() {

        // Runs only while fewer rows are loaded than nbrOfHits, or exactly as many. The background
        // loop then keeps fetching the next page until every hit is loaded.
        if (hitListTable.getNumberOfRows() <= nbrOfHits) {

            SwingWorker<Object, Object> worker 
            = new SwingWorker<Object, Object>() {

                @Override
                protected Object doInBackground() throws Exception {

                    busyPnl.setText(getString("txt_working"));

                    removeDefaultBtn();
                    ignoreTextValueChanged = true;

                    searchBtn.setEnabled(false);
                    clearBtn.setEnabled(false);
                    getAllHitsBtn.setEnabled(false);
                    busyPnl.start(false);

                    setWaitCursor();

                    // Ends only once the loaded row count reaches nbrOfHits. If a fetch adds no
                    // rows, the loop never finishes.
                    while (nbrOfHits > hitListTable.getNumberOfRows()) {
                        hitMList_EndEvent(false);
                    }
                    return null;
                }

                @Override
                protected void done() {       

                    // getAllHitsBtn is not re-enabled here and the default button is not restored.
                    busyPnl.stop();
                    searchBtn.setEnabled(true);
                    clearBtn.setEnabled(true);

                    ignoreTextValueChanged = false;

                    busyPnl.setText("");

                    setDefaultCursor();
                }
            };
            worker.execute();
        }
        requestFocusInWindow(hitListTable);
    }

    /**
     * Metod som sätter/tar bort en post ur sparade sökresultat.
     */
    private void toggleSaveBtn_ActionPerformed() {

        int[] selected = searchHistTable.getSelectedRows();

        if (selected.length > 0) {

            // Every row is written back to the global history, not only the toggled ones, and the
            // table is then reloaded from that global table. Saved queries are persisted
            // afterwards.
            for (int i = 0; i < searchHistTable.getNumberOfRows(); i++) {

                SearchHistoryCon sCon = searchHistTable.getAt(i);

                for (int j = 0; j < selected.length; j++) {
                    if (i == selected[j]) {
                         sCon.save = !sCon.save;
                    }
                }

                GlobalInfo.searchHistOTable.put(sCon.idInt, sCon);
            }

            searchHistTable.removeAll();
            searchHistTableModel.setData(GlobalInfo.searchHistOTable); 

            // Uses the first and last selected indices as row and column, so the restored
            // selection differs from the original multi-row selection.
            searchHistTable.changeSelection(selected[0], selected[selected.length - 1]);

            saveUserSearchQueries();
        } 
    }

    /**
     * Metod som hämtar sparade filter och fyller i de värden som filtret innehåller.
     */
    private void getFilterBtn_ActionPerformed() {
        getFilterDlg = new GetFilterJDialog(this, true, paramTypeGroupsOrdTab);
        getFilterDlg.setVisible(true);
    }

    /**
     * Metod för att spara nuvarande värden i huvudtabben i avancerad sökning.
     */
    private void saveAsBtn_ActionPerformed() {
        saveFilterDlg = new SaveFilterJDialog(this, true, paramTypeGroupsOrdTab);
        saveFilterDlg.setVisible(true);
    }

    /**
     * Metod som visar eller döljer facetter.
     */
    private void hideShowFacetsBtn_ActionPerformed() {
        if (facetPanel.isVisible()) {
            hideFacetPanel();
            // facestMode is 0 while facets are shown and 1 while they are hidden.
            facestMode = 1;
        } else {
            showFacetPanel();
            facestMode = 0;
        }
    }

    /**
     * Metod som visar eller döljer inställningar.
     */
    private void hideShowSettingsBtn_ActionPerformed() {

        if (mainLeftPnl.isVisible()) {
            mainLeftPnl.setVisible(false);
            hideShowSettingsBtn.setText(btn_show_settings);
        } else {
            mainLeftPnl.setVisible(true);
            hideShowSettingsBtn.setText(btn_hide_settings);
        }
    }
}
