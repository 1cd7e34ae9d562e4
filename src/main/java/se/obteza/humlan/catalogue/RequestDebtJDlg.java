/*
 * Swing dialog that asks how to settle the fee on a CaBookingCon: pay it (optionally with a paper
 * receipt, an email receipt, or both), delete it, or pay it later. The constructor builds the
 * layout and wires the listeners. initTexts fills the labels and stores the title that setData
 * later applies, so it must run before setData for the title to be set. setData takes the booking
 * and shows its message, and setBorrEmailStr decides whether the email receipt box can be used.
 * The result goes back through parentFrame.dlgCallback as one of the int codes below.
 */
package se.obteza.humlan.catalogue;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.mainframe.GlobalParams;

public class RequestDebtJDlg extends BookitJDialog {
    
    private static final long serialVersionUID = 1L;
    
    private static Logger logger = Logger.getLogger(RequestDebtJDlg.class);
    
    /**
     * Result codes passed as the second argument of dlgCallback; DELETE is also sent on cancel or
     * window close, but with a null booking instead of bC.
     */
    public static final int DELETE               = 0;
    
    public static final int PAY_LATER            = 1;
    
    public static final int PAY                  = 2;
    
    public static final int PAY_RECEIPT          = 3;
    
    public static final int PAY_RECEIPT_ON_EMAIL = 4;
    
    public static final int PAY_RECEIPT_AND_ON_EMAIL = 5;

    private CaBookingCon bC;
    
    private String titleStr;

    /**
     * Only a non-null, non-empty value, together with GlobalParams.RECEIPT_ON_EMAIL, lets the
     * email receipt box be enabled.
     */
    private String borrEmailStr;
    
    private JTextArea msgTxtArea = new JTextArea( "", 0, 0 );
    private JScrollPane msgScrollPane;

    /**
     * Makes the three radio buttons mutually exclusive, so okBtn_ActionPerformed can test them in
     * sequence and fall through to pay-later.
     */
    private ButtonGroup group = new ButtonGroup();

    private JRadioButton payDebtRBtn = new JRadioButton();
    private JRadioButton delDebtRBtn = new JRadioButton();
    private JRadioButton payLaterDebtRBtn = new JRadioButton();
    
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    
    private JCheckBox deptReceiptChkBox = new JCheckBox();
    private JCheckBox deptReceiptOnEmailChkBox = new JCheckBox();
    
    /** Creates new dialog */
    public RequestDebtJDlg(JFrame p, boolean modal) {
        super(p, modal);
        
        setLayout(new MigLayout("fill"));
        
        msgTxtArea.setEditable(false);
        msgTxtArea.setRows(3);
        msgTxtArea.setColumns(20);
        msgTxtArea.setFont(boldFontS);
        msgTxtArea.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
        msgScrollPane = new JScrollPane(msgTxtArea);
        add(msgScrollPane, "w min:350:max, push, grow, wrap");
        
        group.add( payDebtRBtn );
        // Keeps both receipt check boxes on the same row as the pay button they belong to.
        JPanel payDeptPanel = new JPanel(new MigLayout("ins 0"));
        payDeptPanel.add(payDebtRBtn);
        payDeptPanel.add(deptReceiptChkBox);
        payDeptPanel.add(deptReceiptOnEmailChkBox);
        add(payDeptPanel, "wrap");
        group.add( delDebtRBtn );
        add(delDebtRBtn, "wrap");
        group.add( payLaterDebtRBtn );
        add(payLaterDebtRBtn, "wrap");
        
        // Button panel
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");
        
        initBTJ();

        // ( Listeners ----------------------------------------------------
        
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener( lSymAction );
        cancelBtn.addActionListener( lSymAction );
        
        SymItem lSymItem = new SymItem();
        payDebtRBtn.addItemListener( lSymItem );
        delDebtRBtn.addItemListener( lSymItem );
        payLaterDebtRBtn.addItemListener( lSymItem );
        
        pack();
        
        // Runs after the listeners are attached so SymItem sets the initial check box state;
        // borrEmailStr is still null here, so the email box starts disabled.
        payDebtRBtn.setSelected( true );
    
    }

    public void initTexts() {
        payDebtRBtn.setText( getString("txt_pay_fee") );
        delDebtRBtn.setText( getString("txt_del_fee") );
        payLaterDebtRBtn.setText( getString("txt_pay_fee_later") );
        okBtn.setText( getString("btn_ok") );
        cancelBtn.setText( getString("btn_cancel") );
        titleStr = getString("title_res_fee");
        deptReceiptChkBox.setText( getString("txt_receipt") );
        deptReceiptOnEmailChkBox.setText( getString("lbl_receipt_on_email") );
    }
    
    /** Sets input data */
    public void setData( Object data ) {
        
        bC = (CaBookingCon)data;

        // Set title
        
        setTitle( titleStr );
        
        msgTxtArea.setText( bC.getMessageStr() );
        // If pay is already selected this fires no item event, so the check boxes keep whatever
        // state they had.
        payDebtRBtn.setSelected( true );

        // Deferred to the event queue so the focus request runs after the current event handling
        // rather than before the dialog can take focus.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                payDebtRBtn.requestFocusInWindow();
            }
        });

        // Set buttons
        setDefaultBtn( okBtn);
        // OK is registered as both the default and the close button, so whatever close handling
        // the base class applies also goes through okBtn.
        setCloseBtn( okBtn );
        setCancelBtn( cancelBtn );
    }

    public void setBorrEmailStr(String borrEmailStr) {
        this.borrEmailStr = borrEmailStr;
        // Toggle selection so the item listener refreshes the receipt check boxes
        payLaterDebtRBtn.setSelected( true );

        // Selecting pay last leaves pay selected and makes SymItem recompute the boxes with the
        // new email, also discarding any earlier pay-later or delete choice.
        payDebtRBtn.setSelected( true );

    }
    
    // ActionEvent

    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            
            // While the message area has focus, keep focus there and ignore the action
            if ( msgTxtArea.hasFocus() ){
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        msgTxtArea.requestFocusInWindow();
                    }
                });
                return;
            }
            
            // Dispatch is by object identity of the source, so only these two buttons trigger a
            // callback.
            Object object = event.getSource();
            if ( object == okBtn ) 
                okBtn_ActionPerformed();
            else if ( object == cancelBtn ) 
                cancelBtn_ActionPerformed();
        }
    }

    private class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            // The event's state is not checked, so pay's deselection also runs this branch. The
            // ButtonGroup deselects the old button before selecting the new one, so the last event
            // comes from the newly selected button and sets the final box state.
            if ( object == payDebtRBtn ) {
                // Example: with RECEIPT_ON_EMAIL true and a non-empty email, both boxes are
                // enabled and each is preticked only if DEPT_PAYMENT_USE_RECEIPT and its own
                // default flag are both true.
                if(GlobalParams.RECEIPT_ON_EMAIL && borrEmailStr != null && borrEmailStr.length() >0){
                    deptReceiptChkBox.setEnabled(true);
                    deptReceiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
                    deptReceiptOnEmailChkBox.setEnabled(true);
                    deptReceiptOnEmailChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
                }else{
                    // Without a usable email, only the paper receipt remains, preticked whenever
                    // DEPT_PAYMENT_USE_RECEIPT is true.
                    deptReceiptChkBox.setEnabled(true);
                    deptReceiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT);
                    deptReceiptOnEmailChkBox.setEnabled(false);
                    deptReceiptOnEmailChkBox.setSelected(false);
                }
            }else{
                // Delete and pay-later take no receipt, so both boxes are cleared and disabled.
                deptReceiptChkBox.setEnabled(false);
                deptReceiptChkBox.setSelected(false);
                deptReceiptOnEmailChkBox.setEnabled(false);
                deptReceiptOnEmailChkBox.setSelected(false);
            }
        }
    }

    void okBtn_ActionPerformed() {
        
        logger.debug(parentFrame);

        // Mapping: both boxes ticked gives PAY_RECEIPT_AND_ON_EMAIL (5), paper only PAY_RECEIPT
        // (3), email only PAY_RECEIPT_ON_EMAIL (4), neither PAY (2).
        if ( payDebtRBtn.isSelected() ){
            if(deptReceiptChkBox.isSelected() && deptReceiptOnEmailChkBox.isSelected()){
                parentFrame.dlgCallback( bC, PAY_RECEIPT_AND_ON_EMAIL, this );
            }else if(deptReceiptChkBox.isSelected() ) 
                parentFrame.dlgCallback( bC, PAY_RECEIPT, this );
            else if(deptReceiptOnEmailChkBox.isSelected())
                parentFrame.dlgCallback( bC, PAY_RECEIPT_ON_EMAIL, this );
            else
                parentFrame.dlgCallback( bC, PAY, this );
        }else if ( delDebtRBtn.isSelected() ) 
            parentFrame.dlgCallback( bC, DELETE, this );
        else
            parentFrame.dlgCallback( bC, PAY_LATER, this );
    }

    /**
     * Cancel sends a null booking with the DELETE code.
     */
    void cancelBtn_ActionPerformed() {
        parentFrame.dlgCallback( null, DELETE, this );
    }
    
    /**
     * Intentionally does nothing; the handler argument is ignored.
     */
    public void setHandler(JPanel handler) {}
    
    /**
     * Closing the window is handled exactly like pressing cancel.
     */
    protected void btjDialog_WindowClosing() {
        cancelBtn_ActionPerformed();
    }
    
}
