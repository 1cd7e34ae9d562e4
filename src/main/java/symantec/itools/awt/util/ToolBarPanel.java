/*
 * A raised-bevel panel that lays out its children with a zero-gap FlowLayout and has an
 * orientation property (HORIZONTAL or VERTICAL) that listeners can veto and are told about.
 * setOrientation first asks vetoable listeners, then stores the value, changes the flow alignment,
 * resizes the panel to getPreferredSize and notifies property listeners. The inner Veto listener
 * rejects any value other than the two constants, and it is registered only between addNotify and
 * removeNotify, so range checking applies only while the panel has a peer. Listeners are kept in
 * two local support objects, and the general add/remove methods also pass each listener to the
 * superclass.
 */
package symantec.itools.awt.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;
import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;

public class ToolBarPanel extends BorderPanel	{

	//----------------------------------------------------------------------------				 
	// INNER CLASSES
	//----------------------------------------------------------------------------				 
	class Veto implements VetoableChangeListener {
		/**
		 * Throws before setOrientation stores the value, so a rejected value never takes effect.
		 * The message text comes from errors, which addNotify loads before it registers this
		 * listener.
		 */
		public void vetoableChange(PropertyChangeEvent evt)  throws PropertyVetoException {
			int newVal = ((Integer)evt.getNewValue()).intValue();
			if(!isValidOrientation(newVal)) throw new PropertyVetoException(errors.getString("InvalidOrientation") + newVal, evt);	
		}
	}

//----------------------------------------------------------------------------				 
// CLASS MEMBERS
//----------------------------------------------------------------------------				 
	public static final int HORIZONTAL = 0;    // Left to right
	public static final int VERTICAL = 1;      // Top to bottom
	/**
	 * Starts at 0 (HORIZONTAL) by field initialization, so the constructor's
	 * setOrientation(HORIZONTAL) changes nothing and fires no events.
	 */
	protected int orientation;
	/**
	 * Not serialized; addNotify reloads it each time.
	 */
	protected transient ResourceBundle errors;
	
	/**
	 * Non-null only between addNotify and removeNotify, and the null checks there keep it from
	 * being registered twice.
	 */
	private Veto veto;
  private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
  private PropertyChangeSupport changes = new PropertyChangeSupport(this);

//----------------------------------------------------------------------------				 
// PUBLIC CONSTRUCTORS
//----------------------------------------------------------------------------				         
	public ToolBarPanel() {
		
		// Outer padding is zero, and inner padding is 4 at the sides, 4 on top and 3 at the
		// bottom; getPreferredSize adds all of these to the children's extent.
		padleft = 0;
		padright = 0;
		padtop = 0;
		padbottom = 0;
  	ixPad = 4;
  	iyPadTop = 4;
  	iyPadBottom = 3;
		
		// Calls super.setLayout because this class's setLayout ignores its argument;
		// setOrientation later reads panel's layout back as a FlowLayout.
		super.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		try {
			setBevelStyle(BorderPanel.BEVEL_RAISED);	
			setOrientation( HORIZONTAL);	
		} catch (PropertyVetoException pve ) {}
	}

//----------------------------------------------------------------------------				 
// PUBLIC CONSTRUCTORS
//----------------------------------------------------------------------------				            
	public ToolBarPanel(int b, int o) {
		// Runs the default constructor first, so padding, layout and the raised bevel are in place
		// before b and o are applied. The two try blocks are separate so that a veto on the bevel
		// does not skip the orientation.
		this();
		try {
			setBevelStyle(b);	
		} catch (PropertyVetoException pve ) {}
		try {
			setOrientation(o);	
		} catch (PropertyVetoException pve ) {}
	}

//----------------------------------------------------------------------------				 
// PUBLIC METHODS
//----------------------------------------------------------------------------				                  
	public void setOrientation(int arg) throws PropertyVetoException {
		// An unchanged value returns at once and fires no events.
		if (orientation != arg) {
			Integer o =	new Integer(orientation);
			Integer n = new Integer(arg);
			// Throws PropertyVetoException before any state changes, so a rejected value leaves
			// orientation, alignment and size as they were.
			vetos.fireVetoableChange("orientation", o, n);
			orientation = arg;
			FlowLayout flow = (FlowLayout)panel.getLayout();
			// Any value other than the two constants leaves the alignment unchanged.
			if (orientation == HORIZONTAL)
				flow.setAlignment(flow.LEFT);
			else if (orientation == VERTICAL)
				flow.setAlignment(flow.CENTER);
			panel.setLayout(flow);
			// With no children the size is left alone. For example, after a switch to VERTICAL the
			// preferred width shrinks to the widest child plus padding, so FlowLayout wraps the
			// children onto further rows.
			if(getComponentCount()>0) {
				setSize(getPreferredSize());
				validate();
			}
			// Fired last, after validation, so listeners see the final layout. It reuses the same
			// o and n as the veto round.
			changes.firePropertyChange("orientation", o, n);
		}		
	}

//----------------------------------------------------------------------------				 
	public int getOrientation() {
		return orientation;
	}
	
//----------------------------------------------------------------------------				 
	public void setLayout(LayoutManager manager) {
	}
	
//----------------------------------------------------------------------------				 
	public synchronized Dimension getPreferredSize() {

		Dimension d = new Dimension(0, 0);
		
		// Reads each child's current getSize, not its preferred size, so children need to be sized
		// before this is called.
		Component[] components = getComponents();

		switch(orientation) {
			case HORIZONTAL:
				for(int i=0; i < components.length; i ++) {
					Dimension cd = components[i].getSize();

					d.width += cd.width;			// Add up all the widths
					d.height = Math.max(d.height, cd.height);	// Find the max. height
				}
				break;
			case VERTICAL:
				for(int i=0; i < components.length; i ++) {
					Dimension cd = components[i].getSize();

					d.height += cd.height;		// Add up all the heights
					d.width = Math.max(d.width, cd.width);		// Find the max. width
				}
				break;
		}
		// Example: HORIZONTAL with children 20x20 and 30x24 and the default padding gives width 50
		// + 0 + 0 + 8 + 1 = 59, and height 24 + getLabelTopMargin() + 0 + 4 + 3 + 1.
		d.width += padleft + padright + (ixPad*2) + 1;
		d.height += (getLabelTopMargin() + padbottom + iyPadTop + iyPadBottom) + 1;
		
		if(d.width == 0) d.width = 50;			// Set minimum width  (50)
		if(d.height == 0) d.height = 50;		// Set minimum height (50)    
		return d;
	}
		
//----------------------------------------------------------------------------	
	public boolean isValidOrientation(int arg)	{
		
		// Only 0 and 1 pass; the Veto listener throws for any other value.
		switch(arg) {
			case HORIZONTAL:
			case VERTICAL:
				return true;
			default:
				return false;
		}
		
	}

//----------------------------------------------------------------------------				 
	public synchronized void addNotify() {
		super.addNotify();
		// Loaded before the veto is registered, because Veto reads errors when it builds its
		// message.
		errors = ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");
		if(veto == null) {
			veto = new Veto();
			// Veto is a VetoableChangeListener, so this call resolves to the overload that
			// registers it with vetos under "orientation".
			addOrientationListener(veto);
		}
	}
	
//----------------------------------------------------------------------------				 
	public synchronized void removeNotify() {
		if(veto != null) {
			// Unregisters and clears the listener so that a later addNotify registers a fresh one.
			removeOrientationListener(veto);
			veto = null;
		}
		super.removeNotify();
	}	
	
//----------------------------------------------------------------------------				 
	public synchronized void addPropertyChangeListener(PropertyChangeListener l){
		// Registers with both the superclass and changes, so the listener gets the inherited
		// events and the orientation changes fired here.
		super.addPropertyChangeListener(l);
		changes.addPropertyChangeListener(l);
	}

//----------------------------------------------------------------------------				 
	public synchronized void removePropertyChangeListener(PropertyChangeListener l){
		super.removePropertyChangeListener(l);
		changes.removePropertyChangeListener(l);
	}

//----------------------------------------------------------------------------				 
	public synchronized void addVetoableChangeListener(VetoableChangeListener l) {
		// The same double registration for vetoable listeners; vetos is the support that
		// setOrientation fires through.
		super.addVetoableChangeListener(l);
		vetos.addVetoableChangeListener(l);
	}

//----------------------------------------------------------------------------				 
	public synchronized void removeVetoableChangeListener(VetoableChangeListener l) {
		super.removeVetoableChangeListener(l);
		vetos.removeVetoableChangeListener(l);
	}

//----------------------------------------------------------------------------				 
// BoundStuff
	public synchronized void addOrientationListener(PropertyChangeListener l){
		// The overloads differ only by listener type: this one is told after a change, and the
		// VetoableChangeListener one before it.
		changes.addPropertyChangeListener("orientation", l);
	}

//----------------------------------------------------------------------------				 
	public synchronized void removeOrientationListener(PropertyChangeListener l){
		changes.removePropertyChangeListener("orientation", l);
	}

//----------------------------------------------------------------------------				 
	public synchronized void addOrientationListener(VetoableChangeListener l) {
		vetos.addVetoableChangeListener("orientation", l);
	}

//----------------------------------------------------------------------------				 
	public synchronized void removeOrientationListener(VetoableChangeListener l) {
		vetos.removeVetoableChangeListener("orientation", l);
	}

}
