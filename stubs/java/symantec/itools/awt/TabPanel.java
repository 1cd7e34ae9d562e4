// Stand-in for symantec.itools.awt.TabPanel of the Symantec Visual Cafe class library, which no
// package registry serves.
package symantec.itools.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;

import javax.swing.JTabbedPane;

/**
 * A panel that shows one of its pages at a time, chosen by clicking the page's tab.
 */
public class TabPanel extends Panel
{
	protected JTabbedPane tabs = new JTabbedPane();

	public TabPanel()
	{
		setLayout(new BorderLayout());
		add(tabs, BorderLayout.CENTER);
	}

	/**
	 * Adds a page with a tab showing the given label.
	 */
	public void addTabPanel(String label, boolean enabled, Component panel)
	{
		tabs.addTab(label, panel);
		tabs.setEnabledAt(tabs.getTabCount() - 1, enabled);
	}

	/**
	 * The index of the page shown, or -1 when there is none.
	 */
	public int getCurrentPanelNdx()
	{
		return tabs.getSelectedIndex();
	}

	public Component getTabPanel(int index)
	{
		return tabs.getComponentAt(index);
	}
}
