package se.obteza.humlan.catalogue;

import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.helpers.AttributesImpl;

import gov.loc.marc21.slim.ObjectFactory;
import gov.loc.marc21.slim.RecordType;

/**
 * Writes MARC records to a stream as one MARCXML collection, in UTF-8: a collection element in
 * the MARC21 slim namespace holding one record element for each record written. The collection
 * is begun when the writer is made and ended by close(), so a writer closed without any record
 * still gives a well-formed, empty collection.
 */

public class MarcXmlWriter implements MarcWriter {

    private static final String NAMESPACE = "http://www.loc.gov/MARC21/slim";

    private static final String COLLECTION = "collection";

    private OutputStream out;

    // Receives the document as SAX events and serialises it to out.
    private TransformerHandler handler;

    private Marshaller marshaller;

    private ObjectFactory objectFactory = new ObjectFactory();

    /**
     * @param out    the stream the collection goes to; close() closes it
     * @param indent true to indent the elements, one on each line
     */
    public MarcXmlWriter(OutputStream out, boolean indent) throws Exception {
        this.out = out;

        // The context is built from ObjectFactory, whose createRecord gives the record element
        // written below.
        marshaller = JAXBContext.newInstance(ObjectFactory.class).createMarshaller();
        // Each record goes into the open collection, not into a document of its own.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);

        // The cast gives the handler form of the factory, which takes the document as SAX events.
        handler = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
        Transformer transformer = handler.getTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        if (indent) {
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // This key is read by the Xalan-based transformer in the JDK; a transformer that does
            // not support it may throw IllegalArgumentException.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        }
        // The result must be set before the first event.
        handler.setResult(new StreamResult(out));

        handler.startDocument();
        // Declared before the collection starts, so the collection element carries the slim
        // namespace as its default.
        handler.startPrefixMapping("", NAMESPACE);
        handler.startElement(NAMESPACE, COLLECTION, COLLECTION, new AttributesImpl());
    }

    /**
     * Adds one record element to the collection.
     */
    public void write(RecordType outMarcRecord) throws Exception {
        // Each record goes as SAX events straight into the open collection.
        marshaller.marshal(objectFactory.createRecord(outMarcRecord), handler);
    }

    /**
     * Ends the collection and the document, then flushes and closes the stream.
     */
    public void close() throws Exception {
        // Ended in the reverse order of the start in the constructor.
        handler.endElement(NAMESPACE, COLLECTION, COLLECTION);
        handler.endPrefixMapping("");
        handler.endDocument();
        out.flush();
        out.close();
    }

}
