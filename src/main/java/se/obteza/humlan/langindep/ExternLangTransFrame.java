/*
 * Provides a window for translating the texts of a chosen form from one external language into
 * another, backed by the database through ExternalLang and ExternalLangForms over one shared
 * DBConn. initBTJ loads the forms and languages into three combo boxes, and updateTranslation
 * fills the two-column table with each source text beside its target text, matched by text ID.
 * Selecting a row copies both texts into the edit fields. Editing the target text enables the
 * change button, which inserts or updates the row in the database. The save and OK buttons then
 * commit, and canClose asks before discarding uncommitted work.
 */
package se.obteza.humlan.langindep;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.la.ExternalLang;
import se.obteza.humlan.database.la.ExternalLangCon;
import se.obteza.humlan.database.la.ExternalLangForms;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class ExternLangTransFrame extends BookitJFrame {

  private static final long serialVersionUID = -6672171637445720881L;

  /**
   * Column indexes read by the table model's getValueAt: column 0 shows the source text and column
   * 1 the translated text.
   */
  private static final int TRANS_FROM_COL = 0;
  private static final int TRANS_TO_COL = 1;

  private ExternalLang mExternalLang;
  private ExternalLangForms mExLangForms;
  /**
   * Languages as read from the database, with a "no choice" placeholder inserted at position 0 in
   * initBTJ, so combo index i in either language box refers to entry i here.
   */
  private OrderedTable<Integer, ExternalLangCon> mLangOrdTab = new OrderedTable<>();
  /**
   * Forms keyed by form ID; combo items are added in table order, so the form combo index doubles
   * as the position in this table.
   */
  private OrderedTable<Integer, String> mFormsOrdTab = new OrderedTable<>();

  private String mCurrToStr; //	Currently selected translation string. Updated
                             // from mTransMList_itemStateChanged().
  private int mCurrRow; //	Index of the currently selected row in the translation table.
  private int mCurrFormID; //	Id of the selected form.
  private int mCurrToLangID; //	Id of the selected target language.
  /**
   * ID of the selected source language, used with mCurrFormID when loading source texts.
   */
  private int mCurrFromLangID;
  /**
   * Message for the warning shown when the previous target language still has untranslated texts;
   * set in initTexts.
   */
  private String mNotAllTranslated;
  private String mNoChoiceMadeStr;

  private JComboBox<String> formComboBox = new JComboBox<>();
  private JComboBox<String> fromLangComboBox = new JComboBox<>();
  private JComboBox<String> toLangComboBox = new JComboBox<>();

  private JLabel fromComboLbl = new JLabel();
  private JLabel toComboLbl = new JLabel();
  private JLabel mFormLbl = new JLabel();

  private JTextField mFromTxt = new JTextField();
  private JLabel mFromTxtLbl = new JLabel();
  private JLabel mToTxtLbl = new JLabel();
  private JTextField mToTxt = new JTextField();

  private JButton mChangeBtn = new DefaultActionButton();
  private JButton mSaveBtn = new DefaultActionButton();
  private JButton mCancelBtn = new DefaultActionButton();
  private JButton mOKBtn = new DefaultActionButton();

  private String[] tableHeaders;
  private OrderedTableModel<Integer, TranslationItem> transTableModel;
  private BookitJTable<Integer, TranslationItem> transTable;

  /**
   * Builds the layout and wires the listeners, then calls initBTJ to load data before pack sizes
   * the window.
   */
  public ExternLangTransFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

    setLayout(new MigLayout("fill"));

    setVisible(false);

    add(mFormLbl, "wrap");
    add(formComboBox, "wrap");
    add(fromComboLbl);
    add(toComboLbl, "wrap");
    add(fromLangComboBox, "sg grp1, w 250, growx");
    add(toLangComboBox, "sg grp1, w 250, growx, wrap");

    tableHeaders = new String[2];
    tableHeaders[0] = "From";
    tableHeaders[1] = "To";

    // tableHeaders must be filled before this call, since the model is created with it.
    transTableModel = createTableModel();
    transTable = createTable(transTableModel);

    add(new JScrollPane(transTable), "h 200, span 2, grow, pushy, wrap");

    add(mFromTxtLbl);
    add(mToTxtLbl, "wrap");

    mFromTxt.setEditable(false);

    add(mFromTxt, "growx");
    add(mToTxt, "growx, wrap");

    // Stays disabled until the target text differs from the selected row's stored translation.
    mChangeBtn.setEnabled(false);

    add(mChangeBtn);

    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));

    // Save and OK stay disabled until a translation has been written with the change button.
    mSaveBtn.setEnabled(false);

    buttonPanel.add(mSaveBtn);
    buttonPanel.add(mCancelBtn);

    mOKBtn.setEnabled(false);

    buttonPanel.add(mOKBtn);

    add(buttonPanel, "align right");

    // Event connections
    SymAction symAction = new SymAction();
    mSaveBtn.addActionListener(symAction);
    mCancelBtn.addActionListener(symAction);
    mOKBtn.addActionListener(symAction);
    mChangeBtn.addActionListener(symAction);

    SymItem symItem = new SymItem();
    fromLangComboBox.addItemListener(symItem);
    toLangComboBox.addItemListener(symItem);
    formComboBox.addItemListener(symItem);

    SymText symText = new SymText();
    mToTxt.getDocument().addDocumentListener(symText);

    SymKey symkey = new SymKey();
    transTable.addKeyListener(symkey);
    mToTxt.addKeyListener(symkey);

    initBTJ();
    pack();
  }

  /**
   * The model's rows are TranslationItem objects, and getValueAt exposes only their from and to
   * strings.
   */
  private OrderedTableModel<Integer, TranslationItem> createTableModel() {

    return new OrderedTableModel<Integer, ExternLangTransFrame.TranslationItem>(
        new OrderedTable<Integer, TranslationItem>(), tableHeaders) {

      private static final long serialVersionUID = 1L;

      @Override
      public Object getValueAt(final int rowIndex, final int columnIndex) {
        TranslationItem item = getAt(rowIndex);
        // A row index with no item yields an empty cell instead of an exception.
        if (item == null) return null;
        switch (columnIndex) {
          case TRANS_FROM_COL:
            return item.from;
          case TRANS_TO_COL:
            return item.to;
          default:
            return null;
        }
      }
    };
  }

  /**
   * Configures a single-selection, sortable table without a header, and routes its
   * selection-change events to mTransMList_itemStateChanged.
   */
  private BookitJTable<Integer, TranslationItem> createTable(
      final OrderedTableModel<Integer, TranslationItem> model) {

    BookitJTable<Integer, TranslationItem> table = new BookitJTable<>(model);
    table.setPreferredColumnWidths(Arrays.asList(242, 242));
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.clearSelection();
    table.toggleSorting(true);

    table.setTableHeader(null);

    table.addPropertyChangeListener(
        new PropertyChangeListener() {

          @Override
          public void propertyChange(final PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            // Only the selection-changed property leads to a reload of the edit fields; other
            // property events are ignored.
            if (!propertyName.equals("BOOKITJTABLE_ENTER_ACTION")
                && propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
              mTransMList_itemStateChanged();
            }
          }
        });

    // Boolean cells render as a green dot for true and an empty icon for false, with the text
    // cleared so only the icon shows.
    table.setDefaultRenderer(
        Boolean.class,
        new DefaultTableCellRenderer() {

          private static final long serialVersionUID = 1L;

          ImageIcon savedIcon = new ImageIcon(getClass().getResource("/images/dot_green.png"));
          ImageIcon emptyIcon = new ImageIcon();

          {
            setVerticalAlignment(SwingConstants.CENTER);
            setHorizontalAlignment(SwingConstants.CENTER);
            // The icon descriptions come from the shared texts so the cell still has a true or
            // false wording.
            emptyIcon.setDescription(getSuperString("txt_false"));
            savedIcon.setDescription(getSuperString("txt_true"));
          }

          @Override
          public void setValue(final Object value) {

            Boolean selected = (Boolean) value;

            if (selected) setIcon(savedIcon);
            else setIcon(emptyIcon);
            setText("");
          }
        });

    return table;
  }

  @Override
  public void initTexts() {
    mFormLbl.setText(getString("lbl_form"));
    fromComboLbl.setText(getString("lbl_from_lang"));
    toComboLbl.setText(getString("lbl_to_lang"));
    mFromTxtLbl.setText(getString("lbl_from_lang"));
    mToTxtLbl.setText(getString("lbl_to_lang"));
    mChangeBtn.setText(getString("btn_modify"));
    mOKBtn.setText(getString("btn_ok"));
    mCancelBtn.setText(getString("btn_cancel"));
    mSaveBtn.setText(getString("btn_save"));
    mNotAllTranslated = getString("txt_not_all_translated");
    // The no-choice text comes from global parameters, not this frame's own texts, and names the
    // placeholder language entry.
    mNoChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
  }

  /**
   * Rebuilds all state from the database: it empties the combos and tables, reloads forms and
   * languages, selects the first form and the placeholder languages, then refreshes the
   * translation table. SQL errors are shown in a dialog and loading continues with whatever was
   * read.
   */
  @Override
  public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
    super.initBTJ();

    dbConn = new DBConn(this);

    mExternalLang = new ExternalLang(dbConn);
    mExLangForms = new ExternalLangForms(dbConn);

    // Initiate vars.
    fromLangComboBox.removeAllItems();
    toLangComboBox.removeAllItems();
    formComboBox.removeAllItems();

    mFormsOrdTab.removeAll();
    mLangOrdTab.removeAll();

    mToTxt.setEditable(false);
    mToTxt.setText("");
    mFromTxt.setText("");

    if (mFormsOrdTab == null) {
      mFormsOrdTab = new OrderedTable<>();
    }
    try {
      // The database result replaces the emptied table, so the form combo receives exactly these
      // forms in table order.
      mFormsOrdTab = mExLangForms.getAllForms();
      int size = mFormsOrdTab.size();
      for (int i = 0; i < size; i++) {
        formComboBox.addItem(mFormsOrdTab.getAt(i));
      }
      if (size > 0) {
        formComboBox.setSelectedIndex(0);
      }
      // The form ID is taken from the key at the selected position, which matches because items
      // were added in the same order.
      mCurrFormID = mFormsOrdTab.getKeyAt(formComboBox.getSelectedIndex());
    } catch (SQLException se) {
      displayExceptionDlg(se);
    }

    if (mLangOrdTab == null) {
      mLangOrdTab = new OrderedTable<>();
    }
    try {
      mLangOrdTab = mExternalLang.getAll();
      ExternalLangCon exLangCon = new ExternalLangCon();
      exLangCon.nameStr = mNoChoiceMadeStr;
      // Key 0 at position 0 makes combo index 0 mean "no language chosen"; each handler tests for
      // index 0 to detect this.
      mLangOrdTab.insertAt(new Integer(0), exLangCon, 0);
      int size = mLangOrdTab.size();
      for (int i = 0; i < size; i++) {
        String lang = mLangOrdTab.getAt(i).nameStr;
        fromLangComboBox.addItem(lang);
        toLangComboBox.addItem(lang);
      }
      // The placeholder guarantees size is at least 1 here, so both boxes start on "no choice".
      if (size > 0) {
        fromLangComboBox.setSelectedIndex(0);
        toLangComboBox.setSelectedIndex(0);
        mCurrFromLangID = mLangOrdTab.getAt(fromLangComboBox.getSelectedIndex()).idint;
        mCurrToLangID = mLangOrdTab.getAt(toLangComboBox.getSelectedIndex()).idint;
      }
    } catch (SQLException se) {
      displayExceptionDlg(se);
    }

    updateTranslation();

    // Define cancel and ok buttons.
    setCloseBtn(mOKBtn);
    setCancelBtn(mCancelBtn);
    setSaveBtn(mSaveBtn);
  }

  /**
   * Prompts only while uncommitted changes exist, which is marked by the save button being
   * enabled. Answer 0 (yes) commits, and a failed commit keeps the window open. Answer 2 (cancel)
   * keeps it open. Any other answer closes without committing.
   */
  @Override
  public boolean canClose() {
    // Is there anything to save?
    if (mSaveBtn.isEnabled()) {
      // Yes, check if user wants to save.
      int promptResult = displayWarningDlg(getString("txt_save"));
      if (promptResult == 0) // User answered YES.
      {
        // Save changes.
        try {
          dbConn.commit();
        } catch (SQLException se) {
          displayExceptionDlg(se);
          return false;
        }

      } else if (promptResult == 2) {
        // User answered CANCEL.
        return false;
      }
    }
    return true;
  }

  /**
   * Builds one row per source text, in source order, with rows keyed 0 to n-1; the target text is
   * looked up by the same text ID. Example: source {5:"Name", 7:"Date"} and target {5:"Namn"} give
   * row 0 (Name, Namn, hasTo true) and row 1 (Date, null, hasTo false). Target texts whose ID has
   * no source text get no row. On an SQL error the table stays empty.
   */
  private void updateTranslation() {
    transTableModel.clear();
    try {
      OrderedTable<Integer, String> fromText = mExLangForms.getAllText(mCurrFormID, mCurrFromLangID);
      OrderedTable<Integer, String> toText = mExLangForms.getAllText(mCurrFormID, mCurrToLangID);

      int size = fromText.size();
      int row = 0;
      OrderedTable<Integer, TranslationItem> orderedTable =
          new OrderedTable<Integer, TranslationItem>();
      for (int i = 0; i < size; i++) {
        // Missing language translations are shown as empty fields.
        Integer textID = fromText.getKeyAt(i);
        String fromLangTxt = fromText.getAt(i);
        String toLangTxt = toText.get(textID);

        TranslationItem transItem = new TranslationItem();
        transItem.from = fromLangTxt;
        transItem.to = toLangTxt;
        transItem.id = textID;
        transItem.hasTo = toLangTxt != null;

        orderedTable.put(row, transItem);
        row++;
      }
      transTableModel.setData(orderedTable);
    } catch (SQLException sE) {
      displayExceptionDlg(sE);
    }
  }

  /**
   * Dispatches button clicks by comparing the event source with each button.
   */
  private class SymAction implements ActionListener {

    @Override
    public void actionPerformed(final ActionEvent event) {
      Object object = event.getSource();
      if (object == mSaveBtn) mSaveBtn_ActionPerformed();
      else if (object == mCancelBtn) mCancelBtn_ActionPerformed();
      else if (object == mOKBtn) mOKBtn_ActionPerformed();
      else if (object == mChangeBtn) mChangeBtn_ActionPerformed();
    }
  }

  private class SymItem implements ItemListener {

    @Override
    public void itemStateChanged(final ItemEvent event) {
      // Ignores DESELECTED events so each selection change is handled once, for the newly selected
      // item.
      if (event.getStateChange() != ItemEvent.SELECTED) return;
      Object object = event.getSource();
      if (object == fromLangComboBox) mFromLangChoice_itemStateChanged();
      else if (object == toLangComboBox) mToLangChoice_itemStateChanged();
      else if (object == formComboBox) mFormChoice_itemStateChanged();
    }
  }

  /**
   * Every document change counts, including the setText done when a row is selected, so the
   * change-button state is recomputed after each programmatic fill.
   */
  private class SymText implements DocumentListener {

    @Override
    public void insertUpdate(final DocumentEvent e) {
      mToTxt_TextValueChanged();
    }

    @Override
    public void removeUpdate(final DocumentEvent e) {
      mToTxt_TextValueChanged();
    }

    @Override
    public void changedUpdate(final DocumentEvent e) {
      mToTxt_TextValueChanged();
    }
  }

  private class SymKey extends KeyAdapter {

    @Override
    public void keyPressed(final KeyEvent event) {
      Object object = event.getSource();
      if (object == transTable) mTransMList_keyPressed(event);
      else if (object == mToTxt) mToTxt_KeyPressed(event);
    }
  }

  /**
   * Commits the pending inserts and updates, then disables save so canClose no longer prompts; OK
   * stays enabled.
   */
  private void mSaveBtn_ActionPerformed() {
    try {
      dbConn.commit();
      if (getDefaultBtn() == mSaveBtn) removeDefaultBtn();
      mSaveBtn.setEnabled(false);
    } catch (SQLException se) {
      displayExceptionDlg(se);
    }
  }

  private void mCancelBtn_ActionPerformed() {
    if (canClose()) close();
  }

  /**
   * Commits before closing; on an SQL error the dialog is shown and the window stays open.
   */
  private void mOKBtn_ActionPerformed() {
    try {
      dbConn.commit();
    } catch (SQLException se) {
      displayExceptionDlg(se);
      return;
    }
    // The frame closes only if the commit succeeded; otherwise the error has been shown.
    close();
  }

  /**
   * Choosing the placeholder as source clears the table and fields and also resets the target box
   * to the placeholder. That reset runs the target handler, which sees the source already at index
   * 0 and does not reset back, so the calls stop.
   */
  private void mFromLangChoice_itemStateChanged() {
    if (fromLangComboBox.getSelectedIndex() == 0) // nothing has been chosen (= No choice made
    // string)
    {
      transTableModel.clear();
      mToTxt.setEditable(false);
      mToTxt.setText("");
      mFromTxt.setText("");
      if (toLangComboBox.getSelectedIndex() > 0) toLangComboBox.setSelectedIndex(0);
    } else {
      // The table is reloaded only when a real target language is also chosen; otherwise only the
      // source ID is recorded.
      mCurrFromLangID = mLangOrdTab.getAt(fromLangComboBox.getSelectedIndex()).idint;
      if (toLangComboBox.getSelectedIndex() != 0) // A target language has been chosen.
      {
        mToTxt.setEditable(true);
        updateTranslation();
      }
    }
  }

  /**
   * mCurrToLangID still holds the previous target when the check below runs, so the warning
   * concerns the language being left. Answering no puts the combo back on that language and
   * returns before the ID or table changes.
   */
  private void mToLangChoice_itemStateChanged() {
    if (toLangComboBox.getSelectedIndex() == 0) // nothing has been chosen (= No choice made string)
    {
      transTableModel.clear();
      mToTxt.setEditable(false);
      mToTxt.setText("");
      mFromTxt.setText("");
      if (fromLangComboBox.getSelectedIndex() != 0) fromLangComboBox.setSelectedIndex(0);
    } else {
      // Warn if the previous target language is not fully translated.
      try {
        if (mCurrToLangID != 0 && !mExLangForms.areTranslated(mCurrFormID, mCurrToLangID)) {
          switch (displayQuestionDlg(mNotAllTranslated, 0)) {
            case JOptionPane.NO_OPTION:
              {
                // Reset the target language selection.
                int size = mLangOrdTab.size();
                for (int i = 0; i < size; i++) {
                  // Finds the previous language by comparing each table key with the stored target
                  // ID.
                  if (mLangOrdTab.getKeyAt(i).equals(new Integer(mCurrToLangID))) {
                    toLangComboBox.setSelectedIndex(i);
                  }
                }
                return;
              }
            default:
              break;
          }
        }
        mCurrToLangID = mLangOrdTab.getAt(toLangComboBox.getSelectedIndex()).idint;
        if (fromLangComboBox.getSelectedIndex() != 0) // A source language has been chosen.
        {
          mToTxt.setEditable(true);
          updateTranslation();
        }
      } catch (SQLException se) {
        displayExceptionDlg(se);
      }
    }
  }

  /**
   * mCurrToStr is set before mToTxt.setText because that setText fires the document listener,
   * which compares the field with mCurrToStr. With the baseline already in place, an unchanged row
   * leaves the change button off. When the row has no translation, mCurrToStr is null, so the
   * filled field never equals it and the button is enabled.
   */
  private void mTransMList_itemStateChanged() {
    // Get the source text of the selected row.
    TranslationItem selectedObject = transTable.getSelectedObject();
    if (selectedObject == null) return;
    String fromStr = selectedObject.from;
    // Get the translated text of the selected row.
    String toStr = selectedObject.to;
    mCurrToStr = toStr;
    // Save selected row index.
    mCurrRow = transTable.getSelectedRow();
    // Write source text in mFromTxt.
    mFromTxt.setText(fromStr);
    // Write translated text in mToTxt.
    mToTxt.setText(toStr);
  }

  /**
   * Equal text with the button on disables it. Different text enables it and makes it the default
   * button. Equal text with the button off matches neither branch and leaves it off.
   */
  private void mToTxt_TextValueChanged() {
    // Someone starts to type or deletes or changes text in mToTxt.
    if (mToTxt.getText().equals(mCurrToStr) && mChangeBtn.isEnabled()) mChangeBtn.setEnabled(false);
    else if (!mToTxt.getText().equals(mCurrToStr) || mChangeBtn.isEnabled() == true) {
      mChangeBtn.setEnabled(true);
      setDefaultBtn(mChangeBtn);
    }
  }

  /**
   * Writes the edited target text for the selected row, using update when the row already had a
   * translation and insert otherwise. The table is then reloaded so hasTo reflects the new row.
   * Changes are not committed here; save and OK become available for that.
   */
  private void mChangeBtn_ActionPerformed() {
    int selRow = transTable.getSelectedRow();
    if (selRow == -1) return;

    TranslationItem selectedObject = transTable.getSelectedObject();
    int textID = selectedObject.id;
    String toStr = mToTxt.getText();

    try {
      if (selectedObject.hasTo) // If a translation exists:
      {
        mExLangForms.update(textID, mCurrFormID, mCurrToLangID, toStr);
      } else {
        // Insert to database new translation.
        mExLangForms.insert(textID, mCurrFormID, mCurrToLangID, toStr);
      }
    } catch (SQLException se) {
      displayExceptionDlg(se);
    }
    updateTranslation();
    mChangeBtn.setEnabled(false);
    if (getDefaultBtn() == mChangeBtn) removeDefaultBtn();
    // Activate save (to database).
    mSaveBtn.setEnabled(true);
    mOKBtn.setEnabled(true);

    transTable.requestFocusInWindow();
  }

  /**
   * Reloads the table for the newly chosen form with the current source and target languages.
   */
  private void mFormChoice_itemStateChanged() {
    mCurrFormID = mFormsOrdTab.getKeyAt(formComboBox.getSelectedIndex());
    updateTranslation();
  }

  /**
   * Enter in the table moves focus to the target text field, and the event is consumed so the
   * table does not also handle the key.
   */
  private void mTransMList_keyPressed(final KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.VK_ENTER) {
      mToTxt.requestFocusInWindow();
      event.consume();
    }
  }

  /**
   * Enter in the target field returns focus to the table and selects the row after mCurrRow,
   * restarting at 0 only when that index exceeds the row count. Example: with 3 rows and mCurrRow
   * 4, nextRow is 5, which exceeds 3, so row 0 is selected. If changeSelection throws, the
   * selection is cleared instead. The new selection fires the table listener, which refills both
   * text fields.
   */
  private void mToTxt_KeyPressed(final KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.VK_ENTER) {
      transTable.requestFocusInWindow();
      int noRows = transTable.getNumberOfRows();
      int nextRow = mCurrRow + 1;
      if (nextRow > noRows) {
        nextRow = 0;
      }
      try {
        transTable.changeSelection(nextRow, nextRow);
      } catch (Exception e) {
        transTable.clearSelection();
      }
    }
  }

  /**
   * One table row: id is the text ID used for insert or update, and to is null with hasTo false
   * when the target language has no text for that ID.
   */
  private static class TranslationItem {
    public boolean hasTo;
    public Integer id;
    public String from;
    public String to;
  }
}
