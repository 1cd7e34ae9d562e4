package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obteza.humlan.mainframe.StandInLogin.component;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.kif.AuthPostForOrderingFrame;
import se.obteza.humlan.kif.NewTitleDialog;
import se.obteza.humlan.kif.OrderFrame;
import stubs.dbserver.DbStandIn;

/**
 * The acquisition job: logs in through the database stand-in, builds the main window behind the
 * licence check as BookitMainFrameTest does, opens the order frame from the menu and adds a new
 * title for the stand-in's supplier Book Supply AB. Needs a display (xvfb-run).
 */
class AcquisitionJobTest {

	/**
	 * The frame is named as openFromMenu is given it: the full class name with .class after it.
	 */
	private static final String ORDER_FRAME = "se.obteza.humlan.kif.OrderFrame.class";
	private static final String AUTH_POST_FRAME = "se.obteza.humlan.kif.AuthPostForOrderingFrame.class";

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
	 * A new acquisition title: the new-title dialog of the order frame takes an author and a title
	 * and the supplier BSA (Book Supply AB), whose currency it proposes; OK inserts the purchase and
	 * its detail and the title stands in the frame's list, with no message shown.
	 */
	@Test
	void newAcquisitionTitleStandsInTheOrderFrame() throws Exception {
		OrderFrame orderFrame = StandInLogin.openFromMenu(mainFrame, ORDER_FRAME, OrderFrame.class);

		JButton addTitleBtn = component(OrderFrame.class, orderFrame, "addTitleBtn");
		// The click goes through invokeLater, so the test thread stays free to wait for the dialog
		// even if the click blocks the event thread.
		SwingUtilities.invokeLater(() -> addTitleBtn.doClick());
		NewTitleDialog dialog = StandInLogin.waitForWindow(NewTitleDialog.class);
		assertNotNull(dialog, "no new-title dialog");

		JTextField topAuthorField = component(NewTitleDialog.class, dialog, "topAuthorField");
		JTextField topTitleField = component(NewTitleDialog.class, dialog, "topTitleField");
		JComboBox<String> acSupplierChoice = component(NewTitleDialog.class, dialog, "acSupplierChoice");
		JComboBox<String> currencyChoice = component(NewTitleDialog.class, dialog, "currencyChoice");
		JButton okBtn = component(NewTitleDialog.class, dialog, "okBtn");
		// OK stays disabled with author and title alone. Choosing the supplier enables it and
		// proposes the supplier's currency.
		SwingUtilities.invokeAndWait(() -> {
			topAuthorField.setText("Moberg, Vilhelm");
			topTitleField.setText("Utvandrarna");
			assertFalse(okBtn.isEnabled());
			acSupplierChoice.setSelectedItem("BSA");
			assertEquals(1, acSupplierChoice.getSelectedIndex());
			assertEquals("SEK", currencyChoice.getSelectedItem());
			assertTrue(okBtn.isEnabled());
		});

		List<Object> messages = Collections.synchronizedList(new ArrayList<Object>());
		// This runs on the event thread every 100 ms while OK is being clicked. It closes any
		// message dialog the click opens, so a modal message cannot hang invokeAndWait, and it
		// keeps the message so the assertion below can show it.
		Timer dialogCloser = new Timer(100, event -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					JOptionPane pane = StandInLogin.findPane(((JDialog) window).getContentPane());
					if (pane != null) {
						messages.add(pane.getMessage());
						window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
					}
				}
			}
		});
		PrintStream out = System.out;
		ByteArrayOutputStream calls = new ByteArrayOutputStream();
		System.setOut(new PrintStream(calls, true));
		dialogCloser.start();
		try {
			SwingUtilities.invokeAndWait(() -> okBtn.doClick());
		} finally {
			dialogCloser.stop();
			System.setOut(out);
			out.print(calls);
		}
		// An empty list prints as "[]", so a failure shows the messages that came up.
		assertEquals("[]", messages.toString());
		// Both inserts must have been answered, the purchase and then its detail.
		assertTrue(calls.toString().contains("stand-in: z pkg_tab_ac_purchase.dml_insert -> ok"), calls.toString());
		assertTrue(calls.toString().contains("stand-in: z pkg_ac_purchase_detail.do_insert -> ok"), calls.toString());

		BookitJTable<Integer, AcSearch.Entry> searchTable = component(OrderFrame.class, orderFrame, "searchTable");
		JTextField supplierOutTxtFld = component(OrderFrame.class, orderFrame, "supplierOutTxtFld");
		SwingUtilities.invokeAndWait(() -> {
			assertFalse(dialog.isShowing());
			assertEquals(1, searchTable.getNumberOfRows());
			AcSearch.Entry entry = searchTable.getAt(0);
			assertEquals("Utvandrarna", entry.title);
			assertEquals("Moberg, Vilhelm", entry.author);
			assertEquals("Book Supply AB", entry.supplierName);
			assertEquals(1, entry.acPurchaseId);
			assertEquals(1, entry.acPurchaseDetailId);
			assertEquals("Book Supply AB", supplierOutTxtFld.getText());
		});
	}

	/**
	 * The frame that connects a catalogue record to an order opens with no hit selected, so its
	 * connect button is off: pressing it would hand the parent no record.
	 */
	@Test
	void authPostFrameOpensWithConnectOff() throws Exception {
		AuthPostForOrderingFrame frame = StandInLogin.openFromMenu(mainFrame, AUTH_POST_FRAME, AuthPostForOrderingFrame.class);

		JButton connectBtn = component(AuthPostForOrderingFrame.class, frame, "connectBtn");
		// Nothing has been searched, so no hit can be selected.
		SwingUtilities.invokeAndWait(() -> assertFalse(connectBtn.isEnabled()));
	}
}
