package se.obteza.humlan.ill;

import java.awt.print.PrinterException;
import java.sql.SQLException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.il.IlLoanCon;
import se.obteza.humlan.database.il.IlLoanSearchCurCon;
import se.obteza.humlan.database.sy.SyAddressLabel;
import se.obteza.humlan.database.sy.printer.PrinterParam;
import se.obteza.humlan.database.sy.printer.PrinterParamCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.PrintLabel;
import se.obteza.humlan.util.BorrReceiver;

/**
 * Search-and-edit frame for interlibrary loan orders; search field groups lock each other out so
 * only one kind of criterion is entered at a time.
 */
public class IllOrderFrame extends BookitJFrame implements BorrReceiver 
{

  	private Borrower borr;
	private PrinterParam printerParam;
        /**
         * A reference to the address label wrapper class.
         */
        private SyAddressLabel
          syAddressLabel;

	/**
	 * One suppression flag per detail field, indexed by the handlers below (0-8 and 11-17 are used
	 * here); a set flag swallows exactly one change event and is then cleared, so text set by code
	 * does not enable saving.
	 */
	private boolean[] ignore = new boolean[18];
	/**
	 * Unlike the ignore array, this flag is never cleared by the handlers here, so status field
	 * changes stay suppressed until other code resets it.
	 */
	private boolean ignoreStatus;
	
	private IlLoanCon saveIlLoanCon;

	private PrinterParamCon printerParamCon;

	private Integer borrIdInt;
	private Integer borrSearchIdInt;
	private int statusint;
        /**
         * The e-mail address of the borrower.
         */
        private String
          borrEmailStr;

	private int[] currentSelectionint;
	private int currentRecint = 0;

	private boolean hitMListChangedbool = false;
	private boolean renewalQuerybool = false;

	BookitJTable<Integer,IlLoanSearchCurCon> hitsTable;

	private JTabbedPane
		orderTabPnl = new JTabbedPane();
		
	private BookitJTextField
		ciLabelTxtFld = new BookitJTextField(),
		illIdTxtFld = new BookitJTextField(),
		searchTitleNoTxtFld = new BookitJTextField(),
		searchExternalDescrTxtFld = new BookitJTextField();

	private JComboBox<String> 
		getAtChoice = new JComboBox<String>(),
		libChoice = new JComboBox<String>();

	private DateJTextField
		fromTxtFld = new DateJTextField(this), // ordered between dates
		toTxtFld = new DateJTextField(this); // ordered between dates

	private JComboBox<String> userChoice = new JComboBox<String>();
	
	
	private BookitJTextField searchTitleTxtFld = new BookitJTextField();
	private BookitJTextField 
		searchNoteTxtFld = new BookitJTextField();
	
	private BookitJTextField
		borrCardNoTxtFld = new BookitJTextField();

	private JButton 
		searchBorrBtn = new JButton();

	private BookitJTextField
		borrNameTxtFld = new BookitJTextField();

	private JCheckBox 
		insertedChkBx = new JCheckBox(),
		orderedChkBx = new JCheckBox(),
		deliveredChkBx = new JCheckBox(),
		canceledChkBx = new JCheckBox(),
		finishedChkBx = new JCheckBox(),
		articleChkBx = new JCheckBox();

	private JButton 
		searchBtn = new DefaultActionButton();

	private JCheckBox
		searchRenQChkBx = new JCheckBox();
	
	private JButton 
		borrEMailBtn = new DefaultActionButton();
	
	private BookitJTextField
		magTxtFld = new BookitJTextField(),
		pagesTxtFld = new BookitJTextField();
	
	private JButton
		printBtn = new DefaultActionButton();

	private JCheckBox
		onlineChkBx = new JCheckBox();

	private DateJTextField
		dueDateTxtFld = new DateJTextField(this),
		dueDateLoanTxtFld = new DateJTextField(this),
		returnTxtFld = new DateJTextField(this);

	private JButton
		prevBtn = new DefaultActionButton(),
		nextBtn = new DefaultActionButton();

	private JComboBox<String>
	searchDeliveredChoice = new JComboBox<String>();

	private DateJTextField
		// Ren search
		validToDateTxtFld = new DateJTextField(this),
		validFromDateTxtFld = new DateJTextField(this),
		// Reminder search
		reminderToDateTxtFld = new DateJTextField(this),
		reminderFromDateTxtFld = new DateJTextField(this),
		// Completed - order date
		completeToDateTxtFld = new DateJTextField(this),
		completeFromDateTxtFld = new DateJTextField(this), 
		// Order date
		orderToDateTxtFld = new DateJTextField(this),
		orderFromDateTxtFld = new DateJTextField(this);

	private JButton 
		reminderManyBtn = new DefaultActionButton(),
		renewalBtn = new DefaultActionButton();
	
	void printBorrAddrLabelBtn_ActionPerformed(){
		setWaitCursor();
		// Printing goes ahead only when printer parameters are available; the wait cursor is
		// restored on every path.
		if (getPrinterParams())
	  {
	try{
		//Print Borr address label
          String label = syAddressLabel.getLabel(1,
                                                 borrIdInt, null);
		try{
	  	new PrintLabel().printLabel(printerParamCon, label, 1);
		}catch (PrinterException pr){
				displayExceptionDlg(pr);}
		}catch (SQLException e) {
		  displayExceptionDlg(e);
		}
	  }
	  setDefaultCursor();
	}

	void printRetToAddrLabelBtn_ActionPerformed(){
		setWaitCursor();
		if (getPrinterParams())
		{
	try{
          // Label type 3 is built from the library looked up by the loan's return-to id; this
          // needs saveIlLoanCon to hold a loan.
          String label = syAddressLabel.getLabel(3,
                                                 GlobalInfo.getIlLibrary(saveIlLoanCon.getRetToInt()).
                                                 idInt, null);
		try{
	  	new PrintLabel().printLabel(printerParamCon, label, 1);
		}catch (PrinterException pr){
				displayExceptionDlg(pr);}
		}catch (SQLException e) {
		  displayExceptionDlg(e);
		}
		}
	  setDefaultCursor();
	}

	  /**
	   * Gets the print parameters for printout of 'Borr/Ret to' label.
	   * Opens the label printer setup if no profile exists.
	   *
	   * @return <code>true</code> if the printer params where read
	   *        otherwise <code>false</code>
	   */
	private boolean getPrinterParams()
	{
	// The profile is read only once and cached; after a successful read, later calls skip the
	// database.
	if (printerParamCon == null)
		try{		
		  printerParamCon = printerParam.getPrinterParam(
		  	3, GlobalInfo.getUserId());
		}catch (SQLException e)	{
			displayExceptionDlg(e);
			// On error code 51219 the label printer setup frame is opened so the user can create a
			// profile; any SQL error still returns false and nothing is printed.
			if (e.getErrorCode() == 51219)
			try{
				createFrame(this, "se.obteza.humlan.mainframe.LabelPrinterSetupFrame.class").setVisible(true);
			}catch (BTJCreateFrameException ex){
				displayExceptionDlg(ex);
			}
			return false;
		}
	return true;
	}

	void printBtn_ActionPerformed(){

		showOptionDlg(false);
	}

	private void setEnableSearchNumber(boolean _state){

		illIdTxtFld.setEditable(_state);
		searchTitleNoTxtFld.setEditable(_state);
		ciLabelTxtFld.setEditable(_state);
		searchExternalDescrTxtFld.setEditable(_state);
	}

	private void setEnableSearchTitle(boolean _state){

		searchTitleTxtFld.setEditable(_state );
		searchNoteTxtFld.setEditable(_state );
	}

	private void setEnableSearchBorrower(boolean _state){

		borrCardNoTxtFld.setEditable(_state);
		searchBorrBtn.setEnabled(_state);
	}

	private void setEnableSearchIll(boolean _state){
		
		// On disabling, the choices go back to index 0 before they are turned off, so
		// isEditableSearchIll() reads them as unused.
		if(!_state){
			libChoice.setSelectedIndex(0);
			userChoice.setSelectedIndex(0);
			searchDeliveredChoice.setSelectedIndex(0);
			getAtChoice.setSelectedIndex(0);
		}
		libChoice.setEnabled(_state);
		userChoice.setEnabled(_state);
		searchDeliveredChoice.setEnabled(_state);
		getAtChoice.setEnabled(_state);
		
		fromTxtFld.setEditable(_state);
		toTxtFld.setEditable(_state);
		validToDateTxtFld.setEditable(_state);
		validFromDateTxtFld.setEditable(_state);
		reminderToDateTxtFld.setEditable(_state);
		reminderFromDateTxtFld.setEditable(_state);
		orderToDateTxtFld.setEditable(_state);
		orderFromDateTxtFld.setEditable(_state);
		// The completion date range can be edited only while the finished status box is ticked.
		completeToDateTxtFld.setEditable(_state && finishedChkBx.isSelected());
		completeFromDateTxtFld.setEditable(_state && finishedChkBx.isSelected());
	}

	private void setEnableSearchShowable(boolean _state){

		// Enabled: default filter shows inserted and ordered orders only. Disabled: every status
		// is ticked, so locked boxes do not narrow a search run by number or label.
		if(_state){
				insertedChkBx.setSelected(true);
				orderedChkBx.setSelected(true);
				deliveredChkBx.setSelected(false);
				canceledChkBx.setSelected(false);
				finishedChkBx.setSelected(false);
		}else{
				insertedChkBx.setSelected(true);
				orderedChkBx.setSelected(true);
				deliveredChkBx.setSelected(true);
				canceledChkBx.setSelected(true);
				finishedChkBx.setSelected(true);
		}

		insertedChkBx.setEnabled(_state);
		orderedChkBx.setEnabled(_state);
		deliveredChkBx.setEnabled(_state);
		canceledChkBx.setEnabled(_state);
		finishedChkBx.setEnabled(_state);
	
	}

	void ciLabelTxtFld_TextValueChanged(){

		// A non-blank label turns off every other search group; only this field trims, so
		// whitespace alone counts as empty here but as text in the other number fields.
		if(ciLabelTxtFld.getText().trim().length() != 0){

			setEnableSearchTitle(false);
			setEnableSearchBorrower(false);
			setEnableSearchShowable(false);
			setEnableSearchIll(false);
			illIdTxtFld.setEditable(false);
			searchTitleNoTxtFld.setEditable(false);
			searchExternalDescrTxtFld.setEditable(false);
		}else{
			
			setEnableSearchTitle(true);
			setEnableSearchBorrower(true);
			setEnableSearchShowable(true);
			setEnableSearchIll(true);
			illIdTxtFld.setEditable(true);
			searchTitleNoTxtFld.setEditable(true);
			searchExternalDescrTxtFld.setEditable(true);
		}

	}

	void illIdTxtFld_TextValueChanged(){

		if(illIdTxtFld.getText().length() != 0){

			setEnableSearchTitle(false);
			setEnableSearchBorrower(false);
			setEnableSearchShowable(false);
			setEnableSearchIll(false);
			ciLabelTxtFld.setEditable(false);
			searchTitleNoTxtFld.setEditable(false);
			searchExternalDescrTxtFld.setEditable(false);
		}else{
			
			setEnableSearchTitle(true);
			setEnableSearchBorrower(true);
			setEnableSearchShowable(true);
			setEnableSearchIll(true);
			ciLabelTxtFld.setEditable(true);
			searchTitleNoTxtFld.setEditable(true);
			searchExternalDescrTxtFld.setEditable(true);
		}

	}

	void searchTitleNoTxtFld_TextValueChanged(){

		if(searchTitleNoTxtFld.getText().length() != 0){

			setEnableSearchTitle(false);
			setEnableSearchBorrower(false);
			setEnableSearchShowable(false);
			setEnableSearchIll(false);
			ciLabelTxtFld.setEditable(false);
			illIdTxtFld.setEditable(false);
			searchExternalDescrTxtFld.setEditable(false);
		}else{

			ciLabelTxtFld.setEditable(true);
			illIdTxtFld.setEditable(true);
			searchExternalDescrTxtFld.setEditable(true);			
			
			setEnableSearchTitle(true);
			setEnableSearchBorrower(true);
			setEnableSearchShowable(true);
			setEnableSearchIll(true);
		}
	}

	void searchExternalDescrTxtFld_TextValueChanged(){

		if(searchExternalDescrTxtFld.getText().length() != 0){

			setEnableSearchTitle(false);
			setEnableSearchBorrower(false);
			setEnableSearchShowable(false);
			setEnableSearchIll(false);
			ciLabelTxtFld.setEditable(false);
			illIdTxtFld.setEditable(false);
			searchTitleNoTxtFld.setEditable(false);
		}else{

			ciLabelTxtFld.setEditable(true);
			illIdTxtFld.setEditable(true);
			searchTitleNoTxtFld.setEditable(true);			
			
			setEnableSearchTitle(true);
			setEnableSearchBorrower(true);
			setEnableSearchShowable(true);
			setEnableSearchIll(true);
		}
	}

	/**
	 * True as soon as any ILL choice is off index 0 or any date field holds text; empty fields
	 * count as unused.
	 */
	private boolean isEditableSearchIll(){

		boolean answer = false;

		if(libChoice.getSelectedIndex() != 0)
			answer = true;
		else if (userChoice.getSelectedIndex() != 0)
			answer = true;
		else if (searchDeliveredChoice.getSelectedIndex() != 0)
			answer = true;
		else if (getAtChoice.getSelectedIndex() != 0)
			answer = true;
		else if (fromTxtFld.getText().length() != 0)
			answer = true;
		else if (toTxtFld.getText().length() != 0)
			answer = true;
		else if (validToDateTxtFld.getText().length() != 0)
			answer = true;
		else if (validFromDateTxtFld.getText().length() != 0)
			answer = true;
		else if (reminderToDateTxtFld.getText().length() != 0)
			answer = true;
		else if (reminderFromDateTxtFld.getText().length() != 0)
			answer = true;
		else if (orderToDateTxtFld.getText().length() != 0)
			answer = true;
		else if (orderFromDateTxtFld.getText().length() != 0)
			answer = true;
		else if (completeToDateTxtFld.getText().length() != 0)
			answer = true;
		else if (completeFromDateTxtFld.getText().length() != 0)
			answer = true;

		return answer;
	}

  /**
   * Sets, and optionally activates the e-mail button, depending on the
   * parameter.
   * @param set If set, query borr for e-mail, otherwise set null
   */
  private void setBorrEmail(boolean set)
  {
  // A null borrower id, or set false, clears the address and disables the button instead of
  // querying.
  if(set && borrIdInt != null)
  {
  try {
    borrEmailStr = borr.getBorrActiveEmail(borrIdInt,
                                           GlobalInfo.
                                           getAcctOrgId()," ; ");
  }
  catch (SQLException e) {
    displayExceptionDlg(e);
  }

  // The button needs status above 1 and a non-empty address; on a SQL error the previous
  // borrEmailStr stays and is checked here.
  borrEMailBtn.setEnabled(statusint > 1 && borrEmailStr != null &&
                          borrEmailStr.length() > 0);
  }
  else
  {
  borrEmailStr = null;
  borrEMailBtn.setEnabled(false);
  }
  }

	void searchIll_ValueChanged(){

		// While the renewal query box is ticked the other groups stay locked, whatever the ILL
		// fields hold.
		if(!searchRenQChkBx.isSelected()){
			if(isEditableSearchIll()){
				setEnableSearchNumber(false);
				setEnableSearchTitle(false);
				setEnableSearchBorrower(false);
			}else{
				setEnableSearchNumber(true);
				setEnableSearchTitle(true);
				setEnableSearchBorrower(true);
			}
		}

	}

	void searchRenQChkBx_itemStateChanged(){

		if(searchRenQChkBx.isSelected()){
			// The delivered choice is the only criterion kept for a renewal query: its index is
			// saved before the clear and restored after.
			int i = searchDeliveredChoice.getSelectedIndex();
			clearSearchFields();

			searchDeliveredChoice.setEnabled(true);
			searchDeliveredChoice.setSelectedIndex(i);

			setEnableSearchNumber(false);
			setEnableSearchTitle(false);
			setEnableSearchBorrower(false);
			setEnableSearchShowable(false);
			setEnableSearchIll(false);
		}else{
			setEnableSearchNumber(true);
			setEnableSearchTitle(true);
			setEnableSearchBorrower(true);
			setEnableSearchShowable(true);
			setEnableSearchIll(true);
		}
	}

	private void searchTitleTxtFld_TextValueChanged()
	{
		if(searchTitleTxtFld.getText().length() != 0)
		{
			setEnableSearchIll(false);
			setEnableSearchBorrower(false);
			setEnableSearchNumber(false);
			searchNoteTxtFld.setEditable(false);
		}
		else
		{
			setEnableSearchIll(true);
			setEnableSearchBorrower(true);
			setEnableSearchNumber(true);
			searchNoteTxtFld.setEditable(true);
		}
	}

	private void searchNoteTxtFld_TextValueChanged()
	{
		if(searchNoteTxtFld.getText().length() != 0)
		{
			setEnableSearchIll(false);
			setEnableSearchBorrower(false);
			setEnableSearchNumber(false);
			searchTitleTxtFld.setEditable(false);
		}
		else
		{
			setEnableSearchIll(true);
			setEnableSearchBorrower(true);
			setEnableSearchNumber(true);
			searchTitleTxtFld.setEditable(true);
		}
	}

	void borrCardNoTxtFld_TextValueChanged(){

		//Any entry other than "#" clears the borrower found earlier
		if(!borrCardNoTxtFld.getText().equals("#")){
			borrNameTxtFld.setText("");
			borrSearchIdInt = null;
		}

		// While a card number is typed the default button is removed, so Enter does not start a
		// search; it comes back once the field is empty.
		if(borrCardNoTxtFld.getText().length() != 0){

			removeDefaultBtn();			
			
			setEnableSearchIll(false);
			setEnableSearchNumber(false);
			setEnableSearchTitle(false);
		}else{

			setDefaultBtn(searchBtn);			
			setEnableSearchIll(true);
			setEnableSearchNumber(true);
			setEnableSearchTitle(true);
		}
	}

	void borrTxtFld_TextValueChanged(){

		// Restricted users never enable saving; their events clear the suppression flag instead.
		if (!ignore[0] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[0]=false;
	}

	void isbnTxtFld_TextValueChanged(){

		if (!ignore[1] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[1]=false;
	}

	void authorTxtFld_TextValueChanged(){

		if (!ignore[2] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[2]=false;
	}

	void titleTxtFld_TextValueChanged(){

		if (!ignore[3] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[3]=false;
	}

	void magTxtFld_TextValueChanged(){

		if (!ignore[4] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[4]=false;
	}

	void locMarcTxtFld_TextValueChanged(){

		if (!ignore[5] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[5]=false;
	}

	void publYearTxtFld_TextValueChanged(){

		if (!ignore[6] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[6]=false;
	}

	void volTxtFld_TextValueChanged(){

		if (!ignore[7] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[7]=false;
	}

	void pagesTxtFld_TextValueChanged(){

		if (!ignore[8] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[8]=false;
	}

	void descTxtArea_TextValueChanged(){

		if (!ignore[11] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[11]=false;
	}

	void locNoteTxtArea_TextValueChanged(){

		if (!ignore[12] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[12]=false;
	}

	void toDateTxtFld_TextValueChanged(){

		if (!ignore[13] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[13]=false;
	}

	void editionTxtFld_TextValueChanged(){

		if (!ignore[14] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[14]=false;
	}

	void placeTxtFld_TextValueChanged(){

		if (!ignore[15] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[15]=false;
	}

	void noteTxtArea_TextValueChanged(){

		if (!ignore[16] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[16]=false;
	}

	void numberingTxtFld_TextValueChanged(){

		if (!ignore[17] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[17]=false;
	}

	void circLblTxtFld_TextValueChanged(){

		if (!ignoreStatus && !isRestricted("mod")){
			
			enableSaveStatusBtn(true);
		}
	}

	void loanLblTxtFld_TextValueChanged(){

		if (!ignoreStatus && !isRestricted("mod")){
			 
			enableSaveStatusBtn(true);
		}
	}

	void dueDateTxtFld_TextValueChanged(){

		if (!ignoreStatus && !isRestricted("mod")){

			// A blank date disables status saving; whitespace counts as blank.
			if (dueDateTxtFld.getText().trim().length() == 0){
					
				enableSaveStatusBtn(false);
			}
			else{
				
				enableSaveStatusBtn(true);
			}
		}
	}

	void dueDateLoanTxtFld_TextValueChanged(){

		if (!ignoreStatus && !isRestricted("mod")){

			if (dueDateLoanTxtFld.getText().trim().length() == 0){
		
				enableSaveStatusBtn(false);
			}
			else{

				enableSaveStatusBtn(true);
			}
		}
	}

	void returnTxtFld_TextValueChanged(){

		if (!ignoreStatus && !isRestricted("mod")){

			if (returnTxtFld.getText().trim().length() == 0){
				
				enableSaveStatusBtn(false);
			}
			else{

				enableSaveStatusBtn(true);
			}
		}
	}

	void delOnChoice_ItemStateChanged(){

		checkEnableSave();
	}

	void langChoice_ItemStateChanged(){

		checkEnableSave();
	}

	void objCodeChoice_itemStateChanged(){
		
		checkEnableSave();
	}

	void onlineChkBx_ItemStateChanged(){

		// Online orders cannot be printed; with the box cleared, printing is enabled only for
		// status 2 and otherwise left as it is.
		if(onlineChkBx.isSelected()){
			printBtn.setEnabled(false);
			checkEnableSave();
		}else{
			if (statusint == 2){
				printBtn.setEnabled(true);
				checkEnableSave();
			}else{
				checkEnableSave();
			}
		}
	}

	/**
	 * Magazine and pages fields can be edited only for article orders.
	 */
	void articleChkBx_itemStateChanged(){
			
		if(articleChkBx.isSelected()){
			magTxtFld.setEditable(true);
			pagesTxtFld.setEditable(true);
		}else {
			magTxtFld.setEditable(false);
			pagesTxtFld.setEditable(false);	
		}			
		checkEnableSave();
	}

	void hitMList_itemStateChanged()
	{
	  hitMListChangedbool = true;
	  currentSelectionint = hitsTable.getSelectedRows();
	  currentRecint = 0;
	  if (currentSelectionint.length > 0)
	{
		// Tab index 1 gets the reminder and renewal buttons; every other tab gets previous/next
		// navigation through the selection.
		if (orderTabPnl.getSelectedIndex() != 1)
	  {
		// Only the first selected row is checked, since currentRecint was just reset to 0; prev is
		// disabled when that row is the top of the table.
		if (currentSelectionint[currentRecint] == 0 )
		prevBtn.setEnabled(false);
		else
		prevBtn.setEnabled(true);

		// Next is disabled when the first selected row is the last row, e.g. row 9 of a 10-row
		// table.
		if (currentSelectionint[currentRecint] ==
		  hitsTable.getNumberOfRows() - 1)
		{
		nextBtn.setEnabled(false);
		}
		else
		nextBtn.setEnabled(true);
	  }
	  else
	  {
		// Renewal query results enable renewal as soon as any row is selected; other results
		// enable reminders only if checkReminder() accepts the selection.
		if (renewalQuerybool)
		renewalBtn.setEnabled(true);
		else
		{
		removeDefaultBtn();
		reminderManyBtn.setEnabled(checkReminder());
		}
	  }
	}
	else
	{
	  // Empty selection: both bulk buttons go off whatever the tab, but prev/next keep their
	  // previous state.
	  renewalBtn.setEnabled(false);
	  reminderManyBtn.setEnabled(false);
	  removeDefaultBtn();
	}
	}

	void orderFromChoice_ItemStateChanged(){

		checkEnableSave();
		checkEnableOrderBtn();	
	}
	
	void delToChoice_ItemStateChanged(){

		checkEnableSave();
		checkEnableOrderBtn();		
	}

}
