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
 * Java class for CursorData complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CursorData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="data" type="ParameterType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="sqlTypeName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CursorData", propOrder = { "data" })
public class CursorData
{

    // One entry per column, in the same order as the owning cursor's metaData.
    @XmlElement(required = true)
    protected List<ParameterType> data;
    // This is set when the row is an element of a typed collection.
    @XmlAttribute(name = "sqlTypeName")
    protected String              sqlTypeName;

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
     * Objects of the following type(s) are allowed in the list {@link ParameterType }
     * 
     * 
     */
    public List<ParameterType> getData()
    {
        // Created on first access, so callers can append without a null check.
        if (data == null)
        {
            data = new ArrayList<ParameterType>();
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
