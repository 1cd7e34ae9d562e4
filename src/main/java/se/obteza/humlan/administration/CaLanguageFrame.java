/*
 * Administers the language list, showing every language in a table with add, modify, delete and a
 * default-flag toggle. Add and modify open a CaLanguageDlg, which reports back through
 * dlgCallback(Object,int). Each change goes through CaLanguage on this frame's DBConn and enables
 * Save. dbConn.commit is called only from Save, OK and a confirmed close, each followed by
 * GlobalInfo.resetCaLangTab. After every change fillValueMLst reloads all rows and restores a
 * selection. Edit buttons stay disabled when the "mod" restriction applies.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanDotTableCellRenderer;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaLanguage;
import se.obteza.humlan.database.ca.CaLanguageCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class CaLanguageFrame extends BookitJFrame
{


    private static final long serialVersionUID = 1L;
    private CaLanguage caLanguage;
    private CaLanguageDlg caLanguageDlg;
    /**
     * Holds the last getAll result; fillValueMLst hands it to the table model as its data.
     */
    private OrderedTable<String, CaLanguageCon> valueOrdTab;
    private OrderedTableModel<String, CaLanguageCon> languageTableModel;
    private BookitJTable<String, CaLanguageCon> languageTable;
    private String[] languageHeaders;
    /**
     * Only the default and internal columns get header tooltips; the other entries stay null.
     */
    private String[] languageHeadersTooltip;

    /**
     * These indices must agree with the header arrays, getValueAt and the five widths set in
     * createLanguageTable.
     */
    private static final int COL_CODE = 0;
    private static final int COL_NAME = 1;
    private static final int COL_DESCR = 2;
    private static final int COL_DEF = 3;
    private static final int COL_INTERNAL = 4;
    private static final int NO_OF_COL = 5;

    private JButton defBtn = new DefaultActionButton();
    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    public CaLanguageFrame() throws SQLException, ConnectionException,
            BTJCreateFrameException
    {

        super();
        // initBTJ creates dbConn and caLanguage, which fillValueMLst needs below. The model is
        // built afterwards from languageHeaders as it stands at that point.
        initBTJOnce();
        initBTJ();
		setLayout(new MigLayout("fill"));
        languageTableModel = createLanguageTableModel();
        languageTable = createLanguageTable(languageTableModel);
		
		JScrollPane languagecrollPane = new JScrollPane(languageTable);
		add(languagecrollPane, "wmin 600, grow, push, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(defBtn);
		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(remBtn, "wrap");
		// "skip 1" shifts OK, Cancel and Save one column right on the second button row.
		buttonPanel.add(okBtn, "skip 1");
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "align right");

        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        defBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        remBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        pack();

        // Loads the first time with no code to find, so row 0 is selected. An SQLException here
        // propagates out of the constructor.
        fillValueMLst(null, 0);
        // Focus is requested later on the event thread
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                languageTable.requestFocusInWindow();
            }
        });
    }

    @Override
    public void initTexts()
    {
        languageHeaders = new String[NO_OF_COL];
        languageHeaders[COL_CODE] = getString("head_code");
        languageHeaders[COL_NAME] = getString("head_name");
        languageHeaders[COL_DESCR] = getString("head_desc");
        languageHeaders[COL_DEF] = getString("head_default");
        languageHeaders[COL_INTERNAL] = getString("head_internal");

        this.languageHeadersTooltip = new String[NO_OF_COL];
        this.languageHeadersTooltip[COL_DEF] = this.getString("btn_default");
        this.languageHeadersTooltip[COL_INTERNAL] = this.getString("lbl_show_internal");

        defBtn.setText(getString("btn_default"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
    }

    @Override
    public void addNotify()
    {
        super.addNotify();

        // The insert button is registered with the base frame only for users without the "mod"
        // restriction.
        if (!this.isRestricted("mod"))
        {
            this.setInsertBtn(addBtn);
        }
    }

    /**
     * Edit, delete, default and save start disabled; fillValueMLst and later changes enable them.
     */
    private void initBTJOnce()
    {
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
        enableMod(false);
        enableSave(false);
        enableDef(false);
    }

    @Override
    public void initBTJ() throws SQLException, ConnectionException,
            BTJCreateFrameException
    {
        super.initBTJ();
        dbConn = new DBConn(this);
        caLanguage = new CaLanguage(dbConn);
    }

    @Override
    public void reInitiate()
    {
        super.reInitiate();
        if (caLanguageDlg != null)
        {
            caLanguageDlg.reInitiate();
        }
    }

    @Override
    public boolean canClose()
    {
        // An enabled Save button means uncommitted changes. YES commits first and keeps the frame
        // open if the commit fails. CANCEL keeps it open. Any other answer closes without
        // committing.
        if (saveBtn.isEnabled())
        {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            if (answer == JOptionPane.YES_OPTION)
            {
                try
                {
                    dbConn.commit();
                    GlobalInfo.resetCaLangTab();
                }
                catch (SQLException e)
                {
                    displayExceptionDlg(e);
                    return false;
                }
            }
            else if (answer == JOptionPane.CANCEL_OPTION)
                { return false; }
        }
        return true;
    }

    @Override
    public void close()
    {
        // The dialog is closed before the frame, and caLanguage is dropped afterwards.
        if (caLanguageDlg != null)
        {
            caLanguageDlg.close();
        }
        super.close();
        caLanguage = null;
        removeInsertBtn();
    }

    /**
     * If the edit dialog is still showing, it gets its cursor reset, comes to the front and
     * refocuses its code field; otherwise the base class handles the callback.
     */
    @Override
    public void dlgCallback()
    {
        if ((caLanguageDlg != null) && caLanguageDlg.isVisible())
        {
            caLanguageDlg.setDefaultCursor();
            caLanguageDlg.toFront();
            caLanguageDlg.handleError();
        }
        else
        {
            super.dlgCallback();
        }
    }

    @Override
    public void dlgCallback(Object data, int type)
    {
        // Null data means the dialog was cancelled. Types 0 and 1 are add and modify, as passed by
        // showDlg.
        if (data == null)
            { this.closeDlg(); }
        else
        {
            try
            {
                caLanguageDlg.setWaitCursor();
                // On success the list is reloaded, the saved code is looked up and the dialog is
                // closed. If no row carries that code, fillValueMLst selects row 0.
                CaLanguageCon caLanguageCon = (CaLanguageCon)data;
                switch (type)
                {
                    case 0:
                        insertValue(data);
                        fillValueMLst(caLanguageCon.langStr, 0);
                        break;

                    case 1:
                        updateValue(data);
                        // The table selection is restored by fillValueMLst
                        fillValueMLst(caLanguageCon.langStr, 0);
                        break;
                }
                this.closeDlg();
            }
            catch (SQLException e)
            {
                // On a database error the dialog stays open with the error code set, the error is
                // shown and focus returns to the code field.
                caLanguageDlg.setDefaultCursor();
                caLanguageDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                caLanguageDlg.handleError();
            }
        }

    }

    /**
     * Hides and closes the dialog and drops the reference, so the next showDlg builds a fresh one.
     * Focus then goes back to the table.
     */
    private void closeDlg()
    {
        caLanguageDlg.setVisible(false);
        caLanguageDlg.setDefaultCursor();
        this.setDefaultCursor();
        if (caLanguageDlg != null)
        {
            caLanguageDlg.close();
            caLanguageDlg = null;
        }
        SwingUtilities.invokeLater(new Runnable()
        {
           public void run()
           {
              languageTable.requestFocusInWindow();
           }
        });
        this.toFront();
    }

    /**
     * Returns early when the button already has the requested state.
     */
    private void enableSave(boolean state)
    {
        if (((state == true) && this.saveBtn.isEnabled())
                || ((state == false) && !this.saveBtn.isEnabled()))
            { return; }
        this.saveBtn.setEnabled(state);
    }

    private void enableDef(boolean state)
    {
        if (((state == true) && this.defBtn.isEnabled())
                || ((state == false) && !this.defBtn.isEnabled()))
            { return; }
        // Under the "mod" restriction the default button is forced off whatever state is asked
        // for.
        if (this.isRestricted("mod"))
        {
            this.defBtn.setEnabled(false);
        }
        else
        {
            this.defBtn.setEnabled(state);
        }
    }

    /**
     * Modify and delete always share one enabled state. The delete button is registered with the
     * base frame only while enabled.
     */
    private void enableMod(boolean state)
    {
        if (((state == true) && this.modBtn.isEnabled())
                || ((state == false) && !this.modBtn.isEnabled()))
            { return; }
        if (this.isRestricted("mod"))
        {
            this.modBtn.setEnabled(false);
            this.remBtn.setEnabled(false);
        }
        else
        {
            this.modBtn.setEnabled(state);
            this.remBtn.setEnabled(state);
            if (state)
                { setDeleteBtn(remBtn); }
            else
                { removeDeleteBtn(); }
        }
    }

    /**
     * Each write marks the frame as having unsaved changes by enabling Save.
     */
    private void insertValue(Object data) throws SQLException
    {
        CaLanguageCon caLanguageCon = (CaLanguageCon)data;
        caLanguage.insert(caLanguageCon);
        enableSave(true);
    }

    private void updateValue(Object data) throws SQLException
    {
        CaLanguageCon caLanguageCon = (CaLanguageCon)data;
        caLanguage.update(caLanguageCon);
        enableSave(true);
    }

    private void deleteValue(Object data) throws SQLException
    {
        CaLanguageCon caLanguageCon = (CaLanguageCon)data;
        caLanguage.delete(caLanguageCon);
        enableSave(true);
    }

    /**
     * Add always opens the dialog, while modify needs a selected row; any other type does nothing.
     * An existing dialog is reused.
     */
    private void showDlg(int type)
    {
        int row = this.languageTable.getSelectedRow();
        if (((type == 0) || ((type == 1) && (row >= 0))))
        {
            this.setWaitCursor();
            if (caLanguageDlg == null)
            {
                caLanguageDlg = new CaLanguageDlg(this, false);
            }
            switch (type)
            {
                case 0:
                    caLanguageDlg.setDlgInfo(new CaLanguageCon(), type);
                    break;

                case 1:
                    CaLanguageCon selected = languageTable.getAt(row);
                    // For modify the dialog receives selected.clone() rather than the row object
                    // held by the table.
                    caLanguageDlg.setDlgInfo(selected.clone(),
                            type);
            }
            caLanguageDlg.show();
        }
    }

    private void getValues() throws SQLException
    {
        valueOrdTab = caLanguage.getAll();
    }

    /**
     * Reloads every row, replaces the model data and picks the row to select. The last row whose
     * code equals langStr wins; a null langStr matches none and keeps i. If i runs past the end it
     * is clamped, so deleting row 4 of 5 selects row 3 of the remaining 4.
     */
    private void fillValueMLst(String langStr, int i) throws SQLException
    {
        getValues();
        int size = valueOrdTab.size();
        languageTable.clear();
        languageTableModel.setData(valueOrdTab);
        for (int j = 0; j < size; ++j)
        {
            if (valueOrdTab.getAt(j).langStr.equals(langStr))
                { i = j; }
        }
        // The add button is re-enabled on every reload unless "mod" is restricted.
        if (!this.isRestricted("mod"))
            { addBtn.setEnabled(true); }
        if (size == 0)
        {
            enableDef(false);
            enableMod(false);
        }
        else
        {
            enableDef(true);
            // A negative i leaves the table without a selection, and the modify buttons are not
            // enabled here.
            if (i >= 0)
            {
                if (i >= size)
                    { i = size - 1; }
                languageTable.changeSelection(i, i);
                enableMod(true);
            }
        }
    }

    private class SymAction implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == addBtn)
                { addBtn_Action(); }
            else if (object == modBtn)
                { modBtn_Action(); }
            else if (object == remBtn)
                { remBtn_Action(); }
            else if (object == okBtn)
                { okBtn_Action(); }
            else if (object == cancelBtn)
                { cancelBtn_Action(); }
            else if (object == saveBtn)
                { saveBtn_Action(); }
            else if (object == defBtn)
                { defBtn_Action(); }
        }
    }

    /**
     * Any selection change enables modify and delete, subject to enableMod's restriction check.
     */
    void valueMLst_itemStateChanged()
    {
        if (!modBtn.isEnabled())
        {
            enableMod(true);
        }
    }

    /**
     * Enter on the table acts as a Modify click for users without the restriction.
     */
    void valueMLst_actionPerformed()
    {
        if (!this.isRestricted("mod"))
        {
            modBtn.doClick();
        }
    }

    /**
     * Toggles the default flag directly on the selected row's record and writes it through update.
     * The reload then reselects the same code.
     */
    void defBtn_Action()
    {
        this.setWaitCursor();
        int row = this.languageTable.getSelectedRow();
        if (row < 0)
            { this.setDefaultCursor(); return; }
        CaLanguageCon caLanguageCon = languageTable.getAt(row);
        if (!caLanguageCon.defaultLanguagebool)
            { caLanguageCon.defaultLanguagebool = true; }
        else
            { caLanguageCon.defaultLanguagebool = false; }
        try
        {
            caLanguage.update(caLanguageCon);
            // Same effect as enableSave(true): marks the toggle as unsaved.
            if (saveBtn.isEnabled() == false)
                { saveBtn.setEnabled(true); }
            fillValueMLst(caLanguageCon.langStr, 0);
            this.setDefaultCursor();
        }
        catch (SQLException e)
        {
            this.setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    void addBtn_Action()
    {
        showDlg(0);
    }

    void modBtn_Action()
    {
        showDlg(1);
    }

    /**
     * After deleting, the reload keeps the same row index, which is clamped if the last row was
     * removed.
     */
    void remBtn_Action()
    {
        int row = languageTable.getSelectedRow();
        if (row >= 0)
        {
            this.setWaitCursor();
            try
            {
                deleteValue(languageTable.getAt(row));
                fillValueMLst(null, row);
                languageTable.requestFocusInWindow();
                this.setDefaultCursor();
            }
            catch (SQLException e)
            {
                this.setDefaultCursor();
                displayExceptionDlg(e);
            }
        }
    }

    /**
     * Commits, refreshes the shared language table and closes. If the commit fails, the frame
     * stays open with the error shown.
     */
    void okBtn_Action()
    {
        this.setWaitCursor();
        try
        {
            dbConn.commit();
            GlobalInfo.resetCaLangTab();
            close();
            this.setDefaultCursor();
        }
        catch (SQLException e)
        {
            this.setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    /**
     * Routes through canClose, so pending changes trigger the save prompt.
     */
    void cancelBtn_Action()
    {
        this.setWaitCursor();
        if (canClose())
            { close(); }
        this.setDefaultCursor();
    }

    /**
     * Commits and clears the pending state while the frame stays open; a failed commit leaves Save
     * enabled.
     */
    void saveBtn_Action()
    {
        this.setWaitCursor();
        try
        {
            dbConn.commit();
            GlobalInfo.resetCaLangTab();
            enableSave(false);
        }
        catch (SQLException e)
        {
            displayExceptionDlg(e);
        }
        this.setDefaultCursor();
    }

    /**
     * Maps the table's Enter and selection-change property events to the handlers above;
     * data-modified events are ignored.
     */
    private BookitJTable<String, CaLanguageCon> createLanguageTable(BookitJTableModel<String, CaLanguageCon> model)
    {
        BookitJTable<String, CaLanguageCon> table = new BookitJTable<String, CaLanguageCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
                {
                    valueMLst_actionPerformed();
                }
                else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
                {
                    valueMLst_itemStateChanged();
                }
                else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED"))
                {
                }
            }
        });

        // Widths follow column order: code, name, description, default, internal.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {100, 165, 160, 25, 25}));
        // The boolean columns use renderers instead of plain text: a dot for default, a tick for
        // internal.
        table.getColumnModel().getColumn(COL_DEF).setCellRenderer(new BooleanDotTableCellRenderer());
        table.getColumnModel().getColumn(COL_INTERNAL).setCellRenderer(new BooleanTickTableCellRenderer());
        return table;
    }

    private OrderedTableModel<String, CaLanguageCon> createLanguageTableModel()
    {
        // Starts with an empty OrderedTable; fillValueMLst swaps in the loaded rows.
        return new OrderedTableModel<String, CaLanguageCon>(new OrderedTable<String, CaLanguageCon>(),
                this.languageHeaders)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex)
            {
                CaLanguageCon languageCon = getAt(rowIndex);
                Object ret = null;
                if (languageCon != null)
                {
                    if (columnIndex == COL_CODE)
                    {
                        ret = languageCon.langStr;
                    }
                    else if (columnIndex == COL_NAME)
                    {
                        ret = languageCon.languageStr;
                    }
                    else if (columnIndex == COL_DESCR)
                    {
                        ret = languageCon.descStr;
                    }
                    else if (columnIndex == COL_DEF)
                    {
                        ret = languageCon.defaultLanguagebool;
                    }
                    else if (columnIndex == COL_INTERNAL)
                    {
                        ret = languageCon.internalbool;
                    }
                }
                return ret;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex)
            {
                // The boolean columns have no cell tooltip
                switch (colIndex)
                {
                    case COL_DEF:
                        return null;
                    case COL_INTERNAL:
                        return null;
                }
                // Text columns fall back to the base model's tooltip.
                return super.getTooltipText(rowIndex, colIndex);
            }
            
            // Looks up the header tooltip array by column index, so text columns get null.
            public String getHeadToolTipText(int colIndex)
            {
                return languageHeadersTooltip[colIndex];
            }
            
        };
    }

}
