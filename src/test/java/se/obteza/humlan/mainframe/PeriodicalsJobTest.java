package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.pe.GeneratePlanCon;
import se.obteza.humlan.database.pe.PePeriod;
import se.obteza.humlan.periodica.order.PeOrderFrame;
import se.obteza.humlan.periodica.order.PeOrderGeneratePlanDlg;
import stubs.dbserver.DbStandIn;

/**
 * The periodicals order job: logs in through the database stand-in, builds the main window behind
 * the licence check as BookitMainFrameTest does, opens the periodicals order frame from the menu,
 * searches for the stand-in's periodical title by its title and opens the hit on the title tab.
 * Needs a display (xvfb-run).
 */
class PeriodicalsJobTest {

	private static final String ORDER_FRAME = "se.obteza.humlan.periodica.order.PeOrderFrame.class";

	private static final String PERIODICALS = "se.obteza.humlan.periodica";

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
	 * A title search for "Läslampan" finds the periodical title; shown, it enables the title tab,
	 * which shows the title's info, its period (2025) and the period's delivery plan, with no
	 * exception, no error and no message dialog.
	 */
	@Test
	void periodicalsTitleFoundAndOpened() throws Exception {
		List<String> problems = Collections.synchronizedList(new ArrayList<String>());
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				String message = String.valueOf(event.getRenderedMessage());
				if (event.getLevel().isGreaterOrEqual(Level.ERROR) || message.startsWith("InfoDlg")
						|| message.startsWith("ExceptionDlg") || event.getThrowableInformation() != null
								&& event.getLoggerName().startsWith(PERIODICALS)) {
					problems.add(message);
				}
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		org.apache.log4j.Logger.getRootLogger().addAppender(appender);
		// The panels log the exceptions they catch at debug level
		org.apache.log4j.Logger periodicals = org.apache.log4j.Logger.getLogger(PERIODICALS);
		Level level = periodicals.getLevel();
		periodicals.setLevel(Level.DEBUG);
		try {
			PeOrderFrame frame = StandInLogin.openFromMenu(mainFrame, ORDER_FRAME, PeOrderFrame.class);

			JTabbedPane tabs = StandInLogin.component(PeOrderFrame.class, frame, "orderTabPnl");
			Object searchPnl = StandInLogin.component(PeOrderFrame.class, frame, "searchPnl");
			Object hitListPnl = StandInLogin.component(PeOrderFrame.class, frame, "hitListPnl");
			Object titlePnl = StandInLogin.component(PeOrderFrame.class, frame, "titlePnl");
			JTextField titleTxtFld = component(searchPnl, "titleTxtFld");
			JButton searchBtn = component(searchPnl, "searchBtn");
			JTable hitListTable = component(hitListPnl, "hitListTable");
			JButton showBtn = component(hitListPnl, "showBtn");
			Object titleInfoPnl = component(titlePnl, "peOrderTitleInfoPnl");
			JTextField firstTitleTxtFld = component(titleInfoPnl, "firstTitleTxtFld");
			JTextField issnTxtFld = component(titleInfoPnl, "issnTxtFld");
			JTable periodListTable = component(component(titlePnl, "peOrderPeriodPnl"), "periodListTable");
			JTable deliveryListJTable = component(component(titlePnl, "peOrderDeliveryPnl"), "deliveryListJTable");

			SwingUtilities.invokeAndWait(() -> {
				assertFalse(tabs.isEnabledAt(2), "title tab enabled before a search");
				titleTxtFld.setText("Läslampan");
				assertTrue(searchBtn.isEnabled());
			});
			SwingUtilities.invokeLater(() -> searchBtn.doClick());
			waitFor(() -> tabs.getSelectedIndex() == 1 && showBtn.isEnabled() && hitListTable.getRowCount() == 1,
					"hit list", problems);
			SwingUtilities.invokeAndWait(() -> {
				assertEquals("Läslampan", hitListTable.getValueAt(0, 0));
				assertEquals(0, hitListTable.getSelectedRow());
				assertTrue(tabs.isEnabledAt(2), "title tab disabled after the hit");
			});

			SwingUtilities.invokeLater(() -> showBtn.doClick());
			waitFor(() -> tabs.getSelectedIndex() == 2 && "Läslampan".equals(firstTitleTxtFld.getText())
					&& deliveryListJTable.getRowCount() == 4, "title tab", problems);
			SwingUtilities.invokeAndWait(() -> {
				assertEquals("1234-5679", issnTxtFld.getText());
				assertEquals(1, periodListTable.getRowCount());
				assertEquals(2025, periodListTable.getValueAt(0, 0));
				assertEquals("SEK", periodListTable.getValueAt(0, 2));
				assertEquals(0, periodListTable.getSelectedRow());
				assertEquals("2025:1", deliveryListJTable.getValueAt(0, 0));
				assertEquals("Summer issue", deliveryListJTable.getValueAt(2, 2));
			});
			Thread.sleep(300);
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows()) {
					assertFalse(window instanceof JDialog && window.isShowing(), "dialog " + window);
				}
			});
			assertEquals("[]", problems.toString());
		} finally {
			periodicals.setLevel(level);
			org.apache.log4j.Logger.getRootLogger().removeAppender(appender);
		}
	}

	/**
	 * Generating a delivery plan by the previous plan takes an adjustment of a whole number of
	 * days: "-3" enables OK, a lone minus sign does not (OK then made the generation throw).
	 */
	@Test
	void generatePlanByPreviousRefusesLoneMinus() throws Exception {
		PeOrderFrame frame = StandInLogin.openFromMenu(mainFrame, ORDER_FRAME, PeOrderFrame.class);
		AtomicReference<PeOrderGeneratePlanDlg> dlg = new AtomicReference<PeOrderGeneratePlanDlg>();
		SwingUtilities.invokeAndWait(() -> {
			GeneratePlanCon planCon = new GeneratePlanCon();
			planCon.setFirstNotation("2025:1");
			dlg.set(new PeOrderGeneratePlanDlg(frame, false));
			dlg.get().setDlgInfo(planCon, 1);
		});
		try {
			JRadioButton previousRBtn = StandInLogin.component(PeOrderGeneratePlanDlg.class, dlg.get(), "previousRBtn");
			JTextField adjustTxtFld = StandInLogin.component(PeOrderGeneratePlanDlg.class, dlg.get(), "adjustTxtFld");
			JButton okBtn = StandInLogin.component(PeOrderGeneratePlanDlg.class, dlg.get(), "okBtn");
			SwingUtilities.invokeAndWait(() -> {
				previousRBtn.setSelected(true);
				adjustTxtFld.setText("-3");
			});
			SwingUtilities.invokeAndWait(() -> assertTrue(okBtn.isEnabled(), "OK disabled for -3"));
			SwingUtilities.invokeAndWait(() -> adjustTxtFld.setText("-"));
			SwingUtilities.invokeAndWait(() -> assertFalse(okBtn.isEnabled(), "OK enabled for a lone minus"));
		} finally {
			SwingUtilities.invokeAndWait(() -> dlg.get().dispose());
		}
	}

	/**
	 * Deleting a period by its id calls the period table's delete procedure.
	 */
	@Test
	void periodDeleteCallsThePeriodProcedure() throws Exception {
		String calls = StandInLogin.callsOf(() -> new PePeriod(GlobalInfo.getDb()).delete(1));
		assertTrue(calls.contains("stand-in: z pkg_tab_pe_period.dml_delete -> ok"), calls);
	}

	/**
	 * Waits up to 30 seconds until the condition, checked on the event thread, holds.
	 */
	private static void waitFor(BooleanSupplier condition, String what, List<String> problems) throws Exception {
		AtomicBoolean holds = new AtomicBoolean();
		for (int i = 0; i < 300 && !holds.get(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> holds.set(condition.getAsBoolean()));
		}
		assertTrue(holds.get(), "no " + what + "; logged " + problems);
	}

	/**
	 * @return the field of the name of a panel of the periodicals order frame
	 */
	private static <T> T component(Object panel, String name) throws Exception {
		return StandInLogin.component(panel.getClass(), panel, name);
	}
}
