/*
 * Builds one MARC record in memory from the generated JAXB types: a leader, control field 001, and
 * data fields 100 and 245. It marshals the record to MARCXML through a context made from
 * ObjectFactory, then unmarshals the text back. The assertions check the XML text for the 245
 * attributes and the namespace. They then compare the read-back leader, control field, indicators
 * and subfields with what went in, including a non-ASCII letter and an ampersand.
 */
package gov.loc.marc21.slim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import org.junit.jupiter.api.Test;

/**
 * A MARC record as cataloguing builds it, written to MARCXML and read back.
 */
public class RecordTypeTest {

    /**
     * Reads codeValues as code/value pairs in order: ("a", "X", "c", "Y") gives subfield a=X, then
     * c=Y; an odd count makes the last codeValues[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static DataFieldType dataField(String tag, String ind1, String ind2, String... codeValues) {
        DataFieldType dataField = new DataFieldType();
        dataField.setTag(tag);
        dataField.setInd1(ind1);
        dataField.setInd2(ind2);
        for (int i = 0; i < codeValues.length; i += 2) {
            SubfieldatafieldType subField = new SubfieldatafieldType();
            subField.setCode(codeValues[i]);
            subField.setValue(codeValues[i + 1]);
            dataField.getSubfield().add(subField);
        }
        return dataField;
    }

    @Test
    public void recordSurvivesMarcXmlRoundTrip() throws Exception {
        RecordType record = new RecordType();
        LeaderFieldType leader = new LeaderFieldType();
        leader.setValue("00000nam a2200000 a 4500");
        record.setLeader(leader);
        ControlFieldType controlField = new ControlFieldType();
        controlField.setTag("001");
        controlField.setValue("12345");
        record.getControlfield().add(controlField);
        record.getDatafield().add(dataField("100", "1", " ", "a", "Lindgren, Astrid"));
        record.getDatafield().add(dataField("245", "1", "0", "a", "Pippi L\u00e5ngstrump", "c", "Astrid & Ingrid"));

        JAXBContext context = JAXBContext.newInstance(ObjectFactory.class);
        StringWriter xml = new StringWriter();
        // createRecord wraps the record so the marshaller has a root element; the contains checks
        // below rely on the marshaller writing tag, ind1 and ind2 in that order, with double
        // quotes.
        context.createMarshaller().marshal(new ObjectFactory().createRecord(record), xml);
        assertTrue(xml.toString().contains("datafield tag=\"245\" ind1=\"1\" ind2=\"0\""), xml.toString());
        assertTrue(xml.toString().contains("http://www.loc.gov/MARC21/slim"), xml.toString());

        // The record comes back wrapped in a JAXBElement, whose value is the RecordType.
        RecordType back = (RecordType) ((JAXBElement<?>) context.createUnmarshaller()
                .unmarshal(new StringReader(xml.toString()))).getValue();
        assertEquals("00000nam a2200000 a 4500", back.getLeader().getValue());
        assertEquals("001", back.getControlfield().get(0).getTag());
        assertEquals("12345", back.getControlfield().get(0).getValue());
        assertEquals(2, back.getDatafield().size());
        DataFieldType title = back.getDatafield().get(1);
        assertEquals("245", title.getTag());
        assertEquals("1", title.getInd1());
        assertEquals("0", title.getInd2());
        // A blank second indicator must come back as one space, neither trimmed nor empty.
        assertEquals(" ", back.getDatafield().get(0).getInd2());
        assertEquals(2, title.getSubfield().size());
        assertEquals("c", title.getSubfield().get(1).getCode());
        assertEquals("Astrid & Ingrid", title.getSubfield().get(1).getValue());
        assertEquals("Pippi L\u00e5ngstrump", title.getSubfield().get(0).getValue());
    }
}
