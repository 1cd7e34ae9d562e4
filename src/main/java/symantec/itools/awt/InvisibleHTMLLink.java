/*
 * An invisible button that, when its action fires, asks the enclosing applet's context to show the
 * configured URL, optionally in a named frame. While the pointer is over it, it also shows the URL
 * in the status bar. addNotify installs the action and mouse listeners and finds the AppletContext
 * by walking up the parent chain; removeNotify detaches the listeners. URL and Frame are bound and
 * constrained: each setter consults vetoers before storing and notifies listeners after.
 */
package symantec.itools.awt;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import java.net.URL;

import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;
import symantec.itools.util.GeneralUtils;

public class InvisibleHTMLLink
	extends InvisibleButton
{
	protected URL					url;
	/**
	 * Not serialized; it is set again by addNotify when the link is placed under an Applet.
	 */
	protected transient AppletContext context;
	protected String					frame;

	private Action				action;
	private Mouse				mouse;
	// Listener support
	private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
	// Listener support
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);



	public void setURL(URL u) throws PropertyVetoException
	{
		// A set to an equal value fires no events.
		if (!GeneralUtils.objectsEqual(url, u))
		{
			URL oldVal = url;
			// A vetoer that throws PropertyVetoException stops the call here, leaving url
			// unchanged and firing no change event.
			vetos.fireVetoableChange("URL" , oldVal , u); // notify vetoers
			url = u;
			changes.firePropertyChange("URL", oldVal, u); // notify listeners
		}
	}
	public URL getURL()
	{
		return (url);
	}

	public void setFrame(String s) throws PropertyVetoException
	{
		// Unlike setURL there is no equality test, so vetoers and listeners are consulted even
		// when s equals the current frame.
		String oldVal = frame;
		vetos.fireVetoableChange("Frame" , oldVal , s); // notify vetoers
		frame = s;
		changes.firePropertyChange("Frame", oldVal, s); // notify listeners
	}
	public String getFrame()
	{
		return (frame);
	}

	public synchronized void addNotify()
	{
		super.addNotify();

		// The null checks keep repeated addNotify calls from registering a second listener;
		// removeNotify clears these fields so the next addNotify reinstalls them.
		if (action == null)
		{
			action = new Action();
			addActionListener(action);
		}

		if (mouse == null)
		{
			mouse = new Mouse(this);
			addMouseListener(mouse);
		}

		// The first Applet ancestor supplies the context; if none is found, context keeps its
		// previous value (null on a new link) and clicks do nothing.
		Component c = getParent();
		while (c != null)
		{
			if (c instanceof Applet)
			{
				Applet a = (Applet)c;
				setAppletContext(a.getAppletContext());
				break;
			}
			c = c.getParent();
		}
	}

	public synchronized void removeNotify()
	{
		if (action != null)
		{
			removeActionListener(action);
			action = null;
		}

		if (mouse != null)
		{
			removeMouseListener(mouse);
			mouse = null;
		}

		super.removeNotify();
	}

	public InvisibleHTMLLink()
	{
		frame = null;
		url = null;
		context = null;
	}

/* ==========================================================================
 * ==
 * ==  Property changes
 * ==
 * ========================================================================== */

	public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
	{
		super.addPropertyChangeListener(listener);
		// Registered with both the superclass and this class's support, so one listener hears
		// inherited property events as well as URL and Frame.
		changes.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
	{
		super.removePropertyChangeListener(listener);
		changes.removePropertyChangeListener(listener);
	}

/* ==========================================================================
 * ==
 * ==  Veto property changes
 * ==
 * ========================================================================== */

	public synchronized void addVetoableChangeListener(VetoableChangeListener listener)
	{
		super.addVetoableChangeListener(listener);
		vetos.addVetoableChangeListener(listener);
	}

	public synchronized void removeVetoableChangeListener(VetoableChangeListener listener)
	{
		super.removeVetoableChangeListener(listener);
		vetos.removeVetoableChangeListener(listener);
	}


/* ==========================================================================
 * ==
 * ==  Implementation
 * ==
 * ========================================================================== */

	protected void setAppletContext(AppletContext a)
	{
		context = a;
	}



	class Action
		implements ActionListener, Serializable
	{
		public void actionPerformed(ActionEvent event)
		{
			// Both a context and a URL are required, otherwise the click is ignored. A null or
			// empty frame shows the document in the default place; a name such as "_blank" targets
			// that frame.
			if (context != null && url != null)
			{
				if (frame == null || frame.length() == 0)
				{
					context.showDocument(url);
				}
				else
				{
					context.showDocument(url, frame);
				}
			}
		}
	}

	static class Mouse
		extends MouseAdapter
	{
		private InvisibleHTMLLink outer;


		public void mouseEntered(MouseEvent event)
		{
			if (outer.context != null && outer.url != null)
			{
				// Records that this link wrote the status line, so mouseExited clears it only in
				// that case.
				statusChanged = true;
				outer.context.showStatus(outer.url.toString());
			}
		}

		public void mouseExited(MouseEvent event)
		{
			if (outer.context != null && statusChanged)
			{
				statusChanged = false;
				outer.context.showStatus("");
			}
		}
		boolean statusChanged;

		Mouse(InvisibleHTMLLink ihl)
		{
			outer = ihl;
			statusChanged = false;
		}
	}
}
