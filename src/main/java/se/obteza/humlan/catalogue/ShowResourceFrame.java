/*
 * Shows in a frame the resources attached to one catalogue record and opens the selected
 * resource's address in a browser. initBTJ opens a database connection and loads three id-to-name
 * lookup tables once. setCatId then loads the resource rows for a catalogue id into the table
 * model, whose getValueAt turns each row's type, tag and address ids into names through those
 * lookups. Enter in the table or the open button launches the browser with the selected row's URL,
 * and the open button is enabled only while a row is selected.
 */
package se.obteza.humlan.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.Resource;
import se.obteza.humlan.database.ca.ResourceCon;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class ShowResourceFrame extends BookitJFrame {
    
	private static final long	serialVersionUID	= 1L;
	
	// columns in table header
    private final static int	COL_TYPE			= 0;
    private final static int	COL_TAG				= 1;
    private final static int	COL_ADDR			= 2;
    private final static int	COL_DESC			= 3;
    // number of columns
    private final static int	NO_OF_COL			= 4;
    
    /**
     * Lookups from id to display text, loaded once in initBTJ and read by the model for the type,
     * tag and address columns.
     */
    private OrderedTable<Integer, String>	resAddrOrdTab;							// resource address
    private OrderedTable<Integer, String>	resTagOrdTab;							// resource tag
    private OrderedTable<Integer, String>	resTypeOrdTab;							// resource type
    
    /**
     * Rows for the current catalogue id, replaced on each setCatId.
     */
    private OrderedTable<String, ResourceCon>	valueOrdTab;						// the resources' values
    private Resource							resource;							// resource
    
    private JButton								closeBtn		= new DefaultActionButton();
    private JButton								sendToBtn		= new DefaultActionButton();
    
    BookitJTable<String, ResourceCon>			valueTable;
    OrderedTableModel<String, ResourceCon>		valueTableModel;
    
    // array with text for table header      
    private String[]							valueHeaders;
    
    
    /**
     * Creates the frame
     * 
     * @throws SQLException
     * @throws ConnectionException
     * @throws BTJCreateFrameException
     */
    public ShowResourceFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
	    
		// Runs first so the connection, resource and lookup tables exist before the table is built
		// and filled.
		initBTJ();
		
		createTables();
		
		setLayout(new MigLayout("fill"));
		
		JScrollPane valueScrollPane = new JScrollPane(valueTable);
		add(valueScrollPane,"w min:500:max, h min:200:max, grow, push, wrap");
		
        JPanel buttonPnl = new JPanel();
        buttonPnl.setLayout(new MigLayout());
        buttonPnl.add(sendToBtn);
        buttonPnl.add(closeBtn);
        add(buttonPnl, "align right");		
		
		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		sendToBtn.addActionListener(lSymAction);
		
		setCloseBtn(closeBtn);
		
		// Starts with an empty table; rows appear only after setCatId.
		clearAll();
				
		// Deferred with invokeLater so the focus request runs after the current event has
		// finished, letting keys reach the table.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				valueTable.requestFocusInWindow();
			}
		});
		
		pack();
    } // end of ShowResourceFrame
    
    
	/** Sets up language dependent texts on all labels, column headings etc.
     */
	public void initTexts() {
    	
		valueHeaders = new String[NO_OF_COL];
		valueHeaders[COL_TYPE] = getString("head_res_type");
		valueHeaders[COL_TAG] = getString("head_res_tag");
		valueHeaders[COL_ADDR] = getString("head_res_addr");
		valueHeaders[COL_DESC] = getString("head_file_desc");
		
		closeBtn.setText(getString("btn_close"));
		sendToBtn.setText(getString("btn_open_resource"));
    }
				
	
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
    	
		super.initBTJ();
		
		// Each frame opens its own DBConn, held in the inherited dbConn field, which Resource then
		// uses.
		dbConn = new DBConn(this);
		resource = new Resource(dbConn);
		
		// A failed load is shown in a dialog instead of thrown, so construction continues; any
		// lookup not yet loaded keeps its earlier value.
		try {
		    resAddrOrdTab = resource.getAllResAddr();
		    resTagOrdTab = resource.getAllResTags();
		    resTypeOrdTab = resource.getAllResTypes();
		} catch (SQLException e) {
		    displayExceptionDlg(e);
		}
    }			// End: method initBTJ
    
    
	@Override
	public boolean canClose() {
	    
		// Never refuses, so closeBtn_Action always closes the frame.
		return true;
    }
    
    
    /**
     * An SQLException is shown in a dialog, and the table is then left empty because fillValueMLst
     * clears it before loading.
     */
    public void setCatId(Integer id) {
    	
		try {
		    fillValueMLst(id);	// show resources in list
		} catch (SQLException sE) {
		    displayExceptionDlg(sE);
		}
    }
    

    /**
     * Read data from the database.
     * 
     * @param	catIdInt	Catalogue ID
     */
    private void getValues(Integer catIdInt) throws SQLException {
    	
		valueOrdTab = resource.getAll(catIdInt);
    }
    
    
	private void clearAll() {
	    
		valueTable.clear();		// clear file value table values	
    	
		removeInsertBtn();		// remove insert button
    }
    

    /**
     * Fill the List with file description or file id.
     * 
     * @param	catId	Catalogue ID
     */
    private void fillValueMLst(Integer catId) throws SQLException {
    	
		// Clearing first means a failed load never leaves the previous record's rows on screen.
		valueTable.clear();		// clear file value table values
		
		getValues(catId);
		
		valueTableModel.setData(valueOrdTab);
		
		// Selects the first row, so the selection listener can enable the open button.
		valueTable.changeSelection(0, 0);
    }
    
    
    void valueTable_itemStateChanged() {
		    
    	// Enabled only while at least one row is selected.
    	if (valueTable.getSelectedRows().length > 0)
    		sendToBtn.setEnabled(true);
    	else
    		sendToBtn.setEnabled(false);
    }
    
    
    /**
     * Takes action depending on which button is clicked or keypressed
     */
    class SymAction implements ActionListener {
	    
    	public void actionPerformed(ActionEvent event) {
    	    
    		Object object = event.getSource();
    		if (object == closeBtn)
    			closeBtn_Action();
    		else if (object == sendToBtn)
    			sendToBtn_Action();
    	}
    }
    
    
    void valueTable_actionPerformed() {
	    
    	// Enter reuses the open button's click, so both paths end in sendToBtn_Action.
    	sendToBtn.doClick();
    }
    
    
    void closeBtn_Action() {
	    
    	setWaitCursor();
    	
		// if canClose is true the window and its contents will be disposed
		if (canClose()) {
		    close();
		}
		
		setDefaultCursor();
    }
    
    
    /**
     * Takes action when the user clicks on the open resource button. The selected resource is sent to the
     * browser.
     */
    void sendToBtn_Action() {
	    
    	ResourceCon con = valueTable.getSelectedObject();
		
		// Does nothing without a selected row. Otherwise the wait cursor is reset even when the
		// launch fails, because BTJBrowserException is caught before the reset.
		if (con != null) {
			setWaitCursor();
		    try {
		        GlobalInfo.launchBrowser(con.resourceUrl, true);
		    } catch (BTJBrowserException ex) {
		        displayExceptionDlg(ex);
		    }
		    setDefaultCursor();
		}
	} // End: sendToBtn_Action
    

    /**
     * Creates the table
     */
    private void createTables() {
    	
		valueTableModel = createValueTableModel();
		valueTable = createValueTable(valueTableModel);
    }
    
    
    private BookitJTable<String, ResourceCon> createValueTable(BookitJTableModel<String, ResourceCon> model) {
    	
    	BookitJTable<String, ResourceCon> table = new BookitJTable<String, ResourceCon>(model);
		
		// Enter runs the open action and selection changes update the open button; data-modified
		// events arrive but are ignored.
		table.addPropertyChangeListener(new PropertyChangeListener() {
		    public void propertyChange(PropertyChangeEvent evt) {
			
				String propertyName = evt.getPropertyName();
				
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
				    valueTable_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
				    valueTable_itemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
				}
			}
		});
		
		// set width for columns
		table.setPreferredColumnWidths(Arrays.asList(140, 80, 80, 184));
		
		return table;
	} // end of createValueTable
    
    
    private OrderedTableModel<String, ResourceCon> createValueTableModel() {
    	
    	return new OrderedTableModel<String, ResourceCon>(new OrderedTable<String, ResourceCon>(), valueHeaders) {
			private static final long serialVersionUID = 1L;
			
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
			    
				Object obj;
				// Each cell turns an id on the row into its display text through the lookups; the
				// description column falls back to idStr when descStr is null, and any other
				// column index yields null.
				ResourceCon resourceCon = getAt(rowIndex);
				
				if (resourceCon == null) {
				    return null;
				}
				
				obj = null;
				
				// set text of column
				switch (columnIndex) {
				case COL_TYPE:
				    obj = resTypeOrdTab.get(resourceCon.resTypeIdInt);
				    break;
				
				case COL_TAG:
				    obj = resTagOrdTab.get(resourceCon.resTagIdInt);
				    break;
				
				case COL_ADDR:
				    obj = resAddrOrdTab.get(resourceCon.resAddrIdInt);
				    break;
				
				case COL_DESC:
				    if (resourceCon.descStr == null) {
				    	obj = resourceCon.idStr;
				    } else {
				    	obj = resourceCon.descStr;
				    }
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
}		// End: class ShowResourceFrame
