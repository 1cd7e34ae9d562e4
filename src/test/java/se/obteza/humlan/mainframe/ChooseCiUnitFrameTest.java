package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.SPObj;
import stubs.dbserver.DbStandIn;

/**
 * Logs in a user whose login answer says choose_unit (erik) through the database stand-in as the
 * login frame does, sees the licence refused, and then builds the unit chooser as the login frame
 * would behind the licence check. Needs a display (xvfb-run).
 */
class ChooseCiUnitFrameTest {

	private static DbStandIn standIn;
	private static ChooseCiUnitFrame unitFrame;
	private static boolean accessOtherUnits;

	@BeforeAll
	static void logInAndBuildUnitFrame() throws Exception {
		standIn = StandInLogin.startStandIn();
		// Saved so closeAll can restore this global for other tests in the same JVM.
		accessOtherUnits = GlobalParams.ACCESS_OTHER_UNITS;
		// The login and the chooser are Swing components, so they are built on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			try {
				BTJLoginFrame loginFrame = new BTJLoginFrame();
				SPObj login = StandInLogin.logInUpToTheLicence(loginFrame, "erik", "erik2024");
				// erik's login answer requires him to choose a unit.
				assertTrue(login.getint("out_choose_unit") > 0);

				// Behind the check, as the login frame would go on for a user who must choose
				GlobalParams.ACCESS_OTHER_UNITS = login.getint("out_access_other_units") == 1;
				unitFrame = new ChooseCiUnitFrame();
				unitFrame.initDb(loginFrame.getDb());
				StandInLogin.handOver(loginFrame);
				unitFrame.setVisible(true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@AfterAll
	static void closeAll() throws Exception {
		GlobalParams.ACCESS_OTHER_UNITS = accessOtherUnits;
		StandInLogin.closeAll(standIn);
	}

	/**
	 * The chooser shows the user's own branch and unit; the user picks another branch and its
	 * unit and presses OK: the session takes the choice and the main window opens.
	 */
	@Test
	void chosenUnitReachesTheSessionAndTheMainWindowOpens() throws Exception {
		JComboBox<?> branchChoice = component("branchChoice");
		JComboBox<?> ciUnitChoice = component("ciUnitChoice");
		JButton okBtn = component("okBtn");
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("North Branch", branchChoice.getSelectedItem());
			assertEquals("North Desk", ciUnitChoice.getSelectedItem());
			assertTrue(branchChoice.isEnabled());
			assertTrue(okBtn.isEnabled());

			branchChoice.setSelectedItem("Main Library");
			ciUnitChoice.setSelectedItem("Main Desk");
			assertTrue(okBtn.isEnabled());
		});

		PrintStream out = System.out;
		ByteArrayOutputStream calls = new ByteArrayOutputStream();
		System.setOut(new PrintStream(calls, true));
		BookitMainFrame mainFrame;
		try {
			// Uses invokeLater so this thread is free to wait for the main window.
			SwingUtilities.invokeLater(() -> okBtn.doClick());
			mainFrame = StandInLogin.waitForWindow(BookitMainFrame.class);
		} finally {
			System.setOut(out);
			// The captured output is printed again so it still appears in the test log.
			out.print(calls);
		}

		assertNotNull(mainFrame, "the main window did not open");
		assertTrue(calls.toString().contains("stand-in: z pkg_sy_session.set_info -> ok"), calls.toString());
		assertEquals(2, GlobalInfo.getBranchId());
		assertEquals(80, GlobalInfo.getUnitId());
		// OK disposes the chooser.
		SwingUtilities.invokeAndWait(() -> assertFalse(unitFrame.isDisplayable()));
	}

	private static <T> T component(String name) throws Exception {
		return StandInLogin.component(ChooseCiUnitFrame.class, unitFrame, name);
	}
}
