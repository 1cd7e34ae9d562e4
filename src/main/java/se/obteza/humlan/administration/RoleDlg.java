/*
 * Dialog for adding or modifying one role. The owning frame calls setDlgInfo with the role object,
 * the operation type, the table of existing roles and the table of role types. setDlgInfo fills
 * the inherit and role type combo boxes from those tables and sets the title. Edits to the fields
 * call checkEnable, which enables OK only while both name and description are non-empty. OK passes
 * getData, the same role object with the field values written back, to parentFrame.dlgCallback;
 * Cancel passes null. getData depends on roleTypesOrdTab, which only setDlgInfo sets, so
 * setDlgInfo must run first.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.sy.SyRoleCon;
import se.obteza.humlan.database.sy.SyRoleTypesCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog for roles.
 * 
 */
public class RoleDlg extends BookitJDialog {

	private static final long serialVersionUID = -4687921781173354796L;
	
	/**
	 * Filled by initTexts; setDlgInfo and reInitiate use them to pick the title by operation type.
	 */
	private String modifyTitleStr;
	private String addTitleStr;
	
	private OrderedTable<Integer,SyRoleTypesCon> roleTypesOrdTab; // Table for all RoleType objects, from DB

	// Component declarations
	private JLabel nameLbl = new JLabel();
	private JLabel descLbl = new JLabel();
	private JLabel inheritLbl = new JLabel();
	private JLabel roleTypeLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	
	private JTextField nameTxtFld = new BookitJTextField();
	private JTextField descTxtFld = new BookitJTextField();
	private JComboBox<String> inheritComboBox = new JComboBox<>();
	private JComboBox<String> roleTypeComboBox = new JComboBox<>();
	private JTextField createdTxtFld = new BookitJTextField();
	private JTextField modifiedTxtFld = new BookitJTextField();
	
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	private JCheckBox accessOtherUnitCkBox = new JCheckBox();
	private JCheckBox accessAllPatronsCkBox = new JCheckBox();
	private JCheckBox defUnitSelectedCkBox = new JCheckBox();
	
	/**
	 * Creates an RoleDlg without a title.
	 * 
	 * @param parent the parent frame
	 * @param modal if the dialog should be modal
	 */
	public RoleDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout("fill"));

		setVisible(false);
		
		nameLbl.setFont(boldFontS);
		add(nameLbl);
		nameTxtFld.setColumns(50);
		add(nameTxtFld, "growx, pushx, span 2, wrap");
		
		descLbl.setFont(boldFontS);
		add(descLbl);
		add(descTxtFld, "growx, pushx, span 2, wrap");
		
		add(inheritLbl);
		add(inheritComboBox, "sg fields, wrap");
		
		roleTypeLbl.setFont(boldFontS);
		add(roleTypeLbl);
		add(roleTypeComboBox, "sg fields, wrap");

		add(accessOtherUnitCkBox, "skip 1, wrap");
		add(accessAllPatronsCkBox, "skip 1, wrap");
		add(defUnitSelectedCkBox, "skip 1, wrap");
		
		add(createdLbl);
		// Created and modified times are only shown, filled from the role by setData, and never
		// copied back in getData.
		createdTxtFld.setEditable(false);
		createdTxtFld.setColumns(20);
		add(createdTxtFld, "sg fields, wrap");

		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		modifiedTxtFld.setColumns(20);
		add(modifiedTxtFld, "sg fields, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 3, align right");
		
		pack();

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		roleTypeComboBox.addItemListener(lSymItem);
		inheritComboBox.addItemListener(lSymItem);
		accessOtherUnitCkBox.addItemListener(lSymItem);
		accessAllPatronsCkBox.addItemListener(lSymItem);
		defUnitSelectedCkBox.addItemListener(lSymItem);

		nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));
		descTxtFld.getDocument().addDocumentListener(new SymText(descTxtFld));

		// Registers OK and Cancel with the base dialog as its close and cancel buttons.
		initBTJ();

		// A second pack is queued on the event thread, so the size is recomputed after the current
		// setup has finished.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pack();
			}
		});
	}

	/**
	 * Creates an RoleDlg with a title.
	 * 
	 * @param parent the parent frame
	 * @param title the title
	 * @param modal if the dialog should be modal
	 */
	public RoleDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}
	
	/**
	 * Initializes all strings on this dialog.
	 */
	@Override
	public void initTexts()
	{	
		modifyTitleStr = getString("title_mod_role");
		addTitleStr = getString("title_add_role");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		nameLbl.setText(getString("lbl_name"));
		descLbl.setText(getString("lbl_desc"));
		inheritLbl.setText(getString("lbl_inherit_from"));
		roleTypeLbl.setText(getString("lbl_role_type"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		
		accessOtherUnitCkBox.setText(getString("lbl_access_other_unit"));
		accessAllPatronsCkBox.setText(getString("lbl_access_all_patrons"));
		defUnitSelectedCkBox.setText(getString("txt_pre_choosed_unit"));
	}
	
	@Override
	public void setHandler(JPanel handler) {
		;
	}

	@Override
	public void initBTJ() {
		super.initBTJ();

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}
	
	@Override
	public void reInitiate() {
		super.reInitiate();

		if (getDialogType() == ADD)	// add
			setTitle(addTitleStr);
		else if (getDialogType() == MODIFY)	// modify
			setTitle(modifyTitleStr);
	}
	
	public void setDlgInfo(Object data, int type, OrderedTable<Integer,SyRoleCon> ordTab, OrderedTable<Integer,SyRoleTypesCon> roleTypesOrdTab) {

		// getData later maps the selected combo index back to a role type key through this table,
		// so it must be stored before the dialog can be confirmed.
		this.roleTypesOrdTab = roleTypesOrdTab; // Store RoleTypes objects for future use (name -> ID)
		
		super.setDlgInfo(data, type);

		// Rebuilt on every call so the combo box order matches roleTypesOrdTab.
		roleTypeComboBox.removeAllItems();
		fillRoleTypesChoice();	// Fill the roleTypeComboBox

		nameTxtFld.requestFocusInWindow();

		inheritComboBox.removeAllItems();
		// The blank first entry means no parent role, so existing role i sits at combo index i +
		// 1; choosing it makes getData store an empty parentStr.
		inheritComboBox.addItem("");
		int size = ordTab.size();
		
		for ( int i = 0; i < size; i++ ) {
			SyRoleCon roleCon = ordTab.getAt(i);
			inheritComboBox.addItem(roleCon.nameStr);
		}

		// Make sure the fields are updated according to data
		if (type == 0) {	// add
			setTitle(addTitleStr);
			inheritComboBox.setEnabled(true);

		} else if (type == 1) {	// modify
			setTitle(modifyTitleStr);
			inheritComboBox.setEnabled(false);	// cannot be changed here

			// Reverse of the mapping in getData: the role's type ID is turned into its position in
			// the table, which is also its combo index, because fillRoleTypesChoice added the
			// names in table order.
			int roleTypeId = ((SyRoleCon)data).roleTypeId;	// Get the RoleType ID of the Role
			int pos = roleTypesOrdTab.indexOf(roleTypeId);		// Index position of the RoleType ID
			roleTypeComboBox.setSelectedIndex(pos);
		}
		// Refilling the combo boxes can fire item events that run checkEnable, so OK is switched
		// off last; the user must change a field before OK is enabled, and until then Enter
		// activates Cancel.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
	}

	private void fillRoleTypesChoice() {

		// Go through all RoleTypes objects and fill the roleTypes combo-box
		Iterator<SyRoleTypesCon> iter = roleTypesOrdTab.getValues();
		// Names are added in the table's value order; getData and setDlgInfo rely on combo index i
		// being table position i.
		while (iter.hasNext()) {
			SyRoleTypesCon roleTypesCon = iter.next();
			roleTypeComboBox.addItem(roleTypesCon.getRoleTypeName());
		}
	}
	
	void checkEnable() {

		// Both fields are required. Name "Admin" with an empty description disables OK and makes
		// Cancel the default button; filling in the description enables OK and makes it the
		// default.
		if((nameTxtFld.getText() != null && nameTxtFld.getText().length() > 0) &&
			(descTxtFld.getText() != null && descTxtFld.getText().length() > 0)) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		} else {
			okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
		}
	}

	@Override
	public void setData(Object data) {
		super.setData(data);

		SyRoleCon syRoleCon = (SyRoleCon) data;

		nameTxtFld.setText(syRoleCon.nameStr);
		descTxtFld.setText(syRoleCon.descStr);
		// A parent name that is not among the combo items leaves the selection as it was.
		inheritComboBox.setSelectedItem(syRoleCon.parentStr);
		accessOtherUnitCkBox.setSelected(syRoleCon.accessOtherUnits);
		accessAllPatronsCkBox.setSelected(syRoleCon.accessAllPatrons);
		defUnitSelectedCkBox.setSelected(syRoleCon.defUnitSelected);
		modifiedTxtFld.setText(syRoleCon.modifiedStr);
		createdTxtFld.setText(syRoleCon.createdStr);
	}
	
	@Override
	public Object getData() {
		// Writes into the object given to setDlgInfo and returns that same object. In modify mode
		// the frame passes a clone, so the table row is only replaced after the save in the
		// frame's callback succeeds.
		SyRoleCon syRoleCon = (SyRoleCon) data;

		syRoleCon.nameStr = nameTxtFld.getText();
		syRoleCon.descStr = descTxtFld.getText();
		syRoleCon.parentStr = inheritComboBox.getSelectedItem().toString();
		syRoleCon.roleTypeName = roleTypeComboBox.getSelectedItem().toString();
		syRoleCon.accessOtherUnits = accessOtherUnitCkBox.isSelected();
		syRoleCon.accessAllPatrons = accessAllPatronsCkBox.isSelected();
		syRoleCon.defUnitSelected = defUnitSelectedCkBox.isSelected();
		// Index-to-key example: if roleTypesOrdTab holds keys 5 and 9 in that order, selecting the
		// second name gives index 1 and roleTypeId 9.
		int index = roleTypeComboBox.getSelectedIndex();
		int roleTypesId = roleTypesOrdTab.getKeyAt(index);
		syRoleCon.roleTypeId = roleTypesId;

		return syRoleCon;
	}
	
	@Override
	public void handleError() {

		// Called by the parent frame after a failed database save, with the dialog still open, so
		// the user can correct the name.
		nameTxtFld.requestFocusInWindow();
	}

	/**
	 * SymAction class for this dialog.
	 * 
	 */
	private class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();

			// The source is compared by identity, since one listener instance serves both buttons.
			if (object == okBtn) {
				okBtn_Action();

			} else if (object == cancelBtn) {
				cancelBtn_Action();
			}
		}
	}

	/**
	 * SymItem class for this dialog.
	 * 
	 */
	private class SymItem implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			// Any combo box or check box change re-evaluates the OK button, though only the two
			// text fields decide its state.
			checkEnable();
		}
	}

	/**
	 * SymText class for this dialog.
	 * 
	 */
	private class SymText implements DocumentListener {

		private final Object parentComponent;

		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		/**
		 * Called for insertions and removals, so every keystroke or paste in name or description
		 * updates OK.
		 */
		public void textValueChanged() {
			checkEnable();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		/**
		 * Attribute changes do not alter the text of a plain text field, so there is nothing to
		 * re-check here.
		 */
		@Override
		public void changedUpdate(DocumentEvent e) {
		}
	}

	/**
	 * Closes the dialog, send a SyRoleCon object to parent frame.
	 */
	private void okBtn_Action() {

		// Send object class with data
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	/**
	 * Closes the dialog, send a null object to parent frame.
	 */
	private void cancelBtn_Action() {

		// Null tells the parent frame to close the dialog without touching the database.
		parentFrame.dlgCallback(null, getDialogType());
	}
}
