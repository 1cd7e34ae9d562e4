/**
 * The diagnostic elements and their children are qualified in the diagnostic namespace, which
 * keeps its trailing slash like the srw one.
 */
@XmlSchema(namespace = "http://www.loc.gov/zing/srw/diagnostic/", elementFormDefault = XmlNsForm.QUALIFIED)
package gov.loc.zing.srw.diagnostic;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
