package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obteza.humlan.mainframe.StandInLogin.component;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.catalogue.ListFrame;
import se.obteza.humlan.catalogue.ProfileListFrame;
import se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.rfid.driver.RfidReader;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.util.OrderedTable;
import stubs.dbserver.DbStandIn;

/**
 * The cataloguing jobs: logs in through the database stand-in, builds the main window behind the
 * licence check as BookitMainFrameTest does, opens a hit of the search in the cataloguing frame,
 * and starts a new record from the user's cataloguing template. Needs a display (xvfb-run).
 */
class CataloguingJobTest {

	private static final String SEARCH_FRAME = "se.obteza.humlan.catalogue.AdvSearchFrame.class";
	private static final String CATALOGUING_FRAME = "se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame.class";
	private static final String PROFILE_LIST_FRAME = "se.obteza.humlan.catalogue.ProfileListFrame.class";
	private static final String LIST_FRAME = "se.obteza.humlan.catalogue.ListFrame.class";

	/** The tabs of the list frame: the search, and the lists. */
	private static final int LIST_SEARCH_TAB = 0;
	private static final int LIST_LISTS_TAB = 3;

	/** The columns of the cataloguing table: field code, and the subfields as "$a...$b...". */
	private static final int CODE_COLUMN = 1;
	private static final int DATA_COLUMN = 4;

	private static DbStandIn standIn;
	private static BookitMainFrame mainFrame;

	/** What the program logs as an error; the RFID reader, a device absent here, only can't connect. */
	private static final List<String> errors = Collections.synchronizedList(new ArrayList<String>());

	private static final AppenderSkeleton errorAppender = new AppenderSkeleton() {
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
	};

	@BeforeAll
	static void logInAndBuildMainFrame() throws Exception {
		standIn = StandInLogin.startStandIn();
		mainFrame = StandInLogin.openMainWindow("anna", "anna2024");
		org.apache.log4j.Logger.getRootLogger().addAppender(errorAppender);
	}

	@AfterAll
	static void closeAll() throws Exception {
		org.apache.log4j.Logger.getRootLogger().removeAppender(errorAppender);
		StandInLogin.closeAll(standIn);
	}

	@BeforeEach
	void forgetErrors() {
		errors.clear();
	}

	/**
	 * Closes the frames a job opened, the last opened first, as the user would.
	 */
	@AfterEach
	void closeFrames() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Window[] windows = Window.getWindows();
			for (int i = windows.length - 1; i >= 0; i--) {
				if (windows[i] instanceof BookitJFrame && windows[i] != mainFrame && windows[i].isShowing()) {
					((BookitJFrame) windows[i]).close();
				}
			}
		});
	}

	/**
	 * A search's second hit, Lagerlöf's "Gösta Berlings saga", opened with the cataloguing button
	 * of the hit list, shows in the cataloguing frame with its fields, the title among them, with
	 * nothing logged as an error and no dialog.
	 */
	@Test
	void hitOpensInCataloguing() throws Exception {
		AdvSearchFrame searchFrame = StandInLogin.openFromMenu(mainFrame, SEARCH_FRAME, AdvSearchFrame.class);

		JTextField queryTxtFld = component(AdvSearchFrame.class, searchFrame, "queryTxtFld");
		JButton searchBtn = component(AdvSearchFrame.class, searchFrame, "searchBtn");
		BookitJTable<?, ?> hitListTable = component(AdvSearchFrame.class, searchFrame, "hitListTable");
		JButton cat1Btn = component(AdvSearchFrame.class, searchFrame, "cat1Btn");
		SwingUtilities.invokeAndWait(() -> {
			// the user types the query's last letter: the search button answers a key typed
			queryTxtFld.setText("Lagerlö");
			queryTxtFld.dispatchEvent(new KeyEvent(queryTxtFld, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
					KeyEvent.VK_UNDEFINED, 'f'));
			searchBtn.doClick();
		});
		for (int i = 0; i < 300 && rowCount(hitListTable) < 2; i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> hitListTable.changeSelection(1, 0, false, false));
		for (int i = 0; i < 50 && !enabled(cat1Btn); i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeLater(() -> cat1Btn.doClick());
		CataloguingRecordFrame catFrame = StandInLogin.waitForWindow(CataloguingRecordFrame.class);
		assertNotNull(catFrame, "no cataloguing frame; errors " + errors);

		TableModel model = component(CataloguingRecordFrame.class, catFrame, "cataloguingTableModel");
		waitForRows(model);
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(catFrame.getTitle().endsWith(" [2]"), catFrame.getTitle());
			assertEquals("[001, 020, 100, 245, 264]", fieldCodes(model));
			assertEquals("$aGösta Berlings saga /$cSelma Lagerlöf", model.getValueAt(3, DATA_COLUMN));
		});
		assertNull(dialog(), "a dialog");
		assertEquals("[]", errors.toString());
	}

	/**
	 * A new record from the menu takes the user's template Book, chosen in the template tree, with
	 * its fields 001 and 245; the Insert key adds a field of the template, the user chooses 100
	 * Main entry - personal name and types the name, and the field stands in the record, with
	 * nothing logged as an error and no dialog.
	 */
	@Test
	void newRecordTakesATypedField() throws Exception {
		CataloguingRecordFrame catFrame = StandInLogin.openFromMenu(mainFrame, CATALOGUING_FRAME, CataloguingRecordFrame.class);

		JTree templateTree = component(CataloguingRecordFrame.class, catFrame, "templateTree");
		JTable cataloguingTable = component(CataloguingRecordFrame.class, catFrame, "cataloguingTable");
		TableModel model = component(CataloguingRecordFrame.class, catFrame, "cataloguingTableModel");
		BookitJComboBox marcDescComboBox = component(CataloguingRecordFrame.class, catFrame, "marcDescComboBox");
		waitForRows(model);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("[Books, Book]", treeTexts(templateTree));
			assertEquals(1, templateTree.getMinSelectionRow());
			assertEquals("[001, 245]", fieldCodes(model));

			cataloguingTable.clearSelection();
			cataloguingTable.dispatchEvent(new KeyEvent(cataloguingTable, KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED));
			// the new row's field choice offers the template's fields the record lacks
			assertEquals(2, cataloguingTable.getEditingRow());
			assertEquals(3, marcDescComboBox.getItemCount());
			assertEquals("Main entry - personal name", marcDescComboBox.getItemAt(1).getValue());
			marcDescComboBox.setSelectedIndex(1);

			assertTrue(cataloguingTable.editCellAt(2, DATA_COLUMN));
			((JTextField) cataloguingTable.getEditorComponent()).setText("$aLagerlöf, Selma,$d1858-1940");
			cataloguingTable.getCellEditor().stopCellEditing();
			assertEquals("[001, 245, 100]", fieldCodes(model));
			assertEquals("$aLagerlöf, Selma,$d1858-1940", model.getValueAt(2, DATA_COLUMN));
		});
		assertNull(dialog(), "a dialog");
		assertEquals("[]", errors.toString());
	}

	/**
	 * After a hit opened in cataloguing retitles the menu entry's frame with its record number, a
	 * new record opened from the menu is titled with the menu's texts, not as record 2.
	 */
	@Test
	void menuFrameTakesTheMenuTitle() throws Exception {
		hitOpensInCataloguing();
		closeFrames();
		CataloguingRecordFrame catFrame = StandInLogin.openFromMenu(mainFrame, CATALOGUING_FRAME, CataloguingRecordFrame.class);
		SwingUtilities.invokeAndWait(() -> assertEquals("Cataloguing - Cataloguing Record", catFrame.getTitle()));
	}

	/**
	 * A new record from the template Book, its title typed in 245 and saved, is inserted as record
	 * 3: the frame is titled with the new number and Save is off, with nothing logged as an error
	 * and no dialog.
	 */
	@Test
	void newRecordIsSaved() throws Exception {
		CataloguingRecordFrame catFrame = StandInLogin.openFromMenu(mainFrame, CATALOGUING_FRAME, CataloguingRecordFrame.class);

		JTable cataloguingTable = component(CataloguingRecordFrame.class, catFrame, "cataloguingTable");
		TableModel model = component(CataloguingRecordFrame.class, catFrame, "cataloguingTableModel");
		JButton saveBtn = component(CataloguingRecordFrame.class, catFrame, "saveBtn");
		waitForRows(model);
		SwingUtilities.invokeAndWait(() -> {
			cataloguingTable.changeSelection(1, DATA_COLUMN, false, false);
			assertTrue(cataloguingTable.editCellAt(1, DATA_COLUMN));
			((JTextField) cataloguingTable.getEditorComponent()).setText("$aHemsöborna");
			cataloguingTable.getCellEditor().stopCellEditing();
			assertTrue(saveBtn.isEnabled());
			saveBtn.doClick();
		});
		for (int i = 0; i < 300 && enabled(saveBtn); i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("Cataloguing - Cataloguing Record [3]", catFrame.getTitle());
			assertFalse(saveBtn.isEnabled());
		});
		assertNull(dialog(), "a dialog");
		assertEquals("[]", errors.toString());
	}

	/**
	 * In the profile list frame the parameter Department offers Main Library's premise by its name
	 * after the branch; added beside Main Library and removed again, the premise leaves the branch
	 * alone in the search, and a stock department removed beside another can be added again, with
	 * nothing logged as an error and no dialog.
	 */
	@Test
	void profileListTakesAndDropsAPremiseAndAStockDepartment() throws Exception {
		ProfileListFrame frame = StandInLogin.openFromMenu(mainFrame, PROFILE_LIST_FRAME, ProfileListFrame.class);

		JComboBox<String> paramTypesComboBox = component(ProfileListFrame.class, frame, "paramTypesComboBox");
		JComboBox<String> valueComboBox = component(ProfileListFrame.class, frame, "valueComboBox");
		JButton addButton = component(ProfileListFrame.class, frame, "addButton");
		JButton removeButton = component(ProfileListFrame.class, frame, "removeButton");
		JTree settingsTree = component(ProfileListFrame.class, frame, "settingsTree");
		SwingUtilities.invokeAndWait(() -> {
			paramTypesComboBox.setSelectedItem("Department");
			assertEquals("[, Main Library, Main Library Ground floor, North Branch]", items(valueComboBox));
			valueComboBox.setSelectedItem("Main Library");
			addButton.doClick();
			valueComboBox.setSelectedItem("Main Library Ground floor");
			addButton.doClick();
			settingsTree.expandRow(1);
			assertTrue(treeTexts(settingsTree).endsWith(", Department, Main Library, Main Library Ground floor]"),
					treeTexts(settingsTree));
			settingsTree.setSelectionRow(3);
			removeButton.doClick();
			assertTrue(treeTexts(settingsTree).endsWith(", Department, Main Library]"), treeTexts(settingsTree));

			paramTypesComboBox.setSelectedItem("Stock department");
			for (String value : new String[] { "Main Library", "North Branch" }) {
				valueComboBox.setSelectedItem(value);
				addButton.doClick();
			}
			settingsTree.expandRow(3);
			settingsTree.setSelectionRow(4);
			removeButton.doClick();
			valueComboBox.setSelectedItem("Main Library");
			addButton.doClick();
			assertTrue(treeTexts(settingsTree).endsWith(", Stock department, North Branch, Main Library]"),
					treeTexts(settingsTree));
		});
		OrderedTable<Integer, ?> orgOrdTable = component(ProfileListFrame.class, frame, "orgOrdTable");
		OrderedTable<Integer, ?> premOrdTable = component(ProfileListFrame.class, frame, "premOrdTable");
		assertEquals("[2]", Collections.list(orgOrdTable.keys()).toString());
		assertEquals(0, premOrdTable.size());
		assertNull(dialog(), "a dialog");
		assertEquals("[]", errors.toString());
	}

	/**
	 * In the list frame the list Summer reading is deleted, not yet saved, and a search is started
	 * and stopped while its connection is busy: the frame goes on with a new connection, closes the
	 * old one, whose session is killed with the deletion in it, and no longer offers Save.
	 */
	@Test
	void listSearchStoppedDropsTheOldConnection() throws Exception {
		ListFrame frame = StandInLogin.openFromMenu(mainFrame, LIST_FRAME, ListFrame.class);

		JTabbedPane listTabbedPane = component(ListFrame.class, frame, "listTabbedPane");
		JList<String> listsList = component(ListFrame.class, frame, "listsList");
		JButton deleteListButton = component(ListFrame.class, frame, "deleteListButton");
		JButton saveButton = component(ListFrame.class, frame, "saveButton");
		JTextField searchTextField = component(ListFrame.class, frame, "searchTextField");
		JComboBox<?> listGroupComboBox = component(ListFrame.class, frame, "listGroupComboBox");
		JComboBox<?> listTypeComboBox = component(ListFrame.class, frame, "listTypeComboBox");
		JButton searchButton = component(ListFrame.class, frame, "searchButton");
		WorkingCancelJPanel busyPnl = component(ListFrame.class, frame, "busyPnl");
		SwingUtilities.invokeAndWait(() -> {
			listTabbedPane.setSelectedIndex(LIST_LISTS_TAB);
			listsList.setSelectedIndex(0);
			deleteListButton.doClick();
			assertTrue(saveButton.isEnabled());

			listTabbedPane.setSelectedIndex(LIST_SEARCH_TAB);
			searchTextField.setText("summer");
			searchTextField.dispatchEvent(new KeyEvent(searchTextField, KeyEvent.KEY_RELEASED,
					System.currentTimeMillis(), 0, KeyEvent.VK_R, 'r'));
			listGroupComboBox.setSelectedIndex(1);
			listTypeComboBox.setSelectedIndex(1);
			assertTrue(searchButton.isEnabled());
		});
		DBConn oldConn = frame.dbConn;
		String calls = StandInLogin.callsOf(() -> {
			// the old connection stays busy until the search is stopped
			synchronized (oldConn) {
				SwingUtilities.invokeAndWait(() -> searchButton.doClick());
				SwingUtilities.invokeAndWait(() -> busyPnl.stopBtn.doClick());
				for (int i = 0; i < 300 && !enabled(searchButton); i++) {
					Thread.sleep(100);
				}
			}
		});
		assertTrue(calls.contains("z pkg_sy_session.kill_session -> ok"), calls);
		assertTrue(calls.contains("stand-in: close -> ok"), calls);
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(frame.dbConn != oldConn);
			assertFalse(saveButton.isEnabled());
		});
	}

	private static int rowCount(JTable table) throws Exception {
		AtomicReference<Integer> count = new AtomicReference<Integer>();
		SwingUtilities.invokeAndWait(() -> count.set(table.getRowCount()));
		return count.get();
	}

	private static boolean enabled(JButton button) throws Exception {
		AtomicReference<Boolean> enabled = new AtomicReference<Boolean>();
		SwingUtilities.invokeAndWait(() -> enabled.set(button.isEnabled()));
		return enabled.get();
	}

	/**
	 * Waits up to 30 seconds for the cataloguing table to show rows.
	 */
	private static void waitForRows(TableModel model) throws Exception {
		AtomicReference<Integer> count = new AtomicReference<Integer>(0);
		for (int i = 0; i < 300 && count.get() == 0; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> count.set(model.getRowCount()));
		}
	}

	/**
	 * @return the field codes of the cataloguing table's rows
	 */
	private static String fieldCodes(TableModel model) {
		StringBuilder codes = new StringBuilder();
		for (int i = 0; i < model.getRowCount(); i++) {
			codes.append(i == 0 ? "" : ", ").append(model.getValueAt(i, CODE_COLUMN));
		}
		return "[" + codes + "]";
	}

	/**
	 * @return the items of the combo box
	 */
	private static String items(JComboBox<String> comboBox) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			items.add(comboBox.getItemAt(i));
		}
		return items.toString();
	}

	/**
	 * @return the texts the tree shows, row by row
	 */
	private static String treeTexts(JTree tree) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < tree.getRowCount(); i++) {
			Object node = tree.getPathForRow(i).getLastPathComponent();
			JLabel label = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, true,
					tree.getModel().isLeaf(node), i, false);
			texts.append(i == 0 ? "" : ", ").append(label.getText());
		}
		return "[" + texts + "]";
	}

	/**
	 * @return a dialog showing once the event queue has run what is queued, or null
	 */
	private static JDialog dialog() throws Exception {
		AtomicReference<JDialog> found = new AtomicReference<JDialog>();
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					found.set((JDialog) window);
				}
			}
		});
		return found.get();
	}
}
