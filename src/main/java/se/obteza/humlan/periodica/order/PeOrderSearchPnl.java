/*
 * Builds and runs a search form for orders: a title field, three code fields, six drop-downs, an
 * arrival date range, a year field and three status checkboxes. Every edit goes through
 * setSearchTxtFld, which locks out the criteria groups that may not be combined with the one in
 * use and decides whether searching is allowed. Pressing search turns the form into a
 * PeOrderSearchQuery, passes it to the parent frame, starts the busy indicator and fires
 * PROPERTY_SEARCH_BTN to this panel's own listeners. The parent's "search done" events re-enable
 * the buttons. The drop-down lookups need initValues to have filled both the combos and the cached
 * tables first.
 */
package se.obteza.humlan.periodica.order;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.pe.PeHandleTypeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

  public class PeOrderSearchPnl extends JPanel  {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(PeOrderSearchPnl.class);
	/**
	 * Owning frame that supplies the lookup data, manages the default button and receives the
	 * finished query.
	 */
	PeOrderFrame parent = null;
    JPanel mainPnl = new JPanel();
    JPanel buttonPnl = new JPanel();
    JButton clearBtn = new DefaultActionButton();
    JButton searchBtn = new DefaultActionButton();

	JPanel titlePnl = new JPanel();
	JPanel codePnl = new JPanel();
	JPanel otherPnl = new JPanel();

    JLabel titleInfoLbl = new JLabel();
    JTextField titleTxtFld = new JTextField();
    JTextField artTxtFld = new JTextField(12);
    JLabel artLbl = new JLabel();
    JLabel sisacLbl = new JLabel();
    JLabel eanLbl = new JLabel();
    JTextField sisacTxtFld = new JTextField(12);
    JTextField eanTxtFld = new JTextField(12);
    JLabel accountLbl = new JLabel();
    JLabel supplierLbl = new JLabel();
    JComboBox<String> accountChoice = new JComboBox<String>();
    JComboBox<String> supplierChoice = new JComboBox<String>();
    JComboBox<String> itemManagementChoice = new JComboBox<String>();
    JComboBox<String> stat1Choice = new JComboBox<String>();
    JComboBox<String> stat2Choice = new JComboBox<String>();
    JComboBox<String> orderedChoice = new JComboBox<String>();
    JLabel itemManagementLbl = new JLabel();
    JLabel stat1Lbl = new JLabel();
    JLabel stat2Lbl = new JLabel();
    JLabel orderedLbl = new JLabel();
    JPanel prenumerationTypePnl = new JPanel();
    
    JPanel missingReleaseForYearPnl = new JPanel();
    JCheckBox activeChkBox = new JCheckBox();
    JCheckBox finishedChkBox = new JCheckBox();
    JCheckBox expectanceChkBox = new JCheckBox();
    
    JLabel arrivalDateLbl = new JLabel();
	DateJTextField arrivalFromDate = new DateJTextField(null);
	DateJTextField arrivalToDate = new DateJTextField(null);
	JLabel missingReleaseForYearLbl = new JLabel();
	JTextField missingReleaseForYearTxtFld = new JTextField();
	
    WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();

	/**
	 * Listeners registered through the overridden addPropertyChangeListener land here only, so
	 * they get just the events sent by dispatchPropertyChanged and not Swing's built-in
	 * bound-property events.
	 */
	private List<PropertyChangeListener> listeners = new LinkedList<PropertyChangeListener>();

    /**
     * Fired with empty old and new values; dispatch bypasses PropertyChangeSupport, so equal
     * values do not suppress the event.
     */
    static final String PROPERTY_SEARCH_BTN = "PROPERTY_SEARCH_BTN";
    /**
     * Cached lookup sources for the drop-downs: combo index k > 0 maps to entry k-1 here, because
     * index 0 is always the no-choice entry.
     */
    private Vector<AcRestricted.OrgEntry> departments = null;
    private OrderedTable<Integer,AcSupplierCon> acSupplierOrdTab = null;
    private OrderedTable<Integer,PeHandleTypeCon> itemManagementOrdTab = null;
    private OrderedTable<Integer,String> stat1OrdTab = null;
    private OrderedTable<Integer,String> stat2OrdTab = null;
    private Collection<String> orderedByList = null;
    /**
     * Text shown in the busy panel while a search runs; it stays null until initTexts has been
     * called.
     */
    private String workingStr;

/**
 * jbInit failures are logged and rethrown as BTJCreateFrameException carrying only the message;
 * the parent wiring afterwards runs only if layout succeeded.
 */
public PeOrderSearchPnl(PeOrderFrame parent) throws BTJCreateFrameException{
	this.parent = parent;
    try {
      jbInit();
    } catch(Exception ex) {
      logger.warn(ex,ex);
      throw new BTJCreateFrameException(ex.getMessage());
    }
    parent.setClearBtn(clearBtn);
    // set up the from/to date field relations
	arrivalFromDate.setParent(parent);
    arrivalToDate.setParent(parent);
    arrivalFromDate.setToDateField(arrivalToDate);
	arrivalToDate.setFromDateField(arrivalFromDate);
}
/**
 * @throws Exception 
 */
void jbInit() throws Exception {
	this.setLayout(new BorderLayout());
	add(mainPnl, BorderLayout.CENTER);
	add(buttonPnl, BorderLayout.SOUTH);
	
	// Title row spans the full width, the choice panel and code panel sit side by side, then the
	// year row and the checkbox row each span the width.
	mainPnl.setLayout(new MigLayout("fill"));
	mainPnl.add(titlePnl, "spanx, growx, pushx, wrap");
	mainPnl.add(otherPnl, "grow");
	mainPnl.add(codePnl, "grow, push, wrap");
	mainPnl.add(missingReleaseForYearPnl, "spanx, growx, pushx, wrap");
	mainPnl.add(prenumerationTypePnl, "spanx, growx, pushx");

	titlePnl.setLayout(new MigLayout("fill"));
	titlePnl.add(titleInfoLbl, "");
	titlePnl.add(titleTxtFld, "spanx, growx, pushx");
	
	codePnl.setLayout(new MigLayout("fill, nogrid"));
	// The inner panel has zero insets so its label/field grid lines up inside the titled border of
	// the outer nogrid panel.
	JPanel internalCodePnl = new JPanel(new MigLayout("fill, ins 0"));
	internalCodePnl.add(artLbl, "");
	internalCodePnl.add(artTxtFld, "growx, pushx, wrap");
	internalCodePnl.add(sisacLbl, "");
	internalCodePnl.add(sisacTxtFld, "growx, pushx, wrap");
	internalCodePnl.add(eanLbl, "");
	internalCodePnl.add(eanTxtFld, "growx, pushx, wrap");
	codePnl.add(internalCodePnl, "growx, pushx, aligny top");
	
	otherPnl.setLayout(new MigLayout("fill, nogrid"));
	JPanel internalOtherPnl = new JPanel(new MigLayout("fill, ins 0"));
	internalOtherPnl.add(accountLbl, "");
	internalOtherPnl.add(accountChoice, "spanx, growx, pushx, wrap");
	internalOtherPnl.add(supplierLbl, "");
	internalOtherPnl.add(supplierChoice, "spanx, growx, pushx, wrap");
	internalOtherPnl.add(itemManagementLbl, "");
	internalOtherPnl.add(itemManagementChoice, "spanx, growx, pushx, wrap");
	internalOtherPnl.add(orderedLbl, "");
	internalOtherPnl.add(orderedChoice, "spanx, growx, pushx, wrap");
	internalOtherPnl.add(stat1Lbl, "");
	internalOtherPnl.add(stat1Choice, "spanx, growx, pushx, wrap");
	internalOtherPnl.add(stat2Lbl, "");
	internalOtherPnl.add(stat2Choice, "spanx, growx, pushx, wrap");
	JPanel arrivalDatePanel = new JPanel(new MigLayout("fill, ins 0"));
	// "w 100!" fixes the width and the size group keeps both date fields identical.
	arrivalDatePanel.add(arrivalFromDate, "w 100!, sg arrivalDateGroup");
	arrivalDatePanel.add(new JLabel("-"),"");
	arrivalDatePanel.add(arrivalToDate, "w 100!, sg arrivalDateGroup");
	internalOtherPnl.add(arrivalDateLbl, "");
	internalOtherPnl.add(arrivalDatePanel, "spanx, align left, wrap");
	otherPnl.add(internalOtherPnl, "growx, pushx, aligny top");
	
	missingReleaseForYearPnl.setLayout(new MigLayout("fill"));
	missingReleaseForYearPnl.add(missingReleaseForYearLbl);
	missingReleaseForYearPnl.add(missingReleaseForYearTxtFld, "w 70!");
	// Empty growing label takes up the spare width so the 70-pixel year field stays left-aligned.
	missingReleaseForYearPnl.add(new JLabel(), "growx, pushx");

	prenumerationTypePnl.setLayout(new MigLayout("fill"));
	prenumerationTypePnl.add(activeChkBox, "");
	prenumerationTypePnl.add(finishedChkBox, "gapbefore 40");
	prenumerationTypePnl.add(expectanceChkBox, "gapbefore 40");

	buttonPnl.setLayout(new MigLayout("fill"));
	JPanel bPanel = new JPanel(new MigLayout("ins 0"));
	bPanel.add(searchBtn);
	bPanel.add(clearBtn);
	buttonPnl.add(busyPnl, "align left");
	buttonPnl.add(bPanel, "align right");
}
	/**
	 * Resets the checkboxes and rebuilds each drop-down from the parent's data; each init method
	 * also keeps the source table for index lookups. If initListeners has already run, these
	 * changes fire the item listeners and rerun setSearchTxtFld.
	 */
	void initValues() {
        activeChkBox.setSelected(false);
        finishedChkBox.setSelected(false);
        expectanceChkBox.setSelected(false);

		initAccount( parent.getDepartments() );
		initSupplier( parent.getAcSupplier() );
		initItemManagement( parent.getItemManagement() );
		initStat1( parent.getStat1() );
		initStat2( parent.getStat2() );
		initOrderedBy( parent.getOrderedBy() );
    }
	/**
	 * Routes every text, date, combo and checkbox change to setSearchTxtFld(false), so the enabled
	 * state is recomputed after each edit; calling this twice would register every listener twice.
	 */
	void initListeners() {
		parent.addPropertyChangeListener(new TabPropertyListener());
		parent.addHitListPropertyListener(new HitListPropertyListener());	// re-enables the buttons when a search is done

		titleTxtFld.addCaretListener(new SearchTitleCaretListener());
		artTxtFld.addCaretListener(new SearchTitleCaretListener());
		sisacTxtFld.addCaretListener(new SearchTitleCaretListener());
		eanTxtFld.addCaretListener(new SearchTitleCaretListener());

		orderedChoice.addItemListener(new SearchTitleItemListener());
		supplierChoice.addItemListener(new SearchTitleItemListener());
		stat1Choice.addItemListener(new SearchTitleItemListener());
		stat2Choice.addItemListener(new SearchTitleItemListener());
		accountChoice.addItemListener(new SearchTitleItemListener());
		itemManagementChoice.addItemListener(new SearchTitleItemListener());

		arrivalFromDate.addCaretListener(new SearchTitleCaretListener());
        arrivalToDate.addCaretListener(new SearchTitleCaretListener());
        missingReleaseForYearTxtFld.addCaretListener(new SearchTitleCaretListener());
        
		searchBtn.addActionListener(new SearchBtnListener());
		clearBtn.addActionListener(new ClearActionListener());
        activeChkBox.addItemListener(new SearchTitleItemListener());
        finishedChkBox.addItemListener(new SearchTitleItemListener());
        expectanceChkBox.addItemListener(new SearchTitleItemListener());

		// set focus on the search fields when the panel is shown
    	addComponentListener(new TabVisibleListener());
    	
		// select the title text when receiving focus
		SymFocus symFocus = new SymFocus();
    	titleTxtFld.addFocusListener(symFocus);

    }
	/**
	 * The list shows the no-choice entry followed by department names in vector order, so
	 * getAccount and getOrgType can map combo index k back to departments element k-1; a null
	 * vector fails at the iterator.
	 */
	private void initAccount(Vector<AcRestricted.OrgEntry> departments) {
		this.departments = departments;
		accountChoice.removeAllItems();

		// add the no choice made parameter
		accountChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		Iterator<AcRestricted.OrgEntry> iter = departments.iterator();
		while (iter.hasNext())
			accountChoice.addItem((iter.next()).name);
    }
	/**
	 * Shows each supplier's oldIdStr; getSupplier relies on the values iterator and getKeyAt using
	 * the same order.
	 */
	private void initSupplier(OrderedTable<Integer,AcSupplierCon> pOrdTab ){
		this.acSupplierOrdTab = pOrdTab;
		supplierChoice.removeAllItems();
		supplierChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		Iterator<AcSupplierCon> iter = pOrdTab.getValues();
		while (iter.hasNext()) supplierChoice.addItem((iter.next()).oldIdStr);
    }
	/**
	 * Shows handle type names; the order must match itemManagementOrdTab.getKeyAt for
	 * getItemManagement to return the right key.
	 */
	private void initItemManagement(OrderedTable<Integer,PeHandleTypeCon> pOrdTab ){
		this.itemManagementOrdTab = pOrdTab;
		itemManagementChoice.removeAllItems();
        itemManagementChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		Iterator<PeHandleTypeCon> iter = pOrdTab.getValues();
		while (iter.hasNext()) itemManagementChoice.addItem((iter.next()).getName());
    }
	/**
	 * Same pattern as the other combos: no-choice entry first, then the table values in iteration
	 * order for getKeyAt(index-1).
	 */
	private void initStat1( OrderedTable<Integer,String> pOrdTab ){
		this.stat1OrdTab = pOrdTab;
		stat1Choice.removeAllItems();
		stat1Choice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		Iterator<String> iter = pOrdTab.getValues();
		while (iter.hasNext()) stat1Choice.addItem(iter.next());
    }
	/**
	 * Same as initStat1, but for the second statistics table.
	 */
	private void initStat2( OrderedTable<Integer,String> pOrdTab ){
		this.stat2OrdTab = pOrdTab;
		stat2Choice.removeAllItems();
		stat2Choice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		Iterator<String> iter = pOrdTab.getValues();
		while (iter.hasNext()) stat2Choice.addItem(iter.next());
     }
	/**
	 * Position k in the combo maps back to element k-1 of this collection in getOrderedBy.
	 */
	private void initOrderedBy( Collection<String> pOrderedByList ){
		this.orderedByList = pOrderedByList;
		orderedChoice.removeAllItems();
        orderedChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        Iterator<String> iter = pOrderedByList.iterator();
        while (iter.hasNext()) orderedChoice.addItem(iter.next());
    }
	/**
	 * Labels and borders come from the map by key; a key missing from the map leaves a null title
	 * or label text.
	 */
	void initTexts(Map<String,String> map) {
        titlePnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                                  map.get("lbl_pnl_pe_ccl")));
        otherPnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
        															  map.get("lbl_pnl_pe_search")));
        codePnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
        														map.get("lbl_pnl_pe_codes")));
		missingReleaseForYearPnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				map.get("txt_missing_release_for_year")));
		prenumerationTypePnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                											map.get("lbl_pnl_pe_pren_type")));
        titleInfoLbl.setText(map.get("lbl_pe_title_info"));
        artLbl.setText(map.get("lbl_article_nr"));
        sisacLbl.setText(map.get("lbl_sisac"));
        eanLbl.setText(map.get("lbl_ean"));
        supplierLbl.setText(map.get("lbl_pe_supp"));
		orderedLbl.setText(map.get("lbl_pe_cust"));
		accountLbl.setText(map.get("lbl_department"));
		itemManagementLbl.setText(map.get("lbl_pe_item_management"));
        stat1Lbl.setText(map.get("lbl_pe_stat_code"));
        stat2Lbl.setText(map.get("lbl_pe_stat_grp"));
        searchBtn.setText(map.get("btn_search2"));
        clearBtn.setText(map.get("btn_clear"));
        activeChkBox.setText(map.get("lbl_chkbx_active"));
        finishedChkBox.setText(map.get("lbl_chkbx_finished"));
        expectanceChkBox.setText(map.get("lbl_chkbx_expectance"));
		arrivalDateLbl.setText(map.get("lbl_arrival_interval"));
		missingReleaseForYearLbl.setText(map.get("lbl_year"));
        workingStr = map.get("txt_working");
    }

	/**
	 * Caret updates come from typing and from caret moves alike, so the lock-out state is
	 * recomputed on every keystroke.
	 */
	private class SearchTitleCaretListener implements CaretListener {
		public void caretUpdate(CaretEvent e) {
			setSearchTxtFld(false);
		}
	}

	private class SearchTitleItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			setSearchTxtFld(false);
		}
	}//inner class SearchTitleItemListener


	/**
	 * Only the title field is registered, and the source check keeps it that way; temporary focus
	 * losses such as a window switch keep the selection.
	 */
	private class SymFocus extends FocusAdapter {
		public void focusLost(FocusEvent event) {
			Object object = event.getSource();
			if (object == titleTxtFld && !event.isTemporary()) {
				titleTxtFld_LostFocus();
			}
		}

		public void focusGained(FocusEvent event) {
			Object object = event.getSource();
		    if (object == titleTxtFld) {
		    	titleTxtFld_GotFocus();
		    }
		}
	}// inner class SymFocus

	void titleTxtFld_GotFocus() {
		titleTxtFld.selectAll();
    }//titleTxtFld_GotFocus()

	void titleTxtFld_LostFocus() {
    	// Collapses the selection to the start so the whole title is not left highlighted after
    	// leaving the field.
    	titleTxtFld.select(0,0);
    }//titleTxtFld_LostFocus()

	/**
	 * With true, this enables every criterion and drops the default button, but leaves the search
	 * and clear buttons alone. With false, the branches are tested in fixed priority: title or
	 * dates, then any combo choice, then code fields, then checkboxes, then the year; only the
	 * first match acts. Fields disabled by a branch are re-enabled only when every criterion is
	 * empty and the final branch runs, or through clearAll. For example, typing "abc" in the title
	 * locks the code fields, checkboxes and year until everything is cleared.
	 */
	void setSearchTxtFld( boolean editbool ) {

    	if (editbool) {
	        // enable all search fields
       		titleTxtFld.setEditable(true);
       		artTxtFld.setEditable(true);
			sisacTxtFld.setEditable(true);
			eanTxtFld.setEditable(true);
			supplierChoice.setEnabled(true);
       		orderedChoice.setEnabled(true);
			stat1Choice.setEnabled(true);
       		stat2Choice.setEnabled(true);
			itemManagementChoice.setEnabled(true);
			accountChoice.setEnabled(true);
	    	parent.removeDefaultBtn();
            activeChkBox.setEnabled(true);
            finishedChkBox.setEnabled(true);
            expectanceChkBox.setEnabled(true);
			arrivalFromDate.setEnabled(true);
            arrivalToDate.setEnabled(true);
            missingReleaseForYearTxtFld.setEditable(true);
        }
    	// but if search field contains a value made in previous search 
		// disable not used search field and keep the search button enabled!
		else if (titleTxtFld.getText().length() > 0 || arrivalFromDate.getText().length() > 0 || arrivalToDate.getText().length() > 0) {
     		// The title and date search excludes the code fields; setting the checkboxes to
     		// unselected below fires their item listeners again, and that re-entry lands in this
     		// same branch.
     		artTxtFld.setEditable(false);
			sisacTxtFld.setEditable(false);
			eanTxtFld.setEditable(false);
			// Searching is allowed only if both dates parse and the year is blank or exactly four
			// digits; otherwise search is disabled but the clear button stays usable.
			if (arrivalFromDate.isValidDate() && arrivalToDate.isValidDate() && isMissingReleaseForYearValid()) {
				// Enables the buttons only on the disabled-to-enabled transition, and otherwise
				// reassigns the default button only if something else holds it.
				if (!searchBtn.isEnabled()) {
					parent.setDefaultBtn(searchBtn);
					searchBtn.setEnabled(true);
					clearBtn.setEnabled(true);
				}
				else if (parent.getDefaultBtn() != searchBtn)
					parent.setDefaultBtn(searchBtn);
			}
			else {
				searchBtn.setEnabled(false);
				parent.removeDefaultBtn();
			}
			activeChkBox.setSelected(false);
			finishedChkBox.setSelected(false);
			expectanceChkBox.setSelected(false);

			activeChkBox.setEnabled(false);
			finishedChkBox.setEnabled(false);
			expectanceChkBox.setEnabled(false);
			missingReleaseForYearTxtFld.setEditable(false);
        }
		// but if any choice is selected
		// disable the code search fields
		else if (orderedChoice.getSelectedIndex() > 0 ||
				supplierChoice.getSelectedIndex() > 0 ||
				stat1Choice.getSelectedIndex() > 0 ||
				stat2Choice.getSelectedIndex() > 0 ||
				itemManagementChoice.getSelectedIndex() > 0 ||
				accountChoice.getSelectedIndex() > 0) 
		{

			// A drop-down choice locks only the code fields; the title, dates, checkboxes and year
			// remain editable, and the year is not validated in this branch.
			sisacTxtFld.setEditable(false);
			eanTxtFld.setEditable(false);
			artTxtFld.setEditable(false);
			if (!searchBtn.isEnabled()) {
				parent.setDefaultBtn(searchBtn);
				searchBtn.setEnabled(true);
				clearBtn.setEnabled(true);
			}
			else if (parent.getDefaultBtn() != searchBtn)
				parent.setDefaultBtn(searchBtn);
       	}
		// but if there are any text in specific code search fields - disable all other search fields
		else if (sisacTxtFld.getText().length() > 0 ||
				eanTxtFld.getText().length() > 0 ||
				artTxtFld.getText().length() > 0) {

			// Keeps only the filled code field editable, with SISAC first, then EAN, then article
			// number; everything else is disabled and the checkboxes are cleared.
			if (sisacTxtFld.getText().length() > 0) {
				eanTxtFld.setEditable(false);
				artTxtFld.setEditable(false);
			}
			else if (eanTxtFld.getText().length() > 0) {
				artTxtFld.setEditable(false);
				sisacTxtFld.setEditable(false);
			}
			else {
				eanTxtFld.setEditable(false);
				sisacTxtFld.setEditable(false);
			}
			titleTxtFld.setEditable(false);
			supplierChoice.setEnabled(false);
			orderedChoice.setEnabled(false);
			stat1Choice.setEnabled(false);
			stat2Choice.setEnabled(false);
			itemManagementChoice.setEnabled(false);
			accountChoice.setEnabled(false);
			arrivalFromDate.setEnabled(false);
			arrivalToDate.setEnabled(false);
			missingReleaseForYearTxtFld.setEditable(false);

			activeChkBox.setSelected(false);
			finishedChkBox.setSelected(false);
			expectanceChkBox.setSelected(false);

			activeChkBox.setEnabled(false);
			finishedChkBox.setEnabled(false);
			expectanceChkBox.setEnabled(false);




			if (!searchBtn.isEnabled()) {
				parent.setDefaultBtn(searchBtn);
				searchBtn.setEnabled(true);
				clearBtn.setEnabled(true);
			}
			else if (parent.getDefaultBtn() != searchBtn)
				parent.setDefaultBtn(searchBtn);
		}
		else if (activeChkBox.isSelected() || finishedChkBox.isSelected() ||
				expectanceChkBox.isSelected()) {
			// Status checkboxes exclude the title, the code fields and the dates, but the buttons
			// are left as they are.
			artTxtFld.setEditable(false);
			sisacTxtFld.setEditable(false);
			eanTxtFld.setEditable(false);
			titleTxtFld.setEditable(false);
			arrivalFromDate.setEnabled(false);
			arrivalToDate.setEnabled(false);

		}
		else if (missingReleaseForYearTxtFld.getText().length() > 0) {

			// A year entry alone locks the same fields as the checkboxes; its format is checked
			// only in the title branch or when the query is built.
			artTxtFld.setEditable(false);
			sisacTxtFld.setEditable(false);
			eanTxtFld.setEditable(false);
			titleTxtFld.setEditable(false);
			arrivalFromDate.setEnabled(false);
			arrivalToDate.setEnabled(false);
		}
		else {
			// Nothing is filled in, so the recursive call re-enables everything before the search
			// button is made default and enabled.
			setSearchTxtFld(true);
			parent.setDefaultBtn(searchBtn);
			searchBtn.setEnabled(true);
			clearBtn.setEnabled(true);
		}
    }//setSearchTxtFld()

	/**
	 * Focuses the title if the code search has not locked it, otherwise the first selected
	 * drop-down in a fixed order, then the first non-empty code field; if none match, focus is not
	 * moved.
	 */
	void setSearchTxtFldFocus() {
		if (titleTxtFld.isEditable()) {
			titleTxtFld.requestFocusInWindow();
			titleTxtFld.selectAll();
		}
		else if (accountChoice.getSelectedIndex() > 0) {
			accountChoice.requestFocusInWindow();
		}
		else if (supplierChoice.getSelectedIndex() > 0) {
			supplierChoice.requestFocusInWindow();
		}
		else if (itemManagementChoice.getSelectedIndex() > 0) {
			itemManagementChoice.requestFocusInWindow();
		}
		else if (stat1Choice.getSelectedIndex() > 0) {
		 	stat1Choice.requestFocusInWindow();
		}
		else if (stat2Choice.getSelectedIndex() > 0) {
		 	stat2Choice.requestFocusInWindow();
		}
		else if (orderedChoice.getSelectedIndex() > 0) {
		 	orderedChoice.requestFocusInWindow();
		}
		else if (sisacTxtFld.getText().length() > 0) {
			sisacTxtFld.requestFocusInWindow();
			sisacTxtFld.selectAll();
		}
		else if (eanTxtFld.getText().length() > 0) {
			eanTxtFld.requestFocusInWindow();
			eanTxtFld.selectAll();
		}
		else if (artTxtFld.getText().length() > 0) {
			artTxtFld.requestFocusInWindow();
			artTxtFld.selectAll();
		}
	}

	/**
	 * Overloads the inherited method with String arguments and sends the event only to this
	 * panel's own listener list.
	 */
	void firePropertyChange(String property, String oldValue,
							String newValue) {
		dispatchPropertyChanged(new PropertyChangeEvent(this, property, oldValue, newValue));
	}
	
	/**
	* Add a property change listener to this component
	* @param listener	the new listener
	*/
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.add(listener);
	}
	
	/**
	* Remove a property change listener from this component
	* @param listener	the old listener
	*/
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.remove(listener);
	}
	
	private void dispatchPropertyChanged(PropertyChangeEvent event) {
		// Iterates over a copy, so a listener may add or remove listeners during dispatch without
		// a ConcurrentModificationException.
		Iterator<PropertyChangeListener> iterator = new LinkedList<PropertyChangeListener>(listeners).iterator();
		while (iterator.hasNext()) {
			PropertyChangeListener listener = iterator.next();
			listener.propertyChange(event);
		}
	}

	/**
	 * Buttons are disabled before the query is built; if setSearchQuery throws, for example on a
	 * non-numeric EAN, the busy panel and the event are skipped and both buttons stay disabled.
	 */
	private class SearchBtnListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			clearBtn.setEnabled(false);
			searchBtn.setEnabled(false);
			parent.removeDefaultBtn();
			setSearchQuery();

			busyPnl.setText(workingStr);
			busyPnl.start(false);

			firePropertyChange(PROPERTY_SEARCH_BTN, "", "");
	    }
    }// inner class SearchBtnListener


	/**
	 * Clears and re-enables everything, then puts the caret back in the title field.
	 */
	private class ClearActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			clearAll();
			titleTxtFld.requestFocusInWindow();
		}
	}// ClearActionListener

    /**
     * Listens on the parent frame; invokeLater defers the button changes until the current event
     * has finished processing.
     */
    private class TabPropertyListener implements PropertyChangeListener {
    	public void propertyChange(PropertyChangeEvent evt) {
    		String propertyName = evt.getPropertyName();
    		if (propertyName.equals("PROPERTY_SEARCH_TAB")) {
    			// the search panel has been selected!
    			// make the search button default if enabled
    			SwingUtilities.invokeLater(new Runnable() {
    				public void run() {
	        			if (searchBtn.isEnabled())
	        				parent.setDefaultBtn(searchBtn);
    				}
    			});
    		} else if (propertyName.equals("EXTERNAL_SEARCH")) {
    			// an external search is started, therefore disable the search buttons
    			SwingUtilities.invokeLater(new Runnable() {
    				public void run() {
    		    		clearBtn.setEnabled(false);
    		   			searchBtn.setEnabled(false);
	    	        	parent.removeDefaultBtn();
	    			}
    			});
    		}
		}
    }

    /**
     * Either kind of search completion re-enables both buttons and stops the busy indicator, on
     * the event thread.
     */
    private class HitListPropertyListener implements PropertyChangeListener {
    	public void propertyChange(PropertyChangeEvent evt) {
    		String propertyName = evt.getPropertyName();
    		if (propertyName.equals("PROPERTY_SEARCH_DONE_AND_EXCEPTION") ||
    			propertyName.equals("PROPERTY_SEARCH_DONE_AND_HITLIST_FILLED")) 
    		{
	   			SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						setButtonsEnabled();
    				}
    			});
	        }
		}
    }

	/**
	 * Each time the panel becomes visible, focus returns to the criterion currently in use.
	 */
	private class TabVisibleListener extends ComponentAdapter {
		public void componentShown(ComponentEvent e) {
			 setSearchTxtFldFocus();
		}
	}//inner class TabVisibleListener

	/**
	 * Enabling first undoes any lock-out state; each field cleared afterwards fires its listener
	 * and reruns setSearchTxtFld(false) on the partly cleared form.
	 */
	void clearAll() {

	    // enable and clear all search fields
	    setSearchTxtFld(true);
       	clearSearchFields();
    }

	/**
	 * The item-count guards matter because setSelectedIndex(0) on an empty JComboBox throws
	 * IllegalArgumentException.
	 */
	private void clearSearchFields() {
        activeChkBox.setSelected(false);
        finishedChkBox.setSelected(false);
        expectanceChkBox.setSelected(false);

		titleTxtFld.setText("");
		if (accountChoice.getItemCount() > 0)
    		accountChoice.setSelectedIndex(0);
		if (supplierChoice.getItemCount() > 0)
		    supplierChoice.setSelectedIndex(0);
		if (itemManagementChoice.getItemCount() > 0)
		    itemManagementChoice.setSelectedIndex(0);
		if (stat1Choice.getItemCount() > 0)
    		stat1Choice.setSelectedIndex(0);
		if (stat2Choice.getItemCount() > 0)
    		stat2Choice.setSelectedIndex(0);
		if (orderedChoice.getItemCount() > 0)
    		orderedChoice.setSelectedIndex(0);
		arrivalFromDate.setText("");
        arrivalToDate.setText("");
		missingReleaseForYearTxtFld.setText("");
		artTxtFld.setText("");
		sisacTxtFld.setText("");
		eanTxtFld.setText("");
	}

	/**
	 * Valid means empty or exactly four digits, so "0042" passes while "12345" and "abcd" fail.
	 * The check also colours the text red or black as a side effect, so it updates the display
	 * every time it runs.
	 */
	private boolean isMissingReleaseForYearValid() {
		if (missingReleaseForYearTxtFld.getText().equalsIgnoreCase("")) {
			missingReleaseForYearTxtFld.setForeground(Color.BLACK);
			return true;
		}
		else if (missingReleaseForYearTxtFld.getText().matches("^(\\d{4})$")) {
			missingReleaseForYearTxtFld.setForeground(Color.BLACK);
			return true;
		}
		else {
			missingReleaseForYearTxtFld.setForeground(Color.RED);
			return false;
		}
	}

    /**
     * Counterpart of the search button handler, called when the parent reports that the search
     * finished.
     */
    void setButtonsEnabled() {
    	// enable the buttons disabled at start of search
    	clearBtn.setEnabled(true);
		searchBtn.setEnabled(true);
		busyPnl.stop();
    }//setButtonsEnabled
	/**
	 * Builds a fresh query from the current field values on each call; a NumberFormatException
	 * from getEanCode propagates to the caller before parent.setSearchQuery is reached.
	 */
	void setSearchQuery() throws NumberFormatException {
		PeOrderSearchQuery peOrderSearchQuery = new PeOrderSearchQuery();
		peOrderSearchQuery.setAccount(getAccount());
		peOrderSearchQuery.setOrgTypeId(getOrgType());
		peOrderSearchQuery.setArticleNumber(getArticleNumber());
		peOrderSearchQuery.setCCL(getTitle());
		peOrderSearchQuery.setEAN(getEanCode());
		peOrderSearchQuery.setExpectancy(getExpectancy());
		peOrderSearchQuery.setItemManagement(getItemManagement());
		peOrderSearchQuery.setOrderedBy(getOrderedBy());
		peOrderSearchQuery.setSISAC(getSisacCode());
		peOrderSearchQuery.setStat1(getStat1());
		peOrderSearchQuery.setStat2(getStat2());
		peOrderSearchQuery.setActive(activeChkBox.isSelected());
		// The finished checkbox is passed as the non-active flag.
		peOrderSearchQuery.setNonActive(finishedChkBox.isSelected());
		peOrderSearchQuery.setSupplier(getSupplier());
		peOrderSearchQuery.setArrivalFromDate(arrivalFromDate.getDate());
		peOrderSearchQuery.setArrivalToDate(arrivalToDate.getDate());
		peOrderSearchQuery.setMissingReleaseForYear(getMissingReleaseForYear());

		parent.setSearchQuery(peOrderSearchQuery);
    }
	private String getTitle() {
		return (titleTxtFld.getText());
	}
	/**
	 * Parses at most the first 8 characters of the trimmed text, so "1234567890123" becomes
	 * 12345678, which always fits in an int. On bad input the field is refocused later on the
	 * event thread and the exception is rethrown. Empty text yields null.
	 */
	private Integer getEanCode() throws java.lang.NumberFormatException {
		Integer eanCodeInt = null;
		if (eanTxtFld.getText().trim().length() > 0) {
			try {
				String eanCodeStr = eanTxtFld.getText().trim();

				if (eanCodeStr.trim().length() > 8)
					eanCodeInt = new Integer(eanCodeStr.substring(0,8));
				else
					eanCodeInt = new Integer(eanCodeStr);
			}
			catch(NumberFormatException y) {
				SwingUtilities.invokeLater(new Runnable() {
            		public void run()
            		{
						eanTxtFld.requestFocusInWindow();
					}
				});
				throw y;
			}
		}
		return eanCodeInt;
}
	/**
	 * Removes every dash and keeps at most 8 characters, so "12-34-5678-90" becomes "1234567890"
	 * and then "12345678". Blank input returns null. The result stays a string, so non-digits are
	 * not rejected here.
	 */
	private String getSisacCode() {
		String sisacStr = sisacTxtFld.getText().trim();
		if (sisacStr.trim().length() != 0) {
			// remove all dashes in the string if any!
			int pos;
			for (pos = sisacStr.indexOf("-"); pos != -1; pos = sisacStr.indexOf("-")) {

				String temp = sisacStr;
				if (pos > 0) {
					if (pos == temp.length()-1)
						sisacStr = temp.substring(0,pos);
					else
						sisacStr = temp.substring(0,pos)+temp.substring(pos+1);
				}
				else
					sisacStr = temp.substring(pos+1);
			}
			// only 8 integers - cut over!
			if (sisacStr.length() > 8) sisacStr = sisacStr.substring(0,8);
		}
		else
			sisacStr = null;
		return sisacStr;
	}
	private String getArticleNumber() {
		return (artTxtFld.getText());
	}
	/**
	 * A selected index k > 0 maps to departments element k-1; index 3 reads element 2. Index 0 (no
	 * choice) and -1 (nothing selected) give null.
	 */
	private Integer getAccount() {
		Integer accountId = null;
		if (accountChoice.getSelectedIndex()!=0 && accountChoice.getSelectedIndex()!=-1) {

			AcRestricted.OrgEntry orgEntry = departments.elementAt(accountChoice.getSelectedIndex() -1);
			accountId = orgEntry.premOrgId;
        }
		return accountId;
	}
	/**
	 * Reads from the same department entry as getAccount, and returns -1 when no department is
	 * chosen.
	 */
	private int getOrgType() {
		int orgType = -1;
		if (accountChoice.getSelectedIndex()!=0 && accountChoice.getSelectedIndex()!=-1) {

			AcRestricted.OrgEntry orgEntry = departments.elementAt(accountChoice.getSelectedIndex() -1);
			orgType = orgEntry.orgType;
        }
		return orgType;
	}
	/**
	 * Returns the table key at combo index minus one, or null for no choice.
	 */
	private Integer getSupplier() {
		Integer suppInt = null;
		if (supplierChoice.getSelectedIndex()!=0 && supplierChoice.getSelectedIndex()!=-1) {

			suppInt = acSupplierOrdTab.getKeyAt(supplierChoice.getSelectedIndex() -1);
		}
		return suppInt;
	}
	private Integer getStat1() {
		Integer statId = null;
		if (stat1Choice.getSelectedIndex()!=0 && stat1Choice.getSelectedIndex()!=-1) {
			statId = stat1OrdTab.getKeyAt(stat1Choice.getSelectedIndex() -1);
		}
		return statId;
	}
	private Integer getStat2() {
		Integer statId = null;
		if (stat2Choice.getSelectedIndex()!=0 && stat2Choice.getSelectedIndex()!=-1) {
			statId = stat2OrdTab.getKeyAt(stat2Choice.getSelectedIndex() -1);
		}
		return statId;
	}
	private Integer getItemManagement(){
		Integer itemManagementId = null;
		if (itemManagementChoice.getSelectedIndex()!=0 && itemManagementChoice.getSelectedIndex()!=-1) {
			itemManagementId = itemManagementOrdTab.getKeyAt(itemManagementChoice.getSelectedIndex() -1);
		}
		return itemManagementId;
	}
	/**
	 * The list is read through an ArrayList cast at combo index minus one; no choice gives null.
	 */
	private String getOrderedBy(){
		String orderedBy = null;
		if (orderedChoice.getSelectedIndex()!=0 && orderedChoice.getSelectedIndex()!=-1) {
			orderedBy = ((ArrayList<String>) orderedByList).get(orderedChoice.getSelectedIndex() -1);
        }
		return ( orderedBy );
	}
	private boolean getExpectancy() {
		return (expectanceChkBox.isSelected());
    }
    /**
     * Returns the year only if the text is exactly four digits; invalid text gives null, and the
     * validity check turns the text red.
     */
    private Integer getMissingReleaseForYear()
	{
		Integer year = null;
		if (missingReleaseForYearTxtFld.getText().length() > 0) {
    		if (isMissingReleaseForYearValid())
			year = new Integer(missingReleaseForYearTxtFld.getText());
		}
		return year;
	}
}
