/*
 * Describes the MultiList component to a JavaBeans builder tool, using reflection and localized
 * resource bundles. The class object is loaded once, when the class is initialized, and every
 * BeanInfo method then works from that shared beanClass. getMethodDescriptors looks up public
 * methods by name and signature and attaches lists of ConnectionDescriptor objects to them.
 * getPropertyDescriptors builds property descriptors and marks most of them bound and constrained.
 * Any failed lookup is turned into an unchecked Error, so a missing method, property or resource
 * key stops introspection instead of returning partial data.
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
import java.lang.reflect.Method;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.beans.ConnectionDescriptor;
import symantec.itools.beans.SymantecBeanDescriptor;

/**
 * BeanInfo class for MultiList 
 *
*/

public class MultiListBeanInfo extends SimpleBeanInfo 
{
	
    /**
     * Static fields initialize in textual order, so multiListClass is still null here and this
     * expression loads MultiList by name and stores it in that cache. Both fields then hold the
     * same Class. If the class cannot be found, classForName throws NoClassDefFoundError and
     * initialization of this BeanInfo class fails.
     */
    private static final Class       beanClass =
            (MultiListBeanInfo.multiListClass != null) ? MultiListBeanInfo.multiListClass : (multiListClass = classForName("symantec.itools.awt.MultiList"));
    /**
     * Cache shared with the beanClass initializer above; it has no initializer of its own, so the
     * value assigned while beanClass was set up is not reset to null afterwards.
     */
    static Class multiListClass;
    /**
     * Filled lazily by the first Color-argument lookup in getMethodDescriptors and reused by every
     * later block, so Color is resolved by name only once.
     */
    static Class colorClass;
    /**
     * Same lazy cache as colorClass, filled by the first Font-argument lookup and reused after
     * that.
     */
    static Class fontClass;

     /**
      * returns the bean info of the superclass as additional bean info
     */
     public BeanInfo[] getAdditionalBeanInfo() 
     {
         // Returns a one-element array holding the superclass's BeanInfo, so the Introspector
         // merges inherited features with the ones described here.
         try 
         {
			 // Taken from the resolved MultiList class at run time, so the result follows whatever
			 // MultiList actually extends.
			 Class SuperClass = beanClass.getSuperclass();
             BeanInfo superBeanInfo =   Introspector.getBeanInfo(SuperClass);
             BeanInfo[] bInfo = new BeanInfo[1];
             bInfo[0] = superBeanInfo; 
             return bInfo;  
         } 
         catch (IntrospectionException e) 
         {
           // Only the exception's text is kept; the original stack trace and cause are not chained
           // into the Error.
           throw new Error(e.toString());
         }
     }	
	/** 
	* getBeanDescriptor: Is a method which returns a BeanDescriptor for the MultiList bean.
	* param: none
	* return:  BeanDescriptor for the MultiList bean.
	*/
	 public BeanDescriptor getBeanDescriptor() 
	 {
       // The bundle is looked up on every call; a missing bundle or missing key throws
       // MissingResourceException, which is unchecked and is not caught here.
       ResourceBundle rb = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
       // SymantecBeanDescriptor is used instead of the plain BeanDescriptor so the extra settings
       // below can be recorded; it is returned as its BeanDescriptor supertype.
       SymantecBeanDescriptor bd = new SymantecBeanDescriptor(beanClass);
       bd.setCanAddChild(false);
       bd.setWinHelp("0x12393");
       // The folder name comes from the bundle key, so it follows the current locale.
       bd.setFolder(rb.getString("GroupAWTAdditions"));
       return bd;
     }
     /**
      * this method returns bean icons
      * @param int iconType 
     */

     public java.awt.Image getIcon(int iconType) 
     {
       // Colour and mono requests of the same size share one image. For example, ICON_MONO_32x32
       // falls to the second test and gets the 32-pixel GIF.
       if (iconType == BeanInfo.ICON_COLOR_16x16 || iconType == BeanInfo.ICON_MONO_16x16) 
         return loadImage("MultiListC16.gif");
       if (iconType == BeanInfo.ICON_COLOR_32x32 || iconType == BeanInfo.ICON_MONO_32x32) 
         return loadImage("MultiListC32.gif"); 
       // Any other icon type yields null, which tells the caller that no icon is available.
       return null;
     }
	 
	/**
	* getMethodDescriptors method, returns the MethodDescriptor array for
	* MultiList Bean.
	*/
    public MethodDescriptor[] getMethodDescriptors() {
        // Descriptors are appended in the order of the blocks below, and that order becomes the
        // order of the returned array.
        Vector               methodsVector     = new Vector();
        // These three locals are reused by every block; each block assigns them before use, so
        // nothing carries over from one method to the next.
        ConnectionDescriptor condesc           = null;
        Vector               conDescs          = null;
        FeatureDescriptor    featureDescriptor = null;       
        // Supplies the label for each connection. A missing key throws inside the matching try
        // block and is reported as an Error prefixed with that method's name.
        ResourceBundle rb        = 
             ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

		// Each block follows the same steps: find the Method, wrap it in a MethodDescriptor, build
		// its connection list, store that list under the "CONNECTIONS" key, and collect the
		// descriptor.
		try     // setHeadingBg method descriptor
		{
           // The ternary both reads and fills the colorClass cache, so only the first Color lookup
           // calls classForName.
           Class[]  meth = { (colorClass != null ? colorClass : 
		                    (colorClass = classForName("java.awt.Color"))) };

			// getMethod finds public methods only, including inherited ones; a wrong name or
			// parameter list throws NoSuchMethodException, which the catch below turns into an
			// Error.
			Method method = beanClass.getMethod("setHeadingBg",meth);
			featureDescriptor = new MethodDescriptor (method);

			Vector conVector = new Vector();
			// "input" connections carry a statement template in which %name% and %arg% are
			// placeholders; the type string names the value the connection accepts.
			condesc = new ConnectionDescriptor("input", "Color", "", "%name%.setHeadingBg(%arg%);",
													   rb.getString("setHeadingBg") );
            conVector.addElement(condesc);
			// setValue stores the list as a named attribute on the descriptor, where a tool
			// reading the "CONNECTIONS" key can find it.
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  // The method-name prefix shows which lookup failed, since every block reports errors
			  // the same way.
			  throw new Error("setHeadingBg:: " + e.toString());
		}
		try {    // setColumnAlignment method descriptor
            // The method takes two ints, but each connection supplies only the first one from
            // %arg% and fixes the second to the instance's LEFT, CENTER or RIGHT constant, giving
            // three alternative connections for a single method.
            Class[] methArgType = { int.class, int.class };
            Method method             = beanClass.getMethod("setColumnAlignment", 
                         methArgType);
            featureDescriptor            = new MethodDescriptor(method);
            conDescs                     = new Vector();
          
			condesc                      = 
                    new ConnectionDescriptor("input", "int", "", "%name%.setColumnAlignment(%arg%, %name%.LEFT);", 
                                           rb.getString("setColumnAlignmentLeft"));
            conDescs.addElement(condesc);
           
			condesc                      =
                     new ConnectionDescriptor("input", "int", "", "%name%.setColumnAlignment(%arg%, %name%.CENTER);", 
                                      rb.getString("setColumnAlignmentCenter"));
            conDescs.addElement(condesc);
           
			condesc                      = 
                       new ConnectionDescriptor("input", "int", "", "%name%.setColumnAlignment(%arg%, %name%.RIGHT);", 
                                    rb.getString("setColumnAlignmentRight"));
            conDescs.addElement(condesc);
            featureDescriptor.setValue("CONNECTIONS", conDescs);
            methodsVector.addElement(featureDescriptor);
         } 
         catch (Exception e) 
         {
           throw new Error("setColumnAlignment:: " + e.toString());
         }
         try // setCellFg method descriptor
		{
			Class[]  meth = { (colorClass != null ? colorClass : 
		                    (colorClass = classForName("java.awt.Color"))) };
			Method method = beanClass.getMethod("setCellFg",meth);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			condesc = new ConnectionDescriptor("input", "Color", "", "%name%.setCellFg(%arg%);",
												rb.getString("setCellFg") );
            conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  throw new Error("setCellFg:: " + e.toString());
		  	} 
        try // getCellFont method descriptor
		{
			// An empty parameter array selects the no-argument overload.
			Method method = beanClass.getMethod("getCellFont",new Class[0]);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			// "output" templates are expressions with no trailing semicolon, so they can be used
			// as a value instead of a statement.
			condesc = new ConnectionDescriptor("output", "Font", "", "%name%.getCellFont()",
														rb.getString("getCellFont") );
            conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  throw new Error("getCellFont:: " + e.toString());
		}  
    	try // setCellFont method descriptor
		{
			// Same lazy caching as colorClass, applied to java.awt.Font.
			Class[]  meth = { (fontClass != null ? fontClass : 
			                    (fontClass = classForName("java.awt.Font"))) };
			Method method = beanClass.getMethod("setCellFont",meth);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			condesc = new ConnectionDescriptor("input", "Font", "", "%name%.setCellFont(%arg%);",
														rb.getString("setCellFont") );
            conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  throw new Error("setCellFont:: " + e.toString());
		}  
		try   // setNumberOfCols method descriptor
		{
			// Primitive parameter types use int.class directly; no name lookup or cache is needed.
			Class[]  meth = { int.class};
			Method method = beanClass.getMethod("setNumberOfCols",meth);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			condesc = new ConnectionDescriptor("input", "int", "", "%name%.setNumberOfCols(%arg%);",
														rb.getString("setNumberOfCols") );
            conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  throw new Error("setNumberOfCols:: " + e.toString());
		} 
		try   // getHeadingFg method descriptor
		{
			Method method = beanClass.getMethod("getHeadingFg",new Class[0]);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			condesc = new ConnectionDescriptor("output", "Color", "", "%name%.getHeadingFg()",
												rb.getString("getHeadingFg") );
            conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  throw new Error("getHeadingFg:: " + e.toString());
		} 
		try  // getCellBg method descriptor
		{
			Method method = beanClass.getMethod("getCellBg",new Class[0]);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			condesc = new ConnectionDescriptor("output", "Color", "", "%name%.getCellBg()",
												rb.getString("getCellBg") );
            conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e )
		{
			  throw new Error("getCellBg:: " + e.toString());
		} 
		try  // getHeadingFont method descriptor
		{
			Method method = beanClass.getMethod("getHeadingFont",new Class[0]);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			condesc = new ConnectionDescriptor("output", "Font", "", "%name%.getHeadingFont()",
														rb.getString("getHeadingFont") );
            conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  throw new Error("getHeadingFont:: " + e.toString());
		} 
		try  // setCellBg method descriptor
		{
			Class[]  meth = { (colorClass != null ? colorClass : 
		                    (colorClass = classForName("java.awt.Color"))) };
			Method method = beanClass.getMethod("setCellBg",meth);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			condesc = new ConnectionDescriptor("input", "Color", "", "%name%.setCellBg(%arg%);",
														rb.getString("setCellBg") );
            conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  throw new Error("setCellBg:: " + e.toString());
		} 
		try // setHeadingFg method descriptor
		{
			Class[]  meth = { (colorClass != null ? colorClass : 
			                    (colorClass = classForName("java.awt.Color"))) };
			Method method = beanClass.getMethod("setHeadingFg",meth);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			condesc = new ConnectionDescriptor("input", "Color", "", "%name%.setHeadingFg(%arg%);",
													rb.getString("setHeadingFg") );
			conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  throw new Error("setHeadingFg:: " + e.toString());
		} 
		try // setHeadingFont method descriptor
		{
			Class[]  meth = { (fontClass != null ? fontClass : 
			                    (fontClass = classForName("java.awt.Font"))) };
			Method method = beanClass.getMethod("setHeadingFont",meth);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			condesc = new ConnectionDescriptor("input", "Font", "", "%name%.setHeadingFont(%arg%);",
														rb.getString("setHeadingFont") );
			conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  throw new Error("setHeadingFont:: " + e.toString());
		}             
		// This block and the one after it use the shared conDescs local instead of a fresh
		// conVector; the result is the same because a new Vector is assigned each time.
		try {  // getNumberOfCols method descriptor
            Method method             = beanClass.getMethod("getNumberOfCols", new Class[0]);
            featureDescriptor            = new MethodDescriptor(method);
            conDescs                     = new Vector();
          
			condesc                      = new ConnectionDescriptor("output", "int", "", "%name%.getNumberOfCols()", 
                                                   rb.getString("getNumberOfCols"));
            conDescs.addElement(condesc);
            featureDescriptor.setValue("CONNECTIONS", conDescs);
            methodsVector.addElement(featureDescriptor);
         } 
         catch (Exception e) 
         {
             throw new Error("getNumberOfCols:: " + e.toString());
         }
    

          
		try {  // getHeadingBg method descriptor
            Method method             = beanClass.getMethod("getHeadingBg", new Class[0]);
            featureDescriptor            = new MethodDescriptor(method);
            conDescs                     = new Vector();
          
			condesc                      = new ConnectionDescriptor("output", "Color", "", "%name%.getHeadingBg()", 
                                                   rb.getString("getHeadingBg"));
            conDescs.addElement(condesc);
            featureDescriptor.setValue("CONNECTIONS", conDescs);
            methodsVector.addElement(featureDescriptor);
         } 
         catch (Exception e) 
         {
             throw new Error("getHeadingBg:: " + e.toString());
         }
		    	
		try // clear method descriptor
		{
			Method method = beanClass.getMethod("clear",new Class[0]);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			// The connection type is "void" because clear takes no argument; the label key
			// clearMList differs from the method name.
			condesc = new ConnectionDescriptor("input", "void", "", "%name%.clear();",
														rb.getString("clearMList") );
            conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  throw new Error("clear:: " + e.toString());
		} 
		try  // getSelectedRow method descriptor
		{
			Method method = beanClass.getMethod("getSelectedRow",new Class[0]);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			condesc = new ConnectionDescriptor("output", "int", "", "%name%.getSelectedRow()",
												rb.getString("getSelectedRow") );
            conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  throw new Error("getSelectedRow:: " + e.toString());
		} 
		try  // getCellFg method descriptor
		{
			Method method = beanClass.getMethod("getCellFg",new Class[0]);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			condesc = new ConnectionDescriptor("output", "Color", "", "%name%.getCellFg()",
												rb.getString("getCellFg") );
            conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  throw new Error("getCellFg:: " + e.toString());
		} 
		try  // createColumns method descriptor
         {
			Class[] methArgType       = { int.class};
            Method method             = beanClass.getMethod("createColumns", 
                         methArgType);
            featureDescriptor            = new MethodDescriptor(method);
            conDescs                     = new Vector();
          
			condesc                      = 
                    new ConnectionDescriptor("input", "int", "", "%name%.createColumns(%arg%);", 
                            rb.getString("createColumns"));
            conDescs.addElement(condesc);
            
			featureDescriptor.setValue("CONNECTIONS", conDescs);
            methodsVector.addElement(featureDescriptor);
         } 
         catch (Exception e) 
         {
           throw new Error("createColumns:: " + e.toString());
         }     	
		try // setSelectedRow method descriptor
		{
			Class[]  meth = { int.class};
			// beanClass is static, so this.beanClass reads the same field as the bare references
			// in the other blocks.
			Method method = this.beanClass.getMethod("setSelectedRow",meth);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			condesc = new ConnectionDescriptor("input", "int", "", "%name%.setSelectedRow(%arg%);",
													rb.getString("setSelectedRow") );
            conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  throw new Error("setSelectedRow:: " + e.toString());
		}      
		try // setAllowSorting method descriptor
         {
		 
			Class[] methArgType       = { boolean.class};
            Method method             = beanClass.getMethod("setAllowSorting", 
                         methArgType);
            featureDescriptor            = new MethodDescriptor(method);
            conDescs                     = new Vector();
          
			// The first connection toggles sorting: it takes no argument and passes the negation
			// of isAllowSorting(). The second sets sorting from a boolean argument.
			condesc                      = 
                    new ConnectionDescriptor("input", "void", "", "%name%.setAllowSorting(!%name%.isAllowSorting());", 
                                           rb.getString("setAllowSortingToggle"));
            conDescs.addElement(condesc);
            
			condesc                      =
                     new ConnectionDescriptor("input", "boolean", "", "%name%.setAllowSorting(%arg%);", 
                                      rb.getString("setAllowSortingValue"));
            conDescs.addElement(condesc);
            featureDescriptor.setValue("CONNECTIONS", conDescs);
            methodsVector.addElement(featureDescriptor);
         } 
         catch (Exception e) 
         {
           throw new Error("setAllowSorting:: " + e.toString());
         }       		
		
		try // isAllowSorting method descriptor
         {
            Method method             = beanClass.getMethod("isAllowSorting", new Class[0]);
            featureDescriptor            = new MethodDescriptor(method);
            conDescs                     = new Vector();
		   
			condesc                      = 
                    new ConnectionDescriptor("output", "boolean", "", "%name%.isAllowSorting()", 
                                           rb.getString("isAllowSorting"));
            conDescs.addElement(condesc);
           
		    // A second output gives the negated value, so a tool can connect to either
		    // true-when-allowed or true-when-not-allowed.
		    condesc                      =
                    new ConnectionDescriptor("output", "boolean", "", "!%name%.isAllowSorting()", 
                                           rb.getString("isNotAllowSorting"));
            conDescs.addElement(condesc);
            
		    featureDescriptor.setValue("CONNECTIONS", conDescs);
            methodsVector.addElement(featureDescriptor);
         } 
         catch (Exception e) 
         {
           throw new Error("isAllowSorting:: " + e.toString());
         }                                          
		 try // selectAll method descriptor
		{
			Method method = beanClass.getMethod("selectAll",new Class[0]);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			condesc = new ConnectionDescriptor("input", "void", "", "%name%.selectAll();",
														rb.getString("selectAllMList") );
            conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  throw new Error("selectAll:: " + e.toString());
		}         
		 try // deselectAll method descriptor
		{
			Method method = beanClass.getMethod("deselectAll",new Class[0]);
			featureDescriptor = new MethodDescriptor (method);
			Vector conVector = new Vector();
			condesc = new ConnectionDescriptor("input", "void", "", "%name%.deselectAll();",
														rb.getString("deselectAllMList") );
            conVector.addElement(condesc);
			featureDescriptor.setValue("CONNECTIONS", conVector);
			methodsVector.addElement(featureDescriptor);
		}
		catch (Exception e)
		{
			  throw new Error("deselectAll:: " + e.toString());
		}         		                                                                               								    
        // Every element collected above is a MethodDescriptor, so the cast in the loop holds, and
        // index i keeps the order in which the blocks added them.
        MethodDescriptor[] methods = 
               new MethodDescriptor[methodsVector.size()];
        
        for (int i = 0; i < methods.length; i++) 
        {
            methods[i] = 
              (MethodDescriptor) methodsVector.elementAt(i);
        }

        return methods;
    }
    /**
     * getPropertyDescriptors, returns PropertyDescriptors for
     * MultiList Bean.
	*/
     
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() 
    {
   	  // Display names and the short description come from this bundle; a missing key throws
   	  // MissingResourceException, which is not caught by the IntrospectionException handler below.
   	  ResourceBundle rb = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");
		  
      try 
	  
       {				
		   // The two-argument constructor derives accessor names from the property name, for
		   // example "cellFont" to getCellFont and setCellFont, and throws IntrospectionException
		   // if either one is missing.
		   PropertyDescriptor _cellFont = new PropertyDescriptor ("cellFont", beanClass);
           // Bound and constrained are only declared here; this class does not check that
           // MultiList fires property-change or vetoable-change events.
           _cellFont.setBound(true);
           _cellFont.setConstrained(true);          
		   _cellFont.setDisplayName(rb.getString("cellFont"));
		   PropertyDescriptor _cellBg = new PropertyDescriptor ("cellBg", beanClass);
           _cellBg.setBound(true);
           _cellBg.setConstrained(true);          
		   _cellBg.setDisplayName(rb.getString("cellBg"));
		   PropertyDescriptor _cellFg = new PropertyDescriptor ("cellFg", beanClass);
           _cellFg.setBound(true);
           _cellFg.setConstrained(true);          
		   _cellFg.setDisplayName(rb.getString("cellFg"));
           PropertyDescriptor _headingBg = new PropertyDescriptor ("headingBg", beanClass);
           _headingBg.setBound(true);
           _headingBg.setConstrained(true);
           _headingBg.setDisplayName(rb.getString("headingBg" ));
		   PropertyDescriptor _headingFg = new PropertyDescriptor ("headingFg", beanClass);
           _headingFg.setBound(true);
           _headingFg.setConstrained(true);          
		   _headingFg.setDisplayName(rb.getString("headingFg"));
		   PropertyDescriptor _headingFont = new PropertyDescriptor ("headingFont", beanClass);
           _headingFont.setBound(true);
           _headingFont.setConstrained(true);          
		   _headingFont.setDisplayName(rb.getString("headingFont"));
		   PropertyDescriptor _headings = new PropertyDescriptor ("headings", beanClass);
           _headings.setBound(true);
           _headings.setConstrained(true);          
		   _headings.setDisplayName(rb.getString("headings"));	
           PropertyDescriptor _listItems = new PropertyDescriptor ("listItems", beanClass);
           _listItems.setBound(true);
           _listItems.setConstrained(true);	
		   _listItems.setDisplayName(rb.getString("listItems"));
           // Only listItems also gets a short description, taken from a key that is not named
           // after the property.
           _listItems.setShortDescription(rb.getString("multiListSDescription"));
		   
		   PropertyDescriptor _columnSizes = new PropertyDescriptor ("columnSizes", beanClass);
           _columnSizes.setBound(true);
           _columnSizes.setConstrained(true);
		   _columnSizes.setDisplayName(rb.getString("columnSizes"));
           PropertyDescriptor _columnAlignments = new PropertyDescriptor ("columnAlignments", beanClass);
           _columnAlignments.setBound(true);
           _columnAlignments.setConstrained(true);
		   _columnAlignments.setDisplayName(rb.getString("columnAlignments"));
           // For a boolean property the constructor accepts isAllowSorting as the read method,
           // which is the name MultiList provides.
           PropertyDescriptor _allowSorting = new PropertyDescriptor ("allowSorting", beanClass);
           _allowSorting.setBound(true);
           _allowSorting.setConstrained(true);
		   _allowSorting.setDisplayName(rb.getString("allowSorting"));
           PropertyDescriptor _multipleMode = new PropertyDescriptor ("multipleMode", beanClass);
           _multipleMode.setBound(true);
           _multipleMode.setConstrained(true);
		   _multipleMode.setDisplayName(rb.getString("multipleMode"));
           // layout is marked hidden so tools leave it out of the property list; its accessors may
           // come from a superclass, since the constructor accepts inherited public methods.
           PropertyDescriptor _layout = new PropertyDescriptor ("layout", beanClass);
           _layout.setHidden(true);
           // The array order is the order in which tools receive the properties.
           PropertyDescriptor rv[]       = {
												_cellFont, _cellBg, _cellFg,
												_headingBg, _headingFg, _headingFont, 
												_headings, _listItems,_columnSizes,
                                               _columnAlignments,_allowSorting,
                                               _multipleMode,_layout

                        };

           return rv;

        } 
       catch (IntrospectionException e) 
        {
           // Converts the checked exception so callers of this BeanInfo method need no throws
           // clause; only the message text survives.
           throw new Error(e.toString());
         }
    }

  /**
   * Returns the Class object associated with the class or
   * interface with the given string name.
   */
   static Class classForName(String name)
   {
	  // Turns the checked ClassNotFoundException into an unchecked error, so the method can be
	  // called inside field initializers and ternary expressions that cannot handle checked
	  // exceptions.
	  try 
	  {
		return Class.forName(name);
	  }
	  catch ( ClassNotFoundException exception ) 
	  {
		// The message of the original exception is kept, but the exception itself is not attached
		// as the cause.
		throw new NoClassDefFoundError( exception.getMessage() );
	  }
   } 
}
