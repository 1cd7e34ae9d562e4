/*
 * Panel showing one line of status text in a centred label, with its text and text color as bound
 * and constrained properties. Each setter asks vetoable listeners first, then applies the value,
 * repaints and notifies property listeners. Listeners are kept both by the superclass and by this
 * class's own support objects.
 */
package symantec.itools.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Label;
import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;
import symantec.itools.util.GeneralUtils;

/**
  * Panel that shows a line of status text
  */
public class StatusBar extends BorderPanel	{
	/**
	 * The label that holds the text; the component state is read directly from it.
	 */
	protected Label text;
	/**
	 * Stays null until setStatusTextColor is called, even though the label already has a
	 * foreground color.
	 */
	protected Color textColor;
	private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);
	public StatusBar()	{
		super();
		// Calls the superclass setLayout directly, because this class overrides setLayout to do
		// nothing.
		super.setLayout(new BorderLayout());
		add("Center", text = new Label());
	}
	public void setStatusText(String value) throws PropertyVetoException	{
		if (!GeneralUtils.objectsEqual(text.getText(), value))	{
			String oldVal = text.getText();
			// The veto is checked before anything changes. A PropertyVetoException from here
			// leaves the label text unchanged and fires no change event.
			vetos.fireVetoableChange("StatusText", oldVal, value);
			text.setText(value);
			repaint();
			changes.firePropertyChange("StatusText", oldVal, value);
		}
	}
	public String getStatusText()	{
		return(text.getText());
	}
	public void setStatusTextColor(Color value) throws PropertyVetoException	{
		if (!GeneralUtils.objectsEqual(textColor, value))	{
			Color oldVal = textColor;
			vetos.fireVetoableChange("StatusTextColor", oldVal, value);
			textColor = value;
			text.setForeground(value);
			repaint();
			changes.firePropertyChange("StatusTextColor", oldVal, value);
		}
	}
	public Color getStatusTextColor()	{
		return(textColor);
	}

	/**
	 * Ignores any layout passed in, so the BorderLayout set in the constructor stays in place.
	 */
	public void setLayout(LayoutManager p)	{}

	/**
	  * Clear text of status bar
	  */
	public void clear()	{
		try	{
			// A vetoed clear is swallowed, so the old text remains without the caller being told.
			setStatusText("");
		} catch (PropertyVetoException e)	{}
	}
	public synchronized void addPropertyChangeListener(PropertyChangeListener pcl)	{
		// Registering with both the superclass and the local support object lets the listener
		// receive the StatusText and StatusTextColor events fired here.
		super.addPropertyChangeListener(pcl);
		changes.addPropertyChangeListener(pcl);
	}
	public synchronized void removePropertyChangeListener(PropertyChangeListener pcl)	{
		super.removePropertyChangeListener(pcl);
		changes.removePropertyChangeListener(pcl);
	}
	public synchronized void addVetoableChangeListener(VetoableChangeListener vcl)	{
		super.addVetoableChangeListener(vcl);
		vetos.addVetoableChangeListener(vcl);
	}
	public synchronized void removeVetoableChangeListener(VetoableChangeListener vcl)	{
		super.removeVetoableChangeListener(vcl);
		vetos.removeVetoableChangeListener(vcl);
	}
}
