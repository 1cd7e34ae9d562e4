package com.sollalio.bookit.connect.common.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ResponseType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ResponseType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="cursor" type="Cursor" maxOccurs="unbounded"/>
 *         &lt;element name="parameter" type="ParameterType" maxOccurs="unbounded"/>
 *         &lt;element name="procedureName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseType", propOrder = {
    "cursor",
    "parameter",
    "procedureName"
})
public class ResponseType
{

    // One entry per returned cursor, matched by Cursor name.
    @XmlElement(required = true)
    protected List<Cursor>          cursor;
    // OUT and IN OUT values, each identified by its name or index attribute.
    @XmlElement(required = true)
    protected List<ParameterType>   parameter;
    @XmlElement(required = true)
    protected String                procedureName;

    /**
     * Gets the value of the cursor property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the cursor property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCursor().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Cursor }
     * 
     * 
     */
    public List<Cursor> getCursor()
    {
        // Lazily created. A call without cursors gives back an empty list.
        if (cursor == null)
        {
            cursor = new ArrayList<Cursor>();
        }
        return this.cursor;
    }

    /**
     * Gets the value of the parameter property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the parameter property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getParameter().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ParameterType }
     * 
     * 
     */
    public List<ParameterType> getParameter()
    {
        // Lazily created so that responses with no outputs still return a list.
        if (parameter == null)
        {
            parameter = new ArrayList<ParameterType>();
        }
        return this.parameter;
    }

    /**
     * Gets the value of the procedureName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getProcedureName()
    {
        return procedureName;
    }

    /**
     * Sets the value of the procedureName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setProcedureName(String value)
    {
        this.procedureName = value;
    }

}
