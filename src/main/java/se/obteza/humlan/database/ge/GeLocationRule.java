package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Handles all database requests regarding the ge_location_rule table
 */
public class GeLocationRule 
{
    private DBConn dbConn;
    
    /**
     * Constructor
     * 
     * @param dbConn
     *            The database object
     */
    public GeLocationRule(DBConn dbConn) 
    {
        this.dbConn = dbConn;
    }
    
    /**
     * Get the correct ge_premises_id and ca_location_id to use
     * 
     * @param geOrgIdUnit
     *            The ge_org_id for the unit to get the rule for
     * @param caLocTypeId
     *            The location type id to filter after 
     * @return The ge_premises_id at index 0 and the ca_loc_id at index 1
     * @throws SQLException
     * @exception Should be sent along all the way up to the
     *                presentation layer
     */
    public Integer[] getRuleForType( Integer geOrgIdUnit, 
                                     Integer caLocTypeId ) throws SQLException 
	{
	    SPObj spObj = new SPObj("pkg_ge_location_rule.get_rule_for_type");
	    // Fixed size: index 0 holds the premises id and index 1 holds the location id.
	    Integer[] result = new Integer[2];
	    spObj.setIn(geOrgIdUnit);
	    spObj.setIn(caLocTypeId);
	    spObj.setOutint("ge_premises_id");
	    spObj.setOutint("ca_loc_id");
	    dbConn.exesp(spObj);
	    // These values come from getint, not from getInt as used elsewhere in these classes.
	    result[0] = spObj.getint("ge_premises_id");
	    result[1] = spObj.getint("ca_loc_id");
	    
	    return result;
	}
    
    /**
     * Gets all rules for the given unit and optional filtering
     * 
     * @param geOrgIdUnit
     *            The ge_org_id to filter after
     * @param caLocationTypeId
     *            The location type id to filter after
     * @param gePremisesId
     *            The premises id to filter after
     * @param caLocId
     *            The location id to filter after
     * @return An orderedtable with the rule for the given ge_org_id
     * @throws SQLException
     */
    public OrderedTable<Integer, GeLocationRuleCon> getAllForUnit( 
    			Integer geOrgIdUnit, 
    			Integer caLocationTypeId,
   				Integer gePremisesId,
    			Integer caLocId) throws SQLException 
    {
		SPObj spObj = new SPObj("pkg_ge_location_rule.get_all_for_unit");
		OrderedTable<Integer, GeLocationRuleCon> ordtab;
		ordtab = new OrderedTable<Integer, GeLocationRuleCon>();
		ResultSet resset = null;
		GeLocationRuleCon conObj;
		spObj.setIn(geOrgIdUnit);
		// All four filters are always sent, so null values reach the procedure as null parameters.
		spObj.setIn(caLocationTypeId);
		spObj.setIn(gePremisesId);
		spObj.setIn(caLocId);
		
		spObj.setCur("get_all_for_unit");
		try
		{
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("get_all_for_unit");
			while (resset.next()) 
			{
				conObj = new GeLocationRuleCon();
			    conObj.setGeLocRuleId(resset.getInt("ge_loc_rule_id"));
			    conObj.setGeOrgIdAccount(resset.getInt("ge_org_id_account"));
			    conObj.setGeOrgIdUnit(resset.getInt("ge_org_id_unit"));
				conObj.setGePremisesId(resset.getInt("ge_premises_id"));
			    conObj.setGePremisesName(resset.getString("ge_premises_name"));
			    conObj.setCaLocId(resset.getInt("ca_loc_id"));
			    conObj.setCaLocName(resset.getString("ca_loc_name"));
			    conObj.setCaLocTypeId(resset.getInt("ca_location_type_id"));
			    conObj.setLocTypeName(resset.getString("loc_type_name"));
			    conObj.setSyUserIdCreate(resset.getString("sy_user_id_create"));
			    // getDate reads only the date part of these columns.
			    conObj.setCreateDateTime(resset.getDate("create_datetime"));
			    conObj.setSyUserIdModify(resset.getString("sy_user_id_modify"));
			    conObj.setModifyDateTime(resset.getDate("modify_datetime"));

			    // Keyed by ge_loc_rule_id. A duplicate id replaces the earlier entry.
			    ordtab.put(conObj.getGeLocRuleId(), conObj);
			}

			return ordtab;
	    }
	    finally 
	    {
			if (resset != null) {try {resset.close();} catch (SQLException ignore) {}}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
	    }
    }
	
    /**
     * Performs a delete in the location rule table
     * 
     * @param geLocRuleId
     *            The row to delete 
     * @throws SQLException
     * @exception Should be sent along all the way up to the presentation layer 
     */
    public void delete(Integer geLocRuleId) throws SQLException 
    {
    	// The write calls use pkg_tab_ge_location_rule, while the reads use pkg_ge_location_rule.
    	SPObj spObj = new SPObj("pkg_tab_ge_location_rule.dml_delete");
    	spObj.setIn(geLocRuleId);
    	
    	dbConn.exesp(spObj);
    }
      
    /**
     * Performs an insert in the location rule table
     * @param geOrgIdAccount 
     *            Ge org id of the account
     * @param geOrgIdUnit 
     *            Ge org id of the unit
     * @param gePremisesId
     *            New ge premises id to insert
     * @param caLocId
     *            New ca_loc id to insert
     * @param caLocTypeId
     *            New ca loc type id to insert
     * @return The ge loc rule id
     * @throws SQLException  
     */
    public Integer insert(Integer geOrgIdAccount, Integer geOrgIdUnit, Integer gePremisesId, Integer caLocId, Integer caLocTypeId) throws SQLException 
	{
	    SPObj spObj = new SPObj("pkg_tab_ge_location_rule.dml_insert");
	    spObj.setIn(geOrgIdAccount);
	    spObj.setIn(geOrgIdUnit);
	    spObj.setIn(gePremisesId);
	    spObj.setIn(caLocId);
	    spObj.setIn(caLocTypeId);
	    spObj.setOutint("ge_loc_rule_id");
	    dbConn.exesp(spObj);
	    
	    return spObj.getint("ge_loc_rule_id");
	}
    
    /**
     * Performs an update of a location rule
     * 
     * @param geLocRuleId
     *            The row to update
     * @param gePremisesId
     *            New ge premises id 
     * @param caLocId
     *            New ca loc id
     * @param caLocTypeId
     *            New ca loc type id
     * @exception Should be sent along all the way up to the presentation layer 
     */
    public void update(Integer geLocRuleId, 
    				   Integer gePremisesId, 
    				   Integer caLocId, 
    				   Integer caLocTypeId) throws SQLException 
    {
    	SPObj spObj = new SPObj("pkg_tab_ge_location_rule.dml_update");
    	// Only the premises, location and type can be changed. The account and unit set at insert
    	// stay as they are.
    	spObj.setIn(geLocRuleId);
    	spObj.setIn(gePremisesId);
    	spObj.setIn(caLocId);
    	spObj.setIn(caLocTypeId);
    	
    	dbConn.exesp(spObj);
    }
}
