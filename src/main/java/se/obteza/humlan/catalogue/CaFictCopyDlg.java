/*
 * Edits the organisation, optional premises and newly-released flag of a CaFictCon through two
 * linked combo boxes. setDB must provide the database accessors before setData, which loads the
 * organisation list and, for an existing record, selects its saved organisation and premises. Both
 * combos keep a placeholder at index 0, so combo index i maps to position i-1 in the matching
 * OrderedTable. Changing the organisation reloads the premise list. OK hands getData to the parent
 * frame's callback and Cancel hands it null.
 */
package se.obteza.humlan.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ca.CaFictCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.database.ge.GePremCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Utility dialog that queries user on a new set organization/premise.
 */
public class CaFictCopyDlg extends BookitJDialog {

  private static final long serialVersionUID = 1L;
  // DB access.
  private GePrem prem;
  private GeOrg geOrg;

  /**
   * Premises of the currently selected organisation, replaced on each reload and dropped on close.
   */
  private OrderedTable<Integer, GePremCon> premOrdTab;
  /**
   * Organisations shown in orgChoice, in the same order as the combo entries after the
   * placeholder.
   */
  OrderedTable<Integer, IdCodeNameCon> orgOrdTab;

  /**
   * Read in initTexts and set again in reInitiate and setDlgInfo.
   */
  private String titleStr; // To handle main title change.

  // GUI components:
  private JLabel orgLbl = new JLabel();
  private JLabel premLbl = new JLabel();
  private JComboBox<String> premChoice = new JComboBox<String>();
  private JComboBox<String> orgChoice = new JComboBox<String>();
  private JLabel createdLbl = new JLabel();
  private BookitJTextField createdTxtFld = new BookitJTextField();
  private JLabel modifiedLbl = new JLabel();
  private BookitJTextField modifiedTxtFld = new BookitJTextField();
  private JCheckBox setNewOnFictChkbox = new JCheckBox();

  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();


  public CaFictCopyDlg(JFrame parent, boolean modal) {
    super(parent, modal);

    setLayout(new MigLayout("fill"));

    orgLbl.setFont(boldFontS);
    add(orgLbl);
    add(orgChoice, "wmin 300, growx, wrap");
    add(premLbl);
    add(premChoice, "pushx, growx, wrap");
    add(setNewOnFictChkbox, "skip 1, wrap");
    add(createdLbl);
    createdTxtFld.setEditable(false);
    add(createdTxtFld, "pushx, growx, wrap");
    add(modifiedLbl);
    modifiedTxtFld.setEditable(false);
    add(modifiedTxtFld, "pushx, growx, wrap");

    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(okBtn);
    // With hidemode 3 the cancel button takes no space while it is hidden in MODIFY mode.
    buttonPanel.add(cancelBtn, "hidemode 3");
    add(buttonPanel, "skip 1, align right");

    initBTJOnce();
    initBTJ();

    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);

    // With the item listener attached, the combo changes made later in setData also run
    // checkEnable and the premise reload.
    SymItem lSymItem = new SymItem();
    premChoice.addItemListener(lSymItem);
    orgChoice.addItemListener(lSymItem);

    pack();
  }

  public CaFictCopyDlg(JFrame parent, String title, boolean modal) {
    this(parent, modal);
    setTitle(title);
  }

  @Override
  public void initTexts() {
    titleStr = getString("title_ca_copy_fict");

    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));

    orgLbl.setText(getString("lbl_organisation"));
    createdLbl.setText(getString("lbl_created"));
    modifiedLbl.setText(getString("lbl_changed"));
    premLbl.setText(getString("lbl_prem"));
    setNewOnFictChkbox.setText(getString("txt_newly_released"));
  }

  private void initBTJOnce() {
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
  }

  @Override
  public void reInitiate() {
    super.reInitiate();
    setTitle(titleStr);
  }

  @Override
  public void setHandler(JPanel handler) {
  }

  /**
   * Drops the loaded tables; setData reloads them the next time the dialog is used.
   */
  @Override
  public void close() {
    super.close();
    prem = null;
    premOrdTab = null;
    orgOrdTab = null;
  }

  @Override
  public void setDlgInfo(Object data, int type) {
    super.setDlgInfo(data, type);

    setTitle(titleStr);

    // In ADD mode premises stay disabled and OK stays off until an organisation is chosen, so
    // Enter triggers Cancel.
    if (type == ADD) {
      orgChoice.setEnabled(true);
      premChoice.setEnabled(false);
      okBtn.setEnabled(false);
      setDefaultBtn(cancelBtn);
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          orgChoice.requestFocusInWindow();
        }
      });
    } else if (type == MODIFY) {
      orgChoice.setEnabled(false);
      premChoice.setEnabled(false);
      setNewOnFictChkbox.setEnabled(false);
      okBtn.setEnabled(true);
      setDefaultBtn(okBtn);
      cancelBtn.setVisible(false);
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          okBtn.requestFocusInWindow();
        }
      });
    }
  }

  /**
   * Index 0 is the placeholder, so OK is enabled only when a real organisation is selected; for
   * example, index 2 enables it.
   */
  void checkEnable() {
    if (orgChoice.getSelectedIndex() > 0) {
      okBtn.setEnabled(true);
      setDefaultBtn(okBtn);
    } else {
      okBtn.setEnabled(false);
      setDefaultBtn(cancelBtn);
    }
  }

  // Data handling:

  @Override
  public void setData(Object data) {
    super.setData(data);

    // The data must be a CaFictCon, or the cast throws ClassCastException.
    CaFictCon caFictCon = (CaFictCon) data;

    /* Always, for every dialog type: */
    premChoice.removeAllItems();
    orgChoice.removeAllItems();
    premChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

    fillOrgChoice();

    if (getDialogType() == ADD) {
      createdTxtFld.setText("");
      modifiedTxtFld.setText("");
      orgChoice.setSelectedIndex(0);
      premChoice.setSelectedIndex(0);
    } else {
      try {
        createdTxtFld.setText(caFictCon.getCreatedStr());
        modifiedTxtFld.setText(caFictCon.getModifiedStr());

        // One is added to the table position to skip the placeholder, so the first organisation in
        // the table is combo index 1.
        int index = orgOrdTab.indexOf(caFictCon.getGeOrgIdInt());
        orgChoice.setSelectedIndex(index + 1);

        // The premises of the selected organisation must be loaded before the saved premise id can
        // be found in premOrdTab.
        fillPremChoice();
        if (caFictCon.getGePremisesIdInt() != null) {
          int indexPrem = premOrdTab.indexOf(caFictCon.getGePremisesIdInt());
          premChoice.setSelectedIndex(indexPrem + 1);
        }
        setNewOnFictChkbox.setSelected(caFictCon.isNewMedia());
      } catch (Exception e) {
      }
    }
  }

  @Override
  public Object getData() {
    // Updates the object held in the inherited data field in place and returns that same object.
    CaFictCon caFictCon = (CaFictCon) data;

    int indexPrem = premChoice.getSelectedIndex();
    int indexOrg = orgChoice.getSelectedIndex();

    // This needs an organisation to be selected; for example, combo index 3 takes the key at table
    // position 2.
    caFictCon.setGeOrgIdInt(orgOrdTab.getKeyAt(indexOrg - 1));
    // Premises are optional, and the placeholder clears both the name and the id.
    if (indexPrem > 0) {
      GePremCon gePremCon = premOrdTab.getAt(indexPrem - 1);
      caFictCon.setGeOrgPremisesName(gePremCon.nameStr);
      caFictCon.setGePremisesIdInt(new Integer(gePremCon.idint));
    } else {
      caFictCon.setGeOrgPremisesName("");
      caFictCon.setGePremisesIdInt(null);
    }
    caFictCon.setNewMedia(setNewOnFictChkbox.isSelected());

    return caFictCon;
  }

  /**
   * The combo is hidden while it is refilled and shown again at the end, whether or not loading
   * succeeded.
   */
  void fillPremChoice() {
    premChoice.setVisible(false);
    premChoice.removeAllItems();
    premChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

    int index = orgChoice.getSelectedIndex();
    // Premises are loaded only for combo indexes above 0. At index 0 or below, the list holds only
    // the placeholder.
    if (index > 0) {
      try {
        // Asks for the premises of the organisation whose key matches the selected combo entry.
        premOrdTab = prem.getPremForCiUnit(orgOrdTab.getKeyAt(index - 1));
        Iterator<GePremCon> it = premOrdTab.getValues();
        while (it.hasNext()) {
          GePremCon gePremCon = it.next();
          premChoice.addItem(gePremCon.nameStr);
        }
      } catch (SQLException e) {
      }
    }
    premChoice.setVisible(true);
  }

  private void fillOrgChoice() {
    orgChoice.setVisible(false);
    orgChoice.removeAllItems();
    orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    try {
      // Loads the organisation hierarchy for the current account organisation.
      orgOrdTab = geOrg.getOrgHierarchyForAcctOrg(GlobalInfo.getAcctOrgId(), 3);
      Iterator<IdCodeNameCon> it = orgOrdTab.getValues();
      while (it.hasNext()) {
        orgChoice.addItem(it.next().shortNameStr);
      }
    } catch (SQLException e) {
    }
    orgChoice.setVisible(true);
  }

  /**
   * Must be called before setData, because fillOrgChoice and fillPremChoice query through these
   * accessors.
   */
  public void setDB(DBConn db) {
    prem = new GePrem(db);
    geOrg = new GeOrg(db);
  }

  /**
   * Sends focus back to the organisation choice so the user can correct it.
   */
  @Override
  public void handleError() {
    orgChoice.requestFocusInWindow();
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

  class SymItem implements ItemListener {
    @Override
    public void itemStateChanged(ItemEvent event) {

      Object object = event.getSource();
      // Runs for changes in either combo, so OK tracks the organisation selection at all times.
      checkEnable();

      int index = orgChoice.getSelectedIndex();
      if (object == orgChoice) {
        // Moving the organisation to index 0 or below empties the premise list and disables it, so
        // no stale premise from another organisation can be returned.
        if (index > 0) {
          fillPremChoice();
          premChoice.setSelectedIndex(0);
          premChoice.setEnabled(true);
        } else {
          premChoice.removeAllItems();
          premChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
          premChoice.setSelectedIndex(0);
          premChoice.setEnabled(false);
        }
      }
    }
  }

  void okBtn_Action() {
    // Passes the edited record and the dialog type to the parent frame.
    parentFrame.dlgCallback(getData(), getDialogType());
  }

  void cancelBtn_Action() {
    // A null record lets the parent frame tell a cancel from an OK.
    parentFrame.dlgCallback(null, getDialogType());
  }

}
