/*
 * Shows a borderless two-column table of name/value pairs that belongs to a parent BookitJFrame.
 * Data arrives through setData, which fills the model and sizes the table and the window to the
 * row count. The hidden close button, loss of activation and Ctrl+Shift+S all end in the parent's
 * hideProperties. Printing is passed on to the parent's printFrame. The parent passed in must be a
 * BookitJFrame, because these paths cast it.
 */
package se.obteza.humlan.components;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Tools;

public class PropertyJWindow extends BookitJFrame {

	private static final long serialVersionUID = -7575268858125687719L;
	
	private BookitJTable<Integer, PropertyPair> propertyTable;
	private ListTableModel<Integer, PropertyPair> propertyTableModel;
    private String[] propertyHeaders;
    
    /**
     * Hidden button registered as both close and cancel button; its listener asks the parent to
     * hide this window.
     */
    private JButton invisibleCloseBtn = new JButton();
    
    /**
     * Set while Ctrl+Shift+S saves, so that deactivation during the save does not hide the window.
     */
    private boolean delayWindowDeactivate = false; 

    public PropertyJWindow (JFrame parent) {

        super ();

        setParentFrame(parent);

        setLayout (new MigLayout ("fill"));

        propertyHeaders = new String[2];
        propertyHeaders[0] = GlobalParams.PARAM_PROPERTY_HEAD;
        propertyHeaders[1] = GlobalParams.PARAM_PROPERTY_VALUE;

        propertyTableModel = createPropertyTableModel ();
        propertyTable      = createPropertyTable      (propertyTableModel);

        JScrollPane propertyScrollPane = new JScrollPane (propertyTable);

        add    (propertyScrollPane, "grow, push");


        add(invisibleCloseBtn, "hidemode 3");
        invisibleCloseBtn.setVisible(false);
        
        
        setUndecorated(true);
        setCloseBtn(invisibleCloseBtn);
        setCancelBtn(invisibleCloseBtn);
        
      	setIconImage(Tools.getImage("images/bookit32x32.png"));

    	invisibleCloseBtn.addActionListener(new CloseActionListener());

        pack();
    }

    @Override
    public boolean canClose()
    {
      return true;
    }
    

    public void initTexts()
    {
    }

    public void setData(List<PropertyPair> propertyList)
    {
        propertyTableModel.setHeaders(propertyHeaders);
        propertyTableModel.setData(propertyList);
        
        // Height is a header allowance plus one row height per row. With 16-pixel rows and 5 rows,
        // the table gets 16 + 10 + 80 = 106 and the window 16 + 30 + 80 = 126. Width is fixed at
        // 350.
        propertyTable.setSize(350, (propertyTable.getRowHeight() + 10) + (propertyTable.getRowHeight() * propertyTable.getNumberOfRows()));
        setSize(350, (propertyTable.getRowHeight() + 30) + (propertyTable.getRowHeight() * propertyTable.getNumberOfRows()));
    }

    public void setData(Vector<String> heads, Vector<String> values)
    {
        // Pairs heads and values by position. values must have at least as many elements as heads,
        // or elementAt throws ArrayIndexOutOfBoundsException; extra values are ignored.
        int size = heads.size();
        List<PropertyPair> pList = new ArrayList<PropertyPair>();

        for(int i = 0; i < size; i++)
        {
            String key = heads.elementAt(i);
            String value = values.elementAt(i);
            
            PropertyPair pCon = new PropertyPair(key, value);
            pList.add(pCon);
        }
        
        setData(pList);
    }

	@Override
	public BookitJTable<Integer, PropertyPair> getPropertyTable()
	{
	    return propertyTable;
	}
	
	private class CloseActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {

	  	    Frame frame = PropertyJWindow.this.getParentFrame();
	  	    
	  	    ((BookitJFrame)frame).hideProperties();		
		}
		
	}
	
    /**
     * Hides the window through the parent when it loses activation, unless a Ctrl+Shift+S save is
     * in progress.
     */
    @Override
    protected void bTJFrame_WindowDeactivate() {
        
      if (delayWindowDeactivate)
        return;
      
      Frame frame = this.getParentFrame();
      
      ((BookitJFrame)frame).hideProperties();    
    }
    
    @Override
    public void printFrame() {
      Frame frame = this.getParentFrame();
      
      ((BookitJFrame)frame).printFrame();    
    }
    
    private BookitJTable<Integer, PropertyPair> createPropertyTable
        (BookitJTableModel<Integer, PropertyPair> propertyTableModel)
    {
        BookitJTable<Integer, PropertyPair> propertyTable =
            new BookitJTable<Integer, PropertyPair> (propertyTableModel);

        propertyTable.addPropertyChangeListener
            (new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    String propertyName = evt.getPropertyName();

                    if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    }
                    else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    }
                    else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                    }
                }
            });
        
        // Preferred widths for the name and value columns; they sum to 350, the width set in
        // setData.
        Integer[] prefArr = new Integer[]{150, 200};
        List<Integer> prefs = Arrays.asList(prefArr);
        
        propertyTable.setPreferredColumnWidths(prefs);
        return propertyTable;
    }

    private ListTableModel<Integer, PropertyPair> createPropertyTableModel ()
    {
        return
            new ListTableModel<Integer, PropertyPair>
            (new ArrayList<PropertyPair>(), propertyHeaders) {

            	private static final long serialVersionUID = 1L;

                public Object getValueAt(int rowIndex, int columnIndex) {

                    PropertyPair propertyCon = getAt (rowIndex);

                    if (propertyCon == null)
                        return null;

                    Object obj = null;

                    // Column 0 is the name and column 1 the value; any other column, or a missing
                    // row, gives null.
                    switch (columnIndex) {
                        case 0: 
                            obj = propertyCon.getKey();
                            break;
                        case 1:
                            obj = propertyCon.getValue();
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

    
    /**
     * Immutable name/value row held by the table model.
     */
    public static class PropertyPair		{

        private final String key;
        private final String value;

        public PropertyPair(String key, String value)
        {
            this.key = key;
            this.value = value;
        }

        public String getKey()
        {
            return key;
        }

        public String getValue()
        {
            return value;
        }

    }
    
 	  public void btjFrame_KeyPress (KeyEvent p_KeyPressEvent) {
       
 		 // Ctrl+Shift+S without Alt saves the frame; every other key goes to the base handler.
 		 if (p_KeyPressEvent.getKeyCode() == KeyEvent.VK_S &&
 		      p_KeyPressEvent.isControlDown() && p_KeyPressEvent.isShiftDown() && !p_KeyPressEvent.isAltDown()) {

       // The flag stops the window from hiding while focus moves and saveFrame runs. Afterwards
       // the deactivate handler is called directly, so the window hides once the save ends.
       delayWindowDeactivate = true;
       
       propertyTable.requestFocusInWindow();
       
   		 saveFrame();
       
       delayWindowDeactivate = false;
       bTJFrame_WindowDeactivate();
 		 } else {	   
 	  
 		   super.btjFrame_KeyPress (p_KeyPressEvent);
 		 }
 	}
 	  


}
