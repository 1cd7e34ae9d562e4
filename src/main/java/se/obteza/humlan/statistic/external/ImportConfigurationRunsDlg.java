/*
 * Shows the recorded import runs of one import configuration, each as a date and a number of rows,
 * and lets the operator delete single runs. The constructor builds the table model and the table,
 * then lays out a name field, the run table with a delete button, and an OK button, with both
 * buttons wired to one listener. setData takes the configuration object, shows its name and loads
 * its runs from StExtImport into the table model. A delete removes the run from the database first
 * and only then from the table; OK hands the dialog data back through the parent frame's callback.
 * The delete button is re-evaluated after dialog setup, after each delete and on every table
 * selection change event.
 */
package se.obteza.humlan.statistic.external;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.stat.external.StExtImport;
import se.obteza.humlan.database.stat.external.StExtImportConfigurationCon;
import se.obteza.humlan.database.stat.external.StExtImportConfigurationRunCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog which displays a list of import runs
 * 
 *
 */
public class ImportConfigurationRunsDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Column indices used by the table model's getValueAt; the last constant is the column count,
     * which sizes the header array and matches the two preferred widths given when the table is
     * built.
     */
    private static final int                        COL_IMPORT_CONFIGURATION_RUN_DATE = 0;
    private static final int                        COL_IMPORT_CONFIGURATION_RUN_NBR_OF_ROWS = 1;
    private static final int                        NO_OF_IMPORT_CONFIGURATION_RUN_COL = 2;
    /**
     * Database access object passed in by the caller; it is used both to load the runs in setData
     * and to delete a run.
     */
    private StExtImport                             stExtImport;
    private String modifyTitleStr;
    /**
     * Title text for the bordered panel around the run table, read when the constructor builds
     * that border.
     */
    private String                                  head_importConfigurationRuns;
    private JLabel                                  importConfigurationNameLbl = new JLabel();
    private BookitJTextField                        importConfigurationNameTxtFld = new BookitJTextField();
    private JPanel                                  importConfigurationRunsBPnl = new JPanel();
    private DeleteJButton                           delBtn = new DeleteJButton();
    private JButton                                 okBtn = new DefaultActionButton();
    private BookitJTable<Integer, StExtImportConfigurationRunCon> importConfigurationRunsTable;
    private OrderedTableModel<Integer, StExtImportConfigurationRunCon> importConfigurationRunsTableModel;
    private String[]                                importConfigurationRunsHeaders;
    
    /**
     * Constructor that creates the dialog
     */

    public ImportConfigurationRunsDlg(JFrame parent, boolean modal, StExtImport stExtImport) {
        
        super(parent, modal);
        
        // Kept before any component is built so that setData and the delete action can reach the
        // database later.
        this.stExtImport = stExtImport;
        
        initBTJ();
        
        // The table model and table must exist before the layout code below wraps the table in a
        // scroll pane.
        createTables();
        
        setLayout(new MigLayout("fill"));

        add(importConfigurationNameLbl, "split 2");
        importConfigurationNameLbl.setFont(boldFontS);
        add(importConfigurationNameTxtFld, "growx, pushx, wrap");

        importConfigurationRunsBPnl.setLayout(new MigLayout("fill"));
        // The border title is read once here, so a later change to the header text does not update
        // the border.
        importConfigurationRunsBPnl.setBorder(BorderFactory.createTitledBorder(head_importConfigurationRuns));

        JScrollPane importConfigurationRunsScrollPane = new JScrollPane(importConfigurationRunsTable);
        importConfigurationRunsBPnl.add(importConfigurationRunsScrollPane, "grow, push, wrap");
        JPanel importsButtonPanel = new JPanel(new MigLayout("nogrid, fillx"));
        importsButtonPanel.add(delBtn);
        importConfigurationRunsBPnl.add(importsButtonPanel, "align right");

        add(importConfigurationRunsBPnl, "grow, push, wrap");

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("nogrid, fillx"));

        buttonPanel.add(okBtn);
        add(buttonPanel, "align right");

        // One shared listener tells the buttons apart by event source.
        SymAction lSymAction = new SymAction();
        delBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);

        pack();

        // Gives the delete button its first state; the table is still empty here, so delete starts
        // disabled.
        validateButtons();
    }
    
    /**
     * Initiates text contents and mnemonics
     */
    public void initTexts() {
        // The header array is indexed by the column constants, so each header lands on the column
        // whose value getValueAt returns.
        importConfigurationRunsHeaders = new String[NO_OF_IMPORT_CONFIGURATION_RUN_COL];        
        importConfigurationRunsHeaders[COL_IMPORT_CONFIGURATION_RUN_DATE] = getString("head_date");
        importConfigurationRunsHeaders[COL_IMPORT_CONFIGURATION_RUN_NBR_OF_ROWS] = getString("head_nof_row");        
        modifyTitleStr = getString("title_mod_import");
        okBtn.setText(getString("btn_ok"));        
        importConfigurationNameLbl.setText(getString("lbl_name"));
        head_importConfigurationRuns = getString ("head_import");
    }

    /**
     * Initiates BookitJ components
     * 
     */
    public void initBTJ() {
    	super.initBTJ();
        // OK is registered as both the close and the cancel button, so dismissing the dialog
        // either way goes through the same button.
        setCloseBtn(okBtn);
        setCancelBtn(okBtn);
    }
    
    /**
     * Closes the dialog
     */
    public void close() {
        super.close();
    }
    /**
     * Prepares dialog for re-use
     */
    public void reInitiate() {
    	super.reInitiate();
    }
    
    /**
     * Gets values from the attached object
     * 
     * @param data, the object containing information
     * @param type, add or modify mode
     */
    public void setDlgInfo(Object data, int type) {
        
    	super.setDlgInfo(data, type);

        // Set title
        setTitle(modifyTitleStr);

        // Adjust the layout.
        validateButtons();
        // The configuration name is shown for reference only and cannot be edited here.
        importConfigurationNameTxtFld.setEnabled(false);
        
        setDefaultBtn(okBtn);
    }
    
    public void setData(Object data) {
    	super.setData(data);
    	
    	// The data must be an import configuration; its id selects which runs are loaded.
    	StExtImportConfigurationCon stExtImportConfigurationCon = (StExtImportConfigurationCon)data;
    	importConfigurationNameTxtFld.setText(stExtImportConfigurationCon.name);
    	
    	// The old rows are cleared before loading, so a failed load leaves an empty table rather
    	// than the previous configuration's runs.
    	importConfigurationRunsTable.clear();
    	
		try {
			// The model is filled from the database result for this configuration id.
			importConfigurationRunsTableModel.setData(stExtImport.getAllImportConfigurationRuns(
					stExtImportConfigurationCon.getId()));
			// Selects the first row only when there is one, since selecting row 0 of an empty
			// table has no row to select.
			if (importConfigurationRunsTable.getRowCount() > 0) {
			    importConfigurationRunsTable.changeSelection(0, 0);
			}
		} catch (SQLException sqlException) {
			// A database error is reported to the operator, and the table stays empty.
			displayExceptionDlg(sqlException);
		}
    }
    
    public class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // Sources other than the two buttons are ignored.
            if (object == delBtn)
                delBtn_Action();
            else if (object == okBtn)
                okBtn_Action();
        }
    }
    
    /**
     * Deletes the selected import run
     */
    private void delBtn_Action() {
    	
    	// A result of -1 means no row is selected, and then nothing is deleted; only the button
    	// state is refreshed.
    	int row = importConfigurationRunsTable.getSelectedRow();
    	if (row >= 0) {
    		StExtImportConfigurationRunCon stExtImportConfigurationRunCon = 
    				importConfigurationRunsTable.getAt(row);

    		// Asks the operator to confirm, showing the run's formatted date and item count; a
    		// reply of 1 returns at once, leaving the run in the database and the table.
    		if (displayQuestionDlg(getString("txt_delete_import_data",
    				stExtImportConfigurationRunCon.dateFormatted,
    				stExtImportConfigurationRunCon.nbrOfItems.toString()),
    				1) == 1)
    			return;

            // The wait cursor is reset on both the success path and the failure path.
            setWaitCursor();
            try {
                // A run is identified by its configuration id and its date, so these two values
                // select the rows to delete.
                stExtImport.deleteImportConfigurationRun(
                        stExtImportConfigurationRunCon.importConfigurationId,
                        stExtImportConfigurationRunCon.date);
                // The row leaves the table only after the database delete returned without an
                // exception; on failure the table still shows the run.
                importConfigurationRunsTable.deleteRow(row);
                setDefaultCursor();
                importConfigurationRunsTable.requestFocusInWindow();
            } catch (SQLException e) {
            	setDefaultCursor();
            	displayExceptionDlg(e);
            }
    	}
        // Runs on every outcome, so the delete button is disabled once the last row is gone.
        validateButtons();
    }

    private void okBtn_Action() {        
        // Returns the same data object that was given to the dialog, together with the dialog
        // type.
        parentFrame.dlgCallback(getData(), getDialogType(), this);
    }
    

    /**
     * Validates the delete button and the default button
     */
    private void validateButtons() {
    	// Delete is enabled whenever the table has rows, even with no row selected; delBtn_Action
    	// then checks the selection itself.
    	if (importConfigurationRunsTable.getRowCount() > 0) {
    		delBtn.setEnabled(true);
    	} else {
    		delBtn.setEnabled(false);
    	}
    	// OK is always enabled and stays the default button in this dialog.
    	okBtn.setEnabled(true);
        setDefaultBtn(okBtn);
    }

    
    /**
     * Nothing happens here
     */
    public void handleError() {
    	
    }
    
    public void setHandler(JPanel handler) {
    }

    private void createTables() {
    	
    	importConfigurationRunsTableModel = createimportConfigurationRunsTableModel();
    	importConfigurationRunsTable = createimportConfigurationRunsTable(importConfigurationRunsTableModel);
        
    }
    
    private BookitJTable<Integer, StExtImportConfigurationRunCon> createimportConfigurationRunsTable(
    		BookitJTableModel<Integer, StExtImportConfigurationRunCon> model) {
        
    	BookitJTable<Integer, StExtImportConfigurationRunCon> table =
                new BookitJTable<Integer, StExtImportConfigurationRunCon>(model);
        
        
        // The listener reacts only to the table's selection-changed property, so button state
        // follows the selection.
        table.addPropertyChangeListener(new PropertyChangeListener() {                
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                
                if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    validateButtons();
                }
            }
        });

        // Preferred widths in column order: 200 for the date and 100 for the row count.
        table.setPreferredColumnWidths(Arrays.asList(200, 100));
                
        return table;
    }

    private OrderedTableModel<Integer, StExtImportConfigurationRunCon> createimportConfigurationRunsTableModel() {
        
        // The model is built with the header array as it stands at this point, so the headers must
        // already be filled.
        return new OrderedTableModel<Integer, StExtImportConfigurationRunCon>(new OrderedTable(), 
                importConfigurationRunsHeaders) {
            
            private static final long serialVersionUID = 1L;
                        
            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {

                StExtImportConfigurationRunCon stExtImportConfigurationRunCon = getAt(rowIndex);
                
                // A row index with no stored run gives an empty cell instead of failing on the
                // field access.
                if (stExtImportConfigurationRunCon == null) {
                    return null;
                }
                
                Object obj = null;
                
                // Any column index other than the two constants falls through and leaves the cell
                // value null.
                switch (columnIndex) {
                case COL_IMPORT_CONFIGURATION_RUN_DATE:            	
                	obj = stExtImportConfigurationRunCon.dateFormatted;
                    break;          
                case COL_IMPORT_CONFIGURATION_RUN_NBR_OF_ROWS:
                	obj = stExtImportConfigurationRunCon.nbrOfItems;
                    break;   
                }
                return obj;
            }
            
            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
               return super.getTooltipText(rowIndex, colIndex);
            }            
        };
        
    }

}
