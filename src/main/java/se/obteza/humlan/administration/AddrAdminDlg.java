package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog for adding and modifying addresses.<br> If it is something wrong with
 * the dialog it might be that the parent frame has not been set during the
 * session! Check that!
 */
public class AddrAdminDlg extends BookitJDialog {

	private static final long serialVersionUID = 7863284807255030435L;

	// --- Members ---

	private OrderedTable<Integer, CiCountryCon> countryOrdTab = null; // database data

	private DefaultRequiredFieldsWatcher requiredFieldsWatcher;

	// --- Strings with localized information ---
	private String modifyTitleStr;

	private String addTitleStr;

	private String noneSelectedTxt;

	private JComboBox<String> countryComboBox = new JComboBox<String>();

	// --- Labels ---

	private JLabel nameLbl = new JLabel();

	private JLabel createdLbl = new JLabel();

	private JLabel modifiedLbl = new JLabel();

	private JLabel addressLbl = new JLabel();

	private JLabel cityLbl = new JLabel();

	private JLabel zipLbl = new JLabel();

	private JLabel descLbl = new JLabel();

	private JLabel countryLbl = new JLabel();

	private JLabel telLbl = new JLabel();

	private JLabel faxLbl = new JLabel();

	private JLabel emailLbl = new JLabel();

	private JLabel infoLbl = new JLabel();
	
	// --- Text fields ---

	private JTextField descTxtFld = new JTextField();

	private JTextField nameTxtFld = new JTextField();

	private JTextField addressTxtFld = new JTextField();

	private JTextField zipTxtFld = new JTextField();

	private JTextField cityTxtFld = new JTextField();

	private JTextField telTxtFld = new JTextField();

	private JTextField faxTxtFld = new JTextField();

	private JTextField emailTxtFld = new JTextField();

	private JTextArea infoTxtArea = new JTextArea("", 0, 0);

	private JTextField createdTxtFld = new BookitJTextField();

	private JTextField modifiedTxtFld = new BookitJTextField();

	// --- Buttons ---

	private JButton okBtn = new DefaultActionButton();

	private JButton cancelBtn = new DefaultActionButton();

	public AddrAdminDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		// Window builder
		setLayout(new MigLayout("fill"));
		
		descLbl.setFont(boldFontS);
		add(descLbl);
		descTxtFld.setColumns(40);
		// The span 3 fields share the full row width. The sg groups give the short fields, and
		// separately the two date fields, equal sizes.
		add(descTxtFld, "span 3, growx, pushx, wrap");
		
		nameLbl.setFont(boldFontS);
		add(nameLbl);
		add(nameTxtFld, "span 3, growx, pushx, wrap");

		add(addressLbl);
		add(addressTxtFld, "span 3, growx, pushx, wrap");

		add(zipLbl);
		add(zipTxtFld, "sg smallfield, wrap");

		add(cityLbl);
		add(cityTxtFld, "sg smallfield, wrap");

		add(countryLbl);
		add(countryComboBox, "sg smallfield, wrap");

		add(telLbl);
		add(telTxtFld, "sg smallfield, wrap");

		add(faxLbl);
		add(faxTxtFld, "sg smallfield, wrap");

		add(emailLbl);
		add(emailTxtFld, "span 3, growx, pushx, wrap");

		add(infoLbl);
		infoTxtArea.setRows(5);
		JScrollPane infoScrPane = new JScrollPane(infoTxtArea);
		add(infoScrPane, "span 3, growx, pushx, wrap");

		add(createdLbl);
		createdTxtFld.setEditable(false);
		createdTxtFld.setColumns(10);
		add(createdTxtFld, "sg dates, wrap");

		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "sg dates, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);

		add(buttonPanel, "span 4, align right");

		// The close and cancel buttons are registered once. initBTJ runs before pack so that the
		// dialog is sized after base initialisation.
		initBTJOnce();
		initBTJ();
		pack();

		// --- Register listeners ---
		SymAction lSymAction = new SymAction();
		// The listeners are attached after layout and initialisation. This way the field setup
		// above does not trigger checkEnable.
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		SymText lSymText = new SymText();
		// The name and description fields get no listener here. Only the watcher added below
		// tracks them.
		addressTxtFld.getDocument().addDocumentListener(lSymText);
		cityTxtFld.getDocument().addDocumentListener(lSymText);
		zipTxtFld.getDocument().addDocumentListener(lSymText);
		telTxtFld.getDocument().addDocumentListener(lSymText);
		faxTxtFld.getDocument().addDocumentListener(lSymText);
		emailTxtFld.getDocument().addDocumentListener(lSymText);
		infoTxtArea.getDocument().addDocumentListener(lSymText);
		SymItem lSymItem = new SymItem();
		countryComboBox.addItemListener(lSymItem);
		
		// We need to monitor that required field has been entered to be able to save.
		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
		// Name and description are the required fields, which is the same pair that checkEnable
		// tests.
		requiredFieldsWatcher.add(nameTxtFld);
		requiredFieldsWatcher.add(descTxtFld);
	}

	public AddrAdminDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * The initTexts() method initiates all texts in the GUI components and
	 * stores the localized title and "no choice made" texts in corresponding
	 * strings.
	 */
	public void initTexts() {
		// --- Init strings with localized messages ---
		modifyTitleStr = getString("title_mod_addr");
		addTitleStr = getString("title_add_addr");

		// --- Init GUI components ---
		cancelBtn.setText(getString("btn_cancel"));
		okBtn.setText(getString("btn_ok"));
		modifiedLbl.setText(getString("lbl_changed"));

		cityLbl.setText(getString("lbl_city"));
		countryLbl.setText(getString("lbl_country"));
		createdLbl.setText(getString("lbl_created"));
		descLbl.setText(getString("lbl_desc"));
		emailLbl.setText(getString("lbl_email"));
		faxLbl.setText(getString("lbl_fax"));
		addressLbl.setText(getString("lbl_main_address"));
		nameLbl.setText(getString("lbl_name"));
		telLbl.setText(getString("lbl_phone"));
		zipLbl.setText(getString("lbl_zip"));

		// This must run before fillCountryChoice. Otherwise the first combo box item is added with
		// a null text.
		noneSelectedTxt = getString("txt_no_choice_made");

		infoLbl.setText(getString("lbl_free_text"));
	}

	/**
	 * The initBTJOnce() method registers the close and cancel buttons of the
	 * dialog. It is only called once.
	 */
	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * @see se.obteza.humlan.components.BookitJDialog#initBTJ()
	 */
	public void initBTJ() {
		super.initBTJ();
	    // A fresh empty table guarantees that countryOrdTab is never null in setData and getData,
	    // even if fillCountryChoice was not called. In that case indexOf finds nothing and the
	    // country falls back to "no choice made".
	    if ( countryOrdTab == null ){
	      countryOrdTab = new OrderedTable<Integer,CiCountryCon>();
	    }
	}

	/**
	 * @see se.obteza.humlan.components.BookitJDialog#reInitiate()
	 */
	public void reInitiate() {
		super.reInitiate();
		// Dialog type 0 means adding and 1 means modifying. Any other value leaves the title
		// unchanged.
		if (getDialogType() == ADD) {
			setTitle(addTitleStr);
		} else if (getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}
	}

	/**
	 * Called by the parent frame to set the data in the dialog. Thus,
	 * initiating the components with information. <br>
	 * It is a correspondence in this class and the getData() to be able to
	 * chunkify the code.<br>
	 * This is done depending on that the data type is the same as the data used
	 * for setData(data) .<br>
	 * 
	 * @param data
	 *            used when setting the data in the components <br>
	 * @param type
	 *            0 when adding, 1 when modifying
	 */
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		// Both add and modify reset the watcher, so the required-field state from a previous use
		// of the dialog does not carry over.
		if (type == ADD) {
			setTitle(addTitleStr);
			
			requiredFieldsWatcher.reset();
			
		} else if (type == MODIFY) {
			setTitle(modifyTitleStr);
			requiredFieldsWatcher.reset();
		}

		// OK stays disabled until checkEnable sees both a name and a description. Until then
		// Cancel is the default button, so Enter cancels.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

	    // The focus request is queued on the event thread so that it runs after the pending events
	    // from showing and filling the dialog. An immediate request may be lost before the window
	    // is displayed.
	    SwingUtilities.invokeLater(new Runnable(){
		    public void run() {
		    	descTxtFld.requestFocusInWindow();
		    }
	    });

	}

	/**
	 * Can be implemented by the subclass to give the possibility to
	 * move focus to fields that have errors or in some other way handle
	 * the current error. If the super class want to handle the error first
	 * it can be done by adding a super.handleError() call in the code.
	 */

	public void handleError() {
		descTxtFld.requestFocusInWindow();
	}

	/**
	 * This is called on every text change in the watched fields and on every country selection
	 * change. It only ever enables OK and makes it the default button. It never disables OK.
	 */
	void checkEnable() {
		// We require a name and a description before we can activate ok button.
		if( (nameTxtFld.getText().length() > 0) && (descTxtFld.getText().length() > 0) ){
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}
	}
	
	/**
	 * Sets the data of the dialog, and thereby the correct values in all the
	 * components. See
	 * 
	 * @link #setDlgInfo(java.lang.Object data, int type) <br>
	 */
	public void setData(Object data) {
		super.setData(data);

		GeAddrCon geAddrCon = (GeAddrCon) data;
		nameTxtFld.setText(geAddrCon.nameStr);
		descTxtFld.setText(geAddrCon.addrNameStr);
		addressTxtFld.setText(geAddrCon.addressStr);
		cityTxtFld.setText(geAddrCon.cityStr);
		zipTxtFld.setText(geAddrCon.zipStr);
		telTxtFld.setText(geAddrCon.telStr);
		faxTxtFld.setText(geAddrCon.faxStr);
		emailTxtFld.setText(geAddrCon.emailStr);
		infoTxtArea.setText(geAddrCon.info);
		modifiedTxtFld.setText(geAddrCon.modifiedStr);
		createdTxtFld.setText(geAddrCon.createdStr);

		// dispose is called after the fields are filled and before the country is selected.
		dispose();

		/*
		 * Set country info.
		 */
		if (geAddrCon.countryIdInt != null) {
			// The table position matches the combo box position minus one, because item 0 of the
			// combo box is the "no choice made" entry added by fillCountryChoice. For example, a
			// country at table index 2 is shown at combo index 3. A missing id gives a negative
			// index and falls back to item 0.
			int index = countryOrdTab.indexOf(geAddrCon.countryIdInt);

			// This bounds check keeps setSelectedIndex from throwing when the table and the combo
			// box items do not line up, for instance when fillCountryChoice has not been called
			// yet.
			if( (index < countryComboBox.getItemCount()) && (index >= 0) ){
				// Plus one because we want to skip the first - no choice made.
				countryComboBox.setSelectedIndex(index + 1);	
			}
			else{
				// No choice when database out of sync.
				countryComboBox.setSelectedIndex(0);
			}

		} else {
			// No choice made.
			countryComboBox.setSelectedIndex(0);
		}
	}

	/**
	 * Sets the data from the dialog in the class. This is used to get the data
	 * out from the dialog. <br>
	 * The setData() method sets the data in the dialog into the components in
	 * the class without getting new data from the database. Thus it is a good
	 * method to use via the getData() method when sending the data in the
	 * dialogs components back to the other components<br>
	 * 
	 * @return an Object which has been updated with the information in the
	 *         dialog. The parent frame must cast the returned Object to a
	 *         suitable type (!)
	 */
	public Object getData() {
		// Note that we save the parameter data so we actually update it.
		GeAddrCon geAddrCon = (GeAddrCon) data;
		geAddrCon.nameStr = nameTxtFld.getText();
		geAddrCon.addrNameStr = descTxtFld.getText();
		geAddrCon.addressStr = addressTxtFld.getText();
		geAddrCon.cityStr = cityTxtFld.getText();
		geAddrCon.zipStr = zipTxtFld.getText();
		geAddrCon.telStr = telTxtFld.getText();
		geAddrCon.faxStr = faxTxtFld.getText();
		geAddrCon.emailStr = emailTxtFld.getText();

		// Get database id from combo box.
		int selIndex = countryComboBox.getSelectedIndex() - 1; // -1 because of no choice made
		if (selIndex >= 0) {
			geAddrCon.countryIdInt = countryOrdTab.getKeyAt(selIndex);
		} else {
			geAddrCon.countryIdInt = null; // No choice made
		}

		geAddrCon.info = infoTxtArea.getText();

		return geAddrCon;
	}

	/**
	 * This method is called from the parent frame. It should be called each
	 * time the reference value (countryTable, for instance) has been loaded and
	 * become out of date, that is after a database reference value has changed.
	 * 
	 * @param countryTable ordered table with all countries
	 */

	protected void fillCountryChoice(OrderedTable<Integer, CiCountryCon> countryTable) {
		CiCountryCon countryCon = null;
		String cStr = null;

		// The table replaces the one created in initBTJ. Call this before setData so that indexOf
		// looks up the same order the combo box shows.
		countryOrdTab = countryTable;
		int size = countryOrdTab.size();

		// The combo box is hidden while items are added one by one and shown again afterwards.
		countryComboBox.setVisible(false); 
		// This entry must stay first. Both setData and getData assume that every country sits one
		// position after its index in countryOrdTab.
		countryComboBox.addItem(noneSelectedTxt); // "no choice made"
		for (int i = 0; i < size; i++) {
			countryCon = countryOrdTab.getAt(i);
			cStr = countryCon.nameStr;
			countryComboBox.addItem(cStr);
		}

		countryComboBox.setVisible(true);
	}

	/*
	 * Action listener for buttons.
	 */
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	/*
	 * Listener for text field updates.
	 */
	private class SymText implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			checkEnable();
		}
		public void removeUpdate(DocumentEvent e) {
			checkEnable();
		}
		public void changedUpdate(DocumentEvent e) {
			checkEnable();
		}			
	}

	/**
	 * Listener for state changes in combo boxes and such.
	 */
	private class SymItem implements ItemListener{
		public void itemStateChanged(ItemEvent event){
			checkEnable();
		}
	}

	/*
	 * Action when pressing 'ok' button.
	 */
	private void okBtn_Action() {
		// The caller receives the edited address together with the dialog type, 0 for add and 1
		// for modify.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	/*
	 * Action when pressing 'cancel' button.
	 */
	private void cancelBtn_Action() {
		// A null data argument tells the parent frame that the dialog was cancelled.
		parentFrame.dlgCallback(null, getDialogType());
	}

	/**
	 * Method that may be specially implemented by subclasses. Sets the handler
	 * for the dialog. Does nothing here.
	 * 
	 * @param handler the handler panel
	 */
	public void setHandler(JPanel handler) {

	}
}
