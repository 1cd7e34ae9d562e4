package se.obteza.humlan.components;

import javax.swing.JTextArea;

/**
 * The text area of the client frames and dialogs.
 */
public class BookitJTextArea extends JTextArea {

  private static final long serialVersionUID = 1L;

  /**
   * Each constructor only passes its arguments on to JTextArea.
   */
  public BookitJTextArea() {
    super();
  }

  public BookitJTextArea(int rows, int columns) {
    super(rows, columns);
  }

  public BookitJTextArea(String text, int rows, int columns) {
    super(text, rows, columns);
  }
}
