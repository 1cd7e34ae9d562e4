/*
 * Dialog for adding or modifying a message-language record, a GeMsgLanguageCon with a name and a
 * description plus read-only created and modified info. setDlgInfo fixes the mode and resets the
 * OK button, and setData copies the record into the fields. Document listeners on the name and
 * description fields keep OK enabled only while both hold text. OK hands the record, updated by
 * getData, to the parent frame's dlgCallback, while Cancel hands null with the same dialog type.
 */
package se.obteza.humlan.administration.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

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
import se.obteza.humlan.database.ge.GeMsgLanguageCon;
import se.obteza.humlan.services.Validate;

public class GeMsgLanguageDlg extends BookitJDialog
{
   private static final long serialVersionUID = 1L;
   String  modifyTitleStr;
   String addTitleStr;

   public static final int AMOUNT_ERR   = 1;
   public static final int YEAR_ERR     = 2;
   public static final int WARNING_ERR  = 3;

   private JLabel nameLbl = new JLabel();
   private JLabel descLbl = new JLabel();
   private JLabel createdLbl = new JLabel();
   private JLabel modifiedLbl = new JLabel();

   private BookitJTextField nameTxtFld = new BookitJTextField();
   private BookitJTextField descTxtFld = new BookitJTextField();
   private BookitJTextField createdTxtFld = new BookitJTextField();
   private BookitJTextField modifiedTxtFld = new BookitJTextField();

   private JButton okBtn = new DefaultActionButton();
   private JButton cancelBtn = new DefaultActionButton();

   public GeMsgLanguageDlg(JFrame parent, boolean selfClosing)
   {
      super(parent,selfClosing);

      // Two columns: labels are fixed at their preferred width, and fields are at least 250 pixels
      // and grow to fill; each wrap ends a label/field row.
      setLayout(new MigLayout("fill","[pref!][250:pref:max]","[pref!]"));

      add(nameLbl);
      nameLbl.setFont(boldFontS);
      add(nameTxtFld,"growx, pushx, wrap");

      add(descLbl);
      descLbl.setFont(boldFontS);
      add(descTxtFld, "growx, pushx, wrap");

      add(createdLbl);
      createdTxtFld.setEditable(false);
      add(createdTxtFld,"growx, pushx, wrap");

      add(modifiedLbl);
      modifiedTxtFld.setEditable(false);
      add(modifiedTxtFld,"growx, pushx, wrap");

     JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
      buttonPanel.add(okBtn);
      buttonPanel.add(cancelBtn);
      add(buttonPanel, "span 2, align right");

      initBTJ();

      SymAction lSymAction = new SymAction();

      okBtn.addActionListener(lSymAction);
      cancelBtn.addActionListener(lSymAction);

      // Only the two editable fields get listeners, because they are the ones validateOkBtn
      // checks; the read-only created and modified fields never affect OK.
      SymText aSymText = new GeMsgLanguageDlg.SymText(nameTxtFld);
      nameTxtFld.getDocument().addDocumentListener(aSymText);
      SymText bSymText = new GeMsgLanguageDlg.SymText(descTxtFld);
      descTxtFld.getDocument().addDocumentListener(bSymText);


      SymWindow aSymWindow = new GeMsgLanguageDlg.SymWindow();
      addWindowListener(aSymWindow);

      pack();
   }

   public GeMsgLanguageDlg(JFrame parent, String title, boolean selfClosing)
   {
      this(parent, selfClosing);
      setTitle(title);
   }

   @Override
   public void initTexts()
   {
      modifyTitleStr = getString("title_mod_language");
      addTitleStr     = getString("title_add_language");    

      okBtn.setText(getString("btn_ok"));
      cancelBtn.setText(getString("btn_cancel"));
      nameLbl.setText(getString("lbl_name"));
      descLbl.setText(getString("lbl_desc"));
      createdLbl.setText(getString("lbl_created"));
      modifiedLbl.setText(getString("lbl_changed"));
   }

   @Override
   public void initBTJ()
   {
      super.initBTJ();
      setCloseBtn(okBtn);
      setCancelBtn(cancelBtn);
   }

   @Override
   public void reInitiate()
   {
      super.reInitiate();

      if(getDialogType() == ADD)
      {
         setTitle(addTitleStr);
      }
      else if(getDialogType() == MODIFY)
      {
         setTitle(modifyTitleStr);
      }
   }

   @Override
   public void setHandler(JPanel handler)
   {
      // Dummy method never to be used!
   }

   @Override
   public void setDlgInfo(Object data, int type)
   {
      super.setDlgInfo(data,type);

      nameTxtFld.requestFocusInWindow();

      okBtn.setEnabled(false);
      setDefaultBtn(cancelBtn);

      if(type == ADD)
      {
         setTitle(addTitleStr);
         nameTxtFld.setEditable(true);
      }
      else if(type == MODIFY)
      {
         setTitle(modifyTitleStr);
         nameTxtFld.setEditable(false);
         descTxtFld.requestFocusInWindow();
      }
   }

   @Override
   public void setData(Object data)
   {
      super.setData(data);
      GeMsgLanguageCon geMsgLanguageCon = (GeMsgLanguageCon)data;

      nameTxtFld.setText(geMsgLanguageCon.getName());
      descTxtFld.setText(geMsgLanguageCon.getDescription());
      modifiedTxtFld.setText(Validate.formatCreateModInfo(geMsgLanguageCon.getModified(),
                                                          geMsgLanguageCon.getModifiedBy()));
      createdTxtFld.setText(Validate.formatCreateModInfo(geMsgLanguageCon.getCreated(),
                                                          geMsgLanguageCon.getCreatedBy()));
   }


   @Override
   public Object getData()
   {
      GeMsgLanguageCon geMsgLanguageCon = (GeMsgLanguageCon)data;

      geMsgLanguageCon.setName(nameTxtFld.getText());
      geMsgLanguageCon.setDescription(descTxtFld.getText());
      return geMsgLanguageCon;
   }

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
   }

   void okBtn_Action()
   {
      parentFrame.dlgCallback(getData(), getDialogType(), this);
   }

   /**
    * Sending null instead of the record is what marks a cancel to the parent frame's callback.
    */
   void cancelBtn_Action()
   {
      parentFrame.dlgCallback(null, getDialogType(), this);
   }

   private class SymText implements DocumentListener
   {
      private final Object parentComponent;

      public SymText(Object parentComponent)
      {
         this.parentComponent = parentComponent;
      }

      public void textValueChanged()
      {
         validateOkBtn();
      }

      @Override
      public void insertUpdate(DocumentEvent event)
      {
         textValueChanged();
      }

      @Override
      public void removeUpdate(DocumentEvent event)
      {
         textValueChanged();
      }

      @Override
      public void changedUpdate(DocumentEvent event)
      {}
   }

   /**
    * OK is enabled and made default only when both fields are non-empty; for example, a two-letter
    * name with an empty description disables OK and makes Cancel default. Whitespace counts as
    * text, so a single space passes.
    */
   private void validateOkBtn()
   {
      if (nameTxtFld.getText().length() > 0 && descTxtFld.getText().length() > 0)
      {
         okBtn.setEnabled(true);
         setDefaultBtn(okBtn);
      }
      else
      {
         setDefaultBtn(cancelBtn);
         okBtn.setEnabled(false);
      }
   }

   class SymWindow extends WindowAdapter
   {
      @Override
      public void windowActivated(WindowEvent event)
      {
         Object object = event.getSource();
            
         if (object == GeMsgLanguageDlg.this)
            GeMsgLanguageDlg_WindowActivated();
      }
   }

   /**
    * Runs on each activation of this dialog. When getErrorCode() is negative, it returns focus to
    * the name field in ADD mode and to the description field otherwise, which is the first
    * editable field in each mode.
    */
   void GeMsgLanguageDlg_WindowActivated()
   {
      if(this.getErrorCode() < 0)
      {
         if (getDialogType()==ADD)
            nameTxtFld.requestFocusInWindow();
         else
            descTxtFld.requestFocusInWindow();
      }
   }
}
