/*
 * Base Swing dialog that the application's dialogs extend. It wires keyboard shortcuts, a
 * cut/copy/paste popup, default-button highlighting, wait cursors, localized texts, and printing
 * or saving of its own contents. A container listener on the content pane registers each added
 * component, and the children of panels, scroll panes and tab pages, in componentVec, then
 * attaches the shared key, focus and mouse listeners so shortcuts work wherever focus is.
 * Messages, info and question dialogs are routed to whichever of the two parent frame types the
 * constructor received. Printing goes through Print: printDialog estimates a page count and
 * registers this dialog once per page, and the Printable callback drains componentToPrintList,
 * leaving what did not fit for the next call.
 */
package se.obteza.humlan.components;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicPopupMenuUI;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DatabaseResourceBundle;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.linkcheck.LinkCheck;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.AddingOrderFocusTraversalPolicy;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.TabPanel;

/********************************************************
 * CLASS: BookitJDialog
 *
 * DESCRIPTION: 
 *
 *  The bare-bones class that is the parent of all dialogs in the BTJ system.
 *
 *
 ********************************************************/
public abstract class BookitJDialog extends JDialog implements Printable, ActionListener {	
	
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(BookitJDialog.class);

	/**
	 * Single listener instances reused across all registered components: the key adapter goes on
	 * each one, the focus adapter only on buttons, and the container adapter on the content pane
	 * and on nested containers.
	 */
	protected final ContainerAdapter containerAd = new ContainerAd();
	protected final KeyAd keyAd = new KeyAd();
	protected final SymFocus aSymFocus = new SymFocus();
	/**
	 * Every component seen by the container listener or getAllComponents, plus the dialog itself
	 * once initBTJ runs. It prevents listeners from being attached twice and is the set whose
	 * cursors setWaitCursor and setDefaultCursor switch.
	 */
	Vector<Component> componentVec = new Vector<Component>();	

	/**
	 * The constructor sets at most one of these, depending on the owner's type. When both are
	 * null, message, info and open-dialog calls below do nothing.
	 */
	public BookitJFrame parentFrame = null;
	public BookitOfflineJFrame parentOfflineFrame = null;

	/**
	 * Dialog modes stored in typeint by setDialogType. setDlgInfo stores one together with the
	 * data.
	 */
	public static final int ADD = 0;
	public static final int MODIFY = 1;
	public static final int COPY = 2;
	
	protected int typeint = ADD;
	protected Object data;
	/**
	 * -1 is the value setDlgInfo restores before new data is set.
	 */
	protected int errorCodeint = -1;
	/**
	 * Both start at 0 and are only stored and read back by the size methods below; nothing here
	 * resizes the window with them.
	 */
	protected int fixDialogWidth = 0;  
	protected int fixDialogHeigth = 0;

	protected ResourceBundle resourceBundle = null;
	/**
	 * Inserted between package and class name to form the fallback bundle base name. For example,
	 * a dialog a.b.FooDlg looks up the bundle a.b.resources.FooDlg.
	 */
	private static final String RESOURCES = ".resources.";

	/**
	 * Shared fonts built from the configured client font name when the class loads. The bold
	 * 12-point font marks the current default button, and the plain 12-point font restores a
	 * button when it stops being the default.
	 */
	public static Font smalPlainFontS = new java.awt.Font( GlobalParams.clientFontName,Font.PLAIN, 11 );
	public static Font plainFontS = new java.awt.Font( GlobalParams.clientFontName,Font.PLAIN, 12 );
	public static Font boldFontS = new java.awt.Font( GlobalParams.clientFontName,Font.BOLD, 12 );
	public static Font boldFontS_L = new java.awt.Font( GlobalParams.clientFontName,Font.BOLD, 16 );
	public static Font monoSpacedFontS = new java.awt.Font( "Monospaced",Font.PLAIN  , 12 );

	/**
	 * Set true on the first activation and never reset in this class. isValid combines it with the
	 * AWT validity.
	 */
	private boolean validbool = false;
	private String msgStr;
	/**
	 * defaultBtn is the button that Enter clicks. saveDefaultBtn remembers the permanent default
	 * while focus temporarily makes another button the default.
	 */
	private JButton defaultBtn;
	private JButton saveDefaultBtn;
	private JButton closeBtn;
	private JButton cancelBtn;
	private JButton printBtn;
	private JButton clearBtn;
	
	/**
	 * Vertical drawing position on the current printed page. It is reset to the top margin for
	 * each drawn page and advanced by every print helper.
	 */
	int printYPosition;
	/**
	 * Page count estimated by printDialog.
	 */
	int pages = 0;

	public FontMetrics fontMetrics;
	/**
	 * Loaded lazily once from the classpath and shared by all dialogs to print true Boolean table
	 * cells.
	 */
	private static Image CHECK_IMAGE = null;
	
	private Print print;
	private int orientation = PageFormat.PORTRAIT;
	/**
	 * Queue of items still to print: Strings, AWT TextAreas, JTables and Containers. The head is
	 * removed only after it has printed completely.
	 */
	private LinkedList<Object> componentToPrintList = new java.util.LinkedList<Object>();
	/**
	 * When true, show() recenters the dialog over its parent each time it is displayed.
	 */
	private boolean autoCenterOnParent = true;
	private LinkCheck linkCheck;

    /**
     * One popup shared by all text components. Its invoker identifies which field the cut, copy or
     * paste action applies to. The items are added in the fixed order cut, copy, paste.
     */
    final JPopupMenu cutPasteMenu = new JPopupMenu();
    JMenuItem cutMenuItem = new JMenuItem();
    JMenuItem copyMenuItem = new JMenuItem();
    JMenuItem pasteMenuItem = new JMenuItem();
    
    /**
     * Last JTabbedPane seen by the container listener. It enables Ctrl+digit and Alt+arrow tab
     * switching.
     */
    JTabbedPane jTabPanel ;
    
	/**
	 * BookitJDialog constructor comment.
	 */
	public BookitJDialog() {
		// Uses a fresh JFrame as owner, so neither parent reference gets set and frame-routed
		// messages are dropped.
		this( new JFrame(), "", false );
	}

	/**
	 * BookitJDialog constructor comment.
	 * @param f java.awt.Frame
	 */
	public BookitJDialog( JFrame f ) {
		this( f, "", false );
	}

	/**
	 * BookitJDialog constructor comment.
	 * @param f java.awt.Frame
	 * @param modal boolean
	 */
	public BookitJDialog( JFrame f, boolean modal ) {
		this( f, "", modal );
	}

	/**
	 * BookitJDialog constructor comment.
	 * @param f java.awt.Frame
	 * @param s java.lang.String
	 * @param modal boolean
	 */
	public BookitJDialog( JFrame f, String s, boolean modal ) {

		super( f, s, modal );

		setFocusTraversalPolicy( new AddingOrderFocusTraversalPolicy() );
		
		// Forces the basic popup UI regardless of the installed look and feel.
		cutPasteMenu.setUI(new BasicPopupMenuUI());
		cutPasteMenu.updateUI();
		
		// Null layout means subclasses place components by absolute bounds. The container listener
		// is installed here, before any subclass adds children, so every later addition gets
		// registered.
		getContentPane().setLayout( null );
		getContentPane().addContainerListener( containerAd );
		
		setFont( plainFontS );
		BookitJFrame.setLAF( getContentPane() );

		setTitle( "" );
		// Follows the default locale's text direction, so right-to-left locales mirror the layout.
		setComponentOrientation( ComponentOrientation.getOrientation( Locale.getDefault() ) );

		addWindowListener( new SymWindow() );	    

	    cutMenuItem.setText( BookitJFrame.getSuperString("menuitem_cut"));
	    cutMenuItem.setBackground(SystemColor.control);
	    cutMenuItem.setForeground(SystemColor.controlText);
	    copyMenuItem.setText(BookitJFrame.getSuperString("menuitem_copy"));
	    copyMenuItem.setBackground(SystemColor.control);
	    copyMenuItem.setForeground(SystemColor.controlText);
	    pasteMenuItem.setText(BookitJFrame.getSuperString("menuitem_paste"));
	    pasteMenuItem.setBackground(SystemColor.control);
	    pasteMenuItem.setForeground(SystemColor.controlText);

	    // Only these two frame types are remembered; any other owner leaves both references null.
	    if (f instanceof BookitJFrame) {
	    	parentFrame = (BookitJFrame) f;
	    }else if (f instanceof BookitOfflineJFrame) {
	    	parentOfflineFrame = (BookitOfflineJFrame) f;
	    }
	    
        // The dialog itself handles the menu actions in actionPerformed. CutPasteMouseListener
        // addresses these items by index, so the add order below matters.
        cutMenuItem.addActionListener( this );
        copyMenuItem.addActionListener( this );
        pasteMenuItem.addActionListener( this );
        
        cutPasteMenu.add(cutMenuItem);
        cutPasteMenu.add(copyMenuItem);
        cutPasteMenu.add(pasteMenuItem);
	}
	
	/**
	 * Abstract hook that every concrete dialog must implement; this class never calls it itself.
	 */
	public abstract void setHandler(javax.swing.JPanel jPanel);
	
	/**
	 * Clears any stale message, optionally recenters, and registers this dialog as the parent
	 * frame's open dialog before the AWT show. For a modal dialog, super.show() blocks, so the
	 * frame already knows the dialog while it is up.
	 */
	public void show() {
		setMsgStr( "" );
		if ( autoCenterOnParent ) {
			setCenterOfParentLocation();
		}
		if ( parentFrame != null ){
		    parentFrame.setOpenDlg( this );		    	    
		}else if (parentOfflineFrame != null) {
		    parentOfflineFrame.setOpenDlg( this );			
		}
		super.show();
		logger.debug( "Dialog " + getClass().getName() + " opened." );
	}

	/**
	 * Centrates the dialog on parent location.
	 */
	public void setCenterOfParentLocation() {

		// Centers on the owner's bounds, then clamps. For example, a parent at (100,50) sized
		// 800x600 and a dialog sized 400x700 give x=100+200=300 and y=50-50=0. y is then raised to
		// the parent's top, 50. Negative coordinates end up at 0.
		Rectangle bounds = getParent().getBounds();
		Rectangle abounds = getBounds();

		int xCoord = bounds.x + ( ( (bounds.width - abounds.width) / 2 ) );
		int yCoord = bounds.y + ( ( (bounds.height - abounds.height) / 2 ) );

		if ( xCoord < 0 )
			xCoord = 0;
		
		if ( yCoord < bounds.y )
			yCoord = bounds.y;

		if ( yCoord < 0 )
			yCoord = 0;

		setLocation( xCoord, yCoord );
	}

	/**
	 * @param autoCenterOnParent
	 */
	public void setAutoCenterOnParent( boolean autoCenterOnParent ) {
		this.autoCenterOnParent = autoCenterOnParent;
	}

	/**
	 * Sets a runnable on the swing event queue that will request focus for the speccified component.
	 * @param comp
	 */
	public void requestFocusInWindow( final Component comp ) {
		// The focus request is deferred via invokeLater, so it runs after events already queued,
		// such as those caused by a preceding requestFocus call on the window.
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					comp.requestFocusInWindow();
				}
			}
		);
	}

	/**
	 * Empty hook called at the end of every initiate, after the bundle is loaded. Subclasses set
	 * their label texts here with getString.
	 */
	public void initTexts() {
	}

	/**
	 * Adds the dialog itself to componentVec so cursor changes cover it, then loads the bundle and
	 * texts.
	 */
	public void initBTJ() {

		componentVec.addElement(this);
		initiate();

	}

	/**
	 * Loads the resource bundle for this dialog (from the database or from the
	 * resources package) and initializes the texts.
	 */
	public void initiate() {

		// A bundle that is already loaded is kept. reInitiate clears it to force a fresh lookup.
		if ( resourceBundle == null ) {
			try {

				// Splits the runtime class name, so each subclass finds its own bundle rather than
				// this base class's.
				String fullPath = getClass().getName();
				int index = fullPath.lastIndexOf('.');
				String className = fullPath.substring( index + 1 );
				String packageName = fullPath.substring( 0, index );

				// With database resources enabled, an SQLException falls back to the property
				// bundle. Any other failure, including a missing bundle, is only logged and leaves
				// resourceBundle null, so getString then returns ?key.
				if (GlobalParams.RESOURCES_FROM_DB) {
					try {
						resourceBundle = new DatabaseResourceBundle(packageName, className);
					} catch (SQLException e) {
						resourceBundle = ResourceBundle.getBundle(packageName + RESOURCES	+ className);
					}
				} else {
					resourceBundle = ResourceBundle.getBundle(packageName + RESOURCES
							+ className);
				}
			}
			
			catch ( Exception e ) {
				logger.debug( "initiate", e );
			}

		}
		
		// Runs even when loading failed, so texts appear as ?key placeholders instead of the
		// dialog failing.
		initTexts();

	}

	public void reInitiate() {

		resourceBundle = null;
		initiate();

	}
	
	/**
	 * Only stores the values for the getters below.
	 */
	public void setDialogSize(int dialogWidth, int dialogHeigth){
		fixDialogWidth = dialogWidth;  
		fixDialogHeigth = dialogHeigth;

	}
	

	public int getFixDialogWidth(){
		return fixDialogWidth;
	}

	public int getFixDialogHeigth(){
		return fixDialogHeigth;
	}

	/**
	 * Any lookup failure, whether a missing key or a null bundle, yields the key prefixed with a
	 * question mark. For example, a missing key title returns ?title instead of throwing.
	 */
	public String getString( String key ) {

		try {
			return resourceBundle.getString( key );
		}
		catch ( Exception e ) {
			logger.info( "Could not find key: " + key + " " + getClass().getName() );
			return "?" + key;
		}

	}

	/**
	 * @param key
	 * @param params
	 * @return
	 */
	public String getString( String key, String... params ) {
		// Fills MessageFormat placeholders in the looked-up text. For example, 'Found {0} rows'
		// with the parameter 5 gives 'Found 5 rows'.
		return MessageFormat.format( getString( key ), (Object[]) params );
	}

	/**
	 * Hides the dialog rather than disposing it, then tells the parent frame that no dialog is
	 * open.
	 */
	public void close() {
		setVisible(false);
		if ( parentFrame != null )
			parentFrame.removeOpenDlg();
		else if (parentOfflineFrame != null)
			parentOfflineFrame.removeOpenDlg();
	}

	/**
	 * Callback hook that can be overridden in sub dialogs.
	 */
	public void dlgCallback( Object pData, int type ) {
	}
	
	/**
	 * Variant that also passes the caller; it is empty here as well.
	 */
	public void dlgCallback( Object data, int type, Object caller) {
	}

	/**
	 * @param msg
	 */
	public void setMsgStr( String msg ) {
		msgStr = msg;
	}

	/**
	 * @return
	 */
	public String getMsgStr() {
		return msgStr;
	}

	/**
	 * @param msg
	 */
	public void displayMsg( String msg ) {
		// Messages are shown through the parent frame; without one they are dropped.
		if ( parentFrame != null )
			parentFrame.displayMsg( this, msg );
		else if ( parentOfflineFrame != null )
			parentOfflineFrame.displayMsg( this, msg );
	}

	/**
	 * Re-displays the stored message. It runs on activation, after show() has cleared it.
	 */
	public void displayMsg() {
		if ( parentFrame != null )
			parentFrame.displayMsg( this, getMsgStr() );
		else if ( parentOfflineFrame != null )
			parentOfflineFrame.displayMsg( this, getMsgStr() );
	}

	/**
	 * Blanks this dialog's message in the parent frame; it runs on deactivation.
	 */
	public void clearMsg() {
		if ( parentFrame != null )
			parentFrame.displayMsg( this, "" );
		else if ( parentOfflineFrame != null )
			parentOfflineFrame.displayMsg( this, "" );
	}

	public void setDefaultCursor() {

		// Acts only if setWaitCursor disabled the dialog, so calls are not counted: one
		// setDefaultCursor undoes any number of setWaitCursor calls. Text components get the text
		// cursor back and all others the arrow.
		if ( !isEnabled() ) {
			setEnabled( true );
			Cursor defaultCursor = new Cursor( Cursor.DEFAULT_CURSOR );
			Cursor textCursor = new Cursor( Cursor.TEXT_CURSOR );
			int size = componentVec.size();
			Component c;
			for ( int i = 0; i < size; i++ ) {
				c = componentVec.elementAt( i );
				if ( c instanceof JTextComponent )
					c.setCursor( textCursor );
				else
					c.setCursor( defaultCursor );
			}
			displayMsg( "" );
		}

	}

	/**
	 * Disabling the dialog at the end also serves as the flag: it makes a second call a no-op and
	 * is what setDefaultCursor checks. The parent's working message is shown meanwhile.
	 */
	public void setWaitCursor() {
		if ( isEnabled() ) {
			Cursor waitCursor = new Cursor( Cursor.WAIT_CURSOR );
			int size = componentVec.size();
			Component c;
			for ( int i = 0; i < size; i++ ) {
				c = componentVec.elementAt( i );
				c.setCursor( waitCursor );
			}
			displayMsg( getWorkingStr() );
			setEnabled( false );
		}
	}
	
	/*
	 * returns the "working message" of the parent frame, displayed when BTJ is working
	 */
	private String getWorkingStr(){
		// Stays null when there is no parent frame, so the displayed working message is then null.
		String workingStr = null;
		if (parentFrame != null) {
			workingStr = parentFrame.getWorkingStr();
		} else if (parentOfflineFrame != null) {
			workingStr = parentOfflineFrame.getWorkingStr();
		}
		
		return workingStr;
	}

	/**
	 * Gets the defaultBtn.
	 * 
	 * @return Returns a JButton
	 */
	public JButton getDefaultBtn() {
		return defaultBtn;
	}

	/**
	 * Sets the defaultBtn.
	 * 
	 * @param defaultBtn
	 *            The defaultBtn to set
	 */
	public void setDefaultBtn( JButton defaultBtn ) {
		// Clears both the current and the saved default first, so passing null leaves no default
		// button. Any other button becomes both current and saved and is shown bold.
		removeDefaultBtn();
		if ( defaultBtn != null && defaultBtn != this.defaultBtn ) {
			this.defaultBtn = defaultBtn;
			this.saveDefaultBtn = defaultBtn;
			this.defaultBtn.setFont( boldFontS );
		}
	}

	/**
	 * Sets the defaultBtn temporarily, keeping the saved default button.
	 * 
	 * @param defaultBtn
	 *            The defaultBtn to set
	 */
	private void setTempDefaultBtn( JButton defaultBtn ) {
		// Like setDefaultBtn, but saveDefaultBtn is left untouched so button_LostFocus can restore
		// it later.
		removeTempDefaultBtn();
		if ( defaultBtn != null && defaultBtn != this.defaultBtn ) {
			this.defaultBtn = defaultBtn;
			this.defaultBtn.setFont( boldFontS );
		}
	}

	/**
	 * Removes defaultBtn
	 */
	public void removeDefaultBtn() {
		// Restores the plain font, so no stale bold button remains.
		if ( defaultBtn != null ) {
			defaultBtn.setFont( plainFontS );
			defaultBtn = null;
			saveDefaultBtn = null;
		}
	}

	/**
	 * Removes defaultBtn
	 */
	private void removeTempDefaultBtn() {
		if ( defaultBtn != null ) {
			defaultBtn.setFont( plainFontS );
			defaultBtn = null;
		}
	}



	/**
	 * Sets the printBtn.
	 */
	public void setPrintBtn(JButton printBtn) {
		// Registered buttons are clicked by shortcuts in btjDialog_KeyPress: print by Ctrl+P,
		// close by F2, cancel by Escape and window closing, and clear by F7.
		this.printBtn = printBtn;
	}
	
	/**
	 * Removes printBtn
	 */
	public void removePrintBtn() {
		printBtn = null;
	}

	/**
	 * Sets the closeBtn.
	 */
	public void setCloseBtn(JButton closeBtn) {
		this.closeBtn= closeBtn;
	}
	
	/**
	 * Sets the cancelBtn.
	 */
	public void setCancelBtn(JButton cancelBtn) {
		this.cancelBtn= cancelBtn;
	}
	
	/**
	 * Sets the clearBtn.
	 */
	public void setClearBtn(JButton clearBtn) {
		this.clearBtn = clearBtn;
	}


	/**
	 * @param infoStr
	 */
	public void displayInfoDlg( String infoStr ) {
		if ( parentFrame != null )
			parentFrame.displayInfoDlg( infoStr );
		else if ( parentOfflineFrame != null )
			parentOfflineFrame.displayInfoDlg( infoStr );
	}

	/**
	 * @param questStr
	 * @param pDefaultBtn default button JOptionPane.YES_OPTION or JOptionPane.NO_OPTION
	 * @return
	 */
	public int displayQuestionDlg( String questStr, int pDefaultBtn ){
		// Only the online frame can ask questions; otherwise NO_OPTION is returned without asking.
		if ( parentFrame != null )
			return parentFrame.displayQuestionDlg( questStr, pDefaultBtn );
		else 
			return JOptionPane.NO_OPTION;
	}


	/**
	 * SQL errors are shown only when there is an online parent frame.
	 */
	public void displayExceptionDlg( SQLException sE){
		if ( parentFrame != null )
			parentFrame.displayExceptionDlg( sE );
	}

	/**
	 * Shows just the exception's message through the info dialog.
	 */
	public void displayExceptionDlg( Exception e){
		displayInfoDlg( e.getMessage() );
	}
	
	public void printDialog() {

		// Remembers the focus owner before the wait cursor disables the dialog, so focus can be
		// restored after a successful print.
		Component c = getFocusOwner();
		setWaitCursor();

		print = new Print(this);
		print.setOrientation( orientation );
		
		try {
			// Estimating the pages also clears the print queue. The dialog is then registered as
			// Printable once per estimated page.
			pages = getNrOfPages();
			for (int i = 0; i < pages; i++ ){
				print.addPrintable( this );
			}
	
			print.print();

			// Items that did not fit on the estimated pages are discarded, so the next print
			// starts with an empty queue.
			componentToPrintList.clear(); // remove any waiting components
			if ( c != null ){
				c.requestFocusInWindow();	
			}
	
		} catch (BTJPrintException e) {
			// On failure the cursor is restored and the message shown; focus is not restored on
			// this path.
			setDefaultCursor();
			displayInfoDlg( e.getMessage() );
			return;
		}

		setDefaultCursor();
		toFront();

		return;
	}

	/* (non-Javadoc)
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 * 
	 * Page breaks are handled manually, so this method is called several times.
	 * On each call only one page is printed; components that did not fit stay in the list.
	 * Every other call only reports the page as existing without drawing anything.
	 */
	public boolean test = true;
	
	/**
	 * Each call that draws starts a fresh page, prints the header, then drains the queue. On page
	 * 0 with an empty queue, the dialog itself is queued so that printContainer expands it into
	 * its children.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// A queue emptied after the first page means everything has already been printed.
		if ( componentToPrintList.isEmpty() && pageIndex != 0 ){
			return NO_SUCH_PAGE;			
		}

		if ( test ) {
			test = false;
			return PAGE_EXISTS;
		}
		test = true;
		
		// Each drawn page starts at the top margin with the default print font's metrics.
		graphics.setFont( Print.DEFAULT_FONT );
		fontMetrics = graphics.getFontMetrics();
		initYPosition();
		
		int compCount = componentToPrintList.size();
		// This is the first page with nothing queued, so the queue is seeded with the dialog
		// itself.
		if ( compCount == 0 ){
			if ( pageIndex != 0 ){
				return NO_SUCH_PAGE;
			}else{
				componentToPrintList.add( this );
				compCount ++;
			}
		}
		
		printHeader( graphics, pageFormat, pageIndex, null);

		// Drains the queue in order. An item is removed only when it printed fully, so an
		// EndOfPageException leaves it, possibly shortened, at the head for the next page.
		while ( !componentToPrintList.isEmpty() ){
			try {
				print( graphics, pageFormat, pageIndex, componentToPrintList.getFirst() );
				componentToPrintList.removeFirst();
			} catch ( EndOfPageException eOPExp ){
				break;
			}
		}
		
		return PAGE_EXISTS;
	}

	/**
	 * Prints components on the page depending on what object the component is an instance off.   
	 */
	public void print(Graphics graphics, PageFormat pageFormat, int pageIndex, Object object ) throws PrinterException, EndOfPageException {

		// Dispatches by type. Strings and AWT TextAreas print as paragraphs, JTables as grids, and
		// any other Container is expanded by queueing its children. Other objects print nothing
		// and are simply dequeued.
		if ( object instanceof String ) {
			printString( graphics, pageFormat, (String) object );  
		}
		if ( object instanceof TextArea ) {
			printString( graphics, pageFormat, ((TextArea) object).getText() );  
		}
		else if ( object instanceof JTable  && object instanceof Container ){
			printTable(  graphics, pageFormat, (JTable) object );
		}
		else if ( object instanceof Container ) {
			printContainer( graphics, pageFormat, pageIndex, (Container) object );
		}  


	}

	/**
	 * The default print header, containing the dialog title and the create/modified info
	 * from the GlobalInfo and a page number.
	 */
	protected void printHeader( Graphics graphics, PageFormat pageFormat, int pageIndex, String title ) {
		// Advances one line before drawing, so the baseline sits below the top margin. The page
		// number shown is one-based.
		printYPosition += fontMetrics.getHeight();
		fontMetrics = graphics.getFontMetrics();
		pageIndex ++;

		Date headerDate = null;

		try {
			headerDate = GlobalInfo.getDateTime();
		} catch ( Exception e ){
			logger.error(e);
		}
		
		// The right side of the header is the create/modify info for the current time and user,
		// then the page number. For example, page index 0 prints as 1. A failed date lookup is
		// logged and null is formatted.
		String headerInfo = Validate.formatCreateModInfo( headerDate, GlobalInfo.getUserId() ) + "  " + pageIndex;
		// Half the unprintable width is used as the side margin. For example, a page 595 wide with
		// 451 imageable gives a margin of 72.
		int margin = (int)( (pageFormat.getWidth() - pageFormat.getImageableWidth())/2) ;

		//get the title either from the given parameter or from the dialog/frame, depending on caller
		if (title == null) {
			title = getTitle();
			if (title == null) {
				title = "";
			}
		}

		graphics.drawString( title , margin, printYPosition);
		// Right-aligns the info string at the same margin from the right edge.
		double headerInfoXPos = pageFormat.getWidth() - margin - fontMetrics.stringWidth(headerInfo);
		graphics.drawString( headerInfo, (int) headerInfoXPos, printYPosition);
		// Leaves an empty line between the header and the content.
		printYPosition += (fontMetrics.getHeight() * 2);
	}	
	/**
	 * Prints a string, maybe with multiple paragraphs.
	 */
	protected void printString( Graphics graphics, PageFormat pageFormat, String string) throws EndOfPageException{
		// Null or empty strings print nothing, and the caller then removes them from the queue.
		if (string != null && !string.equals("") ) {
			try{
				printMultiParagraph( graphics, pageFormat, string , Print.DEFAULT_FONT, -2, true );
			} catch (EndOfPageException e){
				try {
					// The exception message carries the number of whole lines printed. That many
					// leading lines are cut off and the rest replaces the queue head, so the next
					// page continues there. For example, 'ab\ncd\nef' with 2 printed leaves 'ef'.
					// A TextArea head is replaced by that plain String.
					int row = Integer.parseInt( e.getMessage() );
					int index = 0;
					for ( int i = 0; i < row; i++ ){
						index = string.indexOf( "\n" );
						string = string.substring( index + 1 );
					}
					if (string.length() > 1 && row > 0){
						componentToPrintList.set( 0, string );
					}
					// Rethrown so print stops this page with the head still queued.
					throw new EndOfPageException();
				}
				catch ( java.lang.NumberFormatException ne ){
					throw new IllegalStateException ("printMultiParagraph must return number of rows printed as the message to the EndOfPageException");
				}
			}
		}
	}

	/**
	 * Prints components on the page.
	 */
	protected void printContainer(Graphics graphics, PageFormat pageFormat, int pageIndex, Container container ) throws PrinterException, EndOfPageException {
		Component[] component = null;
		// For a symantec TabPanel, only the currently shown tab is queued.
		if (container instanceof TabPanel) {
			component = new Component[] { ( (TabPanel) container).getTabPanel( ( (TabPanel) container).getCurrentPanelNdx())};			
		}else{
			component = container.getComponents();		
		}
		
		int compCount = component.length;
		// Children are appended after the items already waiting. The contains check keeps the same
		// component from being queued twice.
		for (int i = 0; i < compCount; i++) {
			if (!componentToPrintList.contains( component[i] )) {
				componentToPrintList.add( component[i] );
			}
		}
	}

	/**
	 *  Prints the (multi) paragraphs on the page.
	 */
	public void printMultiParagraph(Graphics graphics, PageFormat pageFormat, String str, Font font, int alignment, boolean newRow) throws EndOfPageException {
		if ( str != null && !str.equals("") ) {

			// Each newline-separated part is printed as its own paragraph. rows counts the ones
			// completed before any page end.
			int	lastIndexOf = 0;
			int indexOf = str.indexOf("\n");
			int rows = 0;

			try {
			while ( indexOf > -1 ){

				printParagraph( graphics, pageFormat, str.substring( lastIndexOf, indexOf ), font, alignment, newRow );
				rows++;
				lastIndexOf = indexOf + 1;
				indexOf = str.indexOf("\n", lastIndexOf );

			}

			printParagraph( graphics, pageFormat, str.substring( lastIndexOf ), font, alignment, newRow );
			} catch ( EndOfPageException e ) {
				// The message carries the number of whole paragraphs printed before the page ended.
				throw new EndOfPageException( String.valueOf( rows ) );
			}

		}
	}

	/**
	 * Prints the paragraph on the page.
	 * Alignment: -2 left, -1 or -4 right, -3 center, otherwise an offset from the left margin.
	 */
	public void printParagraph(Graphics graphics, PageFormat pageFormat, String str, Font font, int alignment, boolean newRow) throws EndOfPageException {
		// Empty paragraphs draw nothing and do not advance the position, so blank lines take no
		// vertical space.
		if ( str != null && !str.equals("") ) {

		    // Checked once per paragraph, before any of its wrapped lines are drawn.
		    if (printYPosition > pageFormat.getImageableHeight()){
		       throw new EndOfPageException("page ended");
		    } 

			AttributedString text = new AttributedString( str );
			float pageWidth = (float) pageFormat.getImageableWidth();

			text.addAttribute( TextAttribute.FONT, font );
			AttributedCharacterIterator charIterator = text.getIterator();
			FontRenderContext frc  = ( ( Graphics2D ) graphics ).getFontRenderContext();

			// LineBreakMeasurer wraps the text to the imageable width; each returned layout is one
			// printed line.
			LineBreakMeasurer measurer = new LineBreakMeasurer( charIterator, frc );
			graphics.setFont( font );
			fontMetrics = graphics.getFontMetrics();
			double xPos = 0;

			TextLayout layout;
			double margin = ( pageFormat.getWidth() - pageFormat.getImageableWidth() ) / 2;
			while ( (layout = measurer.nextLayout(pageWidth)) != null ) {

				try {

					if ( alignment == -2 ) {
						xPos = margin;
					}
					else if ( alignment == -1 || alignment == -4 ) {
						// Right alignment measures the whole string and keeps one and a half
						// margins from the right edge.
						xPos = pageFormat.getWidth() - fontMetrics.getStringBounds( str, graphics ).getWidth() - ( margin * 1.5 );
					}
					else if ( alignment == -3 ) {
						// Centering uses half the imageable width, without adding the margin.
						xPos = ( pageWidth / 2 ) - ( fontMetrics.stringWidth( str ) / 2 );
					}
					else {
						xPos = margin + alignment;
					}
					layout.draw ( (Graphics2D) graphics, ( (float) xPos ), printYPosition );

				}
				catch ( Exception e ) {
					logger.error( "failed drawing in printGraphics object:", e );
				}
				
				// Advances by the line's full height. With newRow false the advance is undone, so
				// the next text prints on the same baseline.
				printYPosition += ( + layout.getAscent() + layout.getDescent() + layout.getLeading() );

				if ( !newRow )
					printYPosition -= ( + layout.getAscent() + layout.getDescent() + layout.getLeading() );

			}
		}
	}

	/**
	 *  Gathers the column data and calls the printtable method.
	 */
	protected void printTable(Graphics graphics, PageFormat pageFormat, JTable table) throws EndOfPageException {
		// Collects header names and the current on-screen column widths. When rows are selected,
		// only those rows are copied.
		int cols = table.getColumnCount();
		int rows = table.getRowCount();
		String[] heads = new String[cols];
		int[] colSizes =  new int[cols];

		for (int i = 0; i < heads.length; i++) {
			heads[i] = table.getColumnName(i);
			colSizes[i] = table.getColumnModel().getColumn(i).getWidth();
		}
		
		int[] selectedRows = table.getSelectedRows(); 
		Object[][] data;
		if (selectedRows.length > 0) {
			data = new Object[selectedRows.length][cols];
			for ( int row = 0; row < selectedRows.length; row++) {
				for (int col = 0; col < cols; col++) {
					data[row][col] = table.getValueAt( selectedRows[row], col );
				}	
			}
			// After copying, selected indexes no longer match positions in data, so an empty list
			// is passed and no row prints bold.
			selectedRows = new int[0];
		}else{
			data = new Object[rows][cols];
			for ( int row = 0; row < rows; row++) {
				for (int col = 0; col < cols; col++) {
					data[row][col] = table.getValueAt( row, col );
				}
			}
		}
		
		printTable( graphics, pageFormat, heads, colSizes, data, selectedRows );
		
	}

	/**
	 * Prints the table on the page.
	 */
	int multiListRow = 0;
	/**
	 * multiListRow is a field, so it survives between pages. An EndOfPageException leaves it at
	 * the next unprinted row, and the next page continues from there. It returns to 0 only after
	 * the last row.
	 */
	protected void printTable( Graphics graphics, PageFormat pageFormat, String[] heads, int[] colSizes, Object[][] data, int[] selectedRows) throws EndOfPageException {

		graphics.setFont( Print.DEFAULT_BOLD_FONT );
		fontMetrics = graphics.getFontMetrics();

		int cols = heads.length;
		// Table paging uses the full page height less twice the top margin, not the imageable
		// height.
		int pageHeight = (int) pageFormat.getHeight() - (Print.DEFAULT_MARGIN_TOP * 2);
		int pageWidth = (int) pageFormat.getWidth() - (Print.DEFAULT_MARGIN_LEFT * 2);
		String text;

		if (printYPosition > pageHeight) {
			throw new EndOfPageException();
		}

		//if scaling is used, the columns are scaled to fit the page width.
		double scale = 1;
		int colTotal = 0;
		for (int i = 0; i < colSizes.length; i++) {
			colTotal += colSizes[i];
		}    			


		// With scaling on, widths are multiplied so their sum equals the usable width. For
		// example, columns of 100 and 200 on a 450-wide area get scale 1.5, giving 150 and 300.
		if (GlobalParams.SCALE_PRINT_TO_FIT) {
			scale = (double) pageWidth / colTotal;
		}
		
		int xpos = Print.DEFAULT_MARGIN_LEFT;
		FontMetrics fm2;
		try {
			fm2 = graphics.getFontMetrics();
			for (int i = 0; i < cols; i++) {
				// Zero-width columns are hidden; they are skipped without advancing x.
				while ( colSizes[i] == 0 ){
					i++;
				}

				text = getPrintableText( heads[i], colSizes[i] * scale , fm2);
				graphics.drawString(text, xpos, printYPosition );
				xpos += (int) (colSizes[i]* scale);
			}	
		}catch ( java.lang.ArrayIndexOutOfBoundsException aIOOBE ) {
			//trailing hidden columns, ignored
		}finally {		
			// The header line advance happens even when the loop ends by exception.
			printYPosition +=  fontMetrics.getHeight();
		}

		int multiListLength = data.length;

		while ( multiListRow < multiListLength) {
			xpos = Print.DEFAULT_MARGIN_LEFT;

			graphics.setFont( Print.DEFAULT_FONT );
			// Rows listed in selectedRows print bold; all others use the default font.
			for (int i = 0; i < selectedRows.length; i++) {
				if (selectedRows[i] == multiListRow) {
					graphics.setFont( Print.DEFAULT_BOLD_FONT );
					break;
				}
			}

			for (int i = 0; i < cols; i++ ) {
				try {
					while ( colSizes[i] == 0 ){
						i++;
					}

					Object value = data[multiListRow][i];
					if ( value instanceof java.util.Date) {
						text = getPrintableText( Validate.formatDate( (java.util.Date) value), colSizes[i] *scale, graphics.getFontMetrics() );
						graphics.drawString( text , xpos, printYPosition ); 
					}
					else if (value instanceof Boolean) {
						boolean val = ((Boolean) value).booleanValue();
						if (val) {
							// True booleans print as the check image and false as nothing. The
							// image is drawn 10 units above the baseline so it sits on the text
							// line.
							if (CHECK_IMAGE == null) {
								URL url = getClass().getResource("/images/check.gif");
								if (url != null) {
									CHECK_IMAGE = new ImageIcon(url).getImage();
								}
							}
							if (CHECK_IMAGE != null) {
								graphics.drawImage( CHECK_IMAGE, xpos, printYPosition-10, null);
							}							
						}
					} else if (value instanceof ImageIcon) {
						ImageIcon icon = (ImageIcon) value;
						graphics.drawImage( icon.getImage(), xpos, printYPosition-10, null);
					}
					else {
						text = getPrintableText(value == null ? "" : value.toString(), colSizes[i] * scale, graphics.getFontMetrics());
						graphics.drawString( text, xpos, printYPosition);
					}
					xpos += (int) (colSizes[i]* scale);
				} catch ( java.lang.ArrayIndexOutOfBoundsException aIOOBE ) {
					//trailing hidden columns, ignored
				}
			}

			// After each row the page is checked. The exception is thrown only when rows remain,
			// so a table that ends exactly at the bottom does not leave an empty continuation.
			multiListRow++;
			printYPosition +=  graphics.getFontMetrics().getHeight();

			if ((printYPosition) > (pageHeight) && multiListRow < multiListLength) {
				throw new EndOfPageException();
			}

		}
		multiListRow = 0;
		return;
	}	

	/**
	 * Crops a string to fit in the given width. 
	 */
	protected String getPrintableText( String text, double colWidth, FontMetrics pFontMetrics) {
		double textWidth;

		// Drops one trailing character at a time until the text fits. For example, 'Stockholm'
		// with 8-unit characters in a 30-wide column shrinks to 'Sto', which is 24 wide.
		textWidth = pFontMetrics.stringWidth( text ); 
		int colFloor = (int) Math.floor( colWidth );
		while ( colWidth < textWidth ){
			if ( text.length() == 0)
				return "";			

			if ( text.length() != 0)
				text = text.substring( 0, text.length() -1 );

			textWidth = pFontMetrics.stringWidth( text );
		}
		int textFloor = (int) Math.floor( textWidth );

		// If the fitted width still reaches the column width and the text is longer than three
		// characters, two more characters are dropped. For example, text exactly 32 wide in a 32
		// column is shortened.
		if ( textFloor >= colFloor ){
			if (text.length() > 3){
				text = text.substring( 0, text.length() - 2 ); // why remove two??
			}
		}

		return text;
	}
	
	/**
	 * Resets the print position to the top margin.
	 */
	public void initYPosition() {
		printYPosition = Print.DEFAULT_MARGIN_TOP;
	}
	
	/**
	 * Advances by the height of whichever font metrics were set last.
	 */
	protected void newLine() {
		printYPosition += fontMetrics.getHeight();
	}

	/**
	 * Saves the display to a file.
	 */
	public void saveDialog(){

		// Picks what to save. A focused table, or a table that is the focus owner's parent, is
		// saved alone. Otherwise the online parent frame chooses saveable components from the
		// content pane. If nothing is chosen, an info message is shown.
		Component[] c = null;

		setWaitCursor();
		Print tPrint = new Print(this);
		try {
			Component focusOwner = getMostRecentFocusOwner();
			if ( focusOwner instanceof JTable ) {
				c = new Component[]{focusOwner};
			}
			else if ( focusOwner.getParent() instanceof JTable ) {
				c = new Component[]{focusOwner.getParent()};
			} else if (parentFrame != null) {
				Collection<Component> allComponents = parentFrame.retrieveSaveableComponents(getContentPane());
				if (allComponents.size() > 0) {
					c = allComponents.toArray(new Component[allComponents.size()]);
				}
			}

			if (c != null) {
				tPrint.printToFile( c, true );
			} else {
				displayInfoDlg( BookitJFrame.getSuperString("txt_nothing_to_save")  );	
			}
		} catch (BTJPrintException e){
			// Save errors are only logged, not shown to the user.
			logger.error(e.toString(), e);			
		}

		setDefaultCursor();
		toFront();

		return;

	}
	
	/**
	 * 45 rows per page, or 27 when the configured orientation is landscape. This is used only to
	 * estimate the page count.
	 */
	public int getRowsPerPage() {
		int rowsPerPage = 45;
		switch ( GlobalParams.PRINT_ORIENTATION ) {
		case PageFormat.LANDSCAPE:
			rowsPerPage = 27;
			break;
		}
		return rowsPerPage;
		
	}

	/**
	 * Estimates from this window's direct children, which for a JDialog is its root pane. It never
	 * returns fewer than one page.
	 */
	protected int getNrOfPages() {
		int nrOfPages = 0;
		Component[] cs = { null };

		cs = this.getComponents();

		nrOfPages = getNrOfPages( cs );
		if ( nrOfPages == 0 ) {
			return 1;
		}else{
			return nrOfPages;
		}
	}

	private int getNrOfPages( Component cs[] ) {

		// Clears the print queue first, so printDialog always starts printing from an empty queue.
		componentToPrintList.clear();

		// Counts rows recursively: text-area lines, selected or else all table rows, and one per
		// leaf component.
		int rows = 0;

		for (int j = 0; j < cs.length; j++) {

			if (cs[j] != null) {
				if (cs[j] instanceof TextArea) {
					rows += calculateRows((TextArea) cs[j]);
				} else if (cs[j] instanceof TabPanel) {
					int currIndex = ((TabPanel) cs[j]).getCurrentPanelNdx(); 
					rows += getNrOfRows(((Panel) ((TabPanel) cs[j]).getTabPanel( currIndex)).getComponents());
				} else if (cs[j] instanceof BorderPanel) {
					rows += getNrOfRows(((BorderPanel) cs[j]).getComponents());
				} else if (cs[j] instanceof JTable){
					JTable table = (JTable) cs[j];
					if ( table.getSelectedRowCount() == 0 ) {
						rows += table.getRowCount();
					}else{
						rows += table.getSelectedRowCount();
					}
				} else if (cs[j] instanceof Container) {
					rows += this.getNrOfRows( ((Container) cs[j]).getComponents() );
				} else {
					rows++;
				}
			}
		}

		// Divides rounding up. For example, 100 rows at 45 per page gives 3 pages, and 0 rows
		// gives 0, which the caller raises to 1.
		return (int) Math.ceil( (double) rows / (this.getRowsPerPage() ) );
	}

	/**
	 * Same counting rules as the top-level method, but without the null check or the page
	 * division.
	 */
	private int getNrOfRows( Component cs[] ) {

		int rows = 0;
		for (int j = 0; j < cs.length; j++) {
			if (cs[j] instanceof TextArea) {
				rows += calculateRows( (TextArea) cs[j] );
			} else if (cs[j] instanceof TabPanel) {
				int currIndex = ((TabPanel) cs[j]).getCurrentPanelNdx();
				rows += getNrOfRows( ( (Panel) ((TabPanel) cs[j]).getTabPanel( currIndex ) ).getComponents() );
			} else if (cs[j] instanceof BorderPanel) {
				rows += getNrOfRows(((BorderPanel) cs[j]).getComponents());
			} else if (cs[j] instanceof JTable){
				JTable table = (JTable) cs[j];
				if ( table.getSelectedRowCount() == 0 ) {
					rows += table.getRowCount();
				}else{
					rows += table.getSelectedRowCount();
				}
			} else if (cs[j] instanceof Container) {
				rows += this.getNrOfRows( ((Container) cs[j]).getComponents() );
			} else {
				rows++;
			}

		}

		return rows;

	}

	/**
	 * Counts newline characters. For example, 'a\nb' counts 1, and an empty text counts 0.
	 */
	protected int calculateRows(TextArea area) {
		int rows = 0;
		String str = area.getText();
		if (area == null || str.equals("") ) {
			return 0;
		}

		int index = str.indexOf( (int) '\n', 0 );
		while ( index != -1 ){
			rows++;
			index = str.indexOf( (int) '\n', index + 1 );
		}	
		
		return rows;			
	}
	

	/**
	 * Sets and type and data.
	 * Resets the errorcode to default.
	 */
	public void setDlgInfo( Object data, int type ) {
		errorCodeint = -1;
		setDialogType( type );
		setData( data );
	}

	/**
	 * Sets the type (ADD, MODIFY OR COPY).
	 * @param type int
	 */
	public void setDialogType( int type ) {
		typeint = type;
	}

	/**
	 * Returns the type (ADD, MODIFY OR COPY).
	 * @return int
	 */
	public int getDialogType(){
		return typeint;
	}
	
	/**
	 * Sets the data.
	 * @param data
	 */	
	public void setData( Object data ) {
		this.data = data;
	}

	/**
	 * Returns the data.
	 * @return Object
	 */
	public Object getData(){
		return data;
	}

	/**
	 * Sets the error code.
	 * @param errorCode int
	 */
	public void setErrorCode( int errorCode ) {
		errorCodeint = errorCode;
	}

	/**
	 * Returns the error code.
	 * @return int
	 */
	public int getErrorCode() {
		return errorCodeint;
	}

	/**
	 * Public method for Handling of errors.
	 */
	public void handleError(){
	}

	public boolean isValid() {
		// The AWT state is kept too, so an activated dialog still lays out again when resized or packed.
		return validbool && super.isValid();
	}

	/**
	 * Recursively registers an existing component tree. Children are handled before their parent.
	 * Each component not yet in componentVec gets the key listener, text components get the
	 * cut/paste listener, and buttons get the focus listener.
	 */
	protected void getAllComponents( Container cont ) {
		Component[] tempComp = new Component[cont.getComponentCount()];
		tempComp = cont.getComponents ();
		for ( int i = 0; i < tempComp.length; i++ ) {
			BookitJFrame.setLAF( tempComp[i] );
			try {				
				// Any exception from descending into a component is swallowed, so one failing
				// branch does not stop its siblings.
				getAllComponents( (Container) tempComp[i] );
			}
			catch ( Exception e ) {
			}
			
			if ( !componentVec.contains( tempComp[i] ) ) {
				componentVec.addElement( tempComp[i] );
				tempComp[i].addKeyListener( keyAd );
				if ( tempComp[i] instanceof JTextComponent ) {				    
				    tempComp[i].addMouseListener( new CutPasteMouseListener() );
				}
				if ( tempComp[i] instanceof JButton ) {
					tempComp[i].addFocusListener( aSymFocus );
				}
			}
		}
	}
	
	/**
	 * Registers each component added to a watched container. Nested containers get this same
	 * listener, so later additions deeper down are registered too. Panels, scroll panes and tab
	 * pages that already hold children are walked once by getAllComponents.
	 */
	protected class ContainerAd extends ContainerAdapter {

		public void componentAdded( ContainerEvent containerEvent ) {

			Component comp = containerEvent.getChild();

			BookitJFrame.setLAF( comp );

			if ( !componentVec.contains( comp ) ) {
				componentVec.addElement( comp );
				comp.addKeyListener( keyAd );
				if ( comp instanceof JButton ) {
					comp.addFocusListener( aSymFocus );
				}
				if ( comp instanceof JTextComponent ) {
				    comp.addMouseListener( new CutPasteMouseListener() );
				}
				if ( comp instanceof Container) {

					// Only the most recently added tabbed pane drives the tab shortcuts.
					if ( comp instanceof JTabbedPane ) {
				        jTabPanel = (JTabbedPane) comp;
					}					
					if ( comp instanceof JPanel || comp.getParent() instanceof JTabbedPane || comp instanceof JScrollPane ) {
						getAllComponents( (Container) comp );
					}
					((Container) comp).addContainerListener( containerAd );
				}
			}
		}		
	}

	/**
	 * Routes every key press on any registered component to btjDialog_KeyPress.
	 */
	protected class KeyAd extends KeyAdapter {

		public void keyPressed( KeyEvent event ) {
			btjDialog_KeyPress( event );
		}
	}

	/**
	 * Each window event first calls the subclass hook with the raw event, then the dialog's own
	 * handling.
	 */
	protected class SymWindow extends WindowAdapter {

		public void windowDeactivated( WindowEvent event ) {

			dialogWindowDeactivated( event );

			Object object = event.getSource();
			// The activate/deactivate hooks run only when the source is this dialog.
			if ( object == BookitJDialog.this )
				bTJDialog_WindowDeactivate();
		}

		public void windowActivated( WindowEvent event ) {

			dialogWindowActivated( event );

			Object object = event.getSource();
			if ( object == BookitJDialog.this )
				bTJDialog_WindowActivate();
		}
		
		public void windowClosing( WindowEvent event ) {

			dialogWindowClosing( event );

			Object object = event.getSource();
			if ( object == BookitJDialog.this )
				btjDialog_WindowClosing();
		}
	}

	/**
	 * Attached only to buttons, which is why the casts in button_GotFocus and button_LostFocus
	 * hold.
	 */
	protected class SymFocus extends FocusAdapter {

		public void focusLost( FocusEvent event ) {
			button_LostFocus( event );
		}

		public void focusGained( FocusEvent event ) {
			button_GotFocus( event );
		}
	}

	/**
	 * Central keyboard dispatcher. Branches are tested in order and the first match wins, so the
	 * tab shortcuts are reached only when no earlier key matched.
	 */
	protected void btjDialog_KeyPress( KeyEvent event ) {

		// Keys that the parent frame claims as menu shortcuts are left to the frame.
		if(isMenuItemEvent(event)){
			return;
		}

		// Enter clicks the default button, except in multi-line text areas, where it is left to
		// the area. Ctrl+Enter is not handled here.
		if ( event.getKeyCode() == KeyEvent.VK_ENTER && !event.isControlDown()) {
			if (event.getSource() instanceof JTextArea) {
				return;
			}else if ( defaultBtn != null ) {
				defaultBtn.requestFocusInWindow();
				defaultBtn.doClick();
			}
        }
        else if ( event.getKeyCode() == KeyEvent.VK_ESCAPE ) {
	    	if ( cancelBtn != null && cancelBtn.isEnabled() ){
	    		cancelBtn.requestFocusInWindow();
				cancelBtn.doClick();
	    	}
        }
        else if ( event.getKeyCode() == KeyEvent.VK_F1 ) {
			setWaitCursor();
			try {
				// The help URL is the help base plus the lowercased simple class name. For
				// example, base 'h' and class FooDlg give 'h/foodlg'. If the link check fails, the
				// general page windowframe is opened instead.
				String fullPath = getClass().getName();
				int index = fullPath.lastIndexOf('.');
				String classNameStr = fullPath.substring( index + 1 ).toLowerCase();
				
				String url = GlobalParams.HELP_CENTRAL_URL;
				url = url.trim();
				int length = url.length();
				// Appends a slash only when the trimmed base does not already end with one.
				if ( url.lastIndexOf("/") != length-1 ) {
					url += "/"; 
				}
				String helpUrl = url + classNameStr;
				boolean good;
				linkCheck = new LinkCheck(1);	
				try {
	                URL url2 = new URL(helpUrl);
	        		good = linkCheck.checkLink(url2);
                } catch (MalformedURLException e1) {
					good = false;
                }
				if (good) {
					GlobalInfo.launchBrowser(helpUrl, true);				
			    }else{
			    	helpUrl = url + "windowframe";
					GlobalInfo.launchBrowser(helpUrl, true);				
				}
				// Every path restores the cursor, because setWaitCursor disabled the dialog.
				setDefaultCursor();
			}catch ( BTJBrowserException bE ){
				setDefaultCursor();
				displayInfoDlg( bE.getMessage() );
			} catch (Exception e) {			
				setDefaultCursor();
				logger.debug("Exception: ", e);
			}
        }
        else if ( event.getKeyCode() == KeyEvent.VK_F2 ) {
        	if ( closeBtn != null && closeBtn.isEnabled() ){
        		closeBtn.requestFocusInWindow();
        		closeBtn.doClick();
        	}
        }
        else if ( event.getKeyCode() == KeyEvent.VK_F7 ){
        	if ( clearBtn != null && clearBtn.isEnabled() ){
        		clearBtn.doClick();
        	}
        }else if ( event.getKeyCode() == KeyEvent.VK_P && event.isControlDown() && !event.isShiftDown() && !event.isAltDown() ){
        	if ( printBtn != null && printBtn.isEnabled() ){
        		printBtn.requestFocusInWindow();
        		printBtn.doClick();
        	}else {
	   			// Without an enabled print button, Ctrl+P prints the dialog contents directly.
	   			printDialog();
        	}
        }else if ( event.getKeyCode() == KeyEvent.VK_S && event.isControlDown() && event.isShiftDown() && !event.isAltDown() ){
        	//CONTROL + SHIFT + S does nothing here
        }else if ( !event.isControlDown() && !event.isAltDown() && event.getKeyCode() == KeyEvent.VK_TAB ){
        	//tab to next or previous component
       		if ( !event.isShiftDown() ){
       			((Component) event.getSource()).transferFocus();
       		}else { 	  			
       			((Component) event.getSource()).transferFocusBackward();		
       		}	
       		//if the focus traversal policy is changed in such a way that 
       		//TAB will focus the text field also, this will be needed to 
       		//prevent TAB from working as normal in text fields.
       		event.consume();
        }else if ( event.getKeyCode() == KeyEvent.VK_A && !event.isControlDown() && !event.isShiftDown() && event.isAltDown() ){
        	//disable the RFID-scanner by pressing ALT-A
        	GlobalInfo.setRfidEnabled( false );
    		//request focus to main frame and then to dialog
        	GlobalInfo.getMainFrame().requestFocus();
        	requestFocus();
    		// getDefaultFocusComponent returns null in this class, so only subclasses that
    		// override it get a field focused after the toggle. The request is deferred until the
    		// window focus settles.
    		if ( getDefaultFocusComponent() != null ){
    			requestFocusInWindow( getDefaultFocusComponent() );
    		}
        }else if ( event.getKeyCode() == KeyEvent.VK_P && !event.isControlDown() && !event.isShiftDown() && event.isAltDown() ){
        	//enable the RFID-scanner by pressing ALT-P
        	GlobalInfo.setRfidEnabled( true );
    		//request focus to main frame and then to dialog
        	GlobalInfo.getMainFrame().requestFocus();
        	requestFocus();
    		if ( getDefaultFocusComponent() != null ){
    			requestFocusInWindow( getDefaultFocusComponent() );
    		}

        }else if (jTabPanel != null) {
        	//change tab panel using CONTROL + 1-9
        	if (event.isControlDown() && !event.isAltDown()) {
            	if ( event.getKeyCode() >=	KeyEvent.VK_1 && event.getKeyCode() <= KeyEvent.VK_9 ) {
            		// VK_1 to VK_9 are consecutive codes, so Ctrl+1 selects index 0 and Ctrl+9
            		// index 8. Missing or disabled tabs are ignored.
            		int index =	event.getKeyCode() - KeyEvent.VK_1;
		   			if ( index < jTabPanel.getTabCount() && jTabPanel.isEnabledAt( index ) ) {
		   				jTabPanel.setSelectedIndex( index );
		   			}	
		   		}
        	}else if (!event.isControlDown() && event.isAltDown()) {
        		//change tab panel using ALT + the RIGHT or LEFT KEY
        		if ( event.getKeyCode() == KeyEvent.VK_LEFT ) {
        			permutateTabPanel( false );
        		}else if ( event.getKeyCode() == KeyEvent.VK_RIGHT ) {
        			permutateTabPanel( true );
        		}
        	}
        }
    }

	/**
	 * @return
	 */
	private boolean isMenuItemEvent(KeyEvent event) {

		if (parentFrame != null) {
			return parentFrame.isMenuItemEvent(event);
		}else if (parentOfflineFrame != null) {
			return parentOfflineFrame.isMenuItemEvent(event);			
		}
		return false;
	}

	/**
	 * Steps to the next enabled tab, wrapping at both ends and skipping disabled tabs. For
	 * example, with 3 tabs and index 2 selected, going right gives 0.
	 */
	void permutateTabPanel( boolean right ){
		int index = jTabPanel.getSelectedIndex();
		int panels = jTabPanel.getTabCount();
		if ( right ){
			do { 
				index++;
				if ( index >= panels ){
					index = 0;
				}
			} while (!jTabPanel.isEnabledAt( index ));
		}else{
			do {
				index--;
				if ( index < 0 ){
					index = panels -1;
				}
			} while (!jTabPanel.isEnabledAt( index ));
		}
		jTabPanel.setSelectedIndex( index );
		
	}
	
	/**
	 * Focusing a button other than the current or saved default makes it the temporary default, so
	 * Enter then clicks the focused button. The saved default is kept.
	 */
	protected void button_GotFocus( FocusEvent event ) {
		JButton btn = ( (JButton) event.getSource() );
		if ( defaultBtn != null && btn != defaultBtn && btn != saveDefaultBtn ) {
			 setTempDefaultBtn( btn );
       	}
	}

	/**
	 * When a non-saved button loses focus, the saved default becomes the default again and is
	 * shown bold.
	 */
	protected void button_LostFocus( FocusEvent event ) {
		JButton btn = ( (JButton) event.getSource() );
		if ( defaultBtn != null && btn != saveDefaultBtn && saveDefaultBtn != null ) {
		    setDefaultBtn( saveDefaultBtn );
       	}
	}

	/**
	 * Marks the dialog valid, re-shows its message and tells the main frame which frame is active.
	 * With an offline parent, parentFrame is null.
	 */
	protected void bTJDialog_WindowActivate() {
       	validbool = true;
       	displayMsg();
       	if ( GlobalInfo.getMainFrame() != null )
       		GlobalInfo.getMainFrame().setActiveFrame( parentFrame );
	}

	protected void bTJDialog_WindowDeactivate() {

       	clearMsg();
	}

	/**
	 * Closing the window acts like pressing cancel whenever a cancel button is registered.
	 */
	protected void btjDialog_WindowClosing() {

        if ( cancelBtn != null ) {
   			cancelBtn.requestFocusInWindow();
        	cancelBtn.doClick();
        }

	}

	/**
	 * Empty hooks that SymWindow calls for every window event, before the dialog's own handling.
	 */
	protected void dialogWindowActivated( WindowEvent event ) {
	}

	protected void dialogWindowDeactivated( WindowEvent event ) {
	}

	protected void dialogWindowClosing( WindowEvent event ) {
	}

    public class CutPasteMouseListener extends MouseAdapter {
        
        /**
         * Only a plain right-click opens the menu, because the modifiers must equal exactly
         * BUTTON3_MASK. Cut and paste, at indexes 0 and 2, are hidden for read-only or disabled
         * fields, leaving copy.
         */
        public void mousePressed( MouseEvent event ) {
        	
            switch ( event.getModifiers() ) {
        	case InputEvent.BUTTON3_MASK:
        		JTextComponent textComponent = ( (JTextComponent) event.getSource() );
        		cutPasteMenu.getComponent( 0 ).setVisible( textComponent.isEditable() && textComponent.isEnabled() );
        		cutPasteMenu.getComponent( 2 ).setVisible( textComponent.isEditable() && textComponent.isEnabled() );
        	    
        		cutPasteMenu.setBackground(SystemColor.control);
        	    cutPasteMenu.setForeground(SystemColor.controlText);
            	cutPasteMenu.show( event.getComponent(), event.getX(), event.getY() );
            	// The invoker records the clicked field, which actionPerformed then edits.
            	cutPasteMenu.setInvoker( event.getComponent() );
            	break;	
        	default:
            }
        }
    }
    
    /**
     * Only menu item events act. The target is the text field that last opened the shared popup.
     */
    public void actionPerformed( ActionEvent event ) {

    	Object source = event.getSource();
	        
        if ( source instanceof JMenuItem ) {
		    JTextComponent jte = (JTextComponent) ( cutPasteMenu.getInvoker() );
		    if ( source == cutMenuItem ) {				            
		        jte.cut();
		    }
		    else if ( source == copyMenuItem ) {
		        jte.copy();									
		    }
		    else if ( source == pasteMenuItem ) {
		        jte.paste();
            }		                    		        
	    }	
    }

	/**
	 * Returns the associated default focus component
	 * @return 
	 */
	public Component getDefaultFocusComponent(){	
		// Subclasses override this to name the component that receives focus after the RFID
		// shortcuts; null means no extra focus request.
		return null;
	}
	

}
