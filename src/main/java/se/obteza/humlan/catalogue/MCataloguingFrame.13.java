package se.obteza.humlan.catalogue;

import com.sollalio.bookit.shared.InvalidConfigurationException;
import com.sollalio.bookit.shared.auth.Keyword;
import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitBooleanTableCellRenderer;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BookitRowNrTableCellRenderer;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaAuthSupplier;
import se.obteza.humlan.database.ca.CaAuthSupplierCon;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaDeptCon;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ge.GeOrgPremCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class MCataloguingFrame extends BookitJFrame {

	private static Logger logger = Logger.getLogger(MCataloguingFrame.class);
	
	/**
	 * Indicates quick cataloguing is allowed.
	 */
	private boolean isQuickCatalogingAllowed = false;

	/**
	 * Indicates cataloguing is allowed.
	 */
	private boolean isCatalogingAllowed = false;

	private CaSearch search = null;
	private CaCatRec catRec = null;
	private CaAuthSupplier caAuthSupplier = null;

	private IdCodeNameTable<Integer, String, String> deptICNTab;
	private OrderedTable<String, String> codeTab;
	private IdCodeNameTable<Integer, String, String> orgValuesICNTab;
	private String exactStr;
	private String containsStr;
	int nbrOfHits;

	private int[] currentSelectionint;
	private String tempQuery;

	private OrderedTable<Integer, CaDeptCon> premOrdTable;

	private JTabbedPane searchTabPnl = new JTabbedPane();

	private BookitJTextField queryTxtFld = new BookitJTextField();

	private JButton searchBtn = new DefaultActionButton();

	private JCheckBox searchWithinPeriodChkBox = new JCheckBox();
	private JCheckBox withoutChkBox = new JCheckBox();
	private JCheckBox completedChkBox = new JCheckBox();
	private JCheckBox withOAIAvailChkBox = new JCheckBox();
	private JCheckBox withUnmatchedKeywordChkBox = new JCheckBox();

	private DateJTextField dateTxtFld = new DateJTextField(this);

	private DateJTextField fromDateTxtFld = new DateJTextField(this);

	private DateJTextField toDateTxtFld = new DateJTextField(this);

	private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();

	private JButton catBtn = new DefaultActionButton();
	private JButton cat2Btn = new DefaultActionButton();
	private JButton qcatBtn = new DefaultActionButton();
	private JButton qcat2Btn = new DefaultActionButton();

	private BookitJTextArea failMessageTxtArea = new BookitJTextArea("", 5, 0);

	private JButton prevBtn = new DefaultActionButton();

	private JButton nextBtn = new DefaultActionButton();

	private JButton getAllHitsBtn = new DefaultActionButton();

	BookitJTable<Integer, CaSearchResCon> hitListTable;
	BookitJTable<Integer, FailureCaSearchResCon> failListTable;

	OrderedTableModel<Integer, CaSearchResCon> hitListTableModel;
	OrderedTableModel<Integer, FailureCaSearchResCon> failListTableModel;

	private String[] hitListHeaders;
	private String[] hitListHeadersTooltip;
	
	/**
	 * extends {@link CaSearchResCon} by a <code>String</code> <code>message</code> variable
	 */
	private class FailureCaSearchResCon extends CaSearchResCon {
		private String message;
	}
	
	/**
	 * Refreshes {@link #catRecordJEditPane} when the selected format changes.
	 */
	void formatChoice_ItemStateChanged() {
		try {
			setCatRecordArea();
		} catch (SQLException sE) {
			logger.debug("Err:"+sE);
			catRecordJEditPane.setText("");
			displayExceptionDlg(sE);
		}
	}

	/**
	 * Stores the current hit list selection and enables the catalogue and
	 * navigation buttons to match it.
	 */
	void hitListTable_itemStateChanged() {
		currentSelectionint = hitListTable.getSelectedRows();
		if (hitListTable.getSelectedRows().length == 0) {
			catBtn.setEnabled(false);
			qcatBtn.setEnabled(false);

			nextBtn.setEnabled(false);
			prevBtn.setEnabled(false);
		} else if (hitListTable.getSelectedRows().length == 1) {
			catBtn.setEnabled(isCatalogingAllowed);
			qcatBtn.setEnabled(isQuickCatalogingAllowed);

			if (hitListTable.getSelectedRow() == hitListTable.getNumberOfRows() - 1)
				nextBtn.setEnabled(false);
			else
				nextBtn.setEnabled(true);
			if (hitListTable.getSelectedRow() == 0)
				prevBtn.setEnabled(false);
			else
				prevBtn.setEnabled(true);
		} else {
			catBtn.setEnabled(isCatalogingAllowed);
			qcatBtn.setEnabled(isQuickCatalogingAllowed);

			nextBtn.setEnabled(false);
			prevBtn.setEnabled(false);
		}
		setEditButtons();
	}
	
	void failList_itemStateChanged() {
		
		if ( failListTable.getSelectedRow()!=-1 ){
			cat2Btn.setEnabled(isCatalogingAllowed);
			qcat2Btn.setEnabled(isQuickCatalogingAllowed);
			
			FailureCaSearchResCon failCon = failListTable.getSelectedObject();
			failMessageTxtArea.setText(failCon.message);
			
			// If no hit has the failed record's catalogue id, row 0 is selected. If several hits
			// match, the last one wins.
			int hitListRow = 0;
			Integer failCatId = failListTable.getSelectedObject().catIdInt;
			for (int i=0;i<hitListTable.getNumberOfRows();i++){
				Integer hitListCatId = hitListTableModel.getAt(i).catIdInt;
				if (hitListCatId.equals(failCatId))
					hitListRow = i;
			}
			
			// Now we know what row to select
			hitListTable.changeSelection(hitListRow, hitListRow);
			// currentSelectionint is refreshed here because changing the selection
			// programmatically must leave it matching the hit list.
			currentSelectionint = hitListTable.getSelectedRows();
		}
		else{
			cat2Btn.setEnabled(false);
			qcat2Btn.setEnabled(false);
		}
	}

	/**
     * If the user has pressed Ctrl and the left or right arrow key, either
     * {@link #prevBtn_actionPerformed} or {@link #nextBtn_actionPerformed} is called.
     * The event is then passed on to the superclass.
 	 * 
     * @param e a key event
     *            
     * @see BookitJFrame#btjFrame_KeyPress(java.awt.event.KeyEvent)
	 */
	@Override
	public void btjFrame_KeyPress(KeyEvent e) {
        // Only Ctrl without Alt triggers stepping. The event is still passed to the superclass,
        // even when it has been consumed.
        if ((e.isControlDown() && !e.isAltDown())){ 
		//Prev
	        if ((e.getKeyCode() == KeyEvent.VK_LEFT) && prevBtn.isEnabled()) {
	        	prevBtn_actionPerformed();
	        	e.consume();
	        }
        	//Next
	        else if ((e.getKeyCode() == KeyEvent.VK_RIGHT) && nextBtn.isEnabled()) {
	        	nextBtn_actionPerformed();
	        	e.consume();
	        }
      }
      super.btjFrame_KeyPress(e);
      return;
	}

	void firstValueChoice_ItemStateChanged() {
		setEditButtons();
		setTypeChkBox();
	}
	
	void secondValueChoice_ItemStateChanged() {
		setEditButtons();
		setTypeChkBox();
	}

	void thirdValueChoice_ItemStateChanged() {
		setEditButtons();
		setTypeChkBox();
	}

	void changeType_ItemStateChanged(ItemEvent event) {

		Object object = event.getSource();
		// Only AWT Checkbox sources are relabelled. Its label switches between the exact and
		// contains wording to match its state.
		if (object instanceof Checkbox) {

			if (((Checkbox) object).getState())
				((Checkbox) object).setLabel(exactStr);
			else
				((Checkbox) object).setLabel(containsStr);
		}
	}
	
	void queryTxtFld_TextValueChanged() {
		if (datefildsValid()) {
			if (!searchBtn.isEnabled()) {
				searchBtn.setEnabled(true);
			}
			if (getDefaultBtn() != searchBtn)
				setDefaultBtn(searchBtn);
		} else {
			searchBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}
 
	/**
	 * Checks whether the query and date fields allow a search
	 *  
	 * @return <code>true</code> if a search can be made, otherwise false
	 */
	private boolean datefildsValid() {
		// A plain text query with none of the filter boxes ticked is enough to search.
		if (!withoutChkBox.isSelected() && !completedChkBox.isSelected()
				&& !withOAIAvailChkBox.isSelected()
				&& !searchWithinPeriodChkBox.isSelected()
				&& queryTxtFld.getText().length()>0)
			return true;
		// Without the period or unmatched-keyword filter, or with an invalid from/to range, the
		// only other way to search is the "without" filter together with a valid single date.
		if (!searchWithinPeriodChkBox.isSelected() && !withUnmatchedKeywordChkBox.isSelected()
				|| !validFromToDate()) {
			if (withoutChkBox.isSelected() && validDate())
				return true;
			return false;
		}
		return true;
	}
	  
	void dateTxtFld_TextValueChanged() {
		if (validDate()) {
			if (!searchBtn.isEnabled()) {
				searchBtn.setEnabled(true);
				if (getDefaultBtn() != searchBtn)
					setDefaultBtn(searchBtn);
			}
		} else {
			searchBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

	boolean validDate() {
		if (dateTxtFld.getText().length() > 0 && dateTxtFld.isValidDate())
			return true;
		else
			return false;
	}
	
	/**
	 * Validates that <code>fromDateTxtFld</code> and <code>toDateTxtFld</code> both have valid contents
	 * 
	 * @return <code>true</code> if both fields have valid dates
	 */
	boolean validFromToDate(){
		if (fromDateTxtFld.getText().length() > 0
				&& toDateTxtFld.getText().length() > 0
				&& fromDateTxtFld.isValidDate()
				&& toDateTxtFld.isValidDate())
			return true;
		else
			return false;
	}
	
	void fromDateTxtFld_TextValueChanged() {
		if (validFromToDate()) {
			if (!searchBtn.isEnabled()) {
				searchBtn.setEnabled(true);
				if (getDefaultBtn() != searchBtn)
					setDefaultBtn(searchBtn);
			}
		} else {
			searchBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

	void toDateTxtFld_TextValueChanged() {
		if (validFromToDate()) {
			if (!searchBtn.isEnabled()) {
				searchBtn.setEnabled(true);
				if (getDefaultBtn() != searchBtn)
					setDefaultBtn(searchBtn);
			}
		} else {
			searchBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

	void firstValueLeftTxtFld_TextValueChanged() {
		setEditButtons();
	}
	void secondValueLeftTxtFld_TextValueChanged() {
		setEditButtons();
	}
	void thirdValueLeftTxtFld_TextValueChanged() {
		setEditButtons();
	}
	void firstValueRightTxtFld_TextValueChanged() {
		setEditButtons();
	}
	void secondValueRightTxtFld_TextValueChanged() {
		setEditButtons();
	}
	void thirdValueRightTxtFld_TextValueChanged() {
		setEditButtons();
	}

	void queryTxtFld_GotFocus() {
		queryTxtFld.selectAll();
	}

	void dateTxtFld_GotFocus() {
		dateTxtFld.selectAll();
	}
	
	void queryTxtFld_LostFocus() {
		// Collapses the selection when the field loses focus, so that select-all applies only
		// while the field is being edited.
		queryTxtFld.select(0, 0);
	}
	
	void dateTxtFld_LostFocus() {
		dateTxtFld.select(0, 0);
	}

	void hitMList_EndEvent(boolean inFront) {
		// Paged fetching is done only for a plain query. Any of the filter check boxes disables
		// it.
		if (withoutChkBox.isSelected() || completedChkBox.isSelected() || 
				withOAIAvailChkBox.isSelected() || searchWithinPeriodChkBox.isSelected() || withUnmatchedKeywordChkBox.isSelected())
			return;
		
		try {
			List<CaSearchResCon> aList = search.getNextSearchResult();
			if (aList == null)
				return;

			// No more hits to be fetched in the search result in memory.
			if (aList.size() == 0
					&& search.getNbrOfHits().compareTo(new Integer(hitListTable.getNumberOfRows())) == 0) {
				
				if (hitListTable.getSelectedRow() < hitListTable.getNumberOfRows() - 1)
					// Next stays disabled while the second tab is shown.
					nextBtn.setEnabled(searchTabPnl.getSelectedIndex() != 1);
				else
					nextBtn.setEnabled(false);
				
				hitListTable.toggleSorting(true);
				getAllHitsBtn.setEnabled(false);
				if (inFront)
					setDefaultCursor();
				return;
			}

			// No hits to be fetched from the search result in memory. Start next round
			// of fetching hits from the server.
			if (aList.size() == 0) {
				nbrOfHits = search.submitQuery(tempQuery, getCatType(),
						getLitCategory(), getOrgPremCodes(), getLocCodes(), getMediaTypes(),
						getLang(), getAgeGroup(), getFromDate(), 
						getToDate(), getPublTypes(), null, null, getAvailableCodes(), null,
						null, getFromCreationDate(), getToCreationDate(), 
						getFromModificationDate(), getToModificationDate(), getDevLocationMarc());
				search.getNewSearchResult(getOrgPremCodes(),getPremCodes(),getLocCodes());
				aList = search.getNextSearchResult();
			}

			nextBtn.setEnabled(true);
			int rows = hitListTable.getNumberOfRows();
			// New hits are appended after the rows already shown. rows is the starting position.
			fillHitList( aList, rows);
			requestFocusInWindow(hitListTable);
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
		}
		catch (Exception e) {
			logger.warn(e);
			displayErrorDlg(e.getMessage());
		}
		if (inFront) {
			setDefaultCursor();
			displayMsg(this, "");
		}

	}

	/**
	 * Unmatched keywords in the material with Id equal to <code>catRecId</code>
	 * are updated in the database
	 * 
	 * @param marcStr
	 *            a MARC record
	 * @param catRecId
	 *            a record id
     * @throws SQLException 
     * @throws InvalidConfigurationException 
	 * 
	 */
	private void updateUnmatchedKeywords(String marcStr, Integer catRecId)
			throws SQLException, InvalidConfigurationException {

		Keyword keyWord = null;	
		List<String> unmatchedList = null;
		
		// Each line of marcStr is one field laid out as a three-character tag, a separator, two
		// indicator characters and then '$'-prefixed subfields. For example "245 10$aTitle$bSub"
		// gives tag 245, ind1 "1", ind2 "0" and subfields a = "Title" and b = "Sub".
		StringTokenizer tokenizer = new StringTokenizer(marcStr,"\n");
		String tag = null;
		
		// Without an active authority supplier for the account organisation no line is parsed, but
		// the unmatched keywords are still updated with a null list.
		if (caAuthSupplier.haveActiveAuthSupplier(GlobalInfo.getAcctOrgId())){
			
			while (tokenizer.hasMoreTokens()) {
			
				String line = tokenizer.nextToken();
				
				// A line shorter than six characters ends the parsing of the whole record, not
				// just that line, so any later fields are never checked.
				if (line.length() < 6)
					break;
				
				tag = line.substring(0,3);
				if(tag.equals("000")) {
					continue;
				}
				else if(tag.charAt(0) == '0' && tag.charAt(1) == '0') {
					continue;
				}
			
				String ind1 = line.substring(4,5);
					// An underscore in an indicator position stands for a blank indicator, which
					// is what the supplier lookup is keyed on.
					if (ind1.equals("_"))
						ind1 = " ";
				String ind2 = line.substring(5,6);
					if (ind2.equals("_"))
						ind2 = " ";
				
				int spos = line.indexOf('$');
				int epos = 0;
				
				// The loop runs only while a '$' is found after position 0. epos becomes the next
				// '$' position, or -1 after the last subfield, which ends the loop.
				while (spos > 0) {																				
					try {
						String delf = line.substring(spos+1,spos+2);
						epos = line.indexOf('$',spos+1);
						
						String subField;
						if (epos > 0) {
							// The subfield text starts two characters after '$', skipping the
							// one-character subfield code held in delf.
							subField = line.substring(spos + 2, epos);
						} else {
							subField = line.substring(spos + 2);
						}
						
						OrderedTable<Integer, CaAuthSupplierCon> AuthSuppOrdTab =
							caAuthSupplier.getInfoAuthSupplier(GlobalInfo.getAcctOrgId(),tag, ind1, ind2, delf);
						
						if (AuthSuppOrdTab != null && AuthSuppOrdTab.size() > 0) {
							CaAuthSupplierCon caAuthSupplierCon;
							// The first supplier row creates the Keyword and every further row
							// adds another configuration to it, so one subfield is verified
							// against all suppliers configured for this tag, indicator and code
							// combination.
							boolean first = true;
							Iterator<CaAuthSupplierCon> it = AuthSuppOrdTab.getValues();
							while (it.hasNext()){
								caAuthSupplierCon = it.next();

								if (first) {
									keyWord = new Keyword(caAuthSupplierCon.urlStr,
							 				              caAuthSupplierCon.searchPathStr);
									first = false;
								} else {
									keyWord.addConfiguration(caAuthSupplierCon.urlStr,
							 				                 caAuthSupplierCon.searchPathStr);
								}
							}

							if (!keyWord.verify(subField)) {
								if (unmatchedList == null) {
									unmatchedList = new ArrayList<String>();
								}
								unmatchedList.add(subField);
							}
						}
					} catch (IndexOutOfBoundsException iobe) {
						break;
					}
					spos = epos;
				}
			}
		}
		// unmatchedList stays null when the record has no unmatched keywords or no active
		// supplier, so the update call can receive null rather than an empty list.
		catRec.doUpdateUnmatchedKeyword(catRecId, (ArrayList) unmatchedList);
	}

	/**
     * Helper class for obtaining organization parents
	 */
	private class PremParent implements Enumeration<GeOrgPremCon> {
		
		private Integer parentInt;
		private OrderedTable<Integer, GeOrgPremCon> premOrdTable;
		
		private GeOrgPremCon geOrgPremCon;
		private int premsize;
		private int i=0;

		public PremParent(Integer parentInt) {
			this.parentInt=parentInt;
			try {
				
				premOrdTable = GlobalInfo.getAllGePremOrdTabValues(6);
				premsize = premOrdTable.size();
				geOrgPremCon=null;
			} catch (SQLException SQLe) {
				premsize = 0;
				geOrgPremCon=null;
			}
		}

		@Override
		public boolean hasMoreElements() {
			
			boolean found = false;
			if (premOrdTable != null) {
				for (; i < premsize; i++) {
					geOrgPremCon = premOrdTable.getAt(i);
					if (geOrgPremCon.parentOrgIdInt != null
							&& parentInt != null) {
						if (geOrgPremCon.parentOrgIdInt.intValue() == parentInt
								.intValue()) {
							found = true;
							// The index moves past the match, so the next search resumes after it
							// and the same premises are never returned twice.
							i++;
							break;
						}
					}
				}
			}
			if (!found)
				geOrgPremCon = null;
			return found;
 
		}

		@Override
		public GeOrgPremCon nextElement() {
			
			// nextElement does not advance. Calling it twice in a row returns the same element.
			if (null != geOrgPremCon)
				return geOrgPremCon;
			else
				throw new NoSuchElementException();
		}
	}
	
	/**
	 * Initializes the data fields <code>deptICNTab</code> and <code>codeTab</code>
	 * with data extracted from the field <code>orgValuesICNTab</code>
	 */
	private void decodeDept() {

		//Id Code Name Table
		deptICNTab = new IdCodeNameTable<Integer, String, String>(1);
		
		codeTab = new OrderedTable<String, String>();

		// For each organisation, its own entry is added first, followed by all of its premises.
		// Because of this, deptICNTab and codeTab list each premises directly under its
		// organisation. A new PremParent reloads the premises table for every organisation.
		int orgSize = orgValuesICNTab.size();
		for (int j = 0; j < orgSize; j++) {
			
			deptICNTab.put(orgValuesICNTab.getIdAt(j), orgValuesICNTab.getCodeAt(j), "org");
			codeTab.put(orgValuesICNTab.getCodeAt(j), orgValuesICNTab.getNameAt(j));

			PremParent premP = new PremParent(orgValuesICNTab.getIdAt(j));
			
			while (premP.hasMoreElements()) {
				try {
					GeOrgPremCon geOrgPremCon = premP.nextElement();
					deptICNTab.put(geOrgPremCon.orgIdInt, geOrgPremCon.codeStr, "prem");
					codeTab.put(geOrgPremCon.codeStr,geOrgPremCon.nameStr);
				} catch (NoSuchElementException nsee) {
					logger.debug(nsee, nsee);
				}
			}
		}
	}

	/**
	 * Creates the {@link #hitListTable} and {@link #failListTable} table objects
	 * and their models
	 */
	private void createTables(){
		
		// hitListHeaders and hitListHeadersTooltip must be set before this runs, because the model
		// takes the headers and the tooltips at construction time.
		hitListTableModel = createHitListTableModel();
		hitListTable = createHitListTable(hitListTableModel);
		failListTableModel = createFailListTableModel();
		failListTable = createFailListTable(failListTableModel);
	}

	/**
	 * Method for creating {@link #hitListTable} background table
	 * 
	 * @param model a {@link BookitJTableModel} object
	 * @return a {@link BookitJTable} object
	 */
	private BookitJTable<Integer, CaSearchResCon> createHitListTable(BookitJTableModel<Integer, CaSearchResCon> model) {
	    
		BookitJTable<Integer, CaSearchResCon> table = new BookitJTable<Integer, CaSearchResCon>(model);
	    table.addPropertyChangeListener(new PropertyChangeListener() {
	      @Override
	      public void propertyChange(PropertyChangeEvent pce) {
	        String propertyName = pce.getPropertyName();
	        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
	        	hitListTable_actionPerformed();
	        } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
	        	hitListTable_itemStateChanged();
	        } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
	        	} 
	       }
	    });
	    
		// There are seven widths, one for each of columns 0 to 6 in getValueAt. Column 0 shows the
		// row number and column 6 the boolean flag.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] {40, 75, 140, 185, 71, 40, 20}));
		table.getColumnModel().getColumn(0).setCellRenderer(new BookitRowNrTableCellRenderer());
		table.getColumnModel().getColumn(6).setCellRenderer(new BookitBooleanTableCellRenderer());
		table.setAutoCreateRowSorter(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		return table;
	}

	/**
	 * Method for creating background model the table of search results
	 * 
	 * @return an {@link OrderedTableModel} object
	 */
	private OrderedTableModel<Integer, CaSearchResCon> createHitListTableModel() {
		return new OrderedTableModel<Integer, CaSearchResCon>(
				new OrderedTable<Integer, CaSearchResCon>(),
				hitListHeaders
				) {
		  
			/**
             * A serial version UID
             */
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
    			CaSearchResCon caSearchResCon = getAt(rowIndex);
    			if (caSearchResCon == null)
    				return null;

    			Object obj = null;

    			// Column indexes must stay aligned with the width list and the renderers set in
    			// createHitListTable.
    			switch (columnIndex) {
    			case 0:
    				obj = caSearchResCon.rowNoInt;
    				break; // Row number
    			case 1:
    				obj = caSearchResCon.locMarcStr;
    				break;
    			case 2:
    				obj = caSearchResCon.authorStr;
    				break;
    			case 3:
    				obj = caSearchResCon.titleStr;
    				break;
    			case 4:
    				obj = caSearchResCon.editionStr;
    				break;
    			case 5:
    				obj = caSearchResCon.publishDateStr;
    				break;
    			case 6:
    				obj = caSearchResCon.illbool;
    				break;
    			default:
    				break;
    			}
    			return obj;
    		}

    		@Override
    		public String getTooltipText(int rowIndex, int colIndex) {
    			// The boolean column has its own renderer and shows no cell tooltip.
    			if (colIndex == 6) {
    				return null;
    			} else {
    				return super.getTooltipText(rowIndex, colIndex);
    			}
    		}
    		
    		@Override
    		public String getHeadToolTipText(int colIndex){
    			// colIndex must be within the tooltip array, which needs one entry per column.
    			return hitListHeadersTooltip[colIndex];
    		}
    		
    	};
	}
}
