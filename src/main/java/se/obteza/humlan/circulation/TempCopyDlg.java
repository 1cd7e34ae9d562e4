/*
 * Dialog that collects a title, an optional author and one code choice for a temporary copy, then
 * hands the entry to the owning frame. The constructor builds a two-column MigLayout form with
 * both code rows hidden. A setDlgInfo overload then fills and shows one combo, clears the text
 * fields and disables OK. A shared document listener enables OK only while every required field
 * holds text. OK sends the CaTempCopyCon built by getData to parentFrame.dlgCallback and Cancel
 * sends null, so the callback tells the two outcomes apart by the null.
 */
package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CaTempCopyCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class TempCopyDlg extends BookitJDialog {
  
  private static final long serialVersionUID = 1L;
  
  /**
   * Set by the object-code setDlgInfo overload; getData reads the object-code combo only when this
   * is non-null.
   */
  private OrderedTable<String, String>           objCodeOrdTab;
  /**
   * Set by the media-type overload; when it is non-null, getData also reads the media combo.
   */
  private IdCodeNameTable<Integer, String, String> medieIdCodeTable;
  /**
   * Fields that must hold text before OK is enabled; only the title field is added, in
   * initBTJOnce.
   */
  private Vector<JTextField>                     requiredVec = new Vector<JTextField>();
  /**
   * One listener instance shared by all required fields, created on the first setRequired call.
   */
  private MyTextListener                         textListener;

  /**
   * Localised dialog title, loaded by initTexts and applied again by reInitiate and by each
   * setDlgInfo call.
   */
  private String                                 titleStr;
  
  JLabel                                         titleLbl = new JLabel();
  JLabel                                         authorLbl = new JLabel();
  JLabel                                         objCodeLbl = new JLabel();
  JLabel                                         medieCodeLbl = new JLabel();

  JTextField                                     titleTxtFld = new JTextField(15); //Required
  JTextField                                     authorTxtFld = new JTextField(15);
  
  BookitCodeJComboBox                            objCodeChoice = new BookitCodeJComboBox(); 
  BookitCodeJComboBox                            medieCodeChoice = new BookitCodeJComboBox();

  JButton                                        okBtn = new DefaultActionButton();
  JButton                                        cancelBtn = new DefaultActionButton();
  
  public TempCopyDlg(JFrame parent, boolean modal) {

    super(parent, modal);
    // Two columns, labels on the left and inputs on the right, with a 10-pixel gap between them.
    setLayout(new MigLayout("", "[]10[]", ""));
    setVisible(false);

    titleLbl.setFont(boldFontS);
    add(titleLbl, "");
    titleLbl.setLabelFor(titleTxtFld);
    add(titleTxtFld, "growx, wrap");

    add(authorLbl, "");
    authorLbl.setLabelFor(authorTxtFld);
    add(authorTxtFld, "growx, wrap");
    
    // hidemode 3 makes MigLayout give an invisible component no space, so the hidden code rows
    // collapse until setDlgInfo shows them.
    add(objCodeLbl, "hidemode 3");
    objCodeLbl.setLabelFor(objCodeChoice);
    add(objCodeChoice, "hidemode 3,growx, wrap");

    add(medieCodeLbl, "hidemode 3");
    medieCodeLbl.setLabelFor(medieCodeChoice);
    add(medieCodeChoice, "hidemode 3, growx, wrap");

    // The two buttons span both columns and share one right-aligned cell.
    add(okBtn, "span 2, split 2, align right");
    add(cancelBtn, "align right");

    objCodeLbl.setVisible(false);
    objCodeChoice.setVisible(false);
    medieCodeLbl.setVisible(false);
    medieCodeChoice.setVisible(false);

    // Required fields and the close and cancel buttons are registered before the action listeners
    // are added and the dialog is packed.
    initBTJOnce();
    initBTJ();
    
    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);

    pack();
  }

  public TempCopyDlg(JFrame parent, String title, boolean modal) {
    
    this(parent, modal);
    setTitle(title);
  }
  
  /**
   * Packs again because setDlgInfo may have made a hidden combo row visible, which changes the
   * preferred size.
   */
  public void show() {

    pack();
    super.show();
  }
  
  public void setHandler(JPanel handler) {
  
  }

  public void initTexts() {

    titleStr = getString("title_add_temp_copy");

    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    titleLbl.setText(getString("lbl_title"));
    authorLbl.setText(getString("lbl_author"));
    objCodeLbl.setText(getString("lbl_obj_code"));
    medieCodeLbl.setText(getString("lbl_media_type"));
  }
  
  private void initBTJOnce() {
    
    setRequired(titleTxtFld);
    
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);    
  }

  public void reInitiate() {
    
    super.reInitiate();
    setTitle(titleStr);
  }
  
  /**
   * Prepares the dialog for an object-code choice. The combo is refilled from scratch with a first
   * entry whose code is "" and whose text is GlobalParams.PARAM_NO_CHOICE_MADE, followed by each
   * key and text pair of the table in order. OK starts disabled and Cancel becomes the default
   * button because the title field has just been cleared.
   */
  public void setDlgInfo(OrderedTable<String, String> objCodeTab) {

    super.setDlgInfo(null, 1);
    setTitle(titleStr);

    objCodeOrdTab = objCodeTab;
    
    titleTxtFld.setText("");
    authorTxtFld.setText("");
    objCodeChoice.removeAllItems();

    objCodeChoice.addItem("", GlobalParams.PARAM_NO_CHOICE_MADE);
    objCodeChoice.addData(objCodeOrdTab);
    
    objCodeLbl.setVisible(true);
    objCodeChoice.setVisible(true);
    
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
    
    // Deferred with invokeLater so the focus request runs after the events already queued, such as
    // showing the dialog.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        titleTxtFld.requestFocusInWindow();
      }
    });
  }
  
  /**
   * Same preparation for a media-type choice. The first entry has code "UNDEF" and text
   * PARAM_NO_CHOICE_MADE, and it is followed by one entry per table row built from that row's code
   * and name.
   */
  public void setDlgInfo(IdCodeNameTable<Integer, String, String> medieCodeTab) {

    super.setDlgInfo(null, 1);
    setTitle(titleStr);

    medieIdCodeTable = medieCodeTab;
    
    titleTxtFld.setText("");
    authorTxtFld.setText("");
    medieCodeChoice.removeAllItems();

    medieCodeChoice.addItem("UNDEF", GlobalParams.PARAM_NO_CHOICE_MADE);
    for (int i=0; i < medieIdCodeTable.size(); i++) {
      medieCodeChoice.addItem(medieIdCodeTable.getCodeAt(i), medieIdCodeTable.getNameAt(i));
    }
    
    medieCodeLbl.setVisible(true);
    medieCodeChoice.setVisible(true);
    
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
    
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        titleTxtFld.requestFocusInWindow();
      }
    });
  }

  /**
   * Only moves focus back to the title field, deferred in the same way as the other focus
   * requests.
   */
  public void handleError() {
    
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        titleTxtFld.requestFocusInWindow();
      }
    });
  }

  /**
   * Adds the field to requiredVec and attaches the shared listener. The listener's parent is the
   * first field passed in, and later fields reuse that same instance.
   */
  private void setRequired(JTextField textField) {

    if (textListener == null) {
      textListener = new MyTextListener(textField);
    }
    requiredVec.addElement(textField);
    textField.getDocument().addDocumentListener(textListener);
  }

  public void setData(Object data) {

    super.setData(data);
    
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        titleTxtFld.requestFocusInWindow(); 
      }
    });
  }

  /**
   * Builds the result from the current inputs. A code is copied only from the combo whose table
   * was supplied, so the other code field is left unset here.
   */
  public Object getData() {
    
    CaTempCopyCon tempCopyCon = new CaTempCopyCon();
    tempCopyCon.titleStr = titleTxtFld.getText();
    tempCopyCon.authorStr = authorTxtFld.getText();
    
    if (objCodeOrdTab != null)
      tempCopyCon.objCodeStr = objCodeChoice.getSelectedCode();
    
    if (medieIdCodeTable != null)
      tempCopyCon.medieCodeStr = medieCodeChoice.getSelectedCode();
    
    return tempCopyCon;
  }

  /**
   * Both buttons share this one listener, which tells them apart by comparing the event source.
   */
  private class SymAction implements ActionListener {
    
    public void actionPerformed(ActionEvent event) {
      
      Object object = event.getSource();
      if (object == okBtn) {
        okBtn_Action();
      } else if (object == cancelBtn) {
        cancelBtn_Action();
      }
    }
  }

  /**
   * Keeps the OK button and the default button in step with the required fields on every edit.
   */
  private class MyTextListener implements DocumentListener {

    private Component parent;

    public MyTextListener(Component parent) {

      this.parent = parent;
    }

    public void insertUpdate(DocumentEvent e) {

      // parent is the first required field, and setRequired adds it to requiredVec right after
      // creating the listener, so this check passes for a listener attached there.
      if (requiredVec.contains(parent)) {
        
        int size = requiredVec.size();
        boolean enableOK = true;
        
        // Any empty required field disables OK; for example, clearing the title turns enableOK
        // false.
        for (int i = 0; i < size; i++) {
          
          if (requiredVec.elementAt(i).getText().length() == 0) {
            enableOK = false;
          }
        }

        if (enableOK) {
          
          // State changes only on a transition, so the default button is swapped once rather than
          // on every keystroke.
          if (!okBtn.isEnabled()) {
            
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
          }
        } else {
          
          if (okBtn.isEnabled()) {
            
            okBtn.setEnabled(false);
            setDefaultBtn(cancelBtn);
          }
        }
      }
    }

    /**
     * Deletions and attribute changes run the same check, so OK is disabled again as soon as the
     * title is emptied.
     */
    public void removeUpdate(DocumentEvent e) {

      insertUpdate(e);
    }

    public void changedUpdate(DocumentEvent e) {

      insertUpdate(e);
    }
  }

  /**
   * Passes the entered data to the owning frame together with this dialog's type.
   */
  void okBtn_Action() {

    parentFrame.dlgCallback(getData(), getDialogType(), this);
  }

  /**
   * A null payload signals cancellation to the callback.
   */
  void cancelBtn_Action() {

    parentFrame.dlgCallback(null, getDialogType(), this);
  }
}
