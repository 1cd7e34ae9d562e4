/*
 * Describes MovingAnimation to a visual bean builder through the BeanInfo methods. Every method
 * works from beanClass, which is loaded by name once, and pulls display text from resource
 * bundles. getMethodDescriptors attaches CONNECTIONS lists describing how getShiftOffset and
 * setShiftOffset can be wired. getPropertyDescriptors exposes shiftOffset as bound and
 * constrained. Reflection and introspection failures are rethrown as Error.
 */
package symantec.itools.multimedia;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.beans.ConnectionDescriptor;
import symantec.itools.beans.SymantecBeanDescriptor;

/**
 * Bean information class for the MovingAnimation component.
 */

public class MovingAnimationBeanInfo extends SimpleBeanInfo {

    /**
     * Set during class initialisation, when movingAnimationClass is still null, so the class is
     * loaded by name here and cached in that field.
     */
    private final static Class beanClass = MovingAnimationBeanInfo.movingAnimationClass != null ? MovingAnimationBeanInfo.movingAnimationClass : (movingAnimationClass = classForName("symantec.itools.multimedia.MovingAnimation"));
    static Class movingAnimationClass;

public BeanInfo[] getAdditionalBeanInfo(){
	try {
	// Introspecting the superclass lets the builder show inherited properties and methods next to
	// the ones declared here.
	BeanInfo[] bi = {Introspector.getBeanInfo( beanClass.getSuperclass()) };
return bi;
	} catch ( IntrospectionException ex ) {
		throw new Error( ex.toString() );
	}
}
/**
 * Provides the BeanDescriptor for this Bean.
 *
 * The BeanDescriptor for this component is
 * MovingAnimation.
 *
 * @return the BeanDescriptor
 */

public BeanDescriptor getBeanDescriptor(){
	// One bundle group name places the bean in both a palette folder and a toolbar. A missing
	// bundle or key makes getBundle or getString throw MissingResourceException.
	String groupName =  java.util.ResourceBundle.getBundle("symantec.itools.resources.GroupBundle").getString("GroupAWTMultimedia");
	SymantecBeanDescriptor bd = new SymantecBeanDescriptor ( beanClass ) ;
	bd.setFolder ( groupName ) ;
	bd.setToolbar ( groupName ) ;

	bd.setWinHelp ( "0x1239C" ) ;

	return bd;
}
/**
 * Provides an Image for this bean at the specified icon kind
 *
 * @param iconKind
 * @return the icon image, or null for an unknown kind
 */

public Image getIcon ( int iconKind ) {
	// Colour and mono requests of the same size share one image; any other kind yields null.
	switch ( iconKind ) {
	case BeanInfo.ICON_COLOR_16x16:
	case BeanInfo.ICON_MONO_16x16:
		return loadImage ( "MovingAnimationC16.gif" ) ;
	case BeanInfo.ICON_COLOR_32x32:
	case BeanInfo.ICON_MONO_32x32:
		return loadImage ( "MovingAnimationC32.gif" ) ;
	}
	return null;
}
/**
 * Provides the MethodDescriptors for this Bean.
 *
 * @return the Array of MethodDescriptors
 */

public MethodDescriptor[] getMethodDescriptors(){
	Vector mds = new Vector();
	java.util.ResourceBundle resources = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
	Method method;
	try {
		method   = beanClass.getMethod ( "getShiftOffset" , new Class[] { } ) ;
		MethodDescriptor md = new MethodDescriptor ( method ) ;
		Vector cds = new Vector();
// Each ConnectionDescriptor pairs a direction and value type with a call template and a label read
// from ConnBundle.
cds.addElement( new ConnectionDescriptor ( "output", "int", "", "%name%.getShiftOffset()", resources.getString("getShiftOffset")));
		md.setValue ( "CONNECTIONS" , cds ) ;
		mds.addElement ( md ) ;
	}  catch ( Exception e ) {
		throw new Error ( "getShiftOffset:: " + e.toString() ) ;
	}
	try {
		// Integer.TYPE names the primitive int parameter; Integer.class would match no method.
		method   = beanClass.getMethod ( "setShiftOffset" , new Class[] {Integer.TYPE } ) ;
		MethodDescriptor md = new MethodDescriptor ( method ) ;
		Vector cds = new Vector();
cds.addElement( new ConnectionDescriptor ( "input", "int", "", "%name%.setShiftOffset(%arg%);", resources.getString("setShiftOffset")));
		md.setValue ( "CONNECTIONS" , cds ) ;
		mds.addElement ( md ) ;
	}  catch ( Exception e ) {
		throw new Error ( "setShiftOffset:: " + e.toString() ) ;
	}
	MethodDescriptor result[] = new MethodDescriptor[ mds.size() ];
	mds.copyInto( result );
	return result;
}
/**
 * Provides the PropertyDescriptors for this Bean.
 * These Properties are then show with the Property Editors.
 *
 * @return the Array of PropertyDescriptors
 */

public PropertyDescriptor[] getPropertyDescriptors(){
java.util.ResourceBundle resources = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
try {
	// This constructor finds getShiftOffset and setShiftOffset by name and throws
	// IntrospectionException if either is absent.
	PropertyDescriptor shiftoffset_pd = new PropertyDescriptor ( "shiftOffset", beanClass );
	// Bound and constrained match the setter, which fires both vetoable and property change
	// events.
	shiftoffset_pd.setBound ( true ) ;
	shiftoffset_pd.setConstrained ( true ) ;
	shiftoffset_pd.setDisplayName (  resources.getString("shiftOffset") ) ;
	PropertyDescriptor result[] = { shiftoffset_pd};
return result;
	} catch ( IntrospectionException ex ) {
		throw new Error ( ex.toString() ) ;
	}
}
static Class classForName(String name) {
	try {
		return Class.forName(name);
	} catch (ClassNotFoundException e) {
		// Converts the checked exception into an Error so the helper can be called from a static
		// field initialiser.
		throw new NoClassDefFoundError(e.getMessage());
	}
}
}
