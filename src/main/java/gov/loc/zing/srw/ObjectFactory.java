package gov.loc.zing.srw;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java element interface generated in the gov.loc.zing.srw package.
 * 
 * JAXBContext.newInstance(SearchRetrieveResponseType.class) reads this registry from the same
 * package, so the searchRetrieveResponse root element of an SRU answer can be unmarshalled.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _SearchRetrieveResponse_QNAME = new QName("http://www.loc.gov/zing/srw/", "searchRetrieveResponse");

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SearchRetrieveResponseType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.loc.gov/zing/srw/", name = "searchRetrieveResponse")
    public JAXBElement<SearchRetrieveResponseType> createSearchRetrieveResponse(SearchRetrieveResponseType value) {
        return new JAXBElement<SearchRetrieveResponseType>(_SearchRetrieveResponse_QNAME, SearchRetrieveResponseType.class, null, value);
    }

}
