/*
 * Shows the arrivals of one subscription and period in a table, with a year combo box, a refresh
 * button and a detail button below it. The parent frame supplies the database connection, the
 * subscription and period ids and the period table; getArrivalInfo queries PeTitle, fills the
 * table model and then, on the event queue, reattaches the year listener and selects the first
 * row. Table events and the panel's own state changes are sent as named property events to
 * listeners registered on this panel. The detail button opens an arrival dialog, which reports
 * back through dlgCallback; confirming there deletes the arrival and reloads the list. initValues
 * must run before getArrivalInfo or the detail button, because it creates peTitle.
 */
package se.obteza.humlan.periodica.order;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.pe.PeArrCon;
import se.obteza.humlan.database.pe.PeArrInfoCon;
import se.obteza.humlan.database.pe.PePeriodCon;
import se.obteza.humlan.database.pe.PeTitle;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.util.OrderedTable;

public class PeOrderArrivalPnl extends JPanel
{
    private static final long serialVersionUID = 1L;

    static Logger logger = Logger.getLogger(PeOrderArrivalPnl.class);

    /**
     * Owning frame; it supplies ids, the period table, restriction flags, error dialogs and the
     * printing helpers.
     */
    PeOrderFrame parent = null;

    JPanel mainPnl = new JPanel();
    JPanel buttonPnl = new JPanel();
    JPanel fillMainLPnl = new JPanel();
    JPanel fillMainRPnl = new JPanel();
    JScrollPane arrivalScrollPane = new JScrollPane();
    JPanel fillButtonLPnl = new JPanel();
    JPanel fillButtonRPnl = new JPanel();
    JPanel fillButtonExtraPnl = new JPanel();
    JButton detailBtn = new DefaultActionButton();
    JButton updateBtn = new DefaultActionButton();
    /**
     * Index 0 is always the no-choice placeholder, so item i stands for position i - 1 of
     * periodTab.
     */
    JComboBox<String> yearCBox = new JComboBox<String>();
    PeOrderArrivalListJTable arrivalListTable = null;

    /**
     * One instance is kept so that it can be removed before the box is changed in code and added
     * again afterwards; a new instance would not match on removal.
     */
    YearItemListener yearItemListener = new YearItemListener();

    PeTitle peTitle;

    /**
     * Stays null until updateYearCBox runs; while it is null, getArrivalInfo selects the
     * placeholder.
     */
    private OrderedTable<Integer, PePeriodCon> periodTab = null;

    // Dialog information objects
    PeOrderArrInfoDlg peOrderArrInfoDlg;

    /**
     * These listeners are kept apart from the inherited Component support, because
     * addPropertyChangeListener is overridden without calling super; they receive only events sent
     * through dispatchPropertyChanged.
     */
    private List<PropertyChangeListener> listeners = new LinkedList<PropertyChangeListener>();

    /**
     * Names of the events this panel sends to its listeners; the table's own event names are
     * matched as literal strings below.
     */
    final static String PROPERTY_DETAIL_ARRIVAL_BTN = "PROPERTY_DETAIL_ARRIVAL_BTN";
    final static String PROPERTY_DETAIL_ARRIVAL_CHANGED = "PROPERTY_DETAIL_ARRIVAL_CHANGED";

    final static String PROPERTY_ARRIVAL_LIST_EMPTY = "PROPERTY_ARRIVAL_LIST_EMPTY";
    final static String PROPERTY_ARRIVAL_LIST_FILLED = "PROPERTY_ARRIVAL_LIST_FILLED";
    final static String PROPERTY_ARRIVAL_YEAR_CHANGED = "PROPERTY_ARRIVAL_YEAR_CHANGED";
    final static String PROPERTY_ARRIVAL_LIST_EXCEPTION = "PROPERTY_ARRIVAL_LIST_EXCEPTION";

    String[] headings;

    /**
     * The table is created before jbInit because jbInit places it in the scroll pane's viewport;
     * any failure while building the layout is logged and rethrown as BTJCreateFrameException.
     */
    public PeOrderArrivalPnl(PeOrderFrame parent) throws BTJCreateFrameException
    {
        this.parent = parent;

        arrivalListTable = new PeOrderArrivalListJTable();
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            logger.warn(ex,ex);
            throw new BTJCreateFrameException(ex.getMessage());
        }
        // Detail stays disabled until a row is selected and the user is allowed to change data.
        detailBtn.setEnabled(false);

    }

    /**
     * mainPnl is a 3x3 grid with 4-pixel fillers in two corners and the scroll pane in the middle
     * taking all extra space; the button row has a filler with weight 1.0 after the year box,
     * which pushes the update and detail buttons to the right.
     */
    void jbInit() throws Exception
    {

        this.setLayout(new BorderLayout());
        this.setMinimumSize(new Dimension(338, 250));
        this.setPreferredSize(new Dimension(338, 250));
        this.add(mainPnl, BorderLayout.CENTER);
        this.add(buttonPnl, BorderLayout.SOUTH);
        mainPnl.setLayout(new GridBagLayout());
        fillMainLPnl.setMaximumSize(new Dimension(4, 4));
        fillMainLPnl.setMinimumSize(new Dimension(4, 4));
        fillMainLPnl.setPreferredSize(new Dimension(4, 4));

        fillMainRPnl.setMaximumSize(new Dimension(4, 4));
        fillMainRPnl.setMinimumSize(new Dimension(4, 4));
        fillMainRPnl.setPreferredSize(new Dimension(4, 4));

        mainPnl.add(fillMainLPnl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        mainPnl.add(fillMainRPnl, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        mainPnl.add(arrivalScrollPane, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        arrivalScrollPane.getViewport().add(arrivalListTable, null);
        // Giving the viewport the table's background makes the empty area below the last row match
        // the rows.
        arrivalScrollPane.getViewport().setBackground(arrivalListTable.getBackground());
        buttonPnl.setLayout(new GridBagLayout());

        yearCBox.setMaximumSize(new Dimension(130, 22));
        yearCBox.setMinimumSize(new Dimension(130, 22));
        yearCBox.setPreferredSize(new Dimension(130, 22));

        fillButtonExtraPnl.setMinimumSize(new Dimension(4, 4));
        fillButtonExtraPnl.setPreferredSize(new Dimension(4, 4));

        fillButtonRPnl.setMaximumSize(new Dimension(4, 4));
        fillButtonRPnl.setMinimumSize(new Dimension(4, 4));
        fillButtonRPnl.setPreferredSize(new Dimension(4, 4));

        fillButtonLPnl.setMaximumSize(new Dimension(4, 4));
        fillButtonLPnl.setMinimumSize(new Dimension(4, 4));
        fillButtonLPnl.setPreferredSize(new Dimension(4, 4));

        buttonPnl.add(fillButtonLPnl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(fillButtonRPnl, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(yearCBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(fillButtonExtraPnl, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        updateBtn.setIcon(new ImageIcon(getClass().getResource("/images/nav_refresh_blue.png")));
        buttonPnl.add(updateBtn, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        buttonPnl.add(detailBtn, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    }

    /**
     * The cast requires the parent frame to be a BookitJFrame, whose connection PeTitle uses for
     * every query and delete in this panel.
     */
    void initValues()
    {
        peTitle = new PeTitle(((BookitJFrame) this.parent).dbConn);

        // Reserves index 0 for the placeholder before any years exist.
        yearCBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    }

    /**
     * Initiate Listeners on main frame
     */
    void initListeners()
    {
        detailBtn.addActionListener(new DetailArrivalBtnListener());
        updateBtn.addActionListener(new UpdateBtnListener());
        // Events from the table go to ArrivalListPropertyListener, not to this panel's listener
        // list.
        addListPropertyChangeListener(new ArrivalListPropertyListener());

        // Period list events from the parent rebuild the year box.
        parent.addTitlePropertyListener(new YearPropertyListener());
    }

    void initTexts(Map<String, String> texts)
    {
        detailBtn.setText(texts.get("btn_arr_info"));
        // Column headings in display order: name, department, finished date, comment.
        headings = new String[]
                {
                        texts.get("head_name"),
                        texts.get("head_department"),
                        texts.get("head_finished_date"),
                        texts.get("head_comment")
                };

        arrivalListTable.initTexts(texts);
    }

    /**
     * Update info in year combo box.
     * Called from PeOrderFrame with the help of a title property listener.
     */
    void updateYearCBox()
    {
        // Detached so that clearing and refilling the box sends no year change; it is attached
        // again only by doFinished after getArrivalInfo.
        yearCBox.removeItemListener(yearItemListener);

        periodTab = parent.getPePeriodTab();
        yearCBox.removeAllItems();
        yearCBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

        PePeriodCon periodCon = null;
        // Years are added in the table's iteration order; getArrivalInfo relies on item i + 1
        // matching position i returned by indexOf.
        Iterator<PePeriodCon> it = periodTab.getValues();
        while (it.hasNext())
        {
            periodCon = it.next();
            yearCBox.addItem(periodCon.yearInt.toString());
        }
    }

    private void addListPropertyChangeListener(PropertyChangeListener listener)
    {
        arrivalListTable.addListPropertyChangeListener(listener);
    }

    void firePropertyChange(String propertyName, String old, String newStr)
    {
        // Both values are plain strings; most events here send empty strings and only carry the
        // name.
        dispatchPropertyChanged(new PropertyChangeEvent(this, propertyName, old, newStr));
    }


    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        listeners.add(listener);
    }


    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        listeners.remove(listener);

    }

    private void dispatchPropertyChanged(PropertyChangeEvent event)
    {
        // Iterating over a copy lets a listener add or remove listeners during dispatch without a
        // ConcurrentModificationException; listeners are called in registration order on the
        // calling thread.
        Iterator<PropertyChangeListener> iterator = new LinkedList<PropertyChangeListener>(listeners).iterator();
        while (iterator.hasNext())
        {
            PropertyChangeListener listener = iterator.next();
            listener.propertyChange(event);
        }

    }


    /**
     * Translates table events into button state changes, which are deferred with invokeLater so
     * they run after the current event has finished.
     */
    private class ArrivalListPropertyListener implements PropertyChangeListener
    {

        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            String propertyName = evt.getPropertyName();

            if (propertyName.equals("PROPERTY_ARRIVAL_LIST_ENTER"))
            {
                SwingUtilities.invokeLater(doEnterPressed);

            }
            else if (propertyName.equals("PROPERTY_ARRIVAL_LIST_SELECTION_EMPTY"))
            {
                SwingUtilities.invokeLater(doListEmpty);
                // The empty selection is forwarded at once, whereas a filled selection is
                // forwarded only later from doListFilled.
                firePropertyChange("PROPERTY_ARRIVAL_LIST_SELECTION_EMPTY", "", "");

            }
            else if (propertyName.equals("PROPERTY_ARRIVAL_LIST_SELECTION"))
            {
                SwingUtilities.invokeLater(doListFilled);
            }

        }
    }

    final Runnable doEnterPressed = new Runnable()
    {
        @Override
        public void run()
        {
            // doClick on a disabled button does nothing, so Enter opens the detail dialog only
            // when the detail button is enabled.
            detailBtn.doClick();
        }
    };

    final Runnable doListEmpty = new Runnable()
    {
        @Override
        public void run()
        {
            detailBtn.setEnabled(false);

        }
    };

    final Runnable doListFilled = new Runnable()
    {
        @Override
        public void run()
        {
            PeOrderFrame p = parent;
            // Detail is enabled only when neither restriction applies, but the selection event is
            // forwarded in every case.
            if (!p.isModRestricted() && !p.isModUserRestricted())
                detailBtn.setEnabled(true);
            firePropertyChange("PROPERTY_ARRIVAL_LIST_SELECTION", "", "");
        }
    };

    /**
     * Update and display arrival information in the arrival table.
     */
    void getArrivalInfo()
    {
        ((PeOrderArrivalListJTable.TableModel) arrivalListTable.getModel()).setValues(null);
        // Detached so that the programmatic setSelectedIndex below does not send a year change
        // back to the frame.
        yearCBox.removeItemListener(yearItemListener);
        try
        {
            Integer periodId = parent.getPeriodId();
            OrderedTable<Integer, PeArrCon> arrivalTab = peTitle.getAllForSub(parent.getSubscriptionId(), periodId);

            // Example: if periodId is at position 2 of periodTab, index 3 is selected, which is
            // the matching year item.
            if (periodTab == null)
                yearCBox.setSelectedIndex(0);
            else
            {
                int index = periodTab.indexOf(periodId) + 1;
                yearCBox.setSelectedIndex(index);
            }

            ((PeOrderArrivalListJTable.TableModel) arrivalListTable.getModel()).setValues(arrivalTab);
        }
        catch (SQLException sE)
        {
            // On either failure the table stays empty, because the model was cleared before the
            // query.
            detailBtn.setEnabled(false);
            firePropertyChange(PROPERTY_ARRIVAL_LIST_EXCEPTION, "", "");
            logger.debug(sE, sE);
            parent.displayExceptionDlg(sE);
        }
        catch (Exception e)
        {
            detailBtn.setEnabled(false);
            firePropertyChange(PROPERTY_ARRIVAL_LIST_EXCEPTION, "", "");
            logger.debug(e, e);
            parent.displayInfoDlg(e.getMessage());
        }

        // Queued after both success and failure, so the year listener is always reattached.
        SwingUtilities.invokeLater(doFinished);
    }

    /**
     * Runs after pending events, so the model's new rows are counted; selecting row 0 gives the
     * detail button a row to act on.
     */
    final Runnable doFinished = new Runnable()
    {
        @Override
        public void run()
        {
            yearCBox.addItemListener(yearItemListener);

            if (arrivalListTable.getRowCount() > 0)
            {
                arrivalListTable.setRowSelectionInterval(0, 0);
                firePropertyChange(PROPERTY_ARRIVAL_LIST_FILLED, "", "");
            }
            else
            {
                detailBtn.setEnabled(false);
                firePropertyChange(PROPERTY_ARRIVAL_LIST_EMPTY, "", "");
            }
        }
    };

    /**
     * Reads the release id from model column 5 of the selected row and opens the detail dialog for
     * it and the current subscription.
     */
    private class DetailArrivalBtnListener implements ActionListener
    {

        @Override
        public void actionPerformed(ActionEvent e)
        {

            Integer subscriptionId = parent.getSubscriptionId();
            int row = arrivalListTable.getSelectedRow();
            Integer releaseId = (Integer) arrivalListTable.getModel().getValueAt(row, 5);

            // Without a subscription or a release id nothing is queried and no dialog opens.
            if (subscriptionId == null || releaseId == null)
                return;

            try
            {
                PeArrInfoCon peArrInfoCon = peTitle.getArrDetailInfo(releaseId, subscriptionId);
                if (peArrInfoCon != null)
                {
                    peOrderArrInfoDlg = new PeOrderArrInfoDlg(parent, true);
                    // Makes the dialog report OK or Cancel to dlgCallback on this panel.
                    peOrderArrInfoDlg.setHandler(PeOrderArrivalPnl.this);
                    peOrderArrInfoDlg.setDlgInfo(peArrInfoCon, 1);
                    peOrderArrInfoDlg.show();
                    // Sent after show() returns, and only when detail info was found.
                    firePropertyChange(PROPERTY_DETAIL_ARRIVAL_BTN, "", "");
                }
            }
            catch (SQLException sE)
            {
                logger.debug(sE, sE);
                parent.displayExceptionDlg(sE);
            }
            catch (Exception ex)
            {
                logger.debug(ex, ex);
                parent.displayErrorDlg(ex.getMessage());
            }
        }

    }

    /**
     * Reloads the arrival list with the parent's current subscription and period.
     */
    private class UpdateBtnListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            getArrivalInfo();

        }
    }

    /**
     * A selection change produces a DESELECTED and a SELECTED event, and only SELECTED is handled,
     * so one event is sent per change.
     */
    private class YearItemListener implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent event)
        {
            // The placeholder sends empty strings; any other item sends its periodTab position,
            // e.g. index 3 sends "2".
            if (ItemEvent.SELECTED == event.getStateChange())
            {
                int index = yearCBox.getSelectedIndex();
                if (index == 0)
                    firePropertyChange(PROPERTY_ARRIVAL_YEAR_CHANGED, "", "");
                else
                    firePropertyChange(PROPERTY_ARRIVAL_YEAR_CHANGED, index - 1 + "", index - 1 + "");
            }
        }
    }

    /**
     * Dialog callback.
     */
    public void dlgCallback(Object data, int type, Object caller)
    {
        // Callbacks from other callers are ignored.
        if (caller instanceof PeOrderArrInfoDlg)
        {
            // Non-null data is the confirmed arrival to delete; null means the dialog was
            // cancelled.
            if (data != null) // Okey pressed
            {
                PeArrInfoCon peArrInfoCon = (PeArrInfoCon) data;

                peOrderArrInfoDlg.setWaitCursor();
                try
                {
                    // Delete, reload and close run in order; if the delete throws, the list is not
                    // reloaded.
                    peTitle.delArrival(peArrInfoCon);
                    getArrivalInfo();
                    closePeOrderArrInfoDlg();
                }
                catch (SQLException e)
                {
                    // The cursor is reset first so that the error dialog and handleError run with
                    // a normal cursor.
                    peOrderArrInfoDlg.setDefaultCursor();
                    peOrderArrInfoDlg.setErrorCode(e.getErrorCode());
                    parent.displayExceptionDlg(e);
                    peOrderArrInfoDlg.handleError();
                }
                // Both change events are sent whether or not the delete succeeded, and the dialog
                // is then closed; after a successful delete the field is already null, so this
                // call only brings the parent to the front.
                firePropertyChange(PROPERTY_DETAIL_ARRIVAL_CHANGED, "", "");
                firePropertyChange("PROPERTY_CHANGE", "", "");
                closePeOrderArrInfoDlg();
            }
            // Cancel pressed
            else
            {
                closePeOrderArrInfoDlg();
            }
        }
    }


    /**
     * The null check means repeated calls only bring the parent to the front again.
     */
    private void closePeOrderArrInfoDlg()
    {
        if (peOrderArrInfoDlg != null)
        {
            peOrderArrInfoDlg.setVisible(false);
            peOrderArrInfoDlg.setDefaultCursor();
            peOrderArrInfoDlg.close();
            peOrderArrInfoDlg = null;
        }
        parent.toFront();
    }

    private class YearPropertyListener implements PropertyChangeListener
    {

        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            String propertyName = evt.getPropertyName();

            // Both events rebuild the year list; the box stays usable only when periods exist.
            if (propertyName.equals("PROPERTY_PERIOD_LIST_FILLED"))
            {
                updateYearCBox();
                yearCBox.setEnabled(true);
            }
            else if (propertyName.equals("PROPERTY_PERIOD_LIST_EMPTY"))
            {
                updateYearCBox();
                yearCBox.setEnabled(false);
            }
        }
    }

    /**
     * Counts the rows print needs: one for the year if a year is chosen, plus the table rows plus
     * one. Example: a chosen year and 5 arrivals give 7.
     */
    int getNrOfRows()
    {
        int rows = 0;
        if (yearCBox.getSelectedIndex() > 0)
            rows++;
        rows += arrivalListTable.getRowCount() + 1;
        // Resetting the flag here makes the next print pass print the year again, so this must be
        // called before printing starts.
        yearPrinted = false;
        return rows;
    }

    /**
     * Keeps the year line to one print even when print is called again after an
     * EndOfPageException.
     */
    boolean yearPrinted;

    public void print(Graphics graphics, PageFormat pageFormat) throws EndOfPageException
    {
        // Reset font
        graphics.setFont(Print.DEFAULT_FONT);
        // Only a chosen year is printed, never the placeholder.
        if (!yearPrinted && yearCBox.getSelectedIndex() > 0)
        {
            parent.printString(graphics, pageFormat, (String) yearCBox.getSelectedItem(), Print.DEFAULT_FONT, -2, true);
            yearPrinted = true;
        }

        // EndOfPageException from the parent's table printer passes to the caller.
        parent.printCompleteTable(graphics, pageFormat, arrivalListTable, false);
    }

}
