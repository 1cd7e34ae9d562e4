/*
 * Writes a title's release rules and loads the data needed to edit them, through stored procedures
 * on a caller-supplied DBConn. createReleaseRules sends fixed elements of two string vectors.
 * initRelease reads two cursors and returns them as a two-element Vector: at index 0 an
 * OrderedTable of NotationCon keyed by level sequence, at index 1 an OrderedTable of PeFreqRuleCon
 * keyed 1, 2, 3 in cursor order. Callers must take the elements by these positions.
 */
package se.obteza.humlan.database.pe;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class which encapsulates SQL-stored procedures for release rules.
 */
public class PeRelease
{
    private DBConn dbConn = null;

    public PeRelease(DBConn db)
    {
        dbConn = db;
    }


        /**
         * The function creates (insert) release rule.
         * @param peIdInt, id of the title
         * @param NotationVec, the vector with notation data
         * @param ruleVec, the vector with release rule data
         */

         public void createReleaseRules(Integer peIdInt,
                                        Vector <String>NotationVec,
                                        Vector <String>ruleVec)
         throws SQLException
         {
            // Exactly elements 0 to 2 of NotationVec and elements 0 and 1 of ruleVec are sent, in
            // that order; shorter vectors make elementAt throw ArrayIndexOutOfBoundsException
            // before the procedure runs, and extra elements are ignored.
            SPObj spObj = new SPObj("pkg_pe_release.create_release_rules");
            spObj.setIn(peIdInt);
            spObj.setIn(NotationVec.elementAt(0));
            spObj.setIn(NotationVec.elementAt(1));
            spObj.setIn(NotationVec.elementAt(2));

            spObj.setIn(ruleVec.elementAt(0));
            spObj.setIn(ruleVec.elementAt(1));

            dbConn.exesp(spObj);
         }

         /**
         * The function loads the initial release data for a title.
         * @param periodikaId, id of the title
         */

         public Vector<Object> initRelease(Integer periodikaId)
         throws SQLException
         {
            ResultSet ressetRelType = null;
            ResultSet ressetRelPattern = null;
            ResultSet ressetFreqRule = null;
            
             try
             {
                SPObj spObj = new SPObj("pkg_pe_release.init_release_rule_frame");

                // The cursor names given here are the ones getCur uses below to fetch each result
                // set after execute_sp.
                spObj.setCur("RelPattern");
                spObj.setCur("FreqRule");

                spObj.setIn(periodikaId);

                dbConn.execute_sp(spObj, false);

    //------------ Create the containing information

                Vector<Object> initReleaseVec = new Vector<Object>();

                //Level pattern
                ressetRelPattern = spObj.getCur("RelPattern");
                OrderedTable<Integer, NotationCon> relRelPatternOrdTab = new OrderedTable<Integer,NotationCon>();

                while(ressetRelPattern.next())
                {
                    NotationCon notCon = new NotationCon();

                    int ruleLevel         = ressetRelPattern.getInt("rule_level");
                    int ruleLevelReset    = ressetRelPattern.getInt("rule_level_reset");
                    int levelNo           = ressetRelPattern.getInt("sequence");
                    notCon.levNo          = new Integer(levelNo);

                    // A level whose rule level equals its reset level points back to itself;
                    // otherwise it points to the level one sequence lower. For example, sequence 3
                    // with rule level 2 and reset level 1 gets prevLevelNo 2, while equal levels
                    // give 3.
                    if (ruleLevel == ruleLevelReset)
                        notCon.prevLevelNo   = notCon.levNo;
                    else
                        notCon.prevLevelNo   = new Integer(levelNo-1);

                    notCon.noPerPrevLev   = new Integer(ressetRelPattern.getInt("no_of_copies"));
                    // Every level starts from 1
                    notCon.startsFrom     = new Integer(1);

                    // Keyed by sequence, so each level can be looked up by its number.
                    relRelPatternOrdTab.put(notCon.levNo, notCon);

                }
                // Added first, so callers find the level pattern at index 0.
                initReleaseVec.addElement(relRelPatternOrdTab);

                //Frequency rules
                ressetFreqRule = spObj.getCur("FreqRule");
                OrderedTable<Integer, PeFreqRuleCon> relFreqRuleOrdTab = new OrderedTable<Integer,PeFreqRuleCon>();

                // Frequency rules carry no key in the row, so they get consecutive keys from 1 in
                // cursor order: three rows give 1, 2 and 3.
                int keyint = 1;

                while(ressetFreqRule.next())
                {
                    PeFreqRuleCon ruleCon = new PeFreqRuleCon();

                    // getInt returns 0 for a NULL title id, as no wasNull check follows.
                    ruleCon.peTitleId = new Integer(ressetFreqRule.getInt("pe_title_id"));
                    ruleCon.ruleType = ressetFreqRule.getString("pe_freq_type_id");
                    ruleCon.ruleStr  = ressetFreqRule.getString("freq_rule");

                    relFreqRuleOrdTab.put(new Integer(keyint), ruleCon);
                    keyint += 1;
                }

                initReleaseVec.addElement(relFreqRuleOrdTab);
                
                return initReleaseVec;
             }
             finally
             {
                	// Each cursor is closed on its own with close errors swallowed, so one failed
                	// close does not skip the others or the statement cleanup.
                	if (ressetRelType != null)
                	{
                		try { ressetRelType.close(); } catch (SQLException e) {}
                	}

                	if (ressetRelPattern != null)
                	{
                		try { ressetRelPattern.close(); } catch (SQLException e) {}
                	}

                	if (ressetFreqRule != null)
                	{
                		try { ressetFreqRule.close(); } catch (SQLException e) {}
                	}

                    dbConn.closecStmt();
                    dbConn.closeCallableStatement();
             }
         }
}
