package symantec.itools.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import java.util.ResourceBundle;

import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;
import symantec.itools.util.GeneralUtils;

/**
 SplitterPanel implements a Panel that may be split into two sub SplitterPanels,
 either side by side (SPLIT_VERTICAL) or one above the other (SPLIT_HORIZONTAL).
 Sub panels may be split again, and the user may move a split by dragging the gap
 between the two sub panels.

 <p>
 A public SplitterPanel is an outer panel that draws the outer gap and border and
 delegates all content handling to a single inner panel. An unsplit inner panel
 holds at most one component; a split inner panel holds two sub panels.

 <P>
 The constructor accepts these split configurations:
 <UL>
 <LI> SPLIT_VERTICAL / SPLIT_VER -> | Split into left and right parts
 <LI> SPLIT_HORIZONTAL / SPLIT_HOR -> --- Split into top and bottom parts
 <LI> SPLIT_BOTH -> Split into top and bottom, each split into left and right
 <LI> SPLIT_BOTH_V -> Split into left and right, each split into top and bottom
 <LI> SPLIT3_LEFT -> Split into left and right, the left part split into top and bottom
 <LI> SPLIT3_RIGHT -> Split into left and right, the right part split into top and bottom
 <LI> SPLIT3_TOP -> Split into top and bottom, the top part split into left and right
 <LI> SPLIT3_BOTTOM -> Split into top and bottom, the bottom part split into left and right
 </UL>
 */

public class SplitterPanel extends Panel {
    /** splits vertically like this: | */
    public static final int SPLIT_VERTICAL = 1;
    /** splits horizontally like this: --- */
    public static final int SPLIT_HORIZONTAL = 2;

    /** Same as SPLIT_VERTICAL */
    public static final int SPLIT_VER = 1;
    /** Same as SPLIT_HORIZONTAL */
    public static final int SPLIT_HOR = 2;
    /** Splits top/bottom, then each part left/right */
    public static final int SPLIT_BOTH = 3;
    /** Splits left/right, then each part top/bottom */
    public static final int SPLIT_BOTH_V = 4;
    /** Splits left/right, then the left part top/bottom */
    public static final int SPLIT3_LEFT = 5;
    /** Splits left/right, then the right part top/bottom */
    public static final int SPLIT3_RIGHT = 6;
    /** Splits top/bottom, then the top part left/right */
    public static final int SPLIT3_TOP = 7;
    /** Splits top/bottom, then the bottom part left/right */
    public static final int SPLIT3_BOTTOM = 8;

    /** True if 3D border should be displayed*/
    protected boolean use3dBdr = true;

    /** Cursor shown over a movable split, Cursor.MOVE_CURSOR by default.*/
    protected java.awt.Cursor moveSplitCursor = new java.awt.Cursor(java.awt.Cursor.MOVE_CURSOR);

    /** The smallest size this panel reports as its minimum size.*/
    protected Dimension minDim;
    /** The preferred dimensions set for this panel.*/
    protected Dimension prefDim;
    /** The size this panel was last reshaped to.*/
    protected Dimension curDim;
    /** The width of the inner gap.*/
    protected int iGapWidth;
    /** The height of the inner gap.*/
    protected int iGapHeight;
    /** The width of the outer gap.*/
    protected int oGapWidth;
    /** The height of the outer gap.*/
    protected int oGapHeight;
    /** The inner border size.*/
    protected int iBdrSize;
    /** The outer border size.*/
    protected int oBdrSize;
    /*
     * The flag that tells us how (and if) the panel is split.
     */
    protected int splitType;
    //
    // values used during mouse motion
    //
    protected int moveFromX;
    protected int moveFromY;
    //
    // internals & operation flags
    //
    protected static final int SPLIT_NONE = 0;
    protected transient boolean bOsFlag;

    /** When true, moving a split never makes a sub panel smaller than its minimum size.*/
    protected boolean enforceMinDim = false;
    /** When true, the contained component is resized with the panel, otherwise only moved. */
    protected boolean propResize = true;

    /** true when this SplitterPanel is the outer panel that contains the inner panel.*/
    protected boolean isOuter;
    /** Set when only the height changed, limits the following layout.*/
    protected boolean heightOnly;
    /** Set when only the width changed, limits the following layout.*/
    protected boolean widthOnly;
    /** True while the user is moving a split.*/
    protected transient boolean doMoveSplit = false;
    /** True while the outer panel shows the move split cursor.*/
    protected transient boolean cursorChanged = false;
    /** When true the split moves as the mouse drags,
     otherwise the split moves after the mouse is released. */
    protected boolean allowDynamicMoving;
    /** In split mode, the first (left or top) panel.*/
    protected SplitterPanel sub1;
    /** in split mode, the second Panel.*/
    protected SplitterPanel sub2;
    /** The inner panel, if this panel is the outer panel.*/
    protected SplitterPanel innerSP;
    /** The outer panel that contains this panel.*/
    protected SplitterPanel outerSP;
    /** The panel whose gap was last found under the cursor.*/
    protected static SplitterPanel cursorCh = null;
    /** The topleft location this panel was last reshaped to.*/
    protected Point curLoc;
    /** If this SP is a leaf node, this is the contained component*/
    protected java.awt.Component spComponent;
    /** the color of gaps and outside border.*/
    protected Color gapColor;

    protected transient ResourceBundle errors;

    private Mouse mouse;
    private MouseMtn mouseMotion;
    private STVeto stVeto;

    // for properties
    private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    // public methods follow

    public SplitterPanel() {
        this(true);
    }

    public SplitterPanel(int width, int height) {
        this(true);

        if (this == null)
            return;

        resize(width, height);
    }

    public SplitterPanel(int width, int height, int splt) {
        this(splt);

        if (this == null)
            return;

        resize(width, height);
    }

    public SplitterPanel(int splt) {
        this(splt, null, null, null, null);
    }

    // constructor to start up panel with the given split configuration
    public SplitterPanel(int splitType,
            java.awt.Component cornerstone1, java.awt.Component cornerstone2,
            java.awt.Component cornerstone3, java.awt.Component cornerstone4) {
        this(true);

        if (this == null)
            return;

        switch (splitType) {
            // The combined types first split this panel, then split the new sub panels; the
            // cornerstones are numbered top left, top right, bottom left, bottom right.
            case SplitterPanel.SPLIT_BOTH:// div'ed into 4
                split(SplitterPanel.SPLIT_HORIZONTAL);

                // split the top and the bottom panel
                this.getSubPanel(1).split(SplitterPanel.SPLIT_VERTICAL,
                        cornerstone1, cornerstone2);
                this.getSubPanel(2).split(SplitterPanel.SPLIT_VERTICAL,
                        cornerstone3, cornerstone4);
                return;

            case SplitterPanel.SPLIT_BOTH_V:// div'ed into 4
                split(SplitterPanel.SPLIT_VERTICAL);

                // split the left and the right panel
                this.getSubPanel(1).split(SplitterPanel.SPLIT_HORIZONTAL,
                        cornerstone1, cornerstone3);
                this.getSubPanel(2).split(SplitterPanel.SPLIT_HORIZONTAL,
                        cornerstone2, cornerstone4);
                return;

            case SplitterPanel.SPLIT3_LEFT:
                // The left part is split below, so only the right component is placed here.
                split(SplitterPanel.SPLIT_VERTICAL, null, cornerstone2);

                // divide the left panel
                this.getSubPanel(1).split(SplitterPanel.SPLIT_HORIZONTAL,
                        cornerstone1, cornerstone3);
                return;

            case SplitterPanel.SPLIT3_RIGHT:
                split(SplitterPanel.SPLIT_VERTICAL, cornerstone1, null);

                // divide the right panel
                this.getSubPanel(2).split(SplitterPanel.SPLIT_HORIZONTAL,
                        cornerstone2, cornerstone4);
                return;

            case SplitterPanel.SPLIT3_TOP:
                split(SplitterPanel.SPLIT_HORIZONTAL, null, cornerstone3);

                // divide the top panel
                this.getSubPanel(1).split(SplitterPanel.SPLIT_VERTICAL,
                        cornerstone1, cornerstone2);
                return;

            case SplitterPanel.SPLIT3_BOTTOM:
                split(SplitterPanel.SPLIT_HORIZONTAL, cornerstone1, null);

                // divide the bottom panel
                this.getSubPanel(2).split(SplitterPanel.SPLIT_VERTICAL,
                        cornerstone3, cornerstone4);
                return;

            case SplitterPanel.SPLIT_HORIZONTAL:  // div'ed into 2

                // split the inner panel horizontally
                split(SplitterPanel.SPLIT_HORIZONTAL, cornerstone1,
                        cornerstone3);
                return;

            case SplitterPanel.SPLIT_VERTICAL:    // div'ed into 2

                // split the inner panel vertically
                split(SplitterPanel.SPLIT_VERTICAL, cornerstone1, cornerstone2);
                return;

            // Any other value leaves the panel unsplit with no component.
            case SplitterPanel.SPLIT_NONE:

                // set this as the sole displayable contained region
                if (cornerstone1 != null)
                    add(cornerstone1);

                return;
        }

    }

    // Constructs either the outer SplitterPanel or an inner SplitterPanel
    private SplitterPanel(boolean outer) {
        // set the flag so we know just who we are
        isOuter = outer;

        this.heightOnly = false;                       // flags
        this.widthOnly = false;
        this.allowDynamicMoving = false;            // flag

        splitType = 0;                      // no splitType
        minDim = new Dimension(0, 0);     // default empty inner box
        curDim = new Dimension(0, 0);     // default empty inner box
        curLoc = new Point(0, 0);     // default empty inner box
        prefDim = new Dimension(0, 0);     // default empty pref box

        try {
            // setGapColor sets gapColor; vetoes cannot occur since no listener is registered yet.
            setGapColor(java.awt.Color.lightGray);
        } catch (PropertyVetoException e) {
            // ignore at construction
        }

        // default values
        iGapWidth = 3;
        iGapHeight = 3;
        iBdrSize = 2;
        oGapWidth = 3;
        oGapHeight = 3;
        oBdrSize = 2;

        // the outer panel creates and contains the first inner panel
        if (outer) {
            innerSP = new SplitterPanel(false);     // create the first inner panel
            // super.add is used because this class's add sends components to the inner panel.
            super.add(innerSP, -1);
            outerSP = this;                         // we're it!
            innerSP.outerSP = this;         // set the first inner panel's controller
            // curDim is still zero here, so this first layout gives the inner panel a negative
            // size until the panel is reshaped.
            layout();                               // initial layout
        }
    }

    public void setUse3DBorder(boolean use3d) throws
            java.beans.PropertyVetoException {
        if (use3dBdr == use3d) return;

        Boolean oldv = new Boolean(use3dBdr);
        Boolean newv = new Boolean(use3d);
        // A veto throws here before the field changes, so no change event fires.
        vetos.fireVetoableChange("Use3DBorder", oldv, newv);

        use3dBdr = use3d;
        changes.firePropertyChange("Use3DBorder", oldv, newv);
    }

    public boolean isUse3DBorder() {
        return use3dBdr;
    }

    public void setAllowDynamicMoving(boolean yn) throws
            java.beans.PropertyVetoException {
        if (allowDynamicMoving == yn) return;

        Boolean oldv = new Boolean(allowDynamicMoving);
        Boolean newv = new Boolean(yn);
        vetos.fireVetoableChange("AllowDynamicMoving", oldv, newv);

        allowDynamicMoving = yn;
        propagateChanges();
        changes.firePropertyChange("AllowDynamicMoving", oldv, newv);
    }

    public boolean isAllowDynamicMoving() {
        return allowDynamicMoving;
    }

    public int getSplitType() {
        SplitterPanel q = this;

        // The outer panel reports the split of its inner panel.
        if (q.isOuter) q = q.innerSP;

        return q.splitType;
    }

    public void setMoveSplitCursor(Cursor c) throws
            java.beans.PropertyVetoException {
        if (GeneralUtils.objectsEqual(moveSplitCursor, c)) return;

        Cursor oldv = moveSplitCursor;
        vetos.fireVetoableChange("MoveSplitCursor", oldv, c);

        moveSplitCursor = c;
        changes.firePropertyChange("MoveSplitCursor", oldv, c);
    }

    public void setMoveSplitCursor(int idx) throws
            java.beans.PropertyVetoException,
            IllegalArgumentException {
        Cursor c = new Cursor(idx);
        setMoveSplitCursor(c);
    }

    public Cursor getMoveSplitCursor() {
        return moveSplitCursor;
    }

    public void setGapColor(Color c) throws
            java.beans.PropertyVetoException {
        if (GeneralUtils.objectsEqual(gapColor, c)) return;

        Color oldv = gapColor;
        vetos.fireVetoableChange("GapColor", oldv, c);

        // keep a private copy of the color
        gapColor = new java.awt.Color(c.getRed(), c.getGreen(), c.getBlue());
        propagateChanges();
        changes.firePropertyChange("GapColor", oldv, c);
    }

    public Color getGapColor() {
        return gapColor;
    }

    public Color gapColor() {
        return getGapColor();
    }

    public void setEnforceMinDim(boolean b) throws
            java.beans.PropertyVetoException {
        if (enforceMinDim == b) return;

        Boolean oldv = new Boolean(enforceMinDim);
        Boolean newv = new Boolean(b);
        vetos.fireVetoableChange("EnforceMinDim", oldv, newv);

        enforceMinDim = b;
        propagateChanges();
        changes.firePropertyChange("EnforceMinDim", oldv, newv);
    }

    public boolean isEnforceMinDim() {
        return enforceMinDim;
    }

    public boolean getEnforceMinDim() {
        return isEnforceMinDim();
    }

    public void setPropResize(boolean b) throws
            java.beans.PropertyVetoException {
        if (propResize == b) return;

        Boolean oldv = new Boolean(propResize);
        Boolean newv = new Boolean(b);
        vetos.fireVetoableChange("PropResize", oldv, newv);

        propResize = b;
        propagateChanges();
        changes.firePropertyChange("PropResize", oldv, newv);
    }

    public boolean isPropResize() {
        return propResize;
    }

    public boolean getPropResize() {
        return isPropResize();
    }

    /**
     * Sets inner and outer gaps alike, then raises the outer gap to the outer border if needed.
     */
    public void setGapSizes(int all) {
        iGapWidth = all;
        iGapHeight = all;
        oGapWidth = all;
        oGapHeight = all;
        // the outer gap is kept at least as large as the outer border
        adjustOGapBdr();
        propagateChanges();

        repaint();
    }

    public void setGapSizes(int w, int h) {
        iGapWidth = w;
        iGapHeight = h;
        oGapWidth = w;
        oGapHeight = h;
        // the outer gap is kept at least as large as the outer border
        adjustOGapBdr();
        propagateChanges();

        repaint();
    }

    public void setGapSizes(int iGw, int iGh, int oGw, int oGh) {
        iGapWidth = iGw;
        iGapHeight = iGh;
        oGapWidth = oGw;
        oGapHeight = oGh;
        adjustOGapBdr();
        propagateChanges();

        repaint();
    }

    public void setBdrSizes(int i, int o) {
        iBdrSize = i;
        oBdrSize = o;
        adjustOGapBdr();
        propagateChanges();

        repaint();
    }

    public void setBdrSizes(int i) {
        iBdrSize = i;
        oBdrSize = i;
        adjustOGapBdr();
        propagateChanges();

        repaint();
    }

    public SplitterPanel getSubPanel(int idx) {
        SplitterPanel q = this;

        if (q.isOuter) q = q.innerSP;

        if (idx == 1) return q.sub1;

        if (idx == 2) return q.sub2;

        return null;
    }

    public SplitterPanel getSubPanel(int idx, int sp) {
        // Returns a sub panel only when the split type matches, so a mismatched layout gives null,
        // not a wrong panel.
        if (getSplitType() == sp) return getSubPanel(idx);

        return null;
    }

    public SplitterPanel getSub2Panel(int sp1, int splt1, int sp2, int splt2) {
        SplitterPanel p = getSubPanel(sp1, splt1);

        if (p != null) return p.getSubPanel(sp2, splt2);

        return null;
    }


    public SplitterPanel getTopPanel() {
        return getSubPanel(1, SPLIT_HORIZONTAL);
    }

    public SplitterPanel getBottomPanel() {
        return getSubPanel(2, SPLIT_HORIZONTAL);
    }

    public SplitterPanel getLeftPanel() {
        return getSubPanel(1, SPLIT_VERTICAL);
    }

    public SplitterPanel getRightPanel() {
        return getSubPanel(2, SPLIT_VERTICAL);
    }

    /**
     * Works for both SPLIT_BOTH and SPLIT_BOTH_V by choosing the order from the first split.
     */
    public SplitterPanel getTopLeftPanel() {
        if (getSplitType() == SPLIT_HORIZONTAL)
            return getSub2Panel(1, SPLIT_HORIZONTAL,
                    1, SPLIT_VERTICAL);
        else
            return getSub2Panel(1, SPLIT_VERTICAL,
                    1, SPLIT_HORIZONTAL);
    }

    public SplitterPanel getTopRightPanel() {
        if (getSplitType() == SPLIT_HORIZONTAL)
            return getSub2Panel(1, SPLIT_HORIZONTAL,
                    2, SPLIT_VERTICAL);
        else
            return getSub2Panel(2, SPLIT_VERTICAL,
                    1, SPLIT_HORIZONTAL);
    }

    public SplitterPanel getBottomLeftPanel() {
        if (getSplitType() == SPLIT_HORIZONTAL)
            return getSub2Panel(2, SPLIT_HORIZONTAL,
                    1, SPLIT_VERTICAL);
        else
            return getSub2Panel(1, SPLIT_VERTICAL,
                    2, SPLIT_HORIZONTAL);
    }

    public SplitterPanel getBottomRightPanel() {
        if (getSplitType() == SPLIT_HORIZONTAL)
            return getSub2Panel(2, SPLIT_HORIZONTAL,
                    2, SPLIT_VERTICAL);
        else
            return getSub2Panel(2, SPLIT_VERTICAL,
                    2, SPLIT_HORIZONTAL);
    }


    // readonly
    public int iGapWidth() {
        return iGapWidth;
    }

    // readonly
    public int iGapHeight() {
        return iGapHeight;
    }

    // readonly
    public int oGapWidth() {
        return oGapWidth;
    }

    // readonly
    public int oGapHeight() {
        return oGapHeight;
    }

    // readonly
    public int iBdrSize() {
        return iBdrSize;
    }

    // readonly
    public int oBdrSize() {
        return oBdrSize;
    }

    /**
     * Layout managers are bypassed; all placement is done by placeComponents.
     */
    public synchronized void layout() {
        placeComponents(); // do all the layout
    }

    public void moveSplit(int offSetX, int offSetY) {

        // Moves go to the inner panel, since only inner panels hold the split.
        if (this.isOuter) {
            this.innerSP.moveSplit(offSetX, offSetY);
            return;
        }

        // one sub panel grows by what the other one shrinks
        Dimension minsize1 = sub1.minimumSize();
        Dimension minsize2 = sub2.minimumSize();
        Rectangle rect1 = new Rectangle(sub1.curLoc.x, sub1.curLoc.y,
                sub1.curDim.width, sub1.curDim.height);
        Rectangle rect2 = new Rectangle(sub2.curLoc.x, sub2.curLoc.y,
                sub2.curDim.width, sub2.curDim.height);

        int tlx = rect1.x;
        int tly = rect1.y;

        // moves  horizontally
        if (splitType == SPLIT_HORIZONTAL) {
            if (offSetY == 0)              // no need for moving
                return;

            int ht1, ht2;

            if (offSetY > 0)                               // down
            {
                // the new height of rect2
                if (enforceMinDim) ht2 = Math.max((rect2.height - offSetY), minsize2.height);
                else ht2 = Math.max((rect2.height - offSetY), (2 * iBdrSize));

                // The two heights always add up to the same total, so sub1 grows by exactly what
                // sub2 gives up; with the floor on ht2 the move can be smaller than offSetY.
                ht1 = rect1.height + rect2.height - ht2;
            } else                                                  // up
            {
                // the new height of rect1
                if (enforceMinDim) ht1 = Math.max((rect1.height + offSetY),
                        minsize1.height);
                else ht1 = Math.max((rect1.height + offSetY),
                        (2 * iBdrSize));

                ht2 = rect2.height + rect1.height - ht1;
            }

            int wd1 = rect1.width;
            int wd2 = rect2.width;
            int tlx2 = rect2.x;
            // sub2 moves down by the change in sub1's height so the gap keeps its size.
            int tly2 = rect2.y - rect1.height + ht1;

            sub1.reshapeHeight(tly, ht1);   // move sub1
            sub2.reshapeHeight(tly2, ht2);  // move sub2
        }
        // moves vertically
        if (splitType == SPLIT_VERTICAL) {
            if (offSetX == 0)               // no need for moving
                return;

            int wd1, wd2;

            if (offSetX > 0)                                               // right
            {
                // the new width of rect2
                if (enforceMinDim) wd2 = Math.max((rect2.width - offSetX),
                        minsize2.width);
                else wd2 = Math.max((rect2.width - offSetX), (2 * iBdrSize));

                wd1 = rect1.width + rect2.width - wd2;
            } else                                                  // left
            {
                // the new width of rect1
                if (enforceMinDim) wd1 = Math.max((rect1.width + offSetX),
                        minsize1.width);
                else wd1 = Math.max((rect1.width + offSetX), (iBdrSize));

                wd2 = rect2.width + rect1.width - wd1;
            }

            int ht1 = rect1.height;
            int ht2 = rect2.height;
            int tly2 = rect2.y;
            // sub2 is shifted right by the change in sub1's width so the gap keeps its width.
            int tlx2 = rect2.x - rect1.width + wd1;

            sub1.reshapeWidth(tlx, wd1);    // move sub1
            sub2.reshapeWidth(tlx2, wd2);   // move sub2
        }

        // Both sub panels are validated and repainted because both changed bounds.
        sub1.invalidate();
        sub1.validate();
        sub1.repaint();

        sub2.invalidate();
        sub2.validate();
        sub2.repaint();
    }

    /**
     * The background is not cleared first, so paint must cover the whole area, which its three
     * branches do.
     */
    public void update(Graphics g) {
        // no background clearing, paint does all of it
        paint(g);
    }

    public void paint(java.awt.Graphics g)
    {
        Dimension myDim = size();                                       // my dimensions
        java.awt.Color backColor = getBackground();

        g.setColor(backColor);


        if (isOuter)                                                            // fill the gap area
        {
            // The outer panel fills everything with the gap colour; the inner panel covers its
            // middle, leaving the outer gap visible.
            g.setColor(gapColor);
            g.fillRect(0, 0, myDim.width, myDim.height);

            draw3DBdr(g, 0, 0, myDim.width - 1, myDim.height - 1,
                    oBdrSize, gapColor, true);
        } else if (splitType == SPLIT_NONE)                         // we only have content
        {
            g.setColor(backColor);
            g.fillRect(0, 0, myDim.width, myDim.height);

            draw3DBdr(g, 0, 0, myDim.width - 1, myDim.height - 1,
                    iBdrSize, gapColor, false);
        } else                                                                  // the gap between the sub panels
        {
            // A split panel fills with the gap colour; the sub panels cover everything but the
            // gap.
            g.setColor(gapColor);
            g.fillRect(0, 0, myDim.width, myDim.height);
        }

        super.paint(g);
    }

    public java.awt.Component getComponent() // if not split,
    {
        if (isOuter)
            return innerSP.getComponent();

        return spComponent;         // can be null
    }

    public java.awt.Component[] getComponents() {
        if (isOuter)
            return innerSP.getComponents();

        return super.getComponents();
    }

    public int getComponentCount() {
        if (isOuter)
            return innerSP.getComponentCount();

        return super.getComponentCount();
    }

    // The current size, but at least the minimum size
    public Dimension preferredSize()
    {
        // The current size is the preferred size, grown to the minimum when smaller.
        Dimension myDim = size();
        Dimension minDim = getMinimumSize();

        return new Dimension(
                Math.max(myDim.width, minDim.width),
                Math.max(myDim.height, minDim.height));
    }

    /** Compute the minimum dimensions from the contents, but at least minDim.
     */
    public Dimension minimumSize() {
        Dimension ret;
        Dimension dim1;
        Dimension dim2;

        if (isOuter)                            // we're a special panel
        {
            // find the min dimensions of the only content
            ret = new Dimension(innerSP.minimumSize());

            // The outer panel adds both gaps and both borders on each side.
            ret.width += 2 * (oGapWidth + oBdrSize);        // add 2x gap & borders
            ret.height += 2 * (oGapHeight + oBdrSize);
        } else if (splitType == SPLIT_NONE)         // inner leaf node
        {
            if (spComponent == null) {
                ret = new Dimension(0, 0);
            } else {
                ret = new Dimension(spComponent.minimumSize());
            }

            ret.width += 2 * (iBdrSize);                // add 2x border
            ret.height += 2 * (iBdrSize);
        } else                                                          // two inner panels
        {
            dim1 = sub1.minimumSize();                  // sub1, sub 2 min dimensions
            dim2 = sub2.minimumSize();

            // A horizontal split sums heights and takes only sub1's width.
            if (splitType == SPLIT_HORIZONTAL) {
                ret = new Dimension(
                        dim1.width, dim1.height + dim2.height);

                ret.height += iGapHeight;               // add gap
            } else {
                // A vertical split sums widths and takes only sub1's height.
                ret = new Dimension(
                        dim1.width + dim2.width, dim1.height);
                ret.width += iGapWidth;                 // add gap
            }
        }
        // The set minimum always wins when larger than the content.
        ret = maxDimOf(minDim, ret);

        return ret;
    }

    public void setPreferredSize(Dimension newPrefDim) {
        prefDim.width = newPrefDim.width;
        prefDim.height = newPrefDim.height;
        // prefDim is never made smaller than an earlier value.
        prefDim = maxDimOf(newPrefDim, prefDim);
        layout();
        return;
    }

    public void setMinimumSize(Dimension newMinDim) {
        minDim.width = newMinDim.width;
        minDim.height = newMinDim.height;
        // Raising the minimum also raises the preferred size to at least that value.
        prefDim = maxDimOf(newMinDim, prefDim);
        layout();
        return;
    }

    public synchronized void reshape(int x, int y, int width, int height) {
        super.reshape(x, y, width, height);

        // lay out again only if the bounds changed
        if (curDim.width != width || curDim.height != height ||
                curLoc.x != x || curLoc.y != y) {
            layout();
            curDim.width = width;
            curDim.height = height;
            curLoc.x = x;
            curLoc.y = y;
        }
    }

    public synchronized void reshapeWidth(int x, int wd) {
        Rectangle r = new Rectangle(curLoc.x, curLoc.y, curDim.width, curDim.height);

        // The new width is stored before reshape so the layout triggered there sees it and only
        // widths propagate to the sub panels.
        if (curDim.width != wd) {
            widthOnly = true;  // the width changed
            curDim.width = wd;
        }
        reshape(x, r.y, wd, r.height); // set the width/height and invoke layout
    }

    public synchronized void reshapeHeight(int y, int ht) {
        Rectangle r = new Rectangle(curLoc.x, curLoc.y, curDim.width, curDim.height);
        // The new height is stored before reshape so the following layout propagates only heights.
        if (curDim.height != ht) {
            heightOnly = true;  // the height changed
            curDim.height = ht;
        }
        reshape(r.x, y, r.width, ht); // set the width/height and invoke layout
    }

    public synchronized java.awt.Component add(java.awt.Component comp, int idx) {
        // null is not a component!
        if (comp == null)
            return null;

        // let the inner panel do the add
        if (isOuter) return innerSP.add(comp, idx);


        // out with the old in with the new
        if (spComponent != null)
            super.remove(spComponent);

        // the index is ignored
        spComponent = super.add(comp, -1);

        layout();

        return spComponent;
    }

    public java.awt.Component add(java.awt.Component comp) {
        return add(comp, -1);
    }

    /** Remove the comp from me or let sub panels remove it if it exists there
     */
    public synchronized void remove(java.awt.Component comp) {
        if (isOuter) {
            innerSP.remove(comp);
            return;
        }

        // Reference comparison; otherwise the removal is tried in both sub panels.
        if (comp == spComponent) {
            spComponent = null;  // clear ref to child
            super.remove(comp);
            return;
        }

        if (sub1 != null) sub1.remove(comp);

        if (sub2 != null) sub2.remove(comp);
    }

    public synchronized void removeAll() {
        if (isOuter)
            innerSP.removeAll();
        else {
            // super.removeAll also drops the sub panels, so they are added back and emptied,
            // keeping the split.
            super.removeAll();
            if (sub1 != null) {
                super.add(sub1, -1);
                sub1.removeAll();
            }
            if (sub2 != null) {
                super.add(sub2, -1);
                sub2.removeAll();
            }
        }

        // On the outer panel this clears a field that is always null there.
        spComponent = null;
    }

    /** Splits this panel without assigning components.
     Returns the first new sub panel, or null if the panel could not be split.
     */
    public SplitterPanel split(int conSplt) {
        return split(conSplt, null, null);
    }

    /**
     * Split this SplitterPanel vertically or horizontally
     * @param splitType The split type: SPLIT_VERTICAL or SPLIT_HORIZONTAL
     */
    public synchronized SplitterPanel split(int splitType,
                                            java.awt.Component leftRight, java.awt.Component rightBottom) {

        // the outer panel delegates to its inner panel
        if (isOuter)
            return innerSP.split(splitType, leftRight, rightBottom);

        // only unsplit panels may be split
        if (this.splitType != SplitterPanel.SPLIT_NONE) {
            return null;
        }

        // Only the two basic split types are accepted; the combined types are built by the
        // constructor.
        if (splitType != SplitterPanel.SPLIT_HORIZONTAL &&
                splitType != SplitterPanel.SPLIT_VERTICAL)     // invalid split value
        {
            return null;
        }

        sub1 = new SplitterPanel(false); // false because I am not an outer splt
        if (sub1 == null) return null;

        sub2 = new SplitterPanel(false); // false because I am not an outer splt
        if (sub2 == null) {
            super.remove(sub1);
            return null;
        }

        this.splitType = splitType;    // remember how we split
        // Every sub panel points at the same outer panel, which owns the cursor state.
        sub1.outerSP = this.outerSP;
        sub2.outerSP = this.outerSP;

        super.add(sub1, -1);
        super.add(sub2, -1);

        // add the left/right components if any exist at all
        if (leftRight != null) sub1.add(leftRight);

        if (rightBottom != null) sub2.add(rightBottom);

        // New sub panels take this panel's gaps, borders, colours and flags.
        propagateChanges();

        // Returns sub1; sub2 is reached through getSubPanel(2).
        return sub1;
    }

    /**
     * Layout managers are ignored; placeComponents positions the contents.
     */
    public void setLayout(LayoutManager l) {
    }

    /** Resets the cursor when the mouse is outside any gap and no split is being moved.
     */
    public void oGapThis(int x, int y) {

        if (!doMoveSplit && !inGap(x, y))  // use default cursor
        {
            resetCursor();
        }
    }

    public boolean oGapThis(Event e) {
        oGapThis(e.x, e.y);
        return true;
    }

    public String toString() {
        String s = "Bad Panel ";
        String s1;
        Container p = this.getParent();

        if (isOuter)
            s = "Outer ";
        else {
            if (splitType == SPLIT_NONE) s = "Unsplit ";

            if (splitType == SPLIT_VERTICAL) s = "Vertically split ";

            if (splitType == SPLIT_HORIZONTAL) s = "Horizontally split ";
        }

        if (p == null)
            s1 = " with no parent (not added)";
        else
            s1 = " with parent @" + p.hashCode();

        return s + super.toString() + ": @" + hashCode() + s1;
    }

    public synchronized void addNotify() {
        super.addNotify();

        // Loaded here so vetoes can build messages; a missing bundle throws when the panel is
        // added.
        errors = ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");

        // Listeners are created once, so repeated addNotify calls do not register duplicates.
        if (mouse == null) {
            mouse = new Mouse(this);
            addMouseListener(mouse);
        }
        if (mouseMotion == null) {
            mouseMotion = new MouseMtn();
            addMouseMotionListener(mouseMotion);
        }
        if (stVeto == null) {
            stVeto = new STVeto();
            addSplitTypeListener(stVeto);
        }
    }

    /**
     * Listeners are removed and cleared so a later addNotify registers them anew.
     */
    public synchronized void removeNotify() {
        if (mouse != null) {
            removeMouseListener(mouse);
            mouse = null;
        }
        if (mouseMotion != null) {
            removeMouseMotionListener(mouseMotion);
            mouseMotion = null;
        }
        if (stVeto != null) {
            removeSplitTypeListener(stVeto);
            stVeto = null;
        }
        super.removeNotify();
    }

    public boolean isValidSplitType(int splt) {
        switch (splt) {
            case SPLIT_NONE:
            case SPLIT_VERTICAL:
            case SPLIT_HORIZONTAL:
                return true;
            default:
                return false;
        }
    }

    /**
     * Add a PropertyChangeListener to the listener list.
     * @param listener the listener to add
     */
    public synchronized void addPropertyChangeListener(
            PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    /**
     * Remove a PropertyChangeListener from the listener list
     * @param listener the listener to remove
     */
    public synchronized void removePropertyChangeListener(
            PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    /**
     * Add a VetoableChangeListener to the listener list.
     * @param listener the listener to add
     */
    public synchronized void addVetoableChangeListener(
            VetoableChangeListener listener) {
        vetos.addVetoableChangeListener(listener);
    }

    /**
     * Remove a VetoableChangeListener from the listener list
     * @param listener the listener to remove
     */
    public synchronized void removeVetoableChangeListener(
            VetoableChangeListener listener) {
        vetos.removeVetoableChangeListener(listener);
    }

    /**
     * Add a listener for SplitType property changes.
     * @param listener the SplitType change listener to add
     */
    public synchronized void addSplitTypeListener(
            PropertyChangeListener listener) {
        changes.addPropertyChangeListener("SplitType", listener);
    }

    /**
     * Remove a SplitType property change listener
     * @param listener the SplitType listener to remove
     */
    public synchronized void removeSplitTypeListener(
            PropertyChangeListener listener) {
        changes.removePropertyChangeListener("SplitType", listener);
    }

    /**
     * Add a vetoable listener for SplitType changes.
     * @param listener the vetoable change listener to add
     */
    public synchronized void addSplitTypeListener(
            VetoableChangeListener listener) {
        vetos.addVetoableChangeListener("SplitType", listener);
    }

    /**
     * Remove a vetoable SplitType listener
     * @param listener the vetoable change listener to remove
     */
    public synchronized void removeSplitTypeListener(
            VetoableChangeListener listener) {
        vetos.removeVetoableChangeListener("SplitType", listener);
    }

    // Private and Protected methods follow

    protected MouseListener getMouseListener()
    {
        return mouse;
    }

    // Calculates the size of the first panel when a gap passes through the space.
    // algorithm:
    //	if SPACE >= PREF_1+PREF_2+GAP - pref size plus extra space in proportion to the preferred sizes
    //	else if SPACE >= MIN_1+MIN_2+GAP - min size plus extra space in proportion to the preferred sizes
    //	else if SPACE > GAP - min size reduced in proportion to the minimum sizes
    //	else SPACE
    protected int optSize(int space, int gap, int min1, int min2,
                          int pref1, int pref2) {
        int ret;
        int spc;

        gap = Math.max(gap, 0);
        // Minimums are raised to 1 so the divisions below never divide by zero.
        min1 = Math.max(min1, 1);
        min2 = Math.max(min2, 1);
        pref1 = Math.max(pref1, min1);  // pref is at least min
        pref2 = Math.max(pref2, min2);

        // Negative when the space cannot hold both preferred sizes and the gap, which selects the
        // fallback branches.
        spc = space - (pref1 + pref2 + gap);        // amt of space beyond pref

        if (spc >= 0)
        {
            // Spare space is shared in proportion to the preferred sizes, e.g. space 110, gap 10,
            // pref 30 and 50: spc 20, so the first part gets 30 + 20*30/80 = 37 and the second 110
            // - 37 - 10 = 63.
            ret = pref1 + (int) (spc * ((float) pref1 / ((float) (pref1 + pref2))));
        } else                                                                  // we have less size than pref
        {
            spc = space - (min1 + min2 + gap);      // amt of space beyond min
            if (spc >= 0)                                                   // we have enough to get min
            {
                ret = min1 + (int) (spc * ((float) pref1 / ((float) (pref1 + pref2))));
            } else {
                // With spc negative the first size shrinks below min1 in proportion to the minimum
                // sizes, e.g. space 20, gap 4, min 10 and 10: spc -4, so ret = 10 - 2 = 8.
                if (space > gap)
                    ret = min1 + (int) (spc * ((float) min1 / ((float) (min1 + min2))));
                else
                    ret = space;
            }
        }

        return ret;
    }

    // Places the inner panel, the contained component or the two sub panels
    protected void placeComponents() {

        Rectangle rect = new Rectangle(curLoc.x, curLoc.y,
                curDim.width, curDim.height);

        int tlx, tly, wd, ht;
        int tlx2, tly2, wd2, ht2;     // the second panel bounds

        if (isOuter) {
            tlx = oGapWidth + oBdrSize;       // offset to start of inner
            tly = oGapHeight + oBdrSize;
            // The width subtracts both outer gaps but only one border plus one pixel, matching the
            // inclusive width - 1 rectangle that paint draws, e.g. width 100 with gap 3 and border
            // 2 leaves 100 - 9 = 91.
            wd = rect.width - (2 * oGapWidth + oBdrSize+1);
            ht = rect.height - (2 * oGapHeight + oBdrSize+1);
            innerSP.reshape(tlx, tly, wd, ht);
            return;
        }

        Dimension min1, pref1;
        Dimension min2, pref2;

        // sub1 is inner sub panel 1, sub 2 is inner sub panel2
        if (sub1 == null) {
            min1 = new Dimension(1, 1);
            pref1 = new Dimension(1, 1);
        } else {
            min1 = sub1.minimumSize();
            pref1 = sub1.preferredSize();
        }
        if (sub2 == null) {
            min2 = new Dimension(1, 1);
            pref2 = new Dimension(1, 1);
        } else {
            min2 = sub2.minimumSize();
            pref2 = sub2.preferredSize();
        }

        switch (splitType) {

            case SPLIT_NONE:              // place the contained component inside the border
                if (spComponent != null) {
                    tlx = iBdrSize;
                    tly = iBdrSize;
                    wd = rect.width - 2 * iBdrSize;
                    ht = rect.height - 2 * iBdrSize;

                    // Borders larger than the panel would give a negative size; it is clamped to
                    // zero.
                    if (wd < 0) wd = 0;
                    if (ht < 0) ht = 0;

                    if (propResize)
                        spComponent.reshape(tlx, tly, wd, ht);
                    else
                        spComponent.move(tlx, tly);

                    // The component is laid out, invalidated and validated so its own children
                    // follow the new bounds before it repaints.
                    spComponent.layout();
                    spComponent.invalidate();
                    spComponent.validate();
                    // If the component's repaint throws, this panel repaints instead.
                    try {
                        spComponent.repaint();
                    } catch (Exception e) {
                        repaint();
                    }
                }
                return;

            case SPLIT_HORIZONTAL:        // break into top and bottom parts
                tlx = 0;
                tly = 0;                                           // screen topleft
                wd = rect.width;                              // top gets our width
                ht = optSize(                               // compute the new height
                        rect.height,
                        iGapHeight,
                        min1.height, min2.height,
                        pref1.height, pref2.height);
                tlx2 = 0;
                // The bottom panel starts after the top height plus the inner gap and takes the
                // rest, so the two heights plus the gap always add up to our height.
                tly2 = ht + iGapHeight;
                // bottom place after split + gapsz
                wd2 = rect.width;
                ht2 = rect.height - tly2;                         // bottom gets rest
            {
                break;
            }

            case SPLIT_VERTICAL:  // break into left and right parts
                tlx = 0;
                tly = 0;
                wd = optSize(                                       // computed width
                        rect.width,
                        iGapWidth,
                        min1.width, min2.width,
                        pref1.width, pref2.width);
                ht = rect.height;                                            // left gets our height
                // The right panel starts after the left width plus the inner gap and takes the
                // rest of our width.
                tlx2 = wd + iGapWidth;            // right pos after split + gapsz
                tly2 = 0;
                wd2 = rect.width - tlx2;                                   // right gets rest
                ht2 = rect.height;                             // right gets our height
            {
                break;
            }

            // Any other split type leaves the sub panels untouched.
            default: {
                return;
            }
        }

        // heightOnly and widthOnly are one-shot flags set by reshapeHeight and reshapeWidth; they
        // are cleared here so the next layout is a full reshape again.
        if (heightOnly) {
            heightOnly = false;                                    // turn off flag(one shot)
            sub1.reshapeHeight(tly, ht);        // make sub1 reflect our new height
            sub2.reshapeHeight(tly2, ht2);      // make sub2 reflect our new height
        } else if (widthOnly)                        // reflect our new width
        {
            widthOnly = false;
            sub1.reshapeWidth(tlx, wd);         // make sub1 reflect our new width
            sub2.reshapeWidth(tlx2, wd2);               // make sub2 reflect our new width
        } else
        {
            // Full reshape of both sub panels; reshape only lays them out again when their bounds
            // actually differ.
            sub1.reshape(tlx, tly, wd, ht);     // set size of first rect
            sub2.reshape(tlx2, tly2, wd2, ht2);                 // set size of second rect
        }


        sub1.invalidate();
        sub1.validate();
        sub1.repaint();

        sub2.invalidate();
        sub2.validate();
        sub2.repaint();
    }


    protected void draw3DBdr(java.awt.Graphics g,
                             int tlx, int tly, int wd, int ht,
                             int size, java.awt.Color color, boolean out) {
        // A size of zero draws nothing; a negative size returns before the colour is set.
        if (size < 0) return;
        // Without 3D the border uses a darker colour so it still shows against the gap.
        g.setColor(use3dBdr ? color : color.darker());

        int i;

        for (i = 0; i < size; i++)                    // create border size
        {
            if (use3dBdr)
                g.draw3DRect(tlx + i, tly + i, wd - 2 * i, ht - 2 * i, out);
            else
                g.drawRect(tlx + i, tly + i, wd - 2 * i, ht - 2 * i);
        }
    }

    /** recursively propagate the attributes of this panel to the contained panels
     */
    protected void propagateChanges() {
        // Recurses through the whole tree below this panel.
        if (innerSP != null) {
            propagateChangesSP(innerSP);
            innerSP.propagateChanges();
        }
        if (sub1 != null) {
            propagateChangesSP(sub1);
            sub1.propagateChanges();
        }
        if (sub2 != null) {
            propagateChangesSP(sub2);
            sub2.propagateChanges();
        }
    }

    /** Copies this panel's properties to the given child panel, without vetoes or
     property change events, and lays out again if a size affecting property changed.
     */
    protected void propagateChangesSP(SplitterPanel ch) {
        // Fields are copied directly, so no veto or property change event fires for children.
        ch.gapColor = gapColor;
        ch.enforceMinDim = enforceMinDim;
        ch.moveSplitCursor = moveSplitCursor;
        ch.propResize = propResize;

        // Layout runs again only when a size affecting value differs, which avoids repeated layout
        // during recursion.
        if (ch.oGapWidth != oGapWidth ||
                ch.iGapWidth != iGapWidth ||
                ch.oGapHeight != oGapHeight ||
                ch.iGapHeight != iGapHeight ||
                ch.iBdrSize != iBdrSize ||
                ch.oBdrSize != oBdrSize ||
                ch.use3dBdr != use3dBdr ||
                ch.allowDynamicMoving != allowDynamicMoving) {
            ch.oGapWidth = oGapWidth;
            ch.iGapWidth = iGapWidth;
            ch.oGapHeight = oGapHeight;
            ch.iGapHeight = iGapHeight;
            ch.iBdrSize = iBdrSize;
            ch.oBdrSize = oBdrSize;
            ch.use3dBdr = use3dBdr;
            ch.allowDynamicMoving = allowDynamicMoving;

            layout();                   // reflect changes made
            ch.layout();                // to container gap/border size
        }
    }

    /** Returns the dimensions that contain both given dimensions
     */
    protected Dimension maxDimOf(Dimension d1, Dimension d2) {
        return new Dimension(
                Math.max(d1.width, d2.width),
                Math.max(d1.height, d2.height));
    }

    protected void resetCursor() {
        // The changed-cursor flag lives on the outer panel, shared by every panel in the tree.
        if (!outerSP.cursorChanged) return;

        try {
            outerSP.cursorChanged = false;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));  // normal pointer
            outerSP.cursorChanged = false;
            cursorCh = null;
        } catch (IllegalArgumentException ee) {
            ;
        }
    }

    /**
     * Sets the cursor on the outer panel. While the outer panel's cursor
     * is marked as changed, further changes are ignored.
     */
    public synchronized void setCursor(Cursor cusr) {
        // While the flag is set, later cursor changes are ignored until resetCursor clears it, so
        // the move cursor stays during a drag.
        if (outerSP.cursorChanged) return;  // don't alter this

        if (isOuter) {
            try {
                super.setCursor(cusr);
                cursorChanged = true;
            } catch (IllegalArgumentException ee) {
                ;
            }
        } else
            outerSP.setCursor(cusr);
    }

    /// return true if x,y is within the specified component, less its border
    protected boolean inComponent(Component c, int x, int y) {
        Rectangle r = c.bounds();
        // The rectangle shrinks by the inner border plus one pixel on each side, so the sub
        // panel's border counts as gap.
        r.grow(-iBdrSize - 1, -iBdrSize - 1);

        if (x - r.x >= 0 && x - r.x <= r.width &&
                y - r.y >= 0 && y - r.y <= r.height)
            return true;

        return false;
    }

    protected boolean inGap(int relx, int rely) {
        if (inGap1(relx, rely)) return true;

        // The point is moved into the inner panel's coordinates before recursing.
        if (isOuter) return // check for gap at first inner level
                    innerSP.inGap(relx - innerSP.curLoc.x, rely - innerSP.curLoc.y);

        // else check subpanels, recursively
        if (splitType == SPLIT_HORIZONTAL || splitType == SPLIT_VERTICAL) {
            // Each sub panel is tested in its own coordinates, so gaps at any depth count.
            if (sub1.inGap(relx - sub1.curLoc.x, rely - sub1.curLoc.y) ||
                    sub2.inGap(relx - sub2.curLoc.x, rely - sub2.curLoc.y))
                return true;
        }
        return false;
    }


    /// return true if x,y falls within the gap between the two sub panels of this panel
    protected boolean inGap1(int x, int y) {
        // Coordinates are relative to this panel.
        if (!inside(x, y)) return false;

        if (isOuter) return false;          // border, not a gap

        // Points near the outer frame are not treated as a gap even when they fall between sub
        // panels.
        if (inOutBoarder(x, y)) return false;     // outer border area

        // in the gap when you're inside a split panel but outside the subpanels
        if (splitType == SPLIT_HORIZONTAL || splitType == SPLIT_VERTICAL) {
            if (inComponent(sub1, x, y) || inComponent(sub2, x, y))
                return false;

            // cursorCh records this panel so forwarded presses can name it as the event source.
            if (inComponent(this, x, y)) cursorCh = this;

            return true;
        }

        return false;
    }


    /// return true if x,y lies outside the area of the outer panel
    /// that is left after removing the borders and half the outer gap
    protected boolean inOutBoarder(int x, int y) {
        int x1;
        int y1;

        Component c = this;

        Rectangle r = c.bounds();
        x1 = r.x;
        y1 = r.y;

        // sum the locations up to the outer panel
        while (c != outerSP) {
            c = c.getParent();
            r = c.bounds();
            x1 += r.x;
            y1 += r.y;
        }

        r = outerSP.bounds();
        // Shrinks by both borders, half the outer gap and four more pixels per side, then shifts
        // by half the gap.
        r.grow(-(outerSP.iBdrSize + outerSP.oBdrSize + (outerSP.oGapWidth / 2) + 4),
                -(outerSP.iBdrSize + outerSP.oBdrSize + (outerSP.oGapHeight / 2) + 4));

        r.move(r.x + (outerSP.oGapWidth / 2), r.y + (outerSP.oGapHeight / 2));

        if (r.inside(x1 + x, y1 + y))
            return false;

        return true;
    }

    /// keep the outer gap at least as large as the outer border
    protected void adjustOGapBdr() {
        // Keeps the outer gap at least as large as the outer border, e.g. gap 1 with border 2
        // gives gap 2.
        if (oGapWidth < oBdrSize) {
            oGapWidth = Math.max(0, oBdrSize);
        }
        if (oGapHeight < oBdrSize) {
            oGapHeight = Math.max(0, oBdrSize);
        }
    }

    // Starts and ends moving a split on mouse press and release
    static class Mouse extends MouseAdapter implements Serializable {

        private SplitterPanel splitter;

        public void mousePressed(MouseEvent e) {
            int x = e.getX(), y = e.getY();

            if (splitter.isOuter) {
                splitter.oGapThis(x, y);
                return;
            }

            // Only a split panel starts a move, and only when the move cursor is showing.
            if (splitter.splitType == SplitterPanel.SPLIT_HORIZONTAL &&
                    splitter.outerSP.cursorChanged) {
                splitter.doMoveSplit = true;
                splitter.moveFromX = x;
                splitter.moveFromY = y;
                return;
            }

            if (splitter.splitType == SplitterPanel.SPLIT_VERTICAL &&
                    splitter.outerSP.cursorChanged) {
                splitter.doMoveSplit = true;
                splitter.moveFromX = x;
                splitter.moveFromY = y;
                return;
            }
            // if the cursor is changed, pass the press on to the parent panel
            if (splitter.outerSP.cursorChanged) {
                Point p = splitter.location();

                // adjust the x,y to the parent's coordinates
                SplitterPanel parent = (SplitterPanel) splitter.getParent();

                if (parent == null) return;

                MouseListener l = parent.mouse;

                if (l != null)
                    l.mousePressed(new MouseEvent(
                            SplitterPanel.cursorCh, e.getID(), e.getWhen(), e.getModifiers(),
                            p.x + x, p.y + y, e.getClickCount(),
                            e.isPopupTrigger())
                    );
            }
        }

        public void mouseReleased(MouseEvent e) {
            int x = e.getX(), y = e.getY();

            if (splitter.isOuter) {
                splitter.oGapThis(x, y);
                return;
            }

            // Moves the split by the full distance since the press, ending the move.
            if (splitter.doMoveSplit) {
                splitter.moveSplit((x - splitter.moveFromX), (y - splitter.moveFromY));
                splitter.doMoveSplit = false;
            }
        }

        Mouse(SplitterPanel sp) {
            splitter = sp;
            splitter = sp;
        }
    }

    class MouseMtn
            implements MouseMotionListener, Serializable {
        public void mouseMoved(MouseEvent e) {
            int x = e.getX(), y = e.getY();

            if (isOuter) {
                oGapThis(x, y);
                return;
            }

            // Over this panel's own gap the move cursor is shown.
            if (splitType == SplitterPanel.SPLIT_HORIZONTAL && inGap1(x, y)) {
                setCursor(moveSplitCursor);
                return;
            }

            if (splitType == SplitterPanel.SPLIT_VERTICAL && inGap1(x, y)) {
                setCursor(moveSplitCursor);
                return;
            }

            if (!doMoveSplit && !inGap(x, y))    // check we are outside of gap
                resetCursor();                      // area to release default cursor
        }

        public void mouseDragged(MouseEvent e) {
            int x = e.getX(), y = e.getY();

            if (isOuter) {
                oGapThis(x, y);
                return;
            }

            if (doMoveSplit) {
                setCursor(moveSplitCursor);
                // Dynamic moving moves the split at once and resets the start point, so each drag
                // step moves only by the new offset.
                if (allowDynamicMoving) {
                    moveSplit((x - moveFromX), (y - moveFromY));
                    moveFromX = x;
                    moveFromY = y;
                }
            }
        }
    }

    // Vetoes invalid split types
    class STVeto
            implements VetoableChangeListener, Serializable {
        public void vetoableChange(PropertyChangeEvent evt)
                throws PropertyVetoException {
            // The new value must be an Integer, else the cast throws.
            int newSplt = ((Integer) evt.getNewValue()).intValue();

            if (!isValidSplitType(newSplt)) {
                throw new PropertyVetoException(
                        errors.getString("InvalidSplitType") + newSplt,
                        evt);
            }
        }
    }
}
