package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class Module {
    
    private DBConn dbConn = null;
    /**
     * Creates a new instance of Module
     * @param db The DBConn
     */
    public Module( DBConn db ) {
        dbConn = db;
    }
    
    
    /** Get all modlues.
     * @return An OrderedTable containing all modules where the module id is the key.
     * @throws SQLException if a dabase access error occurs.
     */
    public OrderedTable<String,ModuleCon> getAllModules() throws SQLException{
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_sy_module.get_all");
            spObj.setCur("module");
            dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("module");
            
            OrderedTable<String,ModuleCon> moduleTab = new  OrderedTable<String,ModuleCon>();
            ModuleCon moduleCon;
            
            while (resset.next()){
                moduleCon = new ModuleCon( resset.getString("sy_module_id") );
                moduleCon.nameStr = resset.getString("name");
                moduleCon.descrStr = resset.getString("descr");
                // Only the value 1 counts as available; any other number, including 0, gives
                // false.
                moduleCon.availablebool = (resset.getInt("available") == 1 ? true : false);
                // Creation and modification are each stored as one formatted string built from a
                // timestamp and a user id.
                moduleCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),resset.getString("sy_user_id_create"));
                                                                                                
                moduleCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),resset.getString("sy_user_id_modify"));
                
                // Keyed by module id in cursor order; a repeated id goes through another put on
                // the same key.
                moduleTab.put(moduleCon.getId(),moduleCon);
            }
            
            return moduleTab;
        } finally {
            // Ignoring a close error keeps the statement cleanup below from being skipped.
            if (resset != null) {
                try{ resset.close();} catch (SQLException ce) {}
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    
    
    /** Get a list of the names of the menu entries.
     *  @return an IdCodeNameTable containing the id, menu name and language id.
     */
    public IdCodeNameTable<Integer,String,String> getAllMenuName() throws SQLException{
        ResultSet resset = null;
        try {
            
            SPObj spObj = new SPObj("pkg_sy_menu.get_menu_name");
            spObj.setCur("getAllMenuName");
            dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("getAllMenuName");
            
            IdCodeNameTable<Integer,String,String> idCodeNameTab = new  IdCodeNameTable<Integer,String,String>();
            
            while (resset.next()){
                // Each row stores the menu id, the menu text and the language key id, in that
                // order.
                Integer menuId = new Integer( resset.getInt("sy_menu_id") );
                String menuTxt = resset.getString("txt");
                String laKeyId = resset.getString("la_key_id");
                idCodeNameTab.put( menuId, menuTxt, laKeyId );
            }
            
            return idCodeNameTab;
        } finally {
            if (resset != null) {
                try{ resset.close();} catch (SQLException ce) {}
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    
    
    /** Gets all menu entries that can be applied to a module.
     * @param moduleIdStr the id of the module that the menu entries can be applied to.
     * @return an IdCodeNameTable containing the menu entry id, the module id and
     * the menu entry language id.
     * @throws SQLException if a database access error occurs.
     */
    public IdCodeNameTable<Integer,String,String> getMenuForModule(String moduleIdStr) throws SQLException{
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_sy_module_menu.get_all");
            spObj.setCur("menu");
            // The cursor is registered before the module id input is bound; the same order is used
            // in every cursor call here.
            spObj.setIn(moduleIdStr);
            dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("menu");
            
            IdCodeNameTable<Integer,String,String> moduleMenuTab = new  IdCodeNameTable<Integer,String,String>();
            
            while (resset.next()){
                // The module id sits in the middle (code) slot, so callers can read which module
                // each menu entry belongs to.
                moduleMenuTab.put( new Integer( resset.getInt("sy_menu_id")),
                resset.getString("sy_module_id"),
                resset.getString("sy_menu_la_key_id"));
            }
            
            return moduleMenuTab;
        } finally {
            if (resset != null) {
                try{ resset.close();} catch (SQLException ce) {}
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    
    
    
    /** Add a module.
     * @param moduleCon A <code>ModuleCon</code> that will be stored to the database.
     * @throws SQLException if a database access error occurs.
     */
    public void addModule(ModuleCon moduleCon) throws SQLException{
        SPObj spObj = new SPObj("pkg_tab_sy_module.dml_insert");
        // Insert and update bind the same four values in the same order: id, name, description,
        // available.
        spObj.setIn(moduleCon.getId());
        spObj.setIn(moduleCon.nameStr);
        spObj.setIn(moduleCon.descrStr);
        spObj.setIn(moduleCon.availablebool);
        dbConn.exesp(spObj);
    }
    
    
    
    /**
     * Update a module.<br>
     * Module given by the ModuleCon.getId.
     * @param moduleCon A <code>ModuleCon</code> that will be stored to the database.
     * @throws SQLException if a database access error occurs.
     */
    public void updateModule(ModuleCon moduleCon) throws SQLException{
        SPObj spObj = new SPObj("pkg_tab_sy_module.dml_update");
        spObj.setIn(moduleCon.getId());
        spObj.setIn(moduleCon.nameStr);
        spObj.setIn(moduleCon.descrStr);
        spObj.setIn(moduleCon.availablebool);
        dbConn.exesp(spObj);
    }
    
    /** Updates a modules licence key.
     * @param moduleCon the module with a valid licence key.
     * @throws SQLException if a database error occurs.
     */
    public void updateModuleLicence(ModuleCon moduleCon) throws SQLException {
        // Binds the licence key before the module id; swapping them would send each value to the
        // wrong parameter.
        SPObj spObj = new SPObj("pkg_sy_licence.update_modules");
        spObj.setIn(moduleCon.licenceKeyStr);
        spObj.setIn(moduleCon.getId());
        dbConn.exesp(spObj);
    }
    
    
    /** Delete a module.
     * @param moduleIdStr The id of the module to delete.
     * @throws SQLException if a database access error occurs.
     */
    public void delModule(String moduleIdStr) throws SQLException{
        SPObj spObj = new SPObj("pkg_tab_sy_module.dml_delete");
        spObj.setIn(moduleIdStr);
        dbConn.exesp(spObj);
    }
    
    
    /** Add a menu entry to a module.
     * @param moduleIdStr The id of the module that the menu will be applied tp.
     * @param menuIdInt The id of the menu entry to apply to the module.
     * @throws SQLException if a database access error occurs.
     */
    public void addMenuForModule(String moduleIdStr,Integer menuIdInt) throws SQLException{
        SPObj spObj = new SPObj("pkg_tab_sy_module_menu.dml_insert");
        // The menu id is bound before the module id, which is the reverse of this method's
        // parameter order.
        spObj.setIn(menuIdInt);
        spObj.setIn(moduleIdStr);
        dbConn.exesp(spObj);
    }
    
    
    /** Remove a menu entry from a module.
     * @param moduleIdStr The id of the module that the menu will be deleted from.
     * @param menuIdInt The id of the menu entry to be deleted.
     * @throws SQLException if a database access error occurs.
     */
    public void delMenuForModule(String moduleIdStr,Integer menuIdInt) throws SQLException{
        SPObj spObj = new SPObj("pkg_tab_sy_module_menu.dml_delete");
        // Same binding order as addMenuForModule: menu id first, then module id.
        spObj.setIn(menuIdInt);
        spObj.setIn(moduleIdStr);
        dbConn.exesp(spObj);
    }
    
    /**
     * Asks the database for one module's "available" flag instead of loading every module.
     */
    public boolean isAvailable(String moduleIdStr)throws SQLException{
        SPObj spObj = new SPObj("pkg_sy_module.get_module");
        spObj.setIn(moduleIdStr);
        spObj.setOutbool("available");
        dbConn.exesp(spObj);
        return spObj.getbool("available");
    }
    
}
