package gov.loc.zing.cql.xcql;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for booleanType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="booleanType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element ref="{http://www.loc.gov/zing/cql/xcql/}value"/>
 *         &lt;element ref="{http://www.loc.gov/zing/cql/xcql/}modifiers" minOccurs="0"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "booleanType", propOrder = {

})
public class BooleanType {

    // Required in the schema, but nothing here enforces it, so a null value is simply left out
    // when marshalled unless validation is on.
    @XmlElement(required = true)
    protected String value;
    // Optional; when null, no modifiers element is written, which is not the same as an empty
    // modifiers list.
    protected ModifiersType modifiers;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the modifiers property.
     * 
     * @return possible object is {@link ModifiersType }
     * 
     */
    public ModifiersType getModifiers() {
        return modifiers;
    }

    /**
     * Sets the value of the modifiers property.
     * 
     * @param value allowed object is {@link ModifiersType }
     * 
     */
    public void setModifiers(ModifiersType value) {
        this.modifiers = value;
    }

}
