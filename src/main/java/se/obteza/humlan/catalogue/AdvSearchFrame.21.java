package se.obteza.humlan.catalogue;

import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CaAdvSearchParam;
import se.obteza.humlan.database.ca.CaDeptCon;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.util.OrderedTable;

public class AdvSearchFrame extends BookitJFrame {
    // instances of save catalogue data classes that contains tranferable catalogue data
    private CaAdvSearchParam searchParam;
    private CatalogType catalogType;

    private OrderedTable<String, String> ageGroupOrdTab;                                // age groups
    private OrderedTable<Integer, CatalogTypeCon> caCatTypeOrdTab;          // user defined catalogue types
    private IdCodeNameTable<Integer, String, String> mediaTypeICNTab;                          // media typecodes
    private OrderedTable<Integer, String> branchOrdTab;                                 // branch id and branch code
    private OrderedTable<Integer, CaLitCatCon> caLitCategoryOrdTab;          // user defined litterature categories
    private IdCodeNameTable<Integer, String, String> deptICNTab;                // dept typecodes

    private boolean beenToTabStock = false;
    private boolean beenToTabStockSum = false;

    private boolean treeIsModify = false;

    // vaiables som håller koll på datum vid datumjämförelse
    private String fromPublishDate;
    private String toPublishDate;
    private String fromPurchasesDate;
    private String toPurchasesDate;
    private String fromCreationDate;
    private String toCreationDate;
    private String fromModificationDate;
    private String toModificationDate;
    private String devLocationMarc;

    // vaiabler för att tillfälligt lagra injalat sökargument
    private Integer noOfAvilEx = null;
    private Integer noOfEx = null;

    private OrderedTable<Integer, CaDeptCon> sortUnitOrdTable;                       // sort unit id,
    private OrderedTable<Integer, CaDeptCon> stockOrgOrdTable;                          // stock organisation id
    private OrderedTable<String, String> ageOrdList;                                    // ageGroupOrdTab key
    private ArrayList<Integer> paramTypesList;                              // used to know if param type exists in composedTree

    private DefaultTreeModel treeModel;                                     // Composed! search settings
    private DefaultMutableTreeNode rootNode;

    //categories in tree
    private DefaultMutableTreeNode stockOrgNode;
    private DefaultMutableTreeNode sortUnitNode;
    private DefaultMutableTreeNode ageNode;
    private DefaultMutableTreeNode publishDateNode;
    private DefaultMutableTreeNode purchasesDateNode;
    private DefaultMutableTreeNode creationDateNode;
    private DefaultMutableTreeNode modificationDateNode;
    private DefaultMutableTreeNode devLocationMarcNode;
    private DefaultMutableTreeNode noOfAvilExNode;
    private DefaultMutableTreeNode noOfExNode;

    private String rootNodeName;

    private JTree settingsTree = new JTree();

    private BookitJComboBox paramChoice = new BookitJComboBox();
    private JComboBox<String> valueChoice = new JComboBox<>();
    private DeleteJButton delBtn = new DeleteJButton();

    private JButton saveBtn = new DefaultActionButton();
    private JButton saveAsBtn = new DefaultActionButton();

    private JTabbedPane searchTabPnl = new JTabbedPane();

    /**
     * Lägger till en beståndsorganisation i trädet.
     */
    void addStockOrgId(int index, String paramTypeStr, String valueStr, int valueInt) {
        boolean exists = false;
        DefaultMutableTreeNode parent = null;
        int id = valueInt;

        // paramTypesList records which categories already have a child under rootNode.
        // stockOrgNode is only valid while its index is in that list.
        if (paramTypesList.contains(index)) {
            // förälderkategorin finns, bifoga bara valuInt till stockOrgOrdTable
            int value = rootNode.getIndex(stockOrgNode);

            // An id that is already present adds no second leaf, so the tree and stockOrgOrdTable
            // keep one entry per id.
            if (stockOrgOrdTable != null && stockOrgOrdTable.containsKey(id)) {
                exists = true;
            } else {
                // The code stored with the id is looked up by id in deptICNTab, not taken from the
                // displayed text.
                String code = deptICNTab.getNameById(id);

                CaDeptCon caDeptCon = new CaDeptCon();
                caDeptCon.setId(id);
                caDeptCon.setCode(code);

                if (stockOrgOrdTable == null) {
                    stockOrgOrdTable = new OrderedTable<>();
                }
                stockOrgOrdTable.put(id, caDeptCon);
                // The category node is looked up by its position under rootNode. This relies on
                // stockOrgNode still being a child of rootNode.
                parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
            }
        } else {
            // bifoga kategorin i paramTypesList, skapa noden och bifoga valuInt till stockOrgOrdTable
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            stockOrgNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = stockOrgNode;
            rootNode.add(stockOrgNode);

            String code = deptICNTab.getNameById(id);

            CaDeptCon caDeptCon = new CaDeptCon();
            caDeptCon.setId(id);
            caDeptCon.setCode(code);

            // This branch only runs when the category is new, so a fresh table starts together
            // with the new node.
            stockOrgOrdTable = new OrderedTable<>();
            stockOrgOrdTable.put(id, caDeptCon);
        }

        if (!exists) {
            addLeaf(valueStr, parent);
        }
    }

    /**
     * Lägger till en sorteringsenhet i trädet.
     */
    void addSortUnitId(int index, String paramTypeStr, String valueStr, int valueInt) {
        boolean exists = false;
        DefaultMutableTreeNode parent = null;
        int id = valueInt;

        // Works like addStockOrgId, except that the displayed text itself is stored as the code.
        if (paramTypesList.contains(index)) {
            // förälderkategorin finns, bifoga bara valuInt till sortUnitOrdTable
            int value = rootNode.getIndex(sortUnitNode);

            if (sortUnitOrdTable != null && sortUnitOrdTable.containsKey(id)) {
                exists = true;
            } else {
                CaDeptCon caDeptCon = new CaDeptCon();
                caDeptCon.setId(id);
                caDeptCon.setCode(valueStr);

                if (sortUnitOrdTable == null) {
                    sortUnitOrdTable = new OrderedTable<>();
                }
                sortUnitOrdTable.put(id, caDeptCon);
                parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
            }
        } else {
            // bifoga kategorin i paramTypesList, skapa noden och bifoga valuInt till sortUnitOrdTable
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            sortUnitNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = sortUnitNode;
            rootNode.add(sortUnitNode);

            CaDeptCon caDeptCon = new CaDeptCon();
            caDeptCon.setId(id);
            caDeptCon.setCode(valueStr);

            sortUnitOrdTable = new OrderedTable<>();
            sortUnitOrdTable.put(id, caDeptCon);
        }

        if (!exists) {
            addLeaf(valueStr, parent);
        }
    }


    /**
     * Lägger till publiceringsår till trädet (GUI-komponenten).
     */
    void addPublishDate() {
        int index = paramChoice.getSelectedKey();
        String paramTypeStr = paramChoice.getSelectedValue();
        String valueStr = (fromPublishDate + "--" + toPublishDate);

        addPublishDate(index, paramTypeStr, valueStr);
    }


    /**
     * Lägger till utgivningsdatum i till trädet (GUI-komponenten).
     *
     * @param index        valda parametertypens index
     * @param paramTypeStr valda parametertypens namn
     * @param valueStr     valda argumentet
     */
    void addPublishDate(int index, String paramTypeStr, String valueStr) {
        DefaultMutableTreeNode parent = null;

        // The range is only parsed when neither bound is set yet, so a range already set through
        // the dialog keeps its values. The value has the form "1990--2000": characters 0 to 3 give
        // "1990" and characters 6 to 9 give "2000".
        if (fromPublishDate == null && toPublishDate == null) {
            fromPublishDate = valueStr.substring(0, 4);
            toPublishDate = valueStr.substring(6, 10);
        }

        if (paramTypesList.contains(index)) {
            int value = rootNode.getIndex(publishDateNode);
            parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
        } else {
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            publishDateNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = publishDateNode;
            rootNode.add(publishDateNode);
        }
        // A publish-year category holds one range only, so the old leaf is replaced rather than
        // added to.
        parent.removeAllChildren();

        addLeaf(valueStr, parent);
    }


    void addNoOfAvilEx(int index, String paramTypeStr, String valueStr) {
        DefaultMutableTreeNode parent = null;

        // The text must be a whole number, or a NumberFormatException is thrown before the tree is
        // touched.
        noOfAvilEx = new Integer(valueStr);

        if (paramTypesList.contains(index)) {
            int value = rootNode.getIndex(noOfAvilExNode);
            parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
        } else {
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            noOfAvilExNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = noOfAvilExNode;
            rootNode.add(noOfAvilExNode);
        }
        // Only one count is kept, so the previous leaf is dropped.
        parent.removeAllChildren();

        addLeaf(valueStr, parent);
    }

    void addNoOfEx(int index, String paramTypeStr, String valueStr) {
        DefaultMutableTreeNode parent = null;

        // The text must parse as an integer, or nothing is added.
        noOfEx = new Integer(valueStr);

        if (paramTypesList.contains(index)) {
            int value = rootNode.getIndex(noOfExNode);
            parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
        } else {
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            noOfExNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = noOfExNode;
            rootNode.add(noOfExNode);
        }
        parent.removeAllChildren();

        addLeaf(valueStr, parent);
    }

    /**
     * Lägger till inköpsdatum i till trädet (GUI-komponenten).
     */
    void addPurchasesDate() {
        int index = paramChoice.getSelectedKey();
        String paramTypeStr = paramChoice.getSelectedValue();
        String valueStr = (fromPurchasesDate + "--" + toPurchasesDate);

        addPurchaseDate(index, paramTypeStr, valueStr);
    }


    /**
     * Lägger till inköpsdatum i till trädet (GUI-komponenten).
     *
     * @param index        valda parametertypens index
     * @param paramTypeStr valda parametertypens namn
     * @param valueStr     valda argumentet
     */
    void addPurchaseDate(int index, String paramTypeStr, String valueStr) {
        DefaultMutableTreeNode parent = null;

        // Purchase dates use eight-digit values. For example, "20200101--20201231" gives from
        // "20200101" (characters 0 to 7) and to "20201231" (characters 10 to 17).
        if (fromPurchasesDate == null && toPurchasesDate == null) {
            fromPurchasesDate = valueStr.substring(0, 8);
            toPurchasesDate = valueStr.substring(10, 18);
        }
        if (paramTypesList.contains(index)) {
            int value = rootNode.getIndex(purchasesDateNode);
            parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
        } else {
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            purchasesDateNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = purchasesDateNode;
            rootNode.add(purchasesDateNode);
        }
        // One purchase range per search, so the old leaf is replaced.
        parent.removeAllChildren();

        addLeaf(valueStr, parent);
    }

    /**
     * Lägger till datum då postenhet skapades i till trädet (GUI-komponenten).
     */
    void addCreationDate() {
        int index = paramChoice.getSelectedKey();
        String paramTypeStr = paramChoice.getSelectedValue();
        String valueStr = (fromCreationDate + "--" + toCreationDate);

        addCreationDate(index, paramTypeStr, valueStr);
    }

    /**
     * Lägger till datum då postenhet skapades i till trädet (GUI-komponenten).
     *
     * @param index        valda parametertypens index
     * @param paramTypeStr valda parametertypens namn
     * @param valueStr     valda argumentet
     */
    void addCreationDate(int index, String paramTypeStr, String valueStr) {
        DefaultMutableTreeNode parent = null;

        // Creation dates are cut as four-character years, the same way as publish years:
        // "2001--2005" gives "2001" and "2005".
        if (fromCreationDate == null && toCreationDate == null) {
            fromCreationDate = valueStr.substring(0, 4);
            toCreationDate = valueStr.substring(6, 10);
        }

        if (paramTypesList.contains(index)) {
            int value = rootNode.getIndex(creationDateNode);
            parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
        } else {
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            creationDateNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = creationDateNode;
            rootNode.add(creationDateNode);
        }
        // The previous creation range is removed before the new leaf goes in.
        parent.removeAllChildren();

        addLeaf(valueStr, parent);
    }

    /**
     * Lägger till datum då postenhet modifierades till trädet (GUI-komponenten).
     */
    void addModificationDate() {
        int index = paramChoice.getSelectedKey();
        String paramTypeStr = paramChoice.getSelectedValue();
        String valueStr = (fromModificationDate + "--" + toModificationDate);

        addModificationDate(index, paramTypeStr, valueStr);
    }


    /**
     * Lägger till datum då postenhet modifierades i till trädet (GUI-komponenten).
     *
     * @param index        valda parametertypens index
     * @param paramTypeStr valda parametertypens namn
     * @param valueStr     valda argumentet
     */
    void addModificationDate(int index, String paramTypeStr, String valueStr) {
        DefaultMutableTreeNode parent = null;

        // Modification ranges are cut at 0 to 3 and 6 to 9 and only set when both bounds are still
        // null.
        if (fromModificationDate == null && toModificationDate == null) {
            fromModificationDate = valueStr.substring(0, 4);
            toModificationDate = valueStr.substring(6, 10);
        }

        if (paramTypesList.contains(index)) {
            int value = rootNode.getIndex(modificationDateNode);
            parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
        } else {
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            modificationDateNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = modificationDateNode;
            rootNode.add(modificationDateNode);
        }
        // Only one modification range is kept under the category.
        parent.removeAllChildren();

        addLeaf(valueStr, parent);
    }


    /**
     * Lägger till en åldersgrupp i trädet.
     */
    void addAgeNode(int index, String paramTypeStr, String valueStr) {
        boolean exists = false;
        DefaultMutableTreeNode parent = null;

        // The age group key is found through its display name in ageGroupOrdTab, so the value must
        // match a name in that table.
        String code = ageGroupOrdTab.getKey(valueStr);

        if (paramTypesList.contains(index)) {
            // förälderkategorin finns, bifoga bara valuInt till ageOrdList
            int value = rootNode.getIndex(ageNode);

            // A repeated age group adds no leaf. ageOrdList uses the code as both key and value.
            if (ageOrdList.contains(code)) {
                exists = true;
            } else {
                ageOrdList.put(code, code);
                parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
            }
        } else {
            // bifoga kategorin i paramTypesList, skapa noden och bifoga valuInt till ageOrdList
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            ageNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = ageNode;
            rootNode.add(ageNode);

            // This runs only when the age category is first created, and it starts a new list for
            // it.
            ageOrdList = new OrderedTable<>();
            ageOrdList.put(code, code);
        }

        if (!exists) {
            addLeaf(valueStr, parent);
        }
    }

    /**
     * Lägger till eller ersätter placeringskoden i trädet.
     */
    private void addDevLocationMarc(int index, String paramTypeStr, String valueStr) {
        boolean exists = false;
        DefaultMutableTreeNode parent;

        String code = valueStr;

        // A location mark category holds one value only. When the category exists, its leaf is
        // replaced instead of a second one being added.
        if (paramTypesList.contains(index)) {
            int value = rootNode.getIndex(devLocationMarcNode);
            parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);

            exists = true; // replace devLocationMarc value
        } else {
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            devLocationMarcNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = (DefaultMutableTreeNode) devLocationMarcNode;
            rootNode.add(devLocationMarcNode);
        }

        if (exists) {
            parent.removeAllChildren();
        }
        // The field always keeps the last value given, also when it is replacing an earlier one.
        devLocationMarc = valueStr;

        addLeaf(valueStr, parent);
    }


    /**
     * Lägger till de på söksida valda paramTyper och valueArg som nod i trädet,
     * eller öppnar dialogen för att ange värdet, och uppdaterar sedan aktuell flik.
     */
    void addButtonAction() {
        int index = paramChoice.getSelectedKey();
        String paramTypeStr = paramChoice.getSelectedValue();
        String valueStr = (String) valueChoice.getSelectedItem();
        createRootNode();

        // Each parameter key sends the value to its own handler. Keys 24, 26 and 36 read the id
        // from deptICNTab at the selected row, 35 from branchOrdTab, 27 from mediaTypeICNTab. This
        // assumes valueChoice lists its items in the same order as the table it was filled from.
        if (paramChoice.getSelectedKey() == 27) {
            int vIndex = valueChoice.getSelectedIndex();
            int id = mediaTypeICNTab.getIdAt(vIndex);
            addMediaNode(index, paramTypeStr, valueStr, id);
        } else if (paramChoice.getSelectedKey() == 34) {
            CaLitCatCon caLitCatCon = (CaLitCatCon) caLitCategoryOrdTab.getAt(valueChoice.getSelectedIndex());
            int id = caLitCatCon.caLitCatIdInt;
            addLitCatNode(index, paramTypeStr, valueStr, id);
        } else if (paramChoice.getSelectedKey() == 33) {
            CatalogTypeCon catalogType = caCatTypeOrdTab.getAt(valueChoice.getSelectedIndex());
            int id = catalogType.catalogTypeIdint;
            addCatTypeNode(index, paramTypeStr, valueStr, id);
        } else if (paramChoice.getSelectedKey() == 28) {
            addLangNode(index, paramTypeStr, valueStr);
        } else if (paramChoice.getSelectedKey() == 31) {
            addPublTypeNode(index, paramTypeStr, valueStr);
        } else if (paramChoice.getSelectedKey() == 25) {
            addLocationNode(index, paramTypeStr, valueStr);
        } else if (paramChoice.getSelectedKey() == 29) {
            addAgeNode(index, paramTypeStr, valueStr);
        } else if (paramChoice.getSelectedKey() == 24) {
            int vIndex = valueChoice.getSelectedIndex();
            int id = deptICNTab.getIdAt(vIndex);
            addOrgId(index, paramTypeStr, valueStr, id);
        } else if (paramChoice.getSelectedKey() == 36) {
            int vIndex = valueChoice.getSelectedIndex();
            int id = deptICNTab.getIdAt(vIndex);
            addAvailId(index, paramTypeStr, valueStr, id);
        } else if (paramChoice.getSelectedKey() == 26) {
            int vIndex = valueChoice.getSelectedIndex();
            int id = deptICNTab.getIdAt(vIndex);
            addStockOrgId(index, paramTypeStr, valueStr, id);
        } else if (paramChoice.getSelectedKey() == 35) {
            int vIndex = valueChoice.getSelectedIndex();
            int id = branchOrdTab.getKeyAt(vIndex);
            addSortUnitId(index, paramTypeStr, valueStr, id);

        } else if (paramChoice.getSelectedKey() == 30) {
            displayDateDlg(true);
        } else if (paramChoice.getSelectedKey() == 37) {
            displayDateDlg(false);
        } else if (paramChoice.getSelectedKey() == 38) {
            displayDateDlg(false);
        } else if (paramChoice.getSelectedKey() == 39) {
            displayDateDlg(false);
        } else if (paramChoice.getSelectedKey() == 40) {
            displayDevLocationMarcDlg();
        } else if (paramChoice.getSelectedKey() == 41) {
            displayExPerTitleDlg(true);
        } else if (paramChoice.getSelectedKey() == 42) {
            displayExPerTitleDlg(false);
        }
        setWaitCursor();

        // Both flags are cleared before any reload, so a failed reload leaves them false and the
        // tab is fetched again on its next visit.
        beenToTabStock = false;
        beenToTabStockSum = false;

        // Tabs 4 and 5 show results built from the tree. They are reloaded right away when
        // visible; otherwise the cleared flags make them reload when next opened.
        if (searchTabPnl.getSelectedIndex() == 4) {
            try {
                setStockList(null);
                setNoOfRes();

                beenToTabStock = true;
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            } catch (Exception e) {
                displayExceptionDlg(e);
            }
        } else if (searchTabPnl.getSelectedIndex() == 5) {
            try {
                setTotStockList(null);
                setNoOfRes();

                beenToTabStockSum = true;
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            } catch (Exception e) {
                displayExceptionDlg(e);
            }
        }
        setDefaultCursor();

        // Save is only possible for a setting group that is already stored. Save-as is always
        // possible once something has been added.
        saveBtn.setEnabled(searchParam.getCurrSettingGroupId() != null);
        saveAsBtn.setEnabled(true);

        treeIsModify = true;
    }


    /**
     * Adds the user selected paramtype and value to the tree, the tree is modified
     * and updated.
     *
     * @param valueStr the value that should be added to the tree
     * @param parent   the parent node in the tree
     */
    private void addLeaf(String valueStr, DefaultMutableTreeNode parent) {
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(valueStr);
        parent.add(child);

        // The model is rebuilt around rootNode after every insert, so the JTree shows the new
        // child without separate change events.
        treeModel = new DefaultTreeModel(rootNode);
        settingsTree.setModel(treeModel);

        // The row count grows as rows are expanded, so this loop uses the count taken before
        // expansion and expandTree does the rest.
        int rows = settingsTree.getRowCount();

        for (int i = 0; i <= rows; i++) {
            settingsTree.expandRow(i);
        }
        expandTree();
    }


    /**
     * Creates a new root node in the tree with the name and userObject rootNodeName.
     */
    private void createRootNode() {
        // The root is created only once. Later calls just reset its label to rootNodeName, which
        // removeButtonAction sets to null when the whole tree is cleared.
        if (rootNode == null) {
            if (rootNodeName == null) {
                // The root label comes from the "root_node" resource string the first time it is
                // needed.
                rootNodeName = getString("root_node");
            }

            rootNode = new DefaultMutableTreeNode(rootNodeName);

            treeModel = new DefaultTreeModel(rootNode);
            settingsTree.setModel(treeModel);
        } else {
            rootNode.setUserObject(rootNodeName);
        }
    }


    /**
     * Removes the selected value in the tree. At last the tree is modified and updated.
     * Removes poster or category with or without sub data
     */
    public void removeButtonAction() {
        // Nothing is removed when no node is selected, but the open result tab is still reloaded
        // below.
        if (settingsTree.getSelectionCount() != 0) {
            boolean hasChildren = false;

            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
                    settingsTree.getLastSelectedPathComponent();

            // Selecting a category removes all its values first. The root is handled separately as
            // "clear all".
            if (selectedNode.getChildCount() != 0 && selectedNode != rootNode) // do if not complete tree (handled below)
            {
                selectedNode.removeAllChildren();
                hasChildren = true;
            }
            if (selectedNode != rootNode) // if not complete tree
            {
                // The stored search values are updated before the node is detached, while
                // selectedNode still has its parent and place in the tree.
                removeValueFromCollection(selectedNode, hasChildren);

                boolean removeCategory = canRemoveCategory(selectedNode);
                // When a leaf is the last value in its category, the category node is removed
                // along with it.
                if (removeCategory && !hasChildren) {
                    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode.getParent();
                    treeModel.removeNodeFromParent(parent);
                } else {
                    treeModel.removeNodeFromParent(selectedNode);
                }
                // With no categories left there is nothing to delete, so the delete button is
                // disabled.
                if (rootNode.getChildCount() == 0) {
                    delBtn.setEnabled(false);
                }
                saveBtn.setEnabled(searchParam.getCurrSettingGroupId() != null);
                saveAsBtn.setEnabled(true);

                treeIsModify = true;
            } else {
                // entire tree
                rootNodeName = null;
                settingsTree.setModel(null);
                clearTree();

                saveBtn.setEnabled(false);
                saveAsBtn.setEnabled(false);

                // A cleared tree has nothing to save, so it no longer counts as modified.
                treeIsModify = false;
            }
        }
        setWaitCursor();

        // Removing a value changes the search, so the stock tabs have to be reloaded just as after
        // an add.
        beenToTabStock = false;
        beenToTabStockSum = false;

        if (searchTabPnl.getSelectedIndex() == 4) {
            try {
                setStockList(null);
                setNoOfRes();

                beenToTabStock = true;
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            } catch (Exception e) {
                displayExceptionDlg(e);
            }
        } else if (searchTabPnl.getSelectedIndex() == 5) {
            try {
                setTotStockList(null);
                setNoOfRes();

                beenToTabStockSum = true;
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            } catch (Exception e) {
                displayExceptionDlg(e);
            }
        }
        setDefaultCursor();
    }

}
