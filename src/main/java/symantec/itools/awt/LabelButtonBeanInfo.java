/*
 * Describes LabelButton to a JavaBeans builder: the properties, methods and alignment constants a
 * visual designer shows, with display names and connection labels read from resource bundles at
 * call time. The bean class is resolved once during static initialization through loadClass. The
 * superclass's introspected BeanInfo is folded in twice: as additional BeanInfo and as extra
 * connections on the bean descriptor. Each getter builds new descriptor objects on every call, and
 * introspection or reflection failures surface as Error rather than checked exceptions.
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
import java.lang.reflect.Method;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.beans.ConnectionDescriptor;
import symantec.itools.beans.SymantecBeanDescriptor;

public class LabelButtonBeanInfo extends SimpleBeanInfo
{
    /**
     * Static initializers run in textual order, so labelButtonClass is still null here and
     * loadClass always runs. The result is stored into both fields, and labelButtonClass, having
     * no initializer of its own, keeps it.
     */
    private static final Class beanClass = (LabelButtonBeanInfo.labelButtonClass != null) ? LabelButtonBeanInfo.labelButtonClass : (LabelButtonBeanInfo.labelButtonClass = loadClass ("symantec.itools.awt.LabelButton"));
    static Class labelButtonClass;
    /**
     * Lazily filled caches for String and Color, set the first time getMethodDescriptors needs
     * them as parameter types.
     */
    static Class stringClass;
    static Class colorClass;

    // **** BeanInfo Override Methods ****

    public BeanInfo[] getAdditionalBeanInfo ()
    {
        try
        {
            // Introspects the direct superclass so its features are merged with this class's own
            // lists. getBeanDescriptor reuses this array to add the superclass connections.
            BeanInfo additionalBeanInfo[] = new BeanInfo[1];
            additionalBeanInfo[0] = Introspector.getBeanInfo(beanClass.getSuperclass() );
            return additionalBeanInfo;
        }
        catch (IntrospectionException exception)
        {
            // IntrospectionException is checked and this override cannot declare it, so it is
            // rethrown as an unchecked Error carrying only the exception's text.
            throw new Error(exception.toString());
        }
    }

    public BeanDescriptor getBeanDescriptor()
    {
        String resname;
        // ResourceBundle.getString throws MissingResourceException for an absent key, and nothing
        // here catches it, so a missing group name fails the whole call.
        ResourceBundle labelButtonBundle = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
        resname = labelButtonBundle.getString("GroupAWTAdditions");

        SymantecBeanDescriptor bean = new SymantecBeanDescriptor(beanClass);
        bean.setFolder(resname);
        bean.setWinHelp("0x123A6");

        ResourceBundle connectionBundle = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

        resname = connectionBundle.getString("ALIGN_LEFT");
        // Each of the five output connections exposes one int alignment constant. The expression
        // template puts a %name% placeholder in front of the constant, and the label comes from
        // ConnBundle.
        bean.addConnectionDescriptor(new ConnectionDescriptor( "output", "int", "", "%name%.ALIGN_LEFT", resname ));

        resname = connectionBundle.getString("ALIGN_CENTERED");
        bean.addConnectionDescriptor(new ConnectionDescriptor( "output", "int", "", "%name%.ALIGN_CENTERED", resname ));

        resname = connectionBundle.getString("ALIGN_RIGHT");
        bean.addConnectionDescriptor(new ConnectionDescriptor( "output", "int", "", "%name%.ALIGN_RIGHT", resname ));

        resname = connectionBundle.getString("ALIGN_TOP");
        bean.addConnectionDescriptor(new ConnectionDescriptor( "output", "int", "", "%name%.ALIGN_TOP", resname ));

        resname = connectionBundle.getString("ALIGN_BOTTOM");
        bean.addConnectionDescriptor(new ConnectionDescriptor( "output", "int", "", "%name%.ALIGN_BOTTOM", resname ));

        // Appends the superclass connections after the five constants, which means
        // getAdditionalBeanInfo introspects again on every getBeanDescriptor call.
        bean.addAdditionalConnections(getAdditionalBeanInfo());
        return bean;
    }

    public Image getIcon(int iconKind)
    {
        // Colour and mono requests of the same size share one GIF, loaded by
        // SimpleBeanInfo.loadImage as a resource relative to this class. Any other kind yields
        // null, meaning no icon.
        switch(iconKind)
        {
            case BeanInfo.ICON_COLOR_16x16 :
            case BeanInfo.ICON_MONO_16x16 :
                return loadImage("LabelButtonC16.gif");

            case BeanInfo.ICON_COLOR_32x32 :
            case BeanInfo.ICON_MONO_32x32 :
                return loadImage("LabelButtonC32.gif");

            default :
                return null;
        }
    }

    public MethodDescriptor[] getMethodDescriptors ()
    {
        // Descriptors are collected in the order the blocks below run, and that is the order of
        // the returned array. Since every failure throws, a returned array always has eight
        // entries.
        Vector methodDescriptorVector = new Vector ();
        MethodDescriptor methodDescriptor = null;
        ResourceBundle connectionBundle = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
        String resname;

        final String setTextMethodName = "setText";
        try
        {
            Class methodParams[] = new Class[1];
            // getMethod matches exact parameter types, so setText is found only with
            // java.lang.String as its single parameter.
            methodParams[0] = stringClass != null ? stringClass : (stringClass = loadClass ("java.lang.String"));
            Method method = beanClass.getMethod(setTextMethodName, methodParams);

            methodDescriptor = new MethodDescriptor(method);
            // The CONNECTIONS value is a Vector of ConnectionDescriptor. Input entries are call
            // templates taking %arg%, and output entries are expressions yielding a value.
            Vector connectionVector = new Vector();
            resname = connectionBundle.getString("setText");
            connectionVector.addElement(
                new ConnectionDescriptor("input", "String","", "%name%.setText(%arg%);", resname) );
            methodDescriptor.setValue("CONNECTIONS" , connectionVector);
            methodDescriptorVector.addElement(methodDescriptor);
        }
        catch (Exception exception)
        {
            // Any failure in this block, from a missing method to a missing ConnBundle key,
            // becomes an Error prefixed with the method name, e.g. "setText::
            // java.lang.NoSuchMethodException: ...".
            throw new Error (setTextMethodName + ":: " + exception.toString());
        }

        final String getVerticalAlignStyleMethodName = "getVerticalAlignStyle";
        try
        {
            // getMethod treats a null parameter array as an empty one, so this finds the
            // no-argument getter.
            Method method = beanClass.getMethod(getVerticalAlignStyleMethodName, null);
            methodDescriptor = new MethodDescriptor(method);
            Vector connectionVector = new Vector();
            resname = connectionBundle.getString("getVerticalAlignStyle");
            connectionVector.addElement(
                new ConnectionDescriptor("output", "int", "", "%name%.getVerticalAlignStyle()", resname ));
            methodDescriptor.setValue("CONNECTIONS" , connectionVector);
            methodDescriptorVector.addElement(methodDescriptor);
        }
        catch (Exception exception)
        {
            throw new Error (getVerticalAlignStyleMethodName + ":: " + exception.toString());
        }

        final String setTextColorMethodName = "setTextColor";
        try
        {
            Class methodParams[] = new Class[1];
            methodParams[0] = colorClass != null ? colorClass : (colorClass = loadClass ("java.awt.Color"));
            Method method = beanClass.getMethod(setTextColorMethodName, methodParams);

            methodDescriptor = new MethodDescriptor(method);
            Vector connectionVector = new Vector();
            resname = connectionBundle.getString("setTextColorLBtn");
            connectionVector.addElement(
                new ConnectionDescriptor("input", "Color","", "%name%.setTextColor(%arg%);", resname) );
            methodDescriptor.setValue("CONNECTIONS" , connectionVector);
            methodDescriptorVector.addElement(methodDescriptor);
        }
        catch (Exception exception)
        {
            throw new Error (setTextColorMethodName + ":: " + exception.toString());
        }

        final String setAlignStyleMethodName = "setAlignStyle";
        try
        {
            Class methodParams[] = new Class[1];
            // Integer.TYPE is the primitive int class, which matches setAlignStyle(int);
            // Integer.class would not match it.
            methodParams[0] = Integer.TYPE;
            Method method = beanClass.getMethod(setAlignStyleMethodName, methodParams);

            methodDescriptor = new MethodDescriptor(method);
            Vector connectionVector = new Vector();
            resname = connectionBundle.getString("setAlignStyleLBtn");
            connectionVector.addElement(
                new ConnectionDescriptor("input", "int","", "%name%.setAlignStyle(%arg%);", resname) );
            methodDescriptor.setValue("CONNECTIONS" , connectionVector);
            methodDescriptorVector.addElement(methodDescriptor);
        }
        catch (Exception exception)
        {
            throw new Error (setAlignStyleMethodName + ":: " + exception.toString());
        }

        final String setVerticalAlignStyleMethodName = "setVerticalAlignStyle";
        try
        {
            Class methodParams[] = new Class[1];
            methodParams[0] = Integer.TYPE;
            Method method = beanClass.getMethod(setVerticalAlignStyleMethodName, methodParams);

            methodDescriptor = new MethodDescriptor(method);
            Vector connectionVector = new Vector();
            resname = connectionBundle.getString("setVerticalAlignStyle");
            connectionVector.addElement(
                new ConnectionDescriptor("input", "int", "","%name%.setVerticalAlignStyle(%arg%);", resname ));
            methodDescriptor.setValue("CONNECTIONS" , connectionVector);
            methodDescriptorVector.addElement(methodDescriptor);
        }
        catch (Exception exception)
        {
            throw new Error (setVerticalAlignStyleMethodName + ":: " + exception.toString());
        }

        final String getTextColorMethodName = "getTextColor";
        try
        {
            Method method = beanClass.getMethod(getTextColorMethodName, null);
            methodDescriptor = new MethodDescriptor(method);
            Vector connectionVector = new Vector();
            resname = connectionBundle.getString("getTextColorLBtn");
            connectionVector.addElement(
                new ConnectionDescriptor("output", "Color", "", "%name%.getTextColor()",resname ));
            methodDescriptor.setValue("CONNECTIONS" , connectionVector);
            methodDescriptorVector.addElement(methodDescriptor);
        }
        catch (Exception exception)
        {
            throw new Error (getTextColorMethodName + ":: " + exception.toString());
        }

        final String getTextMethodName = "getText";
        try
        {
            Method method = beanClass.getMethod(getTextMethodName, null);
            methodDescriptor = new MethodDescriptor(method);
            Vector connectionVector = new Vector();
            resname = connectionBundle.getString("getTextLBtn");
            connectionVector.addElement(
                new ConnectionDescriptor("output", "String", "", "%name%.getText()", resname));
            methodDescriptor.setValue("CONNECTIONS", connectionVector);
            methodDescriptorVector.addElement(methodDescriptor);
        }
        catch (Exception exception)
        {
            throw new Error(getTextMethodName + ":: " + exception.toString());
        }

        final String getAlignStyleMethodName = "getAlignStyle";
        try
        {
            Method method = beanClass.getMethod(getAlignStyleMethodName, null);
            methodDescriptor = new MethodDescriptor(method);
            Vector connectionVector = new Vector();
            resname = connectionBundle.getString("getAlignStyleLBtn");
            connectionVector.addElement(
                new ConnectionDescriptor("output", "int", "", "%name%.getAlignStyle()", resname ));
            methodDescriptor.setValue("CONNECTIONS" , connectionVector);
            methodDescriptorVector.addElement(methodDescriptor);
        }
        catch (Exception exception)
        {
            throw new Error(getAlignStyleMethodName + ":: " + exception.toString());
        }

        // copyInto fills the pre-sized array in Vector order.
        MethodDescriptor methods[] = new MethodDescriptor[methodDescriptorVector.size()];
        methodDescriptorVector.copyInto(methods);
        return methods;
    }

    public PropertyDescriptor[] getPropertyDescriptors ()
    {
        PropertyDescriptor labelButtonPropertyDescriptors[] = null;
        ResourceBundle propertyBundle = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");

        try
        {
            // This constructor derives getText and setText from the property name and throws
            // IntrospectionException if either accessor is absent; the catch below turns that into
            // an Error.
            PropertyDescriptor text = new PropertyDescriptor ("text", beanClass);
            // Declares to builders that changes to text fire property-change events and can be
            // vetoed.
            text.setBound(true);
            text.setConstrained(true);
            text.setDisplayName(propertyBundle.getString("text"));

            PropertyDescriptor textColor = new PropertyDescriptor ("textColor", beanClass);
            textColor.setBound(true);
            textColor.setConstrained(true);
            textColor.setDisplayName(propertyBundle.getString("textColor"));

            PropertyDescriptor alignStyle = new PropertyDescriptor ("alignStyle", beanClass);
            alignStyle.setBound(true);
            alignStyle.setConstrained(true);
            alignStyle.setDisplayName(propertyBundle.getString("alignStyle"));
            // ENUMERATION lists name=value pairs for builders that read this key, e.g. choosing
            // ALIGN_RIGHT stores 2 through setAlignStyle.
            alignStyle.setValue("ENUMERATION", "ALIGN_LEFT=0, ALIGN_CENTERED=1, ALIGN_RIGHT=2");

            PropertyDescriptor verticalAlignStyle = new PropertyDescriptor ("verticalAlignStyle", beanClass);
            verticalAlignStyle.setBound(true);
            verticalAlignStyle.setConstrained(true);
            verticalAlignStyle.setDisplayName(propertyBundle.getString("verticalAlignStyle"));
            // ALIGN_CENTERED maps to 1 in both the horizontal and vertical lists.
            verticalAlignStyle.setValue("ENUMERATION", "ALIGN_TOP=0, ALIGN_CENTERED=1, ALIGN_BOTTOM=2");

            PropertyDescriptor background = new PropertyDescriptor ("background", beanClass);
            // Hidden marks the inherited background and foreground properties as ones builders
            // keep out of normal property views.
            background.setHidden(true);

            PropertyDescriptor foreground = new PropertyDescriptor ("foreground", beanClass);
            foreground.setHidden(true);

            // Array order matters here: getDefaultPropertyIndex returns 0, so text must stay
            // first.
            labelButtonPropertyDescriptors = new PropertyDescriptor[] { text, textColor, alignStyle, verticalAlignStyle, background, foreground, };
        }
        catch (IntrospectionException exception)
        {
            throw new Error(exception.toString());
        }

        return labelButtonPropertyDescriptors;
    }

    public int getDefaultPropertyIndex()
    {
        // Indexes the array returned by getPropertyDescriptors, where 0 selects text.
        return 0;
    }

    /**
     * Converts ClassNotFoundException into the unchecked NoClassDefFoundError so it can be called
     * from a static field initializer and inline expressions without try blocks.
     */
    static Class loadClass (String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException x)
        {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
