/*
 * Shows a Swing window where the user picks an account organization and switches twelve borrower
 * attribute flags for it on or off, then stores them in the database. Choosing an organization
 * loads its flag container through CiBorrAttr and mirrors it into the check boxes. Each user
 * toggle writes the flag back into that container and enables Save. Save, OK, or closing with
 * changes writes the container on the frame's DBConn, commits, and resets GlobalInfo's borrower
 * attributes. Restore deletes the organization's stored flags and shows a newly constructed
 * container instead. The disableItemListener flag keeps check box changes made by code from being
 * recorded as edits.
 */
package se.obteza.humlan.administration.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiBorrAttr;
import se.obteza.humlan.database.ci.CiBorrAttrCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;

public class CiBorrAttrFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	
	private CiBorrAttr ciBorrAttr;
	/**
	 * Starts true, so check box events before any organization is chosen are ignored;
	 * ciBorrAttrCon is still null at that point.
	 */
	private boolean disableItemListener = true;
	/**
	 * Set in the constructor before initBTJ runs; initTexts reads it to choose the label of the
	 * last check box.
	 */
	private boolean NAVETModuleExists = false;
	
	/**
	 * Flags of the selected organization; replaced on each organization selection and by Restore.
	 * An accOrg of null here means no organization is bound, and saveJCheckBoxes then writes
	 * nothing.
	 */
	private CiBorrAttrCon ciBorrAttrCon;
	
	private JLabel organizationLabel = new JLabel();
	private BookitJComboBox organizationComboBox = new BookitJComboBox();
	
	private JLabel attributeLbl = new JLabel();
	private JLabel showLbl = new JLabel();
	private JLabel socSecNoLbl = new JLabel();
	private JLabel sexLbl = new JLabel();
	private JLabel borrOrgLbl = new JLabel();
	private JLabel borrLangLbl = new JLabel();
	private JLabel borrCardValidToLbl = new JLabel();
	private JLabel borrGrpLbl = new JLabel();
	private JLabel borrAcctValidToLbl = new JLabel();
	private JLabel borrUnitSchoolLbl = new JLabel();
	private JLabel borrClassLbl = new JLabel();
	private JLabel borrExtra1Lbl = new JLabel();
	private JLabel borrExtra2Lbl = new JLabel();
	private JLabel sparNavetLbl = new JLabel();
	
	private JCheckBox socSecNoJChBox = new JCheckBox();
	private JCheckBox sexJChBox = new JCheckBox();
	private JCheckBox borrOrgJChBox = new JCheckBox();
	private JCheckBox borrLangJChBox = new JCheckBox();
	private JCheckBox borrCardValidToJChBox = new JCheckBox();
	private JCheckBox borrGrpJChBox = new JCheckBox();
	private JCheckBox borrAcctValidToJChBox = new JCheckBox();
	private JCheckBox borrUnitSchoolJChBox = new JCheckBox();
	private JCheckBox borrClassJChBox = new JCheckBox();
	private JCheckBox borrExtra1JChBox = new JCheckBox();
	private JCheckBox borrExtra2JChBox = new JCheckBox();
	private JCheckBox sparNavetJChBox = new JCheckBox();
	
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private JButton restoreBtn = new DefaultActionButton();

	/**
	 * initValues runs before initListeners, so filling the combo box and clearing the boxes
	 * happens with no listeners attached and fires no handlers.
	 */
	public CiBorrAttrFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		NAVETModuleExists = GlobalInfo.isAvailableModule("module_navet");

		initBTJ();

		setLayout(new MigLayout("fill"));

		JPanel p = new JPanel(new MigLayout("ins 0"));
		p.add(organizationLabel);
		p.add(organizationComboBox);
		add(p, "span 2, wrap");

		add(attributeLbl);
		add(showLbl, "wrap");

		add(socSecNoLbl);
		add(socSecNoJChBox, "wrap");

		add(sexLbl);
		add(sexJChBox, "wrap");

		add(borrOrgLbl);
		add(borrOrgJChBox, "wrap");

		add(borrLangLbl);
		add(borrLangJChBox, "wrap");

		add(borrCardValidToLbl);
		add(borrCardValidToJChBox, "wrap");

		add(borrGrpLbl);
		add(borrGrpJChBox, "wrap");

		add(borrAcctValidToLbl);
		add(borrAcctValidToJChBox, "wrap");

		add(borrUnitSchoolLbl);
		add(borrUnitSchoolJChBox, "wrap");

		add(borrClassLbl);
		add(borrClassJChBox, "wrap");

		add(borrExtra1Lbl);
		add(borrExtra1JChBox, "wrap");

		add(borrExtra2Lbl);
		add(borrExtra2JChBox, "wrap");

		add(sparNavetLbl);
		add(sparNavetJChBox, "wrap");

		p = new JPanel(new MigLayout("ins 0"));
		p.add(restoreBtn);
		p.add(okBtn);
		p.add(cancelBtn);
		p.add(saveBtn);

		add(p, "span 2, align right");

		initValues();
		initListeners();

		pack();
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		
		super.initBTJ();

		// Save and Restore start disabled. From here on, Save's enabled state doubles as the
		// "unsaved changes" flag that canClose and OK read.
		saveBtn.setEnabled(false);
		restoreBtn.setEnabled(false);
		
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
	}

	@Override
	public void initTexts() {
		
		this.attributeLbl.setText(super.getString("head_attribute"));
		this.showLbl.setText(super.getString("head_visible_long"));
		this.socSecNoLbl.setText(super.getString("lbl_soc_sec_no"));
		this.sexLbl.setText(super.getString("head_sex"));
		this.organizationLabel.setText(super.getString("lbl_acct_org"));
		this.borrOrgLbl.setText(super.getString("head_borr_org"));
		this.borrLangLbl.setText(super.getString("head_language"));
		this.borrCardValidToLbl.setText(super.getString("head_borr_card") + " " + super.getString("head_valid_to_2"));
		this.borrAcctValidToLbl.setText(super.getString("head_account") + " " + super.getString("head_valid_to_2"));
		this.borrGrpLbl.setText(super.getString("head_borr_grp"));
		this.borrUnitSchoolLbl.setText(super.getString("head_unit_or_school"));
		this.borrClassLbl.setText(super.getString("head_ci_class"));
		this.borrExtra1Lbl.setText(super.getString("head_extra_1"));
		this.borrExtra2Lbl.setText(super.getString("head_extra_2"));
		if (NAVETModuleExists) {
			this.sparNavetLbl.setText(super.getString("lbl_navet_update"));
		} else {
			this.sparNavetLbl.setText(super.getString("lbl_spar_update"));
		}
		
		this.cancelBtn.setText(super.getString("btn_cancel"));
		this.saveBtn.setText(super.getString("btn_save"));
		this.okBtn.setText(super.getString("btn_ok"));
		this.restoreBtn.setText(super.getString("btn_restore"));
	}

	private void initValues() throws SQLException, ConnectionException {
		
		// dbConn is not declared in this class; every insert, update, delete, commit and rollback
		// here goes through this one connection.
		dbConn = new DBConn(this);

		ciBorrAttr = new CiBorrAttr(dbConn);
		
		// The null-key entry is the "no choice" item; selecting it later takes the null branch of
		// organizationComboBox_itemStateChanged.
		organizationComboBox.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		organizationComboBox.addData(GlobalInfo.getAllAcctOrg());
		
		// The boxes stay unticked and disabled until an organization is chosen.
		clearJCheckBoxes();
	}

	private void initListeners() {
		okBtn.addActionListener(buttonListener);
		cancelBtn.addActionListener(buttonListener);
		saveBtn.addActionListener(buttonListener);		
		restoreBtn.addActionListener(buttonListener);
		
		organizationComboBox.addItemListener(itemListener);
		
		socSecNoJChBox.addItemListener(itemListener);
		sexJChBox.addItemListener(itemListener);
		borrOrgJChBox.addItemListener(itemListener);
		borrLangJChBox.addItemListener(itemListener);
		borrCardValidToJChBox.addItemListener(itemListener);
		borrGrpJChBox.addItemListener(itemListener);
		borrAcctValidToJChBox.addItemListener(itemListener);
		borrUnitSchoolJChBox.addItemListener(itemListener);
		borrClassJChBox.addItemListener(itemListener);
		borrExtra1JChBox.addItemListener(itemListener);
		borrExtra2JChBox.addItemListener(itemListener);
		sparNavetJChBox.addItemListener(itemListener);
	}

	@Override
	public boolean canClose() {
		
		// Unsaved changes are judged only by whether Save is enabled.
		return this.canClose(saveBtn.isEnabled());
	}
	
	/**
	 * With no changes this returns true at once. Otherwise the user is asked: YES writes the
	 * container and commits, and NO rolls back uncommitted work on dbConn. Any other answer
	 * returns false so the frame stays open. An SQLException in either path is shown and also
	 * returns false.
	 */
	public boolean canClose(boolean changesExist) {

		if(changesExist) {
			switch(this.displayWarningDlg(super.getString("txt_unsaved_items"))) {
			case JOptionPane.YES_OPTION:
				try {
					this.saveJCheckBoxes();
					dbConn.commit();
					// Reset after each commit that changes stored flags, so GlobalInfo does not
					// keep the old borrower attributes.
					GlobalInfo.resetBorrAttr();
					
					restoreBtn.setEnabled(true);
				} 
				catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
				break;
				
			case JOptionPane.NO_OPTION:
				try {
					dbConn.rollback();
				}
				catch (SQLException e) {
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

	@Override
	public void close() {
		super.close();
	}

	@Override
	public void reInitiate() {
		super.reInitiate();
	}

	// ******************************
	// start of listeners and helpers
	// ******************************
	
	private ActionListener buttonListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			
			Object o = e.getSource();
			
			// save() shows its own SQL errors and does not rethrow them, so close() runs here even
			// if the save failed.
			if(o == okBtn) {
				if(saveBtn.isEnabled()) {
					save();
				}
				close();
			}
			else if(o == cancelBtn) {
				// canClose asks about unsaved changes and returns false on cancel, which keeps the
				// frame open.
				if(canClose()){
					close();
				}
			}
			else if(o == saveBtn) {
				save();
			}
			else if(o == restoreBtn) {
				// restore() shows its own errors, so the steps below run even if the delete
				// failed. The listener is off while the new container's values go into the boxes.
				// setJCheckBoxes also sets Restore from the new container's isNewBorrAttr. The
				// organization key is attached only afterwards, so later saves target the same
				// organization.
				restore();
				disableItemListener = true;
				ciBorrAttrCon = new CiBorrAttrCon();
				setJCheckBoxes();
				ciBorrAttrCon.setAccOrg(organizationComboBox.getSelectedKey());
				disableItemListener = false;
			}
		}
	};
	
	ItemListener itemListener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent e) {
			
			if(e.getSource() == organizationComboBox) {
				// A change of selection also fires DESELECTED for the previous item; reacting only
				// to SELECTED loads each organization once.
				if(e.getStateChange() == ItemEvent.SELECTED) {
					organizationComboBox_itemStateChanged();
				}
			}
			else {
				// Guards against recording code-driven changes and against using ciBorrAttrCon
				// before an organization has loaded it.
				if(disableItemListener) {
					return;
				}
				
				if(e.getSource() == socSecNoJChBox)
					ciBorrAttrCon.setSocSecNoBool(socSecNoJChBox.isSelected());
				else if(e.getSource() == sexJChBox)
					ciBorrAttrCon.setBorrSexBool(sexJChBox.isSelected());
				else if(e.getSource() == borrOrgJChBox)
					ciBorrAttrCon.setBorrOrgBool(borrOrgJChBox.isSelected());
				else if(e.getSource() == borrLangJChBox)
					ciBorrAttrCon.setBorrLangBool(borrLangJChBox.isSelected());
				else if(e.getSource() == borrCardValidToJChBox)
					ciBorrAttrCon.setBorrCardValidToBool(borrCardValidToJChBox.isSelected());
				else if(e.getSource() == borrGrpJChBox)
					ciBorrAttrCon.setBorrGrpBool(borrGrpJChBox.isSelected());
				else if(e.getSource() == borrAcctValidToJChBox)
					ciBorrAttrCon.setBorrAcctValidToBool(borrAcctValidToJChBox.isSelected());
				else if(e.getSource() == borrUnitSchoolJChBox)
					ciBorrAttrCon.setBorrUnitSchoolBool(borrUnitSchoolJChBox.isSelected());
				else if(e.getSource() == borrClassJChBox)
					ciBorrAttrCon.setBorrClassBool(borrClassJChBox.isSelected());
				else if(e.getSource() == borrExtra1JChBox)
					ciBorrAttrCon.setBorrExtra1Bool(borrExtra1JChBox.isSelected());
				else if(e.getSource() == borrExtra2JChBox)
					ciBorrAttrCon.setBorrExtra2Bool(borrExtra2JChBox.isSelected());
				else if(e.getSource() == sparNavetJChBox)
					ciBorrAttrCon.setBorrSparNavetBool(sparNavetJChBox.isSelected());
				
				// Any user toggle marks the container changed and enables Save. OK and canClose
				// then treat the frame as having pending changes.
				saveBtn.setEnabled(true);
				ciBorrAttrCon.setHaveBeenChanged(true);
			}
		}
	};
	
	/**
	 * First writes the previous organization's flags without committing. A null key (the "no
	 * choice" item) then clears and disables the boxes and detaches the container from any
	 * organization. A real key loads that organization's container, tags it with the key, shows
	 * it, and turns user edits back on. A load failure is shown, and the previous container and
	 * boxes stay in place.
	 */
	private void organizationComboBox_itemStateChanged() {
		
		Integer accOrg = organizationComboBox.getSelectedKey();
		
		if(accOrg == null) {
			try {
				saveJCheckBoxes();
				ciBorrAttrCon.setHaveBeenChanged(false);
			}
			catch(SQLException e) {
				displayExceptionDlg(e);
			}
			
			disableItemListener = true;
			clearJCheckBoxes();
			ciBorrAttrCon.setAccOrg(null);
			ciBorrAttrCon.setHaveBeenChanged(false);
		}
		else {
			try {
				saveJCheckBoxes();
				ciBorrAttrCon = ciBorrAttr.getAllBorrAttr(accOrg);
				ciBorrAttrCon.setAccOrg(accOrg);
				ciBorrAttrCon.setHaveBeenChanged(false);
				setJCheckBoxes();
				disableItemListener = false;
			}
			catch(SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}
	
	/**
	 * On success, Save is disabled because nothing is pending, and Restore is enabled because a
	 * stored row now exists. On an SQLException only the error is shown, so Save stays enabled and
	 * the changes still count as pending.
	 */
	private void save() {
		
		try {
			saveJCheckBoxes();
			dbConn.commit();
			GlobalInfo.resetBorrAttr();
			saveBtn.setEnabled(false);
			restoreBtn.setEnabled(true);
			ciBorrAttrCon.setHaveBeenChanged(false);
		} 
		catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Deletes the stored flags of the current container's organization and commits at once. The
	 * reset box values are shown by the caller.
	 */
	private void restore() {
		
		try {
			ciBorrAttr.delete(ciBorrAttrCon.getAccOrg());
			dbConn.commit();
			GlobalInfo.resetBorrAttr();
		}
		catch (SQLException e) {
			displayExceptionDlg(e);
		}		
	}
	
	/**
	 * Unticks and disables every box; callers turn the listener off first or have not attached it
	 * yet, so no edits are recorded.
	 */
	private void clearJCheckBoxes() {
		
		socSecNoJChBox.setSelected(false);
		sexJChBox.setSelected(false);
		borrOrgJChBox.setSelected(false);
		borrLangJChBox.setSelected(false);
		borrCardValidToJChBox.setSelected(false);
		borrGrpJChBox.setSelected(false);
		borrAcctValidToJChBox.setSelected(false);
		borrUnitSchoolJChBox.setSelected(false);
		borrClassJChBox.setSelected(false);
		borrExtra1JChBox.setSelected(false);
		borrExtra2JChBox.setSelected(false);	
		sparNavetJChBox.setSelected(false);

		socSecNoJChBox.setEnabled(false);
		sexJChBox.setEnabled(false);
		borrOrgJChBox.setEnabled(false);
		borrLangJChBox.setEnabled(false);
		borrCardValidToJChBox.setEnabled(false);
		borrGrpJChBox.setEnabled(false);
		borrAcctValidToJChBox.setEnabled(false);
		borrUnitSchoolJChBox.setEnabled(false);
		borrClassJChBox.setEnabled(false);
		borrExtra1JChBox.setEnabled(false);
		borrExtra2JChBox.setEnabled(false);
		sparNavetJChBox.setEnabled(false);
	}

	/**
	 * Copies all twelve flags from ciBorrAttrCon into the boxes and enables them. Restore is
	 * enabled only when the container is not new, i.e. there is a stored row to delete.
	 */
	private void setJCheckBoxes() {
		
		socSecNoJChBox.setSelected(ciBorrAttrCon.isSocSecNoBool());
		sexJChBox.setSelected(ciBorrAttrCon.isBorrSexBool());
		borrOrgJChBox.setSelected(ciBorrAttrCon.isBorrOrgBool());
		borrLangJChBox.setSelected(ciBorrAttrCon.isBorrLangBool());
		borrCardValidToJChBox.setSelected(ciBorrAttrCon.isBorrCardValidToBool());
		borrGrpJChBox.setSelected(ciBorrAttrCon.isBorrGrpBool());
		borrAcctValidToJChBox.setSelected(ciBorrAttrCon.isBorrAcctValidToBool());
		borrUnitSchoolJChBox.setSelected(ciBorrAttrCon.isBorrUnitSchoolBool());
		borrClassJChBox.setSelected(ciBorrAttrCon.isBorrClassBool());
		borrExtra1JChBox.setSelected(ciBorrAttrCon.isBorrExtra1Bool());
		borrExtra2JChBox.setSelected(ciBorrAttrCon.isBorrExtra2Bool());
		sparNavetJChBox.setSelected(ciBorrAttrCon.isBorrSparNavetBool());

		socSecNoJChBox.setEnabled(true);
		sexJChBox.setEnabled(true);
		borrOrgJChBox.setEnabled(true);
		borrLangJChBox.setEnabled(true);
		borrCardValidToJChBox.setEnabled(true);
		borrGrpJChBox.setEnabled(true);
		borrAcctValidToJChBox.setEnabled(true);
		borrUnitSchoolJChBox.setEnabled(true);
		borrClassJChBox.setEnabled(true);
		borrExtra1JChBox.setEnabled(true);
		borrExtra2JChBox.setEnabled(true);
		sparNavetJChBox.setEnabled(true);
		
		restoreBtn.setEnabled(!ciBorrAttrCon.isNewBorrAttr());
	}

	/**
	 * Writes the container without committing; callers commit or roll back later. It writes
	 * whether or not any flag changed, and does nothing when no container or organization is
	 * bound.
	 */
	private void saveJCheckBoxes() throws SQLException
	{
		if(ciBorrAttrCon == null || ciBorrAttrCon.getAccOrg() == null)
			return;
		
		if(ciBorrAttrCon.isNewBorrAttr())
		{
			ciBorrAttr.insert(ciBorrAttrCon);
			
			// Cleared after the insert so a later write of the same container becomes an update
			// instead of a second insert.
			ciBorrAttrCon.setNewBorrAttr(false);
		}
		else
		{
			ciBorrAttr.update(ciBorrAttrCon);
		}
	}
}
