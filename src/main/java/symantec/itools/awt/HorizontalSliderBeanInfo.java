/*
 * Supplies JavaBeans introspection data for the HorizontalSlider class: a descriptor with folder,
 * help id and two int output connections, one tickStyle property, icons and no method descriptors.
 * The descriptor also appends the connections from the superclass BeanInfo, which
 * getAdditionalBeanInfo builds by introspecting the superclass. Display strings come from resource
 * bundles that are read on each call.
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

public class HorizontalSliderBeanInfo extends SimpleBeanInfo {

    // Bean descriptor information.
    private static final Class beanClass =
        (HorizontalSliderBeanInfo.horizontalSliderClass != null) ? HorizontalSliderBeanInfo.horizontalSliderClass :
            (HorizontalSliderBeanInfo.horizontalSliderClass = classForName("symantec.itools.awt.HorizontalSlider"));
    static Class horizontalSliderClass;

    // Returns BeanInfo for 'beanClass' superclass.
    public BeanInfo[] getAdditionalBeanInfo() {
        // Introspector.getBeanInfo returns the superclass's own descriptors; an
        // IntrospectionException is rethrown as Error, so callers handle no checked exception.
        try {
            BeanInfo[] bi = {Introspector.getBeanInfo(beanClass.getSuperclass())};
            return bi;
        } catch(IntrospectionException e) { throw new Error(e.toString()); }
    }

    // Returns Bean connection info associated with 'beanClass'.
    public BeanDescriptor getBeanDescriptor() {
        // ResourceBundle.getBundle and getString throw MissingResourceException when the bundle or
        // key is absent, so the descriptor cannot be built without them.
        ResourceBundle groupResources = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
        ResourceBundle connResources  = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
        String  familyName = groupResources.getString("GroupAWTAdditions");
        SymantecBeanDescriptor superBD = new SymantecBeanDescriptor(beanClass);
        superBD.setFolder(familyName);
        superBD.setWinHelp("0x" + "123AA");
        superBD.addConnectionDescriptor(new ConnectionDescriptor("output", "int",
                                                  "", "%name%.TICK_TOP",
                                                  connResources.getString("TICK_TOP")));
        superBD.addConnectionDescriptor(new ConnectionDescriptor("output", "int",
                                                  "", "%name%.TICK_BOTTOM",
                                                  connResources.getString("TICK_BOTTOM")));
        // Calling getAdditionalBeanInfo here introspects the superclass again on every descriptor
        // request and adds its connections after the two above.
        superBD.addAdditionalConnections(getAdditionalBeanInfo());
        return superBD;
    }

    // Returns PropertyDescriptor(s) associated with 'beanClass'.
    public PropertyDescriptor[] getPropertyDescriptors() {
        ResourceBundle resources = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
        try {
            // The two-argument PropertyDescriptor constructor requires a getTickStyle or
            // isTickStyle and a setTickStyle method on the bean; if either is missing, the
            // IntrospectionException becomes an Error.
            PropertyDescriptor tickStyle = new PropertyDescriptor
                               ("tickStyle", beanClass);
            tickStyle.setBound(true);
            tickStyle.setConstrained(true);
            tickStyle.setDisplayName(resources.getString("tickStyle"));
            // Pairs each shown name with the int held by the property, e.g. TICK_BOTH stands for
            // the value 2.
            tickStyle.setValue("ENUMERATION", "TICK_BOTTOM=0, TICK_TOP=1, TICK_BOTH=2, TICK_NONE=3");
            PropertyDescriptor[] pd = {
            tickStyle };
            return pd;
        } catch(IntrospectionException e) { throw new Error(e.toString()); }
    }

    // Returns MethodDescriptor(s) associated with 'beanClass'.
    public MethodDescriptor[] getMethodDescriptors() {
        Vector decls = new Vector();
        MethodDescriptor[] mds = new MethodDescriptor[decls.size()];
        decls.copyInto(mds);
        return mds;
    }

    // Returns image associated with 'beanClass'.
    public Image getIcon(int iconKind) {
        // Monochrome requests reuse the color images; any other iconKind yields null.
        if (iconKind == BeanInfo.ICON_COLOR_16x16 ||
            iconKind == BeanInfo.ICON_MONO_16x16) {
            return loadImage("HorizontalSliderC16.gif");
        }
        if (iconKind == BeanInfo.ICON_COLOR_32x32 ||
            iconKind == BeanInfo.ICON_MONO_32x32) {
            return loadImage("HorizontalSliderC32.gif");
        }
        return null;
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
