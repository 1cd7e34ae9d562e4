package gov.loc.zing.cql.xcql;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for modifiersType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="modifiersType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.loc.gov/zing/cql/xcql/}modifier" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modifiersType", propOrder = {
    "modifier"
})
public class ModifiersType {

    // The schema calls for at least one modifier, yet an empty list marshals to an empty modifiers
    // element that will fail validation.
    @XmlElement(required = true)
    protected List<ModifierType> modifier;

    /**
     * Gets the value of the modifier property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the modifier property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getModifier().add(newItem);
     * </pre>
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link ModifierType }
     * 
     * 
     */
    public List<ModifierType> getModifier() {
        // The list is created lazily, so callers never get null, and a freshly built object stays
        // without a list until first access.
        if (modifier == null) {
            modifier = new ArrayList<ModifierType>();
        }
        // This is the live backing list, and any change to it changes what gets marshalled.
        return this.modifier;
    }

}
