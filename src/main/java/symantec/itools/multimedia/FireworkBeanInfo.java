/*
 * Describes a Firework bean to a visual builder through the JavaBeans introspection hooks. The
 * bean class is resolved once at class load and shared by every method. The bean descriptor places
 * the bean in a palette group read from a resource bundle, icons come from GIF resources, and
 * inherited features come from the superclass's BeanInfo. Two no-argument methods, unfreezeRockets
 * and freezeRockets, are exposed as input connections built from a connection resource bundle.
 */
package symantec.itools.multimedia;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.beans.ConnectionDescriptor;
import symantec.itools.beans.SymantecBeanDescriptor;

public class FireworkBeanInfo
    extends SimpleBeanInfo
{
    /**
     * Static initializers run in textual order, so fireworkClass still holds its default null here
     * and the lookup runs, caching the result in that field; the later declaration has no
     * initializer, so it does not reset the field.
     */
    private static final Class beanClass =
        (FireworkBeanInfo.fireworkClass != null) ?
            FireworkBeanInfo.fireworkClass :
            (FireworkBeanInfo.fireworkClass =
                classForName("symantec.itools.multimedia.Firework"));

    /**
     * Returns the superclass's introspected info so that features the bean inherits still appear;
     * an introspection failure is rethrown as an unchecked Error.
     */
    public BeanInfo[] getAdditionalBeanInfo()
    {
        try
        {
            BeanInfo[] arrayOfBeanInfo = new BeanInfo[1];
            arrayOfBeanInfo[0] =
                Introspector.getBeanInfo(beanClass.getSuperclass());
            return arrayOfBeanInfo;
        }
        catch (IntrospectionException introspectionexception)
        {
            throw new Error(introspectionexception.toString());
        }
    }

    public BeanDescriptor getBeanDescriptor()
    {
        String group = getString("GroupAWTMultimedia");
        SymantecBeanDescriptor symantecbeandescriptor =
            new SymantecBeanDescriptor(beanClass);
        symantecbeandescriptor.setFolder(group);
        symantecbeandescriptor.setToolbar(group);
        symantecbeandescriptor.setWinHelp("0x12340");
        return symantecbeandescriptor;
    }

    /**
     * Per the BeanInfo constants, 1 and 3 are the 16-pixel color and mono kinds and 2 and 4 the
     * 32-pixel ones, so a mono request gets the same image as a color one; any other kind yields
     * null.
     */
    public Image getIcon(int i)
    {
        if (i == 3 || i == 1)
            return loadImage("FireworkC16.gif");
        if (i == 4 || i == 2)
            return loadImage("FireworkC32.gif");
        else
            return null;
    }

    /**
     * Each descriptor carries, under the key CONNECTIONS, a Vector of ConnectionDescriptors giving
     * direction, argument type, a %name% code template and a localized description; a missing
     * method or bundle key aborts with an Error rather than returning a partial list.
     */
    public MethodDescriptor[] getMethodDescriptors()
    {
        Vector vector = new Vector();
        String bundleName = "symantec.itools.resources.ConnBundle";
        ResourceBundle resourcebundle = ResourceBundle.getBundle(bundleName);
        try
        {
            String methodName = "unfreezeRockets";
            // A null parameter-type array means no parameters, so this finds the public
            // no-argument method.
            Method method = beanClass.getMethod(methodName, null);
            MethodDescriptor methoddescriptor1 = new MethodDescriptor(method);
            Vector vector1 = new Vector();
            String code = "%name%.unfreezeRockets();";
            String description = resourcebundle.getString(methodName);
            String type = "void";
            String values = "";
            ConnectionDescriptor connectiondescriptor =
                new ConnectionDescriptor("input", type, values, code, description);
            vector1.addElement(connectiondescriptor);
            methoddescriptor1.setValue("CONNECTIONS", vector1);
            vector.addElement(methoddescriptor1);
        }
        catch (Exception e)
        {
            throw new Error("unfreezeRockets:: " + e.toString());
        }
        try
        {
            String methodName = "freezeRockets";
            Method method1 = beanClass.getMethod(methodName, null);
            MethodDescriptor methoddescriptor2 = new MethodDescriptor(method1);
            Vector vector2 = new Vector();
            String code = "%name%.freezeRockets();";
            String description = resourcebundle.getString(methodName);
            String type = "void";
            String values = "";
            ConnectionDescriptor connectiondescriptor1 =
                new ConnectionDescriptor("input", type, values, code, description);
            vector2.addElement(connectiondescriptor1);
            methoddescriptor2.setValue("CONNECTIONS", vector2);
            vector.addElement(methoddescriptor2);
        }
        catch (Exception e)
        {
            throw new Error("freezeRockets:: " + e.toString());
        }
        MethodDescriptor amethoddescriptor[] =
            new MethodDescriptor[vector.size()];
        vector.copyInto(amethoddescriptor);
        return amethoddescriptor;
    }

    /**
     * An empty array, unlike SimpleBeanInfo's default null, declares no properties of this class's
     * own, so the introspector does not reflect for them here.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
      return new PropertyDescriptor[0];
    }

    /**
     * Never returns null; a missing class becomes an unchecked NoClassDefFoundError, which a
     * static field initializer can propagate.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private static String getString(String key)
    {
        return ResourceBundle.getBundle("symantec.itools.resources.GroupBundle").getString(key);
    }

    static Class fireworkClass;

}
