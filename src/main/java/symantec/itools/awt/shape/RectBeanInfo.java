/*
 * Describes Rect to bean tools. The Rect class is cached in a static field, and the descriptor is
 * filed under the folder named by GroupBundle's GroupShape key and handed the superclass's
 * BeanInfo. Icons are served in 16- and 32-pixel sizes, and the superclass info is built again on
 * every getAdditionalBeanInfo call.
 */
package symantec.itools.awt.shape;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;

import symantec.itools.beans.SymantecBeanDescriptor;

public class RectBeanInfo extends SimpleBeanInfo {

    static Class rectClass;

    /**
     * rectClass is still null when this initializer runs, so Rect is loaded here by name; a
     * missing class becomes NoClassDefFoundError.
     */
    private static final Class   beanClass     = rectClass == null ? (rectClass = loadClass ("symantec.itools.awt.shape.Rect")) : rectClass;

    public BeanInfo[] getAdditionalBeanInfo() {
    try {
        // Rect extends Shape, so the Introspector builds this entry from ShapeBeanInfo by its
        // naming convention.
        BeanInfo beanInfo[] = { Introspector.getBeanInfo(beanClass.getSuperclass()) };
		return beanInfo;
        }
        catch (IntrospectionException ex) {
            throw new Error(ex.toString());
        }
    }

   public BeanDescriptor getBeanDescriptor()  {
	ResourceBundle bundle = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");    
	String folder = bundle.getString("GroupShape");
	BeanDescriptor beanInfo = new SymantecBeanDescriptor(beanClass);
	((SymantecBeanDescriptor)beanInfo).setFolder(folder);
	((SymantecBeanDescriptor)beanInfo).addAdditionalConnections(getAdditionalBeanInfo());
	return beanInfo;
	}

public Image getIcon(int type) {
	if(type == BeanInfo.ICON_COLOR_16x16 || type == BeanInfo.ICON_MONO_16x16) 
		return loadImage("RectC16.gif");
	if(type == BeanInfo.ICON_COLOR_32x32 || type == BeanInfo.ICON_MONO_32x32) 
		return loadImage("RectC32.gif");
	// Any icon type other than the four 16- and 32-pixel kinds yields null.
	return null;
}

	static Class loadClass (String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
			}
	}

}
