/*
 * Describes the bean class named in the static initializer to JavaBeans builders: a descriptor
 * with a resource-bundle folder and help id, icons, no methods, and a mask that appears only as a
 * read-only property. Inherited features come from the superclass's own introspected info. The
 * descriptor, property and superclass lookups all read beanClass, set once when this class
 * initializes.
 */
package symantec.itools.awt.util.edit;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;

import symantec.itools.beans.SymantecBeanDescriptor;

public class SocialInsuranceNumberBeanInfo extends SimpleBeanInfo
{

    public BeanInfo[] getAdditionalBeanInfo()
    {
		try
		{
			BeanInfo superBeanInfo = null;
			BeanInfo result[] = new BeanInfo[1];

	        // The Introspector merges these superclass features with the ones declared here; a
	        // failure is rethrown as an unchecked Error holding only the exception text.
	        superBeanInfo = Introspector.getBeanInfo(beanClass.getSuperclass());
			result[0] = superBeanInfo;
					  
			return result;
        }
        catch(IntrospectionException introspectionexception)
        {
            throw new Error(introspectionexception.toString());
        }
    }

    public BeanDescriptor getBeanDescriptor()
    {
		String Folder = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle").getString("GroupPreDefinedTF");
		SymantecBeanDescriptor bd = new SymantecBeanDescriptor(beanClass);
		bd.setFolder(Folder);
		bd.setWinHelp("0x123C6");
        return bd;
    }

    public Image getIcon(int i)
    {
		switch (i)
		{
			// Mono requests reuse the color GIF; any other kind, or an image loadImage cannot
			// find, gives null.
			case BeanInfo.ICON_COLOR_16x16:
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("SocialInsuranceNumberC16.gif");
				
			case BeanInfo.ICON_COLOR_32x32:
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("SocialInsuranceNumberC32.gif");
		}
		return null;
    }

    public MethodDescriptor[] getMethodDescriptors()
    {
        // An empty array, unlike null, tells the Introspector to expose no methods at all instead
        // of finding them by reflection.
        return new MethodDescriptor[0];
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
       ResourceBundle res = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");  
		try
		{
            PropertyDescriptor property = null;
            PropertyDescriptor propA[] = new PropertyDescriptor[2];
            propA[0] = property = new PropertyDescriptor("mask", beanClass);
			property.setHidden(true);
            // With a null write method this entry is read-only, so the mask can be seen but not
            // edited; its label must exist in PropBundle or getString throws.
            propA[1] = property = new PropertyDescriptor("roMask", beanClass, "getMask", null);
			property.setDisplayName(res.getString("roMask"));
			return propA;
        }
        catch(IntrospectionException introspectionexception)
        {
            throw new Error(introspectionexception.toString());
        }
    }

	static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	private static final Class beanClass;
	static Class cachedBeanClass;

	static
	{
		beanClass = cachedBeanClass!=null?cachedBeanClass:(cachedBeanClass = loadClass("symantec.itools.awt.util.edit.SocialInsuranceNumber"));
	}
}
