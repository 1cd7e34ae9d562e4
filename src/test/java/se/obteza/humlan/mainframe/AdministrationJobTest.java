package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obteza.humlan.mainframe.StandInLogin.component;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.administration.OrgDlg;
import se.obteza.humlan.administration.OrgFrame;
import se.obteza.humlan.administration.StatisticsChartFrame;
import se.obteza.humlan.administration.StatisticsFrame;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import stubs.dbserver.DbStandIn;

/**
 * Jobs of the administration menu: logs in through the database stand-in, builds the main window
 * behind the licence check as BookitMainFrameTest does, adds and modifies an organisation in the
 * organisation frame and opens the chart of a statistics result. Needs a display (xvfb-run).
 */
class AdministrationJobTest {

	private static final String ORG_FRAME = "se.obteza.humlan.administration.OrgFrame.class";
	private static final String STATISTICS_FRAME = "se.obteza.humlan.administration.StatisticsFrame.class";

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
	 * An organisation added in the add dialog of the organisation frame, a unit of City Library,
	 * is inserted and stands in the frame's list under the id the insert gives.
	 */
	@Test
	void anOrganisationAdded() throws Exception {
		OrgFrame orgFrame = StandInLogin.openFromMenu(mainFrame, ORG_FRAME, OrgFrame.class);
		JButton addBtn = component(OrgFrame.class, orgFrame, "addBtn");
		SwingUtilities.invokeLater(() -> addBtn.doClick());
		OrgDlg orgDlg = StandInLogin.waitForWindow(OrgDlg.class);
		assertNotNull(orgDlg, "no organisation dialog");

		BookitJTextField codeTxtFld = component(OrgDlg.class, orgDlg, "codeTxtFld");
		BookitJTextField shortNameTxtFld = component(OrgDlg.class, orgDlg, "shortNameTxtFld");
		BookitJTextField nameTxtFld = component(OrgDlg.class, orgDlg, "nameTxtFld");
		BookitJComboBox orgTypeChoice = component(OrgDlg.class, orgDlg, "orgTypeChoice");
		JComboBox<?> parentOrgChoice = component(OrgDlg.class, orgDlg, "parentOrgChoice");
		JButton okBtn = component(OrgDlg.class, orgDlg, "okBtn");
		SwingUtilities.invokeAndWait(() -> {
			codeTxtFld.setText("SB");
			shortNameTxtFld.setText("South");
			nameTxtFld.setText("South Branch");
			parentOrgChoice.setSelectedItem("City");
			assertFalse(okBtn.isEnabled());
			orgTypeChoice.setSelectedKey(5);
			assertEquals("Unit", orgTypeChoice.getSelectedValue());
			assertTrue(okBtn.isEnabled());
		});

		String calls = clickAndWaitForTheDialogToClose(okBtn, orgDlg);
		assertTrue(calls.contains("stand-in: z pkg_ge_org.do_insert -> ok"), calls);
		BookitJTable<Integer, GeOrganisationCon> orgTable = component(OrgFrame.class, orgFrame, "orgTable");
		SwingUtilities.invokeAndWait(() -> {
			int row = rowOf(orgTable, "South");
			assertEquals(Integer.valueOf(4), orgTable.getAt(row).getOrgIdInt());
			assertEquals("SB", orgTable.getValueAt(row, 0));
			assertEquals("South Branch", orgTable.getValueAt(row, 2));
			assertEquals("City", orgTable.getValueAt(row, 3));
			orgFrame.close();
		});
	}

	/**
	 * An organisation modified in the modify dialog, which shows its type from the type list, is
	 * updated and stands in the frame's list with its new name.
	 */
	@Test
	void anOrganisationModified() throws Exception {
		OrgFrame orgFrame = StandInLogin.openFromMenu(mainFrame, ORG_FRAME, OrgFrame.class);
		BookitJTable<Integer, GeOrganisationCon> orgTable = component(OrgFrame.class, orgFrame, "orgTable");
		JButton modBtn = component(OrgFrame.class, orgFrame, "modBtn");
		SwingUtilities.invokeAndWait(() -> {
			int row = rowOf(orgTable, "North");
			orgTable.setRowSelectionInterval(row, row);
			assertTrue(modBtn.isEnabled());
		});
		SwingUtilities.invokeLater(() -> modBtn.doClick());
		OrgDlg orgDlg = StandInLogin.waitForWindow(OrgDlg.class);
		assertNotNull(orgDlg, "no organisation dialog");

		BookitJTextField nameTxtFld = component(OrgDlg.class, orgDlg, "nameTxtFld");
		BookitJComboBox orgTypeChoice = component(OrgDlg.class, orgDlg, "orgTypeChoice");
		JButton okBtn = component(OrgDlg.class, orgDlg, "okBtn");
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("North Branch", nameTxtFld.getText());
			assertEquals("Unit", orgTypeChoice.getSelectedValue());
			assertFalse(okBtn.isEnabled());
			nameTxtFld.setText("North Branch Library");
			assertTrue(okBtn.isEnabled());
		});

		String calls = clickAndWaitForTheDialogToClose(okBtn, orgDlg);
		assertTrue(calls.contains("stand-in: z pkg_ge_org.do_update -> ok"), calls);
		SwingUtilities.invokeAndWait(() -> {
			int row = rowOf(orgTable, "North");
			assertEquals(Integer.valueOf(3), orgTable.getAt(row).getOrgIdInt());
			assertEquals("North Branch Library", orgTable.getValueAt(row, 2));
			orgFrame.close();
		});
	}

	/**
	 * A statistics result, loans by unit, opens its chart in the chart frame, laid out around the
	 * chart. The chart button belongs to the statistics module, a licensed module that the
	 * stand-in never makes available, so the button stays hidden; the test begins behind that
	 * check and shows the button as the frame does for a licensed module.
	 */
	@Test
	void theStatisticsChartOpensFromTheStatisticsFrame() throws Exception {
		StatisticsFrame statisticsFrame = StandInLogin.openFromMenu(mainFrame, STATISTICS_FRAME, StatisticsFrame.class);
		BookitJComboBox stTypeChoice = component(StatisticsFrame.class, statisticsFrame, "stTypeChoice");
		BookitJComboBox profileChoice = component(StatisticsFrame.class, statisticsFrame, "profileChoice");
		JButton commitBtn = component(StatisticsFrame.class, statisticsFrame, "commitBtn");
		JButton showChart = component(StatisticsFrame.class, statisticsFrame, "showChart");
		SwingUtilities.invokeAndWait(() -> {
			assertFalse(showChart.isVisible());
			showChart.setVisible(true);
			assertFalse(commitBtn.isEnabled());
			stTypeChoice.setSelectedKey(2);
			assertEquals("Loans by unit", profileChoice.getSelectedValue());
			assertTrue(commitBtn.isEnabled());
		});
		SwingUtilities.invokeLater(() -> commitBtn.doClick());
		waitUntil(() -> showChart.isEnabled() || messageShowing() != null);
		SwingUtilities.invokeAndWait(() -> {
			assertNull(messageShowing());
			assertTrue(showChart.isEnabled());
		});

		SwingUtilities.invokeLater(() -> showChart.doClick());
		StatisticsChartFrame chartFrame = StandInLogin.waitForWindow(StatisticsChartFrame.class);
		assertNotNull(chartFrame, "no chart frame");
		JPanel chartJPanel = component(StatisticsChartFrame.class, chartFrame, "chartJPanel");
		SwingUtilities.invokeAndWait(() -> {
			assertNull(messageShowing());
			ChartPanel chartPanel = (ChartPanel) chartJPanel.getComponent(0);
			assertEquals("Unit/Loans", chartPanel.getChart().getTitle().getText());
			assertTrue(chartPanel.isShowing() && chartPanel.getWidth() > 1 && chartPanel.getHeight() > 1,
					chartPanel.getSize().toString());
			assertTrue(chartFrame.getWidth() > 1 && chartFrame.getHeight() > 1, chartFrame.getSize().toString());
			chartFrame.close();
			statisticsFrame.close();
		});
	}

	/**
	 * Clicks OK of the dialog, waits until the dialog closes or a message shows, and sees no
	 * message.
	 * 
	 * @return the stand-in's log of the calls the click made
	 */
	private static String clickAndWaitForTheDialogToClose(JButton okBtn, Window dialog) throws Exception {
		String calls = callsOf(() -> {
			SwingUtilities.invokeLater(() -> okBtn.doClick());
			waitUntil(() -> !dialog.isShowing() || messageShowing() != null);
		});
		SwingUtilities.invokeAndWait(() -> assertNull(messageShowing()));
		assertFalse(dialog.isShowing());
		return calls;
	}

	/**
	 * @return the row of the organisation of the short name
	 */
	private static int rowOf(BookitJTable<Integer, GeOrganisationCon> orgTable, String shortName) {
		for (int row = 0; row < orgTable.getNumberOfRows(); row++) {
			if (shortName.equals(orgTable.getValueAt(row, 1))) {
				return row;
			}
		}
		throw new AssertionError(shortName + " not in the list");
	}

	/**
	 * Waits up to 30 seconds for the condition, tested on the event thread.
	 */
	private static void waitUntil(BooleanSupplier condition) throws Exception {
		AtomicBoolean met = new AtomicBoolean();
		for (int i = 0; i < 300 && !met.get(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> met.set(condition.getAsBoolean()));
		}
	}

	/**
	 * @return the message of the first message dialog showing, or null
	 */
	private static Object messageShowing() {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				JOptionPane pane = StandInLogin.findPane(((JDialog) window).getContentPane());
				if (pane != null) {
					return pane.getMessage();
				}
			}
		}
		return null;
	}

	private interface Job {
		void run() throws Exception;
	}

	/**
	 * @return what the job printed on stdout: the stand-in's log of the calls it answered
	 */
	private static String callsOf(Job job) throws Exception {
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
