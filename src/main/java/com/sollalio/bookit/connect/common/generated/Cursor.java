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
 * Java class for Cursor complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Cursor">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="metaData" type="CursorMetaData"/>
 *         &lt;element name="data" type="CursorData" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Cursor", propOrder = { "metaData", "data" })
public class Cursor
{

    // The names and types in metaData describe the columns of each row held in data.
    @XmlElement(required = true)
    protected CursorMetaData      metaData;
    // Each CursorData is one row. Its entries line up with the metaData columns by position.
    @XmlElement(required = true)
    protected List<CursorData> data;
    // This should match the name of the cursor parameter in the request, so the caller can pair
    // the two.
    @XmlAttribute(name = "name")
    protected String              name;

    /**
     * Gets the value of the metaData property.
     * 
     * @return possible object is {@link CursorMetaData }
     * 
     */
    public CursorMetaData getMetaData()
    {
        return metaData;
    }

    /**
     * Sets the value of the metaData property.
     * 
     * @param value
     *            allowed object is {@link CursorMetaData }
     * 
     */
    public void setMetaData(CursorMetaData value)
    {
        this.metaData = value;
    }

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
        // Null becomes an empty list here, so a cursor with no rows reads as an empty list.
        if (data == null)
        {
            data = new ArrayList<CursorData>();
        }
        return this.data;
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

}
