/*
 * Password prompt shown while the main program is locked: waitForResult makes the dialog visible,
 * which for a modal dialog blocks until OK, Enter in the password field or closing the window
 * hides it, and then returns the typed password as a String. The two-argument constructors build
 * the components, call initBTJ, pack and wire the listeners, while the one-argument constructor
 * only builds the components. Each activation moves the focus to the password field.
 */
package se.obteza.humlan.mainframe;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;

/**
 * Dialog box asking for a password while the main program is locked.
 */
public class LockJDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

    /**
     * Label for Password field in lock dialog
     */
    private JLabel pwdLbl;

	/**
	 * Password field in lock dialog
	 */
	private JPasswordField pwdTxtFld;

	/**
	 * OK button
	 */
	private JButton okBtn;

	/**
	 * Left empty, so a handler panel passed in is ignored.
	 */
	@Override
	public void setHandler(JPanel handlerComponent) {
	}

	/**
	 * Builds the components only; no listeners are attached and neither initBTJ nor pack is
	 * called.
	 */
	public LockJDlg(JFrame parent) {
        super(parent);
        this.initComponents();
    }

    public LockJDlg(JFrame parent, boolean modal){
        super(parent, modal);

        initComponents();
        initBTJ();
        pack();

        SymWindow aSymWindow = new SymWindow();
        // Listeners are attached after packing; OK and Enter in the password field both go through
        // SymAction.
        this.addWindowListener(aSymWindow);
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        pwdTxtFld.addActionListener(lSymAction);
    }

    public LockJDlg(JFrame parent, String title, boolean modal){
        this(parent, modal);
        this.setTitle(title);
    }

    private void initComponents(){

        //Lock dialog
        pwdLbl = new JLabel();

	    // Password field
	    pwdTxtFld = new JPasswordField(13);

	    // OK button
	    okBtn = new JButton();

        Container contentPane = this.getContentPane();
        contentPane.setLayout(new MigLayout("fill"));

        contentPane.add(pwdLbl, "");
        pwdLbl.setLabelFor(pwdTxtFld);
        contentPane.add(pwdTxtFld, "growx, wrap");

        contentPane.add(okBtn, "span 2, align right");

    }

    /**
     * Blocks only when the dialog is modal; the password is read after the dialog is hidden,
     * including when the window was closed, so closing returns whatever was typed, possibly an
     * empty string.
     */
    public String waitForResult(){
        this.setVisible(true);
        char[] password = pwdTxtFld.getPassword();
        StringBuilder tmp = new StringBuilder();
        // Copies the char array into the result one character at a time.
        for (int i = 0; i < password.length; i++){
            tmp.append(password[i]);
        }
        return tmp.toString();
    }

    @Override
    public void initTexts(){
        pwdLbl.setText(this.getString("lbl_password"));
        okBtn.setText(this.getString("btn_ok"));

        // parentFrame comes from BookitJDialog; the dialog reuses the locked frame's title.
        this.setTitle(parentFrame.getTitle());

    }

    class SymWindow extends WindowAdapter {
        @Override
        public void windowActivated (WindowEvent event) {
            Object object = event.getSource();
            if (object == LockJDlg.this)
                lockDlg_WindowActivated();
       }
		@Override
        public void windowClosing ( WindowEvent event ) {
           Object object = event.getSource();
           if (object == LockJDlg.this)
               dialog1_WindowClosing();
       }
    }

	//activate password field
    void lockDlg_WindowActivated (){
        // Focus moves to the password field each time the dialog is activated, so typing can start
        // at once.
        pwdTxtFld.requestFocusInWindow();
    }

    //on close hide the dialog
    void dialog1_WindowClosing (){
    	// Only hides the dialog, which releases a blocked waitForResult just as OK does.
    	setVisible(false);
    }

    class SymAction implements ActionListener {
        @Override
        public void actionPerformed ( ActionEvent event ) {
           Object object = event.getSource();
           if (object == okBtn)
              okBtn_ActionPerformed ();
           else if (object == pwdTxtFld)
               pwdTxtFld_EnterHit ();
        }
     }

     void okBtn_ActionPerformed (){
         this.setVisible(false);
     }

     void pwdTxtFld_EnterHit (){
         this.setVisible(false);
     }
}
