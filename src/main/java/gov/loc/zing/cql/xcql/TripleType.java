package gov.loc.zing.cql.xcql;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tripleType complex type.
 * 
 * <p>Prefixes, boolean, leftOperand and rightOperand in the schema. None is bound; they are
 * skipped on unmarshal, as no caller reads them.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tripleType")
public class TripleType {

}
