/*
 * Supplies builder metadata for LabelHTMLLink without adding any method or property of its own.
 * Everything a builder shows comes from the superclass BeanInfo returned by getAdditionalBeanInfo.
 * The bean descriptor places the bean in the same localized folder group and appends the
 * superclass's connections. The bean class is resolved in the static initializer through
 * loadClass, which turns a missing class into NoClassDefFoundError.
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

import symantec.itools.beans.SymantecBeanDescriptor;

public class LabelHTMLLinkBeanInfo extends SimpleBeanInfo
{
    /**
     * labelHTMLLinkClass is declared later and is still null when this runs, so loadClass executes
     * and its result is cached in both fields.
     */
    private static final Class beanClass = (LabelHTMLLinkBeanInfo.labelHTMLLinkClass != null) ? LabelHTMLLinkBeanInfo.labelHTMLLinkClass : (LabelHTMLLinkBeanInfo.labelHTMLLinkClass = loadClass ("symantec.itools.awt.LabelHTMLLink"));
    static Class labelHTMLLinkClass;

    public LabelHTMLLinkBeanInfo()
    {
    }

    public BeanInfo[] getAdditionalBeanInfo()
    {
        try
        {
            BeanInfo infos[] = new BeanInfo[1];
            infos[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
            return infos;
        }
        catch(IntrospectionException exception)
        {
            // Rethrown as Error because the overridden method declares no checked exceptions.
            throw new Error(exception.toString());
        }
    }

    public BeanDescriptor getBeanDescriptor()
    {
        ResourceBundle bundle = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
        String folder = bundle.getString("GroupAWTAdditions");
        SymantecBeanDescriptor descriptor = new SymantecBeanDescriptor(beanClass);
        descriptor.setFolder(folder);
        descriptor.setWinHelp("0x123A5");
        descriptor.addAdditionalConnections(getAdditionalBeanInfo());
        return descriptor;
    }

    /**
     * The literals are the BeanInfo icon constants: 1 and 3 are colour and mono 16x16, and 2 and 4
     * are colour and mono 32x32. Any other kind falls through to null.
     */
    public Image getIcon(int i)
    {
        switch(i)
        {
        case 3:
        case 1:
            return loadImage("LabelHTMLLinkC16.gif");

        case 4:
        case 2:
            return loadImage("LabelHTMLLinkC32.gif");
        }
        return null;
    }

    public MethodDescriptor[] getMethodDescriptors()
    {
        // A non-null empty array tells the Introspector that this class declares no methods of its
        // own. Returning null would instead make it analyze the class by reflection.
        MethodDescriptor methodDescriptors[] = new MethodDescriptor[0];
        return methodDescriptors;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Same rule as for methods: the empty array suppresses reflective property discovery here,
        // leaving the superclass BeanInfo as the only source.
        PropertyDescriptor propertyDescriptors[] = new PropertyDescriptor[0];
        return propertyDescriptors;
    }

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException exception)
        {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
