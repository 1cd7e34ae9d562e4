package se.obteza.humlan.catalogue;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import javax.swing.JComboBox;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaDeptCon;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class MCataloguingFrame extends BookitJFrame 
{
	private IdCodeNameTable<Integer, String, String> deptICNTab;  // Id = dept Id, Code = dept code, Name = table name ("org" or "prem")
	private IdCodeNameTable<Integer, String, String> locICNTab;    // Id = loc Id, Code = loc code, Name = loc name
    private IdCodeNameTable<Integer, String, String> orgValuesICNTab,   // Id = org_values Id, Code = org_values code
                                                     premValuesICNTab; // Id = prem_values Id, Code = prem_values code
    private IdCodeNameTable<Integer, String, String> publTypeICNTab; 		// Id = publication type Id, Code= publication type code, Name = publication type name



    private class FailureCaSearchResCon extends CaSearchResCon {
        private String message;
    }

	

    private BookitJTable<Integer, FailureCaSearchResCon> createFailListTable(BookitJTableModel<Integer, FailureCaSearchResCon> model) {
        BookitJTable<Integer, FailureCaSearchResCon> table = new BookitJTable<>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    failListTable_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    failList_itemStateChanged();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                  }
            }
        });
        // Seven widths, one per column returned by getValueAt (0 to 6).
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {40, 75, 140, 185, 71, 40, 20}));
        return table;
    }

    private OrderedTableModel<Integer, FailureCaSearchResCon> createFailListTableModel() {
        return new OrderedTableModel<Integer, FailureCaSearchResCon>(new OrderedTable<Integer, FailureCaSearchResCon>(), failListHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                FailureCaSearchResCon caSearchResCon = getAt(rowIndex);
                if (caSearchResCon == null) return null;
                Object obj = null;
                switch(columnIndex) {
                    case 0 : {obj = caSearchResCon.rowNoInt; break;}
                    case 1 : {obj = caSearchResCon.locMarcStr;break;}
                    case 2 : {obj = caSearchResCon.authorStr;break;}
                    case 3 : {obj = caSearchResCon.titleStr;break;}
                    case 4 : {obj = caSearchResCon.editionStr;break;}
                    case 5 : {obj = caSearchResCon.publishDateStr;break;}
                    case 6 : {obj = caSearchResCon.illbool;break;}
                    default: {break;}
                }
                return obj;
            }

            public String getTooltipText(int rowIndex, int colIndex) {
            	// Column 6 holds the ill flag, which gets no cell tooltip.
            	if (colIndex == 6)
                    return null;
                else
                   return super.getTooltipText(rowIndex, colIndex);
            }

            public String getHeadToolTipText(int colIndex) {
                // Index into the tooltip array, which must have at least as many entries as the
                // headers.
                return failListHeadersTooltip[colIndex];
            }
        };
    }

	// Lookup tables for search params
	private OrderedTable<Integer, CaLitCatCon> caLitCategoryOrdTab;
	private OrderedTable<Integer, CatalogTypeCon> caCatTypeOrdTab;
	private IdCodeNameTable<String, String, String> langICNTab;   // Code = language code, Name = language name
	private String fromPublishDate, toPublishDate;       // selected publish date range
	private String fromPurchasesDate, toPurchasesDate;   // selected purchases date range
	private String fromCreationDate, toCreationDate;         // selected creation date range
	
	// Lists and tables holding parameters to be presented
	private OrderedTable<Integer, CaDeptCon> orgOrdTable;   // dept: Id for org, code for org values
	private OrderedTable<Integer, CaDeptCon> premOrdTable;  // dept: Id for prem, code for prem values
	private OrderedTable<Integer, CaDeptCon> availOrgTable;  // dept: Id for org, code for org values
	private OrderedTable<Integer, CaDeptCon> availPremTable;  // dept: Id for prem, code for prem values
	private OrderedTable<Integer, CaLitCatCon> litCatContainer;  // litCat: All selected literature categories
	private OrderedTable<Integer, CatalogTypeCon> catalogContainer;   // CatalogTypeCon all selected catalog types
	private OrderedTable<Integer, CaDeptCon> locOrdTable;  // loc: Id = loc Id, code = loc code
	private OrderedTable<Integer, Integer> mediaTypeOrdList; 		// Int_id of selected media types
	private OrderedTable<String, String> langOrdList; 						// codes of selected languages   
	private OrderedTable<Integer, CaDeptCon> publTypeOrdList;       // Id of selected publication types
	private ArrayList<Integer> paramTypesList; 
	// Nodes of the tree for the selected search parameters
	private DefaultMutableTreeNode rootNode;
	private DefaultMutableTreeNode mediaNode;
	private DefaultMutableTreeNode locNode;
	private DefaultMutableTreeNode orgNode;
	private DefaultMutableTreeNode availNode;
	private DefaultMutableTreeNode langNode;
	private DefaultMutableTreeNode publTypeNode;
	private DefaultMutableTreeNode catTypeNode;
	private DefaultMutableTreeNode litCatNode;
	private DefaultMutableTreeNode publishDateNode;
	private DefaultMutableTreeNode purchasesDateNode;
	// The combo boxes to select parameters
	private JComboBox<String> paramChoice = new JComboBox<>();
	
	private String[] failListHeaders;
    private String[] failListHeadersTooltip;
    
	
	

	
	
	
	/**
	 * Highlights the ranges given by inCord in textComp.
	 */
	public void highLight(JTextComponent textComp, int[][] inCord) {
		// Old highlights from this painter are cleared first so repeated calls do not stack
		// ranges.
		removeHighlights(textComp);
		try {
			Highlighter hilite = textComp.getHighlighter();
			for (int i = 0; i < inCord.length; i++) {
				// A range outside the document throws BadLocationException, which stops the
				// remaining ranges from being added; ranges added before it stay.
				hilite.addHighlight(inCord[i][0],inCord[i][1],myHighlighter);
			}
		} catch (BadLocationException e) {
		}
	}
	// Removes only our private highlights
	public void removeHighlights(JTextComponent textComp) {
		Highlighter hilite = textComp.getHighlighter();
		Highlighter.Highlight[] hilites = hilite.getHighlights();

		for (int i = 0; i < hilites.length; i++) {
			// Only highlights painted with MyHighlightPainter are removed, so highlights from
			// other painters on the same component survive.
			if (hilites[i].getPainter() instanceof MyHighlightPainter) {
				hilite.removeHighlight(hilites[i]);
			}
		}
	}
	Highlighter.HighlightPainter myHighlighter = new MyHighlightPainter(new Color(GlobalParams.HIGHLIGHT_COLOR));
	/**
	 * The subclass exists only as a marker type, so removeHighlights can tell its own highlights
	 * apart from others.
	 */
	private class MyHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {
		public MyHighlightPainter(Color color) {
			super(color);
		}
	}

	/**
	 * The method scans inStr for words begining with int[0] =  "[[" and
	 * ending with int[1] = 
	 * "]]"
	 */
	int[][] getHighligtCord(String inStr) {
		// Highlight coordinates come from text that still contains the "[[" and "]]" markers; the
		// result is an array of {start, end} pairs, one per "[[", with empty input giving an empty
		// array.
		int pos = 0,
		ePos = 0,
		nrOfWord = 0,
		nlPos = 0;

		// The first pass only counts the "[[" markers so the result array can be sized; pos is
		// left at -1 when the loop ends.
		while ((pos = inStr.indexOf("[[", pos)) >= 0) { // Only for counting the words
			nrOfWord++;
			pos += 2;
		}
		int[][] cord = new int[nrOfWord][2];
		nrOfWord = 0;
		// pos is -1 here, and indexOf treats a negative start as 0, so the second pass rescans
		// from the beginning of the string.
		while ((pos = inStr.indexOf("[[", pos)) >= 0) { // To get the coordinates
			// ePos is searched independently of pos, so the n-th "[[" is paired with the n-th
			// "]]"; unbalanced markers pair the wrong ends.
			ePos = inStr.indexOf("]]", ePos);
			nlPos = inStr.indexOf("\n",pos);
			// Each earlier word removed four marker characters ("[[" plus "]]") from the displayed
			// text, so offsets are shifted left by 4 per preceding word. Example: the second word
			// with "[[" at 20 gets start 20-4 = 16.
			cord[nrOfWord][0] = pos-nrOfWord*4;
			// If a newline comes before the closing "]]", the highlight stops at the newline
			// instead; nlPos > 0 excludes a newline at index 0.
			if ((nlPos > 0) && (nlPos < ePos)) {
				cord[nrOfWord][1] = nlPos-2-nrOfWord*4;
			}else {
			    // The -2 removes this word's own opening "[[" from the end offset. Example:
			    // "[[ab]]" at 0 gives start 0, end 4-2 = 2.
			    cord[nrOfWord][1] = ePos-2-nrOfWord*4;
			}
			nrOfWord++;
			pos += 2;
			// Stepping past the found "]]" makes the next indexOf find the following closing
			// marker.
			ePos += 2;
		}
		return cord;
	}
	/**
	 * The search parameters related to mediaNode
	 */
	void addMediaNode(int index, String paramTypeStr, String valueStr, int valueInt ) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;

		// paramTypesList records which combo-box indexes already have a category node under
		// rootNode; each add method appends its index once, when it first creates the node.
		if (paramTypesList.contains(index)) {               // the mediaNode exist in the tree
			int value = rootNode.getIndex(mediaNode);

			if (mediaTypeOrdList.contains(valueInt))	 {   // the vlaue exists in the list	
				exists = true;
			}else {                                         // the value doesn't exist in the list
				mediaTypeOrdList.put(valueInt, valueInt);

				// The existing category node is looked up again through rootNode by its position,
				// giving the same node as mediaNode.
				parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);		    
			}
		}else {                                             // the mediaNode doesn't exist
			int size = paramTypesList.size();
			paramTypesList.add(size, index);

			mediaNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = mediaNode;
			rootNode.add(mediaNode);
			// The selection list is recreated together with the node, so it holds only values
			// added since the node was created.
			mediaTypeOrdList = new OrderedTable<Integer, Integer>();
			mediaTypeOrdList.put(valueInt, valueInt);
		}
		// parent stays null only when the value is a duplicate, so a leaf is added only for new
		// values.
		if (!exists)	{
			addLeaf(valueStr, parent);
		}
	}


	/**
	 * The search parameters related to litCatNode
	 */
	void addLitCatNode(int index, String paramTypeStr, String valueStr, int id) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		CaLitCatCon caLitCatCon = caLitCategoryOrdTab.get(id); 

		if (paramTypesList.contains(index)) {               // the litCatNode exist in the tree
			int value = rootNode.getIndex(litCatNode);

			// Duplicate checks in this method compare by the CaLitCatCon object fetched from
			// caLitCategoryOrdTab, not by id.
			if (litCatContainer.contains(caLitCatCon))	 {   // the vlaue exists in the list	
				exists = true;
			}else {                                         // the value doesn't exist in the list
				litCatContainer.put(id, caLitCatCon);

				parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);				
			}
		}else {                                             // the litCatNode doesn't exist
			int size = paramTypesList.size();
			paramTypesList.add(size, index);

			litCatNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = litCatNode;
			rootNode.add(litCatNode);
			litCatContainer = new OrderedTable<Integer, CaLitCatCon>();
			litCatContainer.put(id, caLitCatCon);
		}
		if (!exists)	{
			addLeaf(valueStr, parent);
		}
	}


	/**
	 * The search parameters related to catTypeNode
	 */
	void addCatTypeNode(int index, String paramTypeStr, String valueStr, int id) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;

		CatalogTypeCon catalogType = caCatTypeOrdTab.get(id);   // the selected catalogType

		if (paramTypesList.contains(index)) {               // the catTypeNode exist in the tree
			int value = rootNode.getIndex(catTypeNode);

			if (catalogContainer.contains(catalogType))	 {   // the vlaue exists in the list	
				exists = true;
			}else {                                         // the value doesn't exist in the list
				catalogContainer.put(id, catalogType);
				parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);

			}
		}else {                                             // the catTypeNode doesn't exist
			int size = paramTypesList.size();
			paramTypesList.add(size, index);

			catTypeNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = catTypeNode;
			rootNode.add(catTypeNode);
			catalogContainer = new OrderedTable<Integer, CatalogTypeCon>();		
			catalogContainer.put(id, catalogType);
		}
		if (!exists)	{
			addLeaf(valueStr, parent);
		}
	}


	/**
	 * The search parameters related to langNode
	 */
	void addLangNode(int index, String paramTypeStr, String valueStr) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		int j = 0;
		// The language is found by walking names in table order; j tracks the same position so
		// getCodeAt(j) returns the matching code.
		Enumeration<String> enu = langICNTab.names();
        String code;
		while (enu.hasMoreElements()) {
			// Every entry whose name equals valueStr is handled, so duplicate names each add their
			// code; an unknown name adds nothing.
			if (enu.nextElement().equals(valueStr)) {   // We got the correct language
				code = langICNTab.getCodeAt(j);

				if (paramTypesList.contains(index)) {   // the langNode exist in the tree
					int value = rootNode.getIndex(langNode);

					if (langOrdList.contains(code))	 {   // the vlaue exists in the list	
						exists = true;
					}else {                             // the value doesn't exist in the list
						langOrdList.put(code, code);	

						parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);				
					}
				}else {                                 // the langNode doesn't exist
					int size = paramTypesList.size();
					paramTypesList.add(size, index);

					langNode = new DefaultMutableTreeNode(paramTypeStr);
					parent = langNode;
					rootNode.add(langNode);
					langOrdList = new OrderedTable<String, String>();	
					langOrdList.put(code, code);
				}
				if (!exists)	{
					addLeaf(valueStr, parent);
				}
			}
			j++;
		}

	}

	/**
	 * The search parameters related to publicationTypeNode
	 */
	void addPublTypeNode(int index, String paramTypeStr, String valueStr) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// Both code and id are looked up by display name, so the name in valueStr must match an
		// entry in publTypeICNTab.
		String code = publTypeICNTab.getCodeByName(valueStr);
		Integer id = publTypeICNTab.getIdByName(valueStr);

		if (paramTypesList.contains(index)) {              // the publTypeNode exist in the tree
			int value = rootNode.getIndex(publTypeNode);

			// Duplicates are detected by id, the key of publTypeOrdList.
			if (publTypeOrdList.containsKey(id))  {         // the vlaue exists in the list	
				exists = true;
			}else {                                         // the value doesn't exist in the list
				CaDeptCon caDeptCon = new CaDeptCon();
				caDeptCon.setId(id);
				caDeptCon.setCode(code); 
				publTypeOrdList.put(id, caDeptCon);	

				parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);				
			}
		}else {                                            // the publTypeNode doesn't exist
			int size = paramTypesList.size();
			paramTypesList.add(size, index);

			publTypeNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = publTypeNode;
			rootNode.add(publTypeNode);
			publTypeOrdList = new OrderedTable<>();
			CaDeptCon caDeptCon = new CaDeptCon();
			caDeptCon.setId(id);
			caDeptCon.setCode(code);
			publTypeOrdList.put(id, caDeptCon);
		}	

		if (!exists)	{
			addLeaf(valueStr, parent);
		}
	}


	/**
	 * The search parameters related to locationNode
	 */
	void addLocationNode(int index, String paramTypeStr, String valueStr) {
        boolean exists = false;
        DefaultMutableTreeNode parent = null;
        String code = locICNTab.getCodeByName(valueStr);
        int id = locICNTab.getIdByName(valueStr);

        if (paramTypesList.contains(index)) {             // the locNode exist in the tree
            int value = rootNode.getIndex(locNode);

            if (locOrdTable.containsKey(id))  {        // the vlaue exists in the list    
                exists = true;
            }else {                                    // the value doesn't exist in the list
                CaDeptCon caDeptCon = new CaDeptCon();
                caDeptCon.setId(id);
                caDeptCon.setCode(code); 
                locOrdTable.put(id, caDeptCon); 

                parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);              
            }
        }else {                                        // the locNode doesn't exist
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            locNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = locNode;
            rootNode.add(locNode);
            locOrdTable = new OrderedTable<>();
            CaDeptCon caDeptCon = new CaDeptCon();
            caDeptCon.setId(id);
            caDeptCon.setCode(code);
            locOrdTable.put(id, caDeptCon);
        }   
        if (!exists)    {
            addLeaf(valueStr, parent);
        }
    }


	/**
	 * The search parameters related to Organisation
	 */
	void addOrgId(int index, String paramTypeStr, String valueStr, int valueInt) {
        boolean exists = false;
        DefaultMutableTreeNode parent = null;

        // valueInt represent org_id for org and prem_id for prem
        int id = valueInt;
        if (paramTypesList.contains(index)) {// the orgNode exists in the tree
        	int value = rootNode.getIndex(orgNode);

        	// An id already in either the org or the prem table counts as a duplicate, so the same
        	// id is not added twice under the node.
        	if (orgOrdTable != null && orgOrdTable.containsKey(id)) { // the vlaue exists in the list
        		exists = true;
        	} else if (premOrdTable != null && premOrdTable.containsKey(id)) {         		
        		exists = true;
        	} else { 	// the value doesn't exist in the list
        		// Org and prem codes are in separate tables; when the org table has no code for
        		// the id, the prem table is tried.
        		String code = orgValuesICNTab.getCodeById(id);   // one of the two is null
        		if (code == null) {
        			code = premValuesICNTab.getCodeById(id);
        		}

        		// The name in deptICNTab tells which table, org or prem, the entry belongs to; any
        		// other value stores nothing but still adds a leaf.
        		String code2 = deptICNTab.getNameById(id);   // "org" or "prem"
        		CaDeptCon caDeptCon = new CaDeptCon();
        		caDeptCon.setId(id);
        		caDeptCon.setCode(code); 

        		if (code2.equals("org")) {  // one of these may be null
        			// Only one of the org and prem tables is created when the node is made, so the
        			// other may still be null here.
        			if (orgOrdTable == null)
        				orgOrdTable = new OrderedTable<>();
                    orgOrdTable.put(id, caDeptCon);
        		} else if (code2.equals("prem")) {
        			if (premOrdTable == null)
        				premOrdTable = new OrderedTable<>();
                    premOrdTable.put(id, caDeptCon);
        		}
                parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);             
        	}
        } else {                           // the orgNode doesn't exist
        	int size = paramTypesList.size();
        	paramTypesList.add(size, index);

        	orgNode = new DefaultMutableTreeNode(paramTypeStr);
        	parent = orgNode;
        	rootNode.add(orgNode);
        	String code2 = deptICNTab.getNameById(id);
        	String code = null;
        	CaDeptCon caDeptCon = new CaDeptCon();

        	// When the node is first created, a prem code is taken from deptICNTab while later
        	// additions take it from premValuesICNTab.
        	if (code2.equals("prem")) // prem
        		code = deptICNTab.getCodeById(id);
        	else if (code2.equals("org")) // org
        		code = orgValuesICNTab.getCodeById(id); 		// depending on if it is org or prem

        	caDeptCon.setId(id);
        	caDeptCon.setCode(code); 
        	if (code2.equals("org")) {
        		orgOrdTable = new OrderedTable<>();	
        		orgOrdTable.put(id, caDeptCon);
        	} else if (code2.equals("prem")) {
        		premOrdTable = new OrderedTable<>();	
        		premOrdTable.put(id, caDeptCon);
        	}
        }   
        if (!exists)   {
        	addLeaf(valueStr, parent);
        }
    }

	/**
	 * The search parameters related to availability (org or prem)
	 */
	void addAvailId(int index, String paramTypeStr, String valueStr, int valueInt) {
        boolean exists = false;
        DefaultMutableTreeNode parent = null;

        // valueInt represent org_id for org and prem_id for prem
        int id = valueInt;
        if (paramTypesList.contains(index)) {// the availNode exists in the tree
        	int value = rootNode.getIndex(availNode);

        	// Same rules as addOrgId, applied to the availability tables and availNode.
        	if (availOrgTable != null && availOrgTable.containsKey(id)) { // the vlaue exists in the list
        		exists = true;
        	} else if (availPremTable != null && availPremTable.containsKey(id)) {         		
        		exists = true;
        	} else { 	// the value doesn't exist in the list
        		String code = orgValuesICNTab.getCodeById(id);   // one of the two is null
        		if (code == null) {
        			code = premValuesICNTab.getCodeById(id);
        		}

        		String code2 = deptICNTab.getNameById(id);   // "org" or "prem"
        		CaDeptCon caDeptCon = new CaDeptCon();
        		caDeptCon.setId(id);
        		caDeptCon.setCode(code); 

        		if (code2.equals("org")) {  // one of these may be null
        			if (availOrgTable == null)
        				availOrgTable = new OrderedTable<>();
                    availOrgTable.put(id, caDeptCon);
        		} else if (code2.equals("prem")) {
        			if (availPremTable == null)
        				availPremTable = new OrderedTable<>();
                    availPremTable.put(id, caDeptCon);
        		}
                parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);             
        	}
        } else {                           // the availNode doesn't exist
        	int size = paramTypesList.size();
        	paramTypesList.add(size, index);

        	availNode = new DefaultMutableTreeNode(paramTypeStr);
        	parent = availNode;
        	rootNode.add(availNode);
        	String code2 = deptICNTab.getNameById(id);
        	String code = null;
        	CaDeptCon caDeptCon = new CaDeptCon();

        	if (code2.equals("prem")) // prem
        		code = deptICNTab.getCodeById(id);
        	else if (code2.equals("org")) // org
        		code = orgValuesICNTab.getCodeById(id); 		// depending on if it is org or prem

        	caDeptCon.setId(id);
        	caDeptCon.setCode(code); 
        	if (code2.equals("org")) {
        		availOrgTable = new OrderedTable<>();	
        		availOrgTable.put(id, caDeptCon);
        	} else if (code2.equals("prem")) {
        		availPremTable = new OrderedTable<>();	
        		availPremTable.put(id, caDeptCon);
        	}
        }   
        if (!exists)   {
        	addLeaf(valueStr, parent);
        }
    }



	/**
	 * Adds the selected publish date range from the parameter combo box
	 */
	void addPublishDate() {
		int index = paramChoice.getSelectedIndex();
		String paramTypeStr = (String) paramChoice.getSelectedItem();
		// The "--" separator matches the offsets used when the range is parsed back from a string.
		String valueStr = fromPublishDate + "--" + toPublishDate;
		addPublishDate(index, paramTypeStr, valueStr);
	}
	/**
	 * The search parameters related to publishing date
	 */
	void addPublishDate(int index, String paramTypeStr, String valueStr) {
		DefaultMutableTreeNode parent = null;

		// With no range set yet, the bounds are taken from valueStr in the form "yyyy--yyyy":
		// characters 0-3 and 6-9. Example: "1990--2000" gives 1990 and 2000.
		if (fromPublishDate == null && toPublishDate == null) {
			fromPublishDate = valueStr.substring(0,4);
			toPublishDate = valueStr.substring(6,10);
		}
		if (paramTypesList.contains(index)) {      // the publishNode exist in the tree
			int value = rootNode.getIndex(publishDateNode);
			parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);
		}else {                                    // the publishNode doesn't exist
			int size = paramTypesList.size();
			paramTypesList.add(size, index);

			publishDateNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = publishDateNode;
			rootNode.add(publishDateNode);
		}
		// A date node holds one range only, so earlier children are removed before the new range
		// is added.
		parent.removeAllChildren(); 
		addLeaf(valueStr, parent);
	}

	/**
	 * Adds the selected purchases date range from the parameter combo box
	 */
	void addPurchasesDate() {
		int index = paramChoice.getSelectedIndex();
		String paramTypeStr = (String) paramChoice.getSelectedItem();
		String valueStr = fromPurchasesDate + "--" + toPurchasesDate;
		addPurchaseDate(index, paramTypeStr, valueStr);
	}
	/**
	 * The search parameters related to PurchasesDate
	 */
	void addPurchaseDate(int index, String paramTypeStr, String valueStr) {
		DefaultMutableTreeNode parent = null;

		// Bounds are parsed from "yyyyMMdd--yyyyMMdd": characters 0-7 and 10-17. Example:
		// "20200101--20201231".
		if (fromPurchasesDate == null && toPurchasesDate == null) {   // range not set yet, take it from valueStr
			fromPurchasesDate = valueStr.substring(0,8);
			toPurchasesDate = valueStr.substring(10,18);
		}
		if (paramTypesList.contains(index)) {      // the purchasesDateNode exist in the tree
			int value = rootNode.getIndex(purchasesDateNode);
			parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);
		}else {                                    // the purchasesDateNode doesn't exist
			int size = paramTypesList.size();
			paramTypesList.add(size, index);

			purchasesDateNode= new DefaultMutableTreeNode(paramTypeStr);
			parent = purchasesDateNode;
			rootNode.add(purchasesDateNode);        
		}
		// Replaces any previous purchases range with the new one.
		parent.removeAllChildren();
		addLeaf(valueStr, parent);
	}

    /**
     * Adds the selected creation date range from the parameter combo box
     */
    void addCreationDate() {
        int index = paramChoice.getSelectedIndex();
        String paramTypeStr = (String) paramChoice.getSelectedItem();
        // The range is passed as text joined with "--"; a null bound becomes the text "null".
        String valueStr = fromCreationDate + "--" + toCreationDate;
        addCreationDate(index, paramTypeStr, valueStr);
    }

}
