package gov.loc.zing.srw;

import gov.loc.zing.cql.xcql.OperandType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for echoedSearchRetrieveRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="echoedSearchRetrieveRequestType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://www.loc.gov/zing/srw/}requestType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="query" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="xQuery" type="{http://www.loc.gov/zing/cql/xcql/}operandType"/&gt;
 *         &lt;element name="startRecord" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" minOccurs="0" default="1"/&gt;
 *         &lt;element name="maximumRecords" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" minOccurs="0"/&gt;
 *         &lt;element name="recordPacking" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="recordSchema" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="recordXPath" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="resultSetTTL" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" minOccurs="0"/&gt;
 *         &lt;element name="sortKeys" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="xSortKeys" type="{http://www.loc.gov/zing/srw/}xSortKeysType" minOccurs="0"/&gt;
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
@XmlType(name = "echoedSearchRetrieveRequestType", propOrder = {
    "query",
    "xQuery",
    "startRecord",
    "maximumRecords",
    "recordPacking",
    "recordSchema",
    "recordXPath",
    "resultSetTTL",
    "sortKeys",
    "xSortKeys",
    "stylesheet",
    "extraRequestData"
})
public class EchoedSearchRetrieveRequestType
    extends RequestType
{

    // Required string form of the query. It is echoed back beside its parsed xQuery form.
    @XmlElement(required = true)
    protected String query;
    // Parsed form of the query. It must accompany the query string, and no code here derives one
    // from the other.
    @XmlElement(required = true)
    protected OperandType xQuery;
    // The default of 1 is not applied to the field. An absent element unmarshals as null, not 1.
    @XmlElement(defaultValue = "1")
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger startRecord;
    // Zero is valid here, unlike startRecord. A null value means the element was omitted, which is
    // not the same as zero.
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger maximumRecords;
    protected String recordPacking;
    protected String recordSchema;
    protected String recordXPath;
    // Non-negative by schema only, because the setter does not enforce the range.
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger resultSetTTL;
    protected String sortKeys;
    // Structured sort keys that sit next to the sortKeys string. Both may be set independently.
    protected XSortKeysType xSortKeys;
    // An anyURI stored as a plain String, with no validation.
    @XmlSchemaType(name = "anyURI")
    protected String stylesheet;
    // Optional. When null, the element is left out of the output.
    protected ExtraDataType extraRequestData;

    /**
     * Gets the value of the query property.
     * 
     */
    public String getQuery() {
        return query;
    }

    /**
     * Sets the value of the query property.
     * 
     */
    public void setQuery(String value) {
        this.query = value;
    }

    /**
     * Gets the value of the xQuery property.
     * 
     */
    public OperandType getXQuery() {
        return xQuery;
    }

    /**
     * Sets the value of the xQuery property.
     * 
     */
    public void setXQuery(OperandType value) {
        this.xQuery = value;
    }

    /**
     * Gets the value of the startRecord property.
     * 
     */
    public BigInteger getStartRecord() {
        return startRecord;
    }

    /**
     * Sets the value of the startRecord property.
     * 
     */
    public void setStartRecord(BigInteger value) {
        this.startRecord = value;
    }

    /**
     * Gets the value of the maximumRecords property.
     * 
     */
    public BigInteger getMaximumRecords() {
        return maximumRecords;
    }

    /**
     * Sets the value of the maximumRecords property.
     * 
     */
    public void setMaximumRecords(BigInteger value) {
        this.maximumRecords = value;
    }

    /**
     * Gets the value of the recordPacking property.
     * 
     */
    public String getRecordPacking() {
        return recordPacking;
    }

    /**
     * Sets the value of the recordPacking property.
     * 
     */
    public void setRecordPacking(String value) {
        this.recordPacking = value;
    }

    /**
     * Gets the value of the recordSchema property.
     * 
     */
    public String getRecordSchema() {
        return recordSchema;
    }

    /**
     * Sets the value of the recordSchema property.
     * 
     */
    public void setRecordSchema(String value) {
        this.recordSchema = value;
    }

    /**
     * Gets the value of the recordXPath property.
     * 
     */
    public String getRecordXPath() {
        return recordXPath;
    }

    /**
     * Sets the value of the recordXPath property.
     * 
     */
    public void setRecordXPath(String value) {
        this.recordXPath = value;
    }

    /**
     * Gets the value of the resultSetTTL property.
     * 
     */
    public BigInteger getResultSetTTL() {
        return resultSetTTL;
    }

    /**
     * Sets the value of the resultSetTTL property.
     * 
     */
    public void setResultSetTTL(BigInteger value) {
        this.resultSetTTL = value;
    }

    /**
     * Gets the value of the sortKeys property.
     * 
     */
    public String getSortKeys() {
        return sortKeys;
    }

    /**
     * Sets the value of the sortKeys property.
     * 
     */
    public void setSortKeys(String value) {
        this.sortKeys = value;
    }

    /**
     * Gets the value of the xSortKeys property.
     * 
     */
    public XSortKeysType getXSortKeys() {
        return xSortKeys;
    }

    /**
     * Sets the value of the xSortKeys property.
     * 
     */
    public void setXSortKeys(XSortKeysType value) {
        this.xSortKeys = value;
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
