/*
 * Dialog for adding or modifying a `CaLexemeCon` record. It holds a code, a note, an area, a type,
 * three flags and read-only created and modified text. The caller fills the combo boxes with
 * `initChoise`, then passes a record and type to `setDlgInfo`; `setData` copies the record into
 * the fields. Listeners on the editable fields run `validateOkBtn`, which enables OK once a code
 * is entered and both an area and a type are chosen. OK writes the fields back into the held
 * record and passes it to `parentFrame.dlgCallback`, while cancel passes null.
 */
package se.obteza.humlan.administration.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.lexeme.CaLexemeAreaCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeTypeCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class QualificatorDlg extends BookitJDialog {
  private static final long serialVersionUID = 1L;

  String modifyTitleStr;
  String addTitleStr;

  private JLabel codeLbl = new JLabel();
  private JLabel noteLbl = new JLabel();
  private JLabel areaLbl = new JLabel();
  private JLabel typLbl = new JLabel();
  private JLabel createdLbl = new JLabel();
  private JLabel modifiedLbl = new JLabel();

  private BookitJTextField codeTxtFld = new BookitJTextField();
  private BookitJTextField noteTxtFld = new BookitJTextField();
  private BookitJTextField createdTxtFld = new BookitJTextField();
  private BookitJTextField modifiedTxtFld = new BookitJTextField();

  private BookitJComboBox areaCmbBox = new BookitJComboBox();
  private BookitJComboBox typeCmbBox = new BookitJComboBox();

  private JCheckBox authorizeChkBox = new JCheckBox();
  private JCheckBox signatureChkBox = new JCheckBox();
  private JCheckBox fuzzyChkBox = new JCheckBox();

  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();

  public QualificatorDlg(JFrame parent, boolean modal) {
    super(parent, modal);

    // The label column keeps its preferred width, and the field column is at least 275 pixels and
    // grows.
    setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));

    codeLbl.setFont(boldFontS);
    add(codeLbl);
    add(codeTxtFld, "growx, pushx, wrap");
    // `skip1` leaves the label column empty, so the check boxes line up under the code field.
    add(authorizeChkBox, "skip1, wrap");
    add(signatureChkBox, "skip1, wrap");
    add(fuzzyChkBox, "skip1, wrap");
    add(noteLbl);
    add(noteTxtFld, "growx, pushx, wrap");
    areaLbl.setFont(boldFontS);
    add(areaLbl);
    add(areaCmbBox, "growx, pushx, wrap");
    typLbl.setFont(boldFontS);
    add(typLbl);
    add(typeCmbBox, "growx, pushx, wrap");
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

    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);

    SymItem lSymItem = new SymItem();
    areaCmbBox.addItemListener(lSymItem);
    typeCmbBox.addItemListener(lSymItem);
    authorizeChkBox.addItemListener(lSymItem);
    signatureChkBox.addItemListener(lSymItem);
    fuzzyChkBox.addItemListener(lSymItem);

    codeTxtFld.getDocument().addDocumentListener(new SymText(codeTxtFld));
    noteTxtFld.getDocument().addDocumentListener(new SymText(noteTxtFld));

    initBTJ();

    pack();
  }

  /**
   * A title set here is replaced by `setDlgInfo` or `reInitiate` whenever the type is ADD or
   * MODIFY.
   */
  public QualificatorDlg(JFrame parent, String title, boolean modal) {
    this(parent, modal);
    setTitle(title);
  }

  @Override
  public void initTexts() {
    modifyTitleStr = getString("title_qualificator_mod");
    addTitleStr = getString("title_qualificator_add");

    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    codeLbl.setText(getString("lbl_name"));
    noteLbl.setText(getString("lbl_note"));
    areaLbl.setText(getString("lbl_message_area"));
    typLbl.setText(getString("lbl_type"));
    authorizeChkBox.setText(getString("head_lexeme_authorize"));
    signatureChkBox.setText(getString("head_lexeme_signature"));
    fuzzyChkBox.setText(getString("lbl_fuzzy_search"));
    createdLbl.setText(getString("lbl_created"));
    modifiedLbl.setText(getString("lbl_changed"));
  }

  @Override
  public void initBTJ() {
    super.initBTJ();

    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
  }

  public void reInitiate() {
    super.reInitiate();
    // The title follows the dialog type; any other type keeps the current title.
    if (getDialogType() == ADD)
      setTitle(addTitleStr);
    else if (getDialogType() == MODIFY)
      setTitle(modifyTitleStr);
  }

  public void setDlgInfo(Object data, int type) {
    super.setDlgInfo(data, type);

    if (type == ADD)
      setTitle(addTitleStr);
    else if (type == MODIFY)
      setTitle(modifyTitleStr);

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        codeTxtFld.requestFocusInWindow();
      }
    });

    // Whatever validation may have run before, OK starts disabled with cancel as the default
    // button. The next change to a watched field re-evaluates both.
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
  }

  public void initChoise(OrderedTable<Integer, CaLexemeAreaCon> ordTabArea,
      OrderedTable<Integer, CaLexemeTypeCon> ordTabType) {
    // Entry 0 of each combo is the no-choice item with a null key, which is why `validateOkBtn`
    // requires an index above 0. Items are appended to whatever each combo already holds.
    areaCmbBox.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
    for (int i = 0; i < ordTabArea.size(); i++) {
      areaCmbBox.addItem(ordTabArea.getKeyAt(i), ordTabArea.getAt(i).getLexemeAreaName());
    }
    typeCmbBox.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
    for (int i = 0; i < ordTabType.size(); i++) {
      typeCmbBox.addItem(ordTabType.getKeyAt(i), ordTabType.getAt(i).getLexemeTypeName());
    }
  }

  public void setData(Object data) {
    super.setData(data);
    CaLexemeCon lexemeCon = (CaLexemeCon) data;
    codeTxtFld.setText(lexemeCon.getLexemeCode());
    noteTxtFld.setText(lexemeCon.getNote());
    areaCmbBox.setSelectedKey(lexemeCon.getLexemeAreaId());
    typeCmbBox.setSelectedKey(lexemeCon.getLexemeTypeId());
    authorizeChkBox.setSelected(lexemeCon.isAuthorize());
    signatureChkBox.setSelected(lexemeCon.isSignature());
    fuzzyChkBox.setSelected(lexemeCon.isFuzzy());
    modifiedTxtFld.setText(
        Validate.formatCreateModInfo(lexemeCon.getModifyDateTime(), lexemeCon.getSyUserIdModify()));
    createdTxtFld.setText(
        Validate.formatCreateModInfo(lexemeCon.getCreateDateTime(), lexemeCon.getSyUserIdCreate()));
  }

  public Object getData() {
    // The fields are written into the same object held in `data`, not a new one. Area and type
    // names are taken from the combos' display text. The created and modified fields are not
    // written back.
    CaLexemeCon lexemeCon = (CaLexemeCon) data;
    lexemeCon.setLexemeCode(codeTxtFld.getText());
    lexemeCon.setNote(noteTxtFld.getText());
    lexemeCon.setLexemeAreaId(areaCmbBox.getSelectedKey());
    lexemeCon.setLexemeAreaName(areaCmbBox.getSelectedValue());
    lexemeCon.setLexemeTypeId(typeCmbBox.getSelectedKey());
    lexemeCon.setLexemeTypeName(typeCmbBox.getSelectedValue());
    lexemeCon.setAuthorize(authorizeChkBox.isSelected());
    lexemeCon.setSignature(signatureChkBox.isSelected());
    lexemeCon.setFuzzy(fuzzyChkBox.isSelected());
    return lexemeCon;
  }

  class SymAction implements java.awt.event.ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == okBtn) {
        okBtn_Action();
      } else if (object == cancelBtn) {
        cancelBtn_Action();
      }
    }
  }

  private class SymItem implements java.awt.event.ItemListener {
    public void itemStateChanged(java.awt.event.ItemEvent event) {
      Object obj = event.getSource();
      // A check-box toggle revalidates in either direction. A combo change fires DESELECTED for
      // the old item and SELECTED for the new one, so only SELECTED is handled and the check runs
      // once per change.
      if (obj instanceof JCheckBox) {
        validateOkBtn();
      } else if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
        validateOkBtn();
      }
    }
  }

  private class SymText implements javax.swing.event.DocumentListener {
    private final Object parentComponent;

    public SymText(Object parentComponent) {
      this.parentComponent = parentComponent;
    }

    public void textValueChanged() {
      validateOkBtn();
    }

    public void insertUpdate(javax.swing.event.DocumentEvent e) {
      textValueChanged();
    }

    public void removeUpdate(javax.swing.event.DocumentEvent e) {
      textValueChanged();
    }

    /**
     * Plain text edits arrive through insert and remove events, so attribute changes are ignored.
     */
    public void changedUpdate(javax.swing.event.DocumentEvent e) {
    }
  }

  void okBtn_Action() {
    // The dialog type tells the frame whether to insert or update the returned record.
    parentFrame.dlgCallback(getData(), getDialogType());
  }

  void cancelBtn_Action() {
    // Null data signals cancellation to the parent frame.
    parentFrame.dlgCallback(null, getDialogType());
  }

  // enable okButton only when a name is given and both an area and a type are chosen
  private void validateOkBtn() {
    // For example, code "A" with the area still at the no-choice entry (index 0) leaves OK
    // disabled and cancel as the default button.
    if (codeTxtFld.getText().length() > 0 && areaCmbBox.getSelectedIndex() > 0
        && typeCmbBox.getSelectedIndex() > 0) {
      okBtn.setEnabled(true);
      setDefaultBtn(okBtn);
    } else {
      setDefaultBtn(cancelBtn);
      okBtn.setEnabled(false);
    }
  }

  public void setHandler(JPanel handler) {
  } // Not used but required by inheritance
}
