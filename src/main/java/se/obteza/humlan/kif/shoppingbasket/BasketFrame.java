/*
 * Runs a Swing window where the user collects title rows into a shopping basket and sends them to
 * an online supplier. Rows arrive by drag and drop or by Ctrl+V as a Vector of BasketRow and are
 * shown through basketTableModel. While the basket combo box shows the "no choice" entry (index
 * 0), the rows also live in basketDataTable. Once a named basket is selected, every change goes
 * straight to BasketXMLHelper, whose file is written on save. Send turns the rows into purchase
 * records, asks AcSupplier for a purchase URL, opens it in the browser and then empties the
 * basket. Item and selection listeners keep the Save, Remove and Send buttons enabled to match the
 * current state.
 */
package se.obteza.humlan.kif.shoppingbasket;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcPurchaseRec;
import se.obteza.humlan.database.ac.AcSupplier;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Basket dialog.
 */

@SuppressWarnings("deprecation")
public class BasketFrame extends BookitJFrame implements DropTargetListener {
	private static final long serialVersionUID = -8180376832702420723L;

	private static Logger logger = Logger.getLogger(BasketFrame.class);

	/**
	 * Column indexes are shared by initTexts, which places the header texts, and getValueAt, which
	 * picks the BasketRow field, so both must change together.
	 */
	private final static int COL_TITLE_NR = 0;

	private final static int COL_AUTHOR = 1;
	private final static int COL_TITLE = 2;

	private AcSupplier supplier = null;

	/**
	 * Order type passed to getAllSuppliersForOrderType; it decides which suppliers the supplier
	 * combo box lists.
	 */
	private final static Integer ONLINE_SUPPLIERS = Integer.valueOf(5);

	/**
	 * Maps supplier id to display name; createAndSendURL turns the selected combo text back into
	 * an id with getKey.
	 */
	private OrderedTable<Integer, String> supplierOrdTab;

	// PANEL
	private JLabel basketLbl = new JLabel();
	private JComboBox<String> basketComboBox = new JComboBox<String>();
	private JLabel supplierLbl = new JLabel();
	private JComboBox<String> supplierComboBox = new JComboBox<String>();
	private String[] basketTableHeaders;
	private OrderedTableModel<Integer, BasketRow> basketTableModel;
	private BookitJTable<Integer, BasketRow> basketTable;
	private JButton saveBtn = new DefaultActionButton();
	private DeleteJButton removeBtn = new DeleteJButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton sendBtn = new DefaultActionButton();

	/**
	 * Rows of the unsaved basket, keyed by their row index in the table; it is only filled while
	 * no named basket is selected.
	 */
	private OrderedTable<Integer, BasketRow> basketDataTable = new OrderedTable<Integer, BasketRow>();
	/**
	 * Set by dlgCallback to the entered name, or to null on cancel, and read by
	 * saveBtn_ActionPerformed right after the modal dialog returns.
	 */
	private String basketName = "";
	private BasketNameDlg basketNameDlg = null;

	private BasketXMLHelper xmlHelper = null;

	/**
	 * Initializes global variables.
	 */
	public BasketFrame() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		BasketConfig config;

		setLayout(new MigLayout("fill"));
		setVisible(false);

		// Runs before any component is added and fills the supplier combo box before its item
		// listener is registered.
		initBTJ();

		add(basketLbl);
		add(basketComboBox, "growx");
		add(supplierLbl);
		add(supplierComboBox, "growx, wrap");

		// createTableModel passes basketTableHeaders to the model, so the header array must
		// already be filled at this point.
		basketTableModel = createTableModel();
		basketTable = createTable(basketTableModel);
		add(new JScrollPane(basketTable), "span 4, pushy, grow, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
		buttonPanel.add(saveBtn);
		buttonPanel.add(removeBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(sendBtn);
		add(buttonPanel, "span 4, align right");

		// Registering this frame as listener sends drops on the table to drop(), which copies the
		// dragged rows in.
		new DropTarget(basketTable, DnDConstants.ACTION_COPY, this);

		// Add action listeners
		SymAction lSymAction = new SymAction();
		removeBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		sendBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// Add item listeners
		SymItem lSymItem = new SymItem();
		basketComboBox.addItemListener(lSymItem);
		supplierComboBox.addItemListener(lSymItem);

		// Init XMLHelper
		config = BasketConfig.getInstance();

		// If the directory cannot be created, xmlHelper stays null: fetchAllBaskets then lists no
		// saved baskets, and saving will fail.
		try {
			xmlHelper = new BasketXMLHelper(config.getPath_to_xml());
		} catch (BasketException e) {
			displayExceptionDlg(e);
			// A BasketException closes the frame, while a missing directory only shows an error
			// and leaves the frame open.
			abortHard();
		} catch (FileNotFoundException e) {
			String messageStr = getString("txt_could_not_create_dir");
			displayErrorDlg(messageStr + " " + e.getMessage());
		}
		initializeButtons();
		fetchAllBaskets();

		pack();
	}

	/**
	 * The model is built on its own empty OrderedTable; basketDataTable is a separate store that
	 * is kept in step by hand.
	 */
	private OrderedTableModel<Integer, BasketRow> createTableModel() {
		return new OrderedTableModel<Integer, BasketRow>(
				new OrderedTable<Integer, BasketRow>(), basketTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// A null row gives an empty cell instead of an exception.
				BasketRow item = getAt(rowIndex);

				if (item == null) {
					return null;
				}

				switch (columnIndex) {
				case COL_TITLE_NR:
					return item.getTitelNbrStr();
				case COL_AUTHOR:
					return item.getAuthorStr();
				case COL_TITLE:
					return item.getTitelStr();
				default:
					return null;
				}
			}
		};
	}

	private BookitJTable<Integer, BasketRow> createTable(
			OrderedTableModel<Integer, BasketRow> model) {
		BookitJTable<Integer, BasketRow> table = new BookitJTable<Integer, BasketRow>(
				model);
		table.setPreferredColumnWidths(Arrays.asList(70, 150, 212));
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.clearSelection();

		// Sorting is turned off because row positions double as keys in basketDataTable and as
		// indexes into the saved XML basket.
		table.toggleSorting(false);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// The Enter action is deliberately ignored; only selection changes update the
				// buttons.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
				} else {
					if (propertyName
							.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
						basketMList_ItemStateChanged();
					}
				}
			}
		});

		return table;
	}

	/**
	 * Initializes the BookitJFrame.
	 * 
	 * @exception SQLException
	 *                Database error.
	 * @exception ConnectionException
	 *                Database connection error.
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		super.initBTJ();

		dbConn = new DBConn(this);
		supplier = new AcSupplier(dbConn);

		supplierOrdTab = supplier
				.getAllSuppliersForOrderType(ONLINE_SUPPLIERS);

		Enumeration<String> enumeration = supplierOrdTab.elements();
		// The placeholder always sits at index 0, which is why the code everywhere treats index >
		// 0 as "supplier chosen".
		supplierComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		while (enumeration.hasMoreElements()) {
			String supplierNameStr;

			supplierNameStr = enumeration.nextElement();
			supplierComboBox.addItem(supplierNameStr);
		}

		// Add handlers for buttons
		setCloseBtn(cancelBtn);
		setCancelBtn(cancelBtn);
	}

	@Override
	public void initTexts() {
		basketLbl.setText(getString("lbl_basket"));
		supplierLbl.setText(getString("lbl_supplier"));

		basketTableHeaders = new String[3];
		basketTableHeaders[COL_TITLE_NR] = getString("head_titleno");
		basketTableHeaders[COL_AUTHOR] = getString("head_author");
		basketTableHeaders[COL_TITLE] = getString("head_title");

		saveBtn.setText(getString("btn_save"));
		cancelBtn.setText(getString("btn_cancel"));
		sendBtn.setText(getString("btn_send"));
	}

	@Override
	public void setLocation(int x, int y) {
		// Calls with y == 0 are ignored, and the x argument is never used: the frame is
		// right-aligned inside the main frame with a 6 px margin. Example: a main frame 1200 wide
		// and this frame 400 wide give x = 1200 - 400 - 6 = 794.
		if (y != 0) {
			double width = this.getSize().getWidth();
			int mainFrameWidth = GlobalInfo.getMainFrame().getWidth();
			super.setLocation(mainFrameWidth - ((int) width) - 6, y);
		}
	}

	@Override
	public boolean canClose() {
		return true;
	}

	private void initializeButtons() {
		saveBtn.setEnabled(false);
		sendBtn.setEnabled(false);
		removeBtn.setEnabled(false);
	}

	/**
	 * Loads a saved basket into the table, with keys counted on from the current row count (0
	 * after basketChoice_ItemStateChanged has cleared the model). basketDataTable is emptied
	 * because the shown rows now belong to the saved basket. On failure only a dialog is shown.
	 */
	private void fillShoppingBasket(String pBasketName) {
		Vector<BasketRow> vec;

		try {
			vec = xmlHelper.retrieveBasketRows(pBasketName);

			int lastRow = basketTableModel.getRowCount();
			basketDataTable.removeAll();

			for (int i = 0; i < vec.size(); i++) {
				BasketRow basketRow = vec.elementAt(i);

				basketTableModel.addRow(Integer.valueOf(lastRow), basketRow);
				lastRow++;
			}
		} catch (BasketException e) {
			logger.debug("Error retrieving basket", e);
			displayExceptionDlg(e);
		}
	}

	/**
	 * Clears the shoppingbasket frame
	 */
	public void clearShoppingBasket() {
		logger.debug("Removing shoppingbasket");
		basketTableModel.clear();
		sendBtn.setEnabled(false);
	}

	/**
	 * Rebuilds the basket list with the placeholder first; with no xmlHelper, only the placeholder
	 * remains.
	 */
	private void fetchAllBaskets() {
		basketComboBox.removeAllItems();
		basketComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		Vector<String> vec = (xmlHelper != null) ? xmlHelper.retrieveAllBasketNames() : null;

		if (vec != null) {
			Iterator<String> it = vec.iterator();
			while (it.hasNext()) {
				basketComboBox.addItem(it.next());
			}
		}
	}

	/**
	 * Walks the selected rows from last to first so that deleting one row does not shift the
	 * indexes still to be handled. Example: with rows 1 and 3 selected, row 3 goes first, and then
	 * row 1 is still at index 1. A saved basket is changed in the helper only, so it needs Save to
	 * reach the file, which is why Save is enabled afterwards.
	 */
	void removeItemsFromBasket(String pBasketName) {
		int[] row = basketTable.getSelectedRows();

		for (int i = row.length - 1; i >= 0; i--) {
			basketTable.deleteRow(row[i]);
			// If no basket is selected,
			// remove row from basketDataTable else remove it from
			// the saved basket
			if (basketComboBox.getSelectedIndex() == 0) {
				basketDataTable.removeAt(row[i]);
			} else {
				try {
					xmlHelper.removeBasketRow(pBasketName, row[i]);
				} catch (BasketException e) {
					logger.debug("Error removing item from basket", e);
					displayExceptionDlg(e);
				}
			}
		}
		saveBtn.setEnabled(true);
		removeBtn.setEnabled(false);
	}

	/**
	 * Builds one AcPurchaseRec per table row and sends them all to the chosen supplier. A row
	 * whose catalogue id is empty is sent by purchase id, otherwise by catalogue id only. A
	 * database or browser error returns early and leaves the basket untouched.
	 */
	void createAndSendURL() {
		Vector<AcPurchaseRec> vec = new Vector<AcPurchaseRec>();
		String url;
		int rows = basketTableModel.getRowCount();

		logger.debug("Creating URL to send");
		for (int i = 0; i < rows; i++) {
			BasketRow basketRow = basketTableModel.getAt(i);

			String catalogIdStr = basketRow.getCatalogIdStr();
			String purchaseIdStr = basketRow.getPurchaseIdStr();

			logger.debug("Catalogue ID = " + catalogIdStr);
			logger.debug("Purchase ID = " + purchaseIdStr);
			if (catalogIdStr.length() == 0) {
				vec.addElement(new AcPurchaseRec(null, new Integer(purchaseIdStr)));
			} else {
				vec.addElement(new AcPurchaseRec(new Integer(catalogIdStr), null));
			}
		}

		try {
			String selectedItem = (String) supplierComboBox.getSelectedItem();
			// The id is found by the displayed supplier name; Send is only enabled when an entry
			// other than the placeholder is selected.
			Integer supplierID = supplierOrdTab.getKey(selectedItem);

			logger.debug("Supplier ID = " + supplierID);

			url = supplier.getPurchaseURL(vec, supplierID);

			try {
				GlobalInfo.launchBrowser(url, true);
			} catch (BTJBrowserException e) {
				displayExceptionDlg(e);
				return;
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
			return;
		}
		// The basket is cleared and removed only after the URL was built and the browser
		// launched.
		clearShoppingBasket();

		// A saved basket is deleted from the XML file and the combo box is refilled; an unsaved
		// basket is just emptied in memory.
		if (basketComboBox.getSelectedIndex() > 0) {
			try {
				String selectedItem = (String) basketComboBox.getSelectedItem();
				removeBasket(selectedItem);
			} catch (BasketException e) {
				logger.debug("Could not remove basket", e);
				displayExceptionDlg(e);
			}
		} else {
			basketTableModel.clear();
			basketDataTable.removeAll();
		}
	}

	/**
	 * Removes the basket in the helper, writes the file at once, and then refreshes the combo box
	 * so the deleted name disappears.
	 */
	private void removeBasket(String pBasketName) throws BasketException {
		xmlHelper.removeBasket(pBasketName);
		xmlHelper.saveXMLFile();

		fetchAllBaskets();
	}

	// *************************************************************************
	//
	// Drag and drop
	//
	// *************************************************************************

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {

	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {

	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {

	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		try {
			// The same Vector flavour is used for pasting; only transfers that offer it are
			// accepted.
			DataFlavor flavor = new DataFlavor(Vector.class, "Vector");
			Transferable transferable = dtde.getTransferable();

			if (dtde.isDataFlavorSupported(flavor)) {
				dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				// The cast trusts the drag source to send BasketRow elements; other element types
				// fail later, when the rows are used.
				@SuppressWarnings("unchecked")
				Vector<BasketRow> vec = (Vector<BasketRow>) transferable
						.getTransferData(flavor);

				addBasketRows(vec);
				dtde.dropComplete(true);
				saveBtn.setEnabled(true);
				toFront();
			} else {
				dtde.rejectDrop();
			}
		} catch (IOException ioe) {
			logger.debug("IO Error", ioe);
		} catch (UnsupportedFlavorException ufe) {
			logger.debug("Unsupported flavor", ufe);
		}
	}

	/**
	 * Adds each row to the visible model, keyed by its new row position. With a named basket
	 * selected, the row is also added to that basket in the helper, where errors are only logged.
	 * Otherwise the row goes into basketDataTable under the same key, so both stay aligned.
	 */
	private void addBasketRows(Vector<BasketRow> vec) {
		basketTable.clearSelection();

		if (vec.size() > 0) {
			int lastRow = basketTableModel.getRowCount();

			for (int j = 0; j < vec.size(); j++) {
				BasketRow basket = vec.get(j);

				logger.debug("Adding basket : " + basket.toString());

				basketTableModel.addRow(Integer.valueOf(lastRow), basket);
				// If no basket is selected,
				// add row to basketDataTable else add it to the saved basket
				if (basketComboBox.getSelectedIndex() > 0) {
					try {
						String selectedItem = (String) basketComboBox
								.getSelectedItem();
						xmlHelper.addNewBasketRow(selectedItem, basket);
					} catch (BasketException e) {
						logger.debug(e, e);
					}
				} else {
					basketDataTable.put(new Integer(lastRow), basket);
				}
				lastRow++;
			}
			int rowToSelect = basketDataTable.size() - 1;

			// Marks the last row in the table upon creation
			basketTable.changeSelection(rowToSelect, rowToSelect);
		}
	}

	@Override
	public void dragExit(DropTargetEvent dte) {

	}

	// *************************************************************************
	//
	// Action listeners
	//
	// *************************************************************************

	private class SymAction implements ActionListener {
		/**
		 * Dispatches by comparing the event source with each button field; sources that match no
		 * button are ignored.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			String selectedItem = null;
			Object object = event.getSource();

			if (object == removeBtn) {
				selectedItem = (String) basketComboBox.getSelectedItem();
				removeItemsFromBasket(selectedItem);
			} else if (object == saveBtn) {
				saveBtn_ActionPerformed();
			} else if (object == sendBtn) {
				createAndSendURL();
			} else if (object == cancelBtn) {
				close();
			}
		}
	}

	/**
	 * Saves the current basket when pressing save button.
	 */
	public void saveBtn_ActionPerformed() {
		// For a new basket the modal name dialog blocks inside show() until dlgCallback has stored
		// the name. A cancel leaves basketName null and nothing is saved. For an already named
		// basket, the edits are already in the helper, so only the file is written.
		if (basketComboBox.getSelectedIndex() == 0) {
			showSaveBasketNameDlg();

			if (basketName == null) {
				return;
			}

			saveBasket(basketName);
			// Cleared after saving because the rows now belong to the named basket; saveBasket has
			// by then selected it in the combo box.
			basketDataTable.removeAll();
		} else {
			saveBasketToXML();
		}
		saveBtn.setEnabled(false);
	}

	@Override
	public void btjFrame_KeyPress(KeyEvent event) {
		super.btjFrame_KeyPress(event);

		// Alt is excluded so that Ctrl+Alt+V does not paste.
		if (event.isControlDown() && !event.isAltDown()) {
			if (event.getKeyCode() == KeyEvent.VK_V) {
				pasteIt();
			}
		}
	}

	/**
	 * Reads the system clipboard in the same Vector flavour as drop and adds the rows through
	 * addBasketRows; read failures are only logged.
	 */
	void pasteIt() {
		Vector<BasketRow> vec;
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable contents = clipboard.getContents(this);
		DataFlavor flavor = new DataFlavor(Vector.class, "Vector");

		try {
			@SuppressWarnings("unchecked")
			Vector<BasketRow> pastedVec = (Vector<BasketRow>) contents.getTransferData(flavor);
			vec = pastedVec;
			addBasketRows(vec);
			saveBtn.setEnabled(true);
		} catch (IOException ioe) {
			logger.debug("IO Error", ioe);
		} catch (UnsupportedFlavorException ufe) {
			logger.debug("Unsupported flavor", ufe);
		}
	}

	private void showSaveBasketNameDlg() {
		// Create and show the dialog.
		if (basketNameDlg == null) {
			basketNameDlg = new BasketNameDlg(this, true);
		}
		// Displays the dialog and awaits response.
		basketNameDlg.show();
	}

	/**
	 * Copies every unsaved row into a new basket under the given name, writes the file even if a
	 * row failed, reloads the names, and selects the new basket.
	 */
	private void saveBasket(String pBasketName) {
		try {
			Iterator<BasketRow> it = basketDataTable.getValues();

			while (it.hasNext()) {
				xmlHelper.addNewBasketRow(pBasketName, it.next());
			}
		} catch (BasketException e) {
			logger.debug("Could not save basket", e);
			displayExceptionDlg(e);
		}
		saveBasketToXML();
		fetchAllBaskets();

		basketComboBox.setSelectedItem(pBasketName);
	}

	private void saveBasketToXML() {
		try {
			xmlHelper.saveXMLFile();
		} catch (BasketException e) {
			logger.debug("Could not save xml file", e);
			displayExceptionDlg(e);
		}
	}

	/**
	 * Changing basket always empties the table first. Send needs both rows and a chosen supplier;
	 * when it cannot be enabled, Remove and Save are switched off too.
	 */
	void basketChoice_ItemStateChanged() {
		basketTableModel.clear();
		if (basketComboBox.getSelectedIndex() > 0) {
			String selectedItem = (String) basketComboBox.getSelectedItem();
			fillShoppingBasket(selectedItem);
			if ((basketTable.getNumberOfRows() > 0)
					&& (supplierComboBox.getSelectedIndex() > 0)) {
				sendBtn.setEnabled(true);
			} else {
				sendBtn.setEnabled(false);
				removeBtn.setEnabled(false);
				saveBtn.setEnabled(false);
			}
		} else {
			sendBtn.setEnabled(false);
			removeBtn.setEnabled(false);
			saveBtn.setEnabled(false);
		}
	}

	void supplierChoice_ItemStateChanged() {
		// Disables the send button if "No choice made" is checked
		// and enables it otherwise.
		if (supplierComboBox.getSelectedIndex() > 0) {
			if (basketTable.getNumberOfRows() > 0) {
				sendBtn.setEnabled(true);
			} else {
				sendBtn.setEnabled(false);
			}
		} else {
			sendBtn.setEnabled(false);
		}
	}

	/**
	 * Runs on table selection changes and only ever enables Send and Remove; an empty table
	 * disables Remove and Save but leaves Send as it was.
	 */
	void basketMList_ItemStateChanged() {
		if (basketTable.getNumberOfRows() > 0) {
			// Enables the send button if a supplier is chosen.
			if (supplierComboBox.getSelectedIndex() > 0) {
				sendBtn.setEnabled(true);
			}

			if (basketTable.getSelectedRow() >= 0) {
				removeBtn.setEnabled(true);
			}
		} else {
			removeBtn.setEnabled(false);
			saveBtn.setEnabled(false);
		}
	}

	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();

			if (object == basketComboBox) {
				basketChoice_ItemStateChanged();
			} else if (object == supplierComboBox) {
				supplierChoice_ItemStateChanged();
			}
		}
	}

	private void abortHard() {
		close();
	}

	// *************************************************************************
	//
	// Dialog callback
	//
	// *************************************************************************

	private void closeBasketNameDlg(BasketNameDlg dialog) {
		dialog.setVisible(false);

		if (dialog != null) {
			dialog.close();
			dialog = null;
		}
	}

	@Override
	public void dlgCallback(Object object, int type, Object caller) {
		if (caller instanceof BasketNameDlg) {
			closeBasketNameDlg((BasketNameDlg) caller);

			// OK passes the text field contents, Cancel passes null, and saveBtn_ActionPerformed
			// relies on this difference.
			basketName = (String) object;
		}
	}

}
