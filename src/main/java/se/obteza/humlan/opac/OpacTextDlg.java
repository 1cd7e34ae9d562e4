package se.obteza.humlan.opac;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.opac.OpGuiParamCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class for defining and handling Opac preference details.
 */
public class OpacTextDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
	private static final String ASTERISK = "*";


	private String modifyTitleStr;
	private String addTitleStr;
	private int marcStdId;

	
	// Ordered tables for all choices
	private OrderedTable<String, String> syUserOrdTab; // K = user id, D = user name
	private OrderedTable<Integer, CatalogTypeCon> catPostTypeOrdTab; // K = id, D = CACatalogtypeCon
	private IdCodeNameTable<Integer, String, String> publTypeTable; // K = id, C = code, N = name
	private OrderedTable<String, String> objTypeOrdTab; // K = id, d = name
	private OrderedTable<Integer, String> mediaTypes;  // k = id, d = name

	
	private JComboBox<String> userIdCmbBox = new JComboBox<String>();
	private JComboBox<String> catalogTypeCmbBox = new JComboBox<String>();
	private JComboBox<String> publTypeCmbBox = new JComboBox<String>();
	private JComboBox<String> obj_mediaTypeCmbBox = new JComboBox<String>();
	private JComboBox<String> guiParamCmbBox = new JComboBox<String>();
	private JLabel userLbl = new JLabel();
	private JLabel catPostLbl = new JLabel();
	private JLabel publTypeLbl = new JLabel();
	private JLabel objTypeLbl = new JLabel();
	private JLabel parameterLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private JTextField createdTxtFld = new BookitJTextField();
	private JTextField modifiedTxtFld = new BookitJTextField();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	/**
	 * OpacTextDlg constructor comment.
	 * 
	 * @param parent The parent frame of the dialog.
	 * @param modal <code>true</code> if the dialog should be modal, <code>false</code> otherwise.
	 */
	public OpacTextDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		// A failed lookup leaves marcStdId at 0, so the dialog behaves as a non-standard-3 setup
		// and uses object types.
		try {
			marcStdId = GlobalInfo.getMarcStdId();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		// Set layout
		this.setLayout(new MigLayout("fill"));
		
		this.add(userLbl); 
		this.add(userIdCmbBox, "w 300!, wrap");
		this.add(catPostLbl); 
		this.add(catalogTypeCmbBox, "w 300!, wrap");
		this.add(publTypeLbl);  
		this.add(publTypeCmbBox, "w 300!, wrap");
		this.add(objTypeLbl);  
		this.add(obj_mediaTypeCmbBox, "w 300!, wrap");
		this.add(parameterLbl);  
		this.add(guiParamCmbBox, "w 300!, wrap");
		this.add(createdLbl);  
		createdTxtFld.setEditable(false);
		createdTxtFld.setColumns(10);
		this.add(createdTxtFld, "w 300!, wrap");
		this.add(modifiedLbl); 
		modifiedTxtFld.setEditable(false);
		this.add(modifiedTxtFld, "w 300!, wrap");
		JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		this.add(buttonPanel, "span 2, align right");
		
		// BookIt J
		initBTJOnce();
		initBTJ();

		// pack runs before the listeners are added, so filling the combo boxes during setup fires
		// no change events.
		pack();
		
		// Add event handling
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		// Any selection change, including the programmatic ones made in setData, enables OK
		// through checkEnable.
		userIdCmbBox.addItemListener(lSymItem);
		catalogTypeCmbBox.addItemListener(lSymItem);
		publTypeCmbBox.addItemListener(lSymItem);
		obj_mediaTypeCmbBox.addItemListener(lSymItem); 
		guiParamCmbBox.addItemListener(lSymItem);

	}

	/**
	 * OpacTextDlg constructor comment.
	 * 
	 * @param parent The parent frame of the dialog.
	 * @param title The title of the dialog.
	 * @param modal <code>true</code> if the dialog should be modal, <code>false</code> otherwise.
	 */
	public OpacTextDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);

	}

	/**
	 * Overridden so that all components that have texts assigned can be reassigned with a new text 
	 * if a new locale has been set.
	 */
	public void initTexts() {
		// Set window title
		modifyTitleStr = getString("title_mod_gui_param");
		addTitleStr = getString("title_add_gui_param");

		// Set button captions
		cancelBtn.setText(getString("btn_cancel"));
		okBtn.setText(getString("btn_ok"));

		// Set label captions
		modifiedLbl.setText(getString("lbl_changed"));
		createdLbl.setText(getString("lbl_created"));
		catPostLbl.setText(getString("lbl_record_type"));
		userLbl.setText(getString("lbl_user"));
		publTypeLbl.setText(getString("lbl_publ_type"));
		// MARC standard 3 uses media types instead of object types
		if(marcStdId == 3){
			objTypeLbl.setText(getString("lbl_media_type"));
		}else{
			objTypeLbl.setText(getString("lbl_obj_type"));   
		}
		parameterLbl.setText(getString("lbl_value"));
		
	}

	/**
	 * Sets the BTJ Window, Panel and default button. 
	 * Called once from constructor.
	 */
	private void initBTJOnce() {

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);

	}

	/**
	 * Sets the name for the window, panel and default button. 
	 * Called from constructor.
	 */
	public void initBTJ() {

		super.initBTJ();

	}

	/**
	 * Typically called when the system has switched to a new profile.
	 */
	public void reInitiate() {

		super.reInitiate();

		// Dialog type 0 means add and 1 means modify. Any other type leaves the title unchanged.
		if(getDialogType() == ADD) {
			setTitle(addTitleStr);
		}else if(getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}

	}

	/**
	 * Sets the dialog information. 
	 * Called before shown.
	 * 
	 * @param data an object to sets the dialog data with. <code>null</code> is allowed.
	 * @param type the dialog type, 0 for add or 1 for modify.
	 */
	public void setDlgInfo(Object data, int type) {

		super.setDlgInfo(data, type);

		if(type == ADD) {
			setTitle(addTitleStr);
		}else if(type == MODIFY) {
			setTitle(modifyTitleStr);
		}

		// Disable OK button until something has changed
		okBtn.setEnabled(false);

		// Set default button
		setDefaultBtn(cancelBtn);

		// Initially focus on the user_id field 
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				userIdCmbBox.requestFocusInWindow();
			}
		});

	}

	/**
	 * Automatically called when an error occurs. 
	 */
	public void handleError() {

		userIdCmbBox.requestFocusInWindow();

	}

	/**
	 * This method shall be called whenever a text field or combobox has changed, 
	 * in order for the OK button to be enabled.
	 */
	void checkEnable() {
		okBtn.setEnabled(true);
		// After the first change, Enter triggers OK instead of Cancel.
		setDefaultBtn(okBtn);
	}

	/**
	 * Sets the data object to be used when using the dialog. 
	 * If the dialog is handling update, this method shall put the data in the dialog's gui components.
	 * 
	 * @param data an Object that has to be casted to a specific type.
	 */
	public void setData(Object data) {

		super.setData(data);

		// Set the dialog boxes with the OpGuiParamCon data
		OpGuiParamCon opGuiParamCon = (OpGuiParamCon)data; 
		if (opGuiParamCon != null) {

			if(opGuiParamCon.getSyUserId() != null){
				userIdCmbBox.setSelectedItem(opGuiParamCon.getSyUserId());	
			} else {  
				userIdCmbBox.setSelectedItem(ASTERISK);    
			}
			// Catalog types are selected by name, because the combo holds nameStr values and not
			// ids.
			if(opGuiParamCon.getCaCatalogTypeName() != null){
				catalogTypeCmbBox.setSelectedItem(opGuiParamCon.getCaCatalogTypeName());
			} else {  
				catalogTypeCmbBox.setSelectedItem(ASTERISK);    
			}
			if(opGuiParamCon.getCaPublTypeId() != null){
				// The + 1 skips the leading asterisk entry. For example, an id at table position 2
				// selects combo index 3.
				publTypeCmbBox.setSelectedIndex(publTypeTable.indexOfId(opGuiParamCon.getCaPublTypeId()) + 1);   
			} else {  
				publTypeCmbBox.setSelectedItem(ASTERISK);    
			}
			if(marcStdId == 3){  
				if(opGuiParamCon.getMediaTypeId() != null){
					// indexOf returns -1 when the id is not in the table, which turns into index 0
					// after the + 1, so an unknown media type shows the asterisk.
					obj_mediaTypeCmbBox.setSelectedIndex(mediaTypes.indexOf(opGuiParamCon.getMediaTypeId()) + 1);    
				}else{
					obj_mediaTypeCmbBox.setSelectedItem(ASTERISK);    
				}     
			}else{ 
				if(opGuiParamCon.getCaObjectCodeId() != null){
					// The object type combo lists "key, name" strings, so the item cannot be
					// selected by value. Instead it is selected by its table position + 1.
					obj_mediaTypeCmbBox.setSelectedIndex(objTypeOrdTab.indexOf(opGuiParamCon.getCaObjectCodeId()) + 1);    
				}else{
					obj_mediaTypeCmbBox.setSelectedItem(ASTERISK); 
				}
			}
			guiParamCmbBox.setSelectedItem(opGuiParamCon.getOpGuiParamValue());

			if (opGuiParamCon.getModifyDateTime() != null) {
				// The field is shown as the formatted date followed by " - " and the user id of
				// whoever made the change.
				modifiedTxtFld.setText(Validate.formatDate(opGuiParamCon.getModifyDateTime()) + 
						" - " + opGuiParamCon.getSyUserIdModify());
			}
			if(opGuiParamCon.getCreateDateTime() != null) {
				createdTxtFld.setText(Validate.formatDate(opGuiParamCon.getCreateDateTime()) + 
						" - " + opGuiParamCon.getSyUserIdCreate());
			}
		}
	}

	/**
	 * After closing the dialog with the OK-button, this method is called to get the changed or added data
	 * so that the data can be updated into the database.
	 * 
	 * @return an Object of a specific type containing the changed data.
	 */
	public Object getData() {

		// data is the object passed to setDlgInfo/setData and is modified in place. The caller
		// receives the same instance, or a new one when data is null.
		OpGuiParamCon paramCon = (OpGuiParamCon)data;
		if(paramCon == null) {
			paramCon = new OpGuiParamCon();
		}

		// Every combo box holds the asterisk at index 0 and table entry i at index i + 1, so a
		// selected index above 0 maps back to table position index - 1. Index 0 (or -1 when
		// nothing is selected) stores null, meaning the parameter applies to all values.
		if(userIdCmbBox.getSelectedIndex() > 0) {
			paramCon.setSyUserId(syUserOrdTab.getKeyAt(userIdCmbBox.getSelectedIndex() - 1));
		} else {
			paramCon.setSyUserId(null);
		}

		if(catalogTypeCmbBox.getSelectedIndex() > 0) {
			paramCon.setCaCatalogTypeId(catPostTypeOrdTab.getKeyAt(catalogTypeCmbBox.getSelectedIndex() - 1));
			paramCon.setCaCatalogTypeName(catPostTypeOrdTab.getAt(catalogTypeCmbBox.getSelectedIndex() - 1).nameStr);
		} else {
			paramCon.setCaCatalogTypeId(null);
			paramCon.setCaCatalogTypeName(null);
		}

		if(publTypeCmbBox.getSelectedIndex() > 0) {
			paramCon.setCaPublTypeId(publTypeTable.getIdAt(publTypeCmbBox.getSelectedIndex() - 1));
			paramCon.setCaPublTypeCode(publTypeTable.getCodeAt(publTypeCmbBox.getSelectedIndex() - 1));
		} else {
			paramCon.setCaPublTypeId(null);
			paramCon.setCaPublTypeCode(null);
		}

		// Only the field pair that belongs to the active MARC standard is written or cleared. The
		// other pair keeps whatever value data already held.
		if(obj_mediaTypeCmbBox.getSelectedIndex() > 0) {
			if(marcStdId == 3){
				paramCon.setMediaTypeId(mediaTypes.getKeyAt(obj_mediaTypeCmbBox.getSelectedIndex() - 1));
				paramCon.setMediaTypeName(mediaTypes.getAt(obj_mediaTypeCmbBox.getSelectedIndex() - 1));
			}else{
				paramCon.setCaObjectCodeId(objTypeOrdTab.getKeyAt(obj_mediaTypeCmbBox.getSelectedIndex() - 1));
				paramCon.setCaObjectCodeName(objTypeOrdTab.getAt(obj_mediaTypeCmbBox.getSelectedIndex() - 1)); 
			}
		} else if(marcStdId == 3) {  
			paramCon.setMediaTypeId(null);
			paramCon.setMediaTypeName(null);

		} else {
			paramCon.setCaObjectCodeId(null);
			paramCon.setCaObjectCodeName(null);
		}

		paramCon.setOpGuiParamValue((String)guiParamCmbBox.getSelectedItem());

		try {
			// Creator and creation time are set only when adding. On modify, the existing values
			// are kept and only the modify fields are updated.
			if(getDialogType() == ADD) { // New record
				paramCon.setSyUserIdCreate(GlobalInfo.getUserInfo().useridStr);
				paramCon.setCreateDateTime(GlobalInfo.getDateTime());
			}
			paramCon.setSyUserIdModify(GlobalInfo.getUserInfo().useridStr); 
			paramCon.setModifyDateTime(GlobalInfo.getDateTime());
		} catch(SQLException e) {
			displayExceptionDlg(e);
		}
		
		return paramCon;

	}

	/**
	 * For initially filling the choices for the field comboboxes.
	 * Each combobox starts with an asterisk entry; <code>null</code> tables add no further entries.
	 * 
	 * @param syUserOrdTab The table of users (K = user id, D = user name).
	 * @param catPostTypeOrdTab The table of catalog types (K = id, D = CatalogTypeCon).
	 * @param publTypeTable The table of publication types (K = id, C = code, N= name)
	 * @param objTypeOrdTab The table of object types (K = object code id, D = object code name)
	 * @param mediaTypes The table of media types (K = id, D = name)
	 */
	protected void fillChoices(OrderedTable<String, String> syUserOrdTab, 
			OrderedTable<Integer, CatalogTypeCon>  catPostTypeOrdTab, 
			IdCodeNameTable<Integer, String, String> publTypeTable, 
			OrderedTable<String, String> objTypeOrdTab, 
			OrderedTable<Integer, String> mediaTypes){ 

		this.syUserOrdTab = syUserOrdTab; 
		this.catPostTypeOrdTab = catPostTypeOrdTab;  
		this.publTypeTable = publTypeTable;  
		this.objTypeOrdTab = objTypeOrdTab;  
		this.mediaTypes = mediaTypes;

		userIdCmbBox.addItem(ASTERISK);       
		if (syUserOrdTab != null) {
			for (int i=0; i<syUserOrdTab.size(); i++) {
				userIdCmbBox.addItem(syUserOrdTab.getKeyAt(i));
			}
		}

		catalogTypeCmbBox.addItem(ASTERISK);       
		if (catPostTypeOrdTab != null) {
			for (int i=0; i<catPostTypeOrdTab.size(); i++) {
				catalogTypeCmbBox.addItem(catPostTypeOrdTab.getAt(i).nameStr);   
			}
		}

		publTypeCmbBox.addItem(ASTERISK);       
		if (publTypeTable != null) {
			for (int i=0; i<publTypeTable.size(); i++) {
				publTypeCmbBox.addItem(publTypeTable.getCodeAt(i) + ", " + publTypeTable.getNameAt(i)); 
			}
		}

		// With MARC standard 3, one combo box is filled from media types instead of object types.
		// setData and getData branch on the same marcStdId, so all three methods must agree on
		// which table backs the combo.
		if(marcStdId == 3){
			obj_mediaTypeCmbBox.addItem(ASTERISK);       
			if (mediaTypes != null) {
				for (int i=0; i<mediaTypes.size(); i++) {
					obj_mediaTypeCmbBox.addItem(mediaTypes.getAt(i)); 
				}
			}
		}else{  
			obj_mediaTypeCmbBox.addItem(ASTERISK);       
			if (objTypeOrdTab != null) {
				for (int i=0; i<objTypeOrdTab.size(); i++) {
					obj_mediaTypeCmbBox.addItem(objTypeOrdTab.getKeyAt(i) + ", " + objTypeOrdTab.getAt(i)); 
				}
			}
		}

		// The parameter value is either 0 or 1
		guiParamCmbBox.removeAllItems();
		guiParamCmbBox.addItem("0");       
		guiParamCmbBox.addItem("1");       

	}

	/**
	 * Handles button events.
	 */
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if(object == okBtn) {
				okBtn_Action();
			}else if(object == cancelBtn) {
				cancelBtn_Action();
			}
		}
	}

	/**
	 * Handles events on combo boxes.
	 */
	private class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			checkEnable();
		}
	}

	/**
	 * Sends a callback with the changed data to the parent frame.
	 */
	private void okBtn_Action() {
		// getData fills in the audit fields, and the result is passed back together with the
		// add/modify type.
		this.parentFrame.dlgCallback(getData(), getDialogType());
	}

	/**
	 * Sends a callback to the parent frame without updating any data. 
	 * No object is sent in the callback.
	 */
	private void cancelBtn_Action() {
		// A null data object tells the parent that nothing should be stored.
		this.parentFrame.dlgCallback(null, getDialogType());
	}

	public void setHandler(JPanel handler) { 
	}

}
