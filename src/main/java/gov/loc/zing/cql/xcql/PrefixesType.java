package gov.loc.zing.cql.xcql;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for prefixesType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="prefixesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.loc.gov/zing/cql/xcql/}prefix" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "prefixesType", propOrder = {
    "prefix"
})
public class PrefixesType {

    // At least one prefix is required; an empty list gives an empty prefixes element that breaks
    // the schema.
    @XmlElement(required = true)
    protected List<PrefixType> prefix;

    /**
     * Gets the value of the prefix property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the prefix property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getPrefix().add(newItem);
     * </pre>
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link PrefixType }
     * 
     * 
     */
    public List<PrefixType> getPrefix() {
        // The list is made on first access, so reading it on an unmarshalled empty element gives
        // an empty list, not null.
        if (prefix == null) {
            prefix = new ArrayList<PrefixType>();
        }
        // This list is the live backing list, not a copy, and changes to it show up when
        // marshalled.
        return this.prefix;
    }

}
