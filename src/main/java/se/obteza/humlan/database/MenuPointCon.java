package se.obteza.humlan.database;

import java.awt.Rectangle;

/**
 * Class that keeps all the info about a specific menu point.
 */
public class MenuPointCon {

  //~ Instance Variables -------------------------------------------------------------------------------------------

  /** Key str for the action */
  String keyStr;

  /** The class for the action */
  String classStr;

  /** The callback method for the action */
  String actionStr;

  /** specifies if the action is a window or dialog */
  String typeStr;

  /** Keeps information about how many instances of the same class is allowed. */
  int instint;

  /** The iconurl for the menupoint */
  String iconURLStr;

  /** the position for the menu */
  Rectangle pos;

  /** the shortcut for the menupoint */
  int shortcutint;

  /** Boolean that keeps information if shortcut has extra shiftkey attached too it */
  boolean shift;

  //~ Constructors -------------------------------------------------------------------------------------------------

   /**
   * Creates a new MenuPointCon object.
   */
  public MenuPointCon() {
    // Defaults to one window instance; the shortcut is left at 0 here, while the other constructor
    // uses -1.
    typeStr = "Window";
    instint = 1;
  }

  /**
   * Creates a new MenuPointCon object.
   *
   * @param      keyStr              a String
   * @param      classStr            a String
   */
  public MenuPointCon(String keyStr, String classStr) {
    this.keyStr = keyStr;
    this.classStr = classStr;
    typeStr = "Window";
    instint = 1;
    // -1 marks that the entry has no shortcut.
    shortcutint = -1;
    shift = false;
  }
}
