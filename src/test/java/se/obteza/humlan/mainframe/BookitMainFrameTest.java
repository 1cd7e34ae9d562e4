package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DBDriver;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.sy.Licence;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import stubs.dbserver.DbStandIn;

/**
 * Logs in through the database stand-in as the login frame does, sees the licence refused, and
 * then builds the main window as the login frame would behind the licence check.
 */
class BookitMainFrameTest {

	private static final String MENU_DATA = "stubs/data/pkg_sy_menu.get_user_menu.txt";
	private static final String CHOSEN_FRAME = "se.obteza.humlan.mainframe.ChangeLangFrame.class";

	private static DbStandIn standIn;
	private static BTJLoginFrame loginFrame;
	private static BookitMainFrame mainFrame;

	@BeforeAll
	static void logInAndBuildMainFrame() throws Exception {
		standIn = new DbStandIn(0, "/bookit", new File("stubs/data"));
		standIn.start();

		// The program's settings, with the stand-in's port
		Method initProperties = BTJLoginFrame.class.getDeclaredMethod("initializeBookitProperties", String.class);
		initProperties.setAccessible(true);
		initProperties.invoke(null, "config/client/bookit.properties");
		ConnectionParams.setHttpDbConnUrl("http://127.0.0.1:" + standIn.getPort() + "/bookit");

		SwingUtilities.invokeAndWait(() -> {
			try {
				loginFrame = new BTJLoginFrame();
				loginFrame.uidTxtFld.setText("anna");
				loginFrame.pwdTxtFld.setText("anna2024");

				// The steps of BTJLoginFrame.okBtn_Action up to the licence
				DBDriver.load();
				Field dbField = BTJLoginFrame.class.getDeclaredField("db");
				dbField.setAccessible(true);
				dbField.set(loginFrame, new DBConn(loginFrame));
				DBConn db = loginFrame.getDb();
				GlobalInfo.setLoginFrame(loginFrame);
				GlobalInfo.reInitiate();

				SPObj spObj = new SPObj("pkg_sy_user.login");
				spObj.setIn("in_sy_user_id", loginFrame.uidTxtFld.getText());
				spObj.setIn("in_password", new String(loginFrame.pwdTxtFld.getPassword()));
				spObj.setOutint("out_ci_account_ge_org_id");
				spObj.setOutint("out_loan_ge_org_id");
				spObj.setOutint("out_ci_unit_id");
				spObj.setOutint("out_ge_org_group_id");
				spObj.setOutint("out_sequence_id");
				spObj.setOutTimestamp("out_sysdate");
				spObj.setOutint("out_choose_unit");
				spObj.setOutint("out_superuser");
				spObj.setOutint("out_access_other_units");
				db.exesp(spObj, false);

				int orgId = spObj.getint("out_ci_account_ge_org_id");
				GlobalInfo.setBranchId(spObj.getint("out_loan_ge_org_id"));
				GlobalInfo.setUnitId(spObj.getint("out_ci_unit_id"));
				GlobalInfo.setOrgGrpId(spObj.getInt("out_ge_org_group_id"));
				GlobalInfo.setSequenceId(spObj.getint("out_sequence_id"));
				GlobalInfo.setLoginDate(spObj.getTimestamp("out_sysdate"));
				GlobalInfo.setUserId(loginFrame.uidTxtFld.getText());
				GlobalInfo.setUserPwd(new String(loginFrame.pwdTxtFld.getPassword()));
				GlobalInfo.setAcctOrgId(orgId);
				assertEquals(0, spObj.getint("out_superuser"));

				// The licence check stays in force: the stand-in refuses the licence.
				SQLException refused = assertThrows(SQLException.class,
						() -> new Licence(db).add(orgId, loginFrame.uidTxtFld.getText()));
				assertEquals(50716, refused.getErrorCode());

				// Behind the check, as the login frame would go on
				mainFrame = new BookitMainFrame(db, false);
				dbField.set(loginFrame, null);
				mainFrame.setVisible(true);
				loginFrame.setVisible(false);
				loginFrame.dispose();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@AfterAll
	static void closeAll() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			if (mainFrame != null) {
				if (mainFrame.alertTimer != null) {
					mainFrame.alertTimer.stop();
				}
				mainFrame.dispose();
			}
		});
		standIn.stop();
	}

	@Test
	void menusHoldTheFramesOfTheMenuData() throws Exception {
		List<String[]> rows = readMenuData();
		Set<String> shown = new HashSet<String>();
		AtomicReference<JMenu> windowMenu = new AtomicReference<JMenu>();
		SwingUtilities.invokeAndWait(() -> {
			JMenuBar menuBar = mainFrame.getJMenuBar();
			for (int i = 0; i < menuBar.getMenuCount(); i++) {
				collectActions(menuBar.getMenu(i), shown);
				if ("Window".equals(menuBar.getMenu(i).getText())) {
					windowMenu.set(menuBar.getMenu(i));
				}
			}
		});

		int frames = 0;
		for (String[] row : rows) {
			String action = row[1];
			if (action.endsWith(".class")) {
				frames++;
				assertTrue(mainFrame.isFrameAllowed(action), action);
				// Invisible entries may be opened by other frames but stand in no menu
				assertEquals(!"-1".equals(row[0]), shown.contains(action), action);
			}
		}
		assertTrue(frames > 100);
		assertNotNull(windowMenu.get());
		assertFalse(mainFrame.isFrameAllowed("se.obteza.humlan.mainframe.BookitMainFrame.class"));
	}

	@Test
	void choosingAMenuEntryOpensItsFrame() throws Exception {
		AtomicReference<JMenuItem> item = new AtomicReference<JMenuItem>();
		SwingUtilities.invokeAndWait(() -> {
			for (JMenuItem menuItem : mainFrame.menuIMenuConMap.keySet()) {
				if (CHOSEN_FRAME.equals(mainFrame.menuIMenuConMap.get(menuItem).actionStr)) {
					item.set(menuItem);
				}
			}
		});
		assertNotNull(item.get());
		SwingUtilities.invokeLater(() -> item.get().doClick());

		BookitJFrame frame = null;
		for (int i = 0; i < 300 && frame == null; i++) {
			Thread.sleep(100);
			frame = openFrame(CHOSEN_FRAME);
		}
		assertNotNull(frame, "no frame opened");
		BookitJFrame opened = frame;
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(opened.isVisible());
			assertSame(mainFrame, opened.getParentFrame());
			assertTrue(opened.getTitle().contains("Change Lang"), opened.getTitle());
			// The Window menu lists the open frame until it is closed
			assertTrue(mainFrame.childrenMenuItemMap.containsKey(opened));
			opened.close();
			assertFalse(mainFrame.childrenMenuIdOrdTab.containsKey(opened));
			assertFalse(mainFrame.childrenMenuItemMap.containsKey(opened));
		});
	}

	@Test
	void createFrameRefusesAFrameNotInTheMenus() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			assertThrows(BTJCreateFrameException.class,
					() -> mainFrame.createFrame(mainFrame, "se.obteza.humlan.mainframe.BookitMainFrame.class"));
		});
	}

	private static BookitJFrame openFrame(String action) throws Exception {
		AtomicReference<BookitJFrame> found = new AtomicReference<BookitJFrame>();
		SwingUtilities.invokeAndWait(() -> {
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
		int shortcutCol = -1;
		int actionCol = -1;
		for (String line : Files.readAllLines(new File(MENU_DATA).toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.startsWith("[") || line.trim().length() == 0) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			if (actionCol < 0) {
				for (int i = 0; i < cells.length; i++) {
					if (cells[i].startsWith("shortcut:")) {
						shortcutCol = i;
					} else if (cells[i].startsWith("action:")) {
						actionCol = i;
					}
				}
			} else {
				rows.add(new String[] { cells[shortcutCol], cells[actionCol] });
			}
		}
		return rows;
	}
}
