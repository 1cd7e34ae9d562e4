/*
 * Describes the splitter panel component to a visual builder through the JavaBeans introspection
 * API. The bean class and java.awt.Color are resolved by name into static fields, and every
 * descriptor method builds against that resolved bean class. Display strings come from three
 * resource bundles: a group bundle for the palette folder, a connection bundle for method
 * connection labels, and a property bundle for property names. Failed reflection or introspection
 * is rethrown as an Error, so a mismatch between this descriptor and the bean's methods surfaces
 * as soon as a builder asks for the info.
 */
package symantec.itools.awt;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.beans.ConnectionDescriptor;
import symantec.itools.beans.SymantecBeanDescriptor;

/**
    BeanInfo class for the SplitterPanel.
*/
public class SplitterPanelBeanInfo extends SimpleBeanInfo
{
    // cached class lookups
    static Class splitterPanelClass;
    /**
     * Filled lazily by getMethodDescriptors when it first resolves the parameter type of
     * setGapColor.
     */
    static Class colorClass;

    /**
     * Resolved once during class initialization; splitterPanelClass is still null at that point,
     * so classForName runs and also fills the cache field, and a missing bean class makes loading
     * this class fail with NoClassDefFoundError.
     */
    private final static Class beanClass = splitterPanelClass != null ? splitterPanelClass : 
	(splitterPanelClass = classForName("symantec.itools.awt.SplitterPanel")); 
        
 //-----------------------------------------------------------------------------------------------

    public BeanInfo[] getAdditionalBeanInfo()
    {
        try {
            BeanInfo[] javaInfo = new BeanInfo[1];
            // Supplying the superclass's introspected info lets inherited features appear
            // alongside the ones declared here; an IntrospectionException is rethrown as an
            // unchecked Error.
            javaInfo[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
            return javaInfo;
        } catch (IntrospectionException ex) {
            throw new Error(ex.toString());
        }
    }

 //-----------------------------------------------------------------------------------------------

    public BeanDescriptor getBeanDescriptor()
    {  
	// A missing bundle or key throws MissingResourceException, which this method does not catch.
	ResourceBundle grpRB = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
	String groupAWTAdditions = grpRB.getString("GroupAWTAdditions");
	SymantecBeanDescriptor bd = new SymantecBeanDescriptor(beanClass);
	bd.setFolder(groupAWTAdditions);
	// The help identifier is passed through as an opaque string.
	bd.setWinHelp("0x123BA");

	return bd;
    }

//-----------------------------------------------------------------------------------------------

    public Image getIcon(int iconKind)
    {
	// Colour and monochrome requests of the same size share one image; any other kind falls
	// through to null.
	switch (iconKind) {
	case ICON_COLOR_16x16:
	case ICON_MONO_16x16:
	    return loadImage("SplitterPanelC16.gif");
	case ICON_COLOR_32x32:
	case ICON_MONO_32x32:
	    return loadImage("SplitterPanelC32.gif");
	}
	return null;
    }

//-----------------------------------------------------------------------------------------------

    public MethodDescriptor[] getMethodDescriptors()
    {
	// Descriptors are collected in the order the blocks below run, and the returned array keeps
	// that order.
	Vector meths = new Vector();

	ResourceBundle MRB = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
	try {
	    // Each block follows one pattern: reflect the public method by exact name and parameter
	    // types, attach a Vector of ConnectionDescriptor entries under the CONNECTIONS key, then
	    // append it. Each entry gives a direction, a value type and a code template in which
	    // %name% stands for the bean instance and %arg% for the incoming value, plus a label from
	    // the connection bundle.
	    MethodDescriptor meth = new MethodDescriptor(beanClass.getMethod("isEnforceMinDim",
                                                                              new Class[] {}));
	    Vector conns = new Vector();
	    conns.addElement(new ConnectionDescriptor("output", "boolean", "", "%name%.isEnforceMinDim()", MRB.getString("isEnforceMinDim")));
	    // A second output entry exposes the negated result under its own label, so one getter
	    // offers both polarities.
	    conns.addElement(new ConnectionDescriptor("output", "boolean", "", "!%name%.isEnforceMinDim()", MRB.getString("isNotEnforceMinDim")));
	    meth.setValue("CONNECTIONS", conns);
	    meths.addElement(meth);
	}
	catch (Exception e) {
	    // Any failure, whether NoSuchMethodException from the lookup or a missing bundle key,
	    // becomes an Error prefixed with the method name so the failing block can be identified.
	    throw new Error("isEnforceMinDim:: "+e.toString());
	}
	try {
	    MethodDescriptor meth = new MethodDescriptor(beanClass.getMethod("setGapSizes",
                                                                              new Class[]{Integer.TYPE}));
	    Vector conns = new Vector();
	    conns.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setGapSizes(%arg%);", MRB.getString("setGapSizes")));
	    meth.setValue("CONNECTIONS", conns);
	    meths.addElement(meth);
	}
	catch (Exception e) {
	    throw new Error("setGapSizes:: "+e.toString());
	}
	try {
	    // iBdrSize and oBdrSize are looked up with no parameters and exposed as int outputs.
	    MethodDescriptor meth = new MethodDescriptor(beanClass.getMethod("iBdrSize",
                                                                              new Class[] {}));
	    Vector conns = new Vector();
	    conns.addElement(new ConnectionDescriptor("output", "int", "", "%name%.iBdrSize()", MRB.getString("iBdrSize")));
	    meth.setValue("CONNECTIONS", conns);
	    meths.addElement(meth);
	}
	catch (Exception e) {
	    throw new Error("iBdrSize:: "+e.toString());
	}
	try {
	    MethodDescriptor meth = new MethodDescriptor(beanClass.getMethod("isPropResize",
                                                                              new Class[] {}));
	    Vector conns = new Vector();
	    conns.addElement(new ConnectionDescriptor("output", "boolean", "", "%name%.isPropResize()", MRB.getString("isPropResize")));
	    conns.addElement(new ConnectionDescriptor("output", "boolean", "", "!%name%.getPropResize()", MRB.getString("getPropResize")));
	    meth.setValue("CONNECTIONS", conns);
	    meths.addElement(meth);
	}
	catch (Exception e) {
	    throw new Error("isPropResize:: "+e.toString());
	}
	try {
	    MethodDescriptor meth = new MethodDescriptor(beanClass.getMethod("oBdrSize",
                                                                              new Class[] {}));
	    Vector conns = new Vector();
	    conns.addElement(new ConnectionDescriptor("output", "int", "", "%name%.oBdrSize()", MRB.getString("oBdrSize")));
	    meth.setValue("CONNECTIONS", conns);
	    meths.addElement(meth);
	}
	catch (Exception e) {
	    throw new Error("oBdrSize:: "+e.toString());
	}
	try {
	    MethodDescriptor meth = new MethodDescriptor(beanClass.getMethod("setEnforceMinDim",
                                                                              new Class[]{Boolean.TYPE}));
	    Vector conns = new Vector();
	    conns.addElement(new ConnectionDescriptor("input", "boolean", "", "%name%.setEnforceMinDim(%arg%);", MRB.getString("setEnforceMinDimValue")));
	    // The void-typed entry takes no argument: its template reads the current value and writes
	    // back its negation, giving a toggle beside the plain setter.
	    conns.addElement(new ConnectionDescriptor("input", "void", "", "%name%.setEnforceMinDim(!%name%.isEnforceMinDim());", MRB.getString("setEnforceMinDimToggle")));
	    meth.setValue("CONNECTIONS", conns);
	    meths.addElement(meth);
	}
	catch (Exception e) {
	    throw new Error("setEnforceMinDim:: "+e.toString());
	}
	try {
	    MethodDescriptor meth = new MethodDescriptor(beanClass.getMethod("getGapColor",
                                                                              new Class[] {}));
	    Vector conns = new Vector();
	    conns.addElement(new ConnectionDescriptor("output", "Color", "", "%name%.getGapColor()", MRB.getString("getGapColor")));
	    meth.setValue("CONNECTIONS", conns);
	    meths.addElement(meth);
	}
	catch (Exception e) {
	    throw new Error("getGapColor:: "+e.toString());
	}
	try {
	    MethodDescriptor meth = new MethodDescriptor(beanClass.getMethod("setGapColor",
                                                                              new Class[] { colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color")) }));
	    Vector conns = new Vector();
	    conns.addElement(new ConnectionDescriptor("input", "Color", "", "%name%.setGapColor(%arg%);", MRB.getString("setGapColor")));
	    meth.setValue("CONNECTIONS", conns);
	    meths.addElement(meth);
	}
	catch (Exception e) {
	    throw new Error("setGapColor:: "+e.toString());
	}
	try {
	    MethodDescriptor meth = new MethodDescriptor(beanClass.getMethod("setBdrSizes",
                                                                              new Class[]{Integer.TYPE}));
	    Vector conns = new Vector();
	    conns.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setBdrSizes(%arg%);", MRB.getString("setBdrSizes")));
	    meth.setValue("CONNECTIONS", conns);
	    meths.addElement(meth);
	}
	catch (Exception e) {
	    throw new Error("setBdrSizes:: "+e.toString());
	}
	try {
	    MethodDescriptor meth = new MethodDescriptor(beanClass.getMethod("setPropResize",
                                                                              new Class[]{Boolean.TYPE}));
	    Vector conns = new Vector();
	    conns.addElement(new ConnectionDescriptor("input", "boolean", "", "%name%.setPropResize(%arg%);", MRB.getString("setPropResizeValue")));
	    conns.addElement(new ConnectionDescriptor("input", "void", "", "%name%.setPropResize(!%name%.isPropResize());", MRB.getString("setPropResizeToggle")));
	    meth.setValue("CONNECTIONS", conns);
	    meths.addElement(meth);
	}
	catch (Exception e) {
	    throw new Error("setPropResize:: "+e.toString());
	}
	try {
	    MethodDescriptor meth = new MethodDescriptor(beanClass.getMethod("removeAll",
                                                                              new Class[] {}));
	    Vector conns = new Vector();
	    conns.addElement(new ConnectionDescriptor("input", "void", "", "%name%.removeAll();", MRB.getString("removeAll")));
	    meth.setValue("CONNECTIONS", conns);
	    meths.addElement(meth);
	}
	catch (Exception e) {
	    throw new Error("removeAll:: "+e.toString());
	}
	try {
	    MethodDescriptor meth = new MethodDescriptor(beanClass.getMethod("setUse3DBorder", new Class[]{ Boolean.TYPE}));
	    Vector conns = new Vector();
	    // For this setter the toggle entry is listed before the value entry, the reverse of the
	    // order used for setEnforceMinDim and setPropResize.
	    conns.addElement(new ConnectionDescriptor("input", "void", "", "%name%.setUse3DBorder(!%name%.isUse3DBorder());", MRB.getString("setUse3DBorderToggle")));
	    conns.addElement(new ConnectionDescriptor("input", "boolean", "", "%name%.setUse3DBorder(%arg%);", MRB.getString("setUse3DBorderValue")));
	    meth.setValue("CONNECTIONS", conns);
	    meths.addElement(meth);
	}
	catch (Exception e) {
	    throw new Error("setUse3DBorder:: "+e.toString());
	}
	try {
	    MethodDescriptor meth = new MethodDescriptor(beanClass.getMethod("isUse3DBorder", new Class[]{}));
	    Vector conns = new Vector();
	    conns.addElement(new ConnectionDescriptor("output", "boolean", "", "%name%.isUse3DBorder()", MRB.getString("isUse3DBorder")));
	    conns.addElement(new ConnectionDescriptor("output", "boolean", "", "!%name%.isUse3DBorder()", MRB.getString("isNotUse3DBorder")));
	    meth.setValue("CONNECTIONS", conns);
	    meths.addElement(meth);
	}
	catch (Exception e) {
	    throw new Error("isUse3DBorder:: "+e.toString());
	}
	try {
	    MethodDescriptor meth = new MethodDescriptor(beanClass.getMethod("setAllowDynamicMoving", new Class[]{ Boolean.TYPE}));
	    Vector conns = new Vector();
	    conns.addElement(new ConnectionDescriptor("input", "void", "", "%name%.setAllowDynamicMoving(!%name%.isAllowDynamicMoving());", MRB.getString("setAllowDynamicMovingToggle")));
	    conns.addElement(new ConnectionDescriptor("input", "boolean", "", "%name%.setAllowDynamicMoving(%arg%);", MRB.getString("setAllowDynamicMovingValue")));
	    meth.setValue("CONNECTIONS", conns);
	    meths.addElement(meth);
	}
	catch (Exception e) {
	    throw new Error("setAllowDynamicMoving:: "+e.toString());
	}
	try {
	    MethodDescriptor meth = new MethodDescriptor(beanClass.getMethod("isAllowDynamicMoving", new Class[]{}));
	    Vector conns = new Vector();
	    conns.addElement(new ConnectionDescriptor("output", "boolean", "", "%name%.isAllowDynamicMoving()", MRB.getString("isAllowDynamicMoving")));
	    conns.addElement(new ConnectionDescriptor("output", "boolean", "", "!%name%.isAllowDynamicMoving()", MRB.getString("isNotAllowDynamicMoving")));
	    meth.setValue("CONNECTIONS", conns);
	    meths.addElement(meth);
	}
	catch (Exception e) {
	    throw new Error("isAllowDynamicMoving:: "+e.toString());
	}

	// Vector.copyInto fills the pre-sized array in insertion order.
	MethodDescriptor[] result = new MethodDescriptor[meths.size()];
	meths.copyInto(result);

	return result;
    }

//-----------------------------------------------------------------------------------------------

    public PropertyDescriptor[] getPropertyDescriptors()
    {
	// Property display names come from this bundle; a missing key throws MissingResourceException,
	// which is not caught below.
	ResourceBundle PRB = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
	try {
	    // The name-and-class constructor requires read and write accessors named after the
	    // property on the bean; otherwise it throws IntrospectionException, which becomes an Error
	    // below.
	    PropertyDescriptor gapColor = new PropertyDescriptor("gapColor", beanClass);
	    // Each visible property is marked both bound and constrained, telling a builder it can
	    // listen for change events and for vetoes on it.
	    gapColor.setBound(true);
	    gapColor.setConstrained(true);
	    gapColor.setDisplayName(PRB.getString("gapColor"));

	    PropertyDescriptor enforceMinDim = new PropertyDescriptor("enforceMinDim", beanClass);
	    enforceMinDim.setBound(true);
	    enforceMinDim.setConstrained(true);
	    enforceMinDim.setDisplayName(PRB.getString("enforceMinDim"));

	    PropertyDescriptor propResize = new PropertyDescriptor("propResize", beanClass);
	    propResize.setBound(true);
	    propResize.setConstrained(true);
	    propResize.setDisplayName(PRB.getString("propResize"));

	    PropertyDescriptor use3DBorder = new PropertyDescriptor("use3DBorder", beanClass);
	    use3DBorder.setBound(true);
	    use3DBorder.setConstrained(true);
	    use3DBorder.setDisplayName(PRB.getString("use3DBorder"));

	    PropertyDescriptor allowDynamicMoving = new PropertyDescriptor("allowDynamicMoving", beanClass);
	    allowDynamicMoving.setBound(true);
	    allowDynamicMoving.setConstrained(true);
	    allowDynamicMoving.setDisplayName(PRB.getString("allowDynamicMoving"));

	    PropertyDescriptor layout = new PropertyDescriptor("layout", beanClass);
	    // layout is described only so it can be hidden from the property sheet; it gets no display
	    // name.
	    layout.setHidden(true);

	    PropertyDescriptor rv[] =  {gapColor, enforceMinDim, propResize, use3DBorder, allowDynamicMoving, layout};

	    return rv;
	    
	} catch (IntrospectionException ex) {
	    throw new Error(ex.toString());
	}
    }

    
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so lookups can sit in field
     * initializers and expressions without handling a checked exception.
     */
    static Class classForName(String cn) {
	try {
	    return Class.forName(cn);
	} catch(ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }

}
