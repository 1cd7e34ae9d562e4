/*
 * Describes Plasma to bean builder tools. It adds the superclass's introspected info, a descriptor
 * that files the bean in a palette folder and toolbar, 16 and 32 pixel icons, startPlasma and
 * stopPlasma as connectable input methods, and previewMode as the only property. Display texts
 * come from resource bundles, and every descriptor refers to the Plasma class, which is resolved
 * once into beanClass.
 */
package symantec.itools.multimedia;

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

public class PlasmaBeanInfo extends SimpleBeanInfo
{

	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			BeanInfo[] add = new BeanInfo[1];
			// Introspects Canvas so that its features are listed next to the ones declared here; a
			// failure is rethrown as an Error.
			add[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
			return add;
		} catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}


	public BeanDescriptor getBeanDescriptor() {
		ResourceBundle rb = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
		String folder = rb.getString("GroupAWTMultimedia");

		// The same bundle text names both the palette folder and the toolbar.
		BeanDescriptor descr = new SymantecBeanDescriptor(beanClass);
		((SymantecBeanDescriptor)descr).setFolder(folder);
		((SymantecBeanDescriptor)descr).setToolbar(folder);
		((SymantecBeanDescriptor)descr).setWinHelp("0x1239B");
		return descr;
	}


	public Image getIcon(int kind)
	{
		// Colour and mono requests share one colour GIF per size; any other icon kind gets null.
		if (kind == BeanInfo.ICON_COLOR_16x16 || kind == BeanInfo.ICON_MONO_16x16)
			return loadImage("PlasmaC16.gif");
		if (kind == BeanInfo.ICON_COLOR_32x32 || kind == BeanInfo.ICON_MONO_32x32)
			return loadImage("PlasmaC32.gif");
		return null;
	}

	public MethodDescriptor[] getMethodDescriptors() {
		Vector<FeatureDescriptor> methodDescriptors = new Vector<FeatureDescriptor>();

		ResourceBundle rb_Conn = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

		try {
			// A null parameter list finds the no-argument method; the connection stores a %name%
			// template and a description from ConnBundle under the CONNECTIONS key.
			FeatureDescriptor fd = new MethodDescriptor(beanClass.getMethod("startPlasma", null));
			String connectionText = "%name%.startPlasma();";

			Vector<ConnectionDescriptor> cds = new Vector<ConnectionDescriptor>();
			cds.addElement(new ConnectionDescriptor("input",
					"void",
					"",
					connectionText,
					rb_Conn.getString("startPlasma") ));
			fd.setValue("CONNECTIONS", cds);
			methodDescriptors.addElement(fd);
		} catch (Exception e) {
			// A failed method lookup or missing bundle key becomes an Error that names the method.
			throw new Error("startPlasma:: " + e.toString());
		}

		try {
			FeatureDescriptor fd = new MethodDescriptor(beanClass.getMethod("stopPlasma", null));
			String connectionText = "%name%.stopPlasma();";

			Vector<ConnectionDescriptor> cds = new Vector<ConnectionDescriptor>();
			cds.addElement(new ConnectionDescriptor("input",
					"void",
					"",
					connectionText,
					rb_Conn.getString("stopPlasma") ));
			fd.setValue("CONNECTIONS", cds);
			methodDescriptors.addElement(fd);
		} catch (Exception e) {
			throw new Error("stopPlasma:: " + e.toString());
		}

		MethodDescriptor result[] = new MethodDescriptor[methodDescriptors.size()];
		methodDescriptors.copyInto(result);
		return result;
	}
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		ResourceBundle rb = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");

		try
		{
			// Resolves the accessors by bean naming rules and reads the display name from
			// PropBundle; an IntrospectionException is rethrown as an Error.
			PropertyDescriptor _previewMode = new PropertyDescriptor("previewMode", beanClass);
			_previewMode.setBound(true);
			_previewMode.setConstrained(false);
			_previewMode.setDisplayName(rb.getString("previewMode"));
			PropertyDescriptor pds[] = {_previewMode};
			return pds;
		}
		catch(IntrospectionException ex)
		{
			throw new Error(ex.toString());
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so this can be called from
	 * a static initializer.
	 */
	static Class classForName(String s)
	{           //static method, id used only within class
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	} // END classForName()


	/**
	 * Loaded once when this class initializes and cached in plasmaClass, which has no initializer
	 * of its own, so it keeps that value.
	 */
	private static final Class beanClass = (PlasmaBeanInfo.plasmaClass != null) ? PlasmaBeanInfo.plasmaClass : (PlasmaBeanInfo.plasmaClass = classForName("symantec.itools.multimedia.Plasma"));

	static Class plasmaClass;
}
