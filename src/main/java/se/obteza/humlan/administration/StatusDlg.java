/*
 * Edits the name and description of one StatusCon for an owning frame, in add or modify mode. The
 * caller passes a StatusCon and a type to setDlgInfo, and setData copies its fields into the text
 * fields. OK hands the same object back, with the edited name and description, through
 * parentFrame.dlgCallback, while Cancel sends null. Created and modified values are shown
 * read-only and are never written back.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.ca.StatusCon;

public class StatusDlg extends BookitJDialog {

  private static final long serialVersionUID = 1L;
  private String modifyTitleStr;
  private String addTitleStr;

  private JLabel nameLbl = new JLabel();
  private JLabel descLbl = new JLabel();
  private JLabel createdLbl = new JLabel();
  private JLabel modifiedLbl = new JLabel();

  private JTextField nameTxtFld = new JTextField();
  private JTextField descTxtFld = new JTextField();
  private JTextField createdTxtFld = new BookitJTextField();
  private JTextField modifiedTxtFld = new BookitJTextField();

  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();

  private RequiredFieldsWatcher requiredFieldsWatcher;


  public StatusDlg(JFrame parent, boolean modal) {
    super(parent, modal);

    setLayout(new MigLayout("fill"));

    setVisible(false);

    nameLbl.setFont(boldFontS);
    add(nameLbl);
    add(nameTxtFld, "w 400, pushx, growx, wrap");

    descLbl.setFont(boldFontS);
    add(descLbl);
    add(descTxtFld, "w 400, pushx, growx, wrap");

    add(createdLbl);
    createdTxtFld.setEditable(false);
    add(createdTxtFld, "w 200, wrap");

    add(modifiedLbl);
    modifiedTxtFld.setEditable(false);
    add(modifiedTxtFld, "w 200, wrap");

    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    add(buttonPanel, "span 2, align right");

    // Add listeners
    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);

    initBTJ();
    // Set up the required fields watcher
    requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);

    // Only these two fields go to the watcher; the created and modified fields are read-only and
    // take no part.
    requiredFieldsWatcher.add(nameTxtFld);
    requiredFieldsWatcher.add(descTxtFld);

    pack();
  }

  public StatusDlg(JFrame parent, String title, boolean modal) {
    this(parent, modal);
    setTitle(title);
  }

  @Override
  public void initTexts() {
    modifyTitleStr = getString("title_mod_status");
    addTitleStr = getString("title_add_status");
    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    nameLbl.setText(getString("lbl_name"));
    descLbl.setText(getString("lbl_desc"));
    createdLbl.setText(getString("lbl_created"));
    modifiedLbl.setText(getString("lbl_changed"));
  }

  @Override
  public void initBTJ() {
    super.initBTJ();
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
  }

  /**
   * Prepares each showing: the watcher is reset, OK is disabled and Cancel becomes the default
   * button, so a reopened dialog starts with OK off. Any type other than ADD or MODIFY keeps the
   * previous title.
   */
  @Override
  public void setDlgInfo(Object data, int type) {
    super.setDlgInfo(data, type);
    requiredFieldsWatcher.reset();
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
    nameTxtFld.requestFocusInWindow();

    // 0 = add, 1 = modify
    if (type == ADD) {
      setTitle(addTitleStr);
    } else if (type == MODIFY) {
      setTitle(modifyTitleStr);
    }

    pack();
  }

  /**
   * Casts data to StatusCon, so any other type throws ClassCastException and null throws
   * NullPointerException when the fields are read.
   */
  @Override
  public void setData(Object data) {
    super.setData(data);
    StatusCon statusCon = (StatusCon) data;

    nameTxtFld.setText(statusCon.nameStr);
    descTxtFld.setText(statusCon.descStr);
    modifiedTxtFld.setText(statusCon.modifiedStr);
    createdTxtFld.setText(statusCon.createdStr);
  }

  /**
   * Writes the two editable fields into the object held in the inherited data field and returns
   * that same object, so its other fields keep the values it was given.
   */
  @Override
  public Object getData() {
    StatusCon statusCon = (StatusCon) data;
    statusCon.nameStr = nameTxtFld.getText();
    statusCon.descStr = descTxtFld.getText();

    return statusCon;
  }

  /**
   * Only moves focus back to the name field after a failed save; the entered text stays as typed.
   */
  @Override
  public void handleError() {
    nameTxtFld.requestFocusInWindow();
  }

  class SymAction implements ActionListener {

    @Override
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
   * The dialog does not close itself; the frame decides whether to close it after trying the
   * database write.
   */
  void okBtn_Action() {
    parentFrame.dlgCallback(getData(), getDialogType());
  }

  /**
   * A null object tells the frame to close the dialog without any database change.
   */
  void cancelBtn_Action() {
    parentFrame.dlgCallback(null, getDialogType());
  }

  @Override
  public void setHandler(JPanel handler){}
}
