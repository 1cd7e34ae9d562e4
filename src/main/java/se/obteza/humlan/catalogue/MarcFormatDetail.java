/*
 * Turns a table of catalogue record fields into a table of MARC detail entries. getAllDetail walks
 * each CatRecCon in the given table, and for each field whose code does not begin with "00" it
 * fetches that field's detail rows through Marc and copies them into CatRecDetailCon objects.
 * Results build up in one instance table that is never cleared, so a second getAllDetail call adds
 * to what earlier calls produced. The constructor opens the database connection, and it stays open
 * until close is called.
 */
package se.obteza.humlan.catalogue;

import java.sql.SQLException;
import java.util.Enumeration;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CatRecCon;
import se.obteza.humlan.database.ca.CatRecDetailCon;
import se.obteza.humlan.database.ca.Marc;
import se.obteza.humlan.database.ca.MarcDetailCon;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class MarcFormatDetail {

    private static Logger logger = Logger.getLogger(MarcFormatDetail.class);

    private OrderedTable<Integer, MarcDetailCon> marcDetailOrdTab = new OrderedTable<>();
    private OrderedTable<Integer, CatRecDetailCon> marcDOrdTab = new OrderedTable<>();
    private OrderedTable<Integer, CatRecCon> marcOrdTab;

    private Marc marc;
    private DBConn dbConn = null;

    public MarcFormatDetail() throws SQLException, ConnectionException {
        dbConn = new DBConn(this);
        marc = new Marc(dbConn);
    }

    /**
     * Returns the same accumulating table on every call, not a fresh one.
     */
    public OrderedTable<Integer, CatRecDetailCon> getAllDetail(
            OrderedTable<Integer, CatRecCon> mOrdTab)
            throws SQLException {

        this.marcOrdTab = mOrdTab;
        Enumeration<CatRecCon> enu = marcOrdTab.elements();

        while (enu.hasMoreElements()) {

            CatRecCon catRecCon = enu.nextElement();

            getDetail(catRecCon);
        }

        return marcDOrdTab;
    }

    private void setDOrdTab(OrderedTable<Integer, MarcDetailCon> marcDetailOrdTab,
            CatRecCon catRecCon) {

        Enumeration<MarcDetailCon> enumeration = marcDetailOrdTab.elements();
        MarcDetailCon marcRecordDetCon;

        while (enumeration.hasMoreElements()) {

            marcRecordDetCon = enumeration.nextElement();

            CatRecDetailCon catRecordDetCon = new CatRecDetailCon();
            catRecordDetCon.conceptIdStr = marcRecordDetCon.conceptIdStr;
            catRecordDetCon.endPosInt = marcRecordDetCon.endPosInt;
            catRecordDetCon.fieldCodeStr = catRecCon.fieldcodeStr;

            // A null or single-space indicator is stored as "_", so " " becomes "_" while "1" is
            // kept as "1"; ind2 below follows the same rule.
            if (marcRecordDetCon.ind1Str != null
                    && !marcRecordDetCon.ind1Str.equals(" ")) {
                catRecordDetCon.ind1Str = marcRecordDetCon.ind1Str;
            } else {
                catRecordDetCon.ind1Str = "_";
            }

            if (marcRecordDetCon.ind2Str != null
                    && !marcRecordDetCon.ind2Str.equals(" ")) {
                catRecordDetCon.ind2Str = marcRecordDetCon.ind2Str;
            } else {
                catRecordDetCon.ind2Str = "_";
            }

            catRecordDetCon.marcIdInt = marcRecordDetCon.marcIdInt;
            catRecordDetCon.marcStdIdInt = marcRecordDetCon.marcStdIdInt;

            catRecordDetCon.pfCodeStr = marcRecordDetCon.pfCodeStr;
            catRecordDetCon.startPosInt = marcRecordDetCon.startPosInt;
            catRecordDetCon.importBool = marcRecordDetCon.importBool;

            // Keyed by the detail row's own id, not by the field's marcIdInt, so one field may add
            // several entries.
            marcDOrdTab.put(marcRecordDetCon.idInt, catRecordDetCon);
        }
    }

    private void getDetail(CatRecCon catRecCon) throws SQLException {

        // The code must have at least two characters, or reading index 1 throws. For example,
        // "008" is skipped while "245" has its details fetched.
        char[] fieldcodeChArr = catRecCon.fieldcodeStr
                .toCharArray();

        // Field codes starting with "00" have no details
        if (fieldcodeChArr[0] != '0' || fieldcodeChArr[1] != '0') {

            // Replaces the field's previous contents on each call; only the latest field's rows
            // are kept here.
            marcDetailOrdTab = marc.getDetailForMarc(catRecCon.marcIdInt);

            setDOrdTab(marcDetailOrdTab, catRecCon);
        }
    }

    public void close() {

        try {
            dbConn.close();
        } catch (SQLException e) {
            // The failure is only logged and not rethrown, so callers of close never see it.
            logger.error("Error closing db connection");
        }
    }
}
