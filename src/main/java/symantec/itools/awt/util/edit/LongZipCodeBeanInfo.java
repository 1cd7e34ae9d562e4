/*
 * Describes LongZipCode to bean builders by chaining to the AddressCode bean info and listing no
 * methods. It hides the editable mask, exposes the mask read-only as roMask, and files the bean in
 * the predefined-field palette folder with a help id and 16 and 32 pixel icons.
 */
package symantec.itools.awt.util.edit;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;

import symantec.itools.beans.SymantecBeanDescriptor;

public class LongZipCodeBeanInfo extends SimpleBeanInfo {
  /**
   * Every descriptor here is built from this one class, and getSuperclass on it gives AddressCode
   * for the chained bean info.
   */
  private final static Class beanClass = LongZipCode.class;

  public BeanInfo[] getAdditionalBeanInfo() {
    try {
      BeanInfo[] bi    = new BeanInfo[1];
      bi[0]   = Introspector.getBeanInfo(beanClass.getSuperclass());
      return bi;
    }
    catch(IntrospectionException ex) {
      throw new Error (ex.toString());
    }
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    ResourceBundle  propRB         = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");

    try {
      PropertyDescriptor  p1 = new PropertyDescriptor("mask", beanClass);
      // The mask is hidden because setMask does nothing on this bean, so the mask stays fixed
      // after construction.
      p1.setHidden(true);

      PropertyDescriptor  p2 = new PropertyDescriptor("roMask", beanClass, "getMask", null);
      p2.setDisplayName(propRB.getString("roMask"));

      PropertyDescriptor[] result = { p1, p2 };

      return result;
    }
    catch(IntrospectionException ex) {
      throw new Error (ex.toString());
    }
  }

  public MethodDescriptor[] getMethodDescriptors() {
    return new MethodDescriptor[] {
    };
  }

  public BeanDescriptor getBeanDescriptor(){
    ResourceBundle  groupRB = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
    // The lookup throws MissingResourceException if the bundle or the GroupPreDefinedTF key is
    // absent, and nothing here catches it.
    String groupName = groupRB.getString("GroupPreDefinedTF");

    SymantecBeanDescriptor result  =  new SymantecBeanDescriptor(beanClass);

    result.setFolder(groupName);
    result.setWinHelp("0x123C4");

    return result;
  }

  public Image getIcon(int iconKind) {
    if ((iconKind == BeanInfo.ICON_COLOR_16x16) || (iconKind == BeanInfo.ICON_MONO_16x16)) {
        return loadImage("LongZipCodeC16.gif");
    }
    if ((iconKind == BeanInfo.ICON_COLOR_32x32) || (iconKind == BeanInfo.ICON_MONO_32x32)) {
        return loadImage("LongZipCodeC32.gif");
    }
    return null;
  }
}
