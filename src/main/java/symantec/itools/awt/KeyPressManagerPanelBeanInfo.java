/*
 * Describes the KeyPressManagerPanel bean to JavaBeans tools. It declares no properties itself,
 * defers inherited features to the superclass's introspected BeanInfo, and publishes two
 * no-argument methods, each tagged with a "CONNECTIONS" list. It also supplies icons and a
 * descriptor grouped under a name read from a resource bundle. The bean class is resolved once at
 * class initialization and shared by every method, and lookup failures are rethrown as Error
 * rather than returned empty.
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

public class KeyPressManagerPanelBeanInfo
extends SimpleBeanInfo
{


    private static final Class beanClass = loadClass( "symantec.itools.awt.KeyPressManagerPanel" );

    /**
     * Turns the checked ClassNotFoundException into an unchecked error so the call can sit in a
     * static field initializer.
     */
    static Class loadClass( String s )
    {
        try
        {
            return Class.forName( s );
        }
        catch( ClassNotFoundException classnotfoundexception )
        {
            throw new NoClassDefFoundError( classnotfoundexception.getMessage()
);
        }
    }

    public KeyPressManagerPanelBeanInfo()
    {
    }


    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // An empty array, unlike null, stops automatic property analysis for this class, so
        // inherited properties come only through getAdditionalBeanInfo.
        return new PropertyDescriptor[0];

    }

    public Image getIcon( int i )
    {
        // Both the 16x16 colour (1) and mono (3) kinds get the same GIF; likewise for 32x32 (2 and
        // 4).
        if( i == 3 || i == 1 )
            return loadImage( "KeyPressManagerPanelC16.gif" );
        if( i == 4 || i == 2 )
            return loadImage( "KeyPressManagerPanelC32.gif" );
        // Any other kind yields null, meaning no icon.
        return null;

    }


    public BeanInfo[] getAdditionalBeanInfo()
    {
        try
        {
            // The Introspector merges these superclass descriptors with this class's own.
            BeanInfo abeaninfo[] = {
                Introspector.getBeanInfo( beanClass.getSuperclass() )
            }
;
            return abeaninfo;
        }
        catch( IntrospectionException introspectionexception )
        {
            throw new Error( introspectionexception.toString() );
        }
    }


    public MethodDescriptor[] getMethodDescriptors()
    {
        Vector vector = new Vector();
        ResourceBundle resourcebundle = ResourceBundle.getBundle( "symantec.itools.resources.ConnBundle" );
        try
        {
            // A null parameter-type array selects the no-argument overload; a missing method or
            // bundle key goes to the catch and becomes an Error prefixed with the method name.
            MethodDescriptor methoddescriptor = new MethodDescriptor( beanClass.getMethod( "removeDefaultButton", null ) );
            java.util.Vector vector1 = new Vector();
            String s2 = resourcebundle.getString( "removeDefaultButton" );
            vector1.addElement( new ConnectionDescriptor( "input", "void", "", "%name%.removeDefaultButton();", s2 ) );
            methoddescriptor.setValue( "CONNECTIONS", vector1 );
            vector.addElement( methoddescriptor );
        }
        catch( Exception exception )
        {
            throw new Error( "removeDefaultButton:: ".concat( String.valueOf( exception.toString()
) ) );
        }
        try
        {
            MethodDescriptor methoddescriptor1 = new MethodDescriptor( beanClass.getMethod( "removeCancelButton", null ) );
            java.util.Vector vector2 = new Vector();
            String s5 = resourcebundle.getString( "removeCancelButton" );
            vector2.addElement( new ConnectionDescriptor( "input", "void", "", "%name%.removeCancelButton();", s5 ) );
            methoddescriptor1.setValue( "CONNECTIONS", vector2 );
            vector.addElement( methoddescriptor1 );
        }
        catch( Exception exception1 )
        {
            throw new Error( "removeCancelButton:: ".concat( String.valueOf( exception1.toString()
) ) );
        }
        // Result order follows insertion: removeDefaultButton, then removeCancelButton.
        MethodDescriptor amethoddescriptor[] = new MethodDescriptor[vector.size()];
        vector.copyInto( amethoddescriptor );
        return amethoddescriptor;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        java.util.ResourceBundle resourcebundle = null;
        resourcebundle = ResourceBundle.getBundle( "symantec.itools.resources.GroupBundle" );
        // The same group name is used for both folder and toolbar.
        String s = resourcebundle.getString( "GroupAWTAdditions" );
        SymantecBeanDescriptor symantecbeandescriptor = new SymantecBeanDescriptor( beanClass );
        symantecbeandescriptor.setFolder( s );
        symantecbeandescriptor.setToolbar( s );
        symantecbeandescriptor.setWinHelp( "0x123B4" );
        return symantecbeandescriptor;
    }
}
