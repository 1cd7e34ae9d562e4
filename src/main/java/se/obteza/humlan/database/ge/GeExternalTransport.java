/*
 * Reads and writes external transport records, each tied to an organisation and holding a sending
 * and a receiving party with their types and details, a receiver reference, service organisation,
 * process and document name, two URLs and an approval flag. Reads register a named cursor, run
 * execute_sp, copy each row into a GeExternalTransportCon and clean up in a finally block. Writes
 * bind arguments with setIn and run exesp. Unlike GeEco.insert, insert here returns the new id
 * instead of storing it in the object passed in.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class GeExternalTransport {

    /**
     * Every procedure call of this instance runs on this connection, assigned once in the
     * constructor.
     */
    private DBConn dbConn = null;

    public GeExternalTransport(DBConn db) {
        dbConn = db;
    }

    /**
     * Lists the transports for the given account organisation id, keyed by transport id; the
     * organisation id and name on each entry come from the row, not from the argument, and an
     * empty cursor yields an empty table.
     */
    public OrderedTable<Integer, GeExternalTransportCon> getAllForAccountOrg(Integer geOrgIdAccount) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_external_transport.get_all_for_account");
            // Registered under the same name that getCur reads back below, so the two strings must
            // stay identical.
            spObj.setCur("AllGeExternalTransport");
            spObj.setIn(geOrgIdAccount);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("AllGeExternalTransport");
            OrderedTable<Integer, GeExternalTransportCon> ordTab = new OrderedTable<>();
            while (resset.next()) {
                GeExternalTransportCon con = new GeExternalTransportCon();
                con.setGeExternalTransportId(resset.getInt("ge_external_transport_id"));
                con.setGeOrgId(resset.getInt("ge_org_id"));
                con.setGeOrgName(resset.getString("ge_org_name"));
                con.setPartyFrom(resset.getString("party_from"));
                con.setPartyFromType(resset.getString("party_from_type"));
                con.setPartyFromDetail(resset.getString("party_from_detail"));
                con.setPartyFromDetailType(resset.getString("party_from_detail_type"));
                con.setPartyTo(resset.getString("party_to"));
                con.setPartyToType(resset.getString("party_to_type"));
                con.setPartyToDetail(resset.getString("party_to_detail"));
                con.setPartyToDetailType(resset.getString("party_to_detail_type"));
                con.setReceiverRef(resset.getString("receiver_ref"));
                con.setReceiverRefDetail(resset.getString("receiver_ref_detail"));
                con.setServiceOrganization(resset.getString("service_organization"));
                con.setServiceProcess(resset.getString("service_process"));
                con.setServiceDocName(resset.getString("service_doc_name"));
                con.setUrl(resset.getString("url"));
                con.setUrlExternal(resset.getString("url_external"));
                // 1 maps to true; 0, any other value, or a NULL read as 0 by getInt maps to false.
                con.setApprovalRequired(resset.getInt("approval_required")==1?true:false);
                con.setCreatedStr(Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create")));
                con.setModifiedStr(Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify")));
                // The key is the transport id just read, so the key and getGeExternalTransportId()
                // agree for every entry.
                ordTab.put(con.getGeExternalTransportId(), con);
            }
            return ordTab;
        } finally {
            // Closing errors are swallowed so they cannot replace an exception already thrown by
            // the read; the statement cleanup on dbConn then runs either way.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException throwables) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Sends seventeen fields in the order the procedure takes them and returns the generated id;
     * the setIn calls carry no names, so moving one line shifts every later argument. con itself
     * gets neither the id nor audit strings, so a caller that keeps con must set the id from the
     * return value.
     */
    public Integer insert(GeExternalTransportCon con) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_external_transport.do_insert");
        spObj.setIn(con.getGeOrgId());
        spObj.setIn(con.getPartyFrom());
        spObj.setIn(con.getPartyFromType());
        spObj.setIn(con.getPartyFromDetail());
        spObj.setIn(con.getPartyFromDetailType());
        spObj.setIn(con.getPartyTo());
        spObj.setIn(con.getPartyToType());
        spObj.setIn(con.getPartyToDetail());
        spObj.setIn(con.getPartyToDetailType());
        spObj.setIn(con.getReceiverRef());
        spObj.setIn(con.getReceiverRefDetail());
        spObj.setIn(con.getServiceOrganization());
        spObj.setIn(con.getServiceProcess());
        spObj.setIn(con.getServiceDocName());
        spObj.setIn(con.getUrl());
        spObj.setIn(con.getUrlExternal());
        spObj.setIn(con.isApprovalRequired());
        spObj.setOutint("ge_external_transport_id");
        dbConn.exesp(spObj);
        // Reads the out parameter registered by setOutint above under the same name, after exesp
        // has run.
        return spObj.getInt("ge_external_transport_id");
    }

    public void delete(Integer geExternalTransportId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_external_transport.do_delete");
        spObj.setIn(geExternalTransportId);
        dbConn.exesp(spObj);
    }

    /**
     * Sends the transport id first, then the same seventeen fields as insert, the organisation id
     * among them, unlike GeEco.update; nothing on con is refreshed afterwards.
     */
    public void update(GeExternalTransportCon con) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_external_transport.do_update");
        spObj.setIn(con.getGeExternalTransportId());
        spObj.setIn(con.getGeOrgId());
        spObj.setIn(con.getPartyFrom());
        spObj.setIn(con.getPartyFromType());
        spObj.setIn(con.getPartyFromDetail());
        spObj.setIn(con.getPartyFromDetailType());
        spObj.setIn(con.getPartyTo());
        spObj.setIn(con.getPartyToType());
        spObj.setIn(con.getPartyToDetail());
        spObj.setIn(con.getPartyToDetailType());
        spObj.setIn(con.getReceiverRef());
        spObj.setIn(con.getReceiverRefDetail());
        spObj.setIn(con.getServiceOrganization());
        spObj.setIn(con.getServiceProcess());
        spObj.setIn(con.getServiceDocName());
        spObj.setIn(con.getUrl());
        spObj.setIn(con.getUrlExternal());
        spObj.setIn(con.isApprovalRequired());
        dbConn.exesp(spObj);
    }
}
