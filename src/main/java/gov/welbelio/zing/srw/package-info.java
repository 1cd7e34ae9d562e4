/**
 * QUALIFIED places every local element in the srw namespace. Changing it would alter element names
 * on the wire.
 */
@XmlSchema(namespace = "http://www.welbelio.gov/zing/srw/", elementFormDefault = XmlNsForm.QUALIFIED)
package gov.welbelio.zing.srw;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
