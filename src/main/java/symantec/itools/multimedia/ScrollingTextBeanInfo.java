/*
 * Describes the ScrollingText bean to a visual builder through the JavaBeans BeanInfo contract. It
 * chains to the superclass's introspected info, supplies icons, and builds the bean descriptor
 * with its folder, toolbar and help settings. Method and property descriptors are built by looking
 * up real methods and properties on the ScrollingText class, so a rename there breaks this class
 * when the descriptors are built. Each exposed method and several constants carry
 * ConnectionDescriptor entries with localized labels from resource bundles, and any lookup failure
 * is turned into an Error instead of returning partial metadata.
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

public class ScrollingTextBeanInfo extends SimpleBeanInfo {

	/**
	 * Adds the superclass's introspected BeanInfo so the inherited features appear next to the
	 * ones declared here; an introspection failure is rethrown as an Error carrying the original
	 * message.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			BeanInfo parentBeanInfo[] = new BeanInfo[1];
			parentBeanInfo[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
			return parentBeanInfo;
		} catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}

	/**
	 * Builds the descriptor with the folder and toolbar group read from GroupBundle, then adds
	 * output connections for the scroll-direction constants and the frame-target strings. Each
	 * connection's label comes from ConnBundle, so a missing key throws MissingResourceException
	 * here.
	 */
	public BeanDescriptor getBeanDescriptor() {
        SymantecBeanDescriptor bd;
		String group;
		ResourceBundle bundle = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
		group = bundle.getString("GroupAWTMultimedia");

		bd = new SymantecBeanDescriptor(beanClass);
		bd.setFolder(group);
		bd.setToolbar(group);
		bd.setWinHelp("0x12397");
		
		// The same local variable is reused to switch from the group bundle to the
		// connection-label bundle for the rest of the method.
		bundle = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

        ConnectionDescriptor cd;

      	// out: SCROLL_LEFT
		cd = new ConnectionDescriptor("output","int","","%name%.SCROLL_LEFT",bundle.getString("SCROLL_LEFT"));
		bd.addConnectionDescriptor(cd);
		
		// out: SCROLL_RIGHT
		cd = new ConnectionDescriptor("output","int","","%name%.SCROLL_RIGHT",bundle.getString("SCROLL_RIGHT"));
		bd.addConnectionDescriptor(cd);
		
		// out: _self
		cd = new ConnectionDescriptor("output","String","","symantec.itools.util.GeneralUtils.frameTarget_self",bundle.getString("_self"));
		bd.addConnectionDescriptor(cd);
		
		// out: _parent
		cd = new ConnectionDescriptor("output","String","","symantec.itools.util.GeneralUtils.frameTarget_parent",bundle.getString("_parent"));
		bd.addConnectionDescriptor(cd);
		
		// out: _top
		cd = new ConnectionDescriptor("output","String","","symantec.itools.util.GeneralUtils.frameTarget_top",bundle.getString("_top"));
		bd.addConnectionDescriptor(cd);

		// out: _blank
		cd = new ConnectionDescriptor("output","String","","symantec.itools.util.GeneralUtils.frameTarget_blank",bundle.getString("_blank"));
		bd.addConnectionDescriptor(cd);

		return bd;
	}

	/**
	 * Mono and color requests of one size share the same GIF, loaded by SimpleBeanInfo.loadImage
	 * relative to this class; any other icon kind returns null.
	 */
	public Image getIcon(int iconKind) {
		Image img = null;

		switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
		case BeanInfo.ICON_MONO_16x16:
			img = loadImage("ScrollingTextC16.gif");
			break;
		case BeanInfo.ICON_COLOR_32x32:
		case BeanInfo.ICON_MONO_32x32:
			img = loadImage("ScrollingTextC32.gif");
			break;
		}
		return img;
	}

	/**
	 * Builds one MethodDescriptor per exposed method, each found by exact name and parameter types
	 * with Class.getMethod. A single "CONNECTIONS" entry holding a Vector of ConnectionDescriptors
	 * is attached to each one. Setters are tagged "input" and getters "output", with a call
	 * snippet as the fourth argument.
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		Vector v = new Vector();

		// Create descriptors for individual methods
		{
			ResourceBundle bundle = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

			try {
				Class paramClasses[] = new Class[] {int.class};
				// getMethod needs public visibility and exact parameter types, so a missing or
				// retyped method fails here rather than at design time.
				MethodDescriptor md = new MethodDescriptor(beanClass.getMethod("setScrollInterval",paramClasses));

				Vector cons = new Vector();
				ConnectionDescriptor cd;
				cd = new ConnectionDescriptor("input" ,"int","","%name%.setScrollInterval(%arg%);",bundle.getString("setScrollInterval"));
				cons.addElement(cd);
				md.setValue("CONNECTIONS",cons);
				v.addElement(md);
			} catch (Exception e) {
				throw new Error("setScrollInterval:: " + e.toString());
			}

			try {
				Class paramClasses[] = new Class[] {};
				MethodDescriptor md = new MethodDescriptor(beanClass.getMethod("stopScrollingText",paramClasses));

				Vector cons = new Vector();
				ConnectionDescriptor cd;
				cd = new ConnectionDescriptor("input" ,"void","","%name%.stopScrollingText();",bundle.getString("stopScrollingText"));
				cons.addElement(cd);
				md.setValue("CONNECTIONS",cons);
				v.addElement(md);
			} catch (Exception e) {
				throw new Error("stopScrollingText:: " + e.toString());
			}

			try {
				Class paramClasses[] = new Class[] {};
				// show and hide take no arguments and are looked up like the bean's own methods,
				// so inherited public methods are resolved the same way.
				MethodDescriptor md = new MethodDescriptor(beanClass.getMethod("show",paramClasses));
				Vector cons = new Vector();
				ConnectionDescriptor cd;
				cd = new ConnectionDescriptor("input" ,"void","","%name%.show();",bundle.getString("show"));
				cons.addElement(cd);
				md.setValue("CONNECTIONS",cons);
				v.addElement(md);
			} catch (Exception e) {
				throw new Error("show:: " + e.toString());
			}

			try {
				Class paramClasses[] = new Class[] {};
				MethodDescriptor md = new MethodDescriptor(beanClass.getMethod("getHiliteColor",paramClasses));

				Vector cons = new Vector();
				ConnectionDescriptor cd;
				cd = new ConnectionDescriptor("output" ,"Color","","%name%.getHiliteColor()",bundle.getString("getHiliteColor"));
				cons.addElement(cd);
				md.setValue("CONNECTIONS",cons);
				v.addElement(md);
			} catch (Exception e) {
				throw new Error("getHiliteColor:: " + e.toString());
			}

			try {
				Class paramClasses[] = new Class[] {};
				MethodDescriptor md = new MethodDescriptor(beanClass.getMethod("getScrollInterval",paramClasses));

				Vector cons = new Vector();
				ConnectionDescriptor cd;
				cd = new ConnectionDescriptor("output" ,"int","","%name%.getScrollInterval()",bundle.getString("getScrollInterval"));
				cons.addElement(cd);
				md.setValue("CONNECTIONS",cons);
				v.addElement(md);
			} catch (Exception e) {
				throw new Error("getScrollInterval:: " + e.toString());
			}

			try {
				Class paramClasses[] = new Class[] {int.class};
				MethodDescriptor md = new MethodDescriptor(beanClass.getMethod("setScrollDirection",paramClasses));

				Vector cons = new Vector();
				ConnectionDescriptor cd;
				cd = new ConnectionDescriptor("input" ,"int","","%name%.setScrollDirection(%arg%);",bundle.getString("setScrollDirection"));
				cons.addElement(cd);
				md.setValue("CONNECTIONS",cons);
				v.addElement(md);
			} catch (Exception e) {
				throw new Error("setScrollDirection:: " + e.toString());
			}

			try {
				Class paramClasses[] = new Class[] {};
				MethodDescriptor md = new MethodDescriptor(beanClass.getMethod("hide",paramClasses));
				Vector cons = new Vector();
				ConnectionDescriptor cd;
				cd = new ConnectionDescriptor("input" ,"void","","%name%.hide();",bundle.getString("hide"));
				cons.addElement(cd);
				md.setValue("CONNECTIONS",cons);
				v.addElement(md);
			} catch (Exception e) {
				throw new Error("hide:: " + e.toString());
			}

			try {
				Class paramClasses[] = new Class[] {int.class};
				MethodDescriptor md = new MethodDescriptor(beanClass.getMethod("setScrollUnit",paramClasses));

				Vector cons = new Vector();
				ConnectionDescriptor cd;
				cd = new ConnectionDescriptor("input" ,"int","","%name%.setScrollUnit(%arg%);",bundle.getString("setScrollUnit"));
				cons.addElement(cd);
				md.setValue("CONNECTIONS",cons);
				v.addElement(md);
			} catch (Exception e) {
				throw new Error("setScrollUnit:: " + e.toString());
			}

			try {
				// The parameter type must match the setter's declared java.awt.Color exactly, or
				// getMethod fails.
				Class paramClasses[] = new Class[] {java.awt.Color.class};
				MethodDescriptor md = new MethodDescriptor(beanClass.getMethod("setHiliteColor",paramClasses));

				Vector cons = new Vector();
				ConnectionDescriptor cd;
				cd = new ConnectionDescriptor("input" ,"Color","","%name%.setHiliteColor(%arg%);",bundle.getString("setHiliteColor"));
				cons.addElement(cd);
				md.setValue("CONNECTIONS",cons);
				v.addElement(md);
			} catch (Exception e) {
				throw new Error("setHiliteColor:: " + e.toString());
			}

			try {
				Class paramClasses[] = new Class[] {};
				MethodDescriptor md = new MethodDescriptor(beanClass.getMethod("getScrollDirection",paramClasses));

				Vector cons = new Vector();
				ConnectionDescriptor cd;
				cd = new ConnectionDescriptor("output" ,"int","","%name%.getScrollDirection()",bundle.getString("getScrollDirection"));
				cons.addElement(cd);
				md.setValue("CONNECTIONS",cons);
				v.addElement(md);
			} catch (Exception e) {
				throw new Error("getScrollDirection:: " + e.toString());
			}

			try {
				Class paramClasses[] = new Class[] {};
				MethodDescriptor md = new MethodDescriptor(beanClass.getMethod("startScrollingText",paramClasses));

				Vector cons = new Vector();
				ConnectionDescriptor cd;
				cd = new ConnectionDescriptor("input" ,"void","","%name%.startScrollingText();",bundle.getString("startScrollingText"));
				cons.addElement(cd);
				md.setValue("CONNECTIONS",cons);
				v.addElement(md);
			} catch (Exception e) {
				throw new Error("startScrollingText:: " + e.toString());
			}

			try {
				// stringClass is loaded once on first use and cached in the static field; later
				// calls reuse it.
				Class paramClasses[] = new Class[] {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))};
				MethodDescriptor md = new MethodDescriptor(beanClass.getMethod("setFrame",paramClasses));

				Vector cons = new Vector();
				ConnectionDescriptor cd;
				// The label keys for the frame methods carry an ST suffix, so they differ from the
				// method names used by the other entries.
				cd = new ConnectionDescriptor("input" ,"String","","%name%.setFrame(%arg%);",bundle.getString("setFrameST"));
				cons.addElement(cd);
				md.setValue("CONNECTIONS",cons);
				v.addElement(md);
			} catch (Exception e) {
				throw new Error("setFrame:: " + e.toString());
			}

			try {
				Class paramClasses[] = new Class[] {};
				MethodDescriptor md = new MethodDescriptor(beanClass.getMethod("getFrame",paramClasses));

				Vector cons = new Vector();
				ConnectionDescriptor cd;
				cd = new ConnectionDescriptor("output" ,"String","","%name%.getFrame()",bundle.getString("getFrameST"));
				cons.addElement(cd);
				md.setValue("CONNECTIONS",cons);
				v.addElement(md);
			} catch (Exception e) {
				throw new Error("getFrame:: " + e.toString());
			}

			try {
				Class paramClasses[] = new Class[] {};
				MethodDescriptor md = new MethodDescriptor(beanClass.getMethod("getScrollUnit",paramClasses));

				Vector cons = new Vector();
				ConnectionDescriptor cd;
				cd = new ConnectionDescriptor("output" ,"int","","%name%.getScrollUnit()",bundle.getString("getScrollUnit"));
				cons.addElement(cd);
				md.setValue("CONNECTIONS",cons);
				v.addElement(md);
			} catch (Exception e) {
				throw new Error("getScrollUnit:: " + e.toString());
			}
		}

		// The Vector is copied into a typed array sized to the descriptors actually collected,
		// which keeps the same order as they were added.
		MethodDescriptor result[] = new MethodDescriptor[v.size()];
		v.copyInto(result);
		return result;
	}

	/**
	 * Declares seven properties, each marked bound and constrained, with display names from
	 * PropBundle. A missing getter or setter on ScrollingText makes the PropertyDescriptor
	 * constructor throw IntrospectionException, which is rethrown as an Error.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		ResourceBundle bundle = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");

		try {
			PropertyDescriptor _scrollInterval = new PropertyDescriptor("scrollInterval",beanClass);
			_scrollInterval.setBound(true);
			_scrollInterval.setConstrained(true);
			_scrollInterval.setDisplayName(bundle.getString("scrollInterval"));

			PropertyDescriptor _scrollUnit = new PropertyDescriptor("scrollUnit",beanClass);
			_scrollUnit.setBound(true);
			_scrollUnit.setConstrained(true);
			_scrollUnit.setDisplayName(bundle.getString("scrollUnit"));

			PropertyDescriptor _scrollDirection = new PropertyDescriptor("scrollDirection",beanClass);
			_scrollDirection.setBound(true);
			_scrollDirection.setConstrained(true);
			_scrollDirection.setDisplayName(bundle.getString("scrollDirection"));
			// Lists the allowed integer values for scrollDirection as name=value pairs, matching
			// the SCROLL_LEFT and SCROLL_RIGHT output connections in the bean descriptor.
			_scrollDirection.setValue("ENUMERATION","SCROLL_LEFT=0, SCROLL_RIGHT=1");

			PropertyDescriptor _hiliteColor = new PropertyDescriptor("hiliteColor",beanClass);
			_hiliteColor.setBound(true);
			_hiliteColor.setConstrained(true);
			_hiliteColor.setDisplayName(bundle.getString("hiliteColor"));

			PropertyDescriptor _messageList = new PropertyDescriptor("messageList",beanClass);
			_messageList.setBound(true);
			_messageList.setConstrained(true);
			_messageList.setDisplayName(bundle.getString("messageList"));
			
			PropertyDescriptor _linkToList = new PropertyDescriptor("linkToList",beanClass);
			_linkToList.setBound(true);
			_linkToList.setConstrained(true);
			_linkToList.setDisplayName(bundle.getString("linkToList"));
			// Attaches a URL filter string from PropBundle to linkToList under the "URLFILTER"
			// key.
			_linkToList.setValue("URLFILTER", bundle.getString("webURLFILTER"));

			PropertyDescriptor _frame = new PropertyDescriptor("frame",beanClass);
			_frame.setBound(true);
			_frame.setConstrained(true);
			_frame.setDisplayName(bundle.getString("frame"));

			PropertyDescriptor result[] = { _scrollInterval,
											_scrollUnit,
											_scrollDirection,
											_hiliteColor,
											_messageList,
											_linkToList,
											_frame 
										   };
			return result;
		} catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}

	/**
	 * Static fields start as null, so on class initialization the ternary always takes the
	 * classForName branch. It stores the loaded ScrollingText class in scrollingTextClass and also
	 * in this final field used by every descriptor method.
	 */
	private static final Class beanClass = (ScrollingTextBeanInfo.scrollingTextClass != null
			? ScrollingTextBeanInfo.scrollingTextClass
			: (ScrollingTextBeanInfo.scrollingTextClass = classForName("symantec.itools.multimedia.ScrollingText")));
	static Class scrollingTextClass;
    static Class colorClass;
    static Class stringClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so this can
	 * be called from field initializers and inline expressions.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
