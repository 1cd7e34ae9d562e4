package se.obteza.humlan.database;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class handles the menu/toolbar/popupmenu related queries to
 * the db.
 */
public class BTJMenu
{
    /**
     * Connection to the database.
     */
    private DBConn dbConn = null;

    /**
     * Constructs a BTJMenu object.
     * @param db         database connection
     */
    public BTJMenu(DBConn db)
    {
        this.dbConn = db;
    }

    /**
     * Takes a resultset from a menu item query and constructs a MenuCon
     * object. These object can be used when building the users system menu.
     * @param  ResultSet                          resset
     * @return MenuCon                            A connection object containing all neccessary menu attributes.
     * @throws java.sql.SQLException
     * @see    se.obteza.humlan.database.MenuCon
     */
    private MenuCon fillMenuCon(ResultSet resset) throws SQLException
    {
        MenuCon menuCon = new MenuCon();
        boolean extractImageBytes = true;

        menuCon.icon = (Blob) resset.getObject("icon");

        // A zero-length blob is treated as no icon, so no empty byte array is stored.
        if ((menuCon.icon != null) && (menuCon.icon.length() == 0))
        {
            menuCon.icon = null;
        }

        if (menuCon.icon == null)
        {
            extractImageBytes = false;
        }
        
        menuCon.menuIdint = resset.getInt("sy_menu_id");
        menuCon.menuOrderint = resset.getInt("menu_order");
        menuCon.subMenuToint = resset.getInt("sy_menu_id_submenu_to");
        menuCon.keyStr = resset.getString("la_key_id");
        menuCon.txtStr = resset.getString("txt");
        menuCon.helptxtStr = resset.getString("help_txt");
        menuCon.descStr = resset.getString("descr");
        menuCon.shortcutint = resset.getInt("shortcut");
        menuCon.shortcutShiftint = resset.getInt("shortcut_shift");
        menuCon.actionStr = resset.getString("action");
        // A null restriction column yields an empty map, never null.
        menuCon.restMap = parseRestrictions(resset.getString("restr"));
        // Only the value 1 means available; any other number, or SQL NULL read as 0, means not
        // available.
        menuCon.availablebool = (resset.getInt("available") == 1);

        if (extractImageBytes)
        {
            menuCon = setImageBytes(menuCon);
        }

        return menuCon;
    }

    /**
     * Takes a resultset from a menu item query and constructs a MenuCon
     * object. These object can be used when building a users system menu.
     * @param  ResultSet                          resset
     * @return MenuCon                            A connection object containing all neccessary menu attributes.
     * @throws java.sql.SQLException
     * @see    se.obteza.humlan.database.MenuCon
     */
    private MenuCon fillUserMenuCon(ResultSet resset) throws SQLException
    {
        MenuCon menuCon = fillMenuCon(resset);

        menuCon.sessionsint = resset.getInt("sessions");

        return menuCon;
    }

    /**
     * Takes a resultset from a menu item query and constructs a MenuCon
     * object. These object can be used when building a roles system menu.
     * @param  ResultSet                          resset
     * @return MenuCon                            A connection object containing all neccessary menu attributes.
     * @throws java.sql.SQLException
     * @see    se.obteza.humlan.database.MenuCon
     */
    private MenuCon fillRoleMenuCon(ResultSet resset) throws SQLException
    {
        // Role rows carry no icon, key or action columns, so those fields stay at their defaults
        // here.
        MenuCon menuCon = new MenuCon();

        menuCon.menuIdint = resset.getInt("sy_menu_id");
        menuCon.menuOrderint = resset.getInt("menu_order");
        menuCon.subMenuToint = resset.getInt("sy_menu_id_submenu_to");
        menuCon.txtStr = resset.getString("txt");
        menuCon.sessionsint = resset.getInt("sessions");
        menuCon.restMap = parseRestrictions(resset.getString("restr"));

        return menuCon;
    }

    /**
     * Takes a resultset from a query, and reorganize to a map containing the restrictions.
     * @param  String                          restStr
     * @return Map
     */
    private Map<String, String> parseRestrictions(String restStr) {
        Map<String, String> map = new HashMap<String, String>();

        if(restStr != null) {
            int startint = 0;
            int stopint = restStr.indexOf("[", startint);

            // Input like "a[x]b[y]" gives {a=x, b=y}; text after the last ']' without a '[' is
            // ignored.
            while(stopint != -1) {
                // Each entry has the form: restriction[description]
                String restrictionStr =restStr.substring(startint, stopint);
                startint = stopint + 1;
                // A '[' with no matching ']' makes indexOf return -1 and substring throws
                // StringIndexOutOfBoundsException.
                stopint = restStr.indexOf("]", startint);
                String descriptionStr = restStr.substring(startint, stopint);
                startint = stopint + 1;
                stopint = restStr.indexOf("[", startint);

                // A repeated restriction key keeps only the last description.
                map.put(restrictionStr, descriptionStr);
            }
        }
        return map;
    }

    /**
     * Takes a MenuCon objekt and returns a String used when input this restriction to the table
     * @param  MenuCon mC
     * @return String
     */
    public String getRestrictionString(MenuCon mC){
        StringBuilder restStrBuff = new StringBuilder("");
        boolean first = true;

        // Only the descriptions (map values) are written, quoted and comma-separated, for example
        // "x", "y"; the keys are not used, and an empty map gives "".
        Iterator<String> iter = mC.restMap.values().iterator();
        while (iter.hasNext()) {
            if(first) {
                restStrBuff.append('"');
                restStrBuff.append(iter.next());
                restStrBuff.append('"');
                first = false;
            } else {
                restStrBuff.append(", \"");
                restStrBuff.append(iter.next());
                restStrBuff.append('"');
            }
        }
        return restStrBuff.toString();
    }

    /**
     * Update the number of sessions that this Role has access to a specific menu item.
     * @param  int                             roleIdint
     * @param  MenuCon                         mC
     * @throws java.sql.SQLException
     */
    public void updateSessions(int roleIdint, MenuCon mC)
                        throws SQLException
    {
        SPObj spObj = new SPObj("pkg_tab_sy_mnu_auth.dml_update");

        spObj.setIn(roleIdint);
        spObj.setIn(mC.menuIdint);
        spObj.setIn(mC.sessionsint);

        dbConn.exesp(spObj);
    }

    /**
     * Get the restrictions for this menu point
     * @param  int                             menuId
     * @return Map                             restrictions
     * @throws java.sql.SQLException
     */
    public Map<String, String> getMenuPointRestrictions(int menuId)
                            throws SQLException
    {
        ResultSet resset = null;

        try
        {
            SPObj spObj = new SPObj("pkg_sy_restr_menu.get_menu_restr");

            spObj.setCur("restr");
            spObj.setIn(menuId);

            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("restr");

            Map<String, String> map = new HashMap<String, String>();

            while (resset.next())
            {
                map.put(resset.getString("sy_restr_id"),
                        resset.getString("sy_restr_name"));
            }

            return map;
        }
        finally
        {
            if(resset != null) {
                try { resset.close(); } catch (SQLException e) {}
            }

            // Statements are closed even when the query fails, so the shared connection is not
            // left with an open call.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Same query as getMenuPointRestrictions, but the rows stay in an OrderedTable instead of a
     * HashMap.
     */
    public OrderedTable<String,String> getMenuPointRestrictionsOTab(int menuId) throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_sy_restr_menu.get_menu_restr");
            spObj.setCur("restr");
            spObj.setIn(menuId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("restr");

            OrderedTable<String,String> oTab = new OrderedTable<String,String>();
            while (resset.next())
            {
                oTab.put(resset.getString("sy_restr_id"),
                        resset.getString("sy_restr_name"));
            }

            return oTab;
        } finally {
            if(resset != null) {
                try { resset.close(); } catch (SQLException e) {}
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }

    }

    /**
     * Add this restriction to the Role
     * @param  int                             roleId
     * @param  int                             menuId
     * @param  String                          restr
     * @throws java.sql.SQLException
     */
     public void connectRestriction(int roleId ,
                                    int menuId ,
                                    String restr)
                             throws SQLException
    {
        SPObj spObj = new SPObj("pkg_tab_sy_role_restr.dml_insert");

        spObj.setIn(roleId);
        spObj.setIn(menuId);
        spObj.setIn(restr);

        dbConn.exesp(spObj);
    }

     /**
     * Delete this restriction for the Role
     * @param  int                             roleId
     * @param  int                             menuId
     * @param  String                          restr
     * @throws java.sql.SQLException
     */
     public void disconnectRestriction(int roleId ,
                                       int menuId ,
                                       String restr)
                                throws SQLException
    {
        SPObj spObj = new SPObj("pkg_tab_sy_role_restr.dml_delete");

        spObj.setIn(roleId);
        spObj.setIn(menuId);
        spObj.setIn(restr);

        dbConn.exesp(spObj);
    }

    /**
     * Return a Vector of MenuCon objects, where each object represents a part
     * of the whole system menu.
     * @return Vector                          vector of MenuCon represnting the whole menu
     * @throws java.sql.SQLException
     * @see    se.obteza.humlan.database.MenuCon
     */
    public Vector<MenuCon> getAllMenus() throws SQLException
    {
        ResultSet resset = null;

        try
        {
            SPObj spObj = new SPObj("pkg_sy_menu.get_whole_menu");

            spObj.setCur("getAllMenus");
            // The larger prefetch is set just for the menu query and is reset in the finally block
            // so later queries get the default.
            dbConn.setDefaultPrefetch(GlobalParams.MENU_PREFETCH);

            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllMenus");

            Vector<MenuCon> menuVec = new Vector<MenuCon>();

            while (resset.next())
            {
                MenuCon menuCon = fillMenuCon(resset);
                menuVec.addElement(menuCon);
            }

            return sortVec(menuVec);
        }
        finally
        {
            if(resset != null) {
                try { resset.close(); } catch (SQLException e) {}
            }

           // Prefetch is reset before the statements are closed, even if reading the rows threw.
           dbConn.setDefaultPrefetch();
           dbConn.closecStmt();
           dbConn.closeCallableStatement();
        }
    }

    /**
     * Return a Vector of MenuCon objects, where each object represents the users accessible
     * parts of the system menus.
     * @param  String                          userId
     * @return Vector                          vector of MenuCon represnting UserMenu
     * @throws java.sql.SQLException
     * @see    se.obteza.humlan.database.MenuCon
     */
    public Vector<MenuCon> getAllUserMenus(String userId) throws SQLException
    {
        ResultSet resset = null;

        try
        {
            SPObj spObj = new SPObj("pkg_sy_menu.get_user_menu");

            spObj.setCur("getAllUserMenus");
            spObj.setIn(userId);
            dbConn.setDefaultPrefetch(GlobalParams.MENU_PREFETCH);

            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllUserMenus");

            Vector<MenuCon> menuVec = new Vector<MenuCon>();

            while (resset.next())
            {
                MenuCon menuCon = fillUserMenuCon(resset);
                menuVec.addElement(menuCon);
            }

            return sortVec(menuVec);
        }
        finally
        {
            if(resset != null) {
                try { resset.close(); } catch (SQLException e) {}
            }

           dbConn.setDefaultPrefetch();
           dbConn.closecStmt();
           dbConn.closeCallableStatement();
        }
    }

    /**
     * Return a Vector of MenuCon objects, where each object represents the roles accessible
     * parts of the system menus.
     * @param  int                             roleId
     * @return Vector                          vector of MenuCon represnting RoleMenu
     * @throws java.sql.SQLException
     * @see    se.obteza.humlan.database.MenuCon
     */
    public Vector<MenuCon> getAllRoleMenus(int roleId) throws SQLException
    {
        ResultSet resset = null;

        try
        {
            SPObj spObj = new SPObj("pkg_sy_mnu_auth.get_menu");

            spObj.setCur("getAllRoleMenus");
            spObj.setIn(roleId);
            dbConn.setDefaultPrefetch(GlobalParams.MENU_PREFETCH);

            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllRoleMenus");

            Vector<MenuCon> menuVec = new Vector<MenuCon>();

            while (resset.next())
            {
                MenuCon menuCon = fillRoleMenuCon(resset);
                menuVec.addElement(menuCon);
            }

            // preSortVec must run first: sortVec recurses only into items whose action is null, so
            // parents must have their action cleared before ordering.
            return sortVec(preSortVec(menuVec));
        }
        finally
        {
            if(resset != null) {
                try { resset.close(); } catch (SQLException e) {}
            }

           dbConn.setDefaultPrefetch();
           dbConn.closecStmt();
           dbConn.closeCallableStatement();
        }
    }

    /**
     * Checks the menuVec and sets actionStr = null for every item that
     * has submenus (i.e. some element in menuVec is submenu_to it).
     */
    private Vector<MenuCon> preSortVec(Vector<MenuCon> menuVec)
    {
        int size = menuVec.size();
        boolean found = false;

        // O(n squared) scan; an item becomes a parent if any row names it as its submenu-to
        // target.
        for (int i = 0; i < size; i++)
        {
            MenuCon menuCon = menuVec.elementAt(i);
            int menuId = menuCon.menuIdint;
            found = false;

            for (int k = 0; k < size; k++)
            {
                if (menuVec.elementAt(k).subMenuToint == menuId)
                {
                    found = true;
                }
            }

            if (found)
            {
                // Role rows never read an action column, so actionStr is null for all of them
                // anyway; this step matters only if the input carries actions.
                menuCon.actionStr = null;
            }
        }

        return menuVec;
    }

    /**
     * Return the menuVec sorted by submenu_to attribute.
     * @param  Vector                           menuVec
     * @return Vector                           sorted menuVec
     */
    private Vector<MenuCon> sortVec(Vector<MenuCon> menuVec)
    {
        Vector<MenuCon> orderedVec = new Vector<MenuCon>();

        // Each pass takes the first remaining item as a root; the loop stops because every call
        // removes at least that item.
        while (menuVec.size() > 0)
        {
            sortVec(menuVec, orderedVec, menuVec.elementAt(0));
        }

        return orderedVec;
    }

    /**
     * Help method recursively adding menuCon and its submenu items to the
     * orderedMenuVec and removing them from the menuVec
     */
    private void sortVec(Vector<MenuCon> menuVec, Vector<MenuCon> orderedMenuVec, MenuCon menuCon) {

        orderedMenuVec.addElement(menuCon);
        menuVec.removeElement(menuCon);

        // Iterates over a copy because the recursion and the else branch remove elements from
        // menuVec while it is being walked.
        Enumeration<MenuCon> e = ((Vector)menuVec.clone()).elements();

        while (e.hasMoreElements()) {
            MenuCon tempCon = e.nextElement();

            // A child already moved by a deeper recursive call is still in the copy, so it could
            // be added twice; it stays only if it is a child of this item.
            if (tempCon.subMenuToint == menuCon.menuIdint) {
                // Null action marks a submenu container, so its own children are placed right
                // after it, depth first.
                if (tempCon.actionStr == null)  {
                    sortVec(menuVec, orderedMenuVec, tempCon);
                }
                else {
                    orderedMenuVec.addElement(tempCon);
                    menuVec.removeElement(tempCon);
                }
            }
        }
    }

    /**
     * Insert MenuCon into sy_menu and set menuCon.menuIdint
     * to the id of the new menu item.
     * @param  MenuCon                          menuCon
     * @return boolean                          succeed or not
     */
    public boolean insert(
            MenuCon menuCon)
    {
        try
        {
            SPObj spObj = new SPObj("pkg_sy_menu.do_insert");

            spObj.setIn(menuCon.keyStr);
            spObj.setIn(menuCon.menuOrderint);

            // A submenu-to value of 0 means a top-level item and is sent as SQL NULL, not as id 0.
            if (menuCon.subMenuToint == 0)
            {
                spObj.setIn((Integer) null);
            }
            else
            {
                spObj.setIn(menuCon.subMenuToint);
            }

            spObj.setIn(menuCon.shortcutint);
            spObj.setIn(menuCon.shortcutShiftint);
            spObj.setIn(menuCon.actionStr);
            spObj.setIn(menuCon.iconByte);
            spObj.setIn(menuCon.availablebool);
            spObj.setOutint("menu_id");

            dbConn.exesp(spObj);
            // The generated id is written back into the caller's object only if the call
            // succeeded.
            menuCon.menuIdint = spObj.getint("menu_id");

            return true;
        }
        catch (SQLException SQLe)
        {
            // The SQLException is dropped; callers only see false and menuIdint stays unchanged.
            return false;
        }
    }

    /**
     * Update MenuCon in sy_menu.
     * @param  MenuCon                          menuCon
     * @return boolean                          succeed or not
     */
    public boolean update(MenuCon menuCon)
    {
        try
        {
            SPObj spObj = new SPObj("pkg_tab_sy_menu.dml_update");

            // Submenu-to is not among the update parameters, so an item cannot be moved under
            // another parent through this method.
            spObj.setIn(menuCon.menuIdint);
            spObj.setIn(menuCon.keyStr);
            spObj.setIn(menuCon.menuOrderint);
            spObj.setIn(menuCon.shortcutint);
            spObj.setIn(menuCon.shortcutShiftint);
            spObj.setIn(menuCon.actionStr);
            spObj.setIn(menuCon.iconByte);
            spObj.setIn(menuCon.availablebool);

            dbConn.exesp(spObj);

            return true;
        }
        catch (SQLException e)
        {
            // Failure is reported only as false; the exception detail is lost.
            return false;
        }
    }

    /**
     * Reads the icon blob into menuCon.iconByte.
     */
    private MenuCon setImageBytes(MenuCon menuCon){
          if (menuCon.icon != null) {
              try {
                  ByteArrayOutputStream sout = new ByteArrayOutputStream();
                  InputStream test = menuCon.icon.getBinaryStream();
                  // The 1 KB buffer only sets the chunk size; the whole blob is copied into
                  // memory.
                  int size = 1024;
                  byte[] buf = new byte[size];
                  int len = -1;

                  while((len = test.read(buf)) != -1) {
                      sout.write(buf, 0, len);
                  }

                  test.close();

                  menuCon.iconByte = sout.toByteArray();
              }
              catch(Exception e) {
                  // On a read error iconByte stays at its previous value (null for a new MenuCon),
                  // and the error is only printed.
                  System.out.println(e);
              }
          }
          return menuCon;
    }
}
