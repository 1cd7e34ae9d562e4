/*
 * Describes the line bean to a visual builder: its class and shape folder, its icons, four methods
 * exposed as input or output connections, and the properties shown for editing. Connection labels
 * and display names come from resource bundles, and a failed reflection or lookup becomes an
 * Error. Unlike the other shape bean infos, the descriptor here adds no extra connections.
 */
package symantec.itools.awt.shape;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.beans.ConnectionDescriptor;
import symantec.itools.beans.SymantecBeanDescriptor;

public class LineBeanInfo extends SimpleBeanInfo {

    /**
     * lineClass is null when this initializer runs, so the class is loaded by name and stored in
     * lineClass.
     */
    private static final Class beanClass = (LineBeanInfo.lineClass != null)
	? LineBeanInfo.lineClass
	: (LineBeanInfo.lineClass = loadClass("symantec.itools.awt.shape.Line"));
    static Class lineClass; 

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
    String name = bundle.getString("GroupShape");
    SymantecBeanDescriptor bd = new SymantecBeanDescriptor(beanClass);
    bd.setFolder(name);
    return bd;
} 
//====================================================================
// class getIcon
//=====================================================================
public Image getIcon(int iconKind) {

	switch( iconKind )
	{
		case BeanInfo.ICON_MONO_16x16:
		case BeanInfo.ICON_COLOR_16x16:
			return loadImage("LineC16.gif");

		case BeanInfo.ICON_MONO_32x32:
		case BeanInfo.ICON_COLOR_32x32:
			return loadImage("LineC32.gif");
	}

	return( null );
}

//=================================================================
// MethodDescriptors
//=================================================================

public MethodDescriptor[] getMethodDescriptors() {
  Vector v = new Vector();
  MethodDescriptor [] mds;
  // The bundle is loaded before the try blocks, so a missing bundle escapes as
  // MissingResourceException rather than as the Errors thrown below.
  ResourceBundle bundle = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
  try {
     // getMethod throws if the bean has no public method with this exact name and parameter list;
     // that, or a missing bundle key, becomes an Error prefixed with the method name.
     FeatureDescriptor fd = new MethodDescriptor(beanClass.getMethod("setPositiveSlope",new Class[] {boolean.class}));
     Vector c = new Vector();
     // An input connection takes one boolean, and its code template holds the %name% and %arg%
     // placeholders rather than a concrete call.
     c.addElement(new ConnectionDescriptor("input","boolean","","%name%.setPositiveSlope(%arg%);",bundle.getString("setPositiveSlope")));
     // The connection list is stored as the CONNECTIONS named value of the descriptor.
     fd.setValue("CONNECTIONS",c);
     v.addElement(fd);
  }
  catch (Exception e) {
       throw new Error("setPositiveSlope:: " + e.toString());
  } 
  try {
     // getMethod treats a null parameter array as an empty one, so this finds the no-argument
     // getter.
     FeatureDescriptor fd = new MethodDescriptor(beanClass.getMethod("isPositiveSlope",null));
     Vector c = new Vector();
     // Output connections use an expression template with no argument placeholder and no trailing
     // semicolon.
     c.addElement(new ConnectionDescriptor("output","boolean","","%name%.isPositiveSlope()",bundle.getString("isPositiveSlope")));
     fd.setValue("CONNECTIONS",c);
     v.addElement(fd);
  }
  catch (Exception e) {
       throw new Error("isPositiveSlope:: " + e.toString());
  } 
  try {
     FeatureDescriptor fd = new MethodDescriptor(beanClass.getMethod("setLineThickness",new Class [] {int.class}));
     Vector c = new Vector();
     c.addElement(new ConnectionDescriptor("input","int","","%name%.setLineThickness(%arg%);",bundle.getString("setLineThickness")));
     fd.setValue("CONNECTIONS",c);
     v.addElement(fd);
  }
  catch (Exception e) {
       throw new Error("setLineThickness:: " + e.toString());
  }
  try {
     FeatureDescriptor fd = new MethodDescriptor(beanClass.getMethod("getLineThickness",null));
     Vector c = new Vector();
     c.addElement(new ConnectionDescriptor("output","int","","%name%.getLineThickness()",bundle.getString("getLineThickness")));
     fd.setValue("CONNECTIONS",c);
     v.addElement(fd);
  }
  catch (Exception e) {
       throw new Error("getLineThickness:: " + e.toString());
  }  
      
  // Any failure above throws before this point, so the vector holds all four descriptors when the
  // array is sized from it.
  mds = new MethodDescriptor[v.size()];
  v.copyInto(mds);
  return mds;
} 
//=================================================================
// PropertyDescriptors
//=================================================================
	public PropertyDescriptor[] getPropertyDescriptors() {
	 ResourceBundle bundle = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
	 try {
			// Each property needs accessors on the bean class, or the descriptor constructor
			// throws IntrospectionException.
			PropertyDescriptor [] result = { 	new PropertyDescriptor("positiveSlope",  beanClass),
						      			 	new PropertyDescriptor("lineThickness",  beanClass),
							     			new PropertyDescriptor("background",  beanClass),
							     			new PropertyDescriptor("font",  beanClass),
					    };

			// Bound and constrained mark the two line properties as firing change events and
			// allowing vetoes; these indexes follow the array order above.
			result[0].setBound(true);
			result[0].setConstrained(true);
			result[0].setDisplayName(bundle.getString("positiveSlope"));
			result[1].setBound(true);
			result[1].setConstrained(true);
			result[1].setDisplayName(bundle.getString("lineThickness"));

			// The inherited background and font properties are hidden from the property list.
			result[2].setHidden(true);
			result[3].setHidden(true);

			return(result);

		} catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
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
