package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog for adding new phone number or changing old ones.
 * <p>
 * The same instance is used when adding and modifying phone numbers.
 * At initiation only the common parts are initiated and in
 * setDlgInfo the parts for the specific mode are initiated.
 * <p>
 * Uses class PhoneCon for data transfer.
 *
 * @see BookitJDialog
 * @see PhoneCon
 */
public class PhoneDlg extends BookitJDialog
 {
  private static final long serialVersionUID = 1L;

  /**
   * Standard log4j initiation
   */
  private static Logger logger = Logger.getLogger(PhoneDlg.class);


  private OrderedTable<Integer, CiCountryCon> countryOrdTab = null;

  /**
   * Dialog text phrases
   */
  private String modifyTitleStr;
  private String addTitleStr;

  // IMPORTANT: The *Lbl are the GUI labels used, while *TxtFld are
  //            the mutable text fields.
    JTextField phoneNoTxtFld = new JTextField();

   JComboBox<String> countryChoice = new JComboBox<>();

    JTextField descrTxtFld = new JTextField();

  JButton okBtn           = new DefaultActionButton();

  JButton cancelBtn       = new DefaultActionButton();

  JLabel phoneLbl       = new JLabel();

  JLabel countryLbl       = new JLabel();

  JLabel descrLbl       = new JLabel();


    JCheckBox smsChkBx  = new JCheckBox();



  /**
   * Constructor
   *
   * @param   parent  The parent frame for this dialog box
   * @param   modal   True for modal, false otherwise
   */
  public PhoneDlg(JFrame parent, boolean modal)
   {
    super(parent, modal);

    setLayout(new MigLayout("fill"));

    // First row

      phoneLbl.setFont(boldFontS);
      add(phoneLbl);
      add(phoneNoTxtFld, "w min:200:max, pushx, growx, wrap");

    // Second row

      add(countryLbl);
      add(countryChoice, "pushx, growx, wrap");

      // Third row

      add(descrLbl);
      add(descrTxtFld, "pushx, growx, wrap");


    // Skips the label column so the check box lines up under the input fields.
    add(smsChkBx, "skip 1, wrap");

    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    // Buttons span both columns and sit right-aligned below the form.
    add(buttonPanel, "span 2, align right");

    initBTJ();

    // Register listeners
    Action lAction = new Action();
    okBtn.addActionListener(lAction);
    cancelBtn.addActionListener(lAction);

    // Both text fields trigger the same validity check; the constructor argument is stored but not
    // used by the listener.
    phoneNoTxtFld.getDocument().addDocumentListener(new SymText(descrTxtFld));
    descrTxtFld.getDocument().addDocumentListener(new SymText(descrTxtFld));

    SymItem lSymItem = new SymItem();
    // Changing the country or the SMS box revalidates the input the same way as typing.
    countryChoice.addItemListener(lSymItem);
      smsChkBx.addItemListener(lSymItem);

    pack();
   }
  /**
   * Set all text phrases for dialog components
   *
   */
  @Override
  public void initTexts()
   {
    modifyTitleStr = getString("title_mod_tel_no");
    addTitleStr = getString("title_add_tel_no");

    // Buttons and header
    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));

    phoneLbl.setText(getString("lbl_tel_no"));
    countryLbl.setText(getString("lbl_country"));
    descrLbl.setText(getString("lbl_desc"));
smsChkBx.setText(getString("lbl_chbx_sms"));
   }
  /**
   * Perform initiations requiered before dialog can be used.
   * <p>
   * Sets the dialog title according to the dialog type.
   *
   */
  @Override
  public void reInitiate()
   {
    super.reInitiate();


    // Dialog title
    if ( getDialogType() == ADD )
     {
      setTitle(addTitleStr);
     }
    else if ( getDialogType() == MODIFY )
     {
      setTitle(modifyTitleStr);
     }
   }
   /**
    * Perform general GUI initializations
    * <p>
    * Sets dialog title, SMS availability, close and cancel buttons
    */
   @Override
 public void initBTJ()
    {
     super.initBTJ();

     // Set dialog title
     if ( getDialogType() == ADD )
      {
       setTitle(addTitleStr);
      }
     else if ( getDialogType() == MODIFY )
      {
       setTitle(modifyTitleStr);
      }

      boolean sms = false;
      try {
          sms = GlobalInfo.isAvailableModule("module_sms");
      } catch (SQLException e) {
          logger.warn(e,e);
      }

      // If the module check fails with a database error, SMS stays disabled as if the module were
      // absent.
      if(!sms){
      smsChkBx.setEnabled(false);
      }

     setCloseBtn(okBtn);

     // Set cancel button, makes this button be activated when escape
     // is pressed.
     setCancelBtn(cancelBtn);
    }
  /**
   * Override setDlgInfo in BookitJDialog with specific
   * behaviour for this dialog.
   *
   * @param data  Data for the dialog
   * @param type  A BookitJDialog type
   */
  @Override
  public void setDlgInfo(Object data, int type)
   {
    // Set dialog mode, dialog title and set focus
    super.setDlgInfo(data, type);
    // Deferred so focus is requested after the dialog is shown; an immediate request may be
    // ignored while the window is not yet visible.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        phoneNoTxtFld.requestFocusInWindow();
      }
    });

    // Dialog title
    if ( type == ADD )
     {
      setTitle(addTitleStr);
     }
    else if ( type == MODIFY )
     {
      setTitle(modifyTitleStr);
     }

    // OK starts disabled; componentsChanged then enables it only if the fields already hold valid
    // input.
    okBtn.setEnabled(false);

    setDefaultBtn(cancelBtn);
    componentsChanged();
   }


  /**
   * Set data in dialog.
   *
   * @param   data    Data set in dialog
   */
  @Override
  public void setData(Object data)
   {
    super.setData(data);

    PhoneCon phoneCon = (PhoneCon)data;

    if(isValid())
    {
    }
    // Set all data in the dialog


    // Set countryChoice
    setCountryOrdTab(phoneCon.countryOrdTab);

    phoneNoTxtFld.setText(phoneCon.borrPhoneCon.phoneNoStr);

    CiCountryCon countryCon =
      countryOrdTab.get(phoneCon.borrPhoneCon.countryIdint);

    if(countryCon==null)
    {
      // Unknown or missing country id falls back to the no-choice entry, which keeps OK disabled
      // until a country is picked.
      countryChoice.setSelectedIndex(0);
    }
    else
    {
      // Selection is by display text, so the string must be built exactly as in setCountryOrdTab
      // (name, space, code).
      countryChoice.setSelectedItem(
       countryCon.nameStr+" "+countryCon.countryCodeStr);
    }

    descrTxtFld.setText(phoneCon.borrPhoneCon.noteStr);

       smsChkBx.setSelected(phoneCon.borrPhoneCon.smsbool);

    // Runs after pending events from filling the fields, so data loaded from an existing number
    // does not leave OK enabled; OK is only enabled again by a later edit.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        if(okBtn.isEnabled())
        {
          okBtn.setEnabled(false);
          setDefaultBtn(cancelBtn);
        }
      }
    });
   }
  /**
   * Get data from dialog.
   *
   * @return Data in dialog (PhoneCon)
   */
  @Override
  public Object getData()
   {
    PhoneCon phoneCon = (PhoneCon)data;

    phoneCon.borrPhoneCon.phoneNoStr = phoneNoTxtFld.getText();
    // Set country id and name
    phoneCon.borrPhoneCon.countryNameStr = countryChoice.getSelectedItem().toString();
      phoneCon.borrPhoneCon.countryIdint =
    countryOrdTab.getKeyAt(countryChoice.getSelectedIndex()-1).intValue();

    phoneCon.borrPhoneCon.noteStr = descrTxtFld.getText();
    phoneCon.borrPhoneCon.smsbool=smsChkBx.isSelected();

    return phoneCon;
   }
  /**
   * Handle error.
   * <p>
   * Selects the phone number and gives it focus.
   *
   */
  @Override
  public void handleError()
   {
    phoneNoTxtFld.selectAll();
    // Focus request deferred until pending events are processed; selectAll lets the user overwrite
    // the rejected number directly.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        phoneNoTxtFld.requestFocusInWindow();
      }
    });
   }

/**
 * Sets the countryOrdTab attribute of the PhoneDlg object
 *
 * @param   ordTab  The new countryOrdTab value
 */
public void setCountryOrdTab(OrderedTable<Integer, CiCountryCon> ordTab)
{
  countryChoice.removeAllItems();
  // Placeholder entry at index 0 keeps the combo shifted by one relative to countryOrdTab; getData
  // and componentsChanged both rely on this offset.
  countryChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
  Enumeration<CiCountryCon> e = ordTab.elements();
  CiCountryCon tempCon;

  while (e.hasMoreElements())
  {
      tempCon = e.nextElement();
      countryChoice.addItem(tempCon.nameStr+" "+tempCon.countryCodeStr);
  }
  // The table is stored only after the combo is filled, so it always matches the combo entries
  // shown.
  countryOrdTab = ordTab;
}

private class SymText implements DocumentListener {

        private final Object parentObject;

  public SymText(Object parentObject)
   {
    this.parentObject = parentObject;
   }
  public void textValueChanged()
   {
      componentsChanged();
   }
        @Override
        public void insertUpdate(DocumentEvent e) {
           textValueChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
             textValueChanged();
        }

        /**
         * Attribute changes on a plain text document do not alter the text, so no revalidation is
         * needed.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
        }

}
  private class SymItem implements ItemListener
   {
    /**
     * Handle item events.
     * <p>
     * Called when a list or checkbox is changed.
     *
     * @param evt  The item event
     */
      @Override
    public void itemStateChanged(ItemEvent evt)
     {
      componentsChanged();
     }
   }
  
  void cancelBtn_Clicked()
   {
    // A null data object tells the parent frame the dialog was cancelled.
    parentFrame.dlgCallback(null, getDialogType(), this);
   }
  void okBtn_Clicked()
   {
    // The same PhoneCon passed in via setData is updated in place and returned.
    parentFrame.dlgCallback(getData(), getDialogType(), this);
   }

  /**
   * Method to be called when ever anything is done in the dialog
   * which might change input status. (Enables the OK button when a phone
   * number is entered and a country is chosen)
   *
   * ASSERT: The code in this method should be done immediately/fast since it could be called frequently
   *
   */
  void componentsChanged()
  {
    boolean enableOK = true;

    // OK requires a non-empty phone number and a chosen country (index other than 0).
    if(phoneNoTxtFld.getText().length()==0)
    {
      enableOK = false;
    }
    else if(countryChoice.getSelectedIndex()==0)
    {
      enableOK = false;
    }

    if(enableOK)
    {
      // Only switches state on a real change, so the default button is not reset on every
      // keystroke.
      if(!okBtn.isEnabled())
      {
        okBtn.setEnabled(true);
        setDefaultBtn(okBtn);
      }
    }
    else
    {
      if(okBtn.isEnabled())
      {
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
      }
    }
  }
  private class Action implements ActionListener {
      @Override
    public void actionPerformed(ActionEvent action)
     {
        Object object = action.getSource();

      if ( object == okBtn )
       {
        okBtn_Clicked();
       }
      else if ( object == cancelBtn )
       {
        cancelBtn_Clicked();
       }
     }
   }
  @Override
  public void setHandler(JPanel handler)
  {
  }
}
