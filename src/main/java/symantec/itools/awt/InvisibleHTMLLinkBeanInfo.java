/*
 * Describes InvisibleHTMLLink to introspection. It exposes uRL and frame as bound, constrained
 * properties with localized display names. It publishes four accessor methods, each tagged under
 * "CONNECTIONS" with descriptors carrying code templates that use %name% and %arg% placeholders.
 * It also adds output connections for four standard target-frame names. Inherited features come
 * from the superclass's BeanInfo through getAdditionalBeanInfo, which getBeanDescriptor also
 * passes to addAdditionalConnections. Class objects are loaded lazily through classForName and
 * cached in static fields.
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

public class InvisibleHTMLLinkBeanInfo
	extends SimpleBeanInfo
{
	/**
	 * Reuses htmlLinkClass if set, otherwise loads and caches it; a missing class fails class
	 * initialization with NoClassDefFoundError.
	 */
	private static final Class beanClass = InvisibleHTMLLinkBeanInfo.htmlLinkClass != null ? InvisibleHTMLLinkBeanInfo.htmlLinkClass : (InvisibleHTMLLinkBeanInfo.htmlLinkClass = classForName("symantec.itools.awt.InvisibleHTMLLink"));

	public BeanInfo[] getAdditionalBeanInfo()
	{
		BeanInfo[] beans = null;

		try
		{
			Class superClass = beanClass.getSuperclass();
			beans = new BeanInfo[1];
			// Introspects the superclass on every call; getBeanDescriptor calls this again, so the
			// superclass is analysed once per call of each method.
			beans[0] = Introspector.getBeanInfo(superClass);

		}
		catch (IntrospectionException e)
		{
			throw new Error(e.toString());
		}

		return beans;
	}

	public MethodDescriptor[] getMethodDescriptors()
	{
		// Collects descriptors in a fixed order (getURL, setURL, setFrame, getFrame) before
		// copying them into the returned array.
		Vector<MethodDescriptor> vMethods = new Vector<MethodDescriptor>();
		ResourceBundle  conn  = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
		MethodDescriptor[] methods;

		try
		{
			// A null parameter-type array selects the no-argument getURL; any failure, including a
			// missing bundle key, becomes an Error prefixed with the method name.
			MethodDescriptor m = new MethodDescriptor(beanClass.getMethod("getURL", null));
			Vector<ConnectionDescriptor> v = new Vector<ConnectionDescriptor>();
			String s = conn.getString("getURL"); // get name source
			v.addElement(new ConnectionDescriptor("output", "URL",      "", "%name%.getURL()", s));
			m.setValue("CONNECTIONS", v);
			vMethods.addElement(m);
		}
		catch (Exception e)
		{
			throw new Error("getURL:: " + e.toString());
		}

		try
		{
			// urlClass is loaded on first use and cached for later calls.
			MethodDescriptor m = new MethodDescriptor(beanClass.getMethod("setURL", new Class[] { ((urlClass != null) ? urlClass : (urlClass=classForName("java.net.URL"))) }));
			// Add Connection descriptors
			Vector<ConnectionDescriptor> conns = new Vector<ConnectionDescriptor>();
			String s1 = conn.getString("setURLRelative"); // get name source
			String s2 = conn.getString("setURL"); // get name source
			// Two input connections share one setter: the first passes the argument through
			// RelativeURL.getURL before setURL, the second passes it straight through.
			conns.addElement(new ConnectionDescriptor("input",  "RelativeURL", "", "%name%.setURL(symantec.itools.net.RelativeURL.getURL(%arg%));", s1)); // create connection for bean
			conns.addElement(new ConnectionDescriptor("input",  "URL",          "", "%name%.setURL(%arg%);",     s2)); // create connection for bean
			m.setValue("CONNECTIONS" , conns);
			vMethods.addElement(m);
		}
		catch (Exception e)
		{
			throw new Error("setURL:: " + e.toString());
		}

		try
		{
			MethodDescriptor m = new MethodDescriptor(beanClass.getMethod("setFrame", new Class[] { ((stringClass != null) ? stringClass : (stringClass=classForName("java.lang.String"))) }));
			// Add Connection descriptors
			Vector<ConnectionDescriptor> conns = new Vector<ConnectionDescriptor>();
			String s1 = conn.getString("setFrame"); // get name source
			// The template %name%.setFrame(%arg%); fills %name% with the bean and %arg% with the
			// incoming String.
			conns.addElement(new ConnectionDescriptor("input",  "String", "", "%name%.setFrame(%arg%);",  s1)); // create connection for bean
			m.setValue("CONNECTIONS" , conns);
			vMethods.addElement(m);
		}
		catch (Exception e)
		{
			throw new Error("setFrame:: " + e.toString());
		}

		try
		{
			MethodDescriptor m = new MethodDescriptor(beanClass.getMethod("getFrame", null));
			// Add Connection descriptors
			Vector<ConnectionDescriptor> conns = new Vector<ConnectionDescriptor>();
			String s1 = conn.getString("getFrame"); // get name source
			conns.addElement(new ConnectionDescriptor("output",  "String", "", "%name%.getFrame()", s1)); // create connection for bean
			m.setValue("CONNECTIONS" , conns);
			vMethods.addElement(m);
		}
		catch (Exception e)
		{
			throw new Error("getFrame:: " + e.toString());
		}

		methods = new MethodDescriptor[vMethods.size()];
		vMethods.copyInto(methods);
		return methods;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		ResourceBundle group = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle"); // get Resource Bundle
		String awtGroup = group.getString("GroupAWTAdditions"); // return name for group

		SymantecBeanDescriptor beanDescriptor = new SymantecBeanDescriptor(beanClass);
		beanDescriptor.setWinHelp("0x12392");
		beanDescriptor.setFolder(awtGroup);
		beanDescriptor.setToolbar(awtGroup);

/* =====================================================================
 * Create some specialized output connections.
 */
		ResourceBundle  conn  = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

		String s ;
		s = conn.getString("currentFrame"); // get name source
		// Each of these four output connections yields a string literal ("_self", "_parent",
		// "_top", "_blank"), the target names AppletContext.showDocument accepts, so they can feed
		// setFrame.
		beanDescriptor.addConnectionDescriptor(new ConnectionDescriptor("output", "String", "", "\"_self\"",   s));

		s = conn.getString("parentFrame"); // get name source
		beanDescriptor.addConnectionDescriptor(new ConnectionDescriptor("output", "String", "", "\"_parent\"", s));

		s = conn.getString("topmostFrame"); // get name source
		beanDescriptor.addConnectionDescriptor(new ConnectionDescriptor("output", "String", "", "\"_top\"",    s));

		s = conn.getString("unnamedFrame"); // get name source
		beanDescriptor.addConnectionDescriptor(new ConnectionDescriptor("output", "String", "", "\"_blank\"",  s));

		// Adds the connections described by the superclass's BeanInfo to this descriptor's own.
		beanDescriptor.addAdditionalConnections(getAdditionalBeanInfo());

		return beanDescriptor;
	}

	public Image getIcon(int iconKind)
	{
		if (iconKind == BeanInfo.ICON_COLOR_16x16 || iconKind == BeanInfo.ICON_MONO_16x16)
		{
			return loadImage("InvisibleHTMLLinkC16.gif");
		}
		if (iconKind == BeanInfo.ICON_COLOR_32x32 || iconKind == BeanInfo.ICON_MONO_32x32)
		{
			return loadImage("InvisibleHTMLLinkC32.gif");
		}
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		ResourceBundle class_prop = ResourceBundle.getBundle("symantec.itools.resources.PropBundle"); // get Resource Bundle
		try
		{
			// PropertyDescriptor capitalizes the first letter of the name to find accessors, so
			// "uRL" becomes "URL" and binds to getURL and setURL.
			PropertyDescriptor prop_URL = new PropertyDescriptor("uRL", beanClass);
			prop_URL.setBound(true);
			prop_URL.setConstrained(true);
// NLS
			prop_URL.setDisplayName(class_prop.getString("linkURL"));
			// Attaches a URL filter string from the property bundle as an extra named attribute of
			// the property.
			prop_URL.setValue("URLFILTER",  class_prop.getString("htmlURLFILTER"));

			PropertyDescriptor prop_f = new PropertyDescriptor("frame", beanClass);
			prop_f.setBound(true);
			prop_f.setConstrained(true);
// NLS
			prop_f.setDisplayName(class_prop.getString("frame"));

			// Order matters: getDefaultPropertyIndex returns 0, which makes the URL property the
			// default.
			PropertyDescriptor[] props = new PropertyDescriptor[2];
			props[0] = prop_URL;
			props[1] = prop_f;

			return props;
		}
		catch (IntrospectionException e)
		{
			throw new Error(e.toString());
		}
	}

	public int getDefaultPropertyIndex()
	{
		return 0;
	}

	static Class htmlLinkClass;
	static Class urlClass;
	static Class stringClass;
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
}
