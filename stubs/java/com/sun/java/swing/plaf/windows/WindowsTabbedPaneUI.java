// Stand-in for com.sun.java.swing.plaf.windows.WindowsTabbedPaneUI, which only a JDK for Windows
// has; here the tabbed pane is drawn by the Basic look and feel.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * The Basic tabbed pane UI under the name its callers extend.
 */
public class WindowsTabbedPaneUI extends BasicTabbedPaneUI
{
}
