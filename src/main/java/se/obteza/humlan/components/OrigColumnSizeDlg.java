/*
 * Lets the user choose which table columns are shown, with one label and checkbox per column in
 * the order the columns have in the table's column model. The constructor first fills order, which
 * maps each view position to an index in origColumnSizes, and then adds the rows by view position.
 * Saving maps back, so getRetList follows the order of origColumnSizes. Save, restore and cancel
 * each set retList and close: save gives a list of Booleans, restore a list of nulls of the same
 * length, and cancel null. Callers read getRetList and getOrder after the dialog closes.
 */
package se.obteza.humlan.components;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class OrigColumnSizeDlg extends BookitJDialog {

  private static final long			serialVersionUID			= 1L;

  private static Logger	      logger	                    = Logger.getLogger(OrigColumnSizeDlg.class);

  private List<OrigColumnSizeCon>     origColumnSizes;

  private JLabel  nameLbl = new JLabel();
  private JLabel  visibleLbl = new JLabel();
  private JButton saveBtn			= new DefaultActionButton();
  private JButton unmarkBtn		= new DefaultActionButton();
  private JButton cancelBtn   = new DefaultActionButton();
  private JButton restoreBtn	= new DefaultActionButton();

  private JPanel  buttonPnl     = new JPanel();
  private JPanel  columnsPnl    = new JPanel();
		
  private List<JCheckBox> colCheckBoxes = new ArrayList<JCheckBox>();

  private List<Boolean> retList;
  
  /**
   * order[p] is the index into origColumnSizes of the column at view position p in columnModel.
   * Example: entries A, B, C shown as C, A, B give order = {2, 0, 1}.
   */
  private int[] order;

  private SymItem lSymItem;

  private JFrame	  parent;
	
  private TableColumnModel columnModel;
	
  public OrigColumnSizeDlg (JFrame parent, boolean modal, List<OrigColumnSizeCon> origColumnSizes, TableColumnModel columnModel) {
		
    super(parent, modal);
		
		this.parent = parent;
		this.origColumnSizes = origColumnSizes;
		this.columnModel = columnModel;
			
		setLayout(new MigLayout("fill"));
		
		setVisible(false);

		
		columnsPnl.setLayout(new MigLayout("fill"));

    columnsPnl.add(nameLbl);
    columnsPnl.add(visibleLbl, "wrap");

    lSymItem = new SymItem();

    order = new int[origColumnSizes.size()];
    
    // This loop must finish before any row is added, because getOrder(i) writes order at the
    // column's view position, which may be later than i, while addLabelAndCheckBox reads every
    // position.
    for(int i = 0; i < origColumnSizes.size(); i++)
    {
    	getOrder(i);
    }

	
		
    for(int i = 0; i < origColumnSizes.size(); i++)
    {
      addLabelAndCheckBox(i);
    }
    
    
    JScrollPane columnScrollPane = new JScrollPane(columnsPnl);
    add(columnScrollPane, "span 2, grow, push, wrap");



    buttonPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

    buttonPnl.add(restoreBtn);
    buttonPnl.add(unmarkBtn, "align right");
    buttonPnl.add(saveBtn, "align right");
    buttonPnl.add(cancelBtn, "align right");

    add(buttonPnl, "span 2, align right, wrap");

    initBTJ();

    SymAction lSymAction = new SymAction();

    saveBtn.addActionListener(lSymAction);
    unmarkBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    restoreBtn.addActionListener(lSymAction);
    
    pack();

    // Caps the packed height at 580 pixels so a long column list scrolls inside the scroll pane;
    // the width keeps its packed value.
    setMaxHeight(580);
	}
	

  public void initTexts() {
	    
	    saveBtn.setText(getString("btn_save"));
	    unmarkBtn.setText(getString("btn_unmark"));
	    cancelBtn.setText(getString("btn_cancel"));
	    visibleLbl.setText(getString("head_visible_long"));
	    restoreBtn.setText(getString("btn_restore"));
	    nameLbl.setText(getString("head_column"));
	    setTitle(getString("title_show_hide_columns"));

	}

  
  
  public void initBTJ (){
	  
	  super.initBTJ();

    setCloseBtn(saveBtn);
    setCancelBtn(cancelBtn);
    setDefaultBtn(saveBtn);
  }  


    
  private void addLabelAndCheckBox(int showNr)
  {
    JLabel			colLabel = new JLabel();
    JCheckBox		colCheckBox = new JCheckBox();

    // colCheckBoxes is indexed by view position, the same index as order, because rows are added
    // in showNr order.
    colCheckBoxes.add(colCheckBox);
    
    columnsPnl.add (colLabel);
    columnsPnl.add (colCheckBox, "wrap");

    OrigColumnSizeCon origColumnSizeCon = origColumnSizes.get(order[showNr]);
    
    colLabel.setText(origColumnSizeCon.getName());
    colCheckBox.setSelected(origColumnSizeCon.isShowCol());
    
    colCheckBox.addItemListener(lSymItem);
    
    
    
  }
  
  private void getOrder(int showNr)
  {
    OrigColumnSizeCon origColumnSizeCon = origColumnSizes.get(showNr);
    
    
    // Finds the column's view position by its identifier; getColumnIndex throws
    // IllegalArgumentException when the identifier is not in the model, which aborts the
    // constructor.
    int nr = columnModel.getColumnIndex(origColumnSizeCon.getIdentifier());
    
    logger.info("showNr = " +showNr + " nr = " + nr);
    
    order[nr] = showNr;
    
    
  }
  
  protected void btjDialog_KeyPress (KeyEvent p_KeyPressEvent){
    super.btjDialog_KeyPress(p_KeyPressEvent);
  	  int key = p_KeyPressEvent.getKeyCode();
  	  
  	   // F9 confirms: it saves when Save is enabled and otherwise acts as Cancel.
  	   if(key == KeyEvent.VK_F9){
         if (saveBtn.isEnabled())
           saveBtn.doClick();
         else
           cancelBtn.doClick();
       }
}
  
    class SymAction implements ActionListener {
        
        public void actionPerformed(ActionEvent event) {

            Object object = event.getSource();

            if (object == saveBtn)
                saveBtn_Action();
           
            else if (object == unmarkBtn) {
                unmarkBtn_Action();
            } else if (object == cancelBtn)
                cancelBtn_Action();
           
            else if (object == restoreBtn) {
                restoreBtn_Action();
            } 
        }
    }

    
    /**
     * Any checkbox change, including those made by unmarkBtn_Action, enables Save and makes it the
     * default button.
     */
    private class SymItem implements ItemListener {
    	public void itemStateChanged (ItemEvent event) {
    		saveBtn.setEnabled(true);
        setDefaultBtn(saveBtn);
    	}
    }
    

	private void saveBtn_Action () {
		
        retList = new ArrayList<Boolean>();

      
        for(int i = 0; i < origColumnSizes.size(); i++)
        {
          // Reads the checkbox at the view position of entry i; with order {2, 0, 1}, entry 0 (A)
          // reads checkbox 1.
          retList.add(colCheckBoxes.get(getIndexForOrder(i)).isSelected());
          
          
        }

        close();  
		
	}


  private void unmarkBtn_Action () {
    
      // Only clears the boxes, and nothing is returned until Save is pressed; each box that was
      // selected fires an item event, which enables Save.
      for(int i = 0; i < origColumnSizes.size(); i++)
      {
        colCheckBoxes.get(i).setSelected(false);
      }

  }


  /**
   * Inverse of order: returns the view position j that holds entry i, or -1 when no position does.
   */
  private int getIndexForOrder(int i) {
    
    for(int j = 0; j < origColumnSizes.size(); j++)
    {
      if (order[j] == i)
      {
       return j; 
      }
    }
    
    return -1;
    
  }

  private void cancelBtn_Action () {
		
				retList = null;			
        close();  
		
	}
	

  private void restoreBtn_Action () {
    
        // A list of nulls as long as origColumnSizes marks the result as a restore rather than a
        // save or a cancel.
        retList = new ArrayList<Boolean>();

        for(int i = 0; i < origColumnSizes.size(); i++)
        {
          retList.add(null);
          
          
        }

        close();  
    
  }
  
 
	public List<Boolean> getRetList () {
		return retList;
	}
  
  
  public int[] getOrder()
 	{
 		return order;
	}



	public void setHandler(JPanel handler) {
		
	}


	private void setMaxHeight (int maxHeight) {
		
		int    currWidth  = this.getWidth();
		int    currHeight = this.getHeight();
		
		boolean change = false;			

		if (currHeight > maxHeight) {
			currHeight = maxHeight;
			change = true;
		}
		
		if (change) {
			this.setSize (currWidth, currHeight);
		}
	}

	/**
	 * Centers the dialog over the parent, then keeps its top at or below the parent's top and both
	 * coordinates non-negative. Example: a parent at (100, 50) sized 800x600 and a 300x580 dialog
	 * give (350, 60).
	 */
	public void setCenterOfParentLocation () {

		Rectangle bounds  = parent.getBounds();
		Rectangle abounds = getBounds();

		int xCoord = bounds.x + (bounds.width  - abounds.width) / 2;
		int yCoord = bounds.y + (bounds.height - abounds.height) / 2;

		if (xCoord < 0)
			xCoord = 0;

		if (yCoord < bounds.y)
			yCoord = bounds.y;

		if (yCoord < 0)
			yCoord = 0;

		setLocation(xCoord, yCoord);

	}
}
