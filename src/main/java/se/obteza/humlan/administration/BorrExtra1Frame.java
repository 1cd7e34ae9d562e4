/*
 * Lets the user pick an organisation in a combo box, then list, add, edit, delete and toggle the
 * default flag of the coded entries (code, name, description, default) that GeBorrExtra1 stores
 * for it. Choosing an organisation loads its rows into the table. Add and edit open BorrExtra1Dlg,
 * which reports back through dlgCallback(Object, int); there a code or name clash is rejected
 * before any insert or update. Each change goes through dbConn and turns on the save button.
 * dbConn.commit is called only from OK, save and canClose, and the "mod" restriction keeps the
 * add, edit, delete and default buttons disabled.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.GeBorrExtra1;
import se.obteza.humlan.database.ci.GeBorrExtra1Con;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Relies on BookitJFrame helpers throughout: getString, isRestricted, the insert, delete, close,
 * cancel and save button registration, cursors and the warning and exception dialogs.
 */
public class BorrExtra1Frame extends BookitJFrame 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Column indexes in the order getValueAt returns code, name, description and default flag; the
	 * widths in createTable follow the same order.
	 */
	private static final int      COL_CODE            = 0;
  private static final int      COL_NAME            = 1;
  private static final int      COL_DESCR           = 2;
  private static final int      COL_DEF             = 3;
  /**
   * Results of checkDuplicate, which are also passed to the dialog with setErrorCode.
   */
  private static final int      DUPLICATE_CODE      = 0;
  private static final int      DUPLICATE_NAME      = 1;
  private GeBorrExtra1           geBorrExtra1;
  private BorrExtra1Dlg          borrExtra1Dlg;
  /**
   * Organisations loaded by getOrg; its index i matches combo entry i+1 because the no-choice
   * entry sits at combo index 0.
   */
  private OrderedTable<Integer,String>          orgOrdTab;
  private OrderedTable<Integer,GeBorrExtra1Con>     valueOrdTab;
  /**
   * Label of the combo's first entry; selecting it empties the table and disables the row buttons.
   */
  private String                noChoiceMadeStr;
  private JLabel                orgLbl                   = new JLabel();
  private JComboBox<String>                orgChoice      = new JComboBox<String>();
  private String[]               tableHeaders;
  private OrderedTableModel<Integer,GeBorrExtra1Con> tableModel;
  private DTOBaseJTable<Integer,GeBorrExtra1Con>     valueTable;
  private JButton               defBtn          = new DefaultActionButton();
  private AddJButton            addBtn         = new AddJButton();
  private EditJButton            modBtn         = new EditJButton();
  private DeleteJButton            remBtn         = new DeleteJButton();
  private JButton                  okBtn               = new DefaultActionButton();
  private JButton                  cancelBtn           = new DefaultActionButton();
  private JButton                  saveBtn             = new DefaultActionButton();

	public BorrExtra1Frame()
  throws SQLException, ConnectionException, BTJCreateFrameException 
  {
    setLayout(new MigLayout("fill"));

    setVisible(false);

    // Registers OK, cancel and save with the base frame and disables edit, delete, save and
    // default before initBTJ creates the database objects.
    initBTJOnce();
    initBTJ();

    add(orgLbl);
    add(orgChoice, "pushx, wrap");
    
    // The model takes its headers from tableHeaders, which only initTexts assigns.
    tableModel = createTableModel();
    valueTable = createTable(tableModel);
    
    add(new JScrollPane(valueTable), "span 2, grow, pushy, h 200, wrap");
    add(defBtn, "aligny top, wrap");
    
    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(addBtn);
    buttonPanel.add(modBtn);
    buttonPanel.add(remBtn, "wrap");
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    buttonPanel.add(saveBtn);

    add(buttonPanel, "span 2, align right");

    // A single listener serves every button and dispatches on the event source.
    SymAction lSymAction = new SymAction();
    addBtn.addActionListener(lSymAction);
    modBtn.addActionListener(lSymAction);
    defBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    saveBtn.addActionListener(lSymAction);
    remBtn.addActionListener(lSymAction);
    okBtn.addActionListener(lSymAction);

    SymItem lSymItem = new SymItem();
    orgChoice.addItemListener(lSymItem);
    
    try {
      // The item listener is already attached, so adding the first entry (the no-choice label) to
      // the empty combo can run orgChoice_ItemStateChanged, which then takes its clearing branch.
      fillOrgChoice();
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
    
    // Deferred to the event queue so the focus request runs after the constructor's work.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        orgChoice.requestFocusInWindow();
      }
    });
    

    pack();
  }
  
  private OrderedTableModel<Integer,GeBorrExtra1Con> createTableModel() {
    return new OrderedTableModel<Integer, GeBorrExtra1Con>(new OrderedTable<Integer, GeBorrExtra1Con>(), tableHeaders) {

      private static final long serialVersionUID = 1L;

      // Maps a column index to a field of the row's object; an unknown column, or a row without an
      // object, gives null.
      public Object getValueAt(int rowIndex, int columnIndex) {
        GeBorrExtra1Con item = getAt(rowIndex);
        if (item == null) return null;
        
        switch (columnIndex) {
          case 0: return item.codeStr;
          case 1: return item.nameStr;
          case 2: return item.descrStr;
          case 3: return item.defbool;
          default: return null;
        }
      }
    };
  }
  
  private DTOBaseJTable<Integer,GeBorrExtra1Con> createTable( OrderedTableModel<Integer,GeBorrExtra1Con> model) {
    DTOBaseJTable<Integer,GeBorrExtra1Con> table = new DTOBaseJTable<Integer,GeBorrExtra1Con>(model);
    
    table.setPreferredColumnWidths(Arrays.asList(new Integer[] {100,150,150,50}));
    
    // With single selection, getSelectedRow and getSelectedObject refer to one row, which edit,
    // delete and default all act on.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.clearSelection();
    
    table.toggleSorting(true);
    
    table.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        
        // Enter in the table behaves like the edit button, and a selection change enables edit and
        // delete.
        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
          valueMLst_actionPerformed();
        
        else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
          valueMLst_itemStateChanged();
      }
    });

    
    return table;
  }
    
  
  public void initTexts() 
  {
    orgLbl.setText(getString("lbl_acct_org"));
    tableHeaders = new String[4];
    tableHeaders[0] = getString("head_code_borrExtra1");
    tableHeaders[1] = getString("head_name_borrExtra1");
    tableHeaders[2] = getString("head_descr_borrExtra1");
    tableHeaders[3] = getString("head_default_borrExtra1");
    defBtn.setText(getString("btn_def_value_borrExtra1"));
    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    saveBtn.setText(getString("btn_save"));
   
    noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
  }
  
  @Override
  public void addNotify() 
  {
    // Runs when the frame becomes displayable. The add button is registered as the frame's insert
    // button only without the mod restriction, and it stays disabled until fillValueMLst loads an
    // organisation's rows.
    super.addNotify();
    
    // Rättigheter mod
    if (!isRestricted("mod"))
      setInsertBtn(addBtn);

    addBtn.setEnabled(false);
  }

  
  private void initBTJOnce() 
  {
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
    setSaveBtn(saveBtn);
    enableMod(false);
    enableSave(false);
    enableDef(false);
  }

  ///////////////////////////////////////////////////////////////////////////
  // CLASS SPECIFIC METHODS
  public void initBTJ() 
  throws SQLException, ConnectionException, BTJCreateFrameException 
  {
    super.initBTJ();
    
    // Each frame gets its own DBConn; all inserts, updates, deletes and commits below go through
    // it.
    dbConn = new DBConn(this);
    geBorrExtra1 = new GeBorrExtra1(dbConn);
  }

  public void reInitiate() 
  {
    super.reInitiate();
    
    if (borrExtra1Dlg != null)
      borrExtra1Dlg.reInitiate();
  }

  public boolean canClose() 
  {
    // Kolla om någon ändring har gjorts.
    if (saveBtn.isEnabled()) {
      // An enabled save button marks uncommitted changes. Answer 0 commits and allows closing,
      // unless the commit fails. Answer 2 cancels the close. Any other answer closes without
      // committing here.
      int answer = displayWarningDlg(getString("txt_unsaved_items"));
      if (answer == 0) {

        try {
          dbConn.commit();
        } catch (SQLException e) {
          displayExceptionDlg(e);

          return false;
        }
      } else if (answer == 2) { 
        
        return false;     
      }
    }

    return true;
  }

  public void close() 
  {
    // The edit dialog is closed before the frame itself.
    if (borrExtra1Dlg != null)
      borrExtra1Dlg.close();
    
    super.close();

    geBorrExtra1 = null;
    
    // Called even when addNotify skipped registering the insert button under the mod restriction.
    removeInsertBtn();
  }

  public void dlgCallback() 
  {
    // While the edit dialog is showing, the callback goes to it: cursor reset, brought to front
    // and handleError. Otherwise the base frame handles it.
    if (borrExtra1Dlg != null && borrExtra1Dlg.isVisible()) {
      borrExtra1Dlg.setDefaultCursor();
      borrExtra1Dlg.toFront();
      borrExtra1Dlg.handleError();
      
    } else
      super.dlgCallback();
  }

  public void dlgCallback(Object data, int type) 
  {
    // Null data means the dialog returned no value, so it is only closed. Type 0 inserts and type
    // 1 updates; any other type just closes the dialog.
    if (data != null) {
      try {
        borrExtra1Dlg.setWaitCursor();
        
        // A clash is thrown as a plain Exception so the generic catch below handles it. That catch
        // leaves the dialog open and calls its handleError instead of reaching closeDlg.
        int duplicate = checkDuplicate(data, type);
        
        if (duplicate == DUPLICATE_CODE) {
          borrExtra1Dlg.setErrorCode(duplicate);
          throw new Exception(getString("txt_code_already_exists"));
        
        } else if (duplicate == DUPLICATE_NAME) {
          borrExtra1Dlg.setErrorCode(duplicate);
          throw new Exception(getString("txt_name_already_exists"));
        }

        switch (type) {
          case 0:
            // Reloads the table and reselects the saved row by the id that insertValue or
            // updateValue returns.
            fillValueMLst(insertValue(data), 0);
            break;
          
          case 1:
            fillValueMLst(updateValue(data), 0);
            break;
            
          default:
             break;
         }

         closeDlg();

      } catch (SQLException e) {
        borrExtra1Dlg.setDefaultCursor();
        // The dialog receives the SQL error code, just as it receives the duplicate codes above.
        borrExtra1Dlg.setErrorCode(e.getErrorCode());
        displayExceptionDlg(e);
        borrExtra1Dlg.handleError();
      
      } catch (Exception e) {
        borrExtra1Dlg.setDefaultCursor();
        displayExceptionDlg(e);
        borrExtra1Dlg.handleError();
      }
      
    } else
      closeDlg();
  }

  
  // Returns DUPLICATE_CODE or DUPLICATE_NAME on a clash with another row, otherwise -1.
  private int checkDuplicate(Object data, int type) {
    // Scans the rows now held by the table, not the database. Editing (type 1) skips the row with
    // the same id, so an unchanged code or name does not clash with itself. Each row's code is
    // checked before its name, and the first clashing row ends the scan. With rows (A, X) and (B,
    // Y), a new entry (B, X) returns 1 from the first row.
    int ret = -1;
    GeBorrExtra1Con geBorrExtra1Con = (GeBorrExtra1Con)data;
    
    OrderedTable<Integer,GeBorrExtra1Con> oTab = tableModel.getData();
    Iterator<GeBorrExtra1Con> it = oTab.getValues();
    
    while (it.hasNext()) {
      GeBorrExtra1Con bCon = it.next();
      
      if (type==1 && bCon.getId().equals(geBorrExtra1Con.getId())) continue;
      
      if (bCon.codeStr.equals(geBorrExtra1Con.codeStr)){
        ret = 0;
        break;
      }
      if (bCon.nameStr.equals(geBorrExtra1Con.nameStr)){
        ret = 1;
        break;
      }
    }
    
    return ret;
  }
  
  private void closeDlg()
  {
    borrExtra1Dlg.setVisible(false);
    borrExtra1Dlg.setDefaultCursor();
    setDefaultCursor();
    
    // The dialog is disposed and the field cleared, so the next showDlg builds a new one.
    if (borrExtra1Dlg != null) {
      borrExtra1Dlg.close();
      borrExtra1Dlg = null;
    }
    
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        valueTable.requestFocusInWindow();
      }
    });

    toFront();
  }

  private void enableSave(boolean state)
  {
    // Returns early when the button already has the requested state.
    if ( (state && saveBtn.isEnabled()) ||
        (!state && !saveBtn.isEnabled()) )
      return;

    saveBtn.setEnabled(state);
  }

  private void enableDef(boolean state)
  {
    if ( (state && defBtn.isEnabled()) ||
        (!state && !defBtn.isEnabled()) )
      return;

    // Under the mod restriction the default button stays disabled whatever state is asked for.
    if (isRestricted("mod"))
      defBtn.setEnabled(false);
     else
      defBtn.setEnabled(state);
  }

  private void enableMod(boolean state)
  {
    // Only modBtn's state is compared, although delete is switched along with it.
    if ( (state && modBtn.isEnabled()) ||
        (!state && !modBtn.isEnabled()) )
      return;

    // Under the mod restriction edit and delete stay disabled and no delete button is registered.
    // Otherwise the delete button is registered with the frame only while enabled.
    if (isRestricted("mod")) {
      modBtn.setEnabled(false);
      remBtn.setEnabled(false);
      
    } else {
      modBtn.setEnabled(state);
      remBtn.setEnabled(state);
      
      if (state)
        setDeleteBtn(remBtn);
      else
        removeDeleteBtn();
    }
  }

  private Integer insertValue(Object data) throws SQLException 
  {
    GeBorrExtra1Con geBorrExtra1Con = (GeBorrExtra1Con)data;
    // The organisation key comes from the combo index minus one: with combo index 3 selected, the
    // row is stored under orgOrdTab's key at 2. The id read after the insert lets fillValueMLst
    // reselect the new row.
    geBorrExtra1.insert(geBorrExtra1Con, orgOrdTab.getKeyAt(orgChoice.getSelectedIndex()-1));
    enableSave(true);
    
    return geBorrExtra1Con.getId();
  }

  private Integer updateValue(Object data) throws SQLException 
  {
    GeBorrExtra1Con geBorrExtra1Con = (GeBorrExtra1Con)data;
    geBorrExtra1.update(geBorrExtra1Con);
    enableSave(true);
    
    return geBorrExtra1Con.getId();
  }

  private void deleteValue(Object data) throws SQLException 
  {
    GeBorrExtra1Con geBorrExtra1Con = (GeBorrExtra1Con)data;
    // Deletion uses only the row's id.
    geBorrExtra1.delete(geBorrExtra1Con.getId());
    enableSave(true);
  }

  private void getOrg() 
  throws SQLException 
  {
    orgOrdTab = GlobalInfo.getAllAcctOrg();
  }

  private void fillOrgChoice() 
  throws SQLException 
  {
    getOrg();
    
    int size = orgOrdTab.size();
    
    orgChoice.setVisible(false);
    // The no-choice label goes in first, which shifts every organisation one place down the combo
    // relative to orgOrdTab.
    orgChoice.addItem(noChoiceMadeStr);
    
    for (int i = 0; i < size; i++)
      orgChoice.addItem(orgOrdTab.getAt(i));

    orgChoice.setVisible(true);
  }

  private void showDlg(int type) 
  {
    int row = valueTable.getSelectedRow();
    
    // Adding always opens the dialog; editing opens it only when a row is selected.
    if (type == 0 || 
        (type == 1 && row >= 0)) {
      setWaitCursor();
      
      if (borrExtra1Dlg == null) 
        borrExtra1Dlg = new BorrExtra1Dlg(this, false);

      switch (type) {
        case 0:
          borrExtra1Dlg.setDlgInfo(new GeBorrExtra1Con(null), type); 
          break;
          
        case 1:
          // The dialog gets the result of clone() on the selected object, not the table's own
          // object.
          borrExtra1Dlg.setDlgInfo(valueTable.getSelectedObject().clone(), type);
          break;
      }
      
      borrExtra1Dlg.show();
    }
  }

  // The first entry in orgChoice is the "no choice" item, hence the -1.
  private void getValues() 
  throws SQLException 
  {
    valueOrdTab = geBorrExtra1.getAllInfo(orgOrdTab.getKeyAt(orgChoice.getSelectedIndex()-1));
  }

  private void fillValueMLst(Integer selectedId, int selectedRow) 
  throws SQLException 
  {
    // Reloads the selected organisation's rows from the database, replaces the table contents and
    // reselects. Add, edit and default pass the row's id; delete passes no id and the deleted
    // row's index.
    getValues();
    int size = valueOrdTab.size();
    
    tableModel.clear();
    tableModel.setData(valueOrdTab);

    valueTable.selectRow(selectedId, selectedRow);
      
    // Add is enabled unless restricted. Default, edit and delete are enabled only when at least
    // one row came back.
    if (!isRestricted("mod"))
      addBtn.setEnabled(true);
    
    if (size == 0) {
      enableDef(false);
      enableMod(false);

    } else {
      enableDef(true);
      enableMod(true);
    }
  }
  
  // END CLASS SPECIFIC METHODS
  ///////////////////////////////////////////////////////////////////////////

   // EVENT SPECIFIC METHODS

  class SymItem implements ItemListener
  {
    public void itemStateChanged(ItemEvent event)
    {
      Object object = event.getSource();
      if (object == orgChoice)
        orgChoice_ItemStateChanged();
    }
  }

  class SymAction implements ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      Object object = event.getSource();
      if (object == addBtn)
        addBtn_Action();
      else if (object == modBtn)
        modBtn_Action();
      else if (object == remBtn)
        remBtn_Action();
      else if (object == okBtn)
        okBtn_Action();
      else if (object == cancelBtn)
        cancelBtn_Action();
      else if (object == saveBtn)
        saveBtn_Action();
      else if (object == defBtn)
        defBtn_Action();
    }
  }

  void orgChoice_ItemStateChanged() 
  {
    // Any real organisation reloads the table. The no-choice entry instead empties it and disables
    // add, default, edit and delete.
    if (!orgChoice.getSelectedItem().equals(noChoiceMadeStr)) {
      setWaitCursor();
      
      try {
        fillValueMLst(null, 0);
        setDefaultCursor();
        valueTable.requestFocusInWindow();

      } catch (SQLException e) {
        setDefaultCursor();
        displayExceptionDlg(e);
      }

    } else {
      addBtn.setEnabled(false);
      enableDef(false);
      enableMod(false);
      tableModel.clear();
    }
  }

  void valueMLst_itemStateChanged() {
    // A selection change enables edit and delete, subject to the mod restriction inside enableMod.
    if (!modBtn.isEnabled()) enableMod(true);
  }

  void valueMLst_actionPerformed()
  {
    // doClick sends Enter through the same action path as pressing the edit button.
    if (!isRestricted("mod")) modBtn.doClick();
  }

  void defBtn_Action()
  {
    setWaitCursor();

    // Nothing is done when no row is selected.
    GeBorrExtra1Con geBorrExtra1Con = valueTable.getSelectedObject();
    if (geBorrExtra1Con == null) { setDefaultCursor(); return; }
    
    // Flips the flag on the object the table holds, then writes that one row. This method changes
    // no other row's flag.
    if (!geBorrExtra1Con.defbool)
      geBorrExtra1Con.defbool = true;
     else
      geBorrExtra1Con.defbool = false;
    
    try {
      geBorrExtra1.update(geBorrExtra1Con);

      // Enables save directly instead of through enableSave.
      if (!saveBtn.isEnabled()) saveBtn.setEnabled(true);

      // Reselects the toggled row by its id after the reload.
      fillValueMLst(geBorrExtra1Con.getId(), 0);
      setDefaultCursor();

    } catch (SQLException e) {
      setDefaultCursor();
      displayExceptionDlg(e);
    }
  }

  void addBtn_Action() 
  { 
    showDlg(0); 
  }

  void modBtn_Action()
  {
    showDlg(1); 
  }

  void remBtn_Action() 
  {
    // Deletes the selected row without asking for confirmation. The cursor is reset on both the
    // success and the failure path.
    int row = valueTable.getSelectedRow();
    
    if (row >= 0) {
      setWaitCursor();
      
      try {
        deleteValue(valueTable.getSelectedObject());
        fillValueMLst(null, row);
        valueTable.requestFocusInWindow();
      }  catch (SQLException e) {
        displayExceptionDlg(e);
      }
    }
    
    setDefaultCursor();
  }

  void okBtn_Action() 
  {
    setWaitCursor();

    try {
      // The frame closes only after a successful commit; a failed commit leaves it open with the
      // error shown.
      dbConn.commit();
      close();
      setDefaultCursor();
      
    } catch(SQLException e) {
      setDefaultCursor();
      displayExceptionDlg(e);
    }
  }

  void cancelBtn_Action() 
  {
    setWaitCursor();

    // canClose may commit, close without committing, or keep the frame open, depending on the
    // warning answer.
    if (canClose()) close();

    setDefaultCursor();
  }

  void saveBtn_Action() 
  {
    setWaitCursor();

    try {
      // Disabling save after the commit means canClose no longer warns until the next change.
      dbConn.commit();
      enableSave(false);
    
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }

    setDefaultCursor();
  }
  
}
