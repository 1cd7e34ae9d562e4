/*
 * Shows a login window, checks the user through stored procedures over a DBConn, and then passes
 * the open connection on to BookitMainFrame or ChooseCiUnitFrame. If connecting or logging in
 * fails and the user agrees, it starts BookitOfflineMainFrame instead. main parses arguments,
 * configures log4j and loads the properties file into ConnectionParams, GlobalInfo and system
 * properties before it builds the frame, because the constructor reads those settings.
 * okBtn_Action is the central path: it may first change an expired password, then logs in, fills
 * GlobalInfo and GlobalParams and starts file logging. Listener classes route key, focus, text and
 * button events to small handler methods.
 */
package se.obteza.humlan.mainframe;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.LogManager;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import oracle.ucp.UniversalConnectionPoolException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.RollingFileAppender;
import org.slf4j.bridge.SLF4JBridgeHandler;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.CustomDlg;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DBDriver;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.connection.DBConnCacheBean;
import se.obteza.humlan.database.sy.Licence;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.LoggingOutputStream;

public class BTJLoginFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Assigned in the static block after the look and feel is set, and shared by the static
	 * startup methods and the instance code.
	 */
	private static Logger logger;
	/**
	 * Connection owned by this frame until a login succeeds; it is then passed to the next frame
	 * and set to null, so closing this frame never closes a connection that another frame now
	 * uses.
	 */
	private DBConn db = null;
	private static final String RESOURCES = ".resources.";
	private static final String BOOKIT_DOC_DIR = "BOOK-IT";
	/**
	 * Server error codes compared with SQLException.getErrorCode() in okBtn_Action to choose how a
	 * failed login is handled.
	 */
	private static final int WRONGUSER = 50315;
	private static final int WRONGPWD = 50217;
	private static final int PWDEXPIRED = 50667;
	private static final int USER_BLOCKED = 51242;
	private static final int NO_LICENSE_AVAILABLE = 50716;
	private static final int MAX_LICENSE_FOR_USER_REACH = 50763;
	private static final int INVALID_LOGIN = 50496;
	/**
	 * Static, so a later login frame reuses the loaded bundle and initBTJ only refreshes the
	 * texts; reInitiate clears it to force a reload.
	 */
	private static ResourceBundle resourceBundleS = null;
	private CustomDlg infoDlg = null;
	private CustomDlg errorDlg = null;
	private CustomDlg questDlg = null;
	/**
	 * Set only when the main frame is created; okBtn_Action returns at once while it is non-null,
	 * so a second click cannot open a second main frame.
	 */
	private BookitMainFrame mainFrame = null;
	/**
	 * Holds the frame itself and every nested component, filled by getAllComponents so that
	 * addKeyLsnr can attach the same KeyAd to each of them.
	 */
	private Vector<Component> componentVec = null;
	private boolean fComponentsAdjusted = false;
	/**
	 * True while the user must enter a new password after the server reported PWDEXPIRED; it
	 * switches okBtn_Action into the change-password path.
	 */
	private boolean newPwdbool = false;
	/**
	 * Guards setLoggFile so the log appender thread starts at most once, even when the user
	 * retries the login.
	 */
	private boolean logFileActive = false;
	private static int LOG_FILE_NBR = 10;
	private static String LOG_FILE_DIR = "log";
	private KeyAd keyAd = null;
	private String titleStr;
	private String checkingStr;
	private String connectingStr;
	private String openingStr;
	private String enterUserPwdStr;
	private String notValidPasswordStr;
	private String pwdAndConfPwdNotEqual;
	private String enterNewPwdStr;
	private Font boldFont = new Font("SansSerif", Font.BOLD, 12);
	private Font plainFont = new Font("SansSerif", Font.PLAIN, 12);
	JLabel uidLbl = new JLabel();
	JLabel pwdLbl = new JLabel();
	JTextField uidTxtFld = new JTextField(13);
	JPasswordField pwdTxtFld = new JPasswordField(13);
	JCheckBox ciUnitChkBx = new JCheckBox();
	JCheckBox offlineChkBx = new JCheckBox();
	JButton okBtn = new DefaultActionButton();
	JButton cancelBtn = new DefaultActionButton();
	JPasswordField newPwdTxtFld = new JPasswordField(13);
	JPasswordField confTxtFld = new JPasswordField(13);
	JLabel newPwdLbl = new JLabel();
	JLabel confPwdLbl = new JLabel();
	JLabel statusLbl = new JLabel();
	JLabel iconLabel = new JLabel();

	static {
		// Runs before any instance is built, so the look and feel and the UI defaults are in place
		// before the field initializers create the Swing components.
		BookitMainFrame.setLookAndFeel();
		BookitMainFrame.setUIDefaults();
		logger = Logger.getLogger(BTJLoginFrame.class);
	}

	public BTJLoginFrame() {
		// flowy stacks the logo, the form, the separator and the status label vertically.
		this.setLayout(new MigLayout("fill, flowy"));

		JPanel mainPanel = new JPanel(new MigLayout("wrap 1"));

		iconLabel.setVerticalAlignment(SwingConstants.TOP);

		iconLabel.setIcon(new ImageIcon(getClass().getResource(
				"/images/Startbild_small.png")));

		iconLabel.setBorder(BorderFactory.createEmptyBorder(20, 5, 10, 5));

		this.add(iconLabel);
		this.add(mainPanel, "align center");

		// hidemode 2 makes the hidden new-password and confirm rows take no space until
		// showNewLoginFrame makes them visible and packs again.
		JPanel fieldPanel = new JPanel(new MigLayout("fill, hidemode 2, wrap 2"));

		fieldPanel.add(uidLbl);
		uidLbl.setLabelFor(uidTxtFld);
		fieldPanel.add(uidTxtFld, "grow");

		fieldPanel.add(pwdLbl);
		pwdLbl.setLabelFor(pwdTxtFld);
		pwdTxtFld.setEchoChar('*');
		fieldPanel.add(pwdTxtFld, "grow");

		newPwdLbl.setVisible(false);
		fieldPanel.add(newPwdLbl);
		newPwdLbl.setLabelFor(newPwdTxtFld);
		newPwdTxtFld.setVisible(false);
		newPwdTxtFld.setEchoChar('*');
		fieldPanel.add(newPwdTxtFld, "grow");

		fieldPanel.add(confPwdLbl);
		confPwdLbl.setVisible(false);
		confTxtFld.setEchoChar('*');
		confTxtFld.setVisible(false);
		fieldPanel.add(confTxtFld, "grow");

		mainPanel.add(fieldPanel, "wrap");

		// The default-unit checkbox is checked, shown and enabled according to ConnectionParams,
		// which main has already loaded from the properties file.
		ciUnitChkBx.setSelected(ConnectionParams.getValueDefCircUnit());
		ciUnitChkBx.setEnabled(ConnectionParams.getShowDefCircUnit());
		ciUnitChkBx.setVisible(ConnectionParams.getShowDefCircUnit());

		JPanel buttonPanel = new JPanel(new MigLayout("wrap 2"));
		// The OK button stays disabled until setOkBtn sees text in both the user-id field and the
		// password field.
		okBtn.setEnabled(false);
		buttonPanel.add(ciUnitChkBx, "span 2");
		buttonPanel.add(offlineChkBx, "span 2");
		buttonPanel.add(okBtn, "split,right");
		buttonPanel.add(cancelBtn);

		mainPanel.add(buttonPanel, "align center");

		this.add(new JSeparator(SwingConstants.HORIZONTAL), "grow");
		this.add(statusLbl, "grow, height 30!");

		//
		// add Listeners
		//
		initBTJ();

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		SymFocus aSymFocus = new SymFocus();
		cancelBtn.addFocusListener(aSymFocus);
		uidTxtFld.addFocusListener(aSymFocus);
		pwdTxtFld.addFocusListener(aSymFocus);
		uidTxtFld.getDocument().addDocumentListener(new SymText(uidTxtFld));
		pwdTxtFld.getDocument().addDocumentListener(new SymText(pwdTxtFld));
		newPwdTxtFld.getDocument().addDocumentListener(new SymText(newPwdTxtFld));
		confTxtFld.getDocument().addDocumentListener(new SymText(confTxtFld));

		// The traversal order covers only these five fields and cancelBtn; the checkboxes and
		// okBtn are skipped, and the policy passes over any hidden fields.
		LoginFrameTraversalPolicy traversalPolicy = new LoginFrameTraversalPolicy();

		traversalPolicy.addComponent(uidTxtFld);
		traversalPolicy.addComponent(pwdTxtFld);
		traversalPolicy.addComponent(newPwdTxtFld);
		traversalPolicy.addComponent(confTxtFld);
		traversalPolicy.addComponent(cancelBtn);

		setFocusTraversalPolicy(traversalPolicy);

		//
		// Resize components
		//
		this.pack();

		//
		// put Window in the Center
		//
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension windowDimension = this.getSize();
		this.setLocation(screenDimension.width / 2 - windowDimension.width / 2,
				screenDimension.height / 2 - windowDimension.height / 2);
		// Depends on initBTJ having loaded enterUserPwdStr from the bundle.
		setStatusText(enterUserPwdStr);
		this.toFront();
		setBackgroundForAllComponenets(this);
		this.setVisible(true);
		// Packs a second time after the frame is shown, so the layout is sized again once the
		// window is displayable.
		this.pack();
	}

	/**
	 * Recursively applies BookitJFrame.setLAF to the given component and to every descendant of
	 * each container, depth first.
	 */
	private void setBackgroundForAllComponenets(Component comp) {
		BookitJFrame.setLAF(comp);

		if (comp instanceof Container) {
			for (Component childComp : ((Container) comp).getComponents()) {
				setBackgroundForAllComponenets(childComp);
			}
		}
	}

	/**
	 * Loads all status strings and widget captions from the bundle through getString, so a missing
	 * key shows as "?" plus the key instead of failing.
	 */
	public void initTexts() {

		titleStr = getString("title_login");
		checkingStr = getString("txt_checking_user_id");
		connectingStr = getString("txt_connecting");
		openingStr = getString("txt_starting_app");
		pwdAndConfPwdNotEqual = getString("txt_notvallidpassword");
		notValidPasswordStr = getString("txt_password_do_not_match_rule");
		enterUserPwdStr = getString("txt_enter_username_password");
		enterNewPwdStr = getString("txt_enter_new_password");
		uidLbl.setText(getString("lbl_username"));
		pwdLbl.setText(getString("lbl_password"));
		ciUnitChkBx.setText(getString("head_default_ci_unit"));
		offlineChkBx.setText(getString("txt_start_bookit_offline"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		newPwdLbl.setText(getString("newpwdlbl"));
		confPwdLbl.setText(getString("conflbl"));
	}

	/**
	 * Reads the size before super.addNotify creates the native peer, then grows the frame by the
	 * insets and shifts each direct child by the left and top insets. The flag makes this happen
	 * only once even if addNotify runs again.
	 */
	public void addNotify() { // adjust insets
		Dimension d = this.getSize();
		super.addNotify();
		if (fComponentsAdjusted) {
			return;
		}
		this.setSize(this.getInsets().left + this.getInsets().right + d.width,
				this.getInsets().top + this.getInsets().bottom + d.height);
		Component[] components = this.getComponents();

		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(this.getInsets().left, this.getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	public void initBTJ() {
		try { // set BookIt Logo
			this.setIconImage(Tools.getImage("images/bookit32x32.png"));
		} catch (Exception ignore) {
			logger.debug("ICON: ", ignore);
		}

		// The frame itself is added first, then getAllComponents appends every descendant, so the
		// frame also receives KeyAd events.
		componentVec = new Vector<Component>();
		componentVec.addElement(this);
		this.getAllComponents((Container) this);
		// Register alternate keystrokes
		keyAd = new KeyAd();
		this.addKeyLsnr();

		TimeZone.setDefault(TimeZone.getDefault());
		// Must run before initiate, because ResourceBundle.getBundle resolves the bundle against
		// the default locale set here.
		verifyLocale();

		if (resourceBundleS == null) {
			initiate();
		} else {
			initTexts();
		}

		setTitle(titleStr);
	}

	/*
	 * Use English (_en_GB) when an invalid localeID supplied
	 */
	private void verifyLocale() {
		// Only en_GB, da_DK and sv_SE are accepted; any other default locale, for example de_DE,
		// is replaced with en_GB.
		List<Locale> validList = Arrays.asList(new Locale("en", "GB"),new Locale("da", "DK"),new Locale("sv", "SE"));
		
		Locale locale = Locale.getDefault();
		if (!validList.contains(locale)) {
			
			Locale.setDefault(new Locale("en", "GB"));
		}
	}

	public void reInitiate() {
		resourceBundleS = null;
		initiate();
	}

	/**
	 * Builds the bundle name from the package of this class, giving
	 * se.obteza.humlan.mainframe.resources.BTJLoginFrame. If it is missing for the default locale,
	 * it retries with en_GB. Any other exception leaves the bundle as it was, and getString then
	 * falls back to "?" plus the key.
	 */
	public void initiate() {
		String path = "";
		try {
			String fullPath = this.getClass().getName();
			int index = fullPath.lastIndexOf('.');
			String className = "BTJLoginFrame";
			String packageName = fullPath.substring(0, index);
			path = packageName + RESOURCES + className;
			resourceBundleS = ResourceBundle.getBundle(path);
		} catch (MissingResourceException mRE) {
			logger.debug("Search path: " + path );
			logger.debug("Resource: " + mRE.getMessage());
			logger.debug("Using British English (_en_GB) instead");
			Locale locale = new Locale("en", "GB");
			resourceBundleS = ResourceBundle.getBundle(path, locale);
		} catch (Exception e) {
			logger.debug("Search path: " + path );
			logger.debug("Resource: " + e.getMessage());
			logger.debug("printStackTrace: ", e);
		}
		initTexts();
	}

	/**
	 * Catches Throwable, so both a missing key and a null bundle end up here; for example, a
	 * missing "btn_ok" yields "?btn_ok".
	 */
	public String getString(String key) {
		try {
			return resourceBundleS.getString(key);
		} catch (Throwable e) {
			logger.debug("Exception: ", e);
			return "?" + key;
		}
	}

	/*
	 * set at variable which hold all components in this class.
	 */
	public void getAllComponents(Container cont) {
		// Recurses into each child before adding it, so descendants appear in the vector before
		// their parent. Any exception from the recursive cast or call is ignored and the child
		// itself is still added.
		Component[] tempComp = new Component[cont.getComponentCount()];
		tempComp = cont.getComponents();
		for (int i = 0; i < tempComp.length; i++) {
			try {
				getAllComponents((Container) tempComp[i]);
			} catch (Exception e) {

			}
			componentVec.addElement(tempComp[i]);
		}
	}

	/*
	 * set added keylisteners to the class
	 */
	private void addKeyLsnr() {
		int size = componentVec.size();
		for (int i = 0; i < size; i++) {
			Component c = componentVec.elementAt(i);
			c.addKeyListener(keyAd);
		}
	}

	/**
	 * Chooses the dialog from the cause and the error code. A connection-pool cause shows a
	 * generic network message instead of the raw text. A server code of 50000 or more, such as
	 * WRONGPWD at 50217, shows the server message in the info dialog. Lower codes go to the error
	 * dialog.
	 */
	private void displayExceptionDlg(SQLException e) {
		Throwable cause = e.getCause();
		if (cause instanceof UniversalConnectionPoolException) {
			// Each dialog is created on first use and then reused for this frame.
			if (infoDlg == null) {
				infoDlg = new CustomDlg(this);
			}
			infoDlg.showDlg(2,
					getString("txt_general_network_error"),
					0, 0);
		} else if(e.getErrorCode() >= 50000){
			if (infoDlg == null) {
				infoDlg = new CustomDlg(this);
			}
			infoDlg.showDlg(2, e.getMessage(),
					0, 0);
		} else {
			if (errorDlg == null) {
				errorDlg = new CustomDlg(this);
			}
			errorDlg.showDlg(1, e.getMessage(),
					0, 0);
		}
	}

	void displayInfoDlg(String msg) {
		if (infoDlg == null) {
			infoDlg = new CustomDlg(this);
		}
		infoDlg.showDlg(2, msg,
				0, 0);
	}

	/**
	 * Returns the index of the button the user pressed; the callers treat 0 as the choice to start
	 * offline.
	 */
	public int displayQuestionDlg(String questStr, int defaultBtn) {
		if (questDlg == null) {
			questDlg = new CustomDlg(this);
		}
		return questDlg.showDlg(2, questStr,
				13, defaultBtn);
	}

	/**
	 * Reveals the new-password and confirm rows and packs, so the frame grows to fit the two extra
	 * rows.
	 */
	private void showNewLoginFrame() {
		newPwdTxtFld.setVisible(true);
		newPwdLbl.setVisible(true);
		confTxtFld.setVisible(true);
		confPwdLbl.setVisible(true);
		pack();
	}

	/**
	 * Attached to every component collected in componentVec, so the shortcuts in frame_KeyPress
	 * work whichever component has focus.
	 */
	private class KeyAd extends KeyAdapter{
		public void keyPressed(KeyEvent event) {
			frame_KeyPress(event);
		}
	}

	private class SymWindow extends WindowAdapter{
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == BTJLoginFrame.this)
				loginFrame_WindowClosing();
		}
	}

	private class SymAction implements ActionListener{
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	private class SymFocus extends FocusAdapter{
		public void focusLost(FocusEvent event) {
			Object object = event.getSource();
			if (object == cancelBtn)
				cancelBtn_LostFocus();
			else if (object == uidTxtFld)
				uidTxtFld_FocusLost();
			else if (object == pwdTxtFld)
				pwdTxtFld_FocusLost();
		}

		public void focusGained(FocusEvent event) {
			Object object = event.getSource();
			if (object == cancelBtn)
				cancelBtn_GotFocus();
			else if (object == uidTxtFld)
				uidTxtFld_FocusGained();
			else if (object == pwdTxtFld)
				pwdTxtFld_FocusGained();
		}
	}

	/**
	 * Maps each document change back to the field that owns the document, so one listener class
	 * serves all four fields; insertions and attribute changes are handled the same way as
	 * removals.
	 */
	private class SymText implements DocumentListener {
		private JComponent parent;

		public SymText(JComponent parent) {
			this.parent = parent;
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			if (parent == uidTxtFld) {
				uidTxtFld_TextValueChanged();
			} else if (parent == pwdTxtFld) {
				pwdTxtFld_TextValueChanged();
			} else if (parent == newPwdTxtFld) {
				newPwdTxtFld_TextValueChanged();
			} else if (parent == confTxtFld) {
				confTxtFld_TextValueChanged();
			}
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			removeUpdate(e);
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			removeUpdate(e);
		}
	}

	/**
	 * Escape presses Cancel and F2 presses OK. Enter presses OK only while its font is bold, which
	 * setOkBtn and cancelBtn_LostFocus set only when OK is enabled and cancelBtn_GotFocus clears,
	 * so Enter does nothing while Cancel has focus. Tab is moved by hand through the traversal
	 * policy in both directions.
	 */
	void frame_KeyPress(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
			cancelBtn.doClick();
		} else if (event.getKeyCode() == KeyEvent.VK_F2) {
			okBtn.doClick();
		} else if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			if (okBtn.getFont().isBold()) {
				okBtn.doClick();
			}
		} else if (event.getKeyCode() == KeyEvent.VK_TAB) {
			Component comp = (Component) event.getSource();
			if (event.isShiftDown()) {
				comp.transferFocusBackward();
			} else {
				comp.transferFocus();
			}
		}
	}

	/**
	 * Close errors are swallowed so the process always reaches System.exit.
	 */
	void loginFrame_WindowClosing() {
		this.setVisible(false);
		if (db != null) {
			try {
				db.close();
			} catch (Exception e) {
			}
		}

		if (DBConnCacheBean.isInitialized()) {
			try {
				DBConnCacheBean.getInstance().closeConnCache();
			} catch (SQLException | ConnectionException e) {
			}
		}
		System.exit(0);
	}

	void okBtn_Action() {
		try {
			// Every step below runs on the event thread; setStatusText repaints the label at once
			// because the window cannot repaint while the database calls block.
			if (mainFrame != null) {
				return;
			}
			// Throwing here skips the whole login and goes straight to the ConnectionException
			// handler, which starts offline without asking because the checkbox is selected.
			if (offlineChkBx.isSelected()) {
				throw new ConnectionException("");
			}
			// Change-password mode uses the db opened by the earlier login attempt that failed
			// with PWDEXPIRED; that connection is still open because that failure path returns
			// without closing it.
			if (newPwdbool) {

				// Both new fields must match exactly and must match
				// GlobalParams.VALID_PASSWORD_CHAR. On a mismatch the method returns with
				// newPwdbool still true, so the next OK click tries the change again.
				if (!new String(newPwdTxtFld.getPassword()).equals(new String(confTxtFld
						.getPassword()))) {
					displayInfoDlg(pwdAndConfPwdNotEqual);
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							newPwdTxtFld.requestFocusInWindow();
						}

					});
					newPwdbool = true;
					return;
				}

				if (!new String(newPwdTxtFld.getPassword())
						.matches(GlobalParams.VALID_PASSWORD_CHAR)) {
					displayInfoDlg(notValidPasswordStr);
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							newPwdTxtFld.requestFocusInWindow();
						}

					});
					newPwdbool = true;
					return;
				}

				// Passes the old and the new password to the server check before the update; a
				// rule violation arrives as an SQLException, which the catch below reports while
				// keeping the change-password mode.
				SPObj spObj = new SPObj("pkg_sy_crypt.check_all_passwords");
				spObj.setIn(new String(pwdTxtFld.getPassword()));
				spObj.setIn(new String(newPwdTxtFld.getPassword()));
				spObj.setIn(true);
				db.exesp(spObj);

				SPObj spObj2 = new SPObj("pkg_sy_user.do_update_password");
				spObj2.setIn(uidTxtFld.getText());
				spObj2.setIn(new String(newPwdTxtFld.getPassword()));
				db.exesp(spObj2);

				// The new password becomes the login password, the change is committed and the old
				// connection closed, and the normal login below then opens a new connection with
				// it.
				pwdTxtFld.setText(new String(newPwdTxtFld.getPassword()));
				db.commit();
				db.close();
				newPwdTxtFld.setText("");
				confTxtFld.setText("");
			}
			// Cleared before the login call, so a later SQLException is handled by the error-code
			// branches and not as a password-change failure.
			newPwdbool = false;

			setStatusText(connectingStr);
			DBDriver.load();
			db = new DBConn(this);
			// Logging starts only after the connection exists, and the log file name uses the user
			// id typed so far.
			setLoggFile();
			setStatusText(this.checkingStr);

			SPObj spObj = new SPObj("pkg_sy_user.login");
			spObj.setIn("in_sy_user_id", uidTxtFld.getText());
			spObj.setIn("in_password", new String(pwdTxtFld.getPassword()));
			spObj.setOutint("out_ci_account_ge_org_id");
			spObj.setOutint("out_loan_ge_org_id");
			spObj.setOutint("out_ci_unit_id");
			spObj.setOutint("out_ge_org_group_id");
			spObj.setOutint("out_sequence_id");
			spObj.setOutTimestamp("out_sysdate");
			spObj.setOutint("out_choose_unit");
			spObj.setOutint("out_superuser");
			spObj.setOutint("out_access_other_units");
			// The output parameters are read by name after the call and copied into GlobalInfo for
			// the rest of the application.
			db.exesp(spObj, false);

			int orgId = spObj.getint("out_ci_account_ge_org_id");

			GlobalInfo.setBranchId(spObj.getint("out_loan_ge_org_id"));
			GlobalInfo.setUnitId(spObj.getint("out_ci_unit_id"));
			GlobalInfo.setOrgGrpId(spObj.getInt("out_ge_org_group_id"));
			GlobalInfo.setSequenceId(spObj.getint("out_sequence_id"));
			GlobalInfo.setLoginDate(spObj.getTimestamp("out_sysdate"));
			GlobalInfo.setUserId(uidTxtFld.getText());
			GlobalInfo.setUserPwd(new String(pwdTxtFld.getPassword()));
			GlobalInfo.setAcctOrgId(orgId);
			// Any positive out_choose_unit forces the unit-selection frame even when the
			// default-unit checkbox is checked.
			boolean mustSelectCircCat = spObj.getint("out_choose_unit") > 0;

			boolean superUserbool = spObj.getint("out_superuser") == 1;

			// Only users who are not superusers (out_superuser not equal to 1) take a licence, and
			// the id returned is kept in GlobalParams.USER_LIC_ID.
			if (!superUserbool) {

				Licence licence = new Licence(db);

				GlobalParams.USER_LIC_ID = licence.add(orgId, uidTxtFld.getText());
			}

			boolean access_other_units = spObj.getint("out_access_other_units") == 1;

			GlobalParams.ACCESS_OTHER_UNITS = access_other_units;

			SPObj spObjUpdateLogin = new SPObj(
					"pkg_tab_sy_user.dml_update_latest_login_date");
			spObjUpdateLogin.setIn(uidTxtFld.getText());
			db.exesp(spObjUpdateLogin);
			// Commits the latest-login-date update before the read-only session query.
			db.commit();

			SPObj spObjInfo = new SPObj("pkg_sy_session.get_info_for_client");
			spObjInfo.setIn("in_sy_user_id", uidTxtFld.getText());
			spObjInfo.setOutint("out_def_unit_selected");
			db.exesp(spObjInfo, false);

			boolean def_unit_selected = spObjInfo.getint("out_def_unit_selected") == 1;
			GlobalParams.DEF_UNIT_SELECTED = def_unit_selected;

			// The main frame opens directly only when the default unit is wanted and the server
			// does not require a choice; otherwise ChooseCiUnitFrame receives the connection. In
			// both cases db is set to null before this frame is disposed, so the next frame owns
			// the connection.
			if (ciUnitChkBx.isSelected() && !mustSelectCircCat) {
				setStatusText(openingStr);
				this.mainFrame = new BookitMainFrame(db, superUserbool);
				db = null;
				mainFrame.setVisible(true);
				this.setVisible(false);
				this.dispose();
			} else {
				ChooseCiUnitFrame unitFrame = new ChooseCiUnitFrame();
				unitFrame.initDb(db);
				db = null;
				unitFrame.setVisible(true);
				this.setVisible(false);
				this.dispose();
			}
		}

		catch (SQLException e) {
			// A failed password change keeps the expanded form and the change-password mode and
			// returns the user to the new-password field.
			if (newPwdbool) {// changes password
				logger.info(uidLbl.getText() + " " + uidTxtFld.getText() + " "
						+ e.getMessage());
				this.displayExceptionDlg(e);
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						newPwdTxtFld.requestFocusInWindow();
					}

				});
				return;
			} else if (e.getErrorCode() == WRONGUSER || e.getErrorCode() == WRONGPWD
					|| e.getErrorCode() == PWDEXPIRED || e.getErrorCode() == USER_BLOCKED
					|| e.getErrorCode() == MAX_LICENSE_FOR_USER_REACH
					|| e.getErrorCode() == INVALID_LOGIN) {
				logger.info(uidLbl.getText() + " " + uidTxtFld.getText() + " "
						+ e.getMessage());
				this.displayExceptionDlg(e);
				setStatusText(enterUserPwdStr);

				if (e.getErrorCode() == WRONGUSER || e.getErrorCode() == INVALID_LOGIN ) {

					// The field updates are queued with invokeLater so they run after the modal
					// dialog has closed.
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							pwdTxtFld.setText("");
							uidTxtFld.selectAll();
							uidTxtFld.requestFocusInWindow();
						}

					});

				} else if (e.getErrorCode() == WRONGPWD) {

					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							pwdTxtFld.selectAll();
							pwdTxtFld.requestFocusInWindow();
						}

					});

				} else if (e.getErrorCode() == PWDEXPIRED) {

					setStatusText(enterNewPwdStr);
					this.showNewLoginFrame();
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							newPwdTxtFld.requestFocusInWindow();
						}

					});

					newPwdbool = true;

				}// password expired
				else if (e.getErrorCode() == USER_BLOCKED || e.getErrorCode() == MAX_LICENSE_FOR_USER_REACH) {
					
					// Exiting is queued with invokeLater so it happens after the dialog shown
					// above has been dismissed.
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							if (DBConnCacheBean.isInitialized()) {
								try {
									DBConnCacheBean.getInstance().closeConnCache();
								} catch (SQLException | ConnectionException e) {
								}
							}
							System.exit(0);

						}

					});

				}

				return;
			}

			// NO_LICENSE_AVAILABLE first shows the server message, then falls through, like every
			// other SQL error, to the question about starting offline.
			if (e.getErrorCode() == NO_LICENSE_AVAILABLE) {
				this.displayInfoDlg(e.getMessage());
			}

			// Answer 0 opens the offline frame; any other answer closes the connection pool and
			// exits.
			int answerint = displayQuestionDlg(getString("txt_start_offline"), 0);
			this.setVisible(false);
			if (db != null && !db.isClosed()) {
				try {
					db.close();
				} catch (SQLException e1) {
					logger.error("Error closing db connection");
				}
			}
			db = null;
			if (answerint == 0) {
				BookitOfflineMainFrame offlineFrame = new BookitOfflineMainFrame();
				offlineFrame.setVisible(true);
			} else {
				if (DBConnCacheBean.isInitialized()) {
					try {
						DBConnCacheBean.getInstance().closeConnCache();
					} catch (SQLException | ConnectionException e1) {
					}
				}
				System.exit(0);
			}

		}

		catch (ConnectionException ce) {

			// When the offline checkbox caused this exception, answer 0 is used without asking, so
			// the offline frame opens at once.
			int answerint = 0;

			if (offlineChkBx.isSelected()) {
				answerint = 0;
			} else {
				answerint = displayQuestionDlg(getString("txt_start_offline"), 0);
			}
			this.setVisible(false);
			if (db != null && !db.isClosed()) {
				try {
					db.close();
				} catch (SQLException e) {
					logger.error("Error closing db connection");
					displayExceptionDlg(e);
				}
			}
			db = null;

			if (answerint == 0) {
				BookitOfflineMainFrame offlineFrame = new BookitOfflineMainFrame();
				offlineFrame.setVisible(true);
			} else {
				if (DBConnCacheBean.isInitialized()) {
					try {
						DBConnCacheBean.getInstance().closeConnCache();
					} catch (SQLException | ConnectionException e1) {
					}
				}
				System.exit(0);
			}

		}

		catch (BTJCreateFrameException bcfe) {
			displayInfoDlg(bcfe.getMessage());
			int answerint = displayQuestionDlg(getString("txt_start_offline"), 0);
			this.setVisible(false);
			if (db != null && !db.isClosed()) {
				try {
					db.close();
				} catch (SQLException e1) {
					logger.error("Error closing db connection");
				}
			}
			db = null;

			if (answerint == 0) {
				BookitOfflineMainFrame offlineFrame = new BookitOfflineMainFrame();
				offlineFrame.setVisible(true);
			} else {
				if (DBConnCacheBean.isInitialized()) {
					try {
						DBConnCacheBean.getInstance().closeConnCache();
					} catch (SQLException | ConnectionException e1) {
					}
				}
				System.exit(0);
			}

		}

		catch (Exception ee) {
			logger.warn("Exit application: ", ee);
			displayInfoDlg(ee.toString());
			if (DBConnCacheBean.isInitialized()) {
				try {
					DBConnCacheBean.getInstance().closeConnCache();
				} catch (SQLException | ConnectionException e1) {
				}
			}
			System.exit(0);
		}

	}

	/**
	 * Hides the frame, closes this frame's connection and the pool, and exits with status 0; pool
	 * errors are ignored.
	 */
	void cancelBtn_Action() {
		this.setVisible(false);
		if (db != null) {
			try {
				db.close();
			} catch (SQLException e) {
				logger.error("Error closing db connection");
			}
		}
		if (DBConnCacheBean.isInitialized()) {
			try {
				DBConnCacheBean.getInstance().closeConnCache();
			} catch (SQLException | ConnectionException e) {
			}
		}
		System.exit(0);
	}

	void cancelBtn_GotFocus() {
		okBtn.setFont(plainFont);
		cancelBtn.setFont(boldFont);
	}

	/**
	 * OK turns bold again only if it is enabled, which keeps Enter in frame_KeyPress tied to an
	 * enabled OK button.
	 */
	void cancelBtn_LostFocus() {
		if (okBtn.isEnabled()) {
			okBtn.setFont(boldFont);
		}
		cancelBtn.setFont(plainFont);
	}

	void uidTxtFld_TextValueChanged() {
		this.setOkBtn();
	}

	void pwdTxtFld_TextValueChanged() {
		this.setOkBtn();
	}

	/**
	 * Colors the field green while its text matches GlobalParams.VALID_PASSWORD_CHAR and red while
	 * it does not, and restores the system text color when it is empty;
	 * confTxtFld_TextValueChanged does the same for the confirm field.
	 */
	private void newPwdTxtFld_TextValueChanged() {
		if (newPwdTxtFld.getPassword().length > 0) {

			if (new String(newPwdTxtFld.getPassword()).matches(
					GlobalParams.VALID_PASSWORD_CHAR)) {
				newPwdTxtFld.setBackground(Color.green);
			} else {
				newPwdTxtFld.setBackground(Color.red);
			}
		} else {
			newPwdTxtFld.setBackground(SystemColor.text);
		}
	}

	private void confTxtFld_TextValueChanged() {
		if (confTxtFld.getPassword().length > 0) {
			if (new String(confTxtFld.getPassword()).matches(
					GlobalParams.VALID_PASSWORD_CHAR)) {
				confTxtFld.setBackground(Color.green);
			} else {
				confTxtFld.setBackground(Color.red);

			}
		} else {
			confTxtFld.setBackground(SystemColor.text);
		}
	}

	/**
	 * Both fields must be non-empty. The font changes to bold only on the step from disabled to
	 * enabled, and clearing either field disables OK and sets it plain.
	 */
	private void setOkBtn() {
		boolean tempbool = uidTxtFld.getText().length() != 0
				&& pwdTxtFld.getPassword().length != 0;
		if (tempbool) {
			if (!okBtn.isEnabled()) {
				okBtn.setEnabled(true);
				okBtn.setFont(boldFont);
			}
		} else {
			okBtn.setEnabled(false);
			okBtn.setFont(plainFont);
		}

	}

	void uidTxtFld_FocusGained() {
		uidTxtFld.selectAll();
	}

	void pwdTxtFld_FocusGained() {
		pwdTxtFld.selectAll();
	}

	void uidTxtFld_FocusLost() {
		uidTxtFld.select(0, 0);
	}

	void pwdTxtFld_FocusLost() {
		pwdTxtFld.select(0, 0);
	}

	/**
	 * paintImmediately draws the new text synchronously, because okBtn_Action calls this on the
	 * event thread just before blocking database work.
	 */
	private void setStatusText(String text) {
		statusLbl.setText(text);
		statusLbl.paintImmediately(statusLbl.getVisibleRect());
	}

	// ---------------------------------------------------------------------
	// showUsage
	// Shows valid comman line parameters
	// ---------------------------------------------------------------------
	private static void showUsage() {
		System.out.println("Usage: java se.obteza.humlan.BTJLoginFrame [-?]");
		System.out.println(" [-i propertyfile]");
		System.out.println("Options:");
		System.out.println("  -? print this message");
		System.out.println("  -version Client version");
		System.out.println("  -i Url to propertiesfile if not set then the default is used");
	}

	/**
	 * "-?" and "-version" print and exit at once; "-i" takes the next argument as the properties
	 * file path.
	 */
	public static void main(String[] args) {
		String propertiesFile = null;

		for (int i = 0; i < args.length; i++) {
			if (args[i].equalsIgnoreCase("-?")) {
				showUsage();
				System.exit(0);
			} else if (args[i].equalsIgnoreCase("-version")) {
				System.out.println("--------------------------------------------------");
				System.out.println("    Version: " + GlobalParams.CLIENT_VERSION);
				System.out.println("    Build version: "
						+ GlobalParams.CLIENT_VERSION_INTERNAL);
				System.out.println("--------------------------------------------------");
				System.exit(0);
			} else if (args[i].equalsIgnoreCase("-i")) {
				i++;
				propertiesFile = args[i];
			}
		}

		final String installRoot = Tools.getInstallRoot();
		// Logging is set up before the properties are read, so a load failure can be logged before
		// exiting with status 1.
		initializeLog4J(installRoot);

		if (propertiesFile == null) {
			// Without -i the file is installRoot/config/client/bookit.properties.
			propertiesFile = pathToProperties(installRoot) + "bookit.properties";
		}

		try {
			initializeBookitProperties(propertiesFile);
		} catch (IOException e) {
			logger.error(e.getMessage());
			System.exit(1);
		}

		System.out.println("--------------------------------------------------");
		System.out.println("    Version: " + GlobalParams.CLIENT_VERSION);
		System.out.println("    Build version: " + GlobalParams.CLIENT_VERSION_INTERNAL);
		System.out.println("--------------------------------------------------");

		// The properties must be loaded first, because the constructor reads the default-unit
		// settings from ConnectionParams.
		new BTJLoginFrame();
	}

	private static String pathToProperties(String installRoot) {
		StringBuilder propfile = new StringBuilder(installRoot);
		propfile.append(File.separator);
		propfile.append("config");
		propfile.append(File.separator);
		propfile.append("client");
		propfile.append(File.separator);
		return propfile.toString();
	}

	/**
	 * If log4j.properties exists under config/client, log4j is configured from it; otherwise a
	 * console appender with a fixed pattern is added to the root logger. It then resets
	 * java.util.logging, routes it through the SLF4J bridge, and sends System.err to the root
	 * logger at ERROR level.
	 */
	private static void initializeLog4J(String installRoot) {
		StringBuffer logfile = new StringBuffer(installRoot);
		Logger rootLogger = Logger.getRootLogger();
		logfile.append(File.separator);
		logfile.append("config");
		logfile.append(File.separator);
		logfile.append("client");
		logfile.append(File.separator);
		logfile.append("log4j.properties");
		File file = new File(logfile.toString());

		if (file.exists()) {
			PropertyConfigurator.configure(installRoot
					+ "\\config\\client\\log4j.properties");
		} else {
			PatternLayout pl = new PatternLayout("%d %-5p [%t] %C{2} (%F:%L) - %m\n");
			ConsoleAppender ca = new ConsoleAppender(pl);
			ca.setName("STDOUT");
			rootLogger.addAppender(ca);
		}

		// Install the JUL->SLF4J bridge
		LogManager.getLogManager().reset();
		SLF4JBridgeHandler.install();
		System.setErr(new PrintStream(new LoggingOutputStream(
				Logger.getRootLogger(), Level.ERROR), true));
	}

	/**
	 * Registers this frame with GlobalInfo and reinitializes it, then starts the file logger on a
	 * minimum-priority thread the first time logging is enabled, so creating the log file does not
	 * hold up the login.
	 */
	private void setLoggFile() {
		GlobalInfo.setLoginFrame(this);
		GlobalInfo.reInitiate();

		if (GlobalParams.LOG_USE && !logFileActive) {
			Thread t = new Thread(new SetLog());
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
			logFileActive = true;
		}
	}

	/**
	 * Copies each recognized key into ConnectionParams, GlobalInfo or system properties; an absent
	 * key leaves the existing value unchanged. The RFID flags change only when set to "false". The
	 * default-unit flags are first set to true and change only for "false", and ConnectionMethod
	 * falls back to JDBC.
	 */
	private static void initializeBookitProperties(String propertyFilePath)
			throws IOException {
		Properties props = loadProperties(propertyFilePath);

		ConnectionParams connectionParams = ConnectionParams
				.getConnectionParamInstance();

		String inactivityTimeoutStr = props.getProperty("InactivityTimeout");
		if (inactivityTimeoutStr != null) {
			connectionParams.setInactivityTimeout(inactivityTimeoutStr);
		}

		String propertyCheckIntervalStr = props.getProperty("PropertyCheckInterval");
		if (propertyCheckIntervalStr != null) {
			connectionParams.setPropertyCheckInterval(propertyCheckIntervalStr);
		}

		String validateConnectionStr = props.getProperty("ValidateConnection");
		if (validateConnectionStr != null) {
			connectionParams.setValidateConnection(validateConnectionStr);
		}

		String userNameStr = props.getProperty("user_name");
		if (userNameStr != null) {
			connectionParams.setUserName(userNameStr);
		}

		String key_id = props.getProperty("key_id");
		if (key_id != null) {
			connectionParams.setKeyID(key_id);
		}

		String passordStr = props.getProperty("password");
		if (passordStr != null) {
			connectionParams.setPassword(passordStr);
		}

		String schemaNameStr = props.getProperty("schema_name");
		if (schemaNameStr != null) {
			GlobalInfo.setSchema_name(schemaNameStr);
		}

		String urlStr = props.getProperty("url");
		if (urlStr != null) {
			connectionParams.setUrl(urlStr);
		}

		String cacheMinLimitStr = props.getProperty("cache_min_limit");
		if (cacheMinLimitStr != null) {
			connectionParams.setCacheMinLimit(cacheMinLimitStr);
		}

		String cacheMaxLimitStr = props.getProperty("cache_max_limit");
		if (cacheMaxLimitStr != null) {
			connectionParams.setCacheMaxLimit(cacheMaxLimitStr);
		}

		String offline = props.getProperty("offline_root");
		if (offline != null) {
			System.setProperty("bookit.offline.root", offline);
		}

		// The userDoc.root directory is always the BOOK-IT directory in the
		// user's home directory.

		String userStr = System.getProperty("user.home");
		String userDocRoot;
		// Avoids a doubled separator: a home of /home/a gives /home/a/ followed by BOOKIT_DOC_DIR,
		// and a home of /home/a/ gives the same result.
		if (userStr.endsWith(File.separator)) {
			userDocRoot = userStr + BOOKIT_DOC_DIR;
		} else {
			userDocRoot = userStr + File.separator + BOOKIT_DOC_DIR;
		}
		if (userDocRoot != null) {
			System.setProperty("bookit.userDoc.root", userDocRoot);
		}

		String install_root = props.getProperty("install_root");
		if (install_root != null) {
			System.setProperty("bookit.install.root", install_root);
		}

		String securityPolicy = props.getProperty("security_policy");
		if (securityPolicy != null) {
			System.setProperty("java.security.policy", securityPolicy);
		}

		String cPsrCardtrack = props.getProperty("CPsr_cardtrack");
		if (cPsrCardtrack != null) {
			GlobalInfo.setCPsr_cardtrack(cPsrCardtrack);
		}

		String cPsrCardpreamp = props.getProperty("CPsr_cardpreamp");
		if (cPsrCardpreamp != null) {
			GlobalInfo.setCPsr_cardpreamp(cPsrCardpreamp);
		}

		String cPsrCardnamesep = props.getProperty("CPcr_cardnamesep");
		if (cPsrCardnamesep != null) {
			GlobalInfo.setCPcr_cardnamesep(cPsrCardnamesep);
		}

		String rfidDoArmDisarm = props.getProperty("rfid_do_arm_disarm");
		if ((rfidDoArmDisarm != null) && rfidDoArmDisarm.equals("false")) {
			GlobalInfo.setRfidDoArmDisarm(false);
		}

		String rfidDoArmDisarmCheck = props.getProperty("rfid_do_arm_disarm_check");
		if ((rfidDoArmDisarmCheck != null) && rfidDoArmDisarmCheck.equals("false")) {
			GlobalInfo.setRfidDoArmDisarmCheck(false);
		}

		connectionParams.setShowDefCircUnit(true);
		String cShowDefCircUnit = props.getProperty("show_default_circ_unit");
		if ((cShowDefCircUnit != null) && cShowDefCircUnit.equals("false")) {
			connectionParams.setShowDefCircUnit(false);
		}

		connectionParams.setValueDefCircUnit(true);
		String cValueDefCircUnit = props.getProperty("value_default_circ_unit");
		if ((cValueDefCircUnit != null) && cValueDefCircUnit.equals("false")) {
			connectionParams.setValueDefCircUnit(false);
		}

		String connectionMethod = props.getProperty("ConnectionMethod");
		if (connectionMethod != null) {
			connectionParams.setConnectionMethod(connectionMethod);
		} else {
			connectionParams
					.setConnectionMethod(ConnectionParams.ConnectionMethods.JDBC);
		}

		String httpDbConnUrl = props.getProperty("HttpDbConnUrl");
		if (httpDbConnUrl != null) {
			ConnectionParams.setHttpDbConnUrl(httpDbConnUrl);
		}
	}

	/**
	 * Returns null once the connection has been passed to the next frame.
	 */
	protected DBConn getDb() {
		return db;
	}

	private static Properties loadProperties(String propertiesFile)
			throws IOException {
		Properties props = new Properties();
		// A missing file surfaces as an IOException, which main logs before exiting.
		props.load(new FileInputStream(new File(propertiesFile)));
		return props;
	}

	/**
	 * Focus order follows the order of addComponent calls, skipping invisible components and
	 * wrapping at both ends.
	 */
	public class LoginFrameTraversalPolicy extends FocusTraversalPolicy {
		List<Component> componentList = new ArrayList<Component>();

		public void addComponent(Component component) {
			componentList.add(component);
		}

		/**
		 * Walks forward from the current index and wraps at the end. For example, with the list
		 * uid, pwd, newPwd, conf, cancel and the two new-password fields hidden, Tab from pwd
		 * checks index 2 and index 3 (both hidden) and returns cancel. From cancel the index 5
		 * wraps to 0 and returns uid. If no other component is visible, the current one is
		 * returned, and an unknown component gives null.
		 */
		@Override
		public Component getComponentAfter(Container aContainer,
				Component aComponent) {
			Component nextComponent;

			int newIndex;
			int index;

			index = componentList.indexOf(aComponent);

			if (componentList.size() != 0 && index >= 0) {
				if (componentList.size() == 1) {
					return aComponent;
				} else {
					newIndex = index + 1;

					while (newIndex != index) {
						if (componentList.size() == newIndex) {
							newIndex = 0;
						}
						nextComponent = componentList.get(newIndex);
						if (nextComponent.isVisible()) {
							return nextComponent;
						}

						newIndex++;
					}

					return aComponent;
				}
			} else {
				return null;
			}
		}

		/**
		 * The mirror of getComponentAfter: Shift+Tab from uid at index 0 steps to -1, wraps to the
		 * last index and returns cancel.
		 */
		@Override
		public Component getComponentBefore(Container aContainer,
				Component aComponent) {
			Component nextComponent;

			int newIndex;
			int index;

			index = componentList.indexOf(aComponent);

			if (componentList.size() != 0 && index >= 0) {
				if (componentList.size() == 1) {
					return aComponent;
				} else {
					newIndex = index - 1;

					while (newIndex != index) {

						if (newIndex < 0) {
							newIndex = componentList.size() - 1;
						}
						nextComponent = componentList.get(newIndex);
						if (nextComponent.isVisible()) {
							return nextComponent;
						}

						newIndex--;
					}

					return aComponent;
				}
			} else {
				return null;
			}
		}

		@Override
		public Component getFirstComponent(Container aContainer) {
			if (componentList.size() == 0) {
				return null;
			}

			return componentList.get(0);
		}

		@Override
		public Component getLastComponent(Container aContainer) {
			if (componentList.size() == 0) {
				return null;
			}

			return componentList.get(componentList.size() - 1);
		}

		@Override
		public Component getDefaultComponent(Container aContainer) {
			return getFirstComponent(aContainer);
		}

		@Override
		public Component getInitialComponent(Window window) {
			return getFirstComponent(null);
		}
	}

	/**
	 * Run on the background thread started by setLoggFile.
	 */
	private class SetLog implements Runnable {
		public void run() {
			setLog();
		}
	}

	/**
	 * An empty or "." directory is rejected with IOException so setLog tries the next candidate.
	 * logDir is concatenated directly with the file name, so it must end with a separator. A
	 * failed mkdirs is only logged, and a missing directory then makes the appender creation fail.
	 */
	private void setLogPath(String logDir) throws IOException {

		if (logDir.length() == 0) {
			throw new IOException();
		}

		if (logDir.equals(".")) {
			throw new IOException();
		}

		File file = new File(logDir);
		if (!file.isDirectory()) {
			if (file.mkdirs()) {
				logger.info("Created log directory: " + logDir);
			} else {
				logger.debug("Failed to create directory: " + logDir);
			}
		}

		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmm");
		String dateStr = dateFormatter.format(new Date());

		// The name is the directory, then the time in yyyyMMddHHmm form, then the typed user id,
		// then GlobalParams.LOG_EXT.
		String filename = logDir + dateStr + uidTxtFld.getText()
				+ GlobalParams.LOG_EXT;

		Logger rootLogger = Logger.getRootLogger();
		final RollingFileAppender fa = new RollingFileAppender(
				new PatternLayout(), filename);
		fa.setName("STDOUT");
		// The INFO level uses a shorter layout; every other level adds the source file and line.
		if (GlobalParams.LOG_LEVEL.equals("INFO"))
			fa.setLayout(new PatternLayout(
					"%d{ISO8601} %p\t - %m%n"));
		else
			fa.setLayout(new PatternLayout(
					"%d{ISO8601} %p\t (%F:%L) - %m%n"));
		fa.setMaxBackupIndex(LOG_FILE_NBR);

		Level level = null;
		// DEBUG, WARN and OFF map to the matching log4j levels, and any other value means INFO.
		if (GlobalParams.LOG_LEVEL.equals("DEBUG"))
			level = Level.DEBUG;
		else if (GlobalParams.LOG_LEVEL.equals("WARN"))
			level = Level.WARN;
		else if (GlobalParams.LOG_LEVEL.equals("OFF"))
			level = Level.OFF;
		else
			level = Level.INFO;
		rootLogger.setLevel(level);

		rootLogger.addAppender(fa);

		GlobalParams.CURRENT_LOG_PATH = logDir;
		GlobalParams.CURRENT_LOG_FILE = filename;

		logger.info("Client version : " + GlobalParams.CLIENT_VERSION);
		logger.info("Build version : " + GlobalParams.CLIENT_VERSION_INTERNAL);
		logger.info("Server version : " + GlobalParams.S_VERSION);
		purgeLog();
	}

	/**
	 * Tries LOG_PATH, then LOG_PATH1 to LOG_PATH3, stopping at the first that works. After that it
	 * tries a log folder under bookit.userDoc.root, or under user.home if that property is unset,
	 * and only logs a warning if that fails too.
	 */
	public void setLog() {
		// Try with first path
		try {
			setLogPath(GlobalParams.LOG_PATH);
		}
		catch (Exception e) {
			// Try with second path
			try {
				setLogPath(GlobalParams.LOG_PATH1);
			}
			catch (Exception e2) {
				// Try with third path
				try {
					setLogPath(GlobalParams.LOG_PATH2);
				}
				catch (Exception e3) {
					// Try with fourth path
					try {
						setLogPath(GlobalParams.LOG_PATH3);
					} catch (Exception e4) {
						String logFileDir;
						// Try with userDoc.root directory on local system
						if ((System.getProperty("bookit.userDoc.root")) != null) {
							String bookirStr = System
									.getProperty("bookit.userDoc.root");
							if (bookirStr.endsWith(File.separator)) {
								logFileDir = bookirStr + LOG_FILE_DIR + File.separator;
							} else {
								logFileDir = bookirStr + File.separator + LOG_FILE_DIR
										+ File.separator;
							}

						} else {
							// Use home dirctory as standard
							String userStr = System.getProperty("user.home");

							if (userStr.endsWith(File.separator)) {
								logFileDir = userStr + LOG_FILE_DIR + File.separator;
							} else {
								logFileDir = userStr + File.separator + LOG_FILE_DIR
										+ File.separator;
							}
						}
						try {
							setLogPath(logFileDir);
						} catch (Exception e5) {
							logger.warn("Failed to create log file");
						}
					}
				}
			}
		}
	}

	/**
	 * Deletes files accepted by LogFilenameFilter in the current log directory whose modification
	 * time is more than LOG_S_DAYS days older than the current log file. With LOG_S_DAYS set to 7,
	 * the limit is 7 * 86400000 = 604800000 ms. Any exception, such as a directory that cannot be
	 * listed, is logged at debug level.
	 */
	private void purgeLog() {
		logger.debug("Purging log files...");
		int count = 0;

		try {
			File file = new File(GlobalParams.CURRENT_LOG_PATH);
			String[] files = file.list(new LogFilenameFilter());
			File currentLogFile = new File(GlobalParams.CURRENT_LOG_FILE);

			for (int i = 0; i < files.length; i++) {
				file = new File(GlobalParams.CURRENT_LOG_PATH + files[i]);
				if (currentLogFile.lastModified() - file.lastModified() > GlobalParams.LOG_S_DAYS
						* 86400000L) {
					file.delete();
					count++;
				}
			}
			if (count == 0) {
				logger.debug("No files deleted");
			} else {
				logger.debug(new Integer(count).toString() + " files deleted");
			}
		} catch (Exception e) {
			logger.debug(e);
		}
	}
}
