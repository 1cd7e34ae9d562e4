package se.obteza.humlan.catalogue;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaAdvSearchParam;
import se.obteza.humlan.database.ca.CaAdvSearchParamCon;
import se.obteza.humlan.database.ca.CaAuthSupplier;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCatalogOAI;
import se.obteza.humlan.database.ca.CaExchangeFormat;
import se.obteza.humlan.database.ca.CaFict;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaLitCat;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.ImageSupplier;
import se.obteza.humlan.database.ca.MultipleChangeAdmin;
import se.obteza.humlan.database.ca.MultipleChangeAdminCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.database.il.IlLoan;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * An instance of this class displays the multiple changes in cataloguing module.
 */
public class MCataloguingFrame extends BookitJFrame {
	
	private static Logger logger = Logger.getLogger(MCataloguingFrame.class);

	/** The search object. */
	private CaSearch search=null;
	/** The caLitCat object. */
	private CaLitCat caLitCat = null;
	/** The mcAdmin object. */
	private MultipleChangeAdmin mcAdmin = null;
	/** The catRec object. */
	private CaCatRec catRec = null;
	/** The ilLoan object. */
	private IlLoan ilLoan = null;
	/** The oaiCat object. */
	private CaCatalogOAI oaiCat = null;
	/** The fict object. */
	private CaFict fict = null;
	/** The prem object. */
	private GePrem prem = null;
	private GeOrg geOrg = null;
	private CatalogType catalogType = null;
	private CaAdvSearchParam searchParam = null;
	private ImageSupplier imageSupplier = null;
	private CaExchangeFormat caExchangeFormat = null;
	private SyFormatMarc syFormatMarc = null;
	private CaAuthSupplier caAuthSupplier = null;

	/** The CataloguingRecordFrame object */
	private CataloguingRecordFrame catRecFrame=null;

	private DateJDialog dateDlg=null;

	/** The dialog to get a filter. */
	private GetFilterJDialog getFilterDlg;

	/** The dialog to save a filter. */
	private SaveFilterJDialog saveFilterDlg;

	private DevLocationMarcDlg devLocationMarcDlg;

	/** The OrderedTable with paramTypes. */
	private OrderedTable<Integer, CaAdvSearchParamCon> paramTypesOrdTab;

	private OrderedTable<String, String> ageGroupOrdTab;
	private OrderedTable<Integer, CatalogTypeCon> caCatTypeOrdTab;

	private IdCodeNameTable<Integer, String, String> mediaTypeICNTab;
	private IdCodeNameTable<Integer, String, String> deptICNTab;
	private IdCodeNameTable<String, String, String> langICNTab;
	
	private IdCodeNameTable<Integer, String, String> locICNTab;
	private IdCodeNameTable<Integer, String, String> orgValuesICNTab;
	private IdCodeNameTable<Integer, String, String> publTypeICNTab;

	private OrderedTable<String, String> queryOrdTab;
	private OrderedTable<Integer, CaFormCon> formatOrdTab;
	private OrderedTable<Integer, MultipleChangeAdminCon> changeTypesOrdTab;

	/** The String that explains what exact means in the GUI */
	private  String exactStr;
	/** The total number of hits from a searching */
	int nbrOfHits;
	/** The currently selected rows */
	private int[] currentSelectionint;
	/** The published date */
	private String fromPublishDate;
	private String toPublishDate;
	/** The purchases date */
	private String fromPurchasesDate;
	private String toPurchasesDate;
	/** The creation date */
	private String fromCreationDate;
	private String toCreationDate;
	/** The modification date */
	private String fromModificationDate;
	private String toModificationDate;
	/** The DevLocation*/
	private String devLocationMarc;
	private ArrayList<Integer> paramTypesList;
    private DefaultMutableTreeNode rootNode;
    private DefaultMutableTreeNode devLocationMarcNode;

	/** JComboBox with parameter types */
	private JComboBox<String> paramChoice = new JComboBox<String>();

	/** JComboBox with parameter value */
	private JComboBox<String> valueChoice = new JComboBox<String>();

	private JRadioButton addFieldRBtn = new JRadioButton();
	private JRadioButton updateFieldPartRBtn = new JRadioButton();
	private JRadioButton delInFieldRBtn = new JRadioButton();
	private JRadioButton delFieldRBtn = new JRadioButton();
	private JRadioButton delCatRBtn = new JRadioButton();
	private JRadioButton addOAIRBtn = new JRadioButton();
	private JRadioButton removeOAIRBtn = new JRadioButton();
	private JRadioButton addFictitiosRBtn = new JRadioButton();
	private JRadioButton catalogRBtn = new JRadioButton();
	private JRadioButton doIndexRBtn = new JRadioButton();
	private JRadioButton doExportRBtn = new JRadioButton();
	private JRadioButton doUpdateUnmatchedKeywordRBtn = new JRadioButton();
	private JRadioButton doCopyBtn = new JRadioButton();

	private JComboBox<String> catalogTypeChoice = new JComboBox<String>();

	/** JComboBox with the first possible change types to choose between */
	private JComboBox<String> firstValueChoice = new JComboBox<String>();
	/** JComboBox with the second possible change types to choose between */
	private JComboBox<String> secondValueChoice = new JComboBox<String>();
	/** JComboBox with the third possible change types to choose between */
	private JComboBox<String> thirdValueChoice = new JComboBox<String>();

	/** The first leftside change value to search for */
	private BookitJTextField firstValueLeftTxtFld = new BookitJTextField();
	/** The second leftside change value to search for */
	private BookitJTextField secondValueLeftTxtFld = new BookitJTextField();
	/** The third leftside change value to search for */
	private BookitJTextField thirdValueLeftTxtFld = new BookitJTextField();
	/** The first rightside change value to search for */
	private BookitJTextField firstValueRightTxtFld = new BookitJTextField();
	/** The second rightside change value to search for */
	private BookitJTextField secondValueRightTxtFld = new BookitJTextField();
	/** The third rightside change value to search for */
	private BookitJTextField thirdValueRightTxtFld = new BookitJTextField();

	/** To decide whether the first change value is case sensitive or not */
	private JCheckBox firstTypeChkBox = new JCheckBox();
	/** To decide whether the second change value is case sensitive or not */
	private JCheckBox secondTypeChkBox = new JCheckBox();
	/** To decide whether the third change value is case sensitive or not */
	private JCheckBox thirdTypeChkBox = new JCheckBox();

	/** The text area to show the catalogue record in */
	private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();

	/** The text area to show the failure message in */
	private BookitJTextArea failMessageTxtArea = new BookitJTextArea("", 5, 0);

	/** The button to select all the records from a markation. */
	private JButton getAllHitsBtn = new DefaultActionButton();

	/** The hit list table. */
	BookitJTable<Integer, CaSearchResCon> hitListTable;
	/** The failure list table. */
	BookitJTable<Integer, FailureCaSearchResCon> failListTable;

	/**
	 * Method for initating all the database objects.
	 */
	
	private void initDBConn() throws SQLException, ConnectionException {

		// dbConn must be created first; every database object below is built on it.
		dbConn = new DBConn(this);
		ilLoan=new IlLoan(dbConn);
		oaiCat =new CaCatalogOAI(dbConn);
		catalogType=new CatalogType(dbConn);
		search = new CaSearch(dbConn);
		mcAdmin = new MultipleChangeAdmin(dbConn);
		catRec = new CaCatRec(dbConn);
		caLitCat = new CaLitCat(dbConn);
		fict = new CaFict(dbConn);
		prem = new GePrem(dbConn);
        geOrg = new GeOrg(dbConn);
        imageSupplier=new ImageSupplier(dbConn);
        searchParam = new CaAdvSearchParam(dbConn);
        caExchangeFormat=new CaExchangeFormat(dbConn);
        syFormatMarc = new SyFormatMarc (dbConn);
        caAuthSupplier=new CaAuthSupplier(dbConn);
	}

	/**
	 * Sets enabled to the state sent from parameter on all type radio buttons in the
	 * Type panel and on the change value fields, check boxes and choices.
	 */
	private void disableAll(boolean state){
		addFieldRBtn.setEnabled(state);
		updateFieldPartRBtn.setEnabled(state);
		delInFieldRBtn.setEnabled(state);
		delFieldRBtn.setEnabled(state);
		delCatRBtn.setEnabled(state);
		addOAIRBtn.setEnabled(state);
		removeOAIRBtn.setEnabled(state);
		addFictitiosRBtn.setEnabled(state);
		catalogRBtn.setEnabled(state);
		doIndexRBtn.setEnabled(state);
		doExportRBtn.setEnabled(state);
		doUpdateUnmatchedKeywordRBtn.setEnabled(state);
		doCopyBtn.setEnabled(state);
		firstValueLeftTxtFld.setEnabled(state);
		secondValueLeftTxtFld.setEnabled(state);
		thirdValueLeftTxtFld.setEnabled(state);
		firstValueRightTxtFld.setEnabled(state);
		secondValueRightTxtFld.setEnabled(state);
		thirdValueRightTxtFld.setEnabled(state);
		firstTypeChkBox.setEnabled(state);
		secondTypeChkBox.setEnabled(state);
		thirdTypeChkBox.setEnabled(state);
		firstValueChoice.setEnabled(state);
		secondValueChoice.setEnabled(state);
		thirdValueChoice.setEnabled(state);
	}

    @Override
	public void reInitiate(){

		super.reInitiate();

		if (catRecFrame != null)
			catRecFrame.reInitiate();

		if (dateDlg != null)
			dateDlg.reInitiate();
	}

	/**
	 * The method will reply true if the user
	 * saved a catrec or system does not, otherwise false.
	 * @return true if cataloguing record frame saved a catrec.
	 */
    @Override
    public boolean canClose() {

		// An open record frame decides whether this frame may close. If it agrees, it is closed
		// here first; if it refuses, this frame stays open as well.
		if (catRecFrame != null) {
			if (catRecFrame.canClose()) {
				catRecFrame.close();
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Deletes this cataloguing frame.
	 */
    @Override
    public void close() {

		// When fewer rows are loaded than the search reported, the statement behind the hit list
		// may still be open and is closed here. A failure is only logged, so the rest of the
		// teardown always runs.
		if (hitListTable.getNumberOfRows() != nbrOfHits){

			try {
				dbConn.closecStmt();

			} catch(Exception e){
                logger.debug("Err:" + e);
			}
        }

		if (dateDlg != null)
			dateDlg.close();

		if(getFilterDlg!=null){

			getFilterDlg.close();
		}

		if(saveFilterDlg!=null){

			saveFilterDlg.close();
		}

		// The dialogs owned by this frame are closed before super.close(), and the references are
		// cleared afterwards.
		super.close();

		catalogType = null;
		search = null;
		catRecFrame = null;
		mcAdmin = null;
		catRec = null;
		dateDlg = null;
		paramTypesOrdTab = null;
		ageGroupOrdTab = null;
		caCatTypeOrdTab = null;

		mediaTypeICNTab = null;
		deptICNTab = null;
		langICNTab = null;
		locICNTab = null;
		orgValuesICNTab = null;
		publTypeICNTab = null;

		queryOrdTab = null;
		formatOrdTab = null;
		changeTypesOrdTab = null;
		queryOrdTab = null;
		syFormatMarc = null;
		// clearLists uses the hit and failure tables, so they must not be released before this
		// call.
		clearLists();
	}

	/**
	 * Method for getting the message when a child window closes.
	 * If the child is the cataloguing record frame, its reference is cleared.
	 * @param child The object that thrown the message.
	 */
    @Override
    public void killChild(Object child){

		super.killChild(child);

		// Only the record frame's reference is cleared here; other children are handled by
		// super.killChild.
		if(child instanceof CataloguingRecordFrame) {
		    catRecFrame = null;
		}

		setDefaultCursor();
		toFront();
	}

	/**
	 * Method for setting the text on the buttons in the Type Panel depending the value
	 * of the changeable field in the selected valueChoice.
	 * If the field is changeable true, if not false.
	 */
	private void setTypeChkBox(){
		// Only a partial field update lets the user choose case sensitivity, and only for change
		// types that are changeable. Any box that cannot be changed is forced to checked, with the
		// exact label.
		if(updateFieldPartRBtn.isSelected()){
			if(getChangeable(1)){
				firstTypeChkBox.setEnabled(true);
			} else {
				firstTypeChkBox.setEnabled(false);
				// A box that is already checked keeps its current text; only an unchecked box is
				// checked and relabelled.
				if(!firstTypeChkBox.isSelected()){
					firstTypeChkBox.setSelected(true);
					firstTypeChkBox.setText(exactStr);
				}
			}
			if(getChangeable(2)){
				secondTypeChkBox.setEnabled(true);
			} else {
				secondTypeChkBox.setEnabled(false);
				if(!secondTypeChkBox.isSelected()){
					secondTypeChkBox.setSelected(true);
					secondTypeChkBox.setText(exactStr);
				}
			}
			if(getChangeable(3)){
				thirdTypeChkBox.setEnabled(true);
			} else {
				thirdTypeChkBox.setEnabled(false);
				if(!thirdTypeChkBox.isSelected()){
					thirdTypeChkBox.setSelected(true);
					thirdTypeChkBox.setText(exactStr);
				}
			}
		} else {
			firstTypeChkBox.setEnabled(false);
			firstTypeChkBox.setSelected(true);
			firstTypeChkBox.setText(exactStr);
			secondTypeChkBox.setEnabled(false);
			secondTypeChkBox.setSelected(true);
			secondTypeChkBox.setText(exactStr);
			thirdTypeChkBox.setEnabled(false);
			thirdTypeChkBox.setSelected(true);
			thirdTypeChkBox.setText(exactStr);
		}
	}

	/**
	 * Method for getting the changeable field in a valueChoises MultipleChangeAdminCon
	 * object. If the field is changeable true, if not false.
	 * @param value The value of the valueChoise to search out.
	 * @return True if the value changeable is true, otherwise false.
	 */
	private boolean getChangeable(int value){
		boolean returnvalue = false;
		switch(value){
		case 1:
			if(getTypeValue(firstValueChoice.getSelectedIndex())){
				returnvalue = true;
			}
			break;
		case 2:
			if(getTypeValue(secondValueChoice.getSelectedIndex())){
				returnvalue = true;
			}
			break;
		case 3:
			if(getTypeValue(thirdValueChoice.getSelectedIndex())){
				returnvalue = true;
			}
			break;
		default:
			returnvalue = false;
		}
		return returnvalue;
	}

	/**
	* Method for getting a function type value. If the value is 0 or 3
	* the return boolean is true, otherwise false.
	* @param index The indexvalue of the valuechoise box.
	* @return True if the function type value is of type 0 or 3, otherwise false.
	*/
	private boolean getTypeValue(int index){
		if (index == 0){
			return false;
		}
		// Index 0 of the value choice is the placeholder entry, so choice index N maps to change
		// type N-1 in changeTypesOrdTab; index 0 has no change type and is rejected above.
		MultipleChangeAdminCon mca = changeTypesOrdTab.getAt(index-1);
		// Only detail types 0 and 3 count as changeable; a null entry or a null detail type reads
		// as not changeable.
		if (mca != null &&
			mca.marcIdDetailTypeIdInt != null &&
			(mca.marcIdDetailTypeIdInt.intValue() == 0 ||
			mca.marcIdDetailTypeIdInt.intValue() == 3)) {
			return true;
		}
		return false;
	}

	/**
	 * Method for displaying the DateJDialog.
	 * @param yearOrDatebool true, displays year to date, false displays date.
	 */
	private void displayDateJDialog(boolean yearOrDatebool){
		dateDlg = new DateJDialog(this,yearOrDatebool,false);
		dateDlg.show();
	}

	/**
	 * Method for getting the message when a dialog called the dialog-call-back method.
	 * If the date dialog is visible it handles the error, otherwise the default
	 * handling is used.
	 */
    @Override
    public void dlgCallback() {

		// While the date dialog is showing, the callback error is sent to that dialog instead of
		// this frame.
		if (dateDlg != null && dateDlg.isVisible()){

			dateDlg.setDefaultCursor();
			dateDlg.toFront();
			dateDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

	/**
	 * Method for getting a published from year and to year. The year will be used in the search
	 * method of this class.
	 * @param fromDateStr The from year in string.
	 * @param toDateStr The to year in string.
	 */
	public void yearCallback(String fromDateStr, String toDateStr) {

		// If both values are null, the dialog was left without a choice, so it is dismissed and
		// nothing is stored.
		if (fromDateStr==null && toDateStr==null){
			dateDlg.dispose();
			setDefaultCursor();
			toFront();
			return;
		}

		try {

			Integer from=null;
			Integer to=null;

			if (!(fromDateStr==null || fromDateStr.length()==0)){
				// A value that is not a number throws here and is reported by the catch below. The
				// from-year is stored before the to-year is checked, so a later failure still
				// leaves it set.
				from = new Integer(fromDateStr);
				fromPublishDate = fromDateStr;
			}

			if (!(toDateStr==null || toDateStr.length()==0)){
				to = new Integer(toDateStr);
				toPublishDate = toDateStr;
			}

			// An empty bound is left open, so the order check only runs when both years are given.
			if (from != null && to != null)
				if (from.intValue()>to.intValue()){
					displayInfoDlg(getString("txt_wrong_year"));
					return;
				}

		} catch(Exception e){
		    	displayInfoDlg(getString("txt_wrong_year"));

		    	return;
		}

		// The dialog is dismissed only after the input is valid; on an error it stays open for
		// correction.
		dateDlg.dispose();
	    setDefaultCursor();
	    toFront();

        addPublishDate();
	}

	/**
	 * Method for getting a from date and to date for the selected date parameter
	 * (purchases, creation or modification date). The date will be used in the search
	 * method of this class.
	 * @param fromDateStr The from date in string.
	 * @param toDateStr The to date in string.
	 */
	public void dateCallback(String fromDateStr, String toDateStr) {

		if (fromDateStr==null && toDateStr==null){
			dateDlg.dispose();
			setDefaultCursor();
			toFront();
			return;
		}

		try {

		    Integer from=null;
		    Integer to=null;
		    String dateSeparator="-";

	    	if (!(fromDateStr==null || fromDateStr.length()==0)){

	    		if (fromDateStr.contains("/")){
	    			dateSeparator="/";
	    		}

	    		int tint = fromDateStr.indexOf(dateSeparator);
	    		while (tint != -1){
	    			// Removes every separator so the date becomes a plain digit string, e.g.
	    			// "2010-05-17" becomes "20100517", which can then be parsed and compared as a
	    			// number.
	    			fromDateStr = fromDateStr.substring(0,tint) + fromDateStr.substring(tint + 1);
	    			// The search restarts at tint, not tint + 1, because the character after the
	    			// removed separator has shifted into position tint.
	    			tint = fromDateStr.indexOf(dateSeparator, tint);
	   			}
	    		// A value that still holds non-digits after the separators are removed throws
	    		// here, and the catch below reports it as a wrong date and leaves the dialog open.
	    		from = new Integer(fromDateStr);

	    		// Parameter types 37, 38 and 39 are matched by their display name against the
	    		// selected parameter to decide which date pair is stored. If the selection matches
	    		// none of them, the value is parsed but never stored.
	    		if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(37).nameStr)){
					fromPurchasesDate = fromDateStr;
	    		}else if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(38).nameStr)){
	    			fromCreationDate = fromDateStr;
	    		}else if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(39).nameStr)){
	    			fromModificationDate = fromDateStr;
	    		}
		}

			if (!(toDateStr==null || toDateStr.length()==0)){

	    		// The separator is chosen again for the to-date, but it starts from whatever the
	    		// from-date chose, so it never switches back from "/" to "-".
	    		if (toDateStr.contains("/")){
	    			dateSeparator="/";
	    		}

	    		int tint = toDateStr.indexOf(dateSeparator);
	    		while (tint != -1){
	    			toDateStr = toDateStr.substring(0,tint) + toDateStr.substring(tint + 1);
	    			tint = toDateStr.indexOf(dateSeparator, tint);
	   			}
	    		to = new Integer(toDateStr);

	    		if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(37).nameStr)){
					toPurchasesDate = toDateStr;
	    		}else if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(38).nameStr)){
	    			toCreationDate = toDateStr;
	    		}else if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(39).nameStr)){
	    			toModificationDate = toDateStr;
	    		}
			}

			// Because both dates were stripped to digits, comparing them as integers keeps
			// calendar order only when both have the same length and field order.
			if (from != null && to != null)
				if (from.intValue()>to.intValue()){
					// This return happens after the field values have already been stored above,
					// so a rejected range leaves those values set while the dialog stays open.
					displayInfoDlg(getString("txt_wrong_year"));
					return;
				}

		} catch(Exception e){
	    	displayInfoDlg(getString("txt_wrong_year"));

	    	return;
		}

		dateDlg.dispose();
	    setDefaultCursor();
	    toFront();
	    if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(37).nameStr)){
			addPurchasesDate();
	    }else if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(38).nameStr)){
	    	addCreationDate();
	    }else if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(39).nameStr)){
	    	addModificationDate();
	    }
	}

	private void displayDevLocationMarcDlg(){
		// The wait cursor is reset in devLocationMarcCallback, once the dialog reports back.
		setWaitCursor();
		devLocationMarcDlg = new DevLocationMarcDlg(this,devLocationMarc,false);
		devLocationMarcDlg.show();
	}

	public void devLocationMarcCallback(String devLocationMarc) {
		devLocationMarcDlg.dispose();
	    setDefaultCursor();
	    toFront();
	    // A null value means the dialog was cancelled: it is dismissed, but nothing is added to
	    // the tree.
	    if (devLocationMarc != null){
	    	int index=paramChoice.getSelectedIndex();
		    String paramTypeStr=(String) paramChoice.getSelectedItem();
		    addDevLocationMarc(index, paramTypeStr, devLocationMarc);
	    }
	}

	private void addDevLocationMarc(int index, String paramTypeStr, String valueStr) {
		boolean exists=false;
	   	DefaultMutableTreeNode parent=null;
	   	String code=valueStr;

	   	// paramTypesList holds the parameter indexes that already have a node under rootNode. A
	   	// repeated index reuses devLocationMarcNode and its old value is replaced, so only one
	   	// value is kept for each parameter.
	   	if (paramTypesList.contains(index)){
			int value=rootNode.getIndex(devLocationMarcNode);
	   		parent=(DefaultMutableTreeNode) rootNode.getChildAt(value);
	   		exists=true;
	   	} else {
	   		int size=paramTypesList.size();
	    	// This appends at the end, the same as add(index).
	    	paramTypesList.add(size, Integer.valueOf(index));

	    	devLocationMarcNode = new DefaultMutableTreeNode(paramTypeStr);
	    	parent = devLocationMarcNode;
			rootNode.add(devLocationMarcNode);
	    }

	    // Only an existing node is emptied first; a new node starts with no children.
	    if (exists) {
    		parent.removeAllChildren();
    	}
	    devLocationMarc=valueStr;
	    addLeaf(valueStr, parent);
	}

	/**
	 * Method for clearing/resetting the left- and right results list, normally
	 * called as a wrap-up.
	 */
	private void clearLists()
	{
		hitListTable.clear();
		hitListTable.toggleSorting(false);
		getAllHitsBtn.setEnabled(false);
		failListTable.clear();
        failMessageTxtArea.setText("");
        catRecordJEditPane.setText("");
		// An empty array, not null, so later code can read the selection length without checking
		// for null.
		currentSelectionint = new int[0];
	}

	/**
	 * Method for clearing the edit values. Normally
	 * called as a wrap-up.
	 */
	private void clearEditValues()
	{
		// The default add-field type is only restored when the type buttons are enabled; otherwise
		// the current state is kept.
		if(addFieldRBtn.isEnabled()){
			addFieldRBtn.setSelected(true);
			setChangeValueTxtFld(5);
			addFieldRBtn_ItemStateChanged();
		}
	}

	/**
	 * Method for clearing the valueChoice.
	 */
	private void clearValueChoice(){
		// The combo box is hidden while it is refilled and then shown again. The placeholder
		// always stays as entry 0, so index arithmetic that assumes one leading entry keeps
		// working.
		if(valueChoice.isEnabled()){
			valueChoice.setVisible(false);
			valueChoice.removeAllItems();
			valueChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
			valueChoice.setVisible(true);
		}
	}

	private void fillcatalogTypeChoice(){
		// The placeholder is entry 0, so entry i + 1 is caCatTypeOrdTab.getAt(i).
		catalogTypeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		for(int i=0; i< caCatTypeOrdTab.size();i++){
			catalogTypeChoice.addItem(caCatTypeOrdTab.getAt(i).nameStr);
		}
	}
}
