/*
 * Reads, creates, updates and deletes organisations and their debit settings by calling stored
 * procedures through one shared DBConn. Each method builds an SPObj named after a procedure, adds
 * input values in a fixed sequence, and registers named output slots or a named cursor. It runs
 * the call through dbConn, then copies the cursor columns or outputs into AcRestricted.OrgEntry,
 * GeOrganisationCon or DebitInfoCon objects. The two cursor readers run execute_sp and release the
 * result set and statements in a finally block; the other methods use exesp. insert and update
 * send an organisation and its debit settings in one call, while insertDebitInfo and
 * deleteDebitInfo handle the debit settings alone.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Handles the communication with the Oracle tables GE_ORG and GE_ORG_DEBIT.
 */
public class GeOrganisation {
  /**
   * Set once by the constructor and used by every method. Nothing in this class opens or replaces
   * it, so all calls go through the connection the caller passed in.
   */
  private DBConn dbConn = null;

  /**
   * Constructor
   * @param   db DBConn
   */
  public GeOrganisation(DBConn db) {
    // Stored without a null check, so a null db only fails when a method first calls through it.
    dbConn = db;
  }

  /**
   * Reads id, code and short name of all organisations.
   * @return Vector<AcRestricted.OrgEntry>
   * @throws SQLException
   */
  public Vector<AcRestricted.OrgEntry> getAllOrgEntries () throws SQLException {
    // Declared outside the try so the finally block can reach it. It stays null if the call fails
    // before the cursor is fetched, and the null check in finally covers that case.
    ResultSet      resset = null;

    try {           
      // Uses the same procedure and cursor name as getAll but maps only three columns, so a change
      // to that cursor affects both readers.
      SPObj spObj =  new SPObj("pkg_ge_org.get_all_org_desc");
      // The cursor is registered and later fetched under the string "get_all", so the two strings
      // have to match.
      spObj.setCur("get_all");

      // The call must run before getCur, because the cursor is only fetched from spObj after
      // execution.
      dbConn.execute_sp(spObj, false);
      resset = spObj.getCur("get_all");

      Vector<AcRestricted.OrgEntry> v = new Vector<AcRestricted.OrgEntry>();
      // Builds one entry per cursor row. code and shortname are copied with getString, so NULL
      // columns stay null in the entry.
      while(resset.next()) {
        AcRestricted.OrgEntry entry = new AcRestricted.OrgEntry();

        // getInt yields 0 for an SQL NULL, so a NULL ge_org_id becomes 0 here, whereas getAll maps
        // the same column to null through getInteger.
        entry.premOrgId = new Integer(resset.getInt("ge_org_id"));
        entry.code = resset.getString("code");
        entry.name = resset.getString("shortname");
        v.addElement(entry);
      }

      // An empty cursor gives an empty Vector, never null.
      return v;
    } finally {
      // Close errors are swallowed so they cannot replace an exception already thrown from the try
      // block or turn a successful read into a failure. The two dbConn calls below run even if
      // closing the result set failed.
      if (resset != null) try { resset.close(); } catch (SQLException ignore) {}
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }
      
  /**
   * Reads all information about all organisations.
   * @return OrderedTable<Integer, GeOrganisationCon>
   * @see    GeOrganisationCon
   * @throws SQLException
   */
  public OrderedTable<Integer, GeOrganisationCon> getAll() throws SQLException {
    ResultSet      resset = null;

    try {           
      SPObj spObj =  new SPObj("pkg_ge_org.get_all_org_desc");
      spObj.setCur("get_all");

      dbConn.execute_sp(spObj, false);
      resset = spObj.getCur("get_all");

      OrderedTable<Integer, GeOrganisationCon> ordTab = new OrderedTable<Integer, GeOrganisationCon>();

      while(resset.next()) {
        GeOrganisationCon organisationCon = new GeOrganisationCon();

        // Nullable numeric columns go through getInteger so that SQL NULL stays null instead of
        // becoming 0. For example, a row whose ge_org_id_parent is NULL gets a null parent id,
        // while a row holding 0 keeps 0.
        organisationCon.setOrgIdInt(getInteger(resset, "ge_org_id"));
        organisationCon.setParentOrgIdInt(getInteger(resset, "ge_org_id_parent"));
        organisationCon.setCodeStr(resset.getString("code"));
        organisationCon.setShortNameStr(resset.getString("shortname"));
        organisationCon.setNameStr(resset.getString("name"));
        organisationCon.setParentShortNameStr(resset.getString("parent_shortname"));
        organisationCon.setBranchCodeInt(getInteger(resset, "municipality_branch_code"));
        organisationCon.setBorrTypeStr(resset.getString("type_of_borr"));
        organisationCon.setAutoUpdateInt(getInteger(resset, "auto_update"));
        organisationCon.setBorrCatIdInt(getInteger(resset, "ci_borr_cat_id"));
        organisationCon.setBorrGrpIdInt(getInteger(resset, "ci_borr_grp_id"));
        organisationCon.setNodAccountInt(getInteger(resset, "nod_account"));
        organisationCon.setNodBorrCardInt(getInteger(resset, "nod_borr_card"));
        organisationCon.setPlaceIdAddressInt(getInteger(resset, "ci_place_id"));
        organisationCon.setCountryIdAddressInt(getInteger(resset, "ci_country_id_address"));
        organisationCon.setCountryIdPhoneInt(getInteger(resset, "ci_country_id"));
        organisationCon.setOrgIdAccountInt(getInteger(resset, "ge_org_id_account"));
        organisationCon.setAccountIdInt(getInteger(resset, "ac_account_id"));
        organisationCon.setOrgTypeIdInt(getInteger(resset, "sy_org_type"));
        organisationCon.setLogoIdStr(resset.getString("sy_logotype_id"));
        organisationCon.setBiblNumberStr(resset.getString("library_no"));
        // Flag columns count as true only when the value is exactly 1, so 0, 2 and SQL NULL (which
        // getInt reads as 0) all give false. Every flag read below follows the same rule.
        organisationCon.setTemporaryPwdbool((resset.getInt("one_time_password") == 1) ? true : false);
        organisationCon.setPaymentRegistrationNumber(resset.getString("registration_number"));
        organisationCon.setPaymentServiceIdStr(resset.getString("ext_payment_service_id"));
        organisationCon.setPaymentAddFee((resset.getInt("ext_payment_add_fee") == 1) ? true : false);
        organisationCon.setPaymentMinAmountStr(resset.getString("ext_payment_min_amount"));
        organisationCon.setPaymentFeeTestMode((resset.getInt("ext_payment_test_mode") == 1) ? true : false);
        organisationCon.setShowCollectionbool((resset.getInt("show_collection_external") == 1) ? true : false);
        organisationCon.setShowMap((resset.getInt ( "opac_show_map" ) == 1) ? true : false);
        organisationCon.setImapUserNameStr(resset.getString("mail_user"));
        organisationCon.setImapPasswordStr(resset.getString("mail_password"));
        organisationCon.setImapMailboxPathStr(resset.getString("mailbox_path"));
        organisationCon.setSmsGateway(resset.getString("sms_gateway"));
        organisationCon.setSmsAttribute(resset.getString("sms_attribute"));
        organisationCon.setSmsCountryCodeFormat(resset.getString("sms_country_code_format"));
        organisationCon.setCreate_fictitiousbool((resset.getInt("create_fictitious") == 1) ? true : false);
        organisationCon.setAutoSoSecNoBorrCard((resset.getInt("so_sec_no_as_borr_card") == 1) ? true : false);
        organisationCon.setAutoBorrIdBorrCard((resset.getInt("ci_borr_id_as_borr_card") == 1) ? true : false);
        organisationCon.setCreateFictitiousAut((resset.getInt("create_fictitious_aut") == 1) ? true : false);
        organisationCon.setNewMediaAut((resset.getInt("new_media_aut") == 1) ? true : false);
        organisationCon.setDeweyAsLocationMarc((resset.getInt("dewey_as_location_marc") == 1) ? true : false);
        organisationCon.setBorrImport((resset.getInt("borr_import") == 1) ? true : false);
        organisationCon.setWebCiBorrCatId(getInteger(resset, "web_ci_borr_cat_id"));
        organisationCon.setWebNodAccount(getInteger(resset, "web_nod_account"));
        organisationCon.setWebAgeBorrReg(getInteger(resset, "web_age_borr_reg"));
        organisationCon.setStdCirk(getInteger(resset, "ci_unit_id"));
        organisationCon.setOrgIdSubstituteInt(getInteger(resset, "ge_org_id_substitute"));
        organisationCon.setRemarksOnClosing(resset.getString("remarks_on_closing"));
        organisationCon.setExternPaymentRegistrationNumber(resset.getString("ext_registration_number"));
        organisationCon.setSmtpHost(resset.getString("smtp_host"));
        organisationCon.setSmtpPort(getInteger(resset, "smtp_port"));
        organisationCon.setSmtpSSL(resset.getInt("smtp_ssl_tls") == 1);
        organisationCon.setSmtpUser(resset.getString("smtp_user"));
        organisationCon.setSmtpPassword(resset.getString("smtp_pwd"));
        organisationCon.setLibrisUser(resset.getString("libris_client_id"));
        organisationCon.setLibrisPassword(resset.getString("libris_client_secret"));
        organisationCon.setSwishNumber(resset.getString("swish_payee_alias"));
        organisationCon.setInheritSwishNumberFromAcc(resset.getInt("swish_inherit") == 1);
        organisationCon.setLibrisApiKey(resset.getString("ill_libris_api_key"));
        organisationCon.setInheritLibrisApiKeyFromAcc(resset.getInt("ill_libris_api_key_inherit") == 1);
        // Each pair of a timestamp column and a user id column is folded into one string by
        // Validate.formatCreateModInfo, once for creation and once for modification.
        organisationCon.setCreatedStr(Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
                                                                   resset.getString("sy_user_id_create")));
        organisationCon.setModifiedStr(Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
                                                                    resset.getString("sy_user_id_modify")));
        // Each row is stored under the id set from ge_org_id at the start of this loop body, so
        // the key and the object's own id always agree.
        ordTab.put(organisationCon.getOrgIdInt(), organisationCon);
      }
      // An empty cursor returns an empty table, not null.
      return ordTab;
    } finally {
      // Same cleanup as in getAllOrgEntries. It runs whether the loop finishes or a column read
      // throws partway through.
      if (resset != null) try { resset.close(); } catch (SQLException ignore) {}
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

  /**
   * Reads debit information about a specific Organisation.
   * @param geOrgID_numInt
   * @return DebitInfoCon
   * @exception SQLException
   */
  public DebitInfoCon getInfo(Integer geOrgID_numInt)
    throws SQLException {

    DebitInfoCon debitInfoCon = new DebitInfoCon();

    SPObj spObj = new SPObj("pkg_ge_org_debit.get_info_for_ge_org");
    // The organisation id is the only input. Every other slot is a named output that is read back
    // by the same name after exesp, so each name must match between registration and retrieval.
    spObj.setIn(geOrgID_numInt);
    spObj.setOutint("inherited");

    //return values
    spObj.setOutStr("inherited_from");

    spObj.setOutint("ge_org_debit_id");
    spObj.setOutint("ge_org_id");
    spObj.setOutint("ci_giro_type_id");
    spObj.setOutStr("giro_service_account");
    spObj.setOutStr("payee");
    spObj.setOutint("ci_overdue_fee_rule_id");
    spObj.setOutint("ci_replacement_rule_id");
    spObj.setOutint("debt_no_return_handle");
    spObj.setOutStr("sy_user_id_create");
    spObj.setOutTimestamp("create_datetime");
    spObj.setOutStr("sy_user_id_modify");
    spObj.setOutTimestamp("modify_datetime");

    // exesp must run before any of the get calls below, because the outputs are only filled in by
    // the call.
    dbConn.exesp(spObj);
    //return values 
    debitInfoCon.setInheritedbool( (spObj.getint("inherited") == 1) ? true : false);
    debitInfoCon.setInheritedFromStr(spObj.getStr("inherited_from"));
    debitInfoCon.setGeOrgDebitIDInt(spObj.getInt("ge_org_debit_id"));
    debitInfoCon.setGeOrgIDInt(spObj.getInt("ge_org_id"));
    debitInfoCon.setCiGiroTypeIDInt(spObj.getInt("ci_giro_type_id"));
    debitInfoCon.setGiroServiceAccountStr(spObj.getStr("giro_service_account"));
    debitInfoCon.setPayeeStr(spObj.getStr("payee"));
    debitInfoCon.setCiOverdueFeeRuleIDInt(spObj.getInt("ci_overdue_fee_rule_id"));
    debitInfoCon.setCiReplacementRuleIDInt(spObj.getInt("ci_replacement_rule_id"));

    debitInfoCon.setCreatedStr(Validate.formatCreateModInfo(spObj.getTimestamp("create_datetime"),
                                                            spObj.getStr("sy_user_id_create")));
    debitInfoCon.setModifiedStr(Validate.formatCreateModInfo(spObj.getTimestamp("modify_datetime"), 
                                                             spObj.getStr("sy_user_id_modify")));

    // debt_no_return_handle follows the same rule: exactly 1 gives true, and anything else,
    // including 0, gives false.
    debitInfoCon.setDebtNoReturnHandlebool( (spObj.getint("debt_no_return_handle") == 1) ? true : false);

    return debitInfoCon;
  }

  /**
   * Saves new Organisation
   * @param geOrgCon_cls
   * @exception SQLException
   */
  public void insert(GeOrganisationCon geOrgCon_cls)
    throws SQLException {

    // setIn takes no name, so each value is identified only by its place in this sequence.
    // Inserting, removing or reordering a line shifts every later value, unless the procedure's
    // parameters change in step.
    SPObj spObj = new SPObj("pkg_ge_org.do_insert");


    spObj.setIn(geOrgCon_cls.getCodeStr());
    spObj.setIn(geOrgCon_cls.getShortNameStr());
    spObj.setIn(geOrgCon_cls.getNameStr());
    spObj.setIn(geOrgCon_cls.getOrgTypeIdInt());
    spObj.setIn(geOrgCon_cls.getParentOrgIdInt());
    spObj.setIn(geOrgCon_cls.getBranchCodeInt());
    spObj.setIn(geOrgCon_cls.getBiblNumberStr());
    spObj.setIn(geOrgCon_cls.getAutoUpdateInt());
    spObj.setIn(geOrgCon_cls.getBorrCatIdInt());
    spObj.setIn(geOrgCon_cls.getBorrGrpIdInt());
    spObj.setIn(geOrgCon_cls.getNodAccountInt());
    spObj.setIn(geOrgCon_cls.getNodBorrCardInt());
    spObj.setIn(geOrgCon_cls.getCountryIdPhoneInt());
    spObj.setIn(geOrgCon_cls.getAccountIdInt());
    spObj.setIn(geOrgCon_cls.getLogoIdStr());
    spObj.setIn(geOrgCon_cls.getBorrTypeStr());
    spObj.setIn(geOrgCon_cls.getOrgIdAccountInt());
    spObj.setIn(geOrgCon_cls.getPlaceIdAddressInt());
    spObj.setIn(geOrgCon_cls.getCountryIdAddressInt());
    // debit info
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getPayeeStr());
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getCiGiroTypeIDInt());
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getGiroServiceAccountStr());
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getCiOverdueFeeRuleIDInt());
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getCiReplacementRuleIDInt());
    // This flag is sent as the int 1 or 0, while the flags below go in as booleans.
    // insertDebitInfo passes the same flag as a boolean.
    if(geOrgCon_cls.getDebitInfoCon().isDebtNoReturnHandlebool()) {
      spObj.setIn(1);
    } else {
      spObj.setIn(0);
    }
    spObj.setIn(geOrgCon_cls.isTemporaryPwdbool());
    spObj.setIn(geOrgCon_cls.getPaymentRegistrationNumber());
    spObj.setIn(geOrgCon_cls.getPaymentServiceIdStr());
    spObj.setIn(geOrgCon_cls.isPaymentAddFee());
    spObj.setIn(geOrgCon_cls.getPaymentMinAmountStr());
    spObj.setIn(geOrgCon_cls.isPaymentFeeTestMode());
    spObj.setIn(geOrgCon_cls.isShowCollectionbool());
    spObj.setIn(geOrgCon_cls.isShowMap());
    spObj.setIn(geOrgCon_cls.getImapUserNameStr());
    spObj.setIn(geOrgCon_cls.getImapPasswordStr());
    spObj.setIn(geOrgCon_cls.getImapMailboxPathStr());
    spObj.setIn(geOrgCon_cls.getSmsGateway());
    spObj.setIn(geOrgCon_cls.getSmsAttribute());
    spObj.setIn(geOrgCon_cls.getSmsCountryCodeFormat());
        spObj.setIn(geOrgCon_cls.isCreate_fictitiousbool());
    spObj.setIn(geOrgCon_cls.isAutoSoSecNoBorrCard());
    spObj.setIn(geOrgCon_cls.isCreateFictitiousAut());
    spObj.setIn(geOrgCon_cls.isNewMediaAut());
    spObj.setIn(geOrgCon_cls.isDeweyAsLocationMarc());
    spObj.setIn(geOrgCon_cls.isBorrImport());
    spObj.setIn(geOrgCon_cls.getWebCiBorrCatId());
    spObj.setIn(geOrgCon_cls.getWebNodAccount());
    spObj.setIn(geOrgCon_cls.getWebAgeBorrReg());
    spObj.setIn(geOrgCon_cls.getStdCirk());
    spObj.setIn(geOrgCon_cls.getOrgIdSubstituteInt());
    spObj.setIn(geOrgCon_cls.getRemarksOnClosing());
    spObj.setIn(geOrgCon_cls.getExternPaymentRegistrationNumber());
    spObj.setIn(geOrgCon_cls.getSmtpHost());
    spObj.setIn(geOrgCon_cls.getSmtpPort());
    spObj.setIn(geOrgCon_cls.isSmtpSSL());
    spObj.setIn(geOrgCon_cls.getSmtpUser());
    spObj.setIn(geOrgCon_cls.getSmtpPassword());
    spObj.setIn(geOrgCon_cls.getLibrisUser());
    spObj.setIn(geOrgCon_cls.getLibrisPassword());
    spObj.setIn(geOrgCon_cls.getSwishNumber());
    spObj.setIn(geOrgCon_cls.isInheritSwishNumberFromAcc());
    spObj.setIn(geOrgCon_cls.isAutoBorrIdBorrCard());
    spObj.setIn(geOrgCon_cls.getLibrisApiKey());
    spObj.setIn(geOrgCon_cls.isInheritLibrisApiKeyFromAcc());

    spObj.setOutint("out_ge_org_id");
    spObj.setOutint("out_ge_org_debit_id");


    dbConn.exesp(spObj);

    // The generated organisation id is written into the caller's object, so the same object can
    // then be passed to update or insertDebitInfo, which both read getOrgIdInt.
    geOrgCon_cls.setOrgIdInt(spObj.getInt("out_ge_org_id"));
  }

  /**
   * Updates Organisation
   * @param geOrgCon_cls
   * @exception SQLException
   */
  public void update(GeOrganisationCon geOrgCon_cls)
    throws SQLException {

    // Follows the same sequence as insert, with two differences: the organisation id comes first,
    // and the debit id comes ahead of the debit fields.
    SPObj spObj = new SPObj("pkg_ge_org.do_update");

    spObj.setIn(geOrgCon_cls.getOrgIdInt());
    spObj.setIn(geOrgCon_cls.getCodeStr());
    spObj.setIn(geOrgCon_cls.getShortNameStr());
    spObj.setIn(geOrgCon_cls.getNameStr());
    spObj.setIn(geOrgCon_cls.getOrgTypeIdInt());
    spObj.setIn(geOrgCon_cls.getParentOrgIdInt());
    spObj.setIn(geOrgCon_cls.getBranchCodeInt());
    spObj.setIn(geOrgCon_cls.getBiblNumberStr());
    spObj.setIn(geOrgCon_cls.getAutoUpdateInt());
    spObj.setIn(geOrgCon_cls.getBorrCatIdInt());
    spObj.setIn(geOrgCon_cls.getBorrGrpIdInt());
    spObj.setIn(geOrgCon_cls.getNodAccountInt());
    spObj.setIn(geOrgCon_cls.getNodBorrCardInt());
    spObj.setIn(geOrgCon_cls.getCountryIdPhoneInt());
    spObj.setIn(geOrgCon_cls.getAccountIdInt());
    spObj.setIn(geOrgCon_cls.getLogoIdStr());
    spObj.setIn(geOrgCon_cls.getBorrTypeStr());
    spObj.setIn(geOrgCon_cls.getOrgIdAccountInt());
    spObj.setIn(geOrgCon_cls.getPlaceIdAddressInt());
    spObj.setIn(geOrgCon_cls.getCountryIdAddressInt());
    // debit info
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getGeOrgDebitIDInt());
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getPayeeStr());
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getCiGiroTypeIDInt());
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getGiroServiceAccountStr());
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getCiOverdueFeeRuleIDInt());
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getCiReplacementRuleIDInt());
    if(geOrgCon_cls.getDebitInfoCon().isDebtNoReturnHandlebool()) {
      spObj.setIn(1);
    } else {
      spObj.setIn(0);
    }
    spObj.setIn(geOrgCon_cls.isTemporaryPwdbool());
    spObj.setIn(geOrgCon_cls.getPaymentRegistrationNumber());
    spObj.setIn(geOrgCon_cls.getPaymentServiceIdStr());
    spObj.setIn(geOrgCon_cls.isPaymentAddFee());
    spObj.setIn(geOrgCon_cls.getPaymentMinAmountStr());
    spObj.setIn(geOrgCon_cls.isPaymentFeeTestMode());
    spObj.setIn(geOrgCon_cls.isShowCollectionbool());
        spObj.setIn(geOrgCon_cls.isShowMap());
    spObj.setIn(geOrgCon_cls.getImapUserNameStr());
    // This is the only setIn in this class with a second argument. Its effect depends on SPObj,
    // and insert passes the same value without it.
    spObj.setIn(geOrgCon_cls.getImapPasswordStr(), false);
    spObj.setIn(geOrgCon_cls.getImapMailboxPathStr());
    spObj.setIn(geOrgCon_cls.getSmsGateway());
    spObj.setIn(geOrgCon_cls.getSmsAttribute());
    spObj.setIn(geOrgCon_cls.getSmsCountryCodeFormat());
        spObj.setIn(geOrgCon_cls.isCreate_fictitiousbool());
    spObj.setIn(geOrgCon_cls.isAutoSoSecNoBorrCard());
    spObj.setIn(geOrgCon_cls.isCreateFictitiousAut());
    spObj.setIn(geOrgCon_cls.isNewMediaAut());
    spObj.setIn(geOrgCon_cls.isDeweyAsLocationMarc());
    spObj.setIn(geOrgCon_cls.isBorrImport());
    spObj.setIn(geOrgCon_cls.getWebCiBorrCatId());
    spObj.setIn(geOrgCon_cls.getWebNodAccount());
    spObj.setIn(geOrgCon_cls.getWebAgeBorrReg());
    spObj.setIn(geOrgCon_cls.getStdCirk());
    spObj.setIn(geOrgCon_cls.getOrgIdSubstituteInt());
    spObj.setIn(geOrgCon_cls.getRemarksOnClosing());
    spObj.setIn(geOrgCon_cls.getExternPaymentRegistrationNumber());
    spObj.setIn(geOrgCon_cls.getSmtpHost());
    spObj.setIn(geOrgCon_cls.getSmtpPort());
    spObj.setIn(geOrgCon_cls.isSmtpSSL());
    spObj.setIn(geOrgCon_cls.getSmtpUser());
    spObj.setIn(geOrgCon_cls.getSmtpPassword());
    spObj.setIn(geOrgCon_cls.getLibrisUser());
    spObj.setIn(geOrgCon_cls.getLibrisPassword());
    spObj.setIn(geOrgCon_cls.getSwishNumber());
    spObj.setIn(geOrgCon_cls.isInheritSwishNumberFromAcc());
    spObj.setIn(geOrgCon_cls.isAutoBorrIdBorrCard());
    spObj.setIn(geOrgCon_cls.getLibrisApiKey());
    spObj.setIn(geOrgCon_cls.isInheritLibrisApiKeyFromAcc());

    // No outputs are registered, so the passed object is left unchanged.
    dbConn.exesp(spObj);
  }

  /**
   * Deletes the Organisation with Primary Key = geOrgID_numInt.
   * @param geOrgID_numInt
   * @exception SQLException
   */
  public void delete(Integer geOrgID_numInt)
    throws SQLException {

    // Only the organisation id is sent. How a related debit row is handled depends on the
    // procedure.
    SPObj spObj = new SPObj("pkg_ge_org.do_delete");
    spObj.setIn(geOrgID_numInt);
    dbConn.exesp(spObj);
  }

  /**
   * Deletes the debit information with id ge_org_debit_idInt
   * @param ge_org_debit_idInt
   * @exception SQLException
   */
  public void deleteDebitInfo(Integer ge_org_debit_idInt)
    throws SQLException {
    // Calls a different package from the organisation procedures and takes the debit record's own
    // id, not the organisation id.
    SPObj spObj = new SPObj("pkg_tab_ge_org_debit.dml_delete");
    spObj.setIn(ge_org_debit_idInt);
    dbConn.exesp(spObj);
  }

  /**
   * Saves new debit information
   * @param geOrgCon_cls
   * @return geOrgCon_cls with the new debit id set in its DebitInfoCon
   * @exception SQLException
   */
  public GeOrganisationCon insertDebitInfo(GeOrganisationCon geOrgCon_cls)
    throws SQLException {

    // The organisation id must already be set, for example by insert, since it is sent first. The
    // debit fields follow in a different order than in insert: payee comes third here but first
    // there.
    SPObj spObj = new SPObj("pkg_tab_ge_org_debit.dml_insert");
    spObj.setIn(geOrgCon_cls.getOrgIdInt());
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getCiGiroTypeIDInt());
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getGiroServiceAccountStr());
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getPayeeStr());
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getCiOverdueFeeRuleIDInt());
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().getCiReplacementRuleIDInt());
    spObj.setIn(geOrgCon_cls.getDebitInfoCon().isDebtNoReturnHandlebool());
    spObj.setOutint("out_ge_org_debit_id");

    dbConn.exesp(spObj);
    // The new debit id is written into the caller's DebitInfoCon, and the same object is returned,
    // so both references see it.
    geOrgCon_cls.getDebitInfoCon().setGeOrgDebitIDInt(spObj.getInt("out_ge_org_debit_id"));
    return geOrgCon_cls;
  }

  /**
   * Reads an integer column, returning null when the column is SQL NULL.
   */
  private Integer getInteger (ResultSet resset, String colName) throws SQLException {
    // getInt returns 0 for SQL NULL, so wasNull tells the two apart: NULL gives null, while a
    // stored 0 gives Integer 0. wasNull reports on the last column read, so it has to follow
    // getInt directly.
    Integer tmpInt = new Integer(resset.getInt(colName));
    if (resset.wasNull()) {
      tmpInt = null;
    }
    return tmpInt;
  }
}
