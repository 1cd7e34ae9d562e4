// Stand-in for symantec.itools.awt.SimpleWizardController of the Symantec Visual Cafe class
// library, which no package registry serves.
package symantec.itools.awt;

import java.awt.Component;

/**
 * Leads through the wizard's pages in their order. A page set with setPreviousPage or
 * setNextPage (or by index) replaces the neighbour for the next move only; every move resets it.
 * Previous is enabled when there is a page before, Next when there is one after, Finish on the
 * last page; each can also be switched off.
 */
public class SimpleWizardController implements WizardController
{
	protected WizardInterface wizard;
	protected int curIndex = -1;
	protected Component previousPage;
	protected Component nextPage;
	protected boolean previousEnabled = true;
	protected boolean nextEnabled = true;
	protected boolean finishEnabled = true;
	protected boolean cancelEnabled = true;
	protected boolean helpEnabled = true;

	public SimpleWizardController(WizardInterface wizard)
	{
		this.wizard = wizard;
	}

	public void doPrepare()
	{
		doPrepare(0);
	}

	/**
	 * Starts at the page with the given index.
	 */
	public void doPrepare(int startIndex)
	{
		curIndex = startIndex;
		resetChainInfo();
	}

	public void preparePage(Component page, int direction)
	{
	}

	public void pageShown(Component page)
	{
		curIndex = indexOf(page);
	}

	public boolean validatePage(Component source, Component dest, int direction)
	{
		return true;
	}

	public void pageHidden(Component page)
	{
	}

	public void doFinish()
	{
	}

	public void doCancel()
	{
	}

	public void doHelp()
	{
	}

	public boolean isPreviousEnabled()
	{
		return previousEnabled && getPreviousPage() != null;
	}

	public boolean isNextEnabled()
	{
		return nextEnabled && getNextPage() != null;
	}

	public boolean isFinishEnabled()
	{
		return finishEnabled && curIndex != -1 && curIndex == wizard.getPageCount() - 1;
	}

	public boolean isCancelEnabled()
	{
		return cancelEnabled;
	}

	public boolean isHelpEnabled()
	{
		return helpEnabled;
	}

	public Component getPreviousPage()
	{
		if (previousPage != null)
			return previousPage;
		return curIndex > 0 && curIndex - 1 < wizard.getPageCount() ? wizard.getComponentAt(curIndex - 1) : null;
	}

	public Component getNextPage()
	{
		if (nextPage != null)
			return nextPage;
		return curIndex + 1 < wizard.getPageCount() ? wizard.getComponentAt(curIndex + 1) : null;
	}

	public void setPreviousPageIndex(int index)
	{
		setPreviousPage(wizard.getComponentAt(index));
	}

	public void setNextPageIndex(int index)
	{
		setNextPage(wizard.getComponentAt(index));
	}

	public void setPreviousPage(Component page)
	{
		previousPage = page;
		wizard.updateButtonsState();
	}

	public void setNextPage(Component page)
	{
		nextPage = page;
		wizard.updateButtonsState();
	}

	public void setPreviousEnabled(boolean enable)
	{
		previousEnabled = enable;
		wizard.updateButtonsState();
	}

	public void setNextEnabled(boolean enable)
	{
		nextEnabled = enable;
		wizard.updateButtonsState();
	}

	public void setFinishEnabled(boolean enable)
	{
		finishEnabled = enable;
		wizard.updateButtonsState();
	}

	public void setCancelEnabled(boolean enable)
	{
		cancelEnabled = enable;
		wizard.updateButtonsState();
	}

	public void setHelpEnabled(boolean enable)
	{
		helpEnabled = enable;
		wizard.updateButtonsState();
	}

	public void resetChainInfo()
	{
		previousPage = null;
		nextPage = null;
	}

	private int indexOf(Component page)
	{
		for (int i = 0; i < wizard.getPageCount(); i++) {
			if (wizard.getComponentAt(i) == page)
				return i;
		}
		return -1;
	}
}
