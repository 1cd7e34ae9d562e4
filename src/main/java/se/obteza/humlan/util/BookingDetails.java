/*
 * A read-only Swing panel that shows the details of one booking, or lets the user step through
 * several bookings one at a time. Callers must call initText first. It builds every component,
 * reads label and header texts from the map, lays out the panel and, through initLayout and
 * initValues, opens the database connection and creates the booking lookup. Only after that can
 * retrieveValues or retrieveValuesMany be used. Each retrieval asks CaBooking for a detail record,
 * reloads the pickup place table, updates the browse controls and copies the values into the
 * uneditable fields and the copy table. The browsing state in caBookingIds, currentBookingPos and
 * currentBooking is shared by browse, adjustBrowsingButtons and both retrieval methods.
 */
package se.obteza.humlan.util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.CustomDlg;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaFreezableCopyCon;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.database.ci.BorrBookingDetCon;
import se.obteza.humlan.database.util.BookingDetailsCon;
import se.obteza.humlan.database.util.BookingDetailsDb;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;

import symantec.itools.awt.DirectionButton;

/**
 * A JPanel meant to be placed in a parent container. During layout every text field and the
 * comment area are made uneditable and the three check boxes are disabled, so the panel only
 * displays data and never writes it back.
 */
public class BookingDetails extends JPanel {

	private static final long serialVersionUID = 1L;

	BookingDetailsCon bookingDetailsCon;

	/**
	 * Detail record of the booking on display. Each retrieve replaces it, and fillValues and
	 * fillInfoTable read it, so neither of those may run before a retrieve has succeeded.
	 */
	BorrBookingDetCon borrBookingDetCon;

	/**
	 * Lookup used by both retrieve methods. It is created in initValues, so it stays null until
	 * initText has finished its layout step.
	 */
	CaBooking caBooking;
	
	/**
	 * Read once in initValues. It decides whether checkModules shows the sequence number label and
	 * field, and whether fillValues writes a sequence number into that field.
	 */
	boolean isSeqNoModuleOn = false;

	/**
	 * Class logger. displayInfoDlg logs every message at info level before showing it.
	 */
	static Logger logger = Logger.getLogger(BookingDetails.class);

	/**
	 * One dialog reused for every message; displayInfoDlg creates it on first use.
	 */
	private CustomDlg customDlg = null;
	
	/**
	 * Maps a pickup org id to the name shown in the pickup place field. Each retrieve replaces it
	 * from GlobalInfo, so the empty table created here is replaced before fillValues reads it.
	 */
	private OrderedTable<Integer, String> getAtOrdTab = new OrderedTable<Integer, String>();

	BookingDetailsDb booking;

	/**
	 * Created in initValues with this panel passed in; both database helpers are built on this one
	 * connection.
	 */
	public DBConn dbConn = null;

	/**
	 * Ids of the bookings being browsed. It is null when a single booking is shown, and
	 * adjustBrowsingButtons then hides the browse controls.
	 */
	private int[] caBookingIds;

	/**
	 * Id of the booking shown while browsing. After browse or retrieveValuesMany it equals
	 * caBookingIds[currentBookingPos].
	 */
	private int currentBooking = -1;

	/**
	 * Zero-based index into caBookingIds; it is -1 until a multi-booking retrieval sets it to 0.
	 * The count label shows this value plus one.
	 */
	private int currentBookingPos = -1;
		
	private JLabel bookingDateLbl;

	private JTextField bookingDateTxtField;

	private JPanel bookingInfoPanel;

	private JLabel borrowerCatLbl;

	private JTextField borrowerCatTxtFld;

	private JPanel borrowerPanel;

	private JPanel buttonPanel;

	private DirectionButton backBtn;

	private DirectionButton fwdBtn;

	private JLabel capturedLbl;

	private JLabel capturedOnLbl;

	private JTextField capturedOnTxtField;

	private JPanel capturedPanel;

	private JTextField capturedTxtField;

	private JPanel commentsPanel;

	private JScrollPane commentsScrollPane;

	private JTextArea commentsTxtArea;

	private JLabel createdAtLbl;

	private JTextField createdAtTxtFld;

	private JLabel createdLbl;

	private JTextField createdTxtField;

	private JCheckBox forcedBooking;

	private JLabel formatLbl;

	private JTextField formatTxtField;

	private JCheckBox globalBookingChkBx;

	private JLabel groupBookingNrLbl;

	private JTextField groupBookingNrTxtField;

	private JPanel groupSeriesPanel;

	private JLabel idLbl;

	private JTextField idTxtFld;

	private JLabel labelLbl;

	private JLabel labelNoLbl;

	private JTextField labelNoTxtField;

	private JTextField labelTxtField;

	private JPanel messagePanel;

	private JLabel modifiedLbl;

	private JTextField modifiedTxtField;

	private JLabel nameLbl;

	private JTextField nameTxtField;
	
	/**
	 * Shows the position as "n / total", for example "2 / 3" for the second of three bookings. It
	 * sits between the two direction buttons in the browse panel.
	 */
	private JLabel browsingCopies;
	
	
	private JTextField seqNoTxtFld;
	private JLabel seqNoLbl;

	private JLabel publLbl;

	private JTextField publNrTxtField;

	private JLabel readyForPickUpLbl;

	private JTextField readyForPickUpTxtField;

	private JLabel pickUpPlaceLbl;

	private JTextField pickUpPlaceTxtField;

	private JLabel responsibleLbl;

	private JTextField responsibleTxtField;

	private JLabel sentLbl;

	private JTextField sentTxtField;

	private JLabel seriesBookingNrLbl;

	private JTextField seriesBookingNrTxtField;

	private JLabel seriesBookingSeqLbl;

	private JTextField seriesBookingSeqTxtField;

	private JCheckBox shelfBooking;

	private JLabel titelLbl;

	private JTextField titleTxtField;

	private JPanel titleInfoPanel;

	private JPanel typesPanel;

	private JPanel updatesPanel;

	private JPanel browsePnl;

	private JLabel validFromLbl;

	private JTextField validFromTxtField;

	private JLabel validToLbl;

	private JTextField validToTxtField;

	private TitledBorder borrowerPanelTitledBorder;

	private TitledBorder typesPanelTitledBorder;

	private TitledBorder groupSeriesPanelTitledBorder;

	private TitledBorder titleInfoPanelTitledBorder;

	private TitledBorder bookingInfoPanelTitledBorder;

	private TitledBorder capturedPanelTitledBorder;

	private TitledBorder commentsPanelTitledBorder;

	private TitledBorder messagePanelTitledBorder;

	private TitledBorder updatesPanelTitledBorder;

	// Table
	private BookitJTable<Integer, CaFreezableCopyCon> infoTable;

	/**
	 * Model behind infoTable. fillInfoTable replaces its rows with the copies of the current
	 * booking.
	 */
	private ListTableModel<Integer, CaFreezableCopyCon> infoTableModel;

	/**
	 * Five column headers filled in initText. They must be set before createInfoTableModel runs,
	 * because the model is built from this array.
	 */
	private String[] infoHeaders;

	/**
	 * Shows the panel at once, but it has no components yet; they are created only when initText
	 * runs.
	 */
	public BookingDetails(int catalogId) {
		this();
		setVisible(true);
	}

	/**
	 * Creates no components, so every component field stays null until initText builds them. Call
	 * initText before laying out or filling the panel.
	 */
	public BookingDetails() {
	}

	/**
	 * Both direction buttons share one listener, which tells them apart by event source.
	 */
	private void initListeners() {
		fwdBtn.addActionListener(browsingListener);
		backBtn.addActionListener(browsingListener);
	}

	/**
	 * Only constructs the components and the borders. Sizes, placement and texts come later from
	 * initText and initLayout. Each border starts with an empty title, which initText replaces.
	 */
	private void initComponents() {
		borrowerPanel = new JPanel();
		nameLbl = new JLabel();
		nameTxtField = new JTextField();
		idLbl = new JLabel();
		idTxtFld = new JTextField();
		borrowerCatLbl = new JLabel();
		borrowerCatTxtFld = new JTextField();
		typesPanel = new JPanel();
		globalBookingChkBx = new JCheckBox();
		shelfBooking = new JCheckBox();
		forcedBooking = new JCheckBox();
		groupSeriesPanel = new JPanel();
		groupBookingNrLbl = new JLabel();
		groupBookingNrTxtField = new JTextField();
		seriesBookingNrLbl = new JLabel();
		seriesBookingNrTxtField = new JTextField();
		seriesBookingSeqLbl = new JLabel();
		seriesBookingSeqTxtField = new JTextField();
		titleInfoPanel = new JPanel();
		titelLbl = new JLabel();
		titleTxtField = new JTextField();
		labelLbl = new JLabel();
		labelTxtField = new JTextField();
		publLbl = new JLabel();
		publNrTxtField = new JTextField();
		seqNoTxtFld = new JTextField();
		seqNoLbl = new JLabel();
		bookingInfoPanel = new JPanel();
		bookingDateLbl = new JLabel();
		bookingDateTxtField = new JTextField();
		validFromLbl = new JLabel();
		validFromTxtField = new JTextField();
		validToLbl = new JLabel();
		validToTxtField = new JTextField();
		responsibleLbl = new JLabel();
		responsibleTxtField = new JTextField();
		createdAtLbl = new JLabel();
		createdAtTxtFld = new JTextField();
		readyForPickUpLbl = new JLabel();
		readyForPickUpTxtField = new JTextField();
		pickUpPlaceLbl = new JLabel();
		pickUpPlaceTxtField = new JTextField();
		capturedPanel = new JPanel();
		capturedLbl = new JLabel();
		capturedTxtField = new JTextField();
		capturedOnLbl = new JLabel();
		capturedOnTxtField = new JTextField();
		labelNoLbl = new JLabel();
		labelNoTxtField = new JTextField();
		commentsPanel = new JPanel();
		commentsScrollPane = new JScrollPane();
		commentsTxtArea = new JTextArea();
		messagePanel = new JPanel();
		sentLbl = new JLabel();
		sentTxtField = new JTextField();
		formatLbl = new JLabel();
		formatTxtField = new JTextField();
		updatesPanel = new JPanel();
		createdLbl = new JLabel();
		createdTxtField = new JTextField();
		modifiedLbl = new JLabel();
		modifiedTxtField = new JTextField();
		buttonPanel = new JPanel();
		browsePnl = new JPanel();
		backBtn = new DirectionButton();
		fwdBtn = new DirectionButton();
		browsingCopies = new JLabel();
		borrowerPanelTitledBorder = new TitledBorder("");
		typesPanelTitledBorder = new TitledBorder("");
		groupSeriesPanelTitledBorder = new TitledBorder("");
		titleInfoPanelTitledBorder = new TitledBorder("");
		bookingInfoPanelTitledBorder = new TitledBorder("");
		capturedPanelTitledBorder = new TitledBorder("");
		commentsPanelTitledBorder = new TitledBorder("");
		messagePanelTitledBorder = new TitledBorder("");
		updatesPanelTitledBorder = new TitledBorder("");


		// The back button is given one direction value and the forward button another. A vetoed
		// change is ignored and leaves that button as it was.
		try {
			backBtn.setDirection(0);
			fwdBtn.setDirection(1);
		} catch (PropertyVetoException e) {
		}

	}

	/**
	 * Builds the copy table first so its scroll pane can be added, then places the nine titled
	 * panels, the table and the browse panel on one GridBagLayout. It ends with initValues. The
	 * SQLException and ConnectionException come from that final call, so when either is thrown
	 * every component has already been added.
	 */
	private void initLayout() throws SQLException, ConnectionException {

		// createInfoTableModel reads infoHeaders, so initText must fill the headers before calling
		// this method.
		infoTableModel = createInfoTableModel();
		infoTable = createInfoTable(infoTableModel);

		setLayout(new GridBagLayout());
		// A zero minimum size lets a parent shrink the panel below its preferred 800 by 600
		// pixels.
		setMinimumSize(new Dimension(0, 0));
		setPreferredSize(new Dimension(800, 600));

		// Borrower panel: three label and field pairs in columns 0 to 5. The labels have weightx
		// 0.1 and the category field 0.5, so of any spare width the category column gets 0.5 of
		// 0.8, 62.5 percent, and each label column 12.5 percent. The name and id columns have no
		// weight and keep their preferred widths.
		borrowerPanel.setLayout(new GridBagLayout());
		borrowerPanel.setBorder(borrowerPanelTitledBorder);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		borrowerPanel.add(nameLbl, gridBagConstraints);

		nameTxtField.setPreferredSize(new Dimension(200, 22));
		nameTxtField.setMinimumSize(new Dimension(200, 22));
		nameTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		borrowerPanel.add(nameTxtField, gridBagConstraints);

		// The id label's minimum and preferred width are pinned at 20 pixels rather than taken
		// from its text.
		idLbl.setMinimumSize(new Dimension(20, 14));
		idLbl.setPreferredSize(new Dimension(20, 14));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		borrowerPanel.add(idLbl, gridBagConstraints);

		idTxtFld.setPreferredSize(new Dimension(80, 22));
		idTxtFld.setMinimumSize(new Dimension(80, 22));
		idTxtFld.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		borrowerPanel.add(idTxtFld, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		borrowerPanel.add(borrowerCatLbl, gridBagConstraints);

		borrowerCatTxtFld.setPreferredSize(new Dimension(120, 22));
		borrowerCatTxtFld.setMinimumSize(new Dimension(120, 22));
		borrowerCatTxtFld.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		borrowerPanel.add(borrowerCatTxtFld, gridBagConstraints);

		// Top-level placement in row 0, across columns 0 and 1, filling horizontally. Its weighty
		// of 0.1 gives row 0 a share of any spare height.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weighty = 0.1;
		gridBagConstraints.insets = new Insets(4, 4, 0, 0);
		add(borrowerPanel, gridBagConstraints);

		// Types panel: three disabled check boxes, one per row, show the booking type flags that
		// fillValues sets. Empty borders and zero margins keep each box at the 15 pixel height it
		// asks for.
		typesPanel.setLayout(new GridBagLayout());
		typesPanel.setBorder(typesPanelTitledBorder);

		globalBookingChkBx.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		globalBookingChkBx.setMargin(new Insets(0, 0, 0, 0));
		globalBookingChkBx.setPreferredSize(new Dimension(200, 15));
		globalBookingChkBx.setEnabled(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.2;
		gridBagConstraints.insets = new Insets(4, 4, 0, 0);
		typesPanel.add(globalBookingChkBx, gridBagConstraints);

		shelfBooking.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		shelfBooking.setMargin(new Insets(0, 0, 0, 0));
		shelfBooking.setPreferredSize(new Dimension(200, 15));
		shelfBooking.setEnabled(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 0, 0);
		typesPanel.add(shelfBooking, gridBagConstraints);

		forcedBooking.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		forcedBooking.setMargin(new Insets(0, 0, 0, 0));
		forcedBooking.setPreferredSize(new Dimension(200, 15));
		forcedBooking.setEnabled(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 0, 0);
		typesPanel.add(forcedBooking, gridBagConstraints);

		// The types panel spans rows 0 and 1 in column 2, beside the borrower and group panels,
		// and fills its cell in both directions.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(4, 4, 0, 4);
		add(typesPanel, gridBagConstraints);

		// Group and series panel: none of these constraints sets gridx or gridy, so the components
		// follow one another left to right on one row in the order they are added.
		groupSeriesPanel.setLayout(new GridBagLayout());
		groupSeriesPanel.setBorder(groupSeriesPanelTitledBorder);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		groupSeriesPanel.add(groupBookingNrLbl, gridBagConstraints);

		groupBookingNrTxtField.setMinimumSize(new Dimension(80, 22));
		groupBookingNrTxtField.setPreferredSize(new Dimension(80, 22));
		// Unlike its neighbours, the group booking field also refuses focus requests.
		groupBookingNrTxtField.setRequestFocusEnabled(false);
		groupBookingNrTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		groupSeriesPanel.add(groupBookingNrTxtField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		groupSeriesPanel.add(seriesBookingNrLbl, gridBagConstraints);

		seriesBookingNrTxtField.setMinimumSize(new Dimension(80, 22));
		seriesBookingNrTxtField.setPreferredSize(new Dimension(80, 22));
		seriesBookingNrTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		groupSeriesPanel.add(seriesBookingNrTxtField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		groupSeriesPanel.add(seriesBookingSeqLbl, gridBagConstraints);

		seriesBookingSeqTxtField.setMinimumSize(new Dimension(80, 22));
		seriesBookingSeqTxtField.setPreferredSize(new Dimension(80, 22));
		seriesBookingSeqTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		groupSeriesPanel.add(seriesBookingSeqTxtField, gridBagConstraints);

		// Placed in row 1 under the borrower panel, spanning columns 0 and 1.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(4, 4, 0, 0);
		add(groupSeriesPanel, gridBagConstraints);

		// Title panel: label and field pairs are again placed left to right in the order added.
		// The row ends with the sequence number pair, which checkModules may hide.
		titleInfoPanel.setLayout(new GridBagLayout());
		titleInfoPanel.setBorder(titleInfoPanelTitledBorder);

		titelLbl.setMinimumSize(new Dimension(50, 14));
		titelLbl.setPreferredSize(new Dimension(50, 14));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		titleInfoPanel.add(titelLbl, gridBagConstraints);

		titleTxtField.setMinimumSize(new Dimension(300, 22));
		titleTxtField.setPreferredSize(new Dimension(300, 22));
		titleTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		titleInfoPanel.add(titleTxtField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		titleInfoPanel.add(labelLbl, gridBagConstraints);

		labelTxtField.setMinimumSize(new Dimension(150, 22));
		labelTxtField.setPreferredSize(new Dimension(150, 22));
		labelTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		titleInfoPanel.add(labelTxtField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		titleInfoPanel.add(publLbl, gridBagConstraints);

		publNrTxtField.setMinimumSize(new Dimension(100, 22));
		// The publication field can shrink to 100 pixels but asks for 150. Its weightx of 0.8
		// against the title field's 0.1 gives its column eight ninths of any spare width in this
		// panel.
		publNrTxtField.setPreferredSize(new Dimension(150, 22));
		publNrTxtField.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.8;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		titleInfoPanel.add(publNrTxtField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		titleInfoPanel.add(seqNoLbl, gridBagConstraints);

		seqNoTxtFld.setMinimumSize(new Dimension(120, 22));
		seqNoTxtFld.setPreferredSize(new Dimension(120, 22));
		seqNoTxtFld.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		titleInfoPanel.add(seqNoTxtFld, gridBagConstraints);

		// Spans four columns of row 2, the full width used by the rows above and below.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weighty = 0.1;
		gridBagConstraints.insets = new Insets(4, 4, 0, 4);
		add(titleInfoPanel, gridBagConstraints);

		// Booking information panel: labels in column 0 and fields in column 1, on rows 0 to 6.
		// Every label is pinned at 100 by 14 pixels, so all values start at the same horizontal
		// position.
		bookingInfoPanel.setLayout(new GridBagLayout());
		bookingInfoPanel.setBorder(bookingInfoPanelTitledBorder);

		bookingDateLbl.setMaximumSize(new Dimension(100, 14));
		bookingDateLbl.setMinimumSize(new Dimension(100, 14));
		bookingDateLbl.setPreferredSize(new Dimension(100, 14));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		bookingInfoPanel.add(bookingDateLbl, gridBagConstraints);

		bookingDateTxtField.setMinimumSize(new Dimension(120, 22));
		bookingDateTxtField.setPreferredSize(new Dimension(120, 22));
		bookingDateTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		bookingInfoPanel.add(bookingDateTxtField, gridBagConstraints);

		validFromLbl.setMaximumSize(new Dimension(100, 14));
		validFromLbl.setMinimumSize(new Dimension(100, 14));
		validFromLbl.setPreferredSize(new Dimension(100, 14));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		bookingInfoPanel.add(validFromLbl, gridBagConstraints);

		validFromTxtField.setMinimumSize(new Dimension(120, 22));
		validFromTxtField.setPreferredSize(new Dimension(120, 22));
		validFromTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		bookingInfoPanel.add(validFromTxtField, gridBagConstraints);

		validToLbl.setMaximumSize(new Dimension(100, 14));
		validToLbl.setMinimumSize(new Dimension(100, 14));
		validToLbl.setPreferredSize(new Dimension(100, 14));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		bookingInfoPanel.add(validToLbl, gridBagConstraints);

		validToTxtField.setMinimumSize(new Dimension(120, 22));
		validToTxtField.setPreferredSize(new Dimension(120, 22));
		validToTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		bookingInfoPanel.add(validToTxtField, gridBagConstraints);

		responsibleLbl.setMaximumSize(new Dimension(100, 14));
		responsibleLbl.setMinimumSize(new Dimension(100, 14));
		responsibleLbl.setPreferredSize(new Dimension(100, 14));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		bookingInfoPanel.add(responsibleLbl, gridBagConstraints);

		responsibleTxtField.setMinimumSize(new Dimension(120, 22));
		responsibleTxtField.setPreferredSize(new Dimension(120, 22));
		responsibleTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		bookingInfoPanel.add(responsibleTxtField, gridBagConstraints);

		createdAtLbl.setMaximumSize(new Dimension(100, 14));
		createdAtLbl.setMinimumSize(new Dimension(100, 14));
		createdAtLbl.setPreferredSize(new Dimension(100, 14));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		bookingInfoPanel.add(createdAtLbl, gridBagConstraints);

		createdAtTxtFld.setMinimumSize(new Dimension(120, 22));
		createdAtTxtFld.setPreferredSize(new Dimension(120, 22));
		createdAtTxtFld.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		bookingInfoPanel.add(createdAtTxtFld, gridBagConstraints);

		readyForPickUpLbl.setMaximumSize(new Dimension(100, 14));
		readyForPickUpLbl.setMinimumSize(new Dimension(100, 14));
		readyForPickUpLbl.setPreferredSize(new Dimension(100, 14));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		bookingInfoPanel.add(readyForPickUpLbl, gridBagConstraints);

		readyForPickUpTxtField.setMinimumSize(new Dimension(120, 22));
		readyForPickUpTxtField.setPreferredSize(new Dimension(120, 22));
		readyForPickUpTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		bookingInfoPanel.add(readyForPickUpTxtField, gridBagConstraints);

		pickUpPlaceLbl.setMaximumSize(new Dimension(100, 14));
		pickUpPlaceLbl.setMinimumSize(new Dimension(100, 14));
		pickUpPlaceLbl.setPreferredSize(new Dimension(100, 14));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		bookingInfoPanel.add(pickUpPlaceLbl, gridBagConstraints);

		pickUpPlaceTxtField.setMinimumSize(new Dimension(120, 22));
		pickUpPlaceTxtField.setPreferredSize(new Dimension(120, 22));
		pickUpPlaceTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		// This is the only weighted component in the panel, so column 1 takes all spare width.
		// Every field there fills horizontally and widens with it.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		bookingInfoPanel.add(pickUpPlaceTxtField, gridBagConstraints);

		// Placed in column 0 over rows 3 and 4, beside the captured panel and down beside the copy
		// table. Its weightx of 0.2 lets that column grow a little.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.2;
		gridBagConstraints.weighty = 0.1;
		gridBagConstraints.insets = new Insets(4, 4, 0, 0);
		add(bookingInfoPanel, gridBagConstraints);

		// Captured panel: three label and field rows. The fields are anchored to the right edge of
		// column 1.
		capturedPanel.setLayout(new GridBagLayout());
		capturedPanel.setBorder(capturedPanelTitledBorder);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 0, 0);
		capturedPanel.add(capturedLbl, gridBagConstraints);

		capturedTxtField.setMinimumSize(new Dimension(120, 22));
		capturedTxtField.setPreferredSize(new Dimension(200, 22));
		capturedTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(4, 4, 0, 4);
		capturedPanel.add(capturedTxtField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 0, 0);
		capturedPanel.add(capturedOnLbl, gridBagConstraints);

		capturedOnTxtField.setMinimumSize(new Dimension(120, 22));
		capturedOnTxtField.setPreferredSize(new Dimension(200, 22));
		capturedOnTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 0, 4);
		capturedPanel.add(capturedOnTxtField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 0, 0);
		capturedPanel.add(labelNoLbl, gridBagConstraints);

		labelNoTxtField.setMinimumSize(new Dimension(120, 22));
		labelNoTxtField.setPreferredSize(new Dimension(200, 22));
		labelNoTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 0, 4);
		capturedPanel.add(labelNoTxtField, gridBagConstraints);

		// Placed in row 3, column 1, with weightx 1.0, so column 1 of the main grid is one of the
		// columns that take up spare width.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(4, 4, 0, 0);
		add(capturedPanel, gridBagConstraints);

		commentsPanel.setLayout(new GridBagLayout());
		commentsPanel.setBorder(commentsPanelTitledBorder);

		// Twenty columns by five rows sets the area's preferred size inside the scroll pane. The
		// scroll pane is the only component of the comments panel and has weight 1.0, so it fills
		// the panel.
		commentsTxtArea.setColumns(20);
		commentsTxtArea.setRows(5);
		commentsTxtArea.setEditable(false);
		commentsScrollPane.setViewportView(commentsTxtArea);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		commentsPanel.add(commentsScrollPane, gridBagConstraints);

		// The comments panel sits in row 3, columns 2 and 3, to the right of the captured panel.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(4, 4, 0, 4);
		add(commentsPanel, gridBagConstraints);
		
		// The copy table is wrapped in a scroll pane and placed in row 4 across columns 1 to 3,
		// filling both ways.
		JScrollPane infoTableScrollPane = new JScrollPane(infoTable);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(4, 4, 8, 4);
		add(infoTableScrollPane, gridBagConstraints);

		// Browse panel: back button, position label and forward button in columns 0 to 2. The
		// buttons may grow from 22 to 60 pixels and get internal padding. The label has no weight,
		// so spare width is split evenly between the two button columns at 0.5 each.
		browsePnl.setLayout(new GridBagLayout());

		backBtn.setMinimumSize(new Dimension(22, 22));
		backBtn.setMaximumSize(new Dimension(60, 60));
		backBtn.setPreferredSize(new Dimension(40, 40));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 13;
		gridBagConstraints.ipady = 13;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		browsePnl.add(backBtn, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 10;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.insets = new Insets(0, 4, 0, 0);
		browsePnl.add(browsingCopies, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 13;
		gridBagConstraints.ipady = 13;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		browsePnl.add(fwdBtn, gridBagConstraints);

		// The browse panel goes in column 3 of row 0, the top right cell of the grid. Its weighty
		// of 1.0 gives row 0 a large share of spare height.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(4, 4, 0, 4);
		add(browsePnl, gridBagConstraints);
		
		// Message panel: the sent time and message format fields sit in row 0. fillValues fills
		// both from the message values of the detail record.
		messagePanel.setLayout(new GridBagLayout());
		messagePanel.setBorder(messagePanelTitledBorder);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(4, 4, 0, 0);
		messagePanel.add(sentLbl, gridBagConstraints);

		sentTxtField.setMinimumSize(new Dimension(120, 22));
		sentTxtField.setPreferredSize(new Dimension(120, 22));
		sentTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		messagePanel.add(sentTxtField, gridBagConstraints);

		formatTxtField.setMinimumSize(new Dimension(120, 22));
		formatTxtField.setPreferredSize(new Dimension(120, 22));
		formatTxtField.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		messagePanel.add(formatTxtField, gridBagConstraints);

		// Placed in row 5 across columns 2 and 3, to the right of the updates panel.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(4, 4, 0, 4);
		add(messagePanel, gridBagConstraints);

		// Updates panel: created and modified pairs placed left to right. Each field shows a
		// formatted time followed by a user value.
		updatesPanel.setLayout(new GridBagLayout());
		updatesPanel.setBorder(updatesPanelTitledBorder);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		updatesPanel.add(createdLbl, gridBagConstraints);

		createdTxtField.setMinimumSize(new Dimension(200, 22));
		createdTxtField.setPreferredSize(new Dimension(200, 22));
		createdTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		updatesPanel.add(createdTxtField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		updatesPanel.add(modifiedLbl, gridBagConstraints);

		modifiedTxtField.setMinimumSize(new Dimension(200, 22));
		modifiedTxtField.setPreferredSize(new Dimension(200, 22));
		modifiedTxtField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		updatesPanel.add(modifiedTxtField, gridBagConstraints);

		// Placed in row 5 across columns 0 and 1. Its weighty of 1.0 matches the browse panel in
		// row 0 and is well above the 0.1 used by the other panels, so rows 0 and 5 take most of
		// the spare height.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		add(updatesPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(20, 0, 0, 0);
		add(buttonPanel, gridBagConstraints);

		
		// initValues runs last, after every component exists, because checkModules changes the
		// visibility of the sequence number label and field.
		initValues();
		
		setVisible(true);
		
	}
	
	/**
	 * Listener shared by both direction buttons and registered in initListeners. It compares the
	 * event source by reference with the two buttons; any other source does nothing.
	 */
	private ActionListener browsingListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == fwdBtn) {
				browse(true);
			} else if (source == backBtn) {
				browse(false);
			}
		}
	};
	
	/**
	 * Moves one step through caBookingIds and shows that booking. The new index comes from
	 * currentBookingPos before it changes, and the step stays inside the array only because
	 * adjustBrowsingButtons disables the button at each end. For example, with three ids at
	 * position 1, forward reads index 2, sets the position to 2 and the label becomes "3 / 3".
	 */
	private void browse(boolean direction) {
		//direction: true = forward
		//false: back
		if (direction) {
			currentBooking = this.caBookingIds[currentBookingPos + 1];
			currentBookingPos++;
			adjustBrowsingButtons();
		} else {
			currentBooking = this.caBookingIds[currentBookingPos - 1];
			currentBookingPos--;
			adjustBrowsingButtons();
		}
		
		// retrieveValues runs adjustBrowsingButtons again with the same position, so the button
		// state comes out the same. If the lookup throws, the position is moved back and the
		// message is shown.
		try {
			retrieveValues(currentBooking);
			// The count label is updated only after a successful lookup, so on failure it keeps
			// the previous text.
			browsingCopies.setText((currentBookingPos + 1) + " / "
					+ caBookingIds.length);
		} catch (SQLException ex) {
			// Undoes the step: after a forward step it subtracts one, after a back step it adds
			// one. The fields never changed, because fillValues is not reached when retrieveValues
			// throws, so they still match the restored position.
			currentBookingPos += direction ? -1 : 1;
			currentBooking = this.caBookingIds[currentBookingPos];
			adjustBrowsingButtons();
			displayInfoDlg(ex.getMessage());
		}
	}
	
	/**
	 * With no id array, all browse controls are hidden. Otherwise the last position disables
	 * forward and enables back only if an earlier id exists, position 0 disables back, and any
	 * middle position enables both. With one id, position 0 is also the last, so both are
	 * disabled. With three ids, position 0 gives back off and forward on, position 1 both on, and
	 * position 2 forward off and back on.
	 */
	private void adjustBrowsingButtons() {
		if (caBookingIds == null) {
			fwdBtn.setVisible(false);
			backBtn.setVisible(false);
			browsingCopies.setVisible(false);
		} else {
			fwdBtn.setVisible(true);
			backBtn.setVisible(true);
			browsingCopies.setVisible(true);
			if (currentBookingPos == caBookingIds.length - 1) {
				fwdBtn.setEnabled(false);
				backBtn.setEnabled(currentBookingPos > 0);
			} else if (currentBookingPos == 0) {
				backBtn.setEnabled(false);
				fwdBtn.setEnabled(true);
			} else {
				fwdBtn.setEnabled(true);
				backBtn.setEnabled(true);
			}
		}
	}

	/**
	 * Drops the id array, so the next retrieveValues hides the browse controls. The visible fields
	 * and both position counters are left as they are.
	 */
	public void clearBookings() {
		this.caBookingIds = null;
	}
	

	/**
	 * Shows one booking by id without touching caBookingIds or the position, which is why browse
	 * also uses it for each step. It needs initText to have run, because caBooking and the
	 * components are created there. If either lookup throws, nothing on screen changes, since the
	 * buttons and fields are updated only afterwards.
	 */
	public void retrieveValues(int caBookingId) throws SQLException {
		this.borrBookingDetCon = this.caBooking.getDetailInfo(caBookingId);
		// The pickup place table is reloaded on every retrieve, so fillValues always resolves
		// names against the current table.
		this.getAtOrdTab = GlobalInfo.getAllBranchForAccOrg();
		adjustBrowsingButtons();
		fillValues();
	}
	
	/**
	 * Starts browsing at the first id: it keeps the array, sets the position to 0, and fetches and
	 * shows that booking. An empty array throws ArrayIndexOutOfBoundsException at the first read.
	 */
	public void retrieveValuesMany(int[] caBookingIds) throws SQLException {
		this.caBookingIds = caBookingIds;
		this.currentBooking = this.caBookingIds[0];
		this.currentBookingPos = 0;
		this.borrBookingDetCon = this.caBooking
				.getDetailInfo(this.currentBooking);
		this.getAtOrdTab = GlobalInfo.getAllBranchForAccOrg();
		// The count label is set before adjustBrowsingButtons makes it visible; for five ids it
		// reads "1 / 5".
		browsingCopies.setText((currentBookingPos + 1) + " / "
				+ caBookingIds.length);
		adjustBrowsingButtons();
		fillValues();
	}

	/**
	 * Copies the values of borrBookingDetCon into their fields. Only the group, series and
	 * sequence numbers are checked for null before toString. The other values go to setText or to
	 * the Validate formatters as they are.
	 */
	private void fillValues() {
		nameTxtField.setText(this.borrBookingDetCon.getBorrowerName());
		// Moving the caret to the start makes a name longer than the field show its beginning
		// rather than its end. The category and title fields do the same.
		nameTxtField.setCaretPosition(0);
		idTxtFld.setText("" + this.borrBookingDetCon.getBorrowerId());
		borrowerCatTxtFld.setText(this.borrBookingDetCon.getBorrowerCatName());
		borrowerCatTxtFld.setCaretPosition(0);
		globalBookingChkBx.setSelected(this.borrBookingDetCon
				.isGlobalBooking());
		shelfBooking
				.setSelected(this.borrBookingDetCon.isShelfBooking());
		forcedBooking.setSelected(this.borrBookingDetCon
				.isForcedBooking());
		// With no group booking id the field is set empty, so no value is left over from the
		// previously shown booking. The series number below works the same way.
		if (this.borrBookingDetCon.getCaCatchFirstResId() != null) {
			groupBookingNrTxtField.setText(this.borrBookingDetCon
					.getCaCatchFirstResId().toString());
		} else {
			groupBookingNrTxtField
			.setText("");
		}
		if (this.borrBookingDetCon.getCaSerialBookingId() != null) {
			seriesBookingNrTxtField.setText(this.borrBookingDetCon
					.getCaSerialBookingId().toString());
		} else {
			seriesBookingNrTxtField.setText("");
		}
		seriesBookingSeqTxtField
				.setText(this.borrBookingDetCon.getCaSerialBookingOrder());
		titleTxtField.setText(this.borrBookingDetCon.getTitleInfo());
		titleTxtField.setCaretPosition(0);
		labelTxtField.setText(this.borrBookingDetCon.getCopyLabel());
		labelNoTxtField
				.setText(this.borrBookingDetCon.getCopyLabel());
		publNrTxtField
				.setText(this.borrBookingDetCon.getPublishNum());
		// The sequence number is shown only when the module is on and the record has one.
		// Otherwise the field is cleared, so a value from an earlier booking cannot remain.
		if(this.borrBookingDetCon.getOutSeqNo() != null && isSeqNoModuleOn){
			seqNoTxtFld
			.setText(this.borrBookingDetCon.getOutSeqNo().toString());
		} else {
			seqNoTxtFld
			.setText("");
		}
		// The booking, valid-from, valid-to and last pickup dates all go through
		// Validate.formatDate. The created, modified, caught and sent times use
		// Validate.formatDateTime instead.
		bookingDateTxtField.setText(Validate.formatDate(this.borrBookingDetCon
				.getBookingDate()));
		validFromTxtField.setText(Validate.formatDate(this.borrBookingDetCon
				.getValidFromDate()));
		validToTxtField
				.setText(Validate.formatDate(this.borrBookingDetCon
						.getValidToDate()));
		responsibleTxtField.setText(this.borrBookingDetCon
				.getGeOrgNameResponsible());

		createdAtTxtFld.setText(this.borrBookingDetCon.getCreatedAt());
		readyForPickUpTxtField
				.setText(Validate.formatDate(this.borrBookingDetCon
						.getCaughtExpireDate()));
		
		// The pickup place name is looked up in the table loaded by the retrieve, keyed by the
		// record's pickup org id.
		pickUpPlaceTxtField.setText(getAtOrdTab.get(this.borrBookingDetCon.getGetAtGeOrgId()));

		// Formatted creation time and the creating user, joined by one space; the modified field
		// below follows the same pattern.
		createdTxtField.setText(Validate.formatDateTime(this.borrBookingDetCon
				.getCreated())
				+ " " + this.borrBookingDetCon.getCreatedBy());
		modifiedTxtField.setText(Validate.formatDateTime(this.borrBookingDetCon
				.getModified())
				+ " " + this.borrBookingDetCon.getModifiedBy());
		// The caught field shows when the copy was caught, the caught-at field where.
		capturedTxtField.setText(Validate.formatDateTime(this.borrBookingDetCon.getCaughtDate()));
		// The caught-at field and the caught copy label come from the record as plain values, with
		// no formatting.
		capturedOnTxtField.setText(this.borrBookingDetCon.getCaughtAt());
		labelNoTxtField.setText(this.borrBookingDetCon
				.getCaughtCopyLabel());
		commentsTxtArea
				.setText(this.borrBookingDetCon.getBookingRemark());
		
		sentTxtField.setText(Validate.formatDateTime(this.borrBookingDetCon.getMsgSendDate()));
		formatTxtField.setText(this.borrBookingDetCon.getMsgFormName());
		
		// The copy table is refreshed last, from the record's freezable copy list.
		fillInfoTable();
	}
	
	private void fillInfoTable() {
		// Hands the record's copy list to the model as its rows. The overridden getValueAt then
		// reads each cell from those rows.
		infoTableModel.setData(this.borrBookingDetCon.getFreezableCopyList());
	}

	/**
	 * initializes objects by creating objects and etc
	 * @throws SQLException 
	 * @throws ConnectionException 
	 *  
	 */
	private void initValues() throws SQLException, ConnectionException {
		
		// The connection is created with this panel passed in, and both database helpers below are
		// built on it.
		dbConn = new DBConn(this);
		this.booking = new BookingDetailsDb(dbConn);
		this.caBooking = new CaBooking(dbConn);
		
		// The module flag must be read before checkModules, which uses it to show or hide the
		// sequence number widgets.
		this.isSeqNoModuleOn = GlobalInfo
				.isAvailableModule("module_seq_no_on_bookings");
		checkModules();
		
	}

	private void checkModules() {
		// Seq no fields are only shown when the seq no module is on
		this.seqNoLbl.setVisible(this.isSeqNoModuleOn);
		// Hiding both the label and the field lets the title panel's layout close the gap they
		// would leave.
		this.seqNoTxtFld.setVisible(this.isSeqNoModuleOn);
	}

	/**
	 * Creates the components and sets the texts of labels, borders and table
	 * headers from the pMap. After the strings have been set, the layout and
	 * listeners are initialized.
	 * 
	 * @param pMap A map with the texts, keyed by the names used below
	 */
	public void initText(Map<String, String> pMap) {

		// Components must exist before their texts and border titles can be set below.
		initComponents();
		
		// The header order fixes the column order. Index 4 is the available column, which
		// createInfoTable gives the tick renderer and the model excludes from tooltips.
		infoHeaders = new String[5];
		infoHeaders[0] = pMap.get("head_lbl_no");
		infoHeaders[1] = pMap.get("head_dept");
		infoHeaders[2] = pMap.get("head_loc");
		infoHeaders[3] = pMap.get("head_pubnbr");
		infoHeaders[4] = pMap.get("head_available");

		this.nameLbl.setText(pMap.get("lbl_name"));
		this.idLbl.setText(pMap.get("lbl_id"));
		this.borrowerCatLbl.setText(pMap.get("lbl_borr_cat"));
		this.groupBookingNrLbl.setText(pMap.get("lbl_group_booking_no"));
		this.seriesBookingNrLbl.setText(pMap.get("lbl_group_series_res"));
		this.seriesBookingSeqLbl.setText(pMap.get("lbl_group_series_res_seq"));
		this.titelLbl.setText(pMap.get("lbl_title"));
		this.labelLbl.setText(pMap.get("lbl_label_no"));
		this.publLbl.setText(pMap.get("lbl_pubnbr"));
		this.globalBookingChkBx.setText(pMap.get("lbl_global_res"));
		this.shelfBooking.setText(pMap.get("lbl_shelf_booking_res"));
		this.forcedBooking.setText(pMap.get("lbl_forced_booking_res"));
		this.bookingDateLbl.setText(pMap.get("lbl_booking_date"));
		this.validFromLbl.setText(pMap.get("lbl_valid_from"));
		this.validToLbl.setText(pMap.get("lbl_valid_to"));
		this.responsibleLbl.setText(pMap.get("lbl_responsible"));
		this.createdAtLbl.setText(pMap.get("lbl_created_at"));
		this.readyForPickUpLbl.setText(pMap.get("lbl_last_pickup_date"));
		this.capturedLbl.setText(pMap.get("lbl_caught"));
		this.capturedOnLbl.setText(pMap.get("lbl_caught_at"));
		// The label field in the title panel and the label number in the captured panel share the
		// same text key.
		this.labelNoLbl.setText(pMap.get("lbl_label_no"));
		this.createdLbl.setText(pMap.get("lbl_created"));
		this.modifiedLbl.setText(pMap.get("lbl_changed"));
		this.sentLbl.setText(pMap.get("lbl_sent"));
		this.formatLbl.setText(pMap.get("lbl_message_format"));
		this.pickUpPlaceLbl.setText(pMap.get("lbl_get_booking_at"));
		// The sequence number label gets its text even when checkModules will later hide it.
		this.seqNoLbl.setText(pMap.get("lbl_seq_no"));

		borrowerPanelTitledBorder.setTitle(pMap.get("head_borrower"));
		typesPanelTitledBorder.setTitle(pMap.get("head_type"));
		groupSeriesPanelTitledBorder.setTitle(pMap.get("head_group_series"));
		titleInfoPanelTitledBorder.setTitle(pMap.get("head_title_info"));
		bookingInfoPanelTitledBorder.setTitle(pMap.get("head_booking_info"));
		capturedPanelTitledBorder.setTitle(pMap.get("head_caught"));
		commentsPanelTitledBorder.setTitle(pMap.get("head_comment"));
		messagePanelTitledBorder.setTitle(pMap.get("head_message"));
		updatesPanelTitledBorder.setTitle(pMap.get("head_updates"));

		// initLayout reads infoHeaders and ends by opening the connection. Listeners are attached
		// only if it finishes, so after a database or connection error the message is shown and
		// the direction buttons have no listener.
		try {	
			initLayout();
			initListeners();
		} catch (SQLException ex) {
			displayInfoDlg(ex.getMessage());
		} catch (ConnectionException e) {
			displayInfoDlg(e.getMessage());
		}

	}
	
	/**
	 * Displays an info dialog using the string sent in as a function parameter.
	 */
	public void displayInfoDlg(String infoStr) {
		// The message is logged and the default toolkit beeps before the dialog opens.
		logger.info("InfoDlg: " + infoStr);
		getToolkit().beep();
		// customDlg is created on first use, with this panel as its parent.
		if (customDlg == null) {
			// The dialog is parented to this panel.
			customDlg = new CustomDlg(this);
		}
		customDlg.showDlg(2, infoStr, 0, 0);
	}
	
	/**
	 * Creates the info table and uses a tick renderer for the available
	 * column.
	 * 
	 * @param model
	 *            The model to use in the table.
	 * @return The created table.
	 */
	private BookitJTable<Integer, CaFreezableCopyCon> createInfoTable(
			BookitJTableModel<Integer, CaFreezableCopyCon> model) {
		BookitJTable<Integer, CaFreezableCopyCon> table = new BookitJTable<Integer, CaFreezableCopyCon>(
				model);
		// Index 4 is the available column, which getValueAt fills from getAvailable, so its values
		// are drawn by the tick renderer.
		TableColumn freeColumn = table.getColumnModel().getColumn(4);
		freeColumn.setCellRenderer(new BooleanTickTableCellRenderer());
		return table;
	}
	
	/**
	 * @return A list table model with the info headers as column headers:
	 *         label no, department, location, publish no and available. The
	 *         available column has no tooltip.
	 */
	private ListTableModel<Integer, CaFreezableCopyCon> createInfoTableModel() {
		// An anonymous subclass maps each column index to one getter of CaFreezableCopyCon. The
		// model starts with an empty list, which fillInfoTable replaces.
		return new ListTableModel<Integer, CaFreezableCopyCon>(
				new ArrayList<CaFreezableCopyCon>(), this.infoHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				CaFreezableCopyCon caFreezableCopyCon = getAt(rowIndex);
				// A null row entry gives null for every column, so that row shows empty cells.
				if (caFreezableCopyCon == null) {
					return null;
				}
				Object obj = null;
				// Columns 0 to 4 map to label, premise name, location name, publish number and
				// availability, the same order as infoHeaders. Any other index returns null.
				if (columnIndex == 0) {
					obj = caFreezableCopyCon.getLabel();
				} else if (columnIndex == 1) {
					obj = caFreezableCopyCon.getGePremiseName();
				} else if (columnIndex == 2) {
					obj = caFreezableCopyCon.getCaLocName();
				} else if (columnIndex == 3) {
					obj = caFreezableCopyCon.getPublishNo();
				} else if (columnIndex == 4) {
					obj = caFreezableCopyCon.getAvailable();
				}
				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex,
					int colIndex) {
				// The available column returns no tooltip; every other column uses the tooltip of
				// ListTableModel.
				if (colIndex != 4) {
					return super.getTooltipText(rowIndex, colIndex);
				}
				return null;
			}
		};
	}
}
