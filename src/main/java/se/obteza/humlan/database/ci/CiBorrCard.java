/*
 * Writes borrower card rows through stored procedures, taking the card fields directly from a
 * BorrCardCon. insert and update both call pkg_ci_borr procedures with the same argument order:
 * card id, borrower id, the account organisation from GlobalInfo, valid flag, valid-to date, note,
 * active flag and the history flag. insertNoAcct calls the table-level procedure with only card
 * id, borrower id, valid flag and note. delete identifies the card by its id string plus a skip
 * flag.
 */
package se.obteza.humlan.database.ci;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;

public class CiBorrCard {
      // Database query object (SQL)

    private DBConn dbConn= null;
    /**
     * Passed as the last argument of insert, update and delete, so all three make their calls with
     * the value 1.
     */
    private static final Integer DO_LOGG_HISTORY = 1;

    public CiBorrCard(DBConn db) {
        dbConn = db;
    }

      /**
     * This method add more borrcards to borrower
     *
     * @param BorrId
     * @param borrCardCon
     * @exception java.sql.SQLException 
     */
    public void insert(Integer BorrId, BorrCardCon borrCardCon) throws SQLException {

        SPObj spObj = new SPObj("pkg_ci_borr.do_insert_ci_borr_card");
        spObj.setIn(borrCardCon.borrCardIdStr);
        spObj.setIn(BorrId);
        spObj.setIn(GlobalInfo.getAcctOrgId());
        spObj.setIn(borrCardCon.validbool);
        spObj.setIn(borrCardCon.validToDate);
        spObj.setIn(borrCardCon.noteStr);
        spObj.setIn(borrCardCon.activebool);
        spObj.setIn(DO_LOGG_HISTORY);

        dbConn.exesp(spObj);
    }
    
    /**
     * Unlike insert, no account organisation, valid-to date, active flag or history flag is passed
     * here.
     */
    public void insertNoAcct(Integer BorrId, BorrCardCon borrCardCon) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ci_borr_card.dml_insert");
        spObj.setIn(borrCardCon.borrCardIdStr);
        spObj.setIn(BorrId);
        spObj.setIn(borrCardCon.validbool);
        spObj.setIn(borrCardCon.noteStr);

        dbConn.exesp(spObj);
    }

    /**
     * This method add updates a specific borr_card for Borrower
     *
     * @param borrId
     * @param borrCardCon
     * @exception java.sql.SQLException
     */
    public void update(Integer borrId, BorrCardCon borrCardCon) throws SQLException {

        SPObj spObj = new SPObj("pkg_ci_borr.do_update_ci_borr_card");
        spObj.setIn(borrCardCon.borrCardIdStr);
        spObj.setIn(borrId);
        spObj.setIn(GlobalInfo.getAcctOrgId());
        spObj.setIn(borrCardCon.validbool);
        spObj.setIn(borrCardCon.validToDate);
        spObj.setIn(borrCardCon.noteStr);
        spObj.setIn(borrCardCon.activebool);
        spObj.setIn(DO_LOGG_HISTORY);

        dbConn.exesp(spObj);    
    }
    
     /**
     * This method delete a CardId.
     *
     * @param borrCardId
     * @param skipCheckAccorg
     * @exception java.sql.SQLException
     */
    public void delete(String borrCardId, int skipCheckAccorg)throws SQLException {

        SPObj spObj = new SPObj("pkg_ci_borr.do_delete_ci_borr_card");
        spObj.setIn(borrCardId);
        // Passed through exactly as the caller gives it; this method passes no account
        // organisation.
        spObj.setIn(skipCheckAccorg);
        spObj.setIn(DO_LOGG_HISTORY);
        dbConn.exesp(spObj);
    
    }
}
