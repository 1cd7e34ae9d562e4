/*
 * Supplies JavaBeans design-time metadata for the TreeView component: a palette descriptor, two
 * property descriptors, five method descriptors tagged with connection templates, the superclass's
 * bean info, and icons. Every descriptor method reflects against beanClass, which class
 * initialization resolves once through classForName. Labels come from resource bundles looked up
 * on each call. Reflection failures are rethrown as unchecked Errors, so a name that does not
 * match TreeView fails as soon as a builder introspects the bean.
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

public class TreeViewBeanInfo extends SimpleBeanInfo
{	
	// Bean descriptor //GEN-BEGIN:beanDescriptor
	public BeanDescriptor getBeanDescriptor() {
		// The folder name comes from the group bundle, and a missing key throws
		// MissingResourceException straight out of this method.
		ResourceBundle resources = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
		String folder = resources.getString("GroupAWTAdditions");
		SymantecBeanDescriptor descriptor = new SymantecBeanDescriptor(beanClass);
		descriptor.setCanAddChild (false);
		descriptor.setFolder (folder);
		descriptor.setWinHelp ("0x12398");
		return  descriptor;	}//GEN-END:beanDescriptor

	// Property declarations //GEN-BEGIN:properties
	private static final Class beanClass = TreeViewBeanInfo.treeViewClass != null ? TreeViewBeanInfo.treeViewClass : (TreeViewBeanInfo.treeViewClass = classForName("symantec.itools.awt.TreeView"));
	/**
	 * Declared after beanClass, so it is still null when beanClass is initialized; classForName
	 * therefore runs once and its result is stored here.
	 */
	static Class treeViewClass;
	/**
	 * Each PropertyDescriptor(name, class) constructor looks for the standard get/is and set
	 * accessors on TreeView and throws IntrospectionException if they are absent, which is turned
	 * into an Error below.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		ResourceBundle resources = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
		try {
			PropertyDescriptor treeStructure = new PropertyDescriptor ("treeStructure", beanClass);
			treeStructure.setBound (true);
			treeStructure.setConstrained (false);
			treeStructure.setDisplayName (resources.getString("treeStructure"));
			treeStructure.setShortDescription (resources.getString("TVSDescription"));

			PropertyDescriptor layout = new PropertyDescriptor ("layout", beanClass);
			layout.setHidden (true);

			PropertyDescriptor rv[] = {treeStructure, layout};
			return rv;
		}
		catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}//GEN-END:properties

	// Method declarations //GEN-BEGIN:methods
	static Class stringClass;
	static Class treeNodeClass;
	/**
	 * Builds one MethodDescriptor per exposed method, attaches a CONNECTIONS vector to each, and
	 * returns them in insertion order: getCount, getSelectedText, getViewCount, remove, printTree.
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		Vector methods = new Vector();
		ResourceBundle resources = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
		
		// getCount
		try {
			// A null parameter array makes getMethod look up the no-argument overload.
			MethodDescriptor mdesc = new MethodDescriptor(beanClass.getMethod("getCount", null));
			Vector connections = new Vector();
			connections.addElement(new ConnectionDescriptor
					("output", "int", "", "%name%.getCount()", resources.getString("getCount")));
			mdesc.setValue("CONNECTIONS", connections);
			methods.addElement(mdesc);		}
		catch (Exception e) {
			throw new Error("getCount:: " + e.toString());
		}//GEN-BEGIN:methods.0
		// getSelectedText
		try {
			MethodDescriptor mdesc = new MethodDescriptor(beanClass.getMethod("getSelectedText", null));
			Vector connections = new Vector();
			connections.addElement(new ConnectionDescriptor
					("output", "String", "", "%name%.getSelectedText()", resources.getString("getSelectedText")));
			mdesc.setValue("CONNECTIONS", connections);
			methods.addElement(mdesc);		}
		catch (Exception e) {
			throw new Error("getSelectedText:: " + e.toString());
		}
		// getViewCount
		try {
			MethodDescriptor mdesc = new MethodDescriptor(beanClass.getMethod("getViewCount", null));
			Vector connections = new Vector();
			connections.addElement(new ConnectionDescriptor
					("output", "int", "", "%name%.getViewCount()", resources.getString("getViewCount")));
			mdesc.setValue("CONNECTIONS", connections);
			methods.addElement(mdesc);		}
		catch (Exception e) {
			throw new Error("getViewCount:: " + e.toString());
		}
		// remove
		try {
			// The String class is cached in the static stringClass, so later calls skip
			// Class.forName.
			Class paramTypes[] = new Class[1];
			Class stringType;
			if((stringType = stringClass) == null)
				stringType = stringClass = classForName("java.lang.String");
			paramTypes[0] = stringType;
			MethodDescriptor mdesc = new MethodDescriptor(beanClass.getMethod("remove", paramTypes));
			Vector connections = new Vector();
			connections.addElement(new ConnectionDescriptor
			("input", "String", "", "%name%.remove(%arg%);", resources.getString("remove")));
			mdesc.setValue("CONNECTIONS", connections);
			methods.addElement(mdesc);		}
		catch (Exception e) {
			throw new Error("remove:: " + e.toString());
		}
		// printTree
		try {
			Class printTreeParamTypes[] = new Class[2];
			Class treeNodeType;
			if((treeNodeType = treeNodeClass) == null)
			treeNodeType = treeNodeClass = classForName("symantec.itools.awt.TreeNode");
			printTreeParamTypes[0] = treeNodeType;
			// Primitive types cannot be loaded by name, so boolean.class is used directly.
			printTreeParamTypes[1] = boolean.class;
			MethodDescriptor mdesc = new MethodDescriptor(beanClass.getMethod("printTree", printTreeParamTypes));
			Vector connections = new Vector();
			// The template always prints from getRootNode() with true, so this connection offers
			// only the whole-tree call.
			connections.addElement(new ConnectionDescriptor
			("input", "void", "", "%name%.printTree(%name%.getRootNode(), true);", resources.getString("printTree")));
			mdesc.setValue("CONNECTIONS", connections);
			methods.addElement(mdesc);		}
		catch (Exception e) {
			throw new Error("printTree:: " + e.toString());
		}//GEN-END:methods.0

		//GEN-FIRST:methods.1
		MethodDescriptor rv[] = new MethodDescriptor[methods.size()];
		methods.copyInto(rv);
		return rv;
	}//GEN-END:methods

	// getAdditionalBeanInfo
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			BeanInfo[] biArray = new BeanInfo[1];
			biArray[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
			return biArray;
		}
		catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}

	// Icons //GEN-BEGIN:icons
	public Image getIcon(int iconKind) {
		// Mono requests reuse the colour images, so each size maps to one GIF; any other iconKind
		// returns null.
		switch( iconKind ) {
			case BeanInfo.ICON_COLOR_16x16: {
				return loadImage ("TreeViewC16.gif");
			}
			case BeanInfo.ICON_MONO_16x16: {
				return loadImage ("TreeViewC16.gif");
			}
			case BeanInfo.ICON_COLOR_32x32: {
				return loadImage ("TreeViewC32.gif");
			}
			case BeanInfo.ICON_MONO_32x32: {
				return loadImage ("TreeViewC32.gif");
			}
		}
		return null;	}//GEN-END:icons

	/**
	 * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, so the lookup can run
	 * inside a static field initializer, which cannot throw checked exceptions.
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
