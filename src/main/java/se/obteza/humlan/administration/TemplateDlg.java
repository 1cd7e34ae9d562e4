/*
 * Swing dialog that edits which templates are assigned to one user. The left table lists templates
 * not yet assigned, and the right table lists the user's assignments with a default flag. Two
 * combo boxes filter both tables by template group and type. Add and remove write to the database
 * through CaUserTemplate inside a SwingWorker, whose done step reloads the right list and then the
 * left one; that order matters because the left list reads templateIds, which is built while the
 * right list fills. A default button marks one assignment as default, and OK and Cancel only
 * report back to the parent frame.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanDotTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.template.CaTemplate;
import se.obteza.humlan.database.ca.template.CaTemplateCon;
import se.obteza.humlan.database.ca.template.CaTemplateGroup;
import se.obteza.humlan.database.ca.template.CaTemplateGroupCon;
import se.obteza.humlan.database.ca.template.CaTemplateType;
import se.obteza.humlan.database.ca.template.CaTemplateTypeCon;
import se.obteza.humlan.database.ca.template.CaUserTemplate;
import se.obteza.humlan.database.ca.template.CaUserTemplateCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class for handling templates
 */

public class TemplateDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(TemplateDlg.class);

	// Database Support
	DBConn dbConn = null;

	// Constants and variables
	private String currentSyUser;
	/**
	 * Localized title read in initTexts and applied by initBTJ and reInitiate; it stays null until
	 * initTexts has run.
	 */
	private String titleStr;
	
	/**
	 * Group and type rows in the order they were added to the combo boxes, so combo index i maps
	 * to getAt(i - 1) once the placeholder at index 0 is counted.
	 */
	private OrderedTable<Integer, CaTemplateTypeCon> templateTypes = null;
	private OrderedTable<Integer, CaTemplateGroupCon> templateGroups = null;
	/**
	 * The user's assignments under the current filter, in the same order as the rows of
	 * currentTemplatesTable; removeFromUser and defaultBtn_Action use table row indexes directly
	 * on it.
	 */
	private OrderedTable<Integer, CaUserTemplateCon> templatesForUser = null;
	/**
	 * Every template returned by template.getAllForUser(); the left table gets only the filtered
	 * subset.
	 */
	private OrderedTable<Integer, CaTemplateCon> availableTemplates = null;
	
	/**
	 * Template ids of the filtered assignments in templatesForUser, used to keep already assigned
	 * templates out of the left table; set to null when the lookup returns null.
	 */
	private ArrayList<Integer> templateIds = null;								// användarens templateIds
	
	// Move buttons
	private static final int BUTTON_RIGHT = 0;	
	/**
	 * In directionButtonClicked, BUTTON_RIGHT routes to removeFromUser and BUTTON_LEFT to
	 * addToUser.
	 */
	private static final int BUTTON_LEFT = 1;
	
	// Columns in tables
    private static final int COL_NAME = 0;
    private static final int COL_DEFAULT = 1;
    /**
     * Array sizes for the header arrays built in initTexts: one column for the left table, two for
     * the right.
     */
    private static final int NO_OF_COL_AVAILABLE = 1;
    private static final int NO_OF_COL_CURRENT = 2;
    
    // Data Models
    BookitJTable<Integer, CaTemplateCon> availableTemplatesTable;
    BookitJTable<Integer, CaUserTemplateCon> currentTemplatesTable;
    
    OrderedTableModel<Integer, CaTemplateCon> availableTemplatesTableModel;
    OrderedTableModel<Integer, CaUserTemplateCon> currentTemplatesTableModel;

    private String [] availableTemplatesHeaders;
    private String [] currentTemplatesHeaders;
	
	// ComboBoxes
	private JComboBox<String> groupChoice = new JComboBox<>();
	private JComboBox<String> typeChoice = new JComboBox<>();
	
	// Buttons
	private JButton removeBtn = new JButton();
	private JButton addBtn = new JButton();
	private JButton defaultBtn = new DefaultActionButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	
	// Panels
	private JPanel filterPnl = new JPanel();
	private JPanel buttonPanel = new JPanel();
	private WorkingJPanel workingPanel = new WorkingJPanel();
	
	/**
	 * Text shown in workingPanel while a SwingWorker runs.
	 */
	String txtWorking;
	
	// CA
	private CaUserTemplate userTemplate;
	private CaTemplateGroup group;
	private CaTemplateType type;
	private CaTemplate template;
	
	// Constructors
	public TemplateDlg(JFrame parent, boolean modal, DBConn dbConn, String syUserId) {
		super(parent, modal);
		
		// Load database support
		this.dbConn = dbConn;
		
		currentSyUser = syUserId;
 
		// initBTJ creates the CA objects the fill methods below use, and createTables hands the
		// header arrays from initTexts to the models, so both calls come before the tables are
		// laid out.
		initBTJ();
		createTables();
		setLayout(new MigLayout());
	
		filterPnl.setLayout(new MigLayout("fill"));
	
		filterPnl.add(groupChoice);					// Group
		filterPnl.add(typeChoice);					// Type of template
		this.add(filterPnl, "wrap, spanx 2, growx");
		
		// Template list
		JScrollPane availableTemplatesScrPane = new JScrollPane(availableTemplatesTable);
		availableTemplatesScrPane.setBorder(BorderFactory.createTitledBorder(getString("lbl_available_templates")));
		add(availableTemplatesScrPane, "h min:300:max, grow");

		// Move buttons
		this.add(addBtn, "flowy, split 2, center, width 28!");	// add to the right
		addBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
		// Stays disabled until availableTemplatesTable_itemStateChanged sees a selected row.
		addBtn.setEnabled(false);

		// Takes the second slot of the split cell opened by addBtn, so the two arrows sit stacked
		// between the tables.
		this.add(removeBtn, "center, width 28!");				// remove to the left
		removeBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
		// Enabled together with defaultBtn only while a row in the right table is selected.
		removeBtn.setEnabled(false);
		
		// User's templates
		JScrollPane currentTemplatesScrPane = new JScrollPane(currentTemplatesTable);
		currentTemplatesScrPane.setBorder(BorderFactory.createTitledBorder(getString("lbl_users_templates")));
		add(currentTemplatesScrPane, "h min:300:max, grow, wrap");

		// Activity indicator
		this.add(workingPanel);
		
		// Bottom buttons
		buttonPanel.setLayout(new MigLayout());
		
		// Default button
		buttonPanel.add(defaultBtn, "cell 1 0");
		defaultBtn.setEnabled(false);
		
		// Ok button
		buttonPanel.add(okBtn, "cell 0 1");
		// OK stays disabled until the done step of an add or remove, or defaultBtn_Action, enables
		// it.
		okBtn.setEnabled(false);
		
		// Cancel button
		buttonPanel.add(cancelBtn, "cell 1 1");
		// Default sits in column 1 of row 0 so it lines up above Cancel, with OK to the left of
		// Cancel.
		this.add(buttonPanel, "spanx 2, align right");
		
		//-- Event Listeners            
		SymItem lSymItem = new SymItem();                      // ItemStateChanged
		
		// Listeners are attached before fillChoices, so the selection changes made while the combo
		// boxes fill already refresh both lists.
		typeChoice.addItemListener(lSymItem);
		groupChoice.addItemListener(lSymItem);
		
		SymAction lSymAction = new SymAction();                // ActionPerformed
		
		addBtn.addActionListener(lSymAction);
		removeBtn.addActionListener(lSymAction);
		defaultBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		
		// Right list before left list, because fillAvailableTemplatesList reads the templateIds
		// filled by fillcurrentTemplatesList.
		fillChoices();
		fillcurrentTemplatesList();
		fillAvailableTemplatesList();
		pack();
	}
	
	/**
	 * Runs the full constructor, then replaces the localized title set in initBTJ with the given
	 * title.
	 */
	public TemplateDlg(JFrame parent, String title, boolean modal, DBConn dbConn, String syUserId) {
		
		this(parent, modal, dbConn, syUserId);
		setTitle(title);
		currentSyUser = syUserId;
    }

	/**
	 * Creates the CA helpers on the shared connection; they must exist before the constructor's
	 * fill calls.
	 */
	@Override
	public void initBTJ() {
		super.initBTJ();
		
		userTemplate = new CaUserTemplate(dbConn);
		group = new CaTemplateGroup(dbConn);
		type = new CaTemplateType(dbConn);
		template = new CaTemplate(dbConn);
		
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);    	

		setTitle(titleStr);
	}

	/**
	 * Sets the title back to titleStr, which also replaces any title passed to the second
	 * constructor.
	 */
	@Override
	public void reInitiate() {
		super.reInitiate();
    
		setTitle(titleStr);
	}

	/**
	 * Header arrays are built here with sizes from NO_OF_COL_AVAILABLE and NO_OF_COL_CURRENT; the
	 * table models receive these arrays when createTables runs.
	 */
	@Override
	public void initTexts() {
		String head_filter = getString("head_filter");
		filterPnl.setBorder(BorderFactory.createTitledBorder(head_filter));
		defaultBtn.setText(getString("btn_set_default"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		titleStr = getString("lbl_user_templates");
		txtWorking = getString("txt_working");
	
		availableTemplatesHeaders = new String[NO_OF_COL_AVAILABLE];
		availableTemplatesHeaders[COL_NAME] = getString("head_template");
	
		currentTemplatesHeaders = new String[NO_OF_COL_CURRENT];
		currentTemplatesHeaders[COL_NAME] = getString("head_template");
		currentTemplatesHeaders[COL_DEFAULT] = getString("head_default");		
	}
	
	@Override
	public void setHandler(JPanel handler) {
		
	}
	// Event handler
	private class SymItem implements ItemListener {
    	/**
    	 * Refreshes on every item event without checking the state change; a combo box switch
    	 * fires a deselect and a select event, so both lists reload twice per change.
    	 */
    	public void itemStateChanged(ItemEvent e) {        		
    		fillcurrentTemplatesList();
    		fillAvailableTemplatesList();
    	}
    }

    /**
     * Dispatches by comparing the event source with each button field; addBtn passes BUTTON_LEFT
     * and removeBtn BUTTON_RIGHT.
     */
    private class SymAction implements ActionListener {
    	public void actionPerformed(ActionEvent e) {
    		Object source = e.getSource();

    		if(source == addBtn)
    			directionButtonClicked(BUTTON_LEFT);
    		else if(source == removeBtn)
    			directionButtonClicked(BUTTON_RIGHT);
    		else if(source == defaultBtn)
    			defaultBtn_Action();
    		else if(source == okBtn)
    			okBtn_Action();
    		else if(source == cancelBtn)
            	cancelBtnAction_Action();
    	}
    }
    
    /**
	 *  Fills the choices with template groups and types of templates.
	 */		
	private void fillChoices() {
		// Index 0 of each combo box holds the no-choice placeholder, so every real entry sits one
		// index above its row in templateGroups or templateTypes; on SQLException the error dialog
		// is shown and the combo boxes may stay empty.
		try {
			templateGroups = group.getAll();
			templateTypes = type.getAll();
			groupChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
			typeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
			for(int i = 0; i < templateGroups.size(); i++){ 
				groupChoice.addItem(templateGroups.getAt(i).getCaTemplateGroupName());
			}
			for(int i = 0; i < templateTypes.size(); i++){ 
				typeChoice.addItem(templateTypes.getAt(i).getSyCaTemplateTypeName());
			}
			// Selecting the placeholder means no filter in either list.
			groupChoice.setSelectedIndex(0);
			typeChoice.setSelectedIndex(0);
			
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}		
	}
	
	/**
	 * Fills the current templates list with templates depending on group and type of template.
	 */		
	private void fillcurrentTemplatesList() {
		// The table is cleared first, so an SQLException leaves it empty.
		currentTemplatesTable.clear();

		try {	
			Integer type;
			// A negative index means nothing is selected yet, as while groupChoice receives its
			// first item and typeChoice is still empty; it is treated like the placeholder, and
			// typeChoice index 2 reads templateTypes.getAt(1).
			if(typeChoice.getSelectedIndex() < 0)
				type = null;
			else if(typeChoice.getSelectedIndex() == 0)
				type = null;
			else
				type = templateTypes.getAt(typeChoice.getSelectedIndex() - 1).getSyCaTemplateTypeId();
			
			// Group index 0 gives null, so the lookup is not restricted by group; index 3 reads
			// templateGroups.getAt(2).
			Integer group;
			if(groupChoice.getSelectedIndex() == 0)
				group = null;
			else
				group = templateGroups.getAt(groupChoice.getSelectedIndex() - 1).getCaTemplateGroupId();

			templatesForUser = userTemplate.getAllForUser(currentSyUser, type, group);
			if(templatesForUser != null){
				
				// Rebuilt on each call from the rows just set into the right table.
				templateIds = new ArrayList<Integer> (templatesForUser.size());
				currentTemplatesTableModel.setData(templatesForUser);
				
				for(int i = 0; i < templatesForUser.size(); i++){
					templateIds.add(templatesForUser.getAt(i).getCaTemplateId());
				}
			}
			else{
				templateIds = null;
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fills the available templates list with templates depending on group and type of template.
	 */		
	private void fillAvailableTemplatesList() {
		availableTemplatesTable.clear();

		try {
			// getAllForUser takes no arguments here, so filtering by group, type and existing
			// assignment happens in the loop below.
			availableTemplates = template.getAllForUser();

		    if(availableTemplates != null){
		    	
		    	for(int i = 0; i < availableTemplates.size(); i++){
		    		
		    		// Four cases by which combo boxes hold a real choice: both, neither, type
		    		// only, group only. Each excludes templates in templateIds and compares ids
		    		// with intValue. For example, group index 2 with type index 0 takes the last
		    		// branch and keeps templates whose group id equals that of
		    		// templateGroups.getAt(1).
		    		if(!(groupChoice.getSelectedIndex() == 0 || typeChoice.getSelectedIndex() == 0)){
		    			
		    			if(!(templateIds.contains(availableTemplates.getAt(i).getCaTemplateId())) && 
		    			availableTemplates.getAt(i).getCaTemplateGroupId().intValue() == templateGroups.getAt(groupChoice.getSelectedIndex() - 1).getCaTemplateGroupId().intValue() &&
		    			availableTemplates.getAt(i).getSyCaTemplateTypeId().intValue() == templateTypes.getAt(typeChoice.getSelectedIndex() - 1).getSyCaTemplateTypeId().intValue()){
		    			
		    				availableTemplatesTableModel.addRow(availableTemplates.getKeyAt(i), availableTemplates.getAt(i));
		    			}		    						    			
		    		}
		    		else if(groupChoice.getSelectedIndex() == 0 && typeChoice.getSelectedIndex() == 0){
		    			
		    			if(!(templateIds.contains(availableTemplates.getAt(i).getCaTemplateId()))){
		    				availableTemplatesTableModel.addRow(availableTemplates.getKeyAt(i), availableTemplates.getAt(i));
		    			}    				    			
		    		}
		    		else if(groupChoice.getSelectedIndex() == 0 && typeChoice.getSelectedIndex() > 0){
		    			
		    			if(!(templateIds.contains(availableTemplates.getAt(i).getCaTemplateId())) &&
		    			availableTemplates.getAt(i).getSyCaTemplateTypeId().intValue() == templateTypes.getAt(typeChoice.getSelectedIndex() - 1).getSyCaTemplateTypeId().intValue()){
		    				availableTemplatesTableModel.addRow(availableTemplates.getKeyAt(i), availableTemplates.getAt(i));
		    			}	
		    		}
		    		else if(groupChoice.getSelectedIndex() > 0 && typeChoice.getSelectedIndex() == 0){		
		    			
		    			if(!(templateIds.contains(availableTemplates.getAt(i).getCaTemplateId())) &&
		    			availableTemplates.getAt(i).getCaTemplateGroupId().intValue() == templateGroups.getAt(groupChoice.getSelectedIndex() - 1).getCaTemplateGroupId().intValue()){
		    				availableTemplatesTableModel.addRow(availableTemplates.getKeyAt(i), availableTemplates.getAt(i));
		    			}	
		    		}
		    	}		    	
		    }
		} catch (SQLException sqle) {			
			displayExceptionDlg(sqle);
		}         
		// Row indexes change on reload, so any old selection is dropped.
		availableTemplatesTable.clearSelection();        
	}	

	/**
	 * Removes selected row/rows in currentTemplatesTable
	 */
	private void removeFromUser() {		
		if(currentTemplatesTable.getSelectedRows().length > 0) {

			final int [] selRows = currentTemplatesTable.getSelectedRows();
			// Snapshot sized from templatesForUser, which holds the right table's rows in table
			// order, so a selected row index reads the matching user-template id and default flag.
			final Integer [] rowIds = new Integer[templatesForUser.size()];
			final Boolean [] rowDefaults = new Boolean[templatesForUser.size()];
			for (int i = 0; i < rowIds.length; i++) {
				rowIds[i] = templatesForUser.getAt(i).getCaUserTemplateId();
				rowDefaults[i] = templatesForUser.getAt(i).isUserTemplateDefault();
			}

			// The deletes run in the worker off the event thread; done then runs on the event
			// thread to reset the cursor and reload.
			SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {					
				@Override
				protected Object doInBackground() throws Exception {

					setWaitCursor();
					workingPanel.setText(txtWorking);
					workingPanel.start();

					try {
						for (int row : selRows) {									
							// The selected rows index rowIds and rowDefaults, copied from
							// templatesForUser before this worker started. Deletes inside the loop
							// do not reload them, so every row index refers to the same snapshot.
							Integer idToDelete = rowIds[row];
							Boolean deletedIsDefault = rowDefaults[row];
							System.out.println(idToDelete);
								
							if(idToDelete != null){
					
								userTemplate.delete(idToDelete);
			
								// Another template remains that can become the default
								if(deletedIsDefault){
									// With four rows, where row 0 is the default and rows 0 and 2
									// are selected, firstKeptRow returns 1, so rowIds[1] becomes
									// the default; if every row is selected it returns -1 and no
									// update is made.
									int newDefaultRow = firstKeptRow(rowIds.length, selRows);
									if(newDefaultRow >= 0)
										userTemplate.update(rowIds[newDefaultRow], true);
								}
							}
						}
					} catch (SQLException sqle) {
						displayExceptionDlg(sqle);
					}
						
					return null;
				}
				
				@Override
				protected void done() {
					// done runs whether or not doInBackground hit an SQLException, so OK is
					// enabled and both lists reload from the database either way.
					setDefaultCursor();
					workingPanel.setText("");
					workingPanel.stop();

					// Get back to position
					okBtn.setEnabled(true);
					fillcurrentTemplatesList();
					fillAvailableTemplatesList();

				}
			};
			worker.execute();
		}
	}

	/**
	 * Returns the lowest row index below rowCount that is not in selRows, or -1 when all are
	 * selected; for rowCount 3 and selRows {0, 1} it returns 2.
	 */
	private static int firstKeptRow(int rowCount, int [] selRows) {
		for (int i = 0; i < rowCount; i++) {
			boolean selected = false;
			for (int sel : selRows)
				if (sel == i)
					selected = true;
			if (!selected)
				return i;
		}
		return -1;
	}
	
	/**
	 * Adds selected row/rows in availableTemplatesTable to the table for current templates 
	 */
	private void addToUser() {
		
		if(availableTemplatesTable.getSelectedRows().length > 0) {

			// Selected indexes refer to rows of availableTemplatesTableModel, and getKeyAt returns
			// the key stored for that row by fillAvailableTemplatesList.
			final int [] selRows = availableTemplatesTable.getSelectedRows();

			SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {					
				@Override
				protected Object doInBackground() throws Exception {

					setWaitCursor();
					workingPanel.setText(txtWorking);
					workingPanel.start();                
					
					Boolean defaultTemplate;
					// A new template becomes the default only when the current list, as filtered,
					// is empty. Only the first selected row is inserted with that flag.
					defaultTemplate = (templatesForUser.size() == 0);								
					try {
						for (int row : selRows) {
							userTemplate.insert(currentSyUser, availableTemplatesTableModel.getKeyAt(row), defaultTemplate);						
							defaultTemplate = false;
						}
							
					} catch (SQLException e) {
							displayExceptionDlg(e);
					}
					
					return null;
				}
					
				@Override
				protected void done() {
					setDefaultCursor();
					workingPanel.setText("");
					workingPanel.stop();

					// Get back where we started
					okBtn.setEnabled(true);
					fillcurrentTemplatesList();
					fillAvailableTemplatesList();
				}
			};
			worker.execute();
		}		
	}   	

	/**
	 *  Directs question to appropriate method.
	 */		
	private void directionButtonClicked(int button) {
		// execute returns once the worker is queued, so the disables below happen before the
		// database calls finish.
		switch(button){
		case BUTTON_RIGHT:
			removeFromUser();
			break;
		case BUTTON_LEFT:
			addToUser();
			break;
		}
		// All three stay disabled until a new selection event re-enables them.
		addBtn.setEnabled(false);
		removeBtn.setEnabled(false);
		defaultBtn.setEnabled(false);    	
	}

	private void defaultBtn_Action(){
		try {

			// getSelectedRow gives the lowest selected index, so with several rows selected only
			// the first becomes the default.
			int row = currentTemplatesTable.getSelectedRow();
			if(row >= 0){  //user made a choice
				// Walks every row so the chosen row ends up the only default: it is set, and only
				// rows currently flagged are cleared, each with a matching database update.
				for(int i = 0; i < templatesForUser.size(); i++){
					if(i == row){
						templatesForUser.getAt(i).setUserTemplateDefault(true);
						userTemplate.update(templatesForUser.getAt(i).getCaUserTemplateId(), true);
					}
					else{
						if(templatesForUser.getAt(i).isUserTemplateDefault()){
							templatesForUser.getAt(i).setUserTemplateDefault(false);
							userTemplate.update(templatesForUser.getAt(i).getCaUserTemplateId(), false);
						}
					}    	

				}
				//Go back where we started
				fillcurrentTemplatesList();
				
			}
		} catch (SQLException sqle) {
			displayExceptionDlg(sqle);
		}
		 // Outside the try, so OK is enabled even when no row is selected or an update fails.
		 okBtn.setEnabled(true);
	}
    
	/**
	 * getData is always true, so the parent can tell OK from Cancel, which passes null; the
	 * assignments were already written by the add, remove and default actions.
	 */
	void okBtn_Action() {
    	parentFrame.dlgCallback(getData(), getDialogType(), this);    	
	}
	
	void cancelBtnAction_Action() {
    	parentFrame.dlgCallback(null, getDialogType(), this);    	
    }
	
	@Override
	public Object getData() {
		return true;
	}
	
	/**
	 * Fired when the selection in availableTemplatesTable changes.
	 */
	void availableTemplatesTable_itemStateChanged() {
		
		// Enables addBtn only while a row is selected and clears the right table's selection, so
		// only one table holds a selection at a time.
		int row = availableTemplatesTable.getSelectedRow();

		if(row >= 0) {
			if(addBtn.isEnabled() == false)
				addBtn.setEnabled(true);					
		} 
		else {
			if(addBtn.isEnabled() == true)
				addBtn.setEnabled(false);
		}
		
		// Clear and reset selected item
		currentTemplatesTable.clearSelection();
		availableTemplatesTable.changeSelection(row, row);
	}
	
	/**
	 * Fired when the selection in currentTemplatesTable changes.
	 */
	void currentTemplatesTable_itemStateChanged() {
		
		// Remove and default both act on the right table's selection, so they are enabled and
		// disabled together.
		int row = currentTemplatesTable.getSelectedRow();
		if(row >= 0) {
			if(removeBtn.isEnabled() == false)
				removeBtn.setEnabled(true);
			if(defaultBtn.isEnabled() == false)
    			defaultBtn.setEnabled(true);    				
		} 
		else {
 			if(removeBtn.isEnabled() == true)
 				removeBtn.setEnabled(false);
 			if(defaultBtn.isEnabled() == true)
    			defaultBtn.setEnabled(false);			
		}

		// Clear and reset selected item
		availableTemplatesTable.clearSelection();
		currentTemplatesTable.changeSelection(row, row);
	}
    
    /**
     * Create jTables
     */
    
    private void createTables() {
        
    	// Tables initiations and listeners
    	availableTemplatesTableModel = createAvailableTemplatesTableModel();
		// Each model is built before its table, and both models take the header arrays from
		// initTexts.
		availableTemplatesTable = createAvailableTemplatesTable(availableTemplatesTableModel);
		currentTemplatesTableModel = createCurrentTemplatesTableModel();
		currentTemplatesTable = createCurrentTemplatesTable(currentTemplatesTableModel);
    }
    
    
    private BookitJTable<Integer, CaTemplateCon> createAvailableTemplatesTable(
			OrderedTableModel<Integer, CaTemplateCon> model) {

		BookitJTable<Integer, CaTemplateCon> table = new BookitJTable<Integer, CaTemplateCon>(
				model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				// Enter in this table adds the selected rows, like addBtn; a selection change
				// updates addBtn.
				if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					addToUser();
				} else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					availableTemplatesTable_itemStateChanged();
				}
			}
		});
		
		// One preferred width for the single name column; multiple interval selection lets several
		// templates move in one add.
		table.setPreferredColumnWidths(Arrays.asList(600));
		table
				.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		return table;		
	}
	
	private OrderedTableModel<Integer, CaTemplateCon> createAvailableTemplatesTableModel() {
		return new OrderedTableModel<Integer, CaTemplateCon> (new OrderedTable<Integer, CaTemplateCon>(), 
																availableTemplatesHeaders) {
			private static final long serialVersionUID = 1L;
			
			// Only COL_NAME has a value; any other column index yields null, as does a row the
			// model has no entry for.
			public Object getValueAt(int rowIndex, int columnIndex) {
				
				CaTemplateCon availableTemplates = getAt(rowIndex);
				if(availableTemplates == null)
					return null;
					
				Object ret = null;
				if(columnIndex == TemplateDlg.COL_NAME) {
					ret = availableTemplates.getCaTemplateName();
				} 
				return ret;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}


		};
	}

    private BookitJTable<Integer, CaUserTemplateCon> createCurrentTemplatesTable(
            OrderedTableModel<Integer, CaUserTemplateCon> model) {

        BookitJTable<Integer, CaUserTemplateCon> table = new BookitJTable<Integer, CaUserTemplateCon>(
                model);

        table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				// Enter here removes the selected rows, like removeBtn.
				if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					removeFromUser();
				} else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					currentTemplatesTable_itemStateChanged();
				}
			}
		});
        
        // Widths are 570 for the name and 30 for the default flag; column 1 is COL_DEFAULT, whose
        // Boolean values the dot renderer draws.
        table.setPreferredColumnWidths(Arrays.asList(570, 30));
        table
                .setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getColumnModel().getColumn(1).setCellRenderer(
                new BooleanDotTableCellRenderer());
        
        return table;		
    }

	private OrderedTableModel<Integer, CaUserTemplateCon> createCurrentTemplatesTableModel() {
		return new OrderedTableModel<Integer, CaUserTemplateCon> (new OrderedTable<Integer, CaUserTemplateCon>(), 
																currentTemplatesHeaders) {
			private static final long serialVersionUID = 1L;
			
			// COL_NAME yields the template name and COL_DEFAULT the Boolean default flag that the
			// renderer in createCurrentTemplatesTable expects; other columns and missing rows give
			// null.
			public Object getValueAt(int rowIndex, int columnIndex) {
								
				CaUserTemplateCon currentTemplates = getAt(rowIndex);
				
				if(currentTemplates == null)
					return null;
				
				Object ret = null;
				if(columnIndex == TemplateDlg.COL_NAME) 
					ret = currentTemplates.getCaTemplateName();
				else if(columnIndex == TemplateDlg.COL_DEFAULT)
					ret = currentTemplates.isUserTemplateDefault();
				
				return ret;
			}
			
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				
				// No tooltip for the default column; the name column keeps the superclass tooltip.
				if(colIndex == TemplateDlg.COL_DEFAULT)
					return null;
				else
					return super.getTooltipText(rowIndex, colIndex);
			}			
		};
	}
}
