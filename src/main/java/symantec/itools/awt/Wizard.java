package symantec.itools.awt;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.awt.shape.HorizontalLine;

/**
 * A container that shows one page at a time, with "Previous", "Next",
 * "Finish", "Cancel" and "Help" buttons below the page area.
 * <br>
 * Navigation between pages is decided by a WizardController object;
 * by default a SimpleWizardController is used.
 * <br>
 * Components added to the Wizard become its pages.
 */
public class Wizard extends Panel implements WizardInterface, Serializable {
  // control
  private WizardController controller;
  private boolean controllerPrepared = false;/// any page has been prepared?

  // if true, the wizard behaves at design time as it does at run time
  private boolean ignoreDesignTime = false;

  private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
  private PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private Vector vPages;
  private int firstPageIndex;
  private int curIndex = -1;	/// current showing page.
  private Component userComponent;/// the visible component

  // event
  private Action action;
  private Mouse mouse;

  // basic ui
  protected Panel panel1;		// for the userComponents
  protected HorizontalLine horizontalLine1;
  protected Panel panel2;		// for the buttons

  // buttons
  protected Panel panel3;
  protected Button previousButton;
  protected Button nextButton;
  protected Button finishButton;
  protected Panel panel4;
  protected Button cancelButton;
  protected Button helpButton;

  /// property helpButtonVisible
  private boolean helpButtonVisible = true;

  /// property combinedButton
  private boolean combinedButton = false;

  private Vector actionListeners;

  // button labels, read from the resource bundle
  protected static String PREVIOUS_LABEL;
  protected static String NEXT_LABEL;
  protected static String FINISH_LABEL;
  protected static String CANCEL_LABEL;
  protected static String HELP_LABEL;

  // same values as the FlowLayout alignments
  public static final int LEFT = 0;
  public static final int CENTER = 1;
  public static final int RIGHT = 2;

  protected static boolean newButtonOrder;

  public void setIgnoreDesignTime(boolean i) {
    ignoreDesignTime = i;
  }
  public boolean getIgnoreDesignTime() {
    return ignoreDesignTime;
  }

  public Wizard() {
    // setLayout() of this class is a no-op, so use the superclass one
    super.setLayout(new GridBagLayout());

    // ---- userComponent ----
    panel1 = new Panel();
    panel1.setLayout(null);
		{
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0; constraints.gridy = 0;
      constraints.weightx = 1.0; constraints.weighty = 1.0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.insets = new Insets(0, 0, 0, 0);
      ((GridBagLayout)super.getLayout()).setConstraints(
					panel1, constraints);
	  }
    // Adds directly through the superclass, because this class's addImpl treats every added
    // component as a page.
    super.addImpl(panel1, null, -1);

    // ---- horizontal line ----
    horizontalLine1 = new HorizontalLine();
    try {
      horizontalLine1.setBevelStyle(0);
    } catch (PropertyVetoException ex) { }
    {
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0; constraints.gridy = 1;
      constraints.weightx = 1.0; constraints.weighty = 0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.insets = new Insets(0, 0, 0, 0);
      ((GridBagLayout)super.getLayout()).setConstraints(
          horizontalLine1, constraints);
    }
    super.addImpl(horizontalLine1, null, -1);

    // ---- panel2 ----
    panel2 = new Panel();
    panel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
  	{
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0; constraints.gridy = 2;
      constraints.weightx = 1.0; constraints.weighty = 0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.insets = new Insets(2, 2, 2, 2);
      ((GridBagLayout)super.getLayout()).setConstraints(panel2, constraints);
  	}
		{super.addImpl(panel2, null, -1); }

    panel3 = new Panel();
    panel3.setLayout(new GridLayout());

    // ---- Previous button ----
    previousButton = new Button();
    previousButton.setActionCommand("button");
    previousButton.setLabel(PREVIOUS_LABEL);
    previousButton.setEnabled(false);
    panel3.add(previousButton);

    // ---- Next button ----
    nextButton = new Button();
    nextButton.setActionCommand("button");
    nextButton.setLabel(NEXT_LABEL);
    nextButton.setEnabled(false);
    panel3.add(nextButton);

    // ---- Finish button ----
    finishButton = new Button();
    finishButton.setActionCommand("button");
    finishButton.setLabel(FINISH_LABEL);
    finishButton.setEnabled(false);
    panel3.add(finishButton);

    panel4 = new Panel();
    panel4.setLayout(new GridLayout(1, 2, 6, 0));

    // ---- Cancel button ----
    cancelButton = new Button();
    cancelButton.setActionCommand("button");
    cancelButton.setLabel(CANCEL_LABEL);
    // ignoreDesignTime is always false at this point, so only Beans.isDesignTime decides.
    if (ignoreDesignTime==false && Beans.isDesignTime())
      cancelButton.setEnabled(false);

    // ---- Help button ----
    helpButton = new Button();
    helpButton.setActionCommand("button");
    helpButton.setLabel(HELP_LABEL);
    if (ignoreDesignTime==false && Beans.isDesignTime())
      helpButton.setEnabled(false);

    // The order is fixed when the wizard is built; changing newButtonOrder later leaves existing
    // wizards unchanged.
    if (newButtonOrder) {
      panel2.add(panel4);
      panel2.add(panel3);
      panel4.add(helpButton);
      panel4.add(cancelButton);
    }
    else {
        panel2.add(panel3);
        panel2.add(panel4);
        panel4.add(cancelButton);
        panel4.add(helpButton);
    }

    // ---- Pages table ----
    vPages = new Vector();

    // ---- misc ----
    actionListeners = new Vector();

    // ---- Controller object ----
    controller = new SimpleWizardController(this);
  }

  /**
   * The index of the first page to be shown. Negative values are ignored.
   */
  public void setFirstPageIndex(int p) {
    if (p >= 0) {
      firstPageIndex = p;
    }
  }

  /**
   * Set a new WizardController object. If the old controller was
   * prepared, it is cancelled and the new one is started at the
   * first page.
   */
  public void setWizardController(WizardController wc) {
	    WizardController oldcontroller = controller;
  	  controller = wc;
    	// A controller that was never prepared is simply swapped in; a prepared one is cancelled
    	// first and the new one restarts at firstPageIndex, not at the page shown now.
    	if (controllerPrepared) {
	      oldcontroller.doCancel();
      	controllerPrepared = false;
      	hidePage();
      	initiateController(firstPageIndex);
    }
    updateButtonsState();
  }

  /**
   * Prepares the controller and shows the page at the given index.
   */
  private void initiateController(int s) {
	    Component p = getComponentAt(s);	/// the first page to be shown

    if (controllerPrepared == false) {
  	  // SimpleWizardController is told the starting index; any other controller only gets the
  	  // no-argument doPrepare.
  	  if (controller instanceof SimpleWizardController) {
	        ((SimpleWizardController)controller).doPrepare(s);
  	  }
	    else {
    		  controller.doPrepare();
			}
    	controllerPrepared = true;
  	  // Chain info is reset before every preparePage call, here and in goPrevious and goNext, so
  	  // the controller starts each move from fresh state.
  	  controller.resetChainInfo();
    	// The new controller is prepared as if moving forward, with 1 as the direction code used
    	// by goNext.
    	controller.preparePage(p, 1);	// 1: moving to the next page
	    showPage(p);	/// userComponent = thisone
  	  curIndex = s;
    	controller.pageShown(p);
	}
}

  public WizardController getWizardController() {
  return controller;
  }

  /**
   * read-only property
   */
  public int getSelectedIndex() {
  return curIndex;
}

  /**
   * Replaces the page at the given index.
   */
  public void setComponentAt(int index, Component p)
    throws PropertyVetoException {

    if (!isIndexValid(index)) {
      throw new ArrayIndexOutOfBoundsException();
    }
    if (p == null) {
      throw new IllegalArgumentException();
    }
    Component oldPage = getComponentAt(index);
    vetos.fireVetoableChange("ComponentAt", oldPage, p);

    vPages.setElementAt(p, index);
    if (index == curIndex) {
      hidePage();
      showPage(p);
    }

    // changing is done
    changes.firePropertyChange("ComponentAt", oldPage, p);
  }
  //--------------------------------------

  public Component getComponentAt(int index) {
    if (!isIndexValid(index))
      throw new ArrayIndexOutOfBoundsException();
    return (Component)vPages.elementAt(index);
  }
  //--------------------------------------

  /**
   * The "Help" button is visible or not.
   **/
  public void setHelpButtonVisible(boolean visible)
      throws PropertyVetoException {
    if (visible == helpButtonVisible) return;

    // prepare old/new values
    Boolean oldVal = new Boolean(helpButtonVisible);
    Boolean newVal = new Boolean(visible);

    vetos.fireVetoableChange("HelpButtonVisible", oldVal, newVal);

    // The help button is re-added at the end of panel4, so with the alternative order it comes
    // after Cancel.
    if (visible && !helpButtonVisible) {
      panel4.add(helpButton);
      helpButtonVisible = true;
    }
    else if (!visible && helpButtonVisible) {
      panel4.remove(helpButton);
      helpButtonVisible = false;
    }

    // changing is done
    changes.firePropertyChange("HelpButtonVisible", oldVal, newVal);
  }
  //--------------------------------------

  public boolean isHelpButtonVisible() {
    return helpButtonVisible;
  }
  //--------------------------------------

  /**
   * When combined, the "Finish" button is removed and the "Next"
   * button takes over its function.
   */
  public void setCombinedButton(boolean combined)
      throws PropertyVetoException {
    if (combined == combinedButton) return;

    // prepare old/new values
    Boolean oldVal = new Boolean(combinedButton);
    Boolean newVal = new Boolean(combined);

    vetos.fireVetoableChange("combinedButton", oldVal, newVal);

    if (combined && !combinedButton) {
      panel3.remove(finishButton);
      combinedButton = true;
    }
    else if (!combined && combinedButton) {
      // The finish button is re-added at the end of panel3, after Previous and Next.
      panel3.add(finishButton);
      combinedButton = false;
    }

    // changing is done
    changes.firePropertyChange("combinedButton", oldVal, newVal);
  }
  //--------------------------------------

  public boolean isCombinedButton() {
    return combinedButton;
  }
  //--------------------------------------

  /**
   * property buttonsAlignment
   * <br>
   * available values: LEFT, CENTER, RIGHT.
   **/
  public void setButtonsAlignment(int a)
      throws PropertyVetoException {
    if (a!=LEFT && a!=CENTER && a!=RIGHT) {
      throw new IllegalArgumentException();
    }
    // prepare old/new values
    int oldAlignment = getButtonsAlignment();
    Integer oldVal = new Integer(oldAlignment);
    Integer newVal = new Integer(a);

    // A veto throws PropertyVetoException here, before the layout is changed or any change event
    // fires.
    vetos.fireVetoableChange("buttonsAlignment", oldVal, newVal);

    ((FlowLayout)panel2.getLayout()).setAlignment(a);
    panel2.invalidate();

    // changing is done
    changes.firePropertyChange("buttonsAlignment", oldVal, newVal);
  }
  //--------------------------------------

  public int getButtonsAlignment() {
    return ((FlowLayout)panel2.getLayout()).getAlignment();
  }
  //--------------------------------------

  /**
   * -1 means not available
   */
  public int getPageIndex(Component c) {
    if (c == null)
      throw new IllegalArgumentException();
    return vPages.indexOf(c);
  }
  //--------------------------------------

  private void showPageAt(int index) {
    if (!isIndexValid(index))
      return;

    // Showing the page that is already current does nothing, so no hide and show cycle happens.
    if (index != curIndex) {
      hidePage();
      showPage(getComponentAt(index));
      curIndex = index;
    }
  }
  //--------------------------------------

  private void hidePage() {
    if (userComponent != null) {
      userComponent.setVisible(false);
      userComponent = null;
    }
  }
  //--------------------------------------

  private void showPage(Component component) {
    userComponent = component;
    if (userComponent != null) {
      Component[] array = panel1.getComponents();
      int len = array.length;
      // Look for the component in panel1
      int i;
      for (i=0; i<len; i++) {
        if (array[i] == userComponent) {
          break;
        }
      }
      // didn't find, need to add
      if (i==len) {
        // Pages are added to panel1 only when first shown, so panel1 holds just the pages shown so
        // far.
        panel1.add(userComponent, -1);
      }

      userComponent.setVisible(true);
      // Focus moves to the page each time it is shown.
      userComponent.requestFocus();

      /// requires layout
      validate();
    }
  }
  //--------------------------------------

  /// valid: 0 ~ pageCount-1
  private boolean isIndexValid(int index) {
    if (index >= 0 && index < getPageCount())
      return true;
    else
      return false;
  }
  //--------------------------------------

  /**
   * Removes the page at the given index. If it is the current page,
   * a neighbouring page is shown instead.
   */
  public void removePageAt(int index) {
    if (!isIndexValid(index))
      throw new ArrayIndexOutOfBoundsException();

    int pageCountBefore = getPageCount();
    // When the shown page is removed, the page after it is shown, or the one before it if it was
    // the last page; the only page leaves nothing shown and cancels the controller.
    if (index == curIndex) {
      if (getPageCount() == 1) {
        if (userComponent != null)
          userComponent.setVisible(false);
        curIndex = -1;
        if (controllerPrepared) {
          controller.doCancel();
          controllerPrepared = false;
        }
      }
      else if (curIndex == getPageCount() - 1) {
        // showPageAt sets curIndex to the neighbour's index before removal, and the decrement
        // below fixes it when the neighbour sat after the removed page.
        showPageAt(curIndex - 1);
      }
      else {
        showPageAt(curIndex + 1);
      }
    }
    // The page is looked up only after any neighbour switch, and the index argument still refers
    // to the list before removal.
    Component p = getComponentAt(index);
    panel1.remove(p);
    vPages.removeElementAt(index);
    // Removing a page before the shown one moves the shown page one place left, e.g. removing
    // index 1 while showing index 3 leaves curIndex 2.
    if (curIndex != -1 && index < curIndex) {
      curIndex --;
    }
    updateButtonsState();

    int pageCountAfter = getPageCount();
    // PageCount fires after the buttons are updated, so listeners see the new button state.
    changes.firePropertyChange("PageCount", new Integer(pageCountBefore),
                new Integer(pageCountAfter));
  }
  //--------------------------------------

  public void removeAllPages() {
    if (userComponent != null)
      userComponent.setVisible(false);
    userComponent = null;
    // A fresh Vector replaces the old list, and no PageCount change event is fired here.
    vPages = new Vector();
    curIndex = -1;
    if (controllerPrepared) {
      controller.doCancel();
      controllerPrepared = false;
    }
    panel1.removeAll();
    updateButtonsState();
  }
  //--------------------------------------

  public int getPageCount() {
    return vPages.size();
  }

  //--------------------------------------------
  // broadcasting for change events
  //---------------------------------------------
  public void addPropertyChangeListener(PropertyChangeListener l) {
    changes.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    changes.removePropertyChangeListener(l);
  }

  public void addVetoableChangeListener(VetoableChangeListener l) {
    vetos.addVetoableChangeListener(l);
  }

  public void removeVetoableChangeListener(VetoableChangeListener l) {
    vetos.removeVetoableChangeListener(l);
  }

  //----------------------------------------------
  // broadcasting for user action events
  //----------------------------------------------

  /**
	 * Adds an ActionListener.
	 * The listener receives "Finish", "Cancel" and "Help" action events.
   */
  public void addActionListener(ActionListener listener){
  	  actionListeners.addElement(listener);
}

	/**
	 * Removes an ActionListener.
   */
  public void removeActionListener( ActionListener listener ){
  	  actionListeners.removeElement(listener);
  }

	/**
	 * Sends an Action Event with the given command to all listeners.
   */
  private void fireActionEvent(String cmd) {
	    ActionEvent event = new ActionEvent(this, 0, cmd);
	    Enumeration elements = actionListeners.elements();
  	  while (elements.hasMoreElements()) {
    	    ActionListener l = (ActionListener)elements.nextElement();
	      l.actionPerformed(event);
  	  }
}

  /**
   * Adds a page at the specified place; -1 appends it.
   */
  protected void addImpl(Component p, Object constraints, int index) {
    if (p == null) {
      throw new IllegalArgumentException();
    }
    // before and after numbers of pages
    int pageCountBefore = getPageCount();
    // With index -1 the page is appended, so its real position is the old page count, e.g. 3 pages
    // means insertAt 3.
    int insertAt = -1;		/// real index
    if (index == -1) {
      insertAt = getPageCount();
      vPages.addElement(p);
    }
    else {
      insertAt = index;
      vPages.insertElementAt(p, insertAt);
    }
    // adjust the curIndex, because we insert a page before curIndex
    //	exclude the no page case
    if (curIndex != -1 && insertAt <= curIndex) {
      curIndex ++;
    }

    /// Automatically show the page only during designtime
    if (ignoreDesignTime==false && Beans.isDesignTime())
      showPageAt(insertAt);
    else {
      // once the controller is prepared, don't prepare again
      if (!controllerPrepared && insertAt == firstPageIndex) {
        // Pages are only auto-started when the page at firstPageIndex arrives; if that index is
        // never reached by an insert, no page is shown until goNext or goPrevious is called.
        initiateController(firstPageIndex);
      }
    }
    updateButtonsState();

    int pageCountAfter = getPageCount();
    changes.firePropertyChange("PageCount", new Integer(pageCountBefore),
                new Integer(pageCountAfter));
	}


	public void remove(Component p) {
	  if (p == null)
	    return;
	  // A component that is not a page gives index -1, which removePageAt rejects with
	  // ArrayIndexOutOfBoundsException.
	  removePageAt(getPageIndex(p));
	}

	public void remove(int index) {
	  removePageAt(index);
	}

  /**
   * At design time a mouse listener is added so the buttons can be used
   * in the builder.
   */
  public void addNotify() {
    super.addNotify();

    // The mouse listener is added only at design time; the action listener is added once, whether
    // or not at design time.
    if (mouse == null && ignoreDesignTime==false && Beans.isDesignTime()) {
      mouse = new Mouse(this);
      addMouseListener(mouse);
    }
    if (action == null){
      action = new Action();
      previousButton.addActionListener(action);
      nextButton.addActionListener(action);
      finishButton.addActionListener(action);
      cancelButton.addActionListener(action);
      helpButton.addActionListener(action);
    }
  }
  //--------------------------------------------

  public void removeNotify() {
    if (mouse != null){
      removeMouseListener(mouse);
      mouse = null;
    }

    if (action != null) {
      previousButton.removeActionListener(action);
      nextButton.removeActionListener(action);
      finishButton.removeActionListener(action);
      cancelButton.removeActionListener(action);
      helpButton.removeActionListener(action);
      action = null;
    }
    // Listeners are detached before the peer goes away, and addNotify reattaches them.
    super.removeNotify();
  }
  //--------------------------------------------

  /**
   * The layout is fixed; this call is ignored.
   */
  public void setLayout(LayoutManager l){}

  /**
   * @return 	always null
   */
  public LayoutManager getLayout(){
    // Callers always get null; internal code uses super.getLayout() to reach the real layout.
    return null;
  }

  /**
   * Resizes the userComponent to occupy the whole panel1 area.
   */
  public void doLayout() {
    // panel1 has a null layout, so the shown page is sized by hand to fill panel1 after the normal
    // layout places panel1.
    super.doLayout();
    if (userComponent != null) {
    	Rectangle b = panel1.getBounds();
	    userComponent.setBounds(0, 0, b.width, b.height);
		}
}
  //--------------------------------------------

  /**
   * propagates background color to panels.
   */
  public void setBackground(Color c) {
    super.setBackground(c);
    panel1.setBackground(c);
    panel2.setBackground(c);
    panel3.setBackground(c);
    panel4.setBackground(c);
  }

  //=======================================================
  // Public Wizard methods
  //=======================================================

  public void doFinish() {
    // With no shown page, Finish, Cancel and Help do nothing and fire no event.
    Component userComp = (curIndex != -1)? getComponentAt(curIndex) : null;
    if (userComp == null) return;

    // 2: finish action
    if (controller.validatePage(userComp, null, 2)) {
      controller.doFinish();
      // After finish or cancel the controller counts as unprepared, so adding the first page again
      // can restart it.
      controllerPrepared = false;
      fireActionEvent("Finish");
    }
  }
  //--------------------------------------------

  /**
   * Let controller do the work, then fire the action event.
   */
  public void doCancel() {
    Component userComp = (curIndex != -1)? getComponentAt(curIndex) : null;
    if (userComp == null)  return;

    // 3: cancel action
    if (controller.validatePage(userComp, null, 3)) {

      controller.doCancel();
      controllerPrepared = false;

      // fire action event
      fireActionEvent("Cancel");
    }
  }
  //--------------------------------------------

  /** Let controller do the work.
   **/
  public void doHelp(){
    Component userComp = (curIndex != -1)? getComponentAt(curIndex) : null;
    if (userComp == null) return;

    // 4: help action
    if (controller.validatePage(userComp, null, 4)) {
      controller.doHelp();
      fireActionEvent("Help");
    }
  }
  //--------------------------------------------

  // forward to controller

  public void setPreviousPageIndex(int p) {
    controller.setPreviousPageIndex(p);
  }

  public void setNextPageIndex(int p) {
    controller.setNextPageIndex(p);
  }

  public void setPreviousPage(Component p) {
    controller.setPreviousPage(p);
  }

  public void setNextPage(Component p) {
    controller.setNextPage(p);
  }
  //--------------------------------------------

  public void goPrevious() {
	    Component curPage = (curIndex != -1)? getComponentAt(curIndex) : null;

    Component invalidPage = controller.getPreviousPage();
    // The returned index is not used.
    if (invalidPage != null) getPageIndex(invalidPage);

    // 0: moving to the previous page
    if (curIndex != -1 &&
  	    controller.validatePage(curPage, invalidPage, 0) == false)
      return;

    Component page = controller.getPreviousPage();
    if (page == null) return;

	    int index = getPageIndex(page);

  	if (curIndex != -1) {
        hidePage();
  	      controller.pageHidden(curPage);
  	}

  	controller.resetChainInfo();
  	controller.preparePage(page, 0);
  	showPage(page);
  	// curIndex is -1 when the controller returns a component that is not in the page list.
  	curIndex = index;
  	controller.pageShown(page);
  	updateButtonsState();
	}
  //--------------------------------------------

  public void goNext() {
    Component curPage = (curIndex != -1)? getComponentAt(curIndex) : null;

    Component invalidPage = controller.getNextPage();
    if (invalidPage != null) getPageIndex(invalidPage);

    // 1: moving to the next page
    if (curIndex != -1 &&
  	    controller.validatePage(curPage, invalidPage, 1) == false)
      return;

    Component page = controller.getNextPage();
    if (page == null) return;

	    int index = getPageIndex(page);

  	if (curIndex != -1) {
			hidePage();
      controller.pageHidden(curPage);
  	}

  	controller.resetChainInfo();
  	controller.preparePage(page, 1);
  	showPage(page);
  	curIndex = index;
  	controller.pageShown(page);
  	updateButtonsState();
  }
  //--------------------------------------------

  public void updateButtonsState() {
    previousButton.setEnabled(controller.isPreviousEnabled());

    // In combined mode the Finish button is not in the panel, so only the Next button's label and
    // state are updated.
    if (combinedButton) {
      updateCombinedButton();
    }
    else {
      nextButton.setEnabled(controller.isNextEnabled());
      finishButton.setEnabled(controller.isFinishEnabled());
    }
    cancelButton.setEnabled(controller.isCancelEnabled());
    helpButton.setEnabled(controller.isHelpEnabled());
  }
  //--------------------------------------------

  // update the label and state of the combined Next/Finish button
  private void updateCombinedButton() {

    String buttonText = NEXT_LABEL;
    boolean enabled = true;

    boolean nextEnabled = controller.isNextEnabled();
    boolean finishEnabled = controller.isFinishEnabled();

    // The combined button reads Finish only when Next is off and Finish is on; when both are on it
    // stays Next.
    if (!nextEnabled && !finishEnabled)
      enabled = false;
    else if (!nextEnabled && finishEnabled)
      buttonText = FINISH_LABEL;

    nextButton.setLabel(buttonText);
    nextButton.setEnabled(enabled);
  }
  //--------------------------------------------

  /** 	forward to controller	**/
  public void setPreviousEnabled(boolean enabled) {
  	  controller.setPreviousEnabled(enabled);
	}
  //--------------------------------------------

  /** 	forward to controller	**/
  public void setNextEnabled(boolean enabled) {
    controller.setNextEnabled(enabled);
  }
  //--------------------------------------------

  /** 	forward to controller		**/
  public void setFinishEnabled(boolean enabled) {
    controller.setFinishEnabled(enabled);
  }
  //--------------------------------------------

  /** 	forward to controller		**/
  public void setCancelEnabled(boolean enabled) {
    controller.setCancelEnabled(enabled);
  }
  //--------------------------------------------

  /** 	forward to controller		**/
  public void setHelpEnabled(boolean enabled) {
    controller.setHelpEnabled(enabled);
  }
  //--------------------------------------------

  /**
   * Return different buttons.
   **/
  public Button getPreviousButton() {
  	return previousButton;
	}
  public Button getNextButton() {	return nextButton;	}
  public Button getFinishButton() {	return finishButton;	}
  public Button getCancelButton() {	return cancelButton;	}
  public Button getHelpButton() {	return helpButton;	}
  //--------------------------------------------

  /**
   * If set, wizards created afterwards place "Help" and "Cancel"
   * before the navigation buttons.
   */
  public static void setAlternativeButtonOrder(boolean b) {
  	newButtonOrder = b;
	}

  public static boolean getAlternativeButtonOrder() {
  return newButtonOrder;
}
  //--------------------------------------------

  /**
   * Initilization
   */
  static {
    // Labels are loaded once per class load; a missing bundle or key throws, and the Wizard class
    // fails to load.
    ResourceBundle bundle = ResourceBundle.getBundle
        ("symantec.itools.resources.ResBundle");

    PREVIOUS_LABEL = bundle.getString("wizard_label_previous");
    NEXT_LABEL = bundle.getString("wizard_label_next");
    FINISH_LABEL = bundle.getString("wizard_label_finish");
    CANCEL_LABEL = bundle.getString("wizard_label_cancel");
    HELP_LABEL = bundle.getString("wizard_label_help");
}
  //--------------------------------------------

  // ----- button events
  class Action implements ActionListener, Serializable {
    public void actionPerformed(ActionEvent event) {
      Object button = event.getSource();
      if (button == previousButton) {
    	    goPrevious();
      }
      else if (button == nextButton && (!combinedButton || controller.isNextEnabled())) {
        goNext();
    	}
      // the combined button acts as "Finish" when finishing is enabled and next is not
      else if (button == finishButton ||
          button == nextButton && combinedButton && controller.isFinishEnabled()) {
        doFinish();
    	}
      else if (button == cancelButton) {
        doCancel();
      }
      else if (button == helpButton) {
        doHelp();
      }
    }
  }
	  //--------------------------------------------

  // ---- mouse events in the button regions, used at design time
  static class Mouse extends MouseAdapter implements Serializable {
	  private Wizard owner;

	  Mouse(Wizard w) {
	    owner = w;
	    owner = w;
	}

  public void mousePressed(MouseEvent e) {
    // Point coordinates are turned into each nested panel's own space in turn before looking up
    // the button under them.
    if (owner.getComponentAt(e.getPoint()) == owner.panel2) {
      e.translatePoint(-owner.panel2.getLocation().x, -owner.panel2.getLocation().y);
      Component c = owner.panel2.getComponentAt(e.getPoint());
      if (c == owner.panel3) {

		  // e.getPoint() changed
        e.translatePoint(-owner.panel3.getLocation().x, -owner.panel3.getLocation().y);
        c = owner.panel3.getComponentAt(e.getPoint());

		  if (c == owner.previousButton) {
		    owner.goPrevious();
		  }
        if (c == owner.nextButton) {
          owner.goNext();
        }
      }
      else if (c == owner.panel4) {
        // e.getPoint() changed
        e.translatePoint(-owner.panel4.getLocation().x, -owner.panel4.getLocation().y);
        c = owner.panel4.getComponentAt(e.getPoint());
        System.err.println("  panel4: " + e.getPoint());
      }
    }
  }
}  // inner class
}  // Wizard class
