/*
 * Lets the signed-in user change their password in three password fields: current, new and
 * confirmation. A document listener on each field re-checks all three on every edit: it enables
 * the update button and colors the new and confirmation fields against
 * GlobalParams.VALID_PASSWORD_CHAR. The update action checks the new password against the
 * confirmation and the rule. It then calls SyUser.checkPassword and updatePwd, and commits on the
 * DBConn that initBTJ created. Each update that ends in an SQLException counts toward
 * GlobalParams.MAX_LOGIN_ATTEMPTS, and reaching that count exits the application.
 */
package se.obteza.humlan.administration;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.SyUser;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * Frame for changing password.
 *
 */
public class PwdFrame extends BookitJFrame {
	
	private static final long serialVersionUID = 1L;
	private String notValidPasswordStr;
	private String pwdAndConfPwdNotEqual;
	private String tooManyTriesStr;
    /**
     * Stays null until initBTJ builds it on the frame's connection, so the update action works
     * only after the constructor has finished.
     */
    private SyUser syUser = null;
    /**
     * Counts updates that ended in an SQLException; nothing in this class resets it.
     */
    private int tryCount = 0;
	
	private JLabel pwdLbl 			= new JLabel();
	private JLabel newPwdLbl 		= new JLabel();
	private JLabel confNewPwdLbl 	= new JLabel();
	JPasswordField pwdTxtFld	 	= new JPasswordField(13);
    JPasswordField newPwdTxtFld 	= new JPasswordField(13);
    JPasswordField confNewPwdTxtFld = new JPasswordField(13);
	JButton updateBtn				= new DefaultActionButton();
	JButton closeBtn				= new DefaultActionButton();
    
	/**
	 * Constructor
	 */
	public PwdFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
    	
		// Set layout of frame's content pane.
		Container contentPane = getContentPane();
		// The "fill" layout gives a label column and a field column, and each "wrap" ends a row.
		contentPane.setLayout(new MigLayout("fill"));
		
		// Add components to panels
        contentPane.add(pwdLbl, "");
        contentPane.add(pwdTxtFld, "growx, wrap");
        // The separator spans both columns to split the current password from the two new-password
        // fields.
        contentPane.add(new JSeparator(SwingConstants.HORIZONTAL), "span 2, growx, wrap");
        contentPane.add(newPwdLbl, "");
        contentPane.add(newPwdTxtFld, "growx, wrap");
        contentPane.add(confNewPwdLbl, "");
        contentPane.add(confNewPwdTxtFld, "growx, wrap");
        // "span 2, split 2" puts both buttons into one cell across the two columns, aligned right.
        contentPane.add(updateBtn, "span 2, split 2, align right");
        contentPane.add(closeBtn, "align right");
        
        // The close and cancel buttons are registered before initBTJ opens the connection.
        // Exceptions from initBTJ propagate out of the constructor.
        initBTJOnce();
        initBTJ();
        pack();
		      
        // One SymAction serves both buttons and dispatches on the event source. Each field gets
        // its own SymText, with that field as parent, so only the edited field is recolored.
        SymAction lSymAction = new SymAction();
        closeBtn.addActionListener(lSymAction);
        updateBtn.addActionListener(lSymAction);
        pwdTxtFld.getDocument().addDocumentListener(new SymText(pwdTxtFld));
        newPwdTxtFld.getDocument().addDocumentListener(new SymText(newPwdTxtFld));
        confNewPwdTxtFld.getDocument().addDocumentListener(new SymText(confNewPwdTxtFld));
	}
	
	/**
	 * Initialize the form's texts according
	 * to current locale.
	 */
	public void initTexts() {
		pwdLbl.setText(getString("lbl_password"));
        newPwdLbl.setText(getString("newpwdlbl"));
        confNewPwdLbl.setText(getString("conflbl"));
		updateBtn.setText(getString("btn_update"));
		closeBtn.setText(getString("btn_close"));
		pwdAndConfPwdNotEqual = getString("txt_notvallidpassword");
		notValidPasswordStr = getString("txt_password_do_not_match_rule");
		tooManyTriesStr = getString("txt_too_many_login_attempts");
	}

	/**
	 * Disables update whenever the frame becomes displayable, so it opens disabled until the
	 * listeners see all three fields filled and matching.
	 */
	public void addNotify() {
		super.addNotify();
		updateBtn.setEnabled(false);
	}
	
	/**
	 * Initialize the Bookit components
	 */
	private void initBTJOnce() {
		setCancelBtn(closeBtn);
		setCloseBtn(closeBtn);
	}

	/**
	 * Initialize the Bookit components
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		// The new DBConn bound to this frame goes into the inherited dbConn field. The SyUser
		// shares it, so updateBtn_Actionperformed commits the same connection that updatePwd used.
		super.initBTJ();
		dbConn = new DBConn(this);
		syUser = new SyUser(dbConn);
	}

	/**
	 *  Inherited from BookitJFrame
	 */
	public boolean canClose() {
		return true;
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == closeBtn) {
				closeBtn_Actionperformed();
			} else if (object == updateBtn) {
				updateBtn_Actionperformed();
			}
		}
	}

	/**
	 * Recomputes the update button's state from all three fields on every document change. It then
	 * recolors only the field it was registered for.
	 */
	private class SymText implements DocumentListener {
        private Component parent;

        SymText(Component parent) {
            this.parent = parent;
        }

        public void insertUpdate(DocumentEvent e) {
            // Values are trimmed, so a field holding only spaces counts as empty here.
            String pwd = new String(pwdTxtFld.getPassword()).trim();
            String newPwd = new String(newPwdTxtFld.getPassword()).trim();
            String confNewPwd = new String(confNewPwdTxtFld.getPassword()).trim();
            // Example: current "x", new "abc" and confirmation "abc" enable update and make it the
            // default button; confirmation "abd" disables it.
            if (pwd.length() > 0 && newPwd.length() > 0 && confNewPwd.length() > 0 && newPwd.equals(confNewPwd)) {
                updateBtn.setEnabled(true);
                setDefaultBtn(updateBtn);
            } else {
                updateBtn.setEnabled(false);
                // The default button is removed only when it is the update button, so a default
                // set elsewhere is kept.
                if (getDefaultBtn() == updateBtn) 
                    removeDefaultBtn();
            }
            if (parent == newPwdTxtFld) {
                if (newPwd.length() > 0) {
                    // String.matches must match the whole trimmed value, so one disallowed
                    // character anywhere turns the field red. An emptied field goes back to the
                    // system text color.
                    if (newPwd.matches(GlobalParams.VALID_PASSWORD_CHAR))
                        newPwdTxtFld.setBackground(Color.green);
                    else 
                        newPwdTxtFld.setBackground(Color.red);
                } else {
                    newPwdTxtFld.setBackground(SystemColor.text);
                }
            }
            if (parent == confNewPwdTxtFld) {
                if (confNewPwd.length() > 0) {
                    if (confNewPwd.matches(GlobalParams.VALID_PASSWORD_CHAR))
                        confNewPwdTxtFld.setBackground(Color.green);
                    else 
                        confNewPwdTxtFld.setBackground(Color.red);
                } else {
                    confNewPwdTxtFld.setBackground(SystemColor.text);
                }
            }
        }

        /**
         * Removal and attribute changes run the same full check as insertion.
         */
        public void removeUpdate(DocumentEvent e) {
            insertUpdate(e);
        }

        public void changedUpdate(DocumentEvent e) {
            insertUpdate(e);
        }
	}
	
	/**
	 * The wait cursor covers the close call; canClose here always returns true.
	 */
	void closeBtn_Actionperformed() {
		setWaitCursor();
		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}

	void updateBtn_Actionperformed() {
		// The equality check repeats the listener's test. The rule check happens only here, so a
		// red new password can still enable the button but is stopped before any database call.
		String pwdStr = new String(newPwdTxtFld.getPassword()).trim();
		String confPwdStr = new String(confNewPwdTxtFld.getPassword()).trim();
		if (!pwdStr.equals(confPwdStr)){
			displayInfoDlg(pwdAndConfPwdNotEqual);
		    return;
		}
		if (!pwdStr.matches(GlobalParams.VALID_PASSWORD_CHAR)){
			displayInfoDlg(notValidPasswordStr);
		    return;
		}
		try {
		    // The current password is passed untrimmed, the new one trimmed. An SQLException from
		    // checkPassword, updatePwd or commit skips the clearing below and lands in the catch.
		    syUser.checkPassword(new String(pwdTxtFld.getPassword()), pwdStr, true);
		    syUser.updatePwd(pwdStr);
		    dbConn.commit();
            // Clearing the fields fires SymText, which disables update again. Close then becomes
            // the default button.
            pwdTxtFld.setText("");
            newPwdTxtFld.setText("");
            newPwdTxtFld.setBackground(SystemColor.text);
            confNewPwdTxtFld.setText("");
            confNewPwdTxtFld.setBackground(SystemColor.text);
            setDefaultBtn(closeBtn);
        	setDefaultCursor();
		} catch (SQLException sqle) {
			setDefaultCursor();
			displayExceptionDlg(sqle);
            // The focus request is queued with invokeLater, so it runs after the exception dialog
            // has been shown.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    pwdTxtFld.requestFocusInWindow();
                }
            });
            // Example: with MAX_LOGIN_ATTEMPTS 3, the third failed update shows tooManyTriesStr
            // and System.exit(0) ends the whole JVM.
            tryCount++;
            if (tryCount == GlobalParams.MAX_LOGIN_ATTEMPTS) {                
                displayInfoDlg(tooManyTriesStr);
                System.exit(0);
            }
		}
	}
	
}
