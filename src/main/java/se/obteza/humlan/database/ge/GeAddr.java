package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class for stored procedure operations
 */
public class GeAddr {
    private DBConn dbConn = null;
    /**
     * Each read method reassigns this field, and each one closes it in its finally block.
     */
    private ResultSet resset = null;


    /**
     * Constructor
     * @param db DB to use
     */
    public GeAddr(DBConn db){
        dbConn = db;
    }

    /**
     * Get all addresses for an organisation
     * @param orgId Organisation's id
     * @exception  SQLException           Database error occurred
     */
    public OrderedTable<Integer,GeAddrCon> getAllForOrg(Integer orgId) throws SQLException{
        try{
            SPObj sp = new SPObj("pkg_ge_addr.get_all_for_account_org");
            sp.setCur("getAllForOrg");
            sp.setIn(orgId);

            dbConn.execute_sp(sp,false);

            resset = sp.getCur("getAllForOrg");

            OrderedTable<Integer,GeAddrCon> ordTab = new OrderedTable<Integer,GeAddrCon>();
            while(resset.next()){
                GeAddrCon geAddrCon = new GeAddrCon();
                geAddrCon.idInt = new Integer(resset.getInt("ge_addr_id"));
                // The org id is taken from the argument, not read from the row.
                geAddrCon.orgIdInt = orgId;
                geAddrCon.nameStr = resset.getString("name");
                geAddrCon.contactIdStr = resset.getString("contact");
                // wasNull refers to the contact column just read. getString already returns null
                // for SQL NULL, so the result is null either way.
                if(resset.wasNull())
                    geAddrCon.contactIdStr = null;
                geAddrCon.addressStr = resset.getString("address");
                geAddrCon.zipStr = resset.getString("post_code");
                geAddrCon.cityStr = resset.getString("city");
                geAddrCon.addrNameStr = resset.getString("addr_name");
                geAddrCon.telStr = resset.getString("phone");
                geAddrCon.faxStr = resset.getString("fax");
                geAddrCon.emailStr = resset.getString("email");
                // getInt returns 0 for SQL NULL, so wasNull is checked to give null for a row
                // with no country.
                geAddrCon.countryIdInt = new Integer(resset.getInt("ci_country_id"));
                if(resset.wasNull())
                    geAddrCon.countryIdInt = null;
                geAddrCon.info = resset.getString("info");

                // Creation and modification info are each built from a timestamp plus a user id.
                geAddrCon.createdStr = Validate.formatCreateModInfo(
                        resset.getTimestamp("create_datetime"), 
                        resset.getString("sy_user_id_create"));
                geAddrCon.modifiedStr = Validate.formatCreateModInfo(
                        resset.getTimestamp("modify_datetime"), 
                        resset.getString("sy_user_id_modify"));

                ordTab.put(geAddrCon.idInt,geAddrCon);
            }
            return ordTab;
        }finally{
          if(resset != null){
            try{
              resset.close();
            }catch(SQLException e){
            }
          }
          dbConn.closecStmt();
          dbConn.closeCallableStatement();
        }
    }

    /**
     * Get all address names for an organisation
     * @param orgId Organisation's id
     * @exception  SQLException           Database error occurred
     */
    public OrderedTable<Integer,String> getAllNamesForOrg(Integer orgId) throws SQLException{
        try{
            // Calls the same procedure as getAllForOrg but keeps only ge_addr_id and addr_name.
            SPObj sp = new SPObj("pkg_ge_addr.get_all_for_account_org");
            sp.setCur("getAllNamesForOrg");
            sp.setIn(orgId);

            dbConn.execute_sp(sp,false);

            resset = sp.getCur("getAllNamesForOrg");

            OrderedTable<Integer,String> ordTab = new OrderedTable<Integer,String>();
            while(resset.next()){
                ordTab.put(new Integer(resset.getInt("ge_addr_id")),resset.getString("addr_name"));
            }
            return ordTab;
        }finally{
          if(resset != null){
            try{
              resset.close();
            }catch(SQLException e){
            }
          }
          dbConn.closecStmt();
          dbConn.closeCallableStatement();
        }

    }

    /**
     * Insert a GeAddrCon into Database
     * @param geAddrCon New GeAddrCon
     * @param orgId Organisation's id
     * @exception  SQLException           Database error occurred
     */
    public void insert(GeAddrCon geAddrCon,Integer orgId) throws SQLException{
        // The argument order must match the procedure's parameters. Here orgId comes first, and
        // addrNameStr follows emailStr rather than sitting next to nameStr.
        SPObj sp = new SPObj("pkg_tab_ge_addr.dml_insert");
        sp.setIn(orgId);
        sp.setIn(geAddrCon.nameStr);
        sp.setIn(geAddrCon.contactIdStr);
        sp.setIn(geAddrCon.addressStr);
        sp.setIn(geAddrCon.zipStr);
        sp.setIn(geAddrCon.cityStr);
        sp.setIn(geAddrCon.telStr);
        sp.setIn(geAddrCon.faxStr);
        sp.setIn(geAddrCon.emailStr);
        sp.setIn(geAddrCon.addrNameStr);
        sp.setIn(geAddrCon.countryIdInt);
        sp.setIn(geAddrCon.info);
        sp.setOutint("id");

        dbConn.exesp(sp);

        // Writes the generated key back into the passed object, so the caller can use it for a
        // later update or delete.
        geAddrCon.idInt = sp.getInt("id");
    }

    /**
     * Update a GeAddrCon in Database
     * @param geAddrCon GeAddrCon to be updated
     * @exception  SQLException           Database error occurred
     */
    public void update(GeAddrCon geAddrCon)  throws SQLException{
        SPObj sp = new SPObj("pkg_tab_ge_addr.dml_update");
        // Uses the same order as insert, with the address id in place of the org id. Update
        // therefore never changes which organisation owns the address.
        sp.setIn(geAddrCon.idInt);
        sp.setIn(geAddrCon.nameStr);
        sp.setIn(geAddrCon.contactIdStr);
        sp.setIn(geAddrCon.addressStr);
        sp.setIn(geAddrCon.zipStr);
        sp.setIn(geAddrCon.cityStr);
        sp.setIn(geAddrCon.telStr);
        sp.setIn(geAddrCon.faxStr);
        sp.setIn(geAddrCon.emailStr);
        sp.setIn(geAddrCon.addrNameStr);
        sp.setIn(geAddrCon.countryIdInt);
        sp.setIn(geAddrCon.info);

        dbConn.exesp(sp);
    }

    /**
     * Delete a GeAddrCon from Database
     * @param id id of GeAddrCon to be deleted
     * @exception  SQLException           Database error occurred
     */
    public void delete(Integer id) throws SQLException{
        SPObj sp = new SPObj("pkg_tab_ge_addr.dml_delete");
        sp.setIn(id);

        dbConn.exesp(sp);
    }
}
