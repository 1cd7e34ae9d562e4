/*
 * An AWT canvas that draws a fixed 14 by 14 check box and cycles through two or three states on
 * mouse clicks. Programmatic changes go through setState and setStyle, which consult vetoable
 * listeners first, then store the value, fire a property change and repaint. Mouse handling lives
 * in the nested Mouse adapter, registered in addNotify and dropped in removeNotify; it flips the
 * shared pressed and released flags and advances the state directly before sending an ActionEvent
 * to the multicaster chain.
 */
package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;

import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;

public class StateCheckBox extends Canvas
{
    private final static int	       WIDTH = 14;
    private final static int	       HEIGHT = 14;

    public final static int	       TWO_STATE 		= 0;
    public final static int	       THREE_STATE 		= 1;
    public final static int	       STATE_UNCHECKED 	= 0;
    public final static int	       STATE_CHECKED 		= 1;
    /**
     * Click cycling reaches STATE_DEFAULT only when the style is not TWO_STATE.
     */
    public final static int   	       STATE_DEFAULT 		= 2;

    // Helpers
    protected VetoableChangeSupport    vetos   = new VetoableChangeSupport(this);
    protected PropertyChangeSupport    changes = new PropertyChangeSupport(this);
    protected Mouse		       mouse;

    // Instance variables
    protected ActionListener	       actionListener;
    /**
     * pressed marks a press currently inside the box; released stays false from a press until the
     * button comes up, even while the pointer is outside.
     */
    transient boolean		       pressed;
    transient boolean		       released;

    /**
     * reshape resets these to the constants, so paint and preferredSize always use 14 by 14
     * whatever bounds the layout assigns.
     */
    private	int		       width;
    private int			       height;
    int				       state = 0;
    int				       type = TWO_STATE;

    public StateCheckBox()
    {
	this.state = STATE_UNCHECKED;
	width = WIDTH;
	height = HEIGHT;
	pressed = false;
	released = true;
    }

    public void setStyle(int x) throws PropertyVetoException
    {
	// No range check is made; any int is stored, and mouse cycling treats every value other than
	// TWO_STATE as three-state.
	if (type != x) {
	    Integer old = new Integer(type);
	    Integer nvw = new Integer(x);
	    vetos.fireVetoableChange("Style", old, nvw);
	    type = x;
	    changes.firePropertyChange("Style", old, nvw);
	    repaint();
	}
    }
    
     public int getStyle()
     {
	 return type;
     }
    
    public void setState(int x) throws PropertyVetoException
    {
	if(state != x) {
	    Integer old = new Integer(state);
	    Integer nvw = new Integer(x);

	    // A veto throws here before the field changes, so a rejected value leaves state untouched
	    // and fires no property change or repaint.
	    vetos.fireVetoableChange("State", old, nvw);

	    state = x;

	    changes.firePropertyChange("State", old, nvw);	    
	    repaint();
	}
    }
    
     public int getState()
     {
	 return state;
     }

     public synchronized void addActionListener(ActionListener l)
     {
	 actionListener = AWTEventMulticaster.add(actionListener, l);
     }
    
     public synchronized void removeActionListener(ActionListener l) {
	 actionListener = AWTEventMulticaster.remove(actionListener, l);
     }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
	changes.addPropertyChangeListener(listener);
    }
    
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
	changes.removePropertyChangeListener(listener);
    }
    
    public synchronized void addVetoableChangeListener(VetoableChangeListener listener)
    {
	vetos.addVetoableChangeListener(listener);
    }
    
    public synchronized void removeVetoableChangeListener(VetoableChangeListener listener)
    {
	vetos.removeVetoableChangeListener(listener);
    }
    
    public void reshape(int x, int y, int w, int h)
    {
	width = WIDTH;
	height = HEIGHT;
	
	super.reshape(x, y, w, h);
    }
    
     public Dimension preferredSize()
     {
	 return new Dimension(width, height);
     }

    public void paint(Graphics g)
    {
	int w, h;

	// Clipping to the fixed size keeps drawing inside 14 by 14 even when the component has larger
	// bounds.
	g.clipRect(0, 0, width, height);
	
	// white background
	g.setColor(Color.white);
	g.fillRect(0, 0, width, height);

	// With the 14 pixel size, w and h are 13, so the pressed fill at (2,2) spans 9 by 9 pixels
	// inside the bevel.
	w = width - 1;
	h = height - 1;
	
	if(pressed) {
	    g.setColor(Color.lightGray);
	    g.fillRect(2, 2, w - 4, h - 4);
	}
	
	// gray inside
	g.setColor(Color.gray);
	g.drawLine(0, h - 1, 0, 0);
	g.drawLine(0, 0, w - 1, 0);
	
	// gray light
	g.setColor(Color.lightGray);
	g.drawLine(1, h - 2, w - 2, h - 2);
	g.drawLine(w - 2, h - 2, w - 2, 1);
	
	// black inside
	g.setColor(Color.black);
	g.drawLine(1, h - 2, 1, 1);
	g.drawLine(1, 1, w - 2, 1);
	
	switch(state) {
	  case STATE_UNCHECKED:
	      break;
	      
	  case STATE_CHECKED:
	      break;
	      
	  // The default state shades the interior grey, then restores black so the check drawn below
	  // stays visible.
	  case STATE_DEFAULT:
	      g.setColor(Color.lightGray);
	      g.fillRect(2, 2, w - 4, h - 4);
	      g.setColor(Color.black);
	      break;

	  // An unknown state stops here with the bevel drawn but no mark.
	  default:
	      return;
	}
	
	// Checked and default states draw the same black check: three passes offset one pixel down,
	// each a short stroke from (3,5+y) to (5,7+y) and a longer one up to (9,3+y).
	if(state != 0) {	    
	    for(int y = 0; y < 3; y++) {
		g.drawLine(3, 5 + y, 5, 7 + y);
		g.drawLine(5, 7 + y, 9, 3 + y);
	    }
	}
    }
    
     public synchronized void addNotify()
     {
	 super.addNotify();
	 
	 // The guard stops a repeated addNotify from registering a second listener; removeNotify
	 // clears the field so a re-added box gets a fresh one.
	 if(mouse == null) {
	     mouse = new Mouse(this);
	     addMouseListener(mouse);
	 }
     }
    
     public synchronized void removeNotify()
     {
	 if(mouse != null) {
	     removeMouseListener(mouse);
	     mouse = null;
	 }
	 
	 super.removeNotify();
     }
    
     protected void sendActionEvent()
     {
	 if (actionListener != null) {
	     // The action command is null; listeners read the new state through getState.
	     actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
	 }
     }

     static class Mouse extends MouseAdapter implements Serializable
     {
	 private StateCheckBox owner;

	 public void     mousePressed(MouseEvent e)
	 {
	     owner.pressed = true;
	     owner.released = false;
	     owner.repaint();
	 }
	 
	 public void     mouseReleased(MouseEvent e)
	 {
	     // Only a release following a press still inside the box advances the state; mouseExited
	     // clears pressed, so a release outside only resets released. For example, in three-state
	     // style 2 wraps to (2+1)%3 = 0, while a 2 left over after switching to two-state style
	     // becomes (2+1)%2 = 1.
	     if(owner.pressed) {
		 owner.pressed = false;

		 // cycle to the next state, wrapping around per style
		 owner.state = (owner.state + 1) % (owner.type == TWO_STATE ? 2 : 3);

		 owner.repaint();

		 // The state field was written directly rather than through setState, so no veto or
		 // property change fires and listeners learn of the click only through this action event.
		 owner.sendActionEvent();
	     }
	     owner.released = true;
	 }
	 
	 public void     mouseEntered(MouseEvent e)
	 {
	     // If the button is still down from a press that left the box, re-entering restores the
	     // pressed look so a release here still counts.
	     if(!owner.released)
		 mousePressed(e);
	 }
	 
	 public void     mouseExited(MouseEvent e)
	 {
	     if(owner.pressed) {
		 owner.pressed = false;
		 owner.repaint();
	     }
	 }
	 
	 Mouse(StateCheckBox o) 
	 {
	     owner = o;
	 }
     }
}
