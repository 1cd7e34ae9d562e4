/**
 * Binds this package's XCQL classes to the XCQL namespace, with qualified elements.
 */
@XmlSchema(namespace = "http://www.loc.gov/zing/cql/xcql/", elementFormDefault = XmlNsForm.QUALIFIED)
package gov.loc.zing.cql.xcql;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
