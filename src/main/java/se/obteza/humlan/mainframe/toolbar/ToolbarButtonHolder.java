/*
 * Mutable record of one toolbar button's name, label, group and order numbers, icon bytes and
 * Swing button.
 */
package se.obteza.humlan.mainframe.toolbar;

import javax.swing.AbstractButton;

public class ToolbarButtonHolder {
    public String fileName;
    public String label;
    public int group;
    public int order;
    public byte[] icon;
    public AbstractButton button;
}
