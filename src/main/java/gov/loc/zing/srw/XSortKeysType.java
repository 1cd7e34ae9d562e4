package gov.loc.zing.srw;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for xSortKeysType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="xSortKeysType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="sortKey" type="{http://www.loc.gov/zing/srw/}sortKeyType" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xSortKeysType", propOrder = {
    "sortKey"
})
public class XSortKeysType
{

    // At least one sortKey is required by schema, though an empty list is not blocked. The field
    // is null until first accessed.
    @XmlElement(required = true)
    protected List<SortKeyType> sortKey;

    /**
     * Gets the value of the sortKey property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sortKey property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSortKey().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SortKeyType }
     * 
     * 
     */
    public List<SortKeyType> getSortKey() {
        // Lazy creation guarantees the getter never returns null.
        if (sortKey == null) {
            sortKey = new ArrayList<SortKeyType>();
        }
        // Returns the live list, so edits by callers change this object's content.
        return this.sortKey;
    }

}
