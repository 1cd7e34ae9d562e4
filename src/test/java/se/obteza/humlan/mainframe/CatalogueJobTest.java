package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obteza.humlan.mainframe.StandInLogin.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.catalogue.BookingJDlg;
import se.obteza.humlan.catalogue.MCataloguingFrame;
import se.obteza.humlan.catalogue.RecMergeFrame;
import se.obteza.humlan.catalogue.RejectedFrame;
import se.obteza.humlan.catalogue.booking.MBookingFrame;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.rfid.driver.RfidReader;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.database.ca.lexeme.CaLexeme;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.database.ci.BorrBookingDetCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.BookingDetails;
import se.obteza.humlan.util.OrderedTable;
import stubs.dbserver.DbStandIn;

/**
 * The catalogue jobs: logs in through the database stand-in, builds the main window behind the
 * licence check as BookitMainFrameTest does, and works with the stand-in's two catalogue records
 * (1 Strindberg, Röda rummet; 2 Lagerlöf, Gösta Berlings saga), which every search finds. Needs a
 * display (xvfb-run).
 */
class CatalogueJobTest {

	private static final String SEARCH_FRAME = "se.obteza.humlan.catalogue.AdvSearchFrame.class";
	private static final String M_CATALOGUING_FRAME = "se.obteza.humlan.catalogue.MCataloguingFrame.class";
	private static final String REJECTED_FRAME = "se.obteza.humlan.catalogue.RejectedFrame.class";
	private static final String M_BOOKING_FRAME = "se.obteza.humlan.catalogue.booking.MBookingFrame.class";

	private static DbStandIn standIn;
	private static BookitMainFrame mainFrame;
	private static List<String> errors = Collections.synchronizedList(new ArrayList<String>());

	@BeforeAll
	static void logInAndBuildMainFrame() throws Exception {
		standIn = StandInLogin.startStandIn();
		mainFrame = StandInLogin.openMainWindow("anna", "anna2024");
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
	}

	@BeforeEach
	void forgetErrors() {
		errors.clear();
	}

	@AfterAll
	static void closeAll() throws Exception {
		StandInLogin.closeAll(standIn);
	}

	/**
	 * The catalogue search: a search finds both records; each hit opened shows on its record tab
	 * its own title line, reservation count and record text and on its stock tab its own copies, with no
	 * message and nothing logged as an error.
	 */
	@Test
	void eachOpenedHitShowsItsTitleReservationsAndCopies() throws Exception {
		AdvSearchFrame searchFrame = StandInLogin.openFromMenu(mainFrame, SEARCH_FRAME, AdvSearchFrame.class);
		JTextField queryTxtFld = component(AdvSearchFrame.class, searchFrame, "queryTxtFld");
		JButton searchBtn = component(AdvSearchFrame.class, searchFrame, "searchBtn");
		BookitJTable<?, ?> hitListTable = component(AdvSearchFrame.class, searchFrame, "hitListTable");
		BookitJTable<?, ?> stockTable = component(AdvSearchFrame.class, searchFrame, "stockTable");
		JTabbedPane searchTabPnl = component(AdvSearchFrame.class, searchFrame, "searchTabPnl");
		JTextField catRecTxtFld1 = component(AdvSearchFrame.class, searchFrame, "catRecTxtFld1");
		JTextField nbrOfResTxtFld0 = component(AdvSearchFrame.class, searchFrame, "nbrOfResTxtFld0");
		JEditorPane catRecordJEditPane = component(AdvSearchFrame.class, searchFrame, "catRecordJEditPane");
		Method openHit = AdvSearchFrame.class.getDeclaredMethod("hitMultiList_actionPerformed");
		openHit.setAccessible(true);
		SwingUtilities.invokeAndWait(() -> {
			type(queryTxtFld, "saga");
			searchBtn.doClick();
		});
		waitFor(() -> hitListTable.getNumberOfRows() == 2, "two hits");

		// title, reservations, labels and statuses of the copies, record text of hits 1 and 2
		String[][] hits = { { "Strindberg, August: Röda rummet", "0", "[1000101 Available, 1000102 Available]",
				"Title Röda rummet : skildringar ur artist- och författarlivet / August Strindberg" },
				{ "Lagerlöf, Selma: Gösta Berlings saga", "1", "[1000201 Available, 1000202 On loan]",
						"Title Gösta Berlings saga / Selma Lagerlöf" } };
		List<Object> messages = Collections.synchronizedList(new ArrayList<Object>());
		Timer messageCloser = messageCloser(messages);
		messageCloser.start();
		try {
			for (int row = 0; row < hits.length; row++) {
				int hit = row;
				// Enter on the hit in the hit list opens its record tab
				SwingUtilities.invokeAndWait(() -> {
					searchTabPnl.setSelectedIndex(0);
					hitListTable.changeSelection(hit, 0, false, false);
					try {
						openHit.invoke(searchFrame);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				});
				waitFor(() -> searchTabPnl.getSelectedIndex() == 3, "the record tab of hit " + (hit + 1));
				SwingUtilities.invokeAndWait(() -> {
					assertTrue(catRecTxtFld1.getText().startsWith(hits[hit][0]), catRecTxtFld1.getText());
					assertEquals(hits[hit][1], nbrOfResTxtFld0.getText());
					String record = text(catRecordJEditPane).replaceAll("\\s+", " ");
					assertTrue(record.contains(hits[hit][3]), record);
					searchTabPnl.setSelectedIndex(4);
					List<String> copies = new ArrayList<String>();
					for (int i = 0; i < stockTable.getNumberOfRows(); i++) {
						copies.add(stockTable.getValueAt(i, 8) + " " + stockTable.getValueAt(i, 5));
					}
					assertEquals(hits[hit][2], copies.toString());
				});
			}
			// Lets the events the last tab queued show their messages
			SwingUtilities.invokeAndWait(() -> {
			});
		} finally {
			messageCloser.stop();
		}
		assertEquals("[]", messages.toString());
		assertEquals("[]", errors.toString());
	}

	/**
	 * The export of the cataloguing of many records: a search, both hits chosen, Export as MARCXML
	 * to a file in a temporary folder: the file holds record 1, Strindberg's, and record 2,
	 * Lagerlöf's.
	 */
	@Test
	void exportOfTwoHitsWritesBothRecords(@TempDir Path folder) throws Exception {
		MCataloguingFrame frame = StandInLogin.openFromMenu(mainFrame, M_CATALOGUING_FRAME, MCataloguingFrame.class);
		JTextField queryTxtFld = component(MCataloguingFrame.class, frame, "queryTxtFld");
		JButton searchBtn = component(MCataloguingFrame.class, frame, "searchBtn");
		JButton hitListBtn = component(MCataloguingFrame.class, frame, "hitListBtn");
		BookitJTable<?, ?> hitListTable = component(MCataloguingFrame.class, frame, "hitListTable");
		JRadioButton doExportRBtn = component(MCataloguingFrame.class, frame, "doExportRBtn");
		JComboBox<?> caExchangeFormatChoice = component(MCataloguingFrame.class, frame, "caExchangeFormatChoice");
		JButton performBtn = component(MCataloguingFrame.class, frame, "performBtn");
		SwingUtilities.invokeAndWait(() -> {
			queryTxtFld.setText("saga");
			searchBtn.doClick();
		});
		waitFor(() -> hitListBtn.isEnabled(), "the hit list button");
		SwingUtilities.invokeAndWait(() -> hitListBtn.doClick());
		waitFor(() -> hitListTable.getNumberOfRows() == 2, "two hits");

		SwingUtilities.invokeAndWait(() -> {
			hitListTable.setRowSelectionInterval(0, 1);
			doExportRBtn.setSelected(true);
			caExchangeFormatChoice.setSelectedItem("MARCXML");
			assertTrue(performBtn.isEnabled());
		});
		SwingUtilities.invokeLater(() -> performBtn.doClick());
		assertEquals(frame.getString("txt_export_multiple_catalog", "2"), answerMessage(0));
		File file = folder.resolve("hits.xml").toFile();
		JFileChooser chooser = waitForFileChooser();
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		assertEquals(frame.getString("txt_export_done"), answerMessage(0));

		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		List<String> records = new ArrayList<String>();
		NodeList fields = xml.getElementsByTagName("datafield");
		for (int i = 0; i < fields.getLength(); i++) {
			Element field = (Element) fields.item(i);
			if (field.getAttribute("tag").equals("245")) {
				records.add(field.getElementsByTagName("subfield").item(0).getTextContent());
			}
		}
		assertEquals("[Röda rummet :, Gösta Berlings saga /]", records.toString());
		assertEquals("[]", errors.toString());
	}

	/**
	 * The merge of the two hits: both chosen and merged in the merge frame, whose merge runs in
	 * the background, with Merge clicked twice; the merge ends with Save on, the merge procedure
	 * runs once, and no component of the merge frame is changed off the event thread.
	 */
	@Test
	void mergeOfTwoHitsClickedTwiceMergesOnceOnTheEventThread() throws Exception {
		AdvSearchFrame searchFrame = StandInLogin.openFromMenu(mainFrame, SEARCH_FRAME, AdvSearchFrame.class);
		RecMergeFrame mergeFrame = mergeFrame(searchFrame);
		JButton mergeBtn = component(RecMergeFrame.class, mergeFrame, "mergeBtn");
		JButton saveBtn = component(RecMergeFrame.class, mergeFrame, "saveBtn");

		List<String> offThread = Collections.synchronizedList(new ArrayList<String>());
		RepaintManager repaintManager = StandInLogin.noteOffThread(mergeFrame, offThread);
		String calls;
		try {
			calls = StandInLogin.callsOf(() -> {
				SwingUtilities.invokeAndWait(() -> {
					assertFalse(saveBtn.isEnabled());
					mergeBtn.doClick();
					mergeBtn.doClick();
				});
				waitFor(() -> saveBtn.isEnabled(), "the merge to end");
				// Lets a second merge, if one started, reach the stand-in
				Thread.sleep(1000);
			});
		} finally {
			RepaintManager.setCurrentManager(repaintManager);
			SwingUtilities.invokeAndWait(() -> {
				mergeFrame.close();
				searchFrame.close();
			});
		}
		String merge = "stand-in: z pkg_ca_catalog.do_merge -> ok";
		assertEquals(1, calls.split(merge, -1).length - 1, calls);
		assertEquals("[]", offThread.toString());
		assertEquals("[]", errors.toString());
	}

	/**
	 * A merge of the two hits whose commit fails, on OK and on Close answered Yes: the failure is
	 * shown and the merge frame stays open with the merge pending.
	 */
	@Test
	void mergeOfTwoHitsWhoseCommitFailsStaysOpen() throws Exception {
		AdvSearchFrame searchFrame = StandInLogin.openFromMenu(mainFrame, SEARCH_FRAME, AdvSearchFrame.class);
		RecMergeFrame mergeFrame = mergeFrame(searchFrame);
		JButton mergeBtn = component(RecMergeFrame.class, mergeFrame, "mergeBtn");
		JButton saveBtn = component(RecMergeFrame.class, mergeFrame, "saveBtn");
		JButton okBtn = component(RecMergeFrame.class, mergeFrame, "okBtn");
		JButton abortBtn = component(RecMergeFrame.class, mergeFrame, "abortBtn");
		DBConn dbConn = mergeFrame.dbConn;
		try {
			SwingUtilities.invokeAndWait(() -> mergeBtn.doClick());
			waitFor(() -> saveBtn.isEnabled(), "the merge to end");
			DBConn failing = StandInLogin.commitFails(mergeFrame);
			SwingUtilities.invokeAndWait(() -> mergeFrame.dbConn = failing);

			SwingUtilities.invokeLater(() -> okBtn.doClick());
			assertEquals("Commit failed", answerMessage(0));
			SwingUtilities.invokeAndWait(() -> assertTrue(mergeFrame.isShowing() && saveBtn.isEnabled()));

			SwingUtilities.invokeLater(() -> abortBtn.doClick());
			// Yes, save
			answerMessage(0);
			assertEquals("Commit failed", answerMessage(0));
			SwingUtilities.invokeAndWait(() -> assertTrue(mergeFrame.isShowing() && saveBtn.isEnabled()));
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				mergeFrame.dbConn = dbConn;
				mergeFrame.close();
				searchFrame.close();
			});
		}
	}

	/**
	 * The replace of a rejected record: the frame of the menu lists the stand-in's two rejected
	 * records; Replace on the first, which runs in the background, replaces it, leaves the other
	 * listed and Save on, and no component of the frame is changed off the event thread.
	 */
	@Test
	void replaceOfARejectedRecordChangesTheFrameOnTheEventThread() throws Exception {
		RejectedFrame frame = StandInLogin.openFromMenu(mainFrame, REJECTED_FRAME, RejectedFrame.class);
		BookitJTable<?, ?> recordTable = component(RejectedFrame.class, frame, "recordTable");
		JButton replaceBtn = component(RejectedFrame.class, frame, "replaceBtn");
		JButton saveBtn = component(RejectedFrame.class, frame, "saveBtn");
		JComponent busyPnl = component(RejectedFrame.class, frame, "busyPnl");
		waitFor(() -> recordTable.getNumberOfRows() == 2, "two rejected records");

		List<String> offThread = Collections.synchronizedList(new ArrayList<String>());
		RepaintManager repaintManager = StandInLogin.noteOffThread(frame, offThread);
		String calls;
		try {
			calls = StandInLogin.callsOf(() -> {
				SwingUtilities.invokeAndWait(() -> {
					recordTable.changeSelection(0, 0, false, false);
					assertTrue(replaceBtn.isEnabled());
					replaceBtn.doClick();
				});
				waitFor(() -> saveBtn.isEnabled() && !busyPnl.isVisible(), "the replace to end");
			});
		} finally {
			RepaintManager.setCurrentManager(repaintManager);
		}
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(1, recordTable.getNumberOfRows());
			assertEquals("Lagerlöf, Selma", recordTable.getValueAt(0, 3));
			frame.close();
		});
		assertTrue(calls.contains("stand-in: z pkg_ca_catalog.do_replace -> ok"), calls);
		assertEquals("[]", offThread.toString());
		assertEquals("[]", errors.toString());
	}

	/**
	 * The replace of two rejected records, the second with a completed ILL loan, cancelled by
	 * closing the question whether such records are replaced: nothing is replaced, both records
	 * stay listed and Save stays off.
	 */
	@Test
	void replaceCancelledAtTheCompletedIllQuestionReplacesNothing() throws Exception {
		RejectedFrame frame = StandInLogin.openFromMenu(mainFrame, REJECTED_FRAME, RejectedFrame.class);
		BookitJTable<?, ?> recordTable = component(RejectedFrame.class, frame, "recordTable");
		JButton replaceBtn = component(RejectedFrame.class, frame, "replaceBtn");
		JButton saveBtn = component(RejectedFrame.class, frame, "saveBtn");
		waitFor(() -> recordTable.getNumberOfRows() == 2, "two rejected records");

		String calls = StandInLogin.callsOf(() -> {
			SwingUtilities.invokeAndWait(() -> recordTable.setRowSelectionInterval(0, 1));
			SwingUtilities.invokeLater(() -> replaceBtn.doClick());
			AtomicReference<Window> question = new AtomicReference<Window>();
			waitFor(() -> {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						question.set(window);
					}
				}
				return question.get() != null;
			}, "the completed ILL question");
			SwingUtilities.invokeAndWait(() -> question.get()
					.dispatchEvent(new WindowEvent(question.get(), WindowEvent.WINDOW_CLOSING)));
			// Lets a replace, if one started, reach the stand-in
			Thread.sleep(1000);
		});
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(2, recordTable.getNumberOfRows());
			assertFalse(saveBtn.isEnabled());
			frame.close();
		});
		assertFalse(calls.contains("pkg_ca_catalog.do_replace"), calls);
		assertEquals("[]", errors.toString());
	}

	/**
	 * The reservation dialog of the search, as its Change opens it, on the stand-in's reservation
	 * 1, whose pick-up and responsible branch 7 is not among the branches: OK gives the reservation
	 * back with branch 7 as both.
	 */
	@Test
	void reservationWithAnUnlistedBranchKeepsItsBranchesOnOk() throws Exception {
		AdvSearchFrame searchFrame = StandInLogin.openFromMenu(mainFrame, SEARCH_FRAME, AdvSearchFrame.class);
		CaBooking booking = component(AdvSearchFrame.class, searchFrame, "booking");
		SwingUtilities.invokeAndWait(() -> {
			BookingJDlg bookingDlg = new BookingJDlg(searchFrame, false);
			try {
				bookingDlg.setDlgInfo(booking.getDetailInfo(1), BookitJDialog.MODIFY);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
			BorrBookingDetCon data = (BorrBookingDetCon) bookingDlg.getData();
			assertEquals("7 7 Harbour Branch",
					data.getGetAtGeOrgId() + " " + data.getGeOrgResponsibleId() + " " + data.getGeOrgNameResponsible());
			bookingDlg.close();
			searchFrame.close();
		});
		assertEquals("[]", errors.toString());
	}

	/**
	 * The reservations' detail view on the stand-in's reservation 1, caught at Main Library: the
	 * caught field shows the date and time it was caught, the caught-at field Main Library.
	 */
	@Test
	void caughtReservationShowsWhenAndWhereItWasCaught() throws Exception {
		MBookingFrame bookingFrame = StandInLogin.openFromMenu(mainFrame, M_BOOKING_FRAME, MBookingFrame.class);
		BookingDetails bookingDetails = component(MBookingFrame.class, bookingFrame, "bookingDetails");
		JTextField capturedTxtField = component(BookingDetails.class, bookingDetails, "capturedTxtField");
		JTextField capturedOnTxtField = component(BookingDetails.class, bookingDetails, "capturedOnTxtField");
		SwingUtilities.invokeAndWait(() -> {
			try {
				bookingDetails.retrieveValues(1);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
			assertEquals(Validate.formatDateTime(Timestamp.valueOf("2025-01-10 14:30:00")) + " Main Library",
					capturedTxtField.getText() + " " + capturedOnTxtField.getText());
			bookingFrame.close();
		});
		assertEquals("[]", errors.toString());
	}

	/**
	 * A query whose last lexeme reference ends the query is shown with the lexeme's code, as one
	 * followed by a blank is.
	 */
	@Test
	void queryEndingInALexemeReferenceIsTranslated() throws Exception {
		OrderedTable<Integer, CaLexemeCon> lexemeTab = new OrderedTable<Integer, CaLexemeCon>();
		for (int id : new int[] { 12, 13 }) {
			CaLexemeCon lexeme = new CaLexemeCon();
			lexeme.setLexemeId(id);
			lexeme.setLexemeCode(id == 12 ? "TI" : "AU");
			lexemeTab.put(id, lexeme);
		}
		CaLexeme caLexeme = new CaLexeme(mainFrame.getDb());
		assertEquals("TI saga and AU", caLexeme.getTranslatedQuery("@id12 saga and @id13", lexemeTab));
	}

	/**
	 * Searches, chooses the two hits and opens their merge frame with the search frame's merge
	 * button.
	 */
	private static RecMergeFrame mergeFrame(AdvSearchFrame searchFrame) throws Exception {
		JTextField queryTxtFld = component(AdvSearchFrame.class, searchFrame, "queryTxtFld");
		JButton searchBtn = component(AdvSearchFrame.class, searchFrame, "searchBtn");
		JButton mergeBtn = component(AdvSearchFrame.class, searchFrame, "mergeBtn");
		BookitJTable<?, ?> hitListTable = component(AdvSearchFrame.class, searchFrame, "hitListTable");
		SwingUtilities.invokeAndWait(() -> {
			type(queryTxtFld, "saga");
			searchBtn.doClick();
		});
		waitFor(() -> hitListTable.getNumberOfRows() == 2, "two hits");
		SwingUtilities.invokeAndWait(() -> hitListTable.setRowSelectionInterval(0, 1));
		waitFor(() -> mergeBtn.isEnabled(), "the merge button");
		SwingUtilities.invokeLater(() -> mergeBtn.doClick());
		RecMergeFrame mergeFrame = StandInLogin.waitForWindow(RecMergeFrame.class);
		assertNotNull(mergeFrame, "no merge frame");
		return mergeFrame;
	}

	/**
	 * Waits for a message dialog, clicks its button of the index and gives its message.
	 */
	private static Object answerMessage(int button) throws Exception {
		AtomicReference<JOptionPane> pane = new AtomicReference<JOptionPane>();
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					pane.set(StandInLogin.findPane(((JDialog) window).getContentPane()));
				}
			}
			return pane.get() != null;
		}, "a message");
		SwingUtilities.invokeAndWait(() -> ((JButton) pane.get().getOptions()[button]).doClick());
		return pane.get().getMessage();
	}

	/**
	 * Waits for the file chooser of a save dialog.
	 */
	private static JFileChooser waitForFileChooser() throws Exception {
		AtomicReference<JFileChooser> chooser = new AtomicReference<JFileChooser>();
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					chooser.set(find(JFileChooser.class, ((JDialog) window).getContentPane()));
				}
			}
			return chooser.get() != null;
		}, "a file chooser");
		return chooser.get();
	}

	private static <T> T find(Class<T> type, Container container) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			} else if (component instanceof Container) {
				T found = find(type, (Container) component);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * @return the text the editor pane shows, without its markup
	 */
	private static String text(JEditorPane pane) {
		try {
			return pane.getDocument().getText(0, pane.getDocument().getLength());
		} catch (BadLocationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Puts the text into the field as typing does: the field's key listeners hear a key typed.
	 */
	private static void type(JTextField field, String text) {
		field.setText(text);
		KeyEvent typed = new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
				KeyEvent.VK_UNDEFINED, text.charAt(text.length() - 1));
		for (KeyListener listener : field.getKeyListeners()) {
			listener.keyTyped(typed);
		}
	}

	/**
	 * A timer that closes each message shown, as a user would, and keeps its text.
	 */
	private static Timer messageCloser(List<Object> messages) {
		return new Timer(100, event -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					JOptionPane pane = StandInLogin.findPane(((JDialog) window).getContentPane());
					messages.add(pane == null ? window.getClass().getName() : pane.getMessage());
					window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
				}
			}
		});
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Waits up to 30 seconds for the condition, checked on the event thread.
	 */
	private static void waitFor(Condition condition, String what) throws Exception {
		AtomicReference<Boolean> holds = new AtomicReference<Boolean>(false);
		for (int i = 0; i < 300 && !holds.get(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				try {
					holds.set(condition.holds());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		}
		assertTrue(holds.get(), "waited in vain for " + what);
	}
}
