/*
 * Runs the two MARC writers on the same pair of records and on no records at all. The
 * MarcStreamWriter output is walked as ISO 2709: each leader gives the record length and base
 * address, the directory gives each field's length and start, and the 245 field's bytes are
 * decoded and compared. The MarcXmlWriter output is parsed with a namespace-aware DOM, and each
 * record element is unmarshalled with JAXB. Records go through write and then close; the empty
 * case calls close alone.
 */
package se.obteza.humlan.catalogue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import gov.loc.marc21.slim.ControlFieldType;
import gov.loc.marc21.slim.DataFieldType;
import gov.loc.marc21.slim.LeaderFieldType;
import gov.loc.marc21.slim.ObjectFactory;
import gov.loc.marc21.slim.RecordType;
import gov.loc.marc21.slim.SubfieldatafieldType;

/**
 * The MARC export of the cataloguing frame: two records, and an empty selection, through each
 * writer.
 */
public class MarcWritersTest {

    private static final String NAMESPACE = "http://www.loc.gov/MARC21/slim";

    /** A record as CaCatRec.getMarc builds it; a null leader value stands for the blank one. */
    private static RecordType record(String leaderStr, String idStr, String ind1, String titleStr) {
        RecordType record = new RecordType();
        LeaderFieldType leader = new LeaderFieldType();
        leader.setValue(leaderStr);
        record.setLeader(leader);
        ControlFieldType controlField = new ControlFieldType();
        controlField.setTag("001");
        controlField.setValue(idStr);
        record.getControlfield().add(controlField);
        DataFieldType dataField = new DataFieldType();
        dataField.setTag("245");
        dataField.setInd1(ind1);
        dataField.setInd2("0");
        for (String[] codeValue : new String[][] { { "a", titleStr }, { "c", "Astrid & Ingrid" } }) {
            SubfieldatafieldType subField = new SubfieldatafieldType();
            subField.setCode(codeValue[0]);
            subField.setValue(codeValue[1]);
            dataField.getSubfield().add(subField);
        }
        record.getDatafield().add(dataField);
        return record;
    }

    private static RecordType[] twoRecords() {
        // The second record has a leader of 24 spaces and a null first indicator, which the ISO
        // 2709 test expects written as a space.
        return new RecordType[] { record("00000nam a2200000 a 4500", "12345", "1", "Pippi L\u00e5ngstrump"),
                record("                        ", "678", null, "Emil") };
    }

    @Test
    public void iso2709RecordsHaveTheirLengthsAndDirectory() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MarcWriter mwriter = new MarcStreamWriter(out, "UTF8");
        for (RecordType record : twoRecords()) {
            mwriter.write(record);
        }
        mwriter.close();

        byte[] bytes = out.toByteArray();
        int start = 0;
        // Each expected 245 body is the two indicators, then 0x1F, code and value for each
        // subfield; the field terminator 0x1E is appended at the comparison.
        String[] titles = { "1" + "0\u001Fa" + "Pippi L\u00e5ngstrump" + "\u001Fc" + "Astrid & Ingrid",
                " " + "0\u001Fa" + "Emil" + "\u001Fc" + "Astrid & Ingrid" };
        for (int r = 0; r < 2; r++) {
            // For the first record, the 001 field is "12345" plus 0x1E, 6 bytes, and 245 is 39
            // bytes, since å takes two bytes in UTF-8. So base is 49, titleStart is 6 and length
            // is 49 + 6 + 39 + 1 = 95, the last byte being the record terminator 0x1D. The second
            // record, with fields of 4 and 26 bytes, is 80 long and starts at 95.
            String leader = new String(bytes, start, 24, StandardCharsets.US_ASCII);
            int length = Integer.parseInt(leader.substring(0, 5));
            int base = Integer.parseInt(leader.substring(12, 17));
            assertEquals(r == 0 ? "nam a22" : "       ", leader.substring(5, 12));
            assertEquals(0x1D, bytes[start + length - 1]);
            // Leader of 24 bytes, two 12-byte directory entries, and one 0x1E closing the
            // directory.
            assertEquals(24 + 2 * 12 + 1, base);
            assertEquals(0x1E, bytes[start + base - 1]);
            String directory = new String(bytes, start + 24, 24, StandardCharsets.US_ASCII);
            assertEquals("001", directory.substring(0, 3));
            assertEquals("245", directory.substring(12, 15));
            int titleLength = Integer.parseInt(directory.substring(15, 19));
            int titleStart = Integer.parseInt(directory.substring(19, 24));
            // Each entry is tag (3), length (4) and start (5); the 245 field starts where 001,
            // which starts at 0, ends.
            assertEquals(Integer.parseInt(directory.substring(3, 7)), titleStart);
            // The 245 field is last and ends just before the record terminator; lengths and starts
            // count bytes, which the byte-range copy and UTF-8 decode need.
            assertEquals(length - base - 1, titleStart + titleLength);
            byte[] title = Arrays.copyOfRange(bytes, start + base + titleStart, start + base + titleStart + titleLength);
            assertEquals(titles[r] + "\u001E", new String(title, StandardCharsets.UTF_8));
            start += length;
        }
        // No bytes follow the second record.
        assertEquals(bytes.length, start);
    }

    @Test
    public void marcXmlCollectionReadsBackToTwoRecords() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MarcWriter mwriter = new MarcXmlWriter(out, true);
        for (RecordType record : twoRecords()) {
            mwriter.write(record);
        }
        mwriter.close();

        String xml = out.toString("UTF-8");
        // Expects each record on its own line, indented by two spaces.
        assertTrue(xml.contains("\n  <record"), xml);
        NodeList records = parse(out.toByteArray()).getDocumentElement().getElementsByTagNameNS(NAMESPACE, "record");
        assertEquals(2, records.getLength());
        Unmarshaller unmarshaller = JAXBContext.newInstance(ObjectFactory.class).createUnmarshaller();
        // Each record node unmarshals to a JAXBElement whose value is the RecordType.
        RecordType first = (RecordType) ((JAXBElement<?>) unmarshaller.unmarshal(records.item(0))).getValue();
        RecordType second = (RecordType) ((JAXBElement<?>) unmarshaller.unmarshal(records.item(1))).getValue();
        assertEquals("00000nam a2200000 a 4500", first.getLeader().getValue());
        assertEquals("Pippi L\u00e5ngstrump", first.getDatafield().get(0).getSubfield().get(0).getValue());
        assertEquals("678", second.getControlfield().get(0).getValue());
        assertEquals("Astrid & Ingrid", second.getDatafield().get(0).getSubfield().get(1).getValue());
    }

    @Test
    public void emptySelectionGivesEmptyOutput() throws Exception {
        ByteArrayOutputStream iso = new ByteArrayOutputStream();
        // Closing without any write gives no bytes at all for ISO 2709, while the XML writer still
        // gives an empty collection root in the MARCXML namespace.
        new MarcStreamWriter(iso, "UTF8").close();
        assertEquals(0, iso.size());

        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        new MarcXmlWriter(xml, true).close();
        Document document = parse(xml.toByteArray());
        assertEquals(NAMESPACE, document.getDocumentElement().getNamespaceURI());
        assertEquals("collection", document.getDocumentElement().getLocalName());
        assertEquals(0, document.getDocumentElement().getElementsByTagNameNS(NAMESPACE, "record").getLength());
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getElementsByTagNameNS finds nothing, and getNamespaceURI
        // and getLocalName return null.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }
}
