package symantec.itools.awt;

import java.awt.Component;

/**
 * Callback contract for an object that drives a wizard's page sequence and button states. The int
 * constants are the direction or button codes passed to these methods.
 */
public interface WizardController {

    // constants
    
    /**
     * The WizardController is informed that the user has clicked Previous.
     */
    public final int PREVIOUS=0;
    
    /**
     * The WizardController is informed that the user has clicked Next.
     */
    public final int NEXT=1;
    
    /**
     * The WizardController is informed that the user has clicked Finish.
     */
    public final int FINISH=2;
    
    /**
     * The WizardController is informed that the user has clicked Cancel.
     */
    public final int CANCEL=3;
    
    /**
     * The WizardController is informed that the user has clicked Help.
     */
    public final int HELP=4;

    /*
     * WizardController methods.
     */

    /**
     * To be implemented by a WizardController
     */
    public void doPrepare();

    /**
     * To be implemented by a WizardController
     */
    public void preparePage(Component page, int direction);

    /**
     * To be implemented by a WizardController
     */
    public void pageShown(Component page);

    /**
     * To be implemented by a WizardController
     */
    public boolean validatePage(Component source, Component dest, int direction);

    /**
     * To be implemented by a WizardController
     */
    public void pageHidden(Component page);

    /**
     * To be implemented by a WizardController
     */
    public void doFinish();

    /**
     * To be implemented by a WizardController
     */
    public void doCancel();

    /**
     * To be implemented by a WizardController
     */
    public void doHelp();

    /**
     * To be implemented by a WizardController
     */
    public boolean isPreviousEnabled();

    /**
     * To be implemented by a WizardController
     */
    public boolean isNextEnabled();

    /**
     * To be implemented by a WizardController
     */
    public boolean isFinishEnabled();

    /**
     * To be implemented by a WizardController
     */
    public boolean isCancelEnabled();

    /**
     * To be implemented by a WizardController
     */
    public boolean isHelpEnabled();

    /**
     * To be implemented by a WizardController
     */
    public Component getPreviousPage();

    /**
     * To be implemented by a WizardController
     */
    public Component getNextPage();

    /**
     * To be implemented by a WizardController
     */
    public void setPreviousPageIndex(int index);
    
    /**
     * To be implemented by a WizardController
     */
    public void setNextPageIndex(int index);

    /**
     * To be implemented by a WizardController
     */
    public void setPreviousPage(Component page);
    
    /**
     * To be implemented by a WizardController
     */
    public void setNextPage(Component page);

    /**
     * To be implemented by a WizardController
     */
    public void setPreviousEnabled(boolean enable);

    /**
     * To be implemented by a WizardController
     */
    public void setNextEnabled(boolean enable);

    /**
     * To be implemented by a WizardController
     */
    public void setFinishEnabled(boolean enable);

    /**
     * To be implemented by a WizardController
     */
    public void setCancelEnabled(boolean enable);

    /**
     * To be implemented by a WizardController
     */
    public void setHelpEnabled(boolean enable);
    
    /**
     * To be implemented by a WizardController
     */
    public void resetChainInfo();


}
