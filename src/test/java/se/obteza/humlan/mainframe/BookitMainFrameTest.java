package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestFactory;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.rfid.driver.RfidReader;
import se.obteza.humlan.database.BTJMenu;
import se.obteza.humlan.database.MenuCon;
import se.obteza.humlan.database.sy.SyListCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.util.OrderedTable;
import stubs.dbserver.DbStandIn;

/**
 * Logs in through the database stand-in as the login frame does, sees the licence refused, and
 * then builds the main window as the login frame would behind the licence check.
 */
class BookitMainFrameTest {

	/**
	 * Tab-separated file read as UTF-8 relative to the working directory; its first data row names
	 * the columns with "shortcut:" and "action:" prefixes.
	 */
	private static final String MENU_DATA = "stubs/data/pkg_sy_menu.get_user_menu.txt";
	/**
	 * The action is stored as the class's full name plus ".class", which is how openFrame matches
	 * a frame's class.
	 */
	private static final String CHOSEN_FRAME = "se.obteza.humlan.mainframe.ChangeLangFrame.class";

	private static DbStandIn standIn;
	/**
	 * Static, so the login and the window build happen once; any frame left open here stays in the
	 * main frame's children for the next test.
	 */
	private static BookitMainFrame mainFrame;

	@BeforeAll
	static void logInAndBuildMainFrame() throws Exception {
		standIn = StandInLogin.startStandIn();
		mainFrame = StandInLogin.openMainWindow("anna", "anna2024");
	}

	@AfterAll
	static void closeAll() throws Exception {
		StandInLogin.closeAll(standIn);
	}

	@Test
	void menusHoldTheFramesOfTheMenuData() throws Exception {
		// Each row is {shortcut, action} from readMenuData.
		List<String[]> rows = readMenuData();
		Set<String> shown = new HashSet<String>();
		AtomicReference<JMenu> windowMenu = new AtomicReference<JMenu>();
		SwingUtilities.invokeAndWait(() -> {
			JMenuBar menuBar = mainFrame.getJMenuBar();
			for (int i = 0; i < menuBar.getMenuCount(); i++) {
				// Walks nested submenus too; only items that have a row in menuIMenuConMap add
				// their action.
				collectActions(menuBar.getMenu(i), shown);
				if ("Window".equals(menuBar.getMenu(i).getText())) {
					windowMenu.set(menuBar.getMenu(i));
				}
			}
		});

		int frames = 0;
		for (String[] row : rows) {
			String action = row[1];
			// Only ".class" actions are frames; other actions such as "lockFrame" are not counted.
			if (action.endsWith(".class")) {
				frames++;
				assertTrue(mainFrame.isFrameAllowed(action), action);
				// Invisible entries may be opened by other frames but stand in no menu
				assertEquals(!"-1".equals(row[0]), shown.contains(action), action);
			}
		}
		// If the header row were never found, rows would be empty and the loop would pass with
		// nothing checked; the count catches that.
		assertTrue(frames > 100);
		assertNotNull(windowMenu.get());
		// The main window's own class is not in the menu data, so it is not allowed as a child.
		assertFalse(mainFrame.isFrameAllowed("se.obteza.humlan.mainframe.BookitMainFrame.class"));
	}

	@Test
	void choosingAMenuEntryOpensItsFrame() throws Exception {
		AtomicReference<JMenuItem> item = new AtomicReference<JMenuItem>();
		SwingUtilities.invokeAndWait(() -> {
			// If several items share the action, the last one found is used.
			for (JMenuItem menuItem : mainFrame.menuIMenuConMap.keySet()) {
				if (CHOSEN_FRAME.equals(mainFrame.menuIMenuConMap.get(menuItem).actionStr)) {
					item.set(menuItem);
				}
			}
		});
		assertNotNull(item.get());
		// invokeLater lets the test thread go on polling instead of waiting for the click's work
		// to finish.
		SwingUtilities.invokeLater(() -> item.get().doClick());

		BookitJFrame frame = null;
		// Polls up to 300 × 100 ms, about 30 s.
		for (int i = 0; i < 300 && frame == null; i++) {
			Thread.sleep(100);
			frame = openFrame(CHOSEN_FRAME);
		}
		assertNotNull(frame, "no frame opened");
		// Effectively final copy for the lambda.
		BookitJFrame opened = frame;
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(opened.isVisible());
			assertSame(mainFrame, opened.getParentFrame());
			assertTrue(opened.getTitle().contains("Change Lang"), opened.getTitle());
			// The Window menu lists the open frame until it is closed
			assertTrue(mainFrame.childrenMenuItemMap.containsKey(opened));
			opened.close();
			// childrenMenuIdOrdTab is the table openFrame scans, so a closed frame must leave it.
			assertFalse(mainFrame.childrenMenuIdOrdTab.containsKey(opened));
			assertFalse(mainFrame.childrenMenuItemMap.containsKey(opened));
		});
	}

	/**
	 * The menu frame shows the whole menu as a tree: here a menu with an empty folder in a folder
	 * and an item after it, and a last menu with one item, in the order of getAllMenus.
	 */
	@Test
	void menuFrameShowsEveryMenuOfTheList() throws Exception {
		// Parent 0 marks a top-level menu; Empty (3) sits under Lists (2), which sits under
		// Circulation (1).
		Vector<MenuCon> rows = new Vector<MenuCon>();
		rows.add(menuRow(1, 0, null, "Circulation"));
		rows.add(menuRow(2, 1, null, "Lists"));
		rows.add(menuRow(3, 2, null, "Empty"));
		rows.add(menuRow(4, 1, "a.class", "Loan"));
		rows.add(menuRow(5, 0, null, "Help"));
		rows.add(menuRow(6, 5, "b.class", "About"));
		MenuFrame frame = StandInLogin.openFromMenu(mainFrame, "se.obteza.humlan.mainframe.MenuFrame.class",
				MenuFrame.class);
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					// Swaps the private menu source for one that returns the rows above, then runs
					// fillTree so the tree is built from them alone.
					Field menuField = MenuFrame.class.getDeclaredField("btjmenu");
					menuField.setAccessible(true);
					menuField.set(frame, new BTJMenu(null) {
						@Override
						public Vector<MenuCon> getAllMenus() {
							return rows;
						}
					});
					Method fillTree = MenuFrame.class.getDeclaredMethod("fillTree");
					fillTree.setAccessible(true);
					fillTree.invoke(frame);
				} catch (Exception e) {
					// Runnable cannot throw checked exceptions; invokeAndWait hands this one back
					// as an InvocationTargetException, failing the test.
					throw new RuntimeException(e);
				}
			});
			JTree tree = StandInLogin.component(MenuFrame.class, frame, "menuTree");
			// A leaf prints as "Empty []", and a node as its text, a space, then its children's
			// list.
			assertEquals("[Circulation [Lists [Empty []], Loan []], Help [About []]]",
					treeText((DefaultMutableTreeNode) tree.getModel().getRoot()));
		} finally {
			// Closed in finally so a failed assertion leaves no child frame for later tests.
			SwingUtilities.invokeAndWait(() -> frame.close());
		}
	}

	/**
	 * A borrower category chosen for a circulation list is not sent with another list of the same
	 * type chosen afterwards.
	 */
	@Test
	void printListDropsTheBorrowerChoicesForANonCirculationList() throws Exception {
		PrintListFrame frame = StandInLogin.openFromMenu(mainFrame, "se.obteza.humlan.mainframe.PrintListFrame.class",
				PrintListFrame.class);
		try {
			JComboBox<String> listChoice = StandInLogin.component(PrintListFrame.class, frame, "listChoice");
			JComboBox<String> borrCatChoice = StandInLogin.component(PrintListFrame.class, frame, "borrCatChoice");
			SwingUtilities.invokeAndWait(() -> {
				// Keys give the order of the lists; the ids are set by listRow.
				OrderedTable<Integer, SyListCon> lists = new OrderedTable<Integer, SyListCon>();
				lists.put(1, listRow(2, "Loans"));
				lists.put(2, listRow(1, "Titles"));
				frame.setLists(lists);
				listChoice.setSelectedIndex(1);
			});
			// Each step runs in its own invokeAndWait, so work the combo listeners queued with
			// invokeLater has run before the next check.
			SwingUtilities.invokeAndWait(() -> {
				assertTrue(borrCatChoice.isEnabled());
				assertTrue(borrCatChoice.getItemCount() > 1);
				borrCatChoice.setSelectedIndex(1);
				listChoice.setSelectedIndex(2);
			});
			SwingUtilities.invokeAndWait(() -> {
				// Choosing the other list resets the borrower category to its first entry and
				// disables it.
				assertEquals(0, borrCatChoice.getSelectedIndex());
				assertFalse(borrCatChoice.isEnabled());
			});
		} finally {
			SwingUtilities.invokeAndWait(() -> frame.close());
		}
	}

	private static SyListCon listRow(int id, String name) {
		SyListCon row = new SyListCon();
		row.setListID(id);
		row.setListName(name);
		return row;
	}

	private static MenuCon menuRow(int id, int parent, String action, String text) {
		MenuCon row = new MenuCon();
		row.menuIdint = id;
		row.subMenuToint = parent;
		row.actionStr = action;
		row.txtStr = text;
		return row;
	}

	/**
	 * Recursive; e.g. the Lists node yields "[Empty []]", and its parent writes it as "Lists
	 * [Empty []]".
	 */
	private static String treeText(DefaultMutableTreeNode node) {
		List<String> children = new ArrayList<String>();
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			children.add(((MenuCon) child.getUserObject()).txtStr + " " + treeText(child));
		}
		return children.toString();
	}

	@Test
	void createFrameRefusesAFrameNotInTheMenus() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Runs on the event thread, as the menu code does; the main window's class is not in
			// the menu data.
			assertThrows(BTJCreateFrameException.class,
					() -> mainFrame.createFrame(mainFrame, "se.obteza.humlan.mainframe.BookitMainFrame.class"));
		});
	}

	@Test
	void lockingAsksForThePasswordUntilTheRightOneIsGiven() throws Exception {
		AtomicReference<JMenuItem> lock = new AtomicReference<JMenuItem>();
		SwingUtilities.invokeAndWait(() -> {
			for (Map.Entry<JMenuItem, MenuCon> entry : mainFrame.menuIMenuConMap.entrySet()) {
				// The lock entry has a plain action name, not a class.
				if ("lockFrame".equals(entry.getValue().actionStr)) {
					lock.set(entry.getKey());
				}
			}
		});
		// The lock dialog is modal, so the click does not return while it shows; invokeAndWait
		// here would wait for a dialog only this thread can answer.
		SwingUtilities.invokeLater(() -> lock.get().doClick());

		LockJDlg first = waitForLockDialog(null);
		answerLock(first, "wrong");
		// Still locked: the password is asked for again
		LockJDlg second = waitForLockDialog(first);
		answerLock(second, "anna2024");
		// Each check sleeps 100 ms, and the loop adds another 100 ms, so this waits up to about 10
		// s for the last dialog to go.
		for (int i = 0; i < 50 && waitForLockDialog(null, 1) != null; i++) {
			Thread.sleep(100);
		}
		assertNull(waitForLockDialog(null, 1));
	}

	/**
	 * @return the lock dialog showing that is not the given one, waiting up to tries * 100 ms
	 */
	private static LockJDlg waitForLockDialog(LockJDlg not, int tries) throws Exception {
		AtomicReference<LockJDlg> found = new AtomicReference<LockJDlg>();
		// The sleep comes before each check, so even tries = 1 waits 100 ms.
		for (int i = 0; i < tries && found.get() == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows()) {
					// The answered dialog may still be showing while it closes, so it is excluded
					// by identity.
					if (window instanceof LockJDlg && window != not && window.isShowing()) {
						found.set((LockJDlg) window);
					}
				}
			});
		}
		return found.get();
	}

	private static LockJDlg waitForLockDialog(LockJDlg not) throws Exception {
		// 100 tries, about 10 s.
		LockJDlg dialog = waitForLockDialog(not, 100);
		assertNotNull(dialog, "no lock dialog");
		return dialog;
	}

	/**
	 * Types the password into the lock dialog and presses OK.
	 */
	private static void answerLock(LockJDlg dialog, String password) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			List<Component> components = new ArrayList<Component>();
			collectComponents(dialog.getContentPane(), components);
			// Password fields are filled before any button is clicked, so the click sees the typed
			// text.
			for (Component component : components) {
				if (component instanceof JPasswordField) {
					((JPasswordField) component).setText(password);
				}
			}
			for (Component component : components) {
				if (component instanceof JButton) {
					((JButton) component).doClick();
				}
			}
		});
	}

	/**
	 * Depth-first; a container comes before its contents.
	 */
	private static void collectComponents(Container container, List<Component> components) {
		for (Component component : container.getComponents()) {
			components.add(component);
			if (component instanceof Container) {
				collectComponents((Container) component, components);
			}
		}
	}

	/**
	 * Each frame of the menus is a job: it opens from its menu item with nothing logged as an
	 * error and no message shown. The RFID reader, a device that is absent here, only logs that it
	 * can't connect; the about frame shows that the licence count is refused.
	 */
	@TestFactory
	Stream<DynamicTest> everyFrameOfTheMenusOpens() throws Exception {
		// The TreeMap orders the dynamic tests by action name and keeps one item for each action.
		Map<String, JMenuItem> items = new TreeMap<String, JMenuItem>();
		SwingUtilities.invokeAndWait(() -> {
			for (Map.Entry<JMenuItem, MenuCon> entry : mainFrame.menuIMenuConMap.entrySet()) {
				String action = entry.getValue().actionStr;
				if (action != null && action.endsWith(".class")) {
					items.put(action, entry.getKey());
				}
			}
		});
		List<String> errors = Collections.synchronizedList(new ArrayList<String>());
		// Catches ERROR and above from any logger except RfidReader's, whose failure to connect is
		// expected here.
		org.apache.log4j.Logger.getRootLogger().addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				if (event.getLevel().isGreaterOrEqual(Level.ERROR)
						&& !event.getLoggerName().equals(RfidReader.class.getName())) {
					errors.add(event.getRenderedMessage());
				}
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		List<Object> messages = Collections.synchronizedList(new ArrayList<Object>());
		// Closes the messages shown while a frame opens, as a user would, and keeps their texts
		Timer dialogCloser = new Timer(100, event -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					JOptionPane pane = StandInLogin.findPane(((JDialog) window).getContentPane());
					messages.add(pane == null ? window.getClass().getName() : pane.getMessage());
					window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
				}
			}
		});

		// The error and message lists and the timer are shared, so each test clears them first and
		// stops the timer in finally.
		return items.keySet().stream().map(action -> DynamicTest.dynamicTest(action, () -> {
			errors.clear();
			messages.clear();
			dialogCloser.start();
			BookitJFrame frame = null;
			try {
				SwingUtilities.invokeLater(() -> items.get(action).doClick());
				for (int i = 0; i < 300 && frame == null; i++) {
					Thread.sleep(100);
					frame = openFrame(action);
				}
				assertNotNull(frame, action + " did not open; errors " + errors + ", messages " + messages);
				// Waits for late startup work, then an empty invokeAndWait lets the events queued
				// so far run before errors and messages are checked.
				Thread.sleep(300);
				SwingUtilities.invokeAndWait(() -> {
				});
				assertEquals("[]", errors.toString(), action);
				if (action.equals("se.obteza.humlan.mainframe.AboutFrame.class")) {
					assertEquals("[No licence available]", messages.toString());
				} else {
					assertEquals("[]", messages.toString(), action);
				}
			} finally {
				// Effectively final copy for the lambda.
				BookitJFrame opened = frame;
				if (opened != null) {
					SwingUtilities.invokeAndWait(() -> opened.close());
				}
				dialogCloser.stop();
			}
		}));
	}

	private static BookitJFrame openFrame(String action) throws Exception {
		AtomicReference<BookitJFrame> found = new AtomicReference<BookitJFrame>();
		SwingUtilities.invokeAndWait(() -> {
			// The last visible frame whose class matches the action is returned.
			for (int i = 0; i < mainFrame.childrenMenuIdOrdTab.size(); i++) {
				Frame frame = mainFrame.childrenMenuIdOrdTab.getKeyAt(i);
				if (action.equals(frame.getClass().getName() + ".class") && frame.isVisible()) {
					found.set((BookitJFrame) frame);
				}
			}
		});
		return found.get();
	}

	private static void collectActions(JMenu menu, Set<String> actions) {
		for (Component component : menu.getMenuComponents()) {
			if (component instanceof JMenu) {
				collectActions((JMenu) component, actions);
			} else if (component instanceof JMenuItem && mainFrame.menuIMenuConMap.containsKey(component)) {
				actions.add(mainFrame.menuIMenuConMap.get(component).actionStr);
			}
		}
	}

	/**
	 * @return shortcut and action of each row of the menu data
	 */
	private static List<String[]> readMenuData() throws Exception {
		List<String[]> rows = new ArrayList<String[]>();
		// Stays -1 until the header row is seen.
		int shortcutCol = -1;
		int actionCol = -1;
		for (String line : Files.readAllLines(new File(MENU_DATA).toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.startsWith("[") || line.trim().length() == 0) {
				continue;
			}
			// Limit -1 keeps trailing empty cells, so the column indexes stay valid.
			String[] cells = line.split("\t", -1);
			// The first data row is only the header: it sets the columns and is not added.
			if (actionCol < 0) {
				for (int i = 0; i < cells.length; i++) {
					if (cells[i].startsWith("shortcut:")) {
						shortcutCol = i;
					} else if (cells[i].startsWith("action:")) {
						actionCol = i;
					}
				}
			} else {
				// With a header "id\tshortcut:…\taction:…", shortcutCol is 1 and actionCol is 2.
				rows.add(new String[] { cells[shortcutCol], cells[actionCol] });
			}
		}
		return rows;
	}
}
