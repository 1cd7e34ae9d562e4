package se.obteza.humlan.components;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * klass som används för att setta färg
 *
 */
public class ColorJLabel extends JLabel {
  private static final long serialVersionUID = 1L;

  /**
   * Only the text colour is set; the label starts with no text.
   */
  public ColorJLabel(Color color) {
    setForeground(color);
  }
}
