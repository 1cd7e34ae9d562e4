package se.obteza.humlan.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicPopupMenuUI;
import javax.swing.text.JTextComponent;

import oracle.jdbc.OracleCallableStatement;
import oracle.ucp.UniversalConnectionPoolException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DatabaseResourceBundle;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.sy.FormatCon;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.linkcheck.LinkCheck;
import se.obteza.humlan.mainframe.BookitMainFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.AddingOrderFocusTraversalPolicy;
import se.obteza.humlan.util.OrderedTable;

/**
 * BookitFrame is the superclass for all MyFrames with modifications to handle
 * key events. It has texts from resource files, and methods for handling
 * lots of other things.
 */

public abstract class BookitJFrame extends JFrame implements Printable, ActionListener {

private static final long serialVersionUID = 2409904051657970411L;

  /**
   * Logger for every frame subclass. The debug key combinations below change the root logger level
   * at run time.
   */
  private static final Logger logger = Logger.getLogger(BookitJFrame.class); 

  public static Dimension maxSize;

  /**
   * Foreground color of components.
   */
  protected static final Color fgColor = new Color(40, 40, 40);

  /**
   * Background color of containers and buttons.
   */
  protected static final Color containerBgColor = new Color(252, 252, 252);

  /**
   * Background color of other components.
   */
  protected static final Color bgColor = new Color(253, 253, 253);

  /** 
   * The connection to db.
   */
  public DBConn dbConn = null;

  /** 
   * If openDlg not null, send setVisible to it too.
   */
  private Dialog openDlg = null;

  /** 
   * If openInfoDlg not null, send setVisible to it too.
   */
  private Dialog openInfoDlg = null;

  /** 
   * Who created me?
   */
  private Frame parent = null;

  /** 
   * Who actually started me?
   */
  private Object handler = null;

// ---Cursor handling------------------------------------------ 

  /**
   * Text cursor to use.
   */
  private static Cursor textCursor = new Cursor(Cursor.TEXT_CURSOR);

  /**
   * Wait cursor to use.
   */
  private static Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

  /**
   * Default cursor to use.
   */
  private static Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

  /**
   * StandardS plain font.
   */
  public static Font smalPlainFontS =
      new Font(GlobalParams.clientFontName, Font.PLAIN, GlobalParams.fontSize - 1);


  /**
   * StandardS plain font.
   */
  public static Font plainFontS =
      new Font(GlobalParams.clientFontName, Font.PLAIN, GlobalParams.fontSize);

  /**
   * StandardS bold font.
   */
  public static Font boldFontS =
      new Font(GlobalParams.clientFontName, Font.BOLD, GlobalParams.fontSize);
  
  /**
   * StandardS bold font.
   */
  public static Font boldFontS_L =
      new Font(GlobalParams.clientFontName, Font.BOLD, GlobalParams.fontSize + 4);

  /**
   * MonoSPaced font, used when printing.
   */
  public static Font monoSpacedFontS =
      new Font("Monospaced", Font.PLAIN, GlobalParams.fontSize);

  /**
   * Catalogue font.
   */
  public static Font catalogFontS = new Font(GlobalParams.catalogFontName, Font.PLAIN, GlobalParams.fontSize);

// ---Button handling------------------------------------------ 

  private JButton defaultBtn;

  private JButton saveDefaultBtn;

  private JButton saveBtn;

  private JButton closeBtn;

  private JButton cancelBtn;
  
  private JButton insertBtn;

  private JButton deleteBtn;

  private JButton printBtn;

  private JButton lastBorrIdBtn;

  private JButton clearBtn;

  private JButton catalogBtn;
  
  private JButton borrowerBtn;

// ---Message variables---------------------------------------- 

  private String msgStr;

  private static String workingStr;

// ----Properties window-------------------------------------------- 

  PropertyJWindow propertyWindow;

  PropertyListWindow propertyListWindow;

  PropertyTextAreaWindow propertyTextAreaWindow;

// ---Resources handling--------------------------------------- 

  protected ResourceBundle resourceBundleS = null;

  /**
   * Strings shared by all frames are loaded once, in the static field, and used by getSuperString.
   * reInitiate clears the field so it is loaded again.
   */
  private static ResourceBundle thisResourceBundleS = null;

  private static final String RESOURCES = ".resources.";

// Thread

  private boolean workingbool;

// ---Helper varibles------------------------------------------ 

  private boolean addToWindowMenu = true;

  // Print variabler
    
  protected int printYPosition;

  protected int pages = 0;	// Skall sättas av konkret frame

// Container for grids containing buttons to be added as listeners.

  protected final ContainerAd containerAd = new ContainerAd();

  // GUI specific variables

  protected final SymFocus aSymFocus = new SymFocus();

  protected final KeyAd keyAd = new KeyAd();

  /**
   * Contains all components on the form, to add keyListeners to.
   */
  protected List<Component> componentList = new ArrayList<Component>();

  private TabTraversalPolicy tabTraversalPolicy = null;

  private List<Object> componentToPrintList = new LinkedList<Object>();

  protected OrderedTable<KeyStroke, JMenuItem> menuSCutMenuIOrdTab = new OrderedTable<KeyStroke, JMenuItem>();

  Component focusOwnerIcon = null;

  // Print variables

  protected FontMetrics fontMetrics;
  
  private Print print;

  // Default is portrait

  private int orientation = PageFormat.PORTRAIT;

  private CustomDlg customDlg = null;

  // Components who will listen for MouseEvents related to CutPastePopupmenu
  // Init CutPastePopupmenu

  final JPopupMenu cutPasteMenu = new JPopupMenu();
  JMenuItem cutMenuItem = new JMenuItem();
  JMenuItem copyMenuItem = new JMenuItem();
  JMenuItem pasteMenuItem = new JMenuItem();

// OTHER VARIABLES
  
  private static Image CHECK_IMAGE = null;

  // minWidth and minHeight store the minimum size of the window
  // for the selected font size.
  private int minWidth = 0;
  private int minHeight = 0;

  // The focus index is increased when the window gets focus
  // and is part of the sorting that decides what window
  // that will be shown first in the Win/Win winow when the
  // user configures the preference to show W/W windows in sorted order
  private static int lastFocusIndex = 0;
  private int focusIndex = 0;

  // iconfied is set to -1 until a window gets iconified.
  // This is done so the action to show/hide open child windows
  // will start with show windows.
  private int extendedStateBeforeIconified = -1;
  
  private GeAddrEmailCon errorReportEmailAddresses;
  
  private LinkCheck linkCheck;

  // Tabbed pane handled by the tab shortcuts
  JTabbedPane tabPanel;

// Constructors ------------------------------------------------------------  
  public BookitJFrame() {
    // Closing is handled by bTJFrame_WindowClosing, so canClose can refuse it.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    
    setFocusTraversalPolicy(new AddingOrderFocusTraversalPolicy());

    customDlg = new CustomDlg(this);

    //remove the 3D look of the menus
    cutPasteMenu.setUI(new BasicPopupMenuUI());
    cutPasteMenu.updateUI();

    // Absolute layout: subclasses position every component themselves.
    getContentPane().setLayout(null);

    // Components added later are caught by this listener and given keys, colours and the cut/paste
    // menu.
    getContentPane().addContainerListener(containerAd);

    setLAF(getContentPane());

    setTitle("");
    
    // Sets the Orientation. Preferable at the beginning 
    // in order to avoid the GUI displaying weirdly
    this.setComponentOrientation(
    ComponentOrientation.getOrientation(Locale.getDefault()));

    addWindowListener(new BookitWindowListener());
    addWindowFocusListener(new BookitWindowFocusListener());

    this.addComponentListener(sizeChangeListener);

    cutMenuItem.addActionListener(this);
    copyMenuItem.addActionListener(this);
    pasteMenuItem.addActionListener(this);
    
    cutPasteMenu.add(cutMenuItem);
    cutPasteMenu.add(copyMenuItem);
    cutPasteMenu.add(pasteMenuItem);
    
    // Every new frame takes the next focus index. The numbers rise across frames and order them in
    // the window list.
    increaseFocusIndex();
  }

  /**
   * Handle initiating all frames.
   * @throws SQLException
   * @throws ConnectionException
   */
  public void initBTJ()
      throws SQLException, ConnectionException, BTJCreateFrameException {

    // The frame itself is in the component list, so cursor changes and the key listener reach it
    // too.
    if (!componentList.contains(this)) {
      componentList.add(this);
    }
    // Initiate all components on frame
    // Get all the components of the frame implementing the class.
    initiate();

    // init cut and pastemenuPOPUP
    cutMenuItem.setText(getSuperString("menuitem_cut"));
    cutMenuItem.setBackground(SystemColor.control);
    cutMenuItem.setForeground(SystemColor.controlText);
    copyMenuItem.setText(getSuperString("menuitem_copy"));
    copyMenuItem.setBackground(SystemColor.control);
    copyMenuItem.setForeground(SystemColor.controlText);
    pasteMenuItem.setText(getSuperString("menuitem_paste"));
    pasteMenuItem.setBackground(SystemColor.control);
    pasteMenuItem.setForeground(SystemColor.controlText);

    setMsgStr("");			// Clear message
  }

  /** 
   * Recursive function for adding keyAd to all components not types
   * instanceof Container and such buttons that contains other Components.
   * Used to allows use of keyboard command on whole screen.  Asked what
   * component type it is, if Frame call function 'getAllComponentes'
   * @param cont get all to this container
   */
  public void getAllComponents(Container cont) {
    // Recursive loop
    // Go through all components of the container
    Component[] tempComp = cont.getComponents();
    for (int i = 0; i < tempComp.length; i++) {
        setLAF(tempComp[i]);

      // If additional containers, deal with these
      if (tempComp[i] instanceof Container) {
        
        // The first JTabbedPane found depth-first becomes the target of the tab shortcuts. Later
        // ones are ignored unless setTabPanel is called.
        if (tempComp[i] instanceof JTabbedPane && (tabPanel == null)) {
          tabPanel = (JTabbedPane) tempComp[i];
        }
        
        getAllComponents((Container)tempComp[i]);
      }
      // The contains check keeps listeners from being added twice when a component is reached
      // again by the container listener or by a repeat traversal.
      if (!componentList.contains(tempComp[i])) {
    	  componentList.add(tempComp[i]);

          tempComp[i].addKeyListener(keyAd);

          // If TextComponents present -> add popup-item
          if (tempComp[i] instanceof JTextComponent) {
            tempComp[i].addMouseListener(new CutPasteMouseListener());
          }

          if (tempComp[i] instanceof JPanel) {
          }

          // If Button present add focuslistener
          // Needed to get acumulated keypresses
          if (tempComp[i] instanceof JButton) {
            tempComp[i].addFocusListener(aSymFocus);
          }
      }
    }
  }

  /** 
   * Will include component to key adapter . Include to special combinations
   * of forms, like Pan/Zoom panel, that is included in other forms as subform
   * Puts listener on single components.
   * @param component add all keyListeners to this
   */
  public void addDefaultKeyListenerToComponent(Component component) {
    component.addKeyListener(keyAd);
  }
  
  public void requestFocusInWindow(final Component comp){
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        comp.requestFocusInWindow();        
      }
    }); 
  }

  /** 
   * Sets the texts of the frame.
   */
  public abstract void initTexts();

  // Read the texts shared by all frames from resource file.
  private void initiateSuper() {
    // The bundle is looked up by package and class name, from the database when configured. If the
    // database lookup fails with an SQLException, the matching file bundle under the resources
    // subpackage is used instead.
    if (thisResourceBundleS == null) {
      try {
        String fullPath = BookitJFrame.class.getName();
        int index = fullPath.lastIndexOf('.');
        String className = fullPath.substring(index + 1);
        String packageName = fullPath.substring(0, index);
        if (GlobalParams.RESOURCES_FROM_DB)
          try {
            thisResourceBundleS = new DatabaseResourceBundle(packageName, className);
          }
          catch (SQLException e2) {
            thisResourceBundleS =
                ResourceBundle.getBundle(packageName + RESOURCES + className);
          }
        else
          thisResourceBundleS =
              ResourceBundle.getBundle(packageName + RESOURCES + className);
      }
      catch (Exception e) {
        // If loading fails, the bundle stays null and every getSuperString returns a "?key"
        // placeholder.
        logger.warn("InitiateSuper: ", e);
      }
    }

    workingStr = getSuperString("txt_working");
  }

  // Read all labels and other variables from resource file
  public void initiate() {
    if (resourceBundleS == null) {
      try {
        String fullPath = getClass().getName();
        int index = fullPath.lastIndexOf('.');
        String className = fullPath.substring(index + 1);
        String packageName = fullPath.substring(0, index);
        if (GlobalParams.RESOURCES_FROM_DB)
          try {
            resourceBundleS = new DatabaseResourceBundle(packageName, className);
          }
          catch (SQLException e2) {
            resourceBundleS =
                ResourceBundle.getBundle(packageName + RESOURCES + className);
          }
        else
          resourceBundleS =
              ResourceBundle.getBundle(packageName + RESOURCES + className);
      }
      catch (Exception e) {
        logger.debug("Initaiate: ", e);
      }
    }
    // Shared strings load before initTexts, because subclasses may use getSuperString while
    // setting their texts.
    initiateSuper();
    initTexts();
  }

  public void reInitiate() {
    resourceBundleS = null;
    thisResourceBundleS = null;
    workingStr = null;
    initiate();
    // initiate already calls initiateSuper, so the shared strings are loaded a second time here.
    initiateSuper();
    customDlg.reInitiate();
  }

  public String getString(String key) {
    try {
      return resourceBundleS.getString(key);
    }
    catch (Exception e) {
      logger.info("Could not find key: " + key + " " + getClass().getName());
      // A missing key returns "?" followed by the key, and callers can test for this prefix.
      // displayExceptionDlg does so.
      String keyStr = "?" + key;
      return keyStr;
    }
  }

  public static String getSuperString(String key, String ... args) {
    try {
      // Placeholders such as {0} in the resource text are filled with args. A single quote in the
      // text is therefore treated as MessageFormat quoting.
      return MessageFormat.format(thisResourceBundleS.getString(key), (Object[])args);
    }
    catch (Exception e) {
      logger.info("Could not find key: " + key + "  GetSuperString");
      String keyStr = "?" + key;
      return keyStr;
    }
  }

  public String getString(String key, String ... args)
  {
	return MessageFormat.format(getString(key), (Object[]) args);
  }
  
  /** 
   * Used to create childs from any form in the system
   * @param caller create child under this
   * @param frame create this child
   * @return Frame the new frame object
   */
  public Frame createFrame(Frame caller, String frame) throws BTJCreateFrameException {
    return createFrame(caller, null, frame);
  }

  /** 
   * Used to create childs from an instance of any form in the system.
   * Another convenient way is to use ResendEvent (used with normal menu items)
   * @param caller create child under this
   * @param pHandler this object handles return from new frame
   * @param frame create this child
   * @return Frame the new frame object
   */
  public Frame createFrame(final Frame caller, Object pHandler, String frame)
      throws BTJCreateFrameException {
    // The handler is kept on this frame, but the creation itself goes up the parent chain. Only
    // the main frame is expected to actually build the frame.
    handler = pHandler;

    // Hide the caller, except when the booking basket frame
    // is opened from the advanced search frame.
    if (frame.equals("se.obteza.humlan.catalogue.booking.BookingBasketFrame.class")
        && caller instanceof AdvSearchFrame) {
      // Do nothing.
    }
    else {
      // The caller is hidden later, on the event thread, so the new frame can be created first.
      // The main frame is never hidden.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if (!(caller instanceof BookitMainFrame)) {
            caller.setVisible(false);
            caller.toBack();
          }
        }
      });
    }

    // Let someone else do it for me ...
    Frame f = getParentFrame();
    return((BookitJFrame)f).createFrame(caller, frame);
  }

  /** 
   * Called when we want to close this frame.
   * @return boolean true if the frame may be closed
   */
  public abstract boolean canClose();

  public void close() {
    // Uncommitted work is rolled back before the connection is closed. The connection is set to
    // null even if rollback or close fails.
    if (dbConn != null && !dbConn.isClosed())
      try {
        dbConn.rollback();
      }
      catch (SQLException sE) {
        logger.debug("SQLException: ", sE);
      }
      finally {
        try {
          dbConn.close();
        }
        catch (SQLException e) {
          logger.debug("SQLException: ", e);
        }
        dbConn = null;
      }
    
    removeOpenDlg();
    menuSCutMenuIOrdTab = null;
    removeOpenInfoDlg();
    if (propertyWindow != null) {
      hideProperties();
    }
    if (propertyListWindow != null) {
      hideListProperties();
    }
    if (propertyTextAreaWindow != null) {
      hideTextAreaProperties();
    }
    setVisible(false);

    // RFID is released and the frame is unregistered from the main frame before the parent is
    // shown again, so the parent returns to a clean state.
    RFIDManager.getInstance().close(this);
    getMainFrame().removeChildFromContainers(this);
    
    // The parent was hidden when this frame was created, so it is restored here unless it is the
    // main frame.
    if (!(getParentFrame() instanceof BookitMainFrame)) {
      getParentFrame().setVisible(true);
      getParentFrame().toFront();
    }

    killChild(this);
    dispose();
    String fullPath = getClass().getName();
    int index = fullPath.lastIndexOf('.');
    logger.info("Frame " + fullPath.substring(index + 1) + " closed " + new Date().toString());
    
    System.gc();
    
  }
  
  /**
   * Same as close, without RFID release, main-frame unregistering, restoring the parent or a
   * collection request.
   */
  public void closeSync() {
    if (dbConn != null && !dbConn.isClosed())
      try {
        dbConn.rollback();
      }
      catch (SQLException sE) {
        logger.debug("SQLException: ", sE);
      }
      finally {
        try {
          dbConn.close();
        }
        catch (SQLException e) {
          logger.debug("SQLException: ", e);
        }
        dbConn = null;
      }
    
    removeOpenDlg();
    menuSCutMenuIOrdTab = null;
    removeOpenInfoDlg();
    if (propertyWindow != null) {
      hideProperties();
    }
    if (propertyListWindow != null) {
      hideListProperties();
    }
    if (propertyTextAreaWindow != null) {
      hideTextAreaProperties();
    }
    setVisible(false);
    killChild(this);
    dispose();
    
    String fullPath = getClass().getName();
    int index = fullPath.lastIndexOf('.');
    logger.info("Frame " + fullPath.substring(index + 1) + " closed " + new Date().toString());
  }

  /** 
   * Called when we want to close this frame (not its children). Include
   * cleanup.
   */
  public void closeFrameOnly() {
    // The database connection is left open here. Only dialogs, property windows and the frame
    // itself are removed.
    removeOpenDlg();
    menuSCutMenuIOrdTab = null;
    removeOpenInfoDlg();
    if (propertyWindow != null) {
      hideProperties();
    }
    if (propertyListWindow != null) {
      hideListProperties();
    }
    if (propertyTextAreaWindow != null) {
      hideTextAreaProperties();
    }
    setVisible(false);
    getMainFrame().removeChildFromContainers(this);

    killChild(this);
    dispose();
    String fullPath = getClass().getName();
    int index = fullPath.lastIndexOf('.');
    logger.info("Frame " + fullPath.substring(index + 1) + " closed " + new Date().toString());
    
    System.gc();
  }

//--------------------------------------------------------------------
  /** 
   * Called when we want to close this frame (not its children). Include
   * cleanup. If overridden, close() must be called.
   */
  public void closeHard() {
    // Subclasses that override this must still call close, or the connection and child frames are
    // left behind.
    close();
  }

//--------------------------------------------------------------------  
  /** 
   * Used when we want to display errormassage on reqest from internal.
   * @param infoStr take arguments from user. ofta some mesage
   */
  public void displayInfoDlg(String infoStr) {
    logger.info("InfoDlg: " + infoStr);
    getToolkit().beep();
    customDlg.showDlg(
        2,
        infoStr,
        0,
        0);
  }

  /** 
   * This is for errors from run time.  These will go to the user interface
   * @param errorStr dialogerror String take arguments from user.
   */
  public void displayErrorDlg(String errorStr) {
    getToolkit().beep();
    logger.warn("ErrorDlg: " + errorStr);
    customDlg.showDlg(
        1,
        errorStr,
        0,
        0);
  }

  /** 
   * This is for critical errors that will send error information to the provider
   * by e-mail.
   */
  public void displayExceptionDlg(SQLException e) {
    Throwable cause = e.getCause();
    // A connection pool failure is shown as a general network message, whatever its error code.
    if (cause instanceof UniversalConnectionPoolException) {
      displayInfoDlg(BookitJFrame.getSuperString("txt_general_network_error"));
    } else if (e.getErrorCode() < 50000 && e.getErrorCode() != 20005 ) {
      if (e.getErrorCode() != 1013) {
        if (!getSuperString(Integer.toString(e.getErrorCode())).startsWith("?")) {
          logger.info("ExceptionDlg: " , e);
          displayInfoDlg(getSuperString(Integer.toString(e.getErrorCode())));
        } else {
          logger.info("ExceptionDlg: " , e);
          displayErrorDlg(e.getMessage());
          sendErrLog(e.getMessage());
          closeHard();
        }
      }
    } else {
      logger.info("ExceptionDlg: " , e);
      displayInfoDlg(e.getMessage());
    }
  }
  
  // Sends the error together with the log by e-mail
  public void sendErrLog(String err) {
    final int SEND_LOG = 3;
    if (GlobalParams.SEND_LOG) {
      String fullPath = getClass().getName();
      int index = fullPath.lastIndexOf('.');
      String classNameStr = fullPath.substring(index + 1);

      fullPath = fullPath.substring(0, index);
      index = fullPath.lastIndexOf('.');
      String packageName = fullPath.substring(index + 1);

      String subject = GlobalInfo.makeEmailSubject(Integer.toString(SEND_LOG), packageName, classNameStr, err);
      String header = GlobalInfo.makeEmailHeader(Integer.toString(SEND_LOG), packageName, classNameStr, null, null);
      try {
        // The email addresses are fetched once per frame and kept. A connection is opened for the
        // fetch if the frame has none, and any failure is only logged.
        if (errorReportEmailAddresses == null) {
          if (dbConn == null)
            dbConn = new DBConn(this);
          errorReportEmailAddresses = new GeAddrConn(dbConn).getEmailAddresses(2, 0);
        }
        GlobalInfo.sendMail(
            errorReportEmailAddresses.getRecipients(),
            errorReportEmailAddresses.getSender(),
            errorReportEmailAddresses.getReplyTo(),
            subject,
            header + err,
            GlobalInfo.getLog(),
            GlobalInfo.getCurrentLogFileName());
      }
      catch (Exception e) {
        logger.warn(e, e);
      }
    }
  }

  /** 
   * Exceptions from the server.  Sharing same name as function for SQLException
   * must be caught separately.
   * @param e Exception
   */
  public void displayExceptionDlg(Exception e) {
    Throwable cause = e.getCause();
    if (cause instanceof UniversalConnectionPoolException) {
      displayInfoDlg(BookitJFrame.getSuperString("txt_general_network_error"));
    } else {
      displayInfoDlg(e.getMessage());
    }
  }

  /** 
   * Used when we want to display errormassage on reqest from internal.
   * @param warnStr take string from user. ofta some mesage
   * @return int number of button pressed
   */
  public int displayWarningDlg(String warnStr) {
    return displayWarningDlg(warnStr, 14, 0);
  }

// ------------------------------------------------------------ 
  /** 
   * Used when we want to display errormassage on reqest from internal.
   * @param warnStr take arguments from user.  oft som mesage
   * @param buttons Show this set of buttons
   * @param pDefaultBtn set default button
   * @return int number of button pressed
   */
  public int displayWarningDlg(String warnStr, int buttons, int pDefaultBtn) {
    logger.info("WarningDlg: " + warnStr);
    getToolkit().beep();
    return customDlg.showDlg(
        4,
        warnStr,
        buttons,
        pDefaultBtn);
  }
  
  /** 
   * Used when we want to display qustionmessage on reqest from internal.
   * @param questStr take arguments from user.  oft som mesage
   * @param pDefaultBtn set default button
   * @return int number of button pressed
   */
  public int displayQuestionDlg(String questStr, int pDefaultBtn) {
    logger.info("QuestionDlg: " + questStr);
    getToolkit().beep();
    return customDlg.showDlg(
        4, 
        questStr,
        13, 
        pDefaultBtn);
  }
  
  /** 
   * Used when we want to display qustionmessage on reqest from internal. This
   * alternative can have a customPanel with information or functionality.
   * @param questStr take arguments from user.  oft som mesage
   * @param pDefaultBtn set default button
   * @param custPnl a customPanel with information or functionality
   * @return int number of button pressed
   */
  public int displayQuestionDlg(String questStr, int pDefaultBtn, JPanel custPnl) {
    logger.info("QuestionDlg: " + questStr);
    getToolkit().beep();
    return customDlg.showDlg(
        4, 
        questStr,
        13, 
        pDefaultBtn, custPnl);
  }
  
  
// ------------------------------------------------------------- 

  public JButton getDefaultBtn() {
    return defaultBtn;
  }

  public JButton getSaveDefaultBtn() {
    return saveDefaultBtn;
  }

  /** 
   * Set the default button.
   * @param defaultBtn if this is call when a button has focus, it must be
   * save so it can be restored
   */
  public void setDefaultBtn(JButton defaultBtn) {
    // The previous default button returns to the plain font. Only a non-null button becomes the
    // new default and is remembered as the one to restore.
    removeDefaultBtn();
    if (defaultBtn != null) {
      this.defaultBtn = defaultBtn;  
      
      this.defaultBtn.setFont(boldFontS);
      saveDefaultBtn = defaultBtn;
    }
  } 

  /**
   * A temporary default does not change the saved default, so focus loss can bring the saved one
   * back.
   */
  private void setTempDefaultBtn(JButton defaultBtn) {
    removeTempDefaultBtn();
    if (defaultBtn != null) {
      this.defaultBtn = defaultBtn;
      this.defaultBtn.setFont(boldFontS);
    }
  }
  
  public void removeDefaultBtn() {
    if (defaultBtn != null) {
      defaultBtn.setFont(plainFontS);
      defaultBtn = null;
      saveDefaultBtn = null;
    }
  }

  private void removeTempDefaultBtn() {
    if (defaultBtn != null) {
      defaultBtn.setFont(plainFontS);
      defaultBtn = null;
    }
  }

  public void setSaveBtn(JButton saveBtn) {
    this.saveBtn = saveBtn;
  }
  
  public void setCatalogBtn(JButton catalogBtn) {
	    this.catalogBtn = catalogBtn;
	  }
  
  public void setBorrowerBtn(JButton borrowerBtn) {
	    this.borrowerBtn = borrowerBtn;
	  }

  public void setCloseBtn(JButton closeBtn) {
    this.closeBtn = closeBtn;
  }

  public void setLastBorrIdBtn(JButton lastBorrIdBtn) {
    this.lastBorrIdBtn = lastBorrIdBtn;
  }

  public void setClearBtn(JButton clearBtn) {
    this.clearBtn = clearBtn;
  }

  public void removeClearBtn() {
    clearBtn = null;
  }

  public void setCancelBtn(JButton cancelBtn) {
    this.cancelBtn = cancelBtn;
  }

  public void setPrintBtn(JButton printBtn) {
    this.printBtn = printBtn;
  }

  public void removePrintBtn() {
    printBtn = null;
  }

  public boolean hasPrintBtn() {
    return (printBtn != null);
  }

  public void setInsertBtn(JButton insertBtn) {
    this.insertBtn = insertBtn;
  }

  public void removeInsertBtn() {
    insertBtn = null;
  }

  public void setDeleteBtn(JButton deleteBtn) {
    this.deleteBtn = deleteBtn;
  }

  public void removeDeleteBtn() {
    deleteBtn = null;
  }
// ----------------------------------------------- 

  /** 
   * Set dialog to receive setvisible messages.
   */
  public void setOpenDlg(Dialog openDlg) {
    this.openDlg = openDlg;
  }

  public Dialog getOpenDlg() {
    return openDlg;
  }
  
  public void setOpenInfoDlg(Dialog openInfoDlg) {
    this.openInfoDlg = openInfoDlg;
  }

  public Dialog getOpenInfoDlg() {
    return openInfoDlg;
  }
  
  public void removeOpenDlg() { 
    openDlg = null;
  }

  public void removeOpenInfoDlg() {
    openInfoDlg = null;
  }

  /** 
   * Do kill chtild in mainframe, closes all affected child of this kid.
   */
  public void killChild(Object child) {
    // Let someone else do it for me ...
    try {
      Frame f = getParentFrame();
      ((BookitJFrame)f).killChild(child);
    }
    catch (Exception e) {
      logger.warn(e , e);
    }
  }
  
// ---------------------------------------------- 

  public void setParentFrame(Frame parent) {
    this.parent = parent;
  }

  public Frame getParentFrame() {
    return parent;
  }

  public Object getHandler() {
    return handler;
  }

  /** 
   * Gets reference to mainframe by ask parent.
   * @return BookitFrame the mainframe
   */
  public BookitMainFrame getMainFrame() {
    Frame f = getParentFrame();
    return((BookitJFrame)f).getMainFrame();
  }

  /**
   * Check the active frame class agains an action
   * if the action is restricted for the frame class.
   * @param action the action to check.
   * @return True if the action is restricted for
   *         the active frame class. False otherwise.
   */
  public boolean isRestricted(Object action) {
    try {
      return GlobalInfo.getMainFrame().isRestricted(getClass(), action);
    }
    catch (Exception e) {
      logger.debug("Exception: ", e); 
      return false;
    }
  }

  // Table containing all shortcuts for alla menuitems
  public void setMenuSCutMenuIOrdTab(
      OrderedTable<KeyStroke, JMenuItem> menuSCutMenuIOrdTab) {
    this.menuSCutMenuIOrdTab = menuSCutMenuIOrdTab;
  }

  // Activate pressed menuitem
  public void activateMenuPoint(JMenuItem menuItem) {
    Frame f = getParentFrame();
    ((BookitJFrame)f).getMainFrame().activateMenuPoint(menuItem);
  }

  /** 
   * Check if key pressed corresponds to any menu-shortcut.  This must also be
   * checked against forms special keys.
   * @return boolean true if menu event
   */
  public boolean isMenuItemEvent(KeyEvent event) {
    int keyCode = event.getKeyCode();

    // F3, F4 and F5 are rewritten in place to Ctrl+U, Ctrl+R and Ctrl+O, so they match the menu
    // shortcut table. Alt+F4 is left alone.
    switch (keyCode) {
      case KeyEvent.VK_F3 :
        event.setKeyCode(KeyEvent.VK_U);
        event.setModifiers(KeyEvent.CTRL_MASK);
        break;
      case KeyEvent.VK_F4 :
        if (event.isAltDown() == true) {
          return false;
        }
        else {
          event.setKeyCode(KeyEvent.VK_R);
          event.setModifiers(KeyEvent.CTRL_MASK);
        }
        break;
      case KeyEvent.VK_F5 :
        event.setKeyCode(KeyEvent.VK_O);
        event.setModifiers(KeyEvent.CTRL_MASK);
        break;
      default:
        // Without Ctrl, only the F keys above can reach a menu item.
        if (!event.isControlDown()) {
          return false;
        }
    }
    KeyStroke keyStroke =
        KeyStroke.getKeyStroke(event.getKeyCode(), event.getModifiers());
    if (menuSCutMenuIOrdTab.containsKey(keyStroke)) {
      activateMenuPoint(menuSCutMenuIOrdTab.get(keyStroke));
      return true;
    }
    else
      return false;
  }

  /** 
   * Used from mainframe.
   */
  public void updateWindowMenu(Frame caller) {
    if (parent != null) {
      Frame f = getParentFrame();
      ((BookitJFrame)f).updateWindowMenu(caller);
    }
  }

  /** 
   * Used from mainframe.
   */
  public void updateWindowMenu(Frame caller, boolean visible) {
    if (getParentFrame() != null) {
      Frame f = getParentFrame();
      ((BookitJFrame)f).updateWindowMenu(caller, visible);
    }
  }

// Print method called from menu choice

  public void printFrame() {

    // Spara ner component som har fokus
    Component c = getFocusOwner();

    print = new Print(this);
    Print.setOrientation(GlobalParams.PRINT_ORIENTATION);

    setWaitCursor();

    try {

      // Pages are counted before printing starts. The same object is added once per page, and
      // every print call draws from the shared list.
      pages = getNrOfPages();

      if (pages == 0)
        return;

      for (int i = 0; i < pages; i++) {
        print.addPrintable(this);
      }
      print.print();

      componentToPrintList.clear();
      setDefaultCursor();

      // Ge fokus till component i frame som hade fokus
      if (c != null)
        c.requestFocusInWindow();
    }
    catch (BTJPrintException e) {
      displayInfoDlg(e.getMessage());
      return;
    }
    catch (Exception e) {
      displayInfoDlg(e.getMessage());
      return;
    }
    finally {
      setDefaultCursor();
    }
    // If view window is open put it to front
    if (propertyWindow != null && propertyWindow.isVisible())
      propertyWindow.toFront();
    else if (propertyListWindow != null && propertyListWindow.isVisible())
      propertyListWindow.toFront();
    else {
      if (propertyTextAreaWindow !=
          null && propertyTextAreaWindow.isVisible())
        propertyTextAreaWindow.toFront();
      toFront();
    }
  }

  /**
   * Calculates the number of pages to print and
   * puts printable objects in the componentToPrintList
   * in the same order as the objects are placed on
   * the screen in the DISPLAYABLE order
   * @return int number of pages. 0 if nothing
   *         to print.
   */
  protected int getNrOfPages() {
    getComponentsToPrint();

    int rows = 0;
    // Calculate
    Iterator<Object> iter = componentToPrintList.iterator();
    while (iter.hasNext()) {
      Object component = iter.next();
      if (component instanceof JTable) {
        JTable table = (JTable)component;
        // A table with a selection contributes only its selected rows, matching what printTable
        // prints.
        if (table.getSelectedRowCount() == 0) {
          rows += table.getRowCount();
        }
        else {
          rows += table.getSelectedRowCount();
        }
      }
      else if (component instanceof JTextArea) {
        rows += calculateRows((JTextArea)component);

      }
    }

    return getNrOfPages(rows);
  }

  /**
   * Calculates how many pages that is
   * needed to display the amount of rows
   * that are passed as parameter.
   * This is based on the paper size
   * and the GlobalParams.PRINT_ORIENTATION.
   * @return int number of pages, at least 1
   */
  protected int getNrOfPages(int rows) {
    // Calculate
    int nrOfPages = (int)Math.ceil((double)rows / getRowsPerPage());

    // Return number of pages
    return(nrOfPages == 0) ? 1 : nrOfPages;
  }

  /**
   * This method should only be called from getNrOfPages
   * method.
   */
  private void getComponentsToPrint() {
    componentToPrintList.clear();

    // If properties in focus add as componentToPrint
    if (getPropertyTable() != null) {
      componentToPrintList.add(getPropertyTable());

    }
    else {
      getComponentsToPrint(getContentPane());
    }
  }
  /**
   * This method should only be called
   * from getComponentsToPrint method.
   * @param Container with JPanels and
   *        other components.
   */
  private void getComponentsToPrint(Container container) {
    // For a tabbed pane, only the selected tab is walked, so hidden tabs are never printed.
    if (container instanceof JTabbedPane) {
      Component component = ((JTabbedPane)container).getSelectedComponent();
      if (component instanceof Container) {
        getComponentsToPrint((Container)component);

      }
      else {
        componentToPrintList.add(component);
      }
    }
    else {
      // Every container is added along with its children. Only JTable, JTextArea, String and
      // BookitJEditorPane entries produce output, so the rest are passed over at print time.
      componentToPrintList.add(container);
      Component[] components = container.getComponents();
      for (int i = 0; i < components.length; i++) {
        if (components[i] instanceof Container) {
          // If additional containers, deal with these
          getComponentsToPrint((Container)components[i]);
        }
        else {
          componentToPrintList.add(components[i]);
        }
      }
    }
  }

  /**
   * Returns the maximum number of displayed rows
   * for the default font that will fit on a paper page
   * according to current PRINT_ORIENTATION.
   */
  public int getRowsPerPage() {
    // Portrait fits 45 rows per page and landscape 27. Any other orientation value keeps the
    // portrait count.
    int rowsPerPage = 45;
    switch (GlobalParams.PRINT_ORIENTATION) {
      case PageFormat.LANDSCAPE :
        rowsPerPage = 27;
        break;
    }
    return rowsPerPage;
  }

  /**
   * Calculates how many rows there will be
   * when the text will be print in text area
   */
  protected int calculateRows(JTextArea textArea) {
    int rows = 0;
    // Calculate
    String str = (textArea != null) ? textArea.getText() : "";
    if (textArea != null && !str.equals("")) {
      // Only newline characters are counted. Text without a newline gives 0 rows, and a final line
      // with no newline is not counted.
      for (int index = str.indexOf('\n', 0); index != -1; index =
          str.indexOf('\n', index + 1)) {
        rows++;
      }
    }
    else {
      return 0;
    }
    return rows;
  }

  /**
   * Calculates how many rows there will be
   * when the text of 'str' will be print
   * using font current.
   */
  protected int calculateRows(
      Graphics g,
      PageFormat pf,
      String str,
      Font font) {
    int rows = 0;
    if (str != null && !str.equals("")) {

      // Attributte the text we will work with.
      AttributedString text = new AttributedString(str);
      // Define boundaries
      float pageWidth = (float)pf.getImageableWidth();

      // Add information defined in font to the text characters:
      text.addAttribute(TextAttribute.FONT, font);

      // AttributedCharacterIterator allows an easy way to wander
      // through the text.
      AttributedCharacterIterator charIterator = text.getIterator();

      // Create the measurer
      FontRenderContext frc = ((Graphics2D)g).getFontRenderContext();
      LineBreakMeasurer measurer = new LineBreakMeasurer(charIterator, frc);

      g.setFont(font);
      while (measurer.nextLayout(pageWidth) != null) {
        rows++;
      }
    }
    else {
      return 0;
    }
    return rows;
  }

  /**
   * Calculates the with of 'str' in font 'font'
   */
  protected float calculateWidth(Graphics g, String str, Font font) {
    float xPos = 0;
    if (str != null && !str.equals("")) {

      // Attributte the text we will work with.
      AttributedString text = new AttributedString(str);

      // Add information defined in font to the text characters:
      text.addAttribute(TextAttribute.FONT, font);

      // AttributedCharacterIterator allows an easy way to wander
      // through the text.
      AttributedCharacterIterator charIterator = text.getIterator();

      // Create the measurer
      FontRenderContext frc = ((Graphics2D)g).getFontRenderContext();
      TextMeasurer measurer = new TextMeasurer(charIterator, frc);

      g.setFont(font);
      xPos = measurer.getAdvanceBetween(0, str.length());
    }
    else {
      return 0;
    }
    return xPos;
  }

	/**
	 * Prints a print job only once. 
	 * If a print job has been set using 
	 * setComponentToPrintList that list 
	 * is used. Use this method for printing e.g.
	 * JTables and not JPanels as the latter might
	 * be to large to fit on one page.
	 */
  protected void printSpecial() {
    Print tPrint = new Print(this);
    Print.setOrientation(GlobalParams.PRINT_ORIENTATION);

    printYPosition = Print.DEFAULT_MARGIN_TOP;

    List<Object> defaultList = null;

    // Temporarily store the default list
    if (componentToPrintList.size() > 0)
      defaultList = new LinkedList<Object>(componentToPrintList);

    int numPages = getNrOfPages();
    for (int i = 0; i < numPages; i++) {
      tPrint.addPrintable(this);
    }

    try {
      if (defaultList != null) {
        componentToPrintList = defaultList;
        defaultList = null;
      }
      tPrint.print();
    }
    catch (BTJPrintException e) {
      logger.error("PrintException: " + e);
    }
    finally {
      componentToPrintList.clear();
    }
  }

  /**
   * Prints a print job only once. 
   * If a print job has been set using 
   * setComponentToPrintList that list 
   * is used. Use this method for printing e.g.
   * JTables and not JPanels as the latter might
   * be to large to fit on one page.
   */
  protected void printSpecial(int orientation) {
    Print tPrint = new Print(this);
    Print.setOrientation(orientation);

    printYPosition = Print.DEFAULT_MARGIN_TOP;

    List<Object> defaultList = null;

    // Temporarily store the default list
    if (componentToPrintList.size() > 0)
      defaultList = new LinkedList<Object>(componentToPrintList);

    int numPages = getNrOfPages();
    for (int i = 0; i < numPages; i++) {
      tPrint.addPrintable(this);
    }

    try {
      if (defaultList != null) {
        componentToPrintList = defaultList;
        defaultList = null;
      }
      tPrint.print();
    }
    catch (BTJPrintException e) {
      logger.error("PrintException: " + e);
    }
    finally {
      componentToPrintList.clear();
    }
  }

  public void saveFrame() {

    Component[] c = null;

    setWaitCursor();

    Print tPrint = new Print(this);

    try {
      Component focusOwner = getMostRecentFocusOwner();
      if (propertyWindow != null && propertyWindow.isVisible()) {
        c = new Component[] { propertyWindow };
      }
      else if (propertyListWindow != null && propertyListWindow.isVisible()) {
        c = new Component[] { propertyListWindow };
      }
      else if (propertyTextAreaWindow != null && propertyTextAreaWindow.isVisible()) {
          c = new Component[] { propertyTextAreaWindow };
      } 
      else if (focusOwner instanceof JTable) {
        c = new Component[] { focusOwner };
      }
      else if (focusOwner.getParent() instanceof JTable) {
        c = new Component[] { focusOwner.getParent() };
      }
      else {
        Collection<Component> allComponents =
            retrieveSaveableComponents(getContentPane());
        if (allComponents.size() > 0)
          c = allComponents.toArray(new Component[allComponents.size()]);
      }

      if (c != null) {
        // This is a tweak which will bring the FileChooser on top of
        // the concerned frame
        toBack();
        // The frame is shown again without touching the window menu, so the file chooser opens
        // above it.
        addToWindowMenu = false;
        setVisible(true);
        addToWindowMenu = true;
        String result = tPrint.printToFile(c, true);
        if (result == null) {
          toFront();
        }
      }
      else
        displayInfoDlg(getSuperString("txt_nothing_to_save"));
      setDefaultCursor();
    }
    catch (Exception e2) {
      setDefaultCursor();
      displayInfoDlg(e2.getMessage());
      toFront();
      return;
    }
    // Put any view window which could be open to front
    if (propertyWindow != null && propertyWindow.isVisible())
      propertyWindow.toFront();
    else if (propertyListWindow != null && propertyListWindow.isVisible())
      propertyListWindow.toFront();
    if (propertyTextAreaWindow != null && propertyTextAreaWindow.isVisible())
      propertyTextAreaWindow.toFront();
  }

  /**
   * Find all components on current Window
   * that can be saved on disk.
   * Currently only JTables can be saved on disk
   * and hence JTables are the only components
   * returned.
   *
   * @param container as starting point to look
   *        from.
   * @return Collection with components that
   *         can be saved on disk.
   */
  public Collection<Component> retrieveSaveableComponents(Container container) {
    Collection<Component> components = new ArrayList<Component>();

    Component[] tempComponents = container.getComponents();
    for (int i = 0; i < tempComponents.length; i++) {
      Component component = tempComponents[i];
      if (component instanceof JTable) {
        components.add(component);
      }
      if (component instanceof Container) {
        components.addAll(
            retrieveSaveableComponents((Container)component));
      }
    }
    return components;
  }

  /**
   * Find all components in the container,
   * including those in nested containers.
   *
   * @param container as starting point to look
   *        from.
   * @return Collection with all components found.
   */
  public static Collection<Component> retrieveAllComponents(
      Container container) {
    Collection<Component> components = new ArrayList<Component>();

    Component[] tempComponents = container.getComponents();
    for (int i = 0; i < tempComponents.length; i++) {
      Component component = tempComponents[i];
      components.add(component);
      if (component instanceof Container) {
        components.addAll(
            retrieveAllComponents((Container)component));
      }
    }
    return components;
  }


  /**
   * Add a component to be traversabled with TAB key.
   */
  protected void addTabComponent(Component component) {
    if (tabTraversalPolicy == null) {
      tabTraversalPolicy = new TabTraversalPolicy();
      setFocusTraversalPolicy(tabTraversalPolicy);
    }
    tabTraversalPolicy.addComponent(component);
  }

  /** 
   * Determines the order of traversal with TAB key
   */
  public class TabTraversalPolicy extends FocusTraversalPolicy {

    /** 
     * List containing the components that are reachable
     * by using TAB
     */
    List<Component> componentList = new ArrayList<Component>();

    /** 
     * Add a component to be traversed with TAB key.
     */
    public void addComponent(Component component) {
      componentList.add(component);
    }

    public Component getComponentAfter(
        Container aContainer,
        Component aComponent) {
      // An unknown component starts from index 0. The search wraps once and returns the first
      // visible and enabled component, or the same one if none qualifies.
      int index = componentList.indexOf(aComponent);
      if (index < 0)
        index = 0;
      if (componentList.size() == 0)
        return null;
      if (componentList.size() == 1)
        return aComponent;
      for (int newIndex = index + 1; newIndex != index; newIndex++) {
        if (componentList.size() == newIndex)
          newIndex = 0;
        Component nextComponent = componentList.get(newIndex);
        if (nextComponent.isVisible() && nextComponent.isEnabled())
          return nextComponent;
      }
      return aComponent;
    }

    public Component getComponentBefore(
        Container aContainer,
        Component aComponent) {
      int index = componentList.indexOf(aComponent);
      if (index < 0)
        index = 0;
      if (componentList.size() == 0 || index < 0)
        return null;
      if (componentList.size() == 1)
        return aComponent;
      for (int newIndex = index - 1; newIndex != index; newIndex--) {
        if (newIndex < 0)
          newIndex = componentList.size() - 1;
        Component nextComponent = componentList.get(newIndex);
        if (nextComponent.isVisible() && nextComponent.isEnabled())
          return nextComponent;
      }
      return aComponent;
    }

    /** 
     * Returns the first component in the cycle. This method is used
     * to determine the next component to focus on when traversing forward
     * (Ctrl+TAB forward, for example).
     */
    public Component getFirstComponent(Container aContainer) {
      if (componentList.size() == 0)
        return null;
      // Searching forward from the last entry returns the first usable component.
      return getComponentAfter(aContainer, componentList.get(componentList.size() - 1));
    }

    /** 
     * Returns the last component 
     */
    public Component getLastComponent(Container aContainer) {
      if (componentList.size() == 0)
        return null;
      return getComponentBefore(aContainer, componentList.get(0));
    }

    /** 
     * Returns the default component to focus on.  This method is used
     * to determine which component should get the input focus when
     * traversal wraps.
     */
    public Component getDefaultComponent(Container aContainer) {
      return getFirstComponent(aContainer);
    }

    /** 
     * Returns the first component in the cycle. This method is used
     * to determine the initial component to focus on when a window becomes
     * visible.
     */
    public Component getInitialComponent(Window window) {
      return getFirstComponent(null);
    }

  } // End class TAbTraversalPolicy

  // Statehandling
  protected void setWorking(boolean state) {
    workingbool = state;
  }

  public boolean isWorking() {
    return workingbool;
  }

  public String getWorkingStr() {
    return workingStr;
  }

  // Handling displays of message texts
  protected void setMsgStr(String msg) {
    msgStr = msg;
  }

  protected String getMsgStr() {
    return msgStr;
  }

  protected void displayMsg(Frame caller, String msg) {
    if (caller == this) {
      setMsgStr(msg);
    }
    if (getParentFrame() != null) {
      Frame f = getParentFrame();
      ((BookitJFrame)f).displayMsg(caller, msg);
    }
  }

  protected void displayMsg(Dialog caller, String msg) {
    if (getParentFrame() != null) {
      Frame f = getParentFrame();
      ((BookitJFrame)f).displayMsg(caller, msg);
    }
  }

  protected void displayMsg(Frame caller) {
    if (getParentFrame() != null) {
      Frame f = getParentFrame();
      ((BookitJFrame)f).displayMsg(caller, getMsgStr());
    }
  }

  protected void clearMsg() {
    if (getParentFrame() != null) {
      Frame f = getParentFrame();
      ((BookitJFrame)f).displayMsg(this, "");
    }
  }

  public void setDefaultCursor() {
    displayMsg(this, "");

    if (isWorking()) {
      logger.debug("Setting default cursor");

          setWorking(false);

          // Text components get the text cursor back and all others the default cursor. The frame
          // is re-enabled only when it was busy.
          for (Component c : componentList) {
            if (c instanceof JTextComponent)
              c.setCursor(textCursor);
            else
              c.setCursor(defaultCursor);
          }

          this.setEnabled(true);
        }
      }

      public void setWaitCursor() {
        // The busy flag makes repeat calls do nothing, so nested calls do not stack.
        if (!isWorking()) {
          logger.debug("Setting wait cursor");
          setWorking(true);
          displayMsg(this, workingStr);
          for (Component c : componentList) {
            c.setCursor(waitCursor);
          }
          this.setEnabled(false);
        }
      }

// Title handling
      
      private String navigateWinTitle = null;
      public String getNavigateWinTitle(){
          return navigateWinTitle;
      }
      
      public void setNavigateWinTitle(String title){
         try {
          // "A - B - C" becomes "C (B A)": the last part comes first and the rest follow in
          // reverse order in parentheses. A single part stays as it is.
          String    [] titleParts = title.split(" - ");
          StringBuffer titleBuffer = new StringBuffer();
          for (int i =0; i < titleParts.length; i++){
             if(i==1){
                 titleBuffer.append("(");
             }
             titleBuffer.append(titleParts[titleParts.length - i-1].trim());
             if(i>0 && i == titleParts.length -1) {
                titleBuffer.append(")");
             }else{
                titleBuffer.append(" ");
             }
          }
          
          navigateWinTitle = titleBuffer.toString();
          
          this.getMainFrame().refreshWinWin();
        }catch (Exception e){}
          
      }

      public String getTitle(Frame caller, String title) {
        String titleStr;
        if (caller == this)
          titleStr = title;
        else
          titleStr = getTitle() + " - " + title;
        Frame f = getParentFrame();
        return((BookitJFrame)f).getTitle(caller, titleStr);
      }

  public void setTitle(String title) {
	  /* If title is null, we cannot proceed.. */
	  if (title == null) {
		return;
	  }
      if (GlobalParams.SHOW_USER) {
          
	      final String tempStr =
	          GlobalParams.PARAM_USER_LEFT +
	              GlobalInfo.getUserId() +
	              GlobalParams.PARAM_USER_RIGHT;
	      // With SHOW_USER on, every "user" marker and the character before it is cut out, and one
	      // marker is added at the end. A title that is only the marker leaves the title
	      // unchanged.
	      if (title.equals(tempStr))
	        title = "";
	      
	      String tempTitle1 = title;
	      String tempTitle2 = title;
	      int indexOf = tempTitle1.indexOf(tempStr);
	      while (indexOf >= 0) {
	        tempTitle2 =
	            tempTitle1.substring(0, indexOf - 1) + tempTitle1.substring(indexOf + tempStr.length());
	        tempTitle1 = tempTitle2;        
	        indexOf = tempTitle1.indexOf(tempStr);
	      }
	      // A title that becomes empty after removing the markers leaves the frame title
	      // unchanged.
	      if (tempTitle2.length() > 0)
	        super.setTitle(tempTitle2 + ' ' + tempStr);
      }
      else
        super.setTitle(title);
      
      updateWindowMenu(this);
  }

  /**
   * If overridden implement dialog callback here.
   */
  public void dlgCallback(Object data, int type) {
  }

  /**
   * Callback used to control dialogs, that will pass an event for handling 
   * @param data for return updated or selected information
   * @param type standartised dialogvalue from CustomDlg
   * @param caller reference to calling dialog my be null
   */
  public void dlgCallback(Object data, int type, Object caller) {
  }
  
  
  /**
   * Callback used to control dialogs, that will pass an event for handling 
   * @param data for return updated or selected information
   * @param type standartised dialogvalue from CustomDlg
   * @param caller reference to calling dialog. May be null
   */

  public void dlgCallback(Object data, Object data2, int type, Object caller) {
  }
  
  
  public void dlgCallback() {
    toFront();
    setDefaultCursor();
  }

  public void dlgCallback(Object o) {
    // Requires an open info dialog. The owning dialog's cursor is reset if one is open, otherwise
    // the frame's.
    openInfoDlg.setVisible(false);
    if (openDlg != null) {
      ((BookitJDialog)openDlg).setDefaultCursor();
      openDlg.toFront();
    }
    else {
      setDefaultCursor();
      toFront();
    }
    openInfoDlg.dispose();
  }

  /**
   * Extends regular "setVisible()"-method, and updates "Windows" menu
   */
  public void setVisible(boolean visible) {
    // Hiding the frame also hides its property windows and dialogs. Showing it shows the dialogs
    // again. A dialog that was already hidden is forgotten.
    super.setVisible(visible);
    if (addToWindowMenu)
      updateWindowMenu(this, visible);

    if (propertyWindow != null && !visible && propertyWindow.isVisible()) {
      propertyWindow.setVisible(false);
    }

    if (propertyListWindow != null && !visible && propertyListWindow.isVisible()) {
      propertyListWindow.setVisible(false);
    }

    if (propertyTextAreaWindow != null && !visible && propertyTextAreaWindow.isVisible()) {
        propertyTextAreaWindow.setVisible(false);
    }
    
    if (openDlg != null) {
      if (visible)
        openDlg.setVisible(true);
      else if (!openDlg.isVisible())
        removeOpenDlg();
      else
        openDlg.setVisible(false);
    }
    if (openInfoDlg != null) {
      if (visible)
        openInfoDlg.setVisible(true);
      else if (!openInfoDlg.isVisible())
    	removeOpenInfoDlg();
      else
        openInfoDlg.setVisible(false);
    }
    if (visible) {
      String fullPath = getClass().getName();
      int index = fullPath.lastIndexOf('.');
      String classNameStr = fullPath.substring(index + 1);
      if (!classNameStr.equals("LogFrame")) {
        logger.info("Frame " + classNameStr + " visible " + new Date().toString());
      }
    }
  }

  // Table view handling
  protected void setProperties(List<PropertyJWindow.PropertyPair> propertyList) {
    if (propertyWindow == null) {
            propertyWindow = new PropertyJWindow(this);
      }
    propertyWindow.setData(propertyList);
  }

  protected void setProperties(Vector<String> heads, Vector<String> values) {
    if (propertyWindow == null) {
      propertyWindow = new PropertyJWindow(this);
    }
    propertyWindow.setData(heads, values);
  }

  protected void setListProperties(
      String[] headings,
      String[] columnSizes,
      String[] columnAlignments,
      String[] data) {
    if (propertyListWindow == null) {
      propertyListWindow = new PropertyListWindow(this, headings.length);
    }
    propertyListWindow.setData(headings, columnSizes, columnAlignments, data);
  }

  protected void setTextAreaProperties(
      List<FormatCon> formatList) {
    if (propertyTextAreaWindow == null) {
      propertyTextAreaWindow = new PropertyTextAreaWindow(this);
    }
    propertyTextAreaWindow.setData(formatList);
  }

  protected boolean isPropertiesWindowVisible() {
    boolean answer = false;
    if (propertyWindow != null && propertyWindow.isVisible()) {
      answer = true;
    }
    return answer;
  }

  protected boolean isPropertiesListWindowVisible() {
    boolean answer = false;
    if (propertyListWindow != null && propertyListWindow.isVisible()) {
      answer = true;
    }
    return answer;
  }

  protected void showTextAreaProperties(PropertyRequestedEvent event) {
      if (propertyTextAreaWindow == null) {
          propertyTextAreaWindow = new PropertyTextAreaWindow(this);
        }

        Rectangle propBounds = propertyTextAreaWindow.getBounds();
        Rectangle thisBounds = this.getBounds();
        Point thisLocation = this.getLocationOnScreen();

        Point point = event.getLocation();
        int xCoord = event.getX() + point.x - propBounds.width;
        int yCoord = event.getY() + point.y - propBounds.height;
        // Don't allow the window to be shown below the main window.
        if (yCoord + propBounds.height > thisLocation.y + thisBounds.height) {
          yCoord = (thisLocation.y + thisBounds.height) - propBounds.height;
        }

        propertyTextAreaWindow.setLocation(xCoord, yCoord);
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            propertyTextAreaWindow.setVisible(true);
            propertyTextAreaWindow.toFront();
          }
        });
  }
  
  protected void showProperties() {
    if (propertyWindow == null) {
      propertyWindow = new PropertyJWindow(this);
    }

    Rectangle bounds = getBounds();
    Rectangle abounds = propertyWindow.getBounds();
    int xCoord = bounds.x + (bounds.width - abounds.width) / 2;
    int yCoord = bounds.y + (bounds.height - abounds.height) / 2;
    // Don't allow the window to be shown above the frame or off screen.
    if(xCoord < 0){
    	xCoord = 0;
    }
    if(yCoord < bounds.y){
    	yCoord = bounds.y;
    }
    if(yCoord < 0){
    	yCoord = 0;
    }
    propertyWindow.setLocation(xCoord, yCoord);

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        propertyWindow.setVisible(true);
        propertyWindow.toFront();
      }
    });
  }

  protected void showProperties(PropertyRequestedEvent event) {
    if (propertyWindow == null) {
      propertyWindow = new PropertyJWindow(this);
    }

    Rectangle propBounds = propertyWindow.getBounds();
    Rectangle thisBounds = this.getBounds();
    Point thisLocation = this.getLocationOnScreen();

    Point point = event.getLocation();
    int xCoord = event.getX() + point.x - propBounds.width;
    int yCoord = event.getY() + point.y;
    // Don't allow the window to be shown below the main window.
    if (yCoord + propBounds.height > thisLocation.y + thisBounds.height) {
      yCoord = (thisLocation.y + thisBounds.height) - propBounds.height;
    }

    propertyWindow.setLocation(xCoord, yCoord);

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        propertyWindow.setVisible(true);
        propertyWindow.toFront();
      }
    });
  }

  protected void showListProperties(PropertyRequestedEvent event) {
    if (propertyListWindow == null) {
      return;
    }

    Rectangle propBounds = propertyListWindow.getBounds();
    Rectangle thisBounds = this.getBounds();
    Point thisLocation = this.getLocationOnScreen();

    Point point = event.getLocation();
    int xCoord = event.getX() + point.x - propBounds.width;
    int yCoord = event.getY() + point.y;
    // Don't allow the window to be shown below the main window.
    if (yCoord + propBounds.height > thisLocation.y + thisBounds.height) {
      yCoord = (thisLocation.y + thisBounds.height) - propBounds.height;
    }

    propertyListWindow.setLocation(xCoord, yCoord);

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        propertyListWindow.setVisible(true);
        propertyListWindow.toFront();
      }
    });
  }

  protected void showListProperties() {
    if (propertyListWindow == null) {
      return;
    }

    Rectangle bounds = getBounds();
    Rectangle abounds = propertyListWindow.getBounds();
    int xCoord = bounds.x + (bounds.width - abounds.width) / 2;
    int yCoord = bounds.y + (bounds.height - abounds.height) / 2;
    // Don't allow the window to be shown above the frame or off screen.
    if(xCoord < 0){
    	xCoord = 0;
    }
    if(yCoord < bounds.y){
    	yCoord = bounds.y;
    }
    if(yCoord < 0){
    	yCoord = 0;
    }
    propertyListWindow.setLocation(xCoord, yCoord);

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        propertyListWindow.setVisible(true);
        propertyListWindow.toFront();
      }
    });
  }

  protected void hideProperties() {
    if (propertyWindow != null) {
      propertyWindow.setVisible(false);
      propertyWindow.dispose();
      propertyWindow = null;
    }
  }

  protected void hideListProperties() {
    if (propertyListWindow != null) {
      propertyListWindow.setVisible(false);
      propertyListWindow.dispose();
      propertyListWindow = null;
    }
  }

  protected void hideTextAreaProperties() {
      if (propertyTextAreaWindow != null) {
          propertyTextAreaWindow.setVisible(false);
          propertyTextAreaWindow.dispose();
          propertyTextAreaWindow = null;
        }
      }

  protected BookitJTable<Integer, PropertyJWindow.PropertyPair> getPropertyTable() {
    if (propertyWindow != null && propertyWindow.isVisible())
      return propertyWindow.getPropertyTable();
    else
      return null;
  }

  protected BookitJTable<Integer, Vector<String>> getPropertyMLst() {
    if (propertyListWindow != null && propertyListWindow.isVisible())
      return propertyListWindow.getPropertyMLst();
    else
      return null;
  }

  protected boolean test = true;
  /**
   * This class defines the method printPage()
   * from the Printable interface.
   */
  public int print(Graphics g, PageFormat pf, int pageIndex)
      throws PrinterException {
    // Page requests come in pairs for each page index. The first call for an index only reports
    // PAGE_EXISTS, and the second call does the drawing, with the test flag toggling between the
    // two. Once the list is empty, any index past 0 ends the job.
    if (componentToPrintList.isEmpty() && pageIndex > 0)
      return NO_SUCH_PAGE;
    // The toggle is shared by every print job on this frame. A job that stops between the two
    // calls leaves the flag cleared, and the next job's first call will then draw.
    if (test == true) {
      test = false;
      return PAGE_EXISTS;
    }
    test = true;
    // Set deafult font
    g.setFont(Print.DEFAULT_FONT);

    // Get default font metrics
    fontMetrics = g.getFontMetrics();

    // Reset YPosition to start of a new page
    initYPosition();

    // Print/write header
    printHeader(g, pf, pageIndex, null);

    // Each element is removed only after it has been printed in full. An EndOfPageException leaves
    // the element at the head of the list, so the next page resumes with it.
    while (!componentToPrintList.isEmpty()) {
      try {
        // Print the component on the first element in compToBePrintedList
        print(g, pf, pageIndex, componentToPrintList.get(0));

        // The component has ben printed, thus remove it from componentToPrintList
        componentToPrintList.remove(0);
      }
      catch (EndOfPageException e) {
        break; // Break and return
      }
    }

    return PAGE_EXISTS;
  }

  /**
   * Prints one object: a String, JTextArea, JTable or BookitJEditorPane.
   */
  public void print(Graphics g, PageFormat pf, int pageIndex, Object object)
      throws EndOfPageException, PrinterException {
    if (object instanceof String)
      printString(g, pf, pageIndex, (String)object);
    if (object instanceof JTextArea)
      printString(g, pf, pageIndex, ((JTextArea)object).getText());
    else if (object instanceof JTable)
      printTable(g, pf, (JTable)object);
    else if (object instanceof BookitJEditorPane) {
      printJEditorPane(g, pf, pageIndex, (JEditorPane)object);
    }
  }

/**
 * Prints the header section on all pages: the title, the date, the user and the page number.
 * @param pageIndex Current page
 * @param title Title to print, the frame title if null
 */
  protected void printHeader(
      Graphics g,
      PageFormat pf,
      int pageIndex,
      String title) {

    // The header starts one line below the current position and leaves a blank line after it. Body
    // text therefore begins three lines below where the header started.
    printYPosition += fontMetrics.getHeight();

    fontMetrics = g.getFontMetrics();
    Date headerDate = null;
    try {
      headerDate = GlobalInfo.getDateTime();
    }
    catch (Exception e) {
      logger.error(e);
    }
    String headerInfo =
        Validate.formatCreateModInfo(headerDate, GlobalInfo.getUserId())
            + "  "
            + (pageIndex + 1);

    
    // The left margin is half the unused page width. The date, user and page number are
    // right-aligned against the same margin.
    int margin = (int)((pf.getWidth()-pf.getImageableWidth())/2);
    
    if (title == null) {
      title = getTitle();
      if (title == null)
        title = "";
    }
    
    g.drawString(title, margin, printYPosition);
    
    double headerInfoXPos = pf.getWidth()- margin - (double)fontMetrics.stringWidth(headerInfo);
    g.drawString(headerInfo, (int)headerInfoXPos, printYPosition);

    printYPosition += fontMetrics.getHeight() * 2;
  }

  /**
   * Prints a paragraph.
   * @param g Object
   * @param pf Object with papersize and imageposition.
   * @param pageIndex current page
   * @param str String to print
   */
  protected void printString(
      Graphics g,
      PageFormat pf,
      int pageIndex,
      String str)
      throws EndOfPageException {
    if (str != null && !str.equals("")) {
      try {
        printMultiParagraph(
            g,
            pf,
            pageIndex,
            str,
            Print.DEFAULT_FONT,
            -2,
            true);
      }
      catch (EndOfPageException e) {
        try {
          // Get number of rows printed
          int row = Integer.parseInt(e.getMessage());
          int index = 0;
          int printed = 0;
          while (printed < row && index > -1) {
            // Set position according to index
            index = str.indexOf("\n");
            String paragraph = (index > -1) ? str.substring(0, index) : str;
            printed += Math.max(1, calculateRows(g, pf, paragraph, Print.DEFAULT_FONT));
            str = str.substring(index + 1);
          }
          // Set rest of text to be printed on next page
          if (str.length() > 1 && row > 0) {
            // Modify property at position 0 because it has not been printed
            // completely
            componentToPrintList.set(0, str);
          }
          throw new EndOfPageException();
        }
        catch (NumberFormatException ne) {
          // Any other message means the row-count rule was broken, so this is treated as a
          // programming error rather than a page break.
          throw new IllegalStateException(
              "printMultiParagraph must return number of rows "
                  + "printed as the message to the EndOfPageException");
        }
      }
      catch (BTJPrintException e) {
        logger.error(e.toString(), e);
      }
    }
  }

  
  public void printJEditorPane (Graphics g, PageFormat pf, int pageIndex, JEditorPane jEditorPane) throws PrinterException, EndOfPageException
  {
      Graphics2D g2 = (Graphics2D)g;
      g2.setColor(Color.black);
  
      // Now we perform our rendering
      Dimension d = jEditorPane.getSize();
      double panelWidth = d.width;
      double panelHeight = d.height;
  
      double pageHeight = pf.getImageableHeight();
      double pageWidth = pf.getImageableWidth();
      double scale = pageWidth/panelWidth;
      int totalNumPages = (int)Math.ceil((scale * panelHeight)/pageHeight);
  
      // Make sure not print empty pages
      if(pageIndex >= totalNumPages) {
          return ;
      }
         // Shift Graphic to line up with beginning of print-imageable region
      g2.translate(pf.getImageableX(), pf.getImageableY());
      g2.scale(scale, scale);
      jEditorPane.paint(g2);
      
      // The Y position grows by only one line per call, so an end-of-page exception here depends
      // on repeated calls.
      printYPosition+=g2.getFontMetrics().getHeight();
      
      if (printYPosition > pageHeight) {
          throw(new EndOfPageException());
      }

  }
  
  /**
   * multiListRow survives an EndOfPageException, so the next page continues the table at the same
   * row. It resets to 0 only after the last row is printed.
   */
  int multiListRow = 0;
  /**
   * Prints a MultiList
   * @param g Object
   * @param pf Object with papersize and imageposition.
   * @param heads Array with headings
   * @param colSizes Array with columnsizes
   * @param data Array of data
   * @param selectedRows Array containing the indexes of the rows
   *         to print in bold.
   */
   
  
  protected void printTable(
      Graphics g,
      PageFormat pf,
      String[] heads,
      int[] colSizes,
      Object[][] data,
      int[] selectedRows)
      throws EndOfPageException {

    g.setFont(Print.DEFAULT_BOLD_FONT);
    fontMetrics = g.getFontMetrics();

    int cols = heads.length;
    // Calculate page height in pixels
    int pageHeight = (int)pf.getHeight() - Print.DEFAULT_MARGIN_TOP * 2;

    // Calculate page width in pixels
    int pageWidth = (int)pf.getWidth() - Print.DEFAULT_MARGIN_LEFT * 2;

    // Before anything is drawn, the usable height is the page height minus twice the top margin.
    if (printYPosition > pageHeight) {
      throw(new EndOfPageException());
    }

    // Calculate the width in pixels of the table on PDF/Laser
    int colTotal = 0;

    for (int i = 0; i < colSizes.length; i++) {
      colTotal += colSizes[i];
    }

    double scale = 1;

    if (GlobalParams.SCALE_PRINT_TO_FIT) {
      // Get the scale factor, which will determine if the table
      // will fit on the page.
      scale = (double)pageWidth / (double)colTotal;

    }
    int xpos = Print.DEFAULT_MARGIN_LEFT;
    try {

      FontMetrics fm2 = g.getFontMetrics();
      for (int i = 0; i < cols; i++) {

        // If column size is zero we find next nonzero size.
        for (; colSizes[i] == 0; i++);
        String text =
            getPrintableText(heads[i], colSizes[i] * scale, fm2);

        g.drawString(text, xpos, printYPosition);

        xpos += (int) (colSizes[i] * scale);
      }
    }
    catch (ArrayIndexOutOfBoundsException e) {
      ;
    }
    finally {
      printYPosition += fontMetrics.getHeight();
    }

    int multiListLength = data.length;
    // Headings are printed again on every page, because the whole method runs again after a page
    // break.
    while (multiListRow < multiListLength) {
      xpos = Print.DEFAULT_MARGIN_LEFT;
      g.setFont(Print.DEFAULT_FONT);
      for (int i = 0; i < selectedRows.length; i++) {
        if (selectedRows[i] == multiListRow) {
          g.setFont(Print.DEFAULT_BOLD_FONT);
          break;
        }
      }
      for (int i = 0; i < cols; i++) {
        try {
          // If column size is zero we find next nonzero size.
          for (; colSizes[i] == 0; i++);
          Object value = data[multiListRow][i];

          if (value instanceof Date) {
              String text =
                  getPrintableText(
                      Validate.formatDate((Date)value),
                      colSizes[i] * scale,
                      g.getFontMetrics());
              g.drawString(text, xpos, printYPosition);
          }
          else if (value instanceof Boolean) {
            boolean val = ((Boolean)value).booleanValue();
            if (val) {
              if (CHECK_IMAGE == null) {
                // The check image is loaded once and shared by all frames. If the resource is
                // missing, true values print as blank.
                URL url = getClass().getResource("/images/check.gif");
              	if (url != null)
              		CHECK_IMAGE = new ImageIcon(url).getImage();
		        }
              if (CHECK_IMAGE != null)
                g.drawImage(CHECK_IMAGE, xpos, printYPosition - 10, null);
            }
          }
          else if (value instanceof ImageIcon) {
            ImageIcon icon = (ImageIcon)value;
            g.drawImage(icon.getImage(), xpos, printYPosition - 10, null);
          }
          else {
            String text =
                getPrintableText(
                    (value == null) ? "" : value.toString(),
                    colSizes[i] * scale,
                    g.getFontMetrics());
            g.drawString(text, xpos, printYPosition);
          }

          xpos += (int) (colSizes[i] * scale);
        }
        catch (ArrayIndexOutOfBoundsException e) {
          ;
        }
      }
      multiListRow++;
      printYPosition += g.getFontMetrics().getHeight();

      // A page break is raised only when rows remain. A table that exactly fills the page
      // therefore does not leave an empty page after it.
      if (printYPosition > pageHeight && multiListRow < multiListLength) {
        throw(new EndOfPageException());
      }
    }

    multiListRow = 0;
  }

  /**
   * Prints the JTable provided as parameter.
   * If rows are selected only those are printed,
   * otherwise the entire table is printed.
   * @param g Object
   * @param pf Object with papersize and imageposition.
   * @param table the JTable object to be printed.
   */
  protected void printTable(
      Graphics g,
      PageFormat pf,
      JTable table)
      throws EndOfPageException {

    // Antal columns
    int cols = table.getColumnCount();
    // Antal rader
    int rows = table.getRowCount();
    // Headings
    String[] heads = new String[cols];
    // Colsizes
    int[] colSizes = new int[cols];

    for (int i = 0; i < heads.length; i++) {
      heads[i] = table.getColumnName(i);
      colSizes[i] = table.getColumnModel().getColumn(i).getWidth();
    }

    // Store data in Object array
    Object[][] data;
    int[] selectedRows = table.getSelectedRows();

    // Selected rows?
    if (selectedRows.length > 0) {
      data = new Object[selectedRows.length][cols];
      for (int row = 0; row < selectedRows.length; row++) {
        for (int col = 0; col < cols; col++) {
          data[row][col] = table.getValueAt(selectedRows[row], col);
        }
      }
      // When only the selected rows are printed, they are all drawn plain. Their original indices
      // would not match positions in the reduced data array.
      selectedRows = new int[0];
    }
    else {
      // No selected rows - print all
      data = new Object[rows][cols];
      for (int row = 0; row < rows; row++) {
        for (int col = 0; col < cols; col++) {
          data[row][col] = table.getValueAt(row, col);
        }
      }
    }
    printTable(g, pf, heads, colSizes, data, selectedRows);
  }

  /**
   * Prints the concerned JTable 'table' and ignores
   * post and pre selection states.
   * Regardless if rows are selected or not
   * all rows are considered.
   *
   * @param g Object
   * @param pf Object with papersize and imageposition.
   * @param table JTable to print
   * @param markSelectedRows print the selected rows in bold
   */
  protected void printCompleteTable(
      Graphics g,
      PageFormat pf,
      JTable table,
      boolean markSelectedRows)
      throws EndOfPageException {

    // Antal columns
    int cols = table.getColumnCount();
    // Antal rader
    int rows = table.getRowCount();
    // Headings
    String[] heads = new String[cols];
    // Colsizes
    int[] colSizes = new int[cols];

    for (int i = 0; i < heads.length; i++) {
      heads[i] = table.getColumnName(i);
      colSizes[i] = table.getColumnModel().getColumn(i).getWidth();
    }

    // Store data in Object array
    Object[][] data = new Object[rows][cols];
    for (int row = 0; row < rows; row++) {
      for (int col = 0; col < cols; col++) {
        data[row][col] = table.getValueAt(row, col);
      }
    }

    // Selected rows?
    int[] selectedRows;
    if (markSelectedRows)
      selectedRows = table.getSelectedRows();
    else
      selectedRows = new int[0];
    printTable(g, pf, heads, colSizes, data, selectedRows);
  }

  /**
   * Returns the text cut so that it fits
   * in the width of the column.
   */
  protected String getPrintableText(
      String text,
      double colWidth,
      FontMetrics pFontMetrics) {

    // Characters are trimmed from the end until the text fits the column. Empty text returns "" so
    // the loop cannot run forever.
    double textWidth = pFontMetrics.stringWidth(text);

    int colFloor = (int) Math.floor(colWidth);

    while (colWidth < textWidth) {
      if (text.length() == 0)
        return "";

      if (text.length() != 0)
        text = text.substring(0, text.length() - 1);
      textWidth = pFontMetrics.stringWidth(text);
    }

    // If the string is in bold font we need to trim
    // off more characters as the string will be too long otherwise!
    int textFloor = (int) Math.floor(textWidth);
    // A result whose width still reaches the column width loses two more characters, but only if
    // it is longer than three.
    if (textFloor >= colFloor) { // Bold font!!
      if (text.length() > 3)
        text = text.substring(0, text.length() - 2);
    }

    return text;
  }

  /**
   * Prints a text paragraph by paragraph.
   * @param g Object
   * @param pf Object with papersize and imageposition.
   * @param pageIndex current page
   * @param str String to print
   * @param font Font to use
   * @param alignment Default values.
   *        Or else that value is used as
   *        startposition.
   * @throws EndOfPageException with the number of rows printed as message
   */
  public void printMultiParagraph(
      Graphics g,
      PageFormat pf,
      int pageIndex,
      String str,
      Font font,
      int alignment,
      boolean newRow)
      throws BTJPrintException, EndOfPageException {

    int rows = 0;
    try {
      if (str != null && !str.equals("")) {
        int nextP = 0;
        int lastP = 0;
        nextP = str.indexOf("\n");
        while (nextP > -1) {

          rows +=
              printParagraph(
                  g,
                  pf,
                  pageIndex,
                  str.substring(lastP, nextP),
                  font,
                  alignment,
                  newRow);
          lastP = nextP+1;
          nextP = str.indexOf("\n", lastP);
        }
        rows += printParagraph(
            g, pf, pageIndex, str.substring(lastP), font, alignment, newRow);
      }
    }
    catch (EndOfPageException e) {
      // Rows counted so far travel as the exception message. For example, 12 finished rows become
      // the message "12", which printString turns back into a number.
      throw new EndOfPageException(Integer.toString(rows));
    }
  }

  /**
   * Prints a paragraph.
   * @param g Object
   * @param pf Object with papersize and imageposition.
   * @param pageIndex current page
   * @param str String to print
   * @param font Font to use
   * @param alignment Default values.
   *        Or else that value is used as
   *        startposition.
   * @return number of rows printed.
   */
  public int printParagraph(
      Graphics g,
      PageFormat pf,
      int pageIndex,
      String str,
      Font font,
      int alignment,
      boolean newRow)
      throws BTJPrintException, EndOfPageException {
    int rows = 0;
    if (str != null && !str.equals("")) {

      double topMargin = (pf.getHeight() - pf.getImageableHeight()) / 2;
      // The bottom limit is the imageable height plus the top margin. The margin is taken as half
      // the difference between page height and imageable height.
      if (printYPosition > (pf.getImageableHeight()+topMargin)) {
        throw(new EndOfPageException("page ended"));
      }
      int index = str.lastIndexOf("\n");
      if (index > 0) {
        String nextStr = str.substring(0, index);
        printParagraph(g, pf, pageIndex, nextStr, font, alignment, newRow);
        // Text that ends with a newline has no tail left after the recursive call, so one row is
        // reported for it.
        if (index+1 >= str.length())
          return 1;
        str = str.substring(index+1);
      }

      AttributedString text = new AttributedString(str);

      float pageWidth = (float)pf.getImageableWidth();

      // Add information defined in font to the text characters:
      text.addAttribute(TextAttribute.FONT, font);

      AttributedCharacterIterator charIterator = text.getIterator();

      // Measure the text
      FontRenderContext frc = ((Graphics2D)g).getFontRenderContext();
      LineBreakMeasurer measurer = new LineBreakMeasurer(charIterator, frc);

      TextLayout layout;
      g.setFont(font);
      fontMetrics = g.getFontMetrics(font);

      // be the x-position of the text layout
      double xPos = 0;

      // Makes the page smaller.
      double margin = (pf.getWidth() - pf.getImageableWidth()) / 2;

      // Determine how many pxels to subtract from
      // pageWidth to use for calculation of rows.
      float width = pageWidth;
      if (alignment > 0)
        width -= alignment;

      while ((layout = measurer.nextLayout(width)) != null) {

        try {
          // Alignment codes: -2 puts the text on the left margin; -1 and -4 right-align it using
          // the full text width; -3 centres it within the imageable width. Any other value is an
          // offset from the left margin, and a positive one also narrows the wrap width.
          if (alignment == -2) {
            xPos = margin;
          }
          else if (
              alignment == -1
                  || alignment == -4) {
            xPos = (pf.getWidth() - fontMetrics.stringWidth(str) -  (margin*2));
          }
          else if (alignment == -3) {
            xPos = ((pageWidth / 2) - fontMetrics.stringWidth(str) / 2);
          }
          else {
            xPos = margin + alignment;
          }
          layout.draw((Graphics2D)g, (float)xPos, printYPosition);
          rows++;
        }
        catch (Exception e) {
          logger.error(
              "failed drawing in printGraphics object:",
              e);
        }
        if (newRow)
          newLine();
      }
    } else {
      // An empty paragraph still counts as one row, so a blank line in printMultiParagraph keeps
      // its place in the row count.
      rows = 1;
    }
    return rows;
  }

  public int printParagraphX(
      Graphics g,
      PageFormat pf,
      int pageIndex,
      String str,
      Font font,
      float x,
      boolean newRow)
      throws EndOfPageException {
    int rows = 0;
    if (str != null && !str.equals("")) {
      // This check compares against the imageable height alone, with no margin added, unlike
      // printParagraph.
      if (printYPosition > pf.getImageableHeight()) {
        throw(new EndOfPageException("page ended"));
      }

      g.setFont(font);
      AttributedString text = new AttributedString(str);

      float pageWidth = (float)pf.getImageableWidth();

      // Add information defined in font to the text characters:
      text.addAttribute(TextAttribute.FONT, font);

      AttributedCharacterIterator charIterator = text.getIterator();

      // Measure the text
      FontRenderContext frc = ((Graphics2D)g).getFontRenderContext();
      LineBreakMeasurer measurer = new LineBreakMeasurer(charIterator, frc);

      TextLayout layout;
      double xPos = 0;
      double margin = (pf.getWidth() - pf.getImageableWidth()) / 2;
      while ((layout = measurer.nextLayout(pageWidth - x)) != null) {

        try {
          xPos = margin + x;
          layout.draw((Graphics2D)g, (float)xPos, printYPosition);
          rows++;
        }
        catch (Exception e) {
          logger.error(
              "failed drawing in printGraphics object:",
              e);
        }
        if (newRow)
          printYPosition += (layout.getAscent()
              + layout.getDescent()
              + layout.getLeading());
      }
    } else {
      rows = 1;
    }
    return rows;
  }

  public int printString(
      Graphics g,
      PageFormat pf,
      String str,
      Font font,
      int alignment,
      boolean newRow)
      throws EndOfPageException {
    int rows = 0;
    if (str != null && !str.equals("")) {
      // This check also uses the imageable height with no top margin.
      if (printYPosition > pf.getImageableHeight()) {
        throw(new EndOfPageException("page ended"));
      }

      g.setFont(font);
      double xPos = 0;
      fontMetrics = g.getFontMetrics(font);

      double margin = (pf.getWidth() - pf.getImageableWidth()) / 2;

      try {
        if (alignment == -2) {
          xPos = margin;
        }
        else if (alignment == -1 || alignment == -4) {
          xPos = (pf.getWidth() - (double)fontMetrics.stringWidth(str) -  (margin*2));
        }
        else if (alignment == -3) {
          xPos = ((pf.getWidth() / 2) - fontMetrics.stringWidth(str) / 2);
        }
        else {
          xPos = margin + alignment;
        }
        g.drawString(str, (int)xPos, printYPosition);
        rows++;
      }
      catch (Exception e) {
        logger.error(
            "failed drawing in printGraphics object:",
            e);
      }
      if (newRow) {
        printYPosition += fontMetrics.getHeight();
      }
    } else {
      rows = 1;
    }
    return rows;
  }

  /**
   * Call this to print information.
   * @param str String that will be printed.
   */
  protected void printRecStr(String str, int specialPages) {

    // Spara ner component som har fokus
    Component c = getFocusOwner();

    setWaitCursor();

    Print tPrint = new Print(this);
    try {
      componentToPrintList.add(str);

      for (int i = 0; i < specialPages; i++) {
        tPrint.addPrintable(this);
      }
      tPrint.print();

      componentToPrintList.clear();
      setDefaultCursor();
      // Ge fokus till component i frame som hade fokus
      if (c != null)
        c.requestFocusInWindow();
    }
    catch (BTJPrintException e) {
      displayInfoDlg(e.getMessage());
      return;
    }
    catch (Exception e) {
      displayInfoDlg(e.getMessage());
      return;
    }
    finally {
      setDefaultCursor();
    }
    // Retur till Frame
    // If view window is open put it to front
    if (propertyWindow != null && propertyWindow.isVisible())
      propertyWindow.toFront();
    else if (propertyListWindow != null && propertyListWindow.isVisible())
      propertyListWindow.toFront();
    if (propertyTextAreaWindow != null && propertyTextAreaWindow.isVisible())
      propertyTextAreaWindow.toFront();
    else
      toFront();
  }

  protected String getMultiList(JTable multiList, boolean printAll) {

    Print tPrint = new Print(this);
    Component[] c = { multiList };
    if (printAll)
      tPrint.setSaveAllFlg(printAll);
    try {
      return tPrint.printToFile(c, false);
    }
    catch (Exception e2) {
      displayInfoDlg(e2.getMessage());
      return "";
    }
  }

  /**
   * Resets the print Y position to start of new page.
   */
  public void initYPosition() {
    printYPosition = Print.DEFAULT_MARGIN_TOP;
  }

  /**
   * Moves the Y Position.
   */
  protected void newLine() {
    printYPosition += fontMetrics.getHeight();
  }

// KeyListener handling

  private class ContainerAd extends ContainerAdapter {
    public void componentAdded(ContainerEvent containerEvent) {
      // someone added something to the screen
      Component comp = containerEvent.getChild();
      setLAF(comp);
      if (!componentList.contains(comp)) {
        componentList.add(comp);
        comp.addKeyListener(keyAd);
        // check if the component is a button if so add focus listener
        // for acumulated-ket-press handling 
        if ( comp instanceof JButton) {
          comp.addFocusListener(aSymFocus);
        }
        if (comp instanceof JTextComponent) {
          comp.addMouseListener(
              new CutPasteMouseListener());
        }
        // Only these container types are walked at once. Every added container gets the same
        // listener, so components added to it later are also picked up.
        if (comp instanceof Container) {

          // If additional containers, deal with these
          if ((comp instanceof JPanel)
              || (comp instanceof JTabbedPane)
              || (comp instanceof JScrollPane)
              || (comp instanceof JSplitPane)) {
            if (comp instanceof JTabbedPane) {
              tabPanel = (JTabbedPane) comp;
            }
            getAllComponents((Container)comp);
          }
          ((Container)comp).addContainerListener(containerAd);
        }
      }
    }
  }

  /**
   * Will put the correct layout for every component
   * @param comp
   */
  public static void setLAF(Component comp) {
    // These components keep their own colours. SplitPane gets the container colour for both
    // background and foreground.
    if (comp instanceof BookitJEditorPane 
            || comp instanceof JTextField 
            || comp instanceof JSeparator 
            || comp instanceof ColorJLabel
            ) {
    
    } 
    else if (comp instanceof JCheckBox
        || comp instanceof JRadioButton
        || comp instanceof JButton
        || comp instanceof JPanel
        || comp instanceof JTabbedPane
    ) {
      comp.setBackground(containerBgColor);
      comp.setForeground(fgColor);
    } 
    else if (comp instanceof JSplitPane){
      comp.setBackground(containerBgColor);
      comp.setForeground(containerBgColor);
    } 
    else {
      comp.setBackground(bgColor);
      comp.setForeground(fgColor);
    }
  }

  /** 
   * Listener for keyevents in base frame, works as counter part to keyevents
   */
  private class KeyAd extends KeyAdapter {
    public void keyPressed(KeyEvent keyEvent) {
      btjFrame_KeyPress(keyEvent);
    }
  }

  /** 
   * Used to bring keyevents to frames and dialogs base.
   * @param event KeyEvent to send to component and back for handling
   * here we handle combinded problems
   */
  protected void btjFrame_KeyPress(KeyEvent event) {
    
    // If menu event, it has been handled
    if (isMenuItemEvent(event))
      return;

    // Do nothing in a 'working state'!
    if (workingbool == true)
      return;

    int keyCode = event.getKeyCode();
    boolean controlDown = event.isControlDown();
    boolean altDown  = event.isAltDown();
    boolean shiftDown = event.isShiftDown();

    Component source = (Component)event.getSource();

    // Take Default button
    if (keyCode == KeyEvent.VK_ENTER && controlDown == false && altDown == false) {
      // Enter in an AWT TextArea is consumed but still fires the default button. In a JTable with
      // no default button it is only consumed.
      if ( source instanceof TextArea ) {
	      event.consume();
      }
      if (source instanceof JTable && defaultBtn == null) {
	      event.consume();
      }
      else {
        // The click is delayed to run after the current key event. It is skipped when the default
        // button itself has focus, because the button handles Enter on its own.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (defaultBtn != null && defaultBtn.isEnabled() && !defaultBtn.hasFocus())
              defaultBtn.doClick();
          }
        });
      }
    }
    else if (keyCode == KeyEvent.VK_ESCAPE) {
      if (cancelBtn != null && cancelBtn.isEnabled()) {
        cancelBtn.doClick();
      }
    }
    // HELP FUNCTION, click in gets started browser with connection to central
    else if (keyCode == KeyEvent.VK_F1) {
      setWaitCursor();
      try {
        String fullPath = getClass().getName();
        int index = fullPath.lastIndexOf('.');
        String classNameStr = fullPath.substring(index + 1).toLowerCase();
        String url = GlobalParams.HELP_CENTRAL_URL;
        String trimmedUrl = url.trim();
        int length = trimmedUrl.length();
        // A slash is added if needed, and the lower-cased class name is appended as the help page.
        // If the link check fails, the "windowframe" page opens instead.
        if (trimmedUrl.lastIndexOf("/") != (length-1)) {
          trimmedUrl = trimmedUrl + "/";
        }
        String completeUrl = trimmedUrl + classNameStr;
        
        linkCheck = new LinkCheck(1);
        boolean good;
        try {
          good = linkCheck.checkLink(new URL(completeUrl));
        } catch (MalformedURLException e) {
          good = false;
        }
        if (good)
          GlobalInfo.launchBrowser(completeUrl, true);
        else {
          // Skicka till ett default Helpframe
          completeUrl = trimmedUrl + "windowframe";
          GlobalInfo.launchBrowser(completeUrl, true);
        }
        // When the browser fails, the wait cursor stays on.
        setDefaultCursor();
      }
      catch (BTJBrowserException bE) {
        displayInfoDlg(bE.getMessage());
      }
      catch (Exception e) {
        logger.debug("Exception: ", e );
      }
    }
    else if (keyCode == KeyEvent.VK_W && controlDown && !shiftDown && !altDown) {
      getMainFrame().winWinAction();
    }
    // CLOSE WINDOW PRESSED
    else if (keyCode == KeyEvent.VK_F2) {
      if (closeBtn != null && closeBtn.isEnabled()) {
        closeBtn.doClick();
      }
    }
    // Last borrower id pressed
    else if (keyCode == KeyEvent.VK_F6) {
      if (lastBorrIdBtn != null && lastBorrIdBtn.isEnabled()) {
        lastBorrIdBtn.doClick();
      }
    }
    // Clear pressed
    else if (keyCode == KeyEvent.VK_F7) { 
      if (clearBtn != null && clearBtn.isEnabled()) {
        clearBtn.doClick();
      }
    }
    // SAVE PRESSED
    else if (keyCode == KeyEvent.VK_S && controlDown && !shiftDown && !altDown) {
      if (saveBtn != null && saveBtn.isEnabled()) {
        saveBtn.doClick();
      }
    }
    // SAVE AS PRESSED
    else if (keyCode == KeyEvent.VK_S && controlDown && shiftDown && !altDown) {
      saveFrame();
    }
    // PRINT PRESSED
    else if (keyCode == KeyEvent.VK_P && controlDown && !shiftDown && !altDown) {
      if (printBtn != null && printBtn.isEnabled()) {
        printBtn.requestFocusInWindow();
        printBtn.doClick();
      } else
        printFrame();
    }
    // CATALOGUE PRESSED
    else if (keyCode == KeyEvent.VK_E) {
      if (!controlDown && altDown) {
        if (catalogBtn != null && catalogBtn.isEnabled())
          catalogBtn.doClick();
      }
    }
    // BORROWER PRESSED
    else if (keyCode == KeyEvent.VK_L) {
      if (!controlDown && altDown) {
        if (borrowerBtn != null && borrowerBtn.isEnabled())
          borrowerBtn.doClick();
      }
    }
    // INSERT PRESSED
    else if (keyCode == KeyEvent.VK_INSERT) {
      if (insertBtn != null && insertBtn.isEnabled()
          && !(source instanceof TextComponent) && !(source instanceof JTextComponent)) {
        insertBtn.requestFocusInWindow();
        insertBtn.doClick();
      }
    }
    // DELETE PRESSED
    else if (keyCode == KeyEvent.VK_DELETE) {
      if (deleteBtn != null && deleteBtn.isEnabled()
          && !(source instanceof TextComponent) && !(source instanceof JTextComponent)) {
        deleteBtn.requestFocusInWindow();
        deleteBtn.doClick();
      }
    }
    // USED to set trace mode
    else if (keyCode == KeyEvent.VK_T && controlDown && altDown && shiftDown) {
      getMainFrame().setTrace();
      try {
        dbConn.setTrace();
      }
      catch (SQLException e) {
        logger.debug(e);
      }
    }
    // A = disable RFID
    else if (keyCode == KeyEvent.VK_A && !controlDown && altDown && !shiftDown) {
      GlobalInfo.setRfidEnabled(false);
      // Focus goes to the main frame and then back, so the RFID controls refresh. The default
      // focus component is then requested later.
      if (this != getMainFrame()) {
        // First change focus to the main window to update the controls
        getMainFrame().requestFocus();

        // Then focus focus back to this window
        this.requestFocus();
        if (getDefaultFocusComponent() != null)
          requestFocusInWindow(getDefaultFocusComponent());
      }
    }
    // P = enable RFID
    else if (keyCode == KeyEvent.VK_P && !controlDown && altDown && !shiftDown) {
      GlobalInfo.setRfidEnabled(true);
      if (this != getMainFrame()) {
        getMainFrame().requestFocus();
        this.requestFocus();
        if (getDefaultFocusComponent() != null)
          requestFocusInWindow(getDefaultFocusComponent());
      }
    }
    else if (!controlDown && !altDown && keyCode == KeyEvent.VK_TAB) {
      // TAB AND SHIFT + TAB
      if (!shiftDown)
        source.transferFocus();
      else
        source.transferFocusBackward();
      event.consume();

    }
    // USED to set debug mode
    // CTRL+ALT+D --> DEBUG ON
    // CTRL+ALT_SHIFT+D --> DEBUG OFF
    else if (controlDown
        && altDown
        && !shiftDown
        && keyCode == KeyEvent.VK_D) {
      logger.info("TURNING ON DEBUG MODE");
      Logger.getRootLogger().setLevel(Level.DEBUG);
    }
    else if (controlDown
        && altDown
        && shiftDown
        && keyCode == KeyEvent.VK_D) {
      logger.info("TURNING OFF DEBUG MODE");
      Logger.getRootLogger().setLevel(Level.INFO);
    }
    // USED to set just-in-time debugging
    // CTRL+ALT+Q --> DEBUG ON
    // CTRL+ALT_SHIFT+Q --> DEBUG OFF
    else if (controlDown
        && altDown
        && !shiftDown
        && keyCode == KeyEvent.VK_Q) {
      logger.info("TURNING ON JUST-IN-TIME DEBUGGING");
      enableJustInTimeDebugging(true);
    }
    else if (controlDown
        && altDown
        && shiftDown
        && keyCode == KeyEvent.VK_Q) {
      logger.info("TURNING OFF JUST-IN-TIME DEBUGGING");
      enableJustInTimeDebugging(false);
    }
    else if (tabPanel != null) {
      if (controlDown && !altDown) {
        // Ctrl (+Shift) + Tab
        if ((keyCode == KeyEvent.VK_TAB && !(source instanceof JTextArea) && 
            !(source instanceof JTable)) 
            ) {
          permutateTabPanel(!shiftDown);
          event.consume();
        }
        // Ctrl + 1 down to Ctrl + 9 selects one of the 9 first tabs 
        else if (keyCode >= KeyEvent.VK_1 && keyCode <= KeyEvent.VK_9) {
          int index = keyCode - KeyEvent.VK_1;
          // Ctrl+1 selects index 0. A digit beyond the tab count makes isEnabledAt throw.
          if (tabPanel.isEnabledAt(index)) tabPanel.setSelectedIndex(index); 
        }
      }
      else if (!controlDown && altDown) {
        // Alt + Left/Right Arrow
        if (keyCode == KeyEvent.VK_LEFT) {
          permutateTabPanel(false);
          event.consume();
        }
        else if (keyCode == KeyEvent.VK_RIGHT) {
          permutateTabPanel(true);
          event.consume();          
        }        
      }
    }

  }
  private void enableJustInTimeDebugging(boolean enable){
    try {
      Connection conn = dbConn.getConnection();
      Statement myStatement = conn.createStatement();
      if(enable){
          myStatement.execute("ALTER SESSION SET PLSQL_DEBUG=TRUE");
          // Debugging is turned on for this session, and the debug session id is logged. Failures
          // are only printed.
          OracleCallableStatement cStmt=(OracleCallableStatement)conn.prepareCall("{? = call dbms_debug.initialize(null)}");
          cStmt.registerOutParameter(1,Types.VARCHAR);
          cStmt.execute();
          String sessionID=cStmt.getString(1);
          logger.info("sessionID = " + sessionID);
          cStmt=(OracleCallableStatement)conn.prepareCall("{call dbms_debug.debug_on}");
          cStmt.execute();
          cStmt.close();
      } else {
          OracleCallableStatement cStmt=(OracleCallableStatement)conn.prepareCall("{call dbms_debug.debug_off}");
          cStmt.execute();
          cStmt.close();  
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }

  }
  
//  Moves the selection of the tabpanel to the next enabled tab to the right or left
    void permutateTabPanel(boolean right) {
      int index = tabPanel.getSelectedIndex();
      int panels = tabPanel.getTabCount();
    if (right) {
      do {
      // The selection wraps at both ends and skips disabled tabs. If no tab is enabled, this loop
      // never ends.
      if (++index >= panels) index = 0;
      } while (!tabPanel.isEnabledAt(index));
    }
    else {
      do {
        if (--index < 0) index = panels - 1;
        } while (!tabPanel.isEnabledAt(index));
    }
    tabPanel.setSelectedIndex(index);
  }

  /** 
   * If overridden implement WindowDeactivated here.
   */
  protected void bTJFrame_WindowDeactivate() {
    // Clear Message.
    clearMsg();
  }

  /** 
   * If overridden implement WindowClosing here.
   */
  public void bTJFrame_WindowClosing() {
    if (canClose()) {
      close();
    }
  }

  public class SymFocus extends FocusAdapter {
    protected SymFocus() {}
    public void focusLost(FocusEvent event) {
      button_LostFocus(event);
    }
    public void focusGained(FocusEvent event) {
      button_GotFocus(event);
    }
  }
  
  /**
   * A focused button temporarily becomes the default button.
   */
  
  void button_GotFocus(FocusEvent event) {
    if( !( (event.getSource() instanceof JButton) )) {
      return;
    }
    JButton btn = ((JButton) event.getSource());
    // A focused button becomes the temporary default only when a default already exists and it is
    // neither the current nor the saved one.
    if ( (defaultBtn != null && btn != defaultBtn) && btn!=saveDefaultBtn) {
		setTempDefaultBtn(btn);
    }
  }
  
  void button_LostFocus(FocusEvent event) {
    if (!((event.getSource() instanceof JButton) 
            )) {
      return;
    }
    JButton btn = ((JButton) event.getSource());
    // When a temporary default loses focus, the saved default button is restored.
    if (defaultBtn != null && btn != saveDefaultBtn
                && saveDefaultBtn != null) {
            setDefaultBtn(saveDefaultBtn);
    }
  }  
  
  private void increaseFocusIndex() {
    focusIndex = lastFocusIndex++;
  }

  public int getFocusIndex() {
    return focusIndex;
  }

  private class BookitWindowFocusListener implements WindowFocusListener {

    public void windowGainedFocus(WindowEvent e) {
      BookitMainFrame f = getMainFrame();
      
      // The focus index goes up only when the window is in its normal state and was not iconified
      // before.
      if (((BookitJFrame)e.getSource()).getExtendedState() <= 0
        && ((BookitJFrame)e.getSource()).getExtendedStateBeforeIconified() <= 0) {
        ((BookitJFrame)e.getSource()).increaseFocusIndex();
      }
      
      if(e.getSource() instanceof BookitJFrame && (!(f == e.getSource()))) { 
          logger.debug("Not Main frame, "+((BookitJFrame)e.getSource()).getTitle());
          // Focus arriving from outside the application restores the main frame, shows its
          // children as they were, and brings this frame on top.
          if(e.getOppositeWindow() == null){
              logger.debug("Opposite == null");
              ((BookitJFrame)e.getSource()).setExtendedStateBeforeIconified(NORMAL);
              f.setExtendedState(NORMAL);
              f.bringToFront();
              f.showWindows( f.getExtendedStateBeforeIconified() == NORMAL);
              
              ((BookitJFrame)e.getSource()).toFront();
          } else if(e.getOppositeWindow() instanceof JDialog){
              if(e.getOppositeWindow().getOwner() instanceof BookitJFrame){
                  BookitJFrame leaf = (BookitJFrame)(e.getOppositeWindow().getOwner()); 
                  leaf.toFront();
                  
              } else {
                  logger.debug("Opposite == JDialog");
                  f.bringToFront();
              }
        }
      }
      // When the main frame gets focus from outside the application, show its children.
      if (e.getSource() instanceof BookitJFrame && (f == e.getSource())) {
        if(e.getOppositeWindow() == null){
           f.showWindows( f.getExtendedStateBeforeIconified() == NORMAL);
        }
      }
    }

    public void windowLostFocus(WindowEvent e) {
    }
  }

  private class BookitWindowListener extends WindowAdapter {
    public void windowClosing(WindowEvent event) {
      Object object = event.getSource();
      if (object == BookitJFrame.this) {
        bTJFrame_WindowClosing();
      }
    }

    /**
     * Puts back the message and registers this frame
     * as the active frame in the main frame.
     */
    public void windowActivated(WindowEvent event) {
      Object object = event.getSource();

      if (object == BookitJFrame.this) {
        // Put back message
        displayMsg(BookitJFrame.this);
        try {
          BookitMainFrame f = getMainFrame();
          f.setActiveFrame(BookitJFrame.this);
        }
        catch (Exception e) {
          logger.debug("Exception: ", e);
        }
      }
    }

    public void windowDeactivated(WindowEvent event) {
      Object object = event.getSource();
      if (object == BookitJFrame.this) {
        bTJFrame_WindowDeactivate();
      }
    }
    
    public void windowIconified(WindowEvent event) {
      
        focusOwnerIcon = getFocusOwner();

        BookitMainFrame f = getMainFrame();
        if (event.getSource() instanceof BookitJFrame && (f == event.getSource())) {
            // Iconifying the main frame hides all children, and the state is recorded so that
            // gaining focus later shows them again.
            if (f.getExtendedState() == ICONIFIED) {
                f.setExtendedStateBeforeIconified(ICONIFIED);
                f.hideWindows();
            } else {
                f.setExtendedStateBeforeIconified(BookitJFrame.NORMAL);
            }
        }
    }
    
      
    public void windowDeiconified(WindowEvent event) {      
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The focus owner saved at iconify is restored after the window is shown. The
                // field is cleared at once, so the runnable must read it before that happens.
                if ( focusOwnerIcon != null){
                    focusOwnerIcon.requestFocus();
                }
            }
        });   
        focusOwnerIcon = null; 
    }
    
    
  }

  /**
   * CutPasteMouseListener is used to implement mouse listiner for
   * possible action to show a popupmenu when any componet has listener. 
   */
  public class CutPasteMouseListener extends MouseAdapter {
		public void mousePressed(MouseEvent event) {

			// Only a plain right click opens the menu. Cut and paste are hidden for read-only or
			// disabled text.
			switch (event.getModifiers()) {
				case MouseEvent.BUTTON3_MASK: {
						JTextComponent richT = (JTextComponent) event.getSource();

						// These littel tricks are to hide the cut and paste menu items if the
						// text in a JTextComponent is not editable
						((JMenuItem) cutPasteMenu.getComponent(0)).setVisible (richT.isEditable() && richT.isEnabled());
						((JMenuItem) cutPasteMenu.getComponent(2)).setVisible (richT.isEditable() && richT.isEnabled());
						cutPasteMenu.setBackground(SystemColor.control);
						cutPasteMenu.setForeground(SystemColor.controlText);
						cutPasteMenu.show(event.getComponent(), event.getX(), event.getY());
						// Save caller
						cutPasteMenu.setInvoker(event.getComponent());
						break;
					}
			} 
		}
	}

  /**
   * Invoked when an action occurs.
   */
  public void actionPerformed(ActionEvent e) {
    Object object = e.getSource();
    if (object instanceof JMenuItem) {
      
      // The menu items act on the text component that opened the menu.
      JTextComponent jte = ((JTextComponent) cutPasteMenu.getInvoker());
      // Cut
      if (object == cutMenuItem) {
        jte.cut();
      }
      // Copy
      else if (object == copyMenuItem) {
        jte.copy();
      }
      //paste
      else if (object == pasteMenuItem) {
        jte.paste();
      }
    }
  }

  private ComponentListener sizeChangeListener =
      new ComponentAdapter() {
        public void componentResized(ComponentEvent e) {
          BookitJFrame.this.ensureMinSize();
        }
      };

  protected void setMinWidth(int minWidth) {
    this.minWidth = minWidth;
  }

  protected void setMinHeight(int minHeight) {
    this.minHeight = minHeight;
  }

  public int getMinWidth() {
    return minWidth;
  }

  public int getMinHeight() {
    return minHeight;
  }

  public void changeMinWidthHeight() {
    int fontsize = BookitJFrame.plainFontS.getSize();
    int offset = 0;
    // Frames with a minimum height under 600 get 200 pixels less height.
    if(minHeight < 600){
    	offset = 200;
    }
    setSize(
        Math.max(GlobalParams.startWindowWidth, getMinWidth(fontsize)),
        Math.max(GlobalParams.startWindowHeight, getMinHeight(fontsize))-offset);
    setMinWidth(getMinWidth(fontsize));
    setMinHeight(getMinHeight(fontsize)-offset);
    ensureMinSize();
  }

  public int getMinWidth(int fontsize) {
    int width = 1024;
    // Widths grow about 50 pixels per font point from 13 up. Sizes outside 7 to 17 keep 1024.
    switch (fontsize) {
      case 7 :
      case 8 :
      case 9 :
      case 10 :
      case 11 :
      case 12 :
        width = 1024;
        break;
      case 13 :
        width = 1074;
        break;
      case 14 :
        width = 1125;
        break;
      case 15 :
        width = 1176;
        break;
      case 16 :
        width = 1228;
        break;
      case 17 :
        width = 1245;
    }
    return width;
  }

  public int getMinHeight(int fontsize) {
    int height = 620;
    // Heights grow 31 pixels per font point from 13 up. Sizes outside 7 to 17 keep 620.
    switch (fontsize) {
      case 7 :
      case 8 :
      case 9 :
      case 10 :
      case 11 :
      case 12 :
        height = 620;
        break;
      case 13 :
        height = 651;
        break;
      case 14 :
        height = 682;
        break;
      case 15 :
        height = 713;
        break;
      case 16 :
        height = 744;
        break;
      case 17 :
        height = 775;
    }
    
    return height;
  }

  protected void ensureMinSize() {
    // Every resize is clamped up to the minimum size. A minimum of zero imposes no limit.
    setSize(Math.max(getWidth(), minWidth), Math.max(getHeight(), minHeight));
  }

  public void setToMinSize() {
    setSize(minWidth, minHeight);
  }

  public void setTabPanel(JTabbedPane tabPanel) {
    this.tabPanel = tabPanel;
  }

  public int getExtendedStateBeforeIconified() {
    return extendedStateBeforeIconified;
  }

  public void setExtendedStateBeforeIconified(int extendedStateBeforeIconified) {
    this.extendedStateBeforeIconified = extendedStateBeforeIconified;
  }
  
  public Component getDefaultFocusComponent(){
      return null;
  }
}
