package gov.loc.marc21.slim;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * MARC21 Variable Data Fields 010-999
 * 
 * <p>Java class for dataFieldType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="dataFieldType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence maxOccurs="unbounded"&gt;
 *         &lt;element name="subfield" type="{http://www.loc.gov/MARC21/slim}subfieldatafieldType"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="tag" use="required" type="{http://www.loc.gov/MARC21/slim}tagDataType" /&gt;
 *       &lt;attribute name="ind1" use="required" type="{http://www.loc.gov/MARC21/slim}indicatorDataType" /&gt;
 *       &lt;attribute name="ind2" use="required" type="{http://www.loc.gov/MARC21/slim}indicatorDataType" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataFieldType", propOrder = {
    "subfield"
})
public class DataFieldType
{

    // Subfields keep the order they were added in.
    @XmlElement(required = true)
    protected List<SubfieldatafieldType> subfield;
    // The tag is stored as given; the tagDataType pattern is not checked here, so any text is
    // marshalled.
    @XmlAttribute(name = "tag", required = true)
    protected String tag;
    // An indicator is one character; a null indicator writes no attribute.
    @XmlAttribute(name = "ind1", required = true)
    protected String ind1;
    // Same rule as ind1: one character, and null writes no attribute.
    @XmlAttribute(name = "ind2", required = true)
    protected String ind2;

    /**
     * Gets the value of the subfield property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the subfield property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SubfieldatafieldType }
     * 
     * 
     */
    public List<SubfieldatafieldType> getSubfield() {
        // Created on first read, so the getter never returns null. The schema asks for at least
        // one subfield, but an empty list marshals with none and is not rejected here.
        if (subfield == null) {
            subfield = new ArrayList<SubfieldatafieldType>();
        }
        // The live list: adding to it is the only way to attach subfields.
        return this.subfield;
    }

    /**
     * Gets the value of the tag property.
     * 
     */
    public String getTag() {
        return tag;
    }

    /**
     * Sets the value of the tag property.
     * 
     */
    public void setTag(String value) {
        // No check on length or digits; for example "245" or "1234" are both kept.
        this.tag = value;
    }

    /**
     * Gets the value of the ind1 property.
     * 
     */
    public String getInd1() {
        return ind1;
    }

    /**
     * Sets the value of the ind1 property.
     * 
     */
    public void setInd1(String value) {
        // No length check; a value longer than one character is kept and marshalled as is.
        this.ind1 = value;
    }

    /**
     * Gets the value of the ind2 property.
     * 
     */
    public String getInd2() {
        return ind2;
    }

    /**
     * Sets the value of the ind2 property.
     * 
     */
    public void setInd2(String value) {
        this.ind2 = value;
    }

}
