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
 * Java class for RequestType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RequestType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="parentObject" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="procedureName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="cursor" type="ParameterType" maxOccurs="unbounded"/>
 *         &lt;element name="inOutParameter" type="ParameterType" maxOccurs="unbounded"/>
 *         &lt;element name="inParameter" type="ParameterType" maxOccurs="unbounded"/>
 *         &lt;element name="outParameter" type="ParameterType" maxOccurs="unbounded"/>
 *         &lt;element name="delayedCursor" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="locale" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="closeConnection" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestType", propOrder = {
    "parentObject",
    "procedureName",
    "cursor",
    "inOutParameter",
    "inParameter",
    "outParameter",
    "delayedCursor",
    "locale"
})
public class RequestType
{

    // The package or owner that procedureName is looked up under.
    @XmlElement(required = true)
    protected String                parentObject;
    @XmlElement(required = true)
    protected String                procedureName;
    // Cursor output parameters. Only the name and position are meaningful in them.
    @XmlElement(required = true)
    protected List<ParameterType>   cursor;
    @XmlElement(required = true)
    protected List<ParameterType>   inOutParameter;
    @XmlElement(required = true)
    protected List<ParameterType>   inParameter;
    @XmlElement(required = true)
    protected List<ParameterType>   outParameter;
    // This is a primitive, so a missing element unmarshals as false.
    protected boolean               delayedCursor;
    // The locale string used for this call's session.
    @XmlElement(required = true)
    protected String                locale;
    // This is boxed so that "not sent" can be told apart from an explicit false.
    @XmlAttribute(name = "closeConnection")
    protected Boolean               closeConnection;

    /**
     * Gets the value of the parentObject property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getParentObject()
    {
        return parentObject;
    }

    /**
     * Sets the value of the parentObject property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setParentObject(String value)
    {
        this.parentObject = value;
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
     * Objects of the following type(s) are allowed in the list {@link ParameterType }
     * 
     * 
     */
    public List<ParameterType> getCursor()
    {
        // Lazily created so that an absent element reads as empty and additions stick.
        if (cursor == null)
        {
            cursor = new ArrayList<ParameterType>();
        }
        return this.cursor;
    }

    /**
     * Gets the value of the inOutParameter property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the inOutParameter property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getInOutParameter().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ParameterType }
     * 
     * 
     */
    public List<ParameterType> getInOutParameter()
    {
        if (inOutParameter == null)
        {
            inOutParameter = new ArrayList<ParameterType>();
        }
        return this.inOutParameter;
    }

    /**
     * Gets the value of the inParameter property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the inParameter property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getInParameter().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ParameterType }
     * 
     * 
     */
    public List<ParameterType> getInParameter()
    {
        if (inParameter == null)
        {
            inParameter = new ArrayList<ParameterType>();
        }
        return this.inParameter;
    }

    /**
     * Gets the value of the outParameter property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the outParameter property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getOutParameter().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ParameterType }
     * 
     * 
     */
    public List<ParameterType> getOutParameter()
    {
        // OUT parameter values come back in ResponseType.parameter, not in this list.
        if (outParameter == null)
        {
            outParameter = new ArrayList<ParameterType>();
        }
        return this.outParameter;
    }

    /**
     * Gets the value of the delayedCursor property.
     * 
     */
    public boolean isDelayedCursor()
    {
        return delayedCursor;
    }

    /**
     * Sets the value of the delayedCursor property.
     * 
     */
    public void setDelayedCursor(boolean value)
    {
        this.delayedCursor = value;
    }

    /**
     * Gets the value of the locale property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLocale()
    {
        return locale;
    }

    /**
     * Sets the value of the locale property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setLocale(String value)
    {
        this.locale = value;
    }

    /**
     * Gets the value of the closeConnection property, true when it is not set.
     * 
     */
    
    public boolean isCloseConnection()
    {   
        // When the attribute is missing, the connection is closed after the call. A caller must
        // send false to keep the connection.
        if (closeConnection == null)
        {
            return true;
        }
        else
        {
            return closeConnection;
        }
    }

    /**
     * Sets the value of the closeConnection property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setCloseConnection(Boolean value)
    {
        this.closeConnection = value;
    }

}
