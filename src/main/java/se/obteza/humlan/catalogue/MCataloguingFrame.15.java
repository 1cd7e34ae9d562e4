package se.obteza.humlan.catalogue;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CaAdvSearchParam;
import se.obteza.humlan.database.ca.CaAdvSearchParamCon;
import se.obteza.humlan.database.ca.CaDeptCon;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.util.OrderedTable;

public class MCataloguingFrame extends BookitJFrame 
{
    
    private CatalogType catalogType = null;
    private CaAdvSearchParam searchParam = null;
    private OrderedTable<Integer, CaAdvSearchParamCon> paramTypesOrdTab;
    private OrderedTable<String, String> ageGroupOrdTab;
    private OrderedTable<Integer, CatalogTypeCon> caCatTypeOrdTab;
    private IdCodeNameTable<Integer, String, String> mediaTypeICNTab;
    private IdCodeNameTable<Integer, String, String> deptICNTab;
    private OrderedTable<String, String> codeTab;
    private IdCodeNameTable<String, String, String> langICNTab;
    private IdCodeNameTable<Integer, String, String> locICNTab;
    private IdCodeNameTable<Integer, String, String> publTypeICNTab;
    private OrderedTable<Integer, CaLitCatCon> caLitCategoryOrdTab;
    private boolean treeIsModify = false;
    private String fromPublishDate;
    private String toPublishDate;
    private String fromPurchasesDate;
    private String toPurchasesDate;
    private String fromCreationDate;
    private String toCreationDate;
    private String fromModificationDate;
    private String toModificationDate;
    private String devLocationMarc;
    private OrderedTable<Integer, CaDeptCon> orgOrdTable;
    private OrderedTable<Integer, CaDeptCon> premOrdTable;
    private OrderedTable<Integer, CaDeptCon> availOrgTable;
    private OrderedTable<Integer, CaDeptCon> availPremTable;
    private OrderedTable<Integer, CaLitCatCon> litCatContainer;
    private OrderedTable<Integer, CatalogTypeCon> catalogContainer;
    private OrderedTable<Integer, CaDeptCon> locOrdTable;
    private OrderedTable<Integer, Integer> mediaTypeOrdList;
    private OrderedTable<String, String> langOrdList;
    private OrderedTable<String, String> ageOrdList;
    private OrderedTable<Integer, CaDeptCon> publTypeOrdList;
    private ArrayList<Integer> paramTypesList;
    private DefaultTreeModel treeModel;
    private DefaultMutableTreeNode rootNode;
    private DefaultMutableTreeNode mediaNode;
    private DefaultMutableTreeNode locNode;
    private DefaultMutableTreeNode orgNode;
    private DefaultMutableTreeNode availNode;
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
    private String rootNodeName;
    private JTree settingsTree = new JTree();
    private JComboBox<String> paramChoice = new JComboBox<String>();
    private JComboBox<String> valueChoice = new JComboBox<String>();
    private DeleteJButton delBtn        = new DeleteJButton();
    private JButton saveBtn             = new DefaultActionButton();
    private JButton saveAsBtn           = new DefaultActionButton();
    
    /**
     * Creates daterange or year as parameter type.
     * Separate the years or dateranges with --
     * If it's the first time a node is added a Nodename is first created and
     * added to the arraylist. Heading is the name of the parameter.
     * Any previous leaf is removed and a leafnode containing the value is
     * added to the parameternode.
     * The tree is then expanded.
     */
    void addCreationDate(int index, 
	             String paramTypeStr, String valueStr) {
					 
		 DefaultMutableTreeNode parent = null;
		 
		 if(fromCreationDate==null && toCreationDate==null){
		 	// Only the first value seeds the stored range: positions 0-3 and 6-9 assume a
		 	// "yyyy--yyyy" string, so "2001--2005" gives 2001 and 2005. A shorter value throws
		 	// StringIndexOutOfBoundsException. Later calls keep the stored years even when
		 	// valueStr differs.
		 	fromCreationDate = valueStr.substring(0, 4);
			toCreationDate	 = valueStr.substring(6, 10);
		 }
		 
		 if(paramTypesList.contains(index)) {
	      // The index was recorded earlier, so creationDateNode is taken to be a child of
	      // rootNode. After clearTree nulls the node without clearing this list, getIndex returns
	      // -1 and getChildAt fails.
	      int value = (rootNode.getIndex(creationDateNode));
	      parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
	     } else {
	   	     int size = paramTypesList.size();
	   	     paramTypesList.add(size, index);
	   	     creationDateNode = new DefaultMutableTreeNode(paramTypeStr);
			 parent = creationDateNode;
	   	     rootNode.add(creationDateNode);
		}	
		// A date range holds a single value, so the previous leaf is dropped before the new one is
		// added.
		parent.removeAllChildren();
		addLeaf(valueStr, parent);
	}
   
    
	
	/**
	 * Adds the currently set modification date range as parameter type,
	 * using the selected parameter.
	 */
	void addModificationDate() {
	
		int index = paramChoice.getSelectedIndex();
		String paramTypeStr = (String)paramChoice.getSelectedItem(); 
		// Both fields may still be null here, which gives the text "null--null". The overload then
		// cuts years out of that text.
		String valueStr = fromModificationDate + "--" + toModificationDate;
		addModificationDate(index, paramTypeStr, valueStr);	
	}
	
	/**
	 * Adds modification date range as parameter type.
     * If it's the first time a node is added a Nodename is first created and
     * added to the arraylist. Heading is the name of the parameter.
     * Any previous leaf is removed and a leafnode containing the value is
     * added to the parameternode.
     * The tree is then expanded.
	 */
	void addModificationDate(int index, 
	             String paramTypeStr, String valueStr) {
				
		 DefaultMutableTreeNode parent = null;
		 
		 if(fromModificationDate==null && toModificationDate==null){
		 	// Same seeding as for the creation date: the first value must be in "yyyy--yyyy" form,
		 	// and later calls do not overwrite the stored years.
		 	fromModificationDate = valueStr.substring(0, 4);
			toModificationDate	 = valueStr.substring(6, 10);
		 }
		
		 if(paramTypesList.contains(index)) {
	      int value = (rootNode.getIndex(modificationDateNode));
	      parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
	     } else {
	   	     int size = paramTypesList.size();
	   	     paramTypesList.add(size, index);
	   	     modificationDateNode = new DefaultMutableTreeNode(paramTypeStr);
			 parent = modificationDateNode;
	   	     rootNode.add(modificationDateNode);
		}	
		parent.removeAllChildren();
		addLeaf(valueStr, parent);
	}
   
    
	
	/**
	 * Adds age as parameter type.
     * If it's the first time a node is added a Nodename is first created and
     * added to the arraylist. Heading is the name of the parameter.
     * A leafnode containing the value is added to the parameternode
     * unless the value already exists.
     * The tree is then expanded.
	 */
	void addAgeNode(int index, 
	             String paramTypeStr, String valueStr) {
				
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// The code is found by reverse lookup on the displayed name, so two age groups with the
		// same name would map to the same key.
		String code = ageGroupOrdTab.getKey(valueStr);
	
		if(paramTypesList.contains(index)) {
	      int value = (rootNode.getIndex(ageNode));
	      // A code that is already listed is skipped, so the same age group never gets two leaves.
	      // parent stays null in that case, and the exists flag keeps addLeaf from being called
	      // with it.
	      if(ageOrdList.contains(code))
		  	exists = true;
		  else {
		  	ageOrdList.put(code, code);
		  	parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
		  }
	     } else {
	   	     int size = paramTypesList.size();
	   	     paramTypesList.add(size, index);
	   	     ageNode = new DefaultMutableTreeNode(paramTypeStr);
			 parent = ageNode;
	   	     rootNode.add(ageNode);
			 // The list is recreated whenever the category node is created, so earlier codes from
			 // a removed category do not carry over.
			 ageOrdList = new OrderedTable<String, String>();
			 ageOrdList.put(code, code);
		}
		if(!exists)
			addLeaf(valueStr, parent);
	} 

	/**
     * Button for adding the selected parameter value to the tree.
     */
    void addButtonAction() {
		
		int index = paramChoice.getSelectedIndex();
		String paramTypeStr = (String)paramChoice.getSelectedItem(); 
		String valueStr = (String)valueChoice.getSelectedItem();
	  	// The root must exist before any add method runs, because they all attach category nodes
	  	// to rootNode.
	  	createRootNode();
	  
	   	// Each branch compares the displayed name with a fixed entry of paramTypesOrdTab. The key
	   	// numbers must match that table, and the first matching name wins.
	   	if(paramChoice.getSelectedItem().equals
			(paramTypesOrdTab.get(27).nameStr)) {
	    	int vIndex = (valueChoice.getSelectedIndex());
	   		// The value index is used as a position in mediaTypeICNTab, so the combo box must list
	   		// media types in the table's order.
	   		int id = (mediaTypeICNTab.getIdAt(vIndex)).intValue();
	   		addMediaNode(index, paramTypeStr, valueStr, id);
			
	   	} else if (paramChoice.getSelectedItem().equals
	   			(paramTypesOrdTab.get(34).nameStr)) {
			CaLitCatCon caLitCatCon = caLitCategoryOrdTab.getAt
			(valueChoice.getSelectedIndex());
			int id = caLitCatCon.caLitCatIdInt;
			addLitCatNode(index, paramTypeStr, valueStr, id);
 
	   	} else if (paramChoice.getSelectedItem().equals
	   			(paramTypesOrdTab.get(33).nameStr)) {
			CatalogTypeCon catalogType = caCatTypeOrdTab.getAt
			((valueChoice.getSelectedIndex()));
			int id = catalogType.catalogTypeIdint;
			addCatTypeNode(index, paramTypeStr, valueStr, id);
	 
	   	} else if (paramChoice.getSelectedItem().equals
	   			(paramTypesOrdTab.get(28).nameStr)) {
			addLangNode(index, paramTypeStr, valueStr);
						
	   	} else if (paramChoice.getSelectedItem().equals
	   			(paramTypesOrdTab.get(31).nameStr)) {
	  		addPublTypeNode(index, paramTypeStr, valueStr);			
    		
	   	} else if (paramChoice.getSelectedItem().equals
	   			(paramTypesOrdTab.get(25).nameStr)) {
	  		addLocationNode(index, paramTypeStr, valueStr);
			
	   	} else if (paramChoice.getSelectedItem().equals
	   			(paramTypesOrdTab.get(29).nameStr)) {
			addAgeNode(index, paramTypeStr, valueStr);
												
    	} else if (paramChoice.getSelectedItem().equals
    			(paramTypesOrdTab.get(24).nameStr)) {
			int vIndex = (valueChoice.getSelectedIndex());
			int id = (deptICNTab.getIdAt(vIndex)).intValue();
			addOrgId(index, paramTypeStr, valueStr, id);
																	
    	} else if (paramChoice.getSelectedItem().equals
    			(paramTypesOrdTab.get(36).nameStr)) {
			int vIndex = (valueChoice.getSelectedIndex());
			int id = (deptICNTab.getIdAt(vIndex)).intValue();
	     	addAvailId(index, paramTypeStr, valueStr, id);
			
		} else if (paramChoice.getSelectedItem().equals
				(paramTypesOrdTab.get(30).nameStr)) {
			// For date parameters no leaf is added here; a dialog collects the range. Only the
			// parameter key 30 passes true.
			displayDateJDialog(true);
		} else if (paramChoice.getSelectedItem().equals
				(paramTypesOrdTab.get(37).nameStr)) {
			displayDateJDialog(false);
		} else if (paramChoice.getSelectedItem().equals
				(paramTypesOrdTab.get(38).nameStr)) {
			displayDateJDialog(false);
		} else if (paramChoice.getSelectedItem().equals
				(paramTypesOrdTab.get(39).nameStr)) {
			displayDateJDialog(false);
		} else if (paramChoice.getSelectedItem().equals
				(paramTypesOrdTab.get(40).nameStr)) {
			displayDevLocationMarcDlg();
		}
		setDefaultCursor();
		// Save is allowed only when a stored setting group is loaded. Save As is always allowed
		// once the tree has changed.
		saveBtn.setEnabled(searchParam.getCurrSettingGroupId() != null);
		saveAsBtn.setEnabled(true);
		treeIsModify = true;
    }
    
    /**
     * Adds a leaf to the parameternodes. 
     * @param valueStr String representation of the value.
     * @param parent the parameternode to add the leaf to.
     */
    private void addLeaf(String valueStr, DefaultMutableTreeNode parent) {
        
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(valueStr);
        parent.add(child);
        // A fresh model is set so the JTree picks up the structural change. This also drops the
        // current selection and expansion, so the loop and expandTree then open every row again.
        treeModel = new DefaultTreeModel(rootNode);
        settingsTree.setModel(treeModel);
        int rows = settingsTree.getRowCount();
        // The loop runs to rows inclusive, and expanded rows push later ones down, so expandTree
        // still follows to make sure the full depth is open.
        for (int i=0;i<=rows;i++) {
    	settingsTree.expandRow(i);
    	}
    	expandTree();
    }
    
    private void createRootNode() {
		if (rootNode == null) {
	    	rootNode = new DefaultMutableTreeNode(rootNodeName);
	       	treeModel = new DefaultTreeModel(rootNode);
	       	settingsTree.setModel(treeModel);
			
	     }
	}
    /**
     * Removes selected nodes.
     * if the parameternode has children they will be removed along.
     */
	public void removeButtonAction() {
		if (settingsTree.getSelectionCount() != 0) {
	 		boolean hasChildren = false;
	 		// get last selected
	 		DefaultMutableTreeNode selectedNode = 
			(DefaultMutableTreeNode)settingsTree.getLastSelectedPathComponent();
			// For a category node, its leaves are cleared first; hasChildren then tells the
			// collection update to drop the whole category.
			if (selectedNode.getChildCount() != 0 && selectedNode != rootNode) {
			    selectedNode.removeAllChildren();
			    hasChildren = true;
			}
			if (selectedNode != rootNode) {
				// The collections must be updated before the node leaves the tree, because the
				// lookup uses getParent and the sibling count.
				removeValueFromCollection(selectedNode, hasChildren);
				boolean removeCategory = canRemoveCategory(selectedNode);
				// The last leaf of a category takes its parent category node with it, so no empty
				// heading is left behind.
				if(removeCategory && !hasChildren) {
					DefaultMutableTreeNode parent = 
			 		(DefaultMutableTreeNode)selectedNode.getParent();
					// Removing the parent also removes the selected leaf, since it is still
					// attached.
					treeModel.removeNodeFromParent(parent);
				} else
				treeModel.removeNodeFromParent(selectedNode);
				if(rootNode.getChildCount() == 0){
			 		delBtn.setEnabled(false);
				}
				saveBtn.setEnabled(searchParam.getCurrSettingGroupId() 
					!= null);
				saveAsBtn.setEnabled(true);
				treeIsModify = true;
			} else {
				// remove root node
				settingsTree.setModel(null);
				clearTree();
				saveBtn.setEnabled(false);
				saveAsBtn.setEnabled(false);
				treeIsModify = false;
			} 	
		}
		setDefaultCursor();	
	}
	
	private boolean canRemoveCategory(DefaultMutableTreeNode selectedNode){
		boolean removeCategory = false;
		// A node that is the only child, or a category node that had children, lets the category
		// itself go.
		if(selectedNode.getSiblingCount() ==1) 
			removeCategory = true;
		else if (selectedNode.getChildCount()>0)
			removeCategory = true;
		return removeCategory;
	}
	
	/**
	 * Removes a value from the corresponding OrderedTable, depending
	 * on what parameternode is selected.
	 *@param node, the selected node.
	 *@param hasChildren, if the selected node had children.
	 */
	public void removeValueFromCollection(DefaultMutableTreeNode node,
			boolean hasChildren) {
		
		boolean hasSiblings 	= true;
		boolean removeFromParam = false;
		// getSiblingCount counts the node itself, so 1 means it is the only leaf under its
		// category.
		if(node.getSiblingCount() == 1) {
			hasSiblings 	= false;
		}
		
		if (node == mediaNode || node.getParent() == mediaNode) {
			if (!hasChildren && hasSiblings){
				int key = mediaTypeICNTab.getIdByName
				(node.toString()).intValue();
				mediaTypeOrdList.remove(key);
			} else {
				// Removing the category, or its last leaf, nulls the whole collection instead of
				// leaving it empty. Its parameter index is also dropped from paramTypesList.
				mediaTypeOrdList = null;
				removeFromParam = true;
			}
		} else if(node == locNode || node.getParent() == locNode){
			if (!hasChildren && hasSiblings) {
				int id = locICNTab.getIdByName(node.toString()).intValue();
				locOrdTable.remove(id);
			}else {
				locOrdTable = null;
				removeFromParam = true;
			}	
		} else if (node == orgNode || node.getParent() == orgNode) {
			// A node directly under the root is the organisation category itself. Both the org and
			// prem tables are cleared in that case.
			if(node.getParent() == rootNode) {
				orgOrdTable = null;	
				premOrdTable = null;
				removeFromParam = true;
			} else{
				// The leaf text is mapped to a code through codeTab, and then to a dept id. The
				// name stored for that id decides whether it goes to the org table or the prem
				// table.
				int id = deptICNTab.getIdByCode(codeTab.getKey(
					node.toString())).intValue();
				String codeFromdept = deptICNTab.getNameById(id);
				if(!hasChildren && hasSiblings) {
				if(codeFromdept.equals("org"))
					orgOrdTable.remove(id);
				else if (codeFromdept.equals("prem"))
					premOrdTable.remove(id);
				} else {
					if(codeFromdept.equals("org"))
						orgOrdTable = null;
					else if (codeFromdept.equals("prem"))
						premOrdTable = null;
						
					removeFromParam = true;
				}
			}
		} else if (node == availNode || node.getParent() == availNode) {
			if(node.getParent() == rootNode) {
				availOrgTable = null;
				availPremTable = null;	
				removeFromParam = true;
			} else{
				int id = deptICNTab.getIdByCode(codeTab.getKey(
					node.toString())).intValue();
				String codeFromdept = deptICNTab.getNameById(id);
				if(!hasChildren && hasSiblings) {
				if(codeFromdept.equals("org"))
					availOrgTable.remove(id);
				else if (codeFromdept.equals("prem"))
					availPremTable.remove(id);
				} else {
					if(codeFromdept.equals("org"))
						availOrgTable = null;
					else if (codeFromdept.equals("prem"))
						availPremTable = null;
						
					removeFromParam = true;
				}
			}
		} else if (node == langNode || node.getParent() == langNode) {
			if (!hasChildren && hasSiblings) {
				Enumeration<String> enu = langICNTab.names();
				int j = 0;
				// j follows the position in the names enumeration, so getCodeAt(j) expects codes
				// and names to be in the same order. Every match is removed, not just the first.
				while (enu.hasMoreElements()) {
					
					if ((enu.nextElement()).equals(node.toString())) {
						String code = langICNTab.getCodeAt(j);
						langOrdList.remove(code);
					}
				j++;
				}
			} else {
				langOrdList =null;
				removeFromParam = true;
			} 
		} else if (node == ageNode || node.getParent() == ageNode) {
			if (!hasChildren && hasSiblings) {
				String key = ageGroupOrdTab.getKey(node.toString());
				ageOrdList.remove(key);
			}else {
				ageOrdList =null;
				removeFromParam = true;
			} 
		} else if (node == publTypeNode || node.getParent() == publTypeNode) {
			if (!hasChildren && hasSiblings) {
				Integer id = publTypeICNTab.getIdByName(node.toString());
				publTypeOrdList.remove(id);
			}else {
				publTypeOrdList =null;
				removeFromParam = true;
			}
		}  else if (node == catTypeNode || node.getParent() == catTypeNode) {
			if (!hasChildren && hasSiblings) {
				String value = node.toString();
				Iterator<CatalogTypeCon> iter = catalogContainer.getValues(); 
				boolean found = false;
					// Only the first entry whose name matches is removed.
					while((iter.hasNext()) && (!found)) {
						CatalogTypeCon catalogTypeCon = iter.next();
						if(catalogTypeCon.nameStr.equals(value)) {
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
			
		} else if (node == litCatNode || node.getParent() == litCatNode) {
			if (!hasChildren && hasSiblings) {
				String value = node.toString();
				Iterator<CaLitCatCon> iter = litCatContainer.getValues(); 
				boolean found = false;
					while((iter.hasNext()) && (!found)) {
						CaLitCatCon caLitCatCon = iter.next();
						if(caLitCatCon.nameStr.equals(value)) {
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
		} else if (node == publishDateNode || node.getParent() == publishDateNode) {
			// Date and MARC parameters hold one value, so any removal under them clears the whole
			// parameter.
			fromPublishDate = null;
			toPublishDate = null;
			removeFromParam = true;
		} else if (node == purchasesDateNode || node.getParent() == purchasesDateNode) {
			fromPurchasesDate = null;
			toPurchasesDate = null;
			removeFromParam = true;
		} else if (node == creationDateNode || node.getParent() == creationDateNode) {
			fromCreationDate = null;
			toCreationDate = null;
			removeFromParam = true;
		} else if (node == modificationDateNode	|| node.getParent() == modificationDateNode) {
			fromModificationDate = null;
			toModificationDate = null;
			removeFromParam = true;
		}  else if (node == devLocationMarcNode
				|| node.getParent() == devLocationMarcNode) {
			devLocationMarc = null;
			removeFromParam = true;
		}
		if (removeFromParam) {
			// valueOf is needed so that List.remove(Object) removes by value. Passing the plain
			// int would remove by position instead.
			paramTypesList.remove
			(Integer.valueOf(this.findParameterIndexTypeByNode
			(node, hasChildren)));
		}
	}
	
	/**
	 * Find an integer representation of the parameter in OrderedTable.
	 * @param node, the parameternode.
	 * @return integer for the stored parameternodes.
	 */
	private int findParameterIndexTypeByNode
	(DefaultMutableTreeNode node, boolean hasChildren) {
		String name = null;
		
		// For a leaf, the category is found through its parent's name. If the category node itself
		// was selected, its own name is used.
		if (!hasChildren) {
			TreeNode parent = node.getParent();
			name = parent.toString();
		}else
			name = node.toString();
			
		int index = 0;
		boolean found = false;
		Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();	
		while (it.hasNext() && !found) {
			CaAdvSearchParamCon c = it.next();
			 if(c.nameStr.equals(name)) {
				found = true;
				break;
			}		
			index++;
		}	
		// The result is the position of the name in paramTypesOrdTab. If no name matches, it
		// equals the table size and removes nothing. This only matches the stored indexes when the
		// table order is the same as the paramChoice order.
		return index;	
	}
  
    public void clearTree() {
    	rootNode = null;
    	mediaNode = null;
    	locNode = null;
    	orgNode = null;
    	availNode = null;
    	langNode = null;
    	ageNode = null;
    	publTypeNode = null;
	    catTypeNode = null;
	    litCatNode = null;
	    publishDateNode = null;
	    purchasesDateNode = null;
	    creationDateNode = null;
	    modificationDateNode = null;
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
	    locOrdTable = null;
	    mediaTypeOrdList = null;
	    langOrdList = null;
		ageOrdList = null;
		publTypeOrdList = null;
		// The list is cleared rather than nulled, because the add and remove methods use it
		// without a null check.
		paramTypesList.clear();
    }
    
    public void expandTree() {
    	// treeModel must already be set. Calling this before the first root is created throws.
    	expandEntireTree((DefaultMutableTreeNode)treeModel.getRoot());
    }
    
    /**
     * Recursively expands the given node and all its descendants.
     */
    private void expandEntireTree(TreeNode tNode) {
		TreePath tp = new 
		TreePath(((DefaultMutableTreeNode)tNode).getPath());
		settingsTree.expandPath(tp);
		for(int i = 0; i < tNode.getChildCount(); i++)
			expandEntireTree(tNode.getChildAt(i));
	}

    private TreeSelectionListener treeNodeListener = new TreeSelectionListener() {
        //Required by TreeSelectionListener interface.
       	public void valueChanged(TreeSelectionEvent e) {
	     // The delete button follows the selection, so removeButtonAction normally runs only with
	     // a node selected.
	     if (settingsTree.getSelectionCount()>0) {
		 	delBtn.setEnabled(true);
	    } else {
	    	delBtn.setEnabled(false);
	    }
	}
    };


}
