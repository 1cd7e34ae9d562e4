/*
 * Shows and edits the delivery plan (the list of releases) for the title and year selected in the
 * parent order frame. initValues creates the GeneratePlan data access from the parent's
 * connection, initListeners wires buttons, table and parent events, and getDeliveryInfo loads the
 * plan into the table and then queues doFinished to restore a selection. Selection events from the
 * table pass through ListPropertyListener into runnables that enable buttons according to the
 * parent's restriction flags and relay the event to this panel's own listeners. The add, edit,
 * rule and generate buttons open dialogs that report back through dlgCallback, which writes
 * through genPlan and refreshes the table. genPlan stays null until initValues runs, so loading,
 * deleting and dialog callbacks depend on it having run first.
 */
package se.obteza.humlan.periodica.order;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.database.pe.GeneratePlan;
import se.obteza.humlan.database.pe.GeneratePlanCon;
import se.obteza.humlan.database.pe.PeFreqRuleCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.util.OrderedTable;

/**
 * Keeps its own listener list instead of JPanel's bound-property support; the String-only
 * firePropertyChange overload is the one chosen for calls with string literals, so every event
 * this panel raises reaches only listeners added through the overridden addPropertyChangeListener.
 */
public class PeOrderDeliveryPnl extends JPanel {
	private static final long serialVersionUID = 1L;
	static Logger logger = Logger.getLogger(PeOrderDeliveryPnl.class);

	/**
	 * Supplies the title id, year, period, catalogue, restriction flags and message dialogs;
	 * initValues also casts it to BookitJFrame to reach its database connection.
	 */
	PeOrderFrame parent = null;

	JPanel fillMainLPnl = new JPanel();
	JPanel fillMainRPnl = new JPanel();
	JPanel fillMainExtraPnl = new JPanel();
	JPanel fillMain1Pnl = new JPanel();
	JPanel fillMain2Pnl = new JPanel();

	JScrollPane deliveryScrollPane = new JScrollPane();
	JButton ruleBtn = new JButton();
	JButton generateBtn = new JButton();

	private AddJButton addRuleBtn = new AddJButton();
	private EditJButton modRuleBtn = new EditJButton();
	private DeleteJButton delRuleBtn = new DeleteJButton();

	PeOrderDeliveryListJTable deliveryListJTable = null;
	/**
	 * Row to reselect after a reload, set from the release just added; doFinished consumes it and
	 * resets it to 0, so 0 doubles as "no pending row".
	 */
	int selectedRow = 0;

	/**
	 * Release just saved by the arrival dialog, set before getDeliveryInfo so the reload can find
	 * its row; cleared once used.
	 */
	private GeneratePlanCon generatePlanCon = null;
	GeneratePlan genPlan;

	/*****************************************************************************/
	/* Local constants */
	/*****************************************************************************/
	final static String PROPERTY_RULE_BTN = "PROPERTY_RULE_BTN";
	/**
	 * Event names raised to this panel's listeners, always with empty old and new values, so
	 * listeners can tell events apart only by name.
	 */
	final static String PROPERTY_GENERATE_BTN = "PROPERTY_GENERATE_BTN";
	final static String PROPERTY_ADD_RULE_BTN = "PROPERTY_ADD_RULE_BTN";
	final static String PROPERTY_MOD_RULE_BTN = "PROPERTY_MOD_RULE_BTN";
	final static String PROPERTY_REM_RULE_BTN = "PROPERTY_REM_RULE_BTN";
	final static String PROPERTY_RULE_LIST_EMPTY = "PROPERTY_RULE_LIST_EMPTY";
	final static String PROPERTY_RULE_LIST_FILLED = "PROPERTY_RULE_LIST_FILLED";
	final static String PROPERTY_RULE_LIST_EXCEPTION = "PROPERTY_RULE_LIST_EXCEPTION";

	/** LISTENER LIST FOR PROPERTY LISTENERS */
	private List<PropertyChangeListener> listeners = new LinkedList<PropertyChangeListener>();

	/**
	 * Each dialog is created anew per button press and kept here so dlgCallback and the close
	 * methods can reach it; the close methods set it back to null.
	 */
	PeOrderGeneratePlanDlg generatePlanDlg;
	PeOrderArrivalDlg arrivalDlg;
	PeOrderFreqRuleDlg freqRuleDlg;

	/**
	 * Builds the table and layout only; any layout failure is logged and rethrown as
	 * BTJCreateFrameException carrying the message. initValues, initListeners and initTexts are
	 * not called here.
	 */
	public PeOrderDeliveryPnl(PeOrderFrame parent) throws BTJCreateFrameException {
		this.parent = parent;
		addRuleBtn.setEnabled(false);
		deliveryListJTable = new PeOrderDeliveryListJTable();

		try {
			jbInit();
		} catch (Exception ex) {
			logger.warn(ex, ex);
			throw new BTJCreateFrameException(ex.getMessage());
		}
		// All three row buttons start disabled; only the selection runnables, doFinished and the
		// delete handler change them afterwards.
		addRuleBtn.setEnabled(false);
		modRuleBtn.setEnabled(false);
		delRuleBtn.setEnabled(false);
	}

	/*****************************************************************************/
	/* Local methods */
	/*****************************************************************************/
	void jbInit() throws Exception {
		// Grid of eight columns by seven rows: 4x4 filler panels pad the corners and separate the
		// button columns, the scroll pane spans columns 1 to 6 in row 1 and takes all vertical
		// growth through weighty 1.0, and fillMainExtraPnl in row 4 carries weightx 1.0 so column
		// 1, and with it the scroll pane, takes the horizontal growth.
		this.setLayout(new GridBagLayout());

		this.setMinimumSize(new Dimension(338, 150));
		this.setPreferredSize(new Dimension(338, 150));
		ruleBtn.setMaximumSize(new Dimension(90, 22));
		ruleBtn.setMinimumSize(new Dimension(90, 22));
		ruleBtn.setPreferredSize(new Dimension(90, 22));
		generateBtn.setMaximumSize(new Dimension(90, 22));
		generateBtn.setMinimumSize(new Dimension(90, 22));
		generateBtn.setPreferredSize(new Dimension(90, 22));
		addRuleBtn.setMaximumSize(new Dimension(90, 22));
		addRuleBtn.setMinimumSize(new Dimension(90, 22));
		addRuleBtn.setPreferredSize(new Dimension(90, 22));
		modRuleBtn.setMaximumSize(new Dimension(90, 22));
		modRuleBtn.setMinimumSize(new Dimension(90, 22));
		modRuleBtn.setPreferredSize(new Dimension(90, 22));
		delRuleBtn.setMaximumSize(new Dimension(90, 22));
		delRuleBtn.setMinimumSize(new Dimension(90, 22));
		delRuleBtn.setPreferredSize(new Dimension(90, 22));
		fillMainLPnl.setMaximumSize(new Dimension(4, 4));
		fillMainLPnl.setMinimumSize(new Dimension(4, 4));
		fillMainLPnl.setPreferredSize(new Dimension(4, 4));
		fillMainRPnl.setMaximumSize(new Dimension(4, 4));
		fillMainRPnl.setMinimumSize(new Dimension(4, 4));
		fillMainRPnl.setPreferredSize(new Dimension(4, 4));
		fillMainExtraPnl.setMaximumSize(new Dimension(4, 4));
		fillMainExtraPnl.setMinimumSize(new Dimension(4, 4));
		fillMainExtraPnl.setPreferredSize(new Dimension(4, 4));
		fillMain1Pnl.setMaximumSize(new Dimension(4, 4));
		fillMain1Pnl.setMinimumSize(new Dimension(4, 4));
		fillMain1Pnl.setPreferredSize(new Dimension(4, 4));
		fillMain2Pnl.setMinimumSize(new Dimension(4, 4));
		fillMain2Pnl.setPreferredSize(new Dimension(4, 4));
		this.add(fillMainLPnl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(fillMainRPnl, new GridBagConstraints(7, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(fillMainExtraPnl, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(fillMain1Pnl, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(fillMain2Pnl, new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// The rule and generate buttons sit in row 3 at columns 4 and 6, and add, edit and delete
		// in row 5 at columns 2, 4 and 6, so each row of buttons aligns to the right under the
		// list.
		this.add(deliveryScrollPane, new GridBagConstraints(1, 1, 6, 1, 0.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.add(ruleBtn, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		this.add(generateBtn, new GridBagConstraints(6, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(addRuleBtn, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(modRuleBtn, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(delRuleBtn, new GridBagConstraints(6, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		deliveryScrollPane.getViewport().add(deliveryListJTable, null);

		// Matching the viewport colour makes the area below the last row look like part of the
		// table.
		deliveryScrollPane.getViewport().setBackground(deliveryListJTable.getBackground());
	}

	void initValues() {
		// Throws ClassCastException if the parent is not a BookitJFrame; must run before any load,
		// delete or dialog callback because they all go through genPlan.
		genPlan = new GeneratePlan(((BookitJFrame) parent).dbConn);
	}

	void initListeners() {
		// Listens to the table's own list events (Enter and selection changes), which is separate
		// from outside listeners of this panel.
		addListPropertyChangeListener(new ListPropertyListener());
		addRuleBtn.addActionListener(new AddDeliveryBtnListener());
		modRuleBtn.addActionListener(new ModDeliveryBtnListener());
		delRuleBtn.addActionListener(new RemDeliveryBtnListener());
		ruleBtn.addActionListener(new RuleBtnListener());
		generateBtn.addActionListener(new GenerateBtnListener());
		// The parent's title and period events clear this list through TitlePropertyListener.
		parent.addTitlePropertyListener(new TitlePropertyListener());
		// Lends the add and delete buttons to the parent only while the table holds focus.
		deliveryListJTable.addFocusListener(new ListFocusListener());
	}

	/**
	 * Keys btn_rule and btn_generate set the two button labels; a missing key leaves the text
	 * null. The table reads its own keys from the same map.
	 */
	void initTexts(Map<String, String> map) {
		ruleBtn.setText(map.get("btn_rule"));
		generateBtn.setText(map.get("btn_generate"));
		deliveryListJTable.initTexts(map);
	}

	private void addListPropertyChangeListener(PropertyChangeListener listener) {
		deliveryListJTable.addListPropertyChangeListener(listener);
	}

	/**
	 * Convenience method for firing a property to all listeners
	 * 
	 * @param propertyName  name of property
	 * @param oldPropertyi, value
	 * @param newPropertyi, value
	 */
	void firePropertyChange(String propertyName, String oldPropertyi, String newPropertyi) {
		// Because dispatch bypasses a change-support object, events with equal old and new values,
		// here always "" and "", are still delivered.
		dispatchPropertyChanged(new PropertyChangeEvent(this, propertyName, oldPropertyi, newPropertyi));
	}

	/**
	 * Add a PropertyChangeListener to the listener list.
	 * 
	 * @param listeneri, listener
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener listeneri) {
		// A LinkedList accepts duplicates, so a listener added twice is called twice per event;
		// listeners added here never receive Swing's own bound-property changes, since super is
		// not called.
		listeners.add(listeneri);
	}

	/**
	 * Remove a PropertyChangeListener from the listener list.
	 * 
	 * @param listeneri, listener
	 */
	@Override
	public void removePropertyChangeListener(PropertyChangeListener listeneri) {
		// Removes only the first occurrence of a listener registered more than once.
		listeners.remove(listeneri);
	}

	/**
	 * Dispatch a PropertyChangeEvent to listeners.
	 * 
	 * @param event,
	 *            containing property data
	 */
	private void dispatchPropertyChanged(PropertyChangeEvent event) {
		// We need to maintain a static list and create an additional list from it for
		// iteration.
		// This is to avoid ConcurrentModificationException and similar problems related
		// to listeners unregistring themselves.
		Iterator<PropertyChangeListener> it = new LinkedList<PropertyChangeListener>(listeners).iterator();

		// Iterates a snapshot, so listeners added or removed during dispatch take effect only from
		// the next event.
		while (it.hasNext()) {
			PropertyChangeListener listener = it.next();
			listener.propertyChange(event);
		}
	}

	/*****************************************************************************/
	/* Local listener classes */
	/*****************************************************************************/
	private class ListPropertyListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			String propertyName = evt.getPropertyName();

			// Every matching event is queued with invokeLater so button updates run on the event
			// thread after the table's current event handling; unknown names are ignored.
			if (propertyName.equals("PROPERTY_DELIVERY_LIST_ENTER"))
				SwingUtilities.invokeLater(doEnterPressed);
			else if (propertyName.equals("PROPERTY_DELIVERY_LIST_SELECTION_EMPTY"))
				SwingUtilities.invokeLater(doListEmpty);
			else if (propertyName.equals("PROPERTY_DELIVERY_LIST_SELECTION"))
				SwingUtilities.invokeLater(doListFilled);
			else if (propertyName.equals("PROPERTY_DELIVERY_LIST_SELECTION_MANY"))
				SwingUtilities.invokeLater(doListFilledMany);
		}

	}

	/**
	 * An AbstractButton whose model is disabled ignores doClick, so Enter edits only when the edit
	 * button is currently enabled.
	 */
	final Runnable doEnterPressed = new Runnable() {
		@Override
		public void run() {
			modRuleBtn.doClick();
		}
	};

	final Runnable doListEmpty = new Runnable() {
		@Override
		public void run() {
			PeOrderFrame p = parent;

			// Add is allowed unless the parent has add or mod-user restriction; this runnable only
			// enables it, it never disables it.
			if (!(p.isAddRestricted() || p.isModUserRestricted())) {
				addRuleBtn.setEnabled(true);
			}
			modRuleBtn.setEnabled(false);
			delRuleBtn.setEnabled(false);
			firePropertyChange("PROPERTY_DELIVERY_LIST_SELECTION_EMPTY", "", "");
		}
	};

	final Runnable doListFilled = new Runnable() {
		@Override
		public void run() {
			PeOrderFrame p = parent;

			if (!(p.isAddRestricted() || p.isModUserRestricted())) {
				addRuleBtn.setEnabled(true);
			}
			// Edit needs neither mod nor mod-user restriction; delete additionally needs no rem
			// restriction. Example: with only rem restriction set, add and edit are enabled but
			// delete stays off.
			if (!(p.isModRestricted() || p.isModUserRestricted())) {
				modRuleBtn.setEnabled(true);
			}
			if (!(p.isRemRestricted() || p.isModRestricted() || p.isModUserRestricted())) {
				delRuleBtn.setEnabled(true);
			}
			firePropertyChange("PROPERTY_DELIVERY_LIST_SELECTION", "", "");
		}
	};

	final Runnable doListFilledMany = new Runnable() {
		@Override
		public void run() {
			PeOrderFrame p = parent;

			if (!(p.isAddRestricted() || p.isModUserRestricted())) {
				addRuleBtn.setEnabled(true);
			}
			// Editing is turned off for a multi-row selection because ModDeliveryBtnListener acts
			// on one selected row, while delete handles several; the same SELECTION event name as
			// for one row is relayed.
			modRuleBtn.setEnabled(false);
			if (!(p.isRemRestricted() || p.isModRestricted() || p.isModUserRestricted())) {
				delRuleBtn.setEnabled(true);
			}
			firePropertyChange("PROPERTY_DELIVERY_LIST_SELECTION", "", "");
		}
	};

	/**
	 * When the parent's period list has no selection, is empty or failed to load, the plan is
	 * cleared without a reload, leaving button states as they were.
	 */
	private class TitlePropertyListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			String propertyName = evt.getPropertyName();

			if (propertyName.equals("PROPERTY_PERIOD_LIST_SELECTION_EMPTY")
					|| propertyName.equals("PROPERTY_PERIOD_LIST_EMPTY")
					|| propertyName.equals("PROPERTY_PERIOD_LIST_EXCEPTION"))
				((PeOrderDeliveryListJTable.TableModel) deliveryListJTable.getModel()).setValues(null);
		}
	}

	final Runnable doFinished = new Runnable() {
		@Override
		public void run() {
			// Example: after adding a release that lands at index 3, selectedRow is 3, so row 3 is
			// selected and focused; with selectedRow 0 the first row is selected without
			// requesting focus.
			if (deliveryListJTable.getRowCount() > 0) {
				if (selectedRow > 0) {
					deliveryListJTable.setRowSelectionInterval(selectedRow, selectedRow);
					deliveryListJTable.requestFocusInWindow();
					selectedRow = 0;
				} else {
					deliveryListJTable.setRowSelectionInterval(0, 0);
				}
				firePropertyChange(PROPERTY_RULE_LIST_FILLED, "", "");
			} else {
				PeOrderFrame p = parent;

				// With an empty plan only add can be enabled, subject to the same restriction rule
				// as in doListEmpty.
				if (!(p.isAddRestricted() || p.isModUserRestricted())) {
					addRuleBtn.setEnabled(true);
				}
				modRuleBtn.setEnabled(false);
				delRuleBtn.setEnabled(false);

				firePropertyChange(PROPERTY_RULE_LIST_EMPTY, "", "");
			}
		}
	};

	// getDeliveryInfo
	void getDeliveryInfo() {
		((PeOrderDeliveryListJTable.TableModel) deliveryListJTable.getModel()).setValues(null);

		// The table is cleared first, so a skipped or failed load leaves it empty. The query runs
		// on the calling thread; only the button and selection updates are deferred.
		PeOrderFrame p = parent;

		Integer year = p.getYearForDeliveryPlan();
		Integer peTitleId = p.getPeTitleId();
		if (year != null && peTitleId != null) {
			try {
				// Reads the title id from the parent again rather than using the checked local
				// peTitleId.
				final OrderedTable<Integer, GeneratePlanCon> deliveryOrdTab = genPlan
						.getPlan(parent.getPeTitleId(), year);
				((PeOrderDeliveryListJTable.TableModel) deliveryListJTable.getModel()).setValues(deliveryOrdTab);

				// Turns the saved release id into a table row for doFinished to select.
				if (generatePlanCon != null) {
					selectedRow = deliveryOrdTab.indexOf(generatePlanCon.getReleaseID());
					generatePlanCon = null;
				}

				// Queued, so the selection happens after this method returns when it runs on the
				// event thread.
				SwingUtilities.invokeLater(doFinished);

				// Generate is enabled only when the year has no releases yet, while rule is always
				// enabled; under mod or mod-user restriction both keep their previous state.
				if (!(p.isModRestricted() || p.isModUserRestricted())) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							generateBtn.setEnabled(deliveryOrdTab.size() == 0);
							ruleBtn.setEnabled(true);
						}
					});
				}
			} catch (SQLException sE) {
				// On any failure every button is disabled and PROPERTY_RULE_LIST_EXCEPTION is
				// raised; SQL errors go to the exception dialog, other errors show only their
				// message in an info dialog.
				addRuleBtn.setEnabled(false);
				modRuleBtn.setEnabled(false);
				delRuleBtn.setEnabled(false);
				ruleBtn.setEnabled(false);
				generateBtn.setEnabled(false);
				firePropertyChange(PROPERTY_RULE_LIST_EXCEPTION, "", "");
				logger.debug(sE, sE);
				parent.displayExceptionDlg(sE);
			} catch (Exception e) {
				addRuleBtn.setEnabled(false);
				modRuleBtn.setEnabled(false);
				delRuleBtn.setEnabled(false);
				ruleBtn.setEnabled(false);
				generateBtn.setEnabled(false);
				firePropertyChange(PROPERTY_RULE_LIST_EXCEPTION, "", "");
				logger.debug(e, e);
				parent.displayInfoDlg(e.getMessage());
			}
		} else {
			// Without both a year and a title id nothing can be edited, so all buttons are
			// disabled, deferred to the event thread like the other button updates.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					addRuleBtn.setEnabled(false);
					modRuleBtn.setEnabled(false);
					delRuleBtn.setEnabled(false);
					ruleBtn.setEnabled(false);
					generateBtn.setEnabled(false);
				}
			});
		}
	}

	/**
	 * ADD DELIVERY
	 * <p>
	 * Listener for the add delivery button
	 */
	private class AddDeliveryBtnListener implements ActionListener {

		@SuppressWarnings("deprecation")
		@Override
		public void actionPerformed(ActionEvent e) {
			// A new release prefilled with title, period, catalogue and year; mode 0 tells the
			// dialog, and later dlgCallback, that this is an add.
			GeneratePlanCon tGeneratePlanCon = new GeneratePlanCon();

			tGeneratePlanCon.setPeTitleID(parent.getPeTitleId());
			tGeneratePlanCon.setPeriodID(parent.getPeriodId());
			tGeneratePlanCon.setCatalogueID(parent.getCatalogueId());
			tGeneratePlanCon.setYear(parent.getYearForDeliveryPlan());

			arrivalDlg = new PeOrderArrivalDlg(parent, true);
			arrivalDlg.setHandler(PeOrderDeliveryPnl.this);
			arrivalDlg.setDlgInfo(tGeneratePlanCon, 0);

			arrivalDlg.show();

			firePropertyChange(PROPERTY_ADD_RULE_BTN, "", "");
		}
	}

	// ModRule
	private class ModDeliveryBtnListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			// Column 4 of the model holds the release object itself; mode 1 marks an edit, which
			// dlgCallback applies back to this same selected row.
			int row = deliveryListJTable.getSelectedRow();
			GeneratePlanCon tGeneratePlanCon = ((GeneratePlanCon) deliveryListJTable.getModel().getValueAt(row, 4));

			arrivalDlg = new PeOrderArrivalDlg(parent, true);
			arrivalDlg.setHandler(PeOrderDeliveryPnl.this);
			arrivalDlg.setDlgInfo(tGeneratePlanCon, 1);
			arrivalDlg.show();
			firePropertyChange(PROPERTY_MOD_RULE_BTN, "", "");
		}
	}

	private class RemDeliveryBtnListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Pressing delete with no selection does nothing and raises no event.
			final int[] selectedRows = deliveryListJTable.getSelectedRows();
			if (selectedRows.length == 0) {
				return;
			}
			try {
				final HashSet<Integer> removedPlans = new HashSet<Integer>();

				// Local variable; the selectedRow field used by doFinished is not touched here.
				int selectedRow = selectedRows[0];
				for (int i = 0; i < selectedRows.length; i++) {
					// Column 3 holds the release id used for deletion and for finding rows
					// afterwards.
					Integer otherReleaseIdInt = (Integer) deliveryListJTable.getModel().getValueAt(selectedRows[i], 3);

					try {
						// Tries a normal delete first; on the confirmation error the forced delete
						// runs only when the question dialog returns 0, so declined ids never
						// enter removedPlans.
						genPlan.delRelPlan(otherReleaseIdInt, false);
						removedPlans.add(otherReleaseIdInt);
					} catch (SQLException confirmEx) {
						// Error 50163 asks for confirmation before a forced delete
						if (confirmEx.getErrorCode() == 50163) {
							if (parent.displayQuestionDlg(confirmEx.getMessage(), 1) == 0) {
								genPlan.delRelPlan(otherReleaseIdInt, true);
								removedPlans.add(otherReleaseIdInt);

							}
						} else {
							// Any other SQL error aborts the loop; releases already deleted stay
							// deleted, and the catch below reloads from the database so the table
							// matches.
							throw confirmEx;
						}
					}
				}

				// Example: three rows, all selected and all deleted, gives 3 == 3, so the model is
				// cleared instead of removing rows one by one.
				if (deliveryListJTable.getRowCount() == removedPlans.size()) {
					((PeOrderDeliveryListJTable.TableModel) deliveryListJTable.getModel()).setValues(null);
					modRuleBtn.setEnabled(false);
					delRuleBtn.setEnabled(false);
					firePropertyChange(PROPERTY_RULE_LIST_EMPTY, "", "");
				} else {
					// Each deleted id is found by scanning column 3; the selection moves to the
					// row that took the removed row's place, or one up when the last row went.
					// Example: four rows, deleting index 3 leaves three rows, so 3 becomes 2.
					for (Integer removedPlanId : removedPlans) {

						for (int row = 0; row < deliveryListJTable.getRowCount(); row++) {
							if (deliveryListJTable.getModel().getValueAt(row, 3).equals(removedPlanId)) {
								deliveryListJTable.removeRowAt(row);
								selectedRow = row;
								if (selectedRow >= deliveryListJTable.getRowCount()) {
									selectedRow--;
								}
							}
						}
					}

					deliveryListJTable.setRowSelectionInterval(selectedRow, selectedRow);
				}
				deliveryListJTable.requestFocusInWindow();
				// PROPERTY_CHANGE is raised only when at least one release was really deleted;
				// PROPERTY_REM_RULE_BTN is raised either way.
				if (removedPlans.size() > 0) {
					firePropertyChange("PROPERTY_CHANGE", "", "");
				}
				firePropertyChange(PROPERTY_REM_RULE_BTN, "", "");

			} catch (SQLException ex) {
				// Reloading after the error resynchronises the table with whatever the loop
				// managed to delete.
				logger.debug(ex, ex);
				parent.displayExceptionDlg(ex);
				getDeliveryInfo();
				firePropertyChange(PROPERTY_REM_RULE_BTN, "", "");
			}
		}
	}

	private class GenerateBtnListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				generatePlanDlg = new PeOrderGeneratePlanDlg(parent, true);

				GeneratePlanCon planCon = new GeneratePlanCon();
				// Prefills from the selected row, or row 0 when nothing is selected: column 0
				// supplies the first notation and column 1 the release date; an empty table leaves
				// both unset.
				int row = deliveryListJTable.getSelectedRow();
				if (row < 0) {
					row = 0;
				}
				planCon.setPeTitleID(parent.getPeTitleId());
				planCon.setPeriodID(parent.getPeriodId());
				planCon.setYear(parent.getYearForDeliveryPlan());
				if (deliveryListJTable.getRowCount() > 0) {
					planCon.setFirstNotation((String) deliveryListJTable.getModel().getValueAt(row, 0));
					planCon.setRelDate((Date) deliveryListJTable.getModel().getValueAt(row, 1));
				}
				generatePlanDlg.setHandler(PeOrderDeliveryPnl.this);
				generatePlanDlg.setDlgInfo(planCon, 1);

				generatePlanDlg.show();
				firePropertyChange(PROPERTY_GENERATE_BTN, "", "");
			} catch (Exception ex) {
				logger.debug(ex, ex);
				parent.displayErrorDlg(ex.getMessage());
			}
		}
	}

	private class RuleBtnListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			PeFreqRuleCon peFreqRuleCon = new PeFreqRuleCon();

			// The rule container's fields are set directly; the dialog reports back to
			// dlgCallback.
			peFreqRuleCon.currYear = parent.getYearForDeliveryPlan();
			peFreqRuleCon.peTitleId = parent.getPeTitleId();

			freqRuleDlg = new PeOrderFreqRuleDlg(parent, true);
			freqRuleDlg.setHandler(PeOrderDeliveryPnl.this);
			freqRuleDlg.setDlgInfo(peFreqRuleCon, 1);

			freqRuleDlg.show();
			firePropertyChange(PROPERTY_RULE_BTN, "", "");
		}
	}

	private class ListFocusListener extends FocusAdapter {
		@Override
		public void focusLost(FocusEvent event) {
			// Takes back the buttons lent in focusGained so the parent does not keep acting on
			// this table after focus moves.
			parent.removeInsertBtn();
			parent.removeDeleteBtn();
		}

		@Override
		public void focusGained(FocusEvent event) {
			parent.setInsertBtn(addRuleBtn);
			parent.setDeleteBtn(delRuleBtn);
		}
	} // ListFocusListener

	/**
	 * Routes by the dialog's type. Generate dialog: true reloads and closes, false leaves it open,
	 * null closes. Arrival dialog: a release is added (type 0) or updated (type 1), closing only
	 * on success. Rule dialog: any non-null data reloads before closing.
	 */
	@SuppressWarnings("deprecation")
	public void dlgCallback(Object data, int type, Object caller) {
		if (caller instanceof PeOrderGeneratePlanDlg) {
			if (data != null) {
				// Data from the generate dialog must be a Boolean; anything else fails the cast.
				if((Boolean)data) {
					getDeliveryInfo();
					firePropertyChange("PROPERTY_CHANGE", "", "");
					closeGeneratePlanDlg();
				}
			} else {
				closeGeneratePlanDlg();
			}
		} else if (caller instanceof PeOrderArrivalDlg) {
			if (data != null) {
				GeneratePlanCon planCon = (GeneratePlanCon) data;
				arrivalDlg.setWaitCursor();
				try {
					switch (type) {
					case 0:
						genPlan.addRelPlan(planCon);
						// Stored before the reload so getDeliveryInfo can select the new release.
						generatePlanCon = planCon;
						getDeliveryInfo();
						firePropertyChange("PROPERTY_CHANGE", "", "");
						break;
					case 1:
						genPlan.updateRelPlan(planCon);
						// An update changes the selected row in place through column 4 without
						// reloading the list.
						int row = deliveryListJTable.getSelectedRow();
						deliveryListJTable.getModel().setValueAt(planCon, row, 4);
						firePropertyChange("PROPERTY_CHANGE", "", "");
						break;
					}
					closeArrivalDlg();
				} catch (SQLException sE) {
					// On a database error the dialog stays open with its cursor reset and the
					// error code passed to it, so handleError can let the user correct the input.
					arrivalDlg.setDefaultCursor();
					arrivalDlg.setErrorCode(sE.getErrorCode());
					logger.debug(sE, sE);
					parent.displayExceptionDlg(sE);
					arrivalDlg.handleError();
				}
			} else {
				closeArrivalDlg();
			}
		} else if (caller instanceof PeOrderFreqRuleDlg) {
			if (data != null) {
				getDeliveryInfo();
				firePropertyChange("PROPERTY_CHANGE", "", "");
				closeRulesDlg();
			} else {
				closeRulesDlg();
			}
		}
	} // end dlgCallback

	/**
	 * Each close method hides, closes and drops its dialog, then brings the order frame back to
	 * front.
	 */
	private void closeGeneratePlanDlg() {
		if (generatePlanDlg != null) {
			generatePlanDlg.setVisible(false);
			generatePlanDlg.close();
			generatePlanDlg = null;
		}
		parent.toFront();
	}

	private void closeArrivalDlg() {
		if (arrivalDlg != null) {
			arrivalDlg.setVisible(false);
			arrivalDlg.close();
			arrivalDlg = null;
		}
		parent.toFront();
	}

	private void closeRulesDlg() {
		freqRuleDlg.setVisible(false);
		freqRuleDlg.setDefaultCursor();
		if (freqRuleDlg != null) {
			freqRuleDlg.close();
			freqRuleDlg = null;
		}
		parent.toFront();
	}

	/*****************************************************************************/
	/* Print methods */
	/*****************************************************************************/
	/**
	 * Get number of rows in table, adds one if including table header.
	 *
	 * @return
	 */
	int getNrOfRows() {
		// Example: five releases give 6, counting the header row as a printed line.
		return deliveryListJTable.getRowCount() + 1;
	}

	/**
	 * Start print process.
	 *
	 * @param graphics
	 * @param pageFormat
	 * @throws EndOfPageException
	 */
	public void print(Graphics graphics, PageFormat pageFormat) throws EndOfPageException {
		// Prints the whole table through the parent's shared table printer.
		parent.printCompleteTable(graphics, pageFormat, deliveryListJTable, false);
	}
}
