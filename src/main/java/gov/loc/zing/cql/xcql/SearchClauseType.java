package gov.loc.zing.cql.xcql;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for searchClauseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="searchClauseType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element ref="{http://www.loc.gov/zing/cql/xcql/}index"/>
 *         &lt;element ref="{http://www.loc.gov/zing/cql/xcql/}relation"/>
 *         &lt;element ref="{http://www.loc.gov/zing/cql/xcql/}term"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "searchClauseType", propOrder = {

})
public class SearchClauseType {

    // An all group with three required children: each must appear exactly once, in any order, when
    // validated.
    @XmlElement(required = true)
    protected String index;
    // Unlike index and term, relation is a complex type, so a set-but-empty RelationType still
    // writes an element with no value.
    @XmlElement(required = true)
    protected RelationType relation;
    // The term is kept as given; nothing here trims it or rejects an empty string.
    @XmlElement(required = true)
    protected String term;

    /**
     * Gets the value of the index property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setIndex(String value) {
        this.index = value;
    }

    /**
     * Gets the value of the relation property.
     * 
     * @return possible object is {@link RelationType }
     * 
     */
    public RelationType getRelation() {
        return relation;
    }

    /**
     * Sets the value of the relation property.
     * 
     * @param value allowed object is {@link RelationType }
     * 
     */
    public void setRelation(RelationType value) {
        this.relation = value;
    }

    /**
     * Gets the value of the term property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTerm() {
        return term;
    }

    /**
     * Sets the value of the term property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setTerm(String value) {
        this.term = value;
    }

}
