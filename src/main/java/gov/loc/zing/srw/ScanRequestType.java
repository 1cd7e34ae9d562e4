package gov.loc.zing.srw;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for scanRequestType complex type.
 * 
 * <p>Only the version of requestType is bound; scanClause, responsePosition, maximumTerms,
 * stylesheet and extraRequestData are skipped on unmarshal, as no caller reads them.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scanRequestType")
public class ScanRequestType
    extends RequestType
{

}
