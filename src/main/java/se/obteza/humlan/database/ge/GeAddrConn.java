/*
 * Reads and writes an organization's address, contact and customer-number connections through
 * stored procedures. Each method builds an SPObj for one procedure and adds unnamed inputs in the
 * order that procedure expects. It then either registers a named cursor and runs execute_sp, or
 * registers named output parameters and runs exesp, all on the one shared DBConn. Cursor readers
 * copy each row into a value object and close the result set and then the statements in a finally
 * block. The insert methods write the generated id back into the GeAddrConnCon they were given.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ci.SellerPartyCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * <p> Class <code>GeAddrConn.java</code></p>
 * <p style="text-align: justify;">
 * Component containing the database calls for address, contact and
 * customer number connections of organizations.
 * </p>
 * <p>&nbsp;</p><p>&nbsp;</p>
 */
public class GeAddrConn
{
    /**
     * <p> The variable <code>dbConn</code> is a reference to the generic
     * class <code>DBConn</code> which is a component responsible for the
     * communication with the data base 
     * (type DBConn).
     * </p>
     */
    private DBConn dbConn = null;

    /**
     * Every call in this class goes through this one connection, so the statement-closing calls in
     * the cursor readers act on state that all methods share.
     */
    public GeAddrConn (DBConn db)
    {
      dbConn = db;
    }

    /**
     * Lists the address connections under an account organization and organization, keyed by
     * ge_addr_conn_id, with one GeAddrConnCon per cursor row.
     */
    public OrderedTable<Integer,GeAddrConnCon> getAllForOrg (Integer acctOrgId, Integer orgId)
            throws SQLException
    {
        ResultSet resset = null;
        try {
            final SPObj spObj = new SPObj("pkg_ge_addr_conn.get_all_for_account_org");
            // The cursor name given here is the key that getCur uses after execution to fetch the
            // result set, so both strings must stay identical.
            spObj.setCur("getAllForOrg");
            spObj.setIn(acctOrgId);
            spObj.setIn(orgId);
            this.dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllForOrg");
            final OrderedTable<Integer, GeAddrConnCon> ordTab = new OrderedTable<Integer, GeAddrConnCon>();
            while(resset.next()) {
                final GeAddrConnCon geAddrConnCon = new GeAddrConnCon();
                // getInt returns 0 for SQL NULL, so a NULL connection id would arrive here as 0
                // and not as null.
                geAddrConnCon.idInt = new Integer(resset.getInt("ge_addr_conn_id"));              
                geAddrConnCon.orgIdInt = new Integer(resset.getInt("ge_org_id"));
                // wasNull refers to the column read last, so this check must stay directly after
                // the ge_org_id read. Without it a NULL organization would be stored as
                // organization id 0.
                if(resset.wasNull()){
                    geAddrConnCon.orgIdInt = null;
                }
                geAddrConnCon.orgCodeStr = resset.getString("ge_org_code");
                geAddrConnCon.orgShortnameStr = resset.getString("ge_org_shortname");
                // accountOrgIdInt is filled from acctOrgId, so each returned row records the
                // account organization it was listed under.
                geAddrConnCon.accountOrgIdInt = acctOrgId;
                // A connection id that repeats is stored under the same key as the row before it.
                ordTab.put(geAddrConnCon.idInt, geAddrConnCon);
            }                       
            return ordTab;
        } finally {
            // resset is still null if execution or getCur threw, which is why it is checked before
            // closing. A failed close is swallowed so it cannot replace the returned table or the
            // original exception.
            if(resset != null){
                try{
                    resset.close();
                } catch(SQLException e){}
            }
            // Both statements are closed after the result set on every path, including exceptions,
            // so the shared DBConn is released before the next call.
            this.dbConn.closecStmt();
            this.dbConn.closeCallableStatement();
        }
    }

    /**
     * Returns one entry per address type for the organization and unit, each holding the
     * organization's own address and the inherited one. Entries are keyed by address type id
     * rather than by connection id, so callers look them up by type.
     */
    public OrderedTable<Integer,GeAddrSelCon> getAddrForSelection (Integer acctOrgId, Integer orgId, Integer unitId, Integer addrType)
            throws SQLException
    {
        ResultSet resset = null;
        try {
            final SPObj spObj = new SPObj("pkg_ge_addr.get_addr_for_selection");
            spObj.setCur("getAddrForSelection");
            // Inputs go without names in this order: account organization, organization, unit,
            // address type. Reordering these calls changes which procedure parameter each value
            // binds to.
            spObj.setIn(acctOrgId);
            spObj.setIn(orgId);
            spObj.setIn(unitId);
            spObj.setIn(addrType);
            this.dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAddrForSelection");
            final OrderedTable<Integer, GeAddrSelCon> ordTab = new OrderedTable<Integer, GeAddrSelCon>();
            while(resset.next()) {
                final GeAddrSelCon geAddrSelCon = new GeAddrSelCon();
                geAddrSelCon.addrConnIdInt = new Integer(resset.getInt("ge_addr_conn_id"));
                geAddrSelCon.addrTypeIdInt = new Integer(resset.getInt("sy_addr_type_id"));
                geAddrSelCon.addrTypeNameStr = resset.getString("sy_addr_type_name");
                geAddrSelCon.addrIdInt = new Integer(resset.getInt("ge_addr_id"));
                geAddrSelCon.addrDescStr = resset.getString("addr_name");
                geAddrSelCon.addrNameStr = resset.getString("name");
                geAddrSelCon.addrStr = resset.getString("address");
                geAddrSelCon.zipStr = resset.getString("post_code");
                geAddrSelCon.cityStr = resset.getString("city");
                geAddrSelCon.orgCodeStr = resset.getString("ge_org_code");

                geAddrSelCon.inhOrgCodeStr = resset.getString("inherited_ge_org_code");
                geAddrSelCon.inhOrgSortNameStr = resset.getString("inherited_ge_org_shortname");

                // When the inherited connection id is NULL it becomes null here, not 0. For
                // example, a NULL column gives getInt 0, wasNull then returns true, and the field
                // is reset to null, so callers can tell that no inherited connection exists.
                geAddrSelCon.inhAddrConnIdInt = new Integer(resset.getInt("inherited_ge_addr_conn_id"));
                if (resset.wasNull())
                    geAddrSelCon.inhAddrConnIdInt = null;

                geAddrSelCon.inhAddrIdInt = new Integer(resset.getInt("inherited_ge_addr_id"));

                geAddrSelCon.inhAddrDescStr = resset.getString("inherited_addr_name");
                geAddrSelCon.inhAddrNameStr = resset.getString("inherited_name");
                geAddrSelCon.inhAddrStr = resset.getString("inherited_address");
                geAddrSelCon.inhZipStr = resset.getString("inherited_post_code");
                geAddrSelCon.inhCityStr = resset.getString("inherited_city");
                // A second row with the same address type id uses the same key as the first.
                ordTab.put(geAddrSelCon.addrTypeIdInt, geAddrSelCon);
            }
            return ordTab;
        } finally {
            if(resset != null){
                try{
                    resset.close();
                } catch(SQLException e) {}
            }
            this.dbConn.closecStmt();
            this.dbConn.closeCallableStatement();
        }
    }

    /**
     * This function retrieves an address
     * to be used on a bill.
     * @param geOrgIdUnit The organization unit id key
     * @return A SellerPartyCon object containing the values
     * @throws SQLException
     */
    public SellerPartyCon getAddrForBill (Integer geOrgIdUnit)
            throws SQLException
    {
        ResultSet sellerPartyResset = null;
        try {
            final SPObj spObj = new SPObj("pkg_ge_addr.get_addr_for_bill");
            spObj.setCur("addrBillCur");
            spObj.setIn(geOrgIdUnit);
            this.dbConn.execute_sp(spObj, false);
            sellerPartyResset = spObj.getCur("addrBillCur");
            // The result object is created before the row check, so an empty cursor returns a
            // SellerPartyCon with default fields, never null.
            final SellerPartyCon sellerPartyCon = new SellerPartyCon();
            // Only the first row is copied. Any further rows in the cursor are left unread.
            if(sellerPartyResset.next()) {
                sellerPartyCon.partyName = sellerPartyResset.getString("party_name");
                sellerPartyCon.postalZone = sellerPartyResset.getString("postal_zone");
                sellerPartyCon.streetName = sellerPartyResset.getString("street_name");
                sellerPartyCon.cityName = sellerPartyResset.getString("city_name");
                sellerPartyCon.countryCode = sellerPartyResset.getString("country_code");
                sellerPartyCon.contactName = sellerPartyResset.getString("contact_name");
                sellerPartyCon.contactPhone = sellerPartyResset.getString("contact_phone");
                sellerPartyCon.contactElectronicMail = sellerPartyResset.getString("contact_electronic_mail");
                sellerPartyCon.taxSchemaCompanyId = sellerPartyResset.getString("tax_schema_company_id");
                sellerPartyCon.financialAccountId = sellerPartyResset.getString("financial_account_id");
            }
            return sellerPartyCon;
        } finally {
            if(sellerPartyResset != null){
                try{
                    sellerPartyResset.close();
                } catch(SQLException e) {}
            }
            this.dbConn.closecStmt();
            this.dbConn.closeCallableStatement();
        }
    }

    /**
     * Looks up a single address for one address type using output parameters instead of a cursor.
     * ge_addr_id is registered as an int and the rest as strings. The email, phone and info
     * outputs are registered but not copied into the returned GeAddrCon.
     */
    public GeAddrCon getAddrForAddrType (Integer acctOrgId, Integer orgId, Integer unitId, Integer addrTypeId)
            throws SQLException
    {
        final SPObj spObj = new SPObj("pkg_ge_addr.get_addr_for_addr_type");
        spObj.setIn(acctOrgId);
        spObj.setIn(orgId);
        spObj.setIn(unitId);
        spObj.setIn(addrTypeId);
        // The name given to each output is the key that getStr or getInt uses after exesp. Outputs
        // are registered after all four inputs.
        spObj.setOutStr("addr_type_name");
        spObj.setOutint("ge_addr_id");
        spObj.setOutStr("name");
        spObj.setOutStr("addr_name");
        spObj.setOutStr("address");
        spObj.setOutStr("post_code");
        spObj.setOutStr("city");
        spObj.setOutStr("email");
        spObj.setOutStr("phone");
        spObj.setOutStr("info");
        // exesp is used with no cursor, so this method has no result set or statement cleanup of
        // its own.
        this.dbConn.exesp(spObj);
        final GeAddrCon geAddrCon = new GeAddrCon();
        geAddrCon.idInt = spObj.getInt("ge_addr_id");
        geAddrCon.nameStr = spObj.getStr("name");
        geAddrCon.addrNameStr = spObj.getStr("addr_name");
        geAddrCon.addressStr = spObj.getStr("address");
        geAddrCon.zipStr = spObj.getStr("post_code");
        geAddrCon.cityStr = spObj.getStr("city");
        geAddrCon.addrTypeNameStr = spObj.getStr("addr_type_name");
        return geAddrCon;
    }

    /**
     * Returns the contact person for each contact type of the organization and unit, with the
     * inherited contact alongside, keyed by sy_contact_type_id.
     */
    public OrderedTable<Integer,GeContactSelCon> getContactForSelection (Integer acctOrgId, Integer orgId, Integer unitId)
            throws SQLException
    {
        ResultSet resset = null;
        try {
            final SPObj spObj = new SPObj("pkg_ge_contact_type.get_contact_for_selection");
            spObj.setCur("getContactForSelection");
            spObj.setIn(acctOrgId);
            spObj.setIn(orgId);
            spObj.setIn(unitId);
            this.dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getContactForSelection");
            final OrderedTable<Integer, GeContactSelCon> ordTab = new OrderedTable<Integer, GeContactSelCon>();
            while(resset.next()) {
                final GeContactSelCon geContactSelCon = new GeContactSelCon();
                geContactSelCon.addrConnIdInt = new Integer(resset.getInt("ge_addr_conn_id"));
                geContactSelCon.contactTypeIdInt = new Integer(resset.getInt("sy_contact_type_id"));
                geContactSelCon.contactTypeNameStr = resset.getString("sy_contact_type_name");
                geContactSelCon.userIdStr = resset.getString("sy_user_id");
                geContactSelCon.firstNameStr = resset.getString("first_name");
                geContactSelCon.surnameStr = resset.getString("surname");
                geContactSelCon.phoneStr = resset.getString("phone");
                geContactSelCon.faxStr = resset.getString("fax");
                geContactSelCon.emailStr = resset.getString("email_addr");
                geContactSelCon.orgCodeStr = resset.getString("ge_org_code");
                // orgShortnameStr is filled from the inherited shortname column, while orgCodeStr
                // comes from the non-inherited code column.
                geContactSelCon.orgShortnameStr = resset.getString("inherited_ge_org_shortname");
                geContactSelCon.inhAddrConnIdInt = new Integer(resset.getInt("inherited_ge_addr_conn_id"));
                // As with addresses, a NULL inherited connection id becomes null instead of 0,
                // which marks a contact that is not inherited from elsewhere.
                if(resset.wasNull()){
                    geContactSelCon.inhAddrConnIdInt = null;
                }
                geContactSelCon.inhUserIdStr = resset.getString("inherited_sy_user_id");
                geContactSelCon.inhFirstNameStr = resset.getString("inherited_first_name");
                geContactSelCon.inhSurnameStr = resset.getString("inherited_surname");
                geContactSelCon.inhPhoneStr = resset.getString("inherited_phone");
                geContactSelCon.inhFaxStr = resset.getString("inherited_fax");
                geContactSelCon.inhEmailStr = resset.getString("inherited_email_addr");
                ordTab.put(geContactSelCon.contactTypeIdInt, geContactSelCon);
            }
            return ordTab;
        } finally {
            if(resset != null){
                try{
                    resset.close();
                } catch(SQLException e) {}
            }
            this.dbConn.closecStmt();
            this.dbConn.closeCallableStatement();
        }
    }

    /**
     * Fetches the single contact for one contact type through output parameters and maps them onto
     * a SyUserCon. The contact type name travels in the same object as the user fields.
     */
    public SyUserCon getContactForContactType (Integer acctOrgId, Integer orgId, Integer unitId, Integer contactTypeId)
            throws SQLException
    {
        final SPObj spObj = new SPObj("pkg_ge_contact_type.get_contact_for_contact_type");
        spObj.setIn(acctOrgId);
        spObj.setIn(orgId);
        spObj.setIn(unitId);
        spObj.setIn(contactTypeId);
        spObj.setOutStr("contact_type_name");
        spObj.setOutStr("sy_user_id");
        spObj.setOutStr("first_name");
        spObj.setOutStr("surname");
        spObj.setOutStr("phone");
        spObj.setOutStr("fax");
        spObj.setOutStr("email_addr");
        this.dbConn.exesp(spObj);
        final SyUserCon syUserCon = new SyUserCon();
        syUserCon.useridStr = spObj.getStr("sy_user_id");
        syUserCon.firstnameStr = spObj.getStr("first_name");
        syUserCon.surnameStr = spObj.getStr("surname");
        syUserCon.phoneStr = spObj.getStr("phone");
        syUserCon.faxStr = spObj.getStr("fax");
        syUserCon.eMailStr = spObj.getStr("email_addr");
        syUserCon.contactTypeNameStr = spObj.getStr("contact_type_name");
        return syUserCon;
    }

    /**
     * Fetches the customer number for a supplier and the given organization, premise, unit and
     * account. It returns the organization's own connection id and number together with the
     * inherited pair.
     */
    public GeAddrConnCon getCustNoForSelection (Integer acctOrgId, Integer supplierId, Integer orgId, Integer premiseId, Integer unitId, Integer accountId)
            throws SQLException
    {
      final SPObj spObj = new SPObj("pkg_ge_addr_conn.get_cust_no_for_selection");
      spObj.setIn(acctOrgId);
      spObj.setIn(supplierId);
      spObj.setIn(orgId);
      spObj.setIn(unitId);
      spObj.setIn(premiseId);
      spObj.setIn(accountId);
      // The outputs come in two pairs, own then inherited, and each pair is an int id followed by
      // a string customer number. The result reads them back by these names.
      spObj.setOutint("ge_addr_conn_id");
      spObj.setOutStr("cust_no");
      spObj.setOutint("inh_ge_addr_conn_id");
      spObj.setOutStr("inh_cust_no");
      this.dbConn.exesp(spObj);
      final GeAddrConnCon geAddrConnCon = new GeAddrConnCon();
      geAddrConnCon.idInt = spObj.getInt("ge_addr_conn_id");
      geAddrConnCon.custNoStr = spObj.getStr("cust_no");
      geAddrConnCon.inhIdInt = spObj.getInt("inh_ge_addr_conn_id");
      geAddrConnCon.inhCustNoStr = spObj.getStr("inh_cust_no");
      return geAddrConnCon;
    }

    /**
     * Get all addresses for given email type id and borrower id 
     * @param emailTypeId The key of an email type
     * @param borrId The borrower where email list should be taken from
     * @return The recipient, sender and reply-to addresses.
     */
    public GeAddrEmailCon getEmailAddresses(int emailTypeId, int borrId) throws SQLException {
    	// Delegates to the three-argument overload and passes the logged-on user's id from
    	// GlobalInfo as the user to send on behalf of.
    	return getEmailAddresses(emailTypeId, borrId, GlobalInfo.getUserId());
    }
    
    /**
     * Get all addresses for given email type id and borrower id, sending
     * on behalf of the given user instead of the logged on user
     * @param emailTypeId The key of an email type
     * @param borrId The borrower where email list should be taken from
     * @param userId The userId to send on behalf of
     * @return The recipient, sender and reply-to addresses.
     */
    public GeAddrEmailCon getEmailAddresses(int emailTypeId, int borrId, String userId) throws SQLException {
        // Account organization, branch and unit are taken from GlobalInfo, not from arguments, so
        // the same call can return different addresses depending on the session.
        final SPObj spObj = new SPObj("pkg_ge_addr_conn.get_email_address");
        spObj.setIn(emailTypeId);
        // The user id is the second input, between the email type and the borrower, which differs
        // from this method's own argument order.
        spObj.setIn(userId);
        spObj.setIn(borrId);
        spObj.setIn(GlobalInfo.getAcctOrgId());
        spObj.setIn(GlobalInfo.getBranchId());
        spObj.setIn(GlobalInfo.getUnitId());

        spObj.setOutStr("recipient_address");
        spObj.setOutStr("sender_address");
        spObj.setOutStr("reply_address");

        this.dbConn.exesp(spObj);

        final GeAddrEmailCon geAddrEmailCon = new GeAddrEmailCon();
        // Each output string goes to its setter unchanged, so any splitting of several recipients
        // into separate addresses happens inside GeAddrEmailCon or later.
        geAddrEmailCon.setRecipients(spObj.getStr("recipient_address"));
        geAddrEmailCon.setSender(spObj.getStr("sender_address"));
        geAddrEmailCon.setReplyTo(spObj.getStr("reply_address"));
        return geAddrEmailCon;
    }

    /**
     * Special case for SMS functionality
     * @return The recipient, sender and reply-to addresses.
     * @throws SQLException
     */
    public GeAddrEmailCon getEmailAddressesForSMS() throws SQLException {
        // Uses the same procedure as getEmailAddresses but with a fixed email type. User,
        // borrower, branch and unit are all sent as null, and only the account organization comes
        // from the session.
        final SPObj spObj = new SPObj("pkg_ge_addr_conn.get_email_address");
        spObj.setIn(34); // emailTypeId
        // The casts pick the String or Integer overload of setIn for a null value. Without them
        // the call would not compile because it would be ambiguous.
        spObj.setIn((String) null); // user id
        spObj.setIn((Integer) null); // al_borr_id
        spObj.setIn(GlobalInfo.getAcctOrgId());
        spObj.setIn((Integer) null);
        spObj.setIn((Integer) null);

        spObj.setOutStr("recipient_address");
        spObj.setOutStr("sender_address");
        spObj.setOutStr("reply_address");

        this.dbConn.exesp(spObj);

        final GeAddrEmailCon geAddrEmailCon = new GeAddrEmailCon();
        geAddrEmailCon.setRecipients(spObj.getStr("recipient_address"));
        geAddrEmailCon.setSender(spObj.getStr("sender_address"));
        geAddrEmailCon.setReplyTo(spObj.getStr("reply_address"));

        return geAddrEmailCon;

    }

    /**
     * The separate orgId goes first, followed by the connection's own organization and unit, the
     * address type and the address. The new id is written into geAddrConnCon.idInt, so the
     * caller's object then identifies the stored row.
     */
    public void insertAddr (GeAddrConnCon geAddrConnCon, Integer orgId, Integer addrTypeIdInt, Integer addrIdInt)
            throws SQLException
    {
        final SPObj spObj = new SPObj("pkg_ge_addr.do_insert");
        spObj.setIn(orgId);
        spObj.setIn(geAddrConnCon.orgIdInt);
        spObj.setIn(geAddrConnCon.ciUnitIdInt);
        spObj.setIn(addrTypeIdInt);
        spObj.setIn(addrIdInt);
        spObj.setOutint("id");
        this.dbConn.exesp(spObj);
        geAddrConnCon.idInt = spObj.getInt("id");
    }

    /**
     * Repoints an existing connection at an address, identified by connection id and address type.
     */
    public void updateAddr (Integer addrConnId, Integer addrId, Integer addrTypeId)
            throws SQLException
    {
        final SPObj spObj = new SPObj("pkg_tab_ge_addr_type.dml_update");
        spObj.setIn(addrConnId);
        spObj.setIn(addrId);
        spObj.setIn(addrTypeId);
        this.dbConn.exesp(spObj);
    }

    /**
     * Removes the address of one type from a connection. The connection id and address type
     * together identify what is deleted.
     */
    public void deleteAddr (Integer addrConnId, Integer addrTypeId)
            throws SQLException
    {
        final SPObj spObj = new SPObj("pkg_ge_addr.do_delete");
        spObj.setIn(addrConnId);
        spObj.setIn(addrTypeId);
        this.dbConn.exesp(spObj);
    }

    /**
     * Follows the same pattern as insertAddr, with a contact type and a user id in place of the
     * address type and address. The generated id again goes back into the passed object.
     */
    public void insertContact (GeAddrConnCon geAddrConnCon, Integer orgId, Integer contactTypeIdInt, String userId)
            throws SQLException
    {
        final SPObj spObj = new SPObj("pkg_ge_contact_type.do_insert");
        spObj.setIn(orgId);
        spObj.setIn(geAddrConnCon.orgIdInt);
        spObj.setIn(geAddrConnCon.ciUnitIdInt);
        spObj.setIn(contactTypeIdInt);
        spObj.setIn(userId);
        spObj.setOutint("id");
        this.dbConn.exesp(spObj);
        geAddrConnCon.idInt = spObj.getInt("id");
    }

    public void updateContact (Integer addrConnId, String userId, Integer contactTypeId)
            throws SQLException
    {
        // Inputs go as connection id, contact type id, then user id.
        final SPObj spObj = new SPObj("pkg_tab_ge_contact_type.dml_update");
        spObj.setIn(addrConnId);
        spObj.setIn(contactTypeId);
        spObj.setIn(userId);
        this.dbConn.exesp(spObj);
    }

    /**
     * Removes the contact of one type from a connection, following the same pattern as deleteAddr.
     */
    public void deleteContact (Integer addrConnId, Integer contactTypeId)
            throws SQLException
    {
        final SPObj spObj = new SPObj("pkg_ge_contact_type.do_delete");
        spObj.setIn(addrConnId);
        spObj.setIn(contactTypeId);
        this.dbConn.exesp(spObj);
    }

    /**
     * Creates a customer-number connection from the supplier, organization, unit, premise and
     * account held in the passed object. The number itself comes from the custNo argument, and the
     * new id is stored in idInt.
     */
    public void insertCustNo (GeAddrConnCon geAddrConnCon, Integer orgId, String custNo)
            throws SQLException
    {
      final SPObj spObj = new SPObj("pkg_ge_addr_conn.do_insert_cust_no");
      spObj.setIn(orgId);
      spObj.setIn(geAddrConnCon.supplierIdInt);
      spObj.setIn(geAddrConnCon.orgIdInt);
      spObj.setIn(geAddrConnCon.ciUnitIdInt);
      spObj.setIn(geAddrConnCon.premIdInt);
      spObj.setIn(geAddrConnCon.accountIdInt);
      spObj.setIn(custNo);
      spObj.setOutint("id");
      this.dbConn.exesp(spObj);
      geAddrConnCon.idInt = spObj.getInt("id");
    }

    /**
     * Rewrites the connection row that geAddrConnCon.idInt identifies, using the new number
     * together with every key field of the object. The object should therefore carry current
     * values for all of them, including accountOrgIdInt, which getAllForOrg fills in.
     */
    public void updateCustNo (GeAddrConnCon geAddrConnCon, String custNo)
            throws SQLException
    {
        final SPObj spObj = new SPObj("pkg_tab_ge_addr_conn.dml_update");
        spObj.setIn(geAddrConnCon.idInt);
        spObj.setIn(custNo);
        // The third input is always a null string, and the cast selects the String overload of
        // setIn.
        spObj.setIn((String)null);
        spObj.setIn(geAddrConnCon.accountOrgIdInt);
        spObj.setIn(geAddrConnCon.orgIdInt);
        spObj.setIn(geAddrConnCon.premIdInt);
        spObj.setIn(geAddrConnCon.ciUnitIdInt);
        spObj.setIn(geAddrConnCon.accountIdInt);
        spObj.setIn(geAddrConnCon.supplierIdInt);
        this.dbConn.exesp(spObj);
    }

    /**
     * Deletes a customer-number connection by its id alone.
     */
    public void deleteCustNo (Integer addrConnId)
            throws SQLException
    {
        final SPObj spObj = new SPObj("pkg_ge_addr_conn.do_delete_cust_no");
        spObj.setIn(addrConnId);
        this.dbConn.exesp(spObj);
    }
}
