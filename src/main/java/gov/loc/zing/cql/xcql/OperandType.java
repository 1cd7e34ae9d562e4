package gov.loc.zing.cql.xcql;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for operandType complex type.
 * 
 * <p>A choice of a searchClause or a triple in the schema. Neither is bound; they are skipped on
 * unmarshal, as no caller reads the echoed query.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "operandType")
public class OperandType {

}
