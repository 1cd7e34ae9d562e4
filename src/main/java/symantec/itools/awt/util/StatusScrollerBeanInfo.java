/*
 * Describes the scroller bean to JavaBeans introspection and to a visual builder. The bean class
 * is resolved once through classForName. getBeanDescriptor and getIcon give the palette placement
 * and images. getMethodDescriptors tags fifteen public methods with connection templates, and
 * getPropertyDescriptors declares six bound, constrained properties read through the bean's
 * accessor methods. Labels come from three resource bundles, and a missing method or property
 * accessor is rethrown as an Error, so a mismatch with the bean class fails on first introspection
 * instead of being skipped.
 */
package symantec.itools.awt.util;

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

public class StatusScrollerBeanInfo extends SimpleBeanInfo {

    /**
     * Class caches filled lazily through classForName; stringClass is set on the first
     * getMethodDescriptors call.
     */
    static Class statusScrollerClass;
    static Class stringClass;

	/**
	 * Resolved during static initialization; if the bean class cannot be loaded, the
	 * NoClassDefFoundError from classForName makes this class fail to initialize.
	 */
	private static final Class beanClass = statusScrollerClass != null ? statusScrollerClass : (statusScrollerClass = classForName("symantec.itools.awt.util.StatusScroller"));

	/**
	 * Adds introspected info for the bean's superclass, which is Object because the bean declares
	 * none; an IntrospectionException becomes an Error.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			BeanInfo bis[] = {
				Introspector.getBeanInfo(beanClass.getSuperclass())
			};
			return bis;
		} catch(IntrospectionException e) {
			throw new Error(e.toString());
		}
	}


    /**
     * This method returns a BeanDescriptor that marks this bean in
     * the set of Symantec visual design tools.
     *
     * @return a BeanDescriptor for this bean class.
     */

	public BeanDescriptor getBeanDescriptor() {
		// The same group name places the bean in both a folder and a toolbar; a missing bundle or
		// key throws MissingResourceException to the caller.
		String group = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle").getString("GroupAWTAdditions");
		SymantecBeanDescriptor bd = new SymantecBeanDescriptor(beanClass);
		bd.setFolder(group);
		bd.setToolbar(group);
		bd.setWinHelp ("0x12396");
		return(bd);
	}


	public Image getIcon(int iconKind) {
	    // Color and mono requests of one size share a single image, loaded through
	    // SimpleBeanInfo.loadImage relative to this class; any other kind returns null.
	    switch ( iconKind ) {
		case BeanInfo.ICON_COLOR_16x16:
		case BeanInfo.ICON_MONO_16x16:
			return loadImage("StatusScrollerC16.gif");

		case BeanInfo.ICON_COLOR_32x32:
		case BeanInfo.ICON_MONO_32x32:
			return loadImage("StatusScrollerC32.gif");
	    }
	    return null;
	}


	/**
	 * Each block reflects one public method by name and exact parameter types, attaches a Vector
	 * of ConnectionDescriptor objects under the "CONNECTIONS" key, and appends the descriptor; the
	 * returned array keeps this block order. "output" entries give a getter expression and its
	 * result type, and "input" entries give a statement taking a value of the stated type, with
	 * the %name% and %arg% placeholders left in the template text.
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		Vector v = new Vector();
		ResourceBundle rb = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
		Vector vConnections;
		ConnectionDescriptor cd;
		MethodDescriptor md;
		try {
			// An empty Class array selects the no-argument method.
			md = new MethodDescriptor(beanClass.getMethod("isScrollClean", new Class[] {
				}));
			vConnections = new Vector();
			cd = new ConnectionDescriptor("output", "boolean", "", "%name%.isScrollClean()", rb.getString("isScrollClean"));
			vConnections.addElement(cd);
			md.setValue("CONNECTIONS", vConnections);
			v.addElement(md);
		} catch(Exception e) {
			// The message is prefixed with the method name, so a failed lookup or a missing
			// ConnBundle key can be traced to its block.
			throw new Error("isScrollClean:: " + e.toString());
		}
		try {
			// Boolean.TYPE is primitive boolean, matching setScrollClean(boolean) rather than a
			// Boolean parameter.
			md = new MethodDescriptor(beanClass.getMethod("setScrollClean", new Class[] {
				Boolean.TYPE
				}));
			vConnections = new Vector();
			cd = new ConnectionDescriptor("input", "boolean", "", "%name%.setScrollClean(%arg%);", rb.getString("setScrollClean"));
			vConnections.addElement(cd);
			md.setValue("CONNECTIONS", vConnections);
			v.addElement(md);
		} catch(Exception e) {
			throw new Error("setScrollClean:: " + e.toString());
		}
		try {
			md = new MethodDescriptor(beanClass.getMethod("setString", new Class[] {
				stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
				}));
			vConnections = new Vector();
			cd = new ConnectionDescriptor("input", "String", "", "%name%.setString(%arg%);", rb.getString("setString"));
			vConnections.addElement(cd);
			md.setValue("CONNECTIONS", vConnections);
			v.addElement(md);
		} catch(Exception e) {
			throw new Error("setString:: " + e.toString());
		}
		try {
			md = new MethodDescriptor(beanClass.getMethod("isRightToLeft", new Class[] {
				}));
			vConnections = new Vector();
			cd = new ConnectionDescriptor("output", "boolean", "", "%name%.isRightToLeft()", rb.getString("isRightToLeft"));
			vConnections.addElement(cd);
			md.setValue("CONNECTIONS", vConnections);
			v.addElement(md);
		} catch(Exception e) {
			throw new Error("isRightToLeft:: " + e.toString());
		}
		try {
			md = new MethodDescriptor(beanClass.getMethod("setRightToLeft", new Class[] {
				Boolean.TYPE
				}));
			vConnections = new Vector();
			// This first connection takes no argument and passes the inverse of isRightToLeft() to
			// setRightToLeft, which toggles the current value.
			cd = new ConnectionDescriptor("input", "void", "", "%name%.setRightToLeft(!%name%.isRightToLeft());", rb.getString("setRightToLeftToggle"));
			vConnections.addElement(cd);
			// This second connection passes a caller-supplied boolean straight through.
			cd = new ConnectionDescriptor("input", "boolean", "", "%name%.setRightToLeft(%arg%);", rb.getString("setRightToLeft"));
			vConnections.addElement(cd);
			md.setValue("CONNECTIONS", vConnections);
			v.addElement(md);
		} catch(Exception e) {
			throw new Error("setRightToLeft:: " + e.toString());
		}
		try {
			md = new MethodDescriptor(beanClass.getMethod("isAutoStart", new Class[] {
				}));
			vConnections = new Vector();
			cd = new ConnectionDescriptor("output", "boolean", "", "%name%.isAutoStart()", rb.getString("isAutoStart"));
			vConnections.addElement(cd);
			md.setValue("CONNECTIONS", vConnections);
			v.addElement(md);
		} catch(Exception e) {
			throw new Error("isAutoStart:: " + e.toString());
		}
		try {
			// Integer.TYPE selects setDelay(int); the setter itself raises values below 30 to 30.
			md = new MethodDescriptor(beanClass.getMethod("setDelay", new Class[] {
				Integer.TYPE
				}));
			vConnections = new Vector();
			cd = new ConnectionDescriptor("input", "int", "", "%name%.setDelay(%arg%);", rb.getString("setDelay"));
			vConnections.addElement(cd);
			md.setValue("CONNECTIONS", vConnections);
			v.addElement(md);
		} catch(Exception e) {
			throw new Error("setDelay:: " + e.toString());
		}
		try {
			md = new MethodDescriptor(beanClass.getMethod("stop", new Class[] {
				}));
			vConnections = new Vector();
			// stop only clears the bean's running flag, so this connection pauses output without
			// ending its thread.
			cd = new ConnectionDescriptor("input", "void", "", "%name%.stop();", rb.getString("stop"));
			vConnections.addElement(cd);
			md.setValue("CONNECTIONS", vConnections);
			v.addElement(md);
		} catch(Exception e) {
			throw new Error("stop:: " + e.toString());
		}
		try {
			md = new MethodDescriptor(beanClass.getMethod("setRepeat", new Class[] {
				Boolean.TYPE
				}));
			vConnections = new Vector();
			cd = new ConnectionDescriptor("input", "boolean", "", "%name%.setRepeat(%arg%);", rb.getString("setRepeat"));
			vConnections.addElement(cd);
			md.setValue("CONNECTIONS", vConnections);
			v.addElement(md);
		} catch(Exception e) {
			throw new Error("setRepeat:: " + e.toString());
		}
		try {
			md = new MethodDescriptor(beanClass.getMethod("isRepeat", new Class[] {
				}));
			vConnections = new Vector();
			cd = new ConnectionDescriptor("output", "boolean", "", "%name%.isRepeat()", rb.getString("isRepeat"));
			vConnections.addElement(cd);
			md.setValue("CONNECTIONS", vConnections);
			v.addElement(md);
		} catch(Exception e) {
			throw new Error("isRepeat:: " + e.toString());
		}
		try {
			md = new MethodDescriptor(beanClass.getMethod("getString", new Class[] {
				}));
			vConnections = new Vector();
			cd = new ConnectionDescriptor("output", "String", "", "%name%.getString()", rb.getString("getString"));
			vConnections.addElement(cd);
			md.setValue("CONNECTIONS", vConnections);
			v.addElement(md);
		} catch(Exception e) {
			throw new Error("getString:: " + e.toString());
		}
		try {
			md = new MethodDescriptor(beanClass.getMethod("getDelay", new Class[] {
				}));
			vConnections = new Vector();
			cd = new ConnectionDescriptor("output", "int", "", "%name%.getDelay()", rb.getString("getDelay"));
			vConnections.addElement(cd);
			md.setValue("CONNECTIONS", vConnections);
			v.addElement(md);
		} catch(Exception e) {
			throw new Error("getDelay:: " + e.toString());
		}
		try {
			md = new MethodDescriptor(beanClass.getMethod("clear", new Class[] {
				}));
			vConnections = new Vector();
			// The label key here differs from the method name, unlike the other entries.
			cd = new ConnectionDescriptor("input", "void", "", "%name%.clear();", rb.getString("clearStatusArea"));
			vConnections.addElement(cd);
			md.setValue("CONNECTIONS", vConnections);
			v.addElement(md);
		} catch(Exception e) {
			throw new Error("clear:: " + e.toString());
		}
		try {
			md = new MethodDescriptor(beanClass.getMethod("start", new Class[] {
				}));
			vConnections = new Vector();
			cd = new ConnectionDescriptor("input", "void", "", "%name%.start();", rb.getString("start"));
			vConnections.addElement(cd);
			md.setValue("CONNECTIONS", vConnections);
			v.addElement(md);
		} catch(Exception e) {
			throw new Error("start:: " + e.toString());
		}
		try {
			md = new MethodDescriptor(beanClass.getMethod("setAutoStart", new Class[] {
				Boolean.TYPE
				}));
			vConnections = new Vector();
			// In the bean, setAutoStart calls start or stop depending on the argument.
			cd = new ConnectionDescriptor("input", "boolean", "", "%name%.setAutoStart(%arg%);", rb.getString("setAutoStart"));
			vConnections.addElement(cd);
			md.setValue("CONNECTIONS", vConnections);
			v.addElement(md);
		} catch(Exception e) {
			throw new Error("setAutoStart:: " + e.toString());
		}
		// The array is sized from the vector, so adding or removing a block needs no other change.
		MethodDescriptor methodarray[] = new MethodDescriptor[v.size()];
		v.copyInto(methodarray);
		return methodarray;
	}


	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor pd;
		// Display names come from a third bundle keyed by property name; a missing key throws
		// MissingResourceException, which the catch below does not handle.
		ResourceBundle rb = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
	try {
		// The two-argument constructor finds getString and setString; for the boolean properties
		// it tries isX before getX, so the bean's is-form readers are used.
		pd = new PropertyDescriptor("string", beanClass);
		// Bound and constrained match the bean's setters, which fire a vetoable change and then a
		// property change.
		pd.setBound(true);
		pd.setConstrained(true);
		pd.setDisplayName(rb.getString("string"));
		PropertyDescriptor propertyDescriptor = new PropertyDescriptor("delay", beanClass);
		propertyDescriptor.setBound(true);
		propertyDescriptor.setConstrained(true);
		propertyDescriptor.setDisplayName(rb.getString("delay"));

		PropertyDescriptor propertyDescriptor1 = new PropertyDescriptor("repeat", beanClass);
		propertyDescriptor1.setBound(true);
		propertyDescriptor1.setConstrained(true);
		propertyDescriptor1.setDisplayName(rb.getString("repeat"));
		PropertyDescriptor propertyDescriptor2 = new PropertyDescriptor("rightToLeft", beanClass);
		propertyDescriptor2.setBound(true);
		propertyDescriptor2.setConstrained(true);
		propertyDescriptor2.setDisplayName(rb.getString("rightToLeft"));
		PropertyDescriptor propertyDescriptor3 = new PropertyDescriptor("scrollClean", beanClass);
		propertyDescriptor3.setBound(true);
		propertyDescriptor3.setConstrained(true);
		propertyDescriptor3.setDisplayName(rb.getString("scrollClean"));
		PropertyDescriptor propertyDescriptor4 = new PropertyDescriptor("autoStart", beanClass);
		propertyDescriptor4.setBound(true);
		propertyDescriptor4.setConstrained(true);
		propertyDescriptor4.setDisplayName(rb.getString("autoStart"));
		// The order here fixes what the default property index below refers to.
		PropertyDescriptor properties[] = {
		pd, propertyDescriptor, propertyDescriptor1, propertyDescriptor2, propertyDescriptor3, propertyDescriptor4
		};
		return properties;
	} catch(IntrospectionException e) {
		throw new Error(e.toString());
	}
	}


	public int getDefaultPropertyIndex() {
		// Index 0 selects "string", the first entry returned by getPropertyDescriptors.
		return 0;
	}


        static Class classForName(String string) {
                // Converts the checked ClassNotFoundException into a NoClassDefFoundError with the
                // same message, so it can be called from a static field initializer.
                try { return Class.forName(string); }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
        }
}
