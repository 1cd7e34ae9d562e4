package gov.loc.zing.srw;

import gov.loc.zing.srw.diagnostic.DiagnosticType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for diagnosticsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="diagnosticsType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{http://www.loc.gov/zing/srw/diagnostic/}diagnostic" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "diagnosticsType", propOrder = {
    "diagnostic"
})
public class DiagnosticsType
{

    // The diagnostic elements are in the diagnostic namespace, not in the srw one.
    @XmlElement(namespace = "http://www.loc.gov/zing/srw/diagnostic/", required = true)
    protected List<DiagnosticType> diagnostic;

    /**
     * Gets the value of the diagnostic property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the diagnostic property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DiagnosticType }
     * 
     * 
     */
    public List<DiagnosticType> getDiagnostic() {
        // The list is created on first access, so this getter never returns null even when no
        // diagnostic element was read. Direct reads of the field can still see null.
        if (diagnostic == null) {
            diagnostic = new ArrayList<DiagnosticType>();
        }
        // The schema wants at least one diagnostic, but an empty list is not rejected here and
        // marshals with no diagnostic children.
        return this.diagnostic;
    }

}
