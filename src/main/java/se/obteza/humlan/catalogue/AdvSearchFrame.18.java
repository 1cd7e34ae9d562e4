package se.obteza.humlan.catalogue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitRowNrTableCellRenderer;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.TotStockCurCon;
import se.obteza.humlan.database.ca.booking.CaBookingQueueCon;
import se.obteza.humlan.database.ca.index.CaIndexResCon;
import se.obteza.humlan.database.ca.lexeme.CaLexeme;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class AdvSearchFrame extends BookitJFrame {

	private CaLexeme caLexeme;
	private OrderedTable<Integer, CaLexemeCon> lexemeTab;

	private SearchHistoryCon searchHistoryCon = null;
	
	private String btn_hide_facets;
	private String btn_show_facets;

	Timer queryTxtFldTimer;

	private int[] currentSelectionint;

	private int currentRecint;

	private boolean showLastFacets = false;

	private String CclQuery;

	private JComboBox<String> queryTypeChoice = new JComboBox<>();
	
	private JPanel facetPanel = new JPanel();

	private JTextField queryTxtFld;
	private JTextField lableQueryTxtFld = new JTextField();
	private JButton hideShowFacetsBtn = new DefaultActionButton();

	HitListDragList<Integer, CaSearchResCon> hitListTable;

	private String[] indexHeaders;

	private String[] totStockHeaders;
	private String[] queueHeaders;
	private String[] searchHistHeaders;
	private String[] hitListHeadersTooltip;
	private String[] queueHeadersTooltip;

	private void showSerialBtn_ActionPerformed() {
		int row; 
		// Only the record at currentRecint within currentSelectionint is used; the caller must
		// keep currentRecint inside that array's bounds, or this throws.
		row = currentSelectionint[currentRecint];
		CaSearchResCon sCon = hitListTable.getAt(row);

		StringBuilder sb = new StringBuilder();
		// The query is built from the linked title number plus the lexeme codes for keys 48, 902
		// and 1054, so all three keys must be present in lexemeTab or this throws a
		// NullPointerException.
		sb.append(sCon.linkTitleNo).append("/").append(lexemeTab.get(Integer.valueOf(48)).getLexemeCode()).append(" ")
				.append(lexemeTab.get(Integer.valueOf(902)).getLexemeCode()).append(" ").append(sCon.linkTitleNo)
				.append("/").append(lexemeTab.get(Integer.valueOf(1054)).getLexemeCode());

		// The query type is reset to the first entry and the label is cleared before the generated
		// query is inserted, so the search runs in the default mode.
		queryTypeChoice.setSelectedIndex(0);
		lableQueryTxtFld.setText("");
		queryTxtFld.setText(sb.toString());
		// The typing timer is stopped so it cannot fire a second search over the one started
		// directly below.
		queryTxtFldTimer.stop();
		searchBtn_Action(false);
	}


	private void hideFacetPanel() {
		facetPanel.setVisible(false);
		hideShowFacetsBtn.setText(btn_show_facets);
	}

	private void showFacetPanel() {
		// When showLastFacets is set, the facet panel is shown with the data it already holds and
		// no fresh database query is made.
		if (!showLastFacets) {
			try {
				getAndFillFacetData();
			} catch (SQLException sE) {
				// A database failure is shown in a dialog, and the panel is still made visible
				// afterwards.
				displayExceptionDlg(sE);
			}
		}
		facetPanel.setVisible(true);
		hideShowFacetsBtn.setText(btn_hide_facets);
	}

	/**
	 * Column layout changes from the F9 dialog are written through dbConn, so they only persist
	 * once this commit succeeds; a failed commit is shown and not retried.
	 */
	private void commit() {
		try {
			dbConn.commit();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private BookitJTable<String, CaIndexResCon> createIndexTable(
			BookitJTableModel<String, CaIndexResCon> model) {
		final BookitJTable<String, CaIndexResCon> table = new BookitJTable<String, CaIndexResCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					searchIndex();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					indexMList_ItemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// do nothing
				} else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
					// Only a dialog that reports a change leads to a commit.
					if (table.showHideColumnDlg()) {
						commit();
					}
				}
			}
		});

		// The two widths match the two columns built by createIndexTableModel: the hit string,
		// then the number of hits.
		table.setPreferredColumnWidths(Arrays.asList(600, 50));
		// The identifiers are set before initHideColumn, which is handed the table key and works
		// with these columns.
		table.getColumnModel().getColumn(0).setIdentifier("COL_INDEX_HIT");
		table.getColumnModel().getColumn(1).setIdentifier("COL_INDEX_NO_OF_HIT");
		table.initHideColumn(this, "INDEX_TABLE", null);
		table.getTableHeader().setReorderingAllowed(true);

		return table;
	}

	private OrderedTableModel<String, CaIndexResCon> createIndexTableModel() {
		return new OrderedTableModel<String, CaIndexResCon>(new OrderedTable<String, CaIndexResCon>(), indexHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// A missing row yields null for every column instead of throwing.
				CaIndexResCon caIndexResCon = getAt(rowIndex);
				if (caIndexResCon == null) {
					return null;
				}

				Object obj = null;
				switch (columnIndex) {
				case 0:
					obj = caIndexResCon.hitStringStr;
					break;
				case 1:
					obj = caIndexResCon.noHitsint;
					break;
				default:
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

	private BookitJTable<Integer, SearchHistoryCon> createsearchHistTable(
			BookitJTableModel<Integer, SearchHistoryCon> model) {
		final BookitJTable<Integer, SearchHistoryCon> table = new BookitJTable<Integer, SearchHistoryCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					// The history listener uses AdvSearchFrame.this explicitly because the calls
					// are made from inside an anonymous class.
					AdvSearchFrame.this.searchAgain();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					AdvSearchFrame.this.searchHistTable_ItemStateChanged();
				} else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
					if (table.showHideColumnDlg()) {
						commit();
					}
				}
			}
		});

		// Five widths for the five history columns: id, phrase, translated CCL query, hit count
		// and saved flag.
		table.setPreferredColumnWidths(Arrays.asList(50, 350, 300, 50, 55));
		table.getColumnModel().getColumn(0).setCellRenderer(new BookitRowNrTableCellRenderer());

		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Boolean cells in this table, which is the saved column, are drawn as a green dot or an
		// empty icon, never as text.
		table.setDefaultRenderer(Boolean.class, new DefaultTableCellRenderer() {
			ImageIcon savedIcon = new ImageIcon(getClass().getResource("/images/dot_green.png"));
			ImageIcon emptyIcon = new ImageIcon();
			{
				setVerticalAlignment(CENTER);
				setHorizontalAlignment(CENTER);
				// The icon descriptions carry the localized true and false texts, so the meaning
				// is not conveyed by the picture alone.
				emptyIcon.setDescription(BookitJFrame.getSuperString("txt_false"));
				savedIcon.setDescription(BookitJFrame.getSuperString("txt_true"));
			}

			@Override
			public void setValue(Object value) {
				// A null value is shown the same way as false.
				if (value == null) {
					setIcon(emptyIcon);
				} else {
					Boolean selected = (Boolean) value;
					if (selected.booleanValue()) {
						setIcon(savedIcon);
					} else {
						setIcon(emptyIcon);
					}
				}
				setText("");
			}
		});

		table.getColumnModel().getColumn(0).setIdentifier("SEARCH_HIST_ID");
		table.getColumnModel().getColumn(1).setIdentifier("SEARCH_HIST_QUERY");
		table.getColumnModel().getColumn(2).setIdentifier("SEARCH_HIST_CCL_QUERY");
		table.getColumnModel().getColumn(3).setIdentifier("SEARCH_HIST_NO_OF_HIT");
		table.getColumnModel().getColumn(4).setIdentifier("SEARCH_HIST_SAVE");

		table.initHideColumn(this, "SEARCH_HIST_TABLE", null);
		table.getTableHeader().setReorderingAllowed(true);

		return table;
	}

	private OrderedTableModel<Integer, SearchHistoryCon> createsearchHistTableModel() {
		return new OrderedTableModel<Integer, SearchHistoryCon>(new OrderedTable<Integer, SearchHistoryCon>(),
				searchHistHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				SearchHistoryCon searchHistoryCon = getAt(rowIndex);
				if (searchHistoryCon == null) {
					return null;
				}
				Object obj = null;
				switch (columnIndex) {
				case 0:
					obj = searchHistoryCon.idInt;
					break;
				case 1:
					obj = searchHistoryCon.searchPhrase;
					break;
				case 2:
					// The CCL query is translated through caLexeme for display on every getValueAt
					// call; a null query gives an empty cell.
					obj = (searchHistoryCon.CclQuery == null) ? null
							: caLexeme.getTranslatedQuery(searchHistoryCon.CclQuery, lexemeTab);
					break;
				case 3:
					obj = searchHistoryCon.noOfHits;
					break;
				case 4:
					obj = searchHistoryCon.save;
					break;
				default:
					break;
				}
				return obj;
			}
			
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				// The saved column shows only an icon, so it has no cell tooltip.
				if (colIndex == 4) // save
					return null;
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}
	private BookitJTable<Integer, TotStockCurCon> createTotStockTable(
			BookitJTableModel<Integer, TotStockCurCon> model) {
		final BookitJTable<Integer, TotStockCurCon> table = new BookitJTable<Integer, TotStockCurCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Enter, selection and data changes need no action in the stock table; only F9 is
				// acted on.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					// do nothing
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// do nothing
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// do nothing
				} else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
					if (table.showHideColumnDlg()) {
						commit();
					}
				}
			}
		});

		// Seven widths, matching the seven columns built by createTotStockTableModel.
		table.setPreferredColumnWidths(Arrays.asList(140, 100, 60, 60, 80, 60, 121));

		table.getColumnModel().getColumn(0).setIdentifier("COL_DEPT");
		table.getColumnModel().getColumn(1).setIdentifier("COL_LOC");
		table.getColumnModel().getColumn(2).setIdentifier("COL_NO_COPIES");
		table.getColumnModel().getColumn(3).setIdentifier("COL_NO_IN");
		table.getColumnModel().getColumn(4).setIdentifier("COL_DUE_DATE");
		table.getColumnModel().getColumn(5).setIdentifier("COL_NO_ORDERED");
		table.getColumnModel().getColumn(6).setIdentifier("COL_EST_DEL");

		table.initHideColumn(this, "TOT_STOCK_TABLE", null);
		table.getTableHeader().setReorderingAllowed(true);

		return table;
	}

	private ListTableModel<Integer, TotStockCurCon> createTotStockTableModel() {
		// The stock model is list-based, unlike the other models here, which are built on
		// OrderedTable.
		return new ListTableModel<Integer, TotStockCurCon>(new ArrayList<TotStockCurCon>(), totStockHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				TotStockCurCon totStockCurCon = getAt(rowIndex);
				if (totStockCurCon == null) {
					return null;
				}
				Object obj = null;
				switch (columnIndex) {
				case 0:
					obj = totStockCurCon.gePremisesNameStr;
					break;
				case 1:
					obj = totStockCurCon.caLocNameStr;
					break;
				case 2:
					obj = totStockCurCon.totalNoOfCopies;
					break;
				case 3:
					obj = totStockCurCon.availableNoOfCopies;
					break;
				case 4:
					// Both date columns go through Validate.formatDate, so the cells hold display
					// strings, not date objects.
					obj = Validate.formatDate(totStockCurCon.loanDueDatetime);
					break;
				case 5:
					obj = totStockCurCon.orderNoOfCopies;
					break;
				case 6:
					obj = Validate.formatDate(totStockCurCon.estDeliveryDate);
					break;
				default:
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

	private BookitJTable<Integer, CaBookingQueueCon> createQueueTable(
			BookitJTableModel<Integer, CaBookingQueueCon> model) {
		final BookitJTable<Integer, CaBookingQueueCon> table = new BookitJTable<Integer, CaBookingQueueCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					modReqBtn_ActionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					queueMList_itemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// do nothing
				} else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
					if (table.showHideColumnDlg()) {
						commit();
					}
				}
			}
		});

		// Ten widths for the ten queue columns; columns 8 and 9 are the two boolean columns drawn
		// as ticks.
		table.setPreferredColumnWidths(Arrays.asList(35, 176, 75, 70, 45, 60, 60, 60, 20, 20));
		table.getColumnModel().getColumn(8).setCellRenderer(new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(9).setCellRenderer(new BooleanTickTableCellRenderer());

		table.getColumnModel().getColumn(0).setIdentifier("COL_QUEUE_NO");
		table.getColumnModel().getColumn(1).setIdentifier("COL_BORR");
		table.getColumnModel().getColumn(2).setIdentifier("COL_REQ");
		table.getColumnModel().getColumn(3).setIdentifier("COL_CAUGHT_DATE");
		table.getColumnModel().getColumn(4).setIdentifier("COL_CAUGHT_AT");
		table.getColumnModel().getColumn(5).setIdentifier("COL_RESP_ORG");
		table.getColumnModel().getColumn(6).setIdentifier("COL_COLL_AT");
		table.getColumnModel().getColumn(7).setIdentifier("COL_PUBL_NO");
		// This identifier includes a trailing space; any lookup by name has to match it exactly.
		table.getColumnModel().getColumn(8).setIdentifier("COL_COPY_RES ");
		table.getColumnModel().getColumn(9).setIdentifier("COL_MESSAGE_SENT");
		// The queue and hit-list tables pass header tooltips to initHideColumn; the index, history
		// and stock tables pass null.
		table.initHideColumn(this, "QUEUE_TABLE", queueHeadersTooltip);
		table.getTableHeader().setReorderingAllowed(true);

		return table;
	}

	private OrderedTableModel<Integer, CaBookingQueueCon> createQueueTableModel() {
		return new OrderedTableModel<Integer, CaBookingQueueCon>(new OrderedTable<Integer, CaBookingQueueCon>(),
				queueHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				CaBookingQueueCon caBookingQueueCon = getAt(rowIndex);
				if (caBookingQueueCon == null) {
					return null;
				}
				Object obj = null;
				switch (columnIndex) {
				case 0:
					obj = caBookingQueueCon.getQueueNo();
					break;
				case 1:
					obj = caBookingQueueCon.getCiBorrInfo();
					break;
				case 2:
					obj = Validate.formatDate(caBookingQueueCon.getBookingDate());
					break;
				case 3:
					obj = Validate.formatDate(caBookingQueueCon.getCaughtDate());
					break;
				case 4:
					obj = caBookingQueueCon.getCaughtAt();
					break;
				case 5:
					obj = caBookingQueueCon.getGeOrgResponsibleShortName();
					break;
				case 6:
					obj = caBookingQueueCon.getGetAtShortName();
					break;
				case 7:
					obj = caBookingQueueCon.getPublishNo();
					break;
				case 8:
					obj = caBookingQueueCon.isCopyBooking();
					break;
				case 9:
					obj = caBookingQueueCon.isBookingMessageSent();
					break;
				default:
					break;
				}
				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				// The tick columns 8 and 9 have no cell tooltip.
				if (colIndex ==8 || colIndex == 9)
					return null;
				return super.getTooltipText(rowIndex, colIndex);
			}
			
			@Override
			public String getHeadToolTipText(int colIndex) {
				// Header tooltips are read straight from queueHeadersTooltip, which must therefore
				// hold an entry for each of the ten columns.
				return queueHeadersTooltip[colIndex];
			}
		};
	}

	private HitListDragList<Integer, CaSearchResCon> createHitListTable(
			BookitJTableModel<Integer, CaSearchResCon> model) {
		final HitListDragList<Integer, CaSearchResCon> table = new HitListDragList<Integer, CaSearchResCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					hitMultiList_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// do nothing
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// do nothing
				} else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
					if (table.showHideColumnDlg()) {
						commit();
					}
				}
			}
		});
		// Selection changes are handled through the selection model rather than the table's
		// selection-changed property, which this table ignores.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				hitMultiList_itemStateChanged();
			}
		});

		// Ten widths for the ten hit-list columns identified below.
		table.setPreferredColumnWidths(Arrays.asList(40, 75, 165, 210, 71, 40, 10, 70, 10, 10));
		
		table.getColumnModel().getColumn(0).setCellRenderer(new BookitRowNrTableCellRenderer());
		table.getColumnModel().getColumn(6).setCellRenderer(new BooleanTickTableCellRenderer());
		// Column 8, the read order, uses ReadOrderTableCellRenderer, so its value must be an
		// Integer.
		table.getColumnModel().getColumn(8).setCellRenderer(new ReadOrderTableCellRenderer());
		table.getColumnModel().getColumn(9).setCellRenderer(new BooleanTickTableCellRenderer());
		
		// A row sorter is installed here, so view row indexes can differ from model row indexes
		// whenever the list has been sorted.
		table.setAutoCreateRowSorter(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		table.getColumnModel().getColumn(0).setIdentifier("COL_ROW_NO");
		table.getColumnModel().getColumn(1).setIdentifier("COL_SIGN");
		table.getColumnModel().getColumn(2).setIdentifier("COL_AUTHOR");
		table.getColumnModel().getColumn(3).setIdentifier("COL_TITLE");
		table.getColumnModel().getColumn(4).setIdentifier("COL_EDITION");
		table.getColumnModel().getColumn(5).setIdentifier("COL_YEAR");
		table.getColumnModel().getColumn(6).setIdentifier("COL_AVAILIBLE");
		table.getColumnModel().getColumn(7).setIdentifier("COL_MEDIA_TYPE");
		table.getColumnModel().getColumn(8).setIdentifier("COL_READ_ORDER");
		table.getColumnModel().getColumn(9).setIdentifier("COL_ILL");

		table.initHideColumn(this, "HIT_LIST_TABLE", hitListHeadersTooltip);
		table.getTableHeader().setReorderingAllowed(true);
			
		return table;
	}

	// A read order of 9999 is shown as an empty cell.
	private class ReadOrderTableCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		private ReadOrderTableCellRenderer() {
			setHorizontalAlignment(SwingConstants.RIGHT);
		}

		@Override
		public void setValue(Object value) {
			// The value is unboxed in the comparison below, so a null value would throw a
			// NullPointerException and a non-Integer value would throw a ClassCastException.
			Integer intValue = (Integer) value;
			if (intValue == 9999) {
				setText("");
				return;
			}
			setText(intValue.toString());
		}
	}
}
