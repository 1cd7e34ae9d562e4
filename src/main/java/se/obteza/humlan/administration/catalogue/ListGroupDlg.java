package se.obteza.humlan.administration.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.ListGroupCon;
import se.obteza.humlan.services.Validate;

/**
 * List group addition and modification dialog.
 */
public class ListGroupDlg extends BookitJDialog {

  private static final long serialVersionUID = 1L;
  String modifyTitleStr, addTitleStr;

  private JLabel nameLbl = new JLabel();
  private BookitJTextField nameTxtFld = new BookitJTextField();
  private JLabel descrLbl = new JLabel();
  private BookitJTextField descrTxtFld = new BookitJTextField();
  private JLabel createdLbl = new JLabel();
  private BookitJTextField createdTxtFld = new BookitJTextField();
  private JLabel modifiedLbl = new JLabel();
  private BookitJTextField modifiedTxtFld = new BookitJTextField();
  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();

  /**
   * Constructor for the ListGroup insert and modify dialog.
   *
   * @param parent Frame that called the DLG.
   * @param modal true for modal.
   */
  public ListGroupDlg(JFrame parent, boolean modal) {
    super(parent, modal);

    // The label column keeps its preferred width, and the field column is at least 275 pixels and
    // grows with the dialog.
    this.setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));

    nameLbl.setFont(boldFontS);
    this.add(nameLbl);
    this.add(nameTxtFld, "growx, pushx, wrap");

    descrLbl.setFont(boldFontS);
    this.add(descrLbl);
    this.add(descrTxtFld, "growx, pushx, wrap");

    this.add(createdLbl);
    createdTxtFld.setEditable(false);
    this.add(createdTxtFld, "growx, pushx, wrap");

    this.add(modifiedLbl);
    modifiedTxtFld.setEditable(false);
    this.add(modifiedTxtFld, "growx, pushx, wrap");

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    this.add(buttonPanel, "span 2, align right");

    // Set listeners on components
    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));
    descrTxtFld.getDocument().addDocumentListener(new SymText(descrTxtFld));

    // Refresh component geometry.
    initBTJ();
    pack();
  }

  /**
   * Construcotr for the ListGroup insert and modify dialog.
   *
   * @param parent Frame that called the DLG.
   * @param title The text to be displayed on the frame top.
   * @param modal true for modal
   */
  public ListGroupDlg(JFrame parent, String title, boolean modal) {
    this(parent, modal);
    setTitle(title);
  }

  /**
   * Method that initiates the text strings in the Dialog.
   */
  @Override
  public void initTexts() {
    modifyTitleStr = getString("title_list_group_mod");
    addTitleStr = getString("title_list_group_add");
    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));

    nameLbl.setText(getString("lbl_name"));
    descrLbl.setText(getString("lbl_desc"));
    createdLbl.setText(getString("lbl_created"));
    modifiedLbl.setText(getString("lbl_changed"));
  }

  @Override
  public void initBTJ() {
    super.initBTJ();

    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);

    // Focus is requested later because the dialog is not yet visible while it is being built.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        nameTxtFld.requestFocusInWindow();
      }
    });
  }

  /**
   * Resets dialog to default values.
   */
  @Override
  public void reInitiate() {
    super.reInitiate();

    if (getDialogType() == ADD) {
      setTitle(addTitleStr);
    } else if (getDialogType() == MODIFY) {
      setTitle(modifyTitleStr);
    }
  }

  /**
   * Sets dialog data and dialog type
   *
   * @param data A ListGroupCon object.
   * @param type 0 = ADD, 1= UPDATE.
   */
  @Override
  public void setDlgInfo(Object data, int type) {
    super.setDlgInfo(data, type);

    if (type == ADD) {
      setTitle(addTitleStr);
    } else if (type == MODIFY) {
      setTitle(modifyTitleStr);
    }

    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        nameTxtFld.requestFocusInWindow();
      }
    });
    // OK starts disabled and Cancel is the default button until both text fields hold text.
    // Setting the data before this call does not enable OK, since only typing runs validateOkBtn.
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
  }

  /**
   * Sets the data (ListGroupCon) for the dialog
   *
   * @param data The ListGroupCon object to set
   */
  @Override
  public void setData(Object data) {
    super.setData(data);

    // The data must be a ListGroupCon, or the cast throws ClassCastException.
    ListGroupCon listGroupCon = (ListGroupCon) data;

    nameTxtFld.setText(listGroupCon.getName());
    descrTxtFld.setText(listGroupCon.getDescription());

    modifiedTxtFld.setText(Validate.formatCreateModInfo(listGroupCon.getModifyDateTime(), listGroupCon.getUserIdModify()));
    createdTxtFld.setText(Validate.formatCreateModInfo(listGroupCon.getCreateDateTime(), listGroupCon.getUserIdCreate()));
  }

  /**
   * Get the ListGroupCon object contained in this dialog.
   *
   * @return The found ListGroupCon object.
   */
  @Override
  public Object getData() {
    // The edited values are written back into the same object passed to setDlgInfo, not into a
    // copy.
    ListGroupCon listGroupCon = (ListGroupCon) this.data;

    listGroupCon.setName(nameTxtFld.getText());
    listGroupCon.setDescription(descrTxtFld.getText());

    return listGroupCon;
  }

  /**
   * Implementation of the ActionListener that can handle all button presses on the Dialog.
   */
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
   * Document listener that revalidates the OK button when the text changes.
   */
  private class SymText implements DocumentListener {

    // Parent object must be defined to make it possible to
    // set enabled status for buttons on Panel level.
    private final Object parentComponent;

    // The Constructor
    public SymText(Object parentComponent) {
      this.parentComponent = parentComponent;
    }

    // If text value changes, this method will set enabled status
    // for dependent buttons.
    public void textValueChanged() {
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

    /**
     * Plain text fields send no attribute changes, so insert and remove cover every edit.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
    }
  } // End class

  /**
   * Callback method that in turn calls the Parent frame with the ListGroupCon object.
   */
  void okBtn_Action() {
    // Add or update is decided by the parent frame from the dialog type; this dialog only returns
    // the object.
    parentFrame.dlgCallback(getData(), getDialogType());
  }

  /**
   * Callback method that in turn calls the Parent frame indicating that the dialog has been aborted.
   */
  void cancelBtn_Action() {
    // Null signals a cancel to the parent's dlgCallback.
    parentFrame.dlgCallback(null, getDialogType());
  }

  /**
   * Method that enables and disables the OK button in the dialog.
   */
  private void validateOkBtn() {

    // Both name and description are required. Whitespace counts as text, so a field of spaces
    // passes.
    if ((nameTxtFld.getText().length() > 0) && descrTxtFld.getText().length() > 0) {
      okBtn.setEnabled(true);
      setDefaultBtn(okBtn);
    } else {
      setDefaultBtn(cancelBtn);
      okBtn.setEnabled(false);
    }

  }

  @Override
  public void setHandler(JPanel handler) {
  }
}
