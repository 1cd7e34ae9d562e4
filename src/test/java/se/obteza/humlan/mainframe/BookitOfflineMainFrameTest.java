package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.obteza.humlan.circulation.OfflineBorrowFrame;
import se.obteza.humlan.circulation.OfflineBorrowSearchBorrowerFrame;
import se.obteza.humlan.circulation.OfflineReturnCopyFrame;
import se.obteza.humlan.components.BookitOfflineJFrame;

/**
 * The offline jobs, as a user reaches them: "start offline" in the login window, a menu entry of
 * the offline main window, the typed card number or copy label and the buttons. Each job writes
 * its transaction to the offline file under <user home>/BOOK-IT/Offline, here in a temporary home.
 * Needs a display (xvfb-run).
 */
class BookitOfflineMainFrameTest {

	/**
	 * One temporary home for all tests of the class, so earlier tests' offline files stay.
	 * waitForOfflineLine therefore looks for a label that only one test uses.
	 */
	@TempDir
	static Path home;

	private static String realHome;
	private static String realDocRoot;

	private BookitOfflineMainFrame offlineFrame;

	@BeforeAll
	static void useTemporaryHome() throws Exception {
		realHome = System.getProperty("user.home");
		realDocRoot = System.getProperty("bookit.userDoc.root");
		// Set before readSettings, so the offline folder it places lands in the temporary home.
		System.setProperty("user.home", home.toString());
		// The program's settings, which place the offline files under the user's home
		StandInLogin.readSettings();
	}

	@AfterAll
	static void restoreHome() {
		System.setProperty("user.home", realHome);
		// The document root goes back to its value before the tests, or is cleared if it had none.
		if (realDocRoot == null) {
			System.clearProperty("bookit.userDoc.root");
		} else {
			System.setProperty("bookit.userDoc.root", realDocRoot);
		}
	}

	@AfterEach
	void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			if (offlineFrame != null) {
				// A Swing timer keeps firing after its frame is disposed, so it is stopped first.
				offlineFrame.connCheckTimer.stop();
			}
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	@Test
	void loanToABorrowerCardIsWrittenToTheOfflineFile() throws Exception {
		// Taken before the login, so the time written must fall between this and the check.
		String before = now();
		startOfflineAndChoose("se.obteza.humlan.circulation.OfflineBorrowSearchBorrowerFrame.class");
		OfflineBorrowSearchBorrowerFrame searchFrame = opened(OfflineBorrowSearchBorrowerFrame.class);
		typeAndPressDefaultButton(searchFrame, "1001");

		OfflineBorrowFrame borrowFrame = opened(OfflineBorrowFrame.class);
		SwingUtilities.invokeAndWait(() -> assertFalse(searchFrame.isVisible()));
		typeAndPressDefaultButton(borrowFrame, "30001");

		// Loan, date and time, the label, borrower type card, the card number, the default 28 days
		String line = waitForOfflineLine("30001");
		// Layout: 1 character of transaction type, 14 of yyyyMMddHHmmss from index 1 to 14, then
		// from index 15 the label padded with '*' to 25 characters (20 stars and "30001"), 1 of
		// borrower type, the borrower padded to 25, and the period padded to 3 ("*28"). That makes
		// 69 characters in all.
		assertEquals("1", line.substring(0, 1));
		assertDateBetween(before, line.substring(1, 15));
		assertEquals("********************30001" + "1" + "*********************1001" + "*28", line.substring(15));
		// The label field is emptied after the loan, ready for the next copy.
		SwingUtilities.invokeAndWait(() -> assertEquals("", ((JTextField) borrowFrame.getDefaultFocusComponent()).getText()));
	}

	/**
	 * A loan to a social security number is written with borrower type 0.
	 */
	@Test
	void loanToASocialSecurityNumberIsWrittenWithItsBorrowerType() throws Exception {
		startOfflineAndChoose("se.obteza.humlan.circulation.OfflineBorrowSearchBorrowerFrame.class");
		OfflineBorrowSearchBorrowerFrame searchFrame = opened(OfflineBorrowSearchBorrowerFrame.class);
		JTextField soSecNbrTxtFld = StandInLogin.component(OfflineBorrowSearchBorrowerFrame.class, searchFrame, "soSecNbrTxtFld");
		// The number goes into the social security number field instead of the card field that has
		// the focus.
		SwingUtilities.invokeAndWait(() -> soSecNbrTxtFld.setText("197001011234"));
		SwingUtilities.invokeLater(() -> searchFrame.getDefaultBtn().doClick());

		OfflineBorrowFrame borrowFrame = opened(OfflineBorrowFrame.class);
		typeAndPressDefaultButton(borrowFrame, "30004");

		String line = waitForOfflineLine("30004");
		assertEquals("********************30004" + "0" + "*************197001011234" + "*28", line.substring(15));
	}

	/**
	 * A loan period that is not a number falls back to the default 28 days, in the file and in
	 * the field.
	 */
	@Test
	void aNonNumericLoanPeriodFallsBackTo28Days() throws Exception {
		startOfflineAndChoose("se.obteza.humlan.circulation.OfflineBorrowSearchBorrowerFrame.class");
		OfflineBorrowSearchBorrowerFrame searchFrame = opened(OfflineBorrowSearchBorrowerFrame.class);
		typeAndPressDefaultButton(searchFrame, "1001");

		OfflineBorrowFrame borrowFrame = opened(OfflineBorrowFrame.class);
		JTextField borrTimeTxtFld = StandInLogin.component(OfflineBorrowFrame.class, borrowFrame, "borrTimeTxtFld");
		SwingUtilities.invokeAndWait(() -> borrTimeTxtFld.setText("abc"));
		typeAndPressDefaultButton(borrowFrame, "30003");

		String line = waitForOfflineLine("30003");
		assertEquals("********************30003" + "1" + "*********************1001" + "*28", line.substring(15));
		SwingUtilities.invokeAndWait(() -> assertEquals("28", borrTimeTxtFld.getText()));
	}

	@Test
	void returnOfACopyIsWrittenToTheOfflineFile() throws Exception {
		String before = now();
		startOfflineAndChoose("se.obteza.humlan.circulation.OfflineReturnCopyFrame.class");
		OfflineReturnCopyFrame returnFrame = opened(OfflineReturnCopyFrame.class);
		typeAndPressDefaultButton(returnFrame, "30002");

		// Return, date and time, the label, no borrower and no loan period
		String line = waitForOfflineLine("30002");
		assertEquals("2", line.substring(0, 1));
		assertDateBetween(before, line.substring(1, 15));
		// A return still writes "1" as borrower type, with the borrower as 25 stars and the period
		// as 3.
		assertEquals("********************30002" + "1" + "*************************" + "***", line.substring(15));
	}

	/**
	 * The borrower search opens with Find off, so Find can't open a borrow frame for no borrower.
	 */
	@Test
	void borrowerSearchOpensWithFindOff() throws Exception {
		startOfflineAndChoose("se.obteza.humlan.circulation.OfflineBorrowSearchBorrowerFrame.class");
		OfflineBorrowSearchBorrowerFrame searchFrame = opened(OfflineBorrowSearchBorrowerFrame.class);
		Field findBtnField = OfflineBorrowSearchBorrowerFrame.class.getDeclaredField("findBtn");
		findBtnField.setAccessible(true);
		JButton findBtn = (JButton) findBtnField.get(searchFrame);
		SwingUtilities.invokeAndWait(() -> assertFalse(findBtn.isEnabled()));
	}

	/**
	 * Starts offline from the login window and chooses the menu entry of the given action.
	 */
	private void startOfflineAndChoose(String action) throws Exception {
		AtomicReference<BTJLoginFrame> loginFrame = new AtomicReference<BTJLoginFrame>();
		SwingUtilities.invokeAndWait(() -> {
			loginFrame.set(new BTJLoginFrame());
			loginFrame.get().uidTxtFld.setText("anna");
			loginFrame.get().pwdTxtFld.setText("anna2024");
			loginFrame.get().offlineChkBx.setSelected(true);
		});
		SwingUtilities.invokeLater(() -> loginFrame.get().okBtn.doClick());
		offlineFrame = opened(BookitOfflineMainFrame.class);
		AtomicReference<JMenuItem> item = new AtomicReference<JMenuItem>();
		SwingUtilities.invokeAndWait(() -> {
			for (JMenuItem menuItem : offlineFrame.menuIMenuConMap.keySet()) {
				if (action.equals(offlineFrame.menuIMenuConMap.get(menuItem).actionStr)) {
					item.set(menuItem);
				}
			}
		});
		assertNotNull(item.get(), action);
		SwingUtilities.invokeLater(() -> item.get().doClick());
	}

	/**
	 * Types the text into the field the frame puts the user in and presses Enter, i.e. the
	 * frame's default button.
	 */
	private static void typeAndPressDefaultButton(BookitOfflineJFrame frame, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) frame.getDefaultFocusComponent()).setText(text);
			// Checked first, because doClick on a disabled button does nothing and the wait for
			// the line would only time out.
			assertTrue(frame.getDefaultBtn().isEnabled());
		});
		SwingUtilities.invokeLater(() -> frame.getDefaultBtn().doClick());
	}

	/**
	 * @return the line of the offline files that holds the label
	 */
	private static String waitForOfflineLine(String label) throws Exception {
		File dir = new File(home.toFile(), "BOOK-IT" + File.separator + "Offline");
		for (int i = 0; i < 100; i++) {
			// Lets events already queued, such as the click, run before the files are read.
			SwingUtilities.invokeAndWait(() -> {
			});
			File[] files = dir.listFiles(new OfflineFilenameFilter());
			// listFiles gives null while the folder doesn't exist yet.
			for (File file : files == null ? new File[0] : files) {
				for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
					// The star before the label matches the end of its '*' padding.
					if (line.contains("*" + label)) {
						return line;
					}
				}
			}
			Thread.sleep(100);
		}
		fail("No offline transaction of " + label + " in " + dir);
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private static void assertDateBetween(String before, String date) {
		// Plain string comparison orders the times because the format is fixed-width digits, most
		// significant first.
		assertTrue(before.compareTo(date) <= 0 && date.compareTo(now()) <= 0, date);
	}

	private static <T extends Window> T opened(Class<T> windowClass) throws Exception {
		T window = StandInLogin.waitForWindow(windowClass);
		assertNotNull(window, windowClass.getSimpleName() + " did not open");
		return window;
	}
}
