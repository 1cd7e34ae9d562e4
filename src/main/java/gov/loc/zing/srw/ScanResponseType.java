package gov.loc.zing.srw;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for scanResponseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="scanResponseType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://www.loc.gov/zing/srw/}responseType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="terms" type="{http://www.loc.gov/zing/srw/}termsType" minOccurs="0"/&gt;
 *         &lt;element name="echoedScanRequest" type="{http://www.loc.gov/zing/srw/}echoedScanRequestType" minOccurs="0"/&gt;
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
@XmlType(name = "scanResponseType", propOrder = {
    "terms",
    "echoedScanRequest",
    "diagnostics",
    "extraResponseData"
})
public class ScanResponseType
    extends ResponseType
{

    // Optional. A scan with no matching terms can leave this null.
    protected TermsType terms;
    // Optional copy of the scan request. When null, it is omitted.
    protected EchoedScanRequestType echoedScanRequest;
    // When null, no diagnostics element is written.
    protected DiagnosticsType diagnostics;
    // Optional extension data. When null, the element is omitted.
    protected ExtraDataType extraResponseData;

    /**
     * Gets the value of the terms property.
     * 
     */
    public TermsType getTerms() {
        return terms;
    }

    /**
     * Sets the value of the terms property.
     * 
     */
    public void setTerms(TermsType value) {
        this.terms = value;
    }

    /**
     * Gets the value of the echoedScanRequest property.
     * 
     */
    public EchoedScanRequestType getEchoedScanRequest() {
        return echoedScanRequest;
    }

    /**
     * Sets the value of the echoedScanRequest property.
     * 
     */
    public void setEchoedScanRequest(EchoedScanRequestType value) {
        this.echoedScanRequest = value;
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
