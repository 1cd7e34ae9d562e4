package se.obteza.humlan.catalogue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.PropertyJWindow;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaStockCurCon;
import se.obteza.humlan.database.ca.TotStockCurCon;
import se.obteza.humlan.database.ca.booking.CaBookingQueueCon;
import se.obteza.humlan.database.ca.index.CaIndexResCon;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;

public class AdvSearchFrame extends BookitJFrame {
    private static Logger logger = Logger.getLogger(AdvSearchFrame.class);
    Timer queryTxtFldTimer;

    private Integer nbrOfHits = 0;

    /** ignore update of the branch combo box */
    private boolean ignoreBranchChoicechange = false;

    private boolean lastKeyBackSpace = false;

    private boolean showSearchSuggestion = false;

    BookitJTable<Integer, PropertyJWindow.PropertyPair> tempPropTable;
    private SruSearchPnl sruSearchPnl;
    private BookitJComboBox paramChoice = new BookitJComboBox();
    private JComboBox<String> valueChoice = new JComboBox<>();
    private AddJButton addBtn = new AddJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private JButton defaultFilterBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    private JButton getFilterBtn = new DefaultActionButton();
    private JButton saveAsBtn = new DefaultActionButton();
    private JButton toggleSaveBtn = new DefaultActionButton();
    private JButton latestCatalogBtn = new DefaultActionButton();
    private JLabel reservationBasketImgViewer = new JLabel();
    private JTabbedPane mainTabPnl = new JTabbedPane();
    private JTabbedPane searchTabPnl = new JTabbedPane();
    private JTextField queryTxtFld;
    private JComboBox<String[]> queryChoice = new JComboBox<>();
    private JTextField lableQueryTxtFld = new JTextField();
    private JButton searchBtn = new DefaultActionButton();
    private JButton clearBtn = new DefaultActionButton();
    private JTextField rowTxtFld = new JTextField();
    private JButton printBtn = new DefaultActionButton();
    private JComboBox<String> formatChoice = new JComboBox<>();
    private JButton urlBtn = new DefaultActionButton();
    private JButton resourceBtn = new DefaultActionButton();
    private JButton orderBtn = new DefaultActionButton();
    private JButton cat1Btn = new DefaultActionButton();
    private JButton cat2Btn = new DefaultActionButton();
    private JButton q1CatBtn = new DefaultActionButton();
    private JButton q2CatBtn = new DefaultActionButton();
    private JButton locateBtn = new DefaultActionButton();
    private JComboBox<String> branchChoice = new JComboBox<>();
    private BorrowerJButton borrInfoBtn = new BorrowerJButton();
    private JButton upBtn = new DefaultActionButton();
    private JButton downBtn = new DefaultActionButton();
    private JButton modReqBtn = new DefaultActionButton();
    private JButton delReqBtn = new DefaultActionButton();
    private JButton prevBtn = new DefaultActionButton();
    private JButton nextBtn = new DefaultActionButton();
    private JButton reqBtn = new DefaultActionButton();
    private JButton copyBtn = new DefaultActionButton();
    private JButton closeBtn = new DefaultActionButton();
    private JButton mergeBtn = new DefaultActionButton();
    private JButton getAllHitsBtn = new DefaultActionButton();
    private JButton hideShowFacetsBtn = new DefaultActionButton();
    private JButton hideShowSettingsBtn = new DefaultActionButton();
    private JButton showSerialBtn = new DefaultActionButton();
    private JButton backBtn = new DefaultActionButton();
    private JPopupMenu popMenu = new JPopupMenu();
    private JMenuItem removeAllMenuItem = new JMenuItem();
    private JButton pickupBtn = new DefaultActionButton();
    private JButton localizeManyBtn = new DefaultActionButton();
    BookitJTable<String, CaIndexResCon> indexTable;
    BookitJTable<Integer, TotStockCurCon> totStockTable;
    BookitJTable<Integer, CaBookingQueueCon> queueTable;
    HitListDragList<Integer, CaSearchResCon> hitListTable;
    StockMultiList<Integer, CaStockCurCon> stockTable;
    BookitJTable<Integer, SearchHistoryCon> searchHistTable;

    @Override
    protected int getNrOfPages() {
        int nrOfPages = 0;
        switch (searchTabPnl.getSelectedIndex()) {
            case 0:
                if (hitListTable.getSelectedRows().length >= 1) {
                    // Selected rows take priority over the full hit count, so only the selection
                    // is paged. Three is added to the row count before dividing. With 20 rows per
                    // page, 10 rows give ceil(13/20) = 1 page and 18 rows give ceil(21/20) = 2
                    // pages.
                    nrOfPages = (int) Math.ceil((double) (hitListTable.getSelectedRows().length + 3) / getRowsPerPage());
                } else {
                    // nbrOfHits is an Integer, so it is unboxed here and must never be set to null
                    // or this throws NullPointerException.
                    nrOfPages = (int) Math.ceil((double) (nbrOfHits + 3) / getRowsPerPage());
                }
                break;
            case 1:
                nrOfPages = (int) Math.ceil((double) (indexTable.getNumberOfRows() + 3) / getRowsPerPage());
                break;
            case 2:
                nrOfPages = (int) Math.ceil((double) (searchHistTable.getNumberOfRows() + 3) / getRowsPerPage());
                break;
            case 3:
                nrOfPages = 1;
                break;
            case 4:
                if (isPropertiesWindowVisible()) {
                    // No extra rows are added on this tab. A side effect is that the property
                    // table is kept in tempPropTable whenever the page count is asked for while
                    // the properties window is shown.
                    nrOfPages = (int) Math.ceil((double) getPropertyTable().getNumberOfRows() / getRowsPerPage());
                    tempPropTable = getPropertyTable();
                } else {
                    if (stockTable.getSelectedRows().length >= 1) {
                        nrOfPages = (int) Math.ceil((double) (stockTable.getSelectedRows().length ) / getRowsPerPage());
                    } else {
                        // If getRowsPerPage() returned 0, the double division would give Infinity
                        // (or NaN for 0/0) and the int cast would yield Integer.MAX_VALUE (or 0)
                        // rather than throwing.
                        nrOfPages = (int) Math.ceil((double) stockTable.getNumberOfRows() / getRowsPerPage());
                    }
                }
                break;
            case 5:
                if (totStockTable.getSelectedRows().length >= 1) {
                    nrOfPages = (int) Math.ceil((double) (totStockTable.getSelectedRows().length  ) / getRowsPerPage());
                } else {
                    nrOfPages = (int) Math.ceil((double) totStockTable.getNumberOfRows() / getRowsPerPage());
                }
                break;
            case 6:
                if (queueTable.getSelectedRows().length >= 1) {
                    nrOfPages = (int) Math.ceil((double) (queueTable.getSelectedRows().length  ) / getRowsPerPage());
                } else {
                    nrOfPages = (int) Math.ceil((double) queueTable.getNumberOfRows() / getRowsPerPage());
                }
                break;
            default:
                // Reached when no tab is selected (index -1) or when a tab beyond index 6 is added
                // without a case here.
                throw new IllegalStateException("no panel selected?!?!?!");
        }
        return nrOfPages;
    }

    private void setFocusBeforeSave() {
        switch (searchTabPnl.getSelectedIndex()) {
            case 0:
                // Focus is moved to the table of the current tab so that the save started by
                // Ctrl+Shift+S acts on that table.
                requestFocusInWindow(hitListTable);
                break;
            case 1:
                requestFocusInWindow(indexTable);
                break;
            case 2:
                requestFocusInWindow(searchHistTable);
                break;
            case 3:
                // Tab 3 has no table to focus.
                break;
            case 4:
                if (!isPropertiesListWindowVisible())
                    requestFocusInWindow(stockTable);
                break;
            case 5:
                requestFocusInWindow(totStockTable);
                break;
            case 6:
                requestFocusInWindow(queueTable);
                break;
            default:
                throw new IllegalStateException("no panel selected?!?!?!");
        }
    }

    @Override
    public void btjFrame_KeyPress(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            // The backspace flag is recorded for every key press before any other handling.
            // Backspace also turns search suggestions off.
            lastKeyBackSpace = true;
            showSearchSuggestion = false;
        } else
            lastKeyBackSpace = false;

        // Ctrl+P is handled here only when a print button exists. Otherwise it falls through to
        // the superclass handling like any other key.
        if (event.getKeyCode() == KeyEvent.VK_P // print
                && event.isControlDown() && !event.isShiftDown()
                && !event.isAltDown() && hasPrintBtn())
            printBtn_ActionPerformed();
        else {
            if (event.getKeyCode() == KeyEvent.VK_S && event.isControlDown() && event.isShiftDown()
                    && !event.isAltDown()) {
                // This must run before super.btjFrame_KeyPress, which receives the same
                // Ctrl+Shift+S, so the save sees the new focus owner.
                setFocusBeforeSave();
            }
            super.btjFrame_KeyPress(event);
        }

        // This runs after the superclass has seen the event, so Ctrl+Left, Ctrl+Right and Ctrl+C
        // are handled both there and here. Paging happens only when the matching button is
        // enabled.
        if (event.isControlDown() && !event.isAltDown()) {
            if (event.getKeyCode() == KeyEvent.VK_LEFT && prevBtn.isEnabled())
                prevBtn_Action();
            else if (event.getKeyCode() == KeyEvent.VK_RIGHT && nextBtn.isEnabled())
                nextBtn_Action();
            else if (event.getKeyCode() == KeyEvent.VK_C) {
                copyIt();
            }
        }
        else if (event.getKeyCode() == KeyEvent.VK_ENTER && searchTabPnl.getSelectedIndex() == 3
                && (event.getSource() != hitListTable) && (event.getSource() != queryTxtFld)
                && (event.getSource() != lableQueryTxtFld)) {
            event.consume();
            searchTabPnl.setSelectedIndex(4);
        } // hotkey for requesting reservation
        // F10 and F6 act only with no modifier held and only when their button is enabled, so
        // disabled actions cannot be reached by key.
        if (event.getKeyCode() == KeyEvent.VK_F10 && !event.isControlDown()
                && !event.isShiftDown() && !event.isAltDown()) {
            if (reqBtn.isEnabled())
                reqBtn.doClick();
        } // hotkey for the latest catalog button
        if (event.getKeyCode() == KeyEvent.VK_F6 && !event.isControlDown()
                && !event.isShiftDown() && !event.isAltDown()) {
            if (latestCatalogBtn.isEnabled())
                latestCatalogBtn.doClick();
        }
    }

    // **************************************************************************
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == closeBtn)
                closeBtn_Action();
            else if (object == mergeBtn) {
                mergeBtn_Action();
            } else if (object == addBtn)
                addButtonAction();
            else if (object == delBtn)
                removeButtonAction();
            else if (object == saveBtn)
                saveBtn_Action();
            else if (object == defaultFilterBtn)
                defaultFilterBtn_Action();
            else if (object == clearBtn)
                clearBtn_Action(true); // true => clear index table
            else if (object == rowTxtFld)
                rowTxtFld_EnterHit();
            else if (object == searchBtn)
                searchBtn_Action(true);
            else if (object == prevBtn)
                prevBtn_Action();
            else if (object == nextBtn)
                nextBtn_Action();
            else if (object == cat1Btn || object == cat2Btn)
                catBtn_Action();
            else if (object == q1CatBtn || object == q2CatBtn)
                qCatBtn_Action();
            else if (object == reqBtn)
                reqBtn_ActionPerformed();
            else if (object == upBtn)
                upBtn_actionPerformed();
            else if (object == downBtn)
                downBtn_actionPerformed();
            else if (object == locateBtn)
                locateBtn_ActionPerformed();
            else if (object == copyBtn)
                copyBtn_ActionPerformed();
            else if (object == delReqBtn)
                delReqBtn_ActionPerformed();
            else if (object == modReqBtn)
                modReqBtn_ActionPerformed();
            else if (object == urlBtn)
                urlBtn_ActionPerformed();
            else if (object == resourceBtn)
                resourceBtn_ActionPerformed();
            else if (object == orderBtn)
                orderBtn_ActionPerformed();
            else if (object == printBtn)
                printBtn_ActionPerformed();
            else if (object == removeAllMenuItem) {
                removeAllMenuItem_ActionPerformed();
            } else if (object == pickupBtn) {
                pickupBtn_ActionPerformed();
            } else if (object == localizeManyBtn) {
                localizeBtn_ActionPerformed();
            } else if (object == getAllHitsBtn) {
                getAllHitsBtn_ActionPerformed();
            } else if (object == toggleSaveBtn) {
                toggleSaveBtn_ActionPerformed();
            } else if (object == getFilterBtn) {
                getFilterBtn_ActionPerformed();
            } else if (object == saveAsBtn) {
                saveAsBtn_ActionPerformed();
            } else if (object == hideShowFacetsBtn) {
                hideShowFacetsBtn_ActionPerformed();
            } else if (object == hideShowSettingsBtn) {
                hideShowSettingsBtn_ActionPerformed();
            } else if (object == showSerialBtn) {
                showSerialBtn_ActionPerformed();
            } else if (object == queryTxtFldTimer) {
                // The timer is stopped before the handler runs so it fires once per pause. Passing
                // false distinguishes this delayed call from the immediate calls made on typing.
                queryTxtFldTimer.stop();
                queryTxtFld_TextValueChanged(false);
            } else if (object == queryChoice) {
                queryChoice_ItemStateChanged();
            } else if (object == borrInfoBtn) {
                // This assumes a row is selected in the queue table. getSelectedObject() is
                // dereferenced with no null check.
                createBorrowerFrame(queueTable.getSelectedObject().getCiBorrId(), 4);
            }
            else if (object == backBtn) {
                backBtn_ActionPerformed();
            }
            else if (object == latestCatalogBtn) {
                latestCatalogBtn_ActionPerformed();
            }
        }
    }

    // **************************************************************************
    private class SymCurrentTab implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent event) {
            Object object = event.getSource();
            if (object == searchTabPnl) {
                logger.debug("Switching tab");
                searchTabPnl_currentTab(event);
                logger.debug("Done switching tab");
            } else if (object == mainTabPnl) {
                switch (mainTabPnl.getSelectedIndex()) {
                    case 0:
                        // Each main tab supplies its own clear button. Only tab 1 removes the
                        // print button, and nothing in this listener adds it back when tab 0 is
                        // selected.
                        setClearBtn(clearBtn);
                        break;
                    case 1:
                        setClearBtn(sruSearchPnl.clearBtn);
                        removePrintBtn();
                        break;
                }
            }
        }
    }

    // **************************************************************************
    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();

            if (object == paramChoice)
                paramChoice_ItemStateChanged(event);
            else if (object == formatChoice && event.getStateChange() == ItemEvent.SELECTED)
                formatChoice_ItemStateChanged();
            else if (object == valueChoice)
                valueChoice_ItemStateChanged(event);
            else if (object == branchChoice && event.getStateChange() == ItemEvent.SELECTED
                    && !ignoreBranchChoicechange)
                branchChoice_ItemStateChanged();
        }
    }

    // **************************************************************************
    private class SymText implements DocumentListener {
        private final Object parentComponent;

        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        /**
         * The mode argument (0 for insert, 1 for remove) is not used. Both kinds of edit lead to
         * the same handler.
         */
        public void textValueChanged(int mode) {
            if (parentComponent == queryTxtFld)
                queryTxtFld_TextValueChanged(true);
            else if (parentComponent == lableQueryTxtFld)
                lableQueryTxtFld_TextValueChanged();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            textValueChanged(0);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            textValueChanged(1);
        }

        /**
         * Attribute changes carry no text change for these fields, so they are ignored.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {

        }
    }

    // **************************************************************************
    private class SymKey extends KeyAdapter {
        @Override
        public void keyTyped(KeyEvent event) {
            Object object = event.getSource();
            if (object == queryTxtFld) {
                // Typing in queryTxtFld also fires the document listener, so one typed character
                // can call queryTxtFld_TextValueChanged(true) twice: once from here and once from
                // SymText.
                showSearchSuggestion = false;
                queryTxtFld_TextValueChanged(true);
            }
        }
    }

    // **************************************************************************
    private class SymFocus extends FocusAdapter {
        @Override
        public void focusLost(FocusEvent event) {

            Object object = event.getSource();
            // Temporary focus losses, such as to a popup or another window, are ignored, so the
            // lost-focus handlers run only on a permanent focus change.
            if (object == queryTxtFld && !event.isTemporary())
                queryTxtFld_LostFocus();
            else if (object == lableQueryTxtFld && !event.isTemporary())
                lableQueryTxtFld_LostFocus();
            else if (object == rowTxtFld && !event.isTemporary())
                rowTxtFld_FocusLost();
        }

        @Override
        public void focusGained(FocusEvent event) {

            Object object = event.getSource();
            // Focus-gained handlers run on every gain, including temporary ones.
            if (object == queryTxtFld)
                queryTxtFld_GotFocus();
            else if (object == lableQueryTxtFld)
                lableQueryTxtFld_GotFocus();
            else if (object == rowTxtFld)
                rowTxtFld_FocusGained();
        }
    }

    // **************************************************************************
    private class SymPropertyRequested implements PropertyRequestedListener {
        @Override
        public void propertyRequested(PropertyRequestedEvent event) {
            Object object = event.getSource();
            if (object == stockTable)
                stockMultiList_propertyRequested(event);
        }
    }

    // **************************************************************************
    private class SymMouse extends MouseAdapter
    {
        @Override
        public void mouseClicked(MouseEvent event) {
            Object object = event.getSource();
            if (object == reservationBasketImgViewer)
                reservationBasketImgViewer_MouseClicked(event);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // The popup trigger comes on press on some platforms and on release on others, so both
            // events are checked.
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        /** Shows the popup menu when the reservation basket gets a popup trigger. */
        private void maybeShowPopup(MouseEvent e) {
            Object object = e.getSource();
            if (e.isPopupTrigger() && object == reservationBasketImgViewer) {
                popMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
}
