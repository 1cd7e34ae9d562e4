package gov.loc.zing.srw;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for recordType complex type.
 * 
 * <p>Only recordData is bound; recordSchema, recordPacking, recordPosition and extraRecordData
 * are skipped on unmarshal, as the client reads the record itself and nothing else.
 * 
 * <pre>
 * &lt;complexType name="recordType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="recordData" type="{http://www.loc.gov/zing/srw/}stringOrXmlFragment"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recordType", propOrder = {
    "recordData"
})
public class RecordType
{

    // With recordPacking "xml" the record arrives as a DOM element in the content list; with
    // "string" it arrives as text.
    @XmlElement(required = true)
    protected StringOrXmlFragment recordData;

    /**
     * Gets the value of the recordData property.
     * 
     */
    public StringOrXmlFragment getRecordData() {
        // There is no setter, so this is only filled by unmarshalling. Callers must check whether
        // the content holds a DOM element or text, depending on the record packing.
        return recordData;
    }

}
