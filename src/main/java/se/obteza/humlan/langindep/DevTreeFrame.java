package se.obteza.humlan.langindep;

import java.awt.Dialog;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.la.LaKey;
import se.obteza.humlan.database.la.LaKeyCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.LanguageResources;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for maintaining language keys and their connections to packages and classes.
 * 
 */

public class DevTreeFrame extends BookitJFrame {

	private static final long serialVersionUID = -1130585547817002414L;

	/**
	 * log variable for logging events
	 */
	private static Logger logger = Logger.getLogger(DevTreeFrame.class);

	
	//Qualifiers
	private static final int TEXT_QUAL=0;
	/**
	 * KEY_QUAL and NEW_QUAL, along with TEXT_QUAL, are the indices of the items in qualChoice, in
	 * the order initTexts adds them.
	 */
	private static final int KEY_QUAL=1;
	private static final int NEW_QUAL=2;
	/**
	 * The SQL error code the database returns when a key is already connected to the class.
	 */
	private static final int ERR_ALREADY_CONNECTED = 50197;
	
	private String devlangStr;
	private String txtStr = "";

	private LaClass laCC;
	private LaPackage laPC;
	private LaKey lake;
	private LaTxt lat;

	/**
	 * Keys added in this session, kept in step with newTextV at the same index.
	 */
	private Vector<String> newKeyV = new Vector<String>();
	private Vector<String> newTextV = new Vector<String>();

	private String actclassStr = "";
	/**
	 * The qualifier of the list last shown in avkeyTable; -1 means no list yet.
	 */
	private int oldQualint = -1;

	private KeyDialog keydlg = null;
	private ClassPkgDlg classPkgDlg = null;

	private String textStr;
	private String keyStr;
	private String newKeyTitleStr;
	private String changeKeyTitleStr;
	private String saveQuestStr;
	private String pkgDescStr;
	private String descStr;
	private String eraseQuestStr;
	private String connectionsStr;
	private String keyConStr;

	//for restricted mode

	private boolean restrictedbool;

	// holds the role id of the connected user
	private int currRoleint;
	// flag that is set to TRUE if the current user has BTJadmin rights
	private boolean isBTJadmin = false;

	private DefaultMutableTreeNode rootNode;
	// view of all packages and classes
	private JTree conTree; 
	private DefaultTreeModel conTreeModel;
	// multi-list showing classes keys
	private OrderedTableModel<Integer, KeyTextItem> conTableModel;
	private BookitJTable<Integer, KeyTextItem> conTable;
	private JButton remkeyBtn = new DefaultActionButton();
	// there are three possable qualifiers: keys, texts and new keys
	private JComboBox<String> qualChoice = new JComboBox<String>();
	// filter for searches
	private JTextField filtTF = new JTextField();
	// multi-list showing the result from searches for keys and texts
	private BookitJTable<Integer, KeyTextItem> avkeyTable;
	private OrderedTableModel<Integer, KeyTextItem> avkeyTableModel;
	private String avkeyTableHeaders[];

	
	private JButton conBtn = new DefaultActionButton();
	private JButton conAllBtn = new DefaultActionButton();
	private JButton newkeyBtn = new DefaultActionButton();
	private JButton delBtn = new DefaultActionButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();


	private JLabel contentsLbl = new JLabel();
	private JLabel connectionLbl = new JLabel();
	private JLabel avkeyLbl = new JLabel();
	private JLabel searchLbl = new JLabel();
	private JLabel valLbl = new JLabel();
	// display of visible texts in current language
	private JTextArea textTA = new JTextArea();
	private JLabel textLbl = new JLabel();
	private JTextField actkeyTF = new JTextField();
	private JLabel actkeyLbl = new JLabel();
	private JTextArea helptextTA = new JTextArea();
	private JLabel helptextLbl = new JLabel();
	private JTextArea descTA = new JTextArea();
	private JLabel descLbl = new JLabel();


	private EditJButton changeConBtn = new EditJButton();
	private JButton moreInfoBtn = new DefaultActionButton();
	private EditJButton changeAvBtn = new EditJButton();
	private JButton clearNewBtn = new DefaultActionButton();
	private JButton buildBtn = new DefaultActionButton();


	/**
	 * Creates the frame and its components.
	 * @throws SQLException 
	 */
	public DevTreeFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		setLayout(new MigLayout("fill"));
		setVisible(false);
		
		// MUST be invoked first for proper connection, language and locale settings
		initBTJ();

		// CONNECTION SCROLL BOX
		add(connectionLbl);
		add(contentsLbl, "span 3, wrap");
		rootNode = new DefaultMutableTreeNode("root node, should be invisible");
		conTreeModel = new DefaultTreeModel(rootNode);
		conTree = new JTree(conTreeModel);
		add(new JScrollPane(conTree), "h 200, w 270:270, grow, pushy");

		// MULTI-LIST FOR KEYS CONNECTED TO CLASSES
		conTableModel = createConTableModel();
		conTable = createConTable(conTableModel);
		add(new JScrollPane(conTable), "span 3, h 200, w 350, grow,  pushy, wrap");
		
		// ACTIVE KEY, DELETE CONNECT BUTTON
		add(actkeyLbl);
		
		// FILTER SEARCH
		add(searchLbl);
		add(valLbl);
		remkeyBtn.setEnabled(false);
		add(remkeyBtn, "align right, wrap");
		actkeyTF.setEditable(false);
		add(actkeyTF, "growx");
		add(qualChoice);
		add(filtTF, "pushx, growx");
		changeConBtn.setEnabled(false);
		add(changeConBtn, "align right, wrap");

		// AVAILABLE KEYS INFORMATION
		add(textLbl);
		add(avkeyLbl, "wrap");
		avkeyTableModel = createAvkeyTableModel();
		avkeyTable = createAvkeyTable(avkeyTableModel);
		textTA.setEditable(false);
		
		add(new JScrollPane(textTA), "grow, h 80, pushy");
		add(new JScrollPane(avkeyTable), "h 200, spanx 3, spany 3, grow, wrap");
		add(helptextLbl, "wrap");
		helptextTA.setEditable(false);
		add(new JScrollPane(helptextTA), "h 80, pushy, grow, wrap");
		add(descLbl, "wrap");
		descTA.setEditable(false);
		add(new JScrollPane(descTA), "h 80, pushy, grow");

		// CONTROL BUTTONS (right side)
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(newkeyBtn);
		changeAvBtn.setEnabled(false);
		buttonPanel.add(changeAvBtn);
		delBtn.setEnabled(false);
		buttonPanel.add(delBtn);
		moreInfoBtn.setEnabled(false);
		buttonPanel.add(clearNewBtn, "wrap");
		conBtn.setEnabled(false);
		buttonPanel.add(conBtn, "skip");
		conAllBtn.setEnabled(false);
		buttonPanel.add(conAllBtn);
		buttonPanel.add(moreInfoBtn, "wrap");
		buttonPanel.add(buildBtn);
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		saveBtn.setEnabled(false);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "spanx 3, align right, spany 2");

		MyItemListener lItem = new MyItemListener();
		qualChoice.addItemListener(lItem);


		SymAction lSymAction = new SymAction();
		newkeyBtn.addActionListener(lSymAction);
		conBtn.addActionListener(lSymAction);
		remkeyBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		delBtn.addActionListener(lSymAction);
		conAllBtn.addActionListener(lSymAction);
		changeConBtn.addActionListener(lSymAction);
		changeAvBtn.addActionListener(lSymAction);
		moreInfoBtn.addActionListener(lSymAction);
		clearNewBtn.addActionListener(lSymAction);
		buildBtn.addActionListener(lSymAction);

		SymFocus symFocus = new SymFocus();
		conTable.addFocusListener(symFocus);
		avkeyTable.addFocusListener(symFocus);


		conTree.getSelectionModel()
		.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Listen for when the selection changes.
		conTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				conTreeView_itemStateChanged(e);
			}
		});


		actkeyTF.getDocument().addDocumentListener(new SymText(actkeyTF));

		// set all buttons to NOT default since no column is selected initially
		setDefaultBtn(null);
		// enable searching
		filtTF.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event){
				filtTF_Action();
			}
		});

		SymKey aSymKey = new SymKey();
		avkeyTable.addKeyListener(aSymKey);
		conTable.addKeyListener(aSymKey);

		// Must run after the tables exist, because selecting the first node fires
		// conTreeView_itemStateChanged.
		initTree();
		conTree.setRootVisible(false);
		
		pack();
	}


	private class SymText implements DocumentListener {
		private JTextField object;

		public SymText(JTextField object) {
			this.object = object;
		}

		public void textValueChanged() {
			if (object == actkeyTF)
				actkeyTF_TextValueChanged();
		}
		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}
		public void changedUpdate(DocumentEvent e) {
			textValueChanged();
		}
	}

	class MyItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == qualChoice)
				qualChoice_ItemStateChanged(event);
		}
	}


	class SymFocus extends java.awt.event.FocusAdapter {
		public void focusGained(java.awt.event.FocusEvent event)
		{
			Object object = event.getSource();
			if (object == conTable) {
				conMultiList_focusGained();
			} else if (object == avkeyTable) {
				avkeyMultiList_focusGained();
			}
		}
	}

	class SymKey extends java.awt.event.KeyAdapter {
		public void keyPressed(java.awt.event.KeyEvent event)
		{
			Object object = event.getSource();
			if (object == avkeyTable){
				avkeyMultiList_keyPressed(event);
			} else if (object == conTable){
				conMultiList_keyPressed(event);
			}
		}
	}


	/**
	 * Constructor
	 * @param a_title the title displayed at top of the window
	 * @throws SQLException if a database error occurs
	 * @throws ConnectionException 
	 */
	public DevTreeFrame(String a_title) throws SQLException, ConnectionException, BTJCreateFrameException {

		this();
		this.setTitle(a_title);
	}

	private OrderedTableModel<Integer, KeyTextItem> createConTableModel(){
		// The table starts with the single description column. The headers are swapped to key/text
		// when a class is selected.
		final OrderedTableModel<Integer, KeyTextItem> model = new OrderedTableModel<Integer, KeyTextItem>(new OrderedTable<Integer, KeyTextItem>(), new String[] { descStr }){

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt( int rowIndex, int columnIndex ) {
				KeyTextItem item = getAt( rowIndex );
				if (item == null){
					return null;
				}
				switch ( columnIndex ) {
				case 0:
					return item.key;
				case 1:
					return item.text;
				default:
					return null;
				}
			}
		};
		return model;
	}

	private OrderedTableModel<Integer, KeyTextItem> createAvkeyTableModel(){
		// avkeyTableHeaders must be set first; initBTJ, which runs before this, sets it through
		// initTexts.
		final OrderedTableModel<Integer, KeyTextItem> model = new OrderedTableModel<Integer, KeyTextItem>(new OrderedTable<Integer, KeyTextItem>(), avkeyTableHeaders){

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt( int rowIndex, int columnIndex ) {
				KeyTextItem item = getAt( rowIndex );
				if (item == null){
					return null;
				}
				switch ( columnIndex ) {
				case 0:
					return item.key;
				case 1:
					return item.text;
				default:
					return null;
				}
			}
		};
		return model;
	}
	private BookitJTable<Integer, KeyTextItem> createConTable(OrderedTableModel<Integer,  KeyTextItem> model){
		BookitJTable<Integer, KeyTextItem> table = new BookitJTable<Integer, KeyTextItem>( model );
		table.setPreferredColumnWidths( Arrays.asList( 350 ) );
		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		table.clearSelection();
		table.toggleSorting( true );
		table.addPropertyChangeListener( new PropertyChangeListener(){

			public void propertyChange( PropertyChangeEvent evt ) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals( "BOOKITJTABLE_ENTER_ACTION" )){
					conMultiList_Action();
				} else if (propertyName.equals( "BOOKITJTABLE_TABLE_SELECTION_CHANGED" )){
					conMultiList_itemStateChanged();
				}
			}
		} );
		return table;
	}

	private BookitJTable<Integer, KeyTextItem> createAvkeyTable(OrderedTableModel<Integer,  KeyTextItem> model){
		BookitJTable<Integer, KeyTextItem> table = new BookitJTable<Integer, KeyTextItem>( model );
		List<Integer> preferredColumnWidths = Arrays.asList( 150, 200 );
		table.setPreferredColumnWidths( preferredColumnWidths );
		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		table.clearSelection();
		table.toggleSorting( true );
		table.addPropertyChangeListener( new PropertyChangeListener(){

			public void propertyChange( PropertyChangeEvent evt ) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals( "BOOKITJTABLE_ENTER_ACTION" )){
					avkeyMultiList_Action();
				} else if (propertyName.equals( "BOOKITJTABLE_TABLE_SELECTION_CHANGED" )){
					avkeyMultiList_itemStateChanged();
				}
			}
		} );
		return table;
	}


	/**
	 * Initiation of texts in the GUI.
	 */
	@Override
	public void initTexts() {
		keyStr = getString("head_key"); //$NON-NLS-1$
		textStr = getString("head_text"); //$NON-NLS-1$
		newKeyTitleStr = getString("title_new_key_dlg"); //$NON-NLS-1$
		changeKeyTitleStr = getString("title_mod_key_dlg"); //$NON-NLS-1$
		saveQuestStr = getString("txt_save"); //$NON-NLS-1$
		pkgDescStr = getString("txt_pkg_desc"); //$NON-NLS-1$
		descStr = getString("head_desc"); //$NON-NLS-1$
		eraseQuestStr = getString("txt_erase_key");
		connectionsStr = getString("txt_con_for_key");
		keyConStr = getString("txt_keys_con_to");
		remkeyBtn.setText(getString("btn_del"));

		qualChoice.removeAllItems();
		qualChoice.addItem(getString("txt_texts")); //$NON-NLS-1$
		qualChoice.addItem(getString("txt_keys")); //$NON-NLS-1$
		qualChoice.addItem(getString("txt_new_keys")); //$NON-NLS-1$
		avkeyTableHeaders = new String[2];
		avkeyTableHeaders[0] = keyStr;
		avkeyTableHeaders[1] = textStr;

		conBtn.setText(getString("btn_connect"));
		conAllBtn.setText(getString("btn_connect_all"));
		newkeyBtn.setText(getString("btn_new"));
		delBtn.setText(getString("btn_erase"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		connectionLbl.setText(getString("lbl_packages_classes"));
		avkeyLbl.setText(getString("lbl_available_keys"));
		searchLbl.setText(getString("lbl_show"));
		valLbl.setText(getString("lbl_starting_with"));
		textLbl.setText(getString("lbl_txt"));
		actkeyLbl.setText(getString("lbl_active_key"));
		helptextLbl.setText(getString("lbl_htxt"));
		descLbl.setText(getString("lbl_desc"));
		moreInfoBtn.setText(getString("btn_connections_open"));
		buildBtn.setText(getString("btn_build"));
	}

	/**
	 * Check if the frame can be allowed to be closed. If the Save button is
	 * enabled a question dialog is opened whether changed information
	 * should be saved.
	 * @return true if the frame can be closed (i.e. all data saved), false otherwise
	 */
	@Override
	public boolean canClose() {
		// An enabled Save button means there is uncommitted work on dbConn.
		if (saveBtn.isEnabled()) {
			// confirm save should be done before ok
			// was clicked (otherwise mod key interferes)
			int answer = displayWarningDlg(saveQuestStr);

			// Answering No closes the frame without committing.
			if (answer == JOptionPane.YES_OPTION) {
				try {
					dbConn.commit();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
			} else if (answer == JOptionPane.CANCEL_OPTION) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Redisplay all information after a change of language/locale.
	 * 
	 */
	@Override
	public void reInitiate() {

		setWaitCursor();

		// call parent method to reset the language and retrieve the fonts
		super.reInitiate();

		devlangStr = getLocale().toString();

		// On a language change the headers and label are rebuilt to match the selected node's
		// type, as conTreeView_itemStateChanged does.
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) conTree.getLastSelectedPathComponent();
		Node node = treeNode != null ? (Node) treeNode.getUserObject() : null;
			contentsLbl.setText("");
			
			if (treeNode != null && node instanceof ClassNode){
				String[] tempString = new String[2];
				tempString[0] = keyStr;
				tempString[1] = textStr;
				conTableModel.setHeaders(tempString);
				conTable.setPreferredColumnWidths( Arrays.asList( 150, 200 ) );
				contentsLbl.setText(keyConStr + " " + node.text + ":");
			} else if (treeNode != null){
				contentsLbl.setText(pkgDescStr + " " + node.text);
				String[] tempString = new String[1];
				tempString[0] = descStr;
				conTableModel.setHeaders(tempString);
				conTable.setPreferredColumnWidths( Arrays.asList( 350 ) );
			}
			if (keydlg != null) {
				keydlg.reInitiate();
				if (keydlg.getChange())
					keydlg.setTitle(changeKeyTitleStr);
				else
					keydlg.setTitle(newKeyTitleStr);

			}

			if (classPkgDlg != null) {
				classPkgDlg.reInitiate();
				classPkgDlg.setTitle(connectionsStr + " " + classPkgDlg.getKey());
			}

		setDefaultCursor();
	}

	private void initTree() {
		PackageNode packageNode = null;
		try {
			for (LaPkgCon lpc : laPC.getAllPkg()) {

				// The packages "OPAC" and "Parameters" (any case) are left out of the tree.
				if (lpc != null &&
						! lpc.pkg.equalsIgnoreCase("OPAC") && ! lpc.pkg.equalsIgnoreCase("Parameters")){
					packageNode = new PackageNode(lpc.pkg);
					packageNode.setDataObject(lpc);
					DefaultMutableTreeNode currPackageNode = new DefaultMutableTreeNode(packageNode);
					rootNode.add(currPackageNode);
					try {
						for (String cStr : laCC.getClasses(packageNode.text)) {
							if (cStr != null) {
								ClassNode classTreeNode = new ClassNode(packageNode, cStr);
								// Class nodes are created without children allowed, so they show
								// as leaves.
								DefaultMutableTreeNode currClassTreeNode = new DefaultMutableTreeNode(classTreeNode, false);
								currPackageNode.add(currClassTreeNode);
							}
						}
					} catch (SQLException e) {
						displayExceptionDlg(e);
					}
				}

			}
			// Row 0 is the first package, since the root is hidden.
			conTree.expandRow(0);
			// select the first item in the tree
			TreeNode firstChild = rootNode.getFirstChild();
			TreePath nodePath = new TreePath(conTreeModel.getPathToRoot(firstChild));
			conTree.setSelectionPath(nodePath);
		} catch (SQLException e) {
			displayExceptionDlg(e);
			logger.debug("BTJInit " + e.getMessage()+e.getErrorCode() );
		}
	}

	private void setTablePackageInfo(LaPkgCon lpc){
		OrderedTable<Integer, KeyTextItem> map = new OrderedTable<Integer, KeyTextItem>();
		// A package shows one row holding its description, in the key column with no text.
		map.put( 0, new KeyTextItem( lpc.desc, null ) );
		conTableModel.setData( map );
	}


	/**
	 * Initiate the BookIT environment. Checks for restrictions, set up connection, etc.
	 * @throws SQLException if a database error occurs
	 * @throws ConnectionException 
	 */
	@SuppressWarnings("all")
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

		super.initBTJ();

		restrictedbool = isRestricted("rem");

		isBTJadmin = false;
		// get the role id and check if it's the BTJ admin
		try {
			SyUserCon uc = GlobalInfo.getUserInfo();
			currRoleint = uc.roleIdint;

			// Role id 0 marks the BTJ admin. If fetching the user info fails, the user is not
			// treated as admin.
			if (0 == currRoleint)
				isBTJadmin = true;
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		// Non-admins can only view and edit texts; all structural actions are hidden.
		if (!isBTJadmin) {
			changeAvBtn.setBounds(528,426,80,22);
			buildBtn.setVisible(false);
			newkeyBtn.setVisible(false);
			delBtn.setVisible(false);
			clearNewBtn.setVisible(false);
			conBtn.setVisible(false);
			conAllBtn.setVisible(false);
			remkeyBtn.setVisible(false);
		}else
		{
			changeAvBtn.setBounds(352,426,80,22);
		}
		devlangStr = getLocale().toString();

		// laPC and the other data objects need this connection, and initTree in the constructor
		// needs them, so initBTJ must run first.
		dbConn = new DBConn(this);

		laPC = new LaPackage(dbConn);
		laCC = new LaClass(dbConn);
		lake = new LaKey(dbConn);
		lat = new LaTxt(dbConn);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
	}

	private int displaySimpleQuestion(String str) {
		return displayQuestionDlg(str, JOptionPane.YES_NO_CANCEL_OPTION);
	}

	public void updateConMultilist(String paStr, String clStr) throws SQLException {
		
		// Rows are numbered from 0 in query order, and null entries are skipped without leaving
		// gaps.
		Iterator<LaKeyCon> lit = lake.getClassKeys(devlangStr, paStr, clStr).iterator();
		int row = 0;
		conTableModel.clear();
		OrderedTable<Integer, KeyTextItem> map = new OrderedTable<Integer, KeyTextItem>();

		while (lit.hasNext()) {
			LaKeyCon lkc = lit.next();
			if (lkc != null) {
				KeyTextItem keyTextItem = new KeyTextItem(lkc.key, lkc.txt);
				map.put( row, keyTextItem );
				row++;
			}
		}
		conTableModel.setData( map );
		
	}

	public void updateConMultilist() throws SQLException {
		// Throws ClassCastException or NullPointerException unless a class node is selected.
		ClassNode classTreeNode = (ClassNode) getSelectedNode();
		updateConMultilist(classTreeNode.getParent().getText(), classTreeNode.getText());
	}


	/**
	 * Call-back method when an asynchronous task (such as opening a linked window) has finished.
	 */
	@Override
	public void dlgCallback() {
		if (keydlg != null && keydlg.isVisible()) {
			keydlg.toFront();
			keydlg.setDefaultCursor();
		}
	}

	/**
	 * Call-back method when an asynchronous task (such as opening a linked window) has finished.
	 * @param caller a reference to the caller object
	 */
	public void dlgCallback(Dialog caller) {

		if (caller instanceof KeyDialog) {

			if (keydlg.isOK()) {
				if (keydlg.getChange()) {

					if (keydlg.isUpdated()) {
						LaTxtCon lc = keydlg.getCon();

						try {
							// Caller 1 means the edit started from the connection table and caller
							// 2 from the available-keys table, as set in changeConBtn_Action and
							// changeAvBtn_Action.
							if (keydlg.getCaller() == 1) {
								lat.updateTxt( lc.key, devlangStr, lc.txt, lc.helptxt, lc.descr );

								actkeyTF.setText(lc.key);
								saveBtn.setEnabled(true);
								updateConMultilist();

								if (avkeyTable.getNumberOfRows() > 0) {

									// if the record is currently listed in the new key list,
									// set the old text to the new text
									if (qualChoice.getSelectedIndex() == 2) {
										int crow = -1;
										for (int i = 0;
										i < newKeyV.size();
										i++) {
											if (newKeyV.elementAt(i).equals(lc.key))
												crow = i;
										}

										if (crow >= 0)
											newTextV.setElementAt(lc.txt, crow);
									}
									// Marks the list as the new-keys list. Setting filtTF to its
									// own text fires no action, so the table is not rebuilt here.
									oldQualint = 2;
									filtTF.setText(filtTF.getText());
								}
							} else if (keydlg.getCaller() == 2) {
								lat.updateTxt( lc.key, devlangStr, lc.txt, lc.helptxt, lc.descr );

								actkeyTF.setText(lc.key);

								// set the value of the modified key in the left column
								if (conTable.getNumberOfRows() > 0 && !actclassStr.equals("")) {
									updateConMultilist();
								}

								// set the value of the modified key in the right column
								KeyTextItem keyTextItem = avkeyTable.getSelectedObject();
								// Assumes a row is still selected in avkeyTable; getSelectedObject
								// with no selection would leave keyTextItem null.
								keyTextItem.text = lc.txt;
								avkeyTableModel.fireTableDataChanged();
								saveBtn.setEnabled(true);

							}
							setDefaultCursor();
						} catch (SQLException e) {
							displayExceptionDlg(e);
							logger.debug(e.getMessage());
							setDefaultCursor();
						}
					} else {
						// no updates were performed
						try {
							dbConn.rollback( "modkey" );
							setDefaultCursor();
						} catch (SQLException e) {
							displayExceptionDlg(e);
							logger.debug("updateTxt " + e.getMessage()+e.getErrorCode());
							setDefaultCursor();
						}
					}
				} else {
					// in this case it is a new key that has been entered (and a translation)
					LaTxtCon lc = keydlg.getCon();
					String keyStr = lc.key;

					try {
						lake.addKey( keyStr, devlangStr, lc.txt, lc.helptxt, lc.descr );

						// Switching to NEW_QUAL triggers qualChoice_ItemStateChanged, which also
						// clears and locks the filter field.
						if (qualChoice.getSelectedIndex() != 2) {
							// The list is sorted, so otherwise the newly added key
							// is not always placed last in the list. When a new key
							// is added the list should first be cleared and then
							// all the new keys should be added
							avkeyTableModel.clear();
							qualChoice.setSelectedIndex(2);
							filtTF.setText("");
							filtTF.setEditable(false);
						}

						int row = avkeyTable.getNumberOfRows( );
						// Adds the new key at the end of the unsorted new-keys list so it can be
						// selected by its row index just below.
						avkeyTableModel.addRow( row, new KeyTextItem( keyStr, keydlg.textTA.getText() ));
						
						// newKeyV and newTextV must grow together; conAllBtn_Action and
						// filtTF_Action read them by the same index.
						newKeyV.addElement(keyStr);
						newTextV.addElement(keydlg.textTA.getText());

						newkeyBtn.requestFocusInWindow( );
						saveBtn.setEnabled( true );

						conAllBtn.setEnabled(  ! restrictedbool && ! actclassStr.equals( "" ) );
						clearNewBtn.setEnabled( true );
						avkeyTable.changeSelection( row, row );

						setDefaultCursor();
					} catch (SQLException e) {
						displayExceptionDlg(e);
						logger.debug("mouseClicked "+ e.getMessage()+e.getErrorCode() );
						setDefaultCursor();
					} catch (Exception e) {
						logger.debug(e.getMessage());
					}
					avkeyTable.requestFocusInWindow( );
				}
			} else {

				if (keydlg.getChange()) {
					// no updates were performed
					try {
						dbConn.rollback("modkey");
						setDefaultCursor();
					} catch (SQLException e) {
						displayExceptionDlg(e);
						logger.debug("updateTxt " + e.getMessage()+e.getErrorCode());
					}
				} else {
					setDefaultCursor();
				}
			}
		}
	}

	/**
	 * Enables or disables the filter field depending on the selected
	 * qualifier.
	 * 
	 * @param event the item event of the component
	 */
	void qualChoice_ItemStateChanged(ItemEvent event) {

		if (event.getStateChange() == ItemEvent.SELECTED) {
			// New keys come from the session list and are not filtered, so the field is cleared
			// and locked.
			if (qualChoice.getSelectedIndex() == 2) {
				filtTF.setText("");
				filtTF.setEditable(false);
			} else if (qualChoice.getSelectedIndex() == 0) {
				filtTF.setEditable(true);
			} else if (qualChoice.getSelectedIndex() == 1) {
				filtTF.setEditable(true);
			}
		}
	}

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == delBtn)
				delBtn_Action();
			else if (object == conAllBtn)
				conAllBtn_Action();
			else if (object == newkeyBtn)
				newkeyBtn_Clicked();
			else if (object == conBtn)
				conBtn_Clicked();
			else if (object == remkeyBtn)
				remkeyBtn_Clicked();
			else if (object == okBtn)
				okBtn_Clicked();
			else if (object == saveBtn)
				saveBtn_Clicked();
			else if (object == cancelBtn)
				cancelBtn_Clicked();
			else if (object == changeConBtn)
				changeConBtn_Action();
			else if (object == changeAvBtn)
				changeAvBtn_Action();
			else if (object == moreInfoBtn)
				moreInfoBtn_Action();
			else if (object == clearNewBtn)
				clearNewBtn_Action();
			else if (object == buildBtn)
				buildBtn_ActionPerformed();
	}
	}
		
	void avkeyMultiList_Action(){
		// Enter on an available key connects it when possible and otherwise opens it for editing.
		if (conBtn.isEnabled()){
			this.conBtn.requestFocusInWindow();
			this.conBtn.doClick();
		} else {
			this.changeAvBtn.requestFocusInWindow();
			this.changeAvBtn.doClick();
		}
		
	}
	/**
	 * Cancels the change of the user without saving and exit the window.
	 * 
	 */
	void cancelBtn_Clicked() {

		setWaitCursor();

		if (canClose()) {
			
			this.close();

		}
		setDefaultCursor();

	}

	/**
	 * performs an SQL Commit command and saves all changes made by the user.
	 * 
	 */
	void saveBtn_Clicked() {
		setWaitCursor();
		try {
			dbConn.commit();
			saveBtn.setEnabled(false);
			removeDefaultBtn();
			setDefaultCursor();
		} catch (SQLException e) {
			displayExceptionDlg(e);
			setDefaultCursor();
		}
	}

	/**
	 * saves all changes made and closes the setup window.
	 * 
	 */
	void okBtn_Clicked() {

		// The frame stays open if the commit fails, after the error has been shown.
		try {
			dbConn.commit();
		} catch (SQLException e) {
			displayExceptionDlg(e);
			logger.debug("okBtnPressed " + e.getMessage() + e.getErrorCode());
			setDefaultCursor();
			return;
		}
		
		this.close();
	}

	/**
	 * performs an erase key function, removes the connection between a key
	 * and a class.
	 * 
	 */
	void remkeyBtn_Clicked() {
		// Reached only when a class is selected, because remkeyBtn is enabled only while
		// actclassStr is non-empty. A package node would fail the ClassNode cast.
		String clsStr = ((ClassNode)getSelectedNode()).getText();
		String pkgStr = ((ClassNode)getSelectedNode()).getParent().getText();
		String keyStr = actkeyTF.getText();
		if ((pkgStr.length() > 0) && (clsStr.length() > 0) && (keyStr.length() > 0)) {
			setWaitCursor();
			try {
				lake.remKey(clsStr, pkgStr, keyStr);
				updateConMultilist(pkgStr, clsStr);
				saveBtn.setEnabled(true);
				setDefaultCursor();
			} catch (SQLException e) {
				displayExceptionDlg(e);
				setDefaultCursor();
			}
		}
		conTable.requestFocusInWindow( );
	}

	/**
	 * performs a connect function, connects a selected key to a selected
	 * class.
	 * 
	 */
	void conBtn_Clicked() {
		ClassNode classTreeNode = (ClassNode) getSelectedNode();
		String clsStr = classTreeNode.getText();
		String pkgStr = classTreeNode.getParent().getText();
		String keyStr = actkeyTF.getText();

		if ((pkgStr.length() > 0) && (clsStr.length() > 0) && (keyStr.length() > 0)) {
			try {

				setWaitCursor();
				lake.addKeyClass(clsStr, pkgStr, keyStr);

				int row = conTable.getNumberOfRows( );
				// Assumes a row is selected in avkeyTable; conBtn is only enabled while one is.
				String newKeyText = avkeyTable.getSelectedObject().text;
				KeyTextItem keyTextItem = new KeyTextItem( keyStr, newKeyText);
				conTableModel.addRow(row, keyTextItem);
				
				saveBtn.setEnabled(true);
				setDefaultCursor();
				displayMsg(this, getString("txt_key_connected", keyStr, clsStr));
			} catch (SQLException e) {
				displayExceptionDlg(e);
				setDefaultCursor();
			}
		}
	}

	/**
	 * deletes key information presented in the dialog.
	 * 
	 */
	void delBtn_Action() {

		String keyStr = actkeyTF.getText();

		int answer = displaySimpleQuestion(eraseQuestStr + " " + keyStr +"?");

		if (answer == JOptionPane.YES_OPTION) {
			setWaitCursor();
			try {
				lake.delKey(keyStr);
				// The key is removed from both parallel lists at the same index so they stay
				// aligned.
				int i = newKeyV.indexOf(keyStr);
				if (i >= 0) {
					newKeyV.removeElementAt(i);
					newTextV.removeElementAt(i);
				}
				oldQualint = qualChoice.getSelectedIndex();
				// Setting the field to its own text does not fire filtTF's ActionListener, so the
				// search is not run again here.
				filtTF.setText(filtTF.getText());
				actkeyTF.setText("");

				saveBtn.setEnabled(true);
				setDefaultCursor();
			} catch (SQLException e) {
				displayExceptionDlg(e);
				setDefaultCursor();
			}
		}

		avkeyTable.requestFocusInWindow( );

	}

	/**
	 * connects all displayed (new) keys to a selected class.
	 * 
	 */
	void conAllBtn_Action() {
		int nofCon = 0;
		
		ClassNode selectedNode = ((ClassNode)getSelectedNode());
		String clsStr = selectedNode.text;
		String paStr = selectedNode.getParent().getText();
		
		String keyStr = "";
		
		// New rows are appended after the rows already in the connection table.
		int row = conTable.getNumberOfRows();

		if ((paStr.length() > 0) && (clsStr.length() > 0)) {
			displayMsg(this, getString("txt_connecting_keys"));

			
			// newKeyV and newTextV are parallel lists, and index i in each refers to the same key.
			for (int i = 0; i < newKeyV.size(); i++) {
				keyStr = newKeyV.elementAt(i);
				String tempText = newTextV.elementAt(i);
				setWaitCursor();
				try {
					lake.addKeyClass(clsStr, paStr, keyStr);
					conTableModel.addRow(row, new KeyTextItem(keyStr, tempText));
					row++;
					saveBtn.setEnabled(true);
					nofCon++;
					setDefaultCursor();
				} catch (SQLException e) {
					// Only the "already connected" error (ERR_ALREADY_CONNECTED) is passed over
					// without a dialog; any other failure shows a dialog. Either way the loop
					// moves on to the next key.
					if (e.getErrorCode() != ERR_ALREADY_CONNECTED){
						displayExceptionDlg(e);
						setDefaultCursor();
						continue;
					} 
					setDefaultCursor();
					continue;
				}
			}
			if (nofCon > 0) {
				// With exactly one connection, keyStr holds the last key tried, which need not be
				// the key that actually connected.
				if (nofCon > 1)
					displayMsg(this, getString("txt_keys_connected", new Integer(nofCon).toString(), clsStr));
				else
					displayMsg(this, getString("txt_key_connected", keyStr, clsStr));
			} else {
				clearMsg();
				setMsgStr("");
			}
		}
	}
	
	void conMultiList_Action(){
		changeConBtn.requestFocusInWindow();
		changeConBtn.doClick();
	}

	/**
	 * Opens the Edit/New Key dialog box for a new entry.
	 * 
	 * @see KeyDialog
	 */
	void newkeyBtn_Clicked() {

		setWaitCursor();
		boolean newbool = false;
		if (keydlg == null) {
			keydlg = new KeyDialog(this, newbool);
		}
		keydlg.setTitle(newKeyTitleStr);
		LaTxtCon lc = new LaTxtCon();
		keydlg.setChange(false);
		keydlg.setCon(lc);
		keydlg.show();
	}

	/**
	 * opens the change key dialog where can enter other information about
	 * a key.
	 * 
	 * @see KeyDialog
	 */
	void changeConBtn_Action() {

		// The connection table holds key rows only while a class is selected; when a package is
		// selected it holds a description row.
		if (actclassStr.equals(""))
			return;
		try {
			setWaitCursor();
			boolean newbool = false;
			if (keydlg == null) {
				keydlg = new KeyDialog(this, newbool);
			}
			keydlg.setTitle(changeKeyTitleStr);
			LaTxtCon lc = new LaTxtCon();
			lc.key = actkeyTF.getText();
			lc.txt = textTA.getText();
			lc.helptxt = helptextTA.getText();
			lc.descr = descTA.getText();
			// Sets a savepoint so a cancelled or unchanged edit can be rolled back with "modkey"
			// in dlgCallback. Nothing is committed until Save, OK or the close prompt.
			dbConn.savepoint( "modkey" );
			keydlg.setChange(true);
			keydlg.setCon(lc);
			keydlg.setCaller(1);
			keydlg.show();
		} catch (SQLException e) {
			displayExceptionDlg(e);
			setDefaultCursor();
		}
	}

	/**
	 * opens the change key dialog where can enter other information about
	 * a key.
	 * 
	 * @see KeyDialog
	 */
	void changeAvBtn_Action() {

		boolean newbool = false;
		if (keydlg == null) {
			keydlg = new KeyDialog(this, newbool);
		}

		try {
			setWaitCursor();
			keydlg.setTitle(changeKeyTitleStr);
			LaTxtCon lc = new LaTxtCon();
			lc.key = actkeyTF.getText();
			lc.txt = textTA.getText();
			lc.helptxt = helptextTA.getText();
			lc.descr = descTA.getText();
			// Same savepoint as in changeConBtn_Action; dlgCallback rolls back to it when the
			// dialog makes no change.
			dbConn.savepoint( "modkey" );
			
			keydlg.setChange(true);
			keydlg.setCon(lc);
			keydlg.setCaller(2);
			keydlg.show();
		} catch (SQLException e) {
			displayExceptionDlg(e);
			setDefaultCursor();
		}
	}

	/**
	 * gets a list of classes where a key is connected to.
	 * 
	 */
	void moreInfoBtn_Action() {

		setWaitCursor();

		String keyStr = actkeyTF.getText();

		try {

			List<ClassPkgKeyCon> list = lake.getKeyClasses(keyStr);
			
			if (classPkgDlg == null)
				classPkgDlg = new ClassPkgDlg(this, false);
			classPkgDlg.setKey( keyStr );
			classPkgDlg.setTitle( connectionsStr + " " + keyStr );
			classPkgDlg.setList(list);
			if (!classPkgDlg.isVisible())
				classPkgDlg.setVisible(true);

			setDefaultCursor();
		} catch (SQLException e) {
			displayExceptionDlg(e);
			setDefaultCursor();
		}
	}

	/**
	 * clears the list of new keys and disables the buttons working on it.
	 * 
	 */
	void clearNewBtn_Action() {

		// Only clears the session list; keys already added stay in the database.
		avkeyTableModel.clear();
		newKeyV.removeAllElements();
		newTextV.removeAllElements();

		conBtn.setEnabled(false);
		removeDefaultBtn();
		delBtn.setEnabled(false);
		moreInfoBtn.setEnabled(false);
		changeAvBtn.setEnabled(false);
		removeDefaultBtn();
		conAllBtn.setEnabled(false);
		clearNewBtn.setEnabled(false);
	}

	/**
	 * clears the selection in the available keys table.
	 */
	void conMultiList_focusGained() {
		avkeyTable.clearSelection();
	}

	/**
	 * clears the selection in the table of connected keys.
	 */
	void avkeyMultiList_focusGained() {
		conTable.clearSelection();
	}
	
	/**
	 * Returns null when nothing is selected in the tree.
	 */
	private Node getSelectedNode() {
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)
		conTree.getLastSelectedPathComponent();
		if (treeNode == null) {
			return null;
		}
		Node node = (Node) treeNode.getUserObject();
		return node;
	}

	/**
	 * sets up the conList and conDispTA list boxes for selected class to connect
	 * keys to it.
	 * 
	 * @param e the tree selection event of the component
	 */
	void conTreeView_itemStateChanged(TreeSelectionEvent e) {

		Node tempTreeNode = getSelectedNode();
		if (conTable.getSelectedRow() >= 0)
			actkeyTF.setText("");
		
		conTableModel.clear();

		contentsLbl.setText("");
		if (tempTreeNode != null && tempTreeNode instanceof ClassNode){
			try {
				setWaitCursor();
				
				String[] tempString = new String[2];
				tempString[0] = keyStr;
				tempString[1] = textStr;
				conTableModel.setHeaders(tempString);
				conTable.setPreferredColumnWidths( Arrays.asList( 150, 200 ) );
				String clsStr = tempTreeNode.text;
				
				contentsLbl.setText(keyConStr + " " + clsStr + ":");
				String paStr = ((ClassNode)tempTreeNode).getParent().getText();
				
				updateConMultilist(paStr, clsStr);
				actclassStr = clsStr;
				
				if (avkeyTable.getSelectedRow() >= 0 && ! restrictedbool ){
					conBtn.setEnabled(true);
				}
				// Connect-all is offered only while the new-keys list is shown and not empty.
				if (qualChoice.getSelectedIndex() == NEW_QUAL && avkeyTable.getNumberOfRows() > 0){
					conAllBtn.setEnabled(! restrictedbool);
					clearNewBtn.setEnabled(true);
				}
				setDefaultCursor();
			} catch (SQLException exc) {
				displayExceptionDlg(exc);
				setDefaultCursor();
			}
		} else if (tempTreeNode != null) {
			// An empty actclassStr means a package is selected, which blocks the key-edit actions
			// on the connection table.
			actclassStr = "";

			String pkgStr = tempTreeNode.text;

			contentsLbl.setText(pkgDescStr + " " + pkgStr);

			setWaitCursor();

			// Update the table with the package info
			
			String[] tempString = new String[1];
			tempString[0] = descStr;
			conTableModel.setHeaders(tempString);
			conTable.setPreferredColumnWidths( Arrays.asList( 350 ) );
			
			LaPkgCon lpc = ((PackageNode) tempTreeNode).getDataObject();
			setTablePackageInfo(lpc);
			
			conBtn.setEnabled(false);
			removeDefaultBtn();
			conAllBtn.setEnabled(false);
			clearNewBtn.setEnabled(false);
			setDefaultCursor();
		}
	}
	
	void conMultiList_itemStateChanged(){

		KeyTextItem keyTextItem = conTable.getSelectedObject();
		// With a package selected the only row is the description, so key handling is skipped.
		if (actclassStr.equals( "" ))
			return;

		int row = conTable.getSelectedRow();
		if (row >= 0){
			actkeyTF.setText(keyTextItem.key);
		} else {
			actkeyTF.setText("");
		}
		conBtn.setEnabled(false);
		removeDefaultBtn();
		delBtn.setEnabled(false);
		moreInfoBtn.setEnabled(false);
		changeAvBtn.setEnabled(false);
		removeDefaultBtn();
		conAllBtn.setEnabled(false);
		clearNewBtn.setEnabled(false);

		// Delete needs write rights (not restricted), a selected row and a selected class.
		remkeyBtn.setEnabled(! restrictedbool && row >= 0 && ! actclassStr.equals(""));
		changeConBtn.setEnabled(row >= 0 && ! actclassStr.equals(""));

	}
	
	/**
	 * updates the active key and the buttons after the selection in the
	 * available keys table has changed.
	 */
	void avkeyMultiList_itemStateChanged() {
			// check avoids an exception when no item is selected
			int row = avkeyTable.getSelectedRow();
			// Guards against a null selected object when the selection is cleared.
			if (row >= 0){
				KeyTextItem keyTextItem = avkeyTable.getSelectedObject();
				// Only writes when the key changes, because every write to actkeyTF fires a
				// database lookup through SymText.
				if (!keyTextItem.key.equals(actkeyTF.getText()))
					actkeyTF.setText(keyTextItem.key);
			} else {
				actkeyTF.setText("");
			}
			
			remkeyBtn.setEnabled(false);
			changeConBtn.setEnabled(false);
			
			if (row >= 0 && ! actclassStr.equals("") && ! restrictedbool) {
				conBtn.setEnabled(true);
			} else { 
				conBtn.setEnabled(false);
			}
			
			delBtn.setEnabled( ! restrictedbool && row >= 0);
			moreInfoBtn.setEnabled( row >= 0);
			changeAvBtn.setEnabled( row >= 0);
			if (changeAvBtn.isEnabled() && ! conBtn.isEnabled()) {
			}
			
			// Update the pop-up with classes that a key is connected to
			
			if (classPkgDlg != null && classPkgDlg.isVisible()){
				setWaitCursor();
				try {
					String keyStr = actkeyTF.getText();
					List<ClassPkgKeyCon> list = lake.getKeyClasses(keyStr);
					classPkgDlg.setKey( keyStr );
					classPkgDlg.setTitle( connectionsStr + " " + keyStr );
					classPkgDlg.setList(list);
					
					setDefaultCursor();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					setDefaultCursor();
				}
			}
	}

	/**
	 * shows the text, help text and description of the active key.
	 */
	void actkeyTF_TextValueChanged() {

		String keyStr = actkeyTF.getText();
		textTA.setText("");
		helptextTA.setText("");
		descTA.setText("");
		
		// An empty key clears the three text areas without querying the database.
		if (keyStr.length() > 0) {
			try {
				List<LaTxtCon> texts = lat.getKeyTxt(keyStr, devlangStr);
				if (texts.size() > 0){
					// Only the first match is shown, since a key is assumed to have one text per
					// language.
					LaTxtCon keyTxtCon = texts.get( 0 );	
					textTA.setText(keyTxtCon.txt);
					helptextTA.setText(keyTxtCon.helptxt);
					descTA.setText(keyTxtCon.descr);
				}
			} catch (SQLException e) {
				displayExceptionDlg(e);
				logger.debug("textValueChanged " + e.getMessage() + e.getErrorCode());
				setDefaultCursor();
			}
		}
	}

	/**
	 * makes a search and shows all entries starting with the text entered
	 * in the filterTF.
	 * 
	 */
	void filtTF_Action() {
		
		if (conTable.getSelectedRow() < 0){
			conBtn.setEnabled(false);
			removeDefaultBtn();
			conAllBtn.setEnabled(false);
			delBtn.setEnabled(false);
			moreInfoBtn.setEnabled(false);
			changeAvBtn.setEnabled(false);
			removeDefaultBtn();
		}
				
		int row = -1;
		txtStr = filtTF.getText();
		
		// A non-empty filter runs a prefix search for texts or keys. An empty filter either
		// rebuilds the new-keys list or clears the table.
		if (txtStr.length() > 0) {
			if (qualChoice.getSelectedIndex() == TEXT_QUAL) {
				search();
				return;
			} else if (qualChoice.getSelectedIndex() == KEY_QUAL) {
				search();
				return;
			} 
		} else {
			if (qualChoice.getSelectedIndex() == NEW_QUAL) {
				KeyTextItem keyTextItem;
				// A negative row from getSelectedRow is clamped to the top.
				int previousSelectedRow = avkeyTable.getSelectedRow();
				if (previousSelectedRow < 0){
					previousSelectedRow = 0;
				}
				// The selected row is not all that important to keep since this
				// is not visible to the user anyway
				avkeyTableModel.clear();
				for (int i = 0;
				i < newKeyV.size();
				i++) {
					keyTextItem = new KeyTextItem( newKeyV.elementAt(i), newTextV.elementAt(i) );
					avkeyTableModel.addRow(i, keyTextItem);
				}
				// row is set to -1 above and never changed, so this block never runs and conAllBtn
				// below is always disabled on this path.
				if (row >= 0 && oldQualint == NEW_QUAL){
					// if we are in a shorter list than the previous
					if (previousSelectedRow > row){
						previousSelectedRow = row;
					}
					avkeyTable.changeSelection( previousSelectedRow, previousSelectedRow );
				}
				conAllBtn.setEnabled(! restrictedbool 
						&& row >= 0 && ! actclassStr.equals(""));
				oldQualint = NEW_QUAL;
			} else {
				avkeyTableModel.clear();
			}
		}
		setDefaultCursor();
	}
	
	void avkeyMultiList_keyPressed(java.awt.event.KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_INSERT){
			newkeyBtn.requestFocusInWindow();
			newkeyBtn.doClick();
		} else if (event.getKeyCode() == KeyEvent.VK_DELETE){
			if (avkeyTable.getSelectedRow( ) < 0)
				return;
			delBtn.requestFocusInWindow();
			delBtn.doClick();
		} else if (event.getKeyCode() == KeyEvent.VK_SPACE){
			if (avkeyTable.getSelectedRow( ) < 0)
				return;
			changeAvBtn.requestFocusInWindow();
			changeAvBtn.doClick();
		}
	}
	
	void conMultiList_keyPressed(java.awt.event.KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_DELETE){
			if (conTable.getSelectedRow( ) < 0)
				return;
			remkeyBtn.requestFocusInWindow();
			remkeyBtn.doClick();
		} else if (event.getKeyCode() == KeyEvent.VK_SPACE){
			if (conTable.getSelectedRow( ) < 0)
				return;
			changeConBtn.requestFocusInWindow();
			changeConBtn.doClick();
		}
	}

	/**
	 * retrieves available keys texts and help texts with participating
	 * class and package name. Adds entries with a filter other than new from
	 * database to the keyList component.
	 * 
	 */
	private synchronized void search() {

		int crow = avkeyTable.getSelectedRow();
		if (crow < 0)
			crow = 0;

		if (qualChoice.getSelectedIndex() == TEXT_QUAL) {
			try {
				// The trailing "%" turns the filter into a prefix match, so "btn" matches
				// "btn_ok".
				List<LaTxtCon> texts = lat.getAllKeyTxt(devlangStr, txtStr + "%");
				setAvkeyData(texts);
				oldQualint = TEXT_QUAL;
			} catch (SQLException e) {
				displayExceptionDlg(e);
				logger.debug("textValueChanged " + e.getMessage() + e.getErrorCode());
			}
		} else if (qualChoice.getSelectedIndex() == KEY_QUAL) {
			try {
				// The argument order differs from getAllKeyTxt: the key pattern comes first and
				// the language second.
				List<LaTxtCon> keys = lat.getKeyTxt(txtStr + "%", devlangStr);
				setAvkeyData(keys);
				oldQualint = KEY_QUAL;
			} catch (SQLException e) {
				displayExceptionDlg(e);
				logger.debug("textValueChanged " + e.getMessage() + e.getErrorCode());
			}
		}
		setDefaultCursor();
	}
	
	private void setAvkeyData(List<LaTxtCon> keys){
		
		OrderedTable<Integer, KeyTextItem> map;
		avkeyTableModel.clear();
		map = new OrderedTable<Integer, KeyTextItem>();
		for (int i = 0; i < keys.size(); i++){
			LaTxtCon laTxtCon = keys.get( i );
			KeyTextItem keyTextItem = new KeyTextItem( laTxtCon.key, laTxtCon.txt );
			map.put(i, keyTextItem);
		}
		avkeyTableModel.setData( map );
		// if there are any keys the first will be chosen
		if (keys.size() > 0){
			// Selects the first hit so the text areas and buttons update at once.
			avkeyTable.changeSelection( 0, 0 );
		}

	}
	
	/**
	 * after a click on the generate button, a file for a selected package
	 *  or class (depending on the selected node in the tree) is
	 *  generated. Afterwards it compiles the file to a class file.
	 */
	void buildBtn_ActionPerformed() {
		String codebaseStr = System.getProperty("user.dir");
		setWaitCursor();
		if (saveBtn.isEnabled()) {
			// if changes have been made and not saved
			int answer = displayQuestionDlg(getString("txt_unsaved_items"), JOptionPane.YES_NO_OPTION);
			if (answer == JOptionPane.YES_OPTION)
				saveBtn_Clicked();
		}
		
		Node tempTreeNode = getSelectedNode();
		// if a class is selected
		if (tempTreeNode != null && tempTreeNode instanceof ClassNode){
			try {
				String classStr = ((ClassNode)tempTreeNode).getText();
				int answer = displayQuestionDlg(getString("txt_generate_class", classStr), 
						JOptionPane.YES_NO_OPTION);
				// if 'yes' was pressed
				if (answer == JOptionPane.YES_OPTION) {
					// Generates the resources for one class across all packages; "*" acts as the
					// wildcard for the other positions.
					new LanguageResources("*", classStr, "*", null, false, codebaseStr);
					// The compile script is run from the working directory, with that directory
					// passed as its only argument.
					Process process = new ProcessBuilder(codebaseStr + File.separator + "compile.bat", codebaseStr)
							.redirectErrorStream(true).start();
					InputStreamReader isr = new InputStreamReader(process.getInputStream());
					try {
						int tempint = isr.read();
						// read the output until the end marker or the end of the stream
						while (tempint != 167 && tempint != -1) {
							logger.debug("" + ((char) tempint));
							tempint = isr.read();
						}
						while (tempint != -1) {
							tempint = isr.read();
						}
					} finally {
						isr.close();
						process.getOutputStream().close();
					}
					process.waitFor();
				}
			} catch (Exception ie) {
				displayExceptionDlg(ie);
			}
		} else if (tempTreeNode != null){
			String paStr = tempTreeNode.getText();
			try {
				int answer = displayQuestionDlg(getString("txt_generate_pkg", paStr), 
						JOptionPane.YES_NO_OPTION);
				// if 'yes' was pressed
				if (answer == JOptionPane.YES_OPTION) {

					// Generates the resources for every class in the selected package.
					new LanguageResources(paStr, "*", "*", null, false, codebaseStr);
					Process process = new ProcessBuilder(codebaseStr + File.separator + "compile.bat",
							codebaseStr).redirectErrorStream(true).start();
					InputStreamReader isr = new InputStreamReader(process.getInputStream());
					try {
						int inttmp = isr.read();
						// read the output until the end marker or the end of the stream
						while (inttmp != 167 && inttmp != -1) {
							logger.debug(((char)inttmp) + "");
							inttmp = isr.read();
						}
						while (inttmp != -1) {
							inttmp = isr.read();
						}
					} finally {
						isr.close();
						process.getOutputStream().close();
					}
					process.waitFor();
				}
			} catch (Exception ie) {
				displayExceptionDlg(ie);
			}
		} 
		// Update the menu values
		
		getMainFrame().reInitiate();
		setDefaultCursor();
	}

	private static abstract class Node{

		/**
		 * name of the package or class.
		 */
		String text;

		public Node(String text){
			this.text = text;
		}

		/**
		 * Name of the package or class shown in the tree.
		 * 
		 * @return the name.
		 */
		@Override
		public String toString() {
			return text;
		}

		/**
		 * method returns package or class name.
		 * 
		 * @return the name.
		 */
		String getText() {
			return text;
		}
		
	}

	/**
	 * A package tree node, carrying the package record that supplies its description.
	 */
	private static class PackageNode extends Node{
		
		LaPkgCon pkgCon;
		
		public PackageNode(String text) {
			super(text);
		}
		
		public LaPkgCon getDataObject(){
			return pkgCon;
		}

		public void setDataObject(LaPkgCon lpc){
			this.pkgCon = lpc;
		}
		
	}
	
	/**
	 * A tree leaf. Its parent's text is the package name passed to the key queries.
	 */
	private static class ClassNode extends Node{

		/**
		 * the package node that the class belongs to.
		 */
		PackageNode parent;

		/**
		 * property set class construct method.
		 * 
		 * @param parent the package node of the class.
		 * @param text current class name.
		 */
		public ClassNode(PackageNode parent, String text) {
			super(text);
			this.parent = parent;
		}
		
	    /**
		 * method returns the PackageNode object.
		 * 
		 * @return PackageNode object.
	     */
		PackageNode getParent() {
			return parent;
		}
	}

	/**
	 * One table row: a key and its text in the current language. For a package, key holds the
	 * description.
	 */
	private static class KeyTextItem {
		
		String key;
		
		String text;
		
		public KeyTextItem( String key, String text) {
			this.key = key;
			this.text = text;
		}
	}
}
