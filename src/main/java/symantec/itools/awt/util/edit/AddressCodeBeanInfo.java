/*
 * Describes AddressCode to bean builders by chaining to the bean info of its superclass
 * FormattedTextField and listing no methods of its own. Properties are not overridden, so the
 * introspector finds them by automatic analysis.
 */
package symantec.itools.awt.util.edit;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.SimpleBeanInfo;

import symantec.itools.beans.SymantecBeanDescriptor;

public class AddressCodeBeanInfo extends SimpleBeanInfo {
  private final static Class beanClass = AddressCode.class;

  public BeanInfo[] getAdditionalBeanInfo() {
    try {
      BeanInfo[] bi    = new BeanInfo[1];
      // The introspector merges this superclass info, so inherited features appear without being
      // repeated here.
      bi[0]   = Introspector.getBeanInfo(beanClass.getSuperclass());
      return bi;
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
    return  new SymantecBeanDescriptor(beanClass);
  }
}
