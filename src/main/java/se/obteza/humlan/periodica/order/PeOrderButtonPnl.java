/*
 * Builds the row of navigation and dialog buttons at the bottom of an order frame, and turns their
 * clicks into database actions and property-change events. The constructor lays out the buttons,
 * hands the OK, cancel and save buttons to the parent frame, and starts with navigation hidden and
 * save disabled. Texts and listeners are attached later through initTexts and initListeners.
 * Events from the parent, the hit list and the title and order panels decide through invokeLater
 * which buttons are shown or enabled. The save button's enabled state doubles as the
 * unsaved-changes flag, and clicks on save, OK and cancel start worker threads that cancel or
 * commit on the parent's connection, restore that flag on failure and report the outcome to
 * registered listeners.
 */
package se.obteza.humlan.periodica.order;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.exceptions.BTJCreateFrameException;

/**
 * This panel contains all the buttons in the <code>PeOrderFrame</code>
 *
 */
public class PeOrderButtonPnl extends javax.swing.JPanel
{
    private static final long    serialVersionUID       = 1L;

    static Logger                logger                 = Logger.getLogger(PeOrderButtonPnl.class);
    /**
     * The frame the panel belongs to. Later code casts it to BookitJFrame, and initListeners casts
     * it to PeOrderFrame, so any other frame type throws ClassCastException at those casts.
     */
    Frame                        parent                 = null;

    /**
     * Filler panels for the grid: buttonFillPnl is the one cell with horizontal weight and soaks
     * up spare width, while the 4x4 panels keep small fixed gaps between neighbouring buttons.
     */
    JPanel                       buttonFillPnl          = new JPanel();
    JPanel                       buttonOCFillPnl        = new JPanel();
    JPanel                       buttonLeftFillPnl      = new JPanel();
    JPanel                       buttonFillRightPnl     = new JPanel();
    JPanel                       buttonCSFillBtn        = new JPanel();
    JPanel                       buttonPnl              = new JPanel();
    JPanel                       buttonFillNextOktPnl   = new JPanel();
    JPanel                       buttonFillNextPrevPnl  = new JPanel();
    JButton                      saveBtn                = new JButton();
    JButton                      cancelBtn              = new JButton();
    JButton                      okBtn                  = new JButton();
    JButton                      prevBtn                = new JButton();
    JButton                      nextBtn                = new JButton();

    /**
     * addPropertyChangeListener below overrides the Component method, so listeners land in this
     * list and receive the events dispatched by this class.
     */
    private List<PropertyChangeListener> listeners      = new LinkedList<PropertyChangeListener>();

    // PROPERTIES
    static final String          PROPERTY_NEXT_BTN      = "PROPERTY_NEXT_BTN";
    /**
     * Event names fired to listeners. Every call passes empty strings as old and new values, so
     * only the name carries meaning.
     */
    static final String          PROPERTY_PREV_BTN      = "PROPERTY_PREV_BTN";
    static final String          PROPERTY_OK_BTN        = "PROPERTY_OK_BTN";
    static final String          PROPERTY_CANCEL_BTN    = "PROPERTY_CANCEL_BTN";
    static final String          PROPERTY_SAVE_BTN      = "PROPERTY_SAVE_BTN";

    /**
     * Outcome events of the save and OK-with-save paths; each FAILED variant is fired after the
     * save button has been enabled again.
     */
    static final String          PROPERTY_OK_BTN_AND_SAVE 		= "PROPERTY_OK_BTN_AND_SAVE";
    static final String          PROPERTY_SAVE_BTN_FAILED 		= "PROPERTY_SAVE_BTN_FAILED";
    static final String          PROPERTY_OK_BTN_AND_SAVE_FAILED= "PROPERTY_OK_BTN_AND_SAVE_FAILED";

    /**
     * Incoming event name from the title and order panels; it marks unsaved changes by enabling
     * save.
     */
    static final String          PROPERTY_CHANGE 		= "PROPERTY_CHANGE";

    /**
     * Creates a new <code>PeOrderButtonPnl</code>
     *
     * @param  frame                       the parent frame of the panel
     *
     * @throws BTJCreateFrameException     If the frame initialization fails
     */
    public PeOrderButtonPnl(Frame frame) throws BTJCreateFrameException
    {
        // Stored first because jbInit's callers and the casts below read it.
        parent = frame;

        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            // Any layout failure, such as a missing button image, is logged and rethrown as
            // BTJCreateFrameException carrying only the message text.
            logger.warn(ex, ex);
            throw new BTJCreateFrameException(ex.getMessage());
        }

        // Navigation stays hidden until a title or order tab is shown. Save is turned off because
        // a new JButton starts enabled, and an enabled save button would mean unsaved changes.
        setPrevNextBtnVisible(false);
        setSaveBtn(false);
        ( (BookitJFrame) parent ).setCancelBtn(cancelBtn);
        ( (BookitJFrame) parent ).setCloseBtn(okBtn);
        ( (BookitJFrame) parent ).setSaveBtn(saveBtn);

    }

    /**
     * Build the panel
     *
     */
    void jbInit() throws Exception
    {
        // The panel and its inner grid share a 264x34 preferred size; the grid sits in the south
        // slot so it keeps its own height.
        setMinimumSize(new Dimension(264, 34));
        setPreferredSize(new Dimension(264, 34));
        setLayout(new BorderLayout());

        add(buttonPnl, BorderLayout.SOUTH);

        buttonPnl.setLayout(new GridBagLayout());
        buttonPnl.setPreferredSize(new Dimension(264, 34));
        buttonCSFillBtn.setPreferredSize(new Dimension(4, 4));
        buttonCSFillBtn.setMinimumSize(new Dimension(4, 4));
        buttonCSFillBtn.setMaximumSize(new Dimension(4, 4));
        buttonOCFillPnl.setPreferredSize(new Dimension(4, 4));
        buttonOCFillPnl.setMinimumSize(new Dimension(4, 4));
        buttonOCFillPnl.setMaximumSize(new Dimension(4, 4));
        buttonFillNextPrevPnl.setMaximumSize(new Dimension(4, 4));
        buttonFillNextPrevPnl.setMinimumSize(new Dimension(4, 4));
        buttonFillNextPrevPnl.setPreferredSize(new Dimension(4, 4));   

        // Each button gets equal minimum, preferred and maximum sizes, which keeps its size fixed
        // whatever its text: 120x22 for navigation, 90x22 for the others.
        prevBtn.setMaximumSize(new Dimension(120, 22));
        prevBtn.setMinimumSize(new Dimension(120, 22));
        prevBtn.setPreferredSize(new Dimension(120, 22));
        nextBtn.setMaximumSize(new Dimension(120, 22));
        nextBtn.setMinimumSize(new Dimension(120, 22));
        nextBtn.setPreferredSize(new Dimension(120, 22));
        
        okBtn.setMaximumSize(new Dimension(90, 22));
        okBtn.setMinimumSize(new Dimension(90, 22));
        okBtn.setPreferredSize(new Dimension(90, 22));
        cancelBtn.setPreferredSize(new Dimension(90, 22));
        cancelBtn.setMinimumSize(new Dimension(90, 22));
        cancelBtn.setMaximumSize(new Dimension(90, 22));
        saveBtn.setPreferredSize(new Dimension(90, 22));
        saveBtn.setMinimumSize(new Dimension(90, 22));
        saveBtn.setMaximumSize(new Dimension(90, 22));

        // Grid columns left to right: prev 2, next 4, OK 6, cancel 8, save 10, with fillers in
        // columns 1, 3, 5, 7 and 9; two more fillers sit in row 0 column 0 and row 2 column 11.
        buttonPnl.add(prevBtn, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(nextBtn, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(okBtn, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
                        0, 0, 0), 0, 0));
        buttonPnl.add(cancelBtn, new GridBagConstraints(8, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
                        0, 0, 0), 0, 0));
        buttonPnl.add(saveBtn, new GridBagConstraints(10, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
                        0, 0, 0), 0, 0));
        
        buttonPnl.add(buttonOCFillPnl, new GridBagConstraints(7, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(buttonCSFillBtn, new GridBagConstraints(9, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        // Only this cell has weightx 1.0, so on a 400-pixel-wide panel all spare width goes here
        // and the buttons stay grouped at the right edge.
        buttonPnl.add(buttonFillPnl, new GridBagConstraints(1, 1, 1, 1, 1.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(buttonLeftFillPnl, new GridBagConstraints(0, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(buttonFillRightPnl, new GridBagConstraints(11, 2, 1, 1,
                0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(buttonFillNextOktPnl, new GridBagConstraints(5, 1, 1, 1,
                0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPnl.add(buttonFillNextPrevPnl, new GridBagConstraints(3, 1, 1, 1,
                0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // getResource returns null when the image is absent, and ImageIcon then throws, which the
        // constructor turns into BTJCreateFrameException.
        prevBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        nextBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
    }

    /**
     * @param map   all texts that are used by labels in the frame
     */
    void initTexts(Map<String, String> map)
    {
        // A key missing from the map gives null, and the button then shows no text.
        okBtn.setText(map.get("btn_ok"));
        cancelBtn.setText(map.get("btn_cancel"));
        saveBtn.setText(map.get("btn_save"));
    }

    /**
     * Declare and add listeners that listens to different changes in the GUI
     */
    void initListeners()
    {
        // Not called by the constructor; until this runs, the buttons react to no clicks and the
        // panel follows none of the frame's events.
        parent.addPropertyChangeListener(new ParentPropertyListener());

        ((PeOrderFrame) parent).addHitListPropertyListener(new
 HitListPropertyListener());
        ((PeOrderFrame) parent).addTitlePropertyListener( new
 ChangePropertyListener());
        ((PeOrderFrame) parent).addOrderPropertyListener( new
 ChangePropertyListener());

        // OK, cancel and save hand their work to new threads, while prev and next fire their
        // events straight away on the event dispatch thread.
        okBtn.addActionListener( new OkBtnListener());
        cancelBtn.addActionListener( new CancelBtnListener());
        saveBtn.addActionListener( new SaveBtnListener());

        prevBtn.addActionListener( new PrevBtnListener());
        nextBtn.addActionListener( new NextBtnListener());
    }


    /**
     * This method calls the method <code>dispatchPropertyChanged</code>
     * which takes care about the propagation of the event that
     * occurred to the listeners
     * @param  property   gives information about which property that has been changed
     * @param  oldValue   the old value of the property
     * @param  newValue   the new value of the property
     */
    void firePropertyChange(String property, String oldValue, String newValue)
    {
    	// The event's source is this panel, so listeners can tell its events apart from those of
    	// other sources.
    	dispatchPropertyChanged(new PropertyChangeEvent(this, property, oldValue, newValue));
    }

    /**
     * Use this method to add listeners for the changes in this class
     * @param listener   the listener that will be attached
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Method to be used when removing listeners
     * @param listener   the listener that will be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Fires the event that occurred to all listeners
     */
    private void dispatchPropertyChanged(PropertyChangeEvent event)
    {   
        // Iterates over a copy, so a listener that adds or removes listeners during its callback
        // does not break the loop. Listeners run on the calling thread, which for save, OK and
        // cancel is a worker thread.
        for (Iterator<PropertyChangeListener> it = new LinkedList<PropertyChangeListener>(listeners).iterator(); it.hasNext();)
        {
            PropertyChangeListener listener = it.next();
            listener.propertyChange(event);
        }
    }

    /**
     * Listens to the nextButton
     *
     */
    private class NextBtnListener implements ActionListener
    {
    	public void actionPerformed(ActionEvent e)
    	{
    		// Only announces the click; moving through the hit list is left to listeners.
    		firePropertyChange(PROPERTY_NEXT_BTN, "", "");
    	}
    }

    /**
     * Listens to the prevButton
     *
     */
    private class PrevBtnListener implements ActionListener
    {
    	public void actionPerformed(ActionEvent e)
    	{
    		firePropertyChange(PROPERTY_PREV_BTN, "", "");
    	}
    }

    /**
     * Listens to the saveButton
     *
     */
    private class SaveBtnListener implements ActionListener
    {
    	public void actionPerformed(ActionEvent evt)
    	{
			// A separate thread keeps the commit off the event dispatch thread so the window keeps
			// repainting while the database works.
			new Thread(doSaveBtnPressed).start();
    	}
    }

    /**
     * Listens to the cancelButton
     *
     */
    private class CancelBtnListener implements ActionListener
    {
    	public void actionPerformed(ActionEvent e)
    	{
			new Thread(doCancelBtnPressed).start();
    	}
    }

    /**
     * Listens to the okButton
     *
     */
    private class OkBtnListener implements ActionListener
    {
    	public void actionPerformed(ActionEvent evt)
    	{
    		// An enabled save button means unsaved changes, so OK commits before closing;
    		// otherwise it only cancels and closes.
    		if ( saveBtn.isEnabled() )
            {
				new Thread(doOkBtnAndSavePressed).start();
			}
			else
			{
				new Thread(doOkBtnPressed).start();
			}
    	}
    }

    /**
     * Listens to the parent container
     *
     */
    private class ParentPropertyListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
        	String propertyName = evt.getPropertyName();
        	
        	// Search and hit-list tabs hide navigation; title and order tabs show it.
        	if (propertyName.equals("PROPERTY_SEARCH_TAB") || propertyName.equals("PROPERTY_HITLIST_TAB"))
        	{
                SwingUtilities.invokeLater(new Runnable()
        		{
        			public void run()
        			{
        				setPrevNextBtnVisible(false);
        			}
        		});
        	}
        	else if (propertyName.equals("PROPERTY_TITLE_TAB") ||
        			propertyName.equals("PROPERTY_ORDER_TAB"))
        	{
                SwingUtilities.invokeLater(new Runnable()
        		{
        			public void run()
        			{
        				setPrevNextBtnVisible(true);
        				// When neither direction is possible, for example with a single hit, focus
        				// goes to cancel instead of a disabled button.
        				if (! prevBtn.isEnabled()  &&
        					! nextBtn.isEnabled() )
        				{
        					cancelBtn.requestFocusInWindow();
        				}
        			}
        		});
        	}
        }
    }

    /**
     * Listens to the hitlist
     *
     */
    private class HitListPropertyListener  implements PropertyChangeListener
    {
    	public void propertyChange(PropertyChangeEvent evt)
    	{
    		String propertyName = evt.getPropertyName();

    		// Maps the selection position to the two buttons: first of many enables next only,
    		// last enables prev only, a middle entry enables both, and a sole, empty or no-hit
    		// result disables both.
    		if (propertyName.equals("PROPERTY_HITLIST_SELECTION_FIRST"))
    		{
                SwingUtilities.invokeLater(new Runnable()
    			{
		    		public void run()
		    		{
		    			setNextBtn(true);
		    			setPrevBtn(false);
		    		}
    			});
    		}
    		else if (propertyName.equals("PROPERTY_HITLIST_SELECTION_FIRST_AND_ONLY"))
    		{
                SwingUtilities.invokeLater(new Runnable()
    			{
		    		public void run()
		    		{
		    			setNextBtn(false);
		    			setPrevBtn(false);
		    		}
    			});
    		}
    		else if (propertyName.equals("PROPERTY_HITLIST_SELECTION_LAST"))
    		{
                SwingUtilities.invokeLater(new Runnable()
    			{
		    		public void run()
		    		{
		    			setPrevBtn(true);
		    			setNextBtn(false);
		    		}
    			});
    		}
    		else if (propertyName.equals("PROPERTY_HITLIST_SELECTION"))
    		{
                SwingUtilities.invokeLater(new Runnable()
    			{
		    		public void run()
		    		{
		    			setNextBtn(true);
		    			setPrevBtn(true);
		    		}
    			});
    		}
    		else if (propertyName.equals("PROPERTY_HITLIST_SELECTION_EMPTY") ||
  				     propertyName.equals("PROPERTY_EXTERNAL_SEARCH_DONE_AND_NO_HITS") )
    		{
                SwingUtilities.invokeLater(new Runnable()
    			{
		    		public void run()
		    		{
    					setNextBtn(false);
		    			setPrevBtn(false);
		    		}
    			});
    		}
    	}
    }

    /**
     * Listens to the TitlePanel and the OrderPanel
     *
     */
    private class ChangePropertyListener implements PropertyChangeListener
    {
    	public void propertyChange(PropertyChangeEvent evt)
    	{
    		String propertyName = evt.getPropertyName();

    		// Any edit reported by the title or order panel enables save, which isSavedInformation
    		// then reads as unsaved.
    		if (propertyName.equals(PROPERTY_CHANGE) )
    		{
    			SwingUtilities.invokeLater(new Runnable()
    			{
    				public void run()
    				{
    					setSaveBtn(true);
    				}
    			});
    		}
    		else if (propertyName.equals("PROPERTY_ADD_TITLE_BTN") )
    		{
    			// Adding a title hides and disables navigation, so the buttons stay off until a
    			// later tab or selection event turns them on again.
    			SwingUtilities.invokeLater(new Runnable()
				{
    				public void run()
    				{
    					setPrevNextBtnVisible(false);
    					setPrevBtn(false);
		    			setNextBtn(false);
    				}
				});
    		}
    	}
    }

    /**
     * Sets the prev and next buttons visible or invisible
     *
     * @param state  If true then the buttons will be visible
     */
    void setPrevNextBtnVisible(boolean state)
    {
        prevBtn.setVisible(state);
        nextBtn.setVisible(state);
    }

    /**
     * Enables/disables the prevButton
     *
     * @param state If true the button will be enabled
     */
    void setPrevBtn(boolean state)
    {
    	// The condition equals state differing from isEnabled, so setEnabled runs only on a real
    	// change; setPrevBtn(true) on an enabled button does nothing.
    	if ((! state && prevBtn.isEnabled()) ||
    		( state && ! prevBtn.isEnabled()))
    	{
    		prevBtn.setEnabled(state);
    	}
    }

    /**
     * Enables/disables the nextButton
     * @param state  If true the button will be enabled
     */
    void setNextBtn(boolean state)
    {
    	// Same change-only rule as setPrevBtn, applied to the next button.
    	if ((! state && nextBtn.isEnabled()) ||
    		( state && ! nextBtn.isEnabled()))
    	{
    		nextBtn.setEnabled(state);
    	}
    }

    /**
     * Enables/disables the saveButton
     *
     * @param state  If true the button will be enabled
     */
    void setSaveBtn(boolean state)
    {
    	// Same change-only rule, applied to the save button, whose state is the unsaved-changes
    	// flag.
    	if ((! state && saveBtn.isEnabled()) ||
    		( state && ! saveBtn.isEnabled()))
    	{
    		saveBtn.setEnabled(state);
    	}
    }

    /**
     * Enables/disables the saveButton on the event dispatch thread and waits until it is done
     *
     * @param state  If true the button will be enabled
     */
    private void setSaveBtnOnEventThread(final boolean state)
    {
        Runnable r = new Runnable()
        {
            public void run()
            {
                setSaveBtn(state);
            }
        };
        // invokeAndWait throws an Error when called on the event dispatch thread, so in that case
        // the update runs directly.
        if (SwingUtilities.isEventDispatchThread())
        {
            r.run();
            return;
        }
        try
        {
            // Blocks the worker until the button has changed, so the commit that follows starts
            // only after save is disabled.
            SwingUtilities.invokeAndWait(r);
        }
        catch (Exception ex)
        {
            // Interruption, or an exception thrown inside setSaveBtn, is logged and the caller
            // carries on.
            logger.warn(ex, ex);
        }
    }

    /**
     * @return true if there are no unsaved changes (the saveButton is disabled)
     */
    boolean isSavedInformation()
    {
    	// No separate dirty flag exists; the button state is the record.
    	return ! saveBtn.isEnabled();
    }

    void save()
    {
        // Runs the save on the event dispatch thread, unlike a click on save, so the commit blocks
        // the window while it runs, and setSaveBtnOnEventThread takes its direct path.
        SwingUtilities.invokeLater(doSaveBtnPressed);
    }
    
    /**
     * perform Ok btn and save action
     */
    final Runnable doOkBtnAndSavePressed = new Runnable()
    {
        public void run()
        {
            try
            {
            	// The statement on the parent's connection is cancelled first; a failure there is
            	// logged at debug level and the commit still goes ahead.
            	try
            	{
            		((BookitJFrame) parent).dbConn.cancel();
            	}
            	catch (SQLException e)
            	{
            		logger.debug(e,e);
            	}
            	
            	// Disabled before committing, so a second click cannot start another commit, and
            	// an OK click during the commit takes the path without saving.
            	setSaveBtnOnEventThread(false);
            	((BookitJFrame) parent).dbConn.commit();

                // Fired on this worker thread before any close is attempted.
                firePropertyChange(PROPERTY_OK_BTN_AND_SAVE, "", "");
            }
            catch (SQLException ex)
            {
                logger.debug(ex, ex);
                // Re-enabling save keeps the changes marked as unsaved, so the user can retry.
                setSaveBtnOnEventThread(true);
                ((BookitJFrame) parent).displayExceptionDlg(ex);
                firePropertyChange(PROPERTY_OK_BTN_AND_SAVE_FAILED, "", "");
            }
            catch (Exception ex)
            {
            	// Non-SQL failures show no dialog; they are only logged and reported by event.
            	setSaveBtnOnEventThread(true);
            	logger.warn("doOkBtnAndSavePressed: ", ex);
            	firePropertyChange(PROPERTY_OK_BTN_AND_SAVE_FAILED, "", "");
            }

            // Runs after success and after failure alike, so whether the frame closes depends on
            // canClose. No PROPERTY_OK_BTN event is fired on this path.
            if (((BookitJFrame) parent).canClose())
            {
                ((BookitJFrame) parent).close();
            }
        }
    };
    
    /**
     * perform Ok btn action
     */
    final Runnable doOkBtnPressed = new Runnable()
    {
        public void run()
        {
        	try
        	{
        		((BookitJFrame) parent).dbConn.cancel();
        	}
        	catch (SQLException e)
        	{
        		logger.debug(e,e);
        	}

            // The event is fired after close and only when canClose allows it; otherwise the frame
            // stays open and listeners hear nothing.
            if (((BookitJFrame) parent).canClose())
            {
                ((BookitJFrame) parent).close();
                firePropertyChange(PROPERTY_OK_BTN, "", "");
            }
        }
    };
    
    /**
     * perform Cancel btn action
     */
    final Runnable doCancelBtnPressed = new Runnable()
    {
        public void run()
        {
        	try
        	{
        		((BookitJFrame) parent).dbConn.cancel();
        	}
        	catch (SQLException e)
        	{
        		logger.debug(e,e);
        	}

            // Same sequence as the plain OK action; only the event name differs.
            if (((BookitJFrame) parent).canClose())
            {
                ((BookitJFrame) parent).close();
                firePropertyChange(PROPERTY_CANCEL_BTN, "", "");
            }
        }
    };
    
    /**
     * perform save btn action
     */
    final Runnable doSaveBtnPressed = new Runnable()
    {
        public void run()
        {
            try
            {
                // Disabling first blocks a repeated click while the commit runs.
                setSaveBtnOnEventThread(false);
                ((BookitJFrame) parent).dbConn.commit();
                // Reached only when the commit returned without throwing.
                firePropertyChange(PROPERTY_SAVE_BTN, "", "");
            }
            catch (SQLException ex)
            {
                logger.debug(ex, ex);
                setSaveBtnOnEventThread(true);
                ((BookitJFrame) parent).displayExceptionDlg(ex);
                firePropertyChange(PROPERTY_SAVE_BTN_FAILED, "", "");
            }
            catch (Exception ex)
            {
            	// Re-enables save so the changes still count as unsaved; unlike the SQL case, no
            	// dialog is shown.
            	setSaveBtnOnEventThread(true);
            	firePropertyChange(PROPERTY_SAVE_BTN_FAILED, "", "");
            	logger.warn("doSaveBtnPressed: ", ex);
            }
        }
    };

}
