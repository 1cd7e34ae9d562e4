package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.ill.IllImportFrame;
import se.obteza.humlan.ill.IllOrderFrame;
import stubs.dbserver.DbStandIn;

/**
 * The ILL order job: logs in through the database stand-in, builds the main window behind the
 * licence check as BookitMainFrameTest does, opens the ILL order frame from the menu, orders a
 * title from another library for the stand-in's borrower and finds the saved order in the frame's
 * hit list. Needs a display (xvfb-run).
 */
class IllOrderJobTest {

	private static final String ORDER_FRAME = "se.obteza.humlan.ill.IllOrderFrame.class";
	private static final String IMPORT_FRAME = "se.obteza.humlan.ill.IllImportFrame.class";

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
	 * On the order tab, card 1001 finds Test Borrower; a title filled in is saved as ILL order 1;
	 * a search for order 1 lists it in the hit list with its borrower, title and status. No
	 * exception and no message on the way.
	 */
	@Test
	void illOrderSavedAndListed() throws Exception {
		List<Object> messages = Collections.synchronizedList(new ArrayList<Object>());
		// Closes any message as a user would, and keeps its text
		Timer dialogCloser = new Timer(100, event -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					JOptionPane pane = StandInLogin.findPane(((JDialog) window).getContentPane());
					// A dialog without an option pane is recorded by its class name.
					messages.add(pane == null ? window.getClass().getName() : pane.getMessage());
					// Sends WINDOW_CLOSING, as the close box would, so the dialog's own close
					// handling runs.
					window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
				}
			}
		});
		PrintStream out = System.out;
		ByteArrayOutputStream calls = new ByteArrayOutputStream();
		dialogCloser.start();
		try {
			IllOrderFrame frame = StandInLogin.openFromMenu(mainFrame, ORDER_FRAME, IllOrderFrame.class);

			JTabbedPane orderTabPnl = component(frame, "orderTabPnl");
			JTextField borrCardTxtFld = component(frame, "borrCardTxtFld");
			JTextField borrTxtFld = component(frame, "borrTxtFld");
			JTextField authorTxtFld = component(frame, "authorTxtFld");
			JTextField titleTxtFld = component(frame, "titleTxtFld");
			JTextField publYearTxtFld = component(frame, "publYearTxtFld");
			JButton saveBtn = component(frame, "saveBtn");
			JTextField illIdTxtFld = component(frame, "illIdTxtFld");
			JButton searchBtn = component(frame, "searchBtn");
			BookitJTable<?, ?> hitsTable = component(frame, "hitsTable");

			// Redirected only after the frame opens, so the capture holds the calls of the order
			// and the search.
			System.setOut(new PrintStream(calls, true));
			SwingUtilities.invokeAndWait(() -> {
				// Index 2 is the order tab.
				orderTabPnl.setSelectedIndex(2);
				borrCardTxtFld.setText("1001");
				// Fires the field's action as Enter would, which looks up card 1001.
				borrCardTxtFld.postActionEvent();
				assertEquals("Borrower, Test / 1", borrTxtFld.getText());
				authorTxtFld.setText("Strindberg, August");
				titleTxtFld.setText("Hemsöborna");
				publYearTxtFld.setText("1887");
				assertTrue(saveBtn.isEnabled());
				saveBtn.doClick();
			});
			// A separate task, so events queued by the save have run before the title is checked.
			SwingUtilities.invokeAndWait(() -> {
				assertTrue(frame.getTitle().endsWith("[1]"), frame.getTitle());
				assertEquals("Hemsöborna", titleTxtFld.getText());
				orderTabPnl.setSelectedIndex(0);
				illIdTxtFld.setText("1");
			});
			// The search runs in the background
			SwingUtilities.invokeAndWait(() -> searchBtn.doClick());
			// Column 3 is the title. valueAt gives null unless exactly one row is listed.
			for (int i = 0; i < 300 && !"Hemsöborna".equals(valueAt(hitsTable, 3)); i++) {
				Thread.sleep(100);
			}
			// Gives late updates time to land before the full row is checked.
			Thread.sleep(300);
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(1, hitsTable.getRowCount());
				assertEquals("Borrower, Test", hitsTable.getValueAt(0, 0));
				assertEquals("Strindberg, August", hitsTable.getValueAt(0, 2));
				assertEquals("Hemsöborna", hitsTable.getValueAt(0, 3));
				assertEquals("Inserted", hitsTable.getValueAt(0, 4));
			});
		} finally {
			// Stopped and restored in finally, so a failure leaves no timer running and stdout
			// goes back to normal.
			dialogCloser.stop();
			System.setOut(out);
			out.print(calls);
		}
		assertTrue(calls.toString().contains("stand-in: z pkg_il_loan.create_marc_and_do_insert -> ok"), calls.toString());
		assertTrue(calls.toString().contains("stand-in: z pkg_il_loan.search_selection -> ok"), calls.toString());
		assertEquals("[]", messages.toString());
	}

	/**
	 * On the ILL import frame a search (the stand-in has no import errors) fills the log table
	 * on the event thread: the worker thread of the search neither changes nor repaints the
	 * table.
	 */
	@Test
	void illImportSearchUpdatesTheTableOnTheEventThread() throws Exception {
		List<String> offThread = Collections.synchronizedList(new ArrayList<String>());
		IllImportFrame frame = StandInLogin.openFromMenu(mainFrame, IMPORT_FRAME, IllImportFrame.class);
		JTable logTable = StandInLogin.component(IllImportFrame.class, frame, "logTable");
		JButton searchButton = StandInLogin.component(IllImportFrame.class, frame, "searchButton");
		AtomicReference<RepaintManager> manager = new AtomicReference<RepaintManager>();
		SwingUtilities.invokeAndWait(() -> {
			manager.set(RepaintManager.currentManager(logTable));
			// Records every repaint request for the log table made off the event thread; a worker
			// changing the table shows up here.
			RepaintManager.setCurrentManager(new RepaintManager() {
				public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
					if (c == logTable && !SwingUtilities.isEventDispatchThread()) {
						offThread.add(Thread.currentThread().getName());
					}
					// Still passes the request on, so painting works as usual.
					super.addDirtyRegion(c, x, y, w, h);
				}
			});
		});
		try {
			SwingUtilities.invokeAndWait(() -> {
				assertTrue(searchButton.isEnabled());
				searchButton.doClick();
			});
			// Lets the search turn the button off first; otherwise the wait below could end before
			// the search has started.
			Thread.sleep(300);
			for (int i = 0; i < 300 && !enabled(searchButton); i++) {
				Thread.sleep(100);
			}
			// After the button comes back on, gives late table updates time to show up.
			Thread.sleep(300);
			assertTrue(enabled(searchButton));
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				// Puts back the previous manager even on failure, so other frames repaint
				// normally.
				RepaintManager.setCurrentManager(manager.get());
				frame.dispose();
			});
		}
		assertEquals("[]", offThread.toString());
	}

	private static boolean enabled(JButton button) throws Exception {
		AtomicReference<Boolean> value = new AtomicReference<Boolean>();
		SwingUtilities.invokeAndWait(() -> value.set(button.isEnabled()));
		return value.get();
	}

	private static Object valueAt(BookitJTable<?, ?> table, int column) throws Exception {
		AtomicReference<Object> value = new AtomicReference<Object>();
		// null unless exactly one row is listed, so a row count of 0 or 2 keeps the wait going.
		SwingUtilities.invokeAndWait(() -> value.set(table.getRowCount() == 1 ? table.getValueAt(0, column) : null));
		return value.get();
	}

	private static <T> T component(Object frame, String name) throws Exception {
		return StandInLogin.component(IllOrderFrame.class, frame, name);
	}
}
