/*
 * Describes the RollOverButton bean to a visual builder. It supplies a bean descriptor placed in a
 * folder named by a resource bundle, 16- and 32-pixel icons, one method descriptor per exposed
 * method, and six property descriptors. Each method descriptor carries a Vector of
 * ConnectionDescriptor code templates under the "CONNECTIONS" key. The bean class is resolved once
 * by the static initializer and cached in rollOverButtonClass; urlClass, imageClass and
 * stringClass are filled lazily on first use inside getMethodDescriptors. Display strings come
 * from three bundles, and reflection or introspection failures are rethrown as unchecked Errors.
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
 * BeanInfo class for the RollOverButton component
 *
 */
public class RollOverButtonBeanInfo extends SimpleBeanInfo
{
	// Qualified names avoid an illegal forward reference to the class caches declared below
	private static final Class beanClass = (RollOverButtonBeanInfo.rollOverButtonClass != null) ? RollOverButtonBeanInfo.rollOverButtonClass : (RollOverButtonBeanInfo.rollOverButtonClass = loadClass ("symantec.itools.awt.RollOverButton"));


	// ---- Bean Information ----

	public BeanInfo[] getAdditionalBeanInfo ()
	{
		// Introspects the direct superclass so a builder also sees the inherited features
		// alongside the ones described here; the result is always a one-element array.
		try
		{
			BeanInfo[] rv = new BeanInfo[1];
			rv[0] = Introspector.getBeanInfo (beanClass.getSuperclass ());
			return rv;
		}
		catch (IntrospectionException ex)
		{
			// Only the exception's text is kept, turned into an unchecked Error so callers need no
			// checked handling.
			throw new Error (ex.toString ());
		}
	}


	public BeanDescriptor getBeanDescriptor ()
	{
		// getString throws MissingResourceException if the bundle or the key is absent, and that
		// propagates from this method unchanged.
		ResourceBundle bundle = ResourceBundle.getBundle ("symantec.itools.resources.GroupBundle");
		String Group = bundle.getString ("GroupAWTAdditions");
		SymantecBeanDescriptor descr = new SymantecBeanDescriptor (beanClass);
		descr.setFolder (Group);
		descr.setWinHelp ("0x1" + "23B" + "1");
		return descr;
	}


	/**
	 * Monochrome requests get the same colour GIF as their colour counterparts; loadImage resolves
	 * the name relative to this class.
	 */
	public Image getIcon (int iconKind)
	{
		if (iconKind == BeanInfo.ICON_COLOR_16x16 || iconKind == BeanInfo.ICON_MONO_16x16)
			return loadImage ("RollOverButtonC16.gif");
		if (iconKind == BeanInfo.ICON_COLOR_32x32 || iconKind == BeanInfo.ICON_MONO_32x32)
			return loadImage ("RollOverButtonC32.gif");
		// Any other icon kind yields null, which tells the builder no icon exists for that kind.
		return null;
	}


	/**
	 * Each block below follows the same pattern. It looks up a public method by name and exact
	 * parameter types, wraps it in a MethodDescriptor, and attaches connection templates whose
	 * %name% and %arg% placeholders the builder fills in. "input" templates are statements that
	 * call into the bean, and "output" templates are expressions that read from it. Any Exception
	 * in a block, such as a missing method or bundle key, becomes an Error prefixed with that
	 * method's name.
	 */
	public MethodDescriptor[] getMethodDescriptors ()
	{
		Vector vec = new Vector ();
		ResourceBundle bundle = ResourceBundle.getBundle ("symantec.itools.resources.ConnBundle");
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			// The parameter type is loaded on first use and cached in urlClass for later blocks.
			// The connection accepts a RelativeURL and converts it with RelativeURL.getURL before
			// calling setOverURL.
			fd = new MethodDescriptor (beanClass.getMethod ("setOverURL", new Class[] { urlClass != null ? urlClass : (urlClass = loadClass ("java.net.URL")) } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("input", "RelativeURL", "", "%name%.setOverURL(symantec.itools.net.RelativeURL.getURL(%arg%));", bundle.getString ("setOverURL")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("setOverURL:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			fd = new MethodDescriptor (beanClass.getMethod ("setDownImage", new Class[] { imageClass != null ? imageClass : (imageClass = loadClass ("java.awt.Image")) } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("input", "Image", "", "%name%.setDownImage(%arg%);", bundle.getString ("setDownImage")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("setDownImage:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			fd = new MethodDescriptor (beanClass.getMethod ("setStandardURL", new Class[] { urlClass != null ? urlClass : (urlClass = loadClass ("java.net.URL")) } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("input", "RelativeURL", "", "%name%.setStandardURL(symantec.itools.net.RelativeURL.getURL(%arg%));", bundle.getString ("setStandardURL")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("setStandardURL:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			fd = new MethodDescriptor (beanClass.getMethod ("setDownURL", new Class[] { urlClass != null ? urlClass : (urlClass = loadClass ("java.net.URL")) } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("input", "RelativeURL", "", "%name%.setDownURL(symantec.itools.net.RelativeURL.getURL(%arg%));", bundle.getString ("setDownURL")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("setDownURL:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			// Boolean.TYPE matches a primitive boolean parameter, not java.lang.Boolean. Three of
			// the four templates take no argument, so their type is "void": set true, set false,
			// and toggle by reading isClearFrame. The fourth passes a boolean through.
			fd = new MethodDescriptor (beanClass.getMethod ("setClearFrame", new Class[] { Boolean.TYPE } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("input", "void", "", "%name%.setClearFrame(true);", bundle.getString ("setClearFrameTrue")));
			vecCDs.addElement (new ConnectionDescriptor ("input", "void", "", "%name%.setClearFrame(false);", bundle.getString ("setClearFrameFalse")));
			vecCDs.addElement (new ConnectionDescriptor ("input", "void", "", "%name%.setClearFrame(!%name%.isClearFrame());", bundle.getString ("setClearFrameToggle")));
			vecCDs.addElement (new ConnectionDescriptor ("input", "boolean", "", "%name%.setClearFrame(%arg%);", bundle.getString ("setClearFrameValue")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("setClearFrame:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			// An empty parameter array selects the no-argument getter. An output template has no
			// trailing semicolon because it is used as an expression.
			fd = new MethodDescriptor (beanClass.getMethod ("getOverImage", new Class[] { } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("output", "Image", "", "%name%.getOverImage()", bundle.getString ("getOverImage")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("getOverImage:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			fd = new MethodDescriptor (beanClass.getMethod ("setOverImage", new Class[] { imageClass != null ? imageClass : (imageClass = loadClass ("java.awt.Image")) } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("input", "Image", "", "%name%.setOverImage(%arg%);", bundle.getString ("setOverImage")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("setOverImage:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			fd = new MethodDescriptor (beanClass.getMethod ("setCenterMode", new Class[] { Boolean.TYPE } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("input", "void", "", "%name%.setCenterMode(true);", bundle.getString ("setCenterModeTrue")));
			vecCDs.addElement (new ConnectionDescriptor ("input", "void", "", "%name%.setCenterMode(false);", bundle.getString ("setCenterModeFalse")));
			vecCDs.addElement (new ConnectionDescriptor ("input", "void", "", "%name%.setCenterMode(!%name%.isCenterMode());", bundle.getString ("setCenterModeToggle")));
			vecCDs.addElement (new ConnectionDescriptor ("input", "boolean", "", "%name%.setCenterMode(%arg%);", bundle.getString ("setCenterModeValue")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("setCenterMode:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			fd = new MethodDescriptor (beanClass.getMethod ("getURL", new Class[] { } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("output", "URL", "", "%name%.getURL()", bundle.getString ("getURL")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("getURL:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			// This is the only setter here offering both a RelativeURL conversion and a plain URL
			// pass-through, under different bundle keys.
			fd = new MethodDescriptor (beanClass.getMethod ("setURL", new Class[] { urlClass != null ? urlClass : (urlClass = loadClass ("java.net.URL")) } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("input", "RelativeURL", "", "%name%.setURL(symantec.itools.net.RelativeURL.getURL(%arg%));", bundle.getString ("setURLRelative")));
			vecCDs.addElement (new ConnectionDescriptor ("input", "URL", "", "%name%.setURL(%arg%);", bundle.getString ("setURL")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("setURL:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			fd = new MethodDescriptor (beanClass.getMethod ("setFrame", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass ("java.lang.String")) } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("input", "String", "", "%name%.setFrame(%arg%);", bundle.getString ("setFrame")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("setFrame:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			fd = new MethodDescriptor (beanClass.getMethod ("isClearFrame", new Class[] { } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("output", "boolean", "", "%name%.isClearFrame()", bundle.getString ("isClearFrame")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("isClearFrame:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			fd = new MethodDescriptor (beanClass.getMethod ("isCenterMode", new Class[] { } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("output", "boolean", "", "%name%.isCenterMode()", bundle.getString ("isCenterMode")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("isCenterMode:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			fd = new MethodDescriptor (beanClass.getMethod ("getDownImage", new Class[] { } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("output", "Image", "", "%name%.getDownImage()", bundle.getString ("getDownImage")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("getDownImage:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			fd = new MethodDescriptor (beanClass.getMethod ("getFrame", new Class[] { } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("output", "String", "", "%name%.getFrame()", bundle.getString ("getFrame")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("getFrame:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			fd = new MethodDescriptor (beanClass.getMethod ("setStandardImage", new Class[] { imageClass != null ? imageClass : (imageClass = loadClass ("java.awt.Image")) } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("input", "Image", "", "%name%.setStandardImage(%arg%);", bundle.getString ("setStandardImage")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("setStandardImage:: " + e.toString ()); }
		try
		{
			FeatureDescriptor fd;
			Vector vecCDs;

			fd = new MethodDescriptor (beanClass.getMethod ("getStandardImage", new Class[] { } ));
			vecCDs = new Vector ();
			vecCDs.addElement (new ConnectionDescriptor ("output", "Image", "", "%name%.getStandardImage()", bundle.getString ("getStandardImage")));
			fd.setValue ("CONNECTIONS", vecCDs);
			vec.addElement (fd);
		}
		catch (Exception e) { throw new Error ("getStandardImage:: " + e.toString ()); }
		// The array is sized to the Vector so copyInto fits exactly. It holds 17 descriptors in
		// the order of the blocks above.
		MethodDescriptor[] rv = new MethodDescriptor[vec.size ()];
		vec.copyInto (rv);
		return rv;
	}


	public PropertyDescriptor[] getPropertyDescriptors ()
	{
		// Unlike getMethodDescriptors, only IntrospectionException is caught here, so a missing
		// bundle key surfaces as MissingResourceException.
		ResourceBundle bundle = ResourceBundle.getBundle ("symantec.itools.resources.PropBundle");
		try
		{
			// The constructor derives accessor names from the property name and throws
			// IntrospectionException if the bean lacks them. For example, "centerMode" becomes
			// isCenterMode and setCenterMode, and "uRL" on the last descriptor becomes getURL and
			// setURL.
			PropertyDescriptor pd0 = new PropertyDescriptor ("centerMode", beanClass);
			pd0.setBound (true);
			pd0.setConstrained (true);
			pd0.setDisplayName (bundle.getString ("centerMode"));
			PropertyDescriptor pd1 = new PropertyDescriptor ("clearFrame", beanClass);
			pd1.setBound (true);
			pd1.setConstrained (true);
			pd1.setDisplayName (bundle.getString ("clearFrame"));
			PropertyDescriptor pd2 = new PropertyDescriptor ("standardURL", beanClass);
			pd2.setBound (true);
			pd2.setConstrained (true);
			pd2.setDisplayName (bundle.getString ("standardURL"));
			// The three image URL properties share the imageURLFILTER value, while uRL uses
			// htmlURLFILTER.
			pd2.setValue ("URLFILTER", bundle.getString ("imageURLFILTER"));
			PropertyDescriptor pd3 = new PropertyDescriptor ("overURL", beanClass);
			pd3.setBound (true);
			pd3.setConstrained (true);
			pd3.setDisplayName (bundle.getString ("overURL"));
			pd3.setValue ("URLFILTER", bundle.getString ("imageURLFILTER"));
			PropertyDescriptor pd4 = new PropertyDescriptor ("downURL", beanClass);
			pd4.setBound (true);
			pd4.setConstrained (true);
			pd4.setDisplayName (bundle.getString ("downURL"));
			pd4.setValue ("URLFILTER", bundle.getString ("imageURLFILTER"));
			PropertyDescriptor pd5 = new PropertyDescriptor ("uRL", beanClass);
			pd5.setBound (true);
			pd5.setConstrained (true);
			pd5.setDisplayName (bundle.getString ("uRL"));
			pd5.setValue ("URLFILTER", bundle.getString ("htmlURLFILTER"));
			PropertyDescriptor[] rv = { pd0, pd1, pd2, pd3, pd4, pd5 };
			return rv;
		}
		catch (IntrospectionException ex)
		{
			throw new Error (ex.toString ());
		}
	}

	/**
	 * Lazily filled Class caches used by the conditional expressions above. A repeated fill stores
	 * the same Class, so a second assignment changes nothing.
	 */
	static Class rollOverButtonClass;
	static Class urlClass;
	static Class imageClass;
	static Class stringClass;

	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError so it can be called
	 * from a field initializer and inline expressions.
	 */
	static Class loadClass (String s) {
		try {
			return Class.forName (s);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError (ex.getMessage ());
		}
	}
}
