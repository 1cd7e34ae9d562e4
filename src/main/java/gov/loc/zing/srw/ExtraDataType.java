package gov.loc.zing.srw;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for extraDataType complex type.
 * 
 * <p>Holds any elements (xs:any) in the schema. They are not bound and are skipped on unmarshal,
 * as no caller reads them.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "extraDataType")
public class ExtraDataType
{

}
