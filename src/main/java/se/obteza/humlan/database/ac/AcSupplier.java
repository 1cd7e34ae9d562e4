/*
 * Reads and writes supplier records through stored procedures, over a shared DBConn. Each read
 * builds an SPObj for a procedure, registers a named cursor, binds the IN parameters in the order
 * the procedure expects, runs it and maps each cursor row into an OrderedTable keyed by supplier
 * id. Its finally block closes the result set and then calls DBConn's closecStmt and
 * closeCallableStatement, so the closes run even when mapping throws. insert and update both end
 * in mergeSupplierFormText, where the text ids held in the AcSupplierCon decide whether each of
 * four form texts is updated or inserted. The URL methods pack purchase records into database
 * struct and array values before calling their procedure.
 */
package se.obteza.humlan.database.ac;

import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.langindep.ExLangParams;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Klassen har hand om databasanrop för tabellen AC_SUPPLIER.
 * <p>
 */

public class AcSupplier
	{
    /**
     * Databasanslutningen
     */
    private DBConn dbConn = null;

    /**
     * Konstruktor.
     *
     * @param db Datatabashanterare
     */
    public AcSupplier(DBConn db)
	{
	dbConn = db;
	}

    /**
     * Hämtar alla leverantörer för ett visst bibliotek.
     *
     * @param orgIdInt Bibliotekets identitet
     *
     * @return Ordnad tabell med leverantörsuppgifter
     * @exception SQLException DBMS-fel
     */
    public OrderedTable<Integer, AcSupplierCon> getAllForOrg(Integer orgIdInt) throws SQLException
	{
	ResultSet resset = null;

	try {
        SPObj spObj = new SPObj("pkg_ac_supplier.get_all_for_ge_org");
        // The cursor name registered here is the key read back with getCur below, so the two
        // strings must stay identical.
        spObj.setCur("getAllForOrg");
        spObj.setIn(orgIdInt);
        dbConn.execute_sp(spObj, false);

        resset = spObj.getCur("getAllForOrg");

	    OrderedTable<Integer, AcSupplierCon> ordTab = new OrderedTable<Integer, AcSupplierCon>();
	    while (resset.next()) {

		AcSupplierCon acSupplierCon = new AcSupplierCon();

		// getInt returns 0 for an SQL NULL, and no wasNull check follows, so a NULL supplier id
		// would become key 0.
		acSupplierCon.acSupplierIdInt = new Integer(resset.getInt("ac_supplier_id"));
		// The organisation id is copied from the argument, not read from the row.
		acSupplierCon.orgIdInt = orgIdInt;
		acSupplierCon.orderTypeIdInt = new Integer(resset.getInt("sy_order_type_id"));
		acSupplierCon.nameStr = resset.getString("name");
		acSupplierCon.codeStr = resset.getString ("code");
		acSupplierCon.currencyIdStr = resset.getString("ge_currency_id");
		if (resset.wasNull())
		    acSupplierCon.currencyIdStr = null;
		// wasNull reports on the last column read, so it must follow this getInt directly; without
		// it a NULL country would be kept as 0 instead of null.
		acSupplierCon.countryIdInt = new Integer(resset.getInt("ci_country_id"));
		if (resset.wasNull())
		    acSupplierCon.countryIdInt = null;
		acSupplierCon.addressStr = resset.getString("address");
		acSupplierCon.zipStr = resset.getString("post_code");
		acSupplierCon.cityStr = resset.getString("city");
		acSupplierCon.phoneStr = resset.getString("phone");
		acSupplierCon.faxStr = resset.getString("fax");
		acSupplierCon.bankAcctStr = resset.getString("bank_account");
		acSupplierCon.postAcctStr = resset.getString("post_account");
		// No wasNull check follows, so a NULL language id arrives as 0 rather than null.
		acSupplierCon.langInt = new Integer(resset.getInt("ge_order_language_id"));
		acSupplierCon.emailStr = resset.getString("email");
		acSupplierCon.delTimeInt = new Integer(resset.getInt("std_del_time"));
		if (resset.wasNull())
		    acSupplierCon.delTimeInt = null;
		acSupplierCon.discDbl = new Double(resset.getDouble("std_discount"));
		if (resset.wasNull())
		    acSupplierCon.discDbl = null;
		acSupplierCon.chargeDbl = new Double(resset.getDouble("std_charge"));
		if (resset.wasNull())
		    acSupplierCon.chargeDbl = null;
		acSupplierCon.listStr = resset.getString("list_input");
		acSupplierCon.oldIdStr = resset.getString("old_id");
		// The iso2709 column is not read in this method, so every supplier returned here has the
		// flag false.
		acSupplierCon.iso2709bool = false;
		acSupplierCon.noteStr = resset.getString("note");
		// Only the value 1 gives true; an SQL NULL reads as 0 and so gives false.
		acSupplierCon.usePriceInquerybool = resset.getInt("use_for_price_inquiry") == 1;// 1 = use
		acSupplierCon.caGenericFormIdInt = new Integer(resset.getInt("ca_generic_form_id"));
		if (resset.wasNull())
		    acSupplierCon.caGenericFormIdInt = null;
		acSupplierCon.urlStr = resset.getString("url");
		acSupplierCon.supplierTypeInt = new Integer(resset.getInt("sy_supplier_type_id"));
		if (resset.wasNull())
		    acSupplierCon.supplierTypeInt = null;
		// Timestamp and user id are combined by Validate.formatCreateModInfo into one display
		// string; the same is done for the modify pair.
		acSupplierCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
		    resset.getString("sy_user_id_create"));

		acSupplierCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
		resset.getString("sy_user_id_modify"));
		
		ordTab.put(acSupplierCon.acSupplierIdInt, acSupplierCon);
	    }
	    return ordTab;
	} finally {
       // A failure while closing the result set is swallowed so that both DBConn closes below
       // still run.
       if (resset != null) try {resset.close();} catch (SQLException ignore) {}
        dbConn.closecStmt();
        dbConn.closeCallableStatement();
        }
    }

	/**
	 * Hämtar alla leverantörer för en viss leverantörstyp.
	 *
	 * @param supplierIdInt En leverantörstyp
	 * @return Ordnad tabell med leverantörsuppgifter
	 * @exception SQLException DBMS-fel
	 */
	public OrderedTable<Integer, AcSupplierCon> getAllSupplierForSupplierType(int supplierIdInt) throws SQLException
	{
		// Passing false keeps ISO 2709 suppliers in the result.
		return getAllSupplierForSupplierType(supplierIdInt, false);
	}
	
    /**
     * Hämtar alla leverantörer för en viss leverantörstyp.
     *
     * @param supplierIdInt En leverantörstyp
     * @param withoutISO2709 Utelämna ISO 2709-leverantörer
     * @return Ordnad tabell med leverantörsuppgifter
     * @exception SQLException DBMS-fel
     */
    public OrderedTable<Integer, AcSupplierCon> getAllSupplierForSupplierType(int supplierIdInt, boolean withoutISO2709) throws SQLException
	{
	SPObj spObj = new SPObj("pkg_ac_supplier.get_all_for_supplier_type");
	ResultSet resset = null;
	try {
        spObj.setCur("getAllSupplierForSupplierType");
        spObj.setIn(supplierIdInt);
        dbConn.execute_sp(spObj, false);

        resset = spObj.getCur("getAllSupplierForSupplierType");
        OrderedTable<Integer, AcSupplierCon> ordTab = new OrderedTable<Integer, AcSupplierCon>();

	    while (resset.next())
		{
		AcSupplierCon acSupplierCon = new AcSupplierCon();

		// The flag is read before any other column so a row that will be skipped costs no further
		// reads.
		boolean iso2709bool = resset.getInt("iso2709") == 1;
		// With withoutISO2709 true, a row whose iso2709 is 1 is skipped and one with 0 is kept;
		// with it false every row is kept.
		if (withoutISO2709 && iso2709bool){continue;}
		acSupplierCon.iso2709bool = iso2709bool;
		// orgIdInt is not set by this method, so it stays null in the returned records.
		acSupplierCon.acSupplierIdInt = new Integer(resset.getInt("ac_supplier_id"));
		acSupplierCon.orderTypeIdInt = new Integer(resset.getInt("sy_order_type_id"));
		acSupplierCon.nameStr = resset.getString("name");
		acSupplierCon.codeStr = resset.getString ("code");
		acSupplierCon.currencyIdStr = resset.getString("ge_currency_id");
		if (resset.wasNull())
		    acSupplierCon.currencyIdStr = null;
		acSupplierCon.countryIdInt = new Integer(resset.getInt("ci_country_id"));
		if (resset.wasNull())
		    acSupplierCon.countryIdInt = null;
		acSupplierCon.addressStr = resset.getString("address");
		acSupplierCon.zipStr = resset.getString("post_code");
		acSupplierCon.cityStr = resset.getString("city");
		acSupplierCon.phoneStr = resset.getString("phone");
		acSupplierCon.faxStr = resset.getString("fax");
		acSupplierCon.bankAcctStr = resset.getString("bank_account");
		acSupplierCon.postAcctStr = resset.getString("post_account");
		acSupplierCon.langInt = new Integer(resset.getInt("ge_order_language_id"));
		acSupplierCon.emailStr = resset.getString("email");
		acSupplierCon.delTimeInt = new Integer(resset.getInt("std_del_time"));
		if (resset.wasNull())
		    acSupplierCon.delTimeInt = null;
		acSupplierCon.discDbl = new Double(resset.getDouble("std_discount"));
		if (resset.wasNull())
		    acSupplierCon.discDbl = null;
		acSupplierCon.chargeDbl = new Double(resset.getDouble("std_charge"));
		if (resset.wasNull())
		    acSupplierCon.chargeDbl = null;
		acSupplierCon.listStr = resset.getString("list_input");
		acSupplierCon.oldIdStr = resset.getString("old_id");
		acSupplierCon.noteStr = resset.getString("note");
		acSupplierCon.usePriceInquerybool = resset.getInt("use_for_price_inquiry") == 1;// 1 = use
		acSupplierCon.caGenericFormIdInt = new Integer(resset.getInt("ca_generic_form_id"));
		if (resset.wasNull())
		    acSupplierCon.caGenericFormIdInt = null;
		acSupplierCon.urlStr = resset.getString("url");
		acSupplierCon.supplierTypeInt = new Integer(resset.getInt("sy_supplier_type_id"));
		if (resset.wasNull())
		    acSupplierCon.supplierTypeInt = null;
		acSupplierCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
		    resset.getString("sy_user_id_create"));

		acSupplierCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
		resset.getString("sy_user_id_modify"));

		ordTab.put(acSupplierCon.acSupplierIdInt, acSupplierCon);
		}
	    return ordTab;
	} finally {
       if (resset != null) try {resset.close();} catch (SQLException ignore) {}
        dbConn.closecStmt();
        dbConn.closeCallableStatement();
        }
    }

	/**
	 * Hämta dokumenttext baserat på leverantör och dokumenttyp
	 *
	 * @param acCon Leverantörspost
	 * @param type Dokumenttyp
	 * @return Returnerar leverantörspost med rätt dokumenttext
	 * @exception SQLException DBMS-fel.
	 */
	public AcSupplierCon getFormText(AcSupplierCon acCon, Integer type) throws SQLException 
	{
		ResultSet rs = null;
		
		try
		{
			SPObj spObj = new SPObj("pkg_ac_supp_order_form_txt.get_order_form_text");
			spObj.setCur("cursor");
			// Supplier id and then type are bound positionally, in the order the procedure takes
			// them.
			spObj.setIn(acCon.acSupplierIdInt);
			spObj.setIn(type);

			dbConn.execute_sp(spObj, false);
			rs = spObj.getCur("cursor");

			// Only the first row is used; with no row acCon comes back unchanged, with its text
			// fields untouched.
			if(rs.next())
			{
				// The Integer type is unboxed here, so a null type throws NullPointerException,
				// but only when a row came back.
				switch (type)
				{
	                // Types 4 and 5 keep separate ids but both write orderStr, so calling with one
	                // after the other leaves the second call's text.
	                case 4:
	                    acCon.orderKifId = rs.getInt("text_id");
	                    acCon.orderStr = rs.getString("txt");
	                    break;

					case 5:
						acCon.orderPeId = rs.getInt("text_id" );
						acCon.orderStr = rs.getString("txt");
						break;

					case 8:
						acCon.complaintId = rs.getInt("text_id" );
						acCon.complaintStr = rs.getString("txt");
						break;

					// Types 10 and 12 fill the same cancelled-order id and text.
					case 10:
					case 12:
						acCon.orderCancelledId = rs.getInt("text_id" );
						acCon.orderCancelledStr = rs.getString("txt");
						break;

					default:
						// Any other type that returns a row ends in IllegalStateException; the
						// finally block still closes the result set and statements.
						throw new IllegalStateException("wrong type format: " + type);
				}
			}
			// The returned object is the same instance that was passed in, changed in place.
			return acCon;
		}
		finally
		{

			if(rs != null)
     {
     	try
        {
      	rs.close();
        }
      catch (SQLException ignore)
        {}
     }
           
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
    /**
     * Hämtar alla leverantörer för ett visst bibliotek.
     *
     * @param orgIdInt Bibliotekets identitet
     *
     * @return Ordnad tabell med leverantörsuppgifter
     * @exception SQLException DBMS-fel
     */
    public OrderedTable<Integer, String> getAllNamesForOrg(Integer orgIdInt) throws SQLException
	{
	ResultSet resset = null;

	try {
        // Same procedure as getAllForOrg, but only id and name are read from each row.
        SPObj spObj = new SPObj("pkg_ac_supplier.get_all_for_ge_org");
        spObj.setCur("getAllNamesForOrg");
        spObj.setIn(orgIdInt);
        dbConn.execute_sp(spObj, false);

        resset = spObj.getCur("getAllNamesForOrg");

	    OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
	    while (resset.next()) {
	    	ordTab.put(new Integer(resset.getInt("ac_supplier_id")), 
	    			resset.getString("name"));
	    }
	    return ordTab;
	} finally {
       if (resset != null) try {resset.close();} catch (SQLException ignore) {}
        dbConn.closecStmt();
        dbConn.closeCallableStatement();
        }
    }

    /**
     * Inmatning av ny leverantör.
     *
     * @param acSupplierCon Variabelsamling med import-/primärnycklar och
     *			    övriga leverantörsuppgifter;
     *			    acSupplierIdInt tilldelas den med den nya
     *			    leverantörens systemgenererade identitet.
     * @param orgIdInt	    Biblioteksidentitet
     *
     * @exception SQLException DBMS-fel
     */
    public  void insert(AcSupplierCon acSupplierCon, Integer orgIdInt) throws SQLException
	{
		// IN parameters are positional: the order of the setIn calls below must match the
		// parameter list of dml_insert, with the organisation id first.
		SPObj spObj = new SPObj("pkg_tab_ac_supplier.dml_insert");
		spObj.setIn(orgIdInt);
		spObj.setIn(acSupplierCon.orderTypeIdInt);
		spObj.setIn(acSupplierCon.nameStr);
		spObj.setIn(acSupplierCon.currencyIdStr);
		spObj.setIn(acSupplierCon.countryIdInt);
		spObj.setIn(acSupplierCon.addressStr);
		spObj.setIn(acSupplierCon.zipStr);
		spObj.setIn(acSupplierCon.cityStr);
		spObj.setIn(acSupplierCon.phoneStr);
		spObj.setIn(acSupplierCon.faxStr);
		spObj.setIn(acSupplierCon.emailStr);
		spObj.setIn(acSupplierCon.bankAcctStr);
		spObj.setIn(acSupplierCon.postAcctStr);
		spObj.setIn(acSupplierCon.langInt);
		spObj.setIn(acSupplierCon.delTimeInt);
		spObj.setIn(acSupplierCon.discDbl );
		spObj.setIn(acSupplierCon.chargeDbl);
		spObj.setIn(acSupplierCon.listStr);
		spObj.setIn(acSupplierCon.oldIdStr);
		spObj.setIn(acSupplierCon.iso2709bool);
		spObj.setIn(acSupplierCon.noteStr);
		spObj.setIn(acSupplierCon.codeStr);
		spObj.setIn(acSupplierCon.usePriceInquerybool);
		spObj.setIn(acSupplierCon.caGenericFormIdInt);
		spObj.setIn(acSupplierCon.urlStr);
		spObj.setIn(acSupplierCon.supplierTypeInt);
		// The OUT parameter is registered after all IN parameters, so it follows them in the call.
		spObj.setOutint("id");

        dbConn.exesp(spObj);

        // The new id must be stored before the merge, because every insertFormText call there
        // binds acSupplierIdInt as the owning supplier.
        acSupplierCon.acSupplierIdInt = spObj.getInt("id");

        // The supplier row exists at this point, so the texts are written after it; a failure here
        // leaves the supplier row already written by dml_insert.
        mergeSupplierFormText(acSupplierCon);
    }

    /**
     * Uppdaterar en befintlig leverantör.
     *
     * Program måste sätta in primärnyckel för att anropet skall fungera samt
     * övriga uppdaterade uppgifter.
     *
     * @param acSupplierCon Variabelsamling med primärnyckel och övriga
     *			    uppdaterade leverantörsuppgifter
     *
     * @param orgIdInt	    Biblioteksidentitet
     * @exception SQLException DBMS-fel
     */
    public  void update(AcSupplierCon acSupplierCon, Integer orgIdInt) throws SQLException
	{
		SPObj spObj = new SPObj("pkg_tab_ac_supplier.dml_update");
		// Unlike insert, the supplier id comes first and the organisation id second; the rest
		// follow the insert order.
		spObj.setIn(acSupplierCon.acSupplierIdInt);
		spObj.setIn(orgIdInt);
		spObj.setIn(acSupplierCon.orderTypeIdInt);
		spObj.setIn(acSupplierCon.nameStr);
		spObj.setIn(acSupplierCon.currencyIdStr);
		spObj.setIn(acSupplierCon.countryIdInt);
		spObj.setIn(acSupplierCon.addressStr);
		spObj.setIn(acSupplierCon.zipStr);
		spObj.setIn(acSupplierCon.cityStr);
		spObj.setIn(acSupplierCon.phoneStr);
		spObj.setIn(acSupplierCon.faxStr);
		spObj.setIn(acSupplierCon.emailStr);
		spObj.setIn(acSupplierCon.bankAcctStr);
		spObj.setIn(acSupplierCon.postAcctStr);
		spObj.setIn(acSupplierCon.langInt);
		spObj.setIn(acSupplierCon.delTimeInt);
		spObj.setIn(acSupplierCon.discDbl);
		spObj.setIn(acSupplierCon.chargeDbl);
		spObj.setIn(acSupplierCon.listStr);
		spObj.setIn(acSupplierCon.oldIdStr);
		spObj.setIn(acSupplierCon.iso2709bool);
		spObj.setIn(acSupplierCon.noteStr);
		spObj.setIn(acSupplierCon.codeStr);
		spObj.setIn(acSupplierCon.usePriceInquerybool);
		spObj.setIn(acSupplierCon.caGenericFormIdInt);
		spObj.setIn(acSupplierCon.urlStr);
		spObj.setIn(acSupplierCon.supplierTypeInt);
        
        dbConn.exesp(spObj);

        // The same merge as insert, so texts with an id above 0 are updated and the others
        // inserted.
        mergeSupplierFormText(acSupplierCon);
    }
    
	/**
	 * Updates each form text if the supplier already has one connected to it;
	 * otherwise inserts it.
	 * @param acSupplierCon
	 * @throws SQLException
	 */
	private void mergeSupplierFormText(AcSupplierCon acSupplierCon) throws SQLException
	{
         
		// An id of 0 or less means no stored text yet; the PE and KIF ids each decide whether
		// their own order text is updated or inserted.
		if(acSupplierCon.orderPeId > 0)
		{
			updateFormText(acSupplierCon.orderPeId, acSupplierCon.orderStr);
		}
		else
		{
			// The new id is stored back, so a later update on the same object takes the update
			// branch; for example orderPeId 0 becomes the returned id, and the next merge updates
			// that text instead of inserting a second one.
			acSupplierCon.orderPeId = insertFormText(acSupplierCon.acSupplierIdInt,
				ExLangParams.FORM_PE_ORDER, acSupplierCon.orderStr);
		}

		// The KIF text gets the same orderStr as the PE text.
		if(acSupplierCon.orderKifId > 0)
			updateFormText(acSupplierCon.orderKifId, acSupplierCon.orderStr);
		else
			acSupplierCon.orderKifId = insertFormText(acSupplierCon.acSupplierIdInt,
				ExLangParams.FORM_KIF_ORDER, acSupplierCon.orderStr);
		// The cancelled-order text is stored under the FORM_PE_ORDER_CANCEL form id.
		if(acSupplierCon.orderCancelledId > 0)              
			updateFormText(acSupplierCon.orderCancelledId,  
				acSupplierCon.orderCancelledStr);
		else
			acSupplierCon.orderCancelledId = insertFormText(acSupplierCon.acSupplierIdInt,
				ExLangParams.FORM_PE_ORDER_CANCEL,  
				acSupplierCon.orderCancelledStr);

		
		// The complaint text is stored under the FORM_PE_REMINDER form id.
		if(acSupplierCon.complaintId > 0)
			updateFormText(acSupplierCon.complaintId,  
				acSupplierCon.complaintStr);
		else
			acSupplierCon.complaintId = insertFormText(acSupplierCon.acSupplierIdInt,
				ExLangParams.FORM_PE_REMINDER,  
				acSupplierCon.complaintStr);
	}
	 
		/**
		 * insert a new text in the modul
		 *
		 */
    private int insertFormText(Integer supplierId, Integer formId, String text) throws SQLException
	{
       // Binds supplier, form id and text, and returns the generated text id from the OUT
       // parameter.
       SPObj spObj = new SPObj("pkg_tab_ac_supp_order_form_txt.dml_insert");
     	spObj.setIn(supplierId);
     	spObj.setIn(formId);
     	spObj.setIn(text);
     	spObj.setOutint("id");
     	
     	dbConn.exesp(spObj);

	 	return spObj.getint("id");
	}
    
		/**
		 * update a text in the modul
		 *
		 */
    private void updateFormText(int formTextId, String text) throws SQLException
	{
       // Only the text id and new text are passed, so the text keeps its supplier and form id.
       SPObj spObj = new SPObj("pkg_tab_ac_supp_order_form_txt.dml_update");
     	spObj.setIn(formTextId);
     	spObj.setIn(text);
     	
     	dbConn.exesp(spObj);
	}

    /**
     * Raderar en befintlig leverantör.
     *
     * @param acSupplierIdInt Leverantörens identitet
     * @exception SQLException DBMS-fel
     */
    public void delete(Integer acSupplierIdInt) throws SQLException
	{
        SPObj spObj = new SPObj("pkg_ac_supplier.do_delete");
        spObj.setIn(acSupplierIdInt);
		dbConn.exesp(spObj);
        }

    /**
     * Hämta  alla leverantörer för en viss beställningstyp i alfabetisk ordning.
     *
     * @param  order_type_id Beställningstyp
     * @return Ordnad tabell med leverantörsuppgifter
     * @exception SQLException DBMS-fel
     */
    public OrderedTable<Integer, String> getAllSuppliersForOrderType(Integer order_type_id) throws SQLException
	{
		ResultSet resset = null;
		try
		{
        // The cursor name here differs from the method name; the same string must be used in
        // getCur below.
        SPObj spObj = new SPObj("pkg_ac_supplier.get_all_for_order_type");
		spObj.setCur("getAllSupplierForOrdType");
		spObj.setIn(order_type_id);
        dbConn.execute_sp(spObj, false);

        resset = spObj.getCur("getAllSupplierForOrdType");

		OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
		while (resset.next())
			{
			// The map holds only id and name per supplier.
			ordTab.put(new Integer(resset.getInt("ac_supplier_id")), resset.getString("name"));
			}
		return ordTab;
		}
		finally
		{
  		if (resset != null)
    		try {resset.close();} catch (SQLException ignore) {}
		dbConn.closecStmt();
		dbConn.closeCallableStatement();
		}
    	}
    	
    /**
     * Get supplier url for price retrieval
     *
     * @param record Purchase list of catalogids, purchaseids.
     * @return URL to login.
     */
    public String getPriceInquiryURL(Vector<AcPurchaseRec> record) throws SQLException
	{	    
        SPObj spObj = new SPObj("pkg_ac_supplier.get_price_inquiry_url");

        // The connection is needed to build the database struct and array values below.
        Connection con = dbConn.getConnection();

		int size = record.size();
		AcPurchaseRec rec;
		// One struct per purchase record, in the order of the vector; an empty vector gives an
		// empty array.
		Object[] p1arrobj = new Object[size];
		for (int i = 0; i < size; i++)
		{
			rec = record.get(i);
			// Catalog id comes before purchase id, matching the attribute order of the struct type
			// named by GlobalInfo.getPurchaseURLType.
			Object[] obj = {rec.getCatalogId(), rec.getPurchaseId() };
			Struct p1struct = spObj.createStruct(con, GlobalInfo.getPurchaseURLType(), obj );
			p1arrobj[i] = p1struct;
		}            
		                                                                                                                                                                        
		Array msgARRAY = spObj.createArray(con, GlobalInfo.getPurchaseURLTableType(), p1arrobj );
		// The array is the only IN parameter; the URL is returned through the OUT parameter
		// out_url.
		spObj.setInARRAY(msgARRAY);
		spObj.setOutStr("out_url");

        dbConn.exesp(spObj);

		return spObj.getStr("out_url");
	}
    
    /**
     * Get supplier url for purchase
     *
     * @param record Purchase list of catalogids, purchaseids.
     * @param supplierId Supplier to use.
     * @return URL to login.
     */
    public String getPurchaseURL(Vector<AcPurchaseRec> record, Integer supplierId) throws SQLException
	{	    
        SPObj spObj = new SPObj("pkg_ac_supplier.get_purchase_url");

        Connection con = dbConn.getConnection();

		int size = record.size();
		AcPurchaseRec rec;
		Object[] p1arrobj = new Object[size];
		// Same packing of records into structs as in getPriceInquiryURL.
		for (int i = 0; i < size; i++)
		{
			rec = record.get(i);
			Object[] obj = {rec.getCatalogId(), rec.getPurchaseId() };
			Struct p1struct = spObj.createStruct(con, GlobalInfo.getPurchaseURLType(), obj );
			p1arrobj[i] = p1struct;
		}            
		                                                                                                                                                                        
		Array msgARRAY = spObj.createArray(con, GlobalInfo.getPurchaseURLTableType(), p1arrobj );
		// The supplier id is bound before the array, so it is the first procedure parameter.
		spObj.setIn(supplierId);
		spObj.setInARRAY(msgARRAY);
		spObj.setOutStr("out_url");

        dbConn.exesp(spObj);

		return spObj.getStr("out_url");
	}    	
    
}
