/*
 * Shows a Swing window for editing a hierarchy of qualifier (lexeme) groups and their index
 * parameters, filtered by an area and a type picked in two combo boxes. At start it opens one
 * DBConn, fills both combo boxes, the qualifier list and the index-parameter list, then loads the
 * hierarchy rows in a SwingWorker and rebuilds the tree from that flat, level-ordered list. Edits
 * come from dragging list entries onto the tree, dragging tree nodes (move or copy) and deleting
 * nodes; each edit is written at once through CaLexemeGroup on the shared connection and then
 * mirrored in the tree model. Save, OK and the close prompt's Yes answer commit that connection
 * and the prompt's No answer rolls it back. After each edit validateQualificatorGroupTree decides
 * whether Save and OK are enabled.
 */
package se.obteza.humlan.administration.catalogue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.TabListCellRenderer;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaIndexParam;
import se.obteza.humlan.database.ca.CaIndexParamCon;
import se.obteza.humlan.database.ca.lexeme.CaLexeme;
import se.obteza.humlan.database.ca.lexeme.CaLexemeArea;
import se.obteza.humlan.database.ca.lexeme.CaLexemeAreaCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeGroup;
import se.obteza.humlan.database.ca.lexeme.CaLexemeGroupCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeType;
import se.obteza.humlan.database.ca.lexeme.CaLexemeTypeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.ImageHelper;
import se.obteza.humlan.util.OrderedTable;

/**
 * Qualificators frame.
 */
public class GroupQualificatorsFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(GroupQualificatorsFrame.class);
	// The minimum frame width and height of this frame 
	private static final int MIN_WIDTH = 1024;
	/**
	 * Both minimums are applied in initBTJ through setMinWidth, setMinHeight and ensureMinSize,
	 * after pack() has already sized the frame.
	 */
	private static final int MIN_HEIGHT = 620;
			
	// Icons for qualifier and index parameter tree nodes
	private static final ImageIcon QUALIFIER_ICON = ImageHelper.createImageIcon(GroupQualificatorsFrame.class, "/images/qualifier.png");
	/**
	 * The renderer shows INDEX_ICON only for a non-lexeme leaf whose row has a nonzero index
	 * parameter id, and QUALIFIER_ICON for every other row below level 0.
	 */
	private static final ImageIcon INDEX_ICON = ImageHelper.createImageIcon(GroupQualificatorsFrame.class, "/images/indexparam.png");

	/**
	 * Replaced by each rebuild in fillTree(); it stays null until the first background load
	 * finishes, which is one reason enableFilter(false) keeps the expand and collapse buttons
	 * disabled during a load.
	 */
	private DefaultTreeModel treeModel;
	/**
	 * Delays set on the shared ToolTipManager apply to every tooltip in the application, not just
	 * to this frame's tree.
	 */
	private ToolTipManager toolTipManager= ToolTipManager.sharedInstance();
	/**
	 * Set in initTexts and shown in workInProgressPanel while fillTree(areaId, typeId) loads rows
	 * in the background.
	 */
	private String workInProgressText;

	// Database access objects
	private CaIndexParam indexParam;
	/**
	 * All four data-access objects are built in initValues on the same dbConn, so inserts, moves
	 * and deletes made through any of them are covered by the single commit or rollback in save
	 * and canClose.
	 */
	private CaLexeme lexeme;
	private CaLexemeGroup lexemeGroup;
	private CaLexemeArea lexemeArea;
	private CaLexemeType lexemeType;

	// CaLexemeGroup objects
	private List<CaLexemeGroupCon> lexemeGroupList = new ArrayList<CaLexemeGroupCon>(); 
	
	// OrderedTable objects
	private OrderedTable<Integer, CaLexemeAreaCon> lexemeAreaOrdTab = new OrderedTable<Integer, CaLexemeAreaCon>();
	/**
	 * lexemeAreaOrdTab and this table are replaced by getAll() when the combo boxes are filled;
	 * their positions line up with the combo entries shifted by one, because combo entry 0 is the
	 * no-choice item.
	 */
	private OrderedTable<Integer, CaLexemeTypeCon> lexemeTypeOrdTab = new OrderedTable<Integer, CaLexemeTypeCon>();
	/**
	 * Replaced on each fillLexeme call with the lexemes of the chosen area and type.
	 */
	private OrderedTable<Integer, CaLexemeCon> lexemeOrdTab = new OrderedTable<Integer, CaLexemeCon>();
	/**
	 * Filled once at start; the index-parameter list does not depend on the area or type filter.
	 */
	private OrderedTable<Integer, CaIndexParamCon> caIndexParamOrdTab = new OrderedTable<Integer, CaIndexParamCon>();
	
	// DefaultListModels for lexeme list
	private DefaultListModel<CaLexemeCon> listModel = new DefaultListModel<CaLexemeCon>();
	
	// GUI objects
    private JSplitPane mainSplitPane;
    private JSplitPane leftSplitPane;
    private JPanel topLeftpanel;
    private JScrollPane qualificatorScrollPane;
    private JList<CaLexemeCon> qualificatorList;
    private JPanel topBottomPanel;
    private JScrollPane indexParamScrollPane;
    private JList<CaIndexParamCon> indexParamList;
    private JPanel mainPanel;
    private JPanel topMainpanel;
    private JPanel topMainLeftPanel;
    private JLabel areaLbl;
    private JComboBox<String> areaComboBox;
    private JPanel topMainRightPanel;
    private JLabel typeLbl;
    private JComboBox<String> typeComboBox;
    private JPanel treeControlPanel;
    private JToolBar treeToolBar;
    private JButton expandBtn;
    private JButton collapseBtn;
    private JScrollPane qualificatorsGroupsScrollPane;
    /**
     * Every node the shown code puts into this tree is a GroupQualifier whose user object is a
     * CaLexemeGroupCon; the renderer, the handlers and the validation all cast to those types.
     */
    private GroupQualifierJTree qualificatorGroupsJTree;
    private JPanel buttonPanel;
    private JPanel workingPanel;
    /**
     * Started and stopped around the background hierarchy query in fillTree(areaId, typeId).
     */
    private WorkingJPanel workInProgressPanel;
    private JPanel btnPanel;

	/**
	 * Constructor
	 * 
	 * @throws SQLException (from initBTJ() but is handled and displayed by
	 *   JOptionPane)
	 * @throws ConnectionException (from initBTJ() but is handled and displayed by
	 *   JOptionPane)
	 */
	public GroupQualificatorsFrame () throws SQLException, ConnectionException, BTJCreateFrameException 
	{
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() throws SQLException, ConnectionException, BTJCreateFrameException {
        // Every widget and menu item is created before any layout or listener code runs, so the
        // later steps and initBTJ only see non-null fields.
        mainSplitPane = new JSplitPane();
        leftSplitPane = new JSplitPane();
        topLeftpanel = new JPanel();
        qualificatorScrollPane = new JScrollPane();
        qualificatorList = new JList<CaLexemeCon>();
        TabListCellRenderer renderer = new TabListCellRenderer();
        renderer.setTabs(new int[] {50, 200});
        qualificatorList.setCellRenderer(renderer);
        // listModel is one long-lived model; fillLexeme clears and refills it in place instead of
        // creating a new one.
        qualificatorList.setModel(listModel);
        topBottomPanel = new JPanel();
        indexParamScrollPane = new JScrollPane();
        indexParamList = new JList<CaIndexParamCon>();
        mainPanel = new JPanel();
        topMainpanel = new JPanel();
        topMainLeftPanel = new JPanel();
        areaLbl = new JLabel();
        areaComboBox = new JComboBox<String>();
        topMainRightPanel = new JPanel();
        typeLbl = new JLabel();
        typeComboBox = new JComboBox<String>();
        treeControlPanel = new JPanel();
        treeToolBar = new JToolBar();
        expandBtn = new JButton();
        collapseBtn = new JButton();
        qualificatorsGroupsScrollPane = new JScrollPane();
        qualificatorGroupsJTree = new GroupQualifierJTree();
        // One selected node at a time matters here: the drag source, the delete action and the
        // popup actions all act on getSelectionPath() or getLastSelectedPathComponent().
        qualificatorGroupsJTree.getSelectionModel().setSelectionMode
        	(TreeSelectionModel.SINGLE_TREE_SELECTION);
        buttonPanel = new JPanel();
        workingPanel = new JPanel();
        workInProgressPanel = new WorkingJPanel();
        btnPanel = new JPanel();
        deleteBtn = new DeleteJButton();
        okBtn = new JButton();
        cancelBtn = new JButton();
        saveBtn = new JButton();
        // Only the delete item is added to this menu below; TreeHandler inserts or removes the
        // expand and collapse items and the separator on each right-click.
        popupMenu = new JPopupMenu();
        deleteNodeMenuItem = new JMenuItem();
        expandMenuItem = new JMenuItem();
        collapseMenuItem = new JMenuItem();
        menuSeparator = new JPopupMenu.Separator();

        Container contentPane = getContentPane();
        // The content pane is one column: row 0 holds the split pane, whose weighty of 1.0 gives
        // it all spare height, and row 1 holds the button bar; the trailing entries with weight
        // 0.0001 describe an extra empty row and column.
        contentPane.setLayout(new GridBagLayout());
        ((GridBagLayout) contentPane.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout) contentPane.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout) contentPane.getLayout()).columnWeights = new double[] {0.0, 0.0001};
        ((GridBagLayout) contentPane.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0001};

        // The left side, holding the two lists, starts 400 pixels wide; the tree takes the rest.
        mainSplitPane.setDividerLocation(400);
        mainSplitPane.setOneTouchExpandable(true);
        mainSplitPane.setDividerSize(7);

        // Vertical split: qualifier list above, index-parameter list below.
        leftSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        leftSplitPane.setBorder(null);
        leftSplitPane.setOneTouchExpandable(true);
        leftSplitPane.setDividerSize(7);

        topLeftpanel.setBorder(new TitledBorder(new EtchedBorder(), "Kvalifikatorer"));
        topLeftpanel.setLayout(new GridBagLayout());
        ((GridBagLayout) topLeftpanel.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout) topLeftpanel.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) topLeftpanel.getLayout()).columnWeights = new double[] {1.0, 0.0001};
        ((GridBagLayout) topLeftpanel.getLayout()).rowWeights = new double[] {0.0, 0.0001};

        // Single selection, because QualifierListDragSource drags only getSelectedValue().
        qualificatorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        qualificatorList.setAutoscrolls(false);
        qualificatorScrollPane.setViewportView(qualificatorList);

        topLeftpanel.add(qualificatorScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));

        leftSplitPane.setTopComponent(topLeftpanel);

        topBottomPanel.setBorder(new TitledBorder(new EtchedBorder(), "Indexeringsparemetrar"));
        topBottomPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) topBottomPanel.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout) topBottomPanel.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) topBottomPanel.getLayout()).columnWeights = new double[] {1.0, 0.0001};
        ((GridBagLayout) topBottomPanel.getLayout()).rowWeights = new double[] {1.0, 0.0001};

        indexParamList.setAutoscrolls(false);
        indexParamScrollPane.setViewportView(indexParamList);

        topBottomPanel.add(indexParamScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));

        leftSplitPane.setBottomComponent(topBottomPanel);

        mainSplitPane.setLeftComponent(leftSplitPane);

        mainPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) mainPanel.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout) mainPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout) mainPanel.getLayout()).columnWeights = new double[] {1.0, 0.0001};
        ((GridBagLayout) mainPanel.getLayout()).rowWeights = new double[] {0.0, 1.0, 0.0001};

        // Three columns: area filter, type filter and the expand/collapse toolbar.
        topMainpanel.setLayout(new GridBagLayout());
        ((GridBagLayout) topMainpanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
        ((GridBagLayout) topMainpanel.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) topMainpanel.getLayout()).columnWeights = new double[] {1.0, 1.0, 0.0, 0.0001};
        ((GridBagLayout) topMainpanel.getLayout()).rowWeights = new double[] {0.0, 0.0001};

        topMainLeftPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) topMainLeftPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout) topMainLeftPanel.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) topMainLeftPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0001};
        ((GridBagLayout) topMainLeftPanel.getLayout()).rowWeights = new double[] {1.0, 0.0001};

        topMainLeftPanel.add(areaLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));

        // Width may grow up to 32767 while height stays 23 in all three sizes, so the BOTH fill
        // only stretches the combo box sideways.
        areaComboBox.setMinimumSize(new Dimension(52, 23));
        areaComboBox.setPreferredSize(new Dimension(52, 23));
        areaComboBox.setMaximumSize(new Dimension(32767, 23));
        topMainLeftPanel.add(areaComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));

        topMainpanel.add(topMainLeftPanel, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));

        topMainRightPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) topMainRightPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout) topMainRightPanel.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) topMainRightPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0001};
        ((GridBagLayout) topMainRightPanel.getLayout()).rowWeights = new double[] {1.0, 0.0001};

        topMainRightPanel.add(typeLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));

        typeComboBox.setMinimumSize(new Dimension(52, 23));
        typeComboBox.setPreferredSize(new Dimension(52, 23));
        typeComboBox.setMaximumSize(new Dimension(32767, 23));
        topMainRightPanel.add(typeComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));

        topMainpanel.add(topMainRightPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));

        treeControlPanel.setLayout(new FlowLayout());

        treeToolBar.setRollover(true);
        treeToolBar.setBorder(null);
        treeToolBar.setFloatable(false);
        treeToolBar.setFocusable(false);

        // Expanding and collapsing both go through methods that need treeModel, so enableFilter
        // disables these buttons while a tree load runs.
        expandBtn.setIcon(new ImageIcon(getClass().getResource("/images/expand.png")));
        expandBtn.setFocusable(false);
        expandBtn.setToolTipText("Kollapsa alla");
        expandBtn.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
            	expandBtnActionPerformed();
            }
        });
        treeToolBar.add(expandBtn);

        collapseBtn.setIcon(new ImageIcon(getClass().getResource("/images/collapse.png")));
        collapseBtn.setFocusable(false);
        collapseBtn.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
            	collapseBtnActionPerformed();
            }
        });
        treeToolBar.add(collapseBtn);

        treeControlPanel.add(treeToolBar);

        topMainpanel.add(treeControlPanel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        mainPanel.add(topMainpanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));

        // The synthetic root built in fillTree() holds a CaLexemeGroupCon(0) and stays hidden;
        // root handles let its children, the top-level qualifiers, be expanded.
        qualificatorGroupsJTree.setRootVisible(false);
        qualificatorGroupsJTree.setShowsRootHandles(true);
        qualificatorsGroupsScrollPane.setViewportView(qualificatorGroupsJTree);

        mainPanel.add(qualificatorsGroupsScrollPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));

        mainSplitPane.setRightComponent(mainPanel);

        contentPane.add(mainSplitPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 5, 4), 0, 0));

        buttonPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) buttonPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout) buttonPanel.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) buttonPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0001};
        ((GridBagLayout) buttonPanel.getLayout()).rowWeights = new double[] {0.0, 0.0001};

        // Reserves a fixed 150 by 23 area at the left of the button bar for the progress
        // indicator.
        workingPanel.setMinimumSize(new Dimension(150, 23));
        workingPanel.setPreferredSize(new Dimension(150, 23));
        workingPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) workingPanel.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout) workingPanel.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) workingPanel.getLayout()).columnWeights = new double[] {0.0, 0.0001};
        ((GridBagLayout) workingPanel.getLayout()).rowWeights = new double[] {0.0, 0.0001};

        workingPanel.add(workInProgressPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        buttonPanel.add(workingPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));

        btnPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) btnPanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
        ((GridBagLayout) btnPanel.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) btnPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0001};
        ((GridBagLayout) btnPanel.getLayout()).rowWeights = new double[] {0.0, 0.0001};

        deleteBtn.setMaximumSize(new Dimension(80, 23));
        deleteBtn.setMinimumSize(new Dimension(80, 23));
        deleteBtn.setPreferredSize(new Dimension(80, 23));
        deleteBtn.setMargin(new Insets(2, 4, 2, 4));
        // Enabled by TreeHandler.valueChanged whenever a tree node is selected.
        deleteBtn.setEnabled(false);
        btnPanel.add(deleteBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        okBtn.setMaximumSize(new Dimension(80, 23));
        okBtn.setMinimumSize(new Dimension(80, 23));
        okBtn.setPreferredSize(new Dimension(80, 23));
        okBtn.setMargin(new Insets(2, 4, 2, 4));
        // Starts disabled like Save; enableSave turns OK and Save on or off together after each
        // edit.
        okBtn.setEnabled(false);
        btnPanel.add(okBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        cancelBtn.setMaximumSize(new Dimension(80, 23));
        cancelBtn.setMinimumSize(new Dimension(80, 23));
        cancelBtn.setPreferredSize(new Dimension(80, 23));
        cancelBtn.setMargin(new Insets(2, 4, 2, 4));
        btnPanel.add(cancelBtn, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        saveBtn.setMaximumSize(new Dimension(80, 23));
        saveBtn.setMinimumSize(new Dimension(80, 23));
        saveBtn.setPreferredSize(new Dimension(80, 23));
        saveBtn.setMargin(new Insets(2, 4, 2, 4));
        saveBtn.setEnabled(false);
        btnPanel.add(saveBtn, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        buttonPanel.add(btnPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 0, 4, 4), 0, 0));

        // Packs and centres the frame here; the minimum size is enforced later in initBTJ.
        pack();
        setLocationRelativeTo(getOwner());
        
        // Popup menus. These are connected to the qualificator group tree
        // and shown on right mouse button clicked.
        deleteNodeMenuItem.setActionCommand("deleteQualificator");
        deleteNodeMenuItem.setIcon(new ImageIcon(getClass().getResource("/images/garbage_empty.png")));
        deleteNodeMenuItem.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                removeNodeActionPerformed(e);
            }
        });
        // The expand and collapse items are wired below but not added yet; TreeHandler adds them
        // to the menu only for nodes that can be expanded or collapsed.
        popupMenu.add(deleteNodeMenuItem);
        
        expandMenuItem.setIcon(new ImageIcon(getClass().getResource("/images/expand.png")));
        expandMenuItem.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
            	expandMenuItemActionPerformed(e);
            }
        });
        
        collapseMenuItem.setIcon(new ImageIcon(getClass().getResource("/images/collapse.png")));
        collapseMenuItem.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
            	collapseMenuItemActionPerformed(e);
            }
        });

        // initBTJ runs only after all widgets and menu items exist, because initListeners and the
        // button registration inside it use them; the drag-and-drop wiring follows it. The
        // TreeDropTarget constructor also attaches its own DropTarget to the tree, and the
        // copy-or-move DropTarget built after it replaces that one, since a component holds one
        // drop target; both deliver to the same listener.
        initBTJ();
        
        // Set up the tree so that we are a drag source 
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
       		 qualificatorGroupsJTree, 
       		 DnDConstants.ACTION_COPY_OR_MOVE,
    		 new TreeDragSource(qualificatorGroupsJTree));
        
        // Set up the tree so that we are a drop target
        new DropTarget(qualificatorGroupsJTree, DnDConstants.ACTION_COPY_OR_MOVE, new TreeDropTarget(qualificatorGroupsJTree));

        // Set up the lists so that we can drag from them
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
          	 qualificatorList, 
          	 DnDConstants.ACTION_COPY,
       		 new QualifierListDragSource());
        
        // The two lists offer copy only, so dropping from them never removes an entry from a list;
        // the tree was set up above for copy or move, and the one TreeDropTarget handles tree
        // nodes, lexemes and index parameters alike.
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
          	 indexParamList, 
          	 DnDConstants.ACTION_COPY,
       		 new IndexParamListDragSource());
	}
	
	/**
     Do initiation of values, listeners, tooltip times and state of frame.
     @throws SQLException (from initValues() but is handled and displayed by 
          JOptionPane)
     @throws ConnectionException (from initValues() but is handled and displayed 
          by JOptionPane)
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		// initValues loads data before initListeners registers itemListener, so preselecting id 1
		// in the combo boxes does not fire a second reload on top of the explicit initial load.
		super.initBTJ();
		initValues();
		initListeners();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		
		// Enable tooltips for the trees
        ToolTipManager.sharedInstance().registerComponent(qualificatorGroupsJTree);
        // Tooltips appear after 200 ms, stay 4 seconds and reappear after 100 ms when moving
        // between components.
        toolTipManager.setDismissDelay(4000);
        toolTipManager.setEnabled(true);
        toolTipManager.setInitialDelay(200);
        toolTipManager.setReshowDelay(100);
        setMinWidth(MIN_WIDTH);
    	setMinHeight(MIN_HEIGHT);
    	ensureMinSize();
    }

	/** 
     Create lexeme group objects for the trees. Add "No choise made" to the 
     combo boxes.
     @throws SQLException (from all().)
     @throws ConnectionException (from DBConn() but is handled and displayed by 
     JOptionPane)
	 */
	private void initValues() throws SQLException, ConnectionException {
		// Every data-access object below shares this connection, so dbConn.commit() and
		// dbConn.rollback() cover edits made through any of them.
		dbConn = new DBConn(this);
		lexemeArea = new CaLexemeArea(dbConn);
		fillLexemeArea();
		lexemeType = new CaLexemeType(dbConn);
		fillLexemeType();
		lexeme = new CaLexeme(dbConn);
		// The initial filter is area 1 and type 1, the same ids that fillLexemeArea and
		// fillLexemeType preselect when rows with those ids exist.
		fillLexeme(1,1);
		indexParam = new CaIndexParam(dbConn);
		fillIndexParam();
		lexemeGroup = new CaLexemeGroup(dbConn);
		// Only starts the background load; the tree is built later in the worker's done() on the
		// event thread.
		fillTree(1,1);
	}

	/**
	 * Initiation of the text displayed in the frame.
	 */
	@Override
	public void initTexts() {
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		deleteNodeMenuItem.setText(getString("btn_del"));
		expandMenuItem.setText(getString("txt_expand"));
		collapseMenuItem.setText(getString("txt_collapse"));
		typeLbl.setText(getString("lbl_message_type"));
		areaLbl.setText(getString("lbl_message_area"));
		
		((TitledBorder) topLeftpanel.getBorder()).setTitle(getString("txt_qualificators"));
		((TitledBorder) topBottomPanel.getBorder()).setTitle(getString("txt_index_parameters"));
		
		expandBtn.setToolTipText(getString("txt_expand_all"));
		collapseBtn.setToolTipText(getString("txt_collapse_all"));
		
		qualificatorGroupsJTree.setCreatedTxt(getString("lbl_created"));
		qualificatorGroupsJTree.setModifiedTxt(getString("lbl_changed"));
		workInProgressText = getString("txt_working");
	}

	/**
	 Adds listeners to buttons and text fields in the frame
	 */	
	public void initListeners() {
		// One TreeHandler serves both as selection listener, which enables the delete button, and
		// as mouse listener, which shows the popup menu.
		TreeHandler treeHandler = new TreeHandler();
		qualificatorGroupsJTree.addTreeSelectionListener(treeHandler);
		qualificatorGroupsJTree.addMouseListener(treeHandler);
		qualificatorGroupsJTree.addKeyListener(keyListener);
		// Both combo boxes share itemListener, which reads both current selections each time, so
		// changing either one reloads with the full current filter.
		areaComboBox.addItemListener(itemListener);
		typeComboBox.addItemListener(itemListener);
		// One listener serves all four buttons and dispatches on the event source.
		okBtn.addActionListener(btnActionListener);
		cancelBtn.addActionListener(btnActionListener);
		saveBtn.addActionListener(btnActionListener);
		deleteBtn.addActionListener(btnActionListener);
	}

	/**
	 * Checks if changes have been made and saved.
	 * If changes have been made user is asked if and then changes will be saved And
	 * cancelled due to answer.
	 *
	 * @return true if the frame is ok to be closed. If something goes wrong, false  is
	 * returned if changes has been made and unsaved.
	 */
	@Override
	public boolean canClose() {
		// An enabled Save button is the frame's only record of unsaved changes.
		return canClose(saveBtn.isEnabled());
	}

	/**
	 Asks user if no changes can be closed, If changes has been made. User is asked
	 if and then changes will be saved And cancelled due to answer.

	 @param changesExist indicates if there are any changes that have not been saved.
	 True if there are changes that have not been saved.
	 @return true if the frame is ok to be closed. If something goes wrong,
	 false  is returned if changes has been made and unsaved.
	 */
	public boolean canClose(boolean changesExist) {
		if (changesExist) {
			// Yes commits and No rolls back; a failure in either shows the error and keeps the
			// frame open, and any other answer, such as cancelling or closing the dialog, also
			// returns false.
			switch (displayWarningDlg(getString("txt_unsaved_items"))) {
				case JOptionPane.YES_OPTION:
					try {
						dbConn.commit();
					} catch (SQLException e) {
						displayExceptionDlg(e);
						return false;
					}
					break;
				case JOptionPane.NO_OPTION:
					try {
						dbConn.rollback();
						// Save is disabled after the rollback so a later canClose() call does not
						// ask again about changes that no longer exist.
						saveBtn.setEnabled(false);
					} catch (SQLException e) {
						displayExceptionDlg(e);
						return false;
					}
					break;
				default:
					return false;
			}
		}
		return true;
	}
	
	/**
	 Fill combo box with areas.
	 */	
	private void fillLexemeArea() {
		// Fill combo box with areas
		CaLexemeAreaCon areaCon;
		try {
			// If getAll() fails the error is shown and the earlier table is kept, so the loop
			// below fills the combo box from whatever that table holds.
			lexemeAreaOrdTab = lexemeArea.getAll();
		} catch (SQLException e) {
        	displayExceptionDlg(e);
        }
		Iterator<CaLexemeAreaCon> iter = lexemeAreaOrdTab.getValues();
		// The no-choice entry sits at index 0 and shifts every later entry by one, which
		// getSelectedLexemeAreaId undoes by subtracting one.
		areaComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		while (iter.hasNext()) {
			areaCon = iter.next();
			areaComboBox.addItem(areaCon.getLexemeAreaName());
			// Preselects the area with id 1; when no such row exists, the combo box keeps its
			// first added entry, the no-choice item, selected.
			if (areaCon.getLexemeAreaId().intValue() == 1) {
				areaComboBox.setSelectedItem(areaCon.getLexemeAreaName());
			}
		}
	}
				
	/**
	 Fill combo box with types.
	 */	
	private void fillLexemeType() {
		// Fill combo box with types
		CaLexemeTypeCon typeCon;
		try {
			lexemeTypeOrdTab = lexemeType.getAll();
		} catch (SQLException e) {
        	displayExceptionDlg(e);
        }
		Iterator<CaLexemeTypeCon> iter = lexemeTypeOrdTab.getValues();
		// Same layout as the area combo box: no-choice at index 0, type names from index 1, with
		// the type of id 1 preselected.
		typeComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		while (iter.hasNext()) {
			typeCon = iter.next();
			typeComboBox.addItem(typeCon.getLexemeTypeName());
			if (typeCon.getLexemeTypeId().intValue() == 1) {
				typeComboBox.setSelectedItem(typeCon.getLexemeTypeName());
			}
		}
	}

	/**
	 Fill the list with lexems based on area and type.
	 */
	private void fillLexeme(Integer areaId, Integer typeId) {
		
		try {
			// The model is cleared before the query, so after a failed query the list stays empty
			// rather than showing the previous filter's lexemes.
			listModel.clear();
			qualificatorList.setModel(listModel);
			lexemeOrdTab = lexeme.getAll(areaId, typeId);
			CaLexemeCon lexemeCon;
			Iterator<CaLexemeCon> it = lexemeOrdTab.getValues();
			while (it.hasNext()) {
				lexemeCon = it.next();
				listModel.addElement(lexemeCon);
			}
			qualificatorList.setModel(listModel);
		} catch (SQLException e) {
        	displayExceptionDlg(e);
        }
		
	}

	/**
	 Fill the list with index parameters
	 */
	private void fillIndexParam() {
		// get index param records
		try {
			// A new model is built on each call; if the query fails the error is shown and the
			// list keeps the model it had.
			caIndexParamOrdTab = indexParam.getAllCaIndexParam();
			DefaultListModel<CaIndexParamCon> model = new DefaultListModel<CaIndexParamCon>(); 
			CaIndexParamCon indexParamCon;
			Iterator<CaIndexParamCon> it = caIndexParamOrdTab.getValues();
			while (it.hasNext()) {
				indexParamCon = it.next();
				model.addElement(indexParamCon);
				indexParamList.setModel(model);
			}
		} catch (SQLException e) {
	    	displayExceptionDlg(e);
	    }
	}

	/**
	 * Retrive hierarchy and fill the tree with fragments of hierarchy
	 * @param areaId
	 * @param typeId
	 */
	private void fillTree(final Integer areaId, final Integer typeId) {
		// Runs on the event thread: shows the progress text, locks the filter and empties the
		// tree, then queries the hierarchy on a SwingWorker background thread; done() runs back on
		// the event thread and builds the tree from the result.
		workInProgressPanel.setText(workInProgressText);
		workInProgressPanel.start();
		// Blocks filter changes and the expand and collapse buttons while treeModel is being
		// replaced; done() re-enables them.
		enableFilter(false);
		((DefaultTreeModel)qualificatorGroupsJTree.getModel()).setRoot(null);
		SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
		    @Override
			public Object doInBackground() {
		  		try {
			  		// The rows land in the shared field lexemeGroupList, which done() reads;
			  		// SwingWorker makes the background write visible to done(). If the query
			  		// fails, the field keeps its earlier rows and done() rebuilds the tree from
			  		// those.
			  		lexemeGroupList = lexemeGroup.getHierarchyForLexeme(areaId, typeId, null, null);
				} catch (SQLException e) {
					displayExceptionDlg(e);
				}
		        return null;
		    }

		    @Override
			public void done() {
		  	  	// Re-enables the filter, builds the tree from lexemeGroupList and then clears and
		  	  	// stops the progress indicator, all on the event thread.
		  	  	enableFilter(true);
			  	fillTree();
			  	workInProgressPanel.setText("");
		  		workInProgressPanel.stop();
		    }
		};
		worker.execute();
	}

	/**
	 * Disable buttons when performing task on the tree
	 */
	private void enableFilter(boolean enable) {
		areaComboBox.setEnabled(enable);
  		typeComboBox.setEnabled(enable);
  		expandBtn.setEnabled(enable);
  		collapseBtn.setEnabled(enable);
	}

	/** 
     Fill the tree with fragments of hierarchy
	 */
	private void fillTree() {
        // Create top node of the tree
		GroupQualifier top = new GroupQualifier(new CaLexemeGroupCon(0));
        
		// Each rebuild creates a new model, so the tree shows only what the hierarchy query
		// returned.
		treeModel = new DefaultTreeModel(top);
        qualificatorGroupsJTree.setModel(treeModel);
		Iterator<CaLexemeGroupCon> iter = lexemeGroupList.iterator();
		// The node created for the previous row; each new row is placed by comparing its group
		// level with this node's level.
		GroupQualifier previousNode = null;
		
		// Insert icon for tree nodes
		qualificatorGroupsJTree.setCellRenderer(new IconCellRenderer());
		
		// Add nodes to the tree and add index params if any
		while (iter.hasNext()) {
			CaLexemeGroupCon groupCon = iter.next();
			// Every node added to a parent below is marked as a lexeme, except a row that repeats
			// the previous node's lexeme at the same level.
			GroupQualifier qualifier = new GroupQualifier(groupCon);
			if (previousNode != null) {
				// path[i] is the ancestor of previousNode at depth i, with the root at 0. With
				// previousNode at depth 2, path is [root, A, previousNode]; if group levels match
				// node depths, a level-2 row of the same lexeme goes under path[2], previousNode
				// itself, and a level-2 row of another lexeme goes under path[1] = A as
				// previousNode's sibling.
				TreeNode[] path = previousNode.getPath();
				// A deeper level makes the row a child of the previous node.
				if (qualifier.getGroupLevel() > previousNode.getGroupLevel()) {
					qualifier.setLexeme(true);
					previousNode.add(qualifier);
					// A row that carries an index parameter gets a second node holding the same
					// row but not marked as lexeme; the renderer shows that leaf with the
					// index-parameter icon under the lexeme node.
					if (qualifier.getCaIndexParam() != 0) {
						GroupQualifier indexQualifier = new GroupQualifier(groupCon);
						qualifier.add(indexQualifier);
					}
				} else if (qualifier.getGroupLevel() == previousNode.getGroupLevel()) {
					// Same level and same lexeme id means one more index parameter of that lexeme,
					// so the row is added unmarked under path[level]; another lexeme id makes a
					// new lexeme node under path[level - 1].
					if (previousNode.getCaLexemeId().equals(qualifier.getCaLexemeId())) {
						((DefaultMutableTreeNode)path[qualifier.getGroupLevel()]).add(qualifier);
					} else {
						qualifier.setLexeme(true);
						((DefaultMutableTreeNode)path[qualifier.getGroupLevel() - 1]).add(qualifier);
						if (qualifier.getCaIndexParam() != 0) {
							GroupQualifier indexQualifier = new GroupQualifier(groupCon);
							qualifier.add(indexQualifier);
						}
					}
				} else {
					// A shallower level climbs back to the ancestor at depth level - 1; for
					// example a level-1 row after a node at depth 3 goes under path[0], the root,
					// as a new top-level qualifier.
					qualifier.setLexeme(true);
					((DefaultMutableTreeNode)path[qualifier.getGroupLevel() - 1]).add(qualifier);
					if (groupCon.getCaIndexParamId() != 0) {
						GroupQualifier indexQualifier = new GroupQualifier(groupCon);
						qualifier.add(indexQualifier);
					}
				}
			} else {
				// The first row has nothing to compare with and goes straight under the root.
				qualifier.setLexeme(true);
				top.add(qualifier);
				if (qualifier.getCaIndexParam() != 0) {
					GroupQualifier indexQualifier = new GroupQualifier(groupCon);
					qualifier.add(indexQualifier);
				}
			}
			previousNode = qualifier;
		}
		// The root is hidden, so it must be expanded for the top-level rows to show.
		expandRoot();
	}
	
	private void expandBtnActionPerformed() {
		expandTree();
	}

	private void collapseBtnActionPerformed() {
		collapseTree();
	}
	
	/**
	 * Expand root node so that the first nade on the tree is shown. 
	 */
	private void expandRoot() {
        TreePath tp = new TreePath( ((DefaultMutableTreeNode)treeModel.getRoot()).getPath());
        qualificatorGroupsJTree.expandPath(tp);
	}
	
	/**
	 * Expand all nodes on the tree.
	 */
	public void expandTree() {
		// Needs a built treeModel, which is why the expand controls stay disabled until the first
		// load completes.
		expandEntireTree((DefaultMutableTreeNode) treeModel.getRoot());
	}

	/**
	 * Collapse all nodes on the tree.
	 */
	public void collapseTree() {
		collapseEntireTree();
	}
	
	/**
	 * Collapse all nodes on the tree.
	 */
	private void collapseEntireTree() {
		// Works from the last row up: collapsing a row removes the rows below it and shifts later
		// indexes, so going bottom-up keeps the indexes of rows not yet visited valid. With rows 0
		// to 4, row 4 is collapsed first and rows 0 to 3 keep their positions.
		for (int row = qualificatorGroupsJTree.getRowCount() - 1; row >= 0; row--) {
			qualificatorGroupsJTree.collapseRow(row);
		}
	}

	/**
	 * Expand all nodes on the tree.
	 */
	private void expandEntireTree(TreeNode tNode) {
        // Depth-first over the subtree: each node is expanded before its children; expandPath has
        // no effect on a leaf.
        TreePath tp = new TreePath( ((DefaultMutableTreeNode)tNode).getPath());
		qualificatorGroupsJTree.expandPath(tp);
		for (int i=0; i<tNode.getChildCount(); i++) {
			expandEntireTree(tNode.getChildAt(i));
		}
	}

	/**
	 * Get selected area in the area combo box.
	 * 
	 * @return the id of the seleced area
	 */
	private Integer getSelectedLexemeAreaId(){
		// Subtracts one for the no-choice entry at combo index 0, assuming the table and the combo
		// list share the order in which fillLexemeArea added names. With keys ordered [1, 5, 7],
		// combo index 2 maps to table position 1, key 5.
		return lexemeAreaOrdTab.getKeyAt(areaComboBox.getSelectedIndex() - 1);
	}
	
	/**
	 * Get selected type in the type combo box.
	 * 
	 * @return the id of the seleced type
	 */
	private Integer getSelectedTypeId(){
		// Same offset as for areas: combo index n maps to position n - 1 in lexemeTypeOrdTab.
		return lexemeTypeOrdTab.getKeyAt(typeComboBox.getSelectedIndex() - 1);
	}
	
    // Variables declaration
	private DeleteJButton deleteBtn = new DeleteJButton();
    private JButton okBtn;
    private JButton cancelBtn;
    private JButton saveBtn;
    private JPopupMenu popupMenu;
    private JMenuItem deleteNodeMenuItem;
    private JMenuItem expandMenuItem;
    private JMenuItem collapseMenuItem;
    /**
     * Added to and removed from the popup together with the expand and collapse items.
     */
    private JPopupMenu.Separator menuSeparator;
    // End of variables declaration

    /**
     * Object used to store both data and an icon to show on the tree.
     * 
     */
    class IconData {
        /**
         * Holds an icon and an arbitrary data object together; both can be replaced through their
         * setters.
         */
        protected Icon icon;
        protected Object data;

        public IconData(Icon icon, Object data) {
            this.icon = icon;
            this.data = data;
        }

        public Icon getIcon() {
            return icon;
        }

        public void setIcon(Icon icon) {
            this.icon = icon;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    /**
     *  This provides a cell renderer for a JTree node
     */
    class IconCellRenderer extends JLabel implements TreeCellRenderer {
  	  
		private static final long serialVersionUID = 1L;
		/**
		 * Colours are read from UIManager once per renderer, and fillTree() installs a new
		 * renderer on every rebuild.
		 */
		protected Color textSelectionColor = UIManager.getColor("Tree.selectionForeground");
        protected Color textNonSelectionColor = UIManager.getColor("Tree.textForeground");
        protected Color bkSelectionColor = UIManager.getColor("Tree.selectionBackground");
        protected Color bkNonSelectionColor = UIManager.getColor("Tree.textBakground");
        protected Color borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");
        
        /**
         * Remembered from the last render call so paintComponent knows whether to draw the
         * selection border.
         */
        protected boolean selected;

        public IconCellRenderer() {
            // Not opaque, so JLabel does not fill the whole cell; paintComponent fills only the
            // area beside the icon.
            setOpaque(false);
        }

        /** 
         This is the only method defined by TreeCellRenderer.  We just
         reconfigure the Jlabel each time we're called.
         */
        @Override
        public Component getTreeCellRendererComponent(
             JTree tree,
             Object value,
             boolean selected,
             boolean expanded,
             boolean leaf,
             int row,
             boolean hasFocus) {
        		 // Both casts assume every node is a GroupQualifier holding a CaLexemeGroupCon,
        		 // which fillTree() and insertNode guarantee for nodes they create.
        		 GroupQualifier groupQualifer = (GroupQualifier) value;
                 DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
                 CaLexemeGroupCon groupCon = (CaLexemeGroupCon) node.getUserObject();

                 if (groupCon != null) {
            		 // A level-0 row, such as the root's CaLexemeGroupCon(0), gets no icon or text
            		 // from this branch.
            		 if (groupCon.getGroupLevel() != 0) {
                		 // A row without an index parameter shows its qualifier code; a non-lexeme
                		 // leaf with one shows the index parameter details; a lexeme node whose
                		 // row also carries an index parameter still shows the qualifier code,
                		 // while its unmarked child shows the parameter.
                		 if (groupCon.getCaIndexParamId() == 0) {
                			 setIcon(QUALIFIER_ICON);
                			 setText(groupCon.getCaLexemeCode());
                		 } else if (leaf && !groupQualifer.isLexeme()){
                			 setIcon(INDEX_ICON);
                			 setText(groupCon.getIndexParameterDetails().toString());
                		 } else {
                			 setIcon(QUALIFIER_ICON);
                			 setText(groupCon.getCaLexemeCode());
                		 }
            		 }
                 }
                  
    	         // Font and colours are set on every call because this one label is reused to
    	         // paint every row.
    	         setFont(tree.getFont());
                 setForeground(selected ? textSelectionColor : textNonSelectionColor);
                 setBackground(selected ? bkSelectionColor : bkNonSelectionColor);
                 
                 this.selected = selected;
                 
                 return this;
            }
        
        @Override
        public void paintComponent(Graphics g) {
			Color bColor = getBackground();
            Icon icon = getIcon();

            g.setColor(bColor);
            int offset = 0;
            // With a 16-pixel icon and a 4-pixel gap the offset is 20, so the fill and the
            // selection border start at x = 20 and cover only the text.
            if(icon != null && getText() != null) { 
                offset = (icon.getIconWidth() + getIconTextGap());
            }
            g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
            if (selected) {
                g.setColor(borderSelectionColor);
                g.drawRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
            }
            // Draws icon and text on top of the background painted above.
            super.paintComponent(g);
        }
    }
    
    /**
     * Frame buttons handler.
     */
    ActionListener btnActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Object obj = e.getSource();
			if (obj == okBtn) {
				// OK always saves, then closes. If the commit fails, save shows the error and the
				// frame stays open.
				save();
				if (!saveBtn.isEnabled()) {
					close();
				}
			} else if( obj == cancelBtn ) {
				// Cancel closes only after canClose() has resolved unsaved changes through its
				// prompt.
				if(canClose()) {
					close();
				}
			} else if (obj == saveBtn) {
				save();
			} else if (obj == deleteBtn) {
				removeNodeFromTree();
			}
		}
	};
	
	/**
	 * Save changes on the tree to the database.
	 */
	void save()  {
    	// On a failed commit Save stays enabled, so canClose() still sees unsaved changes and the
    	// OK handler does not close; OK's own enabled state is not changed here.
    	try {
    		dbConn.commit();
	    	saveBtn.setEnabled(false);
	    } catch(SQLException e) {
            displayExceptionDlg(e);
        }
    }
	
	/**
	 * Logs the index parameter id for a selected leaf and the lexeme code and id for other nodes;
	 * a cleared selection returns at once.
	 */
	TreeSelectionListener treeSelectionListener = new TreeSelectionListener() {
		public void valueChanged(TreeSelectionEvent e) {
			GroupQualifier node = (GroupQualifier)qualificatorGroupsJTree.getLastSelectedPathComponent();
			if (node == null) return;
			CaLexemeGroupCon nodeInfo = (CaLexemeGroupCon) ((DefaultMutableTreeNode)node).getUserObject();
			if (node.isLeaf()) {
			    logger.debug("Index param id " + nodeInfo.getCaIndexParamId());
			} else {
			    logger.debug("nodeInfo.getCaLexemeCode() = " + nodeInfo.getCaLexemeCode());
			    logger.debug("nodeInfo.getCaLexemeId() = " + nodeInfo.getCaLexemeId());
			}
		}
	};
	
	class TreeHandler extends MouseAdapter implements TreeSelectionListener {
		/**
		 * Reacts only to clicks on the qualifier-group tree.
		 */
		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == qualificatorGroupsJTree) {
				qualificatorGroupsJTreeMouseClicked(event);
			}
		}
		
		void qualificatorGroupsJTreeMouseClicked(MouseEvent event) {
	        // META_MASK has the same value as BUTTON3_MASK, so exact equality matches a
	        // right-click with no modifier key held.
	        if(event.getModifiers() == MouseEvent.META_MASK) {
	        	Point origin = event.getPoint();
	        	// Clicking outside any row yields null and shows no menu.
	        	TreePath path = qualificatorGroupsJTree.getPathForLocation((int)origin.getX(), (int)origin.getY());
	        	if(path == null) return;
	        	if (path.getPathCount()>0) {
	        		// An expanded node gets collapse plus separator at the top, a collapsed inner
	        		// node gets expand plus separator, and a leaf gets only the delete item.
	        		if (qualificatorGroupsJTree.isExpanded(path)) {
                		popupMenu.remove(expandMenuItem);
                		// Container.add of a child that is already present moves it rather than
                		// duplicating it, and removing an absent item does nothing, so repeated
                		// right-clicks keep the menu consistent.
                		popupMenu.add(collapseMenuItem, 0);
                		popupMenu.add(menuSeparator, 1);
	        		} else {
		                if (((GroupQualifier)path.getLastPathComponent()).isLeaf()) {
	                		popupMenu.remove(expandMenuItem);
	                		popupMenu.remove(collapseMenuItem);
	                		popupMenu.remove(menuSeparator);
		                } else {
	                		popupMenu.remove(collapseMenuItem);
	                		popupMenu.add(expandMenuItem, 0);
	                		popupMenu.add(menuSeparator, 1);
		                }
	        		}
	        	}
	        	// Selects the clicked row before showing the menu, because the delete, expand and
	        	// collapse actions all read the current selection.
	        	qualificatorGroupsJTree.setSelectionPath(path);
	        	qualificatorGroupsJTree.scrollPathToVisible(path);
	        	popupMenu.show(qualificatorGroupsJTree, event.getX(), event.getY());
	        }
	      }
		
		/**
		 * The delete button is enabled exactly while a node is selected.
		 */
		public void valueChanged(TreeSelectionEvent e) {
			GroupQualifier node = (GroupQualifier)qualificatorGroupsJTree.getLastSelectedPathComponent();
			if (node == null) {
				deleteBtn.setEnabled(false);
				return;
			}
			deleteBtn.setEnabled(true);
			CaLexemeGroupCon nodeInfo = (CaLexemeGroupCon) ((DefaultMutableTreeNode)node).getUserObject();
			if (node.isLeaf()) {
			    logger.debug("Index param id " + nodeInfo.getCaIndexParamId());
			    logger.debug("nodeInfo.getCaLexemeCode() = " + nodeInfo.getCaLexemeCode());
			    logger.debug("nodeInfo.getCaLexemeId() = " + nodeInfo.getCaLexemeId());
			    logger.debug("nodeInfo.getCaLexemeParentCode = " + nodeInfo.getCaLexemeParentCode());
			    logger.debug("nodeInfo.getIndexParameterDetails() = " + nodeInfo.getIndexParameterDetails());
			} else {
			    logger.debug("nodeInfo.getCaLexemeCode() = " + nodeInfo.getCaLexemeCode());
			    logger.debug("nodeInfo.getCaLexemeId() = " + nodeInfo.getCaLexemeId());
			    logger.debug("nodeInfo.getCaLexemeParentCode = " + nodeInfo.getCaLexemeParentCode());
			    logger.debug("nodeInfo.getCaLexemeParentId = " + nodeInfo.getCaLexemeParentId());
			    logger.debug("nodeInfo.getIndexParameterDetails() = " + nodeInfo.getIndexParameterDetails());
			}
		}
	}

	/**
	 * Acts on the node selected by the right-click and expands its whole subtree.
	 */
	private void expandMenuItemActionPerformed(ActionEvent e) {
        // Find out which node
        TreePath parentPath = qualificatorGroupsJTree.getSelectionPath();
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentPath.getLastPathComponent();
        expandEntireTree(parentNode);
	}

	private void collapseMenuItemActionPerformed(ActionEvent e) {
        // Find out which node
        TreePath parentPath = qualificatorGroupsJTree.getSelectionPath();
		// Collapses the expanded descendants first, because JTree remembers their state and would
		// show them open again when this node is next expanded. The collapse item only appears for
		// an expanded node, which is when getExpandedDescendants has results to return.
		Enumeration<TreePath> en = qualificatorGroupsJTree.getExpandedDescendants(parentPath);
		while (en.hasMoreElements()) {
			qualificatorGroupsJTree.collapsePath(en.nextElement());
		}
		qualificatorGroupsJTree.collapsePath(qualificatorGroupsJTree.getSelectionPath());
	}

	private void removeNodeActionPerformed(ActionEvent e) {
		removeNodeFromTree();
	}
	
	private void removeNodeFromTree() {
        // Find out which node
        TreePath selectedPath = qualificatorGroupsJTree.getSelectionPath();
        // Relies on a selection: the delete button and the Delete key act only while a node is
        // selected, and the popup selects the clicked row first.
        DefaultMutableTreeNode  node = (DefaultMutableTreeNode)selectedPath.getLastPathComponent();
        GroupQualifier groupQualifer = (GroupQualifier) node;
        CaLexemeGroupCon groupCon = (CaLexemeGroupCon) node.getUserObject();
        
        // A row without an index parameter is a lexeme link and is deleted under its parent; an
        // unmarked leaf with an index parameter deletes only the link between its lexeme id and
        // index parameter id; a lexeme node whose row carries an index parameter deletes the
        // lexeme link.
        try {
	        // Check if this is a lexeme node or index param node
	        if (groupCon.getCaIndexParamId() == 0) {
	        	// This is a lexeme
				lexemeGroup.deleteLexeme(groupCon.getCaLexemeParentId(), groupCon.getCaLexemeId());
	        } else {
	        	// This is an index param
		        if (node.isLeaf() && groupQualifer.isLexeme() == false) {
					lexemeGroup.deleteIndexParam(groupCon.getCaLexemeId(), groupCon.getCaIndexParamId());
		        } else {
		        	// Delete lexeme
					lexemeGroup.deleteLexeme(groupCon.getCaLexemeParentId(), groupCon.getCaLexemeId());
		        }
	        }
        } catch(SQLException sqle) {
    		displayExceptionDlg(sqle);
    		return;
        }
  		// The tree changes only after the database call succeeded; the early return above keeps
  		// the tree in step with the database on failure.
  		treeModel.removeNodeFromParent(node);
  		// A deletion can make the tree valid or invalid, so Save and OK follow the new validation
  		// result.
  		enableSave(validateQualificatorGroupTree());
	}
	
	/**
	 * Enabale save button.
	 */
	private void enableSave(boolean enable) {
	    // Save and OK are always switched together, so OK, which saves before closing, is never
	    // available while Save is not.
	    saveBtn.setEnabled(enable);
	    okBtn.setEnabled(enable);
	}
	
    /**
     * Field initializers run before the constructor body, so this listener and the others declared
     * as fields already exist when initListeners registers them.
     */
    private ItemListener itemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			// Only SELECTED events reload; a change also fires DESELECTED for the old entry, which
			// would otherwise reload twice.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if (saveBtn.isEnabled()) {
					// With unsaved changes the user is asked first; on Yes the changes are
					// committed and the list and tree reload, even when save() reported a commit
					// failure; other answers reload nothing.
					int answer = displayWarningDlg(getString("txt_unsaved_items"));
					if (answer == JOptionPane.YES_OPTION) {
						// Save changes 
						save();
						fillLexeme(getSelectedLexemeAreaId(), getSelectedTypeId());
						fillTree(getSelectedLexemeAreaId(), getSelectedTypeId());
					}
				} else {
					// Without unsaved changes the list and tree reload directly for the new area
					// and type.
					fillLexeme(getSelectedLexemeAreaId(), getSelectedTypeId());
					fillTree(getSelectedLexemeAreaId(), getSelectedTypeId());
				}
			}
		}
    };
    
    class TreeDragSource implements DragSourceListener, DragGestureListener {

        DragSource source;

        DragGestureRecognizer recognizer;

        // used for moving nodes
        TransferableTreeNode transferable;

        // Node being dragged
        GroupQualifier oldNode;
		JTree sourceTree;
        
        // Cursor when selecting drop target
        Cursor dragCursor = null; 
        
        public TreeDragSource(JTree sourceTree) {
    		this.sourceTree = sourceTree;
    	}
        
        /* Implementation for the DragGestureListener interface */

        public void dragGestureRecognized(DragGestureEvent dge) {
           	// Drags the selected node; a path of count 1 would be the hidden root, which cannot be
           	// dragged.
           	TreePath path = qualificatorGroupsJTree.getSelectionPath();
           	// Stop dragging if the path is the top path.
           	if (path == null || path.getPathCount() <= 1) {
           		return;
           	}
            // Kept so dragDropEnd can remove the dragged node from the model after a successful
            // move.
            oldNode = (GroupQualifier) path.getLastPathComponent();
           	GroupQualifier node = (GroupQualifier)qualificatorGroupsJTree.getLastSelectedPathComponent();
            transferable = new TransferableTreeNode(node);

            // Select Cursor when dragging
            if (dge.getDragAction() == DnDConstants.ACTION_MOVE) {
                // The cursor matches the user's drag action and is stored so dragEnter can restore
                // it after leaving the tree.
                dge.startDrag(DragSource.DefaultMoveDrop, transferable, this);
                dragCursor = DragSource.DefaultMoveDrop; 
            } else {
                dge.startDrag(DragSource.DefaultCopyDrop, transferable, this);
                dragCursor = DragSource.DefaultCopyDrop; 
            }
        }
        
        /* Implementation for the DragSourceListener interface */

        // Dragging source when selecting drop target
        public void dragEnter(DragSourceDragEvent dsde) {
        	DragSourceContext context = dsde.getDragSourceContext();
        	// Restores the action cursor when the drag comes back over a drop target.
        	context.setCursor(dragCursor);
        }

        public void dragExit(DragSourceEvent dse) {
            DragSourceContext context = dse.getDragSourceContext();
            // Shows the no-drop cursor while the pointer is outside any drop target.
            context.setCursor(DragSource.DefaultMoveNoDrop);
        }

        public void dragOver(DragSourceDragEvent dsde) { }

        public void dropActionChanged(DragSourceDragEvent dsde) { }

        // Dragging source when finishing 
        public void dragDropEnd(DragSourceDropEvent dsde) {
            // Check if nodes should be deleted.
        	if (dsde.getDropSuccess() && dsde.getDropAction() == DnDConstants.ACTION_MOVE) {
        		// Only a successful move removes oldNode through the model; a copy leaves it in
        		// place.
        		treeModel.removeNodeFromParent(oldNode);
        	}
        	if (dsde.getDropSuccess()) {
  	        	// Any successful drop may change validity, so Save and OK follow the new
  	        	// validation result.
  	        	enableSave(validateQualificatorGroupTree());
        	}
        }
    }

    // The following parts are implementing the counterpart, the drop target.

	class TreeDropTarget implements DropTargetListener {

		DropTarget target;

		JTree targetTree;
		
		public TreeDropTarget(JTree tree) {
			targetTree = tree;
			// This constructor attaches its own DropTarget to the tree as well; initComponents
			// then builds the copy-or-move DropTarget for the same listener.
			target = new DropTarget(targetTree, this);
		}
		
		/* Implementation for the DropTargetListener interface */
		
		public void dragEnter (DropTargetDragEvent dtde) { }
		
		/**
		 * No drag-under feedback is given; whether a drop is accepted is decided only in drop().
		 */
		public void dragOver (DropTargetDragEvent dtde) { }
		
		public void dragExit (DropTargetEvent dte) { }
		
		public void dropActionChanged (DropTargetDragEvent dtde) { }
		
		/**
		 * Picks a parent from the drop point, then handles the first supported transfer flavor: a
		 * tree node is moved or copied, a lexeme from the list is inserted, and an index parameter
		 * from the list is attached. Each branch writes to the database first and only then
		 * changes the tree model, accepting the drop on success.
		 */
		public void drop(DropTargetDropEvent dtde) {
			boolean firstNode = false;
			Point pt = dtde.getLocation();
			DropTargetContext dtc = dtde.getDropTargetContext();
			JTree tree = (JTree) dtc.getComponent();
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

			// relative to the path 
			TreePath parentPath = tree.getClosestPathForLocation(pt.x, pt.y);
			// exact to the path 
			TreePath exactDropPath = tree.getPathForLocation (pt.x, pt.y);
			DefaultMutableTreeNode parentNode;
			CaLexemeGroupCon parentGroupCon;
			// parentPath is null only when the tree has no rows; the root then becomes parent with
			// an empty CaLexemeGroupCon and firstNode is set.
			if (parentPath == null) {
				parentNode = (DefaultMutableTreeNode) model.getRoot();
				parentGroupCon = new CaLexemeGroupCon();
				firstNode = true;
			} else {
				// The closest row becomes the parent, so a drop below the last row uses that last
				// row.
				parentNode = (DefaultMutableTreeNode)((parentPath.getLastPathComponent()));
				parentGroupCon =  (CaLexemeGroupCon) parentNode.getUserObject();
			}
			try {
				Transferable tr = dtde.getTransferable();
				DataFlavor flavors[] = tr.getTransferDataFlavors();
				for (int i = 0; i < flavors.length; i++) {
					if (tr.isDataFlavorSupported (flavors[i])) {
						// Flavors are compared by identity with the static constants, so the
						// transferables must hand out those same DataFlavor objects.
						if (flavors[i] == TransferableTreeNode.TREE_PATH_FLAVOR) {
							GroupQualifier groupQualifier = (GroupQualifier) tr.getTransferData(flavors[i]);
							CaLexemeGroupCon draggedGroupCon = (CaLexemeGroupCon) groupQualifier.getUserObject();
							// Stop adding nodes if the exact path is null.
							if (exactDropPath == null) {
								dtde.rejectDrop();
								return;
							}
							
							// Dropping a tree node onto an index-parameter leaf is rejected below;
							// only lexeme nodes can receive moved or copied nodes.
							GroupQualifier groupQualifer = (GroupQualifier) exactDropPath.getLastPathComponent();

							// Stop adding nodes if the exact path node is not a lexeme node.
							if (groupQualifer.isLexeme() == false) {
								dtde.rejectDrop();
								return;
							}

							// Stop adding nodes if the lexeme and parent are the same node.
							if (parentGroupCon.getCaLexemeCode().equals(draggedGroupCon.getCaLexemeCode())) {
								// Dropping a node onto a parent with the same qualifier code is
								// rejected.
								dtde.rejectDrop();
								return;
							}
							
							if (dtde.getDropAction() == DnDConstants.ACTION_MOVE) {
								// Insert in database as a move
								if (groupQualifier.getChildCount() <= 0) {
									// A childless dragged node with an index parameter is an
									// index-parameter leaf and is moved to the target lexeme; a
									// childless node without one is a bare lexeme link and is
									// moved with its group.
									if (draggedGroupCon.getCaIndexParamId() != 0) {
										// Drag an index param
										// Move index param
										groupQualifier = moveIndexParam(parentGroupCon, draggedGroupCon, groupQualifier);
									} else {
										// Drag an lexeme without index param
										// Move lexeme
										groupQualifier = moveLexemeGroup(parentGroupCon, draggedGroupCon, groupQualifier);
										// moveLexemeGroup returns null after a database error, and
										// the drop is rejected before the tree is touched.
										if (groupQualifier == null) {
											dtde.rejectDrop();
											return;
										}
									}
								} else {
									// Drag a lexeme with index param
									// Move lexeme
									groupQualifier = moveLexemeGroup(parentGroupCon, draggedGroupCon, groupQualifier);
									if (groupQualifier == null) {
										dtde.rejectDrop();
										return;
									}
								}
								// The moved node goes to the end of the parent's children;
								// moveIndexParam returns the node even after a database error, so
								// this insert happens either way.
								model.insertNodeInto(groupQualifier, parentNode, parentNode.getChildCount());
								qualificatorGroupsJTree.expandPath(parentPath);
							} else {
								// Insert in database as a copy
								if (groupQualifier.getChildCount() <= 0) {
									if (draggedGroupCon.getCaIndexParamId() != 0) {
										// Drag an index param
										// Insert index param
										boolean success = insertIndexParam(parentGroupCon.getCaLexemeParentId(), parentGroupCon.getCaLexemeId(), draggedGroupCon.getCaIndexParamId());
										// On success the new index-parameter row is read back from
										// the database and added as an unmarked leaf under the
										// target.
										if (success) {
											insertIndexParameterIntoTree(parentGroupCon.getCaLexemeParentId(), draggedGroupCon.getCaIndexParamId(), model, parentNode);
											qualificatorGroupsJTree.expandPath(parentPath);
										} else {
											dtde.rejectDrop();
										}
									} else {
										// Drag an lexeme without index param
										// Insert lexeme
										boolean success = insertLexeme(parentGroupCon.getCaLexemeId(), draggedGroupCon.getCaLexemeId());
										// On success the rows returned for the parent's parent id
										// are read back and each is added under the target as a
										// lexeme node.
										if (success) {
											insertLexemeIntoTree(parentGroupCon.getCaLexemeParentId(), model, parentNode);
											qualificatorGroupsJTree.expandPath(parentPath);
										} else {
											dtde.rejectDrop();
										}
									}
								} else {
									// Drag a lexeme with index param
									// Insert lexeme
									copyLexemeGroup(draggedGroupCon.getCaLexemeParentId(), parentGroupCon.getCaLexemeId(), draggedGroupCon.getCaLexemeId(), model, parentNode);
									// A dragged lexeme that has children is copied with its whole
									// group through copyLexemeGroup.
									qualificatorGroupsJTree.expandPath(parentPath);
								}
							}
							// The drop is accepted only after the database and tree updates of the
							// branch above.
							dtde.acceptDrop(dtde.getDropAction());
							dtde.dropComplete(true);
							return;
						} else if (flavors[i] == TransferableLexeme.LEXEME_FLAVOR) {
							// A lexeme dragged from the qualifier list.
							CaLexemeCon lexemeCon = (CaLexemeCon) tr.getTransferData(flavors[i]);
							// Parent id 0 is used when the drop is not over a row, which inserts
							// the lexeme at top level.
							int parentCaLexemeId = 0;
							if (exactDropPath != null) {
								parentCaLexemeId = parentGroupCon.getCaLexemeId();
							}
							if (insertLexeme(parentCaLexemeId, lexemeCon.getLexemeId())) {
								dtde.acceptDrop(dtde.getDropAction());
								// This local list shadows the field lexemeGroupList, so reading
								// the parent's hierarchy here leaves the tree's own row list
								// untouched.
								List<CaLexemeGroupCon> lexemeGroupList = getHierarchyForLexeme(parentCaLexemeId);
								Iterator<CaLexemeGroupCon> iter = lexemeGroupList.iterator();
								int index = 0;
								while (iter.hasNext()) {
									CaLexemeGroupCon retCon = iter.next();
									if (retCon.getCaLexemeId().compareTo(lexemeCon.getLexemeId()) == 0) {
										// Takes the first returned row whose lexeme id equals the
										// dropped lexeme's id and adds it as a lexeme node.
										CaLexemeGroupCon insertCon = lexemeGroupList.get(index);
										if (exactDropPath != null) {
									    	insertNode(insertCon, model, parentNode, true);
										} else {
									    	insertNode(insertCon, model, (DefaultMutableTreeNode)treeModel.getRoot(), true);
									    	// For the first node, reload the lexeme list and the tree.
									    	if (firstNode) {
												// When the tree had no rows, the list and the whole
												// tree are reloaded from the database instead of
												// being patched.
												fillLexeme(getSelectedLexemeAreaId(), getSelectedTypeId());
												fillTree(getSelectedLexemeAreaId(), getSelectedTypeId());
									    	}
										}
										break;
									}
									index++;
								}
								if (exactDropPath != null) {
									qualificatorGroupsJTree.expandPath(exactDropPath);
								}
								dtde.dropComplete(true);
								return;
							} else {
								dtde.rejectDrop();
							}
						} else if (flavors[i] == TransferableIndexParam.INDEX_PARAM_FLAVOR) {
							// An index parameter from the list needs an exact row; a failed insert
							// falls out of the loop to the rejectDrop below.
							if (exactDropPath != null) {
								CaIndexParamCon indexParamCon = (CaIndexParamCon) tr.getTransferData(flavors[i]);
								// Insert index param
								if (insertIndexParam(parentGroupCon.getCaLexemeParentId(), parentGroupCon.getCaLexemeId(), indexParamCon.getCaIndexParamId())) {
									dtde.acceptDrop(dtde.getDropAction());
									insertIndexParameterIntoTree(parentGroupCon.getCaLexemeParentId(), indexParamCon.getCaIndexParamId(), model, parentNode);
									qualificatorGroupsJTree.expandPath(parentPath);
									dtde.dropComplete(true);
									return;
								}
							} else {
								dtde.rejectDrop();
							}
						}
					}
				}
				// Reached when no branch above accepted the drop.
				dtde.rejectDrop();
			} catch (Exception e) {
				// Any exception, including a null row list from a failed hierarchy query, ends in
				// a rejected drop.
				e.printStackTrace();
				dtde.rejectDrop();
			}
		}

		/**
		 * Reads the hierarchy under parentLexemeId with the current filter and adds the first row
		 * whose index parameter id matches as an unmarked leaf under the parent.
		 */
		private void insertIndexParameterIntoTree(Integer parentLexemeId, Integer indexParamId, DefaultTreeModel model, DefaultMutableTreeNode parent) {
			// Retrieve the index param code from the database
			List<CaLexemeGroupCon> lexemeGroupList = getHierarchyForLexeme(parentLexemeId);
			Iterator<CaLexemeGroupCon> iter = lexemeGroupList.iterator();
			int index = 0;
			while (iter.hasNext()) {
				CaLexemeGroupCon retCon = iter.next();
				if (retCon.getCaIndexParamId().compareTo(indexParamId) == 0) {
					CaLexemeGroupCon insertCon = lexemeGroupList.get(index);
			    	insertNode(insertCon, model, parent, false);
					break;
				}
				index++;
			}
		}
		
		/**
		 * Adds every row returned for caLexemeId as a lexeme node under the parent, in the order
		 * the query returns them.
		 */
		private void insertLexemeIntoTree(Integer caLexemeId, DefaultTreeModel model, DefaultMutableTreeNode parent) {
			// Retrieve the qualifier code from the database
			List<CaLexemeGroupCon> lexemeGroupList = getHierarchyForLexeme(caLexemeId);
			Iterator<CaLexemeGroupCon> iter = lexemeGroupList.iterator();
			while (iter.hasNext()) {
				CaLexemeGroupCon groupCon = iter.next();
		    	insertNode(groupCon, model, parent, true);
			}
		}

		/**
		 * Inserting through the model, at the end of the parent's children, notifies the tree so
		 * the view updates.
		 */
		private void insertNode(CaLexemeGroupCon insertCon, DefaultTreeModel model, DefaultMutableTreeNode parent, boolean isLexeme) {
			GroupQualifier qualifier = new GroupQualifier(insertCon);
			qualifier.setLexeme(isLexeme);
			model.insertNodeInto(qualifier, parent, parent.getChildCount());
		}

		/**
		 * Copies in the database, then rebuilds the copy from the rows under the target: the first
		 * row becomes a lexeme node plus an unmarked child of itself, and every later row becomes
		 * an unmarked child of that new node. With rows [L, P1, P2], the parent gains L with
		 * children L, P1 and P2.
		 */
		private void copyLexemeGroup(Integer caLexemeParentFrom, Integer caLexemeParentTo, Integer caLexemeId, DefaultTreeModel model, DefaultMutableTreeNode parent) {
			copyLexeme(caLexemeParentFrom, caLexemeParentTo, caLexemeId);
			// Retrieve the qualifier code from the database
			List<CaLexemeGroupCon> lexemeGroupList = getHierarchyForLexeme(caLexemeParentTo);
			Iterator<CaLexemeGroupCon> iter = lexemeGroupList.iterator();
			if (iter.hasNext()) {
				CaLexemeGroupCon groupCon = iter.next();
		    	insertNode(groupCon, model, parent, true);
		    	insertNode(groupCon, model, (DefaultMutableTreeNode) parent.getChildAt(parent.getChildCount() - 1), false);
				while (iter.hasNext()) {
					groupCon = iter.next();
			    	insertNode(groupCon, model, (DefaultMutableTreeNode) parent.getChildAt(parent.getChildCount() - 1), false);
				}
			}
		}
	}
	
	/**
	 * Applies validateNode to each top-level node, so the sibling rule is checked from the
	 * children of the top-level nodes downward; the top-level nodes themselves are not compared
	 * with each other.
	 */
	private boolean validateQualificatorGroupTree() {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
        int children = rootNode.getChildCount();
        for (int i=0; i<children; i++) {
        	DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
        	if (validateNode(treeNode) == false) {
        		return false;
        	}
        }
		return true;
	}

	/**
	 * Recurses into nodes with children; for each leaf it checks its siblings: an index-parameter
	 * leaf may not share its parent with qualifier nodes, and a leaf without an index parameter
	 * may not share it with index-parameter leaves. A parent holding an unmarked leaf with
	 * parameter 3 and a leaf with parameter 0 fails.
	 */
	private boolean validateNode(DefaultMutableTreeNode treeNode) {
		for (int i=0; i<treeNode.getChildCount(); i++) {
			GroupQualifier node = (GroupQualifier) treeNode.getChildAt(i);
			if (node.getChildCount()> 0) {
				// A non leaft
				if (validateNode(node) == false) return false;
			} else if (node.getChildCount() == 0 && node.getCaIndexParam() != 0) {
				// A leaft with index parameter
				if (hasParentAnyQualificators((DefaultMutableTreeNode) node.getParent(), node)) return false;
			} else if (node.getChildCount() == 0 && node.getCaIndexParam() == 0) {
				// A leaft with no index parameter
				if (hasParentAnyIndexParameter((DefaultMutableTreeNode) node.getParent(), node)) return false;
			}
		}
		return true;
	}

	/**
	 * A sibling counts as a qualifier when it has children, has no index parameter, or is marked
	 * as lexeme; the node itself is skipped.
	 */
	private boolean hasParentAnyQualificators(DefaultMutableTreeNode parentNode, DefaultMutableTreeNode currentNode) {
		for (int i=0; i<parentNode.getChildCount(); i++) {
			GroupQualifier treeNode = (GroupQualifier) parentNode.getChildAt(i);
			if (treeNode.equals(currentNode)) {
				// Overlooking the current leaft that is having a qualifier, this is o.k. 
			} else if (treeNode.getChildCount()> 0 || treeNode.getCaIndexParam() == 0 || treeNode.isLexeme()) {
				// The parent is having at least one qualifier, this is not o.k. 
				return true;
			}
		}
		return false;
	}

	/**
	 * A sibling counts as an index parameter when it has a nonzero index parameter and is not
	 * marked as lexeme; the node itself is skipped.
	 */
	private boolean hasParentAnyIndexParameter(DefaultMutableTreeNode parentNode, DefaultMutableTreeNode currentNode) {
		for (int i=0; i<parentNode.getChildCount(); i++) {
			GroupQualifier treeNode = (GroupQualifier) parentNode.getChildAt(i);
			if (treeNode.equals(currentNode)) {
				// Overlooking the current leaft that is having a no index parameter, this is o.k. 
			} else if (treeNode.getCaIndexParam() != 0 && !treeNode.isLexeme()) {
				// The parent is having at least one index parameter, this is not o.k. 
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the current combo selections as the filter; after a failed query the error is shown and
	 * null is returned.
	 */
	private List<CaLexemeGroupCon> getHierarchyForLexeme(Integer caLexemeId) {
		List<CaLexemeGroupCon> lexemeGroupList = null;
		try {
			lexemeGroupList = lexemeGroup.getHierarchyForLexeme(getSelectedLexemeAreaId(), getSelectedTypeId(), caLexemeId, null);
		} catch (SQLException e) {
        	displayExceptionDlg(e);
        }
		return lexemeGroupList;
	}

	/**
	 Insert lexeme index parameter and move to current tree node.
	 @return returns true if changes where accepted, false means that the dbConn needs to be rollback 
	 */
	private boolean insertIndexParam(Integer caLexemeParentId, Integer caLexemeId, Integer caIndexParamId) {
		try {
			lexemeGroup.insertIndexParam(caLexemeParentId, caLexemeId, caIndexParamId);
		} catch (SQLException e) {
        	displayExceptionDlg(e);
        	return false;
        }
		return true;
	}

	/**
	 Insert lexeme and delete from old node on the tree.
	 @return returns true if changes where accepted, false means that the dbConn needs to be rollback 
	 @param lexemeParentId, lexemeId 
	 */
	private boolean insertLexeme(Integer lexemeParentId, Integer lexemeId) {
		try {
			lexemeGroup.insertLexeme(lexemeParentId, lexemeId);
		} catch (SQLException e) {
        	displayExceptionDlg(e);
        	return false;
        }
		return true;
	}

	/**
	 * A failure is only shown; copyLexemeGroup still goes on to read and display the rows under
	 * the target.
	 */
	private void copyLexeme(Integer caLexemeParentFrom, Integer caLexemeParentTo, Integer caLexemeId) {
		try {
			lexemeGroup.copyLexeme(caLexemeParentFrom, caLexemeParentTo, caLexemeId);
		} catch (SQLException e) {
        	displayExceptionDlg(e);
        }
	}

	/**
	 Move lexeme index parameter and move to current tree node.
	 @return the moved node if the move was successful, null is returned if the move for some reason where not successful,  
	 */
	private GroupQualifier moveLexemeGroup(CaLexemeGroupCon parentGroupCon, CaLexemeGroupCon draggedGroupCon, GroupQualifier groupQualifier) {
		try {
			lexemeGroup.moveLexemeGroup(draggedGroupCon.getCaLexemeParentId(), parentGroupCon.getCaLexemeId(), draggedGroupCon.getCaLexemeId());
			// Update node values
			groupQualifier.getGroupCon().setCaLexemeParentId(parentGroupCon.getCaLexemeId());
			groupQualifier.getGroupCon().setCaLexemeParentCode(parentGroupCon.getCaLexemeCode());
			return groupQualifier;
		} catch (SQLException e) {
        	displayExceptionDlg(e);
        	return null;
        }
	}

	/**
	 Move lexeme index parameter and move to current tree node.
	 @return the moved node
	 */
	private GroupQualifier moveIndexParam(CaLexemeGroupCon parentGroupCon, CaLexemeGroupCon newGroupCon, GroupQualifier groupQualifier) {
		try {
			lexemeGroup.moveIndexParam(newGroupCon.getCaLexemeParentId(), parentGroupCon.getCaLexemeParentId(), newGroupCon.getCaLexemeId(), parentGroupCon.getCaLexemeId(), newGroupCon.getCaIndexParamId());
			// Update node values
			groupQualifier.getGroupCon().setCaLexemeParentId(parentGroupCon.getCaLexemeParentId());
			groupQualifier.getGroupCon().setCaLexemeParentCode(parentGroupCon.getCaLexemeParentCode());
			groupQualifier.getGroupCon().setCaLexemeId(parentGroupCon.getCaLexemeId());
			groupQualifier.getGroupCon().setCaLexemeCode(parentGroupCon.getCaLexemeCode());
		} catch (SQLException e) {
        	displayExceptionDlg(e);
        }
		return groupQualifier;
	}

    /**
     * Drag source for the qualifier list; drops from it are copies handled by the tree's
     * LEXEME_FLAVOR branch.
     */
    class QualifierListDragSource implements DragSourceListener, DragGestureListener {
    	// Lexeme being dragged
        TransferableLexeme transferable;

       /* Implementation for the DragSourceListener interface */

        public void dragEnter(DragSourceDragEvent dsde) {}

        public void dragOver(DragSourceDragEvent dsde) { }

        public void dropActionChanged(DragSourceDragEvent dsde) { }

        public void dragExit(DragSourceEvent dse) {}

        public void dragDropEnd(DragSourceDropEvent dsde) {
        	if (dsde.getDropSuccess()) {
  	          	enableSave(validateQualificatorGroupTree());
        	}
        }
	
		public void dragGestureRecognized(DragGestureEvent dge) {
        	// Takes the selected list entry and sets its lexeme flag before wrapping it for
        	// transfer.
        	CaLexemeCon lexemeCon = qualificatorList.getSelectedValue();
        	lexemeCon.setLexeme(true);
            transferable = new TransferableLexeme(lexemeCon);
            dge.startDrag(DragSource.DefaultCopyDrop, transferable, this);
		}
    }
    
    /**
     * Drag source for the index-parameter list; drops from it are copies handled by the tree's
     * INDEX_PARAM_FLAVOR branch.
     */
    class IndexParamListDragSource implements DragSourceListener, DragGestureListener {
    	// Index parameter being dragged
        TransferableIndexParam transferable;

       /* Implementation for the DragSourceListener interface */

        public void dragEnter(DragSourceDragEvent dsde) {}

        public void dragOver(DragSourceDragEvent dsde) { }

        public void dropActionChanged(DragSourceDragEvent dsde) { }

        public void dragExit(DragSourceEvent dse) {}

        public void dragDropEnd(DragSourceDropEvent dsde) {
	        if (dsde.getDropSuccess()) {
		         	enableSave(validateQualificatorGroupTree());
	        }
        }
	
		public void dragGestureRecognized(DragGestureEvent dge) {
			CaIndexParamCon indexParamCon = indexParamList.getSelectedValue();
        	transferable = new TransferableIndexParam(indexParamCon);
            dge.startDrag(DragSource.DefaultCopyDrop, transferable, this);
		}
    }    
    
    /**
     * Escape clicks Cancel, which goes through the unsaved-changes prompt; Delete clicks the
     * delete button only while a node is selected.
     */
    private KeyListener keyListener = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_ESCAPE) {
				// Perform ESC button click (cancel)
				cancelBtn.doClick();
			} else if (keyCode == KeyEvent.VK_DELETE) {
				// Perform DELETE button click
				if (deleteBtn.isEnabled()) {
					deleteBtn.doClick();
				}
				// Consumed so the key press is not handled again by the tree.
				e.consume();
			}
		}
	};
}
