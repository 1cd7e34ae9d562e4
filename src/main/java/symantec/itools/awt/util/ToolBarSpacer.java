/*
 * A blank Canvas that reserves a gap between toolbar items. Along the toolbar's orientation it
 * asks for space pixels; across it, it asks for the size of the tallest or widest non-spacer item.
 * getPreferredSize finds the ToolBarPanel two levels up the parent chain and reads its orientation
 * and children, and outside such a panel it asks for 10x10. space can be vetoed and reports
 * changes under the name "Space", and the Veto listener that rejects negative values is registered
 * only between addNotify and removeNotify.
 */
package symantec.itools.awt.util;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ResourceBundle;

import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;

public class ToolBarSpacer extends Canvas {
	
	//----------------------------------------------------------------------------				 
	// INNER CLASSES
	//----------------------------------------------------------------------------				 
	class Veto implements VetoableChangeListener {
		/**
		 * Throws before setSpace stores the value. errors is loaded in addNotify before this
		 * listener is registered.
		 */
		public void vetoableChange(PropertyChangeEvent evt)  throws PropertyVetoException {
			int newVal = ((Integer)evt.getNewValue()).intValue();
			if(!isValidSpace(newVal)) throw new PropertyVetoException(errors.getString("InvalidSpace")
				 													+ newVal,
																	evt);
		}
	}

//----------------------------------------------------------------------------				 
// CLASS MEMBERS
//----------------------------------------------------------------------------				        
	protected int space;
	protected transient ResourceBundle errors;
	
	private Veto veto;
    private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

//----------------------------------------------------------------------------				 
// PUBLIC CONSTRUCTORS
//----------------------------------------------------------------------------				         
	public ToolBarSpacer() {	// Constructor
		super();
		// The default gap is 10 pixels.
		space = 10;
	}

//----------------------------------------------------------------------------				 
// PUBLIC METHODS
//----------------------------------------------------------------------------				                  
	public void setSpace(int s) throws PropertyVetoException {
		// An unchanged value fires no events.
		if (space != s) {
			Integer o =	new Integer(space);
			Integer n = new Integer(s);
			// Fired under "Space"; addSpaceListener registers under the same name, so the two
			// strings must change together.
			vetos.fireVetoableChange("Space", o, n);
			space = s;
			changes.firePropertyChange("Space", o, n);
		}		
	}

//----------------------------------------------------------------------------				 
	public int getSpace() {
		return space;
	}

//----------------------------------------------------------------------------				 
	public synchronized Dimension getPreferredSize() {

		// Get the parent, which will be the view
		Component c;
		// The spacer is expected to sit in a container that the tool bar holds, so the tool bar is
		// two levels up.
		c = getParent();

		// Get the parent of the view, which will be the tool bar
		if (c != null)
			c = c.getParent();

		// The fallback size when the spacer is not inside a ToolBarPanel or has no parent.
		if (c == null || !(c instanceof ToolBarPanel))
			return new Dimension(10,10);

		Dimension d = new Dimension(0,0);
		
		Component[] components = ((ToolBarPanel)c).getComponents();

		// Example: HORIZONTAL with space 10 and siblings 30x20 and 40x24 gives 10x24. An
		// orientation that matches neither case leaves 0x0.
		switch(((ToolBarPanel)c).getOrientation()) {
			case ToolBarPanel.HORIZONTAL:
				d.width = space;
				
				for(int i=0; i < components.length; i++) {
					
					c = components[i];
					
					// Spacers are skipped so that their own sizes do not set the cross dimension.
					if(c instanceof ToolBarSpacer)
						continue;

					// size() gives each sibling's current size, not its preferred size.
					d.height = Math.max(d.height, c.size().height);		// Find the max height
				}
				break;
			case ToolBarPanel.VERTICAL:
				d.height = space;

				for(int i=0; i < components.length; i++) {
					
					c = components[i];
					
					if(c instanceof ToolBarSpacer)
						continue;
						
					d.width = Math.max(d.width, c.size().width);	// Find the max width
				}
				break;
		}
		return d;
	}
	
//----------------------------------------------------------------------------				 
	public synchronized Dimension preferredSize() {
		return getPreferredSize();
	}

//----------------------------------------------------------------------------				 
	public synchronized Dimension getMinimumSize() {
		// The minimum size equals the preferred size, so a layout that shrinks components to their
		// minimum still keeps the full gap.
		return preferredSize();
	}
	
//----------------------------------------------------------------------------				 
	public synchronized Dimension minimumSize() {
		return getMinimumSize();
	}
	
//----------------------------------------------------------------------------	                                                                                                      
	public boolean isValidSpace(int s)	{
		// Zero is allowed; only negative values fail.
		if(s < 0)					// Test for Valid Space  ( >= 0 )
			return false;
		else	
			return true;
	}

//----------------------------------------------------------------------------				 
	public synchronized void addNotify() {
		super.addNotify();
        errors = ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");
		// The null check keeps repeated addNotify calls from registering a second listener.
		if(veto == null) {
			veto = new Veto();
			// Resolves to the VetoableChangeListener overload, which registers with vetos under
			// "Space".
			addSpaceListener(veto);
		}
	}
	
//----------------------------------------------------------------------------				 
	public synchronized void removeNotify() {
		if(veto != null) {
			// Clearing the field lets the next addNotify register a fresh listener.
			removeSpaceListener(veto);
			veto = null;
		}
		super.removeNotify();
	}

 	/**
 	 * Registers only with this class's changes, unlike ToolBarPanel, which also passes listeners
 	 * to its superclass.
 	 */
 	public synchronized void addPropertyChangeListener(PropertyChangeListener l){
		changes.addPropertyChangeListener(l);
	}
	public synchronized void removePropertyChangeListener(PropertyChangeListener l){
		changes.removePropertyChangeListener(l);
	}
    public synchronized void addVetoableChangeListener(VetoableChangeListener l) {
		vetos.addVetoableChangeListener(l);
	}
	public synchronized void removeVetoableChangeListener(VetoableChangeListener l) {
		vetos.removeVetoableChangeListener(l);
	}
	
	// BoundStuff
	public synchronized void addSpaceListener(PropertyChangeListener l){
		changes.addPropertyChangeListener("Space", l);
	}
	public synchronized void removeSpaceListener(PropertyChangeListener l){
		changes.removePropertyChangeListener("Space", l);
	}
    public synchronized void addSpaceListener(VetoableChangeListener l) {
		vetos.addVetoableChangeListener("Space", l);
	}
	public synchronized void removeSpaceListener(VetoableChangeListener l) {
		vetos.removeVetoableChangeListener("Space", l);
	}
}
