package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;

import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;
import symantec.itools.lang.OS;
import symantec.itools.util.GeneralUtils;
import symantec.itools.util.ZOrderUtils;

/**
A composite control combining an entry field with a drop-down
scrolling list.  It is optionally "incremental search capable".

<p>
<hr>
<p>
This component can call a BEAN method when: 
<li> <b> Action Performed </b>
It fires an ActionEvent when an item is selected from its internal
list of items.  A client can setup a listener to receive
these ActionEvents by implementing an ActionListener interface and adding that
to this class as an ActionListener.
<br> <b> Property Change </b>
It fires a PropertyChangeEvent when any Bound Property is changed.  A client can
setup a listener to handle this event by implementing a PropertyChangeListener
interface and adding that to this class as a PropertyChangeListener, using
the addPropertyChangeListener method.
<br> <b> Vetoable Change </b>
It fires a VetoableChangeEvent when a constrained property gets changed.
A client can setup a listener to handle this event by implementing 
a VetoableChangeListener interface and adding that to this class as a 
VetoableChangeListener, using the addVetoableChangeListener method.
</p>
<hr>

@see symantec.itools.lang.OS
@see symantec.itools.awt.ImageListBox
@see symantec.itools.beans.PropertyChangeSupport
@see symantec.itools.beans.VetoableChangeSupport
@see java.awt.Panel
@see java.awt.event.ActionEvent
@see java.awt.event.ActionListener
@see java.beans.PropertyChangeEvent
@see java.beans.PropertyChangeListener
@see java.beans.PropertyVetoException
@see java.beans.VetoableChangeListener
*/ 

public class ComboBox extends Panel {

    // The text field showing the current text of this combobox
    protected TextField editBox;

    // Contains a Direction Button for use as an arrow
    protected DirectionButton arrow;

    // The only "list" for this class is this list
    protected ImageListBox list;

    // when the list is down or up (i.e., visible or not visible)
    protected transient boolean bDown = false;

    // states whether the mouse is now over the list when the mouse
    // is moved
    protected transient boolean bOverList = false;

    // The state of the combo box
    protected boolean bEditable;
    protected boolean bSearchable;
    protected boolean bCaseSensitive;

    // vertical gap above the dropped list and horizontal gap between
    // the edit box and the arrow
    protected int vPad, hPad;
    protected transient String sLastText;
    protected String actionCommand;

    // scrollbar information
    protected boolean showVScroll;
    protected boolean showHScroll;

    // true when the platform is neither Mac nor Windows
    protected static transient boolean bOsFlag = !OS.isWindows() && !OS.isMacintosh();

    /** @serial */
    protected ActionListener actionListener;

    private Mouse mouse;
    private KeyList keyList;
    private KeyBox keyBox;
    private Action action;
    private Focus focus;
    private Item item;

    // state of the incremental search
    protected String sSearchText;
    protected String sSearchItem;
    protected String sSearchOrig;
    protected int searchIndex;
    protected int searchLen;
    protected int searchI;
    /** @serial */
    private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
    /** @serial */
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    // needed to hold dimensional values
    protected int ix, iy, iwidth, lheight, arrowDim, maxNumChars;


    /**
     * Default constructor (<code>editable=false</code> and
     * <code>searchable=false</code>).
     */
    public ComboBox() {
        this(false, false);
    }


    /**
     * Constructs a combo box.
     *
     * @param editable  determines whether the text can be edited.
     * @param searchable  determines whether incremental search is turned on.
     */
    public ComboBox(boolean editable,boolean searchable) {
        vPad = 0;
        hPad = 1;
        // The layout is cleared through super because this class's setLayout ignores every call.
        // The children are placed by reshapeInternals.
        super.setLayout(null);
        editBox = new TextField("");
        editBox.setEditable(false);
        editBox.setBackground(Color.white);
        arrow = new DirectionButton(3);    // arrow pointing down
	try {
	    arrow.setShowFocus(false);
	}
	catch (PropertyVetoException ex) {
	}
        arrow.setEnabled(false);
        list = new ImageListBox("ILB");
        // The list starts hidden to match bDown being false.
        list.hide();
	try {
	    list.setComboMode(true);
	    list.setShowHorizontalScroll(false);
	    list.setShowVerticalScroll(true);
	}
	catch (PropertyVetoException ex) {
	}
        // The list is added first, and the add order sets which children draw over which.
        super.add(list);
        super.add(editBox);
        super.add(arrow);
        showVScroll = true;
        showHScroll = false;
        lheight = 0;
	try {
	    // These setters run only when the flag differs from its default of false, so passing false
	    // changes nothing and fires no events.
	    setEditable(editable);
	    setSearchable(searchable);
	}
	catch (PropertyVetoException ex) {
	}
        // This is set directly, after the setters, so construction fires no caseSensitive event.
        bCaseSensitive = true;
    }

    /**
     * get/set methods for this component's properties
     */
    public void setEditable(boolean bEditable) throws PropertyVetoException {
        if (this.bEditable != bEditable) {
            Boolean oldValue = new Boolean(this.bEditable);
            Boolean newValue = new Boolean(bEditable);
            vetos.fireVetoableChange("editable", oldValue, newValue);
	    this.bEditable = bEditable;
	    // The text field accepts typing when the box is editable or searchable, because search
	    // also needs keyboard input.
	    editBox.setEditable(this.bEditable || this.bSearchable);
            changes.firePropertyChange("editable", oldValue, newValue);
	}
    }

    public boolean isEditable() {
        return this.bEditable;
    }

    public boolean getEditable() {
        return isEditable();
    }

    public void setSearchable(boolean bSearchable) throws PropertyVetoException {
        if (this.bSearchable != bSearchable) {
            Boolean oldValue = new Boolean(this.bSearchable);
            Boolean newValue = new Boolean(bSearchable);
            vetos.fireVetoableChange("searchable", oldValue, newValue);
	    this.bSearchable = bSearchable;	
	    // The text field stays editable while either flag is set, just as in setEditable.
	    editBox.setEditable(this.bEditable || this.bSearchable);
	    changes.firePropertyChange("searchable", oldValue, newValue);
	}
    }

    public boolean isSearchable() {
        return this.bSearchable;
    }

    public boolean getSearchable() {
        return isSearchable();
    }

    public void setCaseSensitive(boolean bCaseSensitive) throws PropertyVetoException {
        if (this.bCaseSensitive != bCaseSensitive) {
            Boolean oldValue = new Boolean(this.bCaseSensitive);
            Boolean newValue = new Boolean(bCaseSensitive);
            vetos.fireVetoableChange("caseSensitive", oldValue, newValue);
	    this.bCaseSensitive = bCaseSensitive;
	    changes.firePropertyChange("caseSensitive", oldValue, newValue);
	}
    }

    public boolean isCaseSensitive() {
        return this.bCaseSensitive;
    }

    public boolean getCaseSensitive() {
        return isCaseSensitive();
    }

    public void setShowHorizontalScroll(boolean showHScroll) throws PropertyVetoException {
        if (this.showHScroll != showHScroll) {
            Boolean oldValue = new Boolean(this.showHScroll);
            Boolean newValue = new Boolean(showHScroll);
            vetos.fireVetoableChange("showHorizontalScroll", oldValue, newValue);
	    this.showHScroll = showHScroll;
	    list.setShowHorizontalScroll(showHScroll);
	    changes.firePropertyChange("showHorizontalScroll", oldValue, newValue);
	}
    }

    public boolean isShowHorizontalScroll() {
	return this.showHScroll;
    }

    public boolean getShowHorizontalScroll() {
        return isShowHorizontalScroll();
    }

    public void setShowVerticalScroll(boolean showVScroll) throws PropertyVetoException {
        if (this.showVScroll != showVScroll) {
            Boolean oldValue = new Boolean(this.showVScroll);
            Boolean newValue = new Boolean(showVScroll);
            vetos.fireVetoableChange("showVerticalScroll", oldValue, newValue);
	    this.showVScroll = showVScroll;	
	    list.setShowVerticalScroll(showVScroll);
	    changes.firePropertyChange("showVerticalScroll", oldValue, newValue);
	}
    }

    public boolean isShowVerticalScroll() {
	return this.showVScroll; 
    }

    public boolean getShowVerticalScroll() {
        return isShowVerticalScroll();
    }

    public void setListItems(String items[]) throws PropertyVetoException {
        String oldValue []= getListItems();
        // Nothing is vetoed or fired when the new items equal the current ones.
        if (!GeneralUtils.objectsEqual(oldValue, items)) {
            vetos.fireVetoableChange("listItems", oldValue, items);
	    list.clear();
	    // Items are added one at a time through addItem, so the arrow becomes enabled whenever at
	    // least one item is present.
	    for (int i=0; i<items.length; i++) {
	        addItem(items[i]);
	    }
 	    updateMaxNumChars();
            changes.firePropertyChange("listItems", oldValue, items);
	}
    }

    public String[] getListItems() {
	int numItems = countItems();
	String items[] = new String[numItems];
	for (int i=0; i<numItems; i++) {
	    items[i] = getItem(i);
	}
	return items;
    }

    public synchronized void setFont(Font f) {
        super.setFont(f);
        editBox.setFont(f);
        list.setFont(f);
        repaint();
    }

    public String getItem(int i) {
        return getListText(i);
    }

    public String getListText(int i) {
        return list.getText(i);
    }

    /**
     * Sets the text in the text field.
     */
    public void setText(String s) throws PropertyVetoException {
        String oldValue = getText();
        if (!GeneralUtils.objectsEqual(oldValue, s)) {
            vetos.fireVetoableChange("text", oldValue, s);
	    editBox.setText(s);
            changes.firePropertyChange("text", oldValue, s);

	}
    }

    /**
     * Gets the text in the textfield.
     */
    public String getText() {
        // Reading the text first runs the incremental search, which can rewrite the edit box in
        // non-editable search mode.
        verify();
        return editBox.getText();
    }

    /**
     * Gets the list string of the selected item.
     */
    public String getSelectedItem() {
        return list.getSelectedItem();
    }

    /**
     * Gets index of selected item.
     */
    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    /**
     * Returns true if the indicated index is selected.
     */
    public synchronized boolean isSelected(int i) {
        return list.isSelected(i);
    }

    /**
     * Determines order of objects on screen.
     */
    public static boolean addFirstTopDown() {
        if(addLastBottomUp())
            return false;
        return true;
    }

    /**
     * Determines order of objects on screen. 
     */
    public static boolean addLastBottomUp() {
        return ZOrderUtils.isFirstDrawnOverSecond();
    }

    /**
     * Returns true when running on neither Windows nor Macintosh.
     */
    public static boolean needsPlatformHelp() {
        return bOsFlag;
    }

    /**
     * Removes all items in the list.
     */
    public void clear() {
        list.clear();
        editBox.setText("");
	updateMaxNumChars();
    }

    /**
     * Adds an item to the combo list
     */
    public synchronized void addItem(String s) throws PropertyVetoException {
        addItem(null, s, true);
    }

    /**
     * Adds an item to the combo list and specifies initial enablement
     */
    public synchronized void addItem(String s, boolean enabled) throws PropertyVetoException {
        addItem(null, s, enabled);
    }

    /**
     * Adds an item to the combo list with the specified image.
     */
    public synchronized void addItem(Image image, String s) throws PropertyVetoException {
        addItem(image, s, true);
    }

    /**
     * Adds an item to the combo list with the specified image and specifies
     * initial enablement.
     */
    public synchronized void addItem(Image image, String s, boolean enabled) throws PropertyVetoException {
        list.addItem(image, s, enabled);
        // Adding any item enables the arrow. The constructor leaves it disabled while the list is
        // empty.
        arrow.setEnabled(true);
	updateMaxNumChars();
    }


    /**
     * Returns the number of items in the combo list.
     */
    public int countItems() {
        return list.countItems();
    }

    /**
     * Sets the image at the specified index.
     */
    public void setImage(int i, Image image) throws PropertyVetoException {
        list.setImage(i, image);
    }

    /**
     * Changes the image of an indicated item.
     */
    public void changeImage(int i, Image image) throws PropertyVetoException {
        setImage(i, image);
    }

    /**
     * Changes the text of an indicated item.
     */
    public void setListText(int i, String s) throws PropertyVetoException {
        list.setText(i, s);
	updateMaxNumChars();
    }

    /**
     * Changes the text of an indicated item.
     */
    public void changeText(int i, String s) throws PropertyVetoException {
        setListText(i, s);
    }

    /**
     * Sets the enable flag.
     */
    public void setEnabled(int i) throws PropertyVetoException {
        setEnabled(i, true);
    }

    /**
     * Enables the item.
     */
    public void enable(int i) throws PropertyVetoException {
        setEnabled(i);
    }

    /**
     * Disables the indicated item.
     */
    public void disable(int i) throws PropertyVetoException {
        setEnabled(i, false);
    }

    /**
     * Sets or clears the enable corresponding to the given item.
     */
    public void setEnabled(int index, boolean enabled) throws PropertyVetoException {
	list.setEnabled(index, enabled);
    }

    /**
     * Enables the indicated item.
     */
    public void enable(int i, boolean enabled) throws PropertyVetoException {
        setEnabled(i, enabled);
    }

    /**
     * Deletes an item from the current list.
     */
    public synchronized void delItem(int i) throws PropertyVetoException {
        list.delItem(i);
        // When the last item is gone, the arrow is disabled and the list is closed, so an empty
        // list cannot be dropped.
        if (list.countItems() == 0) {
            arrow.setEnabled(false);
            dropList(false);
        }
	updateMaxNumChars();
    }

    /**
     * @param start index of the first item to be removed (included)
     * @param end index of the last item to be removed (included)
     * Deletes a range of items from the current list starting from
     * <code>start</code> to end.
     */
    public synchronized void delItems(int start, int end) throws PropertyVetoException 
    {
	list.delItems(start, end);
        if (list.countItems() == 0) {
            arrow.setEnabled(false);
            dropList(false);
        }
	updateMaxNumChars();
    }

    /**
     * Deletes all selected items from the combo list
     */
    public synchronized void delSelectedItem() throws PropertyVetoException {
        list.delSelectedItems();
	updateMaxNumChars();
   }

    /**
     * Selects the indicated items.
     * Select should have only the equivalent of one call to
     * setSelectedIndex.
     */
    public synchronized void select(int i) throws PropertyVetoException {
	// countItems() itself is let through this check and passed to the list; only negative indices
	// and indices beyond the count return early.
	if ((i < 0) || (i > list.countItems())) {
	    return;
	}
        list.setSelectedIndex(i, true);
        // The edit box always mirrors the selected item's text after a selection made in code.
        editBox.setText(list.getSelectedItem());
        // On platforms other than Windows and Macintosh, an explicit repaint is needed after a
        // selection.
        if(bOsFlag) 
            repaint();
    }

    /**
     * Selects the indicated items.
     * Select should have only the equivalent of one call to
     * setSelectedIndex.
     */
    public void select(String item) throws PropertyVetoException {
        list.setSelectedItem(item, true);
        editBox.setText(list.getSelectedItem());
        if(bOsFlag) 
            repaint();
    }

    /**
     * Deselects the indicated items.
     */
    public synchronized void deselect(int i) throws PropertyVetoException {
        list.setSelectedIndex(i, false);
        editBox.setText("");
    }

    /**
     * Shows (<b>TRUE</b>) or hides (<b>FALSE</b>) the drop-down list.
     */
    public void setListDown(boolean bDown) throws PropertyVetoException {
        if (this.bDown != bDown) {
            Boolean oldValue = new Boolean(this.bDown);
            Boolean newValue = new Boolean(bDown);
            vetos.fireVetoableChange("listDown", oldValue, newValue);
	    this.bDown = bDown;
	    if (this.bDown) {
		list.show();
		// A one-pixel gap is added only while the list is shown, and it is included in the height
		// of the box.
		vPad = 1;
	    }
	    else {
		list.hide();
		vPad = 0;
	    }
	    reshapeInternals();
	    // The panel grows to the arrow row plus the gap plus the list height. reshapeInternals
	    // must run first so that lheight and arrowDim are current.
	    super.reshape(ix, iy, iwidth, lheight + arrowDim + vPad);
	    invalidate();
            changes.firePropertyChange("listDown", oldValue, newValue);
	}
    }

    public boolean isListDown() {
        return this.bDown;
    }

    /**
     * Shows (<b>TRUE</b>) or hides (<b>FALSE</b>) the drop-down list.
     */
    public void dropList(boolean down) throws PropertyVetoException {
        setListDown(down);
    }

    /**
     * Resizes the Combo Box to the specified dimensions. 
     *
     * @param x the new x-coordinate of this component
     * @param y the new y-coordinate of this component
     * @param width the new <code>width</code> of this component
     * @param height the new <code>height</code> of this component
     * @see java.awt.Component#getBounds
     * @see java.awt.Component#setBounds
     */
    public synchronized void reshape(int x, int y, int width, int height) {
        // The requested position and width are remembered because setListDown resizes the panel
        // itself using ix, iy and iwidth, and it supplies its own height.
        super.reshape(x, y, width, height);
        ix = x;
        iy = y;
        iwidth = width;
        reshapeInternals();
    }

    /**
     * Paints the component. In addition, it lays out
     * <code>arrow</code>, <code>editBox</code> and the list again.
     *
     * @param gc the specified graphics conext
     * @see java.awt.Component#update
     */
    public void paint(Graphics gc) {
        super.paint(gc);
        // Layout is redone on every paint because the child bounds depend on the current size and
        // on whether the list is down.
        reshapeInternals();
    }

    /**
     * Determines the preferred size of the text entry field, arrow button
     * and list. A helper routine.
     */
    public Dimension getPreferredSize() {
        reshapeInternals();
        // The preferred width is wide enough for the longest item, in characters, plus the arrow
        // and the gap.
        int editWidth = editBox.getPreferredSize(maxNumChars).width;
        if(bDown) {
            return new Dimension(editWidth + arrowDim + hPad,
                                 arrowDim + vPad + lheight);
        }
        return new Dimension(editWidth + arrowDim + hPad, arrowDim);
    }

    /**
     * getMinimumSize for combo box
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Sets the command string sent with action events.
     */
    public void setActionCommand(String actionCommand) throws PropertyVetoException {
        // Unlike the other setters, this one always fires, even when the value has not changed.
        String oldValue = this.actionCommand;
        vetos.fireVetoableChange("actionCommand", oldValue, actionCommand);
        this.actionCommand = actionCommand;
        changes.firePropertyChange("actionCommand", oldValue, actionCommand);
    }

    public String getActionCommand() {
        return this.actionCommand;
    }

    /**
     * This method is run by AWT when the Component is attached or
     * added, and sets up the listeners for this composite component.
     */
    public synchronized void addNotify() {
        // The listeners are created only once per attach and removed again in removeNotify, so
        // attaching again does not register them twice.
        super.addNotify();

        // Private listener classes for the combos.
        if (mouse == null) {
            mouse = new Mouse(this);
            list.addMouseListener(mouse);
            editBox.addMouseListener(mouse);
        }
        if (keyList == null) {
            keyList = new KeyList(this);
            list.addKeyListener(keyList);
        }
        if (keyBox == null) {
            keyBox = new KeyBox(this);
            editBox.addKeyListener(keyBox);
        }
        if (item == null) {
            item = new Item();
            list.addItemListener(item);
        }
        if (action == null) {
            action = new Action();
            arrow.addActionListener(action);
        }
        if (focus == null) {
            focus = new Focus();
            // The focus listener is on the panel, the arrow and the edit box, so Focus can tell
            // them apart by the event source.
            addFocusListener(focus);
            arrow.addFocusListener(focus);
            editBox.addFocusListener(focus);
        }
    }

    /**
     * Removes the listeners set up in <code>addNotify</code> for this
     * composite Component.
     */
    public synchronized void removeNotify() {
        if (mouse != null) {
            list.removeMouseListener(mouse);
            editBox.removeMouseListener(mouse);
            mouse = null;
        }
        if (keyList != null) {
            list.removeKeyListener(keyList);
            keyList = null;
        }
        if (keyBox != null) {
            editBox.removeKeyListener(keyBox);
            keyBox = null;
        }
        if (item != null) {
            list.removeItemListener(item);
            item = null;
        }
        if (action != null) {
            arrow.removeActionListener(action);
            action = null;
        }
        if (focus != null) {
            removeFocusListener(focus);
            arrow.removeFocusListener(focus);
            editBox.removeFocusListener(focus);
            focus = null;
        }
        // The listeners are removed before the peer is released.
        super.removeNotify();
    }


    /**
     * We don't want to allow the layout to be changed.
     */
    public void setLayout (LayoutManager mgr) { }


    /**
     * Lays out the container.
     */
    public void validate() {
        super.validate();
        reshapeInternals();
    }


	/**
	 * Adds the specified action listener to receive action events from
	 * this combo box. Action events occur when an item is selected
	 * from the list.
	 * @see java.awt.event.ActionEvent
	 * @see java.awt.event.ActionListener
	 */
	public synchronized void addActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	/**
	 * Removes the specified action listener so it no longer receives 
	 * action events from this combo box.
	 * @see java.awt.event.ActionEvent
	 * @see java.awt.event.ActionListener
	 */
	public synchronized void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

    /**
     * Adds a PropertyChangeListener (may be registered for one or more bound
     * properties).
     * A ComboBox will fire a PropertyChange Event whenver any of its bound
     * properties change values.
     * @see      symantec.itools.beans.PropertyChangeSupport
     * @see      java.beans.PropertyChangeListener
     * @param    listener - the PropertyChangeListener
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    /**
     * Removes a PropertyChangeListener provided it was added before
     * @see      symantec.itools.beans.PropertyChangeSupport
     * @see      java.beans.PropertyChangeListener
     * @param    listener - the PropertyChangeListener
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

	/**
	 * Adds the specified VetoableChange listener to receive
	 * VetoableChangeEvents from this combo box.  VetoableChange Events occur
	 * before a constrained property changes.
         * @see    symantec.itools.beans.VetoableChangeSupport
	 * @see    java.beans.VetoableChangeListener
	 * @param  l  the VetoableChangeListener
	 */
	public synchronized void addVetoableChangeListener(VetoableChangeListener l) {
                vetos.addVetoableChangeListener(l);
	}

	/**
	 * Removes the specified VetoableChange listener such that it
	 * will no longer receive VetoableChangeEvents from this combo box.
         * @see    symantec.itools.beans.VetoableChangeSupport
	 * @see    java.beans.VetoableChangeListener
	 * @param  l  the VetoableChangeListener
	 */
	public synchronized void removeVetoableChangeListener(VetoableChangeListener l) {
                vetos.removeVetoableChangeListener(l);
	}

    // ****** Private stuff follows this point


    /**
     * Mouse listener for the list and the edit box.
     */
    static class Mouse extends MouseAdapter implements Serializable {
        public void mouseEntered(MouseEvent Mouse) {
            if(Mouse.getSource() == combo.list)
                combo.bOverList = true;
            return;
        }

        public void mouseExited(MouseEvent Mouse) {
            combo.bOverList = false;
            return;
        }

        public void mousePressed(MouseEvent evt) {
            if(evt.getSource() == combo.editBox) {
                wasPressed = true;
                return;
            }

            wasPressed = false;
            return;
        }

        public void mouseReleased(MouseEvent evt) {
            if(evt.getSource() == combo.editBox && wasPressed) {
                // Clicking the edit box toggles the list only when the text cannot be typed. A
                // press must start on the edit box for the release to count.
                if((!combo.bEditable) && (!combo.bSearchable)) {
		    try {
			combo.setListDown(!combo.bDown);
		    } catch (PropertyVetoException ex) {
		    }
		}
            }

            wasPressed = false;
        }

        Mouse(ComboBox c) {
            super();
            combo = c;
            combo = c;
            wasPressed = false;
        }

        private ComboBox combo;
        boolean wasPressed;
    }

    /**
     * Private listener class for item selection in the list
     */
    class Item implements ItemListener, Serializable
    {
        public void itemStateChanged(ItemEvent evt)
        {
            editBox.setText(list.getSelectedItem());
            sourceActionEvent();
            try {
		// Every item change in the list closes the drop-down after updating the text and firing
		// the action.
		setListDown(false);     // Close the list when an item is selected
	    }
	    catch (PropertyVetoException ex) {
	    }
        }
    }

    /**
     * Private listener class for Arrow Actions
     * Here when arrow is "Pushed" (ie clicked with mouse).
     */
    class Action implements ActionListener, Serializable {
        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() instanceof DirectionButton) {
                try {
		    setListDown(!bDown);
		} catch (PropertyVetoException ex) {
		}
	    } else if (evt.getActionCommand().equals("ImageSelected")) {
		sourceActionEvent("ImageSelected");
	    }
        }
    }

    /**
     * Private listener class for focus events
     * 
     * Private listener for Focus Events.
     * Sets focus on editBox.
     */
    class Focus implements FocusListener, Serializable {
        public void focusGained(FocusEvent e) {
            Object obj = e.getSource();
            // Focus given to the panel is passed to the edit box with all its text selected,
            // unless the list is open.
            if (obj instanceof ComboBox && !bDown) {
                editBox.selectAll();
                editBox.requestFocus();
            }
            // On platforms other than Windows and Macintosh, focus reaching the edit box closes
            // the list.
            if (bOsFlag && obj == editBox) {
		try {
		    setListDown(false);
		} catch (PropertyVetoException ex) {
		}
	    }
        }
        public void focusLost(FocusEvent e) {
            // When the arrow loses focus, the list is closed unless the mouse is over it, so a
            // click in the list can still pick an item.
            if (e.getSource() == arrow && !bOverList) {
		try {
		    setListDown(false);
		} catch (PropertyVetoException ex) {
		}
	    }
        }
    }

    /**
     * Private listener class for List Key Events
     */
    static class KeyList extends KeyAdapter implements Serializable {
        public void keyPressed(KeyEvent evt) {
            combo.sLastText = combo.editBox.getText();
        }

        public void keyReleased(KeyEvent evt) {
            switch (evt.getKeyCode()) {
                default:
                    break;
                case KeyEvent.VK_UP:
                case KeyEvent.VK_PAGE_UP:
		    try {
			// The index is moved by one without a bounds check here. Page keys step one item, just
			// like the arrow keys.
			combo.list.setSelectedIndex(combo.list.getSelectedIndex() - 1, true);
		    } catch (PropertyVetoException ex) {
		    }
                    break;
                case KeyEvent.VK_DOWN:
                case KeyEvent.VK_PAGE_DOWN:
		    try {
			combo.list.setSelectedIndex(combo.list.getSelectedIndex() + 1, true);
		    } catch (PropertyVetoException ex) {
		    }
                    break;
                case KeyEvent.VK_HOME:
		    try {
			combo.list.setSelectedIndex(0, true);
		    } catch (PropertyVetoException ex) {
		    }
                    break;
                case KeyEvent.VK_END:
		    try {
			combo.list.setSelectedIndex(combo.list.countItems() - 1, true);
		    } catch (PropertyVetoException ex) {
		    }
            }
            // After any key in the list, the edit box shows the selection and then search runs on
            // it.
            combo.editBox.setText(combo.list.getSelectedItem());
            combo.editBox.selectAll();
            combo.verify();
        }

        KeyList(ComboBox c) {
            super();
            combo = c;
            combo = c;
        }

        private ComboBox combo;
    }

    /**
     * Private listener class for Box Key Events
     */

    static class KeyBox extends KeyAdapter implements Serializable {
        public void keyPressed(KeyEvent evt) {
            combo.sLastText = combo.editBox.getText();
        }

        public void keyReleased(KeyEvent evt) {
            // Every key released in the edit box reruns the incremental search.
            combo.verify();
        }

        KeyBox(ComboBox c) {
            super();
            combo = c;
            combo = c;
        }

        private ComboBox combo;
    }

    protected void sourceActionEvent(String cmd) {
        if (actionListener != null) {
            actionListener.actionPerformed(
                new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd)
            );
        }
    }

    protected void sourceActionEvent() {
        // Action events carry actionCommand, which may be null until it is set.
        sourceActionEvent(this.actionCommand);
    }

    protected void updateMaxNumChars() {
	maxNumChars = 0;
	String listItems[] = getListItems();
	if (listItems == null) {
	    return;
	}
	int listItemsLen = listItems.length;
	for (int i=0; i<listItemsLen; i++) {
	    // This gives the character count of the longest item. It is 0 for an empty list, and it
	    // feeds the preferred width of the edit box.
	    maxNumChars = Math.max(listItems[i].length(), maxNumChars);
	}
    }

    /** 
     * Computes the sizes of the other required component, i.e., list
     * box and arrows.
     * Relies on the minimum size of all the components to be available.
     */ 
    protected void reshapeInternals() {
        Dimension d, ad, ed, tmp;
        d = size();
        ad = arrow.getPreferredSize();
        ed = editBox.getPreferredSize();
        // need to use the biggest dimension for the arrow
        arrowDim = Math.max(ad.width, ad.height);
        // to match the edit box height, if need be
        if (ed.height > arrowDim) {
            arrowDim = ed.height;
        }
        // One pixel, plus hPad, is kept between the edit box and the arrow, so the edit box width
        // is the total width - 1 - arrowDim - hPad.
        editBox.reshape(0, 0, d.width - 1 - arrowDim - hPad, ed.height);
        arrow.setBounds(d.width - arrowDim, 0, arrowDim, arrowDim);
        arrow.shrinkTriangle(1, 1, 4, 3);
        if (bDown) {
            // The list shrinks to whole cells when it does not fit into
            // the parent below the combo box; otherwise it takes its
            // minimum size.
            if (getParent() != null) {
                // The room left in the parent below the combo box is the parent height minus this
                // box's y position, the arrow row and the gap. For example, 200 - 50 - 20 - 1
                // gives 129.
                int avail = getParent().bounds().height - iy - arrowDim -
                                vPad;
                int desired = list.getMinimumSize().height;
                if (avail < desired) {
                    // The list is shrunk to whole rows. With 129 available, a border of 4 and
                    // 20-pixel cells, (129-4)/20 gives 6 rows.
                    tmp = list.getMinimumSize((avail - list.getBorderWidth())/
                                              list.getCellHeight());
		    lheight = tmp.height;
                }
                else {
                    lheight = desired;
                }
            }
            else {
                lheight = list.getMinimumSize().height;
            }
            // The list sits under the arrow row plus the vPad gap and spans the full width of the
            // combo box.
            list.reshape(0, arrowDim + vPad, d.width, lheight);
        }
        else {
	    // A hidden list adds no height, so getPreferredSize and setListDown size the box to the
	    // arrow row only.
	    lheight = 0;
        }
    }

    /**
     *  Incremental search matching algorithm.
     *  Given a string, text in the edit box is the best match of existing 
     *  item.
     */
    protected void verify() {
        int i;
        if(bSearchable) {
            searchIndex = editBox.getSelectionStart();
            sSearchOrig = editBox.getText().substring(0, searchIndex);

            // upper case both sides for case insensitive search 
            if(bCaseSensitive) 
                sSearchText = sSearchOrig;
            else
                sSearchText = sSearchOrig.toUpperCase();
            searchLen = list.countItems();

            int maxLen = 0;
            // The search key is the edit box text up to the caret, so typing "ab" with the caret
            // at 2 searches for "ab" even if more text follows the caret.
            int originLen = sSearchText.length();
            String topText = new String("");

            searchI = 0;
            if (originLen > 0) {
                boolean matched = false;
                while (searchI < searchLen) {
                    if(bCaseSensitive) 
                        sSearchItem = list.getText(searchI);
                    else
                        sSearchItem = list.getText(searchI).toUpperCase();

                    // an item matches when all prefixes of the search text match
                    i = 1;
                    matched = false;
                    while (i <= originLen) {
                        String subs = sSearchText.substring(0, i);
                        if (sSearchItem.startsWith(subs)) {
                            try {
				 // Each matching prefix selects the item right away, so the list selection moves
				 // while the search is still running, even before the whole search text has
				 // matched.
				 list.setSelectedIndex(searchI, true);
			    } catch (PropertyVetoException ex) {
			    }
                            if (maxLen < i) {
                                maxLen = i;    // longest match so far
                                // topText holds the item's own text, so the box shows it as
                                // listed even with case-insensitive search.
                                topText = list.getText(searchI);
                            }
                            matched = true;
                        }
                        else {
                            matched = false;
                            // On the first failed prefix the scan moves to the next item. If no
                            // item matches, searchI ends equal to searchLen.
                            searchI++;
                            break;
                        }
                        i++;
                    }
                    if (matched)
                        break;
                }
                // Only a non-editable combo box rewrites the text. An editable one keeps the typed
                // text and only moves the list selection.
                if (!bEditable ) {
                    editBox.setText(topText);
		    // When no item fully matched, the caret goes after the longest prefix matched. For
		    // example, "abx" against "abc" leaves the caret at 2.
		    if (searchI == searchLen) {
			editBox.select(maxLen, maxLen);
		    }
		    else {
			editBox.select(searchIndex, searchIndex);
		    }
                    // A caret at 0 means nothing was matched, so the box is cleared rather than
                    // showing unrelated text.
                    if (editBox.getSelectionStart() == 0) {
                        editBox.setText("");
		    }
                }
            }
        }
        sLastText = editBox.getText();
    }
}
