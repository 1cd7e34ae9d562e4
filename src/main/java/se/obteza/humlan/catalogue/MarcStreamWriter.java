package se.obteza.humlan.catalogue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import gov.loc.marc21.slim.ControlFieldType;
import gov.loc.marc21.slim.DataFieldType;
import gov.loc.marc21.slim.RecordType;
import gov.loc.marc21.slim.SubfieldatafieldType;

/**
 * Writes MARC records to a stream as ISO 2709 (MARC21 exchange format): for each record the
 * leader, the directory, the fields and the record terminator. The record length and the base
 * address in the leader are filled in here; the rest of the leader is written as the record has
 * it. Lengths and starting positions count bytes in the given encoding.
 */

public class MarcStreamWriter implements MarcWriter {

    /**
     * The leader is a fixed 24 bytes, and the base address counts it.
     */
    private static final int LEADER_LENGTH = 24;

    private static final char SUBFIELD_DELIMITER = 0x1F;

    private static final char FIELD_TERMINATOR = 0x1E;

    private static final char RECORD_TERMINATOR = 0x1D;

    private OutputStream out;

    // A Java charset name, for example "UTF8".
    private String encoding;

    /**
     * @param out      the stream the records go to; close() closes it
     * @param encoding the charset the fields are written in
     */
    public MarcStreamWriter(OutputStream out, String encoding) {
        this.out = out;
        this.encoding = encoding;
    }

    /**
     * Writes one record. Control fields come first, then the data fields, each in list order. A
     * missing indicator is written as a blank, so the subfields always start two bytes into the
     * field.
     */
    public void write(RecordType outMarcRecord) throws Exception {
        // The directory and the fields are built separately first, since the leader in front needs
        // both their sizes.
        ByteArrayOutputStream directory = new ByteArrayOutputStream();
        ByteArrayOutputStream fields = new ByteArrayOutputStream();

        for (ControlFieldType controlField : outMarcRecord.getControlfield()) {
            addField(directory, fields, controlField.getTag(), controlField.getValue());
        }

        for (DataFieldType dataField : outMarcRecord.getDatafield()) {
            StringBuilder data = new StringBuilder();
            data.append(dataField.getInd1() == null ? " " : dataField.getInd1());
            data.append(dataField.getInd2() == null ? " " : dataField.getInd2());
            for (SubfieldatafieldType subField : dataField.getSubfield()) {
                data.append(SUBFIELD_DELIMITER);
                data.append(subField.getCode());
                data.append(subField.getValue());
            }
            addField(directory, fields, dataField.getTag(), data.toString());
        }
        // The directory's terminator goes into the directory buffer, so directory.size() below
        // includes it.
        directory.write(FIELD_TERMINATOR);

        // The data starts after the leader and the directory with its terminator; the record
        // ends with the record terminator.
        int baseAddress = LEADER_LENGTH + directory.size();
        // The final 1 is the record terminator. For example, two fields of 30 bytes in all give a
        // directory of 2 × 12 + 1 = 25 bytes, a base address of 49 and a record length of 80.
        int recordLength = baseAddress + fields.size() + 1;

        StringBuilder leader = new StringBuilder(outMarcRecord.getLeader().getValue());
        // Positions 0–4 take the record length and 12–16 the base address, zero-padded to five
        // digits, e.g. 00080 and 00049. The leader from the record must have at least 12
        // characters for the second replace.
        leader.replace(0, 5, String.format("%05d", recordLength));
        leader.replace(12, 17, String.format("%05d", baseAddress));

        out.write(leader.toString().getBytes(encoding));
        directory.writeTo(out);
        fields.writeTo(out);
        out.write(RECORD_TERMINATOR);
    }

    /**
     * Adds the field, with its terminator, to the fields and its entry to the directory: the tag,
     * the length in 4 digits and the starting position, counted from the first field, in 5.
     */
    private void addField(ByteArrayOutputStream directory, ByteArrayOutputStream fields, String tag,
            String data) throws IOException {
        // The length is counted on the encoded bytes with the terminator; in UTF-8 a character
        // such as é takes two.
        byte[] bytes = (data + FIELD_TERMINATOR).getBytes(encoding);
        // Each entry is 12 bytes: a 3-character tag, 4 digits of length and 5 of start. The start
        // is the fields size before this field is added, so the entry must be written first; the
        // first field starts at 00000.
        directory.write((tag + String.format("%04d%05d", bytes.length, fields.size())).getBytes(encoding));
        fields.write(bytes);
    }

    /**
     * Flushes and closes the stream.
     */
    public void close() throws Exception {
        out.flush();
        out.close();
    }

}
