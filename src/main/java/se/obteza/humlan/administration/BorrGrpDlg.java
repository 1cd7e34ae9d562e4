/*
 * Dialog for adding or modifying a BorrGrpCon, with editable name and description and read-only
 * created and modified fields. setDlgInfo prepares it for a dialog type, setData copies the object
 * into the fields, and getData copies the two editable fields back into the same object. OK and
 * Cancel both report to the parent frame through dlgCallback: OK sends the edited object and
 * Cancel sends null, so the parent decides whether the dialog closes.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.ci.BorrGrpCon;

public class BorrGrpDlg extends BookitJDialog
{
    private static final long serialVersionUID = -8251018062956083422L;
    
	/**
	 * Titles are read in initTexts and chosen by dialog type in setDlgInfo and reInitiate.
	 */
	private String modifyTitleStr;
    private String addTitleStr;
    
    // labels
    private JLabel nameLbl = new JLabel();
    private JLabel descLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();
       
    // text fields
    private JTextField nameTxtFld = new JTextField();
    private JTextField descTxtFld = new JTextField();
    private JTextField createdTxtFld = new BookitJTextField();
    private JTextField modifiedTxtFld = new JTextField();
       
    // buttons
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    
    /**
     * Built from okBtn, cancelBtn and the two editable fields; reset on every setDlgInfo.
     */
    private RequiredFieldsWatcher requiredFieldsWatcher;
	
    public BorrGrpDlg(JFrame parent, boolean modal)
    {
        super(parent, modal);
        setLayout(new MigLayout("fill"));
        setVisible(false);
        
        // Name and description, the two fields given to the required-fields watcher, get bold
        // labels.
        nameLbl.setFont(boldFontS);
        add(nameLbl);
        add(nameTxtFld, "w 300, growx, pushx, wrap");

        descLbl.setFont(boldFontS);
        add(descLbl);
        add(descTxtFld, "w 300, growx, pushx, wrap");

        add(createdLbl);
        // Created and modified come from the data and are not edited here.
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "w 200, wrap");
        
        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "w 200, wrap");

        // buttons
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");
        
        // Button roles are registered before the watcher is built from the same buttons.
        initBTJOnce();
        initBTJ();
                
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);        
    
        // add listener for required fields
        requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
        requiredFieldsWatcher.add(nameTxtFld);
        requiredFieldsWatcher.add(descTxtFld);
                
        pack();
    }

    /**
     * Same as the two-argument constructor plus a title. setDlgInfo and reInitiate replace that
     * title for ADD and MODIFY.
     */
    public BorrGrpDlg(JFrame parent, String title, boolean modal)
    {
        this(parent, modal);
        setTitle(title);
    }

    public void initTexts()
    {
        modifyTitleStr = getString("title_mod_borr_grp");
        addTitleStr = getString("title_add_borr_grp");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));        
        nameLbl.setText(getString("lbl_name"));
        descLbl.setText(getString("lbl_desc"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
    }
    
    private void initBTJOnce()
    {
        super.setCloseBtn(okBtn);
        super.setCancelBtn(cancelBtn);
    }
    
    public void reInitiate()
    {
        super.reInitiate();
        
        if (this.getDialogType() == ADD)
        {
             this.setTitle(this.addTitleStr);
        }
        else if (this.getDialogType() == MODIFY)
        {
             this.setTitle(this.modifyTitleStr);
        }
    }
    
    /**
     * The base class handles the data first, then the watcher is reset for the new content. OK
     * starts disabled with Cancel as the default button, and focus goes to the name field after
     * pending events.
     */
    public void setDlgInfo(Object data, int dialogType)
    {
        super.setDlgInfo(data, dialogType);
        
        requiredFieldsWatcher.reset();
                
        if (dialogType == ADD)
        {
             this.setTitle(addTitleStr);
        }
        else if (dialogType == MODIFY)
        {
             this.setTitle(modifyTitleStr);
        }
        
        okBtn.setEnabled(false);
        this.setDefaultBtn(cancelBtn);
        
        SwingUtilities.invokeLater(new Runnable() 
        {
            public void run()
            {
                nameTxtFld.requestFocusInWindow();
            }
        });
        
        this.pack();
    }

    /**
     * After the parent reports an error the dialog stays open, and focus returns to the name
     * field.
     */
    public void handleError()
    {
        SwingUtilities.invokeLater(new Runnable() 
        {
            public void run()
            {
                nameTxtFld.requestFocusInWindow();
            }
        });
    }
    
    public void setData(Object data)
    {
        super.setData(data);

        BorrGrpCon borrGrpCon = (BorrGrpCon)data;
        
        nameTxtFld.setText(borrGrpCon.nameStr);
        descTxtFld.setText((borrGrpCon.descStr));
        
        modifiedTxtFld.setText(borrGrpCon.modifiedStr);
        createdTxtFld.setText(borrGrpCon.createdStr);
        
    }
    
    /**
     * Writes name and description into the object held in data and returns that same object, so no
     * new instance is made.
     */
    public Object getData()
    {
        BorrGrpCon borrGrpCon = (BorrGrpCon)this.data;
        
        borrGrpCon.nameStr = nameTxtFld.getText();
        borrGrpCon.descStr = descTxtFld.getText();
                
        return borrGrpCon;
    }
    
    public void setHandler(JPanel panel)
    {
        
    }
    
    // Inner class SymAction
    class SymAction implements ActionListener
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

    /**
     * Sends the edited object with the dialog type; the parent writes it and closes the dialog
     * only on success.
     */
    void okBtn_Action()
    {
        this.parentFrame.dlgCallback(this.getData(), this.getDialogType());
    }
        
    /**
     * Null data tells the parent to close the dialog without writing.
     */
    void cancelBtn_Action()
    {
        this.parentFrame.dlgCallback(null, this.getDialogType());
    }
}
