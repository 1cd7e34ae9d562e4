/*
 * Edits one CaImportRuleCon: its name, active flag and chosen import action (measure), with
 * priority, rule text and timestamps read-only. At setup the action combo is filled from
 * ImportAction.getAllImportActions, an OrderedTable keyed by action ID. The combo index is the
 * position in that table, so setData maps the rule's actionID to an index and getData maps the
 * selected index back to an ID. OK and cancel report to parentFrame.dlgCallback, OK with the
 * edited object and cancel with null. A RequiredFieldsWatcher and SymItem enable OK only once a
 * rule name is present.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.ca.CaImportActionCon;
import se.obteza.humlan.database.ca.CaImportRuleCon;
import se.obteza.humlan.util.OrderedTable;

public class RejectionRulesDlg extends BookitJDialog {

	private static final long serialVersionUID = 8327289691031659757L;

	/**
	 * Logger for this class
	 */
	private static Logger logger = Logger.getLogger(RejectionRulesDlg.class);

    //Labels
	private JLabel ruleLbl 				= new JLabel();
	private JLabel measureLbl 			= new JLabel();
	private JLabel priorityLbl 			= new JLabel();
	private JLabel demandLbl 			= new JLabel();
	private JLabel createdLbl 			= new JLabel();
	private JLabel modifiedLbl 			= new JLabel();
	
	//Textfields and Choices
	private JTextField ruleTxtFld 	= new JTextField();
	private JComboBox<String> measureChoice = new JComboBox<String>();
	private JCheckBox activeChkBx		= new JCheckBox();
    private JTextField priorityTxtFld = new JTextField();
    private JTextField demandTxtFld = new JTextField();
    private JTextField createdTxtFld = new BookitJTextField();
    private JTextField modifiedTxtFld = new BookitJTextField();
    
	// Buttons
	private JButton okBtn 			= new DefaultActionButton();
	private JButton cancelBtn		= new DefaultActionButton();

	//String-variables
	private String modifyTitleStr;

	//Class-variables
	private ImportAction importAction;
	/**
	 * Iteration order of its values gives the combo order, so index i in the combo is key i in the
	 * table. It stays null if loading the actions fails.
	 */
	private OrderedTable<Integer, CaImportActionCon> importActionsTable;
	private RequiredFieldsWatcher requiredFieldsWatcher;

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param modal
	 */
	public RejectionRulesDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill"));

		setVisible(false);
		// Shared constraint: fixed preferred width, column grows with the dialog, then ends the
		// row.
		String fieldLayout = "w 300, pushx, growx, wrap";
		
        ruleLbl.setFont(boldFontS);
        add(ruleLbl);
        add(ruleTxtFld, fieldLayout);
        
        measureLbl.setFont(boldFontS);
        add(measureLbl);
        add(measureChoice, fieldLayout);
        
        // "skip" leaves the label column empty, so the check box lines up under the fields.
        add(activeChkBx, "skip, wrap");
        
        add(priorityLbl);
        add(priorityTxtFld, "w 50, wrap");
        
        add(demandLbl);
        add(demandTxtFld, fieldLayout);
        
        add(createdLbl);
        add(createdTxtFld, "w 200, wrap");
        
        add(modifiedLbl);
        add(modifiedTxtFld, "w 200, wrap");
        
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");

		// Add Listeners
		SymFocus symFocus = new SymFocus();
		ruleTxtFld.addFocusListener(symFocus);
		
		SymAction symAction = new SymAction();
		okBtn.addActionListener(symAction);
		cancelBtn.addActionListener(symAction);
		// initBTJ needs parentFrame.dbConn to load the actions. The watcher is created afterwards,
		// with OK and cancel, tracking the rule name as required and the check box and combo as
		// optional.
		initBTJ();
		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn,cancelBtn,this);
		requiredFieldsWatcher.add(ruleTxtFld);
		requiredFieldsWatcher.addOptional(activeChkBx);
		requiredFieldsWatcher.addOptional(measureChoice);
		
		pack();
	}
	
	/**
	 * Initialize needed Bookit components. 
	 */
	public void initBTJ() {
		super.initBTJ();
		// Must be built before fillActionsChoice, which queries through it.
		importAction = new ImportAction(parentFrame.dbConn);
		fillActionsChoice();
		// Only the rule name, active flag and measure can be edited; the other fields are display
		// only.
		modifiedTxtFld.setEditable(false);
    	createdTxtFld.setEditable(false);
    	priorityTxtFld.setEditable(false);
		demandTxtFld.setEditable(false);
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
	}
	
	/**
	 * Initialize the form's texts according
	 * to current locale.
	 */
	public void initTexts() {
		modifyTitleStr 	= getString("title_mod_import_rules");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		activeChkBx.setText(getString("lbl_active"));
		ruleLbl.setText(getString("lbl_rule"));
		measureLbl.setText(getString("lbl_measure"));
		priorityLbl.setText(getString("lbl_priority2"));
		demandLbl.setText(getString("lbl_demand"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}
	
	/**
	 * Reinitiates the frame due to change of locale.
	 */
	public void reInitiate() {
		super.reInitiate();
		
        // dialog type 1 means update
        if (getDialogType() == MODIFY)
            setTitle(modifyTitleStr);
	}

	/**
	 * @param data		The transferred object.
	 * @param dialogType		The dialog type
	 */
	public void setDlgInfo(Object data, int dialogType) {
		super.setDlgInfo(data, dialogType);
		// Each opening resets the watcher, disables OK and makes cancel the default, so OK stays
		// off until an edit.
		requiredFieldsWatcher.reset();
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		ruleTxtFld.requestFocusInWindow();
		
        if (dialogType == MODIFY)
            setTitle(modifyTitleStr);
        pack();
	}

	/**
	 * Sets the data in the dialog
	 */
	public void setData(Object data) {
		super.setData(data);
		CaImportRuleCon ruleCon = (CaImportRuleCon) data;
		ruleTxtFld.setText(ruleCon.ruleName);
		// Priority is shown as its decimal text.
		priorityTxtFld.setText(new Integer(ruleCon.priority).toString());
		demandTxtFld.setText(ruleCon.rule);
		activeChkBx.setSelected(ruleCon.active);
		int actionID = ruleCon.actionID;
		// Example: table keys 4, 7, 9 in order and actionID 7 give index 1. An unknown ID or a
		// null table gives -1 and leaves the combo's current selection.
		int index = importActionsTable == null ? -1 : importActionsTable.indexOf(new Integer(actionID));
		if (index != -1) {
			measureChoice.setSelectedIndex(index);
		}
		activeChkBx.addItemListener(new SymItem());
		modifiedTxtFld.setText(ruleCon.modifiedStr);
		createdTxtFld.setText(ruleCon.createdStr);
	}
	
	public void setHandler(JPanel handler) {
		
	}
	
	/**
	 * Fetch the data from the dialog
	 */
    public Object getData() {
        // Writes the edits into the object held in data itself rather than a new one. getKeyAt
        // reverses setData's mapping, so the selected index 1 gives back ID 7.
        CaImportRuleCon importRuleCon = (CaImportRuleCon) data;
        importRuleCon.ruleName = ruleTxtFld.getText();
        importRuleCon.active = activeChkBx.isSelected();
        importRuleCon.actionName = (String) measureChoice.getSelectedItem();
        // Without a loaded table the actionID is left as it was.
        if (importActionsTable != null)
            importRuleCon.actionID = importActionsTable.getKeyAt(measureChoice.getSelectedIndex()).intValue();
        return importRuleCon;
    }

	
	private void fillActionsChoice() {
		try {			    		
			// On SQLException the error is logged and the combo stays empty. setData and getData
			// check the table for null.
			importActionsTable = importAction.getAllImportActions();
			Iterator<CaImportActionCon> iter = importActionsTable.getValues();
			while (iter.hasNext()) {
				CaImportActionCon con = iter.next();
				measureChoice.addItem(con.actionName);
			}
			// The listener is attached after the items are added, so the automatic selection of
			// the first item does not enable OK.
			measureChoice.addItemListener(new SymItem());
		} catch (SQLException e) {
			logger.error(e,e);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////
	//
	//  -----------------------------  EVENT LISTENERS  ----------------------------
	//
	///////////////////////////////////////////////////////////////////////////////	

	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			// OK is enabled only while the rule name is non-empty, whatever changed.
			if (ruleTxtFld.getText().length() > 0) {
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
			} else {
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}
		}
	}
	
    class SymFocus implements FocusListener {

		public void focusGained(FocusEvent e) {

			Object object = e.getSource();
			if (object == ruleTxtFld) {
				ruleTxtFld.selectAll();
			}			
		}

		public void focusLost(FocusEvent e) {
			Object object = e.getSource();
			// Only a permanent focus loss clears the selection; a temporary one, such as switching
			// windows, keeps it.
			if (object == ruleTxtFld && !e.isTemporary()) {
				ruleTxtFld.select(0,0);
			}			
		}
    }

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				okBtn_Action();
			}else if (object == cancelBtn) {
				cancelBtn_Action();
			}
		}
	}

    void okBtn_Action() {
    	// Sends the edited rule with the dialog type; cancel sends null, so the parent can tell
    	// the two apart.
    	parentFrame.dlgCallback(getData(), getDialogType());		
	}
		
    void cancelBtn_Action() {
    	parentFrame.dlgCallback(null, getDialogType());
	}
}
