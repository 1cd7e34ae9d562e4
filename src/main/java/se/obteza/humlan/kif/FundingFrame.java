/*
 * A Swing window that searches funding records by a funding pattern and a year, shows their
 * amounts in a ten-column table, and opens child windows for adjustments and prenumeration
 * details. The constructor lays out the search fields, table and button row, and initBTJ builds
 * the database connection and the AcFunding query object the other methods share. A search,
 * started from the search button or from setYear, goes through fillValueMLst: the query result is
 * stored in valueOrdTab, loaded into the table model, and the action buttons are enabled only when
 * rows came back. Child windows report their closing through killChild, which reshows this window
 * or reloads the table, and canClose asks any visible child first.
 */
package se.obteza.humlan.kif;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitCurrencyTableCellRenderer;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.components.util.DocumentListenerBase;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcFundingCon;
import se.obteza.humlan.database.ac.AcFundingPrenCon;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class FundingFrame extends BookitJFrame {

	private static final long serialVersionUID = 2165887982323778978L;
	
	private static Logger logger = Logger.getLogger(FundingFrame.class);

	/**
	 * Model column indices in display order; the width list in createTable and the header array in
	 * initTexts are both indexed by these, and NO_OF_COL must equal their count.
	 */
	private static final int COL_FUND = 0;
	private static final int COL_YEAR = 1;
	private static final int COL_ORDERED = 2;
	private static final int COL_DELIVERED = 3;
	private static final int COL_ADJUSTED = 4;
	private static final int COL_TOTAL = 5;
	private static final int COL_BUDGET = 6;
	private static final int COL_PERCENT = 7;
	private static final int COL_WARNING = 8;
	private static final int COL_PLANNED = 9;
	private static final int NO_OF_COL = 10;

	/**
	 * Result of the latest search, replaced on every getValues call; searchBtn_ActionPerformed
	 * reads its size right after fillValueMLst to decide whether to show the no-hits message.
	 */
	private OrderedTable<Integer, AcFundingCon> valueOrdTab;
	private AcFunding acFunding; // business logic class

	private ImageIcon warningImageIcon;
	private FundingAdjFrame fundingAdjFrame;
	private PrenumerationFrame prenumerationFrame = null;

	/**
	 * Three parallel arrays, one entry per column of the purchase info list shown on a property
	 * request: texts are set in initTexts, widths and alignments in initBTJOnce, and all three are
	 * passed together to setListProperties.
	 */
	private String[] headings = new String[5];
	private String[] headingSizes = new String[5];
	private String[] headingAlignments = new String[5];

	private JLabel fundingLbl = new JLabel();
	private JTextField fundingTxtFld = new JTextField();
	private JLabel yearLbl = new JLabel();
	private JTextField yearTxtFld = new JTextField();
	private JButton searchBtn = new DefaultActionButton();

	private String[] tableHeaders;
	private OrderedTableModel<Integer, AcFundingCon> tableModel;
	private DTOBaseJTable<Integer, AcFundingCon> valueTable;

	private JButton adjBtn = new DefaultActionButton();
	private JButton planBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	private JButton pePrenBtn = new DefaultActionButton();
	private JButton calculateBtn = new DefaultActionButton();

	/**
	 * Creates the funding frame.
	 *
	 * @exception ConnectionException
	 *                when trying to connect to the server. SQLException when
	 *                something goes wrong in the connection to the server.
	 */
	public FundingFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// initBTJOnce runs before initBTJ, and clearAll runs only after the table model exists,
		// because it clears that model.
		setLayout(new MigLayout("fill"));

		// sets close/cancel buttons and the list heading settings
		initBTJOnce();
		
		// connects to server and sets general texts
		initBTJ();
		
		add(fundingLbl);
		add(fundingTxtFld, "w 100, gapafter 10");
		add(yearLbl);
		add(yearTxtFld, "w 80, gapafter 10");
		add(searchBtn, "wrap");
	
		// The table
		tableModel = createTableModel();
		// The model receives tableHeaders as they stand at this point, so the headers must already
		// be filled when the constructor reaches this line.
		valueTable = createTable(tableModel);
		add(new JScrollPane(valueTable), "w 860, h 400, span 5, grow, pushy, wrap");
		
		JPanel tableButtonPanel = new JPanel(new MigLayout("ins 0"));
		tableButtonPanel.add(calculateBtn);
		tableButtonPanel.add(pePrenBtn);
		tableButtonPanel.add(adjBtn);
		tableButtonPanel.add(planBtn);
		tableButtonPanel.add(closeBtn);
		add(tableButtonPanel, "span 5, align right, wrap");

		// button listeners
		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		adjBtn.addActionListener(lSymAction);
		planBtn.addActionListener(lSymAction);
		searchBtn.addActionListener(lSymAction);
		pePrenBtn.addActionListener(lSymAction);
		calculateBtn.addActionListener(lSymAction);
		
		// Both document listeners re-run the search button check on every edit, so that button's
		// enabled state and the default button follow the typed text.
		fundingTxtFld.getDocument().addDocumentListener(new DocumentListenerBase() {
			@Override
			protected void changed(DocumentEvent e) {
				fundingTxtFld_TextValueChanged();
			}
		});
		
		yearTxtFld.getDocument().addDocumentListener(new DocumentListenerBase() {
			@Override
			protected void changed(DocumentEvent e) {
				yearTxtFld_TextValueChanged();
			}
		});
		
		SymFocus symFocus = new SymFocus();
		yearTxtFld.addFocusListener(symFocus);
		fundingTxtFld.addFocusListener(symFocus);
		SymPropertyRequested lSymPropertyRequested = new SymPropertyRequested();
		valueTable.addPropertyRequestedListener(lSymPropertyRequested);
		// Empties the funding field, which disables search through its listener, and puts the
		// current year in the year field.
		clearAll();

		pack();
	}
	
	private OrderedTableModel<Integer, AcFundingCon> createTableModel() {
		return new OrderedTableModel<Integer, AcFundingCon>(new OrderedTable<Integer, AcFundingCon>(), tableHeaders) {
		 
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				
				// Reporting ImageIcon as the class of this column lets the table draw the warning
				// icon as an image rather than as text.
				if (columnIndex == COL_WARNING) {
					return ImageIcon.class;
				}
				
				return super.getColumnClass(columnIndex);
			}
			
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				// A row index with no object behind it gives an empty cell in every column.
				AcFundingCon acFundingCon = getAt(rowIndex);
				
				if (acFundingCon == null) {
					return null;
				}
				
				switch (columnIndex) {
				
					case COL_FUND:
						return acFundingCon.fundingStr;
						
					case COL_YEAR:
						return acFundingCon.yearStr;
						
					case COL_ORDERED:
						// Amounts are kept as longs and formatted as currency text; the currency
						// renderers set in createTable draw these columns.
						return Validate.formatCurrencyJTable(Long.valueOf(acFundingCon.orderedlong));
						
					case COL_DELIVERED:
						return Validate.formatCurrencyJTable(Long.valueOf(acFundingCon.deliveredlong));
						
					case COL_ADJUSTED:
						return Validate.formatCurrencyJTable(Long.valueOf(acFundingCon.adjustedlong));
						
					case COL_TOTAL:
						return Validate.formatCurrencyJTable(Long.valueOf(acFundingCon.totallong));
						
					case COL_BUDGET:
						return Validate.formatCurrencyJTable(Long.valueOf(acFundingCon.budgetlong));
						
					case COL_PERCENT:

						String percentRepresentation;

						// A zero total or zero budget gives "-" instead of a percentage, which
						// also avoids dividing by a zero budget.
						if ((acFundingCon.totallong != 0) && (acFundingCon.budgetlong != 0)) {
							
							// Each amount is kept as a long, so a total or budget beyond int
							// range is neither narrowed nor rejected here.
							long tot = acFundingCon.totallong;
							long bud = acFundingCon.budgetlong;
							
							Float percent;
							// The division is done in float and then scaled. For example, total
							// 1500 and budget 2000 give 0.75 * 100 = 75, shown as "75%"; total
							// 1234 and budget 10000 give 12.34, which the one-digit formatter
							// shows as "12.3%".
							percent = ((tot / (float) bud) * 100);
							
							// A default-locale number instance, so the decimal separator follows
							// the platform locale.
							NumberFormat nf = NumberFormat.getNumberInstance();
							nf.setMaximumFractionDigits(1);
							
							String percentValue = nf.format(percent);
							
							percentRepresentation = percentValue + "%";
							
						} else {
							percentRepresentation = "-";
						}
						
						return percentRepresentation;
						
					case COL_WARNING:
						
						// The icon appears only for rows flagged with warnbool. If the icon failed
						// to load in initBTJ, warningImageIcon stays null and the cell stays
						// empty.
						if (acFundingCon.warnbool) {
							return warningImageIcon;
						}
						else {
							return null;
						}
				
					case COL_PLANNED:
						return Validate.formatCurrencyJTable(Long.valueOf(acFundingCon.plannedlong));
						
					default:
						return null;
						
				}
				
			}
			
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				// No tooltip for the warning column, it only shows an icon
				if (colIndex == COL_WARNING) {
					return null;
				}
				else {
					return super.getTooltipText(rowIndex, colIndex);
				}
			}
		};
	}
	
	private DTOBaseJTable<Integer, AcFundingCon> createTable(OrderedTableModel<Integer, AcFundingCon> model) {

		DTOBaseJTable<Integer, AcFundingCon> table = new DTOBaseJTable<>(model);
		// The ten widths map one to one onto COL_FUND through COL_PLANNED in index order.
		table.setPreferredColumnWidths(Arrays.asList(78, 50, 85, 85, 85, 85, 85, 100, 60, 85));
		// Single selection keeps getSelectedObject unambiguous for the adjustment, plan,
		// prenumeration and purchase info actions.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		
		table.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {

				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// A change of selection re-enables the row actions through
					// valueMLst_itemStateChanged.
					valueMLst_itemStateChanged();
				}
				
			}
		});

		TableColumnModel columnModel = table.getColumnModel();
		columnModel.getColumn(COL_ORDERED).setCellRenderer(new BookitCurrencyTableCellRenderer());
		columnModel.getColumn(COL_DELIVERED).setCellRenderer(new BookitCurrencyTableCellRenderer());
		columnModel.getColumn(COL_ADJUSTED).setCellRenderer(new BookitCurrencyTableCellRenderer());
		columnModel.getColumn(COL_TOTAL).setCellRenderer(new BookitCurrencyTableCellRenderer());
		columnModel.getColumn(COL_BUDGET).setCellRenderer(new BookitCurrencyTableCellRenderer());
		columnModel.getColumn(COL_PLANNED).setCellRenderer(new BookitCurrencyTableCellRenderer());
		
		// The percent column holds preformatted strings, so it gets a plain renderer that only
		// right-aligns them.
		columnModel.getColumn(COL_PERCENT).setCellRenderer(new ShowPercentTableCellRenderer());		
		
		table.initShowProperties();
		
		return table;
		
	}

	/**
	 * Fills the column headers, the button and label texts, and the five purchase info headings
	 * from the frame's resource strings.
	 */
	public void initTexts() {
		// table (funding) headers
		tableHeaders = new String[NO_OF_COL]; 
		
		tableHeaders[COL_FUND] = getString("head_funding");
		tableHeaders[COL_YEAR] = getString("head_year");
		tableHeaders[COL_ORDERED] = getString("head_ordered_amt");
		tableHeaders[COL_DELIVERED] = getString("head_delivered_amt");
		tableHeaders[COL_ADJUSTED] = getString("head_adjusted_amt");
		tableHeaders[COL_TOTAL] = getString("head_total_amt");
		tableHeaders[COL_BUDGET] = getString("head_budget_amt");
		tableHeaders[COL_PERCENT] = getString("head_percent_budget");
		tableHeaders[COL_WARNING] = getString("head_amount_warning");
		tableHeaders[COL_PLANNED] = getString("head_planned");
		
		// Buttons
		closeBtn.setText(getString("btn_close"));
		adjBtn.setText(getString("btn_adjusted_open"));
		searchBtn.setText(getString("btn_search2"));
		
		// Labels
		fundingLbl.setText(getString("lbl_funding"));
		yearLbl.setText(getString("lbl_year"));
		planBtn.setText(getString("btn_planned_open"));
		
		// headings for the purchase info list
		headings[0] = getString("head_article_nr");
		headings[1] = getString("head_author");
		headings[2] = getString("head_title");
		headings[3] = getString("head_counter");
		headings[4] = getString("head_total_amt");
		
		pePrenBtn.setText(getString("btn_pren_open"));
		calculateBtn.setText(getString("btn_calculate"));
	}

	/**
	 * One-time setup: the close button serves both as the close and the cancel button, and the
	 * fixed widths and alignments of the purchase info list are filled here.
	 */
	private void initBTJOnce() {
		// close and cancel button
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);

		//sizes for 'amounts in list'
		headingSizes[0] = "100";
		headingSizes[1] = "150";
		headingSizes[2] = "150";
		headingSizes[3] = "40";
		headingSizes[4] = "60";

		//alignments for 'amounts in list'
		headingAlignments[0] = "left";
		headingAlignments[1] = "left";
		headingAlignments[2] = "left";
		headingAlignments[3] = "right";
		headingAlignments[4] = "right";
	}

 
	/**
	 * Runs the base initialisation, loads the warning icon, and creates the connection and the
	 * AcFunding object built on it.
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

		super.initBTJ();

		try {
			
			// A failure to load or describe the icon is only logged, so the frame still opens,
			// just without warning icons.
			warningImageIcon = Tools.getImageIcon("/images/warning_transp.png");
			warningImageIcon.setDescription(BookitJFrame.getSuperString("txt_warning"));
		
		} catch (Exception e) {
			logger.warn(e);
		}

		dbConn = new DBConn(this);
		acFunding = new AcFunding(dbConn);
		setDefaultBtn(closeBtn);
		
	}

	
	/**
	 * Each visible child is asked in turn; the adjustment window is checked and closed before the
	 * prenumeration window is asked. If either child refuses, this frame stays open, but a child
	 * already closed in that pass stays closed.
	 */
	public boolean canClose() {
		
		if ((fundingAdjFrame != null) && (fundingAdjFrame.isVisible())) {
			if (!fundingAdjFrame.canClose()) {
				return false;
			}
			else {
				fundingAdjFrame.close();
			}
				
		}

		if ((prenumerationFrame != null) && (prenumerationFrame.isVisible())) {
			if (!prenumerationFrame.canClose()) {
				return false;
			}
			else {
				prenumerationFrame.close();
			}
		}

		return true;
	}

	/**
	 * Drops the query object. When the parent is an UpdateYearFrame, only the frame is closed;
	 * otherwise the full base close runs.
	 */
	public void close() {
		acFunding = null;
		
		if (!(getParentFrame() instanceof UpdateYearFrame)) {
			super.close();
		}
		else {
			super.closeFrameOnly();
		}
	}

	public void reInitiate() {
		super.reInitiate();

		if (fundingAdjFrame != null) {
			fundingAdjFrame.reInitiate();
		}
		if (prenumerationFrame != null) {
			prenumerationFrame.reInitiate();
		}
	}

	/**
	 * Called when a child window ends. A prenumeration child hid this frame when it opened, so
	 * this frame is shown again here.
	 */
	public void killChild(Object child) {
		super.killChild(child);

		if (child == this)
			return;

		if (child instanceof PrenumerationFrame) {
			prenumerationFrame = null;
			setVisible(true);
		}

		if (child instanceof FundingAdjFrame) {
			// After a modifying adjustment, the search is rerun with the selected row's id so the
			// amounts are current and that row can be selected again.
			if (fundingAdjFrame.getModified()) {
				AcFundingCon acFundingCon = valueTable.getSelectedObject();
				try {
					fillValueMLst(acFundingCon.getId(), 0);
				} catch (SQLException e) {
					displayExceptionDlg(e);
				}
			}
			fundingAdjFrame = null;
		}

		setDefaultCursor();
		toFront();
	}

	/**
	 * Swaps in a given connection. A failure to close the old one is only logged, and the
	 * AcFunding object is rebuilt so later queries use the new connection.
	 */
	public void setDb(DBConn db) {
		try {
			dbConn.close();
		}
		catch (SQLException e) {
			logger.error("Error closing db connection");
		}
		dbConn = db;
		acFunding = new AcFunding(dbConn);
	}

	/**
	 * Searches every funding for the given year. The "*" becomes "%" in getValues, and setting it
	 * enables search through the document listener before the search runs directly.
	 */
	public void setYear(String year) {
		fundingTxtFld.setText("*");
		yearTxtFld.setText(year);
		searchBtn_ActionPerformed();
	}

	private void getValues() throws SQLException {
		// Turns each '*' in the funding pattern into '%', so "ab*" is sent as "ab%". The year text
		// is passed unparsed.
		valueOrdTab = acFunding.search(fundingTxtFld.getText().replace('*', '%'), yearTxtFld.getText());
	}

	/**
	 * Resets the frame to its start state: the table is empty, every button that depends on a
	 * search is disabled, and the year defaults to the current calendar year.
	 */
	private void clearAll() {
		tableModel.clear();
		searchBtn.setEnabled(false);
		adjBtn.setEnabled(false);
		planBtn.setEnabled(false);
		pePrenBtn.setEnabled(false);
		calculateBtn.setEnabled(false);
		fundingTxtFld.setText("");

		//should display current year
		Calendar currCal = Calendar.getInstance();
		// Setting this text fires the year listener, which disables search again because the
		// funding field was emptied just before.
		yearTxtFld.setText(Integer.toString(currCal.get(Calendar.YEAR)));

		fundingTxtFld.requestFocusInWindow();
	}

	/**
	 * Clears the table first, so if the query throws, the table stays empty and the buttons keep
	 * their previous state.
	 */
	private void fillValueMLst(Integer selectedId, int selectedRow) throws SQLException {

		tableModel.clear();
		
		//get the values
		getValues();
		int size = valueOrdTab.size();

		//fill in values
		tableModel.setData(valueOrdTab);
		valueTable.selectRow(selectedId, selectedRow);
		
		// No fundings found
		if (size == 0) {
			// No rows leave nothing to act on, so all four row actions are disabled; any hit
			// enables them all.
			adjBtn.setEnabled(false);
			planBtn.setEnabled(false);
			pePrenBtn.setEnabled(false);
			calculateBtn.setEnabled(false);
		}
		else {
			adjBtn.setEnabled(true);
			planBtn.setEnabled(true);
			pePrenBtn.setEnabled(true);
			calculateBtn.setEnabled(true);
		}
	}

	/**
	 * Runs on every table selection change. The prenumeration button is always enabled here; the
	 * adjustment and plan buttons are enabled together when the adjustment button was off. The
	 * calculate button is left as it is.
	 */
	void valueMLst_itemStateChanged() {
		if (!adjBtn.isEnabled()) {
			adjBtn.setEnabled(true);
			planBtn.setEnabled(true);
		}

		pePrenBtn.setEnabled(true);
	}

	/**
	 * A single listener for all six buttons that dispatches on the event source. The calculate
	 * button maps to saveFrame.
	 */
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == closeBtn) {
				closeBtn_Action();
			} else if (object == adjBtn) {
				adjBtn_ActionPerformed();
			} else if (object == planBtn) {
				planBtn_ActionPerformed();
			} else if (object == searchBtn) {
				searchBtn_ActionPerformed();
			} else if (object == pePrenBtn) {
				pePrenBtn_ActionPerformed();
			} else if (object == calculateBtn) {
				saveFrame();
			}
		}
	}

	void closeBtn_Action() {
		setWaitCursor();
		close();
		setDefaultCursor();
	}

	void adjBtn_ActionPerformed() {
		// Each row action checks for a selected row first, since getSelectedRow returns -1 when
		// nothing is selected.
		int row = valueTable.getSelectedRow();
		if(row >= 0) // Only act when a row is selected
		{
			setWaitCursor();
	
			AcFundingCon acFundingCon = valueTable.getSelectedObject();
	
			try {
				fundingAdjFrame = (FundingAdjFrame) createFrame(this, "se.obteza.humlan.kif.FundingAdjFrame.class");
				if (fundingAdjFrame != null) {
					fundingAdjFrame.setFunding(acFundingCon); // Update reference value

					Rectangle bounds = getBounds();
					Rectangle adjBounds = fundingAdjFrame.getBounds();
					
					// Centers the child over this frame. For example, a frame at x=100 with width
					// 800 and a child of width 400 gives x = 100 + (800 - 400) / 2 = 300.
					int xCoord = bounds.x + (bounds.width - adjBounds.width) / 2;
					int yCoord = bounds.y + (bounds.height - adjBounds.height) / 2;
					
					if (xCoord < 0) {
						xCoord = 0;
					}
					
					// A child taller than this frame would start above it; it is pinned to this
					// frame's top instead, and neither coordinate may go below 0.
					if (yCoord < bounds.y) 
						yCoord = bounds.y;
					
					if (yCoord < 0) 
						yCoord = 0;
						
					fundingAdjFrame.setLocation(xCoord, yCoord);
					fundingAdjFrame.setVisible(true);
				}
			} catch (BTJCreateFrameException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}

	void planBtn_ActionPerformed() {
		int row = valueTable.getSelectedRow();
		if(row >= 0) // Only act when a row is selected
		{
			// Asks the table to raise its property event for the selected row, with -1 as the
			// column, so the plan button uses the same request path as the table itself.
			valueTable.triggerPropertyEvent(row, -1);
		}
	}

	void searchBtn_ActionPerformed() {
		{
			setWaitCursor();
			try {
				//search for the funding and get the values
				fillValueMLst(null, 0);

				// An empty result moves focus back to the funding field and shows a no-hits
				// message; a result with rows only moves focus there.
				if (valueOrdTab.size() == 0) {
					fundingTxtFld.requestFocusInWindow();
					displayInfoDlg(getString("txt_no_hits"));
				} else {
					fundingTxtFld.requestFocusInWindow();
				}

			} catch (SQLException e) {
				yearTxtFld.requestFocusInWindow();
				displayInfoDlg(getString("txt_wrong_inp"));
			}
			//set back normal cursor
			setDefaultCursor();

			toFront();

		}
	}

	void pePrenBtn_ActionPerformed() {
		
		int row = valueTable.getSelectedRow();
		if(row >= 0) // Only act when a row is selected
		{
		  setWaitCursor();
	
		  AcFundingCon acFundingCon;
	
	      try {
			acFundingCon = valueTable.getSelectedObject();
	
			// Loads prenumeration rows for the selected funding's id and year. With no rows, only
			// a message is shown and no child window opens.
			OrderedTable<Integer, AcFundingPrenCon> prenOrdTab = acFunding.getPren(acFundingCon.getId(), acFundingCon.yearStr);
			
				if (prenOrdTab.size() == 0) {
					displayInfoDlg(getString("txt_no_hits"));
				} else {
					// The child opens at this frame's position and replaces it on screen;
					// killChild shows this frame again when the child ends.
					prenumerationFrame = (PrenumerationFrame) createFrame(this, "se.obteza.humlan.kif.PrenumerationFrame.class");
					prenumerationFrame.setSearchRes(prenOrdTab);
					prenumerationFrame.setLocation(getBounds().x, getBounds().y);
					prenumerationFrame.setVisible(true);
					setVisible(false);
				}
	
			} catch (BTJCreateFrameException e) {
				displayExceptionDlg(e);
			} catch (SQLException sqle) {
				displayExceptionDlg(sqle);
			}
	
		   setDefaultCursor();
		}
	}

	//may search if Enter is pressed
	private void fundingTxtFld_TextValueChanged() {
		// The default button is switched only when search goes from disabled to enabled, making
		// Enter start a search; an empty funding field makes Enter close the frame.
		if (fundingTxtFld.getText().length() > 0) {
			if (!searchBtn.isEnabled()) {
				searchBtn.setEnabled(true);
				setDefaultBtn(searchBtn);
			}
		} else {
			searchBtn.setEnabled(false);
			setDefaultBtn(closeBtn);
		}
	}//fundingTxtFld_TextValueChanged

	private void yearTxtFld_TextValueChanged() {

		// The year listener tests the funding field, not the year field, because search is allowed
		// whenever a funding pattern is present, whatever the year text is.
		if (fundingTxtFld.getText().length() > 0) {
			if (!searchBtn.isEnabled()) {
				searchBtn.setEnabled(true);
				setDefaultBtn(searchBtn);
			}
		} else {
			searchBtn.setEnabled(false);
			setDefaultBtn(closeBtn);
		}
	}//yearTxtFld_TextValueChanged

	/**
	 * Focus gain selects all existing text so that typing replaces it. Permanent focus loss clears
	 * the selection, while temporary loss, such as to another window, keeps it.
	 */
	private class SymFocus extends FocusAdapter {

		public void focusLost(FocusEvent event) {
			Object object = event.getSource();
			if (object == fundingTxtFld) {
				if (!event.isTemporary())
					fundingTxtFld_FocusLost();
			} else if (object == yearTxtFld)
				if (!event.isTemporary())
					yearTxtFld_FocusLost();

		}//focusLost

		public void focusGained(FocusEvent event) {
			Object object = event.getSource();
			if (object == yearTxtFld)
				yearTxtFld_FocusGained();
			else if (object == fundingTxtFld)
				fundingTxtFld_FocusGained();
		}//focusGained

	}//class SymFocus

	private void yearTxtFld_FocusGained() {
		if (yearTxtFld.getText().length() > 0) {
			yearTxtFld.selectAll();
		}
	}//yearTxtFld_FocusGained

	private void fundingTxtFld_FocusGained() {
		if (fundingTxtFld.getText().length() > 0) {
			fundingTxtFld.selectAll();
		}
	}//fundingTxtFld_FocusGained

	private void fundingTxtFld_FocusLost() {
		fundingTxtFld.select(0, 0);
	}//fundingTxtFld_FocusLost

	private void yearTxtFld_FocusLost() {
		yearTxtFld.select(0, 0);
	}//yearTxtFld_FocusLost

	private class SymPropertyRequested implements PropertyRequestedListener {
		public void propertyRequested(PropertyRequestedEvent event) {
			Object object = event.getSource();
			if (object == valueTable)
				valueMLst_propertyRequested(event);
		}
	}

	/**
	 * Fetches the purchase info for the selected funding and its year, then shows it as a
	 * five-column list using the headings arrays. A query failure shows an error dialog and
	 * restores the cursor.
	 */
	private void valueMLst_propertyRequested(PropertyRequestedEvent event) {

		setWaitCursor();

		AcFundingCon acFundingCon = valueTable.getSelectedObject();

		try {
			setListProperties(headings, headingSizes, headingAlignments, acFunding.getPurchaseInfo(acFundingCon.getId(), acFundingCon.yearStr));
			showListProperties(event);

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		setDefaultCursor();
	}

	/**
	 * Right-aligns the preformatted percent strings so they line up with the amount columns beside
	 * them.
	 */
	private class ShowPercentTableCellRenderer extends DefaultTableCellRenderer {
		
		private static final long serialVersionUID = 1L;

		private ShowPercentTableCellRenderer() {
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
		
	}

}
