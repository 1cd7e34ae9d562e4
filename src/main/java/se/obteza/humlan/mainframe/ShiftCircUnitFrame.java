/*
 * Lets the user move the session to another unit group, loan unit and circulation unit through
 * three chained combo boxes. The boxes are filled from the database in initBTJ, and only then are
 * the item listeners attached. After that, choosing a group reloads the branch list, and a branch
 * selection reloads the circulation units. On OK the chosen ids are written to GlobalInfo and to
 * the connection info and committed, the main frame is told to reinitiate its circulation unit,
 * and the frame closes. The OrderedTable fields hold the id-to-name maps used to turn combo
 * selections back into ids.
 */
package se.obteza.humlan.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiUnit;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.HelperMethods;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class represent 'Change Circulation Unit' dialog.
 */

public class ShiftCircUnitFrame extends BookitJFrame{

	private static final long serialVersionUID = 1L;

	private JLabel geOrgGroupLbl =  new JLabel();
	private JComboBox<String> geOrgGroupChoice = new JComboBox<>();
	private JLabel branchLbl =  new JLabel();
	private JComboBox<String> branchChoice = new JComboBox<>();
	private JLabel circUnitLbl =  new JLabel();
	private JComboBox<String> circUnitChoice = new JComboBox<>();
	private JButton okBtn =  new DefaultActionButton();
	private JButton closeBtn =  new DefaultActionButton();

	private DBConn dbConn;
	private CiUnit ciUnit;
	private GeOrg geOrg;
	private GeOrgGroup geOrgGroup;

	/**
	 * Insertion-ordered group table; combo index i (i > 0) matches key position i - 1 because
	 * index 0 is the no-choice entry.
	 */
	private OrderedTable<Integer,GeOrgGroupCon> geOrgGroupTab;
	/**
	 * Branch id to name. Selections are turned back into ids by name lookup, so each shown name
	 * has to map to one key.
	 */
	private OrderedTable<Integer,String> branchOrdTab;
	/**
	 * Circulation unit id to name, rebuilt for each selected branch.
	 */
	private OrderedTable<Integer,String> ciUnitOrdTab;

	/**
	 * Constructor
	 */	
	public ShiftCircUnitFrame() throws SQLException, ConnectionException, BTJCreateFrameException{

		this.setLayout(new MigLayout("fill"));
		this.add(this.geOrgGroupLbl);
		this.add(this.geOrgGroupChoice, "w 300!, wrap");
		this.add(this.branchLbl);
		this.add(this.branchChoice, "w 300!, wrap");
		this.add(this.circUnitLbl);
		this.add(this.circUnitChoice, "w 300!, wrap");
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(this.okBtn);
		buttonPanel.add(this.closeBtn);
		this.add(buttonPanel, "span 2, align right");
		
		initBTJ();
		this.pack();	
	}

	/**
	 * Initiate the object
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException{
		super.initBTJ();

		// The DB helpers share one connection, which okBtn_Action later commits.
		this.dbConn = new DBConn(this);
		this.ciUnit = new CiUnit(this.dbConn);
		this.geOrg = new GeOrg(this.dbConn);
		this.geOrgGroup = new GeOrgGroup(this.dbConn);

		this.setCloseBtn(this.closeBtn);
		this.setCancelBtn(this.closeBtn);
		this.setDefaultBtn(this.okBtn);
		
		// The order matters: branches and units are filled for the current GlobalInfo ids before
		// any listener exists, so these fills do not trigger the reload handlers.
		this.fillGeOrgGroupChoiceChoice();
		this.fillBranchChoice();
		this.fillCircUnits();
		
		// Listeners come last, so only user changes (or handler-driven list changes) fire reloads.
		initListeners();
	}

	/**
	 * The method sets the bundle text on the object
	 */
	@Override
	public void initTexts() {
		this.geOrgGroupLbl.setText(getString("lbl_unitgroup"));
		this.branchLbl.setText(getString("lbl_loan_unit"));
		this.circUnitLbl.setText(getString("lbl_circ_unit"));
		this.okBtn.setText(getString("btn_ok"));
		this.closeBtn.setText(getString("btn_close"));		
	}

	private void initListeners(){
		SymAction lSymAction = new SymAction();
		this.okBtn.addActionListener(lSymAction);
		this.closeBtn.addActionListener(lSymAction);
		this.lSymItem = new SymItem();
		this.geOrgGroupChoice.addItemListener(this.lSymItem);
		this.branchChoice.addItemListener(this.lSymItem);		
	}

	private void fillGeOrgGroupChoiceChoice(){
		// Index 0 is a placeholder meaning no group; both handlers treat index 0 as a null group
		// id.
		this.geOrgGroupChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		try{	
			this.geOrgGroupTab = this.geOrgGroup.getGeOrgGroupAccount(GlobalInfo.getAcctOrgId());
			for(Enumeration<GeOrgGroupCon> e=this.geOrgGroupTab.elements(); e.hasMoreElements();){
				GeOrgGroupCon geOrgGroupCon = e.nextElement();
				this.geOrgGroupChoice.addItem(geOrgGroupCon.getGrpName());
			}
			if(GlobalInfo.getOrgGrpId() ==  null){
				this.geOrgGroupChoice.setSelectedIndex(0);			
			}else{
				// Selects the group by its name, found through the current group id in the loaded
				// table.
				this.geOrgGroupChoice.setSelectedItem(this.geOrgGroupTab.get(GlobalInfo.getOrgGrpId()).getGrpName());
			}
			// The group box is locked when there are no groups or when access to other units is
			// off, leaving the placeholder or current group fixed.
			if(this.geOrgGroupTab.isEmpty() || GlobalParams.ACCESS_OTHER_UNITS == false){
				this.geOrgGroupChoice.setEnabled(false);
				this.geOrgGroupLbl.setEnabled(false);
			}
		}catch (SQLException e){
			displayExceptionDlg(e);
		}
	}


	private void fillBranchChoice(){
		try {
			this.branchOrdTab = this.geOrg.getAllBranchForOrg();
			for(Enumeration<String> e=this.branchOrdTab.elements(); e.hasMoreElements(); ){
				this.branchChoice.addItem((e.nextElement()));
			}
			// Preselects the current branch by looking up its name from GlobalInfo's branch id.
			this.branchChoice.setSelectedItem(this.branchOrdTab.get(GlobalInfo.getBranchId()));
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		// This runs even if loading failed, so the branch box stays locked whenever access to
		// other units is off.
		if(GlobalParams.ACCESS_OTHER_UNITS  == false){
			this.branchLbl.setEnabled(false);
			this.branchChoice.setEnabled(false);
		}
	}

	private void fillCircUnits(){
		try {
			// The initial unit list is for the current branch id, not for whatever the branch box
			// shows.
			this.ciUnitOrdTab = this.ciUnit.getAllForOrg(GlobalInfo.getBranchId());
			for(Enumeration<String> e=this.ciUnitOrdTab.elements(); e.hasMoreElements(); ){
				this.circUnitChoice.addItem(e.nextElement());
			}
			this.circUnitChoice.setSelectedItem(this.ciUnitOrdTab.get(GlobalInfo.getUnitId()));
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Ask for the right to close the frame
	 * @return true if possible to close
	 */
	@Override
	public boolean canClose(){
		return true;
	}

	//******************************************************************
	//  					Item Listener
	//******************************************************************

	SymItem lSymItem;

	class SymItem implements ItemListener{
		@Override
		public void itemStateChanged(ItemEvent event){
			// Deselect events are ignored so each change reloads only once.
			if(event.getStateChange()==ItemEvent.SELECTED){
				Object object = event.getSource();
				if(object ==  ShiftCircUnitFrame.this.geOrgGroupChoice)
					geOrgGroupChoice_ItemStateChanged();
				else if(object  == ShiftCircUnitFrame.this.branchChoice)
					branchChoice_ItemStateChanged();
			}
		}
	}

	/**
	 * Rebuilding the branch box clears it and refills it. In Swing, adding the first item to an
	 * empty box selects it, so branchChoice_ItemStateChanged also runs and the unit list follows.
	 */
	void geOrgGroupChoice_ItemStateChanged(){
		try{
			this.setWaitCursor();
			this.branchChoice.removeAllItems();
			Integer geOrgGroupId;
			if(this.geOrgGroupChoice.getSelectedIndex() == 0){
				geOrgGroupId = null;
			}else{
				// Shifts by one past the placeholder. For example, selected index 3 reads the key
				// at position 2 of geOrgGroupTab.
				geOrgGroupId = this.geOrgGroupTab.getKeyAt(this.geOrgGroupChoice.getSelectedIndex() - 1);
			}
			this.branchOrdTab = this.geOrg.getAllBranchForOrg(GlobalInfo.getAcctOrgId(), geOrgGroupId);
			for(Enumeration<String> e=this.branchOrdTab.elements(); e.hasMoreElements(); ){
				this.branchChoice.addItem(e.nextElement());
			}	
			// Keeps the current branch if it belongs to the new group; otherwise the first branch
			// is selected, and nothing is selected when the list is empty.
			if(this.branchOrdTab.get(GlobalInfo.getBranchId()) != null){
				this.branchChoice.setSelectedItem(this.branchOrdTab.get(GlobalInfo.getBranchId()));			
			}else if(this.branchOrdTab.size() > 0){
				this.branchChoice.setSelectedIndex(0);
			}
		}catch(SQLException sE){
			displayExceptionDlg(sE);
		}
		this.setDefaultCursor();
	}


	void branchChoice_ItemStateChanged(){
		try{
			this.setWaitCursor();
			this.circUnitChoice .removeAllItems();
			// Turns the shown branch name back into its id through branchOrdTab.
			this.ciUnitOrdTab = this.ciUnit.getAllForOrg(this.branchOrdTab.getKey(
					(String) this.branchChoice.getSelectedItem()).intValue());
			for(Enumeration<String> e=this.ciUnitOrdTab.elements(); e.hasMoreElements(); ){
				this.circUnitChoice .addItem(e.nextElement());
			}	
			// Keeps the current unit if the branch has it, else picks the first. OK is disabled
			// only when the branch has no units, so a unit is selected whenever OK can be pressed.
			if(this.ciUnitOrdTab.get(GlobalInfo.getUnitId()) != null){
				this.circUnitChoice .setSelectedItem(this.ciUnitOrdTab.get(GlobalInfo.getUnitId()));			
				this.okBtn.setEnabled(true);
			}else if(this.ciUnitOrdTab.size() > 0){
				this.circUnitChoice .setSelectedIndex(0);
				this.okBtn.setEnabled(true);
			}else{
				this.okBtn.setEnabled(false);
			}
		}catch(SQLException sE){
			displayExceptionDlg(sE);
		}
		this.setDefaultCursor();
	}

	//******************************************************************
	//  									Action Listener
	//******************************************************************

	class SymAction implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent event){
			Object object = event.getSource();
			if(object ==  ShiftCircUnitFrame.this.okBtn)
				okBtn_Action();
			else if(object  ==  ShiftCircUnitFrame.this.closeBtn)
				closeBtn_Action();
		}
	}

	private void okBtn_Action(){
		// An answer of 1 aborts before anything is changed.
		int ans = displayQuestionDlg(getString("txt_close_all_windows_warning"), 0);
		if(ans == 1){
			return;
		}

		try{
			if(this.geOrgGroupChoice.getSelectedIndex() == 0){
				GlobalInfo.setOrgGrpId(null);
			}else{
				// Same one-off index shift as in the group handler.
				GlobalInfo.setOrgGrpId(this.geOrgGroupTab.getKeyAt(this.geOrgGroupChoice.getSelectedIndex() - 1));
			}
			GlobalInfo.setBranchId(this.branchOrdTab.getKey((String) this.branchChoice.getSelectedItem()).intValue());
			GlobalInfo.setUnitId(this.ciUnitOrdTab.getKey((String) this.circUnitChoice.getSelectedItem()).intValue());
			ConnectionParams.getConnectionParamInstance();
			// Over HTTP the full session identity is sent along; otherwise only the calling class
			// name is set.
			if(ConnectionParams.getConnectionMethod() == ConnectionParams.ConnectionMethods.HTTP){
				this.dbConn.setInfoHttp(HelperMethods.extractClassName(this.getClass().getName()), GlobalInfo.getUserId(), GlobalInfo.getAcctOrgId(), 
						GlobalInfo.getBranchId(), GlobalInfo.getUnitId(), GlobalInfo.getOrgGrpId() , GlobalInfo.getSequenceId());
			}else{
				this.dbConn.setInfo(HelperMethods.extractClassName(this.getClass().getName()));
			}
			this.dbConn.commit();
			GlobalInfo.reInitiate();
		}catch (SQLException e){
			displayExceptionDlg(e);
		}
		// This runs after the try block, so the main frame is reinitiated and this frame closed
		// even when an SQLException was shown.
		this.getMainFrame().reInitiateCircUnit();
		this.close();
	}

	private void closeBtn_Action(){
		if(canClose()){
			close();
		}
	}
}
