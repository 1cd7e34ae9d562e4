package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.ExternalBorrExtra2Con;
import se.obteza.humlan.database.ci.GeBorrExtra2Con;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog for handling data about CI for external borrowers.
 */
public class ExternalBorrExtra2Dlg
extends BookitJDialog {
   private static final long serialVersionUID = 2765350335491523322L;
   
   /**
    * Vector for checking that all required fields are set.
    */
   Vector<JTextField> requiredVec = new Vector<JTextField>();

   /** The text listener. */
   private MyTextListener textListener;

   /** The ci borr extra2 ord tab. */
   private OrderedTable<Integer, GeBorrExtra2Con> ciBorrExtra2OrdTab = null;
   String modifyTitleStr;
   String addTitleStr;
   
   /** The no choice made str. */
   private String noChoiceMadeStr;
   
   /** The ci borr extra2 lbl. */
   private JLabel ciBorrExtra2Lbl = new JLabel();
   
   /** The code lbl. */
   private JLabel codeLbl = new JLabel();
   
   /** The descr lbl. */
   private JLabel descrLbl = new JLabel();
   
   /** The created lbl. */
   private JLabel createdLbl = new JLabel();
   
   /** The modified lbl. */
   private JLabel modifiedLbl = new JLabel();

   /** The ci borr extra2 choice. */
   private JComboBox<String> ciBorrExtra2Choice = new JComboBox<String>();

   /** The code txt fld. */
   private JTextField codeTxtFld = new JTextField();
   
   /** The descr txt fld. */
   private JTextField descrTxtFld = new JTextField();
   
   /** The created txt fld. */
   private JTextField createdTxtFld = new BookitJTextField();
   
   /** The modified txt fld. */
   private JTextField modifiedTxtFld = new BookitJTextField();

   /** The ok btn. */
   private JButton okBtn = new DefaultActionButton();
   
   /** The cancel btn. */
   private JButton cancelBtn = new DefaultActionButton();

   /**
    * Instantiates a new external borr extra2 dlg.
    *
    * @param parent the parent
    * @param modal the modal
    */
   public ExternalBorrExtra2Dlg(JFrame parent,
                       boolean modal) {
      
      super(parent, modal);
      setLayout(new MigLayout("fill"));

      codeLbl.setFont(boldFontS);
      add(codeLbl);
      String longFieldLayout = "w 300, pushx, growx, wrap";
      add(codeTxtFld, longFieldLayout);
      
      ciBorrExtra2Lbl.setFont(boldFontS);
      add(ciBorrExtra2Lbl);
      add(ciBorrExtra2Choice, longFieldLayout);
      
      add(descrLbl);
      add(descrTxtFld, longFieldLayout);
      
      add(createdLbl);
      createdTxtFld.setEditable(false);
      add(createdTxtFld, "w 180, wrap");
      
      add(modifiedLbl);
      modifiedTxtFld.setEditable(false);
      add(modifiedTxtFld, "w 180, wrap");

      JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
      buttonPanel.add(okBtn);
      buttonPanel.add(cancelBtn);
      add(buttonPanel, "span 2, align right");

      // This must run before the listeners are added below, because setRequired creates the
      // textListener that the SymText and SymItem handlers call. Running it later would make those
      // handlers throw NullPointerException.
      initBTJOnce();
      initBTJ();

      SymAction lSymAction = new SymAction();
      okBtn.addActionListener(lSymAction);
      cancelBtn.addActionListener(lSymAction);

      SymText lSymText = new SymText();
      descrTxtFld.getDocument().addDocumentListener(lSymText);

      SymItem lSymItem = new SymItem();
      ciBorrExtra2Choice.addItemListener(lSymItem);
      
      pack();
   }

   /**
    * Constructor.
    *
    * @param title String Dlg title
    * @param parent JFrame
    * @param modal boolean
    */
   public ExternalBorrExtra2Dlg(JFrame parent,
                       String title,
                       boolean modal) {
      this(parent, modal);
      setTitle(title);
   }

   /** Initialize translatable strings. */
   public void initTexts() {
      modifyTitleStr = getString("title_mod_ext_ci_borr_extra2");
      addTitleStr = getString("title_add_ext_ci_borr_extra2");

      okBtn.setText(getString("btn_ok"));
      cancelBtn.setText(getString("btn_cancel"));

      ciBorrExtra2Lbl.setText(getString("lbl_extra2"));
      codeLbl.setText(getString("lbl_code"));
      descrLbl.setText(getString("lbl_desc"));
      createdLbl.setText(getString("lbl_created"));
      modifiedLbl.setText(getString("lbl_changed"));

      // This is the fixed placeholder text inserted as combo entry 0. It is not translated through
      // getString.
      noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
   }

   /**
    * Called once from the constructor to mark the required field
    * and register the close and cancel buttons.
    */
   private void initBTJOnce() {
      setRequired(codeTxtFld);
      setCloseBtn(okBtn);
      setCancelBtn(cancelBtn);
   }

   /**
    * Re-initialize the dialog to make it ready for re-use.
    */
   public void reInitiate() {
      super.reInitiate();
      // Type 0 means add and type 1 means modify, matching the setData branch. Any other type
      // leaves the title unchanged.
      if (getDialogType() == ADD) {
         setTitle(addTitleStr);
      }
      else if (getDialogType() == MODIFY) {
         setTitle(modifyTitleStr);
      }
   }
   
   public void setDlgInfo(Object data, int type) {
      super.setDlgInfo(data, type);
      if (type == ADD) {
         setTitle(addTitleStr);
      }
      else if (type == MODIFY) {
         setTitle(modifyTitleStr);
      }
      // Each new use starts with OK disabled and Cancel as the default button. The listeners
      // enable OK once the set data makes the fields valid.
      okBtn.setEnabled(false);
      setDefaultBtn(cancelBtn);
      
      pack();
   }

   public void handleError() {
      // Focus is requested on the event queue, after the error display has finished, so the user
      // can correct the code right away.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            codeTxtFld.requestFocusInWindow();
         }
      });             
   }
   
   /**
    * Set a JTextField as required and add listener for check.
    *
    * @param textField the new required
    */
   private void setRequired(JTextField textField) {
      // A single listener is shared by all required fields and holds the first field passed in.
      // The contains check in textValueChanged therefore always passes, and the loop checks every
      // required field each time.
      if (textListener == null) {
         textListener = new MyTextListener(textField);
      }
      requiredVec.addElement(textField);
      textField.getDocument().addDocumentListener(textListener);
   }

   /* (non-Javadoc)
    * @see se.obteza.humlan.components.StdDialog#setData(java.lang.Object)
    */
   /**
    * Sets the data to be used in the dialog.
    */
   public void setData(Object data) {
      super.setData(data);
      ExternalBorrExtra2Con externalBorrExtra2Con = (ExternalBorrExtra2Con) data;
      codeTxtFld.setText(externalBorrExtra2Con.codeStr);
      descrTxtFld.setText(externalBorrExtra2Con.descrStr);
      modifiedTxtFld.setText(externalBorrExtra2Con.modifiedStr);
      createdTxtFld.setText(externalBorrExtra2Con.createdStr);
      
      // Filling the combo fires item events, so the OK check runs part-way through the refill. The
      // selection made below is the one that leaves the button state correct.
      ciBorrExtra2Choice.removeAllItems();
      ciBorrExtra2Choice.addItem(noChoiceMadeStr);
      
      GeBorrExtra2Con ciBorrExtra2Con = null;
      // The table must have been passed to setCiBorrExtra2OrdTab before the first setData call;
      // otherwise this line throws NullPointerException. The combo order follows the table's
      // iteration order, which getData relies on when mapping back by index.
      Iterator<GeBorrExtra2Con> it = ciBorrExtra2OrdTab.getValues();
      while (it.hasNext()) {
         ciBorrExtra2Con = it.next();
         ciBorrExtra2Choice.addItem(ciBorrExtra2Con.nameStr);
      }

      if (getDialogType() == MODIFY) {
         // Entry 0 of the combo is the no-choice item, so table position p sits at combo index
         // p+1. If the stored id is not in the table, indexOf is expected to give -1, which
         // selects index 0 and leaves the OK button disabled.
         ciBorrExtra2Choice.setSelectedIndex(ciBorrExtra2OrdTab.indexOf(externalBorrExtra2Con.ciBorrExtra2IdInt) + 1);
         // When modifying, the code identifies the record and cannot be changed here. Adding
         // re-enables it, because the dialog instance is reused.
         codeTxtFld.setEnabled(false);
         // Focus is requested later on the event queue so that it runs after the dialog has been
         // shown. A direct call before the window is visible would have no effect.
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               ciBorrExtra2Choice.requestFocusInWindow();
            }
         });          
      }
      else {
         ciBorrExtra2Choice.setSelectedIndex(0);
         codeTxtFld.setEnabled(true);
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               codeTxtFld.requestFocusInWindow();
            }
         });          
      }
      
      dispose();
   }

   /* (non-Javadoc)
    * @see se.obteza.humlan.components.StdDialog#getData()
    */
   /**
    * Gets the data from the dialog.
    *
    * @return object
    */
   public Object getData() {
      // This casts the object stored by setData, so getData is valid only after setData has been
      // called with an ExternalBorrExtra2Con.
      ExternalBorrExtra2Con externalBorrExtra2Con  = (ExternalBorrExtra2Con) data;

      // This subtracts the offset of one that the no-choice item adds. It only holds while the OK
      // button is enabled only with a real choice (index > 0), since index 0 would look up key -1.
      externalBorrExtra2Con.ciBorrExtra2IdInt     = ciBorrExtra2OrdTab.getKeyAt(ciBorrExtra2Choice.getSelectedIndex() - 1);
      externalBorrExtra2Con.codeStr               = codeTxtFld.getText();
      externalBorrExtra2Con.descrStr              = descrTxtFld.getText();
      return externalBorrExtra2Con;
   }

   /**
    * Sets the ci borr extra2 ord tab.
    * 
    * @param ciBorrExtra2OrdTab 
    */
   public void setCiBorrExtra2OrdTab(OrderedTable<Integer, GeBorrExtra2Con> ciBorrExtra2OrdTab) {
      this.ciBorrExtra2OrdTab = ciBorrExtra2OrdTab;
   }

   /* (non-Javadoc)
    * @see se.obteza.humlan.components.StdDialog#setHandler(javax.swing.JPanel)
    */
   public void setHandler(JPanel handler) {
   }

   /**
    * Dispatches button actions to the OK and cancel handlers.
    */
   private class SymAction
   implements ActionListener {

      /* (non-Javadoc)
       * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
       */
      public void actionPerformed(ActionEvent event) {
         Object object = event.getSource();
         if (object == okBtn) {
            okBtn_Action();
         }
         else if (object == cancelBtn) {
            cancelBtn_Action();
         }
      }
   }


   /**
    * Listens for changes in the description field.
    */
   private class SymText
   implements DocumentListener {

      /* (non-Javadoc)
       * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
       */
      public void insertUpdate(DocumentEvent e) {
         descrTxtFld_TextValueChanged();
      }

      /* (non-Javadoc)
       * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
       */
      public void removeUpdate(DocumentEvent e) {
         descrTxtFld_TextValueChanged();
      }

      /* (non-Javadoc)
       * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
       */
      public void changedUpdate(DocumentEvent e) {
         descrTxtFld_TextValueChanged();
      }
   }

   /**
    * Listens for selection changes in the ci borr extra2 choice.
    */
   private class SymItem
   implements ItemListener {

      /* (non-Javadoc)
       * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
       */
      public void itemStateChanged(ItemEvent event) {
         Object object = event.getSource();
         if (object == ciBorrExtra2Choice) {
            ciBorrExtra2Choice_ItemStateChanged();
         }
      }
   }

   /**
    * Listens for changes in required fields and enables the OK button
    * accordingly.
    */
   private class MyTextListener
   implements DocumentListener {

      /** The text field. */
      private JTextField textField;

      /**
       * Constructor.
       *
       * @param textField the text field
       */
      public MyTextListener(JTextField textField) {
         this.textField = textField;
      }

      /**
       * Enables the OK button when all required fields are filled in
       * and a choice has been made, otherwise disables it.
       */
      public void textValueChanged() {

         // only check textFields which should be checked.
         if (requiredVec.contains(textField)) {
            int size = requiredVec.size();
            boolean enableOK = true;

            // An empty text in any required field disables OK. Whitespace-only text counts as
            // filled.
            for (int i = 0; i < size; i++) {
               if (requiredVec.elementAt(i).getText().length() == 0) {
                  enableOK = false;
               }
            }
            // The combo is also checked here, so the OK button needs both a filled code and a real
            // selection. Index 0 is the no-choice placeholder.
            if (enableOK &&
                  ciBorrExtra2Choice.getSelectedIndex() != 0) {
               // setDefaultBtn is called only when the enabled state actually flips. This keeps
               // Enter bound to OK exactly while OK is usable and to Cancel otherwise.
               if(!okBtn.isEnabled()) {
                  okBtn.setEnabled(true);
                  setDefaultBtn(okBtn);
               }
            }
            else {
               if(okBtn.isEnabled()) {
                  okBtn.setEnabled(false);
                  setDefaultBtn(cancelBtn);
               }
            }
         }
      }

      /* (non-Javadoc)
       * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
       */
      public void insertUpdate(DocumentEvent e) {
         textValueChanged();
      }
      /* (non-Javadoc)
       * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
       */
      public void removeUpdate(DocumentEvent e) {
         textValueChanged();
      }
      /* (non-Javadoc)
       * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
       */
      public void changedUpdate(DocumentEvent e) {
         textValueChanged();
      }
   }

   /** 
    * Close Button Action.
    */
   void okBtn_Action() {
      // The data object given in setData is updated in place and returned by getData.
      parentFrame.dlgCallback(getData(), getDialogType());
   }

   /**
    * Cancel Button Action.
    */
   void cancelBtn_Action() {
      // Passing null tells the parent that the dialog was cancelled.
      parentFrame.dlgCallback(null, getDialogType());
   }

   /**
    * The description field is not required, but edits to it rerun the same check so that the OK
    * and default-button state stays consistent.
    */
   void descrTxtFld_TextValueChanged () {
      textListener.textValueChanged();
   }

   /**
    * A change of selection in the combo can by itself make OK valid or invalid.
    */
   void ciBorrExtra2Choice_ItemStateChanged() {
      textListener.textValueChanged();
   }
}
