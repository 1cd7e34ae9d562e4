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
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaIndexParam;
import se.obteza.humlan.database.ca.CaIndexParamCon;
import se.obteza.humlan.database.ca.index.CaIndexParamType;
import se.obteza.humlan.database.ca.index.CaIndexParamTypeCon;
import se.obteza.humlan.database.ca.index.CaIndexType;
import se.obteza.humlan.database.ca.index.CaIndexTypeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame that lists the catalogue index parameters and lets the user add, update and delete them.
 */
public class CaIndexParamFrame extends BookitJFrame {

  private static final long serialVersionUID = 1L;

  // Column numbers in the table on the frame
  private final static int COL_FIELD_CODE = 0;
  private final static int COL_IND1 = 1;
  private final static int COL_IND2 = 2;
  private final static int COL_PF_CODE = 3;
  private final static int COL_START_POS = 4;
  private final static int COL_LENGTH = 5;
  private final static int COL_START_CHAR = 6;
  private final static int COL_CONCAT_SEP = 7;
  private final static int COL_CONCAT_CHAR = 8;
  private final static int COL_TYPE = 9;
  private final static int COL_PARAM_TYPE = 10;
  private final static int NO_OF_COL = 11;

  private CaIndexParam caIndexParam;
  // For use in the dialog for getting choices
  private CaIndexType type;
  private CaIndexParamType paramType;


  private CaIndexParamDlg caIndexParamDlg;

  // Ordered tables that contain the information that shall be copied to the parameters.
  private OrderedTable<Integer, CaIndexParamTypeCon> ordTabIndexParamType;
  private OrderedTable<Integer, CaIndexTypeCon> ordTabIndexType;

  private String[] tableHeaders;

  private OrderedTableModel<Integer, CaIndexParamCon> indexParamTableModel;
  private BookitJTable<Integer, CaIndexParamCon> indexParamTable;

  private AddJButton addBtn = new AddJButton();
  private EditJButton updateBtn = new EditJButton();
  private DeleteJButton deleteBtn = new DeleteJButton();

  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();
  private JButton saveBtn = new DefaultActionButton();

  public CaIndexParamFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
    // Creates all components.
    initBTJ();

    // Add the components
    this.setLayout(new MigLayout("fill"));
    setSize(1024, 620);

    setMinWidth(1024);
    setMinHeight(620);

    changeMinWidthHeight();
    ensureMinSize();

    // The model is built after initBTJ, which is expected to fill tableHeaders through initTexts;
    // built earlier, the model would get null headers.
    indexParamTableModel = createIndexParamTableModel();
    indexParamTable = createIndexParamTable(indexParamTableModel);
    add(new JScrollPane(indexParamTable), "grow, push, wrap");

    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(addBtn);
    buttonPanel.add(updateBtn);
    buttonPanel.add(deleteBtn, "wrap");
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    buttonPanel.add(saveBtn);
    add(buttonPanel, "align right");

    // Data loading needs the table to exist, and the listeners are added last so loading does not
    // fire button actions.
    initValues();
    initListeners();
  }

  /**
   * Method that initiates the text strings in the Frame.
   */
  @Override
  public void initTexts() {
    tableHeaders = new String[NO_OF_COL];
    tableHeaders[COL_FIELD_CODE] = getString("head_col_field_code");
    tableHeaders[COL_IND1] = getString("head_col_ind_1");
    tableHeaders[COL_IND2] = getString("head_col_ind_2");
    tableHeaders[COL_PF_CODE] = getString("head_col_pf_code");
    tableHeaders[COL_START_POS] = getString("head_col_start_pos");
    tableHeaders[COL_LENGTH] = getString("head_col_len");
    tableHeaders[COL_START_CHAR] = getString("head_col_start_char");
    tableHeaders[COL_CONCAT_SEP] = getString("head_col_concat_sep");
    tableHeaders[COL_CONCAT_CHAR] = getString("head_col_concat_pf");
    tableHeaders[COL_TYPE] = getString("head_col_index_type");
    tableHeaders[COL_PARAM_TYPE] = getString("head_param_index_type");

    cancelBtn.setText(getString("btn_cancel"));
    saveBtn.setText(getString("btn_save"));
    okBtn.setText(getString("btn_ok"));
  }

  @Override
  public boolean canClose() {
    // The Save button doubles as the unsaved-changes flag: every edit enables it and every commit
    // or rollback disables it.
    return canClose(saveBtn.isEnabled());
  }

  /**
   * Method that checks if all values are saved to the database
   *
   * @param changesExist If there are any unsaved changes
   * @return true if the frame may be closed; false if saving or dismissing fails, or the user cancels
   */
  public boolean canClose(boolean changesExist) {
    if (changesExist) {
      // 0 commits, 1 rolls back, and any other answer keeps the frame open. A failed commit or
      // rollback also keeps it open, so no work is lost silently.
      switch (displayWarningDlg(getString("txt_unsaved_items"))) {
        // Yes Alternative
        case 0:
          try {
            dbConn.commit();
            saveBtn.setEnabled(false);
          }
          catch (SQLException e) {
            displayExceptionDlg(e);
            return false;
          }
          break;
        // No Alternative
        case 1:
          try {
            dbConn.rollback();
            saveBtn.setEnabled(false);
          }
          catch (SQLException e) {
            displayExceptionDlg(e);
            return false;
          }
          break;
        // Cancel Alternative is the default case below
        default:
          return false;
      }
    }
    return true;
  }

  @Override
  public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
    super.initBTJ();
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
    setSaveBtn(saveBtn);
    setInsertBtn(addBtn);
  }

  /**
   * Method to initiate class variables used
   *
   * @throws SQLException
   * @throws ConnectionException
   */
  private void initValues() throws SQLException, ConnectionException {

    // All three database objects share this connection, so one commit or rollback covers every
    // add, update and delete made in the frame.
    dbConn = new DBConn(this);
    // Setup the index-param
    caIndexParam = new CaIndexParam(dbConn);
    // For use in the dialog for getting choices
    type = new CaIndexType(dbConn);
    paramType = new CaIndexParamType(dbConn);

    updateBtn.setEnabled(false);
    saveBtn.setEnabled(false);
    deleteBtn.setEnabled(false);

    ordTabIndexParamType = paramType.getAll();
    ordTabIndexType = type.getAll();

    indexParamTableModel.setData(caIndexParam.getAllCaIndexParam());

    // Select the first row if one exists
    indexParamTable.changeSelection(0, 0);
  }

  /**
   * Method to create and assign all listeners
   */
  private void initListeners() {
    updateBtn.addActionListener(buttonListener);
    okBtn.addActionListener(buttonListener);
    cancelBtn.addActionListener(buttonListener);
    saveBtn.addActionListener(buttonListener);
    addBtn.addActionListener(buttonListener);
    deleteBtn.addActionListener(buttonListener);
  }

  /**
   * Implementation of the ActionListener that can handle all button presses on the Frame
   */
  private ActionListener buttonListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if (source == okBtn) {
        // Close runs only when nothing is left unsaved; a failed commit keeps the frame open.
        save();
        if (!saveBtn.isEnabled()) {
          close();
        }
      } else if (source == cancelBtn) {
        if (canClose()) {
          close();
        }
      } else if (source == saveBtn) {
        save();
      } else if (source == addBtn) {
        showDlg(0);
      } else if (source == deleteBtn) {
        deleteBtn_Action();
      } else if (source == updateBtn) {
        showDlg(1);
      }
    }
  };

  /**
   * Method that calls preparations for opening a dialog to be requested.
   *
   * @param type Whether this is an Add (0), or an Update (1)
   */
  private void showDlg(int type) {
    int row = indexParamTable.getSelectedRow();
    // Add (0) always opens the dialog; Update (1) opens only when a row is selected.
    if ((type == 0) || ((type == 1) && (row >= 0))) {
      setWaitCursor();
      // The dialog and its choice lists are built once and reused until closeDlg discards them.
      if (caIndexParamDlg == null) {
        caIndexParamDlg = new CaIndexParamDlg(this, false);
        caIndexParamDlg.initChoise(ordTabIndexParamType, ordTabIndexType);
      }

      switch (type) {
        // Add
        case 0:
          caIndexParamDlg.setDlgInfo(new CaIndexParamCon(), type);
          break;
        // Update
        case 1:
          // A clone is passed so edits in the dialog leave the row unchanged until the callback
          // stores the result.
          caIndexParamDlg.setDlgInfo(indexParamTable.getAt(row).clone(), type);
          break;
        default:
          // Do nothing
          break;
      }
      caIndexParamDlg.show();
    }
  }

  /**
   * Method that saves all changes made in the database
   */
  void save() {
    try {
      dbConn.commit();
      saveBtn.setEnabled(false);
    }
    catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
   * Method that deletes the selected object from the table, and the db
   */
  private void deleteBtn_Action() {

    // This assumes a selected row; the Delete button is enabled only while one exists.
    CaIndexParamCon caIndexParamCon = indexParamTable.getSelectedObject();

    if (caIndexParamCon.getCaIndexParamId() != null) { // prevents deletion of a blank row without id
      try {
        // The delete is not committed here; it stays pending until Save, OK or a Yes on close.
        caIndexParam.deleteCaIndexParam(caIndexParamCon.getCaIndexParamId());

        indexParamTable.deleteRow(indexParamTable.getSelectedRow());
        saveBtn.setEnabled(true);
      }
      catch (SQLException e) {
        displayExceptionDlg(e);
      }
    }
  }

  /**
   * This method is called each time this Frame has been called. Any changes that has been made in children are reinitiated
   * last.
   */
  @Override
  public void reInitiate() {
    super.reInitiate();

    if (caIndexParamDlg != null) {
      caIndexParamDlg.reInitiate();
    }
  }

  /*
   * Callback method from a CaIndexParamDlg
   *
   * @param data Contains the object (CaIndexParamCon) updated or added in the table.
   * @param type Whether the object UPDATED or ADDED to the table
   * @see se.obteza.humlan.components.BookitJFrame#dlgCallback(java.lang.Object, int) (java.lang.Object, int)
   */
  @Override
  public void dlgCallback(Object data, int type) {
    // A null value means the dialog was cancelled.
    if (data != null) {
      try {
        caIndexParamDlg.setWaitCursor();
        switch (type) {
          // Add
          case 0:
            CaIndexParamCon indexParamCon = (CaIndexParamCon) data;
            // The database insert comes first, so the new id is known before the row is added to
            // the table under that key.
            Integer key = caIndexParam.addCaIndexParam(indexParamCon);

            indexParamCon.setCaIndexParamId(key);

            // The audit fields are filled in locally to match what the insert recorded, without
            // reading the row back.
            indexParamCon.setCreateDateTime(GlobalInfo.getDateTime());
            indexParamCon.setModifyDateTime(GlobalInfo.getDateTime());
            indexParamCon.setSyUserIdCreate(GlobalInfo.getUserId());
            indexParamCon.setSyUserIdModify(GlobalInfo.getUserId());

            indexParamTable.addRow(indexParamCon.getCaIndexParamId(), indexParamCon);
            break;
          // Update
          case 1:
            indexParamCon = (CaIndexParamCon) data;

            caIndexParam.updateCaIndexParam(indexParamCon);

            indexParamCon.setModifyDateTime(GlobalInfo.getDateTime());
            indexParamCon.setSyUserIdModify(GlobalInfo.getUserId());

            // The row is replaced at the current selection, which is assumed to be the row the
            // dialog opened from.
            indexParamTable.updateRow(indexParamCon.getCaIndexParamId(), indexParamTable.getSelectedRow(), indexParamCon);
            break;
          default:
            // Do nothing
            break;
        }
        saveBtn.setEnabled(true);

        closeDlg();
      }
      catch (SQLException e) {
        caIndexParamDlg.setDefaultCursor();
        caIndexParamDlg.setErrorCode(e.getErrorCode());
        displayExceptionDlg(e);
        caIndexParamDlg.handleError();
      }
    } else { // Cancel
      closeDlg();
    }
  }

  /**
   * Method that closes the dialog
   */
  private void closeDlg() {
    // The dialog is hidden before the null check, so it must be non-null here; the check below
    // only guards close.
    caIndexParamDlg.setVisible(false);
    caIndexParamDlg.setDefaultCursor();
    setDefaultCursor();
    if (caIndexParamDlg != null) {
      caIndexParamDlg.close();
      caIndexParamDlg = null;
    }
    // Focus is requested later, after the dialog has been hidden and disposed, so the table is not
    // left without focus.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        indexParamTable.requestFocusInWindow();
      }
    });
    toFront();
  }

  /**
   * Method that enables and disables buttons on the Frame
   */
  void valueMLst_itemStateChanged() {
    enableMod(indexParamTable.getSelectedRow() >= 0);
  }

  /**
   * Method that changes enebled property of Modify, and Delete buttons
   *
   * @param state Whether to enable or disable
   */
  private void enableMod(boolean state) {
    // Acts only when the state actually changes: skips enabling when update is already enabled and
    // disabling when delete is already disabled. This keeps setDeleteBtn and removeDeleteBtn from
    // being called again on every selection event.
    if (!(state && updateBtn.isEnabled()) && !(!state && !deleteBtn.isEnabled())) {
      updateBtn.setEnabled(state);
      deleteBtn.setEnabled(state);
      if (state) {
        setDeleteBtn(deleteBtn);
      } else {
        removeDeleteBtn();
      }
    }
  }

  /**
   * Method that runs when enter has been pressed while focus in the table Is the Update button activated?
   */
  void valueMLst_actionPerformed() {
    if (updateBtn.isEnabled()) {
      updateBtn.doClick();
    }
  }

  /**
   * Method that creates an OrderedTableModel<Integer,CaIndexParamCon> that describes all parameters in the system
   *
   * @return The newly created model which has been assigned to the table
   */
  private OrderedTableModel<Integer, CaIndexParamCon> createIndexParamTableModel() {
    return new OrderedTableModel<Integer, CaIndexParamCon>(new OrderedTable<Integer, CaIndexParamCon>(), tableHeaders) {
      private static final long serialVersionUID = 1L;

      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        CaIndexParamCon item = getAt(rowIndex);
        if (item == null) {
          return null;
        } else {
          switch (columnIndex) {
            case COL_FIELD_CODE:
              return item.getFieldCode();
            case COL_IND1:
              return item.getInd1();
            case COL_IND2:
              return item.getInd2();
            case COL_PF_CODE:
              return item.getPfCode();
            case COL_START_POS:
              return item.getStartPos();
            case COL_LENGTH:
              return item.getLength();
            case COL_START_CHAR:
              return item.getStartChar();
            case COL_CONCAT_SEP:
              return item.getConcatSep();
            case COL_CONCAT_CHAR:
              return item.getConcatPf();
            case COL_TYPE:
              return item.getCaIndexTypeName();
            case COL_PARAM_TYPE:
              return item.getCaIndexParamTypeName();
          }
        }
        return null;
      }

      @Override
      public String getTooltipText(int rowIndex, int colIndex) {
        switch (colIndex) {
          case COL_CONCAT_SEP:
            // This column shows a tick renderer, so a text tooltip would only repeat the boolean
            // value.
            return null; // Do not use tooltip text when a check is displayed in this column
          default:
            return super.getTooltipText(rowIndex, colIndex);
        }
      }
    };
  }

  /**
   * Method that creates and returns a BookitJTable<Integer,CaIndexParamCon> with all parameters in the system
   *
   * @param model The model to use for the table
   * @return the newly created table
   */
  private BookitJTable<Integer, CaIndexParamCon> createIndexParamTable(OrderedTableModel<Integer, CaIndexParamCon> model) {
    BookitJTable<Integer, CaIndexParamCon> table = new BookitJTable<Integer, CaIndexParamCon>(model);

    table.addPropertyChangeListener(new PropertyChangeListener() {

      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();

        // BookitJTable reports Enter and selection changes as property changes; these names must
        // match what it fires.
        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
          valueMLst_actionPerformed();
        } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
          valueMLst_itemStateChanged();
        }
      }
    });
    // One width per column in column order; the list must keep NO_OF_COL (11) entries.
    table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 40, 30, 30, 30, 50, 30, 60, 50, 70, 120, 120 }));

    table.getColumnModel().getColumn(COL_CONCAT_SEP).setCellRenderer(new BooleanTickTableCellRenderer());

    return table;
  }

}
