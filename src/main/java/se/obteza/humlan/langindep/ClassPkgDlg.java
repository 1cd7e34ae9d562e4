package se.obteza.humlan.langindep;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.util.OrderedTable;

/**
 * <p>
 * Title: ClassPkgDlg
 * </p>
 * <p>
 * Description: The <code>ClassPkgDlg</code> class shows a list of package and class pairs.
 * </p>
 */
public class ClassPkgDlg extends BookitJDialog {
	private static final long serialVersionUID = 8240270507412565071L;
	private boolean ok = false;
	private String keyStr;
	private OrderedTableModel<Integer, ClassPkgKeyCon> conTableModel;
	private BookitJTable<Integer, ClassPkgKeyCon> conTable;

	private JButton closeBtn = new DefaultActionButton();
	private String[] tableHeaders;

	/**
	 * Construct object 'ClassPkgDlg'.
	 */
	public ClassPkgDlg(JFrame parent, boolean modal) {
		// initBTJ runs before the table model is built, because createConTableModel reads
		// tableHeaders, which initTexts fills in.
		super(parent, modal);
		initBTJ();
		// MigLayout "fill" lets the scroll pane's "pushy, grow" take up extra height when the
		// dialog is resized.
		this.setLayout(new MigLayout("fill"));
		this.setVisible(false);

		// connection table
		conTableModel = createConTableModel();
		// The table takes the model built just above, so the model must exist before this call.
		conTable = createConTable(conTableModel);
		// The component constraints fix the starting size at 500x200. "wrap" puts the close button
		// on the next row.
		add(new JScrollPane(conTable), "w 500, h 200, pushy, grow, wrap");

		// close button
		add(closeBtn, "align right");

		// Register interest in action events
		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);

		pack();
	}

	/**
	 * Builds a model with two columns: column 0 is the package and column 1 is the class. Rows are
	 * ClassPkgKeyCon items keyed by an Integer.
	 */
	private OrderedTableModel<Integer, ClassPkgKeyCon> createConTableModel() {
		OrderedTableModel<Integer, ClassPkgKeyCon> tableModel = new OrderedTableModel<Integer, ClassPkgKeyCon>(
				new OrderedTable(), tableHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// getAt may return null for a row with no item. That row then shows empty cells
				// and does not throw.
				ClassPkgKeyCon item = getAt(rowIndex);

				if (item == null) {
					return null;
				}

				switch (columnIndex) {
				case 0: // package
					return item.pkgStr;

				case 1: // class
					return item.classStr;

				// Any column past the two headers has no value.
				default:
					return null;
				}
			}
		};
		return tableModel;
	}

	private BookitJTable<Integer, ClassPkgKeyCon> createConTable(
			OrderedTableModel<Integer, ClassPkgKeyCon> conTableModel) {
		// connection table
		BookitJTable<Integer, ClassPkgKeyCon> conTab = new BookitJTable<Integer, ClassPkgKeyCon>(conTableModel);
		// initialize column widths
		conTab.setPreferredColumnWidths(Arrays.asList(250, 150));
		// single selection
		conTab.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The table starts with no row selected.
		conTab.clearSelection();

		// Sorting is switched on, so the order on screen can differ from the order of the list
		// passed to setList.
		conTab.toggleSorting(true);
		return conTab;
	}

	/**
	 * Initializes texts in the dialog.
	 */
	@Override
	public void initTexts() {
		// The array has exactly two entries, one for each column returned by getValueAt.
		tableHeaders = new String[2];
		tableHeaders[0] = getString("head_pkg");
		tableHeaders[1] = getString("head_class");

		closeBtn.setText(getString("btn_close"));
	}

	/**
	 * Ok to proceed ?
	 * 
	 * @return true if operation may continue
	 */
	public boolean isOK() {
		// ok is reset before the dialog is shown. The result then reflects only this showing.
		ok = false;
		// For a modal dialog this blocks until the dialog is hidden. ok is read only after that.
		show();
		return ok;
	}

	/**
	 * Initializes texts on buttons and labels in this dialog. Sets the button that will respond to actions caused by
	 * pressing the Esc or Return key.
	 * 
	 */
	@Override
	public void initBTJ() {
		super.initBTJ();
		// Registers the close button so that Esc and Return act on it.
		setCloseBtn(closeBtn);
	}

	/**
	 * This dialog uses no handler panel, so the method does nothing on purpose.
	 */
	@Override
	public void setHandler(JPanel handler) {
	}

	/**
	 * Set class pkg list.
	 */
	public void setList(List<ClassPkgKeyCon> list) {
		// The old rows are always cleared first. A null list leaves the table empty, and so does
		// an empty list.
		conTableModel.clear();
		if (list != null) {
			OrderedTable<Integer, ClassPkgKeyCon> orderedTable = new OrderedTable<Integer, ClassPkgKeyCon>();
			// Keys are the list positions 0, 1, 2, and so on. A list of three items gives keys 0
			// to 2, and duplicate items still get separate rows.
			int i = 0;
			for (Iterator<ClassPkgKeyCon> it = list.iterator(); it.hasNext(); i++) {
				orderedTable.put(i, it.next());
			}
			conTableModel.setData(orderedTable);
		}
	}

	/**
	 * Set key.
	 */
	public void setKey(String key) {
		// The key is stored as given and only handed back by getKey. This dialog does not use it
		// itself.
		keyStr = key;
	}

	/**
	 * Returns currently accessed key.
	 */
	public String getKey() {
		return keyStr;
	}

	class SymAction implements ActionListener {
		/**
		 * Get and dispatch event.
		 * 
		 * @param event to handle
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// This listener is registered only on the close button. Events from any other source
			// are ignored.
			if (object == closeBtn) {
				closeBtn_Action();
			}
		}
	}

	/**
	 * Handle action event.
	 */
	void closeBtn_Action() {
		// The dialog is hidden before it is disposed, so a blocking show() in isOK returns.
		setVisible(false);
		dispose();
	}
}
