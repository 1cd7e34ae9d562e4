// Stand-in for com.sun.java.swing.plaf.windows.WindowsComboBoxUI, which only a JDK for Windows
// has; here the combo box is drawn by the Basic look and feel.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * The Basic combo box UI under the name its callers extend.
 */
public class WindowsComboBoxUI extends BasicComboBoxUI
{
}
