/*
 * Maintains the list of statuses in a table, loading all of them through Status when constructed
 * and letting the user add, modify and delete entries. Add and modify open a non-modal StatusDlg,
 * whose result comes back through dlgCallback. There the change is written through Status and
 * mirrored into the table, while delete calls Status directly. Writes share one DBConn, and OK,
 * Save and the close prompt in canClose commit it and then call GlobalInfo.resetCaStatusTab. The
 * Save button doubles as the flag for uncommitted changes.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.Status;
import se.obteza.humlan.database.ca.StatusCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class StatusFrame extends BookitJFrame {

  private static final long serialVersionUID = 1L;

  private static Logger logger = Logger.getLogger(StatusFrame.class);

  private static final int COL_NAME = 0;
  private static final int COL_DESC = 1;
  private static final int NO_OF_COL = 2;

  /**
   * SQL error code that delStatus reports when the status is still in use; remBtn_Action treats it
   * as a request for confirmation rather than a plain failure.
   */
  private static final int ERR_COPY_CONNECTED = 50383;

  private Status caStatus;

  private StatusDlg statusDlg;
  /**
   * Row being edited in modify mode. showDlg stores it and dlgCallback uses it to replace that
   * row; it is never reset afterwards.
   */
  private int modRow = -1;

  private final BookitJTable<Integer, StatusCon> statusTable;
  private OrderedTableModel<Integer, StatusCon> statusTableModel;

  private AddJButton addBtn = new AddJButton();
  private EditJButton modBtn = new EditJButton();
  private DeleteJButton delBtn = new DeleteJButton();
  private final JButton okBtn = new DefaultActionButton();
  private final JButton cancelBtn = new DefaultActionButton();
  private final JButton saveBtn = new DefaultActionButton();

  private String[] columnNames;

  public StatusFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
    super();

    setLayout(new MigLayout("fill"));

    setVisible(false);
    setResizable(true);
    // Must run before the table is built, because it creates dbConn, caStatus and
    // statusTableModel; until then statusTableModel is null.
    initBTJ();

    // Item table
    statusTable = createStatusTable(statusTableModel);

    JScrollPane scrollPane = new JScrollPane(statusTable);
    add(scrollPane, "grow, push, wrap");

    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(addBtn, "cell 0 0");
    buttonPanel.add(modBtn, "cell 1 0");
    buttonPanel.add(delBtn, "cell 2 0");
    buttonPanel.add(okBtn, "cell 0 1");
    buttonPanel.add(cancelBtn, "cell 1 1");
    buttonPanel.add(saveBtn, "cell 2 1");
    add(buttonPanel, "align right");

    // Add listeners
    SymAction lSymAction = new SymAction();
    addBtn.addActionListener(lSymAction);
    modBtn.addActionListener(lSymAction);
    delBtn.addActionListener(lSymAction);
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    saveBtn.addActionListener(lSymAction);

    // Users restricted on "mod" can never add; modify and delete are further gated per selection
    // in statusTable_ItemStateChanged.
    boolean restricted = isRestricted("mod");

    addBtn.setEnabled(!restricted);
    // Save starts disabled and is only enabled when the table reports modified data, which makes
    // it the flag canClose checks.
    saveBtn.setEnabled(false);

    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
    setDeleteBtn(delBtn);
    setInsertBtn(addBtn);
    setSaveBtn(saveBtn);

    // Sets the initial modify and delete state; with no row selected both stay disabled.
    statusTable_ItemStateChanged();
    pack();
  }

  @Override
  public void initTexts() {
    columnNames = new String[NO_OF_COL];
    columnNames[COL_NAME] = getString("head_name");
    columnNames[COL_DESC] = getString("head_desc");

    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    saveBtn.setText(getString("btn_save"));
  }

  /**
   * A load failure is only logged, and the empty OrderedTable created beforehand is used, so the
   * frame opens with no rows instead of failing. columnNames must already be filled by initTexts,
   * because createTableModel uses it as the headers.
   */
  @Override
  public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
    super.initBTJ();
    dbConn = new DBConn(this);
    caStatus = new Status(dbConn);

    OrderedTable<Integer, StatusCon> statusData = new OrderedTable<Integer, StatusCon>();

    try {
      statusData = caStatus.getAllStatus();
    } catch (SQLException e) {
      logger.error("Failed to load location table data.", e);
    }

    statusTableModel = createTableModel(statusData);
  }

  // ===========
  // Table creation
  // ===========
  private BookitJTable<Integer, StatusCon> createStatusTable(
      OrderedTableModel<Integer, StatusCon> model) {

    BookitJTable<Integer, StatusCon> table =
        new BookitJTable<Integer, StatusCon>(model);

    // Enter on a row opens the modify dialog unless restricted, selection changes refresh the
    // button states, and data edits enable Save.
    table.addPropertyChangeListener(new PropertyChangeListener() {

      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();

        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
          if (!isRestricted("mod")) {
            modBtn_Action();
          }
        } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
          statusTable_ItemStateChanged();
        } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
          saveBtn.setEnabled(true);
        }
      }
    });

    return table;
  }

  /**
   * Modify follows the restriction alone, but delete is also withheld for hard-coded statuses. For
   * example, a selected status with hardCodedBool true turns modify on and delete off.
   */
  private void statusTable_ItemStateChanged() {

    int selectedRow = statusTable.getSelectedRow();

    if (selectedRow >= 0) {
      if (!isRestricted("mod")) {
        StatusCon statusCon = statusTable.getSelectedObject();
        enableMod(true, !statusCon.hardCodedBool);
      } else {
        enableMod(false, false);
      }
    } else {
      enableMod(false, false);
    }
  }

  
  private OrderedTableModel<Integer, StatusCon> createTableModel(
      OrderedTable<Integer, StatusCon> statusData) {

    // Only the name and description columns are served; an unknown column index, or a row that
    // getAt cannot resolve, yields null.
    return new OrderedTableModel<Integer, StatusCon>(statusData, columnNames) {

      private static final long serialVersionUID = 1L;

      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {

        StatusCon loc = getAt(rowIndex);

        if (loc == null) {
          return null;
        }

        Object ret = null;

        if (columnIndex == COL_NAME) {
          ret = loc.nameStr;
        } else if (columnIndex == COL_DESC) {
          ret = loc.descStr;
        }

        return ret;
      }
    };
  }

  // ===========
  // Standard methods
  // ===========
  @Override
  public boolean canClose() {
    // An enabled Save means uncommitted changes. Yes commits and allows closing, but a failed
    // commit keeps the frame open. Cancel keeps the frame open, and any other answer closes it
    // without committing.
    if (saveBtn.isEnabled()) {
      int answer = displayWarningDlg(getString("txt_unsaved_items"));

      if (answer == JOptionPane.YES_OPTION) {
        try {
          dbConn.commit();
          GlobalInfo.resetCaStatusTab();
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
    // The dialog is non-modal and may still be open, so it is closed along with the frame.
    if (statusDlg != null) {
      statusDlg.close();
    }
    super.close();
  }

  @Override
  public void reInitiate() {
    super.reInitiate();
    if (statusDlg != null) {
      statusDlg.reInitiate();
    }
    // Pushes the current columnNames into the table header so relabelled column titles appear.
    statusTable.changeHeaders(columnNames);
  }

  /**
   * Null data means Cancel and just closes the dialog. Otherwise type 0 inserts the status and
   * appends a row keyed by idInt, and type 1 updates it and replaces row modRow. On SQLException
   * the dialog stays open, with its error code set and focus on its name field, so the user can
   * correct the input and retry.
   */
  @Override
  public void dlgCallback(Object data, int type) {
    if (data != null) {
      StatusCon status = (StatusCon) data;

      try {
        statusDlg.setWaitCursor();
        switch (type) {
          case 0: // add
            caStatus.addStatus(status);
            statusTable.addRow(status.idInt, status);
            break;
          case 1: // modify
            caStatus.updateStatus(status);
            statusTable.updateRow(status.idInt, modRow, status);
            break;
          default:
            break;
        }
        closeDlg();
      } catch (SQLException e) {
        statusDlg.setDefaultCursor();
        statusDlg.setErrorCode(e.getErrorCode());
        displayExceptionDlg(e);
        statusDlg.handleError();
      }
    } else {
      closeDlg();
    }
  }

  /**
   * Closes and discards the dialog, so the next showDlg builds a fresh one. Table focus is
   * requested later on the event queue so that it lands after the dialog is gone.
   */
  private void closeDlg() {
    statusDlg.setVisible(false);
    statusDlg.setDefaultCursor();
    setDefaultCursor();
    if (statusDlg != null) {
      statusDlg.close();
      statusDlg = null;
    }

    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        statusTable.requestFocusInWindow();
      }
    });

    toFront();
  }

  /**
   * If the status dialog is still showing, brings it forward and refocuses it instead of running
   * the frame's default handling.
   */
  @Override
  public void dlgCallback() {
    if (statusDlg != null && statusDlg.isVisible()) {
      statusDlg.setDefaultCursor();
      statusDlg.toFront();
      statusDlg.handleError();
    } else {
      super.dlgCallback();
    }
  }

  // type 0 = add, 1 = modify
  private void showDlg(int type) {
    // Modify needs a selected row, while add does not; any other type, or a modify with no
    // selection, does nothing.
    int row = statusTable.getSelectedRow();

    if (type == 0 || (type == 1 && row >= 0)) {
      setWaitCursor();
      if (statusDlg == null) {
        statusDlg = new StatusDlg(this, false);
      }

      switch (type) {
        case 0:
          statusDlg.setDlgInfo(new StatusCon(), type);
          break;
        case 1:
          StatusCon selectedObject = statusTable.getSelectedObject();
          modRow = row;
          // The dialog gets a clone, so it edits a copy rather than the object held by the table
          // row.
          statusDlg.setDlgInfo(selectedObject.clone(), type);
          break;
        default:
          break;
      }
      statusDlg.show();
    }
  }

  /**
   * Changes the button only when its state actually differs; enableMod below works the same way.
   */
  private void enableSave(boolean state) {
    if (state != saveBtn.isEnabled()) {
      saveBtn.setEnabled(state);
    }
  }

  private void enableMod(boolean modState, boolean delState) {
    if (modState != modBtn.isEnabled()) {
      modBtn.setEnabled(modState);
    }
    if (delState != delBtn.isEnabled()) {
      delBtn.setEnabled(delState);
    }
  }

  // ===========
  // Event handling
  // ===========
  class SymAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == addBtn) {
        addBtn_Action();
      } else if (object == modBtn) {
        modBtn_Action();
      } else if (object == delBtn) {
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

  void addBtn_Action() {
    showDlg(0);
  }

  void modBtn_Action() {
    showDlg(1);
  }

  // Deletes the selected status, asking first if copies are connected to it
  void remBtn_Action() {

    // The first attempt passes true. If the database answers with ERR_COPY_CONNECTED, its message
    // is shown as a yes/no question, and Yes repeats the delete with false. Any other error is
    // only displayed.
    StatusCon status = statusTable.getSelectedObject();
    if (status != null) {
      setWaitCursor();
      try {

        caStatus.delStatus(status.idInt, true);
        // The row is removed by the current selection index, so it matches the status read above
        // only while the selection is unchanged.
        statusTable.deleteRow(statusTable.getSelectedRow());
        statusTable.requestFocusInWindow();
        setDefaultCursor();

      } catch (SQLException e) {
        setDefaultCursor();
        if (e.getErrorCode() == ERR_COPY_CONNECTED) {

          int answer = displayQuestionDlg(e.getMessage(), JOptionPane.YES_NO_OPTION);

          if (answer == JOptionPane.YES_OPTION) {
            setWaitCursor();
            try {
              caStatus.delStatus(status.idInt, false);
              statusTable.deleteRow(statusTable.getSelectedRow());
              statusTable.requestFocusInWindow();
            } catch (SQLException e2) {
              displayExceptionDlg(e2);
            }
            setDefaultCursor();
          }
        } else {
          displayExceptionDlg(e);
        }
      }
    }
  }

  /**
   * Commits and closes; if the commit fails, the frame stays open and Save keeps its state.
   */
  void okBtn_Action() {
    setWaitCursor();
    try {
      dbConn.commit();
      GlobalInfo.resetCaStatusTab();
      close();
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
    setDefaultCursor();
  }

  /**
   * canClose may prompt about uncommitted changes, and closing happens only if it agrees.
   */
  void cancelBtn_Action() {
    setWaitCursor();
    if (canClose()) {
      close();
    }
    setDefaultCursor();
  }

  /**
   * Commits without closing, then clears the unsaved-changes flag by disabling Save.
   */
  void saveBtn_Action() {
    setWaitCursor();
    try {
      dbConn.commit();
      GlobalInfo.resetCaStatusTab();
      enableSave(false);
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
    setDefaultCursor();
  }

}
