/*
 * Describes SoundPlayer to a JavaBeans builder: its descriptor, icons, three bound and constrained
 * properties, and the methods it offers as connection points. Each getter builds fresh descriptors
 * on every call. Display text comes from resource bundles, and members are found by reflection
 * against beanClass, which is resolved by name once and cached. Any failed lookup is rethrown as
 * an Error naming the member, so a mismatch between these names and SoundPlayer's signatures shows
 * up on the first introspection.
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
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.beans.ConnectionDescriptor;
import symantec.itools.beans.SymantecBeanDescriptor;

public class SoundPlayerBeanInfo extends SimpleBeanInfo
{
    /** Returns additional bean information */
    public BeanInfo[] getAdditionalBeanInfo() {
      // Introspects the superclass of the described class, which is Object because SoundPlayer
      // extends nothing, so the builder can merge in inherited features.
      try {
         BeanInfo[] retBIArray = new BeanInfo[1];
         retBIArray[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
         return retBIArray;
      } catch (IntrospectionException ex) {
         // IntrospectionException is checked and this method declares none, so it is wrapped in an
         // unchecked Error.
         throw new Error(ex.toString());
      }
   }
//---------------------------------------------------------------------------
	/** The class this bean info describes */
	private static final Class beanClass = (SoundPlayerBeanInfo.soundPlayerClass != null) ? SoundPlayerBeanInfo.soundPlayerClass : (SoundPlayerBeanInfo.soundPlayerClass = classForName("symantec.itools.multimedia.SoundPlayer"));
//-----------------------------------------------------------------------------------
	/**
	 * This bean's bean descriptor consists of the class, the flag
	 * 'invisible', a WinHelp id and the folder and toolbar group.
	 *   <hr>
	 *    <ul>
	 *    <li><b>invisible</b> indicates this bean should not be displayed at design time</li>
	 *    </ul>
	 *
	 */

	public BeanDescriptor getBeanDescriptor() {
		// One localized group title serves as both the palette folder and the toolbar group.
		String grpTitle = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle").getString("GroupAWTMultimedia");
	SymantecBeanDescriptor bd = new SymantecBeanDescriptor( beanClass );
		bd.setFlags("invisible"); 
		bd.setWinHelp("0x1238D");
	bd.setFolder (grpTitle);
		bd.setToolbar (grpTitle);
		return bd;
	}

    /** Return an Image object that can be used to
      * represent the bean for a particular icon type. */
    public Image getIcon(int iconType) {
	  // Colour and mono requests of the same size share one image, loaded relative to this class
	  // through SimpleBeanInfo.loadImage.
	  switch( iconType ) {
		case BeanInfo.ICON_COLOR_16x16:
	  	case BeanInfo.ICON_MONO_16x16:
      return loadImage("SoundPlayerC16.gif");
		case BeanInfo.ICON_COLOR_32x32:
	  	case BeanInfo.ICON_MONO_32x32:
      		return loadImage("SoundPlayerC32.gif");
	  }
      // Any other icon type yields null, meaning no icon is available.
      return null;
    }
     
//-----------------------------------------------------------------------------------
// MEMBER DATA
//-----------------------------------------------------------------------------------

	private static Class soundPlayerClass;
	/**
	 * Caches the Class for java.net.URL, filled on the first getMethodDescriptors call.
	 */
	private static Class urlClass;
	/**
	 * Caches the Class for java.lang.String, filled in the same lazy way.
	 */
	private static Class stringClass;

//-----------------------------------------------------------------------------------
//   PUBLIC INTERFACE
//-----------------------------------------------------------------------------------

	// *******************
	//  Method Descriptors
	// *******************

	public MethodDescriptor[] getMethodDescriptors() {

		// Descriptors are collected here in block order and copied into the returned array, so
		// builders see them in that order.
		Vector methods = new Vector();
		ResourceBundle connBundle = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

		try {
			Class[] paramArray = new Class[1];
			// Reuses the cached String class if it is set; otherwise it resolves the class and
			// stores it in the same expression.
			paramArray[0] = (stringClass != null ) ? stringClass : ( stringClass = classForName( "java.lang.String" ) );
			MethodDescriptor md = new MethodDescriptor( beanClass.getMethod( "addStringURL", paramArray ));
		 	Vector vcdList = new Vector();
			// Each connection entry holds a direction, an argument type, a code template with
			// %name% and %arg% placeholders, and a localized label. The whole list is attached
			// under CONNECTIONS.
			vcdList.addElement(new ConnectionDescriptor("input", "String", "", "%name%.addStringURL(%arg%);", connBundle.getString("addStringURL") ));
		 	md.setValue("CONNECTIONS", vcdList );
			methods.addElement( md );
		} catch (Exception ex1) {
			// If a signature here drifts from SoundPlayer, getMethod throws. The Error message is
			// prefixed with the method name to identify the failing block.
			throw new Error("addStringURL:: " + ex1.toString());
		}

		try {
			MethodDescriptor md = new MethodDescriptor( beanClass.getMethod( "getRepeat", new Class[0] ));
		 	Vector vcdList = new Vector();
			vcdList.addElement(new ConnectionDescriptor("output", "int", "", "%name%.getRepeat()", connBundle.getString("getRepeat") ));
		 	md.setValue("CONNECTIONS", vcdList );
			methods.addElement( md );
		} catch (Exception ex1) {
			throw new Error("getRepeat:: " + ex1.toString());
		}

		try {
			MethodDescriptor md = new MethodDescriptor( beanClass.getMethod( "isSyncMode", new Class[0] ));
		 	Vector vcdList = new Vector();
			vcdList.addElement(new ConnectionDescriptor("output", "boolean", "", "%name%.isSyncMode()", connBundle.getString("isSyncMode") ));
		 	md.setValue("CONNECTIONS", vcdList );
			methods.addElement( md );
		} catch (Exception ex1) {
			throw new Error("isSyncMode:: " + ex1.toString());
		}

		try {
			Class[] paramArray = new Class[1];
			// Boolean.TYPE is primitive boolean, which matches setSyncMode(boolean); the wrapper
			// class would not be found.
			paramArray[0] = Boolean.TYPE;
			MethodDescriptor md = new MethodDescriptor( beanClass.getMethod( "setSyncMode", paramArray ));
		 	Vector vcdList = new Vector();
			vcdList.addElement(new ConnectionDescriptor("input", "boolean", "", "%name%.setSyncMode(%arg%);", connBundle.getString("setSyncMode") ));
		 	md.setValue("CONNECTIONS", vcdList );
			methods.addElement( md );
		} catch (Exception ex1) {
			throw new Error("setSyncMode:: " + ex1.toString());
		}

		try {
			MethodDescriptor md = new MethodDescriptor( beanClass.getMethod( "stop", new Class[0] ));
		 	Vector vcdList = new Vector();
			// The delayed stop(int) is offered as a second connection on the stop() descriptor,
			// and its template calls stop(int) directly.
			vcdList.addElement(new ConnectionDescriptor("input", "void", "", "%name%.stop();", connBundle.getString("stopSP") ));
			vcdList.addElement(new ConnectionDescriptor("input", "int", "", "%name%.stop(%arg%);", connBundle.getString("stopSPDelay") ));
		 	md.setValue("CONNECTIONS", vcdList );
			methods.addElement( md );
		} catch (Exception ex1) {
			throw new Error("stop:: " + ex1.toString());
		}

		try {
			Class[] paramArray = new Class[1];
			paramArray[0] = Integer.TYPE;
			MethodDescriptor md = new MethodDescriptor( beanClass.getMethod( "setRepeat", paramArray ));
		 	Vector vcdList = new Vector();
			vcdList.addElement(new ConnectionDescriptor("input", "int", "", "%name%.setRepeat(%arg%);", connBundle.getString("setRepeatSP") ));
		 	md.setValue("CONNECTIONS", vcdList );
			methods.addElement( md );
		} catch (Exception ex1) {
			throw new Error("setRepeat:: " + ex1.toString());
		}

		try {
			MethodDescriptor md = new MethodDescriptor( beanClass.getMethod( "play", new Class[0] ));
		 	Vector vcdList = new Vector();
			vcdList.addElement(new ConnectionDescriptor("input", "void", "", "%name%.play();", connBundle.getString("play") ));
		 	md.setValue("CONNECTIONS", vcdList );
			methods.addElement( md );
		} catch (Exception ex1) {
			throw new Error("play:: " + ex1.toString());
		}

		try {
			Class[] paramArray = new Class[1];
			paramArray[0] = (urlClass != null ) ? urlClass : ( urlClass = classForName( "java.net.URL" ) );
			MethodDescriptor md = new MethodDescriptor( beanClass.getMethod( "addURL", paramArray ));
		 	Vector vcdList = new Vector();
			// This connection converts its argument through RelativeURL.getURL before calling
			// addURL; the next one passes a URL straight through.
			vcdList.addElement(new ConnectionDescriptor("input", "RelativeURL", "", "%name%.addURL(symantec.itools.net.RelativeURL.getURL(%arg%));", connBundle.getString("addURLRelative") ));
			vcdList.addElement(new ConnectionDescriptor("input", "URL", "", "%name%.addURL(%arg%);", connBundle.getString("addURL") ));
		 	md.setValue("CONNECTIONS", vcdList );
			methods.addElement( md );
		} catch (Exception ex1) {
			throw new Error("addURL:: " + ex1.toString());
		}

		MethodDescriptor result[] = new MethodDescriptor[methods.size()];
		methods.copyInto(result);

		return result;
	}

	// *******************
	// Property Descriptor
	// *******************
	
	public PropertyDescriptor[] getPropertyDescriptors(){
		ResourceBundle propBundle = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
	try {
	    // For a boolean property, the introspector uses isSyncMode as the reader and setSyncMode
	    // as the writer. Bound and constrained reflect that SoundPlayer's setters fire both change
	    // and veto events.
	    PropertyDescriptor pd1 = new PropertyDescriptor("syncMode", beanClass);
	    pd1.setBound(true);
	    pd1.setConstrained(true);
	    pd1.setDisplayName(propBundle.getString("syncMode"));

	    PropertyDescriptor pd2 = new PropertyDescriptor("repeat", beanClass);
	    pd2.setBound(true);
	    pd2.setConstrained(true);
	    pd2.setDisplayName(propBundle.getString("repeatSP"));

	    // The name uRLList capitalizes to URLList, so getURLList and setURLList become the
	    // accessors.
	    PropertyDescriptor pd3 = new PropertyDescriptor("uRLList", beanClass);
	    pd3.setBound(true);
	    pd3.setConstrained(true);
	    pd3.setDisplayName(propBundle.getString("uRLList"));
	    // Attaches a URL filter string from the bundle under the URLFILTER attribute for builders.
	    pd3.setValue("URLFILTER", propBundle.getString("soundURLFILTER") );
	    return new PropertyDescriptor[]{ pd1 , pd2 , pd3 };
	}catch( IntrospectionException ex ) {
	    throw new Error( ex.toString() );
	}

	}

	/**
	 * Converts the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so this
	 * can run inside static and inline field initializer expressions.
	 */
	static Class classForName( String className ) {
		try {
			return Class.forName( className );
		} catch (ClassNotFoundException ex) {			
			throw new NoClassDefFoundError( ex.getMessage() );
		}
	}

}
