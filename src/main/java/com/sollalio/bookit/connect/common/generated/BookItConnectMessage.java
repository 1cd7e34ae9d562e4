package com.sollalio.bookit.connect.common.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element ref="ProcedureRequest" minOccurs="0"/>
 *         &lt;element ref="ProcedureResponse" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "procedureRequest", "procedureResponse" })
@XmlRootElement(name = "BookItConnectMessage")
public class BookItConnectMessage
{

    // The same root element carries either a request, a response, or both. Each may be null.
    @XmlElement(name = "ProcedureRequest")
    protected RequestType        procedureRequest;
    // This is filled in on the reply path. It stays null in a message that only carries a request.
    @XmlElement(name = "ProcedureResponse")
    protected ResponseType       procedureResponse;

    /**
     * Gets the value of the procedureRequest property.
     * 
     * @return possible object is {@link RequestType }
     * 
     */
    public RequestType getProcedureRequest()
    {
        return procedureRequest;
    }

    /**
     * Sets the value of the procedureRequest property.
     * 
     * @param value
     *            allowed object is {@link RequestType }
     * 
     */
    public void setProcedureRequest(RequestType value)
    {
        this.procedureRequest = value;
    }

    /**
     * Gets the value of the procedureResponse property.
     * 
     * @return possible object is {@link ResponseType }
     * 
     */
    public ResponseType getProcedureResponse()
    {
        return procedureResponse;
    }

    /**
     * Sets the value of the procedureResponse property.
     * 
     * @param value
     *            allowed object is {@link ResponseType }
     * 
     */
    public void setProcedureResponse(ResponseType value)
    {
        this.procedureResponse = value;
    }

}
