package se.obteza.humlan.tools;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JButton;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

public class TraceFrame extends BookitJFrame implements AWTEventListener {

  private static final long serialVersionUID = 1L;
  private static Logger logger = Logger.getLogger(TraceFrame.class);

  private JButton cancelBtn = new DefaultActionButton();

  /**
   * Constructor for the TraceFrame object
   * 
   * @exception SQLException If the frame could not be initiated
   */
  public TraceFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
    getContentPane().setLayout(null);
    // The content pane is given a width of 300 and a height of 0 with no layout, so the frame
    // mainly serves as a window whose life controls event logging.
    getContentPane().setPreferredSize(new Dimension(300, 0));
    setResizable(false);

   // Add listeners and initiate the frame
    initBTJ();
  }

  /**
   * Inits the BookIt frame.
   * Adds listeners and sets the close and cancel buttons.
   */
  public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
    super.initBTJ();
    initValues();
    initListeners();
    setCloseBtn(cancelBtn);
    setCancelBtn(cancelBtn);
    pack();
  }

  /**
   * Inits the texts into the current language.
   */
  public void initTexts() {
  }

  /**
   * Init the frame values
   */
  private void initValues() {
  }

  /**
   * Init the action listeners in the frame.
   */
  private void initListeners() {
    SymAction lSymAction = new SymAction();
    cancelBtn.addActionListener(lSymAction);
    SymKey aSymKey = new SymKey();
    addKeyListener(aSymKey);
    // Listen to all AWT events in the event mask
    Toolkit.getDefaultToolkit().addAWTEventListener(this, 790238L);
    
  }


  /**
   * Checks if the frame can be closed.
   * 
   * @return The value true if closable, false otherwise.
   */
  public boolean canClose() {
    return true;
  }

  /**
   * Closes current frame
   */
  public void close() {
    // The global listener is removed before closing; without this the toolkit would still hold the
    // frame and keep logging after it is closed.
    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
    super.close();
  }

  /**
   * Action handler for the buttons.
   */
  class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == cancelBtn)
        close();
    }
  }

  class SymKey extends KeyAdapter {
    public void keyPressed(KeyEvent event) {
      int keyCode = event.getKeyCode();
      switch (keyCode) {
      // Escape, treated as cancel.
      case KeyEvent.VK_ESCAPE:
        cancelBtn.doClick();
        break;
      }
    }
  }
  
  public void eventDispatched(AWTEvent event) {
    // Every matching event is logged at debug level along with its source component.
    logger.debug(event+"["+ event.getSource()+"]");
  }

}
