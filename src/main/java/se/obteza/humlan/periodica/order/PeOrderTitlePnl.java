/*
 * Lays out the three order sub-panels in nested split panes: title info on the left, and period
 * info above delivery info on the right. It also relays their events. The caller builds it, then
 * calls initListeners, initTexts and initValues. The frame's title-tab event loads title info by
 * title id or catalogue id, then loads periods. Choosing a period reloads deliveries, and losing
 * the period clears the frame's period state first. print sends the three panels to paper in order
 * across pages, with flags that keep track of progress between calls.
 */
package se.obteza.humlan.periodica.order;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.services.EndOfPageException;

/**
 * This class consists of the Title panel within order module.
 */

public class PeOrderTitlePnl extends JPanel {

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(PeOrderTitlePnl.class);

    // Instance fields

    PeOrderFrame parent = null;

    JSplitPane mainSplitPnl = new JSplitPane();

    JSplitPane secondSplitPnl = new JSplitPane();

    PeOrderTitleInfoPnl peOrderTitleInfoPnl;

    PeOrderPeriodPnl peOrderPeriodPnl;

    PeOrderDeliveryPnl peOrderDeliveryPnl;

    /**
     * Copied from the frame when the title-tab event arrives, and read later by the deferred
     * loading task.
     */
    Integer peTitleId;

    Integer catalogueId;

    /**
     * These flags keep the print position between calls for successive pages, and page 0 resets
     * them.
     */
    private boolean periodPnlPrinted;

    private boolean deliveryPnlPrinted;

    // Constructors

    /**
     * Creates a <code>PeOrderTitlePnl</code>.
     * 
     * @throws BTJCreateFrameException
     */
    public PeOrderTitlePnl(PeOrderFrame parent) throws BTJCreateFrameException {
        // Each sub-panel receives the frame, not this panel, so they share the frame's state
        // directly.
        this.parent = parent;

        // Create panels
        peOrderTitleInfoPnl = new PeOrderTitleInfoPnl(parent);
        peOrderPeriodPnl = new PeOrderPeriodPnl(parent);
        peOrderDeliveryPnl = new PeOrderDeliveryPnl(parent);

        // Any layout failure is logged with its stack trace and rethrown as
        // BTJCreateFrameException, which carries only the message.
        try {
            jbInit();
        }
        catch (Exception ex) {
            logger.warn(ex, ex);
            throw new BTJCreateFrameException(ex.getMessage());
        }
    }

    /**
     * Creates panel content.
     * 
     * @throws Exception
     */
    void jbInit() throws Exception {

        // Set layout manager
        setLayout(new BorderLayout());

        // Set minimum and preferred size
        setMinimumSize(new Dimension(750, 450));
        // At the 750-pixel preferred width, a divider at 522 with an 8-pixel divider leaves 750 -
        // 522 - 8 = 220 pixels for the period and delivery column.
        setPreferredSize(new Dimension(750, 450));

        // Set up main split pane
        mainSplitPnl.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        mainSplitPnl.setDividerSize(8);
        mainSplitPnl.setOneTouchExpandable(true);
        mainSplitPnl.setContinuousLayout(true);
        // A resize weight of 1 gives all extra width to the left title panel. The vertical pane
        // keeps the default of 0, so extra height goes to the bottom delivery panel.
        mainSplitPnl.setResizeWeight(1);
        mainSplitPnl.setBorder(null);

        // Set up second split pane
        secondSplitPnl.setOrientation(JSplitPane.VERTICAL_SPLIT);
        secondSplitPnl.setDividerSize(8);
        secondSplitPnl.setOneTouchExpandable(true);
        secondSplitPnl.setContinuousLayout(true);
        secondSplitPnl.setBorder(null);

        // Add split panes
        add(mainSplitPnl, BorderLayout.CENTER);

        // Set divider location of main split pane
        mainSplitPnl.setDividerLocation(522);

        // Add sub panels to main split pane
        mainSplitPnl.add(peOrderTitleInfoPnl, JSplitPane.LEFT);
        // The LEFT/RIGHT and TOP/BOTTOM constraints make JSplitPane.add set the matching side
        // instead of appending a child.
        mainSplitPnl.add(secondSplitPnl, JSplitPane.RIGHT);

        // Add sub panels to second split pane
        secondSplitPnl.add(peOrderPeriodPnl, JSplitPane.TOP);
        secondSplitPnl.add(peOrderDeliveryPnl, JSplitPane.BOTTOM);

    }

    /**
     * Handles listeners for the <code>PeOrderTitlePnl</code>.
     */
    void initListeners() {
        // The sub-panels wire up their own listeners before this panel listens to them and to the
        // frame.
        peOrderTitleInfoPnl.initListeners();
        peOrderPeriodPnl.initListeners();
        peOrderDeliveryPnl.initListeners();

        parent.addPropertyChangeListener(new TabPropertyListener());
        peOrderTitleInfoPnl.addPropertyChangeListener(new TitleInfoPropertyListener());
        peOrderPeriodPnl.addPropertyChangeListener(new PeriodInfoPropertyListener());
        peOrderDeliveryPnl.addPropertyChangeListener(new DeliveryInfoPropertyListener());
        parent.addButtonPropertyListener(new ButtonPropertyListener());
    }

    void initValues() {
        peOrderTitleInfoPnl.initValues();
        peOrderPeriodPnl.initValues();
        peOrderDeliveryPnl.initValues();
    }

    /**
     * Listeners added here go to all three sub-panels instead of to this panel, so a caller hears
     * each sub-panel's events. Remove them through removePropertyChangeListener, which mirrors
     * this.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        peOrderTitleInfoPnl.addPropertyChangeListener(listener);
        peOrderPeriodPnl.addPropertyChangeListener(listener);
        peOrderDeliveryPnl.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        peOrderTitleInfoPnl.removePropertyChangeListener(listener);
        peOrderPeriodPnl.removePropertyChangeListener(listener);
        peOrderDeliveryPnl.removePropertyChangeListener(listener);
    }

    /**
     * Sets captions according to the selected language.
     * @param map
     *            A Map containing captions in the selected language.
     */
    void initTexts(Map<String, String> map) {
        peOrderTitleInfoPnl.initTexts(map);
        peOrderPeriodPnl.initTexts(map);
        peOrderDeliveryPnl.initTexts(map);
    }

    private class TabPropertyListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();

            // The ids are read when the event arrives, but loading waits until invokeLater runs it
            // after the current event finishes. A title id takes priority; without one the title
            // is looked up by catalogue id. Periods are then loaded in the same task, after the
            // title.
            if (propertyName.equals("PROPERTY_TITLE_TAB")) {
                peTitleId = parent.getPeTitleId();
                catalogueId = parent.getCatalogueId();
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        if (peTitleId != null) {
                            peOrderTitleInfoPnl.getPeriodicaInfo();
                        }
                        else {
                            peOrderTitleInfoPnl.getPeriodicaInfoByCatalogueId();
                        }
                        peOrderPeriodPnl.getPeriodInfo();
                    }
                });
            }
        }
    }

    private class ButtonPropertyListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();

            if (propertyName.equals("PROPERTY_SAVE_BTN")) {
            }
        }
    }

    private class TitleInfoPropertyListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();

            // Adding a title reloads both the periods and the deliveries.
            if (propertyName.equals("PROPERTY_ADD_TITLE_BTN")) {
                peOrderPeriodPnl.getPeriodInfo();
                peOrderDeliveryPnl.getDeliveryInfo();
            }
        }
    }

    private class PeriodInfoPropertyListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();

            // A new period selection reloads deliveries.
            if (propertyName.equals("PROPERTY_PERIOD_LIST_SELECTION")) {
                peOrderDeliveryPnl.getDeliveryInfo();
            }
            else if (propertyName.equals("PROPERTY_PERIOD_LIST_SELECTION_EMPTY")
                    || propertyName.equals("PROPERTY_PERIOD_LIST_EMPTY")
                    || propertyName.equals("PROPERTY_PERIOD_LIST_EXCEPTION")) {
                // Year, period id and period info are cleared on the frame before the delivery
                // reload, so the delivery panel finds no period.
                parent.setYearForDeliveryPlan(null);
                parent.setPeriodId(null);
                parent.setPeriodInfo(null);
                peOrderDeliveryPnl.getDeliveryInfo();
            }
        }
    }

    private class DeliveryInfoPropertyListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();

            if (propertyName.equals("PROPERTY_ADD_RULE_BTN")) {
            }
            else if (propertyName.equals("PROPERTY_MOD_RULE_BTN")) {
            }
            else if (propertyName.equals("PROPERTY_REM_RULE_BTN")) {
            }
        }
    }

    /**
     * Sums the three panels' rows plus 2, the same number as the parent.newLine calls print makes
     * between sections.
     */
    int getNrOfRows() {
        return peOrderTitleInfoPnl.getNrOfRows() + peOrderPeriodPnl.getNrOfRows() + peOrderDeliveryPnl.getNrOfRows()
                + 2;
    }

    /**
     * Follows Printable's rule: it returns PAGE_EXISTS while content remains. An
     * EndOfPageException from a sub-panel ends the current page, and that panel's print is called
     * again for the next pageIndex. For example, if delivery overflows page 0, page 1 skips title
     * and period and prints delivery again. The call after that gets NO_SUCH_PAGE.
     */
    int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {

        // Only page 0 resets the flags and prints the title, so a new print job starts over. No
        // end-of-page exception from the title panel is caught here.
        if (pageIndex == 0) {
            this.periodPnlPrinted = false;
            this.deliveryPnlPrinted = false;
            this.peOrderTitleInfoPnl.print(graphics, pageFormat, pageIndex);
            parent.newLine();
        }

        // peOrderPeriodPnl
        if (!this.periodPnlPrinted) {
            try {
                this.peOrderPeriodPnl.print(graphics, pageFormat);
            }
            catch (EndOfPageException eop) {
                return Printable.PAGE_EXISTS;
            }
            parent.newLine();
            this.periodPnlPrinted = true;
        }

        // peOrderDeliveryPnl
        if (!this.deliveryPnlPrinted) {
            try {
                this.peOrderDeliveryPnl.print(graphics, pageFormat);
            }
            catch (EndOfPageException eop) {
                return Printable.PAGE_EXISTS;
            }
            this.deliveryPnlPrinted = true;
            // PAGE_EXISTS is returned after delivery finishes so the page holding its last part
            // gets printed. The next call finds both flags set and ends the job.
            return Printable.PAGE_EXISTS;
        }
        return Printable.NO_SUCH_PAGE;
    }

}
