/*
 * Maintains cataloguing templates in a Swing frame with three linked views: a table of templates
 * from the database, a tree of the MARC format with fields and their detail entries, and a tree of
 * the selected template's fields and PFields, built by dragging nodes from the MARC tree.
 * Selecting a table row loads that template's fields in a background worker. Selecting a node in
 * either tree fills the rule panels on the right. Template edits, drops and deletes are written at
 * once through one shared DBConn, and an enabled Save button marks that a commit is still pending.
 * Save and OK commit; Cancel asks whether to commit or roll back. Add, update and copy go through
 * a CataloguingTemplateDlg that reports back through dlgCallback.
 */
package se.obteza.humlan.administration.catalogue.template;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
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
import java.awt.dnd.DragSource;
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
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.RegExpJTextField;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.Marc;
import se.obteza.humlan.database.ca.marc.CaMarcDetailCon;
import se.obteza.humlan.database.ca.marc.CaMarcHierarchyCon;
import se.obteza.humlan.database.ca.template.CaTemplate;
import se.obteza.humlan.database.ca.template.CaTemplateCon;
import se.obteza.humlan.database.ca.template.CaTemplateField;
import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplateGroup;
import se.obteza.humlan.database.ca.template.CaTemplateGroupCon;
import se.obteza.humlan.database.ca.template.CaTemplatePFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplateType;
import se.obteza.humlan.database.ca.template.CaTemplateTypeCon;
import se.obteza.humlan.database.ca.template.CaUserTemplate;
import se.obteza.humlan.event.ValidateEvent;
import se.obteza.humlan.event.ValidateEventListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.ImageHelper;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.util.TreeHandler;

public class CataloguingTemplateFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Template ids below this limit count as basic templates. For them, update and delete stay
     * disabled and template rules cannot be edited, unless the current user id equals
     * BASIC_SY_USER.
     */
    private static final int BASIC_LIMIT = 10000;
    private static final String BASIC_SY_USER = "templatemaster";
    /**
     * Column indices into tableHeaders and into getValueAt of the template table model;
     * COLUMN_COUNT sets the size of the header array.
     */
    private static final int COLUMN_TEMPLATE_NAME = 0;
    private static final int COLUMN_TEMPLATE_TYPE_NAME = 1;
    private static final int COLUMN_TEMPLATE_GROUP_NAME = 2;
    private static final int COLUMN_COUNT = 3;
    /**
     * Database accessors that initValues builds on the single DBConn, so work done through any of
     * them is committed or rolled back together by save and canClose.
     */
    private CaTemplate caTemplate = null;
    private CaTemplateType caTemplateType = null;
    private CaTemplateGroup caTemplateGroup = null;
    private Marc caMarc = null;
    private CaTemplateField templateField = null;
    private CaUserTemplate caUserTemplate = null;
    private CataloguingTemplateDlg cataloguingTemplateDlg;
    /**
     * Choice lists handed to the template dialog the first time showDlg creates it.
     */
    private OrderedTable<Integer, CaTemplateTypeCon> templateTypeOrdTable = new OrderedTable<Integer, CaTemplateTypeCon>();
    private OrderedTable<Integer, CaTemplateGroupCon> templateGroupOrdTable = new OrderedTable<Integer, CaTemplateGroupCon>();
    /**
     * Replaced by the MARC worker and read in its done method to build the MARC tree.
     */
    private OrderedTable<Integer, CaMarcHierarchyCon> caMarcHierarchyOrdTable = new OrderedTable<Integer, CaMarcHierarchyCon>();
    /**
     * Fields of the template shown in the template tree, keyed by template field id. Drop checks
     * read it to find field codes already present, and drops and removals keep it in step with the
     * tree.
     */
    private OrderedTable<Integer, CaTemplateFieldCon> caTemplateFieldOrdTable = new OrderedTable<Integer, CaTemplateFieldCon>();
    private String[] tableHeaders;
    private OrderedTableModel<Integer, CaTemplateCon> templateTableModel;
    private BookitJTable<Integer, CaTemplateCon> templateTable;
    /**
     * Id of the row selected when the update or copy dialog opened; a copy uses it as the source
     * template.
     */
    private Integer oldTemplateId;
    /**
     * Field and PField whose rules the template panels show; checkbox and value edits are written
     * to these objects after the database update succeeds.
     */
    private CaTemplateFieldCon selectedTemplateFieldCon;
    private CaTemplatePFieldCon selectedTemplatePFieldCon;
    /**
     * Comma-separated valid indicator values of the selected template field, as formatted by
     * extractIndicators, or null when the MARC field gives none.
     */
    private String indicatorOnePattern;
    private String indicatorTwoPattern;
    /**
     * Set by a PField checkbox or a key press in the value field; updateTemplatePField writes to
     * the database only while it is true and clears it afterwards.
     */
    private boolean pFieldDirty = false;
    private DefaultTreeModel treeMarcDescModel;
    private DefaultTreeModel treeTemplateModel;
    /**
     * Each tree's selection listener clears the other tree's selection. These flags are lowered
     * around that call so the other listener does not clear back and wipe the selection just made.
     */
    private boolean clearTemplateTree = true;
    private boolean clearMarcFormatDescTree = true;
    /**
     * True when the selected template's rules may be edited; valueMLst_itemStateChanged derives it
     * from BASIC_LIMIT and BASIC_SY_USER.
     */
    private boolean editTemlateFildOk = false;
    private static final int MIN_WIDTH = 1024;
    private static final int MIN_HEIGHT = 620;
    private static final ImageIcon CUBES_YELLOW_IMAGE_ICON = ImageHelper.createImageIcon(
            CataloguingTemplateFrame.class, "/images/cubes_yellow.png");
    private static final ImageIcon CUBES_GREEN_IMAGE_ICON = ImageHelper.createImageIcon(
            CataloguingTemplateFrame.class, "/images/cubes_green.png");
    private static final ImageIcon CUBE_YELLOW_IMAGE_ICON = ImageHelper.createImageIcon(
            CataloguingTemplateFrame.class, "/images/cube_yellow.png");
    private static final ImageIcon CUBE_GREEN_IMAGE_ICON = ImageHelper.createImageIcon(
            CataloguingTemplateFrame.class, "/images/cube_green.png");
    /**
     * Arguments to switchRulesPanel and switchTemplateRulesPanel: panels for a whole field or for
     * one detail or PField.
     */
    private static final int FIELD_RULES = 0;
    private static final int FIELD_DETAIL_RULES = 1;
    private String workInProgressText;
    private String templateFieldRulesText;
    private String templatePFieldRulesText;
    private String marcFieldRulesText;
    private String marcPFieldRulesText;
    private String marcFormatDescriptionText;
    private String cataloguingFieldsText;
    private JScrollPane catTemplateScrollPane = new JScrollPane();
    private JPanel templateButtonPanel = new JPanel();
    private JButton copyTemplateBtn = new DefaultActionButton();
    private AddJButton addBtn = new AddJButton();
    private EditJButton updateBtn = new EditJButton();
    private DeleteJButton deleteBtn = new DeleteJButton();
    private JPanel marcFormatPanel = new JPanel();
    private JPanel marcFormatDescPanel = new JPanel();
    private JToolBar marcTreeToolBar = new JToolBar();
    private JButton expandMarcDescTreeBtn = new JButton();
    private JButton collapseMarcDescTreeBtn = new JButton();
    private JScrollPane marcFormatDescTreeScrollPane = new JScrollPane();
    private JTree marcFormatDescTree = new JTree();
    private JPanel catTemplatePanel = new JPanel();
    private JPanel templateTreeToolBarPanel = new JPanel();
    private JToolBar templateTreeToolBar = new JToolBar();
    private JButton expandTemplateTreeBtn = new JButton();
    private JButton collapseTemplateTreeBtn = new JButton();
    private JScrollPane templateTreeScrollPane = new JScrollPane();
    private JTree templateTree = new JTree();
    private JPanel marcFormatRulesPanel = new JPanel();
    private JPanel marcFormatFieldRulesPanel = new JPanel();
    private JCheckBox marcFormatMandatoryChkBox = new JCheckBox();
    private JCheckBox marcFormatRepeatableChkBox = new JCheckBox();
    private JLabel marcFieldIndOneValueLbl = new JLabel();
    private JTextField validIndOneValuesTxtFld = new JTextField();
    private JLabel marcFieldIndTwoValueLbl = new JLabel();
    private JTextField validIndTwoValuesTxtFld = new JTextField();
    private JPanel templateRulesPanel = new JPanel();
    private JPanel templateFieldRulesPanel = new JPanel();
    private JCheckBox templateFieldDefaultChkBox = new JCheckBox();
    private JCheckBox templateFieldMandatoryChkBox = new JCheckBox();
    private JCheckBox templateFieldIndOneEditableChkBox = new JCheckBox();
    private JLabel templateFieldIndOneValueLbl = new JLabel();
    private RegExpJTextField templateFieldIndOneValueTxtFld = new RegExpJTextField(false);
    private JCheckBox templateFieldIndTwoEditableChkBox = new JCheckBox();
    private JLabel templateFieldIndTwoValueLbl = new JLabel();
    private RegExpJTextField templateFieldIndTwoValueTxtFld = new RegExpJTextField(false);
    private JPanel mainBtnPanel = new JPanel();
    private JPanel workingPanel = new JPanel();
    private WorkingJPanel workInProgressPanel = new WorkingJPanel();
    private JPanel buttonPanel = new JPanel();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    private JPopupMenu popupMenu = new JPopupMenu();
    private JMenuItem deleteNodeMenuItem = new JMenuItem();
    private JMenuItem expandMenuItem = new JMenuItem();
    private JMenuItem collapseMenuItem = new JMenuItem();
    private JPopupMenu.Separator menuSeparator = new JPopupMenu.Separator();
    private JPanel templatePFieldRulesPanel = new JPanel();
    private JCheckBox templatePFieldDefaultChkBox = new JCheckBox();
    private JCheckBox templatePFieldMandatoryChkBox = new JCheckBox();
    private JCheckBox templatePFieldEditableChkBox = new JCheckBox();
    private JLabel templatePFieldValueLbl = new JLabel();
    private JTextField templatePFieldValueTxtFld = new JTextField();
    private JPanel marcFormatPFieldRulesPanel = new JPanel();
    private JCheckBox marcPFieldMandatoryChkBox = new JCheckBox();
    private JCheckBox marcPFieldRepeatableChkBox = new JCheckBox();
    private JCheckBox marcPFieldDefaultChkBox = new JCheckBox();

    /**
     * The order matters. initComponents reads tableHeaders and the title strings that initTexts
     * fills. initValues needs the table model, the trees and the progress panel to exist.
     * initListeners comes last, so loading data does not trigger edit handlers.
     */
    public CataloguingTemplateFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        initBTJ();
        initComponents();
        initValues();
        initListeners();
    }

    private void initComponents() {
        // The model is built first because the table wraps it; both take the column names from
        // tableHeaders.
        templateTableModel = createTemplateTableModel();
        templateTable = createTemplateTable(templateTableModel);
        marcFormatDescTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        ((DefaultTreeModel) templateTree.getModel()).setRoot(null);
        templateTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        Container contentPane = getContentPane();
        contentPane.setLayout(new MigLayout("fill"));
        setMinWidth(MIN_WIDTH);
        setMinHeight(MIN_HEIGHT);
        // The frame opens at its minimum size of 1024 by 620.
        setSize(MIN_WIDTH, MIN_HEIGHT);
        changeMinWidthHeight();
        ensureMinSize();
        catTemplateScrollPane.setViewportView(templateTable);
        contentPane.add(catTemplateScrollPane, "grow, push, wrap");
        templateButtonPanel.setLayout(new MigLayout("fill, ins 0"));
        copyTemplateBtn.setEnabled(false);
        templateButtonPanel.add(copyTemplateBtn);
        templateButtonPanel.add(addBtn);
        updateBtn.setEnabled(false);
        templateButtonPanel.add(updateBtn);
        deleteBtn.setEnabled(false);
        templateButtonPanel.add(deleteBtn);
        contentPane.add(templateButtonPanel, "align right, wrap");
        marcFormatPanel.setLayout(new MigLayout("fill"));
        // The titled borders take strings filled by initTexts; if those were unset the titles
        // would be null.
        marcFormatDescPanel.setBorder(new TitledBorder(new EtchedBorder(), marcFormatDescriptionText, TitledBorder.LEADING,
                TitledBorder.TOP));
        marcFormatDescPanel.setMinimumSize(new Dimension(216, 250));
        marcFormatDescPanel.setPreferredSize(new Dimension(216, 250));
        marcFormatDescPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) marcFormatDescPanel.getLayout()).columnWidths = new int[] { 0, 0 };
        ((GridBagLayout) marcFormatDescPanel.getLayout()).rowHeights = new int[] { 0, 0, 0 };
        ((GridBagLayout) marcFormatDescPanel.getLayout()).columnWeights = new double[] { 0.0, 0.0001 };
        ((GridBagLayout) marcFormatDescPanel.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0001 };
        marcTreeToolBar.setRollover(true);
        marcTreeToolBar.setBorder(null);
        marcTreeToolBar.setFloatable(false);
        marcTreeToolBar.setFocusable(false);
        expandMarcDescTreeBtn.setIcon(new ImageIcon(getClass().getResource("/images/expand.png")));
        expandMarcDescTreeBtn.setFocusable(false);
        expandMarcDescTreeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                expandMarcDescTreeBtnActionPerformed();
            }
        });
        marcTreeToolBar.add(expandMarcDescTreeBtn);
        collapseMarcDescTreeBtn.setIcon(new ImageIcon(getClass().getResource("/images/collapse.png")));
        collapseMarcDescTreeBtn.setFocusable(false);
        collapseMarcDescTreeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                collapseMarcDescTreeBtnActionPerformed();
            }
        });
        marcTreeToolBar.add(collapseMarcDescTreeBtn);
        marcFormatDescPanel.add(marcTreeToolBar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
        marcFormatDescTreeScrollPane.setMinimumSize(new Dimension(24, 200));
        marcFormatDescTreeScrollPane.setMaximumSize(new Dimension(32767, 200));
        marcFormatDescTreeScrollPane.setPreferredSize(new Dimension(77, 200));
        marcFormatDescTree.setRootVisible(false);
        marcFormatDescTree.setShowsRootHandles(true);
        marcFormatDescTree.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Only a permanent focus loss clears the MARC selection, so a temporary loss, such
                // as another window taking focus, keeps the shown rules.
                if (!e.isTemporary()) {
                    marcFormatDescTreeFocusLost();
                }
            }
        });
        marcFormatDescTreeScrollPane.setViewportView(marcFormatDescTree);
        marcFormatDescPanel.add(marcFormatDescTreeScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));
        // The MARC tree and the template tree each span both rows, while column 2 stacks the MARC
        // rules panel above the template rules panel.
        marcFormatPanel.add(marcFormatDescPanel, "cell 0 0 1 2, grow, push");
        catTemplatePanel.setBorder(new TitledBorder(new EtchedBorder(), cataloguingFieldsText, TitledBorder.LEADING,
                TitledBorder.TOP));
        catTemplatePanel.setMinimumSize(new Dimension(216, 250));
        catTemplatePanel.setPreferredSize(new Dimension(216, 250));
        catTemplatePanel.setLayout(new GridBagLayout());
        ((GridBagLayout) catTemplatePanel.getLayout()).columnWidths = new int[] { 0, 0 };
        ((GridBagLayout) catTemplatePanel.getLayout()).rowHeights = new int[] { 0, 0, 0 };
        ((GridBagLayout) catTemplatePanel.getLayout()).columnWeights = new double[] { 0.0, 0.0001 };
        ((GridBagLayout) catTemplatePanel.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0001 };
        templateTreeToolBarPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) templateTreeToolBarPanel.getLayout()).columnWidths = new int[] { 0, 0 };
        ((GridBagLayout) templateTreeToolBarPanel.getLayout()).rowHeights = new int[] { 0, 0 };
        ((GridBagLayout) templateTreeToolBarPanel.getLayout()).columnWeights = new double[] { 0.0, 0.0001 };
        ((GridBagLayout) templateTreeToolBarPanel.getLayout()).rowWeights = new double[] { 0.0, 0.0001 };
        templateTreeToolBar.setRollover(true);
        templateTreeToolBar.setBorder(null);
        templateTreeToolBar.setFloatable(false);
        templateTreeToolBar.setFocusable(false);
        expandTemplateTreeBtn.setIcon(new ImageIcon(getClass().getResource("/images/expand.png")));
        expandTemplateTreeBtn.setFocusable(false);
        expandTemplateTreeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                expandTemplateTreeBtnActionPerformed();
            }
        });
        templateTreeToolBar.add(expandTemplateTreeBtn);
        collapseTemplateTreeBtn.setIcon(new ImageIcon(getClass().getResource("/images/collapse.png")));
        collapseTemplateTreeBtn.setFocusable(false);
        collapseTemplateTreeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                collapseTemplateTreeActionPerformed();
            }
        });
        templateTreeToolBar.add(collapseTemplateTreeBtn);
        templateTreeToolBarPanel.add(templateTreeToolBar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        catTemplatePanel.add(templateTreeToolBarPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
        templateTreeScrollPane.setPreferredSize(new Dimension(77, 200));
        templateTreeScrollPane.setMaximumSize(new Dimension(32767, 200));
        templateTreeScrollPane.setMinimumSize(new Dimension(24, 200));
        templateTree.setRootVisible(false);
        templateTree.setShowsRootHandles(true);
        // Stays disabled until enableTemplateEditing(true) runs for a selected row; dragOver
        // rejects every drag while it is disabled.
        templateTree.setEnabled(false);
        templateTree.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                if (!e.isTemporary()) {
                    templateTreeFocusLost();
                }
            }
        });
        templateTreeScrollPane.setViewportView(templateTree);
        catTemplatePanel.add(templateTreeScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));
        marcFormatPanel.add(catTemplatePanel, "cell 1 0 1 2, grow, push");
        marcFormatRulesPanel.setBorder(new TitledBorder(new EtchedBorder(), marcFieldRulesText, TitledBorder.LEADING,
                TitledBorder.TOP));
        marcFormatRulesPanel.setLayout(new MigLayout("fill, ins 0"));
        marcFormatFieldRulesPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        // MARC rule controls only display values: disabled, and for the checkboxes unfocusable,
        // and set only by the selection listeners.
        marcFormatMandatoryChkBox.setFocusable(false);
        marcFormatMandatoryChkBox.setEnabled(false);
        marcFormatFieldRulesPanel.add(marcFormatMandatoryChkBox, "span 2, wrap");
        marcFormatRepeatableChkBox.setFocusable(false);
        marcFormatRepeatableChkBox.setEnabled(false);
        marcFormatFieldRulesPanel.add(marcFormatRepeatableChkBox, "span 2, wrap");
        marcFormatFieldRulesPanel.add(marcFieldIndOneValueLbl);
        validIndOneValuesTxtFld.setEnabled(false);
        validIndOneValuesTxtFld.setEditable(false);
        marcFormatFieldRulesPanel.add(validIndOneValuesTxtFld, "growx, pushx, wrap");
        marcFormatFieldRulesPanel.add(marcFieldIndTwoValueLbl);
        validIndTwoValuesTxtFld.setEnabled(false);
        validIndTwoValuesTxtFld.setEditable(false);
        marcFormatFieldRulesPanel.add(validIndTwoValuesTxtFld, "growx, pushx, wrap");
        marcFormatRulesPanel.add(marcFormatFieldRulesPanel, "grow, push");
        marcFormatPanel.add(marcFormatRulesPanel, "w 200!, cell 2 0, growy, pushy");
        templateRulesPanel.setBorder(new TitledBorder(new EtchedBorder(), templateFieldRulesText, TitledBorder.LEADING,
                TitledBorder.TOP));
        templateRulesPanel.setLayout(new MigLayout("fill, ins 0"));
        templateFieldRulesPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        // Template field controls start disabled; the template tree listener enables them
        // according to editTemlateFildOk. Each checkbox writes its change to the database at once
        // through updateTemplateField.
        templateFieldDefaultChkBox.setEnabled(false);
        templateFieldDefaultChkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                templateFieldChkBoxActionPerformed();
            }
        });
        templateFieldRulesPanel.add(templateFieldDefaultChkBox, "span 2, wrap");
        templateFieldMandatoryChkBox.setEnabled(false);
        templateFieldMandatoryChkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                templateFieldChkBoxActionPerformed();
            }
        });
        templateFieldRulesPanel.add(templateFieldMandatoryChkBox, "span 2, wrap");
        templateFieldIndOneEditableChkBox.setEnabled(false);
        templateFieldIndOneEditableChkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                templateFieldChkBoxActionPerformed();
            }
        });
        templateFieldRulesPanel.add(templateFieldIndOneEditableChkBox, "span 2, wrap");
        templateFieldIndOneValueLbl.setEnabled(false);
        templateFieldRulesPanel.add(templateFieldIndOneValueLbl);
        templateFieldIndOneValueTxtFld.setEnabled(false);
        templateFieldIndOneValueTxtFld.setEditable(false);
        templateFieldRulesPanel.add(templateFieldIndOneValueTxtFld, "growx, pushx, wrap");
        templateFieldIndTwoEditableChkBox.setEnabled(false);
        templateFieldIndTwoEditableChkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                templateFieldChkBoxActionPerformed();
            }
        });
        templateFieldRulesPanel.add(templateFieldIndTwoEditableChkBox, "span 2, wrap");
        templateFieldIndTwoValueLbl.setEnabled(false);
        templateFieldRulesPanel.add(templateFieldIndTwoValueLbl);
        templateFieldIndTwoValueTxtFld.setEditable(false);
        templateFieldIndTwoValueTxtFld.setEnabled(false);
        templateFieldRulesPanel.add(templateFieldIndTwoValueTxtFld, "growx, pushx, wrap");
        templateRulesPanel.add(templateFieldRulesPanel, "grow, push");
        marcFormatPanel.add(templateRulesPanel, "w 200!, cell 2 1, growy, pushy");
        // Minimum 320, preferred 420 and maximum height for the tree and rule area, which takes
        // the full width.
        contentPane.add(marcFormatPanel, "h 320: 420: max, growx, pushx, wrap");
        mainBtnPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) mainBtnPanel.getLayout()).columnWidths = new int[] { 0, 0, 0 };
        ((GridBagLayout) mainBtnPanel.getLayout()).rowHeights = new int[] { 0, 0 };
        ((GridBagLayout) mainBtnPanel.getLayout()).columnWeights = new double[] { 1.0, 0.0, 0.0001 };
        ((GridBagLayout) mainBtnPanel.getLayout()).rowWeights = new double[] { 1.0, 0.0001 };
        workingPanel.setMinimumSize(new Dimension(150, 23));
        workingPanel.setPreferredSize(new Dimension(150, 23));
        workingPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) workingPanel.getLayout()).columnWidths = new int[] { 0, 0 };
        ((GridBagLayout) workingPanel.getLayout()).rowHeights = new int[] { 0, 0 };
        ((GridBagLayout) workingPanel.getLayout()).columnWeights = new double[] { 0.0, 0.0001 };
        ((GridBagLayout) workingPanel.getLayout()).rowWeights = new double[] { 0.0, 0.0001 };
        workingPanel.add(workInProgressPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainBtnPanel.add(workingPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) buttonPanel.getLayout()).columnWidths = new int[] { 0, 0, 0, 0, 0 };
        ((GridBagLayout) buttonPanel.getLayout()).rowHeights = new int[] { 0, 0 };
        ((GridBagLayout) buttonPanel.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0001 };
        ((GridBagLayout) buttonPanel.getLayout()).rowWeights = new double[] { 0.0, 0.0001 };
        // OK, Cancel and Save have a fixed size of 80 by 23.
        okBtn.setPreferredSize(new Dimension(80, 23));
        okBtn.setMinimumSize(new Dimension(80, 23));
        okBtn.setMaximumSize(new Dimension(80, 23));
        buttonPanel.add(okBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        cancelBtn.setPreferredSize(new Dimension(80, 23));
        cancelBtn.setMinimumSize(new Dimension(80, 23));
        cancelBtn.setMaximumSize(new Dimension(80, 23));
        buttonPanel.add(cancelBtn, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        saveBtn.setPreferredSize(new Dimension(80, 23));
        saveBtn.setMinimumSize(new Dimension(80, 23));
        saveBtn.setMaximumSize(new Dimension(80, 23));
        // Save starts disabled, meaning no uncommitted work; canClose and the OK handler read its
        // enabled state to decide what is pending.
        saveBtn.setEnabled(false);
        buttonPanel.add(saveBtn, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainBtnPanel.add(buttonPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(mainBtnPanel, "growx, pushx, wrap");
        setLocationRelativeTo(getOwner());
        deleteNodeMenuItem.setActionCommand("deleteQualificator");
        deleteNodeMenuItem.setIcon(new ImageIcon(getClass().getResource("/images/garbage_empty.png")));
        deleteNodeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeNodeActionPerformed();
            }
        });
        popupMenu.add(deleteNodeMenuItem);
        // The expand and collapse items are not added to the popup here; templateTreeMouseClicked
        // inserts whichever fits the clicked node at the top of the menu.
        expandMenuItem.setIcon(new ImageIcon(getClass().getResource("/images/expand.png")));
        expandMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                expandMenuItemActionPerformed();
            }
        });
        collapseMenuItem.setIcon(new ImageIcon(getClass().getResource("/images/collapse.png")));
        collapseMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                collapseMenuItemActionPerformed();
            }
        });
        // The PField rule panels are built but not placed; the switch methods swap them in for the
        // field panels when a detail or PField node is selected.
        templatePFieldRulesPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        templatePFieldDefaultChkBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                templatePFieldChkBoxActionPerformed();
            }
        });
        templatePFieldRulesPanel.add(templatePFieldDefaultChkBox, "span 2, wrap");
        templatePFieldMandatoryChkBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                templatePFieldChkBoxActionPerformed();
            }
        });
        templatePFieldRulesPanel.add(templatePFieldMandatoryChkBox, "span 2, wrap");
        templatePFieldEditableChkBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                templatePFieldChkBoxActionPerformed();
            }
        });
        templatePFieldRulesPanel.add(templatePFieldEditableChkBox, "span 2, wrap");
        templatePFieldRulesPanel.add(templatePFieldValueLbl);
        // A key press only marks the PField dirty. The typed value is written the next time
        // updateTemplatePField runs: from a PField checkbox, when another PField is selected, or
        // on save.
        templatePFieldValueTxtFld.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                templatePFieldValueTxtFldKeyPressed();
            }
        });
        templatePFieldRulesPanel.add(templatePFieldValueTxtFld, "growx, pushx, wrap");
        marcFormatPFieldRulesPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        // Display-only checkboxes for the MARC rules of a detail node.
        marcPFieldMandatoryChkBox.setEnabled(false);
        marcFormatPFieldRulesPanel.add(marcPFieldMandatoryChkBox, "wrap");
        marcPFieldRepeatableChkBox.setEnabled(false);
        marcFormatPFieldRulesPanel.add(marcPFieldRepeatableChkBox, "wrap");
        marcPFieldDefaultChkBox.setEnabled(false);
        marcFormatPFieldRulesPanel.add(marcPFieldDefaultChkBox, "wrap");
    }

    /**
     * Registers OK, Cancel and Save with the base frame, then runs the base setup; the buttons
     * already exist because they are field initializers.
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
        super.initBTJ();
    }

    /**
     * All accessors share one new DBConn. fillTemplates fills the table at once on this thread,
     * while fillMarcTree loads in the background, so the table is already filled when the worker's
     * done method selects its first row.
     */
    private void initValues() throws SQLException, ConnectionException {
        dbConn = new DBConn(this);
        caTemplate = new CaTemplate(dbConn);
        caTemplateType = new CaTemplateType(dbConn);
        caTemplateGroup = new CaTemplateGroup(dbConn);
        caMarc = new Marc(dbConn);
        templateField = new CaTemplateField(dbConn);
        caUserTemplate = new CaUserTemplate(dbConn);
        fillTemplates();
        templateTypeOrdTable = caTemplateType.getAll();
        templateGroupOrdTable = caTemplateGroup.getAll();
        int marcStdId = GlobalInfo.getMarcStdId();
        fillMarcTree(marcStdId);
    }

    /**
     * The shared key listener is attached to every component from retrieveAllComponents, so
     * Escape, Delete and Insert work wherever focus is.
     */
    @SuppressWarnings("serial")
    private void initListeners() {
        for (Component component : retrieveAllComponents(this)) {
            component.addKeyListener(keyListener);
        }
        addBtn.addActionListener(buttonListener);
        deleteBtn.addActionListener(buttonListener);
        saveBtn.addActionListener(buttonListener);
        okBtn.addActionListener(buttonListener);
        cancelBtn.addActionListener(buttonListener);
        updateBtn.addActionListener(buttonListener);
        copyTemplateBtn.addActionListener(buttonListener);
        DragSource dragSource = DragSource.getDefaultDragSource();
        // Drags from the MARC tree only copy, so that tree is never changed by drag and drop.
        dragSource.createDefaultDragGestureRecognizer(marcFormatDescTree, DnDConstants.ACTION_COPY, new TreeDragSource(
                marcFormatDescTree));
        new DropTarget(templateTree, DnDConstants.ACTION_COPY_OR_MOVE, new TreeDropTarget(templateTree));
        // The template tree has both the rule-showing listener and TreeSelectionHandler, whose
        // selection method does nothing; the handler is added mainly for its mouse clicks.
        marcFormatDescTree.addTreeSelectionListener(marcTreeSelectionListener);
        templateTree.addTreeSelectionListener(templateTreeSelectionListener);
        TreeSelectionHandler tsh = new TreeSelectionHandler();
        templateTree.addTreeSelectionListener(tsh);
        templateTree.addMouseListener(tsh);
        // Valid text in either indicator field is saved at once through validateEventListener.
        templateFieldIndOneValueTxtFld.addValidateModelListener(validateEventListener);
        templateFieldIndTwoValueTxtFld.addValidateModelListener(validateEventListener);
        templateFieldIndOneValueTxtFld.setBackground(Color.WHITE);
        templateFieldIndTwoValueTxtFld.setBackground(Color.WHITE);

    }

    /**
     * On an SQL error the dialog is shown and the table model keeps its earlier data.
     */
    private void fillTemplates() {
        try {
            templateTableModel.setData(caTemplate.getAll());
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Builds the MARC tree for one MARC standard. The query runs off the event thread, and done
     * rebuilds the tree on it. A failed query is reported, but the tree is still built from
     * whatever caMarcHierarchyOrdTable held before.
     */
    private void fillMarcTree(final Integer marcFormatId) {

        // These UI calls run on the event thread before the worker starts.
        setWaitCursor();
        workInProgressPanel.setText(workInProgressText);
        workInProgressPanel.start();
        SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
            private SQLException loadError;

            @Override
            protected Object doInBackground()
                    throws Exception {
                try {
                    // An SQLException is kept in loadError instead of thrown, so done can report
                    // it on the event thread with the program's own dialog.
                    caMarcHierarchyOrdTable = caMarc.getHierarchyForMarcStd(marcFormatId);
                    return null;
                } catch (SQLException e) {
                    loadError = e;
                    return null;
                }
            }

            @Override
            protected void done() {
                setDefaultCursor();
                if (loadError != null) {
                    displayExceptionDlg(loadError);
                }
                // The root holds an empty hierarchy record and is hidden by setRootVisible(false).
                // Each hierarchy entry becomes a field node with one MarcDetailTreeNode child per
                // detail.
                MarcDescTreeNode top = new MarcDescTreeNode(new CaMarcHierarchyCon());
                treeMarcDescModel = new DefaultTreeModel(top);
                marcFormatDescTree.setModel(treeMarcDescModel);
                marcFormatDescTree.setCellRenderer(new IconCellRenderer());
                Enumeration<CaMarcHierarchyCon> marcEnum = caMarcHierarchyOrdTable.elements();
                while (marcEnum.hasMoreElements()) {
                    CaMarcHierarchyCon marcHierarchyCon = marcEnum.nextElement();
                    MarcDescTreeNode marcDescTreeNode = new MarcDescTreeNode(marcHierarchyCon);
                    top.add(marcDescTreeNode);
                    Iterator<CaMarcDetailCon> iter = marcHierarchyCon.getMarcDetailList().iterator();
                    while (iter.hasNext()) {
                        MarcDetailTreeNode marcDetailTreeNode = new MarcDetailTreeNode(iter.next());
                        marcDescTreeNode.add(marcDetailTreeNode);
                    }
                }
                expandRoot(treeMarcDescModel, marcFormatDescTree);
                workInProgressPanel.setText("");
                workInProgressPanel.stop();
                // The first template row is selected only after the MARC tree exists, and only
                // when the table has rows.
                if (templateTable.getNumberOfRows() > 0) {
                    templateTable.changeSelection(0, 0);
                }
            }
        };
        worker.execute();
    }

    /**
     * Loads the fields of the template in the given row and rebuilds the template tree. The table
     * is disabled until the load ends, so the selection cannot move to another template while the
     * query runs.
     */
    private void fillTemplateTree(final int tableRow) {

        setWaitCursor();
        ((DefaultTreeModel) templateTree.getModel()).setRoot(null);
        workInProgressPanel.setText(workInProgressText);
        workInProgressPanel.start();
        templateTable.setEnabled(false);
        // The id is read here on the event thread, before the worker starts, because the worker
        // must not touch the table.
        final Integer templateId = templateTable.getAt(tableRow).getCaTemplateId();
        SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
            private SQLException loadError;

            @Override
            protected Object doInBackground()
                    throws Exception {
                try {
                    // The result replaces caTemplateFieldOrdTable, which the drop checks and node
                    // removals use from then on.
                    caTemplateFieldOrdTable = templateField.getAllRulesHierarchyForTemplate(templateId);
                    return null;
                } catch (SQLException e) {
                    loadError = e;
                    return null;
                }
            }

            @Override
            protected void done() {
                setDefaultCursor();
                // On failure the tree stays without a root, both trees are disabled and the table
                // is made usable again.
                if (loadError != null) {
                    displayExceptionDlg(loadError);
                    workInProgressPanel.setText("");
                    workInProgressPanel.stop();
                    enableTemplateEditing(false);
                    templateTable.setEnabled(true);
                    templateTable.requestFocusInWindow();
                    return;
                }
                // Same structure as the MARC tree: a hidden root with an empty field record, one
                // TemplateFieldTreeNode per field and one TemplatePFieldTreeNode per PField.
                TemplateFieldTreeNode top = new TemplateFieldTreeNode(new CaTemplateFieldCon());
                treeTemplateModel = new DefaultTreeModel(top);
                templateTree.setModel(treeTemplateModel);
                templateTree.setCellRenderer(new IconCellRenderer());
                Enumeration<CaTemplateFieldCon> templateFieldEnum = caTemplateFieldOrdTable.elements();
                while (templateFieldEnum.hasMoreElements()) {
                    CaTemplateFieldCon caTemplateFieldCon = templateFieldEnum.nextElement();
                    TemplateFieldTreeNode templateFieldTreeNode = new TemplateFieldTreeNode(caTemplateFieldCon);
                    top.add(templateFieldTreeNode);
                    Iterator<CaTemplatePFieldCon> iter = caTemplateFieldCon.getTemplatePFieldList().iterator();
                    while (iter.hasNext()) {
                        TemplatePFieldTreeNode templatePFieldTreeNode = new TemplatePFieldTreeNode(iter.next());
                        templateFieldTreeNode.add(templatePFieldTreeNode);
                    }
                }
                expandRoot(treeTemplateModel, templateTree);
                workInProgressPanel.setText("");
                workInProgressPanel.stop();
                templateTable.setEnabled(true);
                templateTable.requestFocusInWindow();
            }
        };
        worker.execute();
    }

    /**
     * Expands only the path to the root, so the top-level nodes appear while their children stay
     * collapsed.
     */
    private void expandRoot(DefaultTreeModel treeModel, JTree tree) {
        TreePath tp = new TreePath(((DefaultMutableTreeNode) treeModel.getRoot()).getPath());
        tree.expandPath(tp);
    }

    /**
     * Fills every user-visible string from resources; tableHeaders and the border titles kept in
     * fields must be set before initComponents reads them.
     */
    @Override
    public void initTexts() {
        tableHeaders = new String[COLUMN_COUNT];
        tableHeaders[COLUMN_TEMPLATE_NAME] = getString("head_name");
        tableHeaders[COLUMN_TEMPLATE_TYPE_NAME] = getString("head_template_type");
        tableHeaders[COLUMN_TEMPLATE_GROUP_NAME] = getString("head_template_group");
        workInProgressText = getString("txt_working");
        templateFieldRulesText = getString("head_template_field_rules");
        templatePFieldRulesText = getString("head_template_pfield_rules");
        marcFieldRulesText = getString("head_marc_field_rules");
        marcPFieldRulesText = getString("head_marc_pfield_rules");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
        copyTemplateBtn.setText(getString("btn_copy_item_open"));
        deleteNodeMenuItem.setText(getString("btn_del"));
        expandMenuItem.setText(getString("txt_expand"));
        collapseMenuItem.setText(getString("txt_collapse"));
        expandMarcDescTreeBtn.setToolTipText(getString("txt_expand_all"));
        collapseMarcDescTreeBtn.setToolTipText(getString("txt_collapse_all"));
        expandTemplateTreeBtn.setToolTipText(getString("txt_expand_all"));
        collapseTemplateTreeBtn.setToolTipText(getString("txt_collapse_all"));
        String mandatoryStr = getString("lbl_chbx_mandatory");
        templatePFieldMandatoryChkBox.setText(mandatoryStr);
        templateFieldMandatoryChkBox.setText(mandatoryStr);
        marcPFieldMandatoryChkBox.setText(mandatoryStr);
        marcFormatMandatoryChkBox.setText(mandatoryStr);
        marcPFieldRepeatableChkBox.setText(getString("lbl_chbx_repeatable"));
        marcFormatRepeatableChkBox.setText(getString("lbl_chbx_repeatable"));
        marcFormatDescriptionText = getString("head_marc_format_description");
        cataloguingFieldsText = getString("head_cataloguing_fields");
        templateFieldDefaultChkBox.setText(getString("lbl_chbx_preselected"));
        templatePFieldDefaultChkBox.setText(getString("lbl_chbx_preselected"));
        marcPFieldDefaultChkBox.setText(getString("lbl_chbx_preselected"));
        marcFieldIndOneValueLbl.setText(getString("lbl_ind_one_value"));
        templateFieldIndOneValueLbl.setText(getString("lbl_ind_one_value"));
        marcFieldIndTwoValueLbl.setText(getString("lbl_ind_two_value"));
        templateFieldIndTwoValueLbl.setText(getString("lbl_ind_two_value"));
        templateFieldIndOneEditableChkBox.setText(getString("lbl_chbx_ind_one_value_changeable"));
        templateFieldIndTwoEditableChkBox.setText(getString("lbl_chbx_ind_two_value_changeable"));
        templatePFieldEditableChkBox.setText(getString("lbl_chbx_value_changeable"));
        templatePFieldValueLbl.setText(getString("lbl_value"));
    }

    @Override
    public boolean canClose() {
        // An enabled Save button means the connection holds uncommitted changes.
        return canClose(saveBtn.isEnabled());
    }

    /**
     * With pending changes the user is asked: yes commits, no rolls back, and any other answer
     * keeps the frame open. A failed commit or rollback also returns false. Without pending
     * changes the method returns true and asks nothing.
     */
    public boolean canClose(boolean changesExist) {
        if (changesExist) {
            switch (displayWarningDlg(getString("txt_unsaved_items"))) {
                case JOptionPane.YES_OPTION:
                    try {
                        dbConn.commit();
                        saveBtn.setEnabled(false);
                    } catch (SQLException e) {
                        displayExceptionDlg(e);
                        return false;
                    }
                    break;
                case JOptionPane.NO_OPTION:
                    try {
                        dbConn.rollback();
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

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void reInitiate() {
        super.reInitiate();
        // The dialog exists only between showDlg and closeDlg, so it is re-initiated only while
        // open.
        if (cataloguingTemplateDlg != null) {
            cataloguingTemplateDlg.reInitiate();
        }
    }

    /**
     * Uses the row selected in the table; drops use it as the owner of newly inserted template
     * fields.
     */
    private Integer getSelectedTemplateId() {
        return templateTable.getAt(templateTable.getSelectedRow()).getCaTemplateId();
    }

    private void expandMarcDescTreeBtnActionPerformed() {
        expandTree(treeMarcDescModel, marcFormatDescTree);
    }

    private void collapseMarcDescTreeBtnActionPerformed() {
        collapseTree(marcFormatDescTree);
    }

    /**
     * Expands every node under the root of the given model through TreeHandler.
     */
    public void expandTree(DefaultTreeModel treeModel, JTree tree) {
        TreeHandler.expandEntireTree((DefaultMutableTreeNode) treeModel.getRoot(), tree);
    }

    public void collapseTree(JTree tree) {
        TreeHandler.collapseEntireTree(tree);
    }

    /**
     * Escape goes through the Cancel button, which may ask about unsaved work. Delete removes the
     * selected template tree node when that tree has focus, otherwise deletes the template if
     * allowed. Insert opens the add dialog. Delete and Insert are consumed, Escape is not.
     */
    private KeyListener keyListener = new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
            // If table editing is in progress, do not execute accelerator keys
            if (templateTable.isEditing()) {
                return;
            }
            int keyCode = e.getKeyCode();
            if (keyCode == KeyEvent.VK_ESCAPE) {
                cancelBtn.doClick();
            } else if (keyCode == KeyEvent.VK_DELETE) {
                if (templateTree.hasFocus()) {
                    removeNodeFromTemplateTree();
                } else if (deleteBtn.isEnabled()) {
                    deleteBtn.doClick();
                }
                e.consume();
            } else if (keyCode == KeyEvent.VK_INSERT) {
                if (addBtn.isEnabled()) {
                    addBtn.doClick();
                }
                e.consume();
            }
        }
    };

    @SuppressWarnings("serial")
    private ActionListener buttonListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            // Handle window close or cancel
            if (source == okBtn) {
                // OK saves and closes without asking; a failed save keeps the frame open.
                save();
                if (!saveBtn.isEnabled()) {
                    close();
                }
            } else if (source == cancelBtn) {
                if (canClose()) {
                    close();
                }
                // Handle save
            } else if (source == saveBtn) {
                save();
            } else if (source == addBtn) {
                showDlg(0);
            } else if (source == deleteBtn) {
                deleteTemplate();
            } else if (source == updateBtn) {
                showDlg(1);
            } else if (source == copyTemplateBtn) {
                showDlg(2);
            }
        }
    };

    /**
     * The template row is deleted inside the open transaction and removed from the table. Save is
     * enabled, so the deletion can still be committed or rolled back.
     */
    private void deleteTemplate() {
        int answer = displayQuestionDlg(getString("txt_remove_template_question"), JOptionPane.YES_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            try {
                // Remove from database
                CaTemplateCon caTemplateCon = templateTable.getSelectedObject();
                caTemplate.delete(caTemplateCon.getCaTemplateId());
                // Remove from table
                templateTable.deleteRow(templateTable.getSelectedRow());
                saveBtn.setEnabled(true);
            } catch (SQLException ex) {
                displayExceptionDlg(ex);
            }
        }
    }

    /**
     * The trees take part in dragging, dropping and rule editing only while enabled.
     */
    private void enableTemplateEditing(boolean enable) {
        marcFormatDescTree.setEnabled(enable);
        templateTree.setEnabled(enable);
    }

    /**
     * Pending PField edits are written first, so they are part of the commit. On an SQL error Save
     * stays enabled, and the OK handler then keeps the frame open.
     */
    void save() {
        try {
            updateTemplatePField();
            dbConn.commit();
            saveBtn.setEnabled(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Renderer for both trees, chosen by the node's user object. Field-level records get the
     * multi-cube icon and detail or PField records the single cube. Yellow marks mandatory and
     * green optional. A PField is yellow when either its template rule or its MARC rule is
     * mandatory.
     */
    class IconCellRenderer
            extends JLabel
            implements TreeCellRenderer {
        private static final long serialVersionUID = 1L;
        /**
         * Colors come from the look and feel; a missing key gives null, which is then passed to
         * setForeground or setBackground.
         */
        protected Color textSelectionColor = UIManager.getColor("Tree.selectionForeground");
        protected Color textNonSelectionColor = UIManager.getColor("Tree.textForeground");
        protected Color bkSelectionColor = UIManager.getColor("Tree.selectionBackground");
        protected Color bkNonSelectionColor = UIManager.getColor("Tree.textBakground");
        protected Color borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");
        protected boolean selected;

        public IconCellRenderer() {
            setOpaque(false);
        }

        /**
         * One label is reused for every cell, so it sets text, icon, font and colors on each call
         * and keeps the selection state for paintComponent.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            if (node.getUserObject() instanceof CaMarcHierarchyCon) {
                CaMarcHierarchyCon marcHierarchyCon = (CaMarcHierarchyCon) node.getUserObject();
                if (marcHierarchyCon != null) {
                    setText(marcHierarchyCon.toString());
                    if (marcHierarchyCon.isFieldMandatory()) {
                        setIcon(CUBES_YELLOW_IMAGE_ICON);
                    } else {
                        setIcon(CUBES_GREEN_IMAGE_ICON);
                    }
                }
            } else if (node.getUserObject() instanceof CaMarcDetailCon) {
                CaMarcDetailCon caMarcDetailCon = (CaMarcDetailCon) node.getUserObject();
                if (caMarcDetailCon != null) {
                    setText(caMarcDetailCon.toString());
                    if (caMarcDetailCon.isPFieldMandatory()) {
                        setIcon(CUBE_YELLOW_IMAGE_ICON);
                    } else {
                        setIcon(CUBE_GREEN_IMAGE_ICON);
                    }
                }

            } else if (node.getUserObject() instanceof CaTemplateFieldCon) {
                CaTemplateFieldCon templateFieldCon = (CaTemplateFieldCon) node.getUserObject();
                if (templateFieldCon != null) {
                    setText(templateFieldCon.toString());
                    if (templateFieldCon.isTemplateFieldMandatory()) {
                        setIcon(CUBES_YELLOW_IMAGE_ICON);
                    } else {
                        setIcon(CUBES_GREEN_IMAGE_ICON);
                    }
                }
            } else if (node.getUserObject() instanceof CaTemplatePFieldCon) {
                CaTemplatePFieldCon templatePFieldCon = (CaTemplatePFieldCon) node.getUserObject();
                if (templatePFieldCon != null) {
                    setText(templatePFieldCon.toString());
                    if (templatePFieldCon.isTemplatePFieldMandatory() || templatePFieldCon.isMarcPFieldMandatory()) {
                        setIcon(CUBE_YELLOW_IMAGE_ICON);
                    } else {
                        setIcon(CUBE_GREEN_IMAGE_ICON);
                    }
                }
            }
            setFont(tree.getFont());
            setForeground(selected ? textSelectionColor : textNonSelectionColor);
            setBackground(selected ? bkSelectionColor : bkNonSelectionColor);
            this.selected = selected;
            return this;
        }

        /**
         * The background is filled only behind the text, starting after the icon width plus the
         * gap, so the icon is never highlighted. For example, a 16-pixel icon with a 4-pixel gap
         * starts the fill at x = 20. The label is not opaque, so super.paintComponent draws only
         * the icon and text over this fill.
         */
        public void paintComponent(Graphics g) {
            Color bgColor = getBackground();
            Icon icon = getIcon();
            g.setColor(bgColor);
            int offset = 0;
            if (icon != null && getText() != null) {
                offset = icon.getIconWidth() + getIconTextGap();
            }
            g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
            if (selected) {
                g.setColor(borderSelectionColor);
                g.drawRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
            }
            super.paintComponent(g);
        }
    }

    /**
     * Starts copy drags from the MARC tree. The transferable carries the selected node: the whole
     * field node, or one detail node.
     */
    class TreeDragSource
            implements DragSourceListener, DragGestureListener {

        private JTree sourceTree;

        public TreeDragSource(JTree sourceTree) {
            this.sourceTree = sourceTree;
        }

        // Drag Gesture Handler
        public void dragGestureRecognized(DragGestureEvent dge) {

            // The drag uses the tree's current selection, not the point where the gesture began.
            TreePath path = sourceTree.getSelectionPath();
            if ((path == null) || (path.getPathCount() <= 1)) {
                // No dragging of root node
                return;
            }

            // A field node carries its whole hierarchy, otherwise a single detail is dragged
            if (sourceTree.getLastSelectedPathComponent() instanceof MarcDescTreeNode) {
                MarcDescTreeNode node = (MarcDescTreeNode) sourceTree.getLastSelectedPathComponent();
                MarcTransferableTreeNode transferable = new MarcTransferableTreeNode(node);
                // A drag starts only for the copy action; the null cursor makes the drag source
                // use its default cursor.
                if (dge.getDragAction() == DnDConstants.ACTION_COPY) {
                    dge.startDrag(null, transferable, this);
                }
            } else {
                MarcDetailTreeNode node = (MarcDetailTreeNode) sourceTree.getLastSelectedPathComponent();
                MarcDetailTransferableTreeNode transferable = new MarcDetailTransferableTreeNode(node);
                if (dge.getDragAction() == DnDConstants.ACTION_COPY) {
                    dge.startDrag(null, transferable, this);
                }
            }
        }

        /**
         * Drag feedback and drag end need no handling, because the source tree never changes.
         */
        public void dragEnter(DragSourceDragEvent dsde) {
        }

        public void dragExit(DragSourceEvent dse) {
        }

        public void dragOver(DragSourceDragEvent dsde) {
        }

        public void dropActionChanged(DragSourceDragEvent dsde) {
        }

        public void dragDropEnd(DragSourceDropEvent dsde) {
        }
    }

    /**
     * Checks and carries out drops on the template tree, using caTemplateFieldOrdTable to see
     * which MARC fields the template already has.
     */
    class TreeDropTarget
            implements DropTargetListener {

        DropTarget target;
        JTree targetTree;

        public TreeDropTarget(JTree tree) {
            targetTree = tree;
            target = new DropTarget(targetTree, this);
        }

        public void dragEnter(DropTargetDragEvent dtde) {
        }

        /**
         * Runs on each mouse move over the template tree. Rules: a whole field must be dropped on
         * empty space and is refused if it is not repeatable and already present. A detail dropped
         * on a node must land on a template field with the same code. A detail dropped on empty
         * space is refused when its parent field code is already in the template.
         */
        public void dragOver(DropTargetDragEvent dtde) {
            if (templateTree.isEnabled()) {
                Point pt = dtde.getLocation();
                DropTargetContext dtc = dtde.getDropTargetContext();
                JTree tree = (JTree) dtc.getComponent();
                TreePath realDropPath = tree.getPathForLocation(pt.x, pt.y);

                Transferable tr = dtde.getTransferable();
                DataFlavor flavors[] = tr.getTransferDataFlavors();
                try {
                    for (int i = 0; i < flavors.length; i++) {
                        if (tr.isDataFlavorSupported(flavors[i])) {
                            // Flavors are compared by identity with the constants exposed by the
                            // transferable classes.
                            if (flavors[i] == MarcTransferableTreeNode.TREE_PATH_FLAVOR_HIERARCHY) {
                                if (realDropPath != null) {
                                    dtde.rejectDrag();
                                    return;
                                }
                                // Get active node, the node been dragged...
                                MarcDescTreeNode node = (MarcDescTreeNode) tr.getTransferData(flavors[i]);
                                CaMarcHierarchyCon caMarcHierarchyCon = (CaMarcHierarchyCon) node.getUserObject();
                                // A non repeatable field already in the template is rejected
                                if (caMarcHierarchyCon.isFieldRepeatable() == false) {
                                    if (validateField(caMarcHierarchyCon.getFieldCode())) {
                                        dtde.rejectDrag();
                                        return;
                                    }
                                }
                                dtde.acceptDrag(DnDConstants.ACTION_COPY);
                            } else if (flavors[i] == MarcDetailTransferableTreeNode.TREE_PATH_FLAVOR_DETAIL) {
                                MarcDetailTreeNode node = (MarcDetailTreeNode) tr.getTransferData(flavors[i]);
                                CaMarcDetailCon caMarcDetailCon = (CaMarcDetailCon) node.getUserObject();
                                if (realDropPath != null) {
                                    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) realDropPath.getLastPathComponent();
                                    if (parentNode.getUserObject() instanceof CaTemplatePFieldCon) {
                                        dtde.rejectDrag();
                                        return;
                                    }
                                    if (validateFieldDetail(parentNode, caMarcDetailCon) == false) {
                                        dtde.rejectDrag();
                                        return;
                                    }
                                    dtde.acceptDrag(DnDConstants.ACTION_COPY);
                                } else {
                                    if (caMarcDetailCon.isParentRepeatable() == false) {
                                        if (validateField(caMarcDetailCon.getParentFieldCode())) {
                                            dtde.rejectDrag();
                                            return;
                                        }
                                    }
                                    if (validateField(caMarcDetailCon.getParentFieldCode())) {
                                        dtde.rejectDrag();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Any failure while reading the transferable rejects the drag.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    dtde.rejectDrag();
                }
            } else {
                dtde.rejectDrag();
            }
        }

        /**
         * Parent field codes are compared ignoring case. A repeatable detail is always allowed. A
         * non-repeatable one is refused when any PField child of the field has the same MARC
         * detail id; for example, a second drop of detail id 12 on a field that holds detail 12
         * returns false.
         */
        private boolean validateFieldDetail(DefaultMutableTreeNode parentNode, CaMarcDetailCon caMarcDetailCon) {
            // Callers have already rejected PField targets, and the hidden root cannot be hit, so
            // the node under the pointer is a template field.
            CaTemplateFieldCon caTemplateFieldCon = (CaTemplateFieldCon) parentNode.getUserObject();
            if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(caMarcDetailCon.getParentFieldCode()) != 0) {
                return false;
            }
            // Check if the marc detail is repeatable
            if (caMarcDetailCon.isPFieldRepeatable()) {
                return true;
            } else {
                int childCount = parentNode.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    TemplatePFieldTreeNode templatePFieldTreeNode = (TemplatePFieldTreeNode) parentNode.getChildAt(i);
                    if (templatePFieldTreeNode.getCaTemplatePFieldCon().getCaMarcDetailId().compareTo(caMarcDetailCon.getCaMarcDetailId()) == 0)
                        return false;
                }
                return true;
            }
        }

        /**
         * Returns true when the template already has a field with this code, ignoring case;
         * callers treat true as a reason to reject.
         */
        private boolean validateField(String fieldCode) {
            Enumeration<CaTemplateFieldCon> templateFieldEnum = caTemplateFieldOrdTable.elements();
            while (templateFieldEnum.hasMoreElements()) {
                CaTemplateFieldCon caTemplateFieldCon = templateFieldEnum.nextElement();
                if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
                    return true;
                }
            }
            return false;
        }

        public void dragExit(DropTargetEvent dte) {
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {
        }

        /**
         * Carries out a drop. A whole field becomes a new template field with one PField per MARC
         * detail. A detail on empty space becomes a new field with that single PField. A detail on
         * a field node becomes a new PField of that field. Each new row is inserted in the
         * database before its node is added.
         */
        public void drop(DropTargetDropEvent dtde) {

            Point pt = dtde.getLocation();
            DropTargetContext dtc = dtde.getDropTargetContext();
            JTree tree = (JTree) dtc.getComponent();
            TreePath realDropPath = tree.getPathForLocation(pt.x, pt.y);

            // When the pointer is over a node, the closest path is that same node; dragOver only
            // allowed detail drops onto template field nodes.
            TreePath parentPath = tree.getClosestPathForLocation(pt.x, pt.y);
            try {
                Transferable tr = dtde.getTransferable();
                DataFlavor flavors[] = tr.getTransferDataFlavors();
                for (int i = 0; i < flavors.length; i++) {
                    if (tr.isDataFlavorSupported(flavors[i])) {
                        if (flavors[i] == MarcTransferableTreeNode.TREE_PATH_FLAVOR_HIERARCHY) {
                            MarcDescTreeNode marcDescTreeNode = (MarcDescTreeNode) tr.getTransferData(flavors[i]);
                            CaMarcHierarchyCon draggedHierarchyCon = (CaMarcHierarchyCon) marcDescTreeNode.getUserObject();
                            CaTemplateFieldCon templateFieldCon = getTemplateFieldCon(draggedHierarchyCon);
                            // A dropped field starts preselected.
                            templateFieldCon.setTemplateFieldDefault(true);
                            Integer templateFieldId = insertFieldIntoDatabase(templateFieldCon);
                            // A null id means the insert failed and its error has been shown, so
                            // nothing is added to the tree.
                            if (templateFieldId != null) {
                                templateFieldCon.setCaTemplateFieldId(templateFieldId);
                                TemplateFieldTreeNode templateFieldTreeNode = insertFieldNode(templateFieldCon,
                                        treeTemplateModel,
                                        (DefaultMutableTreeNode) treeTemplateModel.getRoot());

                                Iterator<CaMarcDetailCon> iter = draggedHierarchyCon.getMarcDetailList().iterator();
                                List<CaTemplatePFieldCon> arrList = new ArrayList<CaTemplatePFieldCon>();
                                while (iter.hasNext()) {
                                    CaMarcDetailCon caMarcDetailCon = iter.next();
                                    insertPField(caMarcDetailCon, templateFieldId, templateFieldTreeNode, arrList);
                                }
                                templateFieldCon.setTemplatePFieldList(arrList);
                                // The field is registered by its new database id, so later drag
                                // checks and removals find it.
                                caTemplateFieldOrdTable.put(templateFieldCon.getCaTemplateFieldId(), templateFieldCon);
                            }
                        } else if (flavors[i] == MarcDetailTransferableTreeNode.TREE_PATH_FLAVOR_DETAIL) {
                            if (realDropPath == null) {
                                MarcDetailTreeNode marcDetailTreeNode = (MarcDetailTreeNode) tr.getTransferData(flavors[i]);
                                CaMarcDetailCon draggedMarcDetailCon = (CaMarcDetailCon) marcDetailTreeNode.getUserObject();
                                CaMarcHierarchyCon hierarchyCon = draggedMarcDetailCon.getCaMarcHierarchyCon();
                                CaTemplateFieldCon templateFieldCon = getTemplateFieldCon(hierarchyCon);
                                Integer templateFieldId = insertFieldIntoDatabase(templateFieldCon);
                                if (templateFieldId != null) {
                                    templateFieldCon.setCaTemplateFieldId(templateFieldId);
                                    TemplateFieldTreeNode templateFieldTreeNode = insertFieldNode(templateFieldCon,
                                            treeTemplateModel, (DefaultMutableTreeNode) treeTemplateModel.getRoot());
                                    List<CaTemplatePFieldCon> arrList = new ArrayList<CaTemplatePFieldCon>();
                                    insertPField(draggedMarcDetailCon, templateFieldId, templateFieldTreeNode, arrList);
                                    templateFieldCon.setTemplatePFieldList(arrList);
                                    caTemplateFieldOrdTable.put(templateFieldCon.getCaTemplateFieldId(), templateFieldCon);
                                }
                            } else {
                                MarcDetailTreeNode marcDetailTreeNode = (MarcDetailTreeNode) tr.getTransferData(flavors[i]);
                                CaMarcDetailCon draggedMarcDetailCon = (CaMarcDetailCon) marcDetailTreeNode.getUserObject();
                                TemplateFieldTreeNode parentNode = (TemplateFieldTreeNode) parentPath.getLastPathComponent();
                                CaTemplateFieldCon caTemplateFieldCon = (CaTemplateFieldCon) parentNode.getUserObject();
                                // The new PField is appended to the list already held by the
                                // field's record, keeping record and tree in step.
                                insertPField(draggedMarcDetailCon, caTemplateFieldCon.getCaTemplateFieldId(), parentNode,
                                        caTemplateFieldCon.getTemplatePFieldList());
                            }
                        }
                    }
                }
                // Every accepted drop leaves uncommitted rows, so Save is enabled.
                saveBtn.setEnabled(true);
                expandRoot(treeTemplateModel, templateTree);
                // Select inserted node
                templateTree.setSelectionRow(caTemplateFieldOrdTable.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
                dtde.rejectDrop();
            }
        }

        /**
         * Returns null after showing the error dialog; callers then skip adding the field.
         */
        private Integer insertFieldIntoDatabase(CaTemplateFieldCon templateFieldCon) {
            Integer templateFieldId = null;
            try {
                templateFieldId = templateField.insertField(getSelectedTemplateId(), templateFieldCon);
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
            return templateFieldId;
        }

        /**
         * The database row is inserted first; only after the id is known are the tree node and the
         * list entry added. An SQLException reaches the catch in drop, and rows inserted earlier
         * in the same drop stay in the open transaction.
         */
        private void insertPField(CaMarcDetailCon caMarcDetailCon, Integer templateFieldId,
                TemplateFieldTreeNode templateFieldTreeNode, List<CaTemplatePFieldCon> arrList)
                throws SQLException {
            CaTemplatePFieldCon templatePFieldCon = getTemplateTemplatePField(caMarcDetailCon);
            templatePFieldCon.setTemplatePFieldDefault(true);
            Integer templatePFieldId = templateField.insertPField(templateFieldId, templatePFieldCon);
            templatePFieldCon.setCaTemplatePFieldId(templatePFieldId);
            templatePFieldCon.setCaTemplateFieldId(templateFieldId);
            insertPFieldNode(templatePFieldCon, treeTemplateModel, templateFieldTreeNode);
            arrList.add(templatePFieldCon);
        }

        /**
         * Copies the MARC detail's identity, indicators, positions and rules. Template mandatory
         * starts equal to MARC mandatory, and the value starts editable.
         */
        private CaTemplatePFieldCon getTemplateTemplatePField(CaMarcDetailCon caMarcDetailCon) {
            CaTemplatePFieldCon templatePFieldCon = new CaTemplatePFieldCon();
            templatePFieldCon.setCaMarcDetailName(caMarcDetailCon.getCaMarcDetailName());
            templatePFieldCon.setCaMarcDetailId(caMarcDetailCon.getCaMarcDetailId());
            templatePFieldCon.setMarcIndOne(caMarcDetailCon.getIndOne());
            templatePFieldCon.setMarcIndTwo(caMarcDetailCon.getIndTwo());
            templatePFieldCon.setPFieldCode(caMarcDetailCon.getPFieldCode());
            templatePFieldCon.setMarcStartPos(caMarcDetailCon.getStartPos());
            templatePFieldCon.setMarcEndPos(caMarcDetailCon.getEndPos());
            templatePFieldCon.setMarcPFieldMandatory(caMarcDetailCon.isPFieldMandatory());
            templatePFieldCon.setTemplatePFieldMandatory(caMarcDetailCon.isPFieldMandatory());
            templatePFieldCon.setMarcPFieldRepeatable(caMarcDetailCon.isPFieldRepeatable());
            templatePFieldCon.setTemplatePFieldEditable(true);
            return templatePFieldCon;
        }

        /**
         * Copies the MARC field's identity, valid indicators and rules; the template field id is
         * set only after the database insert.
         */
        private CaTemplateFieldCon getTemplateFieldCon(CaMarcHierarchyCon draggedHierarchyCon) {
            CaTemplateFieldCon templateFieldCon = new CaTemplateFieldCon();
            templateFieldCon.setCaMarcId(draggedHierarchyCon.getCaMarcId());
            templateFieldCon.setCaMarcName(draggedHierarchyCon.getMarcName());
            templateFieldCon.setFieldCode(draggedHierarchyCon.getFieldCode());
            templateFieldCon.setMarcValidIndicatorOne(draggedHierarchyCon.getValidIndicatorOne());
            templateFieldCon.setMarcValidIndicatorTwo(draggedHierarchyCon.getValidIndicatorTwo());
            templateFieldCon.setMarcFieldMandatory(draggedHierarchyCon.isFieldMandatory());
            templateFieldCon.setTemplateFieldMandatory(draggedHierarchyCon.isFieldMandatory());
            templateFieldCon.setMarcFieldRepeatable(draggedHierarchyCon.isFieldRepeatable());
            return templateFieldCon;
        }

        // Insert node field code
        private TemplateFieldTreeNode insertFieldNode(CaTemplateFieldCon caTemplateFieldCon, DefaultTreeModel model,
                DefaultMutableTreeNode parent) {
            // Inserting through the model notifies the tree, so the new node appears at once at
            // the end of the parent.
            TemplateFieldTreeNode templateFieldTreeNode = new TemplateFieldTreeNode(caTemplateFieldCon);
            model.insertNodeInto(templateFieldTreeNode, parent, parent.getChildCount());
            return templateFieldTreeNode;
        }

        // Insert node in template PField
        private void insertPFieldNode(CaTemplatePFieldCon caTemplatePFieldCon, DefaultTreeModel model,
                DefaultMutableTreeNode parent) {
            TemplatePFieldTreeNode templatePFieldTreeNode = new TemplatePFieldTreeNode(caTemplatePFieldCon);
            model.insertNodeInto(templatePFieldTreeNode, parent, parent.getChildCount());
        }
    }

    /**
     * Shows the MARC rules of the selected node. Clearing the template selection also runs the
     * template listener, which empties the template rule panels.
     */
    TreeSelectionListener marcTreeSelectionListener = new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
            if (clearTemplateTree) {
                clearMarcFormatDescTree = false;
                templateTree.clearSelection();
                clearMarcFormatDescTree = true;
            }
            // Any selection that is not a field node, including no selection at all, switches to
            // the detail panel; the null check then ends the handler when nothing is selected.
            if (marcFormatDescTree.getLastSelectedPathComponent() instanceof MarcDescTreeNode) {
                switchRulesPanel(FIELD_RULES);
                validate();
                repaint();
                MarcDescTreeNode node = (MarcDescTreeNode) marcFormatDescTree.getLastSelectedPathComponent();
                if (node == null)
                    return;
                CaMarcHierarchyCon caMarcHierarchyCon = (CaMarcHierarchyCon) node.getUserObject();
                showMarcFormatDetail(caMarcHierarchyCon);
            } else {
                switchRulesPanel(FIELD_DETAIL_RULES);
                validate();
                repaint();
                MarcDetailTreeNode node = (MarcDetailTreeNode) marcFormatDescTree.getLastSelectedPathComponent();
                if (node == null)
                    return;
                CaMarcDetailCon caMarcDetailCon = (CaMarcDetailCon) node.getUserObject();
                showMarcFormatDetail(caMarcDetailCon);
            }
        }

        private void showMarcFormatDetail(CaMarcDetailCon caMarcDetailCon) {
            marcPFieldMandatoryChkBox.setSelected(caMarcDetailCon.isPFieldMandatory());
            marcPFieldRepeatableChkBox.setSelected(caMarcDetailCon.isPFieldRepeatable());
            marcPFieldDefaultChkBox.setSelected(caMarcDetailCon.isPFieldDefault());
        }

        private void showMarcFormatDetail(CaMarcHierarchyCon caMarcHierarchyCon) {
            marcFormatMandatoryChkBox.setSelected(caMarcHierarchyCon.isFieldMandatory());
            marcFormatRepeatableChkBox.setSelected(caMarcHierarchyCon.isFieldRepeatable());
            validIndOneValuesTxtFld.setText((extractIndicators(caMarcHierarchyCon.getValidIndicatorOne())));
            validIndOneValuesTxtFld.setCaretPosition(0);
            validIndTwoValuesTxtFld.setText(extractIndicators(caMarcHierarchyCon.getValidIndicatorTwo()));
            validIndTwoValuesTxtFld.setCaretPosition(0);
        }
    };

    /**
     * Drops the first and last characters, splits the rest on commas and shows a space value as
     * "_". For example, "[0,1, ]" becomes "0,1,_", and an inner part of exactly one space becomes
     * "_". Null or empty input returns null.
     */
    private String extractIndicators(String unformatedIndicator) {
        if (unformatedIndicator != null && unformatedIndicator.length() > 0) {
            String newStr = unformatedIndicator.substring(1, unformatedIndicator.length() - 1);
            if (newStr.compareToIgnoreCase(" ") == 0) {
                return "_";
            } else {
                StringTokenizer tokenizer = new StringTokenizer(newStr, ",");
                StringBuilder builder = new StringBuilder();
                while (tokenizer.hasMoreTokens()) {
                    String token = tokenizer.nextToken();
                    if (token.compareToIgnoreCase(" ") == 0) {
                        builder.append("_");
                    } else {
                        builder.append(token);
                    }
                    builder.append(",");
                }
                // Removes the comma appended after the last token.
                builder.delete(builder.length() - 1, builder.length());
                return builder.toString();
            }
        }
        return null;
    }

    /**
     * Pads with spaces or cuts the value to the width endPos - startPos + 1, which gives a
     * fixed-position value. For example, start 6 and end 9 give width 4: "ab" becomes "ab  " and
     * "abcdef" becomes "abcd". A width of zero or less gives an empty string.
     */
    private String fixPFieldValue(String inPFieldValue, int startPos, int endPos) {
        StringBuilder outPFieldValue = new StringBuilder();
        int pFLen = inPFieldValue.length();
        int templateLen = endPos - startPos + 1;
        for (int i = 0; i < templateLen; i++) {
            if (i < pFLen)
                outPFieldValue.append(inPFieldValue.charAt(i));
            else
                outPFieldValue.append(" ");
        }
        return outPFieldValue.toString();
    }

    /**
     * Swaps which child panel the MARC rules panel holds and retitles its border. Removing a panel
     * that is not present does nothing, so repeated calls are harmless. Callers run validate and
     * repaint afterwards.
     */
    private void switchRulesPanel(int rule) {
        if (rule == FIELD_RULES) {
            marcFormatRulesPanel.remove(marcFormatPFieldRulesPanel);
            marcFormatRulesPanel.add(marcFormatFieldRulesPanel, "grow, push");
            ((TitledBorder) marcFormatRulesPanel.getBorder()).setTitle(marcFieldRulesText);
        } else {
            marcFormatRulesPanel.remove(marcFormatFieldRulesPanel);
            marcFormatRulesPanel.add(marcFormatPFieldRulesPanel, "grow, push");
            ((TitledBorder) marcFormatRulesPanel.getBorder()).setTitle(marcPFieldRulesText);
        }
    }

    /**
     * Same swap for the template rules panel.
     */
    private void switchTemplateRulesPanel(int rule) {
        if (rule == FIELD_RULES) {
            templateRulesPanel.remove(templatePFieldRulesPanel);
            templateRulesPanel.add(templateFieldRulesPanel, "grow, push");
            ((TitledBorder) templateRulesPanel.getBorder()).setTitle(templateFieldRulesText);
        } else {
            templateRulesPanel.remove(templateFieldRulesPanel);
            templateRulesPanel.add(templatePFieldRulesPanel, "grow, push");
            ((TitledBorder) templateRulesPanel.getBorder()).setTitle(templatePFieldRulesText);
        }
    }

    /**
     * Shows and enables the template rules for the selected node, and keeps the template delete
     * button enabled only while no node is selected.
     */
    TreeSelectionListener templateTreeSelectionListener = new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
            if (clearMarcFormatDescTree) {
                clearTemplateTree = false;
                marcFormatDescTree.clearSelection();
                clearTemplateTree = true;
            }
            if (templateTree.getLastSelectedPathComponent() instanceof TemplateFieldTreeNode) {
                enableTemplateFieldRules(editTemlateFildOk, editTemlateFildOk);
                switchRulesPanel(FIELD_RULES);
                switchTemplateRulesPanel(FIELD_RULES);
                validate();
                repaint();
                // The earlier type check already makes this non-null; it is kept for symmetry with
                // the other branches.
                TemplateFieldTreeNode node = (TemplateFieldTreeNode) templateTree.getLastSelectedPathComponent();
                if (node == null)
                    return;
                CaTemplateFieldCon caTemplateFieldCon = (CaTemplateFieldCon) node.getUserObject();
                selectedTemplateFieldCon = caTemplateFieldCon;
                showTemplateFieldDetail(caTemplateFieldCon);
                deleteBtn.setEnabled(false);
                // While a tree node is selected, the template delete button is disabled and
                // removed from the base frame through removeDeleteBtn.
                removeDeleteBtn();
            } else if (templateTree.getLastSelectedPathComponent() instanceof TemplatePFieldTreeNode) {
                // The previous PField's pending edits are written before its controls show the new
                // node. updateTemplatePField reads the controls and selectedTemplatePFieldCon,
                // which both still belong to the old PField at this point.
                if (selectedTemplatePFieldCon != null) {
                    updateTemplatePField();
                }
                enableTemplatePFieldRules(editTemlateFildOk);
                switchRulesPanel(FIELD_DETAIL_RULES);
                switchTemplateRulesPanel(FIELD_DETAIL_RULES);
                validate();
                repaint();
                TemplatePFieldTreeNode node = (TemplatePFieldTreeNode) templateTree.getLastSelectedPathComponent();
                if (node == null)
                    return;
                CaTemplatePFieldCon caTemplatePFieldCon = (CaTemplatePFieldCon) node.getUserObject();
                selectedTemplatePFieldCon = caTemplatePFieldCon;
                showTemplatePFieldDetail(caTemplatePFieldCon);
                deleteBtn.setEnabled(false);
                removeDeleteBtn();
            } else {
                // With nothing selected, every rule control is cleared. The mandatory and default
                // checkboxes are disabled only when the template is editable; otherwise they stay
                // as they are.
                enableTemplateFieldRules(false, editTemlateFildOk);
                enableTemplatePFieldRules(false);
                clearTemplateFieldRules();
                clearFieldRules();
                clearTemplatePFieldRules();
                clearPFieldRules();
                // The delete button follows the update button, which is enabled only for a
                // selected template that is not basic.
                boolean canDelete = updateBtn.isEnabled();
                deleteBtn.setEnabled(canDelete);
                if (canDelete) {
                    setDeleteBtn(deleteBtn);
                } else {
                    removeDeleteBtn();
                }
            }
        }

        private void showTemplateFieldDetail(CaTemplateFieldCon caTemplateFieldCon) {
            // Show marc format values in rules area
            marcFormatMandatoryChkBox.setSelected(caTemplateFieldCon.isMarcFieldMandatory());
            marcFormatRepeatableChkBox.setSelected(caTemplateFieldCon.isMarcFieldRepeatable());
            indicatorOnePattern = extractIndicators(caTemplateFieldCon.getMarcValidIndicatorOne());
            validIndOneValuesTxtFld.setText(indicatorOnePattern);
            validIndOneValuesTxtFld.setCaretPosition(0);
            indicatorTwoPattern = extractIndicators(caTemplateFieldCon.getMarcValidIndicatorTwo());
            validIndTwoValuesTxtFld.setText(indicatorTwoPattern);
            validIndTwoValuesTxtFld.setCaretPosition(0);
            // Show template field values
            if (caTemplateFieldCon.isMarcFieldMandatory()) {
                // A field that MARC makes mandatory is shown as mandatory and preselected, and
                // both checkboxes are locked.
                templateFieldMandatoryChkBox.setSelected(caTemplateFieldCon.isMarcFieldMandatory());
                templateFieldMandatoryChkBox.setEnabled(false);
                templateFieldDefaultChkBox.setSelected(true);
                templateFieldDefaultChkBox.setEnabled(false);
            } else {
                templateFieldMandatoryChkBox.setSelected(caTemplateFieldCon.isTemplateFieldMandatory());
                templateFieldMandatoryChkBox.setEnabled(editTemlateFildOk);
                templateFieldDefaultChkBox.setSelected(caTemplateFieldCon.isTemplateFieldDefault());
                templateFieldDefaultChkBox.setEnabled(editTemlateFildOk);
            }
            // When neither indicator has a pattern the indicator controls stay disabled; a single
            // missing pattern is skipped below.
            if (indicatorOnePattern == null && indicatorTwoPattern == null) {
                enableTemplateFieldRules(false, false);
            } else {
                if (indicatorOnePattern != null) {
                    // The valid values become the allowed patterns of the indicator field, for
                    // example "0,1,_" gives the three patterns "0", "1" and "_".
                    templateFieldIndOneValueTxtFld.setPatterns(indicatorOnePattern.split(","), true);
                }
                if (indicatorTwoPattern != null) {
                    templateFieldIndTwoValueTxtFld.setPatterns(indicatorTwoPattern.split(","), true);
                }
            }
            templateFieldIndOneEditableChkBox.setSelected(caTemplateFieldCon.isTemplateIndOneEditable());
            // The validate listener is detached while the text is set, so showing a stored value
            // does not trigger updateTemplateField and write it back to the database.
            templateFieldIndOneValueTxtFld.removeValidateModelListener(validateEventListener);
            templateFieldIndOneValueTxtFld.setText(".");
            if (caTemplateFieldCon.getTemplateIndOneValue() != null) {
                // A stored space is shown as "_", the same notation extractIndicators uses;
                // updateTemplateField maps it back.
                if (caTemplateFieldCon.getTemplateIndOneValue().equals(" ")) {
                    templateFieldIndOneValueTxtFld.setText("_");
                } else
                    templateFieldIndOneValueTxtFld.setText(caTemplateFieldCon.getTemplateIndOneValue());
            } else {
                templateFieldIndOneValueTxtFld.setText("");
            }
            templateFieldIndOneValueTxtFld.addValidateModelListener(validateEventListener);
            templateFieldIndTwoEditableChkBox.setSelected(caTemplateFieldCon.isTemplateIndTwoEditable());
            templateFieldIndTwoValueTxtFld.removeValidateModelListener(validateEventListener);
            templateFieldIndTwoValueTxtFld.setText(".");
            if (caTemplateFieldCon.getTemplateIndTwoValue() != null) {
                if (caTemplateFieldCon.getTemplateIndTwoValue().equals(" ")) {
                    templateFieldIndTwoValueTxtFld.setText("_");
                } else
                    templateFieldIndTwoValueTxtFld.setText(caTemplateFieldCon.getTemplateIndTwoValue());
            } else {
                templateFieldIndTwoValueTxtFld.setText("");
            }
            templateFieldIndTwoValueTxtFld.addValidateModelListener(validateEventListener);
            // Without patterns the indicator fields get a white background, whatever color
            // validation left.
            if (indicatorOnePattern == null && indicatorTwoPattern == null) {
                templateFieldIndOneValueTxtFld.setBackground(Color.WHITE);
                templateFieldIndTwoValueTxtFld.setBackground(Color.WHITE);
            }
        }

        private void showTemplatePFieldDetail(CaTemplatePFieldCon caTemplatePFieldCon) {
            marcPFieldMandatoryChkBox.setSelected(caTemplatePFieldCon.isMarcPFieldMandatory());
            marcPFieldRepeatableChkBox.setSelected(caTemplatePFieldCon.isMarcPFieldRepeatable());
            // A PField that MARC makes mandatory locks the mandatory and default checkboxes. The
            // default checkbox still shows its stored value.
            if (caTemplatePFieldCon.isMarcPFieldMandatory()) {
                templatePFieldMandatoryChkBox.setSelected(caTemplatePFieldCon.isMarcPFieldMandatory());
                templatePFieldMandatoryChkBox.setEnabled(false);
                templatePFieldDefaultChkBox.setEnabled(false);
            } else {
                templatePFieldMandatoryChkBox.setSelected(caTemplatePFieldCon.isTemplatePFieldMandatory());
                templatePFieldMandatoryChkBox.setEnabled(editTemlateFildOk);
                templatePFieldDefaultChkBox.setEnabled(editTemlateFildOk);
            }
            templatePFieldDefaultChkBox.setSelected(caTemplatePFieldCon.isTemplatePFieldDefault());
            templatePFieldValueTxtFld.setText(caTemplatePFieldCon.getTemplatePFieldValue());
            templatePFieldEditableChkBox.setSelected(caTemplatePFieldCon.isTemplatePFieldEditable());
        }
    };

    /**
     * The indicator controls always follow enable. The mandatory and default checkboxes follow it
     * only when doAll is true, so showTemplateFieldDetail can lock them for MARC-mandatory fields
     * on its own.
     */
    private void enableTemplateFieldRules(boolean enable, boolean doAll) {
        if (doAll) {
            templateFieldMandatoryChkBox.setEnabled(enable);
            templateFieldDefaultChkBox.setEnabled(enable);
        }
        templateFieldIndOneEditableChkBox.setEnabled(enable);
        templateFieldIndOneValueTxtFld.setEnabled(enable);
        templateFieldIndOneValueTxtFld.setEditable(enable);
        templateFieldIndTwoEditableChkBox.setEnabled(enable);
        templateFieldIndTwoValueTxtFld.setEnabled(enable);
        templateFieldIndTwoValueTxtFld.setEditable(enable);
        templateFieldIndOneValueLbl.setEnabled(enable);
        templateFieldIndTwoValueLbl.setEnabled(enable);
    }

    private void enableTemplatePFieldRules(boolean enable) {
        templatePFieldMandatoryChkBox.setEnabled(enable);
        templatePFieldDefaultChkBox.setEnabled(enable);
        templatePFieldEditableChkBox.setEnabled(enable);
        templatePFieldValueTxtFld.setEnabled(enable);
        templatePFieldValueLbl.setEnabled(enable);
    }

    private void clearTemplateFieldRules() {
        templateFieldMandatoryChkBox.setSelected(false);
        templateFieldDefaultChkBox.setSelected(false);
        templateFieldIndOneEditableChkBox.setSelected(false);
        // The listener is detached so clearing the text does not save an empty indicator.
        templateFieldIndOneValueTxtFld.removeValidateModelListener(validateEventListener);
        templateFieldIndOneValueTxtFld.setText("");
        templateFieldIndOneValueTxtFld.addValidateModelListener(validateEventListener);
        templateFieldIndTwoEditableChkBox.setSelected(false);
        templateFieldIndTwoValueTxtFld.removeValidateModelListener(validateEventListener);
        templateFieldIndTwoValueTxtFld.setText("");
        templateFieldIndTwoValueTxtFld.addValidateModelListener(validateEventListener);
        templateFieldIndOneValueTxtFld.setBackground(Color.WHITE);
        templateFieldIndTwoValueTxtFld.setBackground(Color.WHITE);
    }

    private void clearTemplatePFieldRules() {
        templatePFieldMandatoryChkBox.setSelected(false);
        templatePFieldDefaultChkBox.setSelected(false);
        templatePFieldEditableChkBox.setSelected(false);
        templatePFieldValueTxtFld.setText("");
    }

    private void clearFieldRules() {
        marcFormatMandatoryChkBox.setSelected(false);
        marcFormatRepeatableChkBox.setSelected(false);
        validIndOneValuesTxtFld.setText("");
        validIndTwoValuesTxtFld.setText("");
    }

    private void clearPFieldRules() {
        marcPFieldMandatoryChkBox.setSelected(false);
        marcPFieldDefaultChkBox.setSelected(false);
        marcPFieldRepeatableChkBox.setSelected(false);
    }

    /**
     * Only the view is emptied; caTemplateFieldOrdTable keeps the last loaded fields.
     */
    private void clearTemplateTree() {
        ((DefaultTreeModel) templateTree.getModel()).setRoot(null);
    }

    /**
     * Shows the template tree popup on right-click; its selection method does nothing.
     */
    class TreeSelectionHandler
            extends MouseAdapter
            implements TreeSelectionListener {
        // Handles mouse clicks in the template tree

        public void valueChanged(TreeSelectionEvent e) {
        }

        public void mouseClicked(MouseEvent event) {
            Object object = event.getSource();
            if (object == templateTree) {
                templateTreeMouseClicked(event);
            }
        }

        void templateTreeMouseClicked(MouseEvent event) {
            // deal with the Popup
            // First select the clicked node
            if (event.getModifiers() == MouseEvent.BUTTON3_MASK) {
                Point origin = event.getPoint();
                TreePath path = templateTree.getPathForLocation((int) origin.getX(), (int) origin.getY());
                if (path == null)
                    return;
                if (path.getPathCount() > 0) {
                    // Container.add moves an item already in the menu, so repeated clicks do not
                    // duplicate the items. An expanded node offers collapse, a leaf offers only
                    // delete, and a collapsed parent offers expand.
                    if (templateTree.isExpanded(path)) {
                        popupMenu.remove(expandMenuItem);
                        popupMenu.add(collapseMenuItem, 0);
                        popupMenu.add(menuSeparator, 1);
                    } else if (((DefaultMutableTreeNode) path.getLastPathComponent()).isLeaf()) {
                        popupMenu.remove(expandMenuItem);
                        popupMenu.remove(collapseMenuItem);
                        popupMenu.remove(menuSeparator);
                    } else {
                        popupMenu.remove(collapseMenuItem);
                        popupMenu.add(expandMenuItem, 0);
                        popupMenu.add(menuSeparator, 1);
                    }
                }
                // The clicked node is selected first, so the menu actions work on it through the
                // selection.
                templateTree.setSelectionPath(path);
                templateTree.scrollPathToVisible(path);
                popupMenu.show(templateTree, event.getX(), event.getY());
            }
        }
    }

    private void expandTemplateTreeBtnActionPerformed() {
        // The model is null before the first template is loaded; an empty template leaves the tree
        // as it is.
        if (treeTemplateModel != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeTemplateModel.getRoot();
            if (node.getChildCount() > 0) {
                expandTree(treeTemplateModel, templateTree);
            }
        }
    }

    private void collapseTemplateTreeActionPerformed() {
        if (treeTemplateModel != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeTemplateModel.getRoot();
            if (node.getChildCount() > 0) {
                collapseTree(templateTree);
            }
        }
    }

    private void removeNodeActionPerformed() {
        removeNodeFromTemplateTree();
    }

    /**
     * Removes the selected field or PField from the database, from the field records and from the
     * tree. Removing the only PField of a field removes the whole field instead.
     */
    private void removeNodeFromTemplateTree() {
        TreePath selectedPath = templateTree.getSelectionPath();
        if (selectedPath == null) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
        try {
            if (node instanceof TemplateFieldTreeNode) {
                CaTemplateFieldCon caTemplateFieldCon = (CaTemplateFieldCon) node.getUserObject();
                if (removeField(caTemplateFieldCon)) {
                    caTemplateFieldOrdTable.remove(caTemplateFieldCon.getCaTemplateFieldId());
                }
            } else {
                CaTemplatePFieldCon caTemplatePFieldCon = (CaTemplatePFieldCon) node.getUserObject();
                // Deleting the last PField removes the whole template field
                if (node.getParent().getChildCount() == 1) {
                    TemplateFieldTreeNode templateFieldTreeNode = (TemplateFieldTreeNode) node.getParent();
                    if (removeField(templateFieldTreeNode.getCaTemplateFieldCon())) {
                        caTemplateFieldOrdTable.remove(templateFieldTreeNode.getCaTemplateFieldCon().getCaTemplateFieldId());
                    }
                } else {
                    // Delete the Pfield
                    templateField.deletePField(caTemplatePFieldCon.getCaTemplatePFieldId());
                    // The PField is removed from its field's record, found through
                    // caTemplateFieldOrdTable by the template field id it carries.
                    CaTemplateFieldCon tmpFieldCon = caTemplateFieldOrdTable.get(caTemplatePFieldCon.getCaTemplateFieldId());
                    tmpFieldCon.getTemplatePFieldList().remove(caTemplatePFieldCon);
                }
            }
            saveBtn.setEnabled(true);
        } catch (SQLException e) {
            displayExceptionDlg(e);
            return;
        }
        // For a PField that was its field's only child, the field node is removed, which also
        // removes the PField node.
        if (!(node instanceof TemplateFieldTreeNode) && node.getParent().getChildCount() == 1) {
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
            treeTemplateModel.removeNodeFromParent((DefaultMutableTreeNode) parentNode.getParent());
        } else {
            treeTemplateModel.removeNodeFromParent(node);
        }
    }

    /**
     * Shows the error and returns false when the delete fails.
     */
    private boolean removeField(CaTemplateFieldCon caTemplateFieldCon) {
        try {
            templateField.deleteField(caTemplateFieldCon.getCaTemplateFieldId());
            return true;
        } catch (SQLException e) {
            displayExceptionDlg(e);
            return false;
        }
    }

    /**
     * Expands the whole subtree of the selected node through TreeHandler.
     */
    private void expandMenuItemActionPerformed() {
        TreePath parentPath = templateTree.getSelectionPath();
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
        TreeHandler.expandEntireTree(parentNode, templateTree);
    }

    private void collapseMenuItemActionPerformed() {
        // Collapse all children
        TreePath parentPath = templateTree.getSelectionPath();
        // Expanded descendants are collapsed before the node itself, so reopening it later shows
        // its children collapsed.
        Enumeration<TreePath> expandedPaths = templateTree.getExpandedDescendants(parentPath);
        while (expandedPaths.hasMoreElements()) {
            templateTree.collapsePath(expandedPaths.nextElement());
        }
        templateTree.collapsePath(templateTree.getSelectionPath());
    }

    private void marcFormatDescTreeFocusLost() {
        // Clearing the selection runs marcTreeSelectionListener, which also clears the template
        // tree's selection while clearTemplateTree is true.
        marcFormatDescTree.setSelectionPath(null);
    }

    /**
     * Nothing is cleared when the template tree loses focus, so the selected node's rules stay
     * shown.
     */
    private void templateTreeFocusLost() {
    }

    private void templateFieldChkBoxActionPerformed() {
        updateTemplateField();
    }

    /**
     * Writes all template field rules of selectedTemplateFieldCon to the database, then copies
     * them into the record only if the update succeeded. A field node must have been selected
     * first. Save is enabled even after a failure.
     */
    private void updateTemplateField() {
        boolean templateFieldMandatoryBool = templateFieldMandatoryChkBox.isSelected();
        boolean templateFieldDefaultBool = templateFieldDefaultChkBox.isSelected();
        boolean templateFieldIndOneEditableBool = templateFieldIndOneEditableChkBox.isSelected();
        boolean templateFieldIndTwoEditableBool = templateFieldIndTwoEditableChkBox.isSelected();
        String templateIndOneValue = templateFieldIndOneValueTxtFld.getText();
        String templateIndTwoValue = templateFieldIndTwoValueTxtFld.getText();
        // "_" is the displayed form of a space indicator; it is stored as a single space.
        if (templateIndOneValue.equals("_")) {
            templateIndOneValue = " ";
        }
        if (templateIndTwoValue.equals("_")) {
            templateIndTwoValue = " ";
        }
        try {
            templateField.updateField(selectedTemplateFieldCon.getCaTemplateFieldId(), templateFieldMandatoryBool,
                    templateFieldDefaultBool, templateIndOneValue, templateFieldIndOneEditableBool, templateIndTwoValue,
                    templateFieldIndTwoEditableBool);
            selectedTemplateFieldCon.setTemplateFieldMandatory(templateFieldMandatoryBool);
            selectedTemplateFieldCon.setTemplateFieldDefault(templateFieldDefaultBool);
            selectedTemplateFieldCon.setTemplateIndOneEditable(templateFieldIndOneEditableBool);
            selectedTemplateFieldCon.setTemplateIndTwoEditable(templateFieldIndTwoEditableBool);
            selectedTemplateFieldCon.setTemplateIndOneValue(templateIndOneValue);
            selectedTemplateFieldCon.setTemplateIndTwoValue(templateIndTwoValue);
            // The tree is redrawn because the mandatory flag decides the node's icon.
            templateTree.updateUI();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        saveBtn.setEnabled(true);
    }

    private ValidateEventListener validateEventListener = new ValidateEventListener() {

        // Only text that passes the field's patterns is saved; invalid input changes nothing in
        // the database.
        public void validStateChanged(ValidateEvent e) {
            if (e.isValidated()) {
                updateTemplateField();
            }
        }
    };

    private void templatePFieldChkBoxActionPerformed() {
        pFieldDirty = true;
        updateTemplatePField();
    }

    private void templatePFieldValueTxtFldKeyPressed() {
        saveBtn.setEnabled(true);
        pFieldDirty = true;
    }

    /**
     * Writes the PField rules from the controls for selectedTemplatePFieldCon, only when the dirty
     * flag is set. When both MARC positions are known, the value is padded or cut to their width
     * first. The flag is cleared and Save enabled even when the update fails.
     */
    private void updateTemplatePField() {
        if (pFieldDirty) {
            boolean templatePFieldMandatoryBool = templatePFieldMandatoryChkBox.isSelected();
            boolean templatePFieldDefaultBool = templatePFieldDefaultChkBox.isSelected();
            boolean templatePFieldEditableBool = templatePFieldEditableChkBox.isSelected();
            String templatePFieldValue = templatePFieldValueTxtFld.getText();
            if (selectedTemplatePFieldCon.getMarcStartPos() != null && selectedTemplatePFieldCon.getMarcEndPos() != null) {
                templatePFieldValue = fixPFieldValue(templatePFieldValue, selectedTemplatePFieldCon.getMarcStartPos(),
                        selectedTemplatePFieldCon.getMarcEndPos());
            }
            try {
                templateField.updatePField(selectedTemplatePFieldCon.getCaTemplatePFieldId(), templatePFieldMandatoryBool,
                        templatePFieldDefaultBool, templatePFieldValue, templatePFieldEditableBool);
                selectedTemplatePFieldCon.setTemplatePFieldMandatory(templatePFieldMandatoryBool);
                selectedTemplatePFieldCon.setTemplatePFieldDefault(templatePFieldDefaultBool);
                selectedTemplatePFieldCon.setTemplatePFieldEditable(templatePFieldEditableBool);
                selectedTemplatePFieldCon.setTemplatePFieldValue(templatePFieldValue);
                // The redraw is queued so it runs after the current event, which may be the tree's
                // own selection change, has finished.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        templateTree.updateUI();
                    }
                });

            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
            pFieldDirty = false;
            saveBtn.setEnabled(true);
        }
    }

    /**
     * Displays dialog for template add, copy or edit
     * 
     * @param type
     *            - 0 for add, 1 for update, 2 for copy
     */
    private void showDlg(int type) {
        // Add and update pass with any selection, and copy needs a selected row. The dialog is
        // created once, with the type and group lists, and reused until closeDlg discards it.
        int row = templateTable.getSelectedRow();
        if (type == 0 || type == 1 || (type == 2 && row >= 0)) {

            setWaitCursor();
            if (cataloguingTemplateDlg == null) {
                cataloguingTemplateDlg = new CataloguingTemplateDlg(this, false);
                cataloguingTemplateDlg.initChoise(templateTypeOrdTable, templateGroupOrdTable);
            }

            switch (type) {
                case 0:
                    cataloguingTemplateDlg.setDlgInfo(new CaTemplateCon(), type);
                    break;

                case 1:
                case 2:
                    oldTemplateId = templateTable.getAt(row).getCaTemplateId();
                    // The dialog gets a clone, not the row object, so the table keeps its values
                    // until dlgCallback stores the result.
                    cataloguingTemplateDlg.setDlgInfo(templateTable.getAt(row).clone(), type);
                    break;
            }
            cataloguingTemplateDlg.show();
        }
    }

    /**
     * Callback method from the template dialog.
     * 
     * @param data
     *            - the object that shall be saved, if user pressed Ok, or null
     *            if user pressed Cancel.
     * @param type
     *            - 0 for add, 1 for update, 2 for copy
     */
    public void dlgCallback(Object data, int type) {

        // Inserts, updates or copies the template according to type, inside the open transaction,
        // and enables Save. On an SQL error the dialog stays open with the error code set and
        // handles it itself.
        Integer retId;

        if (data == null) {
            closeDlg();
        } else {
            try {
                cataloguingTemplateDlg.setWaitCursor();
                switch (type) {
                    case 0: {
                        CaTemplateCon templateCon = (CaTemplateCon) data;
                        // The new template is also linked to the current user through
                        // caUserTemplate, and its audit fields are filled locally to match,
                        // without reloading the row.
                        retId = caTemplate.insert(templateCon.getSyCaTemplateTypeId(), templateCon.getCaTemplateGroupId(),
                                templateCon.getCaTemplateName());
                        caUserTemplate.insert(GlobalInfo.getUserId(), retId, false);
                        templateCon.setCaTemplateId(retId);
                        templateCon.setCreateDateTime(GlobalInfo.getDateTime());
                        templateCon.setModifyDateTime(GlobalInfo.getDateTime());
                        templateCon.setSyUserIdCreate(GlobalInfo.getUserId());
                        templateCon.setSyUserIdModify(GlobalInfo.getUserId());
                        templateTable.addRow(templateCon.getCaTemplateId(), templateCon);

                    }
                        break;
                    case 1: {
                        CaTemplateCon templateCon = (CaTemplateCon) data;
                        caTemplate.update(templateCon.getCaTemplateId(), templateCon.getSyCaTemplateTypeId(),
                                templateCon.getCaTemplateGroupId(), templateCon.getCaTemplateName());
                        templateCon.setModifyDateTime(GlobalInfo.getDateTime());
                        templateCon.setSyUserIdModify(GlobalInfo.getUserId());
                        // The row is found by the template id, since the selection may have moved
                        // while the dialog was open.
                        int modRow = templateTableModel.getData().indexOf(templateCon.getCaTemplateId());
                        if (modRow >= 0) {
                            templateTableModel.updateRow(templateCon.getCaTemplateId(), modRow, templateCon);
                        }

                    }
                        break;

                    case 2: {
                        CaTemplateCon templateCon = (CaTemplateCon) data;
                        // The copy is made from oldTemplateId, the row chosen when the dialog
                        // opened, with the name, type and group from the dialog.
                        retId = caTemplate.copy(oldTemplateId, templateCon.getSyCaTemplateTypeId(),
                                templateCon.getCaTemplateGroupId(), templateCon.getCaTemplateName());
                        caUserTemplate.insert(GlobalInfo.getUserId(), retId, false);
                        templateCon.setCaTemplateId(retId);
                        templateCon.setCreateDateTime(GlobalInfo.getDateTime());
                        templateCon.setModifyDateTime(GlobalInfo.getDateTime());
                        templateCon.setSyUserIdCreate(GlobalInfo.getUserId());
                        templateCon.setSyUserIdModify(GlobalInfo.getUserId());
                        templateTable.addRow(templateCon.getCaTemplateId(), templateCon);
                    }
                        break;
                    default:
                        break;
                }
                saveBtn.setEnabled(true);
                closeDlg();
            } catch (SQLException e) {
                cataloguingTemplateDlg.setDefaultCursor();
                cataloguingTemplateDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                cataloguingTemplateDlg.handleError();
                return;
            }
        }
    }

    /**
     * Hides and closes the dialog and drops the reference, so the next showDlg builds a new one;
     * focus then returns to the table.
     */
    private void closeDlg() {
        cataloguingTemplateDlg.setVisible(false);
        cataloguingTemplateDlg.setDefaultCursor();
        setDefaultCursor();
        if (cataloguingTemplateDlg != null) {
            cataloguingTemplateDlg.close();
            cataloguingTemplateDlg = null;
        }
        requestFocusInWindow(templateTable);
        toFront();
    }

    /**
     * Reacts to a change of the table selection. For example, template id 10500 for an ordinary
     * user is not basic: update and delete are enabled and rules are editable. Id 42 for the same
     * user is basic: only copy is enabled and rules are read-only. Id 42 for BASIC_SY_USER behaves
     * like 10500.
     */
    void valueMLst_itemStateChanged() {
        int row = templateTable.getSelectedRow();
        if (row >= 0) {
            // Fetch template fields
            fillTemplateTree(row);
            // enable buttons
            enableTemplateEditing(true);
            CaTemplateCon item = templateTable.getAt(row);
            enableMod(true, item.getCaTemplateId().intValue() < BASIC_LIMIT && !GlobalInfo.getUserId().equals(BASIC_SY_USER));
            editTemlateFildOk = ((item.getCaTemplateId().intValue() >= BASIC_LIMIT) || (GlobalInfo.getUserId()
                    .equals(BASIC_SY_USER))) ? true : false;

        } else {
            // clear template tree
            clearTemplateTree();
            enableTemplateEditing(false);
            enableMod(false, false);
        }
    }

    /**
     * Copy follows state; update and delete also need a template that is not basic. setDeleteBtn
     * registers the delete button with the base frame, and removeDeleteBtn undoes it.
     */
    private void enableMod(boolean state, boolean basic) {
        copyTemplateBtn.setEnabled(state);
        updateBtn.setEnabled(state && !basic);
        deleteBtn.setEnabled(state && !basic);
        if (state && !basic) {
            setDeleteBtn(deleteBtn);
        } else {
            removeDeleteBtn();
        }
    }

    /**
     * Enter in the table opens the update dialog, only when update is allowed.
     */
    void valueMLst_actionPerformed() {
        if (updateBtn.isEnabled()) {
            updateBtn.doClick();
        }
    }

    /**
     * Maps the three columns to name, type name and group name; a row without a record, or an
     * unknown column, shows null.
     */
    private OrderedTableModel<Integer, CaTemplateCon> createTemplateTableModel() {
        return new OrderedTableModel<Integer, CaTemplateCon>(new OrderedTable<Integer, CaTemplateCon>(), tableHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                CaTemplateCon item = getAt(rowIndex);
                if (item == null) {
                    return null;
                }
                switch (columnIndex) {
                    case COLUMN_TEMPLATE_NAME:
                        return item.getCaTemplateName();

                    case COLUMN_TEMPLATE_TYPE_NAME:
                        return item.getSyCaTemplateTypeName();

                    case COLUMN_TEMPLATE_GROUP_NAME:
                        return item.getCaTemplateGroupName();

                    default:
                        return null;
                }
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    /**
     * BookitJTable reports Enter and selection changes as property changes with these names, which
     * lead to the update dialog and to loading the template tree. Each of the three columns starts
     * 150 pixels wide.
     */
    private BookitJTable<Integer, CaTemplateCon> createTemplateTable(OrderedTableModel<Integer, CaTemplateCon> model) {
        BookitJTable<Integer, CaTemplateCon> table = new BookitJTable<Integer, CaTemplateCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    valueMLst_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    valueMLst_itemStateChanged();
                }
            }
        });
        table.setPreferredColumnWidths(Arrays.asList(150, 150, 150));
        return table;
    }
}
