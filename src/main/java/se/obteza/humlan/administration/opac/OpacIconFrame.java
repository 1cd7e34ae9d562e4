package se.obteza.humlan.administration.opac;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ar.ArMediaClass;
import se.obteza.humlan.database.ca.CaMediaIconRule;
import se.obteza.humlan.database.ca.CaMediaIconRuleCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.IdCodeNameComboBoxItem;
import se.obteza.humlan.util.OrderedTable;

public class OpacIconFrame extends BookitJFrame
{
    /**
     * Serial version universal unique identifier.
     */

	private static final long serialVersionUID = 1L;

    //	instance variables
    
    //		other
    private CaMediaIconRule caMediaIconRule;
	private CatalogType catalogType;
	private ArMediaClass arMediaClass;
    
	private CaMediaIconRuleCon iconRulesBeforeEditing;

	//	selected row in the icon rules table
	private Integer selectedRow = -1;

	//	indicates what action is done
	private Integer action = -1;
	
	//	will contain key in comboBox and account organization name
	OrderedTable<Integer, String> acctOrgs = new OrderedTable<>();
	
	//	will contain key and catalog object type name from ca_catalog_type 
	//	table
	private OrderedTable<Integer, CatalogTypeCon> catRecTypes;
	// will contain:
    // Key id (String) - caobj_code
    // Value name - caobj_name
	OrderedTable<String, String> objTypes;
	
    // will contain:
    // Key id (Integer) - mediatype_id
    // Value name - name
    private OrderedTable<Integer, String> mediaTypes;
    //		the media class id, and the media class name from ar_media_class table
    private OrderedTable<Integer, String> mediaClasses;
    
    // will contain:
    // Key id (String) - pubtyp_code
    // Value name - pubtyp_name
    IdCodeNameTable<Integer, String, String> publTypes;
    
    private int marcStdId;
	int editingRow = -1;
	CaMediaIconRuleCon iconRuleBeforeEditing = null;
	boolean dataChanged = false;
	
	//	column indexes in the icon rules table
    private static final int COLUMN_CATALOG_RECORD_TYPE = 0;
    private static final int COLUMN_OBJECT_CODE = 1;
    private static final int COLUMN_MEDIA_TYPE = 2;
    private static final int COLUMN_DIGITAL_DESIGNATION = 3;
    private static final int COLUMN_DIGITAL_FORMAT = 4;
    private static final int COLUMN_DIGITAL_CARRIER = 5;
    private static final int COLUMN_PUBLICATION_TYPE = 6;
    private static final int COLUMN_SHELF = 7;
    private static final int COLUMN_MEDIA_CLASS = 8;
    
    // column count in icon rules table
    private static final int COLUMN_COUNT = 9;
 
	
	//	Initialize Swing components start */
	private BookitJTable<Integer, CaMediaIconRuleCon> iconRulesTable;
	private OrderedTableModel<Integer, CaMediaIconRuleCon> iconRulesTableModel;
	private String[] columnNames;
	private OpacIconDlg opacIconDlg;
    //		top panel
    private JLabel organizationLabel = new JLabel();
    private BookitJComboBox organizationComboBox = new BookitJComboBox();
    
    private JLabel catalogRecordTypeLabel = new JLabel();
    private JLabel objectCodeLabel = new JLabel();
    private JLabel mediaTypeLabel = new JLabel();
    private JLabel digitalDesignationLabel = new JLabel();
    private JLabel digitalFormatLabel = new JLabel();
    private JLabel digitalCarrierLabel = new JLabel();
    private JLabel publicationTypeLabel = new JLabel();
    private JLabel shelfLabel = new JLabel();
    private JLabel mediaClassLabel = new JLabel();
    private JComboBox<IdCodeNameComboBoxItem> catalogRecordTypeEditorComboBox = 
			new JComboBox<>();
	private JComboBox<IdCodeNameComboBoxItem> objectCodeEditorComboBox = 
			new JComboBox<>();
	private JComboBox<IdCodeNameComboBoxItem> mediaTypeEditorComboBox = 
			new JComboBox<>();
	private JComboBox<IdCodeNameComboBoxItem> mediaClassEditorComboBox = 
			new JComboBox<>();
    private JTextField digitalDesignationTextField = new JTextField();
    private JTextField digitalFormatTextField = new JTextField();
    private JTextField digitalCarrierTextField = new JTextField();
    private JComboBox<IdCodeNameComboBoxItem> publicationTypeEditorComboBox = 
			new JComboBox<>();
    private JTextField shelfTextField = new JTextField();
    
    //		center panel
    private JScrollPane iconRulesScrollPane = new JScrollPane();
    
    //		bottom panel
    private AddJButton addBtn = 
            new AddJButton();
    private EditJButton updateBtn = 
            new EditJButton();
    private DeleteJButton deleteBtn = 
            new DeleteJButton();
    JButton okBtn = 
            new DefaultActionButton();
    JButton cancelBtn = 
            new DefaultActionButton();
    JButton saveBtn = 
            new DefaultActionButton();

	//	Initialize Swing components end */
   
    /**
     * Constructor for the OpacIconFrame object.
     * @throws ConnectionException 
     * @throws SQLException 
     * @throws BTJCreateFrameException 
     *
     */
    public OpacIconFrame() throws SQLException, ConnectionException, BTJCreateFrameException
    {
    	// initBTJ loads the lookup tables and listeners before the table and layout are built.
    	initBTJ();
    	createTables();
        initLayout();
        marcStdId = GlobalInfo.getMarcStdId();
    }
    
    private void initLayout() throws SQLException
    {
    	setLayout(new MigLayout("fill"));
    	setSize(1024, 620);
    	setMinWidth(1024);
    	setMinHeight(620);
    	changeMinWidthHeight();
    	ensureMinSize();
    	
    	//	top panel
    	add(organizationLabel, "split 2, left");
    	organizationLabel.setLabelFor(organizationComboBox);
    	add(organizationComboBox, "wrap");
    	
    	//	center panel
    	iconRulesTable.setModel(iconRulesTableModel);
    	iconRulesTable.setSelectionMode(
    			ListSelectionModel.SINGLE_SELECTION);
    	iconRulesScrollPane.setViewportView(iconRulesTable);
		getContentPane().add(iconRulesScrollPane, "grow, push, span, wrap");
    	
		// bottom panel
		JPanel panelBtns = new JPanel(new MigLayout("insets 0 0 0 0"));
		panelBtns.add(addBtn);
		panelBtns.add(updateBtn);
		panelBtns.add(deleteBtn, "wrap");
		panelBtns.add(okBtn);
		panelBtns.add(cancelBtn);
		panelBtns.add(saveBtn);
		add(panelBtns, "align right");
    }
    
    /**
     * Creates all tables.
     */
	private void createTables() {
		// The table model starts empty. updateRules fills it once a filter selection is made.
		iconRulesTableModel = createIconRulesTableModel(new OrderedTable<Integer, CaMediaIconRuleCon>());
		
		iconRulesTable = createIconRulesTable(iconRulesTableModel);
	}
	
	/**
	 * Creates a table to hold the rules for the OPAC icon display. 
	 * @param model the table model for the icon rules table
	 * @return a table holding the icon rules
	 */
    private BookitJTable<Integer, CaMediaIconRuleCon> createIconRulesTable(
    		OrderedTableModel<Integer, CaMediaIconRuleCon> model) {
    
    	final BookitJTable<Integer, CaMediaIconRuleCon> table = 
    			new BookitJTable<>(model);
        
        table.addPropertyChangeListener(
	        new PropertyChangeListener() {
	        		public void propertyChange(PropertyChangeEvent evt) {
	        			String propertyName = evt.getPropertyName();
	        			// Pressing Enter in the table opens the selected rule for editing, the
	        			// same as the edit button.
	        			if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")){
	        				updateBtnAction();
	        			}
	        			else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")){
							boolean selectionEmpty = 
									table.getSelectionModel().isSelectionEmpty();
							// Edit and delete are enabled only while a row is selected.
							updateBtn.setEnabled(!(selectionEmpty));
							deleteBtn.setEnabled(!(selectionEmpty));
	        			}
	        			}
	        		});
		
        // There are nine widths, in COLUMN_* order, one for each of the COLUMN_COUNT columns.
        table.setPreferredColumnWidths(Arrays.asList(150, 100, 200, 150, 150, 150, 100, 100, 200));
		setMinimumSize(new Dimension(600, 40));
		
        table.toggleSorting(false);
        table.getTableHeader().setReorderingAllowed(true);
        // Columns get stable identifiers because header reordering is allowed, so the view order
        // may differ from the model indexes.
        table.getColumnModel().getColumn(COLUMN_CATALOG_RECORD_TYPE).setIdentifier("COLUMN_CATALOG_RECORD_TYPE");
        table.getColumnModel().getColumn(COLUMN_OBJECT_CODE).setIdentifier("COLUMN_OBJECT_CODE");
        table.getColumnModel().getColumn(COLUMN_MEDIA_TYPE).setIdentifier("COLUMN_MEDIA_TYPE");
        table.getColumnModel().getColumn(COLUMN_DIGITAL_DESIGNATION).setIdentifier("COLUMN_DIGITAL_DESIGNATION");
        table.getColumnModel().getColumn(COLUMN_DIGITAL_FORMAT).setIdentifier("COLUMN_DIGITAL_FORMAT");
        table.getColumnModel().getColumn(COLUMN_DIGITAL_CARRIER).setIdentifier("COLUMN_DIGITAL_CARRIER");
        table.getColumnModel().getColumn(COLUMN_PUBLICATION_TYPE).setIdentifier("COLUMN_PUBLICATION_TYPE");
        table.getColumnModel().getColumn(COLUMN_SHELF).setIdentifier("COLUMN_SHELF");
        table.getColumnModel().getColumn(COLUMN_MEDIA_CLASS).setIdentifier("COLUMN_MEDIA_CLASS");
		
		return table;
	}
    
    /**
     * Creates a table model for the table holding the rules for the OPAC icon display. 
	 * @param model the data for the current rows in the icon rules table
	 * @return the OrderedTableModel implementation for the icon rules table.
     */
    private OrderedTableModel<Integer, CaMediaIconRuleCon> createIconRulesTableModel(
    		OrderedTable<Integer, CaMediaIconRuleCon> model) {
    	return new OrderedTableModel<Integer, CaMediaIconRuleCon>(model, columnNames) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				CaMediaIconRuleCon tableData = getAt(rowIndex);
				
				if (tableData == null)
					return null;
				
				switch (columnIndex) {
				case COLUMN_CATALOG_RECORD_TYPE:
					// A null field is shown as "*", meaning the rule matches any value in this
					// column.
					return tableData.getCatalogTypeName() != null ? 
							tableData.getCatalogTypeName() : "*";
                case COLUMN_OBJECT_CODE:
                	// An empty name means no object type matched, and this is shown as "*".
                	return (getObjTypeNameFromKey(tableData.getObjectCodeId()) != "" ?
                			getObjTypeNameFromKey(tableData.getObjectCodeId()) : "*");
                case COLUMN_MEDIA_TYPE:
                	return (tableData.getMediaCode() != null ?
                			tableData.getMediaCode() : "*");
                case COLUMN_DIGITAL_DESIGNATION:
                	return (tableData.getDigitalDesignation() != null ?
                			tableData.getDigitalDesignation() : "*");
                case COLUMN_DIGITAL_FORMAT:
                	return (tableData.getDigitalFormat() != null ?
                			tableData.getDigitalFormat() : "*");
                case COLUMN_DIGITAL_CARRIER:
                	return (tableData.getDigitalCarrier() != null ?
                			tableData.getDigitalCarrier() : "*");
                case COLUMN_PUBLICATION_TYPE:
                	return (getPublTypeNameFromCode(tableData.getPublicationCode()) != "" ?
                			getPublTypeNameFromCode(tableData.getPublicationCode()) : "*");
                case COLUMN_SHELF:
                	return (tableData.getShelfSign() != null ?
                			tableData.getShelfSign() : "*");
                case COLUMN_MEDIA_CLASS:
                	// Unlike the other columns, media class has no "*" fallback.
                	return (tableData.getMediaClassName());
                }
				return null;
			}

			public CaMediaIconRuleCon getRule(int row) {
				return iconRulesTable.getAt(row);
			}
			
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
    }
    
    /**
     * Initializes this object.
     * 
     * @throws BTJCreateFrameException 
     * @throws ConnectionException 
     * @throws SQLException 
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
    {
        super.initBTJ();

        initValues();
        initListeners();
        
        // set the close button that closes the window when clicked
        setCloseBtn(okBtn);
        
        // set the save button that saves the data when clicked
        setSaveBtn(saveBtn);
        
        pack();
        
        Dimension minSize = super.getSize();
        // The minimum size is taken from the packed size: 20 pixels wider and 160 pixels shorter.
        // For example, a packed size of 1004x780 gives a minimum of 1024x620.
        setMinWidth( minSize.width + 20 );
        setMinHeight( minSize.height - 160 );
    }
    
    public void initTexts()
    {
    	organizationLabel.setText(getString("lbl_acct_org"));
    	catalogRecordTypeLabel.setText(getString("head_record_type")); 
    	objectCodeLabel.setText(getString("head_obj_type"));
    	mediaTypeLabel.setText(getString("head_media_type"));
    	digitalDesignationLabel.setText(getString("head_digital_designation"));
    	// When marcStdId is 3, the digital-format field is labelled with the "digital media" text.
    	// The column header at the same index follows the same rule.
    	if (marcStdId == 3) {
        	digitalFormatLabel.setText(getString("head_digital_media"));
    	} else {
        	digitalFormatLabel.setText(getString("head_digital_format"));
    	}
    	digitalCarrierLabel.setText(getString("head_digital_carrier"));
    	publicationTypeLabel.setText(getString("head_publ_type"));
    	shelfLabel.setText(getString("head_shelf_sign"));
    	mediaClassLabel.setText(getString("head_media_class"));
    	// 	set button texts
    	okBtn.setText(getString("btn_ok"));
    	cancelBtn.setText(getString("btn_cancel"));
    	saveBtn.setText(getString("btn_save"));

    	// Entries are stored at the COLUMN_* indexes, so the header order always matches the order
    	// used by getValueAt.
    	columnNames = new String[COLUMN_COUNT];
    	columnNames[COLUMN_CATALOG_RECORD_TYPE] = getString("head_record_type");
        columnNames[COLUMN_OBJECT_CODE] = getString("head_obj_type");
        columnNames[COLUMN_MEDIA_TYPE] = getString("head_media_type");
        columnNames[COLUMN_DIGITAL_DESIGNATION] = getString("head_digital_designation");
        if (marcStdId == 3) {
        	columnNames[COLUMN_DIGITAL_FORMAT] = getString("head_digital_media");
        } else {
        	columnNames[COLUMN_DIGITAL_FORMAT] = getString("head_digital_format");
        }
        columnNames[COLUMN_DIGITAL_CARRIER] = getString("head_digital_carrier");
        columnNames[COLUMN_PUBLICATION_TYPE] = getString("head_publ_type");
        columnNames[COLUMN_SHELF] = getString("head_shelf_sign");
        columnNames[COLUMN_MEDIA_CLASS] = getString("head_media_class");
        
    }
    
    /**
     * Intializes values, that is initiates table classes used.
     * @throws ConnectionException 
     * @throws SQLException 
     * 
     */
    private void initValues() throws SQLException, ConnectionException
    {
    	dbConn = new DBConn(this);
    	catalogType = new CatalogType(dbConn);
    	caMediaIconRule = new CaMediaIconRule(dbConn);
    	arMediaClass = new ArMediaClass(dbConn);

    	// temp list for holding all accounting organizations. Only ids above 2 are kept
    	OrderedTable<Integer, String> tAcctOrgs = GlobalInfo.getAllAcctOrg();
    	for (int i=0; i<tAcctOrgs.size(); i++){
    		// Only accounting organizations with an id above 2 can be chosen here. Ids 1 and 2
    		// never reach the combo.
    		if(tAcctOrgs.getKeyAt(i).intValue() > 2){
    			acctOrgs.put(tAcctOrgs.getKeyAt(i), tAcctOrgs.getAt(i));
    		}
    	}
    	
		//	first add the "no choice made" value to the list
		organizationComboBox.addItem(null, 
				GlobalParams.PARAM_NO_CHOICE_MADE);
		//	add values from orgs table
    	for (int i = 0; i < acctOrgs.size(); i++) {
    		// Combo keys are the organization ids. Position 0 holds the null "no choice made"
    		// entry, so each organization sits one place after its position in acctOrgs.
    		organizationComboBox.addItem(acctOrgs.getKeyAt(i), 
    				acctOrgs.getAt(i));
    	}
    	
    	//	get info from ca_catalog_type table...
		//	will be table with catalog type id = key and catalog type name = value
		catRecTypes = catalogType.getAllInfo();
		int j = 0;

		// These items are numbered from j = 0. Item 0 is "no choice made" and item 1 is "*", and
		// the index arithmetic in updateRules depends on this order.
		catalogRecordTypeEditorComboBox.addItem(
				new IdCodeNameComboBoxItem(j++, "", GlobalParams.PARAM_NO_CHOICE_MADE));
		// Let the user choose all data for this column.
		catalogRecordTypeEditorComboBox.addItem(new IdCodeNameComboBoxItem(j++, "*", "*"));
		
		Iterator<CatalogTypeCon> iter = catRecTypes.getValues();
		while(iter.hasNext()){
			CatalogTypeCon catalogTypeCon = iter.next();
			// The catalog type name is used as both the code and the display text.
			// getCatalogTypeIdFromName later maps the chosen name back to its key.
			catalogRecordTypeEditorComboBox.addItem(
					new IdCodeNameComboBoxItem(j++, catalogTypeCon.nameStr, catalogTypeCon.nameStr));
		}

		// get info from ca_obj_code table...
		objTypes = GlobalInfo.getAllCaObjCodes(2);
		j = 0;
		objectCodeEditorComboBox.addItem(new IdCodeNameComboBoxItem(j++, "", GlobalParams.PARAM_NO_CHOICE_MADE));
		objectCodeEditorComboBox.addItem(new IdCodeNameComboBoxItem(j++, "*", "*"));
		
		for(int i = 0, size = objTypes.size(); i < size; i++){
			String code = objTypes.getKeyAt(i);
			String name = objTypes.getAt(i);
			// The item code is the object code alone, while the display text is "code name".
			objectCodeEditorComboBox.addItem(
					new IdCodeNameComboBoxItem(j++, code, code + " " + name));
		}

		mediaTypes = GlobalInfo.getAllMediaTypes();
		j = 0;
		mediaTypeEditorComboBox.addItem(new IdCodeNameComboBoxItem(j++, "", GlobalParams.PARAM_NO_CHOICE_MADE));
		mediaTypeEditorComboBox.addItem(new IdCodeNameComboBoxItem(j++, "*", "*"));
		
		for(int i = 0, size = mediaTypes.size(); i < size; i++){
			Integer id = mediaTypes.getKeyAt(i);
			String name = mediaTypes.getAt(i);
			mediaTypeEditorComboBox.addItem(
					new IdCodeNameComboBoxItem(j++, name, name));
		}
		
		// get info from ca_mat_info table...
		publTypes = GlobalInfo.getAllCaPublTypes(2);
		j = 0;
		publicationTypeEditorComboBox.addItem(new IdCodeNameComboBoxItem(j++, "", GlobalParams.PARAM_NO_CHOICE_MADE));
		publicationTypeEditorComboBox.addItem(new IdCodeNameComboBoxItem(j++, "*", "*"));
		
		for(int i = 0, size = publTypes.size(); i < size; i++){
			Integer id = publTypes.getIdAt(i);
			String code = publTypes.getCodeAt(i);
			String name = publTypes.getNameAt(i);
			publicationTypeEditorComboBox.addItem(
					new IdCodeNameComboBoxItem(j++, code, code + " " + name));
		}
		
		// get info from ar_media_class table...
		mediaClasses = arMediaClass.getAll();
		j = 0;
		mediaClassEditorComboBox.addItem(new IdCodeNameComboBoxItem(j++, "", GlobalParams.PARAM_NO_CHOICE_MADE));
		// Let the user choose all data for this column.
		mediaClassEditorComboBox.addItem(new IdCodeNameComboBoxItem(j++, "*", "*"));
		
		for(int i = 0, size = mediaClasses.size(); i < size; i++){
			Integer id = mediaClasses.getKeyAt(i);
			String name = mediaClasses.getAt(i);
			mediaClassEditorComboBox.addItem(
					new IdCodeNameComboBoxItem(j++, name, name));
		}
    }
    
    /**
     *  Initializes listeners. 
     */
    private void initListeners()
    {
    	addBtn.addActionListener(buttonListener);
		updateBtn.addActionListener(buttonListener);
		deleteBtn.addActionListener(buttonListener);
		okBtn.addActionListener(buttonListener);
		cancelBtn.addActionListener(buttonListener);
		saveBtn.addActionListener(buttonListener);

		organizationComboBox.addItemListener(itemListener);
    }
    
    public boolean canClose()
    {
		// An open rule dialog is closed before the unsaved-changes check, so no edit remains in
		// progress behind the prompt.
		if ( opacIconDlg != null )
			opacIconDlg.close();

		return canClose( dataChanged );
    }
	
	public boolean canClose( boolean changesExist )
	{
		if (changesExist){
			
			// Choice 0 commits, and choice 1 rolls back and clears dataChanged. Any other answer,
			// or a failed commit or rollback, returns false and keeps the frame open.
			switch (displayWarningDlg(getString( "txt_unsaved_items"))){
				case 0:
					try	{
						dbConn.commit();
					}
					catch (SQLException e)	{
						displayExceptionDlg(e);
						return false;
					}
					break;
			    case 1:
			        try
			        {
			            dbConn.rollback();
			            dataChanged = false;
                   }
			        catch (SQLException e)
			        {
			            displayExceptionDlg(e);
			            return false;
			        }
			        break;
			    default:
					return false;
			}
		}
		return true;
	}
	
	public void close()
	{
		// The table is unregistered from the shared tooltip manager so the closed frame is not
		// kept referenced.
		ToolTipManager.sharedInstance().unregisterComponent(iconRulesTable);
		super.close();
	}

	void enableComboBoxes( boolean enabled )
	{
		organizationComboBox.setEnabled( enabled );
	}

	private ActionListener buttonListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();

	        if ( source == okBtn )
	        {
	        	// Saving first clears dataChanged when the commit succeeds, so canClose asks
	        	// nothing. If the commit fails, the frame stays open.
	        	save();
	        	if ( !dataChanged ) {
	        		canClose();
	        		close();
	        	}
	        }
			else if ( source == cancelBtn )
			{
				// Cancel closes the frame only after unsaved changes have been committed, rolled
				// back, or confirmed.
				if ( canClose() )
					close();
			}
	        else if (source == saveBtn) {
	            save();
	        }
			else if ( source == addBtn )
				addBtnAction();
			else if ( source == updateBtn )
				updateBtnAction();
	    	else if ( source == deleteBtn ) {
	    		deleteBtnAction();		
    			// The save button state follows whether uncommitted changes are pending.
    			saveBtn.setEnabled(dataChanged);
    			okBtn.setEnabled(true);

    			addBtn.setEnabled(true);
	    	} 
	  	}
	};

    ItemListener itemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
            	if (e.getSource() == organizationComboBox)
            	{
            		// disable add button if row 0 (no choice made) is selected
            		int index = organizationComboBox.getSelectedIndex();
            		// Adding is allowed only when a real organization is selected. Index 0 is "no
            		// choice made", so the new rule would otherwise get a null organization id.
            		addBtn.setEnabled(index > 0);
            	}
            	
            	// Any selection change reloads the rules table with the current filter values.
            	updateRules();
                
            }
        }
    };

	private DocumentListener documentListener = 
            new DocumentListener() {

    	public void insertUpdate(DocumentEvent e) {
    		updateRules();
       	}
        public void removeUpdate(DocumentEvent e) {
        	updateRules();
    	}
        public void changedUpdate(DocumentEvent e) {        
    	}
    };
    
    void save() {
        try
        {
            dbConn.commit();
            dataChanged = false;
            saveBtn.setEnabled(false);
        }
        catch (SQLException e)	{
            displayExceptionDlg( e );
        }
    }

    void updateBtnAction() {
		// get the selected row in the table
		selectedRow = iconRulesTable.getSelectedRow();

		if (selectedRow >= 0) {

			// set the action to edit ...
			action = 1;

			// save the editing row
			editingRow = selectedRow;
			
			// make clone of the media icon rule object before any change
			iconRulesBeforeEditing = (CaMediaIconRuleCon)iconRulesTableModel.getAt(selectedRow).clone();

			// get the rule in focus
			CaMediaIconRuleCon rule = iconRulesTable.getRowAt(selectedRow);

			// show the dialog box
			showDlg(1, rule);
		}		
	}

	private void addBtnAction() {
		// set the action to new ...
		action = 0;
		
		//	get accounting organization info from selected branch...
		Integer orgId = organizationComboBox.getSelectedKey();
		// This reads the organization selected in the combo. Adding is enabled only for a real
		// organization, so the id is one of the acctOrgs keys.
		String orgName = acctOrgs.get(orgId);
		//	create new object...
        CaMediaIconRuleCon rule = new CaMediaIconRuleCon();
		rule.setAccountOrgId(orgId);
		rule.setAccountOrgName(orgName);

		// make clone of the media icon rule object before any change
		iconRulesBeforeEditing = (CaMediaIconRuleCon)rule.clone();
		
		// show new rule dialog
        showDlg(0, rule);
	}
    
    void updateRules() 
    {

    	Integer orgId = organizationComboBox.getSelectedKey();
        
        int index = catalogRecordTypeEditorComboBox.getSelectedIndex();
        Integer catalogRecordTypeId = -1;
        // Index 0 means no filter (null). Index 1 is the "*" wildcard, which is passed to the
        // query as -1. Any other index is a real catalog type.
        if (index == 0) {
        	// No choice made
        	catalogRecordTypeId = null;
        } else if (index == 1){
        	// "*". We will use "-1" against database so it must be filtered away.
        	catalogRecordTypeId = -1;
        } else {
        	// The two leading combo entries ("no choice made" and "*") have no row in catRecTypes,
        	// so the combo index is shifted by two. For example, index 2 maps to key position 0
        	// and index 5 maps to key position 3.
        	catalogRecordTypeId = catRecTypes.getKeyAt(index - 2);
        }

        index = objectCodeEditorComboBox.getSelectedIndex();
        // The object code filter uses the same scheme as the others but as a String. null means no
        // filter, "-1" means "*", and otherwise the code at index - 2 is used.
        String objectCode = "-1";
        if (index == 0) {
        	objectCode = null;
        } else if (index == 1) {
        	objectCode = "-1";
        } else {
        	objectCode = objTypes.getKeyAt(index - 2);
        }

        index = mediaTypeEditorComboBox.getSelectedIndex();
        Integer mediaTypeId = -1;
        if (index == 0) {
        	// No choice made
        	mediaTypeId = null;
        } else if (index == 1){
        	// "*". We will use "-1" against database so it must be filtered away.
        	mediaTypeId = -1;
        } else {
        	// The media type combo lists mediaTypes in their original order after the two fixed
        	// entries, so index - 2 gives the matching key.
        	mediaTypeId = mediaTypes.getKeyAt(index - 2);
        }

        // Free-text filters are passed as typed. An empty field is sent as an empty string, not as
        // null.
        String digitalDesignation = digitalDesignationTextField.getText();
        String digitalFormat = digitalFormatTextField.getText();
        String digitalCarrier = digitalCarrierTextField.getText();

        index = publicationTypeEditorComboBox.getSelectedIndex();
        Integer publTypeId = -1;
        if (index == 0) {
        	// No choice made
        	publTypeId = null;
        } else if (index == 1){
        	// "*". We will use "-1" against database so it must be filtered away.
        	publTypeId = -1;
        } else {
        	// The publication filter sends the numeric id, not the code that the combo item shows.
        	publTypeId = publTypes.getIdAt(index - 2);
        }

        String shelf = shelfTextField.getText();

        index = mediaClassEditorComboBox.getSelectedIndex();
        Integer mediaClassId = -1;
        if (index == 0) {
        	// No choice made
        	mediaClassId = null;
        } else if (index == 1){
        	// "*". We will use "-1" against database so it must be filtered away.
        	mediaClassId = -1;
        } else {
        	// The offset of two applies here as well, because the media class combo starts with
        	// the same two fixed entries.
        	mediaClassId = mediaClasses.getKeyAt(index - 2);
        }
        
		try
		{

            // Every filter value goes to the query in a fixed argument order. A null argument
            // means that criterion is not set.
            OrderedTable<Integer, CaMediaIconRuleCon> rules = caMediaIconRule.getValues(orgId, 
            							catalogRecordTypeId,
            							objectCode,
            							mediaTypeId,
                                        digitalDesignation,
            							digitalFormat,
            							digitalCarrier,
            							publTypeId,
            							shelf,
            							mediaClassId);
			
			// Display the rules matching the current filter
            iconRulesTableModel.setData(rules);
            
        	// select first row...
            if (iconRulesTable.getRowCount() > 0)
            {            		
            	// The first call selects cell (0,0). By Swing's rules, the second call with
            	// toggle=true and extend=false flips that cell's selection state. This leaves row
            	// 0 as the lead row, but it is not selected.
            	iconRulesTable.changeSelection(0, 0, false, false);
            	iconRulesTable.changeSelection(0, 0, true, false);
            }
        	
            // A synthetic resize event makes the frame lay itself out again after the row count
            // has changed.
            dispatchEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED));
		}
        catch (SQLException e)
        {
            displayExceptionDlg( e );
		}
    }

    private void addRow(CaMediaIconRuleCon currCon) {
        boolean rowAdded = false;
        try {
            // rowAdded is true afterwards only if the insert succeeded. An earlier pending
            // change stays marked in dataChanged.
            
            // insert the rule into the database
            caMediaIconRule.insert(currCon);
            
            rowAdded = true;
            dataChanged = true;
            
        } catch (Exception e) {

        	displayExceptionDlg(e);
        }

        if (rowAdded) {
			saveBtn.setEnabled(true);
            // refresh the icon rules table
            updateRules();
        }

        // nullify the holder for the rule before editing
		iconRulesBeforeEditing = null;
    }
    
    private void updateRow(int row, CaMediaIconRuleCon currCon) {
        boolean rowChanged = false;
        try {
			
            // The database is updated only when the edited rule differs from the snapshot taken
            // before editing.
            if (!currCon.equals(iconRulesBeforeEditing)) {
            	
            	// update the rule in the database
                caMediaIconRule.update(currCon);
                rowChanged = true;
                dataChanged = true;
            }

            // enable save button only if something changed
            saveBtn.setEnabled(dataChanged);

        } catch (Exception e) {
        	displayExceptionDlg(e);
        }

        if (rowChanged) {
			// set save button enabled
			saveBtn.setEnabled(true);
        	// refresh the icon rules table
        	updateRules();
        }

        // nullify the holder for the rule before editing
 		iconRulesBeforeEditing = null;
    }
    
    /**
	 * Deletes the icon rule on the selected row.
	 * 
	 * @param row
	 *            - the selected row in the icon rules table
	 * @return <code>true</code> if rule deleted, <code>false</code>
	 *         otherwise
	 */
	boolean deleteRow(int row) throws SQLException
	{
	    
		CaMediaIconRuleCon toDelete = iconRulesTable.getRowAt(row);
		
		// A rule without an id has no database row, so nothing is deleted and false is returned.
		if (toDelete.getId() != null)
			{
			caMediaIconRule.delete(toDelete.getId());
			return true;
			}

		return false;
	}
    
    private void deleteBtnAction()
	{
	    int selectedRow = iconRulesTable.getSelectedRow();
        // rowDeleted ends up true only when deleteRow reports that a row was deleted. An
        // earlier pending change stays marked in dataChanged.
        boolean rowDeleted = false;
	    boolean error = false;

        try {
            rowDeleted = deleteRow(selectedRow);
            if (rowDeleted)
                dataChanged = true;
        }
        catch (SQLException sqle)
        {
            displayExceptionDlg(sqle);
            error = true;
        }
	    if (!error && selectedRow >= 0) {
	        // The same row index is reselected after deletion, converted from model column 0 to
	        // its position in the view.
	        iconRulesTable.changeSelection(selectedRow, iconRulesTable.convertColumnIndexToView(0), false, false);    
	    }
	    
	    if (rowDeleted) {
	        saveBtn.setEnabled(true);
			updateRules();
		}
	}

	private void showDlg(int type, CaMediaIconRuleCon caMediaIconRuleCon)
	{
		// Type 0 opens the dialog for a new rule and type 1 for editing. Other values do nothing.
		if (type == 0 || type == 1)
		{
			setWaitCursor();

			// The dialog is created lazily and receives the lookup tables once. closeDlg clears
			// the reference, so the next call builds a new one.
			if (opacIconDlg == null){
				opacIconDlg = new OpacIconDlg(this, false);
				opacIconDlg.setOrdTabs(catRecTypes, objTypes, 
						mediaTypes, mediaClasses, publTypes);
			}
			
			opacIconDlg.setDlgInfo(caMediaIconRuleCon, type);
			opacIconDlg.show();
		}
	}
	
	public void dlgCallback(Object data, int type)
	{
		if (data != null)
		{
			try
			{
				opacIconDlg.setWaitCursor();
				//	cast the data to correct type ...
				String[] newSelectionArray = (String[])data;
				
				//	get clone of current rule before changes are made
				CaMediaIconRuleCon rule = 
						(CaMediaIconRuleCon)iconRulesBeforeEditing.clone();
				
				//	text string
				String txtStr = "";

    	        for (int i = 0; i < COLUMN_COUNT; i++)
    	        {
    	        	switch (i) {
    	        		case COLUMN_CATALOG_RECORD_TYPE:
    	        			String catalogRecordType = newSelectionArray[i];
    	        			rule.setCatalogTypeName(catalogRecordType);
    	        			// The catalog type id is resolved from the chosen name. A name that is
    	        			// not found gives null.
    	        			rule.setCatalogTypeId(getCatalogTypeIdFromName(catalogRecordType));
    	        			break;
    	        		case COLUMN_OBJECT_CODE:    	        			
                			txtStr = newSelectionArray[i];
                			// The dialog returns the object type name. It is mapped back to its
                			// key, and a name that is not found gives an empty string.
                			txtStr = getObjTypeKeyFromName(txtStr);
                			rule.setObjectCodeId(txtStr);
        			break;
    	        		case COLUMN_MEDIA_TYPE:
        					txtStr = newSelectionArray[i];
            			rule.setMediaCode(txtStr);
            			// The media type is stored both as its name (the media code) and as the id
            			// found by that name. An unknown name gives a null id.
            			rule.setMediaTypeId(getMediaTypeIdFromName(txtStr));
        			break;
    	        		case COLUMN_DIGITAL_DESIGNATION:
	        				txtStr = newSelectionArray[i];
                            // an empty value is stored as null
                            if (txtStr.length() == 0) {
                                txtStr = null;
                            }
	        				rule.setDigitalDesignation(txtStr);
        			break;
    	        		case COLUMN_DIGITAL_FORMAT:
	        				txtStr = newSelectionArray[i];
                            // an empty value is stored as null
                            if (txtStr.length() == 0) {
                                txtStr = null;
                            }
	        				rule.setDigitalFormat(txtStr);
        			break;
    	        		case COLUMN_DIGITAL_CARRIER:
	        				txtStr = newSelectionArray[i];
                            // an empty value is stored as null
                            if (txtStr.length() == 0) {
                                txtStr = null;
                            }
	        				rule.setDigitalCarrier(txtStr);
        			break;
    	        		case COLUMN_PUBLICATION_TYPE:
        					txtStr = newSelectionArray[i];
        					// The publication type id is looked up by name, and the name is then
        					// turned into its code.
        					rule.setPublicationTypeId(getPublTypeIdFromName(txtStr));
        					txtStr = getPublTypeCodeFromName(txtStr);
        					rule.setPublicationCode(txtStr);
        			break;
    	        		case COLUMN_SHELF:
	        				txtStr = newSelectionArray[i];
	        			// an empty value is stored as null
	                    if (txtStr.length() == 0) {
	                        txtStr = null;
	                    }
	        				rule.setShelfSign(txtStr);
        			break;
    	        		case COLUMN_MEDIA_CLASS:
        					txtStr = newSelectionArray[i];
        					rule.setMediaClassName(txtStr);
        					// This case has no break and continues into default, which only
        					// breaks.
        					rule.setMediaClassId(getMediaClassIdFromName(txtStr));
    			    	default:
        			break;
    	        	}
                }

                // if all data is OK close the dialog ...
				closeDlg();
				
				// Action 1 is set by updateBtnAction and 0 by addBtnAction. The dialog is already
				// closed before the row is written.
				if (action.intValue() == 1)
				{	

					// update the rule in the table
					updateRow(selectedRow, rule);
				}
				else if (action.intValue() == 0)
				{
					// add the new rule to the table
					addRow(rule);
				}                                                          
			}
			catch (Exception e)
			{
				// On failure, the dialog stays open with a normal cursor so the user can correct
				// the input.
				opacIconDlg.setDefaultCursor();
				displayExceptionDlg(e);
				opacIconDlg.handleError();
			}
    	}
		else
			closeDlg();
	}
	
	/**
	 * Eliminates dialog box
	 * 
	 */
	private void closeDlg()
	{
		opacIconDlg.setVisible(false);
		opacIconDlg.setDefaultCursor();
		setDefaultCursor();
		if (opacIconDlg != null) {
			opacIconDlg.close();
			opacIconDlg = null;
		}
		
		// Focus is requested later on the event thread, after the hidden dialog's events have been
		// handled.
		SwingUtilities.invokeLater(
				new Runnable() { 
					public void run() 
					{
						okBtn.requestFocusInWindow();
					}
				});
		
		toFront();
	}
	
	/**
	 * While the dialog is visible, an error report goes to the dialog so the entry stays editable.
	 * Otherwise the base class handles it.
	 */
	public void dlgCallback()
	{		
		if (opacIconDlg != null && opacIconDlg.isVisible())
		{
			opacIconDlg.setDefaultCursor();
			opacIconDlg.toFront();
			opacIconDlg.handleError();
		}
		else
			super.dlgCallback();
	}
	
	/**
	 *	Function returns object type name from key in object type table, if key
	 *	doesn't exists returns an empty string...
	 *	@parameter searchStr = the object type code to search for...
	 *	@parameter return = the object type name... 
	 */
	public String getObjTypeNameFromKey(String searchStr)
	{
		String ret = "";
		
		// A null code is looked up as "*". Any code that is not found returns an empty string,
		// which the table shows as "*".
		if (searchStr == null)
			searchStr = "*";
		
		//	will only loop through all object types and check if this is the		
		//	correct one...
		for(int i = 0, count = objTypes.size(); i < count; i++) 
		{
			if( objTypes.getKeyAt(i).equals(searchStr) )
			{
				ret = objTypes.getAt(i);
				return ret;
			}
		}
		
		return ret;
	}

	
	/**
	 *	Function returns object type key from name in object type table, if name
	 *	doesn't exists returns an empty string...
	 *	@parameter searchStr = the object type name to search for...
	 *	@parameter return = the object type key... 
	 */
	public String getObjTypeKeyFromName(String searchStr)
	{
		String ret = "";
		
		if (searchStr == null)
			searchStr = "*";
		
		// getKey does a reverse lookup from a value (the name) to its key.
		if (objTypes.getKey(searchStr) != null){
			ret = objTypes.getKey(searchStr);
			return ret;
		}
		
		return ret;
	}

	
	/**
	 *	Function returns publication type name from code in publication type table, if code
	 *	doesn't exists returns an empty string...
	 *	@param  searchStr = the publication type code to search for
	 *	@return String
	 */
	public String getPublTypeNameFromCode(String searchStr)
	{
		String ret = "";
	
		if (searchStr == null)
			searchStr = "*";
		// indexOfCode returns -1 when the code is not found. In that case an empty string is
		// returned.
		if (publTypes.indexOfCode(searchStr) != -1){
			ret = publTypes.getNameByCode(searchStr);
			return ret;
		}
		
		return ret;
	}

	/**
	 *	Function returns publication type code from publication type name, if name
	 *	doesn't exists returns an empty string...
	 */
	public String getPublTypeCodeFromName(String searchStr)
	{
		String ret = "";
		
		if (searchStr == null)
			searchStr = "*";
		
		if (publTypes.indexOfName(searchStr) != -1){
			ret = publTypes.getCodeByName(searchStr);
			return ret;
		}
		
		return ret;
	}

	public Integer getPublTypeIdFromName(String searchStr)
	{		
		if (searchStr == null)
			searchStr = "*";
		
		if (publTypes.indexOfName(searchStr) != -1){
			Integer ret = publTypes.getIdByName(searchStr);
			return ret;
		}
		
		return null;
	}
	
	public Integer getMediaTypeIdFromName(String searchStr)
	{		
		if (searchStr == null)
			searchStr = "*";
		
		// Media types are looked up by name. An unknown name gives null, not an error.
		if (mediaTypes.getKey(searchStr) != null){
			Integer ret = mediaTypes.getKey(searchStr);
			return ret;
		}
		
		return null;
	}
	
	public Integer getMediaClassIdFromName(String searchStr)
	{		
		if (searchStr == null)
			searchStr = "*";
		
		if (mediaClasses.getKey(searchStr) != null){
			Integer ret = mediaClasses.getKey(searchStr);
			return ret;
		}
		
		return null;
	}

	public Integer getCatalogTypeIdFromName(String searchStr)
	{		
		if (searchStr == null)
			searchStr = "*";
		
		
		// Catalog types are matched on nameStr, and the first match wins.
		for(int i = 0, count = catRecTypes.size(); i < count; i++) 
		{
			if( catRecTypes.getAt(i).nameStr.equals(searchStr) )
			{
				Integer ret = catRecTypes.getKeyAt(i);
				return ret;
			}
		}
		
		return null;
	}

}
