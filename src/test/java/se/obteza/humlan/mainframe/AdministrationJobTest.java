package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obteza.humlan.mainframe.StandInLogin.component;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.jfree.chart.ChartPanel;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.obteza.humlan.administration.AuthorFundFrame;
import se.obteza.humlan.administration.AuthorStat;
import se.obteza.humlan.administration.CurrencyDlg;
import se.obteza.humlan.administration.CurrencyFrame;
import se.obteza.humlan.administration.ExternalLangFrame;
import se.obteza.humlan.administration.LibraryTypeFrame;
import se.obteza.humlan.administration.LibraryTypeFrameDialog;
import se.obteza.humlan.administration.LocationDlg;
import se.obteza.humlan.administration.MarcDetailDlg;
import se.obteza.humlan.administration.MarcFrame;
import se.obteza.humlan.administration.OrgDlg;
import se.obteza.humlan.administration.OrgFrame;
import se.obteza.humlan.administration.PremisesDlg;
import se.obteza.humlan.administration.PremisesFrame;
import se.obteza.humlan.administration.StatisticsChartFrame;
import se.obteza.humlan.administration.StatisticsFrame;
import se.obteza.humlan.administration.circulation.ShowReceiptDlg;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.RegExpTextField;
import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.database.ca.MarcDetailCon;
import se.obteza.humlan.database.ge.GeJobCon;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.sy.SyJobParamValueCon;
import se.obteza.humlan.tools.JobDlg;
import se.obteza.humlan.tools.JobFrame;
import se.obteza.humlan.util.OrderedTable;
import stubs.dbserver.DbStandIn;

/**
 * Jobs of the administration menu: logs in through the database stand-in, builds the main window
 * behind the licence check as BookitMainFrameTest does, adds and modifies an organisation in the
 * organisation frame, opens the chart of a statistics result and exports it, edits library types,
 * order languages and the locations of premises, and sets up a new job. Needs a display (xvfb-run).
 */
class AdministrationJobTest {

	private static final String ORG_FRAME = "se.obteza.humlan.administration.OrgFrame.class";
	private static final String STATISTICS_FRAME = "se.obteza.humlan.administration.StatisticsFrame.class";
	private static final String LIBRARY_TYPE_FRAME = "se.obteza.humlan.administration.LibraryTypeFrame.class";
	private static final String EXTERNAL_LANG_FRAME = "se.obteza.humlan.administration.ExternalLangFrame.class";
	private static final String PREMISES_FRAME = "se.obteza.humlan.administration.PremisesFrame.class";
	private static final String JOB_FRAME = "se.obteza.humlan.tools.JobFrame.class";
	private static final String AUTHOR_STAT_FRAME = "se.obteza.humlan.administration.AuthorStat.class";
	private static final String CURRENCY_FRAME = "se.obteza.humlan.administration.CurrencyFrame.class";
	private static final String MARC_FRAME = "se.obteza.humlan.administration.MarcFrame.class";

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
	 * A library type modified in the modify dialog, which does not block the frame, replaces the
	 * row it was opened on, though another row was selected in the frame meanwhile; the other row
	 * keeps its name.
	 */
	@Test
	void aLibraryTypeModifiedWhileAnotherRowIsSelected() throws Exception {
		LibraryTypeFrame frame = StandInLogin.openFromMenu(mainFrame, LIBRARY_TYPE_FRAME, LibraryTypeFrame.class);
		JTable libraryTypeTable = component(LibraryTypeFrame.class, frame, "libraryTypeTable");
		JButton modBtn = component(LibraryTypeFrame.class, frame, "modBtn");
		SwingUtilities.invokeAndWait(() -> {
			int row = rowOf(libraryTypeTable, 0, "Public library");
			libraryTypeTable.setRowSelectionInterval(row, row);
		});
		SwingUtilities.invokeLater(() -> modBtn.doClick());
		LibraryTypeFrameDialog dialog = StandInLogin.waitForWindow(LibraryTypeFrameDialog.class);
		assertNotNull(dialog, "no library type dialog");

		JTextField nameTxtFld = component(LibraryTypeFrameDialog.class, dialog, "nameTxtFld");
		JButton okBtn = component(LibraryTypeFrameDialog.class, dialog, "okBtn");
		SwingUtilities.invokeAndWait(() -> {
			int row = rowOf(libraryTypeTable, 0, "University library");
			libraryTypeTable.setRowSelectionInterval(row, row);
			assertEquals("Public library", nameTxtFld.getText());
			nameTxtFld.setText("Public and school library");
			assertTrue(okBtn.isEnabled());
		});

		String calls = clickAndWaitForTheDialogToClose(okBtn, dialog);
		assertTrue(calls.contains("stand-in: z pkg_il_library_type.do_update -> ok"), calls);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(2, libraryTypeTable.getRowCount());
			rowOf(libraryTypeTable, 0, "Public and school library");
			rowOf(libraryTypeTable, 0, "University library");
			frame.close();
		});
	}

	/**
	 * After the default language, Swedish, is deleted, English is set as the new default: no
	 * exception, English is marked as the default and Save is enabled.
	 */
	@Test
	void aNewDefaultLanguageSetAfterTheDefaultIsDeleted() throws Exception {
		ExternalLangFrame frame = StandInLogin.openFromMenu(mainFrame, EXTERNAL_LANG_FRAME, ExternalLangFrame.class);
		JTable externalLangTable = component(ExternalLangFrame.class, frame, "externalLangTable");
		JButton delBtn = component(ExternalLangFrame.class, frame, "delBtn");
		JButton defaultBtn = component(ExternalLangFrame.class, frame, "defaultBtn");
		JButton saveBtn = component(ExternalLangFrame.class, frame, "saveBtn");
		SwingUtilities.invokeAndWait(() -> {
			int row = rowOf(externalLangTable, 0, "Swedish");
			assertEquals(Boolean.TRUE, externalLangTable.getValueAt(row, 2));
			externalLangTable.setRowSelectionInterval(row, row);
			delBtn.doClick();
		});

		// The stand-in lists Swedish again after the delete; the frame no longer knows a default
		String calls = StandInLogin.callsOf(() -> SwingUtilities.invokeAndWait(() -> {
			int row = rowOf(externalLangTable, 0, "English");
			externalLangTable.setRowSelectionInterval(row, row);
			assertTrue(defaultBtn.isEnabled());
			defaultBtn.doClick();
		}));
		assertTrue(calls.contains("stand-in: z pkg_ge_order_language.set_default_language -> ok"), calls);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(Boolean.TRUE, externalLangTable.getValueAt(rowOf(externalLangTable, 0, "English"), 2));
			assertTrue(saveBtn.isEnabled());
			frame.close();
		});
	}

	/**
	 * With a branch chosen that has no premises, a location added to the list of all locations
	 * and moved with the left arrow stays in the list, as there is no premise to link it to, and
	 * no exception is thrown.
	 */
	@Test
	void aLocationMovedToNoPremiseStaysInTheList() throws Exception {
		PremisesFrame frame = StandInLogin.openFromMenu(mainFrame, PREMISES_FRAME, PremisesFrame.class);
		BookitJComboBox orgChoice = component(PremisesFrame.class, frame, "orgChoice");
		JTable premisesTable = component(PremisesFrame.class, frame, "premisesTable");
		JTable allLocationsTable = component(PremisesFrame.class, frame, "allLocationsTable");
		JTable locationsForPremiseTable = component(PremisesFrame.class, frame, "locationsForPremiseTable");
		JButton leftBtn = component(PremisesFrame.class, frame, "leftBtn");
		JButton addLocBtn = component(PremisesFrame.class, frame, "addLocBtn");
		SwingUtilities.invokeAndWait(() -> {
			orgChoice.setSelectedKey(3);
			assertEquals(0, premisesTable.getRowCount());
			// Choosing the branch empties the list of all locations until a premise is selected
			assertEquals(0, allLocationsTable.getRowCount());
		});
		// The stand-in finds the id of the new location by its code among the locations it knows
		SwingUtilities.invokeLater(() -> addLocBtn.doClick());
		LocationDlg locationDlg = StandInLogin.waitForWindow(LocationDlg.class);
		assertNotNull(locationDlg, "no location dialog");
		JTextField codeTxtFld = component(LocationDlg.class, locationDlg, "codeTxtFld");
		JTextField nameTxtFld = component(LocationDlg.class, locationDlg, "nameTxtFld");
		JButton okBtn = component(LocationDlg.class, locationDlg, "okBtn");
		SwingUtilities.invokeAndWait(() -> {
			codeTxtFld.setText("C");
			nameTxtFld.setText("Children's corner");
			assertTrue(okBtn.isEnabled());
		});
		clickAndWaitForTheDialogToClose(okBtn, locationDlg);

		SwingUtilities.invokeAndWait(() -> {
			int row = rowOf(allLocationsTable, 1, "Children's corner");
			allLocationsTable.setRowSelectionInterval(row, row);
			assertTrue(leftBtn.isEnabled());
			leftBtn.doClick();
			assertEquals(0, locationsForPremiseTable.getRowCount());
			rowOf(allLocationsTable, 1, "Children's corner");
			frame.close();
		});
	}

	/**
	 * A statistics result exported under a name without extension, where the file with the
	 * extension of the chosen type exists, asks before replacing it; answered No, the file stays
	 * as it was.
	 */
	@Test
	void anExportAsksBeforeReplacingAnExistingFile(@TempDir Path dir) throws Exception {
		Path existing = Files.writeString(dir.resolve("loans.xml"), "earlier export");
		StatisticsFrame statisticsFrame = StandInLogin.openFromMenu(mainFrame, STATISTICS_FRAME, StatisticsFrame.class);
		BookitJComboBox stTypeChoice = component(StatisticsFrame.class, statisticsFrame, "stTypeChoice");
		JButton commitBtn = component(StatisticsFrame.class, statisticsFrame, "commitBtn");
		JButton calculateBtn = component(StatisticsFrame.class, statisticsFrame, "calculateBtn");
		SwingUtilities.invokeAndWait(() -> stTypeChoice.setSelectedKey(2));
		SwingUtilities.invokeLater(() -> commitBtn.doClick());
		waitUntil(() -> calculateBtn.isEnabled() || messageShowing() != null);
		SwingUtilities.invokeAndWait(() -> assertNull(messageShowing()));

		SwingUtilities.invokeLater(() -> calculateBtn.doClick());
		JFileChooser fileChooser = waitForFileChooser();
		SwingUtilities.invokeAndWait(() -> {
			for (FileFilter filter : fileChooser.getChoosableFileFilters()) {
				if (filter.getDescription().equals(statisticsFrame.getString("txt_office_xp_excel_xml"))) {
					fileChooser.setFileFilter(filter);
				}
			}
			fileChooser.setSelectedFile(dir.resolve("loans").toFile());
			fileChooser.approveSelection();
		});
		waitUntil(() -> messageShowing() != null || !"earlier export".equals(contentOf(existing)));
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(statisticsFrame.getString("txt_file_exist_replace", "loans.xml"), messageShowing(),
					"no replace prompt");
			answer(JOptionPane.NO_OPTION);
		});
		waitUntil(() -> messageShowing() == null);
		assertEquals("earlier export", contentOf(existing));
		SwingUtilities.invokeAndWait(() -> statisticsFrame.close());
	}

	/**
	 * A new job whose parameter list has two values, set up in the job dialog as the job frame
	 * does, takes the first value of the list: OK is enabled once it is chosen.
	 */
	@Test
	void aNewJobTakesTheFirstParameterValue() throws Exception {
		JobFrame frame = StandInLogin.openFromMenu(mainFrame, JOB_FRAME, JobFrame.class);
		AtomicReference<JobDlg> dialog = new AtomicReference<JobDlg>();
		SwingUtilities.invokeAndWait(() -> {
			OrderedTable<Integer, SyJobParamValueCon> values = new OrderedTable<Integer, SyJobParamValueCon>();
			for (int id = 1; id <= 2; id++) {
				SyJobParamValueCon value = new SyJobParamValueCon();
				value.setSyJobParamValueId(id);
				value.setJobParamValueTxt(id == 1 ? "Letter" : "E-mail");
				values.put(id, value);
			}
			GeJobCon job = new GeJobCon();
			job.setName("Overdue warning");
			job.setJobRepeatInterval("FREQ=DAILY");
			dialog.set(new JobDlg(frame, false));
			dialog.get().setOrdTabs(values, new OrderedTable<String, String>(), new OrderedTable<Integer, String>());
			dialog.get().setParams(2, false);
			dialog.get().setDlgInfo(job, 0);
		});

		BookitJComboBox paramValueCmbBox = component(JobDlg.class, dialog.get(), "paramValueCmbBox");
		JButton okBtn = component(JobDlg.class, dialog.get(), "okBtn");
		SwingUtilities.invokeAndWait(() -> {
			paramValueCmbBox.setSelectedIndex(1);
			assertTrue(okBtn.isEnabled());
			paramValueCmbBox.setSelectedIndex(0);
			assertEquals("Letter", paramValueCmbBox.getSelectedValue());
			assertTrue(okBtn.isEnabled());
			dialog.get().dispose();
			frame.close();
		});
	}

	/**
	 * A currency added in the currency dialog with the optional rounding emptied is inserted.
	 */
	@Test
	void aCurrencyAddedWithoutRounding() throws Exception {
		CurrencyFrame frame = StandInLogin.openFromMenu(mainFrame, CURRENCY_FRAME, CurrencyFrame.class);
		JButton addBtn = component(CurrencyFrame.class, frame, "addBtn");
		SwingUtilities.invokeLater(() -> addBtn.doClick());
		CurrencyDlg dialog = StandInLogin.waitForWindow(CurrencyDlg.class);
		assertNotNull(dialog, "no currency dialog");

		JTextField idTxtFld = component(CurrencyDlg.class, dialog, "idTxtFld");
		JTextField nameTxtFld = component(CurrencyDlg.class, dialog, "nameTxtFld");
		JTextField roundTxtFld = component(CurrencyDlg.class, dialog, "roundTxtFld");
		JButton okBtn = component(CurrencyDlg.class, dialog, "okBtn");
		SwingUtilities.invokeAndWait(() -> {
			idTxtFld.setText("EUR");
			nameTxtFld.setText("Euro");
			roundTxtFld.setText("");
			assertTrue(okBtn.isEnabled());
		});

		String calls = clickAndWaitForTheDialogToClose(okBtn, dialog);
		assertTrue(calls.contains("stand-in: z pkg_tab_ge_currency.dml_insert -> ok"), calls);
		SwingUtilities.invokeAndWait(() -> frame.close());
	}

	/**
	 * A premise without a description, modified in the modify dialog only in its external
	 * visibility, is updated.
	 */
	@Test
	void aPremiseWithoutDescriptionModifiedInItsVisibility() throws Exception {
		PremisesFrame frame = StandInLogin.openFromMenu(mainFrame, PREMISES_FRAME, PremisesFrame.class);
		BookitJComboBox orgChoice = component(PremisesFrame.class, frame, "orgChoice");
		JTable premisesTable = component(PremisesFrame.class, frame, "premisesTable");
		JButton modBtn = component(PremisesFrame.class, frame, "modBtn");
		SwingUtilities.invokeAndWait(() -> {
			orgChoice.setSelectedKey(2);
			int row = rowOf(premisesTable, 1, "Ground floor");
			premisesTable.setRowSelectionInterval(row, row);
			assertTrue(modBtn.isEnabled());
		});
		SwingUtilities.invokeLater(() -> modBtn.doClick());
		PremisesDlg dialog = StandInLogin.waitForWindow(PremisesDlg.class);
		assertNotNull(dialog, "no premises dialog");

		JTextField descTxtFld = component(PremisesDlg.class, dialog, "descTxtFld");
		JCheckBox visibleExternalChkbox = component(PremisesDlg.class, dialog, "visibleExternalChkbox");
		JButton okBtn = component(PremisesDlg.class, dialog, "okBtn");
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("", descTxtFld.getText());
			assertFalse(okBtn.isEnabled());
			visibleExternalChkbox.doClick();
			assertTrue(okBtn.isEnabled());
		});

		String calls = clickAndWaitForTheDialogToClose(okBtn, dialog);
		assertTrue(calls.contains("stand-in: z pkg_ge_premises.do_update -> ok"), calls);
		SwingUtilities.invokeAndWait(() -> frame.close());
	}

	/**
	 * The author statistics, generated in the Danish statistics mode (a language other than
	 * Swedish), are written to the file chosen and reported finished. The mode sends the
	 * connection user's password, which the test sets as the properties file's password does.
	 */
	@Test
	void theDanishAuthorStatisticsAreWrittenToTheFile(@TempDir Path dir) throws Exception {
		String langCode = GlobalParams.LANG_CODE;
		GlobalParams.LANG_CODE = "da_DK";
		ConnectionParams.getConnectionParamInstance().setPassword("appuser0pwd");
		try {
			AuthorStat frame = StandInLogin.openFromMenu(mainFrame, AUTHOR_STAT_FRAME, AuthorStat.class);
			JButton generateBtn = component(AuthorFundFrame.class, frame, "generateBtn");
			SwingUtilities.invokeAndWait(() -> assertTrue(generateBtn.isEnabled()));
			SwingUtilities.invokeLater(() -> generateBtn.doClick());
			JFileChooser fileChooser = waitForFileChooser();
			Path file = dir.resolve("authors.txt");
			SwingUtilities.invokeAndWait(() -> {
				fileChooser.setSelectedFile(file.toFile());
				fileChooser.approveSelection();
			});
			waitUntil(() -> messageShowing() != null);
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(frame.getString("lbl_finsished"), messageShowing());
				answer(JOptionPane.OK_OPTION);
			});
			waitUntil(() -> messageShowing() == null);
			assertEquals("Strindberg, August;12", contentOf(file));
			SwingUtilities.invokeAndWait(() -> frame.close());
		} finally {
			GlobalParams.LANG_CODE = langCode;
			ConnectionParams.getConnectionParamInstance().setPassword(null);
		}
	}

	/**
	 * The author statistics in the Danish statistics mode, with the properties file's key and
	 * password of the connection user left at the code's defaults, fail before the call: the
	 * failure is shown, and not followed by the message that the run finished.
	 */
	@Test
	void aFailedAuthorStatisticsRunIsNotReportedFinished(@TempDir Path dir) throws Exception {
		String langCode = GlobalParams.LANG_CODE;
		GlobalParams.LANG_CODE = "da_DK";
		try {
			AuthorStat frame = StandInLogin.openFromMenu(mainFrame, AUTHOR_STAT_FRAME, AuthorStat.class);
			JButton generateBtn = component(AuthorFundFrame.class, frame, "generateBtn");
			SwingUtilities.invokeLater(() -> generateBtn.doClick());
			JFileChooser fileChooser = waitForFileChooser();
			SwingUtilities.invokeAndWait(() -> {
				fileChooser.setSelectedFile(dir.resolve("authors.txt").toFile());
				fileChooser.approveSelection();
			});
			waitUntil(() -> messageShowing() != null);
			SwingUtilities.invokeAndWait(() -> {
				assertNotNull(messageShowing());
				assertFalse(frame.getString("lbl_finsished").equals(messageShowing()));
				answer(JOptionPane.OK_OPTION);
			});
			waitUntil(() -> generateBtn.isEnabled() || messageShowing() != null);
			SwingUtilities.invokeAndWait(() -> {
				assertNull(messageShowing());
				frame.close();
			});
		} finally {
			GlobalParams.LANG_CODE = langCode;
		}
	}

	/**
	 * A new MARC detail of a field without indicator lists, switched to the indicator type, takes
	 * a typed indicator without an exception: with no pattern to check against, the first
	 * indicator field stays valid.
	 */
	@Test
	void anIndicatorTypedForAFieldWithoutIndicatorListsIsTaken() throws Exception {
		MarcFrame frame = StandInLogin.openFromMenu(mainFrame, MARC_FRAME, MarcFrame.class);
		MarcDetailDlg dialog = newIndicatorDetailDlg(frame);
		RegExpTextField ind1TxtFld = component(MarcDetailDlg.class, dialog, "ind1TxtFld");
		SwingUtilities.invokeAndWait(() -> {
			ind1TxtFld.setText("1");
			ind1TxtFld.dispatchEvent(new KeyEvent(ind1TxtFld, KeyEvent.KEY_RELEASED,
					System.currentTimeMillis(), 0, KeyEvent.VK_1, '1'));
			assertTrue(ind1TxtFld.isValid());
			dialog.dispose();
			frame.close();
		});
	}

	/**
	 * The first indicator field of a new MARC detail, turned off for the part-field type it opens
	 * with, on for the indicator type and on once more as "repeatable" is ticked, checks its text
	 * once a key release: one validation event.
	 */
	@Test
	void anIndicatorFieldTurnedOffAndOnChecksOnceAKeyRelease() throws Exception {
		MarcFrame frame = StandInLogin.openFromMenu(mainFrame, MARC_FRAME, MarcFrame.class);
		MarcDetailDlg dialog = newIndicatorDetailDlg(frame);
		RegExpTextField ind1TxtFld = component(MarcDetailDlg.class, dialog, "ind1TxtFld");
		JCheckBox repeatableChkBox = component(MarcDetailDlg.class, dialog, "repeatableChkBox");
		AtomicInteger checks = new AtomicInteger();
		SwingUtilities.invokeAndWait(() -> {
			ind1TxtFld.addValidateModelListener(e -> checks.incrementAndGet());
			repeatableChkBox.setSelected(true);
		});
		// The field is turned on by a worker, which checks the text when done
		waitUntil(() -> checks.get() > 0);
		SwingUtilities.invokeAndWait(() -> {
			checks.set(0);
			ind1TxtFld.dispatchEvent(new KeyEvent(ind1TxtFld, KeyEvent.KEY_RELEASED,
					System.currentTimeMillis(), 0, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED));
			assertEquals(1, checks.get());
			dialog.dispose();
			frame.close();
		});
	}

	/**
	 * The preview of a short receipt whose query fails, as the stand-in has no borrower for it,
	 * shows the failure once: after the message is answered and the receipt repainted, the query
	 * is not made again and no second message shows.
	 */
	@Test
	void aFailedReceiptPreviewIsShownOnce() throws Exception {
		AtomicReference<ShowReceiptDlg> dialog = new AtomicReference<ShowReceiptDlg>();
		String calls = StandInLogin.callsOf(() -> {
			SwingUtilities.invokeAndWait(() -> {
				dialog.set(new ShowReceiptDlg(mainFrame, false, "Receipt"));
				dialog.get().setSyGeFormIdInt(8);
				dialog.get().setSyGeMsgTypeIdInt(1);
				dialog.get().setGeOrgId(2);
				dialog.get().setVisible(true);
			});
			waitUntil(() -> messageShowing() != null);
			SwingUtilities.invokeAndWait(() -> answer(JOptionPane.OK_OPTION));
			waitUntil(() -> messageShowing() == null);
			SwingUtilities.invokeAndWait(() -> dialog.get().repaintRecipt());
			// Lets a second query, if one started, reach the stand-in and its message show
			Thread.sleep(1000);
		});
		SwingUtilities.invokeAndWait(() -> {
			assertNull(messageShowing());
			dialog.get().dispose();
		});
		String query = "stand-in: z pkg_ci_loan.get_short_receipt_preview -> ok";
		assertEquals(1, calls.split(query, -1).length - 1, calls);
	}

	/**
	 * Clicks OK of the dialog, waits until the dialog closes or a message shows, and sees no
	 * message.
	 * 
	 * @return the stand-in's log of the calls the click made
	 */
	private static String clickAndWaitForTheDialogToClose(JButton okBtn, Window dialog) throws Exception {
		String calls = StandInLogin.callsOf(() -> {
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
	 * @return the row whose column holds the text
	 */
	private static int rowOf(JTable table, int column, String text) {
		for (int row = 0; row < table.getRowCount(); row++) {
			if (text.equals(table.getValueAt(row, column))) {
				return row;
			}
		}
		throw new AssertionError(text + " not in the list");
	}

	/**
	 * Opens the add dialog of a MARC detail, as the MARC frame does, for a field without indicator
	 * lists, and chooses the indicator type: the part-field type it opens with turns the indicator
	 * fields off, the indicator type turns them on again, each time on the event thread.
	 * 
	 * @return the dialog, once the indicator fields are on and their text checked
	 */
	private static MarcDetailDlg newIndicatorDetailDlg(MarcFrame frame) throws Exception {
		AtomicReference<MarcDetailDlg> dialog = new AtomicReference<MarcDetailDlg>();
		List<String> offThread = Collections.synchronizedList(new ArrayList<String>());
		AtomicReference<RepaintManager> repaintManager = new AtomicReference<RepaintManager>();
		SwingUtilities.invokeAndWait(() -> {
			MarcDetailCon mdc = new MarcDetailCon();
			mdc.validIndicators = new String[2];
			mdc.marcDetailTypeInt = Integer.valueOf(0);
			dialog.set(new MarcDetailDlg(frame, false));
			repaintManager.set(StandInLogin.noteOffThread(dialog.get(), offThread));
			dialog.get().setDlgInfo(mdc, 0);
			dialog.get().setVisible(true);
		});
		RegExpTextField ind1TxtFld = component(MarcDetailDlg.class, dialog.get(), "ind1TxtFld");
		JRadioButton indRadioBtn = component(MarcDetailDlg.class, dialog.get(), "indRadioBtn");
		// The fields are turned off and on by workers when done; the one turning them on checks
		// the text then
		waitUntil(() -> !ind1TxtFld.isEnabled());
		AtomicBoolean checked = new AtomicBoolean();
		SwingUtilities.invokeAndWait(() -> {
			ind1TxtFld.addValidateModelListener(e -> checked.set(true));
			indRadioBtn.setSelected(true);
		});
		waitUntil(() -> checked.get());
		RepaintManager.setCurrentManager(repaintManager.get());
		assertTrue(ind1TxtFld.isEnabled(), "the indicator field is off");
		assertEquals("[]", offThread.toString());
		return dialog.get();
	}

	/**
	 * @return the file chooser of the first dialog that shows one within 30 seconds
	 */
	private static JFileChooser waitForFileChooser() throws Exception {
		AtomicReference<JFileChooser> found = new AtomicReference<JFileChooser>();
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()
						&& ((JDialog) window).getContentPane().getComponentCount() > 0
						&& ((JDialog) window).getContentPane().getComponent(0) instanceof JFileChooser) {
					found.set((JFileChooser) ((JDialog) window).getContentPane().getComponent(0));
				}
			}
			return found.get() != null;
		});
		assertNotNull(found.get(), "no file chooser");
		return found.get();
	}

	/**
	 * Answers the first message dialog showing, as its button of the answer does.
	 */
	private static void answer(int option) {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				JOptionPane pane = StandInLogin.findPane(((JDialog) window).getContentPane());
				if (pane != null) {
					pane.setValue(Integer.valueOf(option));
					return;
				}
			}
		}
	}

	/**
	 * @return the text of the file, or null when it cannot be read
	 */
	private static String contentOf(Path file) {
		try {
			return Files.readString(file);
		} catch (IOException e) {
			return null;
		}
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
}
