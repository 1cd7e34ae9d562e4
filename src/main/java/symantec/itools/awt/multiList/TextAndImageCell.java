package symantec.itools.awt.multiList;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.Serializable;

import symantec.itools.awt.MultiList;

public class TextAndImageCell extends Cell implements ImageObserver, Serializable {

/**
 * Implements a Cell which can contain Text and/or an Image to be
 * displayed in a MultiList object.
 */

//===================================================================
// variables
//===================================================================

  protected String text = "";
  protected transient Image im;
  /**
   * This is the list that imageUpdate redraws once the image finishes loading.
   */
  protected MultiList list; // Reference to the MultiList - needed to repaint

//===================================================================
// Constructors
//===================================================================

public TextAndImageCell(MultiList list) {
  this.list = list;
}

public TextAndImageCell(MultiList list, String text) {
  this.list = list;
  this.text = text;
}

public TextAndImageCell(MultiList list, Image im) {
  this.list = list;
  this.im = im;
}

public TextAndImageCell(MultiList list, String text, Image im) {
  this.list = list;
  this.text = text;
  this.im = im;
}

//===================================================================
// Methods
//===================================================================

public void drawCell(Graphics g, int justification, int x, int y, int width, int height, int baseline) {
 
  int h = 0;
  // The text width is only used by the center and right cases; the left case offsets by the image
  // width instead.
  int w = g.getFontMetrics().stringWidth(text); 
  switch (justification) {
	case 0: // left
      if (im != null) {
		g.drawImage(im, x+0, y, this);
		int ww = im.getWidth(this);
		// The text starts two pixels past the image. If the image is still loading, getWidth
		// returns -1, so the gap is 1.
		h = 2 + ww;
	  }
      g.drawString(text, x+h, y+baseline);
	  break;
	case 1: // center
	  // Text wider than the cell is drawn from the left edge rather than given a negative offset.
	  if (w > width) 
		g.drawString(text, x, y+baseline);
	  else
		g.drawString(text, x+(width-w)/2, y+baseline);
        break;
	case 2: // right
	  if (w > width) 
		g.drawString(text, x, y+baseline);
	  else
		g.drawString(text, x+width-w-6, y+baseline);
        break;
  }
}
/**
 * returns text associated with cell
*/ 
public String getText() {
    return text;
}
/**
 * returns image associated with cell
 */
public Image getImage() {
    return im;
}
/**
 *ImageObserver method to reset the MultiList item when the image
 *is done loading
*/
public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
    // Once the image has fully loaded or was aborted, the list is redrawn and false stops further
    // updates. Otherwise true keeps notifications coming.
    if ((flags & (ALLBITS|ABORT)) != 0) {
	list.redraw();
	list.repaint();
	return false;
    }
    return true;
    
}
public String toString() {
    return text;
}
}
