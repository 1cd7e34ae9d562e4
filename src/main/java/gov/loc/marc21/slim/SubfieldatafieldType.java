package gov.loc.marc21.slim;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for subfieldatafieldType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="subfieldatafieldType"&gt;
 *   &lt;simpleContent&gt;
 *     &lt;extension base="&lt;http://www.loc.gov/MARC21/slim&gt;subfieldDataType"&gt;
 *       &lt;attribute name="code" use="required" type="{http://www.loc.gov/MARC21/slim}subfieldcodeDataType" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/simpleContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "subfieldatafieldType", propOrder = {
    "value"
})
public class SubfieldatafieldType
{

    // The element's text. Because this class uses @XmlValue, it cannot also hold child elements,
    // so code is its only other member.
    @XmlValue
    protected String value;
    // The one-character subfield code, written as code="a".
    @XmlAttribute(name = "code", required = true)
    protected String code;

    /**
     * Gets the value of the value property.
     * 
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the code property.
     * 
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     */
    public void setCode(String value) {
        // Stored as given. Nothing here checks the schema's code type, so a longer string is
        // written unchanged, and a null one leaves out the required attribute.
        this.code = value;
    }

}
