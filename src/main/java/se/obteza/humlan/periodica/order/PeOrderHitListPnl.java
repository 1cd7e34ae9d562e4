/*
 * Shows periodical title search hits in a table with a show button, and keeps the owning order
 * frame's title, catalogue and supplier ids in step with the selected row. When the frame signals
 * a search, the query runs on a new thread and fills the table model. The result is then finished
 * on the event thread, which selects the first row, enables the button and notifies listeners.
 * Selection events from the table are deferred through SwingUtilities.invokeLater to runnables
 * that copy the selected row into the frame and re-fire the same event names to this panel's own
 * listeners. After the constructor, initValues must run before any search, initTexts sets the
 * labels, and initListeners wires everything, casting the parent to PeOrderFrame.
 */
package se.obteza.humlan.periodica.order;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.pe.PeTitle;
import se.obteza.humlan.database.pe.PeTitleSearchCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.util.OrderedTable;

public class PeOrderHitListPnl extends JPanel
{

    private static final long serialVersionUID = 1L;

    static Logger logger = Logger.getLogger(PeOrderHitListPnl.class);

    /**
     * Owning frame; listener wiring, the search runnables and setListValues all cast it to
     * PeOrderFrame, so it must be that type by the time initListeners runs.
     */
    BookitJFrame parent = null;

    /**
     * Ids last copied from the selected row by setListValues and pushed to the frame in the same
     * call.
     */
    private Integer peTitleIdInt = null;
    private Integer catalogueIdInt = null;
    private Integer supplierIdInt = null;

    JPanel mainPnl = new JPanel();
    JPanel buttonPnl = new JPanel();
    JPanel buttonFillLPnl = new JPanel();
    JPanel buttonFillRPnl = new JPanel();
    JPanel buttonFillExtraPnl = new JPanel();
    JButton showBtn = new DefaultActionButton();
    JPanel mainFillLPnl = new JPanel();
    JPanel mainFillRPnl = new JPanel();
    JScrollPane hitListScrollPane = new JScrollPane();
    PeOrderHitListJTable hitListTable = null;

    PeTitle peTitle = null;
    
    /**
     * Message text from initTexts under key "txt_wrong_inp"; shown in a dialog when a search
     * throws NumberFormatException.
     */
    String wrongInput;

    /**
     * Set from the EXTERNAL_SEARCH event and passed as the second search argument by
     * doExternalSearch; doSearch passes null instead.
     */
    private Integer externalCatalogueId = null;

    /**
     * Panel-level listeners, kept apart from the table's list listeners; the overridden add/remove
     * methods below fill this list, and only events sent through firePropertyChange(String,
     * String, String) reach it.
     */
    private List<PropertyChangeListener> listeners = new LinkedList<PropertyChangeListener>();

    /**
     * Event names this panel fires; the table-selection events are re-fired under the table's own
     * names instead.
     */
    static final String PROPERTY_SHOW_BTN = "PROPERTY_SHOW_BTN";
    static final String PROPERTY_SEARCH_DONE_AND_HITLIST_FILLED = "PROPERTY_SEARCH_DONE_AND_HITLIST_FILLED";
    static final String PROPERTY_SEARCH_DONE_AND_EXCEPTION = "PROPERTY_SEARCH_DONE_AND_EXCEPTION";
    static final String PROPERTY_HITLIST_EMPTY = "PROPERTY_HITLIST_EMPTY";
    static final String PROPERTY_EXTERNAL_SEARCH_DONE_AND_NO_HITS = "PROPERTY_EXTERNAL_SEARCH_DONE_AND_NO_HITS";

    /**
     * The table must exist before jbInit, which places it in the scroll pane; any layout failure
     * is logged and rethrown with its message as BTJCreateFrameException. The show button starts
     * disabled until a search fills the list.
     */
    public PeOrderHitListPnl(BookitJFrame parent) throws BTJCreateFrameException
    {
        this.parent = parent;
        hitListTable = new PeOrderHitListJTable();
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            logger.warn(ex, ex);
            throw new BTJCreateFrameException(ex.getMessage());
        }
        showBtn.setEnabled(false);
    }

    public void setExternalCatalogueId(Integer externalCatalogueId)
    {
        this.externalCatalogueId = externalCatalogueId;
    }

    public Integer getExternalCatalogueId()
    {
        return externalCatalogueId;
    }

    /**
     * This method is called from the constructor.
     *
     * @exception Exception
     */
    void jbInit() throws Exception
    {
        // Hit list in the centre, a 30-pixel button row at the bottom, both inside a 750 by 450
        // panel.
        this.setLayout(new BorderLayout());
        this.setMinimumSize(new Dimension(750, 450));
        this.setPreferredSize(new Dimension(750, 450));
        this.add(mainPnl, BorderLayout.CENTER);
        this.add(buttonPnl, BorderLayout.SOUTH);

        buttonPnl.setLayout(new GridBagLayout());
        buttonPnl.setPreferredSize(new Dimension(750, 30));
        buttonFillLPnl.setMaximumSize(new Dimension(4, 4));
        buttonFillLPnl.setMinimumSize(new Dimension(4, 4));
        buttonFillLPnl.setPreferredSize(new Dimension(4, 4));
        buttonFillRPnl.setMaximumSize(new Dimension(4, 4));
        buttonFillRPnl.setMinimumSize(new Dimension(4, 4));
        buttonFillRPnl.setPreferredSize(new Dimension(4, 4));
        showBtn.setMaximumSize(new Dimension(80, 22));
        showBtn.setMinimumSize(new Dimension(80, 22));
        showBtn.setPreferredSize(new Dimension(80, 22));
        // Filler panels of 4 by 4 pixels sit at opposite grid corners, (0,0) and (3,2), so the
        // button row gets small margins. The cell at (1,1) has weightx 1.0 and takes all spare
        // width, which pushes showBtn at (2,1) to the right edge.
        buttonPnl.add(buttonFillLPnl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(buttonFillRPnl, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(buttonFillExtraPnl, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(showBtn, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        mainPnl.setLayout(new GridBagLayout());
        mainPnl.setPreferredSize(new Dimension(750, 420));
        mainFillLPnl.setMaximumSize(new Dimension(4, 4));
        mainFillLPnl.setMinimumSize(new Dimension(4, 4));
        mainFillLPnl.setPreferredSize(new Dimension(4, 4));
        mainFillRPnl.setMaximumSize(new Dimension(4, 4));
        mainFillRPnl.setMinimumSize(new Dimension(4, 4));
        mainFillRPnl.setPreferredSize(new Dimension(4, 4));
        mainPnl.add(mainFillLPnl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        mainPnl.add(mainFillRPnl, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The scroll pane is the only weighted cell, with both weights 1.0 and BOTH fill, so it
        // takes all space between the 4-pixel corner fillers.
        mainPnl.add(hitListScrollPane, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        hitListScrollPane.getViewport().add(hitListTable, null);
        // Matching the viewport to the table background keeps the empty area below the last row
        // the same colour as the rows.
        hitListScrollPane.getViewport().setBackground(hitListTable.getBackground());
    }

    /**
     * Init listeners.
     */
    void initListeners()
    {
        // The frame sends tab events (PROPERTY_HITLIST_TAB, EXTERNAL_SEARCH) here. The table sends
        // its selection and Enter events to HitListPropertyListener.
        parent.addPropertyChangeListener(new TabPropertyListener());
        addListPropertyChangeListener(new HitListPropertyListener());
        ((PeOrderFrame) parent).addSearchPropertyListener(new SearchPropertyListener());
        ((PeOrderFrame) parent).addButtonPropertyListener(new ButtonPropertyListener());
        ((PeOrderFrame) parent).addTitlePropertyListener(new TitleInfoPropertyListener());
        showBtn.addActionListener(new ShowBtnActionListener());
        addComponentListener(new TabVisibleListener());
    }

    void initValues()
    {
        // Both search runnables call peTitle, so this must run before any search, once the frame's
        // database connection exists.
        peTitle = new PeTitle(parent.dbConn);
    }

    void initTexts(Map<String, String> pMap)
    {
        // Keys read from the map are "btn_show" and "txt_wrong_inp"; the table reads its own keys
        // from the same map.
        showBtn.setText(pMap.get("btn_show"));
        wrongInput = pMap.get("txt_wrong_inp");
        hitListTable.initTexts(pMap);
    }

    /**
     * Delegates to the table, so listeners added here get the table's PROPERTY_HITLIST_* events
     * directly rather than this panel's re-fired ones.
     */
    public void addListPropertyChangeListener(PropertyChangeListener listener)
    {
        hitListTable.addListPropertyChangeListener(listener);
    }

    public void removeListPropertyChangeListener(PropertyChangeListener listener)
    {
        hitListTable.removeListPropertyChangeListener(listener);
    }

    void firePropertyChange(String property, String oldValue, String newValue)
    {
        // Old and new values are both "" for every event here, and dispatch below does no equality
        // check, so such events still reach every listener.
        dispatchPropertyChanged(new PropertyChangeEvent(this, property, oldValue, newValue));
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        listeners.remove(listener);
    }

    private void dispatchPropertyChanged(PropertyChangeEvent event)
    {
        // Iterates over a copy, so a listener that adds or removes listeners while handling an
        // event does not disturb the LinkedList iteration.
        Iterator<PropertyChangeListener> iterator = new LinkedList<PropertyChangeListener>(listeners).iterator();
        while(iterator.hasNext())
        {
            PropertyChangeListener listener = iterator.next();
            listener.propertyChange(event);
        }
    }

    /**
     * Maps each table event name to its runnable and queues it with invokeLater, so the handling
     * runs on the event thread after the table finishes its current event. Unknown names are
     * ignored.
     */
    private class HitListPropertyListener implements PropertyChangeListener
    {

        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            String propertyName = evt.getPropertyName();
            if(propertyName.equals("PROPERTY_HITLIST_ENTER"))
            {
                SwingUtilities.invokeLater(doEnterPressed);
            }
            else if(propertyName.equals("PROPERTY_HITLIST_SELECTION_EMPTY"))
            {
                SwingUtilities.invokeLater(doListEmpty);
            }
            else if(propertyName.equals("PROPERTY_HITLIST_SELECTION"))
            {
                SwingUtilities.invokeLater(doListFilledSelection);
            }
            else if(propertyName.equals("PROPERTY_HITLIST_SELECTION_FIRST"))
            {
                SwingUtilities.invokeLater(doListFilledFirst);
            }
            else if(propertyName.equals("PROPERTY_HITLIST_SELECTION_FIRST_AND_ONLY"))
            {
                SwingUtilities.invokeLater(doListFilledFirstAndOnly);
            }
            else if(propertyName.equals("PROPERTY_HITLIST_SELECTION_LAST"))
            {
                SwingUtilities.invokeLater(doListFilledLast);
            }
        }
    }

    private class TabPropertyListener implements PropertyChangeListener
    {

        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            String propertyName = evt.getPropertyName();
            if(propertyName.equals("PROPERTY_HITLIST_TAB"))
            {
                // When the hit-list tab is chosen, the default button is moved to showBtn. If rows
                // exist but none is selected, row 0 is selected first, so the show action has a
                // row to work on.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run()
                    {
                        parent.removeDefaultBtn();
                        if(hitListTable.getRowCount() > 0 && hitListTable.getSelectedRow() < 0)
                        {
                            hitListTable.setRowSelectionInterval(0, 0);
                        }
                        parent.setDefaultBtn(showBtn);
                    }
                });

            }
            else if(propertyName.equals("EXTERNAL_SEARCH"))
            {
                // The new value must be a String holding a decimal integer, e.g. "42" becomes 42.
                // It is parsed on the calling thread before the search thread starts, so a
                // NumberFormatException here is not caught by doExternalSearch.
                setExternalCatalogueId(new Integer((String) evt.getNewValue()));
                new Thread(doExternalSearch).start();
            }
        }
    }

    private class ShowBtnActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            // The show button only announces itself; panel-level listeners decide what showing
            // means.
            firePropertyChange(PROPERTY_SHOW_BTN, "", "");
        }
    }

    private class SearchPropertyListener implements PropertyChangeListener
    {

        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            String propertyName = evt.getPropertyName();
            if(propertyName.equals("PROPERTY_SEARCH_BTN"))
            {
                // Each search button event starts a new thread running doSearch, so the database
                // query does not block the event thread.
                new Thread(doSearch).start();
            }

        }
    }

    /**
     * Moves the selection one row from the current one, e.g. selected row 3 becomes 4 on next or 2
     * on previous.
     */
    private class ButtonPropertyListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            String propertyName = evt.getPropertyName();
            if(propertyName.equals("PROPERTY_NEXT_BTN"))
            {
                int row = hitListTable.getSelectedRow();
                hitListTable.setRowSelectionInterval(row + 1, row + 1);
            }
            else if(propertyName.equals("PROPERTY_PREV_BTN"))
            {
                int row = hitListTable.getSelectedRow();
                hitListTable.setRowSelectionInterval(row - 1, row - 1);
            }
        }
    }

    private class TitleInfoPropertyListener implements PropertyChangeListener
    {

        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            String propertyName = evt.getPropertyName();
            if(propertyName.equals("PROPERTY_REM_TITLE_BTN"))
            {
                // Count is read after the removal. With 5 rows, removing row 2 leaves 4 > 2, so
                // row 2 (the former row 3) is selected. Removing row 4 leaves 4, which is not > 4,
                // so row 3 is selected. Removing the only row leaves 0, which fires
                // PROPERTY_HITLIST_EMPTY.
                int row = hitListTable.getSelectedRow();
                hitListTable.removeRowAt(row);
                int rows = hitListTable.getRowCount();
                ((PeOrderHitListJTable.TableModel) hitListTable.getModel()).update();
                if(rows > row)
                {
                    hitListTable.setRowSelectionInterval(row, row);
                }
                else if(rows == 0)
                {
                    firePropertyChange(PROPERTY_HITLIST_EMPTY, "", "");
                }
                else
                {
                    hitListTable.setRowSelectionInterval(row - 1, row - 1);
                }
            }
            else if(propertyName.equals("PROPERTY_CHANGE_CATALOG_ID_BTN"))
            {
                int row = hitListTable.getSelectedRow();
                // Column 10 of the model holds the row's PeTitleSearchCon; the frame's current
                // catalogue id is written into that object in place.
                PeTitleSearchCon peTitleSearchCon = (PeTitleSearchCon) hitListTable.getModel()
                        .getValueAt(row, 10);

                peTitleSearchCon.setCatalogeId(((PeOrderFrame) parent)
                        .getCatalogueId());

            }
        }
    }

    private class TabVisibleListener extends ComponentAdapter
    {
        @Override
        public void componentShown(ComponentEvent e)
        {   
            // Focus goes to the table each time the panel is shown, so keyboard row navigation
            // works at once.
            hitListTable.requestFocusInWindow();
        }
    }
    
    /**
     * Runs on its own thread: it clears the model, searches with the frame's query and no external
     * catalogue id, fills the model, then queues doFinishedSearch on the event thread. On
     * NumberFormatException or SQLException it clears the frame's three ids, disables the button,
     * fires PROPERTY_SEARCH_DONE_AND_EXCEPTION and shows a dialog. Any other exception only clears
     * the ids, disables the button and logs, firing no event.
     */
    final Runnable doSearch = new Runnable() {
        @Override
        public void run()
        {
            ((PeOrderHitListJTable.TableModel) hitListTable.getModel()).setValues(null);
            
            try
            {
                // We don't search in external_catalogue_id on periodica_title.
                OrderedTable<Integer, PeTitleSearchCon> hitList = peTitle.search(((PeOrderFrame) parent)
                        .getSearchQuery(), null);
                ((PeOrderHitListJTable.TableModel) hitListTable.getModel()).setValues(hitList);
                SwingUtilities.invokeLater(doFinishedSearch);
            }
            catch(NumberFormatException e)
            {
                ((PeOrderFrame) parent).setCatalogueId(null);
                ((PeOrderFrame) parent).setPeTitleId(null);
                ((PeOrderFrame) parent).setSupplierId(null);
                showBtn.setEnabled(false);
                firePropertyChange(PROPERTY_SEARCH_DONE_AND_EXCEPTION, "", "");
                parent.displayInfoDlg(wrongInput);
            }
            catch(SQLException sE)
            {
            	((PeOrderFrame) parent).setCatalogueId(null);
                ((PeOrderFrame) parent).setPeTitleId(null);
                ((PeOrderFrame) parent).setSupplierId(null);
                showBtn.setEnabled(false);
                firePropertyChange(PROPERTY_SEARCH_DONE_AND_EXCEPTION, "", "");
                logger.debug(sE, sE);
                parent.displayExceptionDlg(sE);
            }
            catch(Exception e)
            {
                ((PeOrderFrame) parent).setCatalogueId(null);
                ((PeOrderFrame) parent).setPeTitleId(null);
                ((PeOrderFrame) parent).setSupplierId(null);
                showBtn.setEnabled(false);
                logger.debug(e, e);
            }
        }
    };

    /**
     * Same flow as doSearch but filtered by externalCatalogueId. A null or empty result leaves the
     * cleared table as it is and skips doFinishedSearch, so the show button keeps its current
     * state. The frame keeps the external catalogue id with no title or supplier, and
     * PROPERTY_EXTERNAL_SEARCH_DONE_AND_NO_HITS is fired.
     */
    final Runnable doExternalSearch = new Runnable() {
        @Override
        public void run()
        {

            // clear table.
            ((PeOrderHitListJTable.TableModel) hitListTable.getModel()).setValues(null);
            try
            {
                OrderedTable<Integer, PeTitleSearchCon> hitList = peTitle.search(((PeOrderFrame) parent)
                        .getSearchQuery(), getExternalCatalogueId());
                if(hitList != null && hitList.size() > 0)
                {
                    ((PeOrderHitListJTable.TableModel) hitListTable.getModel()).setValues(hitList);
                    SwingUtilities.invokeLater(doFinishedSearch);
                }
                else
                {
                    // No hits when we search in external catalog.
                    ((PeOrderFrame) parent).setPeTitleId(null);
                    ((PeOrderFrame) parent).setSupplierId(null);
                    ((PeOrderFrame) parent).setCatalogueId(getExternalCatalogueId());
                    firePropertyChange(PROPERTY_EXTERNAL_SEARCH_DONE_AND_NO_HITS, "", "");
                }
            }
            catch(NumberFormatException e)
            {
                ((PeOrderFrame) parent).setCatalogueId(null);
                ((PeOrderFrame) parent).setPeTitleId(null);
                ((PeOrderFrame) parent).setSupplierId(null);
                showBtn.setEnabled(false);
                firePropertyChange(PROPERTY_SEARCH_DONE_AND_EXCEPTION, "", "");
                parent.displayInfoDlg(wrongInput);
            }
            catch(SQLException sE)
            {
                ((PeOrderFrame) parent).setCatalogueId(null);
                ((PeOrderFrame) parent).setPeTitleId(null);
                ((PeOrderFrame) parent).setSupplierId(null);
                showBtn.setEnabled(false);
                firePropertyChange(PROPERTY_SEARCH_DONE_AND_EXCEPTION, "", "");
                logger.debug(sE, sE);
                parent.displayExceptionDlg(sE);
            }
            catch(Exception e)
            {
                ((PeOrderFrame) parent).setCatalogueId(null);
                ((PeOrderFrame) parent).setPeTitleId(null);
                ((PeOrderFrame) parent).setSupplierId(null);
                showBtn.setEnabled(false);
                logger.debug(e, e);
            }
        }
    };

    /**
     * Runs on the event thread after a search fills the model. With rows, it selects row 0,
     * enables the button and fires PROPERTY_SEARCH_DONE_AND_HITLIST_FILLED. With none, it disables
     * the button and fires PROPERTY_HITLIST_EMPTY.
     */
    final Runnable doFinishedSearch = new Runnable() {
        @Override
        public void run()
        {
            if(hitListTable.getRowCount() > 0)
            {
                hitListTable.setRowSelectionInterval(0, 0);
                showBtn.setEnabled(true);
                firePropertyChange(PROPERTY_SEARCH_DONE_AND_HITLIST_FILLED, "", "");
                // Setting the default button is queued again, so it runs after the events fired
                // above have been handled.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run()
                    {
                        parent.setDefaultBtn(showBtn);
                    }
                });

            }
            else
            {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run()
                    {
                        showBtn.setEnabled(false);
                    }
                });
                firePropertyChange(PROPERTY_HITLIST_EMPTY, "", "");
            }
        }
    };

    final Runnable doEnterPressed = new Runnable() {
        @Override
        public void run()
        {
            // doClick fires the button's action listeners as a real click would, so Enter in the
            // table acts like pressing show.
            showBtn.doClick();
        }
    };

    /**
     * Clears every id and the title text in the frame, then re-fires the table's empty-selection
     * event under the same name. Disabling the button is queued separately on the event thread.
     */
    final Runnable doListEmpty = new Runnable() {
        @Override
        public void run()
        {   
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run()
                {
                    showBtn.setEnabled(false);                       
                }
            });
            ((PeOrderFrame) parent).setCatalogueId(null);
            ((PeOrderFrame) parent).setPeTitleId(null);
            ((PeOrderFrame) parent).setSupplierId(null);
            ((PeOrderFrame) parent).setTitleInformation("");
            firePropertyChange("PROPERTY_HITLIST_SELECTION_EMPTY", "", "");
        }
    };

    /**
     * The four selection runnables differ only in the event name they re-fire. Each copies the
     * selected row into the frame first, so panel listeners see the frame already updated.
     */
    final Runnable doListFilledSelection = new Runnable() {
        @Override
        public void run()
        {
            setListValues();
            firePropertyChange("PROPERTY_HITLIST_SELECTION", "", "");
        }
    };

    final Runnable doListFilledFirst = new Runnable() {
        @Override
        public void run()
        {
            setListValues();
            firePropertyChange("PROPERTY_HITLIST_SELECTION_FIRST", "", "");
        }
    };

    final Runnable doListFilledFirstAndOnly = new Runnable() {
        @Override
        public void run()
        {
            setListValues();
            firePropertyChange("PROPERTY_HITLIST_SELECTION_FIRST_AND_ONLY", "", "");
        }
    };

    final Runnable doListFilledLast = new Runnable() {
        @Override
        public void run()
        {
            setListValues();
            firePropertyChange("PROPERTY_HITLIST_SELECTION_LAST", "", "");
        }
    };

    /**
     * Reads the selected row by model column: 0 title text, 7 title id, 8 supplier id, 9 catalogue
     * id. It expects a selected row, since getSelectedRow returns -1 when there is none.
     */
    void setListValues()
    {

        int row = hitListTable.getSelectedRow();
        peTitleIdInt = (Integer) hitListTable.getModel().getValueAt(row, 7);
        catalogueIdInt = (Integer) hitListTable.getModel().getValueAt(row, 9);
        supplierIdInt = (Integer) hitListTable.getModel().getValueAt(row, 8);
        ((PeOrderFrame) parent).setTitleInformation((String) hitListTable.getModel().getValueAt(row, 0));
        ((PeOrderFrame) parent).setCatalogueId(catalogueIdInt);
        ((PeOrderFrame) parent).setPeTitleId(peTitleIdInt);
        ((PeOrderFrame) parent).setSupplierId(supplierIdInt);
    }

} // End public class PeOrderHitListPnl extends JPanel
