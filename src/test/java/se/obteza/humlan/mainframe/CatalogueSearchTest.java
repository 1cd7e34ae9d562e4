package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.catalogue.HitListDragList;
import stubs.dbserver.DbStandIn;

/**
 * The catalogue search of AdvSearchFrame, opened from the main window's menu behind the licence
 * check, against the database stand-in, whose every search finds records 1 and 2. Needs a display
 * (xvfb-run).
 */
class CatalogueSearchTest {

	/**
	 * Passed to openFromMenu together with the frame's class to open the search frame.
	 */
	private static final String SEARCH_FRAME = "se.obteza.humlan.catalogue.AdvSearchFrame.class";

	private static DbStandIn standIn;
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

	/**
	 * A blank query after a search with hits shows that there is no query to search, and the
	 * frame goes on working: the next search lists its hits again, with no exception on the event
	 * thread.
	 */
	@Test
	void blankQueryAfterASearchLeavesTheFrameWorking() throws Exception {
		List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions on the event thread reach the default handler, so they are collected here;
		// otherwise they would only be printed and the test would still pass.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		try {
			AdvSearchFrame frame = StandInLogin.openFromMenu(mainFrame, SEARCH_FRAME, AdvSearchFrame.class);
			JTextField queryTxtFld = StandInLogin.component(AdvSearchFrame.class, frame, "queryTxtFld");
			JButton searchBtn = StandInLogin.component(AdvSearchFrame.class, frame, "searchBtn");
			HitListDragList<?, ?> hitListTable = StandInLogin.component(AdvSearchFrame.class, frame, "hitListTable");

			search(queryTxtFld, searchBtn, "Strindberg");
			waitUntil(() -> hitListTable.getNumberOfRows() == 2);

			search(queryTxtFld, searchBtn, "   ");
			JOptionPane message = waitForMessage();
			assertEquals(frame.getString("txt_old_query_not_found"), message.getMessage());
			// The message's first option is its button; clicking it closes the dialog, after which
			// the search button comes back on.
			SwingUtilities.invokeAndWait(() -> ((JButton) message.getOptions()[0]).doClick());
			waitUntil(() -> searchBtn.isEnabled());

			search(queryTxtFld, searchBtn, "Strindberg");
			waitUntil(() -> hitListTable.getNumberOfRows() == 2);
			// Repaints after the second search, so an exception thrown while painting the refilled
			// hit list is also caught.
			SwingUtilities.invokeAndWait(() -> frame.repaint());
			// This empty task runs after the paint work queued by the repaint, so any paint
			// exception is collected before the check.
			SwingUtilities.invokeAndWait(() -> {
			});
			assertEquals("[]", uncaught.toString());
		} finally {
			// Restored even on failure, so later tests in the same JVM report uncaught exceptions
			// as before.
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	/**
	 * Types the query, key by key, and clicks Search; the search runs in the background.
	 */
	private static void search(JTextField queryTxtFld, JButton searchBtn, String query) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			queryTxtFld.setText("");
			for (char c : query.toCharArray()) {
				// Each character goes in as a typed key, so the frame's key listeners see the
				// query as if a user typed it.
				queryTxtFld.dispatchEvent(new KeyEvent(queryTxtFld, KeyEvent.KEY_TYPED, System.currentTimeMillis(),
						0, KeyEvent.VK_UNDEFINED, c));
			}
			assertEquals(query, queryTxtFld.getText());
		});
		// Uses invokeLater, not invokeAndWait: a blank query opens a modal message, and doClick
		// would not return until that message closed.
		SwingUtilities.invokeLater(() -> searchBtn.doClick());
	}

	/**
	 * @return the option pane of the message dialog that shows within 30 seconds
	 */
	private static JOptionPane waitForMessage() throws Exception {
		AtomicReference<JOptionPane> found = new AtomicReference<JOptionPane>();
		// 300 rounds of 100 ms give the 30 seconds.
		for (int i = 0; i < 300 && found.get() == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						// If several dialogs are showing, the last one in the window list wins.
						found.set(StandInLogin.findPane(((JDialog) window).getContentPane()));
					}
				}
			});
		}
		assertNotNull(found.get(), "no message");
		return found.get();
	}

	/**
	 * Waits up to 30 seconds until the condition, checked on the event thread, holds.
	 */
	private static void waitUntil(BooleanSupplier condition) throws Exception {
		AtomicBoolean holds = new AtomicBoolean();
		for (int i = 0; i < 300 && !holds.get(); i++) {
			SwingUtilities.invokeAndWait(() -> holds.set(condition.getAsBoolean()));
			// Sleeps only while the condition fails, so a condition that already holds costs no
			// wait.
			if (!holds.get()) {
				Thread.sleep(100);
			}
		}
		assertTrue(holds.get());
	}
}
