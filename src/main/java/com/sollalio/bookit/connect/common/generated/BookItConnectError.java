package com.sollalio.bookit.connect.common.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="errorMessage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="sqlErrorCode" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "errorMessage", "sqlErrorCode" })
@XmlRootElement(name = "BookItConnectError")
public class BookItConnectError
{

    // Both fields are optional. Either may be null after unmarshalling.
    protected String                 errorMessage;
    // This is an Integer rather than an int, so that a missing code stays null and is not read as
    // 0.
    protected Integer              sqlErrorCode;

    /**
     * Gets the value of the errorMessage property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getErrorMessage()
    {
        return errorMessage;
    }

    /**
     * Sets the value of the errorMessage property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setErrorMessage(String value)
    {
        this.errorMessage = value;
    }

    /**
     * Gets the value of the sqlErrorCode property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getSqlErrorCode()
    {
        return sqlErrorCode;
    }

    /**
     * Sets the value of the sqlErrorCode property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setSqlErrorCode(Integer value)
    {
        this.sqlErrorCode = value;
    }

}
