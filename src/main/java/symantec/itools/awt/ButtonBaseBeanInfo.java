/*
 * Describes the ButtonBase component to a JavaBeans builder tool: the Introspector instantiates
 * this class, takes its bean descriptor, merges in the superclass's introspected info, and reads
 * explicit method and property descriptors. Each method descriptor carries a "CONNECTIONS" list of
 * ConnectionDescriptor entries, which are code templates with %name% and %arg% placeholders plus a
 * label from the connections resource bundle. Each property descriptor is flagged bound and
 * constrained and gets a display name from the property-label bundle. Class objects are resolved
 * by name through loadClass and kept in static fields shared by all calls, and a failed lookup
 * aborts the whole descriptor set rather than returning a partial one.
 */
package symantec.itools.awt;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.beans.ConnectionDescriptor;
import symantec.itools.beans.SymantecBeanDescriptor;

public class ButtonBaseBeanInfo extends java.beans.SimpleBeanInfo
{
	/**
	 * Lazily filled caches for Class objects: each is null until the first conditional expression
	 * that needs it stores the result of loadClass, and later lookups reuse the stored value.
	 */
	static Class cachedButtonBaseClass;
	static Class cachedURLClass;
	static Class cachedColorClass;
	static Class cachedStringClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so this can
	 * be called inside static field initializers and inline expressions without a throws clause.
	 */
	static Class loadClass(String name)
		{ try { return Class.forName(name); }
		  catch(ClassNotFoundException t) { throw new NoClassDefFoundError(t.getMessage()); }
		}

  /**
   * Resolved once during class initialization. The cache field above has no initializer and is
   * declared earlier, so it is still null here and loadClass always runs; a missing ButtonBase
   * class therefore fails as soon as this BeanInfo is initialized.
   */
  private static final Class beanClass =
	(cachedButtonBaseClass != null) ? cachedButtonBaseClass :
		(cachedButtonBaseClass = loadClass ("symantec.itools.awt.ButtonBase"));
  /**
   * The Introspector creates BeanInfo classes reflectively through a public no-argument
   * constructor, so this must stay public and parameterless.
   */
  public ButtonBaseBeanInfo ()
  {
  }
  /**
   * Returns a single entry holding the full introspected info of ButtonBase's superclass, so
   * features inherited from it are merged with the ones declared here; under the BeanInfo contract
   * this class's own descriptors take precedence over the additional ones.
   */
  public BeanInfo[] getAdditionalBeanInfo()
  {
    try
    {
      BeanInfo[] result = new BeanInfo[1];
      // getBeanInfo walks the superclass and its ancestors, which may trigger their own BeanInfo
      // classes.
      result[0] = Introspector.getBeanInfo (beanClass.getSuperclass());
      return result;
    }
    catch (IntrospectionException ex)
    {
      // Rethrown as an unchecked Error because getAdditionalBeanInfo cannot declare
      // IntrospectionException.
      throw new Error (ex.toString());
    }
  }

  public BeanDescriptor getBeanDescriptor()
  {
    // A new descriptor is built on every call, wrapping the resolved bean class.
    return new SymantecBeanDescriptor(beanClass);
  }

	/**
	 * Builds one descriptor per method in a fixed sequence of try blocks, and the order of the
	 * blocks is the order of the returned array. getMethod finds only public methods with exactly
	 * the listed parameter types, inherited ones included; a missing method, or a missing label
	 * key, is caught as Exception and rethrown as an Error whose message starts with the method
	 * name. Output templates are bare expressions, while input templates are complete statements
	 * ending in a semicolon.
	 */
	public java.beans.MethodDescriptor[] getMethodDescriptors()
	{
		// Accumulates the descriptors; it is copied into a correctly sized array at the end.
		Vector v = new Vector();
		java.beans.MethodDescriptor _method = null;
		Vector _connections = null;
		// Loaded outside every try block, so a missing bundle escapes as a
		// MissingResourceException instead of being wrapped in an Error.
		ResourceBundle _connectionsBundle = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

		try
		{
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("getBevelHeight", new Class[] {}));
			// A fresh Vector is required for each method; reusing one list would make every
			// descriptor share and keep growing the same connections.
			_connections = new Vector();
			// Arguments are direction, value type, an empty third field, the template and its
			// localized label.
			_connections.addElement(new ConnectionDescriptor ("output", "int", "",
				"%name%.getBevelHeight()",
				_connectionsBundle.getString ("getBevelHeight")));
			// Stored as a named attribute on the descriptor, retrievable later with
			// getValue("CONNECTIONS").
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("getBevelHeight:: " + ex.toString());
		}
		try
		{
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("isShowURLStatus", new Class[] {}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("output", "boolean", "",
				"%name%.isShowURLStatus()",
				_connectionsBundle.getString ("isShowURLStatus")));
			// Second output for the same getter exposes the negated value; the template only
			// prefixes the call with '!'.
			_connections.addElement(new ConnectionDescriptor ("output", "boolean", "",
				"!%name%.isShowURLStatus()",
				_connectionsBundle.getString ("isNotShowURLStatus")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("isShowURLStatus:: " + ex.toString());
		}
		try
		{
			// The URL parameter class is loaded on first use and cached for later calls.
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("setLinkURL", new Class[] {(cachedURLClass != null) ? cachedURLClass : ( cachedURLClass = loadClass("java.net.URL"))}));
			_connections = new Vector();
			// Two inputs feed the same setter: this one first passes the argument through
			// RelativeURL.getURL, while the next passes a URL straight in.
			_connections.addElement(new ConnectionDescriptor ("input", "RelativeURL", "",
				"%name%.setLinkURL(symantec.itools.net.RelativeURL.getURL(%arg%));",
				_connectionsBundle.getString ("setLinkURLRelative")));
			_connections.addElement(new ConnectionDescriptor ("input", "URL", "",
				"%name%.setLinkURL(%arg%);",
				_connectionsBundle.getString ("setLinkURL")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("setLinkURL:: " + ex.toString());
		}
		try
		{
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("getNotifyDelay", new Class[] {}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("output", "int", "",
				"%name%.getNotifyDelay()",
				_connectionsBundle.getString ("getNotifyDelay")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("getNotifyDelay:: " + ex.toString());
		}
		try
		{
			// Primitive parameter types use int.class directly, so nothing needs loading or
			// caching.
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("setBevelHeight", new Class[] {int.class}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("input", "int", "",
				"%name%.setBevelHeight(%arg%);",
				_connectionsBundle.getString ("setBevelHeight")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("setBevelHeight:: " + ex.toString());
		}
		try
		{
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("setNotifyDelay", new Class[] {int.class}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("input", "int", "",
				"%name%.setNotifyDelay(%arg%);",
				_connectionsBundle.getString ("setNotifyDelay")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("setNotifyDelay:: " + ex.toString());
		}
		try
		{
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("isShowFocus", new Class[] {}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("output", "boolean", "",
				"%name%.isShowFocus()",
				_connectionsBundle.getString ("isShowFocus")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("isShowFocus:: " + ex.toString());
		}
		try
		{
			// Offers four inputs: fixed true, fixed false, a toggle and a pass-through. The "void"
			// entries take no argument and hard-code the value; for example, when isUseOffset()
			// returns true, the toggle template runs setUseOffset(!true), which sets false.
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("setUseOffset", new Class[] {boolean.class}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("input", "void", "",
				"%name%.setUseOffset(true);",
				_connectionsBundle.getString ("UseOffset")));
			_connections.addElement(new ConnectionDescriptor ("input", "void", "",
				"%name%.setUseOffset(false);",
				_connectionsBundle.getString ("NotUseOffset")));
			_connections.addElement(new ConnectionDescriptor ("input", "void", "",
				"%name%.setUseOffset(!%name%.isUseOffset());",
				_connectionsBundle.getString ("ToggleUseOffset")));
			_connections.addElement(new ConnectionDescriptor ("input", "boolean", "",
				"%name%.setUseOffset(%arg%);",
				_connectionsBundle.getString ("UseOffsetValue")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("setUseOffset:: " + ex.toString());
		}
		try
		{
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("isNotifyWhilePressed", new Class[] {}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("output", "boolean", "",
				"%name%.isNotifyWhilePressed()",
				_connectionsBundle.getString ("isNotifyWhilePressed")));
			_connections.addElement(new ConnectionDescriptor ("output", "boolean", "",
				"!%name%.isNotifyWhilePressed()",
				_connectionsBundle.getString ("isNotNotifyWhilePressed")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("isNotifyWhilePressed:: " + ex.toString());
		}
		try
		{
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("getLinkURL", new Class[] {}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("output", "URL", "",
				"%name%.getLinkURL()",
				_connectionsBundle.getString ("getLinkURL")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("getLinkURL:: " + ex.toString());
		}
		try
		{
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("getBorderColor", new Class[] {}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("output", "Color", "",
				"%name%.getBorderColor()",
				_connectionsBundle.getString ("getBorderColor")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("getBorderColor:: " + ex.toString());
		}
		try
		{
			// First Color lookup fills cachedColorClass; the setButtonColor lookup below then
			// reuses it without loading again.
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("setBorderColor", new Class[] {(cachedColorClass != null) ? cachedColorClass : ( cachedColorClass = loadClass("java.awt.Color"))}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("input", "Color", "",
				"%name%.setBorderColor(%arg%);",
				_connectionsBundle.getString ("setBorderColor")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("setBorderColor:: " + ex.toString());
		}
		try
		{
			// The String parameter class is resolved and cached through the same pattern as URL
			// and Color.
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("setFrame", new Class[] {(cachedStringClass != null) ? cachedStringClass : ( cachedStringClass = loadClass("java.lang.String"))}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("input", "String", "",
				"%name%.setFrame(%arg%);",
				_connectionsBundle.getString ("setFrame")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("setFrame:: " + ex.toString());
		}
		try
		{
			// Only a pass-through value and a toggle are offered here, with no fixed true or false
			// entries.
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("setShowFocus", new Class[] {boolean.class}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("input", "boolean", "",
				"%name%.setShowFocus(%arg%);",
				_connectionsBundle.getString ("setShowFocus")));
			_connections.addElement(new ConnectionDescriptor ("input", "void", "",
				"%name%.setShowFocus(!%name%.isShowFocus());",
				_connectionsBundle.getString ("ToggleShowFocus")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("setShowFocus:: " + ex.toString());
		}
		try
		{
			// Same four-way pattern as setUseOffset: fixed true, fixed false, a toggle based on
			// isShowURLStatus, and a pass-through boolean.
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("setShowURLStatus", new Class[] {boolean.class}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("input", "void", "",
				"%name%.setShowURLStatus(true);",
				_connectionsBundle.getString ("setShowURLStatus")));
			_connections.addElement(new ConnectionDescriptor ("input", "void", "",
				"%name%.setShowURLStatus(false);",
				_connectionsBundle.getString ("NotShowURLStatus")));
			_connections.addElement(new ConnectionDescriptor ("input", "void", "",
				"%name%.setShowURLStatus(!%name%.isShowURLStatus());",
				_connectionsBundle.getString ("ToggleShowURLStatus")));
			_connections.addElement(new ConnectionDescriptor ("input", "boolean", "",
				"%name%.setShowURLStatus(%arg%);",
				_connectionsBundle.getString ("ShowURLStatusValue")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("setShowURLStatus:: " + ex.toString());
		}
		try
		{
			// cachedColorClass is normally already set by the setBorderColor block, so the
			// conditional skips loadClass.
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("setButtonColor", new Class[] {(cachedColorClass != null) ? cachedColorClass : ( cachedColorClass = loadClass("java.awt.Color"))}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("input", "Color", "",
				"%name%.setButtonColor(%arg%);",
				_connectionsBundle.getString ("setButtonColor")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("setButtonColor:: " + ex.toString());
		}
		try
		{
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("isUseOffset", new Class[] {}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("output", "boolean", "",
				"%name%.isUseOffset()",
				_connectionsBundle.getString ("isUseOffset")));
			_connections.addElement(new ConnectionDescriptor ("output", "boolean", "",
				"!%name%.isUseOffset()",
				_connectionsBundle.getString ("isNotUseOffset")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("isUseOffset:: " + ex.toString());
		}
		try
		{
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("setNotifyWhilePressed", new Class[] {boolean.class}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("input", "void", "",
				"%name%.setNotifyWhilePressed(true);",
				_connectionsBundle.getString ("setNotifyWhilePressed")));
			_connections.addElement(new ConnectionDescriptor ("input", "void", "",
				"%name%.setNotifyWhilePressed(false);",
				_connectionsBundle.getString ("NotNotifyWhilePressed")));
			_connections.addElement(new ConnectionDescriptor ("input", "void", "",
				"%name%.setNotifyWhilePressed(!%name%.isNotifyWhilePressed());",
				_connectionsBundle.getString ("ToggleNotifyWhilePressed")));
			_connections.addElement(new ConnectionDescriptor ("input", "boolean", "",
				"%name%.setNotifyWhilePressed(%arg%);",
				_connectionsBundle.getString ("NotifyWhilePressedValue")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("setNotifyWhilePressed:: " + ex.toString());
		}
		try
		{
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("getFrame", new Class[] {}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("output", "String", "",
				"%name%.getFrame()",
				_connectionsBundle.getString ("getFrame")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("getFrame:: " + ex.toString());
		}
		try
		{
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("getButtonColor", new Class[] {}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("output", "Color", "",
				"%name%.getButtonColor()",
				_connectionsBundle.getString ("getButtonColor")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("getButtonColor:: " + ex.toString());
		}
		try
		{
			// A no-argument action exposed as a single input connection with no value.
			_method = new java.beans.MethodDescriptor (beanClass.getMethod("simulateClick", new Class[] {}));
			_connections = new Vector();
			_connections.addElement(new ConnectionDescriptor ("input", "void", "",
				"%name%.simulateClick();",
				_connectionsBundle.getString ("simulateClick")));
			_method.setValue( "CONNECTIONS", _connections);
			v.addElement(_method);
		}
		catch (Exception ex)
		{
			throw new Error ("simulateClick:: " + ex.toString());
		}

		// Every block either adds one descriptor or throws, so on return the array holds exactly
		// the 21 descriptors in block order; copyInto needs an array at least as large as the
		// Vector.
		java.beans.MethodDescriptor _descriptors[] = new java.beans.MethodDescriptor [ v.size() ];
		v.copyInto (_descriptors);
		return _descriptors;
	}
	/**
	 * Declares ten properties. The PropertyDescriptor(name, class) constructor looks for an is- or
	 * get- reader and a set- writer named after the capitalized property, and throws
	 * IntrospectionException if they are missing. Only that exception is caught and rethrown as an
	 * Error, so a missing label key propagates as MissingResourceException.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{
    java.beans.PropertyDescriptor beanProperties[];
    ResourceBundle _propertyLabelBundle;
    //  Get resource bundles for localized resource labels
    _propertyLabelBundle = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
    try
    {
			// Resolves the bevel height accessor pair, whose getter and setter also appear among
			// the method descriptors above.
			java.beans.PropertyDescriptor _bevelHeight = new java.beans.PropertyDescriptor ("bevelHeight", beanClass);
			// The bound and constrained flags only tell builders to expect property-change and
			// veto events; setting them adds no event firing to the bean.
			_bevelHeight.setBound(true);
			_bevelHeight.setConstrained(true);
      _bevelHeight.setDisplayName(_propertyLabelBundle.getString("bevelHeight"));
			java.beans.PropertyDescriptor _notifyDelay = new java.beans.PropertyDescriptor ("notifyDelay", beanClass);
			_notifyDelay.setBound(true);
			_notifyDelay.setConstrained(true);
      _notifyDelay.setDisplayName(_propertyLabelBundle.getString("notifyDelay"));
			java.beans.PropertyDescriptor _notifyWhilePressed = new java.beans.PropertyDescriptor ("notifyWhilePressed", beanClass);
			_notifyWhilePressed.setBound(true);
			_notifyWhilePressed.setConstrained(true);
      _notifyWhilePressed.setDisplayName(_propertyLabelBundle.getString("notifyWhilePressed"));
			java.beans.PropertyDescriptor _showFocus = new java.beans.PropertyDescriptor ("showFocus", beanClass);
			_showFocus.setBound(true);
			_showFocus.setConstrained(true);
      _showFocus.setDisplayName(_propertyLabelBundle.getString("showFocus"));
			java.beans.PropertyDescriptor _useOffset = new java.beans.PropertyDescriptor ("useOffset", beanClass);
			_useOffset.setBound(true);
			_useOffset.setConstrained(true);
      _useOffset.setDisplayName(_propertyLabelBundle.getString("useOffset"));
			java.beans.PropertyDescriptor _showURLStatus = new java.beans.PropertyDescriptor ("showURLStatus", beanClass);
			_showURLStatus.setBound(true);
			_showURLStatus.setConstrained(true);
      _showURLStatus.setDisplayName(_propertyLabelBundle.getString("showURLStatus"));
			java.beans.PropertyDescriptor _buttonColor = new java.beans.PropertyDescriptor ("buttonColor", beanClass);
			_buttonColor.setBound(true);
			_buttonColor.setConstrained(true);
      _buttonColor.setDisplayName(_propertyLabelBundle.getString("buttonColor"));
			java.beans.PropertyDescriptor _borderColor = new java.beans.PropertyDescriptor ("borderColor", beanClass);
			_borderColor.setBound(true);
			_borderColor.setConstrained(true);
      _borderColor.setDisplayName(_propertyLabelBundle.getString("borderColor"));
			PropertyDescriptor _linkURL = new PropertyDescriptor("linkURL", beanClass);
			_linkURL.setBound(true);
			_linkURL.setConstrained(true);
			_linkURL.setDisplayName(_propertyLabelBundle.getString("linkURL"));
			// Only linkURL carries a URLFILTER attribute, whose value is the localized
			// htmlURLFILTER string.
			_linkURL.setValue("URLFILTER", _propertyLabelBundle.getString("htmlURLFILTER"));
			// The variable is named for the frame name, but the property itself is "frame", which
			// maps to getFrame and setFrame.
			PropertyDescriptor _frameName = new PropertyDescriptor("frame", beanClass);
			_frameName.setBound(true);
			_frameName.setConstrained(true);
			_frameName.setDisplayName(_propertyLabelBundle.getString("frame"));
      // Place the properties in an array of property descriptors
      beanProperties = new java.beans.PropertyDescriptor[]
			{
				_bevelHeight,
				_notifyDelay,
				_notifyWhilePressed,
				_showFocus,
				_useOffset,
				_showURLStatus,
				_buttonColor,
				_borderColor,
				_linkURL,
				_frameName
      };
    } catch (IntrospectionException e)  {throw new Error(e.toString());}

		// The returned order follows the array literal, not the order in which the descriptors
		// were created.
		return beanProperties;
	}
}
