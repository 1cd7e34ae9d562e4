package se.obteza.humlan.database.sy;

import java.io.IOException;
import java.sql.Array;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;

import oracle.sql.CLOB;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * The representation of the format stored procedures within the
 * pkg_sy_java package.
 *
 *
 */
public class SyFormatMarc {

    /**
     * The connection to the database.
     */
    private DBConn dbConn = null;

    /**
     * Creates a new <code>SyFormatMarc</code> instance.
     *
     * @param db the connection to the database.
     */
    public SyFormatMarc(DBConn db) {

        dbConn = db;
    }

    /**
     * Used when formatting an unsaved catRec. I.e. doesn't exist in lib_catalog.
     *
     * @param    pMarcStr the marc-post
     * @param    pFormatID is the format that the marc-post shall be formatted
     * into.
     * @param    pCheckDB tells if ca-links in the marc-post shall be checked.
     * @param    pQuery the query that triggerd the format.
     *
     * @return    outMarcStr with the format data.
     */
    public String formatMarcStr(String pMarcStr, Integer pFormatID, boolean pCheckDB, String pQuery)
            throws SQLException, IOException {
        // The same procedure name is used for both overloads; which variant runs is chosen by the
        // first argument being a CLOB here and an id in the other overload.
        SPObj sp = new SPObj("pkg_sy_java.format_gpost_str");
        // The marc-post is sent as a CLOB, so strings longer than a plain VARCHAR bind can still
        // be passed; the CLOB is created on the current connection before the call.
        sp.setIn(sp.createCLOB(dbConn.getConnection(), pMarcStr, true), true);
        sp.setIn(pFormatID);
        sp.setIn(GlobalInfo.getMarcStdId());
        // pQuery is accepted but never bound here, unlike the id-based overload, so the query does
        // not reach the procedure for unsaved records.
        sp.setIn(pCheckDB);
        // The out parameter is read back by the same name after the call, so the two names must
        // match.
        sp.setOutStr("outMarcStr", true);
        dbConn.exesp(sp);
        return sp.getStr("outMarcStr");
    }

    /**
     * Used when formatting a catRec stored in the database.
     *
     * @param    pCaCatalogId the id of the catRec
     * @param    pFormatID is the format that the marc-post shall be formatted
     * into.
     * @param    pCheckDB tells if ca-links in the marc-post shall be checked.
     * @param    pQuery the query that triggerd the format.
     *
     * @return    outMarcStr with the format data.
     */
    public String formatMarcStr(Integer pCaCatalogId, Integer pFormatID, boolean pCheckDB, String pQuery) throws SQLException {
        // Same procedure as the string overload; here the record is identified by its lib_catalog
        // id instead of a CLOB.
        SPObj sp = new SPObj("pkg_sy_java.format_gpost_str");
        sp.setIn(pCaCatalogId);
        sp.setIn(pFormatID);
        sp.setIn(GlobalInfo.getMarcStdId());
        sp.setIn(pCheckDB);
        // The query is bound as the fifth in-parameter, so the order of setIn calls must follow
        // the procedure's signature.
        sp.setIn(pQuery, true);
        sp.setOutStr("outMarcStr", true);
        dbConn.exesp(sp);

        return sp.getStr("outMarcStr");
    }

    /**
     * Used when formatting an unsaved catRec. I.e. doesn't exist in lib_catalog.
     *
     * @param    pMarcStr the marc-post
     * @param    pFormatID is the format that the marc-post shall be formatted
     * into.
     * @param    pCheckDB tells if ca-links in the marc-post shall be checked.
     * @param    pQuery the query that triggerd the format.
     *
     * @return    a formatCon-list with the format-data.
     */
    public List<FormatCon> formatMarc(String pMarcStr, Integer pFormatID, boolean pCheckDB, String pQuery)
            throws SQLException, IOException {
        // Returns the formatted data as a collection of key/CLOB pairs rather than one string.
        SPObj sp = new SPObj("pkg_sy_java.format_gpost");
        sp.setIn(sp.createCLOB(dbConn.getConnection(), pMarcStr, true), true);
        sp.setIn(pFormatID);
        sp.setIn(GlobalInfo.getMarcStdId());
        sp.setIn(pCheckDB);
        // The collection type name comes from GlobalInfo and must match the database type of the
        // procedure's out parameter.
        sp.setOutArray("format_tab", GlobalInfo.getFormatDataTabType());
        dbConn.exesp(sp);

        // The array is fetched by the name it was registered under.
        Array formatDataArr = sp.getOutArray("format_tab");
        // Each element is a database object, exposed through JDBC as a Struct.
        Object[] fArrObj = (Object[])formatDataArr.getArray();
        // An empty collection gives a length of zero and thus an empty list, not null.
        int length = (fArrObj).length;
        FormatCon formatCon;
        Object[] pStructObj;

        List<FormatCon> formatList = new ArrayList<FormatCon>();

        for (int j = 0; j < length; j++) {
            formatCon = new FormatCon();
            // Attribute order follows the database object type: the key first, the CLOB value
            // second.
            pStructObj = ((Struct)fArrObj[j]).getAttributes();
            formatCon.setKey((String)pStructObj[0]);
            // The value is a CLOB, so texts longer than a VARCHAR limit are kept whole.
            formatCon.setValue(((CLOB)pStructObj[1]).stringValue());
            formatList.add(formatCon);
        }
        return formatList;
    }

    /**
     * Used when formatting a catRec stored in the database.
     *
     * @param    pCaCatalogId the id of the catRec
     * @param    pFormatID is the format that the marc-post shall be formatted
     * into.
     * @param    pCheckDB tells if ca-links in the marc-post shall be checked.
     * @param    pQuery the query that triggerd the format.
     *
     * @return    a formatCon-list with the format-data.
     */
    public List<FormatCon> formatMarc(Integer pCaCatalogId, Integer pFormatID, boolean pCheckDB, String pQuery) throws SQLException {
        // Same as the string overload, but the record is read from the database by id and the
        // query is passed on.
        SPObj sp = new SPObj("pkg_sy_java.format_gpost");
        sp.setIn(pCaCatalogId);
        sp.setIn(pFormatID);
        sp.setIn(GlobalInfo.getMarcStdId());
        sp.setIn(pCheckDB);
        // The query is bound before the out array, keeping the procedure's parameter order.
        sp.setIn(pQuery, true);
        sp.setOutArray("format_tab", GlobalInfo.getFormatDataTabType());
        dbConn.exesp(sp);

        Array formatDataArr = sp.getOutArray("format_tab");
        Object[] fArrObj = (Object[])formatDataArr.getArray();
        int length = (fArrObj).length;
        FormatCon formatCon;
        Object[] pStructObj;
        List<FormatCon> formatList = new ArrayList<FormatCon>();

        for (int j = 0; j < length; j++) {
            formatCon = new FormatCon();
            // Attribute order follows the database object type: the key first, the CLOB value
            // second.
            pStructObj = ((Struct)fArrObj[j]).getAttributes();
            formatCon.setKey((String)pStructObj[0]);
            formatCon.setValue(((CLOB)pStructObj[1]).stringValue());
            formatList.add(formatCon);
        }
        return formatList;
    }
}
