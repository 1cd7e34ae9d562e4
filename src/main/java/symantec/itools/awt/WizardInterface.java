package symantec.itools.awt;

import java.awt.Component;

/**
 * The operations a wizard exposes to its pages and controller. Each method mirrors the Wizard
 * method of the same name, and WizardBeanInfo publishes most of them as connection points.
 */
public interface WizardInterface {

    // get methods

    /**
     * Gets the number of pages in the wizard.
     * @see Wizard#getPageCount() Wizard.getPageCount()
     */
    public int getPageCount();
    
    /**
     * Gets the currently active page's index in the wizard.
     * @see Wizard#getSelectedIndex() Wizard.getSelectedIndex()
     */
    public int getSelectedIndex();
    
    /**
     * Gets the page located in <code>i</code> position.
     * @see Wizard#getComponentAt(int) Wizard.getComponentAt(int)
     */
    public Component getComponentAt(int i);
    
    // set methods

    /**
     * Sets the previous page from its index in the wizard.
     * @see Wizard#setPreviousPageIndex(int) Wizard.setPreviousPageIndex(int)
     */
    public void setPreviousPageIndex(int index);

    /**
     * Sets the next page from its index in the wizard.
     * @see Wizard#setNextPageIndex(int) Wizard.setNextPageIndex(int)
     */
    public void setNextPageIndex(int index);
    
    /**
     * Sets the previous page to the component passed in.
     * @see Wizard#setPreviousPage(Component) Wizard.setPreviousPage(Component)
     */
    public void setPreviousPage(Component comp);
    
    /**
     * Sets the next page to the component passed in.
     * @see Wizard#setNextPage(Component) Wizard.setNextPage(Component)
     */
    public void setNextPage(Component comp);

    /**
     * Updates the state of the Previous, Next, Finish, Cancel, and Help buttons.
     */ 
    public void updateButtonsState();

    /**
     * Enables or disables the state of the Previous button.
     * @see Wizard#setPreviousEnabled(boolean) Wizard.setPreviousEnabled(boolean)
     */
    public void setPreviousEnabled(boolean enable);

    /**
     * Enables or disables the state of the Next button.
     * @see Wizard#setNextEnabled(boolean) Wizard.setNextEnabled(boolean)
     */
    public void setNextEnabled(boolean enable);

    /**
     * Enables or disables the state of the Finish button.
     * @see Wizard#setFinishEnabled(boolean) Wizard.setFinishEnabled(boolean)
     */
    public void setFinishEnabled(boolean enable);  

    /**
     * Enables or disables the state of the Cancel button.
     * @see Wizard#setCancelEnabled(boolean) Wizard.setCancelEnabled(boolean)
     */
    public void setCancelEnabled(boolean enable);

    /**
     * Enables or disables the state of the Help button.
     * @see Wizard#setHelpEnabled(boolean) Wizard.setHelpEnabled(boolean)
     */
    public void setHelpEnabled(boolean enable);

    /**
     * Moves to the previous page in the Wizard.
     * @see Wizard#goPrevious() Wizard.goPrevious()
     */
    public void goPrevious();

    /**
     * Moves to the next page in the Wizard.
     * @see Wizard#goNext() Wizard.goNext()
     */
    public void goNext();

    /**
     * Notifies the Wizard to perform the finish operation.
     * @see Wizard#doFinish() Wizard.doFinish()
     */
    public void doFinish();

    /**
     * Notifies the Wizard to perform the cancel operation.
     * @see Wizard#doCancel() Wizard.doCancel()
     */
    public void doCancel();

    /**
     * Notifies the Wizard to perform the Help operation.
     * @see Wizard#doHelp() Wizard.doHelp()
     */
    public void doHelp();

}
