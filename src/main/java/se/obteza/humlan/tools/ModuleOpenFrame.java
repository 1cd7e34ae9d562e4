package se.obteza.humlan.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.ModuleCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame listing the modules.
 * The licence key of a selected module is updated in a dialog.
 */
public class ModuleOpenFrame extends BookitJFrame{

  private static final long serialVersionUID = -6089473575596472779L;
  
  // Database access for the modules.
  private se.obteza.humlan.database.sy.Module						mModule;
  
  // Dialogs
  private ModuleOpenDlg 				mModuleOpenDlg;

  // Data-holders for the lists
  private OrderedTable<String, ModuleCon>		mModuleOrdTab;

  private static final int COL_MODULE_ID = 0;
  private static final int COL_MODULE_NAME = 1;
  
  private static final int COL_MODULE_AVAILABLE = 2;
  
  // Borders
  private TitledBorder moduleTitledBorder = BookitBorderFactory.createTitledBorder();

  // Panel
  private JPanel modulePanel = new JPanel();

  // table headers
  private String[] moduleTableHeaders;
  
  // Tables
  private OrderedTableModel<String, ModuleCon> moduleTableModel;
  private DTOBaseJTable<String, ModuleCon> moduleTable;
  
  // Buttons
  private EditJButton modBtn = new EditJButton();
  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();
  private JButton saveBtn = new DefaultActionButton();

  /**
   * Constructor.
   * @throws ConnectionException 
   * @throws SQLException 
   */
  public ModuleOpenFrame() throws SQLException, ConnectionException, BTJCreateFrameException{
    
	setLayout(new MigLayout("fill"));
    setVisible(false);
    
    // Init the frame
    initBTJ();

    // Fix the border
    modulePanel.setBorder(moduleTitledBorder);
    modulePanel.setLayout(new MigLayout("fill"));
    add(modulePanel, "grow");

    //Create our table models
    moduleTableModel = createTableModel();
    moduleTable = createTable(moduleTableModel);

    modulePanel.add(new JScrollPane(moduleTable), "w 400, h 300, pushy, grow, wrap");
    modulePanel.add(modBtn, "wrap");
    
    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
  
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    saveBtn.setEnabled(false);
    buttonPanel.add(saveBtn);
    modulePanel.add(buttonPanel, "align right");
    
    // Some listeners
    SymAction lSymAction = new SymAction();
    modBtn.addActionListener(lSymAction);
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    saveBtn.addActionListener(lSymAction);

    // Load initial values
    try{
      fillValueMLst("", 0);
    }catch(SQLException sE){
      displayExceptionDlg(sE);
    }

    pack();
  }
  
  /** Creates a table model for this class.
   */
	private OrderedTableModel<String, ModuleCon> createTableModel(){
	  // The headers are read when the model is built, so initTexts must have filled
	  // moduleTableHeaders before the constructor reaches this point.
	  return new OrderedTableModel<String,ModuleCon>(new OrderedTable<String, ModuleCon>(), moduleTableHeaders) {

		private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex){
				ModuleCon item = getAt(rowIndex);
				if(item == null)
					return null;
				
				switch (columnIndex) {
				// The column constants must match the header order in initTexts and the three
				// widths given to the table.
				case COL_MODULE_ID:
					return item.getId();
				case COL_MODULE_NAME:
					return item.nameStr;
				case COL_MODULE_AVAILABLE:
					return item.availablebool;
	  			default:
	  				return null;
			}
	  }
	};
	}
	
	/** Creates a table based on this table model.
	 */
	private DTOBaseJTable<String, ModuleCon> createTable(OrderedTableModel<String, ModuleCon> model){
	  DTOBaseJTable<String, ModuleCon> table	=	new DTOBaseJTable<String, ModuleCon>(model);

		// Widths 100, 145 and 92 apply to the id, name and available columns in that order.
		table.setPreferredColumnWidths(Arrays.asList(100, 145, 92));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
	  table.toggleSorting(true);
	  
	  table.addPropertyChangeListener(new PropertyChangeListener(){
		public void propertyChange(PropertyChangeEvent evt){
		  final String propertyName = evt.getPropertyName();
		  // Enter on the table opens the modify dialog, and a change of selection enables the
		  // modify button.
		  if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
			moduleMList_actionPerformed();
		  else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
			moduleMList_itemStateChanged();
		}
	  });
	  
	  return table;
	}
	
  /**
   * Inits the texts in this frame based on the language chosen.
   */
  public void initTexts(){
	  
	// Titles
	moduleTitledBorder.setTitle(getString("head_module"));

	// Table headers
	moduleTableHeaders = new String[3];
	moduleTableHeaders[COL_MODULE_ID]	=	getString("head_module_id");
	moduleTableHeaders[COL_MODULE_NAME]	=	getString("head_name");
	moduleTableHeaders[COL_MODULE_AVAILABLE]	=	getString("head_available");

	// Buttons
	okBtn.setText(getString("btn_ok"));
	cancelBtn.setText(getString("btn_cancel"));
	saveBtn.setText(getString("btn_save"));
  }
  
  /**
   * Inits this frame to work in BookIt!.
   */
  public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException{
	super.initBTJ();
    
	// Create the database connection
	dbConn = new DBConn(this);
	mModule = new se.obteza.humlan.database.sy.Module(dbConn);
    
	// Disable
    modBtn.setEnabled(false);
    saveBtn.setEnabled(false);
    
    // Set Cancel/Close/Save buttons
    setCancelBtn(cancelBtn);
    setCloseBtn(okBtn);
    setSaveBtn(saveBtn);
    
    // Set initial focus.
    SwingUtilities.invokeLater(new Runnable(){
		public void run(){
			moduleTable.requestFocusInWindow();
		}
    });
  }

  /**
   * Re-initializes the frame and it's dialogs.
   */
  public void reInitiate(){
    super.reInitiate();
    if(mModuleOpenDlg != null) mModuleOpenDlg.reInitiate();
  }

  public boolean canClose(){
    if(saveBtn.isEnabled()){
      // The warning dialog result decides the close: 0 commits before closing, 2 keeps the frame
      // open, and any other value closes without saving, so the uncommitted update is not
      // committed here.
      int res = displayWarningDlg(getString("txt_unsaved_items"));
      // 0 saves, 2 cancels the close
      if(res == 0)
        saveBtn_Action();
      else if(res == 2)
        return false;
    }

    return true;
  }

  /**
   * Closes the frame.
   */
  public void close(){
    if(mModuleOpenDlg != null)
      mModuleOpenDlg.close();

    super.close();
  }

  /**
   * A callback function for the dialogs.
   * @param data		The data to use when updating the database.
   * @param type		The action that should be done.
   */
  public void dlgCallback(Object data, int type){
    // A null result only hides the dialog; with data, type 1 updates the module and reloads the
    // list with that module selected.
    if(data != null){
      try{
        mModuleOpenDlg.setWaitCursor();

        switch(type){
        case 1:
          fillValueMLst(updateValue(data), 0);
          break;
        default:
          // Do nothing
          break;
        }
        // The dialog is hidden only after the update and reload succeed, so on an SQL error it
        // stays open with the user's input.
        mModuleOpenDlg.setVisible(false);
		mModuleOpenDlg.setDefaultCursor();
		setDefaultCursor();
        
        // Set focus to the list
        SwingUtilities.invokeLater(new Runnable(){
		  public void run(){
			moduleTable.requestFocusInWindow();
		  }
        });
      }
      catch(SQLException sE){
        // The SQL error code is passed to the dialog before the exception dialog is shown.
        mModuleOpenDlg.setDefaultCursor();
        mModuleOpenDlg.setErrorCode(sE.getErrorCode());
        displayExceptionDlg(sE);
		mModuleOpenDlg.handleError();
      }
    }
    else{				// No data from the dialog, so just hide it.
      mModuleOpenDlg.setVisible(false);
	  mModuleOpenDlg.setDefaultCursor();
	  setDefaultCursor();
    }
  }
  
  /**
   * A callback function for all dialogs.
   */
  public void dlgCallback(){
    // When the module dialog is visible it is brought to the front with focus set, in place of the
    // default behaviour.
    if(mModuleOpenDlg != null && mModuleOpenDlg.isVisible()){
      mModuleOpenDlg.setDefaultCursor();
      mModuleOpenDlg.toFront();
      mModuleOpenDlg.handleError();
    }
    else
      super.dlgCallback();
  }

  /**
   * Enables or disables the save button.
   * @param state		Enable/disable.
   */
  private void enableSave(boolean state){
    // Nothing is done when the button already has the requested state.
    if((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled()))
      return;

    saveBtn.setEnabled(state);
  }
  
  /**
   * Enables or disables the modify button.
   * @param state		Enable/disable.
   */
  private void enableMod(boolean state){
    if((state && modBtn.isEnabled()) || (!state && !modBtn.isEnabled()))
      return;

    modBtn.setEnabled(state);
  }

  /**
   * Change dialog to mode given by parameter "type".
   *@param type The method type to show.
   */
  private void showDlg(int type){
    // Check that a row is selected before changing mode
    int row = moduleTable.getSelectedRow();
    
    // Type 1 needs a selected row because it clones the selected module; type 0 opens without a
    // selection.
    if(row >= 0 || type == 0){
      this.setWaitCursor();

      // One dialog is created lazily and reused for every modify, which is why setDlgInfo resets
      // its state.
      if(mModuleOpenDlg == null)
    	mModuleOpenDlg = new ModuleOpenDlg(this, false);

      switch (type){
      
      case 1:
			ModuleCon object = moduleTable.getSelectedObject();
			// A clone is given to the dialog so edits do not change the table's row object before
			// the database update succeeds.
			mModuleOpenDlg.setDlgInfo(object.clone(), type);
			break;

      default:
          break;
      }
      
      // And then show the dialog
      mModuleOpenDlg.setVisible(true);
    }
  }

  /**
   * Fill small lists and set current object.
   */
  private void fillValueMLst(String selectedId, int selectedRow) throws SQLException{
	  
	  // The list is reloaded from the database each time, then the given id is selected, with the
	  // row index used when the id is not found.
	  moduleTableModel.clear();
	  getValues();
	  int size = mModuleOrdTab.size();
	  
      moduleTableModel.setData(mModuleOrdTab);
      moduleTable.selectRow(selectedId, selectedRow);

      // With no modules, modify stays disabled because showDlg would find no selected row.
      if(size == 0){
		enableMod(false);
      }
      else{
		enableMod(true);
	  }
      
  }
   
  /**
   * Get all values used in this frame.
   */
  private void getValues() throws SQLException{
	mModuleOrdTab = mModule.getAllModules();
  }

  /**
   * Updates a module.
   * @param data The module data
   */
  private String updateValue(Object data) throws SQLException{

	  ModuleCon mModuleCon = (ModuleCon)data;

	  // The update is written but not committed; enabling save marks the change as pending until
	  // saveBtn_Action commits the connection.
	  mModule.updateModuleLicence(mModuleCon);
	  
	  enableSave(true);

	  return mModuleCon.getId();
  }
 
/**
   * Action handler for the buttons.
   */
  class SymAction implements ActionListener{
    public void actionPerformed(ActionEvent event){
      Object object = event.getSource();
      if(object == modBtn)
        modBtn_Action();
      else if(object == okBtn)
        okBtn_Action();
      else if(object == cancelBtn)
        cancelBtn_Action();
      else if(object == saveBtn)
        saveBtn_Action();
    }
  }

  /**
   * Modifies the selected module.
   */
  void modBtn_Action(){
    showDlg(1);
  }

  /**
   * Closes the frame and saves all changes.
   */
  void okBtn_Action(){
    // OK commits any pending update first, so canClose then finds save disabled and does not ask;
    // if the commit fails, save stays enabled and the user is asked.
    if(saveBtn.isEnabled())
      saveBtn_Action();

	if(canClose())
      close();
    
  }

  /**
   * Closes the frame.
   */
  void cancelBtn_Action(){
	  if(canClose())
		  close();
  }

  /**
   * Save action.
   */
  void saveBtn_Action(){
    setWaitCursor();
    try{
      dbConn.commit();
      // Save is disabled only after a successful commit, so a failed commit leaves the change
      // marked as pending.
      saveBtn.setEnabled(false);
    }
    catch(java.sql.SQLException sE){
      displayExceptionDlg(sE);
    }
    setDefaultCursor();
  }

  /**
   * Module table - Enter pressed. Start modify.
   */
  void moduleMList_actionPerformed(){
    // Start modify
    modBtn_Action();
  }

  /**
   * Module table - Changed. Enable modify.
   */
  void moduleMList_itemStateChanged(){
    if(!modBtn.isEnabled())
      enableMod(true);
  }

}
