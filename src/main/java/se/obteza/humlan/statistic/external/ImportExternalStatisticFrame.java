/*
 * Lists the external-statistic import configurations stored in the database and lets the user add,
 * view, delete and import against them, and open dialogs that record a single run or browse
 * earlier runs. The constructor opens the connection through initBTJ, builds the table, loads the
 * allowed field types, lays out the panels and routes every button to one SymAction listener.
 * Child dialogs are created on demand, at most one of each kind, kept in fields, and report back
 * through dlgCallback, which dispatches on the caller's class. The file import reads the chosen
 * file twice: once to validate every row, then to insert rows in chunks before a commit, with a
 * rollback on any failure.
 */
package se.obteza.humlan.statistic.external;

import com.opencsv.CSVReader;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileReader;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.stat.external.StExtImport;
import se.obteza.humlan.database.stat.external.StExtImportConfigurationCon;
import se.obteza.humlan.database.stat.external.StExtImportConfigurationRunCon;
import se.obteza.humlan.database.stat.external.StExtImportConfigurationRunItemCon;
import se.obteza.humlan.database.stat.external.StExtImportFieldTypeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class ImportExternalStatisticFrame extends BookitJFrame {

	private static Logger log = Logger.getLogger(ImportExternalStatisticFrame.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Item rows buffered before each insert in the second import pass; 2500 data rows give inserts
	 * of 1000, 1000 and 500.
	 */
	private static final int NBR_OF_ROWS_TO_IMPORT_AS_A_CHUNK = 1000;
    /**
     * Column indexes used by the model's getValueAt; they must match the header order set in
     * initTexts.
     */
    private static final int COL_NAME          = 0;
    private static final int COL_NBR_OF_FIELDS = 1;
    private static final int COL_LAST_RUN      = 2;
    private static final int NO_OF_IMPORTS_COL = 3;
    /**
     * Default-locale number format used only to check that numeric cells parse during the first
     * import pass.
     */
    private static NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Configurations last loaded by getValues; fillValueMLst hands this table to the model.
     */
    private OrderedTable<Integer, StExtImportConfigurationCon> valueOrdTab;
    private StExtImport stExtImport;
    /**
     * Each dialog field is null while its dialog is closed, and the action methods only create a
     * dialog when it is null, so at most one of each kind is open.
     */
    private ImportConfigurationDlg importConfigurationDlg;
    private ImportConfigurationRunsDlg importRunsAdminDlg;
    private ImportRunSingleDlg importRunSingleDlg;

	private JPanel importsBPnl = new JPanel();
	private AddJButton addBtn = new AddJButton();
	private DeleteJButton delBtn = new DeleteJButton();
	private JButton showBtn = new DefaultActionButton();
	private JButton runSingleBtn = new DefaultActionButton();
	private JButton runBtn = new DefaultActionButton();
	private JButton runsBtn = new DefaultActionButton();
	
	private JButton closeBtn = new DefaultActionButton();
	
	private BookitJTable<Integer, StExtImportConfigurationCon> importConfigurationsTable;
	private OrderedTableModel<Integer, StExtImportConfigurationCon> importConfigurationsTableModel;
	/**
	 * The model receives this array when createTables runs in the constructor.
	 */
	private String [] importConfigurationsHeaders;
	private FileDialog fileDialog;
	/**
	 * Delimiter read once at construction, used for both reading passes and quoted in import error
	 * messages.
	 */
	private char importDataDelimiter = Validate.getColumnDelimiter();
	/**
	 * Loaded once in the constructor, passed to every configuration dialog and searched by
	 * getParseType.
	 */
	private Vector<StExtImportFieldTypeCon> allowedFieldTypes;
	
	/**
	 * Order matters: initBTJ must create stExtImport before the field types are fetched, and
	 * createTables must run before the table is placed in its scroll pane and given listeners.
	 */
	public ImportExternalStatisticFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		super();
		initBTJ();
		createTables();
		allowedFieldTypes = stExtImport.getAllImportFieldTypes();
		
		setLayout(new MigLayout("fill"));
		importsBPnl.setLayout(new MigLayout("fill"));
		importsBPnl.setBorder(BorderFactory.createTitledBorder(""));
		
		JScrollPane importConfigurationsScrollPane = new JScrollPane(importConfigurationsTable);		
		importsBPnl.add(importConfigurationsScrollPane, "grow, push, wrap");
		
		JPanel importsButtonPanel = new JPanel(new MigLayout("nogrid, fillx"));
		importsButtonPanel.add(addBtn);
		importsButtonPanel.add(showBtn);
		importsButtonPanel.add(delBtn);
		importsButtonPanel.add(runSingleBtn);
		importsButtonPanel.add(runBtn);
		importsButtonPanel.add(runsBtn);		
		importsBPnl.add(importsButtonPanel, "align right");
		
		add(importsBPnl, "grow, push, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("nogrid, fillx"));
		buttonPanel.add(closeBtn);
		add(buttonPanel, "align right");
		
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		showBtn.addActionListener(lSymAction);
		delBtn.addActionListener(lSymAction);
		runSingleBtn.addActionListener(lSymAction);
		runBtn.addActionListener(lSymAction);
		runsBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		
		SymFocus symFocus = new SymFocus();
		importConfigurationsTable.addFocusListener(symFocus);

		// Empties the table and disables the row-dependent buttons before fillValueMLst loads the
		// rows and selects the first one, if there is one.
		clearAll();
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);

		fillValueMLst(0);

		pack();
	}

	/**
	 * Three headers, in the order given by the COL_ constants.
	 */
	public void initTexts() {

		importConfigurationsHeaders = new String [3];
		importConfigurationsHeaders[0] = getString("head_name");
		importConfigurationsHeaders[1] = getString("head_nof_fields");
		importConfigurationsHeaders[2] = getString("head_latest_run");

		showBtn.setText(getString("btn_show_open"));
		runSingleBtn.setText(getString("btn_import_single"));
		runBtn.setText(getString("btn_import_open"));
		runsBtn.setText(getString("btn_show_imports"));

		closeBtn.setText(getString("btn_close"));
	}

	/**
	 * The connection is created after the superclass setup, and StExtImport is built on it, so
	 * queries and commits here and in the dialogs share one connection.
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		dbConn = new DBConn(this);

		stExtImport = new StExtImport(dbConn);
	}

	public boolean canClose() {
		return true;
	}

	/**
	 * Open child dialogs are closed before the frame itself.
	 */
	public void close() {

		if (importConfigurationDlg != null) {
			importConfigurationDlg.close();
		}

		if (importRunsAdminDlg != null) {
			importRunsAdminDlg.close();
		}

		if (importRunSingleDlg != null) {
			importRunSingleDlg.close();
		}

		super.close();
	}

	/**
	 * Passes the reinitiation on to whichever child dialogs are open.
	 */
	public void reInitiate() { 
		
		super.reInitiate();

		if (importConfigurationDlg != null) {
			importConfigurationDlg.reInitiate();
		}

		if (importRunsAdminDlg != null) {
			importRunsAdminDlg.reInitiate();
		}
		if (importRunSingleDlg != null) {
			importRunSingleDlg.reInitiate();
		}	
	}

	public void killChild(Object child) {

		super.killChild(child);
		if (child == this) { return; }
	}

	/**
	 * Child dialogs call this with their result; a null result in each handler means the dialog
	 * was cancelled and only closes it.
	 */
	public void dlgCallback(Object data, int type, Object caller) {

		if (caller instanceof ImportConfigurationDlg) {
			importConfigurationCallback(data, type);
		} else if (caller instanceof ImportConfigurationRunsDlg) {
			importRunsAdminCallback(data, type);
		} else if (caller instanceof ImportRunSingleDlg) {
			importRunSingleCallback(data, type);
		}
	}

	/**
	 * Type 0 is what addBtn_Action passes, so only a new configuration is inserted and added as a
	 * row; the view mode (type 1) falls through the switch and just closes the dialog. On an
	 * SQLException the dialog stays open with the error code so the user can correct and retry.
	 */
	private void importConfigurationCallback(Object data, int type) {
		if (data != null) {

			importConfigurationDlg.setWaitCursor();

			try {

				Integer id;

				switch (type) {

				case 0:

					// The id is read back from the object after the insert and becomes the row
					// key.
					id = insertValue(data);
					importConfigurationsTable.addRow(id, (StExtImportConfigurationCon)data);

					validateButtons();
					break;

				}

				closeImportConfigurationDlg();

			} catch (SQLException e) {

				importConfigurationDlg.setDefaultCursor();
				importConfigurationDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				importConfigurationDlg.handleError();

			}

		} else {

			closeImportConfigurationDlg();
		}
	}

	/**
	 * Hides the dialog, restores both cursors, closes it and clears the field so the next add or
	 * show builds a fresh dialog; focus is requested via invokeLater so it is applied after the
	 * pending dialog events.
	 */
	private void closeImportConfigurationDlg(){

		importConfigurationDlg.setVisible(false);
		importConfigurationDlg.setDefaultCursor();

		setDefaultCursor();
		if (importConfigurationDlg != null) {
			importConfigurationDlg.close();
			importConfigurationDlg = null;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				importConfigurationsTable.requestFocusInWindow();
			}
		});
		toFront();
	}

	/**
	 * The runs dialog saves nothing through this frame; a non-null result only reloads the list,
	 * keeping the selected index, so the latest run date is refreshed.
	 */
	private void importRunsAdminCallback(Object data, int type) {
		if (data != null) {
			importRunsAdminDlg.setWaitCursor();

			try {

				fillValueMLst(importConfigurationsTable.getSelectedRow());

				closeImportRunsAdminDlg();

			} catch (SQLException e) {

				importRunsAdminDlg.setDefaultCursor();
				importRunsAdminDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				importRunsAdminDlg.handleError();

			}
		} else {

			closeImportRunsAdminDlg();
		}
	}

	private void closeImportRunsAdminDlg(){

		importRunsAdminDlg.setVisible(false);
		importRunsAdminDlg.setDefaultCursor();

		setDefaultCursor();

		if (importRunsAdminDlg != null) {
			importRunsAdminDlg.close();
			importRunsAdminDlg = null;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				importConfigurationsTable.requestFocusInWindow();
			}
		});
		toFront();
	}

	/**
	 * Stores the run built in the single-run dialog, then reloads the list so the new run's date
	 * shows; on failure the dialog stays open.
	 */
	private void importRunSingleCallback(Object data, int type) {
		if (data != null) {
			importRunSingleDlg.setWaitCursor();

			try {

				StExtImportConfigurationRunCon stExtImportConfigurationRunCon = (StExtImportConfigurationRunCon)data;

				stExtImport.insertImportConfigurationRun(stExtImportConfigurationRunCon);

				fillValueMLst(importConfigurationsTable.getSelectedRow());

				closeImportRunSingleDlg();

			} catch (SQLException e) {

				importRunSingleDlg.setDefaultCursor();
				importRunSingleDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				importRunSingleDlg.handleError();

			}
		} else {

			closeImportRunSingleDlg();
		}
	}

	private void closeImportRunSingleDlg(){

		importRunSingleDlg.setVisible(false);
		importRunSingleDlg.setDefaultCursor();

		setDefaultCursor();

		if (importRunSingleDlg != null) {
			importRunSingleDlg.close();
			importRunSingleDlg = null;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				importConfigurationsTable.requestFocusInWindow();
			}
		});
		toFront();
	}

	/**
	 * Hands error handling to the first visible dialog in the order configuration, runs, single
	 * run, or to the superclass when none is showing.
	 */
	public void dlgCallback() {
		if (importConfigurationDlg != null && importConfigurationDlg.isVisible()) {
			importConfigurationDlg.setDefaultCursor();
			importConfigurationDlg.toFront();
			importConfigurationDlg.handleError();
		} else if (importRunsAdminDlg != null && importRunsAdminDlg.isVisible()) {
			importRunsAdminDlg.setDefaultCursor();
			importRunsAdminDlg.toFront();
			importRunsAdminDlg.handleError();
		} else if (importRunSingleDlg != null && importRunSingleDlg.isVisible()) {
			importRunSingleDlg.setDefaultCursor();
			importRunSingleDlg.toFront();
			importRunSingleDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

	/**
	 * Casts the dialog result, inserts it and returns the id read from the object.
	 */
	private Integer insertValue(Object data) throws SQLException {

		StExtImportConfigurationCon stExtImportConfigurationCon = (StExtImportConfigurationCon)data;
		stExtImport.insertImportConfiguration(stExtImportConfigurationCon);
		return stExtImportConfigurationCon.getId();
	}

	private void deleteValue(Object data) throws SQLException {

		StExtImportConfigurationCon stExtImportConfigurationCon = (StExtImportConfigurationCon)data;

		stExtImport.deleteImportConfiguration(stExtImportConfigurationCon.getId());

	}

	/**
	 * Replaces the cached table with a fresh read of every configuration.
	 */
	private void getValues() throws SQLException {

		valueOrdTab = stExtImport.getAllImportConfigurations();

	}

	private Object getOneRow(int row) {

		return importConfigurationsTable.getAt(row);

	}

	private void clearAll() {

		importConfigurationsTable.clear();
		validateButtons();
		removeInsertBtn();
		removeDeleteBtn();
	}

	/**
	 * Reloads every configuration and reselects the given index; for example, after an import from
	 * row 2 the list is refreshed and row 2 is selected again. No selection is made when the list
	 * comes back empty.
	 */
	private void fillValueMLst(int row) throws SQLException {

		importConfigurationsTable.clear();
		getValues();
		importConfigurationsTableModel.setData(valueOrdTab);
		
		if (valueOrdTab.size() > 0)
			importConfigurationsTable.changeSelection(row, row);
		validateButtons();		
	}

	/**
	 * The five buttons that act on a selected row are enabled only when the table has rows; add
	 * and close are never changed here.
	 */
	private void validateButtons() {

		if (importConfigurationsTable.getRowCount() > 0) {
			showBtn.setEnabled(true);
			delBtn.setEnabled(true);
			runSingleBtn.setEnabled(true);
			runBtn.setEnabled(true);
			runsBtn.setEnabled(true);
		} else {
			showBtn.setEnabled(false);
			delBtn.setEnabled(false);
			runSingleBtn.setEnabled(false);
			runBtn.setEnabled(false);
			runsBtn.setEnabled(false);
		}
	}

	/**
	 * Dispatches by comparing the event source with each button field.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if( object == addBtn) {
				addBtn_Action();
			} else if( object == showBtn) {
				showBtn_Action();
			} else if( object == delBtn) {
				delBtn_Action();
			} else if( object == runSingleBtn) {
				runSingleBtn_Action();
			} else if( object == runBtn) {
				runBtn_Action();
			} else if( object == runsBtn) {
				runsBtn_Action();
			} else if( object == closeBtn) {
				closeBtn_Action();
			}
		}
	}

	/**
	 * Pressing Enter in the table acts as a click on the show button.
	 */
	void importsTable_actionPerformed() {

		showBtn.doClick();
	}

	/**
	 * The wait cursor set here is reset by closeImportConfigurationDlg when the dialog ends.
	 */
	void addBtn_Action() {

		setWaitCursor();

		if (importConfigurationDlg == null) {

			importConfigurationDlg = new ImportConfigurationDlg(this, true, allowedFieldTypes);
			// A configuration with a null id and mode 0 marks a new entry, which the callback
			// inserts.
			importConfigurationDlg.setDlgInfo(new StExtImportConfigurationCon(null), 0);
			importConfigurationDlg.show();
		}
	}

	void showBtn_Action() {

		int row = importConfigurationsTable.getSelectedRow();

		if (row >= 0) {
			setWaitCursor();

			if (importConfigurationDlg == null) {

				importConfigurationDlg = new ImportConfigurationDlg(this, true, allowedFieldTypes);
				// The dialog gets a clone rather than the table's own row object, and mode 1,
				// which the callback does not save.
				importConfigurationDlg.setDlgInfo(((StExtImportConfigurationCon)getOneRow(row)).clone(), 1);
				importConfigurationDlg.show();
			}
		}
	}

	/**
	 * Asks for confirmation, deletes from the database first and removes the table row only if
	 * that succeeds; validateButtons then disables the row buttons once the last row is gone.
	 */
	void delBtn_Action() {

		int row = importConfigurationsTable.getSelectedRow();

		if (row >= 0) {

			// Any answer other than yes (0) to the confirmation question cancels the delete.
			if (displayQuestionDlg(getString("txt_remove_import_def"), 1) != 0) {
				return;
			}

			setWaitCursor();

			try {
				deleteValue(getOneRow(row));
				importConfigurationsTable.deleteRow(row);
				setDefaultCursor();
				importConfigurationsTable.requestFocusInWindow();

			} catch (SQLException e) {

				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
		validateButtons();
	}

	void runSingleBtn_Action() {

		int row = importConfigurationsTable.getSelectedRow();

		if (row >= 0) {
			setWaitCursor();

			if (importRunSingleDlg == null) {

				importRunSingleDlg = new ImportRunSingleDlg(this, true);
				importRunSingleDlg.setDlgInfo(((StExtImportConfigurationCon)getOneRow(row)).clone(), 0);
				importRunSingleDlg.show();
			}
		}
	}

	/**
	 * Imports a delimited file into the selected configuration: the first pass validates each row
	 * against the field types, the second converts cells and inserts them in chunks, then commits
	 * once.
	 */
	void runBtn_Action() {

		// Declared outside the try so the catch blocks can report where reading stopped; rowParse
		// is 1-based and counts rows read in the first pass.
		int rowParse = 0;
		int colParse = 0;
		
	    int row = importConfigurationsTable.getSelectedRow();
	    StExtImportConfigurationCon stExtImportConfigurationCon = null;
		
		if (row >= 0) {
			setWaitCursor();

			fileDialog = new FileDialog(this, "", FileDialog.LOAD);
			fileDialog.setVisible(true);
			// getFile returns null when the user cancels the file dialog.
			if (fileDialog.getFile() != null) {

				String file = fileDialog.getDirectory() + fileDialog.getFile();
				CSVReader csvReader = null;

				stExtImportConfigurationCon = (StExtImportConfigurationCon)getOneRow(row);
				
				// One field type id per configured field; CSV column i is checked and stored as
				// field i. Type 1 is handled as a date and type 2 as a number, and any other type
				// is taken as text.
				int[] fieldIdsToValidateAgainst = new int[stExtImportConfigurationCon.importFieldsOrdTab.size()];
				for (int i = 0; i < fieldIdsToValidateAgainst.length; i++) {
					fieldIdsToValidateAgainst[i] = stExtImportConfigurationCon.importFieldsOrdTab.getAt(i).type.getId().intValue(); 
				}
				
				try {

					boolean skipFirstRow = false;
					
					csvReader = new CSVReader(new FileReader(file), importDataDelimiter);
					
					String [] nextLine;

					// First pass: validate every row; an unparseable date in the first row marks it as a header
		            while ((nextLine = csvReader.readNext()) != null) {
		                rowParse++;

		                boolean breakColParse = false;
		            	// breakColParse stops checking the rest of a row once it has been taken as
		            	// a header.
		            	for (colParse = 0; colParse < fieldIdsToValidateAgainst.length && !breakColParse; colParse++) {

		            		switch(fieldIdsToValidateAgainst[colParse]) {
		            		case 1 :
		            			// An unparseable date in row 1 marks the row as a header:
		            			// skipFirstRow is set and the rest of that row is not checked. In
		            			// any later row it throws, with colParse as the error offset; a
		            			// bad date in row 3, column 0, is reported as row 3, column 1.
		            			if (Validate.parseDate(nextLine[colParse]) == null) {
		            				if (rowParse == 1) {
		            					skipFirstRow = true;
		            					breakColParse = true;
		            				} else {
				            			throw new ParseException("Unparseable Date: \"" + nextLine[colParse] +"\"", colParse);             					
		            				}
        						}
		            			break;
		            		case 2 :
		            			// Empty or single-space numeric cells pass here and are stored as
		            			// "0" in the second pass; other cells must parse with numberFormat
		            			// or a ParseException ends the import.
		            			if (nextLine[colParse].length() != 0 && !nextLine[colParse].equals(" ")) {
		            				numberFormat.parse(nextLine[colParse]).doubleValue();
		            			}
		            			break;
		            		// Every configured column is indexed, so a row with fewer cells than
		            		// fields throws ArrayIndexOutOfBoundsException, which is reported with
		            		// rowParse.
		            		default : nextLine[colParse].toString();
		            		}
	            		}
		            }

		            // The first reader is closed before the file is reopened for the second pass.
		            csvReader.close();
		            csvReader = null;
		            
					csvReader = new CSVReader(new FileReader(file), importDataDelimiter);
					
					// Id -1 marks a new run, tied to the selected configuration through
					// importConfigurationId.
					StExtImportConfigurationRunCon stExtImportConfigurationRunCon = 
						new StExtImportConfigurationRunCon(-1);
					
					stExtImportConfigurationRunCon.importConfigurationId = stExtImportConfigurationCon.getId();
					stExtImportConfigurationRunCon.items = new ArrayList<StExtImportConfigurationRunItemCon>();
					
					int rowCounter = 0;
					int totalRowCounter = 0;
					
					// Discards the header row found in the first pass.
					if (skipFirstRow) {
						csvReader.readNext();
					}
					
					// Second pass: import the rows in chunks
					while ((nextLine = csvReader.readNext()) != null) {
						
						StExtImportConfigurationRunItemCon stExtImportConfigurationRunItemCon = 
							new StExtImportConfigurationRunItemCon(-1);	
						
						for (int i = 0; i < fieldIdsToValidateAgainst.length; i++) {
							
							String tmpString;
							if (fieldIdsToValidateAgainst[i] == 1) {
								
								// Dates are parsed and re-formatted through Validate, so each date
								// is stored in the format Validate.formatDate gives, whatever the
								// input form.
								Date tmpDate = Validate.parseDate(nextLine[i]); 
								tmpString = Validate.formatDate(tmpDate);
								
							} else if (fieldIdsToValidateAgainst[i] == 2) {
								
								if (nextLine[i].length() != 0 && !nextLine[i].equals(" ")) {
									tmpString = nextLine[i]; 
								} else {
									tmpString = "0";
								}
							} else {
								tmpString = nextLine[i]; 
							}
							stExtImportConfigurationRunItemCon.setField(i, tmpString);

						}
						
						stExtImportConfigurationRunCon.items.add(stExtImportConfigurationRunItemCon);
						rowCounter++;
						totalRowCounter++;
						
						// Each full chunk is inserted with the same run object, and its item list
						// is then replaced so those rows are not sent again.
						if (rowCounter >= NBR_OF_ROWS_TO_IMPORT_AS_A_CHUNK) {
							stExtImport.insertImportConfigurationRun(stExtImportConfigurationRunCon);
							stExtImportConfigurationRunCon.items = null;
							stExtImportConfigurationRunCon.items = new ArrayList<StExtImportConfigurationRunItemCon>();
							rowCounter = 0;
						}
					}

					// Inserts the rows left after the last full chunk, 500 in the 2500-row
					// example.
					if (rowCounter > 0) {
						stExtImport.insertImportConfigurationRun(stExtImportConfigurationRunCon);
						stExtImportConfigurationRunCon.items = null;
						rowCounter = 0;
					}
					
					// Chunk inserts are only committed here; each catch block below calls rollback
					// on the connection.
					dbConn.commit();
					
					displayInfoDlg(getString("txt_import_done", totalRowCounter+""));
					
					// Reloads the list so the selected configuration shows its new run date, then
					// reselects it.
					fillValueMLst(row);

				} catch (ArrayIndexOutOfBoundsException e) {

					String s = getString("err_msg_external_data_import_out_of_bounds_error", (rowParse)+"");
					log.error("Failed to load CSV data: " + s, e);
					displayErrorDlg(s);
					s = getString("err_msg_external_data_import", importDataDelimiter + "", stExtImportConfigurationCon.importFieldsOrdTab.size() + "");
					log.error("Failed to load CSV data: " + s, e);
					displayErrorDlg(s);

					try {
						dbConn.rollback();
					} catch (SQLException e2) {
						displayExceptionDlg(e2);
					}

				} catch (ParseException e) {
					
	            	// colParse still indexes the failing column because the throw skips the loop
	            	// increment; the type text comes from getParseType and the column is shown
	            	// 1-based.
	            	String typeParse = getParseType(fieldIdsToValidateAgainst[colParse]);
					String s = getString("err_msg_external_data_import_parse_error", typeParse, (rowParse)+"", (colParse+1)+"");
					log.error("Failed to load CSV data: " + s, e);
					displayErrorDlg(s);
					s = getString("err_msg_external_data_import", importDataDelimiter + "", stExtImportConfigurationCon.importFieldsOrdTab.size() + "");
					log.error("Failed to load CSV data: " + s, e);
					displayErrorDlg(s);

					try {
						dbConn.rollback();
					} catch (SQLException e2) {
						displayExceptionDlg(e2);
					}

				} catch (Exception e) {
					
					String s = getString("err_msg_external_data_import", importDataDelimiter + "", stExtImportConfigurationCon.importFieldsOrdTab.size() + "");
					log.error("Failed to load CSV data: " + s, e);
					displayErrorDlg(s);

					try {
						dbConn.rollback();
					} catch (SQLException e2) {
						displayExceptionDlg(e2);
					}
				} finally {
					if (csvReader != null) {
						try {
							csvReader.close();
						} catch (Exception e) {}
					}
					fileDialog.dispose();
					setDefaultCursor();
				}
			} else {
				fileDialog.dispose();
				setDefaultCursor();
			}
		}
	}
	
	/**
	 * Scans the allowed field types and returns the text of the last one whose id matches, or null
	 * when none does.
	 */
	private String getParseType(int id) {
		
		StExtImportFieldTypeCon stExtImportFieldTypeCon;
		
		String returnStr = null;
		
		for (int i = 0; i < allowedFieldTypes.size(); i++) {
			stExtImportFieldTypeCon = allowedFieldTypes.get(i);
			if (stExtImportFieldTypeCon.getId().intValue() == id) {
				returnStr = stExtImportFieldTypeCon.txt;
			}
		}
		return returnStr;
	}

	void runsBtn_Action() {

		int row = importConfigurationsTable.getSelectedRow();

		if (row >= 0) {
			setWaitCursor();

			if (importRunsAdminDlg == null) {
				
				// The runs dialog gets stExtImport itself so it can query the database for the
				// runs.
				importRunsAdminDlg = new ImportConfigurationRunsDlg(this, true, stExtImport);
				importRunsAdminDlg.setDlgInfo(((StExtImportConfigurationCon)getOneRow(row)).clone(), 1);
				importRunsAdminDlg.show();
			}
		}
	}

	void closeBtn_Action() {

		close();
		setDefaultCursor();
	}

	/**
	 * Tracks table focus so the add and delete buttons are registered only while the table has
	 * focus.
	 */
	class SymFocus extends FocusAdapter {
		public void focusLost(FocusEvent event) {
			Object object = event.getSource();
			if (object == importConfigurationsTable) {
				table_focusLost();
			}
		}
		public void focusGained(FocusEvent event) {
			Object object = event.getSource();
			if (object == importConfigurationsTable) {
				table_focusGained();
			}
		}
	}

	/**
	 * Registers add and delete with the superclass as the frame's insert and delete buttons while
	 * the table has focus.
	 */
	void table_focusGained() {

		setInsertBtn(addBtn);
		setDeleteBtn(delBtn);
	}

	void table_focusLost() {

		removeInsertBtn();
		removeDeleteBtn();
	}

	/**
	 * The model is built first because the table wraps it.
	 */
	private void createTables() {
    	importConfigurationsTableModel = createimportsTableModel();
    	importConfigurationsTable = createimportsTable(importConfigurationsTableModel);    	
    }

    private BookitJTable<Integer, StExtImportConfigurationCon> createimportsTable(
            BookitJTableModel<Integer, StExtImportConfigurationCon> model) {
        BookitJTable<Integer, StExtImportConfigurationCon> table = 
        	new BookitJTable<Integer, StExtImportConfigurationCon>(model);

        // The table reports Enter as this property change, which is routed to the show action.
        table.addPropertyChangeListener(new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    importsTable_actionPerformed();
                }
            }
        });

        // Preferred widths for the name, field count and latest run columns.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {200, 30, 120}));
        return table;
    }
    
    /**
     * Starts with an empty OrderedTable; fillValueMLst supplies the rows later.
     */
    private OrderedTableModel<Integer, StExtImportConfigurationCon> createimportsTableModel() {
    	return new OrderedTableModel<Integer, StExtImportConfigurationCon>(
                new OrderedTable(), importConfigurationsHeaders) { 
            private static final long serialVersionUID = 1L; 

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {

            	StExtImportConfigurationCon stExtImportConfigurationCon = getAt(rowIndex);

            	// Returns null when there is no configuration at this index.
            	if (stExtImportConfigurationCon == null) {
        			return null;
        		}
            	Object obj = null;

                // Any column index other than the three known ones returns null.
                switch (columnIndex) {
                case COL_NAME:
                	obj = stExtImportConfigurationCon.name;
                    break;
                case COL_NBR_OF_FIELDS:
                	obj = stExtImportConfigurationCon.nbrOfImportFields;
                    break;
                case COL_LAST_RUN:
                	obj = stExtImportConfigurationCon.lastRunDate;
                    break; 
                default :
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
