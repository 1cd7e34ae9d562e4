package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ac.AcFundingCon;

/**
 * Dialog for adding and modifying a funding.
 * 
 **/
public class FundingAdminDlg extends BookitJDialog
{

  private static final long serialVersionUID = 1;

  // Texts used in this Dialog which can be localized :
  String modifyTitleStr;
  String addTitleStr;

  // Label Objects :
  private JLabel nameLbl = new JLabel();
  private JLabel descLbl = new JLabel();
  private JLabel createdLbl = new JLabel();
  private JLabel modifiedLbl = new JLabel();

  // TextField Objects :
  private BookitJTextField nameTxtFld = new BookitJTextField();
  private BookitJTextField descTxtFld = new BookitJTextField();
  private BookitJTextField createdTxtFld = new BookitJTextField();
  private BookitJTextField modifiedTxtFld = new BookitJTextField();

  // Button Objects
  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();

  public FundingAdminDlg(JFrame parent, boolean modal)
  {
    super(parent, modal);
    // Two columns: labels keep their preferred width, fields start at 275 pixels and may grow to
    // the maximum.
    setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));

    // Add all GUI Component to Dialog :

    // Name
    add(nameLbl);
    nameLbl.setFont(boldFontS);
    add(nameTxtFld, "growx, pushx, wrap");

    // Description
    add(descLbl);
    add(descTxtFld, "growx, pushx, wrap");

    // Created
    add(createdLbl);
    createdTxtFld.setEditable(false);
    add(createdTxtFld, "growx, pushx, wrap");

    // Modified/changed
    add(modifiedLbl);
    modifiedTxtFld.setEditable(false);
    add(modifiedTxtFld, "growx, pushx, wrap");

    // Button Panel
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    add(buttonPanel, "span 2, align right");

    // Register Listeners for all Components :
    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    // Only name and description are tracked; created and modified are read-only, so they never
    // change the OK state.
    nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));
    descTxtFld.getDocument().addDocumentListener(new SymText(descTxtFld));

    // This is normal BTJ-gui init :
    initBTJ();

    // Pack after initBTJ so the final layout includes any components or sizes the base init sets.
    pack();
  } // eof Contructor

  /**
   * Constructs a new dialog with the given title.
   * 
   * @param parent
   *          the owner of the dialog
   * @param modal
   *          true for a modal dialog, false for one that allows others windows to be active at the same time.
   */
  public FundingAdminDlg(JFrame parent, String title, boolean modal)
  {
    // The title set here is replaced by setDlgInfo and reInitiate once a dialog type is known.
    this(parent, modal);
    setTitle(title);
  }

  /**
   * Method for Localization of all Text used in GUI Component.
   * 
   **/
  @Override
  public void initTexts()
  {
    modifyTitleStr = getString("title_mod_funding");
    addTitleStr = getString("title_add_funding");
    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    nameLbl.setText(getString("lbl_name"));
    descLbl.setText(getString("lbl_desc"));
    createdLbl.setText(getString("lbl_created"));
    modifiedLbl.setText(getString("lbl_changed"));
  } // eof initTexts

  /**
   * This method sets which Components which (should) use keyboard Components.
   * 
   **/
  @Override
  public void initBTJ()
  {
    super.initBTJ();

    // closeBtn and cancelBtn :
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
  } // eof initBTJ

  /**
   * Sets the title matching the current dialog type.
   * 
   **/
  @Override
  public void reInitiate()
  {
    super.reInitiate();

    // Any type other than 0 or 1 leaves the previous title in place.
    if (getDialogType() == ADD)
    {
      setTitle(addTitleStr);
    } // eof add
    else if (getDialogType() == MODIFY)
    {
      setTitle(modifyTitleStr);
    } // eof modify
  } // eof reInitiate

  /**
   * Sets the dialog info, the title for the given dialog type and resets the buttons.
   * 
   * @param data
   *          The specified Object to be modified.
   * @param dlgType
   *          (0 = ADD, 1 = MODIFY).
   **/
  @Override
  public void setDlgInfo(final Object data, final int dlgType)
  {
    super.setDlgInfo(data, dlgType);
    // Focus is requested before the title and buttons change; the window may not be showing yet,
    // in which case the request has no effect.
    nameTxtFld.requestFocusInWindow();

    if (dlgType == ADD)
    {
      setTitle(addTitleStr);
    } // eof add
    else if (dlgType == MODIFY)
    {
      setTitle(modifyTitleStr);
    } // eof modify

    // OK starts disabled on every open, even in modify mode with a filled name, until the user
    // edits a tracked field.
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
  } // eof setDlgInfo

  /**
   * This method sets the data from the given data object into the Dialog's GUI-Components.
   * 
   * @param data
   *          The specified Object to be modified.
   **/
  @Override
  public void setData(Object data)
  {
    super.setData(data);

    // Set the data from the given data object into Dialoges GUI-Component objects for FundingAdm :
    AcFundingCon acFundingCon = (AcFundingCon) data;
    nameTxtFld.setText(acFundingCon.fundingStr);
    descTxtFld.setText(acFundingCon.descStr);

    // changedStr
    modifiedTxtFld.setText(acFundingCon.modifiedStr);

    // createdStr
    createdTxtFld.setText(acFundingCon.createdStr);
  } // eof setData

  /**
   * This method sets the data in the Dialogs GUI-Components into the data object.
   * 
   * @return Object data Returns the specified Object from the GUI.
   **/
  @Override
  public Object getData()
  {
    // Get the data from the Dialoges GUI-Component objects :
    AcFundingCon acFundingCon = (AcFundingCon) data;

    acFundingCon.fundingStr = nameTxtFld.getText();
    acFundingCon.descStr = descTxtFld.getText();
    return acFundingCon;
  } // eof getData

  @Override
  public void setHandler(JPanel handler)
  {
    // No Handler used in this Dialog class.
  } // eof setHandler

  /**
   * Sets focus to the first Field of the Dialog.
   * 
   **/
  @Override
  public void handleError()
  {
    nameTxtFld.requestFocusInWindow();
  } // eof handleError

  class SymAction implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent event)
    {
      Object object = event.getSource();
      if (object == okBtn)
        okBtn_Action();
      else if (object == cancelBtn)
        cancelBtn_Action();
    }
  } // eof SymAction

  /** This method is called when a ActionEvent on the okBtn object is performed. */
  void okBtn_Action()
  {
    // Cancel sends null to the same callback, so the parent tells OK from cancel by a null data
    // argument.
    parentFrame.dlgCallback(getData(), getDialogType(), this);
  } // eof okBtn_Action

  /** This method is called when a ActionEvent on the cancelBtn object is performed. */
  void cancelBtn_Action()
  {
    parentFrame.dlgCallback(null, getDialogType(), this);
  } // eof cancelBtn_Action

  // .............................................................................................
  // SymText (inner class)
  // .............................................................................................
  /**
   * Class for registration and handling of changes in the TextFields.
   **/
  private class SymText implements DocumentListener
  {
    /**
     * Stored but not read; every field goes through the same check.
     */
    private final Object parentComponent;

    public SymText(final Object parent)
    {
      parentComponent = parent;
    } // eof SymText

    /**
     * Metod for checking changes in a component.
     **/
    public void textValueChanged()
    {
      // Check datafield(name) and enableOkBtn :
      validateOkBtn();
    } // eof textValueChanged

    /**
     * Re-checks the ok button.
     * 
     **/
    @Override
    public void insertUpdate(DocumentEvent e)
    {
      textValueChanged();
    } // eof insertUpdate

    /**
     * Re-checks the ok button.
     * 
     **/
    @Override
    public void removeUpdate(DocumentEvent e)
    {
      textValueChanged();
    } // eof removeUpdate

    /**
     * Attribute changes are ignored.
     * 
     **/
    @Override
    public void changedUpdate(DocumentEvent e)
    {
    } // eof changedUpdate
  } // eof SymText

  /**
   * Enables the ok button when a name has been entered.
   **/
  private void validateOkBtn()
  {
    // Whitespace counts as a name, so a name of only spaces enables OK.
    if (!nameTxtFld.getText().equalsIgnoreCase(""))
    {
      okBtn.setEnabled(true);
      // Enabling OK and making it default lets Enter confirm once a name exists.
      setDefaultBtn(okBtn);
    }
    else
    {
      setDefaultBtn(cancelBtn);
      okBtn.setEnabled(false);
    } // eof if else

  } // eof validateOkBtn
} // eof FundingAdminDlg
