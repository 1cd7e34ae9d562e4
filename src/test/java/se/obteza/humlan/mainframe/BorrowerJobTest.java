package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obteza.humlan.mainframe.StandInLogin.component;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.circulation.BorrMergeFrame;
import se.obteza.humlan.circulation.BorrowFrame;
import se.obteza.humlan.circulation.BorrowerFrame;
import se.obteza.humlan.circulation.CircParamDlg;
import se.obteza.humlan.circulation.DoSearchBorrowerFrame;
import se.obteza.humlan.circulation.EmailDlg;
import se.obteza.humlan.circulation.MBorrowerJFrame;
import se.obteza.humlan.circulation.PhoneDlg;
import se.obteza.humlan.circulation.ReLoanDecFrame;
import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrEmailCon;
import se.obteza.humlan.database.ci.BorrRecCon;
import se.obteza.humlan.database.ci.CiRenewalCon;
import se.obteza.humlan.services.Validate;
import stubs.dbserver.DbStandIn;

/**
 * The borrower job: logs in through the database stand-in, builds the main window behind the
 * licence check as BookitMainFrameTest does, finds the stand-in's borrower from the search frame
 * of the menu and adds an e-mail address to him; and the job of changing many borrowers at once.
 * Needs a display (xvfb-run).
 */
class BorrowerJobTest {

	private static final String SEARCH_FRAME = "se.obteza.humlan.circulation.SearchBorrowerFrame.class";

	private static final String BORROW_FRAME = "se.obteza.humlan.circulation.BorrowFrame.class";

	private static final String M_BORROWER_FRAME = "se.obteza.humlan.circulation.MBorrowerJFrame.class";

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
		SearchBorrowerFrame searchFrame = StandInLogin.openFromMenu(mainFrame, SEARCH_FRAME, SearchBorrowerFrame.class);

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

		String calls = StandInLogin.callsOf(() -> SwingUtilities.invokeAndWait(() -> {
			emailTxtFld.setText("new.address@example.org");
			okBtn.doClick();
		}));
		assertTrue(calls.contains("stand-in: z pkg_ci_borr_email.do_insert -> ok"), calls);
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

	/**
	 * The borrow frame of the menu closes on Close, although the stand-in has no loan receipt
	 * formats to print.
	 */
	@Test
	void borrowFrameWithoutReceiptFormatsCloses() throws Exception {
		BorrowFrame frame = StandInLogin.openFromMenu(mainFrame, BORROW_FRAME, BorrowFrame.class);

		JButton closeBtn = component(BorrowFrame.class, frame, "closeBtn");
		SwingUtilities.invokeLater(() -> closeBtn.doClick());
		AtomicReference<Boolean> showing = new AtomicReference<Boolean>(true);
		for (int i = 0; i < 100 && showing.get(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> showing.set(frame.isShowing()));
		}
		assertFalse(showing.get(), "the borrow frame stays open");
	}

	/**
	 * The phone dialog of the searched borrower, once shown and activated, is valid, and after a
	 * resize its content follows its size.
	 */
	@Test
	void phoneDialogIsValidOnceActivatedAndFollowsItsSize() throws Exception {
		// A borrower frame another case left open would be found instead of this search's, and
		// this search's frame would then take the focus from the phone dialog.
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof BorrowerFrame) {
					window.dispose();
				}
			}
		});
		SearchBorrowerFrame searchFrame = StandInLogin.openFromMenu(mainFrame, SEARCH_FRAME, SearchBorrowerFrame.class);
		JTextField surNameTxtFld = component(DoSearchBorrowerFrame.class, searchFrame, "surNameTxtFld");
		JButton findBtn = component(DoSearchBorrowerFrame.class, searchFrame, "findBtn");
		SwingUtilities.invokeAndWait(() -> surNameTxtFld.setText("Borrower"));
		SwingUtilities.invokeLater(() -> findBtn.doClick());
		BorrowerFrame borrowerFrame = StandInLogin.waitForWindow(BorrowerFrame.class);
		assertNotNull(borrowerFrame, "no borrower frame");
		JButton addPhoneBtn = component(BorrowerFrame.class, borrowerFrame, "addPhoneBtn");
		SwingUtilities.invokeLater(() -> addPhoneBtn.doClick());
		PhoneDlg phoneDlg = StandInLogin.waitForWindow(PhoneDlg.class);
		assertNotNull(phoneDlg, "no phone dialog");

		AtomicReference<Boolean> valid = new AtomicReference<Boolean>(false);
		for (int i = 0; i < 50 && !valid.get(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> valid.set(phoneDlg.isActive() && phoneDlg.isValid()));
		}
		assertTrue(valid.get(), "the activated phone dialog is not valid");
		SwingUtilities.invokeAndWait(() -> phoneDlg.setSize(phoneDlg.getWidth() + 100, phoneDlg.getHeight() + 50));
		SwingUtilities.invokeAndWait(() -> {
			Insets insets = phoneDlg.getInsets();
			assertEquals(new Dimension(phoneDlg.getWidth() - insets.left - insets.right,
					phoneDlg.getHeight() - insets.top - insets.bottom), phoneDlg.getContentPane().getSize());
			phoneDlg.dispose();
			borrowerFrame.dispose();
		});
	}

	/**
	 * Change many borrowers: a search by city in the frame of the menu lists the two borrowers of
	 * the stand-in; a new borrower group, applied to the whole hit list and confirmed, updates
	 * both accounts and shows the group in the list, and Save commits.
	 */
	@Test
	void changeManyBorrowers() throws Exception {
		MBorrowerJFrame frame = StandInLogin.openFromMenu(mainFrame, M_BORROWER_FRAME, MBorrowerJFrame.class);

		JTextField cityTxtFld = component(MBorrowerJFrame.class, frame, "cityTxtFld");
		JButton searchBtn = component(MBorrowerJFrame.class, frame, "searchBtn");
		BookitJTable<Integer, BorrRecCon> hitListTable = component(MBorrowerJFrame.class, frame, "hitListTable");
		JComboBox<String> changeBorrTypeChoice = component(MBorrowerJFrame.class, frame, "changeBorrTypeChoice");
		JButton changeBorrowersBtn = component(MBorrowerJFrame.class, frame, "changeBorrowersBtn");
		JButton saveBtn = component(MBorrowerJFrame.class, frame, "saveBtn");
		SwingUtilities.invokeAndWait(() -> {
			cityTxtFld.setText("City");
			assertTrue(searchBtn.isEnabled());
			searchBtn.doClick();
		});
		AtomicReference<Integer> rows = new AtomicReference<Integer>(0);
		for (int i = 0; i < 300 && rows.get() < 2; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> rows.set(hitListTable.getRowCount()));
		}
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(2, hitListTable.getRowCount());
			assertEquals("Borrower", hitListTable.getRowAt(0).surname);
			assertEquals("Example", hitListTable.getRowAt(1).surname);
			assertFalse(changeBorrowersBtn.isEnabled());
			// 0 no change, 1 no group, 2 Residents, 3 Non-residents
			assertEquals("Non-residents", changeBorrTypeChoice.getItemAt(3));
			changeBorrTypeChoice.setSelectedIndex(3);
			assertTrue(changeBorrowersBtn.isEnabled());
		});

		PrintStream out = System.out;
		ByteArrayOutputStream calls = new ByteArrayOutputStream();
		System.setOut(new PrintStream(calls, true));
		String question;
		String done;
		try {
			SwingUtilities.invokeLater(() -> changeBorrowersBtn.doClick());
			question = answerMessage();
			done = answerMessage();
			SwingUtilities.invokeAndWait(() -> assertTrue(saveBtn.isEnabled()));
			SwingUtilities.invokeLater(() -> saveBtn.doClick());
			// Runs after the save, or while a message of a failed save is open
			SwingUtilities.invokeAndWait(() -> assertFalse(saveBtn.isEnabled()));
		} finally {
			System.setOut(out);
			out.print(calls);
		}
		assertEquals(frame.getString("txt_change_multiple_borrower", "2"), question);
		assertEquals(frame.getString("txt_change_multiple_borrower_done", "2", "2"), done);
		String update = "stand-in: z pkg_ci_borr.do_update_ci_borr_account -> ok";
		assertEquals(2, calls.toString().split(update, -1).length - 1, calls.toString());
		assertTrue(calls.toString().endsWith("stand-in: commit -> ok" + System.lineSeparator()), calls.toString());
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("Non-residents", hitListTable.getRowAt(0).borrGrpName);
			assertEquals("Non-residents", hitListTable.getRowAt(1).borrGrpName);
			frame.dispose();
		});
	}

	/**
	 * The merge of two borrowers, whose merge runs in the background, clicked twice: it ends with
	 * Save on, the merge procedure runs once, and no component of the merge frame is changed off
	 * the event thread.
	 */
	@Test
	void borrowerMergeClickedTwiceMergesOnceOnTheEventThread() throws Exception {
		SearchBorrowerFrame searchFrame = StandInLogin.openFromMenu(mainFrame, SEARCH_FRAME, SearchBorrowerFrame.class);
		BorrMergeFrame mergeFrame = mergeFrame(searchFrame);
		JButton mergeBtn = component(BorrMergeFrame.class, mergeFrame, "mergeBtn");
		JButton saveBtn = component(BorrMergeFrame.class, mergeFrame, "saveBtn");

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
				AtomicReference<Boolean> merged = new AtomicReference<Boolean>(false);
				for (int i = 0; i < 300 && !merged.get(); i++) {
					Thread.sleep(100);
					SwingUtilities.invokeAndWait(() -> merged.set(saveBtn.isEnabled()));
				}
				assertTrue(merged.get(), "the merge does not end");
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
		String merge = "stand-in: z pkg_ci_borr.do_merge -> ok";
		assertEquals(1, calls.split(merge, -1).length - 1, calls);
		assertEquals("[]", offThread.toString());
	}

	/**
	 * A merge whose commit fails, on OK and on Close answered Yes: the failure is shown and the
	 * merge frame stays open with the merge pending, so nothing unsaved is reported as merged.
	 */
	@Test
	void borrowerMergeWhoseCommitFailsStaysOpen() throws Exception {
		SearchBorrowerFrame searchFrame = StandInLogin.openFromMenu(mainFrame, SEARCH_FRAME, SearchBorrowerFrame.class);
		BorrMergeFrame mergeFrame = mergeFrame(searchFrame);
		JButton mergeBtn = component(BorrMergeFrame.class, mergeFrame, "mergeBtn");
		JButton saveBtn = component(BorrMergeFrame.class, mergeFrame, "saveBtn");
		JButton okBtn = component(BorrMergeFrame.class, mergeFrame, "okBtn");
		JButton abortBtn = component(BorrMergeFrame.class, mergeFrame, "abortBtn");
		DBConn dbConn = mergeFrame.dbConn;
		try {
			SwingUtilities.invokeAndWait(() -> mergeBtn.doClick());
			AtomicReference<Boolean> merged = new AtomicReference<Boolean>(false);
			for (int i = 0; i < 300 && !merged.get(); i++) {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> merged.set(saveBtn.isEnabled()));
			}
			assertTrue(merged.get(), "the merge does not end");
			DBConn failing = StandInLogin.commitFails(mergeFrame);
			SwingUtilities.invokeAndWait(() -> mergeFrame.dbConn = failing);

			SwingUtilities.invokeLater(() -> okBtn.doClick());
			assertEquals("Commit failed", answerMessage());
			SwingUtilities.invokeAndWait(() -> assertTrue(mergeFrame.isShowing() && saveBtn.isEnabled()));

			SwingUtilities.invokeLater(() -> abortBtn.doClick());
			// Yes, save
			answerMessage();
			assertEquals("Commit failed", answerMessage());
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
	 * A renewal opened from the borrow frame keeps the paper receipt off and the receipt type
	 * locked once the borrower row of the loan is selected.
	 */
	@Test
	void renewalFromTheBorrowFrameKeepsThePaperReceiptOff() throws Exception {
		BorrowFrame borrowFrame = StandInLogin.openFromMenu(mainFrame, BORROW_FRAME, BorrowFrame.class);
		AtomicReference<ReLoanDecFrame> reLoanDecFrame = new AtomicReference<ReLoanDecFrame>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					reLoanDecFrame.set((ReLoanDecFrame) borrowFrame.createFrame(borrowFrame,
							"se.obteza.humlan.circulation.ReLoanDecFrame.class"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				CiRenewalCon loan = new CiRenewalCon();
				loan.loanIdInt = 1;
				loan.copyIdInt = 1;
				loan.borrIdInt = 1;
				loan.borrNameStr = "Borrower, Test";
				reLoanDecFrame.get().setCopy(loan);
			});
			JCheckBox receiptChkBox = component(ReLoanDecFrame.class, reLoanDecFrame.get(), "receiptChkBox");
			BookitJComboBox recTypeChoice = component(ReLoanDecFrame.class, reLoanDecFrame.get(), "recTypeChoice");
			SwingUtilities.invokeAndWait(() -> {
				assertFalse(receiptChkBox.isSelected());
				assertFalse(receiptChkBox.isEnabled());
				assertFalse(recTypeChoice.isEnabled());
			});
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				if (reLoanDecFrame.get() != null) {
					reLoanDecFrame.get().close();
				}
				borrowFrame.close();
			});
		}
	}

	/**
	 * The circulation parameter dialog takes the no-value marker in the optional to date, but
	 * keeps OK off while the mandatory from date holds it.
	 */
	@Test
	void circParamDialogRefusesTheNoValueMarkerInTheMandatoryFromDate() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			CircParamDlg.DataEntryControlBlock fromDate = new CircParamDlg.DataEntryControlBlock();
			fromDate.setInputDataType(CircParamDlg.InputDataType.FROM_DATE);
			fromDate.setInputSource(new DateJTextField(mainFrame));
			fromDate.setMandatory(true);
			CircParamDlg.DataEntryControlBlock toDate = new CircParamDlg.DataEntryControlBlock();
			toDate.setInputDataType(CircParamDlg.InputDataType.TO_DATE);
			toDate.setInputSource(new DateJTextField(mainFrame));
			JTextField fromFld = (JTextField) fromDate.getInputSource();
			JTextField toFld = (JTextField) toDate.getInputSource();
			fromFld.setText(Validate.formatDate(new Date()));
			toFld.setText("*");
			CircParamDlg dlg = new CircParamDlg("", mainFrame, false);
			dlg.setDlgInfo(new Vector<CircParamDlg.DataEntryControlBlock>(List.of(fromDate, toDate)), 0);
			try {
				JButton okBtn = component(CircParamDlg.class, dlg, "okBtn");
				toFld.setText("");
				toFld.setText("*");
				assertTrue(okBtn.isEnabled());
				fromFld.setText("*");
				assertFalse(okBtn.isEnabled());
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				dlg.dispose();
			}
		});
	}

	/**
	 * Opens the merge frame of borrowers 1 and 2 from the search frame, as its merge button does.
	 */
	private static BorrMergeFrame mergeFrame(SearchBorrowerFrame searchFrame) throws Exception {
		AtomicReference<BorrMergeFrame> mergeFrame = new AtomicReference<BorrMergeFrame>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				mergeFrame.set((BorrMergeFrame) searchFrame.createFrame(searchFrame,
						"se.obteza.humlan.circulation.BorrMergeFrame.class"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			mergeFrame.get().setVisible(true);
			assertTrue(mergeFrame.get().fillValues(1, 2));
		});
		return mergeFrame.get();
	}

	/**
	 * Waits for the message dialog the frame shows, answers it with its first button (Yes or OK)
	 * and gives its message.
	 */
	private static String answerMessage() throws Exception {
		AtomicReference<String> message = new AtomicReference<String>();
		for (int i = 0; i < 300 && message.get() == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows()) {
					JOptionPane pane = window instanceof JDialog && window.isShowing()
							? StandInLogin.findPane(((JDialog) window).getContentPane()) : null;
					if (pane != null && message.get() == null) {
						message.set(String.valueOf(pane.getMessage()));
						((JButton) pane.getOptions()[0]).doClick();
					}
				}
			});
		}
		assertNotNull(message.get(), "no message");
		return message.get();
	}
}
