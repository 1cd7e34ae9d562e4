/*
 * Describes the Label3D component to JavaBeans introspection and to a visual designer. It supplies
 * the superclass's bean info, a descriptor with designer folder, toolbar, help reference and
 * output connections for the component's constants, a fixed list of method descriptors with
 * connection metadata, six property descriptors and icons. Classes are resolved by name through
 * loadClass and cached in static fields, and beanClass is resolved once when this class
 * initializes. Display strings come from resource bundles read on each call. A failed method or
 * property lookup ends the call with an Error rather than a partial result.
 */
package symantec.itools.awt;

public class Label3DBeanInfo extends java.beans.SimpleBeanInfo
{
	// set everything up, class fields, etc
	private static final java.lang.Class beanClass = 
		(Label3DBeanInfo.label3DClass != null ? Label3DBeanInfo.label3DClass :
		(label3DClass = loadClass ("symantec.itools.awt.Label3D")));
	/**
	 * Has no initializer, so the beanClass initializer above runs first, finds this null, calls
	 * loadClass and stores the result here, and nothing overwrites it afterwards. If Label3D
	 * cannot be found, initialization of this BeanInfo class fails.
	 */
	static java.lang.Class label3DClass;
	/**
	 * Filled lazily by the setText lookup in getMethodDescriptors and reused on later calls.
	 */
	static java.lang.Class stringClass;
	/**
	 * Shared cache for java.awt.Color, filled by whichever of the setTextColor or setBorderedColor
	 * lookups runs first.
	 */
	static java.lang.Class colorClass;
	
	/**
	 * Hands introspection the superclass's bean info so its features are merged with the ones
	 * declared here.
	 */
	public java.beans.BeanInfo[] getAdditionalBeanInfo() 
	{
		// Starting value only; the try either replaces it or throws, so the empty array is never
		// returned.
		java.beans.BeanInfo[] superBI = { };
		
		try 
		{
			superBI = new java.beans.BeanInfo[] {java.beans.Introspector.getBeanInfo(beanClass.getSuperclass())};
		}
		catch (java.beans.IntrospectionException IntrospectionError) 
		{
			// IntrospectionException is checked and this overriding method cannot declare it, so
			// it is rethrown as an unchecked Error.
			throw new java.lang.Error (IntrospectionError.toString ());
		}
		return superBI;
	}
	
	// bean description: IDE folder, toolbar, help and connections
	public java.beans.BeanDescriptor getBeanDescriptor()
	{
		// Bundles are looked up on every call; a missing bundle or key throws
		// MissingResourceException, which this method does not catch.
		java.util.ResourceBundle resources = java.util.ResourceBundle.getBundle ("symantec.itools.resources.GroupBundle");
		String AWTAdditionsGroupName = resources.getString ("GroupAWTAdditions");
		
		// The same group name is used for both the folder and the toolbar.
		symantec.itools.beans.SymantecBeanDescriptor beanDescription = new symantec.itools.beans.SymantecBeanDescriptor(beanClass);
		// folder displayed in the IDE containing this component
		beanDescription.setFolder (AWTAdditionsGroupName);
		// toolbar that this component belongs to in the designer
		beanDescription.setToolbar (AWTAdditionsGroupName);
		// winhelp reference
		beanDescription.setWinHelp ("0x123AD");
		// what connections are available for this component
		java.util.ResourceBundle guiBundle = java.util.ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");
		
		// constants exposed as output connections
		String valueName = guiBundle.getString ("INDENT_ZERO");
		// Each constant becomes an int output connection whose code fragment reads the static
		// field through the %name% placeholder, labelled by the bundle entry with the same key as
		// the constant. Ten entries are added in a fixed order: three indent, three align and four
		// bevel constants.
		beanDescription.addConnectionDescriptor (new symantec.itools.beans.ConnectionDescriptor ("output", "int", "", "%name%.INDENT_ZERO", valueName));
 		
		valueName = guiBundle.getString ("INDENT_ONE");
		beanDescription.addConnectionDescriptor (new symantec.itools.beans.ConnectionDescriptor ("output", "int", "", "%name%.INDENT_ONE", valueName));
 		
		valueName = guiBundle.getString ("INDENT_TWO");
		beanDescription.addConnectionDescriptor (new symantec.itools.beans.ConnectionDescriptor ("output", "int", "", "%name%.INDENT_TWO", valueName));
 		
		
		valueName = guiBundle.getString ("ALIGN_LEFT");
		beanDescription.addConnectionDescriptor (new symantec.itools.beans.ConnectionDescriptor ("output", "int", "", "%name%.ALIGN_LEFT", valueName));
 		
		valueName = guiBundle.getString ("ALIGN_CENTERED");
		beanDescription.addConnectionDescriptor (new symantec.itools.beans.ConnectionDescriptor ("output", "int", "", "%name%.ALIGN_CENTERED", valueName));
 		
		valueName = guiBundle.getString ("ALIGN_RIGHT");
		beanDescription.addConnectionDescriptor (new symantec.itools.beans.ConnectionDescriptor ("output", "int", "", "%name%.ALIGN_RIGHT", valueName));
 		
		
		valueName = guiBundle.getString ("BEVEL_LOWERED");
		beanDescription.addConnectionDescriptor (new symantec.itools.beans.ConnectionDescriptor ("output", "int", "", "%name%.BEVEL_LOWERED", valueName));
 		
		valueName = guiBundle.getString ("BEVEL_RAISED");
		beanDescription.addConnectionDescriptor (new symantec.itools.beans.ConnectionDescriptor ("output", "int", "", "%name%.BEVEL_RAISED", valueName));
 		
		valueName = guiBundle.getString ("BEVEL_LINE");
		beanDescription.addConnectionDescriptor (new symantec.itools.beans.ConnectionDescriptor ("output", "int", "", "%name%.BEVEL_LINE", valueName));
 		
		valueName = guiBundle.getString ("BEVEL_NONE");
		beanDescription.addConnectionDescriptor (new symantec.itools.beans.ConnectionDescriptor ("output", "int", "", "%name%.BEVEL_NONE", valueName));
 		
	// A new descriptor is built and returned on each call; nothing is cached.
	return beanDescription;
	}
	
	// icons representing this component
	public java.awt.Image getIcon (int iconKind)
	{
		// Stays null for any kind outside the four BeanInfo icon constants.
		java.awt.Image icon = null; 
		switch (iconKind) 
		{
			// Mono and color requests of the same size share one image file; loadImage reads it as
			// a resource relative to this class and gives null if it cannot be loaded.
			case java.beans.BeanInfo.ICON_MONO_16x16:
				return loadImage ("Label3DC16.gif");
 			case java.beans.BeanInfo.ICON_COLOR_16x16:
				return loadImage ("Label3DC16.gif");
      			case java.beans.BeanInfo.ICON_MONO_32x32:
				return loadImage ("Label3DC32.gif");
 			case java.beans.BeanInfo.ICON_COLOR_32x32:
				return loadImage ("Label3DC32.gif");
		}
		
		// if none of the above, then icon will be null
		return icon;
	}
	
	// methods visible from bean sheet
	public java.beans.MethodDescriptor[] getMethodDescriptors ()
	{
		// Descriptors are gathered in the vector in the order the blocks below run, and that order
		// becomes the array order.
		java.beans.MethodDescriptor [] methodInfo = null;
		java.util.Vector methodVector = new java.util.Vector ();
		// fd and fdConnections are reused by every block; each block assigns fresh objects before
		// using them.
		java.beans.FeatureDescriptor fd = null;
		java.util.Vector fdConnections = null;
		java.util.ResourceBundle guiBundle = java.util.ResourceBundle.getBundle ("symantec.itools.resources.ConnBundle");
		try 
		{
			// getMethod treats a null parameter array as no parameters, so this matches
			// getBevelStyle(). The Vector stored under the "CONNECTIONS" key holds one output
			// connection whose fragment calls the getter on %name%.
			fd = new java.beans.MethodDescriptor (beanClass.getMethod ("getBevelStyle", null));
			fdConnections = new java.util.Vector ();
 			fdConnections.addElement (new symantec.itools.beans.ConnectionDescriptor ("output", "int", "", "%name%.getBevelStyle()", guiBundle.getString ("getBevelStyleLabel")));
 			fd.setValue ("CONNECTIONS", fdConnections);
 			methodVector.addElement (fd);
		}
		catch (Exception E) 
		{
			// Any failure, whether getMethod finds no matching public method or getString lacks a
			// key, aborts the whole call; the prefix names the block that failed.
			throw new java.lang.Error ("getBevelStyle:: " + E.toString ());
 		}
		try 
		{
			fd = new java.beans.MethodDescriptor (beanClass.getMethod ("getBorderIndent", null));
			fdConnections = new java.util.Vector ();
 			fdConnections.addElement (new symantec.itools.beans.ConnectionDescriptor ("output", "int", "", "%name%.getBorderIndent()", guiBundle.getString ("getBorderIndent")));
 			fd.setValue ("CONNECTIONS", fdConnections);
 			methodVector.addElement (fd);
		}
		catch (Exception E) 
		{
			throw new java.lang.Error ("getBorderIndent:: " + E.toString ());
 		}
		try 
		{
			// Matches only a public setText taking a String. Input connections pass the value
			// through %arg% and end with a semicolon, unlike the output fragments.
			fd = new java.beans.MethodDescriptor (beanClass.getMethod ("setText", new java.lang.Class[]{(stringClass != null ? stringClass : (stringClass = loadClass ("java.lang.String")))}));
			fdConnections = new java.util.Vector ();
 			fdConnections.addElement (new symantec.itools.beans.ConnectionDescriptor ("input", "String", "", "%name%.setText(%arg%);", guiBundle.getString ("setText")));
 			fd.setValue ("CONNECTIONS", fdConnections);
 			methodVector.addElement (fd);
		}
		catch (Exception E) 
		{
			throw new java.lang.Error ("setText:: " + E.toString ());
 		}
		try 
		{
			fd = new java.beans.MethodDescriptor (beanClass.getMethod ("getBorderedColor", null));
			fdConnections = new java.util.Vector ();
 			fdConnections.addElement (new symantec.itools.beans.ConnectionDescriptor ("output", "Color", "", "%name%.getBorderedColor()", guiBundle.getString ("getBorderedColor")));
 			fd.setValue ("CONNECTIONS", fdConnections);
 			methodVector.addElement (fd);
		}
		catch (Exception E) 
		{
			throw new java.lang.Error ("getBorderedColor:: " + E.toString ());
 		}
		try 
		{
			// colorClass may already be set by an earlier call; otherwise this lookup fills it for
			// the setBorderedColor block below.
			fd = new java.beans.MethodDescriptor (beanClass.getMethod ("setTextColor", new java.lang.Class[]{(colorClass != null ? colorClass : (colorClass = loadClass ("java.awt.Color")))}));
			fdConnections = new java.util.Vector ();
 			fdConnections.addElement (new symantec.itools.beans.ConnectionDescriptor ("input", "Color", "", "%name%.setTextColor(%arg%);", guiBundle.getString ("setTextColor")));
 			fd.setValue ("CONNECTIONS", fdConnections);
 			methodVector.addElement (fd);
		}
		catch (Exception E) 
		{
			throw new java.lang.Error ("setTextColor:: " + E.toString ());
 		}
		try 
		{
			// Integer.TYPE is the primitive int class, so only setAlignStyle(int) matches, not an
			// overload taking Integer.
			fd = new java.beans.MethodDescriptor (beanClass.getMethod ("setAlignStyle", new java.lang.Class[]{java.lang.Integer.TYPE}));
			fdConnections = new java.util.Vector ();
 			fdConnections.addElement (new symantec.itools.beans.ConnectionDescriptor ("input", "int", "", "%name%.setAlignStyle(%arg%);", guiBundle.getString ("setAlignStyleLabel")));
 			fd.setValue ("CONNECTIONS", fdConnections);
 			methodVector.addElement (fd);
		}
		catch (Exception E) 
		{
			throw new java.lang.Error ("setAlignStyle:: " + E.toString ());
 		}
		try 
		{
			fd = new java.beans.MethodDescriptor (beanClass.getMethod ("getTextColor", null));
			fdConnections = new java.util.Vector ();
 			fdConnections.addElement (new symantec.itools.beans.ConnectionDescriptor ("output", "Color", "", "%name%.getTextColor()", guiBundle.getString ("getTextColorLabel")));
 			fd.setValue ("CONNECTIONS", fdConnections);
 			methodVector.addElement (fd);
		}
		catch (Exception E) 
		{
			throw new java.lang.Error ("getTextColor:: " + E.toString ());
 		}
		try 
		{
			fd = new java.beans.MethodDescriptor (beanClass.getMethod ("setBevelStyle", new java.lang.Class[]{java.lang.Integer.TYPE}));
			fdConnections = new java.util.Vector ();
 			fdConnections.addElement (new symantec.itools.beans.ConnectionDescriptor ("input", "int", "", "%name%.setBevelStyle(%arg%);", guiBundle.getString ("setBevelStyleLabel")));
 			fd.setValue ("CONNECTIONS", fdConnections);
 			methodVector.addElement (fd);
		}
		catch (Exception E) 
		{
			throw new java.lang.Error ("setBevelStyle:: " + E.toString ());
 		}
		try 
		{
			fd = new java.beans.MethodDescriptor (beanClass.getMethod ("getText", null));
			fdConnections = new java.util.Vector ();
 			fdConnections.addElement (new symantec.itools.beans.ConnectionDescriptor ("output", "String", "", "%name%.getText()", guiBundle.getString ("getText")));
 			fd.setValue ("CONNECTIONS", fdConnections);
 			methodVector.addElement (fd);
		}
		catch (Exception E) 
		{
			throw new java.lang.Error ("getText:: " + E.toString ());
 		}
		try 
		{
			fd = new java.beans.MethodDescriptor (beanClass.getMethod ("setBorderedColor", new java.lang.Class[]{(colorClass != null ? colorClass : (colorClass = loadClass ("java.awt.Color")))}));
			fdConnections = new java.util.Vector ();
 			fdConnections.addElement (new symantec.itools.beans.ConnectionDescriptor ("input", "Color", "", "%name%.setBorderedColor(%arg%);", guiBundle.getString ("setBorderedColor")));
 			fd.setValue ("CONNECTIONS", fdConnections);
 			methodVector.addElement (fd);
		}
		catch (Exception E) 
		{
			throw new java.lang.Error ("setBorderedColor:: " + E.toString ());
 		}
		try 
		{
			fd = new java.beans.MethodDescriptor (beanClass.getMethod ("setBorderIndent", new java.lang.Class[]{java.lang.Integer.TYPE}));
			fdConnections = new java.util.Vector ();
 			fdConnections.addElement (new symantec.itools.beans.ConnectionDescriptor ("input", "int", "", "%name%.setBorderIndent(%arg%);", guiBundle.getString ("setBorderIndent")));
 			fd.setValue ("CONNECTIONS", fdConnections);
 			methodVector.addElement (fd);
		}
		catch (Exception E) 
		{
			throw new java.lang.Error ("setBorderIndent:: " + E.toString ());
 		}
		try 
		{
			fd = new java.beans.MethodDescriptor (beanClass.getMethod ("getAlignStyle", null));
			fdConnections = new java.util.Vector ();
 			fdConnections.addElement (new symantec.itools.beans.ConnectionDescriptor ("output", "int", "", "%name%.getAlignStyle()", guiBundle.getString ("getAlignStyle")));
 			fd.setValue ("CONNECTIONS", fdConnections);
 			methodVector.addElement (fd);
		}
		catch (Exception E) 
		{
			throw new java.lang.Error ("getAlignStyle:: " + E.toString ());
 		}
		
		// Create array from method vector 
		methodInfo = new java.beans.MethodDescriptor [methodVector.size ()];
		// copyInto needs an array at least as large as the vector, which sizing it from size()
		// ensures.
		methodVector.copyInto (methodInfo);
		
		return methodInfo;
	}
	
	// property sheet description
	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{
		// Property labels come from a different bundle from the connection labels. A missing key
		// throws MissingResourceException, which the catch below does not handle.
		java.util.ResourceBundle guiBundle = java.util.ResourceBundle.getBundle ("symantec.itools.resources.PropBundle");
		try
		{
			// The two-argument constructor derives getText or isText and setText from the name,
			// and throws IntrospectionException if Label3D lacks them.
			java.beans.PropertyDescriptor text = new java.beans.PropertyDescriptor ("text", beanClass);
			// Bound and constrained only tell tools that change events and vetoes are expected;
			// setting the flags does not add listener support to Label3D.
			text.setBound (true);
			text.setConstrained (true);
			text.setDisplayName (guiBundle.getString("text"));
 			
			java.beans.PropertyDescriptor alignStyle = new java.beans.PropertyDescriptor ("alignStyle", beanClass);
			alignStyle.setBound (true);
			alignStyle.setConstrained (true);
			alignStyle.setDisplayName (guiBundle.getString("alignStyle"));
 			// Extra attribute for the designer pairing each constant name with its int value,
 			// stored as one plain string.
 			alignStyle.setValue ("ENUMERATION", "ALIGN_LEFT=0, ALIGN_CENTERED=1, ALIGN_RIGHT=2");

			java.beans.PropertyDescriptor bevelStyle = new java.beans.PropertyDescriptor ("bevelStyle", beanClass);
			bevelStyle.setBound (true);
			bevelStyle.setConstrained (true);
			bevelStyle.setDisplayName (guiBundle.getString("bevelStyle"));
 			bevelStyle.setValue ("ENUMERATION", "BEVEL_LOWERED=0, BEVEL_RAISED=1, BEVEL_LINE=2, BEVEL_NONE=3");

			java.beans.PropertyDescriptor borderIndent = new java.beans.PropertyDescriptor ("borderIndent", beanClass);
			borderIndent.setBound (true);
			borderIndent.setConstrained (true);
			borderIndent.setDisplayName (guiBundle.getString("borderIndent"));
 			borderIndent.setValue ("ENUMERATION", "INDENT_ZERO, INDENT_ONE, INDENT_TWO");

			java.beans.PropertyDescriptor borderedColor = new java.beans.PropertyDescriptor ("borderedColor", beanClass);
			borderedColor.setBound (true);
			borderedColor.setConstrained (true);
			borderedColor.setDisplayName (guiBundle.getString("borderedColor"));
 			
			java.beans.PropertyDescriptor textColor = new java.beans.PropertyDescriptor ("textColor", beanClass);
			textColor.setBound (true);
			textColor.setConstrained (true);
			textColor.setDisplayName (guiBundle.getString("textColor"));
 			
			// Array order matters: getDefaultPropertyIndex returns 0, which picks text here.
			java.beans.PropertyDescriptor rv[] = {text, alignStyle, bevelStyle, borderIndent, borderedColor, textColor};
			return rv;
		}
		catch (java.beans.IntrospectionException e)
		{
			// Same checked-to-unchecked conversion as in getAdditionalBeanInfo.
			throw new java.lang.Error(e.toString());
		}
	}
	
	public int getDefaultPropertyIndex()
	{
		// Index into the array from getPropertyDescriptors; 0 selects "text", so reordering rv
		// changes the default property.
		return 0;
	}

	// helper method to load classes. NoClassDefFoundError is raised if the class doesn't exist
	static java.lang.Class loadClass(String compName)
	{
		try
		{
			// Class.forName loads through this class's loader and initializes the named class.
			return java.lang.Class.forName(compName);
		}
		catch (java.lang.ClassNotFoundException e)
		{
			// Being unchecked lets loadClass sit inside static field initializers and expressions
			// without a try block.
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
	
}
