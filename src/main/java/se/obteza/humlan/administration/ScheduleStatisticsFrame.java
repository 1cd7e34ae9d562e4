/*
 * Shows the statistics jobs stored in the database in a sortable table and lets the user add, edit
 * and remove them. The two combos at the top filter the list by statistics type and by profile.
 * Add and modify open a ScheduleStatisticsDlg. When the user presses OK there, the dialog reports
 * back through dlgCallback, which writes the job and its role and user link rows through the
 * shared dbConn. None of these writes is committed at once: an enabled save button marks
 * uncommitted work, and only Save, OK or the prompt in canClose commit it.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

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
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaObjCode;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.ge.OrgCircCon;
import se.obteza.humlan.database.stat.StGroupBy;
import se.obteza.humlan.database.stat.StGroupByCon;
import se.obteza.humlan.database.stat.StJob;
import se.obteza.humlan.database.stat.StJobCon;
import se.obteza.humlan.database.stat.StJobSyRole;
import se.obteza.humlan.database.stat.StJobSyUser;
import se.obteza.humlan.database.stat.StTemplate;
import se.obteza.humlan.database.stat.StTemplateCon;
import se.obteza.humlan.database.stat.StType;
import se.obteza.humlan.database.sy.SyRole;
import se.obteza.humlan.database.sy.SyRoleCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The frame owns the database helpers built on dbConn in initBTJ, the lookup tables that render
 * the job table and feed the dialog, and at most one open edit dialog at a time.
 */
public class ScheduleStatisticsFrame extends BookitJFrame {

	private static final long serialVersionUID = 8571722742176332718L;
	
	/**
	 * All these helpers are created on the same dbConn in initBTJ, so their writes share one
	 * transaction until a commit. close sets stType and stTemplate back to null.
	 */
	private GeOrg geOrg;
	private StType stType;
	private StTemplate stTemplate;
	private GeOrgGroup geOrgGroup;
	private SyRole syRole;
	private StJobSyRole stJobSyRole;
	private StJobSyUser stJobSyUser;
	private StJob stJob;
	private StGroupBy stGroupBy;	
	
	private ScheduleStatisticsDlg scheduleStatisticsDlg;
	
	/**
	 * Maps each statistics type id to its name. It fills stTypeChoice after a leading null-key "no
	 * choice" entry, and it is passed to the dialog.
	 */
	private OrderedTable<Integer, String> stTypeOrdTab;	
	/**
	 * Maps every template id to its data. getValueAt uses it for the type and template columns,
	 * and getValues uses it to find a job's type.
	 */
	private OrderedTable<Integer, StTemplateCon> stTemplateAllOrdTab;
	/**
	 * Maps a statistics type id to the templates of that type. It is built from
	 * stTemplateAllOrdTab, so the profile combo and the table columns use the same set of
	 * templates.
	 */
	private Map<Integer, OrderedTable<Integer, String>> stTemplateMap;
	
	private OrderedTable<Integer, String> orgOrdTab;
	private OrderedTable<Integer, GeOrgGroupCon> geOrgGroupTab;
			
	/**
	 * Holds the jobs that passed the current filters, keyed by job id. It is rebuilt on every
	 * getValues call and handed to tableModel.
	 */
	private OrderedTable<Integer, StJobCon> valueOrdTab;
	// hold stJobUser and stRole for one row in stJobList	
	private OrderedTable<Integer, String> stJobUserTab;
	/**
	 * Holds the role link rows of the job last opened for editing. updateValue maps each removed
	 * role through getKey, so it must still belong to the job being edited.
	 */
	private OrderedTable<Integer, Integer> stJobRoleTab;
	/**
	 * Maps every role id to its data. It is loaded when the dialog is created and gives the names
	 * of a job's chosen roles.
	 */
	private OrderedTable<Integer, SyRoleCon> avilRoleTab;
	
	private OrderedTable<Integer, String> mediaTypesOrdTab;
	private OrderedTable<String, String> objCodeOrdTab;
	private IdCodeNameTable<Integer, String, String> locICNTab;
	private IdCodeNameTable<String, String, String> langTable;
	
	/**
	 * Holds the group-by choices loaded in initBTJ. The frame passes them to the dialog and does
	 * not read them itself.
	 */
	private Map<Integer, StGroupByCon> stGroupByMap;
	
	// ev. chosen org_group_id
	private Integer geOrgGroupId = GlobalInfo.getOrgGrpId();
	
	/**
	 * When this is 3, the object code / media type column and its header use media types; any
	 * other value uses object codes.
	 */
	private Integer marcStdId = GlobalInfo.getMarcStdId();
	    
    /**
     * These indexes address tableHeaders, tableHeadersTooltip and the width list in createTable.
     * NO_OF_COL must match the 15 columns defined here.
     */
    private static final int COL_TYPE = 0;
    private static final int COL_TEMPLATE = 1;
    private static final int COL_NAME = 2;
    private static final int COL_ORG = 3;
    private static final int COL_NO_OF_UNITS = 4;
    private static final int COL_UNIT = 5;
    private static final int COL_INTERVAL = 6;
    private static final int COL_ACTIVE = 7;
    private static final int COL_DESC = 8;
    private static final int COL_LOC_MARC = 9;
    private static final int COL_LOC_MARC_LENGTH = 10;
    private static final int COL_OBJECT_CODE_MEDIA_TYPE = 11;
    private static final int COL_LOCATION = 12;
    private static final int COL_LANGUAGE = 13;    
    private static final int COL_USER = 14;
    private static final int NO_OF_COL = 15;
    
    // unit-type
    private static final int UNIT_DAYS = 1;
    /**
     * These are the unitTypeId values the unit column knows. Any other value falls through to a
     * null cell.
     */
    private static final int UNIT_MONTH = 2;

	/**
	 * These three strings are set in initTexts. noChoiceMadeStr labels the null-key first entry of
	 * both combos.
	 */
	private String noChoiceMadeStr;    
	private String unitDaysStr;
	private String unitMonthStr;

	private JLabel statisticsLbl = new JLabel();
	private JLabel profileLbl = new JLabel();
	
	private BookitJComboBox stTypeChoice = new BookitJComboBox();
	private BookitJComboBox profileChoice = new BookitJComboBox();

	/**
	 * tableHeadersTooltip has a slot for every column, but only COL_ACTIVE gets a value, so all
	 * other header tooltips are null.
	 */
	private String[] tableHeaders;
	private String[] tableHeadersTooltip;

	private OrderedTableModel<Integer, StJobCon> tableModel;
	private BookitJTable<Integer, StJobCon> valueTable;

	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();
	
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	
    /**
     * Builds the layout, wires the listeners and then loads the unfiltered job list. initBTJOnce
     * must run before initBTJ, so that the close, cancel and save buttons are registered and the
     * modify and save buttons are disabled before any data is loaded.
     */
    public ScheduleStatisticsFrame() throws
        SQLException,
        ConnectionException,
        BTJCreateFrameException {
		super();
		
		setLayout(new MigLayout("fill"));
		
		setVisible(false);

		initBTJOnce();
		initBTJ();
		
		JPanel topPanel = new JPanel(new MigLayout("ins 0"));
		topPanel.add(statisticsLbl);
		topPanel.add(stTypeChoice);
		topPanel.add(profileLbl);
		topPanel.add(profileChoice);
		add(topPanel, "wrap");
		
		// createTableModel passes tableHeaders to the model, so initTexts must already have filled
		// that array by this point.
		tableModel = createTableModel();
		valueTable = createTable(tableModel);
		JScrollPane valueTableScrollPane = new JScrollPane(valueTable);
		// Auto-resize is off and the scrollbar is always shown, so the columns keep the widths set
		// in createTable. Those widths add up to 1890 pixels, against a preferred viewport of 990.
		valueTableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		valueTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		add(valueTableScrollPane, "grow, push,w 990, h 400, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(remBtn, "wrap");
		
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		
		add(buttonPanel, "align right");
		
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		
		SymItem lSymItem = new SymItem();
		stTypeChoice.addItemListener(lSymItem);
		profileChoice.addItemListener(lSymItem);
		
		pack();
		
		// Called with two null keys, no filter applies. The first row gets selected, and the add
		// button is enabled unless "mod" is restricted.
		fillValueMLst(null, null);
    }
    
    /**
     * Builds a read-only model over StJobCon rows. Each cell is derived from the row together with
     * the lookup tables loaded in initBTJ.
     */
    private OrderedTableModel<Integer, StJobCon> createTableModel() {
	    return new OrderedTableModel<Integer, StJobCon>(new OrderedTable<Integer, StJobCon>(), tableHeaders) {																	
	
			private static final long serialVersionUID = 1L;
			
			// This field is overwritten on every getValueAt call, so it only ever holds the
			// template of the cell being rendered.
			StTemplateCon stTemplateCon;
									
		    @Override
		    public Object getValueAt(int rowIndex, int columnIndex) {
		    	StJobCon item = getAt(rowIndex);								      
		                          
				if (item == null) {
					
					return null;
					
				}
								
				// If the job's template is missing from stTemplateAllOrdTab, for example because
				// only public profiles were loaded, the type and template columns show an empty
				// string instead of null.
				stTemplateCon = stTemplateAllOrdTab.get(item.stTemplateId); 									
					
				switch (columnIndex) {
					
			        case COL_TYPE :{
			        	
			        	if (stTemplateCon != null) {
			        	
			        		return stTemplateCon.typeNameStr; 
			        	
			        	} else {
			        		
			        		return "";
			        		
			        	}
			        }
			        case COL_TEMPLATE :{
			        	
			        	if (stTemplateCon != null) {
			        	
				        	return stTemplateCon.nameStr;
				        	
			        	} else {
			        		
			        		return "";
			        		
			        	}
				        	
			        }
			        case COL_NAME : return item.stJobName;
			        case COL_ORG : return orgOrdTab.get(item.geOrgId);
			        case COL_NO_OF_UNITS : return item.nofUnits;
			        // A unitTypeId of 1 shows unitDaysStr and 2 shows unitMonthStr. Any other
			        // value breaks out of the switch and the method returns null.
			        case COL_UNIT :{
			        	
			        	if(item.unitTypeId == UNIT_DAYS) {
			        		
			        		return unitDaysStr;
			        		
			        	} else if(item.unitTypeId == UNIT_MONTH) {
			        	
				        	return unitMonthStr;
				        	
			        	}
				        	
				        break;	
				        
			        }
			        case COL_INTERVAL : return item.repeatInterval;
			        case COL_ACTIVE : return item.enable;
			        case COL_DESC : return item.descr;
			        case COL_LOC_MARC : return item.locationMarc;
			        case COL_LOC_MARC_LENGTH : return item.locMarcLength;
			        case COL_OBJECT_CODE_MEDIA_TYPE : 
			        	
			        	// Here marcStdId selects the lookup: with a value of 3 the cell shows the
			        	// media type name for mediaTypeId, otherwise the object code name for
			        	// objectCode. A null id gives an empty cell.
			        	if(marcStdId == 3) {
			        		
			        		if (item.mediaTypeId == null) {
			        			
			        			return null;
			        			
			        		}
			    			
			        		return mediaTypesOrdTab.get(item.mediaTypeId);		        	
			        		
			        	} else {
			        		
			        		if (item.objectCode == null) {
		            			
		            			return null;
		            			
		            		}
			        		
		            		return objCodeOrdTab.get(item.objectCode);		
			        	
		            	}
			        case COL_LOCATION :
	            		if (item.caLocId == null) {
	            			
	            			return null;
	            				            			
	            		}
	            			                		
	            		// The cell is shown as code and name joined by " - ". For example, code
	            		// "A1" with name "Main" shows "A1 - Main".
	            		return locICNTab.getCodeById(item.caLocId) + " - " + locICNTab.getNameById(item.caLocId);		            
		            		                	
		       	    case COL_LANGUAGE :
		       	    	if (item.languageId == null) {
		       	    		
		       	    		return null;
		       	    		
		       	    	}
		       	    	
		       		    return langTable.getNameById(item.languageId);    
		       		    
		    	    case COL_USER: 
		    	    	
		    	    	// Returns the raw user id, without looking up a name.
		    	    	return item.syUserId;

			        default : break;
			    
			    }
			    
			    return null;			
			
	    	}				    	
		    				    	
		    @Override
			public String getTooltipText(int rowIndex, int colIndex) {
												
				switch (colIndex) {																		
						
					// The tick column gets no cell tooltip, since its renderer draws a check mark
					// rather than text.
					case COL_ACTIVE : return null;	
					default : return super.getTooltipText(rowIndex,
						colIndex);
						
				}
				
			}
						
		    @Override
			public String getHeadToolTipText(int colIndex) {				
						
				// Header tooltips come only from tableHeadersTooltip, so only the active column
				// has one.
				return tableHeadersTooltip[colIndex];                
				
			}
			
		};
    }
    
    private BookitJTable<Integer, StJobCon> createTable(OrderedTableModel<Integer, StJobCon> model) {		
    	BookitJTable<Integer, StJobCon> table = new BookitJTable<Integer, StJobCon>(model);		
		// Gives fifteen widths, in COL_ order; the 30 pixels go to the tick column COL_ACTIVE.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 150, 150, 150, 100, 80,
				80, 160, 30, 300, 50, 90, 150, 150, 150, 100 }));	    		    	
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		table.getColumnModel().getColumn(COL_ACTIVE).setCellRenderer(new BooleanTickTableCellRenderer());		
		table.clearSelection();
		table.toggleSorting(true);
		
		// BookitJTable reports its own events as property changes. Enter acts like the modify
		// button, and a selection change updates the modify and delete buttons.
		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {

				String propertyName = evt.getPropertyName();
					
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
							
					valueMLst_actionPerformed();
					
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
							
					valueMLst_itemStateChanged();
							
				}
						
			}
		});
		
		return table;		
		
	}

    /**
     * Fills the labels, the header arrays and the unit strings. The header of column 11 follows
     * the same marcStdId test as getValueAt, so the title matches the content.
     */
    @Override
	public void initTexts() {		
		
		statisticsLbl.setText(getString("lbl_statistics"));
		profileLbl.setText(getString("lbl_statistics_profile"));
		
		tableHeaders = new String[NO_OF_COL];
				
        tableHeaders[COL_TYPE] = getString("head_type");
        tableHeaders[COL_TEMPLATE] = getString("head_profile");
        tableHeaders[COL_NAME] = getString("head_name"); 
        tableHeaders[COL_ORG] = getString("head_org");
        tableHeaders[COL_NO_OF_UNITS] = getString("head_counter");
        tableHeaders[COL_UNIT] = getString("head_device");
        tableHeaders[COL_INTERVAL] = getString("head_interval");
        tableHeaders[COL_ACTIVE] = getString("head_activated"); 
        tableHeaders[COL_DESC] = getString("head_desc");        
        tableHeaders[COL_LOC_MARC] = getString("head_loc_marc");
        tableHeaders[COL_LOC_MARC_LENGTH] = getString("head_nof_chars"); 
        
        if(marcStdId == 3) {
        	
        	tableHeaders[COL_OBJECT_CODE_MEDIA_TYPE] = getString("head_media_type");
        
        } else {

        	tableHeaders[COL_OBJECT_CODE_MEDIA_TYPE] = getString("head_obj_type");
        	
        }
        
        tableHeaders[COL_LOCATION] = getString("head_loc2");
        tableHeaders[COL_LANGUAGE] = getString("head_lang");        
        tableHeaders[COL_USER] = getString("head_create"); 
               
        tableHeadersTooltip = new String[NO_OF_COL];
        tableHeadersTooltip[COL_ACTIVE] = getString("head_active");
		
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
				
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
		
		unitDaysStr = getString("head_days");
		unitMonthStr = getString("head_months");	
		
	}
	
    /**
     * The add button is registered as the frame's insert button only when "mod" is not restricted.
     * It is disabled here in every case, and fillValueMLst enables it again after a load.
     */
    @Override
	public void addNotify() {
		
    	super.addNotify();
	    	    	    		    	
    	// The insert button stays disabled until the list has been filled.
		if (!isRestricted("mod")) {
			
	    	setInsertBtn(addBtn);    
	    	
		}
		
		addBtn.setEnabled(false);
    			    	
	}
    
    /**
     * Registers okBtn, cancelBtn and saveBtn with the base frame. It then starts with the modify,
     * delete and save buttons disabled.
     */
    private void initBTJOnce() {
    	
		setCloseBtn(okBtn);
		
		setCancelBtn(cancelBtn);
		
		setSaveBtn(saveBtn);
		
		enableMod(false);
		enableSave(false);
		
	}
	
    /**
     * Creates dbConn and every helper, then fills the lookup tables. fillGeOrgGroupTab must come
     * before getOrg, which reads geOrgGroupTab for the group name. fillStTypeChoice must come
     * before fillProfileChoice, which reads the selected type.
     */
    @Override
	public void initBTJ() throws
			SQLException,
			ConnectionException,
			BTJCreateFrameException {
		
		// Skapa databasanslutning och hálla reda pá paketen
		super.initBTJ();
		
		dbConn = new DBConn(this);
		
		geOrg = new GeOrg(dbConn);
		stType = new StType(dbConn);
		stTemplate = new StTemplate(dbConn);
		geOrgGroup = new GeOrgGroup(dbConn);
		syRole = new SyRole(dbConn);
		
		stJobSyRole = new StJobSyRole(dbConn);
		stJobSyUser = new StJobSyUser(dbConn);
		stJob = new StJob(dbConn);		
		stGroupBy = new StGroupBy(dbConn);
		
		fillGeOrgGroupTab();
		getOrg();
		fillStTypeChoice();
		fillProfileChoice();
		
		CaObjCode caObjCode = new CaObjCode(dbConn);
		
		mediaTypesOrdTab = GlobalInfo.getAllMediaTypes();		
		objCodeOrdTab = caObjCode.getAllCaObjCodes(2);
		locICNTab = GlobalInfo.getAllLocations();
		langTable = GlobalInfo.getAllCaLanguagesLang();		
		stGroupByMap = stGroupBy.getAll();
		
		requestFocusInWindow(stTypeChoice);
		
	}
	
    /**
     * Passes the re-initialisation on to the edit dialog when one exists.
     */
    @Override
	public void reInitiate() {
    	
		super.reInitiate();
		
    	if (scheduleStatisticsDlg != null) {
    		    		
    		scheduleStatisticsDlg.reInitiate();
    		
    	}    	    	  		
    	    	
    }
     
    /**
     * An enabled save button means there are uncommitted writes. YES commits and allows closing,
     * but a failed commit keeps the frame open. CANCEL keeps the frame open. Any other answer
     * allows closing without a commit.
     */
    @Override
	public boolean canClose() {    				
		
		if (saveBtn.isEnabled()) {
			
			final int answer = displayWarningDlg(getString("txt_unsaved_items"));
			
			if (answer == JOptionPane.YES_OPTION) {
				
				try {
					
				    dbConn.commit();
				    
				} catch (SQLException e) {
				    		    	
				    displayExceptionDlg(e);
				    return false;
				    					
				}   
				
			}
			
			else if (answer == JOptionPane.CANCEL_OPTION) {
				
				return false;
				
			}
			
		}					
		
		return true;
		
	}
    
    /**
     * Closes the edit dialog first, then the frame. After that it drops the type and template
     * helpers and unregisters the insert button.
     */
    @Override
	public void close() {

		if (scheduleStatisticsDlg != null) {
			
			scheduleStatisticsDlg.close();
			
		}
		
		super.close();
		
		stType = null;
		stTemplate = null;		
		removeInsertBtn();
		
	}
    
    private void getStatProfiles() throws SQLException{
    	    	
    	try {
    		
			// Passes the "Show_only_public_profile" restriction to getAll, so restricted users
			// only see public templates in the combo and in the table.
			stTemplateAllOrdTab = stTemplate.getAll(isRestricted("Show_only_public_profile"));
			stTemplateMap = stTemplate.getAllByStatType(stTemplateAllOrdTab);
    		
		} catch (SQLException e) {
			
			throw e;
			
		}
    	    	
    }
    
    /**
     * The null-key first entry means "no type filter" for getValues.
     */
    private void fillStTypeChoice() throws SQLException {
    	    	    	
    	try {
			
    		stTypeOrdTab = stType.getAll();    		
    		stTypeChoice.removeAllItems();
    		
    		//Fill stTypeChoice
    		stTypeChoice.addItem(null, noChoiceMadeStr);
    		stTypeChoice.addData(stTypeOrdTab);
    		
		} catch (SQLException e) {
			
			throw e;
			
		}
    	    	    	    	    	
	}
    
    /**
     * Reloads the templates and rebuilds profileChoice for the selected type. A load failure is
     * shown in a dialog and the method carries on with whatever stTemplateMap then holds.
     */
    private void fillProfileChoice(){
    	    	    	
    	try {
    		
    		getStatProfiles();
    		  		
		} catch (SQLException e) {
			
			displayExceptionDlg(e);
			
		}
    	    	
    	Integer statTypeId = stTypeChoice.getSelectedKey();
    	
    	OrderedTable<Integer, String> stTemplateOrdTab = stTemplateMap.get(statTypeId);
 	
    		profileChoice.setVisible(false);
    		profileChoice.removeAllItems();

    	// When the map has no list for the selected type key, profileChoice gets a single
    	// missing-value entry with a null key, so the profile filter stays off.
    	if (stTemplateOrdTab != null) {    	

    		profileChoice.addItem(null, noChoiceMadeStr);
    		profileChoice.addData(stTemplateOrdTab);
    		
    	} else {
    		
    		profileChoice.addItem(null, GlobalParams.PARAM_MISSING_VALUE);
    		    		
    	}
    		
    		profileChoice.setVisible(true);
    		
    	    	    	    	    	
	}
    
    /**
     * While the dialog is visible, this brings it forward and lets it handle its pending error;
     * otherwise the base class callback runs.
     */
    @Override
	public void dlgCallback() {
    	
    	if (scheduleStatisticsDlg != null && scheduleStatisticsDlg.isVisible()) {
				    	
    		scheduleStatisticsDlg.setDefaultCursor();
    		scheduleStatisticsDlg.toFront();
    		scheduleStatisticsDlg.handleError();
    		
    	} else {
    	
			super.dlgCallback();
	    	
    	}
				
	}
    
    /**
     * Handles the edit dialog's result: data null means the user cancelled, and the dialog is
     * closed. type 0 inserts and type 1 updates. Every failure path sets an error code on the
     * dialog and leaves it open for correction. Only a successful write reaches closeDlg.
     */
    @Override
	public void dlgCallback(Object data, int type) {
		
    	// data contains data about the object user is changing.
    	// ok has been pressed.
		if (data != null) {

			try {

				// The job's user id must exist in the global user list. If it does not, the dialog
				// gets error code 2 and stays open. If the lookup itself throws, the error is
				// shown and the write still goes ahead.
				final OrderedTable<String, SyUserCon> ordTab = GlobalInfo.getAllUserInfo();				

		    	final StJobCon stJobCon = (StJobCon) data;
				if (ordTab.get(stJobCon.syUserId) == null) {

					scheduleStatisticsDlg.setDefaultCursor();
					scheduleStatisticsDlg
							.setErrorCode(2);
					scheduleStatisticsDlg.toFront();

					displayErrorDlg(getString("50033"));
					scheduleStatisticsDlg.handleError();

					return;
				}
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			
			try {
							
				scheduleStatisticsDlg.setWaitCursor();
							
				switch (type) {
			
					case 0 : {
									
				    	insertValue(data);
				    	
				    	break;
				    	
				    }

					case 1 : {				
									
				    	updateValue(data);
				    	
				    	break;
				    	
				    }
				
				    default : break;
				    
				}
				
				closeDlg();

			}   			    		
			
			catch (SQLException e) {   				

				// An SQL error code of -6502 is reported to the user as wrong input, with dialog
				// error code 1. Any other SQL error shows the exception with code 0.
				if(e.getErrorCode() == -6502) {
					
					scheduleStatisticsDlg.setDefaultCursor();
					scheduleStatisticsDlg.setErrorCode(1);
					scheduleStatisticsDlg.toFront();
       			
					displayErrorDlg(getString("txt_wrong_inp"));						
					scheduleStatisticsDlg.handleError();
					
				} else {
					
					scheduleStatisticsDlg.setDefaultCursor();
					scheduleStatisticsDlg.setErrorCode(0);
					
				    displayExceptionDlg(e); 
				    scheduleStatisticsDlg.toFront();
				    scheduleStatisticsDlg.handleError();
		    			    		
				}					

			}    			
							
		}
			
		// Cancel has been pressed.
		else {
			
			closeDlg();
			
		}    	
		
	}
    
    /**
     * Hides and disposes the dialog and sets it to null. The next showDlg therefore builds a new
     * dialog and reloads users and roles. Focus then returns to the table.
     */
    private void closeDlg() { 
    	
    	scheduleStatisticsDlg.setVisible(false);
    	scheduleStatisticsDlg.setDefaultCursor();
		setDefaultCursor();

		if (scheduleStatisticsDlg != null) {
			
			scheduleStatisticsDlg.close();
			scheduleStatisticsDlg = null;
			
		}
		
		requestFocusInWindow(valueTable);
		
		toFront();
		
    }
     
    /**
     * The save button's state is the only record of uncommitted writes, and canClose reads it. The
     * early return skips redundant setEnabled calls.
     */
    private void enableSave(boolean state) {
    	    	
    	// Already in the state we need to set?
    	if ((state && saveBtn.isEnabled()) ||
    		(!state && !saveBtn.isEnabled())) {
    		
    	    return;
    	    
    	}
    	
    	saveBtn.setEnabled(state);    	    	
    	
    }
    
    /**
     * The early return compares only with modBtn. Under the "mod" restriction both buttons stay
     * disabled whatever state is asked for. Otherwise remBtn follows state and is registered or
     * unregistered as the frame's delete button.
     */
    private void enableMod(boolean state) {    	
    	
		// Already in the state we need to set?
		if ((state && modBtn.isEnabled()) || (!state && !modBtn.isEnabled())) {

			return;

		}
    	
    	if (isRestricted("mod")) {
    		
    		modBtn.setEnabled(false);
    		
    		remBtn.setEnabled(false);
    		
    	} else {

        	modBtn.setEnabled(state);    	
        	remBtn.setEnabled(state);
        	
        	if (state) {
        	
        		setDeleteBtn(remBtn);
        		
        	} else {

        		removeDeleteBtn();
        		
        	}
    		
    	}
    	    	
    }
    
    /**
     * Inserts the job first and stores the returned id on stJobCon. The role and user link rows
     * are keyed by that id, so they can only be inserted after it. The row is then added to the
     * table under the same id. Nothing is committed here.
     */
    private void insertValue(Object data) throws SQLException {

    	final StJobCon stJobCon = (StJobCon) data;    			
    	
		// Add the new value in the database.
		final Integer id = stJob.insert(stJobCon);
		stJobCon.stJobId = id;
		
		if (stJobCon.addStJobRoleTab != null) {
		
	    	if (stJobCon.addStJobRoleTab.size() > 0) {
				
				final Iterator<Integer> it = stJobCon.addStJobRoleTab.getKeys();			
				
				while (it.hasNext()) {
					
					stJobSyRole.insert(it.next(),
							id);
					
				}
				
			}
			
		}
		
		if (stJobCon.addStJobUserTab != null) {
		
	    	if (stJobCon.addStJobUserTab.size() > 0) {
				
				final Iterator<String> it = stJobCon.addStJobUserTab.getKeys();				
				
				while (it.hasNext()) {
					
					stJobSyUser.insert(it.next(),
							id);
					
				}
				
			}
			
		}
						
		// Add the new value in the table cache of all values.
		valueTable.addRow(id, stJobCon);				
				
    	enableSave(true);
    	
    }
    
    /**
     * Updates the job row, then applies the link changes the dialog collected. Added roles and
     * users are inserted directly. Removed ones are mapped through stJobRoleTab and stJobUserTab,
     * loaded in showDlg, to the keys passed to delete.
     */
    private void updateValue(Object data) throws SQLException {

    	final StJobCon stJobCon = (StJobCon) data;    			
    	
		// Update the new value in the database.
		stJob.update(stJobCon);		
	
		if (stJobCon.addStJobRoleTab != null) {
		
	    	if (stJobCon.addStJobRoleTab.size() > 0) {
				
				final Iterator<Integer> it = stJobCon.addStJobRoleTab.getKeys();			
				
				while (it.hasNext()) {
					
					stJobSyRole.insert(it.next(),
							stJobCon.stJobId);
					
				}
				
			}
			
		}
		
		if (stJobCon.remStJobRoleTab != null) {
		
	    	if (stJobCon.remStJobRoleTab.size() > 0) {
				
				final Iterator<Integer> it = stJobCon.remStJobRoleTab.getKeys();			
				
				while (it.hasNext()) {
					
					stJobSyRole.delete(stJobRoleTab.getKey(it.next()));
					
				}
				
			}
			
		}
		
		if (stJobCon.addStJobUserTab != null) {
		
	    	if (stJobCon.addStJobUserTab.size() > 0) {
				
				final Iterator<String> it = stJobCon.addStJobUserTab.getKeys();				
				
				while (it.hasNext()) {
					
					stJobSyUser.insert(it.next(),
							stJobCon.stJobId);
					
				}
				
			}
			
		}
						
		if (stJobCon.remStJobUserTab != null) {
		
	    	if (stJobCon.remStJobUserTab.size() > 0) {
				
				final Iterator<String> it = stJobCon.remStJobUserTab.getKeys();				
				
				while (it.hasNext()) {
					
					stJobSyUser.delete(stJobUserTab.getKey(it.next()));
					
				}
				
			}
			
		}
		
		// Update the new value in the table cache of all values. The row is found by the job
		// id, since the selection (or the filtered list) may have changed while the dialog was
		// open.
		final int row = tableModel.getData().indexOf(stJobCon.stJobId);
		// A job that is no longer in the filtered list is still updated in the database, but no
		// table row changes.
		if (row >= 0) {
			tableModel.updateRow(stJobCon.stJobId,
					row,
					stJobCon);
		}
		
    	enableSave(true);
    	    	
    }
        
    /**
     * Asks for confirmation before deleting. The job is deleted by stJobId, and the currently
     * selected row is removed, so the caller must pass the selected row's object. Answers other
     * than YES change nothing.
     */
    private void deleteValue(Object data) throws SQLException
	{
		final int answer = displayQuestionDlg(getString("txt_remove_stat_res"), 1);

		if (answer == JOptionPane.YES_OPTION) {
			
			final StJobCon stJobCon = (StJobCon) data;

			stJob.delete(stJobCon.stJobId);
			
			valueTable.deleteRow(valueTable.getSelectedRow());

			enableSave(true);
		}
	}
    
	/**
	 * Loads the org groups of the account org. A failure is shown in a dialog rather than thrown.
	 */
	private void fillGeOrgGroupTab() {

		try {
			
			geOrgGroupTab = geOrgGroup.getGeOrgGroupAccount(GlobalInfo.getAcctOrgId());
			
		} catch (SQLException sE) {
			
			displayExceptionDlg(sE);			
			
		}
		
	}
    
    /**
     * Builds orgOrdTab, mapping an id to its display name, for the org column and the dialog.
     * Entries with a unitIdInt are keyed by that id with a formatted name; the others are keyed by
     * geOrgIdInt with the plain org name. When geOrgGroupId is set, a null-key "all in group"
     * entry comes first.
     */
    private void getOrg()
    throws SQLException
    {
          
        try {
        	
            orgOrdTab = new OrderedTable<Integer, String>();

            final Vector<OrgCircCon> orgVec = geOrg.getOrgNameHierarchy(GlobalInfo.getAcctOrgId());
            final int size = orgVec.size();
            
            // Maybe all_with_org_group choice
            if (geOrgGroupId != null) {
            	
            	orgOrdTab.put(null,
            			getString("lbl_all_unitgroup") + geOrgGroupTab.get(geOrgGroupId).getGrpName());
            }                        
            
            for (int i = 0; i< size; i++) {
                
            	final OrgCircCon orgCircCon = orgVec.elementAt(i);
                
            	if (orgCircCon.unitIdInt != null) {
            		
                    orgOrdTab.put(orgCircCon.unitIdInt,
                    		Validate.formatOrgCircUnit(orgCircCon.geOrgNameStr,
                    			orgCircCon.unitDescStr));
                    
                }
            	
                else {
                    
                	orgOrdTab.put(orgCircCon.geOrgIdInt,
                			orgCircCon.geOrgNameStr);
                	
                }
                
            }
            
        }
        
        catch (SQLException sE) {    
            
        	throw sE;
        	
        }

    }
    
    /**
     * type 0 always opens the dialog; type 1 opens it only when a row is selected, otherwise
     * nothing happens. The dialog is built once, and the lookup tables, users and roles are handed
     * to it only at creation. If loading the users or roles fails, no dialog is shown.
     */
    private void showDlg(int type) {
         	    	
    	final int row = valueTable.getSelectedRow();
    	
    	// type 0 = insert, type 1 = update
    	if (type == 0 ||
        	(type == 1 && row >= 0)) {
    		    		    		    		
    		setWaitCursor();
			
			if (scheduleStatisticsDlg == null) {
				
				scheduleStatisticsDlg = new ScheduleStatisticsDlg(this,
						false,
						marcStdId);
				
				scheduleStatisticsDlg.setGeOrgTab(orgOrdTab);			
				scheduleStatisticsDlg.setGeOrgGroupId(geOrgGroupId);
				scheduleStatisticsDlg.setTemplateInfo(stTypeOrdTab, stTemplateAllOrdTab, stTemplateMap);
				scheduleStatisticsDlg.setMediaTypesTab(mediaTypesOrdTab);
				scheduleStatisticsDlg.setObjCodeTab(objCodeOrdTab);		
				scheduleStatisticsDlg.setLocationTab(locICNTab);				
				scheduleStatisticsDlg.setLanguageTab(langTable);		
				scheduleStatisticsDlg.setStGroupByMap(stGroupByMap);		
				
				try {		
					
					// Give the mapping table to the dlg.
					final OrderedTable<String, SyUserCon> ordTab = GlobalInfo.getAllUserInfo();
						
					scheduleStatisticsDlg.setOrgAvilSyUser(ordTab);
					
					avilRoleTab = syRole.getAllRoles();						
					scheduleStatisticsDlg.setOrgAvilSyRole(avilRoleTab);
					
				} catch (SQLException sE) {
					
					displayExceptionDlg(sE);
					return;					
					
				}
				
			}
    		    		
		switch (type) {

			case 0:
		    	 
				scheduleStatisticsDlg.setDlgInfo(new StJobCon(),
				    				type);				
				break;		
				
		    case 1:
		    
		    	// Works on a clone, so changes made in the dialog do not reach the table row until
		    	// updateValue writes them back.
		    	final StJobCon stJobCon = (StJobCon) valueTable.getSelectedObject()
		        	.clone();		    	
		    	    	
				try {    			
    			
    					// Loads the selected job's current user and role links. updateValue later
    					// uses these tables to resolve the removals.
    					stJobUserTab = stJobSyUser.getAllForJob(valueTable.getSelectedObject().stJobId);    			
    					stJobRoleTab = stJobSyRole.getAllForJob(valueTable.getSelectedObject().stJobId);
    				
    			} catch (SQLException sE) {
    				
					displayExceptionDlg(sE);
					return;
					
				}
		    	
		    	if (stJobUserTab != null) {
		    				    		
		    		stJobCon.choosenStJobUserTab = new OrderedTable<>();
		    			
		    		for (int i = 0; i < stJobUserTab.size(); i++) {
		    			
		    			// Each chosen user is keyed and labelled by its own value from
		    			// stJobUserTab.
		    			stJobCon.choosenStJobUserTab.put(stJobUserTab.getAt(i),
		    					stJobUserTab.getAt(i));
		    			
		    		}
		    		
		    	} else {
		    		
		    		stJobCon.choosenStJobUserTab = null;	    		
		    		
		   		}
		    	
				if (stJobRoleTab != null) {

					stJobCon.choosenStJobRoleTab = new OrderedTable<>();

					for (int i = 0; i < (stJobRoleTab.size()); i++) {

						// Each chosen role is keyed by its role id and labelled with the role name
						// from avilRoleTab.
						stJobCon.choosenStJobRoleTab.put(stJobRoleTab.getAt(i),
								avilRoleTab.get(stJobRoleTab.getAt(i)).nameStr);

					}

				} else {

					stJobCon.choosenStJobRoleTab = null;

				}
				
        		scheduleStatisticsDlg.setDlgInfo(stJobCon,
					type);				
								
		        break;
		        
		    default : break;
		    
		    }    			
    	
    		scheduleStatisticsDlg.show();		    	
					    			    	
		}
    	
    }
    
    /**
     * Loads every job and keeps those matching both filters, where a null filter means any. For
     * example, with stTypeId 5 and stTemplateId null, a job whose template has typeIdInt 5 is kept
     * and one with typeIdInt 7 is skipped.
     */
    private void getValues(Integer stTypeId, Integer stTemplateId) throws SQLException {
    	    	    	    	    	    	    	
    	try {
			
    		final OrderedTable<Integer, StJobCon> allValueOrdTab = stJob.getAllJob();
    		valueOrdTab = new OrderedTable<Integer, StJobCon>();
 
    		
	    	for (int i = 0; i < allValueOrdTab.size(); i++) {
	    		
	    		// This starts at 0, so a job whose template cannot be found never matches a
	    		// non-null type filter.
	    		Integer tmpStTypeId = 0;
	    		final StJobCon stJobCon = allValueOrdTab.getAt(i);
	    		
	    		if (stTypeId != null) {
	    		
	    			// Looks up the job's template to get its statistics type; a template missing
	    			// from stTemplateAllOrdTab, which is loaded with the "Show_only_public_profile"
	    			// restriction applied, leaves the job unmatched by the type filter.
	    			final StTemplateCon tmpStTemplateCon = stTemplateAllOrdTab.get(stJobCon.stTemplateId);
	    			
	    			if (tmpStTemplateCon != null) {
	    				
	    				tmpStTypeId = tmpStTemplateCon.typeIdInt;
	    				
	    			}
	    		
	    		}
	    		
	    		if ((stTypeId != null && !stTypeId.equals(tmpStTypeId)) ||
	    				(stTemplateId != null && !stTemplateId.equals(stJobCon.stTemplateId))) {
	        	    	     		
	    			continue;
	    			
	    		}
	        		
	 
	    		valueOrdTab.put(stJobCon.stJobId,
	    				stJobCon);
	    		    		
	    	}
    		    		
		}
    	
    	catch (SQLException e) {
			
			throw e;
			
		}
    	    	
    }
    
    /**
     * Replaces the table contents with the filtered jobs and enables the add button unless "mod"
     * is restricted. Selecting cell (0, 0) triggers the selection handler, which enables modify
     * and delete. An empty list disables them directly. Errors are rethrown to the caller.
     */
    private void fillValueMLst(Integer stTypeId, Integer stTemplateId) throws SQLException {
    	
 	    
    	try {
    		
    		getValues(stTypeId, stTemplateId);
    			    
    	    int size = valueOrdTab.size();
    	    
    	    tableModel.clear();
    		tableModel.setData(valueOrdTab);      		

    	    if(!isRestricted("mod")) {
    	    	
        	    addBtn.setEnabled(true);
        	    
    	    }
    	    
    	    if(size > 0) {
    	    	
            	valueTable.changeSelection(0, 0);
            	
    	    } else {
    	    	
               	enableMod(false);
               	
    	    }
    	    		    		
		} catch (SQLException sE) {
					
			throw sE;
			
		}
    	    	    	    	    	    	    	    	    	
    }    

    /**
     * Only SELECTED events are handled, so the deselect event that goes with each combo change
     * does not reload the list a second time.
     */
    class SymItem implements ItemListener {

    	@Override
		public void itemStateChanged(ItemEvent event) {
		    	    
	    if (event.getStateChange() == ItemEvent.SELECTED) {
			
			Object object = event.getSource();
			
		    if (object == stTypeChoice) {

		    	stTypeChoice_ItemStateChanged();
		    	
			}  else if (object == profileChoice) {
			
			    profileChoice_ItemStateChanged();
		    	
		    }
		}
	    
    }
    
    }


    /**
     * Sends each button press to its handler, comparing the event source with each button field.
     */
    class SymAction implements ActionListener {
    	
		@Override
		public void actionPerformed(ActionEvent event) {
			
		    Object object = event.getSource();
		    
		    if (object == addBtn) {
		    	
		    	addBtn_Action();
		    	
		    } else if (object == modBtn) {
	        	
		    	modBtn_Action();
		    	
		    } else if (object == remBtn) {
	        	
		    	remBtn_Action();
		    	
		    } else if (object == okBtn) {
		    	
		    	okBtn_Action();
		    	
		    } else if (object == cancelBtn) {
		    	
		    	cancelBtn_Action();
		    	
		    } else if (object == saveBtn) {
		    	
		    	saveBtn_Action();
		    	
		    }
		    
		}
	    
	}
	
   /**
    * Rebuilds the profile list for the new type. It then reloads the jobs with the new type and
    * the profile key now selected, and restores the cursor when done.
    */
   void stTypeChoice_ItemStateChanged() {
	
	   setWaitCursor();

	   fillProfileChoice();
	   
	   profileChoice.setEnabled(true);	   
	   profileChoice_ItemStateChanged();
	   
	   setDefaultCursor();
	   
   }
	
   /**
    * Reads both combo keys, where null means no filter on that key, and reloads the table. A
    * database error is shown in a dialog.
    */
   void profileChoice_ItemStateChanged()	{
			
		try {		
			
			Integer stTypeId = stTypeChoice.getSelectedKey();
			
			Integer stTemplateId = profileChoice.getSelectedKey();
			
			fillValueMLst(stTypeId, stTemplateId);
			
		} catch (SQLException e) {
			
			displayExceptionDlg(e);				
			
		}
		
		
   }

   /**
    * Modify and delete are enabled only when exactly one row is selected.
    */
   void valueMLst_itemStateChanged() {

		if (valueTable.getSelectedRows().length == 1) {
			
			enableMod(true);
			
		} else {
			
			enableMod(false);	
			
		}
		
   }

   /**
    * Enter in the table acts as a click on modify, unless "mod" is restricted.
    */
   void valueMLst_actionPerformed() {

	   if (!isRestricted("mod")) {
			
			modBtn.doClick();
			
		}
		
   }

	void addBtn_Action() {

		showDlg(0);
		
	}

	void modBtn_Action() {

		showDlg(1);
		
	}

	/**
	 * Does nothing without a selected row, and resets the cursor on every path.
	 */
	void remBtn_Action() {
		
		final int row = valueTable.getSelectedRow();

		if (row >= 0) {

			setWaitCursor();
			
			try {
				
				deleteValue(valueTable.getSelectedObject());
				
			} catch (SQLException sE) {
				
				displayExceptionDlg(sE);
				
			}
			
		}
		
		setDefaultCursor();
		
	}

	/**
	 * Commits, then closes the frame. If the commit fails, the frame stays open and the exception
	 * is shown.
	 */
	void okBtn_Action() {
		
		setWaitCursor();
		
		try {
			
			dbConn.commit();
			close();
			setDefaultCursor();
			
		} catch (SQLException sE) {
			
			setDefaultCursor();
			displayExceptionDlg(sE);
			
		}
		
	}

	/**
	 * canClose may commit after asking the user, or may keep the frame open.
	 */
	void cancelBtn_Action() {
			
		setWaitCursor();
		
		if (canClose()) {
			
			close();
			
		}
				
		setDefaultCursor();
		
	}

	/**
	 * Commits and clears the unsaved marker. If the commit fails, the save button stays enabled,
	 * so canClose still warns about unsaved work.
	 */
	void saveBtn_Action() {
		
		setWaitCursor();
		
		try {
			
			dbConn.commit();
			
			enableSave(false);
			
		} catch (SQLException sE) {
			
			displayExceptionDlg(sE);
			
		}
		
		setDefaultCursor();
		
	}
	
}
