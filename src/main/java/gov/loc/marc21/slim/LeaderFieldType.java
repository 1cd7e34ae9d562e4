package gov.loc.marc21.slim;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * MARC21 Leader, 24 bytes
 * 
 * <p>Java class for leaderFieldType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="leaderFieldType"&gt;
 *   &lt;simpleContent&gt;
 *     &lt;extension base="&lt;http://www.loc.gov/MARC21/slim&gt;leaderDataType"&gt;
 *     &lt;/extension&gt;
 *   &lt;/simpleContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "leaderFieldType", propOrder = {
    "value"
})
public class LeaderFieldType
{

    // The leader text is the element content; its length is not checked here.
    @XmlValue
    protected String value;

    /**
     * Gets the value of the value property.
     * 
     */
    public String getValue() {
        // Null when the element had no text or was never set.
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(String value) {
        // A value of any length is stored and marshalled as given, not only 24 characters.
        this.value = value;
    }

}
