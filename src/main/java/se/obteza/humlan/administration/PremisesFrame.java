/*
 * Manages, in a Swing frame with three tables, the premises of a unit chosen in orgChoice, the
 * locations connected to each premise, and the shared list of locations. Choosing a unit loads its
 * premises. Selecting a premise loads its connected locations into the middle table, and fills the
 * right table with every location in allLocations that is not connected to it. The arrow buttons
 * connect and disconnect locations, and PremisesDlg and LocationDlg return added or edited records
 * through dlgCallback, which checks for duplicate names before any database call. Each database
 * change is made through DAO objects built on dbConn and enables saveBtn, whose action calls
 * dbConn.commit(); canClose asks about unsaved work while saveBtn is enabled.
 */
package se.obteza.humlan.administration;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.Location;
import se.obteza.humlan.database.LocationCon;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcFundingCon;
import se.obteza.humlan.database.ca.CatRecAgeCon;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.database.ge.GePremCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class PremisesFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Column indexes of the premises table, used to fill premisesHeaders and
     * premisesHeadersTooltip and to map cells in the premises model's getValueAt. PREM_NO_COL
     * equals the column count, matching the size 6 of those header arrays.
     */
    private static final int COL_PREM_CODE = 0;
    private static final int COL_PREM_NAME = 1;
    private static final int COL_PREM_SHORT_NAME = 2;
    private static final int COL_PREM_DESC = 3;
    private static final int COL_PREM_ACCT = 4;
    private static final int COL_PREM_SHOW_IN_OPAC = 5;
    private static final int PREM_NO_COL = 6;

    /**
     * Column indexes of the right-hand table, which holds the locations not connected to the
     * selected premise; LOC_NO_COL is the column count of 3.
     */
    private static final int COL_LOC_CODE = 0;
    private static final int COL_LOC_DESC = 1;
    private static final int COL_LOC_EXT = 2;
    private static final int LOC_NO_COL = 3;

    /**
     * Column indexes of the middle table of connected locations; COL_CON_LOC_STD holds the flag
     * showing which location is the premise's default.
     */
    private static final int COL_CON_LOC_CODE = 0;
    private static final int COL_CON_LOC_DESC = 1;
    private static final int COL_CON_LOC_STD = 2;
    private static final int CON_LOC_NO_COL = 3;

    /**
     * Result codes of checkDuplicate(GePremCon), also passed to premDlg.setErrorCode; that method
     * returns -1 when there is no clash, so 0 here is a real result and not "none".
     */
    private static final int DUPLICATE_NAME = 0;
    private static final int DUPLICATE_SHORT_NAME = 1;


    /**
     * The DAO objects are built in initBTJ on the frame's dbConn; in this class, dbConn.commit()
     * is called only from saveBtn_Action.
     */
    private GePrem dbPremise;
    private AcFunding dbFunding;
    private Location dbLocation;
    /**
     * Each dialog is created lazily in showDlg or showLocDlg and set back to null in closeDlg or
     * closeLocDlg, so a non-null value means that dialog is in use; reInitiate, close and
     * dlgCallback() test for null before touching them.
     */
    private PremisesDlg premDlg;
    private LocationDlg locationDlg;

    /**
     * Full list of locations fetched in initBTJ. filterAllLocations derives the right-hand table
     * from it, so location adds, edits and deletes also update this table to keep later filtering
     * correct.
     */
    private OrderedTable<Integer, LocationCon> allLocations;
    private OrderedTableModel<Integer, LocationCon> allLocationsTableModel;
    private BookitJTable<Integer, LocationCon> allLocationsTable;
    private String[] allLocationsHeaders;
    private String[] allLocationsHeadersTooltip;

    /**
     * Model of the middle table, keyed by location id and rebuilt by createLocsForPremise each
     * time the premise selection changes.
     */
    private OrderedTableModel<Integer, DecoratedIdCodeNameCon> locationsForPremiseTableModel;
    private BookitJTable<Integer, DecoratedIdCodeNameCon> locationsForPremiseTable;
    private String[] locationsForPremiseHeaders;
    private String[] locationsForPremiseHeadersTooltip;

    /**
     * allBranches holds the unit choices loaded by updateOrgChoice. premises holds the last fetch
     * for the selected unit, which findId(GePremCon) searches for a newly inserted premise.
     */
    private OrderedTable<Integer, String> allBranches;
    private OrderedTable<Integer, GePremCon> premises;
    private OrderedTableModel<Integer, GePremCon> premisesTableModel;
    private BookitJTable<Integer, GePremCon> premisesTable;
    private String[] premisesHeaders;
    private String[] premisesHeadersTooltip;

    /**
     * fundingsForOrganization maps an account id to its funding and is read by the premises
     * funding column; both it and ageGroups are handed to premDlg when it is created.
     * noChoiceMadeStr labels the null-key first entry of orgChoice.
     */
    private OrderedTable<Integer, AcFundingCon> fundingsForOrganization;
    private OrderedTable<String, CatRecAgeCon> ageGroups;
    private String noChoiceMadeStr;
    private JLabel orgLbl = new JLabel();

    private BookitJComboBox orgChoice = new BookitJComboBox();
    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private AddJButton addLocBtn = new AddJButton();
    private EditJButton modLocBtn = new EditJButton();
    private DeleteJButton delLocBtn = new DeleteJButton();
    private JButton defaultLocBtn = new DefaultActionButton();
    private JButton rightBtn = new JButton();
    private JButton leftBtn = new JButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    private String premisesTableTitle;
    private String locForPremTableTitle;
    private String allLocationsTableTitle;


    public PremisesFrame() throws SQLException,ConnectionException,BTJCreateFrameException {

        initBTJ();

        // initBTJ must run first, because it creates the three table models that these factory
        // methods wrap in tables.
        premisesTable = createPremisesTable(premisesTableModel);
        locationsForPremiseTable = createLocationForPremisesTable(locationsForPremiseTableModel);
        allLocationsTable = createAllLocationsTable(allLocationsTableModel);

        // Clear all tables.
        premisesTable.clear();
        locationsForPremiseTable.clear();
        allLocationsTable.clear();

        // The arrow buttons show only an icon, and the margins are set to zero so each fits the
        // fixed 28-pixel column set up in initLayout.
        rightBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
        rightBtn.setMargin(new Insets(0,0,0,0));
        leftBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        leftBtn.setMargin(new Insets(0,0,0,0));

        // A null filter keeps every location, so before any unit or premise is chosen the right
        // table lists all locations.
        allLocationsTableModel.setData(filterAllLocations(null));

        initLayout();

        // The frame opens with nothing to save; every edit path enables saveBtn again, and
        // saveBtn_Action disables it after a successful commit.
        saveBtn.setEnabled(false);

        // Action Listeners
        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        delBtn.addActionListener(lSymAction);
        addLocBtn.addActionListener(lSymAction);
        modLocBtn.addActionListener(lSymAction);
        delLocBtn.addActionListener(lSymAction);
        rightBtn.addActionListener(lSymAction);
        leftBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        defaultLocBtn.addActionListener(lSymAction);

        // Item Listeners
        orgChoice.addItemListener(new SymItem());

        // Set the size of the frame.
        this.setSize(1024, 620);
        // The minimum is set to the same 1024 by 620 as the initial size, so the window can grow
        // but not shrink below it.
        super.setMinWidth(1024);
        super.setMinHeight(620);
        changeMinWidthHeight();
        ensureMinSize();
    }


    /**
     * Initiates communication with the database (session), executes queries to update data structures.
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

        // The base initialisation runs first. Then dbConn is created and the three DAO objects are
        // built on it.
        super.initBTJ();
        dbConn = new DBConn(this);
        dbPremise = new GePrem(dbConn);
        dbLocation = new Location(dbConn);
        dbFunding = new AcFunding(dbConn);

        // Fetch data.
        try {
            // If this fetch fails, the error is shown through displayExceptionDlg and not
            // rethrown, so construction goes on with whatever fields were assigned before the
            // failure.
            allLocations = dbLocation.getAllLocAdmin();
            ageGroups = GlobalInfo.getAllAgeClassesCon();
            fundingsForOrganization = dbFunding.getAllForOrg(GlobalInfo.getAcctOrgId());
        } catch (SQLException sE) {

            displayExceptionDlg(sE);
        }

        // Create the table models.
        premisesTableModel = createPremisesTableModel(new OrderedTable<Integer, GePremCon>());
        // The premises and all-locations models start with empty OrderedTables; they are filled
        // later by updatePremises, filterAllLocations and updateLocForPrem.
        allLocationsTableModel = createAllLocationsTableModel(new OrderedTable<Integer, LocationCon>());
        // createLocsForPremise(null, null) returns an empty table, so the middle model starts with
        // no rows.
        locationsForPremiseTableModel =
                createLocationsForPremiseTableModel(createLocsForPremise(null, null));

        // Fill the organzation choice list / combo box.
        updateOrgChoice();


        // Set the initial state of the dialog.
        addBtn.setEnabled(false);
        // Together with addBtn above, every button that needs a selected unit, premise or location
        // starts disabled; addLocBtn, okBtn and cancelBtn stay enabled. The selection handlers and
        // updatePremises enable the others later.
        delBtn.setEnabled(false);
        modBtn.setEnabled(false);
        delLocBtn.setEnabled(false);
        modLocBtn.setEnabled(false);
        saveBtn.setEnabled(false);
        leftBtn.setEnabled(false);
        defaultLocBtn.setEnabled(false);
        rightBtn.setEnabled(false);

        // Set the default buttons
        setInsertBtn(addBtn);
        // Registers the buttons with the base frame in their roles. Note that okBtn, not
        // cancelBtn, is given the close role.
        setDeleteBtn(delBtn);
        setCancelBtn(cancelBtn);
        setCloseBtn(okBtn);
        setSaveBtn(saveBtn);
    }


    /**
     * Fills the label, the three table titles and the header arrays from resource strings. The
     * model factories read these arrays when they build the models. Tooltip arrays leave their
     * other entries null, so columns such as code and name get no header tooltip.
     */
    @Override
    public void initTexts() {

        orgLbl.setText(getString("lbl_loan_unit"));
        premisesTableTitle = getString("head_premises");
        locForPremTableTitle = getString("head_loc_for_prem");
        allLocationsTableTitle = getString("head_locations");

        premisesHeaders = new String[6];
        premisesHeaders[COL_PREM_CODE] = getString("head_code");
        premisesHeaders[COL_PREM_NAME] = getString("head_name");
        premisesHeaders[COL_PREM_SHORT_NAME] = getString("head_org_short_name");
        premisesHeaders[COL_PREM_DESC] = getString("head_desc");
        premisesHeaders[COL_PREM_ACCT] = getString("head_funding");
        premisesHeaders[COL_PREM_SHOW_IN_OPAC] = getString("head_visible_external");
        premisesHeadersTooltip = new String[6];
        premisesHeadersTooltip[COL_PREM_DESC] = getString("head_desc");
        premisesHeadersTooltip[COL_PREM_ACCT] = getString("head_funding");
        premisesHeadersTooltip[COL_PREM_SHOW_IN_OPAC] = getString("lbl_visible_external");

        allLocationsHeaders = new String[3];
        allLocationsHeaders[COL_LOC_CODE] = getString("head_code");
        allLocationsHeaders[COL_LOC_DESC] = getString("head_name");
        allLocationsHeaders[COL_LOC_EXT] = getString("head_visible_external");
        allLocationsHeadersTooltip = new String[3];
        allLocationsHeadersTooltip[COL_LOC_EXT] = getString("lbl_visible_external");

        locationsForPremiseHeaders = new String[3];
        locationsForPremiseHeaders[COL_CON_LOC_CODE] = getString("head_code");
        locationsForPremiseHeaders[COL_CON_LOC_DESC] = getString("head_name");
        locationsForPremiseHeaders[COL_CON_LOC_STD] = getString("head_default");
        locationsForPremiseHeadersTooltip = new String[3];
        locationsForPremiseHeadersTooltip[COL_CON_LOC_STD] = getString("btn_set_default");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
        // Unlike the other texts, the placeholder label comes from a GlobalParams constant and not
        // from getString.
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
        defaultLocBtn.setText(getString("btn_set_default"));
    }


    /**
     * Builds the UI.
     */
    private void initLayout() {

        // Get the content pane.
        setLayout(new MigLayout());

        // The organization pane.
        add(orgLbl, "split ");
        // "split" puts the label and the combo box in one cell; "wrap" starts the next row, which
        // holds the three table panels side by side.
        add(orgChoice, "wrap, gap 50");

        // The premises panel
        JPanel premisesPanel = new JPanel(new MigLayout("ins 0"));
        premisesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(this.premisesTableTitle));
        JScrollPane premScrPane = new JScrollPane(premisesTable);
        premisesPanel.add(premScrPane, "grow, push, wrap");
        premisesPanel.add(addBtn, "split 3, right");
        premisesPanel.add(modBtn);
        premisesPanel.add(delBtn);
        // The premises panel gets a minimum width of 300 and a preferred width of 400, wider than
        // the 100:200 given to the two location panels.
        add(premisesPanel, "grow, push, w 300:400:max");

        // The locations for permises panel
        JPanel locationsForPremisePanel = new JPanel(new MigLayout("ins 0"));
        locationsForPremisePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(this.locForPremTableTitle));
        JScrollPane locForPremScrPane = new JScrollPane(locationsForPremiseTable);
        locationsForPremisePanel.add(locForPremScrPane, "grow, push, wrap");
        locationsForPremisePanel.add(defaultLocBtn, "right, grow 0");
        add(locationsForPremisePanel, "grow, push, w 100:200:max");

        // Add the add and remove location buttons
        add(rightBtn, "flowy, split 2, center, width 28!");
        add(leftBtn, "center, width 28!");

        // The locations panel
        JPanel allLocationsPanel = new JPanel(new MigLayout("ins 0"));
        allLocationsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(this.allLocationsTableTitle));
        JScrollPane allLocScrPane = new JScrollPane(allLocationsTable);
        allLocationsPanel.add(allLocScrPane, "grow, push, wrap");
        allLocationsPanel.add(addLocBtn, "split 3, right");
        allLocationsPanel.add(modLocBtn);
        allLocationsPanel.add(delLocBtn);
        add(allLocationsPanel, "grow, push, w 100:200:max, wrap");

        // The OK/Cancel/Save buttons
        add(okBtn, "skip 3, split, right");
        add(cancelBtn);
        add(saveBtn);
    }


    private BookitJTable<Integer, GePremCon> createPremisesTable(BookitJTableModel<Integer, GePremCon> model) {

        BookitJTable<Integer, GePremCon> table = new BookitJTable<Integer, GePremCon>(model);
        // The table reports events as named property changes. Enter opens the edit dialog for the
        // selected premise, and a selection change reloads that premise's connected locations and
        // the filtered list of all locations.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {

                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {

                    modBtn_Action();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {

                    updateLocForPrem();
                }
            }
        });

        // Define Ccolumn widths.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {Integer.valueOf(40),
                Integer.valueOf(100), Integer.valueOf(100), Integer.valueOf(60),
                Integer.valueOf(60), Integer.valueOf(40)}));
        // The visible-externally column holds GePremCon.visibleExternal and is drawn as a tick by
        // BooleanTickTableCellRenderer.
        table.getColumnModel().getColumn(COL_PREM_SHOW_IN_OPAC).setCellRenderer(
                new BooleanTickTableCellRenderer());

        return table;
    }


    /**
     * Wraps the given OrderedTable in an anonymous model that maps each GePremCon field to its
     * column through the COL_PREM_ constants.
     */
    private OrderedTableModel<Integer, GePremCon> createPremisesTableModel(
            OrderedTable<Integer, GePremCon> model) {

        Class<?>[] headerClasses = {String.class, String.class, String.class, String.class,
                String.class, ImageIcon.class};
        return new OrderedTableModel<Integer, GePremCon>(model, this.premisesHeaders,
                headerClasses) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {

                // getAt returns null for a row without data, and the cell is then blank.
                GePremCon rowData = getAt(rowIndex);
                if (rowData == null) {

                    return null;
                }

                if (columnIndex == COL_PREM_CODE) {

                    return rowData.codeStr;
                } else if (columnIndex == COL_PREM_NAME) {

                    return rowData.nameStr;
                } else if (columnIndex == COL_PREM_SHORT_NAME) {

                    return rowData.shortNameStr;
                } else if (columnIndex == COL_PREM_DESC) {

                    return rowData.descStr;
                } else if (columnIndex == COL_PREM_ACCT) {

                    // The funding column shows a name, not an id: accountIdInt is looked up in
                    // fundingsForOrganization. The cell is blank when there is no account, or
                    // when, say, id 7 is not among the unit organisation's fundings.
                    if (rowData.accountIdInt != null) {

                        AcFundingCon acFundingCon = PremisesFrame.this.fundingsForOrganization
                                .get(rowData.accountIdInt);
                        if (acFundingCon == null) {

                            return null;
                        }
                        return acFundingCon.fundingStr;
                    }
                    return null;
                } else if (columnIndex == COL_PREM_SHOW_IN_OPAC) {

                    return rowData.visibleExternal;
                }

                return null;
            }


            @Override
            public String getTooltipText(int rowIndex, int colIndex) {

                // The tick column only gets a tooltip when the premise is visible externally;
                // other columns use the base model's tooltip.
                if (colIndex == COL_PREM_SHOW_IN_OPAC) {

                    if (getAt(rowIndex).visibleExternal) {

                        return PremisesFrame.this.getString("lbl_visible_external");
                    }
                    return null;
                }
                return super.getTooltipText(rowIndex, colIndex);
            }


            @Override
            public String getHeadToolTipText(int colIndex) {

                // Returns the header tooltip set in initTexts, which is null for columns that were
                // given none.
                return PremisesFrame.this.premisesHeadersTooltip[colIndex];
            }
        };
    }


    private BookitJTable<Integer, DecoratedIdCodeNameCon> createLocationForPremisesTable(
            BookitJTableModel<Integer, DecoratedIdCodeNameCon> model) {

        BookitJTable<Integer, DecoratedIdCodeNameCon> table =
                new BookitJTable<Integer, DecoratedIdCodeNameCon>(model);
        // Enter on a connected location runs rightBtn_Action, which disconnects it from the
        // premise, and a selection change updates the disconnect and default buttons.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {

                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {

                    rightBtn_Action();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {

                    locOfPremiseTable_itemStateChanged();
                }
            }
        });

        // Define Ccolumn widths.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {Integer.valueOf(40),
                Integer.valueOf(120), Integer.valueOf(40)}));
        // The default column holds isStandard and is drawn as a tick.
        table.getColumnModel().getColumn(COL_CON_LOC_STD).setCellRenderer(
                new BooleanTickTableCellRenderer());

        return table;
    }


    private OrderedTableModel<Integer, DecoratedIdCodeNameCon> createLocationsForPremiseTableModel(
            OrderedTable<Integer, DecoratedIdCodeNameCon> model) {

        Class<?>[] headerClasses = {String.class, String.class, ImageIcon.class};
        // Maps DecoratedIdCodeNameCon rows to the code, name and default columns.
        return new OrderedTableModel<Integer, DecoratedIdCodeNameCon>(model,
                this.locationsForPremiseHeaders, headerClasses) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {

                DecoratedIdCodeNameCon rowData = getAt(rowIndex);
                if (rowData == null) {

                    return null;
                }

                if (columnIndex == COL_CON_LOC_CODE) {

                    return rowData.codeStr;
                } else if (columnIndex == COL_CON_LOC_DESC) {

                    return rowData.nameStr;
                } else if (columnIndex == COL_CON_LOC_STD) {

                    return rowData.isStandard;
                }

                return null;
            }


            @Override
            public String getTooltipText(int rowIndex, int colIndex) {

                if (colIndex == COL_CON_LOC_STD) {

                    // The tooltip is shown only on the row flagged as the premise's default.
                    if (getAt(rowIndex).isStandard) {

                        return PremisesFrame.this.getString("btn_set_default");
                    }
                    return null;
                }
                return super.getTooltipText(rowIndex, colIndex);
            }

            @Override
            public String getHeadToolTipText(int colIndex) {

                return PremisesFrame.this.locationsForPremiseHeadersTooltip[colIndex];
            }
        };
    }


    private BookitJTable<Integer, LocationCon> createAllLocationsTable(
            BookitJTableModel<Integer, LocationCon> model) {

        BookitJTable<Integer, LocationCon> table = new BookitJTable<Integer, LocationCon>(model);
        // Enter on a location in the right table runs leftBtn_Action, which connects it to the
        // selected premise, and a selection change updates the arrow and location edit buttons.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {

                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {

                    leftBtn_Action();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {

                    allLocationsTable_itemStateChanged();
                }
            }
        });


        // Define Ccolumn widths.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {Integer.valueOf(40),
                Integer.valueOf(120), Integer.valueOf(40)}));
        // Column COL_LOC_EXT gets the same tick renderer; its value is derived from externalint in
        // the model below.
        table.getColumnModel().getColumn(COL_LOC_EXT).setCellRenderer(
                new BooleanTickTableCellRenderer());
        return table;
    }


    private OrderedTableModel<Integer, LocationCon> createAllLocationsTableModel(
            OrderedTable<Integer, LocationCon> model) {

        Class<?>[] headerClasses = {String.class, String.class};
        // Maps LocationCon rows to the code, name and visible-externally columns.
        return new OrderedTableModel<Integer, LocationCon>(model, this.allLocationsHeaders,
                headerClasses) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {

                LocationCon rowData = getAt(rowIndex);
                if (rowData == null) {

                    return null;
                }

                if (columnIndex == COL_LOC_CODE) {

                    return rowData.codeStr;
                } else if (columnIndex == COL_LOC_DESC) {

                    return rowData.nameStr;
                } else if (columnIndex == COL_LOC_EXT) {

                    // Any non-zero externalint counts as visible, so 1 and 2 both show a tick and
                    // only 0 shows none.
                    return rowData.externalint == 0 ? false : true;
                }

                return null;
            }


            @Override
            public String getTooltipText(int rowIndex, int colIndex) {

                if (colIndex == COL_LOC_EXT) {

                    // The tooltip follows the same non-zero rule as the value of the column.
                    if (getAt(rowIndex).externalint != 0) {

                        return PremisesFrame.this.getString("lbl_visible_external");
                    }
                    return null;
                }
                return super.getTooltipText(rowIndex, colIndex);
            }

            @Override
            public String getHeadToolTipText(int colIndex) {

                return PremisesFrame.this.allLocationsHeadersTooltip[colIndex];
            }
        };
    }


    /**
     * Builds the rows of the middle table from the location list fetched for a premise, marking
     * the premise's default location with isStandard.
     */
    private OrderedTable<Integer, DecoratedIdCodeNameCon> createLocsForPremise(
            IdCodeNameTable<Integer, String, String> locsForPremise, GePremCon premise) {

        OrderedTable<Integer, DecoratedIdCodeNameCon> orderedTable =
                new OrderedTable<Integer, DecoratedIdCodeNameCon>();
        // A null location list gives zero rows, which is how initBTJ obtains an empty model.
        int size = locsForPremise == null ? 0 : locsForPremise.size();
        // -1 stands for no default, used both when there is no premise and when its locIdInt is
        // null. For example, locIdInt 12 with rows for ids 5 and 12 flags only the row with id 12.
        int premiseLocId = premise == null ? -1 : premise.locIdInt == null ? -1 : premise.locIdInt;
        for (int i = 0; i < size; i++) {

            DecoratedIdCodeNameCon value = new DecoratedIdCodeNameCon();
            value.idInt = locsForPremise.getIdAt(i);
            value.codeStr = locsForPremise.getCodeAt(i);
            value.nameStr = locsForPremise.getNameAt(i);
            if (premiseLocId == value.idInt) {

                value.isStandard = true;
            }
            // Rows are keyed by location id in the order the fetched list returns them.
            orderedTable.put(value.idInt, value);
        }

        return orderedTable;
    }


    /**
     * Returns a list with all locations except the ones that is connected to the premise.
     */
    private OrderedTable<Integer, LocationCon> filterAllLocations(
            IdCodeNameTable<Integer, String, String> currentLocations) {

        OrderedTable<Integer, LocationCon> orderedTable =
                new OrderedTable<Integer, LocationCon>();
        // Keeps the order of allLocations and drops every id found in currentLocations. For
        // example, locations 1, 2 and 3 with 2 connected give 1 and 3; a null list keeps all
        // three.
        int size = allLocations.size();
        for (int i = 0; i < size; i++) {

            if (currentLocations == null
                    || !currentLocations.containsId(allLocations.getKeyAt(i))) {

                LocationCon value = allLocations.getAt(i);
                orderedTable.put(value.idint, value);
            }
        }

        return orderedTable;
    }


    @Override
    public void reInitiate() {

        // Reinitialises the base frame and any open dialog, reloads the unit choices and empties
        // all three tables.
        super.reInitiate();

        // If there is a modal dialog that has been opened.
        if (this.premDlg != null) {

            this.premDlg.reInitiate();
        }

        // If there is a modal dialog that has been opened.
        if (this.locationDlg != null) {

            this.locationDlg.reInitiate();
        }

        // Reset the organization choices and clear the tables.
        updateOrgChoice();
        this.premisesTable.clear();
        this.locationsForPremiseTable.clear();
        this.allLocationsTable.clear();
    }


    @Override
    public boolean canClose() {

        int res;
        // An enabled saveBtn is the frame's sign of unsaved changes. Yes saves first and then
        // allows closing, Cancel keeps the frame open, and any other answer closes without saving.
        if (this.saveBtn.isEnabled()) {

            res = displayWarningDlg(getString("txt_unsaved_items"));

            if (res == JOptionPane.YES_OPTION) {

                saveBtn_Action();
            } else if (res == JOptionPane.CANCEL_OPTION) {

                return false;
            }
        }
        return true;
    }


    @Override
    public void close() {

        // Any open dialog is closed before the base frame closes.
        if (this.premDlg != null) {

            this.premDlg.close();
        }

        if (locationDlg != null) {

            this.locationDlg.close();
        }

        super.close();
    }


    /**
     * Finds the id of a newly inserted premise by matching its code against this.premises,
     * ignoring case, so that "ab" matches "AB". The caller must reload this.premises first. The
     * first match wins, and no match throws an SQLException that the caller's SQL error branch
     * handles.
     */
    private int findId(GePremCon loc) throws SQLException {

        Iterator<GePremCon> values = this.premises.getValues();
        while (values.hasNext()) {

            GePremCon gpc = values.next();
            if (gpc.codeStr.equalsIgnoreCase(loc.codeStr)) {

                return gpc.idint;
            }
        }
        throw new SQLException("No data.");
    }


    /**
     * Finds the id of a newly added location by re-querying all locations and matching the code,
     * ignoring case; no match throws an SQLException in the same way as the premise version.
     */
    private int findId(LocationCon loc) throws SQLException {

        OrderedTable<Integer, LocationCon> locationData = this.dbLocation.getAllLocAdmin();
        Iterator<LocationCon> values = locationData.getValues();
        while (values.hasNext()) {

            LocationCon locationCon = values.next();
            if (locationCon.codeStr.equalsIgnoreCase(loc.codeStr)) {

                return locationCon.idint;
            }
        }
        throw new SQLException("No data.");
    }


    /**
     * Routes a dialog result by the class of the dialog that sent it; a caller of any other class
     * is ignored.
     */
    @Override
    public void dlgCallback(Object data, int type, Object caller) {

        // Check the location dialogs.
        if (caller instanceof PremisesDlg) {

            premisesDlgCallback(data, type);
        } else if (caller instanceof LocationDlg) {

            locationDlgCallback(data, type);
        }
    }


    /**
     * Callback for the premises dialog.
     */
    private void premisesDlgCallback(Object data, int type) {

        // A null data value means the dialog returned nothing, so it is only closed.
        if (data != null) {

            GePremCon premise = (GePremCon) data;
            int duplicate;
            try {

                // Show the wait cursor for the dialog.
                this.premDlg.setWaitCursor();

                // Check for a duplicate name or short name.
                if ((duplicate = checkDuplicate(premise, type)) == DUPLICATE_NAME) {

                    // Store the error code here untill we can pass it to the dialog.
                    this.premDlg.setErrorCode(duplicate);
                    // This Exception is caught by the generic catch below, which shows the message
                    // and calls premDlg.handleError without calling closeDlg, so the dialog is not
                    // closed.
                    throw new Exception(getString("txt_name_already_exists"));
                } else if (duplicate == DUPLICATE_SHORT_NAME) {

                    // Store the error code here untill we can pass it to the dialog.
                    this.premDlg.setErrorCode(duplicate);
                    throw new Exception(getString("txt_short_name_already_exists"));
                }

                // Check the dialog type to find what type of task we should perform.
                switch (type) {

                    // Type 0 adds a premise. The unit's premises are then reloaded so findId can
                    // look up the new premise's id by its code before the row is added under that
                    // id.
                    case 0:

                        int orgidint = orgChoice.getSelectedKey();
                        this.dbPremise.addGePrem(orgidint, premise);
                        this.premises = this.dbPremise.getPremForCiUnit(orgChoice.getSelectedKey());
                        int findId = findId(premise);
                        premise.idint = findId;
                        this.premisesTable.addRow(Integer.valueOf(premise.idint), premise);
                        this.saveBtn.setEnabled(true);
                        break;

                    // Type 1 saves an edit and replaces the selected row in place with the edited
                    // object.
                    case 1:

                        this.dbPremise.updateGePrem(premise);
                        this.premisesTable.updateRow(Integer.valueOf(premise.idint),
                                this.premisesTable.getSelectedRow(), premise);
                        this.saveBtn.setEnabled(true);
                        break;
                }

                // Reached only when no exception was thrown; a type other than 0 or 1 skips the
                // switch and simply closes the dialog.
                closeDlg();
            } catch (SQLException e) {

                // For database errors the vendor error code is passed to the dialog before
                // handleError.
                this.premDlg.setDefaultCursor();
                this.premDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                this.premDlg.handleError();
            } catch (Exception e) {

                this.premDlg.setDefaultCursor();
                displayExceptionDlg(e);
                this.premDlg.handleError();
            }
        } else {

            // Data == null, user canceled and we can just close the dialog.
            closeDlg();
        }
    }


    /**
     * Returns DUPLICATE_NAME or DUPLICATE_SHORT_NAME if another premises already has the same
     * name or short name, -1 otherwise.
     */
    private int checkDuplicate(GePremCon premise, int type) {

        // Compares names and short names exactly, with case, against the premises shown in the
        // table. On an edit (type 1) the row with the same id is skipped, so a premise does not
        // clash with itself. Each row is tested for the name before the short name, and the first
        // row matching either ends the scan. For example, if an earlier row shares only the short
        // name and a later row shares the name, the result is DUPLICATE_SHORT_NAME.
        int ret = -1;
        final OrderedTable<Integer, GePremCon> oTab = this.premisesTableModel.getData();
        Iterator<GePremCon> it = oTab.getValues();
        while (it.hasNext()) {

            GePremCon pCon = it.next();
            if (type == 1 && pCon.idint == premise.idint) continue;
            if (pCon.nameStr.equals(premise.nameStr)) {

                ret = DUPLICATE_NAME;
                break;
            } else if (pCon.shortNameStr.equals(premise.shortNameStr)) {

                ret = DUPLICATE_SHORT_NAME;
                break;
            }
        }

        return ret;
    }


    private void closeDlg() {

        // Hides the dialog, resets both cursors, then closes the dialog and drops it, so the next
        // showDlg builds a fresh one. Focus goes back to the premises table through invokeLater,
        // which queues the request behind the Swing events already waiting.
        this.premDlg.setVisible(false);
        this.premDlg.setDefaultCursor();
        this.setDefaultCursor();
        if (this.premDlg != null) {

            this.premDlg.close();
            this.premDlg = null;
        }
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                PremisesFrame.this.premisesTable.requestFocusInWindow();
            }
        });
        this.toFront();
    }


    @Override
    public void dlgCallback() {

        // Whichever dialog is visible gets its cursor reset, is brought to the front and runs
        // handleError; with neither visible, the base frame's handling runs.
        if (premDlg != null && this.premDlg.isVisible()) {

            this.premDlg.setDefaultCursor();
            this.premDlg.toFront();
            this.premDlg.handleError();
        } else if (locationDlg != null && this.locationDlg.isVisible()) {

            this.locationDlg.setDefaultCursor();
            this.locationDlg.toFront();
            this.locationDlg.handleError();
        } else {

            super.dlgCallback();
        }
    }


    private void showDlg(int type) {

        // Type 0 adds and type 1 edits; an edit needs a selected premise, otherwise nothing
        // happens.
        int row = this.premisesTable.getSelectedRow();
        if (row < 0 && type != 0) {

            return;
        }

        setWaitCursor();
        if (this.premDlg == null) {

            // The funding and age tables are handed over only when the dialog is created, and the
            // dialog is created once per open-close cycle.
            this.premDlg = new PremisesDlg(this, false);
            this.premDlg.setFundingOrdTab(this.fundingsForOrganization);
            this.premDlg.setAgeOrdTab(this.ageGroups);
        }


        switch (type) {

            case 0:
                // A new premise starts empty apart from the name of the selected unit.
                GePremCon gpc = new GePremCon();
                gpc.orgStr = this.orgChoice.getSelectedValue();
                this.premDlg.setDlgInfo(gpc, type);
                break;
            case 1:
                // The selected row gets the unit name set on it, and then the dialog receives
                // clone() of it, not the row object itself; the row is replaced only in
                // premisesDlgCallback.
                GePremCon gpc2 = this.premisesTable.getSelectedObject();
                gpc2.orgStr = this.orgChoice.getSelectedValue();
                this.premDlg.setDlgInfo(gpc2.clone(), type);
                break;
        }
        this.premDlg.show();
    }


    private void showLocDlg(int type) {

        // Type 0 opens an empty LocationCon for adding, and type 1 opens clone() of the location
        // selected in the right table.
        setWaitCursor();
        if (this.locationDlg == null) {

            this.locationDlg = new LocationDlg(this, false);
        }

        switch (type) {

            case 0:
                this.locationDlg.setDlgInfo(new LocationCon(), type);
                break;
            case 1:
                LocationCon loc = this.allLocationsTable.getSelectedObject();
                this.locationDlg.setDlgInfo(loc.clone(), type);
                break;
        }
        this.locationDlg.show();
    }


    /**
     * Same flow as the premises callback. A new location is also put into allLocations so it
     * survives later filtering, and an update replaces the entry with the same id in allLocations.
     */
    private void locationDlgCallback(Object data, int type) {

        if (data != null) {

            LocationCon loc = (LocationCon) data;
            try {

                // Get relevant data from the different containers.
                int selectedRow = this.allLocationsTable.getSelectedRow();

                // Set the wait cursor for the frame and the dialog.
                setWaitCursor();
                // The frame's wait cursor is cleared by closeLocDlg on success; the error branches
                // reset only the dialog's cursor.
                this.locationDlg.setWaitCursor();

                // Check for a duplicate name.
                if (checkDuplicate(loc, type)) {

                    // As for premises, the thrown message is shown by the generic catch, and the
                    // dialog stays open for correction.
                    throw new Exception(getString("txt_name_already_exists"));
                }

                // Check the dialog type to find what type of task we should perform.
                switch (type) {

                    // After the insert, findId re-queries the locations to learn the new id. The
                    // location is added both to the right table and to allLocations, so later
                    // filtering keeps it.
                    case 0:
                        this.dbLocation.addLocation(loc);
                        int findId = findId(loc);
                        loc.idint = findId;
                        this.allLocationsTable.addRow(Integer.valueOf(findId), loc);
                        this.allLocations.put(findId, loc);
                        this.saveBtn.setEnabled(true);
                        break;
                    case 1:
                        this.dbLocation.updateLocation(loc);
                        this.allLocationsTable.updateRow(Integer.valueOf(loc.idint), selectedRow,
                                loc);
                        // selectedRow comes from the filtered table, so the position in
                        // allLocations is looked up by id.
                        this.allLocations.setAt(loc.idint, loc,
                                this.allLocations.indexOf(Integer.valueOf(loc.idint)));
                        this.saveBtn.setEnabled(true);
                        break;
                }

                closeLocDlg();
            } catch (SQLException e) {

                this.locationDlg.setDefaultCursor();
                // Database errors pass their vendor code to the dialog, while other errors below
                // reset the code to 0 before handleError.
                this.locationDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                this.locationDlg.handleError();
            } catch (Exception e) {

                this.locationDlg.setDefaultCursor();
                displayExceptionDlg(e);
                this.locationDlg.setErrorCode(0);
                this.locationDlg.handleError();
            }
        } else {

            closeLocDlg();
        }
    }


    /**
     * Returns true if a location already has the same name, false otherwise.
     */
    private boolean checkDuplicate(LocationCon loc, int type) {

        // Compares names exactly, with case, first against the right-hand table, skipping the
        // location itself on an edit, and then against the middle table of connected locations, so
        // locations hidden by the filter are still checked. The second loop has no skip or break,
        // so it can only turn the result to true.
        boolean ret = false;
        final OrderedTable<Integer, LocationCon> oTab = this.allLocationsTableModel.getData();
        Iterator<LocationCon> it = oTab.getValues();
        while (it.hasNext()) {

            LocationCon lCon = it.next();
            if (type == 1 && lCon.idint == loc.idint) continue;
            if (lCon.nameStr.equals(loc.nameStr)) {

                ret = true;
                break;
            }
        }

        final OrderedTable<Integer, DecoratedIdCodeNameCon> oTab2 =
                this.locationsForPremiseTableModel.getData();
        Iterator<DecoratedIdCodeNameCon> it2 = oTab2.getValues();
        while (it2.hasNext()) {

            DecoratedIdCodeNameCon lCon = it2.next();
            if (lCon.nameStr.equals(loc.nameStr)) {

                ret = true;
            }
        }

        return ret;
    }


    private void closeLocDlg() {

        // Mirrors closeDlg for the location dialog, returning focus to the all-locations table.
        this.locationDlg.setVisible(false);
        this.locationDlg.setDefaultCursor();
        this.setDefaultCursor();
        if (this.locationDlg != null) {

            this.locationDlg.close();
            this.locationDlg = null;
        }
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                PremisesFrame.this.allLocationsTable.requestFocusInWindow();
            }
        });
        this.toFront();
    }


    private void updateOrgChoice() {

        // Rebuilds the combo box with a null-key placeholder first, then adds the units. The
        // premise buttons are disabled because no unit is chosen after the rebuild.
        this.orgChoice.removeAllItems();

        this.orgChoice.addItem(null, noChoiceMadeStr);
        this.addBtn.setEnabled(false);
        this.delBtn.setEnabled(false);
        this.modBtn.setEnabled(false);

        try {

            // Try to fetch all branches.
            this.allBranches = GlobalInfo.getAllBranchForOrg();
            this.orgChoice.addData(this.allBranches);
        } catch (SQLException sE) {

            // If loading fails, the combo box keeps only the placeholder entry.
            displayExceptionDlg(sE);
        }
    }


    private void updateLocForPrem() {

        setWaitCursor();

        // Clear the table with numbers permises and set the right arrow to false
        this.locationsForPremiseTable.clear();
        this.rightBtn.setEnabled(false);
        this.defaultLocBtn.setEnabled(false);

        int row = this.premisesTable.getSelectedRow();
        if (row == -1) {

            // With no premise selected, edit and delete are disabled and the location tables are
            // left as they are.
            this.delBtn.setEnabled(false);
            this.modBtn.setEnabled(false);

            // Set the default cursor and return.
            setDefaultCursor();
            return;
        }


        this.delBtn.setEnabled(true);
        this.modBtn.setEnabled(true);
        final GePremCon gePremCon = this.premisesTable.getSelectedObject();
        try {

            // Connected locations come fresh from the database for the selected premise. The same
            // list both builds the middle table with its default flag and filters the right table,
            // so each location appears in only one of the two.
            final IdCodeNameTable<Integer, String, String> locForPrem =
                    this.dbLocation.getLocForPrem(gePremCon.idint);
            this.locationsForPremiseTableModel
                    .setData(createLocsForPremise(locForPrem, gePremCon));
            this.allLocationsTableModel.setData(filterAllLocations(locForPrem));



            // Set the default cursor.
            setDefaultCursor();
        } catch (SQLException sE) {

            // Set the default cursor and show dialog.
            setDefaultCursor();
            displayExceptionDlg(sE);

            displayMsg(this, "");
        }
    }


    private void updatePremises() {

        // Edit and delete are disabled until a premise is selected again, which happens through
        // the premises table's selection handling.
        this.delBtn.setEnabled(false);
        this.modBtn.setEnabled(false);

        // See if there has been made a chooice.
        if (this.orgChoice.getSelectedKey() != null) {

            // Set the wait cursor for the wole frame.
            setWaitCursor();

            // Enable the add button.
            if (!this.addBtn.isEnabled()) {

                this.addBtn.setEnabled(true);
            }

            // Clear all table before update.
            this.premisesTable.clear();
            // All three tables are emptied before the reload; the right table is filled again by
            // updateLocForPrem for the premise selected.
            this.locationsForPremiseTable.clear();
            this.allLocationsTable.clear();

            try {

                // Update the premises and the table.
                this.premises =
                        this.dbPremise.getPremForCiUnit(this.orgChoice.getSelectedKey());
                // The fetched premises become the model's data and are kept in this.premises for
                // findId.
                this.premisesTableModel.setData(this.premises);

                // Set the first row as selected.
                this.premisesTable.changeSelection(0, 0);

                // Set the default cursor for the frame.
                setDefaultCursor();
            } catch (SQLException sE) {

                // Set the default cursor for the frame
                setDefaultCursor();
                // On failure the tables stay empty and addBtn stays enabled.
                displayExceptionDlg(sE);
            }
        } else {

            this.addBtn.setEnabled(false);
        }
    }

    /**
     * 
     * Inner classes.
     * 
     */

    private class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {

            // Buttons are matched by identity with the fields, so each listener call runs at most
            // one action.
            Object object = event.getSource();
            if (object == addBtn) {

                addBtn_Action();
            } else if (object == modBtn) {

                modBtn_Action();
            } else if (object == delBtn) {

                delBtn_Action();
            } else if (object == addLocBtn) {

                addLocBtn_Action();
            } else if (object == modLocBtn) {

                modLocBtn_Action();
            } else if (object == delLocBtn) {

                delLocBtn_Action();
            } else if (object == rightBtn) {

                rightBtn_Action();
            } else if (object == leftBtn) {

                leftBtn_Action();
            } else if (object == okBtn) {

                okBtn_Action();
            } else if (object == cancelBtn) {

                cancelBtn_Action();
            } else if (object == saveBtn) {

                saveBtn_Action();
            } else if (object == defaultLocBtn) {

                defaultLocBtn_ActionPerformed();
            }
        }
    }


    private void addBtn_Action() {

        showDlg(0);
    }


    private void modBtn_Action() {

        showDlg(1);
    }


    private void delBtn_Action() {

        // Focus goes back to the table first, so that keyboard use continues there after the
        // delete.
        this.premisesTable.requestFocusInWindow();
        int selrow = this.premisesTable.getSelectedRow();
        if (selrow != -1) {

            setWaitCursor();
            try {

                GePremCon gpc = this.premisesTable.getSelectedObject();
                // The premise is deleted in the database, then its row is removed from the table;
                // saveBtn marks the change as unsaved.
                this.dbPremise.delGePrem(gpc.idint);
                this.premisesTable.deleteRow(selrow);

                setDefaultCursor();
                this.saveBtn.setEnabled(true);
            } catch (SQLException sE) {

                setDefaultCursor();
                displayExceptionDlg(sE);
            }
        }
    }


    private void addLocBtn_Action() {

        showLocDlg(0);
    }


    private void modLocBtn_Action() {

        showLocDlg(1);
    }


    private void delLocBtn_Action() {

        this.allLocationsTable.requestFocusInWindow();

        int selrow = this.allLocationsTable.getSelectedRow();

        if (selrow != -1) {
            setWaitCursor();
            try {
                LocationCon loc = this.allLocationsTable.getSelectedObject();
                this.dbLocation.delLocation(loc.idint);
                this.allLocationsTable.deleteRow(selrow);
                // The location is also removed from allLocations, so later filterAllLocations
                // calls do not bring it back into the right table.
                this.allLocations.remove(loc.idint);

                this.saveBtn.setEnabled(true);

                setDefaultCursor();
            } catch (SQLException sE) {
                setDefaultCursor();
                displayExceptionDlg(sE);
            }
        }
    }


    private void rightBtn_Action() {

        final int selrow = this.locationsForPremiseTable.getSelectedRow();
        final int selindex;

        if (selrow != -1) {

            try {

                GePremCon gpc = this.premisesTable.getSelectedObject();
                DecoratedIdCodeNameCon locForPrem =
                        this.locationsForPremiseTable.getSelectedObject();

                // Disconnects the selected location from the selected premise, then reloads the
                // premise's locations to re-filter the right table, where the location shows up
                // again.
                this.dbLocation.delLocForGePrem(gpc.idint, locForPrem.idInt);
                this.locationsForPremiseTable.deleteRow(selrow);

                final IdCodeNameTable<Integer, String, String> lfp =
                        this.dbLocation.getLocForPrem(gpc.idint);
                this.allLocationsTableModel.setData(filterAllLocations(lfp));

                // If the row the last row of all rows.
                if (selrow == this.locationsForPremiseTable.getNumberOfRows()) {

                    // Set selindex to the row above the row that was deleted.
                    selindex = selrow - 1;
                } else {

                    // The selection should still be valid.
                    selindex = selrow;
                }

                // Select the next row in the table.
                if (selindex >= 0) {

                    // The selection is set through invokeLater, which queues it behind the events
                    // from the table changes.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {

                            PremisesFrame.this.locationsForPremiseTable.changeSelection(selindex,
                                    selindex);
                        }
                    });
                }

                this.saveBtn.setEnabled(true);
            } catch (SQLException sE) {

                displayExceptionDlg(sE);
            }
        }
    }


    private void leftBtn_Action() {

        int selrow = this.allLocationsTable.getSelectedRow();
        if (selrow != -1) {

            try {

                setWaitCursor();
                GePremCon gpc = this.premisesTable.getSelectedObject();
                // A location can only be connected when a premise is selected; without one the
                // method returns and only the cursor is reset.
                if (gpc == null) {

                    setDefaultCursor();
                    return;
                }
                LocationCon location = this.allLocationsTable.getSelectedObject();
                // The new middle row keeps isStandard false, so a newly connected location is
                // never shown as the default.
                DecoratedIdCodeNameCon decoratedIdCodeNameCon = new DecoratedIdCodeNameCon();
                decoratedIdCodeNameCon.idInt = location.idint;
                decoratedIdCodeNameCon.codeStr = location.codeStr;
                decoratedIdCodeNameCon.nameStr = location.nameStr;
                this.dbLocation.addLocForGePrem(gpc.idint, location.idint);

                this.locationsForPremiseTable.addRow(decoratedIdCodeNameCon.idInt,
                        decoratedIdCodeNameCon);
                // The location moves between tables: it is added to the middle table and removed
                // from the right one. allLocations stays unchanged because it always holds every
                // location.
                this.allLocationsTable.deleteRow(selrow);

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        // The middle table's selection is cleared after the queued table events,
                        // which leaves the disconnect and default buttons off.
                        PremisesFrame.this.locationsForPremiseTable.getSelectionModel()
                                .clearSelection();
                    }
                });

                this.saveBtn.setEnabled(true);
                setDefaultCursor();
            } catch (SQLException sE) {

                setDefaultCursor();
                displayExceptionDlg(sE);

                displayMsg(this, "");
            }
        }
    }


    private void okBtn_Action() {

        // If there are unsaved changes.
        if (this.saveBtn.isEnabled()) {

            // Save the changes.
            saveBtn_Action();
        }

        // Check if the frame can be closed.
        if (canClose()) {

            close();
        }
    }


    private void cancelBtn_Action() {

        // Closing goes through canClose, which asks about unsaved changes before the frame closes.
        if (canClose()) {

            this.close();
        }
    }


    private void saveBtn_Action() {

        try {

            // Set the wait cursor to indicate the process.
            setWaitCursor();

            // Commit the changes to the database.
            this.dbConn.commit();

            GlobalInfo.resetLocTab();
            GlobalInfo.resetGePremTab();

            // Disable save button.
            this.saveBtn.setEnabled(false);

            // Set the default cursor.
            setDefaultCursor();
        } catch (SQLException sE) {

            // Set the default cursor and display the dialog.
            setDefaultCursor();
            // On failure saveBtn stays enabled, so the changes still count as unsaved.
            displayExceptionDlg(sE);
        }
    }


    private void defaultLocBtn_ActionPerformed() {


        setWaitCursor();
        try {

            // Toggles the default flag. A location that is not the default becomes the premise's
            // default, and selecting the current default clears it. For example, with location 12
            // as default, choosing 5 sets locIdInt to 5, and choosing 12 sets it to null.
            GePremCon gpc = this.premisesTable.getSelectedObject();
            DecoratedIdCodeNameCon loc = this.locationsForPremiseTable.getSelectedObject();
            int selectedRow = this.locationsForPremiseTable.getSelectedRow();
            if (!loc.isStandard) {

                gpc.locIdInt = loc.idInt;
                this.dbPremise.setDefaultLoc(gpc.idint, loc.idInt);
            } else {

                gpc.locIdInt = null;
                this.dbPremise.delDefaultLoc(gpc.idint, loc.idInt);
            }
            // The premise row is updated with the changed locIdInt, because createLocsForPremise
            // reads that field to set the flag.
            this.premisesTable.updateRow(Integer.valueOf(gpc.idint),
                    this.premisesTable.getSelectedRow(), gpc);

            this.rightBtn.setEnabled(false);

            this.saveBtn.setEnabled(true);

            // Rebuilds the middle table so the tick moves, then selects the same row index again
            // and returns focus to the table.
            updateLocForPrem();
            this.locationsForPremiseTable.getSelectionModel().setSelectionInterval(selectedRow,
                    selectedRow);
            this.locationsForPremiseTable.requestFocusInWindow();
            setDefaultCursor();
        } catch (SQLException e) {

            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    class SymItem implements ItemListener {

        public void itemStateChanged(ItemEvent event) {

            Object object = event.getSource();
            // Only SELECTED events pass, so a change of choice, which also fires a DESELECTED
            // event for the old item, runs the handler once.
            if (event.getStateChange() == ItemEvent.DESELECTED) {

                return;
            }
            if (object == orgChoice) {

                orgChoice_ItemStateChanged();
            }
        }
    }


    private void orgChoice_ItemStateChanged() {

        // Have we deselected?
        if (this.orgChoice.getSelectedKey() == null) {

            // Clear all table data.
            this.premisesTable.clear();
            this.allLocationsTable.clear();
            this.allLocationsTableModel.setData(filterAllLocations(null));
            this.locationsForPremiseTable.clear();
            this.addBtn.setEnabled(false);
            this.modBtn.setEnabled(false);
            this.delBtn.setEnabled(false);
            this.rightBtn.setEnabled(false);
            this.leftBtn.setEnabled(false);
            this.defaultLocBtn.setEnabled(false);
        } else {

            updatePremises();
        }
    }


    private void locOfPremiseTable_itemStateChanged() {

        // Get the selected row.
        final int index = this.locationsForPremiseTable.getSelectedRow();

        // Has a row actually been selected?
        if (index >= 0) {

            // Get the data from the selected row.
            final DecoratedIdCodeNameCon row =
                    this.locationsForPremiseTable.getSelectedObject();

            // Enable the Right Arrow button.
            this.rightBtn.setEnabled(true);
            this.defaultLocBtn.setEnabled(true);

            this.allLocationsTable.getSelectionModel().clearSelection();
        } else {

            // Disable the Right Arrow button.
            this.rightBtn.setEnabled(false);
            this.defaultLocBtn.setEnabled(false);
        }
    }


    private void allLocationsTable_itemStateChanged() {

        // Get the selected row.
        final int index = this.allLocationsTable.getSelectedRow();

        // Has a row actually been selected?
        if (index >= 0) {

            this.locationsForPremiseTable.getSelectionModel().clearSelection();
            if (this.orgChoice.getSelectedKey() != null) {

                // Enable the Left Arrow button.
                this.leftBtn.setEnabled(true);
            } else {

                // Disable the Left Arrow button.
                this.leftBtn.setEnabled(false);
            }

            // Enable the Del and Mod buttons.
            this.delLocBtn.setEnabled(true);
            this.modLocBtn.setEnabled(true);
        } else {

            // Disable Del, Mod and the Left Arrow button.
            this.leftBtn.setEnabled(false);
            this.delLocBtn.setEnabled(false);
            this.modLocBtn.setEnabled(false);
        }
    }

    /**
     * A location connected to a premise, flagged if it is the premise's default location.
     */
    private class DecoratedIdCodeNameCon extends IdCodeNameCon {

        /**
         * Set only by createLocsForPremise when the row's id equals the premise's locIdInt; shown
         * in COL_CON_LOC_STD and checked by defaultLocBtn_ActionPerformed to decide whether to set
         * or clear the default.
         */
        private boolean isStandard = false;
    }
}
