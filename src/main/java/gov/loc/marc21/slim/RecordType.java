package gov.loc.marc21.slim;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for recordType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="recordType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence minOccurs="0"&gt;
 *         &lt;element name="leader" type="{http://www.loc.gov/MARC21/slim}leaderFieldType"/&gt;
 *         &lt;element name="controlfield" type="{http://www.loc.gov/MARC21/slim}controlFieldType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="datafield" type="{http://www.loc.gov/MARC21/slim}dataFieldType" maxOccurs="unbounded" minOccurs="0"/&gt;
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
    "leader",
    "controlfield",
    "datafield"
})
public class RecordType
{

    // Optional. A null leader writes no leader element.
    protected LeaderFieldType leader;
    // Control fields (tags 001-009) come before the data fields, each list in the order added.
    protected List<ControlFieldType> controlfield;
    // Data fields are always written after every control field, as propOrder fixes. A null list
    // and an empty list both write no datafield elements.
    protected List<DataFieldType> datafield;

    /**
     * Gets the value of the leader property.
     * 
     */
    public LeaderFieldType getLeader() {
        // Returns null when no leader was set or the input had none.
        return leader;
    }

    /**
     * Sets the value of the leader property.
     * 
     */
    public void setLeader(LeaderFieldType value) {
        // Passing null removes the leader. The schema's optional sequence needs a leader whenever
        // any control or data field is present, so a record with fields and no leader fails
        // validation.
        this.leader = value;
    }

    /**
     * Gets the value of the controlfield property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the controlfield property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ControlFieldType }
     * 
     * 
     */
    public List<ControlFieldType> getControlfield() {
        // The list is created on first access, so callers can add to it with no null check. The
        // field stays null until then.
        if (controlfield == null) {
            controlfield = new ArrayList<ControlFieldType>();
        }
        // No setter exists, so this returned list is the only way to change the control fields.
        return this.controlfield;
    }

    /**
     * Gets the value of the datafield property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the datafield property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DataFieldType }
     * 
     * 
     */
    public List<DataFieldType> getDatafield() {
        // Same lazy creation as the control field list: null until first read, then an empty list.
        if (datafield == null) {
            datafield = new ArrayList<DataFieldType>();
        }
        return this.datafield;
    }

}
