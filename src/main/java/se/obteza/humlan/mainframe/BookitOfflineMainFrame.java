/*
 * Builds and runs the main window of the offline client: a non-resizable strip with a menu bar, a
 * toolbar of image buttons and four info labels, which opens and tracks child frames. initBTJ
 * fills every lookup map from the fixed entries of getMenus, each turned by fillMenuDB into a
 * menu, a menu item, a toolbar button or only an action-string registration. Menu items and
 * toolbar buttons both route into menuItem_Action, which either creates a child frame by
 * reflection, calls a public no-argument method of this class, or toggles the connection check.
 * Child frames are kept in childrenMenuIdOrdTab, which drives instance limits, the window menu and
 * the close-all-then-exit path. A 30-second Swing timer runs a database connection check on a
 * SwingWorker and is stopped or restarted according to the connected flag.
 */
package se.obteza.humlan.mainframe;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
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
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitOfflineJFrame;
import se.obteza.humlan.components.ImageComponent;
import se.obteza.humlan.database.MenuCon;
import se.obteza.humlan.database.connection.DBConnCacheBean;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.mainframe.toolbar.ButtonToolBarGroup;
import se.obteza.humlan.mainframe.toolbar.ToolbarButtonHolder;
import se.obteza.humlan.mainframe.toolbar.ToolbarPanel;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class BookitOfflineMainFrame extends BookitOfflineJFrame {

	private static final long serialVersionUID = 1L;

	static Logger logger = Logger.getLogger(BookitOfflineMainFrame.class);

	// Maps & tables --------------------------------------------------------------
	public Map<JMenuItem, MenuCon> menuIMenuConMap;
	/**
	 * Window-menu bookkeeping: each open child frame maps to its item in windowMenu, added and
	 * removed by updateWindowMenu(Frame, boolean).
	 */
	public Map<Object, JMenuItem> childrenMenuItemMap;
	/**
	 * Toolbar button to menu item, in insertion order; getKey gives the reverse lookup from a menu
	 * item back to its button.
	 */
	public OrderedTable<AbstractButton, JMenuItem> imgBtnMenuItemMap;
	/**
	 * Action string to menu entry for every entry that createFrame may open, including invisible
	 * ones that have no menu item.
	 */
	public Map<String, MenuCon> actionStrMenuConMap;
	/**
	 * Menu id to entry, used to find the entry and title of an open child through the id stored in
	 * childrenMenuIdOrdTab.
	 */
	public Map<Integer, MenuCon> menuIdMenuConMap;
	/**
	 * Open child frames in the order they were opened, each with the menu id it was opened from;
	 * countInstances, closeChildren and disableWorkingFrames walk this table.
	 */
	public OrderedTable<Frame, Integer> childrenMenuIdOrdTab;
	/**
	 * Menu id to the JMenu or JMenuItem built for it, so a later entry can find its parent by
	 * subMenuToint.
	 */
	private Map<Integer, JMenuItem> menuMap;
	/**
	 * Set only for a top-level entry whose shortcutint is WINDOW_MENU and sessionsint is at least
	 * 1; while it is null, both updateWindowMenu methods return without doing anything.
	 */
	private JMenu windowMenu = null;

	/**
	 * Drives the periodic connection check; it is stopped while a check runs and restarted in the
	 * worker's done().
	 */
	Timer connCheckTimer = null;

	private String openingStr, titleStr, couldNotCloseStr;

	/**
	 * Negative shortcutint values act as markers instead of key codes: -1 builds no menu item, -2
	 * picks the window menu, -3 adds a separator.
	 */
	private static final int INVISIBLE_MENU = -1;
	private static final int WINDOW_MENU = -2;
	private static final int SEPARATOR_MENU = -3;

	Dimension buttonSeparatorDimension = new Dimension(3, 25);
	private JLabel circLbl, dateLbl, orgLbl, userLbl;

	/**
	 * A single listener shared by all built menu items and window-menu items; Action tells them
	 * apart by which map holds the source.
	 */
	private Action menuItemAction = null;
	/**
	 * When false, leaving a toolbar button keeps the status message, so a message written while a
	 * frame is opening is not cleared by the mouse exit.
	 */
	private boolean deleteMsgbool = true;
	/**
	 * True while periodic connection checks are on; flipped by the timerAction entry and its
	 * toggle button.
	 */
	private boolean connected = true;

	private JMenuBar mainMenuBar;

	private JPanel mainPanel;
	private JPanel buttonToolBar;

	private ImageComponent sollalioImage;
	private JPanel infoPnl;

	private static int GAP_BETWEEN_GROUPS = 10;
	private static float GROUP_BORDER_WIDTH = 1f;
	private static Color GROUP_BACKGROUND = new Color(247, 247, 247);
	private JPanel leftButtonToolBar;

	/**
	 * Creates new form BookitOfflineMainFrame
	 */
	public BookitOfflineMainFrame() {

		initComponents();

	}

	/**
	 * Lays out the window as one row: buttonToolBar grows to the left and infoPnl with its four
	 * stacked labels sits to the right, 15 px from the edge.
	 */
	private void initComponents() {
		mainMenuBar = new JMenuBar();
		mainPanel = new JPanel(new MigLayout("ins 0 0 0 0, fill"));
		buttonToolBar = new JPanel(new MigLayout("ins 0 0 0 0, fill"));
		leftButtonToolBar = new JPanel(new MigLayout("ins 5 0 0 0, fill"));

		sollalioImage = new ImageComponent();
		infoPnl = new JPanel( new MigLayout( "ins 0 0 0 0, gapy 0, fill" ) );

		dateLbl = BookitMainFrame.getFixedSizedLabel("");
		orgLbl = BookitMainFrame.getFixedSizedLabel("");
		circLbl = BookitMainFrame.getFixedSizedLabel("");
		userLbl = BookitMainFrame.getFixedSizedLabel("");
		setResizable(false);

		setLayout(new MigLayout("ins 0 0 0 0, gap 0, fill"));

		setJMenuBar(mainMenuBar);
		buttonToolBar.setBorder(null);

		leftButtonToolBar.setBorder(null);

		buttonToolBar.add(leftButtonToolBar,"align left");

		mainPanel.add(buttonToolBar, "align left, growx, pushx");
		mainPanel.add(infoPnl, "align right, gapafter 15, wrap");

		add(mainPanel, "growx, pushx, wrap");

		infoPnl.add(dateLbl, "align right, wrap");
		infoPnl.add(orgLbl, "align right, wrap");
		infoPnl.add(circLbl, "align right, wrap");
		infoPnl.add(userLbl, "align right, wrap");

		try{
			initBTJ();
		}catch(Exception e){}
		invalidate();
		pack();
	}

	// ---------------------------------------------------------------------------
	// Public methods
	// ---------------------------------------------------------------------------

	@Override
	public void initBTJ() {

		super.initBTJ();

		// Registers this instance globally before Validate and the menu code run, so code they
		// reach can already find the offline main frame.
		GlobalInfo.setOfflineMainFrame( this );

		Validate.initiate();

		setParentFrame(this);

		// Set the title
		setTitle(titleStr);

		sollalioImage.setImage(new ImageIcon(Tools.getImage("images/x.png")));

		// Prepare the menu
		menuItemAction = new Action();
		menuIMenuConMap = new Hashtable<JMenuItem, MenuCon>();
		childrenMenuItemMap = new Hashtable<Object, JMenuItem>();
		imgBtnMenuItemMap = new OrderedTable<AbstractButton, JMenuItem>();
		menuIdMenuConMap = new Hashtable<Integer, MenuCon>();
		childrenMenuIdOrdTab = new OrderedTable<Frame, Integer>();
		actionStrMenuConMap = new Hashtable<String, MenuCon>();
		fillMenuDB( menuItemAction );

		// The minimum size is the full screen width with a height of 10, so together with
		// setLocation(0, 0) the frame spans the top of the screen as a bar.
		Dimension tempDim = getToolkit().getScreenSize();
		tempDim.height = 10;
		setMinimumSize( tempDim );

		setLocation(0, 0);

		// Only the date and user labels are filled; orgLbl and circLbl stay empty.
		dateLbl.setText(Validate.formatOfflineDateTime(new Date()));
		userLbl.setText(GlobalParams.OFFLINE_USER_ID);

		// Timer to check connection periodically
		connCheckTimer = new Timer(30000, new SymAction());
		// The timer above fires every 30000 ms, i.e. every 30 seconds, into SymAction; starting it
		// here begins the periodic checks.
		connCheckTimer.start();

		try {
			setIconImage(Tools.getImage("images/bookit32x32.png"));
		} catch (Exception e) {
			logger.debug(e, e);
		}
		
		
	}

	@Override
	public void initTexts() {

		// Labels, buttons, ...
		titleStr = getString("title_offline_mainframe");
		openingStr = getString("txt_opening");
		couldNotCloseStr = getString("txt_could_not_close");

	}

	/**
	 * Turns the ordered getMenus entries into the menu bar and the toolbar groups in one pass. A
	 * parent must come earlier in the vector than its children, because each child looks up its
	 * parent in menuMap by subMenuToint; a missing parent makes the cast or call throw a
	 * NullPointerException, which shows txt_wrong_menu and skips just that entry.
	 */
	private void fillMenuDB(Action action) {

		menuMap = new Hashtable<Integer, JMenuItem>();

		Vector<MenuCon> menuVec = new Vector<MenuCon>();
		MenuCon menuCon;

		ButtonToolBarGroup toolBarButtonGroup = new ButtonToolBarGroup();

		try {
			menuVec = getMenus();

			int size = menuVec.size();
			for (int i = 0; i < size; i++) {

				try {

					// The entry's text key is replaced by its translation here, so later uses of
					// txtStr and currentTitleStr see the translated text.
					menuCon = menuVec.elementAt(i);

					int subMenuTo = menuCon.subMenuToint;

					menuCon.txtStr = getString(menuCon.txtStr);
					String txtStr = menuCon.txtStr;
					// A separator is added only when sessionsint is zero or more, and its parent
					// must already be a JMenu.
					if (menuCon.shortcutint == SEPARATOR_MENU) {
						if (menuCon.sessionsint >= 0) {
							((JMenu) menuMap.get(new Integer(menuCon.subMenuToint))).addSeparator();
						}
					} else {
						// subMenuToint 0 means a top-level menu; its actionStr is not looked at,
						// so entries 3 and 7 with action "c" still become plain menus.
						if (subMenuTo == 0) {
							// Top, on main menu bar
							if (menuCon.shortcutint == INVISIBLE_MENU || menuCon.shortcutint == SEPARATOR_MENU) {
								// Nothing
							} else {

								JMenu jMenu = new JMenu(txtStr);
								// A top-level menu with sessionsint below 1 is shown but disabled;
								// only an enabled one can become the window menu.
								if (menuCon.sessionsint < 1) {
									jMenu.setEnabled(false);
								} else {
									if (menuCon.shortcutint == WINDOW_MENU) {
										windowMenu = jMenu;
									}
								}
								menuIdMenuConMap.put(new Integer(menuCon.menuIdint), menuCon);
								menuMap.put(new Integer(menuCon.menuIdint), jMenu);
								menuIMenuConMap.put(jMenu, menuCon);
								mainMenuBar.add(jMenu);

							}
						} else {
							// A null actionStr marks a folder, i.e. a nested JMenu that later
							// entries can use as parent.
							if (menuCon.actionStr == null) {
								// Folder
								if (menuCon.shortcutint == INVISIBLE_MENU || menuCon.shortcutint == SEPARATOR_MENU) {
									// Nothing
								} else {

									JMenu jMenu = new JMenu(txtStr);
									if (menuCon.sessionsint < 1) {
										jMenu.setEnabled(false);
									}
									menuMap.put(new Integer(menuCon.menuIdint), jMenu);
									menuIMenuConMap.put(jMenu, menuCon);
									menuIdMenuConMap.put(new Integer(menuCon.menuIdint), menuCon);
									((JMenu) menuMap.get(new Integer(subMenuTo))).add(jMenu);
								}
							} else {
								// Order
								if (menuCon.shortcutint >= 0) {
									// With no parent component the entry still gets an
									// action-string registration below, so createFrame can open it
									// without a visible menu item.
									if (menuMap.get(new Integer(subMenuTo)) != null) {

										// Frame-opening entries (actionStr containing .class after
										// index 0) and "g" entries get "..." appended to the item
										// text and become reachable by createFrame; e.g. entry 4
										// registers its full class string.
										if (menuCon.actionStr.indexOf(".class") > 0 || menuCon.actionStr.equals("g")) {
											txtStr += "...";
											actionStrMenuConMap.put(menuCon.actionStr, menuCon);
										}
										JMenuItem menuItem = new JMenuItem(txtStr);
										// Only a positive shortcutint is a key code;
										// shortcutShiftint is passed as the modifier mask of the
										// accelerator.
										if (menuCon.shortcutint > 0) {
											menuItem.setAccelerator(KeyStroke.getKeyStroke(menuCon.shortcutint,
													menuCon.shortcutShiftint));
										}

										// A toolbar button is attempted only for entries with a
										// descStr and at least one allowed session; loadIcon then
										// decides by menu id whether a button is really made.
										if ( menuCon.descStr != null && menuCon.sessionsint > 0 ) {
											ToolbarButtonHolder btn = addImgBtn( menuCon );
											if (btn != null) {
												toolBarButtonGroup.add(btn);
												imgBtnMenuItemMap.put(btn.button, menuItem);
											}
										}

										if (subMenuTo != 0) {
											// Look up the menu title hierarchy
											menuCon.currentTitleStr = menuMap.get(new Integer(subMenuTo)).getText()
													+ " - " + menuCon.txtStr;
										}

										menuIMenuConMap.put(menuItem, menuCon);
										menuMap.put(new Integer(menuCon.menuIdint), menuItem);
										((JMenu) menuMap.get(new Integer(subMenuTo))).add(menuItem);
										menuItem.addActionListener(action);

										if (menuCon.actionStr.equals("g")) {
											menuItem.setEnabled(false);
										}

										if (menuCon.sessionsint < 1) {
											menuItem.setEnabled(false);
										}
									} else {
										// Parent not found: only the action string is registered,
										// no menu item is created.
										actionStrMenuConMap.put(menuCon.actionStr, menuCon);
									}
								} else if (menuCon.shortcutint == INVISIBLE_MENU) {
									// INVISIBLE_MENU entries such as id 5 are reachable only
									// through createFrame by their action string.
									actionStrMenuConMap.put(menuCon.actionStr, menuCon);
								}
								menuIdMenuConMap.put(new Integer(menuCon.menuIdint), menuCon);
							}
						}
					}
				} catch (NullPointerException nE) {
					// The translated message is shown and the loop goes on with the next entry.
					displayInfoDlg(getString("txt_wrong_menu"));
				}
			}
			addToolbarButtons(toolBarButtonGroup);

			// menuMap.get(8) is the menu item of the timerAction entry; getKey finds its toggle
			// button, which is given the plugged-in icon that matches the starting state connected
			// = true.
			JToggleButton btn = (JToggleButton) imgBtnMenuItemMap.getKey(menuMap.get(8));
			btn.setIcon(new ImageIcon(Tools.getImage("/images/plug.png")));
		} catch (Exception e) {
			logger.debug(e);
			displayExceptionDlg(e);
		}
	}

	/**
	 * Each non-empty sub-group becomes one bordered panel with the buttons in the first row and
	 * their labels in the second; groups are added left to right with a 10 px gap between them.
	 */
	protected void addToolbarButtons(ButtonToolBarGroup toolBarButtonGroup) {
		for (ButtonToolBarGroup.SubButtonToolBarGroup subGroup : toolBarButtonGroup.getGroup()) {

			if (subGroup.getButtons().size() > 0) {

				// ceil of the 1f border width gives 1, so insetString is "1 1 1 1".
				int inset = (int) Math.ceil(GROUP_BORDER_WIDTH);

				String insetString = "" + inset + " " + inset + " " + inset + " " + inset;

				// wrap N with N buttons ends the first row after the last button, placing each
				// label in the column under its own button.
				JPanel groupPanel = new ToolbarPanel(new MigLayout("insets " + insetString + ", gap 0, fill, wrap "
						+ subGroup.getButtons().size()));

				groupPanel.setBackground(containerBgColor);

				for (ToolbarButtonHolder button : subGroup.getButtons()) {
					JPanel buttonPanel = new JPanel(new MigLayout("insets 1 1 1 1, fill"));
					buttonPanel.setBackground(GROUP_BACKGROUND);
					buttonPanel.add(button.button, "align center, gapbefore 0, gapafter 0");

					groupPanel.add(buttonPanel, "align center, wmin 45, gapbefore 0, gapafter 0");
				}

				for (ToolbarButtonHolder button : subGroup.getButtons()) {
					groupPanel.add(BookitMainFrame.getFixedSizedLabel(button.label),
							"align center, gapbefore 0, gapafter 0");
				}

				leftButtonToolBar.add(groupPanel, "gapbefore " + GAP_BETWEEN_GROUPS);
			}
		}
	}

	/**
	 * Opens a child frame for another frame, looked up by the action string instead of a menu
	 * item, so invisible entries such as id 5 can be opened. The caller must be a
	 * BookitOfflineJFrame; the new frame is placed at the caller's position, titled "caller title
	 * - entry text" and recorded as a child, but it is not made visible here.
	 */
	@Override
	public Frame createFrame(Frame caller, String frameName) throws BTJCreateFrameException {

		MenuCon menuCon = actionStrMenuConMap.get(frameName);
		if (menuCon == null) {
			throw new BTJCreateFrameException("txt_create_frame_not_authorized");
		}
		// For "se.obteza.humlan.circulation.OfflineBorrowFrame.class" the index points at
		// ".class", so the class name is the text before it and the log shows
		// "OfflineBorrowFrame".
		int index = menuCon.actionStr.indexOf(".class");
		if (index > -1) {

			String tempStr2 = menuCon.actionStr.substring(0, index);
			logger.debug("Frame " + tempStr2.substring(tempStr2.lastIndexOf('.') + 1) + " requested "
					+ new Date().toString());

			String tempStr = menuCon.actionStr.substring(0, index);
			try {
				String tTitleStr = ((BookitOfflineJFrame) caller).getTitle() + " - " + menuCon.txtStr;
				menuCon.currentTitleStr = tTitleStr;
				Class<?> tempClass = Class.forName(tempStr);
				Frame frame = (Frame) tempClass.newInstance();
				((BookitOfflineJFrame) frame).setParentFrame(caller);

				// get the location of the frame which called createFrame, and use the same X and Y as default
				Rectangle bounds = caller.getBounds();
				int xPos = bounds.x;
				int yPos = bounds.y;

				// Set the initial location.
				frame.setLocation(xPos, yPos);

				// Recording the frame here makes it count towards countInstances and be closed by
				// closeChildren.
				childrenMenuIdOrdTab.put(frame, menuCon.menuIdint);
				frame.setTitle(tTitleStr);

				try {
					frame.setIconImage(caller.getIconImage());
				} catch (Exception e) {
					logger.debug(e, e);
				}

				return (BookitOfflineJFrame) frame;

			} catch (ClassNotFoundException e) {
				logger.error(e, e);
				throw new BTJCreateFrameException("txt_create_frame_not_installed");
			} catch (InstantiationException e) {
				logger.error(e, e);
				throw new BTJCreateFrameException("txt_create_frame_not_installed");
			} catch (IllegalAccessException e) {
				logger.error(e, e);
				throw new BTJCreateFrameException();
			} catch (Exception e) {
				logger.error(e, e);
				throw new BTJCreateFrameException();
			} catch (Throwable e) {
				logger.error(e, e);
				throw new BTJCreateFrameException();
			}
		} else {
			// Entries without ".class" (for example "closeFrame" or "g") open no frame and give
			// null.
			return null;
		}
	}

	/**
	 * Chooses the toolbar resource, group, order and label by menu id: 4 and 6 go to group 1 as
	 * orders 1 and 2, 8 goes to group 2 with its descStr as file and a blank label. Any other id
	 * leaves fileName null and returns null, so that entry gets no button.
	 */
	protected ToolbarButtonHolder loadIcon(MenuCon menuCon) {
		byte[] tempIcon = null;
		ToolbarButtonHolder holder = null;
		logger.debug("MENU name = " + menuCon.txtStr + ", id = " + menuCon.menuIdint);

		holder = new ToolbarButtonHolder();
		holder.label = menuCon.txtStr;

		try {
			switch (menuCon.menuIdint) {
				case 4:
					holder.fileName = "/images/toolbar/doLoan.png";
					holder.group = 1;
					holder.order = 1;
					holder.label = getString("toolbar_loan");
					break;
				case 6:
					holder.fileName = "/images/toolbar/return.png";
					holder.group = 1;
					holder.order = 2;
					holder.label = getString("toolbar_return");
					break;
				case 8:
					holder.fileName = menuCon.descStr;
					holder.group = 2;
					holder.order = 1;
					holder.label = " ";
					break;
				default:
					break;
			}

			// Returning null here is what keeps entries without a hard-coded case off the toolbar.
			if (holder.fileName == null) {
				return null;
			}

			InputStream in = getClass().getResourceAsStream(holder.fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			tempIcon = new byte[1024];
			int size = -1;

			// The resource is copied in 1024-byte chunks; if it is not found, in is null, the loop
			// is skipped and icon becomes an empty array.
			while ( in != null && (size = in.read(tempIcon)) != -1) {
				out.write(tempIcon, 0, size);
			}
			holder.icon = out.toByteArray();
			logger.debug("iconSize = " + tempIcon.length);
		} catch (IOException e) {
			holder = null;
		}
		return holder;
	}

	/**
	 * Builds the flat toolbar button for an entry and stores it in the holder; null when loadIcon
	 * gave none. Entry 8 gets a JToggleButton so it can show the on and off state of the
	 * connection check.
	 */
	private ToolbarButtonHolder addImgBtn(MenuCon menuCon) {

		ToolbarButtonHolder holder = loadIcon(menuCon);
		if (holder == null) {
			return null;
		}

		AbstractButton imgBtn = new JButton();
		if (menuCon.menuIdint == 8) {
			imgBtn = new JToggleButton();
		}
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
		// The action command carries the menu id as text, e.g. "4".
		imgBtn.setActionCommand("" + menuCon.menuIdint);
		// The tooltip is the translated text up to its first dot, e.g. "Loan. Scan card" becomes
		// "Loan"; without a dot the full text is used.
		int index = menuCon.txtStr.indexOf(".");
		if (index == -1) {
			imgBtn.setToolTipText(menuCon.txtStr);
		} else {
			imgBtn.setToolTipText(menuCon.txtStr.substring(0, index));
		}

		try {

			menuCon.iconByte = holder.icon;
			// If the bytes cannot be decoded, the exception is logged and the button stays without
			// an icon but still works.
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(holder.icon));

			image = BookitMainFrame.setIconBorder(image, true, true);

			ImageIcon imageIcon = new ImageIcon(image);
			imgBtn.setIcon(imageIcon);

		} catch (Exception e) {
			logger.warn(e, e);
		}
		imgBtn.addActionListener( new ImgBtnAction() );

		holder.button = imgBtn;

		return holder;
	}

	/**
	 * For each visible child that reports isWorking, enabled is set on and then off, and the
	 * toolkit is synced so the display follows at once; errors are only logged.
	 */
	public void disableWorkingFrames() {
		try {
			int size = childrenMenuIdOrdTab.size();
			for (int i = 0; i < size; i++) {
				BookitOfflineJFrame frame = (BookitOfflineJFrame) childrenMenuIdOrdTab.getKeyAt(i);
				if (frame.isVisible()) {
					if (frame.isWorking()) {
						frame.setEnabled(true);
						frame.setEnabled(false);
						getToolkit().sync();
					}
				}
			}

		} catch (Exception e) {
			logger.debug(e);
		}
	}

	/**
	 * Refreshes the window-menu text of a child from its current title, and keeps currentTitleStr
	 * in step with it. With the getMenus entries no top-level entry is WINDOW_MENU, so windowMenu
	 * stays null and this returns at its guard.
	 */
	@Override
	public void updateWindowMenu(Frame caller) {

		if (caller == null) {
			return;
		}
		if (childrenMenuIdOrdTab == null) {
			return;
		}
		if (childrenMenuItemMap == null) {
			return;
		}

		if (windowMenu == null) {
			return;
		}

		Integer menuId = childrenMenuIdOrdTab.get(caller);
		if (menuId != null) {

			MenuCon menuCon = menuIdMenuConMap.get(menuId);
			if (menuCon != null) {

				menuCon.currentTitleStr = caller.getTitle();

				if (childrenMenuItemMap.containsKey(caller)) {
					JMenuItem menuItem = childrenMenuItemMap.get(caller);
					menuItem.setText(menuCon.currentTitleStr);
				}
			}
		}
	}

	/**
	 * Adds a window-menu item for a child that becomes visible, or removes it when it is hidden;
	 * the item uses the shared menuItemAction so Action routes clicks to windowMenuItem_Action.
	 */
	@Override
	public void updateWindowMenu(Frame caller, boolean visible) {

		if (caller == null) {
			return;
		}
		if (childrenMenuIdOrdTab == null) {
			return;
		}
		if (childrenMenuItemMap == null) {
			return;
		}
		if (windowMenu == null) {
			return;
		}

		Integer menuId = childrenMenuIdOrdTab.get(caller);
		if (menuId != null) {

			MenuCon menuCon = menuIdMenuConMap.get(menuId);
			if (menuCon != null) {

				if (visible == true) {
					JMenuItem menuItem = new JMenuItem(menuCon.currentTitleStr);
					menuItem.addActionListener(menuItemAction);
					windowMenu.add(menuItem);
					childrenMenuItemMap.put(caller, menuItem);
				} else {
					// Only a child that has an item is changed; hiding a child twice does nothing
					// the second time.
					JMenuItem menuItem = childrenMenuItemMap.get(caller);
					if (menuItem != null) {
						menuItem.removeActionListener(menuItemAction);
						windowMenu.remove(menuItem);
						childrenMenuItemMap.remove(caller);
						caller = null;
					}
				}
			}
		}
	}

	@Override
	public void displayMsg(Frame caller, String msg) {

	}

	/**
	 * Builds the fixed menu tree that fillMenuDB reads in order: parents 1, 3 and 7 come before
	 * their children. sessionsint is the open-instance limit, 99 for menus and 1 for each
	 * circulation frame.
	 */
	private Vector<MenuCon> getMenus() {

		Vector<MenuCon> menuVec = new Vector<MenuCon>();
		MenuCon menuCon;

		// Level 1, Top menu items
		menuCon = new MenuCon();
		menuCon.menuIdint = 1;
		menuCon.menuOrderint = 1;
		menuCon.subMenuToint = 0;
		menuCon.keyStr = "test"; // Dummy
		menuCon.shortcutint = 0;
		menuCon.shortcutShiftint = 0;
		menuCon.actionStr = "";
		menuCon.txtStr = "menu_file";
		menuCon.helptxtStr = "";
		menuCon.descStr = null;
		menuCon.sessionsint = 99;
		menuCon.icon = null;
		menuCon.currentTitleStr = "";
		menuCon.restStr = "";
		menuVec.addElement(menuCon);

		// Level 2, Submenus with actions
		menuCon = new MenuCon();
		menuCon.menuIdint = 2;
		menuCon.menuOrderint = 2;
		menuCon.subMenuToint = 1;
		menuCon.keyStr = "test"; // Dummy
		menuCon.shortcutint = 0;
		menuCon.shortcutShiftint = 0;
		menuCon.actionStr = "closeFrame";
		menuCon.txtStr = "menupoint_exit";
		menuCon.helptxtStr = "";
		menuCon.descStr = null;
		menuCon.sessionsint = 99;
		menuCon.icon = null;
		menuCon.currentTitleStr = "";
		menuCon.restStr = "";
		menuVec.addElement(menuCon);

		// Level 1, Top menu items
		menuCon = new MenuCon();
		menuCon.menuIdint = 3;
		menuCon.menuOrderint = 10;
		menuCon.subMenuToint = 0;
		menuCon.keyStr = "test"; // Dummy
		menuCon.shortcutint = 0;
		menuCon.shortcutShiftint = 0;
		menuCon.actionStr = "c";
		menuCon.txtStr = "menu_cirk";
		menuCon.helptxtStr = "";
		menuCon.descStr = null;
		menuCon.sessionsint = 99;
		menuCon.icon = null;
		menuCon.currentTitleStr = "";
		menuCon.restStr = "";
		menuVec.addElement(menuCon);

		// Level 2, Submenus
		menuCon = new MenuCon();
		menuCon.menuIdint = 4;
		menuCon.menuOrderint = 10;
		menuCon.subMenuToint = 3;
		menuCon.keyStr = "test"; // Dummy
		menuCon.shortcutint = 0;
		menuCon.shortcutShiftint = 0;
		menuCon.actionStr = "se.obteza.humlan.circulation.OfflineBorrowSearchBorrowerFrame.class";
		menuCon.txtStr = "menupoint_borrow";
		menuCon.helptxtStr = "";
		menuCon.descStr = "/images/toolbar/doLoan.png";
		menuCon.sessionsint = 1;
		menuCon.icon = null;
		menuCon.currentTitleStr = "";
		menuCon.restStr = "";
		menuVec.addElement(menuCon);

		menuCon = new MenuCon();
		menuCon.menuIdint = 5;
		menuCon.menuOrderint = 10;
		menuCon.subMenuToint = 4;
		menuCon.keyStr = "test"; // Dummy
		// Invisible entry under id 4: reached only by createFrame with its action string.
		menuCon.shortcutint = INVISIBLE_MENU;
		menuCon.shortcutShiftint = 0;
		menuCon.actionStr = "se.obteza.humlan.circulation.OfflineBorrowFrame.class";
		menuCon.txtStr = "menupoint_borrow";
		menuCon.helptxtStr = "";
		menuCon.descStr = null;
		menuCon.sessionsint = 1;
		menuCon.icon = null;
		menuCon.currentTitleStr = "";
		menuCon.restStr = "";
		menuVec.addElement(menuCon);

		menuCon = new MenuCon();
		menuCon.menuIdint = 6;
		menuCon.menuOrderint = 20;
		menuCon.subMenuToint = 3;
		menuCon.keyStr = "test"; // Dummy
		menuCon.shortcutint = 0;
		menuCon.shortcutShiftint = 0;
		menuCon.actionStr = "se.obteza.humlan.circulation.OfflineReturnCopyFrame.class";
		menuCon.txtStr = "menupoint_return";
		menuCon.helptxtStr = "";
		menuCon.descStr = "/images/toolbar/return.png";
		menuCon.sessionsint = 1;
		menuCon.icon = null;
		menuCon.currentTitleStr = "";
		menuCon.restStr = "";
		menuVec.addElement(menuCon);

		// Level 1, Top menu items
		menuCon = new MenuCon();
		menuCon.menuIdint = 7;
		menuCon.menuOrderint = 30;
		menuCon.subMenuToint = 0;
		menuCon.keyStr = "test"; // Dummy
		menuCon.shortcutint = 0;
		menuCon.shortcutShiftint = 0;
		menuCon.actionStr = "c";
		menuCon.txtStr = "menu_connection";
		menuCon.helptxtStr = "";
		menuCon.descStr = null;
		menuCon.sessionsint = 99;
		menuCon.icon = null;
		menuCon.currentTitleStr = "";
		menuCon.restStr = "";
		menuVec.addElement(menuCon);

		// The connection toggle: actionStr "timerAction" is handled in menuItem_Action before any
		// reflection or frame creation.
		menuCon = new MenuCon();
		menuCon.menuIdint = 8;
		menuCon.menuOrderint = 10;
		menuCon.subMenuToint = 7;
		menuCon.keyStr = "test"; // Dummy
		menuCon.shortcutint = 0;
		menuCon.shortcutShiftint = 0;
		menuCon.actionStr = "timerAction";
		menuCon.txtStr = "lbl_change_timer";
		menuCon.helptxtStr = "";
		menuCon.descStr = "/images/plug.png";
		menuCon.sessionsint = 99;
		menuCon.icon = null;
		menuCon.currentTitleStr = "";
		menuCon.restStr = "";
		menuVec.addElement(menuCon);

		return menuVec;
	}

	@Override
	public boolean canClose() {
		return true;
	}

	/**
	 * Ends the application, but only after every child agreed to close; if one refuses, the frame
	 * stays open with the timer running.
	 */
	public void closeFrame() {

		setWaitCursor();

		if (!closeChildren()) {
			return;
		}

		connCheckTimer.stop();
		close();
		System.exit(0);
	}

	/**
	 * Closes all open children
	 * 
	 * @return <code>true</code> if all children were successfully sent
	 *         canClose(), otherwise <code>false</code>
	 */
	private boolean closeChildren() {

		int size = childrenMenuIdOrdTab.size();
		// Walking from the end keeps the remaining indices valid if closing a child removes it
		// from the table.
		for (int i = size - 1; i >= 0; i--) {
			Frame frame = childrenMenuIdOrdTab.getKeyAt(i);
			try {
				// The instanceof test is also false for null, so a null entry falls into the
				// refusal branch.
				if (frame instanceof BookitOfflineJFrame && frame != null && ((BookitOfflineJFrame) frame).canClose()) {
					((BookitOfflineJFrame) frame).close();
				} else {
					displayInfoDlg(couldNotCloseStr + " "
							+ menuIdMenuConMap.get(childrenMenuIdOrdTab.get(frame)).currentTitleStr);
					return false;
				}
			} catch (Exception e) {
				// A failure while closing one child is logged and the loop goes on with the next,
				// so it does not stop the exit.
				logger.warn("Failed to close " + menuIdMenuConMap.get(childrenMenuIdOrdTab.get(frame)).currentTitleStr);
			}
		}
		return true;
	}

	/**
	 * Stops the timer when checking is off and starts it when checking is on and it is not running
	 * yet.
	 */
	private void changeTimer() {

		if (!connected) {
			logger.debug("Stopping connection timer");
			connCheckTimer.stop();
		} else
			// isRunning()==false
			if (!connCheckTimer.isRunning()) {
				logger.debug("Starting connection timer");
				connCheckTimer.start();
			}
	}

	/**
	 * Counts open children opened from the given menu id; with sessionsint 1, one open borrow
	 * frame gives count 1 >= 1, so menuItem_Action refuses a second one.
	 */
	public int countInstances(int menuId) {
		int count = 0;

		Integer menuIdInt;
		Enumeration<Integer> e = childrenMenuIdOrdTab.elements();

		while (e.hasMoreElements()) {
			menuIdInt = e.nextElement();
			if (menuIdInt.intValue() == menuId) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Hides the child frame, removes it from the list of children and disposes it
	 * 
	 * @param child The child frame to be removed
	 */
	@Override
	public void killChild(Object child) {

		// Removing the child from both tables frees its instance slot and its window-menu link
		// before disposal; errors such as a non-Frame argument are only logged.
		try {
			((Frame) child).setVisible(false);
			childrenMenuIdOrdTab.remove((Frame) child);
			childrenMenuItemMap.remove(child);
			((Frame) child).dispose();
			child = null;
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
	}

	/**
	 * EventListener method
	 */
	void menuItem_Action(ActionEvent event) {

		// Toolbar clicks arrive here too, with the matching menu item as source, so both paths
		// share one lookup.
		MenuCon menuCon = menuIMenuConMap.get(event.getSource());
		if (menuCon == null) {
			displayExceptionDlg(new BTJCreateFrameException("txt_create_frame_not_authorized"));
			return;
		}
		// timerAction is matched ignoring case and skips the wait cursor and frame creation
		// entirely.
		if (!menuCon.actionStr.equalsIgnoreCase("timerAction")) {
			setWaitCursor();

			try {

				int index = menuCon.actionStr.indexOf(".class");
				// Index above 0 opens a frame; any other action string is treated as the name of a
				// public no-argument method of this class, e.g. "closeFrame".
				if (index > 0) {

					String tempStr2 = menuCon.actionStr.substring(0, index);
					logger.debug("Frame " + tempStr2.substring(tempStr2.lastIndexOf('.') + 1) + " requested "
							+ new Date().toString());

					if (menuCon.subMenuToint != 0) {
						// Look up the menu title hierarchy
						menuCon.currentTitleStr = ((JMenu) menuMap.get(new Integer(menuCon.subMenuToint))).getText()
								+ " - " + menuCon.txtStr;
					}
					// The limit is checked before the class is loaded, so a refused request
					// creates nothing.
					if (countInstances(menuCon.menuIdint) >= menuCon.sessionsint) {
						displayInfoDlg(getString("txt_too_many_instances", menuCon.currentTitleStr, (new Integer(
								menuCon.sessionsint)).toString()));
						setDefaultCursor();
						return;
					}
					this.titleStr = menuCon.currentTitleStr;
					displayMsg(this, openingStr + " " + titleStr + "...");
					// Keeps the opening message from being cleared by a mouse exit over a toolbar
					// button.
					deleteMsgbool = false;
					String tempStr = menuCon.actionStr.substring(0, index);
					Class<?> tempClass = Class.forName(tempStr);
					Frame frame = (Frame) tempClass.newInstance();
					((BookitOfflineJFrame) frame).setParentFrame((Frame) this);

					// get the location of the main frame, and place the new frame below it
					Rectangle bounds = ((Frame) this).getBounds();

					int size = childrenMenuIdOrdTab.size();
					boolean found = false;
					// set the initial location
					int xPos = bounds.x;
					int yPos = bounds.y + bounds.height;
					Rectangle childBounds = null;
					Frame tempFrame = null;
					for (int i = 0; i < size && !found; i++) {
						tempFrame = childrenMenuIdOrdTab.getKeyAt(i);
						childBounds = tempFrame.getBounds();
						found = (childBounds.x != xPos || childBounds.y != yPos);
						int adjPixels = 0;
						if (!found) {
							adjPixels = tempFrame.getInsets().top;
							xPos += adjPixels;
							yPos += adjPixels;
						}
					}
					xPos = bounds.x;
					yPos = bounds.y + bounds.height;
					// The new frame is placed at the main frame's left edge, directly below it.
					frame.setLocation(xPos, yPos);

					// Recorded before it is shown, so countInstances already sees it.
					childrenMenuIdOrdTab.put(frame, new Integer(menuCon.menuIdint));

					try {
						// the icon code
						if (menuCon.icon != null) {
							// Entries built by getMenus have a null icon and get the default icon
							// instead; otherwise the icon bytes are read fully and the
							// MediaTracker waits until the image has loaded before it is set.
							ByteArrayOutputStream sout = new ByteArrayOutputStream();
							InputStream sin = menuCon.icon.getBinaryStream();

							int buffersize = 1024;
							byte[] buf = new byte[buffersize];
							int len = -1;

							while ((len = sin.read(buf)) != -1) {
								sout.write(buf, 0, len);
							}

							sin.close();
							Toolkit toolkit = Toolkit.getDefaultToolkit();
							Image image = toolkit.createImage(sout.toByteArray());
							sout.close();
							if (image != null) {
								MediaTracker mt = new MediaTracker(this);
								if (mt != null) {
									try {
										mt.addImage(image, 0);
										mt.waitForAll(); // Wait until it loads
									} catch (InterruptedException e) {
									}
									if (mt.isErrorAny()) {
										logger.debug("Error loading image " + image.toString());
									}
								}
							}
							frame.setIconImage(image);

						} else {
							frame.setIconImage(Tools.getImage("images/bookit32x32.png"));
						}
					} catch (Exception e) {
						logger.debug(e, e);
					}

					// Display the frame
					frame.setVisible(true);
					frame.setTitle(titleStr);
					// reset the statusbar
					displayMsg(this, "");

				} else {
					// invoke the method named by the action string
					logger.debug("Action " + menuCon.actionStr + " requested " + new Date().toString());
					Class[] tempClass = {};
					Object[] tempObj = {};
					// getMethod finds only public methods, so a named action must be public; a
					// missing one shows txt_create_frame_not_installed.
					Method method = getClass().getMethod(menuCon.actionStr, tempClass);
					method.invoke(this, tempObj);
				}
			} catch (ClassNotFoundException e) {
				displayExceptionDlg(new BTJCreateFrameException("txt_create_frame_not_installed"));
			} catch (InstantiationException e) {
				displayExceptionDlg(new BTJCreateFrameException());
			} catch (IllegalAccessException e) {
				displayExceptionDlg(new BTJCreateFrameException());
			} catch (InvocationTargetException e) {
				displayExceptionDlg(new BTJCreateFrameException());
			} catch (NoSuchMethodException e) {
				displayExceptionDlg(new BTJCreateFrameException("txt_create_frame_not_installed"));
			} catch (Exception e) {
				displayExceptionDlg(new BTJCreateFrameException());
			} catch (Throwable e) {
				displayExceptionDlg(new BTJCreateFrameException());
			}
			setDefaultCursor();
		} else {
			// change timer
			JToggleButton btn = (JToggleButton) imgBtnMenuItemMap.getKey((JMenuItem) event.getSource());
			// Flips the state and forces the button selection to match, whether the click came
			// from the menu item or from the button itself; selected means checks are off.
			if (connected) {
				btn.setIcon(new ImageIcon(Tools.getImage("/images/plug_delete.png")));
				connected = false;
				btn.setSelected(true);
			} else {
				btn.setIcon(new ImageIcon(Tools.getImage("/images/plug.png")));
				connected = true;
				btn.setSelected(false);
			}
			changeTimer();
			if (connected) {
				// Turning checks back on runs one check at once instead of waiting 30 seconds.
				connCheckTimer_TimerEvent();
			}
		}

	}

	/**
	 * Forwards a toolbar click as an event whose source is the linked menu item.
	 */
	private class ImgBtnAction implements ActionListener {

		@Override
		public void actionPerformed( ActionEvent event ) {
			AbstractButton btn = (AbstractButton) event.getSource();
			try {
				JMenuItem menuItem = imgBtnMenuItemMap.get( btn );
				menuItem_Action(new ActionEvent(menuItem, ActionEvent.ACTION_PERFORMED, null));
			} catch (Exception e) {
				logger.warn(e, e);
			}
		}
	}

	/**
	 * Routes an event by source: built menu items to menuItem_Action, window-menu items to
	 * windowMenuItem_Action; anything else is ignored.
	 */
	private class Action implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();

			if (menuIMenuConMap.containsKey(object)) {
				menuItem_Action(event);
			} else if (childrenMenuItemMap.containsValue(object)) {
				windowMenuItem_Action(event);
			}
		}
	}

	/**
	 * EventListener method
	 * 
	 * @param event Event
	 */
	void windowMenuItem_Action(ActionEvent event) {

		// Finds the child whose window-menu item was clicked, restores it if iconified and brings
		// it to the front.
		Iterator<Object> iter = childrenMenuItemMap.keySet().iterator();
		Object tempObj;
		while (iter.hasNext()) {
			tempObj = iter.next();
			if (childrenMenuItemMap.get(tempObj) == event.getSource()) {
				if (((Frame) tempObj).getExtendedState() == Frame.ICONIFIED) {
					((Frame) tempObj).setExtendedState(Frame.NORMAL);
				}
				((Frame) tempObj).toFront();
			}
		}
	}

	/**
	 * Event handling
	 */
	private class SymAction implements java.awt.event.ActionListener {

		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			// Only ticks of connCheckTimer start a check.
			Object object = event.getSource();
			if (object == connCheckTimer) {
				connCheckTimer_TimerEvent();
			}
		}
	}

	/**
	 * EventListener method
	 */
	void connCheckTimer_TimerEvent() {
		logger.debug("Checking connection to database");

		// The timer is stopped while the background check runs so checks never overlap. done()
		// starts it again on the event thread while checking is switched on.
		connCheckTimer.stop();

		SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
			@Override
			protected Boolean doInBackground() throws Exception {
				// Any exception while getting a connection counts as no connection and is logged
				// as a warning.
				try {
					DBConnCacheBean dBConnCache = DBConnCacheBean.getInstance();
					dBConnCache.getConnection();
				} catch (Exception e) {
					logger.warn(e.getMessage());
					return false;
				}
				return true;
			}

			@Override
			protected void done() {
				boolean status = false;
				try {
					// If the background task failed, status stays false.
					status = get();
				} catch (Exception ex) {
					logger.error(ex);
				}
				// A successful check shows the active-connection dialog on each tick that
				// succeeds.
				if (status) {
					displayInfoDlg(getString("txt_dbconn_active"));
				}
				// Restart timer
				if (connected) {
					connCheckTimer.start();
				}
			}
		};
		worker.execute();

	}

	/**
	 * EventListener method
	 */
	void bTJMainFrame_MouseEnter(java.awt.event.MouseEvent event) {
		try {
			JMenuItem menuItem = imgBtnMenuItemMap.get((AbstractButton) event.getSource());

			MenuCon menuCon = menuIMenuConMap.get(menuItem);
			String tTitleStr = menuCon.currentTitleStr;

			// When the user is shown in titles, the status text is cut at the first "left + user
			// id + right" part; with "[" and "]" the title "Loan [u1]" becomes "Loan ".
			if (GlobalParams.SHOW_USER) {
				String tempStr = GlobalParams.PARAM_USER_LEFT + GlobalInfo.getUserId() + GlobalParams.PARAM_USER_RIGHT;
				int index = tTitleStr.indexOf(tempStr);
				if (index >= 0) {
					tTitleStr = tTitleStr.substring(0, index);
				}
			}
			displayMsg(this, tTitleStr);
			// Lets the matching mouse exit clear this message.
			deleteMsgbool = true;
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * EventListener method
	 */
	void bTJMainFrame_MouseExit() {
		// Skipped while a frame is opening, so its message stays visible.
		if (deleteMsgbool) {
			displayMsg(this, "");
		}
	}

	/** Closing the frame - exit the frame */
	@Override
	public void bTJFrame_WindowClosing() {
		// Closing the window takes the same path as the exit menu item.
		closeFrame();
	}
}
