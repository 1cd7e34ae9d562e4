/*
 * Describes IntlLongDistPhoneNumber to bean builders, chaining to the LongDistPhoneNumber bean
 * info and listing no methods. Its mask is hidden as an editable property and shown read-only
 * under a name taken from PropBundle. The bean is filed in the GroupBundle folder for predefined
 * fields, with its own help id and icons.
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

public class IntlLongDistPhoneNumberBeanInfo extends SimpleBeanInfo {
  private final static Class beanClass = IntlLongDistPhoneNumber.class;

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
      // This descriptor needs getMask and setMask on the class. Because setMask is overridden to
      // do nothing, hiding this entry keeps builders from offering an edit that has no effect.
      PropertyDescriptor  p1 = new PropertyDescriptor("mask", beanClass);
      p1.setHidden(true);

      // A null setter makes roMask read-only while it still reads the fixed mask through getMask.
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
    String groupName = groupRB.getString("GroupPreDefinedTF");

    SymantecBeanDescriptor result  =  new SymantecBeanDescriptor(beanClass);

    result.setFolder(groupName);
    result.setWinHelp("0x123C2");

    return result;
  }

  public Image getIcon(int iconKind) {
    // Mono and color requests share one image per size, and any other kind yields null.
    if ((iconKind == BeanInfo.ICON_COLOR_16x16) || (iconKind == BeanInfo.ICON_MONO_16x16)) {
        return loadImage("IntlLongDistPhoneNumberC16.gif");
    }
    if ((iconKind == BeanInfo.ICON_COLOR_32x32) || (iconKind == BeanInfo.ICON_MONO_32x32)) {
        return loadImage("IntlLongDistPhoneNumberC32.gif");
    }
    return null;
  }
}
