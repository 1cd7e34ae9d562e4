package symantec.itools.awt.util;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Date;

import symantec.itools.awt.ComboBox;
import symantec.itools.awt.util.spinner.NumericSpinner;
import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;
import symantec.itools.lang.OS;
import symantec.itools.util.GeneralUtils;

/*
 * Monthly calendar panel which allows the user to choose a date by pressing
 * on a month day. It also allows the user to change the current year and
 * month.
 */
public class Calendar extends Panel
{
	// Combo box of month names the user chooses from
	protected ComboBox combo;

	// True when the combo box needs platform specific layout help
	protected boolean bNeedsPlatformHelp;

	// Spin control
	protected NumericSpinner sc;

	// The current date and the date as of the last paint
	protected Date dCurrent;
	protected Date dLast;

	// Padding between inner components and the edges of our client area
	protected int edgePad = 2;

	/**
	 * Grid cell (column, row) of the last mouse press, or -1 when none is pending; paint()
	 * consumes it and resets both to -1.
	 */
	protected int dateSelectedx = -1;
	protected int dateSelectedy = -1;
	/**
	 * Day number drawn highlighted on the previous paint, so the next incremental paint can clear
	 * it; -1 means none.
	 */
	protected int lastSelectedDate = -1;

	// Maximum day in the current month
	protected int maxMonthx = -1;
	/**
	 * Column and row of the month's last day, set by paint(); a press past this cell is discarded.
	 */
	protected int maxMonthy = -1;

	// First day for this month
	protected int firstDay = -1;

	// Top of first row
	protected int topRow = -1;

	// Advanced heights needed for various platforms
	protected int selectHeight = -1;
	protected int centerNumber = -1;
	protected int heightAdjust = -1;
	protected int numberAdjust = -1;

	// Color of the selected box
	protected Color selectedColor;

	// Array of days
	protected String [][] cal;

	// The beans' action command
	String actionCommand;

	// List of ActionEvent listeners
	ActionListener actionListener;

	// Constructors
	public Calendar()
	{
		// The initial date is the current system date and time.
		this(new Date());
	}

	public Calendar(Date dInitial)
	{
		// Children are placed by hand in paint(), so no layout manager is used.
		super.setLayout(null);
		String [] str;

		// Ask whether the combo box needs platform specific layout
		bNeedsPlatformHelp = ComboBox.needsPlatformHelp();
                                                           
		// Hold the start date
		dCurrent = dInitial;
		dLast = dCurrent;

		// Grab a combo box
		combo = new ComboBox();

		// Fill the combo with the months of the year
		try
		{
			str = new DateFormatSymbols().getMonths();
			// getMonths() may return a 13th, often empty, entry; only the first 12 are listed so
			// combo index equals Date month (0 to 11).
			int l = str.length>12?12:str.length;
			for ( int i=0; i<l; i++ )
				combo.addItem(str[i]);
		}
		catch (PropertyVetoException e)
		{
		}

		// Add the combo
		add(combo);

		// Spin control to change the years
		sc = new NumericSpinner();
		// Add it to ourself
		add(sc);

		// Adjust the controls
		try
		{
			// Initialize the control
			sc.setMin(1900);
			sc.setMax(9999);
			// Date.getYear() counts from 1900, so 2024 is stored as 124 and shown as 1900+124.
			sc.setCurrent(1900+dCurrent.getYear());
			sc.setEditable(false);

			// Initialize the combo box to the current date.
			combo.select(0);
			// Selecting 0 first makes the following select land on a real change.
			combo.select(dCurrent.getMonth());
		}
		catch (PropertyVetoException e)
		{
			// We shouldn't get a veto
		}

		// Selection color depends on the platform
		if ( OS.isMacintosh() )
			selectedColor = Color.black;
		else
			selectedColor = Color.blue;

		// Adjust the fonts based on platform
		if ( !OS.isMacintosh() )
			if ( bNeedsPlatformHelp )
				setFont (new Font("Dialog", Font.PLAIN, 9));
			else
				setFont (new Font("Dialog", Font.BOLD, 10));
	}

	/**
	 * Sets the date from text. A veto from a listener propagates before anything changes; text
	 * that Date cannot parse silently becomes today's date.
	 */
	public void setDate(String date) throws PropertyVetoException
	{
		Date tmp;

		// Grab the old value
		String oldDate = getDate();

		// If it's different update it
		if ( !GeneralUtils.objectsEqual(oldDate, date) )
		{
			// Fire any veto listeners before it's changed
			vetos.fireVetoableChange("Date", oldDate, date);

			try
			{
				tmp = new Date(date);
			}
			catch (Exception e)
			{
				tmp = new Date();
			}

			// Listeners are still told of the change below even when the parsed date matches the
			// current one, e.g. two spellings of one day.
			if ( !dCurrent.equals(tmp) )
			{
				dCurrent = tmp; 
			
				combo.select ( dCurrent.getMonth() );
				sc.setCurrent ( 1900+dCurrent.getYear() );
			
				// Forces paint() to recompute the weekday of the 1st and forget the old highlight.
				firstDay = -1;
				lastSelectedDate = -1;
				repaint();
			}
			
			// Let any people who want to know what changed
			changes.firePropertyChange("Date", oldDate, date);
		}
	}

	public String getDate()
	{
		// The long locale format is also the value compared in setDate, so listeners see this text
		// as the old value.
		return DateFormat.getDateInstance(DateFormat.LONG).format(dCurrent);
	}

	public void setSelectedColor(Color selectedColor) throws PropertyVetoException
	{
		// Grab the old selected color
		Color oldSelectedColor = this.selectedColor;
		
		// If this is a new color replace and redraw
		if ( !GeneralUtils.objectsEqual(oldSelectedColor, selectedColor) )
		{
			vetos.fireVetoableChange("SelectedColor", oldSelectedColor, selectedColor);
			this.selectedColor = selectedColor;
			repaint();
			changes.firePropertyChange("SelectedColor", oldSelectedColor, selectedColor);
		}
	}

	public Color getSelectedColor()
	{
		return selectedColor;
	}

	public synchronized void addNotify()
	{
		super.addNotify();
		// Listeners are created only once, on the first addNotify after a removeNotify, so
		// repeated calls never register duplicates.
		if ( mouse == null )
		{
			mouse = new Mouse(this);
			addMouseListener(mouse);
		}
		if (action == null)
		{
			action = new Action();
			sc.addActionListener(action);
			combo.addActionListener(action);
		}
	}

	public synchronized void removeNotify()
	{
		if ( mouse != null )
		{
			removeMouseListener(mouse);
			mouse = null;
		}
		if (action != null)
		{
			sc.removeActionListener(action);
			combo.removeActionListener(action);
			action = null;
		}
		super.removeNotify();
	}

	/**
	 * Skipping the default clear lets paint() redraw only the changed cells after a click.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	/**
	 * Lays out the children and draws the month grid. With a pending click (dateSelectedx >= 0)
	 * the frame and header are skipped and only the old and new highlights are repainted;
	 * otherwise the whole grid is drawn.
	 */
	public void paint(Graphics g)
	{
		Dimension sd;

		// Adjust any background changes
		if ( !sc.getBackground().equals(getBackground()) )
			sc.setBackground(getBackground());

		// Place the spinner at the top right
		sd = sc.getPreferredSize();
		// The spinner is repositioned on every paint, so it follows panel resizes.
		sc.setBounds ( ((getSize()).width-sd.width)-edgePad, edgePad, sd.width, sd.height );

		// Font metrics for the current font
		FontMetrics fm = getFontMetrics ( getFont() );

		// Get our metrics
		Rectangle r = bounds();

		if (bNeedsPlatformHelp)
		{
			// Set the location of the combo and the 
			// dimensions
			combo.reshape(12,20,100,34);

			// Fixed pixel offsets for the platform-helped combo; the mouse handler uses the same
			// 70 for its top row.
			topRow   = 70;
			selectHeight = fm.getHeight()+2;

			centerNumber = 14;
			heightAdjust = 6;
			numberAdjust = 6;
		}
		else
		{
			// Adjust the size of the combo box
			Dimension d = combo.getPreferredSize();
			combo.setBounds(edgePad, edgePad, d.width, d.height);

			// Define the starting point
			topRow       = sd.height+edgePad+2;

			// Grab the font metrics
			selectHeight = fm.getHeight();
			centerNumber = 14;
			heightAdjust = 2;
			numberAdjust = 0;
		}

		// Local variables for the calendar control
		int sext    = (r.width-edgePad*2);
		// Seven columns share the inner width; e.g. a 250 wide panel gives (250-4)/7 = 35 pixels
		// per cell.
		int cellx   = sext/7;
		// Seven rows: one for day names, six for weeks.
		int celly   = (r.height-topRow-edgePad)/7;
		int center  = cellx/2;
		int sunx    = center-fm.stringWidth("S")/2;
		int line1Y  = topRow+centerNumber;
		int lastDay = -1;
		int lastd   = -1;
		int month;
		int day;

		// Draw the day name header if it needs to be done
		if ( dateSelectedx<0 )
		{
			// Location for closing edges
			int RightX  = r.width-edgePad;
			int BottomY = topRow+7*celly;
	
			// Top edge
			g.setColor ( Color.black );
			g.drawLine ( edgePad, topRow, r.width-edgePad-2, topRow );
 
			// Bottom edge
			g.setColor ( Color.lightGray );
			g.drawLine ( edgePad, BottomY, RightX-3, BottomY );

			g.setColor ( Color.white );
			g.drawLine ( edgePad+1, BottomY+1, RightX-2, BottomY+1 );

			// Left edge
			g.setColor ( Color.black );
			g.drawLine ( edgePad, topRow, edgePad, BottomY );

			// Right edge
			g.setColor ( Color.lightGray );
			g.drawLine ( RightX-2, topRow, RightX-2, BottomY );
			                                     
			g.setColor ( Color.white );
			g.drawLine ( RightX-1, topRow, RightX-1, BottomY );

			// Fill the days field
			g.fillRect ( edgePad+1, topRow+celly, sext-3, celly*6 );

			// Fill the top week names field
			g.setColor ( Color.gray );
			g.fillRect ( edgePad+1, topRow+1, sext-3, celly+1 );

			// Draw the week names
			g.setColor(Color.white);

			// The Macintosh font baseline is shifted to center the names vertically in the header
			// row.
			if ( OS.isMacintosh() )
				line1Y += ((celly+1)/2)-(fm.getHeight()/2);

			g.drawString("S", sunx, line1Y-1);
			g.drawString("M", cellx*1+(center-fm.stringWidth("M")/2), line1Y-1);
			g.drawString("T", cellx*2+(center-fm.stringWidth("T")/2), line1Y-1);
			g.drawString("W", cellx*3+(center-fm.stringWidth("W")/2), line1Y-1);
			g.drawString("T", cellx*4+(center-fm.stringWidth("T")/2), line1Y-1);
			g.drawString("F", cellx*5+(center-fm.stringWidth("FM")/2), line1Y-1);
			g.drawString("S", cellx*6+(center-fm.stringWidth("S")/2), line1Y-1);
		}

		// What day is the first day of the month
		Date firstDate = new Date(dCurrent.getYear(), dCurrent.getMonth(), 1 );
		// Date months are 0 based and years 1900 based, so this is the 1st of the current month.
		Date tmp = new Date(dCurrent.getYear(), dCurrent.getMonth(), 1 );

		if ( firstDay<0 )
			firstDay = tmp.getDay();

		day = 1;
		month = dCurrent.getMonth()+1;

		// With no previous highlight the current day is marked; on a full redraw the previous
		// highlight is kept.
		if ( lastSelectedDate<1 )
			lastDay = dCurrent.getDate();
		else
			if ( dateSelectedx<0 )
				lastDay = lastSelectedDate;

		// Set the color to black so the days will draw correctly
		g.setColor ( Color.black );

		rows:
		for ( int i = 0; i<6; i++ )
		{
			for ( int t = 0; t<7; t++ )
			{
				// Did they select a date greater than the end of month
				// If so forget the selection
				if ( maxMonthy<dateSelectedy ||
					 (maxMonthy==dateSelectedy && maxMonthx<dateSelectedx) )
				{
					// Forget it...
					dateSelectedx = -1;
					dateSelectedy = -1;
					break rows;
				}

				// Starting point will not be until the first day of the week
				if ( i!=0 || t>=firstDay )
				{
					int dayx, dayy;

					// Grab the x y and text
					String t1 = Integer.toString(day);
					dayx = (cellx*t)+(center-fm.stringWidth(t1)/2);
					dayy = topRow+heightAdjust+4+numberAdjust+((i+2)*celly-fm.getHeight());

					// If it's not time the draw a normal day
					if ( dateSelectedx<0 && lastDay!=day )
					{
						if ( day<10)
							g.drawString(t1, dayx, dayy);
						else
							g.drawString(t1, dayx, dayy);
					}
					else if ( dateSelectedx==t && dateSelectedy==i || lastDay==day )
					{
						if ( dateSelectedx==t && dateSelectedy==i )
						{
							// Remember the month and year
							int y = dCurrent.getYear();
							int m = dCurrent.getMonth();

							// The time of day becomes now; only year, month and day come from the
							// calendar. Day is set after year and month, starting from the 1st so
							// nothing rolls over.
							dCurrent = new Date();

							// Grab the new day
							dCurrent = new Date();
							dCurrent.setDate(1);
							dCurrent.setYear(y);
							dCurrent.setMonth(m);
							dCurrent.setDate(day);
						}

						// If it's time to draw a selected day
						g.setColor ( selectedColor );
						if ( day<10)
							g.fillRect(dayx, dayy-selectHeight+heightAdjust, fm.stringWidth(t1)+2, selectHeight);
						else
							g.fillRect(dayx, dayy-selectHeight+heightAdjust, fm.stringWidth(t1), selectHeight);
						g.setColor ( Color.white );
						if ( day<10)
							g.drawString(t1, dayx, dayy);
						else
							g.drawString(t1, dayx, dayy);

						// Remembers the highlighted day so the next click can clear it.
						lastd = day;
						g.setColor ( Color.black );
					}
					else if ( day==lastSelectedDate )
					{
						// Clear the last selected day
						g.setColor ( Color.white );
						if ( day<10)
							g.fillRect(dayx, dayy-selectHeight+heightAdjust, fm.stringWidth(t1)+2, selectHeight);
						else
							g.fillRect(dayx, dayy-selectHeight+heightAdjust, fm.stringWidth(t1), selectHeight);
						g.setColor ( Color.black );
						if ( day<10)
							g.drawString(Integer.toString(day), dayx, dayy);
						else
							g.drawString(Integer.toString(lastSelectedDate), dayx, dayy);
						
						lastSelectedDate = -1;
					}

					// Stop after the last day of the month
					if ( day>=31 )
					{
						maxMonthx = t;
						maxMonthy = i;  
						break rows;
					}                                    
					if ( day>=30 && (month==4 || month==6 || month==9 || month==11) )
					{
						maxMonthx = t;
						maxMonthy = i;  
						break rows;
					}                                    
					if ( day>=29 && month==2 )
					{
						maxMonthx = t;
						maxMonthy = i;  
						break rows;
					}                                    
					if ( day>=28 && month==2 && !isLeapYear(dCurrent.getYear()) )
					{
						maxMonthx = t;
						maxMonthy = i;  
						break rows;
					}                                    
					day++;
				}
				else if ( dateSelectedx==t && dateSelectedy==i )
				{
					// A blank cell before the first day was selected
					dateSelectedx = -1;
					dateSelectedy = -1;
					break rows;
				}
			}                                      
		}

		// Stores the day just highlighted for clearing on the next click.
		if ( lastSelectedDate<0 )
			lastSelectedDate = lastd;

		dateSelectedx = -1;
		dateSelectedy = -1;

		// An action event fires only when a paint changed the date, so clicks and combo or spinner
		// changes notify listeners late, during painting.
		if ( !dLast.equals(dCurrent) )
		{
			dLast = dCurrent;
			// Fire the action to those who care
			sourceActionEvent();
		}
		
		return;
	}

	public Dimension preferredSize()
	{
		return new Dimension(250, 200);
	}

	public Dimension minimumSize()
	{
		return new Dimension(250, 200);
	}

	// ** from the PropertyChangeListener interface ** \\
	public synchronized void addPropertyChangeListener(PropertyChangeListener l)
	{
		changes.addPropertyChangeListener(l);
	}
	public synchronized void removePropertyChangeListener(PropertyChangeListener l)
	{
		changes.removePropertyChangeListener(l);
	}

	// ** from the VetoableChangeListener interface ** \\
	public synchronized void addVetoableChangeListener(VetoableChangeListener l)
	{
		vetos.addVetoableChangeListener(l);
	}
	public synchronized void removeVetoableChangeListener(VetoableChangeListener l)
	{
		vetos.removeVetoableChangeListener(l);
	}

	private Action action;
	private Mouse mouse;

	private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public void setActionCommand(String actionCommand) throws PropertyVetoException
	{
		// Temperarily store the old action command
		String old = this.actionCommand;
		vetos.fireVetoableChange("ActionCommand", old, actionCommand);

		// Really set the action output
		this.actionCommand = actionCommand;
		changes.firePropertyChange("ActionCommand", old, actionCommand);
	}

	public String getActionCommand()
	{
		return actionCommand;
	}

	// ** from the ActionListener interface ** \\
	public synchronized void addActionListener (ActionListener listener)
	{
		actionListener = AWTEventMulticaster.add(actionListener, listener);
	}

	public synchronized void removeActionListener ( ActionListener listener)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, listener);
	}

	// Layout managers are ignored
	public void setLayout(LayoutManager dummy) {}

	// Generate the action event
	public void sourceActionEvent()
	{
		if ( actionListener != null )
		{
			ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand);
			actionListener.actionPerformed(e);
		}
	}

	/**
	 * Years are in Date form (years since 1900), so 2100 here means 4000; every multiple of 4
	 * except that counts as leap.
	 */
	boolean isLeapYear ( int year )
	{
		if ( ((year%4)==0) && year!=2100 )
			return true;
		else
			return false;
	}

	/**
	 * Maps a press to a grid cell with fixed margins (16 pixels sides, 14 bottom) that differ from
	 * paint()'s layout.
	 */
	static class Mouse extends MouseAdapter
	{
		private Calendar owner;

		Mouse (Calendar owner)
		{
			this.owner = owner;
		}

		public synchronized void mousePressed(MouseEvent e)
		{
			int dateX, dateY;
			int x = e.getX();
			int y = e.getY();
			int top;
			int gutterx;
			int innerx;

			gutterx = 16;
				
			if ( owner.bNeedsPlatformHelp )
			{
				top = 70;
				owner.centerNumber = 14;
				owner.heightAdjust = 6;
				owner.numberAdjust = 6;
			}
			else
			{
				top = 40;
				owner.numberAdjust = 0;
			}

			// Get our current metrics
			Rectangle r = owner.bounds();
                              
			innerx = r.width-(gutterx*2);
			dateX = innerx/7;
			dateY = (r.height-top-14)/7;
                              
			if ( x>=gutterx-1 && x<r.width-gutterx+1 && y>=top+dateY && y<r.height-14 )                                         
			{
				// Dividing by cell size gives column 0 to 6 and week row 0 to 5.
				owner.dateSelectedx = (x-gutterx)/dateX;
				owner.dateSelectedy = (y-top-dateY)/dateY;
				owner.repaint();
				// Reset after repaint() is requested, since the paint runs later on the event
				// thread.
				owner.firstDay = -1;
			}
		}
	}

	class Action implements ActionListener
	{
	public void actionPerformed(ActionEvent e)
		{
			Object origin = e.getSource();
			// Adjust the date new month select.

			if ( origin instanceof ComboBox )
			{      
				int d2 = dCurrent.getDate();
			
				int m2 = combo.getSelectedIndex();
				int y2 = dCurrent.getYear();
				// Keeps the day number; if it overflows the new month, e.g. 31 into April rolls to
				// May 1, the day is walked back until the month matches, giving April 30.
				dCurrent = new Date(y2, m2, d2);
				while ( dCurrent.getMonth()!=m2 )
				{
					dCurrent = new Date(y2, m2, --d2);
					lastSelectedDate = -1;
				}
				firstDay = -1;
				repaint();
			}
		
			// Adjust the date based on our spinner.
			if ( origin==sc )
			{
				int d2 = dCurrent.getDate();
				int m2 = dCurrent.getMonth();
				// The spinner shows full years; Date wants years since 1900.
				int y2 = sc.getCurrent()-1900;
				dCurrent = new Date(y2, m2, d2);
				while ( dCurrent.getMonth()!=m2 )
				{
					dCurrent = new Date(y2, m2, --d2);
					lastSelectedDate = -1;
				}
				firstDay = -1;
				repaint();
				return;
			}
		}
	}
}
