package se.obteza.humlan.components;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;


/**
 * GUI list vindu som visar index properties.
 *
 */
public class PropertyListWindow extends BookitJFrame {
	private static final long serialVersionUID = 1L;

    /** First Column ( column index 0 ) of propertyListTable contains text */    
 	private BookitJTable<Integer,Vector<String>> propertyListTable;    
    
    /** PropertyListTableModel for propertyListTable. */
    private OrderedTableModel<Integer, Vector<String>> propertyListTableModel;
	private String[] propertyListHeaders;

	private JButton invisibleCloseBtn = new JButton();
	
	private int noOfCol;
	private boolean delayWindowDeactivate = false;

    /**
     * Creates a new undecorated property list window.
     *
     * @param parent - the parent frame that hides this window
     * @param noOfCol - the number of columns in the property list
     */
	public PropertyListWindow(
            JFrame parent,
            int noOfCol) {
    	
    	setParentFrame(parent);
    	// noOfCol to get data on properties
    	this.noOfCol = noOfCol;

        // Starting width; setData widens the window when the summed column widths exceed 350 but
        // never narrows it.
        setSize(350, 259);
        
        setLayout(new MigLayout("fill"));
        
        // create property header
        this.propertyListHeaders = new String[noOfCol];
        // One placeholder header per column so the model starts with noOfCol columns before
        // setData supplies real headings.
        for (int i=0;i<noOfCol;i++) {
        	this.propertyListHeaders[i] = "Dummy";
        }
        // The model is built from a one-row placeholder table of noOfCol cells; setData replaces
        // it.
        propertyListTableModel = createPropertyListTableModel(createDummyOrderedTable());
        propertyListTable = createPropertyListTable(propertyListTableModel);
        
        JScrollPane propertyListScrollPane = new JScrollPane(propertyListTable);
        
        add(propertyListScrollPane, "grow, push, wrap");
        
        //The button is only for assign Actionlistener for CloseWindow
        //The button is hidden and never shows on screen.
        add(invisibleCloseBtn, "hidemode 3");
        invisibleCloseBtn.setVisible(false);
       
        setUndecorated(true);
    	// Close and cancel are both routed to the hidden button, so either action runs
    	// CloseActionListener and lets the parent hide this window.
    	setCloseBtn(invisibleCloseBtn);
    	setCancelBtn(invisibleCloseBtn);
    	setIconImage(Tools.getImage("images/bookit32x32.png"));
        
    	invisibleCloseBtn.addActionListener(new CloseActionListener());
    }
    
    // Implement the must have abstract methods
    public boolean canClose() { return true; }
    public void initTexts() {}

	/**
	  * Sets the headings, column widths, column alignments and rows of the list.
	  * 
	  */
	public void setData(String[] headings,
			            String[] columnSizes,
			            String[] columnAlignments,
						String[] data) {
		
		int totalWidth = 0;
		
		if (columnSizes !=null) {
			List<Integer> listcolumnSizes = new ArrayList<Integer>();
			for (int i=0;i<columnSizes.length;i++) {
				// Each size must parse as an integer; a non-numeric entry throws
				// NumberFormatException before any width is applied. Example: {"100","150","200"}
				// gives totalWidth 450, so the window grows to 450.
				Integer columnWidth = new Integer(columnSizes[i]);
				listcolumnSizes.add(columnWidth);
				totalWidth += columnWidth.intValue();
			}
			propertyListTable.setPreferredColumnWidths(listcolumnSizes);
			if (totalWidth > 350) {
				setSize(new Dimension(totalWidth,getSize().height));
			}
		}
		
		if (headings!=null) {
			propertyListTableModel.setHeaders(headings);
		}
		
		if (columnAlignments != null) {
			propertyListTable.setColumnAlignments(columnAlignments);
		}
		
		// Data is always replaced; a null data array throws in createOrderedTable.
		propertyListTableModel.setData(createOrderedTable(data));
	}
	
	/**
	 * Row keys are the array positions, so an empty array yields an empty table. StringTokenizer
	 * skips empty fields, so "a;;b" gives two cells, not three, and later cells shift left.
	 */
	private OrderedTable<Integer, Vector<String>> createOrderedTable(String[] inData){
		//create a OrderedTable from the data array
		//example
		//data : "data1;data2"
		//       "data3;data4"
		
		//The index in the list is used as key, e.g.
		// index : 0, "data1;data2"
		//       1, "data3;data4"
		
		OrderedTable<Integer, Vector<String>> table = new OrderedTable<Integer, Vector<String>>();
		for (int i=0;i<inData.length;i++) {
			StringTokenizer tokenizer = new StringTokenizer(inData[i],";");
			Vector<String> outData = new Vector<String>();
			while (tokenizer.hasMoreTokens()){
				String item = tokenizer.nextToken();
				 outData.add(item);
			}
			table.put(i, outData);
		}
		return table;
	}
	
	private OrderedTable<Integer, Vector<String>> createDummyOrderedTable(){
		//create a OrderedTable with dummy data: "dummy;dummy..."
		OrderedTable<Integer, Vector<String>> table = new OrderedTable<Integer, Vector<String>>();
		Vector<String> data = new Vector<String>();
		for (int i=0;i<noOfCol;i++) {
			data.add("dummy");
		}
		table.put(0, data);
		return table;
	}
	
	private OrderedTableModel<Integer, Vector<String>> createPropertyListTableModel(OrderedTable<Integer, Vector<String>> orderedTable) {
		return new OrderedTableModel<Integer, Vector<String>>(orderedTable, propertyListHeaders) {
			
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				Vector<String> values = getAt(rowIndex);
				if (values == null || values.isEmpty()) {
					return null;
				}
				else {
					// Cells beyond noOfCol or beyond the row's own token count read as null rather
					// than throwing.
					if (columnIndex < noOfCol && columnIndex < values.size()) {
						String value = values.get(columnIndex);
						return value;
					}
					else {
						return null;
					}
				}
			}
			
			public String getTooltipText(int rowIndex, int colIndex) {
		        return super.getTooltipText(rowIndex, colIndex);
			}	
		};
    }
	
	private BookitJTable<Integer,Vector<String>> createPropertyListTable(BookitJTableModel<Integer, Vector<String>> model){
    	BookitJTable<Integer, Vector<String>> table = new BookitJTable<Integer, Vector<String>>(model);
    	table.setRowSelectionAllowed(true);
    	return table;	
    }
	
	
	public BookitJTable<Integer, Vector<String>> getPropertyMLst() {
		return propertyListTable;
	}

	public void toBack() {
        Frame frame = this.getParentFrame();
        ((BookitJFrame)frame).hideListProperties();
    }

    private class CloseActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Frame frame = PropertyListWindow.this.getParentFrame();
			((BookitJFrame)frame).hideListProperties();
		}
	}
	
	protected void bTJFrame_WindowIconified() {
		Frame frame = this.getParentFrame();
		((BookitJFrame)frame).hideListProperties();
    }
	
	protected void bTJFrame_WindowDeactivate() {
		// Skipped while a Ctrl+Shift+S save runs, so the save dialog taking focus does not hide
		// the list mid-save.
		if (delayWindowDeactivate) return;
		Frame frame = this.getParentFrame();
		((BookitJFrame)frame).hideListProperties();
	}
	
	public void printFrame() {
        Frame frame = this.getParentFrame();
        ((BookitJFrame)frame).printFrame();

    }
	
	public void btjFrame_KeyPress(KeyEvent evt) {
		// Ctrl+Shift+S without Alt saves; every other key goes to the superclass handler.
		if ((evt.getKeyCode() == KeyEvent.VK_S) && (evt.isControlDown() && evt.isShiftDown() && !evt.isAltDown())) { 
			/* if this cue is not delayed, the save popup will appear
			 * but the keystroke will still be interpreted as null by the active menu
			 * resulting in a second popup window, which the user must cancel
			 */
			delayWindowDeactivate = true;
			propertyListTable.requestFocusInWindow();; // place focus on table to allow active menu to receive keystroke
			saveFrame();
			// The flag is cleared before the deactivate handler is called directly, so the window
			// is hidden once the save has finished.
			delayWindowDeactivate = false; 
			bTJFrame_WindowDeactivate();
		}
		else {
			super.btjFrame_KeyPress(evt);
		}	
	}
}
