package com.sollalio.bookit.connect.common.generated;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.sollalio.bookit.connect.common.generated package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and
 * classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.sollalio.bookit.connect.common.generated
     * 
     */
    public ObjectFactory()
    {
    }

    /**
     * Create an instance of {@link BookItConnectMessage }
     * 
     */
    public BookItConnectMessage createBookItConnectMessage()
    {
        // This is the root element of both request and reply documents.
        return new BookItConnectMessage();
    }

    /**
     * Create an instance of {@link RequestType }
     * 
     */
    public RequestType createRequestType()
    {
        return new RequestType();
    }

    /**
     * Create an instance of {@link ResponseType }
     * 
     */
    public ResponseType createResponseType()
    {
        return new ResponseType();
    }

    /**
     * Create an instance of {@link BookItConnectError }
     * 
     */
    public BookItConnectError createBookItConnectError()
    {
        return new BookItConnectError();
    }

    /**
     * Create an instance of {@link ParameterType }
     * 
     */
    public ParameterType createParameterType()
    {
        return new ParameterType();
    }

    /**
     * Create an instance of {@link Cursor }
     * 
     */
    public Cursor createCursor()
    {
        return new Cursor();
    }

    /**
     * Create an instance of {@link CursorMetaData }
     * 
     */
    public CursorMetaData createCursorMetaData()
    {
        return new CursorMetaData();
    }

    /**
     * Create an instance of {@link CursorData }
     * 
     */
    public CursorData createCursorData()
    {
        return new CursorData();
    }

    /**
     * Create an instance of {@link Array }
     * 
     */
    public Array createArray()
    {
        // This is the generated Array type of this package, not java.sql.Array.
        return new Array();
    }

    /**
     * Create an instance of {@link Struct }
     * 
     */
    public Struct createStruct()
    {
        // This is the generated Struct type of this package, not java.sql.Struct.
        return new Struct();
    }

}
