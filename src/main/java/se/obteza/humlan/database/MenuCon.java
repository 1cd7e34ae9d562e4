/*
 * Holds the data of one menu entry as public fields with defaults, and is shown by its text
 * because toString returns txtStr.
 */
package se.obteza.humlan.database;

import java.sql.Blob;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

public class MenuCon implements Cloneable {
  // ~ Instance Variables
  // -------------------------------------------------------------------------------------------

  public int menuIdint = 0;
  public int menuOrderint = 0;
  public int subMenuToint = 0;
  public String keyStr = "";
  public int shortcutint = 0;
  public int shortcutShiftint = 0;
  public String actionStr = "";
  public String txtStr = "";
  public String helptxtStr = "";
  public String descStr = "";
  /**
   * Defaults to 99 rather than 0 like the other int fields.
   */
  public int sessionsint = 99;
  public byte[] iconByte;
  public Blob icon;
  public String currentTitleStr;
  public String restStr = "";
  public Map<String, String> restMap;
  public Vector<Object> restVec;
  public boolean newRec = false;
  public boolean dirtyRec = false;
  public boolean availablebool = false;
  public ImageIcon tempImageIcon = null;

  // ~ Constructors
  // -------------------------------------------------------------------------------------------------

  /**
   * Creates a new MenuCon object.
   */
  public MenuCon() {
    // restVec starts as an empty vector, while restMap, iconByte, icon and currentTitleStr start
    // null.
    restVec = new Vector<Object>();
  }

  // ~ Methods
  // ------------------------------------------------------------------------------------------------------

  /**
   * Returns a shallow copy of this object.
   * 
   * @return the copy
   */
  @Override
  public Object clone() {
    try {
      // The copy is shallow: both objects share the same restVec, restMap, iconByte, icon and
      // tempImageIcon.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      // Not expected since the class implements Cloneable; wrapped so callers need not catch a
      // checked exception.
      throw new RuntimeException(e);
    }
  }

  @Override
  public String toString() {
    return txtStr;
  }
}
