/*
 * Supplies bean metadata for DaySpinner. The bean class is resolved by name once and kept in a
 * static field. The descriptor is filed under a group name read from GroupBundle, and the icons
 * are GIFs loaded next to this class. It declares no properties or methods of its own; instead it
 * returns the introspected info of DaySpinner's superclass as its additional BeanInfo.
 */
package symantec.itools.awt.util.spinner;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;

import symantec.itools.beans.SymantecBeanDescriptor;

/**
 *	BeanInfo class for symantec.itools.awt.util.spinner.DaySpinner
 */
public class DaySpinnerBeanInfo extends SimpleBeanInfo
{
	/**
	 * This runs during class initialization, while daySpinnerClass is still null. So the class is
	 * looked up by name once and the result is cached in both fields.
	 */
	private static final Class beanClass		= (DaySpinnerBeanInfo.daySpinnerClass != null) ? DaySpinnerBeanInfo.daySpinnerClass : (DaySpinnerBeanInfo.daySpinnerClass = classForName("symantec.itools.awt.util.spinner.DaySpinner"));
	static Class daySpinnerClass;




	public BeanInfo[] getAdditionalBeanInfo()
	{
		try{
			BeanInfo bi[] = new BeanInfo[1];
			// DaySpinner extends ListSpinner, so this introspects ListSpinner. The Introspector
			// describes ListSpinner through ListSpinnerBeanInfo, found by its name.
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
		bd.setWinHelp("0x123AF");
		
		bd.addAdditionalConnections(getAdditionalBeanInfo());
		return bd;
	}


	public Image getIcon(int iconType) {

		if (iconType == BeanInfo.ICON_MONO_16x16 || iconType == BeanInfo.ICON_COLOR_16x16)
			return loadImage("DaySpinnerC16.gif");

		if (iconType == BeanInfo.ICON_MONO_32x32 || iconType == BeanInfo.ICON_COLOR_32x32)
			return loadImage("DaySpinnerC32.gif");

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
			// Rethrowing as an Error lets the static field initializer call this without handling
			// a checked exception.
			throw new NoClassDefFoundError(exn.getMessage());
		}
	}


}
