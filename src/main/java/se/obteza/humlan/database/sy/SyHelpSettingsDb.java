/*
 * Fetches the help URL for the current user and a help type from pkg_sy_user_help_setting.get_url,
 * passing the user id from GlobalInfo first and the help type second, and returns the "url"
 * out-parameter.
 */
package se.obteza.humlan.database.sy;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;

public class SyHelpSettingsDb {

    private DBConn dbConn=null;

    public SyHelpSettingsDb(DBConn dbConn)
    {
        this.dbConn=dbConn;
    }

    public String getUrl(int helpType) throws java.sql.SQLException
    {
        SPObj spObj = new SPObj("pkg_sy_user_help_setting.get_url");
        spObj.setIn(GlobalInfo.getUserId());
        spObj.setIn(helpType);
        spObj.setOutStr("url");
        dbConn.exesp(spObj);
        return spObj.getStr("url");
    }
}
