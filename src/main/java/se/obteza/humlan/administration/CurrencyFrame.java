/*
 * Lists every currency record from the GeCurrency store in a sortable single-selection table and
 * lets the user add, modify and delete them through a CurrencyDlg that reports back via
 * dlgCallback. The constructor builds the table and buttons, sets up the DBConn and GeCurrency,
 * then loads rows with fillValueMLst. Each insert, update or delete writes through geCurrency,
 * reloads the whole table from getAllInfo() and enables Save. OK, Save and the "save" answer in
 * canClose call dbConn.commit(), and the Save button's enabled state is the only marker this class
 * keeps for changes not yet committed.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeCurrency;
import se.obteza.humlan.database.ge.GeCurrencyCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class CurrencyFrame extends BookitJFrame {
  private static final long serialVersionUID = -8068930508203209297L;

  /**
   * Column indices shared by the header array in initTexts and the switch in getValueAt; their
   * order must also match the six widths set in createCountryTable.
   */
  private static final int COL_ID = 0;
  
  private static final int COL_NAME = 1;

  private static final int COL_SYMBOL = 2;

  private static final int COL_RATE = 3;

  private static final int COL_ROUND = 4;
  
  private static final int COL_CURRENCY_FORMAT = 5;
  
  /**
   * Latest result of getAllInfo, keyed by currency id; it stays null until fillValueMLst first
   * runs, and setUserId searches it.
   */
  private OrderedTable<String, GeCurrencyCon> valueOrdTab;

  private GeCurrency geCurrency;

  /**
   * Created lazily in showDlg and set back to null in closeDlg, so it is non-null only while a
   * dialog is in use.
   */
  private CurrencyDlg currencyDlg;

  /**
   * Handed to the table model when it is created in the constructor, so initTexts must have filled
   * it before then.
   */
  private String[] currencyTableHeaders;

  private OrderedTableModel<String, GeCurrencyCon> currencyTableModel;

  private DTOBaseJTable<String, GeCurrencyCon> currencyTable;

  //Frame buttons (Action)
  private AddJButton addBtn       = new AddJButton(); // Insert
  private EditJButton modBtn      = new EditJButton(); // Update
  private DeleteJButton delBtn    = new DeleteJButton(); // Remove
  private JButton okBtn           = new DefaultActionButton(); // Close
  private JButton cancelBtn       = new DefaultActionButton(); // Cancel
  private JButton saveBtn         = new DefaultActionButton(); // Save

  public CurrencyFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
    setLayout(new MigLayout("fill"));
    setVisible(false);    
    
    // Registers the frame's buttons with the base class before initBTJ opens the connection.
    initBTJOnce();
    initBTJ(); // dbConn, etc

    currencyTableModel = createCurrencyTableModel();
    currencyTable = createCountryTable(currencyTableModel);

    add(new JScrollPane(currencyTable), "w 550, h 200, pushy, grow, wrap");

    final JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(addBtn);
    buttonPanel.add(modBtn);
    buttonPanel.add(delBtn, "wrap");
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    buttonPanel.add(saveBtn);
    add(buttonPanel, "align right");

    final SymAction lSymAction = new SymAction();
    addBtn.addActionListener(lSymAction);
    modBtn.addActionListener(lSymAction);
    delBtn.addActionListener(lSymAction);
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    saveBtn.addActionListener(lSymAction);

    pack();

    // clearAll runs first to set Add by restriction and switch Modify, Delete and Save off;
    // fillValueMLst then turns Modify and Delete back on if rows load.
    clearAll();

    // A load failure is shown in a dialog rather than thrown, leaving the frame open with an empty
    // table, while failures in initBTJ do propagate.
    try {
      fillValueMLst(null, 0);
    } catch (final SQLException e) {
      displayExceptionDlg(e);
    }
  }

  private OrderedTableModel<String, GeCurrencyCon> createCurrencyTableModel() {
    return new OrderedTableModel<String, GeCurrencyCon>(new OrderedTable<String, GeCurrencyCon>(), currencyTableHeaders) {
		private static final long serialVersionUID = 1L;

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
        final GeCurrencyCon item = getAt(rowIndex);
        // A row index with no item gives null in every column.
        if (item == null) {
          return null;
        }

        switch (columnIndex) {
          case CurrencyFrame.COL_ID:
            return item.getId();
          case CurrencyFrame.COL_NAME:
            return item.nameStr;
          case CurrencyFrame.COL_SYMBOL:
            return item.symbolStr;
          case CurrencyFrame.COL_RATE:
            // The rate is shown as text from Validate.formatLongDecimal, not as the raw number.
            return Validate.formatLongDecimal(item.rateDbl);
          case CurrencyFrame.COL_ROUND:
            return item.roundint;
          case CurrencyFrame.COL_CURRENCY_FORMAT:
            return item.currencyFormatStr;
        }
        // Any column index outside 0..5 yields null.
        return null;
      }
    };
  }

  private DTOBaseJTable<String, GeCurrencyCon> createCountryTable(OrderedTableModel<String, GeCurrencyCon> model) {
    final DTOBaseJTable<String, GeCurrencyCon> table = new DTOBaseJTable<String, GeCurrencyCon>(model);
    // Widths in column order: id 60, name 130, symbol 60, rate 90, round 60, format 180.
    table.setPreferredColumnWidths(Arrays.asList(60, 130, 60, 90, 60, 180));
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.clearSelection();
    table.toggleSorting(true);
    // Enter on the table acts as a click on Modify, and a selection change re-enables Modify and
    // Delete.
    table.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        final String propertyName = evt.getPropertyName();
        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
          valueMLst_actionPerformed();
        } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
          valueMLst_itemStateChanged();
        }
      }
    });
    return table;
  }

  @Override
  public void initTexts() {
    currencyTableHeaders = new String[6];
    currencyTableHeaders[CurrencyFrame.COL_ID] = getString("head_currency_id");
    currencyTableHeaders[CurrencyFrame.COL_NAME] = getString("head_name");
    currencyTableHeaders[CurrencyFrame.COL_SYMBOL] = getString("head_symbol");
    currencyTableHeaders[CurrencyFrame.COL_RATE] = getString("head_rate");
    currencyTableHeaders[CurrencyFrame.COL_ROUND] = getString("head_round");
    currencyTableHeaders[CurrencyFrame.COL_CURRENCY_FORMAT] = getString("head_currency_format");

    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    saveBtn.setText(getString("btn_save"));
  }

  @Override
  public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
    super.initBTJ();

    dbConn = new DBConn(this);
    geCurrency = new GeCurrency(dbConn);
  }

  @Override
  public boolean canClose() {
    // An enabled Save button means writes since the last commit. Answer 0 commits and closes,
    // answer 2 keeps the frame open, and any other answer closes without committing. A failed
    // commit also keeps the frame open.
    if (saveBtn.isEnabled()) {
      final int answer = displayWarningDlg(getString("txt_unsaved_items"));
      // 0: save and close, 2: stay open
      if (answer == 0) {
        try {
          dbConn.commit();
        } catch (final SQLException e) {
          displayExceptionDlg(e);
          return false;
        }
      } else if (answer == 2) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void close() {
    // Any open currency dialog is closed before the frame itself.
    if (currencyDlg != null) {
      currencyDlg.close();
    }
    super.close();
  }

  public void setUserId(String userId) {
    // A null id does nothing; otherwise the row index of that id in valueOrdTab is passed to
    // changeSelection, so the table must already be loaded.
    if (userId != null) {
      final int indexOf = valueOrdTab.indexOf(userId);
      currencyTable.changeSelection(indexOf, indexOf);
    }
  }

  @Override
  public void dlgCallback(Object data, int type, Object caller) {
    // Callbacks from any caller other than a CurrencyDlg are ignored.
    if (caller instanceof CurrencyDlg) {
      currencyCallback(data, type);
    }
  }

  private void currencyCallback(Object data, int type) {
    // Null data means the dialog was cancelled, so it is only closed. Type 0 inserts and type 1
    // modifies; any other type just closes the dialog.
    if (data != null) {
      try {
        currencyDlg.setWaitCursor();

        final GeCurrencyCon geCurrencyCon = (GeCurrencyCon)data;
        // An empty rate text stores a null rate, while any other text, for example "1.25", is
        // parsed into rateDbl before the write.
        if(geCurrencyCon.rateStr.length() > 0)
          geCurrencyCon.rateDbl = Validate.parseLongDecimal(geCurrencyCon.rateStr);
        else
          geCurrencyCon.rateDbl = null;

        
        switch (type) {
          case 0: // insert
            // insertValue returns the record's id, so the reload reselects the row just inserted.
            fillValueMLst(insertValue(geCurrencyCon), 0);
            break;

          case 1: // modify
            fillValueMLst(updateValue(geCurrencyCon), 0);
            break;
        }
        closeDlg();
      } catch (final SQLException e) {
        currencyDlg.setDefaultCursor();
        currencyDlg.setErrorCode(e.getErrorCode());
        displayExceptionDlg(e);
        currencyDlg.handleError();
      } catch (final BTJCurrencyFormatException e) {
        currencyDlg.setDefaultCursor();
        currencyDlg.setErrorCode(1);
        displayExceptionDlg(e);
        currencyDlg.handleError();
      }
    } else {
      closeDlg();
    }
  }

  private void closeDlg() {
    // Hides and closes the dialog and nulls the field, so the next showDlg builds a fresh one.
    // Focus goes back to the table in a later event-queue turn, after the dialog is gone.
    currencyDlg.setVisible(false);
    currencyDlg.setDefaultCursor();
    setDefaultCursor();
    if (currencyDlg != null) {
      currencyDlg.close();
      currencyDlg = null;
    }

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        currencyTable.requestFocusInWindow();
      }
    });
    toFront();
  }

  @Override
  public void dlgCallback() {
    // If a currency dialog is still visible, it is brought to the front and refocused instead of
    // running the base behaviour.
    if (!(currencyDlg != null && currencyDlg.isVisible())) {
      super.dlgCallback();
    } else {
      currencyDlg.setDefaultCursor();
      currencyDlg.toFront();
      currencyDlg.handleError();
    }
  }

  private String insertValue(GeCurrencyCon geCurrencyCon) throws SQLException {
    // Every write enables Save to mark uncommitted work.
    geCurrency.insert(geCurrencyCon);
    enableSave(true);
    
    return geCurrencyCon.getId();
  }

  private String updateValue(GeCurrencyCon geCurrencyCon) throws SQLException {
    geCurrency.update(geCurrencyCon);
    enableSave(true);

    return geCurrencyCon.getId();
  }

  private void deleteValue(GeCurrencyCon geCurrencyCon) throws SQLException {
    geCurrency.delete((geCurrencyCon.getId())); 
    
    enableSave(true);
  }

  private void getValues() throws SQLException {
    valueOrdTab = geCurrency.getAllInfo();
  }

  // type 0 = insert, 1 = modify
  private void showDlg(int type) {
    final GeCurrencyCon selectedObject = currencyTable.getSelectedObject();

    // Reads as type 0 || (type 1 && a row is selected): Add always opens the dialog, Modify only
    // with a selection.
    if (type == 0 || type == 1 && selectedObject != null) {
      setWaitCursor();

      if (currencyDlg == null) {
        currencyDlg = new CurrencyDlg(this, false);
      }

      switch (type) {
        case 0:
          currencyDlg.setDlgInfo(new GeCurrencyCon(null), type);
          break;

        case 1:
          // The dialog gets a clone of the selected record rather than the table's own object.
          currencyDlg.setDlgInfo(selectedObject.clone(), type);
          break;
      }
      currencyDlg.show();
    }
  }

  private void clearAll() {
    currencyTableModel.clear();
    // Add follows the "mod" restriction, while Modify, Delete and Save start disabled.
    if (isRestricted("mod")) {
      addBtn.setEnabled(false);
    } else {
      addBtn.setEnabled(true);
    }
    enableMod(false);
    enableSave(false);
  }

  private void fillValueMLst(String selectedId, int selectedRow) throws SQLException {
    // Reloads the whole list each time; selectedId is null after a delete, in which case
    // selectedRow is passed to selectRow instead. An empty list disables Modify and Delete;
    // otherwise they are enabled only when "mod" is not restricted.
    currencyTableModel.clear();

    getValues();
    final int size = valueOrdTab.size();

    currencyTableModel.setData(valueOrdTab);
    currencyTable.selectRow(selectedId, selectedRow);

    if (size == 0) {
      enableMod(false);
    } else if (!isRestricted("mod")) {
      enableMod(true);
    }

  }

  private void enableSave(boolean state) {
    // Does nothing when the state is unchanged.
    if (state == saveBtn.isEnabled()) {
      return;
    }
    saveBtn.setEnabled(state);
  }

  private void enableMod(boolean state) {
    // Modify and Delete are always switched together, keyed on the Modify button's state.
    if (state == modBtn.isEnabled()) {
      return;
    }
    modBtn.setEnabled(state);
    delBtn.setEnabled(state);
  }

  private void initBTJOnce() {
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
    setDeleteBtn(delBtn);
    setInsertBtn(addBtn);
    setSaveBtn(saveBtn);
  }

  void valueMLst_itemStateChanged() {
    // Selection can only enable Modify and Delete, never disable them.
    if (!modBtn.isEnabled() && !isRestricted("mod")) {
      enableMod(true);
    }
  }

  class SymAction implements ActionListener {
    /**
     * A single listener serves all six buttons and dispatches on the event source's identity.
     */
    public void actionPerformed(ActionEvent event) {
      final Object object = event.getSource();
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

  void valueMLst_actionPerformed() {
    if (modBtn.isEnabled()) {
      modBtn.doClick();
    }
  }

  void addBtn_Action() {
    showDlg(0);
  }

  void modBtn_Action() {
    showDlg(1);
  }

  void remBtn_Action() {
    // The row index is captured before the delete so that the reload selects the same position.
    // The delete is neither confirmed nor committed here; it only enables Save.
    final GeCurrencyCon selectedObject = currencyTable.getSelectedObject();
    if (selectedObject != null) {
      setWaitCursor();
      try {
        final int selectedRow = currencyTable.getSelectedRow();

        deleteValue(selectedObject);
        fillValueMLst(null, selectedRow);

        currencyTable.requestFocusInWindow();

        setDefaultCursor();
      } catch (final SQLException e) {
        setDefaultCursor();
        displayExceptionDlg(e);
      }

    }
  }

  void okBtn_Action() {
    setWaitCursor();
    try {
      // Commits before closing; if the commit fails, the frame stays open and the error is shown.
      dbConn.commit();

      close();
      setDefaultCursor();
    } catch (final SQLException e) {
      setDefaultCursor();
      displayExceptionDlg(e);
    }
  }

  void cancelBtn_Action() {
    setWaitCursor();
    // Cancel goes through canClose, so uncommitted changes prompt first.
    if (canClose()) {
      close();
    }
    setDefaultCursor();
  }

  void saveBtn_Action() {
    setWaitCursor();
    try {
      dbConn.commit();
      setDefaultCursor();
      // After a successful commit Save is disabled, which stops canClose from prompting.
      enableSave(false);
    } catch (final SQLException e) {
      setDefaultCursor();
      displayExceptionDlg(e);
    }
  }
}
