/*
 * Calls the report package to produce printouts and previews from the URL each procedure hands
 * back as an output. print, printAgain, printList and getBaseUrl return that string directly.
 * preView instead keeps subject, message and URL in fields that the three getters read afterwards.
 * The getters therefore return null until preView has run, and afterwards hold the latest
 * preview's values.
 */
package se.obteza.humlan.database.ge;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ci.CiRemMsgCon;

public class GeReport {
    private DBConn dbConn = null;
    /**
     * Hold the outputs of the last preView call; no other method writes them.
     */
    private String subject;
    private String message;
    private String url;

    public GeReport(DBConn db) {
        this.dbConn = db;
    }

    /**
     * Sends form, type, format, organisation and group ids from geOrgMsgCon, and returns the url
     * output.
     */
    public String print(GeOrgMsgCon geOrgMsgCon)
            throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_report.print");

        spObj.setIn(geOrgMsgCon.syGeMsgFormIdInt);
        spObj.setIn(geOrgMsgCon.syGeMsgTypeIdInt);
        spObj.setIn(geOrgMsgCon.syGeFormatIdInt);
        spObj.setIn(geOrgMsgCon.geOrgIdInt);
        spObj.setIn(geOrgMsgCon.GeOrgGroupIdInt);
        spObj.setOutStr("url");

        this.dbConn.exesp(spObj);

        return spObj.getStr("url");
    }

    /**
     * Reprints for an earlier send occasion within the range startNoInt to endNoInt; newPrint is
     * passed as the last input.
     */
    public String printAgain(CiRemMsgCon ciRemMsgCon, boolean newPrint)
            throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_report.print_again");

        spObj.setIn(ciRemMsgCon.geSendOccationIdInt);
        spObj.setIn(ciRemMsgCon.geOrgIdPrintedForInt);
        spObj.setIn(ciRemMsgCon.syGeMsgFormIdInt);
        spObj.setIn(ciRemMsgCon.syGeMsgTypeIdInt);
        spObj.setIn(ciRemMsgCon.syGeFormatIdInt);
        spObj.setIn(ciRemMsgCon.startNoInt);
        spObj.setIn(ciRemMsgCon.endNoInt);
        spObj.setIn(newPrint);
        spObj.setOutStr("url");

        this.dbConn.exesp(spObj);

        return spObj.getStr("url");
    }

    /**
     * Passes the ten list criteria from printList in a fixed sequence and returns the url output.
     */
    public String printList(PrintListCon printList) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_report.print_list");
        spObj.setIn(printList.getListID());
        spObj.setIn(printList.getOrgType());
        spObj.setIn(printList.getPremOrgID());
        spObj.setIn(printList.getGeOrgGprId());
        spObj.setIn(printList.getArrivalDateFrom());
        spObj.setIn(printList.getArrivalDateTo());
        spObj.setIn(printList.getBorrCatID());
        spObj.setIn(printList.getBorrGrpID());
        spObj.setIn(printList.getUnitOrSchoolID());
        spObj.setIn(printList.getCiClassID());
        spObj.setOutStr("url");
        this.dbConn.exesp(spObj);
        return spObj.getStr("url");
    }

    /**
     * Sends the same first four inputs as print but without the group id, and stores the three
     * outputs instead of returning them.
     */
    public void preView(GeOrgMsgCon geOrgMsgCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_report.print_preview");

        spObj.setIn(geOrgMsgCon.syGeMsgFormIdInt);
        spObj.setIn(geOrgMsgCon.syGeMsgTypeIdInt);
        spObj.setIn(geOrgMsgCon.syGeFormatIdInt);
        spObj.setIn(geOrgMsgCon.geOrgIdInt);
        spObj.setOutStr("subject");
        spObj.setOutStr("message");
        spObj.setOutStr("url");

        this.dbConn.exesp(spObj);

        this.subject = spObj.getStr("subject");
        this.message = spObj.getStr("message");
        this.url = spObj.getStr("url");
    }

    /**
     * Looks up the base URL for a message form.
     */
    public String getBaseUrl(Integer syGeMsgForm) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_report.get_base_url");

        spObj.setIn(syGeMsgForm);
        spObj.setOutStr("url");

        this.dbConn.exesp(spObj);

        return spObj.getStr("url");
    }

    public String getSubject() {
        return this.subject;
    }

    public String getMessage() {
        return this.message;
    }

    public String getUrl() {
        return this.url;
    }
}
