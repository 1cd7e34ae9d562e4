/*
 * Swing administration window that lists message field entries, narrows them with three filter
 * combo boxes, and shows the detail rows of the selected entry, whose visibility flag can be
 * toggled. initBTJ loads the lookup tables and the MsgField helper. getMsgFields loads the full
 * list, enableFilter copies the matching entries into msgFieldList, and fillMsgFieldMList pushes
 * them into the upper table and selects a row. Selecting a row loads its details through
 * fillMsgFieldDetailMLst. Inserts and modifications go through MsgFieldDlg, which reports back
 * through dlgCallback. Every database write only enables the save button; the commit happens on
 * save, OK, or when a close with unsaved changes is confirmed.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrCat;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.MsgField;
import se.obteza.humlan.database.ge.MsgFieldCon;
import se.obteza.humlan.database.ge.MsgFieldDetailCon;
import se.obteza.humlan.database.ge.OrgCircCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Keeps two entry lists: the unfiltered one from the database and the filtered one shown in the
 * upper table. The lookup tables loaded in initBTJ also back the combo boxes, so combo positions
 * and lookup positions must stay aligned.
 */
public class MsgFieldFrame extends BookitJFrame {

   private static final long serialVersionUID = -8858422601009304945L;
   private static Logger logger = Logger.getLogger(MsgFieldFrame.class);
   /**
    * Column positions of the upper table; initTexts places the matching header labels at these
    * same indices.
    */
   private static final int COL_MSG_FIELD_SY_GE_MSG_FORM_NAME = 0;
   private static final int COL_MSG_FIELD_GE_ORG_NAME = 1;
   private static final int COL_MSG_FIELD_CI_BORR_CAT_NAME = 2;

   /**
    * Column positions of the detail table; column 1 holds the Boolean visibility flag.
    */
   private static final int COL_MSG_FIELD_SY_MSG_FIELD_NAME = 0;
   private static final int COL_MSG_FIELD_VISIBLE = 1;

   private MsgField msgField = null;
   private BorrCat borrCat = null;
   /**
    * Filtered subset rebuilt by enableFilter; fillMsgFieldMList keys row i of the upper table by
    * its index i in this list.
    */
   private List<MsgFieldCon> msgFieldList = new ArrayList<MsgFieldCon>();
   /**
    * Full list as last loaded from the database and the source for every filter pass;
    * remBtn_Action removes deleted entries from both lists so no reload is needed.
    */
   private List<MsgFieldCon> origMsgFieldList = null;
   /**
    * Detail rows of the currently selected entry, replaced whenever the selection changes;
    * showMsgFieldDlg clones it into the entry handed to the dialog.
    */
   private OrderedTable<Integer, MsgFieldDetailCon> msgFieldDetailDetailOrdTab = null;
   /**
    * Category ids mapped to names; borrCatChoice index i maps to getKeyAt(i - 1) because index 0
    * is the no-choice placeholder.
    */
   private OrderedTable<Integer, String> borrCatOrdTab = null;
   /**
    * Organisation hierarchy for the account's organisation; depChoice index i maps to orgVec.get(i
    * - 1).
    */
   private Vector<OrgCircCon> orgVec = null;
   /**
    * Message format ids mapped to names; msgTypeChoice index i maps to getKeyAt(i - 1), in the
    * same way as the category table.
    */
   private OrderedTable<Integer, String> msgTypeDetailFormatOrdTab = null;
   /**
    * Created lazily by showMsgFieldDlg and set back to null by closeMsgFieldDlg, so at most one
    * dialog exists at a time.
    */
   private MsgFieldDlg msgFieldDlg = null;

   //members for listing fields
   private JPanel msgFieldPanel = new JPanel();
   /**
    * Filled by initTexts with three labels at the positions given by the COL_MSG_FIELD_ constants.
    */
   private String[] msgFieldTableHeaders;
   private OrderedTableModel<Integer, MsgFieldCon> msgFieldTableModel;
   private BookitJTable<Integer, MsgFieldCon> msgFieldTable;
   private AddJButton addBtn = new AddJButton();
   private EditJButton modBtn = new EditJButton();
   private DeleteJButton remBtn = new DeleteJButton();

   //members for listing details
   private JPanel msgFieldDetailPanel = new JPanel();
   private String[] msgFieldDetailTableHeaders;
   private OrderedTableModel<Integer, MsgFieldDetailCon> msgFieldDetailTableModel;
   private BookitJTable<Integer, MsgFieldDetailCon> msgFieldDetailTable;
   private EditJButton modDetailBtn = new EditJButton();

   private JButton okBtn = new DefaultActionButton();
   private JButton cancelBtn = new DefaultActionButton();
   private JButton saveBtn = new DefaultActionButton();
   private JComboBox<String> borrCatChoice = new JComboBox<>();
   private JComboBox<String> msgTypeChoice = new JComboBox<>();
   private JComboBox<String> depChoice = new JComboBox<>();

   /**
    * The order matters. Button states are set before the listeners are attached. Lookup data is
    * loaded in initBTJ before the combos are filled. The entry list is loaded before the tables
    * are filled.
    */
   public MsgFieldFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
      setLayout(new MigLayout("fill"));

      initBTJOnce();
      initBTJ();

      msgFieldPanel.setBorder(BookitBorderFactory.createBorder());
      msgFieldPanel.setLayout(new MigLayout("fill"));
      add(msgFieldPanel, "pushy, grow");

      msgFieldPanel.add(msgTypeChoice);
      msgFieldPanel.add(depChoice);
      msgFieldPanel.add(borrCatChoice, "wrap");

      msgFieldTableModel = createMsgFieldTableModel();
      msgFieldTable = createMsgFieldTable(msgFieldTableModel);

      msgFieldPanel.add(new JScrollPane(msgFieldTable), "span 3, h 300, w 500, pushy, grow, wrap");
      JPanel msgFieldButtonPanel = new JPanel(new MigLayout("ins 0"));
      msgFieldButtonPanel.add(addBtn);
      msgFieldButtonPanel.add(modBtn);
      msgFieldButtonPanel.add(remBtn);
      msgFieldPanel.add(msgFieldButtonPanel, "span 3, align right");

      msgFieldDetailPanel.setBorder(BookitBorderFactory.createBorder());
      msgFieldDetailPanel.setLayout(new MigLayout("fill"));
      add(msgFieldDetailPanel, "pushy, grow, wrap");

      msgFieldDetailTableModel = createMsgFieldDetailTableModel();
      msgFieldDetailTable = createMsgFieldDetailTable(msgFieldDetailTableModel);

      msgFieldDetailPanel.add(new JScrollPane(msgFieldDetailTable), "grow, w 300, pushy, wrap");
      msgFieldDetailPanel.add(modDetailBtn, "align right");

      JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
      buttonPanel.add(okBtn);
      buttonPanel.add(cancelBtn);
      buttonPanel.add(saveBtn);
      add(buttonPanel, "span 2, align right");

      SymAction lSymAction = new SymAction();
      addBtn.addActionListener(lSymAction);
      modBtn.addActionListener(lSymAction);
      remBtn.addActionListener(lSymAction);
      okBtn.addActionListener(lSymAction);
      cancelBtn.addActionListener(lSymAction);
      saveBtn.addActionListener(lSymAction);
      modDetailBtn.addActionListener(lSymAction);

      SymItem lSymItem = new SymItem();
      borrCatChoice.addItemListener(lSymItem);
      msgTypeChoice.addItemListener(lSymItem);
      depChoice.addItemListener(lSymItem);

      // Runs while the combos are still empty, so every getSelectedIndex in enableFilter returns
      // -1. All three filter ids stay null, and the whole list is copied into msgFieldList.
      getMsgFields();
      fillFilterChoices();
      // Row 0 is selected when the list is non-empty; an empty list disables the modify and remove
      // buttons and clears the details.
      fillMsgFieldMList(0);
      // A null id matches no detail row, so the first detail row (view row 0) is selected when any
      // exist.
      fillMsgFieldDetailMLst(null);

      // Deferred to the event queue so the focus request runs after the frame has been laid out
      // and packed.
      SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run() {
            msgFieldTable.requestFocusInWindow();
         }
      });
      pack(); // only use if this is a JFrame.

   }

   private OrderedTableModel<Integer, MsgFieldCon> createMsgFieldTableModel() {
      // Rows come from the model's ordered table; getValueAt maps each column constant to one
      // display string and returns null for a missing row or an unknown column.
      return new OrderedTableModel<Integer, MsgFieldCon>(new OrderedTable<Integer, MsgFieldCon>(), msgFieldTableHeaders) {

         private static final long serialVersionUID = 1L;

         @Override
         public Object getValueAt(int rowIndex, int columnIndex) {
            MsgFieldCon item = getAt(rowIndex);
            if (item == null) {
               return null;
            }

            switch (columnIndex) {
               case COL_MSG_FIELD_SY_GE_MSG_FORM_NAME:
                  return item.syGeMsgFormNameStr;
               case COL_MSG_FIELD_GE_ORG_NAME:
                  return item.geOrgNameStr;
               case COL_MSG_FIELD_CI_BORR_CAT_NAME:
                  return item.ciBorrCatNameStr;
               default:
                  return null;
            }
         }
      };
   }

   /**
    * Builds the upper table with one preferred width per column in COL order. Pressing Enter is
    * routed to the modify button, and a selection change reloads the detail table.
    */
   private BookitJTable<Integer, MsgFieldCon> createMsgFieldTable(OrderedTableModel<Integer, MsgFieldCon> model) {
      BookitJTable<Integer, MsgFieldCon> table = new BookitJTable<>(model);
      table.setPreferredColumnWidths(Arrays.asList(260, 100, 141));
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.clearSelection();
      table.toggleSorting(true);

      table.addPropertyChangeListener(new PropertyChangeListener() {
         @Override
         public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            // Enter goes through modBtn.doClick, so while that button is disabled the key has no
            // effect.
            if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
               msgFieldMLst_actionPerformed();
            } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
               msgFieldMLst_itemStateChanged();
            }
         }
      });

      return table;
   }

   private OrderedTableModel<Integer, MsgFieldDetailCon> createMsgFieldDetailTableModel() {
      // Same pattern as the upper model, but column 1 returns the entry's visiblebool, which the
      // table can show as a Boolean value.
      return new OrderedTableModel<Integer, MsgFieldDetailCon>(new OrderedTable<Integer, MsgFieldDetailCon>(), msgFieldDetailTableHeaders) {

         private static final long serialVersionUID = 1L;

         @Override
         public Object getValueAt(int rowIndex, int columnIndex) {
            MsgFieldDetailCon item = getAt(rowIndex);
            if (item == null) {
               return null;
            }

            switch (columnIndex) {
               case COL_MSG_FIELD_SY_MSG_FIELD_NAME:
                  return item.syMsgFieldNameStr;
               case COL_MSG_FIELD_VISIBLE:
                  return item.visiblebool;
               default:
                  return null;
            }
         }
      };
   }

   /**
    * Enter is routed to modDetailBtn, which toggles visibility; selection changes in this table
    * trigger nothing.
    */
   private BookitJTable<Integer, MsgFieldDetailCon> createMsgFieldDetailTable(OrderedTableModel<Integer, MsgFieldDetailCon> model) {
      BookitJTable<Integer, MsgFieldDetailCon> table = new BookitJTable<>(model);
      table.setPreferredColumnWidths(Arrays.asList(200, 30));
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.clearSelection();
      table.toggleSorting(true);

      table.addPropertyChangeListener(new PropertyChangeListener() {
         @Override
         public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
               msgFieldDetailMLst_actionPerformed();
            } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
            }
         }
      });

      return table;
   }

   /**
    * this method sets initial texts on text fields, labels, buttons etc not set
    * in getString.
    */
   @Override
   public void initTexts()
   {
      // Labels are assigned by index, not in order; index 0 must be the format name to match
      // COL_MSG_FIELD_SY_GE_MSG_FORM_NAME.
      msgFieldTableHeaders = new String[3];
      msgFieldTableHeaders[1] = getString("head_org");
      msgFieldTableHeaders[0] = getString("head_msg_format");
      msgFieldTableHeaders[2] = getString("head_borr_cat");

      msgFieldDetailTableHeaders = new String[2];
      msgFieldDetailTableHeaders[0] = getString("head_msg_type");
      // The visibility column gets an empty header.
      msgFieldDetailTableHeaders[1] = "";

      okBtn.setText(getString("btn_ok"));
      cancelBtn.setText(getString("btn_cancel"));
      saveBtn.setText(getString("btn_save"));

   }

   /**
    * Registers the frame-level buttons and starts with modify, detail modify and save disabled.
    * New buttons begin enabled, so the early-return guards in the enable methods do not skip these
    * false calls.
    */
   private void initBTJOnce() {
      setCloseBtn(okBtn);
      setCancelBtn(cancelBtn);
      setSaveBtn(saveBtn);
      setInsertBtn(addBtn);

      enableMod(false);
      enableDetailMod(false);
      enableSave(false);
   }

   @Override
   public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
      // Creates a fresh DBConn and MsgField on every call and reloads every lookup. The filter
      // combos are filled from these lookups only in the constructor, through fillFilterChoices.
      super.initBTJ();
      dbConn = new DBConn(this);
      msgField = new MsgField(dbConn);

      borrCat = new BorrCat(dbConn);
      borrCatOrdTab = borrCat.getAllCat();

      // The account organisation id is the root of the hierarchy offered in the organisation
      // filter and in the dialog.
      Integer acctOrgId = new Integer(GlobalInfo.getAcctOrgId());
      GeOrg geOrg = new GeOrg(dbConn);
      orgVec = geOrg.getCircOrgHierarchy(acctOrgId);
      msgTypeDetailFormatOrdTab = msgField.getAllMsgDetailRuleFormat();
   }

   @Override
   public void reInitiate() {
      // Passes the re-initiation on to the dialog only while one is open.
      super.reInitiate();
      if (msgFieldDlg != null) {
         msgFieldDlg.reInitiate();
      }
   }

   @Override
   public boolean canClose() {
      if (saveBtn.isEnabled()) {
         int answer = displayWarningDlg(getString("txt_unsaved_items"));
         if (answer == JOptionPane.YES_OPTION) {
            try {
               dbConn.commit();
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
   public void dlgCallback(Object data, int type) {
      if (data != null) {
         try {
            msgFieldDlg.setWaitCursor();
            switch (type) {
               // After an insert the list is reloaded from the database rather than patched, and
               // selection returns to the first row.
               case 0: // insert
                  insertMsgFieldValue((MsgFieldCon) data);
                  getMsgFields();
                  fillMsgFieldMList(0);
                  break;

               case 1: { // modify
                  MsgFieldCon msgFieldCon = (MsgFieldCon) data;
                  if (msgFieldCon.msgFieldOrdTab != null) {
                     Iterator<MsgFieldDetailCon> it = msgFieldCon.msgFieldOrdTab.getValues();
                     while (it.hasNext()) {
                        MsgFieldDetailCon msgFieldDetailCon = it.next();

                        // Only detail rows whose updatedbool is set are written, so unchanged rows
                        // cause no update.
                        if (msgFieldDetailCon.updatedbool) {
                           updateMsgFieldValue(msgFieldDetailCon);
                        }
                     }
                  }

                  // Details are reloaded for the edited entry, and the upper list is refilled with
                  // the same row index selected.
                  getMsgFieldDetails(msgFieldCon);
                  fillMsgFieldMList(msgFieldTable.getSelectedRow());
                  break;
               }
            }

            // Reached only when every write succeeded; on failure the catch below leaves the
            // dialog open.
            closeMsgFieldDlg();
         } catch (SQLException e) {
            msgFieldDlg.setDefaultCursor();
            msgFieldDlg.setErrorCode(e.getErrorCode());
            displayExceptionDlg(e);
            msgFieldDlg.handleError();
         }
      } else {
         closeMsgFieldDlg();
      }
   }

   /**
    * Hides and disposes the dialog and clears the reference, so the next showMsgFieldDlg builds a
    * new one from the current lookups. Focus then returns to the upper table and the frame is
    * brought to the front.
    */
   private void closeMsgFieldDlg() {
      msgFieldDlg.setVisible(false);
      msgFieldDlg.setDefaultCursor();
      setDefaultCursor();
      if (msgFieldDlg != null) {
         msgFieldDlg.close();
         msgFieldDlg = null;
      }

      SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run() {
            msgFieldTable.requestFocusInWindow();
         }
      });

      toFront();
   }

   /**
    * Each combo gets the no-choice placeholder at index 0, followed by the lookup names.
    * enableFilter maps index i back through position i - 1, so these loops must add names in the
    * same order that getKeyAt and orgVec.get use.
    */
   private void fillFilterChoices() {
      borrCatChoice.removeAllItems();
      borrCatChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

      depChoice.removeAllItems();
      depChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

      msgTypeChoice.removeAllItems();
      msgTypeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

      if (borrCatOrdTab != null) {
         Iterator<String> it = borrCatOrdTab.getValues();
         while (it.hasNext()) {
            borrCatChoice.addItem(it.next());
         }
      }

      if (orgVec != null) {
         Iterator<OrgCircCon> it = orgVec.iterator();
         while (it.hasNext()) {
            OrgCircCon orgCircCon = it.next();
            depChoice.addItem(orgCircCon.geOrgNameStr);
         }
      }

      if (msgTypeDetailFormatOrdTab != null) {
         Iterator<String> it = msgTypeDetailFormatOrdTab.getValues();
         while (it.hasNext()) {
            msgTypeChoice.addItem(it.next());
         }
      }
   }

   /**
    * Returns early when the button already has the requested state, so repeated calls do nothing.
    */
   private void enableSave(boolean state) {
      if ((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled())) {
         return;
      }

      saveBtn.setEnabled(state);
   }

   /**
    * Modify and remove are enabled together. Enabling also registers remBtn as the frame's delete
    * button, and disabling unregisters it.
    */
   private void enableMod(boolean state) {
      if ((state && modBtn.isEnabled()) || (!state && !modBtn.isEnabled())) {
         return;
      }

      modBtn.setEnabled(state);
      remBtn.setEnabled(state);
      if (state) {
         setDeleteBtn(remBtn);
      } else {
         removeDeleteBtn();
      }
   }

   /**
    * Same early-return guard; only the detail modify button is affected.
    */
   private void enableDetailMod(boolean state) {
      if ((state && modDetailBtn.isEnabled()) || (!state && !modDetailBtn.isEnabled())) {
         return;
      }

      modDetailBtn.setEnabled(state);
   }

   /**
    * Reloads the full list and re-applies the filter currently chosen in the combos; callers still
    * need fillMsgFieldMList to refresh the table.
    */
   private void getMsgFields() throws SQLException {
      origMsgFieldList = msgField.getAllMsgFields();
      enableFilter();
   }

   private void getMsgFieldDetails(MsgFieldCon msgFieldCon) throws SQLException {
      msgFieldDetailDetailOrdTab = msgField.getAllMsgDetail(msgFieldCon);
   }

   /**
    * Rebuilds the table data keyed 0..n-1 from msgFieldList and clamps the requested row to the
    * last row. For example, with 3 rows and selectedRow 5, row 2 is selected. An empty list clears
    * the details directly. Exceptions from changeSelection are only logged.
    */
   private void fillMsgFieldMList(int selectedRow) {
      msgFieldTableModel.clear();

      OrderedTable<Integer, MsgFieldCon> orderedTable = new OrderedTable<Integer, MsgFieldCon>();
      for (int i = 0; i < msgFieldList.size(); i++) {
         MsgFieldCon msgFieldCon = msgFieldList.get(i);
         orderedTable.put(i, msgFieldCon);
      }
      msgFieldTableModel.setData(orderedTable);

      int size = msgFieldList.size();
      if (size == 0) {
         enableMod(false);
         try {
            fillMsgFieldDetailMLst(null);
         } catch (SQLException e) {
            displayExceptionDlg(e);
         }
      } else {
         if (selectedRow >= size) {
            selectedRow = size - 1;
         }
         try {
            msgFieldTable.changeSelection(selectedRow, selectedRow);
            enableMod(true);
         } catch (Exception e) {
            logger.warn(e);
         }
      }
   }

   /**
    * Loads the details of the selected upper row, or an empty table when no row is selected. It
    * then selects the view row of the detail whose syMsgFieldIdInt equals selectedId. A null id or
    * an id that is not found leaves selectedRow at 0.
    */
   private void fillMsgFieldDetailMLst(Integer selectedId) throws SQLException {
      int selectedRow = 0;
      msgFieldDetailTableModel.clear();

      int rowMsgField = msgFieldTable.getSelectedRow();
      if (rowMsgField >= 0) {
         getMsgFieldDetails(msgFieldTable.getAt(rowMsgField));
      } else {
         msgFieldDetailDetailOrdTab = new OrderedTable<Integer, MsgFieldDetailCon>();
      }
      msgFieldDetailTableModel.setData(msgFieldDetailDetailOrdTab);

      int rowCount = msgFieldDetailTableModel.getRowCount();
      int rowInModel = -1;
      for (int row = 0; row < rowCount; row++) {
         MsgFieldDetailCon msgFieldDetailCon = msgFieldDetailTableModel.getAt(row);
         // Checks the model row rather than the view row, because the table can be sorted; the
         // matching model index is converted to a view index below.
         if (msgFieldDetailCon.syMsgFieldIdInt.equals(selectedId)) {
            rowInModel = row;
            break;
         }
      }

      if (rowInModel != -1) {
         selectedRow = msgFieldDetailTable.convertRowIndexToView(rowInModel);
      }

      // Clamping here uses the table size; for example, 2 detail rows with selectedRow 4 select
      // row 1.
      int size = msgFieldDetailDetailOrdTab.size();
      if (size == 0) {
         enableDetailMod(false);
      } else if (selectedRow >= 0) {
         if (selectedRow >= size) {
            selectedRow = size - 1;
         }
         try {
            msgFieldDetailTable.changeSelection(selectedRow, selectedRow);
            enableDetailMod(true);
         } catch (Exception e) {
            logger.warn(e);
         }
      }
   }

   /**
    * Each write goes through MsgField and only enables save; nothing is committed until save, OK,
    * or a confirmed close.
    */
   private void insertMsgFieldValue(MsgFieldCon data) throws SQLException {
      msgField.insert(data);
      enableSave(true);
   }

   private void updateMsgFieldValue(MsgFieldDetailCon data) throws SQLException {
      msgField.update(data);
      enableSave(true);
   }

   private void deleteMsgFieldValue(MsgFieldCon msgFieldCon) throws SQLException {
      msgField.delete(msgFieldCon);
      enableSave(true);
   }

   /**
    * Turns the three combo positions into ids, with index 0 or -1 meaning no filter. It then
    * narrows origMsgFieldList in three passes (category, organisation, message format), so only
    * entries matching every chosen id remain. For example, choosing the second category (index 2)
    * uses getKeyAt(1); if the other two combos stay at 0, only the category pass removes entries.
    */
   private void enableFilter() {
      int indexMsgType = msgTypeChoice.getSelectedIndex();
      int indexGeOrg = depChoice.getSelectedIndex();
      int indexCiBorrCat = borrCatChoice.getSelectedIndex();

      Integer syGeMsgFormIdInt = null;
      Integer geOrgIdInt = null;
      Integer ciBorrCatIdInt = null;

      if (indexGeOrg > 0) {
         OrgCircCon orgCircCon = orgVec.get(indexGeOrg - 1);
         geOrgIdInt = orgCircCon.geOrgIdInt;
      } else {
         geOrgIdInt = null;
      }

      if (indexMsgType > 0) {
         syGeMsgFormIdInt = msgTypeDetailFormatOrdTab.getKeyAt(indexMsgType - 1);
      } else {
         syGeMsgFormIdInt = null;
      }

      if (indexCiBorrCat > 0) {
         ciBorrCatIdInt = borrCatOrdTab.getKeyAt(indexCiBorrCat - 1);
      } else {
         ciBorrCatIdInt = null;
      }

      msgFieldList.clear();
      // With no filter chosen, the full list is copied unchanged.
      if (syGeMsgFormIdInt == null && geOrgIdInt == null && ciBorrCatIdInt == null) {
         msgFieldList.clear();
         msgFieldList.addAll(origMsgFieldList);
      } else {
         List<MsgFieldCon> filteredlist = new ArrayList<MsgFieldCon>();

         if (ciBorrCatIdInt != null) {
            Iterator<MsgFieldCon> it = origMsgFieldList.iterator();
            while (it.hasNext()) {
               MsgFieldCon msgFieldCon = it.next();

               if (ciBorrCatIdInt.equals(msgFieldCon.ciBorrCatIdInt)) {
                  filteredlist.add(msgFieldCon);
               }
            }
         } else {
            // Without a category filter, the pass passes every entry on to the organisation pass.
            filteredlist.addAll(origMsgFieldList);
         }

         msgFieldList.clear();
         msgFieldList.addAll(filteredlist);
         filteredlist.clear();

         if (geOrgIdInt != null) {
            Iterator<MsgFieldCon> it = msgFieldList.iterator();
            while (it.hasNext()) {
               MsgFieldCon msgFieldCon = it.next();

               if (geOrgIdInt.equals(msgFieldCon.geOrgIdInt)) {
                  filteredlist.add(msgFieldCon);
               }
            }
         } else {
            filteredlist.addAll(msgFieldList);
         }

         msgFieldList.clear();
         msgFieldList.addAll(filteredlist);
         filteredlist.clear();

         if (syGeMsgFormIdInt != null) {
            Iterator<MsgFieldCon> it = msgFieldList.iterator();
            while (it.hasNext()) {
               MsgFieldCon msgFieldCon = it.next();

               if (syGeMsgFormIdInt.equals(msgFieldCon.syGeMsgFormIdInt)) {
                  filteredlist.add(msgFieldCon);
               }
            }
         } else {
            filteredlist.addAll(msgFieldList);
         }

         msgFieldList.clear();
         msgFieldList.addAll(filteredlist);
      }
   }

   // type 0 opens the dialog for insert, type 1 for modifying the selected row
   private void showMsgFieldDlg(int type) {
      // For modify, the entry comes from the selected upper row.
      int row = msgFieldTable.getSelectedRow();

      // && binds tighter than ||, so insert always opens the dialog, while modify opens it only
      // when a row is selected.
      if (type == 0 || type == 1 && row >= 0) {
         setWaitCursor();

         // The dialog receives the lookup tables once, when it is created. It gets a clone of the
         // message type table rather than the frame's own table.
         if (msgFieldDlg == null) {
            msgFieldDlg = new MsgFieldDlg(this, false);
            msgFieldDlg.setBorrCat(borrCatOrdTab);
            msgFieldDlg.setDep(orgVec);
            try {
               msgFieldDlg.setMessageTypes((OrderedTable<Integer, String>) msgTypeDetailFormatOrdTab.clone());
            } catch (CloneNotSupportedException e) {
               displayErrorDlg(e.getMessage());
            }
         }

         switch (type) {
            case 0:
               msgFieldDlg.setDlgInfo(new MsgFieldCon(), type);
               break;

            case 1:
               // The selected entry is cloned and given a clone of the detail table currently
               // loaded, which belongs to that same selected row.
               MsgFieldCon msgFieldCon = (MsgFieldCon) msgFieldTable.getSelectedObject().clone();
               try {
                  msgFieldCon.msgFieldOrdTab = (OrderedTable<Integer, MsgFieldDetailCon>) msgFieldDetailDetailOrdTab.clone();
               } catch (CloneNotSupportedException e) {
                  logger.error("Unexpected error", e);
               }
               msgFieldDlg.setDlgInfo(msgFieldCon, type);
               break;
         }

         msgFieldDlg.show();
      }
   }

   /**
    * Dispatches by the identity of the source button to the matching handler.
    */
   private class SymAction implements ActionListener {
      @Override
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
         } else if (object == modDetailBtn) {
            modDetailBtn_ActionPerformed();
         }
      }
   }

   private class SymItem implements ItemListener {
      @Override
      public void itemStateChanged(ItemEvent event) {
         Object object = event.getSource();

         // A combo change fires a DESELECTED event for the old item and a SELECTED event for the
         // new one; ignoring all but SELECTED makes each change refilter only once.
         if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
         }

         if (object == borrCatChoice) {
            borrCatChoice_itemStateChanged();
         } else if (object == msgTypeChoice) {
            msgTypeChoice_itemStateChanged();
         } else if (object == depChoice) {
            depChoice_itemStateChanged();
         }
      }
   }

   /**
    * A row selection re-enables modify and remove, then reloads the details with no preferred row.
    */
   void msgFieldMLst_itemStateChanged() {
      if (!modBtn.isEnabled()) {
         enableMod(true);
      }
      try {
         fillMsgFieldDetailMLst(null);
      } catch (SQLException e) {
         displayExceptionDlg(e);
      }
   }

   /**
    * Each filter change re-applies all three filters and moves the selection to the first row.
    */
   void borrCatChoice_itemStateChanged() {
      enableFilter();
      fillMsgFieldMList(0);
   }

   void msgTypeChoice_itemStateChanged() {
      enableFilter();
      fillMsgFieldMList(0);
   }

   void depChoice_itemStateChanged() {
      enableFilter();
      fillMsgFieldMList(0);
   }

   /**
    * Goes through doClick, so the handler runs only while modBtn is enabled.
    */
   void msgFieldMLst_actionPerformed() {
      modBtn.doClick();
   }

   void msgFieldDetailMLst_actionPerformed() {
      modDetailBtn.doClick();
   }

   void addBtn_Action() {
      showMsgFieldDlg(0);
   }

   void modBtn_Action() {
      showMsgFieldDlg(1);
   }

   /**
    * The entry is deleted in the database and removed from both lists, then the table is refilled
    * at the same row index. Deleting the last of 5 rows (row 4) leaves 4 rows, and the clamp
    * selects the new last row, 3.
    */
   void remBtn_Action() {
      int row = msgFieldTable.getSelectedRow();
      if (row >= 0) {
         setWaitCursor();
         try {
            // The entry is taken from the table itself, so sorting cannot change which one is
            // removed.
            MsgFieldCon msgFieldCon = msgFieldTable.getSelectedObject();
            deleteMsgFieldValue(msgFieldCon);
            msgFieldList.remove(msgFieldCon);
            origMsgFieldList.remove(msgFieldCon);
            fillMsgFieldMList(row);
            setDefaultCursor();
            msgFieldTable.requestFocusInWindow();
         } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
         }
      }
   }

   /**
    * Commits and closes; if the commit fails, the frame stays open and shows the error.
    */
   void okBtn_Action() {
      setWaitCursor();
      try {
         dbConn.commit();
         close();
         setDefaultCursor();
      } catch (SQLException e) {
         setDefaultCursor();
         displayExceptionDlg(e);
      }
   }

   /**
    * Closing depends on canClose, which asks about uncommitted changes while save is enabled.
    */
   void cancelBtn_Action() {
      setWaitCursor();
      if (canClose()) {
         close();
      }
      setDefaultCursor();
   }

   /**
    * A successful commit disables save, so canClose no longer prompts until the next write.
    */
   void saveBtn_Action() {
      setWaitCursor();
      try {
         dbConn.commit();
         setDefaultCursor();
         enableSave(false);
      } catch (SQLException e) {
         setDefaultCursor();
         displayExceptionDlg(e);
      }
   }

   /**
    * Flips the selected detail's visibility and writes it. The table is then reloaded with that
    * row's id, so the selection stays on the toggled row even when sorting has moved it.
    */
   void modDetailBtn_ActionPerformed() {
      int row = msgFieldDetailTable.getSelectedRow();
      if (row >= 0) {
         setWaitCursor();
         MsgFieldDetailCon data = msgFieldDetailTable.getSelectedObject();
         data.visiblebool = !data.visiblebool;
         try {
            updateMsgFieldValue(data);
            fillMsgFieldDetailMLst(data.syMsgFieldIdInt);
            setDefaultCursor();
         } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
         }
      }
   }

}
