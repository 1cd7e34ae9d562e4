/*
 * Runs the insert, update and delete stored procedures for a user's help settings through the
 * DBConn given at construction. Each method fills an SPObj with positional IN values in the order
 * the procedure expects, then runs it.
 */
package se.obteza.humlan.database.sy;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * <p>This class takes care of CRUD access to the Sy_User_help_setting table in the database.</p>
 *
 *
 */

public class SyUserHelpSetting {
    DBConn dbConn = null;

    /**
     * Constructor.
     */

    public SyUserHelpSetting(DBConn db) {
        dbConn = db;
    }

    public Integer insertUserHelpSetting(String userId, Integer helpSettingId, String url) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_sy_user_help_setting.dml_insert");
        spObj.setIn(userId);
        spObj.setIn(helpSettingId);
        spObj.setIn(url);
        // The OUT parameter is registered after the three IN values and read back by name once the
        // call has run. This gives the id of the new row, which updateUserHelpSetting later takes
        // as its first argument.
        spObj.setOutint("userHelpSettingId");
        dbConn.exesp(spObj);
        return spObj.getInt("userHelpSettingId");
    }

    public void updateUserHelpSetting(Integer userHelpSettingId, Integer helpSettingId, String url) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_sy_user_help_setting.dml_update");
        spObj.setIn(userHelpSettingId);
        spObj.setIn(helpSettingId);
        spObj.setIn(url);
        dbConn.exesp(spObj);
    }

    /**
     * Keyed by the user id, not by the userHelpSettingId that insert returns, so it is not the
     * counterpart of a single insert.
     */
    public void deleteUserHelpSetting(String userId) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_sy_user_help_setting.dml_delete");
        spObj.setIn(userId);
        dbConn.exesp(spObj);
    }


}
