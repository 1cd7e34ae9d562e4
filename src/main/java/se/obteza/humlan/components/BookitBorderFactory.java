/*
 * Static helpers that give each border an etched look, with or without a title.
 */
package se.obteza.humlan.components;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public abstract class BookitBorderFactory {

  public static TitledBorder createTitledBorder() {

    return BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder());
  }

  public static TitledBorder createTitledBorder(String title) {

    return BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title);
  }

  public static Border createBorder() {

    return BorderFactory.createEtchedBorder();
  }

}
