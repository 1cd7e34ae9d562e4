/*
 * Dialog for entering or editing the name and description of a PeHandleTypeCon, with created and
 * modified times shown read-only. The parent calls setDlgInfo with the object and ADD or MODIFY,
 * and setData fills the fields from that object. OK writes name and description back into the same
 * object and passes it to parentFrame.dlgCallback with the dialog type, while Cancel passes null.
 * Document listeners on both editable fields keep OK enabled and default only while both contain
 * text.
 */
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
import se.obteza.humlan.database.pe.PeHandleTypeCon;

public class PeHandleTypeDlg extends BookitJDialog {

  private static final long serialVersionUID = 1L;

  private String addTitleStr;
  private String modifyTitleStr;
  private JLabel nameLbl = new JLabel();
  private JLabel descrLbl = new JLabel();
  private JLabel createdLbl = new JLabel();
  private JLabel modifiedLbl = new JLabel();
  private BookitJTextField nameTxtFld = new BookitJTextField();
  private BookitJTextField descrTxtFld = new BookitJTextField();
  private BookitJTextField createdTxtFld = new BookitJTextField();
  private BookitJTextField modifiedTxtFld = new BookitJTextField();
  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();

  public PeHandleTypeDlg(JFrame parent, boolean modal) {
    super(parent, modal);

    // Two columns, label and field; the field column is at least 275 pixels wide.
    setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));
    
    add(nameLbl);
    nameLbl.setFont(boldFontS);
    add(nameTxtFld, "growx, pushx, wrap");
    add(descrLbl);
    descrLbl.setFont(boldFontS);
    add(descrTxtFld, "growx, pushx, wrap");
    add(createdLbl);
    createdTxtFld.setEditable(false);
    add(createdTxtFld, "growx, pushx, wrap");
    add(modifiedLbl);
    modifiedTxtFld.setEditable(false);
    add(modifiedTxtFld, "growx, pushx, wrap");
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    add(buttonPanel, "span 2, align right");

    initBTJ();
    
    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    
    SymText lSymText = new SymText(nameTxtFld);
    nameTxtFld.getDocument().addDocumentListener(lSymText);
    lSymText = new SymText(descrTxtFld);
    descrTxtFld.getDocument().addDocumentListener(lSymText);
    
    pack();
  }
  
  @Override
  public void initTexts() {
      modifyTitleStr = getString("title_mod_pe_handle_type"); // Modify pe. handle type.
      addTitleStr = getString("title_add_pe_handle_type"); // Add pe. handle type
      okBtn.setText(getString("btn_ok"));
      cancelBtn.setText(getString("btn_cancel"));
      nameLbl.setText(getString("lbl_name"));
      descrLbl.setText(getString("lbl_desc"));
      createdLbl.setText(getString("lbl_created"));
      modifiedLbl.setText(getString("lbl_changed"));
  }
  
  public void initBTJ() {
    super.initBTJ();
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
  }
  
  public void reInitiate() {
      super.reInitiate();
      // ADD gets the add title; every other type gets the modify title.
      if (getDialogType() == ADD) {
          setTitle(addTitleStr);
      } else {
          setTitle(modifyTitleStr);
      }
  }
  
  public void setDlgInfo(Object data, int type) {
    super.setDlgInfo(data, type);
    // OK starts disabled with Cancel as the default button, even when the loaded data is complete,
    // until a text edit runs validateOkBtn. Types other than ADD or MODIFY leave the title
    // unchanged.
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
    nameTxtFld.requestFocusInWindow();
    if (type == ADD) {
      setTitle(addTitleStr);
    } else if (type == MODIFY) {
      setTitle(modifyTitleStr);
    }
  }

  public void setData(Object data) {
    super.setData(data);
    PeHandleTypeCon peHandleTypeCon = (PeHandleTypeCon) data;
    nameTxtFld.setText(peHandleTypeCon.getName());
    descrTxtFld.setText(peHandleTypeCon.getDescr());
    createdTxtFld.setText(peHandleTypeCon.getCreated());
    modifiedTxtFld.setText(peHandleTypeCon.getModified());
  }
  
  public Object getData() {
    // Returns the object given to setData, modified in place; created and modified are not written
    // back.
    PeHandleTypeCon peHandleTypeCon = (PeHandleTypeCon) data;
    peHandleTypeCon.setName(nameTxtFld.getText());
    peHandleTypeCon.setDescr(descrTxtFld.getText());
    return peHandleTypeCon;
  }
  
  public void handleError() {
    nameTxtFld.requestFocusInWindow();
  }
  
  private void validateOkBtn() {
    // The check is for empty text only, so a field holding just a space counts as filled and
    // enables OK.
    if (nameTxtFld.getText().equalsIgnoreCase("") ||
        descrTxtFld.getText().equalsIgnoreCase("")) {
      setDefaultBtn(cancelBtn);
      okBtn.setEnabled(false);
    } else {
      okBtn.setEnabled(true);
      setDefaultBtn(okBtn);
    }
  }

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
  
  void okBtn_Action() {
    // The parent tells OK from Cancel by non-null data; cancelBtn_Action sends null with the same
    // dialog type.
    parentFrame.dlgCallback(getData(), getDialogType());
  }

  void cancelBtn_Action() {
    parentFrame.dlgCallback(null, getDialogType());
  }
  
  private class SymText implements DocumentListener {
    private final Object parentComponent;
    public SymText(Object parentComponent) {
      this.parentComponent = parentComponent;
    }
    public void textValueChanged() {
      validateOkBtn();
    }
    public void insertUpdate(DocumentEvent e) {
      textValueChanged();
    }
    public void removeUpdate(DocumentEvent e) {
      textValueChanged();
    }
    /**
     * Attribute changes leave the text unchanged, so they need no validation.
     */
    public void changedUpdate(DocumentEvent e) {}
  }

  @Override
  public void setHandler(JPanel handler) {}
}
