package se.obteza.humlan.catalogue;

import gov.loc.marc21.slim.RecordType;

/**
 * Receives MARC records one at a time and writes them out.
 */

public interface MarcWriter {

    /**
     * Called once for each record, in output order.
     */
    public void write(RecordType outMarcRecord) throws Exception;

    /**
     * Called after the last record.
     */
    public void close() throws Exception;

}
