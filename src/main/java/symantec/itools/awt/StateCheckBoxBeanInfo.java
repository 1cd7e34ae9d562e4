/*
 * Describes the state check box component to the JavaBeans introspector and to a visual builder.
 * It supplies the bean descriptor, icons, four method descriptors and two property descriptors.
 * The descriptor and method hooks attach connection entries: code templates in which %name% stands
 * for the component instance and %arg% for the value passed in, each with a localized description
 * from a resource bundle. Failed lookups of classes, methods or properties are rethrown as errors,
 * so a signature that no longer matches breaks introspection at once instead of leaving a feature
 * out.
 */
package symantec.itools.awt;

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
  * BeanInfo for StateCheckBox Bean
 */

public class StateCheckBoxBeanInfo extends SimpleBeanInfo {

	/**
	 * Resolved once, when the class is initialized. At that point stateCheckBoxClass still holds
	 * its default null, so the ternary takes the loadClass branch and also stores the result in
	 * the cache field.
	 */
	private static final Class beanClass = StateCheckBoxBeanInfo.stateCheckBoxClass == null ?
		(StateCheckBoxBeanInfo.stateCheckBoxClass = loadClass ("symantec.itools.awt.StateCheckBox")) :
		StateCheckBoxBeanInfo.stateCheckBoxClass;

	/**
	 * Cache for the described class. It is declared after beanClass, so it is still null when the
	 * initializer above reads it.
	 */
	static Class stateCheckBoxClass;

	public BeanInfo  []  getAdditionalBeanInfo() {
		try {
			BeanInfo  []  bi = new BeanInfo  [1] ;
			// Only the direct superclass is introspected, so its features are merged in and need
			// not be described here.
			bi[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
			return bi;
		} catch (IntrospectionException ex) {
			throw new Error (ex.toString());
		}
	}

	public BeanDescriptor getBeanDescriptor() {
		// ResourceBundle.getString throws MissingResourceException for an absent key, so each key
		// used below must exist in its bundle.
		ResourceBundle rb = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
	    String toolbarFolder = rb.getString("GroupAWTAdditions");
		// The same localized group name is used as both the folder and the toolbar.
		SymantecBeanDescriptor bd = new SymantecBeanDescriptor (beanClass);
		bd.setFolder(toolbarFolder);
		bd.setToolbar(toolbarFolder);
		bd.setWinHelp("0x123A7");

		// Reuses rb for the connection bundle; every description after this line comes from it.
		rb = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

		// Five output connections, one per constant of the component, so a builder can hand these
		// int values to other beans.
		bd.addConnectionDescriptor (new ConnectionDescriptor (
			"output",
			"int",
			"",
			"%name%.TWO_STATE",
			rb.getString("TWO_STATE")));

		bd.addConnectionDescriptor (new ConnectionDescriptor (
			"output",
			"int",
			"",
			"%name%.THREE_STATE",
			rb.getString("THREE_STATE")));

		bd.addConnectionDescriptor (new ConnectionDescriptor (
			"output",
			"int",
			"",
			"%name%.STATE_UNCHECKED",
			rb.getString("STATE_UNCHECKED")));

		bd.addConnectionDescriptor (new ConnectionDescriptor (
			"output",
			"int",
			"",
			"%name%.STATE_CHECKED",
			rb.getString("STATE_CHECKED")));

		bd.addConnectionDescriptor (new ConnectionDescriptor (
			"output",
			"int",
			"",
			"%name%.STATE_DEFAULT",
			rb.getString("STATE_DEFAULT")));

		return bd;
	}

	public Image getIcon(int iconKind) {
		switch (iconKind) {
		// Mono and color requests share one image for each size; any other kind falls through to
		// null.
		case BeanInfo.ICON_COLOR_16x16:
		case BeanInfo.ICON_MONO_16x16:
			return loadImage("StateCheckBoxC16.gif");			
		case BeanInfo.ICON_COLOR_32x32:
		case BeanInfo.ICON_MONO_32x32:
			return loadImage("StateCheckBoxC32.gif");
		}
		return null;
	}

	public MethodDescriptor[] getMethodDescriptors() {
		Vector mds = new Vector();

		// ResourceBundle for description of function producer
		ResourceBundle rb =
		ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

		try {	// setStyle
			// getMethod needs the exact parameter types, so setStyle must take a primitive int
			// (Integer.TYPE), not Integer. Otherwise the NoSuchMethodException is caught below.
			FeatureDescriptor md = new MethodDescriptor(beanClass.getMethod("setStyle", new Class [] {Integer.TYPE}));
			Vector cds = new Vector();

			cds.addElement(new ConnectionDescriptor(
				"input",
				"int",
				"",
				"%name%.setStyle(%arg%);",
				rb.getString("setStyleCheckBox")));

			// The connection list is stored as a named attribute on the descriptor for the builder
			// to read.
			md.setValue ("CONNECTIONS", cds);
			mds.addElement (md);
		} catch (Exception ex) {
			// The message is prefixed with the method name so the failing lookup can be
			// identified.
			throw new Error ("setStyle:: " + ex.toString());
		}

		try {	// getStyle
			FeatureDescriptor md = new MethodDescriptor(beanClass.getMethod("getStyle", new Class [] {}));
			Vector cds = new Vector();

			cds.addElement(new ConnectionDescriptor(
				"output",
				"int",
				"",
				"%name%.getStyle()",
				rb.getString("getStyleCheckBox")));

			md.setValue ("CONNECTIONS", cds);
			mds.addElement (md);
		} catch (Exception ex) {
			throw new Error ("getStyle:: " + ex.toString());
		}

		try {	// setState
			FeatureDescriptor md = new MethodDescriptor(beanClass.getMethod("setState", new Class [] {Integer.TYPE}));
			Vector cds = new Vector();

			// setState gets three entries: one that passes a supplied int, and two void entries
			// that take no argument and pass a fixed constant.
			cds.addElement(new ConnectionDescriptor(
				"input",
				"int",
				"",
				"%name%.setState(%arg%);",
				rb.getString("setStateState")));

			cds.addElement(new ConnectionDescriptor(
				"input",
				"void",
				"",
				"%name%.setState(%name%.STATE_UNCHECKED);",
				rb.getString("setStateClear")));

			cds.addElement(new ConnectionDescriptor(
				"input",
				"void",
				"",
				"%name%.setState(%name%.STATE_CHECKED);",
				rb.getString("setStateCheck")));

			md.setValue ("CONNECTIONS", cds);
			mds.addElement (md);
		} catch (Exception ex) {
			throw new Error ("setState:: " + ex.toString());
		}

		try {	// getState
			FeatureDescriptor md = new MethodDescriptor(beanClass.getMethod("getState", new Class [] {}));
			Vector cds = new Vector();

			cds.addElement(new ConnectionDescriptor(
				"output",
				"int",
				"",
				"%name%.getState()",
				rb.getString("getState")));

			// These two boolean outputs test for one state each. A state of STATE_DEFAULT makes
			// both of them false.
			cds.addElement(new ConnectionDescriptor(
				"output",
				"boolean",
				"",
				"(%name%.getState() == %name%.STATE_CHECKED)",
				rb.getString("getStateOn")));

			cds.addElement(new ConnectionDescriptor(
				"output",
				"boolean",
				"",
				"(%name%.getState() == %name%.STATE_UNCHECKED)",
				rb.getString("getStateOff")));

			md.setValue ("CONNECTIONS", cds);
			mds.addElement (md);
		} catch (Exception ex) {
			throw new Error ("getState:: " + ex.toString());
		}

		// The array keeps the insertion order: setStyle, getStyle, setState, getState.
		MethodDescriptor[] result = new MethodDescriptor [ mds.size()];
		mds.copyInto (result);
		return result;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
	 	ResourceBundle rb = 
	 	ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
		try {
			PropertyDescriptor  prop;

			// This constructor expects getStyle/setStyle accessors on the bean class and throws
			// IntrospectionException if they are missing.
			prop = new PropertyDescriptor("style", beanClass);
			prop.setBound(true);
			prop.setConstrained(true);
			prop.setDisplayName(rb.getString("style"));
			// The attribute holds comma-separated name=value pairs, for example TWO_STATE=0, that
			// a property editor can offer as choices.
			prop.setValue("ENUMERATION", "TWO_STATE=0, THREE_STATE=1");

			PropertyDescriptor  prop2;

			prop2 = new PropertyDescriptor("state", beanClass);
			prop2.setBound(true);
			prop2.setConstrained(true);
			prop2.setDisplayName(rb.getString("state"));
			prop2.setValue("ENUMERATION", "STATE_UNCHECKED=0, STATE_CHECKED=1, STATE_DEFAULT=2");

			PropertyDescriptor [] result = {prop, prop2};
			return result;
		} catch (IntrospectionException ex) {
			throw new Error(ex.toString());
		}
	}

	static Class loadClass(String s) {
	try {
		return Class.forName(s);
	} catch(ClassNotFoundException e) {
		// A missing class becomes an Error, so the static initializer of beanClass fails instead
		// of leaving it null.
		throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
