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
 * Java class for Struct complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Struct">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="data" type="ParameterType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="SQLTypeName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Struct", propOrder = { "data" })
public class Struct
{

    // The positions here must follow the attribute order of SQLTypeName.
    @XmlElement(required = true)
    protected List<ParameterType> data;
    // The XML attribute is spelled SQLTypeName, unlike the sqlTypeName attribute of Array and
    // CursorData.
    @XmlAttribute(name = "SQLTypeName")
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
        // Lazily created so that an empty struct reads as an empty list.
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
    public String getSQLTypeName()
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
    public void setSQLTypeName(String value)
    {
        this.sqlTypeName = value;
    }

}
