/*
 * Describes the invisible button bean to bean introspection. It reports no methods or properties
 * of its own and defers to the superclass's BeanInfo for inherited features. It also supplies a
 * descriptor with group placement and icons. The bean class is loaded once, at class
 * initialization, through classForName and cached in invisibleButtonClass.
 */
package symantec.itools.awt;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;

import symantec.itools.beans.SymantecBeanDescriptor;

public class InvisibleButtonBeanInfo extends SimpleBeanInfo
{
	/**
	 * Reuses invisibleButtonClass if it is already set, otherwise loads the class by name and
	 * stores it; a missing class fails class initialization with NoClassDefFoundError.
	 */
	private static final Class beanClass = InvisibleButtonBeanInfo.invisibleButtonClass != null ? InvisibleButtonBeanInfo.invisibleButtonClass : (InvisibleButtonBeanInfo.invisibleButtonClass = classForName("symantec.itools.awt.InvisibleButton"));


	public MethodDescriptor[] getMethodDescriptors()
	{
		// An empty array, unlike null, tells the Introspector there are no methods of its own, so
		// visible features arrive only through getAdditionalBeanInfo.
		return new MethodDescriptor[0];
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return new PropertyDescriptor[0];
	}

	static Class invisibleButtonClass;

	public BeanInfo[] getAdditionalBeanInfo()
	{
		BeanInfo[] beans = null;

		try
		{
			Class superClass = beanClass.getSuperclass();

			beans = new BeanInfo[1];
			// The superclass's full BeanInfo is merged in; an IntrospectionException becomes an
			// unchecked Error, so callers see no checked exception.
			beans[0] = Introspector.getBeanInfo(superClass);

		}
		catch (IntrospectionException e)
		{
			throw new Error(e.toString());
		}

		return beans;
	}

	public java.beans.BeanDescriptor getBeanDescriptor()
	{
		ResourceBundle group = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle"); // get Resource Bundle
		String awtGroup = group.getString("GroupAWTAdditions"); // return name for group

		SymantecBeanDescriptor beanDescriptor = new SymantecBeanDescriptor(beanClass);
		beanDescriptor.setCanAddChild(false);
		beanDescriptor.setWinHelp("0x12391");
		beanDescriptor.setFolder(awtGroup);
		beanDescriptor.setToolbar(awtGroup);

		return beanDescriptor;
	}

	public Image getIcon(int iconKind)
	{
		if (iconKind == BeanInfo.ICON_COLOR_16x16 || iconKind == BeanInfo.ICON_MONO_16x16)
		{
			// Mono and color requests share one image per size; any other icon kind gets null.
			return loadImage("InvisibleButtonC16.gif");
		}
		if (iconKind == BeanInfo.ICON_COLOR_32x32 || iconKind == BeanInfo.ICON_MONO_32x32)
		{
			return loadImage("InvisibleButtonC32.gif");
		}
		return null;
	}

	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
