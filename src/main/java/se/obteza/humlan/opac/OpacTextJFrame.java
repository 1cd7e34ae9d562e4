/*
 * A Swing window for viewing and editing OPAC GUI parameter values for the current account
 * organisation. Rows can be narrowed by user, record type, publication type, and either media type
 * or object code. The constructor reads the MARC standard id, sets up the frame and its database
 * connection, builds the table, lays out components, loads lookup tables and fills the combo
 * boxes, and only then attaches listeners, so filling the boxes triggers no reloads. Choosing a
 * parameter or filter reloads rows through opParam.getValues. Add and edit open an OpacTextDlg
 * that reports back through dlgCallback. Writes stay uncommitted on dbConn until save, OK or a
 * confirmed close, and saveBtn's enabled state serves as the unsaved-changes flag.
 */
package se.obteza.humlan.opac;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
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
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaMediaType;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.ListGroup;
import se.obteza.humlan.database.opac.OpGuiParam;
import se.obteza.humlan.database.opac.OpGuiParamCon;
import se.obteza.humlan.database.opac.SyOpGuiParam;
import se.obteza.humlan.database.opac.SyOpGuiParamRuleCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class OpacTextJFrame extends BookitJFrame {
	
	private static final long 		serialVersionUID		= 1L;
		
	/**
	 * Database access objects created in initValues on this frame's dbConn: syOpParam supplies the
	 * parameter definitions, and opParam reads, inserts, updates and deletes the values shown in
	 * the table.
	 */
	private SyOpGuiParam 			syOpParam;
	private OpGuiParam 				opParam;
	private ListGroup 				listGroup;
	private CaMediaType 			caMediaType;
	
	// Initiaded values:
	private OrderedTable<Integer, SyOpGuiParamRuleCon>	syOpParamRuleOrdTab;
	/**
	 * Rows last loaded for the selected parameter and filters; set to null when the parameter box
	 * returns to index 0.
	 */
	private OrderedTable<Integer, OpGuiParamCon>		opParamOrdTab;
	/**
	 * Users keyed by user id, loaded in fillUserFilterCmbBox; its order matches the user filter
	 * entries from index 2 on.
	 */
	private OrderedTable<String, String>				syUserOrdTab;
	private OrderedTable<Integer, CatalogTypeCon>		catPostTypeOrdTab;
	private IdCodeNameTable<Integer, String, String>	publTypeTable;
	private OrderedTable<String, String>				objTypeOrdTab;
	/**
	 * Filled only when marcStdId is 3; otherwise objTypeOrdTab is filled instead, and the other
	 * table stays null.
	 */
	private OrderedTable<Integer, String>				mediaTypes;
	private int											acctOrgId;
	/**
	 * Read once in the constructor; the value 3 switches the fourth filter, label and column from
	 * object codes to media types.
	 */
	private int											marcStdId;
	
	// Other data:
	private OpacTextDlg 			opacTextDlg;

	/**
	 * Set in initTexts and used as the titled border of the filter panel in initLayout.
	 */
	private String					head_filter;
	
	/**
	 * Second entry of every filter box, and the text shown in a table cell whose field is null.
	 */
	private static final String		ASTERISK 				= "*";
	
	/**
	 * Column indexes shared by guiParamHeaders and the getValueAt switch; they must stay in the
	 * same order as the width list in createGuiParamTable.
	 */
	private static final int		COL_USER_ID 			= 0;
	private static final int		COL_CAT_TYPE 			= 1;
	private static final int		COL_PUBL_TYPE			= 2;
	private static final int		COL_OBJECT_CODE 		= 3;
	private static final int		COL_GUI_PARAM_VALUE 	= 4;
	
	private static final int		NO_OF_COL				= 5;
	
	// Components:
	private JPanel 					topPnl				= new JPanel();
	private JLabel 					typeLbl 			= new JLabel();
	private JComboBox<String> 		parameterCmbBox		= new JComboBox<String>();
	private JPanel 					filterPnl 			= new JPanel();
	private	JLabel 					userFilterLbl 		= new JLabel();
	private JLabel 					catPostFilterLbl 	= new JLabel();
	private JLabel 					publTypeFilterLbl 	= new JLabel();
	private JLabel 					objTypeFilterLbl	= new JLabel();
	private JComboBox<String>		userFilterCmbBox	= new JComboBox<String>();
	private JComboBox<String> 		catalogTypeCmbBox	= new JComboBox<String>();
	private JComboBox<String> 		publTypeCmbBox		= new JComboBox<String>();
	private JComboBox<String> 		obj_mediaTypeCmbBox	= new JComboBox<String>();
	private AddJButton 				addBtn 				= new AddJButton(); 
	private EditJButton		 		updateBtn 			= new EditJButton();
	private DeleteJButton 			delBtn 				= new DeleteJButton();
	private JButton 				okBtn 				= new DefaultActionButton();
    private JButton 				cancelBtn 			= new DefaultActionButton(); 
    private JButton 				saveBtn 			= new DefaultActionButton();
	
	/**
	 * Model over an OrderedTable keyed by each row's OpGuiParamId, which addRow and updateRow
	 * receive as the key.
	 */
	private OrderedTableModel<Integer, OpGuiParamCon> 	guiParamTableModel;
	private BookitJTable<Integer, OpGuiParamCon> 		guiParamTable;
	
	private String[]				guiParamHeaders;
	
    /**
     * initBTJ must run before initValues because it creates the dbConn the data objects use; the
     * table must exist before initLayout places it; listeners are added last.
     */
    public OpacTextJFrame() throws SQLException,
    							   ConnectionException,
                                   BTJCreateFrameException {

    	// Read first because initTexts, initValues and the table model all branch on it.
    	marcStdId = GlobalInfo.getMarcStdId();
        initBTJ();
        guiParamTableModel = createGuiParamTableModel();
        guiParamTable = createGuiParamTable(guiParamTableModel);
        initLayout();                
        initValues();
        initListeners();
    }
    
    public void close() {
        super.close();
    }

    /**
     * Loads label and header texts by key; the fourth label and header depend on whether marcStdId
     * is 3 (media type) or not (object type).
     */
    public void initTexts() {
    	
    	okBtn.setText				(getString("btn_ok"));
        cancelBtn.setText			(getString("btn_cancel"));
        saveBtn.setText				(getString("btn_save"));
        typeLbl.setText				(getString("lbl_type"));
        catPostFilterLbl.setText	(getString("lbl_record_type"));
        userFilterLbl.setText		(getString("lbl_user"));
        publTypeFilterLbl.setText	(getString("lbl_publ_type"));		
        if (marcStdId == 3) {
        	objTypeFilterLbl.setText(getString("lbl_media_type"));
        } else {
        	objTypeFilterLbl.setText(getString("lbl_obj_type"));
        }
        head_filter					= getString("head_filter");
        
        // Indexed by the COL_ constants so each header lands in the column its getValueAt case
        // fills.
        guiParamHeaders = new String[NO_OF_COL];
        guiParamHeaders[COL_USER_ID]			= getString("head_user");
        guiParamHeaders[COL_CAT_TYPE]			= getString("head_record_type");
        guiParamHeaders[COL_PUBL_TYPE]			= getString("c_d_record_type");
        if (marcStdId == 3) {
        	guiParamHeaders[COL_OBJECT_CODE]	= getString("head_media_type");
        } else {
        	guiParamHeaders[COL_OBJECT_CODE]	= getString("head_object_type");
        }
        guiParamHeaders[COL_GUI_PARAM_VALUE]	= getString("txt_parameter");
    }

	/**
	 * Treats an enabled save button as the sign that uncommitted changes exist.
	 */
	public boolean canClose() {
		
		return canClose(saveBtn.isEnabled());
	}
	
	/**
	 * With changes pending, warning answer 0 commits, 1 rolls back and disables save, and any
	 * other answer keeps the window open; a failed commit or rollback shows the error and also
	 * returns false. Without changes it returns true at once.
	 */
	public boolean canClose(boolean changesExist) {
        if (changesExist) {
            switch (displayWarningDlg(getString("txt_unsaved_items"))) {
                case 0:
                    try {
                        dbConn.commit();
                    } catch (SQLException excp) {           
                        displayExceptionDlg(excp);
                        return false;
                    }
                    break;
                case 1:
                    try {
                        dbConn.rollback();
                        saveBtn.setEnabled(false);
                    } catch (SQLException excp) {
                        displayExceptionDlg(excp);
                        return false;
                    }
                    break;
                default: return false;
            }
        }            
        return true;
    }

    // **** Initiate the components ****
    public void initBTJ() throws SQLException,
                                 ConnectionException,
                                 BTJCreateFrameException {
        // The base setup runs first, then the buttons are registered with the base frame, then the
        // DBConn bound to this frame is created.
        super.initBTJ();
        setCloseBtn     (okBtn);
        setCancelBtn    (cancelBtn);
        setSaveBtn      (saveBtn);
        setInsertBtn    (addBtn);
        dbConn          = new DBConn(this);
    }
    
    /**
     * One shared item listener and one shared action listener dispatch on the event source.
     */
    private void initListeners() {
    	parameterCmbBox.addItemListener		(itemListener);    	
    	userFilterCmbBox.addItemListener	(itemListener);    	
    	catalogTypeCmbBox.addItemListener	(itemListener);    	
        publTypeCmbBox.addItemListener		(itemListener);    	
        obj_mediaTypeCmbBox.addItemListener	(itemListener);
        updateBtn.addActionListener			(buttonListener);
        okBtn.addActionListener				(buttonListener);
        cancelBtn.addActionListener			(buttonListener);
        saveBtn.addActionListener			(buttonListener);
        addBtn.addActionListener			(buttonListener);
        delBtn.addActionListener			(buttonListener);
    }
    
    private void initValues() throws SQLException {
    	syOpParam		= new SyOpGuiParam(dbConn);
    	opParam 		= new OpGuiParam(dbConn);
        listGroup 		= new ListGroup(dbConn);
        caMediaType		= new CaMediaType(dbConn);
        
        // Fill out acctOrgId:
        acctOrgId = GlobalInfo.getAcctOrgId();
        
        // Fill out syOpParamRuleOrdTab:
        syOpParamRuleOrdTab = syOpParam.getAllWithRules();
        
        // Fill out catPostTypeOrdTab:
        catPostTypeOrdTab = new CatalogType(dbConn).getAllInfo();
        
        // Fill out publTypeTable:
        publTypeTable = GlobalInfo.getAllCaPublTypes(2);
        
        // Fill out objTypeOrdTab or mediaTypes (MARC standard 3 uses media types):
        if (marcStdId == 3) {
            mediaTypes = 	caMediaType.getAllTopMediaTypesId();
        } else {
            objTypeOrdTab = GlobalInfo.getAllCaObjCodes(2);
        }
        
        // All action buttons start disabled: add enables once a parameter is chosen, update and
        // delete on table selection, and save after a write.
        updateBtn.setEnabled	(false);
    	saveBtn.setEnabled		(false);
    	delBtn.setEnabled		(false);
    	addBtn.setEnabled		(false);
    	
    	// Filters stay disabled until a parameter is selected.
    	enableFilters(false);
    	
    	// Every filter box gets PARAM_NO_CHOICE_MADE at index 0 and ASTERISK at index 1, so lookup
    	// entry i sits at combo index i + 2; fillListWithFilter relies on that offset.
    	fillParameterCmbBx();
    	
    	fillUserFilterCmbBox();    	
    	fillCatalogTypeCmbBox();
    	fillPublTypeCmbBox();
    	
    	if (marcStdId == 3) {
    		fillMediaTypeCmbBox();
    	} else {
    		fillObjTypeCmbBox();    
    	}
    }

    /******  Fill out the filters  ******/
    
    private void fillMediaTypeCmbBox() {
    	
    	// Media types are shown by value only, in mediaTypes order.
    	obj_mediaTypeCmbBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    	obj_mediaTypeCmbBox.addItem(ASTERISK);
    	
    	if (mediaTypes != null) {
    		for (int i=0; i < mediaTypes.size(); i++) {
    			obj_mediaTypeCmbBox.addItem(mediaTypes.getAt(i));
    		}
    	}
	}
    
    private void fillObjTypeCmbBox() {
    	
    	obj_mediaTypeCmbBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    	obj_mediaTypeCmbBox.addItem(ASTERISK);
    	
    	if (objTypeOrdTab != null) {
    		for (int i=0; i < objTypeOrdTab.size(); i++) {
    			// Each entry reads "key, value"; key K with value N shows as "K, N".
    			obj_mediaTypeCmbBox.addItem(objTypeOrdTab.getKeyAt(i) + ", " + objTypeOrdTab.getAt(i));
    		}
    	}
	}

    private void fillPublTypeCmbBox() {
    	
    	publTypeCmbBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    	publTypeCmbBox.addItem(ASTERISK);

    	if (publTypeTable != null) {
    		for (int i=0; i < publTypeTable.size(); i++) {
    			// Each entry reads "code, name" in publTypeTable order, matching getIdAt by
    			// position.
    			publTypeCmbBox.addItem(publTypeTable.getCodeAt(i) + ", " + publTypeTable.getNameAt(i));
    		}
    	}
	}

    private void fillCatalogTypeCmbBox() {

    	catalogTypeCmbBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    	catalogTypeCmbBox.addItem(ASTERISK);

    	if (catPostTypeOrdTab != null) {
    		for (int i=0; i < catPostTypeOrdTab.size(); i++) {
    			// Only the name is shown; the id is read back by position in fillListWithFilter.
    			catalogTypeCmbBox.addItem(catPostTypeOrdTab.getAt(i).nameStr);
    		}
    	}
	}

	private void fillUserFilterCmbBox() throws SQLException {
		
    	userFilterCmbBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    	userFilterCmbBox.addItem(ASTERISK);

    	// The user list is loaded here rather than in initValues; only the keys are displayed.
    	syUserOrdTab	= listGroup.getAllUsersByRoleType();
    	if (syUserOrdTab != null) {
    		for (int i=0; i < syUserOrdTab.size(); i++) {
    			userFilterCmbBox.addItem(syUserOrdTab.getKeyAt(i));
    		}
    	}
	}

	private void fillParameterCmbBx() {
    	
    	// The parameter box has a single leading entry, so parameter i sits at index i + 1, and
    	// syOpParamRuleOrdTab's key at i is the parameter id.
    	parameterCmbBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    	if (syOpParamRuleOrdTab != null) {
	        for (int i=0; i < syOpParamRuleOrdTab.size(); i++) {
	        	parameterCmbBox.addItem(syOpParamRuleOrdTab.getAt(i).getSyOpGuiParamName());
	        }
    	}
    	parameterCmbBox.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    }

    // **** CallBack Methods ****
    void save() {

        try {
            dbConn.commit();
            saveBtn.setEnabled(false);
        } catch(SQLException e) {
            displayExceptionDlg(e);
        }
    }

    // **** Private Area ****
    private ItemListener itemListener = new ItemListener() {
        // Only SELECTED events act, so the deselect event of the same change does not reload
        // twice. Resetting the filters in fillListWithFilter fires these events again; with the
        // parameter at index 0 they repeat the reset branch.
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) { 
            	if (e.getSource() == parameterCmbBox) 
            		addBtn.setEnabled(true);
            	
            	fillListWithFilter();
            }
        }
    };
    
    private ActionListener buttonListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            // OK closes only if the commit succeeded, since a failed commit leaves saveBtn
            // enabled.
            if (source == okBtn) { save(); if (!saveBtn.isEnabled()) close(); }
            else if (source == cancelBtn) { if (canClose()) close(); }
            else if (source == saveBtn  ) { save();        }
            else if (source == addBtn   ) addBtn_Action();
            else if (source == delBtn   ) remBtn_Action();
            else if (source == updateBtn) modBtn_Action();
        }
    };
    
    // 0 = insert, 1 = update
    private void addBtn_Action() {
        showDlg(0);
    }
    
    private void modBtn_Action() {
        showDlg(1);
    }
    
    /**
     * Deletes the selected row's id in the database, uncommitted, and only then removes it from
     * the table, so a failed delete leaves the row shown. Does nothing with no selection.
     */
    private void remBtn_Action() {

        int row = guiParamTable.getSelectedRow();
        if (row >= 0) {
            setWaitCursor();
            try {
            	opParam.delete(guiParamTable.getAt(row).getOpGuiParamId());
                guiParamTable.deleteRow(row);
            	saveBtn.setEnabled(true);
            } catch(SQLException excp) { displayExceptionDlg(excp); }
            setDefaultCursor();
        }
    }
    
    // Private methods:
    private void fillListWithFilter() {
    	
    	// A null filter means the query is not narrowed by that field. Both "no choice" (index 0)
    	// and ASTERISK (index 1) leave it null.
    	String 		userId 			= null;
    	Integer 	catalogTypeId 	= null;
    	Integer 	publTypeId		= null;
    	String  	objectCodeId	= null;
    	Integer		mediaTypeId		= null;
    	
    	// Set filters used.
    	if (userFilterCmbBox.getSelectedIndex() > 1) {
    		// Subtracting 2 undoes the two leading entries: combo index 4 gives syUserOrdTab's key
    		// at 2.
    		userId = syUserOrdTab.getKeyAt(userFilterCmbBox.getSelectedIndex() - 2);
    	}
    	if (catalogTypeCmbBox.getSelectedIndex() > 1) {
    		catalogTypeId = catPostTypeOrdTab.getAt(catalogTypeCmbBox.getSelectedIndex() - 2).catalogTypeIdint;
    	}
    	if (publTypeCmbBox.getSelectedIndex() > 1) {
    		publTypeId = publTypeTable.getIdAt(publTypeCmbBox.getSelectedIndex() - 2);
    	}
    	// The fourth box yields an Integer media type id under MARC standard 3 and a String object
    	// code otherwise; only one of the two is set.
    	if (obj_mediaTypeCmbBox.getSelectedIndex() > 1) {
    		if (marcStdId == 3) {
    			mediaTypeId = mediaTypes.getKeyAt(obj_mediaTypeCmbBox.getSelectedIndex() - 2);
    		} else {
    			objectCodeId = objTypeOrdTab.getKeyAt(obj_mediaTypeCmbBox.getSelectedIndex() - 2);
    		}
    	}

    	// The parameter id is taken at index minus 1: parameter box index 3 gives
    	// syOpParamRuleOrdTab's key at 2. The result replaces the model's data.
    	if (parameterCmbBox.getSelectedIndex() > 0) {

    		enableFilters(true);

    		try {
    			opParamOrdTab = opParam.getValues(syOpParamRuleOrdTab.getKeyAt(parameterCmbBox.getSelectedIndex() - 1),
    					acctOrgId, userId, catalogTypeId, publTypeId, objectCodeId, mediaTypeId);
    			guiParamTableModel.setData(opParamOrdTab);
    		} catch (SQLException e) {
    			displayExceptionDlg(e);
    		}
    	} else if (parameterCmbBox.getSelectedIndex() == 0) {
    		opParamOrdTab = null;
    		userFilterCmbBox.setSelectedIndex(0);
    		catalogTypeCmbBox.setSelectedIndex(0);
    		obj_mediaTypeCmbBox.setSelectedIndex(0);
    		publTypeCmbBox.setSelectedIndex(0);

    		enableFilters(false);

    		addBtn.setEnabled(false);
    		guiParamTable.clear();
    	}
    }
    
    private void enableFilters(boolean state) {
    	userFilterCmbBox.setEnabled		(state);
    	catalogTypeCmbBox.setEnabled	(state);
    	obj_mediaTypeCmbBox.setEnabled	(state);
    	publTypeCmbBox.setEnabled		(state);
    }
        
    /**
     * The top panel holds the parameter selector and a filter panel with labels above the boxes.
     * The fixed box widths 96, 116, 215 and 186 equal the first four column widths set in
     * createGuiParamTable.
     */
    private void initLayout() {
    	
    	setLayout(new MigLayout("fill"));

    	topPnl.setLayout(new MigLayout("fill"));
    	topPnl.add(typeLbl);
    	topPnl.add(parameterCmbBox, "wrap");
        
        filterPnl.setBorder(new TitledBorder(head_filter));
        filterPnl.setLayout(new MigLayout("fill"));
        filterPnl.add(userFilterLbl);
        filterPnl.add(catPostFilterLbl);
        filterPnl.add(publTypeFilterLbl);
        filterPnl.add(objTypeFilterLbl, "wrap");
        filterPnl.add(userFilterCmbBox, 	"w 96!");
        filterPnl.add(catalogTypeCmbBox, 	"w 116!");
        filterPnl.add(publTypeCmbBox, 		"w 215!");
        filterPnl.add(obj_mediaTypeCmbBox, 	"w 186!");
        topPnl.add(filterPnl, "span 2, wrap");
		add(topPnl, "wrap");			
    	
		JScrollPane guiParamScrPane = new JScrollPane(guiParamTable);
		// Only the table grows with the window, from a preferred width of 800.
		add(guiParamScrPane, "w min:800:max, h min:300:max, grow, push, wrap");
    	
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(addBtn);
        buttonPanel.add(updateBtn);
        buttonPanel.add(delBtn, "wrap");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);
        
        add(buttonPanel, "align right");
                
        this.pack();
    }
    
    /**
     * The key returned by insert is stored on the container, so later edits and deletes of this
     * table row use the new database id; save is enabled because the insert is uncommitted.
     */
    private Integer insertValue(OpGuiParamCon opGuiParamCon) throws SQLException {
    	
    	Integer key;
    	
    	key = opParam.insert(opGuiParamCon);
    	opGuiParamCon.setOpGuiParamId(key);
    	
    	saveBtn.setEnabled(true);

    	return opGuiParamCon.getOpGuiParamId();
    }
    
    /**
     * Updates the given parameter row in the database and returns its id.
     * 
     * @param opGuiParamCon record input container
     * @return id of the modified row
     */
    private Integer updateValue(OpGuiParamCon opGuiParamCon) throws SQLException {
    	 
    	opParam.update(opGuiParamCon);
    	saveBtn.setEnabled(true);

        return opGuiParamCon.getOpGuiParamId();
    }
    
    /**
     * While the dialog is visible, focus returns to it and it handles the error itself; otherwise
     * the base frame's handling applies.
     */
    public void dlgCallback() {
        
        if ((opacTextDlg != null) && (opacTextDlg.isVisible())) {
            opacTextDlg.setDefaultCursor();
            opacTextDlg.toFront();
            opacTextDlg.handleError();
        } else {
            super.dlgCallback();
        }

    }

    /**
     * Null data means the dialog was dismissed without a record, so it is simply closed.
     */
    public void dlgCallback(Object data, int type) {
        
        if (data != null) {
        	
            opacTextDlg.setWaitCursor();
            
            try {
            	
            	OpGuiParamCon opGuiParamCon = (OpGuiParamCon) data;
                Integer key;
                switch (type) {
	                
                	case 0 : {
                		// An inserted row gets its parameter id from the current parameter
                		// selection, index minus 1, not from the dialog.
                		opGuiParamCon.setSyOpGuiParamId(
                				syOpParamRuleOrdTab.getKeyAt(parameterCmbBox.getSelectedIndex() - 1));
                		key = insertValue(opGuiParamCon);     		
                		guiParamTable.addRow(key, opGuiParamCon);
                		break;
	                }
	                case 1 : {
	                	key = updateValue(opGuiParamCon);
	                    // The updated row replaces the table row that is currently selected, the
	                    // one showDlg opened for editing.
	                    guiParamTable.updateRow(key,
                                					guiParamTable.getSelectedRow(),
                                					opGuiParamCon);
	                    break;
	                }
	            }
                closeDlg();
            } catch (SQLException excp) {
                opacTextDlg.setDefaultCursor();
                opacTextDlg.setErrorCode(excp.getErrorCode());
                displayExceptionDlg(excp);
                opacTextDlg.handleError();
            }
        } else { // data == null
            closeDlg();
        }
    }
    
    /**
     * The dialog is closed and discarded, so the next showDlg builds a new one; focus is requested
     * through invokeLater so it runs after the pending window events.
     */
    private void closeDlg() {
        
        opacTextDlg.setVisible(false);
        opacTextDlg.setDefaultCursor();
        setDefaultCursor();
        
        if (opacTextDlg != null) {
            opacTextDlg.close();
            opacTextDlg = null;
        }
        
        SwingUtilities.invokeLater(new Runnable(){
            public void run() { guiParamTable.requestFocusInWindow(); }
        });
        
        toFront();
    }
    
    /**
     * Insert is always allowed, while edit needs a selected row. The dialog is created on demand
     * and given the lookup tables when created; edit passes the clone() result of the selected
     * row.
     */
    private void showDlg(int type) {
         
        int row = guiParamTable.getSelectedRow();
        
        if ((row >= 0) ||
                (type == 0)) {
         
            setWaitCursor();
            if (opacTextDlg == null) {
                opacTextDlg = new OpacTextDlg(this, false);
                opacTextDlg.fillChoices(syUserOrdTab, catPostTypeOrdTab, publTypeTable, objTypeOrdTab, mediaTypes);
            }
            
            switch (type) {
                case 0 :
                	opacTextDlg.setDlgInfo    						    (new OpGuiParamCon(), type); 
                    break;
                    
                case 1 :                
                	opacTextDlg.setDlgInfo    						    (guiParamTable.getAt(row).clone(), type);
                    break;
            }
            opacTextDlg.show();
        }
    }
    
    /**
     * Enter in the table acts as the edit button, but only while that button is enabled.
     */
    private void guiParamTable_actionPerformed() {
        
        if (updateBtn.isEnabled()) updateBtn.doClick();
    }
    
    /**
     * Update and delete are enabled exactly while at least one row is selected.
     */
    private void guiParamTable_itemStateChanged() {
        
        int count = guiParamTable.getSelectedRowCount();
        if (count > 0) {
            updateBtn.setEnabled(true);            
            delBtn.setEnabled   (true);
        } else {
            updateBtn.setEnabled(false);
            delBtn.setEnabled   (false);
        }
    }
    
    private BookitJTable<Integer, OpGuiParamCon>
		            createGuiParamTable(BookitJTableModel<Integer, OpGuiParamCon> model) {
        
        BookitJTable<Integer, OpGuiParamCon> table = new BookitJTable<Integer, OpGuiParamCon>(model);
        
        // The table reports Enter and selection changes as property change events with these fixed
        // names.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            
            public void propertyChange(PropertyChangeEvent evt) {
                
                String propertyName = evt.getPropertyName();
                
                if (propertyName.equals(
                            "BOOKITJTABLE_ENTER_ACTION")) {
                    guiParamTable_actionPerformed();
                } else if (propertyName.equals(
                               "BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    guiParamTable_itemStateChanged();
                }
            }
        });
        
        // Widths follow the COL_ order; the last, 165, is the parameter value column.
        table.setPreferredColumnWidths(Arrays.asList(96, 116, 215, 186, 165));
        
        return table;
    }
    
    /**
     * getValueAt maps each container field to its column and shows ASTERISK for null fields, the
     * same symbol as the wildcard filter entry.
     */
    private OrderedTableModel<Integer, OpGuiParamCon> createGuiParamTableModel() {
        
        return new OrderedTableModel<Integer, OpGuiParamCon>(
        			new OrderedTable<Integer, OpGuiParamCon>(), guiParamHeaders) {
            private static final long serialVersionUID = 1L;
            public Object getValueAt(int rowIndex, int columnIndex) {
                
                OpGuiParamCon rowData = getAt(rowIndex);
                if (rowData == null) return null;
                
                switch (columnIndex) {
                
                    case COL_USER_ID 		: 	if (rowData.getSyUserId() == null) 			return ASTERISK;
                    										else 	return rowData.getSyUserId();
                    
                    case COL_CAT_TYPE 		: 	if (rowData.getCaCatalogTypeName() == null) 	return ASTERISK;
													else 	return rowData.getCaCatalogTypeName();
                        
                    // The publication type cell combines the code with its name looked up by code
                    // in publTypeTable.
                    case COL_PUBL_TYPE 		: 	if (rowData.getCaPublTypeCode() == null) 		return ASTERISK;
                    										else 	return rowData.getCaPublTypeCode() + ", " + publTypeTable.getNameByCode(rowData.getCaPublTypeCode());
                    
                    // The fourth column follows marcStdId: the media type name under standard 3,
                    // otherwise "code, name" from objTypeOrdTab.
                    case COL_OBJECT_CODE		:	if (marcStdId == 3) {
                    									if (rowData.getMediaTypeId() == null)		return ASTERISK;
                    												else 	return rowData.getMediaTypeName();
                    								} else {
                    									if (rowData.getCaObjectCodeId() == null)	return ASTERISK;
                    												else 	return rowData.getCaObjectCodeId() + ", " + objTypeOrdTab.get(rowData.getCaObjectCodeId());
                    								}
                    
                   	case COL_GUI_PARAM_VALUE : 											return rowData.getOpGuiParamValue();
                   	                        
                    default 				: 											return null;
                }
            }

			public String getTooltipText(int rowIndex, int colIndex) {

				return super.getTooltipText(rowIndex, colIndex);
			}
        };
    }
}
