/*
 * Reads, groups and writes statistics templates through stored procedures. getAll turns each
 * cursor row into a StTemplateCon and splits its comma-separated column and group-by ID and name
 * lists into paired tables. It also flags templates whose group-by IDs contain a location code.
 * getAllByStatType regroups that result by stat type. insert, update and delete send only the raw
 * fields and ID strings back, not the paired tables. getAllForStatTypeExternalData reads external
 * import names. The cursor reads share one cleanup pattern: they close the result set, then the
 * statements held by dbConn.
 */
package se.obteza.humlan.database.stat;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class StTemplate {

    /**
     * These codes are searched as substrings of the comma-separated group-by ID string to set
     * locMarcbool; they are not compared token by token.
     */
    private static final String GROUP_BY_LOCATION_MARC                  = "LOCATION_MARC_C";
    private static final String GROUP_BY_LOCATION_MARC_FLOATING         = "LOCATION_MARC_13";
    private static final String GROUP_BY_LOCATION_MARC_STORAGE          = "LOCATION_MARC_12";
    private static final String GROUP_BY_LOCATION_MARC_CIRCULATION      = "LOCATION_MARC_11";
    private static final String GROUP_BY_LOCATION_MARC_CROSS_LOANS      = "LOCATION_MARC_21";
    
    
    private DBConn dbConn = null;
    
    public StTemplate(DBConn db) {
        dbConn = db;
    }

//===========================================================================================
//Get all column ID, name and group by stored procedure.
//-------------------------------------------------------------------------------------------
    public OrderedTable<Integer, StTemplateCon> getAll( boolean showOnlyPublicProfile) throws SQLException {
        OrderedTable<Integer, StTemplateCon> ordTab = new OrderedTable<Integer, StTemplateCon>();
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_st_template.get_all_for_account_org");
            spObj.setCur("getAll");
            // The flag is the only input; the cursor registered above is the procedure's output.
            spObj.setIn(showOnlyPublicProfile);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAll");

            while (resset.next()) {
                StTemplateCon stTemplateCon = new StTemplateCon();
                stTemplateCon.idInt = new Integer(resset.getInt("st_template_id"));
                // getInt yields 0 for SQL NULL, so a template without a type lands under type 0 in
                // getAllByStatType.
                stTemplateCon.typeIdInt = new Integer(resset.getInt("st_type_id"));
                stTemplateCon.nameStr = resset.getString("name");
                stTemplateCon.typeNameStr = resset.getString("st_type_name");
                stTemplateCon.columnIdStr = resset.getString("st_template_column_id");
                stTemplateCon.columnNameStr = resset.getString("st_template_column_name");
                stTemplateCon.groupByIdStr = resset.getString("st_template_group_by_id");
                stTemplateCon.groupByNameStr = resset.getString("st_template_group_by_name");

		// Only the value 1 gives true; 0, any other number and NULL (read as 0) give false.
		stTemplateCon.publicbool             = resset.getInt("public_profile") == 1; // Convert int value to boolean.
                
                // A group-by name starting with "?" is blanked, which leaves the group-by table
                // empty for this row because the name tokenizer yields nothing. A null name (a
                // template with no group-by) is blanked too, as StatProfileFrame shows this string.
                if (stTemplateCon.groupByNameStr == null || stTemplateCon.groupByNameStr.startsWith("?")) {
                    stTemplateCon.groupByNameStr = "";
                }

                // When IDs are present the names must be present too, because StringTokenizer
                // cannot take a null string; the group-by side gets this from the blanking above.
                if (stTemplateCon.columnIdStr != null) {
                    StringTokenizer idStrTok = new StringTokenizer(stTemplateCon.columnIdStr, ",");
                    StringTokenizer nameStrTok = new StringTokenizer(stTemplateCon.columnNameStr, ",");
                    // Pairs tokens by position and stops when either list runs out, so "A,B,C"
                    // with "x,y" gives A→x and B→y, and C is dropped.
                    while (idStrTok.hasMoreElements() && nameStrTok.hasMoreElements()) {
                        stTemplateCon.columnOrdTab.put(idStrTok.nextToken(), nameStrTok.nextToken());
                    }
                }

                // Set explicitly for each row so the result depends only on this row's group-by
                // IDs.
                stTemplateCon.locMarcbool = false;
                if (stTemplateCon.groupByIdStr != null) {
                    // A match anywhere counts, so "X,LOCATION_MARC_11" sets the flag, as does any
                    // longer token that contains one of the codes.
                    if ((stTemplateCon.groupByIdStr.indexOf(GROUP_BY_LOCATION_MARC) >= 0) ||
                       (stTemplateCon.groupByIdStr.indexOf(GROUP_BY_LOCATION_MARC_FLOATING) >=0) ||
                       (stTemplateCon.groupByIdStr.indexOf(GROUP_BY_LOCATION_MARC_STORAGE) >=0) ||
                       (stTemplateCon.groupByIdStr.indexOf(GROUP_BY_LOCATION_MARC_CIRCULATION) >=0) ||
                       (stTemplateCon.groupByIdStr.indexOf(GROUP_BY_LOCATION_MARC_CROSS_LOANS) >=0)) {
                        stTemplateCon.locMarcbool = true;
                    }

                    // If the name was blanked, nameStrTok has no tokens and the loop runs zero
                    // times, leaving groupByOrdTab empty while groupByIdStr keeps its IDs.
                    StringTokenizer idStrTok = new StringTokenizer(stTemplateCon.groupByIdStr, ",");
                    StringTokenizer nameStrTok = new StringTokenizer(stTemplateCon.groupByNameStr, ",");
                    while (idStrTok.hasMoreElements() && nameStrTok.hasMoreElements()) {
                        stTemplateCon.groupByOrdTab.put(idStrTok.nextToken(), nameStrTok.nextToken());
                    }
                }
		
		stTemplateCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
		stTemplateCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
		
                // Keyed by template ID; the table is the input that getAllByStatType expects.
                ordTab.put(stTemplateCon.idInt, stTemplateCon);
            }

            return ordTab;
        } finally {
            // Close Resultset if it is opened
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException se) {
                }
            }
            // Close Statement and Callable statement
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
//===========================================================================================
//Group template IDs and names by stat type.
//-------------------------------------------------------------------------------------------
    public Map<Integer,OrderedTable<Integer, String>> getAllByStatType(OrderedTable<Integer, StTemplateCon> templateOrdTab) {
        
        // A HashMap, so the order of the type keys is not defined; each inner table keeps the
        // order in which getValues yields the templates.
        Map<Integer,OrderedTable<Integer, String>> tempMap = new HashMap<Integer,OrderedTable<Integer, String>>();
        
        Iterator<StTemplateCon> it = templateOrdTab.getValues();
        while (it.hasNext()) {
            StTemplateCon stTemplateCon = it.next();
            Integer typeInt = stTemplateCon.typeIdInt;
            // The first template of a type creates its inner table, and later ones of the same
            // type add to it.
            OrderedTable<Integer, String> ordTab = tempMap.get(typeInt);
            if (ordTab == null) {
                ordTab = new OrderedTable<Integer, String>();
                tempMap.put(typeInt, ordTab);
            }
            // Only the ID and name are kept, for lists that need just these, for example three
            // templates of type 2 give one entry for type 2 holding three ID→name pairs.
            ordTab.put(stTemplateCon.idInt, stTemplateCon.nameStr);
        }

        return tempMap;
    }
//===========================================================================================
//Create a new line in Stat template table using stored procedure.
//-------------------------------------------------------------------------------------------
    public void insert(StTemplateCon stTemplateCon) throws SQLException {

        SPObj spObj = new SPObj("pkg_st_template.do_insert");
	spObj.setIn(stTemplateCon.nameStr);
	spObj.setIn(stTemplateCon.typeIdInt);
	// The raw comma-separated strings are sent; columnOrdTab and groupByOrdTab are not read here,
	// so edits must be made in the strings.
	spObj.setIn(stTemplateCon.columnIdStr);
	spObj.setIn(stTemplateCon.groupByIdStr);
	spObj.setIn(stTemplateCon.publicbool); // Public profile
	spObj.setOutint("id");
	dbConn.exesp(spObj);
	// Store new row ID in the container object
	stTemplateCon.idInt = spObj.getInt("id");
    }
//===========================================================================================
//Update a line in Stat template table using stored procedure.
//-------------------------------------------------------------------------------------------
    public void update(StTemplateCon stTemplateCon) throws SQLException {

        SPObj spObj = new SPObj("pkg_st_template.do_update");
	// typeIdInt is not sent, so an update cannot change a template's type.
	spObj.setIn(stTemplateCon.idInt);
	spObj.setIn(stTemplateCon.nameStr);
	spObj.setIn(stTemplateCon.columnIdStr);
	spObj.setIn(stTemplateCon.groupByIdStr);
	spObj.setIn(stTemplateCon.publicbool); // Public profile
	dbConn.exesp(spObj);
    }
//===========================================================================================
//Delete a line from Stat template table using stored procedure.
//-------------------------------------------------------------------------------------------
    public void delete(Integer id) throws SQLException {

        SPObj spObj = new SPObj("pkg_st_template.do_delete");
		spObj.setIn(id);
		dbConn.exesp(spObj);
    }
//===========================================================================================
// Fill OrderTable with external data imports for the stat frame.
//-------------------------------------------------------------------------------------------
    public OrderedTable<Integer,String> getAllForStatTypeExternalData() throws SQLException {
        
        OrderedTable<Integer,String> tmpOrdTab = new OrderedTable<Integer,String>();
        ResultSet resset = null;
        
        try {
            // Uses a different package from the template calls; rows become import ID → import
            // name pairs.
            SPObj spObj = new SPObj("pkg_st_ext_import.get_info_for_stat_frame");
            spObj.setCur("getAll");
            
            dbConn.execute_sp(spObj, false);
            
            resset = spObj.getCur("getAll");
            
            while (resset.next()) {
                tmpOrdTab.put(resset.getInt("st_ext_import_id"), resset.getString("import_name"));
            }
            
            return tmpOrdTab;
        } finally {
            
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException se) {}
            }
            // Close Statement and Callable statement
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }

    }
    
}
