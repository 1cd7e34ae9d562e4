/*
 * Shows the booking basket as a table of BasketRow entries and turns user actions into
 * property-change events for whoever listens to the frame. Reordering with the up and down buttons
 * rearranges the list given to setData and then fires CHANGING_ORDER. Remove fires REMOVING with
 * model row indices, the request button (or F10) fires DO_BOOKING, and a Vector dropped onto the
 * table fires ADDING. Apart from reordering, the frame never edits its rows itself; listeners are
 * expected to react and supply new data through setData. reservMList_ItemStateChanged, called on
 * each table selection change, keeps the enabled state of the buttons and the choice of default
 * button in step with the selection.
 */
package se.obteza.humlan.catalogue.booking;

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
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * Frame containing the booking basket.
 *
 * @see BookitJFrame
 */
public class BookingBasketFrame extends BookitJFrame implements DropTargetListener {

	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(BookingBasketFrame.class);
	private DeleteJButton removeBtn = new DeleteJButton();
	private JButton reservBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	private JPanel stdButtonPanel = new JPanel();
	private JButton upBtn = new JButton();
	private JButton downBtn = new JButton();
	private JPanel moveButtonPanel = new JPanel();
	private final static int COL_TITLE_NR = 0;
	private final static int COL_AUTHOR = 1;
	private final static int COL_TITLE = 2;
	private final static int COL_READ_ORDER = 3;
	/**
	 * The list last passed to setData, held by reference. The up and down handlers reorder this
	 * same list in place before reloading it.
	 */
	LinkedList<BasketRow> rows;
	BookitJTable<Integer, BasketRow> reservTable;
	ListTableModel<Integer, BasketRow> reservTableModel;
	private String[] reservHeaders;

	public BookingBasketFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// The order matters. createTables uses reservHeaders, which only initTexts assigns, and
		// initComponents and initListeners both need the table that createTables builds.
		initBTJ();
		createTables();
		initComponents();
		initListeners();
	}

	private void initComponents() {
		this.setLayout(new MigLayout("fill"));

		JScrollPane indexScrollPane = new JScrollPane(reservTable);
		this.add(indexScrollPane, "width 600:800:max, span 2, grow, push, wrap");

		moveButtonPanel.setLayout(new MigLayout("ins 0"));
		upBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_up.png")));
		moveButtonPanel.add(upBtn);
		downBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_down.png")));
		moveButtonPanel.add(downBtn);

		this.add(moveButtonPanel, "align left");

		stdButtonPanel.setLayout(new MigLayout("ins 0"));
		stdButtonPanel.add(removeBtn);
		stdButtonPanel.add(reservBtn);
		stdButtonPanel.add(closeBtn);

		this.add(stdButtonPanel, "align right");

		this.setResizable(true);

		pack();
		// After packing, the move, remove and request buttons start disabled and Close is the
		// default button, which matches the state with nothing selected.
		enableUpBtn(false);
		enableDownBtn(false);
		removeBtn.setEnabled(false);
		reservBtn.setEnabled(false);
		setDefaultBtn(closeBtn);
	}

	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		this.setCloseBtn(closeBtn);
	}

	private void initListeners() {
		ButtonListener btnListener = new ButtonListener();
		removeBtn.addActionListener(btnListener);
		reservBtn.addActionListener(btnListener);
		closeBtn.addActionListener(btnListener);
		upBtn.addActionListener(btnListener);
		downBtn.addActionListener(btnListener);
		// Registers this frame as the drop listener of the table, so drops arrive in drop(). The
		// action value 1 equals DnDConstants.ACTION_COPY.
		new DropTarget(reservTable, 1, this);
	}

	public void initTexts() {
		reservBtn.setText(getString("btn_request_open"));
		closeBtn.setText(getString("btn_close"));

		reservHeaders = new String[4];
		reservHeaders[COL_TITLE_NR] = getString("head_titleno");
		reservHeaders[COL_AUTHOR] = getString("head_author");
		reservHeaders[COL_TITLE] = getString("head_title");
		reservHeaders[COL_READ_ORDER] = getString("head_read_order");
	}

	private void createTables() {
		reservTableModel = createReservTableModel();
		reservTable = createReservTable(reservTableModel);
	}

	public void setLocation(int X,
	                        int Y) {
		// A Y of 0 is ignored entirely. Otherwise X is ignored and the frame's right edge is
		// placed 6 pixels inside the main frame's width; for example, a main frame 1280 wide and a
		// basket 800 wide give x = 1280 - 800 - 6 = 474.
		if (Y == 0) // Program is starting and is trying to set the position
		// before we have a visible main frame
		{

		} else {
			double width = this.getSize().getWidth();
			int mainFrameWidth = GlobalInfo.getMainFrame().getWidth();
			super.setLocation((mainFrameWidth - (int) width) - 6, Y);
		}
	}

	/**
	 *
	 * Set the data in the basket list.
	 *
	 */

	public void setData(LinkedList<BasketRow> aRows) {
		// Only the reference is stored, so later reorders act on the caller's list.
		this.rows = aRows;
		reservTableModel.setData(aRows);
		enableUpBtn(false);
		enableDownBtn(false);
		// Selects the first row when the table has any rows. An empty list leaves no selection.
		if (reservTable.getNumberOfRows() > 0) {
			reservTable.changeSelection(0, 0);
		}
	}

	/**
	 * btjFrame_KeyPress(KeyEvent evt) Invoked when a key has been pressed. See
	 * the class description for BTJFrame for a definition of a key pressed event.
	 */
	public void btjFrame_KeyPress(KeyEvent event) {
		// F10 counts only with no Ctrl, Shift or Alt held, and it clicks the request button only
		// while that button is enabled.
		if ((event.getKeyCode() == KeyEvent.VK_F10) &&
		    (!event.isControlDown()) &&
		    (!event.isShiftDown()) &&
		    (!event.isAltDown())) {
			if (reservBtn.isEnabled()) {
				reservBtn.doClick();
			}
		}

		// The key event always reaches the base frame afterwards, whether or not it was F10.
		super.btjFrame_KeyPress(event);
	}

	/**
	 * Inner class used to listen for button events
	 */
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object obj = e.getSource();
			if (obj == closeBtn) {
				this.cancelBtn_ActionPerformed();
			} else if (obj == removeBtn) {
				this.removeBtn_ActionPerformed();
			} else if (obj == reservBtn) {
				BookingBasketFrame.this.reservBtn_ActionPerformed();
			} else if (obj == upBtn) {
				this.upBtn_ActionPerformed();
			} else if (obj == downBtn) {
				this.downBtn_ActionPerformed();
			}
		}

		private void cancelBtn_ActionPerformed() {
			BookingBasketFrame.this.close();
		}

		private void upBtn_ActionPerformed() {
			// Relies on up being enabled only for a single selected row other than the first. With
			// sorting off, the view index is used directly as the list index; for example,
			// selected row 2 is removed and reinserted at index 1.
			int selRow = reservTable.getSelectedRow();
			BasketRow tempBasket = rows.get(selRow);
			rows.remove(selRow);
			rows.add(--selRow, tempBasket);
			setData(rows);
			// The old value is null, so the event fires even though the same list object is passed
			// each time.
			firePropertyChange("CHANGING_ORDER", null, rows);
			// setData has just selected row 0, so this moves the selection back onto the moved row
			// at its new index.
			reservTable.changeSelection(selRow, selRow);
		}

		private void downBtn_ActionPerformed() {
			int selRow = reservTable.getSelectedRow();
			BasketRow tempBasket = rows.get(selRow);
			rows.remove(selRow);
			// Mirror of the up move: for example, row 2 is reinserted at index 3. Down is enabled
			// only when the single selected row is not the last one.
			rows.add(++selRow, tempBasket);
			setData(rows);
			firePropertyChange("CHANGING_ORDER", null, rows);
			reservTable.changeSelection(selRow, selRow);
		}

		private void removeBtn_ActionPerformed() {
			int[] selRows = reservTable.getSelectedRows();
			ArrayList<Integer> rowIds = new ArrayList<Integer>();
			for (int i : selRows) {
				// Selected view indices are converted to model indices before they leave the
				// frame.
				rowIds.add(reservTable.convertRowIndexToModel(i));
			}
			// Nothing is removed here. The rows change only if a listener acts on REMOVING and
			// supplies new data.
			firePropertyChange("REMOVING", null, rowIds);
		}
	}

	/**
	 * User wants to execute bookings
	 *
	 */
	private void reservBtn_ActionPerformed() {
		// Carries no payload; listeners take the basket contents from their own state.
		firePropertyChange("DO_BOOKING", null, null);
	}

	private void reservMList_ItemStateChanged() {
		int[] rows = reservTable.getSelectedRows();
		if (rows.length == 1) {
			// Up is enabled only for one selected row that is not first, and Down only for one
			// selected row that is not last. For example, with 5 rows and row 4 selected, Up is on
			// and Down is off.
			this.enableUpBtn(rows[0] != 0);
			this.enableDownBtn(rows[0] != (reservTable.getNumberOfRows() - 1));
		} else {
			this.enableUpBtn(false);
			this.enableDownBtn(false);
		}
		// Any selection, even several rows, enables Remove and the request button. Otherwise both
		// are disabled.
		if (rows.length > 0) {
			removeBtn.setEnabled(true);
			reservBtn.setEnabled(true);
			// The default-button change is queued with invokeLater so that it runs after the
			// current selection event has finished.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					setDefaultBtn(reservBtn);
				}
			});
		} else {
			removeBtn.setEnabled(false);
			reservBtn.setEnabled(false);
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					setDefaultBtn(closeBtn);
				}
			});
		}
	}

	private void enableUpBtn(boolean enable) {
		upBtn.setEnabled(enable);
	}

	private void enableDownBtn(boolean enable) {
		downBtn.setEnabled(enable);
	}

	public boolean canClose() {
		// Closing is refused while the basket still holds rows.
		if (reservTable.getNumberOfRows() > 0) {
			return false;
		}
		return true;
	}

	public void dragEnter(DropTargetDragEvent dtde) {
	}

	public void dragOver(DropTargetDragEvent dtde) {
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	public void dragExit(DropTargetEvent dte) {
	}

	/**
	 * Catch the drop of titles -- see TitleDragList
	 */
	public void drop(DropTargetDropEvent dtde) {
		try {
			// Only drops that offer this Vector flavor are accepted. Anything else is rejected.
			DataFlavor flavor = new DataFlavor(Vector.class, "Vector");
			Transferable tr = dtde.getTransferable();
			if (dtde.isDataFlavorSupported(flavor)) {
				dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				Vector<String> vec = (Vector<String>) tr.getTransferData(flavor);
				// The dropped Vector is forwarded unchanged as the new value of ADDING, and the
				// frame is brought to the front once the drop is reported as complete.
				firePropertyChange("ADDING", null, vec);
				dtde.dropComplete(true);
				this.toFront();
			} else {
				dtde.rejectDrop();
			}
		} catch (IOException ioe) {
			logger.debug("IO Error", ioe);
		} catch (UnsupportedFlavorException ufe) {
			logger.debug("Unsupported flavor", ufe);
		}
	}

	@Override
	public void close() {
		super.close();
		// The table is cleared after the base close has run.
		reservTable.clear();
	}

	private BookitJTable<Integer, BasketRow> createReservTable(BookitJTableModel<Integer, BasketRow> model) {
		BookitJTable<Integer, BasketRow> table = new BookitJTable<Integer, BasketRow>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Enter in the table does nothing here. Only selection changes are handled, and
				// they recompute the button states.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					reservMList_ItemStateChanged();
				}
			}
		});

		table.setPreferredColumnWidths(
		  Arrays.asList(140, 300, 440, 200));
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Sorting is switched off, so the row order shown is the list order that the up and down
		// moves rely on.
		table.toggleSorting(false);

		return table;
	}

	private ListTableModel<Integer, BasketRow> createReservTableModel() {
		return new ListTableModel<Integer, BasketRow>(new ArrayList<BasketRow>(), reservHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex,
			                         int columnIndex) {

				BasketRow basketRow = getAt(rowIndex);
				if (basketRow == null) {
					return null;
				}

				Object obj = null;

				// Each column constant maps to one BasketRow getter. An unknown column or a
				// missing row yields null.
				switch (columnIndex) {
				case COL_TITLE_NR:
					obj = basketRow.getTitelNbrStr();
					break;
				case COL_AUTHOR:
					obj = basketRow.getAuthorStr();
					break;
				case COL_TITLE:
					obj = basketRow.getTitelStr();
					break;
				case COL_READ_ORDER:
					obj = basketRow.getReadOrder();
					break;
				}

				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex,
			                             int colIndex) {

				// Defers entirely to the base model's tooltip text.
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}
}
