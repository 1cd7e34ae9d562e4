package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class for handling funding tab
 */
public class AcFunding {

    private DBConn dbConn = null;

    /**
     * Constructor sets the database connection.
     *
     * @param dbConn
     *            the database connection.
     */
    public AcFunding(DBConn dbConn) {
        this.dbConn = dbConn;
    }

    /**
     * Read info
     *
     * @param funding
     *            the name of the fund
     * @param year
     *            year
     * @return datatype containing information
     * @exception SQLException
     *                if a database error occurs
     */
    public OrderedTable<Integer, AcFundingCon> search(String funding, String year) throws SQLException {

        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ac_funding.search");
            spObj.setCur("search");
            spObj.setIn(funding);
            spObj.setIn(year);
            // The false flag is passed on every cursor read in this class; its meaning lies inside
            // DBConn.
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("search");

            OrderedTable<Integer, AcFundingCon> ordTab = new OrderedTable<Integer, AcFundingCon>();
            AcFundingCon acFundingCon;
            while (resset.next()) {
                acFundingCon = new AcFundingCon(new Integer(resset.getInt("ac_account_id")));
                acFundingCon.fundingStr = resset.getString("name");
                acFundingCon.yearStr = resset.getString("year");
                acFundingCon.orderedlong = resset.getLong("total_ordered");
                acFundingCon.deliveredlong = resset.getLong("total_delivered");
                acFundingCon.adjustedlong = resset.getLong("total_adjusted");
                // The total is the sum of ordered, delivered and adjusted amounts; planned is kept
                // apart and never counted in it.
                acFundingCon.totallong = acFundingCon.orderedlong + acFundingCon.deliveredlong + acFundingCon.adjustedlong;
                acFundingCon.budgetlong = resset.getLong("total_budget");
                acFundingCon.plannedlong = resset.getLong("total_planned");
                // getInt returns 0 for SQL NULL, so wasNull must be checked right after this read
                // and before any other column is read.
                acFundingCon.warnPercentint = resset.getInt("warning_percentage");
                // A null warning percentage falls back to 100, so the warning then fires only when
                // the total goes past the whole budget.
                if (resset.wasNull())
                    acFundingCon.warnPercentint = 100;
                // Warns when the total passes the given percentage of the budget, e.g. budget
                // 10000 at 80 percent gives a limit of 8000, so a total of 8001 warns. The
                // multiply runs before the divide so long integer division cuts only the final
                // result.
                acFundingCon.warnbool = acFundingCon.totallong > acFundingCon.budgetlong * acFundingCon.warnPercentint / 100;
                // Rows are keyed by account id, so a later row with the same id replaces an
                // earlier one, for example the same fund in another year.
                ordTab.put(acFundingCon.getId(), acFundingCon);
            }
            return ordTab;
        } finally {
            // A failure while closing the cursor is swallowed so that the statements below are
            // still closed and any earlier exception is not hidden.
            if (resset != null)
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            // Both statement handles on the shared connection are released on every path,
            // including when the call fails.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Get all funds for the given organisation.
     *
     * @param orgId
     *            the organisation id
     * @return datatype containing datafilds for the funds
     * @exception SQLException
     *                if a database error occurs
     */
    public OrderedTable<Integer, AcFundingCon> getAllForOrg(Integer orgId) throws SQLException {

        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ac_account.get_all_for_org");
            // The cursor name must match the name used in getCur below.
            spObj.setCur("getAllForOrg");
            spObj.setIn(orgId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllForOrg");

            OrderedTable<Integer, AcFundingCon> ordTab = new OrderedTable<Integer, AcFundingCon>();
            AcFundingCon acFundingCon;
            while (resset.next()) {
                acFundingCon = new AcFundingCon(new Integer(resset.getInt("ac_account_id")));
                acFundingCon.descStr = resset.getString("descr");
                acFundingCon.fundingStr = resset.getString("name");
                // Created and modified texts are built from a timestamp and a user id in one
                // formatted string.
                acFundingCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
                acFundingCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
                ordTab.put(acFundingCon.getId(), acFundingCon);
            }
            return ordTab;
        } finally {
            if (resset != null)
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Get the names of all funds.
     *
     * @return datatype containing all name on funds
     * @exception SQLException
     *                if a database error occurs
     */
    public OrderedTable<Integer, String> getAll() throws SQLException {

        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ac_account.get_all");
            spObj.setCur("getAll");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAll");

            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
            while (resset.next()) {
                ordTab.put(new Integer(resset.getInt("ac_account_id")), resset.getString("name"));
            }
            return ordTab;
        } finally {
            if (resset != null)
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Get the names of all funds for the given organisation.
     *
     * @param orgId
     *            the organisation id
     * @return datatype containing names of funds
     * @exception SQLException
     *                if a database error occurs
     */
    public OrderedTable<Integer, String> getAllNamesForOrg(Integer orgId) throws SQLException {

        ResultSet resset = null;
        try {
            // Uses the same procedure as getAllForOrg but keeps only the id and name of each fund.
            SPObj spObj = new SPObj("pkg_ac_account.get_all_for_org");
            spObj.setCur("getAllNamesForOrg");
            spObj.setIn(orgId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllNamesForOrg");

            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
            while (resset.next()) {
                ordTab.put(new Integer(resset.getInt("ac_account_id")), resset.getString("name"));
            }
            return ordTab;
        } finally {
            if (resset != null)
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }

    }

    /**
     * Get the names of funds for the given organisation, per account year.
     *
     * @param orgId the organisation id
     * @return datatype containing names of funds
     * @exception SQLException if a database error occurs
     */
    public OrderedTable<Integer, String> getAllNamesForOrgYear(Integer orgId) throws SQLException {

        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ac_account.get_all_for_org_year");
            // The cursor name is reused from getAllNamesForOrg; only its match with the getCur
            // call matters.
            spObj.setCur("getAllNamesForOrg");
            spObj.setIn(orgId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllNamesForOrg");
            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
            while (resset.next()) {
                ordTab.put(new Integer(resset.getInt("ac_account_id")), resset.getString("name"));
            }
            return ordTab;
        } finally {
            if (resset != null)
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Gets the account years for the supplied fund.
     *
     * @param fundingId
     *            primary key in funding table
     * @return OrderedTable with info
     * @exception SQLException
     *                if a database error occurs
     */
    public OrderedTable<Integer, AcFundingYearCon> getAccountYears(Integer fundingId) throws SQLException {

        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ac_account.get_all_acct_years_for_acct");
            spObj.setCur("getAccountYears");
            spObj.setIn(fundingId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAccountYears");

            OrderedTable<Integer, AcFundingYearCon> ordTab = new OrderedTable<Integer, AcFundingYearCon>();
            AcFundingYearCon acFundingYearCon;
            while (resset.next()) {
                acFundingYearCon = new AcFundingYearCon();
                acFundingYearCon.accountIdInt = fundingId;
                acFundingYearCon.yearint = resset.getInt("year");
                // getDouble returns 0 for NULL, so wasNull tells a missing budget apart from a
                // budget of zero.
                acFundingYearCon.amountDouble = resset.getDouble("amount");
                if (resset.wasNull())
                    acFundingYearCon.amountDouble = null;
                acFundingYearCon.descStr = resset.getString("descr");
                // A null warning percentage is kept as null here, unlike search, which turns it
                // into 100.
                acFundingYearCon.warningInt = new Integer(resset.getInt("warning_percentage"));
                if (resset.wasNull())
                    acFundingYearCon.warningInt = null;
                acFundingYearCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
                acFundingYearCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
                // Keyed by year, so one fund gives at most one entry per year.
                ordTab.put(new Integer(acFundingYearCon.yearint), acFundingYearCon);
            }
            return ordTab;
        } finally {
            if (resset != null)
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Gets the adjustments for the supplied fund.
     *
     * @param fundingId
     *            primary key in funding table
     * @param year
     *            the year for the account
     * @return OrderedTable with info on adjustments
     * @exception SQLException
     *                if a database error occurs
     */
    public OrderedTable<Integer, AcFundingAdjCon> getAdjustments(Integer fundingId, String year) throws SQLException {

        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ac_account_adjust.get_all_for_account");
            spObj.setCur("getAdjustments");
            spObj.setIn(fundingId);
            spObj.setIn(year);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAdjustments");

            OrderedTable<Integer, AcFundingAdjCon> ordTab = new OrderedTable<Integer, AcFundingAdjCon>();
            AcFundingAdjCon acFundingAdjCon;
            while (resset.next()) {
                acFundingAdjCon = new AcFundingAdjCon();
                acFundingAdjCon.idInt = new Integer(resset.getInt("ac_account_adjust_id"));
                acFundingAdjCon.fundingIdInt = new Integer(resset.getInt("ac_account_id"));
                acFundingAdjCon.yearStr = resset.getString("year");
                acFundingAdjCon.reasonStr = resset.getString("reason");
                acFundingAdjCon.amountDouble = new Double(resset.getDouble("amount"));
                // Only a stored value of exactly 1 counts as an advance; any other value is false.
                acFundingAdjCon.advancebool = resset.getInt("advance") == 1;
                acFundingAdjCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
                acFundingAdjCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
                ordTab.put(acFundingAdjCon.idInt, acFundingAdjCon);
            }
            return ordTab;
        } finally {
            if (resset != null)
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Inserts a new adjustment.
     *
     * @param acFundingAdjCon
     *            the adjustment
     * @return the new id
     * @exception SQLException
     *                if a database error occurs
     */
    public Integer insertAdj(AcFundingAdjCon acFundingAdjCon) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ac_account_adjust.dml_insert");
        spObj.setIn(acFundingAdjCon.fundingIdInt);
        spObj.setIn(acFundingAdjCon.yearStr);
        spObj.setIn(acFundingAdjCon.advancebool);
        spObj.setIn(acFundingAdjCon.amountDouble);
        spObj.setIn(acFundingAdjCon.reasonStr);
        spObj.setOutint("id");
        // Insert, read of the new id and commit run in this order, so the id is read before the
        // commit.
        dbConn.exesp(spObj);
        Integer id = spObj.getInt("id");
        // Only this adjustment insert commits on its own; the other write methods in this class
        // leave the commit to the caller.
        dbConn.commit();
        return id;
    }

    /**
     * Updates a adjustment.
     *
     * @param acFundingAdjCon
     *            the information to be updated
     * @exception SQLException
     *                if a database error occurs
     */
    public void updateAdj(AcFundingAdjCon acFundingAdjCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_ac_account_adjust.do_update");
        spObj.setIn(acFundingAdjCon.idInt);
        spObj.setIn(acFundingAdjCon.fundingIdInt);
        spObj.setIn(acFundingAdjCon.yearStr);
        spObj.setIn(acFundingAdjCon.advancebool);
        spObj.setIn(acFundingAdjCon.amountDouble);
        spObj.setIn(acFundingAdjCon.reasonStr);
        // No commit is done here, so the change is not final until the caller commits.
        dbConn.exesp(spObj);
    }

    /**
     * Deletes a adjustment.
     *
     * @param id
     *            primary key in adjustments
     * @exception SQLException
     *                if a database error occurs
     */
    public void deleteAdj(Integer id) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ac_account_adjust.dml_delete");
        spObj.setIn(id);
        // No commit is done here, so the delete is not final until the caller commits.
        dbConn.exesp(spObj);
    }

    /**
     * Gets the purchase info for the supplied fund.
     *
     * @param fundingId
     *            primary key in funding table
     * @param year
     *            the year for the account
     * @return array of semicolon separated purchase rows
     * @exception SQLException
     *                if a database error occurs
     */
    public String[] getPurchaseInfo(Integer fundingId, String year) throws SQLException {

        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ac_purchase_info.get_all_for_account");
            spObj.setCur("getPurchaseInfo");
            spObj.setIn(fundingId);
            spObj.setIn(year);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getPurchaseInfo");
            String tempStr;
            StringBuilder tempStrBuf;
            Vector<StringBuilder> tempVec = new Vector<StringBuilder>();
            // Each row becomes five fields joined by semicolons: article number, author, title,
            // copy count and formatted planned total. A null text becomes a single space so the
            // field count stays the same.
            while (resset.next()) {
                tempStrBuf = new StringBuilder();
                tempStr = resset.getString("article_no");
                if (tempStr != null)
                    tempStrBuf.append(tempStr);
                else
                    tempStrBuf.append(" ");
                tempStrBuf.append(";");
                tempStr = resset.getString("author");
                if (tempStr != null)
                    tempStrBuf.append(tempStr);
                else
                    tempStrBuf.append(" ");
                tempStrBuf.append(";");
                tempStr = resset.getString("title");
                if (tempStr != null)
                    tempStrBuf.append(tempStr);
                else
                    tempStrBuf.append(" ");
                tempStrBuf.append(";");
                // getInt returns 0 for NULL, so a missing copy count shows as 0, not as a space.
                tempStr = Integer.toString(resset.getInt("no_of_copies"));
                if (tempStr != null)
                    tempStrBuf.append(tempStr);
                else
                    tempStrBuf.append(" ");
                tempStrBuf.append(";");
                tempStr = Validate.formatCurrency(new Double(resset.getDouble("total_planned")));
                if (tempStr != null)
                    tempStrBuf.append(tempStr);
                else
                    tempStrBuf.append(" ");
                tempVec.addElement(tempStrBuf);
            }
            // The buffers are turned into plain strings in row order.
            int size = tempVec.size();
            // Set size of string array
            String[] tempStrVec = new String[size];
            for (int i = 0; i < size; i++)
                tempStrVec[i] = tempVec.elementAt(i).toString();
            return tempStrVec;
        } finally {
            if (resset != null)
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Inserts a new entry.
     *
     * @param acFundingCon
     *            the datafields for insert
     * @param orgId
     *            id for this organisation
     * @exception SQLException
     *                if a database error occurs
     */
    public void insert(AcFundingCon acFundingCon, Integer orgId) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ac_account.dml_insert");
        spObj.setIn(acFundingCon.descStr);
        spObj.setIn(orgId);
        spObj.setIn(acFundingCon.fundingStr);
        spObj.setOutint("id");
        dbConn.exesp(spObj);
        // The id made by the database is written back into the given object.
        acFundingCon.setId(spObj.getInt("id"));
    }

    /**
     * Updates a entry.
     *
     * @param acFundingCon
     *            the information to be updated
     * @param orgId the organisation id
     * @exception SQLException
     *                if a database error occurs
     */
    public void update(AcFundingCon acFundingCon, Integer orgId) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ac_account.dml_update");
        spObj.setIn(acFundingCon.getId());
        spObj.setIn(acFundingCon.descStr);
        spObj.setIn(orgId);
        spObj.setIn(acFundingCon.fundingStr);
        dbConn.exesp(spObj);
    }

    /**
     * Deletes a single account.
     *
     * @param id  primary key in account table
     * @exception SQLException if a database error occurs
     */
    public void delete(Integer id) throws SQLException {

        SPObj spObj = new SPObj("pkg_ac_account.do_delete");
        spObj.setIn(id);
        // No commit is done here, so the delete is not final until the caller commits.
        dbConn.exesp(spObj);
    }

    /**
     * Inserts a new budget.
     *
     * @param acFundingYearCon     the budget
     * @exception SQLException     if a database error occurs
     */
    public void insertBudget(AcFundingYearCon acFundingYearCon) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ac_account_year.dml_insert");
        spObj.setIn(acFundingYearCon.accountIdInt);
        spObj.setIn(acFundingYearCon.yearint);
        spObj.setIn(acFundingYearCon.amountDouble);
        spObj.setIn(acFundingYearCon.descStr);
        spObj.setIn(acFundingYearCon.warningInt);
        // Amount and warning percentage may be null, as getAccountYears reads them.
        dbConn.exesp(spObj);
    }

    /**
     * Updates a budget.
     *
     * @param acFundingYearCon the information to be updated
     * @exception SQLException if a database error occurs
     */
    public void updateBudget(AcFundingYearCon acFundingYearCon) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ac_account_year.dml_update");
        spObj.setIn(acFundingYearCon.accountIdInt);
        spObj.setIn(acFundingYearCon.yearint);
        spObj.setIn(acFundingYearCon.amountDouble);
        spObj.setIn(acFundingYearCon.descStr);
        spObj.setIn(acFundingYearCon.warningInt);
        dbConn.exesp(spObj);
    }

    /**
     * Deletes a budget.
     *
     * @param accountId the primary key in account table
     * @param year the year
     * @exception SQLException if a database error occurs
     */
    public void deleteBudget(Integer accountId, int year) throws SQLException {

        // A budget is identified by account id and year together.
        SPObj spObj = new SPObj("pkg_tab_ac_account_year.dml_delete");
        spObj.setIn(accountId);
        spObj.setIn(year);
        dbConn.exesp(spObj);
    }

    /**
     * Gets the subscriptions charged to the fund for a year.
     *
     * @param fundingId primary key in funding table
     * @param year the year for the account
     * @return OrderedTable with info
     * @exception SQLException if a database error occurs
     */
    public OrderedTable<Integer, AcFundingPrenCon> getPren(Integer fundingId, String year) throws SQLException {

        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_pe_subscription.get_all_for_account_and_year");
            spObj.setCur("getPren");
            // This procedure takes the year first and the fund second, the reverse of the other
            // reads in this class.
            spObj.setIn(year);
            spObj.setIn(fundingId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getPren");
            int i = 0;
            OrderedTable<Integer, AcFundingPrenCon> ordTab = new OrderedTable<Integer, AcFundingPrenCon>();
            AcFundingPrenCon acFundingPrenCon;
            while (resset.next()) {
                acFundingPrenCon = new AcFundingPrenCon();
                acFundingPrenCon.nameStr = resset.getString("title");
                acFundingPrenCon.numberOfPrenint = resset.getInt("no_of_pren");
                acFundingPrenCon.orderedlong = resset.getLong("tot_ordered");
                acFundingPrenCon.invoicelong = resset.getLong("tot_invoiced");
                // Rows are keyed by their place in the cursor from 0 upward, so the table keeps
                // the order the database returns.
                ordTab.put(new Integer(i), acFundingPrenCon);
                i++;
            }
            return ordTab;
        } finally {
            if (resset != null)
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
