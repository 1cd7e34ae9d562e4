/*
 * Describes the BorderPanel component to a JavaBeans builder tool. It supplies property
 * descriptors with localized display names and enumerated choices, method descriptors that each
 * carry one connection template, 16- and 32-pixel icons, and a bean descriptor with a
 * folder/toolbar group and connections for the align and bevel constants; superclass bean info is
 * merged in as well. Every method resolves the same static beanClass, looks up its text in
 * ResourceBundles on each call and builds a fresh result, so the builder may call them in any
 * order. A missing accessor surfaces as an unchecked Error, and a missing bundle or key as a
 * MissingResourceException.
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

/**
 * Overrides only some SimpleBeanInfo methods. Those left alone, such as the event set descriptors
 * and the default event index, keep SimpleBeanInfo's null and -1 answers, so the Introspector
 * derives them by reflection.
 */
public class BorderPanelBeanInfo extends SimpleBeanInfo
{
  /**
   * Lazily filled Class caches, package-visible and unsynchronized. A null entry just triggers
   * another loadClass call. The Color and String entries are first filled inside
   * getMethodDescriptors.
   */
  static Class borderPanelClassCache, colorClassCache, stringClassCache;
  /**
   * Resolved once during class initialization and shared by every descriptor method. If the class
   * cannot be found, the NoClassDefFoundError from loadClass is an Error, so it leaves the static
   * initializer unwrapped, and this BeanInfo class cannot be used afterwards.
   */
  private static final Class beanClass = (BorderPanelBeanInfo.borderPanelClassCache != null) ? borderPanelClassCache : (BorderPanelBeanInfo.borderPanelClassCache = loadClass("symantec.itools.awt.BorderPanel"));


  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can sit
   * inside field initializers and conditional expressions without a try block. Only the exception
   * message is carried over; the original exception is not attached as a cause.
   */
  static Class loadClass(String className)
  {
    try {
      // The single-argument forName uses the loader of this BeanInfo class, so the named class
      // must be visible from it.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


  /**
   * Builds twelve descriptors, each marked bound and constrained and given a localized display
   * name. The PropertyDescriptor(name, class) constructor capitalizes the name to find a getter
   * and setter on beanClass; if either is missing it throws IntrospectionException, which ends up
   * as an Error.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Neither getBundle nor getString throws IntrospectionException, so a missing bundle or key
    // escapes this method as an unchecked MissingResourceException rather than through the catch
    // below.
    ResourceBundle bundle = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
    try {
      PropertyDescriptor label = new PropertyDescriptor("label", beanClass);
      // These flags only tell the builder that changes to the property are reported to listeners
      // and may be vetoed; the bean's own setters must actually do so.
      label.setBound(true);
      label.setConstrained(true);
      label.setDisplayName(bundle.getString("Label"));
      PropertyDescriptor labelColor = new PropertyDescriptor("labelColor", beanClass);
      labelColor.setBound(true);
      labelColor.setConstrained(true);
      labelColor.setDisplayName(bundle.getString("LabelColor"));
      PropertyDescriptor pdAlignStyle = new PropertyDescriptor("alignStyle", beanClass);
      pdAlignStyle.setBound(true);
      pdAlignStyle.setConstrained(true);
      pdAlignStyle.setDisplayName(bundle.getString("LabelAlignment"));
      // Numbers given here must match the ALIGN_* constants on BorderPanel, as for the bevel list
      // below.
      pdAlignStyle.setValue("ENUMERATION", "ALIGN_LEFT=0, ALIGN_CENTERED=1, ALIGN_RIGHT=2");
      PropertyDescriptor paddingTop = new PropertyDescriptor("paddingTop", beanClass);
      paddingTop.setBound(true);
      paddingTop.setConstrained(true);
      paddingTop.setDisplayName(bundle.getString("PaddingTop"));
      PropertyDescriptor paddingBottom = new PropertyDescriptor("paddingBottom", beanClass);
      paddingBottom.setBound(true);
      paddingBottom.setConstrained(true);
      paddingBottom.setDisplayName(bundle.getString("PaddingBottom"));
      PropertyDescriptor paddingLeft = new PropertyDescriptor("paddingLeft", beanClass);
      paddingLeft.setBound(true);
      paddingLeft.setConstrained(true);
      paddingLeft.setDisplayName(bundle.getString("PaddingLeft"));
      PropertyDescriptor paddingRight = new PropertyDescriptor("paddingRight", beanClass);
      paddingRight.setBound(true);
      paddingRight.setConstrained(true);
      paddingRight.setDisplayName(bundle.getString("PaddingRight"));
      // Capitalizing "iPadTop" gives "IPadTop", so the descriptor binds to getIPadTop and
      // setIPadTop, the same methods the method descriptors below look up by name.
      PropertyDescriptor iPadTop = new PropertyDescriptor("iPadTop", beanClass);
      iPadTop.setBound(true);
      iPadTop.setConstrained(true);
      iPadTop.setDisplayName(bundle.getString("InsetPaddingTop"));
      PropertyDescriptor iPadBottom = new PropertyDescriptor("iPadBottom", beanClass);
      iPadBottom.setBound(true);
      iPadBottom.setConstrained(true);
      iPadBottom.setDisplayName(bundle.getString("InsetPaddingBottom"));
      PropertyDescriptor iPadSides = new PropertyDescriptor("iPadSides", beanClass);
      iPadSides.setBound(true);
      iPadSides.setConstrained(true);
      iPadSides.setDisplayName(bundle.getString("InsetPaddingSides"));
      PropertyDescriptor pdBorderColor = new PropertyDescriptor("borderColor", beanClass);
      pdBorderColor.setBound(true);
      pdBorderColor.setConstrained(true);
      pdBorderColor.setDisplayName(bundle.getString("BorderColor"));
      PropertyDescriptor pdBevelStyle = new PropertyDescriptor("bevelStyle", beanClass);
      pdBevelStyle.setBound(true);
      pdBevelStyle.setConstrained(true);
      // Bundle keys are case-sensitive, so this lookup needs the lowercase key "style", unlike the
      // capitalized keys used above.
      pdBevelStyle.setDisplayName(bundle.getString("style"));
      // A comma-separated list of NAME=int pairs. For example, picking BEVEL_LINE from it
      // corresponds to writing 2 through setBevelStyle.
      pdBevelStyle.setValue("ENUMERATION", "BEVEL_LOWERED=0, BEVEL_RAISED=1, BEVEL_LINE=2, BEVEL_NONE=3");
      // Array order matters: getDefaultPropertyIndex returns 0, which selects label, so reordering
      // this array changes the default property.
      return new PropertyDescriptor[] { label, labelColor, pdAlignStyle, paddingTop, paddingBottom, paddingLeft, paddingRight, iPadTop, iPadBottom, iPadSides, pdBorderColor, pdBevelStyle };
    }
    catch(IntrospectionException e) {
      // getPropertyDescriptors declares no checked exceptions, so the failure is rethrown as an
      // Error carrying only the exception's text.
      throw new Error(e.toString());
    }
  }


  /**
   * Returns the bean info of whatever class BorderPanel extends. The Introspector merges it in,
   * giving the explicit descriptors from this class precedence, so inherited properties and
   * methods still appear in the builder.
   */
  public BeanInfo[] getAdditionalBeanInfo()
  {
    try
    {
      BeanInfo[] bis = new BeanInfo[1];
      bis[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
      return bis;
    }
    catch(IntrospectionException e)
    {
      throw new Error(e.toString());
    }
  }


  /**
   * Registers 24 public accessors. Each try block looks up one method by exact name and parameter
   * types, wraps it in a MethodDescriptor, attaches a one-element Vector of ConnectionDescriptors
   * under the "CONNECTIONS" key, and appends it. The result keeps block order. Getter templates
   * are expressions with no trailing semicolon and direction "output". Setter templates are
   * statements that end in a semicolon, use the %arg% placeholder and have direction "input".
   */
  public MethodDescriptor[] getMethodDescriptors()
  {
    // Collects descriptors in block order; it is copied into an exactly sized array at the end.
    Vector methods = new Vector();
    ResourceBundle bundleConn = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
    try {
      // An empty parameter array selects the no-argument overload. getMethod searches public
      // methods only, including inherited ones, and throws NoSuchMethodException if none matches.
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("getBevelStyle", new Class[] { }));
      Vector conns = new Vector();
      // The arguments are the direction, a type name, an empty string, a code template with the
      // %name% placeholder, and a localized description from the connection bundle.
      conns.addElement(new ConnectionDescriptor("output", "int", "", "%name%.getBevelStyle()", bundleConn.getString("getBevelStyle")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("getBevelStyle:: " + e.toString()); }
    // Catching Exception covers the missing-method case, security failures and missing bundle keys
    // alike. Each is rethrown as an Error whose message starts with the method name, so the
    // failing block can be identified.
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("getIPadTop", new Class[] { }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("output", "int", "", "%name%.getIPadTop()", bundleConn.getString("getIPadTop")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("getIPadTop:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("getIPadBottom", new Class[] { }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("output", "int", "", "%name%.getIPadBottom()", bundleConn.getString("getIPadBottom")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("getIPadBottom:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("getPaddingLeft", new Class[] { }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("output", "int", "", "%name%.getPaddingLeft()", bundleConn.getString("getPaddingLeft")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("getPaddingLeft:: " + e.toString()); }
    try {
      // Integer.TYPE is the Class object for primitive int, so this matches setIPadSides(int) and
      // would not match a method taking Integer.
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("setIPadSides", new Class[] { Integer.TYPE }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setIPadSides(%arg%);", bundleConn.getString("setIPadSides")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("setIPadSides:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("setPaddingLeft", new Class[] { Integer.TYPE }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setPaddingLeft(%arg%);", bundleConn.getString("setPaddingLeft")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("setPaddingLeft:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("getPaddingRight", new Class[] { }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("output", "int", "", "%name%.getPaddingRight()", bundleConn.getString("getPaddingRight")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("getPaddingRight:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("setPaddingRight", new Class[] { Integer.TYPE }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setPaddingRight(%arg%);", bundleConn.getString("setPaddingRight")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("setPaddingRight:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("getIPadSides", new Class[] { }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("output", "int", "", "%name%.getIPadSides()", bundleConn.getString("getIPadSides")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("getIPadSides:: " + e.toString()); }
    try {
      // Fills colorClassCache on first use; the setBorderColor lookup later in this method then
      // reuses the cached Color class.
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("setLabelColor", new Class[] { (colorClassCache != null) ? colorClassCache : (colorClassCache = loadClass("java.awt.Color")) }));
      Vector conns = new Vector();
      // Object-valued connections use the short type name "Color", in the same way that primitive
      // ones use "int".
      conns.addElement(new ConnectionDescriptor("input", "Color", "", "%name%.setLabelColor(%arg%);", bundleConn.getString("setLabelColor")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("setLabelColor:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("setPaddingTop", new Class[] { Integer.TYPE }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setPaddingTop(%arg%);", bundleConn.getString("setPaddingTop")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("setPaddingTop:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("getPaddingBottom", new Class[] { }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("output", "int", "", "%name%.getPaddingBottom()", bundleConn.getString("getPaddingBottom")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("getPaddingBottom:: " + e.toString()); }
    try {
      // Fills stringClassCache the same way; this is the only place in the class that reads or
      // writes it.
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("setLabel", new Class[] { (stringClassCache != null) ? stringClassCache : (stringClassCache = loadClass("java.lang.String")) }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("input", "String", "", "%name%.setLabel(%arg%);", bundleConn.getString("setLabel")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("setLabel:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("setAlignStyle", new Class[] { Integer.TYPE }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setAlignStyle(%arg%);", bundleConn.getString("setAlignStyle")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("setAlignStyle:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("getBorderColor", new Class[] { }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("output", "Color", "", "%name%.getBorderColor()", bundleConn.getString("getBorderColor")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("getBorderColor:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("setIPadTop", new Class[] { Integer.TYPE }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setIPadTop(%arg%);", bundleConn.getString("setIPadTop")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("setIPadTop:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("getLabel", new Class[] { }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("output", "String", "", "%name%.getLabel()", bundleConn.getString("getLabel")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("getLabel:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("setBorderColor", new Class[] { (colorClassCache != null) ? colorClassCache : (colorClassCache = loadClass("java.awt.Color")) }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("input", "Color", "", "%name%.setBorderColor(%arg%);", bundleConn.getString("setBorderColor")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("setBorderColor:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("setBevelStyle", new Class[] { Integer.TYPE }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setBevelStyle(%arg%);", bundleConn.getString("setBevelStyle")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("setBevelStyle:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("setPaddingBottom", new Class[] { Integer.TYPE }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setPaddingBottom(%arg%);", bundleConn.getString("setPaddingBottom")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("setPaddingBottom:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("getLabelColor", new Class[] { }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("output", "Color", "", "%name%.getLabelColor()", bundleConn.getString("getLabelColor")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("getLabelColor:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("setIPadBottom", new Class[] { Integer.TYPE }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setIPadBottom(%arg%);", bundleConn.getString("setIPadBottom")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("setIPadBottom:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("getPaddingTop", new Class[] { }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("output", "int", "", "%name%.getPaddingTop()", bundleConn.getString("getPaddingTop")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("getPaddingTop:: " + e.toString()); }
    try {
      MethodDescriptor method = new MethodDescriptor(beanClass.getMethod("getAlignStyle", new Class[] { }));
      Vector conns = new Vector();
      conns.addElement(new ConnectionDescriptor("output", "int", "", "%name%.getAlignStyle()", bundleConn.getString("getAlignStyle")));
      method.setValue("CONNECTIONS", conns); // Only one connection for now
      methods.addElement(method);
    }
    catch(Exception e)
    { throw new Error("getAlignStyle:: " + e.toString()); }
    // Any failed lookup has already thrown, so a partial list is never returned; when every block
    // succeeds the array holds 24 entries.
    MethodDescriptor[] descrs = new MethodDescriptor[methods.size()];
    methods.copyInto(descrs);
    return descrs;
  }


  /**
   * Monochrome and color requests of the same size share one GIF. Any other iconKind gets null,
   * which builders treat as no icon.
   */
  public Image getIcon(int iconKind)
  {
    switch (iconKind) {
      case BeanInfo.ICON_MONO_16x16:
      case BeanInfo.ICON_COLOR_16x16:
        // SimpleBeanInfo.loadImage resolves the name relative to this class's package as a
        // resource and returns null if it cannot be read.
        return loadImage("BorderPanelC16.gif");
      case BeanInfo.ICON_MONO_32x32:
      case BeanInfo.ICON_COLOR_32x32:
        return loadImage("BorderPanelC32.gif");
    }
    return null;
  }


  /**
   * Uses one localized group name as both the folder and the toolbar, then adds seven read-only
   * connections for the align and bevel constants. A new descriptor is built on every call.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    // A missing group bundle or key throws MissingResourceException straight out of this method;
    // there is no catch here.
    String group = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle").getString("GroupAWTAdditions");
    SymantecBeanDescriptor bdmain = new SymantecBeanDescriptor(beanClass);
    bdmain.setFolder(group);
    bdmain.setToolbar(group);
    bdmain.setWinHelp("0x123B5");
    ResourceBundle bundleConn = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

    // The constant names here match those in the ENUMERATION lists in getPropertyDescriptors.
    // Adding or removing an align or bevel constant means updating both places.
    ConnectionDescriptor conn_var_ALIGN_LEFT = new ConnectionDescriptor("output", "int", "", "%name%.ALIGN_LEFT", bundleConn.getString("ALIGN_LEFT"));
    bdmain.addConnectionDescriptor(conn_var_ALIGN_LEFT);
    ConnectionDescriptor conn_var_ALIGN_CENTERED = new ConnectionDescriptor("output", "int", "", "%name%.ALIGN_CENTERED", bundleConn.getString("ALIGN_CENTERED"));
    bdmain.addConnectionDescriptor(conn_var_ALIGN_CENTERED);
    ConnectionDescriptor conn_var_ALIGN_RIGHT = new ConnectionDescriptor("output", "int", "", "%name%.ALIGN_RIGHT", bundleConn.getString("ALIGN_RIGHT"));
    bdmain.addConnectionDescriptor(conn_var_ALIGN_RIGHT);
    // The bevel entries follow the same pattern: an "output" int expression that reads the static
    // constant through the %name% placeholder.
    ConnectionDescriptor conn_var_BEVEL_LOWERED = new ConnectionDescriptor("output", "int", "", "%name%.BEVEL_LOWERED", bundleConn.getString("BEVEL_LOWERED"));
    bdmain.addConnectionDescriptor(conn_var_BEVEL_LOWERED);
    ConnectionDescriptor conn_var_BEVEL_RAISED = new ConnectionDescriptor("output", "int", "", "%name%.BEVEL_RAISED", bundleConn.getString("BEVEL_RAISED"));
    bdmain.addConnectionDescriptor(conn_var_BEVEL_RAISED);
    ConnectionDescriptor conn_var_BEVEL_LINE = new ConnectionDescriptor("output", "int", "", "%name%.BEVEL_LINE", bundleConn.getString("BEVEL_LINE"));
    bdmain.addConnectionDescriptor(conn_var_BEVEL_LINE);
    ConnectionDescriptor conn_var_BEVEL_NONE = new ConnectionDescriptor("output", "int", "", "%name%.BEVEL_NONE", bundleConn.getString("BEVEL_NONE"));
    bdmain.addConnectionDescriptor(conn_var_BEVEL_NONE);
    return bdmain;
  }


  /**
   * Index 0 selects label, the first element of the array returned by getPropertyDescriptors.
   */
  public int getDefaultPropertyIndex()
   {return 0;}
}
