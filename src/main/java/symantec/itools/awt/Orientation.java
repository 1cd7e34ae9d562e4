package symantec.itools.awt;

import java.beans.PropertyVetoException;

/**
 * @doc BASICINTERFACES
 * Orientation interface
 * Implemented by objects that can be oriented vertically or horizontally.
*/
public interface Orientation {

/**
  *  @doc BASICINTERFACES
  *  ORIENTATION_VERTICAL<br>
  *  Vertical Orientation constant for "Orientation" properties.
  *  Declares that a "Orientation" should be arranged in a
  *  a vertical axis.
*/
public static final int 
 ORIENTATION_VERTICAL = 0;

/**
  *  @doc BASICINTERFACES
  *  ORIENTATION_HORIZONTAL<br>
  *  Horizontal Orientation constant for "Orientation" properties.
  *  Declares that a "Orientation" should be arranged in a
  *  a horizontal axis.
*/
public static final int
 ORIENTATION_HORIZONTAL = 1;



/**
 *   , void setOrientation<br>
 * @parm <i>int</i>  | orientation |
 *       Used to set the "Orientation" of the object between vertical and
 * 		 horizontal.
*/
 public void setOrientation(int orientation) throws java.beans.PropertyVetoException;

/**
 *   , int getOrientation<br>
 * Returns current "Orientation" of the object.<br>
 * @rdesc  Returns an <i>int</i> specifying Orientation, either vertical,
 * 		   or horizontal.
*/
 public int getOrientation();

}
