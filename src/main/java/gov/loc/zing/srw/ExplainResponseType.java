package gov.loc.zing.srw;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for explainResponseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="explainResponseType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://www.loc.gov/zing/srw/}responseType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="record" type="{http://www.loc.gov/zing/srw/}recordType"/&gt;
 *         &lt;element name="echoedExplainRequest" type="{http://www.loc.gov/zing/srw/}explainRequestType" minOccurs="0"/&gt;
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
@XmlType(name = "explainResponseType", propOrder = {
    "record",
    "echoedExplainRequest",
    "diagnostics",
    "extraResponseData"
})
public class ExplainResponseType
    extends ResponseType
{

    // The only required element of this response. It must be set before marshalling so that the
    // output conforms to the schema.
    @XmlElement(required = true)
    protected RecordType record;
    // Optional echo of the request. A null value omits it.
    protected ExplainRequestType echoedExplainRequest;
    // Optional. When null, no diagnostics element is written.
    protected DiagnosticsType diagnostics;
    protected ExtraDataType extraResponseData;

    /**
     * Gets the value of the record property.
     * 
     */
    public RecordType getRecord() {
        return record;
    }

    /**
     * Sets the value of the record property.
     * 
     */
    public void setRecord(RecordType value) {
        this.record = value;
    }

    /**
     * Gets the value of the echoedExplainRequest property.
     * 
     */
    public ExplainRequestType getEchoedExplainRequest() {
        return echoedExplainRequest;
    }

    /**
     * Sets the value of the echoedExplainRequest property.
     * 
     */
    public void setEchoedExplainRequest(ExplainRequestType value) {
        this.echoedExplainRequest = value;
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
