package se.obteza.humlan.ill;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.BorrReceiver;

/**
 * Frame for interlibrary loan orders, with search, hit list, order and status tabs. It implements
 * BorrReceiver so it can take a borrower from a borrower lookup.
 */
public class IllOrderFrame extends BookitJFrame implements BorrReceiver {

	/**
	 * Localized message and title texts. They are filled in by initTexts and must be set before
	 * any dialog uses them.
	 */
	private String gettingBorrInfoStr,
			orderStr,
			cancelStr,
			reminderStr,
			cancelMessStr,
			addTitleStr,
			renewTitleStr,
			canTitleStr,
			cancelOrderStr,
			arrRegStr,
			renewQueryStr,
			returnStr,
			unsavedStr;

	private String[] hitsHeaders;     //header names in hit list
	private String[] hitsHeadersTooltip;

	/**
	 * Localized titles for panel borders. They must be set by initTexts before the setup methods
	 * call createTitledBorder with them.
	 */
	private String titleBPnlText,
			displayFilterBPnlText,
			searchByBorrowerBPnlText,
			copyBPnlText,
			borrBPnlText,
			eventsBPnlText,
			externalRefBPnlText,
			orderBPnlText,
			commentBPnlText,
			searchByNumberBPnlText,
			searchByTitleBPnlText,
			searchIllBPnlText;

	/**
	 * The upper panel of the status tab, showing information about the record currently shown
	 * on the status tab.
	 */
	private JPanel titleInfoStatusPnl = new JPanel(),

	/**
	 * The upper panel of the status tab, showing information about the borrower of the item
	 * currently shown on the status tab.
	 */
	borrowerInfoStatusPnl = new JPanel(),

	/**
	 * The upper panel of the status tab, showing information about the copy of the item
	 * currently shown on the status tab.
	 */
	copyInfoPnl = new JPanel(),

	/**
	 * The upper panel of the status tab, showing information about the events of the item
	 * currently shown on the status tab.
	 */
	eventsPnl = new JPanel(),

	/**
	 * The upper panel of the status tab, showing information about the external reference of the item
	 * currently shown on the status tab.
	 */
	externalRefPnl = new JPanel(),

	/**
	 * The lower panel of the status tab, containing the buttons of the status tab.
	 */
	buttonsPnl = new JPanel();

	/**
	 * The label displaying "Circulation label". To the right of this label the circulation
	 * label of the item currently shown on the status tab is displayed.
	 */
	private JLabel ciLabelLbl = new JLabel(),

	/**
	 * The label displaying "ILL Id". To the right of this label the ILL id of the copy
	 * ordered, and thus the order id, is displayed.
	 */
	illIdLbl = new JLabel(),

	/**
	 * The label displaying "Titleno". To the right of this label the title number of
	 * the item, whose circulation label is searched for, is displayed.
	 */
	searchTitleNoLbl = new JLabel(),

	/**
	 * The label for the external description in the search.
	 */
	searchExternalDescrLbl = new JLabel(),

	/**
	 * The label displaying "Ordered from". To the right of this label the lender library
	 * is displayed.
	 */
	libLbl = new JLabel(),

	/**
	 * The label displaying "Added". To the right of this label the date the order was
	 * submitted is displayed.
	 */
	fromLbl = new JLabel(),

	/**
	 * The label displaying "-".
	 */
	toLbl = new JLabel(),

	/**
	 * The label displaying "Added by". To the right of this label the user who submits
	 * the order is displayed.
	 */
	userLbl = new JLabel(),

	/**
	 * The label displaying "Delivered on". To the right of this label the date of
	 * notification of delivery is displayed.
	 */
	getAtLbl = new JLabel(),

	/**
	 * The label displaying "Title info". To the right of this label the "short" MARC
	 * information is displayed.
	 */
	searchTitleLbl = new JLabel(),

	/**
	 * The label displaying "Comment". To the right of this label the comment is
	 * displayed.
	 */
	searchNoteLbl = new JLabel(),

	/**
	 * The label displaying "Borr(ower) card no". To the right of this label the
	 * card number of the borrower for the order of the item is displayed.
	 */
	borrCardNoLbl = new JLabel(),                                                    //search for ill order(OrderedTab)

	/**
	 * The button displaying "...", thus giving the opportunity to search for the borrower
	 * of the current order.
	 */
	searchBorrBtn = new JButton(),

	/**
	 * The label displaying "Borr(ower)". To the right of this label the name of the
	 * borrower of the current order is displayed.
	 */
	borrNameLbl = new JLabel(),

	/**
	 * The checkbox displaying only unfinished items.
	 */
	insertedChkBx = new JCheckBox(),

	/**
	 * The checkbox displaying only ordered items.
	 */
	orderedChkBx = new JCheckBox(),

	/**
	 * The label displaying "Article".
	 */
	articleLbl = new JLabel();

	/**
	 * A combo choice displaying the ILL categories.
	 */
	private JComboBox<String> illCatChoice = new JComboBox<String>();

	/**
	 * A text field to display the title information of the item currently shown on
	 * the status tab.
	 */
	private BookitJTextField titleInfoTxtFld = new BookitJTextField();

	/**
	 * A text field to display the borrower of the item currently shown on the
	 * status tab.
	 */
	private BookitJTextField borrowerTxtFld = new BookitJTextField();

	/**
	 * The label displaying "Circulation label". To the right of this label the circulation
	 * label of the item currently shown on the status tab is displayed.
	 */
	private JLabel circLbl = new JLabel(),

	/**
	 * The label for the ILL category. To the right of this label the ILL category
	 * of the item currently shown on the status tab is displayed.
	 */
	loanLbl = new JLabel(),

	/**
	 * The label displaying "Lender's label". To the right of this label the lender's label of
	 * the item currently shown on the status tab is displayed.
	 */
	loanLabelLbl = new JLabel(),

	/**
	 * The label displaying "Due date". To the right of this label the due date of
	 * the item currently shown on the status tab is displayed.
	 */
	dueDateLbl = new JLabel(),

	/**
	 * The label displaying "Due date (loan)". To the right of this label the due date returned
	 * from the lending library is displayed.
	 */
	dueLoanDateLbl = new JLabel(),

	/**
	 * The label displaying "Last renewed". To the right of this label the last renewed date of
	 * the item currently shown on the status tab is displayed.
	 */
	renewalLbl = new JLabel(),

	/**
	 * The label displaying "Return latest". To the right of this label the latest return date
	 * of the item currently shown on the status tab is displayed.
	 */
	returnLbl = new JLabel(),

	/**
	 * The label displaying "Cost". To the right of this label the cost of
	 * the item currently shown on the status tab is displayed.
	 */
	costLbl = new JLabel();

	/**
	 * A text field to display the circulation label of the item currently shown on the
	 * status tab.
	 */
	private BookitJTextField circLblTxtFld = new BookitJTextField(),
	/**
	 * A text field to display the lender's label of the item currently shown on the
	 * status tab.
	 */
	loanLblTxtFld = new BookitJTextField();

	/**
	 * A text field to display the due date of the item currently shown on the
	 * status tab.
	 */
	private DateJTextField	dueDateTxtFld = new DateJTextField(this),

	/**
	 * A text field to display the due date (loan) of the item currently shown on the
	 * status tab.
	 */
	dueDateLoanTxtFld = new DateJTextField(this);

	/**
	 * A text field to display the latest renewed date of the item currently shown on
	 * the status tab.
	 */
	private BookitJTextField renewalTxtFld = new BookitJTextField();

	/**
	 * A text field to display the latest return date of the item currently shown on
	 * the status tab.
	 */
	private DateJTextField returnTxtFld = new DateJTextField(this);

	/**
	 * A text field to display the cost of the item currently shown on the
	 * status tab.
	 */
	private BookitJTextField costTxtFld = new BookitJTextField();

	/**
	 * The label displaying "Added". To the right of this label the date this item was
	 * created is displayed.
	 */
	private JLabel createdLbl = new JLabel(),

	/**
	 * The label displaying "Ordered". To the right of this label the date this item was
	 * ordered is displayed.
	 */
	orderedLbl = new JLabel(),

	/**
	 * The label displaying "Ordered from". To the right of this label the library
	 * from where this item was ordered is displayed.
	 */
	orderedFromLbl = new JLabel(),

	/**
	 * The label displaying "Delivered". To the right of this label the date this
	 * item was delivered is displayed.
	 */
	delLbl = new JLabel(),

	/**
	 * The label displaying "Del(ivered) fr(om)". To the right of this label the
	 * library from where this item was delivered is displayed.
	 */
	deliveredFromLbl = new JLabel(),

	/**
	 * The label for the renewal request. To the right of this label the date
	 * a renewal request for this item was sent is displayed.
	 */
	msgSentLbl = new JLabel(),

	/**
	 * The label displaying "Borrowed". To the right of this label the last loan
	 * date for this item is displayed.
	 */
	borrowedLbl = new JLabel(),

	/**
	 * The label displaying "Cancelled". To the right of this label the date this
	 * item was cancelled is displayed.
	 */
	cancelLbl = new JLabel(),

	/**
	 * The label displaying "Returned". To the right of this label the date this
	 * item was returned to the lending library.
	 */
	retLbl = new JLabel(),

	/**
	 * The label displaying "Returned to". To the right of this label the library
	 * the item was returned to is displayed.
	 */
	returnedToLbl = new JLabel(),

	/**
	 * The label displaying "Finished". To the right of this label the date this
	 * item was finished is displayed.
	 */
	finishedLbl = new JLabel();

	/**
	 * A text field to display the date this item was created in the Humlan system.
	 */
	private BookitJTextField createdTxtFld = new BookitJTextField(),

	/**
	 * A text field to display the date this item was ordered.
	 */
	orderedTxtFld = new BookitJTextField(),

	/**
	 * A text field to display the library this item was ordered from
	 */
	orderedFromTxtFld = new BookitJTextField(),

	/**
	 * A text field to display the date this item was delivered.
	 */
	delTxtFld = new BookitJTextField(),

	/**
	 * A text field to display the library this item was delivered from.
	 */
	delFromTxtFld = new BookitJTextField(),

	/**
	 * A text field to display the date a renewal request for this item was sent.
	 */
	msgSentTxtFld = new BookitJTextField(),

	/**
	 * A text field to display the last loan date for this item.
	 */
	borrowedTxtFld = new BookitJTextField(),

	/**
	 * A text field to display the cancel date for this item.
	 */
	cancelTxtFld = new BookitJTextField(),

	/**
	 * A text field to display the return date for this item.
	 */
	retTxtFld = new BookitJTextField(),

	/**
	 * A text field to display the library this item was returned to.
	 */
	retToTxtFld = new BookitJTextField(),

	/**
	 * A text field to display the date this item was finished.
	 */
	finishedTxtFld = new BookitJTextField();

	/**
	 * The label for the external id of the item currently shown on the status tab.
	 */
	private JLabel externalIdLbl = new JLabel();

	/**
	 * A text field to display the external id of the item currently shown on the
	 * status tab.
	 */
	private BookitJTextField externalIdTxtFld = new BookitJTextField();

	/**
	 * The label for the external description of the item currently shown on the
	 * status tab.
	 */
	private JLabel externalDescrLbl = new JLabel();

	/**
	 * A text field to display the external description of the item currently shown on the status
	 * tab. It is read-only.
	 */
	private BookitJTextField externalDescrTxtFld = new BookitJTextField();
	/**
	 * A button for saving changes made on the status tab.
	 */
	private JButton saveStatusBtn = new DefaultActionButton();

	/**
	 * The label for the reminder date. To the right of this label the reminder date of this item
	 * is displayed.
	 */
	private JLabel reminderLbl = new JLabel();

	/**
	 * A text field to display the reminder date for this item.
	 */
	private BookitJTextField reminderTxtFld = new BookitJTextField();

	/***************************************************************************
    * Creates the status tab, i.e. the upper and the lower panel
    * in which the following data is displayed: the title, the
    * borrower and the copy of the IL order, the external id and external
    * description, together with some buttons.
    *
    * @return statusPanel JPanel
    **************************************************************************/
	private JPanel createStatusTab(){

		// The root of the status tab, returned to the caller to place in its tab.
		JPanel statusPanel = new JPanel();
		// Three stacked rows with zero gaps and no insets, so the upper block, the external
		// reference panel and the buttons sit flush; each row fills its cell and the single column
		// grows with the frame.
		statusPanel.setLayout(new MigLayout("insets 0 0 0 0", "[grow, fill]", "[fill] 0 [fill] 0 [fill]"));

		// Each sub-panel must get its border, layout and children before it is nested below. The
		// order of these six calls does not matter, but they must all run before the containers
		// that hold them are built.
		setupPnlTitleInfoStatus();
		setupPnlBorrowerInfoStatus();
		setupPnlCopyInfo();
		setupPnlEvents();
		setupPnlExternalReference();
		setupPnlButtons();

		// The left and right halves are built after their sub-panels are set up, then combined
		// into the upper part of the tab.
		JPanel leftUpperPanel = setupLeftUpperStatusPanel();
		JPanel rightUpperPanel = setupRightUpperStatusPanel();
		JPanel upperPanel = setupPanel(leftUpperPanel, rightUpperPanel);

		// Row 0 is the upper block, row 1 the external reference panel and row 2 the buttons,
		// matching the three row constraints above.
		statusPanel.add(upperPanel, "cell 0 0");
		statusPanel.add(externalRefPnl, "cell 0 1");
		statusPanel.add(buttonsPnl, "cell 0 2");
		// The save button starts disabled, so nothing can be saved from the status tab until
		// something enables it; setupPnlButtons disables it as well.
		saveStatusBtn.setEnabled(false);
		return statusPanel;
	}
	/***************************************************************************
    * Sets up the status tab's panel containing data about the title of
    * the Ill order.
    *
    **************************************************************************/
	private void setupPnlTitleInfoStatus(){

		// The border title comes from titleBPnlText, so initTexts must run before this method or
		// the border is titled with null.
		titleInfoStatusPnl.setBorder(BorderFactory.createTitledBorder(titleBPnlText));
		titleInfoStatusPnl.setLayout(new MigLayout("insets 0 0 0 0", "[grow, fill]"));
		// Minimum, preferred and maximum widths of 300, 500 and 1000 pixels keep long titles
		// readable without stretching the field without limit.
		titleInfoStatusPnl.add(titleInfoTxtFld, "width 300:500:1000");
		// The title field uses the shared record colour from GlobalParams, so it matches record
		// displays elsewhere.
		titleInfoTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
		titleInfoTxtFld.setEditable(false);
		titleInfoTxtFld.setFont(boldFontS);
	}
	/***************************************************************************
    * Sets up the status tab's panel containing data about the borrower of
    * the Ill order.
    *
    **************************************************************************/
	private void setupPnlBorrowerInfoStatus(){

		borrowerInfoStatusPnl.setBorder(BorderFactory.createTitledBorder(borrBPnlText));
		// A single column that grows, so the borrower text spans the whole panel width.
		borrowerInfoStatusPnl.setLayout(new MigLayout("insets 0 0 0 0", "[grow, fill]"));
		borrowerInfoStatusPnl.add(borrowerTxtFld, "cell 0 0");
		borrowerTxtFld.setEditable(false);
	}
	/***************************************************************************
    * Sets up the status tab's panel containing data about the copy of
    * the Ill order.
    *
    **************************************************************************/
	private void setupPnlCopyInfo() {

		// One "[fill]" per copy-info row, so each field fills its row height. The panel places
		// content in rows 0 to 6.
		String rowCtrl = 	"[fill] " +
							"[fill] " +
							"[fill] " +
							"[fill] " +
							"[fill] " +
							"[fill] " +
							"[fill] " +
							"[fill] " +
							"[fill]";

		BookitJTextField fldFiller1 = new BookitJTextField();
		BookitJTextField fldFiller2 = new BookitJTextField();
		fldFiller1.setVisible(false);
		fldFiller2.setVisible(false);

		copyInfoPnl.setBorder(BorderFactory.createTitledBorder(copyBPnlText));
		// Column 0 holds left-aligned captions and column 1 grows with the panel. The row
		// constraint gives each row fill, and cells are placed by explicit "cell column row"
		// positions.
		copyInfoPnl.setLayout(new MigLayout("insets 0 0 0 0", "[left][grow, fill]", rowCtrl));
		copyInfoPnl.add(circLbl,               		"cell 0 0");
		copyInfoPnl.add(circLblTxtFld,         		"cell 1 0");
		copyInfoPnl.add(loanLabelLbl,          		"cell 0 1");
		copyInfoPnl.add(loanLblTxtFld,         		"cell 1 1");
		copyInfoPnl.add(loanLbl,              	    "cell 0 2");
		copyInfoPnl.add(illCatChoice,             	"cell 1 2");
		copyInfoPnl.add(dueDateLbl,            		"cell 0 3");
		copyInfoPnl.add(dueDateTxtFld,         		"cell 1 3");
		copyInfoPnl.add(dueLoanDateLbl,         	"cell 0 4");
		copyInfoPnl.add(dueDateLoanTxtFld,         	"cell 1 4");
		copyInfoPnl.add(returnLbl,             		"cell 0 5");
		copyInfoPnl.add(returnTxtFld,          		"cell 1 5");
		copyInfoPnl.add(costLbl,               		"cell 0 6");
		copyInfoPnl.add(costTxtFld,            		"cell 1 6");

		// Every copy field is read-only, and the category combo is disabled rather than made
		// non-editable, so the status tab only shows these values.
		circLblTxtFld.setEditable(false);
		loanLblTxtFld.setEditable(false);
		illCatChoice.setEnabled(false);
		dueDateTxtFld.setEditable(false);
		dueDateLoanTxtFld.setEditable(false);
		// Only the loan due date field is set up with setOpenDate; the other date fields here are
		// not.
		dueDateLoanTxtFld.setOpenDate();
		returnTxtFld.setEditable(false);
		costTxtFld.setEditable(false);
	}
	/***************************************************************************
    * Sets up the status tab's panel containing data about the events of
    * the Ill order.
    *
    **************************************************************************/
	private void setupPnlEvents(){

		eventsPnl.setBorder(BorderFactory.createTitledBorder(eventsBPnlText));
		// Same caption and value column scheme as the copy panel. The thirteen rows are given no
		// row constraints, so they use MigLayout defaults.
		eventsPnl.setLayout(new MigLayout("insets 0 0 0 0", "[left][grow, fill]"));
		eventsPnl.add(createdLbl,	                 		"cell 0 0");
		eventsPnl.add(createdTxtFld,				     	"cell 1 0");
		eventsPnl.add(orderedLbl,						  	"cell 0 1");
		eventsPnl.add(orderedTxtFld,    	  			 	"cell 1 1");
		eventsPnl.add(orderedFromLbl,	              		"cell 0 2");
		eventsPnl.add(orderedFromTxtFld,	              	"cell 1 2");
		eventsPnl.add(delLbl,              					"cell 0 3");
		eventsPnl.add(delTxtFld,               				"cell 1 3");
		eventsPnl.add(deliveredFromLbl,    			 		"cell 0 4");
		eventsPnl.add(delFromTxtFld,				 		"cell 1 4");
		eventsPnl.add(borrowedLbl,                  		"cell 0 5");
		eventsPnl.add(borrowedTxtFld,               		"cell 1 5");
		eventsPnl.add(renewalLbl,              				"cell 0 6");
		eventsPnl.add(renewalTxtFld,               			"cell 1 6");
		eventsPnl.add(msgSentLbl,              				"cell 0 7");
		eventsPnl.add(msgSentTxtFld,               			"cell 1 7");
		eventsPnl.add(retLbl,                       		"cell 0 8");
		eventsPnl.add(retTxtFld,                    		"cell 1 8");
		eventsPnl.add(returnedToLbl,               			"cell 0 9");
		eventsPnl.add(retToTxtFld,                 	 		"cell 1 9");
		eventsPnl.add(cancelLbl,                     		"cell 0 10");
		eventsPnl.add(cancelTxtFld,                       	"cell 1 10");
		eventsPnl.add(finishedLbl,                 	 		"cell 0 11");
		eventsPnl.add(finishedTxtFld,                 	 	"cell 1 11");
		eventsPnl.add(reminderLbl,                 	 		"cell 0 12");
		eventsPnl.add(reminderTxtFld,                 	 	"cell 1 12");

		// All event fields are read-only; they show dates and libraries recorded for the order.
		createdTxtFld.setEditable(false);
		orderedTxtFld.setEditable(false);
		orderedFromTxtFld.setEditable(false);
		delTxtFld.setEditable(false);
		delFromTxtFld.setEditable(false);
		borrowedTxtFld.setEditable(false);
		renewalTxtFld.setEditable(false);
		msgSentTxtFld.setEditable(false);
		retTxtFld.setEditable(false);
		retToTxtFld.setEditable(false);
		cancelTxtFld.setEditable(false);
		finishedTxtFld.setEditable(false);
		reminderTxtFld.setEditable(false);
	}
	/***************************************************************************
    * Sets up the status tab's panel containing data about the external reference
    * of the Ill order.
    *
    **************************************************************************/
	private void setupPnlExternalReference(){

		externalRefPnl.setBorder(BorderFactory.createTitledBorder(externalRefBPnlText));
		// The external id and description rows use the same two-column caption and value scheme as
		// the other status panels.
		externalRefPnl.setLayout(new MigLayout("insets 0 0 0 0", "[left][grow, fill]"));
		externalRefPnl.add(externalIdLbl,	                "cell 0 0");
		externalRefPnl.add(externalIdTxtFld,				"cell 1 0");
		externalRefPnl.add(externalDescrLbl,				"cell 0 1");
		externalRefPnl.add(externalDescrTxtFld, 	        "cell 1 1");

		externalIdTxtFld.setEditable(false);
		externalDescrTxtFld.setEditable(false);
	}
	/***************************************************************************
    * Sets up the status tab's button panel.
    *
    **************************************************************************/
	private void setupPnlButtons(){

		// The right inset of 8 keeps the save button off the panel edge. The "push" gap between
		// the two columns pushes the button to the far right.
		buttonsPnl.setLayout(new MigLayout("insets 0 0 0 8", "[]push[right]", "[fill]"));
        // A single-space label takes column 0, so the push gap has something to its left and the
        // row keeps a text height.
        JLabel lblFiller = new JLabel(" ");
        buttonsPnl.add(lblFiller, "cell 0 0");
		buttonsPnl.add(saveStatusBtn,	    "cell 1 0");
		saveStatusBtn.setEnabled(false);
	}
	/***************************************************************************
    * Sets up the status tab's panel including the title, borrower's and copy
    * information.
    *
    * @return panel the status tab's panel including the title,
    * borrower's and copy information.
    **************************************************************************/
	private JPanel setupLeftUpperStatusPanel() {

		// The push between rows 1 and 2 moves the copy panel to the bottom of the left column,
		// aligning its bottom with the events panel on the right.
		JPanel panel = new JPanel(new MigLayout("insets 0 0 0 0", "[grow, fill]", "[fill] [fill]push[fill]"));

		panel.add(titleInfoStatusPnl, "cell 0 0");
		panel.add(borrowerInfoStatusPnl, "cell 0 1");
		panel.add(copyInfoPnl, "cell 0 2");

		return panel;
	}
	/***************************************************************************
    * Sets up the status tab's panel including the events information.
    *
    * @return panel the status tab's panel including the events information.
    **************************************************************************/
	private JPanel setupRightUpperStatusPanel() {

		// A wrapper with one filling cell, so the events panel can grow to match the height of the
		// left column.
		JPanel panel = new JPanel(new MigLayout("insets 0 0 0 0", "[grow, fill]", "[fill]"));

		panel.add(eventsPnl, "cell 0 0");

		return panel;

	}
	/***************************************************************************
    * Sets up the the upper part of the the status tab, which contains all panels
    * except for the external reference and buttons panels.
    *
    * @return panel the upper part of  the the status tab, which contains all panels
    * except for the external reference and buttons panels.
    **************************************************************************/
	private JPanel setupPanel(JPanel left, JPanel right) {

		// The title, borrower and copy stack and the events panel share the width in two columns
		// that grow equally. Unlike the other panels, this one keeps MigLayout's default insets.
		JPanel panel = new JPanel(new MigLayout("", "[grow, fill] [grow, fill]", "[grow, fill]"));

		panel.add(left, "cell 0 0");
		panel.add(right, "cell 1 0");

		return panel;
	}
	/***************************************************************************
    * Sets the texts in the different labels, check boxes buttons etc. in the
    * active language of the system.
    *
    **************************************************************************/
	@Override
	public void initTexts(){

		// Four tabs: search, hit list, order and status. Their positions here set the tab order.
		tabHeaders = new String[4];

		tabHeaders[0] = getString("head_search2");
		tabHeaders[1] = getString("head_hitlist");
		tabHeaders[2] = getString("head_order");
		tabHeaders[3] = getString("head_status");

		// The order of these eleven headers sets the hit list column order; hitsHeadersTooltip is
		// indexed the same way.
		hitsHeaders = new String[11];

		hitsHeaders[0] = getString("head_borrower");
		hitsHeaders[1] = getString("head_signum");
		hitsHeaders[2] = getString("head_author");
		hitsHeaders[3] = getString("head_title");
		hitsHeaders[4] = getString("head_status");
		hitsHeaders[5] = getString("head_status_date");
		hitsHeaders[6] = getString("head_ill_order_date");
		hitsHeaders[7] = getString("head_ill_resp_unit");
		hitsHeaders[8] = getString("head_media_type");
		hitsHeaders[9] = getString("head_language");
		hitsHeaders[10] = getString("head_comment");

		// Only the order date and responsible unit columns get a long tooltip text. The other nine
		// entries stay null, so whatever reads this array must accept null entries.
		hitsHeadersTooltip = new String[11];

		// Indices 6 and 7 must match the same positions in hitsHeaders, whose short headers these
		// texts expand.
		hitsHeadersTooltip[6] = getString("head_ill_order_date_long");
		hitsHeadersTooltip[7] = getString("head_ill_resp_unit_long");

		searchByNumberBPnlText = getString("head_search_circ_lbl");
		searchByTitleBPnlText = getString("head_search_ill_for_title");
		searchIllBPnlText = getString("head_search_ill");
		searchByBorrowerBPnlText = getString("head_search_ill_for_borr");
		displayFilterBPnlText = getString("head_show_only");

		titleBPnlText = getString("head_title");
		orderBPnlText = getString("head_order");
		commentBPnlText = getString("head_comment");
		copyBPnlText = getString("head_copy");
		borrBPnlText = getString("head_borrower");
		eventsBPnlText = getString("head_event");
		externalRefBPnlText = getString("head_external_ref");

		ciLabelLbl.setText(getString("lbl_circ_lbl"));
		illIdLbl.setText(getString("lbl_ill_id"));
		searchTitleNoLbl.setText(getString("lbl_titleno"));
		searchExternalDescrLbl.setText(getString("lbl_external_descr"));
		searchTitleLbl.setText(getString("lbl_title_inf"));
		searchNoteLbl.setText(getString("lbl_comment"));
		libLbl.setText(getString("lbl_ordered_from"));
		fromLbl.setText(getString("lbl_added"));
		// The "-" separators are not localized; they sit between a from-date field and a to-date
		// field.
		toLbl.setText("-");
		userLbl.setText(getString("lbl_added_by"));
		getAtLbl.setText(getString("lbl_del_on"));

		borrCardNoLbl.setText(getString("lbl_borr_card_no"));        //search for ill order(OrderedTab)
		borrNameLbl.setText(getString("lbl_borrower"));
		borrCardLbl.setText(getString("lbl_borr_card_no_short"));    //internal order
		borrLbl.setText(getString("lbl_borrower"));
		titleNoLbl.setText(getString("lbl_titleno2"));
		isbnLbl.setText(getString("lbl_isbn_issn"));
		authorLbl.setText(getString("lbl_author"));
		titleLbl.setText(getString("lbl_title"));
		magLbl.setText(getString("lbl_host"));
		locMarcLbl.setText(getString("lbl_signum"));
		publYearLbl.setText(getString("lbl_publ_year"));
		volLbl.setText(getString("lbl_vol"));
		pagesLbl.setText(getString("lbl_year_and_pages"));
		numberingLbl.setText(getString("lbl_year_numbering"));
		langLbl.setText(getString("lbl_language"));
		objCodeLbl.setText(getString("lbl_objcode"));
		descLbl.setText(getString("lbl_desc"));
		locNoteLbl.setText(getString("lbl_loc_note"));
		delOnLbl.setText(getString("lbl_del_on"));
		toDateLbl.setText(getString("lbl_to_date"));
		orderFromLbl.setText(getString("lbl_order_from"));
		referralLbl.setText(getString("lbl_referral"));
		delToLbl.setText(getString("lbl_del_to"));
		statusLbl.setText(getString("lbl_status"));
		statusDateLbl.setText(getString("lbl_status_date"));
		delFromLbl.setText(getString("lbl_del_from"));
		noHomeLoanLbl.setText(getString("lbl_no_homeloan"));
		placeLbl.setText(getString("lbl_city"));
		editionLbl.setText(getString("lbl_edition"));
		searchRenQChkBx.setText(getString("btn_searchRenQ"));
		insertedChkBx.setText(getString("head_unfinished"));
		orderedChkBx.setText(getString("head_ordered"));
		deliveredChkBx.setText(getString("head_delivered"));
		canceledChkBx.setText(getString("head_returned"));
		finishedChkBx.setText(getString("lbl_chkbx_il_finished"));
		articleLbl.setText(getString("lbl_article_2"));
		arrRegChkBx.setText(getString("head_arr_reg"));
		onlineChkBx.setText(getString("head_online_request"));

		searchBtn.setText(getString("btn_search2"));
		copyBtn.setText(getString("btn_copy"));
		newTitleBtn.setText(getString("btn_new2"));
		saveBtn.setText(getString("btn_save"));
		saveStatusBtn.setText(getString("btn_save"));
		orderBtn.setText(getString("btn_order2"));
		arrRegBtn.setText(getString("btn_arr_reg_open"));
		retBtn.setText(getString("btn_return2"));
		printBtn.setText(getString("btn_send_again"));
		closeBtn.setText(getString("btn_close"));

		borrEMailBtn.setText(getString("btn_send_e-mail"));
		printBorrAddrLabelBtn.setText(getString("btn_print_addr_label"));
		printRetToAddrLabelBtn.setText(getString("btn_print_addr_label"));

		// Both borrower lookup buttons show "..." in every language: one on the internal order,
		// one on the search tab.
		borrBtn.setText("...");      //internal order
		searchBorrBtn.setText("...");//search for ill order(OrderedTab)
		retToLbl.setText(getString("lbl_return_to"));

        circLbl.setText(getString("lbl_circ_lbl"));
		loanLabelLbl.setText(getString("lbl_lenders_label"));
        loanLbl.setText(getString("lbl_circ_cat"));
        dueDateLbl.setText(getString("lbl_due_date2"));
		dueLoanDateLbl.setText(getString("lbl_due_loan_date"));
        renewalLbl.setText(getString("lbl_last_renewed"));
        returnLbl.setText(getString("lbl_return_latest"));
        costLbl.setText(getString("lbl_cost"));

		createdLbl.setText(getString("lbl_added"));
		orderedLbl.setText(getString("lbl_ordered"));
		orderedFromLbl.setText(getString("lbl_ordered_from_2"));
		delLbl.setText(getString("lbl_delivered"));
		deliveredFromLbl.setText(getString("lbl_del_from"));
		borrowedLbl.setText(getString("lbl_loaned"));
		msgSentLbl.setText(getString("lbl_renewal_request"));
		retLbl.setText(getString("lbl_returned"));
		returnedToLbl.setText(getString("lbl_return_to"));
		cancelLbl.setText(getString("lbl_canceled"));
		finishedLbl.setText(getString("lbl_completed"));

		// Message texts for dialogs and status lines are stored here rather than on components,
		// because they are shown only when needed.
		gettingBorrInfoStr = getString("txt_getting_borr_info");
		returnStr = getString("txt_ill_return");
		unsavedStr = getString("txt_modified_item");
		orderStr = getString("btn_order2");
		cancelStr = getString("btn_cancel_order");
		cancelMessStr = getString("btn_cancel_mess_order");
		cancelOrderStr = getString("txt_cancel_order");
		arrRegStr = getString("btn_arr_reg_open");
		renewQueryStr = getString("btn_renew_query");
		clearBtn.setText(getString("btn_clear"));
		addTitleStr = getString("title_choose_order_method");
		canTitleStr = getString("title_cancel_order_method");
		renewTitleStr = getString("title_choose_renew_method");
		searchDeliveredLbl.setText(getString("lbl_del_to"));
		validToDateLbl.setText("-");
		validFromDateLbl.setText(getString("lbl_to_date"));
		reminderToDateLbl.setText("-");
		reminderFromDateLbl.setText(getString("lbl_reminder_ill_date"));
		orderToDateLbl.setText("-");
		orderFromDateLbl.setText(getString("lbl_ill_order_date"));
		completeToDateLbl.setText("-");
		completeFromDateLbl.setText(getString("lbl_completed"));
		renewalBtn.setText(getString("btn_renew_query"));
		reminderManyBtn.setText(getString("btn_ill_reminder"));
		reminderBtn.setText(getString("btn_ill_reminder"));
		reminderStr = getString("btn_ill_reminder");
		reminderLbl.setText(getString("lbl_ill_reminder"));

		externalIdLbl.setText(getString("lbl_external_id"));
		externalDescrLbl.setText(getString("lbl_external_descr"));
		markAllBtn.setText(getString("btn_mark_all"));
		unMarkAllBtn.setText(getString("btn_unmark_all"));
	}
}
