package se.obteza.humlan.mainframe;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.plaf.FontUIResource;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.BTJMenu;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.MenuCon;
import se.obteza.humlan.database.connection.DBConnCacheBean;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.sy.Licence;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.toolbar.ButtonToolBarGroup;
import se.obteza.humlan.mainframe.toolbar.ToolbarButtonHolder;
import se.obteza.humlan.mainframe.toolbar.ToolbarPanel;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The main window of the online client: a strip at the top of the screen with the user's menus
 * from the database, a toolbar and the session info. Every frame of the system is opened from here,
 * either from a menu or through createFrame, and is registered here until it is closed.
 */
public class BookitMainFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	static Logger logger = Logger.getLogger(BookitMainFrame.class);

	// Toolbar sizes, also used by ToolbarPanel to draw the group border -------------
	public static float GROUP_BORDER_WIDTH = 1f;
	public static int GROUP_BORDER_RADIUS = 8;
	/** Height of a toolbar button: a 32 pixel icon with ICON_BORDER above and below. */
	public static int BUTTON_HEIGHT = 40;
	/**
	 * BUTTON_HEIGHT must equal a 32 pixel icon plus ICON_BORDER on both sides: 32 + 2 * 4 = 40.
	 */
	private static int ICON_BORDER = 4;

	private static int GAP_BETWEEN_GROUPS = 10;
	private static Color GROUP_BACKGROUND = new Color(247, 247, 247);

	/** Font of the labels that keep their size when the user changes the font size. */
	private static Font FIXED_SIZE_FONT = new Font("SansSerif", Font.PLAIN, 11);

	// Maps & tables --------------------------------------------------------------
	public Map<JMenuItem, MenuCon> menuIMenuConMap;
	public Map<Object, JMenuItem> childrenMenuItemMap;
	public OrderedTable<AbstractButton, JMenuItem> imgBtnMenuItemMap;
	public Map<String, MenuCon> actionStrMenuConMap;
	public Map<Integer, MenuCon> menuIdMenuConMap;
	public OrderedTable<Frame, Integer> childrenMenuIdOrdTab;
	private Map<Integer, JMenuItem> menuMap;
	private OrderedTable<KeyStroke, JMenuItem> childMenuSCutOrdTab;
	private JMenu windowMenu = null;

	/**
	 * Negative shortcut codes mark special menu rows; 0 means no shortcut and a positive value is
	 * a key code.
	 */
	private static final int INVISIBLE_MENU = -1;
	private static final int WINDOW_MENU = -2;
	private static final int SEPARATOR_MENU = -3;

	private String openingStr, titleStr, couldNotCloseStr, newAlertStr;

	private boolean superUserbool = false;

	private BookitJFrame activeFrame = null;

	/** Child frames hidden by hideWindows, shown again by showWindows. */
	private Vector<Frame> hiddenFrameVec = new Vector<Frame>();

	private Action menuItemAction = null;

	Timer alertTimer = null;
	Timer alertFlashTimer = null;

	private JPopupMenu winWinMenu = null;

	private JMenuBar mainMenuBar;

	private JPanel mainPanel;
	private JPanel buttonToolBar;
	private JPanel leftButtonToolBar;

	private JPanel infoPnl;
	private JLabel circLbl, dateLbl, orgLbl, userLbl, alertLbl;

	/**
	 * Creates the main window for the logged in user. The frame is returned not visible.
	 * 
	 * @param db the connection of the login, owned by this frame from now on
	 * @param superUser true when the user logged in as superuser
	 */
	public BookitMainFrame(DBConn db, boolean superUser)
			throws SQLException, ConnectionException, BTJCreateFrameException {

		// dbConn is set before GlobalInfo.setMainFrame, so the global connection is never this
		// frame's unset field.
		dbConn = db;
		superUserbool = superUser;

		// From here GlobalInfo.getDb() returns this frame's connection.
		GlobalInfo.setMainFrame(this);

		// The components must exist before initBTJ, which fills the labels, menu bar and toolbar.
		initComponents();
		initBTJ();
		invalidate();
		pack();
	}

	private void initComponents() {
		mainMenuBar = new JMenuBar();
		mainPanel = new JPanel(new MigLayout("ins 0 0 0 0, fill"));
		buttonToolBar = new JPanel(new MigLayout("ins 0 0 0 0, fill"));
		leftButtonToolBar = new JPanel(new MigLayout("ins 5 0 5 0, fill"));

		infoPnl = new JPanel(new MigLayout("ins 0 0 0 0, gapy 0, fill"));

		dateLbl = getFixedSizedLabel("");
		orgLbl = getFixedSizedLabel("");
		circLbl = getFixedSizedLabel("");
		userLbl = getFixedSizedLabel("");
		alertLbl = new JLabel();
		alertLbl.setVisible(false);
		setResizable(false);

		setLayout(new MigLayout("ins 0 0 0 0, gap 0, fill"));

		setJMenuBar(mainMenuBar);
		buttonToolBar.setBorder(null);

		leftButtonToolBar.setBorder(null);

		buttonToolBar.add(leftButtonToolBar, "align left");

		mainPanel.add(buttonToolBar, "align left, growx, pushx");
		mainPanel.add(alertLbl, "align right, gapafter 15, hidemode 3");
		mainPanel.add(infoPnl, "align right, gapafter 15, wrap");

		add(mainPanel, "growx, pushx, wrap");

		infoPnl.add(dateLbl, "align right, wrap");
		infoPnl.add(orgLbl, "align right, wrap");
		infoPnl.add(circLbl, "align right, wrap");
		infoPnl.add(userLbl, "align right, wrap");
	}

	// ---------------------------------------------------------------------------
	// Look and feel
	// ---------------------------------------------------------------------------

	/**
	 * Installs the system look and feel; called before any window exists.
	 */
	static void setLookAndFeel() {
		FocusTraversalPolicy policy;
		// The current focus policy is saved and restored because setting the look and feel can
		// replace it.
		try {
			policy = KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalPolicy();
			UIManager.setLookAndFeel(getSystemLookAndFeel());
			KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(policy);
		} catch (Exception ex) {
			logger.error("Look and feel unavailable");
		}
	}

	/**
	 * @return the class name of the look and feel of the platform
	 */
	public static String getSystemLookAndFeel() {
		return UIManager.getSystemLookAndFeelClassName();
	}

	/**
	 * Puts the table colours and the client font into the UI defaults. The fonts are put as
	 * FontUIResource, so updateFontInClient can replace them in components already made.
	 */
	static void setUIDefaults() {
		UIManager.put("Table.focusCellHighlightBorder", new LineBorder(Color.BLACK, 1));
		UIManager.put("Table.selectionBackground", new Color(190, 200, 255));
		UIManager.put("Table.selectionForeground", Color.BLACK);

		// Uses BookitJFrame.plainFontS as it is now, so initUserFonts builds that font before it
		// calls this method.
		Font font = new FontUIResource(BookitJFrame.plainFontS);
		String[] keys = { "Button", "Panel", "Label", "CheckBox", "Tree", "Viewport", "ProgressBar",
				"RadioButtonMenuItem", "FormattedTextField", "ToolBar", "ColorChooser", "ToggleButton",
				"TextArea", "Menu", "Spinner", "TableHeader", "TextField", "OptionPane", "MenuBar",
				"PasswordField", "ScrollPane", "MenuItem", "ToolTip", "List", "EditorPane", "Table",
				"TabbedPane", "RadioButton", "CheckBoxMenuItem", "TextPane", "PopupMenu", "TitledBorder",
				"ComboBox" };
		for (String key : keys) {
			UIManager.put(key + ".font", font);
		}
	}

	/**
	 * @return a new label whose font does not follow the user's font setting
	 */
	static JLabel getFixedSizedLabel(String text) {
		JLabel label = new JLabel(text);
		label.setFont(FIXED_SIZE_FONT);
		return label;
	}

	/**
	 * Puts a toolbar icon inside a transparent border.
	 * 
	 * @param image the icon
	 * @param horizontal true for a border of ICON_BORDER to the left and right
	 * @param vertical true to centre the icon in the height BUTTON_HEIGHT
	 * @return a new image with the icon in its border
	 */
	static BufferedImage setIconBorder(BufferedImage image, boolean horizontal, boolean vertical) {
		// Example: a 32x32 icon with both flags becomes 40x40, with the icon drawn at (4, 4).
		int width = image.getWidth() + (horizontal ? 2 * ICON_BORDER : 0);
		int height = vertical ? BUTTON_HEIGHT : image.getHeight();
		BufferedImage borderImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = borderImage.createGraphics();
		// An icon taller than BUTTON_HEIGHT gets a negative offset, so its top and bottom are cut
		// off.
		g.drawImage(image, (width - image.getWidth()) / 2, (height - image.getHeight()) / 2, null);
		g.dispose();
		return borderImage;
	}

	// ---------------------------------------------------------------------------
	// Public methods
	// ---------------------------------------------------------------------------

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

		// The login read the defaults before the branch and unit were known; read them again
		// for the branch and unit of this session.
		GlobalInfo.reInitiate();
		// The fonts and UI defaults are set before super.initBTJ and fillMenuDB, so Swing
		// components made after this use the user's size.
		initUserFonts();

		super.initBTJ();

		Validate.initiate();

		setParentFrame(this);

		// Set the title
		setTitle(titleStr);

		// Both tables must exist before fillMenuDB, which ends by clearing one and walking the
		// other.
		childrenMenuItemMap = new Hashtable<Object, JMenuItem>();
		childrenMenuIdOrdTab = new OrderedTable<Frame, Integer>();

		// Prepare the menu
		menuItemAction = new Action();
		fillMenuDB(menuItemAction);

		// The minimum width is the full screen width, so together with setLocation(0, 0) the frame
		// is a strip across the top.
		Dimension tempDim = getToolkit().getScreenSize();
		tempDim.height = 10;
		setMinimumSize(tempDim);

		setLocation(0, 0);

		setInfo();

		// Alerts are read every ALERT_READ minutes, the first time at once
		if (GlobalParams.ALERT_READ > 0) {
			// Example: ALERT_READ 5 gives a delay of 300000 ms. With 0 or less, alerts are never
			// read.
			alertTimer = new Timer(GlobalParams.ALERT_READ * 1000 * 60, new SymAction());
			alertTimer.setInitialDelay(0);
			alertTimer.start();
		}
		// This timer is always created, even with no alert reading, because stopAlert and
		// closeFrame stop it without a null check. It is started only by startAlert.
		alertFlashTimer = new Timer(GlobalParams.FLASH_TIME, new SymAction());

		try {
			setIconImage(Tools.getImage("images/bookit32x32.png"));
		} catch (Exception e) {
			logger.debug(e, e);
		}
	}

	@Override
	public void initTexts() {

		// Labels, buttons, ...
		titleStr = getString("title_mainframe");
		openingStr = getString("txt_opening");
		couldNotCloseStr = getString("txt_could_not_close");
		newAlertStr = getString("txt_new_alert");
	}

	/**
	 * Reads the texts again, builds the menus again and tells every open frame to do the same.
	 */
	@Override
	public void reInitiate() {
		super.reInitiate();
		setTitle(titleStr);
		alertLbl.setText(newAlertStr);

		fillMenuDB(menuItemAction);
		pack();

		// A child that fails to reinitiate is logged, and the loop goes on with the rest.
		for (int i = 0; i < childrenMenuIdOrdTab.size(); i++) {
			try {
				((BookitJFrame) childrenMenuIdOrdTab.getKeyAt(i)).reInitiate();
			} catch (Exception e) {
				logger.warn(e, e);
			}
		}
	}

	@Override
	public boolean canClose() {
		return true;
	}

	@Override
	public BookitMainFrame getMainFrame() {
		return this;
	}

	public DBConn getDb() {
		return dbConn;
	}

	public boolean isSuperUser() {
		return superUserbool;
	}

	/**
	 * @param action a frame class name with ".class" appended
	 * @return true if the user's menus hold the frame, so that createFrame opens it
	 */
	public boolean isFrameAllowed(String action) {
		// Returns false before fillMenuDB has built the map.
		return actionStrMenuConMap != null && actionStrMenuConMap.containsKey(action);
	}

	/**
	 * @return true if the menu entry of the frame class has the action among its restrictions
	 */
	public boolean isRestricted(Class<?> frameClass, Object action) {
		// Must not be called before fillMenuDB has built actionStrMenuConMap.
		MenuCon menuCon = actionStrMenuConMap.get(frameClass.getName() + ".class");
		if (menuCon == null || menuCon.restMap == null) {
			return false;
		}
		return menuCon.restMap.containsKey(action);
	}

	public void setActiveFrame(BookitJFrame frame) {
		activeFrame = frame;
	}

	/**
	 * Removes the frame from the children, the Window menu, the hidden frames and the Win/Win
	 * list. Frames not registered are ignored.
	 */
	public void removeChildFromContainers(BookitJFrame frame) {
		if (frame == null || childrenMenuIdOrdTab == null) {
			return;
		}
		childrenMenuIdOrdTab.remove(frame);
		JMenuItem menuItem = childrenMenuItemMap.remove(frame);
		// windowMenu is null when the user has no enabled Window menu, and no entry was made then.
		if (menuItem != null && windowMenu != null) {
			menuItem.removeActionListener(menuItemAction);
			windowMenu.remove(menuItem);
		}
		hiddenFrameVec.remove(frame);
		if (activeFrame == frame) {
			activeFrame = null;
		}
		// Rebuilds an open Win/Win list, so it no longer lists the removed frame.
		refreshWinWin();
	}

	/**
	 * Closes the other open frames after the branch or circulation unit has changed and shows the
	 * new unit in the info panel.
	 */
	public void reInitiateCircUnit() {
		closeChildren();
		setInfo();
	}

	/**
	 * Applies the search settings to every open search frame.
	 */
	public void updateFacetSetting(SyUserCon userCon) {
		for (int i = 0; i < childrenMenuIdOrdTab.size(); i++) {
			Frame frame = childrenMenuIdOrdTab.getKeyAt(i);
			if (frame instanceof AdvSearchFrame) {
				((AdvSearchFrame) frame).updateFacetSetting(userCon);
			}
		}
	}

	/**
	 * Puts the new client font into the UI defaults and redraws this frame and every open frame.
	 */
	public void updateFontInClient() {
		// The defaults are replaced first, so updateComponentTreeUI picks up the new
		// FontUIResource fonts. Fonts set explicitly, like the fixed size labels, are not
		// replaced.
		setUIDefaults();
		SwingUtilities.updateComponentTreeUI(this);
		pack();
		for (int i = 0; i < childrenMenuIdOrdTab.size(); i++) {
			Frame frame = childrenMenuIdOrdTab.getKeyAt(i);
			SwingUtilities.updateComponentTreeUI(frame);
			frame.validate();
		}
	}

	/**
	 * Gives every open frame the window size of GlobalParams.
	 */
	public void updatewindowSize() {
		for (int i = 0; i < childrenMenuIdOrdTab.size(); i++) {
			((BookitJFrame) childrenMenuIdOrdTab.getKeyAt(i)).changeMinWidthHeight();
		}
	}

	/**
	 * Turns tracing on for the connection of the main frame.
	 */
	public void setTrace() {
		try {
			dbConn.setTrace();
		} catch (SQLException e) {
			logger.debug(e);
		}
	}

	public void bringToFront() {
		toFront();
	}

	/**
	 * Hides the open child frames; showWindows shows them again.
	 */
	public void hideWindows() {
		for (int i = 0; i < childrenMenuIdOrdTab.size(); i++) {
			Frame frame = childrenMenuIdOrdTab.getKeyAt(i);
			if (frame.isVisible()) {
				// Only frames visible now are recorded, so showWindows never shows a frame the
				// user had hidden before.
				hiddenFrameVec.addElement(frame);
				frame.setVisible(false);
			}
		}
	}

	/**
	 * Shows the child frames hidden by hideWindows.
	 * 
	 * @param shownbool true when the main frame was not iconified before; no frame is then hidden
	 */
	public void showWindows(boolean shownbool) {
		// The loop works on a copy, and the list is emptied first, so a frame removed from the
		// list while it is being shown does not disturb the loop.
		Vector<Frame> frameVec = new Vector<Frame>(hiddenFrameVec);
		hiddenFrameVec.removeAllElements();
		for (Frame frame : frameVec) {
			frame.setVisible(true);
		}
	}

	/**
	 * Stops the signal of new alerts.
	 */
	public void stopAlert() {
		// alertFlashTimer exists from initBTJ on, so this is safe to call even when no alert is
		// flashing.
		alertFlashTimer.stop();
		alertLbl.setVisible(false);
	}

	/**
	 * Opens the Win/Win list of the open frames over the active frame, the frame that had focus
	 * last first; a second call closes it.
	 */
	public void winWinAction() {
		// A second call while the list is open only closes it.
		if (winWinMenu != null && winWinMenu.isVisible()) {
			winWinMenu.setVisible(false);
			return;
		}
		winWinMenu = new JPopupMenu();
		fillWinWin();

		Component invoker = getContentPane();
		if (activeFrame != null && activeFrame.isShowing()) {
			invoker = activeFrame.getContentPane();
		}
		// The list opens at a third of the width and height of the invoker.
		winWinMenu.show(invoker, invoker.getWidth() / 3, invoker.getHeight() / 3);
	}

	/**
	 * Fills the Win/Win list again if it is shown.
	 */
	public void refreshWinWin() {
		if (winWinMenu != null && winWinMenu.isVisible()) {
			winWinMenu.removeAll();
			fillWinWin();
			winWinMenu.pack();
		}
	}

	/**
	 * Asks for the user's password until it is given; the open frames are hidden meanwhile.
	 */
	public void lockFrame() {
		hideWindows();
		String pwdStr = null;
		// There is no way out but the right password: a cancelled or wrong entry opens a new
		// dialog.
		while (!GlobalInfo.getUserPwd().equals(pwdStr)) {
			LockJDlg lockDlg = new LockJDlg(this, true);
			pwdStr = lockDlg.waitForResult();
			lockDlg.dispose();
		}
		showWindows(false);
	}

	public void closeFrame() {

		setWaitCursor();

		// If any child refuses to close, the whole shutdown stops and the client keeps running.
		if (!closeChildren()) {
			setDefaultCursor();
			return;
		}

		if (alertTimer != null) {
			alertTimer.stop();
		}
		alertFlashTimer.stop();

		// The user's licence is given back before the connection closes.
		if (!superUserbool) {
			try {
				new Licence(dbConn).delete(GlobalParams.USER_LIC_ID);
				dbConn.commit();
			} catch (SQLException e) {
				logger.warn(e, e);
				logger.debug("Unable to remove user licence ID " + GlobalParams.USER_LIC_ID);
			}
		}
		close();

		// Errors closing the cache are ignored, because the process exits next anyway.
		if (DBConnCacheBean.isInitialized()) {
			try {
				DBConnCacheBean.getInstance().closeConnCache();
			} catch (SQLException | ConnectionException e) {
			}
		}
		// Ends the JVM even if other windows are still open.
		System.exit(0);
	}

	/**
	 * Counts the open children started from the given menu id. menuItem_Action compares this count
	 * with sessionsint to limit how many instances can run.
	 */
	public int countInstances(int menuId) {
		int count = 0;

		Integer menuIdInt;
		Enumeration<Integer> e = childrenMenuIdOrdTab.elements();

		while (e.hasMoreElements()) {
			menuIdInt = e.nextElement();
			// Compares the registered menu ids, so frames opened by both createFrame and the menus
			// are counted.
			if (menuIdInt.intValue() == menuId) {
				count++;
			}
		}
		return count;
	}

	@Override
	public Frame createFrame(Frame caller, String frameName) throws BTJCreateFrameException {

		// Only actions registered in actionStrMenuConMap may be opened this way. Anything else is
		// refused as not authorized.
		MenuCon menuCon = actionStrMenuConMap.get(frameName);
		if (menuCon == null) {
			throw new BTJCreateFrameException("txt_create_frame_not_authorized");
		}
		// An action without ".class" is not a frame, so the method returns null instead of
		// throwing.
		int index = menuCon.actionStr.indexOf(".class");
		if (index > -1) {

			// Example: "a.b.SearchFrame.class" gives the class name "a.b.SearchFrame" and the log
			// text "SearchFrame".
			String tempStr = menuCon.actionStr.substring(0, index);
			logger.debug("Frame " + tempStr.substring(tempStr.lastIndexOf('.') + 1) + " requested "
					+ new Date().toString());

			try {
				// The title is written into the MenuCon shared by every instance of this entry, so
				// it holds the title of the last frame opened.
				String tTitleStr = caller.getTitle() + " - " + menuCon.txtStr;
				menuCon.currentTitleStr = tTitleStr;
				Class<?> tempClass = Class.forName(tempStr);
				// The class needs a public no-argument constructor. Access errors and errors from
				// the constructor end in the Throwable branch as a general
				// BTJCreateFrameException.
				Frame frame = (Frame) tempClass.newInstance();
				((BookitJFrame) frame).setParentFrame(caller);
				((BookitJFrame) frame).setMenuSCutMenuIOrdTab(childMenuSCutOrdTab);

				// get the location of the frame which called createFrame, and use the same X and Y as default
				Rectangle bounds = caller.getBounds();
				// Unlike menuItem_Action, the frame is placed over its caller rather than below
				// the main frame. It is returned hidden, and the caller shows it.
				frame.setLocation(bounds.x, bounds.y);

				// The child is registered before it is returned, so countInstances, the Window
				// menu and closeChildren all see it.
				childrenMenuIdOrdTab.put(frame, menuCon.menuIdint);
				frame.setTitle(tTitleStr);

				try {
					frame.setIconImage(caller.getIconImage());
				} catch (Exception e) {
					logger.debug(e, e);
				}

				return frame;

			} catch (ClassNotFoundException e) {
				logger.error(e, e);
				throw new BTJCreateFrameException("txt_create_frame_not_installed");
			} catch (InstantiationException e) {
				logger.error(e, e);
				throw new BTJCreateFrameException("txt_create_frame_not_installed");
			} catch (Throwable e) {
				logger.error(e, e);
				throw new BTJCreateFrameException();
			}
		} else {
			return null;
		}
	}

	/**
	 * Hides the child frame, removes it from the list of children and disposes it
	 * 
	 * @param child The child frame to be removed
	 */
	@Override
	public void killChild(Object child) {

		// The frame is hidden first, then unregistered, then disposed, so no Window menu entry or
		// instance count still points to a disposed frame.
		try {
			((Frame) child).setVisible(false);
			childrenMenuIdOrdTab.remove((Frame) child);
			childrenMenuItemMap.remove(child);
			hiddenFrameVec.remove(child);
			((Frame) child).dispose();
		} catch (Exception e) {
			// A failure at any step skips the remaining steps and logs only the message.
			logger.debug(e.getMessage());
		}
	}

	@Override
	public void activateMenuPoint(JMenuItem menuItem) {
		menuItem_Action(new ActionEvent(menuItem, ActionEvent.ACTION_PERFORMED, null));
	}

	@Override
	public String getTitle(Frame caller, String title) {
		// The main frame's own title gets no prefix.
		if (caller == this) {
			return title;
		}
		return getTitle() + " - " + title;
	}

	@Override
	public void updateWindowMenu(Frame caller) {

		// Also called from the constructor of BookitJFrame, before the maps exist.
		if (caller == null || childrenMenuIdOrdTab == null || childrenMenuItemMap == null || windowMenu == null) {
			return;
		}

		// Only frames registered by createFrame or menuItem_Action are in this table, so other
		// frames are ignored.
		Integer menuId = childrenMenuIdOrdTab.get(caller);
		if (menuId != null) {

			MenuCon menuCon = menuIdMenuConMap.get(menuId);
			if (menuCon != null) {

				// Keeps the MenuCon title in step with the frame's title, so the Window menu entry
				// shows the new text.
				menuCon.currentTitleStr = caller.getTitle();

				if (childrenMenuItemMap.containsKey(caller)) {
					JMenuItem menuItem = childrenMenuItemMap.get(caller);
					menuItem.setText(menuCon.currentTitleStr);
				}
			}
		}
	}

	@Override
	public void updateWindowMenu(Frame caller, boolean visible) {

		if (caller == null || childrenMenuIdOrdTab == null || childrenMenuItemMap == null || windowMenu == null) {
			return;
		}

		Integer menuId = childrenMenuIdOrdTab.get(caller);
		if (menuId != null) {

			MenuCon menuCon = menuIdMenuConMap.get(menuId);
			if (menuCon != null) {

				// A frame shown again keeps its one entry in the Window menu.
				if (visible) {
					if (!childrenMenuItemMap.containsKey(caller)) {
						JMenuItem menuItem = new JMenuItem(caller.getTitle());
						menuItem.addActionListener(menuItemAction);
						windowMenu.add(menuItem);
						childrenMenuItemMap.put(caller, menuItem);
					}
				} else {
					// A frame that is hidden loses its Window menu entry. It gets a new one when
					// it is shown again.
					JMenuItem menuItem = childrenMenuItemMap.get(caller);
					if (menuItem != null) {
						menuItem.removeActionListener(menuItemAction);
						windowMenu.remove(menuItem);
						childrenMenuItemMap.remove(caller);
					}
				}
			}
		}
	}

	@Override
	protected void displayMsg(Frame caller, String msg) {

	}

	@Override
	protected void displayMsg(Dialog caller, String msg) {

	}

	/** Closing the frame - exit the frame */
	@Override
	public void bTJFrame_WindowClosing() {
		closeFrame();
	}

	// ---------------------------------------------------------------------------
	// Private methods
	// ---------------------------------------------------------------------------

	/**
	 * Gives the client the fonts the user has stored.
	 */
	private void initUserFonts() {
		try {
			SyUserCon userCon = GlobalInfo.getUserInfo();
			// A size of 0 or less, or a null font name, keeps the value already in GlobalParams.
			if (userCon.fontSize > 0) {
				GlobalParams.fontSize = userCon.fontSize;
			}
			if (userCon.clientFontName != null) {
				GlobalParams.clientFontName = userCon.clientFontName;
			}
			if (userCon.catalogFontName != null) {
				GlobalParams.catalogFontName = userCon.catalogFontName;
			}
		} catch (Exception e) {
			logger.debug(e, e);
			// On failure no fonts are built, so the static fonts and UI defaults keep their
			// earlier values.
			return;
		}
		int size = GlobalParams.fontSize;
		// Example: size 12 gives small 11, plain and bold 12, and large bold 16. The catalogue
		// font is set only for frames.
		BookitJFrame.smalPlainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, size - 1);
		BookitJFrame.plainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, size);
		BookitJFrame.boldFontS = new Font(GlobalParams.clientFontName, Font.BOLD, size);
		BookitJFrame.boldFontS_L = new Font(GlobalParams.clientFontName, Font.BOLD, size + 4);
		BookitJFrame.monoSpacedFontS = new Font("Monospaced", Font.PLAIN, size);
		BookitJFrame.catalogFontS = new Font(GlobalParams.catalogFontName, Font.PLAIN, size);

		BookitJDialog.smalPlainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, size - 1);
		BookitJDialog.plainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, size);
		BookitJDialog.boldFontS = new Font(GlobalParams.clientFontName, Font.BOLD, size);
		BookitJDialog.boldFontS_L = new Font(GlobalParams.clientFontName, Font.BOLD, size + 4);
		BookitJDialog.monoSpacedFontS = new Font("Monospaced", Font.PLAIN, size);

		setUIDefaults();
	}

	/**
	 * Shows date, branch, circulation unit and user in the info panel.
	 */
	private void setInfo() {
		dateLbl.setText(GlobalInfo.getDateString());
		userLbl.setText(GlobalInfo.getUserId());
		try {
			GeOrganisationCon orgCon = GlobalInfo.getBranchOrgInfo();
			orgLbl.setText(orgCon == null ? "" : orgCon.getNameStr());
			// A unit id missing from the map gives null, which the label shows as empty text. If
			// the read fails, orgLbl may already show the new branch.
			circLbl.setText(GlobalInfo.getAllCiUnits().get(GlobalInfo.getUnitId()));
		} catch (SQLException e) {
			logger.debug(e, e);
		}
	}

	/**
	 * Builds the menu bar and the toolbar from the user's menus in the database. The menus come
	 * with every parent before its children.
	 */
	private void fillMenuDB(Action action) {

		// Everything is built again from scratch. The maps are new objects, so the shortcut table
		// is handed to the open frames again at the end.
		mainMenuBar.removeAll();
		leftButtonToolBar.removeAll();
		windowMenu = null;

		menuMap = new Hashtable<Integer, JMenuItem>();
		menuIMenuConMap = new Hashtable<JMenuItem, MenuCon>();
		imgBtnMenuItemMap = new OrderedTable<AbstractButton, JMenuItem>();
		menuIdMenuConMap = new Hashtable<Integer, MenuCon>();
		actionStrMenuConMap = new Hashtable<String, MenuCon>();
		childMenuSCutOrdTab = new OrderedTable<KeyStroke, JMenuItem>();

		Vector<MenuCon> menuVec;
		MenuCon menuCon;

		ButtonToolBarGroup toolBarButtonGroup = new ButtonToolBarGroup();
		// Each top-level menu makes one group of the toolbar.
		int groupint = 0;

		try {
			menuVec = new BTJMenu(dbConn).getAllUserMenus(GlobalInfo.getUserId());

			int size = menuVec.size();
			for (int i = 0; i < size; i++) {

				try {

					menuCon = menuVec.elementAt(i);

					int subMenuTo = menuCon.subMenuToint;

					String txtStr = menuCon.txtStr;
					// A separator with sessionsint below 0 is left out. A missing parent ends this
					// entry through the NullPointerException catch.
					if (menuCon.shortcutint == SEPARATOR_MENU) {
						// A missing parent throws NullPointerException, which the catch below
						// reports as a wrong menu.
						if (menuCon.sessionsint >= 0) {
							((JMenu) menuMap.get(subMenuTo)).addSeparator();
						}
					} else {
						if (subMenuTo == 0) {
							// Top, on main menu bar
							groupint++;
							// groupint also counts hidden top-level menus, so group numbers follow
							// the database order.
							if (menuCon.shortcutint != INVISIBLE_MENU) {

								JMenu jMenu = new JMenu(txtStr);
								// A disabled top-level Window menu is not used as windowMenu, so
								// open frames then get no Window menu entries.
								if (menuCon.sessionsint < 1) {
									jMenu.setEnabled(false);
								} else {
									if (menuCon.shortcutint == WINDOW_MENU) {
										windowMenu = jMenu;
									}
								}
								menuIdMenuConMap.put(menuCon.menuIdint, menuCon);
								menuMap.put(menuCon.menuIdint, jMenu);
								menuIMenuConMap.put(jMenu, menuCon);
								mainMenuBar.add(jMenu);
							}
						} else {
							// A null actionStr makes a folder. Otherwise shortcutint >= 0 is a
							// visible entry, INVISIBLE_MENU registers the action only for
							// createFrame and isFrameAllowed, and any other negative value is only
							// registered by id.
							if (menuCon.actionStr == null) {
								// Folder
								if (menuCon.shortcutint != INVISIBLE_MENU) {

									JMenu jMenu = new JMenu(txtStr);
									if (menuCon.sessionsint < 1) {
										jMenu.setEnabled(false);
									}
									menuMap.put(menuCon.menuIdint, jMenu);
									menuIMenuConMap.put(jMenu, menuCon);
									menuIdMenuConMap.put(menuCon.menuIdint, menuCon);
									((JMenu) menuMap.get(subMenuTo)).add(jMenu);
								}
							} else {
								// Order
								if (menuCon.shortcutint >= 0) {
									if (menuMap.get(subMenuTo) != null) {

										// Entries ending in ".class" and the "g" entry get "..."
										// and may be opened through createFrame. "g" entries are
										// always disabled below.
										if (menuCon.actionStr.indexOf(".class") > 0 || menuCon.actionStr.equals("g")) {
											txtStr += "...";
											actionStrMenuConMap.put(menuCon.actionStr, menuCon);
										}
										JMenuItem menuItem = new JMenuItem(txtStr);
										// shortcutint is the key code and shortcutShiftint the
										// modifiers. The table is shared with every child frame.
										if (menuCon.shortcutint > 0) {
											KeyStroke keyStroke = KeyStroke.getKeyStroke(menuCon.shortcutint,
													menuCon.shortcutShiftint);
											menuItem.setAccelerator(keyStroke);
											childMenuSCutOrdTab.put(keyStroke, menuItem);
										}

										// The toolbar button exists only for enabled entries with
										// an icon. The loop index i gives its order.
										if (menuCon.iconByte != null && menuCon.sessionsint > 0) {
											ToolbarButtonHolder btn = addImgBtn(menuCon, groupint, i);
											toolBarButtonGroup.add(btn);
											imgBtnMenuItemMap.put(btn.button, menuItem);
										}

										menuIMenuConMap.put(menuItem, menuCon);
										menuMap.put(menuCon.menuIdint, menuItem);
										((JMenu) menuMap.get(subMenuTo)).add(menuItem);
										menuItem.addActionListener(action);

										if (menuCon.actionStr.equals("g") || menuCon.sessionsint < 1) {
											menuItem.setEnabled(false);
										}
									} else {
										// When the parent menu is missing, the action is still
										// registered, so a child frame can create it through
										// createFrame.
										actionStrMenuConMap.put(menuCon.actionStr, menuCon);
									}
								} else if (menuCon.shortcutint == INVISIBLE_MENU) {
									// Hidden entries have no menu item and can only be opened
									// through createFrame.
									actionStrMenuConMap.put(menuCon.actionStr, menuCon);
								}
								// Every entry with an action is registered by id, hidden ones too,
								// so updateWindowMenu finds the MenuCon of any frame it opened.
								menuIdMenuConMap.put(menuCon.menuIdint, menuCon);
							}
						}
					}
				} catch (NullPointerException nE) {
					// One broken row shows this dialog, and the rows after it are still read.
					displayInfoDlg(getString("txt_wrong_menu"));
				}
			}
			addToolbarButtons(toolBarButtonGroup);
		} catch (Exception e) {
			// Any other error ends the reading. Menus built so far stay, but no toolbar buttons
			// are added.
			logger.debug(e);
			displayExceptionDlg(e);
		}

		// Open frames get the new shortcuts and their entries in the new Window menu.
		childrenMenuItemMap.clear();
		for (int i = 0; i < childrenMenuIdOrdTab.size(); i++) {
			BookitJFrame frame = (BookitJFrame) childrenMenuIdOrdTab.getKeyAt(i);
			frame.setMenuSCutMenuIOrdTab(childMenuSCutOrdTab);
			if (frame.isVisible()) {
				updateWindowMenu(frame, true);
			}
		}
	}

	private void addToolbarButtons(ButtonToolBarGroup toolBarButtonGroup) {
		for (ButtonToolBarGroup.SubButtonToolBarGroup subGroup : toolBarButtonGroup.getGroup()) {

			if (subGroup.getButtons().size() > 0) {

				// The group border width is rounded up to whole pixels for the MigLayout insets.
				int inset = (int) Math.ceil(GROUP_BORDER_WIDTH);

				// Example: a width of 1f gives "1 1 1 1"; a width of 1.5f would give "2 2 2 2".
				String insetString = "" + inset + " " + inset + " " + inset + " " + inset;

				// The wrap count equals the number of buttons, so every button sits in row one and
				// the labels added next fall into row two, each label under its own button.
				JPanel groupPanel = new ToolbarPanel(new MigLayout("insets " + insetString + ", gap 0, fill, wrap "
						+ subGroup.getButtons().size()));

				groupPanel.setBackground(containerBgColor);

				for (ToolbarButtonHolder button : subGroup.getButtons()) {
					JPanel buttonPanel = new JPanel(new MigLayout("insets 1 1 1 1, fill"));
					buttonPanel.setBackground(GROUP_BACKGROUND);
					buttonPanel.add(button.button, "align center, gapbefore 0, gapafter 0");

					// Each cell is at least 45 pixels wide; a 32 pixel icon with its border and
					// the panel insets needs 42.
					groupPanel.add(buttonPanel, "align center, wmin 45, gapbefore 0, gapafter 0");
				}

				for (ToolbarButtonHolder button : subGroup.getButtons()) {
					groupPanel.add(getFixedSizedLabel(button.label), "align center, gapbefore 0, gapafter 0");
				}

				leftButtonToolBar.add(groupPanel, "gapbefore " + GAP_BETWEEN_GROUPS);
			}
		}
	}

	/**
	 * Makes the toolbar button of a menu entry with an icon.
	 * 
	 * @param groupint the toolbar group, one for each top-level menu
	 * @param orderint the place of the entry in the menus
	 */
	private ToolbarButtonHolder addImgBtn(MenuCon menuCon, int groupint, int orderint) {

		ToolbarButtonHolder holder = new ToolbarButtonHolder();
		holder.label = menuCon.txtStr;
		holder.group = groupint;
		holder.order = orderint;
		holder.icon = menuCon.iconByte;

		AbstractButton imgBtn = new JButton();
		imgBtn.setMargin(new Insets(0, 0, 0, 0));
		imgBtn.setFocusable(false);
		imgBtn.setBackground(GROUP_BACKGROUND);
		imgBtn.setBorderPainted(false);
		imgBtn.setBorder(BorderFactory.createEmptyBorder());
		imgBtn.setContentAreaFilled(false);
		imgBtn.setFocusPainted(false);
		imgBtn.setOpaque(true);
		imgBtn.setIconTextGap(0);
		imgBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
		imgBtn.setActionCommand("" + menuCon.menuIdint);
		// The tooltip is cut at the first "." so it does not show a trailing "...".
		int index = menuCon.txtStr.indexOf(".");
		// Example: "Loans..." becomes "Loans". A text with a dot inside is cut there too.
		if (index == -1) {
			imgBtn.setToolTipText(menuCon.txtStr);
		} else {
			imgBtn.setToolTipText(menuCon.txtStr.substring(0, index));
		}

		try {
			// ImageIO.read returns null for an unknown format. setIconBorder then throws, and the
			// button keeps no icon.
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(holder.icon));

			// Icon decoding errors are only logged, so the button stays and simply has no image.
			image = setIconBorder(image, true, true);

			imgBtn.setIcon(new ImageIcon(image));

		} catch (Exception e) {
			logger.warn(e, e);
		}
		imgBtn.addActionListener(new ImgBtnAction());

		holder.button = imgBtn;

		return holder;
	}

	/**
	 * Closes all open children
	 * 
	 * @return <code>true</code> if all children could be closed, otherwise <code>false</code>
	 */
	private boolean closeChildren() {

		// Walking backwards keeps the remaining indexes valid if close removes the child from the
		// table. A child that throws is logged and counted as closed.
		int size = childrenMenuIdOrdTab.size();
		// Children are closed in reverse order of registration. The loop stops at the first child
		// that refuses, and the frames already closed stay closed.
		for (int i = size - 1; i >= 0; i--) {
			Frame frame = childrenMenuIdOrdTab.getKeyAt(i);
			try {
				BookitJFrame child = (BookitJFrame) frame;
				if (child.canClose()) {
					child.close();
				} else {
					displayInfoDlg(couldNotCloseStr + " " + child.getTitle());
					return false;
				}
			} catch (Exception e) {
				logger.warn("Failed to close " + frame, e);
			}
		}
		return true;
	}

	/**
	 * Lists the open frames in the Win/Win list, the one that had focus last first.
	 */
	private void fillWinWin() {
		List<BookitJFrame> frameList = new ArrayList<BookitJFrame>();
		for (int i = 0; i < childrenMenuIdOrdTab.size(); i++) {
			BookitJFrame frame = (BookitJFrame) childrenMenuIdOrdTab.getKeyAt(i);
			if (frame.isVisible()) {
				frameList.add(frame);
			}
		}
		Collections.sort(frameList, new Comparator<BookitJFrame>() {
			@Override
			public int compare(BookitJFrame f1, BookitJFrame f2) {
				// Sorts by focus index, highest first.
				return f2.getFocusIndex() - f1.getFocusIndex();
			}
		});
		for (final BookitJFrame frame : frameList) {
			String tTitleStr = frame.getNavigateWinTitle();
			// Frames with no navigate title are listed under their window title.
			if (tTitleStr == null) {
				tTitleStr = frame.getTitle();
			}
			JMenuItem menuItem = new JMenuItem(tTitleStr);
			menuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					showFrame(frame);
				}
			});
			winWinMenu.add(menuItem);
		}
	}

	private void showFrame(Frame frame) {
		// Restores an iconified frame before raising it, so toFront has a visible window to raise.
		if (frame.getExtendedState() == Frame.ICONIFIED) {
			frame.setExtendedState(Frame.NORMAL);
		}
		frame.toFront();
	}

	/**
	 * EventListener method
	 */
	void menuItem_Action(ActionEvent event) {

		// A source not in the current maps, for example an item from before the last fillMenuDB,
		// is refused as not authorized.
		MenuCon menuCon = menuIMenuConMap.get(event.getSource());
		if (menuCon == null) {
			displayExceptionDlg(new BTJCreateFrameException("txt_create_frame_not_authorized"));
			return;
		}
		setWaitCursor();

		try {

			int index = menuCon.actionStr.indexOf(".class");
			if (index > 0) {

				String tempStr = menuCon.actionStr.substring(0, index);
				logger.debug("Frame " + tempStr.substring(tempStr.lastIndexOf('.') + 1) + " requested "
						+ new Date().toString());

				// Example: an entry "Return" under "Loans" gets the title "Loans - Return". A
				// top-level entry keeps the title it already has.
				if (menuCon.subMenuToint != 0) {
					// Look up the menu title hierarchy
					menuCon.currentTitleStr = menuMap.get(menuCon.subMenuToint).getText() + " - " + menuCon.txtStr;
				}
				String tTitleStr = menuCon.currentTitleStr;
				// With sessionsint 1, a second open is refused while one instance is still
				// registered.
				if (countInstances(menuCon.menuIdint) >= menuCon.sessionsint) {
					displayInfoDlg(getString("txt_too_many_instances", tTitleStr, Integer.toString(menuCon.sessionsint)));
					setDefaultCursor();
					return;
				}
				displayMsg(this, openingStr + " " + tTitleStr + "...");
				Class<?> tempClass = Class.forName(tempStr);
				// A class that is not a Frame ends in the Throwable branch.
				Frame frame = (Frame) tempClass.newInstance();
				((BookitJFrame) frame).setParentFrame(this);
				((BookitJFrame) frame).setMenuSCutMenuIOrdTab(childMenuSCutOrdTab);

				// The new frame is placed below the main frame
				Rectangle bounds = getBounds();
				// The new frame is placed at the left edge just below the main frame.
				frame.setLocation(bounds.x, bounds.y + bounds.height);

				// Registered before setVisible, so the Window menu entry can be made when the
				// frame is shown.
				childrenMenuIdOrdTab.put(frame, menuCon.menuIdint);

				try {
					if (menuCon.iconByte != null) {
						frame.setIconImage(new ImageIcon(menuCon.iconByte).getImage());
					} else {
						frame.setIconImage(Tools.getImage("images/bookit32x32.png"));
					}
				} catch (Exception e) {
					logger.debug(e, e);
				}

				// Display the frame
				frame.setVisible(true);
				// The title is set after the frame is shown, and updateWindowMenu then renames its
				// Window menu entry.
				frame.setTitle(tTitleStr);
				// reset the statusbar
				displayMsg(this, "");

			} else {
				// Actions that do not end in ".class" name a public no-argument method on this
				// class, called by reflection. For example, "closeFrame" calls closeFrame().
				logger.debug("Action " + menuCon.actionStr + " requested " + new Date().toString());
				// getMethod finds only public methods, inherited ones included. An exception
				// thrown inside the method arrives as InvocationTargetException.
				Method method = getClass().getMethod(menuCon.actionStr);
				method.invoke(this);
			}
		} catch (ClassNotFoundException e) {
			displayExceptionDlg(new BTJCreateFrameException("txt_create_frame_not_installed"));
		} catch (NoSuchMethodException e) {
			displayExceptionDlg(new BTJCreateFrameException("txt_create_frame_not_installed"));
		} catch (InvocationTargetException e) {
			logger.error(e, e);
			displayExceptionDlg(new BTJCreateFrameException());
		} catch (Throwable e) {
			logger.error(e, e);
			displayExceptionDlg(new BTJCreateFrameException());
		}
		// Every path resets the cursor; the refused-instance path does it before its early return.
		setDefaultCursor();
	}

	/**
	 * EventListener method
	 * 
	 * @param event Event
	 */
	void windowMenuItem_Action(ActionEvent event) {

		// A linear search by identity finds the frame of the chosen entry.
		Iterator<Object> iter = childrenMenuItemMap.keySet().iterator();
		Object tempObj;
		while (iter.hasNext()) {
			tempObj = iter.next();
			if (childrenMenuItemMap.get(tempObj) == event.getSource()) {
				showFrame((Frame) tempObj);
			}
		}
	}

	/**
	 * Reads the valid alerts off the event thread and signals when one of them is new.
	 */
	void alertTimer_TimerEvent() {
		// The database is read off the event thread. done() runs on the event thread, so
		// startAlert may touch Swing there.
		SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
			@Override
			protected Boolean doInBackground() throws Exception {
				Enumeration<Integer> alertIds = GlobalInfo.getAlerts().keys();
				while (alertIds.hasMoreElements()) {
					// The search stops at the first new alert.
					if (GlobalInfo.isNewAlert(alertIds.nextElement())) {
						return true;
					}
				}
				return false;
			}

			@Override
			protected void done() {
				try {
					// get() rethrows an error from the reading as ExecutionException, which is
					// only logged.
					if (get()) {
						startAlert();
					}
				} catch (Exception e) {
					logger.warn(e.getMessage());
				}
			}
		};
		worker.execute();
	}

	private void startAlert() {
		// While the label is already flashing, a new alert neither beeps nor restarts the timer.
		if (!alertFlashTimer.isRunning()) {
			getToolkit().beep();
			alertLbl.setText(newAlertStr);
			alertLbl.setVisible(true);
			alertFlashTimer.start();
		}
	}

	void alertFlashTimer_TimerEvent() {
		// Each tick switches the label between red and the normal foreground colour.
		alertLbl.setForeground(alertLbl.getForeground().equals(Color.RED) ? fgColor : Color.RED);
	}

	private class ImgBtnAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			AbstractButton btn = (AbstractButton) event.getSource();
			try {
				// With no mapped item the source is null, and the ActionEvent constructor throws
				// IllegalArgumentException, which is logged below.
				JMenuItem menuItem = imgBtnMenuItemMap.get(btn);
				// Passing the menu item as the event source makes a toolbar click behave exactly
				// like choosing that menu entry.
				menuItem_Action(new ActionEvent(menuItem, ActionEvent.ACTION_PERFORMED, null));
			} catch (Exception e) {
				logger.warn(e, e);
			}
		}
	}

	private class Action implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();

			// Menu entries are checked first, then Window menu entries by value.
			if (menuIMenuConMap.containsKey(object)) {
				menuItem_Action(event);
			} else if (childrenMenuItemMap.containsValue(object)) {
				windowMenuItem_Action(event);
			}
		}
	}

	/**
	 * Event handling
	 */
	private class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// One listener serves both timers, told apart by identity.
			if (object == alertTimer) {
				alertTimer_TimerEvent();
			} else if (object == alertFlashTimer) {
				alertFlashTimer_TimerEvent();
			}
		}
	}
}
