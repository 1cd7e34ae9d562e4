/*
 * Describes Square to bean tools in the same way as the Rect descriptor. The class is loaded and
 * cached statically, the descriptor is filed under GroupBundle's GroupShape folder and given the
 * superclass's BeanInfo, and 16- and 32-pixel icons are served.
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

public class SquareBeanInfo extends SimpleBeanInfo {

    static Class squareClass;

    private static final Class   beanClass     = squareClass == null ? (squareClass = loadClass ("symantec.itools.awt.shape.Square")) : squareClass;

    public BeanInfo[] getAdditionalBeanInfo() {
    try {
        // Square extends Rect, so this holds Rect's BeanInfo, which in turn lists Shape's as its
        // own additional info.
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
	// Monochrome requests get the same colour image as colour ones; other types return null.
	if(type == BeanInfo.ICON_COLOR_16x16 || type == BeanInfo.ICON_MONO_16x16) 
		return loadImage("SquareC16.gif");
	else if(type == BeanInfo.ICON_COLOR_32x32 || type == BeanInfo.ICON_MONO_32x32) 
		return loadImage("SquareC32.gif");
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
