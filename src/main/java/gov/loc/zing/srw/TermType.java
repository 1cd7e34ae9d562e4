package gov.loc.zing.srw;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for termType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="termType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="numberOfRecords" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" minOccurs="0"/&gt;
 *         &lt;element name="displayTerm" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="whereInList" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="extraTermData" type="{http://www.loc.gov/zing/srw/}extraDataType" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "termType", propOrder = {
    "value",
    "numberOfRecords",
    "displayTerm",
    "whereInList",
    "extraTermData"
})
public class TermType
{

    // Required term value. The setter does not reject null.
    @XmlElement(required = true)
    protected String value;
    // Non-negative by schema. Null means the count was not supplied, which is not the same as
    // zero.
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger numberOfRecords;
    // Optional display form. When null, the element is omitted.
    protected String displayTerm;
    // Optional free string. No value set is enforced here.
    protected String whereInList;
    // Optional extension data, omitted when null.
    protected ExtraDataType extraTermData;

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
     * Gets the value of the numberOfRecords property.
     * 
     */
    public BigInteger getNumberOfRecords() {
        return numberOfRecords;
    }

    /**
     * Sets the value of the numberOfRecords property.
     * 
     */
    public void setNumberOfRecords(BigInteger value) {
        this.numberOfRecords = value;
    }

    /**
     * Gets the value of the displayTerm property.
     * 
     */
    public String getDisplayTerm() {
        return displayTerm;
    }

    /**
     * Sets the value of the displayTerm property.
     * 
     */
    public void setDisplayTerm(String value) {
        this.displayTerm = value;
    }

    /**
     * Gets the value of the whereInList property.
     * 
     */
    public String getWhereInList() {
        return whereInList;
    }

    /**
     * Sets the value of the whereInList property.
     * 
     */
    public void setWhereInList(String value) {
        this.whereInList = value;
    }

    /**
     * Gets the value of the extraTermData property.
     * 
     */
    public ExtraDataType getExtraTermData() {
        return extraTermData;
    }

    /**
     * Sets the value of the extraTermData property.
     * 
     */
    public void setExtraTermData(ExtraDataType value) {
        this.extraTermData = value;
    }

}
