/*
 * Describes the Spinner component to a JavaBeans builder through its bean descriptor, twelve
 * connectable methods, seven properties, and the superclass's bean info for merging. The Spinner
 * class is loaded by name once, in the static initializer, and kept in beanClass. Every descriptor
 * method reflects on beanClass, and if that load fails this class cannot initialize. Each method
 * builds fresh descriptors on every call and reads display labels from the ConnBundle or
 * PropBundle resource bundles. Failed reflective lookups are rethrown as Error, while most bundle
 * failures propagate as MissingResourceException.
 */
package symantec.itools.awt.util.spinner;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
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
 * Overrides the SimpleBeanInfo defaults, which return null, so the Introspector uses these
 * explicit descriptors instead of deriving them from Spinner by reflection.
 */
public class SpinnerBeanInfo extends SimpleBeanInfo
{

    /**
     * Sets up no state, because all data comes from the static beanClass.
     */
    public SpinnerBeanInfo()
    {
    }

    /**
     * Returns a one-element array holding the introspected info of Spinner's direct superclass, so
     * inherited features not listed here still reach the builder. IntrospectionException is turned
     * into an unchecked Error because the overridden BeanInfo signature declares no checked
     * exceptions.
     */
    public BeanInfo[] getAdditionalBeanInfo()
    {
        try
        {
            BeanInfo beanInfos[] = new BeanInfo[1];
            beanInfos[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
            return beanInfos;
        }
        catch (IntrospectionException e)
        {
            throw new Error(e.toString());
        }
    }

    /**
     * Builds a new descriptor on each call and exposes the two orientation constants as int output
     * connections, each labelled from ConnBundle. A missing bundle or key throws
     * MissingResourceException, which is not caught here.
     */
    public BeanDescriptor getBeanDescriptor()
    {
        SymantecBeanDescriptor symantecbeandescriptor = new SymantecBeanDescriptor(beanClass);
        symantecbeandescriptor.setCanAddChild(false);
        ResourceBundle resourcebundle = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
        // The fourth argument is a code fragment carrying the %name% marker, and every
        // ConnectionDescriptor below follows the same pattern.
        symantecbeandescriptor.addConnectionDescriptor(new ConnectionDescriptor("output", "int", "", "%name%.ORIENTATION_VERTICAL", resourcebundle.getString("ORIENTATION_VERTICAL")));
        symantecbeandescriptor.addConnectionDescriptor(new ConnectionDescriptor("output", "int", "", "%name%.ORIENTATION_HORIZONTAL", resourcebundle.getString("ORIENTATION_HORIZONTAL")));
        return symantecbeandescriptor;
    }

    /**
     * Collects twelve method descriptors in a fixed order, using one try block per method so the
     * Error message names the method that failed, for example "setMax::
     * java.lang.NoSuchMethodException: …". Each descriptor carries its ConnectionDescriptor list
     * under the CONNECTIONS key, with output entries for getters and input entries for setters.
     */
    public MethodDescriptor[] getMethodDescriptors()
    {
        Vector vector = new Vector();
        // The bundle is loaded once and shared by all twelve blocks. A missing bundle throws here,
        // outside any try, so it escapes without a method-name prefix.
        ResourceBundle resourcebundle = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
        try
        {
            // getMethod treats a null parameter array as no parameters, so this finds the
            // no-argument isEditable. The catch of Exception covers both NoSuchMethodException and
            // a missing bundle key.
            MethodDescriptor methoddescriptor = new MethodDescriptor(beanClass.getMethod("isEditable", null));
            Vector vector1 = new Vector();
            vector1.addElement(new ConnectionDescriptor("output", "boolean", "", "%name%.isEditable()", resourcebundle.getString("isEditable")));
            // The second entry offers the negated expression, so a boolean getter can feed
            // connections that want either truth value, and isWrappable below does the same.
            vector1.addElement(new ConnectionDescriptor("output", "boolean", "", "!%name%.isEditable()", resourcebundle.getString("isNonEditable")));
            methoddescriptor.setValue("CONNECTIONS", vector1);
            vector.addElement(methoddescriptor);
        }
        catch (Exception exception)
        {
            throw new Error("isEditable:: " + exception.toString());
        }
        try
        {
            MethodDescriptor methoddescriptor1 = new MethodDescriptor(beanClass.getMethod("getOrientation", null));
            Vector vector2 = new Vector();
            vector2.addElement(new ConnectionDescriptor("output", "int", "", "%name%.getOrientation()", resourcebundle.getString("getOrientation")));
            methoddescriptor1.setValue("CONNECTIONS", vector2);
            vector.addElement(methoddescriptor1);
        }
        catch (Exception exception1)
        {
            throw new Error("getOrientation:: " + exception1.toString());
        }
        try
        {
            // Boolean.TYPE selects setWrappable(boolean); an overload taking a Boolean object
            // would not match.
            MethodDescriptor methoddescriptor2 = new MethodDescriptor(beanClass.getMethod("setWrappable", new Class[] {
                Boolean.TYPE
            }));
            Vector vector3 = new Vector();
            // There are three input forms: one forwards the connection's value through %arg%, and
            // two of type void pass a fixed true or false, so a trigger carrying no value can
            // still set the flag. setEditable below uses the same three forms.
            vector3.addElement(new ConnectionDescriptor("input", "boolean", "", "%name%.setWrappable(%arg%);", resourcebundle.getString("setWrappable")));
            vector3.addElement(new ConnectionDescriptor("input", "void", "", "%name%.setWrappable(true);", resourcebundle.getString("setWrappableTrue")));
            vector3.addElement(new ConnectionDescriptor("input", "void", "", "%name%.setWrappable(false);", resourcebundle.getString("setWrappableFalse")));
            methoddescriptor2.setValue("CONNECTIONS", vector3);
            vector.addElement(methoddescriptor2);
        }
        catch (Exception exception2)
        {
            throw new Error("setWrappable:: " + exception2.toString());
        }
        try
        {
            MethodDescriptor methoddescriptor3 = new MethodDescriptor(beanClass.getMethod("getMax", null));
            Vector vector4 = new Vector();
            vector4.addElement(new ConnectionDescriptor("output", "int", "", "%name%.getMax()", resourcebundle.getString("getMax")));
            methoddescriptor3.setValue("CONNECTIONS", vector4);
            vector.addElement(methoddescriptor3);
        }
        catch (Exception exception3)
        {
            throw new Error("getMax:: " + exception3.toString());
        }
        try
        {
            // Integer.TYPE matches setMax(int) only, and setOrientation, setCurrent and setMin
            // below are looked up the same way.
            MethodDescriptor methoddescriptor4 = new MethodDescriptor(beanClass.getMethod("setMax", new Class[] {
                Integer.TYPE
            }));
            Vector vector5 = new Vector();
            vector5.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setMax(%arg%);", resourcebundle.getString("setMax")));
            methoddescriptor4.setValue("CONNECTIONS", vector5);
            vector.addElement(methoddescriptor4);
        }
        catch (Exception exception4)
        {
            throw new Error("setMax:: " + exception4.toString());
        }
        try
        {
            MethodDescriptor methoddescriptor5 = new MethodDescriptor(beanClass.getMethod("setOrientation", new Class[] {
                Integer.TYPE
            }));
            Vector vector6 = new Vector();
            vector6.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setOrientation(%arg%);", resourcebundle.getString("setOrientation")));
            methoddescriptor5.setValue("CONNECTIONS", vector6);
            vector.addElement(methoddescriptor5);
        }
        catch (Exception exception5)
        {
            throw new Error("setOrientation:: " + exception5.toString());
        }
        try
        {
            MethodDescriptor methoddescriptor6 = new MethodDescriptor(beanClass.getMethod("setCurrent", new Class[] {
                Integer.TYPE
            }));
            Vector vector7 = new Vector();
            vector7.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setCurrent(%arg%);", resourcebundle.getString("setCurrent")));
            methoddescriptor6.setValue("CONNECTIONS", vector7);
            vector.addElement(methoddescriptor6);
        }
        catch (Exception exception6)
        {
            throw new Error("setCurrent:: " + exception6.toString());
        }
        try
        {
            MethodDescriptor methoddescriptor7 = new MethodDescriptor(beanClass.getMethod("getMin", null));
            Vector vector8 = new Vector();
            vector8.addElement(new ConnectionDescriptor("output", "int", "", "%name%.getMin()", resourcebundle.getString("getMin")));
            methoddescriptor7.setValue("CONNECTIONS", vector8);
            vector.addElement(methoddescriptor7);
        }
        catch (Exception exception7)
        {
            throw new Error("getMin:: " + exception7.toString());
        }
        try
        {
            MethodDescriptor methoddescriptor8 = new MethodDescriptor(beanClass.getMethod("setMin", new Class[] {
                Integer.TYPE
            }));
            Vector vector9 = new Vector();
            vector9.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setMin(%arg%);", resourcebundle.getString("setMin")));
            methoddescriptor8.setValue("CONNECTIONS", vector9);
            vector.addElement(methoddescriptor8);
        }
        catch (Exception exception8)
        {
            throw new Error("setMin:: " + exception8.toString());
        }
        try
        {
            MethodDescriptor methoddescriptor9 = new MethodDescriptor(beanClass.getMethod("setEditable", new Class[] {
                Boolean.TYPE
            }));
            Vector vector10 = new Vector();
            vector10.addElement(new ConnectionDescriptor("input", "boolean", "", "%name%.setEditable(%arg%);", resourcebundle.getString("setEditable")));
            vector10.addElement(new ConnectionDescriptor("input", "void", "", "%name%.setEditable(true);", resourcebundle.getString("setEditableTrue")));
            vector10.addElement(new ConnectionDescriptor("input", "void", "", "%name%.setEditable(false);", resourcebundle.getString("setEditableFalse")));
            methoddescriptor9.setValue("CONNECTIONS", vector10);
            vector.addElement(methoddescriptor9);
        }
        catch (Exception exception9)
        {
            throw new Error("setEditable:: " + exception9.toString());
        }
        try
        {
            MethodDescriptor methoddescriptor10 = new MethodDescriptor(beanClass.getMethod("isWrappable", null));
            Vector vector11 = new Vector();
            vector11.addElement(new ConnectionDescriptor("output", "boolean", "", "%name%.isWrappable()", resourcebundle.getString("isWrappable")));
            vector11.addElement(new ConnectionDescriptor("output", "boolean", "", "!%name%.isWrappable()", resourcebundle.getString("isNotWrappable")));
            methoddescriptor10.setValue("CONNECTIONS", vector11);
            vector.addElement(methoddescriptor10);
        }
        catch (Exception exception10)
        {
            throw new Error("isWrappable:: " + exception10.toString());
        }
        try
        {
            MethodDescriptor methoddescriptor11 = new MethodDescriptor(beanClass.getMethod("getCurrent", null));
            Vector vector12 = new Vector();
            vector12.addElement(new ConnectionDescriptor("output", "int", "", "%name%.getCurrent()", resourcebundle.getString("getCurrent")));
            methoddescriptor11.setValue("CONNECTIONS", vector12);
            vector.addElement(methoddescriptor11);
        }
        catch (Exception exception11)
        {
            throw new Error("getCurrent:: " + exception11.toString());
        }
        // Sizes the array to exactly the number of descriptors collected, which is twelve whenever
        // this line is reached, because any failure above throws.
        MethodDescriptor methodDescriptors[] = new MethodDescriptor[vector.size()];
        vector.copyInto(methodDescriptors);
        return methodDescriptors;
    }

    /**
     * Returns seven descriptors. The PropertyDescriptor(String, Class) constructor looks up the
     * get or is getter and the set setter derived from the name, so a renamed or missing accessor
     * on Spinner throws IntrospectionException, which is rethrown as Error. A missing PropBundle
     * key throws MissingResourceException, which this catch does not handle.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        ResourceBundle resourcebundle = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
        try
        {
            // The property is marked bound and constrained, which tells tools to expect
            // property-change and vetoable-change notifications, and the next five properties are
            // marked the same way.
            PropertyDescriptor propertydescriptor = new PropertyDescriptor("orientation", beanClass);
            propertydescriptor.setBound(true);
            propertydescriptor.setConstrained(true);
            propertydescriptor.setDisplayName(resourcebundle.getString("orientation"));
            // The ENUMERATION value pairs each constant name with its int value (vertical 0,
            // horizontal 1), giving a builder names to show instead of raw orientation ints.
            propertydescriptor.setValue("ENUMERATION", "ORIENTATION_VERTICAL=0, ORIENTATION_HORIZONTAL=1");
            PropertyDescriptor propertydescriptor1 = new PropertyDescriptor("min", beanClass);
            propertydescriptor1.setBound(true);
            propertydescriptor1.setConstrained(true);
            // Display keys do not always match property names: min uses "minimum", max uses
            // "maximum", and current uses "value".
            propertydescriptor1.setDisplayName(resourcebundle.getString("minimum"));
            PropertyDescriptor propertydescriptor2 = new PropertyDescriptor("max", beanClass);
            propertydescriptor2.setBound(true);
            propertydescriptor2.setConstrained(true);
            propertydescriptor2.setDisplayName(resourcebundle.getString("maximum"));
            PropertyDescriptor propertydescriptor3 = new PropertyDescriptor("current", beanClass);
            propertydescriptor3.setBound(true);
            propertydescriptor3.setConstrained(true);
            propertydescriptor3.setDisplayName(resourcebundle.getString("value"));
            PropertyDescriptor propertydescriptor4 = new PropertyDescriptor("editable", beanClass);
            propertydescriptor4.setBound(true);
            propertydescriptor4.setConstrained(true);
            propertydescriptor4.setDisplayName(resourcebundle.getString("editable"));
            PropertyDescriptor propertydescriptor5 = new PropertyDescriptor("wrappable", beanClass);
            propertydescriptor5.setBound(true);
            propertydescriptor5.setConstrained(true);
            propertydescriptor5.setDisplayName(resourcebundle.getString("wrappable"));
            // layout is only marked hidden and gets no display name, but it is still resolved on
            // beanClass, so Spinner must offer getLayout and setLayout or the whole method throws.
            PropertyDescriptor propertydescriptor6 = new PropertyDescriptor("layout", beanClass);
            propertydescriptor6.setHidden(true);
            return new PropertyDescriptor[] {
                propertydescriptor, propertydescriptor1, propertydescriptor2, propertydescriptor3, propertydescriptor4, propertydescriptor5, propertydescriptor6
            };
        }
        catch (IntrospectionException e)
        {
            throw new Error(e.toString());
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError with the same message, so
     * the call can sit in a static initializer, which cannot throw checked exceptions.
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

    /**
     * This is the class every descriptor method reflects on, and because it is final the static
     * initializer sets it exactly once.
     */
    private static final Class beanClass;
    /**
     * Caches the resolved class; it is package-private and non-final, and is assigned in the same
     * expression that sets beanClass.
     */
    static Class spinnerClass;

    // Resolve the Spinner class by name, caching it in spinnerClass
    static
    {
        // On a normal first initialization spinnerClass is still null, so the class is loaded by
        // name and stored in both fields. If loading fails, the NoClassDefFoundError escapes class
        // initialization and SpinnerBeanInfo cannot be used.
        beanClass = spinnerClass != null ? spinnerClass : (spinnerClass = classForName("symantec.itools.awt.util.spinner.Spinner"));
    }
}
