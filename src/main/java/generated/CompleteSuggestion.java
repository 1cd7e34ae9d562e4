package generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element name="suggestion"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;attribute name="data" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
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
    "suggestion"
})
public class CompleteSuggestion {

    // The required flag is not enforced while unmarshalling, so a CompleteSuggestion that has no
    // suggestion element leaves this field null.
    @XmlElement(required = true)
    protected CompleteSuggestion.Suggestion suggestion;

    /**
     * Gets the value of the suggestion property.
     * 
     * @return
     *     possible object is
     *     {@link CompleteSuggestion.Suggestion }
     *     
     */
    public CompleteSuggestion.Suggestion getSuggestion() {
        // Can be null when the element was absent, so callers must check before reading the data.
        return suggestion;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The suggested query text is the data attribute, for example
     * &lt;suggestion data="harry potter"/&gt;.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Suggestion {

        /**
         * A suggestion element without a data attribute leaves this null.
         */
        @XmlAttribute(name = "data")
        protected String data;

        /**
         * Gets the value of the data property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getData() {
            // Can be null; see the field.
            return data;
        }

    }

}
