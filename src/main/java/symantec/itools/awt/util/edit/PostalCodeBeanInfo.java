/*
 * Describes PostalCode to bean builders, chaining to the AddressCode bean info and listing no
 * methods. The editable mask is hidden, and the mask is shown read-only as roMask with a label
 * from PropBundle. The descriptor takes its folder name from GroupBundle and also sets a help id
 * and icons for 16 and 32 pixel sizes.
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

public class PostalCodeBeanInfo extends SimpleBeanInfo {
  private final static Class beanClass = PostalCode.class;

  /**
   * Returning the superclass info lets the introspector merge the features that AddressCode and
   * its ancestors expose, without listing them here.
   */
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
      p1.setHidden(true);

      PropertyDescriptor  p2 = new PropertyDescriptor("roMask", beanClass, "getMask", null);
      p2.setDisplayName(propRB.getString("roMask"));

      // The hidden mask comes before the visible roMask, and both describe the same getMask
      // reader.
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
    result.setWinHelp("0x123C5");

    return result;
  }

  public Image getIcon(int iconKind) {
    // Any kind other than the four 16 and 32 pixel kinds gets null, which means no icon.
    if ((iconKind == BeanInfo.ICON_COLOR_16x16) || (iconKind == BeanInfo.ICON_MONO_16x16)) {
        return loadImage("PostalCodeC16.gif");
    }
    if ((iconKind == BeanInfo.ICON_COLOR_32x32) || (iconKind == BeanInfo.ICON_MONO_32x32)) {
        return loadImage("PostalCodeC32.gif");
    }
    return null;
  }
}
