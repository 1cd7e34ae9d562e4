package symantec.itools.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import symantec.itools.lang.OS;

public class TransparencyTrickUtils {
  private TransparencyTrickUtils() {
  }


  /**
  * Paints the parent of the specified component and all of its siblings
  * that intersect it, so that the component appears transparent.
  *
  * @param comp the "front" component being rendered transparently.
  * @param g the Graphics context for the specified component.
  * @see #paintComponent
  * Note that the painting takes place in rectangle of the bounds of the "front"
  * component. This means that components that are contained by the front component
  * will NOT be rendered. Thus, in order to get this to work, make sure the
  * component you render transparently is a direct sibling of the components that
  * "sit behind" it.
  **/
  public static void paintComponentsBehind(Component comp, Graphics g) {
    // The bounds are in the parent's coordinates, so every item compared against them must share
    // that parent.
    Rectangle abs = comp.bounds();
    Container p = comp.getParent();
    // The parent is drawn first, so the siblings are drawn over it.
    Rectangle pb = p.bounds();
    paintComponent(comp, p, new Rectangle(abs.x + pb.x, abs.y + pb.y, abs.width, abs.height), g);
    Component cmp[] = p.getComponents();
    for (int components = 0; components < cmp.length; components++) {
      Component c = cmp[components];
      // The front component itself is skipped, otherwise it would paint itself behind itself.
      if (c != comp) {
        paintComponent(comp, c, abs, g);
      }
    }
  }

  /**
  * Paints the given component "behind" the specified component, if their
  * bounds intersect.
  *
  * @param component the "front" component being rendered transparently.
  * @param item the component which should be painted.
  * @param rect the bounds of the "front" component.
  * @param g the Graphics context for the specified component.
  * @see #paintComponentsBehind
  * Note that the painting takes place in rectangle of the bounds of the "front"
  * component. This means that components that are contained by the front component
  * will NOT be rendered. Thus, in order to get this to work, make sure the
  * component you render transparently is a direct sibling of the components that
  * "sit behind" it.
  **/
  public static void paintComponent(Component component, Component item, Rectangle rect, Graphics g) {
    // Components marked with TransparencyTrick are never painted here.
    if (item instanceof TransparencyTrick) {
      return;
    }
    Rectangle abs = item.bounds();
    if (abs.intersects(rect)) {
      // The image is sized to the item, not to the front component.
      Image offImage = component.createImage(abs.width, abs.height);
      // Create offscreen image.
      // Do not raise exception if the image cannot be created.
      if (offImage != null) {
        Graphics offGraphics = offImage.getGraphics();
        if (offGraphics.getClip() == null) {
          // Limits drawing to the image area when no clip is set.
          offGraphics.clipRect(0, 0, abs.width, abs.height);
        }
        if (offGraphics != null) {
          item.update(offGraphics);
          // The item's position relative to the front component. With the item at x=30 and the
          // front at x=10, it is drawn at 20, and a negative value is clipped by g.
          int newX=abs.x-rect.x;
          int newY=abs.y-rect.y;
          g.drawImage(offImage,newX,newY,null);
          offGraphics.dispose();
        }
        // Releases the image's pixel resources once the image has been drawn.
        offImage.flush();
        if (OS.isMacintosh()) {
          // On Macintosh, clean up the offscreen image immediately.
          System.gc();
          System.runFinalization();
        }
      }
    }
  }
}
