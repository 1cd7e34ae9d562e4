/*
 * Keeps one process-wide registry that gives Swing text fields RFID support, with one
 * ComponentHolder per window. Callers first describe a window through the chaining setters and
 * addTextField, which collect settings and fields into a pending ComponentHolderData. They then
 * call start, which hands that data to a SwingWorker. The worker prunes invalid holders and builds
 * a new ComponentHolder off the event thread, and done adds it to componentList and focuses it.
 * Later calls such as localize, performAction, discard and close look up the holder for a given
 * window and forward to it.
 */
package se.obteza.humlan.components.rfid;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

import se.obteza.humlan.mainframe.GlobalParams;

public class RFIDManager {
	
    private static Logger log = Logger.getLogger(RFIDManager.class);
    
	public static final int SINGLE_ITEM = 1;
	public static final int MULTIPLE_ITEMS = 2;
	
	public static final int ACTION_CHECKOUT = 1;
	public static final int ACTION_CHECKIN = 2;
	public static final int ACTION_READ = 3;
	public static final int ACTION_DELETE = 4;
	
	/**
	 * Media types whose fields add accepts. ITEM_LABEL goes in first and the rest come from
	 * configuration, so a type may appear twice, which contains does not mind.
	 */
	private List<RfidEnabledMediaTypeEnum> enabledMediaTypes = new ArrayList<RfidEnabledMediaTypeEnum>();
	
    /**
     * Created lazily by getInstance; the constructor is private, so this is the only instance.
     */
    private static RFIDManager instance;
	
    //The list of all components being listened to
    private List<ComponentHolder> componentList;

    /**
     * Pending configuration built up by the setters and addTextField. start takes it and resets it
     * to null, so the next window starts from defaults.
     */
    private ComponentHolderData componentHolderData = null;
    
    public static RFIDManager getInstance() {
        
        if (instance==null)
            instance = new RFIDManager();

        return instance;
    }

    private RFIDManager() {
        
        log.info("RFIDManager running");
        
        componentList = new ArrayList<ComponentHolder>();
        
        //Always enabled
        enabledMediaTypes.add(RfidEnabledMediaTypeEnum.ITEM_LABEL);
        
        // A null setting adds no extra types. Each comma-separated name must match a constant
        // exactly: "PATRON_CARD_ID" is added, while " PATRON_CARD_ID" with a leading space, or an
        // unknown name, makes valueOf throw, and that is logged and skipped.
        String[] types = GlobalParams.RFID_ENABLED_TYPES != null ? GlobalParams.RFID_ENABLED_TYPES.split(",") : new String[0];
        
        for (String type : types) {
            try {
                RfidEnabledMediaTypeEnum mediaType = RfidEnabledMediaTypeEnum.valueOf(type);
                if (mediaType != null) {
                    enabledMediaTypes.add(mediaType);
                }
            } catch (Exception e) {
                log.debug("Failed to load RfidEnabledMediaTypeEnum: " + e.getMessage());
            }
        }
    }
    
    /**
     * Each setter writes to the pending data, creating it if needed, and returns this so calls can
     * be chained before start.
     */
    public RFIDManager setActionType(ActionTypeEnum actionType) {
        getComponentHolderData().setActionType(actionType);
        return this;
    }
    
    public RFIDManager setSelectionMode(SelectionModeEnum selectionMode) {
        getComponentHolderData().setSelectionMode(selectionMode);
        return this;
    }
    
    public RFIDManager setDefaultTab(Integer defaultTab) {
        getComponentHolderData().setDefaultTab(defaultTab);
        return this;
    }
    
    /**
     * The overloads default to no callback and to ITEM_LABEL. All of them go through add, so a
     * field of a media type that is not enabled is dropped with only a debug log.
     */
    public RFIDManager addTextField(JTextField textField) {
        addTextField(textField, null, RfidEnabledMediaTypeEnum.ITEM_LABEL);
        return instance;
    }
    
    public RFIDManager addTextField(JTextField textField, RfidInvoke invoke) {
        addTextField(textField, invoke, RfidEnabledMediaTypeEnum.ITEM_LABEL);
        return instance;
    }
    
    public RFIDManager addTextField(JTextField textField, RfidEnabledMediaTypeEnum mediaType) {
        addTextField(textField, null, mediaType);
        return instance;
    }
    
    public RFIDManager addTextField(JTextField textField, RfidInvoke invoke, RfidEnabledMediaTypeEnum mediaType) {
        add(new ComponentData(textField, mediaType, invoke));
        return instance;
    }
    
    private void add(ComponentData data) {
        if (isMediaTypeEnabled(data.getMediatype())) {
            getComponentHolderData().addComponentData(data);
        } else {
            log.debug("Media type '" + data.getMediatype().name() + "' is not enabled.");
        }
    }
    
    /**
     * Because creation is lazy, the first setter or addTextField after a start begins fresh data
     * with SINGLE_MODE, READ and no default tab.
     */
    private ComponentHolderData getComponentHolderData() {
        if (componentHolderData == null) {
            componentHolderData = new ComponentHolderData();
        }
        
        return componentHolderData;
    }
    
    /**
     * Mutable settings for one pending window: selection mode, action type, an optional default
     * tab, and the fields in the order they were added.
     */
    public class ComponentHolderData {
        private SelectionModeEnum selectionMode = SelectionModeEnum.SINGLE_MODE;
        private ActionTypeEnum actionType = ActionTypeEnum.READ;
        private Integer defaultTab = null;
        
        /**
         * Stays null until the first field is added, so at least one field must be added before
         * start.
         */
        private List<ComponentData> componentDataList = null;
        
        public SelectionModeEnum getSelectionMode() {
            return selectionMode;
        }

        public void setSelectionMode(SelectionModeEnum selectionMode) {
            this.selectionMode = selectionMode;
        }

        public ActionTypeEnum getActionType() {
            return actionType;
        }

        public void setActionType(ActionTypeEnum actionType) {
            this.actionType = actionType;
        }
        
        public Integer getDefaultTab() {
            return defaultTab;
        }

        public void setDefaultTab(Integer defaultTab) {
            this.defaultTab = defaultTab;
        }
        
        public List<ComponentData> getComponentDataList() {
            return componentDataList;
        }
        
        public void addComponentData(ComponentData componentData) {
            if (componentDataList == null) {
                componentDataList = new ArrayList<ComponentData>();
            }
            componentDataList.add(componentData);
        }
    }
    
    /**
     * One text field with its media type, which defaults to ITEM_LABEL, and an optional callback
     * that may be null.
     */
    public class ComponentData {
        
        private JTextField textField;
        private RfidEnabledMediaTypeEnum mediatype = RfidEnabledMediaTypeEnum.ITEM_LABEL;
        private RfidInvoke invoke = null;
        
        public ComponentData(JTextField textField) {
            this.textField = textField;
        }
        
        public ComponentData(JTextField textField, RfidEnabledMediaTypeEnum mediatype) {
            this.textField = textField;
            this.mediatype = mediatype;
        }
        
        public ComponentData(JTextField textField, RfidEnabledMediaTypeEnum mediatype, RfidInvoke invoke) {
            this.textField = textField;
            this.mediatype = mediatype;
            this.invoke = invoke;
        }
        
        public ComponentData(JTextField textField, RfidInvoke invoke) {
            this.textField = textField;
            this.invoke = invoke;
        }

        public JTextField getTextField() {
            return textField;
        }

        public RfidEnabledMediaTypeEnum getMediatype() {
            return mediatype;
        }

        public RfidInvoke getInvoke() {
            return invoke;
        }
    }
    
    /**
     * Detaching the pending data first lets another window be configured while the worker runs.
     */
    public void start() {
        
        final ComponentHolderData newComponentHolderData = componentHolderData;
        componentHolderData = null;
        
        SwingWorker<ComponentHolder, Object> checkAndAddWorker = new SwingWorker<ComponentHolder, Object>() {
            @Override
            protected ComponentHolder doInBackground() throws Exception {
                ComponentHolder holder = null;
                try {

                    checkList();

                    log.info("Create ComponentHolder");
                    
                    // The first field creates the holder with the mode, the action and that
                    // field's callback; later fields join it. If no configuration or no field was
                    // given, the null data or list throws here, the exception is caught and null
                    // is returned, so nothing is registered.
                    for (ComponentData compData : newComponentHolderData.getComponentDataList()) {
                        
                        if (holder == null) {
                            holder = new ComponentHolder(compData.getTextField(), newComponentHolderData.getSelectionMode(), newComponentHolderData.getActionType(), compData.getInvoke());
                        } else {
                            holder.addTextField(compData.getTextField(), compData.getInvoke());
                        }
                    }
                    
                    if (newComponentHolderData.getDefaultTab() != null) {
                        holder.setDefaultTab(newComponentHolderData.getDefaultTab());
                    }
                    
                    log.info("ComponentHolder created");
                } catch (Exception e) {
                    log.debug("No ComponentHolder created.");
                }
                return holder;
            }

            @Override
            protected void done() {
                try {
                    ComponentHolder holder = get();
                    if (holder != null) {
                        // Locks the list, as checkList does while it rebuilds it.
                        synchronized(componentList) {
                            componentList.add(holder);
                        }
                        holder.requestFocus();
                    }
                } catch (Exception e) {
                    log.error("Failed to add RFID support to frame.", e);
                }
            }
        };

        checkAndAddWorker.execute();
    }

    /**
     * Returns true when the window has no holder. Otherwise it returns the holder's result, which
     * is asked for only when the holder is valid or a label string is given.
     */
    public boolean localize(JFrame frame, String lblStr) {
        
    	boolean ret = true;
    	
    	ComponentHolder holder = getHolder(frame);    	 
    	if ((holder != null) && (holder.isValid() || lblStr != null))
            ret = holder.localize(lblStr);
    	
        return ret;
    }

    /**
     * True while a holder matching the window is registered, whether valid or not.
     */
    public boolean running(JFrame frame) {
        
        ComponentHolder holder = getHolder(frame);
        return (holder != null); 
    }
       
    public void discard(JFrame frame) {
      
        ComponentHolder holder = getHolder(frame);
        if ((holder != null) && (holder.isValid()))
            holder.discard();
    }

    /**
     * Both overloads answer true when the window has no valid holder, so missing RFID support
     * never yields false.
     */
    public boolean performAction(JFrame frame, boolean perform) {
        ComponentHolder holder = getHolder(frame);
        if ((holder != null) && (holder.isValid())) {
            return holder.performAction(perform);
        }
        
        return true;
    }

    public boolean performAction(JDialog dlg, boolean perform) {
        ComponentHolder holder = getHolder(dlg);
        if ((holder != null) && (holder.isValid())) {
            return holder.performAction(perform);
        }
        
        return true;
    }

    /**
     * Closes a valid holder and removes it from the registry. An invalid holder stays listed until
     * checkList drops it on a later start.
     */
    public void close(JFrame frame) {
        
        ComponentHolder holder = getHolder(frame);
        if ((holder != null) && (holder.isValid())) {
            holder.close();
            componentList.remove(holder);
        }
    }
    
    private boolean isMediaTypeEnabled(RfidEnabledMediaTypeEnum mediaType) {
        return enabledMediaTypes.contains(mediaType);
    }
    
    /**
     * Linear scan that returns the first holder whose equals accepts the window, or null.
     */
    private ComponentHolder getHolder(Window frame) {
        
        for (ComponentHolder holder : componentList) {
            if (holder.equals(frame)) {
                return holder;
            }
        }

        return null;
    }
	
    /**
     * Builds a new list of the valid holders, calls delete on each invalid one, then swaps the new
     * list in. Any exception is logged and leaves componentList unreplaced.
     */
    private void checkList() {
        try {
            synchronized(componentList) {
        	    List<ComponentHolder> newList = new ArrayList<ComponentHolder>();
                log.info("Number of frames before: " + componentList.size());
                for (ComponentHolder holder : componentList) {
                    if (holder.isValid()) {
                        newList.add(holder);
                    } else {
                        holder.delete();
                    }
                }
                componentList = newList;
                log.info("Number of frames after: " + componentList.size());
            }
        } catch( Exception e ) {
            log.info("Failed to handle RFID listeners.", e);
        }
    }

}
