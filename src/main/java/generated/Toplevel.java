package generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}CompleteSuggestion" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "completeSuggestion"
})
@XmlRootElement(name = "toplevel")
public class Toplevel {

    // One entry per suggestion, in the order the service ranks them. A reply with none gives an
    // empty list.
    @XmlElement(name = "CompleteSuggestion")
    protected List<CompleteSuggestion> completeSuggestion;

    /**
     * Gets the value of the completeSuggestion property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the completeSuggestion property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CompleteSuggestion }
     * 
     * 
     */
    public List<CompleteSuggestion> getCompleteSuggestion() {
        // The list is created on first read, not at construction, so this getter never returns
        // null and callers may add to it directly.
        if (completeSuggestion == null) {
            completeSuggestion = new ArrayList<CompleteSuggestion>();
        }
        // Entries added here are marshalled as CompleteSuggestion elements in list order.
        return this.completeSuggestion;
    }

}
