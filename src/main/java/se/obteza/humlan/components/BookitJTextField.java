/*
 * Text field that can cap the number of typed characters and reports a refused keystroke through
 * its parent frame or dialog. The cap is checked in keyTyped, so it applies to keyboard input.
 * setText also moves the caret to the start so that a long value shows its beginning.
 */
package se.obteza.humlan.components;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class BookitJTextField extends JTextField {

  private static final long serialVersionUID = 1L;
  /**
   * null means no limit; this is set together with parent by setMaxNumbersOfChar.
   */
  private Integer           maxNumbersOfChar = null;
  /**
   * Frame or dialog that shows the limit message. For any other type the key is still refused, but
   * no message is shown.
   */
  private Object            parent           = null;

  private final GeneralKeyListener generalKeyListener = new GeneralKeyListener();
  
  public BookitJTextField() {
    super();

    initListeners();
  }

  public BookitJTextField(String text) {
    super(text);

    initListeners();
  }

  public BookitJTextField(int columns) {
    super(columns);

    initListeners();
  }

  public BookitJTextField(String text, int columns) {
    super(text, columns);

    initListeners();
  }

  public BookitJTextField(Document doc, String text, int columns) {
    super(doc, text, columns);

    initListeners();
  }
  
  public void setMaxNumbersOfChar(Object parent, Integer maxNumbersOfChar){
    this.parent = parent;
    this.maxNumbersOfChar = maxNumbersOfChar;
  }
  
  public void setText(String text) {

    super.setText(text);
    // Places the caret at the start so a long value shows its beginning.
    setCaretPosition(0);
  }

  /********************************
   * Listeners
   *******************************/

  protected void initListeners() {

    // Each constructor calls this, so every instance carries the single key listener created with
    // the field.
    addKeyListener(getDefaultKeyListener());
  }

  private KeyListener getDefaultKeyListener() {

    return generalKeyListener;
  }


  /*********************************
   * Inner classes
   ********************************/
  
  protected class GeneralKeyListener extends KeyAdapter {
    
    public void keyTyped(KeyEvent e) {
            
      if(maxNumbersOfChar == null){
        return;
      }
      
      // Control characters such as backspace always pass. The selected text is subtracted because
      // the keystroke replaces it; for example, with a limit of 10, a 10-character text and 3
      // characters selected, 7 < 10, so the key is accepted.
      if (!Character.isISOControl(e.getKeyChar())
          && getText().length() - (getSelectionEnd() - getSelectionStart()) >= maxNumbersOfChar) {
        
        // Consuming the event stops the character from being inserted.
        e.consume();
        if (parent instanceof BookitJFrame) {
          
          ((BookitJFrame) parent).displayInfoDlg(BookitJFrame.getSuperString("txt_max_char_pfield", maxNumbersOfChar.toString()));
        } 
        else if (parent instanceof BookitJDialog) {
          
          ((BookitJDialog) parent).displayInfoDlg(BookitJFrame.getSuperString("txt_max_char_pfield", maxNumbersOfChar.toString()));
        }
      }
    }
  }
}
