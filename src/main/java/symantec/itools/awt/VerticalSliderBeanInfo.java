/*
 * Describes VerticalSlider to a visual builder: a descriptor with a palette folder, help id and
 * two output connections for tick constants, a constrained tickStyle property, no methods of its
 * own, the superclass's bean info, and icons. beanClass is resolved once during class
 * initialization and cached in verticalSliderClass.
 */
package symantec.itools.awt;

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

public  class  VerticalSliderBeanInfo extends SimpleBeanInfo {
	
	// Bean descriptor //GEN-BEGIN:beanDescriptor
	public BeanDescriptor getBeanDescriptor() {
		ResourceBundle resources = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
		String folder = resources.getString("GroupAWTAdditions");
		SymantecBeanDescriptor descriptor = new SymantecBeanDescriptor(beanClass);
		descriptor.setFolder (folder);
		descriptor.setWinHelp ("0x123AB");

		// Outbound connections
		ResourceBundle resources2 = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
		// Output connections whose templates read TICK_LEFT and TICK_RIGHT through the bean
		// instance. The superclass BeanInfo is then also handed to the descriptor.
		descriptor.addConnectionDescriptor( new ConnectionDescriptor ("output", "int" , "", 
								"%name%.TICK_LEFT", resources2.getString("TICK_LEFT")) );
		descriptor.addConnectionDescriptor( new ConnectionDescriptor ("output", "int" , "", 
								"%name%.TICK_RIGHT", resources2.getString("TICK_RIGHT")) );
		//GEN-BEGIN:beanDescriptor.0
		descriptor.addAdditionalConnections(getAdditionalBeanInfo());		//GEN-END:beanDescriptor.0
		return  descriptor;	}//GEN-END:beanDescriptor

	// Property declarations //GEN-BEGIN:properties
	private static final Class beanClass = VerticalSliderBeanInfo.verticalSliderClass != null ? VerticalSliderBeanInfo.verticalSliderClass : (VerticalSliderBeanInfo.verticalSliderClass = classForName("symantec.itools.awt.VerticalSlider"));
	/**
	 * Still null when beanClass is initialized because it is declared later, so classForName runs
	 * once and its result lands here.
	 */
	static Class verticalSliderClass;
	public PropertyDescriptor[] getPropertyDescriptors() {
		ResourceBundle resources = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
		try {
			PropertyDescriptor tickStyle = new PropertyDescriptor ("tickStyle", beanClass);
			tickStyle.setBound (true);
			// Constrained because setTickStyle declares PropertyVetoException; ENUMERATION maps
			// the builder's choices to the ints 0 to 3.
			tickStyle.setConstrained (true);
			tickStyle.setDisplayName (resources.getString("tickStyle"));
			tickStyle.setValue ("ENUMERATION", "TICK_BOTTOM=0, TICK_TOP=1, TICK_BOTH=2, TICK_NONE=3");

			PropertyDescriptor rv[] = {tickStyle};
			return rv;
		}
		catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}//GEN-END:properties

	// Method declarations //GEN-BEGIN:methods
	public MethodDescriptor[] getMethodDescriptors() {
		// Nothing is added, so an empty, non-null array is returned and this class declares no
		// methods itself; inherited ones can still arrive through getAdditionalBeanInfo.
		Vector methods = new Vector();

		//GEN-FIRST:methods.1
		MethodDescriptor rv[] = new MethodDescriptor[methods.size()];
		methods.copyInto(rv);
		return rv;
	}//GEN-END:methods

	// getAdditionalBeanInfo //GEN-BEGIN:getAdditionalBeanInfo
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			BeanInfo[] ancestors = new BeanInfo[1];
			// Introspects VerticalSlider's superclass so its features are merged with these.
			ancestors[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
			return ancestors;
		}
		catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}//GEN-END:getAdditionalBeanInfo

	// Icons //GEN-BEGIN:icons
	public Image getIcon(int iconKind) {
		// Mono kinds reuse the colour images; any other kind returns null.
		switch( iconKind ) {
			case BeanInfo.ICON_COLOR_16x16: {
				return loadImage ("VerticalSliderC16.gif");
			}
			case BeanInfo.ICON_MONO_16x16: {
				return loadImage ("VerticalSliderC16.gif");
			}
			case BeanInfo.ICON_COLOR_32x32: {
				return loadImage ("VerticalSliderC32.gif");
			}
			case BeanInfo.ICON_MONO_32x32: {
				return loadImage ("VerticalSliderC32.gif");
			}
		}
		return null;	}//GEN-END:icons

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError so the lookup can run in a static
	 * initializer.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
