/*
 * Draws a list item's tab-separated text as aligned columns. getListCellRendererComponent copies
 * the text, font, colours and focus border from the list onto this one label and returns it, so
 * every cell is painted by the same instance. paintComponent and getPreferredSize split the text
 * at tabs in the same way and step through the parts with nextTab, so the measured width matches
 * what is drawn.
 */
package se.obteza.humlan.components;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Renders list items whose text is split in columns by tabs: the text after each tab starts at
 * the next tab stop (in pixels from the left edge). Past the last stop a tab is one space.
 */
public class TabListCellRenderer extends JLabel implements ListCellRenderer<Object> {

  private static final long serialVersionUID = 1L;

  private static final Border NO_FOCUS_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);

  /**
   * Empty until setTabs is called, so until then every tab becomes one space.
   */
  private int[] tabs = new int[0];

  public TabListCellRenderer() {
    setOpaque(true);
    setBorder(NO_FOCUS_BORDER);
  }

  /**
   * @param tabs the tab stops in pixels, ascending
   */
  public void setTabs(int[] tabs) {
    this.tabs = tabs;
  }

  public Component getListCellRendererComponent(JList<?> list, Object value, int index,
      boolean isSelected, boolean cellHasFocus) {
    setText(value == null ? "" : value.toString());
    setFont(list.getFont());
    setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
    setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
    setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : NO_FOCUS_BORDER);
    return this;
  }

  @Override
  protected void paintComponent(Graphics g) {
    if (isOpaque()) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    g.setColor(getForeground());
    g.setFont(getFont());
    FontMetrics fm = g.getFontMetrics();
    Insets insets = getInsets();
    int y = insets.top + fm.getAscent();
    // The limit -1 keeps trailing empty parts, so a text that ends in a tab still moves x on to
    // the next stop, just as getPreferredSize does.
    String[] parts = getText().split("\t", -1);
    int x = insets.left;
    for (int i = 0; i < parts.length; i++) {
      if (i > 0) {
        x = nextTab(x, insets.left, fm);
      }
      g.drawString(parts[i], x, y);
      x += fm.stringWidth(parts[i]);
    }
  }

  @Override
  public Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(getFont());
    Insets insets = getInsets();
    String[] parts = getText().split("\t", -1);
    int x = insets.left;
    for (int i = 0; i < parts.length; i++) {
      if (i > 0) {
        x = nextTab(x, insets.left, fm);
      }
      x += fm.stringWidth(parts[i]);
    }
    return new Dimension(x + insets.right, fm.getHeight() + insets.top + insets.bottom);
  }

  /**
   * Stops are counted from the left inset. For example, with tabs {50, 120}, left 2 and x 60, the
   * first stop 52 is not past 60, so the result is 2 + 120 = 122. Only a stop strictly greater
   * than x counts, so text that ends exactly on a stop moves on to the following one.
   */
  private int nextTab(int x, int left, FontMetrics fm) {
    for (int tab : tabs) {
      if (left + tab > x) {
        return left + tab;
      }
    }
    return x + fm.charWidth(' ');
  }
}
