// Stand-in for symantec.itools.awt.BorderPanel of the Symantec Visual Cafe class library, which no
// package registry serves.
package symantec.itools.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import symantec.itools.awt.util.ColorUtils;

/**
 * A panel drawn with a bevelled border. The children live in an inner panel, the view: add,
 * remove, getComponents and setLayout all act on the view, which fills the space inside the outer
 * padding (padleft, padright, padtop, padbottom), the bevel and the inner padding (ixPad at the
 * sides, iyPadTop, iyPadBottom).
 */
public class BorderPanel extends Panel
{
	public static final int BEVEL_LOWERED = 0;
	public static final int BEVEL_RAISED = 1;
	public static final int BEVEL_LINE = 2;
	public static final int BEVEL_NONE = 3;

	protected Panel panel;
	protected int bevelStyle = BEVEL_LOWERED;
	protected int padleft = 5;
	protected int padright = 5;
	protected int padtop = 5;
	protected int padbottom = 5;
	protected int ixPad = 5;
	protected int iyPadTop = 5;
	protected int iyPadBottom = 5;

	private VetoableChangeSupport vetos = new VetoableChangeSupport(this);

	public BorderPanel()
	{
		super.setLayout(new BorderLayout());
		panel = new Panel();
		super.addImpl(panel, BorderLayout.CENTER, -1);
	}

	public void setBevelStyle(int style) throws PropertyVetoException
	{
		if (bevelStyle != style) {
			Integer oldVal = new Integer(bevelStyle);
			vetos.fireVetoableChange("bevelStyle", oldVal, new Integer(style));
			bevelStyle = style;
			changed("bevelStyle", oldVal, style);
		}
	}

	public void setPaddingTop(int pad) throws PropertyVetoException
	{
		if (padtop != pad) {
			Integer oldVal = new Integer(padtop);
			vetos.fireVetoableChange("paddingTop", oldVal, new Integer(pad));
			padtop = pad;
			changed("paddingTop", oldVal, pad);
		}
	}

	public void setPaddingBottom(int pad) throws PropertyVetoException
	{
		if (padbottom != pad) {
			Integer oldVal = new Integer(padbottom);
			vetos.fireVetoableChange("paddingBottom", oldVal, new Integer(pad));
			padbottom = pad;
			changed("paddingBottom", oldVal, pad);
		}
	}

	public void setPaddingLeft(int pad) throws PropertyVetoException
	{
		if (padleft != pad) {
			Integer oldVal = new Integer(padleft);
			vetos.fireVetoableChange("paddingLeft", oldVal, new Integer(pad));
			padleft = pad;
			changed("paddingLeft", oldVal, pad);
		}
	}

	public void setPaddingRight(int pad) throws PropertyVetoException
	{
		if (padright != pad) {
			Integer oldVal = new Integer(padright);
			vetos.fireVetoableChange("paddingRight", oldVal, new Integer(pad));
			padright = pad;
			changed("paddingRight", oldVal, pad);
		}
	}

	/**
	 * The space above the top bevel line; this panel draws no label there, so it is the top
	 * padding.
	 */
	public int getLabelTopMargin()
	{
		return padtop;
	}

	public Insets getInsets()
	{
		return new Insets(getLabelTopMargin() + iyPadTop, padleft + ixPad, padbottom + iyPadBottom, padright + ixPad);
	}

	/**
	 * Sets the layout of the view. The Panel constructor calls this before the view exists, when
	 * the panel keeps the layout given.
	 */
	public void setLayout(LayoutManager mgr)
	{
		if (panel == null)
			super.setLayout(mgr);
		else
			panel.setLayout(mgr);
	}

	protected void addImpl(Component comp, Object constraints, int index)
	{
		panel.add(comp, constraints, index);
	}

	public Component getComponent(int n)
	{
		return panel.getComponent(n);
	}

	public int getComponentCount()
	{
		return panel.getComponentCount();
	}

	public Component[] getComponents()
	{
		return panel.getComponents();
	}

	public void remove(int index)
	{
		panel.remove(index);
	}

	public void remove(Component comp)
	{
		panel.remove(comp);
	}

	public void removeAll()
	{
		panel.removeAll();
	}

	public void paint(Graphics g)
	{
		Dimension s = getSize();
		int x = padleft;
		int y = getLabelTopMargin();
		int w = s.width - padleft - padright - 1;
		int h = s.height - y - padbottom - 1;
		Color hi = ColorUtils.calculateHilightColor(getBackground());
		Color lo = ColorUtils.calculateShadowColor(getBackground());
		switch (bevelStyle) {
			case BEVEL_LOWERED:
				g.setColor(lo);
				g.drawLine(x, y, x + w, y);
				g.drawLine(x, y, x, y + h);
				g.setColor(hi);
				g.drawLine(x + w, y, x + w, y + h);
				g.drawLine(x, y + h, x + w, y + h);
				break;
			case BEVEL_RAISED:
				g.setColor(hi);
				g.drawLine(x, y, x + w, y);
				g.drawLine(x, y, x, y + h);
				g.setColor(lo);
				g.drawLine(x + w, y, x + w, y + h);
				g.drawLine(x, y + h, x + w, y + h);
				break;
			case BEVEL_LINE:
				g.setColor(getForeground());
				g.drawRect(x, y, w, h);
				break;
		}
		super.paint(g);
	}

	public synchronized void addVetoableChangeListener(VetoableChangeListener l)
	{
		vetos.addVetoableChangeListener(l);
	}

	public synchronized void removeVetoableChangeListener(VetoableChangeListener l)
	{
		vetos.removeVetoableChangeListener(l);
	}

	/**
	 * Tells the bound listeners of a changed value and lays the panel out anew.
	 */
	private void changed(String name, Integer oldVal, int newValue)
	{
		firePropertyChange(name, oldVal, new Integer(newValue));
		invalidate();
		repaint();
	}
}
