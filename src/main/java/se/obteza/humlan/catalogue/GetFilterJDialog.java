/*
 * Shows saved filter groups in a two-column table (name and a default marker) and sends the user's
 * choice back to the parent frame, which may be an AdvSearchFrame or an MCataloguingFrame. The
 * three-argument constructor stores the caller's ordered table of groups and loads it into the
 * table model. Selecting a row enables OK, Delete and Set default, and makes OK the close and
 * default button. Each action reads the selected group and calls the matching callback on the
 * parent: choose, cancel, delete, or change the default flag. Set default edits the stored groups
 * in place and reloads the model from them.
 */
package se.obteza.humlan.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaAdvSearchParamGroupCon;
import se.obteza.humlan.util.OrderedTable;

public class GetFilterJDialog extends BookitJDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Column indexes shared by the model's getValueAt and the tooltip and header arrays; NO_OF_COL
	 * sets the size of those arrays.
	 */
	private final static int COL_NAME = 0;
	private final static int COL_DEFAULT = 1;
	private final static int NO_OF_COL = 2;
	
	/**
	 * Set only by the three-argument constructor; defaultBtn_Action rewrites the default flags of
	 * its entries and then reloads the model from it.
	 */
	private OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab; 
	BookitJTable<Integer, CaAdvSearchParamGroupCon> filterTable;
	OrderedTableModel<Integer, CaAdvSearchParamGroupCon> filterTableModel;
	
	/**
	 * Allocated before the model is created because the model is built with this array; initTexts
	 * later installs its own header array through setHeaders.
	 */
	private String[] filterHeaders;
	/**
	 * Only the COL_DEFAULT slot is filled, so the name column's header has no tooltip.
	 */
	private String[] filterHeadersTooltip;

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private DeleteJButton delBtn = new DeleteJButton();
	private JButton defaultBtn = new DefaultActionButton();
	
	private JPanel buttonPnl = new JPanel();


	public GetFilterJDialog(JFrame parent, boolean modal) {
		super(parent, modal);

        setLayout(new MigLayout("fill" ));
        setVisible(false);

        // Must come before createFilterTableModel, which passes this array to the model.
        filterHeaders = new String[NO_OF_COL];
        filterTableModel      = createFilterTableModel();
        filterTable           = createFilterTable(filterTableModel);
        JScrollPane debitTableScrPane = new JScrollPane(filterTable);
        // Gives the table a preferred height of 150 and lets it grow to fill the dialog across
        // four layout cells.
        add(debitTableScrPane, "h min:150:max, wrap, grow, push, span 4"); 

        buttonPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
	    buttonPnl.add(delBtn, "align right");        
		buttonPnl.add(defaultBtn, "align right");        
        buttonPnl.add(okBtn, "align right");
		buttonPnl.add(cancelBtn, "align right");
        add(buttonPnl, "align right, wrap"); 

		// Runs after the buttons are laid out; it disables them until a row is selected.
		initBTJ();   
        
		// A single listener serves all four buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		defaultBtn.addActionListener(lSymAction);
		delBtn.addActionListener(lSymAction);

        pack();
	}    
	
	/**
	 * Loads the given groups into the model after the base constructor has built the table.
	 */
	public GetFilterJDialog(JFrame parent, boolean modal, OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab ) {
		this(parent, modal);

		this.paramTypeGroupsOrdTab = paramTypeGroupsOrdTab;
        setTitle(getString("txt_get_filter_dlg"));
        
		filterTableModel.setData(this.paramTypeGroupsOrdTab);
	}

	public void initTexts() {
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		defaultBtn.setText(getString("btn_set_default"));
		
        String[] tempString = new String[NO_OF_COL];
        tempString[COL_NAME] = getString("head_name");
        tempString[COL_DEFAULT] = getString("head_default");
        filterTableModel.setHeaders(tempString);
        
        filterHeadersTooltip = new String[NO_OF_COL];
        // The name column's tooltip slot stays null.
        filterHeadersTooltip[COL_DEFAULT] = getString("head_default_2");
	}
	
	public void setHandler(JPanel handler) {
    }    

	
	public void initBTJ() {
		super.initBTJ();
		
		// With nothing selected, cancel acts as close, cancel and default button; the selection
		// listener swaps close and default to OK once a row is chosen.
		setCloseBtn(cancelBtn);
		setCancelBtn(cancelBtn);
		setDefaultBtn(cancelBtn);
		
		okBtn.setEnabled(false);
		delBtn.setEnabled(false);
		defaultBtn.setEnabled(false);
	}
	
	
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			} else if (object == delBtn) {
				delBtn_Action();
			} else if (object == defaultBtn) {
				defaultBtn_Action();
			}
		}
	}

	
	@SuppressWarnings("unused")
    private void okBtn_Action() {
		// The parent is tested against both frame types; any other parent gets no callback.
		if (parentFrame instanceof AdvSearchFrame) {
			CaAdvSearchParamGroupCon rowData = filterTable.getSelectedObject();
			((AdvSearchFrame)parentFrame).getFilterCallback(rowData.expSettingGroupId, rowData.expSettingGroupName);
	    }
		if (parentFrame instanceof MCataloguingFrame) {
			CaAdvSearchParamGroupCon rowData = filterTable.getSelectedObject();
			((MCataloguingFrame)parentFrame).getFilterCallback(rowData.expSettingGroupId, rowData.expSettingGroupName);
	    }
	}

	
	@SuppressWarnings("unused")
    private void cancelBtn_Action() {
		if (parentFrame instanceof AdvSearchFrame) {
			((AdvSearchFrame)parentFrame).getFilterCallback(null, null);
	    }
		if (parentFrame instanceof MCataloguingFrame) {
			((MCataloguingFrame)parentFrame).getFilterCallback(null, null);
	    }
	}	
	
	@SuppressWarnings("unused")
    private void delBtn_Action() {
		// The parent deletes the group by its id first, and only then is the selected row removed
		// from the table.
		if (parentFrame instanceof AdvSearchFrame) {
			CaAdvSearchParamGroupCon rowData = filterTable.getSelectedObject();
			((AdvSearchFrame)parentFrame).deleteFilterCallback(rowData.expSettingGroupId);

			filterTable.deleteRow(filterTable.getSelectedRow());
	    }
		if (parentFrame instanceof MCataloguingFrame) {
			CaAdvSearchParamGroupCon rowData = filterTable.getSelectedObject();
			((MCataloguingFrame)parentFrame).deleteFilterCallback(rowData.expSettingGroupId);

			filterTable.deleteRow(filterTable.getSelectedRow());
	    }
	}
	
	@SuppressWarnings("unused")
    private void defaultBtn_Action() {
		if (parentFrame instanceof AdvSearchFrame) {
			CaAdvSearchParamGroupCon rowData = filterTable.getSelectedObject();
			// The row index is saved because setData reloads the model and the selection must be
			// restored afterwards.
			int rowId = filterTable.getSelectedRow();
			
			for (Iterator<CaAdvSearchParamGroupCon> iter = this.paramTypeGroupsOrdTab.getValues(); iter.hasNext();) {
				CaAdvSearchParamGroupCon gCon = iter.next();
				if (gCon.expSettingGroupId.equals(rowData.expSettingGroupId) && !gCon.defaultGroup ) {
					gCon.defaultGroup = true;
					// Putting the entry back under its own id replaces it in place.
					this.paramTypeGroupsOrdTab.put(gCon.expSettingGroupId, gCon);
					
					((AdvSearchFrame)parentFrame).updateFilterCallback(rowData.expSettingGroupId, true);
					
				} else if (gCon.defaultGroup) {
					gCon.defaultGroup = false;
					this.paramTypeGroupsOrdTab.put(gCon.expSettingGroupId, gCon);

					((AdvSearchFrame)parentFrame).updateFilterCallback(gCon.expSettingGroupId, false);
				}
			}
			
			// Reloads the model so the default column shows the new flags.
			filterTableModel.setData(this.paramTypeGroupsOrdTab);
			filterTable.changeSelection(rowId, rowId);
	    }
		if (parentFrame instanceof MCataloguingFrame) {
			CaAdvSearchParamGroupCon rowData = filterTable.getSelectedObject();
			int rowId = filterTable.getSelectedRow();
			
			for (Iterator<CaAdvSearchParamGroupCon> iter = this.paramTypeGroupsOrdTab.getValues(); iter.hasNext();) {
				CaAdvSearchParamGroupCon gCon = iter.next();
				if (gCon.expSettingGroupId.equals(rowData.expSettingGroupId) && !gCon.defaultGroup ) {
					gCon.defaultGroup = true;
					this.paramTypeGroupsOrdTab.put(gCon.expSettingGroupId, gCon);
					
					((MCataloguingFrame)parentFrame).updateFilterCallback(rowData.expSettingGroupId, true);
					
				} else if (gCon.defaultGroup) {
					gCon.defaultGroup = false;
					this.paramTypeGroupsOrdTab.put(gCon.expSettingGroupId, gCon);

					((MCataloguingFrame)parentFrame).updateFilterCallback(gCon.expSettingGroupId, false);
				}
			}
			
			filterTableModel.setData(this.paramTypeGroupsOrdTab);
			filterTable.changeSelection(rowId, rowId);
	    }
	}
	
	
	/**
	 * Builds the table and wires its events: Enter behaves like OK, and a selection change enables
	 * or disables the actions.
	 */
	private BookitJTable<Integer, CaAdvSearchParamGroupCon> createFilterTable(OrderedTableModel<Integer, CaAdvSearchParamGroupCon> model) {
		BookitJTable<Integer, CaAdvSearchParamGroupCon> table = new BookitJTable<Integer, CaAdvSearchParamGroupCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if ((propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))) {
					okBtn_Action();
				} else if ((propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))) {
					
					int rowId = filterTable.getSelectedRow();
					
					// getSelectedRow gives a negative value when no row is selected, which
					// disables every action and makes cancel the default button again.
					if (rowId >= 0) {
						okBtn.setEnabled(true);
						setCloseBtn(okBtn);
						setDefaultBtn(okBtn);
						delBtn.setEnabled(true);
						defaultBtn.setEnabled(true);
					} else {
						okBtn.setEnabled(false);
						setCloseBtn(cancelBtn);
						setDefaultBtn(cancelBtn);
						delBtn.setEnabled(false);
						defaultBtn.setEnabled(false);
					}
				}
			}
		});
		// The name column gets 300 and the default-marker column gets 20.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[]{
				300,20}));
		
		// Draws Boolean cells (the default column) as a centred icon with no text: a green dot for
		// true, an empty icon for false.
		table.setDefaultRenderer(Boolean.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;
			ImageIcon savedIcon = new ImageIcon(getClass().getResource("/images/dot_green.png"));
			ImageIcon emptyIcon = new ImageIcon();

			{
				setVerticalAlignment(SwingConstants.CENTER);
				setHorizontalAlignment(SwingConstants.CENTER);
				// The icon descriptions hold the localized true and false texts.
				emptyIcon.setDescription(BookitJFrame.getSuperString("txt_false"));
				savedIcon.setDescription(BookitJFrame.getSuperString("txt_true"));
			}

			public void setValue(Object value) {
				Boolean selected = (Boolean) value;
				// Unboxes the cell value, so the column is expected to hold Boolean values.
				if (selected) {
					setIcon(savedIcon);
				} else {
					setIcon(emptyIcon);
				}
				setText("");
			}
		});
		
		return table;
	}
	
	private OrderedTableModel<Integer, CaAdvSearchParamGroupCon> createFilterTableModel() {
		return new OrderedTableModel<Integer, CaAdvSearchParamGroupCon>(new OrderedTable<Integer, CaAdvSearchParamGroupCon>(), filterHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				CaAdvSearchParamGroupCon rowData = getAt(rowIndex);
				Object ret;

				// Rows with no data show as blank cells.
				if (rowData == null)
					return null;

				ret = null;

				switch (columnIndex) {
				case COL_NAME:
					ret = rowData.expSettingGroupName;
					break;

				case COL_DEFAULT:
					ret = rowData.defaultGroup;
					break;
				
				default:
					ret = null;
					break;
				}
				return ret;
			}

			public String getTooltipText(int rowIndex, int colIndex) {
				// The default column shows no cell tooltip; other columns use the base behaviour.
				if (colIndex == COL_DEFAULT)
					return null;
				return super.getTooltipText(rowIndex, colIndex);
			}

			public String getHeadToolTipText(int colIndex) {			
				// Header tooltips come from filterHeadersTooltip by column index.
				return filterHeadersTooltip[colIndex];
			}
		};
	}
}
