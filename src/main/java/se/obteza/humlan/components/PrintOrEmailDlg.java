/*
 * Asks whether output goes by letter (print) or by email, using two grouped radio buttons plus OK
 * and Cancel. setData preselects a button from a Boolean, and setDlgInfo sets the title and puts
 * focus on the letter option. The choice is reported through the parent frame's dlgCallback, not
 * through getData, which returns null.
 */
package se.obteza.humlan.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;


public class PrintOrEmailDlg extends BookitJDialog {

	private static final	long serialVersionUID = 8144176807899012477L;

	/**
	 * Kept so that reInitiate can restore the title given to setDlgInfo.
	 */
	private String 	title;
	/**
	 * Choice codes passed to dlgCallback; okBtn_Action sends only EMAIL or PRINT.
	 */
	public static final int	EMAIL = 0;
	public static final int	PRINT = 1;
	public static final int	EMAIL_RENEW = 2;
	public static final int	PRINT_RENEW = 3;

	private JRadioButton printRBtn = new JRadioButton();
	private JRadioButton sendRBtn  = new JRadioButton();
	
	private ButtonGroup buttonGroup = new ButtonGroup();
	
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

  	public PrintOrEmailDlg (JFrame parent, boolean modal){
		super(parent, modal);

		setLayout (new MigLayout ("fill"));

		buttonGroup.add(printRBtn);
		add(printRBtn, "wrap");
		
		buttonGroup.add(sendRBtn);
		add(sendRBtn, "wrap");
		
		add(okBtn, "split 2");
		add(cancelBtn);
		
		initBTJ();

		SymAction lSymAction = new SymAction();

		okBtn.addActionListener (lSymAction);
		cancelBtn.addActionListener (lSymAction);
		
		pack();
	}

	public PrintOrEmailDlg (JFrame parent, String title, boolean modal){
		this (parent, modal);
		setTitle(title);

	}
	
    public void initTexts(){
 		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		printRBtn.setText(getString("txt_letter"));
		sendRBtn.setText(getString("txt_email"));
		
    }
    public void initBTJ (){
    
    	super.initBTJ();
    	
      	setCloseBtn(okBtn);
      	setCancelBtn(cancelBtn);
      }
    
    @Override
    public void reInitiate() {
    	super.reInitiate();
    	setTitle(title);
    }
    
    public void setDlgInfo (Object data, String title) {
    	super.setDlgInfo (data, EMAIL);
    	
    	// The focus request is deferred with invokeLater until pending events on the event queue
    	// have been processed.
    	SwingUtilities.invokeLater(new Runnable() { 				
    		public void run() {
    												
    			printRBtn.requestFocusInWindow();
    		}
    	});

    	this.title = title;
		setTitle(title);				
		
		okBtn.setEnabled(true);
		setDefaultBtn(okBtn);
		pack();
    }
    
	@Override
	public void setData(Object o) {
		super.setData(o);

		// Expects a Boolean: true selects email and false selects letter. Any other type throws
		// ClassCastException, and null throws NullPointerException.
		if( ((Boolean)o).booleanValue() ) {
			sendRBtn.setSelected(true);			
		} else {
			printRBtn.setSelected(true);
		}
		
	}
	
    @Override
	public Object getData() {

        return null;
    }
    
    public void handleError() {
        
        SwingUtilities.invokeLater(new Runnable() { 				
            public void run() {
                                                            
                printRBtn.requestFocusInWindow();
            }
        });

    }
    
	
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();

			if (object == okBtn) {
					okBtn_Action();
			} 
			else if (object == cancelBtn) {
				cancelBtn_Action();
			}				
		}	
	}

    void okBtn_Action(){
    	int type;
    	
    	if (sendRBtn.isSelected()) {
    		type = PrintOrEmailDlg.EMAIL;
    	} else {
    		type = PrintOrEmailDlg.PRINT;
    	}
        // A new non-null Object signals confirmation, while cancel sends null together with the
        // current dialog type.
        parentFrame.dlgCallback(new Object(), type, this);
    }
    
    void cancelBtn_Action(){
        parentFrame.dlgCallback(null, getDialogType(), this);
    }

	@Override
	public void setHandler(JPanel handler) {
		
	}

}
