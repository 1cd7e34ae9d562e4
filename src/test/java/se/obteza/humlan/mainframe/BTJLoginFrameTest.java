package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.dbserver.DbStandIn;

/**
 * The login paths of BTJLoginFrame, through its own code, against the database stand-in
 * (stubs/data/users.txt). Needs a display (xvfb-run).
 */
class BTJLoginFrameTest {
	/**
	 * Shared by every test of the class: started once before the first and stopped after the last.
	 */
	private static DbStandIn standIn;

	private BTJLoginFrame loginFrame;

	@BeforeAll
	static void startStandIn() throws Exception {
		standIn = StandInLogin.startStandIn();
	}

	@AfterAll
	static void stopStandIn() {
		standIn.stop();
	}

	@AfterEach
	void closeWindows() throws Exception {
		// Disposes every window, including dialogs and login frames left by a failed test, so the
		// next test's waitForDialog sees only its own dialogs.
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	@Test
	void unknownUserGetsTheMessageAndMustTypeAgain() throws Exception {
		logIn("nobody", "anna2024");

		JOptionPane message = waitForDialog();
		assertEquals("Unknown user: nobody", message.getMessage());
		answer(message, 0);

		// The password is cleared, and the login window stays for the next try.
		waitUntil(() -> loginFrame.pwdTxtFld.getPassword().length == 0);
		SwingUtilities.invokeAndWait(() -> assertTrue(loginFrame.isVisible()));
	}

	@Test
	void wrongPasswordGetsTheMessageAndKeepsTheLoginWindow() throws Exception {
		logIn("anna", "wrong");

		JOptionPane message = waitForDialog();
		assertEquals("Wrong password", message.getMessage());
		answer(message, 0);

		// Back to the prompt, the password kept for correcting.
		waitUntil(() -> loginFrame.statusLbl.getText().equals(loginFrame.getString("txt_enter_username_password")));
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("wrong", new String(loginFrame.pwdTxtFld.getPassword()));
			assertTrue(loginFrame.isVisible());
		});
	}

	@Test
	void goodPasswordIsRefusedALicenceAndOffersToStartOffline() throws Exception {
		logIn("anna", "anna2024");

		JOptionPane licence = waitForDialog();
		assertEquals("No licence available", licence.getMessage());
		answer(licence, 0);

		JOptionPane question = waitForDialog();
		assertEquals(loginFrame.getString("txt_start_offline"), question.getMessage());
		answer(question, 0);

		BookitOfflineMainFrame offlineFrame = StandInLogin.waitForWindow(BookitOfflineMainFrame.class);
		assertNotNull(offlineFrame);
		SwingUtilities.invokeAndWait(() -> assertFalse(loginFrame.isVisible()));
	}

	@Test
	void startOfflineOpensTheOfflineMainWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			loginFrame = new BTJLoginFrame();
			loginFrame.uidTxtFld.setText("anna");
			loginFrame.pwdTxtFld.setText("anna2024");
			loginFrame.offlineChkBx.setSelected(true);
		});
		// invokeLater rather than invokeAndWait: the click runs the login, whose modal dialogs
		// block the event thread until answered, so waiting here would hang the test thread.
		SwingUtilities.invokeLater(() -> loginFrame.okBtn.doClick());

		assertNotNull(StandInLogin.waitForWindow(BookitOfflineMainFrame.class));
		SwingUtilities.invokeAndWait(() -> assertFalse(loginFrame.isVisible()));
	}

	/**
	 * F2 logs in as OK does, Esc cancels as Cancel does (Cancel's own action, which ends the
	 * program, is swapped for a recorder here).
	 */
	@Test
	void f2LogsInAndEscCancels() throws Exception {
		AtomicBoolean cancelled = new AtomicBoolean();
		SwingUtilities.invokeAndWait(() -> {
			loginFrame = new BTJLoginFrame();
			loginFrame.uidTxtFld.setText("anna");
			loginFrame.pwdTxtFld.setText("wrong");
			for (ActionListener listener : loginFrame.cancelBtn.getActionListeners()) {
				loginFrame.cancelBtn.removeActionListener(listener);
			}
			loginFrame.cancelBtn.addActionListener(event -> cancelled.set(true));
		});
		// Queued like a click, since F2 starts the login, which shows a modal dialog.
		SwingUtilities.invokeLater(() -> pressKey(KeyEvent.VK_F2));

		JOptionPane message = waitForDialog();
		assertEquals("Wrong password", message.getMessage());
		answer(message, 0);

		// invokeAndWait is enough here because the recorder returns at once, so the flag is set
		// when this call returns.
		SwingUtilities.invokeAndWait(() -> pressKey(KeyEvent.VK_ESCAPE));
		assertTrue(cancelled.get());
	}

	private void pressKey(int keyCode) {
		// A bare KEY_PRESSED with no modifiers, sent straight to the password field, so no real
		// keyboard focus is needed.
		loginFrame.pwdTxtFld.dispatchEvent(new KeyEvent(loginFrame.pwdTxtFld, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * Opens the login window, types user and password and clicks OK; the login runs on the event
	 * thread, where its dialogs block.
	 */
	private void logIn(String user, String password) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			loginFrame = new BTJLoginFrame();
			loginFrame.uidTxtFld.setText(user);
			loginFrame.pwdTxtFld.setText(password);
		});
		SwingUtilities.invokeLater(() -> loginFrame.okBtn.doClick());
	}

	/**
	 * @return the option pane of the next modal dialog shown
	 */
	private static JOptionPane waitForDialog() throws Exception {
		AtomicReference<JOptionPane> found = new AtomicReference<JOptionPane>();
		// Up to 300 tries of 100 ms, about 30 seconds, sleeping before each look.
		for (int i = 0; i < 300 && found.get() == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						JOptionPane pane = StandInLogin.findPane(((JDialog) window).getContentPane());
						// A pane still showing after a button was chosen holds that choice, so
						// only an unanswered pane counts. If several show, the last one found
						// wins.
						if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
							found.set(pane);
						}
					}
				}
			});
		}
		if (found.get() == null) {
			// fail throws, so the return below only hands back a found pane.
			fail("No dialog shown");
		}
		return found.get();
	}

	/**
	 * Clicks the button of the dialog at the given place (0 = OK or Yes).
	 */
	private static void answer(JOptionPane pane, int button) throws Exception {
		// Relies on the pane's options being JButtons. An index beyond them throws.
		SwingUtilities.invokeAndWait(() -> ((JButton) pane.getOptions()[button]).doClick());
	}

	/**
	 * Waits until the condition, checked on the event thread, holds.
	 */
	private static void waitUntil(BooleanSupplier condition) throws Exception {
		AtomicBoolean holds = new AtomicBoolean();
		// Up to 100 checks about 100 ms apart, about 10 seconds. The condition is read on the
		// event thread because it reads Swing components.
		for (int i = 0; i < 100 && !holds.get(); i++) {
			SwingUtilities.invokeAndWait(() -> holds.set(condition.getAsBoolean()));
			if (!holds.get()) {
				Thread.sleep(100);
			}
		}
		assertTrue(holds.get());
	}
}
