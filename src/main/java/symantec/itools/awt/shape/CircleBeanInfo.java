/*
 * Describes the circle shape bean to a visual builder: its class, its palette folder, its 16- and
 * 32-pixel icons, and the bean info of its superclass, which is merged in so inherited features
 * show up too. The bean class is resolved by name once, during static initialization, and every
 * method reads it from the static field.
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

public class CircleBeanInfo extends SimpleBeanInfo {

    /**
     * circleClass is declared below, so it still holds its default null here; the class is
     * therefore loaded by name and also cached in circleClass.
     */
    private static final Class beanClass = (CircleBeanInfo.circleClass != null)
	? CircleBeanInfo.circleClass
	: (CircleBeanInfo.circleClass = loadClass("symantec.itools.awt.shape.Circle"));
    static Class circleClass; 

//==============================================================
// method getAdditionalBeanInfo
//==============================================================

public BeanInfo[] getAdditionalBeanInfo() {
    BeanInfo additionalBeanInfo[];
    try {
	additionalBeanInfo = new BeanInfo[1];
	additionalBeanInfo[0] = Introspector.getBeanInfo( beanClass.getSuperclass() );
    }
    catch(IntrospectionException exception) {
	throw new Error(exception.toString());
    }

    return( additionalBeanInfo );
}
//=====================================================================
// BeanDescriptor
//
//	Associate Bean with Group ("Shape)
//=====================================================================
public BeanDescriptor getBeanDescriptor() {
    ResourceBundle bundle = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
    // The folder name comes from the GroupShape key, which each shape bean info in this package
    // uses, so they share one palette folder.
    String name = bundle.getString("GroupShape");
    SymantecBeanDescriptor bd = new SymantecBeanDescriptor(beanClass);
    bd.setFolder(name);
    bd.addAdditionalConnections(getAdditionalBeanInfo());
    return bd;
} 
//====================================================================
// class getIcon
//=====================================================================
public Image getIcon(int iconKind) {

	// Mono and colour requests of one size share an image; any other icon kind gets null.
	switch( iconKind )
	{
		case BeanInfo.ICON_MONO_16x16:
		case BeanInfo.ICON_COLOR_16x16:
			return loadImage("CircleC16.gif");

		case BeanInfo.ICON_MONO_32x32:
		case BeanInfo.ICON_COLOR_32x32:
			return loadImage("CircleC32.gif");
	}

	return( null );
}
//================================================
// Load Class
//================================================
    static Class loadClass(String s) {
    try {
	return Class.forName(s);
    } catch (ClassNotFoundException e) {
	throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
