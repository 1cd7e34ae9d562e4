/*
 * Describes NervousText to a visual bean builder. beanClass is loaded by name during class
 * initialisation, and stringClass is loaded on the first call that needs String as a parameter
 * type. getMethodDescriptors gives several ready-made call templates for isPaused, setText,
 * getText and setPaused. getPropertyDescriptors exposes text and paused as bound and constrained
 * properties, with text as the default. Reflection and introspection failures are rethrown as
 * Error.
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
 * Bean information class for the NervousText component.
 */

public class NervousTextBeanInfo extends SimpleBeanInfo {

    /**
     * nervousTextClass is still null at this point, so the class is loaded by name here and cached
     * for later reads.
     */
    private final static Class beanClass = NervousTextBeanInfo.nervousTextClass != null ? NervousTextBeanInfo.nervousTextClass : (nervousTextClass = classForName("symantec.itools.multimedia.NervousText"));
    static Class nervousTextClass;
    static Class stringClass;

public BeanInfo[] getAdditionalBeanInfo(){
	try {
	// The superclass BeanInfo brings in the inherited Canvas properties, methods and events.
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
 * NervousText.
 *
 * @return the BeanDescriptor
 */

public BeanDescriptor getBeanDescriptor(){
	// The group name read here serves as both the palette folder and the toolbar name.
	String groupName =  java.util.ResourceBundle.getBundle("symantec.itools.resources.GroupBundle").getString("GroupAWTMultimedia");
	SymantecBeanDescriptor bd = new SymantecBeanDescriptor ( beanClass ) ;
	bd.setFolder ( groupName ) ;
	bd.setToolbar ( groupName ) ;

	bd.setWinHelp ( "0x12341" ) ;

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
		return loadImage ( "NervousTextC16.gif" ) ;
	case BeanInfo.ICON_COLOR_32x32:
	case BeanInfo.ICON_MONO_32x32:
		return loadImage ( "NervousTextC32.gif" ) ;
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
		method   = beanClass.getMethod ( "isPaused" , new Class[] { } ) ;
		MethodDescriptor md = new MethodDescriptor ( method ) ;
		Vector cds = new Vector();
cds.addElement( new ConnectionDescriptor ( "output", "boolean", "", "%name%.isPaused()", resources.getString("isPaused")));
// This second output template negates isPaused, so the same getter can also report a running
// state.
cds.addElement( new ConnectionDescriptor ( "output", "boolean", "", "!%name%.isPaused()", resources.getString("isRunning")));
		md.setValue ( "CONNECTIONS" , cds ) ;
		mds.addElement ( md ) ;
	}  catch ( Exception e ) {
		throw new Error ( "isPaused:: " + e.toString() ) ;
	}
	try {
		// stringClass is filled on the first call and reused afterwards; getMethod needs the exact
		// parameter type String.
		method   = beanClass.getMethod ( "setText" , new Class[] {(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) } ) ;
		MethodDescriptor md = new MethodDescriptor ( method ) ;
		Vector cds = new Vector();
cds.addElement( new ConnectionDescriptor ( "input", "String", "", "%name%.setText(%arg%);", resources.getString("setText")));
		md.setValue ( "CONNECTIONS" , cds ) ;
		mds.addElement ( md ) ;
	}  catch ( Exception e ) {
		throw new Error ( "setText:: " + e.toString() ) ;
	}
	try {
		method   = beanClass.getMethod ( "getText" , new Class[] { } ) ;
		MethodDescriptor md = new MethodDescriptor ( method ) ;
		Vector cds = new Vector();
cds.addElement( new ConnectionDescriptor ( "output", "String", "", "%name%.getText()", resources.getString("getText")));
		md.setValue ( "CONNECTIONS" , cds ) ;
		mds.addElement ( md ) ;
	}  catch ( Exception e ) {
		throw new Error ( "getText:: " + e.toString() ) ;
	}
	try {
		// Boolean.TYPE names the primitive boolean parameter of setPaused.
		method   = beanClass.getMethod ( "setPaused" , new Class[] {Boolean.TYPE } ) ;
		MethodDescriptor md = new MethodDescriptor ( method ) ;
		Vector cds = new Vector();
// The first two templates are fixed calls needing no argument, for pause and resume. The third
// passes the connection's boolean argument, and the fourth toggles by reading isPaused first.
cds.addElement( new ConnectionDescriptor ( "input", "void", "", "%name%.setPaused(true);", resources.getString("setPaused")));
cds.addElement( new ConnectionDescriptor ( "input", "void", "", "%name%.setPaused(false);", resources.getString("setPausedResume")));
cds.addElement( new ConnectionDescriptor ( "input", "boolean", "", "%name%.setPaused(%arg%);", resources.getString("setPausedCondition")));
cds.addElement( new ConnectionDescriptor ( "input", "void", "", "%name%.setPaused(!%name%.isPaused());", resources.getString("setPausedToggle")));
		md.setValue ( "CONNECTIONS" , cds ) ;
		mds.addElement ( md ) ;
	}  catch ( Exception e ) {
		throw new Error ( "setPaused:: " + e.toString() ) ;
	}
	// Descriptors come out in insertion order: isPaused, setText, getText, setPaused.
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
	PropertyDescriptor text_pd = new PropertyDescriptor ( "text", beanClass );
	text_pd.setBound ( true ) ;
	text_pd.setConstrained ( true ) ;
	text_pd.setDisplayName (  resources.getString("text") ) ;
	// For a boolean property the constructor accepts isPaused as the read method, alongside
	// setPaused.
	PropertyDescriptor paused_pd = new PropertyDescriptor ( "paused", beanClass );
	paused_pd.setBound ( true ) ;
	paused_pd.setConstrained ( true ) ;
	paused_pd.setDisplayName (  resources.getString("paused") ) ;
	// Array order matters, because getDefaultPropertyIndex refers to position 0, which is text.
	PropertyDescriptor result[] = { text_pd , paused_pd};
return result;
	} catch ( IntrospectionException ex ) {
		throw new Error ( ex.toString() ) ;
	}
}
/**
 * 
 *	Return the bean's default index.
 *
 * @return Default text property index.
 */
public int getDefaultPropertyIndex() {
	// Index 0 selects text in the array built by getPropertyDescriptors.
	return 0;
}
static Class classForName(String name) {
	try {
		return Class.forName(name);
	} catch (ClassNotFoundException e) {
		// Converting the checked exception lets classForName be used in static field initialisers.
		throw new NoClassDefFoundError(e.getMessage());
	}
}
}
