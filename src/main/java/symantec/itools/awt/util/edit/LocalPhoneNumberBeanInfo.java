/*
 * Describes LocalPhoneNumber to bean builders by chaining to PhoneNumber's bean info and listing
 * no methods. It hides the editable mask, adds a read-only roMask, and gives the bean a folder, a
 * help id and icons. Both bundles are looked up on every call. Only IntrospectionException is
 * caught, so a missing bundle or key escapes as MissingResourceException.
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

public class LocalPhoneNumberBeanInfo extends SimpleBeanInfo {
  private final static Class beanClass = LocalPhoneNumber.class;

  public BeanInfo[] getAdditionalBeanInfo() {
    try {
      BeanInfo[] bi    = new BeanInfo[1];
      bi[0]   = Introspector.getBeanInfo(beanClass.getSuperclass());
      return bi;
    }
    catch(IntrospectionException ex) {
      // Wrapping the exception in an Error lets this method keep BeanInfo's signature, which
      // declares no checked exceptions.
      throw new Error (ex.toString());
    }
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    ResourceBundle  propRB         = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");

    try {
      PropertyDescriptor  p1 = new PropertyDescriptor("mask", beanClass);
      p1.setHidden(true);

      PropertyDescriptor  p2 = new PropertyDescriptor("roMask", beanClass, "getMask", null);
      // The display label comes from the "roMask" key, so a renamed key in PropBundle must be
      // matched here.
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
    String groupName = groupRB.getString("GroupPreDefinedTF");

    SymantecBeanDescriptor result  =  new SymantecBeanDescriptor(beanClass);

    result.setFolder(groupName);
    result.setWinHelp("0x123C3");

    return result;
  }

  public Image getIcon(int iconKind) {
    if ((iconKind == BeanInfo.ICON_COLOR_16x16) || (iconKind == BeanInfo.ICON_MONO_16x16)) {
        return loadImage("LocalPhoneNumberC16.gif");
    }
    if ((iconKind == BeanInfo.ICON_COLOR_32x32) || (iconKind == BeanInfo.ICON_MONO_32x32)) {
        // loadImage resolves the name as a resource next to this class and returns null when the
        // image cannot be loaded.
        return loadImage("LocalPhoneNumberC32.gif");
    }
    return null;
  }
}
