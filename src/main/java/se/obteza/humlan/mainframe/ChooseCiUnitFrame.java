/*
 * Lets the user pick an optional organisation group, a branch and a circulation unit, stores the
 * choice in GlobalInfo and then opens BookitMainFrame. After construction, initDb fills the three
 * combos from the database and calls pack, which reaches addNotify and, on its first run only,
 * initBTJ to attach key listeners, load texts and position the window. Item listeners cascade: a
 * group change reloads the branches, and a branch change reloads the units, with index 0 of each
 * combo being the no-choice entry. After each selection, OK is enabled only while both a branch
 * and a unit are chosen. Closing the window, or a database, connection or frame-creation error
 * after OK, ends the JVM.
 */
package se.obteza.humlan.mainframe;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.CustomDlg;
import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiUnit;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.sy.Licence;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;

import symantec.itools.lang.Context;

/**
 * This class is used to let the user choose which branch and ciUnit
 * he/she wants to work with and in case of a consortium also which
 * geOrgGroup.
 */
public class ChooseCiUnitFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(ChooseCiUnitFrame.class);
	/**
	 * Static, so one loaded bundle is shared by every instance; initBTJ loads it only while it is
	 * still null, and reInitiate forces a reload.
	 */
	private static ResourceBundle resourceBundleS = null;
	/**
	 * Placeholder put at index 0 of the branch and unit combos; index 0 is treated everywhere as
	 * nothing chosen.
	 */
	private String noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	private static final String RESOURCES = ".resources.";
	/**
	 * Set by addNotify after its one-time inset adjustment, so later addNotify calls skip both the
	 * adjustment and initBTJ.
	 */
	boolean fComponentsAdjusted = false;
	private KeyAd keyAd;
	/**
	 * Filled by initBTJ with the frame and every nested component, each of which gets keyAd so F2
	 * and Enter work wherever the focus is.
	 */
	private Vector<Component> componentVec;
	private Font boldFont = BookitJDialog.boldFontS;
	private Font plainFont = BookitJDialog.plainFontS;

	private CustomDlg infoDlg;
	private CustomDlg errorDlg;
	private DBConn db;
	private CiUnit ciUnit;
	private GeOrgGroup geOrgGroup;
	private GeOrg geOrg;
	private Licence mLicence;
	/**
	 * Group id to group connection, in the same order as the geOrgGroupChoice entries but shifted
	 * by one for the no-choice entry, which is why combo indexes are mapped back with
	 * getKeyAt(index - 1).
	 */
	private OrderedTable<Integer, GeOrgGroupCon> geOrgGroupTab;
	/**
	 * Branch id to branch name; names shown in branchChoice are mapped back to ids with getKey.
	 */
	private OrderedTable<Integer, String> branchOrdTab;
	/**
	 * Unit id to unit name for the currently selected branch; replaced each time a branch is
	 * selected.
	 */
	private OrderedTable<Integer, String> ciUnitOrdTab;
    private String titleStr;

    /**
	 * Label for selection of group
	 */
	private JLabel geOrgGroupLbl = new JLabel();

	/**
	 * Choice containing org groups
	 */
	private JComboBox<String> geOrgGroupChoice = new JComboBox<String>();

	/**
	 * Label for selection of branch
	 */
	private JLabel branchLbl = new JLabel();

	/**
	 * Label for selection of ciUnit
	 */
	private JLabel ciUnitLbl = new JLabel();

	/**
	 * Button labeled 'Ok'
	 */
	private JButton okBtn = new JButton();

    /**
     * Choice with the different branches
     */
    private JComboBox<String> branchChoice = new JComboBox<String>();

    /**
     * Choice with all circ/loan units belonging to this library
     */
    private JComboBox<String> ciUnitChoice = new JComboBox<String>();

    /**
     * Kept as a field so fillGeOrgGroupChoiceChoice can attach the same listener to the group
     * combo once it is filled.
     */
    private SymItem lSymItem;

	public ChooseCiUnitFrame(){

        //Create MigLayout layout manager
        this.setLayout(new MigLayout("fill"));

		setSize(350,98);
		setBackground(SystemColor.control);
		setForeground(SystemColor.controlText);

        add(geOrgGroupLbl);
        add(geOrgGroupChoice, "growx, pushx, wrap");

        add(branchLbl);
        add(branchChoice, "growx, pushx, wrap");

        add(ciUnitLbl);
        add(ciUnitChoice, "growx, pushx, wrap");

        add(okBtn);

        //To center buttons
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPanel.add(okBtn);

        add(buttonPanel, "span 2, align center");

        // With separate circulation units configured, initDb preselects the user's current branch
        // and unit, so OK starts enabled; the bold font marks the enabled state, which Enter
        // relies on in frame_KeyPress.
        if (ConnectionParams.getValueDefCircUnit()){
			okBtn.setEnabled(true);
			okBtn.setFont(boldFont);
		}
		else {
			okBtn.setEnabled(false);
			okBtn.setFont(plainFont);
		}

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);

		lSymItem = new SymItem();
        // Attached before initDb fills the combos, so adding and selecting items there already
        // fires SymItem and cascades into branchChoice_ItemStateChanged.
        branchChoice.addItemListener(lSymItem);
		ciUnitChoice.addItemListener(lSymItem);
	}

	//Texts handling
	public void initTexts(){
		titleStr = getString("title_ci_unit");
		geOrgGroupLbl.setText(getString("lbl_unitgroup"));
		branchLbl.setText(getString("lbl_loan_unit"));
		ciUnitLbl.setText(getString("lbl_circ_unit"));
		okBtn.setText(getString("btn_ok"));
	}

	public void initiate(){

		String path = "";
		try
		{
			// The bundle path is the class package, then "resources", then the simple class name,
			// e.g. se.obteza.humlan.mainframe.resources.ChooseCiUnitFrame.
			String fullPath = this.getClass().getName();
			int index = fullPath.lastIndexOf('.');
			String className = fullPath.substring(index + 1);
			String packageName = fullPath.substring(0, index);
			path = packageName + RESOURCES + className;
			resourceBundleS = ResourceBundle.getBundle(path);
		}
		catch(Exception e)
		{
			logger.debug(e,e);
			logger.debug("S\u00f6kv\u00e4g: " + path);
		}
		initTexts();
	}

	public void reInitiate(){
		resourceBundleS = null;
		initiate();
	}

	/**
	 * Returns "?" plus the key when the bundle is missing or lacks the key, e.g. "?btn_ok", so an
	 * absent text shows up on screen instead of failing.
	 */
	public String getString(String key){
		try
		{
			return resourceBundleS.getString(key);
		}
		catch(Exception e)
		{
			logger.debug(e,e);
			return "?"+key;
		}
	}

    /**
     * Recursive walk: the cast fails and is ignored for components that are not containers, and
     * each component is added after its own children.
     */
    public void getAllComponents(Container cont){
		Component tempComp[] = new Component[cont.getComponentCount()];
		tempComp = cont.getComponents();
		for ( int i = 0; i < tempComp.length; i++ ){
			try{
				getAllComponents((Container)tempComp[i]);
			}catch (Exception e){}
			componentVec.addElement(tempComp[i]);
		}

	}

	private void addKeyLsnr() {
		int size = componentVec.size();
		for ( int i = 0; i < size; i++ ) {
			Component c = componentVec.elementAt(i);
			c.addKeyListener ( keyAd );
		}
	}

	private void displayWarning(SQLException e) {
		//if exception error code is greater or equal
		//to 50000 display a message box i stead of an error
		if (e.getErrorCode() >= 50000) {
			// Both dialogs are created on first use and reused afterwards.
			if (infoDlg == null)
				infoDlg = new CustomDlg(this);
			infoDlg.showDlg(2, e.getMessage(), 0, 0);
		}
		else {
			if (errorDlg == null)
				errorDlg = new CustomDlg(this);
			errorDlg.showDlg(1, e.getMessage(), 0, 0);
		}
	} //end displayWarning

	/** Displays the infoDlg component as a
	 *	modal dialog.
	 *	As param take the text which will be
	 *	displayed.
	 * */
	private void displayInfoDlg(String msg) {

		if (infoDlg == null)
			infoDlg = new CustomDlg(this);
		infoDlg.showDlg(2, msg, 0, 0);

	}//end displayInfoDlg


	/**
	 * Runs from addNotify on its first call, by which time the combos are in place, so the key
	 * listener reaches all of them.
	 */
	public void initBTJ(){

		try {
			setIconImage(Tools.getImage("images/bookit32x32.png"));
		}catch ( Exception e ) {
			logger.debug( e, e );
		}

		componentVec = new Vector<Component>();
		componentVec.addElement(this);
		getAllComponents(this);
		keyAd = new KeyAd();
        addKeyLsnr();

		// The static bundle may already be loaded by another instance, in which case only the
		// texts are applied; either way titleStr is set before setTitle below.
		if (resourceBundleS == null)
			initiate();
		else
			initTexts();

        // Set title

        this.setTitle(titleStr);

        // Set position

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the top-left corner at fixed offsets from the screen centre; on a 1920x1080
        // screen it lands at (845, 483).
        this.setLocation(d.width / 2 - 115, d.height / 2 - 57);

	} //end InitBTJ

    /* Initialises combo boxes with values from DB
     * and packs the frame
     */
	public void initDb ( DBConn dbConn ) {
		try{

		    // Insert user choice no choice made

            branchChoice.addItem(noChoiceMadeStr);
            ciUnitChoice.addItem(noChoiceMadeStr);

            // The no-choice entries were selected on insertion and fired SymItem, which with index
            // 0 only reset and disabled the unit combo and did not touch ciUnit, which is still
            // null here.
            db = dbConn;
            ciUnit = new CiUnit(db);
            geOrg = new GeOrg(db);
            branchOrdTab = geOrg.getAllBranchForOrg();
            Enumeration<String> e = branchOrdTab.elements();
            while (e.hasMoreElements())
            branchChoice.addItem(e.nextElement());

            // If the value for different circ/loan units is set to true,
            // load the list and the choice

            if (ConnectionParams.getValueDefCircUnit()){

                //Get all units connected to this branch

                ciUnitOrdTab = ciUnit.getAllForOrg(GlobalInfo.getBranchId());

                // These units are reloaded by branchChoice_ItemStateChanged when the branch is
                // selected below, because that selection fires SymItem.
                e = ciUnitOrdTab.elements();
                while (e.hasMoreElements())
                    ciUnitChoice.addItem(e.nextElement());

                // Select values

                branchChoice.setSelectedItem(branchOrdTab.get(new Integer(GlobalInfo.getBranchId())));
                // Must come after the branch selection, which rebuilt the unit list; selecting the
                // unit then fires SymItem, which enables OK once both are chosen.
                ciUnitChoice.setSelectedItem(ciUnitOrdTab.get(new Integer(GlobalInfo.getUnitId())));
            }
            else {
                // Both combos start on no-choice and the unit combo stays locked until a branch is
                // picked, whose listener re-enables and fills it.
                branchChoice.setSelectedIndex(0);
                ciUnitChoice.setSelectedIndex(0);
                ciUnitChoice.setEnabled(false);
            }
            fillGeOrgGroupChoiceChoice();
        } catch (SQLException sE){
			displayWarning( sE );
        }

        // Runs even after a database error; the first pack makes the frame displayable, which
        // triggers addNotify and so initBTJ.
        pack();
	}

	private void fillGeOrgGroupChoiceChoice() {
		// The group combo gets its listener only at the end, so filling it and selecting the saved
		// group do not reload the branch list.
		geOrgGroupChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		try{

			geOrgGroup = new GeOrgGroup(db);
			geOrgGroupTab = geOrgGroup.getGeOrgGroupAccount ( GlobalInfo.getAcctOrgId() );

			Enumeration<GeOrgGroupCon> e = geOrgGroupTab.elements();
	       	while ( e.hasMoreElements() ) {
	           	GeOrgGroupCon geOrgGroupCon = e.nextElement();
				geOrgGroupChoice.addItem(geOrgGroupCon.getGrpName());
			}

			// A null group id selects the no-choice entry; otherwise the saved id is looked up in
			// the table and its name is selected.
			if (GlobalInfo.getOrgGrpId() == null)
				geOrgGroupChoice.setSelectedIndex(0);
			else
				geOrgGroupChoice.setSelectedItem((geOrgGroupTab.get(GlobalInfo.getOrgGrpId())).getGrpName());

			// If no other groups are available or the user may not access
			// other units, disable combo

			if (geOrgGroupTab.isEmpty() || !GlobalParams.ACCESS_OTHER_UNITS) {
				geOrgGroupChoice.setEnabled(false);
				geOrgGroupLbl.setEnabled(false);
			}

			geOrgGroupChoice.addItemListener(lSymItem);

		} catch(SQLException e){
			displayWarning(e);
		}

		// If user can only choose own branch, disable branch combo

		if ( !GlobalParams.ACCESS_OTHER_UNITS ){
			branchChoice.setEnabled(false);
			branchLbl.setEnabled(false);
		}

	}

	@Override
	public void addNotify(){
		// Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        // The size captured before super.addNotify is widened by the insets; e.g. 350x98 with
        // 8-pixel side insets, a 30-pixel top and an 8-pixel bottom becomes 366x136.
        super.addNotify();

        // The inset adjustment and initBTJ run only on the first addNotify.
        if ( fComponentsAdjusted )
            return;

        // Adjust components according to the insets
        setSize( getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
        Component components[] = getComponents();
        for ( int i = 0; i < components.length; i++ ) {
            // Each direct child is shifted right and down by the left and top insets.
            Point p = components[i].getLocation();
            p.translate( getInsets().left, getInsets().top );
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
        this.initBTJ();
	}

	class KeyAd extends KeyAdapter {
		@Override
        public void keyPressed ( KeyEvent event ) {
			frame_KeyPress( event );
		}
	}//end KeyAdapter

	void frame_KeyPress(KeyEvent event) {
		// F2, or Enter while OK is active, triggers the OK button

		if ( event.getKeyCode() == KeyEvent.VK_F2 ){
            okBtn.requestFocusInWindow();
            okBtn.doClick();
        }
        else if (event.getKeyCode() == KeyEvent.VK_ENTER && !okBtn.getFont().isPlain()){
            okBtn.requestFocusInWindow();
            okBtn.doClick();
        }
	}

	class SymWindow extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == ChooseCiUnitFrame.this)
				loginFrame_WindowClosing();
		}
	}

	//close the login window
	//and all its resources
	void loginFrame_WindowClosing() {

		// Hidden first; the user licence is then deleted and committed, a failure there is only
		// logged, and exceptions from closing the connection or stopping the applet are swallowed
		// so System.exit still runs.
		setVisible(false);

		try {
			if (db != null && !db.isClosed()) {
				try {
					mLicence = new Licence(db);
					mLicence.delete(GlobalParams.USER_LIC_ID);
					db.commit();
				} catch (SQLException e) {
					logger.warn(e,e);
					logger.debug("Unable to remove user licence ID " + GlobalParams.USER_LIC_ID);
				}
			}
        	db.close();
        	Context.getApplet().stop();
		} catch (Exception e) {}
        System.exit( 0 );
	}

	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event){
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
		}
	}

	//user preference was submitted, so
	//lets save it
	void okBtn_Action(){

		try {
			// Index 0 is the no-choice entry; any other index maps to the table key at index - 1,
			// e.g. the third entry (index 2) gives getKeyAt(1).
			if (geOrgGroupChoice.getSelectedIndex() == 0)
				GlobalInfo.setOrgGrpId(null);
			else
				GlobalInfo.setOrgGrpId((geOrgGroupTab.getKeyAt(geOrgGroupChoice.getSelectedIndex() - 1)));
			// Branch and unit ids are found by looking up the displayed names in the tables filled
			// when the combos were loaded.
			GlobalInfo.setBranchId((branchOrdTab.getKey((String)branchChoice.getSelectedItem())).intValue());
			GlobalInfo.setUnitId((ciUnitOrdTab.getKey((String)ciUnitChoice.getSelectedItem())).intValue());
			// If connected via HTTP, record client information

			ConnectionParams.getConnectionParamInstance();
			// HTTP connections send the full user context with the client information; other
			// connections record only the frame name.
			if (ConnectionParams.getConnectionMethod() == ConnectionParams.ConnectionMethods.HTTP) {
				db.setInfoHttp("ChooseCiUnitFrame",
						       GlobalInfo.getUserId(),
						       GlobalInfo.getAcctOrgId(),
						       GlobalInfo.getBranchId(),
						       GlobalInfo.getUnitId(),
						       GlobalInfo.getOrgGrpId(),
						       GlobalInfo.getSequenceId());
			}
			else
				db.setInfo("ChooseCiUnitFrame");	// Save DB information

		    // The main frame opens only after GlobalInfo and the client information are stored;
		    // this frame is then disposed.
		    BookitMainFrame mainFrame = new BookitMainFrame(db, false);
			mainFrame.setVisible( true );
	   		this.setVisible( false );
	   		this.dispose();
		}catch(SQLException e){
			// Show the error message

			displayWarning( e );
			// Each failure path shows its message, closes the connection, hides the frame, stops
			// the applet and ends the JVM; only the frame-creation path guards the applet stop.
			try {
				db.close();
			}catch (SQLException e2){
				logger.error("Error closing db connection");
			}
			this.setVisible( false );
			Context.getApplet().stop();
			System.exit( 0 );
		}
		catch (ConnectionException ce) {
			// Show info dlg

			displayInfoDlg(ce.getMessage());
			try {
				db.close();
			}catch (SQLException e2){
				logger.error("Error closing db connection");
			}
			this.setVisible( false );
			Context.getApplet().stop();
			System.exit( 0 );
		}
        catch (BTJCreateFrameException btjcfe){
    		displayInfoDlg(btjcfe.getMessage());
            try {
                db.close();
            }catch (SQLException e2){
                logger.error("Error closing db connection");
            }
            this.setVisible( false );
            try {
                Context.getApplet().stop();
            } catch (Exception e){}
            System.exit( 0 );
        }
	}//end okBtn_Action

	class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			// Only SELECTED events count; removeAllItems and selection changes also fire
			// DESELECTED events, which are ignored.
			if ( event.getStateChange() == ItemEvent.SELECTED ) {
				Object object = event.getSource();
				if (object == geOrgGroupChoice)
					geOrgGroupChoice_ItemStateChanged();
				else if (object == branchChoice)
					branchChoice_ItemStateChanged();
                // Re-evaluated after every selection in any of the three combos: OK is enabled and
                // bold only when both the branch and the unit combo are past index 0.
                if (branchChoice.getSelectedIndex() != 0 && ciUnitChoice.getSelectedIndex() != 0){
                    okBtn.setEnabled(true);
                    okBtn.setFont(boldFont);
                }
                else {
                    okBtn.setEnabled(false);
                    okBtn.setFont(plainFont);
                }
			}
		}
	}

	private void geOrgGroupChoice_ItemStateChanged() {

		//Get all branches for this group

		branchChoice.removeAllItems();

		// On a database error the previous branchOrdTab is kept and its branches are listed again.
		try {
			if (geOrgGroupChoice.getSelectedIndex() > 0)
				branchOrdTab = geOrg.getAllBranchForOrg(GlobalInfo.getAcctOrgId(), geOrgGroupTab.getKeyAt(geOrgGroupChoice.getSelectedIndex()-1));
		    else
		        branchOrdTab = geOrg.getAllBranchForOrg(GlobalInfo.getAcctOrgId(), null);
		}catch (SQLException sE){
			displayWarning( sE );
		}

		// The no-choice entry added below is selected on insertion into the emptied combo, which
		// fires branchChoice_ItemStateChanged and resets the unit combo before the branches are
		// listed.
		Enumeration<String> e = branchOrdTab.elements();

        // Insert user choice no choice made

        branchChoice.addItem(noChoiceMadeStr);

		while (e.hasMoreElements())
			branchChoice.addItem(e.nextElement());
		// Select the branch the user is working at

		if ( ConnectionParams.getValueDefCircUnit() ){
			branchChoice.setSelectedItem(branchOrdTab.get(new Integer(GlobalInfo.getBranchId())));
			// If the lookup yields no name, the selection is left empty (index -1), so fall back
			// to the no-choice entry.
			if (branchChoice.getSelectedIndex() < 0)
				branchChoice.setSelectedIndex(0);
		}
		else
		    branchChoice.setSelectedIndex(0);
	}

	private void branchChoice_ItemStateChanged() {
		try{
		  // The unit list is always rebuilt from scratch with the no-choice entry first.
		  ciUnitChoice.removeAllItems();

          // Insert user choice no choice made

        ciUnitChoice.addItem(noChoiceMadeStr);

    	if (branchChoice.getSelectedIndex() != 0){
            ciUnitChoice.setEnabled(true);

    		// Get all units connected to this branch
			ciUnitOrdTab = ciUnit.getAllForOrg(branchOrdTab.getKey((String)branchChoice.getSelectedItem()).intValue());

			// The branch id comes from the displayed name via getKey, and getAllForOrg then loads
			// that branch's units.
			Enumeration<String> e = ciUnitOrdTab.elements();

			while (e.hasMoreElements())
				ciUnitChoice.addItem(e.nextElement());

			}
            else
                ciUnitChoice.setEnabled(false);

    	// Leaving the unit on no-choice keeps OK disabled until a unit is picked.
    	ciUnitChoice.setSelectedIndex(0);

    	}catch (SQLException sE){
			displayWarning( sE );
		}
	}//end branchChoice_ItemStateChanged

}
