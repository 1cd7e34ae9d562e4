package se.obteza.humlan.administration;

import java.awt.Scrollbar;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.KeyValue;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.Concept;
import se.obteza.humlan.database.ca.ConceptCon;
import se.obteza.humlan.database.ca.ConceptDetailCon;
import se.obteza.humlan.database.ca.Marc;
import se.obteza.humlan.database.ca.MarcCon;
import se.obteza.humlan.database.ca.MarcDetailCon;
import se.obteza.humlan.database.ca.MarcStd;
import se.obteza.humlan.database.ca.MarcStdCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * The mainframe for the Marc area. <br>
 * <br>
 * Field codes and their details are attached to a chosen marc standard.
 */
public class MarcFrame extends BookitJFrame
{
    private static final long serialVersionUID = 1L;

    private static final int COL_FIELD_CODE = 0;
    private static final int COL_FIELD_CODE_NAME = 1;
    private static final int COL_FIELD_MANDATORY = 2;
    private static final int COL_FIELD_REPEATABLE = 3;
    private static final int COL_FIELD_PROTECTED = 4;
    private static final int COL_FIELD_IMPORT = 5;
    private static final int NO_OF_COL = 6;

    private static final int COL_PF_CODE = 0;
    private static final int COL_IND1 = 1;
    private static final int COL_IND2 = 2;
    private static final int COL_START_POS = 3;
    private static final int COL_END_POS = 4;
    private static final int COL_PF_CODE_NAME = 5;
    private static final int COL_MANDATORY = 6;
    private static final int COL_REPEATABLE = 7;
    private static final int COL_PROTECTED = 8;
    private static final int COL_IMPORT = 9;
    private static final int NO_OF_DETAIL_COL = 10;

    private Marc marc;
    private MarcStd marcStd;
    private Concept concept;

    // Dialog boxes.
    private ChooseConceptDlg chooseConceptDlg;
    private ChooseConceptDetailDlg chooseConceptDetailDlg;
    private MarcDlg marcDlg;
    private MarcDetailDlg marcDetailDlg;

    private OrderedTable<Integer, MarcCon> marcOrdTab;
    private OrderedTable<Integer, MarcStdCon> marcStdOrdTab;
    private OrderedTable<Integer, MarcDetailCon> marcDetailOrdTab;
    private OrderedTable<String, ConceptCon> conceptOrdTab;
    private OrderedTable<String, ConceptDetailCon> conceptDetailOrdTab;

    private String noChoiceMadeStr;
    private boolean importField = true;
    private boolean fieldProtected = false;

    private JButton upButton = new JButton();
    private JButton downButton = new JButton();
    private JLabel marcLbl = new JLabel();
    private BookitJComboBox marcStdChoice = new BookitJComboBox();
    private JPanel marcBorderPnl = new JPanel();
    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private javax.swing.JPanel marcDetailBorderPnl = new javax.swing.JPanel();
    private AddJButton addDetailBtn = new AddJButton();
    private EditJButton modDetailBtn = new EditJButton();
    private DeleteJButton delDetailBtn = new DeleteJButton();
    private JCheckBox searchAllConceptChkBox = new JCheckBox();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    Scrollbar verticalScrollbar1 = new java.awt.Scrollbar(Scrollbar.VERTICAL);

    private BookitJTable<Integer, MarcCon> marcTable;
    private BookitJTable<Integer, MarcDetailCon> marcDetailTable;
    private OrderedTableModel<Integer, MarcCon> marcTableModel;
    private OrderedTableModel<Integer, MarcDetailCon> marcDetailTableModel;

    private String[] marcHeaders;
    private String[] marcDetailHeaders;
    private String[] marcHeadersTooltip;
    private String[] marcDetailHeadersTooltip;



    /**
     * Constructor for the MarcFrame object.
     * @throws BTJCreateFrameException 
     * @throws ConnectionException 
     * @throws SQLException 
     */
    public MarcFrame() throws SQLException, ConnectionException, BTJCreateFrameException
    {
        // initBTJ has to run first: it creates the database objects and, through initTexts, the
        // header arrays that createTables passes to the table models.
        initBTJ();

        // Create tables for both panels.
        createTables();

        // Set frame size and layout.
        this.setLayout(new MigLayout("fill"));
        this.setSize(1024, 620);
        setMinWidth(1024);
        setMinHeight(620);
        changeMinWidthHeight();
        ensureMinSize();

        // Add all components to the frame.
        this.add(marcLbl);
        this.add(marcStdChoice, "growx, pushx, wrap");

        // Create marcScrollPane for the marcTable and the buttons below it.
        marcBorderPnl.setLayout(new MigLayout("fill"));
        JScrollPane marcScrollPane = new JScrollPane(marcTable);
        marcBorderPnl.add(marcScrollPane, "grow, push, wrap");

        JPanel marcbuttonPanel = new JPanel();
        marcbuttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        marcbuttonPanel.add(addBtn);
        marcbuttonPanel.add(modBtn);
        marcbuttonPanel.add(delBtn);

        marcBorderPnl.add(marcbuttonPanel, "align right");

        this.add(marcBorderPnl, "span 2, grow, push");

        //Create scrollPane for the marcDetailTable and the direction bottons
        marcDetailBorderPnl.setLayout(new MigLayout("fill"));
        JScrollPane marcDetailScrollPane = new JScrollPane(marcDetailTable);
        marcDetailBorderPnl.add(marcDetailScrollPane, "grow, push");
        marcDetailBorderPnl.add(upButton, "flowy, split 2, center, width 28!");
        upButton.setIcon(new ImageIcon(this.getClass().getResource("/images/navigate_up.png")));
        marcDetailBorderPnl.add(downButton, "center, width 28!, wrap");
        downButton.setIcon(new ImageIcon(this.getClass().getResource("/images/navigate_down.png")));

        JPanel marcDetailbuttonPanel = new JPanel();
        marcDetailbuttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        marcDetailbuttonPanel.add(searchAllConceptChkBox);
        marcDetailbuttonPanel.add(addDetailBtn);
        marcDetailbuttonPanel.add(modDetailBtn);
        marcDetailbuttonPanel.add(delDetailBtn);
        marcDetailBorderPnl.add(marcDetailbuttonPanel, "span 2, align right");

        // Add marcDetailScrollPane and markDetailBorderPnl to the frame.
        this.add(marcDetailBorderPnl, "grow, push, wrap");

        // Add buttons on the frame.
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);

        this.add(buttonPanel, "span 3, align right");

        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        delBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        addDetailBtn.addActionListener(lSymAction);
        modDetailBtn.addActionListener(lSymAction);
        delDetailBtn.addActionListener(lSymAction);
        upButton.addActionListener(lSymAction);
        downButton.addActionListener(lSymAction);

        SymItem lSymItem = new SymItem();
        marcStdChoice.addItemListener(lSymItem);

        // Add the database values to the multilist component.
        updateMarcStdChoice();
        // Init is ready. Ensure that Add, Remove and Edit buttons are disabled.
        addBtn.setEnabled(false);
        delBtn.setEnabled(false);
        modBtn.setEnabled(false);

        addDetailBtn.setEnabled(false);
        delDetailBtn.setEnabled(false);
        modDetailBtn.setEnabled(false);

        // Disable the save button until the user has inserted/deleted an item.
        saveBtn.setEnabled(false);

        // Set the focus handler.
        setInsertBtn(addBtn);
        setDeleteBtn(delBtn);
        setCancelBtn(cancelBtn);
        setCloseBtn(okBtn);
        setSaveBtn(saveBtn);

        // The focus request is deferred until the frame has been laid out and shown.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                //Give focus to the table
                marcTable.requestFocusInWindow();
            }
        });
    }



    /**
     * Create all text components that requires the language.
     */
    @Override
    public void initTexts()
    {
        marcLbl.setText(this.getString("lbl_marc_std"));

        marcBorderPnl.setBorder(BorderFactory.createTitledBorder(this.getString("head_concept_field_code")));
        marcDetailBorderPnl.setBorder(BorderFactory.createTitledBorder(this.getString("head_concept_detail_pf_code")));

        marcHeaders = new String[NO_OF_COL];
        marcHeaders[COL_FIELD_CODE] = this.getString("head_field_code");
        marcHeaders[COL_FIELD_CODE_NAME] = this.getString("head_field_code_name");
        marcHeaders[COL_FIELD_MANDATORY] = this.getString("head_mandatory_short");
        marcHeaders[COL_FIELD_REPEATABLE] = this.getString("head_repeatable_short");
        marcHeaders[COL_FIELD_PROTECTED] = this.getString("head_protected_short");
        marcHeaders[COL_FIELD_IMPORT] = this.getString("head_do_import_short");

        marcHeadersTooltip = new String[NO_OF_COL];
        marcHeadersTooltip[COL_FIELD_MANDATORY] = this.getString("lbl_chbx_mandatory");
        marcHeadersTooltip[COL_FIELD_REPEATABLE] = this.getString("lbl_chbx_repeatable");
        marcHeadersTooltip[COL_FIELD_PROTECTED] = this.getString("lbl_chbx_protected");
        marcHeadersTooltip[COL_FIELD_IMPORT] = this.getString("lbl_do_import");

        marcDetailHeaders = new String[NO_OF_DETAIL_COL];
        marcDetailHeaders[COL_PF_CODE] = this.getString("head_pf_code");
        marcDetailHeaders[COL_IND1] = this.getString("head_ind1");
        marcDetailHeaders[COL_IND2] = this.getString("head_ind2");
        marcDetailHeaders[COL_START_POS] = this.getString("head_start_pos");
        marcDetailHeaders[COL_END_POS] = this.getString("head_end_pos");
        marcDetailHeaders[COL_PF_CODE_NAME] = this.getString("head_pf_code_name");
        marcDetailHeaders[COL_MANDATORY] = this.getString("head_mandatory_short");
        marcDetailHeaders[COL_REPEATABLE] = this.getString("head_repeatable_short");
        marcDetailHeaders[COL_PROTECTED] = this.getString("head_protected_short");
        marcDetailHeaders[COL_IMPORT] = this.getString("head_do_import_short");

        marcDetailHeadersTooltip = new String[NO_OF_DETAIL_COL];
        marcDetailHeadersTooltip[COL_MANDATORY] = this.getString("lbl_chbx_mandatory");
        marcDetailHeadersTooltip[COL_REPEATABLE] = this.getString("lbl_chbx_repeatable");
        marcDetailHeadersTooltip[COL_PROTECTED] = this.getString("lbl_chbx_protected");
        marcDetailHeadersTooltip[COL_IMPORT] = this.getString("lbl_do_import");

        okBtn.setText(this.getString("btn_ok"));
        cancelBtn.setText(this.getString("btn_cancel"));
        saveBtn.setText(this.getString("btn_save"));

        searchAllConceptChkBox.setText(this.getString("lbl_search_all"));

        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    }



    /**
     * Initates BTJ-applications.
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
    {
        super.initBTJ();
        dbConn = new DBConn(this);
        marc = new Marc(dbConn);
        marcStd = new MarcStd(dbConn);
        concept = new Concept(dbConn);

    }



    /**
     * ReInitiate the application.
     */
    @Override
    public void reInitiate()
    {
        super.reInitiate();

        if (marcDlg != null)
        {
            marcDlg.reInitiate();
        }

        // Add the database values to the multilist component.
        updateMarcStdChoice();
    }



    /**
     * Can this Frame be closed?
     * @return true if closing is approved, false if closing is not approved.
     */
    @Override
    public boolean canClose()
    {
        // Unsaved work is detected only by the save button being enabled. YES saves before
        // closing and keeps the frame open if saving fails, CANCEL keeps the frame open, and any
        // other answer closes without saving.
        if (saveBtn.isEnabled())
        {
            int res = this.displayWarningDlg(this.getString("txt_unsaved_items"));
            if (res == JOptionPane.YES_OPTION)
            {
                saveBtn_Action();
                if (saveBtn.isEnabled())
                {
                    return false;
                }
            }
            else
            {
                if (res == JOptionPane.CANCEL_OPTION)
                {
                    return false;
                }
            }
        }
        return true;
    }



    /**
     * Closes the frame.
     */
    @Override
    public void close()
    {
        // Close the marc dialog.
        if (marcDlg != null)
        {
            marcDlg.close();
        }

        super.close();
    }



    /**
     * Callback method used by BookitjDialogs. When dialogboxes exits
     * the return value and the type of the dialogbox are sent via this
     * method. The type determines if the user wanted to add or modify data.
     */
    @Override
    public void dlgCallback(Object data, int type, Object caller)
    {
        // The result is routed by the type of dialog that sent it. In every callback, type 0 means
        // add and 1 means modify, and null data means the user cancelled.
        if (caller instanceof MarcDlg)
        {
            marcCallback(data, type);
        }
        else if (caller instanceof ChooseConceptDlg)
        {
            chooseConceptCallback(data, type);
        }
        else if (caller instanceof MarcDetailDlg)
        {
            marcDetailCallback(data, type);
        }
        else if (caller instanceof ChooseConceptDetailDlg)
        {
            chooseConceptDetailCallback(data, type);
        }
    }



    /**
     * Called by MarcDlg when user has finished its work.
     * The function handles both adding and editing.
     * @param data The MarcCon object created in MarcDlg.
     * @param type Specifies wheither the user selected add or modify.
     */
    public void marcCallback(Object data, int type)
    {
        if (data != null)
        {
            try
            {
                marcDlg.setWaitCursor();
                MarcCon marcCon = (MarcCon)(data);
                int marcstdidint;
                switch (type)
                {
                    case 0:
                        // A new field is attached to the standard chosen in the combo box. The row
                        // is added to the table only after the database insert succeeds.
                        marcstdidint = marcStdChoice.getSelectedKey();
                        // Add to database.
                        marc.addMarc(marcstdidint, marcCon);
                        // Add to multilist.
                        marcTable.addRow(marcCon.idInt, marcCon);

                        break;
                    case 1:
                        // Replace the data in the database.
                        marc.updateMarc(marcCon);
                        // Update the datastructure that contains Con in multilist. The row is found
                        // by the field's id, as the selection may have moved while the dialog was open.
                        int marcRow = marcTableModel.getData().indexOf(marcCon.idInt);
                        if (marcRow >= 0)
                        {
                            marcTableModel.updateRow(marcCon.idInt, marcRow, marcCon);
                        }
                        // The detail table is reloaded because the edited field's protected and
                        // import flags change how its details are shown.
                        updateMarcDetailMultiList();

                        break;
                }

                // Changes go through the frame's DBConn and stay uncommitted until saveBtn_Action
                // commits them. An enabled save button is the marker for pending work, and
                // canClose checks it.
                if (!saveBtn.isEnabled())
                {
                    saveBtn.setEnabled(true);
                }

                closeMarcDlg();
            }
            catch (SQLException e)
            {
                // On a database error the dialog stays open so the user can correct the input, and
                // the error code is passed to it.
                marcDlg.setDefaultCursor();
                // Set the error information of the error that occurred.
                marcDlg.setErrorCode(e.getErrorCode());

                // Display an exception dialog.
                displayExceptionDlg(e);

                // Calls method that informs the dialog-box that an error have occurred.
                marcDlg.handleError();
            }
        }
        else
        {
            closeMarcDlg();
        }
    }



    /**
     * Closes The MarcDlg.
     */
    private void closeMarcDlg()
    {
        // The marc dialog is closed together with any concept choosers still open, because in the
        // add flow those choosers are only hidden, not closed.
        marcDlg.setVisible(false);
        marcDlg.setDefaultCursor();
        setDefaultCursor();

        if (marcDlg != null)
        {
            marcDlg.close();
            marcDlg = null;
        }

        if (chooseConceptDlg != null)
        {
            chooseConceptDlg.setVisible(false);
            chooseConceptDlg.setDefaultCursor();
            setDefaultCursor();

            if (chooseConceptDlg != null)
            {
                chooseConceptDlg.close();
                chooseConceptDlg = null;
            }
        }

        if (chooseConceptDetailDlg != null)
        {
            chooseConceptDetailDlg.setVisible(false);
            chooseConceptDetailDlg.setDefaultCursor();
            setDefaultCursor();

            if (chooseConceptDetailDlg != null)
            {
                chooseConceptDetailDlg.close();
                chooseConceptDetailDlg = null;
            }
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                // Give focus to the table.
                marcTable.requestFocusInWindow();
            }
        });

        toFront();
    }



    /**
     * Called by ChooseConceptDlg when user has finished its work.
     * The function handles both adding and editing.
     * @param data The ConceptCon object chosen in ChooseConceptDlg.
     * @param type Specifies wheither the user selected add or modify.
     */
    public void chooseConceptCallback(Object data, int type)
    {
        if (data != null)
        {
            // With "search all" ticked, picking a concept does not open MarcDlg. It goes straight
            // on to choosing a concept detail, using a MarcCon that carries only the concept data
            // and the standard name.
            if (searchAllConceptChkBox.isSelected())
            {
                MarcCon mc = new MarcCon();
                ConceptCon cCon = (ConceptCon)(data);
                mc.conceptIdStr = cCon.idStr;
                mc.conceptDescrStr = cCon.descrStr;
                mc.conceptNameStr = cCon.nameStr;
                mc.marcStdNameStr = marcStdChoice.getSelectedValue();

                chooseConceptDlg.setVisible(false);
                showChooseConceptDetailDlg(mc, type);
            }
            else
            {
                chooseConceptDlg.setVisible(false);
                showMarcDlg(data, type);
            }
        }
        else
        {
            closeConceptDlg();
        }
    }



    /**
     * Closes The conceptDlg.
     */
    private void closeConceptDlg()
    {
        chooseConceptDlg.setVisible(false);
        chooseConceptDlg.setDefaultCursor();
        setDefaultCursor();

        if (chooseConceptDlg != null)
        {
            chooseConceptDlg.close();
            chooseConceptDlg = null;
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                // Give focus to the table.
                marcTable.requestFocusInWindow();
            }
        });

        toFront();
    }



    /**
     * Called by MarcDetailDlg when user has finished its work.
     * The function handles both adding and editing.
     * @param data The MarcDetailCon object created in MarcDetailDlg.
     * @param type Specifies wheither the user selected add or modify.
     */
    public void marcDetailCallback(Object data, int type)
    {
        if (data != null)
        {
            try
            {
                marcDetailDlg.setWaitCursor();
                MarcDetailCon marcDetailCon = (MarcDetailCon)(data);
                int marcIdint;
                switch (type)
                {
                    case 0:
                        marcIdint = marcTable.getSelectedObject().idInt;
                        // A new detail is placed after all existing rows, so its showOrder is the
                        // highest existing showOrder plus one. The up and down buttons later
                        // swap these values between neighbours.
                        int maxShowOrder = 0;
                        for (int i = 0; i < marcDetailTable.getNumberOfRows(); i++)
                        {
                            maxShowOrder = Math.max(maxShowOrder, marcDetailTable.getRowAt(i).showOrder);
                        }
                        marcDetailCon.showOrder = maxShowOrder + 1;
                        marc.addMarcDetail(marcIdint, marcDetailCon);
                        marcDetailTable.addRow(marcDetailCon.idInt, marcDetailCon);

                        break;
                    case 1:
                        marc.updateMarcDetail(marcDetailCon);
                        // The row is found by the detail's id, since the selection (or the field
                        // whose details are shown) may have changed while the dialog was open.
                        int detailRow = marcDetailTableModel.getData().indexOf(marcDetailCon.idInt);
                        if (detailRow >= 0)
                        {
                            marcDetailTableModel.updateRow(marcDetailCon.idInt, detailRow, marcDetailCon);
                        }
                        break;
                }

                if (!saveBtn.isEnabled())
                {
                    saveBtn.setEnabled(true);
                }

                closeMarcDetailDlg();
            }
            catch (SQLException e)
            {
                marcDetailDlg.setDefaultCursor();
                // Set the error information of the error that occurred.
                marcDetailDlg.setErrorCode(e.getErrorCode());

                // Display an exception dialog.
                displayExceptionDlg(e);

                // Calls method that informs the dialog-box that an error have occurred.
                marcDetailDlg.handleError();
            }
        }
        else
        {
            closeMarcDetailDlg();
        }
    }



    /**
     * Close marcDetailDlg.
     */
    private void closeMarcDetailDlg()
    {
        marcDetailDlg.setVisible(false);
        marcDetailDlg.setDefaultCursor();
        setDefaultCursor();

        if (marcDetailDlg != null)
        {
            marcDetailDlg.close();
            marcDetailDlg = null;
        }

        if (chooseConceptDlg != null)
        {
            chooseConceptDlg.setVisible(false);
            chooseConceptDlg.setDefaultCursor();
            setDefaultCursor();

            if (chooseConceptDlg != null)
            {
                chooseConceptDlg.close();
                chooseConceptDlg = null;
            }
        }

        if (chooseConceptDetailDlg != null)
        {
            chooseConceptDetailDlg.setVisible(false);
            chooseConceptDetailDlg.setDefaultCursor();
            setDefaultCursor();

            if (chooseConceptDetailDlg != null)
            {
                chooseConceptDetailDlg.close();
                chooseConceptDetailDlg = null;
            }
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                // Give focus to the table.
                marcDetailTable.requestFocusInWindow();
            }
        });

        toFront();
    }



    /**
     * Called by ChooseConceptDetailDlg when user has finished its work.
     * The function handles both adding and editing.
     * @param data The ConceptDetailCon object chosen in ChooseConceptDetailDlg.
     * @param type Specifies wheither the user selected add or modify.
     */
    public void chooseConceptDetailCallback(Object data, int type)
    {
        // If user pressed OK - show the marc detail dialog.
        if (data != null)
        {
            chooseConceptDetailDlg.setVisible(false);
            showMarcDetailDlg(data, type);
        }
        else
        {
            closeChooseConceptDetailDlg();
        }
    }



    /**
     * Close chooseConceptDetailDlg.
     */
    private void closeChooseConceptDetailDlg()
    {
        chooseConceptDetailDlg.setVisible(false);
        chooseConceptDetailDlg.setDefaultCursor();
        setDefaultCursor();

        if (chooseConceptDetailDlg != null)
        {
            chooseConceptDetailDlg.close();
            chooseConceptDetailDlg = null;
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                // Give focus to the table.
                marcDetailTable.requestFocusInWindow();
            }
        });

        toFront();
    }



    /**
     * Informs BTJFrame that some action have been taken in a dialogbox.
     */
    @Override
    public void dlgCallback()
    {
        // After an error has been reported, whichever edit dialog is still visible is brought back
        // to the front so the user can retry.
        if (marcDlg != null && marcDlg.isVisible())
        {
            marcDlg.setDefaultCursor();
            marcDlg.toFront();
            marcDlg.handleError(); // Kolla detta.
        }
        else if (marcDetailDlg != null && marcDetailDlg.isVisible())
        {
            marcDetailDlg.setDefaultCursor();
            marcDetailDlg.toFront();
            marcDetailDlg.handleError(); // Kolla detta.
        }
        else
        {
            super.dlgCallback();
        }
    }



    /**
     * Method used to differentiate the different dialogboxes and what to do with them.
     * @param type The type of dialog, 0 to add and 1 to modify.
     */
    private void showDlg(int type)
    {
        // The selectedIndex of the multilist.
        int row = marcTable.getSelectedRow();

        // No row have to be selected if the dialog-box is to be used to add data.
        // If however the dialog-box is to modify current data then a row
        // have to be selected from the multilist.
        if (row >= 0 || type == 0)
        {
            setWaitCursor();

            switch (type)
            {
                case 0:
                    // Shows the right dialog-box for the two multilists.
                    showChooseConceptDlg(type);
                    break;
                case 1:
                    Object data = null;
                    showMarcDlg(data, type);
                    break;
            }
        }
    }



    /**
     * Method used to differentiate the different dialogboxes and what to do with them.
     * @param type The type of dialog, 0 to add and 1 to modify.
     */
    private void showDetailDlg(int type)
    {
        // The selectedIndex of the multilist.
        int row = marcDetailTable.getSelectedRow();

        // No row have to be selected if the dialog-box is to be used to add data.
        // If however the dialog-box is to modify current data then a row
        // have to be selected from the multilist.
        if (row >= 0 || type == 0)
        {
            setWaitCursor();
            Object data;

            switch (type)
            {
                case 0:
                    // Shows the right dialog-box for the two multilists.
                    if (searchAllConceptChkBox.isSelected())
                    {
                        showChooseConceptDlg(type);
                    }
                    else
                    {
                        data = marcTable.getSelectedObject();
                        showChooseConceptDetailDlg(data, type);
                    }
                    break;
                case 1:
                    showMarcDetailDlg(null, type);
                    break;
            }
        }
    }



    /**
     * Shows the ChooseConceptDlg.
     * @param type Specifies wheither the user selected add or modify.
     */
    private void showChooseConceptDlg(int type)
    {
        setWaitCursor();

        try
        {
            // Retrieve the information to be shown.
            conceptOrdTab = concept.getAllFree(marcStdChoice.getSelectedKey());
        }
        catch (SQLException sE)
        {
            displayExceptionDlg(sE);
        }

        if (chooseConceptDlg == null)
        {
            chooseConceptDlg = new ChooseConceptDlg(this, false);
        }

        chooseConceptDlg.setConceptOrdTab(conceptOrdTab);

        ConceptCon conceptCon = new ConceptCon();
        // Send the data further to the dialog-box.
        chooseConceptDlg.setDlgInfo(conceptCon, type);
        // Finally show the dialog-box to the user.
        chooseConceptDlg.show();
    }



    /**
     * Shows the MarcDlg.
     * @param type Specifies wheither the user selected add or modify.
     */
    private void showMarcDlg(Object data, int type)
    {
        // Only update if a row is selected.
        int row = marcTable.getSelectedRow();

        // No row have to be selected if the dialog-box is to be used to add data.
        // If however the dialog-box is to modify current data then a row
        // have to be selected from the multilist.
        if (row >= 0 || type == 0)
        {
            setWaitCursor();

            if (marcDlg == null)
            {
                marcDlg = new MarcDlg(this, false);
            }

            switch (type)
            {
                case 0:
                    MarcCon mc = new MarcCon();
                    ConceptCon conceptCon = (ConceptCon)(data);
                    mc.conceptIdStr = conceptCon.idStr;
                    mc.conceptDescrStr = conceptCon.descrStr;
                    mc.conceptNameStr = conceptCon.nameStr;
                    mc.marcStdNameStr = marcStdChoice.getSelectedValue();
                    // The combo index is used directly as the marcStdOrdTab position. This holds
                    // only after the no-choice entry at index 0 has been removed in
                    // marcStdChoice_ItemStateChanged.
                    mc.indicatorValidation = marcStdOrdTab.getAt(marcStdChoice.getSelectedIndex()).indicatorValidation;

                    marcDlg.setAnyPfProtected(false);
                    marcDlg.setMarcStd(marcStdChoice.getSelectedKey());
                    marcDlg.setDlgInfo(mc, type);
                    marcDlg.show();

                    break;
                case 1:
                    // Retrieve the data to be modified.
                    mc = (MarcCon)marcTable.getAt(row).clone();
                    mc.marcStdNameStr = marcStdChoice.getSelectedValue();
                    mc.indicatorValidation = marcStdOrdTab.getAt(marcStdChoice.getSelectedIndex()).indicatorValidation;

                    // Edit mode tells the dialog whether any detail of the selected field is
                    // protected. Add mode always passes false, because a new field has no details
                    // yet.
                    marcDlg.setAnyPfProtected(getAnyPfProtected(marcDetailOrdTab));
                    marcDlg.setMarcStd(marcStdChoice.getSelectedKey());
                    marcDlg.setDlgInfo(mc, type);
                    marcDlg.show();

                    break;
            }
        }
    }



    /**
     * Shows the ChooseConceptDetailDlg.
     * @param type Specifies wheither the user selected add or modify.
     */
    private void showChooseConceptDetailDlg(Object data, int type)
    {
        setWaitCursor();

        try
        {
            // Retrieve the information to be shown.
            MarcCon mCon = (MarcCon)(data);
            // If this query fails, the dialog still opens, using whatever conceptDetailOrdTab held
            // from the previous call.
            conceptDetailOrdTab = concept.getAllFreeDetail(marcStdChoice.getSelectedKey(), mCon.conceptIdStr);
        }
        catch (SQLException sE)
        {
            displayExceptionDlg(sE);
        }

        if (chooseConceptDetailDlg == null)
        {
            chooseConceptDetailDlg = new ChooseConceptDetailDlg(this, false);
        }

        chooseConceptDetailDlg.setConceptOrdTab(conceptDetailOrdTab);

        ConceptDetailCon conceptDetailCon = new ConceptDetailCon();
        // Send the data further to the dialog-box.
        chooseConceptDetailDlg.setDlgInfo(conceptDetailCon, type);
        // Finally show the dialog-box to the user.
        chooseConceptDetailDlg.show();
    }



    /**
     * Get the protected statuses for all fields in marcDetailOrdTab.
     * @param marcDetailOrdTab The table with MarDetailCon records.
     * @return true if any of the records is protected.
     */
    private boolean getAnyPfProtected(OrderedTable<Integer, MarcDetailCon> marcDetailOrdTab)
    {
        // The loop looks at every detail, and a null table counts as having no protected details.
        boolean anyPfProtected = false;

        if (marcDetailOrdTab != null)
        {
            Iterator<MarcDetailCon> it = marcDetailOrdTab.getValues();

            while (it.hasNext())
            {
                MarcDetailCon c = it.next();

                if (c.protectedBool)
                {
                    anyPfProtected = true;
                }
            }
        }

        return anyPfProtected;
    }



    /**
     * Put indicators from marcTable's selectedObject into a String[].
     * @return String[] with the two indicators.
     */
    private String[] fixIndsForMarcDetailDlg()
    {
        String[] toReturn = new String[2];
        MarcCon marcCon = marcTable.getSelectedObject();
        toReturn[0] = marcCon.validIndicator1;
        toReturn[1] = marcCon.validIndicator2;

        return toReturn;
    }



    /**
     * Shows the MarcDetailDlg.
     * @param type Specifies wheither the user selected add or modify.
     */
    private void showMarcDetailDlg(Object data, int type)
    {
        // Only update if a row is selected.
        int row = marcDetailTable.getSelectedRow();
        // No row have to be selected if the dialog-box is to be used to add data.
        // If however the dialog-box is to modify current data then a row
        // have to be selected from the multilist.
        if (row >= 0 || type == 0)
        {
            setWaitCursor();

            if (marcDetailDlg == null)
            {
                marcDetailDlg = new MarcDetailDlg(this, false);
            }

            switch (type)
            {
                case 0:
                    // When no concept detail was picked, nothing is shown and every detail-related
                    // dialog is closed.
                    if (data != null)
                    {
                        MarcDetailCon mdc = new MarcDetailCon();
                        // The indicators allowed for the new detail come from the field currently
                        // selected in marcTable, so a field row has to be selected here.
                        mdc.validIndicators = fixIndsForMarcDetailDlg();
                        ConceptDetailCon conceptDetailCon = (ConceptDetailCon)(data);
                        mdc.conceptDetailIdStr = conceptDetailCon.idStr;
                        mdc.conceptDetailTypeSeqInt = conceptDetailCon.typeSeqInt;
                        mdc.conceptDetailNameStr = conceptDetailCon.nameStr;
                        mdc.marcStdNameStr = marcStdChoice.getSelectedValue();

                        // A concept detail with a type sequence gives detail type 1; one without
                        // gives type 0.
                        if (conceptDetailCon.typeSeqInt != null)
                        {
                            mdc.marcDetailTypeInt = new Integer(1);
                        }
                        else
                        {
                            mdc.marcDetailTypeInt = new Integer(0);
                        }

                        marcDetailDlg.setFieldProtected(fieldProtected);
                        // Send the data further to the dialog-box.
                        marcDetailDlg.setDlgInfo(mdc, type);
                        marcDetailDlg.setImport(importField);
                        // Finally show the dialog-box to the user.
                        marcDetailDlg.show();
                        break;
                    }
                    else
                    {
                        closeMarcDetailDlg();
                        break;
                    }
                case 1:
                    // Retrieve the data to be modified.
                    MarcDetailCon mdc = (MarcDetailCon)marcDetailTable.getAt(row).clone();
                    mdc.validIndicators = fixIndsForMarcDetailDlg();
                    mdc.marcStdNameStr = marcStdChoice.getSelectedValue();

                    marcDetailDlg.setFieldProtected(fieldProtected);
                    // Send the data further to the dialog-box.
                    marcDetailDlg.setDlgInfo(mdc, type);
                    marcDetailDlg.setImport(importField);
                    // Finally show the dialog-box to the user.
                    marcDetailDlg.show();
                    break;
            }
        }
    }



    /**
     * Updates the MarcChoice multilist with marc standards from the data base.
     */
    private void updateMarcStdChoice()
    {

        marcStdChoice.removeAllItems();
        marcTable.clear();
        marcDetailTable.clear();
        // The no-choice entry gets a null key and is always placed first.
        // marcStdChoice_ItemStateChanged relies on this when it checks index 0.
        marcStdChoice.addItem(null, noChoiceMadeStr);
        addBtn.setEnabled(false);
        delBtn.setEnabled(false);
        modBtn.setEnabled(true);

        addDetailBtn.setEnabled(false);
        delDetailBtn.setEnabled(false);
        modDetailBtn.setEnabled(true);

        try
        {
            // The standards are added in marcStdOrdTab order, right after the no-choice entry.
            // showMarcDlg therefore looks up marcStdOrdTab by the combo index, which is only valid
            // once the no-choice entry has been removed.
            marcStdOrdTab = marcStd.getAll();
            MarcStdCon marcStdCon;
            Enumeration<MarcStdCon> e = marcStdOrdTab.elements();
            while (e.hasMoreElements())
            {
                marcStdCon = e.nextElement();
                marcStdChoice.addItem(marcStdCon.caMarcStdId, marcStdCon.descName);
            }
        }
        catch (SQLException sE)
        {
            displayExceptionDlg(sE);
        }
    }



    /**
     * Updates the MarcMultiList multilist with Marc fields from the data base.
     */
    private void updateMarcMultiList()
    {
        delBtn.setEnabled(true);
        modBtn.setEnabled(true);
        String marcStdStr = marcStdChoice.getSelectedValue();

        // While the no-choice entry is selected, no fields are loaded.
        if (!marcStdStr.equals(noChoiceMadeStr))
        {
            setWaitCursor();

            //Enable add button
            if (!addBtn.isEnabled())
            {
                addBtn.setEnabled(true);
            }

            marcTable.clear();
            marcDetailTable.clear();

            try
            {
                marcOrdTab = marc.getMarcForMarcStd(marcStdChoice.getSelectedKey());

                if (marcOrdTab != null)
                {
                    marcTableModel.setData(marcOrdTab);
                    // The first field row is selected, which fires a selection change and loads
                    // that field's details.
                    marcTable.changeSelection(0, 0);
                }

                setDefaultCursor();
            }
            catch (SQLException sE)
            {
                setDefaultCursor();
                displayExceptionDlg(sE);
            }
        }
        else
        {
            addBtn.setEnabled(true);
        }
    }



    /**
     * Updates the marc detail table with the details of the selected marc field.
     */
    private void updateMarcDetailMultiList()
    {
        delDetailBtn.setEnabled(true);
        modDetailBtn.setEnabled(true);
        String marcStr = marcStdChoice.getSelectedValue();

        // Details are loaded only when a real standard is chosen.
        if (!marcStr.equals(noChoiceMadeStr))
        {
            setWaitCursor();

            //Enable add button
            if (!addDetailBtn.isEnabled())
            {
                addDetailBtn.setEnabled(true);
            }

            marcDetailTable.clear();

            try
            {
                MarcCon marcCon = marcTable.getSelectedObject();

                if (marcCon != null)
                {
                    // These flags are cached from the selected field because the detail table
                    // model and MarcDetailDlg read them when showing details.
                    importField = marcCon.importBool;
                    fieldProtected = marcCon.protectedBool;

                    // The details are reloaded every time the field selection changes, and
                    // marcDetailOrdTab is replaced with the new list.
                    marcDetailOrdTab = marc.getDetailForMarc(marcCon.idInt);

                    if (marcDetailOrdTab != null)
                    {
                        marcDetailTableModel.setData(marcDetailOrdTab);
                        // Selecting the first detail row fires a selection change that sets the up
                        // and down buttons.
                        marcDetailTable.changeSelection(0, 0);
                    }
                }

                setDefaultCursor();
            }
            catch (SQLException sE)
            {
                setDefaultCursor();
                displayExceptionDlg(sE);
            }
        }
        else
        {
            // Disable add when no marc standard has been chosen.
            addDetailBtn.setEnabled(false);
        }
    }



    /**
     * Handles actions on the buttons, list boxes etc.
     */
    class SymAction implements java.awt.event.ActionListener
    {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if (object == addBtn)
            {
                addBtn_Action();
            }
            else if (object == modBtn)
            {
                modBtn_Action();
            }
            else if (object == delBtn)
            {
                delBtn_Action();
            }
            else if (object == okBtn)
            {
                okBtn_Action();
            }
            else if (object == cancelBtn)
            {
                cancelBtn_Action();
            }
            else if (object == saveBtn)
            {
                saveBtn_Action();
            }
            else if (object == addDetailBtn)
            {
                addDetailBtn_ActionPerformed();
            }
            else if (object == modDetailBtn)
            {
                modDetailBtn_ActionPerformed();
            }
            else if (object == delDetailBtn)
            {
                delDetailBtn_ActionPerformed();
            }
            else if (object == upButton || object == downButton)
            {
                directionButton_actionPerformed(object);
            }
        }
    }



    /**
     * Move selected marc detail
     */
    private void directionButton_actionPerformed(Object obj)
    {

        if (obj == upButton && marcDetailTable.getSelectedRows().length == 1)
        {
            if (marcDetailTable.getSelectedRow() != 0) //Cannot move first row up
            {
                int selectedRow = marcDetailTable.getSelectedRow();
                // Rows are read from marcDetailOrdTab by table row index, so this assumes the
                // table model still shows marcDetailOrdTab in the same order. Only the showOrder
                // values of the two neighbours are swapped; for rows with showOrder 3 and 4, the
                // selected row gets 3 and the one above gets 4.
                MarcDetailCon selectedMarcDetail = marcDetailOrdTab.getAt(selectedRow);
                MarcDetailCon marcDetailToMove = marcDetailOrdTab.getAt(selectedRow - 1);

                int newPos = selectedMarcDetail.showOrder;
                selectedMarcDetail.showOrder = marcDetailToMove.showOrder;
                marcDetailToMove.showOrder = newPos;

                try
                {
                    // Both rows are written before the table is touched. If the second update
                    // fails, the first stays in the uncommitted transaction while the in-memory
                    // showOrder values are already swapped.
                    marc.updateMarcDetail(selectedMarcDetail);
                    marc.updateMarcDetail(marcDetailToMove);
                    // The two rows trade places in the table: the neighbour goes into the selected
                    // row's slot and the selected record into the slot above, so the selection
                    // follows the moved record.
                    marcDetailTable.updateRow(marcDetailToMove.idInt, selectedRow, marcDetailToMove);
                    marcDetailTable.updateRow(selectedMarcDetail.idInt, selectedRow - 1, selectedMarcDetail);
                    marcDetailTable.changeSelection(selectedRow - 1, selectedRow - 1);
                    saveBtn.setEnabled(true);
                }
                catch (SQLException sqle)
                {
                    displayExceptionDlg(sqle);
                }
            }
        }
        else if (obj == downButton && marcDetailTable.getSelectedRows().length == 1)
        {
            // The last row cannot move down. The up branch above guards the first row the same
            // way, and both act only when exactly one row is selected.
            if (marcDetailTable.getSelectedRow() != marcDetailTable.getNumberOfRows() - 1) //Cannot move last row down
            {
                int selectedRow = marcDetailTable.getSelectedRow();
                MarcDetailCon selectedMarcDetail = marcDetailOrdTab.getAt(selectedRow);
                MarcDetailCon marcDetailToMove = marcDetailOrdTab.getAt(selectedRow + 1);

                int newPos = selectedMarcDetail.showOrder;
                selectedMarcDetail.showOrder = marcDetailToMove.showOrder;
                marcDetailToMove.showOrder = newPos;

                try
                {
                    marc.updateMarcDetail(selectedMarcDetail);
                    marc.updateMarcDetail(marcDetailToMove);
                    // This mirrors the up move: the neighbour takes the selected row's slot and
                    // the selected record moves one row down, with the selection following it.
                    marcDetailTable.updateRow(marcDetailToMove.idInt, selectedRow, marcDetailToMove);
                    marcDetailTable.updateRow(selectedMarcDetail.idInt, selectedRow + 1, selectedMarcDetail);
                    marcDetailTable.changeSelection(selectedRow + 1, selectedRow + 1);
                    saveBtn.setEnabled(true);
                }
                catch (SQLException sqle)
                {
                    displayExceptionDlg(sqle);
                }
            }
        }
    }



    /**
     * Shows dialogbox for editing the selected marc. <br>
     */
    void marcMultiList_actionPerformed()
    {
        // Pressing Enter on the table goes through the edit button's click, so the row is edited
        // the same way as when the button is pressed.
        modBtn.doClick();
    }



    /**
     * Edit the selected marc detail. Same function is called by either Edit button
     * or the enter action on the table itself.
     */
    void marcDetailMultiList_actionPerformed()
    {
        modDetailBtn.doClick();
    }



    /**
     * Shows a dialogbox for adding new marc.
     */
    void addBtn_Action()
    {
        showDlg(0);
    }



    /**
     * Shows a dialogbox for editing the selected marc.
     */
    void modBtn_Action()
    {
        showDlg(1);
    }



    /**
     * Deletes selected marc.
     */
    void delBtn_Action()
    {
        int row = marcTable.getSelectedRow();

        //A row sould be sected.
        if (row >= 0)
        {
            setWaitCursor();

            try
            {
                Integer marcIdInt = marcTable.getSelectedObject().idInt;
                marc.deleteMarc(marcIdInt);
                // The row is deleted by its index in the table. The database delete happens first,
                // so a failure leaves the table unchanged.
                marcTable.deleteRow(row);

                // Display a default cursor.
                setDefaultCursor();

                // Give focus to the table.
                marcTable.requestFocusInWindow();

                // Makes it possible to save.
                saveBtn.setEnabled(true);
            }
            catch (SQLException e)
            {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        }
    }



    /**
     * Commits all changes to the database and closes the frame. <br>
     * Exit button.
     */
    void okBtn_Action()
    {
        // Pending changes are saved first, so canClose finds the save button disabled and does not
        // ask. If saving fails, the button stays enabled and canClose asks the user.
        if (saveBtn.isEnabled())
        {
            saveBtn_Action();
        }
        if (canClose())
        {
            close();
        }

    }



    /**
     * Closes the frame. <br>
     * Cancel button.
     */
    void cancelBtn_Action()
    {

        if (canClose())
        {
            close();
        }
    }



    /**
     * Commits all changes to the database. <br>
     * Save button.
     */
    void saveBtn_Action()
    {
        try
        {
            // Display a wait cursor.
            setWaitCursor();

            // Everything done since the last commit (adds, edits, deletes and reorders) is made
            // permanent together here.
            dbConn.commit();

            // Reset the global values for marc.
            GlobalInfo.resetMarcTab();

            // Disable the save button.
            saveBtn.setEnabled(false);

            // Display a default cursor.
            setDefaultCursor();
        }
        catch (SQLException sE)
        {
            setDefaultCursor();
            displayExceptionDlg(sE);
        }
    }

    private class SymItem implements java.awt.event.ItemListener
    {
        @Override
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
            Object object = event.getSource();

            if (object == marcStdChoice)
            {
                // java.awt.event.ItemEvent.SELECTED only
                if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED)
                {
                    marcStdChoice_ItemStateChanged();
                }

            }
        }
    }



    /**
     * Enables the up and down buttons depending on the selected marc detail row.
     */
    void handleDirectionButtons()
    {
        // The first row can only move down and the last row only up. With no selection both
        // buttons are off. A single-row table takes the first branch, so down stays enabled there,
        // but directionButton_actionPerformed ignores that click.
        if (marcDetailTable.getSelectedRow() == 0)
        {
            upButton.setEnabled(false);
            downButton.setEnabled(true);
        }
        else if (marcDetailTable.getSelectedRow() == -1)
        {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
        }
        else if (marcDetailTable.getSelectedRow() == marcDetailTable.getNumberOfRows() - 1)
        {
            downButton.setEnabled(false);
            upButton.setEnabled(true);
        }
        else
        {
            downButton.setEnabled(true);
            upButton.setEnabled(true);
        }
    }



    /**
     * Updates the marc detail multilist.
     */
    void marcMultiList_itemStateChanged()
    {
        updateMarcDetailMultiList();
    }



    /**
     * A new marc standard has been selected. This method is called from an
     * anonymous listener. The method adds the corresponding marc fields to the table.
     */
    void marcStdChoice_ItemStateChanged()
    {

        // If the noChoiceMadeStr is choosen clear the two tables.
        if (marcStdChoice.getSelectedValue().equals(noChoiceMadeStr))
        {
            // Clear the multilist.
            marcTable.clear();
            marcDetailTable.clear();

            // Enable corresponding buttons.
            addBtn.setEnabled(true);
            modBtn.setEnabled(true);
            delBtn.setEnabled(true);
        }
        else
        {
            // While nothing has been chosen yet, index 0 holds the no-choice entry added by
            // updateMarcStdChoice. It is removed on the first real choice so it cannot be picked
            // again.
            KeyValue keyValue = marcStdChoice.getItemAt(0);

            // Delete the noChoiceMadeStr if updating from no choice to a marc standard.
            if (keyValue.toString().equals(noChoiceMadeStr))
            {
                // The key is read before the removal because removing item 0 clears the selection.
                Integer key = marcStdChoice.getSelectedKey();

                marcStdChoice.removeItem(marcStdChoice.getItemAt(0));

                // After the removeItem() the selected item is unselected. Fix it.
                marcStdChoice.setSelectedKey(key);
            }

            updateMarcMultiList();
       }
    }



    /**
     * Shows add marc detail dialog box.
     */
    void addDetailBtn_ActionPerformed()
    {
        showDetailDlg(0);
    }



    /**
     * Shows edit marc detail dialog box.
     */
    void modDetailBtn_ActionPerformed()
    {
        showDetailDlg(1);
    }



    /**
     * Deletes the selected marc detail.
     */
    void delDetailBtn_ActionPerformed()
    {
        int row = marcDetailTable.getSelectedRow();

        //A row sould be sected.
        if (row >= 0)
        {
            setWaitCursor();

            try
            {
                Integer tempMarcDetailIdInt = marcDetailTable.getAt(row).idInt;

                // Delete in database.
                marc.deleteMarcDetail(tempMarcDetailIdInt);

                // Update the multilist.
                updateMarcDetailMultiList();

                // Display a default cursor.
                setDefaultCursor();

                // Makes it possible to save.
                saveBtn.setEnabled(true);

                // Give focus to the table.
                marcDetailTable.requestFocusInWindow();
            }
            catch (SQLException e)
            {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        }
    }



    /**
     * Create all the tables and initialise them.
     */
    private void createTables() {
        // Create table model for marc table.
        marcTableModel = createMarcTableModel();

        // Create table for marc table
        marcTable = createMarcTable(marcTableModel);

        // Create table model for marc detail table.
        marcDetailTableModel = createMarcDetailTableModel();

        // Create table for marc detail table
        marcDetailTable = createMarcDetailTable(marcDetailTableModel);
   }



    /**
     * Create a table for marc (main).
     * @param model The table model to be used for the table.
     * @return The new table.
     */
    private BookitJTable<Integer, MarcCon> createMarcTable(BookitJTableModel<Integer, MarcCon> model) {
        BookitJTable<Integer, MarcCon> table = new BookitJTable<Integer, MarcCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();

                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    marcMultiList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    marcMultiList_itemStateChanged();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                    // Nothing to do here.
                }
            }
        });

        // Six widths, one for each marc column in COL_ order.
        table.setPreferredColumnWidths(Arrays.asList(30, 200, 30, 30, 30, 30));

        table.getColumnModel().getColumn(COL_FIELD_MANDATORY).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(COL_FIELD_REPEATABLE).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(COL_FIELD_PROTECTED).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(COL_FIELD_IMPORT).setCellRenderer(new BooleanTickTableCellRenderer());

        return table;
    }



    /**
     * Returns a table model for MarcCon objects.
     */
    private OrderedTableModel<Integer, MarcCon> createMarcTableModel() {
        // The headers are passed in here, so initTexts, which is run through initBTJ, must have
        // filled marcHeaders before createTables runs in the constructor.
        return new OrderedTableModel<Integer, MarcCon>(
                    new OrderedTable<Integer, MarcCon>(), marcHeaders) {
        private static final long serialVersionUID = 1L;

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            MarcCon marcCon = getAt(rowIndex);
            if (marcCon == null)
            {
                return null;
            }

            Object obj = null;
            switch (columnIndex)
            {
                case COL_FIELD_CODE:
                    obj = marcCon.fieldCodeStr;
                    break;
                case COL_FIELD_CODE_NAME:
                    obj = marcCon.nameStr;
                    break;
                case COL_FIELD_MANDATORY:
                    obj = marcCon.mandatorybool;
                    break;
                case COL_FIELD_REPEATABLE:
                    obj = marcCon.repeatablebool;
                    break;
                case COL_FIELD_PROTECTED:
                    obj = marcCon.protectedBool;
                    break;
                case COL_FIELD_IMPORT:
                    obj = marcCon.importBool;
                    break;
                default:
                    break;
            }

            return obj;
        }

        @Override
        public String getTooltipText(int rowIndex, int colIndex)
        {
            // Columns from COL_FIELD_MANDATORY onwards show tick marks and get no cell tooltip.
            // Only the code and name columns fall back to the default tooltip.
            if (colIndex >= 2)
            {
                return null;
            }
            // Default behavior.
            return super.getTooltipText(rowIndex, colIndex);
        }

        @Override
        public String getHeadToolTipText(int colIndex)
        {
            // Only the tick-mark columns are filled in marcHeadersTooltip by initTexts, so the
            // other columns return null here.
            return marcHeadersTooltip[colIndex];
        }
        };
    }



    /**
     * Create a table for marc detail (detail).
     * @param model The table model to be used for the table.
     * @return The new table.
     */
    private BookitJTable<Integer, MarcDetailCon> createMarcDetailTable(BookitJTableModel<Integer, MarcDetailCon> model)
    {
        BookitJTable<Integer, MarcDetailCon> table = new BookitJTable<Integer, MarcDetailCon>(model);

        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();

                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    marcDetailMultiList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    handleDirectionButtons();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                    // Nothing to do here.
                }
            }
        });

        // Ten widths, one for each detail column in COL_ order.
        table.setPreferredColumnWidths(Arrays.asList(40, 35, 35, 35, 35, 90, 30, 30, 30, 30));

        table.getColumnModel().getColumn(COL_MANDATORY).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(COL_REPEATABLE).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(COL_PROTECTED).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(COL_IMPORT).setCellRenderer(new BooleanTickTableCellRenderer());

        return table;
    }



    /**
     * Returns a table model for marc detail (detail).
     * @return The new table model.
     */
    private OrderedTableModel<Integer, MarcDetailCon> createMarcDetailTableModel() {
        return new OrderedTableModel<Integer, MarcDetailCon>(
                    new OrderedTable<Integer, MarcDetailCon>(), marcDetailHeaders) {
        private static final long serialVersionUID = 1L;

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            MarcDetailCon marcDetailCon = getAt(rowIndex);
            if (marcDetailCon == null)
            {
                return null;
            }

            Object obj = null;
            switch (columnIndex)
            {
                case COL_PF_CODE:
                    obj = marcDetailCon.pfCodeStr;
                    break;
                case COL_IND1:
                    obj = marcDetailCon.ind1Str;
                    break;
                case COL_IND2:
                    obj = marcDetailCon.ind2Str;
                    break;
                case COL_START_POS:
                    obj = marcDetailCon.startPosInt;
                    break;
                case COL_END_POS:
                    obj = marcDetailCon.endPosInt;
                    break;
                case COL_PF_CODE_NAME:
                    obj = marcDetailCon.nameStr;
                    break;
                case COL_MANDATORY:
                    obj = marcDetailCon.mandatorybool;
                    break;
                case COL_REPEATABLE:
                    obj = marcDetailCon.repeatablebool;
                    break;
                case COL_PROTECTED:
                    // When the parent field is protected, every detail shows as protected whatever
                    // its own flag says. fieldProtected is taken from the selected field in
                    // updateMarcDetailMultiList.
                    if (fieldProtected)
                    {
                        obj = true;
                    }
                    else
                    {
                        obj = marcDetailCon.protectedBool;
                    }
                    break;
                case COL_IMPORT:
                    // When the parent field is not imported, no detail shows as imported, whatever
                    // its own flag says.
                    if (!importField)
                    {
                        obj = false;
                    }
                    else
                    {
                        obj = marcDetailCon.importBool;
                    }
                    break;
                default:
                    break;
            }

            return obj;
        }

        @Override
        public String getTooltipText(int rowIndex, int colIndex)
        {
            // Columns from COL_MANDATORY onwards show tick marks and get no cell tooltip. The six
            // text and position columns before them use the default.
            if (colIndex >= 6)
            {
                return null;
            }
            // Default behavior.
            return super.getTooltipText(rowIndex, colIndex);
        }

        @Override
        public String getHeadToolTipText(int colIndex)
        {
            return marcDetailHeadersTooltip[colIndex];
        }
        };
    }
}
