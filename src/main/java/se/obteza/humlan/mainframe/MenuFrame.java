/*
 * Lets the user browse and edit menu definitions, shown as a tree of MenuCon records loaded
 * through BTJMenu. fillTree builds the tree from a flat ordered list. Each selection change runs
 * tryUpdateData, which first sends any pending edit of the previous record through btjmenu.update
 * and then fills the detail labels, shortcut field, icon and restrictions table from the new
 * record. Shortcut, icon and order edits change the selected MenuCon in place; hasChanged marks
 * edits not yet sent to btjmenu, and dataChanged marks sent work that is not yet committed. Save
 * and OK commit through dbConn, and closing with uncommitted work asks whether to commit or roll
 * back.
 */
package se.obteza.humlan.mainframe;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

import oracle.sql.BLOB;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.ImageComponent;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.BTJMenu;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.MenuCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class MenuFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	private BTJMenu btjmenu;
	/**
	 * True once changes have gone through btjmenu.update and have not been committed; it enables
	 * the save button and makes canClose ask before closing. save clears it only when the commit
	 * succeeds.
	 */
	private boolean dataChanged = false;
	/**
	 * Created once in initBTJ and reused by changeIcon on every icon choice.
	 */
	FileDialog openFileDlg;
	private Font boldFont = new Font("SansSerif", Font.BOLD, 12);
	private Font normalFont = new Font("SansSerif", Font.PLAIN, 12);
	/**
	 * Compared for exact equality with KeyStroke.getModifiers() in loadShortCut and parseShortcut
	 * to pick the prefix text; any other modifier value gets no prefix.
	 */
	private static final int CTRL_SHIFT_MODIFIER = 195;
	private static final int CTRL_MODIFIER = 130;
	/**
	 * The tree node whose user object is currentSelected; set by tryUpdateData and read by the
	 * move, icon and shortcut handlers.
	 */
	private DefaultMutableTreeNode currentSelectedNode;
	/**
	 * Scratch reference used by keyListener; it always holds the selected node's own MenuCon, so
	 * its changes are made on that record in place.
	 */
	private MenuCon tempCon;
	private String normalMenuStr, invisibleMenuStr, separatorMenuStr, windowMenuStr, head_attribute, lbl_menu_structure, lbl_menupoint_info;
	private Caret shortcutCaret;
	private BookitJTable<String, String> restrictionsTable;
	OrderedTableModel<String, String> restrictionsTableModel;
	/**
	 * Filled by initTexts and read by createRestrictionsTableModel, so the texts must be loaded
	 * before the model is built.
	 */
	private String[] restrictionsHeaders;
	/**
	 * createImageIcon returns null when the resource is missing, so any of these three icons can
	 * be null and the renderer then draws no icon.
	 */
	private static final ImageIcon FOLDER = createImageIcon("/images/folder.png");
	private static final ImageIcon FOLDER_CLOSED = createImageIcon("/images/folder_closed.png");
	private static final ImageIcon NODE = createImageIcon("/images/bullet_ball_glass_grey.png");
	/**
	 * shortcutint holds one of these type values when it is zero or negative, and a key code when
	 * it is positive; determineMenuType and setInfo rely on that split.
	 */
	private static final int NORMAL_MENU = 0;
	private static final int INVISIBLE_MENU = -1;
	private static final int WINDOW_MENU = -2;
	private static final int SEPARATOR_MENU = -3;
	/**
	 * Column indexes used by the restrictions model: the first shows the table key, the second its
	 * value.
	 */
	private static final int COL_1 = 0;
	private static final int COL_2 = 1;
	/**
	 * The selected record; tryUpdateData sends it to btjmenu.update when hasChanged is set, before
	 * it switches to the new selection.
	 */
	private MenuCon currentSelected = new MenuCon();
	/**
	 * Holds the last temporary BLOB created by changeIcon; the same object is also stored in
	 * currentSelected.icon.
	 */
	private BLOB bodyContentBLOB = null;
	/**
	 * True while currentSelected carries icon or shortcut edits that have not yet been passed to
	 * btjmenu.update; tryUpdateData sends them and clears the flag.
	 */
	private boolean hasChanged = false;

	/**
	 * Creates new form MenuFrame
	 * @throws BTJCreateFrameException 
	 * @throws ConnectionException 
	 * @throws SQLException 
	 */
	
	public MenuFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// initComponents builds all components and also runs initBTJ, fillTree, initValues and
		// initListeners, so pack sizes the finished layout.
		initComponents();
		pack();
	}

	/**
	 * Overrides the method in a super class.
	 * 
	 * (Prepares the database connections and includes the methods that
	 * executes when the frame is open for the first time)
	 * @throws BTJCreateFrameException 
	 * @throws ConnectionException 
	 * @throws SQLException 
	 * 
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		// btjmenu is built on this dbConn, the same object that save and canClose commit or roll
		// back.
		dbConn = new DBConn(this);
		btjmenu = new BTJMenu(dbConn);
		openFileDlg = new FileDialog(this, "Open", FileDialog.LOAD);
		// The shortcut field gets its own caret so the focus listener can show it only while the
		// field has focus.
		shortcutCaret = new DefaultCaret();
		shortcutCaret.setBlinkRate(500);
		shortcutTxtFld.setCaret(shortcutCaret);
		// Registers the OK, cancel and save buttons with the base frame under those roles.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
	}

	/**
	 * Initializes values for the components
	 */
	public void initValues() {
		shortcutTxtFld.setFont(normalFont);
		// At start nothing is selected, so the detail labels are hidden and the shortcut, icon and
		// move controls are disabled.
		isChoiceMade(false);
		saveBtn.setEnabled(false);
		updateMenuBtn.setEnabled(false);
	}

	/**
	 * Overrides the method in a super class.
	 * 
	 * (Initialize the texts)
	 * 
	 */
	public void initTexts() {
		collapseBtn.setToolTipText(getString("txt_collapse"));
		expandBtn.setToolTipText(getString("txt_expand"));
		upBtn.setToolTipText(getString("txt_html_tooltip_upbtn_tree"));
		downBtn.setToolTipText(getString("txt_html_tooltip_downbtn_tree"));
		normalMenuStr = getString("txt_normal_menu");
		invisibleMenuStr = getString("txt_hidden_menu");
		separatorMenuStr = getString("txt_separator_menu");
		windowMenuStr = getString("txt_window_menu");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		updateMenuBtn.setText(getString("btn_update"));
		chooseIconBtn.setText(getString("btn_choose_open"));
		delIconBtn.setText(getString("btn_del"));
		// Two headers, in the same order as COL_1 and COL_2.
		restrictionsHeaders = new String[2];
		restrictionsHeaders[0] = getString("head_attribute_id");
		restrictionsHeaders[1] = getString("head_desc");
		collapseMnuItem.setText(getString("txt_collapse"));
		expandMnuItem.setText(getString("txt_expand"));
		moveDownMnuItem.setText(getString("txt_move_down"));
		moveUpMnuItem.setText(getString("txt_move_up"));
		keyLbl.setText(getString("lbl_key"));
		helpTextLbl.setText(getString("lbl_htxt"));
		descLbl.setText(getString("lbl_desc"));
		// These three strings become TitledBorder captions in initComponents, so they must be set
		// before those borders are created.
		head_attribute = getString("head_attribute");
		lbl_menu_structure = getString("lbl_menu_structure");
		lbl_menupoint_info = getString("lbl_menupoint_info");
		shortcutLbl.setText(getString("lbl_shortcut"));
		commandLbl.setText(getString("lbl_action"));
		menuTypeLbl.setText(getString("lbl_menu_type"));
		menuOrderLbl.setText(getString("lbl_menu_order"));
	}
	
	/**
	 * Includes the listeners for the components
	 */
	public void initListeners() {
		TreeHandler treeHandler = new TreeHandler();
		// TreeHandler's valueChanged does nothing; it is registered mainly for mouse clicks, and
		// selection changes are handled by selectionListener.
		menuTree.addTreeSelectionListener(treeHandler);
		menuTree.addMouseListener(treeHandler);
		menuTree.addTreeSelectionListener(selectionListener);
		shortcutTxtFld.addFocusListener(focusListener);
		shortcutTxtFld.addKeyListener(keyListener);
		collapseBtn.addActionListener(buttonListener);
		expandBtn.addActionListener(buttonListener);
		cancelBtn.addActionListener(buttonListener);
		delIconBtn.addActionListener(buttonListener);
		saveBtn.addActionListener(buttonListener);
		chooseIconBtn.addActionListener(buttonListener);
		okBtn.addActionListener(buttonListener);
		updateMenuBtn.addActionListener(buttonListener);
		upBtn.addActionListener(buttonListener);
		downBtn.addActionListener(buttonListener);
		collapseMnuItem.addActionListener(menuItemListener);
		expandMnuItem.addActionListener(menuItemListener);
		moveUpMnuItem.addActionListener(menuItemListener);
		moveDownMnuItem.addActionListener(menuItemListener);
	}
	
	/**
	 * Check to see if there is a selection in the tree.
	 * @param condition
	 */
	private void isChoiceMade(boolean condition) {
		// Shows or hides the detail labels and enables or disables the shortcut and arrow
		// controls, all following the flag.
		keyStrLbl.setVisible(condition);
		commandStrLbl.setVisible(condition);
		menuOrderStrLbl.setVisible(condition);
		menuTypeStr.setVisible(condition);
		shortcutTxtFld.setEnabled(condition);
		// The icon buttons ignore the flag: they are enabled only when a node is selected and its
		// record has an action, so submenus and separators with no action cannot get an icon.
		if(currentSelectedNode != null && (currentSelected.actionStr != null)) {
			chooseIconBtn.setEnabled(true);
			delIconBtn.setEnabled(true);
		} else {
			chooseIconBtn.setEnabled(false);
			delIconBtn.setEnabled(false);
		}
		upBtn.setEnabled(condition);
		downBtn.setEnabled(condition);
	}

	/**
	 * Checks if the frame can be closed
	 * 
	 * @return A boolean indicates if the frame can be closed or not
	 */
	public boolean canClose() {
		// Only dataChanged is checked; edits still held only under hasChanged do not trigger the
		// question.
		return canClose(dataChanged);
	}

	/**
	 * Checks if the frame can be closed
	 * 
	 * @return A boolean indicates if the frame can be closed or not
	 */

	public boolean canClose(boolean changesExist) {
		// Without changes it returns true at once. With changes, YES commits and NO rolls back,
		// and either one returns true only if the database call succeeds; a failure shows the
		// error and keeps the frame open.
		if (changesExist) {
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
					} catch (SQLException e) {
						displayExceptionDlg(e);
						return false;
					}
					break;
				// Cancel or closing the dialog returns false, leaving the frame open and the
				// transaction untouched.
				default:
					return false;
			}
		}
		return true;
	}

	/**
	 * Overrides the close method in the super class.
	 */
	public void close() {
		super.close();
	}

	/**
	 * The jtree is populated here.
	 */	
	private void fillTree() {
		// Rows must come parent-first in depth order, since each row is placed under the current
		// open menu or one of its ancestors. Top-level menus are built as separate subtrees, where
		// getLevel 0 means the top-level menu itself, and are attached to top once the next
		// top-level row appears.
		setWaitCursor();
		// The hidden root has no user object; the renderer skips it because no branch matches a
		// null record.
		DefaultMutableTreeNode top = new DefaultMutableTreeNode();
		DefaultMutableTreeNode currentRootNode = new DefaultMutableTreeNode();
		menuTree.setCellRenderer(new IconCellRenderer());
		int currentRootNodeId = 0;
		try {
			Vector<MenuCon> menuVec = btjmenu.getAllMenus();
			int size = menuVec.size();

			// Every MenuCon returned by getAllMenus is placed in the tree. The last top-level
			// menu is attached to the hidden root after the loop.
			for (int i = 0; i < size; i++) {
				MenuCon menuCon = menuVec.elementAt(i);
				
				// A new top-level row while the open node is itself a top-level menu: the finished
				// menu is attached and a new subtree begins.
				if(menuCon.subMenuToint == 0 && currentRootNode.getLevel() < 1) {
					
					// Skipped on the first row so the empty starting node is not attached under
					// the root.
					if (i != 0) {
						top.add(currentRootNode);
					}
					currentRootNode = new DefaultMutableTreeNode(menuCon);
					currentRootNodeId = menuCon.menuIdint;
					
				} else if(menuCon.subMenuToint == 0 && currentRootNode.getLevel() >= 1) {
					
					// Here the open node is a nested submenu, so getRoot climbs to its top-level
					// menu, which is the node attached.
					top.add((DefaultMutableTreeNode) currentRootNode.getRoot());
					currentRootNode = new DefaultMutableTreeNode(menuCon);
					currentRootNodeId = menuCon.menuIdint;
					
				} else if((menuCon.subMenuToint == currentRootNodeId && menuCon.actionStr != null) || 
						  (menuCon.subMenuToint == currentRootNodeId && menuCon.shortcutint == SEPARATOR_MENU)) {
					
					// Items with an action and separators are leaves under the open menu, which
					// stays current.
					currentRootNode.add(new DefaultMutableTreeNode(menuCon));
					
				} else if(menuCon.subMenuToint == currentRootNodeId && menuCon.actionStr == null && menuCon.shortcutint != SEPARATOR_MENU) {
					
					// A row with no action that is not a separator is a submenu; it is added and
					// becomes the open node, so the rows after it can be its children.
					DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(menuCon);
					currentRootNode.add(tempNode);
					currentRootNode = tempNode;
					currentRootNodeId = menuCon.menuIdint;
					
				} else {
					
					// The parent is not the open node, so the search climbs to an earlier
					// ancestor. Example: rows A(id 1, top), B(id 2, parent 1, no action), C(id 3,
					// parent 2, action), D(id 4, parent 1, action): at D the open node is B, the
					// search climbs to A, and D is added under A.
					currentRootNode = checkBackLevel(currentRootNode, menuCon.subMenuToint);
					
					if(menuCon.actionStr == null && menuCon.shortcutint != SEPARATOR_MENU) {
						
						DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(menuCon);
						currentRootNode.add(tempNode);
						currentRootNode = tempNode;
						currentRootNodeId = menuCon.menuIdint;
						
					} else {
						
						// After a leaf is placed under an ancestor, that ancestor stays open and
						// its id becomes the current parent id.
						currentRootNodeId = menuCon.subMenuToint;
						currentRootNode.add(new DefaultMutableTreeNode(menuCon));
						
					}
					
				}
				
			}

			// The last top-level subtree has no following top-level row to trigger its attachment,
			// so it is attached here; an empty list adds nothing.
			if (size > 0) {
				top.add((DefaultMutableTreeNode) currentRootNode.getRoot());
			}
			DefaultTreeModel model = new DefaultTreeModel(top);
			menuTree.setModel(model);
			menuTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			menuTree.setRootVisible(false);

		} catch (SQLException e) {
			// On a database error the method returns without setting a model, so the tree keeps
			// its current model; the finally block still restores the cursor.
			return;
		} finally {
			
			setDefaultCursor();
			
		}
		
	}
	
	/**
	 * Reads the menu type and sets it
	 */
	private void determineMenuType() {
		// Reads the type from the tree's selected record, not from the record passed to setInfo;
		// with nothing selected the cast throws NullPointerException, which setInfo catches.
		MenuCon thisMenuCon =(MenuCon)((DefaultMutableTreeNode) menuTree.getLastSelectedPathComponent()).getUserObject();
		// Only zero and negative values match; a positive key code matches no case, so the label
		// keeps the empty text set by clearInfo.
		switch (thisMenuCon.shortcutint) {
			case SEPARATOR_MENU :
				menuTypeStr.setText(separatorMenuStr);
				break;
			case WINDOW_MENU :
				menuTypeStr.setText(windowMenuStr);
				break;
			case INVISIBLE_MENU :
				menuTypeStr.setText(invisibleMenuStr);
				break;
			case NORMAL_MENU :
				menuTypeStr.setText(normalMenuStr);
		}
	}

	class TreeHandler extends MouseAdapter implements TreeSelectionListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event
		 * .TreeSelectionEvent)
		 */
		public void valueChanged(TreeSelectionEvent e) {

		}
		
		/**
		 * Clicks from any other source are ignored.
		 */
		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == menuTree) {
				menuTreeMouseClicked(event);
			}
		}
		
		void menuTreeMouseClicked(MouseEvent event) {
			// The modifiers must equal the right-button mask exactly, so a right-click with Ctrl
			// or Shift held opens no popup.
			if (event.getModifiers() == MouseEvent.BUTTON3_MASK) {
				Point origin = event.getPoint();
				TreePath path = menuTree.getPathForLocation((int) origin.getX(), (int) origin.getY());
				if (path == null) return;
				if (path.getPathCount() > 0) {
					// The popup is rebuilt on every right-click: the expand or collapse item goes
					// at index 0 and the move items follow.
					popupMenu.removeAll();
					DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) path.getLastPathComponent();
					// Separators get no items, so the popup stays empty and is not shown, although
					// the node is still selected.
					if(((MenuCon) tempNode.getUserObject()).shortcutint != SEPARATOR_MENU) {
						if(tempNode.getChildCount() < 1 || tempNode.isLeaf()) {
							// leaves get no expand or collapse item
						} else if((tempNode.getChildCount() > 0) && (menuTree.isExpanded(path) == true)) {
							popupMenu.add(collapseMnuItem, 0);
						} else if((tempNode.getChildCount() > 0) && (menuTree.isExpanded(path) == false)) {
							popupMenu.add(expandMnuItem, 0);
						}
						fixMenuItemArrows(tempNode);
					}
				}
				// Selecting the clicked node fires selectionListener, which updates
				// currentSelectedNode before any popup item acts on it.
				menuTree.setSelectionPath(path);
				menuTree.scrollPathToVisible(path);
				// An empty popup is not shown, for example on a separator, or on a leaf that has
				// no siblings.
				if(popupMenu.getSubElements().length > 0) {
					popupMenu.show(menuTree, event.getX(), event.getY());
				}
			}
		}
		
		/**
		 * Each move item is added only when the matching sibling exists, with one separator before
		 * the first item added.
		 */
		private void fixMenuItemArrows(DefaultMutableTreeNode node) {
			boolean returnable = false;
			if(node.getPreviousSibling() != null) {
				popupMenu.addSeparator();
				returnable = true;
				popupMenu.add(moveUpMnuItem);
			}
			
			if(node.getNextSibling() != null) {
				if(returnable == false)
					popupMenu.addSeparator();
				popupMenu.add(moveDownMnuItem);
			}
			
		}
		
	}
	
	private ActionListener menuItemListener = new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if(source == collapseMnuItem) {
				// Acts on currentSelectedNode, which the right-click already set by selecting the
				// clicked node.
				menuTree.collapsePath(new TreePath(currentSelectedNode.getPath()));
			} else if (source == expandMnuItem) {
				menuTree.expandPath(new TreePath(currentSelectedNode.getPath()));
			} else if (source == moveUpMnuItem) {
				moveUp();
			} else if (source == moveDownMnuItem) {
				moveDown();
			}
		}
	};
	
	private ActionListener buttonListener = new ActionListener() {
		
		@SuppressWarnings("unused")
		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if(source == collapseBtn) {
				// Both buttons act on the whole tree, not on the selection.
				expandAll(menuTree, false);
			} else if (source == expandBtn) {
				expandAll(menuTree, true);
			} else if (source == cancelBtn) {
				if(canClose())
					close();
			} else if (source == saveBtn) { 
				save();
			} else if (source == chooseIconBtn) {
				changeIcon();
			} else if (source == delIconBtn) {
				deleteIcon();
			} else if (source == okBtn) {
				// OK commits and then closes. If the commit fails, the frame stays open once
				// the error dialog is dismissed.
				save();
				if (!dataChanged)
					close();
			} else if (source == updateMenuBtn) {
				// Sends pending edits for the selected record and reloads its details; the
				// selection stays the same.
				tryUpdateData();
			} else if (source == upBtn) {
				moveUp();
			} else if (source == downBtn) {
				moveDown();
			}
		}
	};

	/**
	 * Expands or collapses all nodes in the JTree.
	 * 
	 * @param tree
	 *            The JTree to modify.
	 */

	@SuppressWarnings("unchecked")
	public void expandAll(JTree tree, boolean expand) {
		// Starts at the model root; the recursion below leaves the hidden root path itself as it
		// is.
		TreeNode root = (TreeNode) tree.getModel().getRoot();

		// Traverse the model tree expanding or collapsing all branches.
		expandAll(tree, new TreePath(root), expand);
	}

	/**
	 * Fully expands or collapses a given JTree path.
	 * 
	 * @param tree
	 *            The JTree to modify.
	 * @param parent
	 *            The path to expand
	 */
	@SuppressWarnings("unchecked")
	private void expandAll(JTree tree, TreePath parent, boolean expand) {
		// Traverse children

		TreeNode node = (TreeNode) parent.getLastPathComponent();

		if (node.getChildCount() >= 0) {
			Enumeration<TreeNode> e = (Enumeration<TreeNode>)node.children();

			while (e.hasMoreElements()) {
				TreeNode n = e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				// Children are handled before the parent path, so the deepest branches are
				// expanded or collapsed first.
				expandAll(tree, path, expand);
			}

		}

		// Expansion or collapse must be done bottom-up
		// The hidden root path is left as it is

		
		if (expand && !parent.equals(new TreePath(tree.getModel().getRoot()))) {
			tree.expandPath(parent);
		} else if (!parent.equals(new TreePath(tree.getModel().getRoot()))) {
			tree.collapsePath(parent);
		}
		
	}

	private TreeSelectionListener selectionListener = new TreeSelectionListener() {

		@Override
		public void valueChanged(TreeSelectionEvent e) {
			tryUpdateData();
		}
	};

	/**
	 * Called on each selection change and by the update button. Pending edits are sent for the
	 * record selected before, and only then does currentSelected switch to the new selection.
	 * Reversing that order would send the edits under the newly selected record.
	 */
	private void tryUpdateData() {
		try {
			if(hasChanged) {
				// The flag is cleared before the call, so the same edits are not sent twice.
				hasChanged = false;
				btjmenu.update(currentSelected);
				saveBtn.setEnabled(true);
				dataChanged = true;
			}
			// With no selection getLastSelectedPathComponent returns null and this line throws
			// NullPointerException, which leads to the empty, disabled state below.
			currentSelected = (MenuCon) ((DefaultMutableTreeNode) menuTree.getLastSelectedPathComponent()).getUserObject();
			clearInfo();
			currentSelectedNode = (DefaultMutableTreeNode) menuTree.getLastSelectedPathComponent();
			// isChoiceMade enables the shortcut field first, then setInfo disables it again for
			// records that have no action.
			isChoiceMade(true);
			setInfo(currentSelected);
			fillRestrictions(currentSelected);
			fixArrowButtons();
		} catch (NullPointerException npe) {
			// Pending edits have already been sent at this point, even when the selection was
			// cleared.
			clearInfo();
			isChoiceMade(false);
			return;
		} finally {
			// Runs on every path, so the update button is enabled only by a later edit.
			updateMenuBtn.setEnabled(false);
			menuTree.repaint();
		}
	}
	
	private void changeIcon() {
		// Suggests a *.png file name; the dialog is modal, so setVisible blocks until the user
		// closes it.
		openFileDlg.setFile("*.png");
		openFileDlg.setVisible(true);
		String iconFileStr = openFileDlg.getDirectory() + openFileDlg.getFile();
		// getFile returns null when the dialog is cancelled, and then nothing changes.
		if (openFileDlg.getFile() != null) {
			try {
				FileInputStream fileIn = new FileInputStream(iconFileStr);
				currentSelected.icon = null;
				currentSelected.iconByte = null;
				// The buffer is sized from available() and filled by one read call; the same bytes
				// go into the BLOB, iconByte and the preview image.
				byte[] data = new byte[fileIn.available()];
				fileIn.read(data);
				// A session-duration temporary BLOB on the frame's connection holds the new icon
				// bytes.
				bodyContentBLOB = BLOB.createTemporary(dbConn.getConnection(), false, BLOB.DURATION_SESSION);
				bodyContentBLOB.setBytes(data);
				currentSelected.icon = bodyContentBLOB;
				currentSelected.iconByte = data;
				fileIn.close();
				Image tempImg = getToolkit().createImage(data);
				currentSelected.tempImageIcon = new ImageIcon(tempImg);
				iconImgComp.setImage(currentSelected.tempImageIcon);
				iconImgComp.repaint();
				// The icon is not sent here; setting hasChanged makes tryUpdateData send it on the
				// update button or the next selection change.
				hasChanged = true;
				updateMenuBtn.setEnabled(true);
				delIconBtn.setEnabled(true);
			} catch (Exception e) {
				// Any failure while reading or creating the BLOB clears both icon fields and shows
				// the error.
				currentSelected.icon = null;
				currentSelected.iconByte = null;
				displayExceptionDlg(e);
			} finally {
				// Runs whether or not loading worked, so the node keeps currentSelected as its
				// user object.
				currentSelectedNode.setUserObject(currentSelected);
			}
		}
	}

	private FocusListener focusListener = new FocusListener() {
		public void focusGained(FocusEvent e) {
			if (e.getSource() == shortcutTxtFld) {
				shortcutTxtFld.setFont(boldFont);
				shortcutLbl.setFont(boldFont);
				shortcutCaret.setVisible(true);
			}
		}

		public void focusLost(FocusEvent e) {
			if (e.getSource() == shortcutTxtFld) {
				shortcutTxtFld.setFont(normalFont);
				shortcutLbl.setFont(normalFont);
				shortcutCaret.setVisible(false);
			}
		}
	};

	private KeyListener keyListener = new KeyListener() {

		public void keyTyped(KeyEvent e) {
		}

		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getSource() == shortcutTxtFld && menuTree.getLastSelectedPathComponent() != null) {
				// Accepts only keys whose key text is exactly one ASCII letter, so digits,
				// function keys and lone modifier keys are rejected.
				boolean validCharacter = KeyEvent.getKeyText(e.getKeyCode()).matches("[a-zA-Z]{1}");
				// Ctrl plus a letter without Shift: the key code replaces shortcutint, which also
				// overwrites any menu type value held there.
				if (e.isControlDown() && !e.isShiftDown() && e.getKeyCode() != KeyEvent.VK_CONTROL && validCharacter) {
					shortcutTxtFld.setText("");
					tempCon = (MenuCon)currentSelectedNode.getUserObject();
					tempCon.shortcutint = e.getKeyCode();
					tempCon.shortcutShiftint = KeyEvent.CTRL_MASK;
					currentSelectedNode.setUserObject(tempCon);
					shortcutTxtFld.setText("Ctrl + "
							+ KeyEvent.getKeyText(e.getKeyCode()));
					hasChanged = true;
					updateMenuBtn.setEnabled(true);
				} else if(e.isControlDown() && e.isShiftDown() && e.getKeyCode() != KeyEvent.VK_CONTROL && e.getKeyCode() != KeyEvent.VK_SHIFT && validCharacter) {
                    // Ctrl plus Shift plus a letter stores both masks, so loadShortCut later shows
                    // the Ctrl + Shift prefix.
                    shortcutTxtFld.setText("");
                    tempCon = (MenuCon)currentSelectedNode.getUserObject();
                    tempCon.shortcutint = e.getKeyCode();
                    tempCon.shortcutShiftint = KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK;
                    currentSelectedNode.setUserObject(tempCon);
                    shortcutTxtFld.setText("Ctrl + Shift + "
                            + KeyEvent.getKeyText(e.getKeyCode()));
                    hasChanged = true;
					updateMenuBtn.setEnabled(true);
                }else if (KeyEvent.VK_BACK_SPACE == e.getKeyCode()) {
					// Backspace clears the shortcut whatever modifiers are held.
					shortcutTxtFld.setText("");
					tempCon = (MenuCon)currentSelectedNode.getUserObject();
					// Zero is also NORMAL_MENU, so a cleared shortcut later shows as a normal menu
					// type.
					tempCon.shortcutint = 0;
					tempCon.shortcutShiftint = 0;
					currentSelectedNode.setUserObject(tempCon);
					hasChanged = true;
					updateMenuBtn.setEnabled(true);
				}
			}
		}

		public void keyReleased(KeyEvent e) {
		}
	};

	
	private JPopupMenu popupMenu;
	private JPanel panel1;
	private JPanel menuPointsPnl;
	private JPanel treeButtonPnl;
	private JButton expandBtn;
	private JButton collapseBtn;
	private JPanel moveBtnPnl;
	private JButton upBtn;
	private JButton downBtn;
	private JScrollPane menuScrollPnl;
	private MenuJTree menuTree;
	private JLabel shortcutLbl;
	private JTextField shortcutTxtFld;
	private JPanel menuPointPnl;
	private JLabel keyLbl;
	private JLabel keyStrLbl;
	private JLabel commandLbl;
	private JLabel commandStrLbl;
	private JLabel menuTypeLbl;
	private JLabel menuTypeStr;
	private JLabel menuOrderLbl;
	private JLabel menuOrderStrLbl;
	private ImageComponent iconImgComp;
	private JButton chooseIconBtn;
	private JButton delIconBtn;
	private JPanel panel3;
	private JPanel restrictionsPnl;
	private JScrollPane restrictionsScrollPane;
	private JLabel helpTextLbl;
	private JScrollPane helpTextScrollPane;
	private JTextArea helpTextTxtArea;
	private JLabel descLbl;
	private JScrollPane descScrollPane;
	private JTextArea descTxtArea;
	private JPanel buttonPnl;
	private JButton updateMenuBtn;
	private JButton saveBtn;
	private JButton okBtn;
	private JButton cancelBtn;
	private JMenuItem expandMnuItem;
	private JMenuItem collapseMnuItem;
	private JMenuItem moveUpMnuItem;
	private JMenuItem moveDownMnuItem;

	private void fillRestrictions(MenuCon menuCon) {

		try {
			// Fetches the restriction rows for the record's menu id; an empty result clears the
			// table, so no rows from the previous record remain.
			OrderedTable<String, String> restrictions = btjmenu.getMenuPointRestrictionsOTab(menuCon.menuIdint);
			
			if(restrictions.size() > 0) {
				
				restrictionsTableModel.setData(restrictions);
			
			} else {
				
				restrictionsTableModel.clear();
				
			}
		} catch (SQLException sqle) {

			displayExceptionDlg(sqle);

		}
	}

	/**
	 * Labels, help and description come from menuCon. The icon is read from the BLOB when there is
	 * one, otherwise tempImageIcon is used, and the shortcut text is filled only for positive key
	 * codes. Any NullPointerException in the outer block is caught and leaves the panel partly
	 * filled.
	 */
	private void setInfo(MenuCon menuCon) {
		Image image = null;
		try {
			keyStrLbl.setText(menuCon.keyStr);
			commandStrLbl.setText(menuCon.actionStr);
			menuOrderStrLbl.setText(String.valueOf(menuCon.menuOrderint));
			helpTextTxtArea.setText(menuCon.helptxtStr);
			descTxtArea.setText(menuCon.descStr);
			determineMenuType();
			try{
				ByteArrayOutputStream sout = new ByteArrayOutputStream();
				// A record with no BLOB throws NullPointerException here, which falls back to
				// tempImageIcon.
				InputStream sin = menuCon.icon.getBinaryStream();
				int size = 1024;
				byte[] buf = new byte[size];
				int len = -1;
				// Copies the BLOB stream in 1024-byte chunks until read returns -1, then builds
				// the image from all the bytes.
				while((len = sin.read(buf)) != -1 ) {
					sout.write(buf, 0, len);
				}
				sin.close();
				image = getToolkit().createImage(sout.toByteArray());
				iconImgComp.setImage(new ImageIcon(image));
			} catch (SQLException e) {
				// Database, stream and null failures all fall back to the in-memory preview, which
				// can be null.
				iconImgComp.setImage(menuCon.tempImageIcon);
			} catch (IOException ex) {
				iconImgComp.setImage(menuCon.tempImageIcon);
			} catch (NullPointerException npex) {
				iconImgComp.setImage(menuCon.tempImageIcon);
			}
			// With no image there is nothing to delete, so the delete button is disabled.
			if(iconImgComp.getImage() == null) {
				delIconBtn.setEnabled(false);
			}
			// Zero and negative values are menu types, not keys, so the field keeps the empty text
			// from clearInfo.
			if (menuCon.shortcutint > 0) {
				loadShortCut(KeyStroke.getKeyStroke(menuCon.shortcutint, menuCon.shortcutShiftint));
			} 
			// Submenus and separators have no action, so their shortcut field is disabled.
			if (menuCon.actionStr == null) {
				shortcutTxtFld.setEnabled(false);

			} else {
				shortcutTxtFld.setEnabled(true);
			}
		} catch (NullPointerException e) {
		}
	}

	private void deleteIcon() {
		// Does nothing when the record has no stored icon. Otherwise it clears all three icon
		// fields and sets hasChanged, so the deletion is sent on the next update or selection
		// change.
		if(currentSelected.icon != null || currentSelected.iconByte != null) {
			currentSelected.icon = null;
			currentSelected.iconByte = null;
			currentSelected.tempImageIcon = null;
			currentSelectedNode.setUserObject(currentSelected);
			hasChanged = true;
			updateMenuBtn.setEnabled(true);
			iconImgComp.setImage(null);
			delIconBtn.setEnabled(false);
		}
	}

	/**
	 * Shows the key text with a Ctrl or Ctrl + Shift prefix when the modifiers equal one of the
	 * two constants, and the bare key text otherwise.
	 */
	private void loadShortCut(KeyStroke shortcut) {
		StringBuilder sb = new StringBuilder("");
		if (shortcut.getModifiers() == CTRL_SHIFT_MODIFIER) {
			sb.append("Ctrl + Shift + ");
		} else if (shortcut.getModifiers() == CTRL_MODIFIER) {
			sb.append("Ctrl + ");
		}
		sb.append(KeyEvent.getKeyText(shortcut.getKeyCode()));
		shortcutTxtFld.setText(sb.toString());
	}

	/**
	 * Builds the shortcut suffix shown after each leaf in the tree. Zero or negative key codes,
	 * which are menu types, give an empty string.
	 */
	private String parseShortcut(KeyStroke shortcut) {
		StringBuilder sb = new StringBuilder("");
		if (shortcut.getKeyCode() > 0) {
			if (shortcut.getModifiers() == CTRL_SHIFT_MODIFIER) {
				sb.append("(Ctrl + Shift + ");
			} else if (shortcut.getModifiers() == CTRL_MODIFIER) {
				sb.append("(Ctrl + ");
			}
			sb.append(KeyEvent.getKeyText(shortcut.getKeyCode()));
			sb.append(")");
		}
		// KeyEvent.getKeyText returns text starting with "Unknown" for codes it has no name for;
		// such shortcuts show nothing rather than that text.
		if (sb.toString().matches(".*Unknown.*")) {
			sb = new StringBuilder("");
		}
		return sb.toString();

	}

	/**
	 * Commits every change sent through btjmenu. On success the save button is disabled and
	 * dataChanged cleared; on failure both stay as they were and the error is shown.
	 */
	void save() {
		try {
			dbConn.commit();
			saveBtn.setEnabled(false);
			dataChanged = false;
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Empties every detail field and the icon preview; used before a new record is shown and when
	 * the selection is cleared.
	 */
	private void clearInfo() {
		keyStrLbl.setText("");
		commandStrLbl.setText("");
		menuOrderStrLbl.setText("");
		menuTypeStr.setText("");
		shortcutTxtFld.setText("");
		helpTextTxtArea.setText("");
		descTxtArea.setText("");
		iconImgComp.setImage(null);
	}

	/**
	 * The search climbs one level per step and stops at the top-level menu. A parent id that
	 * matches no ancestor returns null.
	 */
	private DefaultMutableTreeNode checkBackLevel(DefaultMutableTreeNode lastParent, int parentId) {
		// Climbs from the open node toward its top-level menu and compares each ancestor's menu
		// id. Example: from a node at level 2 under top-level A(id 1), parent id 1 is found on the
		// second step, after the level-1 ancestor fails to match.
		int level = lastParent.getLevel();
		DefaultMutableTreeNode returnNode = null;
		while (level > 0) {
			lastParent = (DefaultMutableTreeNode) lastParent.getParent();
			level--;
			if (((MenuCon) lastParent.getUserObject()).menuIdint == parentId) {
				returnNode = lastParent;
				break;
			}
		}
		return returnNode;
	}
	
	private void moveUp() {
		// Swaps the selected node with its previous sibling, in the tree model and in
		// menuOrderint.
		DefaultMutableTreeNode nodeAbove = currentSelectedNode.getPreviousSibling();
		DefaultMutableTreeNode parent = null;
		MenuCon menuAbove = null; 
		if(nodeAbove != null && nodeAbove.getParent().equals(currentSelectedNode.getParent())) {
			menuAbove = (MenuCon) nodeAbove.getUserObject();
			parent = (DefaultMutableTreeNode) currentSelectedNode.getParent();
			// Example: with the selection at index 3 and the node above at 2, both are removed,
			// then the selection is inserted at 2 and the other node at 3.
			int oldIndex = currentSelectedNode.getParent().getIndex(currentSelectedNode);
			int newIndex = nodeAbove.getParent().getIndex(nodeAbove);
			DefaultTreeModel treeModel = (DefaultTreeModel) menuTree.getModel();
			treeModel.removeNodeFromParent(nodeAbove);
			treeModel.removeNodeFromParent(currentSelectedNode);
			// The lower index is filled first, so the second insertion index is still within the
			// child count and lands in the right place.
			treeModel.insertNodeInto(currentSelectedNode, parent, newIndex);
			treeModel.insertNodeInto(nodeAbove, parent, oldIndex);
			// Swaps the two order values, so the stored order matches the new positions in the
			// tree.
			int newPosition = currentSelected.menuOrderint;
			currentSelected.menuOrderint = menuAbove.menuOrderint;
			menuAbove.menuOrderint = newPosition;
			// Reselects the moved node and scrolls it into view, so the details and arrow buttons
			// refer to it.
			menuTree.setSelectionPath(new TreePath(currentSelectedNode.getPath()));
			menuTree.scrollPathToVisible(new TreePath(currentSelectedNode.getPath()));
			// Both records are sent at once rather than through hasChanged, and dataChanged then
			// enables saving.
			btjmenu.update(menuAbove);
			btjmenu.update(currentSelected);
			updateMenuBtn.setEnabled(false);
			dataChanged = true;
			saveBtn.setEnabled(true);
			fixArrowButtons();
		}
	}
	
	private void moveDown() {
		// Mirror of moveUp: swaps the selection with its next sibling in the model and in
		// menuOrderint.
		DefaultMutableTreeNode nodeBelow = currentSelectedNode.getNextSibling();
		DefaultMutableTreeNode parent = null;
		MenuCon menuBelow = null;
		if(nodeBelow != null && nodeBelow.getParent().equals(currentSelectedNode.getParent())) {
			menuBelow = (MenuCon) nodeBelow.getUserObject();
			parent = (DefaultMutableTreeNode) currentSelectedNode.getParent();
			int oldIndex = currentSelectedNode.getParent().getIndex(currentSelectedNode);
			int newIndex = nodeBelow.getParent().getIndex(nodeBelow);
			DefaultTreeModel treeModel = (DefaultTreeModel) menuTree.getModel();
			treeModel.removeNodeFromParent(nodeBelow);
			treeModel.removeNodeFromParent(currentSelectedNode);
			// Example: selection at 2 and the node below at 3; the node below goes back in at 2
			// first, then the selection at 3, keeping both indexes valid.
			treeModel.insertNodeInto(nodeBelow, parent, oldIndex);
			treeModel.insertNodeInto(currentSelectedNode, parent, newIndex);
			int newPosition = currentSelected.menuOrderint;
			currentSelected.menuOrderint = menuBelow.menuOrderint;
			menuBelow.menuOrderint = newPosition;
			menuTree.setSelectionPath(new TreePath(currentSelectedNode.getPath()));
			menuTree.scrollPathToVisible(new TreePath(currentSelectedNode.getPath()));
			btjmenu.update(menuBelow);
			btjmenu.update(currentSelected);
			updateMenuBtn.setEnabled(false);
			dataChanged = true;
			saveBtn.setEnabled(true);
			fixArrowButtons();
		}
	}

	/**
	 * Each arrow is enabled only when the matching sibling exists, so the first child cannot move
	 * up and the last cannot move down.
	 */
	private void fixArrowButtons() {
		
		if(currentSelectedNode.getNextSibling() == null) {
			
			downBtn.setEnabled(false);
		
		} else if(currentSelectedNode.getNextSibling() != null) {
			
			downBtn.setEnabled(true);
		
		}
		
		if(currentSelectedNode.getPreviousSibling() == null) {
			
			upBtn.setEnabled(false);
		
		} else if(currentSelectedNode.getPreviousSibling() != null) {
			
			upBtn.setEnabled(true);
		
		}
		
	}
	
	/**
	 * Draws menus with children as bold folders, open or closed to match expansion, and leaves as
	 * a grey bullet followed by their shortcut text. A submenu with no children is drawn as a
	 * leaf.
	 */
	class IconCellRenderer extends JLabel implements TreeCellRenderer {

		private static final long serialVersionUID = 1L;

		/** Color of the selected node's label text */
		protected Color textSelectionColor = UIManager.getColor("Tree.selectionForeground");

		/** Color of the non-selected node's label text */
		protected Color textNonSelectionColor = UIManager.getColor("Tree.textForeground");

		/** Color of the selected node's background */
		protected Color bkSelectionColor = UIManager.getColor("Tree.selectionBackground");

		/** Color of the non-selected node's background */
		protected Color bkNonSelectionColor = UIManager.getColor("Tree.textBakground");

		/** Color of the selected node's border */
		protected Color borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");

		/**
		 * Dimension of the selected node's area (covering the background area
		 * but not the border)
		 */
		protected Dimension selectionDimension;

		/**
		 * Separation to be placed between the label's text and the shortcut
		 */
		private static final String SEPARATION = "   ";

		/** Is the node currently selected? */
		protected boolean selected;

		/**
		 * Creates an empty Flat JLabel as TreeCellRenderer
		 */
		public IconCellRenderer() {
			setOpaque(false);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {

			// Building what the node will look like
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			MenuCon groupCon = (MenuCon) node.getUserObject();

			// Folder icons depend only on leaf and expanded, not on the record's type.
			if (groupCon != null && expanded == false && leaf == false ) {
				setIcon(FOLDER_CLOSED);
				setFont(boldFont);
				setText(groupCon.txtStr);
			} else if(groupCon != null && expanded == true && leaf == false) {
				setIcon(FOLDER);
				setFont(boldFont);
				setText(groupCon.txtStr);
			} else if (groupCon != null && groupCon.tempImageIcon != null) { 
				setIcon(NODE);
				setText(groupCon.txtStr + SEPARATION+ parseShortcut(KeyStroke.getKeyStroke(groupCon.shortcutint, groupCon.shortcutShiftint)));
				setFont(normalFont);
			} else if (groupCon != null && groupCon.icon != null) { 
				setIcon(NODE);
				setText(groupCon.txtStr + SEPARATION
						+ parseShortcut(KeyStroke.getKeyStroke(groupCon.shortcutint, groupCon.shortcutShiftint)));
				setFont(normalFont);
			} else if (groupCon != null) {
				setIcon(NODE);
				setText(groupCon.txtStr + SEPARATION
						+ parseShortcut(KeyStroke.getKeyStroke(groupCon.shortcutint, groupCon.shortcutShiftint)));
				setFont(normalFont);
			}
			// Stores the colours and selection state for paintComponent, since this one label is
			// reused to paint every row.
			setForeground(sel ? textSelectionColor : textNonSelectionColor);
			setBackground(sel ? bkSelectionColor : bkNonSelectionColor);
			selected = sel;
			return this;
		}

		/**
		 * The label is not opaque, so this method paints the background itself, only behind the
		 * text, and adds a border when selected.
		 */
		public void paintComponent(Graphics g) {
			Color bColor = getBackground();
			Icon icon = getIcon();

			g.setColor(bColor);

			// Example: a 16-pixel icon with a 4-pixel gap gives an offset of 20, so the fill
			// starts 20 pixels in and the icon area keeps the tree's background.
			int offset = 0;
			if ((icon != null) && (getText() != null)) {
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
	 * Loads an image from the classpath next to this class; a missing resource prints a message to
	 * standard error and returns null.
	 */
	protected static ImageIcon createImageIcon(String path) {
		URL imgURL = MenuFrame.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}

	/**
	 * All components must exist before initBTJ, which sets the shortcut caret and registers the
	 * buttons. Layout follows, and the tree is filled only after everything is placed.
	 */
	private void initComponents() throws SQLException, ConnectionException, BTJCreateFrameException {
		popupMenu = new JPopupMenu();
		panel1 = new JPanel();
		menuPointsPnl = new JPanel();
		treeButtonPnl = new JPanel();
		expandBtn = new JButton();
		collapseBtn = new JButton();
		moveBtnPnl = new JPanel();
		upBtn = new JButton();
		downBtn = new JButton();
		menuScrollPnl = new JScrollPane();
		menuTree = new MenuJTree();
		shortcutLbl = new JLabel();
		shortcutTxtFld = new JTextField();
		menuPointPnl = new JPanel();
		keyLbl = new JLabel();
		keyStrLbl = new JLabel();
		commandLbl = new JLabel();
		commandStrLbl = new JLabel();
		menuTypeLbl = new JLabel();
		menuTypeStr = new JLabel();
		menuOrderLbl = new JLabel();
		menuOrderStrLbl = new JLabel();
		iconImgComp = new ImageComponent();
		chooseIconBtn = new DefaultActionButton();
		delIconBtn = new DefaultActionButton();
		panel3 = new JPanel();
		restrictionsPnl = new JPanel();
		restrictionsScrollPane = new JScrollPane();
		helpTextLbl = new JLabel();
		helpTextScrollPane = new JScrollPane();
		helpTextTxtArea = new JTextArea();
		descLbl = new JLabel();
		descScrollPane = new JScrollPane();
		descTxtArea = new JTextArea();
		buttonPnl = new JPanel();
		updateMenuBtn = new DefaultActionButton();
		saveBtn = new DefaultActionButton();
		okBtn = new DefaultActionButton();
		cancelBtn = new DefaultActionButton();
		expandMnuItem = new JMenuItem();
		collapseMnuItem = new JMenuItem();
		moveUpMnuItem = new JMenuItem();
		moveDownMnuItem = new JMenuItem();
		
		
		// initBTJ at this stage for labels and buttons
		initBTJ();

		// Restrictions table stuff 
		
		restrictionsTableModel = createRestrictionsTableModel();
		// createRestrictionsTableModel, called just before, reads restrictionsHeaders, so the
		// texts must already be loaded at that point.
		restrictionsTable = createRestrictionsTable(restrictionsTableModel);	
	
		//======== popupMenu ========
		popupMenu.setMaximumSize(new Dimension(112, 26));
		popupMenu.setAlignmentX(0.5F);
		popupMenu.setBorder(null);

		setLayout(new MigLayout("fill"));

		// ======== panel1 ========
		panel1.setLayout(new MigLayout("fill, insets 0 0 0 0"));

		// ======== menuPointsPnl ========
		menuPointsPnl.setMinimumSize(new Dimension(430, 300));
		menuPointsPnl.setPreferredSize(new Dimension(430, 300));

		// lbl_menu_structure, lbl_menupoint_info and head_attribute must be set by initTexts
		// before these borders are built, or the captions are null.
		menuPointsPnl.setBorder(new TitledBorder(lbl_menu_structure));
		menuPointsPnl.setLayout(new MigLayout("fill, insets 2 2 2 2"));

		// ======== treeButtonPnl ========
		treeButtonPnl.setLayout(new MigLayout("fill, insets 0 0 0 0"));

		// ---- expandBtn ----
		expandBtn.setMaximumSize(new Dimension(20, 20));
		expandBtn.setMinimumSize(new Dimension(20, 20));
		expandBtn.setPreferredSize(new Dimension(20, 20));
		expandBtn.setHorizontalAlignment(SwingConstants.LEFT);
		expandBtn.setIcon(new ImageIcon(getClass().getResource("/images/expand.png")));
		expandBtn.setMargin(new Insets(2, 2, 2, 2));
		expandBtn.setOpaque(false);
		expandBtn.setRolloverEnabled(true);
		expandBtn.setBorderPainted(false);
		expandBtn.setFocusable(false);
		treeButtonPnl.add(expandBtn, "");

		// ---- collapseBtn ----
		collapseBtn.setIcon(new ImageIcon(getClass().getResource("/images/collapse.png")));
		collapseBtn.setMaximumSize(new Dimension(20, 20));
		collapseBtn.setMinimumSize(new Dimension(20, 20));
		collapseBtn.setPreferredSize(new Dimension(20, 20));
		collapseBtn.setMargin(new Insets(2, 2, 2, 2));
		collapseBtn.setHorizontalAlignment(SwingConstants.RIGHT);
		collapseBtn.setRolloverEnabled(true);
		collapseBtn.setOpaque(false);
		collapseBtn.setFocusable(false);
		collapseBtn.setBorderPainted(false);
		treeButtonPnl.add(collapseBtn, "");

		menuPointsPnl.add(treeButtonPnl, "align right, wrap");

		//======== moveBtnPnl ========
			moveBtnPnl.setLayout(new MigLayout("fill, insets 0 0 0 0"));			
			
			//---- upBtn ----
			upBtn.setMaximumSize(new Dimension(22, 22));
			upBtn.setMinimumSize(new Dimension(22, 22));
			upBtn.setPreferredSize(new Dimension(22, 22));
			upBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_up.png")));
			upBtn.setFocusPainted(false);
			upBtn.setMargin(new Insets(2, 2, 2, 2));
			upBtn.setBorderPainted(false);
			moveBtnPnl.add(upBtn, "wrap");
			
			//----downBtn----
			downBtn.setMaximumSize(new Dimension(22, 22));
			downBtn.setMinimumSize(new Dimension(22, 22));
			downBtn.setPreferredSize(new Dimension(22, 22));
			downBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_down.png")));
			downBtn.setMargin(new Insets(2, 2, 2, 2));
			downBtn.setBorderPainted(false);
			downBtn.setFocusPainted(false);
			downBtn.setRolloverEnabled(true);
			moveBtnPnl.add(downBtn, "");
			
		//======== menuScrollPnl ========
		menuScrollPnl.setAutoscrolls(true);

		// ---- menuTree ----
		menuTree.setShowsRootHandles(true);
		menuTree.setRowHeight(25);
		menuTree.setRootVisible(false);
		menuScrollPnl.setViewportView(menuTree);

		menuPointsPnl.add(menuScrollPnl, "grow, push");
		menuPointsPnl.add(moveBtnPnl, "wrap");

		// ---- shortcutLbl ----
		menuPointsPnl.add(shortcutLbl, "split 2");

		// ---- shortcutTxtFld ----
		shortcutTxtFld.setEditable(false);
		// The field is not editable, so its text changes only through keyListener, loadShortCut
		// and clearInfo.
		menuPointsPnl.add(shortcutTxtFld, "growx, pushx");

		panel1.add(menuPointsPnl, "grow, push, wrap");

		// ======== menuPointPnl ========
		menuPointPnl.setBorder(new TitledBorder(lbl_menupoint_info));
		menuPointPnl.setLayout(new MigLayout("fill, insets 2 2 2 2"));

		// ---- keyLbl ----
		keyLbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		menuPointPnl.add(keyLbl, "");
		menuPointPnl.add(keyStrLbl, "growx, pushx, wrap");

		// ---- commandLbl ----
		menuPointPnl.add(commandLbl, "");
		menuPointPnl.add(commandStrLbl, "growx, pushx, wrap");

		// ---- menuTypeLbl ----
		menuPointPnl.add(menuTypeLbl, "");
		menuPointPnl.add(menuTypeStr, "growx, pushx, wrap");

		// ---- menuOrderLbl ----
		menuPointPnl.add(menuOrderLbl, "");
		menuPointPnl.add(menuOrderStrLbl, "growx, pushx, wrap");

		panel1.add(menuPointPnl, "growx, pushx");

		add(panel1, "grow, push");

		// ======== panel3 ========
		panel3.setLayout(new MigLayout("fill, insets 0 0 0 0"));

		// ======== restrictionsPnl ========
		restrictionsPnl.setBorder(new TitledBorder(head_attribute));
		restrictionsPnl.setLayout(new MigLayout("fill, insets 2 2 2 2"));

		// ======== restrictionsScrollPane ========
		restrictionsScrollPane.setFocusable(false);
		restrictionsScrollPane.setOpaque(false);
		restrictionsScrollPane.setAutoscrolls(true);
		
		//---- restrictionsTable ----
		restrictionsTable.setFocusable(false);
		restrictionsTable.setShowHorizontalLines(false);
		// The restrictions table is read-only and does not take focus.
		restrictionsTable.setEnabled(false);
		restrictionsScrollPane.setViewportView(restrictionsTable);

		restrictionsPnl.add(restrictionsScrollPane, "grow, push, wrap");

		// ---- helpTextLbl ----
		restrictionsPnl.add(helpTextLbl, "wrap");

		// ======== helpTextScrollPane ========

		// ---- helpTextTxtArea ----
		helpTextTxtArea.setLineWrap(true);
		// Help and description text areas are display-only; setInfo fills them and clearInfo
		// empties them.
		helpTextTxtArea.setEnabled(false);
		helpTextScrollPane.setViewportView(helpTextTxtArea);

		restrictionsPnl.add(helpTextScrollPane, "growx, pushx, wrap");

		// ---- descLbl ----
		restrictionsPnl.add(descLbl, "wrap");

		// ======== descScrollPane ========
		
		// ---- descTxtArea ----
		descTxtArea.setLineWrap(true);
		descTxtArea.setEnabled(false);
		descScrollPane.setViewportView(descTxtArea);
		restrictionsPnl.add(descScrollPane, "growx, pushx");

		panel3.add(restrictionsPnl, "grow, push");
		
		//======== buttonPnl ========
		buttonPnl.setLayout(new MigLayout("fill, insets 0 0 0 0"));
		buttonPnl.add(updateMenuBtn, "");
		buttonPnl.add(saveBtn, "wrap");
		buttonPnl.add(okBtn, "");
		buttonPnl.add(cancelBtn, "");
		
		add(panel3, "grow, push, wrap");
		add(buttonPnl, "span x, align right");
		setLocationRelativeTo(getOwner());
		
			//---- expandMnuItem ----
			expandMnuItem.setIcon(new ImageIcon(getClass().getResource("/images/expand.png")));
			expandMnuItem.setIconTextGap(8);
			expandMnuItem.setRolloverEnabled(true);
			expandMnuItem.setMargin(new Insets(2, 0, 2, 0));
			
			//---- collapseMnuItem ----
			collapseMnuItem.setIcon(new ImageIcon(getClass().getResource("/images/collapse.png")));
			collapseMnuItem.setIconTextGap(8);
			collapseMnuItem.setRolloverEnabled(true);
			collapseMnuItem.setMargin(new Insets(2, 0, 2, 0));
			
			//---- moveUpMnuItem ----
			moveUpMnuItem.setMargin(new Insets(2, 0, 2, 0));
			moveUpMnuItem.setIcon(new ImageIcon(getClass().getResource("/images/navigate_up_small.png")));
			
			//---- moveDownMnuItem ----
			moveDownMnuItem.setMargin(new Insets(2, 0, 2, 0));
			moveDownMnuItem.setIcon(new ImageIcon(getClass().getResource("/images/navigate_down_small.png")));
		
		//Fillin the components
		fillTree();
		// Listeners are attached last, so filling the tree and setting the initial values fire
		// none of the handlers.
		initValues();
		initListeners();
		
	}
	private BookitJTable<String, String> createRestrictionsTable(BookitJTableModel<String, String> model) {
		BookitJTable<String, String> table = new BookitJTable<String, String>(model);
		
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					
				}
			}
		});

		// Preferred widths for the key and description columns, in column order.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[]{30, 230}));
		return table;
	}
	
	private OrderedTableModel<String, String> createRestrictionsTableModel() {
		return new OrderedTableModel<String, String>(new OrderedTable<String, String>(), restrictionsHeaders) {
			private static final long serialVersionUID = 1L;
			
			// Column 0 returns the row's key and column 1 its value; any other index returns null.
			public Object getValueAt(int rowIndex, int columnIndex) {
				switch (columnIndex) {
					case MenuFrame.COL_1:
						return getKeyAt(rowIndex);
					case MenuFrame.COL_2:
						return getAt(rowIndex);
				}
				return null;
			}
			
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		
		};
	}

}
