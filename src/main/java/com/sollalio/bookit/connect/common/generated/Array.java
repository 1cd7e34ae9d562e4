package com.sollalio.bookit.connect.common.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Array complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Array">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="data" type="CursorData" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="sqlTypeName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Array", propOrder = { "data" })
public class Array
{

    // The JAXB schema says required, but the field stays null until getData is called or the XML
    // is read.
    @XmlElement(required = true)
    protected List<CursorData> data;
    // The database collection type name that the elements are built as.
    @XmlAttribute(name = "sqlTypeName")
    protected String sqlTypeName;

    /**
     * Gets the value of the data property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the data property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getData().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link CursorData }
     * 
     * 
     */
    public List<CursorData> getData()
    {
        // Lazy creation means an absent element unmarshals to an empty list, never to null.
        if (data == null)
        {
            data = new ArrayList<CursorData>();
        }
        return this.data;
    }

    /**
     * Gets the value of the sqlTypeName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSqlTypeName()
    {
        return sqlTypeName;
    }

    /**
     * Sets the value of the sqlTypeName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSqlTypeName(String value)
    {
        this.sqlTypeName = value;
    }

}
