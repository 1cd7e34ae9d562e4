/*
 * Shows SCB statistics for one unit group in a ten-column table and lets the user confirm them.
 * The constructor opens the database objects through initBTJ, which also fills the group combo
 * box, then builds the table. The Commit button asks StatSCB to publish the statistics for the
 * chosen group and loads the result into the table model. After that, the default button moves to
 * Calculate, which hands over to saveFrame. Index 0 of the combo box is the no-choice entry, so a
 * selected index is reduced by one to find the matching key position in geOrgGroupTab.
 */
package se.obteza.humlan.statistic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;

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
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.stat.StatSCB;
import se.obteza.humlan.database.stat.StatSCBCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Install SCB statistics
 */
public class GetSCBStatisticFrame extends BookitJFrame {
	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(GetSCBStatisticFrame.class);

	/**
	 * Column positions used by the table model's getValueAt; position n maps to StatSCBCon field
	 * n+1, so FIELD1_COL (0) shows getField1.
	 */
	private static final int FIELD1_COL = 0;
	private static final int FIELD2_COL = 1;
	private static final int FIELD3_COL = 2;
	private static final int FIELD4_COL = 3;
	private static final int FIELD5_COL = 4;
	private static final int FIELD6_COL = 5;
	private static final int FIELD7_COL = 6;
	private static final int FIELD8_COL = 7;
	private static final int FIELD9_COL = 8;
	private static final int FIELD10_COL = 9;

	private GeOrgGroup geOrgGroup = null;
	private StatSCB statSCB = null;

	private String noChoiceMadeStr;

	/**
	 * Holds the unit groups for the account organisation in the same order as the combo box
	 * entries after the no-choice entry; it is replaced each time fillOrgChoice runs.
	 */
	private OrderedTable<Integer, GeOrgGroupCon> geOrgGroupTab = new OrderedTable<Integer, GeOrgGroupCon>(); // So we do not have to call DB (same values)

	JPanel grpPanel  = new JPanel();
	JPanel buttonPanel  = new JPanel();

	JLabel orgGrpLbl = new JLabel();
	JComboBox<String> orgGrpChoice = new JComboBox<String>();
	JButton calculateBtn = new DefaultActionButton();
	JButton performBtn = new DefaultActionButton();
	JButton closeBtn = new DefaultActionButton();

	BookitJTable<Integer, StatSCBCon> scbTable;
	OrderedTableModel<Integer, StatSCBCon> scbTableModel;

	private String[] columnNames;

	public GetSCBStatisticFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		// The close and cancel buttons must be registered, and the group table loaded, before the
		// table is built and the publish step below checks geOrgGroupTab.
		initBTJOnce();
		initBTJ(); // Needed for BookitJTable..

		scbTableModel = createTableModel();
		scbTable = createTable(scbTableModel);

		setLayout(new MigLayout("fill"));
		setSize(1024, 620);
		setMinWidth(1024);
		setMinHeight(620);
		changeMinWidthHeight();
		ensureMinSize();
		grpPanel.add(orgGrpLbl);
		grpPanel.add(orgGrpChoice);
		add(grpPanel, "left, wrap");

		JScrollPane possShowScrPane = new JScrollPane(scbTable);
		add(possShowScrPane, "grow, push, wrap");

		buttonPanel.add(calculateBtn);
		buttonPanel.add(performBtn);

		buttonPanel.add(closeBtn);
		add(buttonPanel, "right");

		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		performBtn.addActionListener(lSymAction);
		calculateBtn.addActionListener(lSymAction);

		setDefaultBtn(performBtn);

		// If no unit groups were loaded, the publish step runs at once so the table is filled
		// without waiting for a button press.
		if (geOrgGroupTab.isEmpty()){
			performBtn_actionPerformed();
		}

	}


	public void initTexts() {
		performBtn.setText(getString("btn_commit"));
		closeBtn.setText(getString("btn_close"));
		calculateBtn.setText(getString("btn_calculate"));
		orgGrpLbl.setText(getString("lbl_unitgroup"));

		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
		// Ten names are built, one for each FIELDn_COL constant; for example, i = 2 gives 'A' + 2,
		// which is "C".
		columnNames = new String[10];

		// Column names are the letters A to J
		int baseChar = 'A';
		for (int i=0; i<10; i++) {
			char ch = (char)(baseChar+i);
			columnNames[i] = ""+ch;
		}
	}

	public void addNotify() {
		super.addNotify();
	}

   /**
	* Called once. Initialize parent JFrame and sets default button and default close button.
	*/
	private void initBTJOnce() {
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
	}

	/**
	 * Called every time the frame is shown.
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		geOrgGroup = new GeOrgGroup(dbConn);
		statSCB = new StatSCB(dbConn);
		fillOrgChoice();
	}

	/**
	 * Check that all allowed to do to close
	 *
	 * @return <code>true</code> if frame can be closed
	 */
	public boolean canClose() {
		return true;
	}

	// Action För Actionlistners
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == closeBtn)
				closeBtn_actionPerformed();

			else if (object == performBtn)
				performBtn_actionPerformed();

			else if (object == calculateBtn)
				calculateBtn_actionPerformed();
		}
	}

	/**
	 * Close-button actionperformed.
	 */
	void closeBtn_actionPerformed() {

		if (canClose())
			close();
	}

	/**
	 * Perform-button actionperformed.
	 */
	void performBtn_actionPerformed() {
		// The key comes from position selectedIndex - 1 in geOrgGroupTab; for example, the second
		// group in the list is combo index 2, which gives key position 1.
		OrderedTable<Integer, StatSCBCon> statSCBOrdTab = null;
		Integer geOrgGroupId = geOrgGroupTab.getKeyAt(orgGrpChoice.getSelectedIndex()-1);

		try {
			// If this throws, the error is shown in a dialog and statSCBOrdTab is still null when
			// it is passed to the model below.
			statSCBOrdTab = statSCB.publishScbStat(geOrgGroupId);
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
		}

		scbTableModel.setData(statSCBOrdTab);
		// Once the data has been published, pressing Enter goes to Calculate instead of running
		// Commit again.
		setDefaultBtn(calculateBtn);
	}

	/**
	 * Calculate-button actionperformed.
	 *
	 */
	void calculateBtn_actionPerformed() {
		saveFrame();
	}


	/**
	 * Fills organsisation Choice with data from DB.
	 *
	 */
	private void fillOrgChoice() {
		GeOrgGroupCon geOrgGroupCon;

		// Clearing first and adding the no-choice entry keeps the one-position offset that
		// performBtn_actionPerformed relies on.
		orgGrpChoice.removeAllItems();
		orgGrpChoice.addItem(noChoiceMadeStr);

		try {
			geOrgGroupTab = geOrgGroup.getGeOrgGroupAccount(GlobalInfo.getAcctOrgId());
			Enumeration<GeOrgGroupCon> e = geOrgGroupTab.elements();
			while (e.hasMoreElements()) {
				geOrgGroupCon = e.nextElement();
				orgGrpChoice.addItem(geOrgGroupCon.getGrpName());
			}

		} catch (SQLException sE) {
			displayExceptionDlg(sE);
		}

		// With no groups there is nothing to choose, so the label and combo box are greyed out;
		// this also runs when the database read fails and the earlier table is kept.
		if (geOrgGroupTab.isEmpty()) {
			orgGrpLbl.setEnabled(false);
			orgGrpChoice.setEnabled(false);
		}

	}

	/**
	 * Create table
	 * @param model
	 * @return a BookitJTable graphic object
	 */
	private BookitJTable<Integer, StatSCBCon> createTable(
			final BookitJTableModel<Integer, StatSCBCon> model) {
		BookitJTable<Integer, StatSCBCon> table = new BookitJTable<Integer, StatSCBCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {

				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")
						|| propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")
						|| propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
				}
			}
		});
		// Several disjoint row ranges can be selected at once.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Ten widths of 100, one for each column A to J, in column order.
		table.setPreferredColumnWidths(Arrays.asList(100, 100, 100, 100, 100,100, 100, 100, 100, 100));	// Specify column widths

		return table;
	}

	/**
	 * Create TableModel.
	 * @return TableModel
	 */
	private OrderedTableModel<Integer, StatSCBCon> createTableModel() {
		return new OrderedTableModel<Integer, StatSCBCon>(
				new OrderedTable<Integer, StatSCBCon>(), columnNames) {

			private static final long serialVersionUID = 1L;

			// A missing row gives null; a column index outside 0 to 9 matches no branch and also
			// returns null.
			public Object getValueAt(int rowIndex, int columnIndex) {
				StatSCBCon statCon = getAt(rowIndex);
				if (statCon == null) {
					return null;
				}

				Object ret = null;

				if (columnIndex == FIELD1_COL) {
					ret = statCon.getField1();
				} else if (columnIndex == FIELD2_COL) {
					ret = statCon.getField2();
				} else if (columnIndex == FIELD3_COL) {
					ret = statCon.getField3();
				} else if (columnIndex == FIELD4_COL) {
					ret = statCon.getField4();
				} else if (columnIndex == FIELD5_COL) {
					ret = statCon.getField5();
				} else if (columnIndex == FIELD6_COL) {
					ret = statCon.getField6();
				} else if (columnIndex == FIELD7_COL) {
					ret = statCon.getField7();
				} else if (columnIndex == FIELD8_COL) {
					ret = statCon.getField8();
				} else if (columnIndex == FIELD9_COL) {
					ret = statCon.getField9();
				} else if (columnIndex == FIELD10_COL) {
					ret = statCon.getField10();
				}
				return ret;
			}

			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}

}
