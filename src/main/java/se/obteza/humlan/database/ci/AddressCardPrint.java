/*
 * Runs the label-check procedure directly over a DBConn and copies its nine out values into a new
 * AddressCardPrintCon. The connection is taken once in the constructor and used by every
 * checkLabel call. Each call builds its own SPObj, declares the input and then the outputs,
 * executes, and reads each output back by the name it was declared under.
 */
package se.obteza.humlan.database.ci;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class AddressCardPrint
{
    private DBConn dbConn = null;

    public AddressCardPrint(DBConn db)
    {
        this.dbConn = db;
    }

    public AddressCardPrintCon checkLabel(String labelStr) throws SQLException
    {
        AddressCardPrintCon addressCardPrintCon = new AddressCardPrintCon();

        SPObj spObj = new SPObj("pkg_ca_copy_label.check_status_and_get_info");

        spObj.setIn(labelStr);

        spObj.setOutint("out_ci_borr_id");
        spObj.setOutStr("out_main_entry", true);
        spObj.setOutDate("out_due_datetime");
        spObj.setOutStr("out_surname");
        spObj.setOutStr("out_first_name");
        spObj.setOutStr("out_care_of");
        spObj.setOutStr("out_street_addr");
        spObj.setOutStr("out_post_code");
        spObj.setOutStr("out_city");

        // If exesp throws, the SQLException propagates and no partly filled result is returned.
        dbConn.exesp(spObj);

        // The label as given is stored too, so the result names the label it describes.
        addressCardPrintCon.labelStr = labelStr;

        addressCardPrintCon.ciBorrIdInt = spObj.getInt("out_ci_borr_id");
        addressCardPrintCon.mainEntryStr = spObj.getStr("out_main_entry");
        addressCardPrintCon.dueDatetimeDate = spObj.getDate("out_due_datetime");
        addressCardPrintCon.surnameStr = spObj.getStr("out_surname");
        addressCardPrintCon.firstNameStr = spObj.getStr("out_first_name");
        addressCardPrintCon.careOfStr = spObj.getStr("out_care_of");
        addressCardPrintCon.streetAddrStr = spObj.getStr("out_street_addr");
        addressCardPrintCon.postCodeStr = spObj.getStr("out_post_code");
        addressCardPrintCon.cityStr = spObj.getStr("out_city");

        return addressCardPrintCon;
    }
}
