/*
 * Describes the Wizard component to a JavaBeans design tool. It supplies the tool folder and
 * toolbar placement, a help id, icons, the properties to show, and the methods the tool may wire
 * up. Each method descriptor carries a CONNECTIONS vector of ConnectionDescriptor objects, which
 * are code templates built around %name% and, where an argument is taken, %arg%. All labels come
 * from resource bundles. Reflection and introspection failures are rethrown as Error, so a renamed
 * or missing Wizard method shows up the first time the tool asks for this information.
 */
package symantec.itools.awt;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.beans.ConnectionDescriptor;
import symantec.itools.beans.SymantecBeanDescriptor;

public class WizardBeanInfo extends SimpleBeanInfo {

    /**
     * Every reflective lookup below targets this class, and getAdditionalBeanInfo introspects its
     * direct superclass. Pointing it at another class requires that class to have every method and
     * property named in this file.
     */
    private static final Class beanClass = Wizard.class;

    /**
     * Returns a one-element array holding the Introspector's BeanInfo for Wizard's superclass, so
     * inherited features are reported alongside the ones listed here. An IntrospectionException
     * becomes an Error carrying only the exception's text; the original exception is not chained
     * as a cause.
     */
    public BeanInfo[] getAdditionalBeanInfo(){
    try{
        BeanInfo add[] = new BeanInfo[1];
        add[0] =  java.beans.Introspector.getBeanInfo(beanClass.getSuperclass());
        return add;
    }catch(IntrospectionException e){
                throw new Error(e.toString());
      }
   }
    
    /**
     * Builds a fresh descriptor on each call. The group name read from GroupBundle is used for
     * both folder and toolbar, so both move together if the key's text changes. A missing bundle
     * or key throws MissingResourceException, which is not caught here.
     */
    public BeanDescriptor getBeanDescriptor(){
        ResourceBundle groupBundle =  java.util.ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
        String groupName = groupBundle.getString("GroupAWTAdditions");
        SymantecBeanDescriptor temp = new SymantecBeanDescriptor(beanClass);
        temp.setFolder(groupName);
        temp.setToolbar(groupName);
        // The help id is passed through unchanged as a string.
        temp.setWinHelp("0x60103");
        // Calls getAdditionalBeanInfo again, so the superclass is introspected on every call and
        // any failure there surfaces here as an Error.
        temp.addAdditionalConnections(getAdditionalBeanInfo());
        return temp;
    }



    /**
     * Locate the icon requested. Create the Image Object. Pass on
     * the icon to the javaBean hosting system.
     *
     * @param iconType the requested icon kind
     * @return java.awt.Image
     */
    public Image getIcon(int iconType){
        // Monochrome requests get the same color image as color requests, so ICON_MONO_16x16 and
        // ICON_COLOR_16x16 both return WizardC16.gif. loadImage resolves the name relative to this
        // class and yields null if the resource is absent.
        if (iconType == BeanInfo.ICON_COLOR_32x32 || iconType == BeanInfo.ICON_MONO_32x32){
            return loadImage("WizardC32.gif");
        }
        if (iconType == BeanInfo.ICON_COLOR_16x16 || iconType == BeanInfo.ICON_MONO_16x16){
            return loadImage("WizardC16.gif");
        }
        // Any other icon kind gets null, which the BeanInfo contract treats as no icon available.
        return null;
    }
/**
 * @return java.beans.MethodDescriptor[]. 
 */
public MethodDescriptor[] getMethodDescriptors()
{
	// Descriptors are appended in the order the blocks below run, and copyInto keeps that order in
	// the returned array.
	Vector vcMethodDescriptors = new Vector();


  // One bundle serves every label below. A missing key throws MissingResourceException inside the
  // matching try block and becomes an Error prefixed with that block's name.
  ResourceBundle rbConn =    ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
    try
    {
        // Passing null as the parameter types looks up the no-argument overload.
        // NoSuchMethodException is thrown if Wizard lacks a public getSelectedIndex().
        MethodDescriptor descGetSelectedIndex = new MethodDescriptor(beanClass.getMethod("getSelectedIndex", null));

        Vector vectConnectionPointDescriptors = new Vector();
        // The arguments are, in order: the direction "output", the value type "int", an empty
        // string, a code template using the %name% placeholder, and a localized label.
        ConnectionDescriptor descConnectionPointGetSelectedIndex = new ConnectionDescriptor("output",
                                                                                                        "int",
                                                                                                        "",
                                                                                                        "%name%.getSelectedIndex()",
                                                                                                        rbConn.getString("SetSelectedIndex"));
        vectConnectionPointDescriptors.addElement(descConnectionPointGetSelectedIndex);
        // The vector is attached as a named attribute through FeatureDescriptor.setValue. Every
        // block below uses this same CONNECTIONS key, so anything reading it must use that exact
        // spelling.
        descGetSelectedIndex.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descGetSelectedIndex);

    }
    catch (Exception exc)
    {
        // getMethodDescriptors declares no checked exceptions, so failures are rethrown as Error.
        // The prefix identifies which block failed, and any failure aborts the whole method, so no
        // partial array is ever returned.
        throw new Error("getSelectedIndex:: " + exc.toString());
    }
    // Same shape as the block above: an int-valued output with a no-argument call template.
    try
    {
        MethodDescriptor descGetPageCount = new MethodDescriptor(beanClass.getMethod("getPageCount", null));

        Vector vectConnectionPointDescriptors = new Vector();
        ConnectionDescriptor descConnectionPointGetPageCount = new ConnectionDescriptor("output",
                                                                                                        "int",
                                                                                                        "",
                                                                                                        "%name%.getPageCount()",
                                                                                                        rbConn.getString("GetPageCount"));
        vectConnectionPointDescriptors.addElement(descConnectionPointGetPageCount);
        descGetPageCount.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descGetPageCount);

    }
    catch (Exception exc)
    {
        throw new Error("getPageCount:: " + exc.toString());
    }
    try
    {
        // Actions with no arguments and no result are described as "input" connections of type
        // "void", with a complete statement ending in a semicolon as the template.
        MethodDescriptor descGoPrevious = new MethodDescriptor(beanClass.getMethod("goPrevious", null));

        Vector vectConnectionPointDescriptors = new Vector();
        ConnectionDescriptor descConnectionPointGoPrevious = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.goPrevious();",
                                                                                                        rbConn.getString("GoPrevious"));
        vectConnectionPointDescriptors.addElement(descConnectionPointGoPrevious);
        descGoPrevious.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descGoPrevious);

    }
    catch (Exception exc)
    {
        throw new Error("goPrevious:: " + exc.toString());
    }
    try
    {
        MethodDescriptor descGoNext = new MethodDescriptor(beanClass.getMethod("goNext", null));

        Vector vectConnectionPointDescriptors = new Vector();
        ConnectionDescriptor descConnectionPointGoNext = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.goNext();",
                                                                                                        rbConn.getString("GoNext"));
        vectConnectionPointDescriptors.addElement(descConnectionPointGoNext);
        descGoNext.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descGoNext);

    }
    catch (Exception exc)
    {
        throw new Error("goNext:: " + exc.toString());
    }
    try
    {
        MethodDescriptor descDoFinish = new MethodDescriptor(beanClass.getMethod("doFinish", null));

        Vector vectConnectionPointDescriptors = new Vector();
        ConnectionDescriptor descConnectionPointDoFinish = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.doFinish();",
                                                                                                        rbConn.getString("DoFinish"));
        vectConnectionPointDescriptors.addElement(descConnectionPointDoFinish);
        descDoFinish.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descDoFinish);

    }
    catch (Exception exc)
    {
        throw new Error("doFinish:: " + exc.toString());
    }
    try
    {
        MethodDescriptor descDoCancel = new MethodDescriptor(beanClass.getMethod("doCancel", null));

        Vector vectConnectionPointDescriptors = new Vector();
        ConnectionDescriptor descConnectionPointDoCancel = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.doCancel();",
                                                                                                        rbConn.getString("DoCancel"));
        vectConnectionPointDescriptors.addElement(descConnectionPointDoCancel);
        descDoCancel.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descDoCancel);

    }
    catch (Exception exc)
    {
        throw new Error("doCancel:: " + exc.toString());
    }
    try
    {
        MethodDescriptor descDoHelp = new MethodDescriptor(beanClass.getMethod("doHelp", null));

        Vector vectConnectionPointDescriptors = new Vector();
        ConnectionDescriptor descConnectionPointDoHelp = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.doHelp();",
                                                                                                        rbConn.getString("DoHelp"));
        vectConnectionPointDescriptors.addElement(descConnectionPointDoHelp);
        descDoHelp.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descDoHelp);

    }
    catch (Exception exc)
    {
        throw new Error("doHelp:: " + exc.toString());
    }
    try
    {
        // updateButtonsState is exposed as an action that takes no argument.
        MethodDescriptor descUpdateButtonsState = new MethodDescriptor(beanClass.getMethod("updateButtonsState", null));

        Vector vectConnectionPointDescriptors = new Vector();
        ConnectionDescriptor descConnectionPointUpdateButtonsState = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.updateButtonsState();",
                                                                                                        rbConn.getString("SetButtonsState"));
        vectConnectionPointDescriptors.addElement(descConnectionPointUpdateButtonsState);
        descUpdateButtonsState.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descUpdateButtonsState);

    }
    catch (Exception exc)
    {
        throw new Error("updateButtonsState:: " + exc.toString());
    }
    try
    {
        // Boolean.TYPE is the primitive boolean class, which getMethod needs to match
        // setPreviousEnabled(boolean). Boolean.class would not match and would throw
        // NoSuchMethodException. The single method gets two connection points, one with true fixed
        // in the template and one with false, so neither needs an argument.
        MethodDescriptor descSetPreviousEnabled = new MethodDescriptor(beanClass.getMethod("setPreviousEnabled", new Class[] { Boolean.TYPE }));

        Vector vectConnectionPointDescriptors = new Vector();
        ConnectionDescriptor descConnectionPointSetPreviousEnabledTrue = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.setPreviousEnabled(true);",
                                                                                                        rbConn.getString("SetPreviousEnabledTrue"));
        vectConnectionPointDescriptors.addElement(descConnectionPointSetPreviousEnabledTrue);

        ConnectionDescriptor descConnectionPointSetPreviousEnabledFalse = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.setPreviousEnabled(false);",
                                                                                                        rbConn.getString("SetPreviousEnabledFalse"));
        vectConnectionPointDescriptors.addElement(descConnectionPointSetPreviousEnabledFalse);

        // Both the true and false connection points share one vector, so the tool sees two entries
        // under this one method.
        descSetPreviousEnabled.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descSetPreviousEnabled);

    }
    catch (Exception exc)
    {
        throw new Error("setPreviousEnabled:: " + exc.toString());
    }
    try
    {
        // Same two-entry true/false pattern as setPreviousEnabled, for setNextEnabled(boolean).
        MethodDescriptor descSetNextEnabled = new MethodDescriptor(beanClass.getMethod("setNextEnabled", new Class[] { Boolean.TYPE }));

        Vector vectConnectionPointDescriptors = new Vector();
        ConnectionDescriptor descConnectionPointSetNextEnabledTrue = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.setNextEnabled(true);",
                                                                                                        rbConn.getString("SetNextEnabledTrue"));
        vectConnectionPointDescriptors.addElement(descConnectionPointSetNextEnabledTrue);

        ConnectionDescriptor descConnectionPointSetNextEnabledFalse = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.setNextEnabled(false);",
                                                                                                        rbConn.getString("SetNextEnabledFalse"));
        vectConnectionPointDescriptors.addElement(descConnectionPointSetNextEnabledFalse);

        descSetNextEnabled.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descSetNextEnabled);

    }
    catch (Exception exc)
    {
        throw new Error("setNextEnabled:: " + exc.toString());
    }
    try
    {
        // Same two-entry true/false pattern, for setFinishEnabled(boolean).
        MethodDescriptor descSetFinishEnabled = new MethodDescriptor(beanClass.getMethod("setFinishEnabled", new Class[] { Boolean.TYPE }));

        Vector vectConnectionPointDescriptors = new Vector();
        ConnectionDescriptor descConnectionPointSetFinishEnabledTrue = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.setFinishEnabled(true);",
                                                                                                        rbConn.getString("SetFinishEnabledTrue"));
        vectConnectionPointDescriptors.addElement(descConnectionPointSetFinishEnabledTrue);

        ConnectionDescriptor descConnectionPointSetFinishEnabledFalse = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.setFinishEnabled(false);",
                                                                                                        rbConn.getString("SetFinishEnabledFalse"));
        vectConnectionPointDescriptors.addElement(descConnectionPointSetFinishEnabledFalse);

        descSetFinishEnabled.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descSetFinishEnabled);

    }
    catch (Exception exc)
    {
        throw new Error("setFinishEnabled:: " + exc.toString());
    }
    try
    {
        // Same two-entry true/false pattern, for setCancelEnabled(boolean).
        MethodDescriptor descSetCancelEnabled = new MethodDescriptor(beanClass.getMethod("setCancelEnabled", new Class[] { Boolean.TYPE }));

        Vector vectConnectionPointDescriptors = new Vector();
        ConnectionDescriptor descConnectionPointSetCancelEnabledTrue = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.setCancelEnabled(true);",
                                                                                                        rbConn.getString("SetCancelEnabledTrue"));
        vectConnectionPointDescriptors.addElement(descConnectionPointSetCancelEnabledTrue);

        ConnectionDescriptor descConnectionPointSetCancelEnabledFalse = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.setCancelEnabled(false);",
                                                                                                        rbConn.getString("SetCancelEnabledFalse"));
        vectConnectionPointDescriptors.addElement(descConnectionPointSetCancelEnabledFalse);

        descSetCancelEnabled.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descSetCancelEnabled);

    }
    catch (Exception exc)
    {
        throw new Error("setCancelEnabled:: " + exc.toString());
    }
    try
    {
        // Same two-entry true/false pattern, for setHelpEnabled(boolean).
        MethodDescriptor descSetHelpEnabled = new MethodDescriptor(beanClass.getMethod("setHelpEnabled", new Class[] { Boolean.TYPE }));

        Vector vectConnectionPointDescriptors = new Vector();
        ConnectionDescriptor descConnectionPointSetHelpEnabledTrue = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.setHelpEnabled(true);",
                                                                                                        rbConn.getString("SetHelpEnabledTrue"));
        vectConnectionPointDescriptors.addElement(descConnectionPointSetHelpEnabledTrue);

        ConnectionDescriptor descConnectionPointSetHelpEnabledFalse = new ConnectionDescriptor("input",
                                                                                                        "void",
                                                                                                        "",
                                                                                                        "%name%.setHelpEnabled(false);",
                                                                                                        rbConn.getString("SetHelpEnabledFalse"));
        vectConnectionPointDescriptors.addElement(descConnectionPointSetHelpEnabledFalse);

        descSetHelpEnabled.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descSetHelpEnabled);

    }
    catch (Exception exc)
    {
        throw new Error("setHelpEnabled:: " + exc.toString());
    }
    try
    {
        // Integer.TYPE matches the primitive int parameter of setNextPageIndex. Unlike the boolean
        // setters, the template uses %arg%, so the connected value is passed in rather than fixed,
        // and the connection type is "int" rather than "void".
        MethodDescriptor descSetNextPageName = new MethodDescriptor(beanClass.getMethod("setNextPageIndex", new Class[] { Integer.TYPE }));

        Vector vectConnectionPointDescriptors = new Vector();
        ConnectionDescriptor descConnectionPointSetNextPageName = new ConnectionDescriptor("input",
                                                                                                        "int",
                                                                                                        "",
                                                                                                        "%name%.setNextPageIndex(%arg%);",
                                                                                                        rbConn.getString("SetNextPageIndex"));
        vectConnectionPointDescriptors.addElement(descConnectionPointSetNextPageName);
        descSetNextPageName.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descSetNextPageName);

    }
    catch (Exception exc)
    {
        throw new Error("setNextPageName:: " + exc.toString());
    }
    try
    {
        // Mirrors the block above for setPreviousPageIndex(int), also taking its value through
        // %arg%.
        MethodDescriptor descSetPreviousPageName = new MethodDescriptor(beanClass.getMethod("setPreviousPageIndex", new Class[] { Integer.TYPE }));

        Vector vectConnectionPointDescriptors = new Vector();
        ConnectionDescriptor descConnectionPointSetPreviousPageName = new ConnectionDescriptor("input",
                                                                                                        "int",
                                                                                                        "",
                                                                                                        "%name%.setPreviousPageIndex(%arg%);",
                                                                                                        rbConn.getString("SetPreviousPageIndex"));
        vectConnectionPointDescriptors.addElement(descConnectionPointSetPreviousPageName);
        descSetPreviousPageName.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descSetPreviousPageName);

    }
    catch (Exception exc)
    {
        throw new Error("setPreviousPageName:: " + exc.toString());
    }
    try
    {
           // componentClassCache is filled on first use by loading java.awt.Component by name, and
           // the setPreviousPage block below reuses it. If loading fails, loadClass throws
           // NoClassDefFoundError. That is an Error, not an Exception, so it passes through the
           // catch below without the setNextPage prefix.
           MethodDescriptor descSetNextPage = new MethodDescriptor(beanClass.getMethod("setNextPage", new Class[] { componentClassCache == null ? componentClassCache = loadClass("java.awt.Component") : componentClassCache }));

        Vector vectConnectionPointDescriptors = new Vector();
        // The connection type here is a fully qualified class name rather than a primitive name,
        // so the value wired in through %arg% must be a Component.
        ConnectionDescriptor descConnectionPointSetNextPage = new ConnectionDescriptor("input",
                                                                                                        "java.awt.Component",
                                                                                                        "",
                                                                                                        "%name%.setNextPage(%arg%);",
                                                                                                        rbConn.getString("SetNextPage"));
        vectConnectionPointDescriptors.addElement(descConnectionPointSetNextPage);
        descSetNextPage.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descSetNextPage);

    }
    catch (Exception exc)
    {
        throw new Error("setNextPage:: " + exc.toString());
    }
    try
    {
  // Reads the cache filled by the setNextPage block. Because that block always runs first, the
  // cache is already set by this point.
  MethodDescriptor descSetPreviousPage = new MethodDescriptor(beanClass.getMethod("setPreviousPage", new Class[] { componentClassCache == null ? componentClassCache = loadClass("java.awt.Component") : componentClassCache }));

        Vector vectConnectionPointDescriptors = new Vector();
        ConnectionDescriptor descConnectionPointSetPreviousPage = new ConnectionDescriptor("input",
                                                                                                        "java.awt.Component",
                                                                                                        "",
                                                                                                        "%name%.setPreviousPage(%arg%);",
                                                                                                        rbConn.getString("SetPreviousPage"));
        vectConnectionPointDescriptors.addElement(descConnectionPointSetPreviousPage);
        descSetPreviousPage.setValue("CONNECTIONS", vectConnectionPointDescriptors);

        vcMethodDescriptors.addElement(descSetPreviousPage);

    }
    catch (Exception exc)
    {
        throw new Error("setPreviousPage:: " + exc.toString());
    }
    // Every block either adds one descriptor or throws, so a normal return always holds exactly 17
    // descriptors. Returning a non-null array makes these the explicit method list for Wizard,
    // instead of letting the Introspector reflect every public method.
    MethodDescriptor[] mdReturned = new MethodDescriptor[vcMethodDescriptors.size()];

	vcMethodDescriptors.copyInto(mdReturned);
return mdReturned;
}

/**
 * @return java.beans.PropertyDescriptor[]. 
 */
public PropertyDescriptor[] getPropertyDescriptors()
{
    // Property labels come from a separate bundle from the connection labels. A missing key throws
    // MissingResourceException, which the IntrospectionException catch below does not handle, so
    // it propagates unchanged.
    ResourceBundle rbProperty =    ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
   try
   {
    // Naming a getter and passing null as the setter makes selectedIndex read-only. It is flagged
    // bound, and hidden so it stays out of the normal property sheet.
    PropertyDescriptor descSelectedIndex = new PropertyDescriptor("selectedIndex", beanClass, "getSelectedIndex", null);
    descSelectedIndex.setBound(true);
    descSelectedIndex.setDisplayName(rbProperty.getString("SelectedIndex"));
    descSelectedIndex.setHidden(true);

    // The two-argument constructor derives accessors from the property name: setHelpButtonVisible,
    // plus isHelpButtonVisible for a boolean or getHelpButtonVisible otherwise. It throws
    // IntrospectionException if they are not found on Wizard.
    PropertyDescriptor descHelpButtonVisible = new PropertyDescriptor("helpButtonVisible", beanClass);
    descHelpButtonVisible.setBound(true);
    // Marking a property constrained tells the tool that changes may be vetoed. Whether Wizard
    // actually fires vetoable events depends on its setter.
    descHelpButtonVisible.setConstrained(true);
    descHelpButtonVisible.setDisplayName(rbProperty.getString("HelpButtonVisible"));

    PropertyDescriptor descCombinedButton = new PropertyDescriptor("combinedButton", beanClass);
    descCombinedButton.setBound(true);
    descCombinedButton.setConstrained(true);
    descCombinedButton.setDisplayName(rbProperty.getString("CombinedButton"));

    PropertyDescriptor descButtonsAlignment = new PropertyDescriptor("buttonsAlignment", beanClass);
    descButtonsAlignment.setBound(true);
    descButtonsAlignment.setConstrained(true);
    descButtonsAlignment.setDisplayName(rbProperty.getString("ButtonsAlignment"));
    // The ENUMERATION attribute pairs each label with the int the editor stores. For example,
    // choosing CENTER writes 1 through setButtonsAlignment.
    descButtonsAlignment.setValue("ENUMERATION", "LEFT=0, CENTER=1, RIGHT=2");

    // Read-only and hidden like selectedIndex, using only getPageCount.
    PropertyDescriptor descPageCount = new PropertyDescriptor("pageCount", beanClass, "getPageCount", null);
    descPageCount.setBound(true);
    descPageCount.setDisplayName(rbProperty.getString("PageCount"));
    descPageCount.setHidden(true);

    // The only purpose of this descriptor is to hide the layout property. It still needs getLayout
    // and setLayout to be reachable on Wizard, or construction throws.
    PropertyDescriptor descLayout = new PropertyDescriptor("layout", beanClass);
    descLayout.setHidden(true);

    // The order matters: getDefaultPropertyIndex returns an index into this array. Returning an
    // explicit array replaces reflective property discovery for Wizard itself, while superclass
    // properties arrive through getAdditionalBeanInfo.
    return new PropertyDescriptor[] { descSelectedIndex,
                                                                 descHelpButtonVisible,
                                                                 descCombinedButton,
                                                                 descButtonsAlignment,
                                                                 descPageCount,
                                                                 descLayout};
     }catch(IntrospectionException e){
                // Any IntrospectionException from the constructors above, such as a renamed
                // accessor, aborts the whole list as an Error carrying only the message text.
                throw new Error(e.toString());
     }
}
    /**
     * Index 0 selects selectedIndex, the first element of the getPropertyDescriptors array.
     * Reordering that array changes the default property.
     */
    public int getDefaultPropertyIndex(){
       return 0;
    }

 /**
  * Static, so every WizardBeanInfo instance shares the Component class once any of them has loaded
  * it.
  */
 private static Class componentClassCache;
 /**
  * Loads a class by name with Class.forName and turns ClassNotFoundException into
  * NoClassDefFoundError, which keeps the message but not the cause. Callers therefore need no try
  * block for a checked exception.
  */
 static Class loadClass(String s)
   {
     try
     {
       return Class.forName(s);
     } catch (ClassNotFoundException ex) {
       throw new NoClassDefFoundError(ex.getMessage());
     }
   }

}
