package se.obteza.humlan.administration.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.lexeme.CaLexeme;
import se.obteza.humlan.database.ca.lexeme.CaLexemeArea;
import se.obteza.humlan.database.ca.lexeme.CaLexemeAreaCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeType;
import se.obteza.humlan.database.ca.lexeme.CaLexemeTypeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class is used to create a frame which contains components to modify <code>CaLexemeCon</code> objects.
 */
public class QualificatorFrame extends BookitJFrame
{
/**
 * Builds the form; the order of the steps below matters.
 */
public QualificatorFrame() throws SQLException, ConnectionException, BTJCreateFrameException
{
  // Runs first so the buttons are registered and the base frame is ready before the layout is
  // built.
  initBTJ();

  setLayout(new MigLayout("fill"));
    //the model and table used
  lexemeTableModel=createPhotoCopyTableModel();
  // The model is built with tableHeaders, so the header texts must already be filled in when this
  // line runs.
  lexemeTable= createPhotoCopyTable(lexemeTableModel);

  JPanel topPanel=new JPanel(new MigLayout("ins 0"));
  topPanel.add(arealbl);
  topPanel.add(areaCmbBox,"growx, pushx");
  topPanel.add(typeLbl);
  topPanel.add(typeCmbBox,"growx, pushx");
  add(topPanel, "growx, pushx, wrap");
  add(new JScrollPane(lexemeTable), "span 2, w 700:pref:max, grow, push, wrap");

  JPanel buttonPanel=new JPanel(new MigLayout("ins 0"));
  buttonPanel.add( addBtn);
  buttonPanel.add( updateBtn);
  buttonPanel.add( deleteBtn, "wrap");
  buttonPanel.add( okBtn);
  buttonPanel.add( cancelBtn);
  buttonPanel.add( saveBtn);
  add(buttonPanel,"align right");

  // Runs before initListeners, so the combo selections made in initValues do not trigger a reload
  // through SymItem.
  initValues();
  initListeners();

  pack();
}

//===========================PRIVATE METHODS==========================
//=====================================================================
    /**
     * Creates the database objects and populates the table and the combo boxes.
     *
     * @exception SQLException
     * @exception ConnectionException
     */
  private void initValues() throws SQLException, ConnectionException
  {
    // All lexeme, area and type objects share this connection, so save, canClose and the edits in
    // dlgCallback commit or roll back together.
    dbConn = new DBConn(this);

    caLexeme=new CaLexeme(dbConn);
    // Loads area 1 and type 1 directly, matching the combo keys selected at the end of this
    // method; the listeners are not attached yet, so nothing else fills the table.
    lexemeTableModel.setData(caLexeme.getAll(1,1));
    area=new CaLexemeArea(dbConn);
    type=new CaLexemeType(dbConn);

    // These three stay disabled until a row is selected or a change is made.
    updateBtn.setEnabled(false);
    saveBtn.setEnabled(false);
    deleteBtn.setEnabled(false);

    ordTabType = type.getAll();
    ordTabArea = area.getAll();

      //Populating the combos
    areaCmbBox.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
    // The null key added above is the "no choice" entry and always sits at index 0 ahead of the
    // real areas.
    for(int i = 0; i<ordTabArea.size(); i++){
      areaCmbBox.addItem(ordTabArea.getKeyAt(i),ordTabArea.getAt(i).getLexemeAreaName());
    }

    // Same as the area combo: a null key first, then one entry for each type key in ordTabType
    // order.
    typeCmbBox.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
    for(int i = 0; i<ordTabType.size(); i++){
      typeCmbBox.addItem(ordTabType.getKeyAt(i), ordTabType.getAt(i).getLexemeTypeName());
    }
      //Setting and selecting first item
    areaCmbBox.setSelectedKey(1);
    // Key 1 must match the getAll(1,1) call above, or the table would not match what the combos
    // show.
    typeCmbBox.setSelectedKey(1);

  }

    /**
     * Initiates all listeners.
     */
  private void initListeners()
  {
    updateBtn.addActionListener( buttonListener );
    okBtn.addActionListener( buttonListener );
    cancelBtn.addActionListener( buttonListener );
    saveBtn.addActionListener( buttonListener );
    addBtn.addActionListener( buttonListener );
    deleteBtn.addActionListener( buttonListener );

    // One listener serves both combos, because either change reloads the table with both selected
    // keys.
    SymItem lSymItem = new SymItem();
    areaCmbBox.addItemListener( lSymItem );
    typeCmbBox.addItemListener( lSymItem );
  }

    /**
     * Listens to the buttons/checkboxes and takes care of all input
     */
  private ActionListener buttonListener =
		 new ActionListener()
	    {
		      public void actionPerformed( ActionEvent e )
	      {
		 Object source = e.getSource();

	// OK saves and closes without asking, but only when the commit succeeded and nothing is pending.
	if( source == okBtn )
	{
		    //save the settings
	  save();
	  if( !saveBtn.isEnabled() )
	    close();
	}
	else if( source == cancelBtn )
	{
	  // The form stays open if the user cancels the prompt or the commit/rollback fails.
	  if( canClose() )
	    close();
	}
	else if( source == saveBtn )
	{
	  save();
	}
	else if( source == addBtn )
	  showDlg( 0 );
	  else if( source == deleteBtn )
	    deleteBtn_Action();
	  else if( source == updateBtn )
	    showDlg( 1 );
	}
    };

    /**
     * The class that takes care of events for the combo boxes
     */
private class SymItem implements ItemListener
{
    /**
     * Reloads the lexemes for the selected area and type when a combo selection changes.
     *
     * @param   event
     */
  public void itemStateChanged(ItemEvent event)
  {
    // Only SELECTED is handled, so a change of selection reloads once instead of also on the
    // DESELECTED event.
    if (event.getStateChange() == ItemEvent.SELECTED) {
      try {
        // A null key from the "no choice" entry is passed straight on to getAll.
        lexemeTableModel.setData(caLexeme.getAll(areaCmbBox.getSelectedKey(),typeCmbBox.getSelectedKey()));
      } catch(SQLException e) {
        displayExceptionDlg(e);
      }
    }
  }


}  //   of SymItem

    /**
     * Helper method, save changes of a lexeme.
     */
void save()
{
  try
  {
    // An enabled saveBtn means uncommitted work, so it is disabled only after a successful commit;
    // a failed commit leaves it enabled.
    dbConn.commit();
    saveBtn.setEnabled( false );
  }
  catch( SQLException sqle )
  {
    displayExceptionDlg( sqle );
  }
}

    /**
     Initiates BTJ related stuff
     */
public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException{
  super.initBTJ();
  setInsertBtn( addBtn );
  setDeleteBtn( deleteBtn );
  setCloseBtn( okBtn );
  setCancelBtn( cancelBtn );
  setSaveBtn( saveBtn );
}

public void initTexts()
{
    /* make the headers */
  tableHeaders = new String[7];
  tableHeaders[COL_LEXEME_CODE] = getString( "head_lexeme_code" );
  tableHeaders[COL_IS_AUTHORIZED] = getString( "head_lexeme_authorize" );
  tableHeaders[COL_IS_SIGNATURE] = getString( "head_lexeme_signature" );
  tableHeaders[COL_FUZZY] = getString( "lbl_fuzzy_search" );
  tableHeaders[COL_NOTE] = getString( "head_lexeme_note" );
  tableHeaders[COL_AREA_NAME] = getString( "head_lexeme_area" );
  tableHeaders[COL_TYPE_NAME] = getString( "head_lexeme_type" );

    /* label on the buttons */
  cancelBtn.setText( getString( "btn_cancel" ) );
  saveBtn.setText( getString( "btn_save" ) );
  okBtn.setText( getString( "btn_ok" ) );
  arealbl.setText( getString( "lbl_message_area" ) );
  typeLbl.setText( getString( "lbl_message_type" ) );
}

/**
 * Determines if it is possible to close the form
 */
public boolean canClose()
{
  // An enabled saveBtn is the only sign of pending changes.
  return canClose(saveBtn.isEnabled());
}
/**
 * Takes care of the case when it is not possible to close the form by asking if the user is to save or cancel change.
 */
public boolean canClose( boolean itemsExists )
{

  if( itemsExists )
  {
    // 0 commits, 1 rolls back, any other answer keeps the form open.
    switch( displayWarningDlg( getString( "txt_unsaved_items" ) ) )
    {
      case 0 :
              try
              {
                dbConn.commit();
                saveBtn.setEnabled( false );
              }
              catch( SQLException sqle )
              {
                displayExceptionDlg( sqle );
                // A failed commit returns false so the form stays open with the changes still
                // pending.
                return false;
              }
        break;

      case 1 :
              try
              {
                dbConn.rollback();
                saveBtn.setEnabled( false );
              }
              catch(SQLException sqle)
              {
                displayExceptionDlg( sqle );
                return false;
              }
        break;

      default :
        return false;
    }
  }

  return true;
}

/**
 * Tries to close the form by calling an appropriate parent method.
 */
public void close()
{
  super.close();
}

/**
 * Reinitiates the form.
 */
public void reInitiate()
{
  super.reInitiate();

  if (qualificatorDlg != null)
    qualificatorDlg.reInitiate();
}

/**
 * Callback method to be called from <code>QualificatorDlg</code>.
 * What is done depends on what type of action is requested.
 *
 * @param  data
 * @param  operation
 */
public void dlgCallback( Object data, int operation )
{
  if ( data != null ) {
    // The changes are written through dbConn but not committed; they become permanent only when
    // saved.
    try{
      qualificatorDlg.setWaitCursor();
      switch ( operation ) {
        case 0 :
          CaLexemeCon lexemeCon = (CaLexemeCon) data;
          // The database supplies the new key, which becomes the row key in the table.
          Integer key = caLexeme.insert( lexemeCon.getLexemeTypeId(), lexemeCon.getLexemeAreaId(),
                                            lexemeCon.getLexemeCode(), lexemeCon.isAuthorize(),
                                            lexemeCon.isSignature(), lexemeCon.isFuzzy(), lexemeCon.getNote());
          lexemeCon.setLexemeId(key);
          // The audit fields are filled in locally so the new row can be shown without reading it
          // back.
          lexemeCon.setCreateDateTime(GlobalInfo.getDateTime());
          lexemeCon.setModifyDateTime(GlobalInfo.getDateTime());
          lexemeCon.setSyUserIdCreate(GlobalInfo.getUserId());
          lexemeCon.setSyUserIdModify(GlobalInfo.getUserId());
          lexemeTable.addRow( lexemeCon.getLexemeId(), lexemeCon );
          break;
        case 1 :
          CaLexemeCon cn = (CaLexemeCon) data;
          caLexeme.update(cn.getLexemeId(),cn.getLexemeCode(),cn.isAuthorize(), cn.isSignature(), cn.isFuzzy(),cn.getNote());
          cn.setModifyDateTime(GlobalInfo.getDateTime());
          cn.setSyUserIdModify(GlobalInfo.getUserId());
          // Replaces the row that holds the edited lexeme, found by its id, if it is still shown.
          int row = lexemeTableModel.getData().indexOf(cn.getLexemeId());
          if (row >= 0)
            lexemeTableModel.updateRow(cn.getLexemeId(), row, cn);
          break;
        default :
          break;
      }
      // Marks the change as pending, so canClose will prompt before closing.
      saveBtn.setEnabled( true );
      closeDlg();
    }
    catch(SQLException e)
    {
      // On failure the dialog stays open with the user's input so it can be corrected; closeDlg is
      // not reached.
      qualificatorDlg.setDefaultCursor();
      qualificatorDlg.setErrorCode(e.getErrorCode());
      displayExceptionDlg(e);
      qualificatorDlg.handleError();
    }
  }
  else{
    // Null data means the dialog was cancelled; it is closed without touching the table.
    closeDlg();
  }
}

private void closeDlg()
{
  // This dereferences qualificatorDlg before the null check below, so it must not be null when
  // this method is called.
  qualificatorDlg.setVisible( false );
  qualificatorDlg.setDefaultCursor();
  setDefaultCursor();

  if ( qualificatorDlg != null ) {
    // The dialog is discarded, and showDlg builds a new one the next time.
    qualificatorDlg.close();
    qualificatorDlg = null;
  }

  // Focus is requested later, after the hidden dialog has released it.
  SwingUtilities.invokeLater(new Runnable() {
    public void run() {
      lexemeTable.requestFocusInWindow();
    }
  } );

  toFront();
}

    /**
     * Shows the dialog for adding a new lexeme or modifying the selected one.
     */
private void showDlg( int operation ) {
  int row=lexemeTable.getSelectedRow();
  // Adding always opens the dialog; editing needs a selected row.
  if( operation == 0 || (operation == 1 && row >= 0 ) ) {
    setWaitCursor();

    if ( qualificatorDlg == null ) {
      qualificatorDlg = new QualificatorDlg( this, false );
      qualificatorDlg.initChoise(ordTabArea, ordTabType);
    }

    switch ( operation ) {
      case 0 :
        qualificatorDlg.setDlgInfo( new CaLexemeCon(), operation );
        break;
      case 1 :
        // A clone is passed, so edits in the dialog do not change the table row unless dlgCallback
        // applies them.
        qualificatorDlg.setDlgInfo( lexemeTable.getAt(row).clone() , operation );
        break;
      default :
        break;
    }

    qualificatorDlg.show();
  }
}

/**
 * Deletes the selected lexeme.
 */
private void deleteBtn_Action()
{
  CaLexemeCon lexemeCon = lexemeTable.getSelectedObject();
  // A row with no id is skipped.
  if (lexemeCon.getLexemeId() != null)
  {
    try
    {
        //when the ok button is pressed all network changes are commited to the database
      caLexeme.delete(lexemeCon.getLexemeId());
      // The delete is removed from the table now but only committed when the user saves;
      // cancelling may roll it back.
      lexemeTable.deleteRow(lexemeTable.getSelectedRow());
      saveBtn.setEnabled(true);
    }
    catch(SQLException sqle)
    {
      displayExceptionDlg(sqle);
    }
  }
}

  /**
   *  Enables the possibility to modify / delete a lexeme
   */
void valueMLst_itemStateChanged() {
  enableMod( lexemeTable.getSelectedRow() >= 0 );
}

  /**
   *  Takes care of changing buttons dependent on the status of selection in the lexeme table
   */
private void enableMod( boolean enable ) {
  // Returns early when the buttons are already in the requested state, so the delete button is not
  // registered or removed twice.
  if ( ( enable && updateBtn.isEnabled() ) ||
      ( !enable && !deleteBtn.isEnabled() ) )
    return;

  updateBtn.setEnabled( enable );
  deleteBtn.setEnabled( enable );

  // The delete button is registered with the base frame only while a row is selected.
  if ( enable )
    setDeleteBtn( deleteBtn );
  else
    removeDeleteBtn();
}

    /**
     * Helper method, executes a click on <code>updateBtn</code> if it is enabled.
     */
void valueMLst_actionPerformed() {
  // Enter on the table edits the selected row only when editing is allowed.
  if ( updateBtn.isEnabled() ) {
    updateBtn.doClick();
  }
}
/**
 * Creates a model which is used by the table showing the lexemes.
 */
private OrderedTableModel<Integer, CaLexemeCon> createPhotoCopyTableModel()
{
  // The column cases must follow the COL_ constants: 0 code, 1-3 booleans, 4 note, 5 area, 6 type.
  return new OrderedTableModel<Integer,CaLexemeCon>(new OrderedTable<Integer, CaLexemeCon>(), tableHeaders)
  {
        private static final long serialVersionUID = 1L;

        public Object getValueAt(int rowIndex, int columnIndex)
    {
      CaLexemeCon item = getAt(rowIndex);

      // A missing row shows as empty cells.
      if (item == null)
        return null;

      switch (columnIndex)
      {
        case 0 :
          return item.getLexemeCode();
        case 1 :
          return item.isAuthorize();
        case 2 :
          return item.isSignature();
        case 3 :
          return item.isFuzzy();
        case 4 :
          return item.getNote();
        case 5 :
          return item.getLexemeAreaName();
        case 6 :
          return item.getLexemeTypeName();
        default :
          return null;
      }
    }
    /**
     * Returns tool tip text for a cell in the table; the boolean
     * columns have none.
     *
     * @param   rowIndex
     * @param   colIndex
     */
    public String getTooltipText(int rowIndex, int colIndex)
    {
        // Columns 1-3 are shown as tick marks, so they get no tooltip.
        if(  colIndex == 1 || colIndex == 2 || colIndex == 3 )
            return null;
        else
            return super.getTooltipText(rowIndex, colIndex);
    }
  };
}

/**
 * Creates a table used to show the lexemes.
 */
private BookitJTable<Integer, CaLexemeCon> createPhotoCopyTable(OrderedTableModel<Integer, CaLexemeCon> model)
{
  BookitJTable<Integer, CaLexemeCon> table = new BookitJTable<Integer, CaLexemeCon>(model);

  table.addPropertyChangeListener(new PropertyChangeListener()
  {
    public void propertyChange(PropertyChangeEvent evt)
    {
      String propertyName = evt.getPropertyName();

      // The table reports Enter and selection changes as property changes with these names.
      if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
      {
        valueMLst_actionPerformed();
      }
      else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
      {
        valueMLst_itemStateChanged();
      }
    }
  });

    // Seven widths in column order, one for each entry in tableHeaders.
    table.setPreferredColumnWidths(Arrays.asList(70,35,35,35,200,60,60));

    //cell renderers for the boolean columns
    table.getColumnModel().getColumn(COL_IS_AUTHORIZED).setCellRenderer( new BooleanTickTableCellRenderer() );
    table.getColumnModel().getColumn(COL_IS_SIGNATURE).setCellRenderer( new BooleanTickTableCellRenderer() );
    table.getColumnModel().getColumn(COL_FUZZY).setCellRenderer( new BooleanTickTableCellRenderer() );
  return table;
}

  //===========================DATA MEMBERS=============================
  //====================================================================


    /** SQL accessing objects*/
  private CaLexeme caLexeme;
  private CaLexemeArea area;
  private CaLexemeType type;

    /** The single instance of the Dialog. */
  private QualificatorDlg qualificatorDlg;

    /** OrdredTable for all the CaLexemeTypeCon objects*/
  private OrderedTable<Integer,CaLexemeTypeCon> ordTabType;
    /** OrdredTable for all the CaLexemeAreaCon objects*/
  private OrderedTable<Integer,CaLexemeAreaCon> ordTabArea;

    /** The headers of the table.*/
   private String[] tableHeaders;

     /**The model used by the lexeme table*/
   private OrderedTableModel<Integer,CaLexemeCon> lexemeTableModel;
     /**The component who displays lexems in a table*/
   private BookitJTable<Integer,CaLexemeCon> lexemeTable;


   private JLabel arealbl = new JLabel();
   private BookitJComboBox areaCmbBox = new BookitJComboBox();
   private JLabel typeLbl = new JLabel();
   private BookitJComboBox typeCmbBox = new BookitJComboBox();

    /**
     * The button which is used to add a new lexeme.
     */
  private AddJButton addBtn = new AddJButton();
    /**
     * The button which is used to modify a lexeme.
     */
  private EditJButton updateBtn = new EditJButton();
    /**
     * The button which is used to delete a lexeme.
     */
  private DeleteJButton deleteBtn = new DeleteJButton();
  private JButton okBtn = new DefaultActionButton();
    /**
     * The button which is used to cancel a operation.
     */
  private JButton cancelBtn = new DefaultActionButton();
    /**
     * The button which is used to save a operation.
     */
  private JButton saveBtn = new DefaultActionButton();

  //===========================CONSTANTS=================================
  //=====================================================================
    /**The number that represents the column index for lexeme codes in the lexem table*/
  private static final int COL_LEXEME_CODE = 0;
  /**The number that represents the column index for information about whether the lexeme is authorized in the lexeme table*/
  private static final int COL_IS_AUTHORIZED = 1;
  /**The number that represents the column index for information about whether the lexeme is signature in the lexeme table*/
  private static final int COL_IS_SIGNATURE = 2;
  /**The number that represents the column index for information about whether the lexeme is fuzzy in the lexeme table*/
  private static final int COL_FUZZY = 3;
  /**The number that represents the column index for lexeme notes in the lexeme table*/
  private static final int COL_NOTE = 4;
  /**The number that represents the column index for lexeme areas in the lexeme table*/
  private static final int COL_AREA_NAME = 5;
  /**The number that represents the column index for lexeme type in the lexeme table*/
  private static final int COL_TYPE_NAME = 6;
  /**Number of columns for the lexeme table*/
  private static final int NO_OF_COL = 7;
  private static final long serialVersionUID = 1L;
}
