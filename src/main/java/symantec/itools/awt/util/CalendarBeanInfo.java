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

/**
 * This is the BeanInfo class for the Calendar, which
 * enables visual BeanBox tools like Symantec Cafe to
 * manipulate the Bean.
 */
public class CalendarBeanInfo extends SimpleBeanInfo 
{
	/**
	 * The actual Bean class, which is used to retrieve specific
     *  BeanDescriptor, property, and event information.
	 */
	private static final Class beanClass = (CalendarBeanInfo.calendarClass != null) ?
					CalendarBeanInfo.calendarClass : 
					(calendarClass = loadClass("symantec.itools.awt.util.Calendar"));
	static Class calendarClass;
	static Class stringClass;
	static Class colorClass;

	/**
	 * Returns the BeanInfo of the superclass of the Calendar.
	 */
	public BeanInfo[] getAdditionalBeanInfo()
	{
		try
		{
			BeanInfo[] bi = new BeanInfo[1];
			// Adds the Panel superclass's bean info so inherited properties still appear.
			bi[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
			return bi;
		}
		catch (IntrospectionException e)
		{
			// Introspection failure is turned into an Error, since a bean info cannot report
			// checked exceptions here.
			throw new Error(e.toString());
		}
	}

    /**
     * Returns icon images for the Calendar bean.
     *
     * @param iconKind one of BeanInfo.ICON_COLOR_16x16, BeanInfo.ICON_COLOR_32x32,
     *				BeanInfo.ICON_MONO_16x16 or BeanInfo.ICON_MONO_32x32.
     */
	public Image getIcon(int iconKind)
	{

		switch (iconKind)
		{
			// The mono requests fall through to the color images of the same size.
			case ICON_MONO_32x32:   // Mono icons aren't available for this bean
			case ICON_COLOR_32x32:  return loadImage("CalendarC32.gif");

			case ICON_MONO_16x16:   // Mono icons aren't available for this bean
			case ICON_COLOR_16x16:  return loadImage("CalendarC16.gif");
		}
		// Returned for any icon kind not listed.
		return null;
	}
	/**
	 * Return the bean descriptor. Specifies the group to put in, 
	 * the toolbar to put in and whether you can create a child.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// The group name is looked up per call, so the folder and toolbar follow the current
		// locale.
		ResourceBundle calendarResources = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
		String calendarGroup = calendarResources.getString("GroupAWTAdditions");

		SymantecBeanDescriptor bdesc = new SymantecBeanDescriptor(beanClass);
		bdesc.setCanAddChild(false);
		bdesc.setWinHelp("0x1238C");
		bdesc.setFolder(calendarGroup);
		bdesc.setToolbar(calendarGroup);
		return bdesc;    
	}

	/**
	 * The getPropertyDescriptors method returns an array of PropertyDescriptors that
	 * identify the properties for this bean. It also sets attributes for those properties
	 * such as showing up in property sheets.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		// this will be the bean's list of property descriptors
		PropertyDescriptor[] properties;

		// Get the resource bundle for localized messages
		ResourceBundle texts = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");

		try 
		{
			// prepare property descriptors by providing the property name 
			// and the Class the property belongs to, which in this case, 
			// is the Calendar bean
			
			PropertyDescriptor pd0 = new PropertyDescriptor("date", beanClass);
			// Bound and constrained match the change and veto events fired by setDate and
			// setSelectedColor.
			pd0.setBound(true);
			pd0.setConstrained(true);
			pd0.setDisplayName(texts.getString("date"));
                   
			PropertyDescriptor pd1 = new PropertyDescriptor("selectedColor", beanClass);
			pd1.setBound(true);
			pd1.setConstrained(true);
			pd1.setDisplayName(texts.getString("selectedColor"));

			// Hide the layout property since we don't do anything with it
            PropertyDescriptor phb = new PropertyDescriptor("layout", beanClass);
            phb.setHidden(true);

			// fill the array to return
			properties = new PropertyDescriptor[] {
				pd0, 
				pd1, 
				phb, 
			};
		} 
		catch (IntrospectionException e) 
		{
			throw new Error(e.toString());
		}

		return properties;
	}
	/**
	 * getMethodDescriptors returns an array of MethodDescriptors that
	 * identify the external methods for the bean.
	 */
	public MethodDescriptor[] getMethodDescriptors() 
	{
		// Descriptors are collected in order and copied to an array at the end.
		Vector trade = new Vector();
                                       
		// Grab the method resource for descriptions
		ResourceBundle methTexts = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
                                       
		try 
		{
			Class[] disArgs = new Class[1];
			disArgs[0] = (stringClass != null) ? stringClass :
						 (stringClass = loadClass("java.lang.String"));
			// The lookup needs setDate(String) exactly; a changed signature makes this throw an
			// Error naming the method.
			MethodDescriptor mdesc = new MethodDescriptor(beanClass.getMethod("setDate", disArgs));
			
			Vector ctrls = new Vector();
			// The connection template calls setDate with the argument text, which the bean parses
			// itself.
			ctrls.addElement(new ConnectionDescriptor("input", "String", "", "%name%.setDate(%arg%);", methTexts.getString("setDate")));
			mdesc.setValue("CONNECTIONS", ctrls);
			
			trade.addElement(mdesc);
		}
		catch (Exception e) 
		{
			throw new Error("setDate:: " + e.toString());
		}
		
		try 
		{
			MethodDescriptor mdesc = new MethodDescriptor(beanClass.getMethod("getSelectedColor", null));
			
			Vector ctrls = new Vector();
			ctrls.addElement(new ConnectionDescriptor("output", "Color", "", "%name%.getSelectedColor()", methTexts.getString("getSelectedColor")));
			mdesc.setValue("CONNECTIONS", ctrls);
			
			trade.addElement(mdesc);
		}
			catch (Exception e) 
		{
			throw new Error("getSelectedColor:: " + e.toString());
		}

		try 
		{
			Class[] disArgs = new Class[1];
			disArgs[0] = (colorClass != null) ? colorClass :
						 (colorClass = loadClass("java.awt.Color"));
			MethodDescriptor mdesc = new MethodDescriptor(beanClass.getMethod("setSelectedColor", disArgs));
			
			Vector ctrls = new Vector();
			ctrls.addElement(new ConnectionDescriptor("input", "Color", "", "%name%.setSelectedColor(%arg%);", methTexts.getString("setSelectedColor")));
			mdesc.setValue("CONNECTIONS", ctrls);
			
			trade.addElement(mdesc);
		}
			catch (Exception e) 
		{
			throw new Error("setSelectedColor:: " + e.toString());
		}

		try 
		{
			MethodDescriptor mdesc = new MethodDescriptor(beanClass.getMethod("getDate", null));
			
			Vector ctrls = new Vector();
			ctrls.addElement(new ConnectionDescriptor("output", "String", "", "%name%.getDate()", methTexts.getString("getDate")));
			mdesc.setValue("CONNECTIONS", ctrls);
			
			trade.addElement(mdesc);
		}
			catch (Exception e) 
		{
			throw new Error("getDate:: " + e.toString());
		}

		// Convert the vector to a list of MDs ready for returning
		MethodDescriptor[] listDescriptors = new MethodDescriptor[trade.size()];
		trade.copyInto(listDescriptors);
                    
		return listDescriptors;
	}



    /**
     * Return the index of the default property (date)
     */
    public int getDefaultPropertyIndex() 
    {
        // Index 0 is the "date" descriptor, the first in getPropertyDescriptors.
        return 0;
    }

	// get class class for the name string we are given
	static Class loadClass(String cname) 
	{
		try 
		{
			return Class.forName(cname);
		} 
		catch (ClassNotFoundException e) 
		{
			// A missing class becomes an unchecked error so the static initializers can call this
			// without a try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	} 
}
