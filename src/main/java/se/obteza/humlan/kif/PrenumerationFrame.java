package se.obteza.humlan.kif;

import java.awt.Component;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitCurrencyTableCellRenderer;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ac.AcFundingPrenCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class is a frame for showing prenumerations.
 */
public class PrenumerationFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the rows last given to setSearchRes; it is cleared to null when the frame closes.
	 */
	private OrderedTable<Integer, AcFundingPrenCon> searchResOrdTab;

	/* Columns for the search result table */
	private static final int COL_NAME = 0;
	/**
	 * These indexes must match the order of searchResHeaders, of the widths in
	 * createSearchResTable and of the cases in getValueAt.
	 */
	private static final int COL_NUMBER_OF_PREN = 1;
	private static final int COL_ORDERED_AMOUNT = 2;
	private static final int COL_INVOICE_AMOUNT = 3;
	private static final int NO_OF_COL = 4;

	/* Graphics */
	private JButton closeBtn = new DefaultActionButton();

	/* Search result table. */
	BookitJTable<Integer, AcFundingPrenCon> searchResTable;
	OrderedTableModel<Integer, AcFundingPrenCon> searchResTableModel;
	private String[] searchResHeaders;

	/**
	 * Constructor. Create PrenumerationFrame.
	 */
	public PrenumerationFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		// Must run before createTables, since initTexts fills searchResHeaders and the table model
		// is built from those headers.
		initBTJ();
		// Must run before initLayout, which wraps searchResTable in a scroll pane and would
		// otherwise get a null table.
		createTables();

		/**
		 * MigLayout, fill
		 */
		initLayout();

		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);

		pack();
	}

	/**
	 * Method which lays out the search result table and the buttons.
	 * 
	 * @exception SQLException if a database error occurs
	 */
	private void initLayout() throws SQLException {

		setLayout(new MigLayout("fill, insets 10"));

		JScrollPane searchResScrollPane = new JScrollPane(searchResTable);

		// Only the table grows with the frame; the button panel stays docked at the bottom.
		add(searchResScrollPane, "w min:450:max, h min:200:max, grow, push");

		add(createButtonsPanel(), "dock south");
	}

	private Component createButtonsPanel() {

		JPanel buttonPanel = new JPanel(new MigLayout("nogrid, fillx"));

		buttonPanel.add(closeBtn, "gap push");
		return buttonPanel;
	}

	public void initTexts() {

		searchResHeaders = new String[NO_OF_COL];
		searchResHeaders[COL_NAME] = getString("head_pren_name");
		searchResHeaders[COL_NUMBER_OF_PREN] = getString("head_pren_number");
		searchResHeaders[COL_ORDERED_AMOUNT] = getString("head_pren_order");
		searchResHeaders[COL_INVOICE_AMOUNT] = getString("head_pren_invoice");

		closeBtn.setText(getString("btn_close"));
	}

	/**
	 * Initialize BookitJFrame settings and set the close button.
	 * 
	 * @exception SQLException             if an database error occurs
	 * @exception ConnectionException      if there is no active connection
	 * @exception BTJCreateFrameException  when the class creation fails
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

		super.initBTJ();
		setCloseBtn(closeBtn);
	}

	/** Override close and check if it can be closed. */
	@Override
	public boolean canClose() {
		// Always returns true, so closeBtn_Action always closes the frame.
		return true;
	}

	/** Overide killChild so that the appropriate code will be executed. */
	@Override
	public void killChild(Object child) {
		// Restores the cursor and brings this frame to the front after a child window it opened
		// goes away.
		super.killChild(child);
		setDefaultCursor();
		toFront();
	}

	/**
	 * Implements the close() method for this class.
	 */
	@Override
	public void close() {
		super.close();
		// The rows are cleared after the base close, so a reused frame does not show stale
		// results.
		clearAll();
	}

	private void clearAll() {
		searchResTable.clear();
		searchResOrdTab = null;
	}

	/**
	 * Replaces the shown rows; fillMLst then selects the first row and gives the table focus.
	 */
	public void setSearchRes(OrderedTable<Integer, AcFundingPrenCon> searchResOrdTab) {
		this.searchResOrdTab = searchResOrdTab;
		fillMLst();
	}

	/** Method that fills list. */
	private void fillMLst() {
		searchResTableModel.setData(searchResOrdTab);
		// Selects row 0 so keyboard navigation starts at the top of the list.
		searchResTable.changeSelection(0, 0);
		searchResTable.requestFocusInWindow();
	}

	/**
	 * Inner class that implements actionPerformed for the base class' menu and
	 * buttons.
	 */
	private class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == closeBtn)
				closeBtn_Action();
		}
	}

	void closeBtn_Action() {
		// The wait cursor is set before closing; setDefaultCursor is not called on this path.
		setWaitCursor();
		if (canClose())
			close();
	}

	/**  Creates the search result table and model. */
	private void createTables() {

		searchResTableModel = createSearchResTableModel();
		searchResTable = createSearchResTable(searchResTableModel);
	}

	private BookitJTable<Integer, AcFundingPrenCon> createSearchResTable(
			BookitJTableModel<Integer, AcFundingPrenCon> model) {

		BookitJTable<Integer, AcFundingPrenCon> table = new BookitJTable<>(model);

		// Four widths, one per column in COL_ order: name 200, the other three 80 each.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 200, 80, 80, 80 }));
		// The amount columns get a currency renderer; their values are already formatted in
		// getValueAt.
		table.getColumnModel().getColumn(COL_ORDERED_AMOUNT).setCellRenderer(new BookitCurrencyTableCellRenderer());
		table.getColumnModel().getColumn(COL_INVOICE_AMOUNT).setCellRenderer(new BookitCurrencyTableCellRenderer());

		return table;
	}

	private OrderedTableModel<Integer, AcFundingPrenCon> createSearchResTableModel() {
		// Starts with an empty table; rows come later through setSearchRes.
		return new OrderedTableModel<>(new OrderedTable<Integer, AcFundingPrenCon>(), searchResHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				AcFundingPrenCon acFundingPrenCon = getAt(rowIndex);
				// A row with no entry shows as empty in every column.
				if (acFundingPrenCon == null) {
					return null;
				}

				Object obj = null;
				switch (columnIndex) {
				case COL_NAME:
					obj = acFundingPrenCon.nameStr;
					break;
				case COL_NUMBER_OF_PREN:
					obj = acFundingPrenCon.numberOfPrenint;
					break;
				case COL_ORDERED_AMOUNT:
					// The long amounts are widened to Double only for formatting; a column index
					// outside the four cases yields null.
					obj = Validate.formatCurrencyJTable(new Double(acFundingPrenCon.orderedlong));
					break;
				case COL_INVOICE_AMOUNT:
					obj = Validate.formatCurrencyJTable(new Double(acFundingPrenCon.invoicelong));
					break;
				}
				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}
}
