/*
 * Swing window for starting an interlibrary-loan import over a date range and for browsing and
 * deleting the import errors it logged. The constructor builds the nested panels and then calls
 * initBTJ, which opens the database connection and the IlLoan handler, attaches listeners and sets
 * the initial button states. The shared button listener starts worker threads (doImport, doSearch,
 * Deleter) so database calls run off the event thread. Those threads send their UI updates back
 * through invokeLater helpers. Deleting rows enables the save button, and that enabled state is
 * what save and canClose treat as pending changes to commit or roll back.
 */
package se.obteza.humlan.ill;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.il.IlImportErrorCon;
import se.obteza.humlan.database.il.IlLoan;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.AddingOrderFocusTraversalPolicy;

/**
 * Overrides initBTJ, initTexts and canClose from BookitJFrame; the base frame also supplies
 * dbConn, getString and the dialog and default-button helpers used below.
 */
public class IllImportFrame extends BookitJFrame {
    
    private static final long serialVersionUID = 1L;
	
	static Logger logger = Logger.getLogger(IllImportFrame.class);
    
	/**
	 * One preferred size shared by all six buttons, so the import, search, delete, OK, cancel and
	 * save buttons line up at the same width.
	 */
	private static final Dimension BUTTON_SIZE = new Dimension(80, 22);
	
    /**
     * Stays null until initValues runs; the import, search and delete threads all call through it,
     * so no button may start work before initValues.
     */
    IlLoan ilLoan = null;
	
	//main panel
	private JPanel importPanel = new JPanel();
    private JPanel logPanel = new JPanel();
    
    //search and import panels
    private JPanel searchPanel = new JPanel();    
    private JPanel searchCriteriaPanel = new JPanel();    
    private JPanel searchButtonPanel = new JPanel();    
    
    private JPanel importCriteriaPanel = new JPanel();    
    private JPanel importButtonPanel = new JPanel();
    
    //log panel
    private JPanel logButtonPanel = new JPanel();
    private JPanel logButtonCreatedPanel = new JPanel();    
    private JPanel logButtonDeletePanel = new JPanel();
    
    //bottom panel
    private JPanel bottomPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private WorkingJPanel workingPanel = new WorkingJPanel();
    
    // log table
    LogTableModel logTableModel = new LogTableModel();
    JTable logTable = new JTable(logTableModel);
    private JScrollPane logScrollPane = new JScrollPane(logTable);
    
    //components
    JButton importButton = new JButton();
    private JLabel importFromDateLbl = new JLabel();
    /**
     * The import pair of date fields supplies the range passed to startImport; the search pair
     * further down supplies the range for getImportErrors.
     */
    private DateJTextField importFromDateTxtFld = new DateJTextField(this);
    private JLabel importToDateLbl = new JLabel();
    private DateJTextField importToDateTxtFld = new DateJTextField(this);
    private JLabel createdLabel = new JLabel();
    /**
     * Read-only; shows the create string of the selected error only when exactly one row is
     * selected.
     */
    JTextField createdTextField = new JTextField(12);
    private DeleteJButton deleteButton = new DeleteJButton();  
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
	JButton saveButton = new JButton();
    
    JButton searchButton = new JButton();
    private JLabel fromDateLabel = new JLabel();
	private JLabel toDateLabel = new JLabel();
	private DateJTextField fromDateTextField = new DateJTextField(this);
	private DateJTextField toDateTextField = new DateJTextField(this);
    
    //column indices of the log table
    private static final int IMPORT_EXTERNAL_ILL_ID = 0;
    private static final int IMPORT_ILL_DATE = 1;
    private static final int IMPORT_ILL_ERROR_MSG = 2;
    private static final int IMPORT_ILL_EXT_DESCR = 3;
        
    /**
     * Lays out the whole component tree before calling initBTJ, so every component exists when
     * listeners are attached; the declared exceptions come from opening the database connection.
     */
    public IllImportFrame() 
    throws SQLException, ConnectionException, BTJCreateFrameException {                
    	
        bottomPanel.setLayout(new BorderLayout());
		bottomPanel.add(workingPanel, BorderLayout.WEST);
		bottomPanel.add(buttonPanel, BorderLayout.EAST);
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(importPanel, BorderLayout.NORTH);
        getContentPane().add(logPanel, BorderLayout.CENTER);
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        
        setFocusTraversalPolicy(new AddingOrderFocusTraversalPolicy());
        
        //import criteria panel
        importCriteriaPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        importCriteriaPanel.add(importFromDateLbl);
        importCriteriaPanel.add(importFromDateTxtFld);
        importCriteriaPanel.add(importToDateLbl);
        importCriteriaPanel.add(importToDateTxtFld);
                
        //import button panel
        importButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        importButtonPanel.add(importButton);
        importButton.setPreferredSize(BUTTON_SIZE);
        
        // import panel
      	importPanel.setLayout(new BorderLayout());
      	importPanel.add(importCriteriaPanel, BorderLayout.WEST);
      	importPanel.add(importButtonPanel, BorderLayout.CENTER);

        // log panel
        logPanel.setLayout(new BorderLayout());
        logPanel.add(searchPanel, BorderLayout.NORTH);
        logPanel.add(logScrollPane, BorderLayout.CENTER);
        logPanel.add(logButtonPanel, BorderLayout.SOUTH);
        
        // set search panel
        searchPanel.setLayout(new BorderLayout());
        searchPanel.add(searchCriteriaPanel, BorderLayout.WEST);
        searchPanel.add(searchButtonPanel, BorderLayout.CENTER);
        
        // set search criteria panel
        searchCriteriaPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        searchCriteriaPanel.add(fromDateLabel);
        searchCriteriaPanel.add(fromDateTextField);
        searchCriteriaPanel.add(toDateLabel);
        searchCriteriaPanel.add(toDateTextField);
        
        //set search button panel
        searchButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        searchButtonPanel.add(searchButton);
        searchButton.setPreferredSize(BUTTON_SIZE);
        
        //table panel        
        logScrollPane.setPreferredSize(new Dimension(600, 300));               
        logTable.getTableHeader().setReorderingAllowed(false);
        
        //log button panel
        logButtonPanel.setLayout(new BorderLayout());
        logButtonPanel.add(logButtonCreatedPanel, BorderLayout.WEST);
        logButtonPanel.add(logButtonDeletePanel, BorderLayout.EAST);
        
        // set created panel
        logButtonCreatedPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        logButtonCreatedPanel.add(createdLabel);
        logButtonCreatedPanel.add(createdTextField);
        
        //set delete button panel
        logButtonDeletePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        logButtonDeletePanel.add(deleteButton);        
        deleteButton.setPreferredSize(BUTTON_SIZE);  
                
        // bottom panel - button panel
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
		buttonPanel.add(saveButton);
        okButton.setPreferredSize(BUTTON_SIZE);
        cancelButton.setPreferredSize(BUTTON_SIZE);
        saveButton.setPreferredSize(BUTTON_SIZE);
                                       
        // Called last because it attaches listeners and sets states on the components placed
        // above.
        initBTJ();
    }
    
    public void initBTJ() 
    throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        // Creates dbConn and ilLoan before any listener exists, so no button can start a thread
        // without a loan handler.
        initValues();      
        initListeners();

        // disable and enable
        searchButton.setEnabled(true);
        deleteButton.setEnabled(false);
        saveButton.setEnabled(false);
        createdTextField.setEditable(false);
                                              
        // set to and from date fields
        importFromDateTxtFld.setToDateField(importToDateTxtFld);
        importToDateTxtFld.setFromDateField(importFromDateTxtFld);
        fromDateTextField.setToDateField(toDateTextField);
        toDateTextField.setFromDateField(fromDateTextField);        
        
        // Search is the default button at start; checkEnableSearch later clears it while the
        // search dates are invalid.
        setDefaultBtn(searchButton);
		setCancelBtn(cancelButton);
		setCloseBtn(okButton);
		setSaveBtn(saveButton);
        
		// Sizes the window to the preferred sizes set in the constructor, such as the 600 by 300
		// log table.
		pack();
		
		// set focus
		fromDateTextField.requestFocusInWindow();
    }
	
    /**
     * initTexts in BookitJFrame overridden -> set own titles on panels and set
     * texts/titles on components
     *  
     */
    public void initTexts() {
        // Replaces titles, labels and button texts with strings looked up through getString.
        importButton.setText(getString("btn_import"));
		String borderTitle = getString("head_ill_import_log");
        logPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED),
                borderTitle));
        borderTitle = getString("head_ill_start_import");
        importPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED),
                borderTitle));        
        fromDateLabel.setText(getString("lbl_from_date"));
        toDateLabel.setText(getString("lbl_to_date"));
        importFromDateLbl.setText(getString("lbl_from_date"));
        importToDateLbl.setText(getString("lbl_to_date"));
        searchButton.setText(getString("btn_search"));
        
        //table headers
        String[] logTableHeaders = new String[4];
        logTableHeaders[IMPORT_EXTERNAL_ILL_ID] = getString("head_external_ill_id");
        logTableHeaders[IMPORT_ILL_DATE] = getString("head_import_date"); 
        logTableHeaders[IMPORT_ILL_ERROR_MSG] = getString("head_error_message");
        logTableHeaders[IMPORT_ILL_EXT_DESCR] = getString("head_external_descr");
                
        // setHeaders fires a HEADER_ROW event, which makes the JTable rebuild its columns, so the
        // widths below must be set after this call or they would be lost.
        logTableModel.setHeaders(logTableHeaders);
        
        TableColumnModel columnModel = logTable.getColumnModel();
        // The first two columns get a fixed width, and the error message and description columns
        // get only a minimum, so those two share any extra width.
        columnModel.getColumn(0).setMinWidth(90);
        columnModel.getColumn(0).setMaxWidth(90);
        columnModel.getColumn(1).setMinWidth(100);
        columnModel.getColumn(1).setMaxWidth(100);
        columnModel.getColumn(2).setMinWidth(110); 
        columnModel.getColumn(3).setMinWidth(110);
           
        createdLabel.setText(getString("lbl_created"));          
        okButton.setText(getString("btn_ok"));
        cancelButton.setText(getString("btn_cancel"));
        saveButton.setText(getString("btn_save"));
        // Pre-fills both search fields with today's date, from the database when possible, and
        // both import fields with the local date.
        setTodaysDate();
        setImportDate();
    }
    
    private void initListeners() {
        // All six buttons share one listener, which tells them apart by event source.
        okButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);
		saveButton.addActionListener(buttonListener);
        importButton.addActionListener(buttonListener);
        searchButton.addActionListener(buttonListener);
        deleteButton.addActionListener(buttonListener);
        
        // All four date fields share the same keystroke filter and enable check.
        fromDateTextField.addKeyListener(dateFieldListener);
        toDateTextField.addKeyListener(dateFieldListener);
        importFromDateTxtFld.addKeyListener(dateFieldListener);
        importToDateTxtFld.addKeyListener(dateFieldListener);
        
        logTable.getSelectionModel().addListSelectionListener(selectionListener);
        
        // Adds the DELETE-key listener to each component returned by retrieveAllComponents, so the
        // key works wherever focus is in the frame.
        for (Component component : retrieveAllComponents(this)) {
			component.addKeyListener(keyListener);
        }        
    }
    
    /**
     * Creates the database connection and the ILL loan handler.
     */
    public void initValues() 
    throws SQLException, ConnectionException {                      
        // dbConn is the connection that save and canClose commit or roll back; IlLoan gets the
        // same connection, so its deletions belong to that transaction.
        dbConn = new DBConn(this);        
        ilLoan = new IlLoan(dbConn);
    }
    
    /**
     * Close the window or not? Asks the user about unsaved changes if there
     * are any. Overrides the BookitJFrame canClose method.
     * <br>
     * 
     * @return true if user has consent to close/ close through db requisites
     */
    public boolean canClose() {
        // The save button's enabled state acts as the flag for uncommitted deletions.
        return canClose(saveButton.isEnabled());
    }
    
    /**
     * @param changesExist 
     * @return true if user has consent to close/ close through db requisites
     */
	public boolean canClose(boolean changesExist){
	    // Without pending changes the frame closes at once. With changes, answer 0 commits, answer
	    // 1 rolls back and clears the save flag, and any other answer keeps the window open. A
	    // failed commit or rollback also keeps it open, after showing the error.
	    if (changesExist) {            
	        switch(displayWarningDlg(getString("txt_unsaved_items"))) {
	            case 0 : //YES_OPTION
	                try {
	                    dbConn.commit();
	                } catch (SQLException sqle) {
	                    displayExceptionDlg(sqle);
	                    return false;
	                }
	                break;
	            case 1 : //NO_OPTION 
	                try {
	                    dbConn.rollback();
	                    saveButton.setEnabled(false);
	                } catch (SQLException sqle) {
	                    displayExceptionDlg(sqle);
	                    return false;
	                }                        
	                break;
	            default : //CANCEL_OPTION 
	                return false;                    
	        }
	    }
	    return true;
	}
    
	private KeyListener dateFieldListener = new KeyAdapter() {
		/* (non-Javadoc)
		 * @see java.awt.event.KeyAdapter#keyTyped(java.awt.event.KeyEvent)
		 */
		public void keyTyped(KeyEvent e) {
		    // Lets through only backspace, '-', '/' and digits; typing 'a', for example, is
		    // consumed and never reaches the field.
		    char ch = e.getKeyChar();
		    
		    if(ch!='\b' && ch!='-' && ch!='/' && !Character.isDigit(ch)) {
		        e.consume();
		    }
		    else {
		        //check if datetextfield or importdate field and invoke the
		        //correct runnable if something changed; this will enable or 
		        //disable the search or import button.
		        if (e.getSource() == fromDateTextField || e.getSource()== toDateTextField) {
		            // Deferred with invokeLater so the check runs after the typed character is in
		            // the field's text; keys in the search pair recheck search, and keys in any
		            // other field recheck import.
		            SwingUtilities.invokeLater(doInfoChange);
		        }
		        else {
		            SwingUtilities.invokeLater(doImportDateChange);
		        }
		    }
		}
	};
	
	private ListSelectionListener selectionListener = new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) {
	        // No selection disables delete and clears the created field. Several rows enable
	        // delete but leave the field empty. Exactly one row shows that row's create string.
	        int[] selectedIndices = logTable.getSelectedRows();
	        if (selectedIndices.length == 0) {
	            setEnabled(deleteButton, false);
	            createdTextField.setText("");
	        } else {
	            setEnabled(deleteButton, true);
	            if (selectedIndices.length == 1) {
	                IlImportErrorCon ilImportErrorCon = logTableModel.getError(selectedIndices[0]);
	                createdTextField.setText(ilImportErrorCon.getCreateString());
	            } else {
	                createdTextField.setText("");
	            }
	        }                                    
	    }
	};
        
    private ActionListener buttonListener = new ActionListener() {
    	public void actionPerformed(ActionEvent e) {
    		Object source = e.getSource();
    		// Saves and then closes; if the commit failed, canClose asks about the changes.
    		if (source == okButton) {
            	// If the commit succeeds, save disables the save button and canClose returns true
            	// without asking. If it fails, the button stays enabled and the user gets the
            	// unsaved-changes dialog.
            	save();
    		    if (canClose())
    		        IllImportFrame.this.close();
    		} else if (source == cancelButton) {
                if (canClose())
                    IllImportFrame.this.close();
            } else if (source == saveButton) {
    			save();
    		} else if (source == importButton) {
    		    //set the current date to the search date
    		    setTodaysDate();
    		    
    		    //disable fields and buttons 
    		    fromDateTextField.setEditable(false);
    		    toDateTextField.setEditable(false);
    		    importButton.setEnabled(false);
    		    searchButton.setEnabled(false);
    		    
    		    //run import
                new Thread(doImport).start();
                
            } else if (source == searchButton) {
                //disable fields and buttons 
    		    fromDateTextField.setEditable(false);
    		    toDateTextField.setEditable(false);
    		    searchButton.setEnabled(false);
                deleteButton.setEnabled(false);
                
                // search
                new Thread(doSearch).start();
            }		    
    		else if (source == deleteButton) {     
    		    // disable log table and buttons
    		    logTable.setEnabled(false);
    		    searchButton.setEnabled(false);
                deleteButton.setEnabled(false); 
                
                // delete selected rows
                int[] selectedIndexes = logTable.getSelectedRows();
                new Thread(new Deleter(selectedIndexes)).start();            		    
    		}
    	}
    };	
    
    private KeyListener keyListener = new KeyAdapter() {
		    	
        // DELETE acts like a delete-button click only while that button is enabled. The key is
        // consumed either way, so text fields do not also handle it.
        public void keyPressed(KeyEvent e)  {
            // the DELETE key triggers the delete button if it is enabled
            if (e.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE) {
                if (deleteButton.isEnabled()) {
                    deleteButton.doClick();
                }
                e.consume();
            }
        }
    };
     
    /**
     * helper method to fill the fromdate and the todate fields with todays date
     * if possible
     * the date is fetched from the database, if that fails then the local date
     * is used
     */
    void setTodaysDate() {
        // GlobalInfo.getDate is asked separately for each field; if it throws SQLException, that
        // field falls back to the local clock's date.
        SwingUtilities.invokeLater(
            new Runnable() {
		        public void run() {
		            try {
		                fromDateTextField.setText(
		                	Validate.formatDate(GlobalInfo.getDate()));
		            } catch (SQLException e1) {
		                fromDateTextField.setText(
		                	Validate.formatDate(new Date()));
		            }
		            try {
		                toDateTextField.setText(
		                	Validate.formatDate(GlobalInfo.getDate()));
		            } catch (SQLException e1) {
		                toDateTextField.setText(
		                	Validate.formatDate(new Date()));
		            }
		        }            
	        }
        );
    }
    
    /**
     * helper which sets the import panel's from- and to date fields to current
     * date
     */
    void setImportDate() {
	    // Uses only the local clock and sets the text directly, without deferring it.
	    importFromDateTxtFld.setText(Validate.formatDate(new Date()));
	    importToDateTxtFld.setText(Validate.formatDate(new Date()));
    }
    
    /**
     * Commits the pending changes and disables the save button.
     */
    void save() {
        try {
            // The button is disabled once the commit succeeds. If the commit throws, it stays
            // enabled and the exception dialog is shown.
            dbConn.commit();
            saveButton.setEnabled(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }
    
    /**
     * Runs on a worker thread. After a successful import it shows the returned status message and
     * starts a search, on yet another thread, using the search range reset to today. After an
     * SQLException it clears the table and shows the error. Either way the fields and buttons are
     * re-enabled at the end through the deferred helpers.
     */
    Runnable doImport = new Runnable() {
        public void run() {            
            try {
                //start the animation
                workingPanel.start();
                workingPanel.setText(getString("txt_working"));
                
				String statusMessage = ilLoan.startImport(
					importFromDateTxtFld.getDate(), 
					importToDateTxtFld.getDate());
            	displayInfoDlg(statusMessage);
                //start search
                new Thread(doSearch).start();
            } catch (SQLException e) {
                logger.debug(e, e); 
                setErrorsLater(null);
                displayExceptionDlg(e);                    
            }
            
            //stop the animation
            workingPanel.stop();
            workingPanel.setText("");

            //enable the fields
            setEditable(fromDateTextField, true);
            setEditable(toDateTextField, true);
            setEnabled(importButton, true);
            setEnabled(searchButton, true);
        }    
    };
    
    /**
     * Swaps the model's list on the event thread; passing null leaves the table with zero rows,
     * because getRowCount returns 0 for a null list.
     */
    private void setErrorsLater(final List<IlImportErrorCon> list) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                logTableModel.setErrors(list);
            }
        });
    }
    
    /**
     * Runs on a worker thread and loads the errors for the search range into the table, or clears
     * the table if the query fails.
     */
    Runnable doSearch = new Runnable() {
        public void run() {
            try {
                //start the animation
                workingPanel.start();
                workingPanel.setText(getString("txt_working"));
                
                List<IlImportErrorCon> ilImportErrorConList = ilLoan.getImportErrors(
                        fromDateTextField.getDate(), toDateTextField.getDate());
                setErrorsLater(ilImportErrorConList);
            } catch (SQLException e) {
                logger.debug(e, e); 
                setErrorsLater(null);
                displayExceptionDlg(e);                
            }
            
            //stop the animation
            workingPanel.stop();
            workingPanel.setText("");
            
            setEditable(fromDateTextField, true);
            setEditable(toDateTextField, true);
            setEnabled(searchButton, true);
            // Selecting row 0 fires the selection listener, which enables delete and fills the
            // created field; with an empty result, focus goes back to the from-date field.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (logTable.getRowCount() > 0) {
                        logTable.changeSelection(0,0, false, false);
                        logTable.requestFocusInWindow();
                    } else {
                        fromDateTextField.requestFocusInWindow();
                    }
                }
            });
        }            
    };
    
	/**
	 * Runnable which deletes the selected import errors.
	 */
	private class Deleter implements Runnable {
        /**
         * Error ids are resolved up front because row indexes shift as rows are removed. For
         * example, if rows 2 and 5 are selected, removing row 2 moves the old row 5 to index 4, so
         * removal goes by id and not by index.
         */
        private int[] importErrorIds;
        private int[] selectedIndexes;

	    /**
	     * Runs on the event thread inside the button listener, so it reads the model before any
	     * row has been removed.
	     */
	    private Deleter(int[] selectedIndexes) {
	        this.selectedIndexes = selectedIndexes;
	        importErrorIds = new int[selectedIndexes.length];
	        for (int i=0; i<selectedIndexes.length; i++) {
	            importErrorIds[i] = logTableModel.getError(selectedIndexes[i]).getId();
	        }	        
	    }
	    
	    /* (non-Javadoc)
	     * @see java.lang.Runnable#run()
	     */
	    public void run() {
	        // Deletes the rows one at a time, and after each success queues removal of that row
	        // from the model. An SQLException ends the loop, so rows deleted before it stay
	        // removed and still enable save.
	        boolean atLeastOneSuccessful = false;
	        boolean error = false;
	        try {
	            for (int i=0; i<importErrorIds.length; i++) {
	                ilLoan.deleteImportError(importErrorIds[i]); 
	                final int importErrorId = importErrorIds[i];
	                SwingUtilities.invokeLater(new Runnable() {
	                    public void run() {
	                        logTableModel.removeError(importErrorId);
	                    }
	                });
	                atLeastOneSuccessful = true;
	            }
	        } catch (SQLException sqle) {
	            error = true;
                logger.debug(sqle, sqle);
	            displayExceptionDlg(sqle);                    
	        }
	        
	        // Re-enables search only if the search dates are still valid; the search button was
	        // disabled when the delete started.
	        checkEnableSearch();
	        if (atLeastOneSuccessful) {
	            setEnabled(saveButton, true);
	        }
	        setEnabled(logTable, true);
	        
	        //set the selection to a new valid row
	        if (!error) {
	            SwingUtilities.invokeLater(new Runnable() {
	                public void run() {
	                    if (logTable.getRowCount() > selectedIndexes[0]) {
	                        logTable.changeSelection(selectedIndexes[0], 0, false, false);
	                    }
	                }
	            });
	        }
	    }
	}
    
    /**
     * Both runnables are queued by the key filter, so each check sees the field text after the
     * keystroke.
     */
    Runnable doInfoChange = new Runnable() {
        public void run() {
            checkEnableSearch();            
        }
    };
    
    Runnable doImportDateChange = new Runnable() {
        public void run() {
            checkEnableImport();            
        }
    };
    
    /**
     * helper method to enabled or disable the search button based on the
     * search date fields
     */
    void checkEnableSearch() {        
        // Besides enabling search, this moves the default button, so Enter does not target a
        // disabled search button.
        if (checkValidDateInterval(fromDateTextField, toDateTextField)) {
            searchButton.setEnabled(true);
            //set the button as default
            setDefaultBtn(searchButton);
        } else  {
            //disable the search button
            searchButton.setEnabled(false);                
            //remove the default button
            setDefaultBtn(null);
            
        }
    }
    
    /**
     * helper method to enabled or disable the import button based on the
     * import date fields
     */
    void checkEnableImport() {        
        // Import has no default-button handling; only its enabled state follows the import date
        // pair.
        if (checkValidDateInterval(importFromDateTxtFld, importToDateTxtFld)) {
            importButton.setEnabled(true);
        } else {
            importButton.setEnabled(false); 
        }
    }

    /**
     * checks the input to the DateJTextFields for fromdate and todate. Checks
     * that both fields are filled in and hold valid dates.
     * 
     * @param fromDate the from date component
     * @param toDate the to date component
     * @return true if the text is correct, false otherwise.
     */
    private boolean checkValidDateInterval(DateJTextField fromDate, DateJTextField toDate) {
        // Both fields must hold text and each must pass its own isValidDate check; an empty field
        // fails at once.
        if (fromDate.getText().length() > 0 && toDate.getText().length() > 0) {
            return (fromDate.isValidDate() && toDate.isValidDate()); 
        }
        
        return false;
    }
    
    /**
     * Worker threads call these two helpers so the component change is queued for the event thread
     * instead of made on the calling thread.
     */
    static void setEnabled(final JComponent component, final boolean enabled) {
        SwingUtilities.invokeLater(new Runnable() {        
            public void run() {
                component.setEnabled(enabled);
            }
        });
    }
    
    static void setEditable(final JTextComponent textComponent, final boolean editable) {
        SwingUtilities.invokeLater(new Runnable() {        
            public void run() {
                textComponent.setEditable(editable);
            }
        });
    }
    
    /**
     * Table model for the import error log.
     */
    private class LogTableModel extends AbstractTableModel {
		/**
		 * Starts with four blank headers, so the column count is already 4 before initTexts
		 * supplies the real titles.
		 */
		private static final long serialVersionUID = 1L;
		private String[] headers = {"","","",""};    
	    private List<IlImportErrorCon> ilImportErrors;
	    
	    public String getColumnName(int column) {
	        return headers[column];
	    }
	    
	    public int getRowCount() {
	        if (ilImportErrors != null) {
	            return ilImportErrors.size();
	        } else {
	            return 0;
	        }
	    }
	    
	    public int getColumnCount() {
	        return headers.length;
	    }
	    
	    public Object getValueAt(int rowIndex, int columnIndex) {
	        // Assumes a non-null list; the JTable only asks for rows below getRowCount, which is 0
	        // while the list is null.
	        IlImportErrorCon ilImportError = ilImportErrors.get(rowIndex);
	        switch(columnIndex) {
	            case IMPORT_EXTERNAL_ILL_ID:
	                return new Integer(ilImportError.getExternalIllId());
	            case IMPORT_ILL_DATE:
	                return Validate.formatDate(ilImportError.getImportDate());
	            case IMPORT_ILL_ERROR_MSG:
	                return ilImportError.getErrorMessage();
	            case IMPORT_ILL_EXT_DESCR:
	                return ilImportError.getImportExtDescr();
	        }	       	        
	        // Reached only for a column index outside 0 to 3.
	        return null;
	    }
	    
	    void setHeaders(String[] headers) {            
	        if (headers == null) {
	            //there should be no null headers
	            throw new NullPointerException("The headers of the table can't be null");
	        }            
	        this.headers = headers;
	        
	        // The HEADER_ROW event tells the JTable the column structure changed, so it picks up
	        // the new titles.
	        fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
	    }
	    
	    void setErrors(List<IlImportErrorCon> ilImportErrorConList) {
		    // Keeps the caller's list object itself, and removeError later removes entries from
		    // that same list.
		    ilImportErrors = ilImportErrorConList;		    
		    fireTableDataChanged();			    			    
	    }
	    
	    void removeError(int errorId) {
	        // Removes only the first row whose id matches and stops there; an id that matches no
	        // row leaves the table unchanged.
	        for (int row = 0; row < ilImportErrors.size(); row++) {
	            if (ilImportErrors.get(row).getId() == errorId ) {                
					ilImportErrors.remove(row);
					fireTableRowsDeleted(row, row);
					break;                
	            }
	        }
	    }
	    
	    IlImportErrorCon getError(int rowIndex) {
	        // Returns null for a null list or an index at or past the end; the selection listener
	        // uses the result directly for its single selected row.
	        if (ilImportErrors != null && rowIndex < ilImportErrors.size())  {
	            return ilImportErrors.get(rowIndex);
	        }
	        
	        return null;
	    }
	}
}
