/*
 * Edits one TorRejectedCon record in a dialog: an organisation, an object or media type, a
 * premise, a location and three check boxes. The setters hand in the lists, setDlgInfo fills the
 * combos from them and applies the record, setData copies a record into the components, and
 * getData writes the components back. Each combo starts with a placeholder (the no-choice entry
 * for organisations, "*" for the rest), so a combo position maps to table position minus one.
 * Choosing a premise queries its locations through Tor, OK is enabled only once an organisation is
 * chosen, and both buttons report through the parent frame's dlgCallback.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ge.OrgCircCon;
import se.obteza.humlan.database.tor.Tor;
import se.obteza.humlan.database.tor.TorRejectedCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class TorRejectedDlg extends BookitJDialog
{
	private static final long serialVersionUID = 1L;
	// The titles of the dialog.
	private String modifyTitleStr;
	private String addTitleStr;
	
	
	/**
	 * Placeholder at position 0 of the object, media, premise and location combos, also stored as
	 * premise and location names of a new record when none is chosen.
	 */
	private static String NULL_STRING = "*";

	private Tor tor;
	private Vector<OrgCircCon> orgCircVec;
	/**
	 * These tables start empty so setDlgInfo can run before any setter; a setter may replace them
	 * with null, which setDlgInfo checks for before iterating.
	 */
	private OrderedTable<String, String> objCodeOrdTab = new OrderedTable<String, String>();
	private IdCodeNameTable<Integer,String,String> medieCodeTab  = new IdCodeNameTable<Integer,String,String>();
	private IdCodeNameTable<Integer,String,String> depIdTable = new IdCodeNameTable<Integer,String,String>();
    /**
     * Locations of the currently chosen premise; replaced on each query in getAllEditorLocForDep
     * and read back by position in setData and getData.
     */
    private IdCodeNameTable<Integer,String,String> locIdTable = new IdCodeNameTable<Integer,String,String>();
	

	private JLabel orgLbl = new JLabel();
	private JLabel depLbl = new JLabel();
	private JLabel locLbl = new JLabel();
	private JLabel objCodeLbl = new JLabel();
	private JLabel medieCodeLbl = new JLabel();
	private JComboBox<String> orgChoice = new JComboBox<String>();
	private JComboBox<String> depChoice = new JComboBox<String>();
	private JComboBox<String> locChoice = new JComboBox<String>();
	private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();
	private BookitJComboBox medieCodeChoice = new BookitJComboBox();
	private JCheckBox magnetChBox = new JCheckBox();
	private JCheckBox inChBox = new JCheckBox();
	private JCheckBox outChBox = new JCheckBox();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	
	/**
	 * Creates new TorRejectedDlg
	 */
	public TorRejectedDlg(JFrame parent, boolean modal, int marcStdId)
	{
		super(parent, modal);

		this.setLayout(new MigLayout("fill", "[pref!][370:pref:max]", "[pref!]"));
		
		
		add(orgLbl);
		orgLbl.setFont(BookitJDialog.boldFontS);
		add(orgChoice, "growx, pushx, wrap");
		
		// Marc standard 3 selects by media type, the others by object type
		if(marcStdId == 3) {
			add(medieCodeLbl);
			add(medieCodeChoice, "growx, pushx, wrap");
		}else {
			add(objCodeLbl);
			add(objCodeChoice, "growx, pushx, wrap");
		}
		add(depLbl);
		add(depChoice, "growx, pushx, wrap");
		add(locLbl);
		add(locChoice, "growx, pushx, wrap");
		add(magnetChBox, "skip 1, wrap");
		add(inChBox, "skip 1, wrap");
		add(outChBox, "skip 1, wrap");

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");
		
		// Must run before any premise is chosen, since getAllEditorLocForDep queries through the
		// Tor object created there.
		initBTJ();
		
		
		// register action events
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// register item state events 
		SymItem lSymItem = new SymItem();
		// Item events from these components rerun validateOkBtn, and a premise selection also
		// reloads the locations.
		orgChoice.addItemListener(lSymItem);
		depChoice.addItemListener(lSymItem);
		locChoice.addItemListener(lSymItem);
		objCodeChoice.addItemListener(lSymItem);
		magnetChBox.addItemListener(lSymItem);
		inChBox.addItemListener(lSymItem);
		outChBox.addItemListener(lSymItem);
		
		
		pack();
	}

	/**
	 * The title strings set here are only applied later by reInitiate and setDlgInfo, so this must
	 * run before them or the title is null.
	 */
	public void initTexts()
	{
		modifyTitleStr = getString("title_mod_TorRejected");
		addTitleStr = getString("title_add_TorRejected");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));

		orgLbl.setText(getString("lbl_organisation"));
		objCodeLbl.setText(getString("lbl_obj_type"));
		medieCodeLbl.setText(getString("lbl_media_type"));
		depLbl.setText(getString("lbl_premise"));
		locLbl.setText(getString("lbl_loc"));
		
		magnetChBox.setText(getString("head_desensitize"));
		inChBox.setText(getString("head_tor_in_handle"));
		outChBox.setText(getString("head_tor_out_handle"));
		
	}
	
	public void initBTJ()
	{
		super.initBTJ();

		// Create the Tor database object.
		tor = new Tor(parentFrame.dbConn);

		// Set the close button and the cancel button.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	
	public void reInitiate()
	{
		super.reInitiate();
		
		// Set the title according to the dialog type (0 = add, 1 = modify).
		if(getDialogType() == ADD)
		{
			setTitle(addTitleStr);
		}
		else if(getDialogType() == MODIFY)
		{
			setTitle(modifyTitleStr);
		}
		
	}
	
	/**
	 * Set the vector with organisation code information.
	 */
	public void setOrgCircVec(Vector<OrgCircCon> orgCircVec)
	{
		// Must be set before setDlgInfo, which iterates it, and getData later reads it by
		// position.
		this.orgCircVec = orgCircVec;
	}

	
	public void setObjCodeOrdTab(OrderedTable<String, String> objCodeOrdTab)
	{
		this.objCodeOrdTab = objCodeOrdTab;
	}

	
	public void setMedieCodeTab(IdCodeNameTable<Integer, String, String> medieCodeTab)
	{
		this.medieCodeTab = medieCodeTab;
	}
	
	
	public void setDepIdTable(IdCodeNameTable<Integer, String, String> depIdTable)
	{
		this.depIdTable = depIdTable;
	}

	/**
	 * Set the data in the dialog before it's visible.
	 * 
	 * @param 	data	the TorRejectedCon to show, or null.
	 * @param 	type	indicates in what mode the dialog should be opened:
	 *			0: The dialog shall be opened in add-mode.
	 *			1: The dialog shall be opened in modify-mode.
	 */
	public void setDlgInfo(Object data, int type)
	{
		// Every list is cleared first, so reopening the dialog does not stack old entries; setData
		// selects organisations by text and the other lists by position, so all lists are filled
		// before the base-class call.
		orgChoice.removeAllItems();
		orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		
		Iterator<OrgCircCon> it = orgCircVec.iterator();
		OrgCircCon tempCon;
		while(it.hasNext())
		{
			tempCon = it.next();
			
			// Units without an id are shown without a description; getData stores a null unit name
			// for them, so setData rebuilds the same text and its selection by text finds this
			// entry.
			if(tempCon.unitIdInt == null)
			{
				orgChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgCodeStr, null));
			}
			else						
			{
				orgChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgCodeStr, tempCon.unitDescStr));
			}
		}

		objCodeChoice.removeAllItems();
		objCodeChoice.addItem(null, NULL_STRING);
		if(objCodeOrdTab != null)
		{
			Iterator<String> iter = objCodeOrdTab.getKeys(); 
			String code;
			while(iter.hasNext())
			{
				code = iter.next();
				objCodeChoice.addItem(code, code + " - " +objCodeOrdTab.get(code));
			}
		}
		
		medieCodeChoice.removeAllItems();
		medieCodeChoice.addItem(null, NULL_STRING);
		if(medieCodeTab != null)
		{
			for(int i=0; i < medieCodeTab.size(); i++) {
				medieCodeChoice.addItem(medieCodeTab.getIdAt(i), medieCodeTab.getCodeAt(i) + " - " + medieCodeTab.getNameAt(i));
			}	
		}
		
		depChoice.removeAllItems();
		depChoice.addItem(NULL_STRING);
		if(depIdTable != null)
		{
			String x;
			// Premises are listed in names() order, while setData and getData map positions
			// through indexOfId and getIdAt, so both must follow the same order.
			Enumeration<String> e = depIdTable.names();
			while(e.hasMoreElements())
			{
				 x = e.nextElement();
				depChoice.addItem(x);
			}
		}
		// More than one item means the placeholder plus at least one premise. With no premise
		// the combo stays disabled at the placeholder.
		if(depChoice.getItemCount() > 1) {
			depChoice.setEnabled(true);
		}else {
			depChoice.setEnabled(false);
		}
		
		super.setDlgInfo(data, type);

		// Set the title according to the dialog type (0 = add, 1 = modify).
		if(type == ADD)
		{
			setTitle(addTitleStr);
			orgChoice.setEnabled(true);
			objCodeChoice.setEnabled(true);
			medieCodeChoice.setEnabled(true);
		}
		else if(type == MODIFY)
		{
			// Modify mode locks every identifying field, leaving only the three check boxes
			// editable.
			setTitle(modifyTitleStr);
			orgChoice.setEnabled(false);
			depChoice.setEnabled(false);
			locChoice.setEnabled(false);
			objCodeChoice.setEnabled(false);
			medieCodeChoice.setEnabled(false);
		}
		// OK stays disabled until an item event runs validateOkBtn with an organisation chosen.
		okBtn.setEnabled(false);

		setDefaultBtn(cancelBtn);
	}

	
	/**
	 * Set all the components in the dialog with the data that exists
         * in the parameter data.
	 */
	public void setData(Object data)
	{
		int index;
		String orgStr = null;
		super.setData(data);
		TorRejectedCon torRejectedCon = (TorRejectedCon)data;
		if(torRejectedCon != null)
		{
			// Set the organisation information.
			orgStr = Validate.formatOrgCircUnit(torRejectedCon.geOrgCodeStr, torRejectedCon.ciUnitNameStr);
			// Selection is by the formatted text added in setDlgInfo; text not in the list leaves
			// the selection unchanged, as JComboBox does for a non-editable combo.
			orgChoice.setSelectedItem(orgStr);
			
			// Set the objCode
			if(objCodeOrdTab != null) {
				objCodeChoice.setSelectedCode(torRejectedCon.objCodeIdStr);
			}
			// Set the medieCode
			if(medieCodeTab != null) {
				medieCodeChoice.setSelectedKey(torRejectedCon.mediaTypeId); 
			}
			// Set the premise
			if(torRejectedCon != null && torRejectedCon.premisesIdInt != null)
			{
				// The +1 skips the placeholder: a premise at table position 2 is combo position 3.
				index = depIdTable.indexOfId(torRejectedCon.premisesIdInt);
				depChoice.setSelectedIndex(index+1);
			}
			else
			{
				depChoice.setSelectedIndex(0);
			}
			
			// Locations must be loaded here, before the location index below is applied, because
			// that lookup uses locIdTable.
			if(depChoice.getSelectedIndex() != 0) 
			{
				
				setWaitCursor();
				
				try
				{
					getAllEditorLocForDep(depChoice.getSelectedIndex()-1);
					locChoice.setEnabled(true);
				}
				catch(SQLException e)
				{
					// On failure the error is shown and the location combo keeps its previous
					// items and enabled state.
					displayExceptionDlg(e);
				}
				
				setDefaultCursor();
			}
			else {
				locChoice.removeAllItems();
				locChoice.addItem(NULL_STRING);
				locChoice.setSelectedIndex(0);
				locChoice.setEnabled(false);
			}

			// Set the location.
			if(torRejectedCon.caLocIdInt == null)
			{
				locChoice.setSelectedIndex(0);
			}
			else
			{
				index = locIdTable.indexOfId(torRejectedCon.caLocIdInt);
				locChoice.setSelectedIndex(index+1);
			}
			
			// Set the check boxes
			magnetChBox.setSelected(torRejectedCon.magMediabool);
			inChBox.setSelected(torRejectedCon.torInbool);
			outChBox.setSelected(torRejectedCon.torOutbool);
		}
		else
		{
			// Without a record every combo returns to its placeholder and all three check boxes
			// start selected.
			orgChoice.setSelectedIndex(0); 
			objCodeChoice.setSelectedIndex(0);
			depChoice.setSelectedIndex(0);
			locChoice.removeAllItems();
			locChoice.addItem(NULL_STRING);
			locChoice.setSelectedIndex(0);
			locChoice.setEnabled(false);
			magnetChBox.setSelected(true);
			inChBox.setSelected(true);
			outChBox.setSelected(true);
		}
	}

	/**
	 * Gets the data that exists in the components of the dialog.
	 * 
	 * @return	A TorRejectedCon that contains the dialog's data.
	 */
	public Object getData()
	{
		TorRejectedCon torRejectedCon;
		int indexOrg, indexDep, indexLoc;

		// An existing record is changed in place and returned, so any field whose combo sits at
		// its placeholder keeps its stored value; a new record starts with "*" as premise and
		// location names.
		if(data != null)
		{
			torRejectedCon = (TorRejectedCon)data;
		}
		else
		{
			torRejectedCon = new TorRejectedCon();
			torRejectedCon.premisesNameStr = NULL_STRING;
			torRejectedCon.caLocNameStr = NULL_STRING;
		}
		
		// Get the organisation information.
		indexOrg = orgChoice.getSelectedIndex();
		// Reached only with OK enabled, which needs organisation position above 0; position minus
		// one is the vector index, so position 2 reads element 1.
		OrgCircCon orgCircCon = orgCircVec.elementAt(indexOrg-1);
		torRejectedCon.geOrgIdInt = orgCircCon.geOrgIdInt;
		torRejectedCon.geOrgCodeStr = orgCircCon.geOrgCodeStr;
		torRejectedCon.ciUnitIdInt = orgCircCon.unitIdInt;
		if(orgCircCon.unitIdInt == null)
		{
			torRejectedCon.ciUnitNameStr = null;
		}
		else
		{
			torRejectedCon.ciUnitNameStr = orgCircCon.unitDescStr;
		}
		
		// Get the objCode.
		torRejectedCon.objCodeIdStr = objCodeChoice.getSelectedCode();
		
		// Get the medieCode.
		torRejectedCon.mediaTypeId = medieCodeChoice.getSelectedKey();
		// The placeholder was added with a null key, so code and name are looked up only for a
		// real media type.
		if(torRejectedCon.mediaTypeId != null) {
			torRejectedCon.mediaTypeCodeStr = medieCodeTab.getCodeById(torRejectedCon.mediaTypeId);
		    torRejectedCon.mediaTypeNameStr = medieCodeTab.getNameById(torRejectedCon.mediaTypeId);
		}
		
		// Get the premise
		indexDep = depChoice.getSelectedIndex();
		indexLoc = locChoice.getSelectedIndex();
		// Position minus one again skips the placeholder, both for premises and for locations
		// below.
		if(indexDep != 0) {
			torRejectedCon.premisesIdInt = depIdTable.getIdAt(indexDep-1);
			torRejectedCon.premisesNameStr = depIdTable.getNameAt(indexDep-1);
		}
		
		// Get the location
		if(indexLoc != 0) {
			torRejectedCon.caLocIdInt = locIdTable.getIdAt(indexLoc-1);
			torRejectedCon.caLocNameStr = locIdTable.getNameAt(indexLoc-1);
		}
		
		// Get the check boxes
		torRejectedCon.magMediabool = magnetChBox.isSelected();
		torRejectedCon.torInbool = inChBox.isSelected();
		torRejectedCon.torOutbool = outChBox.isSelected();
		
		return torRejectedCon;
	}

	public void setHandler(JPanel handler) {}
	
	
	public void handleError()
	{
		// Focus is requested on a later event-queue turn; in modify mode the organisation combo is
		// disabled, so focus goes to the first editable component instead.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if(getDialogType() == ADD)
				{
					orgChoice.requestFocusInWindow();
				}
				else
				{
					magnetChBox.requestFocusInWindow();
				}
			}
		});
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if(object == okBtn)
				okBtn_Action();
			else if(object == cancelBtn)
				cancelBtn_Action();
		}
	}

	void okBtn_Action()
	{
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	void cancelBtn_Action()
	{
		// Cancel reports null instead of a record, together with the same dialog type.
		parentFrame.dlgCallback(null, getDialogType());
	}

	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			// Only the SELECTED half of a premise change reloads locations, so one change runs one
			// query, not two; every event still rechecks OK.
			if(object == depChoice)
			{
				if(event.getStateChange() == ItemEvent.SELECTED)
					depChoice_itemStateChanged();
			}
			validateOkBtn();
		}
	}
	
	private void validateOkBtn()
	{
		// The negated test also treats an empty list, position -1, as no organisation chosen.
		if(!(orgChoice.getSelectedIndex() > 0))
		{
			setDefaultBtn(cancelBtn);
			okBtn.setEnabled(false);
		}
		else
		{
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}
	}
	
	private void depChoice_itemStateChanged()
	{
		if(depChoice.getSelectedIndex() != 0) 
		{
			
			setWaitCursor();
			
			try
			{
				// Position minus one turns the combo position into the premise table position.
				getAllEditorLocForDep(depChoice.getSelectedIndex()-1);
				locChoice.setEnabled(true);
			}
			catch(SQLException e)
			{
				displayExceptionDlg(e);
			}
			
			setDefaultCursor();
		}
		else {
			locChoice.removeAllItems();
			locChoice.addItem(NULL_STRING);
			locChoice.setSelectedIndex(0);
			locChoice.setEnabled(false);
		}
	}
	
	private void getAllEditorLocForDep(int index) throws SQLException
	{
		// The query result replaces the table, so after the placeholder the positions in locChoice
		// line up with getIdAt on the new table.
		locIdTable.removeAll();
		Integer depIdInt = depIdTable.getIdAt(index);
		locIdTable = tor.getLocForPrem(depIdInt);
		locChoice.removeAllItems();
		locChoice.addItem(NULL_STRING);
		Enumeration<String> e = locIdTable.names();
		while(e.hasMoreElements())
		{
			locChoice.addItem(e.nextElement());
		}
	}
}
