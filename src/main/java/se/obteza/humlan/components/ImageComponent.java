package se.obteza.humlan.components;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * A component that shows an image, at its own size in the upper left corner. Without an image
 * it shows nothing.
 */
public class ImageComponent extends JComponent {

  private static final long serialVersionUID = 1L;

  private ImageIcon image;

  public ImageComponent() {
    super();
  }

  /**
   * @param image the image to show, null for none
   */
  public void setImage(ImageIcon image) {
    this.image = image;
    // Repaints so a new or removed image shows at once.
    repaint();
  }

  public ImageIcon getImage() {
    return image;
  }

  @Override
  public Dimension getPreferredSize() {
    if (image == null) {
      // Without an image the size falls back to that of the plain component.
      return super.getPreferredSize();
    }
    return new Dimension(image.getIconWidth(), image.getIconHeight());
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (image != null) {
      // Drawn at 0, 0, so any border insets are not taken into account.
      image.paintIcon(this, g, 0, 0);
    }
  }
}
