/*
 * Shows a list of URL strings in a one-column table and hands the chosen one back to the parent
 * frame. The constructor builds an empty table model and the table, lays them out above the OK and
 * Cancel buttons, and then calls initBTJ, which loads the supplied OrderedTable into the model.
 * Pressing OK, or Enter in the table, passes the selected string to parentFrame.dlgCallback.
 * Cancel passes null to the same callback. Table selection changes enable OK and make it the
 * default button, or disable it and make Cancel the default when no row is selected.
 */
package se.obteza.humlan.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.util.OrderedTable;

public class UrlListDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	private BookitJTable<Integer, String> urlTable;
	private OrderedTableModel<Integer, String> urlTableModel;

	private OrderedTable<Integer, String> urlData;

	/**
	 * Header texts for the table. The array must exist before createUrlTableModel runs, because
	 * that method passes it to the model, and initTexts later writes its single entry.
	 */
	private String[] urlHeaders;

	// table columns
	private static final int COL_URL = 0;
	private static final int NO_OF_COL = 1;

	UrlListDlg(JFrame frame, boolean computedModal,
	           OrderedTable<Integer, String> data) {
		super(frame, computedModal);
		this.urlData = data;
		this.setLayout(new MigLayout("fill"));

		urlHeaders = new String[1];

		// The model is built empty here and receives the caller's data only in initBTJ, which is
		// why initBTJ has to run after the model exists.
		urlTableModel = createUrlTableModel();
		urlTable = createUrlTable(urlTableModel);

		JScrollPane urlScrPane = new JScrollPane(urlTable);
		this.add(urlScrPane, "w min:550:max, push, grow, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		this.add(buttonPanel, "align right");

		initBTJ();

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		this.pack();
		urlTable.setRowSelectionInterval(0, 0);
	}

	/**
	 * Set the parameters in the BookitJDialog
	 * <p/>
	 * <b>Note:</b>This method MUST NOT be called before all visual components
	 * are instantiated.
	 */
	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		urlTableModel.setData(urlData);
	}

	public void initTexts() {

		// Headers to the result table
		urlHeaders[COL_URL] = " ";

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		setTitle(getString("title_links"));
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			}
		}
	}

	public Object getData() {
		// Supplies okBtn_Action with the string the table reports for the selected row, as
		// returned by the model's getAt.
		String url = urlTable.getSelectedObject();
		return url;
	}

	void okBtn_Action() {
		// OK and Cancel both report through the parent's dlgCallback with this dialog's type.
		// Cancel sends null instead of a URL, which is how the receiver tells the two apart.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	@Override
	public void setHandler(JPanel handler) {
	}

	private BookitJTable<Integer, String> createUrlTable(final OrderedTableModel<Integer, String> model) {
		BookitJTable<Integer, String> table = new BookitJTable<Integer, String>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Enter inside the table is turned into a click on OK, so it follows the same
				// listener and callback path.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					okBtn.doClick();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// When the selection is empty, OK is disabled and Cancel becomes the default
					// button, so the default action cancels instead of submitting nothing.
					if (urlTable.getSelectedRow() >= 0) { // one selected row
						okBtn.setEnabled(true);
						setDefaultBtn(okBtn);
					} else {
						okBtn.setEnabled(false);
						setDefaultBtn(cancelBtn);
					}
				}
			}
		});

		table.setPreferredColumnWidths(
		  Arrays.asList(500));
		return table;
	}

	private OrderedTableModel<Integer, String> createUrlTableModel() {

		return new OrderedTableModel<Integer, String>(
		  new OrderedTable<Integer, String>(), urlHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex,
			                         int columnIndex) {
				// Only column 0 exists. A missing row or any other column index yields null.
				String url = getAt(rowIndex);
				if (url == null) {
					return null;
				}

				Object ret = null;
				if (columnIndex == COL_URL) {
					ret = url;
				}
				return ret;
			}
		};
	}
}
