package gov.loc.marc21.slim;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * MARC21 Fields 001-009
 * 
 * <p>Java class for controlFieldType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="controlFieldType"&gt;
 *   &lt;simpleContent&gt;
 *     &lt;extension base="&lt;http://www.loc.gov/MARC21/slim&gt;controlDataType"&gt;
 *       &lt;attribute name="tag" use="required" type="{http://www.loc.gov/MARC21/slim}controltagDataType" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/simpleContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "controlFieldType", propOrder = {
    "value"
})
public class ControlFieldType
{

    // The field value is the element's text content, and tag is its only attribute, so a control
    // field has no subfields.
    @XmlValue
    protected String value;
    // Written as an attribute, for example tag="001".
    @XmlAttribute(name = "tag", required = true)
    protected String tag;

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
     * Gets the value of the tag property.
     * 
     */
    public String getTag() {
        // Can be null: the required flag is not checked when unmarshalling.
        return tag;
    }

    /**
     * Sets the value of the tag property.
     * 
     */
    public void setTag(String value) {
        // The parameter is named value, but it sets tag.
        this.tag = value;
    }

}
