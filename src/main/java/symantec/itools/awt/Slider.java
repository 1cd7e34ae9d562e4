package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import java.util.ResourceBundle;

import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;
import symantec.itools.util.GeneralUtils;

/**
 * The Slider class is abstract - it cannot be used directly. It is intended to be used by classes that extend it.
 * Each Slider has properties that determine the granularity of the slider position: maximum, minimum, ticks frequency and
 * tick style. However, you can also intervene at runtime. To make a Slider move, call doMove.
 * @see symantec.itools.awt.SliderTick
 */

public abstract class Slider extends Canvas
{
	/**
	 * Horizontal and vertical constants share values, so TICK_LEFT equals TICK_BOTTOM and
	 * TICK_RIGHT equals TICK_TOP; the subclass orientation decides which meaning applies.
	 */
	public static final int TICK_LEFT	= 0;
	public static final int TICK_RIGHT	= 1;
	public static final int TICK_BOTTOM	= 0;
	public static final int TICK_TOP	= 1;
	public static final int TICK_BOTH	= 2;
	public static final int TICK_NONE	= 3;

	protected int				width;
	protected int				height;
	protected Dimension			cachedSize;
	protected boolean			forceCallDoReshape = false;

	protected int style;
	protected int freq;
	/**
	 * The temp* fields hold settings made before addNotify; verifyContstrainedPropertyValues
	 * replays them once the peer exists and the vetoers are registered.
	 */
	protected int tempTickFreq;
	protected int min;
	protected int tempMinValue;
	protected int max;
	protected int tempMaxValue;
	protected int prevPos;
	/**
	 * curPos is a tick index, not a value: value = curPos*freq + min. For example, min 1, freq 2
	 * and curPos 3 give value 7.
	 */
	protected int curPos;
	protected int tempValue;
	protected boolean showBorder;
	protected ActionListener actionListener;
	protected String actionCommand = "Slider Moved";

	protected boolean isAdded;
	protected transient SliderTick tick[];

	protected final static int BORDER_X = 15;
	protected final static int BORDER_Y = 10;
	
	protected transient ResourceBundle	errors;
	
	private MaxVeto maxVeto;
	private MinVeto minVeto;
	private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);


/**
 * Slider constructor; you should never actually use this, but extend Slider instead. 
 */
protected Slider()
{
	super();
	this.style = TICK_BOTH;
	this.min = 1;
	this.max = 10;
	this.freq = 1;
	this.curPos = 0;
	this.prevPos = 0;
	this.height = 50;
	this.showBorder = true;
	this.tick = null;

	// Temporary values hold the property settings until the slider is added
	this.tempMinValue = min;
	this.tempMaxValue = max;
	this.tempTickFreq = freq;
	this.tempValue = curPos;

	this.isAdded = false;
}
/**
 * Sets where and how often to draw tick marks. Legal values are:
 * @param style is one of
 *	no tick: Slider.TICK_NONE
 * TICK_LEFT or TICK_RIGHT for vertical sliders.
 * TICK_TOP or TICK_BOTTOM for horizontal sliders
 * TICK_BOTH draws tick marks at left and right/top and bottom
 */

public void setTickStyle(int style) throws PropertyVetoException
{
	if (this.style != style)
	{
		Integer oldStyle = new Integer(this.style);
		Integer newStyle = new Integer(style);
		vetos.fireVetoableChange("tickStyle",oldStyle,newStyle);

		this.style = style;
		changes.firePropertyChange("tickStyle",oldStyle,newStyle);

		forceCallDoReshape=true;
	}
}
/**
 * Returns the style of the tick marks.
 */

public int getTickStyle()
{
	return this.style;
}
/**
 * Sets the lower range of values.
 */

public void setMinValue(int min) throws PropertyVetoException
{
	if (isAdded)
	{
		if (this.min != min)
		{
			Integer oldMin = new Integer(this.min);
			Integer newMin = new Integer(min);
			vetos.fireVetoableChange("minValue",oldMin,newMin);

			this.min = min;
			this.tempMinValue = min;
			changes.firePropertyChange("minValue",oldMin,newMin);

			forceCallDoReshape=true;
			repaint();
		}
	}
	else
		this.tempMinValue = min;
}
/**
 * Returns the lower bound of values.
 */

public int getMinValue()
{
	if (isAdded)
		return this.min;
	else
		return this.tempMinValue;
}
/**
 * Sets the upper range of values.
 */

public void setMaxValue(int max) throws PropertyVetoException
{
	if (isAdded)
	{
		if (this.max != max)
		{
			Integer oldMax = new Integer(this.max);
			Integer newMax = new Integer(max);
			vetos.fireVetoableChange("maxValue",oldMax,newMax);

			this.max = max;
			this.tempMaxValue = max;
			changes.firePropertyChange("maxValue",oldMax,newMax);

			forceCallDoReshape=true;
			repaint();
		}
	}
	else
		this.tempMaxValue = max;
}
/**
 * Returns the upper bound of values.
 */

public int getMaxValue()
{
	if (isAdded)
		return this.max;
	else
		return this.tempMaxValue;
}
/**
 * Sets how often tick marks should be drawn.
 */

public void setTickFreq(int freq) throws PropertyVetoException
{
	if (isAdded)
	{
		if (this.freq != freq)
		{
			// The frequency is kept below max so that at least two ticks remain. For example, with
			// max 10, a freq of 12 becomes 9.
			if (freq >= max)
				freq = max-1;

			Integer oldFreq = new Integer(this.freq);
			Integer newFreq = new Integer(freq);
			vetos.fireVetoableChange("tickFreq",oldFreq,newFreq);

			// The current value is computed with the old freq before it is replaced, so the thumb
			// can be put back on the tick nearest the same value under the new spacing.
			int  val = (curPos*this.freq) + min;

			this.freq = freq;
			// Integer division rounds down. For example, value 7 with min 1 and new freq 4 lands
			// on tick 1, which is value 5.
			doMove((val-min)/this.freq, false);
			changes.firePropertyChange("tickFreq",oldFreq,newFreq);
			forceCallDoReshape=true;
			repaint();
		}
	}
	// This runs even when the slider is added, so getTickFreq after a later removeNotify returns
	// the latest setting, including the max-1 clamp.
	this.tempTickFreq = freq;
}
/**
 * Returns the tick marks' frequency.
 */

public int getTickFreq()
{
	if (isAdded)
		return this.freq;
	else
		return this.tempTickFreq;
}
/**
 * Sets the position of the value within the min/max range, same as the position of the thumb
 */

public void setValue(int value) throws PropertyVetoException
{
	if (isAdded)
	{
		// The old value is derived from the tick position, so the veto event reports the displayed
		// value rather than the last requested one.
		Integer oldVal = new Integer(curPos*freq+min);
		Integer newVal = new Integer(value);
		vetos.fireVetoableChange("value",oldVal,newVal);

		// The clamp comes after the veto, so vetoers and the change event see the unclamped
		// requested value, while the thumb moves to the clamped one.
		if (value < getMinValue())
		    value = getMinValue();
		else if (value > getMaxValue())
		    value = getMaxValue();
		// A value between ticks snaps down. For example, value 6 with min 1 and freq 2 gives tick
		// 2, which is value 5.
		doMove((value-min)/freq, false);
		changes.firePropertyChange("value",oldVal,newVal);

		forceCallDoReshape=true;
		repaint();
	}
	// The clamped value is stored even after the slider is added, so a later re-add replays it.
	this.tempValue = value;
}
/**
 * Returns current position
 */

public int getValue()
{
	if (isAdded)
		return this.curPos*freq+min;
	else
		return this.tempValue;
}
/**
 * Sets whether or not to draw a border around the Slider.
 * @param border if true a border is drawn
 */

public void setShowBorder(boolean border) throws PropertyVetoException
{
	if (this.showBorder != border)
	{
		Boolean oldValue = new Boolean(this.showBorder);
		Boolean newValue = new Boolean(border);
		vetos.fireVetoableChange("showBorder",oldValue,newValue);

		this.showBorder = border;
		changes.firePropertyChange("showBorder",oldValue,newValue);

		repaint();
	}
}
/**
 * Determines if the slider is currently drawing a border.
 */

public boolean getShowBorder()
{
	return isShowBorder();
}
/**
 * Determines if the slider is currently drawing a border.
 */

public boolean isShowBorder()
{
	return this.showBorder;
}
/**
 * Sets the action string associated with this slider.
 */

public void setActionCommand(String command) throws PropertyVetoException
{
	String oldCommand = this.actionCommand;
	vetos.fireVetoableChange("actionCommand",oldCommand,command);

	this.actionCommand = command;
	changes.firePropertyChange("actionCommand",oldCommand,command);
}
/**
 * Determines the action string associated with this slider.
 */

public String getActionCommand()
{
	return this.actionCommand;
}

public synchronized void addNotify()
{
	super.addNotify();

	// The bundle is loaded here because errors is transient. MaxVeto and MinVeto need it before
	// they can reject a value.
	errors = 
		ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");

	if (maxVeto == null)
	{
		maxVeto = new MaxVeto();
		addMaxValueListener(maxVeto);
	}

	if (minVeto == null)
	{
		minVeto = new MinVeto();
		addMinValueListener(minVeto);
	}

	// isAdded must be true before the replay, otherwise the setters would only write the temp
	// fields again.
	isAdded = true;

	// A vetoed setting is silently dropped in the replay, and the previous value stays.
	verifyContstrainedPropertyValues();
}
/**
 * @undocumented
 */

public synchronized void removeNotify()
{
	if (maxVeto != null)
	{
		removeMaxValueListener(maxVeto);
		maxVeto = null;
	}

	if (minVeto != null)
	{
		removeMinValueListener(minVeto);
		minVeto = null;
	}

	super.removeNotify();
	// After this, the getters return the temp fields, which the setters kept in step while the
	// slider was added.
	isAdded = false;
}
/**
 * @undocumented
 */

public synchronized void addMaxValueListener(java.beans.PropertyChangeListener x) {
	changes.addPropertyChangeListener("maxValue",x);
}
/**
 * @undocumented
 */

public synchronized void removeMaxValueListener(java.beans.PropertyChangeListener x) {
	changes.removePropertyChangeListener("maxValue",x);
}
/**
 * @undocumented
 */

public synchronized void addMaxValueListener(java.beans.VetoableChangeListener x)
{
	vetos.addVetoableChangeListener("maxValue",x);
}
/**
 * @undocumented
 */

public synchronized void removeMaxValueListener(java.beans.VetoableChangeListener x)
{
	vetos.removeVetoableChangeListener("maxValue",x);
}
/**
 * @undocumented
 */

public synchronized void addMinValueListener(java.beans.PropertyChangeListener x) {
	changes.addPropertyChangeListener("minValue",x);
}
/**
 * @undocumented
 */

public synchronized void removeMinValueListener(java.beans.PropertyChangeListener x) {
	changes.removePropertyChangeListener("minValue",x);
}
/**
 * @undocumented
 */

public synchronized void addMinValueListener(java.beans.VetoableChangeListener x)
{
	vetos.addVetoableChangeListener("minValue",x);
}
/**
 * @undocumented
 */

public synchronized void removeMinValueListener(java.beans.VetoableChangeListener x)
{
	vetos.removeVetoableChangeListener("minValue",x);
}
/**
 * @undocumented
 */

protected boolean isValidMaxValue(int value)
{
	// A max equal to min is accepted, which leaves a single-value range.
	if (value < min)
		return false;
	else
		return true;
}
/**
 * @undocumented
 */

protected boolean isValidMinValue(int value)
{
	if (value > max)
		return false;
	else
		return true;
}
/**
 * @undocumented
 */

protected void verifyContstrainedPropertyValues()
{
	try
	{
		// Order matters: min is applied before max, and tickFreq before value, because each
		// validation and tick calculation uses the fields set just before it. A temp min above the
		// current max is vetoed here and applied again once max is set.
		setMinValue(tempMinValue);
	}
	catch (PropertyVetoException e)
	{
	}

	try
	{
		setMaxValue(tempMaxValue);
		if (min != tempMinValue)
			setMinValue(tempMinValue);
	}
	catch (PropertyVetoException e)
	{
	}

	try
	{
		setTickFreq(tempTickFreq);
	}
	catch (PropertyVetoException e)
	{
	}
	try
	{
		setValue(tempValue);
	}
	catch (PropertyVetoException e)
	{
	}
}
/**
 * Implemented by actual sliders.
 */

protected abstract void do_reshape(int new_width, int new_height);
/**
 * Moves slider head to the specified tick mark
 * @param tick is the tick number (e.g. tick 0, tick 1)
 * @param force if true, repaints and fires the action event even if already at the specified tick
 */

protected void doMove(int tick, boolean force)
{
	// Before the subclass builds ticks, only the index is stored and no event fires, so setting
	// values during setup is quiet.
	if (this.tick == null)
	{
		this.curPos = tick;
		this.prevPos = tick;
		return;
	}
	// Indexes past the last tick are clamped. Negative indexes are not clamped here.
	if (tick >= this.tick.length) 
		tick = this.tick.length-1;
	if (tick != curPos || force)
	{
		this.prevPos = curPos;
		this.curPos = tick;
		Graphics g = getGraphics();
		// Painting happens synchronously with the component's own Graphics, which can be null when
		// the component is not displayable.
		paint(g);
		if (g!=null)
			g.dispose();
		Thread mover = null;
		// The action event fires only on a real move or a forced one, after the thumb has been
		// repainted.
		sourceActionEvent();
	}
}

public void paint(Graphics g) {
	boolean sizeHasChanged = false;
	Dimension newSize = getSize();
	// Reshaping happens lazily on paint: only when the size changed or a property set
	// forceCallDoReshape.
	if( !GeneralUtils.objectsEqual( cachedSize, newSize ) )
	{
		cachedSize = newSize;
		width = cachedSize.width;
		height = cachedSize.height;
		sizeHasChanged = true;
	}
	
	if(forceCallDoReshape==true || sizeHasChanged==true)
	{
		this.do_reshape(width,height);
		forceCallDoReshape=false;
	}
}
/**
 * Moves the thumb to the tick nearest to pos.
 */

protected void moveThumb(int pos, boolean locked)
{
	if (tick.length > 1)
	{
		// This calculates the space between ticks; it causes some problems
		// when it is zero;
		float distPerTick = (float)(tick[tick.length-1].c-tick[0].c)/(tick.length-1);

		// This returns without moving when all ticks share one coordinate, which avoids dividing
		// by zero.
		if (distPerTick == 0)
			return;

		// For example, with ticks from c=15 to c=115 across 11 ticks, the spacing is 10, so pos 52
		// gives 3.7, which rounds to tick 4.
		float tickNumber = ((pos-tick[0].c)/distPerTick);

		// if tickNumber is negative, the thumb is dragged out of range
	
		if (tickNumber < 0)
			tickNumber = 0;
	
		// Positions past the last tick are clamped later by doMove.
		int	tickMove = Math.round(tickNumber);

		doMove(tickMove,locked);
	}
}
/**
 * Adds an action listener to this Slider object.
 */

public synchronized void addActionListener(ActionListener l)
{
	actionListener = AWTEventMulticaster.add(actionListener,l);
}
/**
 * Removes an action listener from this Slider object.
 */

public synchronized void removeActionListener(ActionListener l)
{
	actionListener=AWTEventMulticaster.remove(actionListener,l);
}
/**
 * @undocumented
 */

public synchronized void addPropertyChangeListener(PropertyChangeListener l)
{
	changes.addPropertyChangeListener(l);
}
/**
 * @undocumented
 */

public synchronized void removePropertyChangeListener(PropertyChangeListener l)
{
	changes.removePropertyChangeListener(l);
}
/**
 * @undocumented
 */

public synchronized void addVetoableChangeListener(VetoableChangeListener l)
{
	vetos.addVetoableChangeListener(l);
}
/**
 * @undocumented
 */

public synchronized void removeVetoableChangeListener(VetoableChangeListener l)
{
	vetos.removeVetoableChangeListener(l);
}
/**
 * Used to send action events from the slider.
 */

protected void sourceActionEvent()
{
	if (actionListener!=null)
	{
		ActionEvent e = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,actionCommand);
		actionListener.actionPerformed(e);
	}
}

/**
 * This inner class is registered only for "maxValue" vetoes, in addNotify. It relies on errors
 * having been loaded there.
 */
class MaxVeto implements VetoableChangeListener, Serializable
{
	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
	{
		// The cast assumes the new value of "maxValue" is always an Integer, which holds for the
		// events setMaxValue fires.
		int newMax = ((Integer)e.getNewValue()).intValue();
		if (!isValidMaxValue(newMax))
		{
			String errStr = errors.getString("InvalidMaxValue");
			// The offending value is appended to the localized message.
			throw new PropertyVetoException(errStr+newMax,e);
		}
	}
}

class MinVeto implements VetoableChangeListener, Serializable
{
	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
	{
		int newMin = ((Integer)e.getNewValue()).intValue();
		if (!isValidMinValue(newMin))
		{
			String errStr = errors.getString("InvalidMinValue");
			throw new PropertyVetoException(errStr+newMin,e);
		}
	}
}
};
