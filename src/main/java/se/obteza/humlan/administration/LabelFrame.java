/*
 * Lets the user look up a copy from the text in the top field, see its title information and
 * connected labels, and add, replace or delete those labels. A search loads a CaCopyLabelCon
 * through CaCopyLabel into a one-column table. The add, replace and delete handlers write through
 * CaCopyLabel at once and mirror each change in the table, but only the save action commits
 * dbConn. The save button's enabled state serves as the unsaved-changes flag read by canClose and
 * the OK action. Table selection changes decide which fields and buttons are enabled, and Enter
 * and RFID input in the three text fields share one set of handlers.
 */
package se.obteza.humlan.administration;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaCopyLabel;
import se.obteza.humlan.database.ca.CaCopyLabelCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;

/**
 * 
 * Label frame
 *
 */
public class LabelFrame extends BookitJFrame {

	private static final long serialVersionUID = 2200876037029289046L;

	/**
	 * Database access for copy labels; every initBTJ call builds a new one on the current dbConn,
	 * and close clears it.
	 */
	private CaCopyLabel	copyLabel;
    /**
     * Result of the last title search. Its copy id is the target of every add, so the new and
     * replace handlers depend on a search having run first.
     */
    private CaCopyLabelCon cLC;    
    
    /**
     * Index of the only column; TABLE_LEN is 1, so the label text is the whole row.
     */
    private static final int COL_NAME = 0;
    private static final int TABLE_LEN = 1;
    
    BookitJTable<Integer, String> labelTable;  
	ListTableModel<Integer, String> labelTableModel;
	
    /**
     * Filled by initTexts with a single blank header and handed to the table model when it is
     * created.
     */
    private String[] labelHeaders;
    
	//Form start 
    private JSeparator horizontalLine1 = new JSeparator();
    private JLabel titleLbl = new JLabel();
    private String connectetTxt;
	private JLabel newLabelLbl = new JLabel();
	private JLabel replaceLabelLbl  = new JLabel();	
    private JLabel titleInfoLbl = new JLabel();
		
	
    private JTextField titleLblTxtFld = new BookitJTextField();	    
    private JTextField titleInfoTxtFld = new BookitJTextField();
    private JTextField newLblTxtFld = new BookitJTextField();	
    private JTextField replaceLblTxtFld = new BookitJTextField();	

    private DeleteJButton delBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    /**
     * SymFocus sets these flags when the field gains focus and clears them on any focus loss,
     * temporary or not, so a flag is true only while its field holds focus.
     */
    private boolean newLblTxtFldHaveFocus = false;
    private boolean replaceLblTxtFldHaveFocus = false;


	//Constructor
	
    public LabelFrame() throws SQLException
    											  , ConnectionException
    											  , BTJCreateFrameException {

        super();       
       
        // Registers the four buttons with the base frame before initBTJ runs and before listeners
        // are attached.
        initBTJOnce(); 
        
        //  Connect to database
        initBTJ();

        // Table models
        labelTableModel = createLabelTableModel();
       
       // create tables
        labelTable = createLabelTable(labelTableModel);
        // No header row is shown; the scroll pane's titled border names the column instead.
        labelTable.setTableHeader(null);
        //form start
        setLayout(new MigLayout("fill" ) );
              
        setVisible(false);
        
        JPanel topPanel = new JPanel(new MigLayout("fill, ins 0" ));
        topPanel.add(titleLbl);
       
        titleLblTxtFld.setColumns(15);
      
        topPanel.add(titleLblTxtFld,"sg grp1" );
        topPanel.add(new JLabel(), "sg grp1, wrap" ); 
        
        topPanel.add(titleInfoLbl );
        titleInfoTxtFld.setEditable(false);
        // Read-only display of the searched copy's main entry, coloured as a record field.
        titleInfoTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
        topPanel.add(titleInfoTxtFld, "w 600!, span 2, growx, pushx, wrap" );
        
        add(topPanel, "aligny top, growx, span 2, wrap" );
        
        add( horizontalLine1, "span 2, growx, wrap" );
        
        JScrollPane labelScrPane = new JScrollPane(labelTable);

        add(labelScrPane, "aligny top, w 150, h 200, grow, pushy"  );
        // The border title comes from connectetTxt, which only initTexts sets, so initTexts must
        // have run before this point or the title is null.
        labelScrPane.setBorder(BorderFactory.createTitledBorder(connectetTxt));
       
        
        JPanel newReplacePanel = new JPanel(new MigLayout("fill, ins 0" ));
        newReplacePanel.add(newLabelLbl );
                
        newLblTxtFld.setColumns(15);
        
        newReplacePanel.add(newLblTxtFld, "wrap" );
        
        newReplacePanel.add(replaceLabelLbl);
        
        replaceLblTxtFld.setColumns(15);
        
       
        newReplacePanel.add(replaceLblTxtFld, "wrap" );
        
        add(newReplacePanel, "aligny top, wrap" );
        
        JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0" ));
        buttonPanel.add(delBtn, "span 3, align right, wrap") ;
        buttonPanel.add(okBtn );
        buttonPanel.add(cancelBtn );
        buttonPanel.add(saveBtn );
        add(buttonPanel, "span 2, align right" );


        //Registering listeners
        SymAction lSymAction = new SymAction();
        // A JTextField fires an action event on Enter, so Enter in these fields and clicks on the
        // buttons all reach SymAction.
        titleLblTxtFld.addActionListener(lSymAction);            
        newLblTxtFld.addActionListener(lSymAction);   
        replaceLblTxtFld.addActionListener(lSymAction);    
        
        delBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        
        
       //Registering FocusListeners
        SymFocus symFocus = new SymFocus();
       
        titleLblTxtFld.addFocusListener(symFocus);        
        newLblTxtFld.addFocusListener(symFocus);  
        replaceLblTxtFld.addFocusListener(symFocus);  
     
        
        // Each RfidInvoke runs the same handler as Enter in its field; the RFIDManager chain below
        // pairs each field with its callback and then starts the manager.
        RfidInvoke invokeTitleLbl = new RfidInvoke() {
			
			@Override
			public void invoke() {
				titleLblTxtFld_EnterHit();
				
			}
		};        
        
        RfidInvoke invokeNewLbl = new RfidInvoke() {
			
			@Override
			public void invoke() {
				newLblTxtFld_EnterHit();
				
			}
		};
 		
 		RfidInvoke invokeReplaceLbl = new RfidInvoke() {
				
			@Override
			public void invoke() {
				replaceLblTxtFld_EnterHit();
				
			}
		};
		
		
		RFIDManager.getInstance().addTextField(titleLblTxtFld, invokeTitleLbl)
								 .addTextField(newLblTxtFld, invokeNewLbl)
								 .addTextField(replaceLblTxtFld, invokeReplaceLbl)  
								 .start(); 
                     
                   
        pack();
 	}

    
	/**
	 *Localization of texts. This method overriding @see se.obteza.humlan.components.BookitJFrame 
	 */
    public void initTexts (){
    	titleLbl.setText(getString("lbl_search_for_label"));   
    	connectetTxt = getString("lbl_connected_labels"); 
    	newLabelLbl.setText(getString("lbl_new_label"));
    	replaceLabelLbl.setText(getString("lbl_replace_label"));
    	okBtn.setText(getString("btn_ok"));
    	cancelBtn.setText(getString("btn_cancel"));
    	saveBtn.setText(getString("btn_save"));
    	titleInfoLbl.setText(getString("lbl_title_inf"));
    	labelHeaders = new String[TABLE_LEN];
       	labelHeaders[COL_NAME] = " ";    	
    	
    }
    
    private void initBTJOnce() {
    	
     	setCloseBtn(okBtn);
    	setCancelBtn(cancelBtn);
    	setSaveBtn(saveBtn);
    	setDeleteBtn(delBtn);
    }
    
	/**
	 * 
	 * @see se.obteza.humlan.components.BookitJFrame 
	 */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
    	super.initBTJ();
      	// Each call opens a new DBConn for this frame and builds copyLabel on it; adds and deletes
      	// stay uncommitted on this connection until the save action commits.
      	this.dbConn=new DBConn(this);		
    	
    	copyLabel = new CaCopyLabel(dbConn);			 
    	
    	// Starts with nothing to save, and with delete, new and replace off until a search fills
    	// the table and a row is selected.
    	saveBtn.setEnabled(false);
    	delBtn.setEnabled(false);   	
    	newLblTxtFld.setEnabled(false);
    	replaceLblTxtFld.setEnabled(false);
    	
    	titleLblTxtFld.requestFocusInWindow();
    }
    
    
	/**
	 * If there is something to save (saveBtn is enabled), display warning dialog
	 * allowing the user to save or cancel.
	 * Otherwise return true.
	 * 
	 * @return false if the user cancelled, otherwise true
	 * @see se.obteza.humlan.components.BookitJFrame 
	 */
	public boolean canClose() {
		boolean retVal = false;
		// An enabled save button means changes were written through copyLabel but not yet
		// committed.
		if (saveBtn.isEnabled()) {
			int res = displayWarningDlg(getString("txt_unsaved_items"));
			// Answer 0 saves and then allows the close, 2 aborts the close, and any other answer
			// allows closing without saving.
			if (res == 0) {
				// Save
				setWaitCursor();
				saveBtn_ActionPerformed();
				setDefaultCursor();
			} else if (res == 2)
				// Cancel
				return retVal;
		}
		// Ok to close
		retVal = true;
		return retVal;
	}

	
	/**
	 * 
	 * @see se.obteza.humlan.components.BookitJFrame 
	 */
    public void close () {
        super.close();
        // Drops the database helper and the loaded search result after the base frame has closed.
        copyLabel = null;
        cLC = null;
    }
    
    private boolean checkValidLengthReplaceLbl(){      
      	boolean retValue = true;       
        // The trimmed text is checked against GlobalParams.LABEL_LENGTH first;
        // Validate.isValidLabel runs only when the length passes, so at most one message is shown.
        if (replaceLblTxtFld.getText().trim().length()> GlobalParams.LABEL_LENGTH) {
        	 //correct focus
        	 SwingUtilities.invokeLater(new Runnable () {
 	        	public void run() {
 	        		replaceLblTxtFld.requestFocusInWindow();
 	        	}
        	 } ); 

             displayInfoDlg(getString("txt_long_lbl")); 
             retValue = false;	        	
        }
        else{        	
        	if (!Validate.isValidLabel(replaceLblTxtFld.getText().trim())) {	   	   
	        	//correct focus
	            SwingUtilities.invokeLater(new Runnable () {
	        	    public void run() {
	        	    	replaceLblTxtFld.requestFocusInWindow();
	        	    }
	           	} ); 	        
	        	displayInfoDlg(getString("txt_inval_label")); 
	        	retValue = false;
       	   }
       	}
        return retValue;
    }
    
    private boolean checkValidLengthNewLbl(){      
    	boolean retValue = true;       
        // Same two-step check as checkValidLengthReplaceLbl, applied to the new-label field.
        if (newLblTxtFld.getText().trim().length()> GlobalParams.LABEL_LENGTH) {  
       	 	//correct focus
       	 	SwingUtilities.invokeLater(new Runnable () {
	        	public void run() {
	        		newLblTxtFld.requestFocusInWindow();
	        	}
       	 	} ); 
            displayInfoDlg(getString("txt_long_lbl")); 
            retValue = false;	        	
        }
        else{        	
            if (!Validate.isValidLabel(newLblTxtFld.getText().trim())) {	        		   	   
	        	//correct focus
            	SwingUtilities.invokeLater(new Runnable () {
	        	    public void run() {
	        	    	newLblTxtFld.requestFocusInWindow();
	        	    }
	           	} ); 
	        	displayInfoDlg(getString("txt_inval_label")); 
	        	retValue = false;
		    }       	
       	}
        return retValue;
    }   

	
     //=============== Actions ==========================
   /**
	 * Class for Listeners managing interactions with buttons and textfields 
	 * All items in this class implements: 
	 * ActionListener
	 */
    private class SymAction implements ActionListener 
    {
        /**
         * Dispatches actionPerformed
         * @param e
         */      
    	public void actionPerformed(ActionEvent e) 
        {
         Object object = e.getSource();
         // Dispatches by comparing the event source by identity with each component.
         if      ( object == titleLblTxtFld)  titleLblTxtFld_EnterHit();
         else if ( object == newLblTxtFld)  newLblTxtFld_EnterHit();
         else if ( object == replaceLblTxtFld)  replaceLblTxtFld_EnterHit();
	     else if ( object == delBtn)       delBtn_ActionPerformed();
         else if ( object == cancelBtn )   cancelBtn_ActionPerformed();
         else if ( object == saveBtn)      saveBtn_ActionPerformed();     
         else if ( object == okBtn )       okBtn_ActionPerformed();
        
      }  
    }
     
	/**
	 * Class for FocusListeners managing interactions with textfields 
	 * All items in this class extend: 
	 * FocusAdapter
	 */
    private class SymFocus extends FocusAdapter  
    {
    	
        public void focusLost(FocusEvent event) 
        {
         Object object = event.getSource();     
       	 if ( object == titleLblTxtFld ) {
       		 // Only a temporary focus loss clears the selection; a permanent loss keeps any
       		 // selected text.
       		 if (event.isTemporary())
       			titleLblTxtFld_FocusLost(); 
       	 }
       	 else if  (object == newLblTxtFld ) {
       		 newLblTxtFldHaveFocus = false;

       	 }      	 
       	 else if  (object == replaceLblTxtFld ) {
       		 replaceLblTxtFldHaveFocus = false;
       	 }             
  		}
        
    	 public void focusGained(FocusEvent event) 
         {
		     Object object = event.getSource();
		   	 if ( object == titleLblTxtFld )   titleLblTxtFld_FocusGained(); 	
		   	 else if  (object == newLblTxtFld ) {
		       	 newLblTxtFldHaveFocus = true;

		   	 }
		     else if  (object == replaceLblTxtFld ){
		       	   replaceLblTxtFldHaveFocus = true;
		     }
		 }
       
     }
     
      //=============== Help methods ==========================
     
    private void titleLblTxtFld_EnterHit(){
		
		setWaitCursor();
		// Clears the title info, the new-label text and the table before the lookup, so a failed
		// search leaves them empty.
		titleInfoTxtFld.setText("");
		newLblTxtFld.setText("");
        
		//remove any existing rows
		labelTable.clear();
		
		try
		{
			// Searches on the trimmed text and replaces cLC with the result, which is the copy
			// that later adds use.
			cLC = copyLabel.getInfo(titleLblTxtFld.getText().trim());	
			titleInfoTxtFld.setText(cLC.getMainEntryStr());   
			labelTableModel.setData(cLC.getLabelVec());
			
			setDefaultCursor();
			// Selects the first row; through the table's selection-changed property this calls
			// labelTable_itemStateChanged, which enables the new and replace fields when rows
			// exist.
			labelTable.changeSelection(0,0);
			
			newLblTxtFld.requestFocusInWindow();
    	}
        catch (SQLException sE)
        {
        	 setDefaultCursor();
        	 displayExceptionDlg(sE);   
        } 
        
    }
 
    private void newLblTxtFld_EnterHit(){    	
    	// Validation runs first; an empty field that passes does nothing more because of the
    	// length check below.
    	if (checkValidLengthNewLbl()){
    		
        	if (newLblTxtFld.getText().trim().length() >0) {
        		setWaitCursor();
        		
        		try {
        			// The label is written to the database under the searched copy id before the
        			// row is added, so if the insert throws, the table and the field are left
        			// unchanged.
        			copyLabel.add(cLC.getCaCopyId(), newLblTxtFld.getText().trim());        		
        			labelTable.addRow(newLblTxtFld.getText().trim());
        			newLblTxtFld.setText("");
        			saveBtn.setEnabled(true);
        			
        			setDefaultCursor();
        		}
        	    catch (SQLException sE)
        	    {
        	    	setDefaultCursor();
        	    	displayExceptionDlg(sE);   
        	    } 
        		
        	}
    	}
       
    }
    
    private void replaceLblTxtFld_EnterHit(){
		
    	if (checkValidLengthReplaceLbl()){
    		
    		if (replaceLblTxtFld.getText().trim().length() >0) {
    			setWaitCursor();
    			
    			try {
    				// The selected indices are read before the replacement row is added to the
    				// table and the database.
    				int[] ind = labelTable.getSelectedRows();    	    			
					copyLabel.add(cLC.getCaCopyId(),replaceLblTxtFld.getText().trim());       		 
					labelTable.addRow(replaceLblTxtFld.getText().trim());
					
					// Rows are removed from the highest index down so no deletion shifts an index
					// still to come. With rows 1 and 3 selected, deleting 3 first leaves row 1 at
					// index 1; deleting 1 first would move the old row 3 to index 2.
					for (int i = ind.length - 1 ; i >= 0; i--)
    	    		{		
    					//delete from database
    					copyLabel.delete(labelTable.getAt(ind[i]));   
    					//delete from table
    	    			labelTable.deleteRow(ind[i]);  
    	    		}        			 
					
					
					replaceLblTxtFld.setText("");
	
    				saveBtn.setEnabled(true);    				
    				setDefaultCursor();
    			}    	        	
        	    catch (SQLException sE)
        	    {
        	    	setDefaultCursor();
        	    	displayExceptionDlg(sE);   
        	    } 
    			
    		}
    	}        
	}
    
    private void delBtn_ActionPerformed(){
		
		setWaitCursor();
			
		try	{	    	
	    	// Same reverse-order removal as the replace handler. The button is enabled only while
	    	// at least one row stays unselected, so a delete from the button leaves the copy at
	    	// least one label.
	    	int[] ind = labelTable.getSelectedRows();    
	    	
    		for (int i = ind.length - 1 ; i >= 0; i--)
    		{		
    			
    			copyLabel.delete(labelTable.getAt(ind[i]));   
    			labelTable.deleteRow(ind[i]);  
    			
    		}    		
	    	
	    	saveBtn.setEnabled(true);			    		
	    	setDefaultCursor();
		}
		catch (SQLException sE){
		 	setDefaultCursor();
		 	displayExceptionDlg(sE);   
		} 
		 

    }
    
	private void cancelBtn_ActionPerformed(){
		if(canClose())
		  close();		
	}
    

    
	private void saveBtn_ActionPerformed()
    {
       setWaitCursor();
       
       try
       {
           // Commits every add and delete made on this connection since the last commit, then
           // marks the frame as having nothing to save.
           dbConn.commit();
           saveBtn.setEnabled(false);
           setDefaultCursor();
           titleLblTxtFld.requestFocusInWindow();
       }
       catch (SQLException sE)
       {
         setDefaultCursor();
         displayExceptionDlg(sE);        	
       } 
    }  
    
    
	private void okBtn_ActionPerformed(){
		// OK saves pending changes without asking and then closes; if the commit throws, the error
		// is shown and the frame still closes.
		if (saveBtn.isEnabled())
		   saveBtn_ActionPerformed();		
		close();		
	}

    
	private void titleLblTxtFld_FocusGained(){
        titleLblTxtFld.selectAll();
    }
    
	private void titleLblTxtFld_FocusLost(){
        titleLblTxtFld.select(0,0);
    }
    

/**
 * 
 * @see se.obteza.humlan.components.BookitJFrame#getDefaultFocusComponent()
 */
	public java.awt.Component getDefaultFocusComponent() {
    	
		// Returns the new or replace field only if it holds focus now; otherwise focus goes back
		// to the search field.
		if (newLblTxtFldHaveFocus)
			return newLblTxtFld;
		else if (replaceLblTxtFldHaveFocus)
			return replaceLblTxtFld;
		else
			return titleLblTxtFld;
	}
  
	
	
    private void labelTable_itemStateChanged(){
        	    	
    	// The new-label field is usable only while the table has rows, that is, after a search has
    	// loaded labels.
    	if (labelTable.getNumberOfRows() >0)     		
    		newLblTxtFld.setEnabled(true);
    	 else    		
    		newLblTxtFld.setEnabled(false);
        
        if ( labelTable.getSelectedRows().length >0) {
        	 // Delete needs at least one row left unselected. With 3 rows, selecting 2 enables it
        	 // and selecting all 3 disables it.
        	 if ( labelTable.getSelectedRows().length < labelTable.getNumberOfRows())
        		delBtn.setEnabled(true);
        	 else
        		delBtn.setEnabled(false);
        	 // Replace is allowed for any non-empty selection, even all rows, because the
        	 // replacement label is added before the selected rows are removed.
        	 replaceLblTxtFld.setEnabled(true);
        }
         else {
         	delBtn.setEnabled(false);
         	replaceLblTxtFld.setEnabled(false);
	    }
    
    }
    
    
    private BookitJTable<Integer, String> createLabelTable (ListTableModel<Integer, String> model) {
		// create table
		
    	BookitJTable<Integer, String> table = new BookitJTable<Integer, String>(model);						
    	
		// Reacts only to the table's BOOKITJTABLE_TABLE_SELECTION_CHANGED property, which drives
		// all enable and disable decisions.
		table.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(final PropertyChangeEvent evt) 
			{
				String propertyName = evt.getPropertyName();		
				
		    	if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) 
		    		labelTable_itemStateChanged();
		    	
		    }

		});	
		table.setPreferredColumnWidths( Arrays.asList( 600) );
		
		// Select multiple rows
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);		
		return table;

	}
	
    private ListTableModel<Integer, String> createLabelTableModel () {
		// The model starts with an empty list and gets labelHeaders as they are at creation time.
		return new ListTableModel<Integer, String>(new ArrayList(), labelHeaders) {
		
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(final int rowIndex, final int columnIndex) 
			{
				
				Object ret = null;
				// getAt gives the label string stored for the row; a null label, or any column
				// other than COL_NAME, yields null.
				String label = getAt(rowIndex);
				
				if (label == null) 
				{
					return ret;
				}

				if      (columnIndex == COL_NAME)   ret = label;
				        
					
				return ret;
			}

			/**
			 * Returns the tooltip to use for the cell on this row and column
			 */
			@Override
			public String getTooltipText(final int rowIndex, final int colIndex) 
			{
								
				// Adds no behaviour; the tooltip comes unchanged from ListTableModel.
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}
 
    
}
