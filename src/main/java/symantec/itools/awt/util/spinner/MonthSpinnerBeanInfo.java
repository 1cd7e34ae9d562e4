/*
 * Supplies bean metadata for MonthSpinner in the same shape as the day spinner's. It resolves the
 * bean class once into a static field, files the descriptor under the GroupBundle group name, and
 * loads 16- and 32-pixel GIF icons. It adds no properties or methods of its own, and its
 * additional BeanInfo is the introspected info of ListSpinner, MonthSpinner's superclass.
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
 *	BeanInfo class for symantec.itools.awt.util.spinner.MonthSpinner
 */
public class MonthSpinnerBeanInfo extends SimpleBeanInfo
{
	/**
	 * monthSpinnerClass is still null when this initializer runs, so the class is found by name
	 * here, and a missing class surfaces as NoClassDefFoundError.
	 */
	private static final Class beanClass		= (MonthSpinnerBeanInfo.monthSpinnerClass != null) ? MonthSpinnerBeanInfo.monthSpinnerClass : (MonthSpinnerBeanInfo.monthSpinnerClass = classForName("symantec.itools.awt.util.spinner.MonthSpinner"));
	static Class monthSpinnerClass;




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
		bd.setWinHelp("0x123A3");
		
		// getAdditionalBeanInfo runs again on every descriptor request, so the superclass is
		// introspected each time.
		bd.addAdditionalConnections(getAdditionalBeanInfo());
		return bd;
	}


	public Image getIcon(int iconType) {

		// Mono and color requests of one size share a file. Any other iconType gets null.
		if (iconType == BeanInfo.ICON_MONO_16x16 || iconType == BeanInfo.ICON_COLOR_16x16)
			return loadImage("MonthSpinnerC16.gif");

		if (iconType == BeanInfo.ICON_MONO_32x32 || iconType == BeanInfo.ICON_COLOR_32x32)
			return loadImage("MonthSpinnerC32.gif");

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
