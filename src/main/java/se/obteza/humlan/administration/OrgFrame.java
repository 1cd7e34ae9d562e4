/*
 * Lists organisation units in a table and lets the user add, modify and delete them, writing each
 * change through dbConn and committing only through OK, Save or the unsaved-changes prompt. The
 * constructor builds the model and table, then initBTJOnce assigns button roles and initBTJ opens
 * a new DBConn, creates the GeOrganisation and CaBooking helpers and loads every unit into
 * valueOrdTab and the model. Add and modify open a non-modal OrgDlg, which returns its edited
 * GeOrganisationCon through dlgCallback. That method rejects a duplicate name or short name, then
 * inserts or updates and mirrors the change in the table. Table property events drive the Enter
 * shortcut, button enabling and the Save button's dirty state, and every commit also calls
 * GlobalInfo.resetOrgOrdTabs.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.database.ge.GeOrganisation;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class OrgFrame extends BookitJFrame {

  private static final long serialVersionUID = 1L;
  /**
   * Column indexes shared by getValueAt, initTexts and the header tooltip array; NO_OF_COL sizes
   * the header arrays, so a new column needs both a new index and a larger count.
   */
  private static final int COL_ORG_CODE = 0;
  private static final int COL_ORG_SHORT_NAME = 1;
  private static final int COL_ORG_NAME = 2;
  private static final int COL_PARENT_SHORT_NAME = 3;
  private static final int COL_CLOSED = 4;
  private static final int NO_OF_COL = 5;
  
  // Error code
  private static final int DUPLICATE_NAME = 5;
  /**
   * Return codes of checkDuplicate, passed to orgDlg.setErrorCode; checkDuplicate returns -1 when
   * there is no clash.
   */
  private static final int DUPLICATE_SHORT_NAME = 6;
  
  private GeOrganisation organisation;
  private CaBooking caBooking;
  private OrgDlg orgDlg = null;
  public OrderedTable<Integer,GeOrganisationCon> valueOrdTab;
  /**
   * Set after an insert, which disables the modify button, so that the next save runs enableMod
   * again for the reselected row.
   */
  private boolean addValuebool = false;

   BookitJTable<Integer,GeOrganisationCon> orgTable;
   OrderedTableModel<Integer,GeOrganisationCon> orgTableModel;
   private String[] orgHeaders;
   private String[] orgHeadersTooltip;

  private AddJButton addBtn = new AddJButton();
  private EditJButton modBtn = new EditJButton();
  private DeleteJButton remBtn = new DeleteJButton();
  JButton okBtn = new DefaultActionButton();
  JButton cancelBtn = new DefaultActionButton();
  JButton saveBtn = new DefaultActionButton();

  public OrgFrame() throws SQLException,ConnectionException,
      BTJCreateFrameException {
    setLayout(new MigLayout("fill"));
    setVisible(false);
    // Both header arrays must exist before createOrgTableModel, which hands orgHeaders to the
    // model and whose getHeadToolTipText indexes orgHeadersTooltip.
    orgHeaders = new String[NO_OF_COL];
    orgHeadersTooltip = new String[NO_OF_COL];

    orgTableModel = createOrgTableModel();
    orgTable = createOrgTable(orgTableModel);
    JScrollPane orgTableScrPane = new JScrollPane(orgTable);
    add(orgTableScrPane, "w min:760:max, grow, push, wrap");

    JPanel buttonPanel = new JPanel(new MigLayout(""));
    buttonPanel.add(addBtn, "cell 0 0");
    buttonPanel.add(modBtn, "cell 1 0");
    buttonPanel.add(remBtn, "cell 2 0");
    buttonPanel.add(okBtn, "cell 0 1");
    buttonPanel.add(cancelBtn, "cell 1 1");
    buttonPanel.add(saveBtn, "cell 2 1");
    add(buttonPanel, "align right");

    initBTJOnce();
    initBTJ();

    SymAction lSymAction = new SymAction();
    addBtn.addActionListener(lSymAction);
    modBtn.addActionListener(lSymAction);
    remBtn.addActionListener(lSymAction);
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    saveBtn.addActionListener(lSymAction);
    pack();
  }

  @Override
  public void initTexts() {
    // Headers go to the model through setHeaders; only the Closed column gets a header tooltip, so
    // the other entries of orgHeadersTooltip stay null.
    String[] tempString = new String[NO_OF_COL];

    tempString[COL_ORG_CODE] = getString("head_org_code"); // org. code
    tempString[COL_ORG_SHORT_NAME] = getString("head_org_short_name"); // short name
    tempString[COL_ORG_NAME] = getString("head_org_name"); // org. name
    tempString[COL_PARENT_SHORT_NAME] = getString("head_belongs_to"); // part of
    tempString[COL_CLOSED] = getString("head_closed");

    orgTableModel.setHeaders(tempString);
    orgHeadersTooltip[COL_CLOSED] = getString("head_closed_long"); // header tool tip for the Closed column
    
    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    saveBtn.setText(getString("btn_save"));
  }

  private void initBTJOnce() {
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
    setSaveBtn(saveBtn);

    // A user restricted on "mod_unit" cannot add, and addBtn is then not registered as the insert
    // button; modify and delete stay disabled until enableMod sees a selected row.
    if (isRestricted("mod_unit")) {
      addBtn.setEnabled(false);
    } else {
      addBtn.setEnabled(true);
      setInsertBtn(addBtn);
    }
    modBtn.setEnabled(false);
    remBtn.setEnabled(false);
  }

  @Override
  public void initBTJ() throws SQLException, ConnectionException,
                               BTJCreateFrameException {
    super.initBTJ();
    // Every call replaces the connection and rebinds both helpers to it. A load failure is shown
    // rather than thrown, and because fillValueMLst clears the table first, the table is then left
    // empty.
    dbConn = new DBConn(this);
    organisation = new GeOrganisation(dbConn);
    caBooking = new CaBooking(dbConn);
    try {
      fillValueMLst();
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
    orgTable.requestFocusInWindow();
    // Freshly loaded data has nothing to commit, and the enabled state of saveBtn is what canClose
    // treats as unsaved work.
    saveBtn.setEnabled(false);
  }
  
  @Override
  public void reInitiate() {
    super.reInitiate();
    if (orgDlg != null) {
      orgDlg.reInitiate();
    }
  }
  
  @Override
  public boolean canClose() {
    // Yes commits and closes, Cancel keeps the frame open, and any other answer closes without
    // committing; a failed commit also keeps the frame open.
    if (saveBtn.isEnabled()) {
        int answer = displayWarningDlg(getString("txt_unsaved_items"));
        if (answer == JOptionPane.YES_OPTION) {
          try {
            dbConn.commit();
            GlobalInfo.resetOrgOrdTabs();
          } catch (SQLException e) {
            displayExceptionDlg(e);
            return false;
          }
        } else if (answer == JOptionPane.CANCEL_OPTION) {
          return false;
        }
      }
    return true;
  }
  
  @Override
  public void close() {
    if (orgDlg != null) {
      orgDlg.close();
    }
    super.close();
  }
  
  @Override
  public void dlgCallback(Object data, int type) {
    // Null data means the dialog was cancelled, so it is only closed. A duplicate is raised as an
    // exception whose message is shown, and handleError keeps the dialog open for correction.
    if (data != null) {
      GeOrganisationCon orgCon = (GeOrganisationCon) data;
      try {
        orgDlg.setWaitCursor();
        
        int duplicate = checkDuplicate(orgCon, type);
        if (duplicate == DUPLICATE_NAME) {
          orgDlg.setErrorCode(duplicate);
          throw new Exception(getString("txt_name_already_exists"));
        } else if (duplicate == DUPLICATE_SHORT_NAME) {
          orgDlg.setErrorCode(duplicate);
          throw new Exception(getString("txt_short_name_already_exists"));
        }
        
        // The update replaces the row at the current selection, so the selection must still be the
        // row the dialog was opened for.
        int selectedRow = orgTable.getSelectedRow();
        switch (type) {
          case 0:
            // Type 0 is an insert: the id assigned by insertValue becomes both the object's id and
            // the new row's key. Type 1 is an update.
            int orgId = insertValue(data);
            orgCon.setOrgIdInt(orgId);
            orgTable.addRow(orgId, orgCon);
            modBtn.setEnabled(false);
            addValuebool = true;
            break;
          case 1:
            updateValue(data);
            orgTable.updateRow(orgCon.getOrgIdInt(), selectedRow, orgCon);
            break;
          default:
        }
        closeDlg();
      } catch (SQLException e) {
        orgDlg.setDefaultCursor();
        orgDlg.setErrorCode(e.getErrorCode());
        displayExceptionDlg(e);
        orgDlg.handleError();
      }
      catch (Exception e) {
        orgDlg.setDefaultCursor();
        displayExceptionDlg(e);
        orgDlg.handleError();
      } 
    } else {
      closeDlg();
   }
  }
  
  /**
   * Scans every loaded row. For type 1 it skips the row with the same org id, so a unit is not a
   * duplicate of itself. Name is tested before short name on each row, and the first hit ends the
   * scan; editing unit 7 to carry unit 3's name returns DUPLICATE_NAME (5). Comparisons use
   * equals, so they are case-sensitive.
   */
  private int checkDuplicate(GeOrganisationCon orgCon, int type) {
    int ret = -1;
    OrderedTable<Integer, GeOrganisationCon> oTab = orgTableModel.getData();
    Iterator<GeOrganisationCon> it = oTab.getValues();
    while (it.hasNext()) {
      GeOrganisationCon oCon = it.next();
      if (type == 1 && oCon.getOrgIdInt().equals(orgCon.getOrgIdInt())) {
        continue;
      }
      if (oCon.getNameStr().equals(orgCon.getNameStr())) {
        ret = DUPLICATE_NAME;
        break; // no point to continue
      } else if (oCon.getShortNameStr().equals(orgCon.getShortNameStr())) {
        ret = DUPLICATE_SHORT_NAME;
        break;
      }
    }
    return ret;
  }
  
  /**
   * Clearing orgDlg lets reInitiate, close and the no-argument dlgCallback see that no dialog is
   * open.
   */
  private void closeDlg() {
    orgDlg.setVisible(false);
    orgDlg.setDefaultCursor();
    setDefaultCursor();
    orgDlg.close();
    orgDlg = null;
    toFront();
  }

  public GeOrganisationCon getOrganisationCon(Integer geOrgId) {
    return valueOrdTab.get(geOrgId);
  }

  @Override
  public void dlgCallback() {
    // A dialog that is still visible is brought forward for correction; otherwise the superclass
    // handles the callback and the reference is dropped.
    if (orgDlg != null && orgDlg.isVisible() == true) {
      orgDlg.setDefaultCursor();
      orgDlg.toFront();
      orgDlg.handleError();
    } else {
      super.dlgCallback();
      orgDlg = null;
    }
  }

  /**
   * Returns the id read back from the same object after insert, so organisation.insert is expected
   * to set the new id on it.
   */
  private Integer insertValue(Object data) throws SQLException {
    GeOrganisationCon organisationCon = (GeOrganisationCon) data;
    organisation.insert(organisationCon);
    return organisationCon.getOrgIdInt();
  }

  private Integer updateValue(Object data) throws SQLException {
    GeOrganisationCon organisationCon = (GeOrganisationCon) data;
    // Status 1 marks a closed unit and 2 a reopened one, and each updates bookings through
    // CaBooking before the organisation row is updated. Reopening clears the substitute id, and
    // the Closed column is derived from that id, so the row then shows as open. Any other status
    // updates only the organisation.
    if (organisationCon.getOpenClosedStatus() == 1) { // if closed unit
      caBooking.doUpdateClosedUnit(organisationCon);
    } else if (organisationCon.getOpenClosedStatus() == 2) { // if re-opened 
      caBooking.doUpdateOpenClosedUnit(organisationCon);
      organisationCon.setOrgIdSubstituteInt(null); // if needed, remove substitute organisation id
      organisationCon.setRemarksOnClosing(null);
    }
    organisation.update(organisationCon);
    return organisationCon.getOrgIdInt();
  }

  private void deleteValue(Object data) throws SQLException {
    GeOrganisationCon organisationCon = (GeOrganisationCon) data;
    organisation.delete(organisationCon.getOrgIdInt());
  }

  private void getValues() throws SQLException {
    valueOrdTab = organisation.getAll();
  }

  /**
   * Type 0 always opens with an empty object. Type 1 opens only when a row is selected, and passes
   * a clone of that row's object, so the table row is replaced only in dlgCallback.
   */
  private void showDlg(int type) {
    int row = orgTable.getSelectedRow();
    if (type == 0 || (type == 1 && row >= 0)) {
      setWaitCursor();
      orgDlg = new OrgDlg(this, false);
      switch (type) {
        case 0:
          orgDlg.setDlgInfo(new GeOrganisationCon(), type);
          break;
        case 1:
          GeOrganisationCon orgCon = orgTable.getSelectedObject();
          orgDlg.setDlgInfo(orgCon.clone(), type);
          break;
        default:
      }
      orgDlg.show();
    }
  }

  /**
   * The table is cleared before the reload, so a failed read leaves it empty.
   */
  private void fillValueMLst() throws SQLException {
    orgTable.clear();
    getValues();
    orgTableModel.setData(valueOrdTab);
  }

  private class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == addBtn) {
        addBtn_Action();
      } else if (object == modBtn) {
        modBtn_Action();
      } else if (object == remBtn) {
        remBtn_Action();
      } else if (object == okBtn) {
        okBtn_Action();
      } else if (object == cancelBtn) {
        cancelBtn_Action();
      } else if (object == saveBtn) {
        saveBtn_Action();
      }
    }
  }
  
  /**
   * Enter on a row acts as modify only when enableMod has allowed modifying.
   */
  void orgTable_actionPerformed() {
    if (modBtn.isEnabled()) {
      modBtn_Action();
    }
  }
  
  void addBtn_Action() {
    showDlg(0);
  }

  void modBtn_Action() {
    showDlg(1);
  }

  /**
   * Deletes the selected unit at once through organisation.delete, uncommitted until OK or Save,
   * and removes the row. An SQL failure leaves the row in place. Focus is returned through
   * invokeLater so that it lands on the table once the current event has finished.
   */
  void remBtn_Action() {
    orgTable.requestFocusInWindow();
    int selrow = orgTable.getSelectedRow();
    if (selrow != -1) {
      setWaitCursor();
      try {
        GeOrganisationCon orgCon = orgTable.getSelectedObject();
        deleteValue(orgCon);
        orgTable.deleteRow(selrow);
      } catch (SQLException e) {
        displayExceptionDlg(e);
      }
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            OrgFrame.this.orgTable.requestFocusInWindow();
          }
        });
      setDefaultCursor();
    }
  }

  /**
   * On a failed commit the frame stays open and the error is shown.
   */
  void okBtn_Action() {
    setWaitCursor();
    try {
      dbConn.commit();
      GlobalInfo.resetOrgOrdTabs();
      close();
      setDefaultCursor();
    } catch (SQLException e) {
      setDefaultCursor();
      displayExceptionDlg(e);
    }
  }

  /**
   * Goes through canClose so that unsaved changes prompt before closing.
   */
  void cancelBtn_Action() {
     setWaitCursor();
     if (canClose()) {
       close();
     }
     setDefaultCursor();
   }

  void saveBtn_Action() {
    setWaitCursor();
    try {
      // The selection is kept by index across the reload, so it can point to a different unit if
      // the reloaded order differs.
      int selRow = orgTable.getSelectedRow();
      dbConn.commit();
      fillValueMLst();
      GlobalInfo.resetOrgOrdTabs();
      if(selRow >= 0) {
          orgTable.setRowSelectionInterval(selRow, selRow);
      }
      setDefaultCursor();
      saveBtn.setEnabled(false);
      if(addValuebool) {
          addValuebool = false;
          enableMod();
      }
    } catch (SQLException e) {
      setDefaultCursor();
      displayExceptionDlg(e);
    }
  }

  private BookitJTable<Integer, GeOrganisationCon> createOrgTable(
    OrderedTableModel<Integer, GeOrganisationCon> model) {
    BookitJTable<Integer, GeOrganisationCon> table = new BookitJTable<Integer, GeOrganisationCon>(model);
    table.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        // Property names are events fired by BookitJTable: Enter, selection change and an edit of
        // the data, the last marking unsaved work.
        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
          orgTable_actionPerformed();
        } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
          enableMod();
        } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
          saveBtn.setEnabled(true);
        }
      }
    });

    // Preferred widths follow column order: code, short name, name, parent, closed.
    table.setPreferredColumnWidths(Arrays.asList(75, 150, 250, 150, 10));

    // setup the cell renderer
    table.setDefaultRenderer(Boolean.class, new DefaultTableCellRenderer() {
      private static final long serialVersionUID = 1L;
      ImageIcon savedIcon = new ImageIcon(getClass().getResource("/images/bullet_ball_glass_red.png"));
      ImageIcon emptyIcon = new ImageIcon();
      {
        setVerticalAlignment(SwingConstants.CENTER);
        setHorizontalAlignment(SwingConstants.CENTER);
      }

      public void setValue(Object value) {
        Boolean selected = (Boolean) value;
        if (selected) {
            setIcon(savedIcon);
        } else {
            setIcon(emptyIcon);
        }
        setText("");
      }
    });
    return table;
  }

  private OrderedTableModel<Integer, GeOrganisationCon> createOrgTableModel() {
    return new OrderedTableModel<Integer, GeOrganisationCon>(new OrderedTable<Integer, GeOrganisationCon>(), orgHeaders) {

      private static final long serialVersionUID = 1L;

      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        GeOrganisationCon rowData = getAt(rowIndex);
        if (rowData == null) {
            return null;
        }
        Object ret = null;
        if (columnIndex == COL_ORG_CODE) {
          ret = rowData.getCodeStr();
        } else if (columnIndex == COL_ORG_SHORT_NAME) {
          ret = rowData.getShortNameStr();
        } else if (columnIndex == COL_ORG_NAME) {
          ret = rowData.getNameStr();
        } else if (columnIndex == COL_PARENT_SHORT_NAME) {
          ret = rowData.getParentShortNameStr();
        } else if (columnIndex == COL_CLOSED) {
          // Closed is true exactly when the unit has a substitute org id.
          if (rowData.getOrgIdSubstituteInt() == null) {
            ret = false;
          } else {
            ret = true;
          }
        }
        return ret;
      }

      @Override
      public String getTooltipText(int rowIndex, int colIndex) {
        if (colIndex == COL_CLOSED) { // don't show tool tip for Closed column, instead show one in the header
          return null;
        }
        return super.getTooltipText(rowIndex, colIndex);
      }
      
      @Override
      public String getHeadToolTipText(int colIndex) {
        // Reads the array filled in initTexts, in which only the Closed entry is set.
        return orgHeadersTooltip[colIndex];
      }
    };
  }

  /**
   * With a row selected and "mod_unit" restricted, modify is allowed only on the user's own branch
   * and delete is left as it is; for branch 12, selecting unit 12 enables modify and unit 13
   * disables it. An unrestricted user gets modify and delete, with remBtn registered as the delete
   * button. No selection disables both.
   */
  private void enableMod() {
    int selRow = orgTable.getSelectedRow();

    if (selRow >= 0) {
      if (isRestricted("mod_unit")) {
        GeOrganisationCon geOrganisationCon = orgTable.getAt(selRow);
        if (geOrganisationCon.getOrgIdInt().intValue() == GlobalInfo.getBranchId()) {
          modBtn.setEnabled(true);
        } else {
          modBtn.setEnabled(false);
        }
      } else {
        modBtn.setEnabled(true);
        remBtn.setEnabled(true);
        setDeleteBtn(remBtn);
      }
    } else {
      modBtn.setEnabled(false);
      remBtn.setEnabled(false);
      removeDeleteBtn();
    }
  }
}
