package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DBDriver;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.sy.Licence;
import stubs.dbserver.DbStandIn;

/**
 * What the tests of the login, the main window and the unit chooser share: the database stand-in
 * with the program's settings, the login steps up to the licence, and waiting for windows.
 */
class StandInLogin {

	/**
	 * Starts the stand-in on a free port and reads the program's settings, pointed at it.
	 */
	static DbStandIn startStandIn() throws Exception {
		DbStandIn standIn = new DbStandIn(0, "/bookit", new File("stubs/data"));
		standIn.start();
		readSettings();
		ConnectionParams.setHttpDbConnUrl("http://127.0.0.1:" + standIn.getPort() + "/bookit");
		return standIn;
	}

	/**
	 * Reads config/client/bookit.properties as the login frame does at start.
	 */
	static void readSettings() throws Exception {
		Method initProperties = BTJLoginFrame.class.getDeclaredMethod("initializeBookitProperties", String.class);
		initProperties.setAccessible(true);
		initProperties.invoke(null, "config/client/bookit.properties");
	}

	/**
	 * The steps of BTJLoginFrame.okBtn_Action up to the licence, on the event thread: connects,
	 * logs the user in, fills the session, and sees the licence refused, as the licence check stays
	 * in force. The login frame keeps the connection until it is handed over.
	 * 
	 * @return the answer of pkg_sy_user.login
	 */
	static SPObj logInUpToTheLicence(BTJLoginFrame loginFrame, String user, String password) throws Exception {
		loginFrame.uidTxtFld.setText(user);
		loginFrame.pwdTxtFld.setText(password);
		// No main window yet: GlobalInfo.getDb() is the login frame's connection
		GlobalInfo.setMainFrame(null);
		DBDriver.load();
		dbField().set(loginFrame, new DBConn(loginFrame));
		DBConn db = loginFrame.getDb();
		GlobalInfo.setLoginFrame(loginFrame);
		GlobalInfo.reInitiate();

		SPObj spObj = new SPObj("pkg_sy_user.login");
		spObj.setIn("in_sy_user_id", user);
		spObj.setIn("in_password", password);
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
		GlobalInfo.setUserId(user);
		GlobalInfo.setUserPwd(password);
		GlobalInfo.setAcctOrgId(orgId);
		assertEquals(0, spObj.getint("out_superuser"));

		SQLException refused = assertThrows(SQLException.class, () -> new Licence(db).add(orgId, user));
		assertEquals(50716, refused.getErrorCode());
		return spObj;
	}

	/**
	 * Ownership of the connection passes from the login frame to the next frame, which closes the
	 * login frame.
	 */
	static void handOver(BTJLoginFrame loginFrame) throws Exception {
		dbField().set(loginFrame, null);
		loginFrame.setVisible(false);
		loginFrame.dispose();
	}

	/**
	 * Logs the user in up to the licence and, behind the check, builds and shows the main window
	 * as the login frame would go on.
	 */
	static BookitMainFrame openMainWindow(String user, String password) throws Exception {
		AtomicReference<BookitMainFrame> mainFrame = new AtomicReference<BookitMainFrame>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				BTJLoginFrame loginFrame = new BTJLoginFrame();
				logInUpToTheLicence(loginFrame, user, password);
				mainFrame.set(new BookitMainFrame(loginFrame.getDb(), false));
				handOver(loginFrame);
				mainFrame.get().setVisible(true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return mainFrame.get();
	}

	/**
	 * Closes every window, stops the stand-in and forgets the main window, so that the next test
	 * class does not reach its connection to the stopped stand-in.
	 */
	static void closeAll(DbStandIn standIn) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof BookitMainFrame && ((BookitMainFrame) window).alertTimer != null) {
					((BookitMainFrame) window).alertTimer.stop();
				}
				window.dispose();
			}
		});
		GlobalInfo.setMainFrame(null);
		standIn.stop();
	}

	/**
	 * Clicks the main window's menu item of the action, as a user chooses it.
	 */
	static void clickMenu(BookitMainFrame mainFrame, String action) throws Exception {
		AtomicReference<JMenuItem> item = new AtomicReference<JMenuItem>();
		SwingUtilities.invokeAndWait(() -> {
			for (JMenuItem menuItem : mainFrame.menuIMenuConMap.keySet()) {
				if (action.equals(mainFrame.menuIMenuConMap.get(menuItem).actionStr)) {
					item.set(menuItem);
				}
			}
		});
		SwingUtilities.invokeLater(() -> item.get().doClick());
	}

	/**
	 * Chooses the main window's menu item of the action and waits for its frame.
	 * 
	 * @return the frame, which shows within 30 seconds
	 */
	static <T extends Window> T openFromMenu(BookitMainFrame mainFrame, String action, Class<T> frameClass)
			throws Exception {
		clickMenu(mainFrame, action);
		T frame = waitForWindow(frameClass);
		assertNotNull(frame, action + " did not open");
		return frame;
	}

	/**
	 * @return the field of the name, declared by the class owner, of the object
	 */
	@SuppressWarnings("unchecked")
	static <T> T component(Class<?> owner, Object object, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(object);
	}

	private static Field dbField() throws Exception {
		Field dbField = BTJLoginFrame.class.getDeclaredField("db");
		dbField.setAccessible(true);
		return dbField;
	}

	/**
	 * @return the first window of the class that shows within 30 seconds, or null
	 */
	static <T extends Window> T waitForWindow(Class<T> windowClass) throws Exception {
		AtomicReference<T> found = new AtomicReference<T>();
		for (int i = 0; i < 300 && found.get() == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows()) {
					if (windowClass.isInstance(window) && window.isShowing()) {
						found.set(windowClass.cast(window));
					}
				}
			});
		}
		return found.get();
	}

	static JOptionPane findPane(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof JOptionPane) {
				return (JOptionPane) component;
			} else if (component instanceof Container) {
				JOptionPane pane = findPane((Container) component);
				if (pane != null) {
					return pane;
				}
			}
		}
		return null;
	}

	/**
	 * A connection of the frame whose commit fails with an error the frame reports and survives.
	 */
	static DBConn commitFails(Object frame) throws Exception {
		return new DBConn(frame) {
			public void commit() throws SQLException {
				throw new SQLException("Commit failed", "", 50001);
			}
		};
	}

	/**
	 * Notes each component of the frame that is to be repainted or laid out off the event thread,
	 * until the repaint manager given back is set again.
	 */
	static RepaintManager noteOffThread(Window frame, List<String> offThread) {
		RepaintManager repaintManager = RepaintManager.currentManager(frame);
		RepaintManager.setCurrentManager(new RepaintManager() {
			public void addInvalidComponent(JComponent component) {
				note(component);
				super.addInvalidComponent(component);
			}

			public void addDirtyRegion(JComponent component, int x, int y, int w, int h) {
				note(component);
				super.addDirtyRegion(component, x, y, w, h);
			}

			private void note(JComponent component) {
				if (!SwingUtilities.isEventDispatchThread() && SwingUtilities.getWindowAncestor(component) == frame) {
					offThread.add(component.getClass().getSimpleName());
				}
			}
		});
		return repaintManager;
	}

	interface Job {
		void run() throws Exception;
	}

	/**
	 * @return what the job printed on stdout: the stand-in's log of the calls it answered
	 */
	static String callsOf(Job job) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream calls = new ByteArrayOutputStream();
		System.setOut(new PrintStream(calls, true));
		try {
			job.run();
		} finally {
			System.setOut(out);
			out.print(calls);
		}
		return calls.toString();
	}
}
