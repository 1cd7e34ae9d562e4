/*
 * Lets the user pick one concept from a three-column table of ID, name and description, and
 * reports the choice to the parent frame. The caller hands over the rows with setConceptOrdTab,
 * and setData then reloads the table model from them and selects the first row. Selection changes
 * from the table turn the OK button on or off, and Enter in the table acts like OK. OK sends the
 * selected concept, or the object given to setData if no row is selected, through
 * parentFrame.dlgCallback; Cancel sends null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.ConceptCon;
import se.obteza.humlan.util.OrderedTable;

public class ChooseConceptDlg
	extends BookitJDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * To keep track the references to the columns in the instances table model.
	 */
	private static final int COL_CONCEPT_ID = 0;
	private static final int COL_CONCEPT_NAME = 1;
	private static final int COL_CONCEPT_DESCR = 2;

	String modifyTitleStr;
	String addTitleStr;
	
	/**
	 * Source rows for the table; setData only reads this field, so setConceptOrdTab has to be
	 * called before setData.
	 */
	private OrderedTable<String, ConceptCon>conceptOrdTab;
	
	private JButton okBtn = new DefaultActionButton();;
	private JButton cancelBtn = new DefaultActionButton();

	private BookitJTable<String, ConceptCon> conceptTable;

	private OrderedTableModel<String, ConceptCon> conceptTableModel;
	private String[] conceptHeaders;

	public ChooseConceptDlg(JFrame parent, boolean modal) 
	{
		super(parent, modal);

		initBTJ();		

		// The model is given conceptHeaders as it stands at this call, so the header texts must
		// already be in place when createTables runs.
		createTables();

		setLayout(new MigLayout("fill"));		

		JScrollPane conceptScrollPane = new JScrollPane(conceptTable);
		
		add(conceptScrollPane, "grow, push, wrap");

		//Button Panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);

		add(buttonPanel,"align right");	

		SymAction lSymAction = new SymAction();		
		okBtn.addActionListener(lSymAction);		
		cancelBtn.addActionListener(lSymAction);		

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);

		pack();		
	}

	public void initTexts(){
		// Entries are placed by the COL_ constants, so the order of these assignments does not
		// matter.
		conceptHeaders = new String[3];
		conceptHeaders[COL_CONCEPT_NAME] = getString("head_name");
		conceptHeaders[COL_CONCEPT_DESCR] = getString("head_desc");
		conceptHeaders[COL_CONCEPT_ID] = getString("head_id");

		
		okBtn.setText(getString("btn_ok"));			
		cancelBtn.setText(getString("btn_cancel"));			
	}

	public void initBTJ()
	{
		super.initBTJ();	
	}

	public void reInitiate()
	{
		super.reInitiate();

		if(getDialogType() == ADD) {
			setTitle(addTitleStr);
		}
		else  if(getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}
	}

	public void setDlgInfo(Object pData, int pDialogType)
	{
		super.setDlgInfo(pData, pDialogType);

		if(pDialogType == ADD) 
		{
			setTitle(addTitleStr);			
		}
		else if(pDialogType == MODIFY) 
		{
			setTitle(modifyTitleStr);			
		}

		// OK is enabled and made default here without checking the selection; enableOkBtn corrects
		// this once the table reports a selection change.
		okBtn.setEnabled(true);
		setDefaultBtn(okBtn);
	}

	public void setConceptOrdTab(OrderedTable<String, ConceptCon>ordTab){
		conceptOrdTab = ordTab;
	}
	
	public void setData(Object pData)
	{
		super.setData(pData);

		// The table is cleared and refilled, then row 0 is selected, so with a non-empty list OK
		// returns the first concept unless the user picks another.
		conceptTable.clear();
		conceptTableModel.setData(conceptOrdTab);
		conceptTable.changeSelection(0,0);
		setDefaultCursor();			
	}
	
	public Object getData()
	{		
		// Starts from the object passed to setData; a selected row overrides it, while no
		// selection (row -1) returns that object unchanged.
		ConceptCon conceptCon = (ConceptCon)data;

		int row = conceptTable.getSelectedRow();

		if (row != -1)	{
			conceptCon = conceptTable.getAt(row);
		}

		return conceptCon;
	}	
	
	
	public ChooseConceptDlg(JFrame pParent, String pTitle, boolean pModal)
	{
		this(pParent, pModal);
		setTitle(pTitle);
	}


	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();

			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	void okBtn_Action()
	{
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	void cancelBtn_Action() 
	{
		// Null marks a cancel, so the parent can tell it apart from a chosen concept.
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	/**
	 * With no selected row, OK is disabled and loses its default-button role; any selected row
	 * (index 0 or more) restores both.
	 */
	private void enableOkBtn() {				
		int selRow = conceptTable.getSelectedRow();
		if(selRow>=0){
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}
		else{
			removeDefaultBtn();
			okBtn.setEnabled(false);
		}
		
	}

	@Override
	public void setHandler(JPanel panel) {
	}
	
	private void createTables()
	{
		conceptTableModel = createConceptTableModel();

		conceptTable = createConceptTable(conceptTableModel);		
	}

	private BookitJTable<String, ConceptCon> createConceptTable(final BookitJTableModel<String, ConceptCon> pTableModel)
	{

		final BookitJTable<String, ConceptCon> table = new BookitJTable<String, ConceptCon>(pTableModel);

		// The table reports Enter and selection changes as property change events with these
		// names; Enter takes the same path as the OK button.
		table.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {

				String propertyName = evt.getPropertyName();

				if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
					okBtn_Action();				
				else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))				
					enableOkBtn();

			}
		});

		// Widths in column order: ID, name, description.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[]{150, 150, 182}));

		return table;
	}

	private OrderedTableModel<String, ConceptCon> createConceptTableModel()
	{

		// The model starts with an empty table; real rows arrive only through setData.
		return new OrderedTableModel<String, ConceptCon>(new OrderedTable<String, ConceptCon>(), conceptHeaders)
		{
			private static final long serialVersionUID = 1L;
			
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				ConceptCon conceptCon = getAt(rowIndex);

				// A row index with no concept shows as an empty row.
				if(conceptCon == null)
					return null;

				Object obj = null;

				// A column index outside the three constants leaves obj null.
				switch(columnIndex)
				{
				case COL_CONCEPT_ID:
					obj = conceptCon.idStr;
					break;
				case COL_CONCEPT_NAME:
					obj = conceptCon.nameStr;
					break;				
				case COL_CONCEPT_DESCR:
					obj = conceptCon.descrStr;
					break;
				}

				return obj;
			}			

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		};		
	}	

}
