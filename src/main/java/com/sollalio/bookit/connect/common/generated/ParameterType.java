package com.sollalio.bookit.connect.common.generated;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for ParameterType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ParameterType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="double" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="int" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="boolean" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="long" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *         &lt;element name="string" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="dateTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="blob" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="cursor" type="Cursor" minOccurs="0"/>
 *         &lt;element name="array" type="Array" minOccurs="0"/>
 *         &lt;element name="struct" type="Struct" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="typeName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="index" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="isNull" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="isUnicode" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParameterType", propOrder = {
    "_double",
    "_int",
    "_boolean",
    "_long",
    "string",
    "dateTime",
    "blob",
    "cursor",
    "array",
    "struct"
})
public class ParameterType
{

    // The boxed fields let an absent element stay null rather than becoming 0 or false.
    @XmlElement(name = "double")
    protected Double    _double;
    @XmlElement(name = "int")
    protected Integer   _int;
    @XmlElement(name = "boolean")
    protected Boolean   _boolean;
    @XmlElement(name = "long")
    protected Long      _long;
    protected String    string;
    // Goes through Adapter1, so the time is kept on the wire as xs:dateTime.
    @XmlElement(type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    @XmlSchemaType(name = "dateTime")
    protected Date      dateTime;
    // Travels as base64 text in the XML.
    protected byte []   blob;
    protected Cursor    cursor;
    protected Array     array;
    protected Struct    struct;
    // The JDBC type code of the value. It decides which slot is read.
    @XmlAttribute(name = "type")
    protected Integer   type;
    @XmlAttribute(name = "name")
    protected String    name;
    @XmlAttribute(name = "typeName")
    protected String    typeName;
    // The parameter position, used when the parameter is bound without a name.
    @XmlAttribute(name = "index")
    protected Integer   index;
    // A value of true means the value is SQL NULL, whatever the slots hold.
    @XmlAttribute(name = "isNull")
    protected Boolean   isNull;
    @XmlAttribute(name = "isUnicode")
    protected Boolean   isUnicode;

    /**
     * Gets the value of the double property.
     * 
     * @return possible object is {@link Double }
     * 
     */
    public Double getDouble()
    {
        return _double;
    }

    /**
     * Sets the value of the double property.
     * 
     * @param value
     *            allowed object is {@link Double }
     * 
     */
    public void setDouble(Double value)
    {
        this._double = value;
    }

    /**
     * Gets the value of the int property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getInt()
    {
        return _int;
    }

    /**
     * Sets the value of the int property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setInt(Integer value)
    {
        this._int = value;
    }

    /**
     * Gets the value of the boolean property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isBoolean()
    {
        return _boolean;
    }

    /**
     * Sets the value of the boolean property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setBoolean(Boolean value)
    {
        this._boolean = value;
    }

    /**
     * Gets the value of the long property.
     * 
     * @return possible object is {@link Long }
     * 
     */
    public Long getLong()
    {
        return _long;
    }

    /**
     * Sets the value of the long property.
     * 
     * @param value
     *            allowed object is {@link Long }
     * 
     */
    public void setLong(Long value)
    {
        this._long = value;
    }

    /**
     * Gets the value of the string property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getString()
    {
        return string;
    }

    /**
     * Sets the value of the string property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setString(String value)
    {
        this.string = value;
    }

    /**
     * Gets the value of the dateTime property.
     * 
     * @return possible object is {@link Date }
     * 
     */
    public Date getDateTime()
    {
        return dateTime;
    }

    /**
     * Sets the value of the dateTime property.
     * 
     * @param value
     *            allowed object is {@link Date }
     * 
     */
    public void setDateTime(Date value)
    {
        this.dateTime = value;
    }

    /**
     * Gets the value of the blob property.
     * 
     * @return possible object is byte[]
     */
    public byte [] getBlob()
    {
        return blob;
    }

    /**
     * Sets the value of the blob property.
     * 
     * @param value
     *            allowed object is byte[]
     */
    public void setBlob(byte [] value)
    {
        this.blob = value;
    }

    /**
     * Gets the value of the cursor property.
     * 
     * @return possible object is {@link Cursor }
     * 
     */
    public Cursor getCursor()
    {
        return cursor;
    }

    /**
     * Sets the value of the cursor property.
     * 
     * @param value
     *            allowed object is {@link Cursor }
     * 
     */
    public void setCursor(Cursor value)
    {
        this.cursor = value;
    }

    /**
     * Gets the value of the array property.
     * 
     * @return possible object is {@link Array }
     * 
     */
    public Array getArray()
    {
        return array;
    }

    /**
     * Sets the value of the array property.
     * 
     * @param value
     *            allowed object is {@link Array }
     * 
     */
    public void setArray(Array value)
    {
        this.array = value;
    }

    /**
     * Gets the value of the struct property.
     * 
     * @return possible object is {@link Struct }
     * 
     */
    public Struct getStruct()
    {
        return struct;
    }

    /**
     * Sets the value of the struct property.
     * 
     * @param value
     *            allowed object is {@link Struct }
     * 
     */
    public void setStruct(Struct value)
    {
        this.struct = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getType()
    {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setType(Integer value)
    {
        this.type = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Gets the value of the typeName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTypeName()
    {
        return typeName;
    }

    /**
     * Sets the value of the typeName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTypeName(String value)
    {
        this.typeName = value;
    }

    /**
     * Gets the value of the index property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getIndex()
    {
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setIndex(Integer value)
    {
        this.index = value;
    }

    /**
     * Gets the value of the isNull property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isIsNull()
    {
        return isNull;
    }

    /**
     * Sets the value of the isNull property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setIsNull(Boolean value)
    {
        this.isNull = value;
    }

    /**
     * Gets the value of the isUnicode property, false when it is not set.
     * 
     */
    public boolean isIsUnicode()
    { 
        // A missing attribute is read as false, which is the NORMAL form of use.
        if (isUnicode == null)
            return false;
        else
            return isUnicode;
    }
    
    /**
     * Sets the value of the isUnicode property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setIsUnicode(Boolean value)
    {
        this.isUnicode = value;
    }

}
