package gov.loc.zing.srw;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for searchRetrieveResponseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="searchRetrieveResponseType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://www.loc.gov/zing/srw/}responseType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="numberOfRecords" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger"/&gt;
 *         &lt;element name="resultSetId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="resultSetIdleTime" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" minOccurs="0"/&gt;
 *         &lt;element name="records" type="{http://www.loc.gov/zing/srw/}recordsType" minOccurs="0"/&gt;
 *         &lt;element name="nextRecordPosition" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" minOccurs="0"/&gt;
 *         &lt;element name="echoedSearchRetrieveRequest" type="{http://www.loc.gov/zing/srw/}echoedSearchRetrieveRequestType" minOccurs="0"/&gt;
 *         &lt;element name="diagnostics" type="{http://www.loc.gov/zing/srw/}diagnosticsType" minOccurs="0"/&gt;
 *         &lt;element name="extraResponseData" type="{http://www.loc.gov/zing/srw/}extraDataType" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "searchRetrieveResponseType", propOrder = {
    "numberOfRecords",
    "resultSetId",
    "resultSetIdleTime",
    "records",
    "nextRecordPosition",
    "echoedSearchRetrieveRequest",
    "diagnostics",
    "extraResponseData"
})
public class SearchRetrieveResponseType
    extends ResponseType
{

    // The only required element here. Zero is valid, as with an empty result.
    @XmlElement(required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger numberOfRecords;
    protected String resultSetId;
    // The schema requires a positive value, so zero or negatives are not schema-valid, yet the
    // setter accepts them.
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger resultSetIdleTime;
    // Optional wrapper. Null omits the records element, while a non-null RecordsType carries the
    // list.
    protected RecordsType records;
    // Positive when present. A null value leaves the element out.
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger nextRecordPosition;
    // Optional echoed request, omitted when null.
    protected EchoedSearchRetrieveRequestType echoedSearchRetrieveRequest;
    // Optional diagnostics. When null, the element is not written.
    protected DiagnosticsType diagnostics;
    protected ExtraDataType extraResponseData;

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
     * Gets the value of the resultSetId property.
     * 
     */
    public String getResultSetId() {
        return resultSetId;
    }

    /**
     * Sets the value of the resultSetId property.
     * 
     */
    public void setResultSetId(String value) {
        this.resultSetId = value;
    }

    /**
     * Gets the value of the resultSetIdleTime property.
     * 
     */
    public BigInteger getResultSetIdleTime() {
        return resultSetIdleTime;
    }

    /**
     * Sets the value of the resultSetIdleTime property.
     * 
     */
    public void setResultSetIdleTime(BigInteger value) {
        this.resultSetIdleTime = value;
    }

    /**
     * Gets the value of the records property.
     * 
     */
    public RecordsType getRecords() {
        return records;
    }

    /**
     * Sets the value of the records property.
     * 
     */
    public void setRecords(RecordsType value) {
        this.records = value;
    }

    /**
     * Gets the value of the nextRecordPosition property.
     * 
     */
    public BigInteger getNextRecordPosition() {
        return nextRecordPosition;
    }

    /**
     * Sets the value of the nextRecordPosition property.
     * 
     */
    public void setNextRecordPosition(BigInteger value) {
        this.nextRecordPosition = value;
    }

    /**
     * Gets the value of the echoedSearchRetrieveRequest property.
     * 
     */
    public EchoedSearchRetrieveRequestType getEchoedSearchRetrieveRequest() {
        return echoedSearchRetrieveRequest;
    }

    /**
     * Sets the value of the echoedSearchRetrieveRequest property.
     * 
     */
    public void setEchoedSearchRetrieveRequest(EchoedSearchRetrieveRequestType value) {
        this.echoedSearchRetrieveRequest = value;
    }

    /**
     * Gets the value of the diagnostics property.
     * 
     */
    public DiagnosticsType getDiagnostics() {
        return diagnostics;
    }

    /**
     * Sets the value of the diagnostics property.
     * 
     */
    public void setDiagnostics(DiagnosticsType value) {
        this.diagnostics = value;
    }

    /**
     * Gets the value of the extraResponseData property.
     * 
     */
    public ExtraDataType getExtraResponseData() {
        return extraResponseData;
    }

    /**
     * Sets the value of the extraResponseData property.
     * 
     */
    public void setExtraResponseData(ExtraDataType value) {
        this.extraResponseData = value;
    }

}
