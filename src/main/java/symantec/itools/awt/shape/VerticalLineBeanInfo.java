/*
 * Describes VerticalLine to bean tools. The class is cached statically, the descriptor is placed
 * in GroupBundle's GroupShape folder with the superclass's BeanInfo attached, icons come in 16-
 * and 32-pixel sizes, and the fill properties are hidden.
 */
package symantec.itools.awt.shape;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;

import symantec.itools.beans.SymantecBeanDescriptor;

public class VerticalLineBeanInfo extends SimpleBeanInfo {

    static Class verticalLineClass;

    private static final Class   beanClass     = verticalLineClass == null ? (verticalLineClass = loadClass ("symantec.itools.awt.shape.VerticalLine")) : verticalLineClass;

    public BeanInfo[] getAdditionalBeanInfo() {
    try {
        // VerticalLine extends Rect, so Rect's BeanInfo is the one returned.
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
		return loadImage("VerticalLineC16.gif");
	else if(type == BeanInfo.ICON_COLOR_32x32 || type == BeanInfo.ICON_MONO_32x32) 
		return loadImage("VerticalLineC32.gif");
	// Types other than the four 16- and 32-pixel kinds return null.
	return null;
}
public PropertyDescriptor[] getPropertyDescriptors() {
	PropertyDescriptor properties[];
	PropertyDescriptor d2, d3;
	try {
		// Only these two descriptors are returned, both hidden, so property sheets offer no fill
		// settings for this bean; either one fails with Error if its accessors cannot be found.
		d2 = new PropertyDescriptor("fillColor", beanClass);
		d2.setHidden(true);
		d3 = new PropertyDescriptor("fillMode", beanClass);
		d3.setHidden(true);
        properties = new PropertyDescriptor[] {d2, d3 };
	} catch (IntrospectionException ex) {
		throw new Error (ex.toString());
     } 
    return properties;
}

	/**
	 * Converts a missing class into NoClassDefFoundError, so the static field initializer can call
	 * it without handling a checked exception.
	 */
	static Class loadClass (String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
			}
	}

}
