/*
 * Shows one borrower booking record in a modal-capable Swing dialog, where only the validity
 * dates, the comment, the pickup branch, the responsible branch and the global flag can be edited.
 * The constructor builds the panels and the copy table and then calls initBTJ, which creates the
 * GeOrg lookup that setData later uses to fill both branch combo boxes. setData copies a
 * BorrBookingDetCon into the fields, and getData writes the edits back into that same object. OK
 * and Cancel pass either that object or null to parentFrame.dlgCallback. After setDlgInfo, OK
 * stays disabled until a user change leaves both dates valid, and one-shot ignore flags swallow
 * the change events caused by filling the fields.
 */
package se.obteza.humlan.catalogue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AwtTT;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ca.CaFreezableCopyCon;
import se.obteza.humlan.database.ci.BorrBookingDetCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The fields are filled by setData, and the edited object is handed back through
 * parentFrame.dlgCallback.
 */
public class BookingJDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
	
	private static Logger logger = Logger.getLogger(BookingJDlg.class);

	/**
	 * Loaded by initTexts and applied both in setDlgInfo and in reInitiate whenever the dialog
	 * type is MODIFY.
	 */
	private String modifyTitleStr;
	/**
	 * Branches keyed by their id, as last loaded in setData. getAtChoice_ItemStateChanged looks up
	 * the selected key here to see whether that branch has a substitute.
	 */
	private OrderedTable<Integer,IdCodeNameCon> getAtOrdTab = new OrderedTable<Integer,IdCodeNameCon>();
	/**
	 * Stays false unless the module check in initBTJ succeeds, and also stays false when that
	 * check throws, so the sequence number label and field are then hidden.
	 */
	private boolean moduleSeqNoEnabled = false;
	
	/**
	 * Holds the freezable copies of the booking. Its model is created first so that initTexts can
	 * set the localized headers on it later.
	 */
	BookitJTable<Integer,CaFreezableCopyCon> freezableTable;
	/**
	 * Five empty header slots, one per column, passed to the model when it is created. initTexts
	 * then replaces them with a fresh array of localized headers.
	 */
	private String[] freezableHeaders = new String[5];
	private GeOrg geOrg;

	private JPanel borrowerPnl = new JPanel();
	private JPanel titlePnl = new JPanel();
	private JPanel reservationTypePnl = new JPanel();
	private JPanel numberReservationPnl = new JPanel();
	private JPanel bookingInfoPnl = new JPanel();
	private JPanel caughtPnl = new JPanel();
	private JPanel createdModifiedPnl = new JPanel();
	private JPanel remarkPnl = new JPanel();
	private JPanel sendPnl = new JPanel();
	private JPanel bottomPnl = new JPanel();

	private String head_title_info_2;
	private String head_borrower;
	private String head_type;
	private String head_group_series;
	private String head_caught;
	private String head_booking_info;
	private String head_updates;
	private String head_comment;
	private String head_message;

	/**
	 * One-shot flags raised by setData just before it fills the matching field. The next document
	 * event from that field clears the flag and returns, so filling the field alone does not
	 * enable OK.
	 */
	private boolean ignoreFromDateTxtFldbool;
	private boolean ignoreToDateTxtFldbool;
	private boolean ignoreCommentTxtAreabool;
	/**
	 * Only stored and returned here, and no other method of this dialog reads it.
	 */
	private Integer caBookingId;
	
	private JLabel borrowerLbl = new JLabel();
	private JLabel borrowerIdLbl = new JLabel();
	private JLabel borrowerCatLbl = new JLabel();
	private JTextField borrowerTxtFld = new JTextField();
	private JTextField borrowerIdTxtFld = new JTextField();
	private JTextField borrowerCatTxtFld = new JTextField();

	private JLabel globalLbl = new JLabel();
	private JCheckBox globalChkBox = new JCheckBox();
	private JLabel shelfBookingLbl = new JLabel();
	private JCheckBox shelfBookingChkBox = new JCheckBox();
	private JLabel forcedBookingLbl = new JLabel();
	private JCheckBox forcedBookingChkBox = new JCheckBox();
	
	private JLabel groupLbl = new JLabel();
	private JTextField groupTxtFld = new JTextField();
	private JLabel seriesResLbl = new JLabel();
	private JTextField seriesResTxtFld = new JTextField();
	private JLabel seriesResSeqLbl = new JLabel();
	private JTextField seriesResSeqTxtFld = new JTextField();

	private JLabel titleLbl = new JLabel();
	private JTextField titleTxtFld = new JTextField();
	private JLabel copyLbl = new JLabel();
	private JTextField copyTxtFld = new JTextField();
	private JLabel publishNoLbl = new JLabel();
	private JTextField publishNoTxtFld = new JTextField();
	private JLabel seqNoLbl = new JLabel();
	private JTextField seqNoTxtFld = new JTextField();

	private JLabel bookingDateLbl = new JLabel();
	private JTextField bookingDateTxtFld = new JTextField();
	private JLabel fromDateLbl = new JLabel();
	private DateJTextField fromDateTxtFld = new DateJTextField(this);
	private JLabel toDateLbl = new JLabel();
	private DateJTextField toDateTxtFld = new DateJTextField(this);
	private JLabel responsibleLbl = new JLabel();
	private BookitJComboBox responsibleChoice = new BookitJComboBox();
	private JLabel createdAtLbl = new JLabel();
	private JTextField createdAtTxtFld = new JTextField();
	private JLabel getDateLbl = new JLabel();
	private JTextField getDateTxtFld = new JTextField();
	private JLabel getAtLbl = new JLabel();
	private BookitJComboBox getAtChoice = new BookitJComboBox();
	private JLabel queueNoLbl = new JLabel();
	private JTextField queueNoTxtFld = new JTextField();

	private JLabel caughtDateLbl = new JLabel();
	private JTextField caughtDateTxtFld = new JTextField();
	private JLabel caughtAtLbl = new JLabel();
	private JTextField caughtAtTxtFld = new JTextField();
	private JLabel caughtLabelLbl = new JLabel();
	private JTextField caughtLabelTxtFld = new JTextField();

	private JTextArea commentTxtArea = new JTextArea("",0,0);

	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private JTextField createdTxtFld = new JTextField();
	private JTextField modifiedTxtFld = new JTextField();

	private JLabel sendDateLbl = new JLabel();
	private JTextField sendDateTxtFld = new JTextField();
	private JLabel sendFormLbl = new JLabel();
	private JTextField sendFormTxtFld = new JTextField();

	ListTableModel<Integer, CaFreezableCopyCon> freezableTableModel;

	JButton okBtn = new DefaultActionButton();
	JButton cancelBtn = new DefaultActionButton();

	public BookingJDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		// The JTable that shows the copies
		freezableTableModel = createFreezableTableModel();
		// The table is built on the model created just above, so the model must exist before the
		// table.
		freezableTable = createFreezableTable(freezableTableModel);

		setLayout(new MigLayout("fill, insets 10"));

		// adds the panel for the reader
		borrowerPnl.setLayout(new MigLayout("insets 5"));
		borrowerPnl.add(borrowerLbl, "width 40!");
		borrowerTxtFld.setEditable(false);
		borrowerPnl.add(borrowerTxtFld, "width 180!");
		borrowerPnl.add(borrowerIdLbl,"width 30!");
		borrowerIdTxtFld.setEditable(false);
		borrowerPnl.add(borrowerIdTxtFld,"width 70!");
		borrowerPnl.add(borrowerCatLbl, "width 100!");
		borrowerCatTxtFld.setEditable(false);
		borrowerPnl.add(borrowerCatTxtFld, "width 134!");
		// The head_* strings are still null when this runs, and initTexts sets this border again
		// with the loaded title, as it does for every other panel.
		borrowerPnl.setBorder(BorderFactory.createTitledBorder(head_borrower));
		// MigLayout cell syntax is column, row, width in cells, height in cells, so the borrower
		// panel spans columns 0 and 1 of row 0.
		add(borrowerPnl, "cell 0 0 2 1, grow, push");

		// adds the panel for group and series reservations
		numberReservationPnl.setLayout(new MigLayout("insets 5"));
		numberReservationPnl.add(groupLbl, "width 70!");
		groupTxtFld.setEditable(false);
		numberReservationPnl.add(groupTxtFld, "width 90!");
		numberReservationPnl.add(seriesResLbl,"width 70!");
		seriesResTxtFld.setEditable(false);
		numberReservationPnl.add(seriesResTxtFld, "width 90!");
		numberReservationPnl.add(seriesResSeqLbl,"width 70!");
		seriesResSeqTxtFld.setEditable(false);
		numberReservationPnl.add(seriesResSeqTxtFld, "width 90!");
		numberReservationPnl.setBorder(BorderFactory.createTitledBorder(head_group_series));
		add(numberReservationPnl, "cell 0 1 2 1, grow, push");
		
		// adds the panel for the reservation type
		reservationTypePnl.setLayout(new MigLayout("insets 5"));
		reservationTypePnl.add(globalChkBox, "width 20!");
		reservationTypePnl.add(globalLbl, "align left, width 90, wrap");
		reservationTypePnl.add(shelfBookingChkBox, "width 20!");
		// Shelf and forced booking are only displayed. Of the three reservation types, only the
		// global flag is editable, and setData enables it only while the booking has not been
		// caught.
		shelfBookingChkBox.setEnabled(false);
		reservationTypePnl.add(shelfBookingLbl, "align left, width 90, wrap");
		reservationTypePnl.add(forcedBookingChkBox, "width 20!");
		forcedBookingChkBox.setEnabled(false);
		reservationTypePnl.add(forcedBookingLbl, "align left, width 90, wrap");
		reservationTypePnl.setBorder(BorderFactory.createTitledBorder(head_type));
		// Spans rows 0 and 1 of column 2, so it sits beside both the borrower panel and the group
		// and series panel.
		add(reservationTypePnl, "cell 2 0 1 2, grow, push");
		
		// adds the panel for title
		titlePnl.setLayout(new MigLayout("insets 5"));
		titlePnl.add(titleLbl, "width 40");
		titleTxtFld.setEditable(false);
		titlePnl.add(titleTxtFld, "width 250!");
		titlePnl.add(copyLbl, "width 60");
		copyTxtFld.setEditable(false);
		titlePnl.add(copyTxtFld, "width 100!");
		titlePnl.add(publishNoLbl, "width 70");
		// The publish number field is added before it is made read-only, which makes no difference
		// because this all happens before the dialog is shown.
		titlePnl.add(publishNoTxtFld, "width 100!");
		publishNoTxtFld.setEditable(false);
		titlePnl.add(seqNoLbl, "width 60");
		titlePnl.add(seqNoTxtFld, "width 90!");
		seqNoTxtFld.setEditable(false);
		titlePnl.setBorder(BorderFactory.createTitledBorder(head_title_info_2));
		add(titlePnl, "cell 0 2 3 1, grow, push");

		// adds the panel for booking information
		bookingInfoPnl.setLayout(new MigLayout("insets 5"));
		bookingInfoPnl.add(bookingDateLbl, "width 90!");
		bookingDateTxtFld.setEditable(false);
		bookingInfoPnl.add(bookingDateTxtFld, "width 128!, wrap");
		bookingInfoPnl.add(fromDateLbl, "width 90!");
		bookingInfoPnl.add(fromDateTxtFld, "width 128!, wrap");
		bookingInfoPnl.add(toDateLbl, "width 90!");
		bookingInfoPnl.add(toDateTxtFld, "width 128!, wrap");
		bookingInfoPnl.add(responsibleLbl, "width 90!");
		bookingInfoPnl.add(responsibleChoice, "width 128!, wrap");
		bookingInfoPnl.add(createdAtLbl, "width 90!");
		createdAtTxtFld.setEditable(false);
		bookingInfoPnl.add(createdAtTxtFld, "width 128!, wrap");
		bookingInfoPnl.add(getDateLbl, "width 90!");
		getDateTxtFld.setEditable(false);
		bookingInfoPnl.add(getDateTxtFld, "width 128!, wrap");
		bookingInfoPnl.add(getAtLbl, "width 90!");
		bookingInfoPnl.add(getAtChoice, "width 128!, wrap");
		bookingInfoPnl.add(queueNoLbl, "width 90!");
		queueNoTxtFld.setEditable(false);
		bookingInfoPnl.add(queueNoTxtFld, "width 128!, wrap");
		bookingInfoPnl.setBorder(BorderFactory.createTitledBorder(head_booking_info));
		// Spans rows 3 and 4 of column 0. The caught panel sits in row 3 and the copy table in row
		// 4 to its right.
		add(bookingInfoPnl, "cell 0 3 1 2, grow, push");

		
		// adds the panel for caught 
		caughtPnl.setLayout(new MigLayout("insets 5"));
		caughtPnl.add(caughtDateLbl, "width 90!");
		caughtDateTxtFld.setEditable(false);
		caughtPnl.add(caughtDateTxtFld, "width 159!, wrap");
		caughtPnl.add(caughtAtLbl, "width 90!");
		caughtAtTxtFld.setEditable(false);
		caughtPnl.add(caughtAtTxtFld, "width 159!, wrap");
		caughtPnl.add(caughtLabelLbl, "width 90!");
		caughtLabelTxtFld.setEditable(false);
		caughtPnl.add(caughtLabelTxtFld, "width 159!, wrap");
		caughtPnl.setBorder(BorderFactory.createTitledBorder(head_caught));
		add(caughtPnl, "cell 1 3 1 1, grow, push");
		
		// adds the panel for comment 
		remarkPnl.setLayout(new MigLayout("insets 5"));
		JScrollPane commentScrPane = new JScrollPane(commentTxtArea);
		remarkPnl.add(commentScrPane, "width 350, height 80");
		remarkPnl.setBorder(BorderFactory.createTitledBorder(head_comment));
		add(remarkPnl, "cell 2 3 1 1, grow, push");

		
		// adds the panel for created and modifed info
		createdModifiedPnl.setLayout(new MigLayout("insets 5"));
		createdModifiedPnl.add(createdLbl, "width 90!");
		createdTxtFld.setEditable(false);
		createdModifiedPnl.add(createdTxtFld, "width 200!");
		createdModifiedPnl.add(modifiedLbl, "width 60!");
		modifiedTxtFld.setEditable(false);
		createdModifiedPnl.add(modifiedTxtFld, "width 200!");
		createdModifiedPnl.setBorder(BorderFactory.createTitledBorder(head_updates));
		add(createdModifiedPnl, "cell 0 5 2 1, grow, push");

		// adds the panel for freezable copies
		JScrollPane freezableScrPane = new JScrollPane(freezableTable);
		// The copy table has a minimum height of 100 and can grow to its maximum, taking the space
		// in columns 1 and 2 of row 4.
		add(freezableScrPane, "cell 1 4 2 1, h min:100:max, grow, push");

		// adds the panel for send message info
		sendPnl.setLayout(new MigLayout("insets 5"));
		sendPnl.add(sendDateLbl, "width 90!");
		sendPnl.add(sendDateTxtFld, "width 129!");
		sendDateTxtFld.setEditable(false);
		sendPnl.add(sendFormTxtFld, "width 129!");
		sendFormTxtFld.setEditable(false);
		sendPnl.setBorder(BorderFactory.createTitledBorder(head_message));
		add(sendPnl, "cell 2 5 1 1, grow, push");

		// adds the buttons to the dialog
		bottomPnl.setLayout(new MigLayout());
		bottomPnl.add(okBtn, "align right");
		bottomPnl.add(cancelBtn, "align right");
		add(bottomPnl, "cell 2 6 1 1, align right");

		// event handlers
		SymAction lSymAction = new SymAction();
		// One SymAction instance serves both buttons and picks the action by comparing the event
		// source.
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// Each listener remembers its component, so a single SymText class can route events to the
		// matching *_TextValueChanged method.
		fromDateTxtFld.getDocument().addDocumentListener(new SymText(fromDateTxtFld));
		toDateTxtFld.getDocument().addDocumentListener(new SymText(toDateTxtFld));
		commentTxtArea.getDocument().addDocumentListener(new SymText(commentTxtArea));

		// A change in either combo box or in the global checkbox goes through enableOkBtn, so OK
		// becomes available only if both dates are valid at that moment.
		SymItem lSymItem = new SymItem();
		getAtChoice.addItemListener(lSymItem);
		responsibleChoice.addItemListener(lSymItem);
		globalChkBox.addItemListener(lSymItem);

		// Initialize the BTJDialog
		initBTJ();

		pack();
	} // end constructor()

	public BookingJDlg(JFrame parent, String title, boolean modal) {
		// Builds the whole dialog through the two-argument constructor first and then sets the
		// caller's title.
		this(parent, modal);

		// set the title of the dialog
		setTitle(title);
	} // end constructor()

	@Override
	public void initTexts() {
		// Each header string is stored in a field as well as used right away, which keeps the
		// fields and the panel borders consistent.
		head_title_info_2 = getString("head_title_info_2");
		head_borrower = getString("head_borrower");
		head_type = getString("head_type");
		head_group_series = getString("head_group_series");
		head_caught = getString("head_caught");
		head_booking_info = getString("head_booking_info");
		head_updates = getString("head_updates");
		head_comment = getString("head_comment");
		head_message = getString("head_message");

		// Borders are recreated rather than retitled, which replaces those made in the constructor
		// while the header strings were still null.
		titlePnl.setBorder(BorderFactory.createTitledBorder(head_title_info_2));
		borrowerPnl.setBorder(BorderFactory.createTitledBorder(head_borrower));
		reservationTypePnl.setBorder(BorderFactory.createTitledBorder(head_type));
		numberReservationPnl.setBorder(BorderFactory.createTitledBorder(head_group_series));
		caughtPnl.setBorder(BorderFactory.createTitledBorder(head_caught));
		bookingInfoPnl.setBorder(BorderFactory.createTitledBorder(head_booking_info));
		createdModifiedPnl.setBorder(BorderFactory.createTitledBorder(head_updates));
		remarkPnl.setBorder(BorderFactory.createTitledBorder(head_comment));
		sendPnl.setBorder(BorderFactory.createTitledBorder(head_message));

		bookingDateLbl.setText(getString("lbl_booking_date"));
		responsibleLbl.setText(getString("lbl_responsible"));
		publishNoLbl.setText(getString("lbl_pubnbr"));
		caughtLabelLbl.setText(getString("lbl_label_no"));
		
		seriesResLbl.setText(getString("lbl_group_series_res"));
		seriesResSeqLbl.setText(getString("lbl_group_series_res_seq"));
		
		globalLbl.setText(getString("lbl_global_res"));
		shelfBookingLbl.setText(getString("lbl_shelf_booking_res"));
		forcedBookingLbl.setText(getString("lbl_forced_booking_res"));
		
		modifyTitleStr = getString("title_modify_booking");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));

		borrowerLbl.setText(getString("lbl_name"));
		borrowerIdLbl.setText(getString("lbl_id"));
		borrowerCatLbl.setText(getString("lbl_borr_cat"));

		groupLbl.setText(getString("lbl_group_booking_no"));

		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		
		seqNoLbl.setText(getString("lbl_seq_no"));

		titleLbl.setText(getString("lbl_title"));
		// The copy label uses the same text key as the caught label, lbl_label_no.
		copyLbl.setText(getString("lbl_label_no"));

		fromDateLbl.setText(getString("lbl_valid_from"));
		toDateLbl.setText(getString("lbl_valid_to"));
		caughtDateLbl.setText(getString("lbl_caught"));
		sendDateLbl.setText(getString("lbl_sent"));
		sendFormLbl.setText(getString("lbl_sent_format"));
		getDateLbl.setText(getString("lbl_last_pickup_date"));
		caughtAtLbl.setText(getString("lbl_caught_at"));
		getAtLbl.setText(getString("lbl_get_booking_at"));
		queueNoLbl.setText(getString("lbl_queue_number"));  
		createdAtLbl.setText(getString("lbl_created_at"));

		
		// The header order must match the COL_FREEZE_* indices: label 0, premise 1, location 2,
		// publish number 3, available 4.
		String[] tStr = new String [5];
		tStr[0] = getString("head_lbl_no");
		tStr[1] = getString("head_premise");
		tStr[2] = getString("head_loc");
		tStr[3] = getString("head_pubnbr");
		tStr[4] = getString("head_available");
		// The model is created in the constructor before initBTJ runs, so it is not null here.
		freezableTableModel.setHeaders(tStr);
	} // end initTexts()

	@Override
	public void initBTJ() {
		// The base setup runs first, and parentFrame, which the next line reads, must already be
		// set at that point.
		super.initBTJ();
		 
		// Uses the parent frame's database connection, and setData calls getBranchNameCodeForOrg
		// on this object.
		geOrg = new GeOrg(parentFrame.dbConn);
		
		// to set the tooltiptext
		getAtChoice.setRenderer(new ClosedListCellRender());
		((ClosedListCellRender) getAtChoice.getRenderer()).setToolTipTextStr(getString("txt_closed"));
		
		// set the close button
		setCloseBtn(okBtn);
		
		// set the cancel button
		setCancelBtn(cancelBtn);
		
		// Cleared here as well as in setData, which leaves it empty for a booking that has no
		// group booking id.
		groupTxtFld.setText("");
		
		// check if the module sequence no. is enabled
		try{
			// A SQLException is swallowed, so the flag keeps its previous value, which is false
			// unless a previous check set it.
			moduleSeqNoEnabled = GlobalInfo.isAvailableModule("module_seq_no_on_bookings");
		}catch(SQLException e){
		}
		
		// to set the visibility of no. in booking reserve record if the module is not available
		checkModules();
		
		// The two date fields are linked to each other so that each knows its counterpart.
		fromDateTxtFld.setToDateField(toDateTxtFld);
		toDateTxtFld.setFromDateField(fromDateTxtFld);
		
		// Both dates are marked as mandatory on the date fields themselves. enableOkBtn separately
		// requires isValidDate on both before OK is enabled.
		fromDateTxtFld.setMandatory();
		toDateTxtFld.setMandatory();
	}

	/**
	 * Reinitiates everything that has to do with the language in the dialog.
	 */
	@Override
	public void reInitiate() {
		// do the reInitiates needed by the BtjDialog
		super.reInitiate();
		
		// take care of dialog type (1 = modify)
		if (getDialogType() == MODIFY)
			setTitle(modifyTitleStr);
	}

	/**
	 * Sets the title for MODIFY, always disables OK with Cancel as the default button, and for
	 * MODIFY moves focus to the from-date.
	 */
	@Override
	public void setDlgInfo(Object data, int type) {
		// do the setDlgInfo needed by the BTJDialog
		super.setDlgInfo(data, type);
		
		// 1 = modify
		if (type == MODIFY) {
			// set the new title
			setTitle(modifyTitleStr);
			
			// put initial focus in some other component
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					// Deferred with invokeLater so the focus request runs after the current event
					// has been handled, when the dialog can take focus.
					fromDateTxtFld.requestFocusInWindow();
				}
			});
		}

		// disable the OK button
		okBtn.setEnabled(false);
		
		// set the default button
		setDefaultBtn(cancelBtn);
	} // end setDlgInfo()

	/**
	 * To set the visibility of No. in bookings reserve record if module is not available
	 */
	private void checkModules() {
		// Sets the visibility of both the label and the field, so the title panel keeps no empty
		// slot when the module is off.
		seqNoLbl.setVisible(moduleSeqNoEnabled);
		seqNoTxtFld.setVisible(moduleSeqNoEnabled);
	}
	
	@Override
	public void setData(Object data) {
		// The base class handles the data first, and the same object is later cast back and
		// updated in getData.
		super.setData(data);
		BorrBookingDetCon borrBookingDetCon = (BorrBookingDetCon) data;

		borrowerTxtFld.setText(borrBookingDetCon.getBorrowerName());
		borrowerIdTxtFld.setText(borrBookingDetCon.getBorrowerId());
		borrowerCatTxtFld.setText(borrBookingDetCon.getBorrowerCatName());

		globalChkBox.setSelected(borrBookingDetCon.isGlobalBooking());
		shelfBookingChkBox.setSelected(borrBookingDetCon.isShelfBooking());
		forcedBookingChkBox.setSelected(borrBookingDetCon.isForcedBooking());
		// A null group id or series booking id gives an empty field instead of the text of a
		// previous booking, because the dialog and its fields are reused.
		if(borrBookingDetCon.getCaCatchFirstResId() != null){
			groupTxtFld.setText(borrBookingDetCon.getCaCatchFirstResId().toString());
		}else{
			groupTxtFld.setText("");
		}
		if(borrBookingDetCon.getCaSerialBookingId() != null){
			seriesResTxtFld.setText(borrBookingDetCon.getCaSerialBookingId().toString());
		}else{
			seriesResTxtFld.setText("");
		}
		seriesResSeqTxtFld.setText(borrBookingDetCon.getCaSerialBookingOrder());

		titleTxtFld.setText(borrBookingDetCon.getTitleInfo());
		copyTxtFld.setText(borrBookingDetCon.getCopyLabel());
		publishNoTxtFld.setText(borrBookingDetCon.getPublishNum());
		
		// The sequence number is shown only when it exists and the module is enabled. Otherwise
		// the field is cleared, even though it may already be hidden.
		if(borrBookingDetCon.getOutSeqNo() != null && moduleSeqNoEnabled ){
			seqNoTxtFld.setText(borrBookingDetCon.getOutSeqNo().toString());
		}else{
			seqNoTxtFld.setText("");
		}

		// Every date goes through Validate.formatDate. The caught date is the exception and uses
		// formatDateTime, so it also shows the time.
		bookingDateTxtFld.setText(Validate.formatDate(borrBookingDetCon.getBookingDate()));

		// The flag is raised just before setText so that the listener's next event from this field
		// is swallowed instead of enabling OK.
		ignoreFromDateTxtFldbool = true;
		fromDateTxtFld.setText(Validate.formatDate(borrBookingDetCon.getValidFromDate()));

		ignoreToDateTxtFldbool = true;
		toDateTxtFld.setText(Validate.formatDate(borrBookingDetCon.getValidToDate()));

		
	    // Raised here, but consumed only by the comment area's next change event, which comes from
	    // the setText call on the booking remark below.
	    ignoreCommentTxtAreabool = true;
		createdAtTxtFld.setText(borrBookingDetCon.getCreatedAt());
		new AwtTT(borrBookingDetCon.getCreatedAt(), createdAtTxtFld, this, true);
		
		getDateTxtFld.setText(Validate.formatDate(borrBookingDetCon.getCaughtExpireDate()));
		caughtDateTxtFld.setText(Validate.formatDateTime(borrBookingDetCon.getCaughtDate()));
		caughtAtTxtFld.setText(borrBookingDetCon.getCaughtAt());
		caughtLabelTxtFld.setText(borrBookingDetCon.getCaughtCopyLabel());

		sendDateTxtFld.setText(Validate.formatDate(borrBookingDetCon.getMsgSendDate()));
		sendFormTxtFld.setText(borrBookingDetCon.getMsgFormName());
		commentTxtArea.setText(borrBookingDetCon.getBookingRemark());

		createdTxtFld.setText(Validate.formatCreateModInfo(borrBookingDetCon.getCreated(),borrBookingDetCon.getCreatedBy()));
		modifiedTxtFld.setText(Validate.formatCreateModInfo(borrBookingDetCon.getModified(),borrBookingDetCon.getModifiedBy()));

        if(borrBookingDetCon.getQueue_no()!=null){
        	queueNoTxtFld.setText(borrBookingDetCon.getQueue_no().toString());
        }else{
        	queueNoTxtFld.setText("");
        }
		
		// Replaces the table rows with this booking's freezable copies. The renderer and tooltip
		// rules are in createFreezableTable and createFreezableTableModel.
		freezableTableModel.setData(borrBookingDetCon.getFreezableCopyList());
        
		try{
			// Both combo boxes get the same branch list for the account's organisation. They are
			// emptied first so that a second setData does not add duplicates.
			getAtOrdTab=geOrg.getBranchNameCodeForOrg(GlobalInfo.getAcctOrgId(), null);
			getAtChoice.removeAllItems();
			responsibleChoice.removeAllItems();
			// Walks the branches in the table's enumeration order, so the counter i matches each
			// item's index in getAtChoice.
			Enumeration<IdCodeNameCon> e=getAtOrdTab.elements();
			int i = 0;
			while(e.hasMoreElements()){
				IdCodeNameCon item=e.nextElement();
				getAtChoice.addItem(item.idInt, item.nameStr);
				responsibleChoice.addItem(item.idInt, item.nameStr);
				// A branch with a substitute is marked as closed by its index in the renderer,
				// which shows the txt_closed tooltip set in initBTJ.
				if(item.idIntSubstitute!=null){
					((ClosedListCellRender)getAtChoice.getRenderer()).addItemClosed(i);
				}
				i++;
			}
        }catch(SQLException e){
			// If loading fails, the message is shown and the combo boxes stay empty, so the key
			// checks below fall through to the placeholder.
			displayInfoDlg(e.getMessage());
       }
		
		// setSelectedKey keeps the previous selection when the stored key is not among the loaded
		// branches, so the selected key is compared with the stored one; a mismatch, or no
		// selection at all, adds and selects a placeholder with a null key, and getData() then
		// keeps the stored branch.
		try{
			getAtChoice.setSelectedKey(borrBookingDetCon.getGetAtGeOrgId());
			if(!getAtChoice.getSelectedKey().equals(borrBookingDetCon.getGetAtGeOrgId())){
				throw new IllegalArgumentException();
			}
		}catch(Exception e){
			getAtChoice.addItem(null, GlobalParams.PARAM_MISSING_VALUE);
			getAtChoice.setSelectedValue(GlobalParams.PARAM_MISSING_VALUE);
		}

		// Same check as for getAtChoice. A null stored responsible id never equals the selected
		// key, so it also gets the placeholder.
		try{
			responsibleChoice.setSelectedKey(borrBookingDetCon.getGeOrgResponsibleId());
			if(!responsibleChoice.getSelectedKey().equals(borrBookingDetCon.getGeOrgResponsibleId())){
				throw new IllegalArgumentException();
			}
		}catch(Exception e){
			responsibleChoice.addItem(null, GlobalParams.PARAM_MISSING_VALUE);
			responsibleChoice.setSelectedValue(GlobalParams.PARAM_MISSING_VALUE);
		}		
		
		// The global flag can be edited only while the booking has no caught date.
		globalChkBox.setEnabled(borrBookingDetCon.getCaughtDate() == null);
	}

	@Override
	public Object getData() {
		// Updates the object given to setData in place and returns that same instance, so the
		// caller gets all the unedited fields back unchanged.
		BorrBookingDetCon borrBookingDetCon = (BorrBookingDetCon) data;

		borrBookingDetCon.setBookingRemark(commentTxtArea.getText());
		// getDate is read without a separate check here, because OK is enabled only after
		// enableOkBtn has seen both dates as valid.
		borrBookingDetCon.setValidFromDate(fromDateTxtFld.getDate());
		borrBookingDetCon.setValidToDate(toDateTxtFld.getDate());
		// With the placeholder (null key) selected, the stored branch is kept.
		if(getAtChoice.getSelectedKey()!=null){
			borrBookingDetCon.setGetAtGeOrgId(getAtChoice.getSelectedKey());
		}
		// The responsible branch is written back both as a name and as a key.
		if(responsibleChoice.getSelectedKey()!=null){
			borrBookingDetCon.setGeOrgNameResponsible(responsibleChoice.getSelectedValue());
			borrBookingDetCon.setGeOrgResponsibleId(responsibleChoice.getSelectedKey());
		}
		// Written back unconditionally, unlike the two branch keys, so the checkbox state always
		// replaces the stored flag.
		borrBookingDetCon.setGlobalBooking(globalChkBox.isSelected());
		return borrBookingDetCon;
	} // end getData()

	@Override
	public void handleError() {
		// Only error code 0 gets special handling, and it treats the error as a date problem.
		if (getErrorCode() == 0) {
			// An unparsable, non-empty from-date is focused first. For example, an empty from-date
			// together with a bad to-date falls through to the to-date field.
			if (fromDateTxtFld.getText().length() != 0 && !fromDateTxtFld.isValidDate()) {
				// select the text in the text field
				fromDateTxtFld.selectAll();
				SwingUtilities.invokeLater(new Runnable(){
					public void run(){
							fromDateTxtFld.requestFocusInWindow();
					}
				});
			}
			else {
				// select the text in the text field
				toDateTxtFld.selectAll();
				SwingUtilities.invokeLater(new Runnable(){
					public void run(){
							toDateTxtFld.requestFocusInWindow();
					}
				});
			}
		} // end if (getErrorCode() == 0)
	} // end handleError()

	//event handler
	class SymAction implements ActionListener {
		/**
		 * The same listener handles both buttons and tells them apart by the event source.
		 */
		public void actionPerformed(ActionEvent event) {
			// While the comment area has focus, a button action is not carried out. Focus is
			// requested back for the comment area instead.
			if (commentTxtArea.hasFocus()) {
				SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						commentTxtArea.requestFocusInWindow();
					}
				});
			}
			else{
				Object object = event.getSource();
				if (object == okBtn) 
					okBtn_Action();
				else if (object == cancelBtn) 
					cancelBtn_Action();
			}			
		} // end actionPerformed()
	} // end class SymAction

	/**
	 * Passes the edited data and the dialog type to the parent frame, and the parent frame decides
	 * what happens next.
	 */
	void okBtn_Action() {
		// forward the action to the client
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	} // end okBtn_Action()

	/**
	 * A null data argument tells the parent frame to discard the edits. Closing the window takes
	 * this same path.
	 */
	void cancelBtn_Action() {
		// forward the action to the client
		parentFrame.dlgCallback(null, getDialogType(), this);
	} // end cancelBtn_Action()

	class TxtLstnr implements TextListener  {
		public void textValueChanged(TextEvent event) {
			boolean enableOK = true;
			if (enableOK) {
				if (!okBtn.isEnabled()) {
					okBtn.setEnabled(true);
					setDefaultBtn(okBtn);
				}
			}
			else {
				if (okBtn.isEnabled()) {
					okBtn.setEnabled(false);
					setDefaultBtn(cancelBtn);
				}
			}
		} // end textValueChanged()		
	} // end class TxtLstnr implements TextListener

	private class SymText implements DocumentListener {
		/** The parent to this text component event listener */
		private final Object parentComponent;
		
		/**
		 * Creates a text listener for a given parent.
		 * @param parentComponent the parent component <code>javax.swing.text.JTextComponent</code>.
		 */
		public SymText(Object parentComponent) {
			// Compared by identity in textValueChanged, so it must be one of fromDateTxtFld,
			// toDateTxtFld or commentTxtArea for any handler to run.
			this.parentComponent = parentComponent;
		}
		
		/**
		 * Routes to the handler for whichever component this listener was created for. Any other
		 * component is ignored.
		 */
		public void textValueChanged() {
			if (parentComponent == fromDateTxtFld)
				fromDateTxtFld_TextValueChanged();
            else if (parentComponent == toDateTxtFld)
            	toDateTxtFld_TextValueChanged();
			else if (parentComponent == commentTxtArea)
            	commentTxtArea_TextValueChanged();
		} // end textValueChanged()

		/**
		 * Both insertions and removals count as text changes.
		 */
		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}
	
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}
	
		/**
		 * Attribute changes do not alter the text, so they are ignored.
		 */
		public void changedUpdate(DocumentEvent e) {
			// N/A
		}
	} // end class SymText implements DocumentListener
	
	/**
	 * The first event after setData raised the flag is swallowed and clears the flag, and every
	 * later event re-evaluates OK.
	 */
	void fromDateTxtFld_TextValueChanged() {
		if (ignoreFromDateTxtFldbool){
			ignoreFromDateTxtFldbool = false;
			return;
		}
		enableOkBtn();
	} // end fromDateTxtFld_TextValueChanged()
	
	void toDateTxtFld_TextValueChanged() {
		if (ignoreToDateTxtFldbool){
			ignoreToDateTxtFldbool = false;
			return;
		}
		enableOkBtn();
	} // end toDateTxtFld_TextValueChanged()

	/**
	 * Works like the date handlers: it consumes its ignore flag once and otherwise re-evaluates
	 * OK.
	 */
	void commentTxtArea_TextValueChanged() {
		if (ignoreCommentTxtAreabool){
			ignoreCommentTxtAreabool = false;
			return;
		}
		enableOkBtn();
	} // end commentTxtArea_TextValueChanged()

	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			// The pickup branch needs its own handler because it also recolours the combo box. The
			// other two sources only re-evaluate OK.
			if (object == getAtChoice) {
				getAtChoice_ItemStateChanged(event);
		    }
			else if (object == responsibleChoice){
				// set the 'OK' button enable
				enableOkBtn();
		    }
			else if (object == globalChkBox){
				// set the 'OK' button enable
				enableOkBtn();
		    }
		}
	} // end class SymItem implements ItemListener

	/**
	 * Re-evaluates OK for every item event, including deselection, but changes the colour only
	 * when an item is selected.
	 */
	void getAtChoice_ItemStateChanged(ItemEvent e) {
		// set the 'OK' button enable
		enableOkBtn();	
	    // The selected pickup branch is shown in red when it has a substitute, which is the same
	    // test setData uses to mark it as closed. Otherwise it is black.
	    if(e.getStateChange() == ItemEvent.SELECTED){
	    	if(getAtChoice.getSelectedKey() != null){
				if(getAtOrdTab.get(getAtChoice.getSelectedKey()).idIntSubstitute != null)
					getAtChoice.setForeground(Color.red);
				else
					getAtChoice.setForeground(Color.black);
			}
			else{
				// The placeholder added by setData has a null key, so it has no entry in
				// getAtOrdTab and is shown in black.
				getAtChoice.setForeground(Color.black);			
			}
	    }
	} // end getAtChoice_ItemStateChanged()

	/**
	 * OK is enabled and becomes the default button only when both date fields hold valid dates.
	 * Otherwise OK is disabled and no button is the default.
	 */
	private void enableOkBtn() {
		// check the validity of the dates
		if(fromDateTxtFld.isValidDate() && toDateTxtFld.isValidDate()){
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		} else{
			okBtn.setEnabled(false);
			removeDefaultBtn();
		}
	} // end enableOkBtn()
	
	/**
	 * Only holds a value that callers can set and read, and nothing in this dialog uses it.
	 */
	public Integer getCaBookingId() {
		return caBookingId;
	}

	public void setCaBookingId(Integer caBookingId) {
		this.caBookingId = caBookingId;
	}

	@Override
	public void setHandler(JPanel handler) {
	}

	@Override
	protected void btjDialog_WindowClosing() {
		cancelBtn_Action();
	}
	
	/**
	 * Builds the copy table on the given model, with fixed preferred widths and an icon renderer
	 * for Boolean cells.
	 */
	private BookitJTable<Integer,CaFreezableCopyCon> createFreezableTable(ListTableModel<Integer,CaFreezableCopyCon> model){
		// Create a new table.
		BookitJTable<Integer,CaFreezableCopyCon> table = new BookitJTable<Integer,CaFreezableCopyCon>(model);
		// There are five widths, one per column in COL_FREEZE_* order, so the label and premise
		// columns are wider than the other three.
		table.setPreferredColumnWidths(Arrays.asList(85, 85, 50, 50, 50));
		// JTable uses this renderer for every column whose column class is Boolean.
		table.setDefaultRenderer(Boolean.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;
			// The tick icon is loaded from the classpath once, when the renderer is created. The
			// empty icon takes its place in cells that are false.
			ImageIcon savedIcon = new ImageIcon(getClass().getResource("/images/tick_green.gif"));
			ImageIcon emptyIcon = new ImageIcon();
			{
				// Instance initializer of the anonymous renderer, which centres the icon both ways
				// once instead of on every call.
				setVerticalAlignment(SwingConstants.CENTER);
				setHorizontalAlignment(SwingConstants.CENTER);
			}
			
			@Override
			public void setValue(Object value) {
				// Draws an icon and no text, so a true cell shows only the tick and a false cell
				// is blank.
				Boolean selected = (Boolean)value;
				if (selected.booleanValue()) {
					setIcon(savedIcon);
				}else {
					setIcon(emptyIcon);
				}
				setText("");
			}
		});
		return table;
	}

	/**
	 * Matches the five headers set in initTexts and the five preferred widths.
	 */
	private static final int NUMBER_OF_FREEZE_COL = 5;

	/**
	 * Column indices used by getValueAt and getTooltipText. They must follow the header order in
	 * initTexts.
	 */
	private static final int COL_FREEZE_LABEL = 0;
	private static final int COL_FREEZE_GE_PREMISES_NAME = 1;
	private static final int COL_FREEZE_CA_LOC_NAME = 2;
	private static final int COL_FREEZE_PUBLISH_NO = 3;
	private static final int COL_FREEZE_AVAILABLE = 4;
	
	/**
	 * Creates the List TableModel that will have the data containing the 
	 * columns and rows of the Jtable and a method to return the data in each 
	 * cell of the Jtable. The format of the data that is being returned from 
	 * the method is specified for each column.
	 *  
	 * @return the List TableModel
	 */
	private ListTableModel<Integer,CaFreezableCopyCon> createFreezableTableModel(){
		// Starts with an empty list and the placeholder headers. setData fills the rows and
		// initTexts sets the real headers.
		return new ListTableModel<Integer,CaFreezableCopyCon>(new ArrayList<CaFreezableCopyCon>(), freezableHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex){
				// A row index with no row returns null instead of reading from a missing row.
				CaFreezableCopyCon rowData = getAt(rowIndex);
				
				if(rowData==null){
					return null;
				}

				// An index outside the five columns falls through and returns null.
				Object ret =null;
				if (columnIndex == COL_FREEZE_LABEL){
					ret = rowData.getLabel();
				}
				else if (columnIndex == COL_FREEZE_GE_PREMISES_NAME) {
					ret = rowData.getGePremiseName();
				}
				else if (columnIndex == COL_FREEZE_CA_LOC_NAME) {
					ret = rowData.getCaLocName();
				}
				else if (columnIndex == COL_FREEZE_PUBLISH_NO){
					ret = rowData.getPublishNo();
				}
				else if (columnIndex == COL_FREEZE_AVAILABLE){
					ret = rowData.getAvailable();
				}
				
				return ret;
			}
			
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				// The label column shows no tooltip. Every other column uses the base model's
				// tooltip.
				if (colIndex == COL_FREEZE_LABEL)
					return null;
				else
					return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}
} // end class BookingJDlg
