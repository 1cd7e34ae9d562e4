package se.obteza.humlan.ill;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.ColorJLabel;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.database.il.IlLoanSearchCurCon;
import se.obteza.humlan.util.BorrReceiver;

/**
 * Frame for interlibrary loan orders, built from a search tab, a hit list tab and an order tab.
 * The builders fill panels held in fields, so every builder must run before the panel it fills is
 * placed in a parent.
 */
public class IllOrderFrame extends BookitJFrame implements BorrReceiver {

/*******************************************************************************
*                                                                              *
*   1.   private methods                                                       *
*                                                                              *
*******************************************************************************/


/**
 * Set the panel containing the controls
 */
	private void setupPnlControls() {
		controlsPnl.setBorder(BorderFactory.createTitledBorder(""));
		// The first column fills and pushes, so it takes all spare width and keeps the three
		// following columns against the right edge. The cells 0 to 3 used below must match these
		// four columns.
		String r1="[fill]push" + "[right]" + " [right]" + " [right]";
		controlsPnl.setLayout(new MigLayout("",r1,""));
		controlsPnl.add(workInProgressPanel, 	"cell 0 0");
		controlsPnl.add(searchRenQChkBx, 		"cell 1 0, height 22!");
		controlsPnl.add(searchBtn, 				"cell 2 0, height 22!");
		controlsPnl.add(clearBtn, 				"cell 3 0, height 22!");
		// MigLayout's default hide mode keeps the size of an invisible component. The first column
		// therefore holds its space while the panel is hidden, and the check box and buttons do
		// not shift when it is shown.
		workInProgressPanel.setVisible(false);
		searchRenQChkBx.setSelected(false);		
		// Registers searchBtn as the frame's default button through the BookitJFrame helper.
		setDefaultBtn(searchBtn);
	}

/**
 * Set the left hand panel on the search tab with number, title and borrower
 * @return JPanel containing the three smaller panels 
 */	
	private JPanel setupLeftUpperPanel() {
		JPanel lftUpperPnl = new JPanel(new MigLayout("", "[grow, fill]"));
		lftUpperPnl.add(searchByNumberPnl, 			"cell 0 0");
		lftUpperPnl.add(searchByTitlePnl, 			"cell 0 1");
		lftUpperPnl.add(searchByBorrowerPnl, 		"cell 0 2");
		return lftUpperPnl;
	}

/**
 * Set the right hand panel on the search tab with the ILL search panel
 * @return JPanel to be inserted in the right hand slot of the MigLayout in setupUpperPanel
 */	
	private JPanel setupRightUpperPanel() {
		JPanel rhtUpperPnl = new JPanel(new MigLayout("", "[grow, fill]", "[grow, fill]"));
		rhtUpperPnl.add(searchIllPnl, 				"cell 0 0");
		return rhtUpperPnl;
	}

/**
 * Set the Upper panel as the combination of the left and right panels. The dividing line is around 80% of the panel
 * @param lftPanel
 * @param rhtPanel
 * @return
 */
	private JPanel setupUpperPanel(JPanel lftPanel, JPanel rhtPanel) {
		// The 80 and 20 grow weights split only the spare width, not the whole width. For example,
		// 500 spare pixels go 400 to the left column and 100 to the right.
		JPanel upPnl = new JPanel(new MigLayout("", 	"[grow 80, fill] " 
											+ 			"[grow 20, fill]",  "[fill]"));
		upPnl.add(lftPanel, 						"cell 0 0");
		upPnl.add(rhtPanel, 						"cell 1 0");
		return upPnl;
	}

/**
 * The lower panel which is used on the search tab
 * @param upPnl
 * @param ctrlPnl
 * @return
 */
	private JPanel setupLowerPanel(JPanel upPnl, JPanel ctrlPnl) {
		// The explicit 0 gap puts the control bar directly under the upper panel with no row
		// spacing.
		JPanel lowPnl = new JPanel(new MigLayout("", "[grow, fill]",  "[fill] 0 [fill]"));
		lowPnl.add(upPnl,							"cell 0 0");
		lowPnl.add(ctrlPnl,							"cell 0 1");
		return lowPnl;
	}
	
	/**
	 * This field is package-private and is passed to createPnlHits as it stands. If it is still
	 * null when createHitlistTab runs, the scroll pane is created with no view.
	 */
	BookitJTable<Integer, IlLoanSearchCurCon> 	hitsTable;
 
	private JPanel 			createHitlistTab() {
		JPanel hitlistPnl = new JPanel();
		JPanel lowerBtnPnl = new JPanel();
		
		hitlistPnl.setLayout(new MigLayout("fill"));
		JScrollPane pnlHits = createPnlHits(hitsTable);
		hitlistPnl.add(pnlHits, "grow");
	
		// The push sits between the third and fourth columns, so cells 0 to 2 stay packed to the
		// left. Only those three cells are filled here.
		lowerBtnPnl.setLayout(new MigLayout("", "[left] [left] [left]push[right]",
				"[fill]"));
		lowerBtnPnl.add(reminderManyBtn, "cell 0 0, height 22!");
		lowerBtnPnl.add(renewalBtn, "cell 1 0, height 22!");
		lowerBtnPnl.add(workInProgressPanelHitList, "cell 2 0");
		workInProgressPanelHitList.setVisible(false);
		// Both batch buttons start disabled. Code outside this builder has to enable them.
		reminderManyBtn.setEnabled(false);
		renewalBtn.setEnabled(false);
		
	
		// Docking "south" puts the button bar along the bottom edge, outside the grid, and the hit
		// table grows into the rest of the panel.
		hitlistPnl.add(lowerBtnPnl, "south");
		return hitlistPnl;
	}

	/**
	 * Add the scroll pane to the places where it is required
	 * @param table
	 * @return
	 */
	private JScrollPane createPnlHits(BookitJTable<Integer, IlLoanSearchCurCon> table) {
        JScrollPane scrollPane = new JScrollPane (table);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        return scrollPane;
	}
	
	/**
	 * Create the order panel 
	 * @return JPanel with order form
	 */
	private JPanel createOrderTab() {
		JPanel ordPnl = new JPanel();
		// Insets run top, left, bottom, right, so only a 2 px right margin is kept. The two equal
		// grow columns split the width evenly between the left and right halves.
		ordPnl.setLayout(new MigLayout("insets 0 0 0 2",  "[grow, fill] [grow, fill]"));

		// These three calls must come before setupLeftPanel and setupRightPanel. MigLayout keeps
		// each component's constraints inside the layout instance, so a panel added first and
		// given a new layout afterwards would lose its cell placements.
		setupPnlBorrowerInfo();
		
		setupPnlTitleInfo();

		setupPnlOrderingForm();

		JPanel leftPanel = setupLeftPanel();
		JPanel rightPanel = setupRightPanel();
		
		ordPnl.add(leftPanel, 					"cell 0 0");
		ordPnl.add(rightPanel, 					"cell 1 0");
		
		return ordPnl;
	}

	/** Set up the panel with the borrower information
	 */
	private void setupPnlBorrowerInfo() {
		borrowerInfoPnl.setLayout(new MigLayout("insets 0 0 0 0", 
				"[left][grow, fill][22!][min:30:30][22!][min:90:90]"));
		borrowerInfoPnl.setBorder(BorderFactory.createTitledBorder(borrBPnlText));

		borrowerInfoPnl.add(borrCardLbl, 	"cell 0 0");
		borrowerInfoPnl.add(borrCardTxtFld, "cell 1 0");
		borrowerInfoPnl.add(borrBtn, 		"cell 2 0, width 22!, height 22:22:max");
		borrowerInfoPnl.add(borrInfBtn, 	"cell 3 0");	
		// Starts with an empty ImageIcon so the label shows no image until another icon is set.
		signalImgViewer.setIcon(new ImageIcon());
		
		borrowerInfoPnl.add(signalImgViewer,		"cell 4 0");
		borrowerInfoPnl.add(borrEMailBtn, 	"cell 5 0");
		borrowerInfoPnl.add(borrLbl, 			"cell 0 1");
		// Spans four columns (1 to 4) in one row. This runs the borrower field under the card
		// field and the three small columns, up to the e-mail button column.
		borrowerInfoPnl.add(borrTxtFld, 		"cell 1 1 4 1");
		borrowerInfoPnl.add(printBorrAddrLabelBtn, "cell 5 1");
		borrTxtFld.setEditable(false);
	}

	/**
	 *  Set-up the panel with the title information. There are some smaller layouts, 
	 *  when necessary to get the correct appearance
	 */
	private void setupPnlTitleInfo() {
		titleInfoPnl.setBorder(BorderFactory.createTitledBorder(titleBPnlText));
		MigLayout pnlTitleLayout = new MigLayout("insets 0 0 0 0", 
				"[left][grow, fill]", 
				"[fill] [fill] [fill] [fill] [fill] [fill] [fill] [fill]push[fill]");
		titleInfoPnl.setLayout(pnlTitleLayout);
			
		// Shared constraint for sub-panels that lay their components out in a single flowing row
		// instead of a strict grid.
		String i0000nogrid = "insets 0 0 0 0, nogrid";
		JPanel pnlNumbers = new JPanel(new MigLayout(i0000nogrid, 
								"[grow, fill] [right] [grow, fill] [right] [grow, fill]"));
		pnlNumbers.add(titleNoTxtFld, 		"width 80!");
		pnlNumbers.add(isbnLbl, "");
		pnlNumbers.add(isbnTxtFld, 		"grow");
		pnlNumbers.add(locMarcLbl, 		"");
		pnlNumbers.add(locMarcTxtFld,  "width 80!, wrap");
		titleNoTxtFld.setEditable(false);
		
		JPanel pnlLeft = new JPanel(new MigLayout("insets 0 0 0 0",  
								"[left]", "[fill]push[fill]push[fill]"));
		pnlLeft.add(editionLbl, 			"cell 0 0");
		pnlLeft.add(objCodeLbl, 		"cell 0 1");
		pnlLeft.add(langLbl, 				"cell 0 2");

		JPanel pnlRight = new JPanel(new MigLayout("insets 0 0 0 0",  
				 				"[grow, fill][left][grow, fill]"));
		// The width is given as min:pref:max, meaning 50, 150 and 500 px.
		pnlRight.add(editionTxtFld, 	 	"cell 0 0, width 50:150:500");
		pnlRight.add(objCodeChoice, 		"cell 0 1, width 50:150:500");
		pnlRight.add(langChoice, 			"cell 0 2, width 50:150:500");
	
		pnlRight.add(placeLbl, 				"cell 1 0");
		pnlRight.add(volLbl, 				"cell 1 1");
		pnlRight.add(publYearLbl, 				"cell 1 2");
			
		pnlRight.add(placeTxtFld, 			"cell 2 0");
		pnlRight.add(volTxtFld, 			"cell 2 1");
		pnlRight.add(publYearTxtFld, 			"cell 2 2");

		JPanel pnlArticle = new JPanel(new MigLayout
								(i0000nogrid, 
								"[fill] [right] [grow, fill]"));
		pnlArticle.add(articleChkBx, "");
		pnlArticle.add(magLbl, "");
		// Grow priority 110 is above the default of 100, so the magazine field takes extra width
		// before the other cells.
		pnlArticle.add(magTxtFld, 			"gp 110, grow, wrap");
		
		JScrollPane pnlDescription = getScrollPane(descTxtArea, null);
		pnlDescription.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pnlDescription.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		JScrollPane pnlRemarks = getScrollPane(locNoteTxtArea, null);
		pnlRemarks.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pnlRemarks.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);		
		
		JPanel pnlTitleInfoButtons = new JPanel(new MigLayout
				("insets 2 0 2 0, nogrid", "[grow, fill] [fill] [fill] [fill] [fill] [fill]"));
		// The empty label fills the growing first column and so pushes the title buttons to the
		// right.
		pnlTitleInfoButtons.add(new JLabel(""), "");
		pnlTitleInfoButtons.add(copyBtn, "");
		pnlTitleInfoButtons.add(newTitleBtn, "");
		pnlTitleInfoButtons.add(delTitleBtn, "");
		pnlTitleInfoButtons.add(saveBtn, "wrap");

		copyBtn.setEnabled(false);
		// At start only a new title can be created. Copy, delete and save stay disabled until
		// other code enables them.
		newTitleBtn.setEnabled(true);
		delTitleBtn.setEnabled(false);
		saveBtn.setEnabled(false);
		
		titleInfoPnl.add(titleNoLbl, 		"cell 0 0");
		titleInfoPnl.add(pnlNumbers,		"cell 1 0");
		titleInfoPnl.add(authorLbl, 		"cell 0 1");
		titleInfoPnl.add(authorTxtFld, 		"cell 1 1");
		titleInfoPnl.add(titleLbl, 			"cell 0 2");
		titleInfoPnl.add(titleTxtFld, 		"cell 1 2");
		titleInfoPnl.add(pnlLeft, 			"cell 0 3");
		titleInfoPnl.add(pnlRight, 				"cell 1 3");
		titleInfoPnl.add(articleLbl, 			"cell 0 4");
		titleInfoPnl.add(pnlArticle, 						"cell 1 4");
		titleInfoPnl.add(pagesLbl, 			"cell 0 5");
		titleInfoPnl.add(pagesTxtFld, 		"cell 1 5");
		titleInfoPnl.add(descLbl, 			"cell 0 6");
		titleInfoPnl.add(pnlDescription, 	"cell 1 6");
		titleInfoPnl.add(locNoteLbl, 		"cell 0 7");
		titleInfoPnl.add(pnlRemarks,		"cell 1 7");
		// The blank label keeps column 0 of the last row occupied beside the button row.
		titleInfoPnl.add(new JLabel(" "), 	"cell 0 8");
		titleInfoPnl.add(pnlTitleInfoButtons, 	"cell 1 8");
		
		pagesTxtFld.setEditable(false);
		// Four rows set the preferred height of each text area, and through it the height of its
		// scroll pane.
		descTxtArea.setRows(4);
		locNoteTxtArea.setRows(4);
	}



	
	/**
	 *  Set-up the Ordering Panel
	 */
	private void setupPnlOrderingForm() {
		String i0000 = "insets 0 0 0 0";
		JPanel pnlAddRemoveButtons = new JPanel(new MigLayout(i0000, "[grow, fill]", 
																	"[grow, fill] [grow, fill]"));
		pnlAddRemoveButtons.add(addBtn, 				"cell 0 0");
		pnlAddRemoveButtons.add(delBtn, 				"cell 0 1");
		
		JPanel pnlReturnTo = new JPanel(new MigLayout(i0000, "[grow, fill]push[fill]"));
		pnlReturnTo.add(retToChoice, 					"cell 0 0");
		pnlReturnTo.add(printRetToAddrLabelBtn, 
				"cell 1 0");
		JPanel pnlCheckBoxes = new JPanel(new MigLayout(i0000, 
				"[fill] [fill] [grow, fill]"));
		pnlCheckBoxes.add(arrRegChkBx, 	 				"cell 0 0");
		pnlCheckBoxes.add(onlineChkBx,	 				"cell 1 0");
		pnlCheckBoxes.add(noHomeLoanLbl, 	"cell 2 0");
		// The bold font, together with the red colour of ColorJLabel, makes the no-home-loan
		// warning stand out.
		noHomeLoanLbl.setFont(boldFontS_L);
		
		JPanel pnlOrderingFormButtons = new JPanel(new MigLayout("insets 0 0 0 0", 
				"[fill] [fill] [fill] [fill] [fill]"));
		pnlOrderingFormButtons.add(orderBtn, 			"cell 0 0");
		pnlOrderingFormButtons.add(printBtn, 			"cell 1 0");
		pnlOrderingFormButtons.add(arrRegBtn, 			"cell 2 0");
		pnlOrderingFormButtons.add(reminderBtn, 		"cell 3 0");
		pnlOrderingFormButtons.add(retBtn, 				"cell 4 0");
		
		orderBtn.setEnabled(false);
		printBtn.setEnabled(false);
		arrRegBtn.setEnabled(false);
		reminderBtn.setEnabled(false);
		retBtn.setEnabled(false);
		// Three visible rows fix the preferred viewport height of the referral scroll pane.
		referralList.setVisibleRowCount(3);


		JScrollPane pnlReferral = getScrollPane(referralList, null);
		
		JPanel pnlUpperOrderingForm = new JPanel();
		pnlUpperOrderingForm.setLayout(new MigLayout("insets 0 0 0 0", "[left][grow, fill]"));
		pnlUpperOrderingForm.add(delToLbl, 				"cell 0 0");
		pnlUpperOrderingForm.add(delToChoice, 			"cell 1 0");
		pnlUpperOrderingForm.add(delOnLbl, 				"cell 0 1");
		pnlUpperOrderingForm.add(delOnChoice, 			"cell 1 1");
		pnlUpperOrderingForm.add(toDateLbl, 			"cell 0 2");
		pnlUpperOrderingForm.add(toDateTxtFld, 			"cell 1 2");
		pnlUpperOrderingForm.add(orderFromLbl, 			"cell 0 3");
		pnlUpperOrderingForm.add(orderFromChoice, 		"cell 1 3");
		pnlUpperOrderingForm.add(referralLbl, 			"cell 0 4");
		pnlUpperOrderingForm.add(referralChoice, 		"cell 1 4");
		pnlUpperOrderingForm.add(pnlAddRemoveButtons, 	"cell 0 5");
		pnlUpperOrderingForm.add(pnlReferral, 			"cell 1 5");
		pnlUpperOrderingForm.add(delFromLbl, 			"cell 0 6");
		pnlUpperOrderingForm.add(deliveredFromChoice, 	"cell 1 6");
		pnlUpperOrderingForm.add(retToLbl, 				"cell 0 7");
		pnlUpperOrderingForm.add(pnlReturnTo, 			"cell 1 7");
		pnlUpperOrderingForm.add(statusLbl, 			"cell 0 8");
		pnlUpperOrderingForm.add(statusTxtFld, 			"cell 1 8");
		pnlUpperOrderingForm.add(statusDateLbl, 		"cell 0 9");
		pnlUpperOrderingForm.add(statusDateTxtFld, 		"cell 1 9");
		
		delToLbl.setFont(boldFontS);
		delOnLbl.setFont(boldFontS);
		orderFromLbl.setFont(boldFontS);
		statusTxtFld.setEditable(false);
		statusDateTxtFld.setEditable(false);
		
		JPanel pnlLower = new JPanel(new MigLayout(i0000, "[grow, fill]", "[grow, fill] [grow, fill]"));
		pnlLower.add(pnlCheckBoxes, 					"cell 0 0");
		pnlLower.add(pnlOrderingFormButtons, 			"cell 0 1");
		
		orderingFormPnl.setBorder(BorderFactory.createTitledBorder(orderBPnlText));
		orderingFormPnl.setLayout(new MigLayout(i0000, "[grow, fill]", 
				"[grow, fill] [grow, fill]"));
		orderingFormPnl.add(pnlUpperOrderingForm, 		"cell 0 0");
		orderingFormPnl.add(pnlLower, 					"cell 0 1");
		
		pnlReferral.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		pnlReferral.setAutoscrolls(true);
		pnlReferral.setEnabled(true);
	}
		

	/**
	 *  Creation of scroll pane with some parameterization
	 * @param txtArea
	 * @param txtBorder
	 * @return
	 */
	private JScrollPane getScrollPane(JComponent txtArea, TitledBorder txtBorder) {
		JScrollPane pnlDescription = new JScrollPane(txtArea);
		// With a null border the scroll pane keeps its default border.
		if(txtBorder != null)	{
			pnlDescription.setBorder(txtBorder);
		}
		pnlDescription.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pnlDescription.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		pnlDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlDescription.setAlignmentY(Component.TOP_ALIGNMENT);
		pnlDescription.setEnabled(true);
		pnlDescription.setVisible(true);
		return pnlDescription;
	}
	

	/**
	 * Set up the left hand panel to be used as a container for the borrower and title panels
	 * @return
	 */
	private JPanel setupLeftPanel() {
		JPanel lftPanel = new JPanel();
		lftPanel.setLayout(new MigLayout("insets 0 0 0 0", "[grow, fill]", "[grow, fill] [grow, fill]"));
		lftPanel.add(borrowerInfoPnl, 			"cell 0 0");
		lftPanel.add(titleInfoPnl, 				"cell 0 1");
		return lftPanel;
	}
	
	/**
	 * Set up the right hand panel to be used as a container for the ordering and comment panels
	 * @return
	 */
	private JPanel setupRightPanel() {
		JPanel rhtPanel = new JPanel();
		rhtPanel.setLayout(new MigLayout("insets 0 0 0 0", "[grow, fill]", "[grow, fill] [grow, fill]"));

		JPanel commentPnl = new JPanel(new MigLayout("insets 0 0 0 0", "[grow, fill]", "[grow, fill] [grow, fill]"));
		JScrollPane commentScPnl = getScrollPane(noteTxtArea, null);
		// Added without a cell constraint, so it takes the first cell. The second row in the row
		// spec stays empty.
		commentPnl.add(commentScPnl);
		commentPnl.setBorder(BorderFactory.createTitledBorder(commentBPnlText));
		noteTxtArea.setRows(5);
		// Word-boundary wrapping only applies when line wrapping is turned on for the text area.
		noteTxtArea.setWrapStyleWord (true);
		rhtPanel.add(orderingFormPnl, 			"cell 0 0");
		rhtPanel.add(commentPnl, 				"cell 0 1");
		return rhtPanel;
	}
	
	

/*******************************************************************************
*                                                                              *
*   2.   texts                                                                 *
*                                                                              *
*******************************************************************************/

	private String				titleBPnlText;
	private String				borrBPnlText;
	private String				orderBPnlText;


	
/*******************************************************************************
*                                                                              *
*   3.   declarations                                                          *
*                                                                              *
*******************************************************************************/
	
	/*----------------------------------------------------------------------------*
	 *                                                                            *
	 *                          Panels                                            **
	 *                                                                            *
	 *----------------------------------------------------------------------------*/
	
	private JPanel      	
		searchByNumberPnl			= new JPanel(),
		searchByTitlePnl 			=  new JPanel(),
		searchByBorrowerPnl			= new JPanel(),
		searchIllPnl 				= new JPanel(),
		controlsPnl 				= new JPanel();
	
	private JPanel 			
		borrowerInfoPnl 			= new JPanel(),  //Left panel of orderpanel
		titleInfoPnl 				= new JPanel();  //Left panel of orderpanel
	
	/**
	 * The order tab puts this panel in the upper cell of its right column, above the comment
	 * panel.
	 */
	private JPanel orderingFormPnl	= new JPanel();  //Right upper panel of orderpanel
	    
	
	private WorkingCancelJPanel 	workInProgressPanel 	= new WorkingCancelJPanel();
	/**
	 * The hit list uses the plain working panel, while the search controls use the cancellable
	 * one.
	 */
	private WorkingJPanel 	workInProgressPanelHitList 	= new WorkingJPanel();
	/*-----------------------------------------------------------------------------*
	 *                                                                             *
	 *                          Controls (CheckBoxes, Labels, ...)                 *
	 *                                                                             *
	 *-----------------------------------------------------------------------------*/
	
	private JCheckBox 		articleChkBx			= new JCheckBox();
		
	private JLabel 			articleLbl				= new JLabel(),

						borrCardLbl 			= new JLabel();
	
	private JButton         searchBtn               = new DefaultActionButton(); 

	private JCheckBox       searchRenQChkBx         = new JCheckBox();
	
	/*-----------------------------------------------------------------------------*
	 *                                                                             *
	 *                          TxtFields                                          *
	 *                                                                             *
	 *-----------------------------------------------------------------------------*/

	private JButton			copyBtn					= new DefaultActionButton();
		
	private JButton			clearBtn				= new DefaultActionButton();
		
  	private BookitJTextField 	
  						borrCardTxtFld 			= new BookitJTextField(),

						borrTxtFld 				= new BookitJTextField();

  	private JButton 		borrBtn 				= new JButton();

  	private BorrowerJButton borrInfBtn 				= new BorrowerJButton();
	private JButton			borrEMailBtn			= new DefaultActionButton();
  
  	private JLabel 			borrLbl 				= new JLabel();
  
  	private JButton 		printBorrAddrLabelBtn 	= new DefaultActionButton();
    
  	private JLabel 			titleNoLbl				= new JLabel(),
						isbnLbl					= new JLabel(),
						authorLbl				= new JLabel(),
						titleLbl				= new JLabel(),
						magLbl					= new JLabel(),
						locMarcLbl				= new JLabel(),
						publYearLbl				= new JLabel(),
						volLbl					= new JLabel(),
						pagesLbl				= new JLabel(),
						langLbl					= new JLabel(),
						objCodeLbl				= new JLabel(),
						descLbl					= new JLabel(),
						locNoteLbl				= new JLabel();
  
  	private BookitJTextField 	titleNoTxtFld 			= new BookitJTextField(),
						isbnTxtFld 				= new BookitJTextField(),
						authorTxtFld 			= new BookitJTextField(),
						locMarcTxtFld 			= new BookitJTextField(),
						titleTxtFld	 			= new BookitJTextField(),
						editionTxtFld 			= new BookitJTextField(),
						placeTxtFld 			= new BookitJTextField(),
						publYearTxtFld 			= new BookitJTextField(),
						volTxtFld 				= new BookitJTextField();
	
  	private JComboBox <String> 		langChoice 				= new JComboBox<String>();
  	private BookitCodeJComboBox 	objCodeChoice 			= new BookitCodeJComboBox();
	private JComboBox <String> 		deliveredFromChoice 	= new JComboBox<String>();
  
  	private BookitJTextField 	magTxtFld 				= new BookitJTextField(),
						pagesTxtFld 			= new BookitJTextField();
	
  	private BookitJTextArea 	descTxtArea 			= new BookitJTextArea("",0,0),
						locNoteTxtArea 			= new BookitJTextArea("",0,0);
  
  	private JButton 		newTitleBtn 			= new DefaultActionButton();
 
	private DeleteJButton	delTitleBtn     = new DeleteJButton();
  
  	private JButton 		saveBtn 				= new DefaultActionButton();
  
	

  	/*----------------------------------------------------------------------------*
  	 *                                                                            *
  	 *                         ordering form                                      **
  	 *                                                                            *
  	 *----------------------------------------------------------------------------*/
  
  	private JLabel 			editionLbl				= new JLabel(),
						placeLbl				= new JLabel(),
						delFromLbl				= new JLabel(),
						delOnLbl				= new JLabel(),
						toDateLbl				= new JLabel(),
						orderFromLbl			= new JLabel(),
						referralLbl				= new JLabel(),
						retToLbl				= new JLabel(),
						statusLbl				= new JLabel(),
    	                statusDateLbl			= new JLabel();
  
	/**
	 * The label text is drawn in red.
	 */
	private ColorJLabel noHomeLoanLbl		= new ColorJLabel(Color.red);
	private JComboBox <String>		delToChoice				= new JComboBox<String>();
  	private JComboBox <String> 		delOnChoice 			= new JComboBox<String>();
  	private DateJTextField 	toDateTxtFld 	        = new DateJTextField(this);	
  	private JComboBox <String> 		orderFromChoice 		= new JComboBox<String>();
  	private JComboBox <String> 		referralChoice 			= new JComboBox<String>();
  
  	
  	private AddJButton 		addBtn 					= new AddJButton();
  	
	private DeleteJButton  delBtn 					= new DeleteJButton();
  
  	/**
  	 * The list is bound to referralListModel, so entries added or removed through that model show
  	 * up here.
  	 */
  	private JList <String> 			referralList				= new JList <String>(referralListModel);
  	
  	
  	private JComboBox <String> 		retToChoice				= new JComboBox<String>();
 
  	private JLabel 			delToLbl				= new JLabel();
  
	
  	private JButton 		reminderManyBtn			= new DefaultActionButton();
  	
  	private JButton 		renewalBtn				= new DefaultActionButton();
	
  	private JLabel signalImgViewer				= new JLabel();

}
