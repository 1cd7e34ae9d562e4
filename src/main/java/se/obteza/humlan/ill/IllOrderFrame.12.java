package se.obteza.humlan.ill;

import java.awt.Color;
import java.sql.SQLException;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.ColorJLabel;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.il.IlLoan;
import se.obteza.humlan.database.il.IlLoan3950Con;
import se.obteza.humlan.database.il.IlLoanCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;

/**
 * This module displays Order-Loan data.
 * <p>
 * Displaying a selected Ill order.
 */
public class IllOrderFrame extends BookitJFrame implements BorrReceiver {

  private IlLoan ilLoan;
  private CaCatRec caCatRec;
  /**
   * The indexes must correspond to the editable fields in the frame.
   */
  private boolean[] ignore = new boolean[6 + 12];
  private boolean ignoreStatus;
  private int marcStdId;
  private IlLoanCon saveIlLoanCon;
  private OrderedTable<Integer, String> branchOrdTab;
  private OrderedTable<Integer, String> allBranchOrdTab;
  private OrderedTable<Integer, String> ilOrdTab;
  private OrderedTable<Integer, String> illCatOrdTab;
  private IdCodeNameTable<String, String, String> langICNTab;
  private Integer borrIdInt;
  private Integer illIdInt;

  private int statusint;
  private String defaultLangCode;
  private String orderStr;
  private String cancelStr;
  private String cancelMessStr;
  private String arrRegStr;
  private String renewQueryStr;

  private int[] currentSelectionint;
  private int currentRecint = 0;
  private JTabbedPane orderTabPnl = new JTabbedPane();
  private JCheckBox articleChkBx = new JCheckBox();
  private BookitJTextField borrCardTxtFld = new BookitJTextField();
  private BorrowerJButton borrInfBtn = new BorrowerJButton();
  private BookitJTextField borrTxtFld = new BookitJTextField();
  private JButton printBorrAddrLabelBtn = new DefaultActionButton();
  private BookitJTextField titleNoTxtFld = new BookitJTextField();
  private BookitJTextField isbnTxtFld = new BookitJTextField();
  private BookitJTextField authorTxtFld = new BookitJTextField();
  private BookitJTextField locMarcTxtFld = new BookitJTextField();
  private BookitJTextField titleTxtFld = new BookitJTextField();
  private BookitJTextField editionTxtFld = new BookitJTextField();
  private BookitJTextField placeTxtFld = new BookitJTextField();
  private BookitJTextField publYearTxtFld = new BookitJTextField();
  private BookitJTextField volTxtFld = new BookitJTextField();
  private JComboBox<String> langChoice = new JComboBox<String>();
  private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();
  private JComboBox<String> illCatChoice = new JComboBox<String>();
  private JComboBox<String> deliveredFromChoice = new JComboBox<String>();
  private BookitJTextField magTxtFld = new BookitJTextField();
  private BookitJTextField pagesTxtFld = new BookitJTextField();
  private BookitJTextField numberingTxtFld = new BookitJTextField();
  private BookitJTextArea descTxtArea = new BookitJTextArea( "", 0, 0 );
  private BookitJTextArea locNoteTxtArea = new BookitJTextArea( "", 0, 0 );
  private DeleteJButton delTitleBtn = new DeleteJButton();
  private JButton saveBtn = new DefaultActionButton();
  private ColorJLabel noHomeLoanLbl = new ColorJLabel( Color.red );
  private JComboBox<String> delToChoice = new JComboBox<String>();
  private JComboBox<String> delOnChoice = new JComboBox<String>();
  private DateJTextField toDateTxtFld = new DateJTextField( this );
  private JComboBox<String> orderFromChoice = new JComboBox<String>();
  private DefaultListModel<String>  referralListModel = new DefaultListModel<String>();
  private JComboBox<String> retToChoice = new JComboBox<String>();
  private JButton printRetToAddrLabelBtn = new DefaultActionButton();
  private BookitJTextField statusTxtFld = new BookitJTextField();
  private BookitJTextField statusDateTxtFld = new BookitJTextField();
  private JCheckBox arrRegChkBx = new JCheckBox();
  private JButton printBtn = new DefaultActionButton();
  private JCheckBox onlineChkBx = new JCheckBox();
  private JButton orderBtn = new DefaultActionButton();
  private JButton arrRegBtn = new DefaultActionButton();
  private JButton retBtn = new DefaultActionButton();
  private BookitJTextField circLblTxtFld = new BookitJTextField();
  private BookitJTextField loanLblTxtFld = new BookitJTextField();
  private DateJTextField dueDateTxtFld = new DateJTextField( this );
  private DateJTextField dueDateLoanTxtFld = new DateJTextField( this );
  private BookitJTextField renewalTxtFld = new BookitJTextField();
  private DateJTextField returnTxtFld = new DateJTextField( this );
  private BookitJTextField costTxtFld = new BookitJTextField();
  private BookitJTextField createdTxtFld = new BookitJTextField();
  private BookitJTextField orderedTxtFld = new BookitJTextField();
  private BookitJTextField orderedFromTxtFld = new BookitJTextField();
  private BookitJTextField delTxtFld = new BookitJTextField();
  private BookitJTextField delFromTxtFld = new BookitJTextField();
  private BookitJTextField msgSentTxtFld = new BookitJTextField();
  private BookitJTextField borrowedTxtFld = new BookitJTextField();
  private BookitJTextField cancelTxtFld = new BookitJTextField();
  private BookitJTextField retTxtFld = new BookitJTextField();
  private BookitJTextField retToTxtFld = new BookitJTextField();

  public void setIll( String inRec ) {
    setWaitCursor();
    try {
      currentSelectionint = new int[0];
      currentRecint = 0;
      removeDefaultBtn();
      clearAll();
      // The record text gets a fixed terminator appended before parsing; formatRecord receives
      // inRec plus that suffix, never inRec alone.
      IlLoan3950Con con = caCatRec.formatRecord( inRec + "*\u00A4" );

      isbnTxtFld.setText( con.issn );
      authorTxtFld.setText( con.author );
      titleTxtFld.setText( con.title );
      editionTxtFld.setText( con.edition );
      publYearTxtFld.setText( con.publicationYear );
      placeTxtFld.setText( con.publicationPlace );
      volTxtFld.setText( con.volumeNumber );
      // Lang
      String language = langICNTab.getNameByCode( con.mainLanguage.trim().toLowerCase() );
      // A language code not found in the table falls back to the first entry of the list.
      if( language == null )
        langChoice.setSelectedIndex( 0 );
      else
        langChoice.setSelectedItem( language );
      // For marcStdId 3 the object code is first reset to "undef", so a code in the record that
      // does not select anything leaves "undef" selected rather than the previous record's code.
      if( marcStdId == 3 )
        objCodeChoice.setSelectedCode( "undef" );
      objCodeChoice.setSelectedCode( con.objectCode.trim() );
      magTxtFld.setText( con.hostObject );
      // Volume details
      pagesTxtFld.setText( con.pages );
      numberingTxtFld.setText( con.numbering );
      descTxtArea.setText( con.description );
      articleChkBx.setSelected( con.article );
      // Empty or null description clears ignore flag 11; a non-empty one leaves the flag as it
      // was.
      if( con.description == null || con.description.length() == 0 )
        ignore[ 11] = false;
      // Local details
      locNoteTxtArea.setText( con.localNote );
      // Same rule for the local note and ignore flag 12.
      if( con.localNote == null || con.localNote.length() == 0 )
        ignore[ 12] = false;
      arrRegChkBx.setSelected( true );
      orderTabPnl.setSelectedIndex( 2 );
      checkEnableSave();
    }
    catch( SQLException e ) {
      setDefaultCursor();
      displayExceptionDlg( e );
    }
    catch( Exception e ) {
      setDefaultCursor();
      displayInfoDlg( e.getMessage() );
    }
  }

  /**
   * Loads a catalogue record with no Ill order (null order id) and fills only the borrower and
   * title fields; it restores the default cursor on success only.
   */
  private void setInfo( Integer catalogueId ) throws SQLException, Exception {
    IlLoanCon iLC = ilLoan.getInfo( null, catalogueId );
    saveIlLoanCon = iLC;
    borrIdInt = iLC.getBorrIdInt();
    currentSelectionint = new int[0];
    currentRecint = 0;
    enableCopy( true );
    borrCardTxtFld.setText( "" );
    // Without a borrower every borrower action is disabled and the name field is blanked; the card
    // field is cleared in both cases.
    if( borrIdInt == null ) {
      borrTxtFld.setText( "" );
      borrInfBtn.setEnabled( false );
      setBorrEmail( false );
      printBorrAddrLabelBtn.setEnabled( false );
    }
    else {
      borrInfBtn.setEnabled( true );
      setBorrEmail( true );
      printBorrAddrLabelBtn.setEnabled( true );
      String borrName = Validate.formatBorrName( iLC.getFirstNameStr(),
          iLC.getSurnameStr() );
      borrTxtFld.setText( borrName + " / " + borrIdInt );
    }
    setSignal( borrIdInt );
    titleNoTxtFld.setText( iLC.getTitleNoStr() );
    locMarcTxtFld.setText( iLC.getSignStr() );
    authorTxtFld.setText( iLC.getAuthorStr() );
    editionTxtFld.setText( iLC.getEditionStr() );
    placeTxtFld.setText( iLC.getPlaceStr() );
    publYearTxtFld.setText( iLC.getPubYearStr() );
    titleTxtFld.setText( iLC.getTitleStr() );
    volTxtFld.setText( iLC.getVolStr() );
    isbnTxtFld.setText( iLC.getISBNStr() );
    descTxtArea.setText( iLC.getDescrStr() );
    if( iLC.getDescrStr() == null || iLC.getDescrStr().length() == 0 )
      ignore[ 11] = false;
    locNoteTxtArea.setText( iLC.getLocNoteStr() );
    if( iLC.getLocNoteStr() == null || iLC.getLocNoteStr().length() == 0 )
      ignore[ 12] = false;
    magTxtFld.setText( iLC.getValueObjectStr() );
    pagesTxtFld.setText( iLC.getPagesStr() );
    numberingTxtFld.setText( iLC.getNumberingStr() );
    // Here the code is lower-cased but not trimmed, and an unknown code passes null to
    // setSelectedItem.
    langChoice.setSelectedItem( langICNTab.getNameByCode( iLC.getLanguageStr().toLowerCase() ) );
    // Same reset as in setIll: "undef" is selected first so an unmatched object code does not keep
    // the previous selection.
    if( marcStdId == 3 )
      objCodeChoice.setSelectedCode( "undef" );
    objCodeChoice.setSelectedCode( iLC.getObjectCodeStr() );
    articleChkBx.setSelected( iLC.isIlArticlebool() );
    setDefaultCursor();
  }

  /**
   * Loads the order illIdInt (the field, not the illId parameter) and fills every tab;
   * ignoreStatus stays true while fields are set and is cleared at the end, and Save is disabled
   * since nothing is edited yet.
   */
  private void setInfo( Integer illId,
      Integer catalogueId ) throws SQLException, Exception {
    // Branch choices are restored only when an organisation group is set, before any branch item
    // is looked up.
    if( GlobalInfo.getOrgGrpId() != null )
      restoreDelOndelToChoice();
    IlLoanCon iLC = ilLoan.getInfo( illIdInt, catalogueId );
    enableCopy( true );
    setFrameTitle( illIdInt );
    if( illIdInt != null )
      delTitleBtn.setEnabled( true );
    else {
      delTitleBtn.setEnabled( false );
    }
    saveIlLoanCon = iLC;
    ignoreStatus = true;
    borrIdInt = iLC.getBorrIdInt();
    borrCardTxtFld.setText( "" );
    if( borrIdInt == null ) {
      borrTxtFld.setText( "" );
      borrInfBtn.setEnabled( false );
      setBorrEmail( false );
      printBorrAddrLabelBtn.setEnabled( false );
    }
    else {
      borrInfBtn.setEnabled( true );
      setBorrEmail( true );
      printBorrAddrLabelBtn.setEnabled( true );
      String borrName = Validate.formatBorrName( iLC.getFirstNameStr(),
          iLC.getSurnameStr() );
      borrTxtFld.setText( borrName + " / " + borrIdInt );
    }
    setSignal( borrIdInt );
    titleNoTxtFld.setText( iLC.getTitleNoStr() );
    locMarcTxtFld.setText( iLC.getSignStr() );
    authorTxtFld.setText( iLC.getAuthorStr() );
    editionTxtFld.setText( iLC.getEditionStr() );
    placeTxtFld.setText( iLC.getPlaceStr() );
    publYearTxtFld.setText( iLC.getPubYearStr() );
    titleTxtFld.setText( iLC.getTitleStr() );
    volTxtFld.setText( iLC.getVolStr() );
    isbnTxtFld.setText( iLC.getISBNStr() );
    // Clear the ignore flag when the field was and stays empty
    String descr = descTxtArea.getText();
    descTxtArea.setText( iLC.getDescrStr() );
    if( descr.length() == 0 && descTxtArea.getText().length() == 0 )
      ignore[ 11] = false;
    String note = locNoteTxtArea.getText();
    locNoteTxtArea.setText( iLC.getLocNoteStr() );
    if( note.length() == 0 && locNoteTxtArea.getText().length() == 0 )
      ignore[ 12] = false;
    magTxtFld.setText( iLC.getValueObjectStr() );
    pagesTxtFld.setText( iLC.getPagesStr() );
    numberingTxtFld.setText( iLC.getNumberingStr() );
    // Language priority: the loan's own code, then defaultLangCode, then the first list entry.
    if( iLC.getLanguageStr().length() > 0 )
      langChoice.setSelectedItem( langICNTab.getNameByCode( iLC.getLanguageStr() ) );
    else if( defaultLangCode.length() > 0 )
      langChoice.setSelectedItem( langICNTab.getNameByCode( defaultLangCode ) );
    else
      langChoice.setSelectedIndex( 0 );
    // Same reset to "undef" before applying the loan's object code.
    if( marcStdId == 3 )
      objCodeChoice.setSelectedCode( "undef" );
    objCodeChoice.setSelectedCode( iLC.getObjectCodeStr() );
    if( iLC.getDelAtInt() != null ) {
      String tStr = branchOrdTab.get( iLC.getDelAtInt() );
      // A branch missing from the local list is looked up in allBranchOrdTab and appended to the
      // combo so it can still be shown selected.
      if( tStr == null ) {
        tStr = allBranchOrdTab.get( iLC.getDelAtInt() );
        delOnChoice.addItem( tStr );
      }
      delOnChoice.setSelectedItem( tStr );
    }
    else {
      // With no delivery branch, the empty entry is selected only for an existing order; a new one
      // keeps the current choice.
      if( illId != null )
        delOnChoice.setSelectedItem( "" );
    }
    // Delivery branch can be changed only in status 1 or 2.
    if( iLC.getStatus() == 1 || iLC.getStatus() == 2 )
      delOnChoice.setEnabled( true );
    else
      delOnChoice.setEnabled( false );
    toDateTxtFld.setText( Validate.formatDate( iLC.getValidToDate() ) );
    if( iLC.getOrderedFromInt() != null ) {
      orderFromChoice.setSelectedItem( ilOrdTab.get( iLC.getOrderedFromInt() ) );
    }
    else {
      orderFromChoice.setSelectedItem( "" );
    }
    referralListModel.clear();
    for( int i = 0; i < iLC.getReferralOrdTab().size(); i++ )
      referralListModel.add( i, iLC.getReferralOrdTab().getAt( i ) );
    if( iLC.getDelToInt() != null ) {
      String tStr = branchOrdTab.get( iLC.getDelToInt() );
      if( tStr == null ) {
        tStr = allBranchOrdTab.get( iLC.getDelToInt() );
        delToChoice.addItem( tStr );
      }
      delToChoice.setSelectedItem( tStr );
    }
    else
      delToChoice.setSelectedItem( "" );
    if( iLC.getIlLibraryDeliveredFromIdInt() != null ) {
      // The combo has a leading blank entry, so list index i maps to combo index i+1; a missing id
      // gives indexOf -1 and selects the blank entry at 0.
      int index = ilOrdTab.indexOf( iLC.getIlLibraryDeliveredFromIdInt() );
      deliveredFromChoice.setSelectedIndex( index + 1 );
    }
    else
      deliveredFromChoice.setSelectedIndex( 0 );
    if( iLC.getStatus() == 3 )
      deliveredFromChoice.setEnabled( true );
    else
      deliveredFromChoice.setEnabled( false );
    if( iLC.getRetToInt() != null ) {
      // Same +1 offset for the leading blank entry as in deliveredFromChoice.
      int index = ilOrdTab.indexOf( iLC.getRetToInt() );
      retToChoice.setSelectedIndex( index + 1 );
      printRetToAddrLabelBtn.setEnabled( true );
    }
    else {
      retToChoice.setSelectedIndex( 0 );
      printRetToAddrLabelBtn.setEnabled( false );
    }
    // Return-to library is editable only in status 3 or 5.
    if( iLC.getStatus() == 5 || iLC.getStatus() == 3  )
      retToChoice.setEnabled( true );
    else
      retToChoice.setEnabled( false );
    statusint = iLC.getStatus();
    statusTxtFld.setText( iLC.getStatusStr() );
    // The status date shows the timestamp matching the status: 1 created, 2 ordered, 3 delivered,
    // 4 cancelled, 5 finished; any other status shows nothing.
    switch( statusint ) {
    case 1:
      statusDateTxtFld.setText( iLC.getCreateStr() );
      break;
    case 2:
      statusDateTxtFld.setText( iLC.getOrderStr() );
      break;
    case 3:
      statusDateTxtFld.setText( iLC.getDeliverStr() );
      break;
    case 4:
      statusDateTxtFld.setText( iLC.getCancelStr() );
      break;
    case 5:
      statusDateTxtFld.setText( iLC.getFinishStr() );
      break;
    default:
      statusDateTxtFld.setText( "" );
    }
    // In status 2 the order button cancels the order instead of placing one.
    if( iLC.getStatus() == 2 ) {
      orderBtn.setText( cancelStr );
    }
    else {
      orderBtn.setText( orderStr );
    }
    if( iLC.getStatus() == 3 ) {
      arrRegBtn.setText( renewQueryStr );
    }
    else {
      arrRegBtn.setText( arrRegStr );
    }
    // Status 4 overrides the label set just above, since it runs after the status 3 check.
    if( iLC.getStatus() == 4 ) {
      arrRegBtn.setText( cancelMessStr );
    }
    arrRegChkBx.setSelected( iLC.getArrReg() );
    onlineChkBx.setSelected( iLC.getOnline() );
    noHomeLoanLbl.setVisible( iLC.getRef() );
    reminderBtn.setEnabled( statusint == 2 );
    checkEnableOrderBtn();
    printBtn.setEnabled( statusint == 2 && !onlineChkBx.isSelected() );
    // Arrival registration is allowed in status 2 only when the arrival flag is set, and always in
    // status 3 and 4.
    arrRegBtn.setEnabled( ( statusint == 2 && arrRegChkBx.isSelected() ) || statusint == 3 || statusint == 4 );
    retBtn.setEnabled( statusint != 5 );
    circLblTxtFld.setText( iLC.getCircLblStr() );
    // Label fields are editable only when delivered (status 3), the borrowed date has at most 4
    // characters, and a label already exists.
    if( iLC.getStatus() == 3 && iLC.getBorrStr().length() <= 4 && iLC.getCircLblStr().length() != 0 )
      circLblTxtFld.setEditable( true );
    else
      circLblTxtFld.setEditable( false );
    loanLblTxtFld.setText( iLC.getBorrLblStr() );
    if( iLC.getStatus() == 3 && iLC.getBorrStr().length() <= 4 && iLC.getBorrLblStr().length() != 0 )
      loanLblTxtFld.setEditable( true );
    else
      loanLblTxtFld.setEditable( false );
    if( iLC.getStatus() == 3  )
      dueDateTxtFld.setEditable( true );
    else
      dueDateTxtFld.setEditable( false );
    dueDateTxtFld.setText( iLC.getIlDueDateStr() );
    // Unlike the other combos there is no +1 offset; an unknown category selects index 0.
    int index = illCatOrdTab.indexOf( iLC.getCiCatIdInt() );
    if( index == -1 )
      illCatChoice.setSelectedIndex( 0 );
    else
      illCatChoice.setSelectedIndex( index );
    // Copies that are free lock the category; otherwise it is editable only in status 3.
    if( iLC.isIlCopiesForFreebool() )
      illCatChoice.setEnabled( false );
    else {
      if( iLC.getStatus() == 3 )
        illCatChoice.setEnabled( true );
      else
        illCatChoice.setEnabled( false );
    }
    articleChkBx.setSelected( iLC.isIlArticlebool() );
    if( articleChkBx.isSelected() ) {
      magTxtFld.setEditable( true );
      pagesTxtFld.setEditable( true );
    }
    else {
      magTxtFld.setEditable( false );
      pagesTxtFld.setEditable( false );
    }
    if( iLC.getStatus() == 3 && iLC.getOpenLoanTime() )
      dueDateLoanTxtFld.setEditable( true );
    else
      dueDateLoanTxtFld.setEditable( false );
    // With an open loan time the loan due date is shown in parentheses, e.g. "2024-05-01" becomes
    // "(2024-05-01)".
    if( iLC.getOpenLoanTime() ) {
      dueDateLoanTxtFld.setText( addParenthesis( iLC.getLoanDueDateStr() ) );
    }
    else
      dueDateLoanTxtFld.setText( iLC.getLoanDueDateStr() );
    // Strings of 4 characters or fewer are treated as empty for the date fields below.
    if( iLC.getRenewalStr().length() > 4 )
      renewalTxtFld.setText( iLC.getRenewalStr() );
    else
      renewalTxtFld.setText( "" );
    if( iLC.getStatus() == 3 )
      returnTxtFld.setEditable( true );
    else
      returnTxtFld.setEditable( false );
    returnTxtFld.setText( iLC.getReturnDateStr() );
    costTxtFld.setText( iLC.getCostStr() );
    createdTxtFld.setText( iLC.getCreateStr() );
    if( iLC.getOrderStr().length() > 4 )
      orderedTxtFld.setText( iLC.getOrderStr() );
    else
      orderedTxtFld.setText( "" );
    // These read the combo selections set above, so they must stay after those selections.
    orderedFromTxtFld.setText( (String)orderFromChoice.getSelectedItem() );
    if( iLC.getDeliverStr().length() > 4 )
      delTxtFld.setText( iLC.getDeliverStr() );
    else
      delTxtFld.setText( "" );
    delFromTxtFld.setText( (String)deliveredFromChoice.getSelectedItem() );
    retToTxtFld.setText( (String)retToChoice.getSelectedItem() );
    if( iLC.getBorrStr().length() > 4 )
      borrowedTxtFld.setText( iLC.getBorrStr() );
    else
      borrowedTxtFld.setText( "" );
    if( iLC.getCancelStr().length() > 4 )
      cancelTxtFld.setText( iLC.getCancelStr() );
    else
      cancelTxtFld.setText( "" );
    if( iLC.getRetStr().length() > 4 )
      retTxtFld.setText( iLC.getRetStr() );
    else
      retTxtFld.setText( "" );
    if( iLC.getFinishStr().length() > 4 )
      finishedTxtFld.setText( iLC.getFinishStr() );
    else
      finishedTxtFld.setText( "" );
    if( iLC.getReminderStr().length() > 4 )
      reminderTxtFld.setText( iLC.getReminderStr() );
    else
      reminderTxtFld.setText( "" );
    if( iLC.getExternalId() != null )
      externalIdTxtFld.setText( iLC.getExternalId().toString() );
    else
      externalIdTxtFld.setText( "" );
    externalDescrTxtFld.setText( iLC.getExternalDescr() );
    
    if( iLC.getReqMsgStr().length() > 4 )
      msgSentTxtFld.setText( iLC.getReqMsgStr() );
    else
      msgSentTxtFld.setText( "" );
    noteTxtArea.setText( iLC.getNoteStr() );
    ignoreStatus = false;
    saveBtn.setEnabled( false );
  }
  /**
   * Add parenthesis to str
   * @param str
   * @return str enclosed in parentheses
   */
  String addParenthesis( String str ){
    // Prepends "(" and appends ")"; "abc" gives "(abc)".
    StringBuilder sb = new StringBuilder( str );
    sb.append( ")" );
    sb.insert( 0, "(" );
    return sb.toString();
  }


  /**
   * Sets the title of this frame, replacing any earlier id in brackets with
   * the given Ill order id.
   * 
   * @param
   *           ilID The id to append to the frame title, or null for none.
   */
  void setFrameTitle( Integer ilID ) {
    String title = getTitle();
    // Everything from the first '[' on is dropped, so repeated calls keep one id, e.g. "Order
    // [12]" with 15 becomes "Order [15]"; a null id leaves just "Order".
    int index = title.indexOf( '[' );
    if( index != -1 )
      title = title.substring( 0, index );
    if( ilID != null )
      title = title.trim() + " [" + ilID + "]";
    setTitle( title.trim() );
  }

}
