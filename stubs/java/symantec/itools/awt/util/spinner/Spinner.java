// Stand-in for symantec.itools.awt.util.spinner.Spinner of the Symantec Visual Cafe class
// library, which no package registry serves; it is the superclass of ListSpinner and
// NumericSpinner.
package symantec.itools.awt.util.spinner;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import symantec.itools.awt.DirectionButton;

/**
 * A text field with an up and a down arrow that step a current value between min and max. The
 * field shows the value; when editable, a value typed and entered is taken if it lies in range.
 * Each change of the value sends an action event with this spinner as source.
 */
public abstract class Spinner extends Panel
{
	protected int min = 0;
	protected int max = 10;
	protected int current = 0;
	protected TextField text;
	protected DirectionButton upButton;
	protected DirectionButton downButton;
	protected ActionListener actionListener;

	public Spinner()
	{
		setLayout(new BorderLayout());
		text = new TextField();
		add(text, BorderLayout.CENTER);
		Panel buttons = new Panel(new GridLayout(2, 1));
		upButton = new DirectionButton(DirectionButton.UP);
		downButton = new DirectionButton(DirectionButton.DOWN);
		upButton.setPreferredSize(new Dimension(15, 10));
		downButton.setPreferredSize(new Dimension(15, 10));
		buttons.add(upButton);
		buttons.add(downButton);
		add(buttons, BorderLayout.EAST);
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				changeCurrent(current + 1);
			}
		});
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				changeCurrent(current - 1);
			}
		});
		text.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				typed();
			}
		});
		updateText();
	}

	public void setMin(int newMin) throws PropertyVetoException
	{
		min = newMin;
		if (current < min)
			changeCurrent(min);
	}

	public void setMax(int newMax) throws PropertyVetoException
	{
		max = newMax;
		if (current > max)
			changeCurrent(max);
	}

	public void setCurrent(int newCurrent) throws PropertyVetoException
	{
		changeCurrent(newCurrent);
	}

	public int getCurrent()
	{
		return current;
	}

	public void setEditable(boolean editable) throws PropertyVetoException
	{
		text.setEditable(editable);
	}

	public synchronized void addActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public synchronized void removeActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	/**
	 * Shows the current value in the field.
	 */
	protected void updateText()
	{
		text.setText(String.valueOf(current));
	}

	/**
	 * The value a text typed in the field stands for; a text that is no number throws.
	 */
	protected int valueOf(String s)
	{
		return Integer.parseInt(s.trim());
	}

	/**
	 * Moves to value when it lies in range and differs from the current one, and tells the
	 * action listeners.
	 */
	protected void changeCurrent(int value)
	{
		if (value < min || value > max || value == current) {
			updateText();
			return;
		}
		current = value;
		updateText();
		ActionListener l = actionListener;
		if (l != null)
			l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(current)));
	}

	private void typed()
	{
		try {
			changeCurrent(valueOf(text.getText()));
		}
		catch (RuntimeException e) {
			updateText();
		}
	}
}
