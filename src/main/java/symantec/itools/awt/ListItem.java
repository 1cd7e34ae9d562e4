/*
 * Holds one list entry's state: text, optional image and URL, enabled, selected and edited flags,
 * color, cell border settings, and the cached pixel width of the text. Both constructors set the
 * same defaults (not selected, not edited, dirty, no color, black border) and compute the width
 * from the supplied FontMetrics. lineWidth changes only through updateWidth. Because image and
 * bDirty are transient, a deserialized item comes back with a null image and bDirty false.
 */
package symantec.itools.awt;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Image;
import java.io.Serializable;
import java.net.URL;

class ListItem implements Serializable
{
    URL url;
    transient Image image;
    String sText;
    boolean bEnabled;
    boolean bSelected;
    transient boolean bDirty;
    Color color;
    int lineWidth;
    boolean bCellBorder;
    Color cellBorderColor;
    boolean bEdited;

    public ListItem(Image img, String text, boolean bEnabled, FontMetrics fm, boolean bCellBorder)
    {
        bEdited = false;
        image = img;
        sText = text;
        this.bEnabled = bEnabled;
        bSelected = false;
        bDirty = true;
        color = null;
        this.bCellBorder = bCellBorder;
        cellBorderColor = Color.black;
        updateWidth(fm);
    }

    public ListItem(Image img, URL url, String text, boolean bEnabled, FontMetrics fm, boolean bCellBorder)
    {
        bEdited = false;
        image = img;
        this.url = url;
        sText = text;
        this.bEnabled = bEnabled;
        bSelected = false;
        bDirty = true;
        color = null;
        this.bCellBorder = bCellBorder;
        cellBorderColor = Color.black;
        updateWidth(fm);
    }

    public void updateWidth(FontMetrics fm)
    {
        // With no FontMetrics the width falls back to 0; otherwise it is the advance width in
        // pixels of sText in that font.
        if(fm != null)
            lineWidth = fm.stringWidth(sText);
        else
            lineWidth = 0;
    }

    public String toString()
    {
        String s = "ListItem " + sText;
        if(image != null)
            s = s + " [Image]";
        if(color != Color.black)
            s = s + " [Colored]";
        if(bEnabled)
            s = s + " [Enabled]";
        else
            s = s + " [Disabled]";
        if(bSelected)
            s = s + " [Selected]";
        else
            s = s + " [Not Selected]";
        // Only dirty items are tagged, while the enabled and selected states always print one of
        // their two tags.
        if(bDirty)
            s = s + " [Dirty]";
        return s;
    }
}
