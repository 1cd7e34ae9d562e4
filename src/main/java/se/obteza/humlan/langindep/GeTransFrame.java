/*
 * A Swing frame for editing the translations of stored texts from one chosen language into
 * another. initBTJ loads text types and languages from the database into combo boxes, each headed
 * by a no-choice item. Any change to type, filter text, language or filter mode runs isSearchable,
 * which enables searching, and the search fills the table through GeText.searchText. Selecting a
 * row copies its two texts into the lower fields; editing the target text enables update, which
 * writes through dbConn and searches again. Writes are committed by save, OK, or a confirmed
 * close.
 */
package se.obteza.humlan.langindep;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeText;
import se.obteza.humlan.database.ge.GeTextCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/** The class <code>GeTransFrame</code> represents the 'GUI'
	for update of different kind of language dependent texts.
 */

public class GeTransFrame extends BookitJFrame {

	private static final long serialVersionUID = -4652765698168945104L;

	/**
	 * langOrdTab keys are language ids and typesOrdTab keys are type ids; combo index n maps to
	 * entry n-1 because index 0 holds the no-choice item.
	 */
	private LangTable langTable = null;
	private GeText geText = null;
	private OrderedTable <String, String> langOrdTab;
	private OrderedTable <Integer, String> typesOrdTab;

	/**
	 * Target text of the selected row as loaded, compared with the edited text to decide whether
	 * update is allowed; null while no row is selected.
	 */
	private String currToStr = null;
	private String noChoiceMadeStr;

    /**
     * Column positions shared by the header array and the model's getValueAt.
     */
    private static final int TRANS_FROM_COL = 0;
    private static final int TRANS_TO_COL = 1;

	private JLabel msgTypeLbl = new JLabel();
	private JComboBox <String> msgTypeChoice = new JComboBox <String> ();
	private ButtonGroup radioGroup = new ButtonGroup();
	private JRadioButton containsRadioButton = new JRadioButton();
	private JRadioButton beginRadioButton = new JRadioButton();
	private JLabel filterLbl = new JLabel();
	private JTextField filterTxtFld = new JTextField();
	private JComboBox <String> fromLangChoice = new JComboBox <String> ();
	private JComboBox <String> toLangChoice = new JComboBox <String> ();

    private String[] transTableHeaders;
    private OrderedTableModel <Integer, GeTextCon> transTableModel;
    private BookitJTable <Integer, GeTextCon> transTable;

	private JLabel fromLbl = new JLabel();
	private JTextField fromTxtFld = new JTextField();
	private JLabel toLbl = new JLabel();
	private JTextField toTxtFld = new JTextField();
	private EditJButton updateBtn = new EditJButton();
	private JButton saveBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton searchBtn = new DefaultActionButton();
	private Border searchBorder = BookitBorderFactory.createBorder();
	private JPanel searchPanel = new JPanel();

	/**
	 * initBTJOnce runs first to register OK, cancel and save with the frame; search, update and
	 * save stay disabled until a search, an edit or a write makes them meaningful.
	 */
	public GeTransFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		//{{INIT_CONTROLS
		initBTJOnce();
		initBTJ();
		setLayout(new MigLayout("fill"));

        searchPanel.setBorder(searchBorder);
		searchPanel.setLayout(new MigLayout("fill"));
		radioGroup.add(beginRadioButton);
		radioGroup.add(containsRadioButton);
		beginRadioButton.setSelected(true);
		fromTxtFld.setEditable(false);
		toTxtFld.setBounds(288,216,280,22);
		toTxtFld.setEditable(false);
		searchBtn.setEnabled(false);
		updateBtn.setEnabled(false);
		saveBtn.setEnabled(false);

		add(searchPanel, "grow, pushy, wrap");
		
        // The model must exist before the table is built around it; its headers come from
        // transTableHeaders, which initTexts fills.
        transTableModel = createTransTableModel();
        transTable = createTransTable(transTableModel);

		searchPanel.add(new JScrollPane(transTable), "span 4, grow, w 600, h 150, pushy, wrap");

		searchPanel.add(msgTypeLbl);
		searchPanel.add(msgTypeChoice, "pushx, sg grp1, wrap");

		searchPanel.add(filterLbl);
		searchPanel.add(filterTxtFld, "pushx, sg grp1");
		searchPanel.add(beginRadioButton);
		searchPanel.add(containsRadioButton, "wrap");
		
		searchPanel.add(fromLbl);
		searchPanel.add(fromLangChoice, "pushx, sg grp1");
		searchPanel.add(fromTxtFld, "span2, pushx, growx, wrap");

		searchPanel.add(toLbl);
		searchPanel.add(toLangChoice, "pushx, sg grp1");
		searchPanel.add(toTxtFld, "span2, pushx, growx, wrap");

		JPanel searchButtonPanel = new JPanel(new MigLayout("ins 0"));
		searchButtonPanel.add(searchBtn);
		searchButtonPanel.add(updateBtn);
		searchPanel.add(searchButtonPanel, "span 4, align right");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "align right");

		//}}

		//{{REGISTER_LISTENERS
		SymAction lSymAction = new SymAction();
		updateBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
        searchBtn.addActionListener(lSymAction);
		
		SymItem lSymItem = new SymItem();
		msgTypeChoice.addItemListener(lSymItem);
		fromLangChoice.addItemListener(lSymItem);
		toLangChoice.addItemListener(lSymItem);
		beginRadioButton.addItemListener(lSymItem);
		containsRadioButton.addItemListener(lSymItem);
		toTxtFld.getDocument().addDocumentListener(new SymText(toTxtFld));
		filterTxtFld.getDocument().addDocumentListener(new SymText(filterTxtFld));

		SymFocus lSymFocus = new SymFocus();
		toTxtFld.addFocusListener(lSymFocus);

		//}}
		
		pack();
	}
	
    /**
     * Each row holds one GeTextCon keyed by Integer; column 0 shows the source text, column 1 the
     * target text, and a missing row or unknown column yields null.
     */
    private OrderedTableModel<Integer, GeTextCon> createTransTableModel() {
        return new OrderedTableModel<Integer, GeTextCon>(new OrderedTable<Integer, GeTextCon>(), transTableHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
                GeTextCon item = getAt(rowIndex);
                if (item == null)
                    return null;

                switch(columnIndex) {
                    case TRANS_FROM_COL: return item.getFromLanguageTxtStr();
                    case TRANS_TO_COL: return item.getToLanguageTxtStr();
                    default: return null;
                }
            }
        };
    }

    /**
     * Single selection keeps transMList_itemStateChanged working on one row; the table reports
     * selection changes as a property event, while its enter event is ignored here.
     */
    private BookitJTable<Integer, GeTextCon> createTransTable(OrderedTableModel<Integer, GeTextCon> model) {
    	BookitJTable<Integer, GeTextCon> table = new BookitJTable<>(model);
        table.setPreferredColumnWidths(Arrays.asList(285, 285));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);
        
        table.addPropertyChangeListener(new PropertyChangeListener() {
        	public void propertyChange(PropertyChangeEvent evt) {
    			String propertyName = evt.getPropertyName();
    			if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
    			} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
    				transMList_itemStateChanged();
    			}
    		}
        });

		return table;
    }
	    
	/**
	 * Resolves the column headers, labels and button texts from resource strings, and the
	 * no-choice placeholder used as item 0 of every combo.
	 */
	public void initTexts() {
		//{{INIT_TEXTS
        transTableHeaders = new String[2];
        transTableHeaders[TRANS_FROM_COL] = getString("head_from_lang");
        transTableHeaders[TRANS_TO_COL] = getString("head_to_lang");

		filterLbl.setText(getString("lbl_filter"));
		msgTypeLbl.setText(getString("lbl_basic_data"));
		fromLbl.setText(getString("lbl_from_lang")); 
		toLbl.setText(getString("lbl_to_lang")); 
		okBtn.setText(getString("btn_ok")); 
		cancelBtn.setText(getString("btn_cancel")); 
		saveBtn.setText(getString("btn_save")); 
		beginRadioButton.setText(getString("lbl_chbx_filter_begins"));
		containsRadioButton.setText(getString("lbl_chbx_filter_contains"));
		searchBtn.setText(getString("btn_search"));
		
		// others
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
		//}}
	}

	private void initBTJOnce() {
		//{{INIT_BROKERS
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		//}}
	}

	/**
	 * Creates a new DBConn for this frame and the LangTable and GeText helpers that share it, then
	 * refills the three combo boxes.
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		dbConn = new DBConn(this);
		
    	langTable = new LangTable(dbConn);
    	geText = new GeText(dbConn);

		try {
			// The types are fetched before the combo is cleared, so a failed query leaves the
			// previous items in place and only shows the error.
			typesOrdTab = geText.getAllTxtTypes();
			msgTypeChoice.removeAllItems();
			msgTypeChoice.addItem(noChoiceMadeStr);
			Iterator <String> it = typesOrdTab.getValues();
			String str;
			while (it.hasNext()) {
				str = it.next();
				msgTypeChoice.addItem(str);
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		try {
			// Each language id is split into language and country by Validate, and the combo shows
			// that Locale's display language, while the id itself stays in langOrdTab for lookups.
			langOrdTab = langTable.getAll(1);
			fromLangChoice.removeAllItems();
			toLangChoice.removeAllItems();
			fromLangChoice.addItem(noChoiceMadeStr);
			toLangChoice.addItem(noChoiceMadeStr);
			Iterator <String> idIt = langOrdTab.getKeys();
			String id;
			String name;
			Locale tempLocale;
			while (idIt.hasNext()) {
				id = idIt.next();			
				tempLocale = new Locale(Validate.getLanguage(id), Validate.getCountry(id));
				name = tempLocale.getDisplayLanguage();
				fromLangChoice.addItem(name);
				toLangChoice.addItem(name);
			}
			fromLangChoice.setSelectedIndex(0);
			toLangChoice.setSelectedIndex(0);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}  

		// Deferred so the focus request runs after the events already queued, when the frame can
		// take focus.
		SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        msgTypeChoice.requestFocusInWindow();
                    }
                }
            );
	}

	/**
	 * An enabled save button marks uncommitted writes. YES commits and allows closing, a failed
	 * commit keeps the frame open, CANCEL keeps it open, and any other answer closes without
	 * committing.
	 */
	public boolean canClose() {
		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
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
	 * Changes the save button only when its state actually differs from the requested one.
	 */
	private void enableSave(boolean state) {
		if ((!state && !saveBtn.isEnabled()) || (state && saveBtn.isEnabled())) {
			return;
		}
		saveBtn.setEnabled(state);
	}

	/**
	 * True when both languages are chosen and either a type or some filter text is given; for
	 * example from index 2, to index 1, type index 0 and filter "ab" is searchable. When false, it
	 * also clears the table, empties both text fields and locks the target field.
	 */
	boolean isSearchable() {
		boolean answer = false;
		if (toLangChoice.getSelectedIndex() > 0 && fromLangChoice.getSelectedIndex() > 0 && 
			(msgTypeChoice.getSelectedIndex() > 0 || ((filterTxtFld.getText()).length() > 0))) {
			answer = true;
		} else {
			transTableModel.clear();
			toTxtFld.setEditable(false);
			fromTxtFld.setText("");
			toTxtFld.setText("");
			currToStr = null;
		}
		return answer;
	}

	/**
	 * While enabled, the search button is made the frame's default button so Enter starts a
	 * search.
	 */
	void enableSearchBtn(boolean state) {
		searchBtn.setEnabled(state);
		if (state)
			setDefaultBtn(searchBtn);
		else
			removeDefaultBtn();
	}

	/**
	 * Combo indices are shifted by one to skip the no-choice item. The condition passed to
	 * searchText is 0 for an empty filter, otherwise 1 or 2 by radio button; "ab" with contains
	 * selected gives 2. Selecting cell 0,0 after loading fires the selection event that fills the
	 * text fields, and the cursor is reset even after an error.
	 */
	void updateTranslation(Integer idInt) {
		transTableModel.clear();
		Integer typeIdInt = typesOrdTab.getKeyAt(msgTypeChoice.getSelectedIndex() - 1);
		int condition = 0;
		String filter = filterTxtFld.getText();
		if (filter.length() != 0) {
			// 1 = begins with, 2 = contains
			if (beginRadioButton.isSelected()) {
				condition = 1;
			} else {
				condition = 2;
			}
		}
		String toStr = langOrdTab.getKeyAt(toLangChoice.getSelectedIndex() - 1);
		String fromStr = langOrdTab.getKeyAt(fromLangChoice.getSelectedIndex() - 1);

		setWaitCursor();
		try {
			OrderedTable <Integer, GeTextCon> result = geText.searchText(fromStr, toStr, typeIdInt, filter, condition);
            transTableModel.setData(result);
  			transTable.changeSelection(0, 0);
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
		}
		setDefaultCursor();
        transTable.requestFocusInWindow();
	}

	/**
	 * Dispatches by event source; search starts a fresh lookup with no row id.
	 */
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == saveBtn)
				saveBtn_ActionPerformed();
			else if (object == cancelBtn)
				cancelBtn_ActionPerformed();
			else if (object == okBtn)
				okBtn_ActionPerformed();
			else if (object == updateBtn)
				updateBtn_ActionPerformed();
			else if (object == searchBtn)
				updateTranslation(null);
		}
	}

	/**
	 * Any combo or radio-button change rechecks whether a search is possible.
	 */
	private class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			boolean state = isSearchable();
			enableSearchBtn(state);
		}
	}

	/**
	 * One listener type serves both fields: edits to the target field drive the update button,
	 * edits to the filter field recheck searchability.
	 */
	private class SymText implements DocumentListener {
		private Object object;

		public SymText (Object object) {
			this.object = object;
		}

		/**
		 * Every insert, remove or attribute change funnels into this single check.
		 */
		public void textValueChanged() {
			if (object == toTxtFld) {
				toTxtFld_TextValueChanged();
			} else {
				boolean state = isSearchable();
				enableSearchBtn(state);
			}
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

	/**
	 * A permanent focus loss drops the text selection in the target field; a temporary one, such
	 * as a popup, keeps it.
	 */
	private class SymFocus extends FocusAdapter {
		public void focusLost(FocusEvent event) {
			Object object = event.getSource();
			if (object == toTxtFld) {
				if (event.isTemporary() != true) {
					toTxtFld.select(0,0);
				}
			}
		}

		/**
		 * Selecting all text lets typing replace the old translation, and removing the default
		 * button stops Enter from firing search or update until an edit sets update as default.
		 */
		public void focusGained(FocusEvent event) {
			Object object = event.getSource();
			if (object == toTxtFld) {
				toTxtFld.selectAll();
				if (getDefaultBtn() != null) {
					removeDefaultBtn();
				}
			}
		}
	}

	/**
	 * Enter on the table moves focus to the target field for editing; every other key goes to the
	 * frame's default handling.
	 */
	public void btjFrame_KeyPress(KeyEvent event) {
	    Object o = event.getSource();
	
	    if(o == transTable && (event.getKeyCode() == KeyEvent.VK_ENTER)) {
	        toTxtFld.requestFocusInWindow();
	    } else
	        super.btjFrame_KeyPress(event);
	}
	
	/**
	 * After a successful commit nothing is pending, so save is disabled again; on failure it stays
	 * enabled.
	 */
	private void saveBtn_ActionPerformed() {
		setWaitCursor();
		try {
			dbConn.commit();
			enableSave(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
        transTable.requestFocusInWindow();
	}

	/**
	 * Closes only when canClose agrees, which may commit or discard pending writes.
	 */
	private void cancelBtn_ActionPerformed() {
		setWaitCursor();
		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}

	/**
	 * Commits without asking; the frame closes only if the commit succeeds.
	 */
	private void okBtn_ActionPerformed() {
		setWaitCursor();
		try {
			dbConn.commit();
			close();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	/**
	 * A row of -1 means no selection, so the fields are emptied and locked.
	 */
	private void transMList_itemStateChanged() {
        int selRow = transTable.getSelectedRow();
	    if(selRow == -1) {
	    	toTxtFld.setEditable(false);
			fromTxtFld.setText("");
			toTxtFld.setText("");
			currToStr = null;
	    } else {
            GeTextCon selectedObject = transTable.getSelectedObject();
			fromTxtFld.setText(selectedObject.getFromLanguageTxtStr());
			// currToStr is set before the text field so the document event it fires sees equal
			// texts and keeps update disabled.
			currToStr = selectedObject.getToLanguageTxtStr();
			toTxtFld.setText(currToStr);
			toTxtFld.setEditable(true);
        }
	}

	/**
	 * Acts only while the field is editable, so text set while no row is selected is ignored. With
	 * a loaded "Hello", typing "Hallo" enables update and makes it default, and typing "Hello"
	 * again disables it.
	 */
	private void toTxtFld_TextValueChanged() {
		String toStr = toTxtFld.getText();
		if (toTxtFld.isEditable() == true) {
			if (currToStr == null || currToStr.equals(toStr)) {
				updateBtn.setEnabled(false);
                removeDefaultBtn();
			} else {
				updateBtn.setEnabled(true);
				setDefaultBtn(updateBtn);
			}
		}
	}

	/**
	 * With no selected row, nothing happens. An empty or null stored translation is inserted;
	 * otherwise a non-empty new text updates it and an empty one deletes it. The write stays
	 * uncommitted, so save is enabled before the search reloads the table.
	 */
	private void updateBtn_ActionPerformed() {
        GeTextCon selectedObject = transTable.getSelectedObject();
		if (selectedObject == null) {
			return;
		}
        Integer textIDInt = selectedObject.getGeLaKeyIdInt();
		String toStr = toTxtFld.getText();
		String toLangStr = langOrdTab.getKeyAt(toLangChoice.getSelectedIndex() - 1);
		try {
			// The working message is cleared afterwards whether or not the write fails.
			displayMsg(this, getWorkingStr());
			String toLanguageTxtStr = selectedObject.getToLanguageTxtStr();
			if (toLanguageTxtStr == null || toLanguageTxtStr.compareToIgnoreCase("") == 0) {
				geText.insertText(toLangStr, textIDInt, toStr);
			} else {
				if (toStr.length() > 0) {
					geText.updateText(toLangStr, textIDInt, toStr);
				} else {
					geText.deleteText(toLangStr, textIDInt);
				}
			}
			enableSave(true);
			updateTranslation(textIDInt);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		displayMsg(this,"");
	}
}
