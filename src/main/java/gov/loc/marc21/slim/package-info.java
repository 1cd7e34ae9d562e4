/**
 * Binds this package's classes to the MARC21 slim namespace, with qualified elements.
 */
@XmlSchema(namespace = "http://www.loc.gov/MARC21/slim", elementFormDefault = XmlNsForm.QUALIFIED)
package gov.loc.marc21.slim;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
