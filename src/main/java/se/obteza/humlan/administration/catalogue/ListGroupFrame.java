/*
 * Shows list groups in a two-column table (name, description) loaded through a `ListGroup` built
 * on a `DBConn` that this frame owns. Add and edit open a `ListGroupDlg`, which reports back
 * through `dlgCallback`. Inserts, updates and deletes reach the database at once but stay
 * uncommitted until Save, OK or the close prompt commits or rolls them back. The save button's
 * enabled state is the flag for pending changes, and `canClose`, `save` and the OK handler all
 * read or set it.
 */
package se.obteza.humlan.administration.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.ListGroup;
import se.obteza.humlan.database.ca.ListGroupCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class ListGroupFrame extends BookitJFrame {
  private static final long serialVersionUID = 1L;

  // Column numbers ***********************************************************
  private static final int COL_NAME = 0;
  private static final int COL_DESC = 1;
  private static final int NO_OF_COL = 2;

  // Object references ********************************************************
  private ListGroup listGroup;
  private ListGroupDlg listGroupDlg;
  /**
   * Table row chosen by `showDlg` for an edit; `dlgCallback` type 1 replaces the row at this
   * index. It stays -1 until the first edit.
   */
  private int editRow = -1;

  private String[] tableHeaders;
  private OrderedTableModel<Integer, ListGroupCon> listGroupTableModel;
  private BookitJTable<Integer, ListGroupCon> listGroupTable;

  JPanel buttonPanel = new JPanel();
  private AddJButton addButton = new AddJButton();
  private EditJButton updateButton = new EditJButton();
  private DeleteJButton removeButton = new DeleteJButton();
  JButton okButton = new DefaultActionButton();
  JButton cancelButton = new DefaultActionButton();
  JButton saveButton = new DefaultActionButton();

  public ListGroupFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
    initBTJ();

    setLayout(new MigLayout("fill"));

    // The model takes `tableHeaders` when it is built, so the header strings must already be
    // filled at this point.
    listGroupTableModel = createListGroupTableModel();
    listGroupTable = createListGroupTable(listGroupTableModel);
    add(new JScrollPane(listGroupTable), "wmin 500, grow, push, wrap");

    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(addButton);
    buttonPanel.add(updateButton);
    buttonPanel.add(removeButton, "wrap");
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(saveButton);
    add(buttonPanel, "align right");

    // Opens the connection and loads the rows before any button listener is attached.
    initValues();
    initListeners();

    pack();
  }

  @Override
  public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
    super.initBTJ();

    // Save starts disabled because nothing is pending yet. Edit and delete stay disabled until
    // `enableMod` sees a selected row.
    saveButton.setEnabled(false);
    updateButton.setEnabled(false);
    removeButton.setEnabled(false);
    setCloseBtn(okButton);
    setCancelBtn(cancelButton);
    setSaveBtn(saveButton);
    setInsertBtn(addButton);
  }

  @Override
  public void initTexts() {
    tableHeaders = new String[NO_OF_COL];
    tableHeaders[COL_NAME] = getString("head_name");
    tableHeaders[COL_DESC] = getString("head_description");

    okButton.setText(getString("btn_ok"));
    cancelButton.setText(getString("btn_cancel"));
    saveButton.setText(getString("btn_save"));

  }

  private void initValues() throws SQLException, ConnectionException {
    // Every insert, update, delete, commit and rollback made from this frame goes through this one
    // connection.
    dbConn = new DBConn(this);
    listGroup = new ListGroup(dbConn);

    fillListGroup();
  }

  private void fillListGroup() throws SQLException {
    // Replaces the table's whole content with the groups returned for the account organisation.
    listGroupTableModel.setData(listGroup.getAllForAccountOrg());
  }

  private void initListeners() {
    addButton.addActionListener(buttonListener);
    updateButton.addActionListener(buttonListener);
    removeButton.addActionListener(buttonListener);
    okButton.addActionListener(buttonListener);
    cancelButton.addActionListener(buttonListener);
    saveButton.addActionListener(buttonListener);
  }

  @Override
  public boolean canClose() {
    // an enabled save button means there are uncommitted changes
    return canClose(saveButton.isEnabled());
  }

  /**
   * A warning result of 0 commits and 1 rolls back; any other result returns false and keeps the
   * frame open. If the commit or rollback throws, the error is shown, false is returned and Save
   * stays enabled, so the changes still count as pending.
   */
  public boolean canClose(boolean changesExist) {

    if (changesExist) {
      switch (displayWarningDlg(getString("txt_unsaved_items"))) {
      case 0:
        try {
          dbConn.commit();
          saveButton.setEnabled(false);
        } catch (SQLException e) {
          displayExceptionDlg(e);
          return false;
        }
        break;
      case 1:
        try {
          dbConn.rollback();
          saveButton.setEnabled(false);
        } catch (SQLException e) {
          displayExceptionDlg(e);
          return false;
        }
        break;
      default:
        return false;
      }
    }
    return true;
  }

  private ActionListener buttonListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();

      if (source == okButton) {
        // OK commits and then closes; if the commit fails the frame stays open after the error.
        save();
        if (!saveButton.isEnabled())
          close();
      } else if (source == cancelButton) {
        // Cancel goes through `canClose`, so pending changes are offered for commit or rollback
        // before the frame closes.
        if (canClose()) {
          close();
        }
      } else if (source == saveButton) {
        save();
      } else if (source == addButton) {
        // 0 means add and 1 means edit, the same codes `dlgCallback` switches on.
        showDlg(0);
      } else if (source == removeButton) {
        deleteBtn_Action();
      } else if (source == updateButton) {
        showDlg(1);
      }
    }
  };

  public void reInitiate() {
    super.reInitiate();
    if (listGroupDlg != null)
      listGroupDlg.reInitiate();
  }

  /**
   * Null data means the dialog was cancelled and is only closed. Type 0 inserts the record and
   * stores the returned id on it. It fills the create and modify audit fields locally from
   * `GlobalInfo` and appends the row keyed by that id. Type 1 updates the record and replaces the
   * row at `editRow`. On success Save is enabled and the dialog closed. On an `SQLException` the
   * dialog stays open with the error code set, and Save is left as it was.
   */
  public void dlgCallback(Object data, int type) {
    if (data != null) {
      try {
        listGroupDlg.setWaitCursor();
        switch (type) {
        case 0:
          ListGroupCon listGroupCon = (ListGroupCon) data;
          int caListTypeId = listGroup.insert(listGroupCon);
          listGroupCon.setListTypeId(caListTypeId);
          listGroupCon.setCreateDateTime(GlobalInfo.getDateTime());
          listGroupCon.setModifyDateTime(GlobalInfo.getDateTime());
          listGroupCon.setUserIdCreate(GlobalInfo.getUserId());
          listGroupCon.setUserIdModify(GlobalInfo.getUserId());
          listGroupTable.addRow(listGroupCon.getListTypeId(), listGroupCon);
          break;
        case 1:
          listGroupCon = (ListGroupCon) data;
          listGroup.update(listGroupCon);
          listGroupCon.setModifyDateTime(GlobalInfo.getDateTime());
          listGroupCon.setUserIdModify(GlobalInfo.getUserId());
          // Replaces the row that showDlg cloned for editing.
          listGroupTable.updateRow(listGroupCon.getListTypeId(), editRow, listGroupCon);
          break;
        default:
          break;
        }
        saveButton.setEnabled(true);
        closeDlg();
      } catch (SQLException e) {
        listGroupDlg.setDefaultCursor();
        listGroupDlg.setErrorCode(e.getErrorCode());
        displayExceptionDlg(e);
        listGroupDlg.handleError();
        return;
      }
    } else {
      closeDlg();
    }
  }

  private void closeDlg() {
    listGroupDlg.setVisible(false);
    listGroupDlg.setDefaultCursor();
    setDefaultCursor();
    if (listGroupDlg != null) {
      listGroupDlg.close();
      // Clearing the reference makes the next `showDlg` build a new dialog.
      listGroupDlg = null;
    }

    // request focus on the table
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        listGroupTable.requestFocusInWindow();
      }
    });

    toFront(); // bring this frame to the front
  }

  /**
   * Save is disabled only when the commit succeeds. The OK handler relies on this to decide
   * whether to close.
   */
  void save() {
    try {
      dbConn.commit();
      saveButton.setEnabled(false);
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  private void showDlg(int type) {
    int row = listGroupTable.getSelectedRow();
    // Add always proceeds. Edit needs a selected row; with none, nothing happens.
    if (type == 0 || (type == 1 && row >= 0)) {
      setWaitCursor();
      if (listGroupDlg == null)
        listGroupDlg = new ListGroupDlg(this, false);

      switch (type) {
      case 0:
        listGroupDlg.setDlgInfo(new ListGroupCon(), type);
        break;
      case 1:
        editRow = row;
        // The dialog gets a clone, not the table's own object. The table row is replaced only
        // after the update succeeds in `dlgCallback`.
        listGroupDlg.setDlgInfo(listGroupTable.getAt(row).clone(), type);
        break;
      default:
        break;
      }
      listGroupDlg.show();
    }
  }

  private void deleteBtn_Action() {
    // The selection comes from the table; the remove button is enabled only while `enableMod` sees
    // a selected row. The delete goes to the database at once, and the row leaves the table only
    // if it succeeds.
    ListGroupCon photoTypeCon = listGroupTable.getSelectedObject();
    try {
      listGroup.delete(photoTypeCon.getListTypeId());
      listGroupTable.deleteRow(listGroupTable.getSelectedRow());
      saveButton.setEnabled(true);
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  void valueMLst_itemStateChanged() {
    enableMod(listGroupTable.getSelectedRow() >= 0);
  }

  /**
   * Work is skipped when the buttons are already in the requested state. Enabling is judged by the
   * edit button and disabling by the remove button. For example, when the selection moves from row
   * 2 to row 5, state is true and edit is already enabled, so nothing changes. Otherwise both
   * buttons are toggled and the remove button is registered or unregistered as the delete button.
   */
  private void enableMod(boolean state) {
    if (!(((state && updateButton.isEnabled()) || (!state && !removeButton.isEnabled())))) {
      updateButton.setEnabled(state);
      removeButton.setEnabled(state);
      if (state)
        setDeleteBtn(removeButton);
      else
        removeDeleteBtn();
    }
  }

  /**
   * Enter in the table acts as the edit button, but only while a row is selected.
   */
  void valueMLst_actionPerformed() {
    if (updateButton.isEnabled())
      updateButton.doClick();
  }

  private OrderedTableModel<Integer, ListGroupCon> createListGroupTableModel() {
    return new OrderedTableModel<Integer, ListGroupCon>(new OrderedTable<Integer, ListGroupCon>(), tableHeaders) {
      private static final long serialVersionUID = 1L;

      // Column constants map to record fields. A missing row, and any column other than the two
      // constants, yields null.
      public Object getValueAt(int rowIndex, int columnIndex) {
        ListGroupCon item = getAt(rowIndex);
        if (item == null) {
          return null;
        }
        switch (columnIndex) {
        case COL_NAME:
          return item.getName();
        case COL_DESC:
          return item.getDescription();
        default:
          return null;
        }
      }

      public String getTooltipText(int rowIndex, int colIndex) {
        return super.getTooltipText(rowIndex, colIndex);
      }
    };
  }

  private BookitJTable<Integer, ListGroupCon> createListGroupTable(OrderedTableModel<Integer, ListGroupCon> model) {
    final BookitJTable<Integer, ListGroupCon> table = new BookitJTable<>(model);
    table.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        // The table reports Enter and selection changes as property changes with these names.
        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
          valueMLst_actionPerformed();
        } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
          valueMLst_itemStateChanged();
        }
      }
    });
    // One width per column, in `COL_NAME`, `COL_DESC` order.
    table.setPreferredColumnWidths(Arrays.asList(250, 250));
    return table;
  }
}
