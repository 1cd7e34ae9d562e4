/*
 * Dialog that edits the list of frequency rules for one periodical title and writes the list back
 * to the database. setDlgInfo opens a PeFreqRule on the parent frame's connection, and setData
 * then fills the table from the rules the title already has. Add and remove change only the table.
 * OK deletes all of the title's rules and inserts one for each row, then calls the handler's
 * dlgCallback. The text fields enable the add button through a deferred check, and the table's
 * selection enables the remove button.
 */
package se.obteza.humlan.periodica.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.components.util.DocumentListenerBase;
import se.obteza.humlan.database.pe.PeFreqRule;
import se.obteza.humlan.database.pe.PeFreqRuleCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog for the frequency rules of the title chosen in the order frame. The rules are listed,
 * added and removed here; OK replaces the title's rules in the database and hands the data back to
 * the delivery panel given as handler, cancel hands back null.
 */
public class PeOrderFreqRuleDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(PeOrderFreqRuleDlg.class);

	/**
	 * Column indexes of the rule table; COL_COUNT sets the size of the header array and is not a
	 * shown column.
	 */
	private static final int COL_TYPE = 0;
	private static final int COL_RULE = 1;
	private static final int COL_COUNT = 2;

	/**
	 * Cast to PeOrderDeliveryPnl when OK or cancel is pressed, so it must be of that type and be
	 * set with setHandler before either button is used.
	 */
	private JPanel handler;

	private String mTitleStr = null;
	private String[] ruleTableHeaders;

	/**
	 * Made again on every setDlgInfo; setData reads through it and saveRules writes through it, so
	 * neither can run before setDlgInfo.
	 */
	private PeFreqRule peFreqRule;
	/** Running key of the rows in the rule table */
	private int keyInt = 0;

	private OrderedTableModel<Integer, PeFreqRuleCon> ruleTableModel;
	private BookitJTable<Integer, PeFreqRuleCon> ruleTable;
	private JScrollPane ruleScrollPane = new JScrollPane();

	private JLabel ruleTypeLbl = new JLabel();
	private JLabel ruleLbl = new JLabel();
	private JTextField ruleTypeTxtFld = new JTextField();
	private JTextField ruleTxtFld = new JTextField();

	private AddJButton addBtn = new AddJButton();
	private DeleteJButton removeBtn = new DeleteJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public PeOrderFreqRuleDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		initBTJ();

		// The model takes the header array that initTexts has just filled.
		ruleTableModel = createRuleTableModel();
		ruleTable = createRuleTable(ruleTableModel);

		// Three columns: labels at preferred width, text fields that grow, and the add/remove
		// buttons at preferred width.
		setLayout(new MigLayout("fill", "[pref!][grow][pref!]"));

		ruleScrollPane.setViewportView(ruleTable);
		add(ruleScrollPane, "span 3, w 360, h 160, grow, wrap");

		add(ruleTypeLbl);
		add(ruleTypeTxtFld, "growx, wrap");
		add(ruleLbl);
		add(ruleTxtFld, "growx");
		JPanel rowButtonPnl = new JPanel(new MigLayout("ins 0"));
		rowButtonPnl.add(addBtn);
		rowButtonPnl.add(removeBtn);
		add(rowButtonPnl, "wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 3, align right");

		ButtonListener buttonListener = new ButtonListener();
		addBtn.addActionListener(buttonListener);
		removeBtn.addActionListener(buttonListener);
		okBtn.addActionListener(buttonListener);
		cancelBtn.addActionListener(buttonListener);

		RuleTextListener ruleTextListener = new RuleTextListener();
		ruleTypeTxtFld.getDocument().addDocumentListener(ruleTextListener);
		ruleTxtFld.getDocument().addDocumentListener(ruleTextListener);

		// Add stays off until checkEnable finds text in both fields; remove stays off until a row
		// is selected.
		addBtn.setEnabled(false);
		removeBtn.setEnabled(false);
		pack();
	}

	public void setHandler(JPanel handler) {
		this.handler = handler;
	}

	public void initTexts() {
		mTitleStr = getString("title_freq_rule");

		ruleTableHeaders = new String[COL_COUNT];
		ruleTableHeaders[COL_TYPE] = getString("head_rule_type");
		ruleTableHeaders[COL_RULE] = getString("head_rule");

		ruleTypeLbl.setText(getString("lbl_rule_type"));
		ruleLbl.setText(getString("lbl_rule"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
	}

	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	public void reInitiate() {
		super.reInitiate();
		setTitle(mTitleStr);
	}

	public void handleError() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ruleTypeTxtFld.requestFocusInWindow();
			}
		});
	}

	/**
	 * The title is set again after super.setDlgInfo, and focus goes to the rule type field once
	 * queued events have run.
	 */
	public void setDlgInfo(Object data, int type) {
		// The rules are written on the order frame's connection, inside its open transaction.
		peFreqRule = new PeFreqRule(parentFrame.dbConn);

		super.setDlgInfo(data, type);
		setTitle(mTitleStr);
		setDefaultBtn(okBtn);
		handleError();
	}

	/**
	 * Lists the rules the title has now.
	 */
	public void setData(Object data) {
		super.setData(data);
		PeFreqRuleCon peFreqRuleCon = (PeFreqRuleCon) data;

		// The keys restart at 1, so a title with three rules gets keys 1, 2 and 3, and the next
		// rule added gets 4.
		ruleTable.clear();
		keyInt = 0;
		ruleTypeTxtFld.setText("");
		ruleTxtFld.setText("");
		// getAllFreqRules returns the whole table before any row is added, so when the read fails
		// the table stays empty and the error is shown.
		try {
			OrderedTable<Integer, PeFreqRuleCon> ruleOrdTab =
				peFreqRule.getAllFreqRules(peFreqRuleCon.peTitleId.intValue());
			Iterator<PeFreqRuleCon> it = ruleOrdTab.getValues();
			while (it.hasNext()) {
				ruleTable.addRow(Integer.valueOf(++keyInt), it.next());
			}
		} catch (SQLException e) {
			logger.debug(e, e);
			displayExceptionDlg(e);
		}
		if (ruleTable.getNumberOfRows() > 0) {
			ruleTable.changeSelection(0, 0);
		}
		removeBtn.setEnabled(ruleTable.getSelectedRow() >= 0);
	}

	/**
	 * Replaces the rules of the title with those in the table. Returns false, with the error
	 * shown, when the database refuses them.
	 */
	boolean saveRules() {
		// Deletes first, then inserts every row, each stamped with the dialog's title id. If an
		// insert fails, the delete and any earlier inserts are not undone here; setErrorCode
		// stores the database code before the error is shown.
		PeFreqRuleCon peFreqRuleCon = (PeFreqRuleCon) data;
		try {
			peFreqRule.deleteWholeRule(peFreqRuleCon.peTitleId.intValue());
			for (int row = 0; row < ruleTable.getNumberOfRows(); row++) {
				PeFreqRuleCon ruleCon = ruleTable.getAt(row);
				ruleCon.peTitleId = peFreqRuleCon.peTitleId;
				peFreqRule.insertRule(ruleCon);
			}
		} catch (SQLException e) {
			setErrorCode(e.getErrorCode());
			logger.debug(e, e);
			displayExceptionDlg(e);
			return false;
		}
		return true;
	}

	/**
	 * Builds the rule from the trimmed field texts, selects the new last row, clears both fields
	 * and returns focus to the type field for the next entry.
	 */
	private void addRule() {
		PeFreqRuleCon ruleCon = new PeFreqRuleCon();
		ruleCon.peTitleId = ((PeFreqRuleCon) data).peTitleId;
		ruleCon.ruleType = ruleTypeTxtFld.getText().trim();
		ruleCon.ruleStr = ruleTxtFld.getText().trim();
		ruleTable.addRow(Integer.valueOf(++keyInt), ruleCon);
		ruleTable.changeSelection(ruleTable.getNumberOfRows() - 1, 0);

		ruleTypeTxtFld.setText("");
		ruleTxtFld.setText("");
		ruleTypeTxtFld.requestFocusInWindow();
	}

	private void removeRule() {
		int row = ruleTable.getSelectedRow();
		if (row >= 0) {
			ruleTable.deleteRow(row);
			if (ruleTable.getNumberOfRows() > 0) {
				// Keeps a selection near the removed row: with three rows, removing row 2 selects
				// the new last row 1, and removing row 0 selects row 0, which was the second row.
				row = Math.min(row, ruleTable.getNumberOfRows() - 1);
				ruleTable.changeSelection(row, row);
			}
		}
		removeBtn.setEnabled(ruleTable.getSelectedRow() >= 0);
	}

	/**
	 * A rule can be added when both its type and its rule are given.
	 */
	void checkEnable() {
		// Trimmed, so fields holding only spaces leave the add button off.
		addBtn.setEnabled(ruleTypeTxtFld.getText().trim().length() > 0
				&& ruleTxtFld.getText().trim().length() > 0);
	}

	/**
	 * One shared Runnable; each edit queues it on the event thread, so the check runs after the
	 * document change is complete.
	 */
	private final Runnable doInfoChange = new Runnable() {
		public void run() {
			checkEnable();
		}
	};

	private class RuleTextListener extends DocumentListenerBase {
		protected void changed(DocumentEvent e) {
			SwingUtilities.invokeLater(doInfoChange);
		}
	}

	private class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == addBtn) {
				addRule();
			} else if (object == removeBtn) {
				removeRule();
			} else if (object == okBtn) {
				// On success the cursor is left as is and the handler receives the data; on
				// failure the cursor is restored and focus goes back to the type field so the user
				// can correct the rules.
				setWaitCursor();
				if (saveRules()) {
					((PeOrderDeliveryPnl) handler).dlgCallback(data, getDialogType(), PeOrderFreqRuleDlg.this);
				} else {
					setDefaultCursor();
					handleError();
				}
			} else if (object == cancelBtn) {
				((PeOrderDeliveryPnl) handler).dlgCallback(null, getDialogType(), PeOrderFreqRuleDlg.this);
			}
		}
	}

	private OrderedTableModel<Integer, PeFreqRuleCon> createRuleTableModel() {
		return new OrderedTableModel<Integer, PeFreqRuleCon>(new OrderedTable<Integer, PeFreqRuleCon>(), ruleTableHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// Returns null when the row has no rule and for any column other than type and
				// rule.
				PeFreqRuleCon ruleCon = getAt(rowIndex);
				if (ruleCon == null)
					return null;

				switch (columnIndex) {
				case COL_TYPE:
					return ruleCon.ruleType;
				case COL_RULE:
					return ruleCon.ruleStr;
				default:
					return null;
				}
			}
		};
	}

	private BookitJTable<Integer, PeFreqRuleCon> createRuleTable(OrderedTableModel<Integer, PeFreqRuleCon> model) {
		BookitJTable<Integer, PeFreqRuleCon> table = new BookitJTable<Integer, PeFreqRuleCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Refreshes the remove button on every selection change, including those that
				// changeSelection makes.
				if (BookitJTable.PROPERTY_TABLE_SELECTION_CHANGED.equals(evt.getPropertyName())) {
					removeBtn.setEnabled(ruleTable.getSelectedRow() >= 0);
				}
			}
		});
		// Widths 80 and 280 add up to the 360 given to the scroll pane.
		table.setPreferredColumnWidths(Arrays.asList(80, 280));
		return table;
	}
}
