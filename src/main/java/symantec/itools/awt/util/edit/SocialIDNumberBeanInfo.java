/*
 * Describes the abstract SocialIDNumber to bean builders, chaining to the FormattedTextField bean
 * info and adding no properties or methods.
 */
package symantec.itools.awt.util.edit;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import symantec.itools.beans.SymantecBeanDescriptor;

public class SocialIDNumberBeanInfo extends SimpleBeanInfo {
  private final static Class beanClass = SocialIDNumber.class;

  public BeanInfo[] getAdditionalBeanInfo() {
    try {
      BeanInfo[] bi    = new BeanInfo[1];
      // Introspector.getBeanInfo on the superclass returns its full info, including that of its
      // own ancestors, so this one entry covers the whole chain.
      bi[0]   = Introspector.getBeanInfo(beanClass.getSuperclass());
      return bi;
    }
    catch(IntrospectionException ex) {
      throw new Error (ex.toString());
    }
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // The array is empty rather than null, so no properties are derived for this class beyond the
    // inherited ones.
    return new PropertyDescriptor[] {
	};
  }

  public MethodDescriptor[] getMethodDescriptors() {
    return new MethodDescriptor[] {
    };
  }

  public BeanDescriptor getBeanDescriptor(){
    return  new SymantecBeanDescriptor(beanClass);
  }
}
