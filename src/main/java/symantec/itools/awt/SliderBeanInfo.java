/*
 * Describes Slider to a JavaBeans builder tool by answering the standard introspection queries
 * from fixed tables and not by reflection over naming patterns alone. getMethodDescriptors and
 * getBeanDescriptor attach ConnectionDescriptor templates, in which %name% stands for the bean
 * instance and %arg% for the connected value, so the tool can emit calls such as setMaxValue or
 * read constants such as TICK_BOTH. getPropertyDescriptors lists the five editable properties, all
 * marked bound and constrained to match Slider's setters, which fire vetoable and property change
 * events. Every display string comes from a resource bundle, and any lookup or reflection failure
 * is rethrown as an Error.
 */
package symantec.itools.awt;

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
 * BeanInfo class for symantec.itools.awt.Slider.
 * @see symantec.itools.awt.Slider
 */
public class SliderBeanInfo extends SimpleBeanInfo {

	// Bean Descriptor //////////////////////////////////////////////

	private final static Class 
			beanClass = symantec.itools.awt.Slider.class;


	/**
	 * Lets introspection merge in everything Slider inherits from its superclass, since the
	 * descriptor arrays built here cover only Slider's own members.
	 */
	public BeanInfo[] getAdditionalBeanInfo()
	{
		try {
			BeanInfo[] result = new BeanInfo[1];
			result[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
			return result;
		}
		catch (IntrospectionException e)
		{
			// IntrospectionException is checked and this override cannot declare it, so it is
			// wrapped in an unchecked Error.
			throw new Error(e.toString());
		}
	}
	/**
	 * Bean Descriptor.
	 */

	public BeanDescriptor getBeanDescriptor()	{
		// Besides the class, this descriptor carries connection entries that read constants rather
		// than call methods.
		SymantecBeanDescriptor bd = 
			new SymantecBeanDescriptor(beanClass);
		ResourceBundle bundle = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
		// The expression is a static field read through the instance name, so the tool can offer
		// the constant as an int value.
		bd.addConnectionDescriptor(
			new ConnectionDescriptor("output","int",
									 "",
									 "%name%.TICK_BOTH", bundle.getString("TICK_BOTH")));
		bd.addConnectionDescriptor(
			new ConnectionDescriptor("output","int",
									 "",
									 "%name%.TICK_NONE", bundle.getString("TICK_NONE")));
		return bd;
	}
	/**
	 * Here we identify the methods that can be connected to, and declare their input arguments.
	 */

	public MethodDescriptor[] getMethodDescriptors() {
		// Filled in the order of the blocks below and copied into an array at the end, so the
		// returned order follows the source order.
		Vector methods = new Vector();

		ResourceBundle conn = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

		try {
			// A null parameter-type array makes getMethod find the no-argument overload; a missing
			// method or a missing bundle key lands in the catch and becomes an Error named after
			// the method.
			MethodDescriptor md = 
				new MethodDescriptor(beanClass.getMethod("getMaxValue",null));
			Vector conns = new Vector();
			String str = conn.getString("getMaxValue");
			conns.addElement(
				new ConnectionDescriptor("output","int","","%name%.getMaxValue()",str));
			// The connection list is stored as a named attribute on the descriptor, for the
			// builder tool to read back under the key "CONNECTIONS".
			md.setValue("CONNECTIONS",conns);
			methods.addElement(md);
		}
		catch (Exception e)
		{
			throw new Error("getMaxValue:: "+e.toString());
		}

		// Input connections end in a semicolon because they expand to statements, while output
		// connections such as the one above are bare expressions.
		try {
			MethodDescriptor md = 
				new MethodDescriptor(beanClass.getMethod("setMaxValue", new Class[] {int.class}));
			Vector conns = new Vector();
			String str = conn.getString("setMaxValue");
			conns.addElement(
				new ConnectionDescriptor("input","int","","%name%.setMaxValue(%arg%);",str));
			md.setValue("CONNECTIONS",conns);
			methods.addElement(md);
		}
		catch (Exception e)
		{
			throw new Error("setMaxValue:: "+e.toString());
		}

		try {
			MethodDescriptor md = 
				new MethodDescriptor(beanClass.getMethod("setTickStyle", new Class[] {int.class}));
			Vector conns = new Vector();
			String str = conn.getString("setTickStyle");
			conns.addElement(
				new ConnectionDescriptor("input","int","","%name%.setTickStyle(%arg%);",str));
			md.setValue("CONNECTIONS",conns);
			methods.addElement(md);
		}
		catch (Exception e)
		{
			throw new Error("setTickStyle:: "+e.toString());
		}

		try {
			MethodDescriptor md = 
				new MethodDescriptor(beanClass.getMethod("getTickStyle",null));
			Vector conns = new Vector();
			String str = conn.getString("getTickStyle");
			conns.addElement(
				new ConnectionDescriptor("output","int","","%name%.getTickStyle()",str));
			md.setValue("CONNECTIONS",conns);
			methods.addElement(md);
		}
		catch (Exception e)
		{
			throw new Error("getTickStyle:: "+e.toString());
		}

		try {
			MethodDescriptor md = 
				new MethodDescriptor(beanClass.getMethod("getMinValue",null));
			Vector conns = new Vector();
			String str = conn.getString("getMinValue");
			conns.addElement(
				new ConnectionDescriptor("output","int","","%name%.getMinValue()",str));
			md.setValue("CONNECTIONS",conns);
			methods.addElement(md);
		}
		catch (Exception e)
		{
			throw new Error("getMinValue:: "+e.toString());
		}

		try {
			MethodDescriptor md = 
				new MethodDescriptor(beanClass.getMethod("setMinValue", new Class[] {int.class}));
			Vector conns = new Vector();
			String str = conn.getString("setMinValue");
			conns.addElement(
				new ConnectionDescriptor("input","int","","%name%.setMinValue(%arg%);",str));
			md.setValue("CONNECTIONS",conns);
			methods.addElement(md);
		}
		catch (Exception e)
		{
			throw new Error("setMinValue:: "+e.toString());
		}

		try {
			MethodDescriptor md = 
				new MethodDescriptor(beanClass.getMethod("setValue", new Class[] {int.class}));
			Vector conns = new Vector();
			String str = conn.getString("setValueCurr");
			conns.addElement(
				new ConnectionDescriptor("input","int","","%name%.setValue(%arg%);",str));
			// Increment and decrement are built from getValue, so they go through setValue's
			// clamp: with value 9, max 10 and arg 3, the call becomes setValue(12) and lands on
			// 10.
			str = conn.getString("setValueInc");
			conns.addElement(
				new ConnectionDescriptor("input","int","",
					"%name%.setValue(%name%.getValue()+%arg%);",str));
			str = conn.getString("setValueDec");
			conns.addElement(
				new ConnectionDescriptor("input","int","",
					"%name%.setValue(%name%.getValue()-%arg%);",str));
			md.setValue("CONNECTIONS",conns);
			methods.addElement(md);
		}
		catch (Exception e)
		{
			throw new Error("setValue:: "+e.toString());
		}

		try {
			MethodDescriptor md = 
				new MethodDescriptor(beanClass.getMethod("getValue",null));
			Vector conns = new Vector();
			String str = conn.getString("getValue");
			conns.addElement(
				new ConnectionDescriptor("output","int","","%name%.getValue()",str));
			md.setValue("CONNECTIONS",conns);
			methods.addElement(md);
		}
		catch (Exception e)
		{
			throw new Error("getValue:: "+e.toString());
		}

		try {
			MethodDescriptor md = 
				new MethodDescriptor(beanClass.getMethod("setTickFreq", new Class[] {int.class}));
			Vector conns = new Vector();
			String str = conn.getString("setTickFreq");
			conns.addElement(
				new ConnectionDescriptor("input","int","","%name%.setTickFreq(%arg%);",str));
			md.setValue("CONNECTIONS",conns);
			methods.addElement(md);
		}
		catch (Exception e)
		{
			throw new Error("setTickFreq:: "+e.toString());
		}

		try {
			MethodDescriptor md = 
				new MethodDescriptor(beanClass.getMethod("getTickFreq",null));
			Vector conns = new Vector();
			String str = conn.getString("getTickFreq");
			conns.addElement(
				new ConnectionDescriptor("output","int","","%name%.getTickFreq()",str));
			md.setValue("CONNECTIONS",conns);
			methods.addElement(md);
		}
		catch (Exception e)
		{
			throw new Error("getTickFreq:: "+e.toString());
		}

		try {
			MethodDescriptor md = 
				new MethodDescriptor(beanClass.getMethod("setShowBorder", new Class[] {boolean.class}));
			Vector conns = new Vector();
			// The toggle template never uses %arg%, so the incoming boolean is ignored and the
			// current border state is simply inverted.
			String str = conn.getString("setShowBorderToggle");
			conns.addElement(
				new ConnectionDescriptor("input","boolean","","%name%.setShowBorder(!%name%.isShowBorder());",str));
			str = conn.getString("setShowBorderValue");
			conns.addElement(
				new ConnectionDescriptor("input","boolean","","%name%.setShowBorder(%arg%);",str));
			md.setValue("CONNECTIONS",conns);
			methods.addElement(md);
		}
		catch (Exception e)
		{
			throw new Error("setShowBorder:: "+e.toString());
		}

		try {
			MethodDescriptor md = 
				new MethodDescriptor(beanClass.getMethod("isShowBorder",null));
			Vector conns = new Vector();
			String str = conn.getString("isShowBorder");
			conns.addElement(
				new ConnectionDescriptor("output","boolean","","%name%.isShowBorder()",str));
			// A second output on the same method offers the negated state, so a target can be
			// driven with the opposite of the border setting.
			str = conn.getString("isNotShowBorder");
			conns.addElement(
				new ConnectionDescriptor("output","boolean","","!%name%.isShowBorder()",str));
			md.setValue("CONNECTIONS",conns);
			methods.addElement(md);
		}
		catch (Exception e)
		{
			throw new Error("isShowBorder:: "+e.toString());
		}

		// copyInto needs a target array at least as large as the vector, which sizing it from
		// methods.size() guarantees.
		MethodDescriptor methods_array[] = new MethodDescriptor[methods.size()];
		methods.copyInto(methods_array);
		return methods_array;
	}
	/**
	 * Here we identify the properties available.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Only the display names come from the bundle; the accessor methods are found by the
		// PropertyDescriptor constructor from the property name.
		ResourceBundle prop = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");

		try {
			PropertyDescriptor minValue = 
				new PropertyDescriptor("minValue",beanClass);
			minValue.setBound(true);
			// Constrained tells the tool that the setter can throw PropertyVetoException, which
			// Slider's setters declare and which the internal min and max veto listeners raise for
			// out-of-range values.
			minValue.setConstrained(true);
			minValue.setDisplayName(prop.getString("minValue"));

			PropertyDescriptor maxValue = 
				new PropertyDescriptor("maxValue",beanClass);
			maxValue.setBound(true);
			maxValue.setConstrained(true);
			maxValue.setDisplayName(prop.getString("maxValue"));

			PropertyDescriptor tickFreq = 
				new PropertyDescriptor("tickFreq",beanClass);
			tickFreq.setBound(true);
			tickFreq.setConstrained(true);
			tickFreq.setDisplayName(prop.getString("tickFreq"));

			PropertyDescriptor value = 
				new PropertyDescriptor("value",beanClass);
			value.setBound(true);
			value.setConstrained(true);
			value.setDisplayName(prop.getString("value"));

			// For a boolean property the two-argument constructor accepts an is-prefixed reader,
			// so isShowBorder serves as the getter here.
			PropertyDescriptor showBorder = 
				new PropertyDescriptor("showBorder",beanClass);
			showBorder.setBound(true);
			showBorder.setConstrained(true);
			showBorder.setDisplayName(prop.getString("showBorder"));

			// Tick style is left out of this list, so it reaches the tool only through the
			// getTickStyle and setTickStyle method connections above.
			PropertyDescriptor result[] =
				{ minValue, maxValue, tickFreq, value, showBorder };
			
			return result;
		}
		catch (IntrospectionException e)
		{
			// Any descriptor that fails to resolve aborts the whole array instead of returning a
			// partial list.
			throw new Error(e.toString());
		}
	}
}
