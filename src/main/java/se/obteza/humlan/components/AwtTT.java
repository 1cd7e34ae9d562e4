package se.obteza.humlan.components;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

/**
 * A tooltip in a window of its own, shown just below its owner component, so it is not cut off
 * by the window of the owner.
 * <p>
 * With showOnHover the tip is shown while the mouse is over the owner (when it has a text);
 * otherwise the tip is shown and hidden by the caller with <code>setVisible</code>.
 */
public class AwtTT extends Window {

  private static final long serialVersionUID = 1L;

  private static final int MARGIN = 3;

  private final Component owner;

  private String tip;

  /**
   * @param tip the text of the tip
   * @param owner the component the tip belongs to
   * @param parentWindow the window that owns the tip window
   * @param showOnHover true to show the tip while the mouse is over the owner
   */
  public AwtTT(String tip, Component owner, Window parentWindow, boolean showOnHover) {
    super(parentWindow);
    this.tip = tip;
    this.owner = owner;
    // The tip window never takes focus, so showing it leaves keyboard focus in the parent window.
    setFocusableWindowState(false);
    setBackground(UIManager.getColor("ToolTip.background"));
    setForeground(UIManager.getColor("ToolTip.foreground"));
    setFont(UIManager.getFont("ToolTip.font"));

    if (showOnHover) {
      owner.addMouseListener(new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
          // A null or empty tip is never shown on hover.
          if (AwtTT.this.tip != null && AwtTT.this.tip.length() > 0) {
            setVisible(true);
          }
        }
        public void mouseExited(MouseEvent e) {
          setVisible(false);
        }
      });
    }
  }

  public void setTip(String tip) {
    this.tip = tip;
    // A hidden tip is resized when it is next shown.
    if (isVisible()) {
      fitToTip();
      repaint();
    }
  }

  /**
   * Showing places the tip below the owner, which must then be on the screen.
   */
  @Override
  public void setVisible(boolean visible) {
    if (visible) {
      fitToTip();
      Point p = owner.getLocationOnScreen();
      setLocation(p.x, p.y + owner.getHeight());
    }
    super.setVisible(visible);
  }

  private void fitToTip() {
    FontMetrics fm = getFontMetrics(getFont());
    // Text width plus a margin on each side; a 40-pixel text in a 15-pixel font gives 46 by 21. A
    // null tip gives a 6-pixel-wide box.
    setSize(fm.stringWidth(tip == null ? "" : tip) + 2 * MARGIN, fm.getHeight() + 2 * MARGIN);
  }

  @Override
  public void paint(Graphics g) {
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(getForeground());
    // drawRect covers width + 1 pixels, so the border is drawn one less to stay inside the window.
    g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    if (tip != null) {
      g.setFont(getFont());
      // The baseline sits one ascent down, so the text top is MARGIN from the edge.
      g.drawString(tip, MARGIN, MARGIN + g.getFontMetrics().getAscent());
    }
  }
}
