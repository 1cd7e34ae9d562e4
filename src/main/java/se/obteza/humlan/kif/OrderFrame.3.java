package se.obteza.humlan.kif;
import java.awt.dnd.DropTargetListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ac.AcArrRegCon;

/**
 * Frame for orders with search, order and detail tabs. Most captions and header arrays stay null
 * until initTexts runs, so it must run before anything reads them.
 */
@SuppressWarnings({ "serial", "unused" })
public class OrderFrame extends BookitJFrame implements DropTargetListener {
	

	//set this when loc-module is in use
	private boolean MODULE_FLOATING_LOC = false;

	// Null until initTexts fills them from the string resources.
	private String saveTxtStr = null;
	private String noHitsStr = null;
	private String txtFetchMore = null;

    // These are static but assigned by the instance method initTexts. All OrderFrame instances
    // share them, and the most recent initTexts call decides their values.
    private static String txt_new;
    private static String txt_planned;
    private static String txt_ordered;
    private static String txt_order_delivered;
    private static String txt_order_canceled;
    private static String txt_order_out_of_stock;
    private static String txt_neg_exp;
    private static String txt_no_title_no;
    
    private String head_hitlist;
    private String head_stock;
    private String head_article_info;
    private String head_order_info;
    private String head_note;
	
	// search tab 
	private JLabel searchLbl = new JLabel();
	private JLabel supplierLbl = new JLabel();
	private JLabel listLbl = new JLabel();
	private JLabel searchType1Lbl = new JLabel();
	private JLabel searchTerm1Lbl = new JLabel();
	private JLabel searchType2Lbl = new JLabel();
	private JLabel searchTerm2Lbl = new JLabel();

	// detail tab
	private JLabel rowTopTitleNrLbl = new JLabel();
	private BookitJTextField rowtopTitleNrTxtFld = new BookitJTextField();
	private JLabel rowTopAuthorLabel = new JLabel();
	private BookitJTextField rowtopAuthorTxtFld = new BookitJTextField();
	private JLabel rowTopTitleLabel = new JLabel();
	private BookitJTextField rowtopTitleTxtFld = new BookitJTextField();
	private JLabel rowTopSignLabel = new JLabel();
	private BookitJTextField rowtopSignTxtFld = new BookitJTextField();
	private JLabel rowTopIsbnLabel = new JLabel();
	private BookitJTextField rowtopIsbnTxtFld = new BookitJTextField();
	private JLabel rowTopCaSupplierLbl = new JLabel();
	private BookitJTextField rowTopCaSupplierTxtFld = new BookitJTextField();
	private JLabel rowMiddleArticleLabel = new JLabel();
	private BookitJTextField rowmiddleArticleTxtFld = new BookitJTextField();
	private JLabel rowMiddleSupplierLabel = new JLabel();
	private BookitJTextField rowMiddleSupplierTxtFld = new BookitJTextField();
	private JLabel rowMiddleListLabel = new JLabel();
	private BookitJTextField rowMiddleListTxtFld = new BookitJTextField();
	private JLabel rowMiddlePriceLabel = new JLabel();
	private BookitJTextField rowmiddlePriceTxtFld = new BookitJTextField();
	private JLabel rowMiddleCurrencyLabel = new JLabel();
	private BookitJTextField rowMiddleCurrencyTxtFld = new BookitJTextField();
	private JLabel rowMiddleBindingLabel = new JLabel();
	private BookitJTextField rowMiddleBindingTxtFld = new BookitJTextField();
	private JLabel leftOrderNrLabel = new JLabel();
	private BookitJTextField leftOrderNrTxtFld = new BookitJTextField();
	private JLabel leftOrderDateLabel = new JLabel();
	private BookitJTextField leftOrderDateTxtFld = new BookitJTextField();
	private JLabel leftEstDelDateLabel = new JLabel();
	private BookitJTextField leftEstDelDateTxtFld = new BookitJTextField();
	private JLabel leftRateLabel = new JLabel();
	private BookitJTextField leftRateTxtFld = new BookitJTextField();
	private JLabel leftOrderTypeLabel = new JLabel();
	private BookitJTextField leftOrderTypeTxtFld = new BookitJTextField();
	private JLabel leftOrderCountLabel = new JLabel();
	private BookitJTextField leftOrderCountTxtFld = new BookitJTextField();
	private JLabel leftAmountLabel = new JLabel();
	private BookitJTextField leftAmountTxtFld = new BookitJTextField();
	private JLabel leftCurrencyLabel = new JLabel();
	private BookitJTextField leftCurrencyTxtFld = new BookitJTextField();
	private BookitJTextField leftAmountDefCurrTxtFld = new BookitJTextField();
	private BookitJTextField leftCurrencyDefTxtFld = new BookitJTextField();
	private JLabel leftOrgLabel = new JLabel();
	private BookitJTextField leftOrgTxtFld = new BookitJTextField();
	private JLabel leftLocationLabel = new JLabel();
	private BookitJTextField leftLocationTxtFld = new BookitJTextField();
	private JLabel leftAccountLabel = new JLabel();
	private BookitJTextField leftAccountTxtFld = new BookitJTextField();
	private JLabel leftStatusLabel = new JLabel();
	private BookitJTextField leftStatusTxtFld = new BookitJTextField();
	private JLabel leftStatusDateLabel = new JLabel();
	private BookitJTextField leftStatusDateTxtFld = new BookitJTextField();
	private JLabel leftNoteLabel = new JLabel();
	private BookitJTextField leftNoteTxtFld = new BookitJTextField();
	private JButton nextDetailBtn = new DefaultActionButton();
	private JButton prevDetailBtn = new DefaultActionButton();

    // Must be assigned before createDetailTab runs. The scroll pane there takes the object the
    // field refers to at that moment. If the field is still null, the pane gets no view, and
    // assigning the field later does not change the pane.
    BookitJTable<Integer, AcArrRegCon> arrRegTable;
    

	// Builds the read-only detail tab on a two-column grid. The north and center panels span both
	// columns. The south panel sits in column 0 and the arrival-registration table in column 1 of
	// the same row. The button row spans both columns below them.
	private JPanel createDetailTab() {		
		JPanel detailPanel = new JPanel(new MigLayout("fill"));

		// top panel
		JPanel rowpanelNorth = new JPanel(new MigLayout("fill"));
		rowpanelNorth.setBorder(BorderFactory
				.createTitledBorder(""));

		// Captions go in one row and their fields in the row after it. Each row needs as many
		// labels as fields, or the fields no longer line up under their captions.
		rowpanelNorth.add(rowTopTitleNrLbl);
		rowpanelNorth.add(rowTopAuthorLabel);
		rowpanelNorth.add(rowTopTitleLabel);
		rowpanelNorth.add(rowTopSignLabel);
		rowpanelNorth.add(rowTopIsbnLabel, "wrap");
		
		rowpanelNorth.add(rowtopTitleNrTxtFld, "growx, pushx");
		rowpanelNorth.add(rowtopAuthorTxtFld, "growx, pushx");
		rowpanelNorth.add(rowtopTitleTxtFld, "growx, pushx");
		rowpanelNorth.add(rowtopSignTxtFld, "growx, pushx");
		rowpanelNorth.add(rowtopIsbnTxtFld, "wrap, growx, pushx");
		
		// The CA supplier caption wraps alone, so its field lands on the next row in column 0.
		rowpanelNorth.add(rowTopCaSupplierLbl, "wrap");
		rowpanelNorth.add(rowTopCaSupplierTxtFld, "growx, pushx");

		// Every field on this tab only displays the selected row. None of them can be edited.
		rowtopTitleNrTxtFld.setEditable(false);
		rowtopAuthorTxtFld.setEditable(false);
		rowtopTitleTxtFld.setEditable(false);
		rowtopSignTxtFld.setEditable(false);
		rowtopIsbnTxtFld.setEditable(false);
		rowTopCaSupplierTxtFld.setEditable(false);

		// span 2 lets this panel stretch over both the south panel and the table column below.
		detailPanel.add(rowpanelNorth,  "wrap, growx, pushx, span 2");

		// middle panel
		JPanel rowpanelCenter = new JPanel(new MigLayout("fill"));
		rowpanelCenter.setBorder(BorderFactory
				.createTitledBorder(""));

		rowpanelCenter.add(rowMiddleArticleLabel);
		rowpanelCenter.add(rowMiddleSupplierLabel);
		rowpanelCenter.add(rowMiddleListLabel);
		rowpanelCenter.add(rowMiddlePriceLabel);
		rowpanelCenter.add(rowMiddleCurrencyLabel);
		rowpanelCenter.add(rowMiddleBindingLabel, "wrap");
		rowpanelCenter.add(rowmiddleArticleTxtFld, "growx, pushx");
		rowpanelCenter.add(rowMiddleSupplierTxtFld, "growx, pushx");
		rowpanelCenter.add(rowMiddleListTxtFld, "growx, pushx");
		rowpanelCenter.add(rowmiddlePriceTxtFld, "growx, pushx");
		rowpanelCenter.add(rowMiddleCurrencyTxtFld, "growx, pushx");
		rowpanelCenter.add(rowMiddleBindingTxtFld, "growx, pushx");
		
		rowmiddleArticleTxtFld.setEditable(false);
		rowMiddleSupplierTxtFld.setEditable(false);
		rowMiddleListTxtFld.setEditable(false);
		rowmiddlePriceTxtFld.setEditable(false);
		rowMiddleCurrencyTxtFld.setEditable(false);
		rowMiddleBindingTxtFld.setEditable(false);

		detailPanel.add(rowpanelCenter,  "wrap, growx, pushx, span 2");
		
		// Left panel
		JPanel rowpanelSouth = new JPanel(new MigLayout("fill"));
		rowpanelSouth.setBorder(BorderFactory
				.createTitledBorder(""));
	
		rowpanelSouth.add(leftOrderNrLabel);
		rowpanelSouth.add(leftOrderDateLabel);
		rowpanelSouth.add(leftEstDelDateLabel);
		rowpanelSouth.add(leftRateLabel);
		rowpanelSouth.add(leftOrderTypeLabel, "wrap");
		rowpanelSouth.add(leftOrderNrTxtFld, "growx, pushx");
		rowpanelSouth.add(leftOrderDateTxtFld, "growx, pushx");
		rowpanelSouth.add(leftEstDelDateTxtFld, "growx, pushx");
		rowpanelSouth.add(leftRateTxtFld, "growx, pushx");
		rowpanelSouth.add(leftOrderTypeTxtFld, "wrap, growx, pushx");
		
		rowpanelSouth.add(leftOrderCountLabel);
		rowpanelSouth.add(leftAmountLabel);
		rowpanelSouth.add(leftCurrencyLabel, "wrap");
		rowpanelSouth.add(leftOrderCountTxtFld, "growx, pushx");
		rowpanelSouth.add(leftAmountTxtFld, "growx, pushx");
		rowpanelSouth.add(leftCurrencyTxtFld, "wrap, growx, pushx");
		// skip 1 leaves column 0 (order count) empty. That puts the default-currency amount under
		// the amount field in column 1 and its currency under the currency field in column 2.
		rowpanelSouth.add(leftAmountDefCurrTxtFld, "skip 1, growx, pushx");
		rowpanelSouth.add(leftCurrencyDefTxtFld, "wrap, growx, pushx");
		
		rowpanelSouth.add(leftOrgLabel);
		rowpanelSouth.add(leftLocationLabel);
		rowpanelSouth.add(leftAccountLabel);
		rowpanelSouth.add(leftStatusLabel);
		rowpanelSouth.add(leftStatusDateLabel, "wrap");
		rowpanelSouth.add(leftOrgTxtFld, "growx, pushx");
		rowpanelSouth.add(leftLocationTxtFld, "growx, pushx");
		rowpanelSouth.add(leftAccountTxtFld, "growx, pushx");
		rowpanelSouth.add(leftStatusTxtFld, "growx, pushx");
		rowpanelSouth.add(leftStatusDateTxtFld, "wrap, growx, pushx");
		
		rowpanelSouth.add(leftNoteLabel, "wrap");
		// span 5 matches the five columns of the rows above, so the note field runs the full
		// width.
		rowpanelSouth.add(leftNoteTxtFld, "span 5, growx, pushx");
		
		
		leftOrderNrTxtFld.setEditable(false);
		leftOrderDateTxtFld.setEditable(false);
		leftEstDelDateTxtFld.setEditable(false);
		leftRateTxtFld.setEditable(false);
		leftOrderTypeTxtFld.setEditable(false);
		leftOrderCountTxtFld.setEditable(false);
		leftAmountTxtFld.setEditable(false);
		leftCurrencyTxtFld.setEditable(false);
		leftAmountDefCurrTxtFld.setEditable(false);
		leftCurrencyDefTxtFld.setEditable(false);
		leftOrgTxtFld.setEditable(false);
		leftLocationTxtFld.setEditable(false);
		leftAccountTxtFld.setEditable(false);
		leftStatusTxtFld.setEditable(false);
		leftStatusDateTxtFld.setEditable(false);
		leftNoteTxtFld.setEditable(false);

		
		// There is no wrap here so the table panel is placed beside this one in the same row.
		detailPanel.add(rowpanelSouth,  "growx, pushx");
		
		// Right panel
		JPanel rowpanelEast = new JPanel(new MigLayout("fill"));
		rowpanelEast.setBorder(BorderFactory
				.createTitledBorder( getString("title_arr_reg")));

		// The table will have 2 columns, "timestamp" and "accepted"
        JScrollPane bottomScrollPane = new JScrollPane(arrRegTable);	
		
		// The ! makes 190 the minimum, preferred and maximum width at once, so the table column
		// neither grows nor shrinks with the frame.
		rowpanelEast.add(bottomScrollPane, "width 190!");
		detailPanel.add(rowpanelEast, "wrap");		
		
		// Zero gaps before and after the column and row specs keep the buttons tight against the
		// panel edges. The panel itself is aligned right.
		JPanel rowpanelBtn = new JPanel(new MigLayout("fill", "0[]0","0[]0"));
		rowpanelBtn.add(prevDetailBtn, "align right");
		rowpanelBtn.add(nextDetailBtn, "align right");
		detailPanel.add(rowpanelBtn, "align right, span 2");

		return detailPanel;
	}
	
	// Loads every caption, header array and status text from the string resources. The array sizes
	// fixed here are the column counts the tables are built with.
	@Override
	public void initTexts() {
		 rowNumLbl.setText(getString("lbl_row_number"));

		 saveTxtStr = getString("txt_save");
		 noHitsStr = getString("txt_no_hits");
 
	    // One entry per tab: search overview, order, detail.
	    tabHeaders = new String[3];
	    tabHeaders[0] = getString("head_search_overview");
	    tabHeaders[1] = getString("head_order");
		tabHeaders[2] = getString("head_detail");
		busyPnl.setText(getString("txt_working"));
	 
	    searchLbl.setText(getString("txt_search"));
		
		supplierLbl.setText(getString("lbl_supplier"));
		listLbl.setText(getString("lbl_list"));
		searchType1Lbl.setText(getString("lbl_search_type"));
		searchTerm1Lbl.setText(getString("lbl_search_term"));
		searchType2Lbl.setText(getString("lbl_search_type"));
		searchTerm2Lbl.setText(getString("lbl_search_term"));
	    searchType3Lbl.setText(getString("lbl_search_type"));
		searchTerm3Lbl.setText(getString("lbl_search_term"));

		searchBtn.setText(getString("btn_search2"));
		
		resetBtn.setText(getString("btn_clear"));
		
		supplierOutLbl.setText(getString("lbl_supplier"));
		listOutLbl.setText(getString("lbl_list"));
		
		head_hitlist = getString("head_hitlist");
		head_stock = getString("head_stock");
		head_article_info = getString("head_article_info");
		head_order_info = getString("head_order_info");

		searchHeaders = new String[10];
		// Column 0 has only a blank header. Its text is given through the tooltip at the same
		// index below.
		searchHeaders[0] = " ";
	    searchHeaders[1] = getString("head_article_nr");
	    searchHeaders[2] = getString("head_author");
	    searchHeaders[3] = getString("head_title");
	    searchHeaders[4] = getString("head_sign");
	    searchHeaders[5] = getString("head_no_ex");
	    searchHeaders[6] = getString("head_no_ordered");
	    searchHeaders[7] = getString("head_no_planned");
	    searchHeaders[8] = getString("head_reserv_mark");
		searchHeaders[9] = getString("head_neg_exp");

		// Indexed the same way as searchHeaders, with length 10. Entries 1 to 4 are left null.
		searchHeadersTooltip = new String[10];
		searchHeadersTooltip[0] = getString("txt_no_title_no");
		searchHeadersTooltip[5] = getString("head_no_ex");
		searchHeadersTooltip[6] = getString("head_no_ordered");
		searchHeadersTooltip[7] = getString("head_no_planned");
		searchHeadersTooltip[8] = getString("head_no_res");
		searchHeadersTooltip[9] = getString("head_neg_exp");
		
		collectionHeaders  = new String[5];
	    collectionHeaders[0] = getString("head_label");
	    collectionHeaders[1] = getString("head_premises");
	    collectionHeaders[2] = getString("head_location");
	    collectionHeaders[3] = getString("head_loans_this_year");
	    collectionHeaders[4] = getString("head_loans_total");
	    
	    middleHeaders  = new String[9];
		middleHeaders[0] = getString("head_supplier");
		middleHeaders[1] = getString("head_article_nr");
		middleHeaders[2] = getString("head_binding");
		middleHeaders[3] = getString("head_price");
		middleHeaders[4] = getString("head_currency");
		middleHeaders[5] = getString("head_del_date");
		middleHeaders[6] = getString("head_last_order_date");
		middleHeaders[7] = getString("head_note");	  
		middleHeaders[8] = getString("head_list_number");	  

		// one extra column when the floating loc-module is in use
		bottomHeaders = new String[MODULE_FLOATING_LOC ? 11 : 10];
		bottomHeaders[0] = getString("head_org");
		bottomHeaders[1] = getString("head_loc2");
		bottomHeaders[2] = getString("head_no_ordered");
		bottomHeaders[3] = getString("head_funding");
		bottomHeaders[4] = getString("head_del_date");
		bottomHeaders[5] = getString("head_status");
		bottomHeaders[6] = getString("head_circ_cat");
		bottomHeaders[7] = getString("head_sign");
		bottomHeaders[8] = getString("head_loantime");
		bottomHeaders[9] = getString("head_pubnbr");

		// Index 10 exists only when the array was sized 11 above. Writing it while the flag is
		// false would throw ArrayIndexOutOfBoundsException.
		if (MODULE_FLOATING_LOC)
			bottomHeaders[10] = getString("head_floating_short");

		// Two columns for the arrival-registration table, timestamp and accepted.
		arrRegHeaders = new String[2];
		arrRegHeaders[0] = getString("head_timestamp");
		arrRegHeaders[1] = getString("head_accepted");
		
		// Only the accepted column gets a tooltip. Entry 0 stays null.
		arrRegHeadersTooltip = new String[2];
		arrRegHeadersTooltip[1] = getString("head_accepted_long");

		rejectBtn.setText(getString("btn_reject"));
		toggleExpBtn.setText(getString("btn_toggle_exp"));
		okBtn.setText(getString("btn_ok"));

		saveBtn.setText(getString("btn_save"));
		
		abortBtn.setText(getString("btn_cancel"));
	
		
		// order tab
	    topTitleNrLbl.setText(getString("lbl_titleno"));
	    topAuthorLbl.setText(getString("lbl_author"));
	    topTitleLbl.setText(getString("lbl_title"));
	    topSignLbl.setText(getString("lbl_sign"));
	    topIsbnLbl.setText(getString("lbl_isbn"));
		topCaSupplierLbl.setText(getString("lbl_ca_supplier"));
	    // The leading slash resolves the image from the classpath root, not from this class's
	    // package. If the file is missing, getResource returns null and building the icon fails.
	    prevBtn.setIcon(new ImageIcon(this.getClass().getResource("/images/navigate_left.png")));
	    nextBtn.setIcon(new ImageIcon(this.getClass().getResource("/images/navigate_right.png")));

	    searchAuthPostBtn.setText(getString("btn_search"));
	    topRejectBtn.setText(getString("btn_reject"));
	    bottomDivideBtn.setText(getString("btn_divide"));
	    bottomPrintBtn.setText(getString("lbl_reprint"));
	    
	    // detail tab 

		rowTopTitleNrLbl.setText(getString("lbl_titleno"));
		rowTopAuthorLabel.setText(getString("lbl_author"));
		rowTopTitleLabel.setText(getString("lbl_title"));
		rowTopSignLabel.setText(getString("lbl_sign"));
		rowTopIsbnLabel.setText(getString("lbl_isbn"));
		rowTopCaSupplierLbl.setText(getString("lbl_ca_supplier"));
		rowTopReservationDoneLabel.setText("");
		rowMiddleArticleLabel.setText(getString("lbl_article_nr"));
		rowMiddleSupplierLabel.setText(getString("lbl_supplier"));
		rowMiddleListLabel.setText(getString("lbl_list"));
		rowMiddlePriceLabel.setText(getString("lbl_price"));
		rowMiddleCurrencyLabel.setText(getString("lbl_currency"));
		rowMiddleBindingLabel.setText(getString("lbl_binding"));
		leftOrderNrLabel.setText(getString("lbl_order_nr"));
		leftOrderDateLabel.setText(getString("lbl_order_date"));
		leftEstDelDateLabel.setText(getString("lbl_est_del_date"));
		leftRateLabel.setText(getString("lbl_rate"));
		leftOrderTypeLabel.setText(getString("lbl_order_type"));
		leftOrderCountLabel.setText(getString("lbl_no_order"));
		leftAmountLabel.setText(getString("lbl_amount"));
		leftCurrencyLabel.setText(getString("lbl_currency"));
		leftOrgLabel.setText(getString("lbl_organisation"));
		leftLocationLabel.setText(getString("lbl_loc"));
		leftAccountLabel.setText(getString("lbl_account"));
		leftStatusLabel.setText(getString("lbl_status"));
		leftStatusDateLabel.setText(getString("lbl_status_date"));
		leftNoteLabel.setText(getString("lbl_note"));
	    delNofAppLbl.setText(getString("lbl_no_accepted"));
	    delNofCompLbl.setText(getString("lbl_no_rejected"));
		delNofRepLbl.setText(getString("lbl_no_replaced"));
		delNofLocLbl.setText(getString("lbl_no_located"));

		delReminderLevelLbl.setText(getString("lbl_reminder_level"));
		delReminderDateLbl.setText(getString("lbl_date"));
		
		bottomCreatOrderBtn.setText(getString("btn_create_order2"));

		// The detail tab uses its own navigation buttons with the same images as the order tab's
		// prevBtn and nextBtn.
		prevDetailBtn.setIcon(new ImageIcon(this.getClass().getResource("/images/navigate_left.png")));
		nextDetailBtn.setIcon(new ImageIcon(this.getClass().getResource("/images/navigate_right.png")));

		priceInfoBtn.setText(getString("btn_price_info"));
		
		head_note = getString("head_note");
		
		getAllHitsBtn.setText(getString("btn_get_all"));
		
		cclSearchLbl.setText(getString("lbl_ccl_query"));
	    
		searchAuthorLbl.setText(getString("lbl_author"));
		
		searchTitleLbl.setText(getString("lbl_title"));
		
		searchSignLbl.setText(getString("lbl_sign"));

		searchIsbnLbl.setText(getString("lbl_isbn"));

		searchArtNrLbl.setText(getString("lbl_article_nr"));
			
		searchTitleNrLbl.setText(getString("lbl_titleno2"));
		
		searchOrderNrLbl.setText(getString("lbl_order_nr"));
		
		searchPremisesLbl.setText(getString("lbl_organisation"));
		
		searchLocationLbl.setText(getString("lbl_loc"));
			
		searchAccountLbl.setText(getString("lbl_account"));
	
		searchAccountYearLbl.setText(getString("lbl_funding_year"));	
	
		searchEstDelDateLbl.setText(getString("lbl_est_del_date"));	
		
		searchOrdDateLbl.setText(getString("lbl_order_date"));	
		
		searchStatudLbl.setText(getString("lbl_status"));
		
		// These overwrite the shared static status texts on every initTexts call.
		txt_new = getString("txt_new");
		txt_planned = getString("txt_planned");
		txt_ordered = getString("txt_ordered");
		txt_order_delivered = getString("txt_order_delivered");
		txt_order_canceled = getString("txt_order_canceled");
		txt_order_out_of_stock = getString("txt_order_out_of_stock");
		txt_neg_exp = getString("txt_neg_exp");
		txt_no_title_no = getString("txt_no_title_no");
		
		txtFetchMore = getString("txt_fetch_more");
		
	}
}
