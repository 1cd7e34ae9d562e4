/*
 * Describes ToolBarPanel to bean builder tools: its icons, palette folder and help id, the two
 * orientation constants and the orientation getter and setter as connection points, and the
 * properties it exposes. Display strings are looked up by key in resource bundles on every call.
 * The superclass's introspected info is offered as additional bean info. Reflection and
 * introspection failures are rethrown as an unchecked Error that carries the cause's text.
 */
package symantec.itools.awt.util;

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

public class ToolBarPanelBeanInfo extends SimpleBeanInfo {
	
	/**
	 * Every descriptor lookup uses this class; its getSuperclass is BorderPanel, as the extends
	 * clause shows.
	 */
	private final static Class beanClass = symantec.itools.awt.util.ToolBarPanel.class;
	
	//----------------------------------------------------------------------------				 
	// Class methods             
	//----------------------------------------------------------------------------
	public BeanInfo[] getAdditionalBeanInfo() {
		try	{  
			// Introspects the superclass so tools also list the inherited features not described
			// here. The checked IntrospectionException becomes an Error because these methods
			// declare no exceptions.
			BeanInfo[] bi = {Introspector.getBeanInfo(beanClass.getSuperclass())};
			return bi;	
		} catch (IntrospectionException e)  {
			throw new Error(e.toString());
		}
	}
	
	//----------------------------------------------------------------------------				 
	public Image getIcon(int type) 
	{	
		// Mono requests get the same colour image as colour requests; any other type gets null,
		// meaning no icon is available.
		if (type == BeanInfo.ICON_COLOR_16x16 || type == BeanInfo.ICON_MONO_16x16)
			return loadImage("ToolBarPanelC16.gif");
		else if (type == BeanInfo.ICON_COLOR_32x32 || type == BeanInfo.ICON_MONO_32x32)
			return loadImage("ToolBarPanelC32.gif");
		else return null; 
	}
	
	//----------------------------------------------------------------------------				 
	public BeanDescriptor getBeanDescriptor()  {
		// The folder name is looked up by key; a missing bundle or key throws
		// MissingResourceException out of this method.
		ResourceBundle rb = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
		String folder = rb.getString("GroupAWTAdditions");

		SymantecBeanDescriptor bd = new SymantecBeanDescriptor (symantec.itools.awt.util.ToolBarPanel.class);
		bd.setFolder(folder);
		bd.setWinHelp("0x123B6");

		rb = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

		ConnectionDescriptor cd;
		// An output connection that yields the HORIZONTAL constant as an int. The %name% template
		// text is stored as given, and its label comes from ConnBundle.
		cd = new ConnectionDescriptor("output",
	                               "int",
	                               "",
	                               "%name%.HORIZONTAL",
	                               rb.getString("HORIZONTAL"));
		bd.addConnectionDescriptor(cd);
		cd = new ConnectionDescriptor("output",
	                               "int",
	                               "",
	                               "%name%.VERTICAL",
	                               rb.getString("VERTICAL"));
		bd.addConnectionDescriptor(cd);
		
		// Adds the connections from the superclass bean info built by getAdditionalBeanInfo.
		bd.addAdditionalConnections(getAdditionalBeanInfo());
		
		return bd;
	}
	 
	//----------------------------------------------------------------------------				 
	public MethodDescriptor[] getMethodDescriptors()   {
		Vector mdVector = new Vector();
		ConnectionDescriptor cd;

    ResourceBundle rb;
		rb = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle"); 
			
		try {
			// The parameter types for the reflective lookup; setOrientation(int) must stay public
			// or getMethod throws NoSuchMethodException.
			Class[] args = {int.class};
			MethodDescriptor md = new MethodDescriptor(
					beanClass.getMethod
					("setOrientation", args));
			
			Vector input = new Vector();
			cd = new ConnectionDescriptor("input",
			                              "int",
			                              "",
			                              "%name%.setOrientation(%arg%);",
			                              rb.getString("setOrientation"));
			input.addElement(cd);
			// Attaches the input connection under "CONNECTIONS"; in the template, %arg% stands for
			// the incoming int.
			md.setValue("CONNECTIONS",input);
			mdVector.addElement(md); }
		catch (Exception e){
			// Prefixes the method name so the Error shows which lookup failed.
			throw new Error("setOrientation:: " + e.toString());  }

// Connect out
		try {
			MethodDescriptor md2new = new MethodDescriptor(
	    			beanClass.getMethod
	    			("getOrientation",null));

			Vector connect = new Vector();
			cd = new ConnectionDescriptor("output",
			                              "int",
			                              "",
			                              "%name%.getOrientation()",
			                              rb.getString("getOrientation"));
			connect.addElement(cd);
			md2new.setValue("CONNECTIONS",connect);
			mdVector.addElement(md2new); }
		catch (Exception e){
			throw new Error("getOrientation:: " + e.toString());  }
    
      // Copies the Vector into a typed array, with setOrientation first and getOrientation second.
      MethodDescriptor[] md = new MethodDescriptor[mdVector.size()];  
      mdVector.copyInto(md);  
      return md;  
	}  

	//----------------------------------------------------------------------------				 
	public PropertyDescriptor[] getPropertyDescriptors()  {
		try 
		{   
			ResourceBundle rb = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");

			// Each name needs matching accessors on ToolBarPanel or a superclass; otherwise the
			// constructor throws IntrospectionException, which ends up as an Error.
			PropertyDescriptor _orientation = new PropertyDescriptor("orientation", beanClass);
			_orientation.setBound(true);
			_orientation.setConstrained(true);
			_orientation.setDisplayName(rb.getString("orientation"));
			// Gives tools the choice names with their int values; 0 and 1 match the HORIZONTAL and
			// VERTICAL constants.
			_orientation.setValue("ENUMERATION", "HORIZONTAL=0, VERTICAL=1");

			// ToolBarPanel declares no accessors for bevelStyle or the padding properties, so
			// these descriptors depend on accessors it inherits.
			PropertyDescriptor _bevelStyle = new PropertyDescriptor("bevelStyle", beanClass);
			_bevelStyle.setBound(true);
			_bevelStyle.setConstrained(true);
			_bevelStyle.setDisplayName(rb.getString("bevelStyle"));
			_bevelStyle.setValue("ENUMERATION", "BEVEL_LOWERED=0, BEVEL_RAISED=1, BEVEL_LINE=2, BEVEL_NONE=3");

			PropertyDescriptor _paddingTop = new PropertyDescriptor("paddingTop", beanClass);
			_paddingTop.setBound(true);
			_paddingTop.setConstrained(true);
			_paddingTop.setDisplayName(rb.getString("paddingTop"));

			PropertyDescriptor _paddingBottom = new PropertyDescriptor("paddingBottom", beanClass);
			_paddingBottom.setBound(true);
			_paddingBottom.setConstrained(true);
			_paddingBottom.setDisplayName(rb.getString("paddingBottom"));

			PropertyDescriptor _paddingLeft = new PropertyDescriptor("paddingLeft", beanClass);
			_paddingLeft.setBound(true);
			_paddingLeft.setConstrained(true);
			_paddingLeft.setDisplayName(rb.getString("paddingLeft"));

			PropertyDescriptor _paddingRight = new PropertyDescriptor("paddingRight", beanClass);
			_paddingRight.setBound(true);
			_paddingRight.setConstrained(true);
			_paddingRight.setDisplayName(rb.getString("paddingRight"));

			PropertyDescriptor _iPadTop = new PropertyDescriptor("iPadTop", beanClass);
			_iPadTop.setBound(true);
			_iPadTop.setConstrained(true);
			_iPadTop.setDisplayName(rb.getString("iPadTop"));

			PropertyDescriptor _iPadBottom = new PropertyDescriptor("iPadBottom", beanClass);
			_iPadBottom.setBound(true);
			_iPadBottom.setConstrained(true);
			_iPadBottom.setDisplayName(rb.getString("iPadBottom"));

			PropertyDescriptor _iPadSides = new PropertyDescriptor("iPadSides", beanClass);
			_iPadSides.setBound(true);
			_iPadSides.setConstrained(true);
			_iPadSides.setDisplayName(rb.getString("iPadSides"));

			// Hidden so that tools do not offer it for editing; ToolBarPanel.setLayout ignores any
			// value anyway.
			PropertyDescriptor _layout = new PropertyDescriptor("layout", beanClass);
			_layout.setHidden(true);

			// The order here is the order in which tools receive the properties.
			PropertyDescriptor[] result = {   
			_orientation, _bevelStyle,
			_paddingTop, _paddingBottom, 
			_paddingLeft, _paddingRight,
			_iPadTop, _iPadBottom, _iPadSides,
			_layout };
			
			return result;
		
		} catch (IntrospectionException ex) {
			throw new Error(ex.toString());
		}
	}
	
}
