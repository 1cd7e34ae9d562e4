/*
 * A null-layout panel that gives its children dialog-style keys: Enter triggers the default
 * button, Escape the cancel button, and Tab on the last focusable child wraps focus to the first.
 * Each added child gets the shared KeyHandler, except the grid class matched by name. TextFields
 * also get DefaultActionListener, so their action event fires the default button. Removal detaches
 * these listeners. Buttons are triggered through sendAction, which focuses the button and
 * dispatches a synthetic ActionEvent.
 */
package symantec.itools.awt;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.Serializable;

import symantec.itools.awt.util.Util;

public class KeyPressManagerPanel extends Panel implements Serializable
{
	protected Button defaultButton;
	protected Button cancelButton;

	/**
	 * One shared listener instance per panel, so removeActionListener and removeKeyListener can
	 * detach it by identity.
	 */
	protected DefaultActionListener action = new DefaultActionListener();
	protected KeyHandler key         = new KeyHandler(this);

    class DefaultActionListener implements ActionListener, Serializable
	{
		public void actionPerformed(ActionEvent event)
		{
			sendAction(defaultButton);
		}
	}

	public KeyPressManagerPanel()
	{
	    // No layout manager, so children keep whatever bounds are set on them.
	    super.setLayout(null);
		resetKeyManager();
	}
//----- resetKeyManager ----

	public void resetKeyManager()
	{
		removeDefaultButton();
		removeCancelButton();
	}

//----- setDefaultButton ----

	public void setDefaultButton(Button b)
	{
		removeDefaultButton();
		defaultButton = b;
	}
//----- removeDefaultButton ----

	public void removeDefaultButton()
	{
		defaultButton = null;
	}
//----- setDefaultButton ----

	public void setDefaultButton(Button b, Event evt, Container parent, boolean wantsReturn)
	{
		// The event, parent and wantsReturn arguments are ignored; only the button is stored.
		setDefaultButton(b);
	}
//----- setCancelButton ----

	public void setCancelButton(Button b)
	{
		removeCancelButton();
		cancelButton = b;
	}
//----- removeCancelButton ----

	public void removeCancelButton()
	{
		cancelButton = null;
	}
//----- setCancelButton ----

	public void setCancelButton(Button b, Event evt, Container parent, boolean wantsEscape)
	{
		setCancelButton(b);
	}
//----- addImpl ----

	protected void addImpl(Component comp, Object constraints, int index)
	{
		// Runs before the superclass adds comp, so the membership test in componentAdded sees the
		// children as they were before this add.
		componentAdded(comp);
		super.addImpl(comp, constraints, index);
	}
//----- remove ----

	public void remove(int index)
	{
		// Runs before the superclass removes the child, while it still belongs to the panel, so
		// componentRemoved's membership test can find it.
		componentRemoved(getComponent(index));
		super.remove(index);
	}
//----- removeAll ----

	public void removeAll()
	{
		// Detaches listeners from each child first, while they are still children, then removes
		// them all.
		Component components[] = getComponents();

		for (int index = 0; index < components.length; index++)
		{
			componentRemoved(components[index]);
		}
		super.removeAll();
	}
//----- sendAction ----

	protected boolean sendAction(Button button)
	{
		// A null or disabled button returns false, so the key is not consumed; otherwise focus
		// moves to the button before the action is dispatched to it.
		if (button != null && button.isEnabled())
		{
			button.requestFocus();
			button.dispatchEvent(new ActionEvent(button,
				ActionEvent.ACTION_PERFORMED,
				new String(button.getLabel())));
			return true;
		}
		return false;
	}
//----- consumeKeyTyped ----

	protected boolean consumeKeyTyped(KeyEvent evt)
	{
		// KeyHandler feeds this keyPressed events, whose getKeyCode carries the virtual key;
		// unhandled keys return false.
		switch (evt.getKeyCode())
		{
			case KeyEvent.VK_TAB:
			return handleTabEvent(evt);

			case KeyEvent.VK_ENTER:
			return sendAction(defaultButton);

			case KeyEvent.VK_ESCAPE:
			return sendAction(cancelButton);

			default:
			return false;
		}
	}
//----- handleTabEvent ----

	protected boolean handleTabEvent(KeyEvent tKey)
	{
		Component components[] = getComponents();
		Component last         = null;

		// find the last focus traversable component
		for (int index = components.length - 1; index >= 0; index--)
		{
			if (components[index].isFocusTraversable())
			{
				last  = components[index];
				// Setting index to -1 ends the backward scan at the first match, so last is the
				// final focus-traversable child.
				index = -1;
			}
		}
		if (last == null)
		{
			return false;
		}

		if ((tKey.getModifiers() & KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK)
		{
			// Ctrl+Tab moves focus on from the last traversable child, leaving the panel's
			// children.
			last.transferFocus();
			return true;
		}
		// Plain Tab on the last traversable child wraps to the first; from any other child it
		// returns false, leaving normal traversal.
		if (tKey.getComponent() == last)
		{
			for (int index = 0; index < components.length; index++)
			{
				if (components[index].isFocusTraversable())
				{
					components[index].requestFocus();
					return true;
				}
			}
			return false;
		}
		return false;
	}
//----- componentAdded ----

	protected void componentAdded(Component comp)
	{
		if (Util.findComponent(this, comp) != -1)
		{
			return;
		}
		if (comp instanceof TextField)
		{
			((TextField)comp).addActionListener(action);
		}

		// The grid class is matched by name and gets no key listener.
		if (!comp.getClass().getName().equals("symantec.itools.db.awt.Grid")) {
			comp.addKeyListener(key);
		}
	}
//----- componentRemoved ----

	protected void componentRemoved(Component comp)
	{
		if (Util.findComponent(this, comp) == -1)
		{
			return;
		}
		if (comp instanceof TextField)
		{
			((TextField)comp).removeActionListener(action);
		}

		if (!comp.getClass().getName().equals("symantec.itools.db.awt.Grid")) {
			comp.removeKeyListener(key);
		}
	}
//----- notification handlers ---

	static class KeyHandler extends KeyAdapter implements Serializable
	{
		public void keyPressed(KeyEvent evt)
		{
			// Consuming a handled key stops it from also getting its default processing.
			if (outer.consumeKeyTyped(evt))
			{
				evt.consume();
			}
		}
		private KeyPressManagerPanel outer;

		KeyHandler(KeyPressManagerPanel kp)
		{
			outer = kp;
		}
	}
}
