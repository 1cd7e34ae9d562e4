/*
 * A Swing frame for keeping, per account organisation, a list of entries with a code, a
 * description and a linked extra1 name, read and written through ExternalBorrExtra1. Choosing an
 * organisation in the combo box loads its rows into the table and loads the extra1 choices for
 * that organisation. Add and Edit open an ExternalBorrExtra1Dlg, which reports back through
 * dlgCallback with the edited object and a type (0 insert, 1 update); the frame writes it, reloads
 * the table and enables Save. Commit is called on the frame's DBConn only from Save, OK, or when
 * the user confirms in canClose. Combo index k maps to orgOrdTab key k-1, because index 0 holds
 * the no-choice item.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.ExternalBorrExtra1;
import se.obteza.humlan.database.ci.ExternalBorrExtra1Con;
import se.obteza.humlan.database.ci.GeBorrExtra1;
import se.obteza.humlan.database.ci.GeBorrExtra1Con;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class ExternalBorrExtra1Frame extends BookitJFrame
{
	private static final long serialVersionUID = 8349264502691389899L;

	/**
	 * These column indexes are shared by the header array built in initTexts, the switch in
	 * getValueAt, and the column passed to changeSelection.
	 */
	private static final int COL_CODE = 0;
	private static final int COL_DESCR = 1;
	private static final int COL_CI_BORR_EXTRA1_NAME = 2;
	
	private ExternalBorrExtra1 externalBorrExtra1;
	private GeBorrExtra1 geBorrExtra1;
	private ExternalBorrExtra1Dlg externalBorrExtra1Dlg;
   
	/**
	 * Account organisations keyed by id; the position of a name in the combo box, minus one, gives
	 * its position here.
	 */
	private OrderedTable<Integer, String> orgOrdTab;
    /**
     * Rows from the last getValues call; fillValueMLst puts element i under model key i, so
     * getOneRow can index this list by model row.
     */
    private LinkedList<ExternalBorrExtra1Con> valueLinkedList;
    /**
     * Extra1 choices for the chosen organisation, handed to the dialog; null while the no-choice
     * item is selected.
     */
    private OrderedTable<Integer, GeBorrExtra1Con> ciBorrExtra1OrdTab;
    
    /**
     * Added as combo item 0 by fillOrgChoice, so it must be set before that runs.
     */
    private String noChoiceMadeStr;
    
    private JLabel orgLbl = new JLabel();
    private JComboBox<String> orgChoice = new JComboBox<>();
    
    private String[] tableHeaders;
    private OrderedTableModel<Integer, ExternalBorrExtra1Con> tableModel;
    private BookitJTable<Integer, ExternalBorrExtra1Con> valueTable;
   
    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    
	/**
	 * The order matters: initBTJOnce assigns the button roles and disables edit and save, and
	 * initBTJ opens the connection and fills the combo before any listener is attached. Adding the
	 * first item to an empty combo selects it and fires an item event, but it reaches no handler
	 * here. The table model is built after initBTJ because it reads tableHeaders.
	 */
	public ExternalBorrExtra1Frame() throws SQLException, ConnectionException, BTJCreateFrameException
	{
	   setLayout(new MigLayout("fill"));

	   this.setVisible(false);
		this.initBTJOnce();
		this.initBTJ();		
		
		add(this.orgLbl);
		add(this.orgChoice, "pushx, wrap");
		
		tableModel = createTableModel();
		valueTable = createTable(tableModel);
		add(new JScrollPane(valueTable), "span 2, h 200, grow, pushy, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));    
	    buttonPanel.add(this.addBtn);
	    buttonPanel.add(this.modBtn);
	    buttonPanel.add(this.remBtn, "wrap");
	    buttonPanel.add(this.okBtn);
	    buttonPanel.add(this.cancelBtn);
	    buttonPanel.add(this.saveBtn);      
	   	   
	    add(buttonPanel, "span 2, align right");

		SymAction lSymAction = new SymAction();
		this.addBtn.addActionListener(lSymAction);
        this.modBtn.addActionListener(lSymAction);
        this.remBtn.addActionListener(lSymAction);
        this.okBtn.addActionListener(lSymAction);
        this.cancelBtn.addActionListener(lSymAction);
        this.saveBtn.addActionListener(lSymAction);
        
		SymItem lSymItem = new SymItem();
		this.orgChoice.addItemListener(lSymItem);

		pack();
        
	}

	private OrderedTableModel<Integer, ExternalBorrExtra1Con> createTableModel()
	{
		// The cell getter maps each column constant to one field of the row object; a missing row
		// or an unknown column gives an empty cell.
		return new OrderedTableModel<Integer, ExternalBorrExtra1Con>(new OrderedTable<Integer, ExternalBorrExtra1Con>(), tableHeaders)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) 
			{	
				ExternalBorrExtra1Con item = getAt(rowIndex);
				if(item == null) return null;
				
				switch(columnIndex) {
				case COL_CODE: 
					return item.codeStr;

				case COL_DESCR: 
					return item.descrStr;

				case COL_CI_BORR_EXTRA1_NAME: 
					return item.ciBorrExtra1NameStr;

				default:
					return null;
				}			
			}
		};
	}
	
	private BookitJTable<Integer, ExternalBorrExtra1Con> createTable(OrderedTableModel<Integer, ExternalBorrExtra1Con> model)
	{
		BookitJTable<Integer, ExternalBorrExtra1Con> table = new BookitJTable<Integer, ExternalBorrExtra1Con>(model);
		table.setPreferredColumnWidths(Arrays.asList(100, 150, 150));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		// Enter on the table starts an edit, and a selection change turns the edit and delete
		// buttons on.
		table.addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt) 
			{
				String propertyName = evt.getPropertyName();
				
				if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
				{
					valueMLst_actionPerformed();
				}
				else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
				{
					valueMLst_itemStateChanged();
				}
			}
		});
		
		return table;
	}

	/**
	 * tableHeaders must be filled before createTableModel runs, or the model gets null headers.
	 */
	public void initTexts()
	{
		this.orgLbl.setText(getString("lbl_acct_org"));
		
        tableHeaders = new String[3];
        tableHeaders[COL_CODE] = getString("head_code"); 
        tableHeaders[COL_DESCR] = getString("head_desc"); 
        tableHeaders[COL_CI_BORR_EXTRA1_NAME] = getString("head_borr_ext_extra1"); 
        
        this.okBtn.setText(getString("btn_ok"));
        this.cancelBtn.setText(getString("btn_cancel"));
        this.saveBtn.setText(getString("btn_save"));
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	}
	
	/**
	 * The insert button is registered only without the "mod" restriction, and Add starts disabled
	 * until an organisation is chosen; fillValueMLst turns it on.
	 */
	public void addNotify()
	{
		super.addNotify();
   
		if(!isRestricted("mod"))
		{
			this.setInsertBtn(this.addBtn);
		}
      this.addBtn.setEnabled(false);
   }

	private void initBTJOnce()
	{
		this.setCloseBtn(this.okBtn);
      this.setCancelBtn(this.cancelBtn);
      this.setSaveBtn(this.saveBtn);
      this.enableMod(false);
      this.enableSave(false);
	}
	
	/**
	 * Each call makes a new DBConn and new data objects on it. A failure while filling the combo
	 * is shown in a dialog rather than thrown, so the frame is still built. Focus is requested
	 * through invokeLater so it runs after the events already queued.
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		super.initBTJ();
		this.dbConn = new DBConn(this);
		this.externalBorrExtra1 = new ExternalBorrExtra1(this.dbConn);
		this.geBorrExtra1 = new GeBorrExtra1(this.dbConn);
			
		try
		{
			this.fillOrgChoice();
		}
		catch (SQLException e)
		{
			this.displayExceptionDlg(e);
		}
      
		SwingUtilities.invokeLater(new Runnable() 
        {
            @Override
            public void run() 
            {
          	    orgChoice.requestFocusInWindow();
            }
        });	
	}
	
	public void reInitiate()
	{
		super.reInitiate();

		if(this.externalBorrExtra1Dlg != null)
		{
			this.externalBorrExtra1Dlg.reInitiate();
		}
	}
	
	/**
	 * A prompt appears only while Save is enabled, that is, after a write since the last commit.
	 * YES commits first, NO closes without committing, CANCEL keeps the frame open. A failed
	 * commit also keeps it open.
	 */
	public boolean canClose()
	{
		if(this.saveBtn.isEnabled())
		{
			int answer = this.displayWarningDlg(getString("txt_unsaved_items"));
			if(answer == JOptionPane.YES_OPTION)
			{
				try
				{
					this.dbConn.commit();
				}
				catch (SQLException e)
				{
					this.displayExceptionDlg(e);
					return false;
				}
		 	}
		 	else if(answer == JOptionPane.CANCEL_OPTION)
		 	{
		 		return false;
		 	}
		}
		
		return true;
	}
   
	public void close()
	{
		if(this.externalBorrExtra1Dlg != null)
		{
			this.externalBorrExtra1Dlg.close();
		}
		super.close();
		this.externalBorrExtra1 = null;
		this.removeInsertBtn();
	}
	
	/**
	 * While the dialog is open, an error callback goes back to the dialog so the user can correct
	 * the input; otherwise the base class handles it.
	 */
	public void dlgCallback()
	{
    	if((this.externalBorrExtra1Dlg != null) && this.externalBorrExtra1Dlg.isVisible())
    	{
    		this.externalBorrExtra1Dlg.setDefaultCursor();
    		this.externalBorrExtra1Dlg.toFront();
    		this.externalBorrExtra1Dlg.handleError();
    	}
    	else
    	{
			super.dlgCallback();
    	}
	}			
	
	/**
	 * Null data means the dialog was cancelled, so it is only closed. After the write, the table
	 * reloads and reselects the row whose extra1 id matches the one returned. Any other type
	 * writes nothing but still closes the dialog. On SQLException the dialog stays open with the
	 * error code and its handleError is called.
	 */
	public void dlgCallback(Object data, int type)
	{
		if(data != null)
		{
			try
			{
			   this.externalBorrExtra1Dlg.setWaitCursor();
					
				switch(type)
				{
					case 0:
					{
						Integer borrExtra1Id = this.insertValue(data);
						this.fillValueMLst(borrExtra1Id, 0);
						break;
					}					
					case 1:
					{
						Integer borrExtra1Id = this.updateValue(data);
						this.fillValueMLst(borrExtra1Id, 0);
						break;
					}
				}
				this.closeDlg();
			}
			catch(SQLException e)
			{
			   this.externalBorrExtra1Dlg.setDefaultCursor();
				this.externalBorrExtra1Dlg.setErrorCode(e.getErrorCode());
				this.displayExceptionDlg(e);
				this.externalBorrExtra1Dlg.handleError();
			}
		}
		else
		{
			this.closeDlg();
		}
	}

   /**
    * The dialog is closed and the reference cleared, so the next showDlg builds a fresh one. Focus
    * goes back to the table after pending events, and the frame comes to the front.
    */
   private void closeDlg()
   {
      this.externalBorrExtra1Dlg.setVisible(false);
      this.externalBorrExtra1Dlg.setDefaultCursor();
      this.setDefaultCursor();
      
      if(this.externalBorrExtra1Dlg != null)
      {
      	this.externalBorrExtra1Dlg.close();
      	this.externalBorrExtra1Dlg = null;
      }
      SwingUtilities.invokeLater(new Runnable() 
		{
		    @Override
			public void run() 
		    {
		    	valueTable.requestFocusInWindow();
		    }
		});	
      this.toFront();
   }

   /**
    * Does nothing when Save already has the requested state.
    */
   private void enableSave(boolean state)
   {
		if((state && this.saveBtn.isEnabled()) || (!state && !this.saveBtn.isEnabled()))
		{
			return;
		}

		this.saveBtn.setEnabled(state);
   }	
	
	/**
	 * The early return checks only the edit button's state. Under "mod" both buttons stay off;
	 * under "rem" only edit follows the state. Otherwise the delete button is registered as the
	 * frame's delete action only while it is enabled.
	 */
	private void enableMod(boolean state)
	{
		if((state && this.modBtn.isEnabled()) || (!state && !this.modBtn.isEnabled()))
		{
			return;
		}
		
		if(this.isRestricted("mod"))
		{
			this.modBtn.setEnabled(false);
			this.remBtn.setEnabled(false);
		}
		else if(this.isRestricted("rem"))
		{
			this.modBtn.setEnabled(state);
			this.remBtn.setEnabled(false);
			this.removeDeleteBtn();				
		}
		else
		{
			this.modBtn.setEnabled(state);
			this.remBtn.setEnabled(state);
			
			if(state)
			{
				this.setDeleteBtn(this.remBtn);
			}
			else
			{
				this.removeDeleteBtn();				
			}
		}
	}

	/**
	 * The returned extra1 id is the key fillValueMLst uses to reselect the new row.
	 */
	private Integer insertValue(Object data) throws SQLException
	{
		ExternalBorrExtra1Con externalBorrExtra1Con = (ExternalBorrExtra1Con)data;
		this.externalBorrExtra1.insert(externalBorrExtra1Con);
		this.enableSave(true);
		
		return externalBorrExtra1Con.ciBorrExtra1IdInt;
	}

	private Integer updateValue(Object data) throws SQLException
	{
		ExternalBorrExtra1Con externalBorrExtra1Con = (ExternalBorrExtra1Con)data;		
		this.externalBorrExtra1.update(externalBorrExtra1Con);
		this.enableSave(true);
		
		return externalBorrExtra1Con.ciBorrExtra1IdInt;
	}
	
	private void deleteValue(Object data) throws SQLException
	{
		ExternalBorrExtra1Con externalBorrExtra1Con = (ExternalBorrExtra1Con)data;		
		this.externalBorrExtra1.delete(externalBorrExtra1Con);
		this.enableSave(true);
	}
	
	/**
	 * The view row is converted to a model row because the table can be sorted. Model row i is
	 * list element i.
	 */
	private Object getOneRow(int row)
	{
		return this.valueLinkedList.get(this.valueTable.convertRowIndexToModel(row));
	}

	private void getOrg() throws SQLException
	{
		this.orgOrdTab = GlobalInfo.getAllAcctOrg();
	}
   
	/**
	 * The combo is filled as the no-choice item followed by the organisation names in orgOrdTab
	 * order. Example: with two organisations, index 2 maps to orgOrdTab key position 1. The combo
	 * is hidden while the items are added.
	 */
	private void fillOrgChoice() throws SQLException
	{
		getOrg();

		orgChoice.setVisible(false);
		orgChoice.addItem(this.noChoiceMadeStr);
		
		Iterator<String> it = orgOrdTab.getValues();
		while (it.hasNext()) 
		{
			orgChoice.addItem(it.next());
		}
		orgChoice.setVisible(true);
	}
	
	/**
	 * Index 0 is the no-choice item and clears the choices. Index 3, for example, loads extra1
	 * values for the organisation at position 2.
	 */
	private void fillCiBorrExtra1(int index) throws SQLException
	{
		if(index == 0)
		{
			ciBorrExtra1OrdTab = null;
		}
		else
		{
			Integer geOrgId = this.orgOrdTab.getKeyAt(index - 1);
			ciBorrExtra1OrdTab = this.geBorrExtra1.getAllInfo(geOrgId);			
		}
	}

	/**
	 * Add (type 0) always opens the dialog, Edit (type 1) only when a row is selected. An open
	 * dialog is reused.
	 */
	private void showDlg(int type)
	{
		int row = valueTable.getSelectedRow();
		if(type == 0 || 
		   (type == 1 && row >= 0))
		{
		   setWaitCursor();
			
			if(this.externalBorrExtra1Dlg == null)
			{
				this.externalBorrExtra1Dlg = new ExternalBorrExtra1Dlg(this, false);
			}  
			this.externalBorrExtra1Dlg.setCiBorrExtra1OrdTab(this.ciBorrExtra1OrdTab);

			switch(type)
			{
				case 0:
				{
					ExternalBorrExtra1Con externalBorrExtra1Con = new ExternalBorrExtra1Con();
					// Add is enabled only after an organisation is chosen, so the selected index
					// is at least 1 here.
					externalBorrExtra1Con.geOrgIdInt = this.orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1);
					externalBorrExtra1Dlg.setDlgInfo(externalBorrExtra1Con, type);
					break;
				}
				case 1:
				{
					// The dialog gets a clone, so edits leave the table row unchanged until the
					// callback writes them.
					externalBorrExtra1Dlg.setDlgInfo(((ExternalBorrExtra1Con)getOneRow(row)).clone(), type);
					break;
				}
			}
			externalBorrExtra1Dlg.show();
		}
	}
  
	/**
	 * The selected combo index must be at least 1; index 0 would give position -1.
	 */
	private void getValues() throws SQLException
	{
		Integer geOrgId = this.orgOrdTab.getKeyAt(this.orgChoice.getSelectedIndex() - 1);
		this.valueLinkedList = this.externalBorrExtra1.getAllExternalExtra1(geOrgId);
	}

	/**
	 * selectedRow is the fallback selection, and it is replaced by the position of the row whose
	 * extra1 id equals selectedId. A null selectedId matches no row. The value is then clamped to
	 * the last row. Example: deleting view row 4 of 5 passes 4, the list now has 4 rows, so row 3
	 * is selected.
	 */
	private void fillValueMLst(Integer selectedId, int selectedRow) throws SQLException
	{
		getValues();
		int size = this.valueLinkedList.size();
		
		tableModel.clear();
		OrderedTable<Integer, ExternalBorrExtra1Con> orderedTable = new OrderedTable<Integer, ExternalBorrExtra1Con>();
		
		if(size > 0)
		{
			for(int i = 0; i < size; i++)
			{
				ExternalBorrExtra1Con value = this.valueLinkedList.get(i); 
				orderedTable.put(i, value);
				
				if(value.ciBorrExtra1IdInt.equals(selectedId))
				{
					selectedRow = i;
				}
			}
		}

		tableModel.setData(orderedTable); 
		
		if(!this.isRestricted("mod"))
		{
			this.addBtn.setEnabled(true);
		}		
		
		if(size == 0)
		{
			this.enableMod(false);
		}
		else if(selectedRow >= 0)
		{
			if(selectedRow >= size)
			{
				selectedRow = size - 1;
			}
			// If changeSelection throws, the error is dropped and the edit buttons keep their
			// state.
			try
			{
				valueTable.changeSelection(selectedRow, COL_CODE);
				this.enableMod(true);
			}
			catch(Exception e)
			{
			}
		}
	}

	/**
	 * Forwards combo item events to orgChoice_ItemStateChanged.
	 */
	private class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if(object == ExternalBorrExtra1Frame.this.orgChoice)
			{
				orgChoice_ItemStateChanged();
			}
		}
	}

	/**
	 * Sends each button's action to its handler, matched by the event source.
	 */
	private class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if(object == ExternalBorrExtra1Frame.this.addBtn)
			{
			   addBtn_Action();
			}
			else if(object == ExternalBorrExtra1Frame.this.modBtn)
			{
			   modBtn_Action();
			}
			else if(object == ExternalBorrExtra1Frame.this.remBtn)
			{
			   remBtn_Action();
			}
			else if(object == ExternalBorrExtra1Frame.this.okBtn)
			{
	    	   okBtn_Action();
			}
			else if(object == ExternalBorrExtra1Frame.this.cancelBtn)
			{
	         cancelBtn_Action();
			}
			else if(object == ExternalBorrExtra1Frame.this.saveBtn)
			{
			   saveBtn_Action();
			}
		}
	}

	/**
	 * A real organisation reloads the rows, then its extra1 choices. The no-choice item clears the
	 * table and disables Add, Edit and Delete.
	 */
	void orgChoice_ItemStateChanged()
	{
		if(this.orgChoice.getSelectedIndex() != 0)
		{	
		   this.setWaitCursor();
			try
			{
				this.fillValueMLst(null, 0);
				this.fillCiBorrExtra1(this.orgChoice.getSelectedIndex());
				this.setDefaultCursor();
			}
			catch(SQLException e)
			{
			   this.setDefaultCursor();
				this.displayExceptionDlg(e);
			}
		}
		else
		{
			this.addBtn.setEnabled(false);
			this.enableMod(false);
			tableModel.clear();	
		}
	}

	/**
	 * Any selection event turns the edit buttons on, and enableMod still applies the restrictions.
	 */
	void valueMLst_itemStateChanged()
	{
		if(!this.modBtn.isEnabled())
		{
			this.enableMod(true);
		}
	}

	/**
	 * Enter goes through modBtn.doClick, so it takes the same path as pressing Edit; a disabled
	 * button ignores the click.
	 */
	void valueMLst_actionPerformed()
	{
		if(!this.isRestricted("mod"))
		{
			this.modBtn.doClick();
		}
	}
   
	private void addBtn_Action()
	{
		this.showDlg(0);
	}

	private void modBtn_Action()
	{
		this.showDlg(1);
	}

	/**
	 * The row is deleted without a confirmation. The old view row is passed to fillValueMLst, so
	 * the row that moves into its place, or the new last row, is selected.
	 */
	private void remBtn_Action()
	{
		int row = this.valueTable.getSelectedRow();
		
		if(row >= 0)
		{
			this.setWaitCursor();

			try
			{
				this.deleteValue(this.getOneRow(row));
				this.fillValueMLst(null, row);
			   this.valueTable.requestFocusInWindow();
			}
			catch(SQLException e)
			{
				this.displayExceptionDlg(e);
			}
		}
		
	   this.setDefaultCursor();
	}

	/**
	 * Commits and closes. If the commit fails, the frame stays open with its changes.
	 */
	private void okBtn_Action()
	{
		this.setWaitCursor();
		
		try
		{
			this.dbConn.commit();
			this.close();
			this.setDefaultCursor();
		}
		catch(SQLException e)
		{
			this.setDefaultCursor();
			this.displayExceptionDlg(e);
		}
	}

	/**
	 * canClose decides whether unsaved changes are committed, dropped, or keep the frame open.
	 */
	private void cancelBtn_Action()
	{
		this.setWaitCursor();
		
		if(this.canClose())
		{
			this.close();
		}
		
	   this.setDefaultCursor();
	}
	
	/**
	 * A successful commit disables Save, so canClose no longer prompts. A failure leaves Save
	 * enabled.
	 */
	private void saveBtn_Action()
	{
		this.setWaitCursor();
		
		try
		{
			this.dbConn.commit();
	  		this.enableSave(false);
		}
		catch(SQLException e)
		{
  			this.displayExceptionDlg(e);
		}
		
		this.setDefaultCursor();
	}
}
