package gov.loc.marc21.slim;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the gov.loc.marc21.slim package.
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes
 * representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Record_QNAME = new QName("http://www.loc.gov/MARC21/slim", "record");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: gov.loc.marc21.slim
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RecordType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.loc.gov/MARC21/slim", name = "record")
    public JAXBElement<RecordType> createRecord(RecordType value) {
        // The record element is the document root of a MARCXML record; unmarshalling one gives
        // this JAXBElement, whose getValue() is the RecordType.
        return new JAXBElement<RecordType>(_Record_QNAME, RecordType.class, null, value);
    }

}
