package se.obteza.humlan.administration;

import java.awt.event.ItemEvent;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ge.OrgCircCon;
import se.obteza.humlan.database.tor.Tor;
import se.obteza.humlan.database.tor.TorSortCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class to display a dialog box that is used to view/add/edit a record/tuple in the TOR_SORT DB
 * table.
 */
public class TorSortDlg extends BookitJDialog {
  private static final long serialVersionUID = 1L;
  private String modifyTitleStr; // Contains the modify dialog box header title
  private String addTitleStr; // Contains the add dialog box header title
  // Too identify diff's in the department and edlocation choices
  private static String NULL_STRING = "*";

  private Tor tor;

  // The OrgCircVector contains the codes etc for organizations and
  // circulations
  private Vector<OrgCircCon> orgCircVec;
  // Used to get the id's for the different departments in the db
  private IdCodeNameTable<Integer, String, String> depIdTable = new IdCodeNameTable<Integer, String, String>();
  // Used to get the id's for the different Edit locations in the db
  private IdCodeNameTable<Integer, String, String> locIdTable = new IdCodeNameTable<Integer, String, String>();
  private OrderedTable<Integer, IdCodeNameCon> branchOrdTab;

  private JLabel orgLbl = new JLabel();
  private JLabel depLbl = new JLabel();
  private JLabel locLbl = new JLabel();
  private JLabel signLbl = new JLabel();
  private JLabel titleInfoLbl = new JLabel();
  private JLabel sortBinLbl = new JLabel();
  private JLabel diffPickUpPlaceLbl = new JLabel();
  
  private JComboBox<String> orgChoice = new JComboBox<String>();
  private JComboBox<String> depChoice = new JComboBox<String>();
  private JComboBox<String> locChoice = new JComboBox<String>();
  private BookitJComboBox diffPickUpPlaceChoice = new BookitJComboBox();
  private BookitJTextField titleInfoTxtFld = new BookitJTextField();
  private BookitJTextField signTxtFld = new BookitJTextField();
  private BookitJTextField sortBinTxtFld = new BookitJTextField();

  private JCheckBox illSortBinChBox = new JCheckBox();
  private JCheckBox resSortBinChBox = new JCheckBox();
  private JCheckBox diffPickUpSortBinChBox = new JCheckBox();
  
  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();

  // End variable declaration
  /**
   * Creates the dialog.
   * 
   * @param parent the main frame
   * @param modal whether the dialog is modal
   */
  public TorSortDlg(JFrame parent, boolean modal) {
    super(parent, modal);

    getContentPane().setLayout(new MigLayout("fill", "[pref!][pref!][300:pref:max]", "[pref!]"));
    getContentPane().add(orgLbl);
    orgLbl.setFont(boldFontS);
    getContentPane().add(orgChoice, "span 2, growx, pushx, wrap");
    getContentPane().add(depLbl);
    getContentPane().add(depChoice, "span 2, growx, pushx, wrap");
    getContentPane().add(locLbl );
    getContentPane().add(locChoice, "span 2, growx, pushx, wrap");
    getContentPane().add(signLbl);
    getContentPane().add(signTxtFld , "span 2, growx, pushx, wrap");
    getContentPane().add(titleInfoLbl);
    getContentPane().add(titleInfoTxtFld, "span 2, growx, pushx, wrap");
    getContentPane().add(diffPickUpPlaceLbl);
    getContentPane().add(diffPickUpPlaceChoice, "span 2, growx, pushx, wrap");
    getContentPane().add(sortBinLbl);
    sortBinLbl.setFont(boldFontS);
    getContentPane().add(sortBinTxtFld, "w 40!");
    getContentPane().add(illSortBinChBox, "wrap");
    getContentPane().add(resSortBinChBox, "skip 2, wrap");
    getContentPane().add(diffPickUpSortBinChBox, "skip 2, wrap");
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    getContentPane().add(buttonPanel, "span 3, align right");
    initBTJ();

    SymAction lSymAction = new SymAction();

    SymItem lSymItem = new SymItem();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);

    // Registrer the listeners (Items/keys/Mouse)
    orgChoice.addItemListener(lSymItem);
    depChoice.addItemListener(lSymItem);
    locChoice.addItemListener(lSymItem);
    illSortBinChBox.addItemListener(lSymItem);
    resSortBinChBox.addItemListener(lSymItem);
    diffPickUpSortBinChBox.addItemListener(lSymItem);
    diffPickUpPlaceChoice.addItemListener(lSymItem);
    signTxtFld.getDocument().addDocumentListener(new SymText(signTxtFld));
    titleInfoTxtFld.getDocument().addDocumentListener(new SymText(titleInfoTxtFld));
    sortBinTxtFld.getDocument().addDocumentListener(new SymText(sortBinTxtFld));

    pack();
  }

  public TorSortDlg(JFrame parent, String title, boolean modal) {
    this(parent, modal);
    setTitle(title);
  }

  /*
   * The initTexts method is inherited from BookitJDialog and sets the string resource texts
   */
  public void initTexts() {
    // START_ResourceStrings

    modifyTitleStr = getString("title_mod_TorSort");
    addTitleStr = getString("title_add_TorSort");

    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    orgLbl.setText(getString("lbl_organisation"));
    depLbl.setText(getString("lbl_premise"));
    locLbl.setText(getString("lbl_loc"));
    signLbl.setText(getString("lbl_sign"));
    titleInfoLbl.setText(getString("lbl_main_entry"));
    sortBinLbl.setText(getString("lbl_sort_bin"));
    illSortBinChBox.setText(getString("head_ill2"));
    resSortBinChBox.setText(getString("head_requested"));
    diffPickUpSortBinChBox.setText(getString("txt_other_del_on"));
    diffPickUpPlaceLbl.setText(getString("lbl_del_on"));
    // END_ResourceStrings

  }

  /*
   * The initBTJ method is inherited from BookitJDialog and is included here to handle the Tor
   * connection
   */
  public void initBTJ() {
    super.initBTJ();
    tor = new Tor(parentFrame.dbConn);
    // Initiate defaitbutton (passed before bookitJDialog exists)
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
  }

  /*
   * The reInitiate method is inherited from BookitJDialog and is included here to re-initiate the
   * dialog title
   */
  public void reInitiate() {
    super.reInitiate();

    // 0 = add, 1 = modify
    if (getDialogType() == ADD) {
      setTitle(addTitleStr);
    } else if (getDialogType() == MODIFY) {
      setTitle(modifyTitleStr);
    }

  }

  public void setOrgCircVec(Vector<OrgCircCon> orgCircVec) {
    this.orgCircVec = orgCircVec;
  }

  public void setDepIdTable(IdCodeNameTable<Integer, String, String> depIdTable) {
    this.depIdTable = depIdTable;
  }

  public void setBranchOrdTab(OrderedTable<Integer, IdCodeNameCon> branchOrdTab) {
    this.branchOrdTab = branchOrdTab;
  }

  /**
   * This method overrides the standard BookitJDialog that does basic setting of dialog parameters.
   * The lists of the comboboxes are filled here. <BR>
   * <BR>
   * Note that Comboboxes, Choices and Radio Groups NEED a choice. The first value type is "no
   * choice made" if nothing else.
   * 
   * @param data the data object to set in the dialog
   * @param dialogType 0=ADD, 1=MODIFY
   */
  public void setDlgInfo(Object data, int dialogType) {

    /* Add the organizations to the combobox */
    orgChoice.removeAllItems();
    orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

    Iterator<OrgCircCon> it = orgCircVec.iterator();
    while (it.hasNext()) {
      OrgCircCon tempCon = it.next();
      if (tempCon.unitIdInt == null) {
        orgChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgCodeStr, null));
      } else {
        orgChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgCodeStr, tempCon.unitDescStr));
      }
    }

    /* Add the departments to the combobox */
    depChoice.removeAllItems();
    depChoice.addItem(NULL_STRING);

    if (depIdTable != null) {
      Enumeration<String> e = depIdTable.names();
      while (e.hasMoreElements()) {
        String x = e.nextElement();
        depChoice.addItem(x);
      }
    }

    // The list always holds the "*" entry, so more than one item means at least one real
    // department. With no department the combo stays disabled.
    if (depChoice.getItemCount() > 1) {
      depChoice.setEnabled(true);
    } else {
      depChoice.setEnabled(false);
    }

    diffPickUpPlaceChoice.removeAllItems();
    diffPickUpPlaceChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
    Enumeration<IdCodeNameCon> e = branchOrdTab.elements();
    while (e.hasMoreElements()) {
      IdCodeNameCon item = e.nextElement();
      diffPickUpPlaceChoice.addItem(item.idInt, item.nameStr);
    }
    
    // Now we are ready to call the base class
    super.setDlgInfo(data, dialogType);

    // Now some special features for certain kinds of dialogs (0 = add, 1 = modify)
    if (dialogType == ADD) {
      setTitle(addTitleStr);

    } else if (dialogType == MODIFY) {
      setTitle(modifyTitleStr);
      // When modifying, only the title info and the sort bin stay editable; the other fields
      // identify the record.
      orgChoice.setEnabled(false);
      depChoice.setEnabled(false);
      locChoice.setEnabled(false);
      signTxtFld.setEnabled(false);
      illSortBinChBox.setEnabled(false);
      resSortBinChBox.setEnabled(false);
      diffPickUpSortBinChBox.setEnabled(false);
      diffPickUpPlaceChoice.setEnabled(false);
    }

    // OK starts disabled and Cancel is the default button until a change passes validateOkBtn, so
    // an unchanged dialog cannot be confirmed.
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);

  }

  /*
   * The setData(Object data) method overrides the standard setData from BookitJDialog.
   * 
   * Through setData one can pass the data to the Dialog normally opened through the requestOpen()
   * command. The passed data must be of Object type.
   */
  public void setData(Object data) {
    super.setData(data); // Will create an internal variable "this.data" to be used to pass to the
    // parent panel after data has been updated in the dialog (if needed)
    // Do any additional data fill here.
    String orgStr = null;

    TorSortCon torSortCon = (TorSortCon) data;
    if (torSortCon != null) {
      // If the data in the TorSortCon is not null means that we are going to
      // modify the data

      orgStr = Validate.formatOrgCircUnit(torSortCon.geOrgCodeStr, torSortCon.ciUnitNameStr);

      // setSelectedItem matches by the formatted text, so it relies on this string being built
      // exactly as the entries added in setDlgInfo.
      orgChoice.setSelectedItem(orgStr);

      // We want to find the right department (sign sent in) and display it.
      if ((torSortCon != null) && (torSortCon.premisesIdInt != null)) {
        int index = depIdTable.indexOfId(torSortCon.premisesIdInt);
        // Observer! 1 extra comes from the *
        depChoice.setSelectedIndex(index + 1);

      } else {
        // no department is set
        depChoice.setSelectedIndex(0);
      }

      // if the department choice is a choice (not NULL_STRING) then EdLoc
      // can be changed otherwise only edloc = NULL
      if (depChoice.getSelectedIndex() != 0) {
        setWaitCursor();
        try {
          getAllEditorLocForDep((depChoice.getSelectedIndex() - 1));
          locChoice.setEnabled(true);
        } catch (SQLException e) {
          displayExceptionDlg(e);
        }
        setDefaultCursor();
      } else {
        locChoice.removeAllItems();
        locChoice.addItem(NULL_STRING);
        locChoice.setSelectedIndex(0);
        locChoice.setEnabled(false);
      }

      if (torSortCon.caLocIdInt == null) {
        locChoice.setSelectedIndex(0);
      } else {
        int index = locIdTable.indexOfId(torSortCon.caLocIdInt);
        // Observer! 1 extra comes from the *
        locChoice.setSelectedIndex(index + 1);
      }

      titleInfoTxtFld.setText(torSortCon.titleInfoStr);
      signTxtFld.setText(torSortCon.signumStr);
      sortBinTxtFld.setText("" + torSortCon.boxint);
      illSortBinChBox.setSelected(torSortCon.illbool);
      resSortBinChBox.setSelected(torSortCon.resbool);
      diffPickUpSortBinChBox.setSelected(torSortCon.bookingDiffPickUp);
      diffPickUpPlaceChoice.setSelectedKey(torSortCon.diffPickUpPlace);
      // An existing record with a separate pick-up place keeps title info disabled, matching the
      // rule applied when the place is chosen in the combo.
      if (diffPickUpPlaceChoice.getSelectedIndex()>0) {
        titleInfoTxtFld.setEnabled(false);
      }

    } else {
      // Case for add!
      orgChoice.setSelectedIndex(0);
      depChoice.setSelectedIndex(0);
      locChoice.removeAllItems();
      locChoice.addItem(NULL_STRING);
      locChoice.setSelectedIndex(0);
      locChoice.setEnabled(false);
      diffPickUpPlaceChoice.setSelectedIndex(0);
      illSortBinChBox.setSelected(false);
      resSortBinChBox.setSelected(false);
      diffPickUpSortBinChBox.setSelected(false);
      
    }
  }

  /*
   * The getData() method overrides the standard getData from BookitJDialog.
   * 
   * Through getData one can get the data from the Dialog normally closed through the okBtnaction()
   * command. The return data must be of Object type.
   * 
   * getData must NOT have any GUI code!
   */
  public Object getData() {
    TorSortCon torSortCon;

    // First check if we got data as input (modify situation) else create new
    if (data != null) {
      torSortCon = (TorSortCon) data;
    }  else {
      // A new record starts with "*" in the text and name fields, so fields left empty or at index
      // 0 are stored as "*" rather than null.
      torSortCon = new TorSortCon();
      torSortCon.premisesNameStr = NULL_STRING;
      torSortCon.caLocNameStr = NULL_STRING;
      // Sign and title info remain "*" unless the user typed something, since empty fields are
      // skipped below.
      torSortCon.signumStr = NULL_STRING;
      torSortCon.titleInfoStr = NULL_STRING;
    }

    int indexOrg = orgChoice.getSelectedIndex();

    // orgChoice holds a leading "no choice" entry, so combo index N maps to orgCircVec element
    // N-1. This is only valid when index > 0, which validateOkBtn enforces before OK can be
    // pressed; with index 0 elementAt(-1) throws.
    OrgCircCon orgCircCon = orgCircVec.elementAt(indexOrg - 1);

    torSortCon.geOrgIdInt = orgCircCon.geOrgIdInt;
    torSortCon.geOrgCodeStr = orgCircCon.geOrgCodeStr;

    torSortCon.ciUnitIdInt = orgCircCon.unitIdInt;

    if (orgCircCon.unitIdInt == null) {
      torSortCon.ciUnitNameStr = null;
    } else {
      torSortCon.ciUnitNameStr = orgCircCon.unitDescStr;
    }

    int indexDep = depChoice.getSelectedIndex();
    int indexLoc = locChoice.getSelectedIndex();

    if (indexDep != 0) {
      // Subtract one for the leading NULL_STRING entry. Index 0 leaves the premises fields as they
      // were: "*" for a new record, or the existing values when modifying.
      torSortCon.premisesIdInt = depIdTable.getIdAt(indexDep - 1);
      torSortCon.premisesNameStr = depIdTable.getNameAt(indexDep - 1);
    }

    if (indexLoc != 0) {
      // Same offset rule as departments. Index 0 keeps whatever location was already on the
      // record.
      torSortCon.caLocIdInt = locIdTable.getIdAt(indexLoc - 1);
      torSortCon.caLocNameStr = locIdTable.getNameAt(indexLoc - 1);
    }

    if (signTxtFld.getText().length() > 0) {
      torSortCon.signumStr = signTxtFld.getText();
    }

    if (titleInfoTxtFld.getText().length() > 0) {
      torSortCon.titleInfoStr = titleInfoTxtFld.getText();
    }
    // This only parses safely because validateOkBtn allows OK only when the text is all digits and
    // non-empty. A very long digit string still overflows Integer and throws
    // NumberFormatException.
    torSortCon.boxint = new Integer(sortBinTxtFld.getText());

    torSortCon.illbool = illSortBinChBox.isSelected();
    torSortCon.resbool = resSortBinChBox.isSelected();
    torSortCon.bookingDiffPickUp = diffPickUpSortBinChBox.isSelected();
    torSortCon.diffPickUpPlace = diffPickUpPlaceChoice.getSelectedKey();

    return (Object) torSortCon;

  }

  /**
   * Puts the focus back on a suitable component after an error dialog.
   */ 
  public void handleError() {
    // Deferred so focus is requested after the error dialog has closed and returned control.
    SwingUtilities.invokeLater(new Runnable(){
      @Override
      public void run() { 
        // 0 = add dialog
        if (getDialogType() == ADD) {
          orgChoice.requestFocusInWindow();
        } else {
          illSortBinChBox.requestFocusInWindow();
        }
      }
    });
  }

  // --------------------> Action Routines <-------------------------
  class SymAction implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent event) {
      Object object = event.getSource();

      if (object == okBtn) {
        okBtn_Action();
      } else if (object == cancelBtn) {
        cancelBtn_Action();
      }
    }
  }

  void okBtn_Action() {

    // Getting the data from the dialog and pass to parent panel
    parentFrame.dlgCallback(getData(), getDialogType());

  } // end okBtn_Action

  void cancelBtn_Action() {
    // Arbetar mot BookitFrames dlgCallback med null som data
    // Passes to the parent to close
    parentFrame.dlgCallback(null, getDialogType());

  } // end cancelBtn_Action

  // --------------------> End Action Routines <---------------------

  // --------------------> Item Routines <---------------------------
  class SymItem implements java.awt.event.ItemListener {
    public void itemStateChanged(java.awt.event.ItemEvent event) {
      Object object = event.getSource();
      if (object == depChoice) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
          depChoice_itemStateChanged();
          // A different pick-up place can only be set when no department is selected; the two
          // choices exclude each other.
          diffPickUpPlaceChoice.setEnabled(depChoice.getSelectedIndex()==0);
        }
      } else if (object == illSortBinChBox) {
        // The three sort bin boxes act as a mutually exclusive group. Selecting one clears the
        // other two, and unselecting leaves all of them cleared.
        if (event.getStateChange() == ItemEvent.SELECTED) {
          resSortBinChBox.setSelected(false);
          diffPickUpSortBinChBox.setSelected(false);
        }
      } else if (object == resSortBinChBox) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
          illSortBinChBox.setSelected(false);
          diffPickUpSortBinChBox.setSelected(false);
        }
      } else if (object == diffPickUpSortBinChBox) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
          illSortBinChBox.setSelected(false);
          resSortBinChBox.setSelected(false);
        }
      } else if (object == diffPickUpPlaceChoice) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
          // Choosing a pick-up place other than "no choice" ticks the matching box and locks
          // department, sign, title info and the bin type boxes. Going back to index 0 unlocks
          // them again.
          diffPickUpSortBinChBox.setSelected(diffPickUpPlaceChoice.getSelectedIndex()>0);
          depChoice.setEnabled(diffPickUpPlaceChoice.getSelectedIndex()==0);
          signTxtFld.setEnabled(diffPickUpPlaceChoice.getSelectedIndex()==0);
          titleInfoTxtFld.setEnabled(diffPickUpPlaceChoice.getSelectedIndex()==0);
          illSortBinChBox.setEnabled(diffPickUpPlaceChoice.getSelectedIndex()==0);
          resSortBinChBox.setEnabled(diffPickUpPlaceChoice.getSelectedIndex()==0);
          diffPickUpSortBinChBox.setEnabled(diffPickUpPlaceChoice.getSelectedIndex()==0);
        }
      }
      
      // This runs for every item event, including deselections and events raised by the
      // setSelected calls above, so the OK state always follows the current fields.
      validateOkBtn();    
    }
  }
  
  private void validateOkBtn() {
    String tmpstr = sortBinTxtFld.getText();
    // OK needs a real organization (index above the "no choice" entry) and a numeric sort bin;
    // getData relies on both.
    if ((orgChoice.getSelectedIndex() > 0) && (tmpstr.length() > 0) && isNumber(tmpstr)) {
      okBtn.setEnabled(true);
      setDefaultBtn(okBtn);
    } else {
      setDefaultBtn(cancelBtn);
      okBtn.setEnabled(false);
    }
  }

  /**
   * Accepts only a non-empty string of Character.isDigit characters, so "12" passes and "-1",
   * "1.5" and " 1" fail. Character.isDigit also accepts non-ASCII digits, which new Integer may
   * still parse.
   */
  private boolean isNumber(String tal) {
    boolean answer = true;
    char[] number = tal.toCharArray();
    if (tal.length() == 0) {
      return (false);
    }
    for (int i = 0; i < number.length; i++) {
      if (!Character.isDigit(number[i])) {
        answer = false;
        break;
      }
    }
    return (answer);
  }

  /*
   * If the present choice in the department field is different than *, search and present all edit
   * locations at this department
   */
  private void depChoice_itemStateChanged() {
    // If the departmentChoice is different from "*" then get the locs

    if (depChoice.getSelectedIndex() != 0) {
      setWaitCursor();
      try {
        getAllEditorLocForDep((depChoice.getSelectedIndex() - 1));
        locChoice.setEnabled(true);
      } catch (SQLException e) {
        displayExceptionDlg(e);
      }
      setDefaultCursor();
    } else {
      // if the department choice is "null" then the same for locChoice
      locChoice.removeAllItems();
      locChoice.addItem(NULL_STRING);
      locChoice.setSelectedIndex(0);
      locChoice.setEnabled(false);
    }

  }

  /*
   * This method gets all the locations for a selected department The idTable is filled with the ids
   * of the different locations
   */
  private void getAllEditorLocForDep(int index) throws SQLException {
    locIdTable.removeAll();
    Integer depIdInt = depIdTable.getIdAt(index);
    // The table is replaced with the result of the query, not filled, so the removeAll above
    // affects only the old instance. If the query throws, locIdTable is left empty while locChoice
    // still shows the previous list.
    locIdTable = tor.getLocForPrem(depIdInt);

    locChoice.removeAllItems();
    // Index 0 is always NULL_STRING so the "+1" and "-1" offsets used elsewhere stay valid.
    locChoice.addItem(NULL_STRING);

    Enumeration<String> e = locIdTable.names();
    while (e.hasMoreElements()) {
      locChoice.addItem(e.nextElement());
    }

  }

  // --------------------> End Item Routines <-----------------------

  
  /**
   * Class for controlling Text-changes in text fields.
   */
  private class SymText implements DocumentListener {
    private final Object parentComponent;

    public SymText(Object parentComponent) {
      this.parentComponent = parentComponent;
    }

    public void textValueChanged() {
      if (parentComponent == signTxtFld) {
        // Typing a sign or title info disables the pick-up place choice, and clearing the field
        // enables it again. Each field only looks at itself, so clearing one re-enables the choice
        // even if the other still has text.
        diffPickUpPlaceChoice.setEnabled(signTxtFld.getText().length()==0);
      } else if (parentComponent == titleInfoTxtFld) {
        diffPickUpPlaceChoice.setEnabled(titleInfoTxtFld.getText().length()==0);
      }
      validateOkBtn();
    }
    
    @Override
    public void insertUpdate(DocumentEvent e) {
      textValueChanged(); 
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
      textValueChanged();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
      // Ignore
    }
  }


  @Override
  public void setHandler(JPanel handler) {
  }
}
