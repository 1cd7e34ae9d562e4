/*
 * Shows modal message dialogs with a chosen icon, one of four button sets and a default button,
 * and returns the code of the button pressed. showDlg registers listeners on four reused buttons
 * through initButtons, builds a JOptionPane around them and blocks while the dialog is open.
 * getAnswer then reads the pane's value and removes the same listeners so the next call starts
 * clean. Button texts come from a resource bundle kept in a static field and shared by all
 * instances, and focus cycles only among the shown buttons.
 */
package se.obteza.humlan.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DatabaseResourceBundle;
import se.obteza.humlan.mainframe.BookitMainFrame;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Tools;

public class CustomDlg {

/**
 * Picture codes for showDlg; any other value, INFORMATION included, gets the info icon.
 */
public static final int ERROR = 1;
public static final int INFORMATION = 2;
public static final int QUESTION = 3;
public static final int WARNING = 4;
public static final int SYSTEM = 5;

/**
 * Button-set codes; OK is also the default-button code, and any code other than the three below
 * gives a single OK button.
 */
public static final int OK = 0;
public static final int OKCANCEL = 12;
public static final int YESNO = 13;
public static final int YESNOCANCEL = 14;

/**
 * Answer codes returned by showDlg; YES and OK are both 0, and CLOSED is returned when the pane
 * holds no value.
 */
public static final int CANCEL = 2;

public static final int CLOSED = -1;
public static final int NO = 1;
public static final int YES = 0;

private static Logger logger = Logger.getLogger(CustomDlg.class);
private static final String RESOURCES = ".resources.";
/**
 * Static, so the bundle is loaded once and shared by every instance until reInitiate clears it.
 */
private static ResourceBundle resourceBundleS = null;
private Object[] options;
private ImageIcon warningImageIcon;
private ImageIcon errorImageIcon;
private ImageIcon questionImageIcon;
private ImageIcon systemImageIcon;
private ImageIcon infoImageIcon;
private String title;
private int defButton;
private Component parent;
private JOptionPane pane;
private CustomDlgTraversalPolicy traversalPolicy;
/**
 * Created once per instance and reused by each showDlg call, which is why listeners are added per
 * call and removed afterwards.
 */
private JButton okBtn = new DefaultActionButton();
private JButton yesBtn = new DefaultActionButton();
private JButton noBtn = new DefaultActionButton();
private JButton cancelBtn = new DefaultActionButton();
private SymAction symActionOK = new SymAction(CustomDlg.OK);
/**
 * The yes button answers with OK, which has the same value 0 as YES.
 */
private SymAction symActionYES = new SymAction(CustomDlg.OK);
private SymAction symActionNO = new SymAction(CustomDlg.NO);
private SymAction symActionCANCEL = new SymAction(CustomDlg.CANCEL);

public CustomDlg(Component parent) {
  this.parent = parent;

  // initiate must run before the getString calls below, which read the static bundle.
  setLookAndFeel();
  initiate();

  okBtn.setText(getString("btn_ok"));
  cancelBtn.setText(getString("btn_cancel"));
  yesBtn.setText(getString("btn_yes"));
  noBtn.setText(getString("btn_no"));

  // One shared listener: the space bar clicks the focused button and every other key press is
  // consumed.
  MyKeyListener keyListener = new MyKeyListener();
  okBtn.addKeyListener(keyListener);
  yesBtn.addKeyListener(keyListener);
  noBtn.addKeyListener(keyListener);
  cancelBtn.addKeyListener(keyListener);

  warningImageIcon = new ImageIcon(Tools.getImage("images/warning.png"));
  errorImageIcon = new ImageIcon(Tools.getImage("images/delete.png"));
  // Questions reuse the warning image.
  questionImageIcon = new ImageIcon(Tools.getImage("images/warning.png"));
  systemImageIcon = new ImageIcon(Tools.getImage("images/finish.gif"));
  infoImageIcon = new ImageIcon(Tools.getImage("images/about.png"));
}

private void setLookAndFeel() {
  try {
    UIManager.setLookAndFeel(BookitMainFrame.getSystemLookAndFeel());
  } catch (Exception ex) {
    logger.debug("L&F unavailable");
  }
}

public int showDlg(int picture, String pMessage, int buttons, int def) {

  return showDlg(picture, pMessage, buttons, def, null);

}

public int showDlg(int picture, String pMessage, int buttons, int def,
    JPanel custPnl) {

  // Options and listeners must exist before the pane is built from them; getAnswer undoes this
  // registration.
  initButtons(buttons, def);

  initTitle();

  // parent must not be null, since its toolkit sounds the beep.
  parent.getToolkit().beep();

  // Långa meddelanden utan radbrytning delas upp på flera rader vid mellanslag
  if (pMessage.indexOf("\n") < 0) {
    // Over 180 characters: three breaks, each before the first space at or after 1/4, 1/2 and 3/4
    // of the length. Positions are found in the unchanged pMessage, so the second and third
    // insertions add 1 and 2 for the line breaks already put into sb.
    if (pMessage.length() > 180) {
      StringBuilder sb = new StringBuilder(pMessage);
      int index = pMessage.indexOf(' ', pMessage.length() / 4);
      if (index != -1) {
        sb.insert(index, '\n');
      }
      index = pMessage.indexOf(' ', pMessage.length() / 2);
      if (index != -1) {
        sb.insert(index + 1, '\n');
      }
      index = pMessage.indexOf(' ', pMessage.length() * 3 / 4);
      if (index != -1) {
        sb.insert(index + 2, '\n');
      }
      pMessage = sb.toString();
    } else if (pMessage.length() > 120) {
      StringBuilder sb = new StringBuilder(pMessage);
      int index = pMessage.indexOf(' ', pMessage.length() / 3);
      if (index != -1) {
        sb.insert(index, '\n');
      }
      index = pMessage.indexOf(' ', pMessage.length() * 2 / 3);
      if (index != -1) {
        sb.insert(index + 1, '\n');
      }
      pMessage = sb.toString();
    } else if (pMessage.length() > 60) {
      StringBuilder sb = new StringBuilder(pMessage);
      int index = pMessage.indexOf(' ', pMessage.length() / 2);
      if (index == -1) {
        index = pMessage.lastIndexOf(' ', pMessage.length() / 2);
      }
      if (index != -1) {
        // The break goes before the space, so the new line starts with that space.
        sb.insert(index, '\n');
      }
      pMessage = sb.toString();
    }
  }

  // The initial value options[defButton] marks the default button.
  pane = new JOptionPane(pMessage, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, setPicture(picture), options, options[defButton]);

  if (custPnl != null) {
    // The optional panel is appended to the pane after its standard content.
    pane.add(custPnl);
  }
  // createDialog gives a modal dialog, so setVisible blocks until a button sets the pane's value
  // or the window is closed.
  JDialog dialog = pane.createDialog(parent, title);
  dialog.setFocusTraversalPolicy(traversalPolicy);
  dialog.setVisible(true);

  return getAnswer(buttons);

}

private int getAnswer(int buttons) {
  Object selectedValue = null;

  selectedValue = pane.getValue();
  // Removes the same listeners initButtons added for this button code; without this each call
  // would stack another listener on the shared buttons.
  switch (buttons) {
  case OKCANCEL:
    okBtn.removeActionListener(symActionOK);
    cancelBtn.removeActionListener(symActionCANCEL);
    break;
  case YESNO:
    yesBtn.removeActionListener(symActionYES);
    noBtn.removeActionListener(symActionNO);
    break;
  case YESNOCANCEL:
    yesBtn.removeActionListener(symActionYES);
    noBtn.removeActionListener(symActionNO);
    cancelBtn.removeActionListener(symActionCANCEL);
    break;
  default:
    okBtn.removeActionListener(symActionOK);
    break;
  }
  // A fresh policy is built by the next initButtons.
  traversalPolicy = null;
  if (selectedValue == null) {
    return CLOSED;
  }
  // Any value here is the Integer answer code put there by SymAction.
  return ((Integer) selectedValue).intValue();
}

private void initTitle() {
  // Set only once: after the first call, or after setTitle, that title is kept for later dialogs.
  // A parent of any other type leaves it null.
  if (title == null) {
    if (parent instanceof BookitJFrame) {
      this.title = ((BookitJFrame) parent).getTitle();
    } else if (parent instanceof BookitJDialog) {
      this.title = ((BookitJDialog) parent).getTitle();
    } else if (parent instanceof JFrame) {
      this.title = ((JFrame) parent).getTitle();
    }
  }
}

public void setTitle(String title) {
  this.title = title;
}

private ImageIcon setPicture(int picture) {
  switch (picture) {
  case ERROR:
    return errorImageIcon;
  case WARNING:
    return warningImageIcon;
  case QUESTION:
    return questionImageIcon;
  case SYSTEM:
    return systemImageIcon;
  default:
    return infoImageIcon;
  }
}

/**
 * defButton is an index into options. For OKCANCEL and YESNO, def 0 picks the first button and
 * anything else the second; for YESNOCANCEL, 0, 1 and anything else pick yes, no and cancel. Focus
 * order follows the order buttons are added.
 */
private void initButtons(int buttons, int def) {
  traversalPolicy = new CustomDlgTraversalPolicy();
  switch (buttons) {
  case OKCANCEL:
    okBtn.addActionListener(symActionOK);
    cancelBtn.addActionListener(symActionCANCEL);
    traversalPolicy.addComponent(okBtn);
    traversalPolicy.addComponent(cancelBtn);
    options = new Object[] {
        okBtn, cancelBtn
    };
    if (def == OK) {
      defButton = 0;
    } else {
      defButton = 1;
    }

    break;
  case YESNO:
    yesBtn.addActionListener(symActionYES);
    noBtn.addActionListener(symActionNO);
    traversalPolicy.addComponent(yesBtn);
    traversalPolicy.addComponent(noBtn);
    options = new Object[] {
        yesBtn, noBtn
    };

    if (def == OK) {
      defButton = 0;
    } else {
      defButton = 1;
    }
    break;
  case YESNOCANCEL:
    yesBtn.addActionListener(symActionYES);
    noBtn.addActionListener(symActionNO);
    cancelBtn.addActionListener(symActionCANCEL);
    traversalPolicy.addComponent(yesBtn);
    traversalPolicy.addComponent(noBtn);
    traversalPolicy.addComponent(cancelBtn);
    options = new Object[] {
        yesBtn, noBtn, cancelBtn
    };
    if (def == OK) {
      defButton = 0;
    } else if (def == NO) {
      defButton = 1;
    } else {
      defButton = 2;
    }
    break;
  // Any unknown button code, OK included, gives a single OK button.
  default:
    okBtn.addActionListener(symActionOK);
    traversalPolicy.addComponent(okBtn);
    options = new Object[] {
        okBtn
    };
    defButton = 0;
    break;
  }
}

/**
 * Writes its answer code into the current pane; setting the value ends the modal dialog.
 */
private class SymAction implements ActionListener {

  private final int key;

  public SymAction(int key) {
    this.key = key;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    pane.setValue(key);
  }
}

private void initiate() {
  if (resourceBundleS == null) {
    try {
      // The base name is the package, then ".resources.", then the simple class name, e.g.
      // se.obteza.humlan.components.resources.CustomDlg.
      String fullPath = this.getClass().getName();
      int index = fullPath.lastIndexOf('.');
      String className = fullPath.substring(index + 1);
      String packageName = fullPath.substring(0, index);

      // An SQLException from the database bundle falls back to the properties bundle; any other
      // failure is only logged and leaves the bundle null.
      if (GlobalParams.RESOURCES_FROM_DB) {
        try {
          resourceBundleS = new DatabaseResourceBundle(packageName, className);
        } catch (SQLException e) {
          resourceBundleS = ResourceBundle.getBundle(packageName + RESOURCES + className);
        }
      } else {
        resourceBundleS = ResourceBundle.getBundle(packageName + RESOURCES + className);
      }

    } catch (Exception ex) {
      logger.debug("Exception: ", ex);
    }
  }
}

/**
 * A missing key or an unloaded bundle yields the key prefixed with a question mark, e.g. ?btn_ok.
 */
public String getString(String key) {
  try {
    return resourceBundleS.getString(key);
  } catch (Exception e) {
    return new String("?" + key);
  }
}

/**
 * Reloads the shared bundle for all instances; button texts already set in existing instances keep
 * their old values.
 */
public void reInitiate() {
  resourceBundleS = null;
  initiate();
}
private class MyKeyListener extends KeyAdapter {

  @Override
  public void keyPressed(KeyEvent keyEvent) {
    if (keyEvent.getKeyCode() == KeyEvent.VK_SPACE) {
      ((JButton) keyEvent.getSource()).doClick();
      keyEvent.consume();
    } else {
      keyEvent.consume();
    }
  }
}

/**
 * Cycles focus through the buttons in the order added, skipping invisible ones. A component not in
 * the list gives null, while a one-entry list or one whose other entries are all invisible returns
 * the same component.
 */
public class CustomDlgTraversalPolicy extends FocusTraversalPolicy {

  List<Component> componentList = new ArrayList<Component>();

  public CustomDlgTraversalPolicy() {
  }

  public void addComponent(Component component) {
    componentList.add(component);
  }

  @Override
  public Component getComponentAfter(Container aContainer, Component aComponent) {
    int newIndex;
    Component nextComponent;

    int index = componentList.indexOf(aComponent);
    if (componentList.size() == 0 || index < 0) {
      return null;
    }

    if (componentList.size() == 1) {
      return aComponent;
    }

    // With yes, no, cancel: after cancel at index 2 the index becomes 3, wraps to 0 and gives yes;
    // the loop ends on returning to the start index.
    for (newIndex = index + 1; newIndex != index; newIndex++) {
      if (componentList.size() == newIndex) {
        newIndex = 0; //start om
      }
      nextComponent = componentList.get(newIndex);
      if (nextComponent.isVisible()) {
        return nextComponent;
      }
    }

    return aComponent;
  }

  @Override
  public Component getComponentBefore(Container aContainer, Component aComponent) {
    int newIndex;
    Component nextComponent;

    int index = componentList.indexOf(aComponent);
    if (componentList.size() == 0 || index < 0) {
      return null;
    }

    if (componentList.size() == 1) {
      return aComponent;
    }

    // From yes at index 0 the index becomes -1, wraps to 2 and gives cancel.
    for (newIndex = index - 1; newIndex != index; newIndex--) {
      if (newIndex < 0) {
        newIndex = componentList.size() - 1; //start om
      }

      nextComponent = componentList.get(newIndex);
      if (nextComponent.isVisible()) {
        return nextComponent;
      }
    }

    return aComponent;
  }

  @Override
  public Component getFirstComponent(Container aContainer) {
    if (componentList.size() == 0) {
      return null;
    }
    return componentList.get(0);
  }

  @Override
  public Component getLastComponent(Container aContainer) {
    if (componentList.size() == 0) {
      return null;
    }
    return componentList.get(componentList.size() - 1);
  }

  @Override
  public Component getDefaultComponent(Container aContainer) {
    return getFirstComponent(aContainer);
  }

  /**
   * Initial focus goes to the first added button; defButton is not consulted here.
   */
  @Override
  public Component getInitialComponent(Window window) {
    return getFirstComponent(null);
  }

}

}
