package gov.loc.zing.srw;

import gov.loc.zing.cql.xcql.SearchClauseType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for echoedScanRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="echoedScanRequestType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://www.loc.gov/zing/srw/}requestType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="scanClause" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="xScanClause" type="{http://www.loc.gov/zing/cql/xcql/}searchClauseType"/&gt;
 *         &lt;element name="responsePosition" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" minOccurs="0" default="1"/&gt;
 *         &lt;element name="maximumTerms" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" minOccurs="0"/&gt;
 *         &lt;element name="stylesheet" type="{http://www.w3.org/2001/XMLSchema}anyURI" minOccurs="0"/&gt;
 *         &lt;element name="extraRequestData" type="{http://www.loc.gov/zing/srw/}extraDataType" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "echoedScanRequestType", propOrder = {
    "scanClause",
    "xScanClause",
    "responsePosition",
    "maximumTerms",
    "stylesheet",
    "extraRequestData"
})
public class EchoedScanRequestType
    extends RequestType
{

    // Marked required, so JAXB emits this element even when the field is null. The required flag
    // is not checked by the setter, so a null value still serializes.
    @XmlElement(required = true)
    protected String scanClause;
    // The structured form of the scan clause. It is required alongside the string form, and
    // nothing in this class keeps the two in agreement.
    @XmlElement(required = true)
    protected SearchClauseType xScanClause;
    // The default of 1 is schema metadata only. When the element is absent the field stays null
    // after unmarshalling, and callers must apply the default themselves.
    @XmlElement(defaultValue = "1")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger responsePosition;
    // The schema restricts this to positive integers, but BigInteger accepts zero or negatives and
    // the setter does not reject them.
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger maximumTerms;
    // An anyURI kept as a plain String, so no URI syntax check happens here.
    @XmlSchemaType(name = "anyURI")
    protected String stylesheet;
    // Optional. A null value makes the marshaller omit the element.
    protected ExtraDataType extraRequestData;

    /**
     * Gets the value of the scanClause property.
     * 
     */
    public String getScanClause() {
        return scanClause;
    }

    /**
     * Sets the value of the scanClause property.
     * 
     */
    public void setScanClause(String value) {
        this.scanClause = value;
    }

    /**
     * Gets the value of the xScanClause property.
     * 
     */
    public SearchClauseType getXScanClause() {
        return xScanClause;
    }

    /**
     * Sets the value of the xScanClause property.
     * 
     */
    public void setXScanClause(SearchClauseType value) {
        this.xScanClause = value;
    }

    /**
     * Gets the value of the responsePosition property.
     * 
     */
    public BigInteger getResponsePosition() {
        return responsePosition;
    }

    /**
     * Sets the value of the responsePosition property.
     * 
     */
    public void setResponsePosition(BigInteger value) {
        this.responsePosition = value;
    }

    /**
     * Gets the value of the maximumTerms property.
     * 
     */
    public BigInteger getMaximumTerms() {
        return maximumTerms;
    }

    /**
     * Sets the value of the maximumTerms property.
     * 
     */
    public void setMaximumTerms(BigInteger value) {
        this.maximumTerms = value;
    }

    /**
     * Gets the value of the stylesheet property.
     * 
     */
    public String getStylesheet() {
        return stylesheet;
    }

    /**
     * Sets the value of the stylesheet property.
     * 
     */
    public void setStylesheet(String value) {
        this.stylesheet = value;
    }

    /**
     * Gets the value of the extraRequestData property.
     * 
     */
    public ExtraDataType getExtraRequestData() {
        return extraRequestData;
    }

    /**
     * Sets the value of the extraRequestData property.
     * 
     */
    public void setExtraRequestData(ExtraDataType value) {
        this.extraRequestData = value;
    }

}
