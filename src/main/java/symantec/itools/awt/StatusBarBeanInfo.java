/*
 * Describes the status bar component to the JavaBeans introspector and to a visual builder. It
 * supplies a bean descriptor that allows no child components, icons, four method descriptors for
 * the text and text color accessors, and eleven property descriptors. The superclass's bean info
 * is obtained by introspection and passed on, both as additional bean info and to the descriptor's
 * connection list. Method descriptors carry code templates with %name% and %arg% placeholders and
 * localized descriptions from a resource bundle. Any failed class, method or property lookup is
 * rethrown as an Error.
 */
package symantec.itools.awt;

import java.awt.Image;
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
  * BeanInfo for StatusBar
  */
  
public class StatusBarBeanInfo extends SimpleBeanInfo
{
	/**
	 * Initialized once. statusBarClass is declared afterwards and is still null here, so loadClass
	 * runs and its result is cached.
	 */
	private static final Class beanClass = StatusBarBeanInfo.statusBarClass != null ?
		StatusBarBeanInfo.statusBarClass : (StatusBarBeanInfo.statusBarClass = loadClass("symantec.itools.awt.StatusBar"));
	/**
	 * Lazily filled caches. stringClass and colorClass are set on first use, as the parameter
	 * types for the two setter lookups.
	 */
	static Class statusBarClass, stringClass, colorClass;
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			BeanInfo  []  bi = new BeanInfo  [1] ;
			// The direct superclass is introspected here and again by getBeanDescriptor, which
			// calls this method.
			bi[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
			return bi;
		} catch (IntrospectionException ex) {
			throw new Error(ex.toString());
		}
	}
	public BeanDescriptor getBeanDescriptor()
	{
		ResourceBundle rb = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
	    String toolbarFolder = rb.getString("GroupAWTAdditions");
		SymantecBeanDescriptor bd = new SymantecBeanDescriptor(beanClass);
		// The builder must not let child components be dropped into the status bar, since its only
		// content is the label added by its constructor.
		bd.setCanAddChild(false);
		bd.setWinHelp("0x12390");
		bd.setFolder(toolbarFolder);
		bd.setToolbar(toolbarFolder);
		// Passes the superclass bean info to the descriptor so its connections are added along
		// with this bean's own.
		bd.addAdditionalConnections(getAdditionalBeanInfo());
		return(bd);
	}
	public Image getIcon(int iconType)
	{
		switch (iconType)
		{
			// The constants are inherited from BeanInfo through SimpleBeanInfo. Mono and color
			// kinds share one image per size; other kinds return null.
			case ICON_COLOR_16x16:
			case ICON_MONO_16x16:
				return(loadImage("StatusBarC16.gif"));
			case ICON_COLOR_32x32:
			case ICON_MONO_32x32:
				return(loadImage("StatusBarC32.gif"));
		}
		return(null);
	}
	public MethodDescriptor[] getMethodDescriptors()
	{
		Vector mds = new Vector();

		// ResourceBundle for description of function producer
		ResourceBundle rb =
			ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

		try	{	// getStatusTextColor
			// An empty parameter array finds the no-argument getter. If it is missing,
			// NoSuchMethodException is caught below and rethrown as an Error.
			FeatureDescriptor md = new MethodDescriptor(beanClass.getMethod("getStatusTextColor", new Class [] {}));
			Vector cds = new Vector();

			cds.addElement(new ConnectionDescriptor(
				"output",
				"Color",
				"",
				"%name%.getStatusTextColor()",
				rb.getString("getStatusTextColor")));

			md.setValue ("CONNECTIONS", cds);
			mds.addElement (md);
		} catch (Exception ex) {
			throw new Error ("getStatusTextColor:: " + ex.toString());
		}

		try	{	// setStatusText
			// The exact parameter class is required by getMethod. It is loaded by name on the
			// first call and then reused from stringClass.
			FeatureDescriptor md = new MethodDescriptor(beanClass.getMethod("setStatusText", 
				new Class [] {stringClass != null ? stringClass : 
				(stringClass = loadClass("java.lang.String"))}));
			Vector cds = new Vector();

			cds.addElement(new ConnectionDescriptor(
				"input",
				"String",
				"",
				"%name%.setStatusText(%arg%);",
				rb.getString("setStatusText")));

			md.setValue ("CONNECTIONS", cds);
			mds.addElement (md);
		} catch (Exception ex) {
			throw new Error ("setStatusText:: " + ex.toString());
		}

		try	{	// getStatusText
			FeatureDescriptor md = new MethodDescriptor(beanClass.getMethod("getStatusText", new Class [] {}));
			Vector cds = new Vector();

			cds.addElement(new ConnectionDescriptor(
				"output",
				"String",
				"",
				"%name%.getStatusText()",
				rb.getString("getStatusText")));

			md.setValue ("CONNECTIONS", cds);
			mds.addElement (md);
		} catch (Exception ex) {
			throw new Error ("getStatusText:: " + ex.toString());
		}

		try	{	// setStatusTextColor 
			// Loads java.awt.Color once for this lookup and keeps it in colorClass for later
			// calls.
			FeatureDescriptor md = new MethodDescriptor(beanClass.getMethod("setStatusTextColor",
				new Class [] {colorClass != null ? colorClass : 
				(colorClass = loadClass("java.awt.Color"))}));
			Vector cds = new Vector();

			cds.addElement(new ConnectionDescriptor(
				"input",
				"Color",
				"",
				"%name%.setStatusTextColor(%arg%);",
				rb.getString("setStatusTextColor")));

			md.setValue ("CONNECTIONS", cds);
			mds.addElement (md);
		} catch (Exception ex) {
			throw new Error ("setStatusTextColor:: " + ex.toString());
		}

		// Results come back in insertion order: getStatusTextColor, setStatusText, getStatusText,
		// setStatusTextColor.
		MethodDescriptor [] result = new MethodDescriptor [ mds.size()];
		mds.copyInto (result);
		return result;
	}
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		ResourceBundle rb =
			ResourceBundle.getBundle("symantec.itools.resources.PropBundle");

		try {
			PropertyDescriptor prop;

			// statusText and statusTextColor are declared on StatusBar. The accessors for the
			// padding, iPad, borderColor and bevelStyle properties below are not in the class
			// shown, but the descriptor lookup also finds inherited public accessors. A missing
			// one throws IntrospectionException.
			prop = new PropertyDescriptor("statusText", beanClass);
			prop.setBound(true);
			// Each property is marked bound and constrained, meaning its setter is expected to
			// fire both vetoable and property change events.
			prop.setConstrained(true);
			prop.setDisplayName(rb.getString("statusText"));

			PropertyDescriptor prop1;

			prop1 = new PropertyDescriptor("statusTextColor", beanClass);
			prop1.setBound(true);
			prop1.setConstrained(true);
			prop1.setDisplayName(rb.getString("statusTextColor"));

			PropertyDescriptor prop2;

			prop2 = new PropertyDescriptor("paddingTop", beanClass);
			prop2.setBound(true);
			prop2.setConstrained(true);
			prop2.setDisplayName(rb.getString("paddingTop"));

			PropertyDescriptor prop3;

			prop3 = new PropertyDescriptor("paddingBottom", beanClass);
			prop3.setBound(true);
			prop3.setConstrained(true);
			prop3.setDisplayName(rb.getString("paddingBottom"));

			PropertyDescriptor prop4;

			prop4 = new PropertyDescriptor("paddingLeft", beanClass);
			prop4.setBound(true);
			prop4.setConstrained(true);
			prop4.setDisplayName(rb.getString("paddingLeft"));

			PropertyDescriptor prop5;

			prop5 = new PropertyDescriptor("paddingRight", beanClass);
			prop5.setBound(true);
			prop5.setConstrained(true);
			prop5.setDisplayName(rb.getString("paddingRight"));

			PropertyDescriptor prop6;

			prop6 = new PropertyDescriptor("iPadTop", beanClass);
			prop6.setBound(true);
			prop6.setConstrained(true);
			prop6.setDisplayName(rb.getString("iPadTop"));

			PropertyDescriptor prop7;

			prop7 = new PropertyDescriptor("iPadBottom", beanClass);
			prop7.setBound(true);
			prop7.setConstrained(true);
			prop7.setDisplayName(rb.getString("iPadBottom"));

			PropertyDescriptor prop8;

			prop8 = new PropertyDescriptor("iPadSides", beanClass);
			prop8.setBound(true);
			prop8.setConstrained(true);
			prop8.setDisplayName(rb.getString("iPadSides"));

			PropertyDescriptor prop9;

			prop9 = new PropertyDescriptor("borderColor", beanClass);
			prop9.setBound(true);
			prop9.setConstrained(true);
			prop9.setDisplayName(rb.getString("borderColor"));

			PropertyDescriptor prop10;

			prop10 = new PropertyDescriptor("bevelStyle", beanClass);
			prop10.setBound(true);
			prop10.setConstrained(true);
			prop10.setDisplayName(rb.getString("bevelStyle"));
			// The enumeration attribute lists the four bevel choices as comma-separated name=value
			// pairs.
			prop10.setValue("ENUMERATION", "BEVEL_LOWERED=0, BEVEL_RAISED=1, BEVEL_LINE=2, BEVEL_NONE=3");

			// The array order matters: getDefaultPropertyIndex refers to its entries by position.
			PropertyDescriptor[] result =
					  { prop, prop1, prop2, prop3, prop4, prop5, prop6, prop7, prop8, prop9, prop10 };
			return result;
		} catch (IntrospectionException ex)
		{
			throw new Error(ex.toString());
		}
	}
	/**
	 * Index 0 selects statusText, the first element of the array from getPropertyDescriptors.
	 */
	public int getDefaultPropertyIndex() { return 0; }
	static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException e)
		{
			// Turns a missing class into an Error. This makes the class fail to initialize, or
			// makes a method descriptor lookup fail.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
