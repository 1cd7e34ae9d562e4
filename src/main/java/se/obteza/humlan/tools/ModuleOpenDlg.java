package se.obteza.humlan.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.sy.ModuleCon;

/**
 * The dialog used by the ModuleOpenFrame.
 * It is responsible for updating the licence key of one module.
 */
public class ModuleOpenDlg extends BookitJDialog {

  private static final long serialVersionUID = 2191226899631576997L;

  /**
   * Title used when a module is modified
   */
  private String modifyTitleStr;

  // Labels
  private JLabel idLbl = new JLabel();
  private JLabel nameLbl = new JLabel();
  private JLabel descrLbl = new JLabel();	
  private JLabel createdLbl = new JLabel();
  private JLabel modifiedLbl = new JLabel();

  // Textfields
  private JTextField idTxtFld = new JTextField();
  private JTextField nameTxtFld = new JTextField();
  private JTextField descrTxtFld = new JTextField();
  private JCheckBox availableChkBox = new JCheckBox();
  private JTextField createdTxtFld = new BookitJTextField();
  private JTextField modifiedTxtFld = new BookitJTextField();
  
  // Buttons
  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();

  private JTextField licenceKeyTxtFld = new JTextField();
  private JLabel licenceKeyLbl = new JLabel();
  
  private RequiredFieldsWatcher requiredFieldsWatcher;

  /**
   * Constructor.
   * @param parent Parent of the dialog.
	 * @param modal The modal state of this dialog.
   */
  public ModuleOpenDlg(JFrame parent, boolean modal){
    super(parent, modal);

    setLayout(new MigLayout("fill"));
    setVisible(false);

    // Layout Managers
    String fieldLayout = "w 300, pushx, growx, wrap";

    // Add components to the dialog
    add(idLbl);
    idTxtFld.setEditable(false);
    add(idTxtFld, fieldLayout);
    
    add(nameLbl);
    add(nameTxtFld, fieldLayout);
    
    add(descrLbl);
    add(descrTxtFld,fieldLayout);
    // The checkbox skips the label column and shares its row with the licence key label and field
    // through split 3.
    add(availableChkBox, "skip, split 3");
    
    add(licenceKeyLbl);
    add(licenceKeyTxtFld, "pushx, growx, wrap");
    
    add(createdLbl);
    createdTxtFld.setEditable(false);
    add(createdTxtFld, "w 200, wrap");
    
    add(modifiedLbl);
    modifiedTxtFld.setEditable(false);
    add(modifiedTxtFld,"w 200, wrap");
    
    // Name, description and availability are read only
    nameTxtFld.setEditable(false);
    descrTxtFld.setEditable(false);
    availableChkBox.setEnabled(false);
    
    // The layout used in the panel
    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    
    // And the actual panel
    add(buttonPanel, "span 2, align right");
    
    // listeners
    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    SymItem lSymItem = new SymItem();
    availableChkBox.addItemListener(lSymItem);

    initBTJ();

    // The watcher is created after initBTJ so the close and cancel buttons it is given are already
    // registered; it tracks the licence key field, the only editable input.
    requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);

    requiredFieldsWatcher.add(licenceKeyTxtFld);
    
    pack();
  }

	/**
	 * Class specific constructor.
	 * @param parent  The parent of this dialog
	 * @param title The title that should be displayed.
	 * @param modal The modal state of this dialog.
	 */
  public ModuleOpenDlg(JFrame parent, String title, boolean modal){
	  this(parent, modal);
	  setTitle(title);
  }
	
  /**
   * Initiates the texts used in this dialog based on the chosen language.
   */
  public void initTexts(){
	  
	// Titles
	modifyTitleStr = getString("title_mod_module");

	// Buttons
	okBtn.setText(getString("btn_ok"));
	cancelBtn.setText(getString("btn_cancel"));

	// Labels
	idLbl.setText(getString("lbl_module_id"));
	nameLbl.setText(getString("lbl_name"));
	descrLbl.setText(getString("lbl_desc"));
	licenceKeyLbl.setText(getString("lbl_licence_key"));
	availableChkBox.setText(getString("lbl_chkbx_available"));
	createdLbl.setText(getString("lbl_created"));
	modifiedLbl.setText(getString("lbl_changed"));
  }

  /**
   * Initiates the dialog for proper use with BookItH.
   */
  public void initBTJ(){
	super.initBTJ();

    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
    
    
  }
  
  /**
   * Sets information about this dialog.
   * @param data The object that should be shown in this frame.
   * @param type The method that will be used with this dialog.
   */
  public void setDlgInfo(Object data, int type){
    super.setDlgInfo(data, type);
    
    // Each time the dialog is reused the watcher is reset and OK is disabled, so a stale licence
    // key cannot be submitted until the user edits the field again.
    requiredFieldsWatcher.reset();
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
    
    // Set focus on license key 
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        licenceKeyTxtFld.requestFocusInWindow();
      }
    });
    
    // Type 1 is modify
    if(type == MODIFY) {
      setTitle(modifyTitleStr);
    }
    pack();
  }

  /**
   * Closes the dialog.
   */
  public void close(){
    super.close();
    setDefaultCursor();
    parentFrame.setDefaultCursor();
  }

  /**
   * Sets the data in this dialog.
   * @param data The data (Name,id...)
   */
  public void setData(Object data){
    super.setData(data);

    ModuleCon moduleCon = (ModuleCon)data;
    
    // The licence key is cleared instead of being filled from the module, so every opening starts
    // with an empty key field.
    licenceKeyTxtFld.setText("");
    idTxtFld.setText(moduleCon.getId());
    nameTxtFld.setText(moduleCon.nameStr);
    descrTxtFld.setText(moduleCon.descrStr);
    availableChkBox.setSelected(moduleCon.availablebool);
    modifiedTxtFld.setText(moduleCon.modifiedStr);
    createdTxtFld.setText(moduleCon.createdStr);
  }
	
  /**
   * Retrieves the data in this dialog. 
   * @return The data (name, id,...)
   */
  public Object getData(){
	
    // The same object passed to setData is changed in place and returned, so the caller receives
    // the clone given to setDlgInfo, not a new instance.
    ModuleCon moduleCon = (ModuleCon)data;
    
    moduleCon.setId(idTxtFld.getText());
    moduleCon.nameStr = nameTxtFld.getText();
    moduleCon.descrStr = descrTxtFld.getText();
    moduleCon.licenceKeyStr = licenceKeyTxtFld.getText();
    moduleCon.availablebool = availableChkBox.isSelected();
	
    return moduleCon;
  }
  
  /**
   * Called when a stated task failed.
   * This dialog is not responsible for handling the error,
   * it only moves the focus to the id field.
   */
  public void handleError(){
    // After a failed update the id field gets focus; it is read only, so the user has to move back
    // to the key field.
    idTxtFld.requestFocusInWindow();
  }
  class SymAction implements ActionListener{
    public void actionPerformed(ActionEvent event){
	    Object object = event.getSource();
	    if(object == okBtn)
        okBtn_Action();
      else if(object == cancelBtn)
        cancelBtn_Action();
    }
  }

  void okBtn_Action(){
    // A non-null object is always passed back, so the parent frame takes its update path; the
    // dialog stays open until the frame hides it.
    parentFrame.dlgCallback(getData(), getDialogType());
  }

  void cancelBtn_Action(){
    close();
  }

  class SymItem implements ItemListener{
    public void itemStateChanged(ItemEvent event){
      Object object = event.getSource();
      if(object == availableChkBox)
        availableChkBox_ItemStateChanged();
    }
  }

  /**
   * The checkbox is disabled, so this runs when setData changes its selection; the OK button
   * becomes enabled and the default button when a module's availability differs from the previous
   * one.
   */
  void availableChkBox_ItemStateChanged(){
    // Update, enable the Ok button
    if(!okBtn.isEnabled()){
      okBtn.setEnabled(true);
      setDefaultBtn(okBtn);
    }
  }
  
	/** 
	 * Set the handler panel.
	 * 
	 * The method is required by the abstract parent.
	 * @param handler The handler panel, or null.
	 */
	public void setHandler(JPanel handler){}
}
