/*
 * Serves as the abstract base for offline application windows. It sets the Swing look and feel and
 * fonts once per class load. It tracks each component added to the content pane, so it can attach
 * key and focus listeners and switch cursors. Messages, titles, window-menu updates, frame
 * creation and closing are forwarded up a chain of parent frames, each cast to this type. Keyboard
 * shortcuts fire the registered buttons, and a default button follows button focus. For printing,
 * printFrame or printSpecial queues this frame as a Printable several times, and print draws a
 * header followed by the queued components or strings; initBTJ loads the resource bundles and then
 * calls initTexts.
 */
package se.obteza.humlan.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.MessageFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.mainframe.BookitMainFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.MultiList;
import symantec.itools.awt.TabPanel;

/**
 * Abstract JFrame that is also a Printable; subclasses implement canClose and initTexts, and may
 * override getDefaultFocusComponent, isMenuItemEvent and the protected print hooks.
 */
public abstract class BookitOfflineJFrame
	extends JFrame
	implements Printable
{

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(BookitOfflineJFrame.class);

	/**
	 * Colours are taken from BookitJFrame, so both window kinds use the same palette.
	 */
	protected static final Color fgColor = BookitJFrame.fgColor;
	protected static final Color containerBgColor = BookitJFrame.containerBgColor;
	protected static final Color bgColor = BookitJFrame.bgColor;
	/**
	 * Set once addNotify has shifted the children by the frame insets, so a repeated addNotify
	 * does not shift them again.
	 */
	boolean fComponentsAdjusted = false;
	/**
	 * Created in the constructor with this frame as owner; every info, error and warning dialog
	 * goes through it.
	 */
	private CustomDlg customDlg = null;

		// Open dialog
	private Dialog openDlg;
		// Open info dialog
	private Dialog openInfoDlg;
		// Parent frame
	private Frame parent;

		// Container adapter
	final ContainerAd containerAd = new ContainerAd();


	// start print
	final SymFocus aSymFocus = new SymFocus();
	/**
	 * Number of Printables printFrame queued for the last print run, taken from getNrOfPages.
	 */
	protected int pages;
	/**
	 * Objects drawn on each page by print; when it is empty at print time, the frame itself is
	 * added. printMultiList appends to it, and printFrame and printSpecial clear it after
	 * printing.
	 */
	List<Component> componentToPrintList = new LinkedList<Component>();
	/**
	 * Set from the current Graphics by print, printHeader, printParagraph and calculateRows;
	 * newLine and printString read it, so they must follow one of those in the same print pass.
	 */
	protected FontMetrics fontMetrics = null;
	/**
	 * Vertical drawing position in page coordinates, reset to the top margin by initYPosition and
	 * advanced by each printed line.
	 */
	int printYPosition;
	// end print 

	protected ResourceBundle resourceBundleS = null;

	/**
	 * Bundle for this base class, static so it is loaded once and shared by every subclass
	 * instance; it holds the txt_working text.
	 */
	private static ResourceBundle thisResourceBundleS = null;

	/**
	 * Inserted between package name and class name to build the bundle names.
	 */
	private final static String RESOURCES = ".resources.";

	/**
	 * Static, so every frame reads the same value; it is shown in the status bar while a wait
	 * cursor is active.
	 */
	private static String workingStr = null;

	/**
	 * The plain font is the UI default for most Swing components and also marks buttons that are
	 * not the default; the bold font marks the current default button.
	 */
	protected static Font plainFontS = new Font("SansSerif", Font.PLAIN, 12);
	protected static Font boldFontS = new Font("SansSerif", Font.BOLD, 12);

		// Key adapter
	final KeyAd keyAd = new KeyAd();

		// Message string
	private String msgStr;

		// Components
	Vector<Component> componentVec = new Vector<Component>();

		// Default button
	private JButton defaultBtn;

		// Save default button
	private JButton saveDefaultBtn;

		// Save button
	private JButton saveBtn;

		// Cancel button
	private JButton cancelBtn;

		// Close button
	private JButton closeBtn;

		// Clear button
	private JButton clearBtn;

		// Insert button
	private JButton insertBtn;

		// Delete button
	private JButton deleteBtn;

		// Print button
	private JButton printBtn;

	/**
	 * True between setWaitCursor and setDefaultCursor; while it is set, btjFrame_KeyPress swallows
	 * every key.
	 */
	private boolean workingbool;

	/**
	 * Cursors are shared across frames and swapped onto every tracked component.
	 */
	private static Cursor waitCursor = new Cursor (Cursor.WAIT_CURSOR);

	private static Cursor defaultCursor = new Cursor (Cursor.DEFAULT_CURSOR);

	private static Cursor textCursor = new Cursor (Cursor.TEXT_CURSOR);



	/**
	 * Switches to the system look and feel, but saves and restores the default focus traversal
	 * policy around the switch so focus order rules stay as they were. A failure is only logged,
	 * and the current look and feel stays.
	 */
	private static void setLookAndFeel(){
		FocusTraversalPolicy policy;
		try {
			policy = KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalPolicy();
			UIManager.setLookAndFeel(BookitMainFrame.getSystemLookAndFeel());
			KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(policy);
		}
		catch (Exception ex) {
			logger.error(
					"Look and feel unavailable");
		}
	}


	/**
	 * Applied once from the static initializer: a one-pixel black focus border and a light blue
	 * selection for tables, then the shared plain font.
	 */
	private static void setUIDefaults(){
		UIManager.put(
			"Table.focusCellHighlightBorder",
			new LineBorder(Color.BLACK, 1));
		UIManager.put(
			"Table.selectionBackground",
			new Color(190, 200, 255));
		UIManager.put(
			"Table.selectionForeground",
			Color.BLACK);

		setInternalFonts();
	}


	/**
	 * Some keys appear twice; the later put writes the same font again, so the result is
	 * unchanged.
	 */
	private static void setInternalFonts() {
		UIManager.put("Button.font", plainFontS);
		UIManager.put("Panel.font", plainFontS);
		UIManager.put("Label.font", plainFontS);
		UIManager.put("CheckBox.font", plainFontS);
		UIManager.put("Tree.font", plainFontS);
		UIManager.put("Viewport.font", plainFontS);
		UIManager.put("ProgressBar.font", plainFontS);
		UIManager.put("RadioButtonMenuItem.font", plainFontS);
		UIManager.put("FormattedTextField.font", plainFontS);
		UIManager.put("ToolBar.font", plainFontS);
		UIManager.put("ColorChooser.font", plainFontS);
		UIManager.put("ToggleButton.font", plainFontS);
		UIManager.put("Panel.font", plainFontS);
		UIManager.put("TextArea.font", plainFontS);
		UIManager.put("Menu.font", plainFontS);
		UIManager.put("Spinner.font", plainFontS);
		UIManager.put("TableHeader.font", plainFontS);
		UIManager.put("TextField.font", plainFontS);
		UIManager.put("OptionPane.font", plainFontS);
		UIManager.put("MenuBar.font", plainFontS);
		UIManager.put("Button.font", plainFontS);
		UIManager.put("Label.font", plainFontS);
		UIManager.put("PasswordField.font", plainFontS);
		UIManager.put("ScrollPane.font", plainFontS);
		UIManager.put("MenuItem.font", plainFontS);
		UIManager.put("ToolTip.font", plainFontS);
		UIManager.put("List.font", plainFontS);
		UIManager.put("EditorPane.font", plainFontS);
		UIManager.put("Table.font", plainFontS);
		UIManager.put("TabbedPane.font", plainFontS);
		UIManager.put("RadioButton.font", plainFontS);
		UIManager.put("CheckBoxMenuItem.font", plainFontS);
		UIManager.put("TextPane.font", plainFontS);
		UIManager.put("PopupMenu.font", plainFontS);
		UIManager.put("TitledBorder.font", plainFontS);
		UIManager.put("ComboBox.font", plainFontS);
	}


	/**
	 * The window listener routes close, activate and deactivate to the bTJFrame_ hooks. The
	 * container listener is registered before any subclass constructor body runs, so every
	 * component the subclass adds to the content pane is tracked.
	 */
	public BookitOfflineJFrame(){
			// Create the window functionality
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		customDlg = new CustomDlg(this);

		this.getContentPane().addContainerListener(containerAd);

		BookitJFrame.setLAF(this.getContentPane());
	}


	/**
	 * The size is read before the peer exists; after super.addNotify the insets are known, and the
	 * frame is enlarged by them so the requested size becomes the content size. Example: 400x300
	 * with insets of 30 at the top and 4 elsewhere becomes 408x334, and each direct child moves
	 * right by 4 and down by 30.
	 */
	public void addNotify(){
		Dimension d = getSize();
		super.addNotify();
		if (fComponentsAdjusted) {
			return;
		}

			// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}


	/**
	 * Adds the frame itself to componentVec so cursor changes cover it too, then loads bundles and
	 * texts through initiate and clears the stored message.
	 */
	public void initBTJ(){
		if (!componentVec.contains(this)){
			componentVec.addElement(this);
		}
		setBackground(SystemColor.control);
		setForeground(SystemColor.controlText);


		initiate();
		setMsgStr("");
	}


	/**
	 * Builds the full title by climbing the parent chain: the calling frame's own title passes as
	 * given, and each ancestor puts its own title and a dash in front before passing it to its own
	 * parent. Example: a child calls with "Loan", and its parent titled "Desk" passes "Desk -
	 * Loan" upward.
	 */
	public String getTitle(Object caller, String title){
		String titleStr;
		if (caller == this){
			titleStr = title;
		}
		else{
			titleStr = getTitle() + " - " + title;
		}
		Frame parentFrame = getParentFrame();
		return ((BookitOfflineJFrame)parentFrame).getTitle(caller, titleStr);
	}



	/**
	 * A null title is ignored and leaves the window menu untouched.
	 */
	public void setTitle(String title){
		if (title == null) {
			return;
		}

		// With the user shown, each occurrence of the user marker is stripped along with the
		// character in front of it, and the marker is appended once at the end. Example with
		// marker M: "Loans M" becomes "Loans" and then "Loans M". A title that is only the marker
		// becomes empty, and then the frame title is left as it was.
		if (GlobalParams.SHOW_USER){
			String tempStr = GlobalParams.PARAM_USER_LEFT + GlobalParams.OFFLINE_USER_ID + GlobalParams.PARAM_USER_RIGHT;
			if (title.equals(tempStr)){
				title = "";
			}

			String tempTitle1 = title;
			String tempTitle2 = title;

			int indexOf = tempTitle1.indexOf(tempStr);

			while (indexOf >= 0) {
				tempTitle2 = tempTitle1.substring(0, indexOf - 1) + tempTitle1.substring(indexOf + (tempStr).length());
				tempTitle1 = tempTitle2;

				indexOf = tempTitle1.indexOf(tempStr);
			}

			if (tempTitle2.length() > 0){
				super.setTitle(tempTitle2 + " " + tempStr );
			}
		}
		else{
			super.setTitle(title);
		}
		// Runs for every non-null title, so the parent chain can refresh its window menu.
		updateWindowMenu(this);
	}


	public void setMsgStr(String msg){
		this.msgStr = msg;
	}


	public String getMsgStr(){
		return this.msgStr;
	}


	/**
	 * Stores the text only when this frame is the caller, so activation can show it again later
	 * through displayMsg(Frame). Ancestors pass it on without storing it, because for them the
	 * caller differs.
	 */
	public void displayMsg(Frame caller, String msg){
		if (caller == this){
			setMsgStr(msg);
		}
		Frame parentFrame = getParentFrame();
		if (parentFrame != null){
			((BookitOfflineJFrame)parentFrame).displayMsg(caller, msg);
		}
	}


	/**
	 * Dialog messages are never stored; they go straight to the parent.
	 */
	public void displayMsg(Dialog caller, String msg){
		Frame parentFrame = getParentFrame();
		if (parentFrame != null){
			((BookitOfflineJFrame)parentFrame).displayMsg(caller, msg);
		}
	}


	/**
	 * Resends this frame's stored message upward; window activation uses this.
	 */
	public void displayMsg(Frame caller){
		Frame parentFrame = getParentFrame();
		if (parentFrame != null){
			((BookitOfflineJFrame)parentFrame).displayMsg(caller, getMsgStr());
		}
	}


	/**
	 * Sends an empty message upward without touching the stored one, so reactivating the window
	 * brings the message back.
	 */
	public void clearMsg(){
		Frame parentFrame = getParentFrame();
		if (parentFrame != null){
			((BookitOfflineJFrame)parentFrame).displayMsg(this, "");
		}
	}


	public abstract boolean canClose();


	/**
	 * Drops the references to the open dialogs and asks the parent chain to remove this frame
	 * through killChild; closeFrameOnly performs the same steps.
	 */
	public void close(){
		removeOpenDlg();
		removeOpenInfoDlg();
		killChild(this);
	}


	public void closeFrameOnly(){
		removeOpenDlg();
		removeOpenInfoDlg();
		killChild(this);
	}


	/**
	 * Passes the child up to the parent. Without a parent the call throws, and the exception is
	 * swallowed, so nothing happens here.
	 */
	public void killChild(Object child){
		try
		{
			Frame parentFrame = getParentFrame();
			((BookitOfflineJFrame)parentFrame).killChild(child);
		}
		catch (Exception e)
		{
		}
	}


	/**
	 * Delegates to the parent; returns null when this frame has no parent.
	 */
	public Frame createFrame(Frame caller, String frame) throws BTJCreateFrameException{
		Frame parentFrame = getParentFrame();
		if (parentFrame != null){
			return ((BookitOfflineJFrame)parentFrame).createFrame(caller, frame);
		}
		return null;
	}


	/**
	 * Sets the working state.
	 * @param state
	 */
	public void setWorking(boolean state){
		this.workingbool = state;
	}


	/**
	 * Checks if the working state is set.
	 * @return <code>true</code> if working
	 */
	public boolean isWorking(){
		return this.workingbool;
	}


	/**
	 * Gets the working string.
	 * @return working string
	 */
	public String getWorkingStr(){
		// Reads the static text set by initiateSuper; it is null until a frame has run
		// initiateSuper.
		return this.workingStr;
	}


	public void setParentFrame(Frame parent){
		this.parent = parent;
	}


	public Frame getParentFrame(){
		return this.parent;
	}


	/**
	 * Same field as getParentFrame, which is the direct parent.
	 */
	public Frame getMainFrame(){
		return this.parent;
	}


	public void setOpenDlg(Dialog openDlg){
		this.openDlg = openDlg;
	}


	public Dialog getOpenDlg(){
		return this.openDlg;
	}


	public void setOpenInfoDlg(Dialog openInfoDlg){
		this.openInfoDlg = openInfoDlg;
	}


	public Dialog getOpenInfoDlg(){
		return this.openInfoDlg;
	}


	public void removeOpenDlg(){
		this.openDlg = null;
	}


	public void removeOpenInfoDlg(){
		this.openInfoDlg = null;
	}


	public JButton getDefaultBtn(){
		return this.defaultBtn;
	}


	public JButton getSaveDefaultBtn(){
		return this.saveDefaultBtn;
	}


	/**
	 * removeDefaultBtn runs first and clears both defaultBtn and saveDefaultBtn, so the comparison
	 * with this.defaultBtn then always passes. Any non-null button becomes both the default and
	 * the saved default, and null just clears them. The old button goes back to the plain font and
	 * the new one turns bold.
	 */
	public void setDefaultBtn(JButton defaultBtn){
		this.removeDefaultBtn();
		if (defaultBtn != null && defaultBtn != this.defaultBtn){
			this.defaultBtn = defaultBtn;
			saveDefaultBtn = defaultBtn;
			this.defaultBtn.setFont(boldFontS);
		}
	}


	/**
	 * Like setDefaultBtn, but it leaves saveDefaultBtn alone, so button_LostFocus can restore the
	 * saved default afterwards.
	 */
	private void setTempDefaultBtn(JButton defaultBtn){
		this.removeTempDefaultBtn();
		if (defaultBtn != null && defaultBtn != this.defaultBtn){
			this.defaultBtn = defaultBtn;
			this.defaultBtn.setFont(boldFontS);
		}
	}


	/**
	 * Clears the saved default too, whereas removeTempDefaultBtn keeps it.
	 */
	public void removeDefaultBtn(){
		if (this.defaultBtn != null){
			this.defaultBtn.setFont(plainFontS);
			this.defaultBtn = null;
			saveDefaultBtn = null;
		}
	}


	private void removeTempDefaultBtn(){
		if (this.defaultBtn != null){
			this.defaultBtn.setFont(plainFontS);
			this.defaultBtn = null;
		}
	}


	public void setSaveBtn(JButton saveBtn){
		this.saveBtn = saveBtn;
	}


	public void setCloseBtn(JButton closeBtn){
		this.closeBtn = closeBtn;
	}


	public void setCancelBtn(JButton cancelBtn){
		this.cancelBtn = cancelBtn;
	}


	public void setClearBtn(JButton clearBtn){
		this.clearBtn = clearBtn;
	}


	public void setPrintBtn(JButton printBtn){
		this.printBtn = printBtn;
	}


	public void removePrintBtn(){
		this.printBtn = null;
	}


	public void setInsertBtn(JButton insertBtn){
		this.insertBtn = insertBtn;
	}


	public void removeInsertBtn(){
		this.insertBtn = null;
	}


	public void setDeleteBtn(JButton deleteBtn){
		this.deleteBtn = deleteBtn;
	}


	public void removeDeleteBtn(){
		this.deleteBtn = null;
	}


	/**
	 * The numeric arguments go unchanged to CustomDlg.showDlg, which decides the dialog kind and
	 * buttons from them.
	 */
	protected void displayInfoDlg(String infoStr){
		logger.info("InfoDlg: " + infoStr);
		getToolkit().beep();
		customDlg.showDlg(2, infoStr, 0, 0);
	}


	protected void displayErrorDlg(String errorStr){
		getToolkit().beep();
		logger.warn("ErrorDlg: " + errorStr);
		customDlg.showDlg(1, errorStr, 0, 0);
	}


	/**
	 * Exceptions are shown through the info dialog, using their message.
	 */
	public void displayExceptionDlg(Exception e){
		displayInfoDlg(e.getMessage());
	}


	/**
	 * Uses button set 14 and default index 0; the value the dialog returns is handed back to the
	 * caller.
	 */
	public int displayWarningDlg(String warnStr){
		return displayWarningDlg(warnStr, 14, 0);
	}


	public int displayWarningDlg(String warnStr, int buttons, int pDefaultBtn){
		logger.info("WarningDlg: " + warnStr);
		getToolkit().beep();
		return customDlg.showDlg(4, warnStr, buttons, pDefaultBtn);
	}


	/**
	 * Forwarded up the parent chain; a frame without a parent ignores it.
	 */
	public void activateMenuPoint(MenuItem menuItem){
		Frame parentFrame = getParentFrame();
		if (parentFrame != null){
			((BookitOfflineJFrame)parentFrame).activateMenuPoint(menuItem);
		}
	}


	/**
	 * Both branches return false, so in this class no key combination counts as a menu shortcut
	 * and btjFrame_KeyPress always goes on.
	 */
	public boolean isMenuItemEvent(KeyEvent event){
		if (!event.isControlDown()) {
			return false;
		}
		return false;
	}


	/**
	 * Writes the frame's components to a file through Print while the wait cursor shows; any
	 * failure restores the cursor and shows the message in an info dialog. Ctrl+Shift+S triggers
	 * this.
	 */
	public void saveFrame(){
		setWaitCursor();
		Print print = new Print(this);
		try{
			print.printToFile(getComponents(), true);
			setDefaultCursor();
		}
		catch (BTJPrintException e){
			setDefaultCursor();
			displayInfoDlg(e.getMessage());
		}
		catch (Exception e){
			setDefaultCursor();
			displayInfoDlg(e.getMessage());
		}
	}


	public void dlgCallback(Object data, int type){
	}


	public void dlgCallback(Object data, int type, Object caller){
	}


	/**
	 * Called when a dialog finishes: restores the cursor and brings this frame to the front.
	 */
	public void dlgCallback(){
		setDefaultCursor();
		this.toFront();
	}


	/**
	 * The subclass bundle is loaded once per instance from the runtime class name, e.g.
	 * a.b.LoanFrame reads a.b.resources.LoanFrame. A missing bundle is only logged at debug level,
	 * and getString then returns "?key". The base bundle loads next, and initTexts runs last, so
	 * texts can use both bundles.
	 */
	public void initiate(){
		if (resourceBundleS == null){
			try{
				String fullPath = this.getClass().getName();
				int index = fullPath.lastIndexOf('.');
				String className = fullPath.substring(index + 1);
				String packageName = fullPath.substring(0, index);
				resourceBundleS = ResourceBundle.getBundle(packageName + RESOURCES + className);
			}
			catch (Exception e){
				logger.debug("initiate: ",e);
			}
		}
		initiateSuper();
		initTexts();
	}


	public void initiateSuper(){
		if (thisResourceBundleS == null){
			try{
				String fullPath = BookitOfflineJFrame.class.getName();
				int index = fullPath.lastIndexOf('.');
				String className = fullPath.substring(index + 1);
				String packageName = fullPath.substring(0, index);
				thisResourceBundleS = ResourceBundle.getBundle(packageName + RESOURCES + className);
			}
			catch (Exception e){
				logger.debug("initiate" + e);
			}
		}
		// Runs on every call, even when the bundle was loaded before.
		this.workingStr = getSuperString("txt_working");
	}


	public abstract void initTexts();


	/**
	 * A missing key, or a missing bundle whose null access is caught the same way, yields "?" plus
	 * the key, e.g. "?lbl_name", so gaps show on screen instead of failing.
	 */
	public String getString(String key){
		try{
			return resourceBundleS.getString(key);
		}
		catch (Exception e){
			logger.debug("Could not find key: " + key + " " + this.getClass().getName());
			String keyStr = "?" + key;
			return keyStr;
		}

	}


	private String getSuperString(String key){
		try{
			return thisResourceBundleS.getString(key);
		}
		catch (Exception e){
			logger.debug(e.getMessage());
			String keyStr = "?" + key;
			return keyStr;
		}
	}


	public String getString(String key, String arg1){
		Object[] argv = new Object[1];
		argv[0] = arg1;

		return getString(key, argv);
	}


	public String getString(String key, String arg1, String arg2){
		Object[] argv = new Object[2];
		argv[0] = arg1;
		argv[1] = arg2;

		return getString(key, argv);
	}


	public String getString(String key, String arg1, String arg2, String arg3){
		Object[] argv = new Object[3];
		argv[0] = arg1;
		argv[1] = arg2;
		argv[2] = arg3;

		return getString(key, argv);
	}


	/**
	 * Fills the numbered placeholders of the looked-up pattern: "Loan {0} of {1}" with "3" and "5"
	 * gives "Loan 3 of 5". A missing key gives "?key", which has no placeholders and comes back
	 * unchanged.
	 */
	private String getString(String key, Object[] arg){
		final String TMP = getString(key);

		return MessageFormat.format(TMP, arg);
	}


	/**
	 * Forwarded to the parent; a frame without a parent ignores it.
	 */
	public void updateWindowMenu(Frame caller){
		if ( parent != null ) {
			((BookitOfflineJFrame)parent).updateWindowMenu(caller);
		}
	}


	public void updateWindowMenu(Frame caller, boolean visible){
		if ( parent != null ) {
			((BookitOfflineJFrame)parent).updateWindowMenu(caller, visible);
		}
	}


	/**
	 * Does nothing unless a wait cursor is active, so a call without a matching setWaitCursor
	 * changes nothing. The frame is then enabled again, the status message cleared and the working
	 * flag dropped.
	 */
	public void setDefaultCursor(){
		if (!isWorking()){
			return;
		}
		int size = componentVec.size();
		Component c = null;
		for ( int i = 0; i < size; i++ ) {
            c = componentVec.elementAt(i);
			// Only AWT TextComponent is checked here, so Swing text fields get the default cursor.
			if ( c instanceof TextComponent ) {
				c.setCursor(textCursor);
			}
			else{
                c.setCursor(defaultCursor);
			}
		}
		
		setEnabled(true);
		displayMsg(this, "");
		setWorking(false);
	}


	/**
	 * The working flag is set first, and the guard stops a second call from repeating the work.
	 * Every tracked component gets the wait cursor, sync flushes it to the display before the
	 * frame is disabled, and the working text goes to the status bar.
	 */
	public void setWaitCursor(){
		if (isWorking()){
			return;
		}
		setWorking(true);
		int size = componentVec.size();
		Component c = null;
		for ( int i = 0; i < size; i++ ) {
            c = componentVec.elementAt(i);
			c.setCursor(waitCursor);
		}
		getToolkit().sync();
        this.setEnabled(false);
		displayMsg(this, workingStr);
	}


	/**
	 * Walks the container tree depth first: each child is cast to Container and recursed into, and
	 * a child that is not a Container throws and is skipped. Each untracked component is added
	 * once and gets the key listener; a JButton also gets the focus listener and system colours.
	 * The contains check keeps listeners from being added twice.
	 */
	public void getAllComponents(Container cont){
		Component[] tempComp = new Component[cont.getComponentCount()];
		tempComp = cont.getComponents();
		for ( int i = 0; i < tempComp.length; i++ ) {
			BookitJFrame.setLAF(tempComp[i]);
			try{
				getAllComponents((Container)tempComp[i]);
			}
			catch (Exception e){
			}
			if (!componentVec.contains(tempComp[i])){
				componentVec.addElement(tempComp[i]);
				tempComp[i].addKeyListener(keyAd);
				if (tempComp[i] instanceof JButton){
					tempComp[i].addFocusListener(aSymFocus);
					tempComp[i].setBackground(SystemColor.control);
					tempComp[i].setForeground(SystemColor.controlText);
				}
			}
		}
	}


		// Inner class implementing keyAdapter
	private class KeyAd
		extends KeyAdapter
	{

		/**
		 * Every key press on a tracked component goes through the frame's shortcut handling.
		 */
		public void keyPressed(KeyEvent keyEvent){
			btjFrame_KeyPress(keyEvent);
		}
	}


		// Inner class implementing containerAdapter
	private class ContainerAd
		extends ContainerAdapter
	{
		/**
		 * Fires for children added to the content pane or to any container this listener was later
		 * attached to. For panels and tabbed, scroll and split panes, the existing descendants are
		 * collected through getAllComponents. Each added Container gets this listener, so its
		 * later children are tracked as well; descendants found by getAllComponents get no
		 * container listener.
		 */
		public void componentAdded(ContainerEvent containerEvent){
			Component comp = containerEvent.getChild();
			BookitJFrame.setLAF(comp);

			if (!componentVec.contains(comp)){
				componentVec.addElement(comp);

				comp.addKeyListener(keyAd);
				if (comp instanceof JButton){
					comp.addFocusListener(aSymFocus);
				}

				if (comp instanceof Container)
				{
					if (comp instanceof JPanel || comp instanceof JTabbedPane ||
						comp instanceof JScrollPane || comp instanceof JSplitPane ){
						getAllComponents((Container)comp);
					}
					((Container)comp).addContainerListener(containerAd);
				}
			}
		}
	}


		// Inner class implementing windowAdapter
	private class SymWindow
		extends WindowAdapter
	{
		/**
		 * Acts only for events whose source is this frame.
		 */
		public void windowClosing(WindowEvent event){
			Object object = event.getSource();
			if (object == BookitOfflineJFrame.this) {
				bTJFrame_WindowClosing();
			}
		}

		public void windowActivated(WindowEvent event){
			Object object = event.getSource();
			if (object == BookitOfflineJFrame.this) {
				bTJFrame_WindowActivate();
			}
		}
		
		public void windowDeactivated(WindowEvent event){
			Object object = event.getSource();
			if (object == BookitOfflineJFrame.this) {
				bTJFrame_WindowDeactivate();
			}
		}
	}


		// Deactivate window.
	protected void bTJFrame_WindowDeactivate(){
			// Show message on the status bar
		clearMsg();
	}


		// Activate window.
	protected void bTJFrame_WindowActivate(){
			// Show message on the status bar
		displayMsg(this);
	}


		// Close window.
	protected void bTJFrame_WindowClosing(){
		// The frame closes only if the subclass agrees through canClose.
		if (canClose()){
			close();
		}
	}


		// Inner class implementing focusAdapter
	private class SymFocus
		extends FocusAdapter
	{
		
		public void focusLost(FocusEvent event){
			button_LostFocus(event);
		}
		
		public void focusGained(FocusEvent event){
			button_GotFocus(event);
		}
	}


	/**
	 * When another button gains focus while a default exists, that button temporarily becomes the
	 * default, so Enter clicks the focused button.
	 */
	void button_GotFocus(FocusEvent event){
		if (!(event.getSource() instanceof JButton)){
			return;
		}
		JButton btn = (JButton)event.getSource();

		if (this.defaultBtn != null && btn != this.defaultBtn &&
			btn != this.saveDefaultBtn){

			setTempDefaultBtn(btn);
		}
	}


	/**
	 * When a button other than the saved default loses focus, the saved default is put back,
	 * ending the swap made in button_GotFocus.
	 */
	void button_LostFocus(FocusEvent event){
		if (!(event.getSource() instanceof JButton)){
			return;
		}
		JButton btn = (JButton)event.getSource();

		if (this.defaultBtn != null &&
			btn != this.saveDefaultBtn && this.saveDefaultBtn != null){

			setDefaultBtn(this.saveDefaultBtn);
		}
	}


	/**
	 * Routes shortcuts to the registered buttons; a button's action runs only when the button is
	 * set and enabled, and focus is moved to it before doClick.
	 */
	public void btjFrame_KeyPress(KeyEvent event)
	{
		if (event.isControlDown() && isMenuItemEvent(event)){
			return;
		}
	
			// Working
		if (workingbool){
			// While working, every key is consumed, so no action starts until setDefaultCursor
			// runs.
			event.consume();
			return;
		}
		
		if (event.getKeyCode() == KeyEvent.VK_ENTER &&
			!event.isControlDown() && !event.isAltDown()){
			
			// An AWT TextArea would otherwise insert a line break, so the event is consumed, and
			// the default button still fires.
			if (event.getSource() instanceof TextArea){
				event.consume();
			}
	
			if (this.defaultBtn != null && this.defaultBtn.isEnabled()){
				this.defaultBtn.doClick();
			}
		}
	
			// Esc
		else if (event.getKeyCode() == KeyEvent.VK_ESCAPE){
			if (this.cancelBtn != null && this.cancelBtn.isEnabled()){
				this.cancelBtn.requestFocusInWindow();
				this.cancelBtn.doClick();
			}
		}
	
			// F2
		else if (event.getKeyCode() == KeyEvent.VK_F2){
			if (this.closeBtn != null && this.closeBtn.isEnabled()){
				this.closeBtn.requestFocusInWindow();
				this.closeBtn.doClick();
			}
		}
		
			// F7
		else if (event.getKeyCode() == KeyEvent.VK_F7){
			if (this.clearBtn != null && this.clearBtn.isEnabled()){
				this.clearBtn.requestFocusInWindow();
				this.clearBtn.doClick();
			}
		}
	
			// Ctrl + S
		else if (event.getKeyCode() == KeyEvent.VK_S &&
			event.isControlDown() && !event.isShiftDown() && !event.isAltDown()){
	
			if (this.saveBtn != null && this.saveBtn.isEnabled()){
				this.saveBtn.requestFocusInWindow();
				this.saveBtn.doClick();
			}
		}
	
			// Ctrl + Shift + S
		else if (event.getKeyCode() == KeyEvent.VK_S && event.isControlDown()
				 && event.isShiftDown() && !event.isAltDown())
		{
			// Ctrl+Shift+S has no button and always saves through saveFrame.
			saveFrame();
		}
	
			// Ctrl + P
		else if (event.getKeyCode() == KeyEvent.VK_P &&
			event.isControlDown() && !event.isShiftDown() && !event.isAltDown()){
	
			// With no enabled print button set, the frame prints itself through printFrame.
			if (this.printBtn != null && this.printBtn.isEnabled()){
				this.printBtn.requestFocusInWindow();
				this.printBtn.doClick();
			}
			else{
				printFrame();
			}
		}
		
			// Alt + A
		else if (event.getKeyCode() == KeyEvent.VK_A &&
			!event.isControlDown() && !event.isShiftDown() && event.isAltDown()){
			
			// Alt+A turns RFID off and Alt+P turns it on. Focus then goes to the main frame and
			// back to this one, and later, through the event queue, to the default focus component
			// if a subclass provides one.
			GlobalInfo.setRfidEnabled(false);
			getMainFrame().requestFocus();
			this.requestFocus();
			
			if (getDefaultFocusComponent() != null) {
				requestFocusInWindow(getDefaultFocusComponent());
			}
		}
	
			// Alt + P
		else if (event.getKeyCode() == KeyEvent.VK_P && !event.isControlDown() &&
			!event.isShiftDown() && event.isAltDown()){
			
			GlobalInfo.setRfidEnabled(true);
			getMainFrame().requestFocus();
			this.requestFocus();
	
			if (getDefaultFocusComponent() != null) {
				requestFocusInWindow(getDefaultFocusComponent());
			}
		}
	
			// Insert
		else if (event.getKeyCode() == KeyEvent.VK_INSERT){
			// Insert and Delete are left to text components for editing; the buttons fire only
			// when another component has focus.
			if (this.insertBtn != null && this.insertBtn.isEnabled() &&
				!(event.getSource() instanceof TextComponent) && !(event.getSource() instanceof JTextComponent)){
				this.insertBtn.requestFocusInWindow();
				this.insertBtn.doClick();
			}
		}
			// Delete
		else if (event.getKeyCode() == KeyEvent.VK_DELETE){
			if (this.deleteBtn != null && this.deleteBtn.isEnabled() &&
				!(event.getSource() instanceof TextComponent) && !(event.getSource() instanceof JTextComponent)){
				this.deleteBtn.requestFocusInWindow();
				this.deleteBtn.doClick();
			}
		}

	}
	

	/**
	 * Returns the total row count from getNrOfPages(Component[]), which is the number of times
	 * printFrame and printSpecial queue this frame. A count of 0 becomes 1, so at least one page
	 * prints. Example: direct TextAreas of 5 and 3 rows give 8.
	 */
	protected int getNrOfPages() {
		int nrOfPages = 0;
		
		Component[] cs = getComponents();
		
		nrOfPages = getNrOfPages(cs);
		
		if (nrOfPages == 0) {
			return 1;
		}
		else {
			return nrOfPages;
		}
	}
	
	
	/**
	 * Sums the rows of AWT TextAreas among the given components, descending into the selected
	 * panel of each TabPanel and into each BorderPanel; other containers are not entered.
	 */
	private int getNrOfPages(Component[] cs) {
		int j;
		int i = 0;
		for (j = 0; j < cs.length; j++) {
			if (cs[j] instanceof TextArea) {
				i += ((TextArea)cs[j]).getRows();
			}
			else if (cs[j] instanceof TabPanel) {
				int currIndex = ((TabPanel) cs[j]).getCurrentPanelNdx();
				Panel panel = ((Panel)((TabPanel) cs[j]).getTabPanel(currIndex));
				Component[] componentsInTabPanel = panel.getComponents();
				// getNrOfRows returns a double; the compound += narrows it back to int.
				i += getNrOfRows(componentsInTabPanel);
			}
			else if (cs[j] instanceof BorderPanel) {
				i += getNrOfRows(((BorderPanel) cs[j]).getComponents());
			}
		}
		return i;
	}


	/**
	 * Same walk as getNrOfPages(Component[]) for the nested levels, summing into a double.
	 */
	private double getNrOfRows(Component[] cs) {
		int j;
		double i = 0;
		for (j = 0; j < cs.length; j++) {
			if (cs[j] instanceof TextArea) {
				i += ((TextArea)cs[j]).getRows();
			}
			else if (cs[j] instanceof TabPanel) {
				int currIndex = ((TabPanel) cs[j]).getCurrentPanelNdx();
				Panel panel = ((Panel)((TabPanel) cs[j]).getTabPanel(currIndex));
				Component[] componentsInTabPanel = panel.getComponents();
				i += getNrOfRows(componentsInTabPanel);
			}
			else if (cs[j] instanceof BorderPanel) {
				i += getNrOfRows(((BorderPanel) cs[j]).getComponents());
			}
		}
		return i;
	}



	/**
	 * Alternates on each call to print(Graphics, PageFormat, int): a call made while it is true
	 * returns PAGE_EXISTS without drawing, and the next call draws.
	 */
	boolean test = true;

	static {
		// Static initializer placed after the font fields, so plainFontS already exists when
		// setUIDefaults reads it; it runs once when the class loads, before any frame exists.
		setLookAndFeel();
		setUIDefaults();
	}

	/**
	 * Each drawing call resets y to the top margin and prints the header followed by every queued
	 * object. In this class pageIndex reaches only the header's page number, so each queued page
	 * shows the same content.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	throws PrinterException {
		
		if (test) {
			test = false;
			return Printable.PAGE_EXISTS;
		}
		test = true;
		graphics.setFont(Print.DEFAULT_FONT);
		fontMetrics = graphics.getFontMetrics();
		
		initYPosition();
		
		printHeader(graphics, pageFormat, pageIndex, null);
		
		int compCount = componentToPrintList.size();
		
		if (compCount == 0) {
			// The frame stays in the list afterwards, so later pages of the same job reuse it
			// until the list is cleared.
			componentToPrintList.add(this);
			compCount++;
		}
		for (int i = 0; i < compCount; i++) {
			print(graphics, pageFormat, pageIndex, componentToPrintList.get(i));
		}
		
		return Printable.PAGE_EXISTS;
	}

	
	/**
	 * Strings are drawn line by line, and Containers are walked child by child back through this
	 * method; other objects are passed over, so a subclass overriding this decides how its
	 * components are drawn.
	 */
	public void print(Graphics graphics, PageFormat pageFormat, int pageIndex, Object object)
	throws PrinterException {
		if (object instanceof String) {
			printString(graphics, pageFormat, pageIndex, (String) object);
		}
		else if (object instanceof Container) {
			printContainer(graphics, pageFormat, pageIndex, (Container) object);
		}
		// else other object
	}

	
	/**
	 * Draws the title at the left margin and the creation info plus the one-based page number
	 * right-aligned, then moves y down two lines. The margin is half the non-imageable width: a
	 * page 595 wide with 451 imageable gives 72. A failed date lookup is logged, and null goes to
	 * the formatter.
	 */
	protected void printHeader(Graphics graphics, PageFormat pageFormat, int pageIndex, String title) {
		fontMetrics = graphics.getFontMetrics();
		pageIndex++;
		
		Date headerDate = null;
		try {
			headerDate = GlobalInfo.getDateTime();
		}
		catch (Exception e) {
			logger.error("" + e, e);
		}
		
		String headerInfo = Validate.formatCreateModInfo(headerDate, GlobalInfo.getUserId()) + "  " + pageIndex;
		int margin = (int)((pageFormat.getWidth() - pageFormat.getImageableWidth())/2);
	
		if ( title == null ) {
			title = getTitle();
		}
		graphics.drawString(title, margin, printYPosition);
	
		// The right edge is pulled in by 1.5 margins: with width 595, margin 72 and a text 100
		// wide, x = 595 - 108 - 100 = 387.
		double headerInfoXPos = pageFormat.getWidth()-margin*1.5-fontMetrics.stringWidth(headerInfo);
		graphics.drawString(headerInfo, (int)headerInfoXPos, printYPosition);
	
		printYPosition+=fontMetrics.getHeight()*2;
	}
	
	
	/**
	 * Draws each line at the fixed left margin. The loop has no exit condition: once no newline
	 * remains, indexOf gives -1, substring throws, and the catch draws the remaining text.
	 * Example: "a\nb" draws "a" in the loop, then "b" from the catch.
	 */
	protected void printString(Graphics graphics, PageFormat pageFormat, int pageIndex, String string) {

		if (string == null || string.equals("")){
			return;
		}

		try{
			while (true){
				int index = string.indexOf("\n");
				String substring = string.substring(0, index);

				graphics.drawString(substring, Print.DEFAULT_MARGIN_LEFT, printYPosition);
				printYPosition += fontMetrics.getHeight();
				string = string.substring(index + 1);
			}
		}
		catch (Exception e){
			graphics.drawString(string, Print.DEFAULT_MARGIN_LEFT, printYPosition);
			printYPosition += fontMetrics.getHeight();
		}
	}
	
	
	/**
	 * Keeps the focus owner so it can restore it, queues this frame getNrOfPages times, prints,
	 * empties the queued objects, and restores cursor and focus. On failure the message appears in
	 * an info dialog, and the frame is not brought to the front.
	 */
	public void printFrame(){
		Component c = this.getFocusOwner();
		setWaitCursor();
		Print print = new Print(this);
		
		try{
			pages = getNrOfPages();
			
			for (int i = 0; i < pages; i++) {
				print.addPrintable(this);
			}
			print.print();
			componentToPrintList.clear();
			setDefaultCursor();
			if (c != null) { // set focus back to the focused component
				c.requestFocusInWindow();
			}
		}
		catch (BTJPrintException e){
			setDefaultCursor();
			displayInfoDlg(e.getMessage());
			return;
		}
		catch (Exception e){
			setDefaultCursor();
			displayInfoDlg(e.getMessage());
			return;
		}
		this.toFront();
	}


	/**
	 * Counts the lines the text wraps into at the imageable width, without drawing. As a side
	 * effect it sets the graphics font and fontMetrics to the given font. Null or empty text gives
	 * 0.
	 */
	protected int calculateRows(Graphics graphics, PageFormat pageFormat, String str, Font font) {
		int rows = 0;
	
		if (str == null || str.equals("")){
			return 0;
		}
	
		AttributedString text = new AttributedString(str);
		
		float pageWidth = (float) pageFormat.getImageableWidth();
		
		text.addAttribute(TextAttribute.FONT, font);
	
		AttributedCharacterIterator charIterator =
				text.getIterator();
		FontRenderContext frc = ((Graphics2D)
			graphics).getFontRenderContext();
		
		LineBreakMeasurer measurer = new LineBreakMeasurer(charIterator, frc);
		
		graphics.setFont(font);
	
		this.fontMetrics = graphics.getFontMetrics(font);
		
		while(measurer.nextLayout(pageWidth) != null) {
			++rows;
		}
		return rows;
	}
	
	
	/**
	 * Prints all the components from a container in the right order.
	 * 
	 * @param graphics
	 * @param pageFormat
	 * @param pageIndex
	 * @param container
	 * 
	 * @throws PrinterException
	 */
	protected void printContainer(Graphics graphics, PageFormat pageFormat, int pageIndex, Container container)
	throws PrinterException {
		
		// Each child goes back through print(..., Object), so nested containers are walked to any
		// depth.
		Component[] component = container.getComponents();
		int compCount = component.length;
		for (int i = 0; i < compCount; i++) {
			print(graphics, pageFormat, pageIndex, component[i]);
		}
	}

	
	/**
	 * Splits on line breaks and prints each part through printParagraph, so "a\n\nb" prints "a",
	 * an empty paragraph and "b". If the page ends, EndOfPageException is thrown again, with the
	 * rows of the paragraphs finished before it as decimal text in its message.
	 */
	public void printMultiParagraph(Graphics graphics, PageFormat pageFormat, int pageIndex, String str, Font font, int alignment, boolean newRow)
	throws EndOfPageException {
		
		int rows = 0;
		
		try {
			if (str == null || str.equals("")) {
				return;
			}
			
			int lastIndexOf = 0;
			int indexOf = str.indexOf("\n");
	
			while (indexOf > -1) {
				rows += printParagraph(graphics, pageFormat, pageIndex, str.substring(lastIndexOf, indexOf), font, alignment, newRow);
				
				lastIndexOf = indexOf + 1;
				indexOf = str.indexOf("\n", lastIndexOf);
			}
			
			rows += printParagraph(graphics, pageFormat, pageIndex, str.substring(lastIndexOf), font, alignment, newRow);
		}
		catch (EndOfPageException e) {
			throw new EndOfPageException(Integer.toString(rows));
		}
	}
	
	
	/**
	 * Prints a paragraph, wrapped to the imageable width of the page.
	 * 
	 * @param graphics
	 * @param pageFormat
	 * @param pageIndex
	 * @param str
	 * @param font
	 * @param alignment
	 * @param newRow
	 * @return number of printed rows
	 * @throws EndOfPageException
	 */
	public int printParagraph(Graphics graphics, PageFormat pageFormat, int pageIndex, String str, Font font, int alignment, boolean newRow)
	throws EndOfPageException {
		
		int rows = 0;
		
		if (str == null || str.equals("")) {
			// An empty paragraph counts as one row but leaves y where it is.
			return 1;
		}
		
		double topMargin = (pageFormat.getHeight()-pageFormat.getImageableHeight())/2;
		
		// Checked once before drawing: a y past the imageable height plus the top margin ends the
		// page. Lines of this paragraph can still run past that point.
		if (printYPosition > pageFormat.getImageableHeight()+topMargin) {
			throw new EndOfPageException("page ended");
		}
	
		AttributedString text = new AttributedString(str);
		
		float pageWidth = (float) pageFormat.getImageableWidth();
		
		text.addAttribute(TextAttribute.FONT, font);
	
		AttributedCharacterIterator charIterator =
				text.getIterator();
		FontRenderContext frc = ((Graphics2D)
			graphics).getFontRenderContext();
		
		LineBreakMeasurer measurer = new LineBreakMeasurer(charIterator, frc);
		
		graphics.setFont(font);
	
		this.fontMetrics = graphics.getFontMetrics(font);
		
		TextLayout layout;
		
		double xPos = 0;
		double margin = (pageFormat.getWidth()-pageFormat.getImageableWidth())/2;
		
		// With a 451-wide imageable area and a paragraph 100 wide, the centred x is 451/2 - 50 =
		// 175.5; on a 595-wide page with margin 72, right alignment gives 595 - 100 - 144 = 351.
		// Both use the width of the whole paragraph, not of the wrapped line.
		while((layout = measurer.nextLayout(pageWidth)) != null) {
			try{
				// -2 left, -3 centered, -1 and -4 right, any other value is an offset from the left margin
				if (alignment == -2) {
					xPos = margin;
				}
				else if (alignment == -3) {
					xPos = pageWidth/2.0F-fontMetrics.stringWidth(str)/2;
				}
				else if (alignment == -1 || alignment == -4) {
					xPos = pageFormat.getWidth()-fontMetrics.stringWidth(str)-margin*2;
				}
				else {
					xPos = margin + alignment;
				}
				layout.draw((Graphics2D)graphics, (float)xPos, printYPosition);
				rows++;
			}
			catch (Exception e) {
				logger.error("failed drawing in printGraphics object:",e);
			}
			// Each line moves y by ascent plus descent plus leading. With newRow false the move is
			// undone, so every line of the paragraph is drawn at the same y and y ends unchanged.
			// A failed draw is logged and not counted, but y still moves.
			printYPosition = (int)(printYPosition+(layout.getAscent() + layout.getDescent() + layout.getLeading()));
			if (!newRow) {
				printYPosition = (int)(printYPosition-(layout.getAscent() + layout.getDescent() + layout.getLeading()));
			}
		}

		return rows;
	}
	
	
	/**
	 * Resets y, snapshots the queued objects and puts them back before printing; the queue is
	 * emptied in finally whether printing succeeds or not. Print errors are only logged, and the
	 * cursor is left alone.
	 */
	protected void printSpecial() {
		Print print = new Print(this);
		printYPosition = Print.DEFAULT_MARGIN_TOP;
		LinkedList<Component> defaultList = null;

		if (componentToPrintList.size() > 0) { 
			defaultList = new LinkedList<Component>(componentToPrintList);
		}

		int numPages = getNrOfPages();
		for (int i = 0; i < numPages; i++) {
			print.addPrintable(this);
		}

		try {
			if (defaultList != null) {
				componentToPrintList = defaultList;
				defaultList = null;
			}
			print.print();
		}
		catch (BTJPrintException e) {
			logger.error("PrintException: "+e);
		}
		finally {
			componentToPrintList.clear();
		}
	}
	
	
	public void initYPosition() {
		printYPosition = Print.DEFAULT_MARGIN_TOP;
	}
	
	
	/**
	 * Uses the fontMetrics last set during the print pass.
	 */
	protected void newLine() {
		printYPosition += fontMetrics.getHeight();
	}
	
	/**
	 * Only queues the list for the next print pass; nothing prints here, and the wait cursor is
	 * set and cleared at once.
	 */
	public void printMultiList(final MultiList multiList) {
		setWaitCursor();
		
		componentToPrintList.add(multiList);
		
		this.toFront();
		setDefaultCursor();
	}
	

	/**
	 * Deferred with invokeLater, so the focus request runs after the current event has been
	 * processed.
	 */
	public void requestFocusInWindow(final Component comp){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					comp.requestFocusInWindow();
				}
			});
	}
	
	
	/**
	 * Returns null here, so Alt+A and Alt+P move focus to a component only when a subclass
	 * overrides this.
	 */
	public Component getDefaultFocusComponent(){
		return null;
	}
}
