/*
 * Provides a window for editing address label layouts: a top table lists layouts by receiver type
 * and country, a middle table lists the rows, sequences, fields and texts of the selected layout,
 * and a read-only text area previews the label built from them. The constructor builds the
 * components, registers one shared button listener, then loads lookup tables and layouts through
 * SyAddressLabel over a DBConn. Selecting a layout reloads its detail rows and the preview, while
 * the add, copy and edit buttons open dialogs that report back through dlgCallback, which writes
 * to the database and updates the table models. Pending work is tracked in dataChanged until save
 * commits it through dbConn or closing asks whether to commit or roll back.
 */
package se.obteza.humlan.administration;

import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.SyAddressLabel;
import se.obteza.humlan.database.sy.SyAddressLabelCon;
import se.obteza.humlan.database.sy.SyAddressLabelRowCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for maintaining address label format and data.
 * 
 */
public class AddressLabelFrame extends BookitJFrame
{
    private static final long serialVersionUID = -5871554632083065173L;
    
    /**
     * Lower bounds applied in initBTJ after the first pack, so ensureMinSize can enlarge the frame
     * to at least 450 by 450.
     */
    private static final int MIN_WIDTH = 450;
    private static final int MIN_HEIGHT = 450;
    
    /**
     * Both dialogs are created lazily on first use, reused while open, and set back to null by
     * nullSafeCloseDialogs so the next request builds a fresh one.
     */
    private AddressLabelLayoutsDialog addressLabelLayoutsDialog;
    private AddressLabelLayoutDetailsDialog addressLabelLayoutDetailsDialog;
    
    /**
     * Single gateway for every database read and write in this frame, created in initValues on the
     * frame's own DBConn.
     */
    private SyAddressLabel syAddressLabel;
    
    /**
     * Lookup tables filled once by initValues; countries and labelTypes feed the layout dialog,
     * and labelFields feeds both the detail dialog and the Field column of the detail table.
     */
    private OrderedTable<Integer, String> countries;
    private OrderedTable<Integer, String> labelTypes;
    private OrderedTable<Integer, String> labelFields;
    
    /**
     * True while database changes exist that have not been committed; it drives the save button
     * and decides whether closing shows the commit/rollback prompt.
     */
    private boolean dataChanged = false;
    
    private String[] layoutsHeaders;
    private OrderedTableModel<Integer, SyAddressLabelCon> layoutsTableModel;
    private BookitJTable<Integer, SyAddressLabelCon> layoutsTable;
    private JButton copyLayoutButton = new DefaultActionButton();
    private AddJButton addLayoutButton = new AddJButton();
    private DeleteJButton deleteLayoutButton = new DeleteJButton();
    
    private JPanel layoutDetailPanel = new JPanel();
    private JScrollPane layoutDetailScrollPane = new JScrollPane();
    private String[] layoutDetailHeaders;
    private OrderedTableModel<Integer, SyAddressLabelRowCon> layoutDetailTableModel;
    private BookitJTable<Integer, SyAddressLabelRowCon> layoutDetailTable;
    private AddJButton addButton = new AddJButton();
    private EditJButton updateButton = new EditJButton();
    private DeleteJButton deleteButton = new DeleteJButton();
    
    private JPanel previewPanel = new JPanel();
    private JScrollPane previewScrollPane = new JScrollPane();
    private JTextArea previewTextArea = new BookitJTextArea();
    
    private JButton okButton = new DefaultActionButton();
    private JButton cancelButton = new DefaultActionButton();
    private JButton saveButton = new DefaultActionButton();
    
    /**
     * Layout chosen with the copy button; when set, insertLayout copies its rows into the new
     * layout instead of inserting an empty one.
     */
    private SyAddressLabelCon copyFrom;
    
    public AddressLabelFrame() throws SQLException, ConnectionException, BTJCreateFrameException
    {
        // Create the frame.
        setLayout(new MigLayout("fill"));
        
        
        JScrollPane layoutsScrollPane = new JScrollPane();
        layoutsScrollPane.setPreferredSize(new Dimension(500, 120));
        
        initBTJ();
        
        // The models read layoutsHeaders and layoutDetailHeaders, which only initTexts assigns, so
        // those arrays must be filled before these model factories run.
        layoutsTableModel = createLayoutsTableModel();
        layoutsTable = createLayoutsTable(layoutsTableModel);
        layoutsScrollPane.setViewportView(layoutsTable);
        
        add(layoutsScrollPane, "growx, wrap");
        
        JPanel layoutButtonPanel = new JPanel(new FlowLayout());
        // Copy and delete act on the selected layout, so they start disabled and are switched on
        // by the layouts table's selection listener.
        copyLayoutButton.setEnabled(false);
        layoutButtonPanel.add(copyLayoutButton);
        layoutButtonPanel.add(addLayoutButton);
        deleteLayoutButton.setEnabled(false);
        layoutButtonPanel.add(deleteLayoutButton);
        add(layoutButtonPanel, "align right, wrap");
        
        layoutDetailPanel.setLayout(new MigLayout("fill"));
        
        layoutDetailScrollPane.setPreferredSize(new Dimension(650, 180));
        layoutDetailTableModel = createLayoutDetailTableModel();
        layoutDetailTable = createLayoutDetailTable(layoutDetailTableModel);
        layoutDetailScrollPane.setViewportView(layoutDetailTable);
        
        layoutDetailPanel.add(layoutDetailScrollPane, "growx, wrap");
        
        JPanel layoutDetailButtonPanel = new JPanel(new FlowLayout());
        // All detail buttons start disabled; updateLayoutDetails enables add once a layout is
        // selected, and the detail selection listener enables update and delete.
        addButton.setEnabled(false);
        layoutDetailButtonPanel.add(addButton);
        updateButton.setEnabled(false);
        layoutDetailButtonPanel.add(updateButton);
        deleteButton.setEnabled(false);
        layoutDetailButtonPanel.add(deleteButton);
        layoutDetailPanel.add(layoutDetailButtonPanel, "align right");
        
        add(layoutDetailPanel, "growx, wrap");
        
        previewPanel.setLayout(new MigLayout("fill"));
        
        previewScrollPane.setPreferredSize(new Dimension(400, 120));
        previewTextArea.setEditable(false);
        previewTextArea.setFocusable(false);
        previewScrollPane.setViewportView(previewTextArea);
        
        previewPanel.add(previewScrollPane, "growx, wrap");
        add(previewPanel, "grow, wrap");
        
        JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
        
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        // Save stays disabled until a database change sets dataChanged.
        saveButton.setEnabled(false);
        buttonPanel.add(saveButton);
        add(buttonPanel, "align right");
        
        // Loading data comes after the tables exist, because initValues puts the fetched layouts
        // straight into layoutsTableModel.
        initValues();
        
        // An initial selection is only possible when at least one layout was loaded; with none,
        // nothing is selected and the detail area stays empty.
        if (layoutsTable.getRowCount() > 0)
        {
            layoutsTable.changeSelection(0, 0, false, false);
        }
        
        pack();
    }
    
    /**
     * Creates the table model for layouts.
     * 
     * @return table model.
     */
    private OrderedTableModel<Integer, SyAddressLabelCon> createLayoutsTableModel()
    {
        return new OrderedTableModel<Integer, SyAddressLabelCon>(new OrderedTable<Integer, SyAddressLabelCon>(),
                layoutsHeaders)
        {
            private static final long serialVersionUID = 1L;
            
            public Object getValueAt(int rowIndex, int columnIndex)
            {
                // Rows missing from the backing table yield null for every column instead of
                // failing.
                SyAddressLabelCon item = getAt(rowIndex);
                if (item == null)
                    return null;
                
                switch (columnIndex)
                {
                    case 0: // Receiver type
                    {
                        // A layout without a receiver type applies to all types, so the shared
                        // all-choices text is shown instead of a name; the country column follows
                        // the same rule.
                        if (item.getTypeId() == null)
                            return GlobalParams.PARAM_ALL_CHOICES;
                        else
                            return item.getTypeName();
                    }
                    case 1: // Country
                    {
                        if (item.getCiCountryId() == null)
                            return GlobalParams.PARAM_ALL_CHOICES;
                        else
                            return item.getCiCountryName();
                    }
                    default:
                        // Any column past the two headers has no value.
                        return null;
                }
            }
        };
    }
    
    /**
     * Creates the table with the model of layouts.
     * 
     * @param model
     *        model for table.
     * @return new table.
     */
    private BookitJTable<Integer, SyAddressLabelCon> createLayoutsTable(
            OrderedTableModel<Integer, SyAddressLabelCon> model)
    {
        BookitJTable<Integer, SyAddressLabelCon> table = new BookitJTable<Integer, SyAddressLabelCon>(model);
        // Widths follow the column order of createLayoutsTableModel: receiver type, then country.
        table.setPreferredColumnWidths(Arrays.asList(265, 240));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);
        // The listener reads the layoutsTable field rather than the local table, so it works only
        // once the constructor has stored this method's result in that field.
        table.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                String propertyName = evt.getPropertyName();
                
                // Pressing Enter in the layouts table is accepted but has no effect.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
                {
                }
                else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
                {
                    // Get selection status of layouts table.
                    boolean hasSelectedObject = layoutsTable.getSelectedObject() != null;
                    
                    // Delete and copy both act on the selected layout, so they follow whether one
                    // is selected.
                    deleteLayoutButton.setEnabled(hasSelectedObject);
                    copyLayoutButton.setEnabled(hasSelectedObject);
                    
                    // Update layout details table.
                    updateLayoutDetails();
                }
            }
        });
        
        return table;
    }
    
    /**
     * Creates the table model for layout details.
     * 
     * @return table model.
     */
    private OrderedTableModel<Integer, SyAddressLabelRowCon> createLayoutDetailTableModel()
    {
        return new OrderedTableModel<Integer, SyAddressLabelRowCon>(new OrderedTable<Integer, SyAddressLabelRowCon>(),
                layoutDetailHeaders)
        {
            private static final long serialVersionUID = 1L;
            
            public Object getValueAt(int rowIndex, int columnIndex)
            {
                SyAddressLabelRowCon item = getAt(rowIndex);
                if (item == null)
                    return null;
                
                switch (columnIndex)
                {
                    case 0: // Row
                    {
                        return item.getRow();
                    }
                    case 1: // Sequence
                    {
                        return item.getSequence();
                    }
                    case 2: // Field
                    {
                        // The stored field id is translated to its display name through
                        // labelFields; an id absent from that table shows whatever get returns for
                        // a missing key.
                        return labelFields.get(item.getFieldId());
                    }
                    case 3: // Text/parameter
                    {
                        return item.getTextOrParameter();
                    }
                    case 4: // Separators
                    {
                        return item.getSeparators();
                    }
                    default:
                        return null;
                }
            }
        };
    }
    
    /**
     * Creates the table with the model of layout details.
     * 
     * @param model
     *        model for table.
     * @return new table.
     */
    private BookitJTable<Integer, SyAddressLabelRowCon> createLayoutDetailTable(
            OrderedTableModel<Integer, SyAddressLabelRowCon> model)
    {
        BookitJTable<Integer, SyAddressLabelRowCon> table = new BookitJTable<Integer, SyAddressLabelRowCon>(model);
        // Five widths, one per column: row, sequence, field, text/parameter, separators.
        table.setPreferredColumnWidths(Arrays.asList(75, 75, 100, 200, 100));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);
        table.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                String propertyName = evt.getPropertyName();
                
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
                {
                    // Enter in the detail table goes through the same handler as the update
                    // button, opening the edit dialog for the selected row.
                    updateButton.doClick();
                }
                else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
                {
                    // Get selection status of layout details table.
                    boolean hasSelectedObject = layoutDetailTable.getSelectedObject() != null;
                    
                    // Update and delete need a selected detail row; add depends on the layout
                    // selection instead and is handled in updateLayoutDetails.
                    deleteButton.setEnabled(hasSelectedObject);
                    updateButton.setEnabled(hasSelectedObject);
                }
            }
        });
        
        return table;
    }
    
    /**
     * Initiates the BookitJFrame.
     * 
     * @throws SQLException
     *         database errors.
     * @throws ConnectionException
     *         time out etc. for the database.
     * @throws BTJCreateFrameException
     *         problems when creating the frame.
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
    {
        super.initBTJ();
        
        // buttonListener is an instance field initializer, so it is already assigned when the
        // constructor body reaches this call.
        initListeners();
        
        // Registers the three bottom buttons with the base frame as its close, cancel and save
        // buttons.
        setCloseBtn(okButton);
        setCancelBtn(cancelButton);
        setSaveBtn(saveButton);
        
        // Packing first gives the frame a natural size that ensureMinSize then raises to the
        // minimum bounds if needed.
        pack();
        setMinWidth(MIN_WIDTH);
        setMinHeight(MIN_HEIGHT);
        ensureMinSize();
    }
    
    /**
     * Sets all texts.
     */
    public void initTexts()
    {
        // Header arrays are built here and read later by the table model factories; their order
        // must match the switch cases in getValueAt.
        layoutsHeaders = new String[]
        {
                getString("head_receiver_type"), // [0] Receiver type
                getString("head_country") // [1] Country
        };
        
        copyLayoutButton.setText(getString("btn_copy"));
        
        layoutDetailPanel.setBorder(new TitledBorder(new EtchedBorder(), getString("head_layout")));
        
        // Five detail headers, indexes 0 to 4, matching columns 0 to 4 of the detail table model.
        layoutDetailHeaders = new String[5];
        layoutDetailHeaders[0] = getString("head_row"); // [0] Row
        layoutDetailHeaders[1] = getString("head_sequence"); // [1] Sequence
        layoutDetailHeaders[2] = getString("head_field"); // [2] Field
        layoutDetailHeaders[3] = getString("head_text_or_parameter"); // [3] Text/parameter
        layoutDetailHeaders[4] = getString("head_separators"); // [4] Separators
        
        previewPanel.setBorder(new TitledBorder(new EtchedBorder(), getString("head_preview")));
        
        okButton.setText(getString("btn_ok"));
        cancelButton.setText(getString("btn_cancel"));
        saveButton.setText(getString("btn_save"));
    }
    
    public void close()
    {
        // Open dialogs are closed before the frame so none outlive it.
        nullSafeCloseDialogs();
        super.close();
    }
    
    /**
     * Shared by close, cancel and every successful dialog callback: each dialog that exists is
     * hidden and closed, its reference is dropped, and the frame's own wait cursor, set when a
     * dialog was shown, is reset before the frame is brought forward.
     */
    private void nullSafeCloseDialogs()
    {
        closeDialog(addressLabelLayoutsDialog);
        addressLabelLayoutsDialog = null;
        
        closeDialog(addressLabelLayoutDetailsDialog);
        addressLabelLayoutDetailsDialog = null;
        
        setDefaultCursor();
        toFront();
    }
    
    private void closeDialog(BookitJDialog dialog)
    {
        // Either dialog field may still be null if that dialog was never opened, so null is
        // skipped.
        if (dialog != null)
        {
            dialog.setVisible(false);
            dialog.setDefaultCursor();
            dialog.close();
        }
    }
    
    /**
     * Dialogs send null data when cancelled, which only closes them. Type 0 means insert and type
     * 1 means update. Layout dialogs support only insert, and any other type throws
     * IllegalStateException. On SQLException the caller dialog stays open with the error code set,
     * so the user can correct the input. copyFrom is cleared at the end after a success or a
     * cancel, and kept after a failure so that confirming again still copies.
     */
    public void dlgCallback(Object data, int type, Object caller)
    {
        if (data != null)
        {
            // The cast happens before the try so the catch block can reset the caller's cursor and
            // report the error to it.
            BookitJDialog callerDialog = (BookitJDialog) caller;
            // Determine if we have a layout or layout detail dialog.
            boolean isDetailsDialog = callerDialog instanceof AddressLabelLayoutDetailsDialog;
            
            try
            {
                if (isDetailsDialog)
                {
                    // Sets the wait cursor on the details dialog field, which is the caller in
                    // this branch.
                    addressLabelLayoutDetailsDialog.setWaitCursor();
                    
                    SyAddressLabelRowCon syAddressLabelRowCon = (SyAddressLabelRowCon) data;
                    
                    switch (type)
                    {
                        case 0: // Insert
                        {
                            // The key used for the table is read after the database call, so it is
                            // whatever id the row carries once the insert has run.
                            upsertLayoutDetailRow(syAddressLabelRowCon);
                            Integer id = syAddressLabelRowCon.getId();
                            layoutDetailTableModel.addRow(id, syAddressLabelRowCon);
                            
                            break;
                        }
                        case 1: // Update
                        {
                            upsertLayoutDetailRow(syAddressLabelRowCon);
                            
                            // The dialog edited a clone, so the table still holds the old object
                            // until updateRow replaces it at this position.
                            int selectedRow = layoutDetailTable.getSelectedRow();
                            
                            // Convert selected row to model.
                            int modelIndex = layoutDetailTable.convertRowIndexToModel(selectedRow);
                            
                            layoutDetailTableModel.updateRow(syAddressLabelRowCon.getId(), modelIndex,
                                    syAddressLabelRowCon);
                            
                            break;
                        }
                        default:
                            // Unknown types end here; the exception leaves the try without the
                            // SQLException handler and without clearing copyFrom.
                            throw new IllegalStateException("Unexpected type of layout details dialog: " + type);
                    }
                    
                    nullSafeCloseDialogs();
                }
                else
                {
                    addressLabelLayoutsDialog.setWaitCursor();
                    
                    switch (type)
                    {
                        case 0: // Insert
                        {
                            SyAddressLabelCon syAddressLabelCon = (SyAddressLabelCon) data;
                            
                            // insertLayout decides between a plain insert and a copy by looking at
                            // copyFrom, so copyFrom must still be set at this point.
                            insertLayout(syAddressLabelCon);
                            Integer id = syAddressLabelCon.getId();
                            // The new layout is added under the id it carries after insertLayout
                            // returns.
                            layoutsTableModel.addRow(id, syAddressLabelCon);
                            
                            nullSafeCloseDialogs();
                            
                            break;
                        }
                        default:
                            throw new IllegalStateException("Unexpected type of layout dialog: " + type);
                    }
                }
            } catch (SQLException e)
            {
                callerDialog.setDefaultCursor();
                callerDialog.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                callerDialog.handleError();
                // Returning here skips clearing copyFrom and keeps the dialog open for a retry.
                return;
            }
        }
        else
        {
            nullSafeCloseDialogs();
        }
        
        // Reached after a successful insert or update and after a cancel, so a later plain add
        // never copies by accident.
        copyFrom = null;
    }
    
    /**
     * Shows the dialog for maintaining the data of an layout.
     * 
     * @param type
     *        type of dialog; only insert (0) is handled.
     */
    private void showLayoutsDialog(int type)
    {
        // Only insert is supported here; any other type shows nothing.
        if (type == 0)
        {
            // The frame's wait cursor stays on until nullSafeCloseDialogs resets it.
            setWaitCursor();
            
            if (addressLabelLayoutsDialog == null)
            {
                addressLabelLayoutsDialog = new AddressLabelLayoutsDialog(this, false);
            }
            
            // Copying also starts from an empty layout; the rows are copied later in insertLayout
            // from copyFrom.
            addressLabelLayoutsDialog.setDlgInfo(new SyAddressLabelCon(), type, labelTypes, countries);
            addressLabelLayoutsDialog.show();
        }
    }
    
    /**
     * Shows the dialog for maintaining the data of an layout detail.
     * 
     * @param layoutDetailRow
     *        details to set to the dialog.
     * @param type
     *        type of dialog: insert (0) or update (1).
     */
    private void showLayoutDetailsDialog(SyAddressLabelRowCon layoutDetailRow, int type)
    {
        // && binds tighter than ||, so insert opens even with a null row, update needs a non-null
        // row, and every other type is ignored; for example type 1 with null opens nothing.
        if (type == 0 || type == 1 && layoutDetailRow != null)
        {
            setWaitCursor();
            
            if (addressLabelLayoutDetailsDialog == null)
            {
                addressLabelLayoutDetailsDialog = new AddressLabelLayoutDetailsDialog(this, false);
            }
            
            // labelFields gives the dialog the choices for the Field column.
            addressLabelLayoutDetailsDialog.setDlgInfo(layoutDetailRow, type, labelFields);
            addressLabelLayoutDetailsDialog.show();
        }
    }
    
    private void initValues() throws SQLException, ConnectionException
    {
        // dbConn is inherited from the base frame; the same connection is later committed or
        // rolled back by save and canClose.
        dbConn = new DBConn(this);
        
        syAddressLabel = new SyAddressLabel(dbConn);

        countries = new OrderedTable<Integer, String>();
        labelTypes = new OrderedTable<Integer, String>();
        labelFields = new OrderedTable<Integer, String>();
        OrderedTable<Integer, SyAddressLabelCon> layouts = new OrderedTable<Integer, SyAddressLabelCon>();

        // One call fills all four tables; only the layouts go into a model, the rest stay in
        // fields as lookup data.
        syAddressLabel.initAddressLabelFrame(countries, labelTypes, labelFields, layouts);
        
        layoutsTableModel.setData(layouts);
    }
    
    private void initListeners()
    {
        // Every button shares buttonListener, which tells them apart by event source.
        copyLayoutButton.addActionListener(buttonListener);
        addLayoutButton.addActionListener(buttonListener);
        deleteLayoutButton.addActionListener(buttonListener);
        
        addButton.addActionListener(buttonListener);
        updateButton.addActionListener(buttonListener);
        deleteButton.addActionListener(buttonListener);
        
        okButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);
        saveButton.addActionListener(buttonListener);
    }
    
    public boolean canClose()
    {
        // Prompts only when uncommitted changes exist.
        return canClose(dataChanged);
    }
    
    /**
     * Checks whether this frame can be closed, committing or rolling back pending changes.
     * 
     * @param changesExist
     *        <code>true</code> if changes exist. Display save/rollback dialog.
     * @return <code>true</code> if close.
     */
    public boolean canClose(boolean changesExist)
    {
        if (changesExist)
        {
            // Show warning and get yes/no/cancel answer.
            switch (displayWarningDlg(getString("txt_unsaved_items")))
            {
                case JOptionPane.YES_OPTION:
                    try
                    {
                        // Yes commits; a failed commit keeps the frame open so the changes are not
                        // lost.
                        dbConn.commit();
                    } catch (SQLException e)
                    {
                        displayExceptionDlg(e);
                        return false;
                    }
                    
                    break;
                
                case JOptionPane.NO_OPTION:
                    try
                    {
                        // No rolls back and clears dataChanged; if the rollback fails the frame
                        // stays open.
                        dbConn.rollback();
                        dataChanged = false;
                    } catch (SQLException e)
                    {
                        displayExceptionDlg(e);
                        return false;
                    }
                    
                    break;
                
                case JOptionPane.CANCEL_OPTION:
                // Cancel and any other answer, such as closing the prompt, keep the frame open.
                default:
                    return false;
            }
        }
        
        return true;
    }
    
    /** Action event listener. */
    private ActionListener buttonListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            
            // save clears dataChanged only when the commit succeeds, so a failed commit leaves the
            // frame open.
            if (source == okButton)
            {
                // save shows a commit failure, and the frame stays open when the commit fails.
                save();
                if (!dataChanged)
                {
                    close();
                }
            }
            else if (source == cancelButton)
            {
                if (canClose())
                {
                    close();
                }
            }
            else if (source == saveButton)
            {
                save();
            }
            else if (source == copyLayoutButton)
            {
                // copyFrom is remembered for insertLayout. The dialog callback clears it after an
                // insert or a cancel.
                copyFrom = layoutsTable.getSelectedObject();
                showLayoutsDialog(0);
            }
            else if (source == addLayoutButton)
            {
                showLayoutsDialog(0);
            }
            else if (source == deleteLayoutButton)
            {
                // The delete button is only enabled while a layout is selected, so this is a view
                // index of the selected row.
                int selectedRow = layoutsTable.getSelectedRow();
                
                try
                {
                    deleteRow(selectedRow);
                    
                    // Selecting the same view index afterwards moves the selection to the row that
                    // slid up; deleting index 2 of 5 selects the new index 2, while deleting the
                    // last of 3 rows leaves nothing selected.
                    if (layoutsTable.getRowCount() > selectedRow)
                    {
                        layoutsTable.changeSelection(selectedRow, layoutsTable.convertColumnIndexToView(0), false,
                                false);
                    }
                } catch (SQLException ex)
                {
                    displayExceptionDlg(ex);
                }
                
                layoutDetailTable.setEnabled(true);
                addLayoutButton.setEnabled(true);
                saveButton.setEnabled(dataChanged);
                okButton.setEnabled(true);
            }
            else if (source == addButton)
            {
                SyAddressLabelRowCon layoutDetailRow = new SyAddressLabelRowCon();
                // Reads the selected layout, so a layout must be selected when this runs.
                Integer id = layoutsTable.getSelectedObject().getId();
                layoutDetailRow.setAddressLabelId(id);
                // New detail rows start with field id 1 as the default choice shown in the dialog.
                layoutDetailRow.setFieldId(1);
                
                showLayoutDetailsDialog(layoutDetailRow, 0);
            }
            else if (source == updateButton)
            {
                SyAddressLabelRowCon selectedObject = layoutDetailTable.getSelectedObject();
                // Editing a clone keeps the table's object unchanged until dlgCallback stores the
                // saved copy, so a cancelled dialog leaves the table as it was.
                SyAddressLabelRowCon syAddressLabelRowCon = (SyAddressLabelRowCon) selectedObject.clone();
                
                showLayoutDetailsDialog(syAddressLabelRowCon, 1);
            }
            else if (source == deleteButton)
            {
                int selectedRow = layoutDetailTable.getSelectedRow();
                
                try
                {
                    deleteDetailRow(selectedRow);
                    
                    // Same reselection rule as for layouts: the row that moved into the deleted
                    // position becomes selected when one exists.
                    if (layoutDetailTable.getRowCount() > selectedRow)
                    {
                        layoutDetailTable.changeSelection(selectedRow, layoutDetailTable.convertColumnIndexToView(0),
                                false, false);
                    }
                } catch (SQLException ex)
                {
                    displayExceptionDlg(ex);
                }
                
                layoutsTable.setEnabled(true);
                addLayoutButton.setEnabled(true);
                deleteLayoutButton.setEnabled(true);
                addButton.setEnabled(true);
                saveButton.setEnabled(dataChanged);
                okButton.setEnabled(true);
            }
        }
    };
    
    /**
     * Inserts a new or copied layout into the database.
     * 
     * @param layout
     *        the layout to insert
     * @throws SQLException
     *         if an SQL exception occurs
     */
    void insertLayout(SyAddressLabelCon layout) throws SQLException
    {
        // copyFrom is set only by the copy button, so its presence selects between copying an
        // existing layout and inserting an empty one.
        boolean makeCopy = copyFrom != null;
        
        if (makeCopy)
        {
            // The source is passed by id and the dialog's new layout as the target.
            syAddressLabel.copyLayout(copyFrom.getId(), layout);
        }
        else
        {
            syAddressLabel.insertLayout(layout);
        }
        
        dataChanged = true;
        addLayoutButton.setEnabled(true);
        // Copy and add-detail depend on a layout being selected, so they are recomputed from the
        // current selection.
        copyLayoutButton.setEnabled(layoutsTable.getSelectedRowCount() > 0);
        layoutDetailTable.setEnabled(true);
        addButton.setEnabled(layoutsTable.getSelectedRowCount() > 0);
        deleteButton.setEnabled(layoutDetailTable.getSelectedRowCount() > 0);
        okButton.setEnabled(true);
        saveButton.setEnabled(true);
        
        // After a copy the selected layout's details are reloaded and copyFrom is cleared here as
        // well as in dlgCallback.
        if (makeCopy)
        {
            copyFrom = null;
            updateLayoutDetails();
        }
    }
    
    /**
     * Insert/update an entry.
     * 
     * @param layoutDetailRow
     *        an object with data
     * @throws SQLException
     *         if an SQL exception occurs
     */
    void upsertLayoutDetailRow(SyAddressLabelRowCon layoutDetailRow) throws SQLException
    {
        // A row without an id has never been stored, so it is inserted; a row with an id is
        // updated in place.
        if (layoutDetailRow.getId() == null)
        {
            syAddressLabel.insertLayoutRow(layoutDetailRow);
            dataChanged = true;
        }
        else
        {
            syAddressLabel.updateLayoutRow(layoutDetailRow);
            dataChanged = true;
        }
        
        layoutsTable.setEnabled(true);
        addLayoutButton.setEnabled(true);
        deleteLayoutButton.setEnabled(true);
        addButton.setEnabled(true);
        updateButton.setEnabled(layoutDetailTable.getSelectedRowCount() > 0);
        okButton.setEnabled(true);
        // dataChanged is true on both paths, so save is always enabled after this call.
        saveButton.setEnabled(dataChanged);
        
        // The preview is rebuilt from the database, so it reflects the row just written.
        updatePreview();
    }
    
    /**
     * Deletes a row from the database and table.
     * 
     * @param row
     *        the row to delete
     * @throws SQLException
     *         if an SQL exception occurs
     */
    void deleteRow(int row) throws SQLException
    {
        // row is a view index of the layouts table and is passed unchanged to both getAt and
        // deleteRow.
        SyAddressLabelCon layout = layoutsTable.getAt(row);
        
        // A layout without an id was never stored, so it is only removed from the table and
        // dataChanged is left as it was.
        if (layout.getId() != null)
        {
            // The detail table shows the selected layout, which is the one being deleted; its
            // rows, which carry this layout's id, are deleted before the layout itself.
            if (layoutDetailTable.getRowCount() > 0)
            {
                syAddressLabel.deleteManyLayoutRows(layout.getId());
            }
            
            syAddressLabel.deleteLayout(layout.getId());
            dataChanged = true;
            saveButton.setEnabled(true);
        }
        
        layoutsTable.deleteRow(row);
    }
    
    /**
     * Deletes a row from the database and table.
     * 
     * @param row
     *        the row to delete
     * @throws SQLException
     *         if an SQL exception occurs
     */
    void deleteDetailRow(int row) throws SQLException
    {
        // The database row comes from the selection, while row is used only to locate the entry in
        // the model.
        SyAddressLabelRowCon layoutRow = layoutDetailTable.getSelectedObject();
        
        // Rows that were never stored have no id and are only removed from the table.
        if (layoutRow.getId() != null)
        {
            syAddressLabel.deleteLayoutRow(layoutRow.getId());
            dataChanged = true;
            saveButton.setEnabled(true);
        }
        
        // The view index from the caller is converted to a model index, so sorting is respected.
        layoutDetailTableModel.deleteRow(layoutDetailTable.convertRowIndexToModel(row));
        // With the selected row gone, update is disabled until a new selection enables it again.
        updateButton.setEnabled(false);
        updatePreview();
    }
    
    /**
     * Commits all pending changes to the database.
     */
    void save()
    {
        try
        {
            // dataChanged and the save button are reset only after a successful commit; on failure
            // both stay as they were, which keeps OK from closing the frame.
            dbConn.commit();
            dataChanged = false;
            saveButton.setEnabled(false);
        } catch (SQLException e)
        {
            displayExceptionDlg(e);
        }
    }
    
    /**
     * Updates the layout details table, with details for the selected layout.
     */
    void updateLayoutDetails()
    {
        int row = layoutsTable.getSelectedRow();
        
        // With no layout selected the detail table is emptied and add is disabled further down.
        if (row == -1)
        {
            layoutDetailTableModel.clear();
        }
        else
        {
            SyAddressLabelCon layoutRow = layoutsTable.getSelectedObject();
            
            try
            {
                // Detail rows are always read fresh from the database for the selected layout id;
                // if the read fails the table keeps its previous contents.
                layoutDetailTableModel.setData(syAddressLabel.getLayoutRows(layoutRow.getId()));
                if (layoutDetailTable.getRowCount() > 0)
                {
                    // Selecting the first detail row lets Enter and update act at once without a
                    // click.
                    layoutDetailTable.changeSelection(0, layoutDetailTable.convertColumnIndexToView(0), false, false);
                }
            } catch (SQLException e)
            {
                displayExceptionDlg(e);
            }
        }
        
        updatePreview();
        
        addButton.setEnabled(row != -1);
    }
    
    /**
     * Updates the layout preview, with details for the selected layout.
     */
    private void updatePreview()
    {
        // The preview stays empty unless a layout is selected and it has at least one detail row.
        String text = "";
        
        int row = layoutsTable.getSelectedRow();
        
        if (row != -1 && layoutDetailTable.getRowCount() > 0)
        {
            SyAddressLabelCon layoutRow = layoutsTable.getSelectedObject();
            
            try
            {
                // The label text is built from the stored rows of the selected layout, with null
                // for the first and last arguments; on failure the text stays empty, so the
                // preview is cleared.
                text = syAddressLabel.getLabel(null, layoutRow.getId(), null);
            } catch (SQLException e)
            {
                displayExceptionDlg(e);
            }
        }
        
        previewTextArea.setText(text);
    }
}
