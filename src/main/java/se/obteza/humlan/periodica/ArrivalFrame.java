/*
 * Runs the arrival registration window for periodical issues. The user first moves departments
 * from the allowed list into a chosen list, which unlocks the search fields. A search fills the
 * title table. Selecting a title loads its periods and the release plan for one year, and
 * selecting a release loads the subscriptions that belong to the chosen departments. The register,
 * deviation and locate actions then work on the selected subscriptions. All database changes go
 * through one DBConn owned by the frame and stay uncommitted until save, OK or an updateLocated
 * call commits them; canClose can roll them back instead. Child dialogs report their results back
 * through the dlgCallback methods.
 */
package se.obteza.humlan.periodica;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.PropertyJWindow;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.components.util.DocumentListenerBase;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.pe.Arrival;
import se.obteza.humlan.database.pe.ArrivalCon;
import se.obteza.humlan.database.pe.ArrivalDeviationCon;
import se.obteza.humlan.database.pe.GeneratePlan;
import se.obteza.humlan.database.pe.GeneratePlanCon;
import se.obteza.humlan.database.pe.PeArrSubCurCon;
import se.obteza.humlan.database.pe.PePeriod;
import se.obteza.humlan.database.pe.PePeriodCon;
import se.obteza.humlan.database.pe.PeTitle;
import se.obteza.humlan.database.pe.PeTitleCurCon;
import se.obteza.humlan.database.pe.order.PeSubDetailCon;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame Arrival-frame
 */
public class ArrivalFrame extends BookitJFrame {

	private static final long serialVersionUID = -5799071657482308145L;

	/**
	 * Logger.
	 */
	private static Logger logger = Logger.getLogger(ArrivalFrame.class);

	/**
	 * Data access for title searches, subscription lists, arrival registration, deviations and
	 * location updates; it is bound to this frame's connection in initBTJ.
	 */
	private Arrival mArrival;

	/**
	 * Release plan access used to add, update, delete and list releases; updateReleasePlan creates
	 * it again if it is null.
	 */
	private GeneratePlan mGenPlan;

	private AcRestricted mAcRestricted;

	private PeTitle peTitle;

	private CaCatRec catRec;

	private ArrivalDlg mArrivalDlg;

	private GeneratePlanDlg generatePlanDlg;

	private DeviationDlg deviationDlg;

	/**
	 * At most one locate frame is kept; localiseBtn_ActionPerformed sets it and killChild clears
	 * it when that frame closes.
	 */
	private LocateFrame locateFrame = null;

	/**
	 * Shared criteria and command object; search fills its ccl, ean, sisac and department fields,
	 * and registration overwrites its date and id fields for each row before calling mArrival.
	 */
	private ArrivalCon mArrivalCon;

	/**
	 * Latest release plan result; showDlg looks releases up in it by release id, so its keys must
	 * be release ids.
	 */
	private OrderedTable<Integer, GeneratePlanCon> mGenPlanOrdTab;

	/**
	 * Periods of the selected title; its position i matches item i of periodChoice, so period ids
	 * are read through getKeyAt(periodChoice.getSelectedIndex()).
	 */
	private OrderedTable<Integer, PePeriodCon> mPeriodOrdTab;

	/**
	 * Result of the latest title search, copied into the title table model by updateTitles.
	 */
	private OrderedTable<Integer, PeTitleCurCon> mArrivalTab;

	/**
	 * Latest subscription list; updateSubButtons reads it by selected table row position, so it
	 * must hold the rows in the same order as the table model.
	 */
	private OrderedTable<Integer, PeArrSubCurCon> mArrivalOrdTab;

	/**
	 * Period ids in the same order as the periodChoice items; showDlg picks the new release's
	 * period from it by combo index.
	 */
	private Vector<Integer> mAvailablePeriods;

	/**
	 * Departments the user may use, loaded once in initFrame; element i is the department shown at
	 * index i of departmentChoice.
	 */
	private Vector<AcRestricted.OrgEntry> mAvailableDepartments;

	/**
	 * Departments added by the user; they are matched by name, and every query splits them into
	 * account, unit and premises id lists.
	 */
	private Vector<AcRestricted.OrgEntry> mChosenDepartments;

	// Set while initiating, until a department has been added
	private boolean mIsInit = false;

	/**
	 * Appended after every id, so two ids 12 and 34 of one kind become "12,34," with a trailing
	 * separator.
	 */
	private String LIST_SEPARATOR = ",";

	/**
	 * Prompt shown by canClose when uncommitted changes exist.
	 */
	private String mSaveTxtStr;

	private TitledBorder searchTitledBorder = BookitBorderFactory
			.createTitledBorder();

	private JPanel searchPanel = new JPanel();

	private JTextField titleTxt = new JTextField(16);

	private JTextField sisacTxt = new JTextField(16);

	private JTextField eanTxt = new JTextField(16);

	private JLabel eanLbl = new JLabel();

	private JLabel sisacLbl = new JLabel();

	private JLabel titleLbl = new JLabel();

	private JButton searchBtn = new DefaultActionButton();

	private JButton resetBtn = new DefaultActionButton();

	private TitledBorder departmentTitledBorder = BookitBorderFactory
			.createTitledBorder();

	private JPanel departmentPanel = new JPanel();

	/**
	 * Item i shows mAvailableDepartments element i by name; depAddBtn_ActionPerformed relies on
	 * this index match.
	 */
	private JComboBox<String> departmentChoice = new JComboBox<String>();

	private JButton depAddBtn = new DefaultActionButton();

	private JButton depRemoveBtn = new DefaultActionButton();

	/**
	 * Holds the names of the chosen departments in the order they were added, alongside
	 * mChosenDepartments.
	 */
	private DefaultListModel<String> departmentListModel = new DefaultListModel<String>();

	private JList<String> departmentList = new JList<String>(departmentListModel);

	private TitledBorder orderTitledBorder = BookitBorderFactory
			.createTitledBorder();

	private JPanel orderPanel = new JPanel();

	private String[] titleTableHeaders;

	/**
	 * Column indexes of the title table; they place the headers in initTexts and pick fields in
	 * getValueAt.
	 */
	private final static int MAIN_TITLE_COL = 0;

	private final static int MAIN_TITLE_LOC_COL = 1;

	private final static int MAIN_TITLE_SUPNAME_COL = 2;

	private final static int MAIN_TITLE_REMARK_COL = 3;

	/**
	 * Size of the title header array.
	 */
	private final static int MAIN_TITLE_COL_COUNT = 4;

	private OrderedTableModel<Integer, PeTitleCurCon> titleTableModel;

	private BookitJTable<Integer, PeTitleCurCon> titleTable;

	private String[] relPlanTableHeaders;

	/**
	 * Column indexes of the release plan table; the status column holds an AggregateValue drawn as
	 * an icon.
	 */
	private final static int RELNOTCOL = 0;

	private final static int RELDATECOL = 1;

	private final static int RELREGCOL = 2;

	private final static int REL_COL_COUNT = 3;

	private OrderedTableModel<Integer, GeneratePlanCon> relPlanTableModel;

	private BookitJTable<Integer, GeneratePlanCon> relPlanTable;

	private ImageIcon yellowBulletIcon;

	private ImageIcon greenBulletIcon;

	private ImageIcon emptyIcon = new ImageIcon();

	private String yellowBulletToolTip;

	private String greenBulletToolTip;

	private AddJButton addBtn = new AddJButton();

	private EditJButton modBtn = new EditJButton();

	private DeleteJButton delBtn = new DeleteJButton();

	private String[] subscriptionTableHeaders;

	private String subscriptionTableArrivalValueDeviation;

	private String subscriptionTableArrivalValueRegistred;

	private String subscriptionTableArrivalValueLocated;

	private String subscriptionTableArrivalValueSortOut;

	/**
	 * Column indexes of the subscription table; the last column shows a text status derived from
	 * locRegExist.
	 */
	private final static int SUBPREMISECOL = 0;

	private final static int SUBLOCCOL = 1;

	private final static int SUBNOTECOL = 2;

	private final static int SUBREGCOL = 3;

	private final static int SUB_COL_COUNT = 4;

	private OrderedTableModel<Integer, PeArrSubCurCon> subscriptionTableModel;

	private BookitJTable<Integer, PeArrSubCurCon> subscriptionTable;

	private JButton deviationBtn = new DefaultActionButton();

	private JButton localiseBtn = new DefaultActionButton();

	private JButton generateBtn = new DefaultActionButton();

	private JButton registerBtn = new DefaultActionButton();

	private JButton okBtn = new DefaultActionButton();

	private JButton cancelBtn = new DefaultActionButton();

	private JButton saveBtn = new DefaultActionButton();

	private JComboBox<Integer> periodChoice = new JComboBox<Integer>();

	private JLabel periodLbl = new JLabel();

	/**
	 * Creates the arrival frame
	 */
	public ArrivalFrame() throws SQLException, ConnectionException,
			BTJCreateFrameException {

		// The minimum size is set before changeMinWidthHeight and ensureMinSize so both act on
		// 1024 by 420.
		setSize(1024, 420);
		setMinWidth(1024);
		setMinHeight(420);
		changeMinWidthHeight();
		ensureMinSize();

		setLayout(new MigLayout("fill, nogrid"));
		setVisible(false);

		// Both bullet icons come from the classpath; they mark releases where some or all issues
		// are registered.
		greenBulletIcon = new ImageIcon(
				getClass().getResource("/images/dot_green.png"));
		greenBulletIcon.setDescription(BookitJFrame.getSuperString("txt_true"));
		yellowBulletIcon = new ImageIcon(
				getClass().getResource("/images/dot_yellow.png"));

		// Opens the frame's connection and data objects before any component is built, because
		// initFrame at the end of the constructor queries allowed departments through them.
		initBTJ();

		JPanel leftPanel = new JPanel(new MigLayout("fill, ins 0, nogrid"));

		departmentPanel.setLayout(new MigLayout("fill"));
		departmentPanel.setBorder(departmentTitledBorder);
		departmentPanel.add(departmentChoice, "spanx, growx, wrap");
		departmentPanel.add(depAddBtn, "spanx, split 2, align left");
		departmentPanel.add(depRemoveBtn, "align left");
		departmentPanel.add(new JScrollPane(departmentList),
				"spanx, w 100, grow, push");
		leftPanel.add(departmentPanel, "grow, wrap, push");

		searchPanel.setLayout(new MigLayout("fill"));
		searchPanel.setBorder(searchTitledBorder);

		// The search fields stay read-only until a department has been added, since every query
		// filters by chosen departments.
		titleTxt.setEditable(false);
		searchPanel.add(titleLbl); // 0, 0
		searchPanel.add(titleTxt, "growx, wrap");

		searchPanel.add(sisacLbl); // 0, 1
		sisacTxt.setEditable(false);
		searchPanel.add(sisacTxt, "growx, wrap");

		searchPanel.add(eanLbl); // 0, 2
		eanTxt.setEditable(false);
		searchPanel.add(eanTxt, "growx, wrap");

		// Search and reset stay disabled until a department exists and a criterion has been typed.
		searchBtn.setEnabled(false);
		searchPanel.add(searchBtn, "spanx, split 2, align right");

		resetBtn.setEnabled(false);
		searchPanel.add(resetBtn);

		leftPanel.add(searchPanel, "growx");
		add(leftPanel, "growy, pushy");

		orderPanel.setLayout(new MigLayout("fill, nogrid"));
		orderPanel.setBorder(orderTitledBorder);

		// Each model is built before its table; the models take their header arrays as they are
		// when created.
		titleTableModel = createTitleTableModel();
		titleTable = createTitleTable(titleTableModel);
		// The title table is enabled only once a department has been added.
		titleTable.setEnabled(false);
		orderPanel.add(new JScrollPane(titleTable), "h 109, spanx, grow, wrap");

		relPlanTableModel = createRelPlanTableModel();
		relPlanTable = createRelPlanTable(relPlanTableModel);
		orderPanel.add(new JScrollPane(relPlanTable), "w 270,h 205, growy");

		subscriptionTableModel = createSubscriptionTableModel();
		subscriptionTable = createSubscriptionTable(subscriptionTableModel);
		orderPanel.add(new JScrollPane(subscriptionTable),
				"w 500, h 205, grow, wrap");

		JPanel relPlanButtonPanel = new JPanel(new MigLayout("ins 0"));
		relPlanButtonPanel.add(addBtn);
		relPlanButtonPanel.add(modBtn);
		relPlanButtonPanel.add(delBtn);
		orderPanel.add(relPlanButtonPanel);

		JPanel localiseButtonPanel = new JPanel(new MigLayout("fill, ins 0"));
		// The subscription actions start disabled; updateSubButtons enables them according to the
		// selected rows.
		deviationBtn.setEnabled(false);
		localiseButtonPanel.add(deviationBtn, "spanx, split 3, align right");
		localiseBtn.setEnabled(false);
		localiseButtonPanel.add(localiseBtn, "");
		registerBtn.setEnabled(false);
		localiseButtonPanel.add(registerBtn, "");
		orderPanel.add(localiseButtonPanel, "pushx, growx, align right");

		add(orderPanel, "grow, push, wrap");

		add(periodLbl, "split 2");
		// Period selection is enabled by updateReleasePlan once the selected title has periods.
		periodChoice.setEnabled(false);
		add(periodChoice, "pushx, growx");

		JPanel rightButtonPanel = new JPanel(new MigLayout("fill, ins 0"));

		generateBtn.setEnabled(false);
		rightButtonPanel.add(generateBtn);

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		saveBtn.setEnabled(false);
		buttonPanel.add(saveBtn);
		rightButtonPanel.add(buttonPanel, "align right");

		add(rightButtonPanel, "growx");

		// Registers the keyboard tab order in visual order, with table headers ahead of their
		// tables.
		addTabComponent(departmentChoice);
		addTabComponent(depAddBtn);
		addTabComponent(depRemoveBtn);
		addTabComponent(departmentList);
		addTabComponent(titleTxt);
		addTabComponent(sisacTxt);
		addTabComponent(eanTxt);
		addTabComponent(searchBtn);
		addTabComponent(resetBtn);
		addTabComponent(titleTable.getTableHeader());
		addTabComponent(titleTable);
		addTabComponent(relPlanTable.getTableHeader());
		addTabComponent(relPlanTable);
		addTabComponent(subscriptionTable.getTableHeader());
		addTabComponent(subscriptionTable);
		addTabComponent(addBtn);
		addTabComponent(modBtn);
		addTabComponent(delBtn);
		addTabComponent(localiseBtn);
		addTabComponent(registerBtn);
		addTabComponent(okBtn);
		addTabComponent(cancelBtn);
		addTabComponent(saveBtn);
		addTabComponent(periodChoice);
		addTabComponent(generateBtn);

		// One listener serves every button and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		registerBtn.addActionListener(lSymAction);
		deviationBtn.addActionListener(lSymAction);
		resetBtn.addActionListener(lSymAction);
		depAddBtn.addActionListener(lSymAction);
		depRemoveBtn.addActionListener(lSymAction);
		searchBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		delBtn.addActionListener(lSymAction);
		localiseBtn.addActionListener(lSymAction);
		generateBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		// Focus changes on the subscription table recompute the action buttons and the default
		// button.
		SymFocus symFocus = new SymFocus();
		departmentChoice.addFocusListener(symFocus);
		subscriptionTable.addFocusListener(symFocus);

		// Changing the department choice updates the default button, and choosing a period reloads
		// the release plan.
		SymItem lSymItem = new SymItem();
		departmentChoice.addItemListener(lSymItem);
		periodChoice.addItemListener(lSymItem);

		// Each change to the chosen department list enables or disables its remove button.
		departmentList.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent event) {
				departmentList_ItemStateChanged();
			}
		});

		// Every text edit, including programmatic setText calls, reaches searchParamAltered, which
		// does nothing while mIsInit is set.
		titleTxt.getDocument().addDocumentListener(new DocumentListenerBase() {

			@Override
			protected void changed(DocumentEvent event) {
				titleTxt_TextValueChanged();
			}
		});

		sisacTxt.getDocument().addDocumentListener(new DocumentListenerBase() {

			@Override
			protected void changed(DocumentEvent event) {
				sisacTxt_TextValueChanged();
			}
		});

		eanTxt.getDocument().addDocumentListener(new DocumentListenerBase() {

			@Override
			protected void changed(DocumentEvent e) {

				eanTxt_TextValueChanged();
			}
		});

		// Lets the subscription table ask for the detail window of a selected subscription.
		SymPropertyRequested lSymPropertyRequested = new SymPropertyRequested();
		subscriptionTable.addPropertyRequestedListener(lSymPropertyRequested);

		// Fills the department choice and sets the initial button roles and focus.
		initFrame();
	}

	/**
	 * Maps each title column to a field of the row object; an unknown row or column gives null, so
	 * the cell shows empty.
	 */
	private OrderedTableModel<Integer, PeTitleCurCon> createTitleTableModel() {
		return new OrderedTableModel<Integer, PeTitleCurCon>(
				new OrderedTable<>(), titleTableHeaders) {

			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {

				PeTitleCurCon item = getAt(rowIndex);
				if (item == null) {
					return null;
				}
				switch (columnIndex) {
				case MAIN_TITLE_COL: {
					return item.titleInfoStr;
				}
				case MAIN_TITLE_LOC_COL: {
					return item.locationMarcStr;
				}
				case MAIN_TITLE_SUPNAME_COL: {
					return item.acSUpplierShortNameStr;
				}
				case MAIN_TITLE_REMARK_COL: {
					return item.localRemarkStr;
				}
				default: {
					return null;
				}
				}
			}

		};
	}

	/**
	 * Single selection with sorting; a selection change reloads the release plan for the current
	 * calendar year, and the Enter action is ignored.
	 */
	private BookitJTable<Integer, PeTitleCurCon> createTitleTable(
			OrderedTableModel<Integer, PeTitleCurCon> model) {

		BookitJTable<Integer, PeTitleCurCon> table = new BookitJTable<Integer, PeTitleCurCon>(
				model);

		table.setPreferredColumnWidths(Arrays.asList(200, 50, 140, 97));

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		// Add listeners
		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {

				String propertyName = evt.getPropertyName();
				// Enter on a title row is consumed without any action.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {

				} else if (propertyName
						.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {

					// Boolean.TRUE.equals treats a null new value as no selection.
					boolean hasSelection = Boolean.TRUE
							.equals(evt.getNewValue());
					titleMList_itemStateChanged(hasSelection);
				}
			}
		});

		return table;
	}

	/**
	 * The date column is formatted with Validate.formatDate, and the status column is wrapped in
	 * AggregateValue so the renderer registered for that class can draw it as an icon.
	 */
	private OrderedTableModel<Integer, GeneratePlanCon> createRelPlanTableModel() {
		return new OrderedTableModel<Integer, GeneratePlanCon>(
				new OrderedTable<>(), relPlanTableHeaders) {

			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {

				GeneratePlanCon item = getAt(rowIndex);
				if (item == null) {
					return null;
				}
				switch (columnIndex) {
				case RELNOTCOL: {
					return item.getNotation();
				}
				case RELDATECOL: {
					return Validate.formatDate(item.getRelDate());
				}
				case RELREGCOL: {
					return new AggregateValue(item.getAggregatedRegStatus());

				}
				default: {
					return null;
				}
				}
			}

			/**
			 * Get tooltip text for a cell
			 */
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {

				// Status 1 means some issues are registered and gets the yellow tooltip; 2 and 3
				// get the green one, matching the icons the renderer draws; any other value gives
				// no tooltip.
				if (colIndex == RELREGCOL) {
					GeneratePlanCon item = getAt(rowIndex);
					if (item != null) {
						switch (item.getAggregatedRegStatus()) {
						case 1: {
							// Some are registred, yellow dot
							return yellowBulletToolTip;
						}
						case 2: {
							// Fall through
						}
						case 3: {
							// All are registred, green dot
							return greenBulletToolTip;
						}
						default: {
							// No tooltip
							return null;
						}
						}
					} else {
						return null;
					}
				} else {
					// Columns other than status keep the model's default tooltip.
					return super.getTooltipText(rowIndex, colIndex);
				}
			}
		};
	}

	/*
	 * Internal class for handling Aggregate values for SOME, ALL, NONE
	 * registred issues
	 */
	public class AggregateValue {

		/**
		 * The aggregated registration status of a release, or null; the renderer draws the empty
		 * icon for null.
		 */
		private Integer value;

		/**
		 * Only ArrivalFrame code can create instances, through the release plan model.
		 */
		private AggregateValue(Integer val) {
			this.value = val;
		}

		public Integer getValue() {
			return value;
		}
	}

	/**
	 * Single selection with sorting; Enter opens the edit dialog through modBtn, and a selection
	 * change loads that release's subscriptions.
	 */
	private BookitJTable<Integer, GeneratePlanCon> createRelPlanTable(
			OrderedTableModel<Integer, GeneratePlanCon> model) {

		BookitJTable<Integer, GeneratePlanCon> table = new BookitJTable<Integer, GeneratePlanCon>(
				model);

		table.setPreferredColumnWidths(Arrays.asList(100, 120, 35));

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		// Add listeners
		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {

				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					modBtn.doClick();
				} else if (propertyName
						.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {

					boolean hasSelection = Boolean.TRUE
							.equals(evt.getNewValue());
					relPlanMList_itemStateChanged(hasSelection);
				}
			}
		});

		// super.setValue is not called, so no text is set and the cell shows only the icon: yellow
		// for 1, green for 2 or 3, empty otherwise.
		table.setDefaultRenderer(AggregateValue.class,
				new DefaultTableCellRenderer() {

					private static final long serialVersionUID = 1L;

					@Override
					public void setValue(Object value) {

						AggregateValue selected = (AggregateValue) value;
						if (selected.getValue() != null) {
							switch (selected.getValue()) {
							case 1: {
								setIcon(yellowBulletIcon);
								return;
							}
							case 2: {
								// Fall through
							}
							case 3: {
								setIcon(greenBulletIcon);
								return;
							}
							}
						}
						// Reached for null and for any status other than 1, 2 or 3, so a reused
						// renderer never keeps the previous row's icon.
						setIcon(emptyIcon);
					}
				});

		return table;
	}

	/**
	 * Maps subscription columns to row fields; the status column is derived from locRegExist and
	 * the arrival date.
	 */
	private OrderedTableModel<Integer, PeArrSubCurCon> createSubscriptionTableModel() {
		return new OrderedTableModel<Integer, PeArrSubCurCon>(
				new OrderedTable<>(), subscriptionTableHeaders) {

			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {

				PeArrSubCurCon item = getAt(rowIndex);
				if (item == null) {
					return null;
				}
				switch (columnIndex) {
				case SUBPREMISECOL: {
					return item.premisesNameStr;
				}
				case SUBLOCCOL: {
					return item.locNameStr;
				}
				case SUBNOTECOL: {
					return item.note;
				}
				case SUBREGCOL: {
					// locRegExist is checked before the arrival date: 3 shows the sort-out label,
					// 2 the deviation label, 1 the located label; only a value of 0 with an
					// arrival date shows registered, and 0 without a date shows an empty string.
					if (item.locRegExist == 3) {
						return subscriptionTableArrivalValueSortOut;
					} else if (item.locRegExist == 2) {
						return subscriptionTableArrivalValueDeviation;
					} else if (item.locRegExist == 1) {
						return subscriptionTableArrivalValueLocated;
					} else if (item.arrRegDate != null
							&& item.locRegExist == 0) {
						return subscriptionTableArrivalValueRegistred;
					} else {
						return "";
					}
				}
				default: {
					return null;
				}
				}
			}
		};
	}

	/**
	 * Several rows may be selected so one click can register or locate many subscriptions; a
	 * selection change recomputes the action buttons.
	 */
	private BookitJTable<Integer, PeArrSubCurCon> createSubscriptionTable(
			OrderedTableModel<Integer, PeArrSubCurCon> model) {

		BookitJTable<Integer, PeArrSubCurCon> table = new BookitJTable<Integer, PeArrSubCurCon>(
				model);

		table.setPreferredColumnWidths(Arrays.asList(167, 125, 240, 40));

		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		// Add listeners
		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {

				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {

				} else if (propertyName
						.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {

					subscriptionMList_itemStateChanged();
				}
			}
		});

		// Turns on property requests, which SymPropertyRequested answers with the detail window.
		table.initShowProperties();

		return table;
	}

	/**
	 * Loads every header, label, tooltip and button text from the frame's resource strings; the
	 * header arrays are read when the table models are created.
	 */
	@Override
	public void initTexts() {

		titleTableHeaders = new String[MAIN_TITLE_COL_COUNT];
		titleTableHeaders[MAIN_TITLE_COL] = getString("head_title");
		titleTableHeaders[MAIN_TITLE_LOC_COL] = getString("head_signum");
		titleTableHeaders[MAIN_TITLE_SUPNAME_COL] = getString("head_supplier");
		titleTableHeaders[MAIN_TITLE_REMARK_COL] = getString("head_loc_note");

		relPlanTableHeaders = new String[REL_COL_COUNT];
		relPlanTableHeaders[RELNOTCOL] = getString("head_notation");
		relPlanTableHeaders[RELDATECOL] = getString("head_release");
		relPlanTableHeaders[RELREGCOL] = getString("head_arrival_status");
		// Tooltips for the status icons in the release plan table.
		greenBulletToolTip = getString("tooltip_arrival_status_all");
		yellowBulletToolTip = getString("tooltip_arrival_status_some");

		subscriptionTableHeaders = new String[SUB_COL_COUNT];
		subscriptionTableHeaders[SUBPREMISECOL] = getString("head_premises");
		subscriptionTableHeaders[SUBLOCCOL] = getString("head_loc2");
		subscriptionTableHeaders[SUBNOTECOL] = getString("head_period_note");
		subscriptionTableHeaders[SUBREGCOL] = getString("head_arrival_status");
		// Labels used by the subscription status column for each locRegExist state.
		subscriptionTableArrivalValueDeviation = getString("head_registered_value_dev");
		subscriptionTableArrivalValueRegistred = getString("head_registered_value_reg");
		subscriptionTableArrivalValueLocated = getString("head_registered_value_loc");
		subscriptionTableArrivalValueSortOut = getString("head_registered_value_sort_out");

		orderTitledBorder.setTitle(getString("head_orders"));
		departmentTitledBorder.setTitle(getString("head_dept2"));
		searchTitledBorder.setTitle(getString("head_search2"));

		deviationBtn.setText(getString("btn_deviation"));
		registerBtn.setText(getString("btn_register"));
		localiseBtn.setText(getString("btn_locate_open"));
		depAddBtn.setText(getString("btn_add"));
		depRemoveBtn.setText(getString("btn_del"));

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		titleLbl.setText(getString("lbl_title"));
		eanLbl.setText(getString("lbl_ean"));
		sisacLbl.setText(getString("lbl_sisac"));
		searchBtn.setText(getString("btn_search2"));
		resetBtn.setText(getString("btn_clear"));
		periodLbl.setText(getString("lbl_period"));
		generateBtn.setText(getString("btn_generate"));
		// Prompt text used by canClose.
		mSaveTxtStr = getString("txt_save");
	}

	@Override
	public void setTitle(String title) {
		// Also shows the title in the navigation window.
		super.setTitle(title);
		setNavigateWinTitle(title);
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		super.initBTJ();

		// Marks the frame as initialising so document events fired while fields are reset do not
		// clear tables or lock fields; the first department added clears it.
		mIsInit = true;

		// The frame owns a connection of its own, so its commits and rollbacks affect only work
		// done from this frame.
		dbConn = new DBConn(this);

		mArrival = new Arrival(dbConn);
		mArrivalCon = new ArrivalCon();
		mAcRestricted = new AcRestricted(dbConn);
		mGenPlan = new GeneratePlan(dbConn);

		peTitle = new PeTitle(dbConn);

		catRec = new CaCatRec(dbConn);
	}

	/**
	 * Resets the whole frame
	 */
	private void initFrame() {

		// A fresh chosen list, so no department filter is left from before.
		mChosenDepartments = new Vector<AcRestricted.OrgEntry>();

		titleTableModel.clear();
		relPlanTableModel.clear();
		subscriptionTableModel.clear();
		periodChoice.removeAllItems();
		departmentChoice.removeAllItems();
		departmentList.removeAll();

		// These setText calls fire document events, which searchParamAltered ignores while mIsInit
		// is set.
		titleTxt.setText("");
		sisacTxt.setText("");
		eanTxt.setText("");

		titleTxt.setEditable(false);
		sisacTxt.setEditable(false);
		eanTxt.setEditable(false);

		addBtn.setEnabled(false);
		modBtn.setEnabled(false);
		delBtn.setEnabled(false);

		// Focus is requested after pending events so it lands once the frame is laid out.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				departmentChoice.requestFocusInWindow();
			}
		});
		setDefaultBtn(depAddBtn);
		deviationBtn.setEnabled(false);
		localiseBtn.setEnabled(false);
		generateBtn.setEnabled(false);
		saveBtn.setEnabled(false);

		// Gives the frame's keyboard shortcuts their buttons: insert adds a department, delete
		// removes a release, close is OK, clear is reset.
		setInsertBtn(depAddBtn);
		setDeleteBtn(delBtn);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		setClearBtn(resetBtn);

		// Get only allowed departments from database
		try {
			// Allowed departments are fetched once; items are added in list order so the choice
			// index equals the list index.
			if (mAvailableDepartments == null) {
				mAvailableDepartments = mAcRestricted.getAllAllowedOrgs();

				AcRestricted.OrgEntry entry = null;

				Iterator<AcRestricted.OrgEntry> it = mAvailableDepartments
						.iterator();
				while (it.hasNext()) {
					entry = it.next();
					departmentChoice.addItem(entry.name);
				}
			}
			if (mAvailableDepartments.size() > 0) {
				// Selecting the first department fires the item listener, which makes the add
				// button the default.
				departmentChoice.setSelectedIndex(0);
			}
		} catch (SQLException e) {
			// On failure the choice stays empty and the error is shown.
			displayExceptionDlg(e);
			setDefaultCursor();
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				departmentChoice.requestFocusInWindow();
			}
		});
	}

	@Override
	public void close() {
		// Child dialogs are closed before the frame itself is closed.
		if (mArrivalDlg != null) {
			mArrivalDlg.close();
			mArrivalDlg = null;
		}

		if (generatePlanDlg != null) {
			generatePlanDlg.close();
			generatePlanDlg = null;
		}

		super.close();
	}

	/**
	 * Checks if the frame can be closed
	 * 
	 * @return boolean
	 */
	@Override
	public boolean canClose() {

		// An open locate frame is closed first, if it allows it; unsaved changes here are then
		// asked about.
		if (locateFrame != null) {
			// An open locate frame is asked first; if it refuses, this frame stays open too.
			if (locateFrame.canClose()) {
				locateFrame.close();
			} else {
				return false;
			}
		}
		// An enabled save button is the frame's marker for uncommitted changes.
		if (saveBtn.isEnabled()) {

			// Option 0 commits, option 1 rolls back all pending work, and any other answer cancels
			// the close.
			switch (displayWarningDlg(mSaveTxtStr)) {
			case 0: {
				saveBtn_ActionPerformed();
				break;
			}
			case 1: {
				try {
					// A failed rollback is ignored and the frame still closes.
					dbConn.rollback();
				} catch (SQLException e) {
					// ignore
				}
				break;
			}
			default: {
				// Cancel option was choosen
				return false;
			}
			}
		}

		setDefaultCursor();
		return true;
	}

	/**
	 * Called when a child has been killed; when it is the locate frame the
	 * subscriptions are updated and the selection restored.
	 */
	@Override
	public void killChild(Object child) {

		// The base class handles the child first; a call for this frame itself needs nothing more.
		super.killChild(child);

		if (child == this) {
			return;
		}
		if (child instanceof LocateFrame) {
			locateFrame = null;

			// Row indexes are remembered before the reload, because locating may have changed the
			// subscriptions' status.
			int[] selectedIndexes = subscriptionTable.getSelectedRows();

			try {
				updateSubscription();
			} catch (SQLException e) {
				displayExceptionDlg(e);
				setDefaultCursor();
			}

			// Buttons are recomputed from the new data before the old rows are selected again by
			// index.
			updateSubButtons();
			subscriptionTable.clearSelection();

			if (selectedIndexes.length == 1) {
				// A single row is restored with changeSelection; several rows are added one
				// interval at a time so all stay selected.
				subscriptionTable.changeSelection(selectedIndexes[0],
						selectedIndexes[0]);
			} else {
				for (int i = 0; i < selectedIndexes.length; i++) {
					subscriptionTable
							.getSelectionModel()
							.addSelectionInterval(selectedIndexes[i],
									selectedIndexes[i]);
				}
			}

			setDefaultCursor();
			toFront();

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					titleTxt.requestFocusInWindow();
				}
			});
		}
	}

	/**
	 * Reinitiates the frame and an open locate frame
	 */
	@Override
	public void reInitiate() {
		// An open locate frame is reinitiated together with this frame.
		super.reInitiate();
		if (locateFrame != null) {
			locateFrame.reInitiate();
		}
	}

	/**
	 * A dialog has been displayed from the frame.<br>
	 * This method is called from that dialog when it´s time to use the
	 * results.<br>
	 * This has to be called first and than from childs dialogs <br>
	 */
	@Override
	public void dlgCallback() {
		// If ArrivalDlg is opened
		if (mArrivalDlg != null && mArrivalDlg.isVisible()) {
			// An open arrival dialog is brought forward and handles its own error state; an open
			// generate dialog is only brought forward; otherwise the base class handles the
			// callback.
			mArrivalDlg.setDefaultCursor();
			mArrivalDlg.toFront();
			mArrivalDlg.handleError();
			// if there is a GeneratePlanDlg open
		} else if (generatePlanDlg != null && generatePlanDlg.isVisible()) {
			generatePlanDlg.setDefaultCursor();
			generatePlanDlg.toFront();
		} else {
			super.dlgCallback();
		}
	}

	/**
	 * A dialog has been displayed from the frame.<br>
	 * This method is called from that dialog when it´s time to use the
	 * results.<br>
	 * Caller available
	 */
	@Override
	public void dlgCallback(Object data, int type, Object caller) {

		// Dispatches by the dialog that called; null data means that dialog was cancelled and only
		// needs closing.
		if (caller instanceof ArrivalDlg) {

			if (data != null) {
				try {
					mArrivalDlg.setWaitCursor();

					// Type 0 adds a new release and type 1 updates an existing one; any other type
					// changes nothing but still refreshes.
					switch (type) {
					case 0: {
						mGenPlan.addRelPlan((GeneratePlanCon) data);
						break;
					}
					case 1: {
						mGenPlan.updateRelPlan((GeneratePlanCon) data);
						break;
					}
					}
					// Refreshes the plan, keeps the chosen year and selects the edited release by
					// its id.
					updateReleasePlan(((GeneratePlanCon) data).getReleaseID(),
							(Integer) periodChoice.getSelectedItem());
					// The change stays uncommitted until save, so the save button marks it as
					// pending.
					saveBtn.setEnabled(true);
					closeArrivalDlg();
				} catch (SQLException e) {
					// On failure the dialog stays open, takes the database error code and handles
					// the error itself.
					mArrivalDlg.setDefaultCursor();
					mArrivalDlg.setErrorCode(e.getErrorCode());
					displayExceptionDlg(e);
					mArrivalDlg.handleError();
				}
			} else {
				closeArrivalDlg();
			}
		} else if (caller instanceof GeneratePlanDlg) {
			if (data != null) {
				try {
					// After a plan is generated, no release id is passed, so the refresh selects
					// the release nearest before today.
					updateReleasePlan(null, (Integer) periodChoice
							.getSelectedItem());
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							relPlanTable.requestFocusInWindow();
						}
					});
					setDefaultBtn(registerBtn);

					saveBtn.setEnabled(true);
					closeGeneratePlanDlg();
				} catch (SQLException e) {
					generatePlanDlg.setDefaultCursor();
					generatePlanDlg.setErrorCode(e.getErrorCode());
					displayExceptionDlg(e);
					generatePlanDlg.handleError();
				}
			} else {
				closeGeneratePlanDlg();
			}
		} else if (caller instanceof DeviationDlg) {
			if (data != null) {
				// For the deviation dialog the data is the note text.
				createDeviation((String) data);
				closeDeviationDlg();
			} else {
				closeDeviationDlg();
			}

		}
	}

	/**
	 * This method closes the ArrivalDialog.
	 */
	private void closeArrivalDlg() {
		// Hides, resets cursors and disposes the arrival dialog, then hands focus back to the
		// register button.
		mArrivalDlg.setVisible(false);
		mArrivalDlg.setDefaultCursor();
		setDefaultCursor();
		if (mArrivalDlg != null) {
			mArrivalDlg.close();
			mArrivalDlg = null;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				registerBtn.requestFocusInWindow();
			}
		});
		toFront();
	}

	/**
	 * This method closes the GeneratePlanDlg.
	 */
	private void closeGeneratePlanDlg() {
		// Closes the generate dialog if open and returns focus to the release plan table.
		if (generatePlanDlg != null) {
			generatePlanDlg.setVisible(false);
			generatePlanDlg.setDefaultCursor();
			generatePlanDlg.close();
			generatePlanDlg = null;
		}
		setDefaultCursor();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				relPlanTable.requestFocusInWindow();
			}
		});
		toFront();

	}

	/**
	 * This method closes the DeviationDlg.
	 */
	private void closeDeviationDlg() {
		// Closes the deviation dialog if open and returns focus to the register button.
		if (deviationDlg != null) {
			deviationDlg.setVisible(false);
			deviationDlg.setDefaultCursor();
			deviationDlg.close();
			deviationDlg = null;
		}
		setDefaultCursor();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				registerBtn.requestFocusInWindow();
			}
		});
		toFront();
	}

	/**
	 * This method updates the available arrivals list
	 */
	public void updateTitles(int idint) {
		// Runs the title search with the criteria in mArrivalCon and replaces all three tables;
		// any search hides the old releases and subscriptions first.
		try {
			setWaitCursor();

			titleTableModel.clear();
			relPlanTableModel.clear();
			subscriptionTableModel.clear();
			modBtn.setEnabled(false);
			delBtn.setEnabled(false);

			mArrivalTab = mArrival.getAllTitles(mArrivalCon);

			// A null result is treated as no hits: a message is shown and the tables stay empty.
			if (mArrivalTab == null) {
				setWaitCursor();

				searchBtn.requestFocusInWindow();
				displayInfoDlg(getString("txt_no_hits"));
				setDefaultCursor();
				return;
			}

			int row = 0; // New row index
			int selrow = -1;
			int tabSize = mArrivalTab.size();
			PeTitleCurCon pTCC;
			OrderedTable<Integer, PeTitleCurCon> orderedTable = new OrderedTable<Integer, PeTitleCurCon>();

			// Rows are renumbered 0 to n-1 so the model keeps the search order.
			for (int i = 0; i < tabSize; i++) {
				selrow = 0;

				pTCC = mArrivalTab.getAt(i);

				// The title whose id equals idint is the row to select.
				if (pTCC.peIdInt.intValue() == idint) {
					selrow = row;
				}
				orderedTable.put(row, pTCC);
				row++;
			}
			titleTableModel.setData(orderedTable);
			if (selrow == -1) {
				setWaitCursor();

				searchBtn.requestFocusInWindow();
				displayInfoDlg(getString("txt_no_hits"));
				setDefaultCursor();

				return;
			}

			// Selecting a title fires the selection listener, which loads its release plan.
			titleTable.changeSelection(selrow, selrow);
			setDefaultCursor();
		} catch (SQLException sE) {
			setDefaultCursor();
			displayExceptionDlg(sE);
		}
	}

	/**
	 * Guard against nested refreshes: filling periodChoice fires item events that call this method
	 * again, and the flag makes those inner calls return at once.
	 */
	private boolean updateReleasePlan;

	/**
	 * This method updates the available arrivals plans list
	 * 
	 */
	public void updateReleasePlan(Integer id, Integer periodYear)
			throws SQLException {

		// If this method is running, return.
		if (updateReleasePlan) {
			return;
		}

		// Put an restriction on this method, it should only
		// run serially.
		updateReleasePlan = true;
		try {

		// The current time bounds the search for the nearest past release.
		GregorianCalendar cal = new GregorianCalendar();

		relPlanTableModel.clear();
		subscriptionTableModel.clear();

		if (mGenPlan == null) {
			mGenPlan = new GeneratePlan(dbConn);
		}

		// With no title selected, adding is disabled and the periods are cleared.
		PeTitleCurCon selectedTitle = titleTable.getSelectedObject();
		addBtn.setEnabled(selectedTitle != null);
		if (selectedTitle == null) {
			periodChoice.removeAllItems();

			// The flag must be reset on every normal exit path, otherwise all later refreshes are
			// silently skipped. The finally block below also resets it on an exception.
			updateReleasePlan = false;
			return;
		}

		// First update periodsList
		PePeriod period = new PePeriod(dbConn);
		Integer titleID = selectedTitle.peIdInt;
		mPeriodOrdTab = period.getAllInfo(titleID);

		// periodChoice, mAvailablePeriods and mPeriodOrdTab are filled in the same order so one
		// index points to the same period in all three.
		mAvailablePeriods = new Vector<Integer>();
		periodChoice.removeAllItems();

		for (int i = 0; i < mPeriodOrdTab.size(); i++) {
			mAvailablePeriods.addElement(mPeriodOrdTab.getKeyAt(i));
			PePeriodCon periodCon = mPeriodOrdTab.getAt(i);
			periodChoice.addItem(periodCon.yearInt);
		}

		// A null or unknown year matches no item, and the combo keeps the item it selected on its
		// own while being filled.
		for (int i = 0; i < periodChoice.getItemCount(); i++) {
			if (periodChoice.getItemAt(i).equals(periodYear)) {
				periodChoice.setSelectedIndex(i);
			}
		}

		// Update release list
		GeneratePlanCon mGenPlanCon = new GeneratePlanCon();

		// Splits chosen departments by orgType into three id lists: type 1 to the account list, 5
		// to the unit list, 10 to the premises list; other types are left out. For example,
		// account departments 12 and 34 give "12,34,".
		StringBuilder geOrgIdAccountStrBuf = new StringBuilder();
		StringBuilder geOrgIdUnitStrBuf = new StringBuilder();
		StringBuilder gePremisesIdStrBuf = new StringBuilder();
		AcRestricted.OrgEntry entry = null;

		Iterator<AcRestricted.OrgEntry> it = mChosenDepartments.iterator();
		while (it.hasNext()) {
			entry = it.next();
			if (entry.orgType == 1) {
				geOrgIdAccountStrBuf.append(entry.premOrgId);
				geOrgIdAccountStrBuf.append(LIST_SEPARATOR);
			} else if (entry.orgType == 5) {

				geOrgIdUnitStrBuf.append(entry.premOrgId);
				geOrgIdUnitStrBuf.append(LIST_SEPARATOR);
			} else if (entry.orgType == 10) {

				gePremisesIdStrBuf.append(entry.premOrgId);
				gePremisesIdStrBuf.append(LIST_SEPARATOR);
			}
		}

		mGenPlanCon.setGeOrgIdAccountStr(geOrgIdAccountStrBuf.toString());
		mGenPlanCon.setGeOrgIdUnitStr(geOrgIdUnitStrBuf.toString());
		mGenPlanCon.setGePremisesIdStr(gePremisesIdStrBuf.toString());
		mGenPlanCon.setPeTitleID(titleID);
		// Year stays null when the combo has no items.
		Integer year = null;
		try {
			year = (Integer) periodChoice.getSelectedItem();
		} catch (NumberFormatException e) {
			// ignore
		}
		mGenPlanCon.setYear(year);

		mGenPlanOrdTab = mGenPlan.getArrivalsPlan(mGenPlanCon);

		// Selection rule: with an id, only the matching release is chosen; without one, the first
		// row is taken, then any later row dated before now and after the current pick replaces
		// it. Releases dated 10 days ago, 3 days ago and 5 days ahead, in that order, end with the
		// 3-days-ago row.
		Date selDate = cal.getTime(); // Set date to now.
		int selrow = -1;
		int row = 0;
		GeneratePlanCon outPlanCon;
		Date currRelDate;

		OrderedTable<Integer, GeneratePlanCon> genPlanOrderedTable = new OrderedTable<Integer, GeneratePlanCon>();

		Iterator<GeneratePlanCon> it1 = mGenPlanOrdTab.getValues();
		while (it1.hasNext()) {
			outPlanCon = it1.next();
			genPlanOrderedTable.put(row, outPlanCon);
			if (outPlanCon.getReleaseID().equals(id)) {
				selrow = row;
			} else if (selrow == -1 && id == null) {
				// If the selected row isnt set
				selDate = outPlanCon.getRelDate();
				selrow = row;
			} else if (id == null) {
				// If this releaseplan is closer to today
				// than the one before
				currRelDate = new Date();
				currRelDate = outPlanCon.getRelDate();
				if ((currRelDate != null)
						&& (currRelDate.before(cal.getTime()))
						&& (currRelDate.after(selDate))) {
					selDate = currRelDate;
					selrow = row;
				}
			}
			row++;
		}

		relPlanTableModel.setData(genPlanOrderedTable);

		/* see if arrival has begun for this period */
		if (mGenPlanOrdTab.size() > 0) {
			periodChoice.setEnabled(true);
			relPlanTable.setEnabled(true);
			addBtn.setEnabled(true);
			modBtn.setEnabled(true);
			delBtn.setEnabled(true);
		} else {
			if (periodChoice.getItemCount() > 0) {
				periodChoice.setEnabled(true);
				addBtn.setEnabled(true);
			} else {
				addBtn.setEnabled(false);
				periodChoice.setEnabled(false);
			}
			relPlanTable.setEnabled(false);
			modBtn.setEnabled(false);
			delBtn.setEnabled(false);
			registerBtn.setEnabled(false);
			localiseBtn.setEnabled(false);
			generateBtn.setEnabled(true);
		}

		// Selecting the row fires the table listener, which loads that release's subscriptions.
		relPlanTable.changeSelection(selrow, selrow);
		relPlanTable.scrollRectToVisible(relPlanTable.getCellRect(selrow, 0,
				true));

		setDefaultCursor();
		} finally {
			// Runs on every exit from the try block, including exceptions, so later refreshes are
			// not skipped.
			updateReleasePlan = false;
		}
	}

	/**
	 * This method updates the available arrivals subscription list
	 * 
	 */
	public void updateSubscription() throws SQLException {

		// Lists the subscriptions of the selected release for the chosen departments; with no
		// release the register, locate and generate actions are disabled.
		subscriptionTableModel.clear();

		GeneratePlanCon selectedRelPlan = relPlanTable.getSelectedObject();

		if (selectedRelPlan == null) {
			localiseBtn.setEnabled(false);
			generateBtn.setEnabled(false);
			registerBtn.setEnabled(false);
			return;
		}

		setWaitCursor();

		ArrivalCon inArrivalCon = new ArrivalCon();

		inArrivalCon.titleID = selectedRelPlan.getPeTitleID();

		inArrivalCon.relID = selectedRelPlan.getReleaseID();

		// A release without a catalogue id is queried with 0.
		Integer relcatIdInt = selectedRelPlan.getCatalogueID();
		if (relcatIdInt != null) {
			inArrivalCon.catID = relcatIdInt;
		} else {
			inArrivalCon.catID = 0;
		}

		// Same department split as the release plan, so both lists use the same filter.
		StringBuilder geOrgIdAccountStrBuf = new StringBuilder();
		StringBuilder geOrgIdUnitStrBuf = new StringBuilder();
		StringBuilder gePremisesIdStrBuf = new StringBuilder();
		AcRestricted.OrgEntry entry = null;

		Iterator<AcRestricted.OrgEntry> it = mChosenDepartments.iterator();
		while (it.hasNext()) {
			entry = it.next();
			if (entry.orgType == 1) {
				geOrgIdAccountStrBuf.append(entry.premOrgId);
				geOrgIdAccountStrBuf.append(LIST_SEPARATOR);
			} else if (entry.orgType == 5) {

				geOrgIdUnitStrBuf.append(entry.premOrgId);
				geOrgIdUnitStrBuf.append(LIST_SEPARATOR);
			} else if (entry.orgType == 10) {

				gePremisesIdStrBuf.append(entry.premOrgId);
				gePremisesIdStrBuf.append(LIST_SEPARATOR);
			}
		}

		inArrivalCon.geOrgIdAccountStr = geOrgIdAccountStrBuf.toString();
		inArrivalCon.geOrgIdUnitStr = geOrgIdUnitStrBuf.toString();
		inArrivalCon.gePremisesIdStr = gePremisesIdStrBuf.toString();

		mArrivalOrdTab = mArrival.getAllSubs(inArrivalCon);

		PeArrSubCurCon peArrSubCurCon;
		int row = 0;

		subscriptionTable.clearSelection();

		OrderedTable<Integer, PeArrSubCurCon> subOrderedTable = new OrderedTable<Integer, PeArrSubCurCon>();
		Iterator<PeArrSubCurCon> it1 = mArrivalOrdTab.getValues();
		while (it1.hasNext()) {
			peArrSubCurCon = it1.next();
			// After the loop mArrivalCon holds the clone of the last row.
			mArrivalCon.peArrSubCurCon = (PeArrSubCurCon) peArrSubCurCon.clone();
			subOrderedTable.put(row, peArrSubCurCon);
			row++;
		}

		subscriptionTableModel.setData(subOrderedTable);

		// Selecting the first row fires the selection listener, which sets the action buttons.
		if (subscriptionTable.getNumberOfRows() > 0) {
			subscriptionTable.changeSelection(0, 0);
		}

		setDefaultCursor();
	}

	/**
	 * This method displays the arrival dialog
	 */
	private void showDlg(int type) {

		// Opens the arrival dialog; type 0 creates a release and type 1 edits the selected one,
		// and the result returns through dlgCallback with the same type.
		GeneratePlanCon selectedRelPlan = relPlanTable.getSelectedObject();

		setWaitCursor();

		// The dialog is kept and reused until closeArrivalDlg disposes it.
		if (mArrivalDlg == null) {
			mArrivalDlg = new ArrivalDlg(this, false);
		}

		switch (type) {

		case 0: {
			GeneratePlanCon genPlanCon = new GeneratePlanCon();
			// A new release takes the period at the combo's index, today's date from GlobalInfo
			// and the selected title's catalogue id.
			genPlanCon.setPeriodID(mAvailablePeriods.elementAt(periodChoice
					.getSelectedIndex()));

			try {
				genPlanCon.setRelDate(GlobalInfo.getDate());
			} catch (SQLException e) {
				displayExceptionDlg(e);
				return;
			}
			PeTitleCurCon selectedTitle = titleTable.getSelectedObject();
			genPlanCon.setCatalogueID(selectedTitle.catalogIdInt);
			mArrivalDlg.setDlgInfo(genPlanCon, type);
			break;
		}

		case 1: {
			// Editing works on a clone taken from mGenPlanOrdTab by release id; the table row
			// changes only after the callback saves and refreshes.
			mArrivalDlg.setDlgInfo(mGenPlanOrdTab.get(
					selectedRelPlan.getReleaseID()).clone(), type);
			break;
		}
		}

		mArrivalDlg.show();
	}

	/**
	 * This method determines if new organisations have been selected.
	 */
	private boolean isNewOrgSelected() {
		// Compares the chosen item's name with the names already chosen; returns true when none
		// matches.
		boolean found = false;
		String item = (String) departmentChoice.getSelectedItem();
		AcRestricted.OrgEntry entry = null;

		Iterator<AcRestricted.OrgEntry> it = mChosenDepartments.iterator();
		while (it.hasNext()) {
			entry = it.next();
			if (entry.name.equals(item)) {
				found = true;
				break;
			}
		}
		return !found;
	}

	/**
	 * This method should be called if any of the search parameters are altered
	 */
	private void searchParamAltered(final JTextField textField) {

		// Ignored while the frame is initialising.
		if (mIsInit) {
			return;
		}
		// Any change to a criterion empties the results and disables their actions, since they no
		// longer match what is typed.
		if (titleTable.getNumberOfRows() > 0) {
			periodChoice.setEnabled(false);
			periodChoice.removeAllItems();
		}
		if (titleTable.getNumberOfRows() > 0) {
			titleTableModel.clear();
		}
		if (relPlanTable.getNumberOfRows() > 0) {
			relPlanTableModel.clear();
		}
		if (subscriptionTable.getNumberOfRows() > 0) {
			subscriptionTableModel.clear();
		}
		if (registerBtn.isEnabled()) {
			registerBtn.setEnabled(false);
		}

		if (localiseBtn.isEnabled()) {
			localiseBtn.setEnabled(false);
			generateBtn.setEnabled(false);
		}
		if (addBtn.isEnabled()) {
			addBtn.setEnabled(false);
		}
		if (modBtn.isEnabled()) {
			modBtn.setEnabled(false);
		}
		if (delBtn.isEnabled()) {
			delBtn.setEnabled(false);
		}

		// When the edited field is empty again and departments exist, all three fields reopen and
		// reset becomes the default button.
		if ((textField.getText().length() == 0)
				&& departmentList.getModel().getSize() > 0) {
			eanTxt.setEditable(true);
			sisacTxt.setEditable(true);
			titleTxt.setEditable(true);
			setDefaultBtn(resetBtn);
			searchBtn.setEnabled(false);
		} else {
			// Otherwise the two other fields are locked, so only one criterion is typed at a time;
			// typing in the EAN field locks title and SISAC, for example.
			if (textField != eanTxt) {
				eanTxt.setEditable(false);
			}
			if (textField != sisacTxt) {
				sisacTxt.setEditable(false);
			}
			if (textField != titleTxt) {
				titleTxt.setEditable(false);
			}

			searchBtn.setEnabled(true);
			setDefaultBtn(searchBtn);
		}

		// Focus is put back on the edited field after its neighbours have been locked.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				textField.requestFocusInWindow();
			}
		});
	}

	private void updateSubButtons() {

		// Sets register, deviation, locate and generate, and picks the default button, from the
		// selected subscription rows.
		int[] rows = subscriptionTable.getSelectedRows();

		// A default button is set only while the subscription table has focus; otherwise the
		// default is removed.
		boolean canSetDefaultBtn = subscriptionTable.hasFocus();
		boolean canSetResetBtnAsDefaultBtn = !relPlanTable.hasFocus();

		int numberOfRowsint = rows.length;
		// For one row: registrable and unregistered with locRegExist 0 enables register and
		// deviation; registered, needing location and locRegExist 0 enables locate and generate;
		// locRegExist 2 enables register alone so the deviation can be turned into a registration;
		// anything else disables them all.
		if (rows != null && numberOfRowsint == 1) {
			PeArrSubCurCon pC = mArrivalOrdTab.getAt(rows[0]);
			if (pC != null) {
				if ((pC.peSubscrArrRegbool)
						&& (pC.arrRegDate == null && pC.locRegExist == 0)) {

					if (!registerBtn.isEnabled()) {
						deviationBtn.setEnabled(true);
						registerBtn.setEnabled(true);
					}
					setDefaultBtn(registerBtn, canSetDefaultBtn);
					if (localiseBtn.isEnabled()) {
						localiseBtn.setEnabled(false);
						generateBtn.setEnabled(false);
					}
				} else {
					if (pC.arrRegDate != null && pC.peSubscrLocRegbool
							&& pC.locRegExist == 0) {
						if (!localiseBtn.isEnabled()) {
							localiseBtn.setEnabled(true);
							generateBtn.setEnabled(true);
						}
						setDefaultBtn(localiseBtn, canSetDefaultBtn);
						if (registerBtn.isEnabled()) {
							registerBtn.setEnabled(false);
						}
						deviationBtn.setEnabled(false);
					} else {
						if (pC.locRegExist == 2) {
							if (localiseBtn.isEnabled()) {
								localiseBtn.setEnabled(false);
								generateBtn.setEnabled(false);
							}
							registerBtn.setEnabled(true);
							deviationBtn.setEnabled(false);
							setDefaultBtn(resetBtn, canSetResetBtnAsDefaultBtn);

						} else {
							if (localiseBtn.isEnabled()) {
								localiseBtn.setEnabled(false);
								generateBtn.setEnabled(false);
							}
							if (registerBtn.isEnabled()) {
								registerBtn.setEnabled(false);
							}
							deviationBtn.setEnabled(false);
							setDefaultBtn(resetBtn, canSetResetBtnAsDefaultBtn);
						}
					}
				}
			} else {
				if (localiseBtn.isEnabled()) {
					localiseBtn.setEnabled(false);
					generateBtn.setEnabled(false);
				}
				if (registerBtn.isEnabled()) {
					registerBtn.setEnabled(false);
				}
				deviationBtn.setEnabled(false);
				setDefaultBtn(resetBtn, canSetResetBtnAsDefaultBtn);
			}
		} else {
			if (rows != null) {
				boolean canRegisterbool = false;
				boolean canLocalizebool = false;
				PeArrSubCurCon pC;

				// For several rows a button is enabled when any row allows it; locating accepts
				// every locRegExist except 1.
				for (int i = 0; i < numberOfRowsint; i++) {
					pC = mArrivalOrdTab.getAt(rows[i]);
					if (pC != null) {
						if (pC.peSubscrArrRegbool && pC.arrRegDate == null) {
							canRegisterbool = true;
						}

						if ((pC.arrRegDate != null) && pC.peSubscrLocRegbool
								&& pC.locRegExist != 1) {
							canLocalizebool = true;
						}
					}
				}

				if (canRegisterbool) {
					if (!registerBtn.isEnabled()) {
						registerBtn.setEnabled(true);
					}
					deviationBtn.setEnabled(true);
				} else {
					registerBtn.setEnabled(false);
					deviationBtn.setEnabled(false);
				}
				if (canLocalizebool) {
					if (!localiseBtn.isEnabled()) {
						localiseBtn.setEnabled(true);
						generateBtn.setEnabled(true);
					}
				} else {
					localiseBtn.setEnabled(false);
					generateBtn.setEnabled(false);
				}

				// Default preference is register, then locate, then reset.
				if (canRegisterbool) {
					setDefaultBtn(registerBtn, canSetDefaultBtn);
				} else if (canLocalizebool) {
					setDefaultBtn(localiseBtn, canSetDefaultBtn);
				} else {
					setDefaultBtn(resetBtn, canSetResetBtnAsDefaultBtn);
				}
			} else {
				if (localiseBtn.isEnabled()) {
					localiseBtn.setEnabled(false);
					generateBtn.setEnabled(false);
				}
				if (registerBtn.isEnabled()) {
					registerBtn.setEnabled(false);
				}
				deviationBtn.setEnabled(false);
				setDefaultBtn(resetBtn, canSetResetBtnAsDefaultBtn);
			}
		}
	}

	// Helper method to set default button on condition
	private void setDefaultBtn(JButton btn, boolean canSetDefaultBtn) {
		// Sets the button as default when allowed; otherwise no button is default.
		if (canSetDefaultBtn) {
			setDefaultBtn(btn);
		} else {
			removeDefaultBtn();
		}
	}

	/**
	 * Routes every button click to its handler by comparing the event source.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();

			if (object == registerBtn) {
				registerBtn_ActionPerformed();
			} else if (object == deviationBtn) {
				deviationBtn_ActionPerformed();
			} else if (object == depAddBtn) {
				depAddBtn_ActionPerformed();
			} else if (object == depRemoveBtn) {
				depRemoveBtn_ActionPerformed();
			} else if (object == resetBtn) {
				resetBtn_ActionPerformed();
			} else if (object == searchBtn) {
				searchBtn_ActionPerformed();
			} else if (object == cancelBtn) {
				cancelBtn_ActionPerformed();
			} else if (object == saveBtn) {
				saveBtn_ActionPerformed();
			} else if (object == addBtn) {
				addBtn_ActionPerformed();
			} else if (object == modBtn) {
				modBtn_ActionPerformed();
			} else if (object == delBtn) {
				delBtn_ActionPerformed();
			} else if (object == localiseBtn) {
				localiseBtn_ActionPerformed();
			} else if (object == generateBtn) {
				generateBtn_ActionPerformed();
			} else if (object == okBtn) {
				okBtn_ActionPerformed();
			}
		}
	}

	/**
	 * Routes focus changes of the department choice and the subscription table.
	 */
	private class SymFocus extends FocusAdapter {
		@Override
		public void focusLost(FocusEvent event) {
			Object object = event.getSource();
			if (object == departmentChoice) {
				departmentChoice_focusLost();
			} else if (object == subscriptionTable) {
				subscriptionTable_focusLost();
			}
		}

		@Override
		public void focusGained(FocusEvent event) {
			Object object = event.getSource();
			if (object == subscriptionTable) {
				subscriptionTable_focusGained();
			}
		}
	}

	private class SymPropertyRequested implements PropertyRequestedListener {
		@Override
		public void propertyRequested(final PropertyRequestedEvent event) {
			Object object = event.getSource();
			if (object == subscriptionTable) {
				subscriptionMList_propertyRequested(event);
			}
		}
	}

	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == departmentChoice) {
				departmentChoice_itemStateChanged();
			} else if ((object == periodChoice)
					&& (event.getStateChange() == ItemEvent.SELECTED)) {
				periodChoice_itemStateChanged();
			}
		}
	}

	/**
	 * This method is activated when register button is pressed
	 */
	void registerBtn_ActionPerformed() {

		// Set when any selected row needs location, so focus stays in the subscription table for
		// the locate step.
		boolean toBeLokated = false;

		int[] selectedIndexes = subscriptionTable.getSelectedRows();

		if (selectedIndexes.length == 0) {
			return;
		}

		PeArrSubCurCon peArrSubCurCon;

		// Only rows not yet registered with locRegExist 0, or with a deviation (locRegExist 2),
		// are acted on.
		for (int i = 0; i < selectedIndexes.length; i++) {
			peArrSubCurCon = subscriptionTable.getAt(selectedIndexes[i]);
			if (peArrSubCurCon.peSubscrLocRegbool) {
				toBeLokated = true;
			}
			if (peArrSubCurCon.locRegExist == 2) {

			}
			// For not yet registered and deviation values
			if ((peArrSubCurCon.arrRegDate == null && peArrSubCurCon.locRegExist == 0)
					|| peArrSubCurCon.locRegExist == 2) {

				// Each row is registered at the current time with its own release and subscription
				// ids, the title's catalogue id and the period at the combo's index.
				GregorianCalendar cal = new GregorianCalendar();
				mArrivalCon.arrivalDate = cal.getTime();
				mArrivalCon.relID = peArrSubCurCon.relIDint;
				mArrivalCon.subID = peArrSubCurCon.subIdint;
				PeTitleCurCon selectedTitle = titleTable.getSelectedObject();
				mArrivalCon.catID = selectedTitle.catalogIdInt;
				mArrivalCon.periodID = mPeriodOrdTab.getKeyAt(periodChoice
						.getSelectedIndex());

				try {
					// A savepoint per row: a failure undoes only that row's change, earlier rows
					// stay pending, and the loop stops.
					dbConn.savepoint("save");
					if (peArrSubCurCon.arrRegDate == null
							&& peArrSubCurCon.locRegExist == 0) {
						mArrival.addArrival(mArrivalCon);
					} else if (peArrSubCurCon.locRegExist == 2) {
						mArrival.convertDeviationToRegistred(mArrivalCon);
					}
					// The row is marked registered in memory at once.
					peArrSubCurCon.arrRegDate = mArrivalCon.arrivalDate;
					saveBtn.setEnabled(true);
				} catch (SQLException e) {
					displayExceptionDlg(e);
					setDefaultCursor();
					try {
						dbConn.rollback("save");
					} catch (SQLException sE) {
						logger.debug(e, e);
					}
					return;
				}
			}
		}

		// Update plan
		try {
			// Subscriptions are reloaded, then the plan, whose refresh picks the nearest release
			// by date, so the release row selected before is selected again.
			updateSubscription();
			int selectedPlanRow = relPlanTable.getSelectedRow();
			updateReleasePlan(null, periodChoice.getItemAt(periodChoice
					.getSelectedIndex()));
			relPlanTable.changeSelection(selectedPlanRow, selectedPlanRow);
		} catch (SQLException e) {
			displayExceptionDlg(e);
			setDefaultCursor();
		}

		updateSubButtons();
		subscriptionTable.clearSelection();

		// Restores the earlier subscription selection by row index, one interval per row when
		// several were selected.
		if (selectedIndexes.length == 1) {
			subscriptionTable.changeSelection(selectedIndexes[0],
					selectedIndexes[0]);
		} else {
			for (int i = 0; i < selectedIndexes.length; i++) {
				subscriptionTable.getSelectionModel().addSelectionInterval(
						selectedIndexes[i], selectedIndexes[i]);
			}
		}

		if (toBeLokated) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					subscriptionTable.requestFocusInWindow();
				}
			});
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					titleTxt.requestFocusInWindow();
				}
			});
		}
	}

	private void deviationBtn_ActionPerformed() {
		// The dialog is reused; its note comes back through dlgCallback and is passed to
		// createDeviation.
		if (deviationDlg == null) {
			deviationDlg = new DeviationDlg(this, true);
		}
		deviationDlg.show();
	}

	/**
	 * When user create deviation
	 * 
	 * @param note
	 *            The note
	 */
	private void createDeviation(String note) {
		// Records a deviation with the note for the first selected subscription only and reloads
		// the list.
		setWaitCursor();

		int[] selectedIndexes = subscriptionTable.getSelectedRows();

		if (selectedIndexes.length == 0) {
			return;
		}

		int selectedRow = selectedIndexes[0];
		PeArrSubCurCon peArrSubCurCon = subscriptionTable.getAt(selectedRow);
		ArrivalDeviationCon devCon = new ArrivalDeviationCon();
		devCon.note = note;
		devCon.subscriptionId = peArrSubCurCon.subIdint;
		devCon.releaseId = peArrSubCurCon.relIDint;

		try {
			// The savepoint limits a rollback to this deviation; other pending work is kept.
			dbConn.savepoint("save_dev");
			mArrival.addDeviationCopy(devCon);
			updateSubscription();
			saveBtn.setEnabled(true);
		} catch (SQLException e) {
			displayExceptionDlg(e);
			try {
				dbConn.rollback("save_dev");
				return;
			} catch (SQLException sE) {
				logger.debug(e, e);
			}
		} finally {
			setDefaultCursor();
		}
	}

	/**
	 * Leaving the department choice on a name not yet chosen makes the add button the default.
	 */
	void departmentChoice_focusLost() {
		if (isNewOrgSelected()) {
			setDefaultBtn(depAddBtn);
		}
	}

	private void subscriptionTable_focusLost() {
		updateSubButtons();
	}

	private void subscriptionTable_focusGained() {
		updateSubButtons();
	}

	void departmentChoice_itemStateChanged() {
		if (isNewOrgSelected()) {
			setDefaultBtn(depAddBtn);
		}
	}

	void depAddBtn_ActionPerformed() {
		// Clearing the flag here lets text edits reach searchParamAltered from now on.
		mIsInit = false;
		int index = departmentChoice.getSelectedIndex();
		String item = (String) departmentChoice.getSelectedItem();

		// A department already chosen is not added twice; a new one enables the title table and
		// the search fields.
		if (isNewOrgSelected()) {
			mChosenDepartments.addElement(mAvailableDepartments
					.elementAt(index));
			departmentListModel.addElement(item);
			titleTable.setEnabled(true);
			titleTxt.setEditable(true);
			sisacTxt.setEditable(true);
			eanTxt.setEditable(true);
			resetBtn.setEnabled(true);
			titleTxt.requestFocusInWindow();
		}
	}

	void depRemoveBtn_ActionPerformed() {
		// Removes the selected department from the list and the first chosen entry with the same
		// name.
		int index = departmentList.getSelectedIndex();
		String item = departmentList.getSelectedValue();

		if (index == -1) {
			return;
		}

		departmentListModel.remove(index);
		int size = mChosenDepartments.size();
		AcRestricted.OrgEntry entry = null;

		for (int i = 0; i < size; i++) {
			entry = mChosenDepartments.elementAt(i);
			if (entry.name.equals(item)) {
				mChosenDepartments.removeElementAt(i);
				break;
			}
		}

		int itemCount = departmentListModel.getSize();
		// Selection moves to the same index, or to the new last item; removing index 2 of 3 items
		// selects index 1.
		if (index >= itemCount) {
			index = itemCount - 1;
		}
		if (index >= 0 && itemCount > 0) {
			departmentList.setSelectedIndex(index);

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					departmentList.requestFocusInWindow();
				}
			});
		}

		// With no departments left, the search fields are emptied and locked again.
		if (itemCount == 0) {
			titleTxt.setEditable(false);
			sisacTxt.setEditable(false);
			eanTxt.setEditable(false);
			searchBtn.setEnabled(false);
			resetBtn.setEnabled(false);
			titleTxt.setText("");
			sisacTxt.setText("");
			eanTxt.setText("");
		}
		departmentList_ItemStateChanged();

	}

	void departmentList_ItemStateChanged() {

		// Remove is enabled only when the list has entries; when it is empty, adding becomes the
		// default and focus returns to the choice.
		boolean notEmpty = !departmentListModel.isEmpty();

		depRemoveBtn.setEnabled(notEmpty);

		if (!notEmpty) {
			setDefaultBtn(depAddBtn);

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					departmentChoice.requestFocusInWindow();
				}
			});
		}
	}

	/**
	 * Each field reports its own edits so searchParamAltered knows which field is being typed in.
	 */
	void titleTxt_TextValueChanged() {
		searchParamAltered(titleTxt);
	}

	void sisacTxt_TextValueChanged() {
		searchParamAltered(sisacTxt);
	}

	void eanTxt_TextValueChanged() {
		searchParamAltered(eanTxt);
	}

	void resetBtn_ActionPerformed() {
		// Clearing each field fires its document event, which reopens all fields once they are
		// empty.
		eanTxt.setText("");
		sisacTxt.setText("");
		titleTxt.setText("");

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				titleTxt.requestFocusInWindow();
			}
		});
		setDefaultBtn(searchBtn);
	}

	/**
	 * Builds the search criteria from the one typed field and the chosen departments, then runs
	 * the title search.
	 */
	void searchBtn_ActionPerformed() {

		String searchStr = titleTxt.getText();
		// A plain title longer than two characters with no slash or space and no trailing star
		// gets "*" appended: "nature" becomes "nature*", while "na" and "new york" stay as typed.
		if ((searchStr.indexOf("/") == -1) && (searchStr.indexOf(" ") == -1)
				&& (searchStr.length() > 2) && (!searchStr.endsWith("*"))) {
			mArrivalCon.ccl = titleTxt.getText().concat("*");
		} else {
			mArrivalCon.ccl = titleTxt.getText();
		}

		String eanStr = eanTxt.getText();
		if (eanStr.length() == 0) {
			mArrivalCon.ean = null;
		} else {
			try {
				// Only the first 8 characters of the EAN are parsed, so "1234567890123" gives
				// 12345678; any non-digit shows an invalid value message.
				if (eanStr.length() > 8) {
					mArrivalCon.ean = new Integer(eanStr.substring(0, 8));
				} else {
					mArrivalCon.ean = new Integer(eanStr);
				}
			} catch (NumberFormatException e) {
				eanTxt.requestFocusInWindow();
				eanTxt.selectAll();
				displayInfoDlg(getString("txt_inval_value"));
				setDefaultCursor();
				return;
			}
		}

		String sisacStr = sisacTxt.getText();
		if (sisacStr.length() == 0) {
			mArrivalCon.sisac = null;
		} else {

			mArrivalCon.sisac = sisacStr;
			String temp;
			// Every "-" is removed and the rest cut to 8 characters: "1234-5678-99" becomes
			// "1234567899", then "12345678".
			int pos = mArrivalCon.sisac.indexOf("-");
			while (pos != -1) {

				temp = mArrivalCon.sisac;
				if (pos > 0) {
					mArrivalCon.sisac = temp.substring(0, pos)
							+ temp.substring(pos + 1);
				} else {
					mArrivalCon.sisac = temp.substring(pos + 1);
				}

				pos = mArrivalCon.sisac.indexOf("-");
			}
			if (mArrivalCon.sisac.length() > 8) {
				mArrivalCon.sisac = mArrivalCon.sisac.substring(0, 8);
			}
		}

		// The same department split as the other queries, stored in the search criteria.
		StringBuilder geOrgIdAccountStrBuf = new StringBuilder();
		StringBuilder geOrgIdUnitStrBuf = new StringBuilder();
		StringBuilder gePremisesIdStrBuf = new StringBuilder();
		AcRestricted.OrgEntry entry = null;

		Iterator<AcRestricted.OrgEntry> it = mChosenDepartments.iterator();
		while (it.hasNext()) {
			entry = it.next();
			if (entry.orgType == 1) {
				geOrgIdAccountStrBuf.append(entry.premOrgId);
				geOrgIdAccountStrBuf.append(LIST_SEPARATOR);
			} else if (entry.orgType == 5) {

				geOrgIdUnitStrBuf.append(entry.premOrgId);
				geOrgIdUnitStrBuf.append(LIST_SEPARATOR);
			} else if (entry.orgType == 10) {

				gePremisesIdStrBuf.append(entry.premOrgId);
				gePremisesIdStrBuf.append(LIST_SEPARATOR);
			}
		}

		mArrivalCon.geOrgIdAccountStr = geOrgIdAccountStrBuf.toString();
		mArrivalCon.geOrgIdUnitStr = geOrgIdUnitStrBuf.toString();
		mArrivalCon.gePremisesIdStr = gePremisesIdStrBuf.toString();

		// The title id already held in mArrivalCon is passed as the row to select.
		updateTitles(mArrivalCon.titleID);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				registerBtn.requestFocusInWindow();
			}
		});
	}

	void cancelBtn_ActionPerformed() {
		// Closes only when canClose allows, after it has saved or rolled back pending changes.
		if (canClose()) {
			close();
		}
	}

	void relPlanMList_itemStateChanged(boolean hasSelection) {
		try {

			// Add stays available; edit and delete follow the selection, and the release's
			// subscriptions are loaded.
			modBtn.setEnabled(hasSelection);
			delBtn.setEnabled(hasSelection);
			addBtn.setEnabled(true);

			updateSubscription();
		} catch (SQLException e) {
			displayExceptionDlg(e);
			setDefaultCursor();
		}
	}

	void subscriptionMList_itemStateChanged() {

		updateSubButtons();
	}

	void titleMList_itemStateChanged(boolean hasSelection) {
		// The current calendar year is preferred as the period whenever a title is selected.
		GregorianCalendar cal = new GregorianCalendar();
		try {
			updateReleasePlan(null, cal.get(Calendar.YEAR));
		} catch (SQLException e) {
			displayExceptionDlg(e);
			setDefaultCursor();
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				titleTable.requestFocusInWindow();
			}
		});
	}

	void saveBtn_ActionPerformed() {
		try {
			// Commits everything pending on the frame's connection; the save button stays enabled
			// when the commit fails.
			dbConn.commit();
			saveBtn.setEnabled(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
			setDefaultCursor();
		}
	}

	void periodChoice_itemStateChanged() {

		try {
			// Both tables are emptied before the plan for the newly chosen year is loaded.
			relPlanTableModel.clear();
			subscriptionTableModel.clear();
			updateReleasePlan(null, (Integer) periodChoice.getSelectedItem());

			if (relPlanTable.getNumberOfRows() > 0) {
				relPlanTable.requestFocusInWindow();
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
			setDefaultCursor();
		}
	}

	void addBtn_ActionPerformed() {
		showDlg(0);
	}

	void modBtn_ActionPerformed() {
		showDlg(1);
	}

	void delBtn_ActionPerformed() {

		// Deletes the selected release and keeps a nearby row selected.
		relPlanTable.requestFocusInWindow();
		int selrow = relPlanTable.getSelectedRow();

		if (selrow != -1) // If something is selected
		{
			setWaitCursor();

			try {
				GeneratePlanCon selectedRelPlan = relPlanTable
						.getSelectedObject();
				Integer relPlanId = selectedRelPlan.getReleaseID();
				boolean isDeleted = false;

				// try to delete the relplan
				try {
					// A normal delete is tried first; on database error code 50163 the user is
					// asked with the database message, and answer 0 repeats the delete with true
					// as its second argument.
					mGenPlan.delRelPlan(relPlanId, false);
					isDeleted = true;
				} catch (SQLException e) {
					if (e.getErrorCode() == 50163) {

						// Ask the user before forcing the deletion
						if (displayQuestionDlg(e.getMessage(), 1) == 0) {
							mGenPlan.delRelPlan(relPlanId, true);
							isDeleted = true;
						}
					} else {
						// Other database errors go to the outer handler.
						throw e;
					}
				}

				if (isDeleted) {
					updateReleasePlan(null, (Integer) periodChoice
							.getSelectedItem());

					// The same row index is selected again, or the last row when the deleted row
					// was last: deleting row 4 of 5 selects row 3.
					if (selrow < relPlanTable.getNumberOfRows()) {
						relPlanTable.changeSelection(selrow, selrow);
					} else {
						int lastRow = relPlanTable.getNumberOfRows() - 1;
						relPlanTable.changeSelection(lastRow, lastRow);
					}
					if (!saveBtn.isEnabled()) {
						saveBtn.setEnabled(true);
					}
				}
			} catch (SQLException sE) {
				displayExceptionDlg(sE);
			}
			setDefaultCursor();
		}
	}

	void okBtn_ActionPerformed() {
		// Commits and closes; the frame closes even when the commit shows an error.
		saveBtn_ActionPerformed();
		close();
	}

	void generateBtn_ActionPerformed() {
		// The generate dialog gets the selected title, the period at the combo's index and its
		// year; type 1 is passed as the dialog type.
		GeneratePlanCon generatePlanCon = new GeneratePlanCon();
		Integer periodId = mPeriodOrdTab.getKeyAt(periodChoice
				.getSelectedIndex());
		PeTitleCurCon selectedTitle = titleTable.getSelectedObject();
		generatePlanCon.setPeTitleID(selectedTitle.peIdInt);
		generatePlanCon.setPeriodID(periodId);

		Integer year = null;
		try {
			year = (Integer) periodChoice.getSelectedItem();
		} catch (NumberFormatException e) {
			// ignore
		}
		generatePlanCon.setYear(year);
		int type = 1;

		if (generatePlanDlg == null) {
			try {
				generatePlanDlg = new GeneratePlanDlg(this, false);
			} catch (Exception e) {
				logger.debug(e, e);
			}
		}

		generatePlanDlg.setDlgInfo(generatePlanCon, type);
		generatePlanDlg.setVisible(true);
	}

	@SuppressWarnings("unchecked")
	void localiseBtn_ActionPerformed() {

		// Opens the locate frame for the selected subscriptions of the selected release.
		int[] index = subscriptionTable.getSelectedRows();

		if (index == null) {
			return;
		}

		try {

			PePeriodCon peCon = mPeriodOrdTab.getAt(periodChoice
					.getSelectedIndex());

			// Locating needs the period's catalogue id; without it a message is shown and nothing
			// opens.
			if (peCon.catalogIdInt == null) {
				displayInfoDlg(getString("txt_cannot_localise_without_cat_id"));
				return;
			}

			displayMsg(this, getString("txt_getting_pe_place"));

			setWaitCursor();
			GeneratePlanCon selectedRelPlan = relPlanTable.getSelectedObject();
			Integer relIDInt = selectedRelPlan.getReleaseID();
			String relName = selectedRelPlan.getNotation();

			// Subscription ids are joined with a trailing comma each, such as "5,9,".
			StringBuilder subIdStrBuf = new StringBuilder();
			for (int i = 0; i < index.length; i++) {
				subIdStrBuf.append(subscriptionTable.getAt(index[i]).subIdint);
				subIdStrBuf.append(",");
			}

			Integer periodId = mPeriodOrdTab.getKeyAt(periodChoice
					.getSelectedIndex());

			PeTitleCurCon selectedTitle = titleTable.getSelectedObject();
			Integer acSupplierId = selectedTitle.acSupplierIdInt;
			Integer titleId = selectedTitle.peIdInt;
			// Get subInfos for location
			Vector<Object> v = mArrival.getLocationInfo(periodId, relIDInt,
					subIdStrBuf.toString(), peCon.catalogIdInt, acSupplierId);

			// The entries for the locate frame are read from element 3 of the returned vector.
			Vector<Arrival.SubInfoForLocEntry> locInfoVec = (Vector<Arrival.SubInfoForLocEntry>) ((Vector<Object>) v
					.elementAt(3)).clone();

			String locMarc = catRec.getTitleInfo(peCon.catalogIdInt, 2, 4);

			try {
				// An existing locate frame is reused and given the new values.
				if (locateFrame == null) {
					locateFrame = (LocateFrame) createFrame(this,
							"se.obteza.humlan.catalogue.locate.LocateFrame.class");
				}
				locateFrame.setPeriodicaValues(locInfoVec, relName, locMarc,
						periodId, titleId, relIDInt);
				locateFrame.setVisible(true);
			} catch (BTJCreateFrameException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
				return;
			}
		} catch (SQLException ex) {
			displayExceptionDlg(ex);
			setDefaultCursor();
			return;
		} catch (Exception ex) {
			logger.debug(ex, ex);
			setDefaultCursor();
			return;
		}
	}

	@SuppressWarnings("unchecked")
	void subscriptionMList_propertyRequested(
			final PropertyRequestedEvent event) {
		// Shows the detail window for the selected subscription from the first detail record the
		// database returns.
		setWaitCursor();

		try {
			if (peTitle == null) {
				peTitle = new PeTitle(dbConn);
			}

			// Get subscription from database
			PeArrSubCurCon selectedSubscription = subscriptionTable
					.getSelectedObject();
			List<PeSubDetailCon> subscriptionInfo = peTitle
					.getInfoForSub(selectedSubscription.subIdint);

			// Without any detail record no window is shown.
			if (subscriptionInfo != null && subscriptionInfo.size() > 0) {
				PeSubDetailCon peSubDetailCon = ((ArrayList<PeSubDetailCon>) subscriptionInfo).get(0);
				PeTitleCurCon selectedTitle = titleTable.getSelectedObject();

				// Construct property pairs
				PropertyJWindow.PropertyPair[] s = new PropertyJWindow.PropertyPair[20];
				s[0] = nullSafePair(getString("lbl_title"),
						selectedTitle.titleInfoStr);
				s[1] = nullSafePair(getString("lbl_pe_prenumeration_id"),
						peSubDetailCon.getSubscriptionNumber());
				s[2] = nullSafePair(getString("lbl_department"),
						peSubDetailCon.getPremisesCode());
				s[3] = nullSafePair(getString("lbl_loc"),
						peSubDetailCon.getCaLocationName());
				s[4] = nullSafePair(getString("lbl_sign"),
						peSubDetailCon.getDeviatingLocationMarc());
				s[5] = nullSafePair(getString("lbl_circcat"),
						peSubDetailCon.getCiCategoryName());
				s[6] = nullSafePair(getString("lbl_loantime"),
						peSubDetailCon.getDeviatingLoanTime());
				s[7] = nullSafePair(getString("lbl_funding"),
						peSubDetailCon.getAcAccountName());
				s[8] = nullSafePair(getString("lbl_available_numbers"),
						peSubDetailCon.getDirectAvailableNumbers());
				s[9] = nullSafePair(getString("lbl_available_numbers_in_stack"),
						peSubDetailCon.getStackAvailableNumbers());
				s[10] = nullSafePair(getString("lbl_note"),
						peSubDetailCon.getInternalRemark());
				s[11] = nullSafePair(getString("lbl_supplier_note"),
						peSubDetailCon.getSupplierRemark());
				s[12] = nullSafePair(getString("lbl_period_start"),
						Validate.formatDate(peSubDetailCon.getValidFromDate()));
				s[13] = nullSafePair(getString("lbl_period_end"),
						Validate.formatDate(peSubDetailCon.getValidToDate()));
				s[14] = nullSafePair(getString("lbl_pe_latest"),
						Validate.formatDate(peSubDetailCon.getLatestOrderDate()));
				s[15] = nullSafePair(getString("lbl_pe_next"),
						Validate.formatDate(peSubDetailCon.getNextOrderDate()));
				s[16] = nullSafePair(getString("lbl_pe_cancelled"),
						Validate.formatDate(peSubDetailCon.getDateOfCancel()));
				s[17] = nullSafePair(getString("lbl_expectancy"),
						peSubDetailCon.getExpectancyNote());
				s[18] = nullSafePair(getString("lbl_created"),
						peSubDetailCon.getCreated());
				s[19] = nullSafePair(getString("lbl_changed"),
						peSubDetailCon.getModified());

				setProperties(Arrays.asList(s));
				showProperties(event);
			}
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
		}
		setDefaultCursor();
	}

	private PropertyJWindow.PropertyPair nullSafePair(String key, Object value) {
		// Null becomes an empty string so each pair always has text.
		return new PropertyJWindow.PropertyPair(key, value != null ? value
				.toString() : "");
	}

	/**
	 * Updates the located label of a subscription's release and saves
	 * 
	 * @param subIDint
	 *            Id of subscription
	 * 
	 * @param periodicaRelIDInt
	 *            Id for releaseplan
	 * @param label
	 *            The label
	 * @throws SQLException
	 *             If any database error occurs
	 */
	public void updateLocated(Integer subIDint, Integer periodicaRelIDInt,
			String label) throws SQLException {
		// Stores the location label and commits at once, which also commits any other pending
		// change on the same connection.
		mArrival.updateLocated(subIDint, periodicaRelIDInt, label);
		saveBtn_ActionPerformed();
	}

}
