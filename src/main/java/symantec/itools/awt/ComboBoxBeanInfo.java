/*
 * Describes the ComboBox component to JavaBeans introspection and to a visual builder that reads
 * the extra metadata attached here. The target class is resolved once into a static field by
 * reflection, and every descriptor method works from it. Display names and folder labels come from
 * resource bundles looked up by key on each call, so a missing bundle or key fails that call.
 * Method descriptors carry lists of connection descriptors under the "CONNECTIONS" key, and
 * property descriptors are returned in a fixed order that the default-property index depends on.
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

public class ComboBoxBeanInfo extends SimpleBeanInfo{
	/**
	 * comboBoxClass has no initializer of its own, so it is still null while this expression runs.
	 * classForName therefore loads the class and the result is stored in both fields; a failed
	 * load surfaces as NoClassDefFoundError during class initialization.
	 */
	private static final Class beanClass =
			ComboBoxBeanInfo.comboBoxClass != null ? ComboBoxBeanInfo.comboBoxClass :
       			(ComboBoxBeanInfo.comboBoxClass = classForName("symantec.itools.awt.ComboBox"));
	/**
	 * Package-visible cache for the resolved component class, filled as a side effect of
	 * initializing beanClass.
	 */
	static Class comboBoxClass;

/**
 * Returns the introspected BeanInfo of the component's direct superclass so inherited features are
 * merged with the ones declared here. An IntrospectionException is rethrown as an unchecked Error
 * carrying only the exception text, so callers never see a checked exception.
 */
public BeanInfo[] getAdditionalBeanInfo(){
	try{
		BeanInfo result[] = new BeanInfo[1];
		result[0] = Introspector.getBeanInfo( beanClass.getSuperclass() );
		return result;
	}
	catch(IntrospectionException e){
		throw new Error( e.toString() );
	}
}
/**
 * The folder label comes from the "GroupAWTAdditions" key of the group bundle; ResourceBundle
 * throws MissingResourceException if the bundle or key is absent. The help value is passed through
 * as a string.
 */
public BeanDescriptor getBeanDescriptor(){
	
	ResourceBundle rb = ResourceBundle.getBundle ("symantec.itools.resources.GroupBundle");
	String FOLDER = rb.getString("GroupAWTAdditions"); 

	SymantecBeanDescriptor bean= new SymantecBeanDescriptor( beanClass );
	bean.setCanAddChild(false);
	bean.setWinHelp("0x1238E");
	bean.setFolder(FOLDER);
	return bean;
}
/**
 * Mono and color requests of the same size share one image, so ICON_MONO_16x16 and
 * ICON_COLOR_16x16 both load ComboBoxC16.gif. Any other kind returns null, which callers of
 * getIcon must treat as no icon available.
 */
public Image getIcon(int iconKind) {
   if (iconKind == BeanInfo.ICON_COLOR_16x16 || iconKind == BeanInfo.ICON_MONO_16x16)
       return loadImage("ComboBoxC16.gif");
   
   if (iconKind == BeanInfo.ICON_COLOR_32x32 || iconKind == BeanInfo.ICON_MONO_32x32) 
      return loadImage("ComboBoxC32.gif");
   
   return null;
}
/**
 * Builds one MethodDescriptor per exposed component method, in the order of the blocks below, so
 * the returned array always holds 23 entries when the method returns normally. Each block looks
 * the method up by exact name and parameter types, attaches its connection list, then appends it.
 * Any lookup or bundle failure aborts the whole call with an Error prefixed by the method name, so
 * no partial array is ever returned.
 */
public MethodDescriptor[] getMethodDescriptors() 
{
   Vector cons = new Vector();
   Vector list_cons = null;
   ConnectionDescriptor cd = null;
   MethodDescriptor md;
   ResourceBundle rb = ResourceBundle.getBundle ("symantec.itools.resources.ConnBundle");
 	
   try {
   	 // Boolean.TYPE is the primitive boolean class, so this matches setListDown(boolean) and not a
   	 // setListDown(Boolean) overload.
   	 md = new MethodDescriptor (beanClass.getMethod("setListDown", new Class[] {Boolean.TYPE}));	
     list_cons = new Vector();

     // The connection records a direction ("input"), an argument type and an expression string
     // with %name% and %arg% markers, plus a display label read from the connection bundle.
     cd= new ConnectionDescriptor("input", "boolean", "", "%name%.setListDown(%arg%);", rb.getString("setListDown"));       
     list_cons.addElement(cd);

     md.setValue("CONNECTIONS", list_cons);
     cons.addElement(md); 
   }
   catch(Exception e) {
   	throw new Error("setListDown:: " + e.toString());
	}
	
	try{
      // Class.getMethod treats a null parameter-type array as an empty one, so this finds the
      // no-argument isListDown().
      md = new MethodDescriptor (beanClass.getMethod("isListDown", null));	
      list_cons = new Vector();	

      cd= new ConnectionDescriptor("output", "boolean", "", "%name%.isListDown()", rb.getString("isListDown"));	   
      list_cons.addElement(cd);

      md.setValue("CONNECTIONS", list_cons);
      cons.addElement(md);
	}
	catch(Exception e) {
		throw new Error("isListDown:: " + e.toString());
	}
	
	try{
      md = new MethodDescriptor (beanClass.getMethod("isEditable", null));
      list_cons = new Vector();
   
      cd= new ConnectionDescriptor("output", "boolean", "", "%name%.isEditable()", rb.getString("isEditable"));
      list_cons.addElement(cd);
      // A second output connection on the same method negates the result, giving the builder both
      // the editable and non-editable condition from one getter.
      cd= new ConnectionDescriptor("output", "boolean", "", "!%name%.isEditable()", rb.getString("isNonEditable"));
      list_cons.addElement(cd);
	  
      md.setValue("CONNECTIONS", list_cons);
      cons.addElement(md);
    }
    catch(Exception e) {
    	throw new Error("isEditable:: " + e.toString());
	}
	
	try{
	   // stringClass is resolved lazily and cached in a static field, so the setText block below
	   // reuses the Class found here without loading it again.
	   md = new MethodDescriptor(beanClass.getMethod("addItem", new Class[] {stringClass != null ? stringClass :
            (stringClass = classForName("java.lang.String")) }));
       list_cons = new Vector();
    
       cd= new ConnectionDescriptor("input", "String", "", "%name%.addItem(%arg%);", rb.getString("addItem"));	   
   
       list_cons.addElement(cd);
       md.setValue("CONNECTIONS", list_cons);
       cons.addElement(md);
	}
	catch(Exception e) {
		throw new Error("addItem:: " + e.toString());
	}
	
	try{
		md = new MethodDescriptor (beanClass.getMethod("setSearchable", new Class[] {Boolean.TYPE}));	
        list_cons = new Vector();	
      
        cd= new ConnectionDescriptor("input", "boolean", "", "%name%.setSearchable(%arg%);", rb.getString("setSearchableValue"));
        list_cons.addElement(cd);
        // Connections typed "void" take no argument and fix the call's value in the expression,
        // here true and in the next one false, alongside the argument-driven connection above.
        cd= new ConnectionDescriptor("input", "void", "", "%name%.setSearchable(true);", rb.getString("setSearchableTrue"));
        list_cons.addElement(cd);
        cd= new ConnectionDescriptor("input", "void", "", "%name%.setSearchable(false);", rb.getString("setSearchableFalse"));
        list_cons.addElement(cd);
       
        md.setValue("CONNECTIONS", list_cons);
        cons.addElement(md);
	}
	catch(Exception e) {
		throw new Error("setSearchable:: " + e.toString());
	}
	
	try{
       md = new MethodDescriptor (beanClass.getMethod("isCaseSensitive", null));
       list_cons = new Vector();
    
       cd= new ConnectionDescriptor("output", "boolean", "", "%name%.isCaseSensitive()", rb.getString("isCaseSensitive"));
       list_cons.addElement(cd);
       cd= new ConnectionDescriptor("output", "boolean", "", "!%name%.isCaseSensitive()", rb.getString("isNonCaseSensitive"));
       list_cons.addElement(cd);
	   
       md.setValue("CONNECTIONS", list_cons);
       cons.addElement(md);
	}
	catch(Exception e) {
		throw new Error("isCaseSensitive:: " + e.toString());
	}

    try{
	   md = new MethodDescriptor(beanClass.getMethod("setText", new Class[] {stringClass != null ? stringClass :
          (stringClass = classForName("java.lang.String")) }));
       list_cons = new Vector();
    
       cd= new ConnectionDescriptor("input", "String", "", "%name%.setText(%arg%);", rb.getString("setTextCB"));	   
   
       list_cons.addElement(cd);
       md.setValue("CONNECTIONS", list_cons);
       cons.addElement(md);
	}
	catch(Exception e) {
		throw new Error("setText:: " + e.toString());
	}
	
	try{
		md = new MethodDescriptor (beanClass.getMethod("setCaseSensitive", new Class[] {Boolean.TYPE}));	
        list_cons = new Vector();	
       
        cd= new ConnectionDescriptor("input", "boolean", "", "%name%.setCaseSensitive(%arg%);", rb.getString("setCaseSensitiveValue"));
        list_cons.addElement(cd);
        cd= new ConnectionDescriptor("input", "void", "", "%name%.setCaseSensitive(true);", rb.getString("setCaseSensitiveTrue"));
        list_cons.addElement(cd);
        cd= new ConnectionDescriptor("input", "void", "", "%name%.setCaseSensitive(false);", rb.getString("setCaseSensitiveFalse"));
        list_cons.addElement(cd);
      
        md.setValue("CONNECTIONS", list_cons);
        cons.addElement(md);
	}
	catch(Exception e) {
		throw new Error("setCaseSensitive:: " + e.toString());
	}

	try{
       md = new MethodDescriptor (beanClass.getMethod("isShowVerticalScroll", null));
       list_cons = new Vector();
   
       cd= new ConnectionDescriptor("output", "boolean", "", "%name%.isShowVerticalScroll()", rb.getString("isShowVerticalScrollVisible"));
       list_cons.addElement(cd);
       cd= new ConnectionDescriptor("output", "boolean", "", "!%name%.isShowVerticalScroll()", rb.getString("isShowVerticalScrollHidden"));
       list_cons.addElement(cd);
	   
       md.setValue("CONNECTIONS", list_cons);
       cons.addElement(md); 
	 }
	 catch(Exception e) {
	 	throw new Error("isShowVerticalScroll:: " + e.toString());
	 }
	 
 	 try{
	    // The descriptor is bound to select(int); both connections below share the same expression
	    // and differ only in the declared argument type and the bundle label.
	    md = new MethodDescriptor(beanClass.getMethod("select", new Class[] {Integer.TYPE}));
        list_cons = new Vector();
     
        cd= new ConnectionDescriptor("input", "int", "", "%name%.select(%arg%);", rb.getString("selectIndex"));	   
        list_cons.addElement(cd);
        cd= new ConnectionDescriptor("input", "String", "", "%name%.select(%arg%);", rb.getString("selectString"));	   
        list_cons.addElement(cd);
    
        md.setValue("CONNECTIONS", list_cons);
        cons.addElement(md);
	  } 
	  catch(Exception e) {
	  	throw new Error("select:: " + e.toString());
	  }
 
	try{
	    md = new MethodDescriptor (beanClass.getMethod("setEditable", new Class[] {Boolean.TYPE}));	
        list_cons = new Vector();	
   
        cd= new ConnectionDescriptor("input", "boolean", "", "%name%.setEditable(%arg%);", rb.getString("setEditableValue"));
        list_cons.addElement(cd);
        cd= new ConnectionDescriptor("input", "void", "", "%name%.setEditable(true);", rb.getString("setEditableTrue"));
        list_cons.addElement(cd);
        cd= new ConnectionDescriptor("input", "void", "", "%name%.setEditable(false);", rb.getString("setEditableFalse"));
        list_cons.addElement(cd);
   
        md.setValue("CONNECTIONS", list_cons);
        cons.addElement(md);
	}
	catch(Exception e) {
		throw new Error("setEditable:: " + e.toString());
	}

   try{
  	   // The connection for this no-argument method is an "input" of type "void", so it triggers
  	   // the call without supplying any value.
  	   md = new MethodDescriptor(beanClass.getMethod("delSelectedItem", null));
       list_cons = new Vector();
   
       cd= new ConnectionDescriptor("input", "void", "", "%name%.delSelectedItem();", rb.getString("delSelectedItem"));	   
     
       list_cons.addElement(cd);
       md.setValue("CONNECTIONS", list_cons);
       cons.addElement(md);
  	}
  	catch(Exception e) {
  		throw new Error("delSelectedItem:: " + e.toString());
  	}
 
	try{
       md = new MethodDescriptor (beanClass.getMethod("isShowHorizontalScroll", null));
       list_cons = new Vector();
   
       cd= new ConnectionDescriptor("output", "boolean", "", "%name%.isShowHorizontalScroll()", rb.getString("isShowHorizontalScrollVisible"));
       list_cons.addElement(cd);
       cd= new ConnectionDescriptor("output", "boolean", "", "!%name%.isShowHorizontalScroll()", rb.getString("isShowHorizontalScrollHidden"));
       list_cons.addElement(cd);
	
       md.setValue("CONNECTIONS", list_cons);
       cons.addElement(md);
	}   
	catch(Exception e) {
		throw new Error("isShowHorizontalScroll:: " + e.toString());
	}

	try{
      md = new MethodDescriptor(beanClass.getMethod("delItem", new Class[] {Integer.TYPE}));
      list_cons = new Vector();
    
      cd= new ConnectionDescriptor("input", "int", "", "%name%.delItem(%arg%);", rb.getString("delItem"));	   
    
      list_cons.addElement(cd);
      md.setValue("CONNECTIONS", list_cons);
      cons.addElement(md);
	}
	catch(Exception e) {
		throw new Error("delItem:: " + e.toString());
	}
	
	try{
	    md = new MethodDescriptor (beanClass.getMethod("setShowVerticalScroll", new Class[] {Boolean.TYPE}));
        list_cons = new Vector();
     
        cd= new ConnectionDescriptor("input", "boolean", "", "%name%.setShowVerticalScroll(%arg%);", rb.getString("setShowVerticalScrollValue"));
        list_cons.addElement(cd);
        cd= new ConnectionDescriptor("input", "void", "", "%name%.setShowVerticalScroll(true);", rb.getString("setShowVerticalScrollTrue"));
        list_cons.addElement(cd);
        cd= new ConnectionDescriptor("input", "void", "", "%name%.setShowVerticalScroll(false);", rb.getString("setShowVerticalScrollFalse"));
        list_cons.addElement(cd);
     
        md.setValue("CONNECTIONS", list_cons);
        cons.addElement(md);
	}
	catch(Exception e) {
		throw new Error("setShowVerticalScroll:: " + e.toString());
	}
		
	try{
	    md = new MethodDescriptor (beanClass.getMethod("isSearchable", null));
        list_cons = new Vector();
    
        cd= new ConnectionDescriptor("output", "boolean", "", "%name%.isSearchable()", rb.getString("isSearchable"));
        list_cons.addElement(cd);
        cd= new ConnectionDescriptor("output", "boolean", "", "!%name%.isSearchable()", rb.getString("isNonSearchable"));
        list_cons.addElement(cd);
 	 
        md.setValue("CONNECTIONS", list_cons);
        cons.addElement(md);
		}	  
		catch(Exception e) {
			throw new Error("isSearchable:: " + e.toString());
		}
 
 
 	  try{
	     md = new MethodDescriptor (beanClass.getMethod("getSelectedItem", null));
         list_cons = new Vector();
     
         cd= new ConnectionDescriptor("output", "String", "", "%name%.getSelectedItem()", rb.getString("getSelectedItem"));
         list_cons.addElement(cd);
  
         md.setValue("CONNECTIONS", list_cons);
         cons.addElement(md);
	   }
	   catch(Exception e) {
	   	throw new Error("getSelectedItem:: " + e.toString());
	   }
 
	   try{
		    md = new MethodDescriptor (beanClass.getMethod("getText", null));
            list_cons = new Vector();
    
            cd= new ConnectionDescriptor("output", "String", "", "%name%.getText()", rb.getString("getTextCB"));
            list_cons.addElement(cd);
            // This connection wraps the text in Integer.parseInt, so the expression it produces
            // throws NumberFormatException at run time whenever the text is not a valid integer,
            // for example "" or "12a".
            cd= new ConnectionDescriptor("output", "int", "", "Integer.parseInt(%name%.getText())", rb.getString("parseInt"));
            list_cons.addElement(cd);
    
            md.setValue("CONNECTIONS", list_cons);
            cons.addElement(md);
		}
		catch(Exception e) {
			throw new Error("getText:: " + e.toString());
		}
	 
		try{
            md = new MethodDescriptor (beanClass.getMethod("countItems", null));
            list_cons = new Vector();
   
            cd= new ConnectionDescriptor("output", "int", "", "%name%.countItems()", rb.getString("countItems"));
            list_cons.addElement(cd);
   
            md.setValue("CONNECTIONS", list_cons);
            cons.addElement(md);
		}
		catch(Exception e) {
			throw new Error("countItems:: " + e.toString());
		}
	 
		try{
		    md = new MethodDescriptor (beanClass.getMethod("setShowHorizontalScroll", new Class[] {Boolean.TYPE}));	
            list_cons = new Vector();	
 
            cd= new ConnectionDescriptor("input", "boolean", "", "%name%.setShowHorizontalScroll(%arg%);", rb.getString("setShowHorizontalScrollValue"));
            list_cons.addElement(cd);
            cd= new ConnectionDescriptor("input", "void", "", "%name%.setShowHorizontalScroll(true);", rb.getString("setShowHorizontalScrollTrue"));
            list_cons.addElement(cd);
            cd= new ConnectionDescriptor("input", "void", "", "%name%.setShowHorizontalScroll(false);", rb.getString("setShowHorizontalScrollFalse"));
            list_cons.addElement(cd);
  
            md.setValue("CONNECTIONS", list_cons);
            cons.addElement(md);
		}
		catch(Exception e) {
			throw new Error("setShowHorizontalScroll:: " + e.toString());
		}
 
		try{
	        md = new MethodDescriptor(beanClass.getMethod("deselect", new Class[] {Integer.TYPE}));
            list_cons = new Vector();
    
            cd= new ConnectionDescriptor("input", "int", "", "%name%.deselect(%arg%);", rb.getString("deselect"));	   
    
            list_cons.addElement(cd);
            md.setValue("CONNECTIONS", list_cons);
            cons.addElement(md);
		}
		catch(Exception e) {
			throw new Error("deselect:: " + e.toString());
		}
	
		try{
		    // setEnabled takes an int and a boolean; each connection supplies only the int
		    // argument and fixes the boolean in its expression, one for true and one for false.
		    md = new MethodDescriptor (beanClass.getMethod("setEnabled", new Class[] {Integer.TYPE, Boolean.TYPE} ));	
            list_cons = new Vector();	

            cd= new ConnectionDescriptor("input", "int", "", "%name%.setEnabled(%arg%, true);", rb.getString("setEnabledTrue"));
            list_cons.addElement(cd);
            cd= new ConnectionDescriptor("input", "int", "", "%name%.setEnabled(%arg%, false);", rb.getString("setEnabledFalse"));
            list_cons.addElement(cd);

            md.setValue("CONNECTIONS", list_cons);
            cons.addElement(md);
		}
		catch(Exception e) {
			throw new Error("setEnabled:: " + e.toString());
		}

 		try{
		    md = new MethodDescriptor (beanClass.getMethod("getSelectedIndex", null));
            list_cons = new Vector();
  
            cd= new ConnectionDescriptor("output", "int", "", "%name%.getSelectedIndex()", rb.getString("getSelectedIndex"));
            list_cons.addElement(cd);
   
            md.setValue("CONNECTIONS", list_cons);
            cons.addElement(md);
		}
		catch(Exception e) {
			throw new Error("getSelectedIndex:: " + e.toString());
		}
 
	   // Copies the collected descriptors into an array sized to the vector, preserving the order
	   // in which the blocks above appended them.
	   MethodDescriptor result[] = new MethodDescriptor[cons.size()];
	   cons.copyInto(result);
	   return result;
	}

/**
 * Each PropertyDescriptor(name, beanClass) resolves the standard accessors (isX or getX, and setX)
 * on the component and throws IntrospectionException if one is missing. That exception is turned
 * into an Error, so one bad property name fails the whole call.
 */
public PropertyDescriptor[] getPropertyDescriptors() {
    ResourceBundle rb = ResourceBundle.getBundle ("symantec.itools.resources.PropBundle");	
    try {
      PropertyDescriptor _text = new PropertyDescriptor("text", beanClass);
	    // Bound and constrained are declared for every listed property except layout; these flags
	    // only describe the bean to tools and do not add change events to the component.
	    _text.setBound(true);
     	_text.setConstrained(true);
     	_text.setDisplayName(rb.getString("text"));
     
     	PropertyDescriptor _listDown = new PropertyDescriptor("listDown", beanClass);
	    _listDown.setBound(true);
     	_listDown.setConstrained(true);
		_listDown.setDisplayName(rb.getString("listDown"));
            
     	PropertyDescriptor _caseSensitive = new PropertyDescriptor("caseSensitive", beanClass);
	    _caseSensitive.setBound(true);
     	_caseSensitive.setConstrained(true);
     	_caseSensitive.setDisplayName(rb.getString("caseSensitive"));
       
     	PropertyDescriptor _editable = new PropertyDescriptor("editable", beanClass);
	    _editable.setBound(true);
     	_editable.setConstrained(true);
     	_editable.setDisplayName(rb.getString("editable"));

     	PropertyDescriptor _listItems = new PropertyDescriptor("listItems", beanClass);
	    _listItems.setBound(true);
     	_listItems.setConstrained(true);
     	_listItems.setDisplayName(rb.getString("listItems"));
   
     	PropertyDescriptor _searchable = new PropertyDescriptor("searchable", beanClass);
	    _searchable.setBound(true);
     	_searchable.setConstrained(true);
     	_searchable.setDisplayName(rb.getString("searchable"));
         
     	PropertyDescriptor _showHorizontalScroll = new PropertyDescriptor("showHorizontalScroll", beanClass);
	    _showHorizontalScroll.setBound(true);
     	_showHorizontalScroll.setConstrained(true);
     	_showHorizontalScroll.setDisplayName(rb.getString("showHorizontalScroll"));
         
     	PropertyDescriptor _showVerticalScroll = new PropertyDescriptor("showVerticalScroll", beanClass);
	    _showVerticalScroll.setBound(true);
     	_showVerticalScroll.setConstrained(true);
     	_showVerticalScroll.setDisplayName(rb.getString("showVerticalScroll"));
     	
     	// layout is described only so that it can be marked hidden, which lets tools that honour
     	// the flag leave it out of their property lists.
     	PropertyDescriptor _layout = new PropertyDescriptor("layout", beanClass);
       	_layout.setHidden(true);
        
        // Array order is significant: getDefaultPropertyIndex returns 0, which selects the first
        // entry here, the "text" property, so reordering this list changes the default property.
        PropertyDescriptor rv[] =
        {
        	_text,
        	_listDown,
        	_caseSensitive,
        	_editable,
        	_listItems,
        	_searchable,
        	_showHorizontalScroll,
        	_showVerticalScroll,
        	_layout
        	};
    	return rv;
    } 
    catch(IntrospectionException e) { throw new Error(e.toString()); }
   }

    /**
     * Index 0 refers to the first element returned by getPropertyDescriptors, which is "text" with
     * the current ordering.
     */
    public int getDefaultPropertyIndex() {
        return 0;
    }

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError so the method can be
     * called inside static field initializers and inline expressions, where a checked exception
     * cannot be thrown.
     */
    static Class classForName (String cName) {
        try {
            return Class.forName (cName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

   /**
    * Holds the String class after its first lookup in getMethodDescriptors; it stays null until
    * then.
    */
   static Class stringClass;
}
