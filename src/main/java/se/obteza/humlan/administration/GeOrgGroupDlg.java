package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.ge.GeOrgGroupTypeCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog for adding and modifying an organisation group.
 **/
public class GeOrgGroupDlg extends BookitJDialog
{

  private static final long serialVersionUID = 371248831069484209L;

  private MyDocumentListener documentListener = new MyDocumentListener();

  // Texts used in this Dialog which can be localized :
  private String modifyTitleStr;
  private String addTitleStr;

  private OrderedTable<Integer, GeOrgGroupTypeCon> geOrgGroupTypeTab;

  // Label Objects :
  private JLabel nameLbl = new JLabel();
  private JLabel descLbl = new JLabel();
  private JLabel createdLbl = new JLabel();
  private JLabel modifiedLbl = new JLabel();
  private JLabel orgGroupIdLbl = new JLabel();
  private JLabel orgGroupTypeLbl = new JLabel();
  private JLabel sortOrderLbl = new JLabel();

  // TextField Objects :
  private JTextField nameTxtFld = new BookitJTextField();
  private JTextField descTxtFld = new BookitJTextField();
  private JTextField orgGroupIdTxtFld = new BookitJTextField();
  private JTextField createdTxtFld = new BookitJTextField();
  private JTextField modifiedTxtFld = new BookitJTextField();
  private BookitJComboBox orgGroupTypeComboBox = new BookitJComboBox();
  private JTextField sortOrderTxtFld = new BookitJTextField();
  private JCheckBox pickingGroupChBox = new JCheckBox();

  // Button Objects
  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();

  /**
   * Creates a new form GeOrgGroupDlg.
   * 
   * @param parent
   *          the owner of the dialog
   * @param modal
   *          true for a modal dialog, false for one that allows others windows to be active at the same time.
   */
  public GeOrgGroupDlg(JFrame parent, boolean modal)
  {
    super(parent, modal);
    // Three columns: labels, then fields that span the other two; the checkbox skips the label
    // column.
    setLayout(new MigLayout("fill"));

    nameLbl.setFont(boldFontS);
    add(nameLbl);
    nameTxtFld.setColumns(20);
    add(nameTxtFld, "span 2, growx, pushx, wrap");

    add(descLbl);
    add(descTxtFld, "span 2, growx, pushx, wrap");

    orgGroupTypeLbl.setFont(boldFontS);
    add(orgGroupTypeLbl);
    add(orgGroupTypeComboBox, "span 2, growx, pushx, wrap");

    sortOrderLbl.setFont(boldFontS);
    add(sortOrderLbl);
    add(sortOrderTxtFld, "span 2, growx, pushx, wrap");

    add(pickingGroupChBox, "skip 1, span 2, wrap");

    add(orgGroupIdLbl);
    orgGroupIdTxtFld.setColumns(10);
    orgGroupIdTxtFld.setEditable(false);
    // The size group "smallfield" gives the id, created and modified fields the same width.
    add(orgGroupIdTxtFld, "sg smallfield, wrap");

    add(createdLbl);
    createdTxtFld.setEditable(false);
    add(createdTxtFld, "sg smallfield, wrap");

    add(modifiedLbl);
    modifiedTxtFld.setEditable(false);
    add(modifiedTxtFld, "sg smallfield, wrap");

    JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    add(buttonPanel, "span 3, align right");

    // Close and cancel buttons are set once here, not in initBTJ, so a later initBTJ call does not
    // register them again.
    initBTJOnce();

    // This is normal BTJ-gui init :
    initBTJ();

    // Register Listeners for all Components :
    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    // Listeners are added after initBTJ, so any text it sets does not trigger validation.
    nameTxtFld.getDocument().addDocumentListener(documentListener);
    descTxtFld.getDocument().addDocumentListener(documentListener);
    sortOrderTxtFld.getDocument().addDocumentListener(documentListener);

    SymItem lSymItem = new SymItem();
    orgGroupTypeComboBox.addItemListener(lSymItem);
    pickingGroupChBox.addItemListener(lSymItem);
    // The key filter catches only typed keys; pasted text can still hold non-digits, which makes
    // getData throw NumberFormatException.
    sortOrderTxtFld.addKeyListener(new KeyIgnorer());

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
  public GeOrgGroupDlg(JFrame parent, String title, boolean modal)
  {
    this(parent, modal);
    setTitle(title);
  }

  /**
   * Method for Localization of all Text used in GUI Component.
   */
  @Override
  public void initTexts()
  {
    modifyTitleStr = getString("title_mod_unitgroup");
    addTitleStr = getString("title_add_unitgroup");
    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    nameLbl.setText(getString("lbl_name"));
    descLbl.setText(getString("lbl_desc"));
    orgGroupTypeLbl.setText(getString("lbl_org_group_type"));
    sortOrderLbl.setText(getString("lbl_sort_order"));
    orgGroupIdLbl.setText(getString("lbl_org_group_id"));
    createdLbl.setText(getString("lbl_created"));
    modifiedLbl.setText(getString("lbl_changed"));
    pickingGroupChBox.setText(getString("txt_used_for_picking"));

  } // eof initTexts

  /**
   * This method sets which Components which (should) use keyboard Components.
   */
  private void initBTJOnce()
  {
    // closeBtn and cancelBtn :
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);

  } // eof initBTJOnce

  /**
   * Sets the title matching the current dialog type.
   */
  @Override
  public void reInitiate()
  {
    super.reInitiate();

    if (getDialogType() == ADD)
    {
      setTitle(addTitleStr);
    }
    else if (getDialogType() == MODIFY)
    {
      setTitle(modifyTitleStr);
    }
  }

  /**
   * Sets the dialog info, the title for the given dialog type and resets the buttons.
   * 
   * @param data -
   *          Source data
   * @param dlgType -
   *          (0 = ADD, 1 = MODIFY).
   */
  @Override
  public void setDlgInfo(final Object data, final int dlgType)
  {
    super.setDlgInfo(data, dlgType);

    if (dlgType == ADD)
    {
      setTitle(addTitleStr);
    }
    else if (dlgType == MODIFY)
    {
      setTitle(modifyTitleStr);
    }

    // OK starts disabled on each open; setData re-enables it only through validation.
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);

    // Pack here and request focus later:
    pack();

    // Deferred so the focus request runs after pack and after the window is shown.
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        nameTxtFld.requestFocusInWindow();
      }
    });
  }

  /** Set focus on name field. */
  @Override
  public void handleError()
  {
    nameTxtFld.requestFocusInWindow();
  }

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

    // Set the data from the given data object into Dialoges GUI-Component objects
    GeOrgGroupCon geOrgGroupCon = (GeOrgGroupCon) data;
    nameTxtFld.setText(geOrgGroupCon.getGrpName());
    descTxtFld.setText(geOrgGroupCon.getGrpDescr());

    // Select correct Org . Group type in the combo box, otherwise the first entry unless the box is
    // locked to its only type
    if (geOrgGroupCon.getGeOrgGroupTypeId() != null)
      orgGroupTypeComboBox.setSelectedKey(geOrgGroupCon.getGeOrgGroupTypeId());
    else if (orgGroupTypeComboBox.isEnabled())
      orgGroupTypeComboBox.setSelectedIndex(0);

    // Sort order
    if (geOrgGroupCon.getSortOrder() != null)
      sortOrderTxtFld.setText(geOrgGroupCon.getSortOrder().toString());

    // GroupId (unique unit sub group id)
    if (geOrgGroupCon.getGeOrgGroupID() != null)
      orgGroupIdTxtFld.setText(geOrgGroupCon.getGeOrgGroupID().toString());
    
    pickingGroupChBox.setSelected(geOrgGroupCon.isPickingGroup());

    // changedStr/createdStr
    modifiedTxtFld.setText(geOrgGroupCon.modifiedStr);
    createdTxtFld.setText(geOrgGroupCon.createdStr);

    // Validation runs with the filled-in data, then the deferred task below forces OK off again,
    // so a modify dialog opens with OK disabled until the user changes something.
    isValidInput();

    // Runs after the item and document events fired by the setText and setSelected calls above
    // have enabled OK.
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        if (okBtn.isEnabled())
        {
          // Reset flag
          okBtn.setEnabled(false);

          // Set default button
          setDefaultBtn(cancelBtn);
        }
      }
    });

  }

  // ----------------------------------------------------------------------------
  // GetterSetters
  // ----------------------------------------------------------------------------

  // Set OrderedTable of OrgGroupType objects
  public void setGeOrgGroupTypeTab(OrderedTable<Integer, GeOrgGroupTypeCon> geOrgGroupTypeTab)
  {
    // Must be called before setData, since setData selects a type key from the items filled here.
    this.geOrgGroupTypeTab = geOrgGroupTypeTab;

    orgGroupTypeComboBox.removeAllItems();
    // The null key stands for no choice; isValidInput rejects it, so a real type must be picked.
    orgGroupTypeComboBox.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);

    // Iterate through entries and add to combo box
    Enumeration<GeOrgGroupTypeCon> e = geOrgGroupTypeTab.elements();

    while (e.hasMoreElements())
    {
      // Get the current just for readability
      GeOrgGroupTypeCon geOrgGroupTypeCon = e.nextElement();

      // Add to combo box
      orgGroupTypeComboBox.addItem(geOrgGroupTypeCon.getGeOrgGroupTypeID(),
          geOrgGroupTypeCon.getGeOrgGroupTypeName());
    }

    // If only one group - select type 1 and disable the combo box
    if (geOrgGroupTypeTab.size() == 1)
    {
      // With a single type, key 1 is selected on the assumption that this type has id 1; if not,
      // the selection stays on the no-choice entry with the box disabled.
      orgGroupTypeComboBox.setSelectedKey(1);
      orgGroupTypeComboBox.setEnabled(false);
    } // eof if

  } // eof setGeOrgGroupTypeTab

  /**
   * This method sets the data in the Dialogs GUI-Components into the data object.
   * 
   * @return Object data Returns the specified Object from the GUI.
   */
  @Override
  public Object getData()
  {
    // Get the data from the Dialoges GUI-Component objects :
    GeOrgGroupCon geOrgGroupCon = (GeOrgGroupCon) data;

    // Get the values
    geOrgGroupCon.setGrpName(nameTxtFld.getText());
    geOrgGroupCon.setGrpDescr(descTxtFld.getText());
    // The selected key is never null here, because OK is enabled only when isValidInput sees a
    // type key.
    geOrgGroupCon.setGeOrgGroupTypeId(orgGroupTypeComboBox.getSelectedKey());
    geOrgGroupCon.setGeOrgGroupTypeName(orgGroupTypeComboBox.getSelectedValue());
    // An empty sort order cannot reach this line through OK; non-digit text throws
    // NumberFormatException.
    geOrgGroupCon.setSortOrder(new Integer(sortOrderTxtFld.getText()));
    geOrgGroupCon.setPickingGroup(pickingGroupChBox.isSelected());

    return geOrgGroupCon;
  }

  private class SymAction implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent event)
    {
      Object object = event.getSource();
      if (object == okBtn)
      {
        okBtn_Action();
      }
      else if (object == cancelBtn)
      {
        cancelBtn_Action();
      }
    }
  }

  /** Re-checks the ok button on every text change. */
  private class MyDocumentListener implements DocumentListener
  {

    @Override
    public void insertUpdate(DocumentEvent e)
    {
      enableOkButton();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
      enableOkButton();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
      // Unlike FundingAdminDlg, attribute changes also trigger a re-check, which does no harm.
      enableOkButton();
    }
  }

  private class SymItem implements ItemListener
  {
    @Override
    public void itemStateChanged(ItemEvent event)
    {
      // Only on selection of a group type
      if (event.getSource() == orgGroupTypeComboBox && event.getStateChange() == ItemEvent.SELECTED)
        orgGroupTypeComboBox_itemStateChanged();

      // Re-check the ok button
      enableOkButton();

    }
  } // eof SymItem

  /**
   * Called when the org group type changes.
   */
  private void orgGroupTypeComboBox_itemStateChanged()
  {
    // Picking is only enabled for group type 1
    if (orgGroupTypeComboBox.getSelectedKey() != null
        && orgGroupTypeComboBox.getSelectedKey().intValue() == 1)
    {
      pickingGroupChBox.setEnabled(true);
    }
    else
    {
      pickingGroupChBox.setSelected(false);
      pickingGroupChBox.setEnabled(false);
    }

  } // eof orgGroupTypeComboBox_itemStateChanged

  /** Filter non-numeric characters of unit sort order input */
  private class KeyIgnorer extends KeyAdapter
  {
    @Override
    public void keyTyped(KeyEvent e)
    {
      char ch = e.getKeyChar();
      // Backspace is let through for editing; all other non-digit typed characters, minus signs
      // included, are dropped.
      if (!(ch >= '0' && ch <= '9' || ch == KeyEvent.VK_BACK_SPACE))
        e.consume();
    }
  } // eof KeyIgnorer

  /**
   * Enables the ok button when the input is valid, otherwise disables it.
   **/
  private void enableOkButton()
  {
    if (isValidInput())
    {
      // Changes only on a transition, so repeated events do not reset the default button.
      if (!okBtn.isEnabled())
      {
        okBtn.setEnabled(true);
        setDefaultBtn(okBtn);
      }
    }
    else
    {
      if (okBtn.isEnabled())
      {
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
      }
    }

  }

  private boolean isValidInput()
  {
    // Checks emptiness only, not content, so whitespace in the name counts as valid.
    return nameTxtFld.getText().length() > 0 && orgGroupTypeComboBox.getSelectedKey() != null
        && sortOrderTxtFld.getText().length() > 0;
  }

  /**
   * This method is called when a ActionEvent on the okButton object is performed.
   */
  private void okBtn_Action()
  {
    // Unlike FundingAdminDlg, the callback here does not pass the dialog itself.
    parentFrame.dlgCallback(getData(), getDialogType());
  } // eof okBtn_Action

  /**
   * This method is called when a ActionEvent on the cancelBtn object is performed.
   */
  private void cancelBtn_Action()
  {
    parentFrame.dlgCallback(null, getDialogType());
  } // eof cancelBtn_Action

  @Override
  public void setHandler(JPanel handler)
  {
    // Not using handler
  } //
} // eof GeOrgGroupDlg
