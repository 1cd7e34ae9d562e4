/*
 * Describes ToolBarSpacer to bean builder tools: its palette folder and help id, its icons,
 * setSpace and getSpace as input and output connections, and space as a property that can be
 * vetoed and reports its changes. Labels are looked up by key in resource bundles on every call.
 * The Canvas superclass's introspected info is offered as additional bean info. Reflection and
 * introspection failures are rethrown as an Error carrying the cause's text.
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

public class ToolBarSpacerBeanInfo extends SimpleBeanInfo {
	
	//----------------------------------------------------------------------------				 
	// Class members             
	//----------------------------------------------------------------------------
	private final static Class beanClass = ToolBarSpacer.class;
	
	//----------------------------------------------------------------------------				 
	// Class methods             
	//----------------------------------------------------------------------------
	public BeanInfo[] getAdditionalBeanInfo() {
	  try {  
        // Lets tools also list the features ToolBarSpacer inherits from Canvas; an
        // IntrospectionException becomes an unchecked Error.
        BeanInfo[] bi = {Introspector.getBeanInfo(beanClass.getSuperclass())};
        return bi;	 
      } catch (IntrospectionException e) {
          throw new Error(e.toString());
      }
	}

	//----------------------------------------------------------------------------				 
	public BeanDescriptor getBeanDescriptor()  
	{
		// A missing bundle or key throws MissingResourceException out of this method.
		ResourceBundle rb = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
		String folder = rb.getString("GroupAWTAdditions");
		
		SymantecBeanDescriptor bd = new SymantecBeanDescriptor (symantec.itools.awt.util.ToolBarSpacer.class);
		bd.setFolder(folder);
		bd.setWinHelp("0x123B3");
		return bd;
	}
	
	//----------------------------------------------------------------------------				 
	// Images
	//----------------------------------------------------------------------------
	public Image getIcon(int type)  {
		// Mono requests get the same colour image; any other type gets null, meaning no icon.
		if (type == BeanInfo.ICON_COLOR_16x16 || type == BeanInfo.ICON_MONO_16x16)
			return loadImage("ToolBarSpacerC16.gif");
		else if (type == BeanInfo.ICON_COLOR_32x32 || type == BeanInfo.ICON_MONO_32x32)
			return loadImage("ToolBarSpacerC32.gif");
		else return null; 
	}
	
	//----------------------------------------------------------------------------				 
	// Methods
	//----------------------------------------------------------------------------
	public MethodDescriptor[] getMethodDescriptors()   {
		Vector mdVector = new Vector();

    ResourceBundle rb;
		rb = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle"); 
		ConnectionDescriptor cd;
		
		try {
			// setSpace(int) must stay public or getMethod throws, and the catch turns that into an
			// Error.
			Class[] args = {int.class};
			MethodDescriptor md = new MethodDescriptor(
					beanClass.getMethod
					("setSpace", args));
			
			Vector input = new Vector();
			cd = new ConnectionDescriptor("input",
			                              "int",
			                              "",
			                              "%name%.setSpace(%arg%);",
			                              rb.getString("setSpace"));
			input.addElement(cd);
			// Attaches the input connection under "CONNECTIONS"; %arg% in the template stands for
			// the incoming int.
			md.setValue("CONNECTIONS",input);
			mdVector.addElement(md); }
		catch (Exception e){
			throw new Error("setSpace:: " + e.toString());  }

// Connect out
		try {
			MethodDescriptor md2new = new MethodDescriptor(
	    			beanClass.getMethod
	    			("getSpace",null));

			Vector connect = new Vector();
			cd = new ConnectionDescriptor("output",
			                              "int",
			                              "",
			                              "%name%.getSpace()",
			                              rb.getString("getSpace"));
			connect.addElement(cd);
			md2new.setValue("CONNECTIONS",connect);
			mdVector.addElement(md2new); }
		catch (Exception e){
			throw new Error("getSpace:: " + e.toString());  }

      // The typed array lists setSpace first and getSpace second.
      MethodDescriptor[] md = new MethodDescriptor[mdVector.size()];  
      mdVector.copyInto(md);  
      return md;  	  
	}  
	//----------------------------------------------------------------------------				 
	// Properties
	//----------------------------------------------------------------------------
	public PropertyDescriptor[] getPropertyDescriptors()  {
		try 
		{   
			ResourceBundle rb = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");

			// The lowercase name "space" is resolved through getSpace and setSpace; ToolBarSpacer
			// fires its change events under "Space".
			PropertyDescriptor _space = new PropertyDescriptor("space", beanClass);
			_space.setBound(true);
			_space.setConstrained(true);
			_space.setDisplayName(rb.getString("space"));
		
			PropertyDescriptor[] result = {   
				_space };
			
			return result;
		
		} catch (IntrospectionException ex) {
			throw new Error(ex.toString());
		}
	}
}
