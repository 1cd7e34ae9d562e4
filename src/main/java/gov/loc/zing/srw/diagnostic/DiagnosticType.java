package gov.loc.zing.srw.diagnostic;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for diagnosticType complex type.
 * 
 * <p>Only details and message are bound; the uri element is skipped on unmarshal.
 * 
 * <pre>
 * &lt;complexType name="diagnosticType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="details" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "diagnosticType", propOrder = {
    "details",
    "message"
})
public class DiagnosticType
{

    // Optional; null when the server sends no details.
    protected String details;
    // Optional human-readable text, for example "First record position out of range".
    protected String message;

    /**
     * Gets the value of the details property.
     * 
     */
    public String getDetails() {
        // There are no setters; with FIELD access JAXB writes details and message directly on
        // unmarshal.
        return details;
    }

    /**
     * Gets the value of the message property.
     * 
     */
    public String getMessage() {
        // Optional in the schema, so null when the element was absent; check before display.
        return message;
    }

}
