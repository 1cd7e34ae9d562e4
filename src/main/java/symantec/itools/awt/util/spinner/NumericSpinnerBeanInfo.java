/*
 * Describes the NumericSpinner bean to builder tools: a descriptor placed in the AWT Additions
 * folder and toolbar, one bound and constrained "increment" property, and
 * setIncrement/getIncrement methods carrying connection templates. The bean class is resolved once
 * by reflection into beanClass, and every method here reads it. getBeanDescriptor calls
 * getAdditionalBeanInfo so that connections from the spinner's superclass are merged in. Display
 * text comes from resource bundles, so a missing bundle or key makes the calling method fail.
 */
package symantec.itools.awt.util.spinner;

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

// NumericSpinnerBeanInfo class

public class NumericSpinnerBeanInfo extends SimpleBeanInfo
{

    // Get the BeanDescriptor
    public BeanDescriptor getBeanDescriptor() {

	    // The same localized group name serves as both folder and toolbar, so the bean shows up
	    // under one label in each place.
	    ResourceBundle groupBundle = ResourceBundle.getBundle("symantec.itools.resources.GroupBundle");
	    String strResGroupAWTAdditions = groupBundle.getString("GroupAWTAdditions");

        SymantecBeanDescriptor descriptor = new SymantecBeanDescriptor( beanClass );

        // This Bean does not support children
        descriptor.setCanAddChild(false);

        // Set the bean descriptor folder and toolbar
        descriptor.setFolder(strResGroupAWTAdditions);
        descriptor.setToolbar(strResGroupAWTAdditions);

        // Set the WinHelp context ID
        descriptor.setWinHelp( "0x123A8" );

        // Include connections from the superclass
        descriptor.addAdditionalConnections( getAdditionalBeanInfo() );

        // Done
        return descriptor;
    }

    // Gets the superclass's BeanInfo
    public BeanInfo [] getAdditionalBeanInfo() {
        try {
            BeanInfo [] bi = new BeanInfo [1];
            // Introspects the superclass of the spinner, not the spinner itself, so that inherited
            // features appear alongside the ones declared in this class.
            bi[0] = Introspector.getBeanInfo( beanClass.getSuperclass() );
            return bi;
        }
        catch ( IntrospectionException ex ) {
            // IntrospectionException is checked, but this method's signature cannot declare it, so
            // it is rethrown as an unchecked Error.
            throw new Error( ex.toString() );
        }
    }

    // Get the PropertyDescriptors
    public PropertyDescriptor [] getPropertyDescriptors() {

        ResourceBundle propBundle = ResourceBundle.getBundle("symantec.itools.resources.PropBundle");

        try {
            // Define the increment property
            PropertyDescriptor value = new PropertyDescriptor( "increment", beanClass );
            value.setBound( true );
            // Bound and constrained means the property has both change and veto notifications, so
            // a tool may expect the spinner to offer both listener kinds for increment.
            value.setConstrained( true );
            value.setDisplayName( propBundle.getString( "increment" ) );
            return new PropertyDescriptor [] { value };
        }
        catch ( IntrospectionException ex ) {
            throw new Error( ex.toString() );
        }
    }

    // Get the method descriptors for this bean
    public MethodDescriptor [] getMethodDescriptors() {

        // - The MethodDescriptors ----------------------------------------------
        Vector mdv = new Vector();

        ResourceBundle bundle = ResourceBundle.getBundle("symantec.itools.resources.ConnBundle");

        // setIncrement
        try {
            Class parms[] = { Integer.TYPE };

            // If setIncrement(int) is missing, getMethod throws NoSuchMethodException; the catch
            // below turns it into an Error prefixed with the method name.
            MethodDescriptor method = new MethodDescriptor( beanClass.getMethod( "setIncrement", parms ) );

            // Add slicing connection
            Vector cv = new Vector();
            // The "input" connection takes an int argument; the %name% and %arg% placeholders in
            // the code template are left for whatever reads the CONNECTIONS value.
            ConnectionDescriptor cd = new ConnectionDescriptor ( "input", int.class.getName(), "", "%name%.setIncrement(%arg%);", bundle.getString( "setIncrement" ) );
            cv.addElement( cd );
            method.setValue( "CONNECTIONS", cv );

            mdv.addElement( method );
        }
        catch ( Exception ex ) {
            throw new Error( "setIncrement:: " + ex.toString() );
        }

        // getIncrement
        try {
            // A null parameter list asks for the no-argument getIncrement.
            MethodDescriptor method = new MethodDescriptor( beanClass.getMethod( "getIncrement", null ) );

            Vector cv = new Vector();
            // This is an "output" connection: the template is an expression yielding the int, with
            // no argument and no trailing semicolon.
            ConnectionDescriptor cd = new ConnectionDescriptor ( "output", int.class.getName(), "", "%name%.getIncrement()", bundle.getString( "getIncrement" ) );
            cv.addElement( cd );
            method.setValue( "CONNECTIONS", cv );

            mdv.addElement( method );
        }
        catch ( Exception ex ) {
            throw new Error( "getIncrement:: " + ex.toString() );
        }

        // Create an  array of Methods
        MethodDescriptor [] md = new MethodDescriptor[ mdv.size() ];
        mdv.copyInto( md );

        return md;
    }

    public Image getIcon( int which ) {
        // Mono requests get the same image as colour ones; any other icon kind gets null, meaning
        // no icon.
        if ( which == BeanInfo.ICON_COLOR_16x16 || which == BeanInfo.ICON_MONO_16x16 ) {
            return loadImage( "NumericSpinnerC16.gif" );
        }
        else if ( which == BeanInfo.ICON_COLOR_32x32 || which == BeanInfo.ICON_MONO_32x32 ) {
            return loadImage( "NumericSpinnerC32.gif" );
        }
        else {
            return null;
        }
    }

    static Class classForName( String name ) {
        try {
            return Class.forName( name );
        }
        catch ( ClassNotFoundException ex ) {
            // A missing bean class is reported as a linkage error; raised during static setup, it
            // makes this BeanInfo class fail to initialise.
            throw new NoClassDefFoundError( ex.getMessage() );
        }
    }


    /**
     * Static fields initialise in textual order, so numericSpinnerClass is still null here and the
     * lookup always runs once, caching its result in both fields.
     */
    private static final Class beanClass = (NumericSpinnerBeanInfo.numericSpinnerClass != null) ? NumericSpinnerBeanInfo.numericSpinnerClass : (NumericSpinnerBeanInfo.numericSpinnerClass = NumericSpinnerBeanInfo.classForName( "symantec.itools.awt.util.spinner.NumericSpinner" ));
    static Class numericSpinnerClass;
}
