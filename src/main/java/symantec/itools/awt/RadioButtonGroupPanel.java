/*
 * Makes the panel's Checkboxes behave as one radio group: each added Checkbox joins a shared
 * CheckboxGroup and is appended to rbList, and its position in rbList is the selection index. The
 * selection is exposed both as a Checkbox and as an index, and each form is a bound, constrained
 * property. Clicks reach the inner IL listener and then sourceItemEvent, which re-fires them to
 * outside ItemListeners with the panel as the source. An index set before addNotify is only
 * stored, and a later add applies it. After addNotify, the IV veto listener rejects out-of-range
 * indexes.
 */
package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;
import symantec.itools.util.GeneralUtils;

public class RadioButtonGroupPanel extends BorderPanel implements ItemSelectable {
    /**
     * Shared by every added Checkbox; its selected box is what both selection properties read.
     */
    protected CheckboxGroup group;
    /**
     * Checkboxes in the order moveIntoGroup saw them; an index into this list is the
     * selectedRadioButtonIndex value.
     */
    protected Vector        rbList;

    /**
     * AWTEventMulticaster chain of outside listeners, null while none are registered.
     */
    protected ItemListener  itemListener;
    /**
     * Last index passed to setSelectedRadioButtonIndex, -1 until then; addImpl re-applies it after
     * each add.
     */
    protected int           tempSelectionIndex;
    /**
     * Set by addNotify; until then setSelectedRadioButtonIndex only records the index.
     */
    protected boolean       isAdded            = false;
    /**
     * Loaded in addNotify; IV reads its message text when it rejects an index.
     */
    protected transient ResourceBundle errors;

    private   IL            item;          // ItemListener to connect all Checkboxes to
    private   IV            indexVeto;
    /**
     * Lets sourceItemEvent skip repeated events for the same box.
     */
    private   Checkbox      lastItem;      // Remember last item that fired an ItemEvent

    /**
     * These support objects are separate from the superclass's; the add/remove listener methods
     * register with both.
     */
    private   VetoableChangeSupport  vetos   = new VetoableChangeSupport ( this );
    private   PropertyChangeSupport  changes = new PropertyChangeSupport( this );

    public RadioButtonGroupPanel() {
        group = new CheckboxGroup();
        // The padding setters may throw a veto, which is ignored so construction always completes.
        try {
            setPaddingTop    (0);
            setPaddingBottom (0);
            setPaddingLeft   (0);
            setPaddingRight  (0);
        }
        catch (PropertyVetoException pve) {}

        rbList             = new Vector();
        item               = new IL();
        tempSelectionIndex = -1;
    }


    /**
     * Always one element, which is null when no box is selected.
     */
    public Object[] getSelectedObjects() {
        Object objs[] = new Object[1];
        objs[0] = getSelectedRadioButton();
        return objs;
    }

    public synchronized void setSelectedRadioButton(Checkbox newSelection)
                                               throws PropertyVetoException {
        // Vetoers run before the group changes, so a veto leaves the selection as it was; the new
        // value fired afterwards is read back from the group rather than taken from the argument.
        Checkbox oldSelection = getSelectedRadioButton();
        if (!GeneralUtils.objectsEqual( newSelection, oldSelection )) {
            vetos.fireVetoableChange("selectedRadioButton", oldSelection, newSelection);
            group.setSelectedCheckbox( newSelection );
            sourceItemEvent( newSelection );
            changes.firePropertyChange( "selectedRadioButton", oldSelection,
                                        getSelectedRadioButton()  );
        }
    }
    public Checkbox getSelectedRadioButton() {
        return group.getSelectedCheckbox();
    }


    public synchronized void setSelectedRadioButtonIndex(int newSelection)
                                                   throws PropertyVetoException {
        // Recorded even before display, so addImpl can apply it once the panel is shown.
        tempSelectionIndex = newSelection;

        if (isAdded) {
            Integer oldIndex  = new Integer(getSelectedRadioButtonIndex()) ;

            // Example: current 1, request 2 with three boxes; IV accepts, rbList element 2 is
            // selected (firing its own selectedRadioButton events), then the index change 1→2 is
            // fired.
            if ( oldIndex.intValue() != newSelection ) {
                Integer newIndex = new Integer(newSelection);
                vetos.fireVetoableChange("selectedRadioButtonIndex", oldIndex, newIndex);
                setSelectedRadioButton( (Checkbox) rbList.elementAt(newSelection) );
                changes.firePropertyChange("selectedRadioButtonIndex", oldIndex, newIndex);
            }
        }
    }
    public int getSelectedRadioButtonIndex() {
        Checkbox selectedRB = getSelectedRadioButton();
        // Compares by identity; -1 when nothing is selected or the selected box is not in rbList.
        if ( selectedRB != null && rbList.contains(selectedRB) ) {
           // Look up the position by identity
           for ( int i = 0; i < rbList.size(); i++ )
                 if ( (Checkbox) rbList.elementAt(i) == selectedRB )
                    return i;
           return -1;
        }

        return -1;
    }


    public String toString() {
        return getClass().getName() + "[selectedRadioButton="
                                    + getSelectedRadioButton() + "]";
    }


    /**
     * The listener is detached and the box dropped from rbList before the container removes it, so
     * later boxes' indexes shift down by one.
     */
    public void remove(int index) {
        Component item = getComponent( index );
        if (item instanceof Checkbox) {
            ((Checkbox)item).removeItemListener(this.item);
            rbList.removeElement(item);
        }
        super.remove(index);
    }
    public void removeAll() {
        // Detach the item listener from every Checkbox before clearing
        Component[] items = getComponents();
        for (int i=0; i<items.length; i++)
          if (items[i] instanceof Checkbox)
              ((Checkbox)items[i]).removeItemListener(this.item);
        // A new empty Vector replaces the list after the boxes were unhooked.
        rbList = new Vector();
        super.removeAll();
    }


    public synchronized void addNotify() {
        super.addNotify();
        errors = ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");
        // Guarded so repeated addNotify calls register only one IV; removeNotify clears it so the
        // next addNotify creates a fresh one.
        if (indexVeto == null) {
            indexVeto = new IV();
            this.addSelectedRadioButtonIndexListener(indexVeto);
        }
        isAdded = true;
    }
    public synchronized void removeNotify() {
        if (indexVeto != null) {
            this.removeSelectedRadioButtonIndexListener(indexVeto);
            indexVeto = null;
        }
        super.removeNotify();
    }


    /**
     * Registered with both supports, so a listener hears the superclass's property events and this
     * panel's.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener x) {
        super   .addPropertyChangeListener(x);
        changes .addPropertyChangeListener(x);
    }
    public synchronized void removePropertyChangeListener(PropertyChangeListener x) {
        super   .removePropertyChangeListener(x);
        changes .removePropertyChangeListener(x);
    }

    public synchronized void addVetoableChangeListener( VetoableChangeListener x) {
        super .addVetoableChangeListener(x);
        vetos .addVetoableChangeListener(x);
    }
    public synchronized void removeVetoableChangeListener(VetoableChangeListener x) {
        super .removeVetoableChangeListener(x);
        vetos .removeVetoableChangeListener(x);
    }


    /**
     * Property-specific: these listeners hear only selectedRadioButtonIndex, not
     * selectedRadioButton.
     */
    public synchronized void addSelectedRadioButtonIndexListener(PropertyChangeListener x) {
        changes .addPropertyChangeListener("selectedRadioButtonIndex", x);
    }
    public synchronized void removeSelectedRadioButtonIndexListener(PropertyChangeListener x) {
        changes .removePropertyChangeListener("selectedRadioButtonIndex", x);
    }

    public synchronized void addSelectedRadioButtonIndexListener(VetoableChangeListener x) {
        vetos .addVetoableChangeListener("selectedRadioButtonIndex", x);
    }
    public synchronized void removeSelectedRadioButtonIndexListener(VetoableChangeListener x) {
        vetos .removeVetoableChangeListener("selectedRadioButtonIndex", x);
    }


    public synchronized void addItemListener(ItemListener l) {
        itemListener = AWTEventMulticaster.add(itemListener, l);
    }
    public synchronized void removeItemListener(ItemListener l) {
        itemListener = AWTEventMulticaster.remove(itemListener, l);
    }


    /**
     * Accepts 0 to size-1; with three boxes, 3 and -1 are invalid.
     */
    protected boolean isValidSelectedRadioButtonIndex(int index) {
        if ( rbList != null && index < rbList.size() && index >= 0)
             return true;
        return false;
    }

    protected void sourceItemEvent(Checkbox newSelection) {
        // lastItem is updated even when no listener is set, so a listener added later is not told
        // about the box that is already current.
        if (newSelection != lastItem) {
            if (itemListener != null && newSelection != null)
                itemListener.itemStateChanged(new ItemEvent(
                                                this, ItemEvent.ITEM_STATE_CHANGED,
                                                newSelection,
                                                (newSelection.getState()) ? ItemEvent.SELECTED :
                                                                            ItemEvent.DESELECTED
                                              ));
            lastItem = newSelection;
        }
    }

    /**
     * Grouping happens before the container add, and the stored index is re-tried after each add;
     * a veto is swallowed so adding never fails.
     */
    protected void addImpl(Component comp, Object constraints, int index) {
        moveIntoGroup(comp);
        super.addImpl(comp, constraints, index);

        if ( isValidSelectedRadioButtonIndex(tempSelectionIndex) ) try {
            setSelectedRadioButtonIndex(tempSelectionIndex);
        }
        catch (PropertyVetoException pve) { }
    }

    protected void moveIntoGroup(Component comp) {
        if (!(comp instanceof Checkbox))
            return;

        Checkbox cb = (Checkbox)comp;
        boolean  st = cb.getState();  // Save state
        // Joining a group clears the state, so a box that was checked is re-checked, which makes
        // it the group's selection.
        cb.setCheckboxGroup(group);   // This resets the state
        if (st)                       // Restore state
            cb.setState(st);
        cb.addItemListener(item);
        rbList.addElement(cb);
    }


  /**
   * Indexes VetoListener
   */
    class IV implements VetoableChangeListener, java.io.Serializable {
        public void vetoableChange(PropertyChangeEvent event)
                               throws PropertyVetoException {
            // Called before the index changes; e.g. index 5 with three boxes throws a veto whose
            // message is the bundle text followed by 5.
            int newSelection = ((Integer)event.getNewValue()).intValue();
            if (!isValidSelectedRadioButtonIndex(newSelection)) {
                String message = errors.getString("InvalidSelectedRadioButtonIndex")
                                 + newSelection;
                throw new PropertyVetoException( message, event );
            }
        }
    }

  /**
   * Checkbox ItemListener
   */
    class IL implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            // IL is attached only to Checkboxes in moveIntoGroup, so the source is always one.
            Checkbox source = (Checkbox)event.getSource();
            sourceItemEvent( source );
        }
    }

}
