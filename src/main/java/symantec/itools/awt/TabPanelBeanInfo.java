/*
 * Supplies JavaBeans design-time metadata for the TabPanel class, which is loaded by name into the
 * static beanClass field. Display names and connection labels come from resource bundles. Method
 * descriptors carry "CONNECTIONS" vectors of ConnectionDescriptor entries, and superclass metadata
 * is added through introspection. Any introspection or reflection failure is rethrown as an Error.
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

public class TabPanelBeanInfo extends SimpleBeanInfo {

  public BeanInfo[] getAdditionalBeanInfo() {
    try {
      BeanInfo[] bi = new BeanInfo[1];
      // Introspecting the superclass lets tools merge inherited features with the ones described
      // here.
      bi[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
      return bi;
    }
    catch (IntrospectionException e) {
      // The override cannot declare the checked IntrospectionException, so it is wrapped in an
      // unchecked Error.
      throw new Error(e.toString());
    }
  }

  public BeanDescriptor getBeanDescriptor() {
    ResourceBundle rb = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
    String groupName = rb.getString("GroupAWTAdditions");
    SymantecBeanDescriptor bd = new SymantecBeanDescriptor(beanClass);
    bd.setFolder(groupName);
    bd.setWinHelp("0x123B2");
    // Reuses getAdditionalBeanInfo, so a failed superclass introspection also makes this method
    // throw Error.
    bd.addAdditionalConnections(getAdditionalBeanInfo());
    return bd;
  }

  public Image getIcon(int kind) {
    // Mono requests get the same images as color ones; any other kind returns null, meaning no
    // icon.
    switch (kind) {
    case BeanInfo.ICON_COLOR_16x16 :
    case BeanInfo.ICON_MONO_16x16 :
      return loadImage("TabPanelC16.gif");
    case BeanInfo.ICON_COLOR_32x32 :
    case BeanInfo.ICON_MONO_32x32 :
      return loadImage("TabPanelC32.gif");
    default :
      return null;
    }
  }

  public MethodDescriptor[] getMethodDescriptors() {
    Vector v = new Vector();
    
    ResourceBundle rb = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

    try {
      // setCurrentPanelNdx
      FeatureDescriptor methd = new MethodDescriptor(beanClass.getMethod("setCurrentPanelNdx", new Class[] { Integer.TYPE }));
      Vector connections = new Vector();
      // An int input connection whose template calls the setter, with %name% and %arg% as
      // placeholders in the generated code.
      connections.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setCurrentPanelNdx(%arg%);", rb.getString("setCurrentPanelNdx")));
      methd.setValue("CONNECTIONS", connections);
      v.addElement(methd);
    }
    catch (Exception e) {
      throw new Error("setCurrentPanelNdx:: " + e.toString());
    }

    try {
      // getCurrentPanelNdx
      FeatureDescriptor methd = new MethodDescriptor(beanClass.getMethod("getCurrentPanelNdx", null));
      Vector connections = new Vector();
      connections.addElement(new ConnectionDescriptor("output", "int", "", "%name%.getCurrentPanelNdx()", rb.getString("getCurrentPanelNdx")));
      methd.setValue("CONNECTIONS", connections);
      v.addElement(methd);
    }
    catch (Exception e) {
      throw new Error("getCurrentPanelNdx:: " + e.toString());
    }

    // return as array
    MethodDescriptor result[] = new MethodDescriptor[v.size()];
    // The array keeps insertion order, so the setter comes before the getter.
    v.copyInto(result);
    return result;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    ResourceBundle rb = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
    try {
      // This descriptor must stay first because getDefaultPropertyIndex returns 0.
      PropertyDescriptor pd = new PropertyDescriptor("currentPanelNdx", beanClass);
      pd.setBound(true);
      pd.setConstrained(true);
      pd.setDisplayName(rb.getString("currentPanelNdx"));
      pd.setValue("codeGenAfterEmbedded", Boolean.TRUE);

      PropertyDescriptor pd1 = new PropertyDescriptor("panelLabels", beanClass);
      pd1.setBound(true);
      pd1.setConstrained(true);
      pd1.setDisplayName(rb.getString("panelLabels"));

      PropertyDescriptor pd2 = new PropertyDescriptor("tabsOnBottom", beanClass);
      pd2.setBound(true);
      pd2.setConstrained(true);
      pd2.setDisplayName(rb.getString("tabsOnBottom"));

      PropertyDescriptor pd3 = new PropertyDescriptor("layout", beanClass);
      // Hiding layout keeps it out of property sheets while still describing it.
      pd3.setHidden(true);

      return new PropertyDescriptor[] { pd, pd1, pd2, pd3 };
    }
    catch (IntrospectionException e) {
      throw new Error(e.toString());
    }
  }

  public int getDefaultPropertyIndex() {
    // Index 0 is currentPanelNdx in the array built by getPropertyDescriptors.
    return 0;
  }

  // The bean class being described
  private static final Class beanClass = (TabPanelBeanInfo.tabPanelClass != null) ? TabPanelBeanInfo.tabPanelClass : (TabPanelBeanInfo.tabPanelClass = loadClass("symantec.itools.awt.TabPanel"));
  static Class tabPanelClass;

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // Turns the checked exception into an unchecked error, which a static initializer can throw.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
