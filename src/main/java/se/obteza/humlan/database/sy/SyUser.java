/*
 * Reads and writes system user records by calling stored procedures through the shared DBConn.
 * Most are in pkg_sy_user, and checkPassword uses pkg_sy_crypt. Read methods register named
 * cursors on an SPObj, run execute_sp, read each cursor row by row into OrderedTable results, and
 * in a finally block close every result set and then the connection's statements. Write methods
 * bind inputs with unnamed setIn calls, so call order is the only thing that tells the parameters
 * apart, and then run exesp. getUserInfo maps one user row to a SyUserCon and is shared by
 * getAllUsers and searchUsers.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class SyUser {

  /**
   * Set once by the constructor. Every method runs its procedure through this connection, and the
   * cursor-reading methods close its current statements when they finish.
   */
  private DBConn dbConn = null;

  public SyUser( DBConn db ) {
    dbConn = db;
  }

  /**
   * Returns every user keyed by sy_user_id, in cursor order; an empty cursor gives an empty table.
   */
  public OrderedTable<String, SyUserCon> getAllUsers() throws SQLException {
    ResultSet resset = null;

    try {
      SPObj spObj = new SPObj( "pkg_sy_user.get_all" );
      spObj.setCur( "users" );

      // The cursor registered above can only be fetched after this call has run the procedure.
      dbConn.execute_sp( spObj, false );

      resset = spObj.getCur( "users" );

      OrderedTable<String, SyUserCon> userOrdTab = new OrderedTable<String, SyUserCon>();

      // Each row is turned into a SyUserCon by getUserInfo while the cursor is positioned on it.
      while (resset.next()) {
        SyUserCon uC = getUserInfo( resset );
        userOrdTab.put( uC.useridStr, uC );
      }

      return userOrdTab;
    } finally {
      if (resset != null) {
        try {
          resset.close();
        } catch (SQLException e1) {
        }
      }

      // Both statement close calls run after the result set is closed, on success and on failure
      // alike.
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

  /**
   * @param useridStr
   * @param firstnameStr
   * @param surnameStr
   * @param latestLoginFromDate
   * @param latestLoginToDate
   * @param roleIdint
   * @param unitIdint
   * @return OrderedTable with the users
   * @throws SQLException
   */

  public OrderedTable<String, SyUserCon> searchUsers( String useridStr, String firstnameStr, String surnameStr,
                                                      Date latestLoginFromDate, Date latestLoginToDate,
                                                      Integer roleIdint, Integer unitIdint ) throws SQLException {
    // The seven filters are bound in the order the search procedure expects; the rows come back
    // through the same getUserInfo mapping as getAllUsers.
    ResultSet resset = null;

    try {
      SPObj spObj = new SPObj( "pkg_sy_user.search" );
      spObj.setCur( "users" );

      spObj.setIn( useridStr );
      spObj.setIn( firstnameStr );
      spObj.setIn( surnameStr );
      spObj.setIn( latestLoginFromDate );
      spObj.setIn( latestLoginToDate );
      spObj.setIn( roleIdint );
      spObj.setIn( unitIdint );

      dbConn.execute_sp( spObj, false );

      resset = spObj.getCur( "users" );
      OrderedTable<String, SyUserCon> userOrdTab = new OrderedTable<String, SyUserCon>();

      while (resset.next()) {
        SyUserCon uC = getUserInfo( resset );
        userOrdTab.put( uC.useridStr, uC );
      }

      return userOrdTab;
    } finally {
      if (resset != null) {
        try {
          resset.close();
        } catch (SQLException e1) {
        }
      }

      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

  /**
   * Maps the row the cursor currently points at; the caller must already have called next(). Each
   * wasNull check below refers to the column read just before it, so a getter must never be placed
   * between a read and its check.
   */
  private SyUserCon getUserInfo( ResultSet resset ) throws SQLException {
    SyUserCon uC = new SyUserCon();

    uC.useridStr = resset.getString( "sy_user_id" );
    // getInt yields 0 for an SQL NULL, so int fields such as the role, form, org and unit ids hold
    // 0 when the column is empty.
    uC.roleIdint = resset.getInt( "sy_role_id" );
    uC.roleNameStr = resset.getString( "role_name" );
    uC.firstnameStr = resset.getString( "first_name" );
        uC.surnameStr = resset.getString("surname");
        // The stored password is kept as raw bytes. addUser and updateUser send passwordStr
        // instead, so this value is never written back.
        uC.passwordRaw = resset.getBytes("password");
        uC.formatIdint = resset.getInt("ca_generic_form_id");
        uC.formatStr = resset.getString("ca_generic_form_name");
        // Only the name columns are turned from NULL into "". The matching id fields keep the 0
        // from getInt.
        if (resset.wasNull()) {
            uC.formatStr = "";
        }
    uC.accOrgIdint = resset.getInt( "ge_org_id_account" );
    uC.accOrgStr = resset.getString( "ge_org_account_name" );
    if (resset.wasNull()) {
      uC.accOrgStr = "";
    }
    // This flag and user_blocked are read with getBoolean, while the other flags compare an int
    // with 1.
    uC.temporaryPasswordbool = resset.getBoolean( "one_time_password" );
    uC.branchIdint = resset.getInt( "ge_org_id_unit" );
    uC.branchStr = resset.getString( "ge_org_unit_name" );
    if (resset.wasNull()) {
      uC.branchStr = "";
    }

    uC.ciUnitIdint = resset.getInt( "ci_unit_id" );
    uC.ciUnitStr = resset.getString( "ci_unit_name" );
    if (resset.wasNull()) {
      uC.ciUnitStr = "";
    }

    uC.eMailStr = resset.getString("email_addr");
    if (resset.wasNull()) {
        uC.eMailStr = "";
    }
    // Phone and fax have no NULL check, so they can stay null, unlike the email field above.
    uC.phoneStr = resset.getString( "phone" );
    uC.faxStr = resset.getString( "fax" );
    // Only an exact 1 gives true. Any other value, including NULL read as 0, gives false.
    uC.ifUserbool = resset.getInt( "ac_user" ) == 1 ? true : false;
    uC.templateUserbool = resset.getInt( "template_user" ) == 1 ? true : false;
    uC.pwdExpireInt = resset.getInt( "no_of_days_pw_change" );
    uC.laLanguageStr = resset.getString( "la_language_id" );
    // Unlike the other numeric ids, a NULL media type becomes null rather than staying 0, so
    // callers can tell "not set" from id 0.
    uC.caMediaTypeIdInt = new Integer( resset.getInt( "ca_media_type_id" ) );
    if (resset.wasNull()) {
      uC.caMediaTypeIdInt = null;
    }

    uC.categoryStr = resset.getString( "category" );
    if (resset.wasNull()) {
      uC.categoryStr = "";
    }
    uC.publicationCodeStr = resset.getString( "publication_code" );
    if (resset.wasNull()) {
      uC.publicationCodeStr = "";
    }
    uC.langStr = resset.getString( "lang" );
    if (resset.wasNull()) {
      uC.langStr = "";
    }
    uC.loginInt = resset.getInt( "login" );
    // No wasNull check follows, so a NULL hit_sort becomes Integer 0, not null.
    uC.hitSortInt = new Integer( resset.getInt( "hit_sort" ) );
    uC.showQuerybool = resset.getInt( "show_query" ) == 1 ? true : false;

    uC.logoImageStr = resset.getString( "logo_image" );
    if (resset.wasNull()) {
      uC.logoImageStr = "";
    }

    uC.logoUrlStr = resset.getString( "logo_url" );
    if (resset.wasNull()) {
      uC.logoUrlStr = "";
    }

    uC.externalUrlStr = resset.getString( "external_url" );
    if (resset.wasNull()) {
      uC.externalUrlStr = "";
    }

    uC.opacDefPickupPlaceInt = new Integer( resset.getInt( "opac_def_pickup_place" ) );
    uC.opacTitleFormId = resset.getInt("opac_title_generic_form_id");
    uC.opacShowMap = resset.getInt( "opac_show_map" ) == 1 ? true : false;
    uC.setOpacMapUrl( resset.getString( "opac_map_url" ) );
    uC.setPermitSMSService( resset.getInt( "permit_sms_service" ) == 1 ? true : false );

    uC.setPermitOverdueWarning( resset.getInt( "permit_overdue_warning" ) == 1 ? true : false );
    uC.loginAttempts = resset.getInt( "login_attempts" );
    uC.setUserBlocked( resset.getBoolean( "user_blocked" ) );
    // The int from getInt is boxed, and the wasNull check below replaces it with null when the
    // column was empty.
    uC.setGe_org_group_id( resset.getInt( "ge_org_group_id" ) );
    if (resset.wasNull()) {
      uC.setGe_org_group_id( null );
    }
    uC.setGe_org_group_name( resset.getString( "ge_org_group_name" ) );

    uC.useBorrPickup = resset.getInt("use_borr_pickup") == 1 ? true : false;

    uC.almaCrdShowOrg = resset.getInt("alma_crd_show_org") == 1 ? true : false;
    uC.facetAuthorBool = resset.getInt("get_facet_author") == 1 ? true : false;
    uC.facetLanguageBool = resset.getInt("get_facet_language") == 1 ? true : false;
    uC.facetLocMarcBool = resset.getInt("get_facet_loc_marc") == 1 ? true : false;
    uC.facetMediaTypeBool = resset.getInt("get_facet_media_type") == 1 ? true : false;
    uC.facetPublYearBool = resset.getInt("get_facet_publ_year") == 1 ? true : false;

    uC.extSearchSuggestion = resset.getInt("get_ext_search_suggestion") == 1 ? true : false;
    uC.intSearchSuggestion = resset.getInt("get_int_search_suggestion") == 1 ? true : false;

    // Both audit strings are built by Validate.formatCreateModInfo from a timestamp and the id of
    // the user who made the change.
    uC.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
        resset.getString("sy_user_id_create"));
    uC.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
        resset.getString("sy_user_id_modify"));

    uC.chooseUnit = resset.getInt("choose_unit") == 1 ? true : false;
    // The timestamp is stored as returned, so it is null when the user has never logged in.
    uC.latestLogin = resset.getTimestamp("latest_login_datetime");
    uC.fontSize = resset.getInt("font_size");
    uC.catalogFontName = resset.getString("font_for_catalog");
    uC.clientFontName = resset.getString("font_for_client");
    uC.fuzzyPatronSearch = resset.getInt("use_fuzzy_patron_search") == 1 ? true : false;
    uC.showOnWayNewAsIn = resset.getInt("show_on_way_new_as_in") == 1 ? true : false;
    uC.sortOrderHitList = resset.getInt("sort_id_ccl_hitlist");
    uC.startWindowHeight = resset.getInt("start_window_height");
    uC.startWindowWidth = resset.getInt("start_window_width");
    uC.fuzzyZeroHitsBool = resset.getInt("fuzzy_zero_hits_ccl") == 1 ? true : false;

    return uC;
  }

  /**
   * Sends every writable SyUserCon field to the insert procedure. The setIn order must match that
   * procedure's parameter list exactly, since a moved line shifts every later value into the wrong
   * parameter.
   */
  public void addUser( SyUserCon uC ) throws SQLException {
    SPObj spObj = new SPObj( "pkg_sy_user.do_insert" );

    spObj.setIn( uC.useridStr );
    spObj.setIn( uC.roleIdint );
    spObj.setIn( uC.firstnameStr );
    spObj.setIn( uC.surnameStr );
    // passwordStr is sent here, not the passwordRaw bytes that getUserInfo reads.
    spObj.setIn( uC.passwordStr );
    spObj.setIn( uC.formatIdint );
    spObj.setIn( uC.accOrgIdint );
    spObj.setIn( uC.branchIdint );
    spObj.setIn( uC.ciUnitIdint );
    spObj.setIn( uC.eMailStr );
    spObj.setIn( uC.phoneStr );
    spObj.setIn( uC.faxStr );
    spObj.setIn( uC.pwdExpireInt );
    spObj.setIn( uC.laLanguageStr );
    spObj.setIn( uC.caMediaTypeIdInt );
    spObj.setIn( uC.categoryStr );
    spObj.setIn( uC.publicationCodeStr );
    spObj.setIn( uC.langStr );
    spObj.setIn( uC.loginInt );
    spObj.setIn( uC.hitSortInt );

    // Here show_query is sent as the int 1 or 0, while the other flags are passed as booleans.
    // updateUser passes this same flag as a boolean.
    if (uC.showQuerybool == true) {
      spObj.setIn( 1 );
    } else {
      spObj.setIn( 0 );
    }

    spObj.setIn( uC.logoImageStr );
    spObj.setIn( uC.logoUrlStr );
    spObj.setIn( uC.externalUrlStr );
    spObj.setIn( uC.temporaryPasswordbool );
    spObj.setIn( uC.opacDefPickupPlaceInt );
    spObj.setIn( uC.opacShowMap );
    spObj.setIn( uC.opacTitleFormId );
    spObj.setIn( uC.isPermitOverdueWarning() );
    spObj.setIn( uC.isPermitSMSService() );
    spObj.setIn( uC.getOpacMapUrl() );
    spObj.setIn( uC.isUserBlocked() );
    spObj.setIn( uC.getGe_org_group_id() );
    spObj.setIn(uC.useBorrPickup);

    spObj.setIn(uC.almaCrdShowOrg);

    spObj.setIn(uC.facetAuthorBool);
    spObj.setIn(uC.facetLanguageBool);
    spObj.setIn(uC.facetLocMarcBool);
    spObj.setIn(uC.facetMediaTypeBool);
    spObj.setIn(uC.facetPublYearBool);

    spObj.setIn(uC.extSearchSuggestion);
    spObj.setIn(uC.intSearchSuggestion);

    spObj.setIn(uC.chooseUnit);
    spObj.setIn(uC.fontSize);
    spObj.setIn(uC.catalogFontName);
    spObj.setIn(uC.clientFontName);
    spObj.setIn(uC.showOnWayNewAsIn);
    spObj.setIn(uC.fuzzyPatronSearch);
    spObj.setIn(uC.sortOrderHitList);
    // Width is bound before height here, the reverse of the order getUserInfo reads them in. Only
    // this bind order counts for the procedure.
    spObj.setIn(uC.startWindowWidth);
    spObj.setIn(uC.startWindowHeight);
    spObj.setIn(uC.fuzzyZeroHitsBool);

    // Nothing is read back, so a failed insert reaches the caller only as an SQLException.
    dbConn.exesp( spObj );
  }

  /**
   * Update the information about a user
   * 
   * @param uC
   * @throws SQLException
   */
  public void updateUser( SyUserCon uC ) throws SQLException {

    // Binds the same fields in the same order as addUser. If either procedure signature changes,
    // both lists need to stay in step.
    SPObj spObj = new SPObj("pkg_sy_user.do_update");

    spObj.setIn( uC.useridStr );
    spObj.setIn( uC.roleIdint );
    spObj.setIn( uC.firstnameStr );
    spObj.setIn( uC.surnameStr );
    spObj.setIn( uC.passwordStr );
    spObj.setIn( uC.formatIdint );
    spObj.setIn( uC.accOrgIdint );
    spObj.setIn( uC.branchIdint );
    spObj.setIn( uC.ciUnitIdint );
    spObj.setIn( uC.eMailStr );
    spObj.setIn( uC.phoneStr );
    spObj.setIn( uC.faxStr );
    spObj.setIn( uC.pwdExpireInt );
    spObj.setIn( uC.laLanguageStr );
    spObj.setIn( uC.caMediaTypeIdInt );
    spObj.setIn( uC.categoryStr );
    spObj.setIn( uC.publicationCodeStr );
    spObj.setIn( uC.langStr );
    spObj.setIn( uC.loginInt );
    spObj.setIn( uC.hitSortInt );
    // Passed as a boolean, unlike the explicit 1 or 0 that addUser sends for this flag.
    spObj.setIn( uC.showQuerybool );
    spObj.setIn( uC.logoImageStr );
    spObj.setIn( uC.logoUrlStr );
    spObj.setIn( uC.externalUrlStr );
    spObj.setIn( uC.temporaryPasswordbool );
    spObj.setIn( uC.opacDefPickupPlaceInt );
    spObj.setIn( uC.opacShowMap );
    spObj.setIn( uC.opacTitleFormId );
    spObj.setIn( uC.isPermitOverdueWarning() );
    spObj.setIn( uC.isPermitSMSService() );
    spObj.setIn( uC.getOpacMapUrl() );
    spObj.setIn( uC.isUserBlocked() );
    spObj.setIn( uC.getGe_org_group_id() );
    spObj.setIn( uC.useBorrPickup );

    spObj.setIn( uC.almaCrdShowOrg );

    spObj.setIn(uC.facetAuthorBool);
    spObj.setIn(uC.facetLanguageBool);
    spObj.setIn(uC.facetLocMarcBool);
    spObj.setIn(uC.facetMediaTypeBool);
    spObj.setIn(uC.facetPublYearBool);

    spObj.setIn(uC.extSearchSuggestion);
    spObj.setIn(uC.intSearchSuggestion);

    spObj.setIn(uC.chooseUnit);
    spObj.setIn(uC.fontSize);
    spObj.setIn(uC.catalogFontName);
    spObj.setIn(uC.clientFontName);
    spObj.setIn(uC.showOnWayNewAsIn);
    spObj.setIn(uC.fuzzyPatronSearch);
    spObj.setIn(uC.sortOrderHitList);
    spObj.setIn(uC.startWindowWidth);
    spObj.setIn(uC.startWindowHeight);
    spObj.setIn(uC.fuzzyZeroHitsBool);

    dbConn.exesp(spObj);
  }

  /**
   * Delete information about a user
   * 
   * @param userNameStr
   * @throws SQLException
   */
  public void deleteUser( String userNameStr ) throws SQLException {
    // The argument is bound as the single input to the delete procedure, so it must be the
    // sy_user_id value.
    SPObj spObj = new SPObj( "pkg_sy_user.do_delete" );
    spObj.setIn( userNameStr );
    dbConn.exesp( spObj );
  }

  /**
   * Check if user exists
   * 
   * @param userId
   * @param password
   * @throws SQLException
   */
  public boolean checkUserExist( String userId, String password ) throws SQLException {
    // Both credentials are bound in order, and a boolean output named OK is registered so it can
    // be read back by name after the call.
    SPObj spObj = new SPObj( "pkg_sy_user.check_user_exists" );
    spObj.setIn( userId );
    spObj.setIn( password );
    spObj.setOutbool( "OK" );

    dbConn.exesp( spObj );
    // The result is exactly what the procedure wrote into OK. No further check is made in Java.
    boolean b = spObj.getbool( "OK" );

    return b;
  }

  /**
   * Lists all opac accounts
   * 
   * @param orgIdInt
   * @return OrderedTable with the users
   * @throws SQLException
   */

  public OrderedTable<String, String> getAllOpacAccount( Integer orgIdInt ) throws SQLException {
    // Returns sy_user_id mapped to first name for the accounts the procedure returns for orgIdInt.
    // Only those two columns are read from each row.
    ResultSet resset = null;

    try {
      SPObj spObj = new SPObj( "pkg_sy_user.get_all_for_account" );
      spObj.setCur( "getAllOpacAccount" );
      spObj.setIn( orgIdInt );

      dbConn.execute_sp( spObj, false );

      resset = spObj.getCur( "getAllOpacAccount" );

      OrderedTable<String, String> userOrdTab = new OrderedTable<String, String>();

      while (resset.next()) {
        String syUserIdStr = resset.getString( "sy_user_id" );
        String firstNameStr = resset.getString( "first_name" );

        userOrdTab.put( syUserIdStr, firstNameStr );
      }

      return userOrdTab;
    } finally {
      if (resset != null) {
        try {
          resset.close();
        } catch (SQLException e1) {
        }
      }

      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

  /**
   * @param pwdStr
   */

  public void updatePwd( String pwdStr ) throws SQLException {
    // The id comes from GlobalInfo.getUserId(), not from an argument, so this always changes the
    // password of the user held there.
    SPObj spObj = new SPObj( "pkg_sy_user.do_update_password" );

    spObj.setIn( GlobalInfo.getUserId() );
    spObj.setIn( pwdStr );

    dbConn.exesp( spObj );
  }

  /**
   * Get the details of a user
   * 
   * @param user_id
   * @param role_id
   * @param org_account_id
   * @param org_unit_id
   * @param ge_org_unit
   * @param ci_unit
   * @param user_help_settings
   * @param allowed_org
   * @param allowed_org_def
   * @throws SQLException
   */
  public void getUserDetail( String user_id, int role_id, int org_account_id, int org_unit_id,
                             OrderedTable<Integer, String> ge_org_unit, OrderedTable<Integer, String> ci_unit,
                             OrderedTable<Integer, SyUserHelpSettingsCon> user_help_settings,
                             OrderedTable<Integer, String> allowed_org, OrderedTable<Integer, String> allowed_org_def )
      throws SQLException {

    // Fills the five caller-supplied tables and returns nothing. The tables are not cleared first,
    // so rows are added to whatever entries they already hold.
    ResultSet resset1 = null;
    ResultSet resset2 = null;
    ResultSet resset4 = null;
    ResultSet resset5 = null;
    ResultSet resset6 = null;

    try {
      SPObj spObj = new SPObj( "pkg_sy_user.get_user_detail" );

      spObj.setCur( "geOrgUnit" ); // 1
      spObj.setCur( "ciUnit" );
      spObj.setCur( "userHelpSettings" );
      spObj.setCur( "allowedOrgs" );
      spObj.setCur( "allowedOrgDefs" );
      spObj.setCur( "userLanguage" );

      // The four inputs are bound after the cursors are registered, in the order the procedure
      // lists them.
      spObj.setIn( user_id );
      spObj.setIn( role_id );
      spObj.setIn( org_account_id );
      spObj.setIn( org_unit_id );

      dbConn.execute_sp( spObj, false );

      // Each cursor is fetched by the name it was registered under, so these names must match the
      // setCur calls above.
      resset1 = spObj.getCur( "geOrgUnit" );

      while (resset1.next()) {
        Integer id = new Integer( resset1.getInt( "ge_org_id" ) );
        String name = resset1.getString( "name" );
        ge_org_unit.put( id, name );

      }

      resset2 = spObj.getCur( "ciUnit" );

      while (resset2.next()) {
        Integer id = new Integer( resset2.getInt( "ci_unit_id" ) );
        String name = resset2.getString( "name" );
        ci_unit.put( id, name );

      }

      resset4 = spObj.getCur( "userHelpSettings" );

      while (resset4.next()) {

        // Builds one settings object per row and keys it by sy_user_help_setting_id. The help
        // setting id it points to is stored separately inside the object.
        SyUserHelpSettingsCon settings = new SyUserHelpSettingsCon();

        Integer id = new Integer( resset4.getInt( "sy_user_help_setting_id" ) );
        settings.setSyUserHelpSettingsId( id );
        settings.setSyHelpSettingId( new Integer( resset4.getInt( "sy_help_setting_id" ) ) );

        settings.setSyHelpTypeId( new Integer( resset4.getInt( "sy_help_type_id" ) ) );
        settings.setSyHelpTypeNameStr( resset4.getString( "help_type_name" ) );

        settings.setSyHelpFormatId( new Integer( resset4.getInt( "sy_help_format_id" ) ) );
        settings.setSyHelpFormatNameStr( resset4.getString( "help_format_name" ) );

        settings.setSyHelpUrlStr( resset4.getString( "url" ) );

        user_help_settings.put( id, settings );

      }

      // allowedOrgs and allowedOrgDefs share one row shape, org_id mapped to code, and go into
      // separate tables.
      resset5 = spObj.getCur( "allowedOrgs" );

      while (resset5.next()) {
        Integer id = new Integer( resset5.getInt( "org_id" ) );
        String code = resset5.getString( "code" );
        allowed_org.put( id, code );

      }

      resset6 = spObj.getCur( "allowedOrgDefs" );

      while (resset6.next()) {
        Integer id = new Integer( resset6.getInt( "org_id" ) );
        String code = resset6.getString( "code" );
        allowed_org_def.put( id, code );

      }

    } finally {
      // Every result set that was fetched is closed on its own, so a failure while closing one
      // does not stop the others from closing.
      if (resset1 != null) {
        try {
          resset1.close();
        } catch (SQLException e1) {
        }
      }
      if (resset2 != null) {
        try {
          resset2.close();
        } catch (SQLException e1) {
        }
      }

      if (resset4 != null) {
        try {
          resset4.close();
        } catch (SQLException e1) {
        }
      }
      if (resset5 != null) {
        try {
          resset5.close();
        } catch (SQLException e1) {
        }
      }
      if (resset6 != null) {
        try {
          resset6.close();
        } catch (SQLException e1) {
        }
      }

      // The statements are closed only after all cursors are closed, because the result sets came
      // from them.
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

  /**
   * Checks the old and the new password in the database
   * 
   * @param oldPwdStr
   * @param pwdStr
   * @param validateOldPwd
   * @throws SQLException
   */

  public void checkPassword( String oldPwdStr, String pwdStr, boolean validateOldPwd ) throws SQLException {

    // Binds the old password, the new password and the flag that says whether the old one is
    // checked. No output is read, so any rejection can reach the caller only as an SQLException
    // from exesp.
    SPObj spObj = new SPObj( "pkg_sy_crypt.check_all_passwords" );

    spObj.setIn( oldPwdStr );
    spObj.setIn( pwdStr );
    spObj.setIn( validateOldPwd );

    dbConn.exesp( spObj );
  }

  /**
   * Initialize detail frame
   * 
   * @param roles
   * @param formats
   * @param org_accounts
   * @param languages
   * @param media_types
   * @param ca_lang
   * @param help_settings
   * @param pickup_places
   * @param org_hierarchy
   * @throws SQLException
   */
  public void initializeDetailFrame( OrderedTable<Integer, String> roles, OrderedTable<Integer, CaFormCon> formats,
                                     OrderedTable<Integer, String> org_accounts, OrderedTable<String, String> languages,
                                     OrderedTable<Integer, String> media_types, OrderedTable<String, String> ca_lang,
                                     OrderedTable<Integer, SyHelpSettings> help_settings,
                                     OrderedTable<Integer, String> pickup_places,
                                     OrderedTable<Integer, String> org_hierarchy ) throws SQLException {

    // Loads the lookup lists for the user detail form into the nine caller-supplied tables. The
    // procedure takes no inputs, and the tables are filled as-is without being cleared.
    ResultSet resset1 = null;
    ResultSet resset2 = null;
    ResultSet resset3 = null;
    ResultSet resset4 = null;
    ResultSet resset5 = null;
    ResultSet resset6 = null;
    ResultSet resset7 = null;

    ResultSet resset12 = null;
    ResultSet resset13 = null;

    try {
      SPObj spObj = new SPObj( "pkg_sy_user.init_detail_frame" );

      // Nine cursors are registered here, and each is fetched back by the same name after the
      // call.
      spObj.setCur( "getRoles" ); // 1
      spObj.setCur( "getAllForms" );
      spObj.setCur( "getGeOrgAccounts" );
      spObj.setCur( "getLanguages" );
      spObj.setCur( "getMediaTypes" );
      spObj.setCur( "getCaLang" );
      spObj.setCur( "getHelpSettings" );

      spObj.setCur( "getPickupPlaces" );
      spObj.setCur( "getOrgHierarchies" );

      dbConn.execute_sp( spObj, false );

      resset1 = spObj.getCur( "getRoles" );

      while (resset1.next()) {
        Integer id = new Integer( resset1.getInt( "sy_role_id" ) );
        String name = resset1.getString( "name" );
        roles.put( id, name );

      }

      resset2 = spObj.getCur( "getAllForms" );

      // Each form becomes a CaFormCon with only its id and name set, keyed by that id.
      while (resset2.next()) {
        CaFormCon caFormCon = new CaFormCon();

        caFormCon.caGenericFormIdInt = new Integer( resset2.getInt( "ca_generic_form_id" ) );
        caFormCon.descrStr = resset2.getString( "name" );
        formats.put( caFormCon.caGenericFormIdInt, caFormCon );

      }

      resset3 = spObj.getCur( "getGeOrgAccounts" );

      while (resset3.next()) {
        Integer id = new Integer( resset3.getInt( "ge_org_id" ) );
        String name = resset3.getString( "name" );
        org_accounts.put( id, name );

      }

      resset4 = spObj.getCur( "getLanguages" );

      // Languages and catalogue languages are keyed by string codes, not by numeric ids.
      while (resset4.next()) {
        String id = resset4.getString( "la_language_id" );
        String descr = resset4.getString( "language_descr" );

        languages.put( id, descr );

      }

      resset5 = spObj.getCur( "getMediaTypes" );

      while (resset5.next()) {
        Integer id = new Integer( resset5.getInt( "ca_media_type_id" ) );
        String name = resset5.getString( "name" );
        media_types.put( id, name );

      }

      resset6 = spObj.getCur( "getCaLang" );

      while (resset6.next()) {
        String id = resset6.getString( "lang" );
        String language = resset6.getString( "language" );
        ca_lang.put( id, language );

      }
      resset7 = spObj.getCur( "getHelpSettings" );

      // Each help setting row becomes a SyHelpSettings object, including its directory path, and
      // is keyed by sy_help_setting_id.
      while (resset7.next()) {
        SyHelpSettings helpSettings = new SyHelpSettings();

        Integer id = new Integer( resset7.getInt( "sy_help_setting_id" ) );
        helpSettings.setSyHelpSettingsId( id );
        helpSettings.setSyHelpTypeId( new Integer( resset7.getInt( "sy_help_type_id" ) ) );
        helpSettings.setSyHelpTypeNameStr( resset7.getString( "sy_help_type_name" ) );

        helpSettings.setSyHelpFormatId( new Integer( resset7.getInt( "sy_help_format_id" ) ) );
        helpSettings.setSyHelpFormatNameStr( resset7.getString( "sy_help_format_name" ) );

        helpSettings.setSyDirectoryPathStr( resset7.getString( "directory_path" ) );

        help_settings.put( id, helpSettings );

      }

      resset12 = spObj.getCur( "getPickupPlaces" );

      // Pickup places and org hierarchies have the same row shape, ge_org_id mapped to name, and
      // go into separate tables.
      while (resset12.next()) {
        Integer id = new Integer( resset12.getInt( "ge_org_id" ) );
        String name = resset12.getString( "name" );
        pickup_places.put( id, name );

      }

      resset13 = spObj.getCur( "getOrgHierarchies" );

      while (resset13.next()) {
        Integer id = new Integer( resset13.getInt( "ge_org_id" ) );
        String name = resset13.getString( "name" );
        org_hierarchy.put( id, name );

      }

    } finally {
      // Each of the nine result sets is closed in its own guarded block, so one failed close does
      // not leave the rest open.
      if (resset1 != null) {
        try {
          resset1.close();
        } catch (SQLException e1) {
        }
      }
      if (resset2 != null) {
        try {
          resset2.close();
        } catch (SQLException e1) {
        }
      }
      if (resset3 != null) {
        try {
          resset3.close();
        } catch (SQLException e1) {
        }
      }
      if (resset4 != null) {
        try {
          resset4.close();
        } catch (SQLException e1) {
        }
      }
      if (resset5 != null) {
        try {
          resset5.close();
        } catch (SQLException e1) {
        }
      }
      if (resset6 != null) {
        try {
          resset6.close();
        } catch (SQLException e1) {
        }
      }
      if (resset7 != null) {
        try {
          resset7.close();
        } catch (SQLException e1) {
        }
      }

      if (resset12 != null) {
        try {
          resset12.close();
        } catch (SQLException e1) {
        }
      }
      if (resset13 != null) {
        try {
          resset13.close();
        } catch (SQLException e1) {
        }
      }

      // The statement cleanup runs last, on success or on failure, just as in the other cursor
      // methods.
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }
}
