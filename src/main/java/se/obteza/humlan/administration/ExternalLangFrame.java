/*
 * Shows the external languages read through ExternalLang in a sortable single-selection table and
 * lets the user add, edit and delete them and mark one as the default. The constructor calls
 * initBTJ to open the DBConn, builds the table model and table, routes every button to SymAction
 * and loads the rows with updateExternalLangs. Add and modify open an ExternalLangDlg, whose
 * dlgCallback writes the record, reloads the table and closes the dialog. Each write enables the
 * save button, which commits dbConn, so the enabled save button marks pending changes for canClose
 * and okBtn_Action. The field defaultId records which row is the default and drives the table's
 * default column.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBooleanTableCellRenderer;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.la.ExternalLang;
import se.obteza.humlan.database.la.ExternalLangCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * The lang frame handles multiple external languages at the time.
 * Here you can add/delete/edit the external languages.
 */

public class ExternalLangFrame extends BookitJFrame {

   private static final long serialVersionUID = -9039222554935621103L;
   /*
    * Table info
    */
   private final static int NAMECOL    = 0;     
   private final static int DESCRCOL   = 1;
   private final static int DEFAULTCOL = 2;

   /**
    * Created on dbConn in initBTJ; every read and write of the languages goes through it.
    */
   private ExternalLang externalLang;
   /**
    * Set only by the loop in updateExternalLangs, so after a reload it holds the last row read.
    */
   private ExternalLangCon externalLangCon;
   /**
    * Created lazily in showDlg and released in closeDlg; null while no dialog is open.
    */
   private ExternalLangDlg externalLangDlg;
   /**
    * Latest result of getAll; defaultBtn_ActionPerformed looks up the old default row in it by
    * defaultId.
    */
   private OrderedTable<Integer,ExternalLangCon> externalLangOrdTab;

   private String[] tableHeaders;
   private OrderedTableModel<Integer,ExternalLangCon> externalLangTableModel;
   private BookitJTable<Integer,ExternalLangCon> externalLangTable;

   private JButton defaultBtn    = new DefaultActionButton();

   private AddJButton addBtn     = new AddJButton();
   private EditJButton modBtn    = new EditJButton();
   private DeleteJButton delBtn  = new DeleteJButton();

   private JButton okBtn         = new DefaultActionButton();
   private JButton cancelBtn     = new DefaultActionButton();
   private JButton saveBtn       = new DefaultActionButton();

   /**
    * Id of the default row, or null when none is known; set by updateExternalLangs when a row has
    * defaultBool, by defaultBtn_ActionPerformed, and cleared by delBtn_Action.
    */
   private Integer defaultId;


   /**
    * Constructs a new frame and initializes it.
    * 
    * @throws SQLException
    * @throws ConnectionException
    * @throws BTJCreateFrameException
    */
   public ExternalLangFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
      super();

      setLayout(new MigLayout("fill"));
      setVisible(false);

      // Must run before updateExternalLangs below, which reads through the externalLang object
      // created here.
      initBTJ();

      externalLangTableModel = createTableModel();
      externalLangTable = createTable(externalLangTableModel);
      add(new JScrollPane(externalLangTable), "span 2, w 400, h 200, grow, pushy, wrap");

      add(defaultBtn, "aligny top");

      JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
      buttonPanel.add(addBtn);
      buttonPanel.add(modBtn);
      buttonPanel.add(delBtn, "wrap");
      buttonPanel.add(okBtn);
      buttonPanel.add(cancelBtn);
      // Nothing is pending yet, so there is nothing to commit.
      saveBtn.setEnabled(false);
      buttonPanel.add(saveBtn);
      
      add(buttonPanel, "align right");

      SymAction lSymAction = new SymAction();
      addBtn.addActionListener(lSymAction);
      modBtn.addActionListener(lSymAction);
      delBtn.addActionListener(lSymAction);
      okBtn.addActionListener(lSymAction);
      cancelBtn.addActionListener(lSymAction);
      saveBtn.addActionListener(lSymAction);
      defaultBtn.addActionListener(lSymAction);
      
      // Loads the rows; -1 matches no id, so no row is chosen for selection.
      updateExternalLangs(-1);

      pack();
   }

   private OrderedTableModel<Integer, ExternalLangCon> createTableModel() {
      return new OrderedTableModel<Integer, ExternalLangCon>(
            new OrderedTable<Integer, ExternalLangCon>(), tableHeaders) {

         private static final long serialVersionUID = 1L;

         // The default column is computed from defaultId rather than the row's defaultBool, so
         // only the row defaultId names shows as default; the null check is needed because
         // comparing with a null Integer would unbox it and throw NullPointerException.
         public Object getValueAt(int rowIndex, int columnIndex) {
            ExternalLangCon item = getAt(rowIndex);
            if (item == null) return null;

            switch (columnIndex) {
               case NAMECOL:
                  return item.nameStr;
               case DESCRCOL:
                  return item.descrStr;
               case DEFAULTCOL:
                  return defaultId != null && item.idint == defaultId;
               default:
                  return null;
            }
         }
      };
   }

   private BookitJTable<Integer, ExternalLangCon> createTable(OrderedTableModel<Integer, ExternalLangCon> model) {
      BookitJTable<Integer, ExternalLangCon> table = new BookitJTable<Integer, ExternalLangCon>(model);

      // Preferred column widths
      table.setPreferredColumnWidths(Arrays.asList(110, 204, 80));

      // Set Single selection
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.clearSelection();
      table.toggleSorting(true);

      // Enter opens the modify dialog, selection changes update the buttons
      table.addPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            // Enter on a row opens the modify dialog; any selection change recomputes which
            // buttons are enabled.
            if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
               externalLangMultiList_actionPerformed();
            } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
               externalLangMultiList_itemStateChanged();
            }
         }
      });

      // Makes the Boolean from the default column render as a check box.
      BookitBooleanTableCellRenderer.install(table);

      return table;
   }

   /**
    * Initiates the frames texts.
    */
   public void initTexts() {
      tableHeaders = new String[3];
      tableHeaders[NAMECOL]    = getString("head_name");
      tableHeaders[DESCRCOL]   = getString("head_desc");
      tableHeaders[DEFAULTCOL] = getString("head_default");

      okBtn.setText(getString("btn_ok"));
      cancelBtn.setText(getString("btn_cancel"));
      saveBtn.setText(getString("btn_save"));
      defaultBtn.setText(getString("btn_set_default"));
   }


   /**
    * Initiates instance and database variables.
    * 
    * @throws SQLException
    * @throws ConnectionException
    * @throws BTJCreateFrameException
    */
   public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
      super.initBTJ();
      dbConn = new DBConn(this);
      externalLang = new ExternalLang(dbConn);

      saveBtn.setEnabled(false);
      defaultBtn.setEnabled(false);

      setInsertBtn(addBtn);
      setDeleteBtn(delBtn);
      setCloseBtn(okBtn);
      setCancelBtn(cancelBtn);
      setSaveBtn(saveBtn);
   }

   /**
    * @see se.obteza.humlan.components.BookitJFrame#canClose()
    * 
    * Overrides method BookitJFrame.canClose().
    */
   public boolean canClose() {
      int res;

      // An enabled save button means uncommitted changes; closing is refused while no default is
      // known, OK commits then closes, Cancel keeps the window open, and any other answer closes
      // without committing.
      if (saveBtn.isEnabled()) {
         if (defaultId == null) {
            displayInfoDlg(getString("txt_default_must_be_set"));
            return false;
         }

         res = displayWarningDlg(getString("txt_save"));
         if (res == JOptionPane.OK_OPTION)
            saveBtn_Action();
         else if (res == JOptionPane.CANCEL_OPTION)
            return false; // Do Not Close Window
      }
      return true; // OK to close Window
   }


   /**
    * This method will be invoked each time the frame gets closed.<br>
    * <br>
    * 
    * Overrides method BookitJFrame.close()
    */
   public void close() {
      // Closes an open dialog first so it does not outlive the frame.
      if (externalLangDlg != null) {
         externalLangDlg.close();
      }
      super.close();
   }

   /**
    * Re-initiates the frame and an open dialog.<br>
    * <br>
    * 
    * Overrides method BookitJFrame.reInitiate()
    */
   public void reInitiate() {
      super.reInitiate();
      if (externalLangDlg != null)
         externalLangDlg.reInitiate();
   }


   /**
    * Overrides method in BookitJFrame.
    * The method is called when the dialog is closed.
    * 
    * See super method for details.
    */
   public void dlgCallback(Object data, int type) {
      // Type 0 is an add and type 1 a modify, the same codes showDlg passes; null data means the
      // dialog was cancelled.
      if (data != null) {
         try {
            externalLangDlg.setWaitCursor();

            // Enabled before the write, so it stays enabled even if the write below fails.
            if (!saveBtn.isEnabled())
               saveBtn.setEnabled(true);

            ExternalLangCon exLangCon = (ExternalLangCon) data;

            switch (type) {

               case 0:
                  // When the table is empty the new language becomes the default; every later
                  // addition starts as non-default and is changed only through the default button.
                  if (externalLangTable.getNumberOfRows() == 0) {
                     exLangCon.defaultBool = true; // The first external lang must be default
                  } else {
                     exLangCon.defaultBool = false;
                  }

                  externalLang.addExternalLang(exLangCon);
                  break;

               case 1:
                  externalLang.updateExternalLang(exLangCon);
                  break;
            }

            // Reloads from the database and selects the row whose id matches the record just
            // written.
            updateExternalLangs(((ExternalLangCon) data).idint);

            closeDlg();
         }
         catch (SQLException e) {
            // On failure the dialog stays open with its input, receives the SQL error code and
            // handles the error itself.
            externalLangDlg.setDefaultCursor();
            externalLangDlg.setErrorCode(e.getErrorCode());
            displayExceptionDlg(e);
            externalLangDlg.handleError();
         }
      } else // Cancel was pressed
         closeDlg();

   }

   /**
    * Called only from dlgCallback while a dialog exists, since the first lines use it without a
    * null check.
    */
   private void closeDlg() {
      externalLangDlg.setVisible(false);
      externalLangDlg.setDefaultCursor();
      setDefaultCursor();

      if (externalLangDlg != null) {
         externalLangDlg.close();
         externalLangDlg = null;
      }

      // Deferred so the focus request runs after the pending events from hiding the dialog, which
      // would otherwise take focus back.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            externalLangTable.requestFocusInWindow();
         }
      });

      toFront();
   }

   /**
    * Override method in BookitJFrame.
    */
   public void dlgCallback() {
      // If the dialog is still showing, control returns to it so it can handle the error;
      // otherwise the base class handles the callback.
      if (externalLangDlg != null && externalLangDlg.isVisible()) {
         externalLangDlg.setDefaultCursor();
         externalLangDlg.toFront();
         externalLangDlg.handleError();
      } else
         super.dlgCallback();
   }


   /**
    * Shows the dialog
    * @param type
    */
   private void showDlg(int type) {
      // The wait cursor set here is reset in closeDlg when the dialog finishes.
      setWaitCursor();

      // An existing dialog is reused; only its content is replaced by setDlgInfo.
      if (externalLangDlg == null) {
         externalLangDlg = new ExternalLangDlg(this, false);
      }

      switch (type) {

         case 0:
            externalLangDlg.setDlgInfo(new ExternalLangCon(), type);
            break;

         case 1:
            ExternalLangCon selectedObject = externalLangTable.getSelectedObject();
            // The dialog gets clone() of the selected row, not the row itself, so the table keeps
            // the stored values until dlgCallback writes and reloads; a row must be selected.
            externalLangDlg.setDlgInfo(selectedObject.clone(), type);
            break;
      }
      externalLangDlg.show();
   }

   /**
    * Updates the external language list
    * @param idint
    */
   public void updateExternalLangs(int idint) {

      try {
         setWaitCursor();
         externalLangTableModel.clear();

         // Disabled while reloading; the selection-change listener enables them again once
         // changeSelection selects a row.
         modBtn.setEnabled(false);
         delBtn.setEnabled(false);

         externalLangOrdTab = externalLang.getAll();
         Enumeration<Integer> e = externalLangOrdTab.keys();
         int row = 0;
         int selrow = -1;
         // Rows are renumbered 0..n-1 in the order getAll's keys are enumerated; for example, if
         // the id asked for is read second, selrow becomes 1.
         OrderedTable<Integer, ExternalLangCon> orderedTable = new OrderedTable<Integer, ExternalLangCon>();

         // Add all objects to the table
         while (e.hasMoreElements()) {
            externalLangCon = externalLangOrdTab.get(e.nextElement());

            if (externalLangCon.idint == idint) {
               selrow = row;
            }
            orderedTable.put(row, externalLangCon);
            row++;

            // defaultId is only ever set here, never cleared, so when no row is flagged it keeps
            // its earlier value.
            if (externalLangCon.defaultBool) {
               defaultId = externalLangCon.idint;
            }
         }

         externalLangTableModel.setData(orderedTable);
         externalLangTable.changeSelection(selrow, selrow);

         setDefaultCursor();
      }
      catch (SQLException sE) {
         setDefaultCursor();
         displayExceptionDlg(sE);
      }
   }

   /**
    * ActionListener for buttons etc.
    */
   private class SymAction implements ActionListener {
      /**
       * Dispatches on the identity of the source button.
       */
      public void actionPerformed(ActionEvent event) {
         Object object = event.getSource();
         if (object == addBtn)
            addBtn_Action();
         else if (object == modBtn)
            modBtn_Action();
         else if (object == delBtn)
            delBtn_Action();
         else if (object == okBtn)
            okBtn_Action();
         else if (object == cancelBtn)
            cancelBtn_Action();
         else if (object == saveBtn)
            saveBtn_Action();
         else if (object == defaultBtn)
            defaultBtn_ActionPerformed();
      }
   }

   /** 
    * The add button has been pressed. 
    */
   private void addBtn_Action() {
      showDlg(0);
   }

   /**
    * The modify button has been pressed. 
    */
   private void modBtn_Action() {
      showDlg(1);
   }

   /** 
    * The delete button has been pressed. 
    */
   private void delBtn_Action() {
      ExternalLangCon externalLangCon;
      // Focus goes back to the table before the selected row is read and removed.
      externalLangTable.requestFocusInWindow();
      externalLangCon = externalLangTable.getSelectedObject();

      if (externalLangCon != null) {
         setWaitCursor();

         try {
            int externalLangidint = externalLangCon.idint;

            // Only the database row is removed here; the table changes when it is reloaded below.
            externalLang.delExternalLang(externalLangidint);

            updateExternalLangs(-1);
            // The reload does not clear defaultId when the deleted row was the default, so it is
            // cleared here; canClose then blocks closing until a new default is chosen.
            if (defaultId != null && defaultId == externalLangCon.idint) {
               defaultId = null;
            }

            // Keeps the selection at the same index when a row is still there; for example, with
            // selected row 2 and two rows left, row 1 is selected instead.
            int selectedRow = externalLangTable.getSelectedRow();
            if (selectedRow < externalLangTable.getNumberOfRows())
               externalLangTable.changeSelection(selectedRow, 0);
            else
               externalLangTable.changeSelection((externalLangTable.getNumberOfRows() - 1), 0);

            if (!saveBtn.isEnabled()) {
               saveBtn.setEnabled(true);
            }

            setDefaultCursor();
         } 
         catch (SQLException sE) {
            setDefaultCursor();
            displayExceptionDlg(sE);
         }
      }
   }

   /**
    * Event information enters the OK command button on the frame.
    */
   private void okBtn_Action() {
      // Commits pending changes first, so canClose in cancelBtn_Action sees no pending changes and
      // closes; if the commit fails the save button stays enabled and canClose asks again.
      if (saveBtn.isEnabled()) {
         saveBtn_Action();
      }
      cancelBtn_Action();
   }


   /**
    * Event information enters the Cancel command button on the frame.
    */
   private void cancelBtn_Action() {
      if (canClose())
         close();
   }

   /**
    * The save button has been pressed. 
    */
   private void saveBtn_Action() {
      // Commits every change made through dbConn since the last commit; the save button is
      // disabled only when the commit succeeds.
      try {
         dbConn.commit();
         saveBtn.setEnabled(false);
      }
      catch (SQLException sE) {
         displayExceptionDlg(sE);
      }
   }

   /**
    * Event information from the ExternalLangList object.
    */
   private void externalLangMultiList_actionPerformed() {
      // Enter on a row opens the same dialog as the modify button.
      showDlg(1);
   }

   private void externalLangMultiList_itemStateChanged() {
      // Edit and delete are enabled only while a row is selected. The default button is offered
      // only when a row is selected and it is not already the default.
      ExternalLangCon selectedObject = externalLangTable.getSelectedObject();
      modBtn.setEnabled(selectedObject != null);
      delBtn.setEnabled(selectedObject != null);

      if (selectedObject == null || selectedObject.defaultBool) {
         defaultBtn.setEnabled(false);
      } else {
         defaultBtn.setEnabled(true);
      }
   }

   /** 
    * The default button has been pressed. 
    */
   private void defaultBtn_ActionPerformed() {
      // Reached only when a row is selected, because the default button is enabled only then.
      ExternalLangCon newDefault = externalLangTable.getSelectedObject();
      int newDefaultId = newDefault.idint;
      // defaultId may be null when no default is known yet, for example after the default row
      // was deleted; -1 then names no old row. When the selected row is already the default,
      // nothing is written and the save button stays as it is.
      if (defaultId == null || newDefaultId != defaultId) {
         try {
            // Writes the move of the default to the database; it is committed only on save.
            externalLang.setDefaultLang(defaultId != null ? defaultId : -1, newDefaultId);

            // The in-memory flags are changed directly, without a reload, so the selection handler
            // and the table see the new default at once.
            ExternalLangCon oldDefault = defaultId != null ? externalLangOrdTab.get(defaultId) : null;
            if (oldDefault != null) {
               oldDefault.defaultBool = false;
            }

            newDefault.defaultBool = true;
            defaultId = newDefaultId;
            // Repaints the default column, which is recomputed from the new defaultId.
            externalLangTableModel.fireTableDataChanged();
            saveBtn.setEnabled(true);
         } 
         catch (SQLException e) {
            displayExceptionDlg(e);
         }
      }
   }
}
