package se.obteza.humlan.administration.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.Location;
import se.obteza.humlan.database.ca.location.CaLocationType;
import se.obteza.humlan.database.ca.location.CaLocationTypeCon;
import se.obteza.humlan.database.ge.GeLocationRule;
import se.obteza.humlan.database.ge.GeLocationRuleCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.database.ge.GePremCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for placement types and location rules.
 * 
 */

public class LocationRulesFrame extends BookitJFrame {
    private static final long serialVersionUID = 1L;

    // Column indexes of the placement types table
    private static final int LEFT_TABLE_NAME = 0;
    private static final int LEFT_TABLE_DESC = 1;
    private static final int LEFT_TABLE_F_VALID_TO = 2;
    private static final int LEFT_TABLE_F_DAYS = 3;
    private static final int LEFT_TABLE_COUNT = 4;

    // Column indexes of the location rules table
    private static final int RIGHT_TABLE_PLAC_TYPE = 0;
    private static final int RIGHT_TABLE_UNIT = 1;
    private static final int RIGHT_TABLE_PLACEMENT = 2;
    private static final int RIGHT_TABLE_COUNT = 3;

    private CaLocationType caLocationType;
    private GeLocationRule geLocationRule;
    private Location newLocation;
    private GePrem premises;
    private GeOrg geOrg;
    private CaLocationTypeCon conObject;

    private PlacementTypeDlg placementTypeDlg;
    private LocationRulesDlg locationRulesDlg;

    // Tables
    private String[] placementTypesTableHeaders;
    private String[] locationRuleTableHeaders;
    private OrderedTableModel<Integer, CaLocationTypeCon> placementTypesTableModel;
    private OrderedTableModel<Integer, GeLocationRuleCon> locationRuleTableModel;
    private BookitJTable<Integer, CaLocationTypeCon> placementTypesTable;
    private BookitJTable<Integer, GeLocationRuleCon> locationRuleTable;

    OrderedTable<Integer, String> geOrgs;
    OrderedTable<Integer, GePremCon> gePrems;
    OrderedTable<Integer, CaLocationTypeCon> locationTypes;
    IdCodeNameTable<Integer, String, String> placements;
    Integer placement;
    Integer placementType;

    private String rightPnlTitle;
    private String leftPnlTitle;

    private JPanel rightPnl = new JPanel();
    private JLabel unitLbl = new JLabel();
    private JComboBox<String> unitChoice = new JComboBox<>();

    private JLabel placementTypeLbl = new JLabel();
    private JLabel orgLbl = new JLabel();
    private JLabel placementLbl = new JLabel();

    private JComboBox<String> placementTypeChoice = new JComboBox<>();
    private JComboBox<String> orgChioce = new JComboBox<>();
    private JComboBox<String> placementChoice = new JComboBox<>();

    private AddJButton rightNewBtn = new AddJButton();
    private EditJButton rightUpdateBtn = new EditJButton();
    private DeleteJButton rightDelBtn = new DeleteJButton();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    private JPanel leftPnl = new JPanel();
    private AddJButton leftNewBtn = new AddJButton();
    private EditJButton leftUpdateBtn = new EditJButton();
    private DeleteJButton leftDelBtn = new DeleteJButton();

    /**
     * Creates this frame and its tables.
     */
    public LocationRulesFrame()
            throws SQLException, ConnectionException, BTJCreateFrameException {
        initBTJ();
        placementTypesTableModel = createPlacementTypesTableModel();
        placementTypesTable = createPlacementTypesTable(placementTypesTableModel);

        locationRuleTableModel = createLocationRuleTableModel();
        locationRuleTable = createLocationRuleTable(locationRuleTableModel);

        setLayout(new MigLayout("fill"));

        leftPnl.setBorder(new TitledBorder(leftPnlTitle));
        leftPnl.setLayout(new MigLayout("fill"));
        leftPnl.add(new JScrollPane(placementTypesTable),
                "w 400:400:max, h 350:350:max, grow, push, wrap");
        JPanel leftBtnPnl = new JPanel(new MigLayout("ins 0"));
        leftBtnPnl.add(leftNewBtn);
        leftBtnPnl.add(leftUpdateBtn);
        leftBtnPnl.add(leftDelBtn);
        leftPnl.add(leftBtnPnl, "align right");
        add(leftPnl);

        rightPnl.setBorder(new TitledBorder(rightPnlTitle));
        rightPnl.setLayout(new MigLayout("fill"));
        JPanel rightTopPnl = new JPanel(new MigLayout("ins 0"));
        rightTopPnl.add(unitLbl);
        rightTopPnl.add(unitChoice);
        rightPnl.add(rightTopPnl, "span 3, align left, wrap");

        rightPnl.add(placementTypeLbl, "w 130!");
        rightPnl.add(orgLbl, "w 130!");
        rightPnl.add(placementLbl, "w 130!, wrap");

        rightPnl.add(placementTypeChoice, "w 130!");
        rightPnl.add(orgChioce, "w 130!");
        rightPnl.add(placementChoice, "w 130!, wrap");

        rightPnl.add(new JScrollPane(locationRuleTable),
                "span 3, w 400:400:max, h 285:285:max, grow, push, wrap");
        JPanel rightBtnPnl = new JPanel(new MigLayout("ins 0"));
        rightBtnPnl.add(rightNewBtn);
        rightBtnPnl.add(rightUpdateBtn);
        rightBtnPnl.add(rightDelBtn);
        rightPnl.add(rightBtnPnl, "span 3, align right");

        add(rightPnl, "wrap");

        JPanel bottomPnl = new JPanel(new MigLayout("ins 0"));
        bottomPnl.add(okBtn);
        bottomPnl.add(cancelBtn);
        bottomPnl.add(saveBtn);
        add(bottomPnl, "span 2, align right");

        initValues();
        initListeners();
        pack();
    }

    /**
     * Initializes the texts of the frame.
     */
    public void initTexts() {
        placementTypesTableHeaders = new String[LEFT_TABLE_COUNT];
        placementTypesTableHeaders[LEFT_TABLE_NAME] = getString("head_name");
        placementTypesTableHeaders[LEFT_TABLE_DESC] = getString("head_desc");
        placementTypesTableHeaders[LEFT_TABLE_F_VALID_TO] = getString("head_floating_valid_to");
        placementTypesTableHeaders[LEFT_TABLE_F_DAYS] = getString("head_days_to_float");

        locationRuleTableHeaders = new String[RIGHT_TABLE_COUNT];
        locationRuleTableHeaders[RIGHT_TABLE_PLAC_TYPE] = getString("head_location_type");
        locationRuleTableHeaders[RIGHT_TABLE_UNIT] = getString("head_premises");
        locationRuleTableHeaders[RIGHT_TABLE_PLACEMENT] = getString("head_loc2");

        saveBtn.setText(getString("btn_save"));
        cancelBtn.setText(getString("btn_cancel"));
        okBtn.setText(getString("btn_ok"));
        unitLbl.setText(getString("lbl_loan_unit"));
        placementTypeLbl.setText(getString("lbl_location_type"));
        orgLbl.setText(getString("lbl_premise"));
        placementLbl.setText(getString("lbl_loc"));
        rightPnlTitle = getString("lbl_location_rules");
        leftPnlTitle = getString("lbl_location_types");
    }

    /**
     * To check if this frame can be closed. If any changes have been made the
     * user is asked if the shall be saved.
     * <p>
     * This method Overrides the <code>canClose</code> method in
     * <code>BookitJFrame</code>.
     * 
     * @return <code>true</code> if this frame can be closed otherwise
     *         <code>false</code>.
     * @see se.obteza.humlan.components.BookitJFrame#canClose()
     */
    public boolean canClose() {
        return canClose(saveBtn.isEnabled());
    }

    public boolean canClose(boolean changesExist) {
        // if changes has been done ask if user wants to save.
        if (changesExist) {
            switch (displayWarningDlg(getString("txt_unsaved_items"))) {
            case JOptionPane.YES_OPTION:
                try {
                    dbConn.commit();
                    saveBtn.setEnabled(false);
                } catch (SQLException e) {
                    // if something goes wrong when saving, inform the user
                    displayExceptionDlg(e);
                    return false;
                }
                break;
            case JOptionPane.NO_OPTION:
                try {
                    dbConn.rollback();
                    saveBtn.setEnabled(false);
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
                break;
            // If user pushed the cancel-button return false
            default:
                return false;
            }
        }
        // If no changes has been done, return true without further action.
        return true;
    }

    //
    // METHODS for BUILDING THE GUI
    //

    /**
     * Initiates the initial state of the buttons and registers the close,
     * save and cancel buttons.
     * <p>
     * This method Overrides the <code>initBTJ</code> method in
     * <code>BookitJFrame</code>.
     * 
     * @see se.obteza.humlan.components.BookitJFrame#initBTJ()
     */

    public void initBTJ() throws SQLException, ConnectionException,
            BTJCreateFrameException {
        super.initBTJ();
        saveBtn.setEnabled(false);
        leftUpdateBtn.setEnabled(false);
        leftDelBtn.setEnabled(false);
        rightUpdateBtn.setEnabled(false);
        rightDelBtn.setEnabled(false);
        setCloseBtn(okBtn);
        setSaveBtn(saveBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Initiates the connection and fills the table with all items. The values
     * are not retrieved and displayed until this method is called.
     * 
     * @exception SQLException
     *                Connection error occurred retrieving the table data.
     * @exception ConnectionException
     *                Connection error occurred retrieving the table data.
     */
    private void initValues() throws SQLException, ConnectionException {
        dbConn = new DBConn(this);
        leftUpdateBtn.setEnabled(false);
        rightUpdateBtn.setEnabled(false);
        leftDelBtn.setEnabled(false);
        rightDelBtn.setEnabled(false);
        saveBtn.setEnabled(false);
        caLocationType = new CaLocationType(dbConn);
        geLocationRule = new GeLocationRule(dbConn);
        newLocation = new Location(dbConn);
        premises = new GePrem(dbConn);
        geOrg = new GeOrg(dbConn);

        fillChoices();
        placementTypesTableModel.setData(caLocationType.getAll());
        tryFillRightTable();
    }

    /**
     * Re initiates this frame and its open dialogs.
     * <p>
     * This method overrides the <code>reInitiate</code> method in
     * <code>BookitJFrame</code>.
     * 
     * @see se.obteza.humlan.components.BookitJFrame#reInitiate()
     */
    public void reInitiate() {
        super.reInitiate();
        if (placementTypeDlg != null) {
            placementTypeDlg.reInitiate();
        }
        if (locationRulesDlg != null) {
            locationRulesDlg.reInitiate();
        }
    }

    /**
     * Fills the right table from the DB using the current choices.
     */
    private void tryFillRightTable() throws SQLException {
        try {
            // Index 0 of placementChoice is the "no choice" entry, so combo index i maps to
            // placements index i - 1. With nothing selected or the list disabled, the lookup
            // throws and the placement filter falls back to null.
            placement = placements.getIdAt(placementChoice.getSelectedIndex() - 1);
        } catch (Exception ex) {
            placement = null;
        }

        // placementTypeChoice holds "no choice" at index 0 and "*" at index 1, so real location
        // types start at combo index 2 and map to locationTypes index i - 2. The value -1 stands
        // for "*" in the query.
        if (placementTypeChoice.getSelectedIndex() == 1) {
            // "*" is selected
            placementType = -1;
        } else {
            placementType = locationTypes.getKeyAt(placementTypeChoice.getSelectedIndex() - 2);
        }

        // unitChoice and orgChioce both start with a leading "all"/"no choice" entry, so their
        // indexes are shifted by one. With index 0 selected, getKeyAt receives -1, and what the
        // query then gets depends on OrderedTable.
        locationRuleTableModel.setData(geLocationRule.getAllForUnit(
                geOrgs.getKeyAt(unitChoice.getSelectedIndex() - 1), placementType,
                gePrems.getKeyAt(orgChioce.getSelectedIndex() - 1), placement));
    }

    /**
     * Save changes made in the tables to db.
     */
    void save() {
        try {
            dbConn.commit();
            saveBtn.setEnabled(false);

            fillPlacementTypeChoice();

        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * This method will fill the unit-, placement type- and premises choices.
     */
    private void fillChoices() throws SQLException {
        geOrgs = geOrg.getAllBranchForOrg();

        // The "all" entry must stay first, because every lookup into geOrgs subtracts one from the
        // combo index.
        unitChoice.addItem(GlobalParams.PARAM_ALL_CHOICES);
        for (int i = 0; i < geOrgs.size(); i++) {
            unitChoice.addItem(geOrgs.getAt(i));
            // Preselects the logged-in branch. The combo index is i + 1 because of the leading
            // "all" entry.
            if (geOrgs.getKeyAt(i).intValue() == GlobalInfo.getBranchId())
                unitChoice.setSelectedIndex(i + 1);
        }

        fillPlacementTypeChoice();
        fillPremises();
    }

    private void fillPlacementTypeChoice() throws SQLException {
        // Rebuilt from the database after each save so that new or renamed placement types appear.
        // The two fixed entries must stay at indexes 0 and 1, since tryFillRightTable relies on
        // that order.
        placementTypeChoice.removeAllItems();
        locationTypes = caLocationType.getAll();
        placementTypeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        placementTypeChoice.addItem("*");

        for (int i = 0; i < locationTypes.size(); i++) {
            conObject = locationTypes.getAt(i);
            placementTypeChoice.addItem(conObject.getLocTypeName());
        }
    }

    /**
     * This method will fill the premises-locations-choice. It needs to be
     * called first when all items have been added to the organisation choice.
     */
    private void fillPremises() throws SQLException {
        orgChioce.removeAllItems();
        orgChioce.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

        if (geOrgs != null) {
            // Uses the unit selected at call time, so unitChoice must be filled and positioned
            // before this runs. If "all" (index 0) is selected, the key looked up is at index -1.
            gePrems = premises.getPremForCiUnit(geOrgs.getKeyAt(unitChoice.getSelectedIndex() - 1));

            for (int i = 0; i < gePrems.size(); i++) {
                Integer premId = gePrems.getKeyAt(i);
                orgChioce.addItem(geOrg.getUnitPremShortName(GlobalInfo.getAcctOrgId(),
                        geOrgs.getKeyAt(unitChoice.getSelectedIndex() - 1), premId, " - "));
            }
            // The placement list depends on the premises selection, so it is refilled after the
            // premises list is rebuilt.
            fillPlacementChoice();
        }
    }

    /**
     * This method will fill the premises-location-choice. It has to be called
     * only after the premises-choice has been filled.
     */
    private void fillPlacementChoice() throws SQLException {
        // Only a real premises entry (index > 0) with a non-null key enables the placement list.
        // Otherwise the list keeps its old items but is reset to the "no choice" entry and
        // disabled.
        if (orgChioce.getSelectedIndex() > 0
                && gePrems.getKeyAt(orgChioce.getSelectedIndex() - 1) != null) {
            placementChoice.setEnabled(true);
            placementChoice.removeAllItems();
            placementChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

            placements = newLocation.getLocForPrem(gePrems.getKeyAt(orgChioce.getSelectedIndex() - 1));

            for (int i = 0; i < placements.size(); i++) {
                placementChoice.addItem(placements.getNameAt(i));
            }
        } else {
            // Index -1 means the combo is empty, and selecting index 0 on an empty combo would
            // throw.
            if (placementChoice.getSelectedIndex() != -1)
                placementChoice.setSelectedIndex(0);
            placementChoice.setEnabled(false);
        }
    }

    //
    // METHODS for INITIATING LISTENERS
    //

    /**
     * Sets the ActionListeners of all buttons and choices.
     */
    private void initListeners() {
        unitChoice.addActionListener(itemListener);
        orgChioce.addActionListener(itemListener);
        placementTypeChoice.addActionListener(itemListener);
        placementChoice.addActionListener(itemListener);

        leftUpdateBtn.addActionListener(leftBtnActionListener);
        leftNewBtn.addActionListener(leftBtnActionListener);
        leftDelBtn.addActionListener(leftBtnActionListener);
        rightUpdateBtn.addActionListener(rightBtnActionListener);
        rightNewBtn.addActionListener(rightBtnActionListener);
        rightDelBtn.addActionListener(rightBtnActionListener);

        cancelBtn.addActionListener(buttonListener);
        okBtn.addActionListener(buttonListener);
        saveBtn.addActionListener(buttonListener);
    }

    //
    // LISTENER CLASSES
    //

    /**
     * Implementation of the ActionListener for this class.
     */
    private ActionListener buttonListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == cancelBtn) {
                if (canClose()) {
                    close();
                }
            } else if (source == okBtn) {
                save();
                if (!saveBtn.isEnabled()) {
                    close();
                }
            } else if (source == saveBtn) {
                save();
            }
        }
    };

    /**
     * Implementation of the ComboBox ActionListener for this class.
     */
    private ActionListener itemListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            try {
                if (source == unitChoice) {
                    try {
                        // Premises must be refilled before allSelected runs, because allSelected
                        // resets orgChioce to index 0.
                        fillPremises();
                        if (unitChoice.getSelectedIndex() == 0)
                            allSelected(true);
                        else
                            allSelected(false);
                    } catch (SQLException e1) {
                    }
                } else if (source == orgChioce) {
                    try {
                        fillPlacementChoice();
                    } catch (SQLException e1) {
                    }
                }
                // Runs after any combo change, including the changes fired while lists are being
                // refilled, so the rule table always reflects the current filters. SQL errors here
                // are swallowed.
                tryFillRightTable();
            } catch (SQLException e1) {
            }
        }
    };

    /**
     * Implementation of the ActionListener for the right side of this class.
     */
    private ActionListener rightBtnActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == rightUpdateBtn) {
                showLocationRuleDlg(1);
            } else if (source == rightNewBtn) {
                showLocationRuleDlg(0);
            } else if (source == rightDelBtn) {
                deleteRightRow();
            }
        }
    };

    /**
     * Implementation of the ActionListener for the left side of this class.
     */
    private ActionListener leftBtnActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == leftUpdateBtn) {
                showPlacementTypesDlg(1);
            } else if (source == leftNewBtn) {
                showPlacementTypesDlg(0);
            } else if (source == leftDelBtn) {
                deleteLeftRow();
            }
        }

    };

    //
    // METHODS for ACTION PERFORMED ON THE MAIN PANEL
    //

    /**
     * This methods removes the selected row and flags that the save button
     * can be activated. If a Exception is fired by the database when the user
     * tries to remove the row, a error-dialog will be opened to inform the
     * user.
     */
    private void deleteLeftRow() {
        try {
            // With no selected row, the selected object may be null, and the call on it would
            // throw. The delete button is only enabled while a row is selected.
            CaLocationTypeCon toDelete = placementTypesTable.getSelectedObject();
            // The delete runs in the open transaction and becomes permanent only on commit. The
            // save button is enabled even if the delete failed.
            caLocationType.delete(toDelete.getCaLocTypeId());
            placementTypesTable.deleteRow(placementTypesTable.getSelectedRow());
        } catch (SQLException sqle) {
            displayExceptionDlg(sqle);
        }
        // enable the save button
        saveBtn.setEnabled(true);
    }

    /**
     * This methods removes the selected row and flags that the save button
     * can be activated. If a Exception is fired by the database when the user
     * tries to remove the row, a error-dialog will be opened to inform the
     * user.
     */
    private void deleteRightRow() {
        try {
            GeLocationRuleCon toDelete = locationRuleTable.getSelectedObject();
            // The row is removed from the table only after the database delete succeeds.
            geLocationRule.delete(toDelete.getGeLocRuleId());

            locationRuleTable.deleteRow(locationRuleTable.getSelectedRow());
        } catch (SQLException sqle) {
            displayExceptionDlg(sqle);
        }
        // enable the save button
        saveBtn.setEnabled(true);
    }

    /**
     * This method disables the premises-choice and the rule buttons when all
     * units are selected in the unit-choice.
     */
    private void allSelected(boolean isAllSelected) {
        // With "all" units selected, a rule cannot be tied to a single unit, so premises selection
        // and all rule editing are turned off.
        orgChioce.setEnabled(isAllSelected ? false : true);
        if (isAllSelected) {
            orgChioce.setSelectedIndex(0);
            rightUpdateBtn.setEnabled(false);
            rightNewBtn.setEnabled(false);
            rightDelBtn.setEnabled(false);
            if (placementChoice.getSelectedIndex() != -1)
                placementChoice.setSelectedIndex(0);
        } else {
            // Only "new" is re-enabled here. Update and delete follow the table selection through
            // enableModRight.
            rightNewBtn.setEnabled(true);
        }
    }

    //
    // METHODS for BEHAVIOR WITH DIALOGS (CALLBACK FROM DIALOGS)
    //

    /**
     * Method called from dialog <code>placementTypeDlg</code>. Takes care of
     * the data stored in the dialog.
     */
    private void placementTypeDlgCallback(Object data, int type) {
        if (data != null) {
            try {
                placementTypeDlg.setWaitCursor();

                // Type 0 means insert and type 1 means update, matching the mode passed to
                // showPlacementTypesDlg.
                switch (type) {
                case 0:
                    // add new row to db
                    CaLocationTypeCon caLocationTypeCon = (CaLocationTypeCon) data;
                    // The generated key is copied into the object, because the table row is keyed
                    // by that id.
                    Integer key = caLocationType.insert(caLocationTypeCon);
                    caLocationTypeCon.setCaLocTypeId(key);
                    // The audit fields are set locally to match what was stored, so the table row
                    // can show them without reloading.
                    caLocationTypeCon.setCreateDateTime(GlobalInfo.getDateTime());
                    caLocationTypeCon.setModifyDateTime(GlobalInfo.getDateTime());
                    caLocationTypeCon.setSyUserIdCreate(GlobalInfo.getUserId());
                    caLocationTypeCon.setSyUserIdModify(GlobalInfo.getUserId());

                    // set the new row to the table model
                    placementTypesTable.addRow(caLocationTypeCon.getCaLocTypeId(), caLocationTypeCon);

                    break;
                case 1:
                    // update row in db
                    CaLocationTypeCon caLocationTypeCon2 = (CaLocationTypeCon) data;
                    caLocationType.update(caLocationTypeCon2);
                    caLocationTypeCon2.setModifyDateTime(GlobalInfo.getDateTime());
                    caLocationTypeCon2.setSyUserIdModify(GlobalInfo.getUserId());
                    // Replaces the row at the current selection, so the selection must not change
                    // while the dialog is open.
                    placementTypesTable.updateRow(caLocationTypeCon2.getCaLocTypeId(),
                            placementTypesTable.getSelectedRow(), caLocationTypeCon2);

                    break;
                }
                // save button is enabled to enable saving changes
                saveBtn.setEnabled(true);
                closePlacementTypeDlg();
            } catch (SQLException e) {
                // On failure the dialog stays open with the error code, so the user can correct
                // the input and retry.
                placementTypeDlg.setDefaultCursor();
                placementTypeDlg.setErrorCode(e.getErrorCode());
                // if something goes wrong when saving, inform the user
                displayExceptionDlg(e);
                placementTypeDlg.handleError();
                // When an error occurs (SQL exception) the dialog should not be
                // closed
                return;
            }
        } else {
            closePlacementTypeDlg();
        }

    }

    /**
     * Closes the placement type dialog and returns focus to the table.
     */
    private void closePlacementTypeDlg() {
        // placementTypeDlg is dereferenced before its null check, so the dialog must still be open
        // when this method is called.
        placementTypeDlg.setVisible(false);
        placementTypeDlg.setDefaultCursor();
        setDefaultCursor();
        if (placementTypeDlg != null) {
            placementTypeDlg.close();
            placementTypeDlg = null;
        }

        // Focus is requested later, after the dialog has been hidden and disposed, so the request
        // is not lost while the window change is being processed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                placementTypesTable.requestFocusInWindow();
            }
        });

        toFront();
    }

    /**
     * Method called from dialog <code>locationRulesDlg</code>. Takes care
     * of the data stored in the dialog.
     */
    private void locationRulesDlgCallback(Object data, int type) {
        if (data != null) {
            try {
                locationRulesDlg.setWaitCursor();

                switch (type) {
                case 0:
                    // add new row to db
                    GeLocationRuleCon geLocationRuleCon = (GeLocationRuleCon) data;
                    // A new rule always belongs to the logged-in account and the currently
                    // selected unit. "All" units disables the new-rule button, so the unit index
                    // is normally at least 1 here.
                    geLocationRuleCon.setGeOrgIdAccount(GlobalInfo.getAcctOrgId());
                    geLocationRuleCon.setGeOrgIdUnit(geOrgs.getKeyAt(unitChoice.getSelectedIndex() - 1));
                    Integer key = geLocationRule.insert(geLocationRuleCon.getGeOrgIdAccount(),
                            geLocationRuleCon.getGeOrgIdUnit(), geLocationRuleCon.getGePremisesId(),
                            geLocationRuleCon.getCaLocId(), geLocationRuleCon.getCaLocTypeId());
                    geLocationRuleCon.setGeLocRuleId(key);
                    geLocationRuleCon.setCreateDateTime(GlobalInfo.getDateTime());
                    geLocationRuleCon.setModifyDateTime(GlobalInfo.getDateTime());
                    geLocationRuleCon.setSyUserIdCreate(GlobalInfo.getUserId());
                    geLocationRuleCon.setSyUserIdModify(GlobalInfo.getUserId());

                    // add the new row to the table model
                    locationRuleTable.addRow(geLocationRuleCon.getGeLocRuleId(), geLocationRuleCon);

                    break;
                case 1:
                    // update row in db
                    GeLocationRuleCon geLocationRuleCon2 = (GeLocationRuleCon) data;
                    // Only premises, placement and placement type can change. Account and unit
                    // stay as they were when the rule was inserted.
                    geLocationRule.update(geLocationRuleCon2.getGeLocRuleId(),
                            geLocationRuleCon2.getGePremisesId(), geLocationRuleCon2.getCaLocId(),
                            geLocationRuleCon2.getCaLocTypeId());
                    geLocationRuleCon2.setModifyDateTime(GlobalInfo.getDateTime());
                    geLocationRuleCon2.setSyUserIdModify(GlobalInfo.getUserId());

                    locationRuleTable.updateRow(geLocationRuleCon2.getGeLocRuleId(),
                            locationRuleTable.getSelectedRow(), geLocationRuleCon2);

                    break;
                }
                // save button is enabled to enable saving changes
                saveBtn.setEnabled(true);

                closeLocationRulesDlg();
            } catch (SQLException e) {
                locationRulesDlg.setDefaultCursor();
                locationRulesDlg.setErrorCode(e.getErrorCode());
                // if something goes wrong when saving, inform the user
                displayExceptionDlg(e);
                locationRulesDlg.handleError();
                // When an error occurs (SQL exception) the dialog should not be
                // closed
                return;
            }
        } else {
            closeLocationRulesDlg();
        }

    }

    /**
     * Closes the location rules dialog and returns focus to the table.
     */
    private void closeLocationRulesDlg() {
        // locationRulesDlg is dereferenced before its null check, so the dialog must still be open
        // when this method is called.
        locationRulesDlg.setVisible(false);
        locationRulesDlg.setDefaultCursor();
        setDefaultCursor();
        if (locationRulesDlg != null) {
            locationRulesDlg.close();
            locationRulesDlg = null;
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                locationRuleTable.requestFocusInWindow();
            }
        });

        toFront();
    }

    /**
     * Method called from dialogs. Calls the corresponding callback-method.
     * Overrides the default method.
     */
    public void dlgCallback(Object data, int type, Object caller) {
        // Dispatches by the caller's class, because both dialogs report back through this one
        // method.
        if (caller instanceof PlacementTypeDlg)
            placementTypeDlgCallback(data, type);
        else if (caller instanceof LocationRulesDlg)
            locationRulesDlgCallback(data, type);
    }

    /**
     * Method called when error occurs in dialog. Resets the cursor to
     * default-cursor and calls the handleError-method in dialog. Overrides the
     * default method.
     */
    public void dlgCallback() {
        // Sends the error to whichever dialog is visible. The placement type dialog is checked
        // first, and if neither is visible, the default handling is used.
        if (placementTypeDlg != null && placementTypeDlg.isVisible()) {
            placementTypeDlg.setDefaultCursor();
            placementTypeDlg.toFront();
            placementTypeDlg.handleError();
        } else if (locationRulesDlg != null && locationRulesDlg.isVisible()) {
            locationRulesDlg.setDefaultCursor();
            locationRulesDlg.toFront();
            locationRulesDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    /**
     * Opens the dialog in the corresponding mode given in the parameter: 0 for
     * new and 1 for update.
     * 
     * @param type
     *            the mode in which the dialog should open.
     */
    private void showLocationRuleDlg(int type) {
        int row = locationRuleTable.getSelectedRow();
        // Update mode needs a selected row. New mode always opens.
        if (type == 0 || (type == 1 && row >= 0)) {
            setWaitCursor();
            if (locationRulesDlg == null) {
                // The dialog is created lazily and reused until it is closed.
                locationRulesDlg = new LocationRulesDlg(this, false);
            }

            // initiate the values in the dialog
            try {
                // Offers the premises of the current unit. If loading the location types fails,
                // the dialog still opens.
                locationRulesDlg.initChoises(caLocationType.getAll(), gePrems);
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }

            switch (type) {
            case 0:
                locationRulesDlg.setDlgInfo(new GeLocationRuleCon(), type);
                break;
            case 1:
                // The dialog edits a clone, so cancelling leaves the table row unchanged.
                locationRulesDlg.setDlgInfo(locationRuleTable.getAt(row).clone(), type);
                break;
            }
            locationRulesDlg.show();
        }
    }

    /**
     * Opens the dialog in the corresponding mode given in the parameter: 0 for
     * new and 1 for update.
     * 
     * @param type
     *            the mode in which the dialog should open.
     */
    private void showPlacementTypesDlg(int type) {
        int row = placementTypesTable.getSelectedRow();
        if (type == 0 || (type == 1 && row >= 0)) {
            setWaitCursor();
            if (placementTypeDlg == null) {
                placementTypeDlg = new PlacementTypeDlg(this, false);
            }

            switch (type) {
            case 0:
                placementTypeDlg.setDlgInfo(new CaLocationTypeCon(), type);
                break;
            case 1:
                // The dialog edits a clone, so cancelling leaves the table row unchanged.
                placementTypeDlg.setDlgInfo(placementTypesTable.getAt(row).clone(), type);
                break;
            }
            placementTypeDlg.show();
        }
    }

    /**
     * Enter on a row acts as the update button, but only while that button is enabled.
     */
    void locationRuleTable_actionPerformed() {
        if (rightUpdateBtn.isEnabled()) {
            rightUpdateBtn.doClick();
        }
    }

    void placementTypesTable_actionPerformed() {
        if (leftUpdateBtn.isEnabled()) {
            leftUpdateBtn.doClick();
        }
    }

    /**
     * Sets "Delete" and "Update" buttons enabled or not, depending on
     * the selection in the location rule table.
     * 
     */
    void locationRuleTable_itemStateChanged() {
        enableModRight(locationRuleTable.getSelectedRow() >= 0);
    }

    /**
     * Enables or disables "Delete" and "Update" buttons and sets/reset -
     * related state *
     * 
     * @param state
     */
    private void enableModRight(boolean state) {
        // Skips the change when the state already matches, so setDeleteBtn and removeDeleteBtn are
        // not called again on every selection event.
        if (state && rightUpdateBtn.isEnabled() || !state && !rightDelBtn.isEnabled()) {
            return;
        }
        rightUpdateBtn.setEnabled(state);
        rightDelBtn.setEnabled(state);
        if (state) {
            setDeleteBtn(rightDelBtn);
        } else {
            removeDeleteBtn();
        }
    }

    /**
     * Sets "Delete" and "Update" buttons enabled or not, depending on
     * the selection in the placement types table.
     * 
     */
    void placementTypesTable_itemStateChanged() {
        enableModLeft(placementTypesTable.getSelectedRow() >= 0);
    }

    /**
     * Enables or disables "Delete" and "Update" buttons and sets/reset -
     * related state *
     * 
     * @param state
     */
    private void enableModLeft(boolean state) {
        // Skips the change when the state already matches, so setDeleteBtn and removeDeleteBtn are
        // not called again on every selection event.
        if (state && leftUpdateBtn.isEnabled() || !state && !leftDelBtn.isEnabled()) {
            return;
        }
        leftUpdateBtn.setEnabled(state);
        leftDelBtn.setEnabled(state);
        if (state) {
            setDeleteBtn(leftDelBtn);
        } else {
            removeDeleteBtn();
        }
    }

    private OrderedTableModel<Integer, GeLocationRuleCon> createLocationRuleTableModel() {
        // The headers come from initTexts. This model is created after initBTJ, which presumably
        // triggers initTexts, so the header array is already filled.
        return new OrderedTableModel<Integer, GeLocationRuleCon>(new OrderedTable(),
                locationRuleTableHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {

                GeLocationRuleCon item = getAt(rowIndex);
                if (item == null)
                    return null;
                switch (columnIndex) {
                case RIGHT_TABLE_PLAC_TYPE:
                    return item.getLocTypeName();
                case RIGHT_TABLE_UNIT:
                    return item.getGePremisesName();
                case RIGHT_TABLE_PLACEMENT:
                    return item.getCaLocName();
                default:
                    return null;
                }
            }

            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    private BookitJTable<Integer, GeLocationRuleCon> createLocationRuleTable(
            OrderedTableModel<Integer, GeLocationRuleCon> model) {

        BookitJTable<Integer, GeLocationRuleCon> table = new BookitJTable<>(model);

        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // BookitJTable reports Enter presses and selection changes as property-change
                // events with these names.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    locationRuleTable_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    locationRuleTable_itemStateChanged();
                }
            }
        });
        table.setPreferredColumnWidths(Arrays.asList(133, 133, 133));
        return table;
    }

    private OrderedTableModel<Integer, CaLocationTypeCon> createPlacementTypesTableModel() {
        return new OrderedTableModel<Integer, CaLocationTypeCon>(new OrderedTable(),
                placementTypesTableHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {

                CaLocationTypeCon item = getAt(rowIndex);
                if (item == null)
                    return null;
                switch (columnIndex) {
                case LEFT_TABLE_NAME:
                    return item.getLocTypeName();
                case LEFT_TABLE_DESC:
                    return item.getDescription();
                case LEFT_TABLE_F_VALID_TO:
                    // The floating valid-to date is formatted for display, while the other columns
                    // show raw values.
                    return Validate.formatDate(item.getFloatingValidTo());
                case LEFT_TABLE_F_DAYS:
                    return item.getDaysToFloat();
                default:
                    return null;
                }
            }

            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    private BookitJTable<Integer, CaLocationTypeCon> createPlacementTypesTable(
            OrderedTableModel<Integer, CaLocationTypeCon> model) {

        BookitJTable<Integer, CaLocationTypeCon> table = new BookitJTable<>(model);

        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    placementTypesTable_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    placementTypesTable_itemStateChanged();
                }
            }
        });
        table.setPreferredColumnWidths(Arrays.asList(100, 100, 100, 100));
        return table;
    }
}
