/*
 * A list cell renderer that marks chosen row indexes, held in closedList, with marcColor and a
 * shared tooltip. The caller fills the set with addItemClosed, clears it with clearItemClosed, and
 * each paint looks up the row index there.
 */
package se.obteza.humlan.catalogue;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * <h:u>Description:</h:u>
 * <P>
 * 
 * <UL>
 * <LI>JList Cell Render that marks the items whose indexes are in closedList with marcColor (red by default)
 * <LI>closedList ArrayList with closed tab indexes
 * </UL>
 * 
 */

public class ClosedListCellRender extends JLabel implements ListCellRenderer {

    private static final long serialVersionUID = 1L;
    protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
    private ArrayList<Integer> closedList = new ArrayList<Integer>();
    private String toolTipTextStr;
    private Color marcColor = Color.red;

    public ClosedListCellRender() {
        super();
        setBorder(noFocusBorder);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        if (isSelected) {
            // A selected marked row gets marcColor as its background; an unselected one keeps the
            // list background but uses marcColor for its text.
            this.setBackground(closedList.contains(index) ? marcColor : list.getSelectionBackground());
            this.setForeground(list.getSelectionForeground());
            // A combo box's display area renders with index -1, so it stays transparent there and
            // opaque only for real rows.
            this.setOpaque(index >= 0);
        } else {
            this.setBackground(list.getBackground());
            this.setForeground(closedList.contains(index) ? marcColor : Color.black);
            this.setOpaque(false);
        }

        // Unmarked rows get an empty tooltip so a marked row's tooltip does not carry over to this
        // reused renderer.
        if (closedList.contains(index)) {
            this.setToolTipText(toolTipTextStr);
        } else {
            this.setToolTipText("");
        }

        if (value instanceof Icon) {
            setIcon((Icon) value);
        } else {
            setText((value == null) ? "" : value.toString()); //$NON-NLS-1$
        }

        return this;
    }

    public void addItemClosed(Integer index) {
        // Duplicates are allowed; they do not change the result of contains.
        closedList.add(index);
    }

    public void clearItemClosed() {
        closedList.clear();
    }

    public void setToolTipTextStr(String toolTipTextStr) {
        this.toolTipTextStr = toolTipTextStr;
    }

    /**
     * @param marcColor
     *            the marcColor to set
     */
    public void setMarcColor(Color marcColor) {
        this.marcColor = marcColor;
    }
}
