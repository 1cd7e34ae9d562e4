package se.obteza.humlan.catalogue;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileInputStream;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.ResourceCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Add/modify dialog for a ResourceCon: a file chosen from disk, a description, resource type, tag,
 * address, mime format and an index flag. Dialog type 0 is add and 1 is modify.
 */
public class ResourceDlg extends BookitJDialog {
	
	private static final long serialVersionUID = 1L;

	private static Logger logger= Logger.getLogger(ResourceDlg.class);	
	
	//Constant indicating that retrieved file address is database address
	private static final int CA_RES_ADDR_DATABAS = 1;
	
	//Constant indicating that retrieved file address is internet address
	private static final int CA_RES_ADDR_INTERNET = 2;
	
	//String for the modify dialog title
	private String modifyTitleStr;                 
	//String for the add dialog title
	private String addTitleStr;  
	//File data stream
	private FileInputStream dataStream;	
	
	//Array for mime format index and text
	private OrderedTable<Integer, String> mimeOrdTab;
	
	//Array for resource address index and text
	private OrderedTable<Integer, String> resAddrOrdTab;
	
	//Array for resource tag index and text
	private OrderedTable<Integer, String> resTagOrdTab;
	
	//Array for resource type index and text
	private OrderedTable<Integer, String> resTypeOrdTab;
	
	//Label for the file description 
	private JLabel descLbl = new JLabel();	

	//Label for the resource 
	private JLabel resourceLbl = new JLabel();
	
	//Label for the file url address 
	private JLabel fileURLLbl = new JLabel();
	
	//Label for the resource type
	private JLabel resTypeLbl = new JLabel();
	
	//Label for the resource address
	private JLabel resAddrLbl = new JLabel();
	
	//Label for the resource tag
	private JLabel resTagLbl = new JLabel();

	//Label for the mime format 
	private JLabel mimeFormatLbl = new JLabel();	
	
	//Check box for indexing  (JCheckBox) 
	private JCheckBox indexChkBox = new JCheckBox();
	
	//Button to be able to choose a file to upload to the resource database
	private JButton chooseBtn = new DefaultActionButton();
	
	//Text field for the file name  (JTextField) 
	private BookitJTextField resourceTxtFld = new BookitJTextField();
	
	//Text field for the file description  (JTextField) 
	private BookitJTextField descTxtFld = new BookitJTextField();
	
	//Choice for all available resource types  (JComboBox) 
	private JComboBox<String> resTypeChoice = new JComboBox<>();
	
	//Choice for all available resource tags  (JComboBox) 
	private JComboBox<String> resTagChoice = new JComboBox<>();
	
	//Choice for all available resource address  (JComboBox) 
	private JComboBox<String> resAddrChoice = new JComboBox<>();
	
	//Choice for all available mime formats  (JComboBox) 
	private JComboBox<String> mimeChoice = new JComboBox<>();
	
	//OK button (JButton) 
	private JButton okBtn = new DefaultActionButton();
	
	//Cancel button (JButton) 
	private JButton cancelBtn = new DefaultActionButton();
	
	/**
	 * Constructor
	 * @param parent  The parent frame 
	 * @param modal   Flag indicating whether this is a modal dialog
	 */
	public ResourceDlg(JFrame parent, boolean modal) {
		 super(parent, modal);

		// set layout
		setLayout(new MigLayout("fill"));			
		// set fonts
		setFonts(0);
		
		// set all components to dialog
		// resource
		add(resourceLbl);
		// wrap ends the row; the next rows span four columns for the text fields.
		add(chooseBtn, "wrap");	
		// file url
		add(fileURLLbl);
		add(resourceTxtFld, "span 4, pushx, growx, wrap");
		// file desc
		add(descLbl);
		add(descTxtFld, "span 4, pushx, growx, wrap");
		// res type
		add(resTypeLbl);
	    // Type and address take two columns each so the tag and format combos line up in the last
	    // column.
	    add(resTypeChoice, "span 2, pushx, growx");
	    // res tag
		add(resTagLbl);
	    add(resTagChoice, "pushx, growx, wrap");
	    // res address
		add(resAddrLbl);
	    add(resAddrChoice, "span 2, pushx, growx");
	    // mime format
		add(mimeFormatLbl);
	    add(mimeChoice, "pushx, growx, wrap");
		// indexable
		add(indexChkBox, "skip 1");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);	  	    
		buttonPanel.add(cancelBtn);
			    
	    // Skips two cells so the buttons sit at the right of the final row.
	    add(buttonPanel, "skip 2, align right");
		
	    /*	*	*	*	*
	     *	I N I T	 B T J	
	     */
		initBTJ(); 
		
		  
	       /*	*	*	*	*
	        *     A C T I O N   L I S T N E R S
	        *     =============================================
	        */
	      
	    SymAction lSymAction = new SymAction();
	    // One SymAction instance dispatches on the event source for all three buttons.
	    okBtn.addActionListener(lSymAction);
	    cancelBtn.addActionListener(lSymAction);
	    chooseBtn.addActionListener(lSymAction);	        
	    
	   SymItem lSymItem = new SymItem();
	   mimeChoice.addItemListener(lSymItem);
	   
	   // Editing either text field rechecks whether OK may be enabled.
	   resourceTxtFld.getDocument().addDocumentListener(new SymText());
	   descTxtFld.getDocument().addDocumentListener(new SymText());
	   
	   		// pack is deferred so the layout is sized after construction and text setup have
	   		// finished.
	   		SwingUtilities.invokeLater(new Runnable() {
	   			public void run() {
	   				pack();
	   			}
	   		});
	}

	/**
	 * Constructor that also sets the dialog title
	 * 
	 * @param parent    The parent frame
	 * @param title     The dialog title
	 * @param modal     Flag indicating whether this is a modal dialog    
	 */
	public ResourceDlg (JFrame parent, String title, boolean modal){
		this (parent, modal);
		setTitle(title);
	}
	
	/**
	 * Inits all texts in the dialog with help of getString
	 */
	public void initTexts() {
		// Dialog title
		modifyTitleStr = getString("title_mod_resource");   
		addTitleStr    = getString("title_add_resource");  
		    
		//	*	*	*	*	*	Dialog buttons
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		chooseBtn.setText(getString("btn_choose_open"));
		//Labels
		descLbl.setText(getString("lbl_file_desc"));
		resourceLbl.setText(getString("lbl_resource"));
		resTypeLbl.setText(getString("lbl_res_type"));
		resAddrLbl.setText(getString("lbl_res_addr"));
		resTagLbl.setText(getString("lbl_res_tag"));
		mimeFormatLbl.setText(getString("lbl_format"));

		indexChkBox.setText(getString("lbl_index"));		
		
	}
	/**
	 * BTJ init. Makes the file name read only, hides the index check box
	 * when it is not available and sets the close and cancel buttons.
	 */
	public void initBTJ() {
		super.initBTJ();
		
		// The file name is read only so it can only be filled through the chooser or setData.
		resourceTxtFld.setEditable(false);
		
		// The index check box is only shown when ResourceFrame reports interTextAvail.
		if (!ResourceFrame.interTextAvail)
			indexChkBox.setVisible(false);
		
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}	
	/**
	 * Reinit the dialog
	 */
	public void reInitiate() {
		super.reInitiate();
		// The address combo is always disabled; the address is only shown, never chosen here.
		resAddrChoice.setEnabled(false);
		
		// 0 = add dialog, 1 = modify dialog
		if (getDialogType() == ADD) {
			setTitle(addTitleStr);
			// Bold labels in add mode, plain labels in modify mode.
			setFonts(1);
		} else if (getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
			// In modify mode the file cannot be changed, only its metadata.
			chooseBtn.setEnabled(false);
			resourceTxtFld.setEnabled(false);
			SymItem symItem = new SymItem();
			// Item listeners for type, tag and index are attached only in modify mode, since in
			// add mode OK depends on the text fields and mime choice.
			resTypeChoice.addItemListener(symItem);
			resTagChoice.addItemListener(symItem);
			indexChkBox.addItemListener(symItem);
			setFonts(0);
		}
	}
	
	private void setFonts(int style) {
		if (style == 0) { // normal
			descLbl.setFont(BookitJDialog.plainFontS);
			fileURLLbl.setFont(BookitJDialog.plainFontS);
			resTypeLbl.setFont(BookitJDialog.plainFontS);
			resAddrLbl.setFont(BookitJDialog.plainFontS);
			resTagLbl.setFont(BookitJDialog.plainFontS);
			mimeFormatLbl.setFont(BookitJDialog.plainFontS);
			resourceLbl.setFont(BookitJDialog.plainFontS);
		} else { // bold
			descLbl.setFont(BookitJDialog.boldFontS);
			fileURLLbl.setFont(BookitJDialog.boldFontS);
			resTypeLbl.setFont(BookitJDialog.boldFontS);
			resAddrLbl.setFont(BookitJDialog.boldFontS);
			resTagLbl.setFont(BookitJDialog.boldFontS);
			mimeFormatLbl.setFont(BookitJDialog.boldFontS);
			resourceLbl.setFont(BookitJDialog.boldFontS);
		}
	}
	
	/**
	 * Set up the dialog for the given dialog type  
	 * @param data 			Object with the specific data
	 * @param type 			type of dialog to show: 0 = add, 1 = modify                          
	 */
      
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		resAddrChoice.setEnabled(false);
		
		if (type == ADD) {
			// In add mode focus starts in the description, as the file name cannot be typed.
			descTxtFld.requestFocusInWindow();
			setTitle(addTitleStr);
			setFonts(1);
		} else if (type == MODIFY) {
			setTitle(modifyTitleStr);
			chooseBtn.setEnabled(false);
			resourceTxtFld.setEnabled(false);
			SymItem symItem = new SymItem();
			resTypeChoice.addItemListener(symItem);
			resTagChoice.addItemListener(symItem);
			indexChkBox.addItemListener(symItem);
			setFonts(0);
		}
		// OK starts disabled in both modes and Cancel is the default until a change enables OK.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		
	}

	//							T A B L E S
	/**
	 * Set all tables needed for this dialog
	 * 
	 * @param mime		 	Ordered table of ids and names of mime formats
	 * @param resAddr		Ordered table of ids and names of resource destinations
	 * @param resTag		Ordered table of ids and names of resource tags 
	 * @param resType		Ordered table of ids and names of resource types
	 */	
	public void setTables(OrderedTable<Integer, String> mime, OrderedTable<Integer, String> resAddr, OrderedTable<Integer, String> resTag, OrderedTable<Integer, String> resType){
		//Save as instance variables
		mimeOrdTab = mime;
		resAddrOrdTab = resAddr;
		resTagOrdTab = resTag;
		resTypeOrdTab = resType;
		//Fill address choice
		Enumeration<String> e = resAddrOrdTab.elements();
		//Hide temporarily
		resAddrChoice.setVisible(false);
		resAddrChoice.removeAllItems();
		
		while(e.hasMoreElements())
			resAddrChoice.addItem(e.nextElement());
		//Show again
		resAddrChoice.setVisible(true);
		
		//Fill tag choice
		e = resTagOrdTab.elements();
		//Hide temporarily
		resTagChoice.setVisible(false);
		resTagChoice.removeAllItems();
		
		while(e.hasMoreElements())
			resTagChoice.addItem(e.nextElement());
		//Show again
		resTagChoice.setVisible(true);

		//Fill type choice	
		e = resTypeOrdTab.elements();
		//Hide temporarily
		resTypeChoice.setVisible(false);
		resTypeChoice.removeAllItems();
		
		while(e.hasMoreElements())
			resTypeChoice.addItem(e.nextElement());
		//Show again
		resTypeChoice.setVisible(true);
		
		//Fill format choice, first item means no choice made
		e = mimeOrdTab.elements();
		//Hide temporarily
		mimeChoice.setVisible(false);
		mimeChoice.removeAllItems();
		// This placeholder sits at index 0 and has no entry in mimeOrdTab; doEnableOKButton treats
		// index 0 as no format chosen.
		mimeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		
		while(e.hasMoreElements())
			mimeChoice.addItem(e.nextElement());
		//Show again
		mimeChoice.setVisible(true);

	}

	
	/**
	 * Set the ResourceCon data here to this dialog 
	 * @param data 		The ResourceCon to show
	 */	
	public void setData(Object data) {
		super.setData(data);
		ResourceCon resCon = (ResourceCon)data;
		descTxtFld.setText(resCon.descStr);
		resourceTxtFld.setText(resCon.idStr);
		dataStream = resCon.data;
		// A record with an id but no description gets its file, description, format and index
		// fields locked, leaving only type, tag and address selectable.
		if ((resCon.descStr == null) && (resCon.idStr != null)) {
			mimeChoice.setEnabled(false);
			descTxtFld.setEnabled(false);
			resourceTxtFld.setEnabled(false);
			descTxtFld.setEditable(false);
			resourceTxtFld.setEditable(false);
			indexChkBox.setEnabled(false);
		}

		if (resCon.resAddrIdInt != null)
			resAddrChoice.setSelectedIndex(resAddrOrdTab.indexOf(resCon.resAddrIdInt));
		else
			resAddrChoice.setSelectedIndex(0);
			
		if (resCon.resTagIdInt != null)
			resTagChoice.setSelectedIndex(resTagOrdTab.indexOf(resCon.resTagIdInt));
		else
			resTagChoice.setSelectedIndex(0);
				
		if (resCon.resTypeIdInt != null)
			resTypeChoice.setSelectedIndex(resTypeOrdTab.indexOf(resCon.resTypeIdInt));
		else
			resTypeChoice.setSelectedIndex(0);
		
		if (resCon.mimeIdInt != null)
			mimeChoice.setSelectedIndex(mimeOrdTab.indexOf(resCon.mimeIdInt) + 1);
		else
			mimeChoice.setSelectedIndex(0); 
		
		// The index flag is set last, after the combos have been positioned.
		indexChkBox.setSelected(resCon.indexBool);
	}
	
	public Object getData() {
	
		//Return data
		ResourceCon resCon = (ResourceCon)data;
		// A stream from the file chooser or from setData takes priority; only without one is the
		// text field copied back as the id.
		if (dataStream != null)
			resCon.data = dataStream;
		else
			resCon.idStr = resourceTxtFld.getText();
			
		resCon.descStr = descTxtFld.getText();
		
		// Each selection is mapped back to its id by display text, so the combos must hold exactly
		// the texts put in by setTables.
		resCon.resAddrIdInt = resAddrOrdTab.getKey((String)resAddrChoice.getSelectedItem());
		resCon.resTagIdInt = resTagOrdTab.getKey((String)resTagChoice.getSelectedItem());
		resCon.resTypeIdInt = resTypeOrdTab.getKey((String)resTypeChoice.getSelectedItem());
		resCon.mimeIdInt = mimeOrdTab.getKey((String)mimeChoice.getSelectedItem());
		resCon.indexBool = indexChkBox.isSelected();
		
		return resCon;
	}

	/**
	* No implementation here
	*/
	public void setHandler(JPanel handler) {}	

	/**
	 * Moves focus back to the description field after an error
	 */
	public void handleError() {
		descTxtFld.requestFocusInWindow();
	}
		
	/*
         ******************************************
         *   A C T I O N  H A N D L E R S    *
         ******************************************
        */
  	/**
	* Handler for all action events
	*/
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// Check which component that has been pressed
			Object object = event.getSource();
	   	
			if (object == okBtn)
				okBtn_Action();	    	
			else if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == chooseBtn)
				chooseBtn_ActionPerformed();

	    }
	}
	
	/**
	 * Notify parent that OK button is pressed 
	 */
	void okBtn_Action() {
		// Hands the filled ResourceCon and the dialog type to the parent frame.
		parentFrame.dlgCallback(getData(), getDialogType());
	}
	
	/**
	 * Notify parent that Cancel button is pressed 
	 */
	void cancelBtn_Action() {
		// A null data object tells the parent the dialog was cancelled.
		parentFrame.dlgCallback(null, getDialogType());
	}

	/**
	 * Handler for all text field events
	 */
	private class SymText implements DocumentListener {
	public void changedUpdate(DocumentEvent event) {
			textValueChanged();
		}
		public void insertUpdate(DocumentEvent event) {
			textValueChanged();
		}
		public void removeUpdate(DocumentEvent event) {
			textValueChanged();
		}
		public void textValueChanged() {
			doEnableOKButton();			               
		}
	}
	/**
	 * Specific method for calculating if OK button should be
	 * enabled or not.
	 */ 
	private void doEnableOKButton() {
		// set OK button enabled (enable OK button if not empty)
		boolean enableOK = false;

		// Enable OK button when user has chosen a resource, has written desc and chosen mime type
		if ((resourceTxtFld.getText().length() > 0) &&
			(descTxtFld.getText().length() > 0) &&
			(mimeChoice.getSelectedIndex() > 0))
			enableOK = true;		 	

		if (enableOK) {
    		// The default button is only switched when the enabled state actually changes, so
    		// repeated text events do not reset it.
    		if (!okBtn.isEnabled()) {
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
    		}
      	} else {
			if (okBtn.isEnabled()) {
				okBtn.setEnabled(false);
			    setDefaultBtn(cancelBtn);
			}
      	}
	} 

	/**
	 * Called from SymAction when chooseBtn is pressed  
	 */
	void chooseBtn_ActionPerformed() {
		FileDialog openFileDlg = new FileDialog((Frame) getParent(), "Open", FileDialog.LOAD);
		
		openFileDlg.setVisible(true);
		// This is built before the null check; it is only used when a file was picked, and a
		// cancelled dialog leaves the current stream and name as they are.
		String iconFileStr = openFileDlg.getDirectory() + openFileDlg.getFile();
		
		if (openFileDlg.getFile() != null) {	
			try {
		      	// The stream is opened here and handed to the ResourceCon in getData; if opening
		      	// fails the exception is only logged and the name field stays unchanged.
		      	dataStream = new FileInputStream(iconFileStr);
		      	resourceTxtFld.setText(openFileDlg.getFile());
		      	// Focus is requested later so it lands after the native file dialog has closed and
		      	// control is back in this dialog.
		      	SwingUtilities.invokeLater(new Runnable() {
		      		public void run() {
		      			chooseBtn.requestFocusInWindow();
 		      		}
		      	});
				openFileDlg.dispose();				
				// Brings this dialog back above the parent after the native dialog closes.
				toFront();
			} catch (Exception e) {
				logger.debug(e,e);
			}
		}		
	}
	
	
	/**
	 * Handler for all item state change events
	 */
	private class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
 			// In modify mode any change of type, tag or index flag enables OK at once, without the
 			// field checks that doEnableOKButton makes.
 			if (((object == resTypeChoice) ||
 				 (object == resTagChoice)) ||
 				 (object == indexChkBox)) {
				okBtn.setEnabled(true);
			    setDefaultBtn(okBtn);
			
 			} else if (object == mimeChoice)
				doEnableOKButton();

		}
	}
}
