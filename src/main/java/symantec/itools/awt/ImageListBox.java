/*
 * Implements an AWT panel that shows a scrollable list of rows, each with optional small image and
 * text, supporting single or multiple selection, hover selection in combo mode, per-row colors,
 * enabling and cell borders. Rows are ListItem objects held in the items Vector. Property setters
 * such as setComboMode fire a vetoable change before they change anything and a property change
 * after, then mark single rows or the whole view dirty so paint knows what to redraw. paint works
 * out visibleRows, scroll bar visibility and lWidth from the current bounds and font, and
 * scrolling, hit testing and keyboard paging read those values, so they stay stale until the first
 * paint. The Mouse, MouseMotion, Key and Adjustment listeners are attached in addNotify and
 * detached in removeNotify. They turn input into setSelectedIndex, shiftSelect, ctrlSelect and
 * scroll calls, then report ItemEvents and ActionEvents.
 */
package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.awt.util.ColorUtils;
import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;
import symantec.itools.lang.OS;
import symantec.itools.util.GeneralUtils;

/**
 * ImageListBox control
 */
public class ImageListBox extends Panel implements ItemSelectable {
    public final static int EVT_IMAGE_SELECT = 16388;

    public static final int BORDER_REGULAR = 0;
    public static final int BORDER_NONE = 1;
    /**
     * Pixel width reserved for a row's image. paint draws images at this width and starts the text
     * IMAGE_WIDTH + 2 past the border, and the width helpers add it to a row's measured width.
     */
    public static final int IMAGE_WIDTH = 19;

    /**
     * Index of the row drawn at the top. scrollVertical and setTopRow keep it between 0 and
     * items.size() - visibleRows, and paint copies it into VBar's value.
     */
    protected int nTopRow;
    /**
     * Width of the row area in pixels: the bounds less the border and, when shown, the vertical
     * bar. paint sets it, and clipping, hit testing and horizontal paging use it.
     */
    protected int lWidth;
    /**
     * Row height: font height plus 5 with cell borders or plus 1 without. paint and getMinimumSize
     * recompute it.
     */
    protected int cellHt;
    /**
     * Pixel offset subtracted from a mouse y before mouseCalcIndex divides by cellHt. setComboMode
     * sets it to 3 and setMultiColumnMode sets it to 2.
     */
    protected int yAdj;

    /**
     * borderWidth is the border thickness over both sides and halfBorderWidth is the inset on each
     * side. setBorderType sets them to 4 and 2 for BORDER_REGULAR and to 0 and 0 otherwise.
     */
    protected int borderWidth = 4;
    protected int halfBorderWidth = 2;

    // Events variables
    ActionListener actionListener;
    /**
     * Both listener fields hold AWTEventMulticaster chains, so they are null while nobody listens,
     * and sourceItemEvent and sourceActionEvent check for that.
     */
    ItemListener itemListener;
    protected final int LINE_SLOP = 6;

    /**
     * When true, the next paint clears the whole inside and redraws every visible row, then resets
     * it. Changes to a single row use that ListItem's bDirty instead.
     */
    protected transient boolean bAllDirty;
    /**
     * bBlockPaint is the caller's switch, set through blockPaint. bInternalBlockPaint is set
     * around batches of internal changes. update paints only when both are false, and many methods
     * skip repaint while the internal flag is set.
     */
    protected boolean bBlockPaint;
    protected transient boolean bInternalBlockPaint;

    /**
     * Record whether each scroll bar is currently shown, so paint calls show or hide only when
     * that state flips.
     */
    protected boolean bVBarVisible;
    protected boolean bHBarVisible;

    /**
     * Requested row count for sizing. Values of zero or less make the size methods use the item
     * count instead. colsToShow scales the minimum width.
     */
    protected int rowsToShow;
    protected int colsToShow;
    /**
     * Number of whole rows that fit, worked out by paint. It starts at -1 and is 0 for an empty
     * list. Scrolling, the page keys and setVisibleIndex depend on it.
     */
    protected transient int visibleRows;
    protected transient int visibleCols;
    /**
     * The last row passed to setVisibleIndex, or -1. Scrolling happens only when this value
     * changes.
     */
    protected int visibleIndex;
    protected transient int fontHeight;
    protected transient int fontDescent;

    protected String ilbLabel;
    protected boolean bComboMode;
    protected boolean bMultipleSelections;
    protected boolean bCellBorders;
    protected boolean bAllowShowVBar;
    protected boolean bAllowShowHBar;
    protected boolean bMouseDrawHandled;

    /**
     * Mouse presses not yet matched by a release. mouseReleased treats a value above zero after
     * its own decrement as a double click.
     */
    protected int fastDownCount;
    protected transient int lastDownModifiers;
    /**
     * The most recently selected row, or -1. It is the anchor for shift selection and, in single
     * mode, the one selected row.
     */
    protected transient int lastSelected;
    /**
     * Current row for keyboard navigation and for drag or hover tracking. keyCalcIndex keeps it
     * inside the list.
     */
    protected transient int lastIndex;
    /**
     * Row pressed in single selection mode. mouseReleased uses it when the release lands outside
     * any row, and resets it to -1 after each release.
     */
    protected transient int lastTempIndex;
    /**
     * Number of rows whose bSelected is set. getSelectedIndexes and getSelectedItems size their
     * arrays from it, so the code paths that flip bSelected also adjust it.
     */
    protected transient int countSelected;
    protected int borderType;
    /**
     * Width in pixels of the widest row, including padding and image. paint shows the horizontal
     * bar when this exceeds the inside width and uses it as the bar's maximum.
     */
    protected int longestLineValue;
    protected transient int barSize;
    /**
     * Horizontal scroll offset, always zero or negative. It is added to every x drawn for a row,
     * and HBar's value is its negation.
     */
    protected int xCoord;
    /**
     * Time and row of the last single-click release, used to detect a double click. Both are -1
     * when no click is pending.
     */
    protected transient long prevSelectTime;
    protected transient long prevSelectRow;

    /**
     * ListItem objects in display order. Their positions in this Vector are the row indexes that
     * every public method takes.
     */
    protected Vector items;
    protected Scrollbar VBar;
    protected Scrollbar HBar;
    protected Font font;
    protected transient FontMetrics fm;
    protected transient ResourceBundle errors;

    protected Color textHighlight;
    protected Color textHighlightText;
    protected Color enabledColor;
    protected Color disabledColor;
    protected Color borderLighterColor;
    protected Color borderDarkerColor;
    protected Color borderLightColor;
    protected Color borderDarkColor;
    protected Color cachedBackground;

    /**
     * Vetoable change listeners are asked before a property changes and property change listeners
     * are told afterwards, with the same old and new values.
     */
    private VetoableChangeSupport vetos;
    private PropertyChangeSupport changes;
    private Mouse mouse;
    private MouseMotion mouseMotion;
    private Key key;
    private Adjustment adjustment;

    public ImageListBox() {
        this("", -1, false);
    }
    public ImageListBox(String label) {
        this(label, -1, false);
    }
    public ImageListBox(String label, boolean multipleSelects) {
        this(label, -1, multipleSelects);
    }
    /**
     * The other constructors all end here. It sets the defaults and picks highlight and text
     * colors: fixed colors on Macintosh, system colors elsewhere. It also adds both scroll bars as
     * hidden children.
     */
    public ImageListBox(String label, int rows, boolean multipleSelects) {
        bAllDirty = true;
        bBlockPaint = false;
        bInternalBlockPaint = false;
        bVBarVisible = false;
        bHBarVisible = false;
        rowsToShow = -1;
        colsToShow = 10;
        visibleRows = -1;
        visibleCols = -1;
        visibleIndex = -1;

        bCellBorders = false;
        bComboMode = false;
        bAllowShowVBar = true; // visible by default
        bAllowShowHBar = true; // visible by default
        bMouseDrawHandled = false;

        lastDownModifiers = -1;
        lastSelected = -1;
        lastIndex = -1;
        lastTempIndex = -1;
        countSelected = 0;
        borderType = 0;
        longestLineValue = 0;
        xCoord = 0;
        prevSelectTime = -1;
        prevSelectRow = -1;

        vetos = new VetoableChangeSupport(this);
        changes = new PropertyChangeSupport(this);

        textHighlight = (!OS.isMacintosh())? SystemColor.textHighlight : new Color(0,0,128);
        textHighlightText = (!OS.isMacintosh())? SystemColor.textHighlightText : Color.white;
        enabledColor = (!OS.isMacintosh())? SystemColor.textText : Color.black;
        disabledColor = (!OS.isMacintosh())? SystemColor.textInactiveText : Color.gray;

        // user variables
        items = new Vector();
        ilbLabel = label;
        rowsToShow = rows;
        bMultipleSelections = multipleSelects;

        // No layout manager: paint positions VBar and HBar itself with reshape, based on the
        // current bounds.
        setLayout(null);

        VBar = new Scrollbar();
        VBar.setBackground(SystemColor.control);
        VBar.hide();
        add(VBar);

        HBar = new Scrollbar(Scrollbar.HORIZONTAL);
        HBar.setBackground(SystemColor.control);
        HBar.hide();
        add(HBar);

        // Stored so that paint can notice a background change and recompute the border shades.
        cachedBackground = getBackground();
    }
    public ImageListBox(Component parent, String label) {
        this(label);
    }
    public ImageListBox(Component parent, String label, int rows, boolean multipleSelects) {
        this(label, rows, multipleSelects);
    }
    /**
     * In combo mode, moving or dragging the mouse in single selection mode selects the row under
     * it, and releases never count as double clicks. yAdj is set to 3 whether the mode is turned
     * on or off.
     */
    public void setComboMode(boolean b)
        throws PropertyVetoException
    {
        if (bComboMode != b)
        {
            Boolean oldValue = new Boolean(bComboMode);
            Boolean newValue = new Boolean(b);

            // The veto is fired before anything is assigned, so a vetoed change leaves both the
            // flag and yAdj as they were.
            vetos.fireVetoableChange("ComboMode",oldValue,newValue); // May throw PropertyVetoException
            bComboMode = b;
            yAdj = 3;
            invalidate();
            changes.firePropertyChange("ComboMode",oldValue,newValue);
        }
    }
    public boolean isComboMode() {
        return bComboMode;
    }
    public boolean getComboMode() {
        return isComboMode();
    }
    /**
     * Affects only sizing: getMinimumSize and getPreferredSize use rowsToShow when it is positive
     * and the item count otherwise. invalidate lets the container lay out again.
     */
    public void setRowsToShow(int n)
        throws PropertyVetoException
    {
        if (rowsToShow != n)
        {
            Integer oldValue = new Integer(rowsToShow);
            Integer newValue = new Integer(n);

            vetos.fireVetoableChange("RowsToShow",oldValue,newValue); // May throw PropertyVetoException
            rowsToShow = n;
            invalidate();
            changes.firePropertyChange("RowsToShow",oldValue,newValue);
        }
    }
    public int getRowsToShow() {
        return rowsToShow;
    }
    public void setShowVerticalScroll(boolean b)
        throws PropertyVetoException
    {
       if (bAllowShowVBar != b)
       {
            Boolean oldValue = new Boolean(bAllowShowVBar);
            Boolean newValue = new Boolean(b);

            vetos.fireVetoableChange("ShowVerticalScroll",oldValue,newValue); // May throw PropertyVetoException
            bAllowShowVBar = b;
            invalidate();
            changes.firePropertyChange("ShowVerticalScroll",oldValue,newValue);
        }
    }
    public boolean isShowVerticalScroll() {
        return bAllowShowVBar;
    }
    public boolean getShowVerticalScroll() {
        return isShowVerticalScroll();
    }
    public void setShowHorizontalScroll(boolean b)
        throws PropertyVetoException
    {
        if (bAllowShowHBar != b)
        {
            Boolean oldValue = new Boolean(bAllowShowHBar);
            Boolean newValue = new Boolean(b);

            vetos.fireVetoableChange("ShowHorizontalScroll",oldValue,newValue); // May throw PropertyVetoException
            bAllowShowHBar = b;
            invalidate();
            changes.firePropertyChange("ShowHorizontalScroll",oldValue,newValue);
        }
    }
    public boolean isShowHorizontalScroll() {
        return bAllowShowHBar;
    }
    public boolean getShowHorizontalScroll() {
        return isShowHorizontalScroll();
    }
    /**
     * Any value other than BORDER_REGULAR removes the frame and its insets, not only BORDER_NONE.
     * paint draws the frame only for BORDER_REGULAR.
     */
    public void setBorderType(int n)
        throws PropertyVetoException
    {
        if (borderType != n)
        {
            Integer oldValue = new Integer(borderType);
            Integer newValue = new Integer(n);

            vetos.fireVetoableChange("BorderType",oldValue,newValue); // May throw PropertyVetoException
            borderType = n;
            if (n == BORDER_REGULAR)
            {
                borderWidth = 4;
                halfBorderWidth = 2;
            }
            else
            {
                borderWidth = 0;
                halfBorderWidth = 0;
            }
            invalidate();
            changes.firePropertyChange("BorderType",oldValue,newValue);
        }
    }
    public int getBorderType() {
        return borderType;
    }
    /**
     * Sets the border of one row. Invalid indexes are ignored without firing events. Marking the
     * row dirty makes paint clear its cell before drawing it again.
     */
    public void setCellBorder(int index, boolean b)
        throws PropertyVetoException
    {
        ListItem item;

        if (!validIndex(index))
            return;

        item = (ListItem) items.elementAt(index);
        if (item.bCellBorder != b)
        {
            Boolean oldValue = new Boolean(item.bCellBorder);
            Boolean newValue = new Boolean(b);

            vetos.fireVetoableChange("CellBorder",oldValue,newValue); // May throw PropertyVetoException
            item.bCellBorder = b;
            item.bDirty = true;
            invalidate();
            changes.firePropertyChange("CellBorder",oldValue,newValue);
        }
    }
    /**
     * Applies the flag to every existing row and stores it, so rows added later get it through the
     * ListItem constructor argument. bAllDirty forces a full redraw because every row changes.
     */
    public void setCellBorders(boolean b)
        throws PropertyVetoException
    {
        if (bCellBorders != b)
        {
            Boolean oldValue = new Boolean(bCellBorders);
            Boolean newValue = new Boolean(b);

            vetos.fireVetoableChange("CellBorders",oldValue,newValue); // May throw PropertyVetoException
            bCellBorders = b;

            int size = items.size();
            ListItem item = null;
            for (int i = 0; i < size; i++)
            {
                item = (ListItem) items.elementAt(i);
                item.bCellBorder = b;
            }
            bAllDirty = true;
            invalidate();
            changes.firePropertyChange("CellBorders",oldValue,newValue);
        }
    }
    public boolean isCellBorders() {
        return bCellBorders;
    }
    public boolean getCellBorders() {
        return isCellBorders();
    }
    /**
     * A null color makes paint fall back to enabledColor for this row. The color is used only
     * while the row is enabled and not selected.
     */
    public void setEnabledTextColor(int index, Color color)
        throws PropertyVetoException
    {
        ListItem item;

        if (!validIndex(index))
            return;

        item = (ListItem) items.elementAt(index);
        if (!GeneralUtils.objectsEqual(item, color))
        {
            Color oldValue = item.color;
            Color newValue = color;

            vetos.fireVetoableChange("EnabledTextColor",oldValue,newValue); // May throw PropertyVetoException
            item.color = color;
            changes.firePropertyChange("EnabledTextColor",oldValue,newValue);
        }
    }
    public Color getEnabledTextColor(int index) {
        if (!validIndex(index))
            return null;

        ListItem item = (ListItem) items.elementAt(index);
        return item.color;
    }
    /**
     * Acts only when b differs from the current cell border state. It then turns combo mode off,
     * removes the outer border, sets cell borders to b and sets yAdj to 2. Each inner setter can
     * throw a veto, and steps already done stay applied.
     */
    synchronized public void setMultiColumnMode(boolean b)
        throws PropertyVetoException
    {
        if (isCellBorders() != b)
        {
            setComboMode(false);
            setBorderType(ImageListBox.BORDER_NONE);
            setCellBorders(b);
            yAdj = 2;
        }
    }
    /**
     * The whole-list veto runs first. clear then empties the list and each name goes through
     * addItem, which fires its own ListItems veto and change, so a veto partway through leaves
     * only the names added so far.
     */
    public void setListItems(String[] names)
        throws PropertyVetoException
    {
        String oldValue[] = getListItems();
        String newValue[] = names;
        vetos.fireVetoableChange("ListItems",oldValue,newValue); // May throw PropertyVetoException
        clear();
        for (int i = 0; i < names.length; i++)
        {
            addItem(names[i]); // addItem throws PropertyVetoException
        }
        changes.firePropertyChange("ListItems",oldValue,newValue);
    }
    /**
     * Builds a new array of the row texts in order. An empty list gives a zero-length array.
     */
    public String[] getListItems() {
        int max = countItems();
        String names[] = new String[max];
        for (int i = 0; i < max; i++)
            names[i] = getItem(i);

        return names;
    }
    /**
     * Stores a per-row flag with veto and change events. An invalid index returns false from the
     * getters and is ignored here.
     */
    public void setEdited(int index, boolean b)
        throws PropertyVetoException
    {
        ListItem item;

        if (!validIndex(index))
            return;

        item = (ListItem) items.elementAt(index);
        if (item.bEdited != b)
        {
            Boolean oldValue = new Boolean(item.bEdited);
            Boolean newValue = new Boolean(b);

            vetos.fireVetoableChange("Edited",oldValue,newValue); // May throw PropertyVetoException
            item.bEdited = b;
            changes.firePropertyChange("Edited",oldValue,newValue);
        }
    }
    public boolean isEdited(int index) {
        if (!validIndex(index))
            return false;

        ListItem item = (ListItem) items.elementAt(index);
        return item.bEdited;
    }
    public boolean getEdited(int index) {
        return isEdited(index);
    }
    public void setMultipleSelections(boolean b)
        throws PropertyVetoException
    {
        if (bMultipleSelections != b)
        {
            Boolean oldValue = new Boolean(bMultipleSelections);
            Boolean newValue = new Boolean(b);

            vetos.fireVetoableChange("MultipleSelections",oldValue,newValue); // May throw PropertyVetoException
            // The rows are cleared before the flag flips, so deselectAll still runs its
            // multiple-mode branch and clears every selected row, not just lastSelected.
            if (b == false) // Switching to single selection
                deselectAll();
            bMultipleSelections = b;
            changes.firePropertyChange("MultipleSelections",oldValue,newValue);
        }
    }
    public boolean isMultipleSelections() {
        return bMultipleSelections;
    }
    public void setEnabled(int index, boolean b)
        throws PropertyVetoException
    {
        ListItem item;

        if (!validIndex(index))
            return;

        item = (ListItem) items.elementAt(index);
        if (item.bEnabled != b)
        {
            Boolean oldValue = new Boolean(item.bEnabled);
            Boolean newValue = new Boolean(b);

            vetos.fireVetoableChange("Enabled",oldValue,newValue); // May throw PropertyVetoException
            item.bEnabled = b;
            // A disabled row cannot stay selected, so it goes through deselect, which fires its
            // own selection events.
            if (b == false)
                deselect(index); // Throws PropertyVetoException (possibly)
            item.bDirty = true;
            if (!bInternalBlockPaint)
                repaint();
            changes.firePropertyChange("Enabled",oldValue,newValue);
        }
    }
    public boolean isEnabled(int index) {
        if (!validIndex(index))
            return false;

        ListItem item = (ListItem) items.elementAt(index);
        return item.bEnabled;
    }
    public void setText(int index, String s)
        throws PropertyVetoException
    {
        ListItem item;

        if (!validIndex(index))
            return;

        item = (ListItem) items.elementAt(index);
        if (!GeneralUtils.objectsEqual(item, s))
        {
            String oldValue = item.sText;
            String newValue = s;

            vetos.fireVetoableChange("Text",oldValue,newValue); // May throw PropertyVetoException
            item.sText = s;
            item.bDirty = true;
            // The row is measured again with the current metrics. longestLineValue can only grow
            // on this path; only updateWidths can shrink it.
            item.updateWidth(fm);
            updateWidth(item);
            if (!bInternalBlockPaint)
                repaint();
            changes.firePropertyChange("Text",oldValue,newValue);
        }
    }
    public String getText(int index) {
        if (!validIndex(index))
            return null;

        ListItem item = (ListItem) items.elementAt(index);
        return item.sText;
    }
    public String getItem(int index) {
        return getText(index);
    }
    /**
     * Loads the image through the toolkit and passes it to setImage, which fires the Image veto
     * and change. The URL is then stored so readObject can reload the image after deserialization.
     * No veto is fired for ImageURL itself.
     */
    public void setImageURL(int index, URL url)
        throws MalformedURLException, PropertyVetoException
    {
        ListItem item;

        if (!validIndex(index))
            return;

        item = (ListItem) items.elementAt(index);
        URL oldValue = item.url;
        URL newValue = url;

        Image image = getToolkit().getImage(url);
        if (image != null)
        {
            setImage(index, image); // Throws PropertyVetoException
        }
        item.url = newValue; // Set new url
        changes.firePropertyChange("ImageURL",oldValue,newValue);
    }
    public URL getImageURL(int index) {
        if (!validIndex(index))
            return null;

        ListItem item = (ListItem) items.elementAt(index);
        return item.url;
    }
    /**
     * A null image removes the picture, and paint then starts the row's text at the border instead
     * of past the image slot.
     */
    public void setImage(int index, Image image)
        throws PropertyVetoException
    {
        ListItem item;

        if (!validIndex(index))
            return;

        item = (ListItem) items.elementAt(index);
        if (!GeneralUtils.objectsEqual(item, image))
        {
            Image oldValue = item.image;
            Image newValue = image;

            vetos.fireVetoableChange("Image",oldValue,newValue); // May throw PropertyVetoException
            item.image = image;
            item.bDirty = true;
            if (!bInternalBlockPaint)
                repaint();
            changes.firePropertyChange("Image",oldValue,newValue);
        }
    }
    public Image getImage(int index) {
        if (!validIndex(index))
            return null;

        ListItem item = (ListItem) items.elementAt(index);
        return item.image;
    }
    /**
     * Finds the first row whose text equals s, builds the expected set of selected texts for the
     * veto, then calls setSelectedIndex, which fires its own index events. Only the first match
     * changes. With no match nothing happens.
     */
    synchronized public void setSelectedItem(String s, boolean bSelected)
        throws PropertyVetoException
    {
        ListItem item = null;

        int size = items.size();
        for (int i = 0; i < size; i++)
        {
            item = (ListItem) items.elementAt(i);
            if (GeneralUtils.objectsEqual(item.sText, s))
            {
                String oldValues[] = getSelectedItems();
                // The old selection is copied into a Vector so the row's text can be added or
                // removed to form the proposed new values.
                Vector vec = new Vector(oldValues.length);
                for (int j = 0; j < oldValues.length; j++)
                    vec.insertElementAt(oldValues[j], j);
                if (bSelected == true)
                    vec.addElement(item.sText);
                else
                    vec.removeElement(item.sText);
                String newValues[] = new String[vec.size()];
                vec.copyInto(newValues);
                vetos.fireVetoableChange("SelectedItems",oldValues,newValues); // May throw PropertyVetoException
                setSelectedIndex(i, bSelected);
                if (!bInternalBlockPaint)
                    repaint();
                changes.firePropertyChange("SelectedItems",oldValues, getSelectedItems());
                break;
            }
        }
    }
    /**
     * Returns the text of lastSelected. In multiple mode that is the most recent selection, not
     * the whole set.
     */
    synchronized public String getSelectedItem() {
        if (lastSelected < 0)
            return null;
        return getItem(lastSelected);
    }
    /**
     * Central selection routine used by the mouse, keyboard and select methods. In multiple mode,
     * selecting a row first clears all rows through deselectAll, so a plain select leaves only
     * this row; shiftSelect and ctrlSelect are the ways to extend a selection. The single mode
     * branch skips indexes outside the list. The multiple mode branch reads the row directly, so
     * nIndex must name a row.
     */
    synchronized public void setSelectedIndex(int nIndex, boolean bSelected)
        throws PropertyVetoException
    {
        ListItem item = null;

        if (bMultipleSelections)
        {
            item = (ListItem) items.elementAt(nIndex);

            int oldValues[] = getSelectedIndexes();
            Vector vec = new Vector(oldValues.length);
            for (int j = 0; j < oldValues.length; j++)
                vec.insertElementAt(new Integer(oldValues[j]), j);
            if (bSelected == true)
                vec.addElement(new Integer(nIndex));
            else
                vec.removeElement(new Integer(nIndex));
            int newValues[] = new int[vec.size()];
            for (int j = 0; j < vec.size(); j++)
                newValues[j] = ((Integer) vec.elementAt(j)).intValue();

            vetos.fireVetoableChange("SelectedIndex",oldValues,newValues); // May throw PropertyVetoException

            // A veto raised by deselectAll is caught here, so the selection of this row still goes
            // ahead.
            if (bSelected == true)
                try {deselectAll();} catch (PropertyVetoException pe) {} // Throws PropertyVetoException (possibly)
            else if (item.bSelected)
                countSelected--;

            item.bSelected = bSelected;
            item.bDirty = true;
            if (bSelected == true)
                countSelected++;
            changes.firePropertyChange("SelectedIndex",oldValues,getSelectedIndexes());
        }
        else
        {
            int size = items.size();
            if (nIndex < size && nIndex > -1)
            {
                int oldValues[] = getSelectedIndexes();
                int newValues[] = new int[0];
                if (bSelected == true)
                {
                    newValues = new int[1];
                    newValues[0] = nIndex;
                }
                vetos.fireVetoableChange("SelectedIndexes", oldValues, newValues); // May throw PropertyVetoException
                item = (ListItem) items.elementAt(nIndex); // Save item
                // bTemp records whether the row was already selected. Selecting it again then
                // leaves it clean, and deselecting an unselected row leaves countSelected alone.
                boolean bTemp = item.bSelected;
                if (bSelected == true)
                {
                    int i = 0;
                    for (; i < size; i++) // deselect currently selected item if any
                    {
                        ListItem itemTemp = (ListItem) items.elementAt(i);
                        if (itemTemp.bSelected)
                        {
                            itemTemp.bSelected = false;
                            itemTemp.bDirty = true;
                        }
                    }
                    item = (ListItem) items.elementAt(nIndex);
                    item.bSelected = true;
                    if (bTemp)
                        item.bDirty = false; // Already selected
                    // Exactly one row is selected after this branch, so the count is set rather
                    // than incremented.
                    countSelected = 1;
                }
                else
                {
                    item.bSelected = false;
                    if (bTemp)
                    {
                        item.bDirty = true;
                        countSelected--;
                    }
                }
                changes.firePropertyChange("SelectedIndexes",oldValues, getSelectedIndexes());
            }
        }
        // lastSelected follows a selected row and is cleared when its own row is deselected. The
        // row is scrolled into view either way.
        if (bSelected)
            lastSelected = nIndex;
        else if (lastSelected == nIndex)
            lastSelected = -1;
        // Deselecting a row also scrolls it into view. setVisibleIndex does nothing when
        // visibleIndex already equals nIndex.
        setVisibleIndex(nIndex); // May throw PropertyVetoException
        if (!bInternalBlockPaint)
            repaint();
    }
    synchronized public int getSelectedIndex() {
        return lastSelected;
    }
    synchronized public int[] getSelectedIndexes() {
        // The array length is taken from countSelected, so the counter must match the rows flagged
        // selected. With one selection lastSelected is trusted without scanning when it is set.
        int[] temp = new int[countSelected];
        if (countSelected == 1 && lastSelected != -1)
        {
            temp[0] = lastSelected;
        }
        else if (countSelected > 0)
        {
            ListItem item = null;
            int count = 0;
            int nSize = items.size();
            // Scans from the top, so the indexes come out in ascending order, and stops once
            // countSelected rows have been found.
            for (int i = 0; i < nSize; i++)
            {
                item = (ListItem) items.elementAt(i);
                if (item.bSelected)
                {
                    temp[count++] = i;
                    if (count == countSelected)
                        break;
                }
            }
        }
        return temp;
    }
    /**
     * The array always has at least one slot, so with nothing selected the result is a single null
     * entry rather than an empty array. Single mode reads only lastSelected; multiple mode scans
     * the rows in order.
     */
    synchronized public String[] getSelectedItems() {
        String[] temp = new String[Math.max(1, countSelected)];
        if (!bMultipleSelections)
        {
            if (lastSelected != -1)
            {
                ListItem item = (ListItem) items.elementAt(lastSelected);
                temp[0] = item.sText;
            }
        }
        else if (countSelected > 0)
        {
            ListItem item = null;
            int count = 0;
            int nSize = items.size();
            for (int i = 0; i < nSize; i++)
            {
                item = (ListItem) items.elementAt(i);
                if (item.bSelected)
                {
                    temp[count++] = item.sText;
                    if (count == countSelected)
                        break;
                }
            }
        }
        return temp;
    }
    /**
     * Meets ItemSelectable by returning the row texts, not their indexes.
     */
    public Object[] getSelectedObjects() {
        return getSelectedItems();
    }
    synchronized public boolean isSelected(int nIndex) {
        if (!validIndex(nIndex))
            return false;
        ListItem item = (ListItem) items.elementAt(nIndex);
        return item.bSelected;
    }
    synchronized public void setLabel(String label)
        throws PropertyVetoException
    {
        if (!GeneralUtils.objectsEqual(ilbLabel, label))
        {
            String oldValue = ilbLabel;
            String newValue = label;

            vetos.fireVetoableChange("Label",oldValue,newValue); // May throw PropertyVetoException
            ilbLabel = label;
            changes.firePropertyChange("Label",oldValue,newValue);
        }
    }
    synchronized public String getLabel() {
        return new String(ilbLabel);
    }
    /**
     * Scrolls only as far as needed: a row above the view becomes the top row, and a row below
     * becomes the bottom row. With nTopRow 10 and visibleRows 5, index 17 scrolls to top row 17 -
     * 4 = 13, which shows rows 13 to 17.
     */
    synchronized public void setVisibleIndex(int index)
        throws PropertyVetoException
    {
        if (visibleIndex != index)
        {
            Integer oldValue = new Integer(visibleIndex);
            Integer newValue = new Integer(index);

            vetos.fireVetoableChange("VisibleIndex",oldValue,newValue); // May throw PropertyVetoException
            visibleIndex = index;
            if (nTopRow > index)
                scrollVertical(index, true);
            else if (index >= (nTopRow + visibleRows))
                scrollVertical(index - (visibleRows-1), true); // Scroll so that item is visible at the bottom of the screen
            changes.firePropertyChange("VisibleIndex",oldValue,newValue);
        }
    }
    public int getVisibleIndex() {
        return visibleIndex;
    }
    /**
     * Clamps the request so the view stays full. With 20 rows and visibleRows 5, a request for 18
     * becomes 15, and any request becomes 0 when there are fewer rows than visibleRows. VBar picks
     * up the new value on the next paint through setValues.
     */
    public void setTopRow(int row)
        throws PropertyVetoException
    {
        int topRow = row;

        int size = items.size();
        if (size < visibleRows)
            topRow = 0;
        else if (topRow > (size - visibleRows))
            topRow = size - visibleRows;     // so display is full
        if (nTopRow != topRow)
        {
            Integer oldValue = new Integer(nTopRow);
            Integer newValue = new Integer(topRow);

            vetos.fireVetoableChange("TopRow",oldValue,newValue); // May throw PropertyVetoException
            nTopRow = topRow;
            bAllDirty = true;
            invalidate();
            changes.firePropertyChange("TopRow",oldValue,newValue);
        }
    }
    synchronized public int getTopRow() {
        return nTopRow;
    }
    /**
     * Affects only the minimum width: colsToShow times the pixel width of "WN", halved, plus 6.
     */
    synchronized public void setColumns(int cols)
        throws PropertyVetoException
    {
        if (colsToShow != cols)
        {
            Integer oldValue = new Integer(colsToShow);
            Integer newValue = new Integer(cols);

            vetos.fireVetoableChange("Columns",oldValue,newValue); // May throw PropertyVetoException
            colsToShow = cols;
            invalidate();
            changes.firePropertyChange("Columns",oldValue,newValue);
        }
    }
    synchronized public int getColumns() {
        return colsToShow;
    }
    public int getRows() {
        return visibleRows;
    }
    /**
     * The font is read back through getFont because a null argument makes the panel use an
     * inherited font. Rows are measured again with the new metrics, and the horizontal scroll
     * returns to the left edge.
     */
    synchronized public void setFont(Font f)
    {
        super.setFont(f); // Will really set font in super class
        Font font = getFont();
        if (font != null)
        {
            fm = getFontMetrics(font);
            updateWidths(fm);
            xCoord = 0;
            bAllDirty = true;
            invalidate();
        }
    }
    /**
     * Sets only the whole-view flag. Unlike the other setters it fires events even when the value
     * does not change, and it does not repaint by itself.
     */
    synchronized public void setDirty(boolean b)
        throws PropertyVetoException
    {
        Boolean oldValue = new Boolean(bAllDirty);
        Boolean newValue = new Boolean(b);

        vetos.fireVetoableChange("Dirty",oldValue,newValue); // May throw PropertyVetoException
        bAllDirty = b;
        changes.firePropertyChange("Dirty",oldValue,newValue);
    }
    synchronized public boolean isDirty() {
        return bAllDirty;
    }
    synchronized public void setDirty()
        throws PropertyVetoException
    {
        setDirty(true); // Will throw PropertyVetoException (possibly)
    }
    /**
     * Compares the counter with the row count, so an empty list counts as all selected, and
     * disabled rows that selectAll left unselected make it false.
     */
    public boolean isAllSelected() {
        if (countSelected != items.size())
            return false;
        else
            return true;
    }
    public boolean allSelected() {
        return isAllSelected();
    }
    /**
     * These add methods build a ListItem measured with the current font metrics and the list-wide
     * cell border flag, then go through the protected addItem for the veto and change events.
     */
    synchronized public void addItem(String s)
        throws PropertyVetoException
    {
        addItem(new ListItem(null, s, true, fm, bCellBorders)); // Will throw PropertyVetoException (possibly)
    }
    synchronized public void addItem(String s, boolean bEnable)
        throws PropertyVetoException
    {
        addItem(new ListItem(null, s, bEnable, fm, bCellBorders)); // Will throw PropertyVetoException (possibly)
    }
    synchronized public void addItem(Image img, String s)
        throws PropertyVetoException
    {
        addItem(new ListItem(img, s, true, fm, bCellBorders)); // Will throw PropertyVetoException (possibly)
    }
    synchronized public void addItem(Image img, String s, boolean bEnable)
        throws PropertyVetoException
    {
        addItem(new ListItem(img, s, bEnable, fm, bCellBorders)); // Will throw PropertyVetoException (possibly)
    }
    synchronized public void addItem(Image img, String s, boolean bEnable, Color color)
        throws PropertyVetoException
    {
        ListItem item = new ListItem(img, s, bEnable, fm, bCellBorders);
        item.color = color;
        addItem(item); // Will throw PropertyVetoException (possibly)
    }
    /**
     * Inserts before index when it names an existing row and appends otherwise, including when
     * index equals the row count. No veto or property events fire. Only an insert inside the list
     * marks the whole view dirty, because the rows below it move down.
     */
    synchronized public void insertItem(int index, Image img, String s, boolean bEnable) {
        ListItem item = null;
        if (validIndex(index))
        {
            items.insertElementAt((item = new ListItem(img, s, bEnable, fm, bCellBorders)), index);
            bAllDirty = true;
            if (lastSelected >= index) // Selection shifts down when inserting at or before it
                lastSelected++;
        }
        else
        {
            items.addElement((item = new ListItem(img, s, bEnable, fm, bCellBorders)));
        }
        updateWidth(item);
        if (!bInternalBlockPaint)
            repaint();
    }
    /**
     * Inserts the names in order starting at index, each one at the next position so they keep
     * their order, or appends them when index is not an existing row. All new rows share img and
     * bEnable. The selection is then cleared through deselectAll, with its own events, and every
     * width is recomputed.
     */
    synchronized public void insertItems(int index, Vector names, Image img, boolean bEnable)
        throws PropertyVetoException
    {
        int size = names.size();

        ListItem item = null;
        if (validIndex(index))
        {
            for (int i = 0; i < size; i++)
            {
                items.insertElementAt((item = new ListItem(img, (String) names.elementAt(i), bEnable, fm, bCellBorders)), index++);
            }
        }
        else
        {
            for (int i = 0; i < size; i++)
                items.addElement((item = new ListItem(img, (String) names.elementAt(i), bEnable, fm, bCellBorders)));
        }
        deselectAll(); // Throws PropertyVetoException (possibly)
        bAllDirty = true;
        updateWidths(fm);
        if (!bInternalBlockPaint)
            repaint();
    }
    public int countItems() {
        return items.size();
    }
    public void changeImage(int index, Image image)
        throws PropertyVetoException
    {
        setImage(index, image); // Will throw PropertyVetoException (possibly)
    }
    public void changeText(int index, String s)
        throws PropertyVetoException
    {
        setText(index, s); // Will throw PropertyVetoException (possibly)
    }
    public boolean allowsMultipleSelections() {
        return isMultipleSelections();
    }
    public void enable(int index, boolean state)
        throws PropertyVetoException
    {
        setEnabled(index, state); // Will throw PropertyVetoException (possibly)
    }
    public void enable(int index)
        throws PropertyVetoException
    {
        setEnabled(index, true); // Will throw PropertyVetoException (possibly)
    }
    public void disable(int index)
        throws PropertyVetoException
    {
        setEnabled(index, false); // Will throw PropertyVetoException (possibly)
    }
    /**
     * Resets the rows, scroll position, selection, double-click tracking and paint blocking
     * without firing any veto or property events.
     */
    synchronized public void clear() {
        items = new Vector();
        nTopRow = 0;
        visibleIndex = -1;
        lastDownModifiers = -1;
        lastSelected = -1;
        lastIndex = -1;
        lastTempIndex = -1;
        countSelected = 0;
        prevSelectTime = -1;
        prevSelectRow = -1;

        // Sets each bar to value 1, visible amount 1, range 0 to 2, and hides it. paint gives the
        // bars real values once rows exist.
        VBar.setValues(1, 1, 0, 2);
        VBar.hide();
        bVBarVisible = false;

        HBar.setValues(1, 1, 0, 2);
        HBar.hide();
        bHBarVisible = false;

        bAllDirty = true;
        bInternalBlockPaint = false;
        bBlockPaint = false;

        longestLineValue = 0;
        xCoord = 0;

        repaint();
    }
    /**
     * Fires a ListItems veto with the list minus this row, deselects the row (which fires
     * selection events) and removes it. It then clamps the top row and recomputes the widths. An
     * invalid index does nothing.
     */
    synchronized public void delItem(int index)
        throws PropertyVetoException
    {
        String newValues[];
        String oldValues[];

        if (validIndex(index))
        {
            // Grab all list items into vector
            oldValues = getListItems();

            newValues = new String[oldValues.length - 1];
            Vector vec = new Vector(oldValues.length);
            for (int i = 0; i < oldValues.length; i++)
                vec.insertElementAt(new String(oldValues[i]), i);
            vec.removeElementAt(index);
            for (int i = 0; i < vec.size(); i++)
                newValues[i] = new String((String) vec.elementAt(i));

            vetos.fireVetoableChange("ListItems",oldValues,newValues); // May throw PropertyVetoException

            // Set selection to false
            setSelectedIndex(index, false);
            if (!bInternalBlockPaint)
                repaint();

            // Remove item from vector
            items.removeElementAt(index);
            bAllDirty = true;
            // Applying the same top row again makes scrollVertical clamp it, so the view does not
            // run past the end of the shorter list.
            scrollVertical(nTopRow, true);
            // A full rescan is needed because the removed row may have been the widest one.
            updateWidths(null);
            if (!bInternalBlockPaint)
                repaint();

            changes.firePropertyChange("ListItems",oldValues,getListItems());
       }
    }
    /**
     * Clamps end to the last row and start to 0, then removes the inclusive range. With 10 rows,
     * start 2 and end 4, three rows go, and the proposed list has 10 - (4 - 2) - 1 = 7 names: rows
     * 0 and 1, then rows 5 to 9.
     */
    synchronized public void delItems(int start, int end)
        throws PropertyVetoException
    {
        String newValues[];
        String oldValues[];

        int size = items.size();
        if (size > 0)
        {
            if (end >= size)
                end = size - 1; // Zero-based
            if (start < 0)
                start = 0;

            if (start <= end)
            {
                // Grab all list items into vector
                oldValues = getListItems();

                newValues = new String[oldValues.length - (end - start) - 1];
                Vector vec = new Vector(newValues.length);
                int i = 0;
                for (; i < start; i++)
                    vec.insertElementAt(new String(oldValues[i]), i);
                for (i = end+1; i < oldValues.length; i++)
                    vec.insertElementAt(new String(oldValues[i]), start+(i-(end+1)));
                for (i = 0; i < vec.size(); i++)
                    newValues[i] = new String((String) vec.elementAt(i));

                vetos.fireVetoableChange("ListItems",oldValues,newValues); // May throw PropertyVetoException

                // Set selection to false
                bInternalBlockPaint = true;
                for (i = end; i >= start; i--) // Delete in reverse order so row position is consistent
                {
                    setSelectedIndex(i, false);
                    items.removeElementAt(i);
                }
                bInternalBlockPaint = false;
                bAllDirty = true;
                scrollVertical(nTopRow, true);
                updateWidths(null);
                repaint();

                changes.firePropertyChange("ListItems",oldValues,getListItems());
            }
        }
    }
    /**
     * Removes each selected row through delItem, so every removal fires its own veto and events.
     * The index does not advance after a removal, because the next row has moved into position i.
     */
    synchronized public void delSelectedItems()
        throws PropertyVetoException
    {
        int size = items.size();
        ListItem item = null;
        bInternalBlockPaint = true;

        for (int i = 0; i < size;)
        {
            item = (ListItem) items.elementAt(i);
            if (item.bSelected)
            {
                delItem(i);
                size--;
            }
            else
                i++;
        }
        bAllDirty = true;
        scrollVertical(nTopRow, true);
        updateWidths(null);
        bInternalBlockPaint = false;
        repaint();
    }
    synchronized public void select(int index)
        throws PropertyVetoException
    {
        setSelectedIndex(index, true); // Will throw PropertyVetoException (possibly)
    }
    synchronized public void select(String s)
        throws PropertyVetoException
    {
        setSelectedItem(s, true); // Will throw PropertyVetoException (possibly)
    }
    /**
     * Shift takes precedence over control. In single selection mode both are ignored, so the call
     * becomes a plain select.
     */
    synchronized public void selectMultiple(int index, boolean bShiftDown, boolean bControlDown)
        throws PropertyVetoException
    {
        if (!bMultipleSelections)
            bShiftDown = bControlDown = false;
        if (bShiftDown)
            shiftSelect(index, bControlDown);
        else if (bControlDown)
            ctrlSelect(index);
        else
            setSelectedIndex(index, true); // Will throw PropertyVetoException
    }
    /**
     * Does nothing in single mode. Enabled rows are selected. Disabled rows keep their current
     * state and are counted only if they were already selected. No veto or property events fire.
     */
    synchronized public void selectAll() {
        if (!bMultipleSelections)
            return;

        int size = items.size();
        ListItem item;
        countSelected = 0;
        // The last selected row becomes the current selection.
        lastSelected = -1;
        for (int i = 0; i < size; i++)
        {
            item = (ListItem) items.elementAt(i);
            if (item.bEnabled)
                item.bSelected = true;
            if (item.bSelected)
            {
                countSelected++;
                lastSelected = i;
            }
        }
        repaint();
    }
    synchronized public void deselect(int index)
        throws PropertyVetoException
    {
        if (validIndex(index))
        {
            setSelectedIndex(index, false); // Will throw PropertyVetoException (possibly)
            if (!bInternalBlockPaint)
                repaint();
        }
    }
    /**
     * The whole change is vetoed before any row changes. Multiple mode scans every row. Single
     * mode clears only lastSelected, which is the one selected row in that mode.
     */
    synchronized public void deselectAll()
        throws PropertyVetoException
    {
        int oldValues[] = getSelectedIndexes();
        int newValues[] = new int[0];
        vetos.fireVetoableChange("SelectedIndexes", oldValues, newValues); // May throw PropertyVetoException

        if (bMultipleSelections)
        {
            ListItem item = null;
            int size = items.size();
            for (int i = 0; i < size; i++)
            {
                item = (ListItem) items.elementAt(i);
                if (item.bSelected)
                {
                    item.bSelected = false;
                    item.bDirty = true;
                }
            }
        }
        else
        {
            if (lastSelected != -1)
            {
                ListItem item = (ListItem) items.elementAt(lastSelected);
                item.bSelected = false;
                item.bDirty = true;
            }
        }
        lastSelected = -1;
        countSelected = 0;
        repaint();
        changes.firePropertyChange("SelectedIndexes",oldValues,getSelectedIndexes());
    }
    synchronized public void makeVisible(int index)
        throws PropertyVetoException
    {
        setVisibleIndex(index); // May throw PropertyVetoException (possibly)
    }
    public int getCellHeight() {
        return cellHt;
    }
    public int getBorderWidth() {
        return borderWidth;
    }
    /**
     * Never smaller than the current size, so the preferred size does not shrink below the size
     * the component already has.
     */
    public Dimension getPreferredSize(int nRows) {
        Dimension sizeMin = getMinimumSize(nRows);
        Dimension sizeCurrent = size();
        return new Dimension(Math.max(sizeMin.width,sizeCurrent.width), Math.max(sizeMin.height,sizeCurrent.height));
    }
    public Dimension getPreferredSize() {
        if (rowsToShow > 0)
            return getPreferredSize(rowsToShow);
        return getPreferredSize(items.size());
    }
    /**
     * Also refreshes font, fm, fontHeight and cellHt. Example: with a font height of 15 and cell
     * borders, cellHt is 20, so 5 rows with the regular border need 5 * 20 + 4 = 104 pixels of
     * height.
     */
    public Dimension getMinimumSize(int nRows) {
        font = getFont();
        if (font != null)
        {
            fm = getFontMetrics(font);
            if (fm != null)
            {
                fontHeight = fm.getHeight();
                if (bCellBorders)
                    cellHt = fontHeight + 5;
                else
                    cellHt = fontHeight + 1;
                return new Dimension((fm.stringWidth("WN") * colsToShow)/2+6, (nRows * cellHt) + borderWidth); // Add two pixel borders
            }
        }
        // Without a font, only the border and padding are reported.
        return new Dimension(borderWidth+6, borderWidth); // Add two pixel borders
    }
    public Dimension getMinimumSize() {
        if (rowsToShow > 0)
            return getMinimumSize(rowsToShow);
        return getMinimumSize(items.size());
    }
    public Dimension preferredSize(int nRows) {
        return getPreferredSize(nRows);
    }
    public Dimension preferredSize() {
        return getPreferredSize();
    }
    public Dimension minimumSize(int nRows) {
        return getMinimumSize(nRows);
    }
    public Dimension minimumSize() {
        return getMinimumSize();
    }
    /**
     * Runs when the peer is created. Each listener is created only if it is absent, so repeated
     * calls do not register it twice; removeNotify sets them back to null so they are registered
     * again next time. barSize comes from the vertical bar's preferred width and is used for both
     * bars.
     */
    synchronized public void addNotify() {
        super.addNotify();
        // Add setups that Java whips through after component creation

        errors = ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");
        // The error bundle loaded just above provides the message readObject uses when an image
        // load is interrupted.
        barSize = VBar.getPreferredSize().width;

        if (mouse == null)
        {
            mouse = new Mouse(this);
            addMouseListener(mouse);
        }
        if (mouseMotion == null)
        {
            mouseMotion = new MouseMotion();
            addMouseMotionListener(mouseMotion);
        }
        if (key == null)
        {
            key = new Key(this);
            addKeyListener(key);
        }
        if (adjustment == null)
        {
            adjustment = new Adjustment();
            VBar.addAdjustmentListener(adjustment);
            HBar.addAdjustmentListener(adjustment);
        }
        // Rows are measured here so they have widths before the first paint.
        font = getFont();
        fm = getFontMetrics(font);
        fontHeight = fm.getHeight();
        updateWidths(fm);
    }
    public boolean isFocusTraversable() {
        return true;
    }
    synchronized public void removeNotify() {
        // Add cleanup

        if (mouse != null)
        {
            removeMouseListener(mouse);
            mouse = null;
        }
        if (mouseMotion != null)
        {
            removeMouseMotionListener(mouseMotion);
            mouseMotion = null;
        }
        if (key != null)
        {
            removeKeyListener(key);
            key = null;
        }
        if (adjustment != null)
        {
            VBar.removeAdjustmentListener(adjustment);
            HBar.removeAdjustmentListener(adjustment);
            adjustment = null;
        }
        // Call Super.removeNotify() (to remove from container/screen etc.)
        super.removeNotify();
    }
    /**
     * Lifting the block repaints at once, so changes made while painting was blocked appear.
     */
    synchronized public void blockPaint(boolean isBlock) {
        bBlockPaint = isBlock;
        if (!bBlockPaint)
            repaint();
    }
    /**
     * The result is clamped to 0 .. items.size() - visibleRows. Example: with 20 rows, visibleRows
     * 5 and top row 14, BLOCK_INCREMENT gives 19, which is clamped to 15. Relative types not
     * listed leave the row unchanged. VBar is updated only when the top row really moves.
     */
    synchronized public void scrollVertical(int type, boolean absolute) {
        // If absolute is true then type is the row to scroll to,
        // otherwise type is an AdjustmentEvent adjustment type

        int nTmp = nTopRow;
        // visibleRows is 0 for an empty list, and the top row is then held at 0.
        if (visibleRows == 0)
            nTopRow = 0;
        else
        {
            if (absolute)
                nTopRow = type;
            else
            {
                switch(type)
                {
                    case AdjustmentEvent.UNIT_INCREMENT:
                        nTopRow++;
                        break;
                    case AdjustmentEvent.UNIT_DECREMENT:
                        nTopRow--;
                        break;
                    case AdjustmentEvent.BLOCK_DECREMENT:
                        nTopRow -= visibleRows;
                        break;
                    case AdjustmentEvent.BLOCK_INCREMENT:
                        nTopRow += visibleRows;
                        break;
                }
            }
            if (nTopRow < 0)
                nTopRow = 0;
            else if (nTopRow > (items.size() - visibleRows))
            {
                nTopRow = items.size() - visibleRows;
                if (nTopRow < 0)
                    nTopRow = 0;
            }
        }
        if (nTmp != nTopRow)
        {
            nTmp = nTopRow;
            VBar.setValue(nTmp);
            bAllDirty = true;
            if (!bInternalBlockPaint)
                repaint();
        }
    }
    /**
     * Works with negative offsets: an absolute type v sets xCoord to -v, unit steps move one pixel
     * and block steps move one lWidth. The offset stays between 0 and -(HBar maximum - lWidth);
     * with a maximum of 300 and lWidth 200, the furthest scroll is -100.
     */
    synchronized public void scrollHorizontal(int type, boolean absolute) {
        // If absolute is true then type is the offset to scroll to,
        // otherwise type is an AdjustmentEvent adjustment type

        int nTmp = xCoord;
        if (absolute)
            xCoord = -type;
        else
        {
            switch(type)
            {
                case AdjustmentEvent.UNIT_INCREMENT:
                    xCoord--;
                    break;
                case AdjustmentEvent.UNIT_DECREMENT:
                    xCoord++;
                    break;
                case AdjustmentEvent.BLOCK_DECREMENT:
                    xCoord += lWidth;
                    break;
                case AdjustmentEvent.BLOCK_INCREMENT:
                    xCoord -= lWidth;
                    break;
            }
        }
        if (xCoord > 0)
            xCoord = 0;
        else if (-xCoord > (HBar.getMaximum() - lWidth)) // Can't scroll past end
            xCoord = -(HBar.getMaximum() - lWidth);

        if (nTmp != xCoord)
        {
            nTmp = xCoord;
            HBar.setValue(-nTmp);
            bAllDirty = true;
            if (!bInternalBlockPaint)
                repaint();
        }
    }
    /**
     * Replaces the AWT default update, which clears the background before painting. Painting
     * directly skips that clear, and nothing is drawn while either block flag is set.
     */
    synchronized public void update(Graphics g) {
        if (!bBlockPaint && !bInternalBlockPaint)
            paint(g); // Don't paint if blocked
    }
    /**
     * Works out the layout again on every call: font metrics, cell height, visibleRows, scroll bar
     * visibility and lWidth. It then clears what is dirty, draws the frame and the visible rows
     * inside a clip, and calls extraPaint.
     */
    synchronized public void paint(Graphics g) {
        int i, j, n, nTmp, nTmp2, nTmp3, x1;
        ListItem item;
        Color backGrndColor;

        // Check for refresh needs: items change, bounds change, font change etc.

        backGrndColor = getBackground();

        // The border shades are derived from the background and recomputed only when the
        // background changes.
        if (!GeneralUtils.objectsEqual(backGrndColor, cachedBackground))
        {
            cachedBackground = backGrndColor;
            calculateBorderColors(backGrndColor);
        }
        Rectangle rect = bounds();
        font = g.getFont();
        fm = g.getFontMetrics(font);
        fontHeight = fm.getHeight();
        fontDescent = fm.getDescent();

        n = items.size();

        if (bCellBorders)
            cellHt = fontHeight + 5;
        else
            cellHt = fontHeight + 1;

        // An empty list resets the top row, the row count and the horizontal offset.
        if (n == 0)
        {
            nTopRow = 0;
            visibleRows = 0;
            xCoord = 0;
        }
        else
        {
            boolean bShowHBar;
            boolean bShowVBar;
            int rows;

            // See if we need scroll bars
            if ((bAllowShowHBar) && (longestLineValue > (rect.width - borderWidth)))
            {
                bShowHBar = true;
                nTmp2 = barSize;
            }
            else
            {
                bShowHBar = false;
                nTmp2 = 0;
            }
            rows = (rect.height - nTmp2 - borderWidth) / cellHt;

            // A vertical bar narrows the row area, which can make the widest row too wide after
            // all, so the horizontal bar and the row count are checked again.
            if ((bAllowShowVBar) && (n > rows))
            {
                bShowVBar = true;
                nTmp = barSize;
                if ((!bShowHBar) && (bAllowShowHBar) && (longestLineValue > (rect.width - borderWidth - nTmp)))
                {
                    bShowHBar = true;
                    nTmp2 = barSize;
                    rows = (rect.height - nTmp2 - borderWidth) / cellHt;
                }
            }
            else
            {
                bShowVBar = false;
                nTmp = 0;
            }

            // A change in the number of rows that fit forces a full redraw, so rows that newly fit
            // or no longer fit are drawn cleanly.
            if (visibleRows != rows)
            {
                visibleRows = rows;
                bAllDirty = true;
            }
            if (bShowVBar)
            {
                VBar.reshape(rect.width - barSize - halfBorderWidth, halfBorderWidth, barSize, rect.height - borderWidth - nTmp2);
                // Value nTopRow, visible amount visibleRows, range 0 to n, so the thumb shows the
                // share of rows on screen.
                VBar.setValues(nTopRow, visibleRows, 0, n);
                VBar.setPageIncrement(visibleRows);
                lWidth = rect.width - nTmp - borderWidth;
                if (!bVBarVisible)
                {
                    bVBarVisible = true;
                    VBar.show();
                }
            }
            else
            {
                lWidth = rect.width - borderWidth;
                if (bVBarVisible)
                {
                    bVBarVisible = false;
                    VBar.hide();
                }
            }
            if (bShowHBar)
            {
                HBar.reshape(halfBorderWidth, rect.height - barSize - halfBorderWidth, rect.width - borderWidth - nTmp, barSize);
                // HBar works in pixels: value -xCoord, visible amount lWidth, maximum
                // longestLineValue.
                HBar.setValues(-xCoord, lWidth, 0, longestLineValue);
                HBar.setPageIncrement(lWidth);
                if (!bHBarVisible)
                {
                    bHBarVisible = true;
                    HBar.show();
                }
            }
            else
            {
                if (bHBarVisible)
                {
                    bHBarVisible = false;
                    HBar.hide();
                }
            }
        }

        // The clear stays inside the border insets, and the frame is drawn after it.
        if (n == 0 || bAllDirty)
            g.clearRect(halfBorderWidth, halfBorderWidth, rect.width - borderWidth - 1, rect.height - borderWidth - 1);

        // A two-pixel sunken frame: the darker shades go on the top and left, the lighter shades
        // on the bottom and right.
        if (borderType == BORDER_REGULAR)
        {
            g.setColor(borderDarkerColor);
            g.drawLine(0,0,rect.width-1,0);         // Top
            g.drawLine(0,0,0,rect.height-1);        // Left

            g.setColor(borderDarkColor);
            g.drawLine(1,1,rect.width-2,1);         // Top
            g.drawLine(1,1,1,rect.height-2);        // Left

            g.setColor(borderLightColor);
            g.drawLine(1,rect.height-2,rect.width-2,rect.height-2);    // Bottom
            g.drawLine(rect.width-2,1,rect.width-2,rect.height-2);     // Right

            g.setColor(borderLighterColor);
            g.drawLine(0,rect.height-1,rect.width-1,rect.height-1);    // Bottom
            g.drawLine(rect.width-1,0,rect.width-1,rect.height-1);     // Right
        }

        // Clip the area we can write to, inside the border
        g.clipRect(halfBorderWidth, halfBorderWidth, lWidth, rect.height - borderWidth);

        if (nTopRow >= n)
            nTopRow -= (visibleRows + 1);
        i = nTopRow;
        j = Math.min(nTopRow + visibleRows, n);
        item = null;
        // n is reused as the screen row counter. A row's top is n * cellHt below the inset, and
        // the text baseline sits fontDescent above the row's bottom.
        for (n = 0; i < j && items.size() > 0; i++, n++)
        {
            nTmp = (n * cellHt) + halfBorderWidth; // Top
            nTmp2 = ((n + 1) * cellHt) + halfBorderWidth; // Bottom

            item = (ListItem) items.elementAt(i);

            // If dirty or all dirty then repaint
            if (item.bDirty || bAllDirty)
            {
                // Only dirty rows are cleared; the other rows are drawn over their earlier pixels.
                item.bDirty = false;
                g.clearRect(halfBorderWidth, nTmp, lWidth, cellHt);
            }
            // When the row has an image, the text starts past the image slot, at inset +
            // IMAGE_WIDTH + 2.
            if (item.image != null)
                x1 = halfBorderWidth + IMAGE_WIDTH + 2;
            else
                x1 = halfBorderWidth;
            // Rows with a cell border shift their content two pixels right to clear the border
            // line.
            if (item.bCellBorder)
                nTmp3 = 2;
            else
                nTmp3 = 0;

            if (item.bSelected)
            {
                g.setColor(textHighlight);
                // The fill starts at the scrolled x and is widened by -xCoord, so its right edge
                // stays in the same place on screen whatever the offset.
                g.fillRect(xCoord + x1 + nTmp3, nTmp, lWidth - xCoord, cellHt);
                g.setColor(textHighlightText);
            }
            else
            {
                if (item.bEnabled)
                {
                    if (item.color == null)
                        g.setColor(enabledColor);
                    else
                        g.setColor(item.color);
                }
                else
                    g.setColor(disabledColor);
            }
            g.drawString(item.sText, xCoord + x1 + nTmp3 + 2, nTmp2-fontDescent);

            if (item.image != null)
                g.drawImage(item.image, xCoord + halfBorderWidth + nTmp3 + 2, nTmp + 2, IMAGE_WIDTH, cellHt - 3, this);
            if (item.bCellBorder)
            {
                g.setColor(item.cellBorderColor);
                g.drawRect(halfBorderWidth, nTmp, lWidth, cellHt);
            }
        }
        // Subclasses can draw on top here, with the clip to the row area still in effect.
        extraPaint(g, rect);
        // The full redraw is done, so later paints redraw only the rows marked dirty.
        bAllDirty = false;
    }
    /**
     * Empty hook, called at the end of each paint with the component bounds.
     */
    public void extraPaint(Graphics g, Rectangle rect) {
    }
    /**
     * Showing the component changes what is on screen, so the next paint redraws everything.
     */
    synchronized public void show() {
        bAllDirty = true;
        super.show();
    }
    /**
     * Resizing moves the bars and changes the row count, so the next paint redraws everything.
     */
    synchronized public void reshape(int x, int y, int width, int height) {
        bAllDirty = true;
        super.reshape(x, y, width, height);
    }
    synchronized public void addItemListener(ItemListener listener) {
        itemListener = AWTEventMulticaster.add(itemListener, listener);
    }
    synchronized public void removeItemListener(ItemListener listener) {
        itemListener = AWTEventMulticaster.remove(itemListener, listener);
    }
    synchronized public void addActionListener(ActionListener listener) {
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }
    synchronized public void removeActionListener(ActionListener listener) {
        actionListener = AWTEventMulticaster.remove(actionListener, listener);
    }
    synchronized public void addPropertyChangeListener(PropertyChangeListener f) {
        changes.addPropertyChangeListener(f);
    }
    synchronized public void removePropertyChangeListener(PropertyChangeListener f) {
        changes.removePropertyChangeListener(f);
    }
    synchronized public void addVetoableChangeListener(VetoableChangeListener f) {
        vetos.addVetoableChangeListener(f);
    }
    synchronized public void removeVetoableChangeListener(VetoableChangeListener f) {
        vetos.removeVetoableChangeListener(f);
    }
    /**
     * Reports a SELECTED ItemEvent whose item is this component rather than a row; listeners read
     * the selection through the getters.
     */
    protected void sourceItemEvent() {
        if (itemListener != null)
            itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
    }
    /**
     * The command string tells listeners what happened; notifyHelper passes DoubleClicked or
     * ImageSelected.
     */
    protected void sourceActionEvent(String action) {
        if (actionListener != null)
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, action));
    }
    protected boolean validIndex(int index) {
        if (index < 0 || index >= items.size())
            return false;
        else
            return true;
    }
    /**
     * True for the rows from nTopRow through nTopRow + visibleRows - 1.
     */
    protected boolean isVisibleIndex(int index) {
        if (index < nTopRow || index >= (nTopRow + visibleRows)) // Between bottom and top within range of visible rows
            return false;
        else
            return true;
    }
    protected String paramString() {
        return super.paramString() + ", selected=" + getSelectedItem();
    }
    /**
     * Selects the range between the anchor lastSelected and nNewIndex; the anchor itself stays
     * where it is. With bAppend false, every row outside the range is cleared: anchor 3 and target
     * 6 leave rows 3 to 6 selected. With bAppend true, only the rows between are touched and the
     * others keep their state. No veto or property events fire, and a disabled target does
     * nothing.
     */
    protected void shiftSelect(int nNewIndex, boolean bAppend)
        throws PropertyVetoException
    {
        int i, j;
        ListItem item = null;

        // Without an anchor this is an ordinary select, which also sets the anchor.
        if (lastSelected == -1)
            setSelectedIndex(nNewIndex, true); // Will throw PropertyVetoException (possibly)
        else if (lastSelected == nNewIndex)
        {
            // Shift-clicking the anchor itself reduces the selection to that row. Painting is held
            // off during setSelectedIndex because a repaint follows at the end.
            if (!bAppend)
            {
                bInternalBlockPaint = true;
                setSelectedIndex(nNewIndex, true);
                bInternalBlockPaint = false;
            }
        }
        else if (lastSelected < nNewIndex)
        {
            if (!isEnabled(nNewIndex))
                return;
            if (bAppend)
            {
                // The appended range starts after the anchor, so the anchor row is not visited:
                // anchor 3 and target 6 visit rows 4 to 6.
                i = lastSelected + 1;
                j = Math.min(items.size(), nNewIndex + 1);
            }
            else
            {
                i = 0;
                j = items.size();
            }
            for (; i < j; i++) // Select all between old last and new last
            {
                item = (ListItem) items.elementAt(i);
                if ((i >= lastSelected) && (i <= nNewIndex))
                {
                    if (!item.bSelected)
                    {
                        item.bDirty = true;
                        item.bSelected = true;
                        countSelected++;
                    }
                }
                else
                {
                    if (item.bSelected)
                    {
                        item.bDirty = true;
                        item.bSelected = false;
                        countSelected--;
                    }
                }
            }
        }
        else if (lastSelected > nNewIndex)
        {
            if (!isEnabled(nNewIndex))
                return;
            if (bAppend)
            {
                // Going upward, the appended range runs from the target to the row just before the
                // anchor.
                i = nNewIndex;
                j = Math.min(items.size(), lastSelected);
            }
            else
            {
                i = 0;
                j = items.size();
            }
            for (; i < j; i++) // Select all between old last and new last
            {
                item = (ListItem) items.elementAt(i);
                if ((i >= nNewIndex) && (i <= lastSelected))
                {
                    if (!item.bSelected)
                    {
                        item.bDirty = true;
                        item.bSelected = true;
                        countSelected++;
                    }
                }
                else
                {
                    if (item.bSelected)
                    {
                        item.bDirty = true;
                        item.bSelected = false;
                        countSelected--;
                    }
                }
            }
        }
        if (!bInternalBlockPaint)
            repaint();
    }
    /**
     * Toggles one row without touching the others. Selecting a row makes it the new anchor, and
     * deselecting it clears the anchor. Disabled rows are ignored, and no veto or property events
     * fire.
     */
    protected void ctrlSelect(int nNewIndex) {
        ListItem item = (ListItem) items.elementAt(nNewIndex);
        if (!item.bEnabled)
            return;
        if (item.bSelected)
        {
            item.bSelected = false;
            countSelected--;
            lastSelected = -1;
        }
        else
        {
            item.bSelected = true;
            countSelected++;
            lastSelected = nNewIndex;
        }
        item.bDirty = true;
        if (!bInternalBlockPaint)
            repaint();
    }
    /**
     * Maps a y coordinate to a row as ((y - yAdj) / cellHt) + nTopRow. With yAdj 2, cellHt 17,
     * nTopRow 3 and y 40, it gives 38 / 17 + 3 = 5. A y above yAdj means the row above the top,
     * clamped to 0. A y below the last row returns -1.
     */
    protected int mouseCalcIndex(int y) {
        int index;

        // First calc the index based on whether the y was in the comboPart
        if (y < yAdj)
            index = nTopRow-1;
        else
            index = ((y-yAdj) / cellHt) + nTopRow;

        // First check if we do not have an index at y
        if (index >= items.size())
            index = -1;
        else
        {
            // If y < zero then set to first index
            if (index < 0)
                index = 0;
        }
        return index;
    }
    /**
     * Shared path of the add methods: it fires a ListItems veto with the new text appended, then
     * appends the row and widens longestLineValue when the new row is wider. A null item is
     * ignored.
     */
    protected void addItem(ListItem item)
        throws PropertyVetoException
    {
        if (item != null)
        {
            // Grab all current items for notification
            String oldValues[] = getListItems();

            // Add new item to list and notify
            String newValues[] = new String[oldValues.length + 1];
            for (int i = 0; i < oldValues.length; i++)
                newValues[i] = new String(oldValues[i]);
            newValues[oldValues.length] = new String(item.sText);
            vetos.fireVetoableChange("ListItems",oldValues,newValues); // May throw PropertyVetoException

            if (nTopRow < 0)
                nTopRow = 0;
            items.addElement(item);
            updateWidth(item);
            if (!bInternalBlockPaint)
                repaint();

            changes.firePropertyChange("ListItems",oldValues,getListItems());
        }
    }
    /**
     * Only ever grows longestLineValue. The padding is 6 pixels, plus IMAGE_WIDTH for rows with
     * images, so a row 80 pixels wide with an image counts as 105.
     */
    private void updateWidth(ListItem item) {
        // Calculate longest line value if currently larger than last value
        int temp = item.lineWidth + 6;
        if (item.image != null)
            temp += IMAGE_WIDTH;
        if (temp > longestLineValue)
            longestLineValue = temp;
    }
    /**
     * Rebuilds longestLineValue from zero after measuring every row again with fmIn, so unlike
     * updateWidth it can also shrink the value.
     */
    private void updateWidths(FontMetrics fmIn) {
        // Calculate longest value for each row based on new font
        longestLineValue = 0;
        ListItem item = null;
        int nSize = items.size();
        int width = 0;
        for (int i = 0; i < nSize; i++)
        {
            item = (ListItem) items.elementAt(i);
            item.updateWidth(fmIn);
            // Calculate longest line value if currently larger than last value
            width = item.lineWidth + 6;
            if (item.image != null)
                width += IMAGE_WIDTH;
            if (width > longestLineValue)
                longestLineValue = width;
        }
    }
    /**
     * A double click sends only the DoubleClicked action. Otherwise, a click within IMAGE_WIDTH of
     * the scrolled left edge on a row with an image also sends ImageSelected, and an item event
     * follows. A negative x, as passed by the keyboard and modifier-click paths, fails the first
     * test before the row is looked up, so index can be -1 then.
     */
    protected void notifyHelper(int x, int y, int index, boolean bDoubleSelect) {
        if (bDoubleSelect)
            sourceActionEvent("DoubleClicked");
        else
        {
            if (x >= 0 && (x - xCoord) < IMAGE_WIDTH && ((ListItem) items.elementAt(index)).image != null)
                sourceActionEvent("ImageSelected");
            sourceItemEvent();
        }
    }
    /**
     * The outer frame lines use the computed highlight and shadow; the inner lines use the same
     * colors passed through ColorUtils.darken with 0.2.
     */
    protected void calculateBorderColors(Color background) {
        borderLighterColor = ColorUtils.calculateHilightColor(background);
        borderDarkerColor = ColorUtils.calculateShadowColor(background);
        borderLightColor = ColorUtils.darken(borderLighterColor, .2);
        borderDarkColor = ColorUtils.darken(borderDarkerColor, .2);
    }
    /**
     * Sets lastIndex to index, or moves it by index, then clamps it to the rows. With 12 rows and
     * lastIndex 10, a step of 5 gives 15, which is clamped to 11. On an empty list the result is
     * -1, which makes keyPressed ignore the key.
     */
    protected int keyCalcIndex(int index, boolean bAbsolute) {
        if (bAbsolute)
            lastIndex = index;
        else
            lastIndex += index;

        if (lastIndex >= items.size())
            lastIndex = items.size() - 1;
        else if (lastIndex < 0)
            lastIndex = 0;

        return lastIndex;
    }
    /**
     * read ImageListBox's contents from an object input stream
     * 
     * @param s the object input stream
     * @exception IOException if an I/O exception occurs while reading
     * @exception ClassNotFoundException if an unknown class is encountered
     *            while reading
     */
    private void readObject(ObjectInputStream s)
        throws IOException, ClassNotFoundException
    {
        ListItem item = null;
        s.defaultReadObject();
        // After the default fields are read, each image is rebuilt from its stored URL. Each load
        // blocks until the MediaTracker reports it done, and an interrupt becomes an IOException
        // with a message from the error bundle.
        for (int i = 0; i < items.size(); i++)
        {
            item = (ListItem) items.elementAt(i);
            if (item.url != null)
            {
                item.image = getToolkit().getImage(item.url);
                MediaTracker tracker = new MediaTracker(this);
                tracker.addImage(item.image, 0);
                try {
                    tracker.waitForAll();
                } catch (InterruptedException e) {
                    Object[] errorParams = {item.url};
                    throw new IOException(MessageFormat.format(errors.getString("ErrorLoadingImageForURL"), errorParams));
                }
            }
        }
    }
    /**
     * Static nested listener that holds its list box explicitly and drives selection from presses
     * and releases.
     */
    static class Mouse extends MouseAdapter implements Serializable {
        private ImageListBox listBox;
        Mouse(ImageListBox listBox) {
            this.listBox = listBox;
            this.listBox = listBox;
        }
        /**
         * Focus is requested first so keyboard events reach the list after a click. Presses
         * outside the row area only update fastDownCount and bMouseDrawHandled. With multiple
         * selection, shift with or without control calls shiftSelect with or without append, and
         * control alone calls ctrlSelect; these set bMouseDrawHandled so the release only reports
         * an event.
         */
        public void mousePressed(MouseEvent event) {
            int nNewIndex;
            int x = event.getX();
            int y = event.getY();

            nNewIndex = -1;
            listBox.requestFocus(); // Always req focus on mouse press

            // Counted before any early return, so each press is matched by the decrement in
            // mouseReleased.
            ++listBox.fastDownCount;
            listBox.bMouseDrawHandled = false;

            if (x > -1 && x < listBox.lWidth)
            {
                nNewIndex = listBox.mouseCalcIndex(y);
                if (nNewIndex == -1)
                    return;

                if (listBox.bMultipleSelections)
                {
                    if (event.isShiftDown() && event.isControlDown())
                    {
                        listBox.bMouseDrawHandled = true;
                        try {
                            listBox.shiftSelect(nNewIndex, true);
                        } catch (PropertyVetoException pve) {
                        }
                    }
                    else if (event.isShiftDown())
                    {
                        listBox.bMouseDrawHandled = true;
                        try {
                            listBox.shiftSelect(nNewIndex, false);
                        } catch (PropertyVetoException pve) {
                        }
                    }
                    else if (event.isControlDown())
                    {
                        listBox.bMouseDrawHandled = true;
                        listBox.ctrlSelect(nNewIndex);
                    }
                    else
                    {
                        try {
                            listBox.setSelectedIndex(nNewIndex, true);
                        } catch (PropertyVetoException pve) {
                        }
                    }
                }
                else
                {
                    // Remembered so that a release outside any row still selects and reports this
                    // row.
                    listBox.lastTempIndex = nNewIndex;
                    try {
                        listBox.setSelectedIndex(nNewIndex, true);
                    } catch (PropertyVetoException pve) {
                    }
                }
                listBox.repaint();
            }
        }
        /**
         * Decides between a single and a double click, makes sure the released row is selected,
         * then notifies listeners and resets the press state.
         */
        public void mouseReleased(MouseEvent event) {
            int nNewIndex;
            int x = event.getX();
            int y = event.getY();
            boolean bDoDDS;
            nNewIndex = -1;

            listBox.fastDownCount--;

            if (listBox.bMouseDrawHandled)
            {
                listBox.notifyHelper(-1, y, -1, false);
                return;
            }
            nNewIndex = listBox.mouseCalcIndex(y);
            // A release off the rows falls back to the pressed row, and fastDownCount is reset so
            // it cannot count as a double click. In multiple mode lastTempIndex stays -1, so such
            // a release does nothing.
            if (nNewIndex == -1 || x < 0 || x >= listBox.lWidth)
            {
                listBox.fastDownCount = 0;
                nNewIndex = listBox.lastTempIndex;
                if (nNewIndex == -1)
                    return;
            }
            // Combo mode never reports double clicks.
            if (listBox.bComboMode)
            {
                bDoDDS = false;
                listBox.fastDownCount = 0;
            }
            else
            {
                // A second press that came before this release, seen through fastDownCount, counts
                // as a double click, and the timing state is cleared.
                if (listBox.fastDownCount > 0)
                {
                    listBox.fastDownCount = 0;
                    bDoDDS = true;
                    listBox.prevSelectTime = -1;
                    listBox.prevSelectRow = -1;
                }
                else
                {
                    // Second release on the same row within 250 ms counts as a double click
                    long tempTime = System.currentTimeMillis();
                    if (listBox.prevSelectTime != -1 && listBox.prevSelectRow == nNewIndex && (listBox.prevSelectTime + 250) > tempTime)
                    {
                        bDoDDS = true;
                        listBox.prevSelectTime = -1;
                        listBox.prevSelectRow = -1;
                    }
                    else
                    {
                        bDoDDS = false;
                        listBox.prevSelectTime = tempTime;
                        listBox.prevSelectRow = nNewIndex;
                    }
                }
            }
            // This checks to see if the selected index has changed -- if not don't do anything
            if (listBox.lastSelected != nNewIndex)
            {
                try {
                    listBox.setSelectedIndex(nNewIndex, true);
                } catch (PropertyVetoException pve) {
                }
                listBox.repaint();
            }

            // fire change
            if (listBox.bMultipleSelections)
            {
                listBox.notifyHelper(x, y, listBox.lastSelected, bDoDDS);
                listBox.lastIndex = listBox.lastSelected;
            }
            else
            {
                listBox.notifyHelper(x, y, nNewIndex, bDoDDS);
                listBox.lastIndex = nNewIndex;
            }
            listBox.lastTempIndex = -1;
            listBox.lastDownModifiers = -1;
        }
        /**
         * Forgetting the hover row lets mouseMoved select the same row again when the pointer
         * comes back.
         */
        public void mouseExited(MouseEvent event) {
            if (!listBox.bMultipleSelections && listBox.bComboMode)
                listBox.lastIndex = -1;
        }
    }
    /**
     * Inner listener that reads and updates the list box fields directly.
     */
    class MouseMotion implements MouseMotionListener, Serializable {
        /**
         * Hover selection happens only in combo mode with single selection. The row is selected
         * only when it differs from lastIndex, so moving within one row does not fire events
         * again.
         */
        public void mouseMoved(MouseEvent event) {
            int nNewIndex;
            if (bMultipleSelections)
                return;

            int x = event.getX();
            int y = event.getY();

            if (x > -1 && x < lWidth && bComboMode)
            {
                nNewIndex = mouseCalcIndex(y);
                if (nNewIndex == -1 || nNewIndex == lastIndex)
                    return;
                lastIndex = nNewIndex;
                try {
                    ImageListBox.this.setSelectedIndex(nNewIndex, true);
                } catch (PropertyVetoException pve) {
                }
                repaint();
            }
        }

        /**
         * In single mode, dragging moves the selection to the row under the pointer. In multiple
         * mode without modifiers, it scrolls that row into view with painting held off, then
         * extends from the anchor through shiftSelect, which clears rows outside the range.
         */
        public void mouseDragged(MouseEvent event) {
            int nNewIndex;
            int x = event.getX();
            int y = event.getY();

            nNewIndex = -1;

            if (x > -1 && x < lWidth)
            {
                if (bComboMode)
                {
                    nNewIndex = mouseCalcIndex(y);
                    if (nNewIndex != -1 && nNewIndex != lastIndex)
                    {
                        lastIndex = nNewIndex;
                        try {
                            ImageListBox.this.setSelectedIndex(nNewIndex, true);
                        } catch (PropertyVetoException pve) {
                        }
                        repaint();
                    }
                }
                else
                {
                    nNewIndex = mouseCalcIndex(y);
                    if (nNewIndex != -1 && nNewIndex != lastIndex)
                    {
                        if (bMultipleSelections)
                        {
                            if (event.isShiftDown() || event.isControlDown() || event.isMetaDown() || event.isAltDown())
                                return; // Ignore drags with modifiers held

                            // Painting is held off so the scroll and the selection change appear
                            // together in shiftSelect's single repaint.
                            bInternalBlockPaint = true;
                            try {
                                setVisibleIndex(nNewIndex);
                            } catch (PropertyVetoException pve) {
                            }
                            bInternalBlockPaint = false;
                            try {
                                shiftSelect(nNewIndex, false);
                            } catch (PropertyVetoException pve) {
                            }
                        }
                        else
                        {
                            try {
                                setSelectedIndex(nNewIndex, true);
                            } catch (PropertyVetoException pve) {
                            }
                        }
                        lastIndex = nNewIndex;
                    }
                }
            }
        }
    }
    /**
     * Keyboard listener that steps from lastIndex rather than from the selection.
     */
    static class Key extends KeyAdapter implements Serializable {
        private ImageListBox listBox;
        Key(ImageListBox listBox) {
            this.listBox = listBox;
            this.listBox = listBox;
        }
        /**
         * Home, End, the arrow keys and the page keys move lastIndex through keyCalcIndex; the
         * page keys step by visibleRows. Other keys leave nIndex at -1 and are ignored, as are
         * keys pressed with control, meta or alt.
         */
        public void keyPressed(KeyEvent event) {
            int nIndex = -1;

            if (!event.isControlDown() && !event.isMetaDown() && !event.isAltDown()) // MetaDown is for mac (mac.control==MetaDown)
            {
                switch (event.getKeyCode())
                {
                    case KeyEvent.VK_HOME:
                        nIndex = listBox.keyCalcIndex(0, true);
                        break;
                    case KeyEvent.VK_END:
                        nIndex = listBox.keyCalcIndex(listBox.items.size() - 1, true);
                        break;
                    case KeyEvent.VK_UP:
                        nIndex = listBox.keyCalcIndex(-1, false);
                        break;
                    case KeyEvent.VK_DOWN:
                        nIndex = listBox.keyCalcIndex(1, false);
                        break;
                    case KeyEvent.VK_PAGE_UP:
                        nIndex = listBox.keyCalcIndex(-listBox.visibleRows, false);
                        break;
                    case KeyEvent.VK_PAGE_DOWN:
                        nIndex = listBox.keyCalcIndex(listBox.visibleRows, false);
                        break;
                    default:
                        break;
                }
                if (nIndex == -1)
                    return;
                else if (listBox.bMultipleSelections && event.isShiftDown())
                {
                    try {
                        listBox.setVisibleIndex(nIndex);
                    } catch (PropertyVetoException pve) {
                    }
                    try {
                        listBox.shiftSelect(nIndex, false);
                    } catch (PropertyVetoException pve) {
                    }
                }
                else
                {
                    try {
                        listBox.setSelectedIndex(nIndex, true);
                    } catch (PropertyVetoException pve) {
                    }
                    listBox.repaint();
                    // An x of -1 skips the image hit test, so only an item event is sent. Clearing
                    // the double-click state stops a later mouse release from pairing with this
                    // key.
                    listBox.notifyHelper(-1, -1, nIndex, false);
                    listBox.prevSelectTime = -1;
                    listBox.prevSelectRow = -1;
                }
            }
        }
    }
    /**
     * Routes scroll bar events. TRACK carries an absolute position; the other types are relative
     * steps handled by scrollVertical and scrollHorizontal. For HBar, the absolute value becomes
     * xCoord = -value.
     */
    class Adjustment implements AdjustmentListener, Serializable {
        public void adjustmentValueChanged(AdjustmentEvent event) {
            if (event.getSource() == ImageListBox.this.VBar)
            {
                if (event.getAdjustmentType() == AdjustmentEvent.TRACK)
                    ImageListBox.this.scrollVertical(event.getValue(), true); // Absolute
                else
                    ImageListBox.this.scrollVertical(event.getAdjustmentType(), false); // Relative
            }
            else if (event.getSource() == HBar)
            {
                if (event.getAdjustmentType() == AdjustmentEvent.TRACK)
                    ImageListBox.this.scrollHorizontal(event.getValue(), true); // Absolute
                else
                    ImageListBox.this.scrollHorizontal(event.getAdjustmentType(), false); // Relative
            }
        }
    }
}
