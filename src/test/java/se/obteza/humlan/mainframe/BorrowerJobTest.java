package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.circulation.BorrowerFrame;
import se.obteza.humlan.circulation.DoSearchBorrowerFrame;
import se.obteza.humlan.circulation.EmailDlg;
import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.database.ci.BorrEmailCon;
import stubs.dbserver.DbStandIn;

/**
 * The borrower job: logs in through the database stand-in, builds the main window behind the
 * licence check as BookitMainFrameTest does, finds the stand-in's borrower from the search frame
 * of the menu and adds an e-mail address to him. Needs a display (xvfb-run).
 */
class BorrowerJobTest {

	private static final String SEARCH_FRAME = "se.obteza.humlan.circulation.SearchBorrowerFrame.class";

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
	 * A search by surname finds Test Borrower and opens him; an e-mail address added in the
	 * e-mail dialog is inserted and waits to be saved.
	 */
	@Test
	void searchedBorrowerOpensAndTakesAnEmail() throws Exception {
		AtomicReference<JMenuItem> item = new AtomicReference<JMenuItem>();
		SwingUtilities.invokeAndWait(() -> {
			for (JMenuItem menuItem : mainFrame.menuIMenuConMap.keySet()) {
				if (SEARCH_FRAME.equals(mainFrame.menuIMenuConMap.get(menuItem).actionStr)) {
					item.set(menuItem);
				}
			}
		});
		SwingUtilities.invokeLater(() -> item.get().doClick());
		SearchBorrowerFrame searchFrame = StandInLogin.waitForWindow(SearchBorrowerFrame.class);
		assertNotNull(searchFrame, "no search frame");

		JTextField surNameTxtFld = component(DoSearchBorrowerFrame.class, searchFrame, "surNameTxtFld");
		JButton findBtn = component(DoSearchBorrowerFrame.class, searchFrame, "findBtn");
		SwingUtilities.invokeAndWait(() -> {
			assertFalse(findBtn.isEnabled());
			surNameTxtFld.setText("Borrower");
			assertTrue(findBtn.isEnabled());
		});
		SwingUtilities.invokeLater(() -> findBtn.doClick());
		BorrowerFrame borrowerFrame = StandInLogin.waitForWindow(BorrowerFrame.class);
		assertNotNull(borrowerFrame, "no borrower frame");

		JTextField[] fieldTxtFlds = component(BorrowerFrame.class, borrowerFrame, "fieldTxtFlds");
		BookitJTable<?, ?> cardTable = component(BorrowerFrame.class, borrowerFrame, "cardTable");
		JButton addEmailBtn = component(BorrowerFrame.class, borrowerFrame, "addEmailBtn");
		JButton saveBtn = component(BorrowerFrame.class, borrowerFrame, "saveBtn");
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(borrowerFrame.getTitle().endsWith(" - Borrower, Test"), borrowerFrame.getTitle());
			assertEquals("Borrower, Test", fieldTxtFlds[0].getText());
			assertEquals("1", fieldTxtFlds[2].getText());
			assertEquals("1001", cardTable.getValueAt(0, 0));
			assertFalse(searchFrame.isVisible());
			assertFalse(saveBtn.isEnabled());
		});

		SwingUtilities.invokeLater(() -> addEmailBtn.doClick());
		EmailDlg emailDlg = StandInLogin.waitForWindow(EmailDlg.class);
		assertNotNull(emailDlg, "no e-mail dialog");
		JTextField emailTxtFld = component(EmailDlg.class, emailDlg, "emailTxtFld");
		JButton okBtn = component(EmailDlg.class, emailDlg, "okBtn");

		PrintStream out = System.out;
		ByteArrayOutputStream calls = new ByteArrayOutputStream();
		System.setOut(new PrintStream(calls, true));
		try {
			SwingUtilities.invokeAndWait(() -> {
				emailTxtFld.setText("new.address@example.org");
				okBtn.doClick();
			});
		} finally {
			System.setOut(out);
			out.print(calls);
		}
		assertTrue(calls.toString().contains("stand-in: z pkg_ci_borr_email.do_insert -> ok"), calls.toString());
		SwingUtilities.invokeAndWait(() -> {
			assertFalse(emailDlg.isShowing());
			assertTrue(saveBtn.isEnabled());
		});
	}

	/**
	 * The e-mail dialog keeps OK off for an address its rule refuses: not one @, no dot with two
	 * characters after it behind the @, a semicolon or a space.
	 */
	@Test
	void emailDialogRefusesAnAddressItsRuleRefuses() throws Exception {
		AtomicReference<EmailDlg> emailDlg = new AtomicReference<EmailDlg>();
		SwingUtilities.invokeAndWait(() -> {
			emailDlg.set(new EmailDlg(mainFrame, false));
			emailDlg.get().setDlgInfo(new BorrEmailCon(), 0);
		});
		JTextField emailTxtFld = component(EmailDlg.class, emailDlg.get(), "emailTxtFld");
		JButton okBtn = component(EmailDlg.class, emailDlg.get(), "okBtn");
		SwingUtilities.invokeAndWait(() -> {
			for (String address : new String[] { "example.org", "a@b@example.org", "a@example", "a@example.o",
					"a@example.org;b@example.org", "a b@example.org" }) {
				emailTxtFld.setText(address);
				assertFalse(okBtn.isEnabled(), address);
			}
			emailTxtFld.setText("a@example.org");
			assertTrue(okBtn.isEnabled());
			emailDlg.get().dispose();
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> T component(Class<?> owner, Object frame, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(frame);
	}
}
