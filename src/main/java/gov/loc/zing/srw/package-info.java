/**
 * Binds this package's classes to the srw namespace, with qualified elements.
 */
@XmlSchema(namespace = "http://www.loc.gov/zing/srw/", elementFormDefault = XmlNsForm.QUALIFIED)
package gov.loc.zing.srw;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
