/*
 * Describes ListSpinner to a bean builder with a descriptor, two bound and constrained properties,
 * and two methods. Each method carries a ConnectionDescriptor list under the "CONNECTIONS" key.
 * Display names and connection labels come from resource bundles. Any lookup failure is turned
 * into an Error, so a bad descriptor stops introspection rather than yielding a partial one.
 */
package symantec.itools.awt.util.spinner;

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

/**
 *	BeanInfo class for symantec.itools.awt.util.spinner.ListSpinner
 */
public class ListSpinnerBeanInfo extends SimpleBeanInfo
{
	/**
	 * Initialized when the class loads, while listSpinnerClass is still null. ListSpinner is
	 * therefore loaded by name here and cached in both fields.
	 */
	private static final Class beanClass		= (ListSpinnerBeanInfo.listSpinnerClass != null) ? ListSpinnerBeanInfo.listSpinnerClass : (ListSpinnerBeanInfo.listSpinnerClass = classForName("symantec.itools.awt.util.spinner.ListSpinner"));
	
	static Class listSpinnerClass;
	/**
	 * Holds String.class for the addItem(String) lookup. It stays null until getMethodDescriptors
	 * first runs.
	 */
	static Class stringClass;


	public BeanInfo[] getAdditionalBeanInfo()
	{
		try{
			BeanInfo bi[] = new BeanInfo[1];
			bi[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
			return bi;				
		}
		catch(IntrospectionException exn)
		{
			throw new Error(exn.toString());
		}
	}	


	public BeanDescriptor getBeanDescriptor()
	{
		ResourceBundle GRB = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
		String group = GRB.getString("GroupAWTAdditions");

		SymantecBeanDescriptor bd = new SymantecBeanDescriptor(beanClass);
		bd.setCanAddChild(false);
		bd.setFolder(group);
		// Unlike the day and month spinner descriptors, this one also uses the group name for the
		// toolbar.
		bd.setToolbar(group);
		bd.setWinHelp("0x123A4");
		
		bd.addAdditionalConnections(getAdditionalBeanInfo());
		return bd;
	}


	public PropertyDescriptor[] getPropertyDescriptors()
	{
		
		ResourceBundle PRB = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");

		
		try {
			// Each PropertyDescriptor needs a matching getter and setter on ListSpinner under the
			// bean naming rules. If one is missing, the IntrospectionException is rethrown as an
			// Error below.
			PropertyDescriptor pd = new PropertyDescriptor("listItems", beanClass);
			pd.setBound(true);
			pd.setConstrained(true);
			pd.setDisplayName(PRB.getString("listItems"));			


			PropertyDescriptor pd2 = new PropertyDescriptor("allowDynamicResizing", beanClass);
			pd2.setBound(true);
			pd2.setConstrained(true);
			pd2.setDisplayName(PRB.getString("allowDynamicResizing"));			
			PropertyDescriptor rv[] = {pd,pd2};
			return rv;
		}
		catch(IntrospectionException exn)
		{
			throw new Error(exn.toString());
		}
		
		
	}


	public MethodDescriptor[] getMethodDescriptors()
	{
		Vector methodDescriptors = new Vector();
		FeatureDescriptor d;
		ConnectionDescriptor c;
      ResourceBundle CRB = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");	
		Vector connections;


		try {
			d = new MethodDescriptor(beanClass.getMethod("addItem",new Class[] {(stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))}));
			connections = new Vector();
			// This connection is tagged as an input of type String. Its template is a statement
			// that passes %arg% to addItem on %name%.
			c = new ConnectionDescriptor("input" ,"String", "", "%name%.addItem(%arg%);", CRB.getString("addItemSpinner"));
			connections.addElement(c);
			d.setValue("CONNECTIONS", connections);
			methodDescriptors.addElement(d);
		}
		catch(Exception exn)
		{
			// Catching Exception also covers a missing method or a missing ConnBundle key, and the
			// message names the method that failed.
			throw new Error("addItem:: " +exn.toString());
		}


		try {
			// A null parameter array selects the no-argument getCurrentText.
			d = new MethodDescriptor(beanClass.getMethod("getCurrentText",null));
			connections = new Vector();
			// This connection is tagged as an output. Its template is an expression with no
			// trailing semicolon, unlike the addItem statement.
			c = new ConnectionDescriptor("output" ,"String", "", "%name%.getCurrentText()", CRB.getString("getCurrentText"));
			connections.addElement(c);
			d.setValue("CONNECTIONS", connections);
			methodDescriptors.addElement(d);
		}
		catch(Exception exn)
		{
			throw new Error("getCurrentText:: " +exn.toString());
		}


		MethodDescriptor md[] = new MethodDescriptor[methodDescriptors.size()];
		methodDescriptors.copyInto(md);
		return md;
	}
	


	public Image getIcon(int iconType) {

		if (iconType == BeanInfo.ICON_MONO_16x16 || iconType == BeanInfo.ICON_COLOR_16x16)
			return loadImage("ListSpinnerC16.gif");

		if (iconType == BeanInfo.ICON_MONO_32x32 || iconType == BeanInfo.ICON_COLOR_32x32)
			return loadImage("ListSpinnerC32.gif");

		else
			return null;
	}


	

	static Class classForName(String cname)
	{
		try {
			return Class.forName(cname);
		}
		catch(ClassNotFoundException exn)
		{
			throw new NoClassDefFoundError(exn.getMessage());
		}
	}


}
