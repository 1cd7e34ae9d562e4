/*
 * Describes RadioButtonGroupPanel to a visual builder. It chains to the superclass's BeanInfo,
 * sets the palette folder and toolbar, and supplies icons. It publishes the index getter and
 * setter as connectable methods and selectedRadioButtonIndex as a bound, constrained property.
 * Each descriptor method loads its ResourceBundle when called, and a missing method or failed
 * introspection is rethrown as an Error.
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

/** RadioButtonGroupPanelBeanInfo */
public class RadioButtonGroupPanelBeanInfo extends SimpleBeanInfo {
    /**
     * Stays null until the static initializer below fills it with the class loaded by name.
     */
    static Class beanClassCache;
    /**
     * classForName turns a ClassNotFoundException into NoClassDefFoundError, so a missing panel
     * class fails class initialization.
     */
    private static final Class beanClass =
            (beanClassCache != null ? beanClassCache :
                    (beanClassCache = classForName("symantec.itools.awt.RadioButtonGroupPanel")));


    public BeanInfo[]                  getAdditionalBeanInfo() {
        try {
            BeanInfo[] bi = new BeanInfo[1];
            // Adds the superclass's introspected info, so inherited properties and events appear
            // alongside those declared here.
            bi[0] = Introspector.getBeanInfo( beanClass.getSuperclass() );
            return bi;
        }
        catch (IntrospectionException e) { throw new Error( e.toString() ); }
    }

    public BeanDescriptor              getBeanDescriptor() {
      String folder        = ResourceBundle.getBundle(
                                  "symantec.itools.resources.GroupBundle").
                                  getString("GroupAWTAdditions");
      SymantecBeanDescriptor bDesc = new SymantecBeanDescriptor(beanClass);

      // The same bundle string names both the palette folder and the toolbar.
      bDesc.setFolder     ( folder );
      bDesc.setToolbar    ( folder );
      bDesc.setWinHelp    ( "0x123B8" ) ;
      return bDesc;
    }

    public Image                       getIcon(int iconType) {
         // Color and mono requests of one size share an image; any other icon type returns null.
         if (iconType == BeanInfo.ICON_COLOR_16x16 || iconType == BeanInfo.ICON_MONO_16x16) {
              return  loadImage( "RadioButtonGroupPanelC16.gif" );
         }

         if (iconType == BeanInfo.ICON_COLOR_32x32 || iconType == BeanInfo.ICON_MONO_32x32) {
             return  loadImage( "RadioButtonGroupPanelC32.gif" );
         }

         return null;
    }

    public MethodDescriptor[]          getMethodDescriptors() {
      Vector v = new Vector();
      ResourceBundle connBundle = ResourceBundle.getBundle(
                                  "symantec.itools.resources.ConnBundle");
      try {
          MethodDescriptor md;
          Vector connections;
          // Each method carries a Vector of ConnectionDescriptors under the "CONNECTIONS" key,
          // holding a direction, a type and a code template with %name% and %arg% placeholders.
          md = new MethodDescriptor(beanClass.getMethod("setSelectedRadioButtonIndex",
                                    new Class[] { int.class } ));
          connections = new Vector();
          connections.addElement(new ConnectionDescriptor( "input", "int", "",
                                        "%name%.setSelectedRadioButtonIndex(%arg%);",
                                        connBundle.getString("setSelectedRadioButtonIndex") ));
          md.setValue("CONNECTIONS", connections);
          v.addElement(md);
      }
      catch (Exception e) {
        throw new Error("setSelectedRadioButtonIndex:: " + e.toString());
      }

      try {
          MethodDescriptor md;
          Vector connections;
          // A null parameter array looks up the no-argument method.
          md = new MethodDescriptor(beanClass.getMethod("getSelectedRadioButtonIndex",
                                    null ));
          connections = new Vector();
          connections.addElement(new ConnectionDescriptor( "output", "int", "",
                                        "%name%.getSelectedRadioButtonIndex()",
                                        connBundle.getString("getSelectedRadioButtonIndex") ));
          md.setValue("CONNECTIONS", connections);
          v.addElement(md);
      }
      catch (Exception e) {
        throw new Error("getSelectedRadioButtonIndex:: " + e.toString());
      }


      // The array is sized to the number of descriptors built, which is two: setter, then getter.
      MethodDescriptor methods[] = new MethodDescriptor[v.size()];
      v.copyInto(methods);
      return methods;

    }

    public PropertyDescriptor[]        getPropertyDescriptors() {
         ResourceBundle bundle =
             ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
         try {
             // Finds getSelectedRadioButtonIndex and setSelectedRadioButtonIndex by naming
             // convention. Bound and constrained match the veto and change events the setter
             // fires.
             PropertyDescriptor icon = new PropertyDescriptor("selectedRadioButtonIndex", beanClass);
             icon.setBound(true);
             icon.setConstrained(true);
             icon.setDisplayName(bundle.getString("selectedRadioButtonIndex"));

             return new PropertyDescriptor[] { icon };
         }
         catch (IntrospectionException e) { throw new Error(e.toString()); }
    }

    /**
     * Used from the static initializer, where checked exceptions cannot be thrown.
     */
    static Class classForName(String clsName) {
        try {
            return Class.forName( clsName );
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
