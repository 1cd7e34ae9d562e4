/*
 * Supplies the bean metadata for Shape: connection descriptors for the four bevel constants,
 * method descriptors for the fill and bevel accessors, and property descriptors for bevelStyle,
 * fillMode, fillColor and a hidden font. Labels come from ConnBundle and PropBundle, so a missing
 * key surfaces as MissingResourceException. Reflection and introspection failures are rethrown as
 * Error, which aborts the whole call. Shape and Color are loaded by name and cached in static
 * fields, and each call builds fresh descriptor objects.
 */
package symantec.itools.awt.shape;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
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

public class ShapeBeanInfo extends SimpleBeanInfo {

    static Class shapeClass;
    static Class colorClass;

    /**
     * shapeClass is still null here, so this always loads Shape; failure becomes
     * NoClassDefFoundError.
     */
    private static final Class   beanClass     = shapeClass == null ? (shapeClass = loadClass ("symantec.itools.awt.shape.Shape")) : shapeClass;

    public BeanInfo[] getAdditionalBeanInfo() {
    try {
        // The array holds one entry, the BeanInfo of Shape's direct superclass; only the message
        // text of an IntrospectionException survives the rethrow.
        BeanInfo beanInfo[] = { Introspector.getBeanInfo(beanClass.getSuperclass()) };
		return beanInfo;
		
        }
        catch (IntrospectionException ex) {
            throw new Error(ex.toString());
        }
    }

   public BeanDescriptor getBeanDescriptor()  {
	BeanDescriptor beanInfo = new SymantecBeanDescriptor(beanClass);
	// Each of the four descriptors below is an int output whose code text names a bevel constant
	// through the %name% placeholder, labelled by the bundle key of the same name.
	ResourceBundle bundle = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
	((SymantecBeanDescriptor)beanInfo).addConnectionDescriptor(new  ConnectionDescriptor("output",
												"int", "",
												"%name%.BEVEL_LOWERED",
												bundle.getString("BEVEL_LOWERED")));
	((SymantecBeanDescriptor)beanInfo).addConnectionDescriptor(new ConnectionDescriptor("output",
    											"int", "",
    											"%name%.BEVEL_RAISED",
    											bundle.getString("BEVEL_RAISED")));
 	((SymantecBeanDescriptor)beanInfo).addConnectionDescriptor(new ConnectionDescriptor("output",
												"int", "",
												"%name%.BEVEL_LINE",
												bundle.getString("BEVEL_LINE")));
	((SymantecBeanDescriptor)beanInfo).addConnectionDescriptor(new ConnectionDescriptor("output",
												"int", "",
												"%name%.BEVEL_NONE",
												bundle.getString("BEVEL_NONE")));
	return beanInfo;
	}
	
    public MethodDescriptor[] getMethodDescriptors() {
        MethodDescriptor methods[];
        MethodDescriptor methodclass;
        FeatureDescriptor fd;
        // Descriptors are collected in the order the blocks below run, which becomes the order of
        // the returned array.
        Vector methodv = new Vector();
	ResourceBundle bundle = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
	
	/* setFillMode()  */
	try{
            // Each block repeats the same steps: find the public method by exact parameter types,
            // wrap it, attach a one-element Vector of connections under the CONNECTIONS key, and
            // append it. A NoSuchMethodException or a missing bundle key is rethrown as Error
            // prefixed with the method name.
            Method method = beanClass.getMethod("setFillMode", new Class[] { Boolean.TYPE });
            // fd and methodclass refer to the same descriptor; fd is the FeatureDescriptor view
            // used for setValue.
            fd = methodclass = new MethodDescriptor(method);
	    		Vector v = new Vector();
            // Setters are marked input and carry %arg% in their code text, while getters are
            // marked output.
            v.addElement(new ConnectionDescriptor("input", "boolean", "",
                                                  "%name%.setFillMode(%arg%);",
                                                  bundle.getString("setFillMode")));
    		fd.setValue("CONNECTIONS", v);
            methodv.addElement(methodclass);
        }
        catch (Exception ex) {
            throw new Error("setFillMode:: " + ex.toString());
        }
	

	/* getBevelStyle()  */
	try{
		Method method = beanClass.getMethod("getBevelStyle", new Class[]{});
		fd = methodclass = new MethodDescriptor(method);
		Vector v = new Vector();
	    v.addElement(new ConnectionDescriptor("output", "int", "",
						"%name%.getBevelStyle()",
						bundle.getString("getBevelStyle")));
	    fd.setValue("CONNECTIONS", v);
    	    methodv.addElement(methodclass);

	}
	catch(Exception ex){
		throw new Error("getBevelStyle:: " + ex.toString());
	}
	
	/* isFillMode() */
	try {
            Method method = beanClass.getMethod("isFillMode", new Class[] {});
            fd = methodclass = new MethodDescriptor(method);
	    		Vector v = new Vector();
            v.addElement(new ConnectionDescriptor("output", "boolean", "",
                                                  "%name%.isFillMode()",
                                                  bundle.getString("isFillMode")));
    	fd.setValue("CONNECTIONS", v);
            methodv.addElement(methodclass);    
	}
        catch (Exception ex) {
            throw new Error("isFillMode:: " + ex.toString());
        }

	/* getFillColor() */
	try {
            Method method = beanClass.getMethod("getFillColor", new Class[] {});
            fd = methodclass = new MethodDescriptor(method);
	    		Vector v = new Vector();
            v.addElement(new ConnectionDescriptor("output", "Color", "",
                                                  "%name%.getFillColor()",
                                                  bundle.getString("getFillColor")));
    	fd.setValue("CONNECTIONS", v);
            methodv.addElement(methodclass);    
	}
        catch (Exception ex) {
            throw new Error("getFillColor:: " + ex.toString());
        } 
	
	/* setBevelStyle() */	
	try{
		Method method = beanClass.getMethod("setBevelStyle", new Class[]{Integer.TYPE});
		fd = methodclass = new MethodDescriptor(method);
		Vector v = new Vector();
	    v.addElement(new ConnectionDescriptor("input", "int", "",
						"%name%.setBevelStyle(%arg%);",
						bundle.getString("setBevelStyle")));
	    fd.setValue("CONNECTIONS", v);
    	    methodv.addElement(methodclass);	
	}
	catch(Exception ex){
		throw new Error("setBevelStyle:: " + ex.toString());
	}

	
	/* setFillColor() */
	try {
            // Color is loaded on first use and kept in colorClass for later calls.
            Method method = beanClass.getMethod("setFillColor", new Class[] { colorClass != null ? colorClass : (colorClass = loadClass ("java.awt.Color")) });
            fd = methodclass = new MethodDescriptor(method);
	    		Vector v = new Vector();
            v.addElement(new ConnectionDescriptor("input", "Color", "",
                                                  "%name%.setFillColor(%arg%);",
                                                  bundle.getString("setFillColor")));
    		fd.setValue("CONNECTIONS", v);
            methodv.addElement(methodclass);    
	}
        catch (Exception ex) {
            throw new Error("setFillColor:: " + ex.toString());
        }
	
		// Copies the six descriptors into an array sized exactly to the Vector.
		methods = new MethodDescriptor[methodv.size()];
        methodv.copyInto(methods);
        return methods;
    
	}
    
	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor properties[];
        PropertyDescriptor descriptor;
		// Property display names come from PropBundle, not ConnBundle.
		ResourceBundle bundle = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
	
	try {
		// The constructor expects a getter with an is or get prefix plus setBevelStyle, and throws
		// IntrospectionException if it finds no such pair.
		descriptor = new PropertyDescriptor("bevelStyle", beanClass);
		// Bound and constrained tell bean tools that changes fire property-change events and may
		// be vetoed; the flags only describe Shape and add no behaviour.
		descriptor.setBound(true);
		descriptor.setConstrained(true);
	    descriptor.setDisplayName(bundle.getString("bevelStyle")); 
		// The enumeration is plain text for property editors, and its numbers are not checked
		// against the constants.
		descriptor.setValue ("ENUMERATION","BEVEL_LOWERED=0, BEVEL_RAISED=1, BEVEL_LINE=2, BEVEL_NONE=3");
		PropertyDescriptor d2 = new PropertyDescriptor("fillMode", beanClass);
		d2.setBound(true);
		d2.setConstrained(true);
		d2.setDisplayName(bundle.getString("fillMode"));
		PropertyDescriptor d3 = new PropertyDescriptor("fillColor", beanClass);
		d3.setBound(true);
		d3.setConstrained(true);
		d3.setDisplayName(bundle.getString("fillColor"));
		// Font is listed only so it can be hidden from property sheets.
		PropertyDescriptor d4 = new PropertyDescriptor("font", beanClass);
		d4.setHidden(true);
        properties = new PropertyDescriptor[] {descriptor, d2, d3, d4 };
	
	} catch (IntrospectionException ex) {
		// A single failed descriptor abandons all four.
		throw new Error (ex.toString());
     } 
    return properties;
	}
	
	static Class loadClass (String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
			}
	}

}
