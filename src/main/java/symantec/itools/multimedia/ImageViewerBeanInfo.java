/*
 * Describes an ImageViewer bean to a visual builder through the JavaBeans introspection hooks. The
 * bean class is resolved once during class loading and shared by every method. The bean descriptor
 * adds palette placement plus four int output connections for the display-style constants. The
 * method descriptors expose file name, URL and style accessors as input or output connections
 * built from a connection resource bundle. The property descriptors give style an enumeration and
 * imageURL a filter, and hide font, background and foreground. Lookup failures are rethrown as
 * unchecked Errors, so a mismatch between these names and the bean or the bundles fails the whole
 * introspection call.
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

public class ImageViewerBeanInfo
    extends SimpleBeanInfo
{
    /**
     * Static initializers run in textual order, so imageViewerClass is still null here; the lookup
     * therefore runs and its result is cached in that field too.
     */
    private static final Class beanClass =
        (ImageViewerBeanInfo.imageViewerClass != null) ?
            ImageViewerBeanInfo.imageViewerClass :
            (ImageViewerBeanInfo.imageViewerClass =
                classForName("symantec.itools.multimedia.ImageViewer"));
    /**
     * Pulls in the superclass's introspected info so inherited features stay visible; an
     * introspection failure becomes an Error.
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
        // Folder and toolbar share the same localized group name, so the bean sits under one
        // palette group.
        String group = getString("GroupAWTMultimedia");
        SymantecBeanDescriptor symantecbeandescriptor =
            new SymantecBeanDescriptor(beanClass);
        symantecbeandescriptor.setFolder(group);
        symantecbeandescriptor.setToolbar(group);
        symantecbeandescriptor.setWinHelp("0x123CA");

        // Each output connection exposes one style constant: its code template is the constant
        // qualified by %name%, and its description is the bundle entry whose key equals the
        // constant's name.
        String bundleName = "symantec.itools.resources.ConnBundle";
        ResourceBundle resourcebundle = ResourceBundle.getBundle(bundleName);
        ConnectionDescriptor connectiondescriptor =
            new ConnectionDescriptor("output",
                "int", "", "%name%.IMAGE_TILED", resourcebundle.getString("IMAGE_TILED"));
        symantecbeandescriptor.addConnectionDescriptor(connectiondescriptor);
        ConnectionDescriptor connectiondescriptor1 =
            new ConnectionDescriptor("output",
                "int", "", "%name%.IMAGE_CENTERED", resourcebundle.getString("IMAGE_CENTERED"));
        symantecbeandescriptor.addConnectionDescriptor(connectiondescriptor1);
        ConnectionDescriptor connectiondescriptor2 =
            new ConnectionDescriptor("output",
                "int", "", "%name%.IMAGE_SCALED_TO_FIT", resourcebundle.getString("IMAGE_SCALED_TO_FIT"));
        symantecbeandescriptor.addConnectionDescriptor(connectiondescriptor2);
        ConnectionDescriptor connectiondescriptor3 =
            new ConnectionDescriptor("output",
                "int", "", "%name%.IMAGE_NORMAL", resourcebundle.getString("IMAGE_NORMAL"));
        symantecbeandescriptor.addConnectionDescriptor(connectiondescriptor3);

        return symantecbeandescriptor;
    }

    /**
     * Per the BeanInfo constants, 1 and 3 are the 16-pixel color and mono kinds and 2 and 4 the
     * 32-pixel ones, so mono and color requests share one image; other kinds yield null.
     */
    public Image getIcon(int i)
    {
        if (i == 3 || i == 1)
            return loadImage("ImageViewerC16.gif");
        if (i == 4 || i == 2)
            return loadImage("ImageViewerC32.gif");
        else
            return null;
    }

    /**
     * Descriptors are collected in the order setFileName, getImageURL, setImageURL, getFileName,
     * setStyle, getStyle, which becomes the order of the returned array. Input templates take the
     * passed value through the %arg% placeholder, while output templates are plain expressions. A
     * missing method or bundle key throws an Error prefixed by the method name, and nothing is
     * returned.
     */
    public MethodDescriptor[] getMethodDescriptors()
    {
        Vector vector = new Vector();
        String bundleName = "symantec.itools.resources.ConnBundle";
        ResourceBundle resourcebundle = ResourceBundle.getBundle(bundleName);
        try
        {
            Class aclass[] = new Class[1];
            // String is looked up once and cached in stringClass; getMethod needs the exact
            // parameter type to match the one-argument setter.
            aclass[0] = (stringClass != null ?
                stringClass :
                    (stringClass = classForName("java.lang.String")));
            String methodName = "setFileName";
            Method method1 = beanClass.getMethod(methodName, aclass);
            MethodDescriptor methoddescriptor2 = new MethodDescriptor(method1);
            Vector vector2 = new Vector();
            String code = "%name%.setFileName(%arg%);";
            // Only setFileName and getFileName use their own names as description keys; the other
            // methods here use keys with an IV suffix, such as getImageURLIV.
            String description = resourcebundle.getString(methodName);
            String type = "String";
            String values = "";
            ConnectionDescriptor connectiondescriptor1 =
                new ConnectionDescriptor("input", type, values, code, description);
            vector2.addElement(connectiondescriptor1);
            methoddescriptor2.setValue("CONNECTIONS", vector2);
            vector.addElement(methoddescriptor2);
        }
        catch (Exception e)
        {
            throw new Error("setFileName:: " + e.toString());
        }
        try
        {
            String methodName = "getImageURL";
            // A null parameter-type array means no parameters, so this matches the no-argument
            // getter.
            Method method2 = beanClass.getMethod(methodName, null);
            MethodDescriptor methoddescriptor3 = new MethodDescriptor(method2);
            Vector vector3 = new Vector();
            String code = "%name%.getImageURL()";
            String description = resourcebundle.getString("getImageURLIV");
            String type = "URL";
            String values = "";
            ConnectionDescriptor connectiondescriptor2 =
                new ConnectionDescriptor("output", type, values, code, description);
            vector3.addElement(connectiondescriptor2);
            methoddescriptor3.setValue("CONNECTIONS", vector3);
            vector.addElement(methoddescriptor3);
        }
        catch (Exception e)
        {
            throw new Error("getImageURL:: " + e.toString());
        }
        try
        {
            Class aclass1[] = new Class[1];
            // Cached like stringClass; java.net.URL is the parameter type that setImageURL must
            // declare for the lookup to succeed.
            aclass1[0] =
                (urlClass != null ?
                    urlClass :
                    (urlClass = classForName("java.net.URL")));
            String methodName = "setImageURL";
            Method method3 = beanClass.getMethod(methodName, aclass1);
            MethodDescriptor methoddescriptor4 = new MethodDescriptor(method3);
            Vector vector4 = new Vector();
            // This method descriptor carries two input connections: the first accepts a
            // RelativeURL argument and converts it with RelativeURL.getURL inside its template,
            // the second takes a URL directly.
            String relativeCode = "%name%.setURL(symantec.itools.net.RelativeURL.getURL(%arg%));";
            String relativeDescription = resourcebundle.getString("setURLIV");
            String relativeType = "RelativeURL";
            String relativeValues = "";
            ConnectionDescriptor connectiondescriptor3 =
                new ConnectionDescriptor("input", relativeType, relativeValues, relativeCode, relativeDescription);
            vector4.addElement(connectiondescriptor3);

            String urlCode = "%name%.setImageURL(%arg%);";
            String urlDescription = resourcebundle.getString("setImageURLIV");
            String urlType = "URL";
            String urlValues = "";
            ConnectionDescriptor connectiondescriptore =
                new ConnectionDescriptor("input", urlType, urlValues, urlCode, urlDescription);
            vector4.addElement(connectiondescriptore);

          methoddescriptor4.setValue("CONNECTIONS", vector4);
            vector.addElement(methoddescriptor4);
        }
        catch (Exception e)
        {
            throw new Error("setImageURL:: " + e.toString());
        }
        try
        {
            String methodName = "getFileName";
            Method method4 = beanClass.getMethod(methodName, null);
            MethodDescriptor methoddescriptor5 = new MethodDescriptor(method4);
            Vector vector5 = new Vector();
            String code = "%name%.getFileName()";
            String description = resourcebundle.getString(methodName);
            String type = "String";
            String values = "";
            ConnectionDescriptor connectiondescriptor4 =
                new ConnectionDescriptor("output", type, values, code, description);
            vector5.addElement(connectiondescriptor4);
            methoddescriptor5.setValue("CONNECTIONS", vector5);

            vector.addElement(methoddescriptor5);
        }
        catch (Exception e)
        {
            throw new Error("getFileName:: " + e.toString());
        }

        try
        {
            Class aclass5[] = new Class[1];
            // Integer.TYPE is the primitive int class, so this matches setStyle(int) and not
            // setStyle(Integer).
            aclass5[0] = Integer.TYPE;
            String methodName = "setStyle";
            Method method8 = beanClass.getMethod(methodName, aclass5);
            MethodDescriptor methoddescriptor9 = new MethodDescriptor(method8);
            Vector vector9 = new Vector();
            String code = "%name%.setStyle(%arg%);";
            String description = resourcebundle.getString("setStyleIV");
            String type = "int";
            String values = "";
            ConnectionDescriptor connectiondescriptor8 =
                new ConnectionDescriptor("input", type, values, code, description);
            vector9.addElement(connectiondescriptor8);

            methoddescriptor9.setValue("CONNECTIONS", vector9);
            vector.addElement(methoddescriptor9);
        }
        catch (Exception e)
        {
            throw new Error("setStyle:: " + e.toString());
        }
        try
        {
            String methodName = "getStyle";
            Method method9 = beanClass.getMethod(methodName, null);
            MethodDescriptor methoddescriptor10 = new MethodDescriptor(method9);
            Vector vector10 = new Vector();
            String code = "%name%.getStyle()";
            String description = resourcebundle.getString("getStyleIV");
            String type = "String";
            String values = "";
            ConnectionDescriptor connectiondescriptor9 =
                new ConnectionDescriptor("output", type, values, code, description);
            vector10.addElement(connectiondescriptor9);
            methoddescriptor10.setValue("CONNECTIONS", vector10);
            vector.addElement(methoddescriptor10);
        }
        catch (Exception e)
        {
            throw new Error("getStyle:: " + e.toString());
        }

        // Vector elements are copied in insertion order, so the array keeps the order in which the
        // try blocks added them.
        MethodDescriptor amethoddescriptor[] =
            new MethodDescriptor[vector.size()];
        vector.copyInto(amethoddescriptor);
        return amethoddescriptor;
    }

    /**
     * Returns exactly five descriptors, which the introspector uses in place of reflection for
     * this class's own properties. Each PropertyDescriptor(name, beanClass) constructor needs a
     * getter and a setter that follow the get/set (or is) naming on the bean class. If either is
     * missing, it throws an IntrospectionException, which is rethrown as an Error, so no partial
     * array is returned.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        PropertyDescriptor[] aProperties = new PropertyDescriptor[5];
        String displayName;
        String bundleName = "symantec.itools.resources.PropBundle";
        ResourceBundle resourcebundle = ResourceBundle.getBundle(bundleName);
        try
        {
            String propertyName = "style";
            displayName = resourcebundle.getString("imageStyle");
            aProperties[0] = new PropertyDescriptor(propertyName, beanClass);
            // The enumeration text lists comma-separated name=value entries pairing each style
            // constant with an int from 0 to 3, for example IMAGE_SCALED_TO_FIT with 2.
            setEnumPD(aProperties[0], "IMAGE_TILED=0, IMAGE_CENTERED=1, IMAGE_SCALED_TO_FIT=2, IMAGE_NORMAL=3", displayName);

            propertyName = "imageURL";
            displayName = resourcebundle.getString("imageURL");
            aProperties[1] = new PropertyDescriptor(propertyName, beanClass);
            // The filter text comes from the property bundle under imageURLFILTER and is stored on
            // the descriptor under URLFILTER.
            setUrlFilterPD(aProperties[1], resourcebundle.getString("imageURLFILTER"), displayName);

            propertyName = "font";
            aProperties[2] = new PropertyDescriptor(propertyName, beanClass);
            // font, background and foreground are only marked hidden, with no display name or
            // other attributes set.
            setHiddenPD(aProperties[2]);

            propertyName = "background";
            aProperties[3] = new PropertyDescriptor(propertyName, beanClass);
            setHiddenPD(aProperties[3]);

            propertyName = "foreground";
            aProperties[4] = new PropertyDescriptor(propertyName, beanClass);
            setHiddenPD(aProperties[4]);
        }
        catch (IntrospectionException introspectionexception)
        {
            throw new Error(introspectionexception.toString());
        }
        return aProperties;
    }

    private void setHiddenPD(PropertyDescriptor p)
    {
        p.setHidden(true);
    }

    /**
     * Marks the property bound and constrained, sets its label, and stores the enumeration text
     * under the ENUMERATION key.
     */
    private void setEnumPD(PropertyDescriptor p, String enumeration, String displayName)
    {
        p.setBound(true);
        p.setConstrained(true);
        p.setDisplayName(displayName);
        p.setValue("ENUMERATION", enumeration);

    }

    /**
     * Same as setEnumPD except that the text is stored under the URLFILTER key.
     */
    private void setUrlFilterPD(PropertyDescriptor p, String filter, String displayName)
    {
        p.setBound(true);
        p.setConstrained(true);
        p.setDisplayName(displayName);
        p.setValue("URLFILTER", filter);

    }

    private static String getString(String key)
    {
        return ResourceBundle.getBundle("symantec.itools.resources.GroupBundle").getString(key);
    }

    /**
     * imageViewerClass is set during class initialization, while urlClass and stringClass start
     * null and are filled by the first getMethodDescriptors call.
     */
    static Class imageViewerClass;
    static Class urlClass;
    static Class stringClass;

    /**
     * Never returns null; a missing class becomes an unchecked NoClassDefFoundError, which lets
     * the static field initializer above call it without a try block.
     */
    static Class classForName(String str)
    {
        Class result = null;
        try {
            result = Class.forName(str);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return result;
    }
}
