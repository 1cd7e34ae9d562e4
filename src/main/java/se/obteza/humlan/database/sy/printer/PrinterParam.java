package se.obteza.humlan.database.sy.printer;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * The class PrinterParam is used for managing the saved printer settings in the tab_sy_printer_param table.
 *
 *
 */


public class PrinterParam {

    private DBConn dbConn = null;

    /**
         * Constructor.
         *
         * @param dbConn       A DBConn instance with an open database connection.
         */
    public PrinterParam(DBConn dbConn) {
        this.dbConn = dbConn;
    }

     /**
     * Retrieves the primter settings for the supplied printer type and puts <br>
     * them into a new instance of PrinterParamCon.
     *
     * @param printerTypeID The printer type ID of the printer settings to retrieve.
     * @param syUserID The Sy_User ID of the printer settings to retrieve.
     * @return Returns a new instance of PrinterParamCon containing the printer <br>
     *         settings that matched the supplied printer type and Sy_User ID.
     *
     * @throws SQLException
     */

    public PrinterParamCon getPrinterParam(Integer printerTypeID, String syUserID) throws SQLException {

        // Each out parameter is registered in the order the procedure declares it, and the order
        // must match the procedure.
        SPObj spObj = new SPObj("pkg_sy_printer_param.get_printer_param");

        spObj.setIn(printerTypeID);
        spObj.setIn(syUserID);
        spObj.setOutStr("font");
        spObj.setOutint("ch_size");
        spObj.setOutint("xpos");
        spObj.setOutint("ypos");
        spObj.setOutStr("escseq");
        spObj.setOutStr("printer");
        spObj.setOutint("enable");
        spObj.setOutint("style");
        spObj.setOutint("orientation");
        spObj.setOutint("xsize");
        spObj.setOutint("ysize");
        spObj.setOutint("ca_generic_form_id");

        dbConn.exesp(spObj);

        PrinterParamCon printerCon = new PrinterParamCon();
        printerCon.setPrinterTypeID(printerTypeID);
        printerCon.setUserID(syUserID);
        printerCon.setFont(spObj.getStr("font"));
        printerCon.setFontSize(spObj.getInt("ch_size"));

        // Null positions and sizes are skipped so that the values already held by a new
        // PrinterParamCon stay in place.
        Integer xpos = spObj.getInt("xpos");
        if (xpos != null) {
            printerCon.setXpos(xpos);
        }

        Integer ypos = spObj.getInt("ypos");
        if (ypos != null) {
            printerCon.setYpos(ypos);
        }

        printerCon.setEscSeq(spObj.getStr("escseq"));
        printerCon.setPrinterName(spObj.getStr("printer"));
        // Only the value 1 enables the default; null or any other value leaves it off.
        printerCon.setEnableDefault(Integer.valueOf(1).equals(spObj.getInt("enable")));

        // fontStyle and orientation are int, so null values are skipped to keep the defaults.
        Integer style = spObj.getInt("style");
        if (style != null) {
            printerCon.setFontStyle(style);
        }

        Integer orientation = spObj.getInt("orientation");
        if (orientation != null) {
            printerCon.setOrientation(orientation);
        }

        Integer xsize = spObj.getInt("xsize");
        if (xsize != null) {
            printerCon.setXSize(xsize);
        }

        Integer ysize = spObj.getInt("ysize");
        if (ysize != null) {
            printerCon.setYSize(ysize);
        }

        printerCon.setGenericFormId(spObj.getInt("ca_generic_form_id"));

        return printerCon;
    }

    /**
     * Updates the printer settings in tab_sy_printer_param with the <br>
     * user provided printer settings.
     *
     * @param printerCon    A PrinterParamCon object holdin the user provided printer settings.
     * @throws SQLException
     */
    public void updatePrinterParam(PrinterParamCon printerCon) throws SQLException {

        // The argument order is the same as in insertPrinterParam and must match the procedure
        // signature.
        SPObj spObj = new SPObj("pkg_tab_sy_printer_param.dml_update");

        spObj.setIn(printerCon.getPrinterTypeID());
        spObj.setIn(printerCon.getUserID());
        spObj.setIn(printerCon.getFont());
        spObj.setIn(printerCon.getFontSize());
        spObj.setIn(printerCon.getXpos());
        spObj.setIn(printerCon.getYpos());
        spObj.setIn(printerCon.getEscSeq());
        spObj.setIn(printerCon.getPrinterName());
        // Passed as a boolean, whereas getPrinterParam reads enable back as the integer 1.
        spObj.setIn(printerCon.isEnableDefault());
        spObj.setIn(printerCon.getFontStyle());
        spObj.setIn(printerCon.getOrientation());
        spObj.setIn(printerCon.getXSize());
        spObj.setIn(printerCon.getYSize());
        spObj.setIn(printerCon.getGenericFormId());

        dbConn.exesp(spObj);
    }

    /**
     * Inserts a row with the user provided printer settings into tab_sy_printer_param.
     *
     * @param printerCon    A PrinterParamCon object holdin the user provided printer settings.
     * @throws SQLException
     */
    public void insertPrinterParam(PrinterParamCon printerCon) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_sy_printer_param.dml_insert");

        spObj.setIn(printerCon.getPrinterTypeID());
        spObj.setIn(printerCon.getUserID());
        spObj.setIn(printerCon.getFont());
        spObj.setIn(printerCon.getFontSize());
        spObj.setIn(printerCon.getXpos());
        spObj.setIn(printerCon.getYpos());
        spObj.setIn(printerCon.getEscSeq());
        spObj.setIn(printerCon.getPrinterName());
        spObj.setIn(printerCon.isEnableDefault());
        spObj.setIn(printerCon.getFontStyle());
        spObj.setIn(printerCon.getOrientation());
        spObj.setIn(printerCon.getXSize());
        spObj.setIn(printerCon.getYSize());
        spObj.setIn(printerCon.getGenericFormId());

        dbConn.exesp(spObj);
    }
}
