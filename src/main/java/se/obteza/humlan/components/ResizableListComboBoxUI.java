/*
 * Windows-style combo box UI whose drop-down popup keeps its computed height but takes its width
 * from the width field, so the list can differ in width from the box.
 */
package se.obteza.humlan.components;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class ResizableListComboBoxUI extends WindowsComboBoxUI {
    int width;
    
    public ResizableListComboBoxUI(int width) {
        this.width = width;
    }
    
    /**
     * Takes effect the next time the popup asks for its preferred size.
     */
    public void setPopupSize(int width) {
        this.width = width;
    }
    
    protected ComboPopup createPopup() {
        BasicComboPopup tPopup = new BasicComboPopup( comboBox ) {
		private static final long serialVersionUID = 1L;

		public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		size.width = width;
		return size;
		}
		};
		tPopup.setLayout(new GridLayout(1,1));
		return tPopup;
	}
}
