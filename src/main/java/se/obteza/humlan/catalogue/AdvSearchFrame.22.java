package se.obteza.humlan.catalogue;

import java.sql.Array;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame;
import se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaAdvSearchParamCon;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaDeptCon;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.FacetsCon;
import se.obteza.humlan.database.ca.GroupByCon;
import se.obteza.humlan.ill.IllOrderFrame;
import se.obteza.humlan.util.OrderedTable;

/**
 * Creates a Frame with Advanced Search fetures. 
 */
@SuppressWarnings("serial")
public class AdvSearchFrame extends BookitJFrame {

	private CaCatRec catRec;
	private CaSearch searchFacet;
	private CataloguingRecordFrame catRecordFrame;
	private QuickCataloguingFrame qCatRecordFrame;
	private IllOrderFrame illOrderFrame;
	private OrderedTable<String, String> ageGroupOrdTab;
	private IdCodeNameTable<Integer, String, String> mediaTypeICNTab;
	private OrderedTable<Integer, String> branchOrdTab;
	private OrderedTable<Integer, CaFormCon> formatOrdTab;
	private OrderedTable<Integer, CaAdvSearchParamCon> paramTypesOrdTab;
	private IdCodeNameTable<Integer, String, String> deptICNTab;
	private OrderedTable<String, String> codeTab;
	private IdCodeNameTable<String, String, String> langICNTab;
	private IdCodeNameTable<Integer, String, String> locICNTab;
	private IdCodeNameTable<Integer, String, String> publTypeICNTab;
	private boolean isQuickCatalogingAllowed = false;
	private boolean isCatalogingAllowed = false;
	private boolean isIllOrderAllowed = false;
	private boolean showMediaTypeFacet = true;
	private boolean showPublYearFacet = true;
	private boolean showLanguageFacet = false;
	private boolean showAuthorFacet = false;
	private boolean showLocMarcFacet = false;
	private SwingWorker<Object, Object> facetWorker = null;
	private boolean showLastFacets = false;
	private String CclQuery; 
	private Array hitListArray; 
	private String fromPublishDate; 
	private String toPublishDate; 
	private String fromPurchasesDate;
	private String toPurchasesDate;
	private String fromCreationDate;
	private String toCreationDate;
	private String fromModificationDate;
	private String toModificationDate;
	private String devLocationMarc;
	private Integer noOfAvilEx = null;
	private Integer noOfEx = null;
	private OrderedTable<Integer, CaDeptCon> orgOrdTable;
	private OrderedTable<Integer, CaDeptCon> premOrdTable;
	private OrderedTable<Integer, CaDeptCon> availOrgTable;
	private OrderedTable<Integer, CaDeptCon> availPremTable;
	private OrderedTable<Integer, CaLitCatCon> litCatContainer;
	private OrderedTable<Integer, CatalogTypeCon> catalogContainer;
	private OrderedTable<Integer, CaDeptCon> sortUnitOrdTable;
	private OrderedTable<Integer, CaDeptCon> stockOrgOrdTable;
	private OrderedTable<Integer, CaDeptCon> locOrdTable;	
	private OrderedTable<Integer, Integer> mediaTypeOrdList;
	private OrderedTable<String, String> langOrdList;
	private OrderedTable<String, String> ageOrdList;
	private OrderedTable<Integer, CaDeptCon> publTypeOrdList;
	private FacetsCon facetsCon; 
	private ArrayList<Integer> paramTypesList;
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode rootNode;
	private DefaultMutableTreeNode mediaNode;
	private DefaultMutableTreeNode locNode;
	private DefaultMutableTreeNode orgNode;
	private DefaultMutableTreeNode availNode;
	private DefaultMutableTreeNode stockOrgNode;
	private DefaultMutableTreeNode sortUnitNode;
	private DefaultMutableTreeNode langNode;
	private DefaultMutableTreeNode ageNode;
	private DefaultMutableTreeNode publTypeNode;
	private DefaultMutableTreeNode catTypeNode;
	private DefaultMutableTreeNode litCatNode;
	private DefaultMutableTreeNode publishDateNode;
	private DefaultMutableTreeNode purchasesDateNode;
	private DefaultMutableTreeNode creationDateNode;
	private DefaultMutableTreeNode modificationDateNode;
	private DefaultMutableTreeNode devLocationMarcNode;
	private DefaultMutableTreeNode noOfAvilExNode;
	private DefaultMutableTreeNode noOfExNode;
	private JTree settingsTree = new JTree();
	private WorkingCancelJPanel facetBusyPnl = new WorkingCancelJPanel();
	private DeleteJButton delBtn = new DeleteJButton();
	private JTabbedPane searchTabPnl = new JTabbedPane(); 
	
	/** Native search facet tables */
	BookitJTable<Integer, GroupByCon> facetMediaTypeTable, facetPublYearTable, facetLanguageTable, facetAuthorTable, facetLocMarcTable;
	OrderedTableModel<Integer, GroupByCon> facetMediaTypeTableModel, facetPublYearTableModel, facetLanguageTableModel, facetAuthorTableModel, facetLocMarcTableModel;


	/**
	 * Starts a background facet fetch for the current query and fills the facet tables when it
	 * finishes. It returns without doing anything when every facet is hidden or no CCL query has
	 * been run yet.
	 */
	private void getAndFillFacetData() throws SQLException {
		if (!showMediaTypeFacet && !showPublYearFacet && !showLanguageFacet &&
			!showAuthorFacet && !showLocMarcFacet) return;

		if (CclQuery == null) return;
		
		// A worker that is still running is cancelled before a new one starts, so only the most
		// recent query's result is written to the tables. Its done() still runs and clears
		// facetWorker, which can happen after the new worker has already been assigned.
		if (facetWorker != null) {
            SwingWorker<Object, Object> tmp = facetWorker;
            tmp.cancel(true);
		}
				
		facetWorker = new SwingWorker<Object, Object>() {
			DBConn facetDBConn = null;
			
			@Override
			protected Object doInBackground() throws Exception {			
				facetBusyPnl.setText(getString("txt_working"));
				facetBusyPnl.start(false);
				facetBusyPnl.setVisible(true);
				// Each worker opens its own DBConn, so the facet query does not share the frame's
				// main connection while the event thread keeps using it.
				facetDBConn = new DBConn(this);
				try{
					// If this constructor throws, searchFacet keeps whatever value it had before,
					// or stays null on the first run, and the getFacets call below then uses it.
					searchFacet = new CaSearch(facetDBConn);
				}
				catch(SQLException re){
					
				}
				// The null and 0 arguments and hitListArray are passed exactly as they stand. The
				// flags choose which facet groups are computed, and they are the same flags that
				// done() checks before reading the result.
				facetsCon = searchFacet.getFacets(CclQuery, null, 0, 
						hitListArray, showMediaTypeFacet, showPublYearFacet, showLanguageFacet, showAuthorFacet, showLocMarcFacet);
		        // The connection is closed only when getFacets returns normally. An exception from
		        // getFacets skips this close.
		        facetDBConn.close();
		        return null;
			}
			
			@Override
			protected void done() {
				// A cancelled worker leaves the tables and the busy panel untouched, so the worker
				// that replaced it owns both.
				if (!isCancelled()) {
					if (showMediaTypeFacet) {
						// Each table is cleared before its model gets new data, so rows from the
						// previous query do not stay next to the new ones.
						facetMediaTypeTable.clear();
						facetMediaTypeTableModel.setData(facetsCon.getMediaTypeFacets());
					}
					if (showPublYearFacet) {
						facetPublYearTable.clear();
						facetPublYearTableModel.setData(facetsCon.getPublYearFacets());
					}
					if (showLanguageFacet) {
						facetLanguageTable.clear();
						facetLanguageTableModel.setData(facetsCon.getLanguageFacets());					
					}
					if (showAuthorFacet) {
						facetAuthorTable.clear();
						facetAuthorTableModel.setData(facetsCon.getAuthorFacets());					
					}
					if (showLocMarcFacet) {
						facetLocMarcTable.clear();
						facetLocMarcTableModel.setData(facetsCon.getLocMarcFacets());					
					}
				  
					facetBusyPnl.setText("");
					facetBusyPnl.stop();
					facetBusyPnl.setVisible(false);
				}
				// These two lines run even after a cancel, so showLastFacets becomes true
				// whichever way the worker ended.
				showLastFacets = true;
				facetWorker = null;
			}
	 	};
	
		facetWorker.execute();

	}
	

		/**
		 * Returns true when the node has no siblings or has children of its own. In either case
		 * the whole category, rather than a single value, has to be removed.
		 */
		private boolean canRemoveCategory(DefaultMutableTreeNode selectedNode) {
			boolean removeCategory = false;
			if (selectedNode.getSiblingCount() == 1) {
				removeCategory = true;
			}
			else if (selectedNode.getChildCount() > 0) {
				removeCategory = true;
			}
			return removeCategory;
		}

		/**
		 * Removes values from the collections, depending on the node type. <br>
		 * @param node - the node in the tree  
		 * @param hasChildren - true if the node has children 
		 */		
		public void removeValueFromCollection(DefaultMutableTreeNode node, boolean hasChildren){
			boolean hasSiblings = true;
			boolean removeFromParam = false;

			// getSiblingCount counts the node itself, so 1 means it is the only child of its
			// parent.
			if (node.getSiblingCount() == 1) {
				hasSiblings = false;
			}
			if (node == mediaNode || node.getParent() == mediaNode) {
				if (!hasChildren && hasSiblings) {
			    	int key = mediaTypeICNTab.getIdByName(node.toString()).intValue();
			    	mediaTypeOrdList.remove(key);
				}
				else {
					mediaTypeOrdList = null;
					removeFromParam = true;
				}
			}
			else if (node == locNode || node.getParent() == locNode) {
				if (!hasChildren && hasSiblings) {
			    	int id = locICNTab.getIdByName(node.toString()).intValue();
			    	locOrdTable.remove(id);
				}
				else {
					locOrdTable = null;
					removeFromParam = true;
				}
			}
			else if (node == orgNode || node.getParent() == orgNode) {
				// Top-level org and avail nodes stand for two tables at once, org and prem, so
				// both are cleared together.
				if (node.getParent() == rootNode) {
					orgOrdTable = null;
					premOrdTable = null;
					removeFromParam = true;
				}
				else {
					// The node text is turned into a dept id through codeTab. The dept's name,
					// "org" or "prem", then decides which of the two tables holds that id.
					int id = deptICNTab.getIdByCode(codeTab.getKey(node.toString())).intValue();
					String codeFromdept = deptICNTab.getNameById(id);
					if (!hasChildren && hasSiblings) {
						if (codeFromdept.equals("org"))	orgOrdTable.remove(id);
						else if (codeFromdept.equals("prem")) premOrdTable.remove(id);
					}
					else {
						if (codeFromdept.equals("org"))	orgOrdTable = null;
						else if (codeFromdept.equals("prem")) premOrdTable = null;
						removeFromParam = true;
					}
				} 
			}
			else if (node == availNode || node.getParent() == availNode) {
				if (node.getParent() == rootNode) {
					availOrgTable = null;
					availPremTable = null;
					removeFromParam = true;
				}
				else {
					int id = deptICNTab.getIdByCode(codeTab.getKey(node.toString())).intValue();
					String codeFromdept = deptICNTab.getNameById(id);
					if (!hasChildren && hasSiblings) {
						if (codeFromdept.equals("org"))	availOrgTable.remove(id);
						else if (codeFromdept.equals("prem")) availPremTable.remove(id);
					}
					else {
						if (codeFromdept.equals("org"))	availOrgTable = null;
						else if (codeFromdept.equals("prem")) availPremTable = null;
						removeFromParam = true;
					}	
				} 

			}
			
			else if (node == stockOrgNode || node.getParent() == stockOrgNode) {
				if (node.getParent() == rootNode) {
					stockOrgOrdTable = null;
					removeFromParam = true;
				}	
				else {
					int id = deptICNTab.getIdByCode(codeTab.getKey(node.toString())).intValue();
					if (!hasChildren && hasSiblings) {
						stockOrgOrdTable.remove(id);
					}
					else {
						stockOrgOrdTable = null;
						removeFromParam = true;
					}
				}
			}
			else if (node == sortUnitNode || node.getParent() == sortUnitNode) {
				if (node.getParent() == rootNode) {
					sortUnitOrdTable = null;
					removeFromParam = true;
				}	
				else {
					// Sort-unit children are looked up by their text in branchOrdTab, not through
					// deptICNTab.
					int id = branchOrdTab.getKey(node.toString()).intValue();
					if (!hasChildren && hasSiblings) {
						sortUnitOrdTable.remove(id);
					}
					else {
						sortUnitOrdTable = null;
						removeFromParam = true;
					}
				}
			}
			else if (node == langNode || node.getParent() == langNode) {
		    	if (!hasChildren && hasSiblings) {
		    		// j follows the position in the names() enumeration so that getCodeAt(j)
		    		// returns the code at the same index. This depends on names() and the code
		    		// list being in the same order.
		    		int j=0;
		    		for (Enumeration <String> enu = langICNTab.names(); enu.hasMoreElements();) {
		    			if  (enu.nextElement().equals(node.toString())) {
		    				String key = langICNTab.getCodeAt(j); 
		    				langOrdList.remove(key);
		    			}
		    			j++;
	    			}
		    	}		    		
	    		else {
	    			langOrdList = null;
		    		removeFromParam = true;
		    	}
		    }
			else if (node == ageNode || node.getParent() == ageNode) {
		    	if (!hasChildren && hasSiblings) {
		    		String key = ageGroupOrdTab.getKey(node.toString()); 
		    		ageOrdList.remove(key);
		    	}		    		
	    		else {
	    			ageOrdList = null;
		    		removeFromParam = true;
		    	}
		    }
			else if (node == publTypeNode || node.getParent() == publTypeNode) {
		    	if (!hasChildren && hasSiblings) {
		    		Integer id = publTypeICNTab.getIdByName(node.toString());
		    		publTypeOrdList.remove(id);
		    	}		    		
	    		else {
	    			publTypeOrdList = null;
		    		removeFromParam = true;
		    	}
		    }
			else if (node == catTypeNode || node.getParent() == catTypeNode) {
		    	if (!hasChildren && hasSiblings) {
		    		String value = node.toString();				    		
		    		Iterator<CatalogTypeCon> iter = catalogContainer.getValues();
		    		boolean found = false; 
		    		// The loop stops at the first entry whose name matches, so only one entry is
		    		// removed even if several share that name.
		    		while (iter.hasNext() && !found) {
		    			CatalogTypeCon catalogTypeCon = iter.next();
		    			if (catalogTypeCon.nameStr.equals(value)) {
		    				found = true;
							int id = catalogTypeCon.catalogTypeIdint;
							catalogContainer.remove(id);
		    			}
		    		}
		    	}
	    		else {
	    			catalogContainer = null;
		    		removeFromParam = true;
		    	}
		    }
			else if (node == litCatNode || node.getParent() == litCatNode) {
		    	if (!hasChildren && hasSiblings) {
		    		String value = node.toString();				    		
		    		Iterator<CaLitCatCon> iter = litCatContainer.getValues();
		    		boolean found = false; 
		    		while (iter.hasNext() && !found) {
		    			CaLitCatCon caLitCatCon = iter.next();
		    			if (caLitCatCon.nameStr.equals(value)) {
		    				found = true;
							int id = caLitCatCon.caLitCatIdInt;
							litCatContainer.remove(id);
		    			}
		    		}
		    	}
	    		else {
	    			litCatContainer = null;
		    		removeFromParam = true;
		    	}
		    }
			else if (node == publishDateNode || node.getParent() == publishDateNode) {
				removeFromParam = true;
				toPublishDate = null;
				fromPublishDate= null;
			}
			else if (node == purchasesDateNode || node.getParent() == purchasesDateNode) {
				removeFromParam = true;
				toPurchasesDate = null;
				fromPurchasesDate= null;
			}
			else if (node == creationDateNode || node.getParent() == creationDateNode) {
				removeFromParam = true;
				toCreationDate = null;
				fromCreationDate= null;
			}
			else if (node == modificationDateNode || node.getParent() == modificationDateNode) {
				removeFromParam = true;
				toModificationDate = null;
				fromModificationDate= null;
			}
			else if (node == devLocationMarcNode || node.getParent() == devLocationMarcNode) {
				removeFromParam = true;
				devLocationMarc = null;
			}
			else if (node == noOfAvilExNode || node.getParent() == noOfAvilExNode) {
				removeFromParam = true;
				noOfAvilEx = null;
			}
			else if (node == noOfExNode || node.getParent() == noOfExNode) {
				removeFromParam = true;
				noOfEx = null;
			}
			
			if (removeFromParam) {
				int index = findParameterIndexTypeByNode(node, hasChildren);
		    	// The key is boxed on purpose. ArrayList.remove(Integer) removes the matching
		    	// element, while remove(int) would remove by position.
		    	Integer key = new Integer(index);
		    	paramTypesList.remove(key);
			}
			
		}
		
		/**
		 * Finds the parameter type id for a node. A leaf is identified by its parent's text and a
		 * category by its own text. It returns 0 when no parameter type has that name.
		 */
		private int findParameterIndexTypeByNode(DefaultMutableTreeNode node, boolean hasChildren) {
			String name = null;
			if (!hasChildren) {
				TreeNode parent = node.getParent();
				name = parent.toString();
			}
			else {
				name = node.toString();
			}
			int index = 0;
			boolean found = false;
			Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();
			while (it.hasNext() && !found) {
				CaAdvSearchParamCon c = it.next();
				if (c.nameStr.equals(name)) {
					index = c.syExpSettingIdInt;
					found = true;
					break;
				}
			}
			return index;
		}
		
		/**
		 * Clears the tree.
		 */
		public void clearTree() {
			rootNode = null;
			mediaNode = null;
			locNode = null;
			orgNode = null;
			availNode = null;
			stockOrgNode = null;
			sortUnitNode = null;
			langNode = null;
			ageNode = null;
			publTypeNode = null;
			catTypeNode = null;
			litCatNode = null;
			publishDateNode = null;
			purchasesDateNode = null;
			creationDateNode = null;
			modificationDateNode = null;
			devLocationMarcNode = null;
			noOfAvilExNode = null;
			noOfExNode = null;
			fromPublishDate = null; 
			toPublishDate = null; 
			fromPurchasesDate = null;
			toPurchasesDate = null;
			fromCreationDate = null;
			toCreationDate = null;
			fromModificationDate = null;
			toModificationDate = null;
			orgOrdTable = null;
			premOrdTable = null;
			availOrgTable = null;
			availPremTable = null;
			litCatContainer = null;
			catalogContainer = null;
			sortUnitOrdTable = null;
			stockOrgOrdTable = null;
			locOrdTable = null;
			mediaTypeOrdList = null;
			langOrdList = null;
			ageOrdList = null;
			publTypeOrdList = null;
			devLocationMarc = null;
			noOfAvilEx = null;
			noOfEx = null;
			paramTypesList.clear();
		}
		
		/**
		 * Expands the entire tree.
		 */
		public void expandTree() {			
			expandEntireTree((DefaultMutableTreeNode)treeModel.getRoot());
		}

		/**
		 * Expands nodes depth-first, parent before children. A child's path can only be expanded
		 * once its ancestors are.
		 */
		private void expandEntireTree(TreeNode tNode) {
			TreePath tp = new TreePath(((DefaultMutableTreeNode)tNode).getPath());               
			settingsTree.expandPath(tp);
			for (int i = 0;  i < tNode.getChildCount(); i++) {
				expandEntireTree(tNode.getChildAt(i));
			}
		}
		
		
		private TreeSelectionListener treeNodeListener = new TreeSelectionListener() {
	    	    public void valueChanged(TreeSelectionEvent e) {
	    	    	// The delete button is enabled whenever at least one node is selected.
	    	    	if (settingsTree.getSelectionCount() > 0) {
	    	    		delBtn.setEnabled(true);
	    	    	}
	    	    	else {
	    	    		delBtn.setEnabled(false);
	    	    	}
	    	    	
	    	    	// Only tabs 4 and 5 show a stock list. Tab 4 uses setStockList and tab 5 uses
	    	    	// setTotStockList. The list is refreshed only when a single sort-unit child is
	    	    	// selected, because its user object is cast to String and used as the key.
	    	    	if (settingsTree.getSelectionCount() == 1 && (searchTabPnl.getSelectedIndex() == 4 || searchTabPnl.getSelectedIndex() == 5)) {
	    	    		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) settingsTree.getLastSelectedPathComponent();
	    	    		if (selectedNode.getParent() == sortUnitNode) {
	    	    			try {
	    	    				if (searchTabPnl.getSelectedIndex() == 4)
	    	    					setStockList((String) selectedNode.getUserObject());
	    	    				else
	    	    					setTotStockList((String) selectedNode.getUserObject()); 
	    	    			}
	    	    			catch(Exception sE) {displayExceptionDlg(sE);}
	    	    		}
	    	    	}	    	    	
	    	    }
		}; 
		

	public CaCatRec getCatRec() {
		return catRec;
	}

	public CataloguingRecordFrame getCataloguingRecordFrame() {
		return catRecordFrame;
	}

	public QuickCataloguingFrame getQuickCataloguingFrame() {
		return qCatRecordFrame;
	}

	public IllOrderFrame getIllOrderFrame() {
		return illOrderFrame;
	}

	public OrderedTable<Integer, CaFormCon> getFormatOrdTab() {
		return formatOrdTab;
	}

	public boolean isQuickCatalogingAllowed() {
		return isQuickCatalogingAllowed;
	}

	public boolean isCatalogingAllowed() {
		return isCatalogingAllowed;
	}

	public boolean isIllOrderAllowed() {
		return isIllOrderAllowed;
	}
	
	/**
	 * Resets the SRU search panel by clicking its clear button, then fills its database choice
	 * again.
	 */
	public void reloadcaExternalDBData(){
		sruSearchPnl.clearBtn.doClick();
		sruSearchPnl.fillDBChoice();			
	}		
	
}
