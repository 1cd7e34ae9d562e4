/*
 * Connects one or more Swing text fields in a window to an RFID reader on the local host, so that
 * each tag read is written into the right field and then followed by an Enter key press or an
 * RfidInvoke callback. The constructor connects the reader, registers this object as the reader's
 * ReaderInterface, and listens for window focus; reportItem only acts while the window holds
 * focus. In READ or READ_APPEND single mode, a complete item is written straight to the field.
 * Otherwise, complete items are queued in actionMap and handled one at a time: nextAction takes
 * the next item, and performAction applies security and then calls nextAction again. Fields,
 * window and callbacks are held through weak references, and borders and background colour show
 * the connected, unselected and busy states.
 */
package se.obteza.humlan.components.rfid;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.rfid.driver.CounterAnswer;
import se.obteza.humlan.components.rfid.driver.Item;
import se.obteza.humlan.components.rfid.driver.ItemStatus;
import se.obteza.humlan.components.rfid.driver.ReaderInterface;
import se.obteza.humlan.components.rfid.driver.ReportReason;
import se.obteza.humlan.components.rfid.driver.RfidExceptions;
import se.obteza.humlan.components.rfid.driver.RfidReader;
import se.obteza.humlan.mainframe.GlobalInfo;

public class ComponentHolder implements WindowFocusListener, FocusListener, ReaderInterface { 
	Logger log = Logger.getLogger(ComponentHolder.class);
	
	/**
	 * Tint that setRFIDBusy puts on the field while queued items are being handled, but only while
	 * dialog is null.
	 */
	private static final Color PARTIAL_BACKGROUND = new Color(255, 210, 210);
	private Border dashedBorder;
	private Border unselectedDashedBorder;
	
	/* Weak references to components */
	private WeakReference<Border> defaultBorder;
	/**
	 * Number of attempts getRfidReader makes when the local host address cannot be resolved.
	 */
	private static final int CONNECT_RETRY = 3;
	/**
	 * Built with this object as its focus listener; the first holder added is always the
	 * constructor's field.
	 */
	private SubComponentManager subComponentManager = new SubComponentManager(this);
	private WeakReference<Window> frame;
	
	private RfidReader rfidReader; 
	private Color textFieldDefaultBgColor;
	private SelectionModeEnum selectionMode;
	private ActionTypeEnum actionType;
	/**
	 * Updated by the window focus events; reportItem drops every read while this is false.
	 */
	private boolean hasFocus = false;
	private JDialog dialog;
	/**
	 * Complete items waiting to be handled, keyed by id, so repeated reads of the same tag are
	 * queued once. A HashMap has no order, so items are taken in no set order.
	 */
	private Map<String, Item> actionMap = new HashMap<String, Item>();
	/**
	 * Item now being handled; while it is non-null, nextAction will not start another.
	 */
	private Item currentItem = null;
	private Integer defaultTab = null;
	
	public ComponentHolder(JTextField tf, SelectionModeEnum selectionMode, ActionTypeEnum actionType, RfidInvoke invoke) throws RfidConnectException, RfidExceptions.NoConnectionException {
		// get the parent window
		Component parent = tf.getParent();
		// Climbs the parent chain to the enclosing Window. If there is none, the constructor
		// returns early, so rfidReader stays null and isValid reports false.
		while ((parent != null) && !(parent instanceof Window)) {
			parent = parent.getParent();
		}
		if (parent == null) {
			log.info("Failed to find parent window");
			return;
		}
		// get the RFIDReader instance
		try {
			rfidReader = getRfidReader();
			rfidReader.setReaderInterface(this);
			rfidReader.enable();
		} catch (RfidConnectException | RfidExceptions.NoConnectionException e) {
			// Cleared before the rethrow so a half-set-up reader is not kept.
			rfidReader = null;
			throw e;
		}
		this.selectionMode = selectionMode;
		this.actionType = actionType;
		textFieldDefaultBgColor = tf.getBackground();
		defaultBorder = new WeakReference<Border>(tf.getBorder());
		dashedBorder = BorderFactory.createDashedBorder(Color.DARK_GRAY, 1.5f, 3f, 2f, true);
		unselectedDashedBorder = BorderFactory.createDashedBorder(Color.LIGHT_GRAY, 1.5f, 3f, 2f, true);
		// The first field starts tab-selected; only addTextFieldsToTab changes that later.
		SubComponentHolder holder = new SubComponentHolder(tf, true);
		if (invoke != null) {
			holder.setInvoke(invoke);
		}
		subComponentManager.add(holder);
		frame = new WeakReference<Window>((Window) parent);
		// Lets hasFocus follow the window, which gates reportItem.
		frame.get().addWindowFocusListener(this);
		log.info(toString());
	}
	
	protected void addTextFieldsToTab() {
		for (SubComponentHolder holder : subComponentManager.getSubComponentHolderList()) {
			addTextFieldToTab(holder.getTextField());
		}
	}
	
	/**
	 * Climbs from the field to the nearest JTabbedPane and keeps the child just below it, which is
	 * the tab page. The field counts as selected only while that page is the selected tab. For
	 * example, with the field on page 2 and defaultTab 0, it starts unselected and becomes
	 * selected when the user opens tab 2.
	 */
	protected void addTextFieldToTab(WeakReference<JTextField> tf) {
		Component parent = tf.get().getParent();
		Component tab = null;
		while ((parent != null) && !(parent instanceof JTabbedPane)) {
			tab = parent;
			parent = parent.getParent();
		}
		if (parent != null) {
			final JTabbedPane tabPane = (JTabbedPane) parent;
			final int tabIndex = tabPane.indexOfComponent(tab);
			if (tabIndex > -1) {
				subComponentManager.get(tf.get()).setTabSelected(tabIndex == defaultTab);
				ChangeListener cl = new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						if (tabPane.getSelectedIndex() == tabIndex) {
							subComponentManager.get(tf.get()).setTabSelected(true);
						} else {
							subComponentManager.get(tf.get()).setTabSelected(false);
						}
					}
				};
				tabPane.addChangeListener(cl);
			}
		} else {
			// A field outside any tabbed pane is always selected.
			subComponentManager.get(tf.get()).setTabSelected(true);
		}
	}
	
	protected void addTextField(JTextField tf, RfidInvoke invoke) {
		SubComponentHolder holder = new SubComponentHolder(tf, invoke , true);
		subComponentManager.add(holder);
		// The second field switches the holder from single to multi mode, so the first field also
		// gets the unselected dashed border; after this, focus events drive the borders.
		if (subComponentManager.getSubComponentHolderList().size() == 2) {
			setTextFieldDisconnectedBorder(subComponentManager.getFirst().getTextField().get());
		}
		setTextFieldDisconnectedBorder(tf);
	}
	
	protected void setDefaultTab(Integer index) {
		// A null or negative index is ignored; a valid index reruns the tab check for every field.
		if ((index != null) && (index > -1)) {
			this.defaultTab = index;
			addTextFieldsToTab();
		}
	}
	
	/**
	 * Helper method to generate an RfidReader instance.
	 * 
	 * @return an RfidReader for the RFID server on the local host.
	 * @throws RfidConnectException. If no connection to server could be established.
	 */
	protected RfidReader getRfidReader() throws RfidConnectException {
		// Only UnknownHostException is retried. After CONNECT_RETRY failures an
		// RfidConnectException is thrown.
		int retry = 0;
		while (retry < CONNECT_RETRY) {
			try {
				RfidReader reader = null;
				InetAddress address = InetAddress.getLocalHost();
				log.debug("Create RFIDReader");
				// Connects to port 6009 on the local host address.
				reader = new RfidReader(new InetSocketAddress(address, 6009));
				log.debug("RfidReader ok");
				return reader;
			} catch (UnknownHostException e) {
				log.debug("Can't get address bound to localhost, can't connect to RFIDIFServer.");
				retry++;
			}
		}
		log.debug("Tried to connect to RFID " + retry+" times, no success.");
		throw new RfidConnectException("Failed to create connection to RFIDServer.");
	}
	
	/*
	 * Helper method designed to make a focus gained event when the focus hasn't been
	 * set to a valid Window.
	 */
	protected void requestFocus() {
		gainedFocus();
	}
	
	/**
	 * Checks the reader, the first field (it must be present, not collected and editable) and the
	 * window. Only the first field is checked, even in multi mode.
	 */
	public boolean isValid() {
		boolean result = true;
		if (rfidReader == null)
			result = false;
		else if (subComponentManager == null)
			result = false;
		else if (subComponentManager.getFirst() == null)
			result = false;
		else if (subComponentManager.getFirst().getTextField().get() == null)
			result = false;
		else if (subComponentManager.getFirst().getTextField().isEnqueued())
			result = false;
		else if (!subComponentManager.getFirst().getTextField().get().isEditable())
			result = false;
		else if (this.frame.isEnqueued())
			result = false;
		else if (this.frame.get() == null)
			result = false;
		return result;
	}
	
	/**
	 * An overload, not an override of Object.equals; it compares the held window by identity.
	 */
	public boolean equals(Window otherFrame) {
		Window me = this.frame.get();
		return otherFrame == me;
	}
	
	@Override
	public void reportItem(ReportReason report, Item item) {
		log.info("reportItem");
		if (!isValid()) {
			log.debug("Not valid, exit reportItem");
			return;
		}
		// Ignore if this isn't the active window
		if (!hasFocus) {
			log.debug("Window hasn't got focus, exit reportItem");
			return;
		}
		// RFID may have been disabled
		if (!GlobalInfo.isRfidEnabled()) {
			log.debug("RFID not Enable");
			return;
		}
		if (item != null) {
			log.debug("Current ID: " + item.getId());
			// PARTIAL items are dropped here. Any other status goes on, but only COMPLETE passes
			// isComplete below.
			if (item.getStatus() == ItemStatus.COMPLETE) {
				log.debug("Item is COMPLETE");
			} else if (item.getStatus() == ItemStatus.PARTIAL) {
				log.debug("Item is PARTIAL");
				return;
			}
			// Direct path: the item goes straight to the focused field and is not queued.
			if ((actionType.equals(ActionTypeEnum.READ) || actionType.equals(ActionTypeEnum.READ_APPEND)) && selectionMode.equals(SelectionModeEnum.SINGLE_MODE)) {
				if (isComplete(item)) {
					try {
						SubComponentHolder sch = getTextField();
						// A live callback gets the invoke path; otherwise the id is typed and
						// Enter is pressed.
						if ((sch.getInvoke() != null) && (sch.getInvoke().get() != null))
							writeTextFieldAndInvoke(item);
						else
							writeTextFieldAndClick(item.getId()); 
					} catch (NoFocusException e) {
						log.warn("No field in focus");
					}
				}
			} else {
				String id = item.getId();
				log.debug("actionMap size: " + actionMap.size());
				// Queues each id once; a repeated read while it is still waiting is ignored.
				if (isComplete(item) && !actionMap.containsKey(id)) {
					log.debug("actionMap add: " + id);
					actionMap.put(id, item);
				}
				// Called even when nothing was added, so the busy tint clears once the queue is
				// empty.
				nextAction();
			}
		} else {
			log.debug("Item is null");
		}
	}
	
	/**
	 * Security changes only when an item is current, perform is true and arm/disarm is enabled
	 * globally. CHECK_IN arms, CHECK_OUT and DISCARD disarm, and other actions do nothing.
	 * currentItem is cleared in every case and the next queued item is started. Returns false only
	 * when setSecurity returns false.
	 */
	protected synchronized boolean performAction(boolean perform) {
		boolean ret = true;
		log.debug("performAction? " + perform);
		if ((currentItem != null) && perform && GlobalInfo.isRfidDoArmDisarm()) {
			setRFIDBusy(true);
			switch (actionType) {
				case CHECK_IN:
					ret = setSecurity(currentItem, true);
					break;
				case CHECK_OUT:
					ret = setSecurity(currentItem, false);
					break;
				case DISCARD:
					discard();
					break;
				default:
					break;
			}
		}
		currentItem = null;
		nextAction();
		return ret;
	}
	
	private synchronized void nextAction() {
		log.debug("nextAction");
		log.info("actionMap size: " + actionMap.size());
		// Only one item at a time. If the queue has items but one is still current, nothing
		// happens.
		if ((actionMap.size() > 0) && (currentItem == null)) {
			setRFIDBusy(true);
			// Removed from the map so it is not taken again.
			currentItem = actionMap.values().iterator().next();
			actionMap.remove(currentItem.getId());
			// Whether to invoke is decided by the first field's callback, while the text goes to
			// whichever field getTextField resolves.
			if ((subComponentManager.getFirst().getInvoke() != null) && (subComponentManager.getFirst().getInvoke().get() != null))
				writeTextFieldAndInvoke(currentItem);
			else
				writeTextFieldAndClick(currentItem.getId());
		} else if (actionMap.isEmpty()) {
			setRFIDBusy(false);
		}
	}
	
	/**
	 * In multi mode, returns the first field that has keyboard focus and whose tab is selected. In
	 * single mode, returns the only field if its tab is selected. Otherwise throws
	 * NoFocusException.
	 */
	private SubComponentHolder getTextField() throws NoFocusException {
		if (!subComponentManager.isSingle()) {
			for (SubComponentHolder subHolder : subComponentManager.getSubComponentHolderList()) {
				if (subHolder.getTextField().get().hasFocus() && subHolder.isTabSelected()) {
					return subHolder;
				}
			}
			// none have focus, ignore
			throw new NoFocusException();
		} else if (subComponentManager.isSingle() && subComponentManager.getFirst().isTabSelected()) {
			return subComponentManager.getFirst();
		} else {
			throw new NoFocusException(); 
		}
	}
	
	private boolean isComplete(Item item) {
		if (item != null) {
			log.debug("Item is "+item.getStatus().name());
			if (item.getStatus() == ItemStatus.COMPLETE) {
				return true;
			}
		} else {
			log.debug("Item is null");
		}
		return false;
	}
	
	/**
	 * When the arm/disarm check is enabled, returns the item's result, or false after a reader
	 * exception. When it is disabled, always returns true.
	 */
	private boolean setSecurity(final Item item, final boolean activate) {
		log.debug("setSecurity");
		try {
			log.info("Item status is " + item.getStatus().name());
			boolean result = item.setSecurity(activate);
			log.debug("setSecurity result: " + result);
			log.debug("setSecurity status: " + item.getSecurity().name());
			if (GlobalInfo.isRfidDoArmDisarmCheck()) {
				return result;
			}
			return true;
		} catch (RfidExceptions.NoAnswerException e) {
			log.error("No answer from chip during setting security.", e);
		} catch (RfidExceptions.NoConnectionException e) {
			log.error("No connection with chip during setting security.", e);
		}
		if (GlobalInfo.isRfidDoArmDisarmCheck()) {
			// do not return true, since security was not set
			return false;
		}
		return true;
	}
	
	/**
	 * Logs the focused field's text, disarms currentItem and logs any exception. Focus then goes
	 * back to the field, and the method always returns true.
	 */
	protected boolean discard() {
		SubComponentHolder sch = null;
		try {
			sch = getTextField();
			String code = sch.getTextField().get().getText();
			log.debug("Turn off security for item with code '" + code +"'");
			setSecurity(currentItem, false);
		} catch (Exception e) {
			log.error("Failed to discard item from a Rfid perspective.", e);
		}
		if (sch != null)
			sch.getTextField().get().requestFocusInWindow();
		return true;
		
	}
	
	/**
	 * Helper method used when localizing a Item. Should only be called when the field has focus.
	 * 
	 * @param lblStr optional String to be used as code in the RFID chip instead of what is programmed in
	 * the field. Used when user performs a search and want to tag the last rendered item chosen by the RFID
	 * instead of a searched item from the search field.
	 * 
	 */
	public boolean localize(String lblStr) {
		log.debug("localize");
		boolean ret = false;
		SubComponentHolder sch = null;
		try {
			sch = getTextField();
			// how many tags does the reader hold?
			CounterAnswer ca = rfidReader.getTagCount();
			log.info("There are " + ca.tags + " tags on the reader");
			log.info("There are " + ca.items + " non-empty chips on the reader.");
			String code;
			// An explicit label takes the place of the field text as the code.
			if (lblStr != null) {
				code = lblStr;
			} else {
				code = sch.getTextField().get().getText();
			}
			// non-empty must be 0 to program
			if (ca.items == 0) {
				Item item = rfidReader.getNewItem(code);
				log.info("Program new item with code '" + code + "'");
				ca = item.program();
				if (ca.tags == 0)
					ret = false;
				else {
					log.info("Programming done, " + ca.tags + " tag(s) processed.");
					ret = true;
				}
			} else {
				ret = true;
			}
		} catch (RfidExceptions.NotEmptyException e) {
			log.error("Chip not empty during programming new item.", e);
		} catch (RfidExceptions.NoAnswerException e) {
			log.error("No answer from chip during programming new item.", e);
		} catch (RfidExceptions.NoConnectionException e) {
			log.error("No connection with chip during programming new item.", e);
		} catch (NoFocusException e) {
			log.debug("No field has focus");
		}
		if (sch != null)
			sch.getTextField().get().requestFocusInWindow();
		return ret;
	}
	
	/**
	 * Only drops the reader reference; delete is what shuts the reader down.
	 */
	public void close() {
		rfidReader = null;
	}
	
	/**
	 * Two invokeLater tasks run in order on the event thread: first the text is set, then Enter is
	 * pressed. READ_APPEND appends, so "abc" plus "123" gives "abc123". The field is looked up
	 * again when the task runs.
	 */
	private void writeTextFieldAndClick(final String txt) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					SubComponentHolder sch = getTextField();
					if (actionType.equals(ActionTypeEnum.READ_APPEND)) {
						String oldTxt = sch.getTextField().get().getText();
						sch.getTextField().get().setText(oldTxt+txt);
					} else {
						sch.getTextField().get().setText(txt);
					}
				} catch (NoFocusException e) {
					log.debug("No field has focus");
					currentItem = null;
				}
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				pressEnterOnTextField();
			}
		});
	}
	
	/**
	 * Unlike writeTextFieldAndClick, the field is resolved now on the calling thread. The text is
	 * set, and then currentItem is set and the callback runs on the event thread. With no field in
	 * focus, currentItem is cleared so the queue can move on.
	 */
	private void writeTextFieldAndInvoke(final Item item) {
		try {
			final SubComponentHolder sch = getTextField();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					String id = item.getId();
					if (actionType.equals(ActionTypeEnum.READ_APPEND)) {
						String oldTxt = sch.getTextField().get().getText();
						sch.getTextField().get().setText(oldTxt+id);
					} else {
						sch.getTextField().get().setText(id);
					}
				}
			});
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					currentItem = item;
					if ((sch.getInvoke() != null) && (sch.getInvoke().get() != null))
						sch.getInvoke().get().invoke();
				}
			});
		} catch (NoFocusException e) {
			log.debug("No field has focus");
			currentItem = null;
		}
	}
	
	/**
	 * Helper method to emulate a press of the enter key. Uses the AWT Robot class to simulate
	 * the press. Used to simulate the activation of the search field by pressing ENTER.
	 * 
	 * Also leaves the cursor in the Text field, which is good.
	 * 
	 */
	private void pressEnterOnTextField() {
		log.debug("pressEnterOnTextField");
		try {
			// The field must own focus before the Robot fires, because the synthetic Enter goes to
			// whatever component is focused.
			getTextField().getTextField().get().requestFocusInWindow();
			Robot robot = new Robot();
			// The key press is followed by a matching release.
			robot.keyPress(KeyEvent.VK_ENTER);
			robot.keyRelease(KeyEvent.VK_ENTER);
		} catch(AWTException e) {
			log.info("Failed to press ENTER", e);
		} catch (NoFocusException e) {
			log.info("Failed to press ENTER, no field has focus");
		}
	}
	
	/**
	 * The connected border is shown only while RFID is enabled globally.
	 */
	private void setTextFieldConnectedBorder(JTextField textField) {
		if (GlobalInfo.isRfidEnabled()) {
			textField.setBorder(dashedBorder);
		}
	}
	
	private void setTextFieldDisconnectedBorder(JTextField textField) {
		// With a single field, or with RFID disabled, the original border comes back if it is
		// still reachable. With several fields, an unfocused field gets the light-grey dashed
		// border.
		if (subComponentManager.isSingle() || !GlobalInfo.isRfidEnabled()) {
			if ((textField != null) && (defaultBorder.get() != null))
				textField.setBorder(defaultBorder.get());
		} else {
			if (textField != null)
				textField.setBorder(unselectedDashedBorder);
		}
	}
	
	
	/**
	 * The field is found through getTextField; if none qualifies, nothing is tinted.
	 */
	protected void setRFIDBusy(boolean visible) {
		try {
			JTextField textField = getTextField().getTextField().get();
			if (visible) {
				if (dialog == null)
					textField.setBackground(PARTIAL_BACKGROUND);
			} else if (!visible) {
				textField.setBackground(textFieldDefaultBgColor);
			}
		} catch (NoFocusException e) {
			log.debug("No field has focus");
		}
	}
	
	@Override
	public void windowGainedFocus(WindowEvent e) {
		gainedFocus();
	}
	
	/**
	 * Sets hasFocus first, then enables the reader again. On success in single mode the field gets
	 * the dark dashed border; on failure, or if not valid, the field goes back to the disconnected
	 * border.
	 */
	private void gainedFocus() {
		log.debug("windowGainedFocus");
		hasFocus = true;
		// trying to connect!
		if (isValid()) {
			log.debug("isValid");
			try {
				rfidReader.enable();
				if (subComponentManager.isSingle())
					setTextFieldConnectedBorder(subComponentManager.getFirst().getTextField().get());
				return;
			} catch (RfidExceptions.NoConnectionException ex) {
				log.debug("Failed to connect to RFID reader");
			}
		} else {
			log.debug("Frame/Textfield is not valid.");
		}
		// if we end up here something went wrong, reset border
		if (subComponentManager != null)
			setTextFieldDisconnectedBorder(subComponentManager.getFirst().getTextField().get());
	}
	
	@Override
	public void windowLostFocus(WindowEvent e) {
		log.debug("windowLostFocus");
		hasFocus = false;
		// keep the focus if actively displaying a dialog
		if (e.getOppositeWindow() instanceof JDialog) {
			JDialog dialog = (JDialog) e.getOppositeWindow();
			if (dialog.getOwner() == frame.get())
				hasFocus = true;
		}
		if (subComponentManager != null)
			setTextFieldDisconnectedBorder(subComponentManager.getFirst().getTextField().get());
	}
	
	/**
	 * Drops the manager and the queue and shuts the reader down; later border resets guarded by a
	 * null check are skipped.
	 */
	protected void delete() {
		try {
			subComponentManager = null;
			actionMap.clear();
			rfidReader.shutdown();
		} catch (Exception e) {
			log.info("Failed to delete ComponentHolder. ", e);
		}
	}
	
	/**
	 * Used only in multi-field mode: the field that gains focus gets the dark dashed border, and
	 * focusLost sets it back.
	 */
	@Override
	public void focusGained(FocusEvent e) {
		if (subComponentManager.isSingle())
			return;
		if (e.getSource() instanceof JTextField) {
			setTextFieldConnectedBorder(subComponentManager.get((JTextField) e.getSource()).getTextField().get());
		}
	}
	
	@Override
	public void focusLost(FocusEvent e) {
		if (subComponentManager.isSingle())
			return;
		if (e.getSource() instanceof JTextField) {
			setTextFieldDisconnectedBorder(subComponentManager.get((JTextField) e.getSource()).getTextField().get());
		}
	}
	
	/**
	 * Per-field state. tabSelected must be true for getTextField to pick the field.
	 */
	public class SubComponentHolder {
		private WeakReference<JTextField> textField;
		private WeakReference<RfidInvoke> invoke;
		private WeakReference<JTabbedPane> tabbedPane;
		private boolean tabSelected;
		
		public SubComponentHolder(JTextField textField, boolean tabSelected) {
			setTextField(textField);
			this.tabSelected = tabSelected;
		}
		
		public SubComponentHolder(JTextField textField, RfidInvoke invoke,  boolean tabSelected) {
			setTextField(textField);
			setInvoke(invoke);
			this.tabSelected = tabSelected;
		}
		
		public WeakReference<JTextField> getTextField() {
			return textField;
		}
		public void setTextField(JTextField textField) {
			this.textField = new WeakReference<JTextField>(textField);
		}
		public WeakReference<RfidInvoke> getInvoke() {
			return invoke;
		}
		public void setInvoke(RfidInvoke invoke) {
			this.invoke = new WeakReference<RfidInvoke>(invoke);
		}
		public WeakReference<JTabbedPane> getTabbedPane() {
			return tabbedPane;
		}
		public void setTabbedPane(JTabbedPane tabbedPane) {
			this.tabbedPane = new WeakReference<JTabbedPane>(tabbedPane);
		}
		public boolean isTabSelected() {
			return tabSelected;
		}
		public void setTabSelected(boolean tabSelected) {
			this.tabSelected = tabSelected;
		}
	}
	
	/**
	 * The focus listener is added only once there are two fields (both get it on the second add)
	 * and then to each field added after that, so a lone field never gets it.
	 */
	public class SubComponentManager {
		private List<SubComponentHolder> subComponentHolderList;
		private FocusListener focusListener;
		
		public SubComponentManager(FocusListener focusListener) {
			subComponentHolderList = new ArrayList<SubComponentHolder>();
			this.focusListener = focusListener;
		}
		
		public List<SubComponentHolder> getSubComponentHolderList() {
			return subComponentHolderList;
		}
		
		public void add(SubComponentHolder holder) {
			subComponentHolderList.add(holder);
			if (subComponentHolderList.size() == 2) {
				(subComponentHolderList.get(0).getTextField().get()).addFocusListener(focusListener);
				(subComponentHolderList.get(1).getTextField().get()).addFocusListener(focusListener);
			} else if (subComponentHolderList.size() > 2) {
				(holder.getTextField().get()).addFocusListener(focusListener);
			}
		}
		
		public SubComponentHolder get(int index) {
			return subComponentHolderList.get(index);
		}
		
		public SubComponentHolder getFirst() {
			if (subComponentHolderList == null) {
				return null;
			} else if (subComponentHolderList.size() == 0) {
				return null;
			} else {
				return subComponentHolderList.get(0);
			}
		}
		
		/**
		 * Matches by identity; returns null if the field is not registered.
		 */
		public SubComponentHolder get(JTextField textField) {
			for (SubComponentHolder subHolder : subComponentHolderList) {
				if (textField == subHolder.getTextField().get()) {
					return subHolder;
				}
			}
			return null;
		}
		
		/**
		 * True for exactly one field; false for an empty list too.
		 */
		public boolean isSingle() {
			return subComponentHolderList.size() == 1;
		}
	}
}
