package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.util.DocumentListenerBase;
import se.obteza.humlan.database.ca.CaCatFormCon;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * A dialog window to add and modify catalogue forms.
 * This dialog is using the 'MigLayout' layout manager.
 *
 */
public class CatalogueFormsDlg extends BookitJDialog{
	
	private static final long 
		serialVersionUID = -7440699580995412128L;
	private static Logger 
    	logger = Logger.getLogger(
    			CatalogueFormsDlg.class);
	
	private final static int
		TOT_SCROLL_PANEL_SIZE = 350;
	private String 
		modifyTitleStr,
		addTitleStr;
	Vector<JTextField> 
		requiredVec = 
			new Vector<JTextField>();
	int 
		requiredint;
	private IdCodeNameTable<Integer, String, String>
		countryICNTab,
		publTypeICNTab;
	private IdCodeNameTable<String, String, String>
		langICNTab;
	private OrderedTable<Integer, CaLitCatCon> 
		caLitCategoryOrdTab;
	boolean 
		autoUpdateboolean = false;
	private JTextField nameTxtFld = new JTextField();
	private TitledBorder defTitledBorder = 
			BookitBorderFactory.createTitledBorder();
	private JPanel defPanel = new JPanel();
	private JLabel objCodeLbl = new JLabel();
	private JComboBox<String> 
		objCodeChoice = new JComboBox<>();
	private JLabel publTypeLbl = new JLabel();
	private JComboBox<String> 
		publTypeChoice = new JComboBox<>();
	private JLabel langCodeLbl = new JLabel();
	private JComboBox<String> 
		langCodeChoice = new JComboBox<>();
	private JComboBox<String> 
		countryCodeChoice = 
			new JComboBox<>();
	private JLabel countryCodeLbl = new JLabel();
	private JLabel ageClassLbl = new JLabel();
	private JComboBox<String> 
		ageClassChoice = 
			new JComboBox<>();
	private JComboBox<String> 
		caLitCategoryChoice = 
			new JComboBox<>();
	private TitledBorder presTitledBorder = 
			BookitBorderFactory.createTitledBorder();
	private JPanel presPanel = new JPanel();
	private JTextField txtFldScrollPaneSizeTxtFld = 
			new JTextField();
	private JTextField marcScrollPaneSizeTxtFld = 
			new JTextField();
	private JLabel txtFldScrollPaneSizeLbl = new JLabel();
	private JLabel marcScrollPaneSizeLbl = new JLabel();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JLabel nameLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private JTextField createdTxtFld =
			new BookitJTextField();
	private JTextField modifiedTxtFld =
			new BookitJTextField();
	
    /**
     * Creates a new dialog instance
     *
     * @param parent The parent frame
     * @param modal Flag indicating if it's a modal dialog.
     */
	public CatalogueFormsDlg(JFrame parent, boolean modal){
        super(parent, modal);
        setLayout(new MigLayout("fill"));
    	// Add the name label and field to the main panel
        add(nameLbl);
        // The name field is the only component that grows horizontally in the main grid. The
        // panels below span both columns.
        add(nameTxtFld, "gapbefore 50, w 350, growx, pushx, wrap");
        // Set the layout of the 'Defaults' panel
        defPanel.setBorder(defTitledBorder);
        defPanel.setLayout(new MigLayout("fill"));
    	//Add the 'Default' panel to the main panel
    	add(defPanel, "span 2, grow, wrap");
    	// Add the child components to the Default panel
    	defPanel.add(objCodeLbl);
    	defPanel.add(objCodeChoice, "growx");
    	defPanel.add(caLitCategoryChoice, "span 2, growx, wrap");
    	defPanel.add(publTypeLbl);
    	defPanel.add(publTypeChoice, "growx");
    	defPanel.add(ageClassLbl);
    	defPanel.add(ageClassChoice, "growx, wrap");
    	defPanel.add(langCodeLbl);
    	defPanel.add(langCodeChoice, "growx");
    	defPanel.add(countryCodeLbl);
    	defPanel.add(countryCodeChoice, "growx, wrap");
    	// Set the layout of the 'Presentation' panel and add the child
    	// components
    	presPanel.setBorder(presTitledBorder);
    	presPanel.setLayout(new MigLayout("fill"));
        // Add the presentation panel to the main panel
        add(presPanel, "span 2, grow, wrap");
        // Add the presentation panel components
    	presPanel.add(txtFldScrollPaneSizeLbl);
    	presPanel.add(txtFldScrollPaneSizeTxtFld, "grow");
    	presPanel.add(marcScrollPaneSizeLbl);
    	presPanel.add(marcScrollPaneSizeTxtFld, "grow");
    	// Add the 'Created' label and field to the main panel
        add(createdLbl);
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "w 200, wrap");
        // Add the 'Modified' label and field to the main panel
        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "w 200, wrap");
        JPanel buttonPanel = new JPanel(
        		new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        //Add the button panel to the main panel
        add(buttonPanel, "span 2, align right");
    	this.initBTJ();
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        countryCodeChoice.addItemListener(lSymItem);
        objCodeChoice.addItemListener(lSymItem);
        publTypeChoice.addItemListener(lSymItem);
        langCodeChoice.addItemListener(lSymItem);
        ageClassChoice.addItemListener(lSymItem);
        caLitCategoryChoice.addItemListener(lSymItem);
        SymFocus symFocus = new SymFocus();
        txtFldScrollPaneSizeTxtFld.addFocusListener(symFocus);
        marcScrollPaneSizeTxtFld.addFocusListener(symFocus);
        // The dialog is sized here for the initial state; setDlgInfo calls pack again after
        // filling in the data.
        pack();
	}
	
	/**
	 * Initiates all texts with localized strings.
	 */
	public void initTexts(){
        modifyTitleStr = getString("title_mod_catalogue_form");
        addTitleStr = getString("title_add_catalogue_form");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        nameLbl.setText(getString("lbl_name"));
        objCodeLbl.setText(getString("lbl_obj_code"));
        publTypeLbl.setText(getString("lbl_publ_type"));
        langCodeLbl.setText(getString("lbl_lang_code"));
        countryCodeLbl.setText(getString("lbl_countrycode"));
        ageClassLbl.setText(getString("lbl_age_group_cat"));
        txtFldScrollPaneSizeLbl.setText(getString("lbl_txtfld_scroll_size"));
        marcScrollPaneSizeLbl.setText(getString("lbl_marc_scroll_size"));
        defTitledBorder.setTitle(getString("head_default_values"));
        presTitledBorder.setTitle(getString("head_presentation"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
	}
	
	/**
	 * This registers the three required fields and their document listeners. The constructor calls
	 * it before adding the other listeners.
	 */
	public void initBTJ(){
		super.initBTJ();
		setRequired(nameTxtFld);
		setRequired(txtFldScrollPaneSizeTxtFld);
		setRequired(marcScrollPaneSizeTxtFld);
		this.setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}
	
	/**
	 * Re-initiates this dialog and sets the title according to the dialog type.
	 */
	public void reInitiate(){
		super.reInitiate();
        // Dialog type 0 means add and type 1 means modify. Any other type leaves the title
        // unchanged.
        if (this.getDialogType() == ADD)
        	this.setTitle(addTitleStr);
        else if (this.getDialogType() == MODIFY)
        	this.setTitle(modifyTitleStr);
	}
	
	 /**
	  * Set dialog type and data
	  * @param loData  data for this dialog
     * @param loDialogType  the type of this dialog
     */
	public void setDlgInfo(Object loData, int loDialogType){
		// Every time the dialog is opened, OK starts disabled and Cancel is the default button. OK
		// is enabled only later, through the document and item listeners.
		super.setDlgInfo(loData, loDialogType);
		if (isValid())
			requiredint = 0;
		else
			requiredint = requiredVec.size() ;
		// Place cursor in name field
		SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			nameTxtFld.requestFocusInWindow();
    		}
    	});
        if (loDialogType == ADD)
        	this.setTitle(addTitleStr);
        else if (loDialogType == MODIFY)
        	this.setTitle(modifyTitleStr);
        okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		pack();
	}
	
	/**
	 * Set ordered and ID-code-name tables
	 * @param objCodeOrdTab  ordered table with object codes
	 * @param publTab  'publication type table with ID
	 *                               and code mapping
	 * @param langTab  language code table
	 * @param countTab  country table
	 */
	public void setTables(OrderedTable<String, String> objCodeOrdTab,
						  IdCodeNameTable<Integer, String, String> publTab,
						  IdCodeNameTable<String, String, String> langTab, 
						  IdCodeNameTable<Integer, String, String> countTab,
						  OrderedTable<String, String> ageClassOrdTab,
						  OrderedTable<Integer, CaLitCatCon> caLitCategoryOrdTab){
		// All choices are cleared before they are refilled, so calling this again replaces the
		// items instead of adding to them.
		this.caLitCategoryOrdTab = caLitCategoryOrdTab;
		publTypeICNTab = publTab;
		langICNTab = langTab;
		countryICNTab = countTab;
		objCodeChoice.removeAllItems();
		publTypeChoice.removeAllItems();
		langCodeChoice.removeAllItems();
		countryCodeChoice.removeAllItems();
		ageClassChoice.removeAllItems();
		caLitCategoryChoice.removeAllItems();
		// The object codes and age classes use the table keys as items, while publication type,
		// language and country use the codes. getData converts codes back to ids through the same
		// ICN tables.
		Iterator<String> it = objCodeOrdTab.getKeys();
		while (it.hasNext()){
			objCodeChoice.addItem(it.next());
		}
		Enumeration<String> it1 = publTypeICNTab.codes();
		while (it1.hasMoreElements()){
			publTypeChoice.addItem(it1.nextElement());
		}
		Enumeration<String> it2 = langICNTab.codes();
		while (it2.hasMoreElements()){
			langCodeChoice.addItem(it2.nextElement());
		}
		Enumeration<String> it3 = countryICNTab.codes();
		while (it3.hasMoreElements()){
			countryCodeChoice.addItem(it3.nextElement());
		}
		Iterator<String> it4 = ageClassOrdTab.getKeys();
		while(it4.hasNext()){
			ageClassChoice.addItem(it4.next());
		}
		CaLitCatCon caLitCatCon = null;
		Iterator<CaLitCatCon> it5 = caLitCategoryOrdTab.getValues();
		while (it5.hasNext()){
			caLitCatCon = it5.next();
			caLitCategoryChoice.addItem(caLitCatCon.nameStr);
		}
	}
	
	/**
	 * Set the given form in the their respective components.
	 * @param loData  the form to be set in the components
	 */
	public void setData(Object loData){
		super.setData(loData);
		CaCatFormCon caCatFormCon = (CaCatFormCon)loData;
		nameTxtFld.setText(caCatFormCon.nameStr);
		String tStr = caCatFormCon.objCodeStr;
		// Any exception is logged and swallowed. The fields after the one that failed are then
		// left with their earlier contents.
		try{
			// A null value in the form falls back to the GlobalParams default. The age class is
			// the only one with no default; on null, the previous selection stays.
			if (tStr == null)
				objCodeChoice.setSelectedItem(GlobalParams.DEFAULT_CA_OBJ_CODE);
			else
				objCodeChoice.setSelectedItem(tStr);
			if (caCatFormCon.publTypeIdInt == null)
				publTypeChoice.setSelectedItem(GlobalParams.DEFAULT_CA_PUBL_TYPE);
			else
				publTypeChoice.setSelectedItem(publTypeICNTab.getCodeById(caCatFormCon.publTypeIdInt).toString());
			tStr = caCatFormCon.langStr;
			if (tStr == null)
				langCodeChoice.setSelectedItem(GlobalParams.DEFAULT_CA_LANGUAGE);
			else
				langCodeChoice.setSelectedItem(tStr);
			if (caCatFormCon.countryIdInt == null)
				countryCodeChoice.setSelectedItem(GlobalParams.DEFAULT_CA_COUNTRY);
			else
				countryCodeChoice.setSelectedItem(countryICNTab.getCodeById(
					caCatFormCon.countryIdInt).toString());
			tStr = caCatFormCon.ageClassStr;
			if (tStr != null)
				ageClassChoice.setSelectedItem(tStr);
			// The category choice is filled in the order of caLitCategoryOrdTab.getValues(), so an
			// index in the choice is taken to be the same index in the table. getData relies on
			// this when it maps the selected index back through getKeyAt.
			caLitCategoryChoice.setSelectedIndex(
					caLitCategoryOrdTab.indexOf(caCatFormCon.defCaLitCatIdInt));
			createdTxtFld.setText(caCatFormCon.createdStr);
			modifiedTxtFld.setText(caCatFormCon.modifiedStr);
			// For a new form (dialog type 0), the sizes start at 200 and 150, which add up to
			// TOT_SCROLL_PANEL_SIZE (350). For a modified form (type 1), the stored sizes are
			// shown.
			if (this.getDialogType() == ADD){
				txtFldScrollPaneSizeTxtFld.setText("200");
				marcScrollPaneSizeTxtFld.setText("150");
			}else
				if (this.getDialogType() == MODIFY){
					txtFldScrollPaneSizeTxtFld.setText(
							caCatFormCon.txtFldScrollPaneSizeInt.toString());
					marcScrollPaneSizeTxtFld.setText(
							caCatFormCon.marcScrollPaneSizeInt.toString());
				}
		}catch(Exception e){
				logger.error(e);
		}
	}
	
	/**
	 * Get the changed data of this form
	 * @return  The modified form
	 */
	public Object getData() {
		// This writes the component values into the same object that was passed to setData and
		// returns it; no new form is created.
		CaCatFormCon caCatFormCon = (CaCatFormCon)data;
		caCatFormCon.nameStr = nameTxtFld.getText();
		caCatFormCon.objCodeStr = (String)objCodeChoice.getSelectedItem();
		caCatFormCon.publTypeIdInt = publTypeICNTab.getIdByCode(
				(String)publTypeChoice.getSelectedItem());
		caCatFormCon.langStr = (String)langCodeChoice.getSelectedItem();
		caCatFormCon.countryIdInt = countryICNTab.getIdByCode(
				(String)countryCodeChoice.getSelectedItem());
		caCatFormCon.ageClassStr = (String)ageClassChoice.getSelectedItem();
		caCatFormCon.defCaLitCatIdInt = caLitCategoryOrdTab.getKeyAt(
				caLitCategoryChoice.getSelectedIndex());
		// new Integer throws NumberFormatException on empty or non-numeric text. OK is only
		// enabled while every required field is non-empty.
		caCatFormCon.txtFldScrollPaneSizeInt = 
			new Integer(txtFldScrollPaneSizeTxtFld.getText()); 
		caCatFormCon.marcScrollPaneSizeInt = 
			new Integer(marcScrollPaneSizeTxtFld.getText());
		return caCatFormCon;
	}

	/**
	 * If any action goes wrong then this method is
	 * performed.
	 * Set the focus to the required field in this case to the name.
	 */
	public void handleError(){
		nameTxtFld.requestFocusInWindow();
	}
	
	 /**
	  * Set required text fields
     * @param loTxtFld  a text field
     */
	private void setRequired(JTextField loTxtFld){
		// A field that is registered twice would be counted twice in requiredVec and get two
		// listeners.
		requiredVec.addElement(loTxtFld);
		loTxtFld.getDocument().addDocumentListener(new MyTextListener(loTxtFld));
	}
	
    private class SymAction implements ActionListener{
        public void actionPerformed(ActionEvent event){
            Object lObject = event.getSource();
            if (lObject == okBtn)
                okBtn_Action();
            else
                if (lObject == cancelBtn)
                    cancelBtn_Action();
        }
    }
    
    /**
     * Detect that the OK button has been pressed.
     * If this happens pass the modified or added form to the parent frame.
     */
    void okBtn_Action(){
    	// getData is called before the callback. Non-numeric text in a size field therefore throws
    	// here, and the callback is never made.
    	parentFrame.dlgCallback(getData(), getDialogType(), this);
    }
    
    /**
     * Detect that the Cancel button has been pressed.
     * If this happens notify the parent frame without any data.
     */
    void cancelBtn_Action(){
    	// Passing null data tells the parent frame that the dialog was cancelled.
    	parentFrame.dlgCallback(null, getDialogType(), this);
    }
	
    private class MyTextListener
			extends DocumentListenerBase {

		private Object object;
		
		public MyTextListener(Object object){
			this.object = object;
		}
		
		@Override
		protected void changed(DocumentEvent e) {
        	// Each change to a required field adds one to requiredint. The enable check is skipped
        	// until the count goes past the number of required fields, so the first fills (such as
        	// the three fields set by setData) leave OK disabled. setDlgInfo resets the count:
        	// when isValid() is true it starts at 0 and the next three changes are skipped;
        	// otherwise it starts at the vector size and the very next change is checked.
        	if (requiredVec.contains(object)){
	        	int size = requiredVec.size();
	        	requiredint++;
	        	if (requiredint <= size) {
	        		return ;
	        	}
        		// OK is enabled only when every required field (name and both scroll sizes) holds
        		// text. The Cancel button becomes the default whenever OK is disabled, so Enter
        		// never submits an incomplete form.
        		boolean enableOK = true;
        		for (int i = 0; i < size; i++)
        			if (requiredVec.
        				elementAt(i).
        				getText().
        				length() == 0)
        				enableOK = false;
        		if (enableOK){
        			if (!okBtn.isEnabled()){
        				okBtn.setEnabled(true);
        				setDefaultBtn(okBtn);
        			}
        		}  else {
        			if (okBtn.isEnabled()){
        				okBtn.setEnabled(false);
        				setDefaultBtn(cancelBtn);
        			}
        		}
        	}
        	// The two scroll size fields are coupled so that they always add up to
        	// TOT_SCROLL_PANEL_SIZE. The handler for one field sets autoUpdateboolean before it
        	// writes the other field. That write causes a REMOVE, which is ignored, and then an
        	// INSERT, which only clears the flag. Without the flag, the written field would
        	// recalculate the first field and the two would update each other back and forth.
        	if (object == txtFldScrollPaneSizeTxtFld){
        		if (autoUpdateboolean){
        			if (e.getType() == DocumentEvent.EventType.INSERT)
        				autoUpdateboolean = false;
        		}else
        			if (e.getType() != DocumentEvent.EventType.REMOVE)
        				txtFldScrollPaneSizeTxtFld_TextValueChanged();
        	}else
        		if (object == marcScrollPaneSizeTxtFld){
            		if (autoUpdateboolean){
            			if (e.getType() == DocumentEvent.EventType.INSERT)
            				autoUpdateboolean = false;
            		}else
            			if (e.getType() != DocumentEvent.EventType.REMOVE)
            				marcScrollPaneSizeTxtFld_TextValueChanged();
        		}
		}
    }
	
    // Scroll pane size values
    void txtFldScrollPaneSizeTxtFld_TextValueChanged(){
    	try{
    		int txtFldScrollPaneSize = new Integer(txtFldScrollPaneSizeTxtFld.getText());
    		if (txtFldScrollPaneSize > TOT_SCROLL_PANEL_SIZE){
    			txtFldScrollPaneSize = TOT_SCROLL_PANEL_SIZE;
    			txtFldScrollPaneSizeTxtFld.setText(new Integer(TOT_SCROLL_PANEL_SIZE).toString());
    		}
    		autoUpdateboolean = true;
        	marcScrollPaneSizeTxtFld.setText(new Integer(TOT_SCROLL_PANEL_SIZE-
        	txtFldScrollPaneSize).toString());
    		// Once three digits are entered, the text is selected so that the next keystroke
    		// replaces the value instead of making it longer.
    		if (txtFldScrollPaneSizeTxtFld.getText().length() > 2)
    			txtFldScrollPaneSizeTxtFld.selectAll();
    	}catch(Exception e){
    		// The reset is deferred with invokeLater because this code runs inside a document
    		// notification, and Swing does not allow a document to be changed while it is
    		// notifying its listeners.
    		SwingUtilities.invokeLater(new Runnable() {
        		public void run() {
	    			txtFldScrollPaneSizeTxtFld.setText("0");
        		}
        	});
    	}
    }
    
    // Scroll pane size values
    void marcScrollPaneSizeTxtFld_TextValueChanged(){
    	try{
    		int marcScrollPaneSize = new Integer(marcScrollPaneSizeTxtFld.getText());
    		if (marcScrollPaneSize > TOT_SCROLL_PANEL_SIZE){
    			marcScrollPaneSize = TOT_SCROLL_PANEL_SIZE;
    			marcScrollPaneSizeTxtFld.setText(new Integer(TOT_SCROLL_PANEL_SIZE).toString());
    		}
    		autoUpdateboolean = true;
        	txtFldScrollPaneSizeTxtFld.setText(new Integer(TOT_SCROLL_PANEL_SIZE-
        	marcScrollPaneSize).toString());
    	}catch(Exception e){
    		SwingUtilities.invokeLater(new Runnable() {
        		public void run() {
	    			txtFldScrollPaneSizeTxtFld.setText("0");
        		}
        	});
    	}
    }
    
    private class SymItem implements ItemListener{
        public void itemStateChanged(ItemEvent loItemEvent){
            Object lObject = loItemEvent.getSource();
            if (lObject == countryCodeChoice){
                countryCodeChoice_ItemStateChanged();
            }else if (lObject == objCodeChoice){
                objCodeChoice_ItemStateChanged();
            }else if (lObject == publTypeChoice){
                publTypeChoice_ItemStateChanged();
            }else if (lObject == langCodeChoice){
                langCodeChoice_ItemStateChanged();
            }else if (lObject == ageClassChoice){
                ageClassChoice_ItemStateChanged();
        	}else if (lObject == caLitCategoryChoice){
                caLitCategoryChoice_ItemStateChanged();
            }
        }
    }
    
    /**
     * Listen to selection in the country code combobox.
     * Enable the OK action if a name and both sizes are given, otherwise disable it.
     */
    private void countryCodeChoice_ItemStateChanged(){
    	if (nameTxtFld.getText().length() > 0 && txtFldScrollPaneSizeTxtFld.getText().length() > 0 && marcScrollPaneSizeTxtFld.getText().length() > 0){
    		okBtn.setEnabled(true);
	    	setDefaultBtn(okBtn);
    	}else{
    		okBtn.setEnabled(false);
    		setDefaultBtn(cancelBtn);
    	}
    }

    /**
     * Listen to selection in the object code combobox.
     * Enable the OK action if a name and both sizes are given, otherwise disable it.
     */
    private void objCodeChoice_ItemStateChanged(){
    	if (nameTxtFld.getText().length() > 0 && txtFldScrollPaneSizeTxtFld.getText().length() > 0 && marcScrollPaneSizeTxtFld.getText().length() > 0){
    		okBtn.setEnabled(true);
	    	setDefaultBtn(okBtn);
    	}else{
    		okBtn.setEnabled(false);
    		setDefaultBtn(cancelBtn);
    	}
    }

    /**
     * Listen to selection in the publication type combobox.
     * Enable the OK action if a name and both sizes are given, otherwise disable it.
     */
    private void publTypeChoice_ItemStateChanged(){
    	if (nameTxtFld.getText().length() > 0 && txtFldScrollPaneSizeTxtFld.getText().length() > 0 && marcScrollPaneSizeTxtFld.getText().length() > 0){
    		okBtn.setEnabled(true);
	    	setDefaultBtn(okBtn);
    	}else{
    		okBtn.setEnabled(false);
    		setDefaultBtn(cancelBtn);
    	}
    }

    /**
     * Listen to selection in the language code combobox.
     * Enable the OK action if a name and both sizes are given, otherwise disable it.
     */
    private void langCodeChoice_ItemStateChanged(){
    	if (nameTxtFld.getText().length() > 0 && txtFldScrollPaneSizeTxtFld.getText().length() > 0 && marcScrollPaneSizeTxtFld.getText().length() > 0){
    		okBtn.setEnabled(true);
	    	setDefaultBtn(okBtn);
    	}else{
    		okBtn.setEnabled(false);
    		setDefaultBtn(cancelBtn);
    	}
    }

    /**
     * Listen to selection in the age class combobox.
     * Enable the OK action if a name and both sizes are given, otherwise disable it.
     */
    private void ageClassChoice_ItemStateChanged(){
    	if (nameTxtFld.getText().length() > 0 && txtFldScrollPaneSizeTxtFld.getText().length() > 0 && marcScrollPaneSizeTxtFld.getText().length() > 0){
    		okBtn.setEnabled(true);
	    	setDefaultBtn(okBtn);
    	}else{
    		okBtn.setEnabled(false);
    		setDefaultBtn(cancelBtn);
    	}
    }

    /**
     * Listen to selection in the catalogue categories combobox.
     * Enable the OK action if a name and both sizes are given, otherwise disable it.
     */
    void caLitCategoryChoice_ItemStateChanged(){
    	if (nameTxtFld.getText().length() > 0 && txtFldScrollPaneSizeTxtFld.getText().length() > 0 && marcScrollPaneSizeTxtFld.getText().length() > 0){
    		okBtn.setEnabled(true);
	    	setDefaultBtn(okBtn);
    	}else{
    		okBtn.setEnabled(false);
    		setDefaultBtn(cancelBtn);
    	}
    }

    private class SymFocus extends FocusAdapter {
    	public void focusGained(FocusEvent event){
    		Object object = event.getSource();
    		if (object == txtFldScrollPaneSizeTxtFld)
    			txtFldScrollPaneSizeTxtFld_FocusGained();
    		else
    			if (object == marcScrollPaneSizeTxtFld)
    				marcScrollPaneSizeTxtFld_FocusGained();
    	}
    }
    
    /**
     * Selecting all the text on focus lets a typed number replace the current size.
     */
    void txtFldScrollPaneSizeTxtFld_FocusGained(){
		txtFldScrollPaneSizeTxtFld.selectAll();
    }
    
    void marcScrollPaneSizeTxtFld_FocusGained(){
    	marcScrollPaneSizeTxtFld.selectAll();
    }

	/**
	 * This method is empty; the handler passed in is ignored.
	 */
	public void setHandler(JPanel handler) {
	}
}
